/*
 * Mutable holder for a process id, task, queue, item type and duration ids, plus a type and a
 * label string, filled through setters. Ints start at 0 and strings at empty, so a field that is
 * never set reads as 0 or "".
 */
package com.ixleto.workflow.entity;

public class Spt_Entity {
    
	private int mProcessId = 0;
	/**
	 * These fields are package-private, so classes in this package can read and write them
	 * directly and skip the setters.
	 */
	int lTaskId = 0;
	int lQueueId = 0;
	int lItemTypeId = 0;
	int lDurationId = 0;
	String  lSpt_Type = "";
	String lSourceLabel = "";
	
	public int getProcessId()
	{
		return mProcessId;
	}
	public void setProcessId(int pProcessId)
	{
		mProcessId = pProcessId;
	}
	public final int getTaskId()
	{
		return lTaskId;
	}
	public final void setTaskId(int pTaskId)
	{
		lTaskId = pTaskId;
	}
	public final void setQueueId(int pQueueId)
	{
		lQueueId = pQueueId;
	}
	public final int getQueueId() {
		return lQueueId;
	}

	public final void setItemTypeId(int pItemTypeId) {
		lItemTypeId = pItemTypeId;
	}
	public final int getItemTypeId() {
		return lItemTypeId;
	}
	
	public final void setDuration(int pDurationId) {
		lDurationId = pDurationId;
	}
	public final int getDuration() {
		return lDurationId;
	}
	
	public final void setSPT_Type(String pSpt_Type) {
		lSpt_Type = pSpt_Type;
	}
	public final String getSPT_Type() {
		return lSpt_Type;
	}
	
	public final void setSourceLabel(String pSourceLabel) {
		lSourceLabel = pSourceLabel;
	}
	
	public final String getSourceLabel() {
		return  lSourceLabel;
	}
	
	public final String toString()
	{
		// Builds one line of ids and the type for logging; the source label is not included, so it
		// never appears in this output.
		StringBuffer lStr = new StringBuffer();
		lStr.append("mProcessId =" +mProcessId);
		lStr.append(" lTaskId = "+lTaskId);
		lStr.append(" lQueueId = " + lQueueId);
		lStr.append(" lItemTypeId = " + lItemTypeId); 
		lStr.append(" lProcessId = " + lDurationId); 
		lStr.append(" lSpt_Type = " + lSpt_Type); 
		return lStr.toString();
	}
	
}
