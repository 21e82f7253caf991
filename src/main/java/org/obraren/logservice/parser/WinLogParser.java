/*
 * Extracts fields from one Windows event line of Name="value" attributes into a single map, along
 * with a hostname taken by position. Each attribute is found by its own FieldMatch regex and
 * stored only when a non-null value comes back. Some are stored under other keys: ThreadID as pid,
 * TargetUserName as User_name and EventReceivedTime as actimestr. The list holds that one map, or
 * is empty when nothing was found.
 */
package org.obraren.logservice.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.obraren.logservice.util.FieldMatch;

public class WinLogParser {

    public static List<Map> parser(String text){
        List<Map> parserList =new ArrayList<>();
        Map<String,String>  maps=new HashMap<>();


        // Every pattern needs a closing quote followed by whitespace, so an attribute that ends
        // the line is not captured.
        String eventID = FieldMatch.fieldMatch("EventID=\"(.*?)\"\\s",text);
        String source_ip = FieldMatch.fieldMatch("SourceAddress=\"(.*?)\"\\s",text);
        String dest_ip = FieldMatch.fieldMatch("DestAddress=\"(.*?)\"\\s",text);
        String source_port = FieldMatch.fieldMatch("SourcePort=\"(.*?)\"\\s",text);
        String  pid = FieldMatch.fieldMatch("ThreadID=\"(.*?)\"\\s",text);
        String  User_name = FieldMatch.fieldMatch("TargetUserName=\"(.*?)\"\\s",text);
        String pname = FieldMatch.fieldMatch("ProcessName=\"(.*?)\"\\s",text);
        String actimestr = FieldMatch.fieldMatch("EventReceivedTime=\"(.*?)\"\\s",text);
        String[] eventIDs =new String[]{"4624","4625","4634","4688","4689","4663","4656","4719","4907","4720","4738","4722","4725","4726"};
        String[] eventIDs03 =new String[]{"528","529","538","592","593","567","560","623","811","624","642","626","629","630"};
        // Prints the matched event ID to standard output on every call, or "null" when none
        // matched.
        System.out.println( " start:"+eventID);
        String[] parts =text.split(" ");
        String[] acdtime=parts[0].split(">");

        // The hostname is the third space-separated token, taken only when the line has at least
        // seven tokens.
        if(parts.length > 6) {maps.put("hostname", parts[2]);}

        if(actimestr!=null){ maps.put("actimestr",actimestr); }

        if(eventID!=null)   { maps.put("eventID",eventID); }

        if(source_ip!=null) { maps.put("source_ip",source_ip); }

        if(dest_ip!=null )   { maps.put("dest_ip",dest_ip); }

        if(source_port!=null)   { maps.put("source_port",source_port); }

        if(pid != null) {maps.put("pid",pid); }

        if(pname!=null) { maps.put("pname",pname);}

        if(User_name!=null) { maps.put("User_name",User_name);}

        if(maps.size() >0)
        {
            parserList.add(maps);
        }


        return parserList;
    }
}
