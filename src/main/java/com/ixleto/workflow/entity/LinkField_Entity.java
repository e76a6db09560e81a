/*
 * Holds one field's configuration as a serializable bean: identifiers, code, caption and type,
 * database column and table names, list values, masking settings, multi-select limits and a set of
 * single-letter flag strings. Each private String starts as an empty string, "N" or "0" and each
 * int starts at zero, so a new instance never returns null until a setter is passed null. Getters
 * and setters only copy values in and out. No method checks, converts or links one property to
 * another, so callers can set and read them in any order.
 */
package com.ixleto.workflow.entity;

import java.io.Serializable;

/**
 * Every instance field is a String or an int, so default Java serialization writes all of them
 * without custom read or write methods.
 */
public class LinkField_Entity implements Serializable {
	 
	private int mFieldId=0;
	private String mFieldCode="";
	private String mFieldType="";
	private String mFieldCaption="";
	private String mUsedRoute="";
	/**
	 * A key field that was never set reads as "N", while flags such as mIsInline or m_IsPersist
	 * read as an empty string, so callers testing for "N" see different results for these two
	 * groups.
	 */
	private String mKeyField="N";
	private String mAction="";
	private String mUserRequest="";
	private String mRoutFlag="N";
	private String mDBColumn="";
	private String mAllowedDataType="";
	private String mDataLength="";
	private String mBusinessDate="";
	private String mScannedField="";
	/**
	 * Zero is the value until setMasterKeyFieldId runs, so callers cannot tell an unset master key
	 * from one explicitly set to zero.
	 */
	private int mMasterKeyFieldId=0;
	private String mGridelement="";
	private String mGridfieldid="";
	private String mIsInline="";
	private String mFieldMaskingPattern="";
	private String mFieldMaskPersistFlag="";
	private String mMasterDBColumn="";
	/**
	 * This flag and mDisplayFromMaster default to "N", so a field built without these setters
	 * reads as not propagating and not showing master values.
	 */
	private String mAllowPropagation="N";
	private String mDisplayFromMaster="N";
	private String mIsSPSearchParameter = "N";
	
	
	/**
	 * mDBTable is declared further down, but its initializer runs when the object is constructed,
	 * before any method call, so this getter returns "" rather than null on a new instance.
	 */
	public String getDBTable() {
		return mDBTable;
	}

	public void setDBTable(String mDBTable) {
		this.mDBTable = mDBTable;
	}

	public String getMasterDBTable() {
		return mMasterDBTable;
	}

	public void setMasterDBTable(String mMasterDBTable) {
		this.mMasterDBTable = mMasterDBTable;
	}

	private String mDBTable="";
	private String mMasterDBTable="";
	private String m_IsPersist="";
	/**
	 * This setter and the other final accessors cannot be overridden by a subclass, while the
	 * non-final ones, such as setDBTable, can be.
	 */
	public final void setIsPersist(String pIsPersist){
		m_IsPersist=pIsPersist;
	}
	public final String getIsPersist(){
		return m_IsPersist;
	}
	private String mListOfValues="";
	private String mIsCaptionAndValueDiff="";
	
	
	public String getIsCaptionAndValueDiff() {
		return mIsCaptionAndValueDiff;
	}

	public void setIsCaptionAndValueDiff(String mIsCaptionAndValueDiff) {
		this.mIsCaptionAndValueDiff = mIsCaptionAndValueDiff;
	}

	public String getListOfValues() {
		return mListOfValues;
	}

	public void setListOfValues(String mListOfValues) {
		this.mListOfValues = mListOfValues;
	}

	public String getDisplayFromMaster() {
		return mDisplayFromMaster;
	}

	public void setDisplayFromMaster(String pDisplayFromMaster) {
		mDisplayFromMaster = pDisplayFromMaster;
	}

	public String getAllowPropagation() {
		return mAllowPropagation;
	}

	public void setAllowPropagation(String pAllowPropagation) {
		mAllowPropagation = pAllowPropagation;
	}

	public String getMasterDBColumn() {
		return mMasterDBColumn;
	}

	public void setMasterDBColumn(String pMasterDBColumn) {
		mMasterDBColumn = pMasterDBColumn;
	}

	public final void setGridelement(String pGridelement){
		mGridelement = pGridelement;
	}
	
	public final String getGridelement(){
		return mGridelement;
	}
	
	public final void setGridfieldid(String pGridfieldid){
		mGridfieldid = pGridfieldid;
	}
	
	public final String getIsInline(){
		return mIsInline;
	}
	
	public final void setIsInline(String pIsInline){
		mIsInline = pIsInline;
	}
	
	/**
	 * These accessor names keep the field's M prefix, so code that looks up the masking properties
	 * by name must use getMFieldMaskingPattern and getMFieldMaskPersistFlag.
	 */
	public String getMFieldMaskingPattern() {
		return mFieldMaskingPattern;
	}

	public void setMFieldMaskingPattern(String fieldMaskingPattern) {
		mFieldMaskingPattern = fieldMaskingPattern;
	}

	public String getMFieldMaskPersistFlag() {
		return mFieldMaskPersistFlag;
	}

	public void setMFieldMaskPersistFlag(String fieldMaskPersisFlag) {
		mFieldMaskPersistFlag = fieldMaskPersisFlag;
	}

	public final String getGridfieldid(){
		return mGridfieldid;
	}
	
	//Field ID
	public final void setFieldId(int pFieldId){
		mFieldId=pFieldId;
	}
	
	public final int getFieldId(){
		return mFieldId;
	}
	
	//Field Code
	public final void setFieldCode(String pFieldCode){
		mFieldCode=pFieldCode;
	}
	
	public final String getFieldCode(){
		return mFieldCode;
	}
	
	//Field Type
	public final void setFieldType(String pFieldType){
		mFieldType=pFieldType;
	}
	
	public final String getFieldType(){
		return mFieldType;
	}
	
	//Field Caption
	public final void setFieldCaption(String pFieldCaption){
		mFieldCaption=pFieldCaption;
	}
	
	public final String getFieldCaption(){
		return mFieldCaption;
	}
	
	//Used Route
	public final void setUsedRoute(String pUsedRoute){
		mUsedRoute=pUsedRoute;
	}
	
	public final String getUsedRoute(){
		return mUsedRoute;
	}
	
	//Field's Key Information
	public final void setKeyField(String pKeyField){
		// Any string, null included, replaces the "N" default, and nothing limits the value to a
		// single letter.
		mKeyField=pKeyField;	
	}
	
	public final String getKeyField(){
		return mKeyField;
	}
	
	//Field's Action Information
	public final void setAction(String pAction){
		mAction=pAction;
	}
	public final String getAction(){
		return mAction;
	}

	//User Request Information
	public final void setUserRequest(String pUserRequest){
		mUserRequest=pUserRequest;
	}
	
	public final String getUserRequest(){
		return mUserRequest;
	}
	
	//MasterKey Field ID
	public final void setMasterKeyFieldId(int pMasterKeyFieldId){
		mMasterKeyFieldId=pMasterKeyFieldId;
	}
	
	public final int getMasterKeyFieldId(){
		return mMasterKeyFieldId;
	}
	
	public final void setRoutFlag(String pRoutFlag){
		mRoutFlag=pRoutFlag;
	}
	
	public final String getRoutFlag(){
		return mRoutFlag;
	}
	
	public final void setDBColumn(String pDB_Column){
		mDBColumn=pDB_Column;
	}
	
	public final String getDBColumn(){
		return mDBColumn;
	}

	public final void setAllowedDataType(String pAllowedDataType){
		mAllowedDataType=pAllowedDataType;
	}
	
	public final String getAllowedDataType(){
		return mAllowedDataType;
	}

  	/**
  	 * The length is kept as text, so a caller that needs a number must parse it and must handle
  	 * the empty default.
  	 */
  	public final void setDataLength(String pDataLength){
  		mDataLength=pDataLength;
  	}

  	public final String getDataLength(){
  		return mDataLength;
  	}
	
	/**
	 * The accessor pair is named BusinessDateStatus but reads and writes mBusinessDate.
	 */
	public final String getBusinessDateStatus(){
    	return mBusinessDate;
    }
    
    public final void setBusinessDateStatus(String pBusinessDate){
    	mBusinessDate=pBusinessDate;
    }  	
    
    public final void setScannedField(String pScannedField){
    	mScannedField=pScannedField;
    }
    
    public final String getScannedField(){
    	return mScannedField;
    }

	private String mTableName="";
	private String mTableCols="";
	private String mIsSearchParameter="N";
	private String mEntityType="N";
	private String mIsAutoNumber="N";
	/**
	 * The sequence number is a String with default "0". Compared as text, "10" sorts before "9",
	 * so ordering by it needs a numeric parse first.
	 */
	private String mSearchSequenceNo="0";
	private String mIsUniqueField="N";
	private String mAutoSeqName="";
	
	
	public String getAutoSeqName() {
		return mAutoSeqName;
	}

	public void setAutoSeqName(String mAutoSeqName) {
		this.mAutoSeqName = mAutoSeqName;
	}

	public String getSearchSequenceNo() {
		return mSearchSequenceNo;
	}

	public void setSearchSequenceNo(String mSearchSequenceNo) {
		this.mSearchSequenceNo = mSearchSequenceNo;
	}

	public String getEntityType() {
		return mEntityType;
	}

	public void setEntityType(String mEntityType) {
		this.mEntityType = mEntityType;
	}

	public String getIsSearchParameter() {
		return mIsSearchParameter;
	}

	public void setIsSearchParameter(String mIsSearchParameter) {
		this.mIsSearchParameter = mIsSearchParameter;
	}

	public String getTableCols() {
		return mTableCols;
	}

	public void setTableCols(String mTableCols) {
		this.mTableCols = mTableCols;
	}

	public String getTableName() {
		return mTableName;
	}

	public void setTableName(String mTableName) {
		this.mTableName = mTableName;
	}

	public String getIsAutoNumber() {
		return mIsAutoNumber;
	}

	public void setIsAutoNumber(String mIsAutoNumber) {
		this.mIsAutoNumber = mIsAutoNumber;
	}
	
	public String getIsUniqueField() {
		return mIsUniqueField;
	}

	public void setIsUniqueField(String mIsUniqueField) {
		this.mIsUniqueField = mIsUniqueField;
	}
	
	/**
	 * Both limits are public, so they can be written directly as well as through the setters.
	 * Neither path checks that the minimum stays at or below the maximum.
	 */
	public int m_MultiSelectMinValue=0,m_MultiSelectMaxValue=0;
	/**
	 * This reader of the maximum does not begin with "get", so JavaBeans introspection does not
	 * treat it as the getter for that value.
	 */
	public int geMultiSelectMaxValue() {
		return m_MultiSelectMaxValue;
	}

	public void setMultiSelectMaxValue(int m_MultiSelectMaxValue) {
		this.m_MultiSelectMaxValue = m_MultiSelectMaxValue;
	}
	public int getMultiSelectMinValue() {
		return m_MultiSelectMinValue;
	}
	public void setMultiSelectMinValue(int m_MultiSelectMinValue) {
		this.m_MultiSelectMinValue = m_MultiSelectMinValue;
	}

	/**
	 * The default "N" matches that of mIsSearchParameter, and the two flags are stored and changed
	 * independently of each other.
	 */
	public String getIsSPSearchParameter() {
		return mIsSPSearchParameter;
	}

	public void setIsSPSearchParameter(String mIsSPSearchParameter) {
		this.mIsSPSearchParameter = mIsSPSearchParameter;
	}

	

}
