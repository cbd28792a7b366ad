/*
 * Holds one SMS message's id, type, protocol, phone number and body, each filled in through its
 * own setter.
 */
package com.welsatro.sms;

/**
 * 一条短信
 */
public class MessageItem {
	private int id;
	private int type;
	private int protocol;
	private String phone;
	private String body;

	public void setId(int id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}
}
