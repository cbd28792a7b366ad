package com.welsatro.traffic.bean;

public class ClockBean {
	
	public int id;
	/**
	 * 类型 如果是null是家 其它
	 */
	public String name;
	
	public String time_date;
	
	public int routeId; // 路径ID
	
	public int time_week_id;
	
	/**
	 * The meaning is inverted: 0 means the clock is usable and 1 means it is not.
	 */
	public int available; //0表示可用,1表示不可用
	
	public int image;
}
