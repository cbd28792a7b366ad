/*
 * Holds one page of POI search results with its paging counters; polist stays null until it is
 * set.
 */
package com.welsatro.traffic.bean;

import java.util.LinkedList;

public class SearchPoiResultBean
{
	public int count		= 0;		// 总记录数
	public String err;					// 错误码
	public int page			= 0;		//当前页
	public int rows			= 0;		//每页显示条数

	public LinkedList<MapPoiBean> polist	= null;
}
