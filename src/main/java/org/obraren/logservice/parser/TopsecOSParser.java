/*
 * Splits a text block into records at each "id=tos" marker and pulls key=value fields out of every
 * record with FieldMatch regexes, giving one map per record. Several keys are renamed on the way:
 * rule becomes action, proto becomes type and recorder becomes recode. Records where no field
 * matched are dropped, so the list can be shorter than the number of fragments, or empty.
 */
package org.obraren.logservice.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.obraren.logservice.util.FieldMatch;

public class TopsecOSParser {

    public static List<Map> parser(String text)
    {
        List<Map> outList =new ArrayList<>();

        // The text before the first marker is a fragment too, and it is kept only if it holds a
        // matching field.
        String[] parts =text.split("id=tos");
        for (int i = 0; i <= parts.length - 1; i++)
        {
            Map<String,String> rowMap=new HashMap<>();

            // Each pattern captures lazily up to the next whitespace, and quoted fields up to a
            // closing quote followed by whitespace. A field that ends a fragment with nothing
            // after it is therefore not captured, while "pri=6 " yields severity "6".
            String timestr = FieldMatch.fieldMatch("time=\"(.*?)\"\\s",parts[i]);
            String sourcestr = FieldMatch.fieldMatch("src=(.*?)\\s",parts[i]);
            String des_ipstr = FieldMatch.fieldMatch("dst=(.*?)\\s",parts[i]);
            String severitystr=FieldMatch.fieldMatch("pri=(.*?)\\s",parts[i]);
            String source_portstr=FieldMatch.fieldMatch("sport=(.*?)\\s",parts[i]);
            String des_portstr=FieldMatch.fieldMatch("dport=(.*?)\\s",parts[i]);
            String actionstr=FieldMatch.fieldMatch("rule=(.*?)\\s",parts[i]);
            String messagestr=FieldMatch.fieldMatch("msg=\"(.*?)\"\\s",parts[i]);
            String smacstr=FieldMatch.fieldMatch("smac=(.*?)\\s",parts[i]);
            String dmacstr=FieldMatch.fieldMatch("dmac=(.*?)\\s",parts[i]);
            String protestr=FieldMatch.fieldMatch("proto=(.*?)\\s",parts[i]);
            String recodestr=FieldMatch.fieldMatch("recorder=(.*?)\\s",parts[i]);


             // Only non-null results are stored, so no map holds a null value.
             if(timestr!=null)         { rowMap.put("acetime", timestr); }
             if(sourcestr!=null)       { rowMap.put("source_ip", sourcestr); }
             if(des_ipstr!=null)       { rowMap.put("des_ip", des_ipstr); }
             if(severitystr!=null)     { rowMap.put("severity", severitystr); }
             if(source_portstr!=null)  { rowMap.put("source_port", source_portstr); }
             if(des_portstr!=null)     { rowMap.put("des_port", des_portstr); }
             if(actionstr!=null)       { rowMap.put("action", actionstr); }
             if(messagestr!=null)      { rowMap.put("message", messagestr); }
             if(smacstr!=null)         { rowMap.put("smac", smacstr);  }
             if(dmacstr!=null)         { rowMap.put("dmac", dmacstr); }
             if(protestr!=null)        { rowMap.put("type", protestr); }
             if(recodestr!=null)       { rowMap.put("recode", recodestr); }


            if(rowMap.size() >0)
            {
                outList.add(rowMap);
            }

        }

        return outList;
    }
}
