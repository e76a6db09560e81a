package com.ixleto.iwapp;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One field of a product or document record: its definition and its value.
 */
public class IwFieldData implements Serializable {

    public String m_FieldId;
    public String m_FieldName;
    public String m_DbColumn;
    public String m_OracleDataType;
    public String m_ControlType;
    public Object m_FieldValue;
    /**
     * Unlike the other fields, the table is private and reached through its accessors.
     */
    private String m_DbTable;

    /**
     * Copies the definition keys FieldId, FieldName, DbColumn, DbTable, DataType (the database
     * type) and Type (the control type) into the fields.
     */
    public void setFieldDetails(HashMap pDetails) {
        // A missing key leaves its field null. A non-String value throws ClassCastException.
        m_FieldId = (String) pDetails.get("FieldId");
        m_FieldName = (String) pDetails.get("FieldName");
        m_DbColumn = (String) pDetails.get("DbColumn");
        m_DbTable = (String) pDetails.get("DbTable");
        m_OracleDataType = (String) pDetails.get("DataType");
        m_ControlType = (String) pDetails.get("Type");
    }

    public void setFieldValue(Object pValue) { m_FieldValue = pValue; }

    public String getM_DbTable() { return m_DbTable; }

    public void setM_DbTable(String pDbTable) { m_DbTable = pDbTable; }

    @Override
    public String toString() { return m_FieldName + "=" + m_FieldValue; }
}
