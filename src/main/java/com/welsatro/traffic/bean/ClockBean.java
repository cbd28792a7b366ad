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
	 * 0 marks a clock that repeats every week day and 1 a clock that rings once.
	 */
	public int available; //0表示可用,1表示不可用
	
	public int image;
}
