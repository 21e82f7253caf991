/*
 * Reads a properties file named by the first argument into a Storm config map, builds a Kafka
 * spout from it, and wires a chain of bolts that ranks the top N servers and then submits the
 * topology. Tuples flow from the spout to the filter bolts, then to counters partitioned by
 * source_ip, to intermediate rankers partitioned by obj, and finally to one total ranker and one
 * persisting bolt. The value of storm.cluster.mode chooses between an in-process LocalCluster and
 * StormSubmitter.
 */
package cn.com.evtevia.hn.topology;

import cn.com.evtevia.hn.topology.bolt.topn.IntermediateRankingsBolt;
import cn.com.evtevia.hn.topology.bolt.topn.PersistentBolt;
import cn.com.evtevia.hn.topology.bolt.topn.RollingCountBolt;
import cn.com.evtevia.hn.topology.bolt.topn.ServerFilterBolt;
import cn.com.evtevia.hn.topology.bolt.topn.TotalRankingsBolt;
import cn.com.evtevia.hn.topology.scheme.MessageScheme;
import cn.com.evtevia.hn.topology.util.ImmutableListSerializer;

import com.google.common.collect.ImmutableList;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.storm.Config;
import org.apache.storm.LocalCluster;
import org.apache.storm.StormSubmitter;
import org.apache.storm.generated.AlreadyAliveException;
import org.apache.storm.kafka.KafkaSpout;
import org.apache.storm.kafka.SpoutConfig;
import org.apache.storm.kafka.ZkHosts;
import org.apache.storm.spout.SchemeAsMultiScheme;
import org.apache.storm.topology.TopologyBuilder;
import org.apache.storm.tuple.Fields;
import org.apache.storm.utils.Utils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This topology does a continuous computation of the top N servers that the
 * topology has seen, reading messages from Kafka and ranking them over a
 * rolling window.
 */
public final class RollingTopServersTopology {
  /**
   * Used only to log an AlreadyAliveException from cluster submission.
   */
  private static Logger  logger   = LoggerFactory.getLogger(RollingTopServersTopology.class);
  /**
   * The 15 is only a starting value; main overwrites it from the required "top" key before any
   * bolt is built.
   */
  private static int     TOP_N    = 15;
  
  public static void main(String[] args) throws Exception {
    // System.exit ends the JVM here, so args[0] below always exists.
    if (args.length == 0) {
      System.err.println("Please input configuration file, process exit -1.");
      System.exit(-1);
    }
    Map<String, Object> stormConf = new HashMap<String, Object>();
    // Registered before the properties are merged in, so a properties entry with the same Kryo
    // registration key would replace it.
    Config.registerSerialization(stormConf, ImmutableList.class,ImmutableListSerializer.class);  //注册ImmutableList的kryo序列化器
    
    // start to load configuration properties.
    InputStream input = null;    
    try {
      Properties conf = new Properties();
      input = new FileInputStream(new File(args[0]));
      conf.load(input);
      // Properties values are Strings, which is why numeric settings below are read through
      // toString() and Integer.parseInt.
      conf.forEach((k, v) -> stormConf.put((String) k, v));
    } catch (IOException ex) {
      // The finally block still closes the stream before the wrapped exception leaves main.
      throw new Exception(ex);
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    // 将Map转换为KafkaSpout的配置
    SpoutConfig spoutConfig = new SpoutConfig(
        new ZkHosts((String) stormConf.get("spout.kafka.zkHost.list")),
        (String) stormConf.get("spout.kafka.topic"),
        (String) stormConf.get("spout.kafka.zkRoot"), 
        (String) stormConf.get("spout.kafka.id"));
    
    //不创建acker线程
    stormConf.put(Config.TOPOLOGY_ACKER_EXECUTORS,0);
    // Replaces the text value of topology.workers with an Integer; a missing key throws
    // NullPointerException, and non-numeric text throws NumberFormatException.
    stormConf.put(Config.TOPOLOGY_WORKERS,Integer.parseInt(stormConf.get(Config.TOPOLOGY_WORKERS).toString()));
    
    // Copies three kafka.* keys into a nested map stored under "kafka.broker.properties"; a
    // missing key leaves a null value rather than failing.
    Map<String, String> kafkaConf = new HashMap<String,String>();
    kafkaConf.put("metadata.broker.list", (String) stormConf.get("kafka.metadata.broker.list"));
    kafkaConf.put("serializer.class", (String) stormConf.get("kafka.serializer.class"));
    kafkaConf.put("group.id",(String) stormConf.get("kafka.group.id"));
    stormConf.put("kafka.broker.properties", kafkaConf);
    
    // The scheme turns each raw Kafka message into the tuple fields that the filter bolt reads.
    spoutConfig.scheme = new SchemeAsMultiScheme(new MessageScheme());
    
    // Now we create the topology
    TopologyBuilder builder = new TopologyBuilder();
    
    // Set the Spout and bolts
    String serversFilterId    = "serversFilter";
    // These ids name the components and are reused as grouping sources below, so renaming one
    // means changing both places.
    String counterId          = "counter";
    String intermediateRankerId = "intermediateRanker";
    String totalRankerId      = "finalRanker";
    String persistentId       = "persistentId";
        
    // Each of these keys must be present and numeric, or startup fails with NullPointerException
    // or NumberFormatException.
    TOP_N    = Integer.parseInt(stormConf.get("top").toString());   //get top n servers     
    int windowLengthInSeconds    = Integer.parseInt(stormConf.get("window.windowLength").toString()); 
    int emitFrequencyInSeconds   = Integer.parseInt(stormConf.get("emit.frequency").toString());  
    int spoutParallel            = Integer.parseInt(stormConf.get("spout.parallel").toString());   
    int boltParallel             = Integer.parseInt(stormConf.get("bolt.parallel").toString());
    
    // The spout's component id is the class's simple name, "KafkaSpout".
    String kafkaSpoutId       = KafkaSpout.class.getSimpleName();
    builder.setSpout(kafkaSpoutId, new KafkaSpout(spoutConfig),spoutParallel);
    // localOrShuffleGrouping prefers filter tasks in the same worker and avoids a network hop when
    // one exists.
    builder.setBolt(serversFilterId, new ServerFilterBolt(),boltParallel)
                .localOrShuffleGrouping(kafkaSpoutId);
    // Grouping on source_ip sends every tuple for one IP to the same counter task, so that IP's
    // rolling window lives in a single place.
    builder.setBolt(counterId, new RollingCountBolt(windowLengthInSeconds,emitFrequencyInSeconds),boltParallel)
                 .fieldsGrouping(serversFilterId, new Fields("source_ip"));
    // Grouping on "obj" keeps each counted object on a single intermediate ranker, so partial
    // rankings do not split one object's count.
    builder.setBolt(intermediateRankerId, new IntermediateRankingsBolt(TOP_N,emitFrequencyInSeconds),boltParallel)
                 .fieldsGrouping(counterId, new Fields("obj"));
    // One task with globalGrouping merges all partial rankings into a single top-N list.
    builder.setBolt(totalRankerId, new TotalRankingsBolt(TOP_N,emitFrequencyInSeconds),1)
                 .globalGrouping(intermediateRankerId);
    // Also a single task, so it receives only that one merged ranking.
    builder.setBolt(persistentId, new PersistentBolt(),1)
    .globalGrouping(totalRankerId);    
    
    // Submit the topology, locally or to the cluster
    if ("local".equals(stormConf.get(Config.STORM_CLUSTER_MODE))) {   
      try {
        // Local mode turns on tuple debug logging and sets a topology-wide tick tuple every 10
        // seconds.
        stormConf.put(Config.TOPOLOGY_DEBUG, true);
        stormConf.put(Config.TOPOLOGY_TICK_TUPLE_FREQ_SECS, 10);
        LocalCluster cluster = new LocalCluster();        
        cluster.submitTopology((String)stormConf.get(Config.TOPOLOGY_NAME), stormConf, builder.createTopology());
        // 2,000,000,000 ms is about 23 days, so the local topology runs until the process is
        // stopped; kill and shutdown come only after that.
        Utils.sleep(2000000000L);
        cluster.killTopology((String)stormConf.get(Config.TOPOLOGY_NAME));
        cluster.shutdown();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      try {
        // Requires topology.name; only AlreadyAliveException is caught here, and other submission
        // errors leave main because it declares throws Exception.
        StormSubmitter.submitTopology((String)stormConf.get(Config.TOPOLOGY_NAME), stormConf, builder.createTopology());
      } catch (AlreadyAliveException e) {
        logger.error("", e);
      }
    }

  }
}
