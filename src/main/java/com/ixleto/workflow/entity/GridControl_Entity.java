/*
 * Holds one data-field definition (name, type, sizes, formats, currency, data source, SQL text,
 * URL, grid layout) together with its maker, authoriser and request ids. The object is filled in
 * one of two ways: setRequestData reads servlet request parameters, and setData reads a HashMap of
 * String values. Both loaders parse each integer attribute inside its own try/catch, so one bad
 * number does not stop the others from loading. setRequestData also builds one multilingual child
 * entity for each translatable text parameter it finds, and copies the ids already loaded into
 * each child, so those ids must be set first. The IEntity methods return fixed page names, a store
 * class name, a table name, and column arrays.
 */
package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.WFLogger;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class GridControl_Entity  implements IEntity,IMultilingualEntity{
	
	/**
	 * Numeric attributes start at 0. They keep their current value when a loader finds the key
	 * missing or finds a value that is not an integer.
	 */
	private int mField_Id 		= 0;
	private int mHeight 		= 0;
	private int mWidth 			= 0;
	private int mData_Length 	= 0;
	private int mDecimal_Position =0;
	private int mReqID            =0;
	
	
	/**
	 * String attributes start as empty strings, but both loaders overwrite them with null when the
	 * matching parameter or key is missing.
	 */
	private String mFieldName 						= "";
	private String mFieldType 						= "";
	private String mAllowed_Data_Type				= "";
	private String mDate_Curr_Default_Value					= "";
	private String mDateFormat 						= "";
	private String mTimeFormat					   =	"";
	private String mCurrency						= "";
	private String mCurrency_Format 				= "";
	private String mAmount_Format					= "";
	private String mData_Source 					= "";
	private String mSQL_TEXT							= "";
	private String mURL								= "";
	private String mMakerID						= "";
	private String mAuthoriser_Id					= "";
	/**
	 * Starts as null and changes only through setAction. Both multilingual builders copy whatever
	 * value it holds at the moment they run.
	 */
	private String mAction 							= null;
	private String mParamName						= "";
	private String mParamValue						= "";
	private int mAmountInWords						= 0;
	private String mGridElement 					="";
	private String mGridKeyElement					="";
    /**
     * Starts as a zero-length array so that its length can be read before any request is loaded.
     * setRequestData replaces the whole array with the split result.
     */
    private String[] mGridElements = new String[0];
	/**
	 * Stays null until setGridfields is called, so getGridfields can return null.
	 */
	private ArrayList mGridfields = null;
	private int mGridWidth = 0;
	private int mGridMinRows = 0;
	private int mGridMaxRows = 0;
	/**
	 * These currency detail fields are package-private, and neither loader fills them. Only their
	 * setters change them.
	 */
	String mCurrencyName = "";
	String mCountryName = "";
	String mISOCode = "";
	String mSwiftCode = "";
	String mCurrencySymbol = "";
	String mExponent = "";
	
	/**
	 * These constants are returned unchanged by getJSPPage, getSearchPage, getStoreClassName and
	 * getTableName.
	 */
	private static final String mJSPPageName 		= "WFDataField.jsp";
	private static final String mSearchPageName		= "WFDataFieldSearch.jsp";
	private static final String mStoreClassName 	= "com.ixleto.workflow.store.WFDataField_Store";
	private static final String mTableName = "TB_DATAFIELD";
	/**
	 * mDisplayFields and mColumnWidths each hold seven entries. Unlike the static primary-field
	 * arrays, both are per-instance and can be replaced through setters.
	 */
	private String[] mDisplayFields = {"FIELD_ID", "NAME",	"TYPE",	"MAKER_ID", "MAKER_DATE","AUTHORISER_ID", "AUTHORISED_DATE"};
	private static final String[] mPrimaryFields ={"FIELD_ID","NAME", "AUTHORISER_ID"};
	private String[] mDisplayFieldsReq = {"reqid","NAME",	"TYPE",	"action","MAKER_ID", "MAKER_DATE"};
	private static final String[] mPrimaryFieldsReq ={"reqid"};
	private String[] mColumnWidths = {"14","15","15","12","16","12","16"};
	private String[] mColumnWidthsReq = {"9","18","16","16","13","12","16"};
	private Date mAuthorised_Date = null;
	private Date mMakerDate = null;
	/**
	 * Arrays.asList gives a fixed-size list shared by every instance. add or remove throws
	 * UnsupportedOperationException, and set changes the list for all instances.
	 */
	private static final List mLangFields = Arrays.asList(new String[] {"action"});
	/**
	 * Log output is written under the class name of WFDataField_Entity, not this class, so log
	 * filters must use that name.
	 */
	private static WFLogger mLog = WFLogger.getInstance(WFDataField_Entity.class.getName());
	/**
	 * Starts with three empty slots. createMultiLangObject fills them in order and adds one slot
	 * at a time once all slots are taken.
	 */
	private WFMultiLang_Entity[] mWFMultiLang_Entity = new WFMultiLang_Entity[3];
	/**
	 * A standalone timestamp that is changed only by setDate. Neither loader touches it, and it is
	 * separate from the maker and checker dates.
	 */
	private Timestamp mDate = null;
	
	
	/* (non-Javadoc)
	 * @see com.ixleto.workflow.entity.IEntity#setEntityName(java.lang.String)
	 */
	public void setEntityName(String pEntityName) {

	}

	/* (non-Javadoc)
	 * @see com.ixleto.workflow.entity.IEntity#getEntityName()
	 */
	public String getEntityName() {
		// The entity name is never stored: setEntityName ignores its argument, and this method
		// always returns null.
		return null;
	}

	//========================================================Variable Getters and Setter starts here========================================================
	public final int getFieldID()
	{
		return mField_Id;
	}
	public final void setFieldID(int pField_Id)
	{
		mField_Id=pField_Id;
	}
	
	public final String getFieldName()
	{
		return mFieldName;
	}
	public final void setFieldName(String pFieldName)
	{
		mFieldName=pFieldName;
	}
	public final String getFieldType()
	{
		return mFieldType;
	}
	public final void setFieldType(String pFieldType)
	{
		mFieldType=pFieldType;
	}
	public final String getCurrency()
	{
		return mCurrency;
	}
	public final void setCurrency(String pCurrency)
	{
		mCurrency=pCurrency;
	}
	public final String getCurrencyFormat()
	{
		return mCurrency_Format;
	}
	public final void setCurrencyFormat(String pCurrencyFormat)
	{
		mCurrency_Format=pCurrencyFormat;
	}
	public final String getDataSource()
	{
		return mData_Source;
	}
	public final void setDataSource(String pDataSource)
	{
		mData_Source=pDataSource;
	}
	public final String getSQLText()
	{
		return mSQL_TEXT;
	}
	public final void setSQLText(String pSQLText)
	{
		mSQL_TEXT=pSQLText;
	}
	
	
	
	public final String getURL()
	{
		return mURL;
	}
	public final void setURL(String pURL)
	{
		mURL=pURL;
	}

	
	public final void setFieldHeight(int pHeight)
	{
		mHeight= pHeight;
	}
	
	public final int getFieldHeight()
	{
		return mHeight;
	}
	
	
	public final void setFieldWidth(int pWidth)
	{
		mWidth= pWidth;
	}
	public final int getFieldWidth()
	{
		return mWidth;
	}
	

	public final void setDataLength(int pDataLength)
	{
		mData_Length = pDataLength;
	}
	public final int getDataLength()
	{
		return mData_Length;
	}

	
	
	public final void setDecimalPosition(int pDecimalPosition)
	{
		mDecimal_Position = pDecimalPosition;
	}
	public final int getDecimalPosition()
	{
		return mDecimal_Position;
	}
	
	
	
	public final void setAmountFormat(String pAmountFormat)
	{
		mAmount_Format = pAmountFormat;
	}
	public final String getAmountFormat()
	{
		return mAmount_Format;
	}
	
	
	
	
	
	
	
	public final void setAllowedDataType(String pDataType)
	{
		mAllowed_Data_Type = pDataType;
	}
	public final String getAllowedDataType()
	{
		return mAllowed_Data_Type;
	}
	
	public final void setDateCurrDefValue(String pDate_Curr_Default_Value)
	{
		mDate_Curr_Default_Value = pDate_Curr_Default_Value;
	}
	public final String getDateCurrDefValue()
	{
		return mDate_Curr_Default_Value;
	}
	
	
	
	public final void setDateFormat(String pDateFormat)
	{
		mDateFormat = pDateFormat;
	}
	public final String getDateFormat()
	{
		return mDateFormat;
	}
	
	
	public final void setTimeFormat(String pTimeFormat)
	{
		mTimeFormat = pTimeFormat;
	}
	public final String getTimeFormat()
	{
		return mTimeFormat;
	}
	

	
	
	//=========================================Params==========================================================
	
	public final void setParamName(String pParamName)
	{
		mParamName=pParamName;
	}
	public final String getParamName()
	{
		return mParamName;
	}
	
	public final void setParamValue(String pParamValue)
	{
		mParamValue=pParamValue;
	}
	public final String getParamValue()
	{
		return mParamValue;
	}
	
	
	
	//=========================================Params ends========================================================
	//=========================================Amount In Words Starts========================================================
	
	

	
	public final void setAmountInWords(int pAmtInWords)
	{
		mAmountInWords=pAmtInWords;
	}
	
	public final int getAmountInWords()
	{
		return mAmountInWords;
	}
	
	
//=========================================Amount In Words Ends========================================================
	
	
	public List getLangFields(){
		// Returns the shared static list itself, not a copy, so callers must not try to change it.
		return mLangFields;
	}
		
	public final void setAction(String paction)
	{
		mAction=paction;
		
	}
	public final void setDisplayFields(String[] pDisplayFields)
	{
		// Stores the caller's array reference, so later changes the caller makes to that array
		// show up here.
		mDisplayFields=pDisplayFields	;
	}
	public final String getAction()
	{
		return mAction;
	} 
	
	public final void setCurrencyName(String pCurrencyName)
	{
		mCurrencyName=pCurrencyName;
	}
	
	public final void setCountryName(String pCountryName)
	{
		mCountryName=pCountryName;
	}
	
	public final void setISOCode(String pISOCode)
	{
		mISOCode=pISOCode;
	}

	public final void setSwiftCode(String pSwiftCode)
	{
		mSwiftCode=pSwiftCode;
	}
	
	public final void setCurrencySymbol(String pCurrencySymbol)
	{
		mCurrencySymbol=pCurrencySymbol;
	}
	
	public final void setExponent(String pExponent)
	{
		mExponent=pExponent;
	}
	
	public final String getCurrencyName()
	{
		return mCurrencyName;
	}
	
	public final String getCountryName()
	{
		return mCountryName;
	}
	public final String getISOCode()
	{
		return mISOCode;
	}
	public final String getSwiftCode()
	{
		return mSwiftCode;
	}
	public final String getCurrencySymbol()
	{
		return mCurrencySymbol;
	}
	public final String getExponent()
	{
		return mExponent;
	}
	
	public final void setGridElement(String pGridElement)
	{
		mGridElement=pGridElement;
		
		// The debug output is built only when debug logging is enabled.
		if(mLog.isDebugEnabled()){
			mLog.debug("setGridElement"+" mGridElement is"+ mGridElement);
			}
	}
	
	public final void setGridKeyElement(String pGridKeyElement)
	{
		mGridKeyElement=pGridKeyElement;
	}
	
	
	public final void setGridElements(String[] pGridElements)
	{
		// Stores the caller's array reference. A later setRequestData call that carries
		// listBoxValue replaces it with a fresh array.
		mGridElements = pGridElements;
		if(mLog.isDebugEnabled()){
			mLog.debug("mGridElements"+" mGridElement is"+ mGridElements);
			}
	}
	
	public final void setGridfields(ArrayList pGridfields)
	{
		mGridfields = pGridfields;
		if(mLog.isDebugEnabled()){
			mLog.debug("mGridElements"+" mGridElement is"+ mGridElements);
			}	
	}
	
	public final ArrayList getGridfields()
	{
		if(mLog.isDebugEnabled()){
			mLog.debug("mGridfields"+" is"+ mGridfields);
			}	
		// Returns null if setGridfields was never called.
		return mGridfields;
	}
	
	public final void setGridMinRows(int pGridMinRows)
	{
		mGridMinRows = pGridMinRows;
	}
	
	public final void setGridMaxRows(int pGridMaxRows)
	{
		mGridMaxRows = pGridMaxRows;
	}
	
	public final String getGridElement()
	{
		return mGridElement;
	}
	
	public final String getGridKeyElement()
	{
		return mGridKeyElement;
	} 
	
	
	public final String[] getGridElements()
	{
		return mGridElements;
	} 
	
	public final int getGridMinRows()
	{
		return mGridMinRows;
	} 
	
	public final int getGridMaxRows()
	{
		return mGridMaxRows;
	} 
	
	
	
	
	//=================================================Data Getters and Setter Ends Here ======================================================================================
	/* (non-Javadoc)
	 * @see com.ixleto.workflow.entity.IEntity#setRequestData(javax.servlet.http.HttpServletRequest)
	 */
	public void setRequestData(HttpServletRequest pReq)
	{
		// Parameters are read in a fixed order: reqid, then the integer fields, then the string
		// fields, then reqid again, and finally the multilingual texts, which depend on the ids
		// set before them.
		if(mLog.isDebugEnabled())
			
		mLog.debug("Inside setRequestData");
		
		if(mLog.isDebugEnabled())
			mLog.debug("Field_Id in request : "+pReq.getParameter("FIELD_ID"));
		
		int lReqID = 0;
		
		// Logs every parameter name and value at debug level, including SQL_TEXT and the maker id.
		Enumeration lItr = pReq.getParameterNames();
		String lParam = null;
		while (lItr.hasMoreElements()) 
		{
			lParam = lItr.nextElement().toString();
			mLog.debug("Parameter:" + lParam);
			mLog.debug("Parameter Value:" + pReq.getParameter(lParam));
		}
		
		try{
			// A reqid that is not an integer throws NumberFormatException. The exception is caught
			// and logged, and mReqID keeps its current value.
			if (pReq.getParameter("reqid") != null) 
			{
				lReqID = Integer.parseInt(pReq.getParameter("reqid"));
				setReqID(lReqID);
			}
		}catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting request Id, " + e.getMessage());
		}
		
		try{
			// When FIELD_ID is missing, a message goes to standard output and mField_Id keeps its
			// value. For example, "12" gives 12, while "12a" is caught and logged.
			if(pReq.getParameter("FIELD_ID")!=null){
				mField_Id =  Integer.parseInt(pReq.getParameter("FIELD_ID"));
				setFieldID(mField_Id );
			}else{
				System.out.println("FIELD_ID = "+ pReq.getParameter("FIELD_ID"));
			}
		}catch(Exception e){
			mLog.fatal("Exception in setRequestData, while getting FIELD ID, " + e.getMessage());
		}
		
		//==========================================FieldHeight=================================================
		try{
			// HEIGHT, WIDTH, DATA_LENGTH, DECIMAL_POSITION and AMOUNT_IN_WORDS all follow the same
			// pattern. If parseInt throws, the field is never assigned. On success the setter
			// stores the same number again.
			if(pReq.getParameter("HEIGHT")!=null){
				mHeight =  Integer.parseInt(pReq.getParameter("HEIGHT"));
				setFieldHeight(mHeight);
			}
		}catch(Exception e){
			mLog.fatal("Exception in setRequestData, while getting FIELD ID, " + e.getMessage());
		}
		//=========================================FieldHeight ends==============================================
		
		//==========================================FieldWidth=================================================
		try{
			if(pReq.getParameter("WIDTH")!=null){
				mWidth =  Integer.parseInt(pReq.getParameter("WIDTH"));
				setFieldWidth(mWidth);
			}
		}catch(Exception e){
			mLog.fatal("Exception in setRequestData, while getting FIELD ID, " + e.getMessage());
		}
		//=========================================FieldWidth ends==============================================
		
		//==========================================DataLength=================================================
		try{
			if(pReq.getParameter("DATA_LENGTH")!=null){
				mData_Length =  Integer.parseInt(pReq.getParameter("DATA_LENGTH"));
				setDataLength(mData_Length);
			}
		}catch(Exception e){
			mLog.fatal("Exception in setRequestData, while getting FIELD ID, " + e.getMessage());
		}
		//=========================================DataLength ends==============================================
		
		
		//==========================================Decimal Position=================================================
		try{
			if(pReq.getParameter("DECIMAL_POSITION")!=null){
				mDecimal_Position =  Integer.parseInt(pReq.getParameter("DECIMAL_POSITION"));
				setDecimalPosition(mDecimal_Position);
			}
		}catch(Exception e){
			mLog.fatal("Exception in setRequestData, while getting FIELD ID, " + e.getMessage());
		}
		//=========================================Decimal Position ends==============================================
		//============================================Amount In Word===========================================================
		
		try{
			// AMOUNT_IN_WORDS is kept as an int, for example "1" gives 1. The code here does not
			// restrict it to any range.
			if(pReq.getParameter("AMOUNT_IN_WORDS")!=null){
				mAmountInWords =  Integer.parseInt(pReq.getParameter("AMOUNT_IN_WORDS"));
				setAmountInWords(mAmountInWords);
				
			}
		}catch(Exception e){
			mLog.fatal("Exception in setRequestData, while getting Amount in Word, " + e.getMessage());
		}
		
		// getParameter returns null for a missing parameter, so any field not posted becomes null
		// rather than keeping its "" default.
		mFieldName = pReq.getParameter("NAME");
		mFieldType =pReq.getParameter("FIELDTYPE");
		mAllowed_Data_Type=pReq.getParameter("ALLOWED_DATA_TYPE");
		mDateFormat=pReq.getParameter("DATEFORMAT");
		mTimeFormat=pReq.getParameter("TIMEFORMAT");
		mDate_Curr_Default_Value =pReq.getParameter("DATE_CURR_DEFAULT_VALUE");
		mCurrency = pReq.getParameter("CURRENCY");
		mCurrency_Format = pReq.getParameter("CURRENCY_FORMAT");
		mAmount_Format = pReq.getParameter("AMOUNT_FORMAT");
		mData_Source = pReq.getParameter("DATA_SOURCE");
		mSQL_TEXT = pReq.getParameter("SQL_TEXT");
		// The maker id comes from the lower-case parameter makerid, while the authoriser id comes
		// from AUTHORISER_ID.
		mMakerID = pReq.getParameter("makerid");
		mURL	 = pReq.getParameter("URL");
		mAuthoriser_Id = pReq.getParameter("AUTHORISER_ID");
		mGridElement = pReq.getParameter("GRIDELEMENT");
		mGridKeyElement = pReq.getParameter("GRIDKEYELEMENT");
		System.out.println("mGridElements before = " + mGridElements.length);
		// The comma-separated listBoxValue becomes the grid element array, for example "A,B,C"
		// gives three elements. Parts are not trimmed, so "A, B" gives "A" and " B". A missing
		// parameter keeps the previous array.
		String mStrGridElements = pReq.getParameter("listBoxValue");
		if(null != mStrGridElements){
			mGridElements = mStrGridElements.split(",");
		}
		System.out.println("mGridElements after = " + mGridElements);
		
		// Only the name, type, allowed data type, default value, SQL text, data source, maker id
		// and authoriser id are trimmed. Formats, currency fields, URL and grid keys keep any
		// surrounding whitespace. Each field is checked for null first, because trim on null would
		// throw.
		if(mFieldName != null)
			mFieldName  = mFieldName.trim();
		if(mFieldType != null)
			mFieldType  = mFieldType.trim();
		if(mAllowed_Data_Type != null)
			mAllowed_Data_Type  = mAllowed_Data_Type.trim();
		if(mDate_Curr_Default_Value != null)
			mDate_Curr_Default_Value  = mDate_Curr_Default_Value.trim();
		if(mSQL_TEXT != null)
			mSQL_TEXT  = mSQL_TEXT.trim();
		if(mData_Source != null)
			mData_Source  = mData_Source.trim();
		if(mFieldType != null)
			mFieldType  = mFieldType.trim();
		if(mMakerID != null)
			mMakerID  = mMakerID.trim();
		if(mAuthoriser_Id != null)
			mAuthoriser_Id  = mAuthoriser_Id.trim();
		
		
		try{
			// Parses reqid a second time. setReqID accepts a value only while mReqID is
			// non-negative, so if the first pass stored a negative id, this call leaves it in
			// place.
			if (pReq.getParameter("reqid") != null) 
			{
				lReqID = Integer.parseInt(pReq.getParameter("reqid"));
				setReqID(lReqID);
			}
		}catch (Exception e) {
		mLog.fatal("Exception in setRequestData, while getting request Id, " + e.getMessage());
		}
		
		
		// Each of the fourteen text parameters below that is present adds one multilingual child,
		// tagged with the parameter name as its property, in the order listed. For example,
		// posting only Label and ErrorText fills slots 0 and 1. This block runs after the ids are
		// loaded so that each child receives them.
		String lMultiLangDetails="";
		
		if(pReq.getParameter("DefaultValue")!=null){ 
			lMultiLangDetails= pReq.getParameter("DefaultValue"); 
			createMultiLangObject(lMultiLangDetails,"DefaultValue");
		}
		if(pReq.getParameter("Label")!=null){ 
			lMultiLangDetails=pReq.getParameter("Label"); 
			createMultiLangObject(lMultiLangDetails,"Label");
		}
		if(pReq.getParameter("OnlineHelp")!=null){ 
			lMultiLangDetails=pReq.getParameter("OnlineHelp"); 
			createMultiLangObject(lMultiLangDetails,"OnlineHelp");
		}
		if(pReq.getParameter("ErrorText")!=null){ 
			lMultiLangDetails=pReq.getParameter("ErrorText"); 
			createMultiLangObject(lMultiLangDetails,"ErrorText");
		}
		if(pReq.getParameter("ValueIf")!=null){ 
			lMultiLangDetails=pReq.getParameter("ValueIf"); 
			createMultiLangObject(lMultiLangDetails,"ValueIf");
		}
		if(pReq.getParameter("ValueThen")!=null){ 
			lMultiLangDetails=pReq.getParameter("ValueThen"); 
			createMultiLangObject(lMultiLangDetails,"ValueThen");
		}
		if(pReq.getParameter("ChecklistItem")!=null){ 
			lMultiLangDetails=pReq.getParameter("ChecklistItem"); 
			createMultiLangObject(lMultiLangDetails,"ChecklistItem");
		}	
		if(pReq.getParameter("HyperLink")!=null){ 
			lMultiLangDetails=pReq.getParameter("HyperLink"); 
			createMultiLangObject(lMultiLangDetails,"HyperLink");
		}	
		if(pReq.getParameter("RadioOptions")!=null){ 
			lMultiLangDetails=pReq.getParameter("RadioOptions"); 
			createMultiLangObject(lMultiLangDetails,"RadioOptions");
		}	
		if(pReq.getParameter("CheckboxValues")!=null){ 
			lMultiLangDetails=pReq.getParameter("CheckboxValues"); 
			createMultiLangObject(lMultiLangDetails,"CheckboxValues");
		}	
		if(pReq.getParameter("SearchParameters")!=null){ 
			lMultiLangDetails=pReq.getParameter("SearchParameters"); 
			createMultiLangObject(lMultiLangDetails,"SearchParameters");
		}	
		if(pReq.getParameter("ListOfValues")!=null){ 
			lMultiLangDetails=pReq.getParameter("ListOfValues"); 
			createMultiLangObject(lMultiLangDetails,"ListOfValues");
		}	
		if(pReq.getParameter("RestrictedData")!=null){ 
			lMultiLangDetails=pReq.getParameter("RestrictedData"); 
			createMultiLangObject(lMultiLangDetails,"RestrictedData");
		}
			// The parameter name here contains a space and must match the posted name exactly.
			if(pReq.getParameter("Text Box")!=null){ 
			lMultiLangDetails=pReq.getParameter("Text Box"); 
			createMultiLangObject(lMultiLangDetails,"Text Box");
		}
		
		if(mLog.isDebugEnabled())
			
		mLog.debug("Leaving setRequestData "+ toString());
	}
	/* (non-Javadoc)
	 * @see com.ixleto.workflow.entity.IEntity#setData(java.util.HashMap)
	 */
	public void setData(HashMap pDataMap) 
	{
		// Every value in the map must be a String or null. Unlike setRequestData, this method
		// trims nothing and creates no multilingual children.
		if(mLog.isDebugEnabled())
			mLog.debug("Inside setData");
		
		int lReqID = 0;
		
		
		try{
			if (pDataMap.get("FIELD_ID") != null) 
			{
				// A value that is not a String throws ClassCastException. Inside these try blocks
				// it is caught and logged the same way as a non-numeric string.
				mField_Id = Integer.parseInt((String)pDataMap.get("FIELD_ID"));
				setFieldID(mField_Id);
			}
		}catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting FIELD ID, " + e.getMessage());
		}
		//==========================================FieldHeight=================================================
		try{
			if (pDataMap.get("HEIGHT") != null) 
			{
				mHeight = Integer.parseInt((String)pDataMap.get("HEIGHT"));
				setFieldHeight(mHeight);
			}
		}catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting FIELD_HEIGHT, " + e.getMessage());
		}
		//==========================================FieldHeight ends =================================================
		//==========================================FieldWidth=================================================
		try{
			if (pDataMap.get("WIDTH") != null) 
			{
				mWidth = Integer.parseInt((String)pDataMap.get("WIDTH"));
				setFieldWidth(mWidth);
			}
		}catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting FIELD_WIDTH, " + e.getMessage());
		}
		//==========================================FieldWidth ends =================================================
		//==========================================DataLength=================================================
		try{
			if (pDataMap.get("DATA_LENGTH") != null) 
			{
				mData_Length = Integer.parseInt((String)pDataMap.get("DATA_LENGTH"));
				setDataLength(mData_Length);
			}
		}catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting DATA_LENGTH, " + e.getMessage());
		}
		//==========================================DataLength ends =================================================
		
		
		//==========================================Decimal=================================================
		try{
			if (pDataMap.get("DECIMAL_POSITION") != null) 
			{
				mDecimal_Position = Integer.parseInt((String)pDataMap.get("DECIMAL_POSITION"));
				setDecimalPosition(mDecimal_Position);
			}
		}catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting DECIMAL_POSITION, " + e.getMessage());
		}
		//==========================================Decimal position Ends =================================================
		
		
		
		//========================================AmountInWords======================================
		try{
			if (pDataMap.get("AMOUNT_IN_WORDS") != null) 
			{
				mAmountInWords = Integer.parseInt((String)pDataMap.get("AMOUNT_IN_WORDS"));
				setAmountInWords(mAmountInWords);
				
			}
		}catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting Amount in Word ID, " + e.getMessage());
		}
		//=========================================AmountInWords ends==================================
		
		mFieldName 			= (String) pDataMap.get("NAME");
		// These casts sit outside any try block, so a value that is not a String throws out of
		// setData. A missing key sets the field to null. The authoriser comes from checkerid.
		// DATEFORMAT, TIMEFORMAT, URL and the grid fields are not read here and keep their values.
		mFieldType 			= (String) pDataMap.get("FIELDTYPE");
		mAllowed_Data_Type		= (String) pDataMap.get("ALLOWED_DATA_TYPE");
		mDate_Curr_Default_Value 	= (String) pDataMap.get("DATE_CURR_DEFAULT_VALUE");
		mCurrency				= (String) pDataMap.get("CURRENCY");
		mCurrency_Format		= (String) pDataMap.get("CURRENCY_FORMAT");
		mAmount_Format			= (String) pDataMap.get("AMOUNT_FORMAT");
		mData_Source			= (String) pDataMap.get("DATA_SOURCE");
		mSQL_TEXT 				= (String) pDataMap.get("SQL_TEXT");
		mMakerID 				= (String) pDataMap.get("makerid");
		mAuthoriser_Id 			= (String) pDataMap.get("checkerid");
		
		try{
			// Unlike setRequestData, this reads reqid only once, after the string fields.
			if (pDataMap.get("reqid") != null) 
			{
				lReqID = Integer.parseInt((String)pDataMap.get("reqid"));
				setReqID(lReqID);
			}
		}catch (Exception e) {
		mLog.fatal("Exception in setRequestData, while getting request Id, " + e.getMessage());
		}
		mLog.debug("Leaving setData "+ toString());
	}
	
	
	/* (non-Javadoc)
	 * @see com.ixleto.workflow.entity.IEntity#getStoreClassName()
	 */
	public String getStoreClassName() 
	{
		return mStoreClassName;
	}
	
	/* (non-Javadoc)
	 * @see com.ixleto.workflow.entity.IEntity#getJSPPage()
	 */
	public String getJSPPage() 
	{
		return mJSPPageName;
	}
	
	/* (non-Javadoc)
	 * @see com.ixleto.workflow.entity.IEntity#getSearchPage()
	 */
	public String getSearchPage() 
	{
		return mSearchPageName;
	}
	
	/* (non-Javadoc)
	 * @see com.ixleto.workflow.entity.IEntity#getTableName()
	 */
	public String getTableName() 
	{
		return mTableName;
	}
	
	public final String getMakerID() 
	{
		return mMakerID;
	}
	
	public final void setMakerID(String pMakerID) 
	{
		mMakerID = pMakerID;
	}
	
	public final String getCheckerID() 
	{
		// The checker accessors read and write mAuthoriser_Id. That field is loaded from
		// AUTHORISER_ID in a request or from checkerid in a map.
		return mAuthoriser_Id;
	}
	
	public final void setCheckerID(String pCheckerID) 
	{
		mAuthoriser_Id = pCheckerID; 
	}
	
	public final int getReqID() 
	{
		return mReqID;
	}
	
	public final void setReqID(int pReqID) 
	{
		// The guard checks the current id, not the new one. Starting from 0, setReqID(-5) stores
		// -5, and after that setReqID(7) is ignored, because -5 < 0 blocks every later change.
		if (mReqID >= 0)
			mReqID = pReqID;
	}

	public Date getMakerDate() 
	{
		return mMakerDate;
	}
	
	public void setMakerDate(Date pMakerDate)
	{
		mMakerDate = pMakerDate;
	}
	
	public Date getCheckerDate()
	{
		// The checker date is stored in mAuthorised_Date. Neither loader sets it.
		return mAuthorised_Date;
	}

	public void setCheckerDate(Date pCheckerDate)
	{
		mAuthorised_Date = pCheckerDate;
	}

	public final String[] getPrimaryFields() 
	{
		// Returns the static array itself, so changing an element changes it for every instance.
		return mPrimaryFields;
	}
	
	public final String[] getDisplayFields() 
	{
		return mDisplayFields;
	}
	
	public final String[] getPrimaryFieldsReq() 
	{
		return mPrimaryFieldsReq;
	}
	
	public final String[] getDisplayFieldsReq() 
	{
		return mDisplayFieldsReq;
	}
	
	public final String toString() 
	{
		// The output starts with the WFDataField_Entity label followed by ", mReqID". It leaves
		// out the grid, currency-detail, decimal-position and amount-in-words fields.
		StringBuffer lStrBuffer = new StringBuffer("WFDataField_Entity: ");
		lStrBuffer.append(", mReqID =").append(mReqID)
		.append(", mFieldID =").append(mField_Id)
		.append(",mFieldName=").append(mFieldName)
		.append(",mFieldType=").append(mFieldType)
		.append(",mDataLength=").append(mData_Length)
		.append(",mDateFormat=").append(mDateFormat)
		.append(",mTimeFormat=").append(mTimeFormat)
		.append(",mAllowed_Data_Type =").append(mAllowed_Data_Type)
		.append(",mDate_Curr_Default_Value =").append(mDate_Curr_Default_Value)
		.append(",mCurrency=").append(mCurrency)
		.append(",mCurrency_Format=").append(mCurrency_Format)
		.append(",mAmount_Format=").append(mAmount_Format)
		.append(",mData_Source=").append(mData_Source)
		.append(",mSQL_TEXT=").append(mSQL_TEXT)
		.append(",mURL=").append(mURL)
		.append(",mHeight=").append(mHeight)
		.append(",mWidth=").append(mWidth)
		.append(",mMakerID=").append(mMakerID)
		.append(",mAuthoriser_Id=").append(mAuthoriser_Id);
		return lStrBuffer.toString();
	}
	
	// Stores the details in the first free slot of the multilingual array; the array grows by one slot if all slots are taken.
	private final void createMultiLangObject(String pMultiLangDetails, String pEntityProperty) 
	{
		if(mLog.isDebugEnabled())
			mLog.debug("Inside createMultiLangObject pMultiLangDetails:"+pMultiLangDetails);
		mLog.debug("mWFMultiLang_Entity.length" + mWFMultiLang_Entity.length);
		// The bound is inclusive, so there is one extra pass that runs only when every slot is
		// full. For example, with 3 full slots, i reaches 3, the array grows to 4, and slot 3 is
		// filled.
		for (int i = 0; i <= mWFMultiLang_Entity.length; i++)
		{
			// Grows by exactly one slot and copies the existing children into the new array,
			// keeping their positions.
			if (i == mWFMultiLang_Entity.length)
			{
				WFMultiLang_Entity[] lGrown = new WFMultiLang_Entity[i + 1];
				System.arraycopy(mWFMultiLang_Entity, 0, lGrown, 0, i);
				mWFMultiLang_Entity = lGrown;
			}
			// Filled slots are never overwritten, so calling setRequestData twice on the same
			// object adds a second set of children instead of replacing the first.
			if (mWFMultiLang_Entity[i] == null)
			{
				mWFMultiLang_Entity[i] = new WFMultiLang_Entity();
				mWFMultiLang_Entity[i].setMultiLangData(pMultiLangDetails);
				// The maker, checker, action and request ids are handed over at this moment. Later
				// changes to this entity's fields are not passed to children that already exist.
				mWFMultiLang_Entity[i].setEntityName("DATAFIELDDEF");
				mWFMultiLang_Entity[i].setEntityProperty(pEntityProperty);
				mWFMultiLang_Entity[i].setElementId(mField_Id);
				mWFMultiLang_Entity[i].setMakerID(mMakerID);
				mWFMultiLang_Entity[i].setCheckerID(mAuthoriser_Id);
				mWFMultiLang_Entity[i].setAction(mAction);
				mWFMultiLang_Entity[i].setReqID(mReqID);
				mLog.debug("mWFMultiLang_Entity["+i+"]: " + mWFMultiLang_Entity[i]);
				if(mLog.isDebugEnabled())
					mLog.debug(" createMultiLangObject mWFMultiLang_Entity " + mWFMultiLang_Entity[i]);
				// Stops after filling one slot, so each call adds exactly one child.
				break;
			}
		}
		if(mLog.isDebugEnabled())
			
			mLog.debug("Leaving createMultiLangObject");

	}
	
	public final WFMultiLang_Entity[] getMultiLangObject() 
	{
		if(mLog.isDebugEnabled())
		mLog.debug("Inside getMultiLangObject:");
		// When slot 0 is empty, it creates a placeholder child with the entity name and ids but no
		// property or text. Callers then always find a non-null first element when the array has
		// any slots.
		if (mWFMultiLang_Entity != null)
		{
			if (mWFMultiLang_Entity.length > 0)
			{
				if (mWFMultiLang_Entity[0] == null)
				{
					mWFMultiLang_Entity[0] = new WFMultiLang_Entity();
					mWFMultiLang_Entity[0].setEntityName("DATAFIELDDEF");
					mWFMultiLang_Entity[0].setElementId(mField_Id);
					mWFMultiLang_Entity[0].setMakerID(mMakerID);
					mWFMultiLang_Entity[0].setCheckerID(mAuthoriser_Id);
					mWFMultiLang_Entity[0].setAction(mAction);
					mWFMultiLang_Entity[0].setReqID(mReqID);
				}
			}
		}
		
		// Returns the internal array. Slots after the last filled one can still be null, for
		// example slots 1 and 2 when only slot 0 is in use.
		return mWFMultiLang_Entity;
	}

	public final void setMultiLangObject(WFMultiLang_Entity[] pWFMultiLang_Entity) 
	{
		// Replaces the array outright. If it is set to null, getMultiLangObject returns null, and
		// a later setRequestData that carries any multilingual parameter throws
		// NullPointerException on the length check.
		mWFMultiLang_Entity = pWFMultiLang_Entity;
	}

	public void setDate(Timestamp pDate) 
	{
		mDate = pDate;
	}
	
	public Timestamp getDate() 
	{
		return mDate;
	}
	
	public final void setDisplayFieldsReq(String[] pDisplayFieldsReq)
	{
		mDisplayFieldsReq = pDisplayFieldsReq;
	}

	public final String[] getColumnWidths()
	{
		return mColumnWidths;
	}

	public final void setColumnWidths(String[] pColumnWidths)
	{
		mColumnWidths = pColumnWidths;
	}

	public final String[] getColumnWidthsReq()
	{
		return mColumnWidthsReq;
	}

	public final void setColumnWidthsReq(String[] pColumnWidthsReq)
	{
		mColumnWidthsReq = pColumnWidthsReq;
	}

	/**
	 * All three audit accessors return null, so callers must handle a missing audit layout.
	 */
	public String[] getDisplayFieldsAudit() { return null;}

	public String[] getPrimaryFieldsAudit() { return null; }
	
	public String[] getColumnWidthsAudit() { return null; }
}
