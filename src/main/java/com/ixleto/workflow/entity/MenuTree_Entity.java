package com.ixleto.workflow.entity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * MenuTree_Entity is an entity class for MenuTree Description related details.
 */
public class MenuTree_Entity implements Serializable{
	
	//	 Private members for MenuTree Description fields
	private String mId;

	/**
	 * The parent is held as a String like the id. The application, process, product, task and
	 * queue ids are ints and read 0 until set.
	 */
	private String mParentId;

	private String mLabel;

	private int mApplicationId;
	
	private int mProcessId;
	
	private int mProductId;
	
	private int mTaskId;
	
	private int mNode;
	
	private int mSeqno;
	
	private int mVisible;
	
	private int mQueueId;
	
	/**
	 * Part of the serialized state. Serializing the entity throws NotSerializableException if this
	 * map holds a key or value that is not serializable.
	 */
	private HashMap mLangFields;
	
	/**
	 * This method returns the Id.
	 */
	public final String getId() 
	{
		return mId;
	}
	
	/**
	 * This method sets the Id.
	 */
	public final void setId(String pId) 
	{
	    mId = pId;
	}
	
	/**
	 * This method returns the ParentId.
	 */
	public final String getParentId() 
	{
		return mParentId;
	}
	
	/**
	 * This method sets the ParentId.
	 */
	public final void setParentId(String pParentId) 
	{
	    this.mParentId = pParentId;
	}
	
	/**
	 * This method returns the QueueId.
	 */
	public final int getQueueId() 
	{
		return mQueueId;
	}
	
	/**
	 * This method sets the QueueId.
	 */
	public final void setQueueId(int pQueueId) 
	{
	    mQueueId = pQueueId;
	}
	
	/**
	 * This method returns the Label.
	 */
	public final String getLabel()
	{
		return mLabel;		
	}
	
	/**
	 * This method sets the Label.
	 */
	public final void setLabel(String pLabel) 
	{
		mLabel = pLabel;		
	}
	
	/**
	 * This method returns the Node.
	 */
	public final int getNode() 
	{
		return mNode;
	}
	
	/**
	 * This method sets the Node.
	 */
	public final void setNode(int pNode) 
	{
	    mNode = pNode;
	}
	
	/**
	 * This method returns the ApplicationId.
	 */
	public final int getApplicationId()
	{
		return mApplicationId;		
	}
	
	/**
	 * This method sets the ApplicationId.
	 */
	public final void setApplicationId(int pApplicationId) 
	{
		mApplicationId = pApplicationId;		
	}
	
	/**
	 * This method returns the ProcessId.
	 */
	public final int getProcessId() 
	{
		return mProcessId;
	}
	
	/**
	 * This method sets the ProcessId.
	 */
	public final void setProcessId(int pProcessId) 
	{
	    mProcessId = pProcessId;
	}
		
    /**
	 * This method returns the ProductId.
	 */
	public final int getProductId()
	{
		return mProductId;		
	}
	
	/**
	 * This method sets the ProductId.
	 */
	public final void setProductId(int pProductId) 
	{
		mProductId = pProductId;		
	}
	
	/**
	 * This method returns the TaskId.
	 */
	public final int getTaskId() 
	{
		return mTaskId;
	}
	
	/**
	 * This method sets the TaskId.
	 */
	public final void setTaskId(int pTaskId) 
	{
	    mTaskId = pTaskId;
	}
	
	/**
	 * This method returns the Seqno.
	 */
	public final int getSeqno()
	{
		return mSeqno;		
	}
	
	/**
	 * This method sets the Seqno.
	 */
	public final void setSeqno(int pSeqno) 
	{
		mSeqno = pSeqno;		
	}
	
	/**
	 * This method returns the Visible.
	 */
	public final int getVisible() 
	{
		return mVisible;
	}
	
	/**
	 * This method sets the Visible.
	 */
	public final void setVisible(int pVisible) 
	{
	    mVisible = pVisible;
	}
	
	/**
	 * This method sets the Language Fields.
	 */
	public final void setLanguageFields(HashMap pLangFields) 
	{
	    // Keeps the caller's map rather than a copy, so later changes to that map show up here and
	    // in toString.
	    mLangFields = pLangFields;
	}	
	
	/**
	 * This method returns the Language Fields.
	 */
	public final HashMap getLanguageFields() 
	{
		return mLangFields;
	}
	
	/**
	 * This is debugging utility.
	 */
	public final String toString()
	{
	    // QueueId is not included in this output.
	    return "Id =" + mId + ", Label =" + mLabel + ", ParentId ="+ mParentId + 
	    		", Node =" + mNode + ", ApplicationId =" + mApplicationId + ", ProcessId ="+ mProcessId +
	    		", ProductId =" + mProductId+ ", TaskId =" + mTaskId+ 
                ", Seqno =" + mSeqno + ", Visible =" + mVisible+
	    		", LanguageFields = " + mLangFields;
	}
	
}
