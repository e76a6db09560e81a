/*
 * Stand-in for the imaging server's ImgCacheMap (com.ixleto.imaging.imageserver), which is not
 * part of this project: only the member IwMasterDataAPI_DS calls, answering from this project's
 * document-type cache (IwStaticDataCollator.m_hashDocList, where IwWorkFlowConnector keeps each
 * document type as DocType_Store read it, tables included).
 */
package com.ixleto.imaging.imageserver;

import com.ixleto.imaging.imaging.Category_Entity;
import com.ixleto.iwapp.IwStaticDataCollator;
import com.ixleto.workflow.entity.DocType_Entity;

import java.util.HashMap;

/**
 * Cache lookups of the imaging server. Only the "CATEGORY" map is known: a document type id
 * gives its Category_Entity, or null when the document type is not loaded.
 */
public class ImgCacheMap {

    public ImgCacheMap() {
    }

    public static Object getRowFromCache(String pMap, String pDocTypeId) {
        if (!"CATEGORY".equals(pMap) || IwStaticDataCollator.m_hashDocList == null) return null;
        HashMap lDetails = (HashMap) IwStaticDataCollator.m_hashDocList.get(pDocTypeId);
        Object lDocType = lDetails == null ? null : lDetails.get("DocTypeEntity");
        return lDocType instanceof DocType_Entity ? new Category_Entity((DocType_Entity) lDocType) : null;
    }
}
