/*
 * Two tests each take a connection opened before the test and rolled back after it, so nothing
 * they write is kept; the caches are rebuilt in the same setup step. The first test saves a filter
 * through the store class that the entity names. A second entity, holding only the request id from
 * the save and a checker, then authorises it, and the test checks the live, history, work and
 * cache tables. The second test checks that setQuery rewrites the OW_USER_QUERY row of one user
 * and queue only.
 */
package com.ixleto.workflow.admin;

import static org.junit.Assert.assertEquals;

import com.ixleto.workflow.cache.CacheRefreshManager;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.Filter_Entity;
import com.ixleto.workflow.store.Filter_Store;
import com.ixleto.workflow.store.IStore;
import com.ixleto.workflow.tools.HashCodeUtility;
import com.ixleto.workflow.tools.ServiceLocator;

import java.sql.Connection;
import java.sql.Timestamp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Filters: a maker saves a queue filter of the DEMO review queue through
 * Filter_Store (its conditions as the JSON the filter screen posts) into OW_FILTER_WORK; a
 * checker authorises it into OW_FILTER under the id hashed from its code, it is audited in
 * OW_FILTER_HISTORY and the "filter" cache holds its where clause composed from the conditions.
 * Rolled back at the end.
 */
public class FilterStoreTest {

    /**
     * There is one bracketed condition, AMOUNT > 1000, with an empty logical operator and format,
     * so the composed clause has nothing to join.
     */
    private static final String CONDITIONS = "[{\"OPENINGBRACKET\":\"(\",\"ID\":\"AMOUNT\",\"OPERATOR\":\">\",\"VALUE\":\"1000\","
            + "\"CLOSINGBRACKET\":\")\",\"LOGICALOPERATOR\":\"\",\"FORMAT\":\"\"}]";

    private Connection mConn;

    @Before
    public void open() throws Exception {
        mConn = ServiceLocator.getInstance().getConnection(false);
        // the item type cache the server builds at start; authorising reads the filter's item type from it
        CacheRefreshManager.getInstance().buildCaches();
    }

    @After
    public void close() throws Exception {
        mConn.rollback();
        mConn.close();
    }

    /**
     * Instantiates whichever store class the entity reports through getStoreClassName, using its
     * no-argument constructor, and stamps it with the current time as its transaction time before
     * it is used.
     */
    private IStore store(Filter_Entity pEntity) throws Exception {
        IStore lStore = (IStore) Class.forName(pEntity.getStoreClassName()).getDeclaredConstructor().newInstance();
        lStore.setTransactionTime(new Timestamp(System.currentTimeMillis()));
        return lStore;
    }

    @Test
    public void filterIsSavedAuthorisedAndCached() throws Exception {
        Filter_Entity lFilter = new Filter_Entity();
        lFilter.setFilterCode("ADM6500");
        lFilter.setFiltername("Big amounts");
        lFilter.setFiltertype(1);
        lFilter.setProcessid(10);
        lFilter.setTaskid(102);
        lFilter.setQueueid(202);
        lFilter.setItemtypeid(100);
        lFilter.setWhereclause(CONDITIONS);
        lFilter.setMakerID("maker6500");
        store(lFilter).doSave(mConn, lFilter);
        // After the save, the work row is action new, status unauth, held by the maker.
        assertEquals("new unauth maker6500", Db.one(mConn, "SELECT ACTION||' '||STATUS||' '||MAKERID FROM OW_FILTER_WORK WHERE FILTER_CODE = 'ADM6500'"));

        // The checker's entity carries only the request id the save assigned and the checker, yet
        // the live row gets the filter name, queue and maker, so authorise reads those from the
        // work row.
        Filter_Entity lCheck = new Filter_Entity();
        lCheck.setReqID(lFilter.getReqID());
        lCheck.setCheckerID("checker6500");
        store(lCheck).authorize(mConn, lCheck);

        // The live row is found by the hash of the filter code rather than by any id the save
        // returned.
        int lFilterId = HashCodeUtility.getHashCode("ADM6500");
        assertEquals("Big amounts 202 maker6500 checker6500", Db.one(mConn,
                "SELECT FILTERNAME||' '||QUEUEID||' '||MAKERID||' '||CHECKERID FROM OW_FILTER WHERE FILTER_CODE = 'ADM6500' AND FILTERID = ?", lFilterId));
        assertEquals("new auth checker6500", Db.one(mConn, "SELECT ACTION||' '||STATUS||' '||CHECKERID FROM OW_FILTER_HISTORY WHERE REQID = ?", lFilter.getReqID()));
        // Authorising leaves no work row for the code.
        assertEquals("0", Db.one(mConn, "SELECT COUNT(*) FROM OW_FILTER_WORK WHERE FILTER_CODE = 'ADM6500'"));
        Filter_Entity lCached = (Filter_Entity) new CacheTableAccessor().getRowFromCache(lFilterId, "filter");
        assertEquals("( AMOUNT > 1000 )", lCached.getWhereClause().trim());
    }

    @Test
    public void defaultFilterOfOneUserLeavesTheOthersDefault() throws Exception {
        // Both users point queue 202 at filter 6501, so the test can show that only demo's row
        // moves to 6502.
        Db.run(mConn, "INSERT INTO OW_USER_QUERY (USERID, QUEUEID, FILTERID, USERDATE) VALUES ('demo', 202, 6501, SYSDATE)");
        Db.run(mConn, "INSERT INTO OW_USER_QUERY (USERID, QUEUEID, FILTERID, USERDATE) VALUES ('user6501', 202, 6501, SYSDATE)");
        Filter_Store lStore = new Filter_Store();
        lStore.setConnection(mConn);
        lStore.setQuery(6502, 202, "demo");
        assertEquals("6502", Db.one(mConn, "SELECT FILTERID FROM OW_USER_QUERY WHERE USERID = 'demo' AND QUEUEID = 202"));
        assertEquals("6501", Db.one(mConn, "SELECT FILTERID FROM OW_USER_QUERY WHERE USERID = 'user6501' AND QUEUEID = 202"));
    }
}
