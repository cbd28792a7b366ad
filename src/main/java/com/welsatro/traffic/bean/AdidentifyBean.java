/*
 * Holds one advertisement: its number, text, publish time split into year, month, day and hour
 * strings, a viewing address and its pictures. toString prints all of them.
 */
package com.welsatro.traffic.bean;

import java.util.ArrayList;
import java.util.List;

//广告识别Bean
public class AdidentifyBean
{
	public int AdNo = 0;
	public String Adword = "";
	public String AdPuTimeYear = "";
	public String AdPuTimeMonth = "";
	public String AdPuTimeDay = "";
	public String AdPuTimeHour = "";
	public String Adshowhttp = "";//广告内容查看地址
	/**
	 * Starts as an empty list, so pictures can be added without a null check.
	 */
	public List<AdidentifyPictureBean> picadlist=new ArrayList<AdidentifyPictureBean>();
	
	public AdidentifyBean()
	{
		
	}

	@Override
	public String toString()
	{
		return "AdidentifyBean [AdNo=" + AdNo + ", Adword=" + Adword + ", AdPuTimeYear=" + AdPuTimeYear + ", AdPuTimeMonth="
				+ AdPuTimeMonth + ", AdPuTimeDay=" + AdPuTimeDay + ", AdPuTimeHour=" + AdPuTimeHour + ", Adshowhttp="
				+ Adshowhttp + ", picadlist=" + picadlist + "]";
	}
}
