package com.welsatro.traffic.bean;

/**
 * 由于不能覆盖 使用封装一层方式来确定方向点
 */
public class RoutePoint {

	public String chinaelno;	// 点的对应编码
	public String pointName;	// 点的名字 
}
