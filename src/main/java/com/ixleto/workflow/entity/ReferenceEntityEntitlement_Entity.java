package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class ReferenceEntityEntitlement_Entity.
 */
public class ReferenceEntityEntitlement_Entity implements IEntity {

	/** The m application id. */
	private int		mApplicationId				= 0;

	/** The m multi ling map. */
	private HashMap	mMultiLingMap				= null;

	/** The m app label. */
	private String	mAppLabel					= "";

	/** The mTable Name for the entity. */
	private static final String     mTableName      = "OW_USERREFENTITY";

	/** The mJSPPage Name for the entity. */
	private String           mJSPPageName    = "WFRefDataEntitlement.jsp";

	/** The mSearchPage Name for the entity. */
	private static final String     mSearchPageName = "WFRefDataEntitlementSearch.jsp";

	/** The mStoreClassName Name for the entity. */
	private static final String     mStoreClassName = "com.ixleto.workflow.store.ReferenceDataEntityEntitlement_store";

	/** The m display fields. */
	private String[]	mDisplayFields				= { "USERID", "ROLEID", "REFERENCEENTITIY_NAMES", "MAKERID", "MAKERDATE", "CHECKERID",
			"CHECKERDATE" };

	/** The m column widths. */
	private String[]	mColumnWidths				= { "10", "10", "25", "10", "15", "15", "15" };

	/** The m column widths req. */
	private String[]	mColumnWidthsReq			= { "10", "10", "10", "25", "15", "15", "15" };

	/** The m primary fields. */
	private String[]	mPrimaryFields				= { "RECORD_ID" };

	/** The m display fields req. */
	private String[]	mDisplayFieldsReq			= { "REQUESTID", "USERID", "ROLEID", "REFERENCEENTITIY_NAMES", "ACTION", "MAKERID", "MAKERDATE" };

	/** The m primary fields req. */
	private static final String[]	mPrimaryFieldsReq			= { "reqid" };

	/** The m log. */
	private static WFLogger	mLog						= WFLogger.getInstance(ReferenceEntityEntitlement_Entity.class.getName());

	/** The m lang fields. */
	private static final List		mLangFields					= Arrays.asList(new String[] { "action" });

	/** The m status. */
	private boolean			mStatus;

	/** The m action. */
	private String			mAction						= null;

	/** The m record id. */
	private int				mRecordId					= 0;

	/** The m req id. */
	private int				mReqID						= 0;

	/** The m user id. */
	private String			mUserId						= "";

	/** The m group id. */
	private String			mGroupId					= "";

	/** The m reference product. */
	private String			mREFERENCEPRODUCT			= "";

	/** The m makerid. */
	private String			mMakerID					= "";

	/** The m authoriser_ id. */
	private String			mAuthoriser_Id				= "";

	/** The m json string. */
	private String			mJsonString					= null;

	/** The m json ref prod. */
	private String			mJsonRefProd				= null;

	/** The m json nonref prod. */
	private String			mJsonNonRefProd				= null;

	/** The m ref product. */
	private ArrayList		mRefProduct					= new ArrayList();

	/** The m selected product. */
	private ArrayList		mSelectedProduct			= new ArrayList();

	/** The m entity value for ref prod list. */
	private ArrayList		mEntityValueForRefProdList	= new ArrayList();

	/** The m entity value for non ref prod list. */
	private ArrayList		mEntityValueForNonRefProdList	= new ArrayList();
	
	/**
	 * gEntityProduct through gAuthorizeProduct are parallel lists filled from SELECTENTITYDATA.
	 * Entry i of each list belongs to the same row.
	 */
	private ArrayList		gEntityProduct	= new ArrayList();
	
	private ArrayList		gCountryProduct	= new ArrayList();
	
	private ArrayList		gLocationProduct	= new ArrayList();
	
	private ArrayList		gBranchProduct	= new ArrayList();
	
	private ArrayList		gAddProduct = new ArrayList();
	
	private ArrayList		gModifyProduct = new ArrayList();
	
	private ArrayList		gViewProduct = new ArrayList();
	
	private ArrayList		gDeleteProduct = new ArrayList();
	
	private ArrayList		gAuthorizeProduct = new ArrayList();

	/** The m non ref product. */
	private ArrayList		mNonRefProductList			= new ArrayList();

	/** The m selected non ref product list. */
	private ArrayList		mSelectedNonRefProductList	= new ArrayList();
	
	/**
	 * These single-row values are set only through their setters and default to "". Request
	 * parsing does not touch them.
	 */
	private String lEntityId = "";
	
	private String lCountryId = "";
	
	private String lBranchId = "";
	
	private String lLocationId = "";
	
	private String lAddRight = "";
	
	private String lEditRight = "";
	
	private String lViewRight = "";
	
	private String lDeleteRight = "";
	
	private String lAuthorizeRight = "";
	
	private String lRefProdId = "";
	
	int lRoleId = 0;
	
	private String lEntityLabel = "";
	
	private String lCountryName = "";
	
	private String lLocationName = "";
	
	private String lBranchName = "";
	
	private String mEntityProduct = null;
    
	private String mCountryProduct = null;
    
	private String mLocationProduct = null;
    
	private String mBranchProduct = null;

	private String mAddProduct = null;

	private String mModifyProduct = null;

	private String mViewProduct = null;

	private String mDeleteProduct = null;

	private String mAuthorizeProduct = null;
	

	/**
	 * These maps stay null until their setters are called. Nothing in setRequestData or setData
	 * fills them.
	 */
	private HashMap mEntityCountryValues = null;
	
	private HashMap mCountryLocationValues = null;
	
	private HashMap mLocationBranchValues = null;
	
	private HashMap mCountryBranchValues = null;
	
	/** mAuthorised_Date. */
	private Date           mAuthorised_Date   = null;
	
	/** mMakerDate. */
	private Date           mMakerDate   = null;
	
	
	/**
	 * A fresh row set is created for each instance, so getEntity returns null only after
	 * setEntity(null).
	 */
	WFCachedRowSet mEntityName = new WFCachedRowSet();

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ixleto.workflow.entity.IEntity#setRequestData(javax.servlet.http.
	 * HttpServletRequest)
	 */
	/**
	 * Sets the request data.
	 * 
	 * @param pReq
	 *            the new request data
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setRequestData(HttpServletRequest pReq) {
		String lJsonString = null;
		String lJsonRefProd = null;
		String lJSonNonRefProd = null;

		String lJsonEntityProd = null;
		String lJsonCountryProd = null;
		String lJsonLocationProd = null;
		String lJsonBranchProd = null;

		String lJsonAddProd = null;
		String lJsonModifyProd = null;
		String lJsonViewProd = null;
		String lJsonDeleteProd = null;
		String lJsonAuthorizeProd = null;

		JSONArray lRefSelectedProd = null;
		JSONArray lNonRefSelectedProd = null;
		
		JSONArray lEntity = null;
		JSONArray lCountry = null;
		JSONArray lLocation = null;
		JSONArray lBranch = null;
		JSONArray lAdd = null;
		JSONArray lModify = null;
		JSONArray lDelete = null;
		JSONArray lView = null;
		JSONArray lAuthorize = null;


		ArrayList aRefSelectedProduct = new ArrayList();
		ArrayList aNonRefSelectedProductList = new ArrayList();
		
		ArrayList aEntity = new ArrayList();
		ArrayList aCountry = new ArrayList();
		ArrayList aLocation = new ArrayList();
		ArrayList aBranch = new ArrayList();
		ArrayList aAdd = new ArrayList();
		ArrayList aModify = new ArrayList();
		ArrayList aView = new ArrayList();
		ArrayList aDelete = new ArrayList();
		ArrayList aAuthorize = new ArrayList();

		int lReqID = 0;
		int lRecordId = 0;

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside setRequestData");
			Enumeration lItr = pReq.getParameterNames();
			String lParam = null;
			while (lItr.hasMoreElements()) {
				lParam = lItr.nextElement().toString();
				mLog.debug("Parameter:" + lParam + " , Value:" + pReq.getParameter(lParam));
			}
		}

		// Get the Request ID from the Parameter Map.
		try {
			// If reqid is present but not numeric, the failure is logged and mReqID keeps its
			// previous value, which is 0 on a fresh instance.
			if (null != pReq.getParameter("reqid")) {
				lReqID = Integer.parseInt(pReq.getParameter("reqid"));
				setReqID(lReqID);
			}
		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting request Id, " + e.getMessage());
		}

		// An absent parameter sets the field to null, not "", and replaces any earlier value. A
		// present value is trimmed.
		mMakerID = getStrParamFromRequest(pReq, "makerid");
		mAuthoriser_Id = getStrParamFromRequest(pReq, "checkerid");

		// GET Where clause
		lJsonString = pReq.getParameter("WHERE");
		if (mLog.isDebugEnabled()) {
			mLog.debug("ReferenceEntityEntitlement_Entity - WHERECLAUSEDATA : " + lJsonString);
		}
		// The WHERE text is stored as raw JSON text and is not parsed here.
		setJsonString(lJsonString);

		lJsonRefProd = pReq.getParameter("REFPRODUCT");
		if (mLog.isDebugEnabled()) {
			mLog.debug("ReferenceEntityEntitlement_Entity - REFPRODUCT : " + lJsonRefProd);
		}
		setJsonRefProd(lJsonRefProd);

		lJSonNonRefProd = pReq.getParameter("NONREFPRODUCT");
		if (mLog.isDebugEnabled()) {
			mLog.debug("ReferenceEntityEntitlement_Entity - NONREFPRODUCT : " + lJSonNonRefProd);
		}
		setJsonNonRefProd(lJSonNonRefProd);

		// USERID and ROLEID are trimmed strings. ROLEID goes into mGroupId, not into the int
		// lRoleId.
		mUserId = getStrParamFromRequest(pReq, "USERID");
		mGroupId = getStrParamFromRequest(pReq, "ROLEID");

		
		try {
			// Same rule as reqid: a non-numeric RECORD_ID is logged and mRecordId is left as it
			// was.
			if (null != pReq.getParameter("RECORD_ID")) {
				lRecordId = Integer.parseInt(pReq.getParameter("RECORD_ID"));
				setRecordId(lRecordId);
			}
		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting setRecordId Id, " + e.getMessage());
		}
		
		lJsonEntityProd = pReq.getParameter("SELECTENTITYDATA");
		if (mLog.isDebugEnabled()) {
			mLog.debug("ReferenceEntityEntitlement_Entity - SELECTENTITYDATA : " + lJsonEntityProd);
		}

		try {
            // Each array element is one row and adds exactly one entry to each of the nine lists,
            // so index i means the same row in all of them. A null or empty parameter gives no
            // rows. An element that is not a JSON object makes getJSONObject throw, which abandons
            // the whole block.
            JSONArray jsonArray = (lJsonEntityProd != null && !"".equals(lJsonEntityProd)) ? new JSONArray(lJsonEntityProd) : null;
            JSONObject jsonObject;
            if (jsonArray != null) {
                
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    // getJSONData returns "" for a missing key, which keeps the nine lists the
                    // same length. For example, {"mEntity":"E1","mCountry":"C1"} adds "E1" and
                    // "C1" to the first two lists and "" to the other seven.
                    aEntity.add(getJSONData(jsonObject, "mEntity"));
                    aCountry.add(getJSONData(jsonObject, "mCountry"));
                    aLocation.add(getJSONData(jsonObject, "mLocation"));
                    aBranch.add(getJSONData(jsonObject, "mBranch"));
                    aAdd.add(getJSONData(jsonObject, "mAdd"));
                    aModify.add(getJSONData(jsonObject, "mModify"));
                    aDelete.add(getJSONData(jsonObject, "mDelete"));
                    aView.add(getJSONData(jsonObject, "mView"));
                    aAuthorize.add(getJSONData(jsonObject, "mAuth"));
                }
            }
		
			// Selected reference products are read from the "mRefProd" array inside the REFPRODUCT
			// object, and non-reference products from "mSelectedNonRefProd" inside NONREFPRODUCT.
			lRefSelectedProd = getJsonRightValue(lJsonRefProd, "mRefProd");

			if (lRefSelectedProd != null) {
				for (int lCount = 0; lCount < lRefSelectedProd.length(); lCount++) {
					aRefSelectedProduct.add(lRefSelectedProd.getString(lCount));					
				}
			}

			lNonRefSelectedProd = getJsonRightValue(lJSonNonRefProd, "mSelectedNonRefProd");

			if (lNonRefSelectedProd != null) {
				for (int lCnt = 0; lCnt < lNonRefSelectedProd.length(); lCnt++) {
					
					aNonRefSelectedProductList.add(lNonRefSelectedProd.getString(lCnt));					
				}
			}
			
			
			// These setters run only after all three JSON inputs have parsed. A parse failure in
			// SELECTENTITYDATA, REFPRODUCT or NONREFPRODUCT jumps to the catch, so none of the
			// eleven lists is replaced and each keeps its previous contents. When all inputs
			// parse, every list is replaced, and a null or empty input gives an empty list.
			setEntityProductList(aEntity);
			setCountryProductList(aCountry);
			setLocationProductList(aLocation);
			setBranchProductList(aBranch);
			setAddProductList(aAdd);
			setModifyProductList(aModify);
			setDeleteProductList(aDelete);
			setViewProductList(aView);
			setAuthorizeProductList(aAuthorize);
			
			setSelectedProduct(aRefSelectedProduct);					// mSelectedProduct
			setSelectedNonRefProduct(aNonRefSelectedProductList);

		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while parsing selected product data, " + e.getMessage(), e);
		}
	}

	/**
	 * Returns "" when the object is null, the key is absent, or getString fails for any reason.
	 * The failure is swallowed without logging, so an empty entry cannot be told apart from a
	 * missing key.
	 */
	private String getJSONData(JSONObject pJsonObject, String pParam) {
        String lValue = "";
        try {
            if (pJsonObject == null) {
                return lValue;
            }
            lValue = pJsonObject.getString(pParam);
        } catch (Exception e) {
        }
        return lValue;
    }
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ixleto.workflow.entity.IEntity#setData(java.util.HashMap)
	 */
	/**
	 * Sets the data.
	 * 
	 * @param pDataMap
	 *            the p data map
	 */
	@Override
	public void setData(HashMap pDataMap) {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside setData");
		}

		int lReqID = 0;
	    int lRecordId = 0;
		
		

		try {
			// If USERID is absent, toString throws before the assignment, so mUserId keeps its
			// previous value and only a log line records the failure.
			mUserId = pDataMap.get("USERID").toString();
			System.out.println("checking the userId "+mUserId);
			setUserId(mUserId);
		} catch (Exception e) {
			mLog.fatal("Exception in setData, while getting user Id, " + e.getMessage());
		}

		try {
			if (null != pDataMap.get("reqid")) {
				// The value is converted with toString before parsing, so both an Integer and a
				// numeric String work: Integer 42 becomes "42" and then 42. If parsing fails,
				// mReqID keeps its previous value.
				lReqID = Integer.parseInt(pDataMap.get("reqid").toString());
				setReqID(lReqID);
			}
		} catch (Exception e) {
			mLog.fatal("Exception in setData, while getting request Id, " + e.getMessage());
		}

		// An absent key sets the field to null. A value that is not a String throws
		// ClassCastException, which is not caught here and leaves setData.
		mMakerID = (String) pDataMap.get("makerid");
		mAuthoriser_Id = (String) pDataMap.get("checkerid");

		try {
            if (null != pDataMap.get("RECORD_ID")) {
                lRecordId = Integer.parseInt(pDataMap.get("RECORD_ID").toString());
                setRecordId(lRecordId);
            }
        } catch (Exception e) {
            mLog.fatal("Exception in setData, while getting RECORD_ID Id, " + e.getMessage());
        }

		// The message is built even when debug is off, because there is no isDebugEnabled guard.
		mLog.debug("Leaving setData " + toString());
	}

	/**
	 * Gets the store class name.
	 * 
	 * @return the store class name
	 */
	@Override
	public String getStoreClassName() {
		// Returns the class name the workflow uses to load the store for this entity. The value is
		// a fixed constant.
		return mStoreClassName;
	}

	/**
	 * Names the table this entity maps to. The value is a fixed constant.
	 */
	@Override
	public String getTableName() {
		return mTableName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixleto.workflow.entity.IEntity#getReqID()
	 */
	/**
	 * Gets the req id.
	 * 
	 * @return the req id
	 */
	@Override
	public final int getReqID() {
		return mReqID;
	}

	/**
	 * Sets the req id.
	 * 
	 * @param pReqID
	 *            the new req id
	 */
	public final void setReqID(int pReqID) {
		// The guard tests the current mReqID, not pReqID. A negative value passed in is stored,
		// and after that every later call leaves mReqID unchanged.
		if (mReqID >= 0) {
			mReqID = pReqID;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixleto.workflow.entity.IEntity#getMakerID()
	 */
	/**
	 * Gets the maker id.
	 * 
	 * @return the maker id
	 */
	@Override
	public final String getMakerID() {
		return mMakerID;
	}

	/**
	 * Sets the maker id.
	 * 
	 * @param pMakerID
	 *            the new maker id
	 */
	@Override
	public final void setMakerID(String pMakerID) {
		mMakerID = pMakerID;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixleto.workflow.entity.IEntity#getCheckerID()
	 */
	/**
	 * Gets the checker id.
	 * 
	 * @return the checker id
	 */
	@Override
	public final String getCheckerID() {
		// Holds the "checkerid" value taken from the request or the data map.
		return mAuthoriser_Id;
	}

	/**
	 * Sets the checker id.
	 * 
	 * @param pCheckerID
	 *            the new checker id
	 */
	@Override
	public final void setCheckerID(String pCheckerID) {
		mAuthoriser_Id = pCheckerID;
	}
	
	@Override
    public java.sql.Date getMakerDate() {
        return mMakerDate;
    }

    @Override
    public void setMakerDate(java.sql.Date pMakerDate) {
        mMakerDate = pMakerDate;
    }

    @Override
    public java.sql.Date getCheckerDate() {
        return mAuthorised_Date;
    }

    /**
     * The checker date is held in mAuthorised_Date and returned by getCheckerDate.
     */
    public void setCheckerDate(java.sql.Date pCheckerDate) {
        mAuthorised_Date = pCheckerDate;
    }
	/**
	 * Gets the display fields.
	 * 
	 * @return the display fields
	 */
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixleto.workflow.entity.IEntity#getDisplayFields()
	 */
	@Override
	public final String[] getDisplayFields() {
		// The internal array itself is returned, so changes made by the caller alter this entity's
		// column set.
		return mDisplayFields;
	}

	/**
	 * Gets the display fields req.
	 * 
	 * @return the display fields req
	 */
	@Override
	public final String[] getDisplayFieldsReq() {
		return mDisplayFieldsReq;
	}
	
	@Override
    public String[] getDisplayFieldsAudit() {        
        // No audit columns are supplied. This method, getPrimaryFieldsAudit and
        // getColumnWidthsAudit all return null.
        return null;
    }
    
	
	@Override
    public String[] getPrimaryFieldsAudit() {        
        return null;
    }

	/**
	 * Gets the primary fields.
	 * 
	 * @return the primary fields
	 */
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixleto.workflow.entity.IEntity#getPrimaryFields()
	 */
	@Override
	public final String[] getPrimaryFields() {
		return mPrimaryFields;
	}

	/**
	 * Gets the primary fields req.
	 * 
	 * @return the primary fields req
	 */
	@Override
	public final String[] getPrimaryFieldsReq() {
		return mPrimaryFieldsReq;
	}

	/**
	 * Sets the display fields.
	 * 
	 * @param pDisplayFields
	 *            the new display fields
	 */
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ixleto.workflow.entity.IEntity#setDisplayFields(java.lang.String[])
	 */
	@Override
	public final void setDisplayFields(String pDisplayFields[]) {
		// The array is stored as given, with no length check. A caller that changes the fields
		// must also supply widths of the same length.
		mDisplayFields = pDisplayFields;
	}

	/**
	 * Sets the display fields req.
	 * 
	 * @param pDisplayFieldsReq
	 *            the new display fields req
	 */
	@Override
	public final void setDisplayFieldsReq(String pDisplayFieldsReq[]) {
		mDisplayFieldsReq = pDisplayFieldsReq;
	}
	
	@Override
    public String[] getColumnWidthsAudit() {        
        return null;
    }

	/**
	 * Gets the column widths.
	 * 
	 * @return the column widths
	 */
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixleto.workflow.entity.IEntity#getColumnWidths()
	 */
	@Override
	public final String[] getColumnWidths() {
		// The widths pair by index with getDisplayFields. The seven default widths add up to
		// 10+10+25+10+15+15+15 = 100.
		return mColumnWidths;
	}

	/**
	 * Sets the column widths.
	 * 
	 * @param pColumnWidths
	 *            the new column widths
	 */
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ixleto.workflow.entity.IEntity#setColumnWidths(java.lang.String[])
	 */
	@Override
	public final void setColumnWidths(String pColumnWidths[]) {
		mColumnWidths = pColumnWidths;
	}

	/**
	 * Gets the column widths req.
	 * 
	 * @return the column widths req
	 */
	@Override
	public final String[] getColumnWidthsReq() {
		// The widths pair by index with getDisplayFieldsReq. Here the 25 sits at index 3, matching
		// REFERENCEENTITIY_NAMES in that list, and the total is again 100.
		return mColumnWidthsReq;
	}

	/**
	 * Sets the column widths req.
	 * 
	 * @param pColumnWidthsReq
	 *            the new column widths req
	 */
	@Override
	public final void setColumnWidthsReq(String pColumnWidthsReq[]) {
		mColumnWidthsReq = pColumnWidthsReq;
	}

	/**
	 * Sets the action.
	 * 
	 * @param pAction
	 *            the new action
	 */
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixleto.workflow.entity.IEntity#setAction(java.lang.String)
	 */
	@Override
	public final void setAction(String pAction) {
		mAction = pAction;
	}

	/**
	 * Gets the action.
	 * 
	 * @return the action
	 */
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixleto.workflow.entity.IEntity#getAction()
	 */
	@Override
	public final String getAction() {
		return mAction;
	}

	/**
	 * Sets the user id.
	 * 
	 * @param id
	 *            the new user id
	 */
	public void setUserId(String id) {
		mUserId = id;
	}

	/**
	 * Gets the user id.
	 * 
	 * @return the user id
	 */
	public String getUserId() {
		return mUserId;
	}

	/**
	 * Sets the group id.
	 * 
	 * @param id
	 *            the new group id
	 */
	public void setGroupId(String id) {
		mGroupId = id;
	}

	/**
	 * Gets the group id.
	 * 
	 * @return the group id
	 */
	public String getGroupId() {
		return mGroupId;
	}

	/**
	 * Sets the record id.
	 * 
	 * @param id
	 *            the new record id
	 */
	public void setRecordId(int id) {
		mRecordId = id;
	}

	/**
	 * Gets the record id.
	 * 
	 * @return the record id
	 */
	public int getRecordId() {
		return mRecordId;
	}

	/**
	 * Sets the json string.
	 * 
	 * @param pJsonString
	 *            the new json string
	 */
	public void setJsonString(String pJsonString) {
		mJsonString = pJsonString;
	}

	/**
	 * Gets the json string.
	 * 
	 * @return the json string
	 */
	public String getJsonString() {
		if (mLog.isDebugEnabled()) {
			mLog.debug("mJsonString ::: " + mJsonString);
		}
		return mJsonString;
	}

	/**
	 * Sets the json ref prod.
	 * 
	 * @param pJsonStringProd
	 *            the new json ref prod
	 */
	public void setJsonRefProd(String pJsonStringProd) {
		mJsonRefProd = pJsonStringProd;
	}

	/**
	 * Gets the json ref prod.
	 * 
	 * @return the json ref prod
	 */
	public String getJsonRefProd() {
		if (mLog.isDebugEnabled()) {
			mLog.debug("mJsonString ::: " + mJsonRefProd);
		}
		return mJsonRefProd;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixleto.workflow.entity.IEntity#getLangFields()
	 */
	@Override
	public List getLangFields() {
		// Returns null. Callers must handle a null list.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixleto.workflow.entity.IEntity#getJSPPage()
	 */
	@Override
	public String getJSPPage() {
		return mJSPPageName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixleto.workflow.entity.IEntity#getSearchPage()
	 */
	@Override
	public String getSearchPage() {
		return mSearchPageName;
	}

	/**
	 * Gets the str param from request.
	 * 
	 * @param pRequest
	 *            the request
	 * @param pParam
	 *            the a param
	 * @return the str param from request
	 */
	private String getStrParamFromRequest(HttpServletRequest pRequest, String pParam) {
		// Returns null when the request or name is null or the parameter is absent. Otherwise it
		// returns the value trimmed, so " u1 " becomes "u1" and a blank value becomes "".
		String lStrValue = null;

		if (pRequest == null || pParam == null) {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving getStrParamFromRequest as Request or Param is null");
			}
			return lStrValue;
		}
		lStrValue = pRequest.getParameter(pParam);
		if (lStrValue != null) {
			lStrValue = lStrValue.trim();
		}

		return lStrValue;
	}

	/**
	 * Gets the int param from request.
	 * 
	 * @param pRequest
	 *            the request
	 * @param pParam
	 *            the a param
	 * @param pDefaultValue
	 *            the a default value
	 * @return the int param from request
	 */
	private int getIntParamFromRequest(HttpServletRequest pRequest, String pParam, int pDefaultValue) {
		// Returns pDefaultValue when the request or name is null, the parameter is absent, or the
		// trimmed text is not an int. For example, " 12 " gives 12, and "12a" gives the default
		// with a log entry.
		String lStrValue = null;
		int lValue = pDefaultValue;

		if (pRequest == null || pParam == null) {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving getStrParamFromRequest as Request or Param is null");
			}
			return lValue;
		}
		lStrValue = pRequest.getParameter(pParam);
		try {
			if (lStrValue != null) {
				lStrValue = lStrValue.trim();
				lValue = Integer.parseInt(lStrValue);
			}
		} catch (Exception e) {
			mLog.fatal("Exception while getting the parameter value for " + pParam, e);
		}
		return lValue;
	}

	/**
	 * Sets the ref product.
	 * 
	 * @param pRefProduct
	 *            the new ref product
	 */
	public final void setRefProduct(ArrayList pRefProduct) {
		// setRequestData does not fill the reference product list; only this setter does.
		this.mRefProduct = pRefProduct;
		if (mLog.isDebugEnabled()) {
			mLog.debug("mRefProduct mGridElement is" + mRefProduct);
		}
	}

	/**
	 * Gets the ref product.
	 * 
	 * @return the ref product
	 */
	public final ArrayList getRefProduct() {
		if (mLog.isDebugEnabled()) {
			mLog.debug("mRefProduct is" + mRefProduct);
		}
		return mRefProduct;
	}

	public final void setEntity(WFCachedRowSet pEntityName) {
		this.mEntityName = pEntityName;
		if (mLog.isDebugEnabled()) {
			mLog.debug("mRefProduct mGridElement is" + mEntityName);
		}
	}

	/**
	 * Gets the entity row set.
	 * 
	 * @return the entity row set
	 */
	public final WFCachedRowSet getEntity() {
		if (mLog.isDebugEnabled()) {
			mLog.debug("mRefProduct is" + mEntityName);
		}
		return mEntityName;
	}
	/**
	 * Sets the selected product.
	 * 
	 * @param pSelectedProduct
	 *            the new selected product
	 */
	public void setSelectedProduct(ArrayList pSelectedProduct) {
		// setRequestData replaces this list on every successful parse. The list comes from the
		// "mRefProd" array.
		this.mSelectedProduct = pSelectedProduct;
		if (mLog.isDebugEnabled()) {
			mLog.debug("mDefaultProduct mGridElement is" + mSelectedProduct);
		}
	}

	/**
	 * Gets the selected product.
	 * 
	 * @return the selected product
	 */
	public ArrayList getSelectedProduct() {
		if (mLog.isDebugEnabled()) {
			mLog.debug("mDefaultProduct is" + mSelectedProduct);
		}
		return mSelectedProduct;
	}

	/**
	 * Sets the entity product list.
	 * 
	 * @param pDefaultProduct
	 *            the new entity product list
	 */
	public void setEntityProductList(ArrayList pDefaultProduct) {
		// Replaces the list reference. The caller's list is kept, not copied.
		this.gEntityProduct = pDefaultProduct;
		if (mLog.isDebugEnabled()) {
		    mLog.debug("gEntityProduct "+gEntityProduct); 
		}
	}
	
	/**
	 * Entry i of this list lines up with entry i of the country, location, branch and rights
	 * lists. The returned list is the stored one, not a copy.
	 */
	public ArrayList getEntityProductList() {
		if (mLog.isDebugEnabled()) {
			mLog.debug("gEntityProduct is" + gEntityProduct);
		}
		return gEntityProduct;
	}
	
	public void setCountryProductList(ArrayList pDefaultProduct) {
		this.gCountryProduct = pDefaultProduct;
		if (mLog.isDebugEnabled()) {
		    mLog.debug("gCountryProduct "+gCountryProduct); 
		}
	}
	
	public ArrayList getCountryProductList() {
		if (mLog.isDebugEnabled()) {
			mLog.debug("gCountryProduct is" + gCountryProduct);
		}
		return gCountryProduct;
	}
	public void setLocationProductList(ArrayList pDefaultProduct) {
		this.gLocationProduct = pDefaultProduct;
		if (mLog.isDebugEnabled()) {
			mLog.debug("gLocationProduct is" + gLocationProduct);
		}
	}
	
	public ArrayList getLocationProductList() {
		if (mLog.isDebugEnabled()) {
			mLog.debug("gLocationProduct is" + gLocationProduct);
		}
		return gLocationProduct;
	}
	
	public void setBranchProductList(ArrayList pDefaultProduct) {
		this.gBranchProduct = pDefaultProduct;
		if (mLog.isDebugEnabled()) {
			mLog.debug("gBranchProduct is" + gBranchProduct);
		}
	}
	
	public ArrayList getBranchProductList() {
		if (mLog.isDebugEnabled()) {
			mLog.debug("gBranchProduct is" + gBranchProduct);
		}
		return gBranchProduct;
	}
	
   public void setAddProductList(ArrayList pDefaultProduct) {
		this.gAddProduct = pDefaultProduct;
		if (mLog.isDebugEnabled()) {
			mLog.debug("gAddProduct is" + gAddProduct);
		}
	}
	
	public ArrayList getAddProductList() {
		if (mLog.isDebugEnabled()) {
			mLog.debug("gAddProduct is" + gAddProduct);
		}
		return gAddProduct;
	}
	
	public void setModifyProductList(ArrayList pDefaultProduct) {
		this.gModifyProduct = pDefaultProduct;
		if (mLog.isDebugEnabled()) {
			mLog.debug("gModifyProduct is" + gModifyProduct);
		}
	}
	
	public ArrayList getModifyProductList() {
		if (mLog.isDebugEnabled()) {
			mLog.debug("gModifyProduct is" + gModifyProduct);
		}
		return gModifyProduct;
	}
	public void setViewProductList(ArrayList pDefaultProduct) {
		this.gViewProduct = pDefaultProduct;
		if (mLog.isDebugEnabled()) {
			mLog.debug("gViewProduct is" + gViewProduct);
		}
	}
	
	public ArrayList getViewProductList() {
		if (mLog.isDebugEnabled()) {
			mLog.debug("gViewProduct is" + gViewProduct);
		}
		return gViewProduct;
	}
	
	public void setDeleteProductList(ArrayList pDefaultProduct) {
		this.gDeleteProduct = pDefaultProduct;
		if (mLog.isDebugEnabled()) {
		    mLog.debug("gDeleteProduct  "+gDeleteProduct); 
		}
	}
	
	public ArrayList getDeleteProductList() {
		if (mLog.isDebugEnabled()) {
			mLog.debug("gDeleteProduct is" + gDeleteProduct);
		}
		return gDeleteProduct;
	}
	public void setAuthorizeProductList(ArrayList pDefaultProduct) {
		this.gAuthorizeProduct = pDefaultProduct;
		if (mLog.isDebugEnabled()) {
			mLog.debug("gAuthorizeProduct is" + gAuthorizeProduct);
		}
	}
	
	public ArrayList getAuthorizeProductList() {
		if (mLog.isDebugEnabled()) {
			mLog.debug("gAuthorizeProduct is" + gAuthorizeProduct);
		}
		return gAuthorizeProduct;
	}
	
	public void setEntityCountryValues(HashMap pDefaultProduct) {
		this.mEntityCountryValues = pDefaultProduct;
		if (mLog.isDebugEnabled()) {
			mLog.debug("mEntityCountryValues is" + mEntityCountryValues);
		}
	}
	/**
	 * May return null when setEntityCountryValues has not been called.
	 */
	public HashMap getEntityCountryValues() {
		if (mLog.isDebugEnabled()) {
			mLog.debug("mEntityCountryValues is" + mEntityCountryValues);
		}
		return mEntityCountryValues;
	}
	
	public void setCountryLocationValues(HashMap pDefaultProduct) {
		this.mCountryLocationValues = pDefaultProduct;
		if (mLog.isDebugEnabled()) {
			mLog.debug("mCountryLocationValues is" + mCountryLocationValues);
		}
	}
	public HashMap getCountryLocationValues() {
		if (mLog.isDebugEnabled()) {
			mLog.debug("mCountryLocationValues is" + mCountryLocationValues);
		}
		return mCountryLocationValues;
	}
	public void setLocationBranchValues(HashMap pDefaultProduct) {
		this.mLocationBranchValues = pDefaultProduct;
		if (mLog.isDebugEnabled()) {
			mLog.debug("mLocationBranchValues is" + mLocationBranchValues);
		}
	}
	public HashMap getLocationBranchValues() {
		if (mLog.isDebugEnabled()) {
			mLog.debug("mLocationBranchValues is" + mLocationBranchValues);
		}
		return mLocationBranchValues;
	}
	public void setCountryBranchValues(HashMap pDefaultProduct) {
		this.mCountryBranchValues = pDefaultProduct;
		if (mLog.isDebugEnabled()) {
			mLog.debug("mCountryBranchValues is" + mCountryBranchValues);
		}
	}
	public HashMap getCountryBranchValues() {
		if (mLog.isDebugEnabled()) {
			mLog.debug("mCountryBranchValues is" + mCountryBranchValues);
		}
		return mCountryBranchValues;
	}
	/**
	 * Expects the text of a JSON object whose named key holds an array. For example,
	 * {"mRefProd":["A","B"]} with value "mRefProd" returns ["A","B"]. Null or empty text returns
	 * an empty array rather than null. If the key is missing or is not an array, org.json throws
	 * JSONException, which the caller's catch handles.
	 */
	@SuppressWarnings("unused")
	private JSONArray getJsonRightValue(String JsonObject, String value) throws JSONException {
		String lJsonText = "";
		JSONObject jsonObject = null;
		JSONArray list = null;
		list = new JSONArray();
		lJsonText = JsonObject;

		if (mLog.isDebugEnabled()) {
			mLog.debug("lJsonText ::: " + lJsonText + "value " + value);
		}

		if (lJsonText != null && !"".equals(lJsonText)) {
			jsonObject = new JSONObject(lJsonText);

			if (mLog.isDebugEnabled()) {
				mLog.debug("jsonObject ::: " + jsonObject);
			}
			list = jsonObject.getJSONArray(value);

			if (mLog.isDebugEnabled()) {
				mLog.debug("larrlist ::: " + list);
			}
		}
		// For any non-null array the condition is true, so an empty array is returned as it is.
		if (list != null && !"".equals(list)) {

			return list;
		}

		return null;
	}

	/**
	 * Sets the non ref product map.
	 * 
	 * @param pNonRefProduct
	 *            the non ref product
	 */
	public void setNonRefProductMap(ArrayList pNonRefProduct) {
		// Despite the name, this stores a list, which getNonRefProductMap returns unchanged.
		this.mNonRefProductList = pNonRefProduct;
		if (mLog.isDebugEnabled()) {
		    mLog.debug("mNonRefProductList is" + mNonRefProductList); 
		}
	}

	/**
	 * Gets the non ref product map.
	 * 
	 * @return the non ref product map
	 */
	public ArrayList getNonRefProductMap() {
		if (mLog.isDebugEnabled()) {
			mLog.debug("mNonRefProductList is" + mNonRefProductList);
		}
		return mNonRefProductList;
	}

	/**
	 * Sets the selected non ref product.
	 * 
	 * @param pSelectedNonRefProduct
	 *            the new selected non ref product
	 */
	public void setSelectedNonRefProduct(ArrayList pSelectedNonRefProduct) {
		this.mSelectedNonRefProductList = pSelectedNonRefProduct;
		if (mLog.isDebugEnabled()) {
			mLog.debug("mSelectedNonRefProductList is" + mSelectedNonRefProductList);
		}
	}

	/**
	 * Gets the selected non ref product.
	 * 
	 * @return the selected non ref product
	 */
	public ArrayList getSelelctedNonRefProduct() {
		// Reads the list stored by setSelectedNonRefProduct, which setRequestData fills from
		// NONREFPRODUCT.
		if (mLog.isDebugEnabled()) {
			mLog.debug("mSelectedNonRefProductList is" + mSelectedNonRefProductList);
		}
		return mSelectedNonRefProductList;
	}

	/**
	 * Sets the json non ref prod.
	 * 
	 * @param pJsonNonRefStringProd
	 *            the new json non ref prod
	 */
	public void setJsonNonRefProd(String pJsonNonRefStringProd) {
		mJsonNonRefProd = pJsonNonRefStringProd;
	}

	/**
	 * Gets the json non ref prod.
	 * 
	 * @return the json non ref prod
	 */
	public String getJsonNonRefProd() {
		if (mLog.isDebugEnabled()) {
			mLog.debug("mJsonNonRefProd ::: " + mJsonNonRefProd);
		}
		return mJsonNonRefProd;
	}

	/**
	 * Sets the checks if is entity value for ref prod.
	 * 
	 * @param pIsEntityValueForRefProdList
	 *            the new checks if is entity value for ref prod
	 */
	public void setIsEntityValueForRefProd(ArrayList pIsEntityValueForRefProdList) {
		// Stored as given. Request parsing does not fill this list.
		this.mEntityValueForRefProdList = pIsEntityValueForRefProdList;
		if (mLog.isDebugEnabled()) {
			mLog.debug("mEntityValueForRefProdList is" + mEntityValueForRefProdList);
		}
	}

	/**
	 * Gets the checks if is entity value for ref prod.
	 * 
	 * @return the checks if is entity value for ref prod
	 */
	public ArrayList getIsEntityValueForRefProd() {
		if (mLog.isDebugEnabled()) {
			mLog.debug("mEntityValueForRefProdList is" + mEntityValueForRefProdList);
		}
		return mEntityValueForRefProdList;
	}

	/**
	 * Sets the checks if is entity value for non ref prod.
	 * 
	 * @param pEntityValueForNonRefProdList
	 *            the new checks if is entity value for non ref prod
	 */
	public void setIsEntityValueForNonRefProd(ArrayList pEntityValueForNonRefProdList) {
		// Stored as given. Request parsing does not fill this list.
		this.mEntityValueForNonRefProdList = pEntityValueForNonRefProdList;
		if (mLog.isDebugEnabled()) {
			mLog.debug("mEntityValueForNonRefProdList is" + mEntityValueForNonRefProdList);
		}
	}

	/**
	 * Gets the checks if is entity value for non ref prod.
	 * 
	 * @return the checks if is entity value for non ref prod
	 */
	public ArrayList getIsEntityValueForNonRefProd() {
		if (mLog.isDebugEnabled()) {
			mLog.debug("mEntityValueForNonRefProdList is" + mEntityValueForNonRefProdList);
		}
		return mEntityValueForNonRefProdList;
	}
	
	public String getEntityLabel() {
		return lEntityLabel;
	}

	public void setEntityLabel(String entityLabel) {
		this.lEntityLabel = entityLabel;
	}

	public String getCountryName() {
		return lCountryName;
	}

	public void setCountryName(String countryName) {
		this.lCountryName = countryName;
	}

	public String getLocationName() {
		return lLocationName;
	}

	public void setLocationName(String locationName) {
		this.lLocationName = locationName;
	}

	public String getBranchName() {
		return lBranchName;
	}

	public void setBranchName(String branchName) {
		this.lBranchName = branchName;
	}

	/**
	 * setRequestData never sets this value; ROLEID from the request is stored in mGroupId instead.
	 * It stays 0 unless setRoleId is called.
	 */
	public int getRoleId() {
		return lRoleId;
	}

	public void setRoleId(int lRoleId) {
		this.lRoleId = lRoleId;
	}

	public String getRefProdId() {
		return lRefProdId;
	}
	
	public void setRefProdId(String lRefProdId) {
		this.lRefProdId = lRefProdId;
	}
	
	public String getEntityId() {
		return lEntityId;
	}

	public void setEntityId(String lEntityId) {
		this.lEntityId = lEntityId;
	}

	public String getCountryId() {
		return lCountryId;
	}
	
	public void setCountryId(String lCountryId) {
		this.lCountryId = lCountryId;
	}
	
	public String getBranchId() {
		return lBranchId;
	}

	public void setBranchId(String lBranchId) {
		this.lBranchId = lBranchId;
	}
	
	public String getLocationId() {
		return lLocationId;
	}

	public void setLocationId(String lLocationId) {
		this.lLocationId = lLocationId;
	}
	
	public String getAddRight() {
		return lAddRight;
	}
	
	public void setAddRight(String lAddRight) {
		this.lAddRight = lAddRight;
	}
	
	public String getEditRight() {
		return lEditRight;
	}
	
	public void setEditRight(String lEditRight) {
		this.lEditRight = lEditRight;
	}
	
	public String getViewRight() {
		return lViewRight;
	}
	
	public void setViewRight(String lViewRight) {
		this.lViewRight = lViewRight;
	}
	
	public String getDeleteRight() {
		return lDeleteRight;
	}
	
	public void setDeleteRight(String lDeleteRight) {
		this.lDeleteRight = lDeleteRight;
	}
	
	public String getAuthorizeRight() {
		return lAuthorizeRight;
	}
	
	public void setAuthorizeRight(String lAuthorizeRight) {
		this.lAuthorizeRight = lAuthorizeRight;
	}
    /**
     * The argument is ignored, and getEntityName always returns null.
     */
    @Override
    public void setEntityName(String pEntityName) {       
        
    }

    @Override
    public String getEntityName() {        
        return null;
    }
}
