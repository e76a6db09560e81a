package com.ixleto.workflow.engine.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.engine.exception.WFEngException;
import com.ixleto.workflow.engine.exception.WFEngSQLException;
import com.ixleto.workflow.entity.Attribute_Entity;
import com.ixleto.workflow.entity.Queue_Entity;
import com.ixleto.workflow.entity.Task_Entity;
import com.ixleto.workflow.store.Task_Store;
import com.ixleto.workflow.tools.WFLocaleCollator;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public abstract class WFEngWI_Store extends WFEngBase_Store {


	public static WFLogger mLog = WFLogger
			.getInstance(WFEngWI_Store.class.getName());
	
	private static HashMap mLocaleMap = new HashMap();

	/**
	 * Returns the details of the given queue.
	 * 
	 * @return Queue_Entity
	 */

	public abstract Queue_Entity getQueueDetails(int pQueueId)
			throws WFEngSQLException, WFEngException;

	/**
	 * This function checks the transition type of the task, if it is 6 then the
	 * document is in block stage. This function returns an integer value.
	 * 
	 * @return int
	 * @param pTaskId
	 *            int
	 */
	private int isBlockStage(int pTaskId) {
		mLog.debug("inside isBlockStage for task= " + pTaskId);

		new CacheTableAccessor();

		Task_Entity lTaskEntity = null;
		Task_Store lTaskStore = new Task_Store();
		lTaskEntity = lTaskStore.getTaskEntity(mProcessId, pTaskId);

		if (lTaskEntity != null) {
			// Transition type 6 marks a block stage; besides the return value, this sets
			// mDestStageBlock as a side effect.
			if (lTaskEntity.getTransitionType() == 6) {
				mDestStageBlock = true;
				mLog.debug("Retruning with block falg true");
				return 1; // return true for block stage
			}
			mLog.debug("Retruning with block falg false");
			return 0; // return false for non-block stage
		}
		// A missing task entity is logged and treated as a non-block stage rather than reported as
		// an error.
		mLog.fatal("Task_Entity is NULL");
		mLog.debug("Retruning with block falg false");
		return 0;
	}

	private int getStageType(int pTaskId) throws WFEngException {
		mLog.debug("inside getStageType for task= " + pTaskId);
		new CacheTableAccessor();
		Task_Entity lTaskEntity = null;
		Task_Store lTaskStore = new Task_Store();
		lTaskEntity = lTaskStore.getTaskEntity(mProcessId, pTaskId);
		// Unlike the block and daemon checks, a missing task entity here throws instead of
		// defaulting.
		if (lTaskEntity != null) {
			return lTaskEntity.getTransitionType();
		}
		mLog.fatal("Task_Entity is NULL");
		throw new WFEngException("Task_Entity is NULL");
	}

	/**
	 * This function is called when the user desires to use the "In" operator for
	 * the first value and a list of values
	 * 
	 * @return boolean
	 * @param pLHSAttrValue
	 *            String
	 * @param pRHSAttrValue
	 *            String
	 * @param pAttrType
	 *            int
	 */
	private boolean compareIN(String pLHSAttrValue, String pRHSAttrValue,
			int pAttrType) {
		boolean ret = false;
		mLog.debug("inside compareIN, pLHSAttrValue= " + pLHSAttrValue
				+ " pRHSAttrValue= " + pRHSAttrValue + " pAttrType= "
				+ pAttrType);
		// The comma separated values are broken down one by one and then
		// compared
		if (pRHSAttrValue == null) {
			ret = false;
			mLog.debug("returning, ret= " + ret);
			return ret;
		}
		// Values are split on commas only, with no trimming, so "a, b" yields the token " b" with
		// a leading space.
		StringTokenizer rhsValues = new StringTokenizer(pRHSAttrValue, ",");
		String rhsValue = null;
		while (rhsValues.hasMoreTokens()) {
			rhsValue = rhsValues.nextToken();
			// Type 1 compares as strings and type 2 as numbers; any other type matches nothing and
			// the result stays false.
			if (pAttrType == 1) {
				if (!compareStringIN(pLHSAttrValue, rhsValue))// called when the
																// field type is
																// string
					ret = false;
				else {
					ret = true;
					break;
				}
			} else if (pAttrType == 2) {
				if (!compareNumberIN(pLHSAttrValue, rhsValue))// called when the
																// field type is
																// integer
					ret = false;
				else {
					ret = true;
					break;
				}
			}
		}// END of while loop
		mLog.debug("returning, ret= " + ret);
		return ret;
	}

	/**
	 * This is a private method used to compare two Strings with the locale
	 * collator of the process when the IN operator is used
	 * 
	 * @return boolean
	 * @param pLHSAttrValue
	 *            first string which is to be compared.
	 * @param pRHSAttrValue
	 *            second string with which the first string is to be compared.
	 */
	private boolean compareStringIN(String pLHSAttrValue, String pRHSAttrValue) {
		mLog.debug("inside compareStringIN, pLHSAttrValue= " + pLHSAttrValue
				+ " pRHSAttrValue= " + pRHSAttrValue);

		// A process with no entry in the locale map passes a null locale to the collator.
		String locale = (String) mLocaleMap.get(new Integer(mProcessId));
		WFLocaleCollator wfLocaleCollator = new WFLocaleCollator(locale);

		if (wfLocaleCollator.equals(pLHSAttrValue, pRHSAttrValue)) {
			return true;
		} else {
			mLog.debug("returning false ");
			return false;
		}// END of if-else

	}// END OF FUNCTION

	/**
	 * This is a private method used to compare two pNumbers when the IN
	 * operator is used.
	 * 
	 * @return boolean
	 * @param pLHSAttrValue
	 *            first number which is to be compared.
	 * @param pRHSAttrValue
	 *            second number with which the first number is to be compared.
	 */
	private boolean compareNumberIN(String pLHSAttrValue, String pRHSAttrValue) {
		mLog.debug("inside compareNumberIN, +pLHSAttrValue= " + pLHSAttrValue
				+ " pRHSAttrValue= " + pRHSAttrValue);
		// Both sides are parsed as doubles, so "5" equals "5.0"; text that is not a number throws
		// NumberFormatException to the caller.
		if (Double.parseDouble(pLHSAttrValue) == Double
				.parseDouble(pRHSAttrValue)) {
			return true;
		} else {
			mLog.debug("returning false ");
			return (false);
		}
	}
	
	
	private Attribute_Entity getNullProcessAttribute(String pAttributeName) {
		mLog.debug("Entering getNullProcessAttribute " + pAttributeName);

		// get the fieldtype

		int lFieldType = getFieldType(pAttributeName);

		// -1 from getFieldType means the attribute is unknown to the process, so no entity is
		// built.
		if (lFieldType == -1)
			return null;

		// use the default value of the process attribute, if any

		String lValue = null;

		if (mHMDefaultProcessAttr.containsKey(pAttributeName)) {
			mLog.debug("Default process attr");
			lValue = (String) mHMDefaultProcessAttr.get(pAttributeName);
		}

		Attribute_Entity lAttributeEntity = new Attribute_Entity();

		lAttributeEntity.setAttributeName(pAttributeName);
		lAttributeEntity.setFieldType(lFieldType);
		lAttributeEntity.setAttributeValue(lValue);

// Associate the attribute entity to the process attribute hashmap, if not
// already present.
		
		if (!mHMAttributeDetails.containsKey(pAttributeName))
			mHMAttributeDetails.put(pAttributeName, lAttributeEntity);

		mLog.debug("Leaving getNullProcessAttribute " + lAttributeEntity);

		return lAttributeEntity;

	}// END OF FUNCTION
	
	private int isDaemonStage(int pTaskId) {
		mLog.debug("inside isDaemonStage for task= " + pTaskId);
		
		new CacheTableAccessor();
		
		Task_Entity lTaskEntity = null;
		Task_Store lTaskStore = new Task_Store();
		lTaskEntity = lTaskStore.getTaskEntity(mProcessId, pTaskId);

		if (lTaskEntity != null) {
			// Transition types 6 and 1 both count as daemon stages, so every block stage is also a
			// daemon stage.
			if (lTaskEntity.getTransitionType() == 6
					|| lTaskEntity.getTransitionType() == 1) {
				mLog.debug("Retruning with isDaemonStage falg true");
				return 1; // return true for daemon stage
			}
			mLog.debug("Retruning with isDaemonStage falg false");
			return 0; // return false for non-daemon stage
		}
		mLog.fatal("Task_Entity is NULL");
		mLog.debug("Retruning with isDaemonStage falg false");
		return 0;
	}
	
	/**
	 * This function sets the processing date to null for each WorkItemId in
	 * the given list, in one batch.</br>
	 * 
	 * @param pAppname
	 *            String
	 * @param pALWid
	 *            ArrayList
	 */
	public void unsetProcessingDate(String pAppname, ArrayList pALWid) {
		mLog.debug("Entering unsetProcessingDate for pAppname :: "+pAppname+" pALWid :: "+pALWid);
		PreparedStatement lPreparedStatement = null;

	    int iSize=0;
	    BigDecimal lWid=null;
	    boolean toExecuteBatch = false;
		try {
			mLog.debug("unsetProcessingDate");
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("UPDATE "+getSchemaName()+"OW_WORKITEM ");
			lSqlQuery.append(" SET PROCESSINGDATE = null");
			lSqlQuery.append(" WHERE WorkItemId = ? ");

			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery.toString());
			}

			lPreparedStatement = this.getConnection().prepareStatement(lSqlQuery.toString());
			// A null list is allowed and results in no update, though the statement is still
			// prepared and closed.
			if(pALWid != null)
			{
				mLog.debug("pALWid.size() :: "+pALWid.size());
				iSize = pALWid.size();
				// Every element must be a BigDecimal; any other type throws ClassCastException,
				// which the general catch below logs, and nothing is executed because the batch
				// runs only after the loop.
				for (int i = 0; i < iSize; i++) {
					lWid=(BigDecimal) pALWid.get(i);
					mLog.debug("lWid :: "+lWid);
					// Ids arrive as BigDecimal but are bound with intValue, so any fraction is
					// dropped and values beyond the int range wrap.
					lPreparedStatement.setInt(1, lWid.intValue());
					lPreparedStatement.addBatch();
					toExecuteBatch = true;
				}

				// An empty list adds nothing to the batch, so no statement is sent to the
				// database.
				if (toExecuteBatch) {
					mLog.debug("Executing batch.... ");
					// The logged count is the number of batched statements, one per id, not the
					// number of rows changed; the per-statement counts in the array are not read.
					int[] numRowsArr = lPreparedStatement.executeBatch();
					mLog.debug("No of rows updated :: "+numRowsArr.length);
				}

			}

		} catch (SQLException sqlerror) {
			mLog.fatal("unsetProcessingDate: ORACLE error " ,sqlerror);
		} catch (Exception general) {
			mLog.fatal("unsetProcessingDate " , general);
		}finally {
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("unsetProcessingDate ERROR while closing the Statement", e);
			}
		}
		mLog.debug("Leaving the unsetProcessingDate");

	}//End of function


	
	/**
	 * This function inserts a record in workitem history, workitem instance
	 * history and deletes a record from workitems
	 */
	private void insertWorkItemsArchiveStage() {
		mLog.debug("Entering insertWorkItemsArchiveStage ");
		// Works on a copy of the next-task list and takes only its first entry as the archive
		// task; an empty list throws IndexOutOfBoundsException here, before the try block, so the
		// caller sees it.
		ArrayList lALNextTask = (ArrayList) mALNextTask.clone();
		int lTaskId = ((Integer) lALNextTask.get(0)).intValue();
		int lQueryStatus = 0;
		PreparedStatement lPreparedStatement = null;
			try {
				CalendarFactory lCalendarFactory = new CalendarFactory();
				Timestamp lBusinessDate = lCalendarFactory.getCalendar()
						.getBusinessDateForUser(mUserId);
				// insert a record into workitem_history table
				StringBuffer
				lSqlQuery=new StringBuffer();
				lSqlQuery
						.append("INSERT INTO "+ getSchemaName() + "OW_WORKITEM_HISTORY");
				lSqlQuery
						.append(
						"(WORKITEMID,ITEMTYPEID,PROCESSID,STATUS,USERID,USERDATE,PRIORITY,SOURCECODE,OPERATION_ID,OPERATION_STATUS,REFERENCE_NUM)");
				lSqlQuery.append("VALUES (?,?,?,?,?,?,?,?,?,?,?)");
				mLog.debug("SQL Query :" + lSqlQuery);
				mLog.debug("WORKITEMID: " + mWorkItemId + " ITEMTYPEID: " + mItemTypeId);
				mLog.debug("PROCESSID: " + mProcessId + " USERID: " + mUserId);
				mLog.debug("USERDATE: " + mUserDate + " SOURCECODE: " + mSourceCode);

				lPreparedStatement = this.getConnection().prepareStatement(
						lSqlQuery.toString());

				// The work item id is bound as a string in all three statements, so the database
				// converts it to the column type.
				lPreparedStatement.setString(1, (mWorkItemId.toString()));
				lPreparedStatement.setInt(3, mProcessId);
				lPreparedStatement.setInt(4, 0);
				lPreparedStatement.setString(5, mUserId);
				lPreparedStatement.setTimestamp(6, mUserDate);
				lPreparedStatement.setInt(7, 0);
				lPreparedStatement.setString(8, mSourceCode);
				// When an operation id is set, ITEMTYPEID is filled with the product id instead of
				// the item type id; the instance history insert below applies the same rule to
				// parameter 8.
				if (mOperationId > 0) {
					lPreparedStatement.setInt(2, mProductId);
				} else {
					lPreparedStatement.setInt(2, mItemTypeId);
				}

				lPreparedStatement.setInt(9, mOperationId);
				lPreparedStatement.setString(10, mOperationStatus);
				lPreparedStatement.setString(11, mRefNo);

				lQueryStatus = lPreparedStatement.executeUpdate();
				mLog.debug(lQueryStatus + " rows have been inserted in OW_WORKITEM_HISTORY");
				lSqlQuery = null;
				lPreparedStatement.close();
				lPreparedStatement = null;

				// Inserts a record in workitem instance history with status
				// as 0
				lSqlQuery = new StringBuffer();
				lSqlQuery.append("INSERT INTO " + getSchemaName()
						+ "OW_WORKITEM_INSTANCE_HISTORY");
				lSqlQuery.append("(WORKITEMID,TASKID,QUEUEID,USERID,USERDATE,");
				lSqlQuery.append("STATUS,PROCESSID,ITEMTYPEID,QUEUEDATE,");
				lSqlQuery
						.append("TASKINTRODATE,TASKINTROUSER,BUSINESSDATE,QUEUE_BUSINESSDATE,SOURCECODE,OPERATION_ID,PARENTWORKITEMID,CHANNEL,MLC)");
				lSqlQuery.append("VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				if (mLog.isDebugEnabled()) {
					mLog.debug("SQL Query :" + lSqlQuery);
					mLog.debug("WORKITEMID: " + mWorkItemId + " TASKID: " + lTaskId);
					mLog.debug("QUEUEID: " + getDefaultQueue(lTaskId)
							+ " USERID: " + mUserId);
					mLog.debug("USERDATE: " + mUserDate + " PROCESSID: " + mProcessId);
					mLog.debug("ITEMTYPEID: " + mItemTypeId + " QUEUEDATE: " + mUserDate);
					mLog.debug("TASKINTRODATE: " + mUserDate + " TASKINTROUSER: "
							+ mUserId);
					mLog.debug("BUSINESSDATE: " + lBusinessDate
							+ " QUEUE_BUSINESSDATE: " + lBusinessDate);
					mLog.debug("SOURCECODE: " + mSourceCode);
				}
				lPreparedStatement = this.getConnection().prepareStatement(
						lSqlQuery.toString());
				lPreparedStatement.setString(1, mWorkItemId.toString());
				lPreparedStatement.setInt(2, lTaskId);
				// The queue is looked up again here instead of reusing the value logged above, so
				// getDefaultQueue runs twice when debug logging is on.
				lPreparedStatement.setInt(3, this.getDefaultQueue(lTaskId));
				lPreparedStatement.setString(4, mUserId);
				lPreparedStatement.setTimestamp(5, mUserDate);
				lPreparedStatement.setInt(6, 0);
				lPreparedStatement.setInt(7, mProcessId);
				lPreparedStatement.setTimestamp(9, mUserDate);
				lPreparedStatement.setTimestamp(10, mUserDate);
				lPreparedStatement.setString(11, mUserId);
				lPreparedStatement.setTimestamp(12, lBusinessDate);
				lPreparedStatement.setTimestamp(13, lBusinessDate);
				lPreparedStatement.setString(14, mSourceCode);
				if (mOperationId > 0) {
					lPreparedStatement.setInt(8, mProductId);
				} else {
					lPreparedStatement.setInt(8, mItemTypeId);
				}

				lPreparedStatement.setInt(15, mOperationId);
				lPreparedStatement.setBigDecimal(16, mParentWorkItemId);
				lPreparedStatement.setString(17, mChannel);
				lPreparedStatement.setString(18, mMlc);

				lQueryStatus = lPreparedStatement.executeUpdate();
				mLog.debug(lQueryStatus + " rows have been inserted in OW_WORKITEM_INSTANCE_HISTORY");

				mLog.debug("Deleteing  ow_workitem table");
				lSqlQuery = null;
				lPreparedStatement.close();
				lPreparedStatement = null;

				// delete from ow_workitem
				lSqlQuery = new StringBuffer();
				lSqlQuery.append("DELETE FROM " + getSchemaName()
						+ "OW_WORKITEM");
				lSqlQuery.append(" WHERE WORKITEMID=?");
				mLog.debug("SQL Query :" + lSqlQuery.toString());
				lPreparedStatement = this.getConnection().prepareStatement(
						lSqlQuery.toString());
				lPreparedStatement.setString(1, mWorkItemId.toString());
				lQueryStatus = lPreparedStatement.executeUpdate();

				mLog.debug(lQueryStatus + " rows have been deleted from OW_WORKITEM");
				mLog.debug("Leaving insertArchiveStage");

			} catch (OWFatalException general) {
				mLog.fatal(
						"insertArchiveStage : Error Inserting Record in OW_WORKITEM_HISTORY and OW_WORKITEM_INSTANCE_HISTORY "
						+ general.getMessage());
			} catch (Exception general) {
				mLog.fatal("insertArchiveStage : Error Inserting Record in OW_WORKITEM_HISTORY and OW_WORKITEM_INSTANCE_HISTORY ",
								general);
			}finally {
				try {
					if (lPreparedStatement != null) {
						lPreparedStatement.close();
					}
				} catch (Exception e) {
						mLog.fatal("insertArchiveStage ERROR while closing the Statement ",e);
				}
			}
		}// End of InsertArchiveStage

	}// END OF CLASS
