package com.ixleto.workflow.store;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.EscalaltionUserDetEntity;
import com.ixleto.workflow.entity.Profile_Entity;
import com.ixleto.workflow.primaryKey.UserQueueProcess_PrimaryKey;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

public class Profile_Store extends Base_Store {

	/**
	 * Attribute for Logger
	 */
	private static WFLogger mLog = WFLogger.getInstance(Profile_Store.class
			.getName());

	/****************************************************************************
	 * This method is used to find the workspaces mapped to the given groups
	 * from the tables TB_MENU_ENTITLEMENT and TB_WORKSPACE.
	 * 
	 * @param lUserGroupAsso
	 *            - list of Object arrays holding the group id at index 0
	 * @return ArrayList of {roleId, workspaceId, workspaceName, ...}
	 ****************************************************************************/
	public ArrayList<Object> buildGroupWorkspaceMappingQuery(
			ArrayList<Object> lUserGroupAsso) throws OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lPreUserid = "", lCurrUserid = "";
		ArrayList<Object> lArrayList = new ArrayList<Object>();
		Object ob[] = null;

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT DISTINCT A.ROLEID, A.WORKSPACEID, TW.WORKSPACENAME FROM TB_MENU_ENTITLEMENT");
			lSqlQuery.append("  A , TB_WORKSPACE TW WHERE");
			lSqlQuery.append("\tA.ROLEID in ( ");
			// One "?" is added per list entry, and the binding loop below must fill them in the
			// same order. Both loops run over the same list, so the counts match. For example,
			// three groups give "in ( ?,?,? )".
			for (int j = 0; j < lUserGroupAsso.size(); j++) {

				if (j != 0) {
					lSqlQuery.append(",");
				}
				lSqlQuery.append("?");
			}
			lSqlQuery.append(") and ");
			lSqlQuery.append("  A.WORKSPACEID = TW.WORKSPACEID ");
			lSqlQuery.append(" ORDER BY ROLEID, WORKSPACEID ");

			if (mLog.isDebugEnabled()) {
				
				mLog.debug(new StringBuilder(
						"buildGroupWorkspaceMapping: Sql Query : ")
						.append(lSqlQuery.toString()).toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			// bind the group ids of the IN clause
			for (int j = 0; j < lUserGroupAsso.size(); j++) {
				// Every element must be an Object[] with the group id at index 0. Anything else
				// throws ClassCastException, which is reported as OW-99999.
				Object obgrpUserAsso[] = (Object[]) lUserGroupAsso.get(j);
				lPreparedStatement.setObject(j + 1, obgrpUserAsso[0]);
			}
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				// Only indices 0 to 2 are filled. Indices 3 and 4 stay null.
				ob = new Object[5];
				ob[0] = lResultSet.getString(1);
				ob[1] = lResultSet.getString(2);
				ob[2] = lResultSet.getString(3);
				lArrayList.add(ob);
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in buildGroupWorkspaceMapping :", se);
			// SQL failures map to OW-0043, and every other failure maps to OW-99999. The original
			// exception is only logged.
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in buildGroupWorkspaceMapping :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			// Each close has its own try, so a failure closing the ResultSet still lets the
			// statement be closed. Close errors are logged and not rethrown, so they never replace
			// the result or an earlier exception.
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"buildGroupWorkspaceMapping ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"buildGroupWorkspaceMapping ERROR while closing the Statement ",
						e);
			}

		}
		return lArrayList;
	}

	/****************************************************************************
	 * This method is used to find the menus entitled to the given groups per
	 * workspace.
	 * 
	 * @param lUserGroupAsso
	 *            - list of Object arrays holding the group id at index 0
	 * @return ArrayList of {menuId, workspaceId, roleId}
	 ****************************************************************************/
	public ArrayList<Object> buildGroupMenuQuery(ArrayList<Object> lUserGroupAsso)
			throws OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int lPreGroupid, lCurrGroupid;
		lPreGroupid = lCurrGroupid = 0;
		ArrayList<Object> lArrayList = new ArrayList<Object>();
		Object ob[] = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery
					.append("SELECT DISTINCT B.MENUID, A.WORKSPACEID,A.ROLEID FROM ")
					.append(mWFSchema).append("TB_MENU_ENTITLEMENT A,");
			lSqlQuery.append(mWFSchema).append("TB_WORKSPACE_DETAIL B , ");
			lSqlQuery.append(mWFSchema)
					.append("TB_MENU_ENTITLEMENT_DETAILS C WHERE ");
			lSqlQuery.append("\tA.ROLEID in ( ");
			for (int j = 0; j < lUserGroupAsso.size(); j++) {

				if (j != 0) {
					lSqlQuery.append(",");
				}
				lSqlQuery.append("?");

			}
			lSqlQuery.append(") and ");
			// Role 0 is excluded from the menu result even if it was passed in.
			lSqlQuery.append(" A.WORKSPACEID = B.WORKSPACEID AND A.ROLEID != 0 ");
			lSqlQuery
					.append("AND A.ENTITLEMENT_SEQ = C.ENTITLEMENT_SEQ AND B.MENUID = C.MENUID");
			lSqlQuery
					.append(" ORDER BY A.ROLEID, A.WORKSPACEID ");

			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder(
						"buildGroupMenu: Sql Query : ").append(
						lSqlQuery.toString()).toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			// bind the group ids of the IN clause
			for (int j = 0; j < lUserGroupAsso.size(); j++) {
				Object obgrpUserAsso[] = (Object[]) lUserGroupAsso.get(j);
				lPreparedStatement.setObject(j + 1, obgrpUserAsso[0]);
			}
			lResultSet = lPreparedStatement.executeQuery();

			while (lResultSet.next()) {

				ob = new Object[3];
				ob[0] = lResultSet.getString(1);
				ob[1] = lResultSet.getString(2);

				ob[2] = lResultSet.getString(3);
				lArrayList.add(ob);

			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in buildGroupMenu :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in buildGroupMenu :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog
						.fatal("buildGroupMenu ERROR while closing the ResultSet",
								e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("buildGroupMenu ERROR while closing the Statement ",
						e);
			}
		}
		return lArrayList;
	}

	/****************************************************************************
	 * This method will fetch the User Rights details for the gven user
	 * 
	 * @param pUserId
	 *            String
	 * @param pQueueId
	 *            int
	 * @param lProcessId
	 *            int
	 * 
	 * @return Profile_Entity
	 **************************************************************************/

	public Profile_Entity getUserQueueRights(String pUserId, int pQueueId,
			int lProcessId) throws OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug(new StringBuilder(
					"Inside getUserQueueRights : pUserId : ").append(pUserId)
					.append(" , pQueueId : ").append(pQueueId).toString());
		}
		Profile_Entity lProfileEntity = null;
		EscalaltionUserDetEntity lEscUserEntity = null;
		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String strPriorities=null;
		StringTokenizer stPriorities=null;

		String lUser="";
		String lprevUser = "";

		String sEntitledActions = null;
		Set ltempSet = new HashSet();

		UserQueueProcess_PrimaryKey lPrimaryKey = null;

		try {

			lSqlQuery = new StringBuffer();

			lSqlQuery
					.append(
							"SELECT b.USERID,a.QUEUEID,b.ROLEID,a.FILTERID,a.ENTITLEMENT_ACTIONS,a.EDIT_RIGHTS, A.PROCESSID FROM ")
					.append(mWFSchema).append(
							"OW_USER_RIGHTS a, OW_USER_ENTITLEMENT_MASTER b ");
			lSqlQuery
					.append(" WHERE a.RECORDID = b.RECORDID AND b.USERID = ? AND a.QUEUEID = ? ");
			lSqlQuery.append(" ORDER BY USERID,QueueId");

			if (mLog.isDebugEnabled()) {
				mLog
						.debug(new StringBuilder(
								"Inside getUserQueueRights : lSqlQuery is : ")
								.append(lSqlQuery).toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, pUserId);
			lPreparedStatement.setInt(2, pQueueId);
			lResultSet = lPreparedStatement.executeQuery();

			// Each matching row builds a fresh entity and overwrites the previous one, so only the
			// last row in USERID, QueueId order is returned. When no row matches, the method
			// returns null.
			while (lResultSet.next()) {

				lProfileEntity = new Profile_Entity();
				
				lProfileEntity.setUserId(pUserId);
				lProfileEntity.setQueueId(pQueueId);
				lProfileEntity.setRoleId(lResultSet.getInt(3));
				lProfileEntity.setFilterId(lResultSet.getInt(4));
				lProfileEntity.setEditRights(lResultSet.getString(6));

				// The queue id is read as a string and parsed. A non-numeric value throws
				// NumberFormatException, which neither catch below handles, so it leaves the
				// method without being wrapped in OWFatalException.
				lEscUserEntity = getEscaltionUserMap(lResultSet.getString(1),
						Integer.parseInt(lResultSet.getString(2)), lResultSet
								.getInt(7));
			

				lProfileEntity.setEscalaltionUserDetEntity(lEscUserEntity);

				// The set drops duplicate and empty action codes before they are joined. For
				// example, "3,5,,3" becomes {3, 5}, and the set's toString gives "[3, 5]". HashSet
				// sets no order, so the joined order can differ from the column.
				ltempSet = new HashSet();
				if (lResultSet.getString(5) != null) {
					String temp[] = lResultSet.getString(5).split(",");
					for (String s : temp) {
						if (!"".equals(s))
							ltempSet.add(s.trim());
					}
				}
				sEntitledActions = ltempSet.toString();
				// This strips the surrounding brackets from the set's toString, so "[3, 5]"
				// becomes "3, 5". An empty set gives "[]" and then "".
				sEntitledActions = sEntitledActions.substring(1, sEntitledActions.length()-1);
				lProfileEntity.setEntitledActions(sEntitledActions.trim());
				// Priority rights default to "N" and become "Y" only when action code "5" is among
				// the entitled actions.
				lProfileEntity.setPriorityRights("N");

				// action "5" grants priority rights
				if(sEntitledActions!=null){
					strPriorities = sEntitledActions;
					// Tokens are split on "," and trimmed, because the joined string carries a
					// space after each comma.
					stPriorities = new StringTokenizer(strPriorities, ",");
					if(stPriorities!=null){
						while(stPriorities.hasMoreTokens()){
							if("5".equals(stPriorities.nextToken().trim())){
								lProfileEntity.setPriorityRights("Y");
								break;
							}
							
						}
					}
				}

				lPrimaryKey = null;

					if (mLog.isDebugEnabled()) {
						mLog.debug("got record " + lUser + " " + pQueueId);
					}

					lPrimaryKey = new UserQueueProcess_PrimaryKey(lUser,
							pQueueId, lResultSet.getInt(7));
				
			}
			return lProfileEntity;

		} catch (SQLException se) {

			mLog.fatal("SQLException in getUserQueueRights :", se);
			throw new OWFatalException("OW-0043");
		} catch (OWFatalException e) {
			mLog.fatal("OWFatalException in getUserQueueRights :", e);
			throw new OWFatalException("OW-99999");
		} finally {

			DBResourceUtil.closeResource(lResultSet);

			DBResourceUtil.closeResource(lPreparedStatement);

		}
	}

	/****************************************************************************
	 * This method is used to find the active queues entitled to the given
	 * groups.
	 * 
	 * @param lUserGroupAsso
	 *            - list of Object arrays holding the group id at index 0
	 * @return ArrayList of {queueId, filterId, editRights}
	 ****************************************************************************/
	public ArrayList<Object> buildGroupQueuesQuery(
			ArrayList<Object> lUserGroupAsso) throws OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int lPreGroupid;
		int lCurrGroupid;
		lPreGroupid = lCurrGroupid = 0;
		ArrayList lArrayList = new ArrayList();
		Object ob[] = null;

		try {
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append(
					"SELECT DISTINCT A.QUEUEID,D.ROLEID,A.FILTERID,A.EDIT_RIGHTS FROM ").append(mWFSchema).append(
					"OW_USER_RIGHTS A,");
			lSqlQuery.append(mWFSchema).append("OW_USER_ROLES B,").append(mWFSchema).append("OW_QUEUE Q, ");
			lSqlQuery
					.append(mWFSchema).append("OW_USER_ENTITLEMENT_MASTER D ");
			lSqlQuery.append("WHERE D.ROLEID in ( ");

			for (int j = 0; j < lUserGroupAsso.size(); j++) {

				if (j != 0) {
					lSqlQuery.append(",");
				}
				lSqlQuery.append("?");

			}
			lSqlQuery.append(") and  ");
			// Role 0 is excluded here even if it was passed in the list.
			lSqlQuery
					.append(" D.roleid!=0 and A.RECORDID = D.RECORDID and (b.active=1 OR b.active IS NULL) AND a.active=1 ");
			// The (+) marks make OW_USER_ROLES an Oracle outer join. Rights with no matching
			// user-role row still pass, since the active test on b also accepts NULL.
			lSqlQuery.append(
					"AND (d.userid=b.userid(+)  AND d.roleid=b.roleid(+)) AND q.queueid=a.queueid AND q.active=1 ORDER BY d.roleid");

			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder(
						"buildGroupQueuesCache: Sql Query : ").append(
						lSqlQuery.toString()).toString());

			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			// bind the group ids of the IN clause
			for (int j = 0; j < lUserGroupAsso.size(); j++) {
				Object obgrpUserAsso[] = (Object[]) lUserGroupAsso.get(j);
				lPreparedStatement.setObject(j + 1, obgrpUserAsso[0]);
			}
			lResultSet = lPreparedStatement.executeQuery();

			// DISTINCT covers ROLEID as well, so the same queue can come back once per role.
			// ROLEID is selected but not copied into the row, and each row holds only {queueId,
			// filterId, editRights}.
			while (lResultSet.next()) {

				ob = new Object[3];
				ob[0] = lResultSet.getString(1);
				ob[1] = lResultSet.getString(3);
				ob[2] = lResultSet.getString(4);
				lArrayList.add(ob);

			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in buildGroupQueues :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in buildGroupQueues :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog
						.fatal("buildGroupQueues ERROR while closing the ResultSet",
								e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog
						.fatal(
								"buildGroupQueues ERROR while closing the Statement ",
								e);
			}

		}
		return lArrayList;
	}

}
