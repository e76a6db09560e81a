package com.ixleto.workflow.daemon;

import static org.junit.Assert.assertEquals;

import com.ixleto.workflow.components.OWRepProcess;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Process reports: one pass of ReportsAccessor, that is the local manager OWRepProcess (loaded
 * by name when EJB_ENABLE is N) over SPT_Store's process-report SQL, on process 2000 of
 * db/22-batch.sql. The introduction tests leave completions out by their resume date; a
 * completion ends with SPT_Store.deleteProcessIntroduce (DELETE without FROM, through the dialect
 * layer).
 */
public class ProcessReportsTest {

    /**
     * Passed as the completions-after date by pass(). No completion lies after it, so those passes
     * handle only introductions.
     */
    private static final String NO_COMPLETIONS = "99991231 00:00:00";

    @Before
    @After
    public void removeRows() throws Exception {
        BatchRows.exec("DELETE FROM OW_PROCESS_INTRODUCE WHERE WORKITEMID BETWEEN 2001 AND 2009");
        BatchRows.exec("DELETE FROM OW_WORKITEM WHERE WORKITEMID BETWEEN 2001 AND 2009");
        BatchRows.exec("DELETE FROM OW_PROCESS_DAYCOUNTS WHERE PROCESSID = 2000");
        BatchRows.exec("DELETE FROM OW_PROCESS_COMPLETED WHERE WORKITEMID BETWEEN 2001 AND 2009");
    }

    private static void introduce(int pWId, int pItemtypeId, String pUserDate) throws Exception {
        BatchRows.exec("INSERT INTO OW_WORKITEM (WORKITEMID, ITEMTYPEID, PROCESSID, STATUS, USERID, USERDATE) "
                + "VALUES (?, ?, 2000, 0, 'batch', TO_DATE(?, 'yyyymmdd hh24:mi:ss'))", pWId, pItemtypeId, pUserDate);
        BatchRows.exec("INSERT INTO OW_PROCESS_INTRODUCE (WORKITEMID, PROCESSID, USERID, USERDATE) "
                + "VALUES (?, 2000, 'batch', TO_DATE(?, 'yyyymmdd hh24:mi:ss'))", pWId, pUserDate);
    }

    private static void pass() throws Exception {
        pass(NO_COMPLETIONS);
    }

    private static void pass(String pCompletionsAfter) throws Exception {
        DaemonConfig lConfig = new DaemonConfig();
        lConfig.setAppName("DEMO");
        lConfig.setAppId(1);
        // Far more than the few rows a test inserts, so one pass covers them all.
        lConfig.setProcessRepBatchsize(100);
        new OWRepProcess().populate(lConfig, new BigDecimal("2000"), pCompletionsAfter);
    }

    private static String expected(int pWId) throws Exception {
        // Only processed rows count. An introduction the pass did not handle gives null, and the
        // assert fails.
        return BatchRows.one("SELECT TO_CHAR(EXPECTED_COMPLETION_TIME, 'YYYYMMDD HH24:MI:SS') FROM OW_PROCESS_INTRODUCE "
                + "WHERE WORKITEMID = ? AND PROCESSINGDATE IS NOT NULL", pWId);
    }

    @Test
    public void introducedItemsGetTheirExpectedCompletionAndTheDayCounts() throws Exception {
        introduce(2001, 2000, "20250303 10:00:00");
        introduce(2002, 2000, "20250303 10:30:00");

        pass();

        // process SPT of 2 hours on the clock (process 2000 has no calendar)
        assertEquals("20250303 12:00:00", expected(2001));
        assertEquals("20250303 12:30:00", expected(2002));
        // the first item creates the day row, the second adds to it
        assertEquals("2 2 0", BatchRows.one("SELECT INTRODUCEDCOUNT || ' ' || ACTIVE || ' ' || COMPLETED "
                + "FROM OW_PROCESS_DAYCOUNTS WHERE PROCESSID = 2000 AND ITEMTYPEID = 2000 "
                + "AND DAY = TO_DATE('20250303', 'yyyymmdd')"));
    }

    @Test
    public void theSptOfTheItemTypeWinsOverTheProcessWideOne() throws Exception {
        introduce(2003, 2001, "20250303 10:00:00");

        pass();

        // Item type 2001 has its own SPT of one hour: 10:00 gives 11:00, not the 12:00 of the
        // process-wide two hours.
        assertEquals("20250303 11:00:00", expected(2003));
    }

    @Test
    public void aCompletionIsRatedCountedAndItsIntroductionRemoved() throws Exception {
        introduce(2004, 2000, "20250303 10:00:00");
        BatchRows.exec("INSERT INTO OW_PROCESS_COMPLETED (WORKITEMID, PROCESSID, ITEMTYPEID, USERDATE, INTRODUCEUSER, "
                + "INTRODUCEDATE, PROCESSED) VALUES (2004, 2000, 2000, TO_DATE('20250303 13:00:00', 'yyyymmdd hh24:mi:ss'), "
                + "'batch', TO_DATE('20250303 10:00:00', 'yyyymmdd hh24:mi:ss'), 0)");

        pass("");

        assertEquals("0", BatchRows.one("SELECT COUNT(*) FROM OW_PROCESS_INTRODUCE WHERE WORKITEMID = 2004"));
        // 2 hours defined, 3 taken: not within the SPT
        assertEquals("2.0000/3.0000/0", BatchRows.one("SELECT DEFINEDSPT || '/' || ACTUALSPT || '/' || WITHINSPT "
                + "FROM OW_PROCESS_COMPLETED WHERE WORKITEMID = 2004"));
        // introduced and completed in the same pass: no longer active
        assertEquals("1 0 1", BatchRows.one("SELECT INTRODUCEDCOUNT || ' ' || ACTIVE || ' ' || COMPLETED "
                + "FROM OW_PROCESS_DAYCOUNTS WHERE PROCESSID = 2000 AND ITEMTYPEID = 2000 "
                + "AND DAY = TO_DATE('20250303', 'yyyymmdd')"));
    }

    @Test
    public void aSptInDaysIsRatedInDays() throws Exception {
        // item type 2002: a process SPT of 1 day (SPT_TYPE 2), on the clock
        BatchRows.exec("INSERT INTO OW_SPT (PROCESSID, TASKID, QUEUEID, ITEMTYPEID, SPT_DURATION, SPT_TYPE, ISACTIVE) "
                + "VALUES (2000, 0, 0, 2002, 1, 2, 'A')");
        try {
            // From 20250303 10:00 to 20250305 10:00 is 2 days, against the 1 day defined.
            BatchRows.exec("INSERT INTO OW_PROCESS_COMPLETED (WORKITEMID, PROCESSID, ITEMTYPEID, USERDATE, INTRODUCEUSER, "
                    + "INTRODUCEDATE, PROCESSED) VALUES (2005, 2000, 2002, TO_DATE('20250305 10:00:00', 'yyyymmdd hh24:mi:ss'), "
                    + "'batch', TO_DATE('20250303 10:00:00', 'yyyymmdd hh24:mi:ss'), 0)");

            pass("");

            // 1 day defined, 2 taken: not within the SPT
            assertEquals("1.0000/2.0000/0", BatchRows.one("SELECT DEFINEDSPT || '/' || ACTUALSPT || '/' || WITHINSPT "
                    + "FROM OW_PROCESS_COMPLETED WHERE WORKITEMID = 2005"));
        } finally {
            BatchRows.exec("DELETE FROM OW_SPT WHERE PROCESSID = 2000 AND ITEMTYPEID = 2002");
        }
    }
}
