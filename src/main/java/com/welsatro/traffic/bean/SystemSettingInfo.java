/*
 * Holds the city, version, save-path and tips settings, each with a non-null default.
 */
package com.welsatro.traffic.bean;

/***
 * 系统功能设置信息
 *
 */
public class SystemSettingInfo
{
	
	public int _city_id=0; //-1为全国
	public String _version="";
	public String _myroad_save_path="";
	public boolean untips = false;
	public SystemSettingInfo()
	{
		
	}
	
	
	
}
