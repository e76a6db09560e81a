package com.ixleto.iwapp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One product or document record: its field values (IwFieldData) and its grids (grid name to
 * a list of IwGridData, plus "name_SEQNO").
 */
public class IwTransactionData implements Serializable {

    /**
     * The getters return the live list and map. The setters store what they are given, without
     * copying.
     */
    private ArrayList mTranFldData = new ArrayList();
    private HashMap mTranGrdData = new HashMap();

    /**
     * Each call returns the same list object, so callers that add to it change this record.
     */
    public ArrayList getTranFldData() { return mTranFldData; }
    public void setTranFldData(ArrayList pTranFldData) { mTranFldData = pTranFldData; }
    public HashMap getTranGrdData() { return mTranGrdData; }
    public void setTranGrdData(HashMap pTranGrdData) { mTranGrdData = pTranGrdData; }

    @Override
    public String toString() { return "fields=" + mTranFldData + " grids=" + mTranGrdData; }
}
