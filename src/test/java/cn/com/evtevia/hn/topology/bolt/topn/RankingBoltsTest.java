/*
 * Drives the counter and both rankers by hand through TestTuples. count sends messages and then
 * one tick to a RollingCountBolt whose 10-second window, ticked every 5 seconds, has two slots.
 * rank feeds tuples to a ranker, ticks it and returns the Rankings it emitted. One test checks how
 * partial rankings merge; the other checks how a silent server leaves the window and then both
 * rankings.
 */
package cn.com.evtevia.hn.topology.bolt.topn;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import cn.com.evtevia.hn.topology.TestTuples;
import cn.com.evtevia.hn.topology.util.Rankings;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.storm.topology.BasicOutputCollector;
import org.apache.storm.topology.IBasicBolt;
import org.apache.storm.tuple.Tuple;
import org.junit.Test;

public class RankingBoltsTest {

    private final List<List<Object>> counts = new ArrayList<>();
    private final List<Tuple> acked = new ArrayList<>();
    private final RollingCountBolt counter = new RollingCountBolt(10, 5);
    private final List<List<Object>> out = new ArrayList<>();
    private final BasicOutputCollector collector = new BasicOutputCollector(TestTuples.collector(out));

    public RankingBoltsTest() {
        // The counter keeps its slots across calls, so the count calls within one test continue
        // the same window.
        counter.prepare(null, null, TestTuples.collector(counts, acked));
    }

    /** Sends a message from each ip (port 80) to the counter, then ticks it; returns its counts. */
    private List<List<Object>> count(String... ips) {
        for (String ip : ips) {
            counter.execute(TestTuples.of(new IPv4Src(ip, 80)));
        }
        counts.clear();
        counter.execute(TestTuples.tick());
        return new ArrayList<>(counts);
    }

    /** Feeds the tuples to the ranker, ticks it, and returns the rankings it emitted. */
    private Rankings rank(IBasicBolt ranker, List<List<Object>> tuples) {
        for (List<Object> t : tuples) {
            // Each emitted value list is sent again as one input tuple: (object, count) for an
            // intermediate ranker, or a single Rankings for the total one.
            ranker.execute(TestTuples.of(t.toArray()), collector);
        }
        out.clear();
        ranker.execute(TestTuples.tick(), collector);
        return (Rankings) out.get(0).get(0);
    }

    private static List<String> entries(Rankings rankings) {
        return rankings.getRankings().stream().map(Object::toString).collect(Collectors.toList());
    }

    private static List<List<Object>> only(List<List<Object>> counts, String... ips) {
        List<String> servers = asList(ips);
        // Selects by the ip before the colon in IPv4Src's ip:port text.
        return counts.stream().filter(c -> servers.contains(c.get(0).toString().split(":")[0]))
            .collect(Collectors.toList());
    }

    @Test
    public void ranksTheBusiestServersAndMergesPartialRankings() {
        List<List<Object>> window = count("10.0.0.1", "10.0.0.2", "10.0.0.1", "10.0.0.3", "10.0.0.1", "10.0.0.3");
        assertEquals(7, acked.size()); // the six messages and the tick
        IntermediateRankingsBolt left = new IntermediateRankingsBolt(2, 5);
        IntermediateRankingsBolt right = new IntermediateRankingsBolt(2, 5);
        Rankings leftTop = rank(left, only(window, "10.0.0.1", "10.0.0.2"));
        assertEquals(asList("10.0.0.1:80|3", "10.0.0.2:80|1"), entries(leftTop));

        TotalRankingsBolt total = new TotalRankingsBolt(2, 5);
        Rankings rightTop = rank(right, only(window, "10.0.0.3"));
        // The total ranker, also top 2, keeps the counts 3 and 2 and drops the left side's count
        // of 1.
        assertEquals(asList("10.0.0.1:80|3", "10.0.0.3:80|2"),
            entries(rank(total, asList(asList(leftTop), asList(rightTop)))));
    }

    @Test
    public void aServerWithNoMessageForAWholeWindowLeavesTheRanking() {
        IntermediateRankingsBolt intermediate = new IntermediateRankingsBolt(5, 5);
        TotalRankingsBolt total = new TotalRankingsBolt(5, 5);
        // The first slot gets the first server twice and the second server once; the next slot
        // gets the second server twice, so the window holds 3 and 2.
        count("10.0.0.1", "10.0.0.1", "10.0.0.2");
        List<List<Object>> window = count("10.0.0.2", "10.0.0.2");
        assertEquals(asList("10.0.0.2:80|3", "10.0.0.1:80|2"),
            entries(rank(total, asList(asList(rank(intermediate, window))))));

        // An empty slot ends the first server's window, so it is sent with count 0, replaces its
        // entry in both rankers and is pruned, while the second server drops to 2.
        window = count();
        assertEquals(asList("10.0.0.2:80|2"), entries(rank(total, asList(asList(rank(intermediate, window))))));
        window = count();
        assertEquals(asList(), entries(rank(total, asList(asList(rank(intermediate, window))))));
        // Once every entry is removed, a tick emits nothing.
        assertEquals(asList(), count());
    }
}
