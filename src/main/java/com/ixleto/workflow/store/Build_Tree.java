/*
 * Builds a user's workflow menu as a WFMenuCollection and counts the work items waiting in its
 * queues. getTreeData drives the whole build. It loads menu-tree rows from the cache and active
 * queues from OW_QUEUE, then maps each entitled queue to menu nodes through getNodeId or
 * getNodeIdForQueue. formParentTree and formChildTree then gather each node's ancestors and each
 * queue's sub-queues into mNewArrayList. After hidden nodes are spliced out and counts are
 * attached, formUserMenuTree walks down from the roots to assign depths, and the rows are sorted
 * and turned into menu entries with URLs. The helpers pass their results through instance fields
 * rather than return values, so their call order matters; for example, getQCount reads the queue
 * list that formChildTree has built.
 */
package com.ixleto.workflow.store;

import com.ixleto.iwapp.IwIndexerAPI_DS;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.entity.Application_Entity;
import com.ixleto.workflow.entity.Button_Entity;
import com.ixleto.workflow.entity.DataObject;
import com.ixleto.workflow.entity.List_Entity;
import com.ixleto.workflow.entity.MenuTree_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.QueueCacheCount;
import com.ixleto.workflow.entity.Queue_Entity;
import com.ixleto.workflow.entity.Task_Entity;
import com.ixleto.workflow.entity.WFMultiLang_Entity;
import com.ixleto.workflow.entity.WorkspaceMenu_Entity;
import com.ixleto.workflow.primaryKey.ProcessTaskItem_PrimaryKey;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;
import com.ixleto.workflow.tools.WFMenuCollection;
import com.ixleto.workflow.tools.WFMenuInfo;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class Build_Tree extends com.ixleto.workflow.store.Base_Store implements com.ixleto.workflow.application.IApplicationLayer {
  private static WFLogger mLog = WFLogger.getInstance(Build_Tree.class.getName());
  /**
   * Menu-tree nodes as 18-slot rows. The slots are: 0 id, 1 original parent, 2 display parent
   * (moved later), 3 label, 4 sequence, 5 task, 6 product, 7 queue id, 8 queue type (-1 for
   * menus), 9 user, 10 source M or Q, 11 visible flag, 12 node type, 13 application, 14 process,
   * 15 count, 16 depth, 17 summary. Queue rows in mQueueArrayList use the same layout.
   */
  private ArrayList mMenuTreeArrayList = null;
  /**
   * All active queues, each with id "Q" plus its queue id and with the Q-prefixed parent queue in
   * slot 1. formChildTree searches this list for a queue and its descendants.
   */
  private ArrayList mQueueArrayList = null;
  /**
   * Working set made of the ancestor chains added by formParentTree plus clones of queue rows
   * added by formChildTree. getTreeData later replaces its content with only the visible rows.
   */
  private ArrayList mNewArrayList = null;
  /**
   * Lookup rows of 9 slots used by getNodeId and getNodeIdForQueue: 0 id, 1 application, 2
   * process, 3 task, 4 product, 5 node type, 6 parent id, 7 queue id, 8 sequence.
   */
  private ArrayList mNodeIdArrayList = null;
  /**
   * Final rows in the order they become menu entries; formUserMenuTree fills it and writes each
   * row's depth into slot 16.
   */
  private ArrayList mUserMenuTreeArrayList = null;
  /**
   * Pair of menu node id and queue id, meaning this queue is shown under this node.
   */
  private String[] nodeQueue;
  /**
   * Scratch reference reused by every method, including the recursive ones. Each method reads what
   * it needs from row before it recurses, because the nested call reassigns it.
   */
  private String[] row;
  private String[] row1;
  /**
   * Result of getNodeId and getNodeIdForQueue; "-1" means no node was found, and both methods
   * reset it to "-1" on entry.
   */
  private String mNodeId = "-1";
  /**
   * Colon-separated parent node ids found by getNodeIdForQueue, e.g. "40:41". getTreeData splits
   * it and sets it back to empty after handling each queue.
   */
  private String mQueueNodeIds = "";
  private ArrayList mTmpArrayList = null;
  private String[] checkedRow;
  private String checkedNodeId;
  /**
   * Running depth for formUserMenuTree: raised once for each row it adds and lowered once as each
   * call ends, and clamped so it does not stay below zero.
   */
  private int mLevel = 0;
  /**
   * Queue ids collected by formChildTree, each followed by a comma, e.g. "5,7,". getQCount and
   * getTreeData cut the trailing comma before splitting. The buffer is created with the instance
   * and only appended to.
   */
  private StringBuffer mQueues = new StringBuffer();
  
  /**
   * Count reported for a queue when counts are neither switched on by SHOW_QUEUE_COUNT nor
   * requested by a refresh.
   */
  private static final String DEFAULT_QUEUECOUNT = "-1";
  /**
   * Output collection. It is taken from the input table or from setMenuCollection, or created when
   * getTreeData finds none.
   */
  private WFMenuCollection mWFMenuCollection = null;  
  /**
   * Inbox queue id of the current application, read from the cached application entity; an
   * entitled queue with this id gets no node lookup.
   */
  private int mInboxQId = 0;
  private String mModule=null;
  
  /**
   * Node ids already handed out by the task-only lookup in getNodeId for the current queue, so
   * repeated lookups for one queue return different task nodes. getTreeData clears it after each
   * such queue.
   */
  private ArrayList mTempArrayList = null;
  
    
/**
 * Appends the node whose id is pNodeId to mNewArrayList, then recursively appends each ancestor
 * reached through slot 1, stopping at a node whose parent is "-99". Example: N with parent P, and
 * P with parent -99, adds N and then P. The row objects from mMenuTreeArrayList are added, not
 * copies, so nodes that share an ancestor add that same object more than once. formUserMenuTree's
 * contains check, which compares arrays by identity, then skips the repeats.
 */
private void formParentTree(String pNodeId)
	{
		if(mLog.isDebugEnabled())
		{
			mLog.debug("pNodeId : "+pNodeId);
		}
		for (int lCnt = 0; lCnt<mMenuTreeArrayList.size(); lCnt++)
		{
			row = new String[18];					
			row = (String[])mMenuTreeArrayList.get(lCnt);
			
			if (row[0].equals(pNodeId))
			{
				mNewArrayList.add(row);
				if (!row[1].equals("-99"))
				{
				  formParentTree(row[1]);
				}
				
			}
		}
	}
        
  /**
   * Collects a queue and all of its descendant queues into mNewArrayList and appends their numeric
   * ids to mQueues. With pFlag true and a plain queue id, it matches the row whose id is "Q" plus
   * that id. Each match recurses with pFlag false and the matched Q id, which then matches rows
   * whose slot 1 (the Q-prefixed parent) equals it. Example: queue 5 with child 7 adds Q5, then
   * Q7, and appends "5,7," to mQueues.
   */
  public final void formChildTree(String pQueueId, boolean pFlag)
  {
  	for (int lCnt = 0; lCnt<mQueueArrayList.size(); lCnt++)
		{
			row = new String[18];
			row = (String[])mQueueArrayList.get(lCnt);

			if(pFlag)
			{
				if (row[0].equals("Q" + pQueueId))
				{
					// Clones are added so that later writes to slots 2 and 15 do not reach
					// mQueueArrayList. It also means a queue placed under several nodes gets one
					// independent row per placement.
					mNewArrayList.add(row.clone());
					mQueues.append(row[7]).append(",");
					formChildTree(row[0],false);
				}
			}
			else 
			{
				if (row[1].equals(pQueueId))
				{
					mNewArrayList.add(row.clone());
					mQueues.append(row[7]).append(",");
					formChildTree(row[0],false);
				} 
			}                               
		}
  }
	
	/**
	 * Walks the kept rows of mNewArrayList from one root downward, appending each reached row to
	 * mUserMenuTreeArrayList with its depth in slot 16. With pFlag true it adds the first row
	 * whose id is pId and stops. With false it adds every not yet added row whose display parent
	 * (slot 2) is pId and recurses into each. Trace: root R with children A and B gives R depth 1
	 * and A and B depth 2, and leaves mLevel at 0 afterwards.
	 */
	private void formUserMenuTree(String pId, boolean pFlag)
	{
	  int lLevel=0;  
	  if (mLog.isDebugEnabled())
	  	mLog.debug("Entering formUserMenuTree pId-"+pId+" pFlag-"+pFlag+" mNewArrayList size:"+mNewArrayList.size());		
		
		for (int lCnt=0; lCnt<mNewArrayList.size(); lCnt++)
		{
			row = new String[18];
			row = (String[])mNewArrayList.get(lCnt);
			if (pFlag)
			{
				if (mLog.isDebugEnabled())
	  			mLog.debug("True tmpVar[0] "+row[0]);
				
				if (row[0].equals(pId))
				{
					checkedNodeId = new String();
					checkedNodeId = row[0];
					lLevel=++mLevel;
					row[16] = Integer.toString(lLevel);
					mUserMenuTreeArrayList.add(row);
					formUserMenuTree(row[0],false);
					break;  
				}
			}
			else if (row[2].equals(pId) && !mUserMenuTreeArrayList.contains(row))
			{	          
				// The depth comes from the shared counter: it is one more than the depth of the
				// call that is adding the row's parent's children.
				lLevel =++mLevel;
				row[16] = Integer.toString(lLevel);
				mUserMenuTreeArrayList.add(row);
				formUserMenuTree(row[0],false);
			}
		}
    // Each call lowers the depth once as it returns. The outer call with pFlag true ends at -1 and
    // is clamped back to 0, ready for the next root.
    lLevel =--mLevel;
    if(lLevel<0)
		  mLevel= 0;
    		  
		if (mLog.isDebugEnabled())  	
		  mLog.debug("mLevel "+mLevel+" lLevel "+lLevel);
				
		if (mLog.isDebugEnabled())
			mLog.debug("Leaving formUserMenuTree pId-"+pId+" pFlag-"+pFlag);		 				
	}
	
	
	/**
	 * Finds the menu node a queue belongs under, leaves it in mNodeId, and falls back to broader
	 * matches by recursing with some fields set to 0. Process 0 matches an application node (type
	 * 0). A process with task and product 0 matches a process node (type 1). Task plus product
	 * matches any node with both. Task alone matches an unused type-2 node with product 0. Product
	 * alone matches a type-2 node with task 0. Example: process 3 with product 9 and no product
	 * node tries process 3's node, then the application's node.
	 */
	private void getNodeId(int pApplicationId, int pProcessId, int pTaskId, int pItemTypeId)
	{
		boolean foundFlag=false;
		
		if (mLog.isDebugEnabled())
			mLog.debug("Begin getNodeId App-"+pApplicationId+" pProcessId-"+pProcessId+" pTaskId-"+pTaskId+" pItemTypeId-"+pItemTypeId);
			
		mNodeId = "-1";
		
		if (pProcessId == 0)
		{
			if (mLog.isDebugEnabled())
				mLog.debug("Processid = 0");
			for (int lCnt=0; lCnt<mNodeIdArrayList.size(); lCnt++)
			{
				row = new String[5];
				row = (String[])mNodeIdArrayList.get(lCnt);
				if (row[1].equals(Integer.toString(pApplicationId)) && row[5].equals("0"))
				{
					mNodeId = row[0];
					foundFlag = true;
					break;
				}
			}
      if(!foundFlag)
			{
			  if (mLog.isDebugEnabled())
				  mLog.debug("getNodeId: No data found for ApplicationId");
			  mNodeId = "-1";
			}
		}
		else if(pTaskId==0 && pItemTypeId==0)
		{
		  if (mLog.isDebugEnabled())
				mLog.debug("Taskid = 0 && Itemid = 0");
			for (int lCnt=0; lCnt<mNodeIdArrayList.size(); lCnt++)
			{
				row = new String[5];
				row = (String[])mNodeIdArrayList.get(lCnt);
				if (row[2].equals(Integer.toString(pProcessId)) && row[5].equals("1"))
				{
					mNodeId = row[0];
					foundFlag = true;
					break;
				}
      }
      // Falls back to the application node: the recursive call passes process 0, so it takes the
      // first branch.
      if(!foundFlag)
      	getNodeId(pApplicationId,0,pTaskId,pItemTypeId);    
		}
		else if(pTaskId!=0 && pItemTypeId!=0)
		{
		  if (mLog.isDebugEnabled())
				mLog.debug("Taskid != 0 && Itemid != 0");
				
		  for (int lCnt=0; lCnt<mNodeIdArrayList.size(); lCnt++)
			{
				row = new String[5];
				row = (String[])mNodeIdArrayList.get(lCnt);
				if (row[3].equals(Integer.toString(pTaskId)) && row[4].equals(Integer.toString(pItemTypeId)))
				{
					mNodeId = row[0];
					foundFlag = true;
					break;
				}
      }
      mLog.debug("pTaskId&pItemTypeId !=0 mNodeId:"+mNodeId+" foundFlag:"+foundFlag);
      
      // Retries with product 0, which lands in the task-only branch; if that also fails, mNodeId
      // stays "-1" and no further fallback is tried.
      if(!foundFlag)
        getNodeId(pApplicationId,pProcessId,pTaskId,0);
		}
		else if(pTaskId!=0) 
		{
		  if (mLog.isDebugEnabled())
				mLog.debug("Taskid != 0 ");
			for (int lCnt=0; lCnt<mNodeIdArrayList.size(); lCnt++)
			{
				row = new String[5];
				row = (String[])mNodeIdArrayList.get(lCnt);
				// skip task nodes already handed out for this queue
				if (row[3].equals(Integer.toString(pTaskId)) && row[4].equals("0") && row[5].equals("2") && !mTempArrayList.contains(row[0]))
				{
					mNodeId = row[0];
					// Recording the id makes the next call for this queue, made once per count in
					// lProcessMap, pick a different task node.
					mTempArrayList.add(mNodeId);
					foundFlag = true;
					break;
				}
			}
      if(!foundFlag)
			{
			  if (mLog.isDebugEnabled())
  			  mLog.debug("No Node Found TaskId != 0, pTaskId: "+pTaskId);
			  mNodeId = "-1";
      }
		}
		else if(pItemTypeId!=0)
		{
		  if (mLog.isDebugEnabled())
				mLog.debug("itemid != 0 ");
			for (int lCnt=0; lCnt<mNodeIdArrayList.size(); lCnt++)
			{
				row = new String[5];
				row = (String[])mNodeIdArrayList.get(lCnt);
				if (row[3].equals("0") && row[4].equals(Integer.toString(pItemTypeId)) && row[5].equals("2"))
				{
					mNodeId = row[0];
					foundFlag = true;
					break;
				}
      }
      mLog.debug("pItemTypeId !=0 mNodeId:"+mNodeId+" foundFlag:"+foundFlag);
      // Retries with task and product 0, which tries the process node and then, through one more
      // fallback, the application node.
      if(!foundFlag)
				getNodeId(pApplicationId,pProcessId,0,0);
		}
		else
			mNodeId = "-1";
		
	}
	
	
	/**
	 * Collects the parent ids of every queue-type menu node (type 3) in the application that names
	 * pQueueId, joined by colons into mQueueNodeIds, so a queue listed under several menus gets
	 * one placement per menu. mNodeId ends as the last parent found, or "-1". Example: two type-3
	 * rows for queue 12 with parents 40 and 41 give "40:41". A queue id of 0, or no match, leaves
	 * mQueueNodeIds as it was.
	 */
	private void getNodeIdForQueue(int pApplicationId, int pQueueId)
	{
		boolean foundFlag=false;
		StringBuffer lNodeIdsSb = new StringBuffer();
		if (mLog.isDebugEnabled())
			mLog.debug("Begin getNodeIdForQueue pQueueId= "+pQueueId);
			
		mNodeId = "-1";
		
		if (pQueueId !=0)
		{
			if (mLog.isDebugEnabled())
				mLog.debug("Processid = 0");
			for (int lCnt=0; lCnt<mNodeIdArrayList.size(); lCnt++)
			{
				row = new String[5];
				row = (String[])mNodeIdArrayList.get(lCnt);
				if (row[1].equals(Integer.toString(pApplicationId)) && row[7].equals(Integer.toString(pQueueId)) && row[5].equals("3"))
				{
				  mNodeId = row[6];
				  foundFlag = true;
				  lNodeIdsSb.append(row[6] + ":");
				}
			}
			
      if(foundFlag && lNodeIdsSb.length() > 0){
        // Drops the trailing colon: "40:41:" becomes "40:41".
        mQueueNodeIds =lNodeIdsSb.toString().substring(0,lNodeIdsSb.length()-1);
      }else{
        if (mLog.isDebugEnabled())
				  mLog.debug("getNodeIdForQueue: No data found for ApplicationId");
        mNodeId = "-1";
      }
		}
		
	}
  
  
  
  
  /**
   * Counts work-item instances per queue in the application's OW_WORKITEM_INSTANCE table. It
   * returns a map from queue id to count, both as strings, with no entry for a queue that has no
   * items. The schema name is placed directly before the table name, so any separator must be part
   * of the returned value. The connection is opened on demand and kept on the instance. On failure
   * the error is logged, and the result is null if the map was not yet created, otherwise the
   * entries read so far.
   */
  public final HashMap getQueueCountFromDatabase(String pAppName, String pQueueIds) throws OWFatalException
  {
    StringBuffer lSqlQuery = null;
    PreparedStatement lPreparedStatement = null;
    ResultSet lResultSet = null;
    HashMap lHashMap = null;
    String lAppSchema = null;
  
    if (mConn == null)
		mConn = getConnection();
		
    try {
      if (mLog.isDebugEnabled()) {
          mLog.debug("Entering getQueueCountFromDatabase() method");
      } 
      
      Application_Store lApplicationStore = new Application_Store();
		  lApplicationStore.setConnection(mConn);
		  lAppSchema = lApplicationStore.getSchemaName(pAppName);
       
      lSqlQuery = new StringBuffer();
      lSqlQuery.append("SELECT QueueId, COUNT(1) QCOUNT FROM "+lAppSchema+"OW_WORKITEM_INSTANCE  ");
      lSqlQuery.append("WHERE QueueId IN (");
      // one bind parameter per queue id
      ArrayList lQueueIdList = new ArrayList();
      if (pQueueIds == null) {
        // A null list yields IN (null), which matches no rows, so the returned map is empty.
        lSqlQuery.append("null");
      } else {
        // Each comma-separated id gets one placeholder and is trimmed, so "3, 8" builds IN (?,?)
        // bound to "3" and "8".
        StringTokenizer lQueueIdTk = new StringTokenizer(pQueueIds, ",");
        while (lQueueIdTk.hasMoreTokens()) {
          if (lQueueIdList.size() > 0)
            lSqlQuery.append(",");
          lSqlQuery.append("?");
          lQueueIdList.add(lQueueIdTk.nextToken().trim());
        }
      }
      lSqlQuery.append(") GROUP BY QueueId");     
      
      
      if (mLog.isDebugEnabled())
        mLog.debug("Query for count is " + lSqlQuery.toString());

      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      // Parameters are bound in token order, starting at index 1 as JDBC requires.
      for (int i = 0; i < lQueueIdList.size(); i++) {
        lPreparedStatement.setString(i + 1, (String) lQueueIdList.get(i));
      }
      lResultSet = lPreparedStatement.executeQuery();
      lHashMap = new HashMap();
      while (lResultSet.next()) {
        lResultSet.getString(1);
        lHashMap.put(lResultSet.getString(1), lResultSet.getString(2));
      }
        
    } catch(OWFatalException exp) {
        mLog.fatal("Error in  " + "executing Query for getting counts from the Database " +exp.getMessage());
      
    } catch(Exception exp) {
        mLog.fatal("Error in  " + "executing Query for getting counts from the Database ",exp);
      
    } finally {
        try {
          if (lResultSet != null) {
            lResultSet.close();
          }
        } catch (Exception e) {
            mLog.fatal("getQueueCacheCount_store " + "ERROR while closing the ResultSet",e);
        }

        try {
          if (lPreparedStatement != null) {
            lPreparedStatement.close();
          }
        } catch (Exception e) {
            mLog.fatal("getQueueCacheCount_store " + " ERROR while closing the Statement ",e);
        }           
      
    }
    return lHashMap;
  }
	
	/**
	 * Builds a map from each queue id in mQueues to its work-item count as a string, so it has to
	 * run after formChildTree has filled mQueues; the QUEUE_IDS entry is only logged. Counts are
	 * computed through getQueueCount, with the filter clause looked up, only when SHOW_QUEUE_COUNT
	 * is Y in any case or IS_REFRESH is Y; otherwise every queue gets "-1". It also stores the
	 * calendar's current time in the session map under CAL_TIMESTAMP.
	 */
	public final HashMap getQCount(Hashtable htInput) 
  {
    if(mLog.isDebugEnabled()){
      mLog.debug("Entering Build_Tree.getQCount");
    }
    String[] queueCountRow = null;
    HashMap lSession = new HashMap();
    String sQueueIds = null;
    String sUserId = null;
    String sAppName = null;
    QueueCacheCount lQueueCacheCount = new QueueCacheCount();
    new CacheTableAccessor();
    CacheTableAccessor lCacheAcc = new CacheTableAccessor();
    HashMap lQCountHashMap = new HashMap();
    HashMap lQCountHashMapDB = null;
    HashMap lHmMap=null;
    HashMap lHMSMap = null;
    String sRefreshMenu = "";
    String lQueues = "";
    String lQueueId = null;
    int iAppId = 0;
    Integer oAppId = null;
    CalendarFactory lCalendarFactory =null;
    Timestamp lTs = null;
    int lProcessId = 0;
    
    try {
      
      Application_Store lApplicationStore = new Application_Store();
      lApplicationStore.setConnection(mConn);
      sRefreshMenu = (String)htInput.get("IS_REFRESH");
      lSession = (HashMap)htInput.get("WFSESSIONMAP");
      mConn = getConnection();
      
      sQueueIds = (String)htInput.get("QUEUE_IDS");
      sUserId = (String)htInput.get("USER_ID");
      sAppName = (String)htInput.get("appname");
      // ProcessId is required. A missing or non-numeric value throws here, the outer catch logs
      // it, and the empty map is returned.
      lProcessId = Integer.parseInt((String)htInput.get("ProcessId"));
      
      if (mLog.isDebugEnabled())
          mLog.debug("QUEUEIDS = " + sQueueIds + " UserID = " + sUserId + "Application_name = " + sAppName);
      
       
      iAppId = lApplicationStore.getApplicationId(sAppName);
      
	  
	    if (mLog.isDebugEnabled()) 
          mLog.debug("iAppId = "+iAppId);        
      

      oAppId = new Integer(iAppId);
      lQueueCacheCount = (QueueCacheCount)lCacheAcc.getRowFromCache(oAppId,"ow_queuecachecount");   
      
      
      
      // mQueues ends with a comma, so the last character is cut before tokenizing; when mQueues is
      // empty, no queue is visited.
      if (mQueues.length() > 0) {
        lQueues = mQueues.toString().substring(0, mQueues.length() - 1);
        if (mLog.isDebugEnabled()) 
          mLog.debug("lQueues= "+lQueues);        
      
      }
      StringTokenizer strTk1 = new StringTokenizer(lQueues, ",");
      
      String lShowQueueCount = PropertiesReader.getProperty("SHOW_QUEUE_COUNT");
		  
      lCalendarFactory = new CalendarFactory();
      // The time is read through a fresh getConnection call and stored in the session only when it
      // is non-null.
      lTs = (lCalendarFactory.getCalendar()).getDateTime(getConnection());
                        
      if (lTs != null)
			{
			    lSession.put("CAL_TIMESTAMP",lTs);
      }
      
      int sQCount = -1;
      
      while (strTk1.hasMoreTokens()) {
        // Each queue has its own try, so a failing queue is logged and left out of the map while
        // the remaining queues are still handled.
        try {
          lQueueId = strTk1.nextToken();
          
          queueCountRow = new String[2];  
          
          if(mLog.isDebugEnabled()){ 
            mLog.debug("lQueueId=  "+lQueueId);
          }  
          
          if(mLog.isDebugEnabled()){ 
            mLog.debug("lShowQueueCount =  "+lShowQueueCount+"sRefreshMenu = "+sRefreshMenu);
          }
          
         
          if((lShowQueueCount!=null && lShowQueueCount.equalsIgnoreCase("Y"))|| (sRefreshMenu != null && sRefreshMenu.equals("Y"))) {
            sQCount = getQueueCount(lQueueId, sUserId, lSession,null,lProcessId);
            queueCountRow[0] = String.valueOf(lQueueId);
            queueCountRow[1] = String.valueOf(sQCount);
            if(mLog.isDebugEnabled()){
                mLog.debug("QCount value is - 1");
            } 
            // A queue id that appears twice in mQueues is counted twice, and the later value
            // replaces the earlier one under the same key.
            lQCountHashMap.put(queueCountRow[0],queueCountRow[1]);
          } else {
            sQCount = -1;
            queueCountRow[0] = String.valueOf(lQueueId);
            queueCountRow[1] = DEFAULT_QUEUECOUNT;
            if(mLog.isDebugEnabled()){ 
              mLog.debug("QCount value is - 1");
            } 
            lQCountHashMap.put(queueCountRow[0],queueCountRow[1]);
          }
        } catch(Exception e) {
            mLog.fatal("Error in  " + "getQCount " ,e);
        }
      }
    } catch (OWFatalException e) {
     
    } catch(Exception e) {
      mLog.fatal("Error in  " + "getTreeData ",e);    
    } 
    return lQCountHashMap;
  }
	/**
	 * Counts the queues described by cached QueueCacheCount entries and returns a map keyed
	 * "queueId##processId", e.g. "12##3" to "25". For each entry it builds a table details map
	 * from the entry's tables, condition, master document type and archive tables, and passes the
	 * entry's own filter clause, so the full count uses its UNION ALL form. List elements of any
	 * other type are skipped, and pAppProductTableDetails is only logged.
	 */
	public HashMap getQueueCount(ArrayList pQueueCountArrayList, String pUserId, HashMap pSession, HashMap pAppProductTableDetails  ){
		if(mLog.isDebugEnabled()){ 
			mLog.debug("Entering getQueueCount pQueueCountArrayList = "+pQueueCountArrayList+" pAppProductTableDetails = "+pAppProductTableDetails);
		}  
	  HashMap lQueueCountHashMap = new HashMap();
		String lQueueId =null;	
		Object lObj = null;
		DataObject lDataObj = null;	
	    String lFilterClause = null;
	    int lQueueCount = -1;	    
		String lCondition = null;
		String []lTableNames = null;
		String lMasterDoctype = null;
		HashMap lAppProductTableDetails = null;
	    QueueCacheCount lQCacheCount = null;
		for(int index =0 ; index< pQueueCountArrayList.size(); index++)
		{
			lMasterDoctype= null;
			lObj = pQueueCountArrayList.get(index);
			if(mLog.isDebugEnabled()){
					mLog.debug(" lObj = "+lObj);
			}
			if(lObj instanceof QueueCacheCount){		
			  lQCacheCount = (QueueCacheCount) lObj;
	          lQueueId = lQCacheCount.getQueueId();
	          
	          lFilterClause = lQCacheCount.getFilterClause();
	          lMasterDoctype=lQCacheCount.getMasterDoctype();
				// A null master document type becomes empty, so the count query appends nothing
				// for it.
				if(lMasterDoctype == null){
					lMasterDoctype = "";
				}
	          lCondition = lQCacheCount.getCondition();
			  lTableNames = lQCacheCount.getTableNames();
			  lAppProductTableDetails = new HashMap();
			  lAppProductTableDetails.put("DBVIEWTABLENAME",lTableNames);
			  lAppProductTableDetails.put("CONDITION",lCondition);			  
			  lAppProductTableDetails.put("MASTER_DOCTYPE",lMasterDoctype);
			  lAppProductTableDetails.put("ARCHIVE_TABLES",lQCacheCount.getArchiveTableNames());
			  lQueueCount = getQueueCount(lQueueId, pUserId, pSession,lAppProductTableDetails,lFilterClause,new Integer(lQCacheCount.getProcessId()).intValue());
			  lQueueCountHashMap.put(lQueueId+"##"+lQCacheCount.getProcessId(),String.valueOf(lQueueCount));
			}
		}
		if(mLog.isDebugEnabled()){
			mLog.debug("lQueueCountHashMap = "+lQueueCountHashMap);
		}
		return lQueueCountHashMap;		
	}
   
  /**
   * Counts without a ready filter clause: passing null makes the full form look the clause up for
   * this user and queue.
   */
  private int getQueueCount(String pQueueId, String pUserId, HashMap pSession ,HashMap pAppProductTableDetails,int pProcessId)
	{
		return getQueueCount(pQueueId,pUserId,pSession,pAppProductTableDetails,null,pProcessId);
	}
  
  
	/**
	 * Counts the work items of a queue visible to the user. The filter clause is
	 * looked up when none is passed in.
	 * @param pQueueId
	 * @param pUserId
	 * @param pSession
	 * @param pAppProductTableDetails
	 * @param pFilterClause
	 * @param pProcessId
	 * @return the count, -1 for inbox queues or when nothing was found, 0 when the product has no table
	 */
  private int getQueueCount(String pQueueId, String pUserId, HashMap pSession ,HashMap pAppProductTableDetails,String pFilterClause,int pProcessId)
  {
    if(mLog.isDebugEnabled())
		{ 
			mLog.debug("pProcessId: "+pProcessId+" QueueId: "+pQueueId+" UserId: "+pUserId+" FilterClause: "+pFilterClause);
			mLog.debug("AppProductTableDetails: "+pAppProductTableDetails);
		} 
    
    int     sQCount     = -1;
    int 		lTaskId				= 0;	
    int 		lProcessId		= 0;			
    int 		lQueue_Type		= 0;
    int			lItemTypeId		= 0;
    int 		lTransType    = 0;
    
    String 	lMasterDoctype = null;
	HashMap   	lHashMap 		= null;
    ResultSet 	lResultSet 		= null;
    Statement   lStatement 		= null;
    Queue_Entity lQueueEntity = null;
    Task_Entity lTaskEntity = null;
   	
	StringBuffer lSqlQuery   			= new StringBuffer();
	StringBuffer lSqlMakerChk			= null;
    StringBuffer lSqlMakerChk1 			= null;
    List_Entity lListEntity = null;
    ArrayList lUnionOffsets = new ArrayList();
    ProcessTaskItem_PrimaryKey lProTaskItemPK = null;
    StringBuffer lWhereClause = new StringBuffer();
    List_Store lListStore = new List_Store(); 
    Queue_Store lQueueStore = new Queue_Store(); 
    Filter_Store lFilterStore = new Filter_Store();   
    CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
    Button_Store lButtonStore = null;
    ArrayList    lButtonList      = null;
    Button_Entity lButtonEntity = null;
    boolean isDelegateButton = false;
    boolean isSelfDelegate = false;
    
    try 
    {
            
        // QUEUES_FROM_CACHE chooses between the cached queue entity and a database read with task
        // id 0. A null property value throws here and is caught below, so the method returns -1.
        if((PropertiesReader.getProperty("QUEUES_FROM_CACHE")).equals("Y"))
			{
				lQueueEntity = lQueueStore.getQueueEntity(pProcessId,Integer.parseInt(pQueueId)); 
			}
			else
			{
				lQueueStore.setConnection(mConn);
				lQueueEntity = lQueueStore.getQueueData(pProcessId,lTaskId,Integer.parseInt(pQueueId));
			}
			lQueue_Type	= lQueueEntity.getQueueType();		
      
            // Queue type 2 is handled as the inbox and is not counted; the method returns -1
            // before any query is built.
            if(lQueue_Type == 2)
            {
                if(mLog.isDebugEnabled())
                {
                    mLog.debug("Queue type: "+lQueue_Type);
                    mLog.debug("Queue type is Inbox. QCount value is - 1");
                }
                sQCount = -1;
                return sQCount;
            }
            lProcessId = lQueueEntity.getProcessId();
            lTaskId  = lQueueEntity.getTaskId();
            lItemTypeId = lQueueEntity.getProductId();
			Task_Store lTaskStore = new Task_Store();
			lTaskEntity= lTaskStore.getTaskEntity(lProcessId, lTaskId);
			// Transition type 5 moves the count to archive tables: ARCHIVE_TABLES from the details
			// map, or _ARCHIVE appended in the default view form.
			if(lTaskEntity!=null)
				lTransType=lTaskEntity.getTransitionType();
            if(mLog.isDebugEnabled())
    		{
    			mLog.debug("ProcessId: "+lProcessId+" TaskId: "+lTaskId);
    			mLog.debug("ItemTypeId: "+lItemTypeId+" TransType: "+lTransType);
    		} 
              
            lFilterStore.setConnection(mConn);
            // Only a null clause is looked up. An empty string passed in counts as no filter and
            // is not looked up again.
            if(pFilterClause == null)
            {
				lHashMap = new HashMap();
                lHashMap.put("USER_ID",pUserId);
                lHashMap.put("QUEUE_ID", new Integer(pQueueId));

                pFilterClause = lFilterStore.getFilterClause(lHashMap,pSession);
                lHashMap  = null;
            }
			if(pFilterClause == null)
				pFilterClause = "";
                
            lWhereClause.append(pFilterClause);
            if(mLog.isDebugEnabled())
    		{
    			mLog.debug("FilterClause: "+pFilterClause);
    			mLog.debug("WhereClause: "+lWhereClause);
    		} 
              
            lProTaskItemPK = new ProcessTaskItem_PrimaryKey(lProcessId,lTaskId,lItemTypeId);
            lListEntity  = (List_Entity)lCacheAccessor.getRowFromCache(lProTaskItemPK,"ow_list");
            if(lListEntity== null && lItemTypeId != 0)
            {
                lProTaskItemPK = new ProcessTaskItem_PrimaryKey(lProcessId,0,lItemTypeId);
                lListEntity = (List_Entity)lCacheAccessor.getRowFromCache(lProTaskItemPK,"ow_list");
            }
        IwIndexerAPI_DS lIndexerApi = new IwIndexerAPI_DS();     
		HashMap pHashMap     = new HashMap();            
		
        // getProdDocTableName reports failure through the ERROR_CODE key of the map it is given.
        // For a product id above 0 that ends the count with 0; for product 0 the error is ignored
        // and the returned name is used.
        String lTableName = lIndexerApi.getProdDocTableName(lItemTypeId, "P",pHashMap);   
		  
        mLog.fatal("lItemTypeId: "+lItemTypeId);
        if((pHashMap.get("ERROR_CODE")!=null) && (lItemTypeId>0))
        {
          mLog.fatal("Table Not Defined for the product");
          return 0;
        }
      lButtonStore = new Button_Store();
	  
	  lButtonStore.setConnection(mConn);
      // The queue's buttons for this user decide the delegation filter: a Delegate button removes
      // it, and a Self Delegate button widens it to unassigned items. The scan stops once both
      // buttons have been seen.
      lButtonList          = lButtonStore.getButtons(lQueueEntity.getApplicationId(),Integer.parseInt(pQueueId), pUserId,lProcessId);
	  
      if(lButtonList!=null){
	      for(int  i2= 0; i2 <lButtonList.size();i2++){    
	        lButtonEntity = (Button_Entity)lButtonList.get(i2);
	        if("Delegate".equals(lButtonEntity.getButtonLabel())){
	      	  
	      	  isDelegateButton = true;
	        }else if("Self Delegate".equals(lButtonEntity.getButtonLabel())){
	        
	        	  isSelfDelegate = true;
	           }
	        
	        if(isDelegateButton && isSelfDelegate){
	        	break;
	        }
	        
	      }
     }
	  
            // With table details, the product's transaction tables drive the query, while the
            // details supply the joined tables, the join condition and the master document type.
            if(pAppProductTableDetails!= null)
	    	{
			    if(mLog.isDebugEnabled())
				{
					mLog.debug("Product table details is not null");
				}
				int lTableSize = 0;
				String[] lTableNames = null;
				String lCondition = null;
				List<String> lApplicationTables = null;

				lCondition = (String)pAppProductTableDetails.get("CONDITION");
				if(lTransType == 5)
					lTableNames = (String[])pAppProductTableDetails.get("ARCHIVE_TABLES");	
				else
					lTableNames = (String[])pAppProductTableDetails.get("DBVIEWTABLENAME");	
				
				// one count query per transaction table, joined with UNION ALL
				lApplicationTables = getTransDBTable(lItemTypeId);
				int count=0;
				for(String tableName: lApplicationTables){
			 		if(count>0){
			 			// The current length marks the end of the previous select. After the loop,
			 			// the checker clauses are inserted at each recorded offset so that every
			 			// select gets its own copy.
			 			lUnionOffsets.add(new Integer(lSqlQuery.length()));
				 	lSqlQuery.append(" UNION ALL ");
			 		}
				 	count++;
					tableName=tableName+" a";
					// The transaction table, aliased a, replaces slot 0 of the array taken from
					// the details map, writing into that array. Example: tables [X a, Y b] with
					// transaction table T read from <schema>T a , <schema>Y b.
					lTableNames[0] = tableName;
					if(lTableNames!= null)
						lTableSize = lTableNames.length;
					if(lTableSize >0)
					{
						lSqlQuery.append("select count(*) from ");
						for(int i2=0; i2<lTableSize ; i2++)
						{
							if( i2>0)
							{
								lSqlQuery.append(" , ");
							}
								lSqlQuery.append(mAppSchema).append(lTableNames[i2]);
						}
						lSqlQuery.append(" ").append(" where ");
						// The condition and then the master document type are followed by " and "
						// so the filter clause and the queue id test can come next. An empty
						// condition also drops the master document type.
						if(lCondition != null && lCondition.trim().length() > 0)
						{
							lSqlQuery.append(lCondition);
							
							if(pAppProductTableDetails.containsKey("MASTER_DOCTYPE"))
								lMasterDoctype = (String)pAppProductTableDetails.get("MASTER_DOCTYPE");
							
							if(lMasterDoctype!=null && !lMasterDoctype.equals("")){
								lSqlQuery.append(" ").append(lMasterDoctype);
							}
							lSqlQuery.append(" and ");
						}
						if(lWhereClause != null && lWhereClause.toString().length() != 0)
						{
							lSqlQuery.append(lWhereClause.toString()).append(" and ");
						}								
						lSqlQuery.append(" queueid = ").append(pQueueId);
						  // For a delegation-enabled queue without a Delegate button, only items
						  // assigned to this user are counted, plus unassigned ones when Self
						  // Delegate is present. The user id has each single quote doubled because
						  // it goes into the SQL text. The alias b is not declared here, so it has
						  // to come from the details' tables or condition.
						  if("Y".equals(lQueueEntity.getDelegationEnabled())
								  && !isDelegateButton){    	
							  lSqlQuery.append(" AND ( b.ASSIGNED_USER_ID='");
								lSqlQuery.append(pUserId == null ? null : pUserId.replace("'", "''"));
								lSqlQuery.append("' ");
								if(isSelfDelegate){
									lSqlQuery.append(" OR b.ASSIGNED_USER_ID IS NULL ");
							    }
								lSqlQuery.append(")");
							  }  
						
						if(mLog.isDebugEnabled())
						{
							mLog.debug(lSqlQuery.toString());
						}
					}else
					{
						throw new OWFatalException("WF-10001"); 
					}
				}
			}
					  
			else if(pAppProductTableDetails== null){  
				if(mLog.isDebugEnabled())
				{
					mLog.debug("List entity is null and Product table details is null");
				}
				// Without table details, a single select reads the product's default view table,
				// aliased a, under mAppSchema.
				String lDefaultViewLabel = "";
				DatabaseUtility_Store lDatabaseUtility_Store = new DatabaseUtility_Store();
				lDatabaseUtility_Store.setConnection(mConn);
				lDefaultViewLabel = lDefaultViewLabel+lTableName+" a";
				if(mLog.isDebugEnabled())
				{
					mLog.debug("lDefaultViewLabel :"+lDefaultViewLabel);
				}
				lSqlQuery.append("select count(*) from ");
        
				if(lTransType != 5)
				{
						lSqlQuery.append(mAppSchema).append(lDefaultViewLabel);
          }
          else
          {
            lSqlQuery.append(mAppSchema).append(lDefaultViewLabel).append("_ARCHIVE");
          }
          // When a filter clause is present, it is appended before the queueid condition.
          lSqlQuery.append(" where ");
          if(lWhereClause != null && lWhereClause.toString().length() != 0)
          lSqlQuery.append(lWhereClause.toString()).append(" and ");
          lSqlQuery.append(" queueid = ").append(pQueueId);
          
      }	
      
	  // The checker clauses take the user, queue, task, process and schema from this map. The task
	  // and process are the queue entity's own, not the pProcessId argument.
	  lHashMap = new HashMap();
	  lHashMap.put("USER_ID",pUserId);
      lHashMap.put("QUEUE_ID", new Integer(pQueueId));
      lHashMap.put("TASK_ID", new Integer(lTaskId));
      lHashMap.put("PROCESS_ID", new Integer(lProcessId));
      lHashMap.put("APPSchemaName", mAppSchema);

      lListStore.setConnection(mConn);
      
	  lSqlMakerChk    =  lListStore.getStageCheckerClause(lHashMap);
      lSqlMakerChk1    =  lListStore.getQueueCheckerClause(lHashMap);
		
	  // The stage checker clause and the queue checker clause are appended to the end of each
	  // select, so both are expected to start with their own connector.
	  lSqlMakerChk.append(lSqlMakerChk1);
	  // Offsets are visited from last to first because each insertion shifts every later position.
	  // Example: for S1 UNION ALL S2 the only offset is the length of S1, giving S1 C UNION ALL
	  // S2, and the append below then adds C after S2.
	  for(int i3 = lUnionOffsets.size() - 1; i3 >= 0; i3--)
		  lSqlQuery.insert(((Integer)lUnionOffsets.get(i3)).intValue(), lSqlMakerChk.toString());
	  lSqlQuery.append(lSqlMakerChk.toString());
	  lHashMap = null;		      
        	  
	  
      if(mLog.isDebugEnabled())
      {
        mLog.debug("SqlMakerChk: "+lSqlMakerChk+" SqlMakerChk1: "+lSqlMakerChk1);
        mLog.debug("SqlQuery: "+lSqlQuery);
      }
      lStatement  = mConn.createStatement();
      lResultSet  = lStatement.executeQuery(lSqlQuery.toString());
      int qCounts = 0;
      // UNION ALL returns one count row per select, and the rows are summed, e.g. 3 and 4 give 7.
      // A total of 0 leaves the result at -1.
      while(lResultSet.next())
      {
        qCounts=qCounts+lResultSet.getInt(1);
      }
	  if(qCounts > 0)
	  {
		  sQCount = qCounts;
	  }
  } catch(OWFatalException owfe) {
      mLog.fatal("Error in  " + "getQCount: " +owfe.getMessage());     
  } catch(Exception e) {
      mLog.fatal("Error in  " + "getQCount: ",e);
  
  } finally {
    		
      // Only the statement and result set are closed; the connection belongs to the instance and
      // stays open.
      try
      {
        if (lStatement != null)
        {
          lStatement.close();
        }
        lStatement  = null;  
      }
      catch(Exception e)
      {
        mLog.fatal("In getQCount " + "ERROR while closing the Statement: ",e);
      }
			
      try
      {
        if (lResultSet != null)
        {
          lResultSet.close();
        }
        lResultSet = null;
      }
      catch(Exception e)
      {
        mLog.fatal("In getQCount " + "ERROR while closing the ResultSet: ",e);
      }
      
    }
    if(mLog.isDebugEnabled())
	{
		mLog.debug("QueueID: "+pQueueId +" QCount: "+sQCount);
	} 
    return sQCount;
  }
  
	
	/**
	 * Builds the user's menu from the entries of htInput: the entitled queue ids, user id,
	 * application name, locale, security string, workspace and refresh flag. It returns the
	 * collection from the WFMENUCOLLECTION_OBJECT entry, or a new one when that entry is absent.
	 * When QUEUE_IDS is missing, or a step fails, it returns early with the collection as it
	 * stands at that point.
	 */
	public final WFMenuCollection getTreeData(Hashtable htInput)
	{
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Begin Build_Tree :"+"\t");
			mLog.debug("Url value from Constant: javascript:parent.doCheck('WFAppController?WFModule=LIST&WFAction=WorkitemList");
		}
		
		String[] queueNodeIdsArr=null;
		
		new Date();
		
		mMenuTreeArrayList = new ArrayList();
		mNodeIdArrayList = new ArrayList();
		mNewArrayList = new ArrayList();
		mUserMenuTreeArrayList = new ArrayList();
		mTmpArrayList = new ArrayList();
		mQueueArrayList = new ArrayList();
    mTempArrayList = new ArrayList();
    // Maps a process id to how many type-2 menu nodes with sequence 1 it has; each entitled queue
    // of such a process gets that many node lookups.
    HashMap lProcessMap = new HashMap();
    // A connection obtained from getConnection is left open when the build ends; only one opened
    // by this call is closed.
    mConn = getConnection();   
    // Loaded by name (ApplicationLayer) and given no connection, the build opens its own and closes it.
    boolean lOwnConnection = (mConn == null);
		Statement stmt=null;
    ResultSet lResultSet=null;     
    PreparedStatement lPreparedStatement= null;
    ResultSet lCacheResultSet=null;
    PreparedStatement chachePreparedStatement = null;
		ArrayList lNodeQueueArrayList = new ArrayList();
   		ArrayList lQueueCountArrayList = new ArrayList();
		StringBuffer lSqlQuery = new StringBuffer();
		ArrayList lChkArrayList = new ArrayList();
		 MenuTree_Entity lEntity = null;
     Queue_Entity lQueueEntity = null;
     CacheTableAccessor lCacheAcc = new CacheTableAccessor();
     String lSecNote = null;
     Queue_Store lQueueStore = new Queue_Store(); 
    QueueCacheCount lQueueCacheCount = new QueueCacheCount();
     
     int lProcessId = 0;
     int lItemTypeId = 0;
     int lTaskId = 0;
     int lQueue_Type = 0;
     int lParentQueueId = 0;
     int lApplicationId = 0;
     String sQueueIds = null;
     String sUserId = null;
     String sAppName = null;
	   String lLanguage = null;
	   String lLangFieldValue = null;
     StringTokenizer strTk = null;
    
     WFMultiLang_Entity lWFMultiLang_Entity = null;    
	   WFMultiLang_Store lWFMultiLang_Store = new WFMultiLang_Store();
     
     if (mLog.isDebugEnabled())
        mLog.debug("Begin Build_Tree : getTreeData");
			
			try
			{
				if (lOwnConnection)
					mConn = com.ixleto.workflow.tools.ServiceLocator.getInstance().getConnection();
				if (htInput !=null)
				{
					sQueueIds = (String)htInput.get("QUEUE_IDS");
					sUserId = (String)htInput.get("USER_ID");
					sAppName = (String)htInput.get("appname");
          lSecNote= (String) htInput.get("SecurityString");
          // When this entry is absent the field is null here and is created only after the queue
          // phase, so early returns before that point give null.
          mWFMenuCollection= (WFMenuCollection) htInput.get("WFMENUCOLLECTION_OBJECT");
           if(mLog.isDebugEnabled())
           {
  					mLog.debug("mWFMenuCollection = "+mWFMenuCollection);
  				 }
				   // The inbox id comes from two cache lookups, application name to id and then id
				   // to entity; without an entity it stays 0.
				   Integer lAppId = (Integer)lCacheAcc.getRowFromCache(sAppName, "application_id_label");
				   Application_Entity lAppEntity = (Application_Entity)lCacheAcc.getRowFromCache(lAppId, "application_table"); 
				   int lInboxQId=0;
				   if (lAppEntity != null)
            lInboxQId=lAppEntity.getInboxId();
            
           mInboxQId = lInboxQId;
					try{
						lLanguage	= (String)htInput.get("Locale");
					}catch(Exception e){
						mLog.fatal("Error while getting Locale",e);
					}
				}
				 
           String lDisplayInbox = null;
				   
           DatabaseUtility_Store lDB_Store=new DatabaseUtility_Store();
           lDB_Store.setConnection(mConn);
           
           // An unset DISPLAY_INBOX setup value counts as N, which later leaves inbox queues out
           // of the menu.
           lDisplayInbox = lDB_Store.getSetupValue("INBOX","DISPLAY_INBOX");
				   if(lDisplayInbox == null || lDisplayInbox.equals(""))
           {
   					lDisplayInbox = "N";
           }
            
					if (mLog.isDebugEnabled())
					  mLog.debug("QUEUEIDS = " + sQueueIds + " UserID = " + sUserId + "Application_name = " + sAppName);
						
					
					// Without entitled queue ids nothing is built; the finally block still runs
					// and closes a connection owned by this call.
					if (sQueueIds == null)
					{
						if (mLog.isDebugEnabled())
							mLog.debug("Unable to retrieve data! Error: No Entitled Queues");
             
						return mWFMenuCollection;
					}
           
           List lQueueIdSet = new ArrayList();      
           // The ids are kept as strings, so the later contains test compares decimal text such as
           // "12"; the tokens are not trimmed.
           strTk   = new StringTokenizer(sQueueIds,",");
           while (strTk.hasMoreTokens())
           {
             lQueueIdSet.add(strTk.nextToken());
           }
           
					Vector lMenuTreeTable = null;
					
					lMenuTreeTable = lCacheAcc.getTableFromCache("ow_menutree");
					for(int i=0;i<lMenuTreeTable.size();i++) {
						lEntity = (MenuTree_Entity)lMenuTreeTable.get(i);
						// Each cached node yields two rows: a lookup row for mNodeIdArrayList and
						// a display row for mMenuTreeArrayList. In the display row, slots 1 and 2
						// both start as the parent id, and only slot 2 is moved later.
						row = new String[9];
						row[0] = lEntity.getId();
						row[1] = Integer.toString(lEntity.getApplicationId());
						row[2] = Integer.toString(lEntity.getProcessId());
						row[3] = Integer.toString(lEntity.getTaskId());
						row[4] = Integer.toString(lEntity.getProductId());
						row[5] = Integer.toString(lEntity.getNode());
						row[6] = lEntity.getParentId();
						row[7] = Integer.toString(lEntity.getQueueId());
						row[8] = Integer.toString(lEntity.getSeqno());
						mNodeIdArrayList.add(row);
						row = new String[18];
						row[0] = lEntity.getId();
						row[1] = lEntity.getParentId();
						row[2] = lEntity.getParentId();
						row[3] = lEntity.getLabel();
						row[4] = Integer.toString(lEntity.getSeqno());
						row[5] = Integer.toString(lEntity.getTaskId());
						row[6] = Integer.toString(lEntity.getProductId());
						row[7] = "0";
						row[8] = "-1";
						row[9] = sUserId;
						row[10] = "M"; 
						row[11] = Integer.toString(lEntity.getVisible());
						row[12] = Integer.toString(lEntity.getNode());
						row[13] = Integer.toString(lEntity.getApplicationId());
						row[14] = Integer.toString(lEntity.getProcessId());
						row[15] = "-1";
							
            lWFMultiLang_Entity = new WFMultiLang_Entity();
				      	
				    // Type-3 nodes take their translated label from the queue label property, and
				    // other nodes from the menu label; an empty or missing translation keeps the
				    // cached label.
				    if(lEntity.getNode() == 3){
				     		lWFMultiLang_Entity.setElementKey(lEntity.getId());
				     		    lWFMultiLang_Entity.setEntityName("QUEUE");
				            lWFMultiLang_Entity.setEntityProperty("queuelabel");	    			
				    }else{
				     		lWFMultiLang_Entity.setElementKey(lEntity.getId());
				     		    lWFMultiLang_Entity.setEntityName("MENU");
				     		    lWFMultiLang_Entity.setEntityProperty("MENULABEL");	    			
				    }
				     		
				    lLangFieldValue = lWFMultiLang_Store.getMultilingualValue(lWFMultiLang_Entity,lLanguage);
				    if(lLangFieldValue != null && lLangFieldValue.length() > 0){
				      row[3] = lLangFieldValue;	
				     	}
				    	if(mLog.isDebugEnabled()){
				     			mLog.debug("Adding to mMenuTreeArrayList: "+lEntity );			
				    	}
                           
				    	mMenuTreeArrayList.add(row);
                         
					}
					lEntity = null;
					lMenuTreeTable = null;
				if (mLog.isDebugEnabled())
				{
					mLog.debug("mMenuTreeArrayList.size()::"+mMenuTreeArrayList.size());
					mLog.debug("lNodeQueueArrayList.size()::"+lNodeQueueArrayList.size());
				}

          try {
            int lQueueId = 0;

            String[] menuIdRow =null;
            int lProcessCnt = 1;

            // number of first task nodes per process
            for (int pCnt = 0;pCnt < mNodeIdArrayList.size(); pCnt++){
            	menuIdRow = (String[])mNodeIdArrayList.get(pCnt);

              // Example: two such nodes for process 7 give lProcessMap 7 → 2.
              if("1".equals(menuIdRow[8]) && "2".equals(menuIdRow[5])){
              	int lKey = Integer.parseInt(menuIdRow[2]);         	
                if(!lProcessMap.containsKey(lKey)){

                	lProcessMap.put(lKey,lProcessCnt);
                }else{
                lProcessMap.put(lKey,((Integer)lProcessMap.get(lKey)).intValue()+1);
                }
              }
            }
		
            // Queue rows mirror the menu layout. Ids and parents are prefixed with Q, the user id
            // is bound as column 10, visible is 1, node type is 99, and sequence 999 sorts queues
            // after menu nodes with lower sequences at the same depth. In Oracle SQL, 'Q'||NULL
            // gives 'Q', so a queue without a parent queue gets "Q" as its parent.
            lSqlQuery.append("SELECT 'Q'||NVL(QueueId,0), 'Q'||ParentQueueId, ParentQueueId, ");
            lSqlQuery.append("QueueLabel, 999, NVL(TaskId,0), NVL(ItemTypeId,0), QueueId, Queue_Type, ?, 'Q', ");
            lSqlQuery.append("1,99,NVL(ApplicationId,0),NVL(ProcessId,0),Summary ");
            lSqlQuery.append("FROM "+mWFSchema+"OW_QUEUE where active=1 ");
            lSqlQuery.append("ORDER BY ParentQueueId, queueid ");
						
            if (mLog.isDebugEnabled())
              mLog.debug(lSqlQuery.toString());
              						
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            
            lPreparedStatement.setString(1, sUserId);

            if (lResultSet != null)
            {
              lResultSet.close();
			  lResultSet = null;
            }	
						
            lResultSet = lPreparedStatement.executeQuery();
							
            while (lResultSet.next())
            {
          
              lQueueId = lResultSet.getInt(8);
              row = new String[18];
              row[0] = lResultSet.getString(1);
              row[1] = lResultSet.getString(2);							
              row[2] = lResultSet.getString(2);
              row[8] = lResultSet.getString(9);
              
			  // Inbox queues (type 2) take their label from the APPLICATION INBOXQUEUE setup value
			  // and other queues a translated label; an empty result falls back to QueueLabel.
			  if(row[8].equalsIgnoreCase(String.valueOf(2))){
				 lLangFieldValue = lDB_Store.getSetupValue("APPLICATION","INBOXQUEUE");
			  }else{
				  lLangFieldValue=lQueueStore.getMultiLingQLabel(lQueueId,lResultSet.getInt(15),lLanguage);	  
			  }
			  
			  if(lLangFieldValue != null && lLangFieldValue.length() > 0){
			    	row[3] =lLangFieldValue;
				}else{
		  row[3] = lResultSet.getString(4);
				}
               	
			   row[4] = lResultSet.getString(5);
			   row[5] = lResultSet.getString(6);
			   row[6] = lResultSet.getString(7);
			   
			  row[7] = String.valueOf(lQueueId);
			  
			  if (mLog.isDebugEnabled())
                mLog.debug(" lQueueId = "+lQueueId+" QueueType = "+row[8]);                             
			   
			   row[9] = lResultSet.getString(10);	
			   row[10] = lResultSet.getString(11);
			   row[11] = lResultSet.getString(12);
			   row[12] = lResultSet.getString(13);
			   row[13] = lResultSet.getString(14);
			   
			   row[14] = lResultSet.getString(15); // ProcessId
               row[15] = "-1";
			   row[17] = lResultSet.getString(16);
               mQueueArrayList.add(row);
            
			// Only entitled queues are placed in the tree, but every active queue is still kept in
			// mQueueArrayList so formChildTree can find sub-queues.
			if(lQueueIdSet.contains(String.valueOf(lQueueId)))
            {
              lParentQueueId = lResultSet.getInt(3);
              lApplicationId = lResultSet.getInt(14);
              lTaskId = lResultSet.getInt(6);
              lItemTypeId = lResultSet.getInt(7);
              lProcessId = lResultSet.getInt(15);
              if (mLog.isDebugEnabled())
                mLog.debug("Getting NodeId for Queue "+lQueueId);

              // The inbox queue skips the node lookup. With mQueueNodeIds empty, the split below
              // still yields one pair whose node id is empty.
              if (lQueueId == mInboxQId)
              {
                  if (mLog.isDebugEnabled())
                    mLog.debug("Getting NodeId for mInboxQId "+mInboxQId);
                  mNodeId = "-1";

              }
              else
              {
            	  // With a count in lProcessMap the lookup runs that many times, and each found
            	  // node adds a pair. The task-only branch of getNodeId hands out a different node
            	  // each time, so one queue can appear under several task nodes.
            	  if(lProcessMap.get(lProcessId) != null){
                    for(int pCnt=0; pCnt<((Integer)lProcessMap.get(lProcessId)).intValue(); pCnt++)
                    {
                      getNodeId(lApplicationId, lProcessId, lTaskId, lItemTypeId);
                      if(!mNodeId.equals("-1"))
                      {
                        if (mLog.isDebugEnabled())
                          mLog.debug("mNodeId "+mNodeId+"      ::lQueueId:"+lQueueId);

                        nodeQueue = new String[2];
                        nodeQueue[0] = mNodeId;
                        nodeQueue[1] = Integer.toString(lQueueId);
                        lNodeQueueArrayList.add(nodeQueue);
                      }
                    }
                  }else{
                    // Without such a count, the queue is skipped when getNodeId finds a node for
                    // it. Otherwise it is placed only under the parents of type-3 nodes that name
                    // it, and skipped when there are none.
                    getNodeId(lApplicationId, lProcessId, lTaskId, lItemTypeId);
                    if(!mNodeId.equals("-1")){
                      continue;
                    }
                    getNodeIdForQueue(lApplicationId, lQueueId);
                    if(mQueueNodeIds==null || "".equals(mQueueNodeIds)){
                      continue;
                    }
                  }                  
              
                  // Clears the handed-out task nodes so the next queue can use them again.
                  mTempArrayList.clear();
              }
             		
              if (mLog.isDebugEnabled())
                mLog.debug("NodeId "+mNodeId+" lQueueId:"+lQueueId);

              if (mLog.isDebugEnabled())
                mLog.debug("mQueueNodeIds "+mQueueNodeIds+" lQueueId:"+lQueueId);                              
										
              if(mQueueNodeIds==null && "".equals(mQueueNodeIds))
              {           
                  nodeQueue = new String[2];
                  nodeQueue[0] = mNodeId;
                  nodeQueue[1] = Integer.toString(lQueueId);
                  lNodeQueueArrayList.add(nodeQueue);
                  continue;
              }
              // Each colon-separated parent id becomes one node-queue pair, e.g. "40:41" for queue
              // 12 gives the pairs 40/12 and 41/12.
              queueNodeIdsArr = mQueueNodeIds.split(":");
              if(queueNodeIdsArr!=null)
        	  {
                for(int i=0;i<queueNodeIdsArr.length;i++) 
				{
                  nodeQueue = new String[2];
                  nodeQueue[0] = queueNodeIdsArr[i];
                  nodeQueue[1] = Integer.toString(lQueueId);
                  lNodeQueueArrayList.add(nodeQueue);
        		}
              }
              // Reset so the next queue does not inherit these ids.
              mQueueNodeIds ="";
            } 
          }
        }
        catch(Exception e)
        {
          mLog.fatal("Error in  getTreeData : OW_QUEUE :",e);				
          // A failure while reading queues logs the error and returns the collection before
          // anything has been added to it by this call.
          return mWFMenuCollection;
        }

      if (mLog.isDebugEnabled())
        mLog.debug("mQueueArrayList.size()"+mQueueArrayList.size());								

      	if (mLog.isDebugEnabled())
        mLog.debug("Size Of lNodeQueueArrayList::"+lNodeQueueArrayList.size());

      	for(int lCnt=0; lCnt < lNodeQueueArrayList.size(); lCnt++)
        {
          nodeQueue = new String[2];
          nodeQueue = (String[])lNodeQueueArrayList.get(lCnt);

          checkedNodeId = new String();
          checkedNodeId = nodeQueue[0];

           
		// Each node's ancestor chain is gathered only once, however many queues point to it.
		if(!lChkArrayList.contains(checkedNodeId))
          {
              lChkArrayList.add(checkedNodeId);

					formParentTree(nodeQueue[0]);							
					
          }
		}
  
          
		if (mLog.isDebugEnabled())
		{			
			mLog.debug("mNewArrayList.size: "+mNewArrayList.size());
		}
         
        if (mLog.isDebugEnabled())
		  mLog.debug("/* Inserting the child nodes of the queue from ow_queue */");

	for(int lCnt=0; lCnt < lNodeQueueArrayList.size(); lCnt++)
	{
      nodeQueue = new String[2];
      nodeQueue = (String[])lNodeQueueArrayList.get(lCnt);

      // Every pair adds its queue subtree again, so a queue with two nodes ends up with two sets
      // of clones, one per node.
      formChildTree(nodeQueue[1],true);
	}
	
	
	String lQueues = "";
         
    // Counts and the application schema are needed only when some queue was collected; mAppSchema,
    // set here, is used by getQueueCount's queries.
    if (mQueues.length() > 0)
    {
        lQueues = mQueues.toString().substring(0, mQueues.length()-1);
        
        if (mLog.isDebugEnabled())
          mLog.debug("lQueues= "+lQueues);
      
      
		try
		{	  
			Application_Store lApplicationStore = new Application_Store();
			lApplicationStore.setConnection(mConn);
			int iAppId = lApplicationStore.getApplicationId(sAppName);
			
			mAppSchema = lApplicationStore.getSchemaName(sAppName);
			if (mLog.isDebugEnabled()) 
				mLog.debug("Application Id "+iAppId);        

			Integer oAppId = new Integer(iAppId);
			lQueueCacheCount = (QueueCacheCount)lCacheAcc.getRowFromCache(oAppId,"ow_queuecachecount");
			
			Date dtCurrent = new Date();
			dtCurrent.getTime();
			
			String lRefreshMenu = (String)htInput.get("IS_REFRESH");
			String lShowQueueCount = PropertiesReader.getProperty("SHOW_QUEUE_COUNT");
			// getQCount repeats this same test. Its map is consulted for every collected queue,
			// giving [queue id, count] pairs with a null count when the map lacks an id.
			if((lShowQueueCount!=null && lShowQueueCount.equalsIgnoreCase("y"))|| (lRefreshMenu != null && lRefreshMenu.equals("Y"))){
			  HashMap lHmap = getQCount(htInput);
						StringTokenizer strTk1 = new StringTokenizer(lQueues, ",");

						while (strTk1.hasMoreTokens())
						{ 
							String lQueueId = strTk1.nextToken();
							
							row = new String[2];
													   
							row[0] = lQueueId; 
							if (mLog.isDebugEnabled())
							  mLog.debug("\ttmpVar[0] "+row[0]);
							
							row[1] = (String) lHmap.get(row[0]);
							if (mLog.isDebugEnabled())
							  mLog.debug("\ttmpVar[1] "+row[1]);							
													
							lQueueCountArrayList.add(row);
           }
			}
		   
          }catch(OWFatalException e){
            mLog.fatal("Error in  getTreeData " +e);				
            return mWFMenuCollection;
          
          }catch(Exception e){
            mLog.fatal("Error in  getTreeData ",e);				
            return mWFMenuCollection;
             }
           
        }
        if (mLog.isDebugEnabled())
			mLog.debug("Check if the Parent QueueId exists as a queue in the mNewArrayList ");			
				
			// Attaches each placed top-level queue to its menu node: for each pair, the first
			// clone of that queue whose display parent is still "Q" gets the node id as its
			// parent. Because that clone's slot 2 no longer equals "Q", the next pair for the same
			// queue takes the next clone. Sub-queues keep their Q-prefixed parent.
			for(int lCnt=0; lCnt < lNodeQueueArrayList.size(); lCnt++)
			{
      	nodeQueue = new String[2];
       	nodeQueue = (String[])lNodeQueueArrayList.get(lCnt);
      for(int lCnt1=0; lCnt1 < mNewArrayList.size(); lCnt1++)
					{	
					row = new String[18];
					row = (String[])mNewArrayList.get(lCnt1);

				if((row[0].equals("Q" + nodeQueue[1])) && (row[2].equals("Q")))
				 {
				 if(row[0].equals(row[1]) || (row[1].equals("Q")))
				 {
				 row[2]=nodeQueue[0];
				 }
				  else if(("," + lQueues + ",").indexOf("," + row[1].substring(1) + ",") == -1)
				 {
				 row[2] = nodeQueue[0];
				 }    
				 break;
				}
				
			}
				
		}
			
			if (mLog.isDebugEnabled())
			  mLog.debug("/* Getting all the nodes having visible=0 */");
			  
			String lNodeId = new String();
			if(mLog.isDebugEnabled())
				mLog.debug("before mNewArrayList= "+mNewArrayList.toString());
			int iSize = mNewArrayList.size();
			if(mLog.isDebugEnabled())
				mLog.debug("lQueueCountArrayList.size()= "+lQueueCountArrayList.size());
			ArrayList lTempList = new ArrayList();		
			ArrayList lNodeList = new ArrayList();
			// Keeps visible rows and splices out hidden ones. A visible row with parent "-99" is a
			// root and goes into lNodeList once. Other visible rows take their count by matching
			// "Q" plus the queue id. Example: R (root), then H (hidden), then N leaves N under R.
			// Since lTempList holds the same row objects, a child kept before its hidden parent is
			// reached still sees the new parent.
			for(int lCnt=0; lCnt<iSize; lCnt++)
			{			
				row=new String[18];			
				row=(String[]) mNewArrayList.get(lCnt);				
				if(row[2].equals("-99") && !row[11].equals("0") )
				{	
					lNodeId = row[0];
					if(!lNodeList.contains(lNodeId))
						lNodeList.add(lNodeId);
				
					if(mLog.isDebugEnabled())
						mLog.debug("lNodeId -99 = "+lNodeId);
					lTempList.add(row);
				}
				else
				{
					if(!row[11].equals("0"))
					{
						for(int lCnt1=0; lCnt1<lQueueCountArrayList.size(); lCnt1++)
						{							
							row1=new String[2];
							row1=(String[])lQueueCountArrayList.get(lCnt1);						
							if(row[0].equals("Q"+row1[0]) )
							{ 
								row[15]=row1[1];
								break;
							}								
						}
					
						lTempList.add(row);
					}
					else
					{
						if (mLog.isDebugEnabled())
               mLog.debug("not visible, tmpVar= "+ row[0]);
           
						// children of a hidden node move up to its parent
						for(int lCnt1=0; lCnt1<iSize; lCnt1++)
						{						
							row1=new String[18];
							row1=(String[])mNewArrayList.get(lCnt1);						
							if(row1[2].equals(row[0]))
							{						
								// When the hidden node was a root its children get "-1", which is
								// not "-99", so they are not treated as roots.
								if(row[2].equals("-99"))
									row1[2]="-1";
								else
									row1[2]=row[1];							
							}
						}
					}			
				}
			
			}
			// Only the kept rows remain for formUserMenuTree.
			mNewArrayList.clear();
			mNewArrayList.addAll(lTempList);	
			lTempList = null;
				
			if (mLog.isDebugEnabled())
			  mLog.debug("/* Building Final ArrayList for the UserMenuTree */");		
        
		for (int i = 0; i < mNewArrayList.size(); i++)
		{
			row = new String[18];
			row = (String[]) mNewArrayList.get(i);
		}
					
		// Each root starts one walk; rows that cannot be reached from a root through slot 2 do not
		// get into the menu.
		for (int i = 0; i < lNodeList.size(); i++)
		{
			lNodeId = (String) lNodeList.get(i);
			formUserMenuTree(lNodeId,true); 
		}
		
		if (mLog.isDebugEnabled())
		  mLog.debug("usermenutree record count :" + mUserMenuTreeArrayList.size());
		
		row = new String[18];
		row1 = new String[18];
		String[] swapRow = new String[18];
		// sort by level
		for (int j = 0; j < mUserMenuTreeArrayList.size(); j++)
		{
			// Each bubble pass runs from the end and moves smaller depths forward: depths [2, 1,
			// 2] become [1, 2, 2]. The list then holds all depth-1 rows, then all depth-2 rows,
			// and so on.
			for (int k = mUserMenuTreeArrayList.size() - 1; k > j; k--)
			{
				
					row = (String[]) mUserMenuTreeArrayList.get(k-1);
					row1 = (String[]) mUserMenuTreeArrayList.get(k);
				if (Integer.parseInt(row[16]) > Integer.parseInt(row1[16]))
				{					
					swapRow = row;
					mUserMenuTreeArrayList.set(k-1, row1);
					mUserMenuTreeArrayList.set(k, swapRow);
				}
			}
		}
		
		row = new String[18];
		row1 = new String[18];	
		// within a level, sort by sequence number
		for (int m = 0; m < mUserMenuTreeArrayList.size(); m++)
		{
			for(int n = mUserMenuTreeArrayList.size() - 1; n > m; n--)
			{
				row = (String[]) mUserMenuTreeArrayList.get(n-1);
				row1 = (String[]) mUserMenuTreeArrayList.get(n);
				// Swaps only neighbours of equal depth, which is enough because the first sort
				// made each depth contiguous; menu rows follow their sequence numbers, and queues
				// at 999 come after them.
				if ((Integer.parseInt(row[16]) == Integer.parseInt(row1[16])) && (Integer.parseInt(row[4]) > Integer.parseInt(row1[4])))
				{
					swapRow = row;
					mUserMenuTreeArrayList.set(n-1, row1);
					mUserMenuTreeArrayList.set(n, swapRow);
				}
			}
		}
		
		
		if (mLog.isDebugEnabled())
		{			
			StringBuffer strBuffer = null;	
			for (int p = 0; p < mUserMenuTreeArrayList.size(); p++)
			{
			  row = (String[]) mUserMenuTreeArrayList.get(p);
			  strBuffer = new StringBuffer();
			  for (int q = 0; q < row.length; q++)
			  {
				strBuffer.append(row[q] + " , ");
			  }
			  
			  if (mLog.isDebugEnabled())			  
			  	mLog.debug(strBuffer.toString());
			  
			} 
		
		}
    
		// Applies only when there are more than three rows; menu rows carry queue type -1 and so
		// are not moved.
		if(mUserMenuTreeArrayList.size() > Integer.parseInt("3")){
		row=null;
        // move the inbox queue to the second position of the menu
		for(int p=0;p<mUserMenuTreeArrayList.size();p++){
         row = (String[]) mUserMenuTreeArrayList.get(p);   
			if(row[8]!=null && Integer.parseInt(row[8])== 2){
			mUserMenuTreeArrayList.remove(p);
			mUserMenuTreeArrayList.add(1,row);
         	}
       } 
		}
		
		String sApplicationId = "" ;
		String sProcessId = "" ;
		sQueueIds =  "";
		String sTaskId =  "";
		String sId =  "";
		String sParentId =  "";
		String sLabel =  "";
		String sQueueId =  "";
		String sItemTypeId = "";
		String sUrl =  "";
		String sParamURL =  "";
		String sImage =  "";
		String sSource =  "";
		String sQCount =  "";
		String sTempLabel =  "";
		String sTotalString="";
		String sSummary="";
		String sListTag = null;
		String lURLConstant = "";
        int iQueueType = 0;
        String ZERO = "0";		
		
        if(mWFMenuCollection == null)
        {
          mWFMenuCollection = new WFMenuCollection();
          if (mLog.isDebugEnabled())
            mLog.debug("mWFMenuCollection is created");          
        }
     
		
    String lRefreshMenu = (String)htInput.get("IS_REFRESH");
    String lShowQueueCount = PropertiesReader.getProperty("SHOW_QUEUE_COUNT");
    StringBuffer lStrBuff;
    lURLConstant = "javascript:parent.doCheck('WFAppController?WFModule=LIST&WFAction=WorkitemList";
	if (mLog.isDebugEnabled())
	  mLog.debug("lURLConstant = "+lURLConstant);      
     
    lShowQueueCount = PropertiesReader.getProperty("SHOW_QUEUE_COUNT");
    CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
    
    ProcessTaskItem_PrimaryKey lProTaskItemPK = null;
        LinkedHashMap lProcessMenu = new LinkedHashMap();
    if(mLog.isDebugEnabled())
	{
		mLog.debug("Entering getQueueCountFromDatabase() method");
	} 
    
    if (mConn == null)
      mConn = getConnection();
    
    StringBuffer lcacheSqlQuery =new StringBuffer(); 
    // Reads the menu tree again from the database, keyed by SID: the plain menu id for rows
    // without a queue, or "Q", queue id, "M" and parent id for queue rows, e.g. Q12M40. Each value
    // lists ID, PARENTID, LABEL, SEQNO, TASKID, QUEUEID, NODE, VISIBLE and PROCESSID in that
    // order. lProcessHashMap groups the same lists by process id and then menu id.
    lcacheSqlQuery.append("SELECT case when QUEUEID is NULL OR QUEUEID = 0 then ID||'' else 'Q'|| QUEUEID || 'M' || PARENTID end SID , ID,");
    lcacheSqlQuery.append(" PARENTID, LABEL, SEQNO, TASKID, QUEUEID, NODE, VISIBLE, PROCESSID " );
    lcacheSqlQuery.append(" FROM OW_MENUTREE ORDER BY PARENTID ASC");
    
    if(mLog.isDebugEnabled()){
      mLog.debug("Query for "+ lcacheSqlQuery.toString());
    }
    
    chachePreparedStatement = mConn.prepareStatement(lcacheSqlQuery.toString());
    lCacheResultSet = chachePreparedStatement.executeQuery();
	ArrayList tmpMenus = null;
    HashMap lcacheHashMap = new HashMap();
    HashMap lProcessHashMap = new HashMap();
    while (lCacheResultSet.next()) {
    	
    	tmpMenus =   new ArrayList();
    	tmpMenus.add(lCacheResultSet.getString("ID"));
    	tmpMenus.add(lCacheResultSet.getString("PARENTID"));
    	tmpMenus.add(lCacheResultSet.getString("LABEL"));
    	tmpMenus.add(lCacheResultSet.getString("SEQNO"));
    	tmpMenus.add(lCacheResultSet.getString("TASKID"));
    	tmpMenus.add(lCacheResultSet.getString("QUEUEID"));
    	tmpMenus.add(lCacheResultSet.getString("NODE"));
    	tmpMenus.add(lCacheResultSet.getString("VISIBLE"));
    	tmpMenus.add(lCacheResultSet.getString("PROCESSID"));
    	
     lcacheHashMap.put(lCacheResultSet.getString("SID"),tmpMenus);
     HashMap lMenusOfProcess = (HashMap)lProcessHashMap.get(tmpMenus.get(8));
     if(lMenusOfProcess == null){
       lMenusOfProcess = new HashMap();
       lProcessHashMap.put(tmpMenus.get(8), lMenusOfProcess);
     }
     lMenusOfProcess.put(tmpMenus.get(0), tmpMenus);
      
    }

    for (int i = 0; i < mUserMenuTreeArrayList.size(); i++)
			{				
					
				row = (String[]) mUserMenuTreeArrayList.get(i);

        // Queue ids are made distinct per placement by adding the display parent and the process,
        // e.g. mnuWFQ12##40##7, since one queue can appear under several nodes.
        if(row[0] != null && row[0].startsWith("Q"))
        {
          sId = "mnuWF" + row[0]+"##"+row[2]+"##"+row[14];
        }
				else
        {
					sId = "mnuWF" + row[0];
        }        
				if(mLog.isDebugEnabled())
              mLog.debug("Id = "+sId);  
												
				sParentId = row[2];
              if(mLog.isDebugEnabled())
              mLog.debug("ParentId = "+sParentId);                           			
				
        // A parent of -99 becomes ROOT; every other parent gets the same mnuWF prefix as the ids.
        if( sParentId.trim().equals("-99") )
					sParentId = "ROOT";	           
				else
					sParentId = "mnuWF" + sParentId;
	          										
          if (row[5] == null)
						sTaskId = "0";           
					else
						sTaskId = row[5];	

          if (row[6] == null)
						sItemTypeId = "0";           
					else
						sItemTypeId = row[6];	
              
					
				if (row[7] == null)
						sQueueId = "0";           
					else
						sQueueId = row[7];	
                   
            if (row[8] == null)
                iQueueType= 0;          
            else
                iQueueType = Integer.parseInt(row[8]);
							
				 sSummary = row[17];
                
				sLabel = row[3];
                
                if(mLog.isDebugEnabled())
                    mLog.debug("Label ="+sLabel);                                      
				sTempLabel = sLabel;
				
				sSource = row[10];
				
				if (row[15] == null)
					sQCount = "0";           
				else
					sQCount = row[15];
					
				if (row[13] == null)
						sApplicationId = "0";           
					else
						sApplicationId = row[13];

					if (row[14] == null)
						sProcessId = "0";           
					else
						sProcessId = row[14];
				
                List_Entity lListEntity  = null;
                lProTaskItemPK = new ProcessTaskItem_PrimaryKey(Integer.parseInt(sProcessId),Integer.parseInt(sTaskId),Integer.parseInt(sItemTypeId));
                lListEntity = (List_Entity)lCacheAccessor.getRowFromCache(lProTaskItemPK,"ow_list");
                if(mLog.isDebugEnabled()){
                    mLog.debug("LISTTAG sProcessId:"+sProcessId+"sTaskId:"+sTaskId+"sItemTypeId:"+sItemTypeId);
                } 
               
                if(lListEntity== null && Integer.parseInt(sItemTypeId)!= 0){
                 lProTaskItemPK = new ProcessTaskItem_PrimaryKey(Integer.parseInt(sProcessId),0,Integer.parseInt(sItemTypeId));
                 lListEntity = (List_Entity)lCacheAccessor.getRowFromCache(lProTaskItemPK,"ow_list");
                
                }
                if( lListEntity != null)
                    sListTag = lListEntity.getListTag();
                
                if (mLog.isDebugEnabled())
                    mLog.debug("iQueueType = "+iQueueType);
                
                // Menu rows carry queue type -1 and so get no URL. Queue rows link to the
                // work-item list, and inbox rows link to the inbox view or are left out when
                // DISPLAY_INBOX is N.
                if (iQueueType >= 0)
                {
                    if(iQueueType == 2)
                    {
                        
                       if(mLog.isDebugEnabled()){
                            mLog.debug("lDisplayInbox = "+lDisplayInbox);
                        }
                        
                        if(lDisplayInbox.equalsIgnoreCase("N")){
                           continue;
                        }
                        lStrBuff = new StringBuffer();
                        lStrBuff.append("javascript:parent.doCheck('WFAppController?WFModule=LIST&WFAction=Inbox&Inbox=true&");
      
                        lStrBuff.append("appid").append("=").append(sApplicationId).append("&");
                        lStrBuff.append("queueid").append("=").append(sQueueId);
                        lStrBuff.append("&").append("SecurityNote").append("=").append(lSecNote);
                        lStrBuff.append("','')");
                        sUrl = lStrBuff.toString();
                        lStrBuff = null;          
                        if (mLog.isDebugEnabled())
                            mLog.debug("For search queue sUrl = "+sUrl);
                    }else{
                        // The list URL carries queue, application, task, process, queue type, item
                        // type and the security string, and closes the doCheck call with ').
                        sUrl = lURLConstant + "&" + "queueid" + "=" + sQueueId;
                        sUrl = sUrl+ "&applicationid="+sApplicationId+ "&" + "taskid" + "=" + sTaskId + "&" + "processid" + "=" + sProcessId+"&queuetype="+iQueueType+ "&" + "itemtypeid" + "=" + sItemTypeId;
                        sUrl = sUrl + "&" + "SecurityNote" + "=" + lSecNote;
                        sUrl = sUrl + "')"; 
                        
                        if (mLog.isDebugEnabled())
                            mLog.debug("For queue sUrl = "+sUrl);                      
                    }
                }
                else
                {
                    sUrl = null;
                }
                
                // When counts are on, the label shows the count in parentheses, e.g. Open (25);
                // menu rows show their -1 placeholder.
                if((lShowQueueCount!=null && lShowQueueCount.equalsIgnoreCase("y"))|| (lRefreshMenu != null && lRefreshMenu.equals("Y"))){
                    sLabel = sLabel + " (" + sQCount + ")";
                    if (mLog.isDebugEnabled())
                        mLog.debug("sLabel = "+sLabel);
                }
                
                if(mLog.isDebugEnabled())
					mLog.debug("sTempLabel"+sTempLabel+"sLabel"+sLabel);					
			
	            if(mLog.isDebugEnabled())
					mLog.debug("URL:" + sUrl);
				
				if(mLog.isDebugEnabled())
					mLog.debug("sId-->" + sId + " sParentId-->" +
						sParentId + " sLabel -->" + sLabel + " sUrl --->" + sUrl);
				// To create menu tree
            String parentStr = null;              
            ArrayList tmpcache = new ArrayList();
            // Splitting on the mnuWF prefix leaves the raw id in spStr[1], which is then looked up
            // among the SID keys read above.
            String[] spStr =sId.split("mnuWF");
            tmpcache =  (ArrayList)lcacheHashMap.get(spStr[1]) ;
            if(mLog.isDebugEnabled()){
                mLog.debug("lcacheHashMap-->"   + lcacheHashMap);
                mLog.debug("spStr[1]-->"        + spStr[1]);
            }
            
            // When the database row's parent differs from the parent left after hidden nodes were
            // spliced out, the entry is re-parented. Root rows stay at ROOT. Rows whose database
            // parent is hidden go through setMenuForNonVisibleLableQueues. Other rows get their
            // database parent added first, once, and are placed under it.
            if(lcacheHashMap.containsKey(spStr[1]))
            {
                
                parentStr = "mnuWF"+ tmpcache.get(1);   // Assign Parent ID
                if(!sParentId.equalsIgnoreCase(parentStr)){
                    if(sParentId.equalsIgnoreCase("ROOT")){
                        ArrayList arrMenus = new ArrayList();
                        arrMenus.add(sId);
                        arrMenus.add(sParentId);
                        arrMenus.add(sLabel);
                        arrMenus.add(sUrl);
                        arrMenus.add(sImage);
                        
                        lProcessMenu.put(spStr[1],arrMenus);
                        
                        if (mLog.isDebugEnabled())
                            mLog.debug(" If root build arrMenus "+arrMenus.toString());
                        
                       mWFMenuCollection.addMenuInfo(sId, sParentId, sLabel, sUrl, sImage);
                        
                    }else if(!"-99".equals((String)tmpcache.get(1)) && "0".equals((String)((ArrayList)lcacheHashMap.get(tmpcache.get(1))).get(7))){
                        // parent menu is hidden: attach to the nearest visible ancestor
                        ArrayList arrCache = setMenuForNonVisibleLableQueues((String)tmpcache.get(1), (String)tmpcache.get(8), lProcessHashMap, lcacheHashMap);
                        mLog.fatal("After setMenuForNonVisibleLableQueues:  "+arrCache);
                        // A non-root row came back: it is added once as a menu without a URL, and
                        // the current entry is placed under that row's own parent. In lProcessMenu
                        // the entry is keyed by "Q" plus the returned row's queue id.
                        if(arrCache != null && !"-99".equals((String)arrCache.get(1))){
                            ArrayList arrMenus = new ArrayList();
                            arrMenus.add("mnuWF"+arrCache.get(0));
                            arrMenus.add("mnuWF"+arrCache.get(1));
                            arrMenus.add((String)arrCache.get(2));
                            arrMenus.add(null);
                            arrMenus.add("");
                            if(!lProcessMenu.containsKey((String)arrCache.get(0))){
                                mLog.fatal("Ainside the lProcessMenu");
                                lProcessMenu.put((String)arrCache.get(0),arrMenus);
                                
                                mWFMenuCollection.addMenuInfo("mnuWF"+arrCache.get(0), "mnuWF"+arrCache.get(1), (String)arrCache.get(2), null, "");
                            }
                            
                            arrMenus = new ArrayList();
                            arrMenus.add(sId);
                            arrMenus.add("mnuWF"+arrCache.get(1));
                            arrMenus.add(sLabel);
                            arrMenus.add(sUrl);
                            arrMenus.add(sImage);
                            
                            lProcessMenu.put("Q"+arrCache.get(5),arrMenus);
                            
                           mWFMenuCollection.addMenuInfo(sId, "mnuWF"+arrCache.get(1), sLabel, sUrl, sImage);
                        }else{
                            ArrayList arrMenus = new ArrayList();
                            arrMenus.add(sId);
                            arrMenus.add(sParentId);
                            arrMenus.add(sLabel);
                            arrMenus.add(sUrl);
                            arrMenus.add(sImage);
                            
                            lProcessMenu.put(row[0],arrMenus);
                        }
                    }else{
                        // The database parent is added once as a menu without a URL, keyed by its
                        // menu id, and the entry is placed under it, keyed by "Q" plus its queue
                        // id.
                        ArrayList arrCache = new ArrayList();
                        
                        arrCache = (ArrayList)lcacheHashMap.get((String)tmpcache.get(1));
                        
                        ArrayList arrMenus = new ArrayList();
                        arrMenus.add("mnuWF"+arrCache.get(0));
                        arrMenus.add("mnuWF"+arrCache.get(1));
                        arrMenus.add((String)arrCache.get(2));
                        arrMenus.add(null);
                        arrMenus.add("");
                        if(!lProcessMenu.containsKey((String)arrCache.get(0))){
                            lProcessMenu.put((String)arrCache.get(0),arrMenus);
                            
                            mWFMenuCollection.addMenuInfo("mnuWF"+arrCache.get(0), "mnuWF"+arrCache.get(1), (String)arrCache.get(2), null, "");
                            
                        }
                        
                        if (mLog.isDebugEnabled())
                            mLog.debug("IF Build arrMenus 1 "+arrMenus.toString());
                        
                        arrMenus = new ArrayList();
                        arrMenus.add(sId);
                        arrMenus.add("mnuWF"+tmpcache.get(1));
                        arrMenus.add(sLabel);
                        arrMenus.add(sUrl);
                        arrMenus.add(sImage);
                        
                        lProcessMenu.put("Q"+tmpcache.get(5),arrMenus);
                        
                       mWFMenuCollection.addMenuInfo(sId, "mnuWF"+tmpcache.get(1), sLabel, sUrl, sImage);
                        
                        if (mLog.isDebugEnabled())
                            mLog.debug(" If Build arrMenus 2"+arrMenus.toString());
                        
                    }
                }else{
                    ArrayList arrMenus = new ArrayList();
                    arrMenus.add(sId);
                    arrMenus.add(sParentId);
                    arrMenus.add(sLabel);
                    arrMenus.add(sUrl);
                    arrMenus.add(sImage);
                    
                    lProcessMenu.put(spStr[1],arrMenus);
                    if (mLog.isDebugEnabled())
                        mLog.debug(" Eles Build arrMenus "+arrMenus.toString());
                    
                   mWFMenuCollection.addMenuInfo(sId, sParentId, sLabel, sUrl, sImage);
                }
            }else{
                    ArrayList arrMenus = new ArrayList();
                    arrMenus.add(sId);
                    arrMenus.add(sParentId);
                    arrMenus.add(sLabel);
                    arrMenus.add(sUrl);
                    arrMenus.add(sImage);
                    
                    
                    lProcessMenu.put(spStr[1],arrMenus);
                    if (mLog.isDebugEnabled())
                        mLog.debug(" Eles Build arrMenus "+arrMenus.toString());
                    
                    
                   mWFMenuCollection.addMenuInfo(sId, sParentId, sLabel, sUrl, sImage);       
                    
                }
               // Every row also gets this call with its spliced parent, whichever branch ran
               // above.
               mWFMenuCollection.addMenuInfo(sId, sParentId, sLabel, sUrl, sImage);
               
               // Blank fields become a space only for the debug line; these variables are all set
               // again for the next row.
               if(mLog.isDebugEnabled())
               {
                if (sId == null || sId.equals(""))
                    sId = " ";
                if (sParentId == null || sParentId.equals(""))
                    sParentId = " ";
                if (sUrl == null || sUrl.equals(""))
                    sUrl = " ";
                if (sImage == null || sImage.equals(""))
                    sImage = " ";
                if (sQueueId == null || sQueueId.equals(""))
                    sQueueId = " ";
                if (sTempLabel == null || sTempLabel.equals(""))
                    sTempLabel = " ";
                if (sQCount == null || sQCount.equals(""))
                    sQCount = " ";
                sTotalString = sId+"|"+sParentId+"|"+sUrl+"|"+sImage+"|"+sQueueId+"|"+sTempLabel+"|"+sQCount+"|"+sSource;

                    mLog.debug("Build String is "+sTotalString);
               }
            
				
			}

     
     // lProcessMenu keeps the order in which keys were first put, so the collection receives its
     // entries in sorted menu order.
     mWFMenuCollection.setLinkedHashCollection(lProcessMenu);   
     
     if(mLog.isDebugEnabled()){
        mLog.debug("lProcessMenu "+lProcessMenu+"  : htInput : "+htInput);
      }
      if(mLog.isDebugEnabled()){
        mLog.debug("mWFMenuCollection in Build Tree= "+mWFMenuCollection);
      }
      
      HashMap hashProcessMenuMap = (HashMap)lCacheAccessor.getRowFromCache("PROCESS_MENU", "PROCESS_MENU_CACHE");
      WFMenuInfo lWFMenuInfoProcess = null;
      WFMenuInfo lWFMenuInfoPredecessor = null;  
      Iterator lProcessMenuKeys = hashProcessMenuMap.keySet().iterator();        
          String lProcessMenuId = "";       
          String lPredecessorId = "";
              String lParentId = "";
              String lWorkspaceId = "";
              WorkspaceMenu_Entity lWorkspaceEntity = null;
              ArrayList arrMenuIds = null;
      // root level process menus take the parent of their predecessor
      while(lProcessMenuKeys.hasNext())
      {
        lProcessMenuId = (String) lProcessMenuKeys.next();
        lPredecessorId = (String)hashProcessMenuMap.get(lProcessMenuId);
        lWFMenuInfoProcess =  mWFMenuCollection.getMenuInfo("mnuWF" + lProcessMenuId);
        // The predecessor is looked up first as stored and, when absent, with the mnuWF prefix
        // added; only a process menu that is still at ROOT is moved.
        lWFMenuInfoPredecessor = mWFMenuCollection.getMenuInfo(lPredecessorId);
        if(lWFMenuInfoProcess!=null) {
        if(lWFMenuInfoPredecessor!=null)   
        {
            lParentId = lWFMenuInfoPredecessor.getParentId();
            if(lWFMenuInfoProcess.getParentId().equals("ROOT"))
            {
            lWFMenuInfoProcess.setParentId(lParentId);
        }
      }
      else
      {
        lWFMenuInfoPredecessor = mWFMenuCollection.getMenuInfo("mnuWF" + lPredecessorId);
        if(lWFMenuInfoPredecessor!=null)
        {
        lParentId = lWFMenuInfoPredecessor.getParentId();
                if(lWFMenuInfoProcess.getParentId().equals("ROOT"))
				{
                    lWFMenuInfoProcess.setParentId(lParentId);
                }
                
      }
      }
      }
      }
      
      lProcessMenuKeys = hashProcessMenuMap.keySet().iterator();
      lWorkspaceId = (String)htInput.get("WORKSPACEID");
      
      if(mLog.isDebugEnabled()){
        mLog.debug("lWorkspaceId = "+lWorkspaceId);
      }
      // Any workspace other than "0", including a missing id, filters process menus against the
      // menu ids of the CURRENT_WORKSPACE entity. The key iterator is consumed during the first
      // outer pass, so removal runs once, and only when that id list is non-empty.
      if(!"0".equals(lWorkspaceId))
      {
        lWorkspaceEntity = (WorkspaceMenu_Entity)htInput.get("CURRENT_WORKSPACE");       
        if(lWorkspaceEntity != null )
        {
          if(mLog.isDebugEnabled()){
             mLog.debug("lWorkspaceEntity "+lWorkspaceEntity);
          }
            arrMenuIds =lWorkspaceEntity.getMArrMenuId();
            for(int i=0;i<arrMenuIds.size();i++)
            {
              while(lProcessMenuKeys.hasNext())
              {
                lProcessMenuId = (String) lProcessMenuKeys.next();
                if(!arrMenuIds.contains(lProcessMenuId))
                {
                   mWFMenuCollection.removeMenuInfo("mnuWF" + lProcessMenuId);
                }
              }
            }
          }
        }
		}
		catch(Exception e)
		{
				// Any failure in the later phases logs the error and returns the collection filled
				// as far as the build got.
				mLog.fatal("Error in  getTreeData while selecting from OW_MENUTREE");
				mLog.fatal("Error in  getTreeData ",e);				
				return mWFMenuCollection;
		}
		finally
		{
			try
			{
			  if (lCacheResultSet!= null)
                {
                lCacheResultSet.close();                
                }
                if (chachePreparedStatement!= null)
                {
                chachePreparedStatement.close();
                }
				if (lResultSet != null)
                {
                lResultSet.close();                
                }
                
			}
			catch(Exception e)
			{
			  mLog.fatal(" getTreeData " + "ERROR while closing the ResultSet for getTreeData",e);
			}

			try
			{
				if (lPreparedStatement != null)
        {
				  lPreparedStatement.close();
        }				
			}
			catch(Exception e)
			{
				mLog.fatal(" getTreeData " + "ERROR while closing the Prepared statement for getTreeData",e);
			}			

			try
			{
				if (stmt != null)
        {
          stmt.close();
        }
			}
			catch(Exception e)
			{
				mLog.fatal(" getTreeData " + "ERROR while closing the Statement for getTreeData",e);
			}
			// Only a connection opened by this call is released, and the field is cleared so the
			// instance does not keep a closed connection.
			if (lOwnConnection)
			{
				com.ixleto.workflow.tools.DBResourceUtil.closeResource(mConn);
				mConn = null;
			}
		}

		return mWFMenuCollection;
	}

 
  /**
   * Sets the collection that getTreeData adds to. getTreeData replaces it with the input's
   * WFMENUCOLLECTION_OBJECT entry whenever htInput is non-null, and creates a new one if that
   * leaves it null.
   */
  public void setMenuCollection(WFMenuCollection pWFMenuCollection){
    mWFMenuCollection=pWFMenuCollection;
		
	}
  /**
   * Looks for a menu row to hang an entry on when the entry's parent, parentStr, is hidden. It
   * scans the process's menu rows for parentStr and returns that row if it is visible; otherwise
   * it notes that row's parent. Once the scan reaches the end of the map, it moves parentStr up to
   * that parent and returns its row from lcacheHashMap. Example: hidden H with parent P in process
   * 7 returns P's row. Process "0" returns null without scanning.
   */
  public ArrayList setMenuForNonVisibleLableQueues(String parentStr, String lProcessId,HashMap lProcessHashMap,HashMap lcacheHashMap){
    HashMap lHashMap = null;
    Iterator itr =null;
    ArrayList arrList =null;
    int pCount=1;
    String lTempStr = null;
	mLog.fatal("inside  lProcessId:"+lProcessId);
	mLog.fatal("parentStr:  "+parentStr);
	mLog.fatal("lProcessHashMap:  "+lProcessHashMap);
    // lProcessHashMap maps each process id to its menu rows, keyed by menu id.
    if(!"0".equals(lProcessId)){
		mLog.fatal("Inside the if block ");
    lHashMap = (HashMap)lProcessHashMap.get(lProcessId);
    itr = lHashMap.keySet().iterator();
    while(itr.hasNext()){
      String lKey =(String)itr.next();
	  mLog.fatal("lKey "+lKey);
    arrList = (ArrayList)lHashMap.get(lKey);
	  mLog.fatal("arrList "+arrList);
      if(parentStr.equals(lKey) && (!("0".equals((String)arrList.get(7))))){
		mLog.fatal("inside the if " +arrList);
        return arrList;
      }
	  mLog.fatal(lHashMap.size()+"=="+pCount);
      // Remembers the parent of the hidden row; the search moves there once the whole map has been
      // scanned.
      if(parentStr.equals(lKey)){
        lTempStr = (String)arrList.get(1);
		mLog.fatal(parentStr+"=="+lTempStr);
      }
        
      // end of the map reached: restart the search one level up
      if(lHashMap.size() == pCount){
        itr = lHashMap.keySet().iterator();
        // no parent found, or none above it in this process (the root, "-99"): no menu to attach to
        if(lTempStr == null || lTempStr.equals(parentStr)) return null;
        parentStr = lTempStr;
        pCount = 1;
          
          if(lcacheHashMap.containsKey(parentStr)){
            arrList = (ArrayList)lcacheHashMap.get(parentStr);
            return arrList;
          }
      }
    pCount++;
    }
    }
    return arrList;
  }
  
  /**
   * Lists the tables to count for a product: the distinct tables of its child products when it has
   * any, otherwise its own table. An unknown product gives an empty list, and getQueueCount then
   * builds no select.
   */
  private List<String> getTransDBTable(int pProductId) throws OWFatalException{
    List<String> lApplicationTables = new ArrayList<String>();
    Product_Store lProductStore = new Product_Store();
    Product_Entity lProductEntity = (Product_Entity)lProductStore.getProductEntity(pProductId);
    if (lProductEntity!= null){
      if(lProductEntity.getChildProductList()!=null && !lProductEntity.getChildProductList().isEmpty()){
        for (Product_Entity productEntity: lProductEntity.getChildProductList()){
          if(!lApplicationTables.contains(productEntity.getDbTable())) lApplicationTables.add(productEntity.getDbTable());
        }
      }else{
        if(!lApplicationTables.contains(lProductEntity.getDbTable())) lApplicationTables.add(lProductEntity.getDbTable());
      }
    }
    return lApplicationTables;
  }
}
