/*
 * Groups roads into a two-level tree: one parent road and its child roads, with the child list
 * starting empty.
 */
package com.welsatro.traffic.bean;

import java.util.ArrayList;
import java.util.List;

public class SuperTreeRoadInfoBean
{
	public RoadInCountyBean parent;
	
	public List<RoadInCountyBean> childs=new ArrayList<RoadInCountyBean>();
	
	public SuperTreeRoadInfoBean()
	{
		
	}
	
}
