/*
 * Maps the comma-joined text produced by getShortString for code 19 to one field map. The first
 * segment carries the time and, in the longer form, the hostname. Each later field is stored only
 * when enough segments exist. The result is an empty list or a list with one map.
 */
package org.obraren.logservice.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApacheParser {
	
	public static List<Map> parser(String logText){
		
		List<Map> parserList=new ArrayList<Map>();
		Map<String,String> maps=new HashMap<String,String>();
		String[] result_array=logText.split(",");
		if(result_array.length<1){//数据长度不够
			return null;
		}
		String[] date1=result_array[0].split(" ");
		// With six or more space tokens, hostname is token 3 and the time is tokens 4 and 5. With
		// four or five tokens, the first three tokens are used instead.
		if(date1.length>5)
		{
			maps.put("hostname",date1[3]);
			maps.put("acetime",date1[4]+" "+date1[5]);
		}
		else if(date1.length>3)
		{
			maps.put("hostname",date1[0]);
			maps.put("acetime",date1[1]+" "+date1[2]);
		}
		
		// A segment at index i is stored only when there are more than i+1 segments. With three
		// segments, client_ip is set but server_ip, at index 2, is not.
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
			maps.put("server_port", result_array[8]);
		}
		// Cookie uses the same more-than-nine test as server_port.
		if(result_array.length>9){
			maps.put("cookie", result_array[9]);
		}
		if(result_array.length>11){
			// Rejoins segments 10 and 11 without the comma that split them apart.
			maps.put("user_agent", result_array[10]+result_array[11]);
		}

		
		
			if(maps.size()>0){
				parserList.add(maps);
			}
		return parserList;
	}
}
