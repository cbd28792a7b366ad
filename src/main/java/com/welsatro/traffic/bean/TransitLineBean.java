/*
 * Holds a transit line's name, description, start and end stops and times, plus a map of stop
 * beans and a list of coordinate pairs for each end. Every field starts null, so the maps and
 * lists must be set before use.
 */
package com.welsatro.traffic.bean;

import java.util.List;
import java.util.Map;

public class TransitLineBean {
	/**
	 * 始发站
	 */
	public String SName;
	
	/**
	 * 终点站
	 */
	public String EName;
	/**
	 * 线路描述
	 */
	public String Detail;
	/**
	 * 始发时间
	 */
	public String STime;
	
	/**
	 * 终点时间
	 */
	public String ETime;
	/**
	 * 线路名称 
	 */
	public String Name;
	
	/**
	 * 始发站的点的集合
	 */
	public Map<Integer, TransitBean> STransitMap;
	
	/**
	 * 终点站集合
	 */
	public Map<Integer, TransitBean> ETransitMap;
	
	/**
	 * 始发站经纬度集合
	 */
	public List<double[]> STransitLonLats;
	/**
	 * 终点站经纬度集合
	 */
	public List<double[]> ETransitLonLats;
}
