/*
 * Exercises LogParserData.getLogParserMap, which picks a parser by a numeric type code and turns
 * one log text into a list of field maps, and also calls several parser classes directly. Each
 * assertion joins a few fields with spaces, so one comparison checks many fields at once. Unknown
 * codes and empty text give null, while text that a known parser cannot read gives an empty list.
 */
package org.obraren.logservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.Year;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.obraren.logservice.parser.IISParser;
import org.obraren.logservice.parser.IISParser2;
import org.obraren.logservice.parser.LinuxLogParser2;
import org.obraren.logservice.parser.NethttplogParser;
import org.obraren.logservice.parser.SwitchLogParser;
import org.obraren.logservice.parser.WinLogParser2;

public class LogParserDataTest {

    private final LogParserData data = new LogParserData();

    /** Splits "type;text" as ServerFilterBolt does and returns the first parsed map. */
    private Map<?, ?> parse(String word) {
        // The type is everything before the first semicolon and the text is everything after it,
        // so a later semicolon stays in the text: "18;x -DevIP=...;a b" gives type 18 and text "x
        // -DevIP=...;a b".
        List<Map> parsed = data.getLogParserMap(word.substring(word.indexOf(";") + 1), word.split(";")[0]);
        return parsed.get(0);
    }

    @Test
    public void parsesANetworkLogLineByItsTypeCode() {
        Map<?, ?> m = parse("24;203.0.113.57\t80\t172.18.72.8\t43974\tTCP\t1460\t1\t1\t0\t2017-06-27 05:47:26");
        // Ten tab-separated values give ten entries, mapped to keys by their position.
        assertEquals(10, m.size());
        assertEquals("203.0.113.57", m.get("source_ip"));
        assertEquals("80", m.get("source_port"));
        assertEquals("172.18.72.8", m.get("des_ip"));
        assertEquals("1", m.get("syn"));
        assertEquals("1", m.get("ack"));
        assertEquals("2017-06-27 05:47:26", m.get("asctime"));
    }

    @Test
    public void eachTypeCodeReadsItsFormat() {
        // Code 22 reads the time from the bracket without its +0800 zone, and joins the separate
        // Mozilla and /5.0 fields into one user agent.
        Map<?, ?> m = parse("22;web1 [2017-06-27 05:47:26 +0800],1.1.1.1,2.2.2.2,GET,200,/a,q=1,-,Mozilla,/5.0,sid=1,8080");
        assertEquals("2017-06-27 05:47:26 1.1.1.1 Mozilla/5.0 8080",
            m.get("acetime") + " " + m.get("client_ip") + " " + m.get("user_agent") + " " + m.get("server_port"));
        // Code 19 takes the hostname and time from the tokens after "a b c" inside the bracket.
        m = parse("19;x [a b c web1 2017-06-27 05:47:26],1.1.1.1,2.2.2.2,GET,200,/a,q=1,-,80,sid=1,Mozilla,/5.0");
        assertEquals("web1 2017-06-27 05:47:26 GET 80 Mozilla/5.0",
            m.get("hostname") + " " + m.get("acetime") + " " + m.get("reqmethod") + " " + m.get("server_port")
                + " " + m.get("user_agent"));
        m = parse("21;a b c web1 2017-06-27 20:47:26 2.2.2.2 GET /a q=1 80 1.1.1.1 Mozilla sid=1 - 200");
        // Code 21 shifts the time by eight hours: 20:47:26 on the 27th becomes 04:47:26 on the
        // 28th.
        assertEquals("2017-06-28 04:47:26 1.1.1.1 200", m.get("acetime") + " " + m.get("client_ip") + " " + m.get("status"));
        m = parse("26;a b c web1 2017-06-27 05:47:26 x 2.2.2.2 GET /a q=1 80 y 1.1.1.1 Mozilla 200");
        assertEquals("2017-06-27 05:47:26 2.2.2.2 1.1.1.1 80",
            m.get("acetime") + " " + m.get("server_ip") + " " + m.get("client_ip") + " " + m.get("server_port"));
        // Code 25 starts a new row at each id=tos, so this text gives two rows, and quoted values
        // such as msg keep their inner space.
        List<Map> rows = data.getLogParserMap("id=tos time=\"2017-06-27 05:47:26\" src=1.1.1.1 dst=2.2.2.2 sport=5 "
            + "dport=80 proto=TCP rule=accept msg=\"a b\" id=tos src=3.3.3.3 ", "25");
        assertEquals(2, rows.size());
        assertEquals("2017-06-27 05:47:26 1.1.1.1 80 TCP accept a b", rows.get(0).get("acetime") + " "
            + rows.get(0).get("source_ip") + " " + rows.get(0).get("des_port") + " " + rows.get(0).get("type") + " "
            + rows.get(0).get("action") + " " + rows.get(0).get("message"));
        // The second row takes its source from its own segment, not from the first row.
        assertEquals("3.3.3.3", rows.get(1).get("source_ip"));
        m = parse("27;1.1.1.1 2.2.2.2 GET 200 /a x");
        assertEquals("1.1.1.1 200 /a", m.get("client_ip") + " " + m.get("status") + " " + m.get("uri_stem"));
        m = parse("20;1.1.1.1 27/Jun/2017:05:47:26 - GET /a HTTP/1.1 200 -");
        assertEquals("1.1.1.1 27/Jun/2017:05:47:26 GET 200", m.get("client_ip") + " " + m.get("acetime") + " "
            + m.get("reqmethod") + " " + m.get("status"));
        m = parse("23;a b c d e 2017-06-27 05:47:26 x\t-\t1.1.1.1\t2.2.2.2\tGET\t200\t/a\tq=1\t-\tMozilla\tsid=1\tz");
        assertEquals("2017-06-27 05:47:26 1.1.1.1 sid=1", m.get("acetime") + " " + m.get("client_ip") + " " + m.get("cookie"));
        // A code 24 line with only two columns still parses, giving a map of just those two
        // entries.
        m = parse("24;1.1.1.1\t80");
        assertEquals(2, m.size());
        m = parse("16;<13> 2017 web1 a b c d EventID=\"4624\" SourceAddress=\"1.1.1.1\" SourcePort=\"5\" "
            + "TargetUserName=\"bob\" EventReceivedTime=\"2017-06-27 05:47:26\" ");
        assertEquals("web1 4624 1.1.1.1 bob 2017-06-27 05:47:26", m.get("hostname") + " " + m.get("eventID") + " "
            + m.get("source_ip") + " " + m.get("User_name") + " " + m.get("actimestr"));
        // Code 18 reads hostname, ip and command from the fifth to seventh tokens after the inner
        // semicolon, so the hostname here is e.
        m = parse("18;x -DevIP=10.0.0.1 -Task=t -IPAddr=u -User=v;a b c d e host ip cmd");
        assertEquals("e host ip", m.get("hostname") + " " + m.get("ip") + " " + m.get("command"));
        m = parse("17;a EventReceivedTime=\"2017-06-27 05:47:26\" b");
        assertEquals("2017-06-27 05:47:26", m.get("actimestr"));
        // Code 28 needs seven tab columns; the six-column line in the last test gives an empty
        // list.
        m = parse("28;1.1.1.1\t5\t2.2.2.2\t80\t2017-06-27 05:47:26\texample.com\t/a?q=1");
        assertEquals("1.1.1.1 example.com /a?q=1", m.get("source_ip") + " " + m.get("uri_host") + " " + m.get("uri_query"));
    }

    @Test
    public void theSecondFormParsersReadTheirFormats() {
        Map<?, ?> m = IISParser2.parser("a b c web1 2017-06-27 05:47:26 x 2.2.2.2 GET /a q=1 80 y 1.1.1.1 Mozilla 200").get(0);
        assertEquals("web1 GET /a 200", m.get("hostname") + " " + m.get("reqmethod") + " " + m.get("uri_stem") + " " + m.get("status"));
        m = LinuxLogParser2.parser("Jun 27 05:47:26 web1 sshd[1]: session opened").get(0);
        // Syslog stamps carry no year, so the parser adds the current one, and the expected value
        // is built with Year.now() as well.
        assertEquals(Year.now() + "-06-27 05:47:26 web1", m.get("acetime") + " " + m.get("hostname"));
        m = WinLogParser2.parser("<13>Mar 5 10:20:30 web1 Security [4624] logon ok").get(0);
        assertEquals(Year.now() + "-03-05 10:20:30 web1 4624", m.get("acetime") + " " + m.get("hostname") + " " + m.get("Event_id"));
        m = WinLogParser2.parser("Mar 5 10:20:30 web1 Security [4624] logon ok").get(0); // no priority bracket
        assertEquals(Year.now() + "-03-05 10:20:30 web1", m.get("acetime") + " " + m.get("hostname"));
        m = WinLogParser2.parser("<13>Mar  5 10:20:30 web1 Security [4624] logon ok").get(0); // day padded to two places
        assertEquals(Year.now() + "-03-05 10:20:30 web1", m.get("acetime") + " " + m.get("hostname"));
        // A space-padded day of 5 still becomes 06-05.
        m = LinuxLogParser2.parser("Jun  5 05:47:26 web1 sshd[1]: session opened").get(0);
        assertEquals(Year.now() + "-06-05 05:47:26 web1", m.get("acetime") + " " + m.get("hostname"));
    }

    @Test
    public void shortOrUnknownLinesGiveNoFields() {
        // Empty text for a known code and the unknown code 99 both give null rather than an empty
        // list.
        assertNull(data.getLogParserMap("", "24"));
        assertNull(data.getLogParserMap("1.1.1.1\t80", "99"));
        assertTrue(NethttplogParser.parser("1.1.1.1\t5\t2.2.2.2\t80\t2017-06-27 05:47:26\texample.com").isEmpty());
        // Too few tokens for their format make these parsers return an empty list, not null.
        assertTrue(IISParser.parser("a b c web1 2017-06-27").isEmpty());
        assertTrue(SwitchLogParser.parser("a b c d e f g").isEmpty());
        // Code 17 text that lacks EventReceivedTime, and code 25 text with no record, both give
        // empty lists.
        assertTrue(data.getLogParserMap("a b c", "17").isEmpty());
        assertTrue(data.getLogParserMap("x", "25").isEmpty());
    }
}
