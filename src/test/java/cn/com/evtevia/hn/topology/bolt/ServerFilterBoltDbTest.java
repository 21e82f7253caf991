/*
 * Tests ServerFilterBolt against the real rule database. Before each test, TestDb reseeds one
 * department range, one server range inside it, a high-risk port and one filed server with ports
 * and a whitelist. The bolt is prepared with a recording collector. Tests then feed log lines, or
 * call the match and write methods directly and read rows back after committing.
 */
package cn.com.evtevia.hn.topology.bolt;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.com.evtevia.hn.topology.TestDb;
import cn.com.evtevia.hn.topology.TestTuples;
import cn.com.evtevia.hn.topology.bolt.topn.IPv4Src;
import cn.com.evtevia.hn.topology.bolt.topn.ServerFilterBolt;
import cn.com.evtevia.hn.topology.entity.PortDetect;
import cn.com.evtevia.hn.topology.util.MyBatisUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.storm.tuple.Tuple;
import org.junit.Before;
import org.junit.Test;

public class ServerFilterBoltDbTest {

    private final List<List<Object>> emitted = new ArrayList<>();
    private final List<Tuple> acked = new ArrayList<>();
    private final ServerFilterBolt bolt = new ServerFilterBolt();

    @Before
    public void rules() throws Exception {
        TestDb.reset("INSERT INTO netgroup VALUES ('g1', 'dept1', '10.1.0.0', '10.1.255.255')",
            "INSERT INTO server_ip VALUES ('s1', '10.1.1.0', '10.1.1.255')",
            "INSERT INTO risk_port VALUES ('r1', '3389')",
            "INSERT INTO server_beian VALUES ('b1', '10.1.1.5', '80,443', '2.2.2.2,1.1.1.1-1.1.1.10')");
        bolt.prepare(null, null, TestTuples.collector(emitted, acked));
    }

    private void send(String ip, String syn, String ack) {
        // Only the ip and the two flag fields vary, and every line has port 80, so an emitted
        // server is that ip with port 80.
        bolt.execute(TestTuples.of("24;" + ip + "\t80\t172.18.72.8\t43974\tTCP\t1460\t" + syn + "\t" + ack + "\t0\t2017-06-27 05:47:26"));
    }

    @Test
    public void passesOnSynAckAnswersOfDepartmentServersOnly() {
        send("10.1.1.5", "1", "1");
        send("10.1.2.5", "1", "1"); // department, outside the server ranges
        send("10.9.1.5", "1", "1"); // no department
        send("10.1.1.6", "1", "0"); // not an answer
        // Exactly one tuple, with the server as its only field; the list comparison relies on
        // IPv4Src comparing ip and port.
        assertEquals(singletonList(singletonList(new IPv4Src("10.1.1.5", 80))), emitted);
        assertEquals(4, acked.size()); // each one acked, passed on or not
    }

    @Test
    public void whitelistTakesSingleIpsAndRangesOfAFiledPort() {
        // The listed single source passes for a filed port. A source inside the filed range
        // passes, and one just past the range's end does not. An unfiled port matches nothing,
        // even for a listed source.
        assertTrue(bolt.hasWhiteListMatched("10.1.1.5", "443", "2.2.2.2"));
        assertTrue(bolt.hasWhiteListMatched("10.1.1.5", "80", "1.1.1.9"));
        assertFalse(bolt.hasWhiteListMatched("10.1.1.5", "80", "1.1.1.11"));
        assertFalse(bolt.hasWhiteListMatched("10.1.1.5", "22", "2.2.2.2"));
    }

    @Test
    public void filingAndHighRiskPortsAreMatched() throws Exception {
        // beianMatch returns the filed server's id, or an empty string rather than null for an ip
        // that is not filed.
        assertEquals("b1", bolt.beianMatch("10.1.1.5"));
        assertEquals("", bolt.beianMatch("10.1.1.6"));
        assertTrue(bolt.hasBeianIPMatched("10.1.1.5"));
        assertFalse(bolt.hasBeianIPMatched("10.1.1.6"));
        assertTrue(bolt.hasBeianPortMatched("10.1.1.5", "443"));
        assertFalse(bolt.hasBeianPortMatched("10.1.1.5", "22"));
        assertFalse(bolt.hasBeianPortMatched("10.1.1.5", "44")); // part of 443
        assertTrue(bolt.hasHighRiskPortMatched("10.1.1.5", "3389"));
        assertFalse(bolt.hasHighRiskPortMatched("10.1.1.5", "80"));
    }

    @Test
    public void aliveServersCountUp() throws Exception {
        // Times are epoch seconds; the second call, 60 seconds later, should raise the count of
        // the same row rather than add a new one.
        bolt.insertOrUpdateAlive("10.1.1.5", 1500000000L);
        bolt.insertOrUpdateAlive("10.1.1.5", 1500000060L);
        // Commits the bolt's MyBatis work so that TestDb's own connection can read it.
        MyBatisUtil.commit();
        assertEquals("2 60", TestDb.query("SELECT CONCAT_WS(' ', count, TIMESTAMPDIFF(SECOND, create_date, update_date)) FROM server_alive"));
    }

    @Test
    public void portFindingsAreKeptOnceAnIpAndPortThenReset() throws Exception {
        bolt.insertOrUpdateDB("10.1.1.5", "3389", PortDetect.E_RISK_PORT, 1500000000L, "dept1", null);
        bolt.insertOrUpdateDB("10.1.1.5", "3389", PortDetect.E_RISK_PORT | PortDetect.E_NO_BEIAN_PORT, 1500000060L, "dept1", null);
        MyBatisUtil.commit();
        // CONCAT_WS skips NULL columns, so before resetRec the filed-server id and the remarks
        // drop out of the result.
        String sql = "SELECT CONCAT_WS(' ', COUNT(*), throw_type, rec_status, company_id, server_beian_id,"
            + " TIMESTAMPDIFF(SECOND, gmt_start, gmt_latest), remarks) FROM port_detect";
        // One row for the ip and port, record status 0, company dept1, and 60 seconds between the
        // first and the latest sighting.
        assertEquals("1 10 0 dept1 60", TestDb.query(sql));
        bolt.resetRec("10.1.1.5", "3389", 1500000120L, "b1");
        MyBatisUtil.commit();
        // resetRec sets status 1, links filed server b1, moves the latest time to 120 seconds
        // after the start and adds a remark.
        assertEquals("1 10 1 dept1 b1 120 备案后自动整改", TestDb.query(sql));
    }

    @Test
    public void aRowAddedWhileTheBoltRunsIsSeenByItsNextQuery() throws Exception {
        // internalIpMatch reads the netgroup table on each call, so a row inserted after prepare
        // is found by the next lookup.
        assertNull(bolt.internalIpMatch("10.2.0.1"));
        TestDb.reset("INSERT INTO netgroup VALUES ('g2', 'dept2', '10.2.0.0', '10.2.0.255')");
        assertEquals("dept2", bolt.internalIpMatch("10.2.0.1"));
    }
}
