package com.ixleto.workflow.dwr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixleto.workflow.cache.CacheRefreshManager;
import com.ixleto.workflow.entity.Application_Entity;
import com.ixleto.workflow.entity.DocType_Entity;
import com.ixleto.workflow.entity.LinkField_Entity;
import com.ixleto.workflow.servlet.WFMaintenanceHelper;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;

import java.util.HashMap;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import org.directwebremoting.WebContextFactory;
import org.directwebremoting.impl.DefaultContainer;
import org.directwebremoting.impl.DefaultWebContextBuilder;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/**
 * The DWR endpoints called as DWR calls them (plain Java calls on a new instance, inside the
 * WebContext DWR engages for the request where the endpoint reads it). Needs the database
 * (product 5001 and entity WEB5 of db/25-web.sql, the DEMO rows of db/03-seed-demo.sql).
 */
public class DwrEndpointsTest {

    @Test
    public void productEndpointsAnswerFromTheProductTables() throws Exception {
        // The link fields come back in this order. TransactionTables and MasterTables are
        // "name,flag;" strings.
        HashMap<String, Object> lData = new ProductOperationDWR().getProductInheritedData(5001);
        List lFields = (List) lData.get("LinkedDataFields");
        assertEquals(2, lFields.size());
        assertEquals("WEB_AMOUNT", ((LinkField_Entity) lFields.get(0)).getFieldCode());
        assertEquals("WEB_CUSTOMER", ((LinkField_Entity) lFields.get(1)).getFieldCode());
        List lDocTypes = (List) lData.get("DocTypeEntities");
        assertEquals(1, lDocTypes.size());
        assertEquals("WEB_INVOICE", ((DocType_Entity) lDocTypes.get(0)).getCategoryDesc());
        assertEquals("WEB_TXN,Y;", lData.get("TransactionTables"));
        assertEquals("WEB_MASTER,N;", lData.get("MasterTables"));

        // the DEMO item type 100 is offered to entity WEB5 in country W5
        JSONArray lProducts = new JSONArray(new WFUserEntitlementDWR().getProductsForEntityCountry("WEB5", "W5"));
        assertEquals(1, lProducts.length());
        assertEquals(100, lProducts.getJSONObject(0).getInt("productId"));
        // An unknown country gives an empty JSON array, not null.
        assertEquals("[]", new WFUserEntitlementDWR().getProductsForEntityCountry("WEB5", "XX"));
    }

    @Test
    public void entitySetupIsReadThroughTheSessionOfTheDwrCall() throws Exception {
        // the Entity_Level rows of OW_SETUP (db/28-web.sql) in the setup cache of the cache start
        CacheRefreshManager.getInstance().buildCaches();

        // outside a DWR call there is no WebContext: the endpoint answers null
        assertNull(new WFUserEntitlementDWR().getEntitySetUpDetails("WEB5"));

        // Wires a DWR container by hand. engageThread binds a WebContext to this thread only.
        ServletContext lContext = new MockServletContext();
        DefaultContainer lContainer = new DefaultContainer();
        DefaultWebContextBuilder lBuilder = new DefaultWebContextBuilder();
        lContainer.addBean(WebContextFactory.WebContextBuilder.class, lBuilder);
        lContainer.addBean(ServletContext.class, lContext);
        lContainer.addBean(ServletConfig.class, new MockServletConfig(lContext, "dwr-invoker"));
        // attach must come before engageThread so WebContextFactory finds the builder.
        WebContextFactory.attach(lContainer);
        lBuilder.engageThread(lContainer, new MockHttpServletRequest(lContext), new MockHttpServletResponse());
        try {
            assertEquals("BRANCH", new WFUserEntitlementDWR().getEntitySetUpDetails("WEB5"));
            // An unknown setup key gives null, not an error.
            assertNull(new WFUserEntitlementDWR().getEntitySetUpDetails("NO_SUCH_KEY"));
        } finally {
            // Disengaging in finally leaves the thread with no WebContext, as the first assertion
            // of this test expects.
            lBuilder.disengageThread();
        }
    }

    @Test
    public void maintenanceEndpointsAnswerFromTheDatabaseThroughTheMaintenanceBean() throws Exception {
        // the WFMaintenanceMgr bean (EJB container stand-in, jndi/ejb.properties): the queues with
        // their task and item type, the item types a work item can be created for, and the queues
        // user demo is entitled to (db/03-seed-demo.sql)
        WFUserEntitlementDWR lDwr = new WFUserEntitlementDWR();
        // The arguments are the user, the comma-separated queue ids and the item type ids.
        JSONObject lDetails = new JSONObject(lDwr.getQueueAndWorkitemCreationDetails("demo", "201,202", "100"));
        JSONArray lQueues = lDetails.getJSONArray("QueueDetails");
        assertEquals(2, lQueues.length());
        assertEquals("DEMO_INTRODUCE", lQueues.getJSONObject(0).getString("queueLabel"));
        assertEquals(101, lQueues.getJSONObject(0).getInt("taskId"));
        assertEquals("DEMO_ITEM", lQueues.getJSONObject(1).getString("itemTypeLabel"));
        // item type 100 (no operation) and its entry process
        JSONArray lItemTypes = lDetails.getJSONArray("WorkitemCreationDetails");
        assertEquals(1, lItemTypes.length());
        assertEquals("DEMO_PROCESS", lItemTypes.getJSONObject(0).getString("processLabel"));
        JSONArray lDocQueues = new JSONObject(lDwr.getDocumentQueueDetails("demo", 0, "DEMO", "GB", "DEMO_LOC",
                "DEMO_BR")).getJSONArray("QueueDetails");
        assertEquals(2, lDocQueues.length());
        assertEquals(202, lDocQueues.getJSONObject(1).getInt("mQueueId"));
        // an entitlement the user does not have: no rows, so no key
        assertEquals("{}", lDwr.getDocumentQueueDetails("demo", 0, "DEMO", "XX", "DEMO_LOC", "DEMO_BR"));
    }

    @Test
    public void withEjbEnabledTheDefaultApplicationComesFromTheMaintenanceBean() throws Exception {
        // Switches to the EJB properties. The finally restores the default file so later tests do
        // not run with EJB on.
        PropertiesReader.refreshFile("ejb/Workflow.properties");
        try {
            Application_Entity lApp = new WFMaintenanceHelper().getDefaultApplication();
            assertEquals(1, lApp.getAppId());
            assertEquals("DEMO", lApp.getAppLabel());
            assertTrue(ServiceLocator.getInstance().getEJBHome("WFMaintenanceMgr") != null);
        } finally {
            PropertiesReader.refreshFile();
        }
    }
}
