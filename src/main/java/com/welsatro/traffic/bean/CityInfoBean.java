/*
 * Holds a city's id, name, coordinates and code; only cityCode defaults to null.
 */
package com.welsatro.traffic.bean;

public class CityInfoBean
{
		public int cityid=0;
		public String cityname="";
		public double lat=0.0;
		public double lon=0.0;
		public String cityCode;
		public CityInfoBean()
		{
		}
}
