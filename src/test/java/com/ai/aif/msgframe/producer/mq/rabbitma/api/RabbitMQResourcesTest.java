/*
 * Integration tests for the producer-side RabbitMQResources singleton on a local broker: a
 * connection publishes and is reused, a bare host connects, a non-numeric port and a wrong
 * password raise errors, and models sharing a url but not a password get different connections.
 */
package com.ai.aif.msgframe.producer.mq.rabbitma.api;

import static org.junit.Assert.*;

import com.ai.aif.msgframe.common.Broker;
import com.ai.aif.msgframe.producer.mq.rabbitmq.RabbitMQProducerModel;
import com.rabbitmq.client.AuthenticationFailureException;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;

import org.junit.Test;

/**
 * 生产者连接测试，连接本机RabbitMQ(guest/guest)；缓存是静态的，每个测试用自己的url和subject
 *
 */
public class RabbitMQResourcesTest {
	
	/**
	 * Sets the model's url and the broker's url to the same string, so tests vary only subject,
	 * url and password.
	 */
	static RabbitMQProducerModel model(String subject, String url, String password) {
		Broker broker = new Broker();
		broker.setUrl(url);
		RabbitMQProducerModel model = new RabbitMQProducerModel();
		model.setSubject(subject);
		model.setClusterName("cluster");
		model.setUrl(url);
		model.setUser("guest");
		model.setPassword(password);
		model.setBroker(broker);
		return model;
	}
	
	@Test
	public void producerConnectionPublishesAndIsReused() throws Exception {
		RabbitMQProducerModel model = model("producer.job", "tcp://localhost:5672", "guest");
		Connection conn = RabbitMQResources.getInstance().getConnection(model);
		assertTrue(conn.isOpen());
		Channel channel = conn.createChannel();
		String queue = channel.queueDeclare().getQueue();
		channel.basicPublish("", queue, null, "hello".getBytes("UTF-8"));
		assertEquals("hello", new String(channel.basicGet(queue, true).getBody(), "UTF-8"));
		assertSame(conn, RabbitMQResources.getInstance().getConnection(model));
	}
	
	@Test
	public void urlWithoutSchemeOrPortUsesDefaultPort() throws Exception {
		assertTrue(RabbitMQResources.getInstance().getConnection(model("default.port", "localhost", "guest")).isOpen());
	}
	
	@Test(expected = NumberFormatException.class)
	public void portThatIsNotANumberThrows() throws Exception {
		// "localhost:port" yields a non-numeric port text, which the test expects to surface as
		// NumberFormatException.
		RabbitMQResources.getInstance().getConnection(model("bad.port", "localhost:port", "guest"));
	}
	
	@Test(expected = AuthenticationFailureException.class)
	public void wrongPasswordIsRefused() throws Exception {
		RabbitMQResources.getInstance().getConnection(model("bad.password", "localhost:5672", "wrong"));
	}
	
	@Test
	public void factoryIsCachedByBrokerUrlWithFirstCredentials() throws Exception {
		Connection first = RabbitMQResources.getInstance().getConnection(model("first", "tcp://localhost", "guest"));
		// The test expects this model's wrong password still to connect, which holds only if the
		// credentials first cached for this url are reused, while the connection itself is new.
		Connection second = RabbitMQResources.getInstance().getConnection(model("second", "tcp://localhost", "wrong"));
		assertNotSame(first, second);
		assertTrue(second.isOpen());
	}
}
