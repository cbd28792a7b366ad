/*
 * Holds a saved route's endpoints, id, nickname and waypoints. Only routePoint defaults to an
 * empty string rather than null.
 */
package com.welsatro.traffic.bean;

/**
 * 路线集合类
 *
 */
public class RouteCollect
{

	public String strStart;
	public String strEnd;
	public int routeId;
	public String startPoint;
	public String endPoint;
	public String nickname;	// 自定义名称
	public String routePoint = "";	// 中间途径点
}
