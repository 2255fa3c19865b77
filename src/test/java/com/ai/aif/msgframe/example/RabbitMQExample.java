/*
 * Command-line demo taking url, user, password, queue name and any number of messages: it fills a
 * producer and a consumer model with the same values, publishes each message through the
 * producer-side connection, then reads as many back through the consumer-side connection and
 * prints them.
 */
package com.ai.aif.msgframe.example;

import com.ai.aif.msgframe.common.Broker;
import com.ai.aif.msgframe.consumer.mq.rabbitmq.RabbitMQConsumerModel;
import com.ai.aif.msgframe.producer.mq.rabbitmq.RabbitMQProducerModel;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;

/**
 * 示例：参数为 url user password subject message...，经生产者连接发送消息，再经消费者连接读出并打印
 *
 */
public class RabbitMQExample {
	
	public static void main(String[] args) throws Exception {
		Broker broker = new Broker();
		broker.setUrl(args[0]);
		RabbitMQProducerModel producer = new RabbitMQProducerModel();
		producer.setUrl(args[0]);
		producer.setUser(args[1]);
		producer.setPassword(args[2]);
		producer.setSubject(args[3]);
		producer.setBroker(broker);
		RabbitMQConsumerModel consumer = new RabbitMQConsumerModel();
		consumer.setUrl(args[0]);
		consumer.setUser(args[1]);
		consumer.setPassword(args[2]);
		consumer.setSubject(args[3]);
		consumer.setBroker(broker);
		
		Connection out = com.ai.aif.msgframe.producer.mq.rabbitma.api.RabbitMQResources.getInstance().getConnection(producer);
		Channel send = out.createChannel();
		send.queueDeclare(args[3], false, false, false, null);
		// Confirms must be enabled before publishing for waitForConfirmsOrDie below to work.
		send.confirmSelect();
		for (int i = 4; i < args.length; i++) {
			send.basicPublish("", args[3], null, args[i].getBytes("UTF-8"));
		}
		// Blocks up to 5000 ms and throws if any publish is nacked or unconfirmed, so reading
		// starts only after the broker accepted every message.
		send.waitForConfirmsOrDie(5000);
		
		Connection in = com.ai.aif.msgframe.consumer.mq.rabbitmq.api.RabbitMQResources.getInstance().getConnection(consumer);
		Channel receive = in.createChannel();
		for (int i = 4; i < args.length; i++) {
			// If the queue holds fewer messages than expected, basicGet returns null and getBody
			// throws.
			System.out.println(new String(receive.basicGet(args[3], true).getBody(), "UTF-8"));
		}
		out.close();
		in.close();
	}
}
