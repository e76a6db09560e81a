/*
 * Tests that authorise a designed workflow process through BPM_Processor on one connection per
 * test, which is rolled back and closed after each test. designedProcess builds a three-stage
 * process in memory. store turns it into XML with saveWFProcess and inserts that XML as the
 * OW_PROCESS row under PROCESS_ID. authorise then passes the same XML to insertWFProcess with the
 * maker and checker parameters of a new process. One test clears the product list and expects
 * OW-1094 with no OW_TASK rows written. The other authorises the full process, then grants and
 * removes a user's stage ownership through Task_Store and counts OW_USER_RIGHTS rows.
 */
package com.ixleto.workflow.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.bpf.objects.WFLine;
import com.ixleto.workflow.bpf.objects.WFObject;
import com.ixleto.workflow.bpf.objects.WFProcess;
import com.ixleto.workflow.bpf.objects.WFProduct;
import com.ixleto.workflow.bpf.objects.WFQueue;
import com.ixleto.workflow.bpf.objects.WFStage;
import com.ixleto.workflow.store.BPM_Processor;
import com.ixleto.workflow.store.Task_Store;
import com.ixleto.workflow.tools.ServiceLocator;

import java.sql.Connection;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Process definition save (the save and authorise: WFMaintenanceServletTest, with the
 * designer's process of designedProcess): BPM_Processor.insertWFProcess refuses a process without
 * product. Rolled back at the end.
 */
public class AdminProcessSaveTest {

    /**
     * Used as PROCESSID in the OW_PROCESS insert, as ProcessId in authorise, and in every query
     * filter, so all three must agree.
     */
    private static final int PROCESS_ID = 6100;

    private Connection mConn;

    @Before
    public void open() throws Exception {
        // close rolls back whatever each test wrote through this connection, and that rollback is
        // what keeps the seeded rows out of the database.
        mConn = ServiceLocator.getInstance().getConnection(false);
    }

    @After
    public void close() throws Exception {
        // Rollback must come before close, because the writes of store, authorise and Task_Store
        // all went through this one connection.
        mConn.rollback();
        mConn.close();
    }

    /**
     * Builds an unconnected stage. The kind name ("Start", "Stage", "End") is set separately from
     * the display label.
     */
    private static WFStage node(String pName, int pId, String pLabel) {
        WFStage lNode = new WFStage();
        lNode.setName(pName);
        lNode.setId(pId);
        lNode.setLabel(pLabel);
        return lNode;
    }

    /**
     * Links two objects both ways: the same WFLine goes into the source's outgoing list and the
     * destination's incoming list, so the flow can be walked from either end.
     */
    private static void line(WFObject pFrom, WFObject pTo) {
        WFLine lLine = new WFLine();
        lLine.setSourceObject(pFrom);
        lLine.setDestObject(pTo);
        pFrom.getOutgoingLines().add(lLine);
        pTo.getIncomingLines().add(lLine);
    }

    /**
     * A parent id of 0 gives a top-level queue; designedProcess passes 11 for queue 12 so that it
     * sits under queue 11.
     */
    private static WFQueue queue(int pId, int pParentId, String pLabel) {
        WFQueue lQueue = new WFQueue();
        lQueue.setId(pId);
        lQueue.setParentId(pParentId);
        lQueue.setLabel(pLabel);
        return lQueue;
    }

    /** Start -> Review (queue 11 "Review desk" with child queue 12 "Review backlog") -> End. */
    public static WFProcess designedProcess() {
        WFProcess lProcess = WFProcess.getNewInstance();
        lProcess.setProcessCode("ADM6100");
        lProcess.setProcessName("ADM6100");
        lProcess.setApplicationName("DEMO");
        lProcess.setMode(1);
        lProcess.setWFLocale(java.util.Locale.US);
        // This product is the only entry in the product list; the first test clears the list to
        // reach the OW-1094 refusal.
        WFProduct lProduct = new WFProduct();
        lProduct.setId(6100);
        lProduct.setName("ADM6100_ITEM");
        lProduct.setEntryProcessFlag("Y");
        lProcess.getProductList().add(lProduct);

        WFStage lStart = node("Start", 1, "Start");
        WFStage lReview = node("Stage", 2, "Review");
        lReview.setType(1);
        WFStage lEnd = node("End", 3, "End");
        lReview.getSortedQueues().add(queue(11, 0, "Review desk"));
        lReview.getSortedQueues().add(queue(12, 11, "Review backlog"));
        // entry rule: a work item entering the stage goes to queue 11
        lReview.getQueueRuleList().add(new Object[] {new Object[] {-1, 0, "Entry"}, new Object[] {0, 11, "Review desk"}, null});
        line(lStart, lReview);
        line(lReview, lEnd);
        // The objects are added in flow order, Start, Review, End, matching the two lines created
        // above.
        lProcess.getWFObjects().addAll(Arrays.asList(lStart, lReview, lEnd));
        return lProcess;
    }

    /** BPM_Processor.insertWFProcess with the parameters Process_Store.insertWFProcess gives it for a new process. */
    private void authorise(String pXml) throws Exception {
        // Hashtable rejects null keys and values, so every parameter below must be non-null.
        Hashtable lParams = new Hashtable();
        lParams.put("ProcessCode", "ADM6100");
        lParams.put("ProcessId", PROCESS_ID);
        // BlobId 0 matches the BLOBID 0 that store writes into the OW_PROCESS row.
        lParams.put("BlobId", 0);
        lParams.put("ProcessXML", pXml);
        lParams.put("MakerId", "maker6100");
        lParams.put("MakerDate", new Date(System.currentTimeMillis()));
        lParams.put("CheckerId", "checker6100");
        lParams.put("CheckerDate", new Date(System.currentTimeMillis()));
        lParams.put("BPMMode", "Add");
        lParams.put("Version", "1");
        BPM_Processor lProcessor = new BPM_Processor();
        lProcessor.setConnection(mConn);
        // insertWFProcess works on mConn, the same connection store inserted on, so it can see the
        // OW_PROCESS row before anything is committed.
        lProcessor.insertWFProcess(lParams);
    }

    private String store(WFProcess pProcess) throws Exception {
        BPM_Processor lDesigner = new BPM_Processor();
        lDesigner.setConnection(mConn);
        // The XML returned here is both written to the XML column below and returned, so authorise
        // receives exactly what was stored.
        String lXml = lDesigner.saveWFProcess(pProcess);
        Db.run(mConn, "INSERT INTO OW_PROCESS (PROCESSID, APPLICATIONID, PROCESSCODE, PROCESSLABEL, VERSION, STATE, BLOBID, XML, "
                + "MAKERID, MAKERDATE, CHECKERID, CHECKERDATE) VALUES (?, 1, 'ADM6100', 'ADM6100', 1, 0, 0, ?, 'maker6100', SYSDATE, "
                + "'checker6100', SYSDATE)", PROCESS_ID, lXml);
        return lXml;
    }

    @Test
    public void processWithoutProductIsRefusedBeforeAnyRowIsWritten() throws Exception {
        WFProcess lProcess = designedProcess();
        lProcess.getProductList().clear();
        try {
            // store runs first and inserts the OW_PROCESS row. The catch accepts OW-1094 whichever
            // of the two calls throws it.
            authorise(store(lProcess));
            fail("expected OW-1094");
        } catch (OWFatalException e) {
            assertEquals("OW-1094", e.getMessage());
        }
        // Db.one returns text, so the count is compared as the string "0".
        assertEquals("0", Db.one(mConn, "SELECT COUNT(*) FROM OW_TASK WHERE PROCESSID = ?", PROCESS_ID));
    }

    /** Task_Store.insertModifyTaskOwner, as BPM_Processor calls it for each stage of the saved process. */
    @Test
    public void savingAStageWithoutUserOwnersRemovesTheDroppedUsersQueueRights() throws Exception {
        // Authorising the full process writes the OW_TASK row for the Review stage, whose TASKID
        // the lookup below reads.
        authorise(store(designedProcess()));
        // This is a fresh stage, not the one from designedProcess. It carries only the name, id,
        // label, process id and database task id that insertModifyTaskOwner is given.
        WFStage lReview = node("Stage", 2, "Review");
        lReview.setProcessId(PROCESS_ID);
        lReview.setDBId(Integer.parseInt(Db.one(mConn, "SELECT TASKID FROM OW_TASK WHERE PROCESSID = ? AND TASKLABEL = 'Review'", PROCESS_ID)));
        Hashtable lParams = new Hashtable();
        lParams.put("MakerId", "maker6100");
        lParams.put("CheckerId", "checker6100");
        Task_Store lStore = new Task_Store();
        lStore.setConnection(mConn);
        HashMap lOwners = new HashMap();
        // Each owner is an Object[] row whose first element is the user id.
        lOwners.put("UserStageOwners", new ArrayList(Arrays.asList(new Object[][] {{"owner6100"}})));
        lReview.setStageOwners(lOwners);
        lStore.insertModifyTaskOwner(lReview, lParams);
        String lRights = "SELECT COUNT(*) FROM OW_USER_RIGHTS WHERE USERID = 'owner6100' AND PROCESSID = ?";
        // The test expects two rights rows for the single owner of the stage.
        assertEquals("2", Db.one(mConn, lRights, PROCESS_ID));

        // Saving the same stage again with an empty owner list must delete the rights rows written
        // by the first save.
        lOwners.put("UserStageOwners", new ArrayList());
        lStore.insertModifyTaskOwner(lReview, lParams);
        assertEquals("0", Db.one(mConn, lRights, PROCESS_ID));
    }
}
