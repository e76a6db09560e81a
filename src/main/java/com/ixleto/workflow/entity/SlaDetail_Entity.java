package com.ixleto.workflow.entity;

import java.io.Serializable;

/**
 * SlaDetail_Entity class is used to hold data of SLA Detail of an SLA.
 */
public class SlaDetail_Entity implements Serializable,Comparable
{
	/**
	 * Plain setter: unlike SLA_Entity.setReqID, any value, including a negative one, is accepted.
	 */
	private int mReqID=0;
	/**
	 * Package-private fields, so classes in this package can change them directly, without the
	 * setters.
	 */
	int mSlaId;
	int mEscalaltionLevel; 
	int mFromPriority;
	int mToPriority;
	String mPriority;
	String mSPTUnit; 
	int mSPTDuration; 
	int mNoofEscLevel = 0;
	/**
	 * Flags default to "N". populateSLADetail overwrites them from fields 3 and 5, and sets the
	 * rule id to "" when field 6 is absent.
	 */
	String mPriorityRequired="N";
	String mRuleRequired="N";	
	String mRuleID="N";
	
	int mRuleSeq=0;
	
	
	public int getRuleSeq() {
		return mRuleSeq;
	}

	public void setRuleSeq(int mRuleSeq) {
		this.mRuleSeq = mRuleSeq;
	}

	public String getRuleRequired() {
		return mRuleRequired;
	}

	public void setRuleRequired(String mRuleRequired) {
		this.mRuleRequired = mRuleRequired;
	}

	public String getRuleID() {
		return mRuleID;
	}

	public void setRuleID(String mRuleID) {
		this.mRuleID = mRuleID;
	}

	public String getPriorityRequired() {
		return mPriorityRequired;
	}

	public void setPriorityRequired(String mPriorityRequired) {
		this.mPriorityRequired = mPriorityRequired;
	}

	public int getReqID() {
		return mReqID;
	}

	public void setReqID(int mReqID) {
		this.mReqID = mReqID;
	}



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
     * Return the escalation level 
     */
    public final int getEscalaltionLevel() 
    {
    	return mEscalaltionLevel;
    }// End of getEscalaltionLevel()

    /**
     * Set the Esc Level
     * @param  pEscalaltionLevel
     */
    public final void setEscalaltionLevel(int pEscalaltionLevel) 
    {
    	mEscalaltionLevel = pEscalaltionLevel;
    }// End of setEscalaltionLevel()

    /**
     * Return the mPriority
     */
    public final String getPriority() 
    {
    	return mPriority;
    }// End of getPriority()

    /**
     * Set the Priority
     * @param  pPriority
     */
    public final void setPriority(String pPriority) 
    {
    	mPriority = pPriority;
    }// End of setPriority()
    /**
     * Return the mFromPriority
     */
    public final int getFromPriority() 
    {
    	return mFromPriority;
    }// End of getFromPriority()
    public final void setFromPriority(int pFromPriority) 
    {
    	mFromPriority = pFromPriority;
    }// End of setFromPriority()

    /**
     * Return the mToPriority
     */
    public final int getToPriority() 
    {
    	return mToPriority;
    }// End of getToPriority()

    /**
     * Set the To Priority
     * @param  pToPriority
     */
    public final void setToPriority(int pToPriority) 
    {
    	mToPriority = pToPriority;
    }
    
    
    
    public final String getSPTUnit() 
    {
    	return mSPTUnit;
    }// End of getSPTUnit()

    /**
     * Set the SPTUnit
     * @param  pSPTUnit
     */
    public final void setSPTUnit(String pSPTUnit) 
    {
    	mSPTUnit = pSPTUnit;
    }// End of setSPTUnit()

    
    
    public final int getSPTDuration() 
    {
    	return mSPTDuration;
    }// End of getSPTDuration()

    /**
     * Set the SPTDuration
     * @param  pSPTDuration
     */
    public final void setSPTDuration(int pSPTDuration) 
    {
    	mSPTDuration = pSPTDuration;
    }// End of setSPTDuration()

    public final int getNoofEscLevel() 
    {
    	return mNoofEscLevel;
    }// End of getNoofEscLevel()

    /**
     * Set the NoofEscLevel
     * @param  pNoofEscLevel
     */
    public final void setNoofEscLevel(int pNoofEscLevel) 
    {
    	mNoofEscLevel = pNoofEscLevel;
    }// End of setNoofEscLevel()
    
    
    /**
     * @see java.lang.Object#toString()
     */
    public final String toString()
    {
    	// The priority range, request id and rule sequence are left out. Fields are joined with no
    	// separator.
    	StringBuffer lStr=new StringBuffer();
    	
    	lStr.append("mSlaId = " + mSlaId);
    	lStr.append("mEscalaltionLevel = "+ mEscalaltionLevel);
    	lStr.append("mPriority = "+ mPriority);
    	lStr.append("mSPTUnit = "+ mSPTUnit);
    	lStr.append("mSPTDuration = "+ mSPTDuration);
    	
    	lStr.append("mNoofEscLevel = "+ mNoofEscLevel);
    	lStr.append("mRuleRequired = "+ mRuleRequired);
    	lStr.append("mRuleID = "+ mRuleID);
    	return lStr.toString();                               
    }

	@Override
	public int compareTo(Object o) {
		// Orders by escalation level alone, so rows with the same level compare as 0 whatever
		// their priority ranges. Collections.sort therefore gives ascending levels (3,1,2 becomes
		// 1,2,3) and keeps ties in input order. A non-SlaDetail_Entity argument throws
		// ClassCastException.
		return (new Integer(this.getEscalaltionLevel())).compareTo(new Integer(((SlaDetail_Entity)o).getEscalaltionLevel()));
	}

   
}
