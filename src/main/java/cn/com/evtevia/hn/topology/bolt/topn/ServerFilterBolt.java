/*
 * Parses each raw log line and keeps only replies with both SYN and ACK set whose source address
 * passes the department and server checks of the base bolt. For each kept line it emits the source
 * address and port as one IPv4Src value. The line is split at its first ';': the text before it is
 * the parser's second argument and the rest is the first. Every tuple is acked in the finally
 * block, whether it is emitted, dropped or fails to parse, so no line is ever replayed.
 */
package cn.com.evtevia.hn.topology.bolt.topn;

import cn.com.evtevia.hn.topology.bolt.AbstractServerBolt;

import com.mysql.jdbc.StringUtils;

import java.util.List;
import java.util.Map;

import org.apache.storm.task.OutputCollector;
import org.apache.storm.task.TopologyContext;
import org.apache.storm.topology.OutputFieldsDeclarer;
import org.apache.storm.tuple.Fields;
import org.apache.storm.tuple.Tuple;
import org.apache.storm.tuple.Values;
import org.apache.storm.utils.TupleUtils;
import org.obraren.logservice.LogParserData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerFilterBolt extends AbstractServerBolt {

	private static final long serialVersionUID = -2236488238666175301L;

	private static final Logger logger = LoggerFactory.getLogger(ServerFilterBolt.class);

    private OutputCollector collector;
    /**
     * Stays null until prepare builds it on the worker.
     */
    private LogParserData logParser = null;
	@SuppressWarnings("rawtypes")
	@Override
	public void prepare(Map stormConf, TopologyContext context, OutputCollector collector) {
		this.collector = collector;
		logParser = new LogParserData();
	}

	@Override
	public void execute(Tuple input) {
		if (TupleUtils.isTick(input)) {
			logger.debug("{} is a tick tuple", input.getValues());
			return;
		}
		try {
			
			String word = input.getString(0);
			// For example, "abc;payload" passes "payload" and "abc". With no ';' both arguments
			// are the whole line, since indexOf gives -1 and adding 1 starts the substring at 0.
			List<Map> parserList = logParser.getLogParserMap(word.substring(word.indexOf(";") + 1, word.length()),word.split(";")[0]);
			logger.debug("tuple data {}, parsed data: {}", word, parserList);
			if(parserList == null || parserList.isEmpty()) {
				logger.warn("parser error: no parsed result. word {}", word);
				return ;
			}
			// Only the first parsed map is used; any further entries are ignored.
			Map<String, String> parsedResult = parserList.get(0);
			if(parsedResult.get("source_ip") == null || parsedResult.get("des_ip") == null) {
				logger.warn("parser error: not found source_ip {} or not found des_ip {}",
						parsedResult.get("source_ip"), parsedResult.get("des_ip"));
				return ;
			}
			
			String source_ip = parsedResult.get("source_ip");
			int source_port = 0;
			// A missing source_port leaves 0. A non-numeric one throws NumberFormatException,
			// which is caught below, so the tuple is dropped.
			if(parsedResult.get("source_port") != null)
				source_port = Integer.parseInt(parsedResult.get("source_port"));
			/**
			 * 服务器同意连接请求时回复 SYN=1 ACK=1，只处理这种应答报文
			 */
			if("1".equals(parsedResult.get("syn")) && "1".equals(parsedResult.get("ack"))){
				//排除没有部门的ip和非服务器ip
				if(StringUtils.isEmptyOrWhitespaceOnly(internalIpMatch(source_ip))){
					logger.debug("ignored, source_ip {} has no department.",source_ip);
					return;
				}
				if(!serverIpMatch(source_ip)){
					return;
				}
				// The emit is not anchored to the input tuple, so a failure downstream does not
				// replay it.
				collector.emit(new Values(new IPv4Src(source_ip, source_port)));
			}
		} catch (Throwable e) {
			// Any Throwable is only logged, and the finally block still acks the tuple.
			logger.warn("内容解析器发生异常", e);
		} finally {
			collector.ack(input);
		}
	}

	@Override
	public void declareOutputFields(OutputFieldsDeclarer declarer) {
		// Only one field is declared, because the single IPv4Src value carries both address and
		// port.
		declarer.declare(new Fields("source_ip"));
	}

	@Override
	public Logger logger() {
		return logger;
	}

	@Override
	public Map<String, Object> getComponentConfiguration() {
		return null;
	}

}
