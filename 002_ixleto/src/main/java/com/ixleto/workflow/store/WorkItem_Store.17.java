package com.ixleto.workflow.store;
import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.engine.exception.WFEngException;
import com.ixleto.workflow.engine.exception.WFEngSQLException;
import com.ixleto.workflow.entity.Branch_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.WorkItemDetails_Entity;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class WorkItem_Store extends Base_Store {
	
	private static WFLogger mLog = WFLogger.getInstance(WorkItem_Store.class
			.getName());
	

	/**
	 * This method returns the WorkItem and specific instance (task, queue)
	 * details when is input parameters are set. or Vice-Versa. otherwise It returns
	 * workitem details and all the workItemInstances
	 * 
	 * @param pWId
	 *            <code>BigDecimal<code>
	 * @param pTaskId
	 *            <code>int<code>
	 * @param pQueueId
	 *            <code>int<code>
	 * @param pTaskIds
	 *            comma separated task ids, used when task and queue are not given
	 * @return Workitem entity <code>WorkItemDetails_Entity<code>
	 * @throws OWException
	 *             <code>OWException<code>
	 * @throws OWFatalException
	 *             <code>OWFatalException<code>
	 */
	public final WorkItemDetails_Entity getWorkItemAndInstanceDetails(
			BigDecimal pWId, int pTaskId, int pQueueId, String pTaskIds)
			throws OWException, OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		ArrayList<WorkitemObject> lWorkitemInstList = null;
		WorkItemDetails_Entity itemDetails_Entity = null;
		WorkitemObject lWorkItemObj = null;
		try {
			// Constructing SQL Query
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ").append("nvl").append("(OW.STATUS,0)").append(" AS STATUS,");
			lSqlQuery.append(" OW.USERID AS USERID,");
			lSqlQuery.append(" OW.PRIORITY AS PRIORITY,");
			lSqlQuery.append(" OWIT.ITEMTYPEID AS ITEMTYPEID,");
			lSqlQuery.append(" OW.SOURCECODE AS SOURCECODE,");
			lSqlQuery.append("OW.OPERATION_STATUS AS OPERATION_STATUS,");
			lSqlQuery.append("OW.REFERENCE_NUM AS REFERENCE_NUM,");
			lSqlQuery.append("nvl").append("(OWI.TASKID, 0)").append(" AS OWI_TASKID, ").append("nvl")
		      .append("(OWI.QUEUEID, 0)").append(" AS OWI_QUEUEID, ").append("nvl").append("(OWI.STATUS, 0)")
		      .append(" AS OWI_STATUS, OWI.USERID AS OWI_USERID, ");
			lSqlQuery.append("OWI.PROCESSID AS OWI_PROCESSID, OWI.USERDATE AS OWI_USERDATE, ");
			lSqlQuery.append("OWI.TASKINTRODATE AS OWI_TASKINTRODATE, OWI.TASKINTROUSER AS OWI_TASKINTROUSER, ");
			lSqlQuery.append("OWI.BUSINESSDATE AS OWI_BUSINESSDATE, OWIT.APPLICATIONID AS OWIT_APPLICATIONID, ");
			lSqlQuery.append("OWI.QUEUEDATE AS OWI_QUEUEDATE, OWI.EXPECTED_TASK_COMPLETION AS EXP_TASK_COMPLETION, OWI.EXPECTED_QUEUE_COMPLETION AS EXP_QUEUE_COMPLETION, ");
			lSqlQuery.append("OWI.ASSIGNED_BY_USER AS OWI_ASSIGNED_BY_USER, OWI.ASSIGNING_DATE AS OWI_ASSIGNING_DATE, OWI.ASSIGNED_USER_ID AS OWI_ASSIGNED_USER_ID, ");
			lSqlQuery.append("OW.ITEMTYPEID AS PRODUCT_ID, OW.OPERATION_ID AS OPERATION_ID ");
			lSqlQuery.append("FROM ").append(getSchemaName()).append("OW_WORKITEM OW,").append(getSchemaName()).append("OW_WORKITEM_INSTANCE OWI,")
			.append(getSchemaName()).append("OW_ITEMTYPE OWIT ");
			lSqlQuery.append("WHERE OW.WORKITEMID = ? ");
			lSqlQuery.append("AND OW.WORKITEMID = OWI.WORKITEMID AND OW.ITEMTYPEID = OWIT.PRODUCT_ID AND OW.OPERATION_ID = OWIT.OPERATION_ID");

			// if Both, WorkItem Id and PK Id (TaskId, Queueid) are available
			// then retrieve single WorkItieInstance detail
			// If TaskId and QueueId contains default value then retrieve all
			// WorkItem Instances.

			if (pTaskId != -1 && pQueueId != -1) {
				lSqlQuery.append(" AND OWI.TASKID = ?");
				lSqlQuery.append(" AND OWI.QUEUEID = ?");
			} else if (StringUtils.isNotBlank(pTaskIds)) {
				// The id list is put into the query text, so only id characters are accepted
				if (!pTaskIds.matches("[0-9.,'\\s]*")) {
					throw new IllegalArgumentException("Invalid task id list");
				}
				lSqlQuery.append(" AND OWI.TASKID IN(");
				lSqlQuery.append(pTaskIds);
				lSqlQuery.append(")");
			} 

			if (mLog.isDebugEnabled() ){
				mLog.debug("WorkItemId = "+pWId +", TaskId = "+ pTaskId +", pQueueId = "+pQueueId);
				mLog.debug("SQL Query  getWorkItemAndInstanceDetails : "
								+ lSqlQuery.toString());
			}

			// Assign WorkItem Id, TaskId & QueueId
			lPreparedStatement = mConn.prepareStatement(lSqlQuery
					.toString());
			// The id is bound as text (for example 1024 becomes "1024"), leaving the conversion to
			// the database.
			lPreparedStatement.setString(1, pWId.toString());
			// Parameter indexes 2 and 3 exist only when the TaskId/QueueId clause was appended, so
			// this condition must match the one that built the query.
			if (pTaskId != -1 && pQueueId != -1) {
				lPreparedStatement.setInt(2, pTaskId);
				lPreparedStatement.setInt(3, pQueueId);
			}

			// Excecute Query
			lResultSet = lPreparedStatement.executeQuery();
			// Create WorkItem details entity and instance list
			itemDetails_Entity = new WorkItemDetails_Entity();
			lWorkitemInstList = new ArrayList<>();

			// sets WorkItem Id to Entity Bean
			itemDetails_Entity.setWorkitemId(pWId);

			// Each row is one instance joined with its work item and item type. The work item
			// columns repeat on every row, so setting them on each pass leaves the same values in
			// place. If no row matches, they stay unset and only the id is filled.
			while (lResultSet.next()) {

				// sets WorkItem Details to Entity Bean
				itemDetails_Entity.setWorkitemStatus(Integer
						.parseInt(lResultSet.getString("STATUS")));
				itemDetails_Entity.setWorkitemUser(lResultSet
						.getString("USERID"));
				itemDetails_Entity.setItemTypeId(lResultSet
						.getInt("ITEMTYPEID"));
				itemDetails_Entity.setPriority(lResultSet.getInt("PRIORITY"));
				itemDetails_Entity.setSourceCode(lResultSet
						.getString("SOURCECODE"));
				itemDetails_Entity.setProductId(lResultSet
						.getInt("PRODUCT_ID"));
				itemDetails_Entity.setOperationId(lResultSet
						.getInt("OPERATION_ID"));
				itemDetails_Entity.setOperationStatus(lResultSet
						.getString("OPERATION_STATUS"));
				itemDetails_Entity.setReferenceNum(lResultSet
						.getString("REFERENCE_NUM"));				
				

				// sets WorkItem Instance Details to Entity Bean.
				lWorkItemObj = new WorkitemObject();
				// Task, queue and status are nvl'd to 0 in the query. The remaining getInt calls
				// also give 0 for SQL NULL, while string and timestamp columns stay null.
				lWorkItemObj.setTaskId(lResultSet.getInt("OWI_TASKID"));
				lWorkItemObj.setQueueId(lResultSet.getInt("OWI_QUEUEID"));
				lWorkItemObj.setStatus(lResultSet.getInt("OWI_STATUS"));
				lWorkItemObj.setUser(lResultSet.getString("OWI_USERID"));
				lWorkItemObj.setProcessId(lResultSet.getInt("OWI_PROCESSID"));
				lWorkItemObj.setUserDate(lResultSet
						.getTimestamp("OWI_USERDATE"));
				lWorkItemObj.setTaskIntroDate(lResultSet
						.getTimestamp("OWI_TASKINTRODATE"));
				lWorkItemObj.setTaskIntroUser(lResultSet
						.getString("OWI_TASKINTROUSER"));
				lWorkItemObj.setBusinessDate(lResultSet
						.getTimestamp("OWI_BUSINESSDATE"));
				lWorkItemObj.setApplId(lResultSet.getInt("OWIT_APPLICATIONID"));
				lWorkItemObj.setQueueDate(lResultSet
						.getTimestamp("OWI_QUEUEDATE"));
				lWorkItemObj.setExpectedQueueCompletion(lResultSet
						.getTimestamp("EXP_QUEUE_COMPLETION"));
				lWorkItemObj.setExpectedTaskCompletion(lResultSet
						.getTimestamp("EXP_TASK_COMPLETION"));
				lWorkItemObj.setAssignedByUser(lResultSet
						.getString("OWI_ASSIGNED_BY_USER"));
				lWorkItemObj.setAssignedUserId(lResultSet
						.getString("OWI_ASSIGNED_USER_ID"));
				lWorkItemObj.setAssigningDate(lResultSet
						.getTimestamp("OWI_ASSIGNING_DATE"));
				

				lWorkitemInstList.add(lWorkItemObj);

			}
			
			// The list is always attached, even when empty, so callers get a non-null list
			// whenever the method returns.
			itemDetails_Entity.setWorkItemInstanceList(lWorkitemInstList);

			// If both TaskId and QueueId is populated but return no rows.
			if (pTaskId != -1 && pQueueId != -1 && lWorkitemInstList.size() == 0) {
				OWException e = new OWException("Validation failure");
				e.addError("OW-0008");
				mLog.fatal("Cannot find any workitem instance :", e);
				throw e;
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getWorkItemAndInstanceDetails :",
					se);
			throw new OWFatalException("OW-0043");
		} catch (OWException owe) {
			mLog.fatal("Error in getWorkItemAndInstanceDetails :" + owe.getMessage() );
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Error in getWorkItemAndInstanceDetails :", e);
			if (e instanceof OWException) {
				throw (OWException) e;
			} else {
				throw new OWFatalException("OW-99999");
			}
		} finally {
			// Result set and statement are closed here on every path. The connection itself is
			// left open for the caller.
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
		return itemDetails_Entity;
	}
	
	/**
	 * This method returns WorkItem details with all the workItemInstances for
	 * the given WorkItemId
	 * 
	 * @param pWId
	 *            <code>BigDecimal<code>
	 * @param pTaskIds
	 *            comma separated task ids to restrict the instances, may be blank
	 * @return Workitem entity <code>WorkItemDetails_Entity<code>
	 * @throws OWException
	 *             <code>OWException<code>
	 * @throws OWFatalException
	 *             <code>OWFatalException<code>
	 */

	public final WorkItemDetails_Entity getWorkItemAndAllInstanceDetails(
			BigDecimal pWId, String pTaskIds) throws OWException,
			OWFatalException {

		WorkItemDetails_Entity lDetail_Entity = null;
		try {
			// Passing -1 for both TaskId and QueueId selects the "all instances" mode, optionally
			// narrowed by pTaskIds.
			lDetail_Entity = getWorkItemAndInstanceDetails(pWId, -1, -1,pTaskIds);
		} catch (OWException owe) {
			mLog.fatal("Error in getWorkItemAndAllInstanceDetails :" + owe.getMessage() );
			throw owe;
		} catch (OWFatalException owe) {
			mLog.fatal("Error in getWorkItemAndAllInstanceDetails :" + owe.getMessage() );
			throw owe;
		}
		return lDetail_Entity;
	}


	/**
	 * 
	 * @param pWorkItemId
	 * @param pTansitionType
	 *            transition type; 5 reads the history table
	 * @return
	 * @throws OWException
	 * @throws OWFatalException
	 */
	public final Branch_Entity getBranchLocDetails(BigDecimal pWorkItemId,
			int pTansitionType) throws OWException, OWFatalException {

		if (mLog.isDebugEnabled())
			mLog.debug(" inside getBranchLocDetails : " + pWorkItemId);

		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Branch_Entity lBranchEntity = null;

		String lTableName = "OW_WORKITEM";

		try {

			// Transition type 5 uses the history table
			if (pTansitionType == 5) {
				lTableName = "OW_WORKITEM_HISTORY";
			}

			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ENTITY_CODE, COUNTRY_ISO_CODE, LOCATION_CODE, BRANCH_CODE  FROM ");
			lSqlQuery.append(lTableName);
			lSqlQuery.append(" where WORKITEMID = ");
			lSqlQuery.append(pWorkItemId);

			if (mLog.isDebugEnabled())
				mLog.debug(" getBranchLocDetails Query: " + lSqlQuery.toString());

			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());

			lResultSet = lPreparedStatement.executeQuery();

			// Only the first matching row is read. When no row exists, the method returns null
			// instead of throwing.
			if (lResultSet.next()) {

				lBranchEntity = new Branch_Entity();

				lBranchEntity.setEntityCode(lResultSet.getString(1));
				lBranchEntity.setCountryCode(lResultSet.getString(2));
				lBranchEntity.setLocationCode(lResultSet.getString(3));
				lBranchEntity.setBranchCode(lResultSet.getString(4));

			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getBranchLocDetails :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getBranchLocDetails :", e);
			if (e instanceof OWException) {
				throw (OWException) e;
			} else {
				throw new OWFatalException("OW-99999");
			}
		} finally {
			// Each close has its own try, so a failure closing the result set still lets the
			// statement be closed, and close errors are only logged.
			lSqlQuery = null;
			// Close ResultSet
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getBranchLocDetails ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal(
						"getBranchLocDetails ERROR while closing the Statement ",
						e);
			}
		}
		if (mLog.isDebugEnabled())
			mLog.debug(" lBranchEntity : " + lBranchEntity);
		return lBranchEntity;
	}
	

	/***
	 * This function update the workitem
	 * 
	 * @param pWorkitemObject
	 *            workitem object
	 * @param pNewStatus
	 *            status to be set
	 * @param pOldStatus
	 *            old status
	 * @param pUserId
	 *            userId for workitem
	 * @param bulkWorkItem
	 *            workitem id bulk
	 * 
	 * @return <CODE>int</CODE>
	 * @throws OWFatalException
	 *             <code>OWFatalException</code>
	 */
	
	public final int updateBulkWorkItemStatus(WorkitemObject pWorkitemObject,
			int pNewStatus, int pOldStatus, String pUserId, String bulkWorkItem)
			throws OWFatalException {

		int rowCount;
		
		rowCount = 0;
		PreparedStatement lPreparedStatement = null;

		try {

			if (mLog.isDebugEnabled())
				mLog.debug("Entering updateBulkWorkItemStatus "
						+ "pWorkitemObject = " + pWorkitemObject);

			// If userDate is not set,then set system time to it.
			if (pWorkitemObject.getUserDate() == null) {
				CalendarFactory lCalendarFactory = new CalendarFactory();
				pWorkitemObject.setUserDate(lCalendarFactory.getCalendar()
						.getDateTime(getConnection()));
			}

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("UPDATE ").append(getSchemaName()).append("OW_WORKITEM ");
			lSqlQuery.append(" SET Status = ? ");
			lSqlQuery.append(" ,UserId =  ? ");
			lSqlQuery.append(" ,UserDate = ? ");
			lSqlQuery.append(" WHERE WorkItemId = ? ");
			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery.toString());
			}

			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());
			lPreparedStatement.setInt(1, pNewStatus);
			lPreparedStatement.setString(2, pUserId);
			lPreparedStatement.setTimestamp(3, pWorkitemObject.getUserDate());
			rowCount = lPreparedStatement.executeUpdate();

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in updateWorkItemStatus :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in updateWorkItemStatus :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal(
						"updateWorkItemStatus  ERROR while closing the Statement ",
						e);
			}
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("leaving updateWorkItemStatus " + "rowCount = "
					+ rowCount);
		}

		// The return value is inverted from the row count: 1 means no row was updated, and 0 means
		// at least one was.
		if (rowCount == 0)
			return 1;
		else
			return 0;

	}
	

	
	/**
	 * This function update the workitem instance
	 * 
	 * @param pWId
	 *            WorkItem Id
	 * @param pTaskId
	 *            TaskId
	 * @param pQueueId
	 *            QueueId
	 * @param pNewStatus
	 *            status to be set
	 * @param pOldStatus
	 *            old status
	 * @param pUserId
	 *            userId for workitem
	 * @param bullWorkItem
	 *            workitem id bulk
	 * 
	 * @return <CODE>int</CODE>
	 * @throws OWFatalException
	 *             <code>OWFatalException</code>
	 */
	
	public final int updateBulkWorkItemInstanceStatus(BigDecimal pWId,
			int pTaskId, int pQueueId, int pNewStatus, int pOldStatus,
			String pUserId, String bullWorkItem) throws OWFatalException {

		if (mLog.isDebugEnabled())
			mLog.debug("updateWorkItemInstanceStatus: " + "  pWId = " + pWId
					+ " pTaskId = " + pTaskId + " pQueueId = " + pQueueId
					+ " pNewStatus = " + pNewStatus + " pOldStatus = "
					+ pOldStatus + " pUserId = " + pUserId + " bullWorkItem = "
					+ bullWorkItem);

		int rowCount;
		rowCount = 0;
		PreparedStatement lPreparedStatement = null;
		Timestamp lBusinessDate = null;
		// Current Date time
		Timestamp lTs = null;

		try {
			CalendarFactory lCalendarFactory = new CalendarFactory();
			// Sets current date.
			lTs = lCalendarFactory.getCalendar()
					.getDateTime(getConnection());
			// Sets BusinessDate
			lBusinessDate = lCalendarFactory.getCalendar()
					.getBusinessDateForSource(getSourceCode(pWId));
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering updateWorkItemInstanceStatus "
						+ "  lBusinessDate = " + lBusinessDate);
			}
			// The id list is put into the query text, so only id characters are accepted
			if (bullWorkItem != null && !bullWorkItem.matches("[0-9.,'\\s]*")) {
				throw new IllegalArgumentException("Invalid work item id list");
			}
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("UPDATE " + getSchemaName() + "OW_WORKITEM_INSTANCE ");
			lSqlQuery.append(" SET STATUS = ? ");
			lSqlQuery.append(" ,USERID =  ? ");
			lSqlQuery.append(" ,USERDATE = ? ");
			lSqlQuery.append(" ,BUSINESSDATE = ? ");
			lSqlQuery.append(" WHERE WORKITEMID  in ( " + bullWorkItem + ") ");

			lSqlQuery.append(" AND TASKID = ?");
			lSqlQuery.append(" AND QUEUEID =  ? ");
			// Matching on the old status means only instances still in pOldStatus are changed.
			// Rows that were already moved are left alone and do not count.
			lSqlQuery.append(" AND STATUS =  ? ");

			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery.toString());
			}

			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());
			// Bind order follows the placeholders: status, user, user date, business date, then
			// task, queue and old status in the WHERE clause.
			lPreparedStatement.setInt(1, pNewStatus);
			lPreparedStatement.setString(2, pUserId);
			lPreparedStatement.setTimestamp(3, lTs);
			lPreparedStatement.setTimestamp(4, lBusinessDate);
			lPreparedStatement.setInt(5, pTaskId);
			lPreparedStatement.setInt(6, pQueueId);
			lPreparedStatement.setInt(7, pOldStatus);

			rowCount = lPreparedStatement.executeUpdate();

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in updateWorkItemInstanceStatus :",
					se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in updateWorkItemInstanceStatus :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal(
						"updateWorkItemInstanceStatus ERROR while closing the Statement ",
						e);
			}
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving updateWorkItemInstanceStatus  " + rowCount);
		}

		// As in the work item update, 1 signals that no instance row matched and 0 that at least
		// one changed.
		if (rowCount == 0)
			return 1;
		else
			return 0;
	}

	
	
	/**
	 * This method gets product entity for a product id
	 * @param pItemtypeId
	 * @return
	 */
	private Product_Entity getProductEntity(int pItemtypeId){
		
		// A new Product_Store is created on every call, so nothing is cached between lookups here.
		Product_Store lProduct_Store = new Product_Store();
		return  (Product_Entity)lProduct_Store.getProductEntity(pItemtypeId);
	}
	
	
	
	/**
	 * Method to update operation status in ow_workitem table.
	 * 
	 * @param pWorkItemId
	 *            <code>BigDecimal</code>
	 * @param pOperationStatus
	 *            <code>String</code>
	 * 
	 * @return int <code>int</code>
	 * @exception WFEngSQLException
	 *                <code>WFEngSQLException</code>
	 * @exception WFEngException
	 *                <code>WFEngException</code>
	 */

	public int updateOWWorkItemForOperationStatus(BigDecimal pWorkItemId,
			String pOperationStatus) throws WFEngSQLException, WFEngException,
			OWException, OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog
					.debug("Entering updateOWWorkItemForOperationStatus" + " for workitemid:: "
							+ pWorkItemId + "pTxnStatus:" + pOperationStatus);
		}

		PreparedStatement lPreparedStatement = null;

		try {

			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("UPDATE " + getSchemaName() + "OW_WORKITEM");
			lSqlQuery.append(" SET OPERATION_STATUS = ?");
			lSqlQuery.append(" WHERE WORKITEMID = ?");

			if (mLog.isDebugEnabled()) {
				mLog.debug("SQL Query : " + lSqlQuery.toString());
			}

			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());

			lPreparedStatement.setString(1, pOperationStatus);
			lPreparedStatement.setBigDecimal(2, pWorkItemId);

			// The updated row count is not checked, so 1 is returned even when no work item has
			// this id.
			lPreparedStatement.executeUpdate();

			return 1;

		} catch (SQLException sql) {
			// SQL errors become WFEngSQLException and all others WFEngException. The original
			// cause is only logged.
			mLog.fatal("updateOWWorkItemForOperationStatus: ORACLE ERROR ",
					sql);
			throw new WFEngSQLException("updateOWWorkItemForOperationStatus " + "ERROR :");
		} catch (Exception general) {
			mLog.fatal("updateOWWorkItem : ", general);
			throw new WFEngException(
					"updateOWWorkItemForOperationStatus ERROR :");
		} finally {
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal(
						"updateOWWorkItemForOperationStatus ERROR while closing the Statement ",
						e);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving updateOWWorkItemForOperationStatus ");
			}
		}
	}
	
	
	/**
	 * This method returns the reference number of the given WorkItem
	 * 
	 * @param pWId
	 *            <code>BigDecimal<code>
	 * @return reference number <code>String<code>
	 * @throws OWException
	 *             <code>OWException<code>
	 * @throws OWFatalException
	 *             <code>OWFatalException<code>
	 */
	
	public final String getReferenceNo(BigDecimal pWId) throws OWException, OWFatalException {

		
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
      
		String lReferenceNo = null;
		try {
			// Constructing SQL Query
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT REFERENCE_NUM FROM OW_WORKITEM");
			lSqlQuery.append(" WHERE WORKITEMID = ?");

			if (mLog.isDebugEnabled() ){
				
				mLog.debug("SQL Query  getReferenceNo : "
								+ lSqlQuery.toString()+" Wid= "+pWId.toString());
			}

			// Assign WorkItem Id
			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());
			// The id is bound as its text form, as in getWorkItemAndInstanceDetails.
			lPreparedStatement.setString(1, pWId.toString());

			// Excecute Query
			lResultSet = lPreparedStatement.executeQuery();
			// A work item with no row raises OW-0002. A row whose REFERENCE_NUM is null returns
			// null without an error.
			if(lResultSet.next()){ 
			  lReferenceNo = lResultSet.getString(1);
			  if (lReferenceNo == null) {
				  if ( mLog.isDebugEnabled() ) 
					  mLog.debug("Status = null");
					 }
		    }
			else {
				OWException e = new OWException("Validation failure");
				e.addError("OW-0002");
				throw e;
			}

			if (mLog.isDebugEnabled())
				mLog.debug("getReferenceNo : WorkItem status " + lReferenceNo);
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getReferenceNo :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getReferenceNo :", e);
			// Validation errors raised above keep their OW-0002 code. Anything else that is not an
			// SQLException becomes OW-99999.
			if (e instanceof OWException) {
				throw (OWException) e;
			} else {
				throw new OWFatalException("OW-99999");
			}
		} finally {
			// Close ResultSet
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getReferenceNo ERROR while closing the ResultSet",
						e);
			}
			// Close PreapredStatement
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog
						.fatal("getReferenceNo  ERROR while closing the Statement ",
								e);
			}
		}
		return lReferenceNo;
	}
}
