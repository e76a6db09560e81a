/*
 * Collects every product in the item-type cache, with its linked fields and attached document ids,
 * and every attached document type's linked fields and view data, into two maps keyed by id
 * string. It then publishes both maps to IwStaticDataCollator. One connection serves all store and
 * link-field calls and is closed at the end, and toDetails reshapes each link-field map. A product
 * whose loading fails is logged and left out while the rest carry on.
 */
package com.ixleto.iwapp;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.DocType_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.store.DocType_Store;
import com.ixleto.workflow.store.Product_Store;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.ServiceLocator;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The default IwWorkFlowConnectorInterface: builds IwStaticDataCollator from this workflow's own
 * definitions. Products are the item types of the product cache ("ow_itemtype", operations
 * included); their documents come from Product_Store.getAttachedDocTypes, each document's tables
 * from DocType_Store.getAuthViewData, and the linked fields of both from IwLinkField_DS.
 */
public class IwWorkFlowConnector implements IwWorkFlowConnectorInterface {

    private static IwLogger mLog = IwLogger.getInstance(IwWorkFlowConnector.class.getName());

    /**
     * The two static maps are replaced only after the whole loop has run, so until then readers
     * still see the previous maps, or null on the first load.
     */
    public HashMap populateProducts() throws OWFatalException {
        Connection lConn = null;
        try {
            lConn = ServiceLocator.getInstance().getConnection();
            HashMap lProducts = new HashMap();
            HashMap lDocs = new HashMap();
            IwLinkField_DS lLinkFieldDS = new IwLinkField_DS();
            Product_Store lProductStore = new Product_Store();
            lProductStore.setConnection(lConn);
            DocType_Store lDocTypeStore = new DocType_Store();
            for (Object lObj : new CacheTableAccessor().getTableFromCache("ow_itemtype")) {
                Product_Entity lProduct = (Product_Entity) lObj;
                int lId = lProduct.getProductId();
                // Per-product guard: any exception here, such as a ClassCastException from
                // toDetails, drops only this product, and any document entries it already added to
                // lDocs stay.
                try {
                    HashMap lDetails = toDetails(lLinkFieldDS.getLinkFields(lConn, lId, "P"));
                    StringBuilder lMapping = new StringBuilder();
                    StringBuilder lMaster = new StringBuilder();
                    for (DocType_Entity lAttached : lProductStore.getAttachedDocTypes(lConn, lId, false)) {
                        String lDocId = String.valueOf(lAttached.getCategoryId());
                        lMapping.append(lMapping.length() > 0 ? "," : "").append(lDocId);
                        if ("Y".equalsIgnoreCase(lAttached.getIsMaster()))
                            lMaster.append(lMaster.length() > 0 ? "," : "").append(lDocId);
                        // A document type shared by several products is loaded only once, by the
                        // first product that lists it.
                        if (!lDocs.containsKey(lDocId)) {
                            DocType_Entity lDoc = new DocType_Entity();
                            lDoc.setCategoryId(lAttached.getCategoryId());
                            HashMap lDocDetails = toDetails(lLinkFieldDS.getLinkFields(lConn, lAttached.getCategoryId(), "D"));
                            lDocDetails.put("DocTypeEntity", lDocTypeStore.getAuthViewData(lConn, lDoc));
                            lDocs.put(lDocId, lDocDetails);
                        }
                    }
                    // null, not "", when the product has no documents: the master-data API tests for null
                    lDetails.put("DocTypeMapping", lMapping.length() > 0 ? lMapping.toString() : null);
                    // Unlike DocTypeMapping, this is an empty string when no attached type is
                    // master.
                    lDetails.put("MasterDocuments", lMaster.toString());
                    lProducts.put(String.valueOf(lId), lDetails);
                } catch (Exception e) {
                    mLog.fatal("populateProducts: product " + lId + " left out", e);
                }
            }
            IwStaticDataCollator.m_hashDocList = lDocs;
            IwStaticDataCollator.m_hashProductList = lProducts;
            return lProducts;
        } catch (Exception e) {
            // Failures outside the per-product guard, such as getting the connection or reading
            // the cache, leave IwStaticDataCollator unchanged and surface as OWFatalException
            // "IW-10001".
            mLog.fatal("Error in populateProducts", e);
            throw new OWFatalException("IW-10001");
        } finally {
            DBResourceUtil.closeResource(lConn);
        }
    }

    /** Splits IwLinkField_DS's map into the keys IwStaticDataCollator documents. */
    private static HashMap toDetails(HashMap pLinkFields) {
        HashMap lDetails = new HashMap();
        // Removes LabelDetails from the caller's map, so the map stored as LinkedFieldProperties
        // below is that same object without it.
        lDetails.put("LabelDetails", pLinkFields.remove("LabelDetails"));
        HashMap lList = new HashMap();
        HashMap lGrids = new HashMap();
        for (Iterator lIt = pLinkFields.entrySet().iterator(); lIt.hasNext();) {
            Map.Entry lEntry = (Map.Entry) lIt.next();
            // Every remaining value must be an IwLinkedFieldProperties; anything else throws here.
            IwLinkedFieldProperties lField = (IwLinkedFieldProperties) lEntry.getValue();
            // If two fields share a code, only the key the HashMap iterates last is kept.
            lList.put(lField.m_FieldCode, lEntry.getKey());
            // A field counts as a grid when its control map has a "Grid Control" key; the stored
            // grid name may be null.
            if (lField.getM_LinkedControlMap().containsKey("Grid Control")) lGrids.put(lEntry.getKey(), lField.m_GridName);
        }
        lDetails.put("LinkedFieldProperties", pLinkFields);
        lDetails.put("LinkedFieldList", lList);
        lDetails.put("GridFields", lGrids);
        return lDetails;
    }
}
