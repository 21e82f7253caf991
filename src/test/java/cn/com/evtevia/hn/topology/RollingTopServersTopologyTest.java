/*
 * Runs the whole job in-process. It starts an embedded ZooKeeper and Kafka broker, reseeds the
 * rule tables and sends six log lines. It then starts the topology from its properties file and
 * polls Redis until the one-minute ranking lists the two department servers, busiest first.
 */
package cn.com.evtevia.hn.topology;

import static org.junit.Assert.assertEquals;

import cn.com.evtevia.hn.topology.bolt.topn.PersistentBolt;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Properties;

import kafka.server.KafkaServerStartable;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;
import org.apache.zookeeper.server.ServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;
import org.junit.Test;
import org.mybatis.caches.redis.RedisCache;

/**
 * The whole job in local mode, from conf/topology.properties: a real ZooKeeper and Kafka broker
 * on 127.0.0.1, the rules in MariaDB, the ranking in Redis.
 */
public class RollingTopServersTopologyTest {

    @Test
    public void ranksTheBusiestDepartmentServersFromKafkaIntoRedis() throws Exception {
        File dir = Files.createTempDirectory("kafka").toFile();
        ServerCnxnFactory.createFactory(new InetSocketAddress("127.0.0.1", 2181), 100).startup(new ZooKeeperServer(dir, dir, 2000));
        Properties broker = new Properties();
        broker.put("zookeeper.connect", "127.0.0.1:2181");
        broker.put("listeners", "PLAINTEXT://127.0.0.1:9092");
        broker.put("log.dirs", new File(dir, "logs").getPath());
        // A single broker cannot host an offsets topic with more replicas than that.
        broker.put("offsets.topic.replication.factor", "1");
        KafkaServerStartable.fromProps(broker).startup();

        // One department range containing one server range; only sources inside both should reach
        // the ranking.
        TestDb.reset("INSERT INTO netgroup VALUES ('g1', 'dept1', '10.1.0.0', '10.1.255.255')",
            "INSERT INTO server_ip VALUES ('s1', '10.1.1.0', '10.1.1.255')");
        Properties producer = new Properties();
        producer.put("bootstrap.servers", "127.0.0.1:9092");
        try (KafkaProducer<String, String> kafka = new KafkaProducer<>(producer, new StringSerializer(), new StringSerializer())) {
            // Every line carries both answer flags. Three lines come from one ip in the server
            // range and one from another ip in it; two come from an ip outside any department, so
            // the expected ranking is 3, then 1.
            for (String ip : new String[] {"10.1.1.6", "10.1.1.5", "10.9.9.9", "10.1.1.5", "10.9.9.9", "10.1.1.5"}) {
                // Waiting on each send puts all six lines in the topic before the topology starts.
                kafka.send(new ProducerRecord<>("server-logs",
                    "24;" + ip + "\t80\t172.18.72.8\t43974\tTCP\t1460\t1\t1\t0\t2017-06-27 05:47:26")).get();
            }
        }

        RedisCache ranking = new RedisCache(PersistentBolt.class.getName());
        // Clearing the cache keeps a ranking left over from an earlier run from satisfying the
        // wait.
        ranking.clear();
        Thread topology = new Thread(() -> {
            try {
                RollingTopServersTopology.main(new String[] {"conf/topology.properties"});
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // A daemon thread, so the still-running topology does not keep the JVM alive after the
        // test ends.
        topology.setDaemon(true);
        topology.start();
        String expected = "[{count=3, object=10.1.1.5:80}, {count=1, object=10.1.1.6:80}]";
        String seen = null;
        // Polls every half second for up to two minutes; String.valueOf turns a missing key into
        // the text "null" instead of throwing.
        for (long end = System.currentTimeMillis() + 120000; !expected.equals(seen) && System.currentTimeMillis() < end; Thread.sleep(500)) {
            seen = String.valueOf(ranking.getObject("1min"));
        }
        assertEquals(expected, seen);
    }
}
