/*
 * Holds one transfer route result: title, intro, remark, detail lines, search type, query start
 * and end coordinates, transfer items keyed by integer and the route's coordinates.
 */
package com.welsatro.traffic.bean;

import java.util.List;
import java.util.Map;

public class TransitTransferBean {

	public String Title;
	public String Intro;
	public String Remark;
	public String[] Detail = null;
	public int  search_type = 0;  // 2：地铁换乘查询，4：公交换乘查询
    public double org_lon = 0d; // 路径查询的起始点经度
    public double org_lat = 0d; //  路径查询的起始点纬度
    public double des_lon = 0d; //  路径查询的终点经度
    public double des_lat = 0d; //  路径查询的终点纬度
	

	/**
	 * Items, lonlats and Detail start null.
	 */
	public Map<Integer,TransferItem> Items = null;
	public List<double[]> lonlats = null;
}
