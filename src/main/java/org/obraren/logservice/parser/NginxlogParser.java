/*
 * Maps space-separated nginx tokens to named fields. The time is the single token 1, so a time
 * written with a space would be cut. The text reaches here unchanged from LogParserData.
 */
package org.obraren.logservice.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NginxlogParser {

	public static List<Map> parser(String logText){
		List<Map> parserList=new ArrayList<Map>();
		Map<String,String> maps=new HashMap<String,String>();
		
		String[] logs= logText.split(" ");
		if(logs.length>2){
			maps.put("acetime", logs[1]);
		}
		
		if(logs.length>1){
			maps.put("client_ip", logs[0]);
		}
		

		if(logs.length>4){
			maps.put("reqmethod", logs[3]);
		}
		
	
		if(logs.length>7){
			maps.put("status", logs[6]);
		}
		
		if(logs.length>5){
			maps.put("uri_stem", logs[4]);
		}
		
	
		if(logs.length>8){
			maps.put("referer", logs[7]);
		}
	
		if(logs.length>18){
			// Glues tokens 8 to 15 with no separator, then a space, then tokens 16 and 17. This
			// runs only when there are more than eighteen tokens.
			maps.put("user_agent", logs[8]+logs[9]+logs[10]+logs[11]+logs[12]+logs[13]+logs[14]+logs[15]+" "+logs[16]+logs[17]);
		}

		
		if(maps.size()>0){
			parserList.add(maps);
		}
		return parserList;
	}
}
