package com.ixleto.workflow.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixleto.workflow.admin.AdminProcessSaveTest;
import com.ixleto.workflow.bpf.objects.WFProcess;
import com.ixleto.workflow.store.BPM_Processor;
import com.ixleto.workflow.tools.HashCodeUtility;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFAppMenuFilter;

import java.sql.Connection;
import java.sql.ResultSet;

import javax.servlet.http.Cookie;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The maintenance screens' controller: requests through the sign-on filter
 * WFAppMenuFilter (the ticket cookie names the user, NonArmorGroupSecurityLayer) to
 * WFMaintenanceServlet, which hands them to the local WFMaintenance_Manager (EJB_ENABLE=N). Users
 * web5001 (maker) and web5002 (checker) of db/25-web.sql; each call commits, the rows are removed
 * afterwards.
 */
public class WFMaintenanceServletTest {

    /** The list view id, hashed from its code (ListView_Store). */
    private static final int LIST_ID = HashCodeUtility.getHashCode("MNT5710_L");

    /** The process id, hashed from its code (Process_Store). */
    private static final int PROCESS_ID = HashCodeUtility.getHashCode("MNT5100");

    /** The data field id, hashed from its code (WFDataField_Store). */
    private static final int FIELD_ID = HashCodeUtility.getHashCode("MNT5300");

    /** A request of pUser with the parameters pNamesAndValues, answered through the filter. */
    private static String post(String pUser, String... pNamesAndValues) throws Exception {
        MockHttpServletRequest lReq = new MockHttpServletRequest("POST", "/maintenance");
        lReq.setCookies(new Cookie("ArmorTicket", pUser));
        lReq.setParameter("ApplicationName", "DEMO");
        lReq.setParameter("module", "admin");
        for (int i = 0; i < pNamesAndValues.length; i += 2) {
            lReq.setParameter(pNamesAndValues[i], pNamesAndValues[i + 1]);
        }
        MockHttpServletResponse lResp = new MockHttpServletResponse();
        new MockFilterChain(new WFMaintenanceServlet(), new WFAppMenuFilter()).doFilter(lReq, lResp);
        return lResp.getContentAsString();
    }

    /** The first column of the first row of the query. */
    private static String row(String pSql) throws Exception {
        Connection lConn = ServiceLocator.getInstance().getConnection(false);
        try (ResultSet lRs = lConn.createStatement().executeQuery(pSql)) {
            return lRs.next() ? lRs.getString(1) : null;
        } finally {
            lConn.close();
        }
    }

    @After
    public void removeRows() throws Exception {
        Connection lConn = ServiceLocator.getInstance().getConnection(false);
        try {
            for (String lTable : new String[] {"OW_SOURCE", "OW_SOURCE_WORK", "OW_SOURCE_HISTORY"}) {
                lConn.createStatement().executeUpdate("DELETE FROM " + lTable + " WHERE SOURCE_CODE = 'MNT5001'");
            }
            for (String lTable : new String[] {"OW_FORMS", "OW_FORMS_WORK", "OW_FORMS_HISTORY"}) {
                lConn.createStatement().executeUpdate("DELETE FROM " + lTable + " WHERE TASKID = 102 AND ITEMTYPEID = 100");
            }
            for (String lTable : new String[] {"TB_LIST_VIEW_MASTER", "TB_LIST_VIEW_DETAIL_MASTER", "TB_LIST_VIEW_QUEUE_MASTER",
                "TB_LIST_VIEW_HISTORY", "TB_LIST_VIEW_DETAIL_HISTORY", "TB_LIST_VIEW_QUEUE_HISTORY", "TB_LIST_VIEW_WORK",
                "TB_LIST_VIEW_DETAIL_WORK", "TB_LIST_VIEW_QUEUE_WORK"}) {
                lConn.createStatement().executeUpdate("DELETE FROM " + lTable + " WHERE LIST_ID = " + LIST_ID);
            }
            // the seed has no document rights: every row is a test's
            for (String lTable : new String[] {"ENT_MASTER", "ENT_WORK", "ENT_HISTORY", "ENT_DET_MASTER", "ENT_DET_WORK",
                "ENT_DET_HISTORY", "RIGHTS", "RIGHTS_WORK", "RIGHTS_HISTORY"}) {
                lConn.createStatement().executeUpdate("DELETE FROM TB_CATEGORY_" + lTable);
            }
            // the process MNT5100: every row of a table with a PROCESSID or PROCESSCODE column
            ResultSet lTables = lConn.createStatement().executeQuery("SELECT TABLE_NAME, COLUMN_NAME FROM "
                    + "INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = DATABASE() AND COLUMN_NAME IN ('PROCESSID', "
                    + "'PROCESSCODE') AND TABLE_NAME IN (SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE "
                    + "TABLE_SCHEMA = DATABASE() AND TABLE_TYPE = 'BASE TABLE')");
            while (lTables.next()) {
                lConn.createStatement().executeUpdate("DELETE FROM " + lTables.getString(1) + " WHERE "
                        + lTables.getString(2) + ("PROCESSID".equals(lTables.getString(2)) ? " = " + PROCESS_ID : " = 'MNT5100'"));
            }
            // the data field MNT5300: its data class rows by its request ids, then the rest by its code
            lConn.createStatement().executeUpdate("DELETE FROM TB_DATACLASS_WORK WHERE REQID IN (SELECT REQID FROM "
                    + "TB_DATAFIELD_HISTORY WHERE FIELD_CODE = 'MNT5300')");
            lConn.createStatement().executeUpdate("DELETE FROM TB_DATACLASS_MASTER WHERE ID = " + FIELD_ID);
            for (String lTable : new String[] {"TB_DATAFIELD_MASTER WHERE FIELD_CODE", "TB_DATAFIELD_WORK WHERE FIELD_CODE",
                "TB_DATAFIELD_HISTORY WHERE FIELD_CODE", "TB_CONTROLCLASS_MASTER WHERE CONTROLCLASS_CODE",
                "TB_CONTROLCLASS_WORK WHERE CONTROLCLASS_CODE"}) {
                lConn.createStatement().executeUpdate("DELETE FROM " + lTable + " = 'MNT5300'");
            }
            lConn.commit();
        } finally {
            lConn.close();
        }
    }

    @Test
    public void aProcessIsSavedWithItsXmlAndAuthorisedIntoItsStagesAndQueues() throws Exception {
        // the designer's XML of a process with one stage of two queues (AdminProcessSaveTest)
        WFProcess lProcess = AdminProcessSaveTest.designedProcess();
        lProcess.setProcessCode("MNT5100");
        lProcess.setProcessName("MNT5100");
        String lXml;
        Connection lConn = ServiceLocator.getInstance().getConnection(false);
        try {
            BPM_Processor lDesigner = new BPM_Processor();
            lDesigner.setConnection(lConn);
            lXml = lDesigner.saveWFProcess(lProcess);
        } finally {
            lConn.rollback();
            lConn.close();
        }
        String lReqId = post("web5001", "entity", "Process_Entity", "action", "save", "PROCESSCODE", "MNT5100",
                "PROCESSLABEL", "MNT5100", "APPLICATIONID", "1", "VERSION", "1", "PROCESSXML", lXml);
        // the XML went through the Clob of EMPTY_CLOB() into the request row
        assertEquals(String.valueOf(lXml.length()), row("SELECT LENGTH(XML) FROM OW_PROCESS_WORK WHERE REQID = " + lReqId));

        assertEquals(lReqId, post("web5002", "entity", "Process_Entity", "action", "authorize", "reqid", lReqId));
        assertEquals(lXml.length() + " web5002", row("SELECT LENGTH(XML)||' '||CHECKERID FROM OW_PROCESS WHERE PROCESSID = " + PROCESS_ID));
        assertEquals("Review,ArchiveStage", row("SELECT GROUP_CONCAT(TASKLABEL ORDER BY TASKID) FROM OW_TASK WHERE PROCESSID = " + PROCESS_ID));
        assertEquals("Review desk,Review backlog", row("SELECT GROUP_CONCAT(QUEUELABEL ORDER BY QUEUEID) FROM OW_QUEUE WHERE PROCESSID = " + PROCESS_ID));
        assertEquals("1", row("SELECT COUNT(*) FROM OW_TASK_ROUTELIST WHERE PROCESSID = " + PROCESS_ID));
        // the backlog hangs under the desk, the stage's default queue and its entry rule's queue
        assertEquals("Review desk Review backlog", row("SELECT q.QUEUELABEL||' '||b.QUEUELABEL FROM OW_TASK t JOIN "
                + "OW_QUEUE_ROUTELIST r ON r.TASKID = t.TASKID JOIN OW_QUEUE q ON q.QUEUEID = t.DEFAULTQUEUEID AND "
                + "q.QUEUEID = r.DESTQUEUEID JOIN OW_QUEUE b ON b.PARENTQUEUEID = q.QUEUEID WHERE t.PROCESSID = " + PROCESS_ID));
    }

    @Test
    public void aListViewSavedByOneUserIsListedAndAuthorisedByAnother() throws Exception {
        // the list view form of process 6700 (db/26-admin.sql); the form's maker is not the maker
        String lReqId = post("web5001", "entity", "ListView_Entity", "action", "save", "Purpose",
                "Non_Product_List_View_Maintenance", "LIST_CODE", "MNT5710", "SelectedProcessName", "ADM6700",
                "SelectedProcessID", "6700", "SelectedListFields", "Reference,6711|Amount,6712", "ColumnWidthBox", "20,10",
                "SelectedStageID", "", "SelectedQueueID", "", "makerid", "someone");
        assertEquals(String.valueOf(LIST_ID), lReqId);
        JSONArray lUnauth = new JSONArray(post("web5001", "entity", "ListView_Entity", "action", "unauthlist"));
        assertEquals(1, lUnauth.length());
        assertEquals("MNT5710 new web5001", lUnauth.getJSONObject(0).getString("LIST_CODE") + " "
                + lUnauth.getJSONObject(0).getString("ACTION") + " " + lUnauth.getJSONObject(0).getString("MAKER_ID"));

        assertEquals(lReqId, post("web5002", "entity", "ListView_Entity", "action", "authorize", "LIST_ID", lReqId));
        assertEquals("MNT5710 web5002", row("SELECT LIST_CODE||' '||AUTHORISER_ID FROM TB_LIST_VIEW_MASTER WHERE LIST_ID = " + LIST_ID));
        // no stage or queue chosen: the list is shown on the stages of the process's non-product queues
        assertEquals("STAGE 6701,STAGE 6702", row("SELECT GROUP_CONCAT(WORK_STEP_TYPE||' '||WORK_STEP_VALUE ORDER BY "
                + "WORK_STEP_VALUE) FROM TB_LIST_VIEW_QUEUE_MASTER WHERE LIST_ID = " + LIST_ID));
        assertEquals("new auth", row("SELECT ACTION||' '||ACTION_STATUS FROM TB_LIST_VIEW_HISTORY WHERE LIST_ID = " + LIST_ID));
        assertEquals("[]", post("web5001", "entity", "ListView_Entity", "action", "unauthlist"));
    }

    @Test
    public void aFormSavedByOneUserIsAuthorisedByAnotherIntoTheForms() throws Exception {
        // the form of DEMO's review task 102 for item type 100 (db/03-seed-demo.sql)
        String lReqId = post("web5001", "entity", "Form_Entity", "action", "save", "PROCESSID", "10", "PROCESSLABEL", "DEMO",
                "TASKID", "102", "TASKLABEL", "DEMO_REVIEW", "itemtypeid", "100", "ITEMTYPELABEL", "DEMO_ITEM", "URL", "/review.jsp");
        assertEquals(lReqId, post("web5002", "entity", "Form_Entity", "action", "authorize", "reqid", lReqId));
        assertEquals("10 /review.jsp web5001 web5002", row("SELECT PROCESSID||' '||URL||' '||MAKERID||' '||CHECKERID FROM "
                + "OW_FORMS WHERE TASKID = 102 AND ITEMTYPEID = 100"));
    }

    @Test
    public void theMakerMayNotAuthoriseHisOwnRequestAnotherUserMay() throws Exception {
        String[] lSave = {"entity", "Source_Entity", "action", "save", "SOURCECODE", "MNT5001", "sourcetype", "BRANCH",
            "locationcode", "DEMO_LOC"};
        String lReqId = post("web5001", lSave);
        // no second request while one waits, and none for a source already in the master
        assertEquals("{\"exceptionCode\":\"WF-20001\"}", post("web5002", lSave));
        assertEquals("{\"exceptionCode\":\"WF-20005\"}",
                post("web5001", "entity", "Source_Entity", "action", "authorize", "reqid", lReqId));
        assertEquals("0", row("SELECT COUNT(*) FROM OW_SOURCE WHERE SOURCE_CODE = 'MNT5001'"));

        assertEquals(lReqId, post("web5002", "entity", "Source_Entity", "action", "authorize", "reqid", lReqId));
        assertEquals("BRANCH web5001 web5002", row("SELECT SOURCETYPE||' '||MAKERID||' '||CHECKERID FROM OW_SOURCE "
                + "WHERE SOURCE_CODE = 'MNT5001'"));
        assertEquals("new auth " + lReqId, row("SELECT ACTION||' '||STATUS||' '||REQID FROM OW_SOURCE_HISTORY "
                + "WHERE SOURCE_CODE = 'MNT5001'"));
        assertEquals("{\"exceptionCode\":\"WF-20002\"}", post("web5002", lSave));
    }

    @Test
    public void anAuthorisedDocEntitlementOfAnItemTypeWithNoOperationMayBeDeleted() throws Exception {
        // web5001's document rights on category 5001 of item type 4001 (db/24-cache.sql, no operation)
        String lReqId = post("web5001", "entity", "WFDocEntitlement_Entity", "action", "save", "docEnititlementJsonData",
                "{mUserId:'web5001',mProductId:4001,mCategoryId:5001,mDocDetailEntitiesList:[{mEntityCode:'DEMO',"
                + "mDocRightsEntitiesList:[{mQueueId:201,mTaskId:101,mProcessId:10,mViewRights:'Y'},"
                + "{mQueueId:202,mTaskId:102,mProcessId:10,mViewRights:'Y'}]}]}");
        assertEquals(lReqId, post("web5002", "entity", "WFDocEntitlement_Entity", "action", "authorize", "reqid", lReqId));
        String lRecordId = row("SELECT RECORDID FROM TB_CATEGORY_ENT_MASTER WHERE CATEGORY_ID = 5001");
        // the delete request is built from the record's view
        String lDelete = post("web5001", "entity", "WFDocEntitlement_Entity", "action", "delete", "recordId", lRecordId);
        assertEquals(lDelete + " 2", row("SELECT W.REQID||' '||COUNT(*) FROM TB_CATEGORY_ENT_WORK W JOIN TB_CATEGORY_RIGHTS_WORK R "
                + "ON R.REQID = W.REQID WHERE W.ACTION = 'delete' AND W.ITEMTYPEID = 4001 GROUP BY W.REQID"));
    }

    @Test
    public void anAuthorisedDeleteOfADataFieldRemovesItsDataClass() throws Exception {
        // a text box field with a data class of its own, saved and authorised into the masters
        String lReqId = post("web5001", "entity", "WFDataField_Entity", "action", "save", "FIELD_CODE", "MNT5300",
                "JsonListOfControlClasses", "{\"1\":{\"controlClassCode\":\"MNT5300\",\"controlType\":\"Text Box\"}}",
                "JsonDataClass", "{\"1\":{\"dataType\":\"Text\",\"multilangObj\":\"{}\"}}");
        assertEquals(lReqId, post("web5002", "entity", "WFDataField_Entity", "action", "authorize", "reqid", lReqId));
        assertEquals("1", row("SELECT COUNT(*) FROM TB_DATACLASS_MASTER WHERE ID = " + FIELD_ID));

        lReqId = post("web5001", "entity", "WFDataField_Entity", "action", "delete", "FIELD_ID", String.valueOf(FIELD_ID));
        assertEquals(lReqId, post("web5002", "entity", "WFDataField_Entity", "action", "authorize", "reqid", lReqId));
        assertEquals("0 0", row("SELECT COUNT(*)||' '||(SELECT COUNT(*) FROM TB_DATAFIELD_MASTER WHERE FIELD_ID = "
                + FIELD_ID + ") FROM TB_DATACLASS_MASTER WHERE ID = " + FIELD_ID));
    }

    @Test
    public void aMultiSelectFieldKeepsItsMinimumAndMaximum() throws Exception {
        // a multi-select field of at least 1 and at most 3 values, saved and authorised into the masters
        String lReqId = post("web5001", "entity", "WFDataField_Entity", "action", "save", "FIELD_CODE", "MNT5300",
                "JsonListOfControlClasses", "{\"1\":{\"controlClassCode\":\"MNT5300\",\"controlType\":\"Multi Select\","
                + "\"multiSelectMinValues\":1,\"multiSelectMaxValues\":3}}",
                "JsonDataClass", "{\"1\":{\"dataType\":\"Text\",\"multilangObj\":\"{}\"}}");
        assertEquals("1 3", row("SELECT MULTISELECT_MIN_VALUE||' '||MULTISELECT_MAX_VALUE FROM TB_CONTROLCLASS_WORK WHERE CONTROLCLASS_CODE = 'MNT5300'"));
        assertEquals(lReqId, post("web5002", "entity", "WFDataField_Entity", "action", "authorize", "reqid", lReqId));
        assertEquals("1 3", row("SELECT MULTISELECT_MIN_VALUE||' '||MULTISELECT_MAX_VALUE FROM TB_CONTROLCLASS_MASTER WHERE CONTROLCLASS_CODE = 'MNT5300'"));
    }
}
