package com.ixleto.workflow.tools;

import java.io.Serializable;

/**
 * One menu entry of a WFMenuCollection: its sequence, id, parent id, label and URL, plus what the
 * different menu builders add (image and hot key, stage or queue level flags, menu type and
 * predecessor, or the build-tree details: node type, visibility, application, process, task,
 * product and queue ids and labels, multilingual details).
 * <p>
 * Node values are those WFMenuCollection.getJScriptForBuildTreeMenus writes out: 0 menu,
 * 1 process, 2 stage, 3 queue, 4 dummy. Entries built without a node are plain menus (0).
 */
public class WFMenuInfo implements Serializable
{
	/**
	 * A fixed id keeps serialized entries readable across rebuilds as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int mSeqId;
	private String mMenuId;
	private String mParentId;
	private String mLabel;
	private String mURL;
	private String mImage;
	private String mHotKey;
	private boolean mIsChildPresent;
	/**
	 * Stays 0 unless setEscLevels is called.
	 */
	private int mEscLevels;

	private String mIsStageLevel;
	private String mIsQueueLevel;

	/**
	 * Defaults to false for every constructor except the workspace form.
	 */
	private boolean mMenuType;
	private String mPredecessorId;

	private int mTaskId;
	private int mItemTypeId;
	private int mNode;
	private int mVisible;
	private int mApplicationId;
	private int mAssoWorkListProd;
	private int mProcessId;
	private String mApplicationLabel;
	private String mProcessLabel;
	private String mTaskLabel;
	private String mProductLabel;
	private int mQueueId;
	private String mQueueLabel;
	private String mMultilingualDetails;

	/**
	 * A menu entry with only its place in the tree, label and URL.
	 */
	public WFMenuInfo(int pSeqId, String pMenuId, String pParentId, String pLabel, String pURL)
	{
		mSeqId = pSeqId;
		mMenuId = pMenuId;
		mParentId = pParentId;
		mLabel = pLabel;
		mURL = pURL;
	}

	/**
	 * A menu entry with an image and a hot key.
	 */
	public WFMenuInfo(int pSeqId, String pMenuId, String pParentId, String pLabel, String pURL,
			String pImage, String pHotKey)
	{
		this(pSeqId, pMenuId, pParentId, pLabel, pURL);
		mImage = pImage;
		mHotKey = pHotKey;
	}

	/**
	 * A menu entry of the workspace menus: pMenu tells a menu from a leaf item, pPredecessorId
	 * names the entry it follows.
	 */
	public WFMenuInfo(int pSeqId, String pMenuId, String pParentId, String pLabel, String pURL,
			boolean pMenu, String pPredecessorId)
	{
		this(pSeqId, pMenuId, pParentId, pLabel, pURL);
		mMenuType = pMenu;
		mPredecessorId = pPredecessorId;
	}

	/**
	 * A menu entry with an image and a hot key that says whether it sits at stage or queue level.
	 */
	public WFMenuInfo(int pSeqId, String pMenuId, String pParentId, String pLabel, String pURL,
			String pImage, String pHotKey, String pIsStageLevel, String pIsQueueLevel)
	{
		this(pSeqId, pMenuId, pParentId, pLabel, pURL, pImage, pHotKey);
		mIsStageLevel = pIsStageLevel;
		mIsQueueLevel = pIsQueueLevel;
	}

	/**
	 * A build-tree entry, with every detail the tree script writes out.
	 */
	public WFMenuInfo(int pSeqId, String pMenuId, String pParentId, String pLabel, String pURL,
			String pImage, String pHotKey, int pTaskId, int pItemTypeId, int pNode, int pVisible,
			int pApplicationId, int pAssoWorkListProd, int pProcessId, String pApplicationLabel,
			String pProcessLabel, String pTaskLabel, String pProductLabel, int pQueueId,
			String pQueueLabel, String pMultilingualDetails)
	{
		this(pSeqId, pMenuId, pParentId, pLabel, pURL, pImage, pHotKey);
		mTaskId = pTaskId;
		mItemTypeId = pItemTypeId;
		mNode = pNode;
		mVisible = pVisible;
		mApplicationId = pApplicationId;
		mAssoWorkListProd = pAssoWorkListProd;
		mProcessId = pProcessId;
		mApplicationLabel = pApplicationLabel;
		mProcessLabel = pProcessLabel;
		mTaskLabel = pTaskLabel;
		mProductLabel = pProductLabel;
		mQueueId = pQueueId;
		mQueueLabel = pQueueLabel;
		mMultilingualDetails = pMultilingualDetails;
	}

	public int getSeqId()
	{
		// Ordering key for WFMenuCollection.getChildren. Several entries may share it.
		return mSeqId;
	}

	public String getMenuId()
	{
		return mMenuId;
	}

	public String getParentId()
	{
		return mParentId;
	}

	/**
	 * Build_Tree moves a process menu under its predecessor's parent.
	 */
	public void setParentId(String pParentId)
	{
		mParentId = pParentId;
	}

	public String getLabel()
	{
		return mLabel;
	}

	public String getURL()
	{
		return mURL;
	}

	public String getImage()
	{
		return mImage;
	}

	public String getHotKey()
	{
		return mHotKey;
	}

	public boolean getIsChildPresent()
	{
		return mIsChildPresent;
	}

	public void setIsChildPresent(boolean pIsChildPresent)
	{
		// The collection sets this when a child is added after its parent. getJScriptForMenus also
		// sets it for every entry whose parent is "-99".
		mIsChildPresent = pIsChildPresent;
	}

	/**
	 * Number of escalation levels shown under the entry; 0 when it has none.
	 */
	public int getEscLevels()
	{
		return mEscLevels;
	}

	public void setEscLevels(int pEscLevels)
	{
		mEscLevels = pEscLevels;
	}

	public String getIsStageLevel()
	{
		return mIsStageLevel;
	}

	public String getIsQueueLevel()
	{
		return mIsQueueLevel;
	}

	/**
	 * True for a menu, false for a leaf item (the workspace menu form).
	 */
	public boolean getMenuType()
	{
		return mMenuType;
	}

	public String getPredecessorId()
	{
		return mPredecessorId;
	}

	public int getTaskId()
	{
		return mTaskId;
	}

	public void setTaskId(int pTaskId)
	{
		mTaskId = pTaskId;
	}

	public int getItemTypeId()
	{
		return mItemTypeId;
	}

	/**
	 * Node type: 0 menu, 1 process, 2 stage, 3 queue, 4 dummy.
	 */
	public int getNode()
	{
		return mNode;
	}

	public int getVisible()
	{
		return mVisible;
	}

	public int getApplicationId()
	{
		return mApplicationId;
	}

	public int getAssoWorkListProd()
	{
		return mAssoWorkListProd;
	}

	public int getProcessId()
	{
		return mProcessId;
	}

	public void setProcessId(int pProcessId)
	{
		mProcessId = pProcessId;
	}

	public String getApplicationLabel()
	{
		return mApplicationLabel;
	}

	public String getProcessLabel()
	{
		return mProcessLabel;
	}

	public String getTaskLabel()
	{
		return mTaskLabel;
	}

	public String getProductLabel()
	{
		return mProductLabel;
	}

	public int getQueueId()
	{
		return mQueueId;
	}

	public String getQueueLabel()
	{
		return mQueueLabel;
	}

	public String getMultilingualDetails()
	{
		return mMultilingualDetails;
	}

	/**
	 * The entry's identity and place in the tree, for the collection's debug output.
	 */
	@Override
	public String toString()
	{
		StringBuilder lStr = new StringBuilder("WFMenuInfo[");
		lStr.append("seqId=").append(mSeqId);
		lStr.append(", menuId=").append(mMenuId);
		lStr.append(", parentId=").append(mParentId);
		lStr.append(", label=").append(mLabel);
		lStr.append(", url=").append(mURL);
		lStr.append(", node=").append(mNode);
		lStr.append(", childPresent=").append(mIsChildPresent);
		// Process, task and escalation values are left out when they are 0, so plain menu entries
		// stay short.
		if (mProcessId != 0 || mTaskId != 0)
		{
			lStr.append(", processId=").append(mProcessId);
			lStr.append(", taskId=").append(mTaskId);
		}
		if (mEscLevels != 0)
		{
			lStr.append(", escLevels=").append(mEscLevels);
		}
		return lStr.append(']').toString();
	}
}
