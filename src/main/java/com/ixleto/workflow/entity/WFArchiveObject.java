/*
 * Carries the archive settings for one scope: process, task, queue and item type ids, a retention
 * date kept as a string, and a list of queue ids. All ids start at 0 and the date and list start
 * null. The queue list setter copies its argument, while the getter returns that internal copy.
 */
package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.WFLogger;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Carries the archiver preferences
 */
public class WFArchiveObject  implements Serializable
{

	/**
	 * A static field, so all instances share this logger and it is not part of the serialized
	 * state.
	 */
	private static WFLogger mLog = WFLogger.getInstance(WFArchiveObject.class.getName());

	private int mProcessId=0;
	private int mTaskId=0;
	private int mQueueId=0;
	private int mItemTypeId=0;
	/**
	 * Stored as text. No format or range is checked here.
	 */
	private String mRetentionDate=null;
	private ArrayList mQueueIdList=null;

	public final ArrayList getQueueIdList()
	{
		return mQueueIdList;
	}
	/**
	 * Copies the given list, so later changes to the caller's list do not affect this object. The
	 * ArrayList copy constructor throws NullPointerException when the argument is null.
	 */
	public final void setQueueIdList(ArrayList pQueueIdList)
	{
	  mQueueIdList = new ArrayList(pQueueIdList);
	}
	
	public final int getProcessId()
	{
	   return mProcessId;
	}
	
	public final void setProcessId(int pProcessId)
	{
	   mProcessId = pProcessId;
	}
	
	public final int getTaskId()
	{
	   return mTaskId;
	}
	
	public final void setTaskId(int pTaskId)
	{
	   mTaskId = pTaskId;
	}
	public final int getQueueId()
	{
	   return mQueueId;
	}
	
	public final void setQueueId(int pQueueId)
	{
	  mQueueId = pQueueId;
	}
	public final int getItemTypeId()
	{
		return mItemTypeId;
	}
	public final void setItemTypeId(int pItemTypeId)
	{
	   mItemTypeId= pItemTypeId;
	}
	public final String getRetentionDate()
	 {
		 return mRetentionDate;
	 } 
	 public final void setRetentionDate(String pRetentionDate)
	 {
		mRetentionDate= pRetentionDate;
	 }
}
