/*
 * Saves and loads app settings in the private SharedPreferences file named by PREFS_NAME. It
 * stores a city id and a video save path as a pair, a tips flag that also marks the first run, and
 * a GoldBox tips flag. Each getter supplies a default when its key has never been written.
 */
package com.welsatro.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.welsatro.traffic.bean.SystemSettingInfoBean;

public class SystemSettingUtil {
	public final String PREFS_NAME = "system_setting_data";
	/**
	 * Fallback video save path that getProperties returns when none is stored.
	 */
	public static final String filepath = "/sdcard/江苏天翼看交通";
	public SystemSettingUtil() {
	}

	public void setProperties(Context context, SystemSettingInfoBean _systemSettingBean) {
		// commit writes synchronously and its result is ignored.
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("cityid", _systemSettingBean._city_id);
		editor.putString("myvideo_save_path", _systemSettingBean._myvideo_save_path);
		editor.commit();
	}
	
	/*记录tips状态*/
	public void setTips(Context context, boolean istips) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Writing false here makes isFirstRunning report true again.
		editor.putBoolean("tips_set", istips);
		editor.commit();
	}
	
	  /*判断是否第一次运行*/
    public boolean isFirstRunning(Context context) {
		boolean isfirst = false;
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// "First run" means setTips has not yet stored true under "tips_set".
		if (!settings.getBoolean("tips_set", false)) {
			isfirst = true;
		} 
        return isfirst;
    }

	public SystemSettingInfoBean getProperties(Context context) {
		SystemSettingInfoBean systemSettingBean = new SystemSettingInfoBean();
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Defaults to city id -1 and filepath when setProperties has never run.
		systemSettingBean._city_id = settings.getInt("cityid",-1);
		systemSettingBean._myvideo_save_path = settings.getString("myvideo_save_path", filepath);
		return systemSettingBean;
	}
	
	/*是否显示GoldBox提示*/
	public boolean isShowGoldBoxTips(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Defaults to false, so the GoldBox tips stay hidden until setShowGoldBoxTips(true) is
		// called.
		return settings.getBoolean("ShowGoldBoxTips", false);
	}
	
	public void setShowGoldBoxTips(Context context, boolean flag) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("ShowGoldBoxTips", flag);
		editor.commit();
	}

}
