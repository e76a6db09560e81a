package com.ixleto.workflow.bpf.objects;

import java.io.Serializable;
import java.sql.Date;

/**
 * An event of a process definition.
 */
public class WFEvent implements Serializable
{
	/** Event name. */
	private String mName;
	/** Event type. */
	private int mType;
	/** Id of the process. */
	private int mProcessId;
	/** Event that releases the work item. */
	private String mReleaseEvent;
	/** Hold period (IN_SLA). */
	private int mHoldPeriod;
	/** Id of the user who made the definition. */
	private String mMakerId;
	/** Date the definition was made. */
	private Date mMakerDate;
	/** Id of the user who checked the definition. */
	private String mCheckerId;
	/** Date the definition was checked. */
	private Date mCheckerDate;

	public final String getName()
	{
		return mName;
	}

	public final void setName(String pName)
	{
		this.mName = pName;
	}

	public final int getType()
	{
		return mType;
	}

	public final void setType(int pType)
	{
		this.mType = pType;
	}

	public final int getProcessId()
	{
		return mProcessId;
	}

	public final void setProcessId(int pProcessId)
	{
		this.mProcessId = pProcessId;
	}

	public final String getReleaseEvent()
	{
		return mReleaseEvent;
	}

	/**
	 * Null until set. It holds an event name, not a WFEvent.
	 */
	public final void setReleaseEvent(String pReleaseEvent)
	{
		this.mReleaseEvent = pReleaseEvent;
	}

	public final int getHoldPeriod()
	{
		return mHoldPeriod;
	}

	/**
	 * The hold period is stored as given, with no range check.
	 */
	public final void setHoldPeriod(int pHoldPeriod)
	{
		this.mHoldPeriod = pHoldPeriod;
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

	/**
	 * The same Date reference is shared, as with the maker date.
	 */
	public final Date getCheckerDate()
	{
		return mCheckerDate;
	}

	public final void setCheckerDate(Date pCheckerDate)
	{
		this.mCheckerDate = pCheckerDate;
	}
}
