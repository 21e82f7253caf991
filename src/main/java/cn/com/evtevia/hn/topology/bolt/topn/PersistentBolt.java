/*
 * Takes a Rankings object from the first field of each non-tick tuple and turns each ranked entry
 * into a map holding its count and the string form of its object. It then overwrites the Redis
 * cache key "1min" with that list. Nothing is declared or emitted, so this bolt ends its stream.
 */
package cn.com.evtevia.hn.topology.bolt.topn;

import cn.com.evtevia.hn.topology.util.Rankings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.storm.topology.BasicOutputCollector;
import org.apache.storm.topology.OutputFieldsDeclarer;
import org.apache.storm.topology.base.BaseBasicBolt;
import org.apache.storm.tuple.Tuple;
import org.apache.storm.utils.TupleUtils;
import org.mybatis.caches.redis.RedisCache;

public class PersistentBolt extends BaseBasicBolt {

	private static final long serialVersionUID = 9201076144531368605L;

	/**
	 * The cache is static, so it is shared by every instance of the bolt in one worker JVM and is
	 * not part of the serialized bolt.
	 */
	private static final RedisCache redisCache = new RedisCache(PersistentBolt.class.getName());

	@Override
	public void execute(Tuple input, BasicOutputCollector collector) {
		if ( TupleUtils.isTick(input) ) {
			return;
		}
		// 上一个bolt传来的排名，kv：ip-count，存入缓存键 "1min"
		Rankings rankings = (Rankings) input.getValue(0);
		List<Map<String, Object>> result = new ArrayList<>();
		rankings.getRankings().
			     iterator().forEachRemaining(t ->{
			    	 Map<String, Object> m = new HashMap<>();
			    	 	m.put("count", t.getCount());
			    	 	m.put("object", t.getObject().toString());
					result.add(m);
				});
		// putObject replaces the previous value, so the key holds only the latest ranking; an
		// empty Rankings stores an empty list.
		redisCache.putObject("1min", result);
	}

	@Override
	public void declareOutputFields(OutputFieldsDeclarer declarer) {
	}
	
}
