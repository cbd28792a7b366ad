/*
 * Holds a road's ids, name, pinyin name and counts.
 */
package com.welsatro.traffic.bean;

import java.util.LinkedList;

public class RoadInCountyBean
{

	public int primaryid=0;//本张表的主键，最好有该字段
	public int id=0;
	public String name="";
	public int cityid=0;//也叫户口id，也是-1就指在本区中就最新添加的视频点用，测试时用-1.
	public int videocount=0;
	public int jiayoucout=0;
	public int stopcarcout=0;
	public String roadId2;
	public String name_pingyin = "";
	/**
	 * Stays null until assigned, so readers must check it before iterating.
	 */
	public LinkedList<MonitoryPointBean> points = null;
	
	public RoadInCountyBean()
	{
		
	}
}
