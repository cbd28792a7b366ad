package com.welsatro.traffic.bean;

import java.io.Serializable;
import java.util.LinkedList;

public class GeQuXianBean implements Serializable
{

	private static final long serialVersionUID = 509003193377048279L;
	public int primaryid=0;//本张表的主键，最好有该字段
	public int id=0;
	public String name="";//区县名
	public int cityid=0;
	public int videocount=0;
	public int jiayoucount=0;
	public int stopcarcount=0;
	public double lat;		// 经纬度
	public double lon;
	/**
	 * Null until the county's points are first needed; the refresh button clears it again.
	 */
	public LinkedList<MonitoryPointBean> mons=null;
	public GeQuXianBean()
	{
		
	}
}
