/*
 * Four independent tests drive PAReportServiceImpl and its DWR binding against the started
 * database. The first builds a report by hand, nesting a stage in a workstep, the workstep in a
 * product, and hanging the product and one user on the report through its grid arrays. It saves
 * the report with insertValues, then finds it again by name and by id through
 * getOrderByReportEntities, getProductEntityList and getUserEntityList. The second inserts three
 * work item instances, pages and groups them through getWorkitemsData, and deletes them in a
 * finally block. The third runs a where clause from createWhereStatement, and the fourth posts a
 * plain DWR call to getProductList through a mock servlet.
 */
package com.ixleto.pareport.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixleto.pareport.entity.PAReportEntity;
import com.ixleto.pareport.entity.PAReportFilterEntity;
import com.ixleto.pareport.entity.PAReportProductEntity;
import com.ixleto.pareport.entity.PAReportStageEntity;
import com.ixleto.pareport.entity.PAReportUserEntity;
import com.ixleto.pareport.entity.PAReportWorkstepEntity;
import com.ixleto.workflow.tools.ServiceLocator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.directwebremoting.servlet.DwrServlet;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/**
 * The PA report service: a report definition saved through insertValues and read back from
 * the work tables, the work-item query of a report's stage (items 4011-4013 of 24-cache.sql), and
 * the service as the screens reach it, through DWR (webapp/WEB-INF/dwr.xml). Needs the database
 * started.
 */
public class PAReportServiceTest {

    @Test
    public void savesAReportWithItsProductStageAndUser() throws Exception {
        // The stage is flagged Specific with id 101; after the save, the read side gives the stage
        // a name through getSpecific, which is checked at the end.
        PAReportStageEntity lStage = new PAReportStageEntity();
        lStage.setValueFlag("Specific");
        lStage.setStageId(101);
        PAReportWorkstepEntity lWorkstep = new PAReportWorkstepEntity();
        lWorkstep.setStageArray(new ArrayList(Arrays.asList(lStage)));
        // The queue, sub-process, filter and group lists are set to empty lists rather than left
        // unset.
        lWorkstep.setQueueArray(new ArrayList());
        lWorkstep.setSubProcessArray(new ArrayList());
        PAReportProductEntity lProduct = new PAReportProductEntity();
        lProduct.setProductId(4001);
        lProduct.setProductName("CACHE_ITEM");
        lProduct.setFilterArray(new ArrayList());
        lProduct.setGroupArray(new ArrayList());
        lProduct.setWorkStepArray(new ArrayList(Arrays.asList(lWorkstep)));
        PAReportUserEntity lUser = new PAReportUserEntity();
        lUser.setEntityType("User");
        lUser.setUserId("demo");
        PAReportEntity lReport = new PAReportEntity();
        lReport.setReportName("CACHE4000 report");
        lReport.setReportType("Summary");
        lReport.setReportDays("7");
        lReport.setMaker_Id("cache");
        lReport.setIsDraft("false");
        lReport.setReportStatus("Active");
        lReport.setProductGridArray(new ArrayList(Arrays.asList(lProduct)));
        lReport.setUserGridArray(new ArrayList(Arrays.asList(lUser)));
        // insertValues takes a raw map in which the Action key selects SAVE and the Report key
        // carries the entity graph.
        HashMap lParams = new HashMap();
        lParams.put("Action", "SAVE");
        lParams.put("Report", lReport);

        PAReportServiceImpl lService = new PAReportServiceImpl();
        int lId = lService.insertValues(lParams);
        // Only a range is checked, not an exact id, so the test does not depend on how many
        // reports were saved before.
        assertTrue("id " + lId, lId >= 4100 && lId <= 4999);

        // The search keys are given as the service reads them, spelling included, with a name
        // fragment, an empty report type and ascending order on REPORTID.
        HashMap lQuery = new HashMap();
        lQuery.put("isAuthorize", "false");
        lQuery.put("reportName", "CACHE4000");
        lQuery.put("reportType", "");
        lQuery.put("Coloumn", "REPORTID");
        lQuery.put("orderType", "ASC");
        // The fragment may match several reports, so the loop keeps only the one with the new id;
        // if none matches, lFound stays null and the next assertion fails with a
        // NullPointerException.
        PAReportEntity lFound = null;
        for (PAReportEntity lEntity : lService.getOrderByReportEntities(lQuery)) {
            if (lEntity.getReportId() == lId) lFound = lEntity;
        }
        assertEquals("CACHE4000 report", lFound.getReportName());
        assertEquals("NEW", lFound.getAction());

        // One map keyed by ReportID, given as a string, serves both the product lookup and the
        // user lookup below.
        lQuery = new HashMap();
        lQuery.put("isAuthorize", "false");
        lQuery.put("ReportID", String.valueOf(lId));
        List<PAReportProductEntity> lProducts = lService.getProductEntityList(lQuery);
        assertEquals(1, lProducts.size());
        assertEquals(4001, lProducts.get(0).getProductId());
        PAReportStageEntity lSaved = lProducts.get(0).getWorkStepArray().get(0).getStageArray().get(0);
        assertEquals(101, lSaved.getStageId());
        // Stage 101, saved with the Specific flag, reads back with the name DEMO_INTRODUCE.
        assertEquals("DEMO_INTRODUCE", lSaved.getSpecific());
        assertEquals("demo", lService.getUserEntityList(lQuery).get(0).getUserId());
    }

    @Test
    public void workitemQueryPagesFiltersGroupsAndRefusesUnknownColumns() throws Exception {
        Connection lConn = ServiceLocator.getInstance().getConnection();
        try {
            // Work items 4011 to 4013 all get task, queue, process and item type 4001, and are
            // committed so that they can be seen outside this connection.
            PreparedStatement lPs = lConn.prepareStatement(
                    "INSERT INTO OW_WORKITEM_INSTANCE (WORKITEMID, TASKID, QUEUEID, PROCESSID, ITEMTYPEID) VALUES (?, 4001, 4001, 4001, 4001)");
            for (int lId = 4011; lId <= 4013; lId++) {
                lPs.setInt(1, lId);
                lPs.executeUpdate();
            }
            lPs.close();
            lConn.commit();

            PAReportServiceImpl lService = new PAReportServiceImpl();
            // The window is given as day/month/year hour:minute strings, as getWorkitemsData takes
            // them.
            String lFrom = "01/03/2024 00:00";
            String lTo = "31/03/2024 23:59";
            // rows start to start+limit, both included, after the total
            List<HashMap> lRows = lService.getWorkitemsData("0#4001#4001", "CACHE4001_MASTER", "T_CUSTNAME#OWI_TASKID", 2, 1,
                    lFrom, lTo);
            // With start 2 and limit 1, rows 2 to 3 are returned, which is two data rows, and they
            // follow one total row, so the size is 3 and row 0 holds totalRecordCount 3.
            assertEquals(3, lRows.size());
            assertEquals("3", lRows.get(0).get("totalRecordCount"));
            assertEquals("Alan Turing", lRows.get(1).get("T_CUSTNAME"));
            assertEquals("Edsger Dijkstra", lRows.get(2).get("T_CUSTNAME"));
            // The columns are asked for as one '#'-joined string, and each comes back as its own
            // key in every row map.
            assertEquals("4001", lRows.get(2).get("OWI_TASKID"));
            // the last segment of the id is the group value
            assertEquals("2", lService.getWorkitemsData("0#4001#4001#A", "CACHE4001_MASTER", "T_CUSTNAME", 1, 10, lFrom, lTo)
                    .get(0).get("totalRecordCount"));
            // An unknown column name gives an empty list rather than an exception.
            assertTrue(lService.getWorkitemsData("0#4001#4001", "CACHE4001_MASTER", "X_CUSTNAME", 1, 10, lFrom, lTo).isEmpty());
        } finally {
            // The cleanup deletes the three ids and commits even when an assertion fails, so later
            // runs and tests do not see them.
            lConn.prepareStatement("DELETE FROM OW_WORKITEM_INSTANCE WHERE WORKITEMID BETWEEN 4011 AND 4013").executeUpdate();
            lConn.commit();
            lConn.close();
        }
    }

    @Test
    public void aFilterValueWithAQuoteGivesAWhereClauseThatRuns() throws Exception {
        // The filter is on general field -8 with operator = and a value holding a single quote.
        PAReportFilterEntity lFilter = new PAReportFilterEntity();
        lFilter.setFieldCategoryType("General");
        lFilter.setFieldId(-8);
        lFilter.setOperator("=");
        lFilter.setValue("O'Brien");
        lFilter.setOpeningBracket("");
        lFilter.setClosingBracket("");
        lFilter.setAndOr("");
        // the user id filter of the report, as it is stored and run later
        String lWhere = new PAReportServiceImpl().createWhereStatement(new ArrayList(Arrays.asList(lFilter)), 4001);
        Connection lConn = ServiceLocator.getInstance().getConnection();
        try {
            // The built clause is executed as SQL; the test passes only if the quote leaves the
            // statement runnable and the count, 0 here, can be read.
            ResultSet lRs = lConn.createStatement().executeQuery("SELECT COUNT(*) FROM OW_AUDIT_TABLE WHERE " + lWhere);
            lRs.next();
            assertEquals(0, lRs.getInt(1));
        } finally {
            lConn.close();
        }
    }

    @Test
    public void theScreensReachTheServiceThroughDwr() throws Exception {
        // The context is rooted at the webapp directory, so at init DWR reads its configuration
        // from WEB-INF there.
        MockServletContext lContext = new MockServletContext("file:webapp");
        DwrServlet lDwr = new DwrServlet();
        lDwr.init(new MockServletConfig(lContext, "dwr-invoker"));
        MockHttpServletRequest lRequest = new MockHttpServletRequest(lContext, "POST",
                "/dwr/call/plaincall/PAReportService.getProductList.dwr");
        // Servlet path and path info are set by hand because the mock request does not derive them
        // from the URI.
        lRequest.setServletPath("/dwr");
        lRequest.setPathInfo("/call/plaincall/PAReportService.getProductList.dwr");
        lRequest.setContentType("text/plain");
        // DWR's plain-call body: the screen's map {ProdName: "DEMO"}
        lRequest.setContent(("callCount=1\nc0-scriptName=PAReportService\nc0-methodName=getProductList\nc0-id=0\n"
                + "c0-e1=string:DEMO\nc0-param0=Object_Object:{ProdName:reference:c0-e1}\nbatchId=0\ninstanceId=0\n"
                + "page=%2F\nscriptSessionId=\n").getBytes("UTF-8"));
        MockHttpServletResponse lResponse = new MockHttpServletResponse();
        lDwr.service(lRequest, lResponse);
        lDwr.destroy();
        // the item types of the default application DEMO whose label holds DEMO (OW_ITEMTYPE)
        assertTrue(lResponse.getContentAsString(), lResponse.getContentAsString()
                .contains("handleCallback(\"0\",\"0\",[{ProductName:\"DEMO_ITEM\",ProductId:100}]);"));
    }
}
