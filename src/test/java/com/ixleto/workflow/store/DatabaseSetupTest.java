package com.ixleto.workflow.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * The local database of scripts/mariadb.sh with its settings: a connection from ServiceLocator
 * (JNDI through simple-jndi) reaches ORBIWFTEST, and Application_Store finds the id of the sample
 * application DEMO as the daemon asks for it at start-up. Needs the database started.
 */
public class DatabaseSetupTest {

    @Test
    public void connectionReachesTheDatabase() throws Exception {
        Connection lConn = ServiceLocator.getInstance().getConnection();
        PreparedStatement lPs = null;
        ResultSet lRs = null;
        try {
            lPs = lConn.prepareStatement("SELECT COUNT(*) FROM " + PropertiesReader.getProperty("WFSchemaName")
                    + "OW_APPLICATION WHERE APPLICATIONLABEL = ?");
            lPs.setString(1, "DEMO");
            lRs = lPs.executeQuery();
            assertTrue(lRs.next());
            assertEquals(1, lRs.getInt(1));
        } finally {
            if (lRs != null) lRs.close();
            if (lPs != null) lPs.close();
            lConn.close();
        }
    }

    @Test
    public void demoApplicationIdIsFound() throws Exception {
        // as Application_EventHandler.getApplicationId does for WorkflowAccessor.getAppId
        Connection lConn = ServiceLocator.getInstance().getConnection(false);
        try {
            Application_Store lStore = new Application_Store();
            lStore.setConnection(lConn);
            assertEquals(1, lStore.getApplicationId("DEMO"));
        } finally {
            lConn.close();
        }
    }
}
