/*
 * Holds a report about a monitoring point: its code and a remark.
 */
package com.welsatro.traffic.bean;

public class VideoErrorUpBean {

	public int code;	// 监控点唯一编码
	public String mark;	// 备注
}
