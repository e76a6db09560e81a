package com.ixleto.workflow.bpf.objects;

import java.io.Serializable;
import java.sql.Date;
import java.util.Vector;

/**
 * A node of a process definition as drawn in the process designer. The subclasses are the node
 * types; getName() answers the node type the stores test ("Stage", "Start", "End", "Rule",
 * "Split", "Join And", "Join Or", "InterProcess", "Connector"). Each subclass sets its own type
 * name; Start and End nodes are WFStage objects whose name is set to "Start" or "End".
 */
public abstract class WFObject implements Serializable
{
	/** Node id in the designer diagram. */
	private int mId;
	/** Id of the row the node is stored as (task id, rule id). */
	private int mDBId;
	/** Node type name. */
	private String mName;
	/** Label shown in the designer. */
	private String mLabel;
	/** Id of the process the node belongs to. */
	private int mProcessId;
	/** Id of the user who made the definition. */
	private String mMakerId;
	/** Date the definition was made. */
	private Date mMakerDate;
	/** Id of the user who checked the definition. */
	private String mCheckerId;
	/** Date the definition was checked. */
	private Date mCheckerDate;
	/** Lines (WFLine) that end at this node. */
	private Vector mIncomingLines = new Vector();
	/** Lines (WFLine) that start at this node. */
	private Vector mOutgoingLines = new Vector();

	/**
	 * Designer diagram id. The stored row id comes from getDBId.
	 */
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

	public final void setDBId(int pDBId)
	{
		this.mDBId = pDBId;
	}

	/**
	 * Gives the node type, not the label shown in the designer. Start and End are WFStage objects
	 * told apart only by this value.
	 */
	public final String getName()
	{
		return mName;
	}

	/**
	 * Subclass constructors set this value. Changing it changes how the stores classify the node.
	 */
	public final void setName(String pName)
	{
		this.mName = pName;
	}

	public final String getLabel()
	{
		return mLabel;
	}

	public final void setLabel(String pLabel)
	{
		this.mLabel = pLabel;
	}

	public final int getProcessId()
	{
		return mProcessId;
	}

	public final void setProcessId(int pProcessId)
	{
		this.mProcessId = pProcessId;
	}

	public final String getMakerId()
	{
		return mMakerId;
	}

	public final void setMakerId(String pMakerId)
	{
		this.mMakerId = pMakerId;
	}

	/**
	 * The same java.sql.Date reference is stored and returned, so outside changes show through.
	 */
	public final Date getMakerDate()
	{
		return mMakerDate;
	}

	public final void setMakerDate(Date pMakerDate)
	{
		this.mMakerDate = pMakerDate;
	}

	public final String getCheckerId()
	{
		return mCheckerId;
	}

	public final void setCheckerId(String pCheckerId)
	{
		this.mCheckerId = pCheckerId;
	}

	public final Date getCheckerDate()
	{
		return mCheckerDate;
	}

	public final void setCheckerDate(Date pCheckerDate)
	{
		this.mCheckerDate = pCheckerDate;
	}

	/**
	 * The list starts empty, so it is never null unless a setter passed null.
	 */
	public final Vector getIncomingLines()
	{
		return mIncomingLines;
	}

	/**
	 * Replaces the whole list. The lines are not changed on the nodes at their other ends.
	 */
	public final void setIncomingLines(Vector pIncomingLines)
	{
		this.mIncomingLines = pIncomingLines;
	}

	public final Vector getOutgoingLines()
	{
		return mOutgoingLines;
	}

	/**
	 * Replaces the whole list. The lines are not changed on the nodes at their other ends.
	 */
	public final void setOutgoingLines(Vector pOutgoingLines)
	{
		this.mOutgoingLines = pOutgoingLines;
	}
}
