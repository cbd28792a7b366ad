/*
 * Turns a received broadcast into a notification whose text is the intent's "place" extra, posted
 * through SendNotification with fixed title strings.
 */
package com.welsatro.jstrafficview.ui.assist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welsatro.util.SendNotification;

public class AlermReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null intent is ignored, and a missing extra passes on a null place.
		if(intent!=null)
		{	
			String place=intent.getStringExtra("place");
			
			SendNotification notice=new SendNotification(context);
			
			notice.send("江苏天翼看交通", "我的线路提醒",place );
		}

	}
}
