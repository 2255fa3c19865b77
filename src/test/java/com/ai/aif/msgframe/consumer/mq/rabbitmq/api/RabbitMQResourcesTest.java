/*
 * Integration test that builds a consumer model for a local broker with guest credentials, gets a
 * connection from the consumer-side RabbitMQResources singleton, round-trips one message and
 * checks that the connection is reused.
 */
package com.ai.aif.msgframe.consumer.mq.rabbitmq.api;

import static org.junit.Assert.*;

import com.ai.aif.msgframe.common.Broker;
import com.ai.aif.msgframe.consumer.mq.rabbitmq.RabbitMQConsumerModel;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;

import org.junit.Test;

/**
 * 消费者连接测试，连接本机RabbitMQ(guest/guest)
 *
 */
public class RabbitMQResourcesTest {
	
	@Test
	public void consumerConnectionReadsAndIsReused() throws Exception {
		Broker broker = new Broker();
		broker.setUrl("tcp://localhost:5672");
		RabbitMQConsumerModel model = new RabbitMQConsumerModel();
		model.setSubject("consumer.job");
		model.setClusterName("cluster");
		model.setUrl(broker.getUrl());
		model.setUser("guest");
		model.setPassword("guest");
		model.setBroker(broker);
		Connection conn = RabbitMQResources.getInstance().getConnection(model);
		assertTrue(conn.isOpen());
		Channel channel = conn.createChannel();
		// A server-named queue keeps this run's queue apart from others, and the default exchange
		// routes by that name.
		String queue = channel.queueDeclare().getQueue();
		channel.basicPublish("", queue, null, "hello".getBytes("UTF-8"));
		// basicGet with autoAck true removes the message; if none has arrived it returns null and
		// getBody throws.
		assertEquals("hello", new String(channel.basicGet(queue, true).getBody(), "UTF-8"));
		// Same model again must yield the identical cached connection object.
		assertSame(conn, RabbitMQResources.getInstance().getConnection(model));
	}
}
