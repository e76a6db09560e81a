package com.ixleto.workflow.dwr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixleto.workflow.cache.CacheRefreshManager;
import com.ixleto.workflow.entity.DocType_Entity;
import com.ixleto.workflow.entity.LinkField_Entity;

import java.util.HashMap;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import org.directwebremoting.WebContextFactory;
import org.directwebremoting.impl.DefaultContainer;
import org.directwebremoting.impl.DefaultWebContextBuilder;
import org.json.JSONArray;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/**
 * J21: the DWR endpoints called as DWR calls them (plain Java calls on a new instance, inside the
 * WebContext DWR engages for the request where the endpoint reads it). Needs the database
 * (product 5001 and entity WEB5 of db/25-web.sql).
 */
public class DwrEndpointsTest {

    @Test
    public void productEndpointsAnswerFromTheProductTables() throws Exception {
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
        assertEquals("[]", new WFUserEntitlementDWR().getProductsForEntityCountry("WEB5", "XX"));
    }

    @Test
    public void entitySetupIsReadThroughTheSessionOfTheDwrCall() throws Exception {
        // the Entity_Level rows of OW_SETUP (db/28-web.sql) in the setup cache of the cache start
        CacheRefreshManager.getInstance().buildCaches();

        // outside a DWR call there is no WebContext: the endpoint answers null
        assertNull(new WFUserEntitlementDWR().getEntitySetUpDetails("WEB5"));

        ServletContext lContext = new MockServletContext();
        DefaultContainer lContainer = new DefaultContainer();
        DefaultWebContextBuilder lBuilder = new DefaultWebContextBuilder();
        lContainer.addBean(WebContextFactory.WebContextBuilder.class, lBuilder);
        lContainer.addBean(ServletContext.class, lContext);
        lContainer.addBean(ServletConfig.class, new MockServletConfig(lContext, "dwr-invoker"));
        WebContextFactory.attach(lContainer);
        lBuilder.engageThread(lContainer, new MockHttpServletRequest(lContext), new MockHttpServletResponse());
        try {
            assertEquals("BRANCH", new WFUserEntitlementDWR().getEntitySetUpDetails("WEB5"));
            assertNull(new WFUserEntitlementDWR().getEntitySetUpDetails("NO_SUCH_KEY"));
        } finally {
            lBuilder.disengageThread();
        }
    }

    @Test
    public void maintenanceEndpointsAnswerFailureWithoutTheMaintenanceBean() throws Exception {
        // EJB_ENABLE=N: no WFMaintenanceMgr home is bound, and the endpoints say "failure"
        WFUserEntitlementDWR lDwr = new WFUserEntitlementDWR();
        assertEquals("failure", lDwr.getQueueAndWorkitemCreationDetails("web5001", "201", "100"));
        assertEquals("failure", lDwr.getDocumentQueueDetails("web5001", 0, "WEB5", "W5", "WEB_LOC", "WEB_BR"));
    }
}
