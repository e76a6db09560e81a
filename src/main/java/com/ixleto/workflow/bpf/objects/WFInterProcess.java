package com.ixleto.workflow.bpf.objects;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A node that hands the work item over to a stage of another process.
 */
public class WFInterProcess extends WFObject
{
	/** Name of the called process. */
	private String mProcessName;
	/** Id of the called process; 0 until resolved. */
	private int mProcessSerialId;
	/** Id of the called stage. */
	private int mProcessTaskId;
	/** Name of the called stage. */
	private String mProcessTaskName;
	/** Attribute mappings, each Object[]{WFAttribute from, WFAttribute to, Integer send, Integer receive}. */
	private ArrayList mMapAttrList;
	/** Product mappings, each Object[]{WFProduct from, WFProduct to}. */
	private ArrayList mProductMapping;
	/** Attribute mappings per product pair, keyed "fromName|toName": an ArrayList of
	 * Object[] with [2] WFAttribute from, [3] WFAttribute to, [4] send and [5] receive ("Yes"/"No"). */
	private HashMap mProductMapAttrList;

	/** Creates a node whose type name is "InterProcess". */
	public WFInterProcess()
	{
		// Stores recognise the node by this exact type name.
		setName("InterProcess");
	}

	public final String getProcessName()
	{
		return mProcessName;
	}

	public final void setProcessName(String pProcessName)
	{
		this.mProcessName = pProcessName;
	}

	public final int getProcessSerialId()
	{
		return mProcessSerialId;
	}

	public final void setProcessSerialId(int pProcessSerialId)
	{
		this.mProcessSerialId = pProcessSerialId;
	}

	public final int getProcessTaskId()
	{
		return mProcessTaskId;
	}

	public final void setProcessTaskId(int pProcessTaskId)
	{
		this.mProcessTaskId = pProcessTaskId;
	}

	public final String getProcessTaskName()
	{
		return mProcessTaskName;
	}

	public final void setProcessTaskName(String pProcessTaskName)
	{
		this.mProcessTaskName = pProcessTaskName;
	}

	public final ArrayList getMapAttrList()
	{
		return mMapAttrList;
	}

	/**
	 * Elements are untyped Object[] read by position. The order must stay from, to, send, receive.
	 */
	public final void setMapAttrList(ArrayList pMapAttrList)
	{
		this.mMapAttrList = pMapAttrList;
	}

	public final ArrayList getProductMapping()
	{
		return mProductMapping;
	}

	/**
	 * Elements are Object[]{from, to} of WFProduct. The list is stored as given, not copied.
	 */
	public final void setProductMapping(ArrayList pProductMapping)
	{
		this.mProductMapping = pProductMapping;
	}

	public final HashMap getProductMapAttrList()
	{
		return mProductMapAttrList;
	}

	/**
	 * Keys must be "fromName|toName". The send and receive entries are the strings "Yes"/"No", not
	 * Integers as in the attribute map list.
	 */
	public final void setProductMapAttrList(HashMap pProductMapAttrList)
	{
		this.mProductMapAttrList = pProductMapAttrList;
	}
}
