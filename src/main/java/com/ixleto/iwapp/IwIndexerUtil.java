/*
 * Joins a caller's comma-separated document type ids with the MasterDocuments entries that
 * IwStaticDataCollator holds for each child product of an item type, which is read from the
 * "ow_itemtype" cache. Ids keep the order they are first seen in, and repeats are dropped.
 */
package com.ixleto.iwapp;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.Product_Entity;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Helpers over IwStaticDataCollator's product definitions.
 */
public class IwIndexerUtil {

    private static IwLogger mLog = IwLogger.getInstance(IwIndexerUtil.class.getName());

    /**
     * pMasterDocuments (comma-separated document type ids) joined with the "MasterDocuments" of
     * every operation (child item type) of the product (product cache "ow_itemtype"), without
     * repeats.
     */
    public String getMergedMasterDocuments(String pMasterDocuments, int pItemTypeId) throws OWFatalException {
        try {
            // A LinkedHashSet keeps insertion order and removes repeats, so "3,5" plus a child's
            // "5,7" gives "3,5,7".
            Set<String> lIds = new LinkedHashSet<String>();
            addIds(lIds, pMasterDocuments);
            Product_Entity lProduct = (Product_Entity) new CacheTableAccessor().getRowFromCache(pItemTypeId, "ow_itemtype");
            // If the product, its child list or the collator map is missing, only the caller's ids
            // are returned.
            if (lProduct != null && lProduct.getChildProductList() != null && IwStaticDataCollator.m_hashProductList != null) {
                for (Product_Entity lChild : lProduct.getChildProductList()) {
                    java.util.HashMap lDetails = (java.util.HashMap) IwStaticDataCollator.m_hashProductList.get(String.valueOf(lChild.getProductId()));
                    if (lDetails != null) addIds(lIds, (String) lDetails.get("MasterDocuments"));
                }
            }
            // When there are no ids at all, the result is an empty string.
            return String.join(",", lIds);
        } catch (Exception e) {
            mLog.fatal("Error in getMergedMasterDocuments", e);
            throw new OWFatalException("IW-10001");
        }
    }

    private static void addIds(Set<String> pIds, String pList) {
        if (pList == null) return;
        // Ids are trimmed, and blank entries, such as those from ",," or a trailing comma, are
        // skipped.
        for (String lId : pList.split(",")) if (lId.trim().length() > 0) pIds.add(lId.trim());
    }
}
