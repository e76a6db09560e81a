package com.ixleto.workflow.bpf.objects;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;

/**
 * A product (item type) of a process, with its attributes and operations.
 */
public class WFProduct implements Serializable
{
	/** Item type id. */
	private int mId;
	/** Product label. */
	private String mName;
	/** "Y" when the product enters the process. */
	private String mEntryProcessFlag;
	/** "Y" when the product has operations. */
	private String mOperationEnabled;
	/** true when the product is used as entry item of a process. */
	private boolean mUsedForEntryPrcsFlg;
	/** Attributes (WFAttribute). */
	private ArrayList mAttributes = new ArrayList();
	/** Operations (WFOperation). */
	private ArrayList mOperations = new ArrayList();
	/** Id of the user who made the definition. */
	private String mMakerId;
	/** Date the definition was made. */
	private Date mMakerDate;
	/** Id of the user who checked the definition. */
	private String mCheckerId;
	/** Date the definition was checked. */
	private Date mCheckerDate;

	public final void addAttribute(WFAttribute pAttribute)
	{
		mAttributes.add(pAttribute);
	}

	/**
	 * Appends as given; an operation added twice appears twice, since nothing compares ids.
	 */
	public final void addOperations(WFOperation pOperation)
	{
		mOperations.add(pOperation);
	}

	public final int getId()
	{
		return mId;
	}

	public final void setId(int pId)
	{
		this.mId = pId;
	}

	public final String getName()
	{
		return mName;
	}

	public final void setName(String pName)
	{
		this.mName = pName;
	}

	public final String getEntryProcessFlag()
	{
		return mEntryProcessFlag;
	}

	public final void setEntryProcessFlag(String pEntryProcessFlag)
	{
		this.mEntryProcessFlag = pEntryProcessFlag;
	}

	/**
	 * Only "Y" carries a meaning; null and any other value are stored unchanged.
	 */
	public final String getOperationEnabled()
	{
		return mOperationEnabled;
	}

	public final void setOperationEnabled(String pOperationEnabled)
	{
		this.mOperationEnabled = pOperationEnabled;
	}

	/**
	 * Distinct from the "Y" entry flag: both exist side by side and neither setter updates the
	 * other.
	 */
	public final boolean getUsedForEntryPrcsFlg()
	{
		return mUsedForEntryPrcsFlg;
	}

	public final void setUsedForEntryPrcsFlg(boolean pUsedForEntryPrcsFlg)
	{
		this.mUsedForEntryPrcsFlg = pUsedForEntryPrcsFlg;
	}

	public final ArrayList getAttributes()
	{
		return mAttributes;
	}

	public final void setAttributes(ArrayList pAttributes)
	{
		this.mAttributes = pAttributes;
	}

	/**
	 * Returns the live list; the same holds for getAttributes.
	 */
	public final ArrayList getOperations()
	{
		return mOperations;
	}

	public final void setOperations(ArrayList pOperations)
	{
		// After a null here, addOperations throws NullPointerException; setAttributes does the
		// same for addAttribute.
		this.mOperations = pOperations;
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
	 * Null until set; the maker and checker fields are independent and nothing here ties one to
	 * the other.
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
}
