/*
 * Reads hostname, ip and command from space tokens 6, 7 and 8 of the "devip,ipaddr,tail" string
 * that getShortString builds for code 18.
 */
package org.obraren.logservice.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 交换机日志分析
 *
 */
public class SwitchLogParser {

	public static List<Map> parser(String logText){
		List<Map> parserList=new ArrayList<Map>();
		Map<String,String> rowMap=new HashMap<String,String>();
		
		String[] messages= logText.split(" ");

		// Each field needs more tokens than its index plus one, so hostname needs eight tokens.
		if(messages.length>7){
			rowMap.put("hostname", messages[6]);
		}
		if(messages.length>8){
			rowMap.put("ip", messages[7]);
		}
		if(messages.length>9){
			rowMap.put("command", messages[8]);
		}
			
		if(rowMap.size()>0){
			parserList.add(rowMap);
		}
		return parserList;
	}
}
