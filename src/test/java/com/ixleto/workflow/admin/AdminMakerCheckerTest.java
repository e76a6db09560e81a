package com.ixleto.workflow.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.Source_Entity;
import com.ixleto.workflow.store.IStore;
import com.ixleto.workflow.tools.ServiceLocator;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * J22, the IStore maker-checker pattern as the maintenance screens drive it: the entity is filled
 * from the form's map, its store is loaded by the entity's store class name, a maker's request is
 * written to OW_SOURCE_WORK, a checker authorises it into OW_SOURCE and the step is audited in
 * OW_SOURCE_HISTORY. Everything runs in one transaction that is rolled back.
 */
public class AdminMakerCheckerTest {

    private Connection mConn;

    @Before
    public void open() throws Exception {
        mConn = ServiceLocator.getInstance().getConnection(false);
    }

    @After
    public void close() throws Exception {
        mConn.rollback();
        mConn.close();
    }

    private static IEntity source(String pCode, String pUser, int pReqId) {
        HashMap lForm = new HashMap();
        lForm.put("SOURCECODE", pCode);
        lForm.put("sourcetype", "BRANCH");
        lForm.put("locationcode", "DEMO_LOC");
        lForm.put("makerid", pUser);
        lForm.put("checkerid", pUser);
        lForm.put("reqid", String.valueOf(pReqId));
        Source_Entity lEntity = new Source_Entity();
        lEntity.setData(lForm);
        return lEntity;
    }

    private IStore store(IEntity pEntity) throws Exception {
        IStore lStore = (IStore) Class.forName(pEntity.getStoreClassName()).getDeclaredConstructor().newInstance();
        lStore.setTransactionTime(new Timestamp(System.currentTimeMillis()));
        return lStore;
    }

    private String row(String pSql, String pKey) throws Exception {
        return Db.one(mConn, pSql, pKey);
    }

    @Test
    public void requestIsAuthorisedIntoTheMasterAndAudited() throws Exception {
        IEntity lRequest = source("ADM6001", "maker6001", 0);
        store(lRequest).doSave(mConn, lRequest);
        int lReqId = lRequest.getReqID();
        assertEquals("new unauth maker6001", row("SELECT ACTION||' '||STATUS||' '||MAKERID FROM OW_SOURCE_WORK WHERE SOURCE_CODE=?", "ADM6001"));

        IEntity lApproval = source(null, "checker6001", lReqId);
        store(lApproval).authorize(mConn, lApproval);

        assertEquals("BRANCH DEMO_LOC maker6001 checker6001",
                row("SELECT SOURCETYPE||' '||LOCATION_CODE||' '||MAKERID||' '||CHECKERID FROM OW_SOURCE WHERE SOURCE_CODE=?", "ADM6001"));
        assertEquals("new auth checker6001 " + lReqId,
                row("SELECT ACTION||' '||STATUS||' '||CHECKERID||' '||REQID FROM OW_SOURCE_HISTORY WHERE SOURCE_CODE=?", "ADM6001"));
        assertEquals("0", row("SELECT COUNT(*) FROM OW_SOURCE_WORK WHERE SOURCE_CODE=?", "ADM6001"));
    }

    @Test
    public void makerCannotCheckAndRequestsDoNotPileUp() throws Exception {
        IEntity lRequest = source("ADM6002", "maker6002", 0);
        store(lRequest).doSave(mConn, lRequest);

        // a second request on the same source while the first one waits
        IEntity lSecond = source("ADM6002", "other6002", 0);
        assertRefused("WF-20001", () -> store(lSecond).doSave(mConn, lSecond));

        // the maker may not authorise his own request
        IEntity lSelf = source(null, "maker6002", lRequest.getReqID());
        assertRefused("WF-20005", () -> store(lSelf).authorize(mConn, lSelf));
        assertEquals("0", row("SELECT COUNT(*) FROM OW_SOURCE WHERE SOURCE_CODE=?", "ADM6002"));

        // a source that is already in the master (the DEMO seed) is not requested again
        IEntity lExisting = source("DEMO_SRC", "maker6002", 0);
        assertRefused("WF-20002", () -> store(lExisting).doSave(mConn, lExisting));
    }

    interface Step {
        void run() throws Exception;
    }

    static void assertRefused(String pCode, Step pStep) throws Exception {
        try {
            pStep.run();
            fail("expected " + pCode);
        } catch (OWException e) {
            assertEquals(pCode, e.getMessage());
        }
    }
}
