/*
 * Holds menu entries keyed by menu id in insertion order and turns them into JavaScript that
 * builds a menu collection in the browser. Entries arrive through many addMenuInfo overloads. Some
 * number entries from an internal counter, others take the sequence from the caller, and most mark
 * an already stored parent as having children. getChildren orders a menu's children by sequence
 * id. The three script builders walk the map in insertion order and emit one addMenuInfo call per
 * entry that has an id, a parent id and a label.
 */
package com.ixleto.workflow.tools;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

/**
 * The class maintains a list of menus retrieved from the external data source.
 * This list can be queried and the response can be returned in a JSP page or
 * JavaScript array can be generated to build the menus in the client browser.
 */

public class WFMenuCollection implements Serializable
{
	/**
	 * Next sequence id for the auto-numbered overloads; each use reads it and then increments it.
	 * The public constructor starts it at 2, the file-based one at 1.
	 */
	private int mSeqCounter;
	/**
	 * A LinkedHashMap keyed by menu id, so scripts list entries in the order first added; adding
	 * an id again replaces its entry but keeps its original place.
	 */
	private HashMap mMenuCollection;
	
	private List mListOfQueues;
	private long mTime = 0;
	public long getTime() {
		return mTime;
	}

	public void setTime(long time) {
		this.mTime = time;
	}

	private static WFLogger mLog = WFLogger.getInstance(WFMenuCollection.class
			.getName());
	private String mListOfTabs;
   
	private List<Object> mUserMenus;
    
	/**
	 * Counts calls to the overload that takes a caller-supplied sequence and appears in that
	 * overload's debug message.
	 */
	private  int mMenuSeq = 1;
	
	public WFMenuCollection()
	{
		mSeqCounter = 2;
		mMenuCollection = new LinkedHashMap();
		mListOfQueues = new Vector();
	}

	/**
	 * Reads the menu ids "Menu1", "Menu2", ... from the menu file and their
	 * details from the application's MenuInfo properties.
	 * 
	 * @param pMenuFile
	 * @param pAppName
	 */
	WFMenuCollection(PropertiesReader pMenuFile, String pAppName)
	{
		mSeqCounter = 1;
		mMenuCollection = new LinkedHashMap();
		mListOfQueues = new Vector();
		if ((pAppName == null) || (pAppName.length() == 0))
		{
			throw new NullPointerException(
					"The Application name is null or nil");
		} else
		{
			// Menu details come from a file named after the application, so an application named
			// Claims reads ClaimsMenuInfo.properties. Each value read from the menu file is both
			// the menu id and the key prefix, so Menu3=Inbox looks up Inbox.ParentId, Inbox.Label,
			// Inbox.URL, Inbox.Image and Inbox.HotKey.
			PropertiesReader lItemProperties = new PropertiesReader(pAppName
					+ "MenuInfo.properties");
			// addMenuInfo advances mSeqCounter, so the next menu key is read each pass
			while (true)
			{
				String sEntry = pMenuFile.getPropertyValue("Menu"
						+ mSeqCounter);
				// The loop ends at the first missing key, so a gap such as Menu1, Menu2, Menu4
				// stops after Menu2.
				if (sEntry == null)
					break;
				String sMenuId = sEntry;
				String sParent = lItemProperties
						.getPropertyValue(sEntry + "." + "ParentId");
				String sLabel = lItemProperties.getPropertyValue(sEntry + "."
						+ "Label");
				String sURL = lItemProperties.getPropertyValue(sEntry + "."
						+ "URL");
				String sImage = lItemProperties.getPropertyValue(sEntry + "."
						+ "Image");
				String sHotKey = lItemProperties.getPropertyValue(sEntry + "."
						+ "HotKey");
				addMenuInfo(sMenuId, sParent, sLabel, sURL, sImage, sHotKey);
			}
		}
	}
	
	/**
	 * Auto-numbered entry that carries stage-level and queue-level flags with an empty hot key.
	 * The parent is marked as having children only if it is already stored, so parents must be
	 * added before their children for that flag to be set.
	 */
	public final void addMenuInfo(String pMenuId, String pParentId,
			String pLabel, String pURL, String pImage, String isStageLevel, String isQueueLevel)
	{
		WFMenuInfo lMenuInfo = new WFMenuInfo(mSeqCounter, pMenuId, pParentId,
				pLabel, pURL, pImage, "", isStageLevel, isQueueLevel);
		mSeqCounter++;
		mMenuCollection.put(pMenuId, lMenuInfo);
		if ((pParentId != null) && mMenuCollection.get(pParentId) != null)
		{
			WFMenuInfo lParentMenuInfo = (WFMenuInfo) mMenuCollection
					.get(pParentId);
			lParentMenuInfo.setIsChildPresent(true);
		}
	}

	public final void addMenuInfo(String pMenuId, String pParentId,
			String pLabel, String pURL,boolean pMenu, String predecessorId,boolean pParent,int lMenuSeq)
	{
		int count=1;
	
	    WFMenuInfo lMenuInfo;
	    // Entries not flagged as parents all get sequence 1 and the caller's sequence is ignored.
	    // Parents take lMenuSeq, so pParent true with 5 gives 5. The internal counter is not
	    // touched.
	    if(!pParent){
        lMenuInfo = new WFMenuInfo(count, pMenuId, pParentId,
                        pLabel, pURL,pMenu,predecessorId);
	    }
	    else{
	    	 lMenuInfo = new WFMenuInfo(lMenuSeq, pMenuId, pParentId,
                     pLabel, pURL,pMenu,predecessorId);
		    
		    
	    }
	   
		
		mMenuCollection.put(pMenuId, lMenuInfo);
		if(mLog.isDebugEnabled()){
		mLog.debug("pParentId = "+pParentId+" mMenuCollection.get(pParentId)  :"+mMenuCollection.get(pParentId));
		}
		if ((pParentId != null) && mMenuCollection.get(pParentId) != null)
		{
			WFMenuInfo lParentMenuInfo = (WFMenuInfo) mMenuCollection
					.get(pParentId);
			lParentMenuInfo.setIsChildPresent(true);
		}
	}

	public final void addMenuInfo(String pMenuId, String pParentId,
			String pLabel, String pURL,int lMenuSeq)
	{
		// The sequence comes from the caller; neither internal counter affects it.
		WFMenuInfo lMenuInfo = new WFMenuInfo(lMenuSeq, pMenuId, pParentId,
				pLabel, pURL);
		if(mLog.isDebugEnabled()){
		mLog.debug("lMenuInfo = "+lMenuInfo.toString()+" mMenuSeq  :"+mMenuSeq);
		}
		 mMenuSeq = mMenuSeq+1;
		 mMenuCollection.put(pMenuId, lMenuInfo); 
		 if ((pParentId != null) && mMenuCollection.get(pParentId) != null)
			{
				WFMenuInfo lParentMenuInfo = (WFMenuInfo) mMenuCollection
						.get(pParentId);
				lParentMenuInfo.setIsChildPresent(true);
			}
		
		
	}
	
	
	/**
	 * Chains through the six-argument overload with an empty hot key, which in turn passes zero
	 * escalation levels.
	 */
	public final void addMenuInfo(String pMenuId, String pParentId,
			String pLabel, String pURL, String pImage)
	{
		addMenuInfo(pMenuId, pParentId, pLabel, pURL, pImage, "");
	}

	public final void addMenuInfo(String pMenuId, String pParentId,
			String pLabel, String pURL, String pImage, String pHotKey)
	{
		addMenuInfo(pMenuId, pParentId, pLabel, pURL, pImage, pHotKey, 0);
	}

	public final void addMenuInfo(String pMenuId, String pParentId,
			String pLabel, String pURL, String pImage, String pHotKey,
			int pEscLevels)
	{
		WFMenuInfo lMenuInfo = new WFMenuInfo(mSeqCounter, pMenuId, pParentId,
				pLabel, pURL, pImage, pHotKey);
		mSeqCounter++;
		mMenuCollection.put(pMenuId, lMenuInfo);
		if ((pParentId != null) && mMenuCollection.get(pParentId) != null)
		{
			WFMenuInfo lParentMenuInfo = (WFMenuInfo) mMenuCollection
					.get(pParentId);
			lParentMenuInfo.setIsChildPresent(true);
		}
		// Zero means no escalation levels were given, so the entry keeps whatever WFMenuInfo holds
		// by default.
		if (pEscLevels != 0)
		{
			lMenuInfo.setEscLevels(pEscLevels);
		}
	}

	public final void addMenuInfo(String pMenuId, String pParentId,
			String pLabel, int pProcessId, int pTaskId, int pEscLevels)
	{
		// Process and task entries have no URL, image or hot key; all three are null, which the
		// script builders print as the text null.
		WFMenuInfo lMenuInfo = new WFMenuInfo(mSeqCounter, pMenuId, pParentId,
				pLabel, null, null, null);
		lMenuInfo.setProcessId(pProcessId);
		lMenuInfo.setTaskId(pTaskId);
		mSeqCounter++;
		mMenuCollection.put(pMenuId, lMenuInfo);
		if ((pParentId != null) && mMenuCollection.get(pParentId) != null)
		{
			WFMenuInfo lParentMenuInfo = (WFMenuInfo) mMenuCollection
					.get(pParentId);
			lParentMenuInfo.setIsChildPresent(true);
		}
		if (pEscLevels != 0)
		{
			lMenuInfo.setEscLevels(pEscLevels);
		}
	}
	
	/**
	 * Fully specified entry: the caller supplies the sequence id and every build-tree field, and
	 * the internal counter is left unchanged.
	 */
	public final void addMenuInfo(int pSeqId, String pMenuId, String pParentId,
			String pLabel, String pURL, String pImage, String pHotKey, int pTaskId, int pItemTypeId, int pNode, int pVisible, int pApplicationId, int pAssoWorkListProd, int pProcessId, String pApplicationLabel, String pProcessLabel, String pTaskLabel, String pProductLabel,
            int pQueueId,String pQueueLabel,String pMultilingualDetails)
	{
		WFMenuInfo lMenuInfo = new WFMenuInfo(pSeqId, pMenuId, pParentId,
				pLabel, pURL, pImage, pHotKey, pTaskId, pItemTypeId, pNode, pVisible, pApplicationId, pAssoWorkListProd, pProcessId, pApplicationLabel, pProcessLabel, pTaskLabel, pProductLabel,pQueueId,pQueueLabel,pMultilingualDetails);
		mMenuCollection.put(pMenuId, lMenuInfo);
		if ((pParentId != null) && mMenuCollection.get(pParentId) != null)
		{
			WFMenuInfo lParentMenuInfo = (WFMenuInfo) mMenuCollection
					.get(pParentId);
			lParentMenuInfo.setIsChildPresent(true);
		}
	}

	/**
	 * Only the entry itself is removed; its children keep their parent id, and a parent's child
	 * flag is not cleared.
	 */
	public final void removeMenuInfo(String pMenuId)
	{
		mMenuCollection.remove(pMenuId);
	}

	public final WFMenuInfo getMenuInfo(String pMenuId)
	{
		WFMenuInfo lMenuInfo = (WFMenuInfo) mMenuCollection.get(pMenuId);
		return lMenuInfo;
	}

	public final boolean isMenuIdPresent(String pMenuId)
	{
		WFMenuInfo lMenuInfo = getMenuInfo(pMenuId);
		return (lMenuInfo != null);
	}

	/**
	 * Returns null for an unknown menu id and an empty vector for a menu with no children. Child
	 * ids are grouped by sequence id, the sequence ids are sorted with duplicates kept, and each
	 * sorted value takes the next id from its group. For children A seq 3, B seq 1 and C seq 3
	 * added in that order, the sorted list 1, 3, 3 yields B, A, C.
	 */
	public final Vector getChildren(String pMenuId)
	{
		boolean lFlag = isMenuIdPresent(pMenuId);
		if (!lFlag)
			return null;
		Hashtable lMenus = new Hashtable();
		Vector lSeqIds = new Vector();
		for (Iterator lMenuKeys = mMenuCollection.keySet().iterator(); lMenuKeys
				.hasNext();)
		{
			String lMenuId = (String) lMenuKeys.next();
			WFMenuInfo lMenuInfo = getMenuInfo(lMenuId);
			String lParentId = lMenuInfo.getParentId();
			if (lParentId != null && lParentId.equals(pMenuId))
			{
				int lSeqId = lMenuInfo.getSeqId();
				lSeqIds.add(new Integer(lSeqId));
				// Children sharing a sequence id are kept together under that id, in the order seen.
				Vector lIdsForSeq = (Vector) lMenus.get(new Integer(lSeqId));
				if (lIdsForSeq == null)
				{
					lIdsForSeq = new Vector();
					lMenus.put(new Integer(lSeqId), lIdsForSeq);
				}
				lIdsForSeq.add(lMenuInfo.getMenuId());
			}
		}
		int lSeqIdsForSort[] = new int[lSeqIds.size()];
		for (int lIndex = 0; lIndex < lSeqIds.size(); lIndex++)
		{
			int tmp = ((Integer) lSeqIds.elementAt(lIndex)).intValue();
			lSeqIdsForSort[lIndex] = tmp;
		}
		Arrays.sort(lSeqIdsForSort);
		Vector lChildsInOrder = new Vector();
		for (int lIndex = 0; lIndex < lSeqIdsForSort.length; lIndex++)
		{
			lChildsInOrder.add((String) ((Vector) lMenus.get(new Integer(
					lSeqIdsForSort[lIndex]))).remove(0));
		}
		return lChildsInOrder;
	}

	/**
	 * Zero when the menu id is unknown, since getChildren then returns null.
	 */
	final int getChildrenCountStartsWith(String pMenuId, String pStartString)
	{
		Vector lChilds = getChildren(pMenuId);
		int lChildrenCount = 0;
		if (lChilds != null)
			lChildrenCount = getChildrenCountStartsWith(lChilds, pStartString);
		return lChildrenCount;
	}

	/**
	 * Counts ids beginning with the prefix; an empty prefix counts every id, and a null prefix
	 * makes startsWith throw NullPointerException.
	 */
	final int getChildrenCountStartsWith(Vector pMenuIds, String pStartString)
	{
		int lChildrenCount = 0;
		for (int lIndex = 0; lIndex < pMenuIds.size(); lIndex++)
		{
			String lMenuId = (String) pMenuIds.elementAt(lIndex);
			if (lMenuId.startsWith(pStartString))
				lChildrenCount++;
		}
		return lChildrenCount;
	}

	/**
	 * Stores the given list itself, replacing the default empty Vector.
	 */
	public void setListOfEntitledQueues(List pListOfQueues)
	{
		mListOfQueues = pListOfQueues;
	}

	public List getListOfEntitledQueues()
	{
		return mListOfQueues;
	}

	/**
	 * Emits two flag variables, 'Y' or 'N' depending on whether the V_SearchQueue and V_Summary
	 * menu ids exist, then one call per complete entry. Each call passes, quoted and inserted as
	 * is, the sequence, id, parent, label, URL, image, hot key and child flag. An empty string
	 * follows, then the escalation levels with a leading space, e.g.
	 * "3","Inbox","-99","Inbox","null","null","","true",""," 0".
	 */
	public String getJScriptForMenus()
	{
		StringBuffer lJSString = new StringBuffer("");
		if (mMenuCollection == null)
		{
			return lJSString.toString();
		}
		if (isMenuIdPresent("V_SearchQueue"))
		{
			lJSString.append("var V_SearchQueue='Y'; \r\n");
		} else
		{
			lJSString.append("var V_SearchQueue='N'; \r\n");
		}
		if (isMenuIdPresent("V_Summary"))
		{
			lJSString.append("var V_Summary='Y'; \r\n");
		} else
		{
			lJSString.append("var V_Summary='N'; \r\n");
		}
		lJSString.append(" var lJSCollection = new WFJSMenuCollection(); \r\n ");
		WFMenuInfo lWFMenuInfo = null;
		for (Iterator lMenuKeys = mMenuCollection.keySet().iterator(); lMenuKeys
				.hasNext();)
		{
			// An exception while handling one entry is swallowed, and the loop moves on to the
			// next entry.
			try
			{
				lWFMenuInfo = (WFMenuInfo) mMenuCollection.get(lMenuKeys.next());
				if (lWFMenuInfo.getMenuId() != null
						&& lWFMenuInfo.getParentId() != null
						&& lWFMenuInfo.getLabel() != null)
				{
					lJSString.append("lJSCollection.addMenuInfo(\"").append(
							lWFMenuInfo.getSeqId()).append("\",\"");
					lJSString.append(lWFMenuInfo.getMenuId()).append("\",\"")
							.append(lWFMenuInfo.getParentId()).append("\",\"");
					lJSString.append(lWFMenuInfo.getLabel()).append("\",\"")
							.append(lWFMenuInfo.getURL()).append("\",\"");
					lJSString.append(lWFMenuInfo.getImage()).append("\",\"")
							.append(lWFMenuInfo.getHotKey()).append("\",\"");
					lJSString.append(lWFMenuInfo.getIsChildPresent()).append(
							"\",\"");
					lJSString.append("\"");
					lJSString.append(",\" ").append(
							lWFMenuInfo.getEscLevels()).append("\"");
					lJSString.append("); \r\n ");
				}
			} catch (Exception exec)
			{

			}
		}
		return lJSString.toString();
	}

	/**
	 * Builds the JavaScript that adds the menus to a WFJSMenuCollection in
	 * build tree mode. Besides the basic menu details each entry carries the
	 * node type, visibility, task id, application id, process id, application,
	 * process, task and product labels, queue id and label and the
	 * multilingual details.
	 * 
	 */
	public String getJScriptForBuildTreeMenus()
	{
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Inside getJScriptForBuildTreeMenus"
					+ " mMenuCollection  size:" + mMenuCollection.size());
		}
		int lNode = 0;
		StringBuffer lJSString = new StringBuffer("");
		if (mMenuCollection == null)
		{
			return lJSString.toString();
		}
		if (isMenuIdPresent("V_SearchQueue"))
		{
			lJSString.append("var V_SearchQueue='Y'; \r\n");
		} else
		{
			lJSString.append("var V_SearchQueue='N'; \r\n");
		}
		if (isMenuIdPresent("V_Summary"))
		{
			lJSString.append("var V_Summary='Y'; \r\n");
		} else
		{
			lJSString.append("var V_Summary='N'; \r\n");
		}
		lJSString.append(" var lJSCollection = new WFJSMenuCollection(); \r\n ");
		lJSString.append("lJSCollection.isBuildTreeMode=true; \r\n ");
		WFMenuInfo lWFMenuInfo = null;
		for (Iterator lMenuKeys = mMenuCollection.keySet().iterator(); lMenuKeys
				.hasNext();)
		{
			// Unlike the other builders there is no per-entry catch, so an exception here ends the
			// whole call.
			lWFMenuInfo = (WFMenuInfo) mMenuCollection.get(lMenuKeys.next());
			if (lWFMenuInfo.getMenuId() != null
					&& lWFMenuInfo.getParentId() != null
					&& lWFMenuInfo.getLabel() != null)
			{
				lJSString.append("lJSCollection.addMenuInfo(\"").append(
						lWFMenuInfo.getSeqId()).append("\",\"");
				lJSString.append(lWFMenuInfo.getMenuId()).append("\",\"")
						.append(lWFMenuInfo.getParentId()).append("\",\"");
				lJSString.append(lWFMenuInfo.getLabel()).append("\",\"")
						.append(lWFMenuInfo.getURL()).append("\",\"");
				lJSString.append(lWFMenuInfo.getImage()).append("\",\"")
						.append(lWFMenuInfo.getHotKey()).append("\",");
				// The child flag is appended unquoted here, unlike the quoted form in the other
				// builders.
				lJSString.append(lWFMenuInfo.getIsChildPresent());
				
				lNode = lWFMenuInfo.getNode();
				// Node values 0 to 4 map to MNU_MENU, MNU_PROCESS, MNU_STAGE, MNU_QUEUE and
				// MNU_DUMMY. Any other value appends nothing, so every later argument shifts one
				// place left. The raw node number is still passed as the last argument.
				switch (lNode)
				{
					case 0:
					{
						lJSString.append(",\"MNU_MENU\"");
						break;
					}
					case 1:
					{
						lJSString.append(",\"MNU_PROCESS\"");
						break;
					}
					case 2:
					{
						lJSString.append(",\"MNU_STAGE\"");
						break;
					}
					case 3:
					{
						lJSString.append(",\"MNU_QUEUE\"");
						break;
					}
					case 4:
					{
						lJSString.append(",\"MNU_DUMMY\"");
						break;
					}
				}
				lJSString.append(",\"").append(lWFMenuInfo.getVisible())
						.append("\",\"");
				lJSString.append(lWFMenuInfo.getTaskId()).append("\",\"")
						.append(lWFMenuInfo.getApplicationId()).append("\"");
				lJSString.append(",\"").append(lWFMenuInfo.getProcessId())
						.append("\"");
				lJSString.append(",\"").append(
						lWFMenuInfo.getApplicationLabel()).append("\",\"")
						.append(lWFMenuInfo.getProcessLabel()).append("\"");
				lJSString.append(",\"").append(lWFMenuInfo.getTaskLabel())
						.append("\",\"").append(
								lWFMenuInfo.getProductLabel()).append("\"");
				lJSString.append(",\"").append(lWFMenuInfo.getQueueId())
						.append("\",\"").append(lWFMenuInfo.getQueueLabel())
						.append("\"");
				lJSString.append(",\"").append(
						lWFMenuInfo.getMultilingualDetails()).append("\",\"");
				lJSString.append(lWFMenuInfo.getNode()).append("\"");
				lJSString.append("); \r\n ");
			}
		}
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Leaving getJScriptForBuildTreeMenus"
					+ " lJSString.toString():" + lJSString.toString());
		}
		return lJSString.toString();
	}

	public String getJScriptForMenus(String pMenuVariableName, String pId)
	{
		StringBuffer lJSString = new StringBuffer("");
		if (mMenuCollection == null)
		{
			return lJSString.toString();
		}
		// The caller's variable name both declares the collection and is stored as the string in
		// its mFrameWorkVarName, and pId goes into mId.
		lJSString.append(" var " + pMenuVariableName
				+ " = new WFJSMenuCollection(); \r\n ");
		lJSString.append(pMenuVariableName + ".mFrameWorkVarName= \""
				+ pMenuVariableName + "\"; \r\n ");
		lJSString.append(pMenuVariableName + ".mId= \""
				+ pId + "\"; \r\n ");
		WFMenuInfo lWFMenuInfo = null;
		for (Iterator lMenuKeys = mMenuCollection.keySet().iterator(); lMenuKeys
				.hasNext();)
		{
			try
			{
				lWFMenuInfo = (WFMenuInfo) mMenuCollection.get(lMenuKeys.next());
				// A top-level entry, parent -99, is marked as having children on the stored object
				// itself, so the flag stays set after this call.
				if ("-99".equalsIgnoreCase(lWFMenuInfo.getParentId()))
				{
					lWFMenuInfo.setIsChildPresent(true);
				}
				if (lWFMenuInfo.getMenuId() != null
						&& lWFMenuInfo.getParentId() != null
						&& lWFMenuInfo.getLabel() != null)
				{
					// Arguments here add the stage and queue level flags, the menu type, the
					// predecessor id, the escalation levels with a leading space, and the unquoted
					// process and task ids.
					lJSString.append(pMenuVariableName + ".addMenuInfo(\"")
							.append(lWFMenuInfo.getSeqId()).append("\",\"");
					lJSString.append(lWFMenuInfo.getMenuId()).append("\",\"")
							.append(lWFMenuInfo.getParentId()).append("\",\"");
					lJSString.append(lWFMenuInfo.getLabel()).append("\",\"")
							.append(lWFMenuInfo.getURL()).append("\",\"");
					lJSString.append(lWFMenuInfo.getImage()).append("\",\"")
							.append(lWFMenuInfo.getHotKey()).append("\",\"");
					lJSString.append(lWFMenuInfo.getIsChildPresent()).append(
							"\",\"");
					lJSString.append(lWFMenuInfo.getIsStageLevel()).append(
							"\",\"");
					lJSString.append(lWFMenuInfo.getIsQueueLevel())
							.append("\"");
					lJSString.append(",\"").append(lWFMenuInfo.getMenuType())
							.append("\"");
					lJSString.append(",\"").append(
							lWFMenuInfo.getPredecessorId()).append("\"");
					lJSString.append(",\" ").append(
							lWFMenuInfo.getEscLevels()).append("\"");
					lJSString.append(",").append(lWFMenuInfo.getProcessId());
					lJSString.append(",").append(lWFMenuInfo.getTaskId());
					lJSString.append("); \r\n ");
				}
			} catch (Exception exec)
			{
				// Failures are printed and the loop goes on to the next entry.
				exec.printStackTrace();
			}
		}
		return lJSString.toString();
	}

	/**
	 * The child flag comes from the caller, and this overload does not mark any parent as having
	 * children.
	 */
	public void addMenuInfo(String pMenuId, String pParentId, String pLabel,
			String pURL, String pImage, boolean pIsChildPresent)
	{
		WFMenuInfo lMenuInfo = new WFMenuInfo(mSeqCounter, pMenuId, pParentId,
				pLabel, pURL, pImage, "");
		lMenuInfo.setIsChildPresent(pIsChildPresent);
		mSeqCounter++;
		mMenuCollection.put(pMenuId, lMenuInfo);
	}

	public String toString()
	{
		return mMenuCollection.toString();
	}

	public String getMListOfTabs()
	{
		return mListOfTabs;
	}

	public void setMListOfTabs(String listOfTabs)
	{
		mListOfTabs = listOfTabs;
	}
	
	/**
	 * Returns the internal map, so changes made through it alter this collection.
	 */
	public HashMap getMenuCollection() {
		return mMenuCollection;
	}

	/**
	 * Separate from mMenuCollection and reached only through its accessors; the script builders do
	 * not read it.
	 */
	LinkedHashMap mLinkedHashCollection = new LinkedHashMap();
	public LinkedHashMap getLinkedHashCollection() {
		return mLinkedHashCollection;
	}

	public void setLinkedHashCollection(LinkedHashMap mLinkedHashCollection) {
		this.mLinkedHashCollection = mLinkedHashCollection;
	}

	public List<Object> getUserMenus() {
		return mUserMenus;
	}

	public void setUserMenus(List<Object> pUserMenus) {
		this.mUserMenus = pUserMenus;
	}
	
	
	
}
