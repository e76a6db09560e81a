/*
 * Stand-in for the imaging server's Category_Entity (com.ixleto.imaging.imaging), which is not
 * part of this project: only the members IwMasterDataAPI_DS calls, read from this project's
 * document type (DocType_Entity).
 */
package com.ixleto.imaging.imaging;

import com.ixleto.workflow.entity.DocType_Entity;

/**
 * A document category: its id, its work (transaction) table and its master table.
 */
public class Category_Entity {

    private final DocType_Entity mDocType;

    public Category_Entity(DocType_Entity pDocType) {
        mDocType = pDocType;
    }

    public int getCatId() { return mDocType.getCategoryId(); }

    public String getCatTable() { return mDocType.getDocumentTableName(); }

    public String getCatMasterTable() { return mDocType.getDocumentMasterTableName(); }
}
