/*
 * Holds a login reply: status and recommendation texts, a version flag with a download address,
 * user profile strings, a dial flag and a city list. Mainhandler reads downloadadd for message
 * code 2.
 */
package com.welsatro.traffic.bean;

import java.util.LinkedList;

public class LoginResultBean{
	public int loginstatue=0;//登陆状态
	public String logincontent="";//登陆说明
	public String recommandcontent="";//用户推荐内容
	public int versonstatue=1;//是否为最新版:0为最新版;1为有新版
	public String downloadadd="";//新版本的下载地址
	public String Updateconten;
	public String Name;
	public String Gender;
	public String Password;
	public String Relatephonenumber;
	public String Nickname;
	public String phoneknumber = "";
	public String Idno;
	public String Cityid;
	public String Countyid;
	public String Videodisplaycontent;
	public int dialflg = 0;//0:不需要拨打电话；1:立刻拨打电话；2:一个小时后拨打电话
	public String goldBoxPicHttpAdd; //里程宝图片地址
	/**
	 * citycount is stored separately from cityinfos, so the two can disagree.
	 */
	public int citycount=0;
	public LinkedList<CityInfoBean> cityinfos=new LinkedList<CityInfoBean>();
	
	
	public LoginResultBean()
	{
		
	}
}
