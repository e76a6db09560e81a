package com.ixleto.workflow.bpf.objects;

import java.io.Serializable;

/**
 * A line of the designer diagram from one node to another.
 */
public class WFLine implements Serializable
{
	/** Node the line starts at. */
	private WFObject mSourceObject;
	/** Node the line ends at. */
	private WFObject mDestObject;
	/** On a line leaving a rule: true for the branch taken when the rule holds. */
	private boolean mRuleSatisfied;

	public final WFObject getSourceObject()
	{
		return mSourceObject;
	}

	/**
	 * The line is not added to the source node's outgoing lines here. Both sides must be linked
	 * separately.
	 */
	public final void setSourceObject(WFObject pSourceObject)
	{
		this.mSourceObject = pSourceObject;
	}

	public final WFObject getDestObject()
	{
		return mDestObject;
	}

	public final void setDestObject(WFObject pDestObject)
	{
		this.mDestObject = pDestObject;
	}

	/**
	 * Meaningful only on a line leaving a rule. Defaults to false, the branch taken when the rule
	 * fails.
	 */
	public final boolean getRuleSatisfied()
	{
		return mRuleSatisfied;
	}

	public final void setRuleSatisfied(boolean pRuleSatisfied)
	{
		this.mRuleSatisfied = pRuleSatisfied;
	}
}
