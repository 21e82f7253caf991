/*
 * Maps up to ten tab-separated fields of a network log record to fixed names, storing each field
 * only when it is present. Fields after the tenth are ignored. In main's sample, "80" becomes
 * source_port, "TCP" becomes protocol and "1460" becomes message.
 */
package org.obraren.logservice.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetlogParser {

	
	public static List<Map> parser(String logText){
		
		List<Map> parserList=new ArrayList<Map>();
		Map<String,String> maps=new HashMap<String,String>();
		String[] result_array=logText.split("\\t");
		// Non-empty text always yields at least source_ip, so an empty list only follows from
		// trailing-tab cases where split drops the empty fields.
		if(result_array.length>=1){
			maps.put("source_ip", result_array[0]);
		}
		if(result_array.length>=2){
			maps.put("source_port", result_array[1]);
		}
		if(result_array.length>=3){
			maps.put("des_ip", result_array[2]);
		}
		if(result_array.length>=4){
			maps.put("des_port", result_array[3]);
		}
		if(result_array.length>=5){
			maps.put("protocol", result_array[4]);
		}
		if(result_array.length>=6){
			maps.put("message", result_array[5]);
		}
		if(result_array.length>=7){
			maps.put("syn", result_array[6]);
		}
		if(result_array.length>=8){
			maps.put("ack", result_array[7]);
		}
		if(result_array.length>=9){
			maps.put("protocol_http", result_array[8]);
		}
		if(result_array.length>=10){
			maps.put("asctime", result_array[9]);
		}
		
		if(maps.size()>0){
			parserList.add(maps);
		}
	return parserList;
	}

}
