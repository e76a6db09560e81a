package com.ixleto.workflow.store;

import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.MenuTree_Entity;
import com.ixleto.workflow.entity.QueueCacheCount;
import com.ixleto.workflow.entity.Queue_Entity;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

public class Tree_Builder {

	private String mSchemaName = null;
	private String mFieldName = null;
	private Connection mConn = null;

	private ArrayList mNewArrayList = null;
	private ArrayList mNodeIdArrayList = null;
	private StringBuffer mQueues = new StringBuffer();

	private int mNodeId = -1;
	private int mLevel = 0;
	private int mApplicationId = 0;

	private static WFLogger mLog = WFLogger.getInstance(Tree_Builder.class
			.getName());

	//This function is used to set the table prefix
	public void setSchemaName(String pSchemaName) {
		mSchemaName = pSchemaName;
		// Appends a dot only when none is present, so "WF" becomes "WF." and table names can be
		// concatenated straight after it, as in "WF.OW_QUEUE".
		if (mSchemaName.indexOf(".") < 0) {
			mSchemaName += ".";
		}//End of if
	}//End of setSchemaName

	//This function is used to set the application pane language field name
	public void setFieldName(String pFieldName) {
		mFieldName = pFieldName;
	}//End of setFieldName
	
	//This function is used to set the Connection object
	public void setConnection(Connection pConn){
		mConn = pConn;
	}//End of setConnection
	
	public void setApplicationId(int pApplicationId){
		mApplicationId = pApplicationId;
	}

	/**
	 * This function is used to fetch the menu & queue details as a string of
	 * "id,parentId,label,languageLabel" records separated by ';'
	 * 
	 * @return String
	 */
	public String getTreeData() {
		//Declaring the object variables		
		String userId="";
		String lQueues="1,2";
		String chkVar1 = null;
		String[] tmpVar =null;
		String[] tmpVar1 =null;
		String[] strVar =null;
		
		QueueCacheCount lQueueCacheCount =null;
		CacheTableAccessor mQkCacheTableAccssor = new CacheTableAccessor();
		
		ArrayList lQueueCountArrayList = new ArrayList();
		ArrayList lChkArrayList= new ArrayList();
		mNewArrayList = new ArrayList();
		mNodeIdArrayList = new ArrayList();

		//This ArrayList will contain the combination of NodeId and QueueId
		//Each element will be an array containing two elements
		// [0] - NodeId [1] - Queueid
		ArrayList lNodeQueueArrayList =null;
		//This ArrayList will contain all the menu nodes
		//Each element of this ArrayList is a String[19] row
		ArrayList lMenuTreeArrayList = getMenuTreeArrayList(userId);
		if (mLog.isDebugEnabled()) {
			mLog.debug("lMenuTreeArrayList="+ lMenuTreeArrayList);
		}//End of if

		
		//[qId,pQId,pQId,label,999,taskId,itemTypeId,qId,qType,userId,'Q',
		//1,99,applicationid,processId]
		ArrayList lQueueArrayList = getQueueArrayList(userId);
		if (mLog.isDebugEnabled()) {
			mLog.debug("lQueueArrayList="+ lQueueArrayList);
		}//End of if
		
		// Each element pairs a menu node id with a queue id. The node id is "-1" when getNodeId
		// finds no matching menu node.
		lNodeQueueArrayList = getNodeQueueArrayList(lQueues);
		if (mLog.isDebugEnabled()) {
			mLog.debug("lNodeQueueArrayList="+ lNodeQueueArrayList);
		}//End of if

		// Adds each menu node and its chain of ancestors. lChkArrayList skips a node id that was
		// already expanded, but two nodes that share an ancestor still add that ancestor row once
		// each.
		for (int lCnt = 0; lCnt < lNodeQueueArrayList.size(); lCnt++) {
			strVar = new String[2];
			strVar = (String[]) lNodeQueueArrayList.get(lCnt);
			chkVar1 = new String();
			chkVar1 = strVar[0];
			if (!lChkArrayList.contains(chkVar1)) {
				lChkArrayList.add(chkVar1);	
				formParentTree(strVar[0], lMenuTreeArrayList);
			}//End of if
		}//End of for

		//Building the Child Tree of the QueueId present in lNodeQueueArrayList
		for (int lCnt = 0; lCnt < lNodeQueueArrayList.size(); lCnt++) {
			strVar = new String[2];
			strVar = (String[]) lNodeQueueArrayList.get(lCnt);
			formChildTree(strVar[1], lQueueArrayList, true);
		}//End of for

		if (mLog.isDebugEnabled()) {
			mLog.debug("mQueues= " + mQueues);
		}//End of if

		lQueues = "";

		if (mQueues.length() > 0) {
			// Drops the trailing comma that formChildTree leaves, so "3,12," becomes "3,12".
			lQueues = mQueues.toString().substring(0, mQueues.length() - 1);
			
			if (mLog.isDebugEnabled()) {
				mLog.debug("lQueues= " + lQueues);
			}//End of if
		}//End of if
		
		//Check if the Parent QueueId exists as a queue in the mNewArrayList 
		
		if (mLog.isDebugEnabled()) {
			mLog.debug("Check if the Parent QueueId exists as a queue in the " +
					"mNewArrayList , " + lNodeQueueArrayList.size() + " , " + mNewArrayList.size()
					);
		}//End of if
		
		for (int lCnt = 0; lCnt < lNodeQueueArrayList.size(); lCnt++) {
			strVar = new String[2];
			strVar = (String[]) lNodeQueueArrayList
					.get(lCnt);

			for (int lCnt1 = 0; lCnt1 < mNewArrayList.size(); lCnt1++) {
				tmpVar = new String[19];
				tmpVar = (String[]) mNewArrayList
						.get(lCnt1);

				// A queue row that is tied to a menu node is hung under that node through its
				// working parent [2]. Top-level queues (parent "Q") and self-parented queues are
				// always moved. A child queue is moved only when its parent queue was not
				// collected.
				if (tmpVar[0].equals("Q" + strVar[1])) {

					if (!tmpVar[0].equals(tmpVar[1])
							&& !tmpVar[1].equals("Q")) {
						
						// Commas are added on both sides so that only a whole id matches. For
						// example, ",12," is found in ",3,12,45," but ",1," is not.
						if ( ("," + lQueues + ",").indexOf(
								"," + tmpVar[1].substring(1) + ",") == -1) {	
							tmpVar[2] = strVar[0];
						} //End of if

					} //End of if
					else {
						tmpVar[2] = strVar[0];
					}//End of else
				}//End of if
			}//End of for
		}//End of for
		
		//Getting all the nodes having visible=0
		
		if (mLog.isDebugEnabled()) {
			mLog.debug("Getting all the nodes having visible=0");
		}//End of if
		
		
		String lNodeId = new String();
		
		if (mLog.isDebugEnabled()) {
			mLog.debug("before mNewArrayList= " + mNewArrayList.toString());
		}//End of if
				
		int iSize = mNewArrayList.size();
		
		if (mLog.isDebugEnabled()) {
			mLog.debug("lQueueCountArrayList.size()= " + 
					lQueueCountArrayList.size());
		}//End of if
		
		
		ArrayList lTempList = new ArrayList();
		
		// A node whose working parent is "-99" is a root and is always kept. If there are several
		// roots, the last one becomes the start of the user tree. A hidden node (visible "0") is
		// dropped, and its children are re-pointed to the hidden node's original parent [1].
		for (int lCnt = 0; lCnt < iSize; lCnt++) {
			tmpVar = new String[19];
			tmpVar = (String[]) mNewArrayList.get(lCnt);

			//Check if the Node Parent is '-99' (the root node)
			if (tmpVar[2].equals("-99")) {
				lNodeId = tmpVar[0];
				if (mLog.isDebugEnabled()) {
					mLog.debug("lNodeId -99 = " + lNodeId);
				}//End of if
				lTempList.add(tmpVar);
			}//End of if
			//Check if the Node Visible property is set to false
			else if (tmpVar[11].equals("0")) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("not visible, tmpVar= " + tmpVar[0]);
				}//End of if
				//this node is not visible then change the ParentId of all 
				//the child nodes of the current menutree to its parent id
				for (int lCnt1 = 0; lCnt1 < iSize; lCnt1++) {
					tmpVar1 = new String[19];
					tmpVar1 = (String[]) mNewArrayList.get(lCnt1);

					if (tmpVar1[2].equals(tmpVar[0])) {
						tmpVar1[2] = tmpVar[1];
					} //End of if
				} //End of for
			}//End of else if
			else {
				lTempList.add(tmpVar);
			}//End of else
		}//End of for

		// The list is rebuilt in place because mNewArrayList is a field that the next step reads.
		mNewArrayList.clear();
		mNewArrayList.addAll(lTempList);
		lTempList = null;
		
		if (mLog.isDebugEnabled()) {
			mLog.debug("after mNewArrayList= " + mNewArrayList.toString());
		}//End of if
		
		//Creating UserMenuTree
		ArrayList lUserMenuTreeArrayList = new ArrayList();
		
		// The true flag makes the first call look for the root by its own id. Later calls look for
		// children by working parent.
		formUserMenuTree(lNodeId, mNewArrayList,
				lUserMenuTreeArrayList, true);
		
		if (mLog.isDebugEnabled()) {
			mLog.debug("usermenutree record count :" + lUserMenuTreeArrayList.size());
		}//End of if
		
		
		tmpVar = new String[19];
		tmpVar1 = new String[19];
		String[] swap = new String[19];
		// A bubble sort by level [16]. Each pass moves the smallest remaining level to position i.
		for (int i = 0; i < lUserMenuTreeArrayList.size(); i++) {
			for (int j = lUserMenuTreeArrayList.size() - 1; j > i; j--) {
				tmpVar = (String[]) lUserMenuTreeArrayList.get(j - 1);
				tmpVar1 = (String[]) lUserMenuTreeArrayList.get(j);
				if (Integer.parseInt(tmpVar[16]) > Integer.parseInt(tmpVar1[16])) {
					swap = tmpVar;
					lUserMenuTreeArrayList.set(j - 1, tmpVar1);
					lUserMenuTreeArrayList.set(j, swap);
				}
			}
		}
		
		/** Sort usermenutree into order as per level and seq No */
		tmpVar = new String[19];
		tmpVar1 = new String[19];
		// A second pass that reorders by sequence number [4] only between neighbours of equal
		// level. Queue rows carry 999, so they follow the menu rows of the same level.
		for (int i = 0; i < lUserMenuTreeArrayList.size(); i++) {
			for (int j = lUserMenuTreeArrayList.size() - 1; j > i; j--) {
				tmpVar = (String[]) lUserMenuTreeArrayList.get(j - 1);
				tmpVar1 = (String[]) lUserMenuTreeArrayList.get(j);
				if ((Integer.parseInt(tmpVar[16]) == Integer
						.parseInt(tmpVar1[16]))
						&& (Integer.parseInt(tmpVar[4]) > Integer
								.parseInt(tmpVar1[4]))) {
					swap = tmpVar;
					lUserMenuTreeArrayList.set(j - 1, tmpVar1);
					lUserMenuTreeArrayList.set(j, swap);
				}
			}
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("after -- Usermenutree :" + lUserMenuTreeArrayList);
		}//End of if
		
		for (int i = 0; i < lUserMenuTreeArrayList.size(); i++) {
			tmpVar = (String[]) lUserMenuTreeArrayList.get(i);
			
			StringBuffer strBuffer = new StringBuffer();
			for (int j = 0; j < tmpVar.length; j++) {
				strBuffer.append(tmpVar[j] + " , ");
			}
			
			if (mLog.isDebugEnabled()) {
				mLog.debug(strBuffer.toString());			
			}//End of if
		}

		// The output is one record per node as "id,parent,label,languageLabel", with records
		// joined by ';', for example "5,-99,Home,;Q12,5,Inbox,".
		StringBuffer strBuffer = new StringBuffer();
		tmpVar = new String[19];
		for (int i = 0; i < lUserMenuTreeArrayList.size(); i++) {
			tmpVar = (String[]) lUserMenuTreeArrayList.get(i);
			
			if (strBuffer.length() > 0) {
				strBuffer.append(";");
			}
			
			strBuffer.append(tmpVar[0]).append(",");
			//This is used for Parent
			strBuffer.append(tmpVar[2]).append(",");
			strBuffer.append(tmpVar[3]).append(",");
			strBuffer.append(tmpVar[18]);
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("Final Out: " + strBuffer.toString());
		}
		return strBuffer.toString();
	}//End of getTreeData


	/**
	 * Walks upward from pNodeId and adds each matching menu row, then recurses on its original
	 * parent until it reaches "-99". A node id with no matching row adds nothing.
	 */
	private void formParentTree(String pNodeId, ArrayList pMenuTreeArrayList) {

		String[] tmpVar = null;
		for (int lCnt = 0; lCnt < pMenuTreeArrayList.size(); lCnt++) {
			tmpVar = new String[19];
			tmpVar = (String[]) pMenuTreeArrayList.get(lCnt);
			if (tmpVar[0].equals(pNodeId)) {
				mNewArrayList.add(tmpVar);
				if (!tmpVar[1].equals("-99")) {
					formParentTree(tmpVar[1], pMenuTreeArrayList);
				}//End of if
			}//End of if
		}//End of for

	}//End of formParentTree

	/**
	 * This function is used to form Child Tree
	 * @param pQueueId
	 * @param pQueueArrayList
	 * @param pFlag
	 */
	private void formChildTree(String pQueueId, ArrayList pQueueArrayList,
			boolean pFlag) {

		String[] tmpVar = null;
		for (int lCnt = 0; lCnt < pQueueArrayList.size(); lCnt++) {
			tmpVar = new String[19];
			tmpVar = (String[]) pQueueArrayList.get(lCnt);
			if (pFlag) {
				if (tmpVar[0].equals("Q" + pQueueId)) {
					mNewArrayList.add(tmpVar);

					mQueues.append(tmpVar[7]).append(",");
					formChildTree(tmpVar[0], pQueueArrayList, false);
				} //End of if
			} //End of if
			else {
				if (tmpVar[1].equals(pQueueId) && !tmpVar[0].equals(tmpVar[1])) {
					mNewArrayList.add(tmpVar);

					mQueues.append(tmpVar[7]).append(",");
					formChildTree(tmpVar[0], pQueueArrayList, false);
				} //End of if
			}//End of else
		}//End of for

	}//End of formChildTree

	/**
	 * Builds two views of the ow_menutree cache. The first is a String[6] lookup of id,
	 * application, process, task, product and node type, stored in mNodeIdArrayList for getNodeId.
	 * The second is the String[19] menu rows. Slots [1] and [2] both start as the parent id, and
	 * only [2] is changed later.
	 */
	private ArrayList getMenuTreeArrayList(String sUserId) {

		CacheTableAccessor lCacheAcc = new CacheTableAccessor();
		MenuTree_Entity lEntity =  null;
			
		ArrayList lMenuTreeArrayList = new ArrayList();
		ArrayList lNodeIdArrayList = new ArrayList();
		
		HashMap lLanguageValues = null;
		String[] tmpVar = null;
		Vector lMenuTreeTable = null;

		lMenuTreeTable = lCacheAcc.getTableFromCache("ow_menutree");
	
		if (mLog.isDebugEnabled()) {
			mLog.debug("lMenuTreeTable=" + lMenuTreeTable);
		}//End of if
		
		//Getting All the NODEID,APPLICATION,PROCESS,TASK,PRODUCT from
		//The Menu_Tree_Table
		
		for (int i = 0; i < lMenuTreeTable.size(); i++) {
			lEntity = (MenuTree_Entity) lMenuTreeTable.get(i);
			
			tmpVar = new String[6];
			tmpVar[0] = lEntity.getId();
			tmpVar[1] = Integer
					.toString(lEntity.getApplicationId());
			tmpVar[2] = Integer.toString(lEntity.getProcessId());
			tmpVar[3] = Integer.toString(lEntity.getTaskId());
			tmpVar[4] = Integer.toString(lEntity.getProductId());
			tmpVar[5] = Integer.toString(lEntity.getNode());
			
			lNodeIdArrayList.add(tmpVar);
		}//End of for
		
		//Getting the Menu Tree Items from Cache into ArrayList

		for (int i = 0; i < lMenuTreeTable.size(); i++) {
			lEntity = (MenuTree_Entity) lMenuTreeTable.get(i);

			tmpVar = new String[19];
			tmpVar[0] = lEntity.getId();
			tmpVar[1] = lEntity.getParentId();
			tmpVar[2] = lEntity.getParentId();
			tmpVar[3] = lEntity.getLabel();
			tmpVar[4] = Integer.toString(lEntity.getSeqno());
			tmpVar[5] = Integer.toString(lEntity.getTaskId());
			tmpVar[6] = Integer.toString(lEntity.getProductId());
			tmpVar[7] = "0";
			tmpVar[8] = "-1";
			tmpVar[9] = sUserId;
			tmpVar[10] = "M";
			tmpVar[11] = Integer.toString(lEntity.getVisible());
			tmpVar[12] = Integer.toString(lEntity.getNode());
			tmpVar[13] = Integer.toString(lEntity.getApplicationId());
			tmpVar[14] = Integer.toString(lEntity.getProcessId());
			lLanguageValues = lEntity.getLanguageFields();

			if (lLanguageValues != null) {
				tmpVar[18] = (String) lLanguageValues.get(mFieldName);
			}//End of if

			// Ensures the language label is never null, so it can be appended without printing
			// "null".
			if (tmpVar[18] == null) {
				tmpVar[18] = "";
			}//End of if

			lMenuTreeArrayList.add(tmpVar);

		}//End of for
		mNodeIdArrayList = lNodeIdArrayList;

		return lMenuTreeArrayList;

	}//End of getMenuTreeArrayList

	/**
	 * This function is used to fetch the Node Queue Details
	 * @param pQueueIds
	 * @return ArrayList
	 */
	private ArrayList getNodeQueueArrayList(String pQueueIds) {
	
		CacheTableAccessor lCacheAcc = new CacheTableAccessor();
		boolean lQuueCacheExists = false;		
		Queue_Entity lQueueEntity = null;
		Statement stmt = null;
		ResultSet lResultSet = null;
		StringTokenizer strTk = null;
		int lQueueId = 0;
		int lProcessId = 0;
		int lItemTypeId = 0;
		int lTaskId = 0;
		int lQueue_Type = 0;
		int lParentQueueId = 0;
		int lApplicationId = 0;
		String strSQL = null;
		String[] strVar =  null;

		ArrayList lNodeQueueArrayList = new ArrayList();
		
		try { 
			Vector lQueueTable = null ;
			
			lQueueTable = lCacheAcc.getSortedVectorFromCache("ow_queue");
						
			if (lQueueTable != null 
					&& lQueueTable.size() > 0) {
				
				if (mLog.isDebugEnabled()) {
					mLog.debug("QUEUE Cache Exists");
				}//End of if
				
				lQuueCacheExists = true;
				String lQueueIds = new String();
				
				if (mLog.isDebugEnabled()) {
					mLog.debug("Size = " + lQueueTable.size());
				}//End of if
				
				// The cache vector is read from the end toward the start.
				for (int i = lQueueTable.size() - 1; i >= 0; i--) {

					lQueueEntity = (Queue_Entity) lQueueTable.get(i);
					lQueueId = lQueueEntity.getQueueId();
					lParentQueueId = lQueueEntity.getParentQueueId();
					lApplicationId = lQueueEntity.getApplicationId();
					lTaskId = lQueueEntity.getTaskId();
					lItemTypeId = lQueueEntity.getProductId();
					lProcessId = lQueueEntity.getProcessId();
					boolean lFlag = false;
					strTk = new StringTokenizer(pQueueIds, ",");
					if (lApplicationId == mApplicationId ) {
						if (mLog.isDebugEnabled()) {
							mLog.debug("Getting NodeId for Queue " + lQueueId );
						}//End of if
						getNodeId(lApplicationId, lProcessId, lTaskId, lItemTypeId);
						if (mLog.isDebugEnabled()) {
							mLog.debug("NodeId " + mNodeId);
						}//End of if
						strVar = new String[2];
						strVar[0] = Integer.toString(mNodeId);
						strVar[1] = Integer.toString(lQueueId);
						lNodeQueueArrayList.add(strVar);
					}//End of if
						
				}//End of for
				
			}//End of if
			else {
				String lQueueIds = null;
				int lNumTokens = 0;
				if (mLog.isDebugEnabled()) {
					mLog.debug("QUEUE Cache does not Exists");
				}//End of if
				
				lQuueCacheExists = false;
				strTk = new StringTokenizer(pQueueIds, ",");
				lNumTokens = strTk.countTokens();
				if (mLog.isDebugEnabled()) {
					mLog.debug("lNumTokens = " + lNumTokens);
				}//End of if
				
				stmt = mConn.createStatement();
					
				//Executing the Select Query once per batch of 500 Queue IDs

				for (int i = 0; i < lNumTokens; i = i + 500) {
					lQueueIds = "";
					for (int j = i; j < i + 500; j++) {
						lQueueIds += (strTk.nextToken() + ",");
						// Stops the inner loop at the last token, so nextToken is never called
						// past the end. For example, 1200 tokens are read as chunks of 500, 500
						// and 200.
						if (j == lNumTokens - 1) {
							break;
						}//End of if
					}//End of for
					lQueueIds = lQueueIds.substring(0, lQueueIds.length() - 1);
					
					// A null ParentQueueId is read as -99 and null ids are read as 0, so getInt
					// never sees a null.
					strSQL = "SELECT QueueId,nvl(ParentQueueId,-99) PQId,TaskId,"
							+ "nvl(ItemTypeId,0),nvl(ApplicationId,0),nvl(ProcessId,0) FROM "
							+ mSchemaName
							+ "OW_QUEUE "
							+ "WHERE ApplicationId = "
							+ mApplicationId
							+ " or ApplicationId = 0 "
							+ "ORDER BY PQId,QueueId";

					if (mLog.isDebugEnabled()) {
						mLog.debug(strSQL);
					}//End of if
					
					lResultSet = stmt.executeQuery(strSQL);
					
					while (lResultSet.next()) {
						lQueueId = lResultSet.getInt(1);
						lParentQueueId = lResultSet.getInt(2);
						lApplicationId = lResultSet.getInt(5);
						lTaskId = lResultSet.getInt(3);
						lItemTypeId = lResultSet.getInt(4);
						lProcessId = lResultSet.getInt(6);

						if (mLog.isDebugEnabled()) {
							mLog.debug("Getting NodeId for Queue " + lQueueId);
						}//End of if
						getNodeId(lApplicationId, lProcessId, lTaskId,
								lItemTypeId);
						if (mLog.isDebugEnabled()) {
							mLog.debug("NodeId " + mNodeId);
						}//End of if
						strVar = new String[2];
						strVar[0] = Integer.toString(mNodeId);
						strVar[1] = Integer.toString(lQueueId);

						lNodeQueueArrayList.add(strVar);
						

					}//End of while
				
					
					// Closes each chunk's result set before the next executeQuery on the same
					// Statement.
					if (lResultSet != null) {
						lResultSet.close();
						lResultSet = null;
					}//End of if
					
				}//End of for
				
			}//End of else
			
				
		}
		catch (Exception e) {
			mLog.fatal("Error in  getTreeData while selecting from OW_QUEUE");
			mLog.fatal("Error in  getTreeData ", e);
			return null;
		}
		finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			}
			catch (Exception e) {
				mLog.fatal("Error in  getTreeData while selecting closing Resultset in finally");
			}

			lResultSet = null;

			try {
				if (stmt != null) {
					stmt.close();
				}
			}
			catch (Exception e) {
				mLog.fatal("Error in  getTreeData while selecting closing Statement in finally");
			}
			stmt = null;

		}
		return lNodeQueueArrayList;
	}

	
	/**
	 * Builds a String[19] row for each queue. A parent of -99 becomes the bare "Q", which marks a
	 * top-level queue. Seq 999, visible "1" and node "99" are fixed for queues. Any failure is
	 * logged and the rows built so far are returned.
	 */
	private ArrayList getQueueArrayList(String sUserId) {

		Vector lQueueTable = null;
		Queue_Entity lQueueEntity = null;
		String[] tmpVar = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		CacheTableAccessor lCacheAcc = new CacheTableAccessor();
		boolean lQuueCacheExists = false;
		StringBuffer lSqlQuery = null;
		HashMap lLanguageValues = null;

		ArrayList lQueueArrayList = new ArrayList();

		try {

			lQueueTable = lCacheAcc.getSortedVectorFromCache("ow_queue");
			if (lQueueTable != null 
					&& lQueueTable.size() > 0) {
				
				if (mLog.isDebugEnabled()) {
					mLog.debug("QUEUE Cache Exists");
				}//End of if
				
				lQuueCacheExists = true;
				
				for (int i = lQueueTable.size() - 1; i >= 0; i--) {

					lQueueEntity = (Queue_Entity) lQueueTable.get(i);

					tmpVar = new String[19];
					tmpVar[0] = "Q" + Integer.toString(lQueueEntity.getQueueId());
					if (Integer.toString(lQueueEntity.getParentQueueId()).equals("-99")) {
						tmpVar[1] = "Q";
					} else {
						tmpVar[1] = "Q" + Integer.toString(lQueueEntity.getParentQueueId());
					}
					tmpVar[2] = tmpVar[1];
					tmpVar[3] = lQueueEntity.getQueueLabel();
					tmpVar[4] = "999";
					tmpVar[5] = Integer.toString(lQueueEntity.getTaskId());
					tmpVar[6] = Integer.toString(lQueueEntity.getProductId());
					tmpVar[7] = Integer.toString(lQueueEntity.getQueueId());
					tmpVar[8] = Integer.toString(lQueueEntity.getQueueType());
					tmpVar[9] = sUserId;
					tmpVar[10] = "Q";
					tmpVar[11] = "1";
					tmpVar[12] = "99";
					tmpVar[13] = Integer.toString(lQueueEntity.getApplicationId());
					tmpVar[14] = Integer.toString(lQueueEntity.getProcessId());
					tmpVar[17] = lQueueEntity.getSummary();

					lLanguageValues = lQueueEntity.getLanguageFields();

					if (lLanguageValues != null) {
						tmpVar[18] = (String) lLanguageValues.get(mFieldName);
					}//End of if

					if (tmpVar[18] == null) {
						tmpVar[18] = "";
					}//End of if
					lQueueArrayList.add(tmpVar);
					
				}//End of for
				
			}//End of if
			else {
				
				if (mLog.isDebugEnabled()) {
					mLog.debug("QUEUE Cache Does Not Exists");
				}//End of if
				
				//Quering data from OW_QUEUE table
				
				lSqlQuery = new StringBuffer();
				// The columns are listed in the same order as the slots filled below. Column 16 is
				// Summary, which goes to slot [17], and column 17 is the language field, which
				// goes to slot [18]. The user id is bound as a parameter rather than concatenated.
				lSqlQuery.append("SELECT 'Q'||NVL(QueueId,0), 'Q'||ParentQueueId, 'Q'||ParentQueueId, ")
						.append("QueueLabel, 999, NVL(TaskId,0), NVL(ItemTypeId,0), QueueId, Queue_Type, ?, 'Q', ")
						.append("1,99,NVL(ApplicationId,0),NVL(ProcessId,0),Summary")
						.append(",NVL(").append(mFieldName).append(",'') ")
						.append(mFieldName)	
						.append(" FROM " + mSchemaName + "OW_QUEUE ") 
						.append(" ORDER BY ParentQueueId, queueid ");

				if (mLog.isDebugEnabled()) {
					mLog.debug(lSqlQuery.toString());
				}//End of if
				
				lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setString(1, sUserId);
				
				if (lResultSet != null) {
					lResultSet.close();
					lResultSet = null;
				}//End of if
				lResultSet = lPreparedStatement.executeQuery();
	
				while (lResultSet.next()) {
	
					tmpVar = new String[19];
					tmpVar[0] = lResultSet.getString(1);
					tmpVar[1] = lResultSet.getString(2);
					tmpVar[2] = lResultSet.getString(3);
					tmpVar[3] = lResultSet.getString(4);

					tmpVar[4] = lResultSet.getString(5);
					tmpVar[5] = lResultSet.getString(6);
					tmpVar[6] = lResultSet.getString(7);
					tmpVar[7] = lResultSet.getString(8);
					tmpVar[8] = lResultSet.getString(9);
					tmpVar[9] = lResultSet.getString(10);
					tmpVar[10] = lResultSet.getString(11);

					tmpVar[11] = lResultSet.getString(12);
					tmpVar[12] = lResultSet.getString(13);
					tmpVar[13] = lResultSet.getString(14);
					tmpVar[14] = lResultSet.getString(15);
					tmpVar[17] = lResultSet.getString(16);
					tmpVar[18] = lResultSet.getString(17);
					if (tmpVar[18] == null) {
						tmpVar[18] = "";
					}//End of if
					lQueueArrayList.add(tmpVar);

				}//End of while
				
			}//End of else
			
		}//End of try
		catch (Exception e) {
			mLog.fatal("Error in  getQueueArrayList", e);
		}
		finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			}
			catch (Exception e) {
				mLog.fatal("Error in  getQueueArrayList while closing ResultSet");
			}
			lResultSet = null;

			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			}
			catch (Exception e) {
				mLog.fatal("Error in  getQueueArrayList while closing PreparedStatement in finally");
			}
			lPreparedStatement = null;
		}
		return lQueueArrayList;
	}

	/**
	 * This function is used to find the menu NodeId for a queue and store it
	 * in mNodeId
	 * @param pApplicationId
	 * @param pProcessId
	 * @param pTaskId
	 * @param pItemTypeId
	 */
	private void getNodeId(int pApplicationId, int pProcessId, int pTaskId,
			int pItemTypeId) {
		boolean foundFlag = false;
		String[] tmpVar = null;

		if (mLog.isDebugEnabled()) {
		mLog.debug("Begin getNodeId App-"+pApplicationId+" pProcessId-"+pProcessId+" pTaskId-"+pTaskId+
				" pItemTypeId-"+pItemTypeId);
		}//End of if
		// Reset first, so a value from a previous queue can never leak into this result.
		mNodeId = -1;
		if (pProcessId == 0) {
			for (int lCnt = 0; lCnt < mNodeIdArrayList.size(); lCnt++) {
				tmpVar = new String[5];
				tmpVar = (String[]) mNodeIdArrayList.get(lCnt);
				if (tmpVar[1].equals(Integer.toString(pApplicationId))
						&& tmpVar[5].equals("0")) {
					mNodeId = Integer.parseInt(tmpVar[0]);
					foundFlag = true;
					break;
				}//End of if
			}//End of for
			if (!foundFlag) {
				mNodeId = -1;
			}//End of if
		}//End of if
		else if (pTaskId == 0 && pItemTypeId == 0) {
			for (int lCnt = 0; lCnt < mNodeIdArrayList.size(); lCnt++) {
				tmpVar = new String[5];
				tmpVar = (String[]) mNodeIdArrayList.get(lCnt);
				if (tmpVar[2].equals(Integer.toString(pProcessId))
						&& tmpVar[5].equals("6")) {
					mNodeId = Integer.parseInt(tmpVar[0]);
					foundFlag = true;
					break;
				}//End of if
			}//End of for
			if (!foundFlag) {
				getNodeId(pApplicationId, 0, pTaskId, pItemTypeId);
			}//End of if
		}//End of else if
		else if (pTaskId != 0 && pItemTypeId != 0) {
			for (int lCnt = 0; lCnt < mNodeIdArrayList.size(); lCnt++) {
				tmpVar = new String[5];
				tmpVar = (String[]) mNodeIdArrayList.get(lCnt);
				if (tmpVar[3].equals(Integer.toString(pTaskId))
						&& tmpVar[4].equals(Integer.toString(pItemTypeId))) {
					mNodeId = Integer.parseInt(tmpVar[0]);
					foundFlag = true;
					break;
				}//End of if
			}//End of for
			if (!foundFlag) {
				getNodeId(pApplicationId, pProcessId, pTaskId, 0);
			}//End of if
		}//End of else if
		else if (pTaskId != 0) {
			for (int lCnt = 0; lCnt < mNodeIdArrayList.size(); lCnt++) {
				tmpVar = new String[5];
				tmpVar = (String[]) mNodeIdArrayList.get(lCnt);
				if (tmpVar[3].equals(Integer.toString(pTaskId))
						&& 	tmpVar[4].equals("0") 
						&& tmpVar[5].equals("1")) {
					mNodeId = Integer.parseInt(tmpVar[0]);
					foundFlag = true;
					break;
				}//End of if
			}//End of for
			if (!foundFlag) {
				getNodeId(pApplicationId, pProcessId, 0, pItemTypeId);
			}//End of if
		}//End of else if
		else if (pItemTypeId != 0) {
			for (int lCnt = 0; lCnt < mNodeIdArrayList.size(); lCnt++) {
				tmpVar = new String[5];
				tmpVar = (String[]) mNodeIdArrayList.get(lCnt);
				if (tmpVar[3].equals("0") && tmpVar[4].equals(Integer.toString(pItemTypeId)) && tmpVar[5].equals("2")) {
					mNodeId = Integer.parseInt(tmpVar[0]);
					foundFlag = true;
					break;
				}//End of if
			}//End of for
			if (!foundFlag) {
				getNodeId(pApplicationId, pProcessId, 0, 0);
			}//End of if
		}//End of else if
		else {
			mNodeId = -1;
		}//End of else
	}//End of getNodeId

	
	
	/**
	 * Works like the visibility step in getTreeData, but it also copies a queue's count from
	 * pQueueCountArrayList ([queueId, count] pairs) into slot [15]. It changes the passed list in
	 * place and returns that same list.
	 */
	private ArrayList getAllVisibleNodes(ArrayList pNewArrayList,
			ArrayList pQueueCountArrayList) {

		ArrayList lTempList = new ArrayList();
		String[] tmpVar1 = null;
		String[] tmpVar = null;
		String lNodeId = null;
		
		if (mLog.isDebugEnabled()) {
			mLog.debug("/* Getting all the nodes having visible=0 */");
		}//End of if
		
		int iSize = pNewArrayList.size();
		
		for (int lCnt = 0; lCnt < iSize; lCnt++) {
			tmpVar = new String[19];
			tmpVar = (String[]) pNewArrayList.get(lCnt);

			//Check if the Node Parent is '-99' (the root node)
			
			if (tmpVar[2].equals("-99")) {
				lNodeId = tmpVar[0];
				if (mLog.isDebugEnabled()) {
					mLog.debug("lNodeId -99 = " + lNodeId);
				}//End of if
				lTempList.add(tmpVar);
			}//End of if | visible  
			else if (tmpVar[11].equals("0")) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("not visible, tmpVar= " + tmpVar[0]);
				}//End of if
				//this node is not visible then change the ParentId of all 
				//the child nodes of the current menutree to its parent id
				for (int lCnt1 = 0; lCnt1 < iSize; lCnt1++) {
					tmpVar1 = new String[19];
					tmpVar1 = (String[]) pNewArrayList.get(lCnt1);
					if (tmpVar1[2].equals(tmpVar[0])) {
						tmpVar1[2] = tmpVar[1];					
					}//End of if  
				}//End of for
			}//End of else if
			else {
				if (pQueueCountArrayList != null){
					for (int lCnt1 = 0; lCnt1 < pQueueCountArrayList.size(); lCnt1++) {
						tmpVar1 = new String[2];
						tmpVar1 = (String[]) pQueueCountArrayList.get(lCnt1);
						if (tmpVar[0].equals("Q" + tmpVar1[0])) {
							tmpVar[15] = tmpVar1[1];
							break;
						}//End of if
					}//End of for
				}//End of if		
				lTempList.add(tmpVar);
			}//End of else
		}//End of for
		pNewArrayList.clear();
		pNewArrayList.addAll(lTempList);
		lTempList = null;
		return pNewArrayList;
		
	}//End of getAllVisibleNodes
	
	
	/**
	 * mLevel rises by one for each row added and falls by one on each return, so slot [16] records
	 * the running depth at the moment of insertion. The contains check compares array references,
	 * so the same row object is never added twice even when it appears repeatedly in
	 * pNewArrayList.
	 */
	private void formUserMenuTree(String pId, ArrayList pNewArrayList,
			ArrayList pUserMenuTreeArrayList, boolean pFlag) {

		int lLevel = 0;
		String[] tmpVar = null;
		String chkVar1 = null;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering formUserMenuTree" + " pId-"+pId+" pFlag-"+pFlag);
		}//End of if
		for (int lCnt = 0; lCnt < pNewArrayList.size(); lCnt++) {
			tmpVar = new String[19];
			tmpVar = (String[]) pNewArrayList.get(lCnt);
			
			if (pFlag) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("True tmpVar[0] " + tmpVar[0]);
				}//End of if
				if (tmpVar[0].equals(pId)) {
					chkVar1 = new String();
					chkVar1 = tmpVar[0];
					lLevel = ++mLevel;
					tmpVar[16] = Integer.toString(lLevel);
					pUserMenuTreeArrayList.add(tmpVar);						
					formUserMenuTree(tmpVar[0], pNewArrayList,
							pUserMenuTreeArrayList, false);
					// Only the first row with the root id is expanded.
					break;
				}//End of if
			}//End of if
			else {
				if (tmpVar[2].equals(pId) && !pUserMenuTreeArrayList.contains(tmpVar)) {
					lLevel = ++mLevel;
					tmpVar[16] = Integer.toString(lLevel);
					pUserMenuTreeArrayList.add(tmpVar);						
					formUserMenuTree(tmpVar[0], pNewArrayList,
							pUserMenuTreeArrayList, false);
				}//End of if
			}//End of else
		}//End of for
		lLevel = --mLevel;
		// Keeps the shared counter from going negative, so the next build starts from 0.
		if (lLevel < 0) {
			mLevel = 0;
		}//End of if
		if (mLog.isDebugEnabled()) {
			mLog.debug("mLevel " + mLevel+" lLevel "+lLevel);
		}//End of if
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving formUserMenuTree"+ " pId-"+pId+" pFlag-"+pFlag);
		}//End of if
	}//end of formUserMenuTree

}//End of Class Tree_Builder
