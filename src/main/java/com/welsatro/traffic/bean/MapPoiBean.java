package com.welsatro.traffic.bean;

public class MapPoiBean
{
	/**
	 * Kept when the response gives no name.
	 */
	public String name = "无名道路";

	public String poiid;	// 唯一标识
	public String coord;	// 里程点
	public String permanentid;	// 数字化编码信息
	public String linkids;	// 所属的link集合
	public String custid;	// 所属客户
	public String subject;	// 类别主题编码
	public String featcode;	// 类别FeatCode
	public String city;	// city
	public String county;	// 县城
	public String addr;	// 地址信息
	public String admincode;	// 行政区编码
	public String province;	// 省份
	public String tel;  // 电话号码;
	public String bsflag;  // 地址标识;
	

	public MapPoiBean()
	{

	}
}
