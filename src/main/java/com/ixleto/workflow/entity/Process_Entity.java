/*
 * Models one workflow process record for a maker/checker flow: the process and application ids,
 * label, code, XML, version, locale, description, state, blob id, and maker, checker and request
 * data. setRequestData fills it from servlet parameters and setData from a HashMap of strings.
 * setRequestData also builds the ProcessLabel multilingual entry through createMultiLangObject.
 * The field-name and column-width arrays tell list screens which columns to show and how wide each
 * is. getStoreClassName, getJSPPage, getSearchPage and getTableName return fixed names of a store
 * class, two JSP pages and a table. getMultiLangObject refreshes the single multilingual slot from
 * the entity's current ids before handing it out.
 */
package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.WFLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class Process_Entity implements IEntity, IMultilingualEntity {

    private int mProcessId;
    private int mApplicationId;
    
    
    /**
     * A new entity starts at state 1, and neither setRequestData nor setData reads a state, so it
     * changes only through setState. Blob id starts at 0 and keeps its value when the blobid
     * parameter is missing or not an integer.
     */
    private int mState = 1;
    private int mBlobId = 0;
    private String mProcessLabel;
    private String mProcessCode;
    private String mProcessXML;
    private String mVersion;
    private String mLocale;
    /**
     * These start as empty strings, but setRequestData overwrites them with null when their
     * parameters are absent from the request.
     */
    private String mProcessDesc = "";
    private String mApplicationLabel = "";
    
    /**
     * Maker and checker start empty, but both setRequestData and setData assign them
     * unconditionally, so a missing parameter or key leaves them null.
     */
    private String mMakerID = "";
    private String mCheckerID = "";
    private int mReqID = 0;
    private java.sql.Date mMakerDate = null;
    private java.sql.Date mCheckerDate = null;
    private String mAction = null;
    
    private int mSrNo = 0;

    /**
     * Fixed names returned unchanged by getJSPPage, getSearchPage, getStoreClassName and
     * getTableName.
     */
    private static final String mJSPPageName = "WFProcess.jsp";
    private static final String mSearchPageName = "WFProcessSearch.jsp";
    private static final String mStoreClassName = "com.ixleto.workflow.store.Process_Store";
    
    private static final String mTableName = "OW_PROCESS";

    /**
     * This array is static, so setDisplayFields replaces the column list for every instance of
     * this class, not just one. Its eight names pair by position with the eight widths in
     * mColumnWidths.
     */
    private static String mDisplayFields[] = {
            "PROCESSID",
            "PROCESSLABEL",
            "VERSION",
            "State",
            "makerid",
            "makerdate",
            "checkerid",
            "checkerdate"};

    /**
     * Widths are held as strings, one per entry of mDisplayFields in the same order. Unlike the
     * field list it sizes, this array belongs to each instance.
     */
    private String mColumnWidths[] = {
            "9", //ProcessId
            "16", //ProcessLabel
            "10", //Version
            "9", //State
            "12", //Makerid
            "16", //Makerdate
            "12", //Checkerid
            "16" }; //CheckerDate

    private String mColumnWidthsReq[] = {
            "9", //ReqId
            "24", //ProcessLabel
            "8", //Version
            "22", //Action
            "9", //Status
            "12", //Makerid
            "16" }; //Makerdate

    /**
     * The process list is keyed by id, label and version together.
     */
    private static final String mPrimaryFields[] = {
            "PROCESSID",
            "PROCESSLABEL",
            "VERSION"};

    /**
     * Request-list counterpart of mDisplayFields, used with mColumnWidthsReq and keyed by
     * mPrimaryFieldsReq. It belongs to each instance, so setDisplayFieldsReq affects only this
     * object.
     */
    private String mDisplayFieldsReq[] = {
            "reqid",
            "PROCESSLABEL",
            "VERSION",
            "action",
            "makerid",
            "makerdate"};

    /**
     * The request list is keyed by reqid alone.
     */
    private static final String mPrimaryFieldsReq[] = {"reqid"};

    /**
     * getLangFields hands out this shared, fixed-size list: add or remove on it throws
     * UnsupportedOperationException, and set would change it for every instance. The names match
     * the State column of mDisplayFields and the action column of mDisplayFieldsReq.
     */
    private static final List mLangFields = Arrays.asList(new String[]{"action", "State"});

    /**
     * Only stored and returned through setMultiLingMap and getMultiLingMap; nothing else in this
     * class reads it.
     */
    private HashMap mMultiLingMap = null;
    // Multi Lingual data for ProcessLabel
    private WFMultiLang_Entity mWFMultiLang_Entity[] = new WFMultiLang_Entity[1];

    /**
     * Only stored and returned through setDate and getDate; the data setters do not fill it.
     */
    private java.sql.Timestamp mDate = null;

    //Logger object.
    private static WFLogger mLog = WFLogger.getInstance(Process_Entity.class.getName());

    /**
     * ArrayList for Process Owners.
     */
    private ArrayList mUserProcessOwnersList = null;
    /**
     * Both owner lists start null and are kept as the same ArrayList objects the caller passed, so
     * a caller's later changes to a list show through here.
     */
    private ArrayList mGroupProcessOwnersList = null;


    /**
     * Constructor
     */
    public Process_Entity() {
    }

    public void setUserProcessOwnersList(ArrayList pUserProcessOwnersList) {
        this.mUserProcessOwnersList = pUserProcessOwnersList;
    }

    public ArrayList getUserProcessOwnersList() {
        return this.mUserProcessOwnersList;
    }

    public void setGroupProcessOwnersList(ArrayList pGroupProcessOwnersList) {
        this.mGroupProcessOwnersList = pGroupProcessOwnersList;
    }

    public ArrayList getGroupProcessOwnersList() {
        return this.mGroupProcessOwnersList;
    }

    /**
     * The entity name is neither stored nor derived: the setter ignores its argument and
     * getEntityName always returns null.
     */
    public void setEntityName(String pEntityName) {
    }

    public String getEntityName() {
        return null;
    }

    /**
     * Returns List of fields which are required to be multilingual.
     */
    public List getLangFields() {
        return mLangFields;
    }

    /**
     * The serial number starts at 0 and changes only through setSrNo; the data setters and
     * toString do not touch it.
     */
    public final int getSrNo() {
        return mSrNo;
    }
    public final void setSrNo(int pSrNo) {
        mSrNo = pSrNo;
    }

    public final int getProcessId() {
        return mProcessId;
    }

    public final void setProcessId(int pProcessId) {
        mProcessId = pProcessId;
    }

    public final int getApplicationId() {
        return mApplicationId;
    }

    public final void setApplicationId(int pApplicationId) {
        mApplicationId = pApplicationId;
    }

    public final String getApplicationLabel() {
    	return mApplicationLabel;
    }

    public final void setApplicationLabel(String pApplicationLabel){
    	mApplicationLabel = pApplicationLabel;
    }

    public final int getState() {
        return mState;
    }

    public final void setState(int pState) {
        mState = pState;
    }

    public final int getBlobId() {
        return mBlobId;
    }

    public final void setBlobId(int pBlobId) {
        mBlobId = pBlobId;
    }

    public final String getProcessLabel() {
        return mProcessLabel;
    }

    public final void setProcessLabel(String pProcessLabel) {
        mProcessLabel = pProcessLabel;
    }
    
    public final String getProcessDesc() {
        return mProcessDesc;
    }

    public final void setProcessDesc(String pProcessDesc) {
        mProcessDesc = pProcessDesc;
    }    

    public final String getVersion() {
        return mVersion;
    }

    public final void setVersion(String pVersion) {
        mVersion = pVersion;
    }

    public final String getLocale() {
        return mLocale;
    }

    public final void setLocale(String pLocale) {
        mLocale = pLocale;
    }

    /**
     * Gets the Multi Lingual HashMap.
     */
    public final HashMap getMultiLingMap() {
        return mMultiLingMap;
    }

    /**
     * Sets the Multi Lingual HashMap.
     */
    public final void setMultiLingMap(HashMap pMultiLingMap) {
        mMultiLingMap = pMultiLingMap;
    }

    /**
     * To set action for this entity
     */
    public final void setAction(String pAction) {
        // Action is set only here, since setRequestData and setData never read it, yet
        // createMultiLangObject and getMultiLangObject copy it into the multilingual entry.
        mAction = pAction;
    }

    /**
     * Return Action for this entity.
     */
    public final String getAction() {
        return mAction;
    }

    /**
     * Sets the data to Process Object from the HttpServletRequest.
     */
    public void setRequestData(HttpServletRequest pReq) {
    		if(mLog.isDebugEnabled()) mLog.debug("Inside setRequestData");
        int lReqID = 0;
        
        if (mLog.isDebugEnabled()) {
	            mLog.debug("Inside setRequestData");

	            // Every parameter name and value is dumped, but the loop runs only when debug
	            // logging is on.
	            Enumeration lItr = pReq.getParameterNames();
	            String lParam = null;

	            while (lItr.hasMoreElements()) {
	                lParam = lItr.nextElement().toString();
	                mLog.debug("Parameter:" + lParam);
	                mLog.debug("Parameter Value:" + pReq.getParameter(lParam));
	            }
        }

		// Each numeric id is parsed in its own try block so that one bad value does not stop the
		// rest. Integer.parseInt throws on null or non-digits; the error is logged as fatal and
		// the field keeps its previous value (0 on a fresh entity). For example, with PROCESSID
		// absent and APPLICATIONID "7", mProcessId is unchanged and mApplicationId becomes 7.
		try {
			mProcessId = Integer.parseInt(pReq.getParameter("PROCESSID"));
		}
		catch(Exception e) {
			mLog.fatal("Exception in setRequestData, while getting mProcessId, " + e.getMessage());
		}
		
		try {
			mApplicationId = Integer.parseInt(pReq.getParameter("APPLICATIONID"));
		}
		catch(Exception e) {
			mLog.fatal("Exception in setRequestData, while getting mAppId, " + e.getMessage());
		}
			
		try {
			mBlobId = Integer.parseInt(pReq.getParameter("blobid"));
		}
		catch(Exception e) {
			mLog.fatal("Exception in setRequestData, while getting mBlobId, " + e.getMessage());
		}
		
		// String fields are assigned unconditionally, so a parameter absent from the request sets
		// its field to null, replacing any default or earlier value.
		mMakerID = pReq.getParameter("makerid");
		mCheckerID = pReq.getParameter("checkerid");
		
		mProcessCode = pReq.getParameter("PROCESSCODE");
		mProcessXML = pReq.getParameter("PROCESSXML");
		mProcessLabel = pReq.getParameter("PROCESSLABEL"); 
		mProcessDesc = pReq.getParameter("PROCESSDESCRIPTION");
		mVersion = pReq.getParameter("VERSION");
		mLocale = pReq.getParameter("Locale");
		mApplicationLabel = pReq.getParameter("APPLICATIONLABEL");
        try {
            // reqid is parsed only when present, and setReqID then drops negatives. So "-5" leaves
            // mReqID at its current value, and "abc" is logged and also leaves it unchanged.
            if (pReq.getParameter("reqid") != null) {
                lReqID = Integer.parseInt(pReq.getParameter("reqid"));
                setReqID(lReqID);
            }
        }
        catch (Exception e) {
            mLog.fatal("Exception in setRequestData, while getting request Id, " + e.getMessage());
        }

        // This must run after the ids, maker, checker and reqid above are set, because
        // createMultiLangObject copies them into the multilingual entry. Nothing happens when the
        // details are null or empty.
        String lMultiLangDetails = pReq.getParameter("PROCESSLABEL_MULTILANGDETAILS");

        // Multi Lingual data for ProcessLabel
        if ((lMultiLangDetails != null) && (lMultiLangDetails.length() > 0))
            	createMultiLangObject(lMultiLangDetails);

		if (mLog.isDebugEnabled())
			mLog.debug("Leaving setRequestData "+toString());
    }

    /**
     * Sets the data to Process Object.
     */
    public void setData(HashMap pDataMap) {
    		if(mLog.isDebugEnabled()) mLog.debug("Inside setData");
            int lReqID = 0;

            // Map values must be Strings. A non-String under makerid, checkerid, PROCESSLABEL or
            // VERSION throws ClassCastException out of the method, while under reqid, PROCESSID or
            // APPLICATIONID the cast failure is caught and logged like a parse failure.
            mMakerID = (String) pDataMap.get("makerid");
            mCheckerID = (String) pDataMap.get("checkerid");
            
            try {
                if (pDataMap.get("reqid") != null) {
                    lReqID = Integer.parseInt((String) pDataMap.get("reqid"));
                    setReqID(lReqID);
                }
            }
            catch (Exception e) {
                mLog.fatal("Exception in setRequestData, while getting request Id, " + e.getMessage());
            }

    		
            // Unlike setRequestData, the numeric ids are overwritten only when their keys are
            // present, so a map holding just PROCESSLABEL keeps the current process and
            // application ids. setData never reads code, XML, description, locale, blob id or
            // multilingual details.
            try {
            		if (pDataMap.get("PROCESSID") != null)
            				mProcessId = Integer.parseInt((String) pDataMap.get("PROCESSID"));
            }
            catch (Exception e) {
            		mLog.fatal("Exception in setRequestData, while getting processid Id, " + e.getMessage());
            }

            try {
        	if (pDataMap.get("APPLICATIONID") != null)
        			mApplicationId = Integer.parseInt((String) pDataMap.get("APPLICATIONID"));
            }
            catch (Exception e) {
            		mLog.fatal("Exception in setRequestData, while getting processid Id, " + e.getMessage());
            }

            mProcessLabel = (String) pDataMap.get("PROCESSLABEL");
            mVersion = (String) pDataMap.get("VERSION");
            mLog.debug("Leaving setData "+toString());
    }

    /**
     * Returns class name for store.
     */
    public String getStoreClassName() {
        return mStoreClassName;
    }

    /**
     * JSP Page which will be shown for maker / approver.
     */
    public String getJSPPage() {
        return mJSPPageName;
    }

    /**
     * Returns Search JSP Page.
     */
    public String getSearchPage() {
        return mSearchPageName;
    }

    /**
     * To impliment method getTableName
     */
    public String getTableName() {
        return mTableName;
    }

    /**
     * To impliment method getMakerId
     */
    public final String getMakerID() {
        return mMakerID;
    }

    /**
     * To impliment method setMakerId
     */
    public final void setMakerID(String pMakerID) {
        mMakerID = pMakerID;
    }

    /**
     * To impliment method getCheckerId
     */
    public final String getCheckerID() {
        return mCheckerID;
    }

    /**
     * To impliment method setCheckerId
     */
    public final void setCheckerID(String pCheckerID) {
        mCheckerID = pCheckerID;
    }

    /**
     * Gets Request Id
     */
    public final int getReqID() {
        return mReqID;
    }

    /**
     * Sets Request Id; negative values are ignored.
     */
    public final void setReqID(int pReqID) {
        if (pReqID >= 0)
            	mReqID = pReqID;
    }

    /**
     * To impliment method getMakerDate
     */
    public java.sql.Date getMakerDate() {
        return mMakerDate;
    }

    /**
     * To impliment method setMakerDate
     */
    public void setMakerDate(java.sql.Date pMakerDate) {
        mMakerDate = pMakerDate;
    }

    /**
     * To impliment method getCheckerDate
     */
    public java.sql.Date getCheckerDate() {
        return mCheckerDate;
    }

    /**
     * To impliment method setCheckerDate
     */
    public void setCheckerDate(java.sql.Date pCheckerDate) {
        mCheckerDate = pCheckerDate;
    }

    /**
     * To impliment method getPrimaryFields.
     */
    public final String[] getPrimaryFields() {
        return mPrimaryFields;
    }

    /**
     * To impliment method getDisplayFields.
     */
    public final String[] getDisplayFields() {
        // Returns the shared static array itself, so changing its elements changes the columns for
        // every instance.
        return mDisplayFields;
    }

    /**
     * To impliment method getPrimaryFieldsReq.
     */
    public final String[] getPrimaryFieldsReq() {
        return mPrimaryFieldsReq;
    }

    /**
     * To impliment method getDisplayFieldsReq.
     */
    public final String[] getDisplayFieldsReq() {
        return mDisplayFieldsReq;
    }

    /**
     * To impliment method setDisplayFields.
     */
    public final void setDisplayFields(String pDisplayFields[]) {
        // Writes the static array, so the new list applies to every instance. mColumnWidths is not
        // changed with it, even though the two pair by position.
        mDisplayFields = pDisplayFields;
    }

    /**
     * Creates the multilingual entity for ProcessLabel from the given details.
     */
    private final void createMultiLangObject(String pMultiLangDetails) {
    		if(mLog.isDebugEnabled()) 
			mLog.debug("Inside createMultiLangObject mWFMultiLang_Entity:"+ mWFMultiLang_Entity);
        // A null array, as left by setMultiLangObject(null), is replaced by a fresh one-slot
        // array.
        if (mWFMultiLang_Entity == null) mWFMultiLang_Entity = new WFMultiLang_Entity[1];
        // Only a one-slot array is filled. An array of any other length, stored through
        // setMultiLangObject, is left as it is and the details are not recorded anywhere.
        if (mWFMultiLang_Entity == null || 
        	mWFMultiLang_Entity.length == 1) {
            for (int i = 0; i < mWFMultiLang_Entity.length; i++) {
                // An empty slot gets a new WFMultiLang_Entity, while an existing one is reused and
                // overwritten, so a second call replaces the earlier details.
                if (mWFMultiLang_Entity[i] == null)
                    mWFMultiLang_Entity[i] = new WFMultiLang_Entity();
                mWFMultiLang_Entity[i].setMultiLangData(pMultiLangDetails);
                mWFMultiLang_Entity[i].setEntityName("PROCESS");
                mWFMultiLang_Entity[i].setEntityProperty("PROCESSLABEL");
                // The element id, maker, checker, action and request id are copied as they are at
                // this moment. Later changes to this entity reach the entry only when
                // getMultiLangObject refreshes it.
                mWFMultiLang_Entity[i].setElementId(mProcessId);
                mWFMultiLang_Entity[i].setMakerID(mMakerID);
                mWFMultiLang_Entity[i].setCheckerID(mCheckerID);
                mWFMultiLang_Entity[i].setAction(mAction);
                mWFMultiLang_Entity[i].setReqID(mReqID);
                if(mLog.isDebugEnabled()) mLog.debug(" createMultiLangObject mWFMultiLang_Entity " + mWFMultiLang_Entity[i]);
            }//end for
        }//end if

		if(mLog.isDebugEnabled())
			mLog.debug("Leaving createMultiLangObject");    		
    }

    /**
     * To impliment method getMultiLangObject.
     */
    public final WFMultiLang_Entity[] getMultiLangObject() {
    		if(mLog.isDebugEnabled()) 
			mLog.debug("Inside getMultiLangObject mWFMultiLang_Entity:"+ mWFMultiLang_Entity);
        // Slots are handled as in createMultiLangObject, but the multilingual text itself is not
        // set here, so a freshly created slot carries ids and maker data with no language details.
        if (mWFMultiLang_Entity == null) mWFMultiLang_Entity = new WFMultiLang_Entity[1];
        if (mWFMultiLang_Entity == null || 
        	mWFMultiLang_Entity.length == 1) {
            for (int i = 0; i < mWFMultiLang_Entity.length; i++) {
                if (mWFMultiLang_Entity[i] == null)
                    mWFMultiLang_Entity[i] = new WFMultiLang_Entity();
                mWFMultiLang_Entity[i].setEntityName("PROCESS");
                mWFMultiLang_Entity[i].setEntityProperty("PROCESSLABEL");
                // Ids, maker, checker, action and request id are refreshed from the current fields
                // on every call, so values set after setRequestData, such as a new process id,
                // reach the entry.
                mWFMultiLang_Entity[i].setElementId(mProcessId);
                mWFMultiLang_Entity[i].setMakerID(mMakerID);
                mWFMultiLang_Entity[i].setCheckerID(mCheckerID);
                mWFMultiLang_Entity[i].setAction(mAction);
                mWFMultiLang_Entity[i].setReqID(mReqID);
            }//end for
        }//end if
		if(mLog.isDebugEnabled())
			mLog.debug("Leaving getMultiLangObject mWFMultiLang_Entity "+mWFMultiLang_Entity[0]);
        // Returns the internal array, not a copy, so callers that change it change this entity's
        // entry.
        return mWFMultiLang_Entity;
    }

    /**
     * To impliment method setMultiLangObject.
     */
    public final void setMultiLangObject(WFMultiLang_Entity pWFMultiLang_Entity[]) {
        // Stores the caller's array as it is. A null array or one whose length is not one changes
        // how createMultiLangObject and getMultiLangObject treat it.
        mWFMultiLang_Entity = pWFMultiLang_Entity;
    }

    /**
     * To implements setDate.
     */
    public void setDate(java.sql.Timestamp pDate) {
        mDate = pDate;
    }//end setDate


    /**
     * To implments getDate.
     */
    public java.sql.Timestamp getDate() {
        return mDate;
    }//end getDate


    /**
     * To impliment method setDisplayFieldsReq.
     */
    public final void setDisplayFieldsReq(String pDisplayFieldsReq[]) {
        mDisplayFieldsReq = pDisplayFieldsReq;
    }


    /**
     * To impliment method getColumnWidths.
     */
    public final String[] getColumnWidths() {
        // Returns this instance's own array, so changes to its elements alter the widths this
        // entity reports.
        return mColumnWidths;
    }

    /**
     * To impliment method setColumnWidths.
     */
    public final void setColumnWidths(String[] pColumnWidths) {
        mColumnWidths = pColumnWidths;
    }

    /**
     * To impliment method getColumnWidthsReq.
     */
    public final String[] getColumnWidthsReq() {
        return mColumnWidthsReq;
    }

    /**
     * To impliment method setColumnWidthsReq.
     */
    public final void setColumnWidthsReq(String[] pColumnWidthsReq) {
        mColumnWidthsReq = pColumnWidthsReq;
    }

    /**
     * To return to string.
     */
    public final String toString() {
        // mWFMultiLang_Entity is concatenated as an array, so it prints Java's default
        // type-and-hash text rather than its entries. Description, request id, action and serial
        // number are left out.
        return "ProcessId =" + mProcessId +
                ", ApplicationId =" + mApplicationId +
                ", ApplicationLabel =" + mApplicationLabel +
                ", Makerid =" + mMakerID +
                ", Makerdate =" + mMakerDate +
                ", Checkerid =" + mCheckerID +
                ", CheckerDate =" + mCheckerDate +
                ", State =" + mState +
                ", BlobId =" + mBlobId +
                ", ProcessLabel =" + mProcessLabel +
                ", ProcessCode =" + mProcessCode +
                ", ProcessXML =" + mProcessXML +
                ", Version =" + mVersion +
                ", Locale =" + mLocale +
                ",mWFMultiLang_Entity:" + mWFMultiLang_Entity;
    }

	/**
	 * No audit columns are defined: all three audit getters return null, so callers get null here
	 * rather than an empty array.
	 */
	@Override
	public String[] getDisplayFieldsAudit() {
		return null;
	}

	@Override
	public String[] getPrimaryFieldsAudit() {
		return null;
	}

	@Override
	public String[] getColumnWidthsAudit() {
		return null;
	}

	public String getProcessCode() {
		return mProcessCode;
	}

	public void setProcessCode(String pProcessCode) {
		this.mProcessCode = pProcessCode;
	}

	public String getProcessXML() {
		return mProcessXML;
	}

	public void setProcessXML(String pProcessXML) {
		this.mProcessXML = pProcessXML;
	}
}
