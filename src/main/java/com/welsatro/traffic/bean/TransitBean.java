/*
 * Holds a transit stop's name, address, coordinates and four time strings, all defaulting to empty
 * strings or zero.
 */
package com.welsatro.traffic.bean;

public class TransitBean {
	
	/**
	 * 站点名称
	 */
	public String name = "";
	/**
	 * 位置描述
	 */
	public String address = "";

	public String first_time = "";
	public String second_time = "";
	public String third_time = "";
	public String firsttolast_time = "";

	public double lat = 0d;
	public double lon = 0d;
}
