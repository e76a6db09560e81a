package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * WFMultiLang_Entity is used for storing the multilingual values of entity in
 * map and while creating the multilingual object this map has to be converted
 * into multilingual string
 */
public class WFMultiLang_Entity implements Serializable {

	/**
	 * To store the primary key
	 */
	private int mElementId;
	private String mEntityName = "";
	private String mEntityProperty = null;
	private int mRecordId = 0;
	/**
	 * Map holding the multilingual data
	 */
	private HashMap mMultiLingMap = null;
	/**
	 * To store the maker id
	 */
	private String mMakerID = "";
	/**
	 * To store the checker id
	 */
	private String mCheckerID = "";

	/**
	 * To store the request id
	 */
	private int mReqID = 0;

	/**
	 * To store the maker date
	 */
	private Timestamp mMakerDate = null;
	/**
	 * To store the checker date
	 */
	private Timestamp mCheckerDate = null;
	private String mAction = null;
	private String mProductDoctypeFlag = "NA";
	private int mProductDoctypeId = 0;
	/**
	 * The separators are read from the properties once per instance, when the object is created.
	 */
	private String COL_SEPARATOR = PropertiesReader.getProperty("COLSEPARATOR");
	private String ROW_SEPARATOR = PropertiesReader.getProperty("ROWSEPARATOR");

	/**
	 * The logger is shared by all instances.
	 */
	private static WFLogger mLog = WFLogger.getInstance(WFMultiLang_Entity.class
			.getName());
	
	 private String            mElementName;
	 
	 
	 private String mEntityCode = "";
	 private String              mElementKey = null;
	 
	 public void setElementKey(String pElementKey)
	 {
		 mElementKey = pElementKey;
	 }
	 
	 public String getElementKey()
	 {
		 return mElementKey;
	 }
	 
	
	private String  mLangCode = "";
	private int     mSeqNo;
	private String  mValue;
	
	public String getValue() {
		return mValue;
	}

	public void setValue(String value) {
		this.mValue = value;
	}

	

	public String getLangCode() {
		return mLangCode;
	}

	public void setLangCode(String langCode) {
		this.mLangCode = langCode;
	}

	public int getSeqNo() {
		return mSeqNo;
	}

	public void setSeqNo(int seqNo) {
		this.mSeqNo = seqNo;
	}
	
	
	private int     mGridId;

	public void setGridId (int pGridId)
	{
		mGridId = pGridId;
	}
	public int getGridId()
	{
		return mGridId;
	}
	
	private String mPrimaryKeyValues;
	
	public final void setPrimaryKeyValues(String pPrimaryKeyValues)
	{
		mPrimaryKeyValues = pPrimaryKeyValues;
	}
	
	public final String getPrimaryKeyValues()
	{
		return mPrimaryKeyValues;
	}

	private int mGridRowNo;
	
	
	public int getGridRowNo()
	{
		return mGridRowNo;
		
	}
	public void setGridRowNo(int pGridRowNo)
	{
		mGridRowNo = pGridRowNo;
	}

	public final void setAction(String pAction) {
		mAction = pAction;
	}

	public final String getAction() {
		return mAction;
	}
	

	public final String getMakerID() {
		return mMakerID;
	}

	public final void setMakerID(String pMakerID) {
		mMakerID = pMakerID;
	}

	public final String getCheckerID() {
		return mCheckerID;
	}

	public final void setCheckerID(String pCheckerID) {
		mCheckerID = pCheckerID;
	}

	public final int getReqID() {
		return mReqID;
	}

	public final void setReqID(int pReqID) {
		// Negative request ids are ignored, and the previous value is kept.
		if (pReqID >= 0) {
			mReqID = pReqID;
		}
	}

	public Timestamp getMakerDate() {
		return mMakerDate;
	}

	public void setMakerDate(Timestamp pMakerDate) {
		mMakerDate = pMakerDate;
	}

	public Timestamp getCheckerDate() {
		return mCheckerDate;
	}

	public void setCheckerDate(Timestamp pCheckerDate) {
		mCheckerDate = pCheckerDate;
	}

	public void setElementId(int pElementId) {
		mElementId = pElementId;
	}

	public int getElementId() {
		return mElementId;
	}
	
	public void setEntityCode(String pEntityCode)
	{
		mEntityCode = pEntityCode;
	}
	
	public String getEntityCode()
	{
		return mEntityCode;
	}
	public void setEntityName(String pEntityName) {
		mEntityName = pEntityName;
	}

	public String getEntityName() {
		return mEntityName;
	}

	public void setEntityProperty(String pEntityProperty) {
		mEntityProperty = pEntityProperty;
	}

	public String getEntityProperty() {
		return mEntityProperty;
	}

	public void setRecordId(int mRecordId) {
		this.mRecordId = mRecordId;
	}

	public int getRecordId() {
		return mRecordId;
	}

	/**
	 * returns the multilingual map
	 * 
	 * @return HashMap
	 */
	public final HashMap getMultiLangMap() {
		return mMultiLingMap;
	}

	/**
	 * sets the multilingual map
	 * 
	 * @param pMultiLingMap
	 *            ,
	 *            reprsents the multilingual map to be set to multilingual entity
	 *            object
	 */
	public final void setMultiLangMap(HashMap pMultiLingMap) {
		mMultiLingMap = pMultiLingMap;
	}

	/**
	 * creates the multilingual map from the multilingual string
	 * 
	 * @param pMultiLangDetails
	 *            ,
	 *            represents the multilingual string from which map has to be
	 *            created; each row starts with the language code followed by
	 *            its values
	 */
	public final void setMultiLangData(String pMultiLangDetails) {
		String lLangCode = "";
		String lValue = "";
		HashMap lMultiLangMap = new HashMap();
		ArrayList lRowList = new ArrayList();
		ArrayList lColList = new ArrayList();
		ArrayList lValueList = new ArrayList();
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering setMultiLangData pMultiLangDetails:"
					+ pMultiLangDetails);
		}
		// A null or empty string leaves the current map untouched rather than clearing it.
		if (pMultiLangDetails != null && pMultiLangDetails.length() != 0) {
			lRowList = seperatedVals(pMultiLangDetails, ROW_SEPARATOR);
			if (mLog.isDebugEnabled()) {
				mLog.debug("lRowList :" + lRowList);
			}
			for (int i = 0; i < lRowList.size(); i++) {
				lColList = seperatedVals((String) lRowList.get(i),
						COL_SEPARATOR);
				if (mLog.isDebugEnabled()) {
					mLog.debug("lColList :" + lColList);
				}
				// The first column is the language code and the remaining columns are its values.
				// An empty row, such as one between two adjacent row separators, gives an empty
				// column list, and get(0) then throws IndexOutOfBoundsException.
				lLangCode = (String) lColList.get(0);
				for (int j = 1; j < lColList.size(); j++) {
					lValue = (String) lColList.get(j);
					lValueList.add(lValue);
				}
				// If a language code appears in more than one row, the later row replaces the
				// earlier one's values.
				lMultiLangMap.put(lLangCode, lValueList);
				lValueList = null;
				// A new list is started for each row so that every language keeps its own values.
				// Reusing one list would put all rows' values under every key.
				lValueList = new ArrayList();
			}
			// The map is replaced as a whole only after every row is parsed. An exception part way
			// through leaves the previous map in place.
			mMultiLingMap = lMultiLangMap;
			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving setMultiLangData mMultiLingMap:"
						+ mMultiLingMap);
			}
		}
	}

	public void setProductDoctypeFlag(String pProductDoctypeFlag) {
		mProductDoctypeFlag = pProductDoctypeFlag;
	}

	public String getProductDoctypeFlag() {
		return mProductDoctypeFlag;
	}

	public void setProductDoctypeId(int pProductDoctypeId) {
		mProductDoctypeId = pProductDoctypeId;
	}

	public int getProductDoctypeId() {
		return mProductDoctypeId;
	}

	/**
	 * splits the string on the separator; the separator is taken to be two
	 * characters long and a trailing empty part is dropped
	 */
	private ArrayList seperatedVals(String str, String sep) {
		String str1 = "";
		ArrayList arr = new ArrayList();
		int len = str.length();
		int pos = 0;
		int cnt = 0;
		while (true) {
			pos = str.indexOf(sep, cnt);
			if (pos == -1) {
				str1 = str.substring(cnt, len);
				// Only the final part is dropped when empty. Empty parts in front of or between
				// separators are kept, so "##a" gives ["", "a"], and an empty input gives an empty
				// list.
				if (!"".equals(str1)) {
					arr.add(str1);
				}
				break;

			}
			str1 = str.substring(cnt, pos);
			arr.add(str1);
			// Skips exactly two characters past the match, so the configured ROWSEPARATOR and
			// COLSEPARATOR values must each be two characters long. With a separator "##", the
			// string "a##b##" gives [a, b].
			cnt = pos + 2;
			pos = 0;
		}
		return arr;
	}

	/**
	 * overrides the parent's toString() prints the values of the main fields
	 */
	public final String toString() {
		return " ElementId :" + mElementId + " EntityName :" + mEntityName
				+ " EntityProperty :" + mEntityProperty + " Multilingual Map"
				+ mMultiLingMap + " Makerid =" + mMakerID + ", Checkerid ="
				+ mCheckerID;

	}

	public String getElementName() {
		return mElementName;
	}

	public void setElementName(String elementName) {
		mElementName = elementName;
	}
}
