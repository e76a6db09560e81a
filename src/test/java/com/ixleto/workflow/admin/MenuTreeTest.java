package com.ixleto.workflow.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixleto.workflow.application.IApplicationLayer;
import com.ixleto.workflow.cache.CacheRefreshManager;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.MenuTree_Entity;
import com.ixleto.workflow.entity.WFBuildTree_Entity;
import com.ixleto.workflow.store.MenuTree_Store;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFMenuCollection;
import com.ixleto.workflow.tools.WFMenuInfo;

import java.sql.Connection;
import java.util.Hashtable;

import org.junit.Test;

/**
 * Trees: the user's menu tree as WFAppUserDetails builds it at sign-on, through the
 * IApplicationLayer named by the ApplicationLayer setting (Build_Tree), from the menu tree cache
 * MenuTree_Store builds (seed of 26-admin.sql: application ADM, process 6700, stages 6701 and
 * 6702) and the user's queues: each queue is placed under its stage, a child queue under its
 * parent queue.
 */
public class MenuTreeTest {

    @Test
    public void queuesOfTheUserAreHungUnderTheirStages() throws Exception {
        // the caches the server builds at start
        CacheRefreshManager.getInstance().buildCaches();
        Hashtable lTree = new Hashtable();
        lTree.put("QUEUE_IDS", "6701,6702,6703");
        lTree.put("USER_ID", "adm6600");
        lTree.put("appname", "ADM");
        lTree.put("Locale", "en_US");
        lTree.put("SecurityString", "T6600");
        WFMenuCollection lStatic = new WFMenuCollection();
        lStatic.addMenuInfo("ROOT", "ROOT", "ROOT", "", "");
        lTree.put("WFMENUCOLLECTION_OBJECT", lStatic);
        lTree.put("WORKSPACEID", "0");

        IApplicationLayer lLayer = (IApplicationLayer) Class.forName(PropertiesReader.getProperty("ApplicationLayer"))
                .getDeclaredConstructor().newInstance();
        WFMenuCollection lMenu = lLayer.getTreeData(lTree);

        assertEquals("mnuWF6700", lMenu.getMenuInfo("mnuWF6702").getParentId());
        WFMenuInfo lVerify = lMenu.getMenuInfo("mnuWFQ6702##6702##6700");
        assertEquals("mnuWF6702", lVerify.getParentId());
        // with its count of work items (SHOW_QUEUE_COUNT): none
        assertEquals("ADM_VERIFY (0)", lVerify.getLabel());
        assertTrue(lVerify.getURL(), lVerify.getURL().contains("queueid=6702&applicationid=6000&taskid=6702&processid=6700"));
        assertTrue(lVerify.getURL(), lVerify.getURL().contains("SecurityNote=T6600"));
        assertEquals("mnuWFQ6702", lMenu.getMenuInfo("mnuWFQ6703##Q6702##6700").getParentId());
        assertEquals("mnuWF6701", lMenu.getMenuInfo("mnuWFQ6701##6701##6700").getParentId());
    }

    @Test
    public void eachMenuNodeKeepsItsOwnTranslation() throws Exception {
        Connection lConn = ServiceLocator.getInstance().getConnection(false);
        try {
            // the French label of stage 6701 (LANG_FR of OW_SETUP), rolled back at the end
            lConn.createStatement().executeUpdate("UPDATE OW_MENUTREE SET LANG_FR = 'Saisie' WHERE ID = '6701'");
            MenuTree_Store lStore = new MenuTree_Store();
            lStore.setConnection(lConn);
            lStore.buidMenuTreeCache();
            MenuTree_Entity lCapture = (MenuTree_Entity) new CacheTableAccessor().getRowFromCache("6701", "ow_menutree");
            assertEquals("Saisie", lCapture.getLanguageFields().get("LANG_FR"));
        } finally {
            lConn.rollback();
            lConn.close();
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void aSubmittedTreeWithABadTaskIdIsRefused() {
        // the second of three menu nodes has a task id that is no number
        new WFBuildTree_Entity().setTreeDetailsXml("<XMLCODE><MENUNODE><MENUID>m1</MENUID><TASKID>6701</TASKID></MENUNODE>"
                + "<MENUNODE><MENUID>m2</MENUID><TASKID>verify</TASKID></MENUNODE><MENUNODE><MENUID>m3</MENUID></MENUNODE></XMLCODE>");
    }
}
