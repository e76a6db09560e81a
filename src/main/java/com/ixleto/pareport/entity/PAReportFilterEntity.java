/*
 * Holds one condition of a report product's filter: the field it tests (category type, category
 * id, field id, name, type and column), an operator and a value. It also holds opening and closing
 * bracket text and an andOr value. Accessors copy values in and out unchanged, and toString prints
 * every field.
 */
package com.ixleto.pareport.entity;

import java.io.Serializable;

/**
 * One filter condition of a report product.
 * Plain bean; property names and types are those PAReportServiceImpl and PAReportActionHelper use.
 */
public class PAReportFilterEntity implements Serializable {

	/**
	 * Fixed serialization version, so serialized instances still read back after changes that keep
	 * this value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * filterId and fieldId are ints and read 0 until set; every other field reads null.
	 */
	private int filterId;
	/**
	 * Bracket and andOr texts are stored as given; nothing here checks that openings and closings
	 * balance across a product's filters.
	 */
	private String openingBracket;
	private String fieldCategoryType;
	private String fldCatID;
	private int fieldId;
	private String fieldName;
	private String fieldType;
	/**
	 * dbColumn is a plain string; this bean does not check it against any table.
	 */
	private String dbColumn;
	private String operator;
	/**
	 * The value is kept as text whatever fieldType says; no conversion or check happens here.
	 */
	private String value;
	private String closingBracket;
	private String andOr;

	public int getFilterId() {
		return filterId;
	}

	public void setFilterId(int filterId) {
		this.filterId = filterId;
	}

	public String getOpeningBracket() {
		return openingBracket;
	}

	public void setOpeningBracket(String openingBracket) {
		this.openingBracket = openingBracket;
	}

	public String getFieldCategoryType() {
		return fieldCategoryType;
	}

	public void setFieldCategoryType(String fieldCategoryType) {
		this.fieldCategoryType = fieldCategoryType;
	}

	public String getFldCatID() {
		return fldCatID;
	}

	public void setFldCatID(String fldCatID) {
		this.fldCatID = fldCatID;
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

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getClosingBracket() {
		return closingBracket;
	}

	public void setClosingBracket(String closingBracket) {
		this.closingBracket = closingBracket;
	}

	public String getAndOr() {
		return andOr;
	}

	public void setAndOr(String andOr) {
		this.andOr = andOr;
	}

	@Override
	public String toString() {
		return "PAReportFilterEntity[" +
				"filterId=" + filterId + ", " +
				"openingBracket=" + openingBracket + ", " +
				"fieldCategoryType=" + fieldCategoryType + ", " +
				"fldCatID=" + fldCatID + ", " +
				"fieldId=" + fieldId + ", " +
				"fieldName=" + fieldName + ", " +
				"fieldType=" + fieldType + ", " +
				"dbColumn=" + dbColumn + ", " +
				"operator=" + operator + ", " +
				"value=" + value + ", " +
				"closingBracket=" + closingBracket + ", " +
				"andOr=" + andOr + "]";
	}
}
