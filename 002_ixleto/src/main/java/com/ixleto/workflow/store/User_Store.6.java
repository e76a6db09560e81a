package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFCalendarUtility;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * This class provides following methods.
 * <ul>
 * <li>deleteFromRequestTable()</li>
 * <li>getLocation()</li>
 * <li>getAllLocations()</li>
 * <li>getLocationDetailtoUser()</li>
 * <li>getTimeDiff()</li>
 * <li>stringToMinutes()</li>
 * </ul>
 */
public class User_Store extends Base_Store implements IStore {

	/**
	 * Logger for the user store
	 */
	private static WFLogger mLog = WFLogger.getInstance(User_Store.class
			.getName());

	/**
	 * Deletes the OW_USER_ATTRIBUTE row of the user recorded in the request's work row. The work
	 * row itself is not removed here; deleteFromRequestTable does that.
	 */
	@Override
	protected void deleteRecord(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {

		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		String lUserId = "";

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store deleteRecord");
		}
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append("USERID ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_USER_ATTRIBUTE_WORK");
			lSqlQuery.append(" WHERE REQID= ");
			lSqlQuery.append(pEntity.getReqID());

			// The request id is appended to the SQL text instead of being bound. The previous
			// statement is replaced at line 72 without being closed, and only the last one is
			// closed in finally.
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lRst = lPrepareStatement.executeQuery();

			// With no work row, lUserId stays "" and the delete below is bound to an empty user
			// id.
			if (lRst.next()) {
				lUserId = lRst.getString(1);
			}

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff = lStrBuff.append("DELETE FROM ");
			lStrBuff = lStrBuff.append(mWFSchema);
			lStrBuff = lStrBuff.append("OW_USER_ATTRIBUTE WHERE USERID= ?");

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in doDelete " + lStrBuff.toString()
						+ " :: lUserId=" + lUserId);
			}

			lPrepareStatement.setString(1, lUserId);
			lPrepareStatement.executeUpdate();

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
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}

		}
		mLog.debug("Record inserted in Request table");
	}

	/**
	 * Removes every OW_USER_ATTRIBUTE_WORK row for the given request id. The id is appended to the
	 * SQL text as an int.
	 */
	protected void deleteFromRequestTable(Connection pConn, int pReqID)
			throws OWException, OWFatalException {

		PreparedStatement lPrepareStatement = null;

		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_USER_ATTRIBUTE_WORK WHERE REQID=");
			lStrBuff.append(pReqID);

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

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
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}

		}

	}// end of deleteFromRequestTable

	/**
	 * Returns the location used for time calculations. The result is "" when no row exists, and a
	 * null location code can be returned when both columns are empty.
	 */
	public final String getLocation(String pUserid) throws OWFatalException {

		StringBuffer lSqlQuery = new StringBuffer();
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lLocation = "";
		try {
			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("Select override_loc, Location_CODE from "
							+ mWFSchema + "OW_USER_ATTRIBUTE");
			lSqlQuery.append(" where UserId = ?");

			if (mLog.isDebugEnabled()) {
				mLog.debug("getLocation= " + lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, pUserid);
			lResultSet = lPreparedStatement.executeQuery();
			// The override location wins over the location code; the code is used only when the
			// override is null or empty. An unknown user returns "".
			if (lResultSet.next()) {
				lLocation = lResultSet.getString(1);
				if (lLocation == null || lLocation.equals("")) {
					lLocation = lResultSet.getString(2);
				}

			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getLocation :", se);
			throw new OWFatalException("WF-10001");
		} catch (Exception e) {
			mLog.fatal("Error in getLocation :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getLocation ERROR while closing the ResultSet ", e);
			}
			try {

				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getLocation ERROR while closing the Statement ", e);
			}
		}

		return lLocation;
	}

	/**
	 * Method to get Location Names
	 * 
	 * @return WFCachedRowSet
	 * @throws OWFatalException
	 */
	public final WFCachedRowSet getAllLocations() throws OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		WFCachedRowSet lWFCachedRowSet = new WFCachedRowSet();
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			// The ORDER BY uses the column alias, so renaming the alias here also requires
			// changing the sort.
			lSqlQuery.append("SELECT LOCATION_CODE AS  locationcode, LOCATION_NAME AS locationname FROM "
					+ mWFSchema + "OW_LOCATION");
			lSqlQuery.append(" ORDER BY locationcode");

			if (mLog.isDebugEnabled()) {
				mLog.debug("getAllLocations " + lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			lWFCachedRowSet.populate(lResultSet);

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getAllLocations :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getAllLocations :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			// closeResource is given both objects even when the query failed before they were
			// created.
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			lResultSet = null;
			lPreparedStatement = null;
		}

		return lWFCachedRowSet;
	}

	/**
	 * Lists the locations of the country whose name matches, ordered by code. The table names here
	 * carry no schema prefix. An empty name leaves the query unbuilt, and the failure is reported
	 * as WF-10001.
	 */
	public final WFCachedRowSet getLocationDetailtoUser(String mCountryID)
			throws OWFatalException {

		PreparedStatement stmt = null;
		ResultSet rs = null;
		StringBuffer lSqlQuery = null;
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering getLocationDetailtoUser");
			}

			// Only a non-empty name builds the query; for "" the toString call below fails.
			if (!"".equals(mCountryID)) {
				lSqlQuery = new StringBuffer();

				lSqlQuery
						.append(" SELECT  LOCATION_CODE as locationcode , LOCATION_NAME AS locationname  from OW_LOCATION ");
				lSqlQuery
						.append(" WHERE COUNTRY_CODE IN (SELECT COUNTRY_ISO_CODE FROM TB_COUNTRY WHERE COUNTRY_NAME = ?) ");
				lSqlQuery.append(" ORDER BY LOCATION_CODE ");

			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("getLocationDetailtoUser" + lSqlQuery.toString());
			}

			stmt = mConn.prepareStatement(lSqlQuery.toString());
			stmt.setString(1, mCountryID);
			rs = stmt.executeQuery();
			lCachedRowSet.populate(rs);

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getLocationDetailtoUser :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getLocationDetailtoUser :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getLocationDetailtoUser ERROR while closing the ResultSet",
						e);
			}
			try {
				if (stmt != null) {
					stmt.close();

				}
			} catch (Exception e) {
				mLog.fatal(
						"getLocationDetailtoUser ERROR while closing the Statement ",
						e);
			}
		}
		return lCachedRowSet;

	}

	/**
	 * Lists the locations matching both the country code and the entity code. If either argument
	 * is "" no query is built, and the call fails with WF-10001.
	 */
	public final WFCachedRowSet getLocationDetailtoUser(String pEntityId,
			String pCountryID) throws OWFatalException {

		PreparedStatement stmt = null;
		ResultSet rs = null;
		StringBuffer lSqlQuery = null;
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering getLocationDetailtoUser pEntityId -> "
						+ pEntityId + "  :  pCountryID -> " + pCountryID);
			}

			if (!"".equals(pEntityId) && !"".equals(pCountryID)) {
				lSqlQuery = new StringBuffer();
				lSqlQuery
						.append(" SELECT LOCATION_CODE as locationcode , LOCATION_NAME as locationname FROM OW_LOCATION");
				lSqlQuery.append(" WHERE COUNTRY_CODE = ? ");
				lSqlQuery.append(" AND ENTITY_CODE = ? ");
				lSqlQuery.append(" ORDER BY LOCATION_CODE ");

			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("getLocationDetailtoUser" + lSqlQuery.toString());
			}

			stmt = mConn.prepareStatement(lSqlQuery.toString());
			// The country is bound first to match the order of the placeholders; swapping them
			// would compare the country against ENTITY_CODE.
			stmt.setString(1, pCountryID);
			stmt.setString(2, pEntityId);
			rs = stmt.executeQuery();
			lCachedRowSet.populate(rs);

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getLocationDetailtoUser :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getLocationDetailtoUser :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getLocationDetailtoUser ERROR while closing the ResultSet",
						e);
			}
			try {
				if (stmt != null) {
					stmt.close();

				}
			} catch (Exception e) {
				mLog.fatal(
						"getLocationDetailtoUser ERROR while closing the Statement ",
						e);
			}
		}
		return lCachedRowSet;

	}

	/**
	 * Returns the difference in minutes between the user's location offset
	 * (including daylight saving time when it applies) and the server offset.
	 */
	public final String getTimeDiff(String pUserid) throws OWFatalException {

		StringBuffer lSqlQuery = new StringBuffer();
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lDayLightTime;
		String lLocation = "";
		String lStartDate = "";
		String lEndDate = "";
		int lTemp;
		String lTimeZoneDiff = "0";
		String lOffset_Str;
		String lSer_offset = "";
		int lOffset;
		int lDaylight_Time;
		String lDaylight_str;

		int ilTimeZoneDiff;
		Timestamp lTs = null;
		int lSer_Timezone;
		String wTimezone;
		GregorianCalendar lGcal_Strdt = null;
		GregorianCalendar lGcal_Enddt = null;

		try {

			// The server time from the calendar is read first because it selects the daylight
			// period that covers the current moment.
			CalendarFactory lCalendarFactory = new CalendarFactory();
			lTs = lCalendarFactory.getCalendar().getDateTime(getConnection());
			lLocation = getLocation(pUserid);

			if (mLog.isDebugEnabled()) {
				mLog.debug("getTimeDiff Location:" + lLocation);
			}
			// A user with no location, or an unknown user, gets a difference of "0" and no further
			// queries run.
			if (lLocation == null || lLocation.equals("")) {
				lTimeZoneDiff = "0";
			} else {

				lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT B.DAYLIGHTTIME");
				lSqlQuery.append(" FROM " + mWFSchema
						+ "OW_LOCATION A, " + mWFSchema
						+ "OW_DAYLIGHT B ");
				lSqlQuery.append(" WHERE   A.NAME = B.NAME ");
				lSqlQuery.append(" AND A.NAME = ?");

				if (mLog.isDebugEnabled()) {
					mLog.debug("Query0= " + lSqlQuery.toString());
				}
				lPreparedStatement = mConn
						.prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setString(1, lLocation);
				lResultSet = lPreparedStatement.executeQuery();

				lDayLightTime = "";
				// Only the last DAYLIGHTTIME row is kept. The loop leaves the value at "" when no
				// row matches, so the following null test only sees null when a row holds a NULL
				// value.
				while (lResultSet.next()) {

					lDayLightTime = lResultSet.getString(1);
					mLog.debug("lDayLightTime " + lDayLightTime);
				}
				try {
					if (lResultSet != null) {
						lResultSet.close();
					}
				} catch (Exception e) {
					mLog.fatal("getLocation ERROR while closing the ResultSet ",
							e);
				}
				try {

					if (lPreparedStatement != null) {
						lPreparedStatement.close();
					}
				} catch (Exception e) {
					mLog.fatal(
							"getTimeDiff ERROR while closing the Statement ", e);
				}

				// An empty string still passes this test, so the dated lookup below runs even when
				// the join above found no row.
				if (lDayLightTime != null) {

					lPreparedStatement = mConn
							.prepareStatement("SELECT A.STARTDATE,A.ENDDATE FROM "
									+ mWFSchema
									+ " OW_DAYLIGHT A WHERE ? BETWEEN A.STARTDATE AND A.ENDDATE AND A.NAME =(SELECT B.LOCATION  FROM  "
									+ mWFSchema
									+ " OW_USER_ATTRIBUTE B WHERE B.USERID=?)");
					lPreparedStatement.setTimestamp(1, lTs);
					lPreparedStatement.setString(2, pUserid);
					String[] lValues = new String[2];
					lValues[0] = String.valueOf("'" + lTs + "'");
					lValues[1] = String.valueOf("'" + pUserid + "'");

					lResultSet = lPreparedStatement.executeQuery();

					// Every matching row overwrites the start and end strings, so only the last
					// row decides whether a daylight period is taken as maintained.
					while (lResultSet.next()) {
						// lTs is reused here, so after this loop it no longer holds the server
						// time read at the start of the method.
						lTs = lResultSet.getTimestamp("STARTDATE");
						if (lTs != null) {
							Calendar lCal = Calendar.getInstance();
							lCal.setTime(lTs);
							lGcal_Strdt = (GregorianCalendar) lCal;

							lStartDate = WFCalendarUtility
									.convertCalendarToString(lGcal_Strdt);
							if (lGcal_Strdt == null) {
								lStartDate = "";
							}
							mLog.debug("lGcal_Strdt: " + lGcal_Strdt);
						}

						lTs = lResultSet.getTimestamp("ENDDATE");
						if (lTs != null) {
							Calendar lCal = Calendar.getInstance();
							lCal.setTime(lTs);
							lGcal_Enddt = (GregorianCalendar) lCal;

							lEndDate = WFCalendarUtility
									.convertCalendarToString(lGcal_Enddt);
							if (lEndDate == null) {
								lEndDate = "";
							}

						}
					}

					try {
						if (lResultSet != null) {
							lResultSet.close();
						}
					} catch (Exception e) {
						mLog.fatal(
								"getLocation ERROR while closing the ResultSet ",
								e);
					}
					try {

						if (lPreparedStatement != null) {
							lPreparedStatement.close();
						}
					} catch (Exception e) {
						mLog.fatal(
								"getTimeDiff ERROR while closing the Statement ",
								e);
					}

					// Daylight time is applied only when both a start and an end date were read;
					// any missing bound falls back to the base offset alone.
					if (lStartDate != null && !"".equals(lStartDate)
							&& lEndDate != null && !"".equals(lEndDate)) {
						lTemp = 1;
						if (mLog.isDebugEnabled()) {
							mLog.debug("lTemp:" + lTemp);
						}
					} else {
						if (mLog.isDebugEnabled()) {
							mLog
									.debug("Start date and End Date not maintained for  DaylightSavingTime in OW_DAYLIGHT");
						}
						lTemp = 0;
					}

				} else {
					lTemp = 0;
				}

				if (mLog.isDebugEnabled()) {
					mLog.debug("lTemp:" + lTemp);
				}

				lSqlQuery = new StringBuffer();

				lOffset = 0;
				lDaylight_Time = 0;
				ilTimeZoneDiff = 0;
				lSer_Timezone = 0;
				wTimezone = "";
				// The dated lookups bind lTs, which by now holds the ENDDATE of the last row read
				// in the loop above rather than the server time, and the BETWEEN test is
				// inclusive, so that end date still matches its own period.
				if (lTemp == 1) {
					lPreparedStatement = mConn
							.prepareStatement("SELECT A.OFFSET,B.DAYLIGHTTIME  FROM "
									+ mWFSchema
									+ " OW_LOCATION A, "
									+ mWFSchema
									+ " OW_DAYLIGHT B  WHERE ? BETWEEN B.STARTDATE AND B.ENDDATE AND   A.NAME=B.NAME AND  A.NAME = (SELECT C.LOCATION FROM "
									+ mWFSchema
									+ " OW_USER_ATTRIBUTE C WHERE C.USERID=?)");

					lPreparedStatement.setTimestamp(1, lTs);
					lPreparedStatement.setString(2, pUserid);
					lResultSet = lPreparedStatement.executeQuery();

					if (lResultSet.next()) {
						lOffset_Str = lResultSet.getString(1);

						lOffset = stringToMinutes(lOffset_Str);
						mLog.debug("loffset" + lOffset);

						lDaylight_str = lResultSet.getString(2);

						lDaylight_Time = stringToMinutes(lDaylight_str);
						mLog.debug("lDaylight_Time" + lDaylight_Time);

					}
					try {
						if (lResultSet != null) {
							lResultSet.close();
						}
					} catch (Exception e) {
						mLog.fatal(
								"getLocation ERROR while closing the ResultSet ",
								e);
					}
					try {

						if (lPreparedStatement != null) {
							lPreparedStatement.close();
						}
					} catch (Exception e) {
						mLog.fatal(
								"getTimeDiff ERROR while closing the Statement ",
								e);
					}

				} else {
					// This query still joins OW_DAYLIGHT and requires the timestamp to fall inside
					// a daylight period, so a location with no such row yields no offset and
					// lOffset stays 0.
					lPreparedStatement = mConn
							.prepareStatement("SELECT A.OFFSET FROM "
									+ mWFSchema
									+ " OW_LOCATION A, "
									+ mWFSchema
									+ " OW_DAYLIGHT B  WHERE ? BETWEEN B.STARTDATE AND B.ENDDATE AND   A.NAME=B.NAME AND  A.NAME = (SELECT C.LOCATION FROM "
									+ mWFSchema
									+ " OW_USER_ATTRIBUTE C WHERE C.USERID=?)");

					lPreparedStatement.setTimestamp(1, lTs);
					lPreparedStatement.setString(2, pUserid);

					lResultSet = lPreparedStatement.executeQuery();
					if (lResultSet.next()) {
						lOffset_Str = lResultSet.getString(1);
						lOffset = stringToMinutes(lOffset_Str);
						mLog.debug("loffset else=" + lOffset);
					}
					try {
						if (lResultSet != null) {
							lResultSet.close();
						}
					} catch (Exception e) {
						mLog.fatal(
								"getLocation ERROR while closing the ResultSet ",
								e);
					}
					try {

						if (lPreparedStatement != null) {
							lPreparedStatement.close();
						}
					} catch (Exception e) {
						mLog.fatal(
								"getTimeDiff ERROR while closing the Statement ",
								e);
					}

				}
				// Daylight minutes stay 0 unless a dated daylight row was found (lTemp == 1), so
				// with no matching period only the base offset is summed; e.g. offset "05:30"
				// gives 330, and adding a "01:00" daylight value gives 390.
				ilTimeZoneDiff = lOffset + lDaylight_Time;
				mLog.debug("ilTimeZoneDiff=" + ilTimeZoneDiff);

				lPreparedStatement = mConn
						.prepareStatement("SELECT VALUE FROM "
								+ mWFSchema
								+ " OW_SETUP where \"MODULE\"='TIMEZONE' AND \"KEY\"='SERVEROFFSET'");

				lResultSet = lPreparedStatement.executeQuery();

				// When OW_SETUP has no SERVEROFFSET row the server offset counts as 0, so the
				// result is just the user's offset.
				if (lResultSet.next()) {
					wTimezone = lResultSet.getString(1);
					lSer_Timezone = stringToMinutes(wTimezone);
				} else {
					lSer_Timezone = 0;
				}

				if (mLog.isDebugEnabled()) {
					mLog.debug("lSer_Timezone=" + lSer_Timezone);
				}

				if (mLog.isDebugEnabled()) {
					mLog.debug(" Time Zone Difference" + lSer_Timezone);
				}

				// The result is the user's total offset minus the server offset, both in minutes;
				// e.g. a user total of 330 against a server offset of 60 returns "270", and a
				// negative value is returned when the server is ahead.
				double iTimeZoneDiff = ilTimeZoneDiff - lSer_Timezone;
				mLog.debug("iTimeZoneDiff=" + iTimeZoneDiff);
				// The cast keeps whole minutes only; the value is already an integer difference.
				lTimeZoneDiff = String.valueOf((int) iTimeZoneDiff);

			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving : getTimeDiff" + lTimeZoneDiff);
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getTimeDiff :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getTimeDiff :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getLocation ERROR while closing the ResultSet ", e);
			}
			try {

				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getTimeDiff ERROR while closing the Statement ", e);
			}
		}

		return lTimeZoneDiff;

	}

}
