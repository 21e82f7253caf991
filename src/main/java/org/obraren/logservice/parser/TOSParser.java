/*
 * Maps the first five space-separated tokens of a load-balancer line to client, server, method,
 * status and uri_stem.
 */
package org.obraren.logservice.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TOSParser {

	public static List<Map> parser(String logText){
		
		List<Map> parserList=new ArrayList<Map>();
		Map<String,String> maps=new HashMap<String,String>();
		
		String[] result_array= logText.split(" ");
		// A token at index i is stored only when there are more than i+1 tokens. A line of exactly
		// five tokens therefore gets no uri_stem.
		if(result_array.length>1){
			maps.put("client_ip", result_array[0]);
		}
		if(result_array.length>2){
			maps.put("server_ip", result_array[1]);
		}
		if(result_array.length>3){
			maps.put("reqmethod", result_array[2]);
		}
		if(result_array.length>4){
			maps.put("status", result_array[3]);
		}
		
		if(result_array.length>5){
			maps.put("uri_stem", result_array[4]);
		}
		
		if(maps.size()>0){
			parserList.add(maps);
		}
	return parserList;
	}
}
