package com.ixleto.workflow.bpf.objects;

import java.io.Serializable;
import java.sql.Date;

/**
 * An attribute of a process, product or operation.
 */
public class WFAttribute implements Serializable
{
	/** Designer id of the attribute. */
	private int mId;
	/** Stored attribute id. */
	private int mDBId;
	/** Attribute name. */
	private String mName;
	/** Field type. */
	private int mType;
	/** State of the attribute. */
	private int mState;
	/** Id of the process. */
	private int mProcessId;
	/** Item type id of the product; 0 for a process attribute. */
	private int mProductId;
	/** Id of the user who made the definition. */
	private String mMakerId;
	/** Date the definition was made. */
	private Date mMakerDate;
	/** Id of the user who checked the definition. */
	private String mCheckerId;
	/** Date the definition was checked. */
	private Date mCheckerDate;

	/**
	 * Designer id. It is separate from getDBId, the id of the stored row.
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

	/**
	 * Any int is kept as given. No field type code is checked here.
	 */
	public final void setType(int pType)
	{
		this.mType = pType;
	}

	public final int getState()
	{
		return mState;
	}

	public final void setState(int pState)
	{
		this.mState = pState;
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
	 * A value of 0 means the attribute belongs to the process rather than to a product.
	 */
	public final int getProductId()
	{
		return mProductId;
	}

	public final void setProductId(int pProductId)
	{
		this.mProductId = pProductId;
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
	 * The same java.sql.Date reference is stored and returned, so a caller changing it also
	 * changes this attribute.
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
