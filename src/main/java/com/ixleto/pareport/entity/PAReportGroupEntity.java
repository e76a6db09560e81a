/*
 * Holds one group-by column of a report product: the field it groups on, given by category and
 * field ids, names, type and column, plus a groupType, three statement strings, and its range and
 * value lists. Getters return what the setters stored, unchanged, and toString covers the scalar
 * fields but not the two lists.
 */
package com.ixleto.pareport.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One group-by column of a report product, with its value and range lists and the statements built for it.
 * Plain bean; property names and types are those PAReportServiceImpl and PAReportActionHelper use.
 */
public class PAReportGroupEntity implements Serializable {

	/**
	 * Fixed serialization version; it is not derived from the field list.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * groupID is spelled with a capital ID, so bean access sees a property named groupID, unlike
	 * fieldId.
	 */
	private int groupID;
	private String fldCatID;
	private String fldCatName;
	private int fieldId;
	private String fieldName;
	private String fieldType;
	private String dbColumn;
	/**
	 * groupType is free text; nothing here ties it to whether rangeArray or valueArray is filled.
	 */
	private String groupType;
	/**
	 * The three statement fields only hold text; this class never builds or reads them.
	 */
	private String stmtVal;
	private String stmtGroupBy;
	private String genericStmt;
	/**
	 * Both lists are kept by reference and stay null until set, so callers must test for null
	 * before iterating.
	 */
	private List<PAReportRangeEntity> rangeArray;
	private List<PAReportValueEntity> valueArray;

	public int getGroupID() {
		return groupID;
	}

	public void setGroupID(int groupID) {
		this.groupID = groupID;
	}

	public String getFldCatID() {
		return fldCatID;
	}

	public void setFldCatID(String fldCatID) {
		this.fldCatID = fldCatID;
	}

	public String getFldCatName() {
		return fldCatName;
	}

	public void setFldCatName(String fldCatName) {
		this.fldCatName = fldCatName;
	}

	public int getFieldId() {
		return fieldId;
	}

	public void setFieldId(int fieldId) {
		this.fieldId = fieldId;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public String getDbColumn() {
		return dbColumn;
	}

	public void setDbColumn(String dbColumn) {
		this.dbColumn = dbColumn;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public String getStmtVal() {
		return stmtVal;
	}

	public void setStmtVal(String stmtVal) {
		this.stmtVal = stmtVal;
	}

	public String getStmtGroupBy() {
		return stmtGroupBy;
	}

	public void setStmtGroupBy(String stmtGroupBy) {
		this.stmtGroupBy = stmtGroupBy;
	}

	public String getGenericStmt() {
		return genericStmt;
	}

	public void setGenericStmt(String genericStmt) {
		this.genericStmt = genericStmt;
	}

	public List<PAReportRangeEntity> getRangeArray() {
		return rangeArray;
	}

	public void setRangeArray(List<PAReportRangeEntity> rangeArray) {
		this.rangeArray = rangeArray;
	}

	public List<PAReportValueEntity> getValueArray() {
		return valueArray;
	}

	public void setValueArray(List<PAReportValueEntity> valueArray) {
		this.valueArray = valueArray;
	}

	@Override
	public String toString() {
		// Omits rangeArray and valueArray; ids print as 0 and unset strings as null.
		return "PAReportGroupEntity[" +
				"groupID=" + groupID + ", " +
				"fldCatID=" + fldCatID + ", " +
				"fldCatName=" + fldCatName + ", " +
				"fieldId=" + fieldId + ", " +
				"fieldName=" + fieldName + ", " +
				"fieldType=" + fieldType + ", " +
				"dbColumn=" + dbColumn + ", " +
				"groupType=" + groupType + ", " +
				"stmtVal=" + stmtVal + ", " +
				"stmtGroupBy=" + stmtGroupBy + ", " +
				"genericStmt=" + genericStmt + "]";
	}
}
