/*
 * Tests of enquiry maintenance on one connection per test, rolled back and closed afterwards. The
 * first test saves an SQL enquiry as a maker through the store class that the entity names. It
 * then authorises the enquiry with a second entity built only from a checker form, and checks the
 * master, history and work tables. The second test seeds screen and list field rows and reads them
 * back as one string. The third test needs no database and expects a malformed field list to be
 * refused.
 */
package com.ixleto.workflow.admin;

import static org.junit.Assert.assertEquals;

import com.ixleto.workflow.entity.Enq_Field_Entity;
import com.ixleto.workflow.entity.Enquiry_Entity;
import com.ixleto.workflow.store.Enquiry_Store;
import com.ixleto.workflow.store.IStore;
import com.ixleto.workflow.tools.HashCodeUtility;
import com.ixleto.workflow.tools.ServiceLocator;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Enquiries: an enquiry defined by its own SQL text is saved by a maker through
 * Enquiry_Store (TB_ENQ_WORK) and authorised by a checker into TB_ENQ_MASTER under the id hashed
 * from its code, audited in TB_ENQ_HISTORY. Rolled back at the end.
 */
public class EnquiryStoreTest {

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

    /**
     * The store class is named by the entity, created reflectively, and given a transaction time
     * before the test uses it.
     */
    private IStore store(Enquiry_Entity pEntity) throws Exception {
        IStore lStore = (IStore) Class.forName(pEntity.getStoreClassName()).getDeclaredConstructor().newInstance();
        lStore.setTransactionTime(new Timestamp(System.currentTimeMillis()));
        return lStore;
    }

    @Test
    public void sqlEnquiryIsSavedAndAuthorised() throws Exception {
        Enquiry_Entity lEnquiry = new Enquiry_Entity();
        lEnquiry.setEnquiryId(6800);
        lEnquiry.setEnquiryCode("ADM6800");
        lEnquiry.setEnquiryName("Open reviews");
        lEnquiry.setEnqDesc("Work items waiting for review");
        lEnquiry.setAppId(1);
        lEnquiry.setSqlType("SQL");
        lEnquiry.setSqlQuery("SELECT WORKITEMID FROM OW_WORKITEM_INSTANCE WHERE QUEUEID = 202");
        lEnquiry.setPageSize(20);
        lEnquiry.setMakerID("maker6800");
        // The checker form below takes reqid from lEnquiry after this call, so the test relies on
        // doSave giving the entity its request id.
        store(lEnquiry).doSave(mConn, lEnquiry);
        assertEquals("new unauth maker6800", Db.one(mConn, "SELECT ACTION||' '||STATUS||' '||MAKERID FROM TB_ENQ_WORK WHERE ENQUIRY_CODE = 'ADM6800'"));

        HashMap lForm = new HashMap();
        // The checker's entity is filled only from this form map through setData; it does not
        // share the maker's entity.
        lForm.put("reqid", String.valueOf(lEnquiry.getReqID()));
        lForm.put("ENQ_ID", "6800");
        lForm.put("ENQUIRY_CODE", "ADM6800");
        lForm.put("checkerid", "checker6800");
        Enquiry_Entity lCheck = new Enquiry_Entity();
        lCheck.setData(lForm);
        store(lCheck).authorize(mConn, lCheck);

        // The master row is looked up under HashCodeUtility.getHashCode("ADM6800"), not under the
        // 6800 the maker set, showing that authorisation re-keys the enquiry by its code.
        assertEquals("maker6800 checker6800 " + lEnquiry.getSqlQuery(), Db.one(mConn, "SELECT MAKERID||' '||CHECKERID||' '||SQL_TEXT "
                + "FROM TB_ENQ_MASTER WHERE ENQUIRY_CODE = 'ADM6800' AND ENQ_ID = ?", HashCodeUtility.getHashCode("ADM6800")));
        assertEquals("new auth checker6800", Db.one(mConn,
                "SELECT ACTION||' '||STATUS||' '||CHECKERID FROM TB_ENQ_HISTORY WHERE ENQUIRY_CODE = 'ADM6800'"));
        // After authorisation the pending TB_ENQ_WORK row must be gone.
        assertEquals("0", Db.one(mConn, "SELECT COUNT(*) FROM TB_ENQ_WORK WHERE ENQUIRY_CODE = 'ADM6800'"));
    }

    @Test
    public void screenAndListFieldsOfAnEnquiryAreListed() throws Exception {
        // The seed gives enquiry 6801 a search screen 6801 holding field 68011, plus list field
        // 68012.
        Db.run(mConn, "INSERT INTO TB_ENQ_SCREEN_MASTER (ENQ_ID, SCREEN_ID, SCREEN_TYPE) VALUES (6801, 6801, 'SEARCH')");
        Db.run(mConn, "INSERT INTO TB_ENQ_SCREEN_FLD_MASTER (ENQ_FIELD_ID, SCREEN_ID) VALUES (68011, 6801)");
        Db.run(mConn, "INSERT INTO TB_ENQ_LIST_FIELD_MASTER (ENQ_ID, ENQ_FIELD_ID) VALUES (6801, 68012)");
        Enquiry_Store lStore = new Enquiry_Store();
        lStore.setConnection(mConn);
        // Each entry is "fieldId~kind", and entries are joined by "##". In the expected string the
        // list field comes before the search screen field.
        assertEquals("68012~List View ##68011~Search Screen", lStore.getEnqListScrFld("6801"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aFieldListWithABadSizeIsRefused() {
        // "SIZE=ten" is not a number, and the test expects createFieldList to refuse it with
        // IllegalArgumentException.
        new Enq_Field_Entity().createFieldList("NAME=amount:SIZE=ten:COLUMNNAME=AMOUNT");
    }
}
