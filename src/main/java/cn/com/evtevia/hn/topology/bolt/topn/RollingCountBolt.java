package cn.com.evtevia.hn.topology.bolt.topn;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.storm.Config;
import org.apache.storm.task.OutputCollector;
import org.apache.storm.task.TopologyContext;
import org.apache.storm.topology.OutputFieldsDeclarer;
import org.apache.storm.topology.base.BaseRichBolt;
import org.apache.storm.tuple.Fields;
import org.apache.storm.tuple.Tuple;
import org.apache.storm.tuple.Values;
import org.apache.storm.utils.TupleUtils;

/**
 * Counts each incoming object over a rolling window of windowLengthInSeconds. The window is cut
 * into slots of emitFrequencyInSeconds; on each tick the bolt emits every object's count over the
 * window, then moves on by one slot. An object with no tuple for a whole window is emitted once
 * with count 0, so that the rankers drop it, and then forgotten.
 */
public class RollingCountBolt extends BaseRichBolt {

	private static final long serialVersionUID = 1L;

	private final int emitFrequencyInSeconds;
	private final int numSlots;
	private OutputCollector collector;
	private Map<Object, long[]> slotCounts;
	private int headSlot;

	public RollingCountBolt(int windowLengthInSeconds, int emitFrequencyInSeconds) {
		this.emitFrequencyInSeconds = emitFrequencyInSeconds;
		this.numSlots = Math.max(1, windowLengthInSeconds / emitFrequencyInSeconds);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void prepare(Map stormConf, TopologyContext context, OutputCollector collector) {
		this.collector = collector;
		slotCounts = new HashMap<>();
		headSlot = 0;
	}

	@Override
	public void execute(Tuple tuple) {
		if (TupleUtils.isTick(tuple)) {
			emitCurrentWindowCounts();
		} else {
			slotCounts.computeIfAbsent(tuple.getValue(0), k -> new long[numSlots])[headSlot]++;
		}
		collector.ack(tuple);
	}

	private void emitCurrentWindowCounts() {
		int nextSlot = (headSlot + 1) % numSlots;
		Iterator<Map.Entry<Object, long[]>> it = slotCounts.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Object, long[]> entry = it.next();
			long count = 0;
			for (long c : entry.getValue()) {
				count += c;
			}
			collector.emit(new Values(entry.getKey(), count));
			if (count == 0) {
				it.remove();
			} else {
				entry.getValue()[nextSlot] = 0;
			}
		}
		headSlot = nextSlot;
	}

	@Override
	public void declareOutputFields(OutputFieldsDeclarer declarer) {
		declarer.declare(new Fields("obj", "count"));
	}

	@Override
	public Map<String, Object> getComponentConfiguration() {
		Map<String, Object> conf = new HashMap<>();
		conf.put(Config.TOPOLOGY_TICK_TUPLE_FREQ_SECS, emitFrequencyInSeconds);
		return conf;
	}
}
