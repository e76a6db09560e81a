/*
 * Key of a process id and a queue id, either set through the two-argument constructor or left at
 * zero by the no-arg one and filled in through the setters.
 */
package com.ixleto.workflow.primaryKey;

public class ProcessQueue_PrimaryKey  {
	private int mProcessId = 0, mQueueId = 0;

	/**
	 * Leaves the key at (0, 0), with hash 0, until the setters run.
	 */
	public ProcessQueue_PrimaryKey() {
	}

	public ProcessQueue_PrimaryKey(int pProcessId, int pQueueId) {
		mProcessId = pProcessId;
		mQueueId = pQueueId;
	} 

	public final int getProcessId() {
		return mProcessId;
	}
	public final void setProcessId(int pProcessId) {
		mProcessId = pProcessId;
	}
	public final int getQueueId() {
		return mQueueId;
	}
	public final void setQueueId(int pQueueId) {
		mQueueId = pQueueId;
	}
	

	 /* (non-Javadoc)
	  * @see java.lang.Object#hashCode()
	  */
	 public final int hashCode() {
	     // A sum of the two ids, so process 4 with queue 9 hashes to 13.
	     return ((new Integer(mProcessId)).hashCode() + (new Integer(mQueueId)).hashCode() );
	 }

	 /* (non-Javadoc)
	  * @see java.lang.Object#equals(java.lang.Object)
	  */
	 public final boolean equals(Object Ob) {
	     try {
	         // Null or another type throws inside the try and comes back as false.
	         ProcessQueue_PrimaryKey pk = (ProcessQueue_PrimaryKey)Ob;
	         if ( (mProcessId != pk.getProcessId()) || (mQueueId != pk.getQueueId()) )
	             return false;
	         else
	             return true;
	     } catch(Exception e) {
	         return false;
	     }
	 } 
	 
	 
	 /**
	  * Produces text like "processId = 4 queueId = 9".
	  */
	 public final String toString(){
		 StringBuffer str = new StringBuffer();
		 str.append("processId = ").append(mProcessId);
		 str.append(" queueId = ").append(mQueueId);
		 return str.toString();
	 }
	
}
