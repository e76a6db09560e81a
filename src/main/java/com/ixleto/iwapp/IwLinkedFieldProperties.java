package com.ixleto.iwapp;

import com.ixleto.workflow.entity.LinkField_Entity;
import com.ixleto.workflow.store.DBColumnDetails;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The properties of one field linked to a product or document type, built from its definition
 * (LinkField_Entity) and its control class. The database type is the one DBColumnDetails gives
 * the field's columns. For a grid control m_GridName is its own code and m_GridElementsFieldIds
 * lists its element field ids; for a grid element m_GridName is its grid's code.
 */
public class IwLinkedFieldProperties implements Serializable {

    /**
     * These fields are public and mutable. IwLinkField_DS sets m_GridElementsFieldIds and
     * m_GridName after construction.
     */
    public String m_FieldCode, m_Label, m_DbColumn, m_DbTable, m_MasterDBColumn, m_MasterDBTable,
            m_DBDataType, m_DataType, m_DataLength, m_DateFormat, m_TimeFormat, m_DecimalPosition,
            m_AmountFormat, m_IsGridElement, m_GridName, m_GridElementsFieldIds, m_AllowPropagation;

    /** Control type to control class; one entry. */
    private HashMap<String, IwControlClass> m_LinkedControlMap = new HashMap<String, IwControlClass>();

    /**
     * pControl must be non-null. Its control type is used both for the database type and as the
     * key in the control map.
     */
    public IwLinkedFieldProperties(LinkField_Entity pField, IwControlClass pControl) {
        m_FieldCode = pField.getFieldCode();
        m_Label = pField.getFieldCaption();
        m_DbColumn = pField.getDBColumn();
        m_DbTable = pField.getDBTable();
        m_MasterDBColumn = pField.getMasterDBColumn();
        m_MasterDBTable = pField.getMasterDBTable();
        m_DataType = pField.getAllowedDataType();
        m_DataLength = pField.getDataLength();
        m_IsGridElement = pField.getGridelement();
        m_AllowPropagation = pField.getAllowPropagation();
        int lLength = 0;
        // A null, blank or non-numeric length is treated as 0.
        try { lLength = Integer.parseInt(m_DataLength.trim()); } catch (Exception e) { lLength = 0; }
        m_DBDataType = new DBColumnDetails().getFieldType(pControl.getM_ControlType(), m_DataType, lLength);
        // Only a grid control names itself here. A grid element receives its grid's code later
        // from IwLinkField_DS.
        if ("Grid Control".equals(pControl.getM_ControlType())) m_GridName = m_FieldCode;
        // The map holds exactly one entry, keyed by the control's type.
        m_LinkedControlMap.put(pControl.getM_ControlType(), pControl);
    }

    /**
     * This returns the live map, so changes through it affect this object.
     */
    public Map getM_LinkedControlMap() { return m_LinkedControlMap; }

    @Override
    public String toString() { return m_FieldCode + "(" + m_DbTable + "." + m_DbColumn + ")"; }
}
