/*
 * Independent tests of small utilities. menuUrlCarriesTheSecurityNote is pure string handling. The
 * two Test_Store tests each open their own connection in try-with-resources and roll it back in a
 * finally block, so the row for work unit 6300 or 6301 is never kept.
 * aFailedIntroductionReachesTheCaller loads a default-package class reflectively.
 * transactionTablesReportADatabaseError queries on a connection that is already closed.
 */
package com.ixleto.workflow.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.store.Product_Store;
import com.ixleto.workflow.store.Test_Store;
import com.ixleto.workflow.tools.SecurityTokenURLHelper;
import com.ixleto.workflow.tools.ServiceLocator;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.sql.Connection;

import org.junit.Test;

/**
 * Utilities: the security note SecurityTokenURLHelper adds to menu URLs, the sample
 * application's store Test_Store (credit and debit of OW_DEMOAPP.AMOUNT).
 */
public class AdminUtilitiesTest {

    @Test
    public void menuUrlCarriesTheSecurityNote() {
        // The helper carries the note "T6300", which appears in every URL it rewrites.
        SecurityTokenURLHelper lHelper = new SecurityTokenURLHelper("T6300");
        // Worked case: a URL that already has "?q=1" gets "&SecurityNote=T6300&menuId=M1" appended
        // inside the quoted URL, and the trailing ",''" argument is kept.
        assertEquals("parent.open('list.jsp?q=1&SecurityNote=T6300&menuId=M1','')",
                lHelper.addSecurityTokenToURL("parent.open('list.jsp?q=1','')", "M1"));
        // Without a "?" the helper adds "?" followed by the "&" parameters, which gives the "?&"
        // pair in the expected text.
        assertEquals("parent.open('list.jsp?&SecurityNote=T6300&menuId=M2')",
                lHelper.addSecurityTokenToURL("parent.open('list.jsp')", "M2"));
        // without a note the callers keep the URL as it is
        assertNull(new SecurityTokenURLHelper(null).addSecurityTokenToURL("parent.open('list.jsp')", "M3"));
    }

    @Test
    public void creditInsertsTheRowThenCreditAndDebitMoveTheAmount() throws Exception {
        // try-with-resources closes the connection only after the inner finally has rolled it
        // back.
        try (Connection lConn = ServiceLocator.getInstance().getConnection(false)) {
            try {
                Test_Store lStore = new Test_Store();
                lStore.setConnection(lConn);
                BigDecimal lWorkUnit = new BigDecimal(6300);
                // Worked numbers: 100 + 50.5 − 30 = 120.5. The count assertion below checks that
                // these calls produce one row, not three.
                lStore.creditAmount(lWorkUnit, 100);
                lStore.creditAmount(lWorkUnit, 50.5);
                lStore.debitAmount(lWorkUnit, 30);
                // The amount is read back as text and parsed to a double, hence the 0.0001
                // tolerance.
                assertEquals(120.5, Double.parseDouble(Db.one(lConn, "SELECT AMOUNT FROM OW_DEMOAPP WHERE WORKUNITID = ?", 6300)), 0.0001);
                assertEquals("1", Db.one(lConn, "SELECT COUNT(*) FROM OW_DEMOAPP WHERE WORKUNITID = ?", 6300));
            } finally {
                lConn.rollback();
            }
        }
    }

    @Test
    public void aFailedIntroductionReachesTheCaller() throws Exception {
        // IntoduceWorkitem is in the default package; the schema wftest. it writes to is not here
        Class<?> lClass = Class.forName("IntoduceWorkitem");
        try {
            // Method.invoke wraps any exception thrown by the invoked method in
            // InvocationTargetException, so the expected code is read from getCause.
            lClass.getMethod("introduceWorkitem", BigDecimal.class, int.class, int.class)
                    .invoke(lClass.getDeclaredConstructor().newInstance(), new BigDecimal(6301), 1, 1);
            fail("the failed insert was reported as done");
        } catch (InvocationTargetException e) {
            assertEquals("OW-99999", e.getCause().getMessage());
        }
    }

    @Test
    public void transactionTablesReportADatabaseError() throws Exception {
        // the product's transaction tables read on a connection the database no longer serves
        Connection lConn = ServiceLocator.getInstance().getConnection(false);
        // Closing the connection first makes the query inside getTransactionTable fail, and the
        // test expects that failure to surface as WF-10002.
        lConn.close();
        try {
            new Product_Store().getTransactionTable(lConn, "PRODUCT");
            fail("expected WF-10002");
        } catch (OWFatalException e) {
            assertEquals("WF-10002", e.getMessage());
        }
    }

    @Test
    public void updateOfTheStatusOnlyKeepsTheAmount() throws Exception {
        try (Connection lConn = ServiceLocator.getInstance().getConnection(false)) {
            try {
                Test_Store lStore = new Test_Store();
                lStore.setConnection(lConn);
                // The row is created with amount 100 before the status-only update.
                lStore.creditAmount(new BigDecimal(6301), 100);
                // a fresh store sets only the status of the row
                Test_Store lUpdate = new Test_Store();
                lUpdate.setConnection(lConn);
                lUpdate.setWId(new BigDecimal(6301));
                lUpdate.setStatus("DONE");
                // update reports one changed row. The next assertion shows the amount of 100 was
                // not overwritten by the fresh store's unset amount.
                assertEquals(1, lUpdate.update());
                assertEquals(100, Double.parseDouble(Db.one(lConn, "SELECT AMOUNT FROM OW_DEMOAPP WHERE WORKUNITID = ?", 6301)), 0.0001);
                assertEquals("DONE", Db.one(lConn, "SELECT STATUS FROM OW_DEMOAPP WHERE WORKUNITID = ?", 6301));
            } finally {
                lConn.rollback();
            }
        }
    }
}
