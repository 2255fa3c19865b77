/*
 * Holds the message server address that producer and consumer models carry.
 */
package com.ai.aif.msgframe.common;

/**
 * 消息服务器信息
 *
 */
public class Broker {
	
	private String url;
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
}
