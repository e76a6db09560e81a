package com.ixleto.workflow.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixleto.workflow.cache.CacheRefreshManager;

import java.io.IOException;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The servlet filters WFFilter, WFAppMenuFilter and WorkflowAppFilter called as a servlet
 * container calls them (init, doFilter along a chain that ends in a servlet, destroy), with the
 * forbidden-character pattern of pattern.properties. Needs the database (user web5001 of
 * db/25-web.sql).
 */
public class WebFiltersTest {

    /**
     * The refusal text that a filter writes to the response body.
     */
    private static final String REFUSED = "String contains invalid characters";

    /** The servlet at the end of the chain; it notes that the request reached it. */
    private static class Target extends HttpServlet {
        /**
         * Stays false when a filter ends the chain without calling the servlet.
         */
        boolean mReached;

        @Override
        protected void service(HttpServletRequest pReq, HttpServletResponse pResp) throws ServletException, IOException {
            mReached = true;
        }
    }

    /** Runs the request through the filters, initialised and destroyed around it. */
    private static boolean run(MockHttpServletRequest pReq, MockHttpServletResponse pResp, Filter... pFilters)
            throws Exception {
        // Init before and destroy after the chain, as a container would. If doFilter throws, the
        // filters are not destroyed.
        for (Filter lFilter : pFilters) {
            lFilter.init(new MockFilterConfig(lFilter.getClass().getSimpleName()));
        }
        Target lServlet = new Target();
        new MockFilterChain(lServlet, pFilters).doFilter(pReq, pResp);
        for (Filter lFilter : pFilters) {
            lFilter.destroy();
        }
        return lServlet.mReached;
    }

    @Test
    public void filtersFillTheSessionAndPassTheRequestOn() throws Exception {
        MockHttpServletRequest lReq = new MockHttpServletRequest("GET", "/WFAppController");
        lReq.setParameter("appname", "DEMO");
        lReq.setParameter("processname", "DEMO_PROCESS");
        lReq.setParameter("appid", "1");
        lReq.setParameter("processid", "10");
        lReq.setParameter("ApplicationName", "DEMO");
        lReq.setParameter("module", "admin");
        lReq.setParameter("WFAction", "OPEN_WORKITEM");
        lReq.setParameter("DocCount", "2");
        lReq.setParameter("PreviousUserId", "web5002");
        lReq.setParameter("LastAccessedDateTime", "01/01/2024 10:00:00");
        lReq.setCookies(new Cookie("ArmorTicket", "web5001"));
        MockHttpServletResponse lResp = new MockHttpServletResponse();

        // True only if the request went through all three filters to Target. The empty body means
        // none of them refused it.
        assertTrue(run(lReq, lResp, new WFFilter(), new WFAppMenuFilter(), new WorkflowAppFilter()));
        assertEquals("", lResp.getContentAsString());

        // Null here if no filter made a session, and the checks below would then throw.
        HttpSession lSession = lReq.getSession(false);
        // WFFilter
        assertEquals("DEMO", lSession.getAttribute("appname"));
        // The appid parameter is kept under the name applicationid.
        assertEquals("1", lSession.getAttribute("applicationid"));
        assertEquals("DEMO_PROCESS", lSession.getAttribute("process"));
        // WFAppMenuFilter: the signed-on user of the ticket cookie (NonArmorGroupSecurityLayer)
        assertEquals("web5001", lSession.getAttribute("User"));
        assertEquals("web5001", lSession.getAttribute("Ticket"));
        assertEquals("Web User 5001", ((Map) lSession.getAttribute("USER_INFO")).get("User"));
        // the sign-on details of the menus of the module asked for
        assertEquals("DEFAULT BRANCH", lSession.getAttribute("BRANCHNAME"));
        // WorkflowAppFilter, OPEN_WORKITEM with VALUE_IN_SESSION=YES: missing values become ""
        assertEquals("10", lSession.getAttribute("processid"));
        assertEquals("2", lSession.getAttribute("DocCount"));
        assertEquals("web5002", lSession.getAttribute("PreviousUserId"));
        assertEquals("01/01/2024 10:00:00", lSession.getAttribute("LastAccessedDateTime"));
        assertEquals("", lSession.getAttribute("PreAction"));
    }

    @Test
    public void eachFilterRefusesAForbiddenValueAndStopsTheChain() throws Exception {
        // One forbidden value per filter, each in a parameter that filter checks.
        Object[][] lCases = { { new WFFilter(), "processid", "10;DROP" },
                { new WFAppMenuFilter(), "ApplicationName", "<script>" },
                { new WorkflowAppFilter(), "PreAction", "x' OR '1'='1" } };
        for (Object[] lCase : lCases) {
            MockHttpServletRequest lReq = new MockHttpServletRequest();
            lReq.setParameter("WFAction", "OPEN_WORKITEM");
            lReq.setParameter((String) lCase[1], (String) lCase[2]);
            MockHttpServletResponse lResp = new MockHttpServletResponse();
            String lName = lCase[0].getClass().getSimpleName();
            // A refusal stops the chain: Target is not reached, and the body carries REFUSED.
            assertFalse(lName, run(lReq, lResp, (Filter) lCase[0]));
            assertTrue(lName, lResp.getContentAsString().contains(REFUSED));
        }
        // a refused request never gets a session from WFFilter
        MockHttpServletRequest lReq = new MockHttpServletRequest();
        lReq.setParameter("appname", "a&b");
        run(lReq, new MockHttpServletResponse(), new WFFilter());
        assertNull(lReq.getSession(false));
    }

    @Test
    public void workitemListKeepsTheFilterClauseOnlyForAFreshList() throws Exception {
        // the product list of the cache start: item type 4002 has master document 4003 (24-cache.sql)
        CacheRefreshManager.getInstance().buildCaches();

        MockHttpServletRequest lReq = new MockHttpServletRequest();
        lReq.setParameter("WFAction", "WorkitemList");
        lReq.setParameter("itemtypeid", "4002");
        lReq.setParameter("whereclause", "STATUS = 1");
        assertTrue(run(lReq, new MockHttpServletResponse(), new WorkflowAppFilter()));
        assertEquals("STATUS = 1", lReq.getSession().getAttribute("TransactionFilter"));
        assertEquals("true", lReq.getSession().getAttribute("MasterDocView"));

        // paging through the same list leaves the session as it is
        MockHttpServletRequest lPage = new MockHttpServletRequest();
        lPage.setParameter("WFAction", "WorkitemList");
        lPage.setParameter("itemtypeid", "4002");
        lPage.setParameter("PAGESETNO", "2");
        lPage.setParameter("whereclause", "STATUS = 2");
        // PAGESETNO on the same session marks a further page of the same list, so the new clause
        // STATUS = 2 is not stored.
        lPage.setSession(lReq.getSession());
        assertTrue(run(lPage, new MockHttpServletResponse(), new WorkflowAppFilter()));
        assertEquals("STATUS = 1", lReq.getSession().getAttribute("TransactionFilter"));

        // a forbidden character in a fresh list's clause is refused
        MockHttpServletRequest lBad = new MockHttpServletRequest();
        // The action comes as Event rather than WFAction. The clause is still checked and refused.
        lBad.setParameter("Event", "WorkitemList");
        lBad.setParameter("whereclause", "1=1; DELETE");
        MockHttpServletResponse lResp = new MockHttpServletResponse();
        assertFalse(run(lBad, lResp, new WorkflowAppFilter()));
        assertTrue(lResp.getContentAsString().contains(REFUSED));
    }
}
