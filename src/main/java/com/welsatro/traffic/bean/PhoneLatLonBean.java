/*
 * Holds a named location with a description; its coordinates default to 0.0.
 */
package com.welsatro.traffic.bean;

public class PhoneLatLonBean
{
	public double lat = 0.0;// 纬度
	public double lon = 0.0;// 经度
	public String name="";//名称
	public String detail="";//描述
	
	public PhoneLatLonBean()
	{
		
	}
}
