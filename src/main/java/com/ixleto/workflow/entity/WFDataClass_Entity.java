/*
 * Holds one data class definition and fills it either from an HTTP request (setRequestData) or
 * from a map of strings (setData). Its fields cover the code, data type, length, decimal places,
 * formats, date range rules, masking, maker/checker and request id. setRequestData parses each
 * integer in its own try block, so a bad number is logged and leaves that field as it was. It then
 * uses the data type to decide which format and date range fields are kept and which are blanked.
 * Default values and restricted data from the request become WFMultiLang_Entity objects in a
 * three-slot array, tagged with the entity name and with the id, maker, checker, action and
 * request id held at that moment. Fixed page, store class and table names, plus field and column
 * width arrays, are returned by the getters for listing screens.
 */
package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.WFLogger;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * WFDataClass_Entity is used to get or set the required values of DataClass information as 
 * a DTO(Data Transfering Object).
 * 
 */
public class WFDataClass_Entity implements IEntity,IMultilingualEntity
{
    /**
     * Parsed from the "ID" parameter or map key; createMultiLangObject and getMultiLangObject copy
     * it as the element id of each multilingual entry.
     */
    private int ID;
    private String ID_TYPE;
    private String dataClassCode;
    /**
     * Starts empty. FIELD_ID and DATACLASS_ID both write it, and DATACLASS_ID is read second, so
     * it wins when a request carries both.
     */
    private String dataClass_Id = "";
    private int mData_Length = 0;
    private int mDecimal_Position = 0;
    /**
     * Starts at 0. setReqID assigns only while this stored value is not negative, so once a
     * negative id is stored, later setReqID calls leave it unchanged.
     */
    private int mReqID = 0;
    private String dataType;

    private String mModuleType;
    private String mModuleName;
    private int mProductID;
    private int mParentProductID;
    private int mDocTypeId;
    private String mProductDocTypeFlag;

    public int getID()
    {
        return ID;
    }

    public void setID(int iD)
    {
        ID = iD;
    }

    public String getID_TYPE()
    {
        return ID_TYPE;
    }

    public void setID_TYPE(String iD_TYPE)
    {
        ID_TYPE = iD_TYPE;
    }

    public String getDataClassCode()
    {
        return dataClassCode;
    }

    public void setDataClassCode(String dataClassCode)
    {
        this.dataClassCode = dataClassCode;
    }

    public String getDataClass_Id()
    {
        return dataClass_Id;
    }

    public void setDataClass_Id(String dataClass_Id)
    {
        this.dataClass_Id = dataClass_Id;
    }

    public final String getDatatype()
    {
        return dataType;
    }

    public final void setDatatype(String datatype)
    {
        this.dataType = datatype;
    }

    public final int getDocTypeId()
    {
        return mDocTypeId;
    }

    public final void setDocTypeId(int pDocTypeId)
    {
        mDocTypeId = pDocTypeId;
    }

    public final String getProductDocTypeFlag()
    {
        return mProductDocTypeFlag;
    }

    public final void setProductDocTypeFlag(String pProductDocTypeFlag)
    {
        mProductDocTypeFlag = pProductDocTypeFlag;
    }

    public final String getModuleType()
    {
        return mModuleType;
    }

    public final void setModuleType(String pModuleType)
    {
        mModuleType = pModuleType;
    }

    public final String getModuleName()
    {
        return mModuleName;
    }

    public final void setModuleName(String pModuleName)
    {
        mModuleName = pModuleName;
    }

    public final int getProductID()
    {
        return mProductID;
    }

    public final void setProductID(int pProductID)
    {
        mProductID = pProductID;
    }

    public final int getParentProductID()
    {
        return mParentProductID;
    }

    public final void setParentProductID(int pParentProductID)
    {
        mParentProductID = pParentProductID;
    }
    /** Distinguishes calls from data fields ("Y") from calls from data classes. */
    private String isFromDataField="N"; 

    public String getIsFromDataField() {
        return isFromDataField;
    }

    public void setIsFromDataField(String isFromDataField) {
        this.isFromDataField = isFromDataField;
    }
    
    
    private String mDateFormat = "";
    private String mTimeFormat = "";
    private String mAmount_Format = "";
    private String mData_Link = "";
    private String mMakerID = "";
    private String mAuthoriser_Id = "";
    /**
     * Unlike most strings here, this starts as null, and neither setRequestData nor setData
     * assigns it. The multilingual entries therefore get whatever setAction stored before the
     * request data was applied.
     */
    private String mAction = null;
    private String mParamName = "";
    private String mParamValue = "";
    private String mBusinessDate = "";
    String mCountryName = "";
    
    private String mDataEntryCase = "";
    
    /**
     * Filled only for Date and Date Time types. In "ALL" mode only mDtAllowedDtType is kept. In
     * SIMPLE_DATE mode only the simple from/to pair is kept. Otherwise the advanced option, count
     * and period for each end are kept.
     */
    private String mDtRangeValType = "";
    private String mDtAllowedDtType = "";
    private String mAdvDtRangeType = "";
    private String mSimDtFrom = "";
    private String mSimDtTo = "";
    private String mAdvDtFromOpt = "";
    private String mAdvDtFromCount = "";
    private String mAdvDtFromPeriod = "";
    private String mAdvDtToOpt = "";
    private String mAdvDtToCount = "";
    private String mAdvDtToPeriod = "";
    /**
     * setRequestData replaces these two only when the matching parameter is non-empty, and only
     * for Numeric, Alphabets, Alpha Numeric and All types. Otherwise an earlier value stays.
     */
    private String mFieldMaskingPattern = "";
    private String mFieldMaskPersistFlag = "";

    private int mButtonType;
    private String mButtonClass;
    private int mActionType;
    private String mParameter;
    
    
    
    public String getButtonClass()
    {
    	return mButtonClass;
    }
    
    public void setButtonClass(String pButtonClass)
    {
    	this.mButtonClass = pButtonClass;
    }
    
    public int getButtonType()
    {
    	return mButtonType;
    }
    
    public void setButtonType(int pButtonType)
    {
    	this.mButtonType = pButtonType;
    }
    
    public int getActionType()
    {
    	return mActionType;
    }
    
    public void setActionType(int pActionType)
    {
    	this.mActionType = pActionType;
    }
    
    public String getParameter()
    {
    	return mParameter;
    }
    
    public void setParameter(String pParameter)
    {
    	this.mParameter = pParameter;
    }    
    
    /**
     * Starts as an empty array rather than null, so callers can read its length before any setter
     * runs.
     */
    private String[] mListOfDefaultValues = new String[0];
    String mDefaultValuesList = "";

    /**
     * Holds the raw "ValuesList" parameter as sent; setRequestData does no splitting or checking.
     */
    private String mListOfValues = null;

    public String getListOfValues()
    {
        return mListOfValues;
    }

    public void setListOfValues(String listOfValues)
    {
        this.mListOfValues = listOfValues;
    }

    public String getDefaultValuesList()
    {
        return mDefaultValuesList;
    }

    public void setDefaultValuesList(String defaultValuesList)
    {
        this.mDefaultValuesList = defaultValuesList;
    }

    public String[] getListOfDefaultValues()
    {
        return mListOfDefaultValues;
    }

    public void setListOfDefaultValues(String[] listOfDefaultValues)
    {
        this.mListOfDefaultValues = listOfDefaultValues;
    }
   
    /**
     * These four constants are the values returned by getJSPPage, getSearchPage, getStoreClassName
     * and getTableName.
     */
    private static final String mJSPPageName = "WFDataClass.jsp";

    private static final String mSearchPageName = "WFDataClassSearch.jsp";

    private static final String mStoreClassName = "com.ixleto.workflow.store.WFDataClass_Store";

    private static final String mTableName = "TB_DATACLASS";

    public final String getDtRangeValType()
    {
        return mDtRangeValType;
    }

    public final void setDtRangeValType(String dtRangeValType)
    {
        this.mDtRangeValType = dtRangeValType;
    }

    public final String getDtAllowedDtType()
    {
        return mDtAllowedDtType;
    }

    public final void setDtAllowedDtType(String dtAllowedDtType)
    {
        this.mDtAllowedDtType = dtAllowedDtType;
    }

    public final String getAdvDtRangeType()
    {
        return mAdvDtRangeType;
    }

    public final void setAdvDtRangeType(String advDtRangeType)
    {
        this.mAdvDtRangeType = advDtRangeType;
    }

    public final String getSimDtFrom()
    {
        return mSimDtFrom;
    }

    public final void setSimDtFrom(String simDtFrom)
    {
        this.mSimDtFrom = simDtFrom;
    }

    public final String getSimDtTo()
    {
        return mSimDtTo;
    }

    public final void setSimDtTo(String simDtTo)
    {
        this.mSimDtTo = simDtTo;
    }

    public String getAdvDtFromOpt()
    {
        return mAdvDtFromOpt;
    }

    public void setAdvDtFromOpt(String advDtFromOpt)
    {
        this.mAdvDtFromOpt = advDtFromOpt;
    }

    public String getAdvDtFromCount()
    {
        return mAdvDtFromCount;
    }

    public void setAdvDtFromCount(String advDtFromCount)
    {
        this.mAdvDtFromCount = advDtFromCount;
    }

    public String getAdvDtFromPeriod()
    {
        return mAdvDtFromPeriod;
    }

    public void setAdvDtFromPeriod(String advDtFromPeriod)
    {
        this.mAdvDtFromPeriod = advDtFromPeriod;
    }

    public String getAdvDtToOpt()
    {
        return mAdvDtToOpt;
    }

    public void setAdvDtToOpt(String advDtToOpt)
    {
        this.mAdvDtToOpt = advDtToOpt;
    }

    public String getAdvDtToCount()
    {
        return mAdvDtToCount;
    }

    public void setAdvDtToCount(String advDtToCount)
    {
        this.mAdvDtToCount = advDtToCount;
    }

    public String getAdvDtToPeriod()
    {
        return mAdvDtToPeriod;
    }

    public void setAdvDtToPeriod(String advDtToPeriod)
    {
        this.mAdvDtToPeriod = advDtToPeriod;
    }

    public String getMFieldMaskingPattern()
    {
        return mFieldMaskingPattern;
    }

    public void setMFieldMaskingPattern(String mFieldMaskingPattern)
    {
        this.mFieldMaskingPattern = mFieldMaskingPattern;
    }

    public String getMFieldMaskPersistFlag()
    {
        return mFieldMaskPersistFlag;
    }

    public void setMFieldMaskPersistFlag(String mFieldMaskPersistFlag)
    {
        this.mFieldMaskPersistFlag = mFieldMaskPersistFlag;
    }

        /**
         * Pairs by position with mColumnWidths: seven column names and seven widths. For example,
         * DATACLASS_CODE is shown 24 wide.
         */
        private String[] mDisplayFields = new String[]
	{
		"ID", "DATACLASS_CODE", "DATATYPE", "MAKER_ID", "MAKER_DATE", "AUTHORISER_ID", "AUTHORISED_DATE" 
	};
	
	private String[] mColumnWidths =new String[]{"7","24","13","12","16","12","16"};
	
        private String[] mColumnWidthsReq =new String[]{"11","7","18","24","11","12","17"};
        /**
         * Static and final, but getPrimaryFields returns this array itself, so a caller that
         * changes an entry changes it for every instance.
         */
        private static final String[] mPrimaryFields =new String[]{"ID", "DATACLASS_CODE", "AUTHORISER_ID"};
	
        /**
         * Static but assigned by the instance method setDisplayFieldsReq, so setting it on one
         * entity changes the request-list columns for all entities.
         */
        private static String[] mDisplayFieldsReq = new String[]
	{
		"reqid", "DATACLASS_CODE", "DATATYPE", "action", "MAKER_ID", "MAKER_DATE" 
	};
	
        private static String[] mPrimaryFieldsReq =new String[]{"reqid"};
        
        
	private Date mAuthorised_Date = null;
	private Date mMakerDate = null;
    /**
     * The only field name reported to callers of getLangFields.
     */
    private static final List mLangFields = Arrays.asList(new String[] {"action"});
    private static WFLogger mLog = WFLogger.getInstance(WFDataClass_Entity.class.getName());
    /**
     * Three fixed slots. createMultiLangObject fills the first null slot, and
     * chkNullForMultilingual reads indices 0 to 2 directly, so any array given to
     * setMultiLangObject needs at least three entries.
     */
    private WFMultiLang_Entity[] mWFMultiLang_Entity = new WFMultiLang_Entity[3];
	private Timestamp mDate = null;
	
   	public final String getDataEntryCase()
   	{
   		return mDataEntryCase;
   	}
	
   	public final void setDataEntryCase(String pDataEntryCase)
   	{
   	    mDataEntryCase =  pDataEntryCase;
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
	     return  mTimeFormat;
    }
	public final void setParamName(String pParamName)
    {
       	mParamName = pParamName;
    }
	public final String getParamName()
    {
	     return  mParamName;
    }
	public final void setParamValue(String pParamValue)
    {
       	mParamValue = pParamValue;
    }
	public final String getParamValue()
    {
	     return  mParamValue;
    }
    	public void setEntityName(String pEntityName)
    	{
    	}
	public String getEntityName()
    	{
        	return null;
    	}

	public final String getBusinessDateStatus()
	{
		return mBusinessDate; 
	}

	public final void setBusinessDateStatus(String pBusinessDate)
	{
		this.mBusinessDate = pBusinessDate; 
	}	

    //Method is used to get the names of all the fields that should be handled by Language Store
    public List getLangFields() 
	{
        return mLangFields;
    }
    public final void setAction(String pAction)
    {
        mAction = pAction;
    }
    public final String getAction()
    {
        return mAction;
    }
    public final void setCountryName(String pCountryName)
	{
		mCountryName = pCountryName;
	}
	public final String getCountryName()
	{
		return mCountryName;
	}
    /**
     * Reads the request in a fixed order. First come the numeric ids and sizes, then the product
     * and module fields, then the code and type. The type-based date, time, case, format and
     * masking rules follow, then trimming. Last come the multilingual entries, which copy the
     * values gathered before them.
     */
    public void setRequestData(HttpServletRequest pReq)
	{
		if(mLog.isDebugEnabled())
			mLog.debug("Inside setRequestData");
		if(mLog.isDebugEnabled())
			mLog.debug("Field_Id in request : " +pReq.getParameter("FIELD_ID") );
        int lReqID = 0;
        // Logs every parameter name and value at debug level. These two debug calls have no
        // isDebugEnabled guard, so the string concatenation runs even when debug is off.
        Enumeration lItr = pReq.getParameterNames();
        String lParam = null;
        while(lItr.hasMoreElements())
        {
            lParam = (lItr.nextElement()).toString();
            mLog.debug("Parameter:"+lParam);
            mLog.debug("Parameter Value:"+pReq.getParameter(lParam));
        }
        
        try
        {
            // The literal string "null" is skipped here as well as a missing value. A non-numeric
            // reqid throws, is logged as fatal, and leaves mReqID as it was.
            if((pReq.getParameter("reqid")!= null) && !"null".equals(pReq.getParameter("reqid")) )
            {
                lReqID = Integer.parseInt(pReq.getParameter("reqid"));
                setReqID(lReqID);
            }
        }
        catch(Exception e)
        {
            mLog.fatal("Exception in setRequestData, while getting request Id, " + e.getMessage());
        }
       
		try
		{

				// FIELD_ID is applied first; a DATACLASS_ID parameter read next overwrites the
				// same field.
				if(pReq.getParameter("FIELD_ID") != null  )
				{
                    				dataClass_Id = pReq.getParameter("FIELD_ID") ;
						setDataClass_Id(dataClass_Id);
				}
				else
					System.out.println("FIELD_ID = " +pReq.getParameter("FIELD_ID")  );
		}
		catch(Exception e)
		{
        		mLog.fatal("Exception in setRequestData, while getting FIELD ID, " + e.getMessage());
		}
		
		try
		{

				if(pReq.getParameter("DATACLASS_ID") != null  )
				{
                    				dataClass_Id = pReq.getParameter("DATACLASS_ID") ;
						setDataClass_Id(dataClass_Id);
				}
				else
					System.out.println("DATACLASS_ID = " +pReq.getParameter("DATACLASS_ID")  );
		}
		catch(Exception e)
		{
        		mLog.fatal("Exception in setRequestData, while getting DATACLASS_ID, " + e.getMessage());
		}
		try
		{

			if(pReq.getParameter("ID")!= null  )
			{
				// parseInt throws before the assignment, so an unparsable ID leaves the previous
				// ID in place.
				ID = Integer.parseInt(pReq.getParameter("ID")) ;
				setID(ID);
			}else
				System.out.println("DATACLASS_ID = " +pReq.getParameter("DATACLASS_ID")  );
		}
		catch(Exception e)
		{
        		mLog.fatal("Exception in setRequestData, while getting CONTROLCLASS_ID, " + e.getMessage());
		}
        try
        {
            // An empty or non-numeric DATA_LENGTH throws inside parseInt. The exception is logged
            // and mData_Length is not touched. The same holds for DECIMAL_POSITION below.
            if(pReq.getParameter("DATA_LENGTH") != null)
            {
                mData_Length = Integer.parseInt(pReq.getParameter("DATA_LENGTH"));
                setDataLength(mData_Length);
            }
        }
        catch(Exception e)
        {
            mLog.fatal("Exception in setRequestData, while getting FIELD ID, " + e.getMessage());
        }
        
        try
        {
            if(pReq.getParameter("DECIMAL_POSITION") != null)
            {
                mDecimal_Position = Integer.parseInt(pReq.getParameter("DECIMAL_POSITION"));
                setDecimalPosition(mDecimal_Position);
            }
        }
        catch(Exception e)
        {
             mLog.fatal("Exception in setRequestData, while getting FIELD ID, " + e.getMessage());
        }
        
			// Assigned without a null check, so a request lacking these parameters sets all three
			// fields to null.
			mModuleType = pReq.getParameter("MODULETYPE");
			mModuleName = pReq.getParameter("MODULENAME");
			mProductDocTypeFlag = pReq.getParameter("PROD_DOC_FLAG");
		
	try
        { 
	 		// Read here, before createMultiLangObject runs at the end, so the
	 		// DATAFIELDDEF/DATACLASS tag follows this request. A missing parameter resets the flag
	 		// to "N".
	 		if(pReq.getParameter("ISFROMDATAFIELD") != null )
            {
	 			isFromDataField = pReq.getParameter("ISFROMDATAFIELD");
	 		}
	 		else
	 		{
	 			isFromDataField="N";
	 		}
	 	}
        catch(Exception e)
        {
            mLog.fatal("Exception in setRequestData, while getting FIELD ID, " + e.getMessage());
        }
		 
		try
        {
            // The guard tests PRODUCT_ID for null and OPERATION_ID for emptiness. A missing
            // OPERATION_ID counts as not empty, so PRODUCT_ID is still parsed. An empty PRODUCT_ID
            // then fails in parseInt and is logged.
            if(pReq.getParameter("PRODUCT_ID") != null && !"".equals(pReq.getParameter("OPERATION_ID")))
            {
                mProductID = Integer.parseInt(pReq.getParameter("PRODUCT_ID"));
            }
        }
        catch(Exception e)
        {
            mLog.fatal("Exception in setRequestData, while getting mProductID, " + e.getMessage());
        }
		
		try
        {
            // Both null and the empty string are skipped, so an empty field on the form leaves
            // mParentProductID unchanged without logging.
            if(pReq.getParameter("PARENT_PRODUCTID") != null && !"".equals(pReq.getParameter("PARENT_PRODUCTID")))
            {
                mParentProductID = Integer.parseInt(pReq.getParameter("PARENT_PRODUCTID"));
            }
        }
        catch(Exception e)
        {
            mLog.fatal("Exception in setRequestData, while getting mOperationID, " + e.getMessage());
        }

		try
        {
            // Only null is skipped; an empty DOCTYPE_ID reaches parseInt, throws and is logged as
            // fatal.
            if(pReq.getParameter("DOCTYPE_ID") != null)
            {
                mDocTypeId = Integer.parseInt(pReq.getParameter("DOCTYPE_ID"));
            }
        }
        catch(Exception e)
        {
            mLog.fatal("Exception in setRequestData, while getting mDocTypeId, " + e.getMessage());
        }
        // These three are assigned without a null check, so they become null when absent. Code,
        // type, maker and checker are trimmed further down.
        this.ID_TYPE = pReq.getParameter("ID_TYPE");
        this.dataClassCode = pReq.getParameter("DATACLASS_CODE");
        this.dataType = pReq.getParameter("DATATYPE");
        // Case-insensitive, so "date" or "DATE TIME" also take this branch. Date format, business
        // date and the range settings come only from here.
        if((dataType != null) && (dataType.equalsIgnoreCase("Date") || dataType.equalsIgnoreCase("Date Time")))
        {
            mDateFormat = pReq.getParameter("DATEFORMAT");
            mBusinessDate = pReq.getParameter("BUSINESSDATE");
            mDtRangeValType = pReq.getParameter("RADIO_DATEVAL");
            // In "ALL" mode only the allowed-date choice is kept and every simple and advanced
            // range field is blanked, so no stale range survives a switch of mode.
            if(mDtRangeValType !=null
			&& mDtRangeValType.trim().length() > 0 
			&& mDtRangeValType.equalsIgnoreCase("ALL")) 
			{
                	mDtAllowedDtType = pReq.getParameter("RADIO_ALLOW_DATE");
                	mAdvDtRangeType = "";		
                	mSimDtFrom = "";
			mSimDtTo = "";
                	mAdvDtFromOpt 	= "";	
               	 	mAdvDtFromCount = "";
                	mAdvDtFromPeriod = "";
                	mAdvDtToOpt = "";
                	mAdvDtToCount = "";
                	mAdvDtToPeriod = "";
                	mAdvDtRangeType ="";
			}
			else
			{
				
                	mDtAllowedDtType = "";
				// Outside "ALL" mode the allowed-date choice is blanked, and RADIO_DATE_RANGE
				// decides between the simple pair and the advanced settings.
				mAdvDtRangeType = pReq.getParameter("RADIO_DATE_RANGE");
				if(mAdvDtRangeType !=null
				&& mAdvDtRangeType.trim().length() > 0
				&& mAdvDtRangeType.equalsIgnoreCase("SIMPLE_DATE")) 
				{
					mSimDtFrom = pReq.getParameter("TEXT_FROM_DATE");
			    		mSimDtTo = pReq.getParameter("TEXT_TO_DATE");
					// Convert the entered dates from MM/dd/yyyy to dd-MMM-yyyy
					if (mSimDtFrom != null && mSimDtTo != null)
					{
						// SimpleDateFormat is lenient by default, so out-of-range parts such as
						// month 13 roll over instead of failing. Month names in the output follow
						// the default locale.
						DateFormat currentFormat = new SimpleDateFormat("MM/dd/yyyy" );
						DateFormat requiredFormat= new SimpleDateFormat("dd-MMM-yyyy");
						try
						{
							// If parsing the from date fails, both dates keep their entered form.
							// If only the to date fails, the from date has already been converted.
							java.util.Date date = currentFormat.parse( mSimDtFrom );
							mSimDtFrom = requiredFormat.format(date);
							date = currentFormat.parse( mSimDtTo );
							mSimDtTo = requiredFormat.format(date);
						}
						catch(Exception e)
	        				{
	            					mLog.fatal("Exception in parsing Date , " + e.getMessage());
	        				}
					}
				}
				else
				{
					// Reached for SIMPLE_DATE's alternative and also when RADIO_DATE_RANGE is null
					// or blank. The simple pair is emptied and the six advanced parameters are
					// stored as sent, possibly null.
					mSimDtFrom = "";
					mSimDtTo   = "";
					mAdvDtFromOpt = pReq.getParameter("SELECT_DECISION_FROM");
			    		mAdvDtFromCount = pReq.getParameter("TEXT_ADJUSTMENT_FROM");
			    		mAdvDtFromPeriod = pReq.getParameter("SELECT_KEY_FROM");
			    		mAdvDtToOpt = pReq.getParameter("SELECT_DECISION_TO");
			    		mAdvDtToCount = pReq.getParameter("TEXT_ADJUSTMENT_TO");
                    		mAdvDtToPeriod = pReq.getParameter("SELECT_KEY_TO");
				}	
                	}
        }
        // Date Time takes both this branch and the date branch above, so it keeps a date format
        // and a time format.
        if( (dataType != null) && (dataType.equalsIgnoreCase("Time") || dataType.equalsIgnoreCase("Date Time")))
            mTimeFormat = pReq.getParameter("TIMEFORMAT");
        // Data entry case is read only for these text-like types. Later blocks blank it for Date,
        // Time, Date Time, Amount in Words, Amount and Currency.
        if( (dataType != null) && (dataType.equalsIgnoreCase("Alphabets") || dataType.equalsIgnoreCase("Alpha Numeric") || dataType.equalsIgnoreCase("SWIFT Characters") || dataType.equalsIgnoreCase("All")))
            mDataEntryCase = pReq.getParameter("DATA_ENTRY_CASE"); 
		// Read for every type, then cleared below for the text, numeric, date and time types. In
		// effect it survives for the other types.
		mAmount_Format = pReq.getParameter("AMOUNT_FORMAT");
		if(dataType != null && dataType.equalsIgnoreCase("Currency"))
		{
		}
        this.mMakerID = pReq.getParameter("makerid");
        this.mAuthoriser_Id = pReq.getParameter("AUTHORISER_ID");

        mListOfValues = pReq.getParameter("ValuesList");
        if(mLog.isDebugEnabled()) 
           mLog.debug("mListOfValues: "+mListOfValues);
        if( (dataType != null) && (dataType.equalsIgnoreCase("Numeric") || dataType.equalsIgnoreCase("Alphabets") || dataType.equalsIgnoreCase("Alpha Numeric") || dataType.equalsIgnoreCase("All")))
		{
			if( null != pReq.getParameter("FIELD_MASK_PATTERN") && (pReq.getParameter("FIELD_MASK_PATTERN")).length() > 0)
				mFieldMaskingPattern = pReq.getParameter("FIELD_MASK_PATTERN");
			if( null != pReq.getParameter("FIELD_PERSIT_TYPE") && (pReq.getParameter("FIELD_PERSIT_TYPE")).length() > 0)
				mFieldMaskPersistFlag = pReq.getParameter("FIELD_PERSIT_TYPE");
         }
         // Numeric and text types clear the amount format and every date range field. This drops
         // any values left on the entity from an earlier call or a setter.
         if( (dataType != null) && (dataType.equalsIgnoreCase("Numeric") || dataType.equalsIgnoreCase("Alphabets") || dataType.equalsIgnoreCase("Alpha Numeric") || dataType.equalsIgnoreCase("SWIFT Characters") || dataType.equalsIgnoreCase("All")))
        {
            mAmount_Format = "";
            mAdvDtRangeType = "";
            mSimDtFrom = "";
            mSimDtTo = "";
            mAdvDtFromOpt 	= "";	
            mAdvDtFromCount = "";
            mAdvDtFromPeriod = "";
            mAdvDtToOpt = "";
            mAdvDtToCount = "";
            mAdvDtToPeriod = "";
            mAdvDtRangeType ="";
            mDtAllowedDtType = "";
        }
		// Date and Time clear the data link, entry case and amount format but keep the date or
		// time format read above.
		if (dataType != null && (dataType.equalsIgnoreCase("Date")|| dataType.equalsIgnoreCase("Time")))
		{
		    this.mData_Link = ""; 
			mDataEntryCase = "";
            mAmount_Format = "";
		}
		
		if (dataType != null && ((dataType.equalsIgnoreCase("Date Time")) || (dataType.equalsIgnoreCase("Amount in Words"))))
		{
			 mAmount_Format ="";
			 mDataEntryCase = "";
		}
		//setting the fields as empty for Amount
		if (dataType != null && dataType.equalsIgnoreCase("Amount"))
		{
			mDataEntryCase = "";
		}
		mLog.debug("Field Type In set Request="+dataType);
		if (dataType != null && dataType.equalsIgnoreCase("CURRENCY")) {
			mDataEntryCase = "";
		}
		mLog.debug("Assigned Data Source In set Request="+mData_Link);
        if(this.dataClassCode != null)
            this.dataClassCode = this.dataClassCode.trim();
        // The type checks above compare the untrimmed value, so a type sent with leading or
        // trailing spaces matches none of the branches. It is only trimmed here.
        if(this.dataType != null)
            this.dataType = this.dataType.trim();
        if(this.mMakerID != null)
            this.mMakerID = this.mMakerID.trim();
        if(this.mAuthoriser_Id != null)
            this.mAuthoriser_Id = this.mAuthoriser_Id.trim();
		try
		{
			// A second parse of reqid, this time without the "null" string check. The literal
			// "null" throws, is logged, and the value set by the first parse stays.
			if(pReq.getParameter("reqid")!= null  )
			{
				lReqID = Integer.parseInt(pReq.getParameter("reqid"));
				setReqID(lReqID);
			}
		}
		catch(Exception e)
		{
        		mLog.fatal("Exception in setRequestData, while getting request Id, " + e.getMessage());
		}

        String lMultiLangDetails = "";
		System.out.println("DEFAULTVALUE is  : " + pReq.getParameter("DefaultValue"));
        // Any non-null DefaultValue, even an empty one, creates an entry, while RestrictedData
        // below also needs to be non-empty. With both present and an empty array, the default
        // value goes into slot 0 and the restricted data into slot 1.
        if(pReq.getParameter("DefaultValue") != null)
        {
            lMultiLangDetails = pReq.getParameter("DefaultValue");
            createMultiLangObject(lMultiLangDetails,"DefaultValue");
		}
        

		System.out.println("RESTRICTEDDATA is  : " + pReq.getParameter("RestrictedData"));
        if(pReq.getParameter("RestrictedData") != null  && !"".equals(pReq.getParameter("RestrictedData")))
        {
            lMultiLangDetails = pReq.getParameter("RestrictedData");
            createMultiLangObject(lMultiLangDetails,"RestrictedData");
		}

		if(mLog.isDebugEnabled())
			mLog.debug("Leaving setRequestData " + this.toString());
	}
	
	/**
	 * Fills the entity from a map whose values must be Strings. The integer keys are parsed inside
	 * try blocks, and a ClassCastException or NumberFormatException there is logged. The plain
	 * string keys below are cast outside any try, so a non-String value there propagates. No
	 * trimming or type-based blanking is done here.
	 */
	public void setData(HashMap pDataMap)
	{
		if(mLog.isDebugEnabled())
			mLog.debug("Inside setData");
        int lReqID = 0;
		try
		{
				if(pDataMap.get("FIELD_ID") != null  )
				{
                    				dataClass_Id = (String)pDataMap.get("FIELD_ID") ;
						setDataClass_Id(dataClass_Id);
				}
		}
		catch(Exception e)
		{
        		mLog.fatal("Exception in setRequestData, while getting FIELD ID, " + e.getMessage());
		}
        try
        {
                        if(pDataMap.get("ID") != null  )
                        {
                                ID = Integer.parseInt((String)pDataMap.get("ID")) ;
                                setID(ID);
                        }
        }
        catch(Exception e)
        {
                mLog.fatal("Exception in setRequestData, while getting  ID, " + e.getMessage());
        }
		try
		{
				if(pDataMap.get("DATACLASS_ID") != null  )
				{
						dataClass_Id = (String)pDataMap.get("DATACLASS_ID") ;
						setDataClass_Id(dataClass_Id);
				}
		}
		catch(Exception e)
		{
        		mLog.fatal("Exception in setRequestData, while getting DATACLASS ID, " + e.getMessage());
		}
		try
        {
            if(pDataMap.get("DATA_LENGTH") != null)
            {
                mData_Length = Integer.parseInt((String)pDataMap.get("DATA_LENGTH"));
                setDataLength(mData_Length);
            }
        }
        catch(Exception e)
        {
            mLog.fatal("Exception in setRequestData, while getting DATA_LENGTH, " + e.getMessage());
        }
        try
        {
            if(pDataMap.get("DECIMAL_POSITION") != null)
            {
                mDecimal_Position = Integer.parseInt((String)pDataMap.get("DECIMAL_POSITION"));
                setDecimalPosition(mDecimal_Position);
            }
        }
        catch(Exception e)
        {
            mLog.fatal("Exception in setRequestData, while getting DECIMAL_POSITION, " + e.getMessage());
        }
        // Assigned without null checks, so missing keys set these fields to null. The checker
        // comes from "checkerid", unlike "AUTHORISER_ID" in setRequestData.
        this.dataClassCode = (String)pDataMap.get("DATACLASS_CODE");
        this.dataType = (String)pDataMap.get("DATATYPE");
        this.mAmount_Format = (String)pDataMap.get("AMOUNT_FORMAT");
        this.mMakerID = (String)pDataMap.get("makerid");
        this.mAuthoriser_Id = (String)pDataMap.get("checkerid");
	this.mBusinessDate =(String)pDataMap.get("BUSINESSDATE");
	mDataEntryCase = (String)pDataMap.get("DATA_ENTRY_CASE");

        try
		{
			mLog.debug("FieldType="+dataType);
			if(pDataMap.get("reqid")!= null)
			{
				lReqID = Integer.parseInt((String)pDataMap.get("reqid"));
				setReqID(lReqID);
			}
		}
		catch(Exception e)
		{
		        mLog.fatal("Exception in setRequestData, while getting request Id, " + e.getMessage());
		}	
		mLog.debug("Leaving setData " + this.toString());		
        
		try
        {
			mLog.debug("FieldType="+dataType);
			// This comparison is case-sensitive. mData_Link is never read from the map, so a
			// Currency entity ends up with "Master" unless the field already holds a non-empty
			// value.
			if("Currency".equals(dataType))
			{
				mLog.debug("DataSource="+this.mData_Link);
				if(mData_Link == null || "".equals(mData_Link))
				{
					this.mData_Link = "Master";
				}
			}
			mLog.debug("Assigned DataLink="+mData_Link);
			// The same reqid parse as above runs again. With the same map it stores the same
			// value, or logs the same failure.
			if(pDataMap.get("reqid")!= null  )
			{
				lReqID = Integer.parseInt((String)pDataMap.get("reqid"));
				setReqID(lReqID);
			}
        }
        catch(Exception e)
        {
                mLog.fatal("Exception in setRequestData, while getting request Id, " + e.getMessage());
        }
		mLog.debug("Leaving setData " + this.toString());
		
	}

	
	public String getStoreClassName()
    {
        return mStoreClassName;
    }
    public String getJSPPage() 
	{
        return mJSPPageName;
    }
    public String getSearchPage() 
	{
        return mSearchPageName;
    }
    public String getTableName() 
	{
        return mTableName;
    }
    public final String getMakerID()
    {
        return this.mMakerID;
    }

    public final void setMakerID(String pMakerID)
    {
        this.mMakerID = pMakerID;
    }

    public final String getCheckerID()
    {
        return this.mAuthoriser_Id;
    }

    public final void setCheckerID(String pCheckerID)
    {
        this.mAuthoriser_Id = pCheckerID;
    }

    public final int getReqID()
    {
        return this.mReqID;
    }
    /**
     * The check is on the stored mReqID, not on pReqID, so negative arguments are accepted once
     * and then block all later updates.
     */
    public final void setReqID(int pReqID)
    {
         if(mReqID>=0)
        this.mReqID = pReqID;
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
        return mAuthorised_Date;
    }
	public void setCheckerDate(Date pCheckerDate)
	{
        mAuthorised_Date = pCheckerDate;
    }
    public final String[] getPrimaryFields()
	{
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
	public final void setDisplayFields(String[] pDisplayFields)
	{
		mDisplayFields =  pDisplayFields;
	}
    /**
     * Shows only the request id, code, type, length, date and time formats, amount format, data
     * link, maker, business date and checker. It is used by the debug logging in setRequestData
     * and setData.
     */
    public final String toString()
    {
        StringBuffer lStrBuffer = new StringBuffer(
            "WFDataClass_Entity: ").append(", mReqID =").append(mReqID).append(",dataClassCode=").append(dataClassCode).append(
            ",dataType=").append(dataType).append(",mDataLength=").append(mData_Length).append(",mDateFormat=").append(mDateFormat).append(",mTimeFormat=").append(mTimeFormat).append(
            ",mAmount_Format=").append(mAmount_Format).append(",mData_Link=").append(mData_Link).append(",mMakerID=").append(mMakerID).append(",mBusinessDate = ").append(mBusinessDate).append(
            ",mAuthoriser_Id=").append(mAuthoriser_Id)
            ;
        return lStrBuffer.toString(); 
    }
    // Fills the first free multilingual slot with the given details.
    private final void createMultiLangObject(String pMultiLangDetails,String pEntityProperty)
    {
        if(mLog.isDebugEnabled())
            mLog.debug("Inside createMultiLangObject pMultiLangDetails:"+pMultiLangDetails);
        mLog.debug("mWFMultiLang_Entity.length"+mWFMultiLang_Entity.length);
		for(int i=0; i<mWFMultiLang_Entity.length; i++)
        {
			// Filled slots are skipped. When all slots are taken, the loop ends without creating
			// anything and the details are dropped silently.
			if(mWFMultiLang_Entity[i] != null) continue;
			mWFMultiLang_Entity[i] = new WFMultiLang_Entity();
            mWFMultiLang_Entity[i].setMultiLangData(pMultiLangDetails);
            // Compared case-insensitively, so "y" also tags the entry as DATAFIELDDEF. Any other
            // value, including "N", tags it DATACLASS.
            if(isFromDataField.equalsIgnoreCase("Y")) 
            	{mWFMultiLang_Entity[i].setEntityName("DATAFIELDDEF");}
            else 
            	{mWFMultiLang_Entity[i].setEntityName("DATACLASS");}
            mWFMultiLang_Entity[i].setEntityProperty(pEntityProperty);
            // These values are copied at call time, not linked. An ID, maker, checker, action or
            // request id changed later is not reflected in entries already created.
            mWFMultiLang_Entity[i].setElementId(this.ID);
            mWFMultiLang_Entity[i].setMakerID(this.mMakerID);
            mWFMultiLang_Entity[i].setCheckerID(this.mAuthoriser_Id);
			mWFMultiLang_Entity[i].setAction(this.mAction);
            mWFMultiLang_Entity[i].setReqID(this.mReqID);
            mLog.debug("mWFMultiLang_Entity["+i+"]: "+mWFMultiLang_Entity[i]);
			if(mLog.isDebugEnabled())
				mLog.debug(" createMultiLangObject mWFMultiLang_Entity " + mWFMultiLang_Entity[i]);
	    // Stops after one slot so each call adds exactly one entry.
	    break;
        }
           if(mLog.isDebugEnabled())
            mLog.debug("Leaving createMultiLangObject");
    }
        /**
         * Returns true only when slots 0, 1 and 2 are all null. Entries beyond index 2 in a longer
         * array are not checked.
         */
        public boolean chkNullForMultilingual()
            {
              if( mWFMultiLang_Entity[0] == null &&
                  mWFMultiLang_Entity[1] == null &&
                  mWFMultiLang_Entity[2] == null)
               return true;
              else
               return false;
            }

	/**
	 * When slot 0 is empty, this fills it with an entry that has ids and the entity name but no
	 * data or property. After that, chkNullForMultilingual returns false, and
	 * createMultiLangObject starts filling at slot 1.
	 */
	public final WFMultiLang_Entity[] getMultiLangObject()
		{
			if(mLog.isDebugEnabled())
	            mLog.debug("Inside getMultiLangObject:");
			 if(mWFMultiLang_Entity != null && 
				mWFMultiLang_Entity.length > 0 && 
				mWFMultiLang_Entity[0] == null)
			{
				mWFMultiLang_Entity[0] = new WFMultiLang_Entity();
                if(isFromDataField.equalsIgnoreCase("Y")) 
                	{mWFMultiLang_Entity[0].setEntityName("DATAFIELDDEF");}
                else 
                	{mWFMultiLang_Entity[0].setEntityName("DATACLASS");}
				mWFMultiLang_Entity[0].setElementId(this.ID);
	            mWFMultiLang_Entity[0].setMakerID(this.mMakerID);
	            mWFMultiLang_Entity[0].setCheckerID(this.mAuthoriser_Id);
				mWFMultiLang_Entity[0].setAction(this.mAction);
	            mWFMultiLang_Entity[0].setReqID(this.mReqID);
			}
			return mWFMultiLang_Entity;
		}

	/**
	 * Stores the given array itself, so later slot fills by createMultiLangObject or
	 * getMultiLangObject write into the caller's array.
	 */
	public final void setMultiLangObject(WFMultiLang_Entity[] pWFMultiLang_Entity)
	{
		this.mWFMultiLang_Entity = pWFMultiLang_Entity;
	}

    public void setDate(Timestamp pDate)
    {
        mDate = pDate;
    }

    public Timestamp getDate()
    {
        return mDate;
    }

    /**
     * Assigns the static field, so the new request-list columns apply to every instance of this
     * class.
     */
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

    
    public String[] getDisplayFieldsAudit() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    
    public String[] getPrimaryFieldsAudit() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

	public String[] getColumnWidthsAudit(){
		return null;
	}
       
}
