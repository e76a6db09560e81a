package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.engine.entity.Client_Entity;
import com.ixleto.workflow.entity.Task_Entity;
import com.ixleto.workflow.entity.WFWorkItemEntitlement_Entity;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.SqlUtils;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class WorkItem_Store extends Base_Store {

	private static WFLogger mLog = WFLogger.getInstance(WorkItem_Store.class.getName());

	/**
	 * Returns those of the given work item ids that sit in the given queue and that the user's
	 * rights and entitlements cover. Ids the user may not see are left out of the list without any
	 * error.
	 */
	public final List<String> getWorkitemWithRights(String pWorkItemIds, String pUserId, int pQueueId) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		List<String> lWIList = new ArrayList<String>();
		// Null or empty ids return an empty list without touching the database, so the IN clause
		// is never built empty.
		if (pWorkItemIds == null || pWorkItemIds.length() == 0) {
			return lWIList;
		}
		try {

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT DV.WORKITEMID ");
			lSqlQuery.append("FROM OW_WORKITEM_INSTANCE DV, OW_USER_ENTITLEMENT_MASTER UEM, OW_USER_RIGHTS URIGHTS, OW_USER_ROLES UROLES ");
			lSqlQuery.append("WHERE DV.WORKITEMID IN(");
			lSqlQuery.append(SqlUtils.generatePlaceholdersForIn(pWorkItemIds));
			lSqlQuery.append(") AND DV.QUEUEID = ? AND URIGHTS.USERID = ? ");
			lSqlQuery.append(
					"AND DV.QUEUEID = URIGHTS.QUEUEID AND URIGHTS.RECORDID = UEM.RECORDID ");
			lSqlQuery.append(
					"AND DV.ENTITYID = UEM.ENTITY_CODE AND DV.COUNTRY_ISO_CODE = UEM.COUNTRY_CODE ");
			// An entitlement matches a location when the codes are equal, when it holds 'ALL', or
			// when it has no location at all. Branch below follows the same rule.
			lSqlQuery.append(
					"AND (DV.LOCATION_CODE = UEM.LOCATION_CODE OR UEM.LOCATION_CODE = 'ALL' OR UEM.LOCATION_CODE IS NULL) ");
			lSqlQuery.append(
					"AND (DV.BRANCH_CODE = UEM.BRANCH_CODE OR UEM.BRANCH_CODE = 'ALL' OR UEM.BRANCH_CODE IS NULL) ");

			// Oracle outer-join syntax, so a user with no role rows still matches.
			lSqlQuery.append("AND URIGHTS.USERID = UROLES.USERID(+)");
			
			if (mLog.isDebugEnabled()) {
				mLog.debug("getWorkitemWithRights : lSqlQuery " + lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			// the work item ids are bound first, the queue and user follow them
			int lParamIndex = SqlUtils.setValues(lPreparedStatement, pWorkItemIds, 1);
			lPreparedStatement.setInt(lParamIndex, pQueueId);
			lPreparedStatement.setString(lParamIndex + 1, pUserId);
			lResultSet = lPreparedStatement.executeQuery();

			while (lResultSet.next())
				lWIList.add(lResultSet.getString(1));
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getWorkitemWithRights :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getWorkitemWithRights :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getWorkitemWithRights ERROR while closing the ResultSet", e);
			}

			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getWorkitemWithRights ERROR while closing the Statement ", e);
			}
		}

		return lWIList;
	}

	/**
	 * Returns creation details only for process links flagged as entry processes (ENTRYPROCESSFLAG
	 * 'Y'). Null or empty ids give an empty list.
	 */
	public final List<WFWorkItemEntitlement_Entity> getWorkitemCreationDetails(String pItemTypeIds) throws OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering WorkItem_Store - getWorkitemCreationDetails");

		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		ArrayList<WFWorkItemEntitlement_Entity> lWorkitemDetailsList = new ArrayList<>();
		WFWorkItemEntitlement_Entity lWFWorkItemEntitlement_Entity = null;
		int cntItemTypeIds = 1;

		try {
			if (pItemTypeIds != null && pItemTypeIds.length() > 0) {
				lSqlQuery = new StringBuffer();

				lSqlQuery.append("SELECT P.ITEMTYPEID, P.ITEMTYPELABEL,P1.ITEMTYPEID PRODUCT_ID, P1.ITEMTYPELABEL PRODUCT_NAME, OP.OPERATION_ID, OP.OPERATION_CODE, PROC.PROCESSID, PROC.PROCESSLABEL ");
				lSqlQuery.append(
						"FROM OW_ITEMTYPE P, OW_ITEMTYPE P1, TB_OPERATION_MASTER OP, OW_PROCESS_ASSO_ITEM OPAT, OW_PROCESS PROC ");
				lSqlQuery.append("WHERE P.PRODUCT_ID=P1.ITEMTYPEID ");
				lSqlQuery.append("AND P.OPERATION_ID = OP.OPERATION_ID ");
				lSqlQuery.append("AND P.ITEMTYPEID = OPAT.ITEMTYPEID ");
				lSqlQuery.append("AND OPAT.PROCESSID = PROC.PROCESSID "); 				
				lSqlQuery.append("AND OPAT.ENTRYPROCESSFLAG='Y' ");
				lSqlQuery.append("AND P.ITEMTYPEID IN ( ");
				lSqlQuery.append(SqlUtils.generatePlaceholdersForIn(pItemTypeIds));
				lSqlQuery.append(") "); 
				// The second branch covers item types with OPERATION_ID 0, which have no operation
				// row to join. It returns NULL for both operation columns. UNION also drops rows
				// repeated across the branches.
				lSqlQuery.append(" UNION " );
				lSqlQuery.append(
						"SELECT P.ITEMTYPEID, P.ITEMTYPELABEL,P1.ITEMTYPEID PRODUCT_ID, P1.ITEMTYPELABEL PRODUCT_NAME, NULL, NULL, PROC.PROCESSID, PROC.PROCESSLABEL ");
				lSqlQuery.append(					"FROM OW_ITEMTYPE P, OW_ITEMTYPE P1, OW_PROCESS_ASSO_ITEM OPAT, OW_PROCESS PROC ");
				lSqlQuery.append("WHERE P.PRODUCT_ID=P1.ITEMTYPEID ");
				lSqlQuery.append("AND P.ITEMTYPEID = OPAT.ITEMTYPEID ");
				lSqlQuery.append("AND OPAT.PROCESSID = PROC.PROCESSID "); 				
				lSqlQuery.append("AND OPAT.ENTRYPROCESSFLAG='Y' ");
				lSqlQuery.append("AND P.OPERATION_ID =0 ");
				lSqlQuery.append("AND P.ITEMTYPEID IN ( ");
				lSqlQuery.append(SqlUtils.generatePlaceholdersForIn(pItemTypeIds));
				lSqlQuery.append(")");

				if (mLog.isDebugEnabled())
					mLog.debug("getWorkitemCreationDetails : " + lSqlQuery.toString());

				lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
				// The IN list appears once in each UNION branch, so the ids are bound twice. Each
				// call returns the next free index. For example, "3,5" binds 1 and 2 and returns
				// 3, then binds 3 and 4 and returns 5.
				cntItemTypeIds = SqlUtils.setValues(lPreparedStatement, pItemTypeIds, cntItemTypeIds);
				cntItemTypeIds = SqlUtils.setValues(lPreparedStatement, pItemTypeIds, cntItemTypeIds);
				lResultSet = lPreparedStatement.executeQuery();

				while (lResultSet.next()) {
					lWFWorkItemEntitlement_Entity = new WFWorkItemEntitlement_Entity();
					lWFWorkItemEntitlement_Entity.setItemTypeId(lResultSet.getInt(1));
					lWFWorkItemEntitlement_Entity.setItemTypeLabel(lResultSet.getString(2));
					lWFWorkItemEntitlement_Entity.setProductId(lResultSet.getInt(3));
					lWFWorkItemEntitlement_Entity.setProductName(lResultSet.getString(4));
					// For the no-operation branch, getInt reads the NULL as 0 and getString gives
					// null.
					lWFWorkItemEntitlement_Entity.setOperationId(lResultSet.getInt(5));
					lWFWorkItemEntitlement_Entity.setOperationName(lResultSet.getString(6));
					lWFWorkItemEntitlement_Entity.setProcessId(lResultSet.getInt(7));
					lWFWorkItemEntitlement_Entity.setProcessLabel(lResultSet.getString(8));

					lWorkitemDetailsList.add(lWFWorkItemEntitlement_Entity);
				}
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getWorkitemCreationDetails :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getWorkitemCreationDetails :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getWorkitemCreationDetails ERROR while closing the ResultSet", e);
			}

			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getWorkitemCreationDetails  ERROR while closing the Statement ", e);
			}
		}

		return lWorkitemDetailsList;
	}

	/**
	 * Calls INTRODUCE_WORKITEM_SP with all work item fields. The procedure has no result, so
	 * nothing is returned.
	 */
	public void executeIntroduceWorkitemSP(WorkitemObject pWorkitemObject) throws OWFatalException {
		mLog.debug("Inside executeIntroduceWorkitemSP pWorkitemObject = " + pWorkitemObject);

		String lQuery = null;
		CallableStatement lCallableStatement = null;

		try {

			// There are 18 placeholders. The set calls below bind them positionally, so the order
			// must match the procedure's parameter list exactly.
			lQuery = "{CALL INTRODUCE_WORKITEM_SP(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}";

			mLog.debug("lQuery = " + lQuery);

			lCallableStatement = mConn.prepareCall(lQuery);
			lCallableStatement.setBigDecimal(1, pWorkitemObject.getWId());
			lCallableStatement.setBigDecimal(2, pWorkitemObject.getParentWorkitemID());
			lCallableStatement.setInt(3, pWorkitemObject.getProductId());
			lCallableStatement.setInt(4, pWorkitemObject.getOperationId());
			lCallableStatement.setInt(5, pWorkitemObject.getProcessId());
			lCallableStatement.setInt(6, pWorkitemObject.getTaskId());
			lCallableStatement.setInt(7, pWorkitemObject.getSourceTaskId());
			lCallableStatement.setInt(8, pWorkitemObject.getQueueId());
			lCallableStatement.setInt(9, pWorkitemObject.getSourceQueueId());
			lCallableStatement.setString(10, pWorkitemObject.getEntityId());
			lCallableStatement.setString(11, pWorkitemObject.getCountryCode());
			lCallableStatement.setString(12, pWorkitemObject.getBranchCode());
			lCallableStatement.setString(13, pWorkitemObject.getSourceCode());
			lCallableStatement.setString(14, pWorkitemObject.getUser());
			lCallableStatement.setString(15, pWorkitemObject.getChannel());
			lCallableStatement.setString(16, pWorkitemObject.getMlc());
			lCallableStatement.setString(17, pWorkitemObject.getReferenceNumber());
			lCallableStatement.setString(18, pWorkitemObject.getlLocationCode());

			lCallableStatement.execute();
		} catch (SQLException se) {
			mLog.fatal("lQuery = " + lQuery + " :: pWorkitemObject = " + pWorkitemObject);
			mLog.fatal("SQLException executeIntroduceWorkitemSP ", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Exception executeIntroduceWorkitemSP ", e);
			throw new OWFatalException("WF-10001");
		} finally {
			// Only the statement is closed here, on success or failure. The connection stays open
			// for its owner.
			DBResourceUtil.closeResource(lCallableStatement);
		}
	}

	/**
	 * Routes the work item from the client's current task and queue to the new ones through
	 * ROUTE_WORKITEM_SP.
	 */
	public void executeRouteWorkitemSP(Client_Entity pClientEntity, int pNewTaskId, int pNewQueueId, int pTransitionType) throws OWFatalException {
		mLog.debug("Inside executeRouteWorkitemSP pNewTaskId = " + pNewTaskId + " :: pNewQueueId = " + pNewQueueId + " :: pTransitionType = "
				+ pTransitionType + " :: pClientEntity = " + pClientEntity);

		String lQuery = null;
		CallableStatement lCallableStatement = null;

		try {

			// -1 means the transition type is taken from the target task
			if (pTransitionType == -1) {
				Task_Store lTaskStore = new Task_Store();
				// The task lookup reuses this store's connection, so it runs in the same session
				// as the routing call.
				lTaskStore.setConnection(mConn);
				Task_Entity lTaskEntity = lTaskStore.getTaskEntity(pClientEntity.getProcessId(), pNewTaskId);

				// If no task entity comes back, this line throws, and the general catch turns it
				// into WF-10001.
				pTransitionType = lTaskEntity.getTransitionType();
				mLog.debug("pTransitionType = " + pTransitionType);
			}

			lQuery = "{CALL ROUTE_WORKITEM_SP(?,?,?,?,?,?,?,?)}";

			mLog.debug("lQuery = " + lQuery);

			lCallableStatement = mConn.prepareCall(lQuery);
			// Positions 1-4 alternate old and new: old task, new task, old queue, new queue.
			lCallableStatement.setInt(1, pClientEntity.getTaskId());
			lCallableStatement.setInt(2, pNewTaskId);
			lCallableStatement.setInt(3, pClientEntity.getQueueId());
			lCallableStatement.setInt(4, pNewQueueId);
			lCallableStatement.setString(5, pClientEntity.getUserId());
			lCallableStatement.setBigDecimal(6, pClientEntity.getWorkItemId());
			lCallableStatement.setInt(7, pTransitionType);
			lCallableStatement.registerOutParameter(8, Types.NUMERIC);

			lCallableStatement.execute();
		} catch (SQLException se) {
			mLog.fatal("lQuery = " + lQuery + " :: pNewQueueId = " + pNewQueueId + " :: pTransitionType = " + pTransitionType
					+ " :: pClientEntity = " + pClientEntity);
			mLog.fatal("SQLException executeRouteWorkitemSP ", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Exception executeRouteWorkitemSP ", e);
			throw new OWFatalException("WF-10001");
		} finally {
			DBResourceUtil.closeResource(lCallableStatement);
		}
	}

}
