package com.ixleto.workflow.admin;

import static org.junit.Assert.assertEquals;

import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.WFMultiLang_Entity;
import com.ixleto.workflow.store.Product_Store;
import com.ixleto.workflow.store.WFMultiLang_Store;
import com.ixleto.workflow.tools.ServiceLocator;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

/**
 * J22, multi-language: the French label of an item type is requested through WFMultiLang_Store
 * with the product entity that carries it (which names the label PRODUCT/PRODUCTLABEL),
 * authorised into TB_MULTILANG_MASTER and the "MULTILINGUAL" cache, and read back as the screens
 * read labels (Product_Store.getMultiLingProductLabel). Rolled back at the end.
 */
public class MultiLangTest {

    @Test
    public void authorisedLabelIsReadInItsLanguage() throws Exception {
        try (Connection lConn = ServiceLocator.getInstance().getConnection(false)) {
            try {
                // the French label as the product form posts it with its product
                WFMultiLang_Entity lLabel = new WFMultiLang_Entity();
                HashMap lValues = new HashMap();
                lValues.put("fr", new ArrayList(Arrays.asList("Dossier de test")));
                lLabel.setMultiLangMap(lValues);
                Product_Entity lProduct = new Product_Entity();
                lProduct.setProductId(6790);
                lProduct.setMakerID("maker6790");
                lProduct.setMultiLangObject(new WFMultiLang_Entity[] {lLabel});
                lProduct.setDate(new Timestamp(System.currentTimeMillis()));

                WFMultiLang_Store lStore = new WFMultiLang_Store();
                lStore.doSave(lConn, lProduct, 6790);
                assertEquals("fr Dossier de test new", Db.one(lConn, "SELECT LANG_CODE||' '||VALUE||' '||ACTION FROM TB_MULTILANG_WORK WHERE REQID = 6790"));

                // the product as its store's authorise reads it back from the request
                lProduct.setAction("new");
                lProduct.setCheckerID("checker6790");
                lStore.authorize(lConn, lProduct, 6790);
                assertEquals("checker6790", Db.one(lConn, "SELECT AUTHORISER_ID FROM TB_MULTILANG_MASTER WHERE ELEMENT_ID = 6790 AND ENTITY_NAME = 'PRODUCT'"));
                assertEquals("0", Db.one(lConn, "SELECT COUNT(*) FROM TB_MULTILANG_WORK WHERE REQID = 6790"));

                assertEquals("Dossier de test", new Product_Store().getMultiLingProductLabel(6790, "fr"));
            } finally {
                lConn.rollback();
            }
        }
    }
}
