/*
 * Describes one node of a menu tree as a serializable bean. Links are by value: a child's
 * mParentId holds the text of its parent's mId, and this class keeps no references to other nodes.
 * Building or walking the tree is left to callers, who match parent ids to ids and order siblings
 * by getSeqNo. The node also carries int ids for stage, product, queue, application and process, a
 * visibility value, a queue-allow value and display labels. toString prints only a few of these
 * fields.
 */
package com.ixleto.workflow.entity;

import java.io.Serializable;

public class Tree_Entity implements Serializable
{

	   /**
	    * The ids are strings, so a parent match must use equals, not ==. Nothing here checks that
	    * the parent id names an existing node or that the links form no cycle.
	    */
	   private String mId;
	   private String mParentId;
	   private String mLabel;
	   private int mSeqNo;
	   private int mStageId;
	   private int mProdId;
	   private int mQId;
	   private int mNode;
	   /**
	    * A new node starts with the value 1, unlike the other int fields, which start at 0.
	    */
	   private int mVisible = 1;
	   private int mAppId;
	   private int mQAllow;
	   private int mProcessId;
	   private String mProcessMenuId;

         /**
          * All label fields start null. The multilingual details are kept as a single string, not
          * as a map.
          */
         private String mApplicationLabel=null;
         private String mProcessLabel = null;
         private String mItemTypeLabel = null;
         private String mTaskLabel = null;  //task name
         private String mQueueLabel = null;  //Queue Name
         private String mMultilingualDetails=null;
		private String mMenuType = null;
 

	   /**
	    * @return Returns the id
	    */
	   public final String getId()
	   {
	      return mId;
	   }
	   
	   /**
	    * The final parameter only stops the body from reassigning pId. The setter stores the value
	    * unchanged.
	    */
	   public final void setId(final String pId)
	   {
	      this.mId = pId;
	   }
	   
	   
	   /**
	    * @return Returns the parent id
	    */
	   public final String getParentId()
	   {
	      return mParentId;
	   }
	   
	   public final void setParentId(final String pParentId)
	   {
	      this.mParentId = pParentId;
	   }
	   
	   
	   public final String getLabel()
	   {
	      return mLabel;
	   }
	   
	   public final void setLabel(final String pLabel)
	   {
	      this.mLabel = pLabel;
	   }
	   
	   public final int getSeqNo()
	   {
	      return mSeqNo;
	   }
	   
	   public final void setSeqNo(final int pSeqNo)
	   {
	      this.mSeqNo = pSeqNo;
	   }
	   
	   
		public final int getStageId()
		{
			return mStageId;
		}
		
		public final void setStageId(final int pStageId)
		{
			this.mStageId = pStageId;
		}
		
		public final int getProdId()
		{
			return mProdId;
		}
		
		public final void setProdId(final int pProdId)
		{
			this.mProdId = pProdId;
		}
		
		public final int getQId()
		{
			return mQId;
		}
		
		public final void setQId(final int pQId)
		{
			this.mQId = pQId;
		}
		
		public final int getNode()
		{
			return mNode;
		}
		
		public final void setNode(final int pNode)
		{
			this.mNode = pNode;
		}
		
		public final int getVisible()
		{
			return mVisible;
		}
		
		public final void setVisible(final int pVisible)
		{
			this.mVisible = pVisible;
		}
		
		public final int getAppId()
		{
			return mAppId;
		}
		
		public final void setAppId(final int pAppId)
		{
			this.mAppId = pAppId;
		}
		
		public final int getQAllow()
		{
			return mQAllow;
		}
		
		public final void setQAllow(final int pQAllow)
		{
			this.mQAllow = pQAllow;
		}
		public final int getProcessId()
		{
			return mProcessId;
		}
		
		public final void setProcessId(final int pProcessId)
		{
			this.mProcessId = pProcessId;
		}
	   /**
	    * These label accessors are final, while the queue, multilingual and menu-type accessors
	    * below are not, so only the latter can be overridden.
	    */
	   public final void setApplicationLabel( String pApplicationLabel)
	   {
	           mApplicationLabel=pApplicationLabel;
	   }
	    public final String getApplicationLabel( )
	   {
	           return mApplicationLabel;
	   }
	    public final void setProcessLabel( String pProcessLabel)
	   {
	           mProcessLabel=pProcessLabel;
	   }
	    public final String getProcessLabel( )
	   {
	           return mProcessLabel;
	   }
	      public final void setItemTypeLabel( String pItemTypeLabel)
	   {
	           mItemTypeLabel=pItemTypeLabel;
	   }
	    public final String getItemTypeLabel( )
	   {
	           return mItemTypeLabel;
	   }
	    public final void setTaskLabel( String pTaskLabel)
	   {
	           mTaskLabel=pTaskLabel;
	   }
	    public final String getTaskLabel( )
	   {
	           return mTaskLabel;
	   }

   /**
    * Stores the queue label as given, with null allowed.
    */
   public void setQueueLabel( String pQueueLabel )
   {
     mQueueLabel = pQueueLabel;
   }
   
   public String getQueueLabel()
   {
     return mQueueLabel;
   }
   
   public void setMultilingualDetails( String pMultilingualDetails )
   {
     mMultilingualDetails = pMultilingualDetails;
   }
   
   public String getMultilingualDetails()
   {
     return mMultilingualDetails;
   }
	
	public void setMenuType( String pMenuType )
	{
	     mMenuType = pMenuType;
	}
   	
   	public String getMenuType()
	{
   	     return mMenuType;
	}
   
    /**
     * Prints the multilingual details, the menu type, mStageId under the label "TaskId", and mQId.
     * A fresh node prints "mMultilingualDetails:null Menutype:null TaskId:0 QID:0". The ids,
     * labels and the other values do not appear.
     */
    public String toString()
   {
      StringBuffer lLogBuff = new StringBuffer();
      
      lLogBuff.append("mMultilingualDetails:").append(mMultilingualDetails).append(" Menutype:").append(mMenuType);
      
      lLogBuff.append(" TaskId:").append(mStageId);
      lLogBuff.append(" QID:").append(mQId);
      
      return lLogBuff.toString();
   }

	/**
	 * mProcessMenuId starts null and does not appear in toString.
	 */
	public String getProcessMenuId() {
		return mProcessMenuId;
	}

	public void setProcessMenuId(String pProcessMenuId) {
		this.mProcessMenuId = pProcessMenuId;
	}
	
	
}
