/*
 * Maps the comma-joined text built by getShortString for code 22 to one field map. The bracketed
 * time leads the first segment. Later segments go to fixed field names once enough segments exist.
 */
package org.obraren.logservice.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TomcatParser {

	public static List<Map> parser(String logText){
		List<Map> parserList=new ArrayList<Map>();
		Map<String,String> maps=new HashMap<String,String>();
		String[] result_array=logText.split(",");
		// split returns at least one element for any input, so reading index 0 is always possible.
		String[] date1=result_array[0].split(" ");
		// With seven or more space tokens, hostname is token 4 and the time is tokens 5 and 6.
		// With three to six tokens, the time is tokens 0 and 1 and no hostname is set.
		if(date1.length>6){
			maps.put("hostname", date1[4]);
			maps.put("acetime", date1[5]+" "+date1[6]);
		}else if(date1.length>2){
			maps.put("acetime", date1[0]+" "+date1[1]);
		}
		if(result_array.length>2){
			maps.put("client_ip", result_array[1]);
		}
		if(result_array.length>3){
			maps.put("server_ip", result_array[2]);
		}
		if(result_array.length>4){
			maps.put("reqmethod", result_array[3]);
		}
		if(result_array.length>5){
			maps.put("status", result_array[4]);
		}
		if(result_array.length>6){
			maps.put("uri_stem", result_array[5]);
		}
		if(result_array.length>7){
			maps.put("uri_query", result_array[6]);
		}
		if(result_array.length>8){
			maps.put("referer", result_array[7]);
		}
		if(result_array.length>9){
			// Rejoins segments 8 and 9 without the comma that split them.
			maps.put("user_agent", result_array[8]+result_array[9]);
		}
		if(result_array.length>10){
			maps.put("cookie", result_array[10]);
		}
		// Server_port at index 11 needs at least twelve segments.
		if(result_array.length>11){
			maps.put("server_port", result_array[11]);
		}
		
			if(maps.size()>0){
				parserList.add(maps);
			}
		return parserList;
	}
}
