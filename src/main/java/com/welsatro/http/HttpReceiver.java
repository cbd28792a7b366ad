/*
 * Routes broadcasts carrying an integer code to whichever component registered this receiver. When
 * that context is HttpRequestService, code 40000 stops the service and any other code starts a
 * request for that code. When it is one of the four screens, the code is posted to that screen's
 * handler as an empty message. Matching is by exact class name, so a subclass gets nothing.
 */
package com.welsatro.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.welsatro.traffic.ui.MainActivity;
import com.welsatro.traffic.ui.PersonInfoRegisterActivity;
import com.welsatro.traffic.ui.TrafficLogin;
import com.welsatro.traffic.ui.TrafficPlayer;

public class HttpReceiver extends BroadcastReceiver {

	/**
	 * Kept between broadcasts, so a bundle without a what key reuses the previous code.
	 */
	int what=0;
	String receiver_action=null;
	/* 
	 * 接收识别为两部分，
	 * 一部分是UI，用于接收事件完成后，更新UI
	 * 另一部分是Http，用于执行Http请求
	 * 
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if(context==null||intent==null){return;}
		Bundle bundle = intent.getExtras();
		if(bundle==null){receiver_action=null;return;}
		if(bundle.containsKey("what")) {what = bundle.getInt("what");}
		if(bundle.containsKey("receiver_action")){receiver_action=bundle.getString("receiver_action");}
		if(context.getClass().getName().equals(HttpRequestService.class.getName())){
			/* 40000：结束服务 */
			if(40000==what){
				((HttpRequestService)context).overService();
			}else{
				((HttpRequestService)context).excuteHttpTask(what,receiver_action);}
			
		}else if(context.getClass().getName().equals(TrafficLogin.class.getName())){
			/* 登录界面接收消息 */
			((TrafficLogin)context).handler.sendEmptyMessage(what);
		}else if(context.getClass().getName().equals(MainActivity.class.getName())){
			((MainActivity)context).handler.sendEmptyMessage(what);
		}else if(context.getClass().getName().equals(TrafficPlayer.class.getName())){
			Log.i("123","广播 转发 doInBackground ---> "+what);
			((TrafficPlayer)context).VideoWatchingTrafficPlayerHandler.sendEmptyMessage(what);
		}else if(context.getClass().getName().equals(PersonInfoRegisterActivity.class.getName())){
			((PersonInfoRegisterActivity)context).handler.sendEmptyMessage(what);
		}
		// Cleared so that one broadcast's reply action never carries over into the next.
		receiver_action=null;
	}

}
