package com.ixleto.iwapp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row of a grid control: its key (reference number, grid id, row number), its change status
 * against the master table ("1" new, "0" modified, "-1" removed) and its field values, as a list
 * and by field id.
 */
public class IwGridData implements Serializable {

    private String mReferenceNumber;
    private int mGridId;
    private int mRowIdNo;
    /**
     * The status is held as text, so compare it with equals against "1", "0" or "-1".
     */
    private String mRecordStatus;
    /**
     * The list and the map are two views of the same fields. The setters do not keep them in step,
     * so set both.
     */
    private ArrayList mGridFldData;
    private HashMap mHashGridFldData;

    public String getReferenceNumber() { return mReferenceNumber; }
    public void setReferenceNumber(String pReferenceNumber) { mReferenceNumber = pReferenceNumber; }
    public int getGridId() { return mGridId; }
    public void setGridId(int pGridId) { mGridId = pGridId; }
    public int getRowIdNo() { return mRowIdNo; }
    public void setRowIdNo(int pRowIdNo) { mRowIdNo = pRowIdNo; }
    public String getRecordStatus() { return mRecordStatus; }
    public void setRecordStatus(String pRecordStatus) { mRecordStatus = pRecordStatus; }
    public ArrayList getGridFldData() { return mGridFldData; }
    public void setGridFldData(ArrayList pGridFldData) { mGridFldData = pGridFldData; }
    public HashMap getMhashGridFldData() { return mHashGridFldData; }
    public void setMhashGridFldData(HashMap pHashGridFldData) { mHashGridFldData = pHashGridFldData; }

    @Override
    public String toString() { return mReferenceNumber + "-" + mGridId + "-" + mRowIdNo + ":" + mGridFldData; }
}
