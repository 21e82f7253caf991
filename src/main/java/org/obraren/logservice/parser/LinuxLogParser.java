/*
 * Extracts the quoted EventReceivedTime value with a regex and stores it under "actimestr", unlike
 * the "acetime" key used by the other parsers. The pattern requires whitespace after the closing
 * quote.
 */
package org.obraren.logservice.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.obraren.logservice.util.FieldMatch;

public class LinuxLogParser {

	public static List<Map> parser(String logText){
		List<Map> parserList=new ArrayList<Map>();
		Map<String,String> maps=new HashMap<String,String>();
		String actimestr=FieldMatch.fieldMatch("EventReceivedTime=\"(.*?)\"\\s", logText);
		System.out.println("actimestr:"+actimestr);
		// A missing match leaves the map empty, so an empty list is returned.
		if(actimestr!=null){

			maps.put("actimestr",actimestr );
		}
		if(maps.size()>0){
			parserList.add(maps);
		}
		return parserList;
	}
}
