/*
 * Reports whether the active network connection is available and logs the outcome.
 */
package com.welsatro.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

public class GeneralUtil {
    
	public static boolean CheckNetwork(Context context)
	{
		/*检查网络*/
		boolean available = false;
		ConnectivityManager cwjManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no connectivity service or no active network, the result stays false.
		if(cwjManager != null && cwjManager.getActiveNetworkInfo() != null)
		{
			available = cwjManager.getActiveNetworkInfo().isAvailable();
		}
		if(!available)
		{
			Log.v("----CheckNetwork() 检查网络------", "无网络可用...");
		}else
		{
			Log.v("----CheckNetwork() 检查网络------", "有网络可用...");
		}
		return available;
	}//------checkNetwork

}
