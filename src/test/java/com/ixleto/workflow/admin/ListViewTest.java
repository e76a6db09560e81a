/*
 * Tests of list views on one connection per test, rolled back and closed afterwards. posted builds
 * the maintenance form of a non-product list of process 6700 for given stages and optional queues;
 * the store class the entity names saves it. Two tests save one list on stage 6701, then expect a
 * second list touching that stage to fail with WF-20019. The other tests check that a list request
 * keeps its column widths and that List_Store returns a user's saved inbox searches.
 */
package com.ixleto.workflow.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.entity.ListView_Entity;
import com.ixleto.workflow.entity.List_Entity;
import com.ixleto.workflow.store.IStore;
import com.ixleto.workflow.store.List_Store;
import com.ixleto.workflow.tools.ServiceLocator;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * List views (the save and authorise: WFMaintenanceServletTest): a stage of process 6700
 * shows one list only. List_Store keeps a user's saved inbox searches. Rolled back at the end.
 */
public class ListViewTest {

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
     * The store is created from the class name the entity gives and gets a transaction time before
     * doSave.
     */
    private IStore store(ListView_Entity pEntity) throws Exception {
        IStore lStore = (IStore) Class.forName(pEntity.getStoreClassName()).getDeclaredConstructor().newInstance();
        lStore.setTransactionTime(new Timestamp(System.currentTimeMillis()));
        return lStore;
    }

    /** The list view maintenance form of a non-product list of process 6700 on the given stages. */
    private static ListView_Entity posted(String pListCode, String pStages) {
        // An empty queue string means no queues are chosen.
        return posted(pListCode, pStages, "");
    }

    /** The same form with the given queues chosen too. */
    private static ListView_Entity posted(String pListCode, String pStages, String pQueues) {
        ListView_Entity lList = new ListView_Entity();
        // Arguments go as name, value pairs. Two list fields ("label,id" joined by "|") match the
        // two column widths "20,10".
        lList.setRequestData(FormPost.of("Purpose", "Non_Product_List_View_Maintenance", "LIST_CODE", pListCode,
                "SelectedProcessName", "ADM6700", "SelectedProcessID", "6700", "makerid", "maker6710",
                "SelectedListFields", "Reference,6711|Amount,6712", "ColumnWidthBox", "20,10", "SelectedStageID", pStages,
                "SelectedQueueID", pQueues));
        return lList;
    }

    @Test
    public void aStageShowsOneListOnly() throws Exception {
        ListView_Entity lFirst = posted("ADM6730", "6701");
        store(lFirst).doSave(mConn, lFirst);
        // The stage list "6702,6701" includes 6701, which the first list already holds, so
        // WF-20019 is expected even though 6702 is free.
        ListView_Entity lSecond = posted("ADM6731", "6702,6701");
        try {
            store(lSecond).doSave(mConn, lSecond);
            fail("expected WF-20019");
        } catch (OWException e) {
            assertEquals("WF-20019", e.getMessage());
        }
        // The refused save must leave no work row for ADM6731.
        assertEquals("0", Db.one(mConn, "SELECT COUNT(*) FROM TB_LIST_VIEW_WORK WHERE LIST_CODE = 'ADM6731'"));
    }

    @Test
    public void aStageOfAListWithQueuesIsNotTakenByAnotherList() throws Exception {
        // The first list holds stage 6701 through queue 6703.
        ListView_Entity lFirst = posted("ADM6730", "6701", "6703");
        store(lFirst).doSave(mConn, lFirst);
        // another queue does not make the same stage free
        ListView_Entity lSecond = posted("ADM6731", "6701", "6702");
        try {
            store(lSecond).doSave(mConn, lSecond);
            fail("expected WF-20019");
        } catch (OWException e) {
            assertEquals("WF-20019", e.getMessage());
        }
    }

    @Test
    public void aListRequestKeepsTheColumnWidths() throws Exception {
        List_Entity lList = new List_Entity();
        lList.setRequestData(FormPost.of("PROCESSID", "6700", "TASKID", "6701", "itemtypeid", "0",
                "DBVIEWTABLENAME", "ADM6740_VIEW", "ColumnNames", "REFERENCE,AMOUNT", "COLUMNHEADING", "Reference,Amount",
                "COLUMNWIDTH", "20,10", "makerid", "maker6710"));
        // No connection is set on this store; doSave receives it as an argument.
        new List_Store().doSave(mConn, lList);
        // The widths are stored exactly as posted, comma-separated, in the work row found by the
        // request id doSave assigned.
        assertEquals("20,10", Db.one(mConn, "SELECT COLUMNWIDTHS FROM OW_LIST_WORK WHERE REQID = ?", lList.getReqID()));
    }

    /**
     * Builds one new inbox search ("new" mode, SearchID "0") for user adm6600. Process, task and
     * item type ids are passed as strings.
     */
    private static HashMap search(String pName, String pProcess, String pTask, String pItemType, String pQuery) {
        HashMap lSearch = new HashMap();
        lSearch.put("INBOX_MODE", "new");
        lSearch.put("SearchID", "0");
        lSearch.put("SearchName", pName);
        lSearch.put("UserId", "adm6600");
        lSearch.put("processid", pProcess);
        lSearch.put("taskid", pTask);
        lSearch.put("itemtypeid", pItemType);
        lSearch.put("searchQuery", pQuery);
        lSearch.put("filtertype", "1");
        return lSearch;
    }

    @Test
    public void savedInboxSearchesAreListedForTheirUser() throws Exception {
        List_Store lStore = new List_Store();
        lStore.setConnection(mConn);
        lStore.saveInboxSearch(search("ADM6720 open reviews", "10", "102", "100", "STATUS='OPEN', PRIORITY>1"));
        // Zero ids for process, task and item type mean the search is not tied to any of them.
        lStore.saveInboxSearch(search("ADM6721 everything", "0", "0", "0", "PRIORITY>5"));

        ArrayList lSearches = lStore.getInboxSearches("adm6600");
        // Both searches come back for adm6600, in the order they were saved.
        assertEquals(2, lSearches.size());
        // quotes and commas of the where clause are masked so that each row stays one comma list
        assertTrue(lSearches.get(0).toString(), lSearches.get(0).toString()
                .endsWith(",ADM6720 open reviews,102,DEMO_REVIEW,100,DEMO_ITEM,STATUS=$OPEN$## PRIORITY>1,adm6600,1"));
        // Worked case: with task and item type "0", the name columns after the ids are empty,
        // which gives "0,,0,,". The query has no quote or comma, so it is unchanged.
        assertTrue(lSearches.get(1).toString(), lSearches.get(1).toString().endsWith(",ADM6721 everything,0,,0,,PRIORITY>5,adm6600,1"));
    }
}
