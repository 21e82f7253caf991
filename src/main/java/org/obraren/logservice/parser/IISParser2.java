/*
 * Maps space-separated IIS tokens to named fields like IISParser, but most positions sit one
 * later. The time is stored as logged, with no shift, and no referer or cookie is read.
 */
package org.obraren.logservice.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IISParser2 {

	public static List<Map> parser(String logText){
		List<Map> parserList=new ArrayList<Map>();
		Map<String,String> maps=new HashMap<String,String>();
		
		String[] logs= logText.split(" ");
		if(logs.length>6){
			maps.put("hostname", logs[3]);
			maps.put("acetime", logs[4]+" "+logs[5]);
		}
		// Client_ip needs fourteen tokens; server_ip is token 7.
		if(logs.length>13){
			maps.put("client_ip", logs[13]);
		}
		if(logs.length>7){
			maps.put("server_ip", logs[7]);
		}
		if(logs.length>8){
			maps.put("reqmethod", logs[8]);
		}
		if(logs.length>15){
			maps.put("status", logs[15]);
		}
		if(logs.length>9){
			maps.put("uri_stem", logs[9]);
		}
		if(logs.length>10){
			maps.put("uri_query", logs[10]);
		}
	
		if(logs.length>14){
			maps.put("user_agent", logs[14]);
		}
		if(logs.length>11){
			maps.put("server_port", logs[11]);
		}
		
		if(maps.size()>0){
			parserList.add(maps);
		}
		return parserList;
	}
}
