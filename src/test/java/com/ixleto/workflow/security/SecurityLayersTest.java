/*
 * Exercises the sign-on side of the workflow through security layers built by ArmorFactory: the
 * configured layer with no argument, or ArmorWebSecurityLayer by class name. Layers are driven
 * with Spring mock requests and sessions. signOnRequest supplies the session SALT and the
 * USERNAME/PASSWORD parameters, login keeps the ticket under the session attribute ArmorAALTicket,
 * and later requests present that session or a ticket cookie. User details and menus come from
 * WFAppUserDetails, and menus are compared as id|label|URL strings built by menus. Several tests
 * rebuild the caches first, because queue entitlements and workspace menus are read from them.
 */
package com.ixleto.workflow.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheRefreshManager;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFMenuCollection;
import com.ixleto.workflow.tools.WFMenuInfo;
import com.ixleto.workflow.user.UserFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

/**
 * The security layer Workflow.properties names (SecurityLayer, NonArmorGroupSecurityLayer)
 * behind WFAppUserDetails, the user handler and manager it reaches, the Armor layers over the
 * Armor sign-on stand-in, and the end-of-day implementation (WFEODImpl). Needs the database
 * (seed rows web5001/web5002 of db/25-web.sql) and the menu files web5001.properties and
 * DEMOMenuInfo.properties.
 */
public class SecurityLayersTest {

    /**
     * Class name given to getSecurityLayer(String) to obtain the web layer instead of the
     * configured one.
     */
    private static final String WEB_LAYER = "com.ixleto.workflow.security.ArmorWebSecurityLayer";

    @Test
    public void loginThroughTheConfiguredLayerGathersTheUserDetails() throws Exception {
        // The configured layer is NonArmorGroupSecurityLayer, whose groups come back in the order
        // Admin, Member.
        ISecurityLayer lLayer = new ArmorFactory().getSecurityLayer();
        assertTrue(lLayer instanceof NonArmorGroupSecurityLayer);
        assertEquals(Arrays.asList("Admin", "Member"), Arrays.asList(lLayer.getUserGroups()));

        // the users the layer lists come from OW_USER_ATTRIBUTE through User_EventHandler
        WFCachedRowSet lUsers = lLayer.listAllUsers();
        List<String> lIds = new ArrayList<String>();
        // The rowset starts before its first row, and column 1 holds the user id.
        while (lUsers.next()) {
            lIds.add(lUsers.getString(1));
        }
        // containsAll, because other seeded users may also be listed. The list is printed as the
        // failure message.
        assertTrue(lIds.toString(), lIds.containsAll(Arrays.asList("web5001", "web5002")));

        // the ticket names the user here; the user info comes through User_Manager
        HashMap lIn = new HashMap();
        // Under this layer the ticket value is the user id itself.
        lIn.put("Ticket", "web5001");
        lIn.put("ApplicationName", "DEMO");
        lIn.put("module", "admin");
        HashMap lOut = new WFAppUserDetails().getUserDetails(lIn);
        // An absent WFFatalError entry means getUserDetails succeeded.
        assertNull(lOut.get("WFFatalError"));
        assertEquals("web5001", lOut.get("User"));
        assertEquals("web5001", lOut.get("UserId"));
        assertEquals("Web User 5001", ((Map) lOut.get("USER_INFO")).get("User"));
        assertEquals("WEB_BR", ((Map) lOut.get("USER_INFO")).get("BRANCH"));
        // The branch code WEB_BR from USER_INFO is resolved to its name.
        assertEquals("DEFAULT BRANCH", lOut.get("BRANCHNAME"));
        // the admin menus web5001.properties names, as DEMOMenuInfo.properties gives them
        assertEquals(Arrays.asList("Sources|Sources|" + MAINTENANCE + "Source_Entity&action=authlist",
                "ListViews|List views|" + MAINTENANCE + "ListView_Entity&action=authlist",
                "Filters|Filters|" + MAINTENANCE + "Filter_Entity&action=authlist",
                "Processes|Processes|" + MAINTENANCE + "Process_Entity&action=authlist", "ROOT|ROOT|"), menus(lOut));
    }

    @Test
    public void entitledUsersAreTheUsersOfTheQueue() throws Exception {
        // Rebuilt first, so the queue entitlements the user implementation reads are present.
        CacheRefreshManager.getInstance().buildCaches();
        // queue 201 is entitled to user demo (db/03-seed-demo.sql)
        Hashtable lParams = new Hashtable();
        lParams.put("QueueId", "201");
        // The user implementation class comes from UserFactory, with the queue id passed as a
        // string.
        List lUsers = new UserFactory().getUserImplementationClass().getEntitledUsers(lParams);
        assertTrue(lUsers.toString(), lUsers.contains("demo"));
    }

    /**
     * Common URL prefix of the admin maintenance menus expected above and below.
     */
    private static final String MAINTENANCE = "/Workflow/maintenance?ApplicationName=DEMO&module=admin&entity=";

    /** The entries of the menu collection of the sign-on, as id|label|URL. */
    private static List<String> menus(HashMap pOut) {
        List<String> lMenus = new ArrayList<String>();
        // The order of the list follows the values() iteration of the collection, and the
        // assertions depend on that order.
        for (Object lInfo : ((WFMenuCollection) pOut.get("Menu")).getMenuCollection().values()) {
            WFMenuInfo lMenu = (WFMenuInfo) lInfo;
            lMenus.add(lMenu.getMenuId() + "|" + lMenu.getLabel() + "|" + lMenu.getURL());
        }
        return lMenus;
    }

    @Test
    public void runtimeMenusAreTheGroupMenusOfTheChosenWorkspace() throws Exception {
        CacheRefreshManager.getInstance().buildCaches();
        HashMap lIn = new HashMap();
        lIn.put("Ticket", "web5001");
        lIn.put("ApplicationName", "DEMO");
        lIn.put("module", "runtime");
        // no workspace chosen: no menu of a workspace
        HashMap lOut = new WFAppUserDetails().getUserDetails(lIn);
        assertNull(lOut.get("WFFatalError"));
        assertEquals(Arrays.asList("ROOT|ROOT|"), menus(lOut));

        // the user's default workspace, 5001 of group Admin (db/25-web.sql), and its menu
        lIn.put("WORKSPACEID", "0");
        // With WORKSPACEID "0", the workspace detail supplies DEFAULT_WORKSPACE and
        // CURRENT_WORKSPACE, which are copied into the input so the next call loads that
        // workspace's group menu.
        HashMap lWorkspace = new WFAppUserDetails().getWorkspaceDetail(lIn);
        lIn.put("WORKSPACEID", lWorkspace.get("DEFAULT_WORKSPACE"));
        lIn.put("CURRENT_WORKSPACE", lWorkspace.get("CURRENT_WORKSPACE"));
        lOut = new WFAppUserDetails().getUserDetails(lIn);
        assertNull(lOut.get("WFFatalError"));
        // ROOT, then the Sources menu WEB5010 of the workspace.
        assertEquals(Arrays.asList("ROOT|ROOT|", "WEB5010|Sources|" + MAINTENANCE + "Source_Entity&action=authlist"),
                menus(lOut));
    }

    private static MockHttpServletRequest signOnRequest(String pUser) {
        MockHttpServletRequest lReq = new MockHttpServletRequest();
        // The session SALT that login requires; without it the sign-on fails with OW-0068.
        lReq.getSession().setAttribute("SALT", "salt");
        lReq.setParameter("USERNAME", pUser);
        lReq.setParameter("PASSWORD", "secret");
        return lReq;
    }

    private static MockHttpServletRequest requestOf(MockHttpSession pSession) {
        // A new request that presents only an existing session, so validation rests on what login
        // stored there.
        MockHttpServletRequest lReq = new MockHttpServletRequest();
        lReq.setSession(pSession);
        return lReq;
    }

    private static MockHttpServletRequest requestWithCookie(String pTicket) {
        MockHttpServletRequest lReq = new MockHttpServletRequest();
        // The ticket travels in the ArmorTicket cookie, without any session.
        lReq.setCookies(new Cookie("ArmorTicket", pTicket));
        return lReq;
    }

    @Test
    public void configuredLayerValidatesTheUserTheRequestNames() throws Exception {
        // the ticket cookie or the USERNAME parameter names the user; a request naming none is no valid user
        ISecurityLayer lLayer = new ArmorFactory().getSecurityLayer();
        assertTrue(lLayer.validateUser(requestWithCookie("web5001")));
        assertTrue(lLayer.validateUser(signOnRequest("web5001")));
        // A bare request, with neither cookie nor USERNAME, is not a valid user.
        assertFalse(lLayer.validateUser(new MockHttpServletRequest()));
    }

    @Test
    public void armorWebSignOnKeepsTheTicketInTheSessionUntilLogout() throws Exception {
        ISecurityLayer lLayer = new ArmorFactory().getSecurityLayer(WEB_LAYER);
        MockHttpServletRequest lLogin = signOnRequest("web5002");
        // A first sign-on answers VALID_STATUS and leaves its ticket in the session.
        assertEquals("VALID_STATUS", lLayer.login(lLogin));
        MockHttpSession lSession = (MockHttpSession) lLogin.getSession(false);
        String lTicket = (String) lSession.getAttribute("ArmorAALTicket");

        // a later request of the same session is valid, and its ticket names the user
        assertTrue(lLayer.validateUser(requestOf(lSession)));
        HashMap lMap = new HashMap();
        lMap.put("Ticket", lTicket);
        assertEquals("web5002", lLayer.getUserId(lMap));
        // Returning without an exception means the ticket is valid.
        lLayer.validateSecurityCredentials(lTicket);

        // Logout invalidates the session and ends the ticket, so both the cookie and the
        // credential check fail afterwards, the latter with a message containing "expired".
        lLayer.logout(requestOf(lSession));
        assertTrue(lSession.isInvalid());
        assertFalse(lLayer.validateUser(requestWithCookie(lTicket)));
        try {
            lLayer.validateSecurityCredentials(lTicket);
            fail("ticket still valid after logout");
        } catch (OWFatalException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("expired"));
        }
    }

    @Test
    public void secondSignOnIsAlreadyLoggedInUntilThePreviousSessionIsKilled() throws Exception {
        ISecurityLayer lLayer = new ArmorFactory().getSecurityLayer(WEB_LAYER);
        // User web5011 appears only in this test, so the first login starts from no existing
        // session.
        MockHttpServletRequest lFirst = signOnRequest("web5011");
        lLayer.login(lFirst);
        String lFirstTicket = (String) lFirst.getSession().getAttribute("ArmorAALTicket");

        MockHttpServletRequest lSecond = signOnRequest("web5011");
        // A second sign-on of the same user answers ALREADY_LOGGED_IN, and its ticket names no
        // user yet.
        assertEquals("ALREADY_LOGGED_IN", lLayer.login(lSecond));
        MockHttpSession lSecondSession = (MockHttpSession) lSecond.getSession();
        HashMap lMap = new HashMap();
        lMap.put("Ticket", lSecondSession.getAttribute("ArmorAALTicket"));
        assertNull(lLayer.getUserId(lMap));

        // redirectFlag true: the new session becomes the valid one, the first ticket ends
        lSecond.setParameter("redirectFlag", "TRUE");
        // With redirectFlag TRUE, the second session takes over and the first ticket stops
        // validating.
        assertTrue(lLayer.killPreviousSession(lSecond));
        assertTrue(lLayer.validateUser(requestOf(lSecondSession)));
        assertFalse(lLayer.validateUser(requestWithCookie(lFirstTicket)));
    }

    @Test
    public void signOnWithoutTheSessionSaltIsRefused() throws Exception {
        ISecurityLayer lLayer = new ArmorFactory().getSecurityLayer(WEB_LAYER);
        MockHttpServletRequest lReq = signOnRequest("web5012");
        // Removing SALT makes login throw OW-0068 before any ticket is stored.
        lReq.getSession().removeAttribute("SALT");
        try {
            lLayer.login(lReq);
            fail("login without SALT");
        } catch (OWFatalException e) {
            assertEquals("OW-0068", e.getMessage());
        }
        assertNull(lReq.getSession().getAttribute("ArmorAALTicket"));
    }

    @Test
    public void factoryRefusesNamesThatAreNoSecurityLayer() throws Exception {
        // Three cases: an empty name gives OW-0055, an unknown class gives OW-0056, and a class
        // that is not a layer gives OW-0043.
        String[][] lCases = { { "", "OW-0055" }, { "com.ixleto.workflow.security.NoSuchLayer", "OW-0056" },
                { "java.lang.String", "OW-0043" } };
        for (String[] lCase : lCases) {
            try {
                new ArmorFactory().getSecurityLayer(lCase[0]);
                fail(lCase[0]);
            } catch (OWFatalException e) {
                // lCase[0] is the assertion message, so a failure names the class that was tried.
                assertEquals(lCase[0], lCase[1], e.getMessage());
            }
        }
    }

    @Test
    public void endOfDayImplementationIsLoadedButDoesNoWork() throws Exception {
        // The factory loads WFEODImpl, and its doEod throws "Error in doEOD()" even for an empty
        // list.
        IEOD lEod = new WFEODFactory().getEODImpl();
        assertTrue(lEod instanceof WFEODImpl);
        try {
            lEod.doEod(new ArrayList());
            fail("the default end of day succeeded");
        } catch (OWFatalException e) {
            assertEquals("Error in doEOD()", e.getMessage());
        }
    }
}
