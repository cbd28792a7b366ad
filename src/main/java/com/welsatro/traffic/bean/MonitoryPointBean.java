package com.welsatro.traffic.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Describes a monitoring point: its name, location, ids, address and stream fields. It implements
 * Serializable, so it can be written out whole.
 */
public class MonitoryPointBean implements Serializable
{
	private static final long serialVersionUID = 7896922637246770938L;

	public int collectmonitorypointId=-1;
	public String name="";		// 监控地点名称
	public double lon=0.0;//经度
	public double lat=0.0;//纬度
	public String direction="";// 方向
	/**
	 * Mainhandler starts playback only when this is 1.
	 */
	public int isonline = 0;//是否在线：1表示在线，0表示不在线
	public String add = "";
	public int cityid = 0;

	public int countyid = 0;
	public int roadid1 = 0;
	public int roadid2 = 0;
	public String puid_chinaelno = "";
	public int videoinrange = 0;
	public String videortsp = "";
	public String imagepath = null;
	public String countyname = "";
	/**
	 * The field is transient, so serialization skips the bitmap and a deserialized copy has a null
	 * bitmap.
	 */
	public transient Bitmap bitmap = null;
	public int categoryid = 0;
	public int id;
	public String name_pingyin;
	
	public MonitoryPointBean()
	{
		
	}
}
