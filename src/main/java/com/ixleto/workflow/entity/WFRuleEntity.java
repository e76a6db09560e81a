/*
 * Holds the settings of one workflow rule as a serializable bean: product, dates, trigger and
 * queue names kept as plain strings, a sequence number, a source flag and a list of condition
 * entities. Each value is stored and returned through final accessors with no checks or
 * conversions, so callers must supply the strings in whatever format their readers expect.
 */
package com.ixleto.workflow.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class WFRuleEntity implements Serializable
{

      
    private String mProduct = null;
    
    private String mStartDate = null;
    
    private String mEndDate = null;
    
    /**
     * Raw list whose element type is not enforced; it stays null until setWFConditionEntity is
     * called.
     */
    private ArrayList aWFConditionEntity = null;
    
    private String mDateAttribute = null;
    
    private String mIntervalTime = null;
    
    private String mTriggerEvent = null;
    
    /**
     * Stays 0 until setSeqNo is called, so rules that never set it all share the same value.
     */
    private int mSeqNo = 0;
    
    private String mQueue = null;
    
    /**
     * Starts as true, so getIsSource returns true unless setIsSource(false) is called.
     */
    private boolean mIsSource = true;
    
    public WFRuleEntity()
    {
        super();
    }

    public final void setProduct(final String pProduct)
    {
        this.mProduct= pProduct;
    }

        
    public final String getProduct()
    {
        return this.mProduct;
    }
    
    public final void setStartDate(final String pStartDate)
    {
        this.mStartDate= pStartDate;
    }

        
    public final String getStartDate()
    {
        return this.mStartDate;
    }
    
    public final void setEndDate(final String pEndDate)
    {
        this.mEndDate= pEndDate;
    }

       
    public final String getEndDate()
    {
        return this.mEndDate;
    }
    
    public final void setDateAttribute(final String pDateAttribute)
    {
        this.mDateAttribute= pDateAttribute;
    }

        
    public final String getDateAttribute()
    {
        return this.mDateAttribute;
    }
    
    
    public final void setIntervalTime(final String pIntervalTime)
    {
        this.mIntervalTime = pIntervalTime;
    }

        
    public final String getIntervalTime()
    {
        return this.mIntervalTime;
    }
    
    
    
    public final void setTriggerEvent(final String pTriggerEvent)
    {
        this.mTriggerEvent= pTriggerEvent;
    }

        
    public final String getTriggerEvent()
    {
        return this.mTriggerEvent;
    }
    
    
    
    /**
     * Keeps the caller's list reference itself, so later changes to that list show through the
     * getter.
     */
    public final void setWFConditionEntity(final ArrayList pWFConditionEntity)
    {
        this.aWFConditionEntity = pWFConditionEntity;
    }

        
    public final ArrayList getWFConditionEntity()
    {
        // When nothing has been set, a fresh empty list is returned but not stored. Items added to
        // it are lost, so call setWFConditionEntity before adding conditions.
        if(aWFConditionEntity==null)
        {
          return new ArrayList();
        }  
        return this.aWFConditionEntity;
    }
    
    
    public final void setSeqNo(final int pSeqNo)
    {
        this.mSeqNo= pSeqNo;
    }

        
    public final int getSeqNo()
    {
        return this.mSeqNo;
    }
    
    public final String getQueue()
    {
        return this.mQueue;
    }
    
    public final void setQueue(final String pQueue)
    {
        this.mQueue = pQueue;
    }
    
    public final boolean getIsSource()
    {
        return this.mIsSource;
    }
    
    public final void setIsSource(final boolean pIsSource)
    {
        this.mIsSource = pIsSource;
    }
    /**
     * Builds the text by concatenation, so any unset string field appears as "null".
     */
    public final String toString()
    {
          return  "mProduct = " + mProduct +
          ", mStartDate =" + mStartDate +
          ", mEndDate = " + mEndDate +
          ", mEndDate = " + mEndDate +
          ", mDateAttribute = " + mDateAttribute +
          ", mTriggerEvent = " + mTriggerEvent +
          ", aWFConditionEntity =" + aWFConditionEntity +
          ", mSeqNo = " + mSeqNo +
          ", mQueue = " + mQueue +
          ", mIsSource = " + mIsSource;
          
    }
}
