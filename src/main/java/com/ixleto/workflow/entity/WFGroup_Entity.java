/*
 * Holds one role or group record from the OW_ROLE table, together with the fixed settings that the
 * screens and the store need to show and save it. An instance is filled either from servlet
 * request parameters through setRequestData or from a String-valued map through setData. Both
 * paths parse the numeric ids inside try blocks and copy the text fields as they are. The rest of
 * the class is static or per-instance metadata: page names, the store class name, the table name,
 * and column-key and width arrays for three grids. Those grids are the main listing, the
 * pending-request listing and the audit listing.
 */
package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.WFLogger;

import java.sql.Date;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class WFGroup_Entity implements IEntity {

    /**
     * Audit row id, filled only from the AUDITID request parameter; setData never reads or changes
     * it.
     */
    private int        mAuditId         = 0;
    /**
     * Stays 0 when ROLEID is absent or cannot be parsed, because both fill methods call setRoleID
     * only after a successful parse.
     */
    private int        mRoleID          = 0;
    private String     mRoleName;
    private String     mMobile          = "";
    private String     mEMail           = "";
    private String     mRoleDescription = "";
    private String     mUser            = "";
    private String     mMakerID         = "";
    private String     mCheckerID       = "";
    private int        mReqID           = 0;
    private Date       mMakerDate       = null;
    private Date       mCheckerDate     = null;
    private String     mAction          = null;

    private static final String mJSPPageName     = "WFGroup.jsp";
    private static final String mSearchPageName  = "WFGroupSearch.jsp";
    private static final String mStoreClassName  = "com.ixleto.workflow.store.Role_Store";
    private static final String mTableName       = "OW_ROLE";
                                                       
    /**
     * Instance field rather than static, so setDisplayFields can replace the main-grid columns for
     * one entity without touching the others.
     */
    private String[]            mDisplayFields   = { "ROLEID",
                                                         "ROLENAME",
                                                         "ROLEDESCRIPTION",
                                                         "EMAIL",
                                                         "MOBILE",
                                                         "makerid",
                                                         "makerdate",
                                                         "checkerid",
                                                         "checkerdate" };
    /**
     * Width strings for the main grid; the six values 13+29+13+16+13+16 add up to 100.
     */
    private String[]            mColumnWidths    = { "13", "29", "13", "16", "13", "16" };

    private String[]            mColumnWidthsReq = { "11", "17", "30", "15", "13", "15" };

    /**
     * Static and final, yet getPrimaryFields returns this same array, so a caller that writes into
     * it changes the value for every instance.
     */
    private static final String[]      mPrimaryFields   = { "ROLEID", "ROLENAME" };

    /**
     * Pending-request grid: it leads with reqid and shows the action and maker columns, but no
     * checker columns.
     */
    private String[]            mDisplayFieldsReq        = { "reqid", "ROLEID", "ROLENAME",
            "ROLEDESCRIPTION", "EMAIL", "MOBILE", "action", "makerid", "makerdate" };

    private static final String[]      mPrimaryFieldsReq  = { "reqid" };

    /**
     * Audit grid columns, keyed by AUDITID as listed in mPrimaryFieldsAudit.
     */
    private String[]            mDisplayFieldsAudit = { "AUDITID", "action", "makerid", "makerdate", "checkerid", "checkerdate" };

    private String[]            mColumnWidthsAudit = { "13", "29", "13", "16", "13", "16" };

    
    private static final String[]      mPrimaryFieldsAudit = { "AUDITID" };

    /**
     * Arrays.asList gives a fixed-size list, so calling add or remove on the list returned by
     * getLangFields throws UnsupportedOperationException.
     */
    private static final List mLangFields        = Arrays.asList(new String[] { "action" });
    private static WFLogger mLog = WFLogger.getInstance(WFGroup_Entity.class.getName());


    @Override
    public void setEntityName(String pEntityName) {
    }


    @Override
    public String getEntityName() {
        return null;
    }
    
    public int getAuditId() {
        return mAuditId;
    }


    public void setAuditId(int mAuditId) {
        this.mAuditId = mAuditId;
    }


    /**
     * Sets role name and description back to null, which overrides the "" initializer on
     * description; a new instance therefore has a null description but "" for mobile and email.
     */
    public WFGroup_Entity() {
        mRoleID = 0;
        mRoleName = null;
        mRoleDescription = null;
    }

    public final int getRoleID() {
        return mRoleID;
    }

    /**
     * Negative ids are ignored, so setRoleID(-5) keeps whatever value was stored before.
     */
    public final void setRoleID(int pRoleID) {
        if (pRoleID >= 0) {
            this.mRoleID = pRoleID;
        }
    }

    public final String getRoleName() {
        return mRoleName;
    }

    public final void setRoleName(String pRoleName) {
        this.mRoleName = pRoleName;
    }

    public final String getRoleDescription() {
        return mRoleDescription;
    }

    public final void setRoleDescription(String pRoleDescription) {
        this.mRoleDescription = pRoleDescription;
    }

    public final String getMobile() {
        return mMobile;
    }

    public final void setMobile(String pMobile) {
        this.mMobile = pMobile;
    }

    public final String getEMail() {
        return mEMail;
    }

    public final void setEMail(String pEMail) {
        this.mEMail = pEMail;
    }

    public final String getUser() {
        return mUser;
    }

    public final void setUser(String pUser) {
        this.mUser = pUser;
    }

    public final void setAction(String pAction) {
        this.mAction = pAction;
    }

    public final String getAction() {
        return mAction;
    }

    /**
     * Reads every field from request parameters; a missing text parameter sets its field to null,
     * and a numeric parameter that cannot be parsed is logged and leaves its field unchanged.
     */
    public void setRequestData(HttpServletRequest pReq) {
    	if(mLog.isDebugEnabled())
    		mLog.debug("Inside setRequestData");
        int lRoleID = 0;
        int lAuditID = 0;
        int lReqID = 0;
        
        // Only parameter names are logged, not their values
        if(mLog.isDebugEnabled()){
	        Enumeration lItr = pReq.getParameterNames();
			while (lItr.hasMoreElements()) {
				mLog.debug("Parameter:" + lItr.nextElement().toString());
			}
        }

        try {
        	// ROLEID and AUDITID are parsed in one try block. A non-numeric ROLEID such as "abc"
        	// throws before AUDITID is read, so the audit id is not updated either.
        	if(pReq.getParameter("ROLEID")!=null){
	            lRoleID = Integer.parseInt(pReq.getParameter("ROLEID"));
	            setRoleID(lRoleID);
        	}
        	if(mLog.isDebugEnabled())
        		mLog.debug("inside viewAuditTrail lRoleID" + lRoleID);
        	if(pReq.getParameter("AUDITID")!=null){
        		if(mLog.isDebugEnabled())
        			mLog.debug("inside viewAuditTrail AUDITID" + pReq.getParameter("AUDITID"));
        		lAuditID = Integer.parseInt(pReq.getParameter("AUDITID"));
	            setAuditId(lAuditID);
        	}
        } catch (Exception e) {
        	mLog.fatal("Exception in setRequestData, while getting Role Id, " + e.getMessage());
        }

        mRoleName = getStrParam(pReq, "ROLENAME");
        // The description comes from the GROUPDESCRIPTION parameter, not ROLEDESCRIPTION; setData
        // uses the same key.
        mRoleDescription = getStrParam(pReq, "GROUPDESCRIPTION");
        mEMail = getStrParam(pReq, "EMAIL");
        mMobile = getStrParam(pReq, "MOBILE");
        // The USERIDS value is stored as one trimmed string and is not split here.
        mUser = getStrParam(pReq, "USERIDS");
        mMakerID = getStrParam(pReq, "makerid");
        mCheckerID = getStrParam(pReq, "checkerid");
        
        try{
        	// The request id has its own try block, so a bad reqid cannot undo the role fields
        	// already set above.
        	if(pReq.getParameter("reqid")!=null){
        		lReqID = Integer.parseInt(pReq.getParameter("reqid"));
        		setReqID(lReqID);
            }
        }catch(Exception e){
        	mLog.fatal("Exception in setRequestData, while getting request Id, " + e.getMessage());
        }
        
        if (mLog.isDebugEnabled())
            mLog.debug("Leaving setRequestData " + toString());
    }

    /**
     * Returns null for a missing parameter and a trimmed value otherwise; " admin " becomes
     * "admin", and a blank parameter becomes "" rather than null.
     */
    private String getStrParam(HttpServletRequest pReq, String pParamName) {
        String lParamVal = null;
        lParamVal = pReq.getParameter(pParamName);
        if (lParamVal != null) {
            lParamVal = lParamVal.trim();
        }
        return lParamVal;
    }

    /**
     * Each map value is cast to String. A non-String ROLEID or reqid is caught and logged, but a
     * non-String value under a text key throws ClassCastException out of this method. Unlike
     * setRequestData, nothing is trimmed and AUDITID is not read.
     */
    public void setData(HashMap pDataMap) {
    	if(mLog.isDebugEnabled())
    		mLog.debug("Inside setData");
        int lRoleID = 0;
        int lReqID = 0;
        try {
        	if(pDataMap.get("ROLEID") != null){
	            lRoleID = Integer.parseInt((String) pDataMap.get("ROLEID"));
	            setRoleID(lRoleID);
        	}
        } catch (Exception e) {
        	mLog.fatal("Exception in setRequestData, while getting application Id, " + e.getMessage());
        }

        mRoleName = (String) pDataMap.get("ROLENAME");
        mRoleDescription = (String) pDataMap.get("GROUPDESCRIPTION");
        mEMail = (String) pDataMap.get("EMAIL");
        mMobile = (String) pDataMap.get("MOBILE");
        mUser = (String) pDataMap.get("USERIDS");
        mMakerID = (String) pDataMap.get("makerid");
        mCheckerID = (String) pDataMap.get("checkerid");
        
        try{
            if(pDataMap.get("reqid") != null){
                lReqID = Integer.parseInt((String) pDataMap.get("reqid"));
                setReqID(lReqID);
            }
        }catch(Exception e){
            mLog.fatal("Exception in setRequestData, while getting request Id, " + e.getMessage());
        }
        mLog.debug("Leaving setData " + toString());
    }

    public String getStoreClassName() {
        return mStoreClassName;
    }

    public String getJSPPage() {
        return mJSPPageName;
    }

    public String getSearchPage() {
        return mSearchPageName;
    }

    public String getTableName() {
        return mTableName;
    }

    public final String getMakerID() {
        return mMakerID;
    }

    public final void setMakerID(String pMakerID) {
        this.mMakerID = pMakerID;
    }

    public final String getCheckerID() {
        return mCheckerID;
    }

    public final void setCheckerID(String pCheckerID) {
        this.mCheckerID = pCheckerID;
    }

    public final int getReqID() {
        return mReqID;
    }

    public final void setReqID(int pReqID) {
        if (mReqID >= 0) {
            this.mReqID = pReqID;
        }
    }

    public Date getMakerDate() {
        return mMakerDate;
    }

    public void setMakerDate(Date pMakerDate) {
        this.mMakerDate = pMakerDate;
    }

    public Date getCheckerDate() {
        return mCheckerDate;
    }

    public void setCheckerDate(Date pCheckerDate) {
        this.mCheckerDate = pCheckerDate;
    }

    /**
     * This getter and the other array getters below return the internal arrays themselves, not
     * copies.
     */
    public final String[] getPrimaryFields() {
        return mPrimaryFields;
    }

    public final String[] getDisplayFields() {
        return mDisplayFields;
    }

    public final String[] getPrimaryFieldsReq() {
        return mPrimaryFieldsReq;
    }

    public final String[] getDisplayFieldsReq() {
        return mDisplayFieldsReq;
    }
    
    public final String[] getDisplayFieldsAudit() {
        return mDisplayFieldsAudit;
    }

    public final String[] getPrimaryFieldsAudit() {
        return mPrimaryFieldsAudit;
    }

    public final void setDisplayFields(String[] mDisplayFields) {
        this.mDisplayFields = mDisplayFields;
    }

    public final void setDisplayFieldsReq(String[] mDisplayFieldsReq) {
        this.mDisplayFieldsReq = mDisplayFieldsReq;
    }

    public final String[] getColumnWidths() {
        return mColumnWidths;
    }

    public final void setColumnWidths(String[] mColumnWidths) {
        this.mColumnWidths = mColumnWidths;
    }

    public final String[] getColumnWidthsReq() {
        return mColumnWidthsReq;
    }

    public final void setColumnWidthsReq(String[] mColumnWidthsReq) {
        this.mColumnWidthsReq = mColumnWidthsReq;
    }

    /**
     * Both fill methods write this to the log at the end; it leaves out email, mobile, audit id
     * and action.
     */
    public final String toString() {
        return "WFGroup_Entity [ mReqID= " + mReqID + " mRoleID= " + mRoleID + " mRoleName= " + mRoleName
                + " mRoleDescription = " + mRoleDescription + " mUser=" + mUser + " mMakerID= " + mMakerID
                + " mMakerDate= " + mMakerDate + " mCheckerID= " + mCheckerID + " mCheckerDate= " + mCheckerDate + " ]";
    }

    public List getLangFields() {
        return mLangFields;
    }


    public String[] getColumnWidthsAudit() {
        return mColumnWidthsAudit;
    }
}
