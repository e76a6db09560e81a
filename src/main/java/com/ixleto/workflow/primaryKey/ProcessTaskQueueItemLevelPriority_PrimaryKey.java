/*
 * Key that matches a process, task, queue, item type and escalation level exactly, and a priority
 * loosely. Equals treats its own priority as one number and the other key's as a "from-to" range,
 * checked through checkPriority, so it is one-sided. HashMap calls equals on the looked-up key, so
 * the stored key must hold the range and the looked-up key the number. hashCode skips the priority
 * so both forms fall in the same bucket.
 */
package com.ixleto.workflow.primaryKey;

import com.ixleto.workflow.tools.WFLogger;

public class ProcessTaskQueueItemLevelPriority_PrimaryKey {
	private int mProcessId;
	private int mTaskId;
	private int mItemTypeId;
	private int mQueueId;
	private int mEscLevel;
	private String mPriority;
	
	/**
	 * Shared logger, used by equals for debug traces and by toString when building text fails.
	 */
	private static WFLogger mLog  = WFLogger.getInstance(ProcessTaskQueueItemLevelPriority_PrimaryKey.class.getName());
	
	public ProcessTaskQueueItemLevelPriority_PrimaryKey(int pProcessId,int pTaskId, int pQueueId, int pItemTypeId, int pEscLevel, String pPriority) {
		mProcessId = pProcessId;
		mTaskId = pTaskId;
		mQueueId = pQueueId;
		mItemTypeId = pItemTypeId;
		mEscLevel = pEscLevel;
		mPriority = pPriority;
	} 

	/**
	 * Returns mTaskId despite the from-task name; equals calls it to read the other key's task.
	 */
	public final int getTaskFromId() {
		return mTaskId;
	}
	public final void setTaskFromId(int pTaskId) {
		mTaskId = pTaskId;
	}
	public final int getItemTypeId() {
		return mItemTypeId;
	}
	public final void setItemTypeId(int pItemTypeId) {
		mItemTypeId = pItemTypeId;
	}
	public final int getQueueId() {
		return mQueueId;
	}
	public final void setQueueId(int pQueueId) {
		mQueueId = pQueueId;
	}
	public final int getEscLevel() {
		return mEscLevel;
	}
	public final void setEscLevel(int pEscLevel) {
		mEscLevel = pEscLevel;
	}
	public final String getPriority() {
		return mPriority;
	}
	public final void setPriority(String pPriority) {
		mPriority = pPriority;
	}
	public int getProcessId() {
		return mProcessId;
	}
	public void setmProcessId(int pProcessId) {
		mProcessId = pProcessId;
	}
	/* (non-Javadoc)
	  * @see java.lang.Object#hashCode()
	  */
	 public final int hashCode() {
	     // The priority is left out of the hash, since equals matches a plain value such as "3"
	     // against a range like "2-5".
	     return ((new Integer(mProcessId)).hashCode() +
	    		 (new Integer(mTaskId)).hashCode() + 
                 (new Integer(mQueueId)).hashCode() +
                 (new Integer(mItemTypeId)).hashCode() +
                 (new Integer(mEscLevel)).hashCode());
	 }

	 /* (non-Javadoc)
	  * @see java.lang.Object#equals(java.lang.Object)
	  */
	 public final boolean equals(Object Ob) {
	     try {
	    	 ProcessTaskQueueItemLevelPriority_PrimaryKey pk  = (ProcessTaskQueueItemLevelPriority_PrimaryKey)Ob;
	         // Fields are compared in order and && stops at the first mismatch, so checkPriority
	         // runs only when all five ints agree.
	         if (    (mProcessId == pk.getProcessId())  
	          &&  (mTaskId  ==  pk.getTaskFromId() )
	          &&  (mQueueId  == pk.getQueueId() )  
	          && (mItemTypeId  == pk.getItemTypeId() ) 
	          &&  (pk.getEscLevel() == mEscLevel )
	          &&  (checkPriority(this.mPriority,pk.getPriority()))){ 
	        	 if(mLog.isDebugEnabled())
	        		 mLog.debug("returning true");
	             return true;
	         }else{
    			 if(mLog.isDebugEnabled())
    				 mLog.debug("returning false");  
				return false;
			}
	     }catch(Exception e) { 
	         // A malformed range lands here: a value without "-" throws
	         // ArrayIndexOutOfBoundsException on the second part, and a non-numeric part throws
	         // NumberFormatException, so such keys never match. A null or foreign argument also
	         // returns false.
	         return false;
	     }
	 } 

	private final boolean checkPriority(String pStrPriority,String pCacheStrPriority) {
		/**
		 * Checks whether the priority falls in the cached range "from-to",
		 * with both bounds of the range lowered by one.
		 */
		boolean blnPriorityflag = false;
		// With a cached "2-5" the bounds parse to 2 and 5, so the accepted window is 1 to 4; a
		// priority of "3" matches and "5" does not.
		String[] lCacheStrPriority = pCacheStrPriority.split("-");  
		int lFromPriority = Integer.valueOf(lCacheStrPriority[0]);
		int lToPriority = Integer.valueOf(lCacheStrPriority[1]);
		
		// The plain priority must parse as an int; a range, spaces or null here throw, and equals
		// answers false.
		int lStrPriority = Integer.valueOf(pStrPriority);
		if(lStrPriority >= lFromPriority-1 && lStrPriority <= lToPriority-1)
			blnPriorityflag = true;
		
		return blnPriorityflag;
	}
	 
	 /**
	  * Lists all six fields, priority included, though the hash leaves priority out.
	  */
	 public final String toString() {
		  StringBuffer lBuffer = null;
		  
		  try
		  {
			 
		   lBuffer = new StringBuffer();
		   
		   lBuffer.append(" mTaskFromId = ").append( mTaskId).append(", ");
		   lBuffer.append(" mProcessId = ").append( mProcessId).append(", ");
		   lBuffer.append(" mItemTypeId = ").append(mItemTypeId).append(", ");
		   lBuffer.append(" mQueueId = ").append(mQueueId).append(", ");
		   lBuffer.append(" mEscLevel = ").append(mEscLevel).append(", ");
		   lBuffer.append(" mPriority = ").append(mPriority);
		   return lBuffer.toString();
		  }catch(Exception e){
			  // On failure this logs the ints at fatal level, then the exception, and the method
			  // falls through to an empty string.
			  mLog.fatal(
				 "mTaskFromId =  "+ mTaskId + 
				 "mProcessId =  "+ mProcessId + 				 
				 " mItemTypeId = " + mItemTypeId +
				 " mQueueId = "+ mQueueId +
				 " mTaskFromId =  "+mTaskId + 
				 " mItemTypeId = "+mItemTypeId+ 
				 " mQueueId = "+mQueueId);
			  mLog.fatal("Exception ",e);
		  }
		  
		  return "";
		 }
	
}
