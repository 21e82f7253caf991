/*
 * Turns one tab-separated WebLogic access-log line into a single map of named columns. It returns
 * a list holding that map, or an empty list when nothing was stored.
 */
package org.obraren.logservice.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeblogicLogParser {
    public static List<Map> parser(String text)
    {
        List<Map> parserList =new ArrayList<>();
        Map<String,String>  maps=new HashMap<>();

        String[] parts =text.split("\\t");

        // The first column is split on single spaces, and tokens 5 and 6 joined by a space become
        // acetime only when there are at least eight tokens.
        String[] timeParts =parts[0].split(" ");


        if(timeParts.length >7)  {maps.put("acetime", timeParts[5]+" "+timeParts[6]);}

        // Each column is taken only when at least one more column follows it, so a line needs four
        // columns before client_ip is stored.
        if(parts.length > 3)   {maps.put("client_ip", parts[2]);}

        if(parts.length > 4)    {maps.put("server_ip", parts[3]);}


        if(parts.length > 5)    {maps.put("reqmethod", parts[4]);}

        if(parts.length > 6)    {maps.put("status", parts[5]);}

        if(parts.length > 7)    {maps.put("uri_stem", parts[6]);}

        if(parts.length > 8)    {maps.put("uri_query", parts[7]);}

        if(parts.length > 9)    {maps.put("referer", parts[8]);}

        if(parts.length > 10)    {maps.put("user_agent", parts[9]);}

        if(parts.length > 11)    {maps.put("cookie", parts[10]);}


        if(maps.size() >0)
        {
            parserList.add(maps);
        }

        return parserList;
    }
}
