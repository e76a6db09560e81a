package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.entity.EmailData;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class OW_Escalation_Store extends Base_Store implements IStore {
	private static WFLogger mLog = WFLogger.getInstance(OW_Escalation_Store.class.getName());

	/**
	 * The shown code only reads these fields. Each starts at zero, so the delete methods match on
	 * zero unless the fields are set elsewhere.
	 */
	private BigDecimal mWId = new BigDecimal(0);
	private int mTaskId = 0;
	private int mQueueId = 0;
	private int mItemtypeId = 0;
	private int mEscLevel = 0;

	/**
	 * Pushes TIMETOSEND forward by pInterval minutes for each listed work item under one task,
	 * queue, item type and escalation. Each list element must be a BigDecimal.
	 */
	public final void updateTimetoSend(ArrayList pWorkitemList, int pTaskid, int pQueueid, int pItemtypeid, int pEscId,
			int pInterval) throws OWFatalException {
		StringBuffer lSql = new StringBuffer();
		PreparedStatement localPrepareStatement = null;
		float lfInterval = 0;
		int lSize = 0;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside updateTimetoSend");
			}
			// Minutes become a fraction of a day because adding a number to a date column adds
			// days, e.g. 90 minutes gives 0.0625 (90 / 1440). The result is written into the SQL
			// text as a float, not bound as a parameter.
			lfInterval = (float) pInterval / 1440;
			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder().append("Interval= ").append(pInterval).append(" min , == ")
						.append(lfInterval).append(" Day").toString());
			}
			// Clearing processingdate makes the row eligible for getEmailData again, which only
			// picks rows whose processingdate is null.
			lSql.append(new StringBuilder().append("UPDATE OW_EMAIL_INFO ").append(" SET TIMETOSEND = TIMETOSEND + ")
					.append(lfInterval).append(", processingdate = null ").toString());
			lSql.append("   WHERE WORKITEMID= ? AND TASKID= ? AND QUEUEID= ? AND ITEMTYPEID = ? AND ESCALATIONID= ? ");
			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder().append("query= ").append(lSql.toString()).toString());
			}
			localPrepareStatement = getConnection().prepareStatement(lSql.toString());
			if (pWorkitemList != null)
				lSize = pWorkitemList.size();
			// One batch entry per work item. A null or empty list adds nothing, and nothing is
			// executed.
			for (int i = 0; i < lSize; i++) {
				localPrepareStatement.setBigDecimal(1, (BigDecimal) pWorkitemList.get(i));
				localPrepareStatement.setInt(2, pTaskid);
				localPrepareStatement.setInt(3, pQueueid);
				localPrepareStatement.setInt(4, pItemtypeid);
				localPrepareStatement.setInt(5, pEscId);
				localPrepareStatement.addBatch();
			}
			// executeBatch is skipped when no entries were added.
			if (lSize > 0)
				localPrepareStatement.executeBatch();
			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving updateTimetoSend");
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException in updateTimetoSend : ", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Exception in updateTimetoSend : ", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (localPrepareStatement != null) {
					DBResourceUtil.closeResource(localPrepareStatement);
				}
			} catch (Exception e) {
				mLog.fatal("updateTimetoSend ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Deletes pending email rows for the work item held in the fields. pEscType chooses how far
	 * the match narrows: 0 by task, 1 by task and queue, 2 by task and item type, 3 by all three,
	 * 4 by all three plus escalation level. Any other value matches on the work item alone. Rows
	 * whose escalation has onaction = 1 are always kept.
	 */
	public final void deleteEmailInfo(int pEscType) throws OWFatalException {
		StringBuffer lSql = new StringBuffer();
		PreparedStatement localPrepareStatement = null;
		try {
			lSql.append("DELETE FROM OW_EMAIL_INFO WHERE WORKITEMID= ?");
			if (pEscType == 0) {
				lSql.append(" AND TASKID= ?");
			}
			if (pEscType == 1) {
				lSql.append(" AND TASKID= ? AND QUEUEID= ?");
			}
			if (pEscType == 2) {
				lSql.append(" AND TASKID= ? AND ITEMTYPEID= ?");
			}
			if (pEscType == 3) {
				lSql.append(" AND TASKID= ? AND QUEUEID= ? AND ITEMTYPEID= ?");
			}
			if (pEscType == 4) {
				lSql.append(" AND TASKID= ? AND QUEUEID= ? AND ITEMTYPEID= ? AND ESCALATIONLEVEL=? ");
			}
			lSql.append(" AND escalationid NOT IN (");
			lSql.append(" SELECT escalationid from OW_ESCALATIONS where onaction = 1 )");
			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder().append("deleteEmailInfo= ").append(lSql.toString()).toString());
			}
			localPrepareStatement = getConnection().prepareStatement(lSql.toString());
			// Parameter positions must follow the order the conditions were appended above, so
			// each pEscType branch here mirrors its SQL branch.
			localPrepareStatement.setString(1, mWId.toString());
			if (pEscType == 0)
				localPrepareStatement.setInt(2, mTaskId);
			if (pEscType == 1) {
				localPrepareStatement.setInt(2, mTaskId);
				localPrepareStatement.setInt(3, mQueueId);
			}
			if (pEscType == 2) {
				localPrepareStatement.setInt(2, mTaskId);
				localPrepareStatement.setInt(3, mItemtypeId);
			}
			if (pEscType == 3) {
				localPrepareStatement.setInt(2, mTaskId);
				localPrepareStatement.setInt(3, mQueueId);
				localPrepareStatement.setInt(4, mItemtypeId);
			}
			if (pEscType == 4) {
				localPrepareStatement.setInt(2, mTaskId);
				localPrepareStatement.setInt(3, mQueueId);
				localPrepareStatement.setInt(4, mItemtypeId);
				localPrepareStatement.setInt(5, mEscLevel);
			}
			int i = localPrepareStatement.executeUpdate();

			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder().append("Deleted= ").append(i).append(" records").toString());
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in deleteEmailInfo :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in deleteEmailInfo :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (localPrepareStatement != null) {
					DBResourceUtil.closeResource(localPrepareStatement);
				}
			} catch (Exception e) {
				mLog.fatal("deleteEmailInfo ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Deletes the email rows for pWorkItemId that match the task, queue, item type and escalation
	 * level held in the fields. Unlike deleteEmailInfo, there is no onaction exclusion. A null
	 * pWorkItemId fails at toString and is reported as OW-99999.
	 */
	public final void deleteSLAEscalationInfo(BigDecimal pWorkItemId) throws OWFatalException {
		StringBuffer lSql = new StringBuffer();
		PreparedStatement localPrepareStatement = null;
		try {
			lSql.append(
					"DELETE FROM OW_EMAIL_INFO WHERE WORKITEMID= ? and  Taskid=? and queueid=? and ITEMTYPEID=? and  ESCALATIONLEVEL=?");
			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder().append("deleteEmailInfo= ").append(lSql.toString()).toString());
			}
			localPrepareStatement = getConnection().prepareStatement(lSql.toString());
			localPrepareStatement.setString(1, pWorkItemId.toString());
			localPrepareStatement.setInt(2, mTaskId);
			localPrepareStatement.setInt(3, mQueueId);
			localPrepareStatement.setInt(4, mItemtypeId);
			localPrepareStatement.setInt(5, mEscLevel);
			int i = localPrepareStatement.executeUpdate();
			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder().append("Deleted= ").append(i).append(" records").toString());
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in deleteSLAEscalationInfo :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in deleteSLAEscalationInfo :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (localPrepareStatement != null) {
					localPrepareStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("deleteEmailInfo ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Fetches the due, unlocked, not-yet-processed email rows, locks them with FOR UPDATE NOWAIT,
	 * and stamps each with the same processingdate so a later call skips them. If another session
	 * holds the rows, it tries up to three times with 500 ms between tries. If all three are busy,
	 * the loop ends and the method returns null, because the list is created only after the query
	 * succeeds.
	 */
	public final ArrayList getEmailData(int pAppId, int pEmailBatchSize) throws OWFatalException {
		StringBuffer lSql = null;
		PreparedStatement localPrepareStatement = null;
		ResultSet lRs = null;
		StringBuffer lSqlUpdt = null;
		PreparedStatement localPrepareStatementUpdt = null;
		java.sql.Timestamp lCurDate = null;
		ArrayList lEmailDataArrayList = null;
		String strCurDate = null;
		try {
			CalendarFactory lCalendarFactory = new CalendarFactory();
			// A failure here is only logged, so lCurDate can stay null and still be bound into
			// both statements below.
			lCurDate = lCalendarFactory.getCalendar().getDateTime(getConnection());
			// Round trip through the format drops the sub-second part of the current time
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yy h:mm:ss a");
			strCurDate = dateFormat.format(lCurDate);
			lCurDate = new java.sql.Timestamp(dateFormat.parse(strCurDate).getTime());

		} catch (Exception e) {
			mLog.fatal("getEmailData: Error getting DateTime", e);
		}

		int retryCount = 0;
		if (mLog.isDebugEnabled()) {
			mLog.debug(new StringBuilder().append("retryCount = ").append(retryCount).toString());
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug(new StringBuilder().append("OWConstants.RESOURCE_BUSY_TRIES = ").append(3).toString());
		}

		// Only the lock error leads to another pass. Any other failure throws, and success returns
		// from inside the loop.
		while (retryCount < 3) {
			try {
				if (mLog.isDebugEnabled()) {
					mLog.debug("OW_Escalation_Store : getEmailData");
				}
				lSqlUpdt = new StringBuffer();
				lSql = new StringBuffer();
				if (mLog.isDebugEnabled()) {
					mLog.debug(new StringBuilder().append("OWConstants.UNITED = ").append("UNITED").toString());
				}
				if (mLog.isDebugEnabled()) {
					mLog.debug(
							new StringBuilder().append("PropertiesReader.getProperty(OWConstants.INSTALLATION_TYPE) = ")
									.append(PropertiesReader.getProperty("INSTALLATION_TYPE")).toString());
				}
				lSql.append(" SELECT A.WORKITEMID AS WORKITEMID, A.TASKID AS TASKID, ");
				lSql.append("A.QUEUEID AS QUEUEID, A.ITEMTYPEID AS ITEMTYPEID, ");
				lSql.append(" B.ONACTION AS ESC_ACTION, A.TIMETOSEND AS TIMETOSEND, ");
				lSql.append("A.INTERVAL AS INTERVAL, ");
				lSql.append(
						"B.TOUSERS AS TOUSERS, B.CC AS CC, B.BCC AS BCC, B.ADDRESS AS ADDRESS, B.SUBJECT AS SUBJECT, ");
				lSql.append("B.MESSAGEBODY AS MESSAGEBODY, A.ESCALATIONID AS ESCALATIONID, ");
				lSql.append("B.MESSAGEFORMATID, B.IMPLEMENTATIONCLASS , B.ADDITIONALPARAMETERS, ");
				lSql.append(" B.GROUPEMAIL, C.SOURCECODE, c.workitempriority, a.slaid, a.escalationlevel ");
				// The left outer join keeps email rows that have no escalation row. Their B
				// columns come back null, which getInt reads as 0.
				lSql.append(" FROM OW_EMAIL_INFO A left outer join OW_ESCALATIONS B ");
				lSql.append(" on a.escalationid=b.escalationid inner join ow_workitem_instance C ");
				lSql.append(" on a.workitemid=c.workitemid");
				lSql.append(
						" where (a.status is null or a.status<>?) and a.processingdate is null and A.TIMETOSEND<=? order by a.timetosend for update nowait ");
				if (mLog.isDebugEnabled()) {
					mLog.debug(new StringBuilder().append("lSql = ").append(lSql.toString()).toString());
				}
				localPrepareStatement = getConnection().prepareStatement(lSql.toString());
				// A batch size of 0 means no row limit.
				if (pEmailBatchSize != 0) {
					localPrepareStatement.setMaxRows(pEmailBatchSize);
				}
				localPrepareStatement.setInt(1, 1);

				localPrepareStatement.setTimestamp(2, lCurDate);
				lSqlUpdt.append(" UPDATE OW_EMAIL_INFO SET PROCESSINGDATE = ? ");
				lSqlUpdt.append(" WHERE ");
				lSqlUpdt.append(" Workitemid = ? ");
				lSqlUpdt.append(" AND TASKID = ? ");
				lSqlUpdt.append(" AND QUEUEID = ? ");
				lSqlUpdt.append(" AND ITEMTYPEID = ? ");
				lSqlUpdt.append(" AND ESCALATIONID = ? ");
				lSqlUpdt.append(" AND INTERVAL = ? ");
				lSqlUpdt.append(" AND ESCALATIONLEVEL = ? ");
				lSqlUpdt.append(" AND SLAID = ? ");
				localPrepareStatementUpdt = getConnection().prepareStatement(lSqlUpdt.toString());
				lRs = localPrepareStatement.executeQuery();
				EmailData lEmailData = null;
				BigDecimal lWorkitemid = null;
				String lToUsers = null;
				String lCc = null;
				String lBcc = null;
				String lAddress = null;
				String lSubject = null;
				String lBody = null;
				String lSourceCode = null;
				int lEscAction = 0;
				int lMsgFormatId = 0;
				int lGroupEmail = 0;
				String lImplementationClass = null;
				int lTaskId = 0;
				int lQueueId = 0;
				int lItemtypeId = 0;
				int lInterval = 0;
				int lEscId = 0;
				int lEscLevel = 0;
				int lSLAID = 0;
				int lPriority = 0;
				boolean toExecuteBatch = false;
				Timestamp lTimestamp = null;
				String lAdditionalParameters = null;
				lEmailDataArrayList = new ArrayList();
				// The column indexes below follow the SELECT list order, so changing the SELECT
				// means renumbering these reads.
				while (lRs.next()) {
					lEmailData = new EmailData();
					lWorkitemid = lRs.getBigDecimal(1);
					lEmailData.setWorkitemId(lWorkitemid);
					lTaskId = lRs.getInt(2);
					lEmailData.setTaskId(lTaskId);
					lQueueId = lRs.getInt(3);
					lEmailData.setQueueId(lQueueId);
					lItemtypeId = lRs.getInt(4);
					lEmailData.setItemtypeId(lItemtypeId);
					lEscAction = lRs.getInt(5);
					lEmailData.setEscAction(lEscAction);

					lTimestamp = lRs.getTimestamp(6);
					mLog.debug(new StringBuilder().append(" lTimestamp = ").append(lTimestamp).toString());
					lEmailData.setTimeToSend(lTimestamp);
					lInterval = lRs.getInt(7);
					lEmailData.setInterval(lInterval);

					lToUsers = lRs.getString(8);
					lEmailData.setToUsers(lToUsers);
					lCc = lRs.getString(9);
					lEmailData.setCc(lCc);
					lBcc = lRs.getString(10);
					lEmailData.setBcc(lBcc);
					lAddress = lRs.getString(11);
					lEmailData.setAddress(lAddress);
					lSubject = lRs.getString(12);
					lEmailData.setSubject(lSubject);
					lBody = lRs.getString(13);
					lEmailData.setBody(lBody);
					lEscId = lRs.getInt(14);
					lEmailData.setEscalationId(lEscId);
					lMsgFormatId = lRs.getInt(15);
					lEmailData.setMessageFormatId(lMsgFormatId);
					lImplementationClass = lRs.getString(16);
					lEmailData.setImplementationClass(lImplementationClass);
					lAdditionalParameters = lRs.getString(17);
					lEmailData.setAdditionalParameters(lAdditionalParameters);
					lEmailData.setApplicationId(pAppId);

					lGroupEmail = lRs.getInt(18);
					lEmailData.setGroupEmail(lGroupEmail);
					lSourceCode = lRs.getString(19);
					lEmailData.setSourceCode(lSourceCode);

					lPriority = lRs.getInt(20);
					lEmailData.setPriority(lPriority);

					lSLAID = lRs.getInt(21);
					lEmailData.setSLAId(lSLAID);
					lEscLevel = lRs.getInt(22);
					lEmailData.setEscLevel(lEscLevel);
					lEmailDataArrayList.add(lEmailData);
					// The WHERE clause repeats every key column read from the row so that only
					// this fetched row is stamped. All rows share the one lCurDate.
					localPrepareStatementUpdt.setTimestamp(1, lCurDate);
					// The work item id is bound as its string form.
					localPrepareStatementUpdt.setString(2, lWorkitemid.toString());
					localPrepareStatementUpdt.setInt(3, lTaskId);
					localPrepareStatementUpdt.setInt(4, lQueueId);
					localPrepareStatementUpdt.setInt(5, lItemtypeId);
					localPrepareStatementUpdt.setInt(6, lEscId);
					localPrepareStatementUpdt.setInt(7, lInterval);
					localPrepareStatementUpdt.setInt(8, lEscLevel);
					localPrepareStatementUpdt.setInt(9, lSLAID);
					localPrepareStatementUpdt.addBatch();
					toExecuteBatch = true;
				}
				if (mLog.isDebugEnabled()) {
					mLog.debug(new StringBuilder().append("toExecuteBatch= ").append(toExecuteBatch).toString());
				}
				// The batch runs only when at least one row was read, so an empty result updates
				// nothing and returns an empty list.
				if (toExecuteBatch)
					localPrepareStatementUpdt.executeBatch();
				mLog.debug(new StringBuilder().append("lEmailDataVector ").append(lEmailDataArrayList).toString());
				return lEmailDataArrayList;
			} catch (SQLException se) {
				mLog.fatal(new StringBuilder().append("SQLException in getEmailData ").append(se).toString());
				// Error 54: the rows are locked by another session (resource busy), so try again
				if (se.getErrorCode() == 54) {
					retryCount++;
					if (retryCount < 3)
						try {
							Thread.sleep(500L);
						} catch (Exception e) {
							mLog.fatal("getEmailData: sleep interupted", e);
						}
				} else {
					mLog.fatal("SQL error in getEmailData ", se);
					throw new OWFatalException("WF-10002");
				}
			} catch (Exception e) {
				mLog.fatal("Error in OW_Escalation_Store:getEmailData ", e);
				throw new OWFatalException("OW-99999");
			} finally {
				try {
					if (lRs != null) {
						lRs.close();
					}
				} catch (Exception e) {
					mLog.fatal("OW_Escalation_Store:getEmailData ERROR while closing the ResultSet", e);
				}
				try {
					if (localPrepareStatement != null) {
						localPrepareStatement.close();
					}
					if (localPrepareStatementUpdt != null) {
						localPrepareStatementUpdt.close();
					}
				} catch (Exception e) {
					mLog.fatal("OW_Escalation_Store:getEmailData ERROR while closing the Statement ", e);
				}
			}
		}
		return lEmailDataArrayList;
	}

	/**
	 * Lists email rows with status 1 whose process has STATE 0, joined to their labels. Inner
	 * joins drop any row lacking a matching escalation, item type, task, queue or process.
	 */
	public final ArrayList getFailedEscalationItems(int pProcessId, int pTaskId) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		ArrayList list = new ArrayList();
		Object lRow[] = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside getFailedEscalationItems");
			}
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append(" SELECT A.WORKITEMID ,F.ProcessLabel, D.TASKlabel ,");
			// NVL returns a single space instead of null for these labels.
			lSqlQuery.append(" NVL(E.QUEUElabel,' ') As QUEUElabel, ");
			lSqlQuery.append(" C.ITEMTYPElabel, B.ONACTION, A.TIMETOSEND , ");
			lSqlQuery.append(" B.MESSAGEFORMATID As Type, ");
			lSqlQuery.append("NVL(B.IMPLEMENTATIONCLASS, ' ') As IMPLEMENTATIONCLASS, A.ESCALATIONID ");
			lSqlQuery.append(" ,D.Taskid, E.Queueid, C.Itemtypeid ");
			lSqlQuery.append(" FROM OW_EMAIL_INFO A, OW_ESCALATIONS B, ");
			lSqlQuery.append(" OW_ITEMTYPE C, OW_TASK D, OW_QUEUE E, OW_PROCESS F ");
			lSqlQuery.append(" WHERE  A.ESCALATIONID = B.ESCALATIONID ");
			lSqlQuery.append(" AND A.ITEMTYPEID = C.ITEMTYPEID AND A.Taskid = D.TaskId ");
			lSqlQuery.append(" And A.QueueId = E.QueueId AND B.ProcessId = F.ProcessId ");
			lSqlQuery.append(" AND F.STATE = 0 AND A.STATUS = ? ");

			// The task filter applies only together with a process filter, so pTaskId is ignored
			// when pProcessId is 0.
			if (pProcessId != 0)
				lSqlQuery.append(" AND B.ProcessId = ? ");
			if ((pProcessId != 0) && (pTaskId != 0))
				lSqlQuery.append(" AND A.TaskId = ? ");
			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder().append("Query= ").append(lSqlQuery.toString()).toString());
			}
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, 1);
			// Bind positions follow the filters added above: status is 1, process is 2, and task
			// is 3 only when both filters are present.
			if (pProcessId != 0)
				lPreparedStatement.setInt(2, pProcessId);
			if ((pProcessId != 0) && (pTaskId != 0))
				lPreparedStatement.setInt(3, pTaskId);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				// Each row is a 13-element array: work item id, process, task, queue and item type
				// labels, on-action text, send time, type text, implementation class, escalation
				// id, task id, queue id and item type id.
				lRow = new Object[13];
				lRow[0] = lResultSet.getBigDecimal("WORKITEMID");
				lRow[1] = lResultSet.getString("ProcessLabel");
				lRow[2] = lResultSet.getString("TASKlabel");
				lRow[3] = lResultSet.getString("QUEUElabel");
				lRow[4] = lResultSet.getString("ITEMTYPElabel");
				lRow[5] = getOnActionStr(lResultSet.getInt("OnAction"));
				lRow[6] = lResultSet.getTimestamp("TIMETOSEND");
				lRow[7] = getEscTypeStr(lResultSet.getInt("Type"));
				lRow[8] = lResultSet.getString("IMPLEMENTATIONCLASS");
				lRow[9] = lResultSet.getString("ESCALATIONID");
				lRow[10] = lResultSet.getString("Taskid");
				lRow[11] = lResultSet.getString("Queueid");
				lRow[12] = lResultSet.getString("Itemtypeid");
				list.add(lRow);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder().append("Leaving getFailedEscalationItems, list size= ").append(list.size()).toString());
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getFailedEscalationItems: ", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getFailedEscalationItems :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getFailedEscalationItems ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getFailedEscalationItems  ERROR while closing the Statement ", e);
			}
		}
		return list;
	}

}
