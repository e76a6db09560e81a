package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class User_Store extends Base_Store implements IStore {
	private static WFLogger mLog = WFLogger.getInstance(User_Store.class
			.getName());

	/**
	 * Parses a signed "hours:minutes" offset into total minutes, so "+05:30" gives 330, "-05:30"
	 * gives -330 and "05:30" gives 330. The sign applies to both parts.
	 */
	private int stringToMinutes(String pstring) {
		int lTime_minutes = 0;
		String lString = pstring;
		String lStr = "";
		String lStr1 = "";
		String lStr2 = "";

		try {
			StringTokenizer lStrtkzer = new StringTokenizer(lString, ":");

			// Tokens are read in pairs and each pair overwrites the last, so only the final pair
			// of the string is used.
			while (lStrtkzer.hasMoreTokens()) {
				lStr1 = lStrtkzer.nextToken();
				lStr2 = lStrtkzer.nextToken();

			}

			// leading sign character of the hours part
			char chr = lStr1.charAt(0);
			// This drops the first character even when it is a digit; the unsigned branch below
			// therefore parses lStr1 whole rather than lStr.
			lStr = lStr1.substring(1, lStr1.length());
			if (chr == '-') {
				lTime_minutes = -(Integer.parseInt(lStr) * 60)
						- Integer.parseInt(lStr2);
				mLog.debug("lTime_minutes: - =" + lTime_minutes);
			}

			else if (chr == '+') {
				lTime_minutes = (Integer.parseInt(lStr) * 60)
						+ Integer.parseInt(lStr2);
				mLog.debug("lTime_minutes: + =" + lTime_minutes);
			}

			else {
				lTime_minutes = (Integer.parseInt(lStr1) * 60)
						+ Integer.parseInt(lStr2);
				mLog.debug("lTime_minutes =" + lTime_minutes);
			}

		} catch (NumberFormatException nfe) {
			mLog.fatal("NumberFormatException: ", nfe);
		}
		return lTime_minutes;
	}

	/**
	 * Copies the users returned by Profile_Store for a queue into a Vector. A null list gives an
	 * empty Vector.
	 */
	public final Vector getEntitledUsers(Hashtable pHashtable) throws Exception {

		if (mLog.isDebugEnabled() == true) {
			mLog.debug("Entering User_Store.getEntitledUsers ");
		}

		String ls_queue_id = null;
		String ls_user_id = null;
		Vector lvec_UserList = new Vector();

		try {

			Profile_Store lProfileStore = new Profile_Store();

			List lUserList = lProfileStore.getUserListForQueue(new Integer(
					ls_queue_id));

			if (lUserList != null) {

				int lNumUser = lUserList.size();

				for (int i = 0; i < lNumUser; i++) {

					lvec_UserList.add(lUserList.get(i));

				}
			}

		} catch (OWFatalException owf) {
			throw owf;
		} catch (Exception ex) {
			mLog.fatal("Error in getEntitledUsers :", ex);
			throw new OWFatalException("OW-99999");
		}

		if (mLog.isDebugEnabled() == true) {
			mLog.debug("Leaving User_Store.getEntitledUsers ");
		}
		return lvec_UserList;

	}

	/**
	 * Returns the ids of the queues under the given task that the user holds rights on through
	 * OW_USER_RIGHTS and OW_USER_ENTITLEMENT_MASTER. "taskid" and "userid" are mandatory.
	 */
	public final Vector getEntitledQueues(HashMap pData) throws OWException,
			OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Vector lQueue = new Vector();
		Integer lQEntitled = null;
		try {
			if (mLog.isDebugEnabled() == true) {
				mLog.debug("Entering getEntitledQueues()...");
			}
			Integer lTaskId = (Integer) pData.get("taskid");
			String lUser = (String) pData.get("userid");
			/*
			 * Data validations..... Check the mandatory values
			 */
			if (lTaskId == null) {
				throw new OWException("OW-1038");
			}

			if (lUser == null) {
				throw new OWException("OW-1040");
			}

			if (mLog.isDebugEnabled() == true) {
				mLog.debug("TaskId in getEntitledQueues is " + lTaskId);
			}
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT a.queueid FROM "
							+ mWFSchema
							+ "OW_USER_RIGHTS a,"
							+ mWFSchema
							+ "OW_QUEUE b,"
							+ mWFSchema
							+ "OW_USER_ENTITLEMENT_MASTER C");
			lSqlQuery
					.append(" WHERE a.queueid = b.queueid AND b.taskid = ? AND C.userid = ? AND A.recordid = C.recordid ");
			if (mLog.isDebugEnabled() == true) {
				mLog.debug("getEntitledQueues Query: " + lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lTaskId.intValue());// in query the
																// first ? set
																// to the
																// TaskId value
			lPreparedStatement.setString(2, lUser);// in query the second ? set
													// to the user id value
			lResultSet = lPreparedStatement.executeQuery();
			// One Integer is added per joined row. The query has no DISTINCT or ORDER BY, so the
			// same queue id can appear more than once and the order is not fixed.
			while (lResultSet.next() == true) {
				lQEntitled = new Integer(lResultSet.getInt(1));
				lQueue.add(lQEntitled);

			}
			if (mLog.isDebugEnabled() == true) {
				mLog.debug("Leaving getEntitledQueues .. Returning lQueue = "
						+ lQueue);
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getEntitledQueues :", se);
			throw new OWFatalException("WF-10002");
		} catch (OWException e) {
			mLog.fatal("Data Validation Error in getEntitledQueues :", e);
			throw e;
		} catch (Exception e) {
			mLog.fatal("Error in getEntitledQueues :", e);
			throw new OWFatalException("WF-10001");
		} finally {

			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getEntitledQueues ERROR while closing the ResultSet",
						e);
			}

			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getEntitledQueues  ERROR while closing the Statement ",
						e);
			}
		}

		return lQueue;
	}

	/**
	 * To retrieve the previous user of the task who has handled the object.
	 * 
	 * @param pData
	 *            HashMap containg the WorkItem Id,TaskId and QueueId
	 * @return String user id
	 */
	public final String getPreviousUser(HashMap pData) throws OWException,
			OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lUser = null;
		try {

			if (mLog.isDebugEnabled() == true) {
				mLog.debug("Entering getPreviousUser()...");
			}
			BigDecimal lWId = (BigDecimal) pData.get("workitemid");
			Integer lTaskId = (Integer) pData.get("taskid");
			Integer lQueueId = (Integer) pData.get("queueid");

			/*
			 * Data validations..... Check the mandatory values
			 */
			if (lWId == null) {
				throw new OWException("OW-1037");
			}
			if (lTaskId == null) {
				throw new OWException("OW-1038");
			}
			if (lQueueId == null) {
				throw new OWException("OW-1039");
			}
			StringBuffer lSqlQuery = null;

			if (mLog.isDebugEnabled() == true) {
				mLog.debug("Workitem id, TaskId, Queueid in getPreviousUser are "
						+ lWId + ":" + lTaskId + ":" + lQueueId);
			}

			// A non-zero queue id narrows the OW_MOVE lookup to that source queue. Otherwise the
			// lookup falls back to any queue of the task. When both ids are 0, OW_MOVE is skipped
			// and only the audit table is searched.
			if (lQueueId.intValue() != 0) {
				if (mLog.isDebugEnabled() == true) {
					mLog.debug(" QueueId is not equal to zero so...");
				}
				lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT Userid FROM OW_MOVE ");
				lSqlQuery
						.append(" WHERE  WorkItemid = ? AND SourceQueueid = ? ORDER BY USERDATE DESC");

				if (mLog.isDebugEnabled() == true) {
					mLog.debug("The Query is " + lSqlQuery.toString());
				}

				lPreparedStatement = mConn
						.prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setString(1, lWId.toString());// in query the
																	// first ?
																	// set to
																	// the
																	// Workitemid
																	// value
				lPreparedStatement.setInt(2, lQueueId.intValue());// in query
																	// the second
																	// ? set to
																	// the
																	// QueueId
																	// value
				lResultSet = lPreparedStatement.executeQuery();

				// Because of the ORDER BY USERDATE DESC, only the first row is read, which is the
				// most recent mover.
				if (lResultSet.next() == true) {
					lUser = lResultSet.getString(1);
				}

			} else if (lTaskId.intValue() != 0) {

				if (mLog.isDebugEnabled() == true) {
					mLog.debug("Taskid is not equal to zero and queueid is zero...");
				}
				lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT a.userid FROM OW_MOVE a, OW_QUEUE b ");
				lSqlQuery
						.append(" WHERE a.sourcequeueid = b.queueid AND a.Workitemid = ? AND b.Taskid = ? ORDER BY a.USERDATE DESC");

				if (mLog.isDebugEnabled() == true) {
					mLog.debug("The Query is " + lSqlQuery.toString());
				}

				lPreparedStatement = mConn
						.prepareStatement(lSqlQuery.toString());

				// in query the first ? set to the Workitemid value
				lPreparedStatement.setString(1, lWId.toString());
				// in query the second ? set to the TaskId value
				lPreparedStatement.setInt(2, lTaskId.intValue());
				lResultSet = lPreparedStatement.executeQuery();

				if (lResultSet.next() == true) {

					lUser = lResultSet.getString(1);
				}

			}
			// The first statement is closed here because the variables are reassigned below, and
			// the finally block closes only the last statement.
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			// When no move was found, the audit table is searched. A queue id of 0 drops the
			// InitialQueueid filter, so the number of bound parameters must match the query text
			// chosen above.
			if (lUser == null) {
				lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT userid FROM OW_AUDIT_TABLE ");
				lSqlQuery.append(" WHERE workitemid = ? AND ");
				if (lQueueId.intValue() == 0) {
					lSqlQuery
							.append("InitialTaskid = ?  ORDER BY USERDATE DESC");
				} else {
					lSqlQuery
							.append("InitialTaskid = ? AND InitialQueueid = ? ORDER BY USERDATE DESC");
				}
				if (mLog.isDebugEnabled() == true) {
					mLog.debug("QUERY is " + lSqlQuery.toString());
				}
				lPreparedStatement = mConn
						.prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setString(1, lWId.toString());
				if (lQueueId.intValue() == 0) {
					// in query the second ? set to the TaskId value
					lPreparedStatement.setInt(2, lTaskId.intValue());
				} else {
					// in query the second ? set to the TaskId value and the
					// third to the QueueId value
					lPreparedStatement.setInt(2, lTaskId.intValue());
					lPreparedStatement.setInt(3, lQueueId.intValue());
				}
				lResultSet = lPreparedStatement.executeQuery();

				if (lResultSet.next() == true) {

					lUser = lResultSet.getString(1);
				}
			}
			if (mLog.isDebugEnabled() == true) {
				mLog.debug("leaving getPreviousUser() returning : lUser = "
						+ lUser);
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getPreviousUser :", se);
			throw new OWFatalException("WF-10002");
		} catch (OWException e) {
			mLog.fatal(" Data Validation Error in getPreviousUser :", e);
			throw e;
		} catch (Exception e) {
			mLog.fatal("Error in getPreviousUser :", e);
			throw new OWFatalException("WF-10001");
		} finally {

			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog
						.fatal("getPreviousUser ERROR while closing the ResultSet",
								e);
			}

			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog
						.fatal("getPreviousUser  ERROR while closing the Statement ",
								e);
			}
		}

		// Returns null when neither OW_MOVE nor OW_AUDIT_TABLE has a matching row.
		return lUser;
	}

	/**
	 * Finds the latest move into a queue of the given task and returns "lastuser", "lastqueue"
	 * (the source queue) and "laststage" (the task of that source queue). If there is no such
	 * move, the same keys are taken from OW_AUDIT_TABLE rows whose NEWTASKID is the task. An empty
	 * map means that neither table matched.
	 */
	public final HashMap getPreviousInstanceDetails(HashMap pData)
			throws OWException, OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		HashMap lInstance = new HashMap();
		String lLastUser = null;
		Integer lLastQueue = null;
		Integer lLastStage = null;

		try {
			if (mLog.isDebugEnabled() == true) {
				mLog.debug("Entering getPreviousInstanceDetails() ...");
			}
			BigDecimal lWId = (BigDecimal) pData.get("workitemid");
			Integer lTaskId = (Integer) pData.get("taskid");
			/*
			 * Data validations..... Check the mandatory values
			 */
			if (lWId == null) {
				throw new OWException("OW-1037");
			}
			if (lTaskId == null) {
				throw new OWException("OW-1038");
			}

			if (mLog.isDebugEnabled() == true) {
				mLog
						.debug(" Workitem id, TaskId in  getPreviousInstanceDetails are "
								+ lWId + ":" + lTaskId);
			}
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery
					.append("SELECT a.userid, a.sourcequeueid, c.taskid FROM OW_MOVE a, OW_QUEUE b, OW_QUEUE c ");
			lSqlQuery
					.append(" WHERE a.DESTQUEUEID = b.queueid AND a.SOURCEQUEUEID = c.queueid AND a.Workitemid = ? AND b.Taskid = ? ORDER BY a.USERDATE DESC");

			if (mLog.isDebugEnabled() == true) {
				mLog.debug("Query for getPreviousInstanceDetails().."
						+ lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());

			lPreparedStatement.setString(1, lWId.toString());// in query the
																// first ? set
																// to the
																// Workitemid
																// value.
			lPreparedStatement.setInt(2, lTaskId.intValue());// in query the
																// second ? set
																// to the
																// TaskId
																// value.
			lResultSet = lPreparedStatement.executeQuery();

			if (lResultSet.next() == true) {
				lLastUser = lResultSet.getString(1);
				// getInt returns 0 for a SQL NULL, so a missing queue or task is reported as 0
				// rather than null.
				lLastQueue = new Integer(lResultSet.getInt(2));
				lLastStage = new Integer(lResultSet.getInt(3));
				lInstance.put("lastuser", lLastUser);
				lInstance.put("lastqueue", lLastQueue);
				lInstance.put("laststage", lLastStage);
			} else {

				lSqlQuery = new StringBuffer();
				lSqlQuery
						.append("SELECT userid, InitialQueueId, InitialTaskid FROM OW_AUDIT_TABLE ");
				lSqlQuery
						.append(" WHERE workitemid = ? AND NEWTASKID = ? ORDER BY USERDATE DESC");

				if (mLog.isDebugEnabled() == true) {
					mLog.debug("getPreviousInstanceDetails() query is "
							+ lSqlQuery.toString());
				}

				// The first statement is closed before the variables are reused, so that it is not
				// left open.
				DBResourceUtil.closeResource(lResultSet);
				DBResourceUtil.closeResource(lPreparedStatement);

				lPreparedStatement = mConn
						.prepareStatement(lSqlQuery.toString());

				lPreparedStatement.setString(1, lWId.toString());// in query the
																	// first ?
																	// set to
																	// the
																	// Workitemid
																	// value.
				lPreparedStatement.setInt(2, lTaskId.intValue());// in query the
																	// second ?
																	// set to the
																	// TaskId
																	// value.

				lResultSet = lPreparedStatement.executeQuery();

				if (lResultSet.next() == true) {
					lLastUser = lResultSet.getString(1);
					lLastQueue = new Integer(lResultSet.getInt(2));
					lLastStage = new Integer(lResultSet.getInt(3));
					lInstance.put("lastuser", lLastUser);
					lInstance.put("lastqueue", lLastQueue);
					lInstance.put("laststage", lLastStage);
				} // End of lResultSet.next()
				DBResourceUtil.closeResource(lResultSet);
				DBResourceUtil.closeResource(lPreparedStatement);

			}

			if (mLog.isDebugEnabled() == true) {
				mLog
						.debug("Leaving getPreviousInstanceDetails() ... returning lInstance = "
								+ lInstance);
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getPreviousInstanceDetails :",
					se);
			throw new OWFatalException("WF-10002");
		} catch (OWException e) {
			mLog.fatal(" Data Validation Error in getPreviousInstanceDetails :",
					e);
			throw e;
		} catch (Exception e) {
			mLog.fatal("Error in getPreviousInstanceDetails :", e);
			throw new OWFatalException("WF-10001");
		} finally {

			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog
						.fatal(
								"getPreviousInstanceDetails ERROR while closing the ResultSet",
								e);
			}

			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog
						.fatal(
								"getPreviousInstanceDetails  ERROR while closing the Statement ",
								e);
			}
		}

		return lInstance;
	}

	/**
	 * Reads user attributes from the USER_INFO cache and goes to the database only when the cache
	 * has no row for this id. A null id raises OW-1040.
	 */
	public final HashMap getUserInfo(String pUserId) throws OWException,
			OWFatalException {

		if (mLog.isDebugEnabled() == true) {
			mLog.debug("Entering getUserInfo");
		}
		HashMap lUserInfo = null;
		try {
			// trim() never returns null, so this test rejects only a null id. A blank id is still
			// looked up.
			if (pUserId != null && pUserId.trim() != null) {
				CacheTableAccessor lCacheTableAccessor = new CacheTableAccessor();
				lUserInfo = (HashMap) lCacheTableAccessor.getRowFromCache(
						pUserId, "USER_INFO");
				if (mLog.isDebugEnabled() == true) {
					mLog.debug("lUserInfo =  " + lUserInfo);
				}
				if (lUserInfo == null) {
					// call to the getUserInfoFromDB() is made when the user
					// table is not yet loaded into the cache.
					lUserInfo = getUserInfoFromDB(mConn, pUserId);

				}
			} else {
				mLog.fatal("Userid is null");
				throw new OWException("OW-1040");

			}

		} catch (OWException e) {
			// only a missing user id is reported; other errors yield no info
			if (!e.getMessage().equals("OW-1040")) {
				return null;
			}
			mLog.fatal(" Data Validation Error in getUserInfo :" + e);
			throw e;
		} catch (Exception e) {
			mLog.fatal("Error in getUserInfo :", e);
			throw new OWFatalException("WF-10001");
		}
		return lUserInfo;
	}

	/**
	 * This method replaces the store's mConn with pConn, so later calls on this store use pConn.
	 * It returns null when the user has no row.
	 */
	public final HashMap getUserInfoFromDB(Connection pConn, String pUserId)
			throws OWException, OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		HashMap lUserInfo = null;

		try {

			mConn = pConn;
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT EMAIL, FAX, CONTACTNO, MOBILE, USER_TYPE, LOCATION_CODE, OVERRIDE_LOC ,USERNAME ,USERID,BRANCH_CODE,LOCATION_CODE,ENTITY_CODE,COUNTRY_CODE FROM "
							+ mWFSchema + "OW_USER_ATTRIBUTE");
			lSqlQuery.append(" WHERE UserId = ? ");

			if (mLog.isDebugEnabled() == true) {
				mLog.debug("pUserId = " + pUserId + " :: Query = "
						+ lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, pUserId);
			lResultSet = lPreparedStatement.executeQuery();

			if (lResultSet.next() == true) {
				lUserInfo = new HashMap();
				lUserInfo.put("email", lResultSet.getString(1));
				lUserInfo.put("fax", lResultSet.getString(2));
				// getInt turns a NULL column into 0, so contactno, mobile and usertype are never
				// null once a row exists.
				lUserInfo.put("contactno", new Integer(lResultSet.getInt(3)));
				lUserInfo.put("mobile", new Integer(lResultSet.getInt(4)));
				lUserInfo.put("usertype", new Integer(lResultSet.getInt(5)));
				// "location" and "LOCATION" both come from LOCATION_CODE, which is selected twice,
				// so the two keys always hold the same value.
				lUserInfo.put("location", lResultSet.getString(6));
				lUserInfo.put("overrideloc", lResultSet.getString(7));
				lUserInfo.put("User", lResultSet.getString(8));// Name
				lUserInfo.put("UserId", lResultSet.getString(9));// UserId
				lUserInfo.put("BRANCH", lResultSet.getString(10));// BRANCH
				lUserInfo.put("LOCATION", lResultSet.getString(11));// LOCATION
				lUserInfo.put("ENTITY", lResultSet.getString(12));// ENTITY
				lUserInfo.put("COUNTRY", lResultSet.getString(13));// COUNTRY
			}
			if (mLog.isDebugEnabled() == true) {
				mLog.debug("lUserInfo = " + lUserInfo);
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getUserInfo :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getUserInfo :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}

		return lUserInfo;
	}

}
