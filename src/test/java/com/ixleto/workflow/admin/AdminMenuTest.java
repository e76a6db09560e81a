/*
 * These tests drive the menu stores against a live database. Each test either commits its rows or
 * rolls them back. The @After method deletes every ADM62-prefixed row from the live, work and
 * history tables and from the workspace detail, so the tests do not depend on their order. The
 * last two tests commit fixture menus and then read them back through
 * WorkSpace_Store.createStaticMenus.
 */
package com.ixleto.workflow.admin;

import static org.junit.Assert.assertEquals;

import com.ixleto.workflow.entity.WorkspaceMenu_Entity;
import com.ixleto.workflow.store.WorkSpace_Store;
import com.ixleto.workflow.store.WorkspaceMenu_Store;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFMenuCollection;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/**
 * Workspace menus: the maker's menu set (a static menu and a process menu after it, as the
 * menu screen posts them in JSON) goes through WorkspaceMenu_Store.insertIntoRequestTable into
 * TB_MENU_WORK / TB_PROCESS_MENU_WORK; a checker's authorizeMasterMenuLink moves it into TB_MENU /
 * TB_PROCESS_MENU and the history. The rows are committed (the request is written on a connection
 * of its own) and removed afterwards.
 */
public class AdminMenuTest {

    private static final String MENUS = "[{\"mMenuType\":\"STATIC\",\"mMenuId\":\"ADM6200\",\"mParentId\":\"ROOT\","
            + "\"mLabel\":\"Admin desk\",\"mURL\":\"admin.jsp%3Fdesk%3D1\",\"mSeqId\":\"1\",\"mTabSequence\":\"1\"},"
            + "{\"mMenuType\":\"DYNAMIC\",\"mMenuId\":\"ADM6201\",\"mPredecessorMenuId\":\"ADM6200\",\"mSeqId\":\"2\"}]";

    @After
    public void removeMenus() throws Exception {
        try (Connection lConn = ServiceLocator.getInstance().getConnection(false)) {
            // The ADM62 prefix covers every menu id these tests create: ADM6200, 6201, 6210, 6230
            // and 6231.
            for (String lTable : new String[] {"TB_MENU", "TB_MENU_WORK", "TB_MENU_HISTORY"}) {
                Db.run(lConn, "DELETE FROM " + lTable + " WHERE MENUID LIKE 'ADM62%'");
            }
            // The process menu tables key on PROCESS_MENU_ID rather than MENUID.
            for (String lTable : new String[] {"TB_PROCESS_MENU", "TB_PROCESS_MENU_WORK", "TB_PROCESS_MENU_HISTORY"}) {
                Db.run(lConn, "DELETE FROM " + lTable + " WHERE PROCESS_MENU_ID LIKE 'ADM62%'");
            }
            Db.run(lConn, "DELETE FROM TB_WORKSPACE_DETAIL WHERE MENUID LIKE 'ADM62%'");
            // The deletes are committed explicitly so that the cleanup persists after the
            // connection closes.
            lConn.commit();
        }
    }

    /**
     * Builds an entity whose data map holds a single role key, makerid or checkerid, mapped to the
     * user. The stores read the maker or checker from that key.
     */
    private static WorkspaceMenu_Entity user(String pRole, String pUser) {
        HashMap lForm = new HashMap();
        lForm.put(pRole, pUser);
        WorkspaceMenu_Entity lEntity = new WorkspaceMenu_Entity();
        lEntity.setData(lForm);
        return lEntity;
    }

    @Test
    public void menuRequestIsAuthorisedIntoTheLiveMenus() throws Exception {
        HashMap lPost = new HashMap();
        lPost.put("data", MENUS);
        lPost.put("UserId", "maker6200");
        // The JSON goes under "data", the second argument is null, and the action is "new". A
        // successful insert returns "success".
        assertEquals("success", new WorkspaceMenu_Store().insertIntoRequestTable(lPost, null, user("makerid", "maker6200"), "new"));

        try (Connection lConn = ServiceLocator.getInstance().getConnection(false)) {
            // Action, maker and URL are joined with spaces, so one assert checks three columns.
            assertEquals("new maker6200 admin.jsp?desk=1", Db.one(lConn, "SELECT ACTION||' '||MAKERID||' '||URL FROM TB_MENU_WORK WHERE MENUID = 'ADM6200'"));
            new WorkspaceMenu_Store().authorizeMasterMenuLink(lConn, user("checkerid", "checker6200"));
            lConn.commit();

            assertEquals("ROOT Admin desk checker6200", Db.one(lConn, "SELECT PARENTMENUID||' '||LABEL||' '||CHECKERID FROM TB_MENU WHERE MENUID = 'ADM6200'"));
            assertEquals("ADM6200", Db.one(lConn, "SELECT PREDECESSOR_MENU_ID FROM TB_PROCESS_MENU WHERE PROCESS_MENU_ID = 'ADM6201'"));
            assertEquals("new checker6200", Db.one(lConn, "SELECT ACTION||' '||CHECKERID FROM TB_MENU_HISTORY WHERE MENUID = 'ADM6200'"));
            // The count is over the whole work table, not just ADM62 rows, so any pending request
            // left there would fail this check.
            assertEquals("0", Db.one(lConn, "SELECT COUNT(*) FROM TB_MENU_WORK"));
        }
    }

    @Test
    public void deleteAllRequestRecordsItsMaker() throws Exception {
        try (Connection lConn = ServiceLocator.getInstance().getConnection(false)) {
            new WorkspaceMenu_Store().deleteAuthMenuLink(lConn, user("makerid", "maker6220"));
            assertEquals("delete maker6220", Db.one(lConn, "SELECT ACTION||' '||MAKERID FROM TB_MENU_WORK WHERE MENUID = 'WEB5010'"));
            lConn.rollback();
        }
    }

    @Test
    public void workspaceMenusKeepTheirUrls() throws Exception {
        // menu ADM6210 under tab WEB5010 of workspace 5001 (db/25-web.sql)
        try (Connection lConn = ServiceLocator.getInstance().getConnection(false)) {
            // createStaticMenus gets no connection, so these rows must be committed before it can
            // see them.
            Db.run(lConn, "INSERT INTO TB_MENU (MENUID, PARENTMENUID, LABEL, SEQNO, URL, TAB_SEQ, MENU_SEQ)"
                    + " VALUES ('ADM6210', 'WEB5010', 'Admin list', 6210, 'list.jsp', 5010, 6210)");
            Db.run(lConn, "INSERT INTO TB_WORKSPACE_DETAIL (WORKSPACEID, MENUID) VALUES (5001, 'ADM6210')");
            lConn.commit();
        }

        HashMap lMenus = new WorkSpace_Store().createStaticMenus("5001", null, null);

        // "Menu Collection" maps each tab's menu id to its WFMenuCollection, hence the two casts.
        WFMenuCollection lTab = (WFMenuCollection) ((Map) lMenus.get("Menu Collection")).get("WEB5010");
        assertEquals("list.jsp", lTab.getMenuInfo("ADM6210").getURL());
    }

    @Test
    public void workspaceMenusAreBuiltBesideADynamicMenu() throws Exception {
        // under tab WEB5010 of workspace 5001: a menu marked Dynamic with no process menus, and a list
        try (Connection lConn = ServiceLocator.getInstance().getConnection(false)) {
            Db.run(lConn, "INSERT INTO TB_MENU (MENUID, PARENTMENUID, LABEL, SEQNO, URL, TAB_SEQ, MENU_SEQ)"
                    + " VALUES ('ADM6230', 'WEB5010', 'Processes', 6230, 'Dynamic', 5010, 6230)");
            Db.run(lConn, "INSERT INTO TB_MENU (MENUID, PARENTMENUID, LABEL, SEQNO, URL, TAB_SEQ, MENU_SEQ)"
                    + " VALUES ('ADM6231', 'WEB5010', 'Admin list', 6231, 'list.jsp', 5010, 6231)");
            Db.run(lConn, "INSERT INTO TB_WORKSPACE_DETAIL (WORKSPACEID, MENUID) VALUES (5001, 'ADM6230')");
            Db.run(lConn, "INSERT INTO TB_WORKSPACE_DETAIL (WORKSPACEID, MENUID) VALUES (5001, 'ADM6231')");
            lConn.commit();
        }

        HashMap lMenus = new WorkSpace_Store().createStaticMenus("5001", null, null);

        WFMenuCollection lTab = (WFMenuCollection) ((Map) lMenus.get("Menu Collection")).get("WEB5010");
        assertEquals("list.jsp", lTab.getMenuInfo("ADM6231").getURL());
    }
}
