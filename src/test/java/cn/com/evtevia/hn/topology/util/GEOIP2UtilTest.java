/*
 * Checks the geolocation helper in a fixed name order, because its loaded database persists across
 * tests. A lookup before load throws, two public addresses resolve after load, and a private
 * address then fails.
 */
package cn.com.evtevia.hn.topology.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.evtevia.hn.topology.entity.DesClient;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Reads the GeoLite2 City database of geoip-database 1.0.97, which .ci/run unpacks into .geoip/. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GEOIP2UtilTest {

    private static String where(DesClient c) {
        // Joins the fields with spaces, with the dates as epoch milliseconds; the county is left
        // out.
        return String.join(" ", c.getIp(), c.getCountry(), c.getProvince(), c.getMunicipality(), c.getLongtitude(),
            c.getLatitude(), c.getCount() + "", c.getCreateDate().getTime() + "", c.getUpdateDate().getTime() + "");
    }

    @Test
    public void a_lookupBeforeLoadThrows() {
        try {
            GEOIP2Util.getDataFromGeoIP2("61.135.169.121", 1500000000L);
        } catch (Exception e) {
            assertEquals("请先调用 load 方法初始化数据库", e.getMessage());
            return;
        }
        // Reached only when the lookup returned normally.
        throw new AssertionError("no exception");
    }

    @Test
    public void b_locatesIpsInChineseWhereTheDatabaseHasIt() throws Exception {
        GEOIP2Util.load(".geoip/GeoLite2-City.mmdb");
        // The lookup sets a count of 1 and both dates to the given seconds times 1000. Names are
        // in Chinese where the database has them, so one region name below stays in English.
        assertEquals("61.135.169.121 中国 北京市 北京 116.3889 39.9288 1 1500000000000 1500000000000",
            where(GEOIP2Util.getDataFromGeoIP2("61.135.169.121", 1500000000L)));
        assertEquals("2.125.160.216 英国 Belfast 贝尔法斯特 -5.9326 54.5829 1 1500000060000 1500000060000",
            where(GEOIP2Util.getDataFromGeoIP2("2.125.160.216", 1500000060L)));
    }

    @Test
    public void c_anAddressNotInTheDatabaseThrows() throws Exception {
        try {
            GEOIP2Util.getDataFromGeoIP2("10.0.0.1", 1500000000L);
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("is not in the database"));
            return;
        }
        throw new AssertionError("no exception");
    }
}
