/*
 * Tests of multi-language texts, each on its own connection rolled back in a finally block. The
 * text helper builds a DATAFIELDDEF text for element 6791 with an English and a French value. A
 * text goes through WFMultiLang_Store in order: doSave writes work rows under a request id, then
 * authorize or reject moves them to the master or history tables. The tests check the labels read
 * back, the audit rows, and that deleting one element leaves the texts of other entities with the
 * same id. The last test checks that refreshCache serves master menu labels per language.
 */
package com.ixleto.workflow.admin;

import static org.junit.Assert.assertEquals;

import com.ixleto.workflow.entity.Enquiry_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.WFDataField_Entity;
import com.ixleto.workflow.entity.WFMultiLang_Entity;
import com.ixleto.workflow.store.Product_Store;
import com.ixleto.workflow.store.Tree_Store;
import com.ixleto.workflow.store.WFMultiLang_Store;
import com.ixleto.workflow.tools.ServiceLocator;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeMap;

import org.junit.Test;

/**
 * Multi-language: the French label of an item type is requested through WFMultiLang_Store
 * with the product entity that carries it (which names the label PRODUCT/PRODUCTLABEL),
 * authorised into TB_MULTILANG_MASTER and the "MULTILINGUAL" cache, and read back as the screens
 * read labels (Product_Store.getMultiLingProductLabel). Rolled back at the end.
 */
public class MultiLangTest {

    @Test
    public void authorisedLabelIsReadInItsLanguage() throws Exception {
        // try-with-resources closes the connection only after the finally block has rolled it
        // back.
        try (Connection lConn = ServiceLocator.getInstance().getConnection(false)) {
            try {
                // the French label as the product form posts it with its product
                WFMultiLang_Entity lLabel = new WFMultiLang_Entity();
                HashMap lValues = new HashMap();
                // Each language maps to a list of values; here French has one label.
                lValues.put("fr", new ArrayList(Arrays.asList("Dossier de test")));
                lLabel.setMultiLangMap(lValues);
                Product_Entity lProduct = new Product_Entity();
                lProduct.setProductId(6790);
                lProduct.setMakerID("maker6790");
                lProduct.setMultiLangObject(new WFMultiLang_Entity[] {lLabel});
                lProduct.setDate(new Timestamp(System.currentTimeMillis()));

                WFMultiLang_Store lStore = new WFMultiLang_Store();
                // The request id 6790 equals the product id, and the work row is queried under
                // that REQID.
                lStore.doSave(lConn, lProduct, 6790);
                assertEquals("fr Dossier de test new", Db.one(lConn, "SELECT LANG_CODE||' '||VALUE||' '||ACTION FROM TB_MULTILANG_WORK WHERE REQID = 6790"));

                // the product as its store's authorise reads it back from the request
                lProduct.setAction("new");
                lProduct.setCheckerID("checker6790");
                // authorize uses the same request id as doSave. The assertions below expect the
                // master row to carry the checker and the work row to be gone.
                lStore.authorize(lConn, lProduct, 6790);
                assertEquals("checker6790", Db.one(lConn, "SELECT AUTHORISER_ID FROM TB_MULTILANG_MASTER WHERE ELEMENT_ID = 6790 AND ENTITY_NAME = 'PRODUCT'"));
                assertEquals("0", Db.one(lConn, "SELECT COUNT(*) FROM TB_MULTILANG_WORK WHERE REQID = 6790"));

                // A new Product_Store with no connection set is expected to return the
                // just-authorised French label.
                assertEquals("Dossier de test", new Product_Store().getMultiLingProductLabel(6790, "fr"));
            } finally {
                lConn.rollback();
            }
        }
    }

    @Test
    public void fieldTextsKeepEachPropertyOnceAsTyped() throws Exception {
        try (Connection lConn = ServiceLocator.getInstance().getConnection(false)) {
            try {
                // a data field's label and help, each in two languages
                WFDataField_Entity lField = new WFDataField_Entity();
                // "It's" and "C'est" contain single quotes, so the later assertions check that the
                // texts survive as typed.
                lField.setMultiLangObject(new WFMultiLang_Entity[] {text("Label", "It's", "C'est"), text("OnlineHelp", "Help", "Aide")});
                lField.setDate(new Timestamp(System.currentTimeMillis()));
                WFMultiLang_Store lStore = new WFMultiLang_Store();
                lStore.doSave(lConn, lField, 6791);
                // the pending texts as WFDataField_Store reads them
                String lSeen = "";
                // One entity per property is expected. Wrapping the map in a TreeMap sorts the
                // language keys, so the result reads [en, fr] whatever the HashMap order.
                for (WFMultiLang_Entity lText : lStore.getUpdatedUnAuthViewData(lConn, lField, 6791)) {
                    lSeen += lText.getEntityProperty() + new TreeMap(lText.getMultiLangMap()).keySet();
                }
                assertEquals("Label[en, fr]OnlineHelp[en, fr]", lSeen);

                lStore.authorize(lConn, lField, 6791);
                // Worked count: 2 properties × 2 languages = 4 history rows.
                assertEquals("4", Db.one(lConn, "SELECT COUNT(*) FROM TB_MULTILANG_HISTORY WHERE ELEMENT_ID = 6791"));
                // a delete request copies the authorised texts once each, as typed
                lStore.doDelete(lConn, lField, 6792);
                // Worked check: of Aide, C'est, Help and It's, MAX gives It's, since "I" sorts
                // after "H", "C" and "A". This shows the quote was copied as typed, and the count
                // of 4 shows each text was copied once.
                assertEquals("4 It's", Db.one(lConn, "SELECT COUNT(*)||' '||MAX(VALUE) FROM TB_MULTILANG_WORK WHERE REQID = 6792"));
            } finally {
                lConn.rollback();
            }
        }
    }

    @Test
    public void rejectedTextsAreAuditedAsRejected() throws Exception {
        try (Connection lConn = ServiceLocator.getInstance().getConnection(false)) {
            try {
                WFDataField_Entity lField = new WFDataField_Entity();
                lField.setMultiLangObject(new WFMultiLang_Entity[] {text("Label", "Amount", "Montant")});
                lField.setDate(new Timestamp(System.currentTimeMillis()));
                WFMultiLang_Store lStore = new WFMultiLang_Store();
                // The request id is 6798, but the text's element id is 6791 from the text helper,
                // which is why the history query filters on 6791.
                lStore.doSave(lConn, lField, 6798);
                lStore.reject(lConn, lField, 6798);
                // MAX folds the history rows into one line; every row is expected to have action
                // "new" and status "reject".
                assertEquals("new reject", Db.one(lConn, "SELECT MAX(ACTION)||' '||MAX(ACTION_STATUS) FROM TB_MULTILANG_HISTORY WHERE ELEMENT_ID = 6791"));
            } finally {
                lConn.rollback();
            }
        }
    }

    @Test
    public void enquiryDeleteKeepsOtherElementsTexts() throws Exception {
        try (Connection lConn = ServiceLocator.getInstance().getConnection(false)) {
            try {
                // item type 6793's label, a task label of process 6793, and enquiry 6793's label
                Db.run(lConn, "INSERT INTO TB_MULTILANG_MASTER(LANG_CODE,VALUE,ELEMENT_ID,ENTITY_NAME,ENTITY_PROPERTY,PRODUCT_DOCTYPE_ID,PRODUCT_DOCTYPE_FLAG)"
                        + " VALUES('fr','Dossier',6793,'PRODUCT','PRODUCTLABEL',0,'NA'),('fr','Tache',6794,'TASK','TASKLABEL',6793,'NA'),"
                        + "('fr','Recherche',0,'ENQDEF','EnqDefLabel',6793,'E')");
                Enquiry_Entity lEnquiry = new Enquiry_Entity();
                lEnquiry.setEnquiryId(6793);
                lEnquiry.setAction("delete");
                lEnquiry.setCheckerID("checker6793");
                // The enquiry carries one empty text entity; the delete comes from the action set
                // above.
                lEnquiry.setMultiLangObject(new WFMultiLang_Entity[] {new WFMultiLang_Entity()});
                new WFMultiLang_Store().authorize(lConn, lEnquiry, 6793);
                // Only the enquiry text must go. The product and task rows, which also match 6793
                // in one of the two columns, must remain.
                assertEquals("Dossier Tache", Db.one(lConn, "SELECT GROUP_CONCAT(VALUE ORDER BY VALUE SEPARATOR ' ') FROM TB_MULTILANG_MASTER WHERE 6793 IN (ELEMENT_ID,PRODUCT_DOCTYPE_ID)"));
            } finally {
                lConn.rollback();
            }
        }
    }

    @Test
    public void productDeleteKeepsOtherEntitiesTextsOfTheSameId() throws Exception {
        try (Connection lConn = ServiceLocator.getInstance().getConnection(false)) {
            try {
                // item type 6797's label and process 6797's label
                Db.run(lConn, "INSERT INTO TB_MULTILANG_MASTER(LANG_CODE,VALUE,ELEMENT_ID,ENTITY_NAME,ENTITY_PROPERTY,PRODUCT_DOCTYPE_ID,PRODUCT_DOCTYPE_FLAG)"
                        + " VALUES('fr','Dossier',6797,'PRODUCT','PRODUCTLABEL',0,'NA'),('fr','Processus',6797,'PROCESS','PROCESSLABEL',0,'NA')");
                Product_Entity lProduct = new Product_Entity();
                lProduct.setProductId(6797);
                lProduct.setAction("delete");
                lProduct.setCheckerID("checker6797");
                new WFMultiLang_Store().authorize(lConn, lProduct, 6797);
                // After the product delete only the PROCESS row with id 6797 must remain.
                assertEquals("Processus", Db.one(lConn, "SELECT GROUP_CONCAT(VALUE ORDER BY VALUE SEPARATOR ' ') FROM TB_MULTILANG_MASTER WHERE ELEMENT_ID = 6797"));
            } finally {
                lConn.rollback();
            }
        }
    }

    @Test
    public void menuLabelsOfTwoMenusAreCachedInBothLanguages() throws Exception {
        try (Connection lConn = ServiceLocator.getInstance().getConnection(false)) {
            try {
                // two master menus' labels in two languages, stored in the order they were typed
                Db.run(lConn, "INSERT INTO TB_MULTILANG_MASTER(LANG_CODE,VALUE,ELEMENT_KEY,ELEMENT_ID,ENTITY_NAME,ENTITY_PROPERTY,PRODUCT_DOCTYPE_ID,PRODUCT_DOCTYPE_FLAG)"
                        + " SELECT L,V,K,0,'MASTERMENU','MASTERMENULABEL',0,'NA' FROM (SELECT 'en' L,'Inbox' V,'M6795' K UNION ALL SELECT 'en','Search','M6796'"
                        + " UNION ALL SELECT 'fr','Corbeille','M6795' UNION ALL SELECT 'fr','Recherche','M6796') T");
                // The cache is rebuilt from the master table, and the Tree_Store below is given no
                // connection.
                new WFMultiLang_Store().refreshCache(lConn);
                Tree_Store lTree = new Tree_Store();
                // Worked result: M6795 gives Inbox and Corbeille, and M6796 gives Search and
                // Recherche, so each menu keeps its own label in each language.
                assertEquals("Inbox Corbeille Search Recherche", lTree.getStaticMenuMultilingualValue("M6795", "en") + " " + lTree.getStaticMenuMultilingualValue("M6795", "fr")
                        + " " + lTree.getStaticMenuMultilingualValue("M6796", "en") + " " + lTree.getStaticMenuMultilingualValue("M6796", "fr"));
            } finally {
                lConn.rollback();
            }
        }
    }

    /**
     * Every text built here has element id 6791 and checker checker6791, which the tests rely on
     * when they query by element.
     */
    private static WFMultiLang_Entity text(String pProperty, String pEn, String pFr) {
        WFMultiLang_Entity lText = new WFMultiLang_Entity();
        HashMap lValues = new HashMap();
        lValues.put("en", new ArrayList(Arrays.asList(pEn)));
        lValues.put("fr", new ArrayList(Arrays.asList(pFr)));
        lText.setMultiLangMap(lValues);
        lText.setEntityName("DATAFIELDDEF");
        lText.setEntityProperty(pProperty);
        lText.setElementId(6791);
        lText.setCheckerID("checker6791");
        return lText;
    }
}
