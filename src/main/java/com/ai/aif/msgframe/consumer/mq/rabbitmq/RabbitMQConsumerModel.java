/*
 * Plain mutable holder for a consumer's subject, cluster name, url, credentials and Broker, with
 * no validation, so any value, null included, is stored as given. The own url field and the
 * broker's url are separate values that this class does not keep in step; the tests set both to
 * the same string.
 */
package com.ai.aif.msgframe.consumer.mq.rabbitmq;

import com.ai.aif.msgframe.common.Broker;

/**
 * RabbitMQ消费者模型
 *
 */
public class RabbitMQConsumerModel {
	
	private String subject;
	private String clusterName;
	private String url;
	private String user;
	private String password;
	private Broker broker;
	
	public String getSubject() {
		return subject;
	}
	
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	public String getClusterName() {
		return clusterName;
	}
	
	public void setClusterName(String clusterName) {
		this.clusterName = clusterName;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getUser() {
		return user;
	}
	
	public void setUser(String user) {
		this.user = user;
	}
	
	public String getPassword() {
		return password;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public Broker getBroker() {
		return broker;
	}
	
	public void setBroker(Broker broker) {
		this.broker = broker;
	}
	
	@Override
	public String toString() {
		// Leaves out user, password and broker, so printing a model shows only these three values.
		return "subject="+subject+",clusterName="+clusterName+",url="+url;
	}
}
