package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.WFLogger;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * SLA master entity. It is filled from an HTTP request or a data map, and names its pages, store
 * class and table.
 */
public class SLA_Entity implements IEntity 
{	
	private static final String mJSPPageName 	= "SPTConfig.jsp";
    private static final String mSearchPageName	= "SPTConfigSearch.jsp";
    /**
     * Plain string, so moving or renaming SLA_Store does not update it.
     */
    private static final String mStoreClassName	= "com.ixleto.workflow.store.SLA_Store";
    private static final String mTableName 		= "TB_SLA_MASTER";
    private static WFLogger mLog  = WFLogger.getInstance(SLA_Entity.class.getName());
    
    private String mMakerID="";
	private String mCheckerID="";

	private String mSlaCode="";
	
	public String getSlaCode() 
	{
		return mSlaCode;
	}
	public void setSlaCode(String slaCode) 
	{
		this.mSlaCode = slaCode;
	}
	/**
     *  Member variable for action 
     */
	private String mAction=null;
	  
    private String[] mDisplayFields;
    
    /**
     * Seven widths each, kept as strings for the page. A replacement array is stored as passed.
     */
    private String[] mColumnWidths={"14","15","15","12","16","12","16"};
    
    private String[] mColumnWidthsReq={"11","16","16","13","16","12","16"};
    
    /**
     * "SLAID" is also the key setRequestData and setData read, so a rename has to change all three
     * places.
     */
    private static final String[] mPrimaryFields 				= {"SLAID"};
    
    private String[] mDisplayFieldsReq;
    
    /**
     * Matches the "reqid" key read in setRequestData and setData.
     */
    private static final String[] mPrimaryFieldsReq 			= {"reqid"};
    
    private String[] mDisplayFieldsAudit;
    
    private String[] mColumnWidthsAudit 						= {"13","29","13","16","13","16"};
    
    private static final String[] mPrimaryFieldsAudit       	= {"AUDITID"};
    
    private Date mMakerDate 									= null;
    private Date mCheckerDate 									= null;
    
    /**
     * Starts at 0. setReqID only assigns while the current value is still non-negative.
     */
    private int mReqID	= 0;
    
    private int mSlaId;
    private String mSLAName="";
    
    private int mItemTypeId=0;
    
    private int mOperationId=0;
    
	private int mProcessId=0;
	
	private int mTaskId=0;
	
	private int mQueueId=0;
	private int mNoofEscLevel=0;
	
	private ArrayList<SlaDetail_Entity> mArrSLADetail;
	
	private String mProcessLabel="";
	
	private String mTaskLabel="";
	private String mOperationLabel="";
	private String mQueueLabel="";
	private String mItemtypeLabel="";
	
	
	
	private ArrayList<EscalaltionUserDetEntity> mArrSLAUserDetail;
	
	 /**
	  * The list is returned and stored by reference, not copied.
	  */
	 public ArrayList<EscalaltionUserDetEntity> getSLAUserDetail() 
	    {
	    	return mArrSLAUserDetail;
	    }// End of getSLAUserDetail()
	    
	    /**
	     * Set User details for SLA
	     * @param  mArrSLAUserDetail   List of escalation user details. 
	     */
	    public void setSLAUserDetail(ArrayList<EscalaltionUserDetEntity> mArrSLAUserDetail) 
	    {
	    	this.mArrSLAUserDetail = mArrSLAUserDetail;
	    }// End of setSLAUserDetail()
	
	public String getTaskLabel() {
		return mTaskLabel;
	}
	public void setTaskLabel(String mTaskLabel) {
		this.mTaskLabel = mTaskLabel;
	}
	public String getOperationLabel() {
		return mOperationLabel;
	}
	public void setOperationLabel(String mOperationLabel) {
		this.mOperationLabel = mOperationLabel;
	}
	public String getQueueLabel() {
		return mQueueLabel;
	}
	public void setQueueLabel(String mQueueLabel) {
		this.mQueueLabel = mQueueLabel;
	}
	public String getItemtypeLabel() {
		return mItemtypeLabel;
	}
	public void setItemtypeLabel(String mItemtypeLabel) {
		this.mItemtypeLabel = mItemtypeLabel;
	}
	
	/**
     * return the Operation id 
     */

	   public int getOperationId() 
	    {
	    	return mOperationId;
	    }// End of getOperationId()
	    
	    /**
	     * Set the Operation ID 
	     * @param  mOperationId   Operation Id. 
	     */
	    public void setOperationId(int mOperationId) 
	    {
	    	this.mOperationId = mOperationId;
	    }// End of setOperationId()

	
	/**
     * Return the SLAID
     */
    public final int getSlaId() 
    {
    	return mSlaId;
    }// End of getSlaId()
    
    /**
     * Set the SLA ID 
     * @param  pSlaId   SLA Id. 
     */
    public final void setSlaId(int pSlaId) 
    {
    	mSlaId = pSlaId;
    }// End of setSlaId()
    
    /**
     * Return the task id 
     */
    public final int getTaskId() 
    {
    	return mTaskId;
    }// End of getTaskId()
    
    /**
     * Set the Task ID 
     * @param  pTaskId   Task Id. 
     */
    public final void setTaskId(int pTaskId) 
    {
    	mTaskId = pTaskId;
    }// End of setTaskId()
    
    /**
     * Set the Queue ID 
     * @param  pQueueId   Queue Id. 
     */
    public final void setQueueId(int pQueueId) 
    {
    	mQueueId = pQueueId;
    }// End of setQueueId()
    /**
     * Return the queue id 
     */
    public final int getQueueId() 
    {
    	return mQueueId;
    }// End of getQueueId()
    /**
     * Set the ItemType ID 
     * @param  pItemTypeId   ItemType Id. 
     */
    public final void setItemTypeId(int pItemTypeId) 
    {
    	mItemTypeId = pItemTypeId;
    }// End of setItemTypeId()

    /**
     * Return the item type id 
     */
    public final int getItemTypeId() 
    {
    	return mItemTypeId;
    }// End of getItemTypeId()

    /**
     * Set the number of escalation levels 
     * @param  pNoofEscLevel
     */
    public final void setNoofEscLevel(int pNoofEscLevel) 
    {
    	mNoofEscLevel = pNoofEscLevel;
    }// End of setNoofEscLevel()

    /**
     * Return the number of escalation levels 
     */
    public final int getNoofEscLevel() 
    {
    	return mNoofEscLevel;
    }// End of getNoofEscLevel()

    /**
     * Set the mSLAName 
     */
    public final void setSLAName(String pSLAName) 
    {
    	mSLAName = pSLAName;
    }// End of setSLAName()

    /**
     * Return the SLA name 
     */
    public final String getSLAName() 
    {
    	return mSLAName;
    }// End of getSLAName()

    
    
    /**
     * Return SLA details for the SLA.
     * @return List of SLA Detail Objects
     */    
    public final ArrayList<SlaDetail_Entity> getSLADetail() 
    {
    	return mArrSLADetail;
    }// End of getSLADetail()
    
    /**
     * Set SLA details.
     * @param  pArrSlaDetail   List of SLA details. 
     */
    public final void setSLADetail(ArrayList<SlaDetail_Entity> pArrSlaDetail) 
    {
    	mArrSLADetail = pArrSlaDetail;
    }// End of setSLADetail()

    
    /**
     * @see java.lang.Object#toString()
     */
    public final String toString()
    {
    	// Fields are appended with no separator, e.g. "mSlaId = 5mSLAName = Gold". Labels print as
    	// "null" when the request lacked them.
    	StringBuffer lStr=new StringBuffer();
    	lStr.append("mSlaId = " + mSlaId);
    	lStr.append("mSLAName = " + mSLAName);
    	lStr.append("mProcessId = " + mProcessId);
    	lStr.append("mProcessLabel = " + mProcessLabel);
    	lStr.append("mTaskId = " + mTaskId);
    	lStr.append("mQueueId = " + mQueueId);
    	lStr.append("mItemTypeId = " + mItemTypeId);
    	lStr.append("mNoofEscLevel = " + mNoofEscLevel);
    	lStr.append("mSlaCode = " + mSlaCode);
    	
    	
    	
       
        return lStr.toString();                               
    }

    /**
     * default constructor of the class
     */
    public SLA_Entity() 
    {
    	System.out.println("in SLA_Entity");
        
    }// End of SLA_Entity()
    

	/**
	 * This will store the request data into Member Variables of SLA_Entity
	 * @param HttpServletRequest pReq 
	 * @return void
	 * @throws NullPointerException if pReq is null
	 */
	public void setRequestData(HttpServletRequest pReq)
	{
		if(mLog.isDebugEnabled())
	    {
	        mLog.debug("Inside setRequestData");
	    }
			
		int lReqID=0;
		
		// Logs every parameter name. The loop calls debug even when debug logging is off.
		Enumeration lItr = pReq.getParameterNames();
		
		while(lItr.hasMoreElements())
		{
			mLog.debug("Parameter:"+ lItr.nextElement().toString());
		}
		
		// An absent parameter sets null here, replacing the "" default. The same holds for the
		// maker, checker, label and code fields below.
		mSLAName=pReq.getParameter("mSLAName");
		
		if(pReq.getParameter("reqid")!=null)
		{
			// Integer.parseInt throws NumberFormatException on an empty or non-numeric value.
			// Nothing here catches it, so the fields after it keep their old values.
			lReqID = Integer.parseInt(pReq.getParameter("reqid"));		
			setReqID(lReqID);
		}
		
		if(pReq.getParameter("SLAID")!=null)
		{
			mSlaId = Integer.parseInt(pReq.getParameter("SLAID"));		
			setSlaId(mSlaId);
		}
		
		// Absent numeric parameters leave the current value, which is 0 on a new entity. Unlike
		// reqid, these are assigned directly and skip any setter.
		if(pReq.getParameter("itemtypeid")!=null)
		{
			mItemTypeId = Integer.parseInt(pReq.getParameter("itemtypeid"));		
			
		}
		
		if(pReq.getParameter("OPERATION_ID")!=null)
		{
			mOperationId = Integer.parseInt(pReq.getParameter("OPERATION_ID"));		
			
		}
		
		if(pReq.getParameter("PROCESSID")!=null)
		{
			mProcessId = Integer.parseInt(pReq.getParameter("PROCESSID"));		
			
		}
		
		if(pReq.getParameter("TASKID")!=null)
		{
			mTaskId = Integer.parseInt(pReq.getParameter("TASKID"));		
			
		}
		
		if(pReq.getParameter("queueid")!=null)
		{
			mQueueId = Integer.parseInt(pReq.getParameter("queueid"));		
			
		}
		
		if(pReq.getParameter("nEsc_Levels")!=null)
		{
			mNoofEscLevel = Integer.parseInt(pReq.getParameter("nEsc_Levels"));		
			
		}
		mMakerID=pReq.getParameter("makerid");
		mCheckerID=pReq.getParameter("checkerid");
		
		String SLAGrid_detail=pReq.getParameter("SPTGrid_detail");
		String UserGrid_detail=pReq.getParameter("UserGrid_detail");
		
		// The SLA grid arrives under the parameter "SPTGrid_detail". Both grids are parsed only
		// when present, so an absent grid leaves the previous lists in place.
		if(SLAGrid_detail!=null)
			populateSLADetail(SLAGrid_detail);
		
		if(UserGrid_detail!=null)
			populateUserDetail(UserGrid_detail);
		// Trim only when present; a missing id stays null.
		mMakerID		= (mMakerID==null)?mMakerID:mMakerID.trim();
		mCheckerID		= (mCheckerID==null)?mCheckerID:mCheckerID.trim();
		mTaskLabel		=pReq.getParameter("TASKLABEL");
		mProcessLabel=pReq.getParameter("PROCESSLABEL");
		mQueueLabel=pReq.getParameter("queuelabel");
		mItemtypeLabel=pReq.getParameter("ITEMTYPELABEL");
		mOperationLabel=pReq.getParameter("OPERATION_NAME");
		mSlaCode=pReq.getParameter("SLA_CODE");
		
		if(mLog.isDebugEnabled())
	    {
	        mLog.debug("Leaving setRequestData " + toString());
	    }
	}

	// Rows are separated by '#', fields by ',': userId, userGroupFlag, escalationLevel, showOnlyEscalatedTxn
	private void populateUserDetail(String detailstring) {
		if(detailstring!=null && !"".equals(detailstring)){
			// String.split drops trailing empty strings, so "r1#" yields one row, not two.
			String  arrdetail[] = detailstring.split("#");
			EscalaltionUserDetEntity lEsaUserEntity;
			ArrayList<EscalaltionUserDetEntity> lSlaUserDetail =  new ArrayList<EscalaltionUserDetEntity>();
			for (int k = 0; k < arrdetail.length; k++) {
				// Each row needs at least four fields, or temp[3] throws
				// ArrayIndexOutOfBoundsException. A trailing empty field, as in "u1,x,2,", is
				// dropped by split and counts as missing.
				String temp[] = arrdetail[k].split(",");
				lEsaUserEntity = new EscalaltionUserDetEntity();
				// The level must be an integer. The level and the flag are each wrapped in a
				// one-element list, e.g. "u1,x,2,y#u2,x,3,y" gives two entries with levels [2] and
				// [3].
				lEsaUserEntity.setEscalaltionLevel(new ArrayList<Integer>(Arrays.asList(Integer.parseInt(temp[2]))));
				lEsaUserEntity.setUserId(temp[0]);
				lEsaUserEntity.setUserGroupFlag(temp[1]);
				lEsaUserEntity.setShowOnlyEscalatedTxn(new ArrayList<String>(Arrays.asList(temp[3])));
				lSlaUserDetail.add(lEsaUserEntity);
			}
			// Replaces any earlier user list only when the string is non-empty.
			setSLAUserDetail(lSlaUserDetail);
		}
	
}
	
	// Rows are separated by '#', fields by ','; field 4 holds the priority range as "from-to"
	private void populateSLADetail(String detailstring) 
	{
		// Callers pass a non-null string. An empty one leaves the current detail list unchanged.
		if(!"".equals(detailstring))
		{
			String  arrdetail[] = detailstring.split("#");
			ArrayList<SlaDetail_Entity> lSlaDetail =  new ArrayList<SlaDetail_Entity>();
			for(int k=0;k< arrdetail.length;k++)
			{
				SlaDetail_Entity sladetail_entity = new SlaDetail_Entity();
				
					// Fields: 0 level, 1 duration, 2 unit, 3 priority-required, 4 "from-to", 5
					// rule-required, 6 optional rule id. At least six are needed.
					String temp[] = arrdetail[k].split(",");
					// Field 4 must contain '-' with a number on each side. For example,
					// "1,30,M,Y,1-5,N" gives level 1, duration 30, unit "M", priorities 1 to 5 and
					// rule id "".
					String temp1[] = temp[4].split("-");
					
					sladetail_entity.setEscalaltionLevel(Integer.parseInt(temp[0]));
					sladetail_entity.setFromPriority	(Integer.parseInt(temp1[0]));
					sladetail_entity.setToPriority	(Integer.parseInt(temp1[1]));
					sladetail_entity.setSPTUnit(temp[2]);
					sladetail_entity.setSPTDuration(Integer.parseInt(temp[1]));
					
					sladetail_entity.setPriorityRequired(temp[3]);
					sladetail_entity.setRuleRequired(temp[5]);
					// The seventh field is optional. Without it the rule id becomes "", not the
					// "N" default of SlaDetail_Entity.
					if(temp.length>6){
						sladetail_entity.setRuleID(temp[6]);
					
					}
					else
					{
						sladetail_entity.setRuleID("");
					}
					lSlaDetail.add(sladetail_entity);
					
				
			}
			// Any malformed row throws before this point, so the previous detail list is kept
			// whole rather than partly replaced.
			setSLADetail(lSlaDetail);
		}
	}
	
	/**
	 * Returns the primary fields which makes this entity as primary key
	 *  
	 * @return String[]
	 */
	public final String[] getPrimaryFields()
	{
		return mPrimaryFields;
	}
		 
	/**
	 * Returns the fields ( which are all string type) to be displayed on the Create, Modify, View JSP page.
	 * 
	 * @return String[] 
	 */
	public final String[] getDisplayFields()
	{
		return mDisplayFields;
	}
	
	
	/**
	 * Returns the primary fields of the request
	 *  
	 * @return String[]
	 */
	public final String[] getPrimaryFieldsReq()
	{
		return mPrimaryFieldsReq;
	}
		 
	/**
	 * Returns the display fields of the request
	 * 
	 * @return String[] 
	 */
	public final String[] getDisplayFieldsReq()
	{
		return mDisplayFieldsReq;
	}
	
	/**
     * Sets the String Array to this Entity's Display field Class object
     *
     * @param String [] pString, as its Display field Object
     */    
    public final void setDisplayFields(String [] pString)
    {
        mDisplayFields = pString;
    }
    
    /**
     * Returns the String Array of column widths for the table columns while displaying
     *
     * @return String []
     */
    public final String [] getColumnWidths()
    {
        return mColumnWidths;
    }
    
    /**
     * Sets the String Array of column widths for the table columns while displaying
     *
     * @param String []
     * @return void
     */
    public final void setColumnWidths(String [] pString)
    {
        mColumnWidths = pString;
    }
    
    /**
     * Returns the String Array of column widths for the request table columns while displaying
     *
     * @return String []
     */
    public final String [] getColumnWidthsReq()
    {
        return mColumnWidthsReq;
    }
  
    /**
     * Sets the String Array of column widths for the request table columns while displaying
     *
     * @param String []
     * @return void
     */
    public final void setColumnWidthsReq(String [] pString)
    {
        mColumnWidthsReq = pString;
    }
	    
	/**
     * Sets the data from the data HashMap to the corresponding Entity bean fields.
     * called in case of Modify entity and View clicked in Dashboard
     * @param HashMap
     * @return void
     * @throws NullPointerException if map is null
     */
	public void setData(HashMap pDataMap)
	{
				
		int lReqID=0;
		
		// Only maker, checker, code, SLAID and reqid are read from the map; every other field
		// keeps its value. Values must be Strings, or the casts throw ClassCastException.
		mMakerID=(String)pDataMap.get("makerid");
		mCheckerID=(String)pDataMap.get("checkerid");
		mSlaCode=(String)pDataMap.get("SLA_CODE");
		// A non-numeric SLAID throws here, uncaught. A bad reqid below is only logged.
		if(pDataMap.get("SLAID")!=null)
		{
			mSlaId = Integer.parseInt((String)pDataMap.get("SLAID"));		
		}
		
		try
		{
			if(pDataMap.get("reqid")!=null)
			{
				lReqID = Integer.parseInt((String)pDataMap.get("reqid"));		
				setReqID(lReqID);
			}
			
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in setRequestData, while getting request Id, " + e.getMessage());
		}
		
		mLog.debug("Leaving setData " + toString());
	}

	/**
     * Returns the store class name which will be used to save modify the Entity data in database.
     *
     * @return String, which is a store class name
     */
    public String getStoreClassName()
    {
        return mStoreClassName;
    }


    /**
     * Returns the JSP name which will be forwarded on its respective actions
     * @return String, which is a jsp page name
     */
    public String getJSPPage()
    {
        return mJSPPageName;
    }
    
    /**
     * Returns the search JSP name which will be forwarded on its respective actions
     * @return String, which is a jsp page name
     */
    public String getSearchPage()
    {
        return mSearchPageName;
    }
    
    /**
     * Returns the Table Name for this same entity
     * @return String, which is a Table name
     */
    
    public String getTableName() 
    {
    	return mTableName; 
    }
    
    /**
     * This will return Request ID of entity
     * @return int
     */
    public final int getReqID()
    {
    	return mReqID;
    }
    
    /**
     * This will set Request ID for entity
     * @param int pReqID - Request ID to be set
     */
    public final void setReqID(int pReqID)
    {
    	// The guard tests the current value, not pReqID. After a negative id is set, later calls
    	// change nothing.
    	if(mReqID >=0)
    	{
    		mReqID = pReqID;
    	}    	
    } 
    /**
	 * This will return Maker ID of entity
	 * @return String
	 */
	public String getMakerID()
	{
		return mMakerID;
	}
	
	/**
	 * This will set Maker ID for entity
	 * @param String pMakerID - Maker ID to be set
	 */
	public void setMakerID(String pMakerID)
	{
		mMakerID = pMakerID;
	}

	/**
	 * This will return Checker ID of entity
	 * @return String
	 */
	public String getCheckerID()
	{
		return mCheckerID;
	}
	
	/**
	 * This will set Checker ID for entity
	 * @param String pCheckerID - Checker ID to be set
	 */
	public void setCheckerID(String pCheckerID)
	{
		mCheckerID = pCheckerID;
	}
	/**
	 * This will return Maker DATE of entity
	 * @return Date
	 */
	
	public Date getMakerDate()
	{
		return mMakerDate;
	}
	
	/**
	 * This will set Maker DATE for entity
	 * @param Date pMakerDate - Maker Date to be set
	 */
	public void setMakerDate(Date pMakerDate)
	{
		mMakerDate = pMakerDate;
	}

	/**
	 * This will return Checker Date of entity
	 * @return Date
	 */
	
	public Date getCheckerDate()
	{
		return mCheckerDate;
	}
	
	/**
	 * This will set Checker Date for entity
	 * @param Date pCheckerDate - CheckerDate to be set
	 */
	public void setCheckerDate(Date pCheckerDate)
	{
		mCheckerDate = pCheckerDate;
	}
	
	/**
     * Returns the display fields in Audit screen for this entity; not used for this entity
     *
     * @return null
     */
	
    public String[] getDisplayFieldsAudit()
    {
    	return null;
    }
    
    /**
     * Returns the Audit Primary fields for this entity; not used for this entity
     *
     * @return null
     */
    public String[] getPrimaryFieldsAudit()
    {    	
    	return null;
    }
    
    /**
     * Sets the entity name; not used for this entity
     */
    public void setEntityName(String pEntityName)
    {
    	
    }    	
    
    /**
     * Returns the entity name; not used for this entity
     * @return null
     */
    public String getEntityName()
    {
    	return null;
    }
    
    /**
     * Sets the display fields of the request
     * @param String[] pDisplayFieldsReq
     */
    public final void setDisplayFieldsReq(String[] pDisplayFieldsReq)
    {
    	mDisplayFieldsReq = pDisplayFieldsReq;
    }

    public String getAction() 
    {
		return mAction;
	}

	public void setAction(String mAction) 
	{
		this.mAction = mAction;
	}

	/**
	 * Returns null; callers must handle a null list.
	 */
	public List getLangFields()
	{
		return null;
	}
	
	/**
     * Returns the String array of Column Widths of Audit Col; not used for this entity
     *
     * @return null
     */
	
    public String[] getColumnWidthsAudit()
    {
    	return null;
    }

    /**
     * Return the Process id 
     */
    public int getProcessId() 
    {
    	return mProcessId;
    }// End of getProcessId()
    
    /**
     * Set the Process ID 
     * @param  pProcessId   Process Id. 
     */
    public void setProcessId(int pProcessId) 
    {
    	mProcessId = pProcessId;
    }// End of setProcessId()
    
    /**
     * Return the Process Label 
     */
    public String getProcessLabel() 
    {
    	return mProcessLabel;
    }// End of getProcessLabel()
    
    /**
     * Set the Process Label
     * @param  pProcessLabel   Process Label. 
     */
    public void setProcessLabel(String pProcessLabel) 
    {
    	mProcessLabel = pProcessLabel;
    }// End of setProcessLabel()
}
