/*
 * Base for reply beans, holding an error code and a message; GoldBoxBean extends it.
 */
package com.welsatro.traffic.bean;

public class XmlReturnBean
{
	public int code; // 错误代码
	public String msg; // 提示信息
}
