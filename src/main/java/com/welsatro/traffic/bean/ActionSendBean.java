/*
 * Holds an action report reply, with status defaulting to 0 and content to an empty string.
 */
package com.welsatro.traffic.bean;

// 行为上报请求
public class ActionSendBean
{
	public int statue=0;	// 行为返回状态
	public String content="";//行为返回内容
	
	public ActionSendBean()
	{
		
	}
}
