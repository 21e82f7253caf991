/*
 * Base for the ranking bolts: Storm is asked to send a tick tuple every emitFrequencyInSeconds,
 * and the final execute routes each tick to emitRankings and every other tuple to
 * updateRankingsWithTuple, so subclasses supply only those two steps over the shared rankings. As
 * a BaseBasicBolt, each input is acked once execute returns.
 */
package cn.com.evtevia.hn.topology.bolt.topn;

import cn.com.evtevia.hn.topology.util.Rankings;

import java.util.HashMap;
import java.util.Map;

import org.apache.storm.Config;
import org.apache.storm.topology.BasicOutputCollector;
import org.apache.storm.topology.OutputFieldsDeclarer;
import org.apache.storm.topology.base.BaseBasicBolt;
import org.apache.storm.tuple.Fields;
import org.apache.storm.tuple.Tuple;
import org.apache.storm.utils.TupleUtils;

/**
 * Keeps a top N of what it receives and emits a copy of it, as field "rankings", on every tick
 * (every emitFrequencyInSeconds).
 */
abstract class AbstractRankerBolt extends BaseBasicBolt {

	private static final long serialVersionUID = 1L;

	private final int emitFrequencyInSeconds;
	protected final Rankings rankings;

	AbstractRankerBolt(int topN, int emitFrequencyInSeconds) {
		this.emitFrequencyInSeconds = emitFrequencyInSeconds;
		// Holds at most topN entries; both subclass hooks read and change this one instance.
		this.rankings = new Rankings(topN);
	}

	@Override
	public final void execute(Tuple tuple, BasicOutputCollector collector) {
		if (TupleUtils.isTick(tuple)) {
			emitRankings(collector);
		} else {
			updateRankingsWithTuple(tuple);
		}
	}

	abstract void updateRankingsWithTuple(Tuple tuple);

	abstract void emitRankings(BasicOutputCollector collector);

	@Override
	public void declareOutputFields(OutputFieldsDeclarer declarer) {
		declarer.declare(new Fields("rankings"));
	}

	@Override
	public Map<String, Object> getComponentConfiguration() {
		Map<String, Object> conf = new HashMap<>();
		// A per-component setting, so the tick rate applies to this bolt only.
		conf.put(Config.TOPOLOGY_TICK_TUPLE_FREQ_SECS, emitFrequencyInSeconds);
		return conf;
	}
}
