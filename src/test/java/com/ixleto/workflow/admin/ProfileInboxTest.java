package com.ixleto.workflow.admin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixleto.workflow.store.Profile_Store;
import com.ixleto.workflow.tools.ServiceLocator;

import java.sql.Connection;

import org.junit.Test;

/**
 * Profile_Store's inbox queries: whether user adm6600 (seed of 26-admin.sql) may open a work
 * item of a DEMO queue for reading or editing, from the person rights (queue 201, view only) and,
 * when the person has none, from the rights of the user's group (queue 202, edit).
 */
public class ProfileInboxTest {

    @Test
    public void queueRightsComeFromThePersonThenFromTheGroup() throws Exception {
        // Every query here only reads; the rollback before close still ends the connection's
        // transaction so nothing it opened carries over.
        try (Connection lConn = ServiceLocator.getInstance().getConnection(false)) {
            Profile_Store lStore = new Profile_Store();
            lStore.setConnection(lConn);
            // The same user asks three times: view on 201 is granted, edit on 201 refused, and
            // edit on 202 granted through the group.
            assertTrue(lStore.validateQueueRightsForUser("adm6600", 201, false, 10));
            assertFalse(lStore.validateQueueRightsForUser("adm6600", 201, true, 10));
            assertTrue(lStore.validateQueueRightsForUser("adm6600", 202, true, 10));
            lConn.rollback();
        }
    }
}
