/*
 * Adds a level to the code and msg fields inherited from XmlReturnBean.
 */
package com.welsatro.traffic.bean;

/**
 * 里程宝
 *
 */
public class GoldBoxBean extends XmlReturnBean
{
	public int level;

	public GoldBoxBean()
	{
	}
	
}
