package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.entity.Process_Entity;
import com.ixleto.workflow.tools.OWDateUtility;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

/**
 * Each method prepares and closes its own statement on the shared mConn and never commits, closes
 * or otherwise takes ownership of that connection.
 */
public class Process_Store extends Base_Store implements IStore
{
	private static WFLogger mLog = WFLogger.getInstance(Process_Store.class.getName());

	Application_Store mApplicationStore;

	/** 
	 * The purpose is to check whether a process with the given label or code exists.
	 * @param pProcessLabel process name 
	 * @param pProcessCode process code 
	 * @exception OWFatalException
	 * @return boolean
	 */
	public final boolean isProcessExist(String pProcessLabel, String pProcessCode) throws OWFatalException
	{

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;

		try
		{

			if(mLog.isDebugEnabled())
			{
				mLog.debug("isProcessExist : pProcessLabel :" + pProcessLabel);
			}

			// constructing the query string to get the process from the ow_process
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("select PROCESSLABEL from " + mWFSchema + "OW_PROCESS");
			
			// A match on either the label or the code counts as existing, so this can be used to
			// reject a new process that would clash on either one.
			lSqlQuery.append(" where (PROCESSLABEL=? OR PROCESSCODE=?) ");
			
			if(mLog.isDebugEnabled())
			{
				mLog.debug("isProcessExist : SqlQuery :" + lSqlQuery.toString());
			}
			

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, pProcessLabel);
			lPreparedStatement.setString(2, pProcessCode);
				

			lResultSet = lPreparedStatement.executeQuery();

			if(lResultSet.next())
			{
				isExist = true;
			}

		}
		catch(SQLException se)
		{

			mLog.fatal("SQLException Error in isProcessExist :", se);
			// SQL failures map to OW-0043 and anything else maps to OW-99999; the cause is only
			// logged, not chained into the thrown exception.
			throw new OWFatalException("OW-0043");

		}
		catch(Exception e)
		{

			mLog.fatal("Error in isProcessExist :", e);
			throw new OWFatalException("OW-99999");

		}
		finally
		{

			// Each close gets its own try so that a failure closing the ResultSet still lets the
			// statement be closed; errors while closing are logged, never rethrown.
			try
			{
				if(lResultSet != null)
					lResultSet.close();
			}
			catch(Exception e)
			{
				mLog.fatal("isProcessExist ERROR while closing the ResultSet", e);
			}

			try
			{
				if(lPreparedStatement != null)
					lPreparedStatement.close();
			}
			catch(Exception e)
			{
				mLog.fatal("isProcessExist  ERROR while closing the Statement ", e);
			}

		}

		if(mLog.isDebugEnabled())
		{
			mLog.debug("In isProcessExist : isExist :" + isExist);
		}

		return isExist;
	}


	/** 
	 * The purpose is to get a process label for given the process id
	 * @param pProcessId process id 
	 * @exception OWFatalException
	 * @return String
	 */
	public final String getProcessLabel(int pProcessId) throws OWFatalException
	{

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String sProcessLabel = null;

		try
		{

			// constructing the query string
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("SELECT ProcessLabel FROM " + mWFSchema + "OW_Process");

			lSqlQuery.append(" WHERE processId = ? ");

			if(mLog.isDebugEnabled())
			{
				mLog.debug("getProcessLabel : " + lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pProcessId);

			lResultSet = lPreparedStatement.executeQuery();

			// When there is no such id the method returns null rather than throwing, so callers
			// must check for it.
			if(lResultSet.next())
			{
				sProcessLabel = lResultSet.getString(1);
			}

			if(mLog.isDebugEnabled())
			{
				mLog.debug("The Processlabel is  : " + sProcessLabel);
			}

			return sProcessLabel;

		}
		catch(SQLException se)
		{

			mLog.fatal("SQLException Error in getProcessLabel :", se);
			throw new OWFatalException("OW-0043");

		}
		catch(Exception e)
		{

			mLog.fatal("Error in getProcessLabel :", e);
			throw new OWFatalException("OW-99999");

		}
		finally
		{

			try
			{
				if(lResultSet != null)
					lResultSet.close();
			}
			catch(Exception e)
			{
				mLog.fatal("getProcessLabel ERROR while closing the ResultSet", e);
			}

			try
			{
				if(lPreparedStatement != null)
					lPreparedStatement.close();
			}
			catch(Exception e)
			{
				mLog.fatal("getProcessLabel  ERROR while closing the Statement ", e);
			}

		}
	}


	/** 
	 * Provides id and label of the processes available to the given user.
	 * @param lUserId user id 
	 * @exception OWFatalException
	 * @return Vector
	 */
	public final Vector getAllProcIdLabelVersion(String lUserId) throws OWFatalException
	{

		PreparedStatement prestmt = null;
		ResultSet rs = null;
		Vector ProcessDetail = new Vector();
		Object lRowObject[] = null;

		try
		{
			if(mLog.isDebugEnabled())
			{
				mLog.debug("Entering getAllProcIdLabelVersion");
			}

			// The nvl calls turn a null id into 0 and a null label into a single space, so every
			// row has two non-null values.
			String strSql = "Select nvl(processid,0), nvl(processlabel,' ') from " + mWFSchema + "v_user_process  where userid = ? order by processlabel";

			prestmt = mConn.prepareStatement(strSql);
			// The user id arrives as text and is parsed here; a non-numeric value throws
			// NumberFormatException, which surfaces as OW-99999 rather than OW-0043.
			prestmt.setInt(1, Integer.parseInt(lUserId));
			rs = prestmt.executeQuery();

			if(mLog.isDebugEnabled())
			{
				mLog.debug(strSql);
			}

			// Runs the same query a second time and overwrites rs, so the first ResultSet is left
			// open until the statement closes; one execution is enough to fill the list.
			rs = prestmt.executeQuery();

			while(rs.next())
			{
				lRowObject = new Object[2];
				lRowObject[0] = rs.getObject(1);
				lRowObject[1] = rs.getObject(2);
				ProcessDetail.add(lRowObject);
			}

			if(mLog.isDebugEnabled())
			{
				mLog.debug("Exiting getAllProcIdLabelVersion :" + ProcessDetail.size());
			}

			return ProcessDetail;
		}
		catch(SQLException se)
		{

			mLog.fatal("SQLException Error in getAllProcIdLabelVersion :", se);
			throw new OWFatalException("OW-0043");

		}
		catch(Exception e)
		{

			mLog.fatal("Error in getAllProcIdLabelVersion :", e);
			throw new OWFatalException("OW-99999");

		}
		finally
		{

			try
			{
				if(rs != null)
					rs.close();
			}
			catch(Exception e)
			{
				mLog.fatal("getAllProcIdLabelVersion ERROR while closing the ResultSet", e);
			}

			try
			{
				if(prestmt != null)
					prestmt.close();
			}
			catch(Exception e)
			{
				mLog.fatal("getAllProcIdLabelVersion ERROR while closing the Sattement ", e);
			}

		}
	}


	/** 
	 * The purpose is to get a process id for the given process name based on latest version.
	 * @param p_s_ProcessName process name  
	 * @exception OWFatalException
	 * @return int
	 */
	public final int getMaxProcIdVersion(String p_s_ProcessName) throws OWFatalException
	{

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int l_i_ProcessId = 0;

		try
		{

			// constructing the query string to get the Process Id based on latest version
			StringBuffer lSqlQuery = new StringBuffer();

			// The inner query picks the highest version for the label and the outer one filters on
			// that version and the label together, so other processes sharing that version number
			// are excluded. If the label is unknown, no row comes back and 0 is returned.
			lSqlQuery.append("select nvl(processId,0) from " + mWFSchema + "OW_PROCESS where version = " + " (select max(version)from " + mWFSchema + "OW_PROCESS where processlabel = ?) and processlabel = ?");

			if(mLog.isDebugEnabled())
			{
				mLog.debug("getMaxProcIdVersion : " + lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, p_s_ProcessName);
			lPreparedStatement.setString(2, p_s_ProcessName);

			lResultSet = lPreparedStatement.executeQuery();

			if(lResultSet.next())
			{
				l_i_ProcessId = lResultSet.getInt(1);
			}

			if(mLog.isDebugEnabled())
			{
				mLog.debug("The ProcessId is  : " + l_i_ProcessId);
			}

			return l_i_ProcessId;

		}
		catch(SQLException se)
		{

			mLog.fatal("SQLException Error in getMaxProcIdVersion :", se);
			throw new OWFatalException("OW-0043");

		}
		catch(Exception e)
		{

			mLog.fatal("Error in getMaxProcIdVersion :", e);
			throw new OWFatalException("OW-99999");

		}
		finally
		{

			try
			{
				if(lResultSet != null)
					lResultSet.close();
			}
			catch(Exception e)
			{
				mLog.fatal("getMaxProcIdVersion ERROR while closing the ResultSet", e);
			}

			try
			{
				if(lPreparedStatement != null)
					lPreparedStatement.close();
			}
			catch(Exception e)
			{
				mLog.fatal("getMaxProcIdVersion ERROR while closing the Sattement ", e);
			}

		}
	}


	/** 
	 * To Get the Complted Count for 7 days
	 * @param pAppName application name 
	 * @exception OWFatalException
	 * @return Vector
	 */
	public final Vector getProcessCompletedCount(String pAppName) throws OWFatalException
	{

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Vector lCountVector = new Vector();
		Object[] lRow = null;
		Timestamp lTs = null;
		try
		{
			// Replaces the shared mApplicationStore and mAppSchema fields on every call, so
			// concurrent calls on one instance can see each other's schema.
			mApplicationStore = new Application_Store();
			mApplicationStore.setConnection(mConn);
			String lSchemaName = mApplicationStore.getSchemaName(pAppName);
			// The application schema is spliced into the table name, so it must already carry
			// whatever separator the concatenation needs, as mWFSchema does.
			mAppSchema = lSchemaName;

			CalendarFactory lCalendarFactory = new CalendarFactory();
			// "Today" is taken from the calendar using this connection, not from the JVM clock;
			// the same timestamp supplies both sDate and the bind in the window filter.
			lTs = lCalendarFactory.getCalendar().getDateTime(getConnection());

			StringBuffer lSqlQuery = new StringBuffer();
			String sDate = OWDateUtility.format(lTs, null, "yyyyMMdd");
			lSqlQuery.append(" select b.processlabel, ");
			// Column n counts rows whose userdate is n-1 days before today, so day1 is today and
			// day7 is six days ago. For example, with sDate 20240110, a row dated 20240108 gives a
			// difference of -2 and is summed into day3.
			lSqlQuery.append(" sum(decode(to_date(a.userdate) - to_date('" + sDate + "','" + "yyyyMMdd" + "'),  0, a.processed, 0)) as day1, ");
			lSqlQuery.append(" sum(decode(to_date(a.userdate) - to_date('" + sDate + "','" + "yyyyMMdd" + "'), -1, a.processed, 0)) as day2, ");
			lSqlQuery.append(" sum(decode(to_date(a.userdate) - to_date('" + sDate + "','" + "yyyyMMdd" + "'), -2, a.processed, 0)) as day3, ");
			lSqlQuery.append(" sum(decode(to_date(a.userdate) - to_date('" + sDate + "','" + "yyyyMMdd" + "'), -3, a.processed, 0)) as day4, ");
			lSqlQuery.append(" sum(decode(to_date(a.userdate) - to_date('" + sDate + "','" + "yyyyMMdd" + "'), -4, a.processed, 0)) as day5, ");
			lSqlQuery.append(" sum(decode(to_date(a.userdate) - to_date('" + sDate + "','" + "yyyyMMdd" + "'), -5, a.processed, 0)) as day6, ");
			lSqlQuery.append(" sum(decode(to_date(a.userdate) - to_date('" + sDate + "','" + "yyyyMMdd" + "'), -6, a.processed, 0)) as day7, ");
			lSqlQuery.append(" a.processid ");
			lSqlQuery.append(" from ");
			lSqlQuery.append(mAppSchema + "ow_process_completed a, ");
			lSqlQuery.append(mWFSchema + "ow_process b, ");
			lSqlQuery.append(mWFSchema + "ow_application c");
			lSqlQuery.append(" where b.state = 0 ");
			lSqlQuery.append(" and c.applicationlabel = ? ");
			lSqlQuery.append(" and b.applicationid = c.applicationid ");
			lSqlQuery.append(" and a.processid = b.processid ");
			// Keeps only rows newer than seven days before the bound timestamp, which matches the
			// seven day columns above. The timestamp still carries its time of day, so a row dated
			// exactly seven days back may be kept or dropped depending on the hour.
			lSqlQuery.append(" and to_date(a.userdate) > ? - 7");
			lSqlQuery.append(" group by b.processlabel,a.processid ");

			if(mLog.isDebugEnabled())
			{
				mLog.debug("getProcessCompletedCount : " + lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, pAppName);
			lPreparedStatement.setTimestamp(2, lTs);
			lResultSet = lPreparedStatement.executeQuery();
			while(lResultSet.next())
			{
				// The nine slots are processlabel, day1 to day7 and processid, in select order. A
				// null column becomes the string "0", so callers can see either a String or a
				// driver number object in the same slot.
				lRow = new Object[9];
				for(int i = 0; i < 9; i++)
				{
					if(lResultSet.getObject(i + 1) == null)
						lRow[i] = "0";
					else
						lRow[i] = lResultSet.getObject(i + 1);
				}
				lCountVector.add(lRow);
			}
			return lCountVector;
		}
		catch(SQLException se)
		{

			mLog.fatal("SQLException Error in getProcessCompletedCount :", se);
			throw new OWFatalException("OW-0043");

		}
		catch(Exception e)
		{

			mLog.fatal("Error in getProcessCompletedCount :", e);
			throw new OWFatalException("OW-99999");

		}
		finally
		{
			try
			{
				if(lResultSet != null)
					lResultSet.close();
			}
			catch(Exception e)
			{
				mLog.fatal("getProcessCompletedCount ERROR while closing the ResultSet", e);
			}
			try
			{
				if(lPreparedStatement != null)
					lPreparedStatement.close();
			}
			catch(Exception e)
			{
				mLog.fatal("getProcessCompletedCount  ERROR while closing the Statement ", e);
			}
		}
	}


	/** 
	 * To get the process ApplicationID
	 * @param pProcessId 
	 * @exception OWFatalException
	 * @return int
	 */
	/*
	 *		This method will fetch applictionId for process. It first queries
	 *      cache if available it will fetch it from there. if not available
	 *      then it will fetch from DB.
	 */
	public final int getApplicationId(int pProcessId) throws OWFatalException
	{

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int iAppId = 0;
		Process_Entity lProcEntity = null;
		CacheTableAccessor lCacheAccessor = null;
		try
		{
			if(mLog.isDebugEnabled())
			{
				mLog.debug("getApplicationId Processid = " + pProcessId);
			}
			lCacheAccessor = new CacheTableAccessor();
			// The cache is tried first. A cached entity is returned whatever its state, while the
			// database fallback below only accepts rows with State = 0.
			lProcEntity = (Process_Entity) lCacheAccessor.getRowFromCacheWithDelay(new Integer(pProcessId),
					"ow_process");
			if(lProcEntity != null)
			{
				iAppId = lProcEntity.getApplicationId();
				if(mLog.isDebugEnabled())
				{
					mLog.debug("Appid from cache =  " + iAppId);
				}
			}
			else
			{
				// constructing the query string
				StringBuffer lSqlQuery = new StringBuffer();

				lSqlQuery.append("SELECT ApplicationId FROM " + mWFSchema + "OW_PROCESS");

				// A process that is missing or not in state 0 yields 0, so callers cannot tell "no
				// application" from "no such active process".
				lSqlQuery.append(" WHERE ProcessId = ? AND State = 0");

				if(mLog.isDebugEnabled())
				{
					mLog.debug(lSqlQuery.toString());
				}

				lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setInt(1, pProcessId);

				lResultSet = lPreparedStatement.executeQuery();
				if(mLog.isDebugEnabled())
				{
					mLog.debug("Processid = " + pProcessId);
				}
				if(lResultSet.next())
				{
					iAppId = lResultSet.getInt(1);
				}

				if(mLog.isDebugEnabled())
				{
					mLog.debug("The ApplicationId is  : " + iAppId);
				}
			}
			return iAppId;

		}
		catch(SQLException se)
		{

			mLog.fatal("SQLException Error in getApplicationId :", se);
			throw new OWFatalException("OW-0043");

		}
		catch(Exception e)
		{
			mLog.fatal("Error in getApplicationId :", e);
			throw new OWFatalException("OW-99999");

		}
		finally
		{
			try
			{
				if(lResultSet != null)
					lResultSet.close();
			}
			catch(Exception e)
			{
				mLog.fatal("getApplicationId ERROR while closing the ResultSet", e);
			}
			try
			{
				if(lPreparedStatement != null)
					lPreparedStatement.close();
			}
			catch(Exception e)
			{
				mLog.fatal("getApplicationId  ERROR while closing the Statement ", e);
			}
		}
	}
}
