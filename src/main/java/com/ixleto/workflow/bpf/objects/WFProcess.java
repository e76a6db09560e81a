package com.ixleto.workflow.bpf.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

/**
 * A process definition as saved by the process designer: its nodes, attributes, products, events,
 * queues and owners. The lists are never null.
 */
public class WFProcess implements Serializable
{
	/** Process id. */
	private int mId;
	/** Serial id of the process. */
	private int mSerialId;
	/** Process name (label). */
	private String mProcessName;
	/** Process code. */
	private String mProcessCode;
	/** Name of the application. */
	private String mApplicationName;
	/** Save mode: 2 updates a stored process. */
	private int mMode;
	/** Locale of the definition. */
	private Locale mWFLocale;
	/** Nodes (WFObject). */
	private Vector mWFObjects = new Vector();
	/** Process attributes (WFAttribute). */
	private ArrayList mAttrList = new ArrayList();
	/** Products (WFProduct). */
	private ArrayList mProductList = new ArrayList();
	/** Events (WFEvent). */
	private ArrayList mEventList = new ArrayList();
	/** Process-level queues (WFQueue). */
	private ArrayList mQueueList = new ArrayList();
	/** Owners: "UserProcessOwners" and "GroupProcessOwners", each an ArrayList. */
	private HashMap mProcessOwners = new HashMap();

	/** Returns a new, empty process definition. */
	public static WFProcess getNewInstance()
	{
		// Each call builds a separate instance: ints 0, strings and locale null, all lists and the
		// owner map empty.
		return new WFProcess();
	}

	/**
	 * Id and serial id both stay 0 until set.
	 */
	public final int getId()
	{
		return mId;
	}

	public final void setId(int pId)
	{
		this.mId = pId;
	}

	public final int getSerialId()
	{
		return mSerialId;
	}

	public final void setSerialId(int pSerialId)
	{
		this.mSerialId = pSerialId;
	}

	public final String getProcessName()
	{
		return mProcessName;
	}

	public final void setProcessName(String pProcessName)
	{
		this.mProcessName = pProcessName;
	}

	public final String getProcessCode()
	{
		return mProcessCode;
	}

	public final void setProcessCode(String pProcessCode)
	{
		this.mProcessCode = pProcessCode;
	}

	public final String getApplicationName()
	{
		return mApplicationName;
	}

	public final void setApplicationName(String pApplicationName)
	{
		this.mApplicationName = pApplicationName;
	}

	public final int getMode()
	{
		return mMode;
	}

	public final void setMode(int pMode)
	{
		this.mMode = pMode;
	}

	/**
	 * Null until set; unlike WFLocale, no default locale is filled in here.
	 */
	public final Locale getWFLocale()
	{
		return mWFLocale;
	}

	public final void setWFLocale(Locale pWFLocale)
	{
		this.mWFLocale = pWFLocale;
	}

	/**
	 * Returns the live Vector, so callers add and remove nodes on this process directly.
	 */
	public final Vector getWFObjects()
	{
		return mWFObjects;
	}

	/**
	 * The setters store what they are given without a null check, so the never-null rule of the
	 * lists rests on callers.
	 */
	public final void setWFObjects(Vector pWFObjects)
	{
		this.mWFObjects = pWFObjects;
	}

	public final ArrayList getAttrList()
	{
		return mAttrList;
	}

	public final void setAttrList(ArrayList pAttrList)
	{
		this.mAttrList = pAttrList;
	}

	public final ArrayList getProductList()
	{
		return mProductList;
	}

	public final void setProductList(ArrayList pProductList)
	{
		this.mProductList = pProductList;
	}

	public final ArrayList getEventList()
	{
		return mEventList;
	}

	public final void setEventList(ArrayList pEventList)
	{
		this.mEventList = pEventList;
	}

	public final ArrayList getQueueList()
	{
		return mQueueList;
	}

	public final void setQueueList(ArrayList pQueueList)
	{
		this.mQueueList = pQueueList;
	}

	public final HashMap getProcessOwners()
	{
		return mProcessOwners;
	}

	/**
	 * The map is kept as given; nothing here checks that it holds the two owner keys.
	 */
	public final void setProcessOwners(HashMap pProcessOwners)
	{
		this.mProcessOwners = pProcessOwners;
	}
}
