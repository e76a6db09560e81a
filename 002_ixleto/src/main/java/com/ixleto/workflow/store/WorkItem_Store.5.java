package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.entity.AuditTrail_Entity;
import com.ixleto.workflow.tools.OWDateUtility;
import com.ixleto.workflow.tools.WFLogger;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads and unlocks stale work items. Each query builds its SQL fresh per call. Every query uses
 * the clock from the calendar's getDateTime on this connection, not the JVM clock.
 */
public class WorkItem_Store extends Base_Store {
	private static WFLogger mLog = WFLogger.getInstance(WorkItem_Store.class.getName());

	/**
	 * Returns rows of the fields selected. The rows have 6 columns when the task id is "-1"
	 * (adding TASKLABEL and TASKID), and 4 otherwise. psMinutes is required and must parse as an
	 * int. pProcessId must parse as an int whenever a task id is given. An empty Vector means
	 * nothing matched.
	 */
	public final Vector getWorkItem(String pProcessId, String psTaskId, String psUserId, String psMinutes)
			throws OWFatalException {

		StringBuffer strSql = null;
		PreparedStatement l_PreparedStatement = null;
		ResultSet lResultSet = null;
		Object[] lRow = null;
		Vector<Object[]> l_vWorkDetails = new Vector<Object[]>();
		Timestamp lTs = null;

		try {
			if (mLog.isDebugEnabled())
				mLog.debug("getWorkItem process= " + pProcessId + " TaskId= " + psTaskId);

			CalendarFactory lCalendarFactory = new CalendarFactory();

			// Every age filter compares against this timestamp. Once formatted, it must match the
			// 'yyyymmdd hh24:mi:ss' mask passed to to_date. If the format changes, the to_date
			// calls fail or misread the date.
			lTs = lCalendarFactory.getCalendar().getDateTime(this.getConnection());
			String sDate = OWDateUtility.format(lTs);

			// The task id "0" means no task filter, the same as null. A null task id would throw
			// here, so callers must pass "0" rather than null.
			if (psTaskId.equals("0"))
				psTaskId = null;

			strSql = new StringBuffer();

			if (psTaskId == null && psUserId == null) {
				strSql.append("select WORKITEMID, MODIFYUSERID, " + "STATUSCHANGEDATE, ITEMTYPELABEL from ");
				strSql.append(getSchemaName()); // schema name
				strSql.append("V_WORKITEM");
				strSql.append(" WHERE status IN (");
				strSql.append("?,?" + " )");
				strSql.append(" AND (to_date(?,?");
				// (now - STATUSCHANGEDATE) is a difference in days, and *24*60 turns it into
				// minutes. For example, 0.5 days gives 720 minutes, so psMinutes=600 would select
				// that row.
				strSql.append(") - STATUSCHANGEDATE)*24*60 > ?" + " and  workitemid not in ("
						+ "select workitemid from ");
				// This branch leaves out getSchemaName() before ow_workitem_instance, while the
				// user branch adds it. No space comes before "order by", so this relies on the
				// closing ")" to separate the tokens.
				strSql.append("ow_workitem_instance where status IN (" + "?," + "?))" + "order by WORKITEMID");
				l_PreparedStatement = this.getConnection().prepareStatement(strSql.toString());
				// Markers 1-2 and 6-7 take the same status pair (1, 6) as the view filter. Marker
				// 5 is the age threshold in minutes.
				l_PreparedStatement.setInt(1, 1);
				l_PreparedStatement.setInt(2, 6);
				l_PreparedStatement.setString(3, sDate);
				l_PreparedStatement.setString(4, "yyyymmdd hh24:mi:ss");
				l_PreparedStatement.setInt(5, Integer.parseInt(psMinutes));
				l_PreparedStatement.setInt(6, 1);
				l_PreparedStatement.setInt(7, 6);

				if (mLog.isDebugEnabled())
					mLog.debug(strSql.toString());

				lResultSet = l_PreparedStatement.executeQuery();

				while (lResultSet.next()) {
					lRow = new Object[4];
					lRow[0] = lResultSet.getObject(1);
					lRow[1] = lResultSet.getObject(2);
					lRow[2] = lResultSet.getObject(3);
					lRow[3] = lResultSet.getObject(4);

					l_vWorkDetails.add(lRow);
				}
			}

			else if (psTaskId == null && psUserId != null) {
				strSql.append("select WORKITEMID, MODIFYUSERID, STATUSCHANGEDATE, ITEMTYPELABEL from ");
				strSql.append(getSchemaName()); // schema name
				strSql.append("V_WORKITEM");
				strSql.append(" WHERE  status IN (");
				strSql.append("?,?)");
				// Here the date is joined into the SQL text, not bound. So only psMinutes and
				// psUserId are markers, and they are numbered 1 and 2.
				strSql.append("AND (to_date('");

				strSql.append(sDate).append("','").append("yyyymmdd hh24:mi:ss");
				strSql.append("') - STATUSCHANGEDATE)*24*60 > ? and MODIFYUSERID = ? and  workitemid not in (select workitemid from ");
				strSql.append(getSchemaName());
				strSql.append("ow_workitem_instance where status IN (").append(1).append(",")
						.append(6).append("))");
				strSql.append(" order by WORKITEMID");

				l_PreparedStatement = this.getConnection().prepareStatement(strSql.toString());
				l_PreparedStatement.setInt(1, Integer.parseInt(psMinutes));
				l_PreparedStatement.setString(2, psUserId);
				if (mLog.isDebugEnabled())
					mLog.debug(strSql.toString());

				lResultSet = l_PreparedStatement.executeQuery();

				while (lResultSet.next()) {
					lRow = new Object[4];
					lRow[0] = lResultSet.getObject(1);
					lRow[1] = lResultSet.getObject(2);
					lRow[2] = lResultSet.getObject(3);
					lRow[3] = lResultSet.getObject(4);

					l_vWorkDetails.add(lRow);
				}
			}

			else if (psTaskId != null && psUserId == null) {
				// The task id "-1" means all tasks of the process. The query then also returns
				// TASKLABEL and TASKID, so each row has 6 elements.
				if (psTaskId.equals("-1")) {
					strSql.append("select WORKITEMID, MODIFYUSERID, STATUSCHANGEDATE, ITEMTYPELABEL, TASKLABEL,TASKID from ");
					strSql.append(getSchemaName()); // schema name
					strSql.append("V_WORKITEM_INSTANCE_INFO");
					strSql.append(" WHERE  processid = ? and status IN (");
					strSql.append(1).append(",").append(6)
							.append(") AND (to_date('");
					strSql.append(sDate).append("','").append("yyyymmdd hh24:mi:ss");
					strSql.append("') - STATUSCHANGEDATE)*24*60 > ? order by workitemid");

					if (mLog.isDebugEnabled())
						mLog.debug(strSql.toString());

					l_PreparedStatement = this.getConnection().prepareStatement(strSql.toString());
					l_PreparedStatement.setInt(1, Integer.parseInt(pProcessId));
					l_PreparedStatement.setInt(2, Integer.parseInt(psMinutes));

					lResultSet = l_PreparedStatement.executeQuery();

					while (lResultSet.next()) {
						lRow = new Object[6];
						lRow[0] = lResultSet.getObject(1);
						lRow[1] = lResultSet.getObject(2);
						lRow[2] = lResultSet.getObject(3);
						lRow[3] = lResultSet.getObject(4);
						lRow[4] = lResultSet.getObject(5);
						lRow[5] = lResultSet.getObject(6);

						l_vWorkDetails.add(lRow);
					}
				} else {
					strSql.append("select WORKITEMID, MODIFYUSERID, STATUSCHANGEDATE, ITEMTYPELABEL  from ");
					strSql.append(getSchemaName()); // schema name
					strSql.append("V_WORKITEM_INSTANCE_INFO");
					strSql.append(" WHERE  processid = ? and status IN (");
					strSql.append(1).append(",").append(6)
							.append(") AND (to_date('");
					strSql.append(sDate);
					strSql.append("','");
					strSql.append("yyyymmdd hh24:mi:ss");
					strSql.append("') - STATUSCHANGEDATE)*24*60 > ? and TASKID = ? order by WORKITEMID");

					l_PreparedStatement = this.getConnection().prepareStatement(strSql.toString());
					l_PreparedStatement.setInt(1, Integer.parseInt(pProcessId));
					l_PreparedStatement.setInt(2, Integer.parseInt(psMinutes));
					l_PreparedStatement.setInt(3, Integer.parseInt(psTaskId));

					if (mLog.isDebugEnabled())
						mLog.debug(strSql.toString());

					lResultSet = l_PreparedStatement.executeQuery();

					while (lResultSet.next()) {
						lRow = new Object[4];
						lRow[0] = lResultSet.getObject(1);
						lRow[1] = lResultSet.getObject(2);
						lRow[2] = lResultSet.getObject(3);
						lRow[3] = lResultSet.getObject(4);

						l_vWorkDetails.add(lRow);
					}
				}
			}

			else if (psTaskId != null && psUserId != null) {
				if (psTaskId.equals("-1")) {
					strSql.append("select WORKITEMID, MODIFYUSERID, STATUSCHANGEDATE, ITEMTYPELABEL, TASKLABEL,TASKID from ");
					strSql.append(getSchemaName()); // schema name
					strSql.append("V_WORKITEM_INSTANCE_INFO ");
					strSql.append(" WHERE  processid = ? and status IN (");
					strSql.append(1).append(",").append(6)
							.append(") AND (to_date('");
					strSql.append(sDate);
					strSql.append("','");
					strSql.append("yyyymmdd hh24:mi:ss");
					strSql.append("') " + " - STATUSCHANGEDATE)*24*60 > ? and MODIFYUSERID = ? order by workitemid");

					l_PreparedStatement = this.getConnection().prepareStatement(strSql.toString());
					l_PreparedStatement.setInt(1, Integer.parseInt(pProcessId));
					l_PreparedStatement.setInt(2, Integer.parseInt(psMinutes));
					l_PreparedStatement.setString(3, psUserId);

					if (mLog.isDebugEnabled())
						mLog.debug(strSql.toString());

					lResultSet = l_PreparedStatement.executeQuery();
					while (lResultSet.next()) {
						lRow = new Object[6];
						lRow[0] = lResultSet.getObject(1);
						lRow[1] = lResultSet.getObject(2);
						lRow[2] = lResultSet.getObject(3);
						lRow[3] = lResultSet.getObject(4);
						lRow[4] = lResultSet.getObject(5);
						lRow[5] = lResultSet.getObject(6);

						l_vWorkDetails.add(lRow);
					}
				} else {
					strSql.append("select WORKITEMID, MODIFYUSERID, STATUSCHANGEDATE, ITEMTYPELABEL from ");
					strSql.append(getSchemaName()); // schema name
					strSql.append("V_WORKITEM_INSTANCE_INFO");
					strSql.append(" WHERE processid = ? and status IN (");
					strSql.append(1).append(",").append(6)
							.append(") AND (to_date('");
					strSql.append(sDate);
					strSql.append("','");
					strSql.append("yyyymmdd hh24:mi:ss");
					strSql.append("') " + " - STATUSCHANGEDATE)*24*60 > ?"
							+ " and MODIFYUSERID = ? and TASKID = ? order by WORKITEMID");

					l_PreparedStatement = this.getConnection().prepareStatement(strSql.toString());
					l_PreparedStatement.setInt(1, Integer.parseInt(pProcessId));
					l_PreparedStatement.setInt(2, Integer.parseInt(psMinutes));
					l_PreparedStatement.setString(3, psUserId);
					l_PreparedStatement.setInt(4, Integer.parseInt(psTaskId));

					if (mLog.isDebugEnabled())
						mLog.debug(strSql.toString());

					lResultSet = l_PreparedStatement.executeQuery();

					while (lResultSet.next()) {
						lRow = new Object[4];
						lRow[0] = lResultSet.getObject(1);
						lRow[1] = lResultSet.getObject(2);
						lRow[2] = lResultSet.getObject(3);
						lRow[3] = lResultSet.getObject(4);

						l_vWorkDetails.add(lRow);
					}
				}
			}

			if (mLog.isDebugEnabled())
				mLog.debug("getWorkItem : no of workitem = " + l_vWorkDetails.size());

			if (mLog.isDebugEnabled())
				mLog.debug("leaving getWorkItem ");

			return l_vWorkDetails;

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getWorkItem :", se);
			// SQL failures map to OW-0043. Anything else, including a NumberFormatException from
			// the parseInt calls, maps to OW-99999.
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getWorkItem :", e);
			throw new OWFatalException("OW-99999");
		} finally {

			// Each close has its own try, so a failure closing the ResultSet still lets the
			// statement be closed.
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getWorkItem ERROR while closing the ResultSet", e);
			}

			try {
				if (l_PreparedStatement != null)
					l_PreparedStatement.close();

			} catch (Exception e) {
				mLog.fatal("getWorkItem ERROR while closing the Statement ", e);
			}

		}
	}

	/**
	 * Sets status to 0, with an UNLOCK audit record. psWIdList is comma separated. psTaskList "0"
	 * means whole work items. Otherwise it is a comma-separated list in step with the ids, so the
	 * i-th task belongs to the i-th id. A task list shorter than the id list throws, which maps to
	 * OW-99999.
	 */
	public final void updateWorkItemStatus(String psUserid, String psWIdList, String psMinutes, String psTaskList)
			throws OWFatalException {

		Statement stmt = null;
		int rowCount = 0;
		StringBuffer strSql = null;
		boolean error = false;
		Object[] lRow = null;
		Vector<String> idVector = new Vector<String>();
		Vector<String> taskVector = new Vector<String>();
		BigDecimal wId = new BigDecimal("0");
		Timestamp lTs = null;
		StringBuffer strSql1 = null;
		StringBuffer strSql2 = null;
		ResultSet lResultSet = null;

		PreparedStatement l_PrepareStatement = null;
		PreparedStatement l_PrepareStatement1 = null;
		PreparedStatement l_PrepareStatement2 = null;

		AuditTrail_Entity auditEntity = new AuditTrail_Entity();
		AuditTrail_Store auditStore = new AuditTrail_Store();
		auditStore.setSchemaName(getSchemaName());
		// The audit store shares this connection, so its inserts go to the same connection as the
		// updates here.
		auditStore.setConnection(this.mConn);

		try {
			if (mLog.isDebugEnabled())
				mLog.debug("updateWorkItemStatus psTaskList " + psTaskList + "psWIdList : " + psWIdList + "psMinutes "
						+ psMinutes);

			CalendarFactory lCalendarFactory = new CalendarFactory();

			lTs = lCalendarFactory.getCalendar().getDateTime(this.getConnection());
			String sDate = OWDateUtility.format(lTs);

			strSql = new StringBuffer();

			StringTokenizer stId = new StringTokenizer(psWIdList, ",");
			while (stId.hasMoreTokens()) {
				idVector.add(stId.nextToken());
			}
			// With an empty id list the IN () clause is empty and the SQL is invalid.
			if (psTaskList.equals("0")) {
				// one bind marker per work item id
				StringBuffer lIdMarks = new StringBuffer();
				for (int k = 0; k < idVector.size(); k++) {
					lIdMarks.append(k == 0 ? "?" : ",?");
				}
				// One statement covers all ids, and only rows whose USERDATE is older than
				// psMinutes change. So this branch needs psMinutes to be non-null and numeric.
				strSql.append("update " + getSchemaName() + "ow_workitem" + " set status = "
						+ 0 + " , USERID = ?"
						+ ", USERDATE = ? where workitemid " + "in (" + lIdMarks + ") and (to_date('" + sDate
						+ "','" + "yyyymmdd hh24:mi:ss" + "') " + "- USERDATE)*24*60 > ? ");

				if (mLog.isDebugEnabled())
					mLog.debug(strSql.toString());

				l_PrepareStatement = this.getConnection().prepareStatement(strSql.toString());
				int lIndex = 1;
				l_PrepareStatement.setString(lIndex++, psUserid);
				l_PrepareStatement.setTimestamp(lIndex++, lTs);
				for (int k = 0; k < idVector.size(); k++) {
					l_PrepareStatement.setString(lIndex++, idVector.elementAt(k));
				}
				// The last marker comes after the user, the date, and every id. For example, 3 ids
				// make it marker 6.
				l_PrepareStatement.setInt(lIndex, Integer.parseInt(psMinutes));

				rowCount = l_PrepareStatement.executeUpdate();
				if (mLog.isDebugEnabled())
					mLog.debug("Resultset in updateWorkItemStatus :" + rowCount);
				// An audit row is written for every id given, even one the age filter skipped.
				// rowCount is only logged.
				for (int j = 0; j < idVector.size(); j++) {
					wId = new BigDecimal(idVector.elementAt(j).toString());
					auditEntity.initialize();
					auditEntity.setWorkitemid(wId);
					auditEntity.setInitialItemStatus(1);
					auditEntity.setNewItemStatus(0);
					auditEntity.setUseraction("UNLOCK");
					auditEntity.setUserId(psUserid);
					auditStore.insert(auditEntity);
					if (mLog.isDebugEnabled())
						mLog.debug(j + "th record inserted");
				}
			} else {
				// These two statements have no schema prefix, unlike the instance update.
				strSql1 = new StringBuffer();
				strSql1.append("select workitemid from ow_workitem_instance where workitemid "
						+ "= ? and status =1 ");
				strSql2 = new StringBuffer();
				strSql2.append("update ow_workitem set status = " + 0
						+ " , USERID = ?, USERDATE = ? where workitemid = ? ");
				StringTokenizer stTaskId = new StringTokenizer(psTaskList, ",");
				while (stTaskId.hasMoreTokens()) {
					taskVector.add(stTaskId.nextToken());
				}
				String taskId = "0";
				strSql.append("update " + getSchemaName()
						+ "ow_workitem_instance set status = 0 , USERID = ?"
						+ " ,USERDATE = ? where workitemid = ? and taskid = ? ");
				// In this branch psMinutes may be null. The age condition and its marker 5 are
				// then left out, and the task is unlocked whatever its age.
				if (psMinutes != null)
					strSql.append(" and (to_date('" + sDate + "','" + "yyyymmdd hh24:mi:ss" + "') "
							+ "- USERDATE)*24*60 > ? ");

				if (mLog.isDebugEnabled())
					mLog.debug(strSql.toString());

				l_PrepareStatement = this.getConnection().prepareStatement(strSql.toString());
				l_PrepareStatement1 = this.getConnection().prepareStatement(strSql1.toString());
				l_PrepareStatement2 = this.getConnection().prepareStatement(strSql2.toString());
				for (int i = 0; i < idVector.size(); i++) {
					wId = new BigDecimal(idVector.elementAt(i).toString());
					taskId = taskVector.elementAt(i).toString();
					l_PrepareStatement.setString(1, psUserid);
					l_PrepareStatement.setTimestamp(2, lTs);
					l_PrepareStatement.setString(3, wId.toString());
					l_PrepareStatement.setInt(4, Integer.parseInt(taskId));
					if (psMinutes != null)
						l_PrepareStatement.setInt(5, Integer.parseInt(psMinutes));

					if (mLog.isDebugEnabled())
						mLog.debug("Wid :" + wId.toString());
					if (mLog.isDebugEnabled())
						mLog.debug("taskid :" + Integer.parseInt(taskId));
					if (psMinutes != null && mLog.isDebugEnabled())
						mLog.debug("PSmts :" + Integer.parseInt(psMinutes));

					rowCount = l_PrepareStatement.executeUpdate();

					if (mLog.isDebugEnabled())
						mLog.debug("ResulTset " + rowCount);

					// Audit and parent checks run only when this task instance was really
					// unlocked.
					if (rowCount != 0) {
						auditEntity.initialize();
						auditEntity.setWorkitemid(wId);
						auditEntity.setTaskid(Integer.parseInt(taskId));
						auditEntity.setInitialItemStatus(1);
						auditEntity.setNewItemStatus(0);
						auditEntity.setUseraction("UNLOCK");
						auditEntity.setUserId(psUserid);
						auditStore.insert(auditEntity);
						if (mLog.isDebugEnabled())
							mLog.debug(i + "th record inserted");
						// If any instance of this work item still has status 1, the work item
						// itself stays locked. Only when none remain is ow_workitem set to status
						// 0.
						l_PrepareStatement1.setString(1, wId.toString());
						lResultSet = l_PrepareStatement1.executeQuery();
						if (lResultSet.next()) {
							// The ResultSet is closed and nulled on each iteration, so the finally
							// block does not close one left from an earlier loop.
							lResultSet.close();
							lResultSet = null;
						}

						else {
							if (lResultSet != null) {
								lResultSet.close();
								lResultSet = null;
							}
							l_PrepareStatement2.setString(1, psUserid);
							l_PrepareStatement2.setTimestamp(2, lTs);
							l_PrepareStatement2.setString(3, wId.toString());
							rowCount = l_PrepareStatement2.executeUpdate();
							if (mLog.isDebugEnabled())
								mLog.debug("wid updated " + rowCount);
						}
					}
				}
			}
		} catch (OWFatalException OWE) {
			throw OWE;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in updateWorkItemStatus :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in updateWorkItemStatus :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getWorkItem ERROR while closing the Statement ", e);
			}
			try {
				if (l_PrepareStatement != null)
					l_PrepareStatement.close();
			} catch (Exception e) {
				mLog.fatal("updateWorkItemStatus ERROR while closing the Statement ", e);
			}
			try {
				if (l_PrepareStatement1 != null)
					l_PrepareStatement1.close();
			} catch (Exception e) {
				mLog.fatal("updateWorkItemStatus ERROR while closing the Statement 1", e);
			}
			try {
				if (l_PrepareStatement2 != null)
					l_PrepareStatement2.close();
			} catch (Exception e) {
				mLog.fatal("updateWorkItemStatus ERROR while closing the Statement 2", e);
			}
		}
	}
}
