/*
 * Maps a tab-separated network HTTP record of exactly seven fields to named keys. Any other field
 * count gives an empty list.
 */
package org.obraren.logservice.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NethttplogParser {
	public static List<Map> parser(String logText){
		
		List<Map> parserList=new ArrayList<Map>();
		Map<String,String> maps=new HashMap<String,String>();
		String[] result_array=logText.split("\\t");
		if(result_array.length!=7){
			return parserList;//数据长度不够
		}
		// The length is exactly 7 here, so every check below passes. For example, fields a through
		// g give source_ip=a, source_port=b and so on, ending with uri_query=g.
		if(result_array.length>1){
			maps.put("source_ip", result_array[0]);
		}
		if(result_array.length>2){
			maps.put("source_port", result_array[1]);
		}
		if(result_array.length>3){
			maps.put("des_ip", result_array[2]);
		}
		if(result_array.length>4){
			maps.put("des_port", result_array[3]);
		}
		if(result_array.length>5){
			maps.put("asctime", result_array[4]);
		}
		if(result_array.length>6){
			maps.put("uri_host", result_array[5]);
		}
		if(result_array.length>=7){
			maps.put("uri_query", result_array[6]);
		}
		
		if(maps.size()>0){
			parserList.add(maps);
		}
	return parserList;
	}
}
