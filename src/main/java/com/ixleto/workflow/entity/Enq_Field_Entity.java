/*
 * A serializable holder for one enquiry field's settings: its identity, source table and column,
 * date and display formats, product and document type, and links to its enquiry, linked fields and
 * a data-field entity. Nearly all members are plain getters and setters with no checks.
 * createFieldList fills the same instance from a colon-separated list of KEY=value pairs and
 * returns it, so it can be chained after construction. Fields whose keys are absent from the
 * string keep whatever value they already had.
 */
package com.ixleto.workflow.entity;

import java.io.Serializable;
import java.util.List;

public  class Enq_Field_Entity implements Serializable{
	
	private int 		fieldId;
	private String 		fieldType;
	private int 		productId;
	private int 		docTypeId;
	private int 		refFieldId;
	private String 		tableName;
	private String 		columnName;
	private String 		overrideDateFormat;
	private String 		dateFormat;
	private String 		fieldName;
	private int 		fieldSeqId;
	private String 		isKeyField;
	private String 		representedAs;
	private int 		controlSize;
	private int 		fieldSearchSeq;
	private int 		columnSeq;
	private Enquiry_Entity	enqEntity;
	/**
	 * Holds other entities of this same type; only its setter fills it, and createFieldList never
	 * touches it.
	 */
	private List<Enq_Field_Entity> enqLinkedFieldList;
	private String 		linkField;
	private String 		detailScreen;
	private String 		mouseOrSearchFlag;
	private int 		enqLinkId;
	private Enq_DataField_Entity enqDataFieldEntity;
	private String		viewMode;
	private String 		url;
	/**
	 * mIsReferenceNumber and mIsWorkitemId start as "N", and createFieldList never sets them, so
	 * they change only through their setters.
	 */
	private String mIsReferenceNumber="N";
	private String mIsWorkitemId="N";
	private List<Enq_Field_Entity> externalSelectedParams;
	private String externalParameter;
	private String productDocName;
	/**
	 * Kept apart from fieldType: the FROM key fills fieldType, while FLDTYPE fills this one, which
	 * is read and written as getSrcFieldType and setSrcFieldType.
	 */
	private String mFieldType;
	private String mFieldFormat;
	private String mTimeFormat;
	private String mAmountFormat;
	private String mLinkedCurrFld;
	private String mLinkedCurrName;
	private String mAvaiableAs;
	private String mDisplayAs;
	
	public String getLinkedCurrFld() {
		return mLinkedCurrFld;
	}

	public void setLinkedCurrFld(String mLinkedCurrFld) {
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

	public String getLinkedCurrName() {
		return mLinkedCurrName;
	}

	public void setLinkedCurrName(String mLinkedCurrName) {
		this.mLinkedCurrName = mLinkedCurrName;
	}

	public String getTimeFormat() {
		return mTimeFormat;
	}

	public void setTimeFormat(String mTimeFormat) {
		this.mTimeFormat = mTimeFormat;
	}

	public String getAmountFormat() {
		return mAmountFormat;
	}

	public void setAmountFormat(String mAmountFormat) {
		this.mAmountFormat = mAmountFormat;
	}

	public String getSrcFieldType() {
		return mFieldType;
	}

	public void setSrcFieldType(String mFieldType) {
		this.mFieldType = mFieldType;
	}

	public String getFieldFormat() {
		return mFieldFormat;
	}

	public void setFieldFormat(String mFieldFormat) {
		this.mFieldFormat = mFieldFormat;
	}

	/**
	 * Starts as "N"; createFieldList sets it to "Y" when PRODUCTID is "commonfields". A later
	 * numeric PRODUCTID in the same string changes productId but leaves this flag at "Y".
	 */
	private String isCommonField="N";

	public String getIsCommonField() {
		return isCommonField;
	}

	public void setIsCommonField(String isCommonField) {
		this.isCommonField = isCommonField;
	}

	public String getIsReferenceNumber() {
		return mIsReferenceNumber;
	}

	public void setIsReferenceNumber(String isReferenceNumber) {
		this.mIsReferenceNumber = isReferenceNumber;
	}

	public String getIsWorkitemId() {
		return mIsWorkitemId;
	}

	public void setIsWorkitemId(String isWorkitemId) {
		this.mIsWorkitemId = isWorkitemId;
	}

	/**
	 * Parses KEY=value pairs separated by ':' into this instance. Keys match ignoring case,
	 * unknown keys are ignored, and a repeated key overwrites the earlier value. Example:
	 * "NAME=Amount:PRODUCTID=commonfields:SIZE=null" sets fieldName to Amount, productId to 0,
	 * isCommonField to "Y" and controlSize to 0. A null argument throws NullPointerException here,
	 * before the try block.
	 */
	public Enq_Field_Entity createFieldList(String createdFieldList){
		// An empty input splits to one empty segment, which matches no key, so nothing changes.
		String fieldString[]=createdFieldList.split(":");
		int mFieldId=0;
		// One try block covers the whole loop. The first bad number, or a key with no "=value"
		// (param[1] out of bounds), stops parsing there and is thrown to the caller as an
		// IllegalArgumentException.
		try{
			for(int i=0;i<fieldString.length;i++){
				// Only param[1] is read, so in "TABLENAME=a=b" the value is "a" and "b" is
				// dropped.
				String param[]=fieldString[i].split("=");
				// The ID value must parse as an int, or the whole call fails.
				if(param[0].equalsIgnoreCase("ID"))
					mFieldId=Integer.parseInt(param[1]);
				if(param[0].equalsIgnoreCase("NAME"))
					this.setFieldName(param[1]);
				if(param[0].equalsIgnoreCase("FROM"))
					this.setFieldType(param[1]);
				// "null" in any case stores null rather than the text, so there is no override.
				if(param[0].equalsIgnoreCase("OVERRIDEDATEFORMAT")){
					if(("null".equalsIgnoreCase(param[1])) || ("".equalsIgnoreCase(param[1])))
						this.setOverrideDateFormat(null);
					else
						this.setOverrideDateFormat(param[1]);
				}
				if(param[0].equalsIgnoreCase("DATEFORMAT")){
					if(("null".equalsIgnoreCase(param[1])) || ("".equalsIgnoreCase(param[1])))
						this.setDateFormat(null);
					else
						this.setDateFormat(param[1]);
				}
				if(param[0].equalsIgnoreCase("ISKEY")){
					if(("null".equalsIgnoreCase(param[1])) || ("".equalsIgnoreCase(param[1])))
						this.setIsKeyField(null);
					else
						this.setIsKeyField(param[1]);
				}
				if(param[0].equalsIgnoreCase("REPRESENTEDAS")){
					if(("null".equalsIgnoreCase(param[1])) || ("".equalsIgnoreCase(param[1])))
						this.setRepresentedAs(null);
					else
						this.setRepresentedAs(param[1]);
				}
				// Numeric keys map "null" to 0; any other text that is not an integer throws.
				if(param[0].equalsIgnoreCase("SIZE")){
					if(("null".equalsIgnoreCase(param[1])) || ("".equalsIgnoreCase(param[1])))
						this.setControlSize(0);
					else
						this.setControlSize(Integer.parseInt(param[1]));
				}
				if(param[0].equalsIgnoreCase("REFFIELDID")){
					if(("null".equalsIgnoreCase(param[1])) || ("".equalsIgnoreCase(param[1])))
						this.setRefFieldId(0);
					else
						this.setRefFieldId(Integer.parseInt(param[1]));
				}

				// "commonfields" (any case) is the one non-numeric value accepted; it stores
				// productId 0 and sets isCommonField to "Y".
				if(param[0].equalsIgnoreCase("PRODUCTID")) {
					if(!param[1].equalsIgnoreCase("commonfields")){
						this.setProductId(Integer.parseInt(param[1]));	
					}
					else{
						this.setProductId(0);	
						this.setIsCommonField("Y");
					}

				}
				// There is no "null" handling here, so "DOCTYPEID=null" throws.
				if(param[0].equalsIgnoreCase("DOCTYPEID"))
					this.setDocTypeId(Integer.parseInt(param[1]));
				// TABLENAME and FROMNAME both write tableName, so whichever comes later in the
				// string wins.
				if(param[0].equalsIgnoreCase("TABLENAME") || param[0].equalsIgnoreCase("FROMNAME"))
					this.setTableName(param[1]);
				if(param[0].equalsIgnoreCase("COLUMNNAME")){
					if(("null".equalsIgnoreCase(param[1])) || ("".equalsIgnoreCase(param[1])))
						this.setColumnName(null);
					else
						this.setColumnName(param[1]);
				}
				
				if(param[0].equalsIgnoreCase("FIELDSEARCHORDER")){
					if(("null".equalsIgnoreCase(param[1])) || ("".equalsIgnoreCase(param[1])))
						this.setFieldSearchSeq(0);
					else
						this.setFieldSearchSeq(Integer.parseInt(param[1]));
				}
				// Unlike the date, key and column keys above, these string keys store the text "0"
				// rather than null when the value is "null".
				if(param[0].equalsIgnoreCase("FLDTYPE")){
					if(("null".equalsIgnoreCase(param[1])) || ("".equalsIgnoreCase(param[1])))
						this.setSrcFieldType("0");
					else
						this.setSrcFieldType(param[1].toString());
					
				}
				if(param[0].equalsIgnoreCase("FORMAT")){
					if(("null".equalsIgnoreCase(param[1])) || ("".equalsIgnoreCase(param[1])))
						this.setFieldFormat("0");
					else
						this.setFieldFormat(param[1].toString());
					
				}
				// The AVAILABLEAS key fills the field spelled mAvaiableAs through setAvaiableAs.
				if(param[0].equalsIgnoreCase("AVAILABLEAS")){
					if(("null".equalsIgnoreCase(param[1])) || ("".equalsIgnoreCase(param[1])))
						this.setAvaiableAs("0");
					else
						this.setAvaiableAs(param[1].toString());
					
				}
				if(param[0].equalsIgnoreCase("DISPLAYAS")){
					if(("null".equalsIgnoreCase(param[1])) || ("".equalsIgnoreCase(param[1])))
						this.setDisplayAs("0");
					else
						this.setDisplayAs(param[1].toString());
					
				}
				// CURRENCYFIELD fills linkedCurrFld and CURRENCY fills linkedCurrName.
				// equalsIgnoreCase compares the whole key, so CURRENCY does not also catch
				// CURRENCYFIELD.
				if(param[0].equalsIgnoreCase("CURRENCYFIELD")){
					if(("null".equalsIgnoreCase(param[1])) || ("".equalsIgnoreCase(param[1])))
						this.setLinkedCurrFld("0");
					else
						this.setLinkedCurrFld(param[1].toString());
					
				}
				if(param[0].equalsIgnoreCase("CURRENCY")){
					if(("null".equalsIgnoreCase(param[1])) || ("".equalsIgnoreCase(param[1])))
						this.setLinkedCurrName("0");
					else
						this.setLinkedCurrName(param[1].toString());
					
				}
				// ELEMENTID, not ID, is the key that sets fieldId.
				if(param[0].equalsIgnoreCase("ELEMENTID")){
					if(("null".equalsIgnoreCase(param[1])) || ("".equalsIgnoreCase(param[1])))
						this.setFieldId(0);
					else
						this.setFieldId(Integer.parseInt(param[1].toString()));
					
				}
			}

		}catch(Exception e){
			// The original exception is kept as the cause, and the message holds the full input.
			// Because the instance is changed in place, pairs parsed before the failing one keep
			// their new values.
			throw new IllegalArgumentException("Invalid field list: "+createdFieldList, e);
		}
		// Returns the receiver itself after the changes, not a new object.
		return this;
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
	public int getRefFieldId() {
		return refFieldId;
	}
	public void setRefFieldId(int refFieldId) {
		this.refFieldId = refFieldId;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getColumnName() {
		return columnName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	public String getOverrideDateFormat() {
		return overrideDateFormat;
	}
	public void setOverrideDateFormat(String overrideDateFormat) {
		this.overrideDateFormat = overrideDateFormat;
	}
	public String getDateFormat() {
		return dateFormat;
	}
	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}
	public int getFieldSeqId() {
		return fieldSeqId;
	}
	public void setFieldSeqId(int fieldSeqId) {
		this.fieldSeqId = fieldSeqId;
	}
	public String getIsKeyField() {
		return isKeyField;
	}
	public void setIsKeyField(String isKeyField) {
		this.isKeyField = isKeyField;
	}
	public String getRepresentedAs() {
		return representedAs;
	}
	public void setRepresentedAs(String representedAs) {
		this.representedAs = representedAs;
	}
	public int getControlSize() {
		return controlSize;
	}
	public void setControlSize(int controlSize) {
		this.controlSize = controlSize;
	}
	public int getFieldSearchSeq() {
		return fieldSearchSeq;
	}
	public void setFieldSearchSeq(int fieldSearchSeq) {
		this.fieldSearchSeq = fieldSearchSeq;
	}
	public int getColumnSeq() {
		return columnSeq;
	}
	public void setColumnSeq(int columnSeq) {
		this.columnSeq = columnSeq;
	}
	public Enquiry_Entity getEnqEntity() {
		return enqEntity;
	}
	public void setEnqEntity(Enquiry_Entity enqEntity) {
		this.enqEntity = enqEntity;
	}
	
	public String getLinkField() {
		return linkField;
	}
	public void setLinkField(String linkField) {
		this.linkField = linkField;
	}
	public String getDetailScreen() {
		return detailScreen;
	}
	public void setDetailScreen(String detailScreen) {
		this.detailScreen = detailScreen;
	}
	public String getMouseOrSearchFlag() {
		return mouseOrSearchFlag;
	}
	public void setMouseOrSearchFlag(String mouseOrSearchFlag) {
		this.mouseOrSearchFlag = mouseOrSearchFlag;
	}
	
	public int getEnqLinkId() {
		return enqLinkId;
	}
	public void setEnqLinkId(int enqLinkId) {
		this.enqLinkId = enqLinkId;
	}
	public Enq_DataField_Entity getEnqDataFieldEntity() {
		return enqDataFieldEntity;
	}
	public void setEnqDataFieldEntity(Enq_DataField_Entity enqDataFieldEntity) {
		this.enqDataFieldEntity = enqDataFieldEntity;
	}
	public String getViewMode() {
		return viewMode;
	}
	public void setViewMode(String viewMode) {
		this.viewMode = viewMode;
	}
	public int getProductId() {
		return productId;
	}
	public void setProductId(int productId) {
		this.productId = productId;
	}
	public int getDocTypeId() {
		return docTypeId;
	}
	public void setDocTypeId(int docTypeId) {
		this.docTypeId = docTypeId;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	public List<Enq_Field_Entity> getEnqLinkedFieldList() {
		return enqLinkedFieldList;
	}

	public void setEnqLinkedFieldList(List<Enq_Field_Entity> enqLinkedFieldList) {
		this.enqLinkedFieldList = enqLinkedFieldList;
	}
	public List<Enq_Field_Entity> getExternalSelectedParams() {
		return externalSelectedParams;
	}

	public void setExternalSelectedParams(
			List<Enq_Field_Entity> externalSelectedParams) {
		this.externalSelectedParams = externalSelectedParams;
	}

	public String getExternalParameter() {
		return externalParameter;
	}

	public void setExternalParameter(String externalParameter) {
		this.externalParameter = externalParameter;
	}

	public String getProductDocName() {
		return productDocName;
	}

	public void setProductDocName(String productDocName) {
		this.productDocName = productDocName;
	}
	
}
