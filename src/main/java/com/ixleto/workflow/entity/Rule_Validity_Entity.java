package com.ixleto.workflow.entity;

import java.io.Serializable;
import java.sql.Date;

/**
 * Rule Validity Entity holds the validity details of a rule.
 */
public class Rule_Validity_Entity implements Serializable
{
    /*
     * Private variables for holding local copies. 
     */

    private int mRuleId;
    private String mRuleName;
    private int mItemTypeId;
    /**
     * java.sql.Date values. toString prints them as yyyy-mm-dd, or as "null" while unset.
     */
    private Date mFromDate;
    private Date mToDate;
    /**
     * Kept as any int; no range is checked here.
     */
    private int mExpired;
    private String mWhereClause;
    private int mProcessId;
    
    
    /**
     *Set the ruleid to passed value.
     * @param pRuleId
     */
    public final void setRuleId(final int pRuleId)
    {
        mRuleId = pRuleId ;
    }
    /**
     * To return the value of ruleid.
     */
    public final int getRuleId()
    {
        return mRuleId;
    }
    
    
    /**
     *Set the ruleName to passed value.
     * @param pRuleName
     */
    public final void setRuleName(final String pRuleName)
    {
        mRuleName = pRuleName ;
    }
    /**
     * To return the value of ruleName.
     */
    public final String getRuleName()
    {
        return mRuleName;
    }


    /**
     *Set the Item Type Id to passed value.
     * @param pItemTypeId
     */
    public final void setItemTypeId(final int pItemTypeId)
    {
        mItemTypeId = pItemTypeId ;
    }
    
    /**
     * To return the value of Item Type Id.
     */
    public final int getItemTypeId()
    {
        return mItemTypeId;
    }

    /**
     *Set the FromDate to passed value.
     * @param pFromDate
     */
    public final void setFromDate(final Date pFromDate)
    {
        mFromDate = pFromDate ;
    }
    /**
     * To return the value of From Date.
     */
    public final Date getFromDate()
    {
        return mFromDate;
    }
    
    /**
     *Set the To Date to passed value.
     * @param pToDate
     */
    public final void setToDate(final Date pToDate)
    {
        mToDate = pToDate ;
    }
    /**
     * To return the value of To Date.
     */
    public final Date getToDate()
    {
        return mToDate;
    }

    
    /**
     * To return the value of Expired.
     */
    public final int getExpired()
    {
        return mExpired;
    }

    /**
     *Set the Expired to passed value.
     * @param pExpired
     */
    public final void setExpired(final int pExpired)
    {
        mExpired = pExpired ;
    }
    
    /**
     *Set the Where clause to passed string.
     * @param pWhereClause
     */
    public final void setWhereClause(final String pWhereClause)
    {
        mWhereClause = pWhereClause ;
    }
    /**
     * To return the value of Where clause.
     */
    public final String getWhereClause()
    {
        return mWhereClause;
    }
    
    /**
     * Unlike the other accessors, the process id pair is not final, so a subclass may override it.
     */
    public int getProcessId()
	{
		return mProcessId;
	}
	/**
	 * @param pProcessId The processId to set.
	 */
	public void setProcessId(int pProcessId) 
	{
		this.mProcessId = pProcessId;
	}
    /**
     * @see java.lang.Object#toString()
     */
    public final String toString()
    {
        // Unset strings and dates print as "null" and unset ints as 0. The where clause is printed
        // as stored.
        return "RuleId=" + mRuleId + ", RuleName =" + mRuleName + 
                               ", ItemTypeId =" + mItemTypeId +
                               ", FromDate =" + mFromDate +
                               ", ToDate =" + mToDate + 
                               ", Expired =" + mExpired +  
                               ", WhereClause =" + mWhereClause +
                               ", mProcessId =" + mProcessId;
    }
}
