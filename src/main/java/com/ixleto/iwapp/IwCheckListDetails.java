package com.ixleto.iwapp;

import java.io.Serializable;

/**
 * A checklist used by a product: its id and the table its answers are kept in.
 */
public class IwCheckListDetails implements Serializable {

    private int mCheckListId;
    private String mDBTable;

    /**
     * Both values are set here and never change. The class has no setters.
     */
    public IwCheckListDetails(int pCheckListId, String pDBTable) {
        mCheckListId = pCheckListId;
        mDBTable = pDBTable;
    }

    public int getCheckListId() { return mCheckListId; }

    public String getDBTable() { return mDBTable; }
}
