/*
 * Posts a status-bar notification that opens TrafficLogin when tapped. The constructor fetches the
 * NotificationManager and builds one PendingIntent that every send reuses. exit cancels all
 * notifications and drops these references, so send must not be called after it.
 */
package com.welsatro.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.welsatro.traffic.ui.R;
import com.welsatro.traffic.ui.TrafficLogin;

public class SendNotification {
    //Manager负责通知栏状态添加
    private NotificationManager mNotificationManager;

    Notification notification; 
    Intent notificationIntent;
    PendingIntent contentIntent ;
	private Context context;
	
	/*初始化notificationmanager,只创建一次，不要创建多个*/
	public SendNotification(Context cont){
		context = cont;
 		/*提示信息*/
    	mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		notificationIntent = new Intent(context, TrafficLogin.class);
 		notificationIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK |  Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
 		// FLAG_UPDATE_CURRENT with request code 0 makes an existing matching PendingIntent take
 		// this intent's extras instead of creating a new one.
 		contentIntent = PendingIntent.getActivity(context, 0,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
    
	/*发送通知进行消息提示*/
    public void send(String title,String contentTitle,String contentText){
        notification = new Notification(R.drawable.icon, title, System.currentTimeMillis()); 
   	    notification.defaults |= Notification.DEFAULT_SOUND; 
   	    notification.defaults |= Notification.DEFAULT_VIBRATE; 
   	    
   	    //是否自动清除  
   	    notification.flags |= Notification.FLAG_AUTO_CANCEL; 
 
   	    notification.setLatestEventInfo(context,contentTitle,contentText, contentIntent); 

        //发送通知
    	mNotificationManager.notify(0, notification);
    }
    
    /*清除所有**/
    public void clearAll(){
    	// The null check lets clearAll be called after exit.
    	if(mNotificationManager != null)
    		mNotificationManager.cancelAll();
    }
     /*退出时候调用*/
    public void exit(){
    	context = null;
    	mNotificationManager.cancelAll();
    	mNotificationManager = null;
    	notificationIntent = null;
    	contentIntent = null;
    	notification = null;
    }
}
