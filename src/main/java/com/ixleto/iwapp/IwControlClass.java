package com.ixleto.iwapp;

import com.ixleto.workflow.entity.WFControlClass_Entity;

/**
 * The control class of a linked field, read through the iwapp names. The control type is never
 * null ("" when unknown); the grid table is the control's DB_TABLE.
 */
public class IwControlClass extends WFControlClass_Entity {

    public String getM_ControlType() { return getControlType() == null ? "" : getControlType(); }
    /**
     * These getters pass the entity's values through unchanged, null included.
     */
    public String getM_SqlText() { return getSQLText(); }
    public String getM_DataSource() { return getDataSource(); }
    public String getM_IsEditable() { return getIsEditable(); }
    public String getM_GridDbTable() { return getDbTableName(); }
}
