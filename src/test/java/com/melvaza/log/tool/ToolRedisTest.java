/*
 * Checks ToolRedis, which keeps sites and per-key feature rule lists in Redis, against a local
 * server. The methods run in name order because they share the static plugin state and the stored
 * data. a_ runs before any plugin is set. b_ sets plugins for both root keys and stores a site and
 * rules. c_ sets the site plugin again and reads back the site b_ stored.
 */
package com.melvaza.log.tool;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.jfinal.plugin.redis.Redis;
import com.melvaza.log.model.FetureMatch;
import com.melvaza.log.model.Site;

import java.util.List;
import java.util.Map;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Against the Redis on this machine, 127.0.0.1:6379. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ToolRedisTest {

    /**
     * Lets the lambdas below throw checked exceptions, which Runnable does not allow.
     */
    private interface Call {
        void run() throws Exception;
    }

    @Test
    public void a_storeOrGetBeforeInitThrows() {
        // Each of the four store and get calls must fail with the same init message while no
        // plugin has been set.
        for (Call call : asList((Call) () -> ToolRedis.siteGet("10.1.1.5", "80"), () -> ToolRedis.siteStore(new Site()),
                () -> ToolRedis.fetureMatchGet("login"), () -> ToolRedis.fetureMatchStore("login", "uri", asList()))) {
            try {
                call.run();
                fail("no exception");
            } catch (Exception e) {
                assertEquals("请初始化redis 链接", e.getMessage());
            }
        }
    }

    @Test
    public void b_storesSitesAndFeatureRules() throws Exception {
        ToolRedis.setRedisPlugin(ToolRedis.SITE_ROOT_KEY, "127.0.0.1", "6379");
        ToolRedis.setRedisPlugin(ToolRedis.FEATUREMATCH_ROOT_KEY, "127.0.0.1", null);
        Site site = new Site();
        site.setServiceip("10.1.1.5");
        site.setServiceport("80");
        site.setSysname("portal");
        ToolRedis.siteStore(site);
        assertEquals("portal", ToolRedis.siteGet("10.1.1.5", "80").getSysname());

        // Clears whatever earlier runs stored under login, so the counts below come from this run
        // alone.
        Redis.use(ToolRedis.FEATUREMATCH_ROOT_KEY).del("login");
        ToolRedis.fetureMatchStore("login", "uri", asList(new FetureMatch(), new FetureMatch()));
        ToolRedis.fetureMatchStore("login", "agent", asList(new FetureMatch()));
        Map<String, List<FetureMatch>> rules = ToolRedis.fetureMatchGet("login");
        assertEquals(2, rules.get("uri").size());
        assertEquals(1, rules.get("agent").size());
    }

    @Test
    public void c_aSecondInitForTheSameRootKeyReplacesThePlugin() throws Exception {
        ToolRedis.setRedisPlugin(ToolRedis.SITE_ROOT_KEY, "127.0.0.1", "6379");
        assertEquals("portal", ToolRedis.siteGet("10.1.1.5", "80").getSysname());
        // Only port 80 was stored in b_, so port 8443 finds nothing and yields null.
        assertNull(ToolRedis.siteGet("10.1.1.5", "8443"));
    }
}
