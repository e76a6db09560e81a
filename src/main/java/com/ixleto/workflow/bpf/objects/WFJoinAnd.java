package com.ixleto.workflow.bpf.objects;

/**
 * A join node that waits for all of its incoming stages.
 */
public class WFJoinAnd extends WFObject
{
	/** Position among the incoming lines of the node after the join. */
	private int mRowSeqNo;
	/** Stages (WFStage) that must all be complete. */
	private Object[] mStages;

	/** Creates a node whose type name is "Join And". */
	public WFJoinAnd()
	{
		// The type name includes a space and must match "Join And" exactly.
		setName("Join And");
	}

	public final int getRowSeqNo()
	{
		return mRowSeqNo;
	}

	public final void setRowSeqNo(int pRowSeqNo)
	{
		this.mRowSeqNo = pRowSeqNo;
	}

	public final Object[] getStages()
	{
		return mStages;
	}

	/**
	 * The array is kept as given. Every element is expected to be a WFStage.
	 */
	public final void setStages(Object[] pStages)
	{
		this.mStages = pStages;
	}
}
