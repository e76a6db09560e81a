package com.ixleto.iwapp;

import java.util.HashMap;

/**
 * Product and document-type definitions held for the whole program, keyed by the id as a String.
 * Each value is a HashMap with the keys "LinkedFieldProperties" (field key such as "P12-5" to
 * IwLinkedFieldProperties), "LinkedFieldList" (field code to field key), "GridFields" (grid field
 * key to grid name), "DocTypeMapping" (comma-separated document type ids), "MasterDocuments"
 * (the master ones among them) and, for documents, "DocTypeEntity". Both maps are null until
 * IwWorkFlowConnector.populateProducts has loaded them.
 */
public class IwStaticDataCollator {

    /**
     * populateProducts replaces this map as a whole and never edits it in place. Readers must test
     * it for null.
     */
    public static HashMap m_hashProductList = null;

    /**
     * This map is assigned just before the product map in the same load.
     */
    public static HashMap m_hashDocList = null;
}
