/*
 * Describes one data field used for entry or search: its allowed data type, control type, size and
 * layout, formats for date, time, amount and currency, where its values come from, and its place
 * in a search order. It is a plain Serializable bean whose setters store values unchanged,
 * including null, with no checks between related settings. String fields start as null except
 * linkFieldCode, which starts as an empty string, and numeric fields start at 0.
 */
package com.ixleto.workflow.entity;

import java.io.Serializable;

public class Enq_DataField_Entity implements Serializable {

	private String allowedDataType; // Alphanumeric,Numeric,Date,Yes/No,
	// List Of Values,
	// Alphahabet,Time,Amount(With Currency),Amount(Without Currency),Text Area
	// ,Freeform
	private String fieldType;// Edit Box, List Box, Combo Box
	/**
	 * The size and layout counts default to 0, so a caller cannot tell an unset width, length,
	 * height or decimal position from an explicit 0.
	 */
	private int decimalPosition = 0;
	private int dataLength = 0;
	private int fieldWidth = 0;
	/**
	 * Mandatory is held as a string rather than a boolean, and the setter does not restrict it to
	 * Y or N.
	 */
	private String isMandatory; // Y/N
	private int height = 0;
	private String timeFormat;
	private String currency;
	private String currencyFormat;
	private String dataSource;
	private String amountFormat;
	/**
	 * The SQL text is stored verbatim; this bean neither parses nor runs it.
	 */
	private String sqlText;
	private String currencyType; // FixedOrField
	private String amountCurrencyGroupFlag;
	private String showCurrency;
	private String alignment;
	private String captionPostion; // Align Top etc

	// Custom field
	private String currencyField;
	private String dateFormat;

	private String rangeFlag;

	/**
	 * searchSeq has no initializer and defaults to 0 like the other ints, so unset fields all
	 * share sequence 0.
	 */
	private int searchSeq;

	private String onlineHelp;

	/**
	 * Starts as an empty string, so getLinkFieldCode returns an empty string until set, but
	 * passing null to the setter stores null.
	 */
	private String linkFieldCode = "";

	//field type amount, amount with currency
	private int mLinkedCurrFld;

	public int getLinkedCurrFld() {
		return mLinkedCurrFld;
	}

	public void setLinkedCurrFld(int mLinkedCurrFld) {
		this.mLinkedCurrFld = mLinkedCurrFld;
	}

	public String getAvaiableAs() {
		return mAvaiableAs;
	}

	public void setAvaiableAs(String mAvaiableAs) {
		this.mAvaiableAs = mAvaiableAs;
	}

	public String getDisplayAs() {
		return mDisplayAs;
	}

	public void setDisplayAs(String mDisplayAs) {
		this.mDisplayAs = mDisplayAs;
	}

	/**
	 * These fields are declared after the accessors that use them. Java allows this because field
	 * order within a class does not limit which methods can refer to them.
	 */
	private String mAvaiableAs;
	private String mDisplayAs;

	// combo-currency field
	private String mLinkedCurrName;

	public String getLinkedCurrName() {
		return this.mLinkedCurrName;
	}

	public void setLinkedCurrName(String pCurrField) {
		this.mLinkedCurrName = pCurrField;
	}

	/**
	 * The no-argument constructor does nothing, so every field keeps the initial value from its
	 * declaration.
	 */
	public Enq_DataField_Entity() {

	}

	public int getSearchSeq() {
		return searchSeq;
	}

	public void setSearchSeq(int searchSeq) {
		this.searchSeq = searchSeq;
	}

	public String getAllowedDataType() {
		return allowedDataType;
	}

	public void setAllowedDataType(String allowedDataType) {
		this.allowedDataType = allowedDataType;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public int getDecimalPosition() {
		return decimalPosition;
	}

	public void setDecimalPosition(int decimalPosition) {
		this.decimalPosition = decimalPosition;
	}

	public int getDataLength() {
		return dataLength;
	}

	public void setDataLength(int dataLength) {
		this.dataLength = dataLength;
	}

	public int getFieldWidth() {
		return fieldWidth;
	}

	public void setFieldWidth(int fieldWidth) {
		this.fieldWidth = fieldWidth;
	}

	public String getIsMandatory() {
		return isMandatory;
	}

	public void setIsMandatory(String isMandaory) {
		this.isMandatory = isMandaory;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getTimeFormat() {
		return timeFormat;
	}

	public void setTimeFormat(String timeFormat) {
		this.timeFormat = timeFormat;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getCurrencyFormat() {
		return currencyFormat;
	}

	public void setCurrencyFormat(String currencyFormat) {
		this.currencyFormat = currencyFormat;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public String getAmountFormat() {
		return amountFormat;
	}

	public void setAmountFormat(String amountFormat) {
		this.amountFormat = amountFormat;
	}

	public String getSqlText() {
		return sqlText;
	}

	public void setSqlText(String sqlText) {
		this.sqlText = sqlText;
	}

	public String getCurrencyType() {
		return currencyType;
	}

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public String getAmountCurrencyGroupFlag() {
		return amountCurrencyGroupFlag;
	}

	public void setAmountCurrencyGroupFlag(String amountCurrencyGroupFlag) {
		this.amountCurrencyGroupFlag = amountCurrencyGroupFlag;
	}

	public String getShowCurrency() {
		return showCurrency;
	}

	public void setShowCurrency(String showCurrency) {
		this.showCurrency = showCurrency;
	}

	public String getAlignment() {
		return alignment;
	}

	public void setAlignment(String allignment) {
		this.alignment = allignment;
	}

	public String getCaptionPostion() {
		return captionPostion;
	}

	public void setCaptionPostion(String captionPostion) {
		this.captionPostion = captionPostion;
	}

	public String getCurrencyField() {
		return currencyField;
	}

	public void setCurrencyField(String currencyField) {
		this.currencyField = currencyField;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getRangeFlag() {
		return rangeFlag;
	}

	public void setRangeFlag(String rangeFlag) {
		this.rangeFlag = rangeFlag;
	}

	public String getOnlineHelp() {
		return onlineHelp;
	}

	public void setOnlineHelp(String onlineHelp) {
		this.onlineHelp = onlineHelp;
	}

	/**
	 * @return Returns the linkFieldCode.
	 */
	public String getLinkFieldCode() {
		return linkFieldCode;
	}

	/**
	 * @param linkFieldCode
	 *            The linkFieldCode to set.
	 */
	public void setLinkFieldCode(String linkFieldCode) {
		this.linkFieldCode = linkFieldCode;
	}

}
