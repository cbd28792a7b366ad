/*
 * Holds the same city, version and tips settings as SystemSettingInfo. It has a video save path in
 * place of the road one, plus user state and location strings.
 */
package com.welsatro.traffic.bean;

public class SystemSettingInfoBean
{
	public int _city_id=0; //-1为全国
	public String _version="";
	public String _myvideo_save_path="";
	public String _cur_user_state="";// 用户当前状态
	public String _cur_point_set="";//  当前地点设置
	public boolean untips = false;
	public SystemSettingInfoBean()
	{
		
	}
}
