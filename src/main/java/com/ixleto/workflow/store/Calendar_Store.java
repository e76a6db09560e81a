/*
 * Reads and maintains workflow calendars stored as one OW_CALENDAR row per code, with per-day
 * working hours in OW_CALENDAR_DETAILS and holidays in OW_HOLIDAY. The lookup methods use the
 * inherited connection mConn, so setConnection must be called first. They fill the "ow_calendar"
 * cache, build holiday and weekend strings, resolve calendar codes and derive business dates from
 * cached source, user, entity, branch and location rows. The overridden maker-checker methods take
 * a Connection and move a calendar through OW_CALENDAR_WORK requests, OW_CALENDAR_HISTORY audit
 * rows and the master tables. They carry hours and holidays as strings, rows split by ";" and
 * fields by ",".
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.calendar.BusinessDateInfo;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.calendar.Compare;
import com.ixleto.workflow.entity.Branch_Entity;
import com.ixleto.workflow.entity.Calendar_Entity;
import com.ixleto.workflow.entity.Entity_Entity;
import com.ixleto.workflow.entity.Holiday_Entity;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.Source_Entity;
import com.ixleto.workflow.entity.WFLocation_Entity;
import com.ixleto.workflow.tools.OWDateUtility;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFCalendarUtility;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

/**
 * mConn, mWFSchema, setConnection, getTransactionTime, getSelectFields and the request and audit
 * sequence getters are inherited. The methods below build their SQL around these, prefixing table
 * names with mWFSchema in some queries and not in others.
 */
public class Calendar_Store extends Base_Store implements IStore {

	/**
	 * One logger is shared by all instances. Most debug calls are guarded by isDebugEnabled, so
	 * the message strings are only built when debug logging is on.
	 */
	private static WFLogger mLog = WFLogger.getInstance(Calendar_Store.class.getName());

	/**
	 *
	 * @return Vector - List of all Calendars
	 * @exception OWFatalException
	 *                if any error encountered while retrieving data from
	 *                database
	 */
	public final Vector getAllCalendarCodes() throws OWFatalException {

		// Returns one Object[2] per calendar, code first and name second, ordered by code. An
		// empty table gives an empty Vector, never null. An SQLException maps to WF-10002 and any
		// other failure to WF-10001, while errors raised while closing are only logged.
		Statement stmt = null;
		ResultSet rs = null;
		Vector CalendarDetail = new Vector();
		Object[] row = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering getAllCalendarCodes");
			}
			// Uses the inherited mConn, so setConnection must have run. A null connection fails
			// here with a NullPointerException, which the generic catch reports as WF-10001.
			stmt = mConn.createStatement();
			String strSql = "Select CALENDAR_CODE, CALENDAR_NAME as calendar_desc from " + mWFSchema
					+ "OW_CALENDAR  ORDER BY CALENDAR_CODE";
			if (mLog.isDebugEnabled()) {
				mLog.debug("getAllCalendarCodes" + strSql);
			}
			rs = stmt.executeQuery(strSql);
			while (rs.next()) {
				// A new array is made for every row because the Vector keeps the reference.
				// Reusing one array would make every entry show the values of the last row.
				row = new Object[2];
				row[0] = rs.getObject(1);
				row[1] = rs.getObject(2);
				CalendarDetail.add(row);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Exiting " + CalendarDetail.size());
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getAllCalendarCode :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getAllCalendarCode :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			// Each resource is closed in its own try, so a failure closing the ResultSet still
			// lets the Statement be closed.
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e) {
				mLog.fatal("getAllCalendarCode ERROR while closing the ResultSet", e);
			}
			try {
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
				mLog.fatal("getAllCalendarCode ERROR while closing the Sattement ", e);
			}

		}

		return CalendarDetail;
	}

	/**
	 *
	 * @return WFCachedRowSet - List of all Calendars
	 * @exception OWFatalException
	 *                if any error encountered while retrieving data from
	 *                database
	 */
	public final WFCachedRowSet getCalendarCodes() throws OWFatalException {
		
		// Runs the same ordered query as getAllCalendarCodes. The result comes back as a
		// WFCachedRowSet filled by populate while the ResultSet is still open, before the finally
		// block closes it.
		Statement stmt = null;
		ResultSet rs = null;
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering getAllCalendarCodes");
			}
			stmt = mConn.createStatement();
			String strSql = "Select CALENDAR_CODE as CALENDAR_CODE , CALENDAR_NAME as calendar_desc from "
					+ mWFSchema + "OW_CALENDAR  ORDER BY "
					+ "CALENDAR_CODE";
			if (mLog.isDebugEnabled()) {
				mLog.debug("getCalendarCodes" + strSql);
			}
			rs = stmt.executeQuery(strSql);
			// populate must run before the finally block closes rs, so callers read the rows only
			// through the returned row set.
			lCachedRowSet.populate(rs);
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getCalendarCode :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getCalendarCode :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e) {
				mLog.fatal("getAllCalendarCode ERROR while closing the ResultSet", e);
			}
			try {
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
				mLog.fatal("getAllCalendarCode ERROR while closing the Sattement ", e);
			}

		}

		return lCachedRowSet;
	}

	/**
	 * Rebuilds the "ow_calendar" cache from OW_CALENDAR, ordered by code. For each calendar it
	 * builds a Calendar_Entity, then runs two more queries on the same mConn for holidays and
	 * per-day hours while the outer ResultSet is still open, and stores the entity under its code.
	 * An OWFatalException from those nested queries is rethrown unchanged. A failed cache put is
	 * only logged, so the loop continues with the next calendar.
	 */
	public final void buidCalendarCache() throws OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering buildCache");
		}
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Calendar_Entity lCalEntity = null;
		String lCalendarCode = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();

			// The loop reads the columns by index 1 to 8, so this column order and the getters
			// below must stay in step.
			lSqlQuery.append("SELECT Calendar_code, CALENDAR_NAME, First_day_of_week, Cal_start_date, Cal_end_date, Weekends, Fin_yr_start_day, Fin_yr_start_month FROM "
					+ mWFSchema + "OW_CALENDAR");

			lSqlQuery.append(" ORDER BY Calendar_code");

			if (mLog.isDebugEnabled()) {
				mLog.debug("buidCalendarCache : Sql Query : " + lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lCalendarCode = lResultSet.getString(1);// Fetching Code for
														// putting it into the
														// Cache
				lCalEntity = new Calendar_Entity();
				lCalEntity.setCode(lCalendarCode);
				lCalEntity.setDescription(lResultSet.getString(2));

				lCalEntity.setFirstDayOfWeek(lResultSet.getInt(3));
				// Start and end dates are kept on the entity as strings made by WFCalendarUtility,
				// not as date objects.
				lCalEntity.setCalStartDate(WFCalendarUtility.convertSQLDateToString(lResultSet.getDate(4)));
				lCalEntity.setEndDate(WFCalendarUtility.convertSQLDateToString(lResultSet.getDate(5)));
				// WEEKENDS is a comma-separated list of day numbers: "1,7" becomes the list [1,
				// 7], and a null or empty column gives an empty list.
				lCalEntity.setWeekends(makeArrayList((lResultSet.getString(6))));
				lCalEntity.setFinYrStartDay(lResultSet.getInt(7));
				lCalEntity.setFinYrStartMonth(lResultSet.getInt(8));

				// Holidays and hours are loaded calendar by calendar, so N calendars cost 2N extra
				// queries. A failure for one calendar aborts the rebuild, and the entries already
				// put for earlier calendars stay in the cache.
				lCalEntity.setHolidays(getCalendarHolidays(lCalendarCode));
				lCalEntity.setCalDetails(getCalendarDetails(lCalendarCode));
				putRowInCache(lCalEntity, lCalendarCode);

			}
		} catch (OWFatalException owfe) {
			throw owfe;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in buidCalendarCache :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in buidCalendarCache :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("buidCalendarCache ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("buidCalendarCache ERROR while closing the Statement ", e);
			}
		}// end of finally

		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving buildCache");
		}
	}

	/**
	 * Inserts a row in the cache for Calendar
	 *
	 * @pData Calendar_Entity will be inserted in cache
	 *
	 */
	private void putRowInCache(Calendar_Entity pData, String lCalendarCode) {
		// Wraps the entity under its calendar code and puts it into the "ow_calendar" cache
		// region, the same region getHolidaysFromCache reads through CacheTableAccessor. Any
		// exception is logged and swallowed, so the caller cannot tell that an entry is missing.
		try {
			CachedObject pCalObj = new CachedObject(pData, lCalendarCode, 0);
			CacheMap.putCache(pCalObj, "ow_calendar", true);
		} catch (Exception e) {
			mLog.fatal("Error in putRowInCache ", e);
		}
	}

	/**
	 * Returns one calendar's holidays as a TreeMap ordered by the Compare comparator. The key is
	 * the holiday's java.sql.Date and the value a Holiday_Entity holding the description and "Y".
	 * A calendar without holidays yields an empty map rather than null. When two rows have dates
	 * the comparator treats as equal, only the later row's entry is kept.
	 */
	public final TreeMap getCalendarHolidays(String calendarCode) throws OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Date holidayDate = null;
		// TreeMap to be returned
		TreeMap TMHoliday = null;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getCalendarHolidays, calendarCode=" + calendarCode);
		}
		try {
			TMHoliday = new TreeMap(new Compare());
			StringBuffer lSqlQuery = new StringBuffer();

			// The table name carries no mWFSchema prefix, so it resolves against the connection's
			// default schema.
			lSqlQuery.append("SELECT Holiday_date, Description FROM OW_HOLIDAY");
			lSqlQuery.append(" WHERE Calendar_code = ?");

			if (mLog.isDebugEnabled()) {
				mLog.debug("getCalendarHolidays " + lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, calendarCode);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				// The column is read by name, so its position in the SELECT list does not matter.
				// JDBC matches column labels case-insensitively.
				holidayDate = lResultSet.getDate("HOLIDAY_DATE");
				// Entity object to hold rest of the details
				Holiday_Entity holidayEntity = new Holiday_Entity(lResultSet
						.getString("DESCRIPTION"), "Y");
				// put replaces any earlier value stored under an equal key.
				TMHoliday.put(holidayDate, holidayEntity);
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getCalendarHolidays :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getCalendarHolidays :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getCalendarHolidays ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getCalendarHolidays  ERROR while closing the Statement ", e);
			}
		}// end of finally
		return TMHoliday;
	}

	/**
	 * Builds a map from day number to that day's working window. The outer key is DAY parsed as an
	 * Integer. The inner map holds STARTTIME, ENDTIME, BRKSTARTTIME and BRKENDTIME as minutes
	 * after midnight, so STARTTIME "09:30" is stored as 570. A non-numeric DAY throws
	 * NumberFormatException, reported as WF-10001. A repeated day keeps the last row read.
	 */
	public final HashMap getCalendarDetails(String calendarCode) throws OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lCalDay = null;
		HashMap HMCalendarDetails = null;
		// Inside HashMap to hold the data from each day
		HashMap innerHashMap = null;

		try {
			HMCalendarDetails = new HashMap();
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("SELECT * FROM ");
			lSqlQuery.append("OW_CALENDAR_DETAILS");
			lSqlQuery.append(" WHERE Calendar_code = ?");

			if (mLog.isDebugEnabled()) {
				mLog.debug("getCalendarDetails" + lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, calendarCode);

			lResultSet = lPreparedStatement.executeQuery();

			// fetch the data for each day
			while (lResultSet.next()) {
				// populate the Inner Hash Map
				lCalDay = lResultSet.getString("DAY");
				innerHashMap = new HashMap();

				// getTime turns a null, separator-less or unparsable time into 0, so a missing
				// break shows as 0 minutes rather than raising an error.
				innerHashMap.put("STARTTIME", new Integer(getTime(lResultSet
						.getString("STARTTIME"), ":")));

				innerHashMap.put("ENDTIME", new Integer(getTime(lResultSet
						.getString("ENDTIME"), ":")));

				innerHashMap.put("BRKSTARTTIME", new Integer(getTime(lResultSet
						.getString("BRKSTARTTIME"), ":")));

				innerHashMap.put("BRKENDTIME", new Integer(getTime(lResultSet
						.getString("BRKENDTIME"), ":")));

				// Put each day in the outer hashmap

				HMCalendarDetails.put(new Integer(lCalDay), innerHashMap);

				lCalDay = null;
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getCalendarDetails :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getCalendarDetails :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getCalendarDetails ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getCalendarDetails  ERROR while closing the Statement", e);
			}
		}// end of finally
		return HMCalendarDetails;
	}

	/**
	 *
	 * Utility function to get the Total Minutes
	 *
	 * @param pTime
	 * @param pTimeSeparator
	 * @return Total Minutes calculated - Integer
	 */

	private static int getTime(String pTime, String pTimeSeparator) {
		// Splits at the first separator and returns hours*60 + minutes, so "13:45" gives 13*60+45
		// = 825. Null input, a missing separator or a part that does not parse all return 0; for
		// example "9:" fails on the empty minute part. Values are not range-checked, so "25:99"
		// gives 1500+99 = 1599.
		String lHour;
		String lMinute;
		if (pTime == null) {
			return 0;
		}
		if (pTime.indexOf(pTimeSeparator) < 0) {
			return 0;
		}
		lHour = pTime.substring(0, pTime.indexOf(pTimeSeparator));
		lMinute = pTime.substring(pTime.indexOf(pTimeSeparator) + 1);
		try {

			return Integer.parseInt(lHour) * 60 + Integer.parseInt(lMinute);
		}

		catch (Exception e) {
			return 0;
		}

	}

	/**
	 * Resolves the calendar for a task in a queue of a process. An OW_WORKFLOW_HOLIDAY row
	 * matching all three ids wins. Otherwise the process id returned by Task_Store.getProcessId is
	 * looked up at process level through getProcessCalendarCode, which answers "0" when it finds
	 * no row. The result is null only when a matched CALENDAR_CODE column is null.
	 */
	public final String getCalendarCode(int pProcessId, int pTaskId, int pQueueId) throws OWFatalException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		StringBuffer strSql = new StringBuffer();
		String lCode = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering getCalendarCode");
			}
			strSql.append("Select CALENDAR_CODE from  OW_WORKFLOW_HOLIDAY ");
			strSql.append(" WHERE TASKID= ? AND QUEUEID= ? AND PROCESSID=?");

			if (mLog.isDebugEnabled()) {
				mLog.debug("query= " + strSql.toString());
			}
			stmt = mConn.prepareStatement(strSql.toString());
			// The placeholders are TASKID, QUEUEID and PROCESSID, in that order, which differs
			// from the order of the method's parameters.
			stmt.setInt(1, pTaskId);
			stmt.setInt(2, pQueueId);
			stmt.setInt(3, pProcessId);
			rs = stmt.executeQuery();
			if (rs.next()) {
				lCode = rs.getString(1);
				if (mLog.isDebugEnabled()) {
					mLog.debug("Cal code= " + lCode);
				}
			} else {
				// The first ResultSet and Statement are closed and set to null before the
				// fallback. This way they are not held open during the Task_Store lookup, and the
				// finally block does not close them a second time.
				rs.close();
				rs = null;
				stmt.close();
				stmt = null;
				// The Task_Store is given this store's connection, so the fallback lookups run on
				// the same connection.
				Task_Store lTaskStore = new Task_Store();
				lTaskStore.setConnection(mConn);
				int lProcessId = lTaskStore.getProcessId(pProcessId, pTaskId);

				lCode = getProcessCalendarCode(lProcessId);

			}
		}// try ends

		catch (OWFatalException e) {
			// An OWFatalException from the fallback is rethrown unchanged, so its own error code
			// is kept instead of being wrapped as WF-10001.
			throw e;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getCalendarCode :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getCalendarCode :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e) {
				mLog.fatal("getCalendarCode ERROR while closing the ResultSet", e);
			}
			try {
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
				mLog.fatal("getCalendarCode ERROR while closing the Sattement ", e);
			}

		}
		return lCode;
	}

	/**
	 * Returns the calendar code on the process-level row, the one with TASKID and QUEUEID both 0.
	 * It returns "0" when the process has no such row. The finally block still closes both
	 * resources after either return.
	 */
	public final String getProcessCalendarCode(int pProcessId) throws OWFatalException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		StringBuffer strSql = new StringBuffer();
		String lCode = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering getProcessCalendarCode");
			}
			strSql.append("Select CALENDAR_CODE from OW_WORKFLOW_HOLIDAY ");
			strSql.append(" WHERE PROCESSID= ? AND TASKID=0  AND QUEUEID=0 ");

			if (mLog.isDebugEnabled()) {
				mLog.debug("query= " + strSql.toString());
			}
			stmt = mConn.prepareStatement(strSql.toString());
			stmt.setInt(1, pProcessId);
			rs = stmt.executeQuery();
			if (rs.next()) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Cal code= " + rs.getString(1));
				}
				return rs.getString(1);
			} else {
				return "0";
			} // if end
		} // try ends
		catch (SQLException se) {
			mLog.fatal("SQLException Error in getProcessCalendarCode :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProcessCalendarCode :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e) {
				mLog.fatal("getProcessCalendarCode ERROR while closing the ResultSet", e);
			}
			try {
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
				mLog.fatal("getProcessCalendarCode ERROR while closing the Sattement ", e);
			}

		}

	}

	/**
	 * Turns a comma-separated weekend string into Integers, so "1,7" gives [1, 7]; null or empty
	 * input gives an empty list. Only the whole string is trimmed, so a space after a comma, as in
	 * "1, 7", makes the Integer constructor throw NumberFormatException. Empty entries such as
	 * "1,,7" are skipped by StringTokenizer.
	 */
	private ArrayList makeArrayList(String weekend) {
		StringTokenizer stringTokens = null;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering makeArrayList, weekend = " + weekend);
		}

		if (weekend == null || weekend.length() == 0) {
			return new ArrayList();
		} else {
			stringTokens = new StringTokenizer(weekend.trim(), ",", false);
			// countTokens is called before any token is consumed, so the array has exactly one
			// slot per entry.
			String weekendArray[] = new String[stringTokens.countTokens()];
			ArrayList arrayList = new ArrayList();
			int counter = 0;
			while (stringTokens.hasMoreTokens()) {
				weekendArray[counter] = stringTokens.nextToken();
				counter++;
			}
			// Convert each weekend day to an Integer
			for (int j = 0; j < weekendArray.length; j++) {
				arrayList.add(new Integer(weekendArray[j]));
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving makeArrayList, arrayList = " + arrayList);
			}
			return arrayList;
		}
	}

	/**
	 * Method : getMinutes
	 * 
	 * @param sTime
	 * @return int Total minutes in the time
	 */

	private int getMinutes(String sTime) {
		// Converts "HH:MM" or a bare hour to minutes: "8" gives 480 and "08:15" gives 495, while
		// null or empty gives 0. Unlike getTime, it does not catch a non-numeric part, so the
		// NumberFormatException reaches the caller.
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering getMinutes");
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("sTime = " + sTime);
		}
		int iHH = 0;
		int iMM = 0;
		int iMinutes = 0;
		int index = -1;
		if (sTime == null || sTime.length() == 0) {
			return iMinutes;
		}

		index = sTime.indexOf(":");
		if (index == -1) {
			iHH = Integer.parseInt(sTime);
		} else {
			iHH = Integer.parseInt(sTime.substring(0, index));
			iMM = Integer.parseInt(sTime.substring(index + 1));
		}
		iMinutes = iHH * 60 + iMM;
		if (mLog.isDebugEnabled()) {
			mLog.debug("iMinutes : " + iMinutes);
		}
		return iMinutes;
	}

	/**
	 * Works out a source's business date from cached rows only. The OW_SOURCE cache row supplies
	 * entity, branch, location and country codes, and the entity's level picks the origin. An
	 * empty level returns now, BRANCH the cached branch's date, LOCATION the cached location's
	 * date, and any other level the country's date from the entity's lists. Missing cache rows
	 * raise OWException with a message, and other failures, including an unparsable date, become
	 * OWFatalException WF-10001.
	 */
	public Timestamp getBusinessDateForSource(String pSourceCode) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getBusinessDate pSourceCode = " + pSourceCode);
		}
		Connection lConn = null;
		String lLocationCode = "";
		String lBranchCode = "";
		String lEntityCode = "";
		String lCountryCode = "";
		String sBSNSDateLevel = ""; // LOCATION - BRANCH - ENTITY/COUNTRY
		Entity_Entity lEntityEntity = null;
		WFLocation_Entity lLocationEntity = new WFLocation_Entity();
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Timestamp lBusinessdate = null;
		// Name of the cache region that holds entity rows.
		final String CONSTANT_ENTITY = "TB_ENTITY";
		Source_Entity lSrcEntity = null;
		final String CONSTANT_COUNTRY = "COUNTRY";
		try {
			CacheTableAccessor lCacheAcc = new CacheTableAccessor();
			// The source must already be in the "OW_SOURCE" cache; no database query is made if it
			// is absent.
			lSrcEntity = (Source_Entity) lCacheAcc.getRowFromCache(pSourceCode, "OW_SOURCE");
			mLog.debug("lSrcEntity = " + lSrcEntity);
			if (lSrcEntity != null) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Source Cache Found lSrcEntity:" + lSrcEntity);
				}
				lEntityCode = lSrcEntity.getSourceEntityCode();

				if (lEntityCode != null) {
					lEntityEntity = (Entity_Entity) lCacheAcc.getRowFromCache(lEntityCode, CONSTANT_ENTITY);
				} else {
					lEntityEntity = null;
				}
				// A source whose entity code is null, or whose entity is not cached, fails here
				// with OWException.
				if (lEntityEntity == null) {
					mLog.fatal("Entity is not maintained for pSourceCode " + pSourceCode);
					throw new OWException("No Entity mainatined for pSourceCode " + pSourceCode);
				}
				sBSNSDateLevel = lEntityEntity.getBSNSDateLevel();
				// equals is called on the level itself, so the level must not be null. An empty
				// level returns the current time.
				if (sBSNSDateLevel.equals("")) {
					return new Timestamp((new Date()).getTime());
				}
				lLocationCode = lSrcEntity.getSourceLocationCode();
				lCountryCode = lSrcEntity.getSourceCountryCode();
				lBranchCode = lSrcEntity.getSourceBranchCode();
			}
			// Only a null source reaches this throw, because the block above is skipped in that
			// case. This is where an uncached source code is reported.
			if (lSrcEntity == null) {
				mLog.fatal("No Souce mainatined for SorceCode " + pSourceCode);
				throw new OWException("No Souce mainatined for SorceCode " + pSourceCode);
			}
			// The level is matched case-insensitively, so "branch" behaves like "BRANCH".
			if (sBSNSDateLevel.equalsIgnoreCase("BRANCH")) {
				if (lBranchCode != null) {
					Branch_Entity lBranchEntity = new Branch_Entity();
					lBranchEntity = (Branch_Entity) lCacheAcc.getRowFromCache(lBranchCode, "TB_BRANCH");
					if (lBranchEntity == null) {
						mLog.fatal("Branch not mainatined for branchcode " + lBranchCode);
						throw new OWException("Branch not mainatined for branchcode " + lBranchCode);
					}
					// The branch's date is cast to Timestamp and returned as it is, even when
					// null. At this level there is no fallback to the location.
					lBusinessdate = (Timestamp) lBranchEntity.getBusinessDate();
					return lBusinessdate;
				} else {
					mLog.fatal("Branch not mainatined for pSourceCode:  " + pSourceCode);
					throw new OWException("Branch not mainatined for pSourceCode " + pSourceCode);
				}
			} else if (sBSNSDateLevel.equalsIgnoreCase("LOCATION")
					|| lBusinessdate == null
					&& sBSNSDateLevel.equalsIgnoreCase("BRANCH")
					|| !sBSNSDateLevel.equalsIgnoreCase("COUNTRY")
					&& lBusinessdate == null
					&& sBSNSDateLevel.equalsIgnoreCase("BRANCH")) {
				if (lLocationCode != null) {
					lLocationEntity = new WFLocation_Entity();
					lLocationEntity = (WFLocation_Entity) lCacheAcc.getRowFromCache(lLocationCode, "OW_LOCATION");
					if (lLocationEntity == null) {
						mLog.fatal("Location not mainatined for Location " + lLocationCode);
						throw new OWException("Location not mainatined for Location " + lLocationCode);
					}
					// As with the branch, a null location date is returned without any fallback.
					lBusinessdate = lLocationEntity.getBusinessDate();
					return lBusinessdate;
				} else {
					mLog.fatal("Location not mainatined for pSourceCode " + pSourceCode);
					throw new OWException("Location not mainatined for pSourceCode " + pSourceCode);
				}
			} else if (sBSNSDateLevel.equalsIgnoreCase(CONSTANT_COUNTRY)) {
			}

			// COUNTRY and any unrecognised level arrive here. The entity code is always set once
			// the entity was found, so this test in practice checks that the source has a country
			// code.
			if (lEntityCode != null && lCountryCode != null) {
				String sBusinessDateDetails = lEntityEntity.getBusinessDateDetails();
				String sCountryDetails = lEntityEntity.getCountryDetails();
				String businessdate = "";
				// The business date and country lists are parallel comma-separated lists matched
				// by position: with countries "IN,SG" and dates "d1,d2", country SG picks d2. If a
				// country appears twice the last match wins. A date list shorter than the country
				// list throws ArrayIndexOutOfBoundsException, which is reported as WF-10001.
				String[] arrBusinessDate = (sBusinessDateDetails == null) ? new String[0] : sBusinessDateDetails.split(",");
				String[] arrCountryCode = (sBusinessDateDetails == null || sCountryDetails == null) ? new String[0] : sCountryDetails.split(",");
				for (int i = 0; i < arrCountryCode.length; i++) {
					if (lCountryCode.equals(arrCountryCode[i])) {
						businessdate = arrBusinessDate[i];
					}
				}
				if (!businessdate.equals("")) {
					// The matched text must be in yyyy-MM-dd form, or parse throws and the error
					// is reported as WF-10001. When nothing matched, the date stays null and the
					// current time is returned.
					lBusinessdate = new Timestamp(new SimpleDateFormat("yyyy-MM-dd").parse(businessdate).getTime());
				}
				if (lBusinessdate == null) {
					return new Timestamp((new Date()).getTime());
				}
				return lBusinessdate;
			} else {
				mLog.fatal("Country not mainatined for pSourceCode " + pSourceCode);
				throw new OWException("Country not mainatined for pSourceCode " + pSourceCode);
			}
		} catch (OWException owe) {
			// OWException is rethrown so its message survives. Everything else, such as a
			// ClassCastException from a cache row of another type, is logged and replaced by
			// WF-10001.
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Error in getMapFromHashtable ", e);
			throw new OWFatalException("WF-10001");
		}

	}

	/**
	 * Fetch the audit trail history for Calendar with the specified
	 * calendarCode from the database
	 * 
	 * @param Connection
	 *            pConn
	 * @param IEntity
	 *            pEntity
	 * 
	 * @return WFCachedRowSet
	 * @exception OWException
	 *                if any base exception occurs
	 * @exception OWFatalException
	 *                if any database related exception occurs
	 * 
	 */
	@Override
	public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		// Lists the audit history of one calendar code, newest AUDITID first, on the passed
		// connection rather than mConn. The selected columns come from getSelectFields over the
		// entity's audit display and primary field arrays, so the entity decides the column set.
		if (mLog.isDebugEnabled()) {
			mLog.debug("inside getAuditTrailList");
		}
		Calendar_Entity lCalEntity = (Calendar_Entity) pEntity;
		String[] lDisplayFieldsAudit = pEntity.getDisplayFieldsAudit();
		String[] lPrimaryFieldsAudit = pEntity.getPrimaryFieldsAudit();
		String lCalendarcode = "";
		String lSelectFields = "";
		// The output of getSelectFields is appended directly into the SELECT list, while the
		// calendar code is bound as a parameter.
		lSelectFields = getSelectFields(lDisplayFieldsAudit, lPrimaryFieldsAudit);
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

		lCalendarcode = lCalEntity.getCode();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append(lSelectFields);
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_CALENDAR_HISTORY");
		lSqlQuery.append(" WHERE ");
		lSqlQuery.append("CALENDAR_CODE").append(" = ?");
		lSqlQuery.append(" ORDER BY ");
		lSqlQuery.append("AUDITID");
		lSqlQuery.append(" desc ");

		if (mLog.isDebugEnabled()) {
			mLog.debug("getAuditTrailList Query:" + lSqlQuery.toString());
		}
		try {
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setString(1, lCalendarcode);
			lRst = stmt.executeQuery();
			lCachedRowSet.populate(lRst);
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			// initCause keeps the SQLException as the cause, so its stack trace stays available
			// even though the message carries only an error code.
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lRst != null)
					lRst.close();
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving getAuditTrailList, lCachedRowSet: " + lCachedRowSet);
		}
		return lCachedRowSet;

	}

	/**
	 * Fetch the details for Calendar with the specified Code from the database.
	 * 
	 * @param Connection
	 *            pConn
	 * @param IEntity
	 *            pEntity
	 * 
	 * 
	 * @return IEntity - The Calendar details wrapped up in Calendar_Entity
	 * @exception OWException
	 *                if any base exception occurs
	 * @exception OWFatalException
	 *                if any database related exception occurs
	 * 
	 */
	@Override
	public IEntity getAuthViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		// Loads the authorised OW_CALENDAR row for the entity's code into the same entity object
		// and returns it. Working hours and holidays are read from their detail tables and turned
		// into the ";" and "," string form that request rows use. A missing code raises
		// OWException WF-30014.
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getAuthViewData");
		}
		Calendar_Entity lCalEntity = (Calendar_Entity) pEntity;

		String lCalCode = lCalEntity.getCode();
		PreparedStatement lPrepStmt = null;
		ResultSet lRst = null;
		StringBuffer lSqlQuery = new StringBuffer();

		lSqlQuery.append("SELECT ");
		lSqlQuery.append("CALENDAR_CODE,CALENDAR_NAME,CAL_START_DATE,CAL_END_DATE,WEEKENDS");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_CALENDAR");
		lSqlQuery.append(" WHERE CALENDAR_CODE=?");

		if (mLog.isDebugEnabled()) {
			mLog.debug("getAuthViewData Query:" + lSqlQuery.toString());
		}

		try {
			// Runs on the passed connection, as do the two nested detail reads below.
			lPrepStmt = pConn.prepareStatement(lSqlQuery.toString());
			lPrepStmt.setString(1, lCalCode);

			lRst = lPrepStmt.executeQuery();
			if (lRst.next()) {
				lCalEntity.setCode(lRst.getString(1));
				lCalEntity.setDescription(lRst.getString(2));

				lCalEntity.setCalStartDate(WFCalendarUtility.convertSQLDateToString(lRst.getDate(3)));
				lCalEntity.setEndDate(WFCalendarUtility.convertSQLDateToString(lRst.getDate(4)));
				lCalEntity.setWeekendDetails(lRst.getString(5));
				// These nested reads run while lRst is still open; each one opens and closes its
				// own statement.
				lCalEntity.setCalenderDetails(getCalendarDetails(pConn, pEntity));
				lCalEntity.setHolidayDetails(getHolidayDetails(pConn, pEntity));
			} else {
				mLog.fatal("Record is not available with CALENDAR_CODE : " + lCalCode);
				throw new OWException("WF-30014");
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException e) {
			// Both checked exception types from the nested calls are rethrown as they are, so
			// their codes are not replaced by the generic WF-10001 below.
			throw e;
		} catch (OWFatalException e) {
			throw e;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lRst != null)
					lRst.close();
				if (lPrepStmt != null)
					lPrepStmt.close();

			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);

			}
		}
		return lCalEntity;

	}// end of getAuthViewData

	/**
	 * Fetch the details for Calendar with the specified Code from the database.
	 * 
	 * @param Connection
	 *            pConn
	 * @param IEntity
	 *            pEntity
	 * 
	 * 
	 * @return IEntity - The Calendar details wrapped up in Calendar_Entity
	 * @exception OWException
	 *                if any base exception occurs
	 * @exception OWFatalException
	 *                if any database related exception occurs
	 * 
	 */

	@Override
	public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		// Loads the OW_CALENDAR_WORK row with the entity's REQID, whatever its status, into the
		// entity. Unlike getAuthViewData, hours and holidays are taken directly from the stored
		// CALENDARDETAILS and HOLIDAYDETAILS strings rather than rebuilt from the detail tables. A
		// missing REQID raises OWException WF-30014.
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getUnAuthViewData");
		}
		Calendar_Entity lCalEntity = (Calendar_Entity) pEntity;
		int lReqID = lCalEntity.getReqID();
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		java.sql.Date lSQLDate = null;
		StringBuffer lSqlQuery = new StringBuffer();

		lSqlQuery.append("SELECT ");
		lSqlQuery.append("CALENDAR_CODE,CALENDAR_NAME,CAL_START_DATE,CAL_END_DATE,WEEKENDS,CALENDARDETAILS,HOLIDAYDETAILS");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append("OW_CALENDAR_WORK");
		lSqlQuery.append(" WHERE REQID=? ");

		if (mLog.isDebugEnabled()) {
			mLog.debug("getUnAuthViewData Query:" + lSqlQuery.toString());
		}

		try {
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setInt(1, lReqID);

			lRst = stmt.executeQuery();
			if (lRst.next()) {
				lCalEntity.setCode(lRst.getString(1));
				lCalEntity.setDescription(lRst.getString(2));

				lSQLDate = lRst.getDate(3);
				// A null date is set as null explicitly, so a value left on the entity from
				// earlier use is cleared.
				if (lSQLDate != null) {
					lCalEntity.setCalStartDate(WFCalendarUtility.convertSQLDateToString(lSQLDate));
				} else {
					lCalEntity.setCalStartDate(null);
				}

				lSQLDate = lRst.getDate(4);
				if (lSQLDate != null) {
					lCalEntity.setEndDate(WFCalendarUtility.convertSQLDateToString(lSQLDate));
				} else {
					lCalEntity.setEndDate(null);
				}
				lCalEntity.setWeekendDetails(lRst.getString(5));

				lCalEntity.setCalenderDetails(lRst.getString(6));
				lCalEntity.setHolidayDetails(lRst.getString(7));

			} else {
				mLog.fatal("Row is not available with reqid: " + lReqID);
				throw new OWException("WF-30014");
			}

		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException e) {
			throw e;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				// Under JDBC, closing the statement also closes its current ResultSet, so the
				// later close on lRst has no further effect.
				if (stmt != null)
					stmt.close();
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lCalEntity;
	}

	/**
	 * Fetch the details for Calendar with the specified Code from the database.
	 * 
	 * @param Connection
	 *            pConn
	 * @param IEntity
	 *            pEntity
	 * 
	 * 
	 * @return IEntity - The Calendar details wrapped up in Calendar_Entity
	 * @exception OWException
	 *                if any base exception occurs
	 * @exception OWFatalException
	 *                if any database related exception occurs
	 * 
	 */
	@Override
	public IEntity getDraftViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		// Behaves like getUnAuthViewData but matches only a row whose STATUS is "draft", and also
		// copies the ACTION column onto the entity. A request in any other status raises
		// OWException WF-30014 here.
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getDraftViewData");
		}
		Calendar_Entity lCalEntity = (Calendar_Entity) pEntity;
		java.sql.Date lSQLDate = null;
		int lReqID = lCalEntity.getReqID();
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();

		lSqlQuery.append("SELECT ");
		lSqlQuery.append("CALENDAR_CODE,CALENDAR_NAME,CAL_START_DATE,CAL_END_DATE,WEEKENDS,CALENDARDETAILS,HOLIDAYDETAILS,ACTION");

		lSqlQuery.append(" FROM ");
		lSqlQuery.append("OW_CALENDAR_WORK");
		lSqlQuery.append(" WHERE REQID= ?");
		lSqlQuery.append(" AND STATUS= ?");

		if (mLog.isDebugEnabled()) {
			mLog.debug("getDraftViewData Query:" + lSqlQuery.toString());
		}

		try {
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setInt(1, lReqID);
			stmt.setString(2, "draft");
			lRst = stmt.executeQuery();
			if (lRst.next()) {
				lCalEntity.setCode(lRst.getString(1));
				lCalEntity.setDescription(lRst.getString(2));

				lSQLDate = lRst.getDate(3);
				if (lSQLDate != null) {
					lCalEntity.setCalStartDate(WFCalendarUtility.convertSQLDateToString(lSQLDate));
				} else {
					lCalEntity.setCalStartDate(null);
				}

				lSQLDate = lRst.getDate(4);
				if (lSQLDate != null) {
					lCalEntity.setEndDate(WFCalendarUtility.convertSQLDateToString(lRst.getDate(4)));
				} else {
					lCalEntity.setEndDate(null);
				}

				lCalEntity.setWeekendDetails(lRst.getString(5));
				lCalEntity.setCalenderDetails(lRst.getString(6));
				lCalEntity.setHolidayDetails(lRst.getString(7));

				lCalEntity.setAction(lRst.getString(8));

			} else {
				mLog.fatal("Row is not available with reqid: " + lReqID);
				throw new OWException("WF-30014");
			}

		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException owe) {
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lCalEntity;
	}

	/**
	 * Updates the workflow table with update request
	 * 
	 * @param Connection
	 *            pConn
	 * @param IEntity
	 *            pEntity
	 * @param String
	 *            pStatus
	 * 
	 * @return IEntity -The entity passed in input is sent back
	 * @exception OWException
	 *                if any base exception occurs
	 * @exception OWFatalException
	 *                if any database related exception occurs
	 * 
	 */
	@Override
	public IEntity updateRequest(Connection pConn, IEntity pEntity, String pStatus) throws OWException,
			OWFatalException {

		// Overwrites the request row with the entity's REQID using the entity's fields, action and
		// maker id, the given status, and a MAKERDATE from getTransactionTime. The calendar code
		// itself is rewritten too. Blank start or end dates are stored empty. If no row has that
		// REQID, nothing changes and no error is raised; the update count is only logged.
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Calendar_Entity lCalEntity = (Calendar_Entity) pEntity;
		java.sql.Date lStartDateDB = null;
		java.sql.Date lEndDateDB = null;
		String lCalCode = lCalEntity.getCode();
		String lCalDesc = lCalEntity.getDescription();
		String lMakerid = lCalEntity.getMakerID();
		String lStartDate = lCalEntity.getStartDate();
		// A date string that is null or only whitespace stays null and is passed to setDate as
		// null.
		if (lStartDate != null && lStartDate.trim().length() > 0) {
			lStartDateDB = WFCalendarUtility.convertStringToSQLDate(lStartDate);
		}
		String lEndDate = lCalEntity.getEndDate();
		if (lEndDate != null && lEndDate.trim().length() > 0) {
			lEndDateDB = WFCalendarUtility.convertStringToSQLDate(lEndDate);
		}
		String lWeekEnds = lCalEntity.getWeekendDetails();
		String lHolidayDetails = lCalEntity.getHolidayDetails();
		String lCalDetails = lCalEntity.getCalenderDetails();
		int lReqId = lCalEntity.getReqID();
		int lUpdateCount = 0;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store updateRequest");
		}
		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("UPDATE ");
			lStrBuff.append("OW_CALENDAR_WORK SET CALENDAR_NAME=?");
			lStrBuff.append(",CAL_START_DATE=?");
			lStrBuff.append(",CAL_END_DATE=?");
			lStrBuff.append(",WEEKENDS=?");
			lStrBuff.append(",HOLIDAYDETAILS=?");
			lStrBuff.append(",CALENDARDETAILS=?");
			lStrBuff.append(",MAKERID=?");
			lStrBuff.append(",MAKERDATE=?");
			lStrBuff.append(",STATUS=?");
			lStrBuff.append(",CALENDAR_CODE=?");
			lStrBuff.append(",ACTION=?");
			lStrBuff.append("WHERE REQID=?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, lCalDesc);
			lPrepareStatement.setDate(2, lStartDateDB);
			lPrepareStatement.setDate(3, lEndDateDB);
			lPrepareStatement.setString(4, lWeekEnds);
			lPrepareStatement.setString(5, lHolidayDetails);
			lPrepareStatement.setString(6, lCalDetails);
			lPrepareStatement.setString(7, lMakerid);
			lPrepareStatement.setTimestamp(8, getTransactionTime());
			lPrepareStatement.setString(9, pStatus);
			lPrepareStatement.setString(10, lCalCode);
			lPrepareStatement.setString(11, lCalEntity.getAction());
			// The parameter numbers follow the order of the SET list above, with REQID last for
			// the WHERE clause, so adding a column means renumbering the ones after it.
			lPrepareStatement.setInt(12, lReqId);

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in updateRequest" + lStrBuff.toString());
			}
			lUpdateCount = lPrepareStatement.executeUpdate();
			// The statement is closed here and again in finally. Under JDBC, closing a statement
			// that is already closed has no effect.
			lPrepareStatement.close();
			if (mLog.isDebugEnabled()) {
				mLog.debug("Total Rows updated = " + lUpdateCount);
			}

		} catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lCalEntity;
	}

	/**
	 * Function which verifies whether other than draft request exist or not
	 * 
	 * @param Connection
	 *            pConn
	 * @param IEntity
	 *            pEntity
	 * @return boolean
	 * @throws OWFatalException
	 */
	@Override
	protected boolean isAnyOtherRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException {

		// Returns true when OW_CALENDAR_WORK holds a row for the entity's code whose status is not
		// "draft". The entity's own request is ignored when its REQID is positive. The REQID
		// filter and its third parameter are added under the same test, so the number of
		// placeholders always matches the bound values.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		Calendar_Entity lCalEntity = (Calendar_Entity) pEntity;
		String lCalCode = lCalEntity.getCode();
		int lReqId = lCalEntity.getReqID();
		if (mLog.isDebugEnabled()) {
			mLog.debug("isAnyOtherRequestExist : " + ",pEntity = " + pEntity);
		}

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select CALENDAR_CODE from OW_CALENDAR_WORK");
			lSqlQuery.append(" where   CALENDAR_CODE = ? AND STATUS!=? ");
			if (lReqId > 0) {
				lSqlQuery.append(" AND REQID!= ?");
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("isAnyOtherRequestExist : SqlQuery :" + lSqlQuery.toString());
			}

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lCalCode);
			lPreparedStatement.setString(2, "draft");
			if (lReqId > 0) {
				lPreparedStatement.setInt(3, lReqId);
			}
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				isExist = true;
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isAnyOtherRequestExist :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in isAnyOtherRequestExist :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("isAnyOtherRequestExist ERROR while closing the ResultSet", e);
				// A close failure throws from inside finally. Java then discards any exception
				// already propagating from the try and also overrides a normal return.
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("isAnyOtherRequestExist  ERROR while closing the Statement ", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("isRequestExist : " + "isExist :" + isExist);
		}
		return isExist;

	}

	/**
	 * Function which verifies whether request exist or not
	 * 
	 * @param Connection
	 *            pConn
	 * @param IEntity
	 *            pEntity
	 * @return boolean
	 * @throws OWFatalException
	 */
	@Override
	protected boolean isRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException {

		// Runs the same check as isAnyOtherRequestExist without excluding any REQID: it is true
		// when any non-draft request row exists for the code.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		Calendar_Entity lCalEntity = (Calendar_Entity) pEntity;
		String lCalCode = lCalEntity.getCode();
		if (mLog.isDebugEnabled()) {
			mLog.debug("isRequestExist : " + ",pEntity = " + pEntity);
		}

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select CALENDAR_CODE from OW_CALENDAR_WORK");
			lSqlQuery.append(" where   CALENDAR_CODE = ? AND STATUS!=? ");
			if (mLog.isDebugEnabled()) {
				mLog.debug("isRequestExist : SqlQuery :" + lSqlQuery.toString());
			}

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lCalCode);
			lPreparedStatement.setString(2, "draft");
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				isExist = true;
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isRequestExist :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in isRequestExist :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("isRequestExist ERROR while closing the ResultSet", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("isRequestExist  ERROR while closing the Statement ", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("isRequestExist : " + "isExist :" + isExist);
		}
		return isExist;

	}

	/**
	 * Function which verifies whether draft request exist or not
	 * 
	 * @param Connection
	 *            pConn
	 * @param IEntity
	 *            pEntity
	 * @return boolean
	 * @throws OWFatalException
	 */
	@Override
	protected boolean isDraftExist(Connection pConn, IEntity pEntity) throws OWFatalException {

		// Returns true when the same maker already has a draft for this calendar code. The request
		// with the entity's REQID is left out when that REQID is positive. A null code or maker id
		// is refused up front with a plain Exception, which the catch below turns into
		// OWFatalException WF-10001.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		Calendar_Entity lCalEntity = (Calendar_Entity) pEntity;
		String lCalCode = lCalEntity.getCode();
		String lMakerId = lCalEntity.getMakerID();
		int lRequestId = pEntity.getReqID();
		mLog.debug("lMakerId:" + lMakerId);
		if (mLog.isDebugEnabled()) {
			mLog.debug("isDraftExist : " + ",pEntity = " + pEntity);
		}

		try {
			if (lCalCode == null || lMakerId == null) {
				throw new Exception("MakerId or Calender code is null");
			}
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select CALENDAR_CODE  from OW_CALENDAR_WORK");
			// The status value is written into the SQL text, so only the code, the maker and the
			// optional REQID are bound, as parameters 1, 2 and 3.
			lSqlQuery.append(" where CALENDAR_CODE = ? and MAKERID = ? and STATUS = '").append("draft").append("' ");

			if (lRequestId > 0) {
				lSqlQuery.append(" and REQID != ? ");
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("isDraftExist : SqlQuery :" + lSqlQuery.toString());
			}

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lCalCode);
			lPreparedStatement.setString(2, lMakerId);
			if (lRequestId > 0) {
				lPreparedStatement.setInt(3, lRequestId);
			}

			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				isExist = true;
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isDraftExist :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in isDraftExist :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("isDraftExist ERROR while closing the ResultSet", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("isDraftExist  ERROR while closing the Statement ", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("isDraftExist : " + "isExist :" + isExist);
		}
		return isExist;

	}

	/**
	 * Function which verifies whether record exist or not
	 * 
	 * @param Connection
	 *            pConn
	 * @param IEntity
	 *            pEntity
	 * @return boolean
	 * @throws OWFatalException
	 */
	@Override
	protected boolean isRecordPresent(Connection pConn, IEntity pEntity) throws OWFatalException {

		// Checks the authorised master table, not the request table: it is true when OW_CALENDAR
		// already has a row with this code.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		Calendar_Entity lCalEntity = (Calendar_Entity) pEntity;
		String lCalCode = lCalEntity.getCode();
		if (mLog.isDebugEnabled()) {
			mLog.debug("isRecordPresent : " + ",pEntity = " + pEntity);
		}

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select CALENDAR_CODE from OW_CALENDAR");
			lSqlQuery.append(" where CALENDAR_CODE = ?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("isRecordPresent : SqlQuery :" + lSqlQuery.toString());

			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lCalCode);
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				isExist = true;
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isRecordPresent :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in isRecordPresent :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("isRecordPresent ERROR while closing the ResultSet", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("isRecordPresent  ERROR while closing the Statement ", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("isRecordPresent : " + "isExist :" + isExist);
		}
		return isExist;

	}

	/**
	 * This api inserts values in OW_CALENDAR_WORK table
	 * 
	 * @param Connection
	 *            pConn
	 * @param IEntity
	 *            pEntity
	 * 
	 * @return void
	 */
	@Override
	protected void insertIntoRequestTable(Connection pConn, IEntity pEntity, String pAction, String pStatus)
			throws OWException, OWFatalException {
		// Creates a new request row. It takes the next id from getNextRequestSeqenceID and inserts
		// the entity's fields with the given action and status and a MAKERDATE from
		// getTransactionTime. It then writes the id back onto the entity, and later steps such as
		// insertIntoAuditTable find the row through that REQID.
		PreparedStatement lPrepareStatement = null;
		Statement stmt = null;
		Calendar_Entity lCalEntity = (Calendar_Entity) pEntity;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside insertIntoRequestTable , lCalEntity=  " + lCalEntity);
		}
		int lReqId = 0;
		java.sql.Date lEndDateDB = null;
		java.sql.Date lStartDateDB = null;
		String lCalCode = lCalEntity.getCode();
		String lCalDesc = lCalEntity.getDescription();
		String lMakerid = lCalEntity.getMakerID();
		String lStartDate = lCalEntity.getStartDate();
		if (lStartDate != null && lStartDate.trim().length() > 0) {
			lStartDateDB = WFCalendarUtility.convertStringToSQLDate(lStartDate);
		}
		String lEndDate = lCalEntity.getEndDate();
		if (lEndDate != null && lEndDate.trim().length() > 0) {
			lEndDateDB = WFCalendarUtility.convertStringToSQLDate(lEndDate);
		}
		String lWeekEnds = lCalEntity.getWeekendDetails();
		String lHolidayDetails = lCalEntity.getHolidayDetails();
		String lCalDetails = lCalEntity.getCalenderDetails();
		try {
			// The id is taken before the insert. If the insert fails, the entity keeps its
			// previous REQID, because setReqID runs only after executeUpdate succeeds.
			lReqId = getNextRequestSeqenceID(pConn);
			mLog.debug("lReqId: " + lReqId);
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append("OW_CALENDAR_WORK (REQID,CALENDAR_CODE,CALENDAR_NAME,CAL_START_DATE,CAL_END_DATE,WEEKENDS,CALENDARDETAILS,HOLIDAYDETAILS,MAKERID,MAKERDATE,ACTION,STATUS)");
			lStrBuff.append(" VALUES( ");
			lStrBuff = lStrBuff.append("?,?,?,?,?,?,?,?,?,?,?,?)");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lReqId);
			lPrepareStatement.setString(2, lCalCode);
			lPrepareStatement.setString(3, lCalDesc);
			lPrepareStatement.setDate(4, lStartDateDB);
			lPrepareStatement.setDate(5, lEndDateDB);
			lPrepareStatement.setString(6, lWeekEnds);
			// Positions 7 and 8 are calendar details and then holiday details, following this
			// column list. updateRequest binds them in the opposite order to match its own SET
			// list.
			lPrepareStatement.setString(7, lCalDetails);
			lPrepareStatement.setString(8, lHolidayDetails);
			lPrepareStatement.setString(9, lMakerid);
			lPrepareStatement.setTimestamp(10, getTransactionTime());
			lPrepareStatement.setString(11, pAction);
			lPrepareStatement.setString(12, pStatus);
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in insertIntoRequestTable" + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
			lCalEntity.setReqID(lReqId);

		} catch (OWFatalException e) {
			throw e;
		} catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);

			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

	}// end of insertIntoRequestTable

	/**
	 * This api inserts values in OW_CALENDAR_HISTORY table
	 * 
	 * @param Connection
	 *            pConn
	 * @param IEntity
	 *            pEntity
	 * 
	 * @return void
	 */
	@Override
	protected void insertIntoAuditTable(Connection pConn, IEntity pEntity, String pAction, String pStatus)
			throws OWException, OWFatalException {
		// Copies the request row with the entity's REQID from OW_CALENDAR_WORK into
		// OW_CALENDAR_HISTORY under a new audit id. It adds the entity's checker id, the
		// transaction time and the given status, and takes ACTION and the maker fields from the
		// request row. If no request row matches, INSERT ... SELECT inserts nothing and raises no
		// error, so the request row must exist before this runs.
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside insertIntoAuditTable pAction = " + pAction + " :: pStatus = " + pStatus);
		}
		PreparedStatement lPrepareStatement = null;
		int lAuditId = 0;
		Calendar_Entity lCalEntity = (Calendar_Entity) pEntity;
		try {
			lAuditId = this.getNextAuditSeqenceId(pConn);
			if (mLog.isDebugEnabled()) {
				mLog.debug("lAuditId = " + lAuditId);
			}
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append("OW_CALENDAR_HISTORY (AUDITID,REQID,CALENDAR_CODE,CALENDAR_NAME,CAL_START_DATE,CAL_END_DATE,WEEKENDS,CALENDARDETAILS,HOLIDAYDETAILS,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE,ACTION,STATUS)");
			lStrBuff.append("SELECT  ");
			// The audit id and REQID are ints appended into the SQL text. Only the checker id,
			// checker date and status are bound, as parameters 1 to 3.
			lStrBuff.append(lAuditId);
			lStrBuff.append(" ,");
			lStrBuff.append(lCalEntity.getReqID());
			lStrBuff.append(",CALENDAR_CODE,CALENDAR_NAME,CAL_START_DATE,CAL_END_DATE,WEEKENDS,CALENDARDETAILS,HOLIDAYDETAILS,MAKERID,MAKERDATE,");
			lStrBuff.append("?,?,ACTION,?");
			lStrBuff.append(" FROM ")
					.append(mWFSchema)
					.append("OW_CALENDAR_WORK");
			lStrBuff.append(" WHERE REQID=");
			lStrBuff.append(lCalEntity.getReqID());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrBuff.toString());
			}
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, lCalEntity.getCheckerID());
			lPrepareStatement.setTimestamp(2, getTransactionTime());
			lPrepareStatement.setString(3, pStatus);
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in Audit:" + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();
		} catch (OWFatalException e) {
			throw e;
		} catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

	}// end of insertIntoAuditTable

	/**
	 * This api inserts values in OW_CALENDAR table
	 * 
	 * @param Connection
	 *            pConn
	 * @param IEntity
	 *            pEntity
	 * 
	 * @return void
	 */

	@Override
	protected void insertRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		// Applies an approved new-calendar request. It reloads the entity from its request row and
		// copies that row into OW_CALENDAR with the checker id, the transaction time and a
		// FIRST_DAY_OF_WEEK of 0. It then parses the stored detail strings into
		// OW_CALENDAR_DETAILS and OW_HOLIDAY rows. The master row is inserted before its detail
		// rows.
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Calendar_Entity lCalEntity = (Calendar_Entity) pEntity;
		// getDataFromRequestTable fills and returns the same entity object, so the caller's entity
		// is overwritten with the request row's values.
		lCalEntity = (Calendar_Entity) getDataFromRequestTable(pConn, pEntity);
		String lCalCode = lCalEntity.getCode();
		String lCalenderDetails = lCalEntity.getCalenderDetails();
		String lHolidayDetails = lCalEntity.getHolidayDetails();
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store insertRecord");
		}
		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append("OW_CALENDAR (CALENDAR_CODE,CALENDAR_NAME,CAL_START_DATE,CAL_END_DATE,WEEKENDS,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE,FIRST_DAY_OF_WEEK)");
			lStrBuff.append("SELECT  ");
			lStrBuff.append("CALENDAR_CODE,CALENDAR_NAME,CAL_START_DATE,CAL_END_DATE,WEEKENDS, MAKERID,MAKERDATE, ? , ? , ? ");
			lStrBuff.append(" FROM ")
					.append("OW_CALENDAR_WORK WHERE REQID=?");

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in insertRecord :" + lStrBuff.toString());
			}
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, lCalEntity.getCheckerID());
			lPrepareStatement.setTimestamp(2, getTransactionTime());
			// The three placeholders in the select list fill CHECKERID, CHECKERDATE and
			// FIRST_DAY_OF_WEEK, in that order. The 0 bound here is therefore the first day of the
			// week, and parameter 4 is the REQID in the WHERE clause.
			lPrepareStatement.setInt(3, 0);
			lPrepareStatement.setInt(4, lCalEntity.getReqID());

			lPrepareStatement.executeUpdate();

			// Detail rows are parsed from the request's strings; a null string inserts no rows of
			// that kind.
			insertCalendarDetails(pConn, lCalCode, lCalenderDetails);
			insertHolidayDetails(pConn, lCalCode, lHolidayDetails);

		} catch (OWFatalException e) {
			throw e;
		} catch (SQLException e) {
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
				if (lRst != null)
					lRst.close();

			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

	}// end of insertRecord

	/**
	 * This api updates values in OW_CALENDAR table
	 * 
	 * @param Connection
	 *            pConn
	 * @param IEntity
	 *            pEntity
	 * 
	 * @return void
	 */

	@Override
	protected void updateRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		// Applies an approved change request. It reloads the entity from its request row and
		// updates the OW_CALENDAR row with that code. It then replaces the working hours and
		// holidays by deleting all existing detail rows and inserting those parsed from the
		// request strings. MAKERID and MAKERDATE come from the request row, CHECKERID from the
		// entity and CHECKERDATE from getTransactionTime.
		PreparedStatement lPrepareStatement = null;
		String lCalCode = "";
		String lCalDesc = "";
		String lStartDate = null;
		String lEndDate = null;
		String lWeekEnds = "";
		String lCalenderDetails = "";
		String lHolidayDetails = "";
		Calendar_Entity lCalEntity = (Calendar_Entity) pEntity;

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store updateRecord");
		}
		try {
			// The reload happens before any field is read, so the update uses the request row's
			// values rather than what the caller put on the entity.
			lCalEntity = (Calendar_Entity) getDataFromRequestTable(pConn, pEntity);

			java.sql.Date lStartDateDB = null;
			java.sql.Date lEndDateDB = null;
			lCalCode = lCalEntity.getCode();
			lCalDesc = lCalEntity.getDescription();
			lStartDate = lCalEntity.getStartDate();
			lEndDate = lCalEntity.getEndDate();

			if (lStartDate != null && lStartDate.trim().length() > 0) {
				lStartDateDB = WFCalendarUtility.convertStringToSQLDate(lStartDate);
			}
			if (lEndDate != null && lEndDate.trim().length() > 0) {
				lEndDateDB = WFCalendarUtility.convertStringToSQLDate(lEndDate);
			}
			lWeekEnds = lCalEntity.getWeekendDetails();

			lCalenderDetails = lCalEntity.getCalenderDetails();
			lHolidayDetails = lCalEntity.getHolidayDetails();

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("UPDATE ");
			lStrBuff.append("OW_CALENDAR SET CALENDAR_NAME=?");
			lStrBuff.append(",CAL_START_DATE=?");
			lStrBuff.append(",CAL_END_DATE=?");
			lStrBuff.append(",WEEKENDS=?");
			lStrBuff.append(",MAKERID=?");
			lStrBuff.append(",MAKERDATE=?");
			lStrBuff.append(",CHECKERID=?");
			lStrBuff.append(",CHECKERDATE=? ");
			lStrBuff.append("WHERE CALENDAR_CODE=?");

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in updateRecord" + lStrBuff.toString());
			}
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, lCalDesc);
			lPrepareStatement.setDate(2, lStartDateDB);
			lPrepareStatement.setDate(3, lEndDateDB);
			lPrepareStatement.setString(4, lWeekEnds);
			lPrepareStatement.setString(5, lCalEntity.getMakerID());
			// MAKERDATE is bound with setDate from the entity's java.sql.Date, while CHECKERDATE
			// is bound as a Timestamp.
			lPrepareStatement.setDate(6, lCalEntity.getMakerDate());
			lPrepareStatement.setString(7, lCalEntity.getCheckerID());
			lPrepareStatement.setTimestamp(8, getTransactionTime());
			lPrepareStatement.setString(9, lCalCode);

			lPrepareStatement.executeUpdate();
			// Because the details are replaced, a null detail string leaves the calendar with no
			// rows of that kind once the delete has run.
			updateCalendarDetails(pConn, lCalCode, lCalenderDetails);
			updateHolidayDetails(pConn, lCalCode, lHolidayDetails);

		} catch (OWFatalException e) {
			throw e;
		} catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();

			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

	}

	/**
	 * @param Connection
	 *            pConn
	 * @param IEntity
	 *            pEntity
	 * 
	 * @return void
	 */
	@Override
	protected void deleteRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		// Removes the authorised calendar named by a request. It reads the calendar code from the
		// request row with the entity's REQID, deletes that code's working-hour and holiday rows,
		// and then deletes the OW_CALENDAR row. If no request row exists, getString on the
		// ResultSet positioned after its end throws SQLException, which is reported as WF-10002.
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		String lCalCode = "";
		int lReqID = pEntity.getReqID();
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store deleteRecord");
		}
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append("CALENDAR_CODE ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append("OW_CALENDAR_WORK");
			lSqlQuery.append(" WHERE REQID= ?");

			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPrepareStatement.setInt(1, lReqID);
			lRst = lPrepareStatement.executeQuery();
			lRst.next();
			lCalCode = lRst.getString(1);
			// The lookup resources are closed before lPrepareStatement is reused for the delete,
			// so only the last statement is left for the finally block.
			lRst.close();
			lPrepareStatement.close();

			deleteCalendarDetails(pConn, lCalCode);
			deleteHolidayDetails(pConn, lCalCode);

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append("OW_CALENDAR WHERE CALENDAR_CODE=?");

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in deleteRecord" + lStrBuff.toString());
			}
			lPrepareStatement.setString(1, lCalCode);
			lPrepareStatement.executeUpdate();

		} catch (OWFatalException e) {
			throw e;
		} catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in deleting data From database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();

			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	/**
	 * Fetches the details for Calendar from the database This api returns a
	 * Calendar Entity filled up with the values
	 * 
	 * @param Connection
	 *            pConn
	 * @param IEntity
	 *            pEntity
	 * @return IEntity
	 * @exception OWException
	 *                if any base exception occurs
	 * @exception OWFatalException
	 *                if any database related exception occurs
	 * 
	 */
	@Override
	protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		// Reads the request row with the entity's REQID into the entity and returns that same
		// object; start and end dates become strings through WFCalendarUtility, or null. When no
		// row matches, the entity is still overwritten: code, name, maker, weekends, detail
		// strings and action become empty strings, dates become null, and no exception is raised.
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Calendar_Entity lCalEntity = (Calendar_Entity) pEntity;
		String[] lDisplayFields = lCalEntity.getDisplayFieldsReq();
		String[] lPrimaryFields = lCalEntity.getPrimaryFieldsReq();
		int lReqID = lCalEntity.getReqID();
		String lSelectFields = this.getSelectFields(lDisplayFields, lPrimaryFields);
		mLog.debug("Inside  store getDataFromRequestTable lSelectFields:" + lSelectFields);
		String lCalCode = "";
		String lCalDesc = "";
		String lMakerid = "";
		java.sql.Date lStartDate = null;
		java.sql.Date lEndDate = null;
		java.sql.Date lMakerDate = null;
		String lWeekEnds = "";
		String lCalDetails = "";
		String lHolidayDetails = "";
		String lAction = "";
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store getDataFromRequestTable");
		}
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append("CALENDAR_CODE")
					.append(" , ")
					.append("calendar_name").append(" , ")
					.append("CAL_START_DATE").append(" , ")
					.append("CAL_END_DATE").append(" , ")
					.append("makerid").append(" , ")
					.append("makerdate").append(" , ")
					.append("WEEKENDS").append(" , ")
					.append("CALENDARDETAILS").append(" , ")
					.append("HOLIDAYDETAILS").append(" , ").append(
							"action");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append("OW_CALENDAR_WORK");
			lSqlQuery.append(" WHERE REQID= ?");
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query Inside store getDataFromRequestTable :" + lSqlQuery.toString());
			}
			lPrepareStatement.setInt(1, lReqID);
			lRst = lPrepareStatement.executeQuery();
			if (lRst.next()) {
				// Columns are read by name, so their order in the SELECT list does not matter
				// here.
				lCalCode = lRst.getString("CALENDAR_CODE");
				lCalDesc = lRst.getString("calendar_name");
				lStartDate = lRst.getDate("CAL_START_DATE");
				lEndDate = lRst.getDate("CAL_END_DATE");
				lMakerid = lRst.getString("makerid");
				lMakerDate = lRst.getDate("makerdate");
				lWeekEnds = lRst.getString("WEEKENDS");
				lCalDetails = lRst.getString("CALENDARDETAILS");
				lHolidayDetails = lRst.getString("HOLIDAYDETAILS");
				lAction = lRst.getString("action");
			}
			lCalEntity.setCode(lCalCode);
			lCalEntity.setDescription(lCalDesc);
			if (lStartDate != null) {
				lCalEntity.setCalStartDate(WFCalendarUtility.convertSQLDateToString(lStartDate));
			} else {
				lCalEntity.setCalStartDate(null);
			}
			if (lEndDate != null) {
				lCalEntity.setEndDate(WFCalendarUtility.convertSQLDateToString(lEndDate));
			} else {
				lCalEntity.setEndDate(null);
			}
			lCalEntity.setWeekendDetails(lWeekEnds);
			lCalEntity.setMakerID(lMakerid);
			lCalEntity.setMakerDate(lMakerDate);
			lCalEntity.setHolidayDetails(lHolidayDetails);
			lCalEntity.setCalenderDetails(lCalDetails);
			lCalEntity.setAction(lAction);
		} catch (SQLException e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
				if (lRst != null)
					lRst.close();

			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

		return lCalEntity;
	}// end of getDataFromRequestTable

	/**
	 * @param Connection
	 *            pConn
	 * @param Entity
	 *            pEntity
	 * 
	 * @return calendar Details
	 * @exception OWFatalException
	 *                if any database related exception occurs
	 * 
	 * 
	 */

	private String getCalendarDetails(Connection pConn, IEntity pEntity) throws OWFatalException {
		// Turns the calendar's OW_CALENDAR_DETAILS rows into one string, the format that
		// insertCalendarDetails reads back. Each row is written as
		// day,start,end,breakStart,breakEnd as stored, and rows are joined by ";". For example,
		// two rows give "1,09:00,18:00,13:00,14:00;2,09:00,18:00,,". Null break times are written
		// empty. A null day, start or end is appended as the text "null". No rows give an empty
		// string.
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		StringBuffer lSqlQuery = null;
		StringBuffer lCalenderDetails = new StringBuffer();
		Calendar_Entity lCalEntity = (Calendar_Entity) pEntity;
		String lCalCode = lCalEntity.getCode();
		String lDay = "";
		String lStartTime = "";
		String lEndTime = "";
		String lBrkStartTime = "";
		String lBrkEndTime = "";
		try {
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT DAY,STARTTIME,ENDTIME,BRKSTARTTIME,BRKENDTIME FROM ");
			lSqlQuery.append("OW_CALENDAR_DETAILS WHERE CALENDAR_CODE=?");

			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPrepareStatement.setString(1, lCalCode);
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query Inside store getCalenderDetails :" + lSqlQuery.toString());
			}

			lRst = lPrepareStatement.executeQuery();
			while (lRst.next()) {
				// The separator is written before every row except the first, so the string has no
				// trailing ";".
				if (lCalenderDetails.length() > 0) {
					lCalenderDetails.append(";");
				}
				lDay = lRst.getString("DAY");
				lStartTime = lRst.getString("STARTTIME");
				lEndTime = lRst.getString("ENDTIME");
				lBrkStartTime = lRst.getString("BRKSTARTTIME");
				if (lBrkStartTime == null)
					lBrkStartTime = "";
				lBrkEndTime = lRst.getString("BRKENDTIME");
				if (lBrkEndTime == null)
					lBrkEndTime = "";
				lCalenderDetails.append(lDay).append(",").append(lStartTime).append(",").append(lEndTime).append(",")
						.append(lBrkStartTime).append(",").append(lBrkEndTime);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("lCalenderDetails :" + lCalenderDetails.toString());
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lCalenderDetails.toString();
	}

	/**
	 * Parses the working-hour string and batch-inserts one OW_CALENDAR_DETAILS row per ";" entry
	 * for the given code. Null input returns without touching the database. StringTokenizer skips
	 * empty fields, so "1,09:00,18:00,," yields three values and binds both break columns as null.
	 * A row with more than five fields throws ArrayIndexOutOfBoundsException, reported as
	 * WF-10001.
	 */
	private void insertCalendarDetails(Connection pConn, String pCode, String pCalDetails) throws OWFatalException {

		PreparedStatement lPrepareStatement = null;
		if (pCalDetails == null) {
			return;
		}
		StringTokenizer lRowToken = new StringTokenizer(pCalDetails, ";");
		StringTokenizer lColToken = null;
		int i;
		String[] lCalDetails = new String[5];// Day , StartTime , EndTime ,
		// BrkStartTime , BrkEndTime
		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append("OW_CALENDAR_DETAILS(CALENDAR_CODE,DAY,STARTTIME,ENDTIME,BRKSTARTTIME,BRKENDTIME)");
			lStrBuff.append(" VALUES(?,?,?,?,?,?)");
			// One prepared statement is reused for every row, and all rows reach the database in a
			// single executeBatch.
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			while (lRowToken.hasMoreTokens()) {
				i = 0;
				// a row without break times must not keep the previous row's values
				lCalDetails = new String[5];
				lColToken = new StringTokenizer(lRowToken.nextToken(), ",");
				while (lColToken.hasMoreTokens()) {
					lCalDetails[i] = lColToken.nextToken();
					i++;
				}
				lPrepareStatement.setString(1, pCode);
				lPrepareStatement.setString(2, lCalDetails[0]);
				lPrepareStatement.setString(3, lCalDetails[1]);
				lPrepareStatement.setString(4, lCalDetails[2]);
				lPrepareStatement.setString(5, lCalDetails[3]);
				lPrepareStatement.setString(6, lCalDetails[4]);
				lPrepareStatement.addBatch();
			}
			lPrepareStatement.executeBatch();

		} catch (SQLException e) {
			mLog.fatal("Exception in insertCalenderDetails", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in insertCalenderDetails", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	/**
	 * Replaces rather than merges: every detail row of the code is deleted before the new string
	 * is inserted. If the insert fails after the delete, the code has no working-hour rows unless
	 * the caller rolls back.
	 */
	private void updateCalendarDetails(Connection pConn, String pCode, String pCalDetails) throws OWFatalException {
		try {
			deleteCalendarDetails(pConn, pCode);
			insertCalendarDetails(pConn, pCode, pCalDetails);
		} catch (OWFatalException e) {
			throw e;
		}
	}

	/**
	 * Deletes every working-hour row of the code; finding no matching rows is not an error.
	 */
	private void deleteCalendarDetails(Connection pConn, String pCode) throws OWFatalException {
		PreparedStatement lPrepareStatement = null;
		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema).append("OW_CALENDAR_DETAILS WHERE CALENDAR_CODE=?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, pCode);
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in delete request:" + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
		} catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	/**
	 * @param Connection
	 *            pConn
	 * @param Entity
	 *            pEntity
	 * 
	 * @return holiday Details
	 * @exception OWFatalException
	 *                if any database related exception occurs
	 * 
	 * 
	 */

	private String getHolidayDetails(Connection pConn, IEntity pEntity) throws OWFatalException {
		// Turns the calendar's holidays into date,description,type entries joined by ";", the
		// layout that insertHolidayDetails parses back. A null date is written as an empty field.
		// A null description or type is appended by StringBuffer as the text "null". No holidays
		// give an empty string.
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		StringBuffer lSqlQuery = null;
		StringBuffer lHolidayDetails = new StringBuffer();
		Calendar_Entity lCalEntity = (Calendar_Entity) pEntity;
		String lCalCode = lCalEntity.getCode();
		String lDesc = "";
		String lHolidayType = "";
		java.sql.Date lHolidayDate = null;
		String lHoliday = null;

		try {
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT HOLIDAY_DATE,HOLIDAY_TYPE,DESCRIPTION FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_HOLIDAY WHERE CALENDAR_CODE=?");

			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query Inside store getHolidayDetails :" + lSqlQuery.toString());
			}
			lPrepareStatement.setString(1, lCalCode);
			lRst = lPrepareStatement.executeQuery();
			while (lRst.next()) {
				if (lHolidayDetails.length() > 0) {
					lHolidayDetails.append(";");
				}
				lHolidayDate = lRst.getDate("HOLIDAY_DATE");
				lHolidayType = lRst.getString("HOLIDAY_TYPE");
				lDesc = lRst.getString("DESCRIPTION");
				if (lHolidayDate != null) {
					lHoliday = WFCalendarUtility.convertSQLDateToString(lHolidayDate);
				} else {
					lHoliday = "";
				}
				// The description comes before the type in each entry, so the field positions are
				// 0 for the date, 1 for the description and 2 for the type.
				lHolidayDetails.append(lHoliday).append(",").append(lDesc).append(",").append(lHolidayType);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("lHolidayDetails :" + lHolidayDetails.toString());
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lHolidayDetails.toString();
	}

	/**
	 * Parses the holiday string and batch-inserts one OW_HOLIDAY row per ";" entry. The tokenizer
	 * also returns the commas, and each comma moves the field index forward, so empty fields keep
	 * their place: "D,,H" gives date D, a null description and type H. Null input returns without
	 * any database work.
	 */
	private void insertHolidayDetails(Connection pConn, String pCode, String pHolidayDetails) throws OWFatalException {

		PreparedStatement lPrepareStatement = null;
		if (pHolidayDetails == null) {
			if (mLog.isDebugEnabled()) {
				mLog.debug("leaving from insertHolidayDetails as pHolidayDetails is null");
			}
			return;
		}
		StringTokenizer lRowToken = new StringTokenizer(pHolidayDetails, ";");
		StringTokenizer lColToken = null;
		java.sql.Date lHolidayDate = null;
		String[] lHolDetails = new String[5];
		try {
			int i;
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append("OW_HOLIDAY(CALENDAR_CODE,HOLIDAY_DATE,HOLIDAY_TYPE,DESCRIPTION)");
			lStrBuff.append(" VALUES(?,?,?,?)");

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			while (lRowToken.hasMoreTokens()) {
				i = 0;
				lHolDetails = new String[5];
				lColToken = new StringTokenizer(lRowToken.nextToken(), ",", true);
				while (lColToken.hasMoreTokens()) {
					String lToken = lColToken.nextToken();
					if (",".equals(lToken)) {
						i++;
					} else {
						lHolDetails[i] = lToken;
					}
				}
				if (lHolDetails[0] != null && lHolDetails[0].trim().length() > 0) {
					lHolidayDate = WFCalendarUtility.convertStringToSQLDate(lHolDetails[0]);
				}
				lPrepareStatement.setString(1, pCode);
				lPrepareStatement.setDate(2, lHolidayDate);
				// Parameter 3 is HOLIDAY_TYPE, taken from field 2, and parameter 4 is DESCRIPTION,
				// taken from field 1. This follows the insert's column list, not the field order
				// of the string.
				lPrepareStatement.setString(3, lHolDetails[2]);
				lPrepareStatement.setString(4, lHolDetails[1]);
				lPrepareStatement.addBatch();
			}
			lPrepareStatement.executeBatch();

		} catch (SQLException e) {
			mLog.fatal("Exception in insertHolidayDetails", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in insertCalenderDetails", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	/**
	 * Replaces the holidays by delete then insert, as updateCalendarDetails does. A null holiday
	 * string leaves the code with no holiday rows.
	 */
	private void updateHolidayDetails(Connection pConn, String pCode, String pHolidayDetails) throws OWFatalException {
		try {
			deleteHolidayDetails(pConn, pCode);
			insertHolidayDetails(pConn, pCode, pHolidayDetails);
		} catch (OWFatalException e) {
			throw e;
		}
	}

	/**
	 * Removes every holiday of the code; finding none is not an error.
	 */
	private void deleteHolidayDetails(Connection pConn, String pCode) throws OWFatalException {
		PreparedStatement lPrepareStatement = null;
		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append("OW_HOLIDAY WHERE CALENDAR_CODE=?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in delete request:" + lStrBuff.toString());
			}
			lPrepareStatement.setString(1, pCode);
			lPrepareStatement.executeUpdate();

		} catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	/**
	 * Refresh the Calendar Cache.
	 * 
	 * @exception OWFatalException
	 *                if any error occurs while building the cache
	 * 
	 */

	@Override
	public final void refreshCache(Connection pConn) throws OWFatalException {
		// setConnection must come first, because buidCalendarCache and the holiday and detail
		// queries it calls all read through mConn.
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering refreshCache ");
		}
		setConnection(pConn);
		buidCalendarCache();
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving refreshCache");
		}
	}

	/**
	 * Returns BUSINESSDATE from the first OW_BUSINESSDATE row for the location code, as a
	 * Timestamp typed as Date. No row raises OWException WF-30014, which is logged in the else
	 * branch and again by its catch before being rethrown.
	 */
	public Date getBusinessDate(String pLocationCode) throws OWFatalException, OWException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Timestamp lBusinessdate = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT BUSINESSDATE FROM ").append("OW_BUSINESSDATE").append(
					" WHERE LOCATIONCODE = ?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getBusinessDate Query:" + lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, pLocationCode);
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				lBusinessdate = lResultSet.getTimestamp("BUSINESSDATE");
				return lBusinessdate;
			} else {
				mLog.fatal("No BusinessDate is maintained");
				throw new OWException("WF-30014");
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getBusinessDate :", se);
			throw new OWFatalException("WF-10002");
		} catch (OWException owe) {
			mLog.fatal("No BusinessDate is maintained");
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Error in getBusinessDate :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getBusinessDate ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getCalendarDetails  ERROR while closing the Statement", e);
			}
		}// end of finally
	}

	public String getHolidaysFromCache(String pCalCode) throws OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("inside the getHolidaysFromCache pCalCode= " + pCalCode);
		}
		Calendar_Entity lCalEntity = new Calendar_Entity();
		String lWeekend = "";
		StringBuffer lHolidays = null;
		StringBuffer lHolidayWeekend = null;
		String lFormatDate = "";
		CalendarFactory lCalFact = new CalendarFactory();
		ArrayList lArrList = null;
		TreeMap lTreeMap = new TreeMap();
		try {
			CacheTableAccessor lCacheAcc = new CacheTableAccessor();
			// A hit requires an entity stored by putRowInCache in the "ow_calendar" region under
			// this code.
			lCalEntity = (Calendar_Entity) lCacheAcc.getRowFromCache(pCalCode, "ow_calendar");
			if (mLog.isDebugEnabled()) {
				mLog.debug("lCalEntity  =" + lCalEntity);
			}
			if (lCalEntity != null) {
				lTreeMap = lCalEntity.getHolidays();
				lHolidays = new StringBuffer();
				lHolidayWeekend = new StringBuffer();
				Set lSet = lTreeMap.keySet();
				Iterator lItr = lSet.iterator();
				while (lItr.hasNext()) {
					lFormatDate = OWDateUtility.formatDate((Date) lItr.next(), "MM/dd/yyyy");
					// Every date is followed by a comma here, so the buffer ends with one trailing
					// comma that later steps cut off.
					lHolidays.append(lFormatDate).append(",");
				}
				if (mLog.isDebugEnabled()) {
					mLog.debug(" Holidays = " + lHolidays.toString());
				}
				if (lHolidays.length() > 0)
					lHolidays.substring(0, ((lHolidays.length()) - 1));
				lArrList = new ArrayList();
				lArrList = lCalEntity.getWeekends();
				if (lArrList != null && lArrList.size() > 0) {
					// Drops the holidays' trailing comma. With no holidays the buffer stays empty.
					lHolidays = new StringBuffer(lHolidays.length() > 0 ? lHolidays.substring(0, ((lHolidays.length()) - 1)) : "");
					lHolidays.append("@@");
					for (int i = 0; i < lArrList.size(); i++) {
						lHolidays.append(lArrList.get(i)).append(",");
					}
				}
				// Cuts the last comma, which comes from the weekend loop or, when there are no
				// weekends, from the holiday loop. With no holidays and weekends [1, 7], the
				// buffer "@@1,7," becomes "@@1,7".
				if (lHolidays.length() > 0)
					lHolidayWeekend.append(lHolidays.substring(0, ((lHolidays.length()) - 1)));
				// The start and end dates are appended even when there are no holidays or
				// weekends, leaving "$$start,end" on its own.
				lHolidayWeekend.append("$$").append(lCalEntity.getStartDate()).append(",").append(lCalEntity.getEndDate());
			} else {
				// Cache-miss path: holidays come from getCalendarHolidays and weekends from
				// getWeekEnds, both through mConn.
				lTreeMap = getCalendarHolidays(pCalCode);
				lHolidays = new StringBuffer();
				lHolidayWeekend = new StringBuffer();
				Set lSet = lTreeMap.keySet();
				Iterator lItr = lSet.iterator();
				while (lItr.hasNext()) {
					// Here the comma goes before each date except the first, so the holiday list
					// has no trailing comma.
					if (lHolidays.length() > 0) {
						lHolidays.append(",");
					}
					lFormatDate = OWDateUtility.formatDate((Date) lItr.next(), "MM/dd/yyyy");
					lHolidays.append(lFormatDate);
				}
				if (mLog.isDebugEnabled()) {
					mLog.debug(" Holidays = " + lHolidays);
				}
				lArrList = new ArrayList();
				lArrList = this.getWeekEnds(pCalCode);
				if (lArrList != null && lArrList.size() > 0) {
					lHolidays.append("@@");
					for (int i = 0; i < lArrList.size(); i++) {
						lHolidays.append(lArrList.get(i)).append(",");
					}
				}
				// When weekends were appended, the character removed is the comma after the last
				// weekend day. A blank buffer is not cut, so the result stays empty.
				if (StringUtils.isNotBlank(lHolidays.toString()))
					lHolidayWeekend.append(lHolidays.substring(0, ((lHolidays.length()) - 1)));
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving getHolidaysFromCache Holidays = " + lHolidays.toString());
			}
		} catch (OWFatalException owfe) {
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in getting the holiday list", e);
			throw new OWFatalException("WF-10001");
		}
		return lHolidayWeekend.toString();
	}

	/**
	 * Returns the calendar's WEEKENDS column as Integers through makeArrayList. It returns null
	 * when the code has no OW_CALENDAR row, and an empty list when the column is null or empty. A
	 * malformed entry throws NumberFormatException, reported as WF-10001.
	 */
	public final ArrayList getWeekEnds(String pCalCode) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		ArrayList lWeekendList = null;
		try {

			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("SELECT WEEKENDS FROM ");
			lSqlQuery.append("OW_CALENDAR");
			lSqlQuery.append(" WHERE Calendar_code = ?");

			if (mLog.isDebugEnabled()) {
				mLog.debug("getWeekEnds" + lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, pCalCode);
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				lWeekendList = makeArrayList(lResultSet.getString(1));
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getWeekEnds :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getWeekEnds :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getWeekEnds ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getWeekEnds  ERROR while closing the Statement", e);
			}
		}
		return lWeekendList;
	}

	/**
	 * Takes the source's business date from the calendar supplied by CalendarFactory and finds the
	 * source's location code in OW_SOURCE. It then asks that calendar for six derived dates: the
	 * next business date, the first and last of this month, the first and last of next month, and
	 * the first of the previous month. The dates are only written to the debug log, and the method
	 * returns nothing.
	 */
	public final void getBusinessDateInfo(String pSource) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside the getBusinessDateInfo.....Source = " + pSource);
		}
		CalendarFactory lCalFact = new CalendarFactory();
		Timestamp lBusinessDate = null;
		Timestamp lastBusinessDateOfMonth = null;
		Timestamp nextMonthFirstBusinessDate = null;
		Timestamp nextMonthLastBusinessDate = null;
		Timestamp previousMonthFirstBusinessDate = null;
		Timestamp nextBusinessDate = null;
		Timestamp firstBusinessDateOfMonth = null;
		// This call is outside the try, so its OWException or OWFatalException reaches the caller;
		// failures inside the try do not.
		lBusinessDate = lCalFact.getCalendar().getBusinessDateForSource(pSource);
		String mLocationCode = "";
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT LOCATIONCODE FROM ").append("OW_SOURCE").append(
					" WHERE SOURCECODE = ?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getBusinessDateSource Query:" + lSqlQuery.toString() + pSource);
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, pSource);
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				mLocationCode = lResultSet.getString(1);
				// Any exception from the six calendar calls is logged and swallowed here, so the
				// calls after the failing one are skipped and the caller is not told.
				try {
					BusinessDateInfo bsnsDateInfo = new BusinessDateInfo();
					bsnsDateInfo.setLocationCode(mLocationCode);
					bsnsDateInfo.setBusinessDate(lBusinessDate);
					nextBusinessDate = lCalFact.getCalendar().getNextBusinessDate(bsnsDateInfo, mConn);
					firstBusinessDateOfMonth = lCalFact.getCalendar().getFirstBusinessDateForMonth(bsnsDateInfo, mConn);
					lastBusinessDateOfMonth = lCalFact.getCalendar().getLastBusinessDateForMonth(bsnsDateInfo, mConn);
					nextMonthFirstBusinessDate = lCalFact.getCalendar().getNextMonthFirstBusinessDate(bsnsDateInfo, mConn);
					nextMonthLastBusinessDate = lCalFact.getCalendar().getNextMonthLastBusinessDate(bsnsDateInfo, mConn);
					previousMonthFirstBusinessDate = lCalFact.getCalendar().getPreviouseMonthFirstBusinessDate(
							bsnsDateInfo,
							mConn);

					if (mLog.isDebugEnabled()) {
						mLog.debug("1.getNextBusinessDate = " + nextBusinessDate);
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("2.getFirstBusinessDateForMonth = " + firstBusinessDateOfMonth);
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("3.getLastBusinessDateForMonth = " + lastBusinessDateOfMonth);
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("4.getNextMonthFirstBusinessDate = " + nextMonthFirstBusinessDate);
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("5.getNextMonthLastBusinessDate = " + nextMonthLastBusinessDate);
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("6.getPreviouseMonthFirstBusinessDate = " + previousMonthFirstBusinessDate);
					}
				} catch (Exception e) {
					mLog.fatal("1.getNextBusinessDate = " + nextBusinessDate);

				}
			} else {
				mLog.fatal("No BusinessDate is maintained");
				throw new OWException("WF-30014");
			}
		} catch (SQLException eq) {
			// An SQLException, or the OWException thrown when the source has no OW_SOURCE row, is
			// logged and not rethrown.
			mLog.fatal("Error in query.." + eq);
		} catch (OWException e) {
			mLog.fatal("Error in query.." + e);
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	/**
	 * Maps the source to its calendar code through Source_Store.getCalendar on pConn, then returns
	 * getHolidaysFromCache for that code. setConnection is called first because a cache miss there
	 * reads the database through mConn.
	 */
	public String getHolidayListFromSource(Connection pConn, String pSourceCode) throws OWFatalException {
		String lCalCode = "", lHolidays = "";
		Source_Store lSrcStore = null;
		try {
			lSrcStore = new Source_Store();
			lCalCode = lSrcStore.getCalendar(pConn, pSourceCode);
			setConnection(pConn);
			lHolidays = getHolidaysFromCache(lCalCode);
		} catch (OWFatalException e) {
			throw e;
		} catch (Exception e) {
			mLog.fatal("Error in getting the holiday list :", e);
			throw new OWFatalException("WF-10001");
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving getHolidayListFromSource Holidays = " + lHolidays);
		}
		return lHolidays;
	}

	/**
	 * Get the calendar codes from the database
	 * 
	 * @exception OWFatalException
	 *                if any database errors occur
	 * 
	 * @return WFCachedRowSet - holds the valid codes
	 * 
	 */
	public WFCachedRowSet getCalendarCodes(String lCountryCode,String lEntity) throws OWFatalException {
		// Returns the code and name of calendars mapped to the given entity and country in
		// OW_ENTITY_COUNTRY_MAPPING, on mConn. The code column is aliased CALENDER_CODE, so
		// readers of the row set must use that label.
		PreparedStatement lPrpdStmt = null;
		ResultSet rs = null;
		StringBuffer strSql = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering getAllCalendarCodes");
			}
			strSql.append("SELECT CALENDAR_CODE AS CALENDER_CODE,CALENDAR_NAME  FROM OW_CALENDAR WHERE CALENDAR_CODE IN (SELECT CALENDAR_CODE FROM OW_ENTITY_COUNTRY_MAPPING WHERE ENTITYID=? AND COUNTRY_CODE=?)");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getCalendarCodes" + strSql);
			}
			lPrpdStmt = mConn.prepareStatement(strSql.toString());
			// The entity is bound first and the country second to match the subquery's
			// placeholders; this is the reverse of the method's parameter order.
			lPrpdStmt.setString(1, lEntity);
			lPrpdStmt.setString(2, lCountryCode);
			rs = lPrpdStmt.executeQuery();
			lCachedRowSet.populate(rs);
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getCalendarCode :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getCalendarCode :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e) {
				mLog.fatal("getAllCalendarCode ERROR while closing the ResultSet", e);
			}
			try {
				if (lPrpdStmt != null)
					lPrpdStmt.close();
			} catch (Exception e) {
				mLog.fatal("getAllCalendarCode ERROR while closing the Sattement ", e);
			}

		}
		return lCachedRowSet;
	}

	
	/**
	 * Returns the calendar column of tb_entity_country for a country code, using the passed
	 * connection. When several rows match, the loop keeps the last one read, in whatever order the
	 * database returns them. With no match the result is an empty string, not null.
	 */
	public String getCalendarCode(String lCountryCode,Connection lConn)throws OWFatalException {
		PreparedStatement lPrpdStmt = null;
		ResultSet rs = null;
		StringBuffer strSql = new StringBuffer();
		String returnString= new String();
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering getAllCalendarCodes");
			}
			strSql.append("select calendar from  tb_entity_country where COUNTRY_CODE =?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getCalendarCodes" + strSql);
			}
			lPrpdStmt = lConn.prepareStatement(strSql.toString());
			lPrpdStmt.setString(1, lCountryCode);
			rs = lPrpdStmt.executeQuery();
			while (rs.next()) {
				returnString=rs.getString("calendar");
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getCalendarCode :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getCalendarCode :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e) {
				mLog.fatal("getAllCalendarCode ERROR while closing the ResultSet", e);
			}
			try {
				if (lPrpdStmt != null)
					lPrpdStmt.close();
			} catch (Exception e) {
				mLog.fatal("getAllCalendarCode ERROR while closing the Sattement ", e);
			}

		}
		return returnString;
	}

	/**
	 * Loads one OW_CALENDAR_HISTORY row, chosen by the entity's audit id, into the entity in the
	 * same shape getUnAuthViewData produces, including the stored detail strings. No row raises
	 * OWException WF-30014.
	 */
	@Override
	public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getUnAuthViewData");
		}
		Calendar_Entity lCalEntity = (Calendar_Entity) pEntity;
		int lAuditId = lCalEntity.getAuditId();
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		java.sql.Date lSQLDate = null;
		StringBuffer lSqlQuery = new StringBuffer();

		lSqlQuery.append("SELECT ");
		lSqlQuery.append("CALENDAR_CODE,CALENDAR_NAME,CAL_START_DATE,CAL_END_DATE,WEEKENDS,CALENDARDETAILS,HOLIDAYDETAILS");
		lSqlQuery.append(" FROM ").append(mWFSchema).append("OW_CALENDAR_HISTORY");
		lSqlQuery.append(" WHERE AUDITID=? ");

		if (mLog.isDebugEnabled()) {
			mLog.debug("getUnAuthViewData Query:" + lSqlQuery.toString());
		}

		try {
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setInt(1, lAuditId);

			lRst = stmt.executeQuery();
			if (lRst.next()) {
				lCalEntity.setCode(lRst.getString(1));
				lCalEntity.setDescription(lRst.getString(2));

				lSQLDate = lRst.getDate(3);
				if (lSQLDate != null) {
					lCalEntity.setCalStartDate(WFCalendarUtility.convertSQLDateToString(lSQLDate));
				} else {
					lCalEntity.setCalStartDate(null);
				}

				lSQLDate = lRst.getDate(4);
				if (lSQLDate != null) {
					lCalEntity.setEndDate(WFCalendarUtility.convertSQLDateToString(lSQLDate));
				} else {
					lCalEntity.setEndDate(null);
				}
				lCalEntity.setWeekendDetails(lRst.getString(5));

				lCalEntity.setCalenderDetails(lRst.getString(6));
				lCalEntity.setHolidayDetails(lRst.getString(7));

			} else {
				mLog.fatal("Row is not available with " + "lAuditId" + ": " + lAuditId);
				throw new OWException("WF-30014");
			}

		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException e) {
			throw e;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lCalEntity;
	}

	/**
	 * Works like getHolidayListFromSource, except that the calendar code comes from
	 * User_Store.getCalendar for the user id.
	 */
	public String getHolidayListForUser(Connection pConn, String pUser) throws OWFatalException {
		String lCalCode = "", lHolidays = "";
		User_Store lUserStore = null;
		try {
			lUserStore = new User_Store();
			lCalCode = lUserStore.getCalendar(pConn, pUser);
			setConnection(pConn);
			lHolidays = getHolidaysFromCache(lCalCode);
		} catch (OWFatalException e) {
			throw e;
		} catch (Exception e) {
			mLog.fatal("Error in getting the holiday list :", e);
			throw new OWFatalException("WF-10001");
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving getHolidayListForUser Holidays = " + lHolidays);
		}
		return lHolidays;
	}

	/**
	 * Works out a user's business date from the "USER_INFO" cache map, whose ENTITY, LOCATION,
	 * COUNTRY and BRANCH entries supply the codes. It differs from getBusinessDateForSource in
	 * four ways. A missing or blank entity returns null instead of throwing. A null branch date
	 * falls back to the location. A null location date falls through to the country lists. Those
	 * lists here come from getCountryIsoCodes.
	 */
	public Timestamp getBusinessDateForUser(String pUserId) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getBusinessDateForUser pUserId = " + pUserId);
		}
		HashMap lUserInfo = null;
		String lLocCode = "";
		String lBranchCode = "";
		String lEntityCode = "";
		String lCountryCode = "";
		CacheTableAccessor lCacheAcc = null;
		String sBSNSDateLevel = ""; // LOCATION - BRANCH - ENTITY/COUNTRY
		Entity_Entity lEntityEntity = null;
		Timestamp dtBusinessdate = null;
		final String CONSTANT_COUNTRY = "COUNTRY";
		final String CONSTANT_BRANCH = "BRANCH";
		final String CONSTANT_LOCATION = "LOCATION";
		final String CONSTANT_USER_INFO = "USER_INFO";
		final String CONSTANT_ENTITY = "ENTITY";
		final String CONSTANT_LOCATION_CAP = "LOCATION";
		final String CONSTANT_BRANCH_CAP = "BRANCH";
		try {
			lCacheAcc = new CacheTableAccessor();
			lUserInfo = (HashMap) lCacheAcc.getRowFromCache(pUserId, CONSTANT_USER_INFO);
			mLog.debug("lUserInfo = " + lUserInfo);
			if (lUserInfo != null) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("User Cache Found lUSerEntity:" + lUserInfo);
				}
				lEntityCode = (String) lUserInfo.get(CONSTANT_ENTITY);

				// A blank entity code is treated like a missing one.
				if (lEntityCode != null && !"".equals(lEntityCode)) {
					lEntityEntity = (Entity_Entity) lCacheAcc.getRowFromCache(lEntityCode, "TB_ENTITY");
				} else {
					lEntityEntity = null;
				}
				if (lEntityEntity == null) {
					mLog.fatal("Entity is not set for User : " + pUserId);
					// Returns null rather than throwing, so callers must handle a null Timestamp.
					return null;
				}
				sBSNSDateLevel = lEntityEntity.getBSNSDateLevel();
				if (sBSNSDateLevel.equals("")) {
					return new Timestamp((new Date()).getTime());
				}
				lLocCode = (String) lUserInfo.get(CONSTANT_LOCATION_CAP);
				lCountryCode = (String) lUserInfo.get(CONSTANT_COUNTRY);
				lBranchCode = (String) lUserInfo.get(CONSTANT_BRANCH_CAP);
			}

			if (lUserInfo == null) {
				mLog.fatal("No User mainatined for UserId " + pUserId);
				throw new OWException("No User mainatined for UserId " + pUserId);
			}

			if (sBSNSDateLevel.equalsIgnoreCase("BRANCH")) {
				if (lBranchCode != null) {
					Branch_Entity lBranchEntity = new Branch_Entity();
					lBranchEntity = (Branch_Entity) lCacheAcc.getRowFromCache(lBranchCode, "TB_BRANCH");
					if (lBranchEntity == null) {
						mLog.fatal("Branch not mainatined for branchcode " + lBranchCode);
						throw new OWException("Branch not mainatined for branchcode " + lBranchCode);
					}
					// A null branch date does not return. Control moves on to the location block
					// below, whose condition admits BRANCH while the date is still null.
					dtBusinessdate = (Timestamp) lBranchEntity.getBusinessDate();
					if (dtBusinessdate != null) {
						return dtBusinessdate;
					}
				} else {
					mLog.fatal("Branch not mainatined for User:  " + pUserId);
					throw new OWException("Branch not mainatined for USer " + pUserId);
				}
			}

			// Entered for LOCATION, or for BRANCH after a null branch date. With BRANCH, a null
			// location code throws here even though the branch itself was found.
			if (sBSNSDateLevel.equalsIgnoreCase(CONSTANT_LOCATION)
					|| dtBusinessdate == null && sBSNSDateLevel.equalsIgnoreCase(CONSTANT_BRANCH)) {
				if (lLocCode != null) {
					WFLocation_Entity lLocationEntity = new WFLocation_Entity();
					lLocationEntity = (WFLocation_Entity) lCacheAcc.getRowFromCache(lLocCode, "OW_LOCATION");
					if (lLocationEntity == null) {
						mLog.fatal("Location not mainatined for Location " + lLocCode);
						throw new OWException("Location not mainatined for Location " + lLocCode);
					}
					// A null location date falls through to the country lookup instead of being
					// returned.
					dtBusinessdate = lLocationEntity.getBusinessDate();
					if (dtBusinessdate != null) {
						return dtBusinessdate;
					}
				} else {
					mLog.fatal("Location not mainatined for User " + pUserId);
					throw new OWException("Location not mainatined for User " + pUserId);
				}
			}

			if (sBSNSDateLevel.equalsIgnoreCase(CONSTANT_COUNTRY)) {
			}

			// Reached for COUNTRY, for any other level, and for BRANCH or LOCATION when their
			// dates were null. With ISO codes "IN,SG", dates "d1,d2" and country SG, d2 is parsed
			// as yyyy-MM-dd. When nothing matches, the current time is returned.
			if (lEntityCode != null && lCountryCode != null) {
				String sBusinessDateDetails = lEntityEntity.getBusinessDateDetails();
				String sCountryDetails = lEntityEntity.getCountryIsoCodes();
				String businessdate = "";
				String[] arrBusinessDate = (sBusinessDateDetails == null) ? new String[0] : sBusinessDateDetails.split(",");
				String[] arrCountryCode = (sBusinessDateDetails == null || sCountryDetails == null) ? new String[0] : sCountryDetails.split(",");
				for (int i = 0; i < arrCountryCode.length; i++) {
					if (lCountryCode.equals(arrCountryCode[i])) {
						businessdate = arrBusinessDate[i];
					}
				}
				if (!businessdate.equals("")) {
					dtBusinessdate = new Timestamp(new SimpleDateFormat("yyyy-MM-dd").parse(businessdate).getTime());
				}
				if (dtBusinessdate == null) {
					return new Timestamp((new Date()).getTime());
				}
				return dtBusinessdate;
			} else {
				mLog.fatal("Country not mainatined for User " + pUserId);
				throw new OWException("Country not mainatined for User " + pUserId);
			}
		} catch (OWException owe) {
			// OWException is rethrown with its message. Other failures, such as a cache value that
			// is not a HashMap or an unparsable date, become WF-10001.
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Error in getMapFromHashtable ", e);
			throw new OWFatalException("WF-10001");
		}

	}

} // end of store class
