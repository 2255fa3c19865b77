/*
 * Builds and caches RabbitMQ connections for consumer models, so that callers reuse one Connection
 * per subject, cluster name and model URL. getConnection looks up its key in a static map. On a
 * miss it asks getConnectionFactory for a factory keyed by the broker URL, then opens a new
 * connection and stores it. Both maps are static, so every instance shares them, and getInstance
 * hands out one lazily built instance.
 */
package com.ai.aif.msgframe.consumer.mq.rabbitmq.api;

import com.ai.aif.msgframe.consumer.mq.rabbitmq.RabbitMQConsumerModel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 通过RabbitMQConsumerModel实例化可用资源
 *
 */
public class RabbitMQResources {
	
	private final static Logger log = LoggerFactory.getLogger(RabbitMQResources.class);
	
	private static volatile Map<String, ConnectionFactory> CONNECTION_FACTORY_MAP = new ConcurrentHashMap<String, ConnectionFactory>();
	private static volatile Map<String, Connection> CONN_MAP = new ConcurrentHashMap<String, Connection>();
	
	private ConnectionFactory getConnectionFactory(String url, String user, String password){
		if(!CONNECTION_FACTORY_MAP.containsKey(url)){
			synchronized (CONNECTION_FACTORY_MAP) {
				// Checked again inside the lock so that two threads missing at once create only
				// one factory; the user and password from the first call for a URL stay with that
				// factory.
				if(!CONNECTION_FACTORY_MAP.containsKey(url)){
					ConnectionFactory connectionFactory = new ConnectionFactory();
					String strUrl = null;
					if(url.contains("tcp://")){
						strUrl = url.substring(6);
					}else{
						strUrl = url;
					}
					if(strUrl.contains(":")){
						connectionFactory.setHost(strUrl.substring(0, strUrl.indexOf(":")));
						connectionFactory.setPort(Integer.parseInt(strUrl.substring(strUrl.indexOf(":")+1)));
					}else{
						connectionFactory.setHost(strUrl);
					}
					connectionFactory.setUsername(user);
					connectionFactory.setPassword(password);
					CONNECTION_FACTORY_MAP.put(url, connectionFactory);
					log.info("创建连接工厂成功，连接工厂信息："+url);
				}
			}
		}
		return CONNECTION_FACTORY_MAP.get(url);
	}
	
	public Connection getConnection(RabbitMQConsumerModel model) throws Exception{
		String connKey = model.getSubject()+"_"+model.getClusterName()+"_"+model.getUrl();
		if(!CONN_MAP.containsKey(connKey)){
			synchronized (CONN_MAP) {
				if(!CONN_MAP.containsKey(connKey)){
					// If newConnection throws, nothing is stored, so the next call for this key
					// tries again.
					Connection conn = getConnectionFactory(model.getBroker().getUrl(),
							model.getUser(),model.getPassword()).newConnection();
					log.info("创建连接成功，连接信息："+model);
					CONN_MAP.put(connKey, conn);
				}
			}
		}

		return CONN_MAP.get(connKey);
	}
	
	public static final RabbitMQResources getInstance(){
		return LazyHolder.INSTANCE;
	}
	
	/**
	 * The holder class is initialised only on the first getInstance call.
	 */
	private static class LazyHolder {
		private static final RabbitMQResources INSTANCE = new RabbitMQResources();
	}
	
}
