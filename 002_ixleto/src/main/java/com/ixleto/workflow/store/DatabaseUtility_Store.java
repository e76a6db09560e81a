package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.tools.WFLogger;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

/*
 * Database helper methods for reading column metadata, the system date,
 * product view work items, date lists, and attribute string parsing.
 */
public class DatabaseUtility_Store extends Base_Store {
	private static WFLogger mLog = WFLogger.getInstance(DatabaseUtility_Store.class.getName());

	private String mTransactionName = "";

	private static HashMap mTransactionData = null;

	/**
	 * Returns, keyed by column index, an array of column name, type code
	 * (1 = VARCHAR2, 2 = NUMBER, 3 = DATE), display width and column name.
	 */
	public final HashMap getColumnsDetailsForTable(String pTableName) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSetMetaData lResultSetMetaData = null;
		ResultSet lResultSet = null;
		StringBuffer lSqlQuery = null;
		Object[] obColumn = null;
		int iNoOfCol = 0;
		HashMap hmColDetails = new HashMap();

		String colName = null;
		String colType = null;
		int l_i_ColWidth = 0;

		int colTypeValue = 0;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("getColumnsDetailsForTable ");
			}
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT * FROM ");
			lSqlQuery.append(mAppSchema + pTableName);

			lSqlQuery.append(" WHERE 1 = 2");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getColumnsDetailsForTable : Sql Query : "
						+ lSqlQuery.toString());
			}

			lPreparedStatement = this.mConn.prepareStatement(lSqlQuery
					.toString());

			lResultSet = lPreparedStatement.executeQuery();

			lResultSetMetaData = lResultSet.getMetaData();

			iNoOfCol = lResultSetMetaData.getColumnCount();
			if (mLog.isDebugEnabled()) {
				mLog.debug("getColumnsDetailsForTable : iNoOfCol : " + iNoOfCol);
			}
			for (int i = 0; i < iNoOfCol; i++) {
				obColumn = new Object[4];
				colName = lResultSetMetaData.getColumnName(i + 1);

				colType = lResultSetMetaData.getColumnTypeName(i + 1);

				l_i_ColWidth = lResultSetMetaData.getColumnDisplaySize(i + 1);

				if (mLog.isDebugEnabled()) {
					mLog.debug("colName" + colName);
				}

				if (colType.equals("VARCHAR2")) {
					colTypeValue = 1;
				} else {
					if (colType.equals("NUMBER")) {
						colTypeValue = 2;
					} else {
						if (colType.equals("DATE")) {
							colTypeValue = 3;
						}
					}
				}

				obColumn[0] = colName;
				obColumn[1] = String.valueOf(colTypeValue);
				obColumn[2] = String.valueOf(l_i_ColWidth);
				obColumn[3] = colName;
				hmColDetails.put(String.valueOf(i), obColumn);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("getColumnsDetailsForTable : No of columns"
						+ hmColDetails.size());
			}
			return hmColDetails;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getColumnsDetailsForTable ", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getColumnsDetailsForTable ", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getColumnsDetailsForTables ERROR while closing the Statement ",
						e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getColumnsDetailsForTables ERROR while closing the Statement ",
						e);
			}
		}
	}

	public final Date getSysdate() throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lSqlQuery = null;
		Date lSysDate = null;
		try {
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("select SYSDATE from DUAL");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getSysdate : Sql Query : " + lSqlQuery.toString());
			}
			lPreparedStatement = this.mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				lSysDate = lResultSet.getDate(1);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("getSysdate : SysDate" + lSysDate);
			}
			return lSysDate;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getSysdate :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getSysdate :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getSysdate ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getSysdate ERROR while closing the Statement ", e);
			}
		}
	}

	public final HashMap getColumnsDetails(String pTableName)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSetMetaData lResultSetMetaData = null;
		ResultSet lResultSet = null;
		StringBuffer lSqlQuery = null;
		int iNoOfCol = 0;
		HashMap hmColDetails = new HashMap();

		String colName = null;
		String colType = null;

		int colTypeValue = 0;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("getColumnsDetails ");
			}
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT * FROM ");
			lSqlQuery.append(this.mAppSchema).append(pTableName);

			lSqlQuery.append(" WHERE 1 = 2");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getColumnsDetails : Sql Query : "
						+ lSqlQuery.toString());
			} 
			if (mLog.isDebugEnabled()) {
				mLog.debug("getColumnsDetails : pTableName : "+ pTableName);
			} 
			
			lPreparedStatement = this.mConn.prepareStatement(lSqlQuery
					.toString());

			lResultSet = lPreparedStatement.executeQuery();

			lResultSetMetaData = lResultSet.getMetaData();

			iNoOfCol = lResultSetMetaData.getColumnCount();
			if (mLog.isDebugEnabled()) {
				mLog.debug("getColumnsDetails : iNoOfCol : " + iNoOfCol);
			}
			for (int i = 0; i < iNoOfCol; i++) {
				colName = lResultSetMetaData.getColumnName(i + 1).toUpperCase();

				colType = lResultSetMetaData.getColumnTypeName(i + 1).toUpperCase();

				if (mLog.isDebugEnabled()) {
					mLog.debug("colName" + colName);
				}

				if (colType.equals("VARCHAR2")) {
					colTypeValue = 1;
				} else {
					if (colType.equals("NUMBER")) {
						colTypeValue = 2;
					} else {
						if (colType.equals("DATE")) {
							colTypeValue = 3;
						} else
							colTypeValue = 1;
					}
				}

				hmColDetails.put(colName, new Integer(colTypeValue));
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("getColumnsDetails : No of columns"
						+ hmColDetails.size());
			}
			return hmColDetails;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getColumnsDetails :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getColumnsDetails :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getColumnsDetails ERROR while closing the Statement ",
						e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getColumnsDetails ERROR while closing the Statement ",
						e);
			}
		}
	}

	/**
	 * Retrieves the product attributes of a work item.
	 */
	public final HashMap getColumnValues(int pProductId, String pFieldName,
			BigDecimal pWorkitemId, int pTaskId, int pProcessId)
			throws OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getColumnValues");
		}
		ProductData productData = new ProductData();
		productData.setSchemaName(getSchemaName());
		productData.setConnection(getConnection());
		HashMap lAttributes = (HashMap) productData.getProductData(pWorkitemId,
				pProductId, pTaskId, pProcessId); 
		return lAttributes;
	}
	
	/**
	 * This method takes a String (eg.'aa:$$Name:$$Adress:$$password') as
	 * parameter and  returns attributelist without prefix $$, or null if
	 * the String holds no $$.
	 */
	public final String getAttriList(String strMsg) {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getAttriList");
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("strMsg : " + strMsg);
		}
		String attributeList = "";
		String attribute = "";
		StringTokenizer strTok = new StringTokenizer(strMsg, ":");
		if (strMsg.indexOf("$$") != -1) {
			while (strTok.hasMoreTokens()) {
				attribute = strTok.nextToken();
				if (attribute.indexOf("$$") != -1) {
					attribute = attribute.substring(2);
					attributeList = attributeList + attribute + ":";
				}

			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Returned String is *********"
						+ attributeList.substring(0, attributeList.length() - 1));
			}
			return attributeList.substring(0, attributeList.length() - 1);

		}
		return null;
	}

	 
	/**
	 * This method takes String (eg.'aa:$$Name:$$Adress:$$password') and a HashMap as
	 * as parameters. It replaces the attributes in the String aa:$$Name:$$Adress:$$password
	 * with their corresponding values as in HashMap and returns a Vector.
	 *  
	 */
	public final Vector replaceVarWithVal(String pStrMsg, HashMap hmValue) {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside replaceVarWithVal");
		}

		Object attriVal = null;
		String attributeList = "";
		String lValue = "";
		if (pStrMsg.indexOf("$$", 0) == -1) {
			if (mLog.isDebugEnabled()) {
				mLog.debug("No attributes in a String : " + pStrMsg);
			}

			return new Vector();
		}
		StringTokenizer strTok = new StringTokenizer(pStrMsg, ":");
		Vector lVector = new Vector();

		while (strTok.hasMoreTokens()) {
			String attribute = strTok.nextToken();
			if (mLog.isDebugEnabled()) {
				mLog.debug("attribute : " + attribute);
			}
			if (attribute.indexOf("$$") != -1) {
				attribute = attribute.substring(2);

				attriVal = hmValue.get(attribute);
				if (attriVal != null) {
					lValue = attriVal.toString();
				} else {
					lValue = null;
				}
				if (mLog.isDebugEnabled()) {
					mLog.debug("Attribute= " + attribute + " Value= " + lValue);
				}
				lVector.add(lValue);
			} else {
				lVector.add(attribute);
			}
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("Returned Vector :::" + lVector);
		}
		return lVector;
	}

	
	public final HashMap getDateList() throws OWFatalException {
		HashMap lDateList = new HashMap();
		Timestamp lTs = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside getDateList");
			}
			CalendarFactory lCalendarFactory = new CalendarFactory();
			lTs = lCalendarFactory.getCalendar().getDateTime(getConnection()) ;
			Calendar cal = Calendar.getInstance();
			cal.setTime(lTs);
			lDateList.put(String.valueOf(1), cal.getTime());
			for (int i = 1; i < 7; i++) {
				cal.add(Calendar.DATE, -1);
				lDateList.put(String.valueOf(i + 1), cal.getTime());
			}

		} catch (Exception e) {
			mLog.fatal("Error in getDateList ", e);
			throw new OWFatalException("OW-99999");
		}

		return lDateList;
	}
	
	
	public final ArrayList getProductViewDetails(String pProductView,
			String pWhereCl, int pTaskId, int pQueueId, int pItemtypeId,
			boolean pTaskQueue, String pDateTime, boolean pQ2QRoute,
			ArrayList pWhereTime, int pBatchSize) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lSqlQuery = null;
		Object[] lRet = null;
		ArrayList lWIList = new ArrayList();
		try {
			lSqlQuery = new StringBuffer();
			if (mLog.isDebugEnabled()) {
				mLog.debug("TaskQueue= " + pTaskQueue);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("TaskID= " + pTaskId);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("QueueID= " + pQueueId);
			}

			if (pProductView != null) {
				lSqlQuery.append("SELECT b.WORKITEMID, b.ITEMTYPEID,b.QUEUEID ");
				lSqlQuery.append("    FROM " + mAppSchema + pProductView
						+ " a, " + mAppSchema
						+ "OW_WORKITEM_INSTANCE b ");
			} else {
				lSqlQuery
						.append("SELECT b.WORKITEMID, b.ITEMTYPEID, b.QUEUEID, SOURCECODE ");
				lSqlQuery.append("    FROM " + mAppSchema
						+ "OW_WORKITEM_INSTANCE b ");
			}
			lSqlQuery.append(" Where ");
			if (pWhereCl != null) {
				lSqlQuery.append(" (" + pWhereCl + ") AND ");
			}
			if (pProductView != null) {
				if (pTaskQueue) {
					lSqlQuery.append(" b.TASKID = ?  AND b.ITEMTYPEID =? ");
				} else {
					lSqlQuery
							.append(" b.TASKID = ? AND b.QUEUEID =? AND b.ITEMTYPEID =? ");
				}
				lSqlQuery
						.append(" AND a.WORKITEMID = b.WORKITEMID AND b.STATUS NOT IN ( ");
				lSqlQuery.append(1).append(",")
						.append(6).append(" ) ");
			} else {
				if (pTaskQueue) {
					lSqlQuery.append(" b.TASKID = ?  AND b.ITEMTYPEID =? ");
				} else {
					lSqlQuery
							.append(" b.TASKID = ? AND b.QUEUEID =? AND b.ITEMTYPEID =? ");
				}

				lSqlQuery.append(" AND b.STATUS NOT IN ( ");
				lSqlQuery.append(1).append(",")
						.append(6).append(" ) ");
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("getProductViewDetails :SqlQuery : "
						+ lSqlQuery.toString());
			}
			lPreparedStatement = this.mConn.prepareStatement(lSqlQuery
					.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Before SetMax Rows pBatchSize" + pBatchSize);
			}
			if (pBatchSize != 0) {
				lPreparedStatement.setMaxRows(pBatchSize);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("After SetMax Rows pBatchSize" + pBatchSize);
			}
			int iCount = 0;
			String lDateTime = null;
			if (pWhereCl != null) {
				int lSize = 0;
				if (pWhereTime != null) {
					lSize = pWhereTime.size();
				}
				for (; iCount < lSize; iCount++) {
					lDateTime = (String) pWhereTime.get(iCount);
					if (mLog.isDebugEnabled()) {
						mLog.debug("lDateTime= " + lDateTime + "  iCount= "
								+ (iCount + 1));
					}
					lPreparedStatement.setString(iCount + 1, lDateTime);
				}
				iCount++;
			} else {
				iCount = 1;
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("getProductViewDetails: count= " + iCount);
			}

			if (pQ2QRoute) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("pD\tateTime= " + pDateTime + "  iCount= "
							+ iCount);
				}
				lPreparedStatement.setString(iCount, pDateTime);
				iCount++;
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("pTaskId= " + pTaskId + "  iCount= " + iCount);
			}
			lPreparedStatement.setInt(iCount, pTaskId);
			iCount++;
			if (!pTaskQueue) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("pQueueId= " + pQueueId + "  iCount= " + iCount);
				}
				lPreparedStatement.setInt(iCount, pQueueId);
				iCount++;
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("pItemtypeId= " + pItemtypeId + "  iCount= "
						+ iCount);
			}
			lPreparedStatement.setInt(iCount, pItemtypeId);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lRet = new Object[3];
				lRet[0] = lResultSet.getObject(1);
				lRet[1] = lResultSet.getObject(2);
				lRet[2] = lResultSet.getObject(3);

				lWIList.add(lRet);
				
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProductViewDetails :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProductViewDetails :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getProductViewDetails ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getProductViewDetails  ERROR while closing the Statement ",
						e);
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Exiting  getProductViewDetails");
		}

		return lWIList;

	}

}
