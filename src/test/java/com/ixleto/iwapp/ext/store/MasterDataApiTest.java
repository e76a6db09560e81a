package com.ixleto.iwapp.ext.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixleto.iwapp.IwFieldData;
import com.ixleto.iwapp.IwTransactionData;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheRefreshManager;
import com.ixleto.workflow.tools.ServiceLocator;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The master data API: the implementation MasterAPIFactory picks reads a reference number's
 * record from the master table of item type 4001 (seed of 24-cache.sql), once the product cache
 * and the product definitions (IwWorkFlowConnector.populateProducts) are loaded by the cache
 * start. Needs the database started.
 */
public class MasterDataApiTest {

    private static Connection sConn;

    @BeforeClass
    public static void loadProducts() throws Exception {
        // Fills the product cache. A lookup for an item type missing from it throws (see item type
        // 4999 below).
        CacheRefreshManager.getInstance().buildCaches();
        sConn = ServiceLocator.getInstance().getConnection();
    }

    @AfterClass
    public static void close() throws Exception {
        // One connection serves every test and is closed once, after the last.
        sConn.close();
    }

    @Test
    public void readsTheMasterRecordOfAReferenceNumber() throws Exception {
        IMasterAPI lApi = MasterAPIFactory.getInstance().getMasterAPI();
        assertTrue(lApi instanceof IwMasterDataAPI_DS);
        // A null field list reads every field of product 4001. That product has one field,
        // CUSTNAME.
        IwTransactionData lData = lApi.getMasterData("4001-0-4001", 4001, 0, null, null, sConn);
        assertEquals(1, lData.getTranFldData().size());
        IwFieldData lField = (IwFieldData) lData.getTranFldData().get(0);
        assertEquals("CUSTNAME", lField.m_FieldName);
        assertEquals("Ada Lovelace", lField.m_FieldValue);
    }

    @Test
    public void fieldListAndUnknownProductOrReference() throws Exception {
        IMasterAPI lApi = new IwMasterDataAPI_DS();
        // a field list without the product's field reads nothing
        assertTrue(lApi.getMasterData("4001-0-4001", 4001, 0, new ArrayList(Arrays.asList("OTHER")), null, sConn)
                .getTranFldData().isEmpty());
        // Work item 4999 has no master record. The result is an empty field list, not an error.
        assertTrue(lApi.getMasterData("4001-0-4999", 4001, 0, null, null, sConn).getTranFldData().isEmpty());
        try {
            // Here it is the item type that is unknown, and that is an OWFatalException with
            // message "IW-00313".
            lApi.getMasterData("4999-0-1", 4999, 0, null, null, sConn);
            fail("item type 4999 is not in the product cache");
        } catch (OWFatalException e) {
            assertEquals("IW-00313", e.getMessage());
        }
    }
}
