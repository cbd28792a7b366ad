/*
 * Holds an id together with a longitude and a latitude.
 */
package com.welsatro.traffic.bean;

public class MapLonLatBean
{
	public int id = 0;
	public double lon = 0;
	public double lat = 0;
	
	public MapLonLatBean()
	{
		
	}
	
	/**
	 * Takes latitude first, then longitude; id stays 0.
	 */
	public MapLonLatBean(double _lat,double _lon)
	{
		lat=_lat;
		lon=_lon;
	}
}
