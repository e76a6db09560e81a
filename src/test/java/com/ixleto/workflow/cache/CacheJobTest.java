/*
 * Tests the workflow caches against a started database. The full cache build runs first, and its
 * rows are then read back by key and cache name through CacheTableAccessor. Single stores then
 * rebuild the location cache and the role cache on their own connections. CacheMap is driven
 * directly with an entry that is always expired, and the entitlement refresh is checked by object
 * identity in the main map. Cache_Starter is pointed at a local HttpServer that fails the cache
 * call, so that the order of the calls that follow can be checked.
 */
package com.ixleto.workflow.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixleto.workflow.entity.Country_Entity;
import com.ixleto.workflow.entity.Process_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.Queue_Entity;
import com.ixleto.workflow.entity.Task_Entity;
import com.ixleto.workflow.entity.WFGroup_Entity;
import com.ixleto.workflow.entity.WFLocation_Entity;
import com.ixleto.workflow.entity.WFEntitlementsCacheEntity;
import com.ixleto.workflow.primaryKey.ProcessTask_PrimaryKey;
import com.ixleto.workflow.store.DatabaseUtility_Store;
import com.ixleto.workflow.store.Location_Store;
import com.ixleto.workflow.store.Role_Store;
import com.ixleto.workflow.tools.ServiceLocator;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The caches: those of the cache start read back through CacheTableAccessor, the OW_SETUP
 * cache as the stores read it; CacheMap's rules; the entitlement swap of CacheRefreshManager;
 * Cache_Starter when the cache call fails.
 * Needs the database started.
 */
public class CacheJobTest {

    @Test
    public void cacheStartBuildsTheCachesTheStoresRead() throws Exception {
        // buildCaches must return something that prints as []. It runs first because every lookup
        // below reads the caches it fills.
        assertEquals("[]", String.valueOf(CacheRefreshManager.getInstance().buildCaches()));
        CacheTableAccessor lCache = new CacheTableAccessor();
        // The row is cast before it is checked, so a missing item type fails as a
        // NullPointerException on the next line rather than as an assertion.
        Product_Entity lProduct = (Product_Entity) lCache.getRowFromCache(Integer.valueOf(4001), "ow_itemtype");
        assertEquals("CACHE_ITEM", lProduct.getProductLabel());
        // the label in the column of language fr, LANG_FR of OW_SETUP
        assertEquals("Article cache", lProduct.getMultiLingMap().get("fr"));
        assertEquals("DEMO_INTRODUCE", ((Queue_Entity) lCache.getRowFromCache(Integer.valueOf(201), "ow_queue")).getQueueLabel());
        Process_Entity lProcess = (Process_Entity) lCache.getRowFromCache(Integer.valueOf(10), "ow_process");
        assertEquals(1, lProcess.getApplicationId());
        // Task_Store.buildTaskCache's (+) joins run through the dialect layer
        Task_Entity lTask = (Task_Entity) lCache.getRowFromCache(new ProcessTask_PrimaryKey(10, 103), "ow_task");
        assertEquals("DEMO_REFNO", lTask.getTaskName());
        assertEquals(203, lTask.getDefaultQueueId());
        // the country GB of db/28-web.sql, which no entity of TB_ENTITY_COUNTRY names
        Country_Entity lCountry = (Country_Entity) lCache.getRowFromCache("GB", "ISO_COUNTRY");
        // The null guard turns a missing country into an assertion failure against null instead of
        // a NullPointerException.
        assertEquals("United Kingdom", lCountry == null ? null : lCountry.getCountryName());

        // the stores read the OW_SETUP cache under the module, the languages grouped under LANG
        Connection lConn = ServiceLocator.getInstance().getConnection();
        try {
            DatabaseUtility_Store lStore = new DatabaseUtility_Store();
            lStore.setConnection(lConn);
            // assertSame requires the store to hand back the very object held in the OW_SETUP
            // cache under LANG, not an equal copy or a fresh read.
            assertSame(lCache.getRowFromCache("LANG", "OW_SETUP"), lStore.getDataObjList("LANG"));
            assertEquals("LANG_FR", lStore.getLangColumnName("fr"));
        } finally {
            lConn.close();
        }
    }

    @Test
    public void theLocationCacheHoldsEveryDaylightPeriodOfTheLocation() throws Exception {
        // The inserts below are undone by the rollback in finally, so the seed rows of OW_DAYLIGHT
        // are left as they were.
        Connection lConn = ServiceLocator.getInstance().getConnection(false);
        try {
            // two summer times of DEMO_LOC (db/03-seed-demo.sql), rolled back at the end
            lConn.createStatement().executeUpdate("INSERT INTO OW_DAYLIGHT (LOCATION_CODE, NAME, STARTDATE, ENDDATE, "
                    + "DAYLIGHTTIME) VALUES ('DEMO_LOC', 'DEMO_LOC', TO_DATE('20260329', 'yyyymmdd'), "
                    + "TO_DATE('20261025', 'yyyymmdd'), 1)");
            lConn.createStatement().executeUpdate("INSERT INTO OW_DAYLIGHT (LOCATION_CODE, NAME, STARTDATE, ENDDATE, "
                    + "DAYLIGHTTIME) VALUES ('DEMO_LOC', 'DEMO_LOC', TO_DATE('20270328', 'yyyymmdd'), "
                    + "TO_DATE('20271031', 'yyyymmdd'), 1)");
            // Only the location cache is rebuilt, and on this same connection, so the build sees
            // the two uncommitted rows.
            new Location_Store().buildLocationCache(lConn);
            WFLocation_Entity lLocation = (WFLocation_Entity) new CacheTableAccessor().getRowFromCache("DEMO_LOC", "OW_LOCATION");
            // Each period is written as start,end,offset with dd/MM/yyyy dates and the offset to
            // four decimals, and the periods are joined by ';'. For example, 20260329 with
            // DAYLIGHTTIME 1 becomes 29/03/2026 and 1.0000. Both inserted periods must appear.
            assertEquals("29/03/2026,25/10/2026,1.0000;28/03/2027,31/10/2027,1.0000", lLocation.getDayLightDetails());
        } finally {
            lConn.rollback();
            lConn.close();
        }
    }

    @Test
    public void theRoleCacheIsReadFromTheWorkflowSchema() throws Exception {
        Connection lConn = ServiceLocator.getInstance().getConnection();
        // The catalog is saved so that the finally block can restore it before the connection is
        // closed.
        String lCatalog = lConn.getCatalog();
        try {
            // the connection's own schema is not the workflow schema that WFSchemaName names
            lConn.setCatalog("information_schema");
            new Role_Store().buildRoleCache(lConn);
            assertEquals(5001, ((WFGroup_Entity) new CacheTableAccessor().getRowFromCache("Admin", "OW_ROLE")).getRoleID());
        } finally {
            lConn.setCatalog(lCatalog);
            lConn.close();
        }
    }

    @Test
    public void cacheMapRefusesUnknownCachesAndDropsExpiredEntries() throws Exception {
        // Stub entry with identifier old and payload value that reports itself expired from the
        // start.
        ICacheable lExpired = new ICacheable() {
            public Object getIdentifier() { return "old"; }
            public Object getObject() { return "value"; }
            public boolean isExpired() { return true; }
        };
        try {
            // With boolNew false, a put into a cache name that does not exist throws
            // NoCacheExistsException instead of creating the cache.
            CacheMap.putCache(lExpired, "cache4000_none", false);
            fail("no cache may be created without boolNew");
        } catch (NoCacheExistsException e) {
            // expected
        }
        try {
            // A read from an unknown cache name throws the same exception.
            CacheMap.getCache("old", "cache4000_none");
            fail("unknown cache");
        } catch (NoCacheExistsException e) {
            // expected
        }
        // boolNew true creates cache4000 and stores the entry; the put does not reject an entry
        // that is already expired.
        CacheMap.putCache(lExpired, "cache4000", true);
        CacheMap.putCache(new CachedObject("kept", "new", 0), "cache4000", false);
        try {
            // The first read of the expired entry throws ObjectExpiredException and also drops it.
            // The next read relies on this, so these two blocks must stay in this order.
            CacheMap.getCache("old", "cache4000");
            fail("expired entry returned");
        } catch (ObjectExpiredException e) {
            // expected
        }
        // The entry is now gone, so the same read finds nothing.
        try {
            CacheMap.getCache("old", "cache4000");
            fail("expired entry still there");
        } catch (NoCachedObjectFoundException e) {
            // expected
        }
        // Dropping the expired entry leaves the other entry of the same cache in place.
        assertEquals("kept", CacheMap.getCache("new", "cache4000").getObject());

        CacheMap.putCache(new CachedObject("list", "q", 0), "Queue_ListContext", true);
        // clear empties cache4000 but leaves the Queue_ListContext entry readable, so it does not
        // empty every named cache.
        CacheMap.clear();
        // getCacheMap still returns cache4000 after clear: the cache is emptied, not removed.
        assertTrue(CacheMap.getCacheMap("cache4000").isEmpty());
        assertEquals("list", CacheMap.getCache("q", "Queue_ListContext").getObject());
    }

    @Test
    public void refreshEntitlementCacheSwapsInEachCache() {
        WFEntitlementsCacheEntity lEntity = new WFEntitlementsCacheEntity();
        CacheData lUsers = new CacheData();
        CacheData lGroups = new CacheData();
        CacheData lLoadBal = new CacheData();
        lEntity.setUserQueueCacheData(lUsers);
        lEntity.setGroupQueuesCacheData(lGroups);
        lEntity.setLoadBalUserCacheData(lLoadBal);
        // The refresh must report true and place each CacheData into the main map as given, not as
        // a copy. The keys are USER_QUEUES_CACHE, GROUP_QUEUES_CACHE and load_bal_users_cache, in
        // the case shown.
        assertTrue(CacheRefreshManager.getInstance().refreshEntitlementCache(lEntity));
        assertSame(lUsers, CacheMap.getMainMap().get("USER_QUEUES_CACHE"));
        assertSame(lGroups, CacheMap.getMainMap().get("GROUP_QUEUES_CACHE"));
        assertSame(lLoadBal, CacheMap.getMainMap().get("load_bal_users_cache"));
    }

    @Test
    public void cacheStarterStartsEngineAndDaemonWhenTheCacheCallFails() throws Exception {
        // Synchronized because the handler runs on the server's threads while the test thread
        // reads the list.
        final List<String> lCalls = Collections.synchronizedList(new ArrayList<String>());
        // Counts down once per request; three requests are expected.
        final CountDownLatch lDone = new CountDownLatch(3);
        // Port 0 lets the system pick a free port, which is read back through getAddress below.
        HttpServer lServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        lServer.createContext("/", exchange -> {
            String lPath = exchange.getRequestURI().toString();
            lCalls.add(lPath);
            byte[] lBody = "done".getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "text/html");
            // Only the cache servlet path gets 500; every other path gets 200.
            exchange.sendResponseHeaders(lPath.startsWith("/Workflow/CacheServlet") ? 500 : 200, lBody.length);
            exchange.getResponseBody().write(lBody);
            exchange.close();
            lDone.countDown();
        });
        lServer.start();
        try {
            // main gets the server's host and bound port, the application name DEMO, and three
            // further settings as strings.
            Cache_Starter.main(new String[] {"127.0.0.1", String.valueOf(lServer.getAddress().getPort()), "0", "0",
                    "DEMO", "true"});
            // The result of await is not checked; a timeout shows up as the size assertion
            // failing.
            lDone.await(20, TimeUnit.SECONDS);
            // Even after the cache call fails, the starter must request the engine start and then
            // the daemon start for DEMO, in that order.
            assertEquals(3, lCalls.size());
            assertEquals("/Workflow/CacheServlet", lCalls.get(0));
            assertEquals("/DEMO/startEngineServlet?appname=DEMO", lCalls.get(1));
            assertEquals("/DEMO/DaemonStartServlet?appname=DEMO", lCalls.get(2));
        } finally {
            // stop(0) closes the server without waiting for open exchanges.
            lServer.stop(0);
        }
    }
}
