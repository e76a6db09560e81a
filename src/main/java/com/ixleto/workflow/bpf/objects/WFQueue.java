package com.ixleto.workflow.bpf.objects;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A queue of a process or stage.
 */
public class WFQueue implements Serializable
{
	/** Designer id of the queue. */
	private int mId;
	/** Stored queue id. */
	private int mDBId;
	/** Designer id of the parent queue; 0 when none. */
	private int mParentId;
	/** Queue label. */
	private String mLabel;
	/** Application id. */
	private int mAppId;
	/** Id of the process. */
	private int mProcessId;
	/** Owners: "UserQueueOwners" and "GroupQueueOwners", each an ArrayList of Object[] whose element 0 is the id. */
	private HashMap mQueueOwners = new HashMap();

	public final int getId()
	{
		return mId;
	}

	public final void setId(int pId)
	{
		this.mId = pId;
	}

	public final int getDBId()
	{
		return mDBId;
	}

	/**
	 * Kept apart from the designer id; both are 0 until set.
	 */
	public final void setDBId(int pDBId)
	{
		this.mDBId = pDBId;
	}

	/**
	 * Matches another queue's getId, the designer id, not its getDBId.
	 */
	public final int getParentId()
	{
		return mParentId;
	}

	public final void setParentId(int pParentId)
	{
		this.mParentId = pParentId;
	}

	public final String getLabel()
	{
		return mLabel;
	}

	public final void setLabel(String pLabel)
	{
		this.mLabel = pLabel;
	}

	public final int getAppId()
	{
		return mAppId;
	}

	public final void setAppId(int pAppId)
	{
		this.mAppId = pAppId;
	}

	public final int getProcessId()
	{
		return mProcessId;
	}

	public final void setProcessId(int pProcessId)
	{
		this.mProcessId = pProcessId;
	}

	/**
	 * Returns the live map; owner lists are changed in place through it.
	 */
	public final HashMap getQueueOwners()
	{
		return mQueueOwners;
	}

	/**
	 * Stored as given, with no check of the two owner keys.
	 */
	public final void setQueueOwners(HashMap pQueueOwners)
	{
		this.mQueueOwners = pQueueOwners;
	}
}
