/*
 * Holds an ad-identification reply with a return code, a count and the ad list. AdCount is set
 * separately, so it need not equal adlist.size().
 */
package com.welsatro.traffic.bean;

import java.util.ArrayList;
import java.util.List;

//广告识别返回
public class AdidentifyInfoBean
{
	public int Return=0;
	
	public int AdCount=0;
	public List<AdidentifyBean> adlist=new ArrayList<AdidentifyBean>();
	public AdidentifyInfoBean()
	{
		
	}

	@Override
	public String toString()
	{
		return "AdidentifyInfoBean [Return=" + Return + ", AdCount=" + AdCount + ", adlist=" + adlist + "]";
	}

	
	
}
