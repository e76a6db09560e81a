/*
 * Reads and writes the workflow's timing tables in Oracle. It claims unprocessed rows of
 * OW_AUDIT_INFO, OW_PROCESS_COMPLETED and OW_PROCESS_INTRODUCE by stamping PROCESSINGDATE under
 * FOR UPDATE NOWAIT, retrying on lock conflicts, and it maintains OW_SPT, OW_RUN and
 * OW_PROCESS_DAYCOUNTS. builtSPTCache loads configured durations from OW_SPT into a cache keyed by
 * process, task, queue and item type, and getSPTEntity reads them back, falling back to coarser
 * keys. Elapsed time is measured in minutes, hours or days, using plain clock arithmetic when the
 * calendar code is "0" and the working calendar otherwise, then compared with the configured
 * duration to give an actual value and a within flag. lbPopulate handles one claimed audit row
 * from start to finish: master data update, exit and entry notifications, location-group events,
 * SLA deadline, OW_CHANGE and OW_MOVE rows, and finally deletion of the audit row when AsyncMethod
 * is Database; none of these methods commits or rolls back.
 */
package com.ixleto.workflow.store;

import com.ixleto.iwapp.IwFieldData;
import com.ixleto.iwapp.ext.store.IMasterAPI;
import com.ixleto.iwapp.ext.store.MasterAPIFactory;
import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.bpf.objects.WFObject;
import com.ixleto.workflow.bpf.objects.WFStage;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.calendar.ICalendar;
import com.ixleto.workflow.components.Timer_InterfaceHome;
import com.ixleto.workflow.components.Timer_InterfaceRemote;
import com.ixleto.workflow.daemon.DaemonWFEntity;
import com.ixleto.workflow.entity.AuditInfo_Entity;
import com.ixleto.workflow.entity.Branch_Entity;
import com.ixleto.workflow.entity.EmailData;
import com.ixleto.workflow.entity.Entity_Entity;
import com.ixleto.workflow.entity.Notification_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.Queue_Entity;
import com.ixleto.workflow.entity.SlaDetail_Entity;
import com.ixleto.workflow.entity.Spt_Entity;
import com.ixleto.workflow.entity.Task_Entity;
import com.ixleto.workflow.entity.WFLocation_Entity;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.jms.AsyncFactory;
import com.ixleto.workflow.lg.store.LG_Service;
import com.ixleto.workflow.primaryKey.ProcessTaskQueueItem_PrimaryKey;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFCalendarUtility;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBHome;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

public final class SPT_Store extends Base_Store {
	private static WFLogger mLog = WFLogger.getInstance(SPT_Store.class.getName());

	private String mAsyncMethod = PropertiesReader.getProperty("AsyncMethod");

	/**
	 * Conversion factors keyed by "to" digit followed by "from" digit, where 0 is minutes, 1 is
	 * hours and 2 is days. Example: key "02" gives 1440, so 2 days become 2880 minutes. Keys
	 * converting to a larger unit map to 0, so such a conversion always yields 0.
	 */
	private static final Hashtable mTimeConversion;
	static {
		// Filled once when the class loads; convertTime only reads it afterwards, so every
		// instance shares the same six entries.
		mTimeConversion = new Hashtable();
		mTimeConversion.put("01", new Float(60)); // 0->min, 1->hrs, 2->days
		mTimeConversion.put("02", new Float(1440));
		mTimeConversion.put("12", new Float(24));
		mTimeConversion.put("21", new Float(0));
		mTimeConversion.put("20", new Float(0));
		mTimeConversion.put("10", new Float(0));
	}

	/**
	 * Claims a batch of audit rows whose USERDATE is before pTs and that have no PROCESSINGDATE
	 * yet. Each row is joined to OW_WORKITEM to pick up its source code, turned into an
	 * AuditInfo_Entity, and stamped with the calendar's current time so that the next run skips
	 * it. The list comes back in USERDATE order, oldest first; lbPopulate takes these entities one
	 * at a time.
	 */
	public ArrayList getReportProcessingData(Timestamp pTs, int pBatchSize) throws OWFatalException {
		String lSql = null;
		PreparedStatement lps = null;
		ResultSet lRs = null;
		WFCachedRowSet lCrs = null;
		String lSqlUpdt = null;
		PreparedStatement lpsUpdt = null;
		ArrayList lProcessingData = new ArrayList();
		AuditInfo_Entity lAudit_Entity = null;
		try {
			lCrs = new WFCachedRowSet();
		} catch (Exception e) {
			mLog.fatal("Unable to instantiate CachedRowSet Object : ", e);
			throw new OWFatalException("Unable to instantiate CachedRowSet Object : " + e.toString());
		}
		int retryCount = 0;
		boolean isBatched;
		// Up to three attempts. Only a lock conflict (error code 54) goes round the loop again;
		// every other failure throws out of the method on the first pass.
		while (retryCount < 3) {
			try {
				if (mLog.isDebugEnabled())
					mLog.debug("SPT_Store : getReportProcessingData pDate= " + pTs);
				CalendarFactory lCalendarFactory = new CalendarFactory();
				ICalendar lCalendar = lCalendarFactory.getCalendar();
				// The current time comes from the calendar through this store's connection, not
				// from the JVM clock. The same value stamps every row in the batch, so a whole
				// batch shares one PROCESSINGDATE.
				Timestamp lCurDate = lCalendar.getDateTime(getConnection());
				lSqlUpdt = new String();

				lSql = new String();
				// FOR UPDATE locks the selected rows so two concurrent runs cannot claim the same
				// audit row. NOWAIT makes a conflict fail at once with error 54 instead of
				// blocking, which is what the retry loop catches. Ordering by USERDATE first means
				// a limited batch always takes the oldest rows.
				lSql
						= "SELECT C.USERDATE AS USERDATE, C.INITIALTASKID AS INITIALTASKID, C.ITEMTYPEID AS ITEMTYPEID, "
								+ "\tC.INITIALQUEUEID AS INITIALQUEUEID, C.USERID AS USERID, C.WORKITEMID "
								+ "\tAS WORKITEMID,C.NEWTASKID AS NEWTASKID, C.NEWQUEUEID AS NEWQUEUEID, C.SPAWNED, C.BUSINESSDATE ,"
								+
								"\tC.INITIALDATE AS INITIALDATE, C.TASKINTRODATE AS INITTASKDATE, D.SOURCECODE "
								+
								" FROM OW_AUDIT_INFO C , OW_WORKITEM D "
								+
								" WHERE "
								+
								" D.WORKITEMID = C.WORKITEMID "
								+
								"AND  C.USERDATE < ?  "
								+
								" AND C.PROCESSINGDATE IS NULL "
								+
								" ORDER BY C.USERDATE,INITIALTASKID,C.ITEMTYPEID , C.INITIALQUEUEID , C.USERID, C.WORKITEMID "
								+
								" FOR UPDATE NOWAIT ";
				if (mLog.isDebugEnabled())
					mLog.debug("query= " + lSql);
				lps = getConnection().prepareStatement(lSql);
				// Zero leaves the JDBC default in place, which means no row limit, so a batch size
				// of 0 claims the whole backlog before pTs.
				if (pBatchSize != 0)
					lps.setMaxRows(pBatchSize);
				lps.setTimestamp(1, pTs);

				lRs = lps.executeQuery();
				// The update identifies an audit row by work item, initial and new task, initial
				// and new queue, and user. These are the same columns read from the locked row, so
				// each batch entry stamps exactly the row it came from, or every row sharing those
				// values.
				lSqlUpdt += " UPDATE OW_AUDIT_INFO SET PROCESSINGDATE = ? ";
				lSqlUpdt += " WHERE ";
				lSqlUpdt += " Workitemid = ? ";
				lSqlUpdt += " AND InitialTaskId = ? ";
				lSqlUpdt += " AND NewTaskId = ? ";
				lSqlUpdt += " AND INITIALQUEUEID = ? ";
				lSqlUpdt += " AND NEWQUEUEID = ? ";
				lSqlUpdt += " AND USERID = ? ";

				lpsUpdt = getConnection().prepareStatement(lSqlUpdt);
				isBatched = false;
				// Each fetched row is used twice: once as a returned entity and once as a batched
				// update that marks it processed.
				while (lRs.next()) {
					lAudit_Entity = new AuditInfo_Entity();
					lAudit_Entity.setUserDate(lRs.getTimestamp("USERDATE"));
					lAudit_Entity.setWorkitemid(lRs.getBigDecimal("WORKITEMID"));
					lAudit_Entity.setInitialQueueid(lRs.getInt("INITIALQUEUEID"));
					lAudit_Entity.setUserId(lRs.getString("USERID"));
					lAudit_Entity.setInitialTaskid(lRs.getInt("INITIALTASKID"));
					lAudit_Entity.setItemTypeId(lRs.getInt("ITEMTYPEID"));
					lAudit_Entity.setNewTaskid(lRs.getInt("NEWTASKID"));
					lAudit_Entity.setNewQueueid(lRs.getInt("NEWQUEUEID"));
					lAudit_Entity.setInitialDate(lRs.getTimestamp("INITIALDATE"));
					lAudit_Entity.setTsTaskIntroduceTime(lRs.getTimestamp("INITTASKDATE"));
					lAudit_Entity.setSpawned(lRs.getInt("SPAWNED"));
					lAudit_Entity.setBusinessDate(lRs.getTimestamp("BUSINESSDATE"));
					lAudit_Entity.setSourceCode(lRs.getString("SOURCECODE"));
					lProcessingData.add(lAudit_Entity);
					lpsUpdt.setTimestamp(1, lCurDate);
					// The work item id is bound as the decimal string of the BigDecimal, and
					// Oracle converts it back to a number against the column.
					lpsUpdt.setString(2, lRs.getBigDecimal("WORKITEMID").toString());
					lpsUpdt.setInt(3, lRs.getInt("INITIALTASKID"));
					lpsUpdt.setInt(4, lRs.getInt("NEWTASKID"));
					lpsUpdt.setInt(5, lRs.getInt("INITIALQUEUEID"));
					lpsUpdt.setInt(6, lRs.getInt("NEWQUEUEID"));
					lpsUpdt.setString(7, lRs.getString("USERID"));
					lpsUpdt.addBatch();
					// The flag keeps executeBatch from running when the query returned no rows.
					isBatched = true;
				}

				// The query is closed before the batch runs. The row locks taken by FOR UPDATE are
				// tied to the transaction, not to the result set, so they stay held until the
				// caller commits or rolls back.
				DBResourceUtil.closeResource(lRs);
				DBResourceUtil.closeResource(lps);

				if (isBatched) {
					int[] lRowsUpdated = lpsUpdt.executeBatch();
					for (int i = 0; i < lRowsUpdated.length; i++) {
						if (mLog.isDebugEnabled())
							mLog.debug("lRowsUpdated = " + lRowsUpdated[i]);
					}
				}

				DBResourceUtil.closeResource(lpsUpdt);

				// The finally block still runs after this return and closes the statements a
				// second time; JDBC defines a second close of an already closed statement as
				// having no effect.
				return lProcessingData;
			} catch (SQLException se) {
				// ORA-00054: rows locked by another session, retry after a short pause
				if (se.getErrorCode() == 54) {
					// On the third lock failure there is no pause: the loop condition fails and
					// control falls through to the final return.
					retryCount++;
					if (retryCount < 3)
						try {
							Thread.sleep(500);
						} catch (Exception e1) {
							mLog.fatal("getReportProcessingData: sleep interupted", e1);
						}
				} else {
					// Any SQL failure other than a lock conflict is logged and turned into
					// OW-0043; every non-SQL exception below becomes OW-99999.
					mLog.fatal("SQL error in SPT_Store:getReportProcessingData ", se);
					throw new OWFatalException("OW-0043");
				}
			} catch (Exception e) {
				mLog.fatal("Error in SPT_Store:getReportProcessingData ", e);
				throw new OWFatalException("OW-99999");
			} finally {
				try {
					if (lRs != null)
						lRs.close();
				} catch (Exception e) {
					mLog.fatal("SPT_Store:getReportProcessingData ERROR while closing the ResultSet", e);
				}

				try {
					if (lps != null)
						lps.close();
					if (lpsUpdt != null)
						lpsUpdt.close();
				} catch (Exception e) {
					mLog.fatal("SPT_Store:getReportProcessingData ERROR while closing the Statement ", e);
				}
			}

		}

		// Reached only after three lock conflicts in a row. The caller gets a list of rows that
		// were never stamped in this call.
		return lProcessingData;
	}

	/**
	 * Read-only snapshot of audit rows whose USERDATE is before pDate. pDate must be a string in
	 * the pattern yyyymmdd hh24:mi:ss, and the date columns come back as strings in that same
	 * pattern. Unlike getReportProcessingData, there is no PROCESSINGDATE filter, no locking and
	 * no stamping, and the table is prefixed with mAppSchema.
	 */
	public WFCachedRowSet getAIReportProcessingData(String pDate, int pBatchSize) throws OWFatalException {
		StringBuffer lSql = new StringBuffer();
		PreparedStatement lps = null;
		ResultSet lRs = null;
		WFCachedRowSet lCrs = null;
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("getAIReportProcessingData pDate= " + pDate);
			lSql.append("SELECT TO_CHAR(C.USERDATE,'").append("yyyymmdd hh24:mi:ss").append("') AS USERDATE,");
			lSql.append("\t   C.INITIALTASKID AS INITIALTASKID, C.ITEMTYPEID AS ITEMTYPEID, ");
			lSql.append("\t   C.INITIALQUEUEID AS INITIALQUEUEID, C.USERID AS USERID, C.WORKITEMID ");
			lSql.append("\t   AS WORKITEMID,C.NEWTASKID AS NEWTASKID, C.NEWQUEUEID AS NEWQUEUEID, C.SPAWNED, ");
			lSql.append("\t   TO_CHAR(C.INITIALDATE,'").append("yyyymmdd hh24:mi:ss").append("') AS INITIALDATE, ");
			lSql.append(" \t\tTO_CHAR(C.TASKINTRODATE,'").append("yyyymmdd hh24:mi:ss").append("') AS INITTASKDATE ");
			lSql.append(" FROM " + mAppSchema + "OW_AUDIT_INFO C ");
			lSql.append(" WHERE ");
			// pDate is converted in SQL with the same pattern used for the output columns, so a
			// USERDATE value read from this result can be passed back in as pDate.
			lSql.append("\t   C.USERDATE < TO_DATE(?,'").append("yyyymmdd hh24:mi:ss").append("')  ");
			lSql
					.append(" ORDER BY C.USERDATE,INITIALTASKID,C.ITEMTYPEID , C.INITIALQUEUEID , C.USERID, C.WORKITEMID ");

			if (mLog.isDebugEnabled())
				mLog.debug("query= " + lSql.toString());
			lps = getConnection().prepareStatement(lSql.toString());
			if (pBatchSize != 0)
				lps.setMaxRows(pBatchSize);
			lps.setString(1, pDate);
			lRs = lps.executeQuery();

			// The row set is filled before the finally block closes the result set and statement,
			// and the row set is what the caller reads.
			lCrs = new WFCachedRowSet();
			lCrs.populate(lRs);

			return lCrs;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getAIReportProcessingData :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getAIReportProcessingData :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lRs != null)
					lRs.close();
			} catch (Exception e) {
				mLog.fatal("getAIReportProcessingData ERROR while closing the ResultSet", e);
			}

			try {
				if (lps != null)
					lps.close();
			} catch (Exception e) {
				mLog.fatal("getAIReportProcessingData ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Returns the active OW_SPT rows with a null task, queue or item type read as 0. The select
	 * columns carry no aliases, so callers must read them by position: task, queue, item type,
	 * duration, type. Within each task, the descending queue and item type order puts higher ids
	 * ahead of 0.
	 */
	public WFCachedRowSet getSPTData() throws OWFatalException {
		StringBuffer lSql = new StringBuffer();
		PreparedStatement lps = null;
		ResultSet lRs = null;
		WFCachedRowSet lCrs = null;
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("getSPTData");
			lSql.append("SELECT nvl(TASKID, 0), nvl(QUEUEID, 0) , nvl(ITEMTYPEID, 0) , SPT_DURATION, SPT_TYPE ");
			lSql.append("  FROM " + mWFSchema + "OW_SPT WHERE ISACTIVE = 'A' ");
			lSql.append("  ORDER BY TASKID, QUEUEID DESC, ITEMTYPEID DESC ");
			if (mLog.isDebugEnabled())
				mLog.debug("query= " + lSql.toString());
			lps = getConnection().prepareStatement(lSql.toString());
			lRs = lps.executeQuery();
			lCrs = new WFCachedRowSet();
			lCrs.populate(lRs);
			return lCrs;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getSPTData :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getSPTData :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lRs != null)
					lRs.close();
			} catch (Exception e) {
				mLog.fatal("getSPTData ERROR while closing the ResultSet", e);
			}

			try {
				if (lps != null)
					lps.close();
			} catch (Exception e) {
				mLog.fatal("getSPTData ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Loads every active OW_SPT row into the "OW_SPT" cache through the connection passed in,
	 * ignoring this store's own connection. getSPTEntity later reads those cache entries back. The
	 * query matches getSPTData's except that it adds the process id as column 6.
	 */
	public final void builtSPTCache(Connection pConn) throws OWFatalException {
		StringBuffer lSql = new StringBuffer();
		PreparedStatement lps = null;
		ResultSet lRs = null;
		Spt_Entity lSPTEntity = null;
		Statement stmt = null;

		if (mLog.isDebugEnabled())
			mLog.debug("getSPTData");
		lSql
				.append("SELECT nvl(TASKID, 0), nvl(QUEUEID, 0) , nvl(ITEMTYPEID, 0) , SPT_DURATION, SPT_TYPE, nvl(PROCESSID, 0)  ");
		lSql.append("  FROM " + mWFSchema + "OW_SPT  WHERE ISACTIVE = 'A'  ");
		lSql.append("  ORDER BY TASKID, QUEUEID DESC , ITEMTYPEID DESC  ");
		if (mLog.isDebugEnabled())
			mLog.debug("query= " + lSql.toString());
		try {
			// A plain Statement is enough here because the query text has no parameters; only the
			// schema prefix is concatenated in.
			stmt = pConn.createStatement();
			lRs = stmt.executeQuery(lSql.toString());
			while (lRs.next()) {
				lSPTEntity = new Spt_Entity();
				lSPTEntity.setTaskId(lRs.getInt(1)); // ow_spt.taskid
				lSPTEntity.setQueueId(lRs.getInt(2)); // ow_spt.queueid
				lSPTEntity.setItemTypeId(lRs.getInt(3)); // ow_spt.itemtypeid
				lSPTEntity.setDuration(lRs.getInt(4)); // ow_spt.spt_duration
				lSPTEntity.setSPT_Type(lRs.getString(5)); // ow_spt.spt_type
				lSPTEntity.setProcessId(lRs.getInt(6)); // ow_spt.processid
				// The key is built from the same nvl'd columns, so a row with no queue or item
				// type is stored with 0 in that slot. That is exactly what getSPTEntity's
				// task-item and task-only lookups ask for.
				ProcessTaskQueueItem_PrimaryKey lPrimaryKey = new ProcessTaskQueueItem_PrimaryKey(lRs.getInt(6), lRs
						.getInt(1), lRs.getInt(2), lRs.getInt(3));
				// The third argument does not affect where the row goes: putRowInCache always
				// writes to the "OW_SPT" cache.
				this.putRowInCache(lSPTEntity, lPrimaryKey, "OW_SPT");
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getSPTData :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getSPTData :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lRs != null)
					lRs.close();
			} catch (Exception e) {
				mLog.fatal("getSPTData ERROR while closing the ResultSet", e);
			}

			try {
				if (lps != null)
					lps.close();
			} catch (Exception e) {
				mLog.fatal("getSPTData ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Returns the process-wide durations, meaning rows whose task and queue are both 0, with
	 * columns aliased PROCESSID, ITEMTYPEID, SPT_TYPE and SPT_DURATION because
	 * getProcessDefinedSPT reads them by name. Rows whose TASKID or QUEUEID is NULL fail the
	 * equality test and are left out.
	 */
	public WFCachedRowSet getProcessSPTData() throws OWFatalException {
		StringBuffer lSql = new StringBuffer();
		PreparedStatement lps = null;
		ResultSet lRs = null;
		WFCachedRowSet lCrs = null;
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("getProcessSPTData");
			lSql.append("SELECT nvl(PROCESSID,0) AS PROCESSID, nvl(ITEMTYPEID,0) AS ITEMTYPEID ,SPT_TYPE, SPT_DURATION ");
			lSql.append("  FROM " + mWFSchema + "OW_SPT ");
			lSql.append("  WHERE TASKID = 0 AND QUEUEID = 0 AND ISACTIVE = 'A' ");
			// Within a process, a row with a specific item type sorts before the item-type-0 row.
			// getProcessDefinedSPT stops at the first matching row with a nonzero duration, so the
			// specific row wins over the generic one.
			lSql.append("  ORDER BY PROCESSID , ITEMTYPEID DESC ");
			if (mLog.isDebugEnabled())
				mLog.debug("query= " + lSql.toString());
			lps = getConnection().prepareStatement(lSql.toString());
			lRs = lps.executeQuery();
			lCrs = new WFCachedRowSet();
			lCrs.populate(lRs);

			return lCrs;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProcessSPTData :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProcessSPTData :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lRs != null)
					lRs.close();
			} catch (Exception e) {
				mLog.fatal("getProcessSPTData ERROR while closing the ResultSet", e);
			}

			try {
				if (lps != null)
					lps.close();
			} catch (Exception e) {
				mLog.fatal("getProcessSPTData ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Returns the database server's SYSTIMESTAMP, or null if DUAL yields no row.
	 */
	public Timestamp getServerDate() throws OWFatalException {
		StringBuffer lSql = new StringBuffer();
		PreparedStatement lps = null;
		ResultSet lRs = null;
		Timestamp lTs = null;
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("getServerDate ");
			lSql.append("SELECT SYSTIMESTAMP FROM DUAL");
			lps = getConnection().prepareStatement(lSql.toString());
			lRs = lps.executeQuery();
			if (lRs.next())
				lTs = lRs.getTimestamp(1);
			return lTs;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getServerDate :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getServerDate :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lRs != null)
					lRs.close();
			} catch (Exception e) {
				mLog.fatal("getServerDate ERROR while closing the ResultSet", e);
			}

			try {
				if (lps != null)
					lps.close();
			} catch (Exception e) {
				mLog.fatal("getServerDate ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Deletes the audit row or rows for one transition once lbPopulate has handled it. The values
	 * are written into the SQL text rather than bound. pWid must not be null because its toString
	 * is taken. USERID is not part of the filter, so every user's row for the same work item,
	 * tasks and queues is removed. Returns the number of rows deleted.
	 */
	private int deleteReportProcessingData(BigDecimal pWid, int pTaskid, int pNewTaskid, int pQueueid, int pNewQueueid)
			throws OWFatalException {
		StringBuffer lSql = new StringBuffer();
		PreparedStatement lps = null;
		int iCount = 0;
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("deleteReportProcessingData, pWid= " + pWid);
			// getSchemaName() is the application schema that lbPopulate sets through setSchemaName
			// before it calls this method.
			lSql.append("DELETE " + getSchemaName() + "OW_AUDIT_INFO ");
			lSql.append(" Where Workitemid = " + pWid.toString());
			lSql.append(" AND InitialTaskId = " + pTaskid);
			lSql.append(" AND NewTaskId = " + pNewTaskid);
			lSql.append(" AND InitialQueueId = " + pQueueid);
			lSql.append(" AND NewQueueId = " + pNewQueueid);
			if (mLog.isDebugEnabled())
				mLog.debug("query= " + lSql.toString());
			lps = getConnection().prepareStatement(lSql.toString());
			iCount = lps.executeUpdate();
			if (mLog.isDebugEnabled())
				mLog.debug("iCount = " + iCount);
			return iCount;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in deleteReportProcessingData :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in deleteReportProcessingData :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lps != null)
					lps.close();
			} catch (Exception e) {
				mLog.fatal("deleteReportProcessingData ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Claims OW_PROCESS_COMPLETED rows in the same way getReportProcessingData claims audit rows.
	 * The window is USERDATE before pDate, optionally after pLastRunDate, and optionally after
	 * pWidProcessedDt. The row set returned is rewound to its first row, and each of its rows has
	 * been stamped with the current calendar time.
	 */
	public WFCachedRowSet getProcessComplData(String pDate, int pBatchSize, String pWidProcessedDt,
			Timestamp pLastRunDate) throws OWFatalException {
		String lSql = null;
		PreparedStatement lps = null;
		ResultSet lRs = null;
		WFCachedRowSet lCrs = null;
		String lSqlUpdt = null;
		PreparedStatement lpsUpdt = null;
		Timestamp lCurDate = null;
		boolean batchAdded = false;

		try {
			lCrs = new WFCachedRowSet();
		} catch (Exception e) {
			mLog.fatal("Unable to instantiate CachedRowSet Object : ", e);
			throw new OWFatalException("Unable to instantiate CachedRowSet Object : " + e.toString());
		}

		// If the calendar lookup fails, the error is only logged and lCurDate stays null. The
		// batch below then binds null as PROCESSINGDATE.
		try {
			CalendarFactory lCalendarFactory = new CalendarFactory();
			lCurDate = lCalendarFactory.getCalendar().getDateTime(getConnection());
		} catch (Exception e) {
			mLog.fatal("getProcessComplData: Error getting DateTime", e);
		}

		int retryCount = 0;
		while (retryCount < 3) {
			try {

				if (mLog.isDebugEnabled())
					mLog.debug("SPT_Store : getProcessComplData, Today= " + pDate + " pBatchSize= " + pBatchSize
							+ " pWidProcessedDt= " + pWidProcessedDt + " pLastRunDate= " + pLastRunDate);
				lSqlUpdt = new String();

				lSql = new String();
				lSql += "SELECT WORKITEMID, PROCESSID, ITEMTYPEID, PROCESSED , ";
				lSql += "\t   TO_CHAR(USERDATE,'YYYYMMDD HH24:MI:SS') AS USERDATE, ";
				lSql += "\t   INTRODUCEUSER, TO_CHAR(INTRODUCEDATE,'YYYYMMDD HH24:MI:SS') AS INTRODUCEDATE ";
				lSql += " FROM OW_PROCESS_COMPLETED ";
				lSql += " WHERE ";
				lSql += "\t   USERDATE < TO_DATE(?,'yyyymmdd hh24:mi:ss')  ";
				// Each optional filter adds a placeholder only when its value is present, so the
				// parameter numbering shifts. iCount below tracks that shift.
				if (pLastRunDate != null)
					lSql += " AND  USERDATE > ? ";
				if (pWidProcessedDt != null && pWidProcessedDt.length() != 0)
					lSql += "  AND    USERDATE > TO_DATE(?,'yyyymmdd hh24:mi:ss') ";
				lSql += " AND PROCESSINGDATE IS NULL ";
				lSql += " ORDER BY USERDATE ";
				lSql += " FOR UPDATE NOWAIT ";

				if (mLog.isDebugEnabled())
					mLog.debug("query= " + lSql);
				lps = getConnection().prepareStatement(lSql);
				if (pBatchSize != 0)
					lps.setMaxRows(pBatchSize);
				lps.setString(1, pDate);
				// iCount is the index of the next free placeholder. With no pLastRunDate it stays
				// 2, so pWidProcessedDt binds to parameter 2. With both filters present it becomes
				// 3.
				int iCount = 2;
				if (pLastRunDate != null) {
					lps.setTimestamp(2, pLastRunDate);
					iCount = 3;
				}
				if (pWidProcessedDt != null && pWidProcessedDt.length() != 0)
					lps.setString(iCount, pWidProcessedDt);

				lSqlUpdt += " UPDATE OW_PROCESS_COMPLETED SET PROCESSINGDATE = ? ";
				lSqlUpdt += " WHERE ";
				// USERDATE comes back from the select as a yyyymmdd hh24:mi:ss string and is
				// turned back into a date with the same pattern. The round trip keeps whole
				// seconds, which is the precision the stored value is matched at.
				lSqlUpdt += " USERDATE = TO_DATE(? ,'yyyymmdd hh24:mi:ss') ";
				lSqlUpdt += " AND Workitemid = ? ";
				lSqlUpdt += " AND PROCESSID = ? ";
				lSqlUpdt += " AND ITEMTYPEID = ? ";

				// The rows are copied into the row set and the result set is closed before the
				// updates run. The FOR UPDATE locks remain with the transaction.
				lRs = lps.executeQuery();
				lCrs.populate(lRs);
				DBResourceUtil.closeResource(lRs);
				DBResourceUtil.closeResource(lps);

				lpsUpdt = getConnection().prepareStatement(lSqlUpdt);
				batchAdded = false;
				while (lCrs.next()) {
					lpsUpdt.setTimestamp(1, lCurDate);
					lpsUpdt.setString(2, lCrs.getString("USERDATE"));
					lpsUpdt.setString(3, lCrs.getBigDecimal("WORKITEMID").toString());
					lpsUpdt.setInt(4, lCrs.getInt("PROCESSID"));
					lpsUpdt.setInt(5, lCrs.getInt("ITEMTYPEID"));
					lpsUpdt.addBatch();
					batchAdded = true;
				}

				if (batchAdded)
					lpsUpdt.executeBatch();

				// The update loop left the cursor after the last row, so it is rewound here for
				// the caller.
				lCrs.beforeFirst();

				return lCrs;

			} catch (SQLException se) {
				if (se.getErrorCode() == 54) {
					retryCount++;
					if (retryCount < 3)
						try {
							Thread.sleep(500);
						} catch (Exception e1) {
							mLog.fatal("getProcessComplData: sleep interupted", e1);
						}
				} else {
					mLog.fatal("SQL error in getProcessComplData ", se);
					throw new OWFatalException("OW-0043");
				}
			} catch (Exception e) {
				mLog.fatal("Error in SPT_Store:getProcessComplData ", e);
				throw new OWFatalException("OW-99999");
			} finally {
				try {
					if (lRs != null)
						lRs.close();
				} catch (Exception e) {
					mLog.fatal("SPT_Store:getProcessComplData ERROR while closing the ResultSet", e);
				}

				try {
					if (lps != null)
						lps.close();
					if (lpsUpdt != null)
						lpsUpdt.close();
				} catch (Exception e) {
					mLog.fatal("SPT_Store:getProcessComplData ERROR while closing the Statement ", e);
				}
			}
		}
		return lCrs;
	}

	/**
	 * Claims OW_PROCESS_INTRODUCE rows before pDate, optionally after pLastRunDate, and only those
	 * whose work item id is greater than pWidProcessed. The item type comes from a join with
	 * OW_WORKITEM. Like getProcessComplData, it stamps PROCESSINGDATE on each row and returns a
	 * rewound row set.
	 */
	public WFCachedRowSet getProcessIntroduceData(String pDate, int pBatchSize, BigDecimal pWidProcessed,
			Timestamp pLastRunDate) throws OWFatalException {
		String lSql = null;
		PreparedStatement lps = null;
		ResultSet lRs = null;
		WFCachedRowSet lCrs = null;
		String lSqlUpdt = null;
		PreparedStatement lpsUpdt = null;
		Timestamp lCurDate = null;
		boolean lbatchAdded = false;

		try {
			lCrs = new WFCachedRowSet();
		} catch (Exception e) {
			mLog.fatal("Unable to instantiate CachedRowSet Object : ", e);
			throw new OWFatalException("Unable to instantiate CachedRowSet Object : " + e.toString());
		}

		try {
			CalendarFactory lCalendarFactory = new CalendarFactory();
			lCurDate = lCalendarFactory.getCalendar().getDateTime(getConnection());
		} catch (Exception e) {
			mLog.fatal("getProcessIntroduceData: Error getting DateTime", e);
		}

		int retryCount = 0;
		while (retryCount < 3) {
			try {
				if (mLog.isDebugEnabled())
					mLog.debug("SPT_Store : getProcessIntroduceData, Today= " + pDate + " BatchSize= " + pBatchSize
							+ " pWidProcessed= " + pWidProcessed + " pLastRunDate= " + pLastRunDate);
				lSqlUpdt = new String();
				lSql = new String();
				lSql += "  SELECT A.WORKITEMID AS WORKITEMID, A.PROCESSID AS PROCESSID, A.USERID AS USERID, ";
				lSql += "\t   TO_CHAR(A.USERDATE,'YYYYMMDD HH24:MI:SS') AS USERDATE, B.ITEMTYPEID ";
				lSql += "\tFROM OW_PROCESS_INTRODUCE A, OW_WORKITEM B ";
				lSql += "   WHERE A.WORKITEMID = B.WORKITEMID AND ";
				lSql += "\t   A.USERDATE < TO_DATE(?,'yyyymmdd hh24:mi:ss')  AND ";
				if (pLastRunDate != null)
					lSql += "\t   A.USERDATE > ? AND ";
				// The work item filter is always present, so pWidProcessed must not be null; its
				// toString is bound at the last placeholder. Passing 0 effectively admits every
				// work item.
				lSql += "      A.WORKITEMID > ? ";
				lSql += " AND A.PROCESSINGDATE IS NULL ";
				lSql += "   ORDER BY USERDATE ";
				lSql += " FOR UPDATE NOWAIT ";

				if (mLog.isDebugEnabled())
					mLog.debug("query= " + lSql);
				lps = getConnection().prepareStatement(lSql);
				if (pBatchSize != 0)
					lps.setMaxRows(pBatchSize);
				lps.setString(1, pDate);
				// The placeholder index depends on whether the last-run filter was added: 2
				// without pLastRunDate, 3 with it.
				int iCount = 2;
				if (pLastRunDate != null) {
					lps.setTimestamp(2, pLastRunDate);
					iCount = 3;
				}
				lps.setString(iCount, pWidProcessed.toString());

				// The update identifies an introduce row by work item, process, user date at
				// second precision, and user. All four values are read from the claimed row.
				lSqlUpdt += " UPDATE OW_PROCESS_INTRODUCE SET PROCESSINGDATE = ? ";
				lSqlUpdt += " WHERE ";
				lSqlUpdt += " Workitemid = ? ";
				lSqlUpdt += " AND PROCESSID = ? ";
				lSqlUpdt += " AND USERDATE = TO_DATE(? ,'yyyymmdd hh24:mi:ss') ";
				lSqlUpdt += " AND USERID = ? ";

				if (mLog.isDebugEnabled())
					mLog.debug("query= " + lSqlUpdt);
				lRs = lps.executeQuery();
				lCrs.populate(lRs);
				DBResourceUtil.closeResource(lRs);
				DBResourceUtil.closeResource(lps);

				lpsUpdt = getConnection().prepareStatement(lSqlUpdt);
				lbatchAdded = false;
				// An empty result leaves lbatchAdded false, so the batch is skipped below.
				while (lCrs.next()) {
					if (mLog.isDebugEnabled())
						mLog.debug("inside update ");
					lpsUpdt.setTimestamp(1, lCurDate);
					lpsUpdt.setString(2, lCrs.getBigDecimal("WORKITEMID").toString());
					lpsUpdt.setInt(3, lCrs.getInt("PROCESSID"));
					lpsUpdt.setString(4, lCrs.getString("USERDATE"));
					lpsUpdt.setString(5, lCrs.getString("USERID"));
					lpsUpdt.addBatch();
					lbatchAdded = true;
				}

				if (lbatchAdded)
					lpsUpdt.executeBatch();

				lCrs.beforeFirst();

				if (mLog.isDebugEnabled())
					mLog.debug("lCrs.size()= " + lCrs.size());
				return lCrs;
			} catch (SQLException se) {
				if (se.getErrorCode() == 54) {
					retryCount++;
					if (retryCount < 3)
						try {
							Thread.sleep(500);
						} catch (Exception e1) {
							mLog.fatal("getProcessIntroduceData: sleep interupted", e1);
						}
				} else {
					mLog.fatal("SQL error in getProcessIntroduceData ", se);
					throw new OWFatalException("OW-0043");
				}
			} catch (Exception e) {
				mLog.fatal("Error in getProcessIntroduceData ", e);
				throw new OWFatalException("OW-99999");
			} finally {
				try {
					if (lRs != null)
						lRs.close();
				} catch (Exception e) {
					mLog.fatal("SPT_Store:getProcessIntroduceData ERROR while closing the ResultSet", e);
				}

				try {
					if (lps != null)
						lps.close();
					if (lpsUpdt != null)
						lpsUpdt.close();
				} catch (Exception e) {
					mLog.fatal("SPT_Store:getProcessIntroduceData ERROR while closing the Statement ", e);
				}
			}
		}

		// Reached only after three lock conflicts. lCrs then holds whatever the last populate left
		// in it.
		if (mLog.isDebugEnabled())
			mLog.debug("here lCrs.size()= " + lCrs.size());
		return lCrs;
	}

	/**
	 * Measures one stay at a task or queue and compares it with the configured duration. The
	 * elapsed time runs from pIntrodate to pExitdate, minus the hold time from getHoldTime, and is
	 * converted into the unit given by pSptType (0 minutes, 1 hours, 2 days). Returns a table
	 * whose "actual_spt" and "within_spt" entries are strings; lbPopulate parses them back into
	 * numbers.
	 */
	private Hashtable calculateSpt(int pIsTask, BigDecimal pWId, int pTaskid, int pQueueId, Date pExitdate,
			Date pIntrodate, int pDefinedSpt, int pSptType, String pUserId) throws OWFatalException {
		double lIntroExitDiff = 0;
		double fIntroExitDiff = 0;
		double lHoldTimeSec = 0;
		int lWithinSpt = 0;
		Hashtable lhRet = new Hashtable();
		double lSPTTimeSec = 0;
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("Inside calculateSpt, isTask= " + pIsTask + " wid= " + pWId.toString() + " taskid= "
						+ pTaskid + "exitdate(ms)= " + pExitdate + " introdate= " + pIntrodate + " definedSpt= "
						+ pDefinedSpt + " spttype= " + pSptType + " pUserId : " + pUserId);
			// lbPopulate passes the work item's source code as this argument, and getCalendarCode
			// uses it as the key into the USER_INFO cache. An empty code from a failed lookup is
			// not "0", so it takes the working-calendar branch below.
			String lCalCode = getCalendarCode(pUserId);

			// Both dates are passed in the same order they arrived. For calendar "0", getHoldTime
			// returns 0 whenever the exit is later than the introduction.
			lHoldTimeSec = getHoldTime(pWId, pTaskid, pQueueId, pExitdate, pIntrodate, lCalCode);

			if (lCalCode.equals("0")) {
				// Millisecond difference divided as long values, so fractions of a second are
				// dropped before the seconds become a double.
				lSPTTimeSec = (pExitdate.getTime() - pIntrodate.getTime()) / 1000;
				lIntroExitDiff = (lSPTTimeSec - lHoldTimeSec);

				// Days on calendar "0" are elapsed seconds divided by 86400. For example, 129600
				// seconds becomes 1.5 days.
				if (pSptType == 2) {
					fIntroExitDiff = lIntroExitDiff / (double) 86400;
				}
			} else {
				CalendarFactory lCalendarFactory = new CalendarFactory();
				ICalendar lICalendar = lCalendarFactory.getCalendar();
				mLog.debug("lCalCode = " + lCalCode);
				// On a working calendar, the elapsed seconds count only working time between
				// introduction and exit, as the calendar implementation computes it.
				lSPTTimeSec = lICalendar.getWorkDaysDiffSec(lCalCode, pIntrodate, pExitdate, 3);
				lIntroExitDiff = (lSPTTimeSec - lHoldTimeSec);

				if (pSptType == 2) {
					// For day SPTs on a working calendar, the result is the working-day span from
					// introduction to the actual exit.
					Date lendDate = this.getEndDate(lCalCode, pIntrodate, pDefinedSpt);

					if (mLog.isDebugEnabled())
						mLog.debug("The new End Date is =" + lendDate);

					fIntroExitDiff = lICalendar.getWorkDaysDiff(lCalCode, pIntrodate, pExitdate, 3);

				}
			}
			if (mLog.isDebugEnabled())
				mLog.debug(" final lHoldTimeSec = " + lHoldTimeSec);
			if (mLog.isDebugEnabled())
				mLog.debug(" final lSPTTimeSec = " + lSPTTimeSec);
			if (mLog.isDebugEnabled())
				mLog.debug(" final diff of both lIntroExitDiff = " + lIntroExitDiff);

			// Minutes and hours are converted here for both calendar branches. Example on calendar
			// "0": introduction at 09:00 and exit at 11:30 with no hold time gives 9000 seconds,
			// which is 150 under type 0 and 2.5 under type 1.
			if (pSptType == 0)
				fIntroExitDiff = (lIntroExitDiff / (double) 60);
			if (pSptType == 1)
				fIntroExitDiff = (lIntroExitDiff / (double) 3600);

			// A defined duration of 0 always counts as within. An actual exactly equal to a
			// nonzero duration matches neither test and keeps the initial 0, so 150 against 150 is
			// recorded as outside. A type other than 0, 1 or 2 leaves the actual at 0, which is
			// within for any positive duration.
			if (fIntroExitDiff < pDefinedSpt || pDefinedSpt == 0)
				lWithinSpt = 1;
			else if (fIntroExitDiff > pDefinedSpt)
				lWithinSpt = 0;

			// Both values are stored as strings, and lbPopulate parses them back with
			// Double.parseDouble and Integer.parseInt.
			lhRet.put("actual_spt", String.valueOf(fIntroExitDiff));
			lhRet.put("within_spt", String.valueOf(lWithinSpt));
			if (mLog.isDebugEnabled())
				mLog.debug("ActualSpt= " + fIntroExitDiff + " sptType= " + pSptType + " withinSpt= " + lWithinSpt);
			return lhRet;
		} catch (OWFatalException fe) {
			throw fe;
		} catch (Exception e) {
			mLog.fatal("Error in calculateSpt :", e);
			throw new OWFatalException("OW-99999");
		}
	}

	/**
	 * Returns the date noOfDays calendar days after date, pushed later until the window contains
	 * no holidays. Example: 5 days with 2 holidays inside moves the end 2 more days; if that new
	 * stretch holds 1 holiday, it moves 1 more; the loop stops when a stretch holds none. Any
	 * exception leaves the result null, and the error is logged only when debug logging is on.
	 */
	public Date getEndDate(String pCalCode, Date date, int noOfDays) throws Exception {
		int noOfHolidays = 0;
		Date tempEndDate = null;
		Date latestDate;
		Date endDate = null;
		try {
			tempEndDate = calEndDate(date, noOfDays);
			CalendarFactory lCalFact = new CalendarFactory();
			// Holidays are counted between the start date and the tentative end by the calendar
			// implementation for pCalCode. A count of zero or below means no extension.
			noOfHolidays = lCalFact.getCalendar().getHolidaysNum(pCalCode, date, tempEndDate, 3);
			if (noOfHolidays <= 0)
				endDate = tempEndDate;
			else {

				// extend the end date by the holidays found until no further holidays fall inside
				while (noOfHolidays != 0) {
					// Each pass counts holidays only in the newly added stretch, from the previous
					// end to the new end. Days already checked are not counted twice.
					latestDate = tempEndDate;
					tempEndDate = calEndDate(latestDate, noOfHolidays);
					noOfHolidays
							= lCalFact.getCalendar().getHolidaysNum(pCalCode, latestDate, tempEndDate, 3);
				}
				endDate = tempEndDate;
			}
		} catch (Exception e) {
			if (mLog.isDebugEnabled())
				mLog.fatal("Error in getEndDate", e);
		}

		if (mLog.isDebugEnabled())
			mLog.debug("Leaving : Last day  Calculation getEndDate" + endDate);
		return endDate;
	}

	/**
	 * Adds plain calendar days with Calendar.DATE, without looking at holidays or working hours. A
	 * negative noOfDays moves the date back.
	 */
	public Date calEndDate(Date date, int noOfDays) {
		GregorianCalendar endDate = (GregorianCalendar) Calendar.getInstance();
		endDate.setTime(date);
		endDate.add(Calendar.DATE, noOfDays);
		Date rmdate = endDate.getTime();
		return rmdate;
	}

	/**
	 * Measures a whole process run from pIntrodate to pExitdate against its configured duration,
	 * with no hold time subtracted. The calendar code comes from the process itself. Returns
	 * "actual_spt" and "within_spt" as strings, using the same comparison rules as calculateSpt.
	 */
	public Hashtable calculateProcessSpt(BigDecimal pWId, int pProcessId, GregorianCalendar pExitdate,
			GregorianCalendar pIntrodate, int pDefinedSpt, int pSptType) throws OWFatalException {
		double fIntroExitDiff = 0;
		int lWithinSpt = 0;
		Hashtable lhRet = new Hashtable();
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside calculateProcessSpt, wid= " + pWId.toString()
						+ " exitdate(ms)= " + pExitdate.getTime().getTime()
						+ " introdate= " + pIntrodate.getTime().getTime()
						+ " definedSpt= " + pDefinedSpt
						+ " spttype= " + pSptType);
			}

			// The calendar store is given this store's connection so the process calendar lookup
			// runs in the same session.
			Calendar_Store lCalS = new Calendar_Store();
			lCalS.setConnection(getConnection());
			String lCalCode = lCalS.getProcessCalendarCode(pProcessId);

			double lHours = 0;
			if (lCalCode.equals("0")) {
				// Hours are computed in double arithmetic, so fractions are kept. For example, 36
				// hours of elapsed time under type 2 becomes 1.5 days.
				lHours = ((pExitdate.getTime().getTime() - pIntrodate.getTime().getTime())
						/ (double) 3600000);
				if (mLog.isDebugEnabled())
					mLog.debug("ActualSpt in Hrs.= " + lHours);
				if (pSptType == 2)
					fIntroExitDiff = lHours / (double) 24;
			} else {
				CalendarFactory lCalendarFactory = new CalendarFactory();
				ICalendar lICalendar = lCalendarFactory.getCalendar();
				// On a working calendar, type 2 takes the working-day difference directly.
				if (pSptType == 2)
					fIntroExitDiff = lICalendar.getWorkDaysDiff(lCalCode, pIntrodate.getTime(), pExitdate.getTime(), 3);
				else
					lHours
							= lICalendar.getWorkDaysDiffHour(lCalCode, pIntrodate.getTime(), pExitdate.getTime(), 3);
			}

			// Minutes are hours times 60 and hours are taken as they are. For type 2,
			// fIntroExitDiff was already set above. On a working calendar with type 2, lHours
			// stays 0 and is not used.
			if (pSptType == 0)
				fIntroExitDiff = (lHours * (double) 60);
			if (pSptType == 1)
				fIntroExitDiff = lHours;

			// Same rule as calculateSpt: a zero duration means within, an exact match with a
			// nonzero duration stays 0, and only a strictly smaller actual is within.
			if (fIntroExitDiff < pDefinedSpt || pDefinedSpt == 0)
				lWithinSpt = 1;
			else if (fIntroExitDiff > pDefinedSpt)
				lWithinSpt = 0;

			lhRet.put("actual_spt", String.valueOf(fIntroExitDiff));
			lhRet.put("within_spt", String.valueOf(lWithinSpt));
			if (mLog.isDebugEnabled())
				mLog.debug("ActualSpt= " + fIntroExitDiff + " sptType= " + pSptType + " withinSpt= " + lWithinSpt);
			return lhRet;
		} catch (OWFatalException fe) {
			throw fe;
		} catch (Exception e) {
			mLog.fatal("Error in calculateProcessSpt :", e);
			throw new OWFatalException("OW-99999");
		}
	}

	/**
	 * Writes the computed duration values and sets PROCESSED to 1. The WHERE clause filters only
	 * on work item, so every completed-process row of that work item gets the same values. The
	 * table name carries no schema prefix and resolves in the connection's own schema.
	 */
	public void updateProcessCompleted(int pDefinedSpt, float pActualSpt, int pSpt_Type, int pWithinSpt, BigDecimal pWId)
			throws OWFatalException {
		StringBuffer lSql = new StringBuffer();
		PreparedStatement lps = null;
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("updateProcessCompleted");
			lSql.append("UPDATE OW_PROCESS_COMPLETED ");
			lSql
					.append(" SET DEFINEDSPT=?, ACTUALSPT=?, SPT_TYPE=?, WITHINSPT=?, PROCESSED=?");
			lSql.append(" WHERE WORKITEMID= ? ");
			if (mLog.isDebugEnabled())
				mLog.debug("query= " + lSql.toString());
			lps = getConnection().prepareStatement(lSql.toString());
			lps.setInt(1, pDefinedSpt);
			lps.setFloat(2, pActualSpt);
			lps.setInt(3, pSpt_Type);
			lps.setInt(4, pWithinSpt);
			lps.setInt(5, 1);
			lps.setString(6, pWId.toString());
			lps.executeUpdate();
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in updateProcessCompleted :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in updateProcessCompleted :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lps != null)
					lps.close();
			} catch (Exception e) {
				mLog.fatal("updateProcessCompleted ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Moves one item from ACTIVE to COMPLETED in the day's counts row for a process and item type,
	 * and adds one to either the within or the outside counter. Returns the rows updated; 0 means
	 * no counts row exists yet for that process, item type and day, and insertProcessDaycounts
	 * creates one.
	 */
	public int updateProcessDaycounts(int pWithinSpt, int pProcessId, int pProductId, String pDay)
			throws OWFatalException {
		StringBuffer lSql = new StringBuffer();
		PreparedStatement lps = null;
		int lCount = 0;
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("updateProcessDaycounts");
			lSql.append("UPDATE " + mWFSchema + "OW_PROCESS_DAYCOUNTS ");
			lSql.append("  SET ACTIVE =ACTIVE -1 , COMPLETED = COMPLETED +1 ,");
			// pWithinSpt must be 0 or 1. Any other value adds no counter clause, so the SET list
			// ends in a comma, the database rejects the statement, and the method throws OW-0043.
			if (pWithinSpt == 1)
				lSql.append(" WITHINSPTCOUNT = WITHINSPTCOUNT + 1 ");
			else if (pWithinSpt == 0)
				lSql.append(" OUTSIDESPTCOUNT = OUTSIDESPTCOUNT + 1 ");
			lSql.append("  WHERE PROCESSID = ? AND ITEMTYPEID = ? AND DAY = ? ");
			if (mLog.isDebugEnabled())
				mLog.debug("query= " + lSql.toString());
			lps = getConnection().prepareStatement(lSql.toString());
			lps.setInt(1, pProcessId);
			lps.setInt(2, pProductId);

			// hh is the 12-hour field, so an hour such as 15 in pDay does not fit the pattern.
			// Only the date portion matters here, because the value is bound as a DATE.
			SimpleDateFormat lDtFormat = new SimpleDateFormat("yyyyMMdd hh:mm:ss");
			ParsePosition pos = new ParsePosition(0);
			// parse with a ParsePosition returns null instead of throwing when pDay does not
			// match. The getTime call below then fails, and the method reports OW-99999.
			Date lUserDate = lDtFormat.parse(pDay, pos);

			lps.setDate(3, new java.sql.Date(lUserDate.getTime()));
			lCount = lps.executeUpdate();
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in updateProcessDaycounts :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in updateProcessDaycounts :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lps != null)
					lps.close();
			} catch (Exception e) {
				mLog.fatal("updateProcessDaycounts ERROR while closing the Statement ", e);
			}
		}
		return lCount;
	}

	/**
	 * Counts a newly introduced item in the day's counts row: both INTRODUCEDCOUNT and ACTIVE go
	 * up by one. pDay follows the same parsing rules as updateProcessDaycounts. A return of 0
	 * means no counts row exists for that day.
	 */
	public int updateProcessDaycountsOnIntro(int pProcessId, int pProductId, String pDay) throws OWFatalException {
		StringBuffer lSql = new StringBuffer();
		PreparedStatement lps = null;
		int lSucess = 0;
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("updateProcessDaycountsOnIntro");
			lSql.append("UPDATE " + mWFSchema + "OW_PROCESS_DAYCOUNTS ");
			lSql.append("  SET INTRODUCEDCOUNT =INTRODUCEDCOUNT +1 , ACTIVE =ACTIVE +1 ");
			lSql.append("  WHERE PROCESSID = ? AND ITEMTYPEID = ? AND DAY = ? ");
			if (mLog.isDebugEnabled())
				mLog.debug("query= " + lSql.toString());
			lps = getConnection().prepareStatement(lSql.toString());
			lps.setInt(1, pProcessId);
			lps.setInt(2, pProductId);
			SimpleDateFormat lDtFormat = new SimpleDateFormat("yyyyMMdd hh:mm:ss");
			ParsePosition pos = new ParsePosition(0);
			Date lUserDate = lDtFormat.parse(pDay, pos);

			lps.setDate(3, new java.sql.Date(lUserDate.getTime()));
			lSucess = lps.executeUpdate();
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in updateProcessDaycountsOnIntro :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in updateProcessDaycountsOnIntro :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lps != null)
					lps.close();
			} catch (Exception e) {
				mLog.fatal("updateProcessDaycountsOnIntro ERROR while closing the Statement ", e);
			}
		}
		return lSucess;
	}

	/**
	 * Creates the day's counts row when no update matched. With pIntroduce 1 the row starts at
	 * introduced 1, active 1 and everything else 0. Otherwise it starts as one completion, with
	 * introduced 0, active 0, completed 1, and either the within or the outside counter at 1.
	 */
	public int insertProcessDaycounts(int pProcessId, int pProductId, String pDay, int pIntroduce, int pWithinSpt)
			throws OWFatalException {
		StringBuffer lSql = new StringBuffer();
		PreparedStatement lps = null;
		int lSucess = 0;
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("insertProcessDaycounts");
			lSql.append("INSERT INTO " + mWFSchema
					+ "OW_PROCESS_DAYCOUNTS (INTRODUCEDCOUNT, ACTIVE, PROCESSID, ITEMTYPEID, DAY, ");
			lSql.append("  WITHINSPTCOUNT , OUTSIDESPTCOUNT , COMPLETED ) ");
			lSql.append("  VALUES (?, ?, ?, ?, ?, ?, ?, ?) ");
			if (mLog.isDebugEnabled())
				mLog.debug("query= " + lSql.toString());
			lps = getConnection().prepareStatement(lSql.toString());
			if (pIntroduce == 1) {
				lps.setInt(1, 1);
				lps.setInt(2, 1);
			} else {
				lps.setInt(1, 0);
				lps.setInt(2, 0);
			}
			lps.setInt(3, pProcessId);
			lps.setInt(4, pProductId);
			SimpleDateFormat lDtFormat = new SimpleDateFormat("yyyyMMdd hh:mm:ss");
			ParsePosition pos = new ParsePosition(0);
			Date lUserDate = lDtFormat.parse(pDay, pos);
			lps.setDate(5, new java.sql.Date(lUserDate.getTime()));

			if (pIntroduce == 1) {
				lps.setInt(6, 0);
				lps.setInt(7, 0);
				lps.setInt(8, 0);
			} else {
				// On the completion path pWithinSpt must be 0 or 1. Any other value leaves
				// parameters 6 and 7 unbound, and executeUpdate fails with OW-0043.
				if (pWithinSpt == 1) {
					lps.setInt(6, 1);
					lps.setInt(7, 0);
				}
				if (pWithinSpt == 0) {
					lps.setInt(6, 0);
					lps.setInt(7, 1);
				}
				lps.setInt(8, 1);
			}
			lSucess = lps.executeUpdate();
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in insertProcessDaycounts :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in insertProcessDaycounts :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lps != null)
					lps.close();
			} catch (Exception e) {
				mLog.fatal("insertProcessDaycounts ERROR while closing the Statement ", e);
			}
		}
		return lSucess;
	}

	/**
	 * Removes every OW_PROCESS_INTRODUCE row of the work item. The table name has no schema
	 * prefix.
	 */
	public void deleteProcessIntroduce(BigDecimal pWId) throws OWFatalException {
		StringBuffer lSql = new StringBuffer();
		PreparedStatement lps = null;
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("deleteProcessIntroduce");
			lSql.append("DELETE OW_PROCESS_INTRODUCE ");
			lSql.append(" WHERE WORKITEMID= ? ");
			if (mLog.isDebugEnabled())
				mLog.debug("query= " + lSql.toString());
			lps = getConnection().prepareStatement(lSql.toString());
			lps.setString(1, pWId.toString());
			lps.executeUpdate();
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in deleteProcessIntroduce :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in deleteProcessIntroduce :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lps != null)
					lps.close();
			} catch (Exception e) {
				mLog.fatal("deleteProcessIntroduce ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Stores the time of the last run for the job named pPgmName. Returns the rows updated; 0
	 * means the job has no OW_RUN row yet, which insertOwRun creates. getLastRunDate reads this
	 * value, and it becomes the lower USERDATE bound in getProcessComplData and
	 * getProcessIntroduceData.
	 */
	public int updateOwRun(String pPgmName, Timestamp pRunDate) throws OWFatalException {
		StringBuffer lSql = new StringBuffer();
		PreparedStatement lps = null;
		int lSucess = 0;
		Date lUserDate = null;
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("updateOwRun");
			lSql.append("UPDATE " + mWFSchema + "OW_RUN ");
			lSql.append("  SET LASTRUNDATE= ? ");
			lSql.append("  WHERE RUNFOR = ? ");
			if (mLog.isDebugEnabled())
				mLog.debug("query= " + lSql.toString());
			lps = getConnection().prepareStatement(lSql.toString());
			lps.setTimestamp(1, pRunDate);
			lps.setString(2, pPgmName);
			lSucess = lps.executeUpdate();
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in updateOwRun :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in updateOwRun :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lps != null)
					lps.close();
			} catch (Exception e) {
				mLog.fatal("updateOwRun ERROR while closing the Statement ", e);
			}
		}
		return lSucess;
	}

	/**
	 * Creates the OW_RUN row for a job that has not recorded a run before. A second insert for the
	 * same name depends on the table's constraints, which this code does not check.
	 */
	public void insertOwRun(String pPgmName, Timestamp pRunDate) throws OWFatalException {
		StringBuffer lSql = new StringBuffer();
		PreparedStatement lps = null;
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("insertOwRun");
			lSql.append("INSERT INTO " + mWFSchema + "OW_RUN( RUNFOR, LASTRUNDATE) ");
			lSql.append("  VALUES( ?, ? ) ");
			if (mLog.isDebugEnabled())
				mLog.debug("query= " + lSql.toString());
			lps = getConnection().prepareStatement(lSql.toString());
			lps.setString(1, pPgmName);
			lps.setTimestamp(2, pRunDate);
			lps.executeUpdate();
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in insertOwRun :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in insertOwRun :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lps != null)
					lps.close();
			} catch (Exception e) {
				mLog.fatal("insertOwRun ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Picks the process-wide duration for one process and item type from rows shaped like
	 * getProcessSPTData's. An exact item type row wins over the item-type-0 row. Example: rows (7,
	 * 5, 30) and (7, 0, 60); product 5 gives 30, product 3 gives 60. Nothing found gives "0" and
	 * "0", and any exception gives null instead of a map.
	 */
	public HashMap getProcessDefinedSPT(WFCachedRowSet pSptData, int pProcessId, int pProductId) {
		HashMap lRet = new HashMap();
		int lProcessDefindedSPT = 0;
		int lProcessSPT_TYPE = 0;

		try {
			if (mLog.isDebugEnabled())
				mLog.debug("getProcessDefinedSPT pSptData.size()= " + pSptData.size());
			// pick up defined spts from WFCachedRowset.
			if (pSptData.size() != 0) {
				int lSpt_Processid = 0;
				int lSpt_Productid = 0;
				int lSpt_Duration = 0;
				int lSpt_Type = 0;

				// Rewinds first so the scan always covers every row, even if the caller left the
				// cursor elsewhere. The cursor is left wherever the scan stops.
				pSptData.beforeFirst();
				while (pSptData.next()) {
					lSpt_Processid = pSptData.getInt("PROCESSID");
					lSpt_Productid = pSptData.getInt("ITEMTYPEID");
					lSpt_Duration = pSptData.getInt("SPT_DURATION");
					lSpt_Type = pSptData.getInt("SPT_TYPE");
					if (mLog.isDebugEnabled())
						mLog.debug("Going thru SPT rows, " + "lSpt_Processid= " + lSpt_Processid + " lSpt_Productid= "
								+ lSpt_Productid + " lSpt_Duration= " + lSpt_Duration + " lSpt_Type= " + lSpt_Type);

					if (mLog.isDebugEnabled())
						mLog.debug("Values passed: pProcessId= " + pProcessId + " pProductId= " + pProductId);

					// accounting spt's as per the processid (p_p_s and p_0_s)
					if (lSpt_Processid == pProcessId) {

						// The nonzero test keeps an item-type-0 row from passing as an exact match
						// when pProductId is 0; that row is handled by the next branch instead.
						if (lSpt_Productid == pProductId && lSpt_Productid != 0) {
							lProcessDefindedSPT = lSpt_Duration;
							lProcessSPT_TYPE = lSpt_Type;
							if (mLog.isDebugEnabled())
								mLog.debug("Inside P_P, got P_stp");
						} else if (lSpt_Productid == 0) {
							lProcessDefindedSPT = lSpt_Duration;
							lProcessSPT_TYPE = lSpt_Type;
							if (mLog.isDebugEnabled())
								mLog.debug("Inside P_0, got P_stp");
						}
					}

					// The scan ends at the first match with a nonzero duration. A match with
					// duration 0 does not stop it, so a later matching row can still supply the
					// value.
					if (lProcessDefindedSPT != 0) {
						break;
					}
				}
			}
			if (mLog.isDebugEnabled())
				mLog.debug("lProcessDefindedSPT= " + lProcessDefindedSPT + " lProcessSPT_TYPE= " + lProcessSPT_TYPE);

			lRet.put("PROCESS_SPT", String.valueOf(lProcessDefindedSPT));
			lRet.put("PROCESS_SPT_TYPE", String.valueOf(lProcessSPT_TYPE));
		} catch (Exception e) {
			mLog.fatal("Error in getProcessDefinedSPT :", e);
			// Callers get null instead of the two-key map whenever reading the row set fails.
			lRet = null;
		}
		return lRet;
	}

	/**
	 * Adds pInterval units of pType (0 minutes, 1 hours, 2 days) to pDate1. The calendar chosen
	 * comes from pSourceCode, with plain clock arithmetic for calendar "0" and the working
	 * calendar otherwise. Every error is logged and yields null. The task and queue ids do not
	 * affect the result.
	 */
	public Date dateAdd(Date pDate1, int pInterval, int pType, int pTaskId, int pQueueId, String pSourceCode,
			Connection pConn) {
		Date ldtDate = null;
		Date lRet = null;
		StringBuffer lSql = null;
		PreparedStatement lSt = null;
		ResultSet lRs = null;
		String lCalCode = "";
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("dateAdd Date= " + pDate1.toString() + " Interval= " + pInterval + " Type= " + pType);
			ldtDate = pDate1;
			if (mLog.isDebugEnabled())
				mLog.debug("After time" + ldtDate.toString());

			// getCalendarCode treats pSourceCode as a USER_INFO cache key. Only an empty or null
			// result triggers the database lookup through the source's location.
			lCalCode = this.getCalendarCode(pSourceCode);
			// The lookup runs on pConn, not on this store's own connection. If no source row
			// matches, the code stays empty and the working-calendar branch gets an empty code.
			if (lCalCode == null || "".equals(lCalCode)) {
				lSql = new StringBuffer();
				lSql.append(" SELECT B.CALENDAR_CODE FROM ");
				lSql.append(this.mAppSchema + "OW_SOURCE A, " + this.mAppSchema + "OW_LOCATION B");
				lSql.append(" WHERE A.LOCATIONCODE = B.NAME ");
				lSql.append("AND A.SOURCECODE = ?");
				if (mLog.isDebugEnabled())
					mLog.debug("lSql = " + lSql.toString());
				lSt = pConn.prepareStatement(lSql.toString());
				lSt.setString(1, pSourceCode);
				lRs = lSt.executeQuery();
				if (lRs.next()) {
					lCalCode = lRs.getString(1);
				}

			}

			if (mLog.isDebugEnabled())
				mLog.debug("After getting cal code" + lCalCode);
			if (lCalCode.equals("0")) {
				int lMin = 0;
				int lHrs = 0;
				int lDays = 0;

				// Only one of minutes, hours or days is set. For example, pType 1 with pInterval 5
				// adds 5 hours. A pType outside 0 to 2 adds nothing and returns the original
				// instant.
				if (pType == 0)
					lMin = pInterval;
				else if (pType == 1)
					lHrs = pInterval;
				else if (pType == 2)
					lDays = pInterval;

				lRet = dateAdd(ldtDate, lDays, lHrs, lMin);
			} else {
				CalendarFactory lCalendarFactory = new CalendarFactory();
				ICalendar lICalendar = lCalendarFactory.getCalendar();
				// On a working calendar the interval is added in working time by the calendar
				// implementation, using the same unit code.
				lRet = lICalendar.addIntervalToDate(lCalCode, ldtDate, pInterval, pType);
			}
			if (mLog.isDebugEnabled())
				mLog.debug("Date + Interval = " + lRet.toString());
		} catch (Exception e) {
			mLog.fatal("Error in dateAdd", e);
		}
		return lRet;
	}

	/**
	 * Same result as the Date overload, but the start is parsed from a timestamp string by
	 * WFCalendarUtility. The calendar code comes from Calendar_Store for the process, task and
	 * queue. Errors are logged and give null.
	 */
	public Date dateAdd(String pDate1, int pInterval, int pType, int pProcessId, int pTaskId, int pQueueId) {
		Date ldtDate = null;
		Date lRet = null;
		try {

			if (mLog.isDebugEnabled())
				mLog.debug("dateAdd Date= " + pDate1.toString() + " Interval= " + pInterval + " Type= " + pType);
			java.util.GregorianCalendar ldtDate1 = WFCalendarUtility.timestampStringtoCalendar(pDate1);
			ldtDate = ldtDate1.getTime();
			if (mLog.isDebugEnabled())
				mLog.debug("After time" + ldtDate.toString());

			Calendar_Store lCalS = new Calendar_Store();
			lCalS.setConnection(getConnection());
			// The calendar store uses this store's connection, and the code it returns decides
			// between clock arithmetic ("0") and working-calendar arithmetic.
			String lCalCode = lCalS.getCalendarCode(pProcessId, pTaskId, pQueueId);
			if (mLog.isDebugEnabled())
				mLog.debug("After getting cal code" + lCalCode);
			if (lCalCode.equals("0")) {
				int lMin = 0;
				int lHrs = 0;
				int lDays = 0;

				if (pType == 0)
					lMin = pInterval;
				else if (pType == 1)
					lHrs = pInterval;
				else if (pType == 2)
					lDays = pInterval;

				lRet = dateAdd(ldtDate, lDays, lHrs, lMin);
			} else {
				CalendarFactory lCalendarFactory = new CalendarFactory();
				ICalendar lICalendar = lCalendarFactory.getCalendar();
				lRet = lICalendar.addIntervalToDate(lCalCode, ldtDate, pInterval, pType);
			}
			if (mLog.isDebugEnabled())
				mLog.debug("Date + Interval = " + lRet.toString());
		} catch (OWFatalException e) {
			mLog.fatal("Error in dateAdd " + e);
		} catch (Exception e) {
			mLog.fatal("Error in dateAdd", e);
		}
		return lRet;
	}

	/**
	 * Variant of dateAdd that uses the process calendar only. The start is parsed from a timestamp
	 * string, and failures are logged and return null.
	 */
	public Date dateAdd1(String pDate1, int pInterval, int pType, int pProcessId) {
		Date ldtDate = null;
		Date lRet = null;
		try {

			if (mLog.isDebugEnabled())
				mLog.debug("dateAdd1 Date= " + pDate1.toString() + " Interval= " + pInterval + " Type= " + pType);

			java.util.GregorianCalendar ldtDate1 = WFCalendarUtility.timestampStringtoCalendar(pDate1);
			ldtDate = ldtDate1.getTime();

			Calendar_Store lCalS = new Calendar_Store();
			lCalS.setConnection(getConnection());
			String lCalCode = lCalS.getProcessCalendarCode(pProcessId);
			if (lCalCode.equals("0")) {
				int lMin = 0;
				int lHrs = 0;
				int lDays = 0;

				if (pType == 0)
					lMin = pInterval;
				else if (pType == 1)
					lHrs = pInterval;
				else if (pType == 2)
					lDays = pInterval;

				lRet = dateAdd(ldtDate, lDays, lHrs, lMin);
			} else {
				CalendarFactory lCalendarFactory = new CalendarFactory();
				ICalendar lICalendar = lCalendarFactory.getCalendar();
				lRet = lICalendar.addIntervalToDate(lCalCode, ldtDate, pInterval, pType);
			}
			if (mLog.isDebugEnabled())
				mLog.debug("Date + Interval = " + lRet.toString());
		} catch (OWFatalException e) {
			mLog.fatal("Error in  dateAdd1");
		} catch (Exception e) {
			mLog.fatal("Error in  dateAdd1", e);
		}
		return lRet;
	}

	/**
	 * Parses pDate with WFCalendarUtility and then adds minutes, hours and days in that order,
	 * skipping any that are 0. Calendar.add carries overflow into higher fields, so 23:30 plus 45
	 * minutes lands at 00:15 on the next day. A parse failure is logged and gives null.
	 */
	public Date dateAdd(String pDate, int pDay, int pHour, int pMin) {
		Date ldtDate = null;
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("dateAdd Date= " + pDate + " Day= " + pDay + " Hour= " + pHour + " Min=" + pMin);
			GregorianCalendar lGregCal = WFCalendarUtility.timestampStringtoCalendar(pDate);
			// HOUR and DAY_OF_WEEK in Calendar.add move the time by whole hours and whole days,
			// the same as HOUR_OF_DAY and DATE would.
			if (pMin != 0)
				lGregCal.add(GregorianCalendar.MINUTE, pMin);
			if (pHour != 0)
				lGregCal.add(GregorianCalendar.HOUR, pHour);
			if (pDay != 0)
				lGregCal.add(GregorianCalendar.DAY_OF_WEEK, pDay);

			ldtDate = lGregCal.getTime();
			if (mLog.isDebugEnabled())
				mLog.debug("Date+Interval = " + ldtDate.toString());
		} catch (Exception e) {
			mLog.fatal("Error in  dateAdd", e);
		}
		return ldtDate;
	}

	/**
	 * Same arithmetic as the String overload, but starting from a Date. It always uses the JVM's
	 * default time zone for the day arithmetic, and a null pDate is logged and yields null.
	 */
	public Date dateAdd(Date pDate, int pDay, int pHour, int pMin) {
		Date ldtDate = null;
		java.util.GregorianCalendar lCal = new java.util.GregorianCalendar();
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("dateAdd Date= " + pDate + " Day= " + pDay + " Hour= " + pHour + " Min=" + pMin);
			lCal.setTime(pDate);
			if (pMin != 0)
				lCal.add(GregorianCalendar.MINUTE, pMin);
			if (pHour != 0)
				lCal.add(GregorianCalendar.HOUR, pHour);
			if (pDay != 0)
				lCal.add(GregorianCalendar.DAY_OF_WEEK, pDay);

			ldtDate = lCal.getTime();
			if (mLog.isDebugEnabled())
				mLog.debug("Date+Interval = " + ldtDate.toString());
		} catch (Exception e) {
			mLog.fatal("Error in  dateAdd", e);
		}
		return ldtDate;
	}

	/**
	 * Sets the expected completion time on every OW_PROCESS_INTRODUCE row of the work item. A null
	 * pExpectedCompletionTime fails when building the Timestamp and is reported as OW-99999.
	 */
	public void updateProcessIntroduce(Date pExpectedCompletionTime, BigDecimal pWId) throws OWFatalException {
		StringBuffer lSql = new StringBuffer();
		PreparedStatement lps = null;
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("updateProcessIntroduce");
			lSql.append("UPDATE OW_PROCESS_INTRODUCE ");
			lSql.append(" SET EXPECTED_COMPLETION_TIME=? ");
			lSql.append(" WHERE WORKITEMID= ? ");
			if (mLog.isDebugEnabled())
				mLog.debug("query= " + lSql.toString());
			lps = getConnection().prepareStatement(lSql.toString());
			Timestamp lTimestamp = new Timestamp(pExpectedCompletionTime.getTime());
			lps.setTimestamp(1, lTimestamp);
			lps.setString(2, pWId.toString());
			lps.executeUpdate();
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in updateProcessIntroduce :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in updateProcessIntroduce :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lps != null)
					lps.close();
			} catch (Exception e) {
				mLog.fatal("updateProcessIntroduce ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Returns the seconds from pExitdate to pIntrodate, or 0 when either is null or pExitdate is
	 * the later one. The parameter names here are the reverse of how calculateSpt passes its values.
	 */
	public double getHoldTime(BigDecimal pWId, int pTaskid, int pQueueId, Date pExitdate, Date pIntrodate,
			String pCalCode) throws OWFatalException {
		double lHoldTimeSeconds = 0;
		try {
			// A missing date means no hold could be measured, so the hold time is 0 rather than an
			// error.
			if (pExitdate == null || pIntrodate == null)
				return lHoldTimeSeconds;

			if (mLog.isDebugEnabled())
				mLog.debug("gUserDate :" + pExitdate + " sResolveDate :" + pIntrodate);
			if (pCalCode.equals("0")) {
				// The result is the second date minus the first, in whole seconds, or 0 if the first
				// is later than the second (as the working calendar gives).
				lHoldTimeSeconds = Math.max(0, (pIntrodate.getTime() - pExitdate.getTime()) / 1000);
			} else {
				CalendarFactory lCalendarFactory = new CalendarFactory();
				ICalendar lICalendar = lCalendarFactory.getCalendar();
				// On a working calendar, the calendar implementation decides how the span is
				// counted between the two dates as given.
				lHoldTimeSeconds = lICalendar.getWorkDaysDiffSec(pCalCode, pExitdate, pIntrodate, 3);

			}
		} catch (Exception e) {
			mLog.fatal("Error in getHoldTime :", e);
			throw new OWFatalException("OW-99999");
		}

		if (mLog.isDebugEnabled())
			mLog.debug("getHoldTime in lHoldTimeSeconds" + lHoldTimeSeconds);
		return lHoldTimeSeconds;
	}

	/**
	 * Applies pending OW_SPT changes in three steps. For each process, task, queue and item type
	 * key it deletes the active row when an inactive replacement also exists, then activates the
	 * replacement. Finally it deletes every 'D' row. Returns one int[5] per key: item type,
	 * process, queue, task, count.
	 */
	public Vector changeStatus() throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Vector lQueueVector = new Vector();
		StringBuffer lSqlQuery;
		int[] lRow = null;

		try {
			lSqlQuery = new StringBuffer();
			// Rows marked 'D' are left out of the grouping, so a deactivated row never adds to a
			// key's count.
			lSqlQuery
					.append("SELECT itemtypeid, processid, queueid, taskid, count(1) FROM "
							+ mWFSchema + "OW_SPT");
			lSqlQuery
					.append(" WHERE ISACTIVE in ('I', 'A')  group by itemtypeid, processid, queueid, taskid ");

			if (mLog.isDebugEnabled())
				mLog.debug(lSqlQuery.toString());
			// This method and its helpers use mConn directly rather than getConnection(), so they
			// run on the connection field the base class holds.
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();

			// each row: itemtypeid, processid, queueid, taskid, count
			while (lResultSet.next()) {

				lRow = new int[5];
				lRow[0] = lResultSet.getInt(1);
				lRow[1] = lResultSet.getInt(2);
				lRow[2] = lResultSet.getInt(3);
				lRow[3] = lResultSet.getInt(4);
				lRow[4] = lResultSet.getInt(5);
				// both an active and an inactive record exist: drop the active one
				if (lRow[4] == 2) {
					this.deleteOldRecord(lRow[0], lRow[1], lRow[2], lRow[3]);
				}
				// activate the remaining inactive record
				this.updateStatus(lRow[0], lRow[1], lRow[2], lRow[3]);
				// updateStatus runs for every key. A key with only an active row finds no 'I' row,
				// and the update changes nothing.
				lQueueVector.add(lRow);
			}
			// The grouping query is closed before the final delete. The later finally block only
			// repeats the close.
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);

			// Deleting the records where isactive is D, i.e. all the de-activated records are deleted.
			this.deleteSPTRecord();

			return lQueueVector;
		} catch (OWFatalException fe) {
			throw fe;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in changeStatus :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in changeStatus :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("changeStatus ERROR while closing the ResultSet", e);
			}

			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("changeStatus  ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Turns the 'I' row of one process, task, queue and item type key into 'A'. changeStatus
	 * deletes the old 'A' row first when both exist.
	 */
	public void updateStatus(int pItemid, int pProcessid, int pQueueid, int pTaskid) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		int rowCount = 0;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("UPDATE " + mWFSchema + "OW_SPT SET IsActive = 'A'");
			lSqlQuery.append("WHERE itemtypeid = ? AND processid = ? ");
			lSqlQuery.append("AND queueid = ? AND taskid = ? ");
			lSqlQuery.append("AND isactive = ? ");

			if (mLog.isDebugEnabled())
				mLog.debug("SQL Query in updateStatus : " + lSqlQuery.toString());
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());

			lPreparedStatement.setInt(1, pItemid);
			lPreparedStatement.setInt(2, pProcessid);
			lPreparedStatement.setInt(3, pQueueid);
			lPreparedStatement.setInt(4, pTaskid);
			lPreparedStatement.setString(5, "I");
			rowCount = lPreparedStatement.executeUpdate();

			if (mLog.isDebugEnabled())
				mLog.debug("rowCount before Return of updateStatus : " + rowCount);
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in updateStatus :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in updateStatus :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("updateStatus ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Deletes the 'A' row of one key. changeStatus calls it only when the key also has an 'I' row
	 * to replace it.
	 */
	public void deleteOldRecord(int pItemid, int pProcessid, int pQueueid, int pTaskid) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("DELETE FROM " + mWFSchema + "OW_SPT ");
			lSqlQuery.append("WHERE itemtypeid = ? AND processid = ? ");
			lSqlQuery.append("AND queueid = ? AND taskid = ? ");
			lSqlQuery.append("AND isactive = ? ");

			if (mLog.isDebugEnabled())
				mLog.debug("SQL Query in deleteOldRecord : " + lSqlQuery.toString());
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());

			lPreparedStatement.setInt(1, pItemid);
			lPreparedStatement.setInt(2, pProcessid);
			lPreparedStatement.setInt(3, pQueueid);
			lPreparedStatement.setInt(4, pTaskid);
			lPreparedStatement.setString(5, "A");
			int rowCount = lPreparedStatement.executeUpdate();
			if (mLog.isDebugEnabled())
				mLog.debug(rowCount + " No. of records are deleted from OW_SPT");
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in deleteOldRecord :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in deleteOldRecord :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("deleteOldRecord ERROR while closing the ResultSet", e);
			}
		}
	}

	/**
	 * Removes every row marked 'D' in OW_SPT, across all processes.
	 */
	public void deleteSPTRecord() throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("DELETE FROM " + mWFSchema + "OW_SPT ");
			lSqlQuery.append("WHERE isactive = ? ");

			if (mLog.isDebugEnabled())
				mLog.debug("SQL Query in deleteSPTRecord : " + lSqlQuery.toString());
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, "D");

			int rowCount = lPreparedStatement.executeUpdate();
			if (mLog.isDebugEnabled())
				mLog.debug(rowCount + " No. of records are deleted from OW_SPT");
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in deleteSPTRecord :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in deleteSPTRecord :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("deleteSPTRecord ERROR while closing the ResultSet", e);
			}
		}
	}

	/**
	 * Returns the last run time recorded for pFor, or null when the job has no OW_RUN row yet.
	 * getProcessComplData and getProcessIntroduceData skip the lower-bound filter when given null.
	 */
	public Timestamp getLastRunDate(String pFor) throws OWFatalException {
		StringBuffer lSql = new StringBuffer();
		PreparedStatement lps = null;
		ResultSet lRs = null;
		Timestamp lLastRunDate = null;
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("getLastRunDate pFor= " + pFor);
			lSql.append("SELECT LASTRUNDATE from " + mWFSchema + "OW_RUN Where Runfor=?");
			if (mLog.isDebugEnabled())
				mLog.debug("query= " + lSql.toString());
			lps = getConnection().prepareStatement(lSql.toString());
			lps.setString(1, pFor);

			lRs = lps.executeQuery();
			if (lRs.next())
				lLastRunDate = lRs.getTimestamp(1);
			return lLastRunDate;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getLastRunDate :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getLastRunDate :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lRs != null)
					lRs.close();
			} catch (Exception e) {
				mLog.fatal("getLastRunDate ERROR while closing the ResultSet", e);
			}

			try {
				if (lps != null)
					lps.close();
			} catch (Exception e) {
				mLog.fatal("getLastRunDate ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Runs the database cleanup procedure only when the AsyncMethod property is "Database",
	 * compared without regard to case; in any other mode it does nothing. The status returned by
	 * the procedure is not passed on to the caller.
	 */
	public void doCleanUp(String pDateTime) throws OWFatalException {
		PreparedStatement lps = null;
		PreparedStatement lps1 = null;
		PreparedStatement lps2 = null;
		PreparedStatement lps3 = null;
		PreparedStatement lpsProIntro = null;
		PreparedStatement lpsProComp = null;
		PreparedStatement lpsEmailInfo = null;
		PreparedStatement lpsWorkitem = null;
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("SPT_Store : doCleanUp");

			if (PropertiesReader.getProperty("AsyncMethod").equalsIgnoreCase("Database")) {
				executeCleanupRouteTxnSP(pDateTime);
			}
		}

		catch (Exception e) {
			mLog.fatal("Error in SPT_Store: doCleanUp", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lps != null)
					lps.close();
			} catch (Exception e) {
				mLog.fatal("SPT_Store:doCleanUp ERROR while closing the Statement lPs ", e);
			}

			try {
				if (lps1 != null)
					lps1.close();
			} catch (Exception e) {
				mLog.fatal("SPT_Store:doCleanUp ERROR while closing the Statement lPs1 ", e);
			}

			try {
				if (lps2 != null)
					lps2.close();
			} catch (Exception e) {
				mLog.fatal("SPT_Store:doCleanUp ERROR while closing the Statement lPs2 ", e);
			}

			try {
				if (lps3 != null)
					lps3.close();
			} catch (Exception e) {
				mLog.fatal("SPT_Store:doCleanUp ERROR while closing the Statement lPs3 ", e);
			}

			try {
				if (lpsProIntro != null)
					lpsProIntro.close();
			} catch (Exception e) {
				mLog.fatal("SPT_Store:doCleanUp ERROR while closing the Statement lpsProIntro ", e);
			}

			try {
				if (lpsProComp != null)
					lpsProComp.close();
			} catch (Exception e) {
				mLog.fatal("SPT_Store:doCleanUp ERROR while closing the Statement lpsProComp ", e);
			}

			try {
				if (lpsEmailInfo != null)
					lpsEmailInfo.close();
			} catch (Exception e) {
				mLog.fatal("SPT_Store:doCleanUp ERROR while closing the Statement lpsEmailInfo ", e);
			}

			try {
				if (lpsWorkitem != null)
					lpsWorkitem.close();
			} catch (Exception e) {
				mLog.fatal("SPT_Store:doCleanUp ERROR while closing the Statement lpsWorkitem ", e);
			}

		}
	}

	/**
	 * Calls SP_CLEANUP_UPDATE with pDateTime as its input and reads its VARCHAR output as a status
	 * string. A SQL failure becomes OW-0043 and any other failure becomes OW-99999; the statement
	 * is always closed.
	 */
	private String executeCleanupRouteTxnSP(String pDateTime) throws OWFatalException {
		ArrayList arrListFldDetails = null;
		String lSqlProcess = null;
		boolean addComma = false;
		int intParamCount = 0;
		int intCount = 0;
		IwFieldData lFldDataObj = null;
		int lTxnCount = 0;
		String lStatus = null;
		BigDecimal lWorkitemId = null;
		CallableStatement lCallableStatement = null;
		try {
			lSqlProcess = "{CALL SP_CLEANUP_UPDATE(?,?)}";
			lCallableStatement = getConnection().prepareCall(lSqlProcess);
			lCallableStatement.setString(1, pDateTime);
			lCallableStatement.registerOutParameter(2, java.sql.Types.VARCHAR);
			lCallableStatement.execute();
			lStatus = lCallableStatement.getString(2);
			if (mLog.isDebugEnabled()) {
				mLog.debug("lStatus : " + lStatus);
			}
		} catch (SQLException sexp) {
			mLog.fatal("SQL Exception in SPT_Store: doCleanUp", sexp);
			throw new OWFatalException("OW-0043");
		} catch (Exception exp) {
			mLog.fatal("Error in SPT_Store: doCleanUp", exp);
			throw new OWFatalException("OW-99999");
		} finally {
			DBResourceUtil.closeResource(lCallableStatement);
		}
		return lStatus;
	}

	/**
	 * In JMS mode, resends failed messages of kinds 1, 2 and 4, each kind in its own try block so
	 * one failing kind does not stop the others. Kind 1 goes to the async engine and kind 2 to the
	 * daemon. Kind 4 messages that are lists go out as bulk app calls, and single entities are
	 * grouped first. In any other mode it stops the timer instead.
	 */
	public void doErrMsgCleanUp() {
		DatabaseUtility_Store lDBUtilStore = null;
		ArrayList lClientEntityList = null;
		ArrayList lAuditInfoEntityList = null;
		ArrayList lDaemonWFEntityList = null;
		Object lObj = null;

		// entities grouped by process, task, queue and item type
		HashMap<ProcessTaskQueueItem_PrimaryKey, ArrayList<DaemonWFEntity>> lDaemonEntityListMap;

		// A missing AsyncMethod property makes equalsIgnoreCase fail here. This method has no
		// surrounding catch for that.
		String asyncMethod = PropertiesReader.getProperty("AsyncMethod");
		if (asyncMethod.equalsIgnoreCase("JMS")) {
			if (mLog.isDebugEnabled())
				mLog.debug("Processing failed messages: ");
			lDBUtilStore = new DatabaseUtility_Store();
			try {
				lClientEntityList = lDBUtilStore.getFailedMessages(mConn, 1);
				if ((lClientEntityList != null) && (lClientEntityList.size() > 0)) {
					AsyncFactory.getInstance(mConn, mAppSchema).sendAsyncEngineRequest(lClientEntityList);
				}
			} catch (OWFatalException ex) {
				mLog.fatal("OWFatalException for 1  " + ex.getMessage());
			} catch (Exception ex) {
				mLog.fatal("Exception for 1  ", ex);
			}

			try {
				lAuditInfoEntityList = lDBUtilStore.getFailedMessages(mConn, 2);
				if ((lAuditInfoEntityList != null) && (lAuditInfoEntityList.size() > 0)) {
					AsyncFactory.getInstance(mConn, mAppSchema).sendRequestToDaemon(lAuditInfoEntityList);
				}
			} catch (OWFatalException ex) {
				mLog.fatal("OWFatalException for 2  " + ex.getMessage());
			} catch (Exception ex) {
				mLog.fatal("Exception for 2  ", ex);
			}

			try {
				lDaemonWFEntityList = lDBUtilStore.getFailedMessages(mConn, 4);
				if ((lDaemonWFEntityList != null) && (lDaemonWFEntityList.size() > 0)) {
					DaemonWFEntity lDaemonWFEntity = null;
					ArrayList llDaemonWFEntityList = null;
					lObj = null;
					ProcessTaskQueueItem_PrimaryKey lPrimaryKey = null;
					// Single daemon entities are grouped by process, task, queue and item type
					// key. Entities land in the same list only when their keys are equal as
					// HashMap keys.
					lDaemonEntityListMap = new HashMap();
					for (Iterator lDaemonWFEntitysIter = lDaemonWFEntityList.iterator(); lDaemonWFEntitysIter
							.hasNext(); ) {
						lObj = lDaemonWFEntitysIter.next();
						// An element that is already a list was stored as one bulk message and is
						// sent as it is, without grouping.
						if (lObj instanceof ArrayList) { // bulk messages
							AsyncFactory.getInstance(mConn, mAppSchema).sendAsyncAppCallRequest((ArrayList) lObj);
						} else // single entity
						{
							lDaemonWFEntity = (DaemonWFEntity) lObj;
							if (lDaemonWFEntity != null) {
								lPrimaryKey = new ProcessTaskQueueItem_PrimaryKey(lDaemonWFEntity.getProcessId(),
										lDaemonWFEntity.getTaskId(), lDaemonWFEntity.getQueueId(), lDaemonWFEntity
										.getItemtypeId());
								lObj = lDaemonEntityListMap.get(lPrimaryKey);
								if (lObj == null) {
									llDaemonWFEntityList = new ArrayList();
								} else {
									llDaemonWFEntityList = (ArrayList) lObj;
								}
								llDaemonWFEntityList.add(lDaemonWFEntity);
								lDaemonEntityListMap.put(lPrimaryKey, llDaemonWFEntityList);

								lPrimaryKey = null;
								lObj = null;
							}
							lDaemonWFEntity = null;
						}
					}
					// One call sends every group, as a list of lists, one list per key. This call
					// runs even when every element was a prebuilt list, in which case the map is
					// empty.
					AsyncFactory.getInstance(mConn, mAppSchema).sendBulkAsyncAppCallRequest(
							new ArrayList(lDaemonEntityListMap.values()));
				}
			} catch (OWFatalException ex) {
				mLog.fatal("OWFatalException for 4  " + ex.getMessage());
			} catch (Exception ex) {
				mLog.fatal("Exception for 4  ", ex);
			}
		}

		else { // not a JMS implementation
			if (mLog.isDebugEnabled())
				mLog.debug("Stopping the timer ");
			this.stopTimer();
		}

	}

	/**
	 * Looks up the "TimerMgr" bean through JNDI, creates a remote instance, and cancels the timer
	 * named "My New Timer". Every failure, including a failed lookup, is logged and not rethrown.
	 */
	public void stopTimer() {
		// Called the remote home and remote objects
		Context context = null;
		EJBHome ejbhome = null;
		Object ref = null;
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("Inside stopTimer() ");
			context = new InitialContext();
			// PortableRemoteObject.narrow is the RMI-IIOP way to cast the looked-up reference to
			// the home interface. A plain cast can fail for remote stubs.
			ref = context.lookup("TimerMgr");

			// Get the home object
			ejbhome = (EJBHome) PortableRemoteObject.narrow(ref, Timer_InterfaceHome.class);

			// Get the remote object
			Timer_InterfaceHome timerh = (Timer_InterfaceHome) ejbhome;
			Timer_InterfaceRemote timeObject = timerh.create();
			timeObject.cancelTimer("My New Timer");
		} catch (Exception e) {
			mLog.fatal("Exception in  stopTimer", e);
		}
	}

	/**
	 * Deletes every OW_SPT row of the process, whatever its status. A SQL failure is rethrown as
	 * WF-10002 and anything else as WF-10001, with the original exception attached as the cause.
	 */
	public void deleteSPTDetails(int pProcessId) throws OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering SPT store deleteSPTDetails:");
		PreparedStatement lPreparedStatement = null;
		StringBuffer lSqlQueryBuff = null;
		try {
			lSqlQueryBuff = new StringBuffer();
			lSqlQueryBuff.append("DELETE FROM ");
			lSqlQueryBuff.append(mWFSchema);
			lSqlQueryBuff.append("OW_SPT WHERE PROCESSID=?");
			lPreparedStatement = mConn.prepareStatement(lSqlQueryBuff.toString());
			if (mLog.isDebugEnabled())
				mLog.debug("Query:" + lSqlQueryBuff.toString());
			lPreparedStatement.setInt(1, pProcessId);

			// The values array only feeds the debug rendering of the statement; slot 0 holds the
			// process id and the rest stay null.
			String[] lValues = new String[10];
			lValues[0] = String.valueOf(pProcessId);
			String lQuery = DBResourceUtil.logPreparedStatement(lSqlQueryBuff.toString(), lValues);
			if (mLog.isDebugEnabled())
				mLog.debug("lQuery***:" + lQuery);

			lPreparedStatement.executeUpdate();

		} catch (SQLException sqle) {
			mLog.fatal("SQL Exception in deleteSPTDetails", sqle);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(sqle);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in deleteSPTDetails", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;

		}

		if (mLog.isDebugEnabled())
			mLog.debug("Leaving task store SPT store deleteSPTDetails");
	}

	/**
	 * Replaces a process's task-level durations from its designer stages. It first deletes every
	 * OW_SPT row of the process of the first object named "Stage", then inserts one active row per
	 * stage with a nonzero duration, with queue and item type 0. A null vector does nothing.
	 */
	public void insertSPTDetails(Vector pStages) throws OWFatalException {
		if (pStages == null)
			return;

		if (mLog.isDebugEnabled())
			mLog.debug("Entering SPT store insertSPTDetails");

		PreparedStatement lPreparedStatement = null;
		StringBuffer lSqlQueryBuff = null;
		int iSize = pStages.size();
		WFObject wfObject;

		// remove the existing SPT rows of the process of the first stage found
		int i = 0;
		// Only the first stage's process id is used for the delete, so any stages from another
		// process keep their old rows there.
		for (i = 0; i < iSize; i++) {
			wfObject = (WFObject) pStages.get(i);
			if (wfObject.getName().equals("Stage")) {
				if (mLog.isDebugEnabled())
					mLog.debug(" Got a Stage " + wfObject.getLabel());
				// The delete runs before the insert's try block, so its WF-10001 or WF-10002
				// reaches the caller directly.
				deleteSPTDetails(((WFStage) wfObject).getProcessId());
				break;
			}
		}

		try {
			String[] lValues = new String[10];
			lSqlQueryBuff = new StringBuffer();
			lSqlQueryBuff.append("INSERT INTO ");
			lSqlQueryBuff.append(mWFSchema);
			lSqlQueryBuff
					.append("OW_SPT(PROCESSID,TASKID,ITEMTYPEID,QUEUEID,SPT_TYPE,SPT_DURATION,ISACTIVE,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE)");
			// Queue and item type are fixed to 0, so these rows are found by getSPTEntity's
			// task-only lookup once the cache is rebuilt.
			lSqlQueryBuff.append("VALUES(?,?,0,0,?,?,'A',?,?,?,?)");

			lPreparedStatement = mConn.prepareStatement(lSqlQueryBuff.toString());
			if (mLog.isDebugEnabled())
				mLog.debug("Query:" + lSqlQueryBuff.toString());

			// Objects named "Stage" are cast to WFStage. A stage whose duration is 0 adds no batch
			// entry, and its bound parameters are simply overwritten by the next stage.
			for (int j = 0; j < iSize; j++) {
				wfObject = (WFObject) pStages.get(j);
				if (wfObject.getName().equals("Stage")) {
					if (mLog.isDebugEnabled())
						mLog.debug(" Got a Stage " + wfObject.getLabel());
					lPreparedStatement.setInt(1, ((WFStage) wfObject).getProcessId());
					lPreparedStatement.setInt(2, ((WFStage) wfObject).getDBId());
					lPreparedStatement.setInt(3, ((WFStage) wfObject).getSPTType());
					// only if not zero insert.
					if (((WFStage) wfObject).getSPTValue() != 0) {
						lPreparedStatement.setInt(4, ((WFStage) wfObject).getSPTValue());
						lPreparedStatement.setString(5, ((WFStage) wfObject).getMakerId());
						lPreparedStatement.setDate(6, ((WFStage) wfObject).getMakerDate());
						lPreparedStatement.setString(7, ((WFStage) wfObject).getCheckerId());
						lPreparedStatement.setDate(8, ((WFStage) wfObject).getCheckerDate());
						lPreparedStatement.addBatch();
						if (mLog.isDebugEnabled()) {
							lValues[0] = String.valueOf(((WFStage) wfObject).getProcessId());
							lValues[1] = String.valueOf(((WFStage) wfObject).getDBId());
							lValues[2] = String.valueOf(((WFStage) wfObject).getSPTType());
							lValues[3] = String.valueOf(((WFStage) wfObject).getSPTValue());
							lValues[4] = ((WFStage) wfObject).getMakerId();
							lValues[5] = String.valueOf(((WFStage) wfObject).getMakerDate());
							lValues[6] = ((WFStage) wfObject).getCheckerId();
							lValues[7] = String.valueOf(((WFStage) wfObject).getCheckerDate());
							String lQuery = DBResourceUtil.logPreparedStatement(lSqlQueryBuff.toString(), lValues);
							mLog.debug("lQuery***:" + lQuery);
						}
					}
				}
			}

			// With no qualifying stage, the batch is empty and nothing is inserted, but the delete
			// above has already removed the process's rows.
			lPreparedStatement.executeBatch();
		} catch (SQLException sqle) {
			mLog.fatal("SQL Exception in insertSPTDetails", sqle);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(sqle);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in insertSPTDetails", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}

		if (mLog.isDebugEnabled())
			mLog.debug("Leaving task store SPT store insertSPTDetails");
	}

	/**
	 * Finds the calendar code for a USER_INFO cache key. The key's entity decides the level:
	 * BRANCH takes the code from TB_BRANCH, LOCATION from OW_LOCATION, and COUNTRY from the entity
	 * itself. Any other level leaves "". Every failure is caught and logged, so callers get the
	 * code as assigned so far, not an exception.
	 */
	private String getCalendarCode(String pUserId) {
		String lCalCode = "";
		String lBranchCode = "";
		String lCountryCode = "";
		String lLocCode = "";
		String lEntityCode = "";
		Entity_Entity lEntityEntity = null;
		String sBSNSDateLevel = "";
		try {
			WFCachedRowSet lUserCRS = new WFCachedRowSet();
			CacheTableAccessor lCacheAcc = new CacheTableAccessor();
			HashMap lUserInfo = null;
			lUserInfo = (HashMap) lCacheAcc.getRowFromCache(pUserId, "USER_INFO");
			if (lUserInfo != null) {
				if (mLog.isDebugEnabled())
					mLog.debug("User Cache Found lUserInfo:" + lUserInfo);
				lBranchCode = (String) lUserInfo.get("BRANCH");
				lEntityCode = (String) lUserInfo.get("ENTITY");
				lLocCode = (String) lUserInfo.get("LOCATION");
				// The entity code is parsed as an integer for the TB_ENTITY key. A missing or
				// non-numeric code throws here, is caught below, and leaves "".
				lEntityEntity = (Entity_Entity) lCacheAcc.getRowFromCache(Integer.parseInt(lEntityCode), "TB_ENTITY");
				if (lEntityEntity == null) {
					if (mLog.isDebugEnabled())
						mLog.fatal("Entity not Found for pUserId:" + pUserId);
					throw new OWException("No Entity mainatined for pUserId " + pUserId);
				}
				sBSNSDateLevel = lEntityEntity.getBSNSDateLevel();
			}
			// A missing user row ends the lookup with the empty code.
			if (lUserInfo == null) {
				mLog.fatal("No pUserId mainatined for pUserId " + pUserId);
				throw new OWException("No pUserId mainatined for pUserId " + pUserId);
			}
			// the entity's business date level decides where the calendar code is taken from
			if (lBranchCode != null && sBSNSDateLevel.equalsIgnoreCase("BRANCH")) {
				// BRANCH level: the branch row must be cached and must carry a calendar code,
				// otherwise the lookup stops through the catch below.
				Branch_Entity lBranchEntity = new Branch_Entity();
				lBranchEntity = (Branch_Entity) lCacheAcc.getRowFromCache(lBranchCode, "TB_BRANCH");
				if (lBranchEntity == null) {
					mLog.fatal("Branch not mainatined for branchcode " + lBranchCode);
					throw new OWException("Branch not mainatined for branchcode " + lBranchCode);
				}
				lCalCode = lBranchEntity.getCalenderCode();
				if (lCalCode == null) {
					mLog.fatal("calendar code not mainatined for Branchcode " + lBranchCode);
					throw new OWException("calendar code not mainatined for Branchcode " + lBranchCode);
				}
			} else if (lLocCode != null && sBSNSDateLevel.equalsIgnoreCase("LOCATION")) {
				// LOCATION level: the same rules apply, using the cached OW_LOCATION row of the
				// user's location.
				WFLocation_Entity lLocationEntity = new WFLocation_Entity();
				lLocationEntity = (WFLocation_Entity) lCacheAcc.getRowFromCache(lLocCode, "OW_LOCATION");
				if (lLocationEntity == null) {
					mLog.fatal("calendar code not mainatined for Location " + lLocCode);
					throw new OWException("calendar code not mainatined for Location " + lLocCode);
				}
				lCalCode = lLocationEntity.getCalenderCode();
				if (lCalCode == null) {
					mLog.fatal("calendar code not mainatined for Location " + lLocCode);
					throw new OWException("calendar code not mainatined for Location " + lLocCode);
				}
			}

			else if (lEntityCode != null && sBSNSDateLevel.equalsIgnoreCase("COUNTRY")) {
				// COUNTRY level: the code comes from the entity row already loaded above.
				lCalCode = lEntityEntity.getCalenderCode();
				if (lCalCode == null) {
					mLog.fatal("calendar code not mainatined for Entity/Country " + lEntityCode);
					throw new OWException("calendar code not mainatined for Entity/Country " + lEntityCode);
				}
			}
			if (mLog.isDebugEnabled())
				mLog.debug("CalendarCode from Source Cache = " + lCalCode);
		} catch (Exception e) {
			mLog.fatal("Error in SPT_Store:getCalendarCode() ", e);
		}
		// "0" means plain clock arithmetic in every caller. Any other code, including "", goes to
		// the working-calendar implementation.
		return lCalCode;
	}

	/**
	 * Wraps the row as a cache entry under pKey and puts it into the "OW_SPT" cache, whatever
	 * pIdentifier says. A failure is only logged, so builtSPTCache carries on with the next row.
	 */
	private void putRowInCache(Object pData, Object pKey, String pIdentifier) {
		try {
			CachedObject pObj = new CachedObject(pData, pKey, 0);
			CacheMap.putCache(pObj, "OW_SPT", true);
		} catch (Exception e) {
			mLog.fatal("Error in putRowInCache ", e);
		}
	}

	/**
	 * Handles one claimed audit row, a move from an initial task and queue to a new task and
	 * queue. In order: master data, exit notification for the old position, location-group exit
	 * and entry events, entry notifications and SLA deadline for the new position, then task and
	 * queue duration records. In Database mode it finally deletes the audit row. A spawned row
	 * skips the duration records, and an introduce (initial task 0) writes zero-valued records.
	 */
	public final void lbPopulate(AuditInfo_Entity pProcessingData, int pAppId) throws OWFatalException {
		mLog.debug("Inside SPT_Store lbPopulate pProcessingData " + pProcessingData + " pAppId " + pAppId);
		Notification_Entity lOldNotifiEntity = null;
		int iProcessId = 0;
		int iQueueid = 0;
		int iTaskid = 0;
		int iItemtypeid = 0;
		int iNewTaskid = 0;
		int iNewQueueid = 0;
		int lLGNewQueueid = 0;
		int lEscLevel = 1;
		int lProdId = 0;
		boolean lTaskQueueLevelFlag = false;
		int LG_ProdId = 0;
		String lPriority = null;
		Timestamp lInitialDate = null;
		Timestamp lInitTaskDate = null;
		int lIsTask = 0;
		int lSpawned = 0;
		int iWithinSPTTask = 0;
		int iWithinSPTQ = 0;
		Hashtable lhActualSpt = new Hashtable();
		Date lDate = null;
		Timestamp lTs = null;
		Timestamp lBusinessDate = null;
		OW_MOVE qMove = null;
		OW_CHANGE taskChange = null;
		GregorianCalendar lCalendar = (GregorianCalendar) GregorianCalendar.getInstance();
		double fActualSPTQ = 0;
		double fActualSPTTask = 0;
		String strUserid = null;
		String lSourceLabel = "";
		int lRet = 0;
		BigDecimal iWorkitemid = new BigDecimal("0");
		OW_Escalation_Store lEscStore = null;
		WorkItem_Store lWIStore = null;
		Spt_Entity lSptEntity = null;
		Notification_Entity lNotificationEntity = null;
		Connection lConnWhile = null;
		Application_Store lAppStore = null;
		String lAppSchema = null;
		int lOperationid = 0;
		boolean lError = false;
		EmailData lEmailData = null;
		ArrayList lNotificationEntityList = null;
		SlaDetail_Entity lObjSlaDetailEntity = null;
		LG_Service lLGService = null;
		boolean isLGServiceAvailable = false;
		try {

			// A null row is a no-op, not an error.
			if (pProcessingData == null) {
				return;
			}

			lConnWhile = getConnection();

			if (lConnWhile == null) {
				mLog.fatal("Connection is NULL");
				throw new OWException("SPT_Store:lbPopulate Connection Error ");
			}

			lAppStore = new Application_Store();
			lAppStore.setConnection(lConnWhile);
			// Every later statement is qualified with the application's schema. setSchemaName is
			// what makes deleteReportProcessingData target that schema.
			lAppSchema = lAppStore.getSchemaName(pAppId);
			if (mLog.isDebugEnabled())
				mLog.debug("lAppSchema = " + lAppSchema + " pAppId = " + pAppId + " lConnWhile= "
						+ lConnWhile);

			setSchemaName(lAppSchema);

			lTs = pProcessingData.getUserDate();
			iWorkitemid = pProcessingData.getWorkitemid();
			iProcessId = pProcessingData.getProcessId();
			iQueueid = pProcessingData.getInitialQueueid();
			strUserid = pProcessingData.getUserId();
			iTaskid = pProcessingData.getInitialTaskid();
			iItemtypeid = pProcessingData.getItemTypeId();
			iNewTaskid = pProcessingData.getNewTaskid();
			iNewQueueid = pProcessingData.getNewQueueid();
			lInitialDate = pProcessingData.getInitialDate();
			lInitTaskDate = pProcessingData.getTsTaskIntroduceTime();
			lSpawned = pProcessingData.getSpawned();
			lBusinessDate = pProcessingData.getBusinessDate();
			lSourceLabel = pProcessingData.getSourceCode();
			lOperationid = pProcessingData.getOperationId();
			lPriority = pProcessingData.getPriority();

			if (mLog.isDebugEnabled()) {
				mLog.debug("lTs: " + lTs + " iWorkitemid: " + iWorkitemid + " iQueueid: " + iQueueid
						+ " strUserid: " + strUserid + " , lOperationid : " + lOperationid);
				mLog.debug("iTaskid: " + iTaskid + " iItemtypeid: " + iItemtypeid + " iNewTaskid: "
						+ iNewTaskid + " iNewQueueid: " + iNewQueueid);
				mLog.debug("lInitialDate: " + lInitialDate + " lInitTaskDate: " + lInitTaskDate
						+ " lSpawned: " + lSpawned + " lBusinessDate: " + lBusinessDate
						+ " lSourceLabel: " + lSourceLabel);
			}
			// Runs first, so the master data reflects the new queue and task even if later
			// notification or duration steps fail.
			updateMasterData(iWorkitemid, iItemtypeid, iNewQueueid, iNewTaskid, pProcessingData.getProcessId());

			lEscStore = new OW_Escalation_Store();
			lEscStore.setConnection(lConnWhile);
			lEscStore.setSchemaName(lAppSchema);
			// exit notification: task - queue - item first
			lOldNotifiEntity = lEscStore.getExitNotificationEntity(pProcessingData.getProcessId(), iTaskid,
					iQueueid, iItemtypeid);
			// Second exit-notification lookup: any queue of the old task, for the item type
			// itself.
			if (lOldNotifiEntity == null) {
				lOldNotifiEntity
						= lEscStore.getExitNotificationEntity(pProcessingData.getProcessId(), iTaskid, 0,
						iItemtypeid); // Task - Item
				if (mLog.isDebugEnabled())
					mLog.debug("ItemTask - lOldNotifiEntity = " + lOldNotifiEntity);
			}

			// Only when both item-type lookups fail is the parent product tried. It is skipped
			// when the parent is 0 or the item type is its own parent.
			if (lOldNotifiEntity == null) {
				lProdId = getProductId(iItemtypeid);
				if (mLog.isDebugEnabled())
					mLog.debug("lProdId = " + lProdId + " iItemtypeid = " + iItemtypeid);
				// Example: item type 12 with parent 10 tries (task, queue, 12), (task, 0, 12),
				// (task, queue, 10) and (task, 0, 10) in that order, stopping at the first hit.
				if (!(lProdId == 0 || lProdId == iItemtypeid)) {
					lOldNotifiEntity = lEscStore.getExitNotificationEntity(pProcessingData.getProcessId(),
							iTaskid, iQueueid, lProdId);
					if (mLog.isDebugEnabled())
						mLog.debug("Parent ItemTaskQueue - lOldNotifiEntity = " + lOldNotifiEntity);
					if (lOldNotifiEntity == null) {
						lOldNotifiEntity
								= lEscStore.getExitNotificationEntity(pProcessingData.getProcessId(), iTaskid, 0,
								lProdId); // ParentItem - Task
						if (mLog.isDebugEnabled())
							mLog.debug("Parent ItemTask - lOldNotifiEntity = " + lOldNotifiEntity);
					}
				}
			}

			// In Database mode, pending exit emails are cleared before the new exit email is
			// built, keyed by whether the task changed or only the queue.
			if (lOldNotifiEntity != null) {
				if (PropertiesReader.getProperty("AsyncMethod").equalsIgnoreCase("Database")) {
					if (iTaskid != iNewTaskid) {
						lEscStore.deleteEmailInfo(2); // delete task exit
					} else {
						lEscStore.deleteEmailInfo(3); // delete queue exit
					}
				}

				// The escalation type passed depends on the old position: 1 when a queue is set, 2
				// when there is no queue but an item type, 0 when both are 0. processEmailData
				// catches and logs its own failures, so notification problems never stop this
				// method.
				if (iQueueid != 0) {
					if (mLog.isDebugEnabled())
						mLog.debug("Inside T_Q_0, doing EscalationOnExit...");
					lEmailData = doEscalateOnExit(1, lOldNotifiEntity, pProcessingData,
							lConnWhile);
					processEmailData(lEmailData, lConnWhile);
				} else if (iQueueid == 0 && iItemtypeid != 0) {
					if (mLog.isDebugEnabled())
						mLog.debug("Inside T_0_I, doing EscalationOnExit...");
					lEmailData = doEscalateOnExit(2, lOldNotifiEntity, pProcessingData,
							lConnWhile);
					processEmailData(lEmailData, lConnWhile);
				}

				if (iQueueid == 0 && iItemtypeid == 0) {
					if (mLog.isDebugEnabled())
						mLog.debug("Inside T_0_0, doing EscalationOnExit...");
					lEmailData = doEscalateOnExit(0, lOldNotifiEntity, pProcessingData,
							lConnWhile);
					processEmailData(lEmailData, lConnWhile);
				}

			}

			// HOOK FOR LOCATION GROUP AT Q OR I OR T LEVEL...
			isLGServiceAvailable = LG_Service.isLGServiceAvailable(lConnWhile);
			// The location-group service is created only when it reports itself available, and
			// every event call below checks the same flag.
			if (isLGServiceAvailable) {
				LG_ProdId = iItemtypeid;
				lLGService = new LG_Service();
			}
			// ON EXIT EVENT
			if (isLGServiceAvailable && iTaskid != 0) {

				// The exit event is skipped for an introduce, which has no task to leave.
				lLGService
						.doOnExitEvent(lConnWhile, iWorkitemid, iTaskid, iQueueid, LG_ProdId, null,
								strUserid, iProcessId);
			}

			// Now SPT Handling
			lLGNewQueueid = iNewQueueid;
			// The duration row for the new position is looked up here. It also decides whether an
			// introduce writes OW_MOVE and OW_CHANGE rows, and it supplies the default unit for
			// the task exit.
			lSptEntity = getSPTEntity(iProcessId, iNewTaskid, iNewQueueid, iItemtypeid);
			if (lSptEntity == null) {
				lLGNewQueueid = 0;
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("SptEntity = " + lSptEntity);
				mLog.debug("iNewTaskid " + iNewTaskid + " iItemtypeid " + iItemtypeid + " iNewQueueid "
						+ iNewQueueid);
			}

			// ON ENTRY EVENT
			if (isLGServiceAvailable) {
				lLGService.doOnEntryEvent(lConnWhile, iWorkitemid, iNewTaskid, iNewQueueid,
						LG_ProdId, null, strUserid, iProcessId);
			}

			// Entry notifications use the same fallback order as the exit lookup, applied to the
			// new task and queue.
			lNotificationEntityList = lEscStore.getNotificationList(pProcessingData.getProcessId(),
					iNewTaskid, iNewQueueid, iItemtypeid);
			if (mLog.isDebugEnabled())
				mLog.debug("ItemTaskQueue - lNotificationEntityList = " + lNotificationEntityList);

			if (lNotificationEntityList == null) {
				lNotificationEntityList
						= lEscStore.getNotificationList(pProcessingData.getProcessId(), iNewTaskid, 0,
						iItemtypeid);
				if (mLog.isDebugEnabled())
					mLog.debug("ItemTask- lNotificationEntityList = " + lNotificationEntityList);

			}

			if (lNotificationEntityList == null) {

				// The parent product id is fetched only if the exit lookup did not already fetch
				// it.
				if (lProdId == 0) {
					lProdId = getProductId(iItemtypeid);
				}

				if (mLog.isDebugEnabled())
				{
					mLog.debug("lProdId = " + lProdId + " iItemtypeid = " + iItemtypeid);
				}

				if (!(lProdId == 0 || lProdId == iItemtypeid)) {

					lNotificationEntityList
							= lEscStore.getNotificationList(pProcessingData.getProcessId(), iNewTaskid,
							iNewQueueid, lProdId);
					if (mLog.isDebugEnabled())
						mLog.debug("Product ItemTaskQueue- lNotificationEntityList = " + lNotificationEntityList);

					if (lNotificationEntityList == null) {
						lNotificationEntityList
								= lEscStore.getNotificationList(pProcessingData.getProcessId(), iNewTaskid, 0,
								lProdId);
					}

					if (mLog.isDebugEnabled())
						mLog.debug("Product ItemTask- lNotificationEntityList = " + lNotificationEntityList);
				}
			}

			// Every notification in the list is escalated, with the type chosen from the new
			// position by the same rules used on exit.
			if (lNotificationEntityList != null) {
				int lListSize = 0;
				lListSize = lNotificationEntityList.size();
				for (int i = 0; i < lListSize; i++) {
					lNotificationEntity = (Notification_Entity) lNotificationEntityList.get(i);
					if (mLog.isDebugEnabled())
						mLog.debug("lNotificationEntity = " + lNotificationEntity);
					if (lNotificationEntity != null) {
						if (iNewQueueid != 0) {
							if (mLog.isDebugEnabled())
								mLog.debug("Inside T_Q_0, doing Escalation...");
							lEmailData = doEscalate(1, lNotificationEntity, lSptEntity,
									pProcessingData, lConnWhile);
							processEmailData(lEmailData, lConnWhile);
						} else if (iNewQueueid == 0 && iItemtypeid != 0) {
							if (mLog.isDebugEnabled())
								mLog.debug("Inside T_0_I, doing Escalation...");
							lEmailData = doEscalate(2, lNotificationEntity, lSptEntity,
									pProcessingData, lConnWhile);
							processEmailData(lEmailData, lConnWhile);
						}

						if (iNewQueueid == 0 && iItemtypeid == 0) {
							if (mLog.isDebugEnabled())
								mLog.debug("Inside T_0_0, doing Escalation...");
							lEmailData = doEscalate(0, lNotificationEntity, lSptEntity,
									pProcessingData, lConnWhile);
							processEmailData(lEmailData, lConnWhile);
						}

					}
				}
			}

			// SLA lookup at escalation level 1 for the new position and priority. It tries the
			// exact queue first, then any queue, then the same two for the parent product.
			lObjSlaDetailEntity
					= (SlaDetail_Entity) lEscStore.getEscLevelObj(iWorkitemid, strUserid, iProcessId,
					iNewTaskid, iItemtypeid, iNewQueueid, lPriority, lEscLevel);
			if (mLog.isDebugEnabled())
				mLog.debug("ItemTaskQueueLevelPriority - lObjSlaDetailEntity = " + lObjSlaDetailEntity);
			if (lObjSlaDetailEntity == null) {
				lObjSlaDetailEntity
						= (SlaDetail_Entity) lEscStore.getEscLevelObj(iWorkitemid, strUserid, iProcessId,
						iNewTaskid, iItemtypeid, 0, lPriority, lEscLevel);
				// The flag records that the SLA matched at task level (queue 0) for the item type
				// itself. A product-level task match does not set it.
				if (lObjSlaDetailEntity != null) {
					lTaskQueueLevelFlag = true;
				}
				if (mLog.isDebugEnabled())
					mLog.debug("ItemTask- lObjSlaDetailEntity = " + lObjSlaDetailEntity);
			}

			if (lObjSlaDetailEntity == null) {

				if (lProdId == 0) {
					lProdId = getProductId(iItemtypeid);
				}

				if (mLog.isDebugEnabled())
					mLog.debug("lProdId = " + lProdId + " iItemtypeid = " + iItemtypeid);
				if (!(lProdId == 0 || lProdId == iItemtypeid)) {
					lObjSlaDetailEntity
							= (SlaDetail_Entity) lEscStore.getEscLevelObj(iWorkitemid, strUserid, iProcessId,
							iNewTaskid, lProdId, iNewQueueid, lPriority, lEscLevel);
					if (mLog.isDebugEnabled())
						mLog.debug("Product ItemTaskQueueLevelPriority- lObjSlaDetailEntity = "
								+ lObjSlaDetailEntity);
					if (lObjSlaDetailEntity == null) {
						lObjSlaDetailEntity
								= (SlaDetail_Entity) lEscStore.getEscLevelObj(iWorkitemid, strUserid, iProcessId,
								iNewTaskid, lProdId, 0, lPriority, lEscLevel);
					}

					if (mLog.isDebugEnabled())
						mLog.debug("Product ItemTaskQueueLevelPriority- lObjSlaDetailEntity = "
								+ lObjSlaDetailEntity);
				}
			}

			if (lObjSlaDetailEntity != null) {
				// A task-level SLA is inserted only when the task actually changed, so a queue
				// move inside the same task does not restart it. Queue-level and product-level
				// matches are inserted on every move.
				if (!lTaskQueueLevelFlag || iTaskid != iNewTaskid) {
					insertSLADetail(lObjSlaDetailEntity, pProcessingData, lConnWhile);
				}
				lTaskQueueLevelFlag = false;
			}

			if (mLog.isDebugEnabled())
				mLog.debug("lSpawned = " + lSpawned);
			if (lSpawned == 1) { // spawned records get no SPT processing; only the audit record is cleared
				// Spawned rows get no duration records. In Database mode the audit row is still
				// deleted so it is not claimed again.
				if (PropertiesReader.getProperty("AsyncMethod").equalsIgnoreCase("Database")) {
					lRet
							= deleteReportProcessingData(iWorkitemid, iTaskid, iNewTaskid, iQueueid, iNewQueueid);
				}
				if (mLog.isDebugEnabled())
					mLog.debug("Leaving lbPopulate lRet = " + lRet);
				return;
			}

			// Both writers share this connection and schema. The records they write hold the
			// duration results for the old queue and the old task.
			qMove = new OW_MOVE();
			qMove.setConnection(lConnWhile);
			qMove.setSchemaName(lAppSchema);
			taskChange = new OW_CHANGE();
			taskChange.setConnection(lConnWhile);
			taskChange.setSchemaName(lAppSchema);

			if (mLog.isDebugEnabled())
				mLog.debug("iTaskid = " + iTaskid);
			if (iTaskid == 0) { // this is a process introduce case
				if (mLog.isDebugEnabled())
					mLog.debug("Item Introduce case: inserting into ow_move & ow_change");
				// An introduce writes zero-valued move and change records only when the new
				// position has a configured duration.
				if (lSptEntity != null) {
					qMove.setWorkitemid(iWorkitemid);
					qMove.setSourcequeueid(iQueueid);
					qMove.setDestqueueid(iNewQueueid);
					qMove.setWithinspt(0);
					qMove.setActualspt(0);
					qMove.setSpt_type(0);
					qMove.setUserid(strUserid);
					lDate = lTs;
					lCalendar.setTime(lDate);
					qMove.setUserdate(lCalendar);
					if (mLog.isDebugEnabled())
						mLog.debug("Inserting into OW_MOVE, wid= " + iWorkitemid.toString() + " Qid= "
								+ iQueueid + " newQid= " + iNewQueueid + " withinSpt= 0 actualspt= 0.0 spttype= 0 user= "
								+ strUserid + " userdate= " + lTs);
					// A failed OW_MOVE insert is fatal for this row: it becomes an OWException,
					// which the outer catch wraps into OWFatalException.
					try {
						qMove.insertRecord();
					} catch (OWException owe) {
						lError = true;
						throw new OWException("Error in qMove.insertRecord()");
					} catch (Exception e) {
						lError = true;
						mLog.fatal("Error in qMove.insertRecord() ", e);
						throw new OWException("Error in qMove.insertRecord()");
					}

					taskChange.setWorkitemid(iWorkitemid);
					taskChange.setTaskcompleted(iTaskid);
					taskChange.setCurrenttask(iNewTaskid);
					taskChange.setWithinspt(0);
					taskChange.setActualspt(0);
					taskChange.setSpt_type(0);
					taskChange.setUserdate(lTs);
					taskChange.setBusinessDate(lBusinessDate);
					if (mLog.isDebugEnabled())
						mLog.debug("Inserting into OW_CHANGE, wid= " + iWorkitemid.toString() + " Tid= "
								+ iTaskid + " newTid= " + iNewTaskid + " withinSpt= 0" + " actualspt= 0.0"
								+ " spttype= 0" + " userdate= " + lTs);
					// A failed OW_CHANGE insert on introduce is ignored, because an introduce
					// record for this work item may already exist.
					try {
						taskChange.insertRecord();
					} catch (Exception e) {
						if (mLog.isDebugEnabled())
							mLog.debug("Intro rec exists in OW_CHANGE. ignore");
					}

				}

				// ON INTRODUCE EVENT
				if (isLGServiceAvailable) {
					lLGService.doOnIntroduceEvent(lConnWhile, iWorkitemid, iNewTaskid, iNewQueueid,
							LG_ProdId, null, strUserid, iProcessId);
				}

				// The audit row is removed only in Database mode. In other modes the claimed row
				// stays in OW_AUDIT_INFO.
				if (PropertiesReader.getProperty("AsyncMethod").equalsIgnoreCase("Database")) {
					lRet
							= deleteReportProcessingData(iWorkitemid, iTaskid, iNewTaskid, iQueueid, iNewQueueid);
				}
				if (mLog.isDebugEnabled())
					mLog.debug("Leaving lbPopulate lRet :" + lRet);
				return;
			}

			// task exit or queue move
			int sptType = 0;
			// Default unit for the measurements below: the new position's duration type, or 0 when
			// it has none.
			if (lSptEntity != null)
				sptType = Integer.parseInt(lSptEntity.getSPT_Type());

			if (iTaskid != iNewTaskid) // During Task Exit
			{
				// task level SPT of the task being left
				lSptEntity = getSPTEntity(iProcessId, iTaskid, 0, iItemtypeid);

				// Only a task with a configured duration gets an OW_CHANGE record on exit. The
				// lookup passes queue 0, so getSPTEntity tries the task with the item type, then
				// the task alone.
				if (lSptEntity != null) {
					sptType = Integer.parseInt(lSptEntity.getSPT_Type());
					lIsTask = 1;
					mLog.debug("lTs = " + lTs + " lInitTaskDate = " + lInitTaskDate + " lSptEntity = "
							+ lSptEntity);
					// Task time runs from when the work item entered the old task to this audit
					// row's user date. lInitTaskDate must not be null here, or the row fails as a
					// whole.
					lhActualSpt
							= calculateSpt(lIsTask, iWorkitemid, iTaskid, iQueueid, new Date(lTs.getTime()),
							new Date(lInitTaskDate.getTime()), lSptEntity
							.getDuration(), sptType, lSourceLabel);
					fActualSPTTask
							= Double.parseDouble((String) lhActualSpt.get("actual_spt"));
					iWithinSPTTask
							= Integer.parseInt((String) lhActualSpt.get("within_spt"));

					taskChange.setWorkitemid(iWorkitemid);
					taskChange.setTaskcompleted(iTaskid);
					taskChange.setCurrenttask(iNewTaskid);
					taskChange.setWithinspt(iWithinSPTTask);
					taskChange.setActualspt(fActualSPTTask);
					taskChange.setSpt_type(sptType);
					taskChange.setUserdate(lTs);
					taskChange.setBusinessDate(lBusinessDate);
					if (mLog.isDebugEnabled())
						mLog.debug("... into OW_CHANGE, wid= " + iWorkitemid.toString() + " Tid= "
								+ iTaskid + " newTid= " + iNewTaskid + " withinSpt= " + iWithinSPTTask
								+ " actualspt= " + fActualSPTTask + " spttype= " + sptType + " userdate= "
								+ lTs);
					// An insert that fails, for example because a change record already exists for
					// the work item, falls back to updating the record instead.
					try {
						if (mLog.isDebugEnabled())
							mLog.debug("Inserting");
						taskChange.insertRecord();
					} catch (Exception e) {
						if (mLog.isDebugEnabled())
							mLog.debug("Updating OW_CHANGE table");
						taskChange.updateRecord();
					}
				}
			}

			// queue level SPT of the queue being left
			lIsTask = 0;
			// Queue duration of the old position. If the queue has no row of its own, getSPTEntity
			// falls back to the task-level row, so the move is measured against the task's
			// duration.
			lSptEntity = getSPTEntity(iProcessId, iTaskid, iQueueid, iItemtypeid);
			if (mLog.isDebugEnabled())
				mLog.debug("lSptEntity " + lSptEntity);
			if (lSptEntity != null) {
				// Queue time runs from lInitialDate, which must not be null here, to the user
				// date. The unit is sptType as set above, and the configured duration comes from
				// the entity just found.
				lhActualSpt
						= calculateSpt(lIsTask, iWorkitemid, iTaskid, iQueueid, new Date(lTs.getTime()),
						new Date(lInitialDate.getTime()), lSptEntity.getDuration(), sptType, lSourceLabel);
				fActualSPTQ = Double.parseDouble((String) lhActualSpt.get("actual_spt"));
				iWithinSPTQ = Integer.parseInt((String) lhActualSpt.get("within_spt"));

				qMove.setWorkitemid(iWorkitemid);
				qMove.setSourcequeueid(iQueueid);
				qMove.setDestqueueid(iNewQueueid);
				qMove.setWithinspt(iWithinSPTQ);
				qMove.setActualspt(fActualSPTQ);
				qMove.setSpt_type(sptType);
				qMove.setUserid(strUserid);
				lDate = lTs;
				lCalendar.setTime(lDate);
				qMove.setUserdate(lCalendar);
				if (mLog.isDebugEnabled())
					mLog.debug("Inserting into OW_MOVE, wid= " + iWorkitemid.toString() + " Qid= "
							+ iQueueid + " newQid= " + iNewQueueid + " withinSpt= " + iWithinSPTQ
							+ " actualspt= " + fActualSPTQ + " spttype= " + sptType + " user= " + strUserid
							+ " userdate= " + lTs);
				// Unlike OW_CHANGE, a failed OW_MOVE insert is not retried as an update; it aborts
				// this row.
				try {
					qMove.insertRecord();
				} catch (Exception e) {
					lError = true;
					mLog.fatal("Error in ow_Move.insertRecord() ", e);
					throw new OWException("Error in ow_Move.insertRecord()");
				}
			}

			// Deleting the audit row last means a failure at any earlier step leaves the row in
			// place, already stamped with PROCESSINGDATE.
			if (PropertiesReader.getProperty("AsyncMethod").equalsIgnoreCase("Database")) {
				lRet = deleteReportProcessingData(iWorkitemid, iTaskid, iNewTaskid, iQueueid, iNewQueueid);
			}

			if (mLog.isDebugEnabled())
				mLog.debug("Leaving lbPopulate lRet = " + lRet);

			return;

		}
		catch (OWFatalException OWE) {
			lError = true;
			throw OWE;
		} catch (Exception e) {
			lError = true;
			mLog.fatal("Error in OWRepBatch:lbPopulate ", e);
			throw new OWFatalException("Error in SPT_Store:lbPopulate");
		}

	}

	/**
	 * Completes one notification and sends it: the escalation's cached definition fills in
	 * addresses and templates, then the mail goes out through OW_Escalation_Store under the
	 * application id. Every failure, including a null EmailData, is logged and swallowed.
	 */
	private void processEmailData(EmailData pEmailData, Connection pConn) throws OWFatalException {
		mLog.debug("Inside  doProcessOnMessage ");

		ArrayList lEmailDataList = null;
		CacheTableAccessor lCacheTabAccess = null;
		Notification_Entity lNotEnitiy = null;
		boolean lError = false;
		Exception lExp = null;
		try {

			lCacheTabAccess = new CacheTableAccessor();
			// The escalation definition is taken from the OW_ESCALATIONS cache by escalation id,
			// not read from the database.
			lNotEnitiy
					= (Notification_Entity) lCacheTabAccess.getRowFromCache(new Integer(pEmailData
					.getEscalationId()), "OW_ESCALATIONS");
			lEmailDataList = getEmailDataList(pEmailData, lNotEnitiy);
			mLog.debug("lEmailDataList = " + lEmailDataList);
			// The send result, -1 on failure, is not checked here.
			sendEmail(pEmailData.getApplicationId(), lEmailDataList, pConn);
			mLog.debug("Leaving  doProcessOnMessage ");
		} catch (OWFatalException owfe) {
			lError = true;
			mLog.fatal("pEmailData = " + pEmailData);
			mLog.fatal("OWFatalException in doProcessOnMessage: " + owfe.getMessage());
		} catch (Exception e) {
			lError = true;
			mLog.fatal("pEmailData = " + pEmailData);
			mLog.fatal("Exception in doProcessOnMessage: ", e);
		}
	}

	/**
	 * Sends through a fresh escalation store on pConn. Any exception is logged and turned into -1;
	 * otherwise the store's own result is returned.
	 */
	private int sendEmail(int pAppId, ArrayList pEmailDataList, Connection pConn)
			throws OWException, OWFatalException {
		int lRet = 0;
		OW_Escalation_Store lEscStore = null;
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("Start of sendEmail");
			lEscStore = new OW_Escalation_Store();
			lEscStore.setConnection(pConn);
			lRet = lEscStore.sendEmail(pAppId, pEmailDataList);
		} catch (Exception e) {
			mLog.fatal("Error in sendEmail ", e);
			lRet = -1;
		}
		return lRet;
	}

	/**
	 * Copies delivery settings from the notification definition into the EmailData and wraps it as
	 * a one-element list, the shape sendEmail takes. The EmailData is changed in place.
	 */
	private ArrayList getEmailDataList(EmailData pEmailData, Notification_Entity lNotEnitiy) {
		ArrayList lEmailDataList = new ArrayList();
		// Bcc and cc always come from the definition and replace whatever the EmailData held.
		pEmailData.setBcc(lNotEnitiy.getBcc());
		pEmailData.setCc(lNotEnitiy.getCc());
		if (((pEmailData.getBcc() == null) || pEmailData.getBcc().equals(""))
				&& (lNotEnitiy.getBcc() != null && !lNotEnitiy.getBcc().equals(""))) {
			pEmailData.setBcc(lNotEnitiy.getBcc());
		}
		// Subject and body are filled from the definition only when the EmailData has none of its
		// own. A value already present wins.
		if (((pEmailData.getSubject() == null) || pEmailData.getSubject().equals(""))
				&& (lNotEnitiy.getSubject() != null && !lNotEnitiy.getSubject().equals(""))) {
			pEmailData.setSubject(lNotEnitiy.getSubject());
		}
		if (((pEmailData.getBody() == null) || pEmailData.getBody().equals(""))
				&& (lNotEnitiy.getMessagebody() != null && !lNotEnitiy.getMessagebody().equals(""))) {
			pEmailData.setBody(lNotEnitiy.getMessagebody());
		}
		// Action, message format, recipients and implementation class always come from the
		// definition.
		pEmailData.setEscAction(lNotEnitiy.getOnAction());
		pEmailData.setMessageFormatId(lNotEnitiy.getMessageformatid());
		pEmailData.setToUsers(lNotEnitiy.getTousers());
		pEmailData.setImplementationClass(lNotEnitiy.getImplementationclass());

		lEmailDataList.add(pEmailData);
		return lEmailDataList;
	}

	/**
	 * Builds the email for an item-exit notification (action 6) at the old task and queue, due at
	 * the audit row's user date. Any other action returns null, and lbPopulate hands that null on
	 * to processEmailData, which logs it.
	 */
	private EmailData doEscalateOnExit(
			int pEscType,
			Notification_Entity pNotifEntity,
			AuditInfo_Entity pProcessingData,
			Connection pConn) throws OWFatalException {
		int lAction = 0;
		String lUserDate = "";
		java.util.Date ldtUserDate = null;

		OW_Escalation_Store lEscStore = new OW_Escalation_Store();

		boolean lError = false;
		int lRetryCount = 0;
		lEscStore.setConnection(pConn);
		lEscStore.setWId(pProcessingData.getWorkitemid());
		lEscStore.setTaskId(pProcessingData.getInitialTaskid());
		lEscStore.setItemtypeId(pProcessingData.getItemTypeId());
		lEscStore.setQueueId(pProcessingData.getInitialQueueid());
		EmailData lEmailData1 = null;

		if (mLog.isDebugEnabled()) {
			mLog.debug("Start of doEscalateOnExit:pEscType = " + pEscType + " pNotifEntity = "
					+ pNotifEntity + " pProcessingData = " + pProcessingData + " pConn = " + pConn);
		}

		// The check is on the definition's action, so an exit notification with any other action
		// produces no email.
		lAction = pNotifEntity.getOnAction();
		// only the item exit action (6) is handled here
		if (lAction != 6) {
			if (mLog.isDebugEnabled())
				mLog.debug("Not Exit Action ...returning");
			return lEmailData1;
		}
		if (mLog.isDebugEnabled())
			mLog.debug("Inside Item_Exit");

		if (mLog.isDebugEnabled())
			mLog.debug(" pProcessingData.getUserDate() " + pProcessingData.getUserDate());
		lEscStore.setTimeToSend(pProcessingData.getUserDate());
		lEscStore.setEscAction(6);
		lEscStore.setInterval(0);
		lEscStore.setSchemaName(mAppSchema);
		if (mLog.isDebugEnabled())
			mLog.debug("EscStore= " + lEscStore.toString());
		try {
			lEmailData1 = new EmailData();
			lEmailData1.setApplicationId(pProcessingData.getApplicationId());
			lEmailData1.setWorkitemId(pProcessingData.getWorkitemid());
			lEmailData1.setTaskId(pProcessingData.getInitialTaskid());
			lEmailData1.setQueueId(pProcessingData.getInitialQueueid());
			lEmailData1.setItemtypeId(pProcessingData.getItemTypeId());
			// The java.sql.Date step keeps the same millisecond value, so the time to send equals
			// the user date exactly.
			java.sql.Date lSqlDate = new java.sql.Date(pProcessingData.getUserDate().getTime());
			lEmailData1.setTimeToSend(new Timestamp(lSqlDate.getTime()));
			lEmailData1.setEscAction(lAction);
			lEmailData1.setInterval(0);
			lEmailData1.setEscalationId(pNotifEntity.getEscalationid());
			lEmailData1.setTo(pNotifEntity.getTo());
			lEmailData1.setRetryCount(lRetryCount);
			lEmailData1.setSourceCode(pProcessingData.getSourceCode());
			lEmailData1.setBusinessDate(pProcessingData.getBusinessDate());
		} catch (Exception e) {
			mLog.fatal("Exception while sending message to ActionQ : ", e);
		}

		mLog.debug("Returning lEmailData = " + lEmailData1);
		return lEmailData1;
	}

	/**
	 * Records an SLA for the new task and queue. The deadline is the audit row's user date, or now
	 * when it is null, plus the SLA duration in its unit. Example: user date 09:00 with 90
	 * "Minutes" gives 10:30. The escalation level stored is the row's level plus one.
	 */
	private void insertSLADetail(SlaDetail_Entity pSlaDetailEntity,
								 AuditInfo_Entity pProcessingData,
								 Connection pConn) throws OWFatalException {

		OW_Escalation_Store lEscStore = new OW_Escalation_Store();
		Calendar lCal = new GregorianCalendar();

		lEscStore.setConnection(pConn);
		lEscStore.setEscId(pSlaDetailEntity.getSlaId());
		lEscStore.setWId(pProcessingData.getWorkitemid());
		lEscStore.setTaskId(pProcessingData.getNewTaskid());
		lEscStore.setItemtypeId(pProcessingData.getItemTypeId());
		lEscStore.setQueueId(pProcessingData.getNewQueueid());
		lEscStore.setEscLevel(pProcessingData.getEscLevel() + 1);
		java.sql.Date sysDate = new java.sql.Date(new Date().getTime());
		if (mLog.isDebugEnabled())
			mLog.debug("Inside  doSlaBurst " + pProcessingData.getUserDate());

		// Without a user date, the deadline is counted from the JVM's current time instead of the
		// database time.
		if (pProcessingData.getUserDate() == null) {
			lCal.setTime(new Timestamp(sysDate.getTime()));
		} else {
			lCal.setTime(new Timestamp(pProcessingData.getUserDate().getTime()));
		}
		// Units are matched without regard to case. Any unit other than Minutes, Hours or Days
		// adds nothing, so the deadline equals the start time.
		if (pSlaDetailEntity.getSPTUnit().equalsIgnoreCase("Minutes")) {
			lCal.add(Calendar.MINUTE, pSlaDetailEntity.getSPTDuration());
		} else if (pSlaDetailEntity.getSPTUnit().equalsIgnoreCase("Hours")) {
			lCal.add(Calendar.HOUR, pSlaDetailEntity.getSPTDuration());
		} else if (pSlaDetailEntity.getSPTUnit().equalsIgnoreCase("Days")) {
			lCal.add(Calendar.DATE, pSlaDetailEntity.getSPTDuration());
		}
		lEscStore.setTimeToSend(new Timestamp(lCal.getTime().getTime()));
		if (mLog.isDebugEnabled())
			mLog.debug("new time= " + lCal.getTime().toString());

		if (mLog.isDebugEnabled())
			mLog.debug("EscStore= " + lEscStore.toString());
		// Both the SLA row and its deadline row are written, in that order, through the same
		// escalation store.
		lEscStore.insertSLAInfo();
		lEscStore.insertSLADeadLine();
	}

	/**
	 * Schedules or builds an entry notification for the new task and queue, based on the
	 * definition's action. Item_Intro (1) returns an EmailData for immediate sending. Actions 2,
	 * 4, 5 and 7 insert a scheduled email row and return null. Action 6 and any unknown action do
	 * nothing.
	 */
	private EmailData doEscalate(
			int pEscType,
			Notification_Entity pNotifEntity,
			Spt_Entity pSptEntity,
			AuditInfo_Entity pProcessingData, Connection pConn) throws OWFatalException {
		int lAction = 0;
		String lActionData = "";
		int sEscAction = 0;
		int fixIndex = 0;
		float fixValue;
		int fixType = 0;
		int lTaskId = 0;
		int lQueueId = 0;
		int lItemtypeId = 0;
		int lEscId = 0;
		Product_Store lProductStore = null;
		WorkItem_Store lWIStore = null;
		OW_Escalation_Store lEscStore = null;
		int lIndex1 = 0;
		int lIndex2 = 0;
		int lDays = 0;
		int lHrs = 0;
		int lMins = 0;
		int lRetryCount = 0;
		boolean lError = false;
		if (mLog.isDebugEnabled())
			mLog.debug("Start of doEscalate");
		lAction = pNotifEntity.getOnAction();
		lEscId = pNotifEntity.getEscalationid();
		lEscStore = new OW_Escalation_Store();
		lEscStore.setConnection(pConn);
		lEscStore.setEscId(lEscId);
		lEscStore.setWId(pProcessingData.getWorkitemid());
		lEscStore.setTaskId(pProcessingData.getNewTaskid());
		lEscStore.setItemtypeId(pProcessingData.getItemTypeId());
		lEscStore.setQueueId(pProcessingData.getNewQueueid());

		EmailData lEmailData1 = null;
		if (lAction == 6) {
			// exit actions are handled by doEscalateOnExit
			if (mLog.isDebugEnabled())
				mLog.debug("Exit Action ...returning");
			return lEmailData1;
		}

		lTaskId = pProcessingData.getNewTaskid();
		lQueueId = pProcessingData.getNewQueueid();
		lItemtypeId = pProcessingData.getItemTypeId();
		BigDecimal lWId = pProcessingData.getWorkitemid();
		if (mLog.isDebugEnabled())
			mLog.debug("task= " + lTaskId + " Q= " + lQueueId + " itemtype= " + lItemtypeId + " wid= "
					+ lWId.toString());
		lActionData = pNotifEntity.getActiondata();
		Calendar lCal = new GregorianCalendar();
		// Actions 2, 4, 5 and 7 only store a send time and interval through insertEmailInfo;
		// actual delivery happens elsewhere.
		switch (lAction) {
		case 1:
			if (mLog.isDebugEnabled())
				mLog.debug("Inside Item_Intro");

			// Item_Intro is due at the user date, and the EmailData built below goes straight to
			// processEmailData.
			lEscStore.setTimeToSend(pProcessingData.getUserDate());
			sEscAction = pNotifEntity.getOnAction();

			lEscStore.setTaskId(lTaskId);
			lEscStore.setQueueId(lQueueId);
			lEscStore.setEscAction(sEscAction);
			lEscStore.setInterval(0);
			lEscStore.setSchemaName(mAppSchema);
			if (mLog.isDebugEnabled())
				mLog.debug("EscStore= " + lEscStore.toString());
			try {
				lEmailData1 = new EmailData();
				lEmailData1.setApplicationId(pProcessingData.getApplicationId());
				lEmailData1.setWorkitemId(pProcessingData.getWorkitemid());
				lEmailData1.setTaskId(pProcessingData.getNewTaskid());
				lEmailData1.setQueueId(pProcessingData.getNewQueueid());
				lEmailData1.setItemtypeId(pProcessingData.getItemTypeId());
				java.sql.Date lSqlDate = new java.sql.Date(pProcessingData.getUserDate().getTime());
				lEmailData1.setTimeToSend(new Timestamp(lSqlDate.getTime()));
				lEmailData1.setEscAction(sEscAction);
				lEmailData1.setInterval(0);
				lEmailData1.setEscalationId(lEscId);
				lEmailData1.setTo(pNotifEntity.getTo());
				lEmailData1.setRetryCount(lRetryCount);
				lEmailData1.setSourceCode(pProcessingData.getSourceCode());
				lEmailData1.setBusinessDate(pProcessingData.getBusinessDate());

			} catch (Exception e) {
				mLog.fatal("Exception while setting EmailData : ", e);
			}
			break;
		case 2:
			if (mLog.isDebugEnabled())
				mLog.debug("Inside fixed duration after Item_Intro");
			// Action data is "value:unit", with unit 0 minutes, 1 hours, 2 days. For example,
			// "1.5:1" becomes 90 minutes and "2:2" becomes 2880. Data without a colon makes
			// indexOf return -1, and the substring call throws.
			fixIndex = lActionData.indexOf(":");
			fixValue = Float.parseFloat(lActionData.substring(0, fixIndex));
			fixType = Integer.parseInt(lActionData.substring(fixIndex + 1));
			// Unit 0 is already minutes and skips the conversion. Any unit other than 1 or 2 has
			// no table entry, and convertTime throws.
			if (fixType != 0)
				fixValue = convertTime(fixValue, fixType, 0);// always converted to minutes
			if (mLog.isDebugEnabled())
				mLog.debug("duration= " + fixValue + " min");
			if (mLog.isDebugEnabled())
				mLog.debug("pEscType= " + pEscType);
			lCal.setTime(pProcessingData.getUserDate());
			// The minutes are rounded to the nearest whole minute, so 0.4 minutes adds nothing.
			lCal.add(Calendar.MINUTE, Math.round(fixValue));
			lEscStore.setTimeToSend(new Timestamp(lCal.getTime().getTime()));

			mLog.debug(" Time to send: new Date(lCal.getTime().getTime()) = "
					+ new java.sql.Date(lCal.getTime().getTime()) + " Timestamp = "
					+ new Timestamp(lCal.getTime().getTime()));
			sEscAction = pNotifEntity.getOnAction();
			lEscStore.setTaskId(lTaskId);
			lEscStore.setQueueId(lQueueId);
			lEscStore.setEscAction(sEscAction);
			lEscStore.setInterval(0);
			if (mLog.isDebugEnabled())
				mLog.debug("EscStore= " + lEscStore.toString());
			lEscStore.insertEmailInfo();
			break;

		case 4:
			if (mLog.isDebugEnabled())
				mLog.debug("Inside fixed_time");
			// Action data is "day:hour:minute", for example "15:9:30".
			lIndex1 = lActionData.indexOf(":");
			lDays = Integer.parseInt(lActionData.substring(0, lIndex1));
			lIndex2 = lActionData.indexOf(":", lIndex1 + 1);
			lHrs = Integer.parseInt(lActionData.substring(lIndex1 + 1, lIndex2));
			lMins = Integer.parseInt(lActionData.substring(lIndex2 + 1));

			if (mLog.isDebugEnabled())
				mLog.debug("Time=: days= " + lDays + " hrs= " + lHrs + " min= " + lMins);

			Calendar lCurDatetime = Calendar.getInstance();
			// The fields are set on the current time, so seconds and milliseconds stay those of
			// now. Because Calendar is lenient, day 31 in a 30-day month rolls over to the first
			// of the next month.
			lCurDatetime.set(Calendar.DATE, lDays);
			lCurDatetime.set(Calendar.HOUR_OF_DAY, lHrs);
			lCurDatetime.set(Calendar.MINUTE, lMins);

			Date lTime = lCurDatetime.getTime();

			sEscAction = pNotifEntity.getOnAction();
			lEscStore.setTimeToSend(new Timestamp(lTime.getTime()));
			lEscStore.setTaskId(lTaskId);
			lEscStore.setQueueId(lQueueId);
			lEscStore.setEscAction(sEscAction);
			lEscStore.setInterval(0);
			if (mLog.isDebugEnabled())
				mLog.debug("EscStore= " + lEscStore.toString());
			lEscStore.insertEmailInfo();

			break;

		case 5:
			if (mLog.isDebugEnabled())
				mLog.debug("Inside Date Attribute");
			lProductStore = new Product_Store();
			lProductStore.setConnection(pConn);

			// The item type's view name locates the date attribute. "0" means no view is defined,
			// and the notification is dropped with a log entry.
			String lViewName = lProductStore.getDbAttributeName(lItemtypeId);
			if (lViewName.equals("0")) {
				mLog.fatal("Product View not defined for ");
				mLog.fatal("task= " + lTaskId + " Q= " + lQueueId + " itemtype= " + lItemtypeId
						+ " wid= " + lWId.toString());
				break;
			}
			lWIStore = new WorkItem_Store();
			lWIStore.setConnection(pConn);

			// The action data names the date attribute to read for this work item and task. A null
			// value also drops the notification.
			Date lDtAttr = lWIStore
					.getDateAttributeValue(lActionData, lViewName, lWId, lTaskId);
			if (lDtAttr == null) {
				mLog.fatal("Date Attribute value " + lActionData + " is NUll");
				mLog.fatal("task= " + lTaskId + " Q= " + lQueueId + " itemtype= " + lItemtypeId
						+ " wid= " + lWId.toString());
				break;
			}
			sEscAction = pNotifEntity.getOnAction();
			lEscStore.setTimeToSend(new Timestamp(lDtAttr.getTime()));
			lEscStore.setTaskId(lTaskId);
			lEscStore.setQueueId(lQueueId);
			lEscStore.setEscAction(sEscAction);
			lEscStore.setInterval(0);
			if (mLog.isDebugEnabled())
				mLog.debug("EscStore= " + lEscStore.toString());
			lEscStore.insertEmailInfo();

			break;

		case 7:
			if (mLog.isDebugEnabled())
				mLog.debug("Inside Repeat");
			// Repeat starts at the user date, and the action data must be a whole number, which is
			// stored as the repeat interval.
			lEscStore.setTimeToSend(pProcessingData.getUserDate());
			sEscAction = pNotifEntity.getOnAction();
			lEscStore.setTaskId(lTaskId);
			lEscStore.setQueueId(lQueueId);
			lEscStore.setEscAction(sEscAction);
			lEscStore.setInterval(Integer.parseInt(lActionData));
			lEscStore.insertEmailInfo();
			if (mLog.isDebugEnabled())
				mLog.debug("After the Insertion into EMAIL_Info");
			break;
		default:
			if (mLog.isDebugEnabled())
				mLog.debug("Error in doEscalate: In default case");
			break;
		}
		mLog.debug("Returning lEmailData = " + lEmailData1);
		return lEmailData1;
	}

	/**
	 * Converts pValue from unit pFrom to unit pTo (0 minutes, 1 hours, 2 days) using the table key
	 * pTo followed by pFrom. Example: from 1 to 0 looks up "01" and multiplies by 60.
	 */
	private float convertTime(float pValue, int pFrom, int pTo) {
		float lRet = 0;
		String lKey = String.valueOf(pTo) + String.valueOf(pFrom);
		// pFrom and pTo must form one of the six keys in the table. Any other pair, including two
		// equal units, finds no entry, and unboxing the null throws NullPointerException.
		lRet = pValue * ((Float) mTimeConversion.get(lKey)).floatValue();
		if (mLog.isDebugEnabled())
			mLog.debug("convertTime: " + pValue + " in '" + pFrom + "' converted to " + lRet + " in '" + pTo
					+ "' :: 0-> min, 1->hrs, 2->days");
		return lRet;
	}

	/**
	 * Finds the configured duration in the cache that builtSPTCache filled. It tries the exact
	 * task, queue and item type, then the task with the item type, then the task alone. The
	 * process id is part of every key. Returns null when nothing matches or the cache access
	 * fails.
	 */
	public Spt_Entity getSPTEntity(int pProcessId, int pTaskId, int pQueueId, int pItemTypeId) {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering getSPTEntity, pProcessId : " + pProcessId + " , pTaskId : " + pTaskId
					+ " , pQueueId : " + pQueueId + " , pItemTypeId : " + pItemTypeId);
		Object lSPTObj = null;
		Spt_Entity lSptEntity = null;
		CacheTableAccessor lCacheAccessor = null;
		ProcessTaskQueueItem_PrimaryKey lPrimaryKey = null;
		try {
			// lookup order: task-queue-item, task-item, task only
			lCacheAccessor = new CacheTableAccessor();
			// The exact lookup is skipped for queue 0, because the next lookup covers that key.
			if (pQueueId != 0) {
				lPrimaryKey = new ProcessTaskQueueItem_PrimaryKey(pProcessId, pTaskId, pQueueId,
						pItemTypeId);
				lSPTObj = lCacheAccessor.getRowFromCache(lPrimaryKey, "OW_SPT");
				if (lSPTObj != null) {
					lSptEntity = (Spt_Entity) lSPTObj;
					lSPTObj = null;
				}
			}

			if (mLog.isDebugEnabled())
				mLog.debug("TaskItemQueue lSptEntity = " + lSptEntity);
			// Example: process 3, task 8, queue 4, item 12 tries (3, 8, 4, 12), then (3, 8, 0,
			// 12), then (3, 8, 0, 0).
			if (lSptEntity == null) {
				if (mLog.isDebugEnabled())
					mLog.debug("QueueId is zero");
				lPrimaryKey = new ProcessTaskQueueItem_PrimaryKey(pProcessId, pTaskId, 0,
						pItemTypeId);
				lSPTObj = lCacheAccessor.getRowFromCache(lPrimaryKey, "OW_SPT");
				if (lSPTObj != null) {
					lSptEntity = (Spt_Entity) lSPTObj;
					lSPTObj = null;
				}

				if (mLog.isDebugEnabled())
					mLog.debug("TaskItem lSptEntity = " + lSptEntity);

				if (lSptEntity == null) {
					lPrimaryKey = new ProcessTaskQueueItem_PrimaryKey(pProcessId, pTaskId, 0, 0);
					lSPTObj = lCacheAccessor.getRowFromCache(lPrimaryKey, "OW_SPT");
					if (lSPTObj != null) {
						lSptEntity = (Spt_Entity) lSPTObj;
						lSPTObj = null;
					}
					if (mLog.isDebugEnabled())
						mLog.debug("Task lSptEntity = " + lSptEntity);
				}
			}

			if (mLog.isDebugEnabled())
				mLog.debug("Leaving getSPTEntity, lSptEntity : " + lSptEntity);

			// A null here means no duration is configured for the position. lbPopulate then writes
			// no record for it.
			return lSptEntity;

		}
		catch (Exception ex) {
			mLog.fatal("Exception occured in getSPTEntity", ex);
			return null;
		}
	}

	/**
	 * Updates the master data of the work item when the new queue or task is flagged for an
	 * asynchronous master update.
	 * 
	 * @param pWorkItemId
	 * @param pItemTypeID
	 * @param pNewQueueid
	 * @param pTaskId
	 * @param pProcessId
	 * @throws OWFatalException
	 * @throws OWException
	 */
	public void updateMasterData(BigDecimal pWorkItemId, int pItemTypeID, int pNewQueueid, int pTaskId,
			int pProcessId) throws OWFatalException, OWException {
		// The new queue is checked first, then the task. An entity qualifies when its
		// update-master flag is "Y" and its synchronous flag is not "Y". Example: a queue with Y
		// and N allows the update without looking at the task.
		if (mLog.isDebugEnabled())
			mLog.debug("Start updateMasterData  pWorkItemId : " + pWorkItemId + " pItemTypeID : "
					+ pItemTypeID + " pNewQueueid : " + pNewQueueid + " pTaskId : " + pTaskId
					+ " pProcessId : " + pProcessId);
		Queue_Entity lQueue_Entity = null;
		Task_Entity lTask_Entity = null;
		Product_Entity lProduct_Entity = null;
		boolean isAllowUpdateMaster = false;
		Queue_Store lQueue_Store = new Queue_Store();
		Task_Store lTask_Store = new Task_Store();
		Product_Store lProduct_Store = new Product_Store();
		SPT_Store lSPT_Stote = new SPT_Store();
		WorkitemObject lWorkitemObject = new WorkitemObject();
		IMasterAPI lMasterDataAPI = MasterAPIFactory.getInstance().getMasterAPI();
		lQueue_Store.setConnection(getConnection());
		// A queue entity that is missing or fails the flags falls through to the task check; it
		// does not block the update.
		lQueue_Entity = lQueue_Store.getQueueEntityData(pProcessId, pNewQueueid);
		if (mLog.isDebugEnabled())
			mLog.debug("lQueue_Entity : " + lQueue_Entity);
		if (lQueue_Entity != null) {
			if ("Y".equals(lQueue_Entity.isUpdateMaster())
					&& !("Y".equals(lQueue_Entity.isUpdateMasterSync()))) {
				isAllowUpdateMaster = true;
			}
		}
		if (!isAllowUpdateMaster) {
			lTask_Store.setConnection(getConnection());
			lTask_Entity = lTask_Store.getTaskEntity(pProcessId, pTaskId);
			if (mLog.isDebugEnabled())
				mLog.debug("lTask_Entity : " + lTask_Entity);
			if (lTask_Entity != null) {
				if ("Y".equals(lTask_Entity.isUpdateMaster())
						&& !("Y".equals(lTask_Entity.isUpdateMasterSync()))) {
					isAllowUpdateMaster = true;
				}
			}
		}
		// The product entity is required. Without one, nothing is written even when the queue or
		// task allows it.
		lProduct_Entity = getProductEntity(pItemTypeID);
		if (mLog.isDebugEnabled())
			mLog.debug("lProduct_Entity:" + lProduct_Entity);
		// The master record takes the product's parent product id and operation id, keyed by the
		// work item.
		if (isAllowUpdateMaster && lProduct_Entity != null) {
			lWorkitemObject.setWId(pWorkItemId);
			lWorkitemObject.setProductId(lProduct_Entity.getParentProductId());
			lWorkitemObject.setOperationId(lProduct_Entity.getOperationId());
			try {
				// The master API receives this store's connection, handed through a second
				// SPT_Store instance, so its writes join this session's transaction.
				lSPT_Stote.setConnection(this.getConnection());
				lMasterDataAPI.insOrUpdMasterData(lWorkitemObject, lSPT_Stote.getConnection());
			} catch (OWFatalException iwe) {
				throw iwe;
			}
		}

	}

	/**
	 * Returns the product entity of the given item type.
	 * 
	 * @param pItemtypeId
	 */
	private Product_Entity getProductEntity(int pItemtypeId) {
		Product_Entity lProdEntity = null;
		Product_Store lProdStore = null;
		int lProdId = 0;
		lProdStore = new Product_Store();
		lProdStore.setConnection(getConnection());
		// Uses this store's connection. The entity comes back as Product_Store returns it, null
		// when it has none.
		lProdEntity = (Product_Entity) lProdStore.getProductEntity(pItemtypeId);
		return lProdEntity;
	}

	/**
	 * Returns the parent product id of the given item type, or 0 when none is found.
	 * 
	 * @param pItemtypeId
	 */
	private int getProductId(int pItemtypeId) {
		int lProdId = 0;
		Product_Entity lProdEntity = getProductEntity(pItemtypeId);
		if (lProdEntity != null)
			lProdId = lProdEntity.getParentProductId();
		return lProdId;
	}
}
