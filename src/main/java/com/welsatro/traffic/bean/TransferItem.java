package com.welsatro.traffic.bean;

public class TransferItem {

	public String name = "";	// 换乘站名称
	/**
	 * Only 0 and 1 are defined.
	 */
	public int type = 0;		// 换乘类型：0为地铁，1为公交
	public double lat = 0d; //  换乘站纬度
	public double lon = 0d; //  换乘站经度
}
