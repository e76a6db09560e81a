/*
 * Holds the settings of one workflow task as a serializable bean: its ids, name, priority, queue
 * and routing values, retry and start settings, owner lists, a multilingual map and several text
 * flags. Every method either stores or returns one field. Nothing is validated, converted or
 * copied, so callers fill the object field by field and read it back unchanged. toString builds a
 * one-line log text from a subset of the fields.
 */
package com.ixleto.workflow.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Task_Entity implements Serializable 
{
	private int mAssoWorklistProd;
	private int mTransitionType;
	private int mDefaultQueueId;
	private String mTaskName;
	private int mPriority;
	/**
	 * Starts false until setIsQ2QRuleDefined is called.
	 */
	private boolean mIsQ2QRuleDefined=false;
	private int mActivityId;
	/**
	 * Stays null until setEvent is called, so toString prints "mEvent= null" for a fresh object.
	 */
	private String mEvent=null; 
	
	/**
	 * Both ids start at 0, so a task that was never filled in reads as id 0 rather than failing.
	 */
	private int mProcessId=0;
	private String mMakerTaskId;
	private int mTaskId=0;
	private int mRetryCounts;
	private int mStartMode;
	private String mProcessLabel=null;
         /**
          * Raw HashMap with no key or value types. It stays null until set and is handed in and
          * out by reference.
          */
         private HashMap mMultiLingMap=null;
         /**
          * Text flags rather than booleans, both starting as "N". No code here limits them to
          * particular values.
          */
         private String mUpdateMaster = "N";
         private String mUpdateMasterSync = "N";  //Update Master Synchronously
         private String mTxnStatus;
		 

         /**
          * Stores the caller's list itself, so later changes the caller makes to that list show
          * through getUserTaskOwnersList. The two setters below behave the same way.
          */
         public void setUserTaskOwnersList(ArrayList pUserTaskOwnersList) {
           mUserTaskOwnersList = pUserTaskOwnersList;
         }

         public ArrayList getUserTaskOwnersList() {
           return mUserTaskOwnersList;
         }

         public void setGroupTaskOwnersList(ArrayList pGroupTaskOwnersList) {
           mGroupTaskOwnersList = pGroupTaskOwnersList;
         }

         public ArrayList getGroupTaskOwnersList() {
           return mGroupTaskOwnersList;
         }
         
         public void setGroupIdTaskOwnersList(ArrayList pGroupIdTaskOwnersList) {
           mGroupIdTaskOwnersList = pGroupIdTaskOwnersList;
         }

         public ArrayList getGroupIdTaskOwnersList() {
           return mGroupIdTaskOwnersList;
         }

         /**
          * Despite the "is" prefix this returns the String flag, not a boolean, so callers must
          * compare text such as "N".
          */
         public String isUpdateMaster() 
         {
           return mUpdateMaster;
         }
         public void setUpdateMaster(String updateMaster) 
         {
           this.mUpdateMaster = updateMaster;
         }
         
         /**
          * Returns the synchronous-update text flag, which starts as "N", just as isUpdateMaster
          * does.
          */
         public String isUpdateMasterSync() 
         {
           return mUpdateMasterSync;
         }
         public void setUpdateMasterSync(String updateMasterSync) 
         {
           this.mUpdateMasterSync = updateMasterSync;
         }
         
         public String getTxnStatus() 
         {
           return mTxnStatus;
         }
         public void setTxnStatus(String txnStatus) 
         {
           this.mTxnStatus = txnStatus;
         }
	/**
	 * These fields are declared after the methods that use them. Java lets methods use fields
	 * declared anywhere in the class, and the initial values are set at construction. The three
	 * owner lists start null until their setters run.
	 */
	private int mReevaluatePriority=0;
	private ArrayList mUserTaskOwnersList = null;
        private ArrayList mGroupTaskOwnersList = null;
        private ArrayList mGroupIdTaskOwnersList = null;

	/**
	 * Most accessors from here on are final, so a subclass cannot override them. The non-final
	 * ones above and the delegation pair below can still be overridden.
	 */
	public final void setTaskId( int pTaskId)
	{
		mTaskId=pTaskId;
	}
	
	public final int getTaskId( )
	{
		return mTaskId;
	}


    public final void setProcessLabel( String pProcessLabel)
    {
            mProcessLabel=pProcessLabel;
    }
    public final String getProcessLabel( )
    {
            return mProcessLabel;
    }

	public final int getAssoWorklistProd() 
	{
		return mAssoWorklistProd;
	}
	
	public final void setAssoWorklistProd(int pAssoWorklistProd) 
	{
		mAssoWorklistProd = pAssoWorklistProd;
	}
	
	public final int getTransitionType() 
	{
		return mTransitionType;
	}
	
	public final void setTransitionType(int pTransitionType) 
	{
		mTransitionType = pTransitionType;
	}
	
	public final int getDefaultQueueId() 
	{
		return mDefaultQueueId;
	}
	
	public final void setDefaultQueueId(int pDefaultQueueId) 
	{
		mDefaultQueueId = pDefaultQueueId;
	}
	
	public final String getTaskName() 
	{
		return mTaskName;
	}

	public final String getEvent() 
	{
		return mEvent;
	}
	
	public final void setEvent( String pEvent) 
	{
		this.mEvent=pEvent;
	}
	
	public final void setTaskName(String pTaskName) 
	{
		mTaskName = pTaskName;
	}
	
	public final int getPriority() 
	{
		return mPriority;
	}
	
	public final void setPriority(int pPriority) 
	{
		mPriority = pPriority;
	}
	
	public final String getMakerTaskId()
	{
		return mMakerTaskId;
	}
	
	public final void setMakerTaskId( String pMakerTaskId)
	{
		this.mMakerTaskId=pMakerTaskId;
	}
	
	public final int getRetryCounts()
	{
		return mRetryCounts;
	}
	
	public final void setRetryCounts( int pRetryCounts)
	{
		this.mRetryCounts=pRetryCounts;
	}
	
	public final int getStartMode()
	{
		return mStartMode;
	}
	
	public final void setStartMode( int pStartMode)
	{
		this.mStartMode=pStartMode;
	}
	public final void setIsQ2QRuleDefined( boolean pIsQ2QRuleDefined )
	{
		this.mIsQ2QRuleDefined= pIsQ2QRuleDefined;
	}
	public final boolean getIsQ2QRuleDefined()
	{
		return mIsQ2QRuleDefined;
	}
	
	public final int getActivityId()
	{
		return this.mActivityId;
	}

	 public final void setActivityId(int pActivityId )
	{
		this.mActivityId=pActivityId;
	}
	public final int getProcessId()
	{
		return this.mProcessId;
	}

	 public final void setProcessId(int pProcessId )
	{
		this.mProcessId=pProcessId;
	}
	/**
	 * Named "PriorityReevaluation" but reads and writes mReevaluatePriority, which starts at 0.
	 */
	public final int getPriorityReevaluation()
	{
		return this.mReevaluatePriority;
	}
	 
	 public final void setPriorityReevaluation( int pReevaluatePriority)
	 {
		mReevaluatePriority=pReevaluatePriority;
	 }
	public final HashMap getMultiLingMap()
	{
		return mMultiLingMap;
	}

	 /**
	  * Keeps the caller's map by reference, with no copy or null check.
	  */
	 public final void setMultiLingMap(HashMap pMultiLingMap)
	{
		mMultiLingMap=pMultiLingMap ;
	}

	/**
	 * Starts as an empty string rather than null, so toString prints nothing after its label until
	 * a value is set.
	 */
	private String mDelegationEnabled = "";

	public String getDelegationEnabled() {
		return mDelegationEnabled;
	}

	public void setDelegationEnabled(String delegationEnabled) {
		mDelegationEnabled = delegationEnabled;
	}


	 /**
	  * The output is not a full dump. It leaves out the task id, process label, retry count, start
	  * mode, Q2Q flag, priority re-evaluation, multilingual map and all three owner lists. For a
	  * fresh object it begins "AssoWorklistProd = 0 , TransitionType = 0" and prints "TaskName=
	  * null", because unset strings concatenate as "null".
	  */
	 public final String toString()
	 {
	  return 
			 "AssoWorklistProd = " +mAssoWorklistProd+" , TransitionType = "+mTransitionType
			 +" , DefaultQueueId = "+mDefaultQueueId+" , TaskName= "+mTaskName
			 +" , Priority= "+mPriority+" , MakerTaskId= "+mMakerTaskId 
			 + " , mActivityId= "+mActivityId 
			 + " , mEvent= "+mEvent
                         + ", UpdateMaster = " + mUpdateMaster
                         + ", UpdateMasterSync = " + mUpdateMasterSync
                         + ", TxnStatus = " + mTxnStatus
			 + ",  mDelegationEnabled = " + mDelegationEnabled
			 + " , mProcessId= " +mProcessId;

	 }	
}
