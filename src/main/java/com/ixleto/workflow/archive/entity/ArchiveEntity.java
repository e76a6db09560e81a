package com.ixleto.workflow.archive.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Serializable holder for one archive row or report line; every String field starts as "" so
 * getters return empty text rather than null until set.
 */
public class ArchiveEntity
    implements Serializable
{
     
    /*  ID Of the  work item type. */
    private int mItemTypeId = 0;


    /*  Name of the product */
    private String mItemTypeName = "";

    /*  Time of archiving. */
    private String mDate = "";

    /*  Unique column name.  */
    private String mColumnName = "";

    /*  Start date till which the workitems are to be archived. */
    private String mArchiveDate = "";

    /*  Start date till which the workitems are to be archived. */
    private String mStartTime = "";

    /*  End date till which the workitems are to be archived. */
    private String mEndTime = "";

    /*  Count of WI to be deleted.  */
    private int mCount = 0;

    /*  Userid that archive the workitem  */
    private String mUser = "";

    /*  Current work queue name   */
    private String mQueueName = "";

    /*  Current Task name   */
    private String mTaskName = "";


    /*  wi ID  of the workitem.  */
    private BigDecimal mWkItem = null;

    /*  Current Task ID of archiving WI */
    private int mTaskId = 0;

    /*  Current work queue ID of the WI. */
    private int mQueueId = 0;

    /*  ApplicationId related to archiving document */
    private int mAppId = 0;
    
    /**
     * Declared null here but the constructor resets it to "", so a freshly built entity never
     * returns null from getSourceCode.
     */
    private String mSourceCode = null;


    public ArchiveEntity()
    {
        mItemTypeId = 0;

        mItemTypeName = "";

        mDate = "";

        mColumnName = "";

        mArchiveDate = "";

        mStartTime = "";

        mEndTime = "";

        /*  Count of WI to be deleted.  */
        mCount = 0;

        mUser = "";

        mQueueName = "";

        mTaskName = "";

        // The work item id is the only object field left null by default; callers must check it
        // before using it as a BigDecimal.
        mWkItem = null;

        mTaskId = 0;

        mQueueId = 0;
        
        mAppId = 0;
                
        // Overrides the null field initialiser above, making "" the real default.
        mSourceCode = "";
    }

    public final void setTaskId(int pTaskId)
    {
        mTaskId = pTaskId;
    }

    public final int getTaskId()
    {
        return mTaskId;
    }

    public final void setQueueId(int pQueueId)
    {
        mQueueId = pQueueId;
    }

    public final int getQueueId()
    {
        return mQueueId;
    }

    public final void setWkItem(BigDecimal pWkItem)
    {
        mWkItem = pWkItem;
    }

    public final BigDecimal getWkItem()
    {
        return mWkItem;
    }


    public final void setItemTypeId(int pItemTypeId)
    {
        mItemTypeId = pItemTypeId;
    }

    public final int getItemTypeId()
    {
        return mItemTypeId;
    }

    public final void setItemTypeName(String pItemTypeName)
    {
        mItemTypeName = pItemTypeName;
    }

    public final String getItemTypeName()
    {
        return mItemTypeName;
    }


    public final void setDate(String pDate)
    {
        mDate = pDate;
    }

    public final String getDate()
    {
        return mDate;
    }


    public final void setArchiveDate(String pArchiveDate)
    {
        mArchiveDate = pArchiveDate;
    }

    public final String getArchiveDate()
    {
        return mArchiveDate;
    }

    public final void setStartTime(String pStartTime)
    {
        mStartTime = pStartTime;
    }
    public final String getStartTime()
    {
        return mStartTime;
    }

    public final void setEndTime(String pEndTime)
    {
        mEndTime = pEndTime;
    }

    public final String getEndTime()
    {
        return mEndTime;
    }

    public final void setCount(int pCount)
    {
        mCount = pCount;
    }

    public final int getCount()
    {
        return mCount;
    }

    public final void setUser(String pUser)
    {
        mUser = pUser;
    }

    public final String getUser()
    {
        return mUser;
    }


    public final void setQueueName(String pQueueName)
    {
        mQueueName = pQueueName;
    }

    public final String getQueueName()
    {
        return mQueueName;
    }

    public final void setTaskName(String pTaskName)
    {
        mTaskName = pTaskName;
    }

    public final String getTaskName()
    {
        return mTaskName;
    }
    /**
     * Unlike the accessors above, these are not final, so subclasses may override them.
     */
    public int getAppId()
    {
        return mAppId;
    }

    public void setAppId(int appId)
    {
        mAppId = appId;
    }

    public String getSourceCode()
    {
        return mSourceCode;
    }

    public void setSourceCode(String sourceCode)
    {
        mSourceCode = sourceCode;
    }
}
