/*
 * Splits an IIS line on single spaces, maps fixed token positions to field names, and moves the
 * timestamp eight hours forward. The result is an empty list or a list with one map. Consecutive
 * spaces produce empty tokens that shift every later position.
 */
package org.obraren.logservice.parser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IISParser {

	public static List<Map> parser(String logText){
		List<Map> parserList=new ArrayList<Map>();
		Map<String,String> maps=new HashMap<String,String>();
		
		String[] logs= logText.split(" ");
		// At least seven tokens are needed before hostname and time are read.
		if(logs.length>6){
			maps.put("hostname", logs[3]);
			String actimestr=logs[4]+" "+logs[5];
			SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				// Example: "2017-06-27 05:47:26" becomes "2017-06-27 13:47:26". On a parse failure
				// the stack trace is printed and the unshifted text is stored.
				Date acetime=df.parse(actimestr);
				// shift the logged time forward by 8 hours
				actimestr=df.format(new Date(acetime.getTime()+3600L * 1000 * 8));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		
			maps.put("acetime", actimestr);
		}
		// Each field needs more tokens than its index. Client_ip at index 11 therefore needs
		// twelve tokens.
		if(logs.length>11){
			maps.put("client_ip", logs[11]);
		}
		if(logs.length>6){
			maps.put("server_ip", logs[6]);
		}
		if(logs.length>7){
			maps.put("reqmethod", logs[7]);
		}
		if(logs.length>15){
			maps.put("status", logs[15]);
		}
		if(logs.length>8){
			maps.put("uri_stem", logs[8]);
		}
		if(logs.length>9){
			maps.put("uri_query", logs[9]);
		}
		if(logs.length>14){
			maps.put("referer", logs[14]);
		}
		if(logs.length>12){
			maps.put("user_agent", logs[12]);
		}
		if(logs.length>13){
			maps.put("cookie", logs[13]);
		}
		if(logs.length>10){
			maps.put("server_port", logs[10]);
		}
		
		if(maps.size()>0){
			parserList.add(maps);
		}
		return parserList;
	}
}
