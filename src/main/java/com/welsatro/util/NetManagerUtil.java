/*
 * Inspects the device's active network and the telephony APN table. getApnType and getNetworkType
 * both read ConnectivityManager's active network, map its type to a fixed label, and return a
 * default when there is none. getAPNList queries the carriers content URI and prints each row, and
 * CheckNetwork reports whether the active network is available. The methods are static and keep no
 * state besides the two URI constants.
 */
package com.welsatro.util;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

/**
 * 网络的管理.网络名称配置
 * 
 */
public class NetManagerUtil {

    private static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
    private static Uri PREFERRED_APN_ALL_URI = Uri.parse("content://telephony/carriers");
    
    
    /**
     * 获得当前的网络的宽带参数
     * 
     */
    public static String getApnType(Context context) {
        // Returns "WIFI" for Wi-Fi and a fixed APN name for mobile. Any other type, as well as no
        // network, gives "nomatch".
        String apntype = "nomatch";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, activeNetInfo is null and "nomatch" is returned.
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if(activeNetInfo == null){
        	return apntype;
        }
        if(activeNetInfo.getType()==ConnectivityManager.TYPE_WIFI){
        	apntype = "WIFI";
        	Log.e("当前网络类型", "WIFI");
        }	else if (activeNetInfo.getType()==ConnectivityManager.TYPE_MOBILE){
        	apntype = "ctnet@mycdma.cn";
        	Log.e("当前网络类型", "3G网络");
        }
        return apntype;
    }
    
    /**
     * Returns an empty string when there is no active network, "3G" for mobile, and "WIFI" for
     * Wi-Fi and for every other type.
     */
    public static String getNetworkType(Context context) {
    	String networkType = "";
    	ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
    	if(activeNetInfo == null){
    		return networkType;
    	}
    	if(activeNetInfo.getType()==ConnectivityManager.TYPE_WIFI){
    		networkType = "WIFI";
    		Log.e("当前网络类型", "WIFI");
    	}	else if (activeNetInfo.getType()==ConnectivityManager.TYPE_MOBILE){
			networkType = "3G";
    		Log.e("当前网络类型", "3G网络");
    	}	else {
    		networkType = "WIFI";
    		Log.e("当前网络类型", "默认WIFI");
    	}
    	return networkType;
    }
    
    
    public static void getAPNList(Context context){
        // The projection is a single element holding all the column names joined by commas, so it
        // reaches the provider as one column string.
        String[] projection = new String[] { 
                "_id,name,numeric,mcc,mnc,apn,user,server,password,proxy,port,mmsproxy,mmsport,mmsc,authtype,type,current" 
            }; 
              
            Cursor cr = context.getContentResolver().query(PREFERRED_APN_ALL_URI, 
                    projection, null, null, null); 
              
            // Each row becomes one multi-line string printed to standard output. A null cursor
            // skips both the loop and the close.
            while(cr!=null && cr.moveToNext()){ 
                String apnDetail = "ID:" + cr.getString(cr.getColumnIndex("_id")) 
                    + "\nname:" + cr.getString(cr.getColumnIndex("name")) 
                    + "\nnumeric:" + cr.getString(cr.getColumnIndex("numeric")) 
                    + "\nmcc:" + cr.getString(cr.getColumnIndex("mcc")) 
                    + "\nmnc:" + cr.getString(cr.getColumnIndex("mnc")) 
                    + "\napn:" + cr.getString(cr.getColumnIndex("apn")) 
                    + "\nuser:" + cr.getString(cr.getColumnIndex("user")) 
                    + "\nserver:" + cr.getString(cr.getColumnIndex("server")) 
                    + "\npassword:" + cr.getString(cr.getColumnIndex("password")) 
                    + "\nproxy:" + cr.getString(cr.getColumnIndex("proxy")) 
                    + "\nport:" + cr.getString(cr.getColumnIndex("port")) 
                    + "\nmmsproxy:" + cr.getString(cr.getColumnIndex("mmsproxy")) 
                    + "\nmmsport:" + cr.getString(cr.getColumnIndex("mmsport")) 
                    + "\nmmsc:" + cr.getString(cr.getColumnIndex("mmsc")) 
                    + "\nauthtype:" + cr.getString(cr.getColumnIndex("authtype"))
                    + "\ntype:" + cr.getString(cr.getColumnIndex("type")) 
                    + "\ncurrent:" + cr.getString(cr.getColumnIndex("current")); 
                
                System.out.println(apnDetail); 
            }// end while
              
            if (cr != null) {
				cr.close();
			}// end if != null
    }// end func getAPNList
    
    
    /**
	  * 检查网络
	  * @param mContext的 当前activity对象
	  * @return 返回值  true 有网络  false没有网络
	  */
	 public static boolean CheckNetwork(Context mContext)
	 {
	  boolean available = false;
	  ConnectivityManager cwjManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	  // Like GeneralUtil.CheckNetwork, calls getActiveNetworkInfo twice and returns false when
	  // there is no active network, but logs nothing.
	  if(cwjManager.getActiveNetworkInfo() != null)
	  {
	   available = cwjManager.getActiveNetworkInfo().isAvailable();
	  }
	  return available;
	 }
	 
	
}
