package com.ixleto.workflow.bpf.objects;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An operation of a product: an item type of its own under the product item type.
 */
public class WFOperation implements Serializable
{
	/** Operation id. */
	private int mId;
	/** Operation code. */
	private String mName;
	/** Item type id of the operation. */
	private int mItemTypeId;
	/** Item type id of the product. */
	private int mParentItemId;
	/** "Y" when the operation enters the process. */
	private String mEntryProcessFlag;
	/** true when the operation is used as entry item of a process. */
	private boolean mUsedForEntryPrcsFlg;
	/** true when the operation is taken into the process with its product. */
	private boolean mAssoWithProduct;
	/** Attributes (WFAttribute). */
	private ArrayList mAttributes = new ArrayList();

	/**
	 * Appends as given; null and repeated attributes are kept, and the list is never checked for
	 * duplicates.
	 */
	public final void addAttribute(WFAttribute pAttribute)
	{
		mAttributes.add(pAttribute);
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

	public final int getItemTypeId()
	{
		return mItemTypeId;
	}

	public final void setItemTypeId(int pItemTypeId)
	{
		this.mItemTypeId = pItemTypeId;
	}

	public final int getParentItemId()
	{
		return mParentItemId;
	}

	public final void setParentItemId(int pParentItemId)
	{
		this.mParentItemId = pParentItemId;
	}

	/**
	 * Kept as a String; only "Y" carries a meaning, and any other value, null included, is stored
	 * unchanged.
	 */
	public final String getEntryProcessFlag()
	{
		return mEntryProcessFlag;
	}

	public final void setEntryProcessFlag(String pEntryProcessFlag)
	{
		this.mEntryProcessFlag = pEntryProcessFlag;
	}

	public final boolean getUsedForEntryPrcsFlg()
	{
		return mUsedForEntryPrcsFlg;
	}

	public final void setUsedForEntryPrcsFlg(boolean pUsedForEntryPrcsFlg)
	{
		this.mUsedForEntryPrcsFlg = pUsedForEntryPrcsFlg;
	}

	public final boolean isAssoWithProduct()
	{
		return mAssoWithProduct;
	}

	public final void setAssoWithProduct(boolean pAssoWithProduct)
	{
		this.mAssoWithProduct = pAssoWithProduct;
	}

	/**
	 * Returns the live list, so changes made through it change this operation.
	 */
	public final ArrayList getAttributes()
	{
		return mAttributes;
	}

	/**
	 * Stores the list as given; after a null here, addAttribute throws NullPointerException.
	 */
	public final void setAttributes(ArrayList pAttributes)
	{
		this.mAttributes = pAttributes;
	}
}
