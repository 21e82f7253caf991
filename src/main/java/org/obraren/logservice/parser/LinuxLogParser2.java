/*
 * Parses a syslog-style line whose first three tokens are month, day and time. It adds the current
 * year and reformats the result as "yyyy-MM-dd HH:mm:ss". Example: "Jun 5 05:47:26" becomes
 * "<current year>-06-05 05:47:26". LogParserData does not dispatch to this class.
 */
package org.obraren.logservice.parser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LinuxLogParser2 {

	public static List<Map> parser(String logText){
		List<Map> parserList=new ArrayList<Map>();
		Map<String,String> maps=new HashMap<String,String>();
		
		// Runs of spaces count as one, so a day padded to two places ("Jun  5") stays one token.
		String[] logs= logText.split(" +");
		if(logs.length>3){
			
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy MMM d HH:mm:ss", Locale.ENGLISH);
		     
			String actimestr ;
			Date parsed;
		  	Date now = new Date(); 
		  	// getYear counts from 1900, so 1900 is added. A line logged in the previous year is
		  	// stamped with the current one.
		  	int year = now.getYear() + 1900;
		  	actimestr = year+" "+logs[0]+" "+logs[1]+" "+logs[2];
			try {
				parsed = formatter1.parse(actimestr);
				actimestr=formatter.format(parsed);
			} catch (Exception e) {
				e.printStackTrace();
			}  
			
			maps.put("acetime", actimestr);
		}
		// Hostname is token 3 but is only read when there are more than six tokens.
		if(logs.length>6){
			maps.put("hostname", logs[3]);
		}

		
		
			if(maps.size()>0){
				parserList.add(maps);
			}
		return parserList;
	}
}
