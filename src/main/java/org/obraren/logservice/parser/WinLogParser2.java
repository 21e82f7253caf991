/*
 * Parses one syslog-style Windows event line into a single map holding a reformatted timestamp,
 * the hostname and the event ID when that ID is in a fixed list. The timestamp carries no year, so
 * the current year is put in front before parsing with English month names. The result is
 * rewritten as yyyy-MM-dd HH:mm:ss.
 */
package org.obraren.logservice.parser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.obraren.logservice.util.FieldMatch;

public class WinLogParser2 {
    public static List<Map> parser(String text){
        List<Map> parserList =new ArrayList<>();
        Map<String,String>  maps=new HashMap<>();
        // Captures the first bracketed integer without a leading zero, such as "[4624]".
        String eventID = FieldMatch.fieldMatch("\\[(-?[1-9]\\d*)\\]",text);
        String[] eventIDs =new String[]{"4624","4625","4634","4688","4689","4663","4656","4719","4907","4720","4738",
                "4722","4725","4726","4","616"};
        String[] eventIDs03 =new String[]{"528","529","538","592","593","567","560","623","811","624","642","626","629","630"};
        System.out.println( " start:"+eventID);
        // Runs of spaces count as one, so a day padded to two places ("Mar  5") stays one token.
        String[] parts =text.split(" +");
        // The month is what follows the priority bracket in parts[0], or all of it without one.
        String[] acdtime=parts[0].split(">");

        if(parts.length > 3) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy MMM d HH:mm:ss", Locale.ENGLISH);
            Date dt = new Date();
            int year = dt.getYear() + 1900; // 得到当前的年份
            // For "<13>Jan  7 10:02:03 host ...", parts begins "<13>Jan", "7", "10:02:03". That
            // gives "<year> Jan 7 10:02:03", which becomes "<year>-01-07 10:02:03".
            String actimestr = year + " " + acdtime[acdtime.length - 1] + " " + parts[1] + " " + parts[2];
            try {
                Date d = formatter1.parse(actimestr);
                actimestr = formatter.format(d);
            } catch (Exception e) {
                e.printStackTrace();
            }
            maps.put("acetime", actimestr);
        }

        // The hostname is the fourth token, stored only when there are at least seven tokens.
        if(parts.length > 6) {maps.put("hostname", parts[3]);}

        if(maps.size() >0)
        {
            parserList.add(maps);
        }

        // The map is already in the list, so an Event_id added here shows up in the result. If the
        // map was empty and left out, the ID is lost. A null eventID matches no entry.
        for(int i=0; i<eventIDs.length; i++)
        {
            String eventIDstr=eventIDs[i];
            if(eventIDstr.equals(eventID))
            {
                maps.put("Event_id",eventID);
                break;
            }
        }
        return parserList;
    }
}
