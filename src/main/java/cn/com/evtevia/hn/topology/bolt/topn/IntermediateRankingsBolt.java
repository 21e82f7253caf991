package cn.com.evtevia.hn.topology.bolt.topn;

import cn.com.evtevia.hn.topology.util.RankableObject;

import org.apache.storm.topology.BasicOutputCollector;
import org.apache.storm.tuple.Tuple;
import org.apache.storm.tuple.Values;

/**
 * Ranks the ("obj", "count") tuples of the counters it is grouped with. Objects whose count fell
 * to zero are emitted once more, so that the total ranker drops them too, then pruned.
 */
public class IntermediateRankingsBolt extends AbstractRankerBolt {

	private static final long serialVersionUID = 1L;

	public IntermediateRankingsBolt(int topN, int emitFrequencyInSeconds) {
		super(topN, emitFrequencyInSeconds);
	}

	@Override
	void updateRankingsWithTuple(Tuple tuple) {
		rankings.updateWith(new RankableObject(tuple.getValue(0), tuple.getLong(1)));
	}

	@Override
	void emitRankings(BasicOutputCollector collector) {
		collector.emit(new Values(rankings.copy()));
		rankings.pruneZeroCounts();
	}
}
