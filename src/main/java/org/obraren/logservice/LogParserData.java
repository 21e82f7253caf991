/*
 * Routes one raw log line to a format-specific parser chosen by a numeric type code. Before
 * dispatch, getShortString rewrites the text for codes 22, 19 and 18. Each parser returns a list
 * of maps from field name to string value. A null result means empty input or an unrecognised
 * code. main shows the expected input shape "code;logtext".
 */
package org.obraren.logservice;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.obraren.logservice.parser.ApacheParser;
import org.obraren.logservice.parser.IISParser;
import org.obraren.logservice.parser.IISParser2;
import org.obraren.logservice.parser.LinuxLogParser;
import org.obraren.logservice.parser.NethttplogParser;
import org.obraren.logservice.parser.NetlogParser;
import org.obraren.logservice.parser.NginxlogParser;
import org.obraren.logservice.parser.SwitchLogParser;
import org.obraren.logservice.parser.TOSParser;
import org.obraren.logservice.parser.TomcatParser;
import org.obraren.logservice.parser.TopsecOSParser;
import org.obraren.logservice.parser.WeblogicLogParser;
import org.obraren.logservice.parser.WinLogParser;

public class LogParserData {

	 
	public List<Map> getLogParserMap(String logText,String logType){
		// Null or empty text yields null, not an empty list, so callers must check for null.
		if(logText==null||logText.equals("")){
			return null;
		}
		// The reshaping runs first, so the Tomcat, Apache and switch parsers only ever see the
		// rewritten text.
		logText=getShortString(logText,logType);
		// Codes are compared as strings. Any code not listed, such as "29", falls through to null.
		// Code "17" goes to LinuxLogParser, not LinuxLogParser2.
		if("22".equals(logType)){//tomcat
	      return TomcatParser.parser(logText);
		}else if("21".equals(logType)){//iis
		  return IISParser.parser(logText);
		}else if("19".equals(logType)){//apache
			return ApacheParser.parser(logText);
		}else if("26".equals(logType)){//IIS(WindowsServerSystem)
			return IISParser2.parser(logText);
		}else if("25".equals(logType)){//防火墙日志
			return TopsecOSParser.parser(logText);
		}else if("27".equals(logType)){//负载均衡
			return TOSParser.parser(logText);
		}else if("20".equals(logType)){//nginx
			return NginxlogParser.parser(logText);
		}else if("23".equals(logType)){//weblogic
			return WeblogicLogParser.parser(logText);
		}else if("24".equals(logType)){//网络日志
			return NetlogParser.parser(logText);
		}else if("16".equals(logType)){
			return WinLogParser.parser(logText);
		}else if("18".equals(logType)){
			return SwitchLogParser.parser(logText);
		}else if("17".equals(logType)){
			return LinuxLogParser.parser(logText);
		}else if("28".equals(logType)){//network http log
			return NethttplogParser.parser(logText);
		}
		return null;
	}

	private String getShortString(String logText,String logType){
		String result=logText;
		String actime_str="";
		String hostname_str = "";
		// For Tomcat and Apache, the text between the first "[" and the first "]" is moved to the
		// front and the rest after "]" is appended. Anything before "[" is dropped. Example: "host
		// - [t1 +0800] GET" becomes "t1 +0800 GET". If "[" is at position 0 or "]" does not follow
		// it, the text passes through unchanged.
		if("22".equals(logType)||"19".equals(logType)){
			int begin=logText.indexOf("[");
			int end=logText.indexOf("]");
			if(begin>0&&end>begin){
				result=logText.substring(begin+1, end);
				actime_str = result;
				result=result+logText.substring(end+1, logText.length());
			}
		}else if("18".equals(logType)){//交换机日志
			// Builds "devip,ipaddr,tail". The offsets 7 and 8 are the lengths of "-DevIP=" and
			// "-IPAddr=". If "-DevIP=" is absent or not followed by "-Task=", the first part stays
			// the whole original text.
			int devip=logText.indexOf("-DevIP=");
			int Task=logText.indexOf("-Task=");
			
			int ipaddr = logText.indexOf("-IPAddr=");//user
			int params=logText.indexOf("-User=");
			int length=logText.indexOf(";");
			
			if(devip>0&&Task>devip){
				result=logText.substring(devip+7, Task);
			}
			if(ipaddr>0&&params>ipaddr){
				actime_str=logText.substring(ipaddr+8, params);
			}
			// The tail is everything after the first ";". Without a ";" it stays empty, leaving a
			// trailing comma.
			if(length>0){
				hostname_str=logText.substring(length+1, logText.length());
			}
			result=result+","+actime_str+","+hostname_str;
		}else if("20".equals(logType)){//nginx日志
			// Nginx text, Weblogic text and every other code are passed on unchanged.
			result=logText;
		}else if("23".equals(logType)){//Weblogic日志
			
		}
		return result;
	}

	public static void main(String[] args){
		
		// The code before the first ";" selects the parser. Here 24 routes to NetlogParser, which
		// splits the tab-separated remainder into ten fields.
		String word = "24;203.0.113.57\t80\t172.18.72.8\t43974\tTCP\t1460\t0\t1\t0\t2017-06-27 05:47:26";
		LogParserData lpd = new LogParserData();
		// Only the first ";" separates the code, so any later semicolons stay in the log text.
		List<Map> parserList = lpd.getLogParserMap(word.substring(word.indexOf(";")+1, word.length()), word.split(";")[0]);
		
		// Iterates without a null check, which holds here because code 24 with non-empty text
		// returns a list.
		for(Map<String, String> parserData : parserList){
			
			Iterator<Entry<String, String>> it = parserData.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
			}
		}
		
	}
}
