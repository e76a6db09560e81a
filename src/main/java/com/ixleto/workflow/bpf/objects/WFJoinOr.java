package com.ixleto.workflow.bpf.objects;

/**
 * A join node that waits for some of its incoming stages.
 */
public class WFJoinOr extends WFObject
{
	/** Position among the incoming lines of the node after the join. */
	private int mRowSeqNo;
	/** Number of incoming stages that must be complete. */
	private int mMinStages;
	/** 1 when the instances still open on the other branches are deleted. */
	private int mDelRemInstances;

	/** Creates a node whose type name is "Join Or". */
	public WFJoinOr()
	{
		// The type name includes a space and must match "Join Or" exactly.
		setName("Join Or");
	}

	public final int getRowSeqNo()
	{
		return mRowSeqNo;
	}

	public final void setRowSeqNo(int pRowSeqNo)
	{
		this.mRowSeqNo = pRowSeqNo;
	}

	public final int getMinStages()
	{
		return mMinStages;
	}

	/**
	 * Any int is stored. Nothing here checks it against the number of incoming stages.
	 */
	public final void setMinStages(int pMinStages)
	{
		this.mMinStages = pMinStages;
	}

	public final int getDelRemInstances()
	{
		return mDelRemInstances;
	}

	/**
	 * Only the value 1 means the other branches' open instances are deleted.
	 */
	public final void setDelRemInstances(int pDelRemInstances)
	{
		this.mDelRemInstances = pDelRemInstances;
	}
}
