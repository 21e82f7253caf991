/*
 * Keeps named RedisPlugin connections in a static concurrent map and uses them to store and read
 * Site objects and feature-match rule maps. setRedisPlugin must first register a plugin under
 * SITE_ROOT_KEY or FEATUREMATCH_ROOT_KEY. Until then the matching store and get methods throw. The
 * map key is also the cache name given to RedisPlugin, which is why Redis.use with the same
 * constant reaches that connection.
 */
package com.melvaza.log.tool;

import com.melvaza.log.model.FetureMatch;
import com.melvaza.log.model.Site;
import com.jfinal.plugin.redis.Cache;
import com.jfinal.plugin.redis.Redis;
import com.jfinal.plugin.redis.RedisPlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import redis.clients.jedis.Protocol;

public class ToolRedis {

	/**
	 * Shared by all threads and keyed by cache name; holds at most one started plugin per name.
	 */
	private static final ConcurrentHashMap<String, RedisPlugin> rpMap = new ConcurrentHashMap<String, RedisPlugin>();

	public static final String SITE_ROOT_KEY = "SystemSite";
	public static final String FEATUREMATCH_ROOT_KEY = "FeatureMatch";
	/**
	 * Returns null both when nothing has been registered and when the name is unknown; callers
	 * treat null as "not initialised".
	 */
	public static RedisPlugin getRedisPlugin(String cacheName){
		if(rpMap.size()<=0){
			return null;
		}
		return rpMap.get(cacheName);
	}
	
	/**
	 * 准备redis插件类
	 * @param ip		redis服务ip地址
	 * @param ports		redis 服务端口号
	 */
	public static synchronized void setRedisPlugin(String rootkey,String ip,String ports){
		System.out.println("========redisPluing init add map size="+rpMap.size());
		// The first call for a name creates and starts a plugin. A later call stops the existing
		// one and replaces it, which reconnects the cache to the new ip and port.
		if(rpMap.get(rootkey) == null){
			// A null port string falls back to the Jedis default port 6379. A non-numeric string
			// throws NumberFormatException before any plugin is created or stopped.
			int port = Protocol.DEFAULT_PORT;
			if(ports != null){
				port = Integer.parseInt(ports);
			}
			RedisPlugin redisPlugin = new RedisPlugin(rootkey, ip,port);
			redisPlugin.start();
			rpMap.put(rootkey, redisPlugin);
			System.out.println("========redisPluing add map size="+rpMap.size());
		}else{
			System.out.println("========redisPluing exist add map size="+rpMap.size());
			// The old plugin is stopped before its replacement is started and put under the same
			// name.
			rpMap.get(rootkey).stop();
			int port = Protocol.DEFAULT_PORT;
			if(ports != null){
				port = Integer.parseInt(ports);
			}
			RedisPlugin redisPlugin = new RedisPlugin(rootkey, ip,port);
			redisPlugin.start();
			rpMap.put(rootkey, redisPlugin);
		}
	}
	
	/**
	 * 存储系统到redis
	 * @param site
	 * @throws Exception
	 */
	public static void siteStore(Site site) throws Exception{
		
		RedisPlugin redisPlugin = getRedisPlugin(SITE_ROOT_KEY);
		if(redisPlugin == null){
			throw new Exception("请初始化redis 链接");
		}else{
			String keys = site.getServiceip()+"#"+site.getServiceport();
			Cache cache = Redis.use(SITE_ROOT_KEY);
			cache.set(keys, site);
		}
	}
	
	/**
	 * 获取 系统信息
	 * @param serviceip
	 * @param ports
	 * @throws Exception
	 */
	public static Site siteGet(String serviceip,String ports) throws Exception{
		
		RedisPlugin redisPlugin = getRedisPlugin(SITE_ROOT_KEY);
		if(redisPlugin == null){
			throw new Exception("请初始化redis 链接");
		}else{
			// Must build exactly the same "ip#port" form as siteStore. The result is null when no
			// Site is stored under that key.
			String keys = serviceip+"#"+ports;
			Cache cache = Redis.use(SITE_ROOT_KEY);
			return cache.get(keys);
		}
	}
	
	/**
	 * 存储规则到  fetureMatchStore
	 * @param acttype
	 * @param listFetureMatch
	 * @throws Exception
	 */
	public static void fetureMatchStore(String acttype,String columnName,List<FetureMatch> listFetureMatch) throws Exception{
		
		RedisPlugin redisPlugin = getRedisPlugin(FEATUREMATCH_ROOT_KEY);
		if(redisPlugin == null){
			throw new Exception("请初始化redis 链接");
		}else{
			// Key is acttype. The stored value maps each columnName of that acttype to its list;
			// storing a column again replaces only that column's list.
			Cache cache = Redis.use(FEATUREMATCH_ROOT_KEY);
			Map<String,List<FetureMatch>> hmap = cache.get(acttype);
			if(hmap == null){
				hmap = new HashMap<String,List<FetureMatch>>();
			}
			hmap.put(columnName, listFetureMatch);
			// The whole map is written back, replacing the previous value stored for acttype.
			cache.set(acttype, hmap);
		}
	}
	
	/**
	 * 获取条件匹配
	 * @param acttype
	 * @return
	 * @throws Exception
	 */
	public static Map<String,List<FetureMatch>> fetureMatchGet(String acttype) throws Exception{
		
		RedisPlugin redisPlugin = getRedisPlugin(FEATUREMATCH_ROOT_KEY);
		if(redisPlugin == null){
			throw new Exception("请初始化redis 链接");
		}else{
			Cache cache = Redis.use(FEATUREMATCH_ROOT_KEY);
			// Returns null when nothing has been stored for acttype.
			return cache.get(acttype);
		}
	}
}
