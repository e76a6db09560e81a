package com.ixleto.workflow.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.daemon.CacheEntity;
import com.ixleto.workflow.engine.EngThreadHelper;

import javax.servlet.http.HttpServlet;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The web start (webapp/WEB-INF/web.xml): the three servlets in the order Cache_Starter calls
 * them, for application DEMO. Needs the database started.
 */
public class StartServletsTest {

    private static MockHttpServletResponse get(HttpServlet pServlet, String pPath, String pAppName) throws Exception {
        MockHttpServletRequest lRequest = new MockHttpServletRequest("GET", pPath);
        if (pAppName != null) {
            lRequest.setParameter("appname", pAppName);
        }
        MockHttpServletResponse lResponse = new MockHttpServletResponse();
        pServlet.service(lRequest, lResponse);
        return lResponse;
    }

    @After
    public void stopEngineAndDaemon() {
        EngThreadHelper.getInstance().stopAllThreads();
        CacheEntity.getInstance().stopThreads("DEMO");
    }

    @Test
    public void cacheThenEngineThenDaemonStart() throws Exception {
        MockHttpServletResponse lCache = get(new CacheServlet(), "/Workflow/CacheServlet", null);
        assertEquals(200, lCache.getStatus());
        assertTrue(lCache.getContentAsString(), lCache.getContentAsString().startsWith("Caches built"));
        assertTrue(CacheTableAccessor.isCacheBuilt());

        assertEquals(200, get(new StartEngineServlet(), "/DEMO/startEngineServlet", "DEMO").getStatus());
        // Eng_numthreads=1 of DEMO_Workflow.properties: the DB thread and one routing thread
        assertEquals(2, EngThreadHelper.getInstance().getEngineThreadGroup().activeCount());

        assertEquals(200, get(new DaemonStartServlet(), "/DEMO/DaemonStartServlet", "DEMO").getStatus());
        assertTrue(CacheEntity.getInstance().getDeamonThreadGroup().activeCount() > 0);
    }

    @Test
    public void theStartServletsRefuseAMissingOrUnknownApplication() throws Exception {
        assertEquals(400, get(new StartEngineServlet(), "/DEMO/startEngineServlet", null).getStatus());
        assertEquals(500, get(new DaemonStartServlet(), "/DEMO/DaemonStartServlet", "NOSUCHAPP").getStatus());
    }
}
