/*
 * Global ranker: each input tuple carries one intermediate ranker's Rankings, merged entry by
 * entry, so a newer count for an object replaces its older one.
 */
package cn.com.evtevia.hn.topology.bolt.topn;

import cn.com.evtevia.hn.topology.util.Rankings;

import org.apache.storm.topology.BasicOutputCollector;
import org.apache.storm.tuple.Tuple;
import org.apache.storm.tuple.Values;

/**
 * Merges the partial rankings of the intermediate rankers into one global top N.
 */
public class TotalRankingsBolt extends AbstractRankerBolt {

	private static final long serialVersionUID = 1L;

	public TotalRankingsBolt(int topN, int emitFrequencyInSeconds) {
		super(topN, emitFrequencyInSeconds);
	}

	@Override
	void updateRankingsWithTuple(Tuple tuple) {
		rankings.updateWith((Rankings) tuple.getValue(0));
	}

	@Override
	void emitRankings(BasicOutputCollector collector) {
		// Pruning before emitting keeps the zero counts forwarded by the intermediate rankers out
		// of every emitted ranking.
		rankings.pruneZeroCounts();
		collector.emit(new Values(rankings.copy()));
	}
}
