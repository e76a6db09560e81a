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
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.DataObject;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OW_Client_Utility;
import com.ixleto.workflow.daemon.DaemonWFEntity;
import com.ixleto.workflow.daemon.Daemon_Utility;
import com.ixleto.workflow.entity.Action_Entity;
import com.ixleto.workflow.entity.Form_Entity;
import com.ixleto.workflow.entity.Process_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.Queue_Entity;
import com.ixleto.workflow.entity.Task_Entity;
import com.ixleto.workflow.entity.WFAutoStageTransaction_Entity;
import com.ixleto.workflow.entity.WFOperation_Entity;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.primaryKey.ProcessTaskQueueItem_PrimaryKey;
import com.ixleto.workflow.primaryKey.TaskProcessItem_PrimaryKey;
import com.ixleto.workflow.tools.PropertiesReader;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.util.Hashtable;
import com.ixleto.workflow.componentInvocation.ComponentInvocationFactory;
import com.ixleto.workflow.componentInvocation.IComponentInvocationInterface;
import com.ixleto.workflow.entity.Argument_Entity;
import java.text.SimpleDateFormat;
import com.ixleto.workflow.entity.Attribute_Entity;
import com.ixleto.workflow.tools.OWDateUtility;
import java.util.Iterator;
import java.util.Set;
import com.ixleto.workflow.engine.entity.Client_Entity;
import com.ixleto.workflow.engine.store.WFEngQ_Factory;
import com.ixleto.workflow.engine.store.WFEngWI_Store;
import com.ixleto.workflow.entity.AuditInfo_Entity;
import com.ixleto.workflow.entity.EmailData;
import com.ixleto.workflow.tools.WFIOUtil;
import com.ixleto.workflow.xml.ApplicationReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Map;

/*
 * Database helper methods for reading column metadata, the system date,
 * product view work items, date lists, and attribute string parsing.
 * It also drives the daemon side of a work item (blocking processing: preAppCall, postAppCall,
 * persistAttributes): it runs the business functions maintained for the item's current action
 * and reports the outcome in a HashMap, not by throwing. For a configured component method it
 * builds per-workitem argument maps, calls it through a factory chosen by connection type, and
 * writes the results back into each workitem's details table.
 */
public class DatabaseUtility_Store extends Base_Store {
	private static WFLogger mLog = WFLogger.getInstance(DatabaseUtility_Store.class.getName());

	/**
	 * Written by each callAppFunction call with the trimmed transaction name and read by
	 * getExceptionThrown to find that transaction's exception list. Because it is instance state,
	 * the exception lookup is only correct when it follows the callAppFunction call that failed,
	 * on the same object.
	 */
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
			// The table name is appended directly after mAppSchema with no separator added here,
			// so the schema value must already carry whatever prefix form the database needs, or
			// be empty.
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT * FROM ");
			lSqlQuery.append(mAppSchema + pTableName);

			// The condition 1 = 2 is never true, so the query returns no rows, but the result set
			// metadata still describes every column; this reads the table layout without fetching
			// any data.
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
			// JDBC column positions start at 1, so position i + 1 is read, while the map key is
			// the 0-based index as text: the first column is stored under "0", the second under
			// "1".
			for (int i = 0; i < iNoOfCol; i++) {
				obColumn = new Object[4];
				colName = lResultSetMetaData.getColumnName(i + 1);

				colType = lResultSetMetaData.getColumnTypeName(i + 1);

				l_i_ColWidth = lResultSetMetaData.getColumnDisplaySize(i + 1);
				// Reset for each column so a type that matches none of the three names, such as
				// CHAR or TIMESTAMP, is stored as 0 instead of keeping the previous column's code.
				colTypeValue = 0;

				if (mLog.isDebugEnabled()) {
					mLog.debug("colName" + colName);
				}

				// The comparison is case-sensitive and the driver's type name is used as returned;
				// getColumnsDetails upper-cases it first and maps unknown types to 1 instead of 0.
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

				// The column name fills both the first and the fourth slot; slot 1 is the type
				// code and slot 2 the display width, both stored as Strings, for example {
				// "AMOUNT", "2", "22", "AMOUNT" }.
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
			// The result set is closed before its statement, each in its own try, so a failure
			// closing one is logged and the other is still closed.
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
			// SYSDATE from DUAL gives the database server's date rather than the JVM clock, so
			// every caller sees the same time source as the stored rows.
			lSqlQuery.append("select SYSDATE from DUAL");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getSysdate : Sql Query : " + lSqlQuery.toString());
			}
			lPreparedStatement = this.mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			// With no row returned the method returns null instead of throwing.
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

	/**
	 * Returns a map from upper-cased column name to an Integer type code: 2 for NUMBER, 3 for
	 * DATE, and 1 for VARCHAR2 and every other type, so a CHAR or TIMESTAMP column also maps to 1.
	 * isValidColumnData and isValidColumns take a map of this shape, since they upper-case the
	 * names they look up and expect Integer codes.
	 */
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
				// Names and type names are upper-cased so map lookups and the type comparisons
				// below do not depend on the case the driver reports.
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

				// The loop has no duplicate check; if two columns reported the same upper-cased
				// name, the later one's code would replace the earlier.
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
		// A new ProductData is given this store's schema and connection, so the read uses the same
		// connection the store was set up with.
		ProductData productData = new ProductData();
		productData.setSchemaName(getSchemaName());
		productData.setConnection(getConnection());
		// The result is cast to HashMap; the map's keys and value types are whatever ProductData
		// returns for this work item, task and process.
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
		// Colons split the message into tokens; a null strMsg makes the tokenizer throw a
		// NullPointerException.
		StringTokenizer strTok = new StringTokenizer(strMsg, ":");
		// If the message holds $$ anywhere, at least one token holds it, because $$ contains no
		// colon; that guarantees attributeList is non-empty when the trailing colon is cut off
		// below.
		if (strMsg.indexOf("$$") != -1) {
			while (strTok.hasMoreTokens()) {
				attribute = strTok.nextToken();
				if (attribute.indexOf("$$") != -1) {
					// substring(2) drops the first two characters of the token, which are the $$
					// only when the token starts with them. Trace: "aa:$$Name:$$Adress" gives
					// tokens aa, $$Name and $$Adress; aa is skipped and the list grows to
					// "Name:Adress:".
					attribute = attribute.substring(2);
					attributeList = attributeList + attribute + ":";
				}

			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Returned String is *********"
						+ attributeList.substring(0, attributeList.length() - 1));
			}
			// Removes the last colon, so the example above returns "Name:Adress".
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
		// A message without $$ returns an empty Vector, not the literal tokens, so callers cannot
		// tell an empty message from one with no placeholders.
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
			// Placeholder tokens are replaced by their map value and literal tokens are kept, in
			// order. Trace: "aa:$$Name" with a map { Name = Bob } gives [ "aa", "Bob" ].
			if (attribute.indexOf("$$") != -1) {
				attribute = attribute.substring(2);

				// The key is the token without its first two characters, matching the names
				// getAttriList produces.
				attriVal = hmValue.get(attribute);
				if (attriVal != null) {
					lValue = attriVal.toString();
				} else {
					// A missing key adds null rather than skipping the token, so every element
					// still lines up with its token position.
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

	
	/**
	 * Returns seven dates keyed "1" to "7": key 1 is the current date-time from the configured
	 * calendar on this connection, and each next key is one day earlier. If now is the tenth at
	 * 14:00, key 7 is the fourth at 14:00; the time of day is kept.
	 */
	public final HashMap getDateList() throws OWFatalException {
		HashMap lDateList = new HashMap();
		Timestamp lTs = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside getDateList");
			}
			CalendarFactory lCalendarFactory = new CalendarFactory();
			lTs = lCalendarFactory.getCalendar().getDateTime(getConnection()) ;
			// Calendar.getInstance uses the JVM default time zone and locale for the day
			// arithmetic.
			Calendar cal = Calendar.getInstance();
			cal.setTime(lTs);
			lDateList.put(String.valueOf(1), cal.getTime());
			// The add is cumulative, so the sixth pass has moved the calendar back six days in
			// total.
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
	
	
	/**
	 * Selects work items whose STATUS is neither 1 nor 6 for a task and item type, and also a
	 * queue unless pTaskQueue is true, joined to a product view when one is named. Each row comes
	 * back as Object[3] of WORKITEMID, ITEMTYPEID and QUEUEID. Placeholders are bound in this
	 * order: the times in pWhereTime, then pDateTime when pQ2QRoute is true, then task, then queue
	 * unless pTaskQueue, then item type.
	 */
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

			// With a product view, its rows are joined to OW_WORKITEM_INSTANCE on WORKITEMID, so
			// only work items present in the view are returned.
			if (pProductView != null) {
				lSqlQuery.append("SELECT b.WORKITEMID, b.ITEMTYPEID,b.QUEUEID ");
				lSqlQuery.append("    FROM " + mAppSchema + pProductView
						+ " a, " + mAppSchema
						+ "OW_WORKITEM_INSTANCE b ");
			} else {
				// Without a view, SOURCECODE is selected as a fourth column, but only the first
				// three columns are copied into each returned row.
				lSqlQuery
						.append("SELECT b.WORKITEMID, b.ITEMTYPEID, b.QUEUEID, SOURCECODE ");
				lSqlQuery.append("    FROM " + mAppSchema
						+ "OW_WORKITEM_INSTANCE b ");
			}
			lSqlQuery.append(" Where ");
			if (pWhereCl != null) {
				// pWhereCl is placed into the SQL text as given and wrapped in parentheses, so its
				// own OR conditions cannot escape the AND with the fixed conditions; every ? it
				// contains must be matched by a value bound below.
				lSqlQuery.append(" (" + pWhereCl + ") AND ");
			}
			if (pProductView != null) {
				if (pTaskQueue) {
					lSqlQuery.append(" b.TASKID = ?  AND b.ITEMTYPEID =? ");
				} else {
					lSqlQuery
							.append(" b.TASKID = ? AND b.QUEUEID =? AND b.ITEMTYPEID =? ");
				}
				// The join condition and the status filter come after the caller's clause and the
				// fixed task, queue and item type placeholders, so the numbering of those
				// placeholders is set by the count of ? in pWhereCl.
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
			// A batch size of 0 leaves the driver without a row limit; any positive value caps the
			// rows read.
			if (pBatchSize != 0) {
				lPreparedStatement.setMaxRows(pBatchSize);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("After SetMax Rows pBatchSize" + pBatchSize);
			}
			int iCount = 0;
			String lDateTime = null;
			// The index counter tracks the next placeholder. Trace with a where clause and two
			// times: they bind at 1 and 2, the loop exits with iCount at 2, the increment makes it
			// 3, and the task binds at 3. Without a where clause binding starts at 1.
			if (pWhereCl != null) {
				int lSize = 0;
				// A where clause with a null time list still moves the index to 1, so its text
				// must then hold no placeholders of its own.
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

			// The fixed query text has no placeholder of its own for pDateTime, so when pQ2QRoute
			// is true the caller's where clause must carry one right after those for pWhereTime.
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
			// Task, optional queue and item type are bound in the same order as they were appended
			// to the query text for both the view and the non-view form.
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
			// Values are read with getObject, so their Java types are whatever the driver maps the
			// columns to, typically BigDecimal for NUMBER columns.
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

    /**
    * Validates the columns and column types
    *
    * @param pColNames String
    * @param pColTypes String
    * @param pDBMap HashMap
    * @return boolean present & type
    */
    public final boolean isValidColumnData(String pColNames, String pColTypes,
            HashMap pDBMap) {

        try {
            StringTokenizer lColNameTokens = new StringTokenizer(pColNames, ",");
            StringTokenizer lColTypesTokens = new StringTokenizer(pColTypes, ",");

            if (mLog.isDebugEnabled()) {
                mLog.debug("Entering isValidColumnData");
            }
            // Names and types are paired by position, so their counts must match; "A,B" with "1"
            // fails at once.
            if (lColNameTokens.countTokens() != lColTypesTokens.countTokens()) {
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Col & ColType count mismatch. Leaving");
                }
                return false;
            }
            while (lColNameTokens.hasMoreTokens()) {
                String lColName = lColNameTokens.nextToken().toUpperCase();
                if (mLog.isDebugEnabled()) {
                    mLog.debug("ColName-" + lColName);
                }
                // pDBMap is expected to hold Integer codes keyed by upper-case name, as built by
                // getColumnsDetails; any column missing there fails the whole check.
                Integer lDBColType = (Integer) pDBMap.get(lColName);
                if (lDBColType == null) {
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("Leaving isValidColumnData. DBCol null");
                    }
                    return false;
                } else {
                    String lColType = lColTypesTokens.nextToken();
                    // string columns accept types 1 and 4
                    if (lDBColType.intValue() == 1) {
                        if (Integer.parseInt(lColType) != 1 &&
                                Integer.parseInt(lColType) != 4) {
                            if (mLog.isDebugEnabled()) {
                                mLog.debug(
                                        "Leaving isValidColumnData. !=String");
                            }
                            return false;
                        }
                    // date columns accept types 3, 6 and 7
                    } else if (lDBColType.intValue() == 3) {
                        if (Integer.parseInt(lColType) != 3 &&
                                Integer.parseInt(lColType) != 6 &&
                                Integer.parseInt(lColType) != 7) {
                            if (mLog.isDebugEnabled()) {
                                mLog.debug("Leaving isValidColumnData. !=Date");
                            }
                            return false;
                        }
                    } else if (lDBColType.intValue() !=
                            Integer.parseInt(lColType)) {

                        if (mLog.isDebugEnabled()) {
                            mLog.debug("Leaving isValidColumnData. F");
                        }
                        return false;
                    }
                }
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving isValidColumnData T");
            }
            return true;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Validates the coulms present in the database
     *
     * @param pColNames String
     * @param pColMap HashMap
     * @return boolean If col is present
     */
    public final boolean isValidColumns(String pColNames, HashMap pColMap) {
        // The tokenizer skips empty tokens, so "A,,B" checks only A and B, and an empty string
        // returns true because nothing is checked.
        StringTokenizer lColNameTokens = new StringTokenizer(pColNames, ",");
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering isValidColumns");
        }
        while (lColNameTokens.hasMoreTokens()) {
            // Names are upper-cased before the lookup, so the map must use upper-case keys.
            String lColName = lColNameTokens.nextToken().toUpperCase();
            if (! (pColMap.containsKey(lColName))) {
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Leaving isValidColumns F");
                }
                return false;
            }
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving isValidColumns T");
        }
        return true;
    }

    /**
     * Validates the sort columns: each must be present in the database and
     * carry a sort order of ASC or DESC
     *
     * @param pColNames String
     * @param pColMap HashMap
     * @return boolean If col is present
     */
    public final boolean isValidSortColumns(String pColNames, HashMap pColMap) {
        StringTokenizer lColNameTokens = new StringTokenizer(pColNames, ",");
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering isValidSortColumns");
        }
        while (lColNameTokens.hasMoreTokens()) {
            String lSortCol = lColNameTokens.nextToken().toUpperCase();
            // Each entry is the column name and its order separated by a space; the whole entry
            // was upper-cased, so "amount desc" becomes AMOUNT and DESC and passes. An entry with
            // no order fails, and tokens after the order are not checked.
            StringTokenizer lSortColTokens = new StringTokenizer(lSortCol, " ");
            String lColName = lSortColTokens.nextToken();
            if (! (pColMap.containsKey(lColName))) {
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Leaving isValidSortColumns. Col not present");
                }
                return false;
            }
            if (!lSortColTokens.hasMoreTokens()) {
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Leaving isValidSortColumns F");
                }
                return false;
            }
            String lSortOrder = lSortColTokens.nextToken();
            if (! (lSortOrder.equals("ASC") || lSortOrder.equals("DESC"))) {
                if (mLog.isDebugEnabled()) {
                    mLog.debug(
                            "Leaving isValidSortColumns. Incorect sort order");
                }
                return false;
            }
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving isValidSortColumns T");
        }
        return true;
    }

    /**
    * Validates the column width
    *
    * @param pColNames String
    * @param pColWidths String
    * @return boolean P which length is present
    */
    public final boolean isValidColumnWidth(String pColNames, String pColWidths) {
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Entering isValidColumnWidth");
            }
            StringTokenizer lColNameTokens = new StringTokenizer(pColNames, ",");
            StringTokenizer lColWidthTokens = new StringTokenizer(pColWidths,
                    ",");
            // Names and widths are paired only by count; "A,B" with "10" fails.
            if (lColNameTokens.countTokens() != lColWidthTokens.countTokens()) {
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Leaving isValidColumnWidth F");
                }
                return false;
            }
            while (lColWidthTokens.hasMoreTokens()) {
                String lColWidth = lColWidthTokens.nextToken();
                // a non-numeric width throws and makes the check fail
                Integer.parseInt(lColWidth);
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving isValidColumnWidth T");
            }
            return true;

        } catch (Exception ne) {
            return false;
        }

    }

    /**
    * Returns the values from the OW_SETUP table
    *
    * @param pModule String name of the module
    * @param pKey String key constant name
    * @return String value retrieved from the table
    * @exception OWFatalException
    */
    public final String getSetupValue(String pModule, String pKey) throws OWFatalException {

        if (mLog.isDebugEnabled()) {
            mLog.debug("In getSetupValue Module: " + pModule +
                                       " Key: " + pKey);
        }

        StringBuffer lSqlQuery = new StringBuffer();
        String lValue = null;
        PreparedStatement lps = null;
        ResultSet lRs = null;
        ArrayList lDataObjList = null;
        DataObject lDataObj = null;

        CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
        try {

            // Only the cache is read; there is no database fallback, so an uncached module or a
            // missing key yields null. Modules whose names start with LANG are cached under the
            // single name LANG by buildSetUpCache, so they are found only through that name.
            lDataObjList = (ArrayList) lCacheAccessor.getRowFromCache( pModule, "OW_SETUP");
            if (mLog.isDebugEnabled()) {
                mLog.debug("DataObjList: " + lDataObjList);
            }

            if (lDataObjList != null && lDataObjList.size() > 0) {
                String lKey = null;
                int lSize = lDataObjList.size();

                for (int i = 0; i < lSize; i++) {
                    lDataObj = (DataObject) lDataObjList.get(i);

                    if (mLog.isDebugEnabled()) {
                        mLog.debug(" lDataObj = " + lDataObj);
                    }

                    lKey = lDataObj.getKey();

                    // The first DataObject with a matching key wins; a DataObject with a null key
                    // raises a NullPointerException that surfaces as OW-99999.
                    if (lKey.equals(pKey)) {

                        lValue = lDataObj.getValue();

                        break;
                    }
                }

            }

            if (mLog.isDebugEnabled()) {
                mLog.debug(" lValue = " + lValue);
            }

            return lValue;

        } catch (Exception se) {
            mLog.fatal("Error in getValue :", se);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lRs != null) {
                    lRs.close();
                }
            } catch (Exception se) {
                mLog.fatal( "getValue ERROR while closing the ResultSet" , se);
            }
            try {
                if (lps != null) {
                    lps.close();
                }
            } catch (Exception se) {
                mLog.fatal(
                            "getValue ERROR while closing the Statement " , se);
            }

        }
    }

    /**
     * Returns the distinct values from the table configured to store the Escalation
     * Data
     *
     * @return WFCachedRowSet distinct escalation labels
     * @exception OWFatalException
     */
    public final WFCachedRowSet getAttributeList() throws
                         OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Vector lVector = new Vector();
        String lEscTable = null;
        String lEscLabel = null;
        StringBuffer lSqlQuery = null;
        StringBuffer lSqlTableQuery = null;
        WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Entering getAttributeList");
            }
            // Both the table and the label column come from setup values, so a change to the
            // ESCALATION setup rows changes which table this reads.
            lEscTable = getSetupValue("ESCALATION", "ESC_LABEL_TABLE");
            lEscLabel = getSetupValue("ESCALATION", "ESC_LABEL");

            lSqlTableQuery = new StringBuffer();

            // Both setup values are placed into the SQL text unchanged, and the table is prefixed
            // with mWFSchema, not mAppSchema.
            lSqlTableQuery.append("SELECT  distinct (" +
                                  lEscLabel + " )" +
                                  "FROM " + mWFSchema +
                                  lEscTable);

            if (mLog.isDebugEnabled()) {
                mLog.debug("Query= " + lSqlTableQuery.toString());
            }
            lPreparedStatement = mConn.prepareStatement(lSqlTableQuery.toString());

            lResultSet = lPreparedStatement.executeQuery();
            // The row set is filled before the finally block closes the result set and statement,
            // so the caller never touches the live cursor.
            lCachedRowSet.populate(lResultSet);
        } catch (OWFatalException owfe) {
            // An OWFatalException from getSetupValue is passed on unchanged so its own code
            // reaches the caller.
            throw owfe;
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getAttributeList: ", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getAttributeList: ", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception se) {
                mLog.fatal("getAttributeList ERROR while closing the ResultSet ", se);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception se) {
                mLog.fatal("getAttributeList ERROR while closing the Statement ", se);
            }

        }
        return lCachedRowSet;

    }

    /**
     * Loads every OW_SETUP row and caches one list of DataObjects per module under the OW_SETUP
     * identifier. It relies on the ORDER BY: each module's rows must be contiguous, because a list
     * is flushed to the cache as soon as the module changes. Modules starting with LANG sort next
     * to each other, so their merged group stays contiguous too.
     */
    public final void buildSetUpCache() throws OWFatalException{
    	
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering buildSetUpCache");
        }
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        StringBuffer lSqlQuery = null;
        String lModule = "";
        String lPrevModule = null;
        String lValue = "";
        String lKey = "";

        DataObject lDataObj = null;
        ArrayList lDataObjList = null;

        try {
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT KEY, VALUE, MODULE FROM " + mWFSchema +
                    "OW_SETUP ");

            lSqlQuery.append(" ORDER BY MODULE ");
            if (mLog.isDebugEnabled()) {
                mLog.debug("buildSetUpCache : Sql Query : " +
                                           lSqlQuery.toString());
            }

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());

            lResultSet = lPreparedStatement.executeQuery();

            while (lResultSet.next()) {

                lKey = lResultSet.getString(1);
                lValue = lResultSet.getString(2);
                lModule = lResultSet.getString(3);

                lDataObj = new DataObject();

                // The DataObject keeps the module name as read, set before the LANG grouping
                // below, which is how getLangColumnName can return LANG_EN and not just LANG.
                lDataObj.setKey(lKey);
                lDataObj.setValue(lValue);
                lDataObj.setModule(lModule);

                // all language modules are grouped under one cache entry
                if (lModule.startsWith("LANG")) {
                    lModule = "LANG";
                }

                // The first row starts a new list; the null previous module marks that no list
                // exists yet.
                if (lPrevModule == null) {
                    lDataObjList = new ArrayList();
                    lDataObjList.add(lDataObj);
                } else {
                    if (lModule.equals(lPrevModule)) {
                        lDataObjList.add(lDataObj);
                    } else {
                        if (mLog.isDebugEnabled()) {
                            mLog.debug("lDataObjList = " + lDataObjList);
                        }
                        // A module change flushes the finished list under the previous module
                        // name. Trace with rows A, A, B: the list of two A objects is cached when
                        // the B row arrives, and B starts a new list.
                        putRowInCache( lDataObjList, lPrevModule, "OW_SETUP");

                        lDataObjList = new ArrayList();
                        lDataObjList.add(lDataObj);
                    }
                }

                lPrevModule = lModule;
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug("lDataObjList = " + lDataObjList);
            }

            // The last list is never flushed inside the loop, so it is cached here under the last
            // module seen. With no rows at all, lDataObjList is still null when this runs.
            putRowInCache(lDataObjList, lModule , "OW_SETUP");

            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving buildSetUpCache");
            }
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in buildSetUpCache :" +
                                       se.toString());
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in buildSetUpCache :" + e.toString());
            throw new OWFatalException("OW-99999");
        } finally {
            // DBResourceUtil closes the result set and then the statement whether the load
            // succeeded or failed.
            DBResourceUtil.closeResource(lResultSet);
            DBResourceUtil.closeResource(lPreparedStatement);

        }
    
    }
    
    
    /**
      * Returns the MODULE(LANG/LANG_CODE) from OW_SETUP table
      *
      * @param pLangCode String - e.g. en, fr
      * @return String - MODULE e.g LANG_EN, LANF_FT
      * @exception OWFatalException
      */
     public final String getLangColumnName(String pLangCode) throws
             OWFatalException {


         if (mLog.isDebugEnabled()) {
             mLog.debug("Entering getLangColumnName pLangCode = " + pLangCode);
         }
         StringBuffer lSql = new StringBuffer();
         String lModule = null;
         PreparedStatement lps = null;
         ResultSet lRs = null;
         ArrayList lDataObjList = null;
         DataObject lDataObj = null;

         CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
         try {

             // A null or empty language code returns null before any cache or database access.
             if (pLangCode == null || pLangCode.equals("")) {
                 return null;
             }

             // All language rows live in the single LANG cache list; the row whose key equals the
             // code supplies its original module, for example code en giving LANG_EN.
             lDataObjList = (ArrayList) lCacheAccessor.getRowFromCache("LANG", "OW_SETUP");

             if (lDataObjList != null && lDataObjList.size() > 0) {
                 String lKey = null;

                 for (int i = 0; i < lDataObjList.size(); i++) {
                     lDataObj = (DataObject) lDataObjList.get(i);

                     if (mLog.isDebugEnabled()) {
                         mLog.debug(" lDataObj = " + lDataObj);
                     }

                     lKey = lDataObj.getKey();

                     if (lKey.equals(pLangCode)) {

                         lModule = lDataObj.getModule();

                         break;
                     }
                 }

             }
             //we're using LIKE since LANG and LANG_ should be searched for
             if (lModule == null) {

                 // Reached only on a cache miss; the code is bound as a parameter and the first
                 // matching row is taken, so with several LANG modules holding the same key the
                 // database order decides.
                 lSql.append("SELECT MODULE ");
                 lSql.append(" FROM " + mWFSchema + "OW_SETUP" +
                             " WHERE KEY = ? AND ");
                 lSql.append(" MODULE LIKE '");
                 lSql.append("LANG");
                 lSql.append("%'");

                 if (mLog.isDebugEnabled()) {
                     mLog.debug("lSql = " + lSql.toString());
                 }
                 lps = getConnection().prepareStatement(lSql.toString());

                 lps.setString(1, pLangCode);

                 lRs = lps.executeQuery();

                 if (mLog.isDebugEnabled()) {
                     mLog.debug("After executing the Query");
                 }

                 if (lRs.next()) {
                     lModule = lRs.getString(1);
                 }

             }

             if (mLog.isDebugEnabled()) {
                 mLog.debug(" lModule = " + lModule);
             }

             return lModule;

         } catch (SQLException se) {
             mLog.fatal("SQLException Error in getValue :", se);
             throw new OWFatalException("OW-0043");
         } catch (Exception se) {
             mLog.fatal("Error in getValue :", se);
             throw new OWFatalException("OW-99999");
         } finally {
             try {
                 if (lRs != null) {
                     lRs.close();
                 }
             } catch (Exception se) {
                 mLog.fatal(
                         "getValue ERROR while closing the ResultSet", se);
             }
             try {
                 if (lps != null) {
                     lps.close();
                 }
             } catch (Exception se) {
                 mLog.fatal(
                         "getValue ERROR while closing the Statement ", se);
             }

         }
     }

 /**
  * Returns the DataObjList  from OW_SETUP table for the specified type
  *
  * @param pModule String - e.g. NODESIZE,FORWARDINGWORKFLOW, LANG_EN, LANF_FT
  * @return ArrayList - DataObjects of the module
  * @exception OWFatalException
  */
 public final ArrayList getDataObjList(String pModule) throws
         OWFatalException {


     if (mLog.isDebugEnabled()) {
         mLog.debug("Entering getDataObjList pModule = " + pModule);
     }
     PreparedStatement lps = null;
     ResultSet lRs = null;
     ArrayList lDataObjList = null;

     CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
     try {

         // The cache is tried first, and a cached empty list is treated the same as a missing one
         // and falls through to the database.
         lDataObjList = (ArrayList) lCacheAccessor.getRowFromCache(pModule, "OW_SETUP");

         if (lDataObjList == null || lDataObjList.size() <= 0) {

             StringBuffer lSql = new StringBuffer();

             String lModule = "";
             String lValue = "";
             String lKey = "";
             DataObject lDataObj = null;

             lSql.append("SELECT KEY, VALUE, MODULE ");
             lSql.append(" FROM " + mWFSchema + "OW_SETUP" +
                         " WHERE ");

             // For a module starting with LANG, the query returns the rows of every LANG module,
             // matching the single LANG group in the cache; asking for LANG_EN also returns
             // LANG_FR rows.
             boolean lIsLang = pModule.startsWith("LANG");
             if (lIsLang) {
                 lSql.append(" MODULE LIKE '");
                 lSql.append("LANG");
                 lSql.append("%'");
             } else {
                 lSql.append(" MODULE = ?");
             }

             if (mLog.isDebugEnabled()) {
                 mLog.debug("lSql = " + lSql);
             }
             lps = getConnection().prepareStatement(lSql.toString());

             if (!lIsLang) {
                 lps.setString(1, pModule);
             }

             lRs = lps.executeQuery();

             if (mLog.isDebugEnabled()) {
                 mLog.debug("After executing the Query");
             }
             // The rows read here are returned without being put into the cache, so each miss
             // queries the table again.
             lDataObjList = new ArrayList();
             while (lRs.next()) {

                 lKey = lRs.getString(1);
                 lValue = lRs.getString(2);
                 lModule = lRs.getString(3);

                 lDataObj = new DataObject();

                 lDataObj.setKey(lKey);
                 lDataObj.setValue(lValue);
                 lDataObj.setModule(lModule);

                 lDataObjList.add(lDataObj);
             }

         }

         if (mLog.isDebugEnabled()) {
             mLog.debug(" lDataObjList = " + lDataObjList);
         }

         return lDataObjList;

     } catch (SQLException se) {
         mLog.fatal("SQLException Error in getDataObjList :", se);
         throw new OWFatalException("OW-0043");
     } catch (Exception se) {
         mLog.fatal("Error in getDataObjList :", se);
         throw new OWFatalException("OW-99999");
     } finally {
         try {
             if (lRs != null) {
                 lRs.close();
             }
         } catch (Exception se) {
             mLog.fatal(
                     "getDataObjList ERROR while closing the ResultSet", se);
         }
         try {
             if (lps != null) {
                 lps.close();
             }
         } catch (Exception se) {
             mLog.fatal(
                     "getDataObjList ERROR while closing the Statement ", se);
         }

     }
 }


/**
     * This method caches the object.
     * It expects a cacheable object, any arbitrary key and an idetifier to group your entries better.
     *
     * @param pData can be any cacheable java class like UserInfo etc.
     * @param pPrimaryKey should be unique to the pData. Normaly a DB PK to avoid duplication.
     * @param pIdentifier a String to group the entry based on their logical storage. e,g. "User-Role" for all UserRole and "User-Pref" for all UserPreferences.
     */
    private void putRowInCache( Object pData, Object pPrimaryKey,
                               String pIdentifier ) {
        try {

            if (mLog.isDebugEnabled()) {
                mLog.debug("putRowInCache : Entering "   );
            }

             // The cache entry wraps the data with the given key; the identifier passed to
             // putCache groups it with the other entries of the same table.
             CachedObject lCacheObject =
             new CachedObject(pData, pPrimaryKey, 0);

            CacheMap.putCache(lCacheObject, pIdentifier, true );

            if (mLog.isDebugEnabled()) {
                mLog.debug("putRowInCache : Leaving "   );
            }
        } catch ( Exception e ) {
            mLog.fatal( "putRowInCache " + e.toString() );
        }
    }

    /**
     * Returns the SetupDetails From the Cache Map
     * @throws com.ixleto.workflow.api.OWFatalException
     * @return HashMap
     */
    public HashMap getDetailsSetup() throws OWFatalException{
     if (mLog.isDebugEnabled()) {
              mLog.debug("Entering getDetailsSetup");
         }

        PreparedStatement lPreparedStatement = null;
          ResultSet lResultSet = null;
          HashMap lCacheMap = null;

          if (mLog.isDebugEnabled()) {
              mLog.debug("going to get Data from Database, lCacheMap = " + lCacheMap);
          }
        try {
        	  CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
        	  // The whole OW_SETUP map is built only when it is absent; a map that already holds
        	  // some modules is returned as it is.
        	  lCacheMap= lCacheAccessor.getMapFromCache("OW_SETUP") ;
      	  
              if(lCacheMap == null){
        	  buildSetUpCache();
        	  // If the rebuild still leaves no map in the cache, null is returned to the caller.
        	  lCacheMap= lCacheAccessor.getMapFromCache("OW_SETUP") ;
              }

          } catch (Exception e) {
              mLog.fatal("Exception in getSetupDetails", e);
              throw new OWFatalException("WF-10001");
          }finally{
               DBResourceUtil.closeResource(lResultSet);
               DBResourceUtil.closeResource(lPreparedStatement);
              lPreparedStatement=null;
              lResultSet=null;
          }
          if (mLog.isDebugEnabled()) {
              mLog.debug("Leaving getSetupDetails, lCacheMap = " + lCacheMap);
          }
          return lCacheMap;
      }

	/**
	 * Method do doTask. This method is used for async mechanism. It loads the transaction details of the
	 * application, runs the business functions of the action maintained for the work item and handles the
	 * outcome.
	 * 
	 * @param pConn Connection
	 * @param pRow DaemonWFEntity
	 * @param pAppId int
	 * @param pUserName String
	 * @return HashMap
	 * @throws OWException
	 */
	public HashMap doTask(Connection pConn, DaemonWFEntity pRow, int pAppId, String pUserName) throws OWException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside doTask pRow = " + pRow);
		}
		String lErr = null;
		HashMap lValues = null;
		boolean lError = false;
		Hashtable lTransactions = null;
		try {
			// The method XML is read again on every call, through the application's label, and
			// supplies the transaction table that callAppFunction looks names up in.
			lTransactions = getAppMethodXMLDetails(pConn, pAppId);
			lValues = daemonWork(pRow, pAppId, pUserName, lTransactions, pConn);
			if (mLog.isDebugEnabled()) {
				mLog.debug("lValues = " + lValues);
			}
			// daemonWorkPrivate_new puts ActionMaintained into its result before any early return,
			// so the unboxing is safe for its results; 0 means no action is cached and nothing
			// further is done here.
			int actionMaintained = ((Integer) lValues.get("ActionMaintained")).intValue();
			if (actionMaintained == 1) {
				lErr = (String) lValues.get("Error");
				String lExceptionName = "";
				// to check whether is it known exception or not
				if (lValues.get("ExceptionName") != null) {
					lExceptionName = (String) lValues.get("ExceptionName");
				}
				if (mLog.isDebugEnabled()) {
					mLog.debug("doTask:Sync Flag:" + pRow.getSyncFlag());
				}
				// Synchronous rows surface the stored OWException, which is set only for
				// invocation failures not matched as known exceptions and for setup failures;
				// errors without one return normally with Error set.
				if (pRow.getSyncFlag()) {
					if (lValues.containsKey("OWException") && lValues.get("OWException") != null) {
						if (mLog.isDebugEnabled()) {
							mLog.debug("Unknown exception.. Throwing OWException");
						}
						throw (OWException) lValues.get("OWException");
					}
				}
				else {
					// In the asynchronous case a failure with no known exception name clears the
					// processing time when the asynchronous method is Database; an Error of "" or
					// a non-empty exception name skips this.
					if (lErr.equals("1") && lExceptionName.equals("")
							&& PropertiesReader.getProperty("AsyncMethod").equalsIgnoreCase("Database")) {
						unsetProcessingTime(pRow, pAppId, pConn);
					}
				}
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving doTask");
			}
		} catch (OWException e) {
			throw e;
		} catch (OWFatalException OWFE) {
			lError = true;
			throw new OWException();
		} catch (Exception e) {
			mLog.fatal("Error in doTask  " + pRow.toString() + "  ", e);
		}
		return lValues;
	}// end of doTask

	/**
	 * Runs the block caller for the work item and returns its engine data.
	 * 
	 * @param pConn Connection
	 * @param pRow DaemonWFEntity
	 * @param pAppId int
	 * @param pUserName String
	 * @return HashMap
	 * @throws OWException
	 */
	public HashMap doTaskBlockWrapper(Connection pConn, DaemonWFEntity pRow, int pAppId, String pUserName)
			throws OWException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside doTaskBlockWrapper pAppId = " + pAppId + " pRow = " + pRow);
		}
		boolean asyncKnownEx = false;
		boolean error = false;
		String lExceptionName = "";
		int queueId = 0;
		HashMap engData = null;
		Hashtable details = null;

		Object ob = null;
		boolean lError = false;
		Hashtable lTransactions = null;

		try {
			// The queue before processing is kept because doTaskBlockCaller moves pRow from queue
			// to queue while routing.
			queueId = pRow.getQueueId();
			if (mLog.isDebugEnabled()) {
				mLog.debug("doTaskBlockWrapper: queueId= " + queueId);
			}

			lTransactions = getAppMethodXMLDetails(pConn, pAppId);
			engData = doTaskBlockCaller(pRow, pAppId, pUserName, lTransactions, pConn);
			// AsyncKnownEx is 1 only when doTaskBlockCaller ran an asynchronous row whose business
			// function threw a known exception; the row then gets its starting queue back.
			ob = engData.get("AsyncKnownEx");
			if (ob != null && ((Integer) ob).intValue() == 1) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("doTaskBlockWrapper: inside async known ex");
				}
				details = (Hashtable) engData.get("Details");
				lExceptionName = (String) engData.get("ExceptionName");
				pRow.setQueueId(queueId);
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving doTaskBlockWrapper");
			}
			// engData is null when doTaskBlockCaller caught a fatal or unexpected error, and that
			// null is returned unchanged.
			return engData;

		} catch (OWException e) {
			throw e;
		} catch (Exception e) {
			error = true;
			lError = true;
			mLog.fatal("Error in doTaskBlockWrapper ", e);
		}
		return null;
	}

	/**
	 * Method do daemonWork.
	 * 
	 * @param pRow DaemonWFEntity
	 * @param pAppId int
	 * @param pUserName String
	 * @return HashMap
	 */
	public final HashMap daemonWork(DaemonWFEntity pRow, int pAppId, String pUserName, Hashtable pTransactions, Connection pConn) {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside daemonWork pAppId = " + pAppId + " pTransactions = " + pTransactions);
		}
		HashMap lRet = new HashMap();
		try {
			// Default values
			lRet.put("Details", null);
			lRet.put("Error", "");
			lRet.put("ExceptionName", "");

			// The defaults are replaced by the private method's own map; they survive only if that
			// call throws, and then the map carries Error "1" but no ActionMaintained entry.
			lRet = daemonWorkPrivate_new(pRow, pAppId, pUserName, pTransactions, pConn);

			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving daemonWork lRet = " + lRet);
			}
		} catch (Exception e) {
			mLog.fatal("Error in daemonWork " + pRow.toString() + " ", e);
			lRet.put("Error", "1");
		}
		return lRet;
	}

	/**
	 * Method private daemonWork.
	 * 
	 * @param pRow DaemonWFEntity
	 * @param pAppId int
	 * @param pUserName String
	 * @return HashMap
	 */
	private HashMap daemonWorkPrivate_new(DaemonWFEntity pRow, int pAppId, String pUserName,
			Hashtable pTransactions, Connection pConn) {

		// Runs every business function of the action cached for the item's process, task, queue
		// and item type, in list order, on one WorkitemObject, passing attributes from one
		// function to the next through pRow. The result carries Error ("1" on failure),
		// ExceptionName, ActionMaintained (0 when no action is cached), the Details of the last
		// function run, and optionally OWException, event, TO_DO_ROUTING and NEXT_STAGE_MAP.
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside private daemonWork");
		}
		BigDecimal lWid = null;
		int lProcessId = 0;
		int lTaskId = 0;
		int lQueueId = 0;
		int maxRetry = 0;
		int currRetry = 0;
		int toLockItem = 1;
		String lSourceCode = "";
		String lExceptionName = "";
		String lErr = null;
		AuditTrail_Store lAuditTrailStore = null;
		Form_Entity lFormEntity;
		Daemon_Utility lDaemonUtil;
		OW_Client_Utility lOWClientUtility;
		HashMap lRet = null;
		Hashtable lhDetails;
		boolean lError = false;
		boolean lReq = false;
		int lItemtypeId = 0;
		int lProductId = 0;
		int lOperationId = 0;
		WFAutoStageTransaction_Entity lTxnEntity = null;

		try {
			lRet = new HashMap();
			lhDetails = null;
			lRet.put("Details", null);
			lRet.put("Error", "");
			lRet.put("ExceptionName", "");
			lRet.put("ActionMaintained", new Integer(1));

			lWid = pRow.getWorkitemId();
			lProcessId = pRow.getProcessId();
			lTaskId = pRow.getTaskId();
			lQueueId = pRow.getQueueId();

			lItemtypeId = pRow.getItemtypeId();
			// A row without an item type is resolved from its product and operation; the product
			// entity's id becomes the item type and is written back to pRow so the cache keys
			// below use it.
			if (lItemtypeId == 0) {
				lProductId = pRow.getProductId();
				if (lProductId == 0) {
					// Both ids zero is reported as Error "1" with an OWException while
					// ActionMaintained stays 1, so doTask throws it for synchronous rows and may
					// clear the processing time for asynchronous ones.
					lErr = "1";
					lRet.put("Error", lErr);
					mLog.fatal("ItemtypeId and Product Id both are zero");
					OWException lOWException = new OWException("ItemtypeId and Product Id both are zero");
					lRet.put("OWException", lOWException);
					return lRet;
				}

				lOperationId = pRow.getOperationId();
				Product_Store lProdStore = new Product_Store();
				Product_Entity lProdEntity = null;
				lProdEntity = (Product_Entity) lProdStore.getProductEntity(lProductId, lOperationId);
				lItemtypeId = lProdEntity.getProductId();
				pRow.setItemtypeId(lItemtypeId);

			}

			lSourceCode = pRow.getSourceCode();

			CacheTableAccessor cacheAcc = new CacheTableAccessor();
			// Getting the Actions for this task
			ProcessTaskQueueItem_PrimaryKey lQPrimaryKey = null;
			// The action key is built from process, task, queue and the resolved item type; the
			// same four values must be used when the ActionCache is filled.
			lQPrimaryKey = new ProcessTaskQueueItem_PrimaryKey(pRow.getProcessId(), lTaskId, lQueueId,
					lItemtypeId);

			Object actionObj = cacheAcc.getRowFromCache(lQPrimaryKey, "ActionCache");

			if (actionObj == null) {
				// No action to be set.. So just return
				lRet.put("ActionMaintained", new Integer(0));
				mLog.fatal("No action maintained");
				return lRet;
			}

			// Action was maintained, so continue
			Action_Entity lActionEntity = (Action_Entity) actionObj;
			// All the business functions defined for the action.
			ArrayList lTransactionList = lActionEntity.getTransactionList();

			// To getting toLockItem from Form_Entity
			if (mLog.isDebugEnabled()) {
				mLog.debug("Getting form object from cache");
			}
			// The form key takes task, process and item type in that order, unlike the action key,
			// and carries no queue.
			TaskProcessItem_PrimaryKey lTaskProcessItemPrimaryKey = new TaskProcessItem_PrimaryKey(lTaskId,
					pRow.getProcessId(), pRow.getItemtypeId());
			Object lFormObj = cacheAcc.getRowFromCache(lTaskProcessItemPrimaryKey, "OWFORMS");
			if (mLog.isDebugEnabled()) {
				mLog.debug("lFormObj = " + lFormObj);
			}
			if (lFormObj != null) {
				lFormEntity = new Form_Entity();
				lFormEntity = (Form_Entity) lFormObj;
				toLockItem = lFormEntity.getLockitem();
				if (mLog.isDebugEnabled()) {
					mLog.debug("toLockItem = " + toLockItem);
				}
			}

			Application_Store lAppStore = new Application_Store();
			lAppStore.setConnection(pConn);
			// The schema name from the application is passed to the details lookup and to the
			// retry and audit stores, so they work in the application's schema.
			String lAppName = lAppStore.getApplicationLabel(pAppId);
			String lSchemaName = lAppStore.getSchemaName(pAppId);

			WorkitemObject lWorkitemObj = new WorkitemObject();
			lWorkitemObj.setApplId(pAppId);
			lWorkitemObj.setWId(lWid);
			lWorkitemObj.setTaskId(lTaskId);
			// Source task and queue start equal to the current ones; a business function that
			// moves the item changes the current values, which the check after the loop compares.
			lWorkitemObj.setSourceTaskId(lTaskId);
			lWorkitemObj.setQueueId(lQueueId);
			lWorkitemObj.setSourceQueueId(lQueueId);
			lWorkitemObj.setSourceCode(lSourceCode);
			lWorkitemObj.setItemTypeId(pRow.getItemtypeId());
			CacheTableAccessor lCache = new CacheTableAccessor();
			lWorkitemObj.setApplName(lAppName);

			Task_Store lTaskStore = new Task_Store();
			Task_Entity lTaskEntity = lTaskStore.getTaskEntity(lProcessId, lTaskId);
			lWorkitemObj.setTaskName(lTaskEntity.getTaskName());
			Queue_Store lQueueStore = new Queue_Store();
			Queue_Entity lQueueEntity = lQueueStore.getQueueEntity(lProcessId, lQueueId);
			lWorkitemObj.setQueueName(lQueueEntity.getQueueLabel());

			// The item type entity comes from the ow_itemtype cache; a missing entry throws here
			// and ends in the outer catch with Error "1".
			Product_Entity lItemTypeEntity = (Product_Entity) lCache.getRowFromCache(
					new Integer(pRow.getItemtypeId()), "ow_itemtype");

			lWorkitemObj.setItemTypeLabel(lItemTypeEntity.getProductLabel());



			lProductId = pRow.getProductId();
			lWorkitemObj.setItemTypeLabel(lItemTypeEntity.getProductLabel());
			// A row without a product id takes the item type's parent product and keeps it on pRow
			// for later steps.
			if (lProductId == 0) {
				lProductId = lItemTypeEntity.getParentProductId();
				pRow.setProductId(lProductId);
			}
			lWorkitemObj.setProductId(lProductId);
			Product_Entity lParentProductEntity = (Product_Entity) lCache.getRowFromCache(new Integer(
					lProductId), "ow_itemtype");
			lWorkitemObj.setProductLabel(lParentProductEntity.getProductLabel());
			lOperationId = pRow.getProductId();
			if (lOperationId == 0) {
				lOperationId = lItemTypeEntity.getOperationId();
			}
			if (lOperationId != 0) {
				lWorkitemObj.setOperationId(pRow.getOperationId());
				WFOperation_Entity lOprEntity = lItemTypeEntity.getWFOperation_Entity();
				// The operation label is null when the item type carries no operation entity.
				lWorkitemObj.setOperationLabel((lOprEntity != null) ? lOprEntity.getOperationName() : null);
			}
			lWorkitemObj.setProcessId(pRow.getProcessId());
			Process_Entity lProcessEntity = (Process_Entity) lCache.getRowFromCache(new Integer(pRow
					.getProcessId()), "ow_process");
			lWorkitemObj.setProcess(lProcessEntity.getProcessLabel());

			lWorkitemObj.setUser(pUserName);
			lWorkitemObj.setBusinessDate(pRow.getBusinessDate());
			lWorkitemObj.setBranchCode(pRow.getBranchCode());
			lWorkitemObj.setCountryCode(pRow.getCountryCode());

			lWorkitemObj.setlLocationCode(pRow.getLocationCode());
			lWorkitemObj.setEntityId(pRow.getEntityId());
			lWorkitemObj.setChannel(pRow.getChannel());
			lWorkitemObj.setMlc(pRow.getMlc());
			lWorkitemObj.setBusinessDate(pRow.getBusinessDate());
			mLog.fatal("branchCode  = " + pRow.getBranchCode() + "  :CountryCode:" + pRow.getCountryCode());
			mLog.fatal("LocationCode  = " + pRow.getLocationCode() + "  :EntityId:" + pRow.getEntityId());

			lOWClientUtility = new OW_Client_Utility();
			mLog.debug("pConn = " + pConn);
			lOWClientUtility.setConnection(pConn);

			int lLockWorkitemRet = 0;
			int lLockInstanceRet = 0;

			HashMap owActionDetails = null;
			Object[] ob = null;
			mLog.debug("lTransactionList:" + lTransactionList);
			// This loop executes all business function for that action.
			lDaemonUtil = new Daemon_Utility();
			lDaemonUtil.setConnection(pConn);
			for (int methodCnt = 0; methodCnt < lTransactionList.size(); methodCnt++) {
				lTxnEntity = (WFAutoStageTransaction_Entity) lTransactionList.get(methodCnt);
				mLog.debug("lTxnEntity:" + lTxnEntity);

				// Details are fetched for each transaction with the attributes currently on pRow,
				// so a value one function produced is visible to the next; the returned table
				// supplies TransactionName, ActionParaValues, user objects and the product-table
				// flag.
				lhDetails = lDaemonUtil.getDetails(pAppId, pRow.getProcessId(), lWid, lTaskId, lQueueId,
						lTxnEntity.getItemtypeId(), pRow.getAttributes(), pRow.getIsProductTableHitFlag(),
						lTxnEntity, lSchemaName);
				try {
					lReq = callAppFunction(lhDetails, pTransactions, lWorkitemObj);
				} catch (Exception e) {
					// Checking whether a known/unknown exception was thrown
					lError = true;
					mLog.fatal(" : Exception Thrown ", e);
					// An InvocationTargetException means the business function itself threw;
					// getExceptionThrown matches its class against the transaction's exception
					// list, using the name callAppFunction just stored.
					if (e instanceof InvocationTargetException) {
						lExceptionName = getExceptionThrown((InvocationTargetException) e, pTransactions, pRow
								.getProcessId(), lTaskId, lQueueId, pRow.getItemtypeId());
						lRet.put("ExceptionName", lExceptionName);

						// Most probably - Exception occured while calling the business function
						if (lExceptionName == null) {
							mLog.fatal("Business Function invocation error for: " + pRow.toString());
							lErr = "1";
							lRet.put("Error", lErr);
							OWException lOWException = new OWException("OW-11111", e);

							lRet.put("OWException", lOWException);

							if (mLog.isDebugEnabled()) {
								mLog.debug("Sync Flag:" + pRow.getSyncFlag());
							}
							/* START OF RETRY LOGIC */

							WorkItem_Store lWorkItem_Store = new WorkItem_Store();
							lWorkItem_Store.setConnection(pConn);
							lWorkItem_Store.setSchemaName(lSchemaName);
							// Retries compare the work item's stored count with the action's
							// limit. With a limit of 3, counts 0, 1 and 2 schedule another attempt
							// after the action's interval and write a retry audit row; at 3 the
							// item instance is locked with the DEFER label instead.
							currRetry = lWorkItem_Store.getRetryCount(lWid, lTaskId, lQueueId);
							maxRetry = lActionEntity.getRetryCount();

							mLog.debug("currRetry:" + currRetry + "maxRetry:" + maxRetry + " Time:"
									+ pRow.getNextRetryTime());
							if (currRetry < maxRetry) {
								// Incrementing the Retry Count and setting the Next Retry Time in the WorkItem
								lWorkItem_Store.incrementRetryCount(lWorkitemObj, currRetry + 1, lActionEntity
										.getInterval(), pUserName);

								lAuditTrailStore = new AuditTrail_Store();
								lAuditTrailStore.setConnection(pConn);

								lAuditTrailStore.insertAuditTable(lWorkitemObj, "retry", pUserName, pRow
										.getNextRetryTime(), lSchemaName);
								return lRet;
							}
							else {
								// Retries used up: sending the Workitem to the Defer Folder
								lOWClientUtility = new OW_Client_Utility();
								lOWClientUtility.setConnection(pConn);
								lOWClientUtility.lockUnlockWorkItemInstance(lWorkitemObj,
										5, "DEFER",
										pUserName);
							}
							/* END OF RETRY LOGIC */

							return lRet;
						}
						// If known exception → check block
						else if (pRow.isBlock()) {
							// A known exception on a block row stops the loop with Error "1"; on a
							// non-block row control leaves the catch and the loop goes on to copy
							// attributes and run the next function, with ExceptionName already
							// recorded.
							lErr = "1";
							lRet.put("Error", lErr);
							return lRet;
						}
					}
					else {
						// callAppFunction rethrows only InvocationTargetException and wraps
						// everything else, so this branch covers setup failures such as a missing
						// transaction, a missing user object or an argument type it cannot
						// convert.
						lErr = "1";
						lRet.put("Error", lErr);
						OWException lOWException = new OWException("OW-11113");
						lRet.put("OWException", lOWException);
						return lRet;
					}
				}
				// The attributes from the details are merged with the table the business function
				// set on the WorkitemObject, and the table wins on clashes. Trace: details { A = 1
				// } and table { A = 2, B = 3 } give { A = 2, B = 3 }.
				HashMap lAttributesMap = (HashMap) lhDetails.get("Attributes");
				Hashtable lAttributeTable = lWorkitemObj.getAttrTable();
				// If Attribute table is not null,then new attribute
				// is added.
				if (lAttributeTable != null) {
					if (lAttributesMap == null) {
						lAttributesMap = new HashMap();
					}
					lAttributesMap.putAll(lAttributeTable);
				}
				// Setting the Attributes back to pRow
				pRow.setAttributes(lAttributesMap);

				// The product-table flag must be present as an Integer; any non-zero value is
				// stored on pRow as true.
				Integer isProdTableHit = (Integer) lhDetails.get("IsProductTableHitFlag");
				pRow.setIsProductTableHitFlag(isProdTableHit.intValue() != 0);

			}
			// End of `for` for transactions

			// Work item moved to another task and queue: hand over its next stage
			if ((lWorkitemObj.getSourceTaskId() != lWorkitemObj.getTaskId())
					&& (lWorkitemObj.getSourceQueueId() != lWorkitemObj.getQueueId())) {
				// Both task and queue must differ from the source; a move that changes only the
				// queue within the same task does not set these entries.
				lRet.put("TO_DO_ROUTING", new Boolean(false));
				lRet.put("NEXT_STAGE_MAP", lWorkitemObj.getNextStageMap());
			}

			// set prepare event in return map
			if (lWorkitemObj.getEvent() != null && !lWorkitemObj.getEvent().equals("")) {
				lRet.put("event", lWorkitemObj.getEvent());
			}

			// Details are those of the last transaction run, or null if the action lists no
			// transactions.
			lRet.put("Details", lhDetails);

			// Set the Processing Time to null
			if (PropertiesReader.getProperty("AsyncMethod").equalsIgnoreCase("Database")) {
				unsetProcessingTime(pRow, pAppId, pConn);
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving private daemonWorkPrivate");
			}
		} catch (Exception e) {
			// Unexpected failures set Error "1" without an OWException, so a synchronous doTask
			// returns normally for them instead of throwing.
			lError = true;
			mLog.fatal("Error in daemonWork " + pRow.toString() + " ", e);
			lErr = "1";
			lRet.put("Error", lErr);
		}
		return lRet;
	}


	/**
	 * Invokes the application function configured for the transaction: reads the
	 * transaction details, builds the argument arrays from input values and user
	 * objects, invokes the component, and writes back any in/out results.
	 */
	private boolean callAppFunction(Hashtable pDetails, Hashtable pXMLDetails,
			WorkitemObject pWorkitemObj) throws Exception {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside callAppFunction " + "pDetails = " + pDetails + " pXMLDetails = "
					+ pXMLDetails + " pWorkitemObj = " + pWorkitemObj);
		}
		Hashtable XMLTransDetails = null;
		Vector vXMLParamList = null;
		Hashtable lCompConnDetail = null;
		String lType = "";
		Vector vActionParaValues = null;

		try {
			// The name is kept in the instance field before anything else can fail, so
			// getExceptionThrown can still find the transaction if the invocation throws.
			mTransactionName = (String) pDetails.get("TransactionName");
			vActionParaValues = (Vector) pDetails.get("ActionParaValues");
			mTransactionName = mTransactionName.trim();
			if (mLog.isDebugEnabled()) {
				mLog.debug("mTransactionName : " + mTransactionName);
			}
			// A transaction name missing from the XML leaves XMLTransDetails null; the next access
			// throws and is reported as the generic callAppFunction error.
			XMLTransDetails = (Hashtable) pXMLDetails.get(mTransactionName);
			lCompConnDetail = (Hashtable) XMLTransDetails.get("connection_detail");
			lType = (String) lCompConnDetail.get("type");
			if (mLog.isDebugEnabled()) {
				mLog.debug("Type : " + lType);
			}
			String lComponantName = (String) XMLTransDetails.get("component_name");
			if (mLog.isDebugEnabled()) {
				mLog.debug("ComponantName : " + lComponantName);
			}
			String lMethodName = (String) XMLTransDetails.get("method_name");
			if (mLog.isDebugEnabled()) {
				mLog.debug("MethodName : " + lMethodName);
			}

			String lHomeName = null;
			// The home name is optional and stays null when the XML gives none; it is passed to
			// the invocation unchanged.
			if (XMLTransDetails.get("home_name") != null) {
				lHomeName = (String) XMLTransDetails.get("home_name");
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("HomeName : " + lHomeName);
			}

			Boolean bIsUserObjectPresent = (Boolean) XMLTransDetails.get("USEROBJECT_PRESENT");

			ArrayList lInputArgumentList = (ArrayList) XMLTransDetails.get("INPUT_ARGUMENTS");
			int iInputArgCount = 0;
			if (lInputArgumentList != null) {
				iInputArgCount = lInputArgumentList.size();
			}
			mLog.debug("iInputArgCount: " + iInputArgCount);

			ArrayList lOutputArgumentList = (ArrayList) XMLTransDetails.get("OUTPUT_ARGUMENTS");
			int iOutputArgCount = 0;
			if (lOutputArgumentList != null) {
				iOutputArgCount = lOutputArgumentList.size();
			}

			HashMap lUserObjectsMap = (HashMap) pDetails.get("WFUserObjects");

			if (lUserObjectsMap == null) {
				lUserObjectsMap = new HashMap();
				if (mLog.isDebugEnabled()) {
					mLog.debug("UObj not present  empty map ");
				}
			} else {
				if (mLog.isDebugEnabled()) {
					mLog.debug("UObj - " + lUserObjectsMap);
				}
			}

			String paraVal = "";
			Class[] lArgumentTypeArray = null;
			Object[] lArgumentValueArray = null;
			ArrayList lInOutArgList = new ArrayList();
			// Writing in/out values back into the user objects is done only for the java
			// connection type.
			boolean bInOut = false;
			if (lType.equals("java")) {
				bInOut = true;
			}
			boolean bIsInputHashMap = false;
			if (iInputArgCount > 0) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("vActionParaValues " + vActionParaValues);
				}
				String sArgumentType = "";
				// Only the first input argument decides the call shape: if it is a HashMap, the
				// method receives the WorkitemObject and one HashMap, and any further entries in
				// the input list are not used.
				Argument_Entity lCurrentArgument = (Argument_Entity) lInputArgumentList.get(0);
				int iBasicArgCount = 0;
				if (lCurrentArgument.getType().equals("java.util.HashMap")) {//HashMap type i/p
					if (mLog.isDebugEnabled()) {
						mLog.debug("inside HashMap I/P");
					}
					bIsInputHashMap = true;
					lArgumentTypeArray = new Class[2];
					lArgumentValueArray = new Object[2];
					lArgumentTypeArray[0] = pWorkitemObj.getClass();
					lArgumentValueArray[0] = pWorkitemObj;
					ArrayList lElementList = lCurrentArgument.getElements();
					int iMapCount = 0;
					if (lElementList != null) {
						iMapCount = lElementList.size();
					}
					lArgumentTypeArray[1] = Class.forName(lCurrentArgument.getType());
					HashMap lArgumentHashMap = new HashMap();
					// User-object elements take their value from WFUserObjects by name, while
					// basic elements consume ActionParaValues through their own counter, so
					// parameter values line up with non-user elements in order. Elements [
					// userObj, amount, date ] take amount from value 0 and date from value 1.
					for (int i = 0; i < iMapCount; i++) {
						Argument_Entity lElementArgument = (Argument_Entity) lElementList.get(i);
						sArgumentType = lElementArgument.getType();
						if (mLog.isDebugEnabled()) {
							mLog.debug("Arg(" + i + ") - " + lElementArgument.getName() + " ("
							+ lElementArgument.getType() + ")");
						}
						if (lElementArgument.isUserObject()) {
							if (mLog.isDebugEnabled()) {
								mLog.debug("HM - UserObject");
							}
							// OUT and INOUT user objects are recorded for write-back; an OUT one
							// is then skipped, so it never enters the argument map, while an INOUT
							// one is also passed in.
							if ((bInOut && (lElementArgument.getMode().equals("INOUT") || lElementArgument
									.getMode().equals("OUT")))) {
								if (mLog.isDebugEnabled()) {
									mLog.debug("Out /Inout param in inout hashmap.");
								}
								lInOutArgList.add(lElementArgument.getName());
								if (lElementArgument.getMode().equals("OUT")) {
									if (mLog.isDebugEnabled()) {
										mLog.debug("Out param in inout hashmap. so continue");
									}
									continue;
								}
							}

							// A user object named in the XML but missing from the work item stops
							// the call with an OWFatalException.
							if (!lUserObjectsMap.containsKey(lElementArgument.getName())) {
								mLog.fatal("User Object argument defined for method not present");
								throw new OWFatalException("User Object ("
										+ lElementArgument.getType()
										+ ") argument defined for method not present");
							}
							lElementArgument.setValue(lUserObjectsMap.get(lElementArgument
									.getName()));
						} else {
							if (mLog.isDebugEnabled()) {
								mLog.debug("HM - Basic");
							}

							paraVal = null;
							if (vActionParaValues.get(iBasicArgCount) != null) {
								paraVal = vActionParaValues.get(iBasicArgCount).toString();
							}
							if (mLog.isDebugEnabled()) {
								mLog.debug("paraVal= -->" + paraVal + "<--");
							}

							iBasicArgCount++;
							if (sArgumentType.equals("char")
									|| sArgumentType.equals("java.lang.String")) {
								if (paraVal != null) {
									lElementArgument.setValue(new String(paraVal));
								} else {
									lElementArgument.setValue(null);
								}
							} else if (sArgumentType.equals("int")
									|| sArgumentType.equals("java.lang.Integer")) {
								// In the map form the text is parsed as it stands, so "12.0" for
								// an int raises NumberFormatException, while the positional form
								// below cuts the decimal part off first.
								if (paraVal != null && !paraVal.trim().equals("")) {
									lElementArgument.setValue(new Integer(paraVal.trim()));
								} else {
									lElementArgument.setValue(null);
								}
							} else if (sArgumentType.equals("float")
									|| sArgumentType.equals("java.lang.Float")) {
								if (paraVal != null && !paraVal.trim().equals("")) {
									lElementArgument.setValue(new Float(paraVal.trim()));
								} else {
									lElementArgument.setValue(null);
								}
							} else if (sArgumentType.equals("double")
									|| sArgumentType.equals("java.lang.Double")) {
								if (paraVal != null && !paraVal.trim().equals("")) {
									lElementArgument.setValue(new Double(paraVal.trim()));
								} else {
									lElementArgument.setValue(null);
								}
							} else if (sArgumentType.equals("java.sql.Date")
									|| sArgumentType.equals("java.util.Date")) {
								if (paraVal != null && !paraVal.trim().equals(""))
								{
									// Dates must be eight digits, year then month then day; the
									// value is passed as java.sql.Date even when the declared type
									// is java.util.Date.
									SimpleDateFormat engDateFormat = new SimpleDateFormat(
											"yyyyMMdd");
									java.util.Date lDate = engDateFormat.parse(paraVal);
									lElementArgument.setValue(new Date(lDate.getTime()));
								} else {
									lElementArgument.setValue(null);
								}
							} else {
								mLog.fatal("Not a Valid Data Type for the Paramter");
								throw new OWFatalException(
										"Not a Valid Data Type for the Method Argument");
							}
						}
						if (mLog.isDebugEnabled()) {
							mLog.debug("Value :" + lElementArgument.getValue());
						}
						lArgumentHashMap.put(lElementArgument.getName(), lElementArgument
								.getValue());
					}
					lArgumentValueArray[1] = lArgumentHashMap;
				}// end-if lCurrentArg.getType().equals("java.util.HashMap")
				else {//basic /user obj type i/ps
					// In the positional form slot 0 holds the WorkitemObject and input i sits at
					// slot i + 1, so with two inputs the arrays have length 3.
					lArgumentTypeArray = new Class[iInputArgCount + 1];
					lArgumentValueArray = new Object[iInputArgCount + 1];
					lArgumentTypeArray[0] = pWorkitemObj.getClass();
					lArgumentValueArray[0] = pWorkitemObj;
					mLog.debug("lArgumentTypeArray[0]: " + lArgumentTypeArray[0]);
					mLog.debug("lArgumentTypeArray[0].getName: "
							+ lArgumentTypeArray[0].getName());
					mLog.debug("pWorkitemObj: " + pWorkitemObj);

					if (mLog.isDebugEnabled()) {
						mLog.debug("inside normal i/p");
					}
					for (int i = 0; i < iInputArgCount; i++) {
						lCurrentArgument = (Argument_Entity) lInputArgumentList.get(i);
						sArgumentType = lCurrentArgument.getType();
						if (mLog.isDebugEnabled()) {
							mLog.debug("Arg(" + i + ") - " + lCurrentArgument.getName() + " ("
									+ lCurrentArgument.getType() + ")");
						}
						if (lCurrentArgument.isUserObject()) {
							if (mLog.isDebugEnabled()) {
								mLog.debug("Basic - UserObject");
							}
							// A user object's parameter class is loaded from its declared type
							// name, so that class must be on this classpath.
							lArgumentTypeArray[i + 1] = Class.forName(lCurrentArgument.getType());

							if (!lUserObjectsMap.containsKey(lCurrentArgument.getName())) {
								mLog.fatal("User Object argument defined for method not present");
								throw new OWFatalException("User Object ("
										+ lCurrentArgument.getType()
										+ ") argument defined for method not present");
							}
							lCurrentArgument.setValue(lUserObjectsMap.get(lCurrentArgument
									.getName()));
							mLog.debug("Curr Arg " + lCurrentArgument.toString());

							if (bInOut && lCurrentArgument.getMode().equals("INOUT")) {
								// The input's position, not its name, is recorded, because
								// write-back reads the value from the argument array.
								lInOutArgList.add(new Integer(i));
							}
						} else {
							if (mLog.isDebugEnabled()) {
								mLog.debug("Basic");
							}

							paraVal = null;
							if (vActionParaValues.get(iBasicArgCount) != null) {
								paraVal = vActionParaValues.get(iBasicArgCount).toString();
							}
							if (mLog.isDebugEnabled()) {
								mLog.debug("paraVal= -->" + paraVal + "<--");
							}

							iBasicArgCount++;
							if (sArgumentType.equals("char")
									|| sArgumentType.equals("java.lang.String")) {
								// The class array uses String.class for char and String, and
								// primitive int, float and double for both the primitive and
								// wrapper names; the component method is looked up with these
								// classes.
								lArgumentTypeArray[i + 1] = String.class;
								if (paraVal != null) {
									lCurrentArgument.setValue(new String(paraVal));
								} else {
									lCurrentArgument.setValue(null);
								}
							} else if (sArgumentType.equals("int")
									|| sArgumentType.equals("java.lang.Integer")) {
								lArgumentTypeArray[i + 1] = int.class;
								if (paraVal != null && !paraVal.trim().equals("")) {
									// removeDecimal cuts at the first dot, so "12.75" is passed as
									// 12; no rounding takes place.
									lCurrentArgument.setValue(new Integer(removeDecimal(paraVal
											.trim())));
								} else {
									lCurrentArgument.setValue(null);
								}
							} else if (sArgumentType.equals("float")
									|| sArgumentType.equals("java.lang.Float")) {
								lArgumentTypeArray[i + 1] = float.class;
								if (paraVal != null && !paraVal.trim().equals("")) {
									lCurrentArgument.setValue(new Float(paraVal.trim()));
								} else {
									lCurrentArgument.setValue(null);
								}
							} else if (sArgumentType.equals("double")
									|| sArgumentType.equals("java.lang.Double")) {
								lArgumentTypeArray[i + 1] = double.class;
								if (paraVal != null && !paraVal.trim().equals("")) {
									lCurrentArgument.setValue(new Double(paraVal.trim()));
								} else {
									lCurrentArgument.setValue(null);
								}
							} else if (sArgumentType.equals("java.sql.Date")
									|| sArgumentType.equals("java.util.Date")) {
								lArgumentTypeArray[i + 1] = Class.forName(lCurrentArgument
										.getType());
								if (paraVal != null && !paraVal.trim().equals("")) {
									SimpleDateFormat engDateFormat = new SimpleDateFormat(
											"yyyyMMdd");
									java.util.Date lDate = engDateFormat.parse(paraVal);
									lCurrentArgument.setValue(new Date(lDate.getTime()));
								} else {
									lCurrentArgument.setValue(null);
								}
							} else {
								mLog.fatal("Not a Valid Data Type for the Parameter");
								throw new OWFatalException(
										"Not a Valid Data Type for the Method Argument");
							}
						}

						lArgumentValueArray[i + 1] = lCurrentArgument.getValue();
						if (mLog.isDebugEnabled()) {
							mLog.debug(i + "->" + lArgumentValueArray[i]);
						}
					}
				}//end-else normal i/p
			}//end-if iInputArgCount > 0
			else//no input args
			{
				// With no inputs the method is called with the WorkitemObject alone.
				lArgumentTypeArray = new Class[1];
				lArgumentValueArray = new Object[1];
				lArgumentTypeArray[0] = pWorkitemObj.getClass();
				lArgumentValueArray[0] = pWorkitemObj;
				mLog.debug("lArgumentTypeArray[0]: " + lArgumentTypeArray[0]);
				mLog.debug("lArgumentTypeArray[0].getClass().getName: "
						+ lArgumentTypeArray[0].getClass().getName());
				mLog.debug("pWorkitemObj: " + pWorkitemObj);
			}//end-else no input args
			//---Calling Application function and getting return value

			ComponentInvocationFactory lFactory = new ComponentInvocationFactory();
			// The invocation class is chosen by the connection type string from the XML, such as
			// java.
			IComponentInvocationInterface lCompInterface = lFactory
					.getComponentInvocationClass(lType);
			Object lRet = lCompInterface.callMethod(lComponantName, lMethodName, lHomeName,
					lArgumentTypeArray, lArgumentValueArray, lCompConnDetail);
			// Reset to false before getReturnValue, which sets it to true when an output is a user
			// object.
			pDetails.put("USEROBJECT_PERSIST", new Boolean(false));

			if (mLog.isDebugEnabled()) {
				mLog.debug("lRet from app call, return= " + lRet);
			}
			// getReturnValue returns true only when outputs were mapped to attributes and no user
			// object was returned.
			boolean lPersist = getReturnValue(lRet, lOutputArgumentList, pDetails);

			pDetails.put("ATTRIBUTE_PERSIST", new Boolean(lPersist));

			boolean bUserObjectPersist = ((Boolean) pDetails.get("USEROBJECT_PERSIST"))
					.booleanValue();

			// For java components, in/out values are copied back into the user-object map. In the
			// map form values the function put into the argument map are taken; in the positional
			// form the argument object is stored again under its name, so changes the function
			// made to that object itself are what get kept.
			if (bInOut) {

				if (lInOutArgList.size() > 0) {// has inout args
					int iSize = lInOutArgList.size();
					if (mLog.isDebugEnabled()) {
						mLog.debug("Inout arg size = " + iSize + " AList -" + lInOutArgList);
					}
					if (iSize > 0) {// has inout args
						if (bIsInputHashMap) {
							if (mLog.isDebugEnabled()) {
								mLog.debug("Inout arg hashmap ");
							}
							// the argument map sits after the workitem object
							HashMap lReturnMap = (HashMap) lArgumentValueArray[1];
							String sArgName = "";
							for (int i = 0; i < iSize; i++) {
								sArgName = (String) lInOutArgList.get(i);
								if (mLog.isDebugEnabled()) {
									mLog.debug(i + " Inout arg name - " + sArgName);
								}
								if (lReturnMap.containsKey(sArgName)) {
									if (mLog.isDebugEnabled()) {
										mLog.debug("found in hm");
									}
									lUserObjectsMap.put(sArgName, lReturnMap.get(sArgName));
									bUserObjectPersist = true;
								}
							}
						}// end if bIsInputHashMap
						else {//basic or user
							if (mLog.isDebugEnabled()) {
								mLog.debug("Inout arg basic ");
							}
							int iSrNo = 0;
							Argument_Entity lCurrentArgument;
							for (int i = 0; i < iSize; i++) {
								iSrNo = ((Integer) lInOutArgList.get(i)).intValue();
								if (mLog.isDebugEnabled()) {
									mLog.debug(i + " SrNo -" + iSrNo);
								}
								lCurrentArgument = (Argument_Entity) lInputArgumentList.get(iSrNo);
								if (mLog.isDebugEnabled()) {
									mLog.debug("Arg " + lCurrentArgument.getName());
								}
								// argument values are shifted by one for the workitem object
								lUserObjectsMap.put(lCurrentArgument.getName(),
										lArgumentValueArray[iSrNo + 1]);
								bUserObjectPersist = true;
							}
						}

						if (bUserObjectPersist) {
							pDetails.put("USEROBJECT_PERSIST", new Boolean(bUserObjectPersist));
						}
					}
				}// end-if has inout args
			}//end-if bInOut

			// The result tells daemonWorkPrivate whether persistAttributes has anything to write.
			if (lPersist || bUserObjectPersist) {
				return true;
			} else {
				return false;
			}
		} catch (InvocationTargetException e) {
			mLog.fatal("InvocationTargetException : ", e);
			throw e;
		} catch (Exception e) {
			mLog.fatal("Error callAppFunction ", e);
			throw new OWFatalException("Error callAppFunction");
		}
	}
	
	// parse the InvocationTargetException & verify if it is an known
	// exception or not.
    private String getExceptionThrown(InvocationTargetException pInvException, Hashtable pXMLDetails, int pProcessid, int pTaskid, int pQueueId, int pItemtypeid) {
		Hashtable XMLTransDetails = null; // XML data for the transaction
		Vector vExceptionList = null; // Vector of exception list
		String lExceptionName = null; // name of exception
		boolean lError = false; // error flag

		String lAppfullExcepName = null;
		Object[] anyException = null;
		boolean isEjb =false;
		
		
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("Inside AppDaemon_Manger: getExceptionNames");

			// get the appl. exception within InvocationTargetException
			Throwable lAppExcep = pInvException.getTargetException();
			
			// get name of exception(full class path)
			lAppfullExcepName = lAppExcep.getClass().getName();
			
			mLog.fatal("full lAppfullExcepName = "+ lAppfullExcepName);
			mLog.fatal("Process= " + pProcessid + " Task= " +  pTaskid + " Queue= " +  pQueueId + " Itemtype= " +  pItemtypeid);

			// get list of known exceptions from XML
			XMLTransDetails = (Hashtable) pXMLDetails.get(mTransactionName); // get details for the transaction
			// Each entry is an Object[] whose first slot holds a class name and whose third slot
			// holds an optional event; the second slot is not read here.
			vExceptionList = (Vector) XMLTransDetails.get("exception_list");

			int iNoOfExp = vExceptionList.size();

			if (mLog.isDebugEnabled())
				mLog.debug("No. Of Exception in XML file is : " + iNoOfExp);

			Object ob[] = new Object[3];
			String event = null;    // 'event' from xml
			
			for (int i = 0; i < iNoOfExp; i++) {
				ob = (Object[]) vExceptionList.get(i);

				if (mLog.isDebugEnabled())
					mLog.debug("Exception Name: " + ob[0].toString() + " event= " + ob[2]);
					
				
				// Names must match exactly after trimming the configured one, so subclasses of a
				// configured exception do not match.
				if (lAppfullExcepName.equals(ob[0].toString().trim())) {
					
					if(ob[2]!=null){
						event = ob[2].toString();
				}

					// A configured event takes priority; otherwise the simple class name after the
					// last dot is used, so com.x.AppEx gives AppEx.
					if (event != null) {
						lExceptionName = event;
					} else {
					int lLastDot = lAppfullExcepName.lastIndexOf(".") + 1;
					String lAppExcepName = lAppfullExcepName.substring(lLastDot);
						if (mLog.isDebugEnabled())
					mLog.debug("lAppExcepName= " + lAppExcepName);
					
						lExceptionName = lAppExcepName;
						}
					break;

				}
				else if ("AnyException".equals(ob[0].toString().trim())) {
					// An AnyException entry is only remembered, so an exact match later in the
					// list still wins; with several AnyException entries the last one counts.
					anyException = ob;
				}
				

			}
			
			// check to see if any exception may have been configured with AnyException
			if (lExceptionName == null && anyException !=null) {
				// The fallback returns the AnyException entry's event, or the literal text
				// AnyException when it has none.
				if(anyException[2] != null){
					   lExceptionName = anyException[2].toString();
					  
				}
			else
				lExceptionName = "AnyException";
		}

		} catch (Exception e) {
			lError = true; // error has occoured
			// Any failure, such as no exception list for the transaction, returns null, which
			// callers treat as an unknown exception.
			mLog.fatal("Error in AppDaemon_Manger: getExceptionThrown ", e);
		}
		return lExceptionName;

	} // end of getExceptionThrown


    
    public final void unsetProcessingTime(DaemonWFEntity pRow, int pAppId, Connection pConn)throws OWFatalException {
		
    	if(mLog.isDebugEnabled())
			mLog.debug("Inside unsetProcessingTime");
			
		String lErr = null;
		String lWid = null;
		String lSchemaName = null;
		int lTaskId = 0;
		Application_Store lAppStore = null;
		WorkItem_Store lWorkItem_Store = null;
		
		try{
			// The processing time is cleared by work item id and task only; the queue is not part
			// of the key.
			lWid = pRow.getWorkitemId().toString();
			lTaskId =  pRow.getTaskId();
			
			lAppStore = new Application_Store();
			lAppStore.setConnection(pConn);
			
			lSchemaName = lAppStore.getSchemaName(pAppId);
			
			lWorkItem_Store = new WorkItem_Store();
			lWorkItem_Store.setConnection(pConn);
			lWorkItem_Store.setSchemaName(lSchemaName);
			lWorkItem_Store.unsetProcessingTime(lWid, lTaskId);
			
			
		}catch (OWFatalException owfe) {
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in unsetProcessingTime ",e);
			throw new OWFatalException();
		}
		
	}
    
    
    private void postAppCall(DaemonWFEntity pRow, int pAppId, String pUserName, String pExceptionName, HashMap pHMAttributes, Connection pConn)throws OWFatalException {
    	if(mLog.isDebugEnabled())
			mLog.debug("Inside public postAppCall");
    	
    	try{
    		// Any failure, including afterPostAppCall's own OW-99999, is replaced by an
    		// OWFatalException with no code.
    		afterPostAppCall(pRow, pAppId, pUserName, pExceptionName, pHMAttributes, pConn);
    	} catch (Exception e) {
			mLog.fatal("Error postAppCall   ",e);
			throw new OWFatalException();
		}
	}
    private String removeDecimal(String pVal){
		// Everything from the first dot on is removed: "12.5" becomes "12" and "-3.9" becomes
		// "-3", while ".5" becomes an empty string that fails a later integer parse.
		int pos = pVal.indexOf(".");
		if(pos != -1)
			pVal = pVal.substring(0, pos);
		
		if(mLog.isDebugEnabled())
			mLog.debug("removeDecimal pVal= "+pVal);
		
		return pVal;		
	}
    
    private boolean getReturnValue(Object pRet, ArrayList pReturnArgList, Hashtable pDetails) throws OWFatalException {
		Object lReturnParamValue = null; // return parameter value storage
		Attribute_Entity lAttribute_Entity = null;
		boolean lError = false;
		// The attributes map is created when missing and written back into the details at the end,
		// so later steps see the output attributes.
		HashMap lAttributes = (HashMap) pDetails.get("Attributes");
		if (lAttributes == null) {
			lAttributes = new HashMap();
		}
		// OutParameters maps method output names to attribute names; outputs without a mapping are
		// not stored.
		HashMap lhmOutParams = (HashMap) pDetails.get("OutParameters"); 
		if (mLog.isDebugEnabled())
			mLog.debug("lhmOutParams:"+lhmOutParams);
		String lParamName="";
		if (mLog.isDebugEnabled())
			mLog.debug("Entering getReturnValue");

		if (mLog.isDebugEnabled())
			mLog.debug("pReturnArgList "+pReturnArgList+" pDetails "+pDetails);
		// check if the return parameter is present
		if ((pReturnArgList != null) && (pReturnArgList.size() != 0)) {
			HashMap lUserObjectsMap = (HashMap) pDetails.get("WFUserObjects");
			boolean bUserObjectPersist = false;
			if(lUserObjectsMap == null){
				lUserObjectsMap = new HashMap();
			}				
			Argument_Entity lCurrentArgument = (Argument_Entity) pReturnArgList.get(0);
			if(lCurrentArgument.getType().equals("java.util.HashMap")){
				if (mLog.isDebugEnabled())
					mLog.debug("Ret type is HashMap:");
				// A HashMap-typed output with a null return leaves the details untouched and
				// reports nothing to persist.
				if(pRet == null) return false;
				ArrayList lElementList = lCurrentArgument.getElements();
				
				int iSize =0;
				if(lElementList!=null)
					iSize = lElementList.size();
				HashMap lReturnMap = (HashMap) pRet;
				for (int i = 0; i < iSize; i++) {
					Argument_Entity lElementArgument = (Argument_Entity) lElementList.get(i);
					
					if (mLog.isDebugEnabled())
						mLog.debug("After lElementArgument.getType():"+lElementArgument.getType());
					if (mLog.isDebugEnabled())
						mLog.debug("After lElementArgument.getName():"+lElementArgument.getName());
					if(!lElementArgument.isUserObject()){	
						lParamName = "";
						if(lhmOutParams != null && lhmOutParams.containsKey(lElementArgument.getName())){
							lParamName = (String)lhmOutParams.get(lElementArgument.getName());
						}
						if (mLog.isDebugEnabled())
							mLog.debug("Mapped name:"+lParamName);
						// The value is read from the returned map under the mapped attribute name,
						// not the element's own name; element amt mapped to AMOUNT reads the key
						// AMOUNT.
						lReturnParamValue = lReturnMap.get(lParamName);
						if (mLog.isDebugEnabled())
							mLog.debug("After lReturnParamValue:"+lReturnParamValue);
						if (lParamName != null && ! lParamName.equals("")) {
							lAttribute_Entity = getAttributeEntity(lParamName,
									lElementArgument.getType(), lReturnParamValue);
							if (mLog.isDebugEnabled())
								mLog.debug("After lAttribute_Entity:"+lAttribute_Entity);
							if (lAttribute_Entity != null) {
								lAttributes.put(lParamName,lAttribute_Entity.getAttributeValue());
							}
							
						}
					}else{
						// A user-object output must be present in the returned map by its element
						// name, otherwise the call fails.
						if(!lReturnMap.containsKey(lElementArgument.getName())){
							mLog.fatal("User Object argument defined as Output for method not present");
							throw new OWFatalException("User Object (" + lElementArgument.getType()+ ") argument defined as Output for method not present");
						}
						lUserObjectsMap.put(lElementArgument.getName(),lReturnMap.get(lElementArgument.getName()));
						bUserObjectPersist = true;
					}
				}
			}else{
				lParamName="";
				if(!lCurrentArgument.isUserObject()){
					if(lhmOutParams != null && lhmOutParams.size() != 0 && lhmOutParams.containsKey(lCurrentArgument.getName())){
						lParamName = (String)lhmOutParams.get(lCurrentArgument.getName());
					}
					if (mLog.isDebugEnabled())
						mLog.debug("Mapped name:"+lParamName);
					if (lParamName != null && ! lParamName.equals("")) {
						// A single non-map output uses the whole return value as that attribute's
						// value.
						lAttribute_Entity = getAttributeEntity(lParamName,lCurrentArgument.getType(), pRet);
					if (lAttribute_Entity != null) {
						lAttributes.put(lParamName,lAttribute_Entity.getAttributeValue());
					}
					}
					
				}else{
					// A single user-object output stores the whole return value under the
					// argument's name.
					lUserObjectsMap.put(lCurrentArgument.getName(),pRet);
					bUserObjectPersist = true;
				}
			}
			pDetails.put("Attributes",lAttributes);
			// When any user object was returned this reports false, so ATTRIBUTE_PERSIST is false
			// for that call even if attributes were also filled; persistence of the call then
			// rests on USEROBJECT_PERSIST.
			if(bUserObjectPersist){
				pDetails.put("USEROBJECT_PERSIST",new Boolean(bUserObjectPersist));
				if (mLog.isDebugEnabled())
					mLog.debug("Leaving getReturnValue - false");
				return false;
			}
			if (mLog.isDebugEnabled())
				mLog.debug("Leaving getReturnValue:"+pDetails.get("Attributes"));
			return true;
		} else {
			if (mLog.isDebugEnabled())
				mLog.debug("No Return Parameter , exiting");
		} // end of if for return parameter check
		return false;

	} // end of getReturnValue

    
    /**
     * Builds the attribute table and routes the work item; a routing OWException reaches the
     * caller as an OWFatalException (OW-99999, with the OWException as its cause).
     */
    private void afterPostAppCall(DaemonWFEntity pRow, int pAppId, String pUserName, String pExceptionName, HashMap pHMAttributes, Connection pConn) throws OWFatalException {
    	if(mLog.isDebugEnabled())
			mLog.debug("Inside afterPostAppCall pHMAttributes = "+pHMAttributes);
    	
    	BigDecimal lWid = null;
		int lTaskId = 0;
		int lQueueId = 0;
		Hashtable lHTAttributes = null;
		String lAttrName = null;
		String lAttrVal = null;
		Set keys = null;
		Iterator itr = null;
		OW_Client_Utility lOWClientUtility = null;
		WorkitemObject lWorkitemIObj = null;
		boolean lError=false;
		
		try{
		lWid = pRow.getWorkitemId();
    	
		lTaskId =  pRow.getTaskId();
		lQueueId =  pRow.getQueueId();
		
		lHTAttributes = new Hashtable();
		
		// Only entries whose value is an Attribute_Entity with a non-null value are passed on, and
		// WORKITEMID is left out in any letter case.
		if(pHMAttributes != null && pHMAttributes.size() != 0){
			keys = pHMAttributes.keySet();
			itr = keys.iterator();
			 
				while (itr.hasNext()) {
					lAttrName  = (String) itr.next();
					Attribute_Entity lAttrEntity = (Attribute_Entity) pHMAttributes.get(lAttrName);
					if(lAttrEntity != null){
					lAttrVal = lAttrEntity.getAttributeValue();
					
					if(lAttrVal != null && lAttrName!= null && !lAttrName.equalsIgnoreCase("WORKITEMID")){
						lHTAttributes.put(lAttrName,lAttrVal);	
					}
					
					}
				}
		}
				
		//set WorkitemObject
				
				lOWClientUtility = new OW_Client_Utility();
				lOWClientUtility.setConnection(pConn);
				lWorkitemIObj = new WorkitemObject();
				lWorkitemIObj.setApplId(pAppId);
				lWorkitemIObj.setWId(lWid);                
				lWorkitemIObj.setTaskId(lTaskId);
				lWorkitemIObj.setQueueId(lQueueId);
				lWorkitemIObj.setSourceCode(pRow.getSourceCode());
				lWorkitemIObj.setAttrTable(lHTAttributes);
				
				// The exception name becomes the routing event, so a known exception can steer the
				// route; it is empty for a normal completion.
				lWorkitemIObj.setEvent(pExceptionName);
				lWorkitemIObj.setState("");
				lWorkitemIObj.setItemTypeId(pRow.getItemtypeId());

				lOWClientUtility.routeWorkItem(lWorkitemIObj, pUserName,false);                                                  
				
				if(mLog.isDebugEnabled())
					mLog.debug( " WI= "+ lWid +" Routed------");
		
		}catch (OWException OWE) {
			lError=true;
			mLog.fatal("Error postAppCall   " + OWE.getMessage());
			OWFatalException owfe = new OWFatalException("OW-99999");
			owfe.initCause(OWE);
			throw owfe;
		}catch (OWFatalException OWE) {
			lError=true;
			mLog.fatal("Error postAppCall   " + OWE.getMessage());
			throw OWE;
		}  catch (Exception e) {
			lError=true;
			mLog.fatal("Error postAppCall   ",e);
			throw new OWFatalException();		
		}
	}
    
    private Attribute_Entity getAttributeEntity(String pAttrName, String pAttrType, Object pAttrValue) {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering getAttributeEntity, pAttrName = " + pAttrName + " pAttrType = " + pAttrType + " pAttrValue = " + pAttrValue);
		String lValue="";
		Attribute_Entity lAttribute_Entity = null;
		
				
			lAttribute_Entity = new Attribute_Entity();
			lAttribute_Entity.setAttributeName(pAttrName);
			lAttribute_Entity.setFieldType(1);
			
			// Date values are written as eight digits, year, month, day, and any other type uses
			// toString; a null value becomes an empty string.
			if(pAttrType.equals("java.util.Date") || pAttrType.equals("java.sql.Date")){
				try{
				SimpleDateFormat engDateFormat = new SimpleDateFormat("yyyyMMdd");
				SimpleDateFormat fDateFormat = new SimpleDateFormat(OWDateUtility.getDateFormat());
				if(pAttrValue != null){
					
					lValue = engDateFormat.format((java.util.Date)pAttrValue);
				}
				}catch(Exception fe){
					// A value that is not a java.util.Date under a date type fails the cast, and
					// null is returned, which callers skip.
					mLog.fatal("getAttributeEntity, Exception while formatting date= ",fe);
					mLog.fatal("Date needs to be passed in format= "+ OWDateUtility.getDateFormat(),fe);
					return null;
				}
			}else{
			if(pAttrValue!=null)
				lValue = pAttrValue.toString();
			}
			
			lAttribute_Entity.setAttributeValue(lValue);
		
		
		if (mLog.isDebugEnabled())
			mLog.debug("Exiting getAttributeEntity lAttribute_Entity = " + lAttribute_Entity);
		return lAttribute_Entity;
	}
    
	// runs doTaskBlock repeatedly while it reports a return value of 1
	public final HashMap doTaskBlockCaller(DaemonWFEntity pRow, int pAppId, String pUserName, Hashtable pTransactions, Connection pConn) throws OWException {
		if(mLog.isDebugEnabled())
			mLog.debug("Inside doTaskBlockCaller pTransactions = "+ pTransactions);
    	boolean error = false;
    	
    	int firstQ = 0;
    	String lExceptionName ="";
    	Hashtable details = null;
    	try{
    		
    		// The starting queue is kept so that an error can be reported against the queue where
    		// processing began.
    		firstQ = pRow.getQueueId();
    		if(mLog.isDebugEnabled())
    			mLog.debug("initial Q= "+ firstQ);
    		
    		HashMap engData = null;
    		int ret = 1;
    		
    		// ReturnValue 1 means routing moved the item to a next queue; getDaemonData moves pRow
    		// there with the new attributes and the next pass processes it. Trace: first queue
    		// returns 1, second returns 2, and the loop stops after the second.
    		do{
    			if(engData != null){
    				pRow = getDaemonData(engData,pRow);
    			}
		    engData = doTaskBlock(pRow,pAppId,pUserName,pTransactions,pConn);
			ret = ((Integer) engData.get("ReturnValue")).intValue();
			if(mLog.isDebugEnabled())
			mLog.debug("doTaskBlockCaller, ret= "+ ret);
    		} while(ret == 1);
			
			Object err = engData.get("Error");
			if(mLog.isDebugEnabled())
				mLog.debug("here");
			
			lExceptionName = (String)engData.get("ExceptionName");
			if(err!=null && err.toString().equals("1")){
				error=true;
				if(mLog.isDebugEnabled())
				mLog.debug("doTaskBlockCaller, inside error ,setting to firstQ");
    			
				// On error the reported queue is reset to the starting one; an asynchronous row
				// with no exception name returns here without routing.
				engData.put("QueueId",new Integer(firstQ));
				if(pRow.getSyncFlag()==false && (lExceptionName !=null && lExceptionName.trim().length()==0) ){ 			
				return engData;
				}
			}
			
			if(mLog.isDebugEnabled())
			mLog.debug("here1");
			
			details = (Hashtable) engData.get("Details");
			
			if(pRow.getSyncFlag()==false){			
				if(lExceptionName !=null && lExceptionName.trim().length()==0){
					// An asynchronous row that completed is routed with the attributes of the last
					// Details; a known exception name instead marks the result with AsyncKnownEx
					// for doTaskBlockWrapper.
					postAppCall(pRow,pAppId, pUserName, lExceptionName, (HashMap)details.get("Attributes"), pConn);
				}else{
					engData.put("AsyncKnownEx", new Integer(1));
					error = true;
				}				
			}		

		if(mLog.isDebugEnabled())
			mLog.debug("Leaving doTaskBlockCaller engData = "+ engData);
		
		return engData;
		}catch (OWFatalException owfe) {
			mLog.fatal(" : Exception Thrown ");
			// Fatal failures, including those from postAppCall, are logged without a stack trace
			// and reported as a null result; OWException still reaches the caller.
			return null;

		}catch (OWException e) {
			throw e;
		}  catch (Exception e) {
			mLog.fatal("Error in doTaskBlockCaller ",e);
			return null;
		}
	
	}

	private DaemonWFEntity getDaemonData(HashMap pEngData, DaemonWFEntity pRow) {
		DaemonWFEntity row = pRow;
    	if(mLog.isDebugEnabled())
			mLog.debug("inside getDaemonData");
    	
		ArrayList lALNextQueue = (ArrayList)pEngData.get("NextQueue");
		
		Hashtable details = (Hashtable)pEngData.get("Details");
		// The Details and NextQueue entries come from doTaskBlock's result for ReturnValue 1,
		// where the flag is stored as an Integer and 1 means true.
		int lIsProductTableHitFlag = ((Integer)details.get("IsProductTableHitFlag")).intValue();
		HashMap lHMAttributes = (HashMap)details.get("Attributes");
		
		// Only the first next queue is followed; pRow itself is changed and returned.
		row.setQueueId(((Integer)lALNextQueue.get(0)).intValue());
		row.setAttributes(lHMAttributes);		
		row.setIsProductTableHitFlag((lIsProductTableHitFlag == 1)?true:false);
		
		return row;
	}

	/**
	 * This function is called for any blocking entry .
	 * This calls the function which performs all the blocking task  
	 * Performs businees function invocation and q2q routing.
	 * 
	 * @param DaemonWFEntity pRow,int pAppId, String pUserName, Hashtable pTransactions
	 * @return HashMap
	 * @throws OWException
	 */
	public final HashMap doTaskBlock(DaemonWFEntity pRow, int pAppId, String pUserName,
			Hashtable pTransactions,Connection pConn) throws OWException {
		if (mLog.isDebugEnabled())
			mLog.debug("Inside doTaskBlock");

		String lErr = "";
		String lExceptionName = "";
		boolean sync = false;
		boolean isQ2Q = false;
		HashMap engData = new HashMap();
		Hashtable lhDetails = null;
		boolean lError = false;
		
		try {
			// -1 is the default so any path that fails before routing ends the caller's loop.
			engData.put("ReturnValue", new Integer(-1));

			HashMap lValues = daemonWorkPrivate(pRow,pAppId, pUserName,
					pTransactions,pConn);		
			
			// ActionMaintained: 1 - Found, 0 - Not found

			if (mLog.isDebugEnabled())
				mLog.debug("lValues = " + lValues);
			
			int actionMaintained = ((Integer) lValues.get("ActionMaintained"))
					.intValue();
			// Unlike doTask, a missing action here is an error that stops the caller.
			if (actionMaintained == 0) {
				mLog.fatal("Action not maintained");
				throw new OWException("OW-11112");
			}

			lErr = (String) lValues.get("Error");

			if (lValues.get("ExceptionName") != null)
				lExceptionName = (String) lValues.get("ExceptionName");

			lhDetails = (Hashtable) lValues.get("Details");
			
			sync = pRow.getSyncFlag();
			
			
			if (mLog.isDebugEnabled())
				mLog.debug("Returning from deamonWork Sync Flag= " + sync);

			if (sync) {
				if (lValues.containsKey("OWException") && lValues.get("OWException")!=null) {
					if (mLog.isDebugEnabled())
						mLog.debug("Unknown exception.. Throwing OWException");
					// For synchronous rows the stored exception is thrown before the error code is
					// checked.
					throw (OWException) lValues.get("OWException");					
				}
			}

			if (lErr.equals("1")) {
				if (mLog.isDebugEnabled())
					mLog.debug("doTaskBlock: returning on error");

				// The error result keeps ReturnValue -1, which stops doTaskBlockCaller's loop, and
				// passes the Details and exception name on.
				engData.put("ReturnValue", new Integer(-1));
				engData.put("Error", lErr);
				engData.put("ExceptionName", lExceptionName);
				engData.put("Details", lhDetails);
							
				return engData;
			}

			engData = doQ2QRouting(pRow, pAppId, pUserName, lhDetails,pConn);

			HashMap retData = new HashMap();

			int ret = ((Integer) engData.get("ReturnValue")).intValue();
			
			if (mLog.isDebugEnabled())
				mLog.debug("q2q ret= " + ret);

			// ReturnValue 1 rebuilds Details from AttributesHM and the flag so getDaemonData can
			// read them; 2 keeps this call's Details; -1 throws OW-11114; other values are
			// returned with no Details.
			if (ret == 1) {
				Hashtable details = new Hashtable();
				details.put("Attributes", engData.get("AttributesHM"));
				details.put("IsProductTableHitFlag", engData.get("IsProductTableHitFlag"));
				retData.put("Details", details);
				retData.put("NextQueue", engData.get("NextQueue"));
			} else if (ret == 2) {
				retData.put("Details", lhDetails);
			} else if (ret == -1) {
				mLog.fatal("Q2Q error.. Throwing OWException");
				throw new OWException("OW-11114");
			}
			retData.put("ReturnValue", new Integer(ret));
			// Error is a single space, which doTaskBlockCaller does not count as "1", and the
			// empty exception name lets an asynchronous row be routed.
			retData.put("Error", " ");
			retData.put("ExceptionName", "");

			if (mLog.isDebugEnabled())
				mLog.debug("Leaving doTaskBlock retData = " + retData);
			
			return retData;
			
		} catch (OWException e) {
			throw e;
		} catch (Exception e) {
			mLog.fatal("Error in doTaskBlock " + pRow.toString() + " ", e);
		}
		return engData;

	}
	

	/**
	 * This function performs the basic operation for a daemon entry ie doTask .
	 * It is called through doTaskBlock.
	 * It performs preAppCall ,call business function, persist attributes and postAppCall
	 * 
	 * @param DaemonWFEntity pRow, int pAppId, String pUserName, Hashtable pTransactions
	 * @return HashMap
	 * @throws OWFatalException
	 */
	private HashMap daemonWorkPrivate(DaemonWFEntity pRow, int pAppId,
			String pUserName, Hashtable pTransactions, Connection pConn)
			throws OWFatalException {

		String lErr = null;
		BigDecimal lWid = new BigDecimal("0");
		lWid = pRow.getWorkitemId();
		int lTaskId = pRow.getTaskId();
		int lQueueId = pRow.getQueueId();
		String lExceptionName = "";
		HashMap lRet = new HashMap();
		Hashtable lhDetails = null;

		try {
			if (mLog.isDebugEnabled())
				mLog.debug("Inside private daemonWork");

			lRet.put("Details", null);
			lRet.put("Error", "");
			lRet.put("ExceptionName", "");
			lRet.put("ActionMaintained", new Integer(1));

			// preAppCall returns null only when a lock could not be taken, which is reported as
			// Error "1".
			lhDetails = preAppCall(pRow, pAppId, pUserName, pTransactions,pConn);

			if (lhDetails == null) {
				mLog.fatal("Workitemid " + lWid.toString()
						+ " is already locked");
				lErr = "1";
				lRet.put("Error", lErr);

				return lRet;
			}

			if (lhDetails.containsKey("ActionMaintained"))
				if (((Integer) lhDetails.get("ActionMaintained")).intValue() == 0) {

					if (mLog.isDebugEnabled())
						mLog.debug("Action not maintained");

					lRet.put("ActionMaintained", new Integer(0));
					return lRet;
				}

			lRet.put("Details", lhDetails);

			boolean lReq = false;

			try {

				// This WorkitemObject carries only application, id, task, queue and source code,
				// fewer fields than the one built by daemonWorkPrivate_new.
				WorkitemObject lWorkitemObj = new WorkitemObject();

				String lSourceCode = "";

				lWid = pRow.getWorkitemId();
				lTaskId = pRow.getTaskId();
				lQueueId = pRow.getQueueId();
				lSourceCode = pRow.getSourceCode();

				lWorkitemObj.setApplId(pAppId);
				lWorkitemObj.setWId(lWid);
				lWorkitemObj.setTaskId(lTaskId);
				lWorkitemObj.setQueueId(lQueueId);
				lWorkitemObj.setSourceCode(lSourceCode);

				lReq = callAppFunction(lhDetails, pTransactions,
										lWorkitemObj);

			} catch (OWFatalException owfe) {
				// Setup failures reach here wrapped by callAppFunction; they are logged and
				// processing continues with nothing to persist and no Error set.
				mLog.fatal(" : Exception Thrown ");

			}
			catch (Exception e) {

				mLog.fatal(" : Exception Thrown ", e);
				// The same known and unknown exception handling as daemonWorkPrivate_new, but
				// without the retry count and the move to DEFER.
				if (e instanceof java.lang.reflect.InvocationTargetException) {
					lExceptionName = getExceptionThrown(
							(java.lang.reflect.InvocationTargetException) e,
							pTransactions, pRow.getProcessId(), lTaskId,
							lQueueId, pRow.getItemtypeId());
					lRet.put("ExceptionName", lExceptionName);
					if (lExceptionName == null) {
						mLog.fatal("Business Function invocation error for: "
								+ pRow.toString());
						lErr = "1";
						lRet.put("Error", lErr);
						OWException lOWException = new OWException("OW-11111",
								e);

						lRet.put("OWException", lOWException);

						if (mLog.isDebugEnabled())
							mLog.debug("Sync Flag:" + pRow.getSyncFlag());

						return lRet;
					} else {
						
						if (pRow.isBlock()) {
							lErr = "1";
							lRet.put("Error", lErr);
							return lRet;
						}
					}
				} else {
					lErr = "1";
					lRet.put("Error", lErr);
					OWException lOWException = new OWException("OW-11113");
					lRet.put("OWException", lOWException);
					return lRet;
				}
			}
			lRet.put("Details", lhDetails);

			// Attributes and user objects are written only when callAppFunction reported something
			// to persist.
			if (lReq)
				persistAttributes(pAppId, lWid, pRow.getItemtypeId(), lRet,
						pUserName,pConn);

			// Asynchronous non-block rows are finished here: the processing time is cleared when
			// the method is Database, then postAppCall routes the item with the exception name as
			// event. Block rows are routed by doTaskBlockCaller instead.
			if (!(pRow.getSyncFlag())) {
				if (!pRow.isBlock()) {

					if (PropertiesReader.getProperty("AsyncMethod")
							.equalsIgnoreCase("Database")) {
						unsetProcessingTime(pRow, pAppId,pConn);
					}
					
					postAppCall(pRow, pAppId, pUserName, lExceptionName,
							(HashMap) lhDetails.get("Attributes"),pConn);
				}
			}

			if (mLog.isDebugEnabled())
				mLog.debug("Leaving private daemonWork");
			return lRet;
		}catch (OWFatalException OWFE) {
			mLog.fatal("Error in   :", OWFE);
			throw OWFE;
		}
		catch (Exception e) {
			mLog.fatal("Error in daemonWork " + pRow.toString() + " ", e);
			lErr = "1";
			lRet.put("Error", lErr);
		}
		return lRet;
	}

	/**
	 * This function performs the engine queue to queue routing for the workitem
	 * and returns the routing details.
	 * 
	 * @param DaemonWFEntity, int, String, Hashtable, Connection
	 * @return HashMap
	 * @throws OWFatalException
	 */
	private HashMap doQ2QRouting(DaemonWFEntity pRowEntity, int pAppId,
			String pUserName, Hashtable pDetails,Connection pConn)
			throws OWFatalException {

		if (mLog.isDebugEnabled())
			mLog.debug("Inside doQ2QRouting");

		String lErr = null;

		Daemon_Utility lDaemonUtil = new Daemon_Utility();

		try {

			boolean isQueuesFromCache = false;
			// Only the exact value Y selects the store that reads queues from the cache.
			String queuesFromCache = PropertiesReader
					.getProperty("QUEUES_FROM_CACHE");
			if (queuesFromCache.equals("Y"))
				isQueuesFromCache = true;
			if (mLog.isDebugEnabled())
				mLog.debug("isQueuesFromCache= " + isQueuesFromCache);

			WFEngWI_Store mWIStore = new WFEngQ_Factory()
					.getEngStore(isQueuesFromCache);
			
			mWIStore.setConnection(pConn);
			
			// pDetails must hold Attributes and IsProductTableHitFlag; a missing flag fails the
			// unboxing and the call ends in an OWFatalException.
			Client_Entity clEntity = lDaemonUtil.getClientEntity(pRowEntity,
					pAppId, pUserName, (HashMap) pDetails.get("Attributes"),
					((Integer) pDetails.get("IsProductTableHitFlag"))
							.intValue(), "");

			if (mLog.isDebugEnabled())
				mLog.debug("clEntity = " + clEntity);

			// The engine store is prepared in a fixed order before routing: client data, schema,
			// item type, attribute flag, system time, intro date when the task id is non-zero, and
			// the previous queue.
			mWIStore.setData(clEntity);

			mWIStore.setSchemaName(clEntity.getApplicationSchemaName());

			int lItemTypeId = mWIStore.getItemTypeId();
			mWIStore.setItemTypeId(lItemTypeId);

			if (mLog.isDebugEnabled())
				mLog.debug("lItemTypeId= " + lItemTypeId);

			mWIStore.setIsAttributeDetailsPopulated(false);
			mWIStore.getSystemDateTime();

			if (clEntity.getTaskId() != 0) {
				mWIStore.getIntroDate();
			}
			if (mLog.isDebugEnabled())
				mLog.debug("calling engine Q2Q..");

			int lPreviousQueueId = pRowEntity.getQueueId();
			mWIStore.setPreviousQueueId(lPreviousQueueId);
			int ret = mWIStore.doQ2QRouting();

			if (mLog.isDebugEnabled())
				mLog.debug("doQ2QRouting= " + ret);

			// destSyncDetails turns the routing result into the map doTaskBlock reads ReturnValue,
			// AttributesHM, IsProductTableHitFlag and NextQueue from.
			HashMap engData = mWIStore.destSyncDetails(ret);
			return engData;
		} catch (Exception e) {
			mLog.fatal("Error doQ2QRouting   ", e);
			throw new OWFatalException();

		}
	}

	
	/**
	 * This function is call all pre call functions related to executing business functions.
	 * 
	 * @param DaemonWFEntity, int, String, Hashtable
	 * @return Hashtable
	 * @throws OWFatalException
	 */
	private Hashtable preAppCall(DaemonWFEntity pRow, int pAppId,
			String pUserName, Hashtable pTransactions,Connection pConn)
			throws OWFatalException {

		if (mLog.isDebugEnabled())
			mLog.debug("Inside preAppCall");

		String lErr = null;

		Daemon_Utility lDaemonUtil = null;

		OW_Client_Utility lOWClientUtility = null;

		Application_Store lAppStore = null;
		WorkitemObject lWorkitemObj = null;

		BigDecimal lWid = null;

		int lTaskId = 0;
		int lQueueId = 0;
		String lAppName = null;

		Hashtable lDetails = null;
		boolean lError = false;

		try {
			lWid = pRow.getWorkitemId();
			lTaskId = pRow.getTaskId();
			lQueueId = pRow.getQueueId();

			lAppStore = new Application_Store();
			lAppStore.setConnection(pConn);
			lAppName = lAppStore.getApplicationLabel(pAppId);

			lDaemonUtil = new Daemon_Utility();
			lDaemonUtil.setConnection(pConn);

			lDetails = lDaemonUtil.getDetails(pAppId, pRow.getProcessId(), lWid, lTaskId,
					lQueueId, pRow.getItemtypeId(), pRow.getAttributes(),pRow
					.getIsProductTableHitFlag());

			if (mLog.isDebugEnabled())
				mLog.debug("lDetails = " + lDetails);

			// No details means no action is maintained; the marker map is returned before any user
			// object or lock work.
			if (lDetails == null) {
				lDetails = new Hashtable();
				lDetails.put("ActionMaintained", new Integer(0));

				if (mLog.isDebugEnabled()) {
					mLog.debug("Action not maintained !");
				}
				return lDetails;
			}

			// User objects already on the row are reused; otherwise they are loaded into the
			// details for this work item.
			if (pRow.getUserObjects() == null) {
				lDaemonUtil.getUserObjects(pAppId, lWid, lDetails, pTransactions);
			} else {
				lDetails.put("WFUserObjects", pRow.getUserObjects());
			}

			// Block rows are processed without taking locks here.
			if (!pRow.isBlock()) {
				int lTemp = 0;
				int lTemp1 = 0;
		
				//LOCK the entry in the workitem table of database
				lWorkitemObj = new WorkitemObject();
				lWorkitemObj.setApplId(pAppId);
				lWorkitemObj.setWId(lWid);
				lWorkitemObj.setTaskId(lTaskId);
				lWorkitemObj.setQueueId(lQueueId);
				
				lOWClientUtility = new OW_Client_Utility();
				lOWClientUtility.setConnection(pConn);
				
				//lock workitem from ow_workitem table.
				lTemp = lOWClientUtility.lockWorkItem(lWorkitemObj, pUserName);
				
				if (lTemp != 0) {
					mLog.info("Workitemid= " + lWid + " is already locked, user= " + pUserName);
					return null;
				}
				
				//lock workitem from ow_workitem_instance table. 
				lTemp1 = lOWClientUtility.lockWorkItemInstance(lWorkitemObj,pUserName);
				if (lTemp1 != 0) {
					mLog.info("Workitemid= " + lWid + " is already locked, lTaskId= "+lTaskId+" lQueueId= " + lQueueId+" user= "+pUserName);
					return null;
				}
					
				
			}

			if (mLog.isDebugEnabled())
				mLog.debug(" WI = " + lWid+ " Locked in DB -------------");

			return lDetails;
		}
		
		catch(OWException OWE){
			// OWException from the lock calls is replaced by an OWFatalException with no code.
			mLog.fatal("Error "+OWE.getMessage());
			throw new OWFatalException();
		}
		catch(OWFatalException OWFE){
			mLog.fatal("Error "+OWFE.getMessage());
			throw OWFE;
		}
		catch (Exception e) {
			mLog.fatal("Error in preAppCall  ", e);
			throw new OWFatalException();
		}
	}

	

	/**
	 * This function is will persist the attributes and user objects. There are
	 * so many checks to make a attribute/user object persistent.
	 * 
	 * @param int pAppId, BigDecimal pWid, int pItemTypeId, HashMap pDetails,
	 *            String pUserName
	 * @return None
	 * @throws OWFatalException
	 */
	private void persistAttributes(int pAppId, BigDecimal pWid,
			int pItemTypeId, HashMap pDetails, String pUserName,Connection pConn)
			throws OWFatalException {

		if (mLog.isDebugEnabled())
			mLog.debug("Inside persistAttributes");

		Hashtable lDetails = null;
		HashMap lhmAttributes = null;
		int lRowCount = 0;
		boolean error = false;
		int isProductTable = 0;
		boolean lError = false;

		Application_Store lAppStore = null;
		ProductData productData = null;
		WorkItem_Store lWorkItemStore = null;
		Boolean bPersist = null;
		String schema = null;
		String lAppName = null;

		try {
			// pDetails is the result map of daemonWorkPrivate; its Details table holds the flags
			// callAppFunction set.
			lDetails = (Hashtable) pDetails.get("Details");

			bPersist = ((Boolean) lDetails.get("ATTRIBUTE_PERSIST"));

			lAppStore = new Application_Store();
			lAppStore.setConnection(pConn);
			
			schema = lAppStore.getSchemaName(pAppId);

			lWorkItemStore = new WorkItem_Store();
			lWorkItemStore.setConnection(pConn);
			lWorkItemStore.setSchemaName(schema);

			lAppName = lAppStore.getApplicationLabel(pAppId);

			productData = new ProductData();
			productData.setSchemaName(schema);
			productData.setConnection(pConn);

			// ATTRIBUTE_PERSIST must be present; a missing value fails the unboxing and ends as an
			// OWFatalException.
			if (bPersist) {
				CacheTableAccessor ca = new CacheTableAccessor();

				try {
					Product_Entity lProdEntity = null;
					lProdEntity = (Product_Entity) ca
					.getRowFromCacheWithDelay(new Integer(pItemTypeId),
							"ow_itemtype");

					if (mLog.isDebugEnabled())
						mLog.debug("persistAttributes : lProdEntity = "
									+ lProdEntity);

					if (lProdEntity != null)
						isProductTable = lProdEntity.getIsProductTable();

					if (mLog.isDebugEnabled())
						mLog
								.debug("persistAttributes : isProductTable : "
										+ isProductTable);

				} catch (Exception excp) {
					mLog.fatal("int isProductTable = 0;\t: Error "
							, excp);
					isProductTable = 0;
				}
				
				if (lDetails != null && lDetails.size() != 0) {
					lhmAttributes = (HashMap) lDetails.get("Attributes");

					if (lhmAttributes != null && lhmAttributes.size() != 0) {
						// The product data is updated first and inserted only when no row changed,
						// so the first run for an item inserts and later runs update.
						lRowCount = productData.setProductData(pWid,
								pItemTypeId, lhmAttributes);

						if (lRowCount == 0)
							lRowCount = productData.insertProductData(pWid,
									pItemTypeId, lhmAttributes);
					}
				}

			}

			// USEROBJECT_PERSIST is read even when attributes were not written, and user objects
			// are stored separately from product data.
			bPersist = ((Boolean) lDetails.get("USEROBJECT_PERSIST"))
					.booleanValue();

			if (bPersist) {
				HashMap lUserObjects = (HashMap) lDetails.get("WFUserObjects");
				lWorkItemStore.insertUserObject(pWid, lUserObjects);
			}
		}
		catch(OWFatalException OWE ){
			throw OWE;
		} 
		catch (Exception e) {
			mLog.fatal("Error in persistAttributes ", e);
			throw new OWFatalException();
		}
	}

	
	/**
	 * This function is mainly meant for processing after the call is executed ,when the action of a workitem is blocking.
	 * 
	 * @param DaemonWFEntity,int,String,String,HashMap,Connection
	 * @return None
	 * @throws OWFatalException
	 */
	public final void postAppCallBlock(DaemonWFEntity pRow, int pAppId,
			String pUserName, String pExceptionName, HashMap pHMAttributes,
			Connection pConn) throws OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Inside postAppCallBlock");

		try {

			// Any failure from routing is replaced by an OWFatalException with no code.
			afterPostAppCall(pRow, pAppId, pUserName, pExceptionName,
					pHMAttributes,pConn);

		} catch (Exception e) {
			mLog.fatal("Error postAppCallBlock   " , e);

			throw new OWFatalException();

		}

	}

	/**
	 * persistMessage method persists not delivered messages in the database.The
	 * types of message are Client_Entity, AuditInfo_Entity, EmailData and
	 * DaemonWFEntity. Until the maximum retry count is reached they are
	 * serialized and stored in OW_FAILED_MESSAGES, otherwise in
	 * OW_DEFERED_MESSAGES
	 * 
	 * @param pConn -
	 *            Connection
	 * @param pMessageType -
	 *            an integer message type
	 * @param pMessage -
	 *            the message object
	 * @param pException -
	 *            the exception object
	 * @exception OWFatalException
	 */
	public void persistMessage(Connection pConn, int pMessageType, Object pMessage, Object pException)
			throws OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("inside persistMessage pMessageType = " + pMessageType);
		}
		Client_Entity lClientEntity = null;
		AuditInfo_Entity lAuditEntity = null;
		EmailData lEmailData = null;
		DaemonWFEntity lDaemonEntity = null;
		int lCurrentRetry = 0;
		int lMaxRetry = 0;
		boolean isMessageDefer = false;

		try {

			// MAX_RETRY_COUNT decides the table. With a limit of 3, messages at counts 0, 1 and 2
			// are incremented and stored as failed; a message at 3 is stored as deferred with its
			// count unchanged.
			lMaxRetry = Integer.parseInt(PropertiesReader.getProperty("MAX_RETRY_COUNT"));

			// Types 1 to 4 carry their own retry counts; any other type is stored as failed
			// without counting.
			switch (pMessageType) {
			case 1: // client response
				lClientEntity = (Client_Entity) pMessage;
				lCurrentRetry = lClientEntity.getRetryCount();
				if (lCurrentRetry < lMaxRetry) {
					lCurrentRetry++;
					lClientEntity.setRetryCount(lCurrentRetry);
				} else {
					isMessageDefer = true;
				}
				pMessage = lClientEntity;
				break;
			case 2: // Audit Info
				lAuditEntity = (AuditInfo_Entity) pMessage;
				lCurrentRetry = lAuditEntity.getRetryCount();
				if (lCurrentRetry < lMaxRetry) {
					lCurrentRetry++;
					lAuditEntity.setRetryCount(lCurrentRetry);
				} else {
					isMessageDefer = true;
				}
				pMessage = lAuditEntity;
				break;
			case 3: // Email Data
				lEmailData = (EmailData) pMessage;
				lCurrentRetry = lEmailData.getRetryCount();
				if (lCurrentRetry < lMaxRetry) {
					lCurrentRetry++;
					lEmailData.setRetryCount(lCurrentRetry);
				} else {
					isMessageDefer = true;
				}
				pMessage = lEmailData;
				break;
			case 4: // Daemon Entity
				lDaemonEntity = (DaemonWFEntity) pMessage;
				lCurrentRetry = lDaemonEntity.getRetryCount();
				if (lCurrentRetry < lMaxRetry) {
					lCurrentRetry++;
					lDaemonEntity.setRetryCount(lCurrentRetry);
				} else {
					isMessageDefer = true;
				}
				pMessage = lDaemonEntity;
				break;
			default:
				break;

			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("isMessageDefer = " + isMessageDefer);
			}

			if (!isMessageDefer) {
				persistFailedMessage(pConn, pMessageType, pMessage, pException);
			} else {
				persistDeferedMessage(pConn, pMessageType, pMessage, pException);
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving persistMessage ");
			}

		} catch (OWFatalException e) {
			// A failure while storing is reported as OW-0043 whatever its original code.
			mLog.fatal(" OWFatalException in persistMessage " + e.getMessage());
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in persistMessage :", e);
			throw new OWFatalException("OW-99999");
		}

	}

	/**
	 * persistFailedMessage method serializes a not delivered message and its
	 * exception and stores them in OW_FAILED_MESSAGES, from where they are
	 * later retrieved and posted again
	 * 
	 * @param pConn -
	 *            Connection
	 * @param pMessageType -
	 *            an integer message type
	 * @param pMessage -
	 *            the message object
	 * @param pException -
	 *            the exception object
	 * @exception OWFatalException
	 */
	private void persistFailedMessage(Connection pConn, int pMessageType, Object pMessage, Object pException)
			throws OWFatalException {
		mLog.debug("inside persistFailedMessage");

		StringBuffer lSql = new StringBuffer();
		PreparedStatement lps = null;
		int lSucess = 0;
		Timestamp lCurrentTS = null;
		int lBytesLength = 0;
		InputStream lMsgInputStream = null;
		InputStream lExpInputStream = null;
		try {
			lSql.append("INSERT INTO ").append(mAppSchema).append(
					"OW_FAILED_MESSAGES (MESSAGE_ID,MESSAGE_TYPE, MESSAGE, MESSAGE_DATE, EXCEPTION)");
			// The message id comes from the sequence, and the date from the configured calendar on
			// this connection, which getFailedMessages compares against.
			lSql.append("  VALUES (ow_seq_msgid.NEXTVAL,?, ?, ?, ?)");

			CalendarFactory lCalendarFactory = new CalendarFactory();
			lCurrentTS = lCalendarFactory.getCalendar().getDateTime(pConn);
			mLog.debug("query= " + lSql.toString());
			lps = pConn.prepareStatement(lSql.toString());
			lps.setInt(1, pMessageType);
			WFIOUtil lWFIOUtil = new WFIOUtil();

			// Message and exception are serialized to bytes by WFIOUtil and streamed with their
			// exact lengths, so both objects must be serializable by it.
			byte[] lMsgbytes = lWFIOUtil.convertObjectToBytes(pMessage);
			lBytesLength = lMsgbytes.length;
			lMsgInputStream = new ByteArrayInputStream(lMsgbytes);
			lps.setBinaryStream(2, lMsgInputStream, lBytesLength);
			lps.setTimestamp(3, lCurrentTS);

			byte[] lExceptionbytes = lWFIOUtil.convertObjectToBytes(pException);
			lBytesLength = lExceptionbytes.length;
			lExpInputStream = new ByteArrayInputStream(lExceptionbytes);
			lps.setBinaryStream(4, lExpInputStream, lExceptionbytes.length);

			lps.executeUpdate();

			mLog.debug("Leaving persistFailedMessage");
		} catch (IOException ie) {
			throw new OWFatalException();
		} catch (SQLException se) {
			mLog.fatal("Query :: " + lSql.toString());
			mLog.fatal("SQLException in persistFailedMessage ", se);
			throw new OWFatalException("OW-10002");

		} catch (Exception e) {
			mLog.fatal("Exception in persistFailedMessage ", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lps != null) {
					lps.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
			try {
				if (lMsgInputStream != null)
					lMsgInputStream.close();
			} catch (Exception e) {

			}
			lMsgInputStream = null;
			try {
				if (lExpInputStream != null)
					lExpInputStream.close();
			} catch (Exception e) {

			}
			lExpInputStream = null;
		}

	}

	/**
	 * reads the failed messages of a type that are older than the redelivery
	 * period, deletes them from OW_FAILED_MESSAGES and returns them
	 * 
	 * @param pConn
	 *            -Connection
	 * @param pMessageType -
	 *            messagetype to identify the records
	 * @return the deserialized message objects
	 * @exception OWFatalException
	 */
	public ArrayList getFailedMessages(Connection pConn, int pMessageType) throws OWFatalException {

		mLog.debug("inside getFailedMessage: pMessageType = " + pMessageType);
		StringBuffer lSql = new StringBuffer();
		PreparedStatement lps = null;
		ResultSet lResultSet = null;
		ArrayList lMessageObjList = new ArrayList();
		ArrayList lMessageIdList = new ArrayList();
		int lSucess = 0;
		Timestamp lCurrentTS = null;
		long lCurrentTime = 0;
		long lReDeleveryTime = 0;
		Timestamp lReDeleveryTS = null;
		int lBytesLength = 0;
		Blob lMessageBlob = null;
		byte[] lMessageByte = null;
		Object lMsgObject = null;
		int lReDeliveryPeriod = 0;
		try {

			lReDeliveryPeriod = Integer.parseInt(PropertiesReader.getProperty("REDELIVERY_PERIOD"));
			int lReDeliveryBatchSize = Integer.parseInt(PropertiesReader.getProperty("REDELIVERY_BATCH_SIZE"));

			// FOR UPDATE locks the selected rows until the caller's transaction ends, so other
			// readers cannot take the same messages meanwhile.
			lSql.append("SELECT MESSAGE_ID,MESSAGE from ").append(mAppSchema).append(
					"OW_FAILED_MESSAGES where MESSAGE_TYPE = ? AND MESSAGE_DATE < ? FOR UPDATE");

			CalendarFactory lCalendarFactory = new CalendarFactory();
			lCurrentTS = lCalendarFactory.getCalendar().getDateTime(pConn);
			lCurrentTime = lCurrentTS.getTime();
			// The cutoff is the current time minus the redelivery period in minutes: a period of 5
			// gives 300000 ms. The product is computed in int, so periods must stay at or below
			// 35791 minutes.
			lReDeleveryTime = lCurrentTime - lReDeliveryPeriod * 60 * 1000;
			lReDeleveryTS = new Timestamp(lReDeleveryTime);
			mLog.debug("query= " + lSql.toString());
			lps = pConn.prepareStatement(lSql.toString());

			// At most the batch size of messages is read per call.
			lps.setMaxRows(lReDeliveryBatchSize);
			lps.setInt(1, pMessageType);
			lps.setTimestamp(2, lReDeleveryTS);
			lResultSet = lps.executeQuery();

			while (lResultSet.next()) {
				lMessageBlob = lResultSet.getBlob(2);
				lMessageByte = lMessageBlob.getBytes(1, (int) lMessageBlob.length());
				WFIOUtil lWFIOUtil = new WFIOUtil();
				lMsgObject = WFIOUtil.convertBytesToObject(lMessageByte);
				lMessageObjList.add(lMsgObject);
				lMessageIdList.add(new Long(lResultSet.getLong(1)));
			}
			// The messages just read are deleted on the same connection, so they are gone once the
			// caller commits; this method does not commit.
			if (lMessageIdList != null && lMessageIdList.size() > 0) {
				deleteFailedMessages(pConn, lMessageIdList);
			}
			return lMessageObjList;
		} catch (OWFatalException se) {
			mLog.fatal("Exception In getFailedMessages");
			throw new OWFatalException("OW-0043");
		} catch (SQLException se) {
			mLog.fatal("SQLException: ", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Exception: ", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lps != null) {
					lps.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception: ", e);
			}
		}

	}

	/**
	 * persistDeferedMessage method serializes a message that has reached the
	 * maximum retry count and stores it with its exception in
	 * OW_DEFERED_MESSAGES
	 * 
	 * @exception OWFatalException
	 */
	private void persistDeferedMessage(Connection pConn, int pMessageType, Object pMessage, Object pException)
			throws OWFatalException {

		mLog.debug("inside persistFailedMessage");

		StringBuffer lSql = new StringBuffer();
		PreparedStatement lps = null;
		int lSucess = 0;
		Timestamp lCurrentTS = null;
		int lBytesLength = 0;
		InputStream lMsgInputStream = null;
		InputStream lExpInputStream = null;

		try {
			// Same layout as the failed-message insert, but into the deferred table for messages
			// past their retry limit.
			lSql.append("INSERT INTO ").append(mAppSchema).append(
					"OW_DEFERED_MESSAGES (MESSAGE_ID,MESSAGE_TYPE, MESSAGE, MESSAGE_DATE, EXCEPTION)");
			lSql.append("  VALUES (ow_seq_msgid.NEXTVAL,?, ?, ?, ?)");

			CalendarFactory lCalendarFactory = new CalendarFactory();
			lCurrentTS = lCalendarFactory.getCalendar().getDateTime(pConn);
			mLog.debug("query= " + lSql.toString());
			lps = pConn.prepareStatement(lSql.toString());
			lps.setInt(1, pMessageType);
			WFIOUtil lWFIOUtil = new WFIOUtil();

			byte[] lMsgbytes = lWFIOUtil.convertObjectToBytes(pMessage);
			lBytesLength = lMsgbytes.length;
			lMsgInputStream = new ByteArrayInputStream(lMsgbytes);
			lps.setBinaryStream(2, lMsgInputStream, lBytesLength);
			lps.setTimestamp(3, lCurrentTS);

			byte[] lExceptionbytes = lWFIOUtil.convertObjectToBytes(pException);
			lBytesLength = lExceptionbytes.length;
			lExpInputStream = new ByteArrayInputStream(lExceptionbytes);
			lps.setBinaryStream(4, lExpInputStream, lExceptionbytes.length);

			lps.executeUpdate();

			mLog.debug("Leaving persistFailedMessage");
		} catch (IOException ie) {
			throw new OWFatalException();
		} catch (SQLException se) {
			mLog.fatal("Query :: " + lSql.toString());
			mLog.fatal("SQLException in persistFailedMessage ", se);
			throw new OWFatalException("OW-10002");

		} catch (Exception e) {
			mLog.fatal("Exception in persistFailedMessage ", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lps != null) {
					lps.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
			try {
				if (lMsgInputStream != null)
					lMsgInputStream.close();
			} catch (Exception e) {

			}
			lMsgInputStream = null;
			try {
				if (lExpInputStream != null)
					lExpInputStream.close();
			} catch (Exception e) {

			}
			lExpInputStream = null;
		}
	}

	/**
	 * deleteFailedMessages deletes the given message ids from
	 * OW_FAILED_MESSAGES after they have been read for redelivery.
	 * 
	 * @exception OWFatalException
	 */
	private void deleteFailedMessages(Connection pConn, ArrayList pFailedMessagesList) throws OWFatalException {
		mLog.debug(" pFailedMessagesList = " + pFailedMessagesList + " pFailedMessagesList.size() = "
				+ pFailedMessagesList.size());

		StringBuffer lSql = new StringBuffer();
		PreparedStatement lps = null;
		ResultSet lResultSet = null;
		int lSize = 0;
		try {
			// Ids are deleted in one batch; the batch runs only when at least one id is given.
			lSql.append("DELETE  FROM ").append(mAppSchema).append("ow_failed_messages");
			lSql.append(" WHERE message_id = ?");
			lps = pConn.prepareStatement(lSql.toString());
			lSize = pFailedMessagesList.size();
			for (int i = 0; i < lSize; i++) {
				long lMessageId = ((Long) pFailedMessagesList.get(i)).longValue();
				lps.setLong(1, lMessageId);
				lps.addBatch();
			}
			if (lSize > 0)
				lps.executeBatch();

		} catch (SQLException sqle) {
			mLog.fatal("SQLException : ", sqle);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Exception: ", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lps != null) {
					lps.close();
				}

			} catch (Exception e) {
				mLog.fatal("Exception : ", e);
			}
		}
	}

	/**
	 * getAppMethodXMLDetails returns the App Method Details from the XML file
	 * 
	 * @param pConn-Connection
	 * @param pAppId -application
	 *            id
	 * @return An Hashtable containing XML App Methods Details
	 * @exception OWFatalException
	 */

	private Hashtable getAppMethodXMLDetails(Connection pConn, int pAppId) throws OWFatalException {
		Hashtable lRet = null;
		ApplicationReader lAppR = null;
		Application_Store lAppStore = null;
		Integer lIntAppId = null;
		try {
			lAppStore = new Application_Store();
			lAppStore.setConnection(pConn);
			// The application label names the method XML; getInitInitializer gives the table keyed
			// by transaction name that callAppFunction and getExceptionThrown read.
			String lAppName = lAppStore.getApplicationLabel(pAppId);
			lAppR = new ApplicationReader(lAppName);
			lRet = lAppR.getInitInitializer();
		} catch (OWFatalException owfe) {
			throw owfe;
		} catch (Exception ex) {
			mLog
					.fatal("Error in Method XML file for AppId " + pAppId + " ",
							ex);
			throw new OWFatalException("Error in Method XML file for AppId " + pAppId + "");
		}
		return lRet;

	}

	/**
	 * persistMessage method persists not delivered messages in the database.The
	 * types of message are Client_Entity, AuditInfo_Entity, EmailData and
	 * DaemonWFEntity. Until the maximum retry count is reached they are
	 * serialized and stored as failed messages, otherwise as deferred messages
	 * 
	 * @param pConn -
	 *            Connection
	 * @param pMessageType -
	 *            an integer message type
	 * @param pMessage -
	 *            the message object
	 * @exception OWFatalException
	 */
	public void persistMessage(Connection pConn, int pMessageType, Object pMessage) throws OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("inside persistMessage pMessageType = " + pMessageType);
		}
		Client_Entity lClientEntity = null;
		AuditInfo_Entity lAuditEntity = null;
		EmailData lEmailData = null;
		DaemonWFEntity lDaemonEntity = null;
		int lCurrentRetry = 0;
		int lMaxRetry = 0;
		boolean isMessageDefer = false;

		try {

			// Same routing by retry count as the four-argument form; messages stored here carry no
			// exception.
			lMaxRetry = Integer.parseInt(PropertiesReader
					.getProperty("MAX_RETRY_COUNT"));

			switch (pMessageType) {
			case 1: // client response
				lClientEntity = (Client_Entity) pMessage;
				lCurrentRetry = lClientEntity.getRetryCount();
				if (lCurrentRetry < lMaxRetry) {
					lCurrentRetry++;
					lClientEntity.setRetryCount(lCurrentRetry);
				} else {
					isMessageDefer = true;
				}
				pMessage = lClientEntity;
				break;
			case 2: // Audit Info
				lAuditEntity = (AuditInfo_Entity) pMessage;
				lCurrentRetry = lAuditEntity.getRetryCount();
				if (lCurrentRetry < lMaxRetry) {
					lCurrentRetry++;
					lAuditEntity.setRetryCount(lCurrentRetry);
				} else {
					isMessageDefer = true;
				}
				pMessage = lAuditEntity;
				break;
			case 3: // Email Data
				lEmailData = (EmailData) pMessage;
				lCurrentRetry = lEmailData.getRetryCount();
				if (lCurrentRetry < lMaxRetry) {
					lCurrentRetry++;
					lEmailData.setRetryCount(lCurrentRetry);
				} else {
					isMessageDefer = true;
				}
				pMessage = lEmailData;
				break;
			case 4: // Daemon Entity
				lDaemonEntity = (DaemonWFEntity) pMessage;
				lCurrentRetry = lDaemonEntity.getRetryCount();
				if (lCurrentRetry < lMaxRetry) {
					lCurrentRetry++;
					lDaemonEntity.setRetryCount(lCurrentRetry);
				} else {
					isMessageDefer = true;
				}
				pMessage = lDaemonEntity;
				break;
			default:
				break;

			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("isMessageDefer = " + isMessageDefer);
			}

			if (!isMessageDefer) {
				persistFailedMessage(pConn, pMessageType, pMessage);
			} else {
				persistDeferedMessage(pConn, pMessageType, pMessage);
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving persistMessage ");
			}

		} catch (OWFatalException e) {
			mLog.fatal(" OWFatalException in persistMessage " + e.getMessage());
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in persistMessage :", e);
			throw new OWFatalException("OW-99999");
		}

	}

   /**
    * this method inserts one record into ow_failed_messages table.
    * @param pConn
    * @param pMessageType
    * @param pMessage
    * @throws OWFatalException    This is thrown is SQLException occurs or when unexpected error 
    * occurs.
    */
   private void persistFailedMessage(Connection pConn, int pMessageType, Object pMessage) throws OWFatalException {
      mLog.debug("pMessageType=" + pMessageType + " pMessage="
            + pMessage.getClass().getName());
      StringBuffer lSql = new StringBuffer();
      PreparedStatement lps = null;
      int lSucess = 0;
      Timestamp lCurrentTS = null;
      int lBytesLength = 0;
      InputStream lMsgInputStream = null;
      InputStream lExpInputStream = null;
      try {
         // This insert leaves the EXCEPTION column out.
         lSql.append("INSERT INTO " + mAppSchema
               + "OW_FAILED_MESSAGES (MESSAGE_ID,MESSAGE_TYPE, MESSAGE, MESSAGE_DATE)");
         lSql.append("  VALUES (ow_seq_msgid.NEXTVAL,?, ?, ?)");
         CalendarFactory lCalendarFactory = new CalendarFactory();
         lCurrentTS = lCalendarFactory.getCalendar().getDateTime(pConn);
         mLog.debug("query= " + lSql.toString());

         lps = pConn.prepareStatement(lSql.toString());

         lps.setInt(1, pMessageType);

         WFIOUtil lWFIOUtil = new WFIOUtil();
         byte[] lMsgbytes = lWFIOUtil.convertObjectToBytes(pMessage);
         lBytesLength = lMsgbytes.length;
         lMsgInputStream = new ByteArrayInputStream(lMsgbytes);
         lps.setBinaryStream(2, lMsgInputStream, lBytesLength);

         lps.setTimestamp(3, lCurrentTS);
         lps.executeUpdate();
         mLog.debug("Leaving persistFailedMessage");            
      } catch (IOException ie) {
         throw new OWFatalException();
      } catch (SQLException se) {
         mLog.fatal("Query :: " + lSql.toString());
         mLog.fatal("SQLException in persistFailedMessage ", se);
         throw new OWFatalException("OW-10002");
      } catch (Exception e) {
         mLog.fatal("Exception in persistFailedMessage ", e);
         throw new OWFatalException("WF-10001");
      }
      finally{
          //Closing Prepared Statement
          try {
              if (lps != null) {
                  lps.close();
              }
          } catch (Exception exc) {
              mLog.fatal("Exception in finally", exc);
          }

		try {
				if (lMsgInputStream != null) {
					lMsgInputStream
							.close();
				}
			} catch (Exception ie) {
			}
			lMsgInputStream = null;

		try {
				if (lExpInputStream != null) {
					lExpInputStream
							.close();
				}
			} catch (Exception exc) {
			}
			lExpInputStream = null;
     }
   }

   /**
    * this method inserts one record into ow_defered_messages table.
    * @param pConn
    * @param pMessageType
    * @param pMessage
    * @throws OWFatalException This is thrown is SQLException occurs or when unexpected error
    * occurs.
    */
   private void persistDeferedMessage(Connection pConn, int pMessageType, Object pMessage)
         throws OWFatalException {
      mLog.debug("pMessageType=" + pMessageType + " pMessage="
            + pMessage.getClass().getName());
      StringBuffer lSql = new StringBuffer();
      PreparedStatement lps = null;
      int lSucess = 0;
      Timestamp lCurrentTS = null;
      int lBytesLength = 0;
      InputStream lMsgInputStream = null;
      try {
         // This insert leaves the EXCEPTION column out.
         lSql.append("INSERT INTO " + mAppSchema
               + "OW_DEFERED_MESSAGES (MESSAGE_ID,MESSAGE_TYPE, MESSAGE, MESSAGE_DATE)");
         lSql.append("  VALUES (ow_seq_msgid.NEXTVAL,?, ?, ?)");
         CalendarFactory lCalendarFactory = new CalendarFactory();
         lCurrentTS = lCalendarFactory.getCalendar().getDateTime(pConn);
         mLog.debug("query= " + lSql.toString());

         lps = pConn.prepareStatement(lSql.toString());

         lps.setInt(1, pMessageType);

         WFIOUtil lWFIOUtil = new WFIOUtil();
         byte[] lMsgbytes = lWFIOUtil.convertObjectToBytes(pMessage);
         lBytesLength = lMsgbytes.length;
         lMsgInputStream = new ByteArrayInputStream(lMsgbytes);
         lps.setBinaryStream(2, lMsgInputStream, lBytesLength);

         lps.setTimestamp(3, lCurrentTS);
         lps.executeUpdate();            
         mLog.debug("Leaving persistFailedMessage");            
      } catch (IOException ie) {
         throw new OWFatalException();
      } catch (SQLException se) {
         mLog.fatal("Query :: " + lSql.toString());
         mLog.fatal("SQLException in persistFailedMessage ", se);
         throw new OWFatalException("OW-10002");
      } catch (Exception e) {
         mLog.fatal("Exception in persistFailedMessage ", e);
         throw new OWFatalException("WF-10001");
      }
      finally {
          //Closing Prepared Statement
          try {
              if (lps != null) {
                  lps.close();
              }
          } catch (Exception exc) {
              mLog.fatal("Exception in finally", exc);
          }
		try {
				if (lMsgInputStream != null) {
					lMsgInputStream
							.close();
				}
			} catch (Exception ie) {
			}
			lMsgInputStream = null;

      }
     }
 
   /**
    * Bulk form: all rows are taken to share the application, process, task, queue and item type of
    * the first row, which choose the action and the method XML. An empty list fails on get(0) and
    * surfaces as OW-99999.
    */
   public HashMap doTask(Connection pConn, ArrayList<DaemonWFEntity> pRowList, String pUserName ) throws OWException, OWFatalException {
  
       if (mLog.isDebugEnabled()) {
           mLog.debug("Inside doTask pRowList = " + pRowList );           
       }

       HashMap lValues = null;
       HashMap lRet = null;
       Hashtable lTransactions = null; 
       
       try {
           DaemonWFEntity lCommonProps = pRowList.get(0);
           
           // A null first row is rejected with OW-1094.
           if (lCommonProps == null) {
               mLog.fatal("null lCommonProps");
               throw new OWException("OW-1094");
           }

           int lQueueId = lCommonProps.getQueueId();
           int pAppId = lCommonProps.getAppId();
           int lTaskId = lCommonProps.getTaskId();
           int lItemtypeId = lCommonProps.getItemtypeId();
            
           Action_Store lActStore = new Action_Store();                  
           ProcessTaskQueueItem_PrimaryKey lPrimaryKey = new ProcessTaskQueueItem_PrimaryKey(lCommonProps.getProcessId(), lTaskId, lQueueId, lItemtypeId);
           Action_Entity lActionEntity = lActStore.getActionEntityFromCache(lPrimaryKey);

           // With no cached action for the shared key the call stops with OW-1095.
           if (lActionEntity == null) {
               mLog.fatal("No action maintained for :" + lPrimaryKey);
               throw new OWException("OW-1095");
           }           

           lTransactions = getAppMethodXMLDetails(pConn, pAppId);
           lValues = daemonWorkBulk( pRowList, pAppId, pUserName, lTransactions, lActionEntity, pConn );           
       }
       catch ( OWException owe ) {
           mLog.fatal( "Error in doTask  " + owe.getMessage() );
           throw owe;
       }
       catch ( OWFatalException owfe ) {
           mLog.fatal( "Error in doTask  " + owfe.getMessage() );
           throw owfe;
       }
       catch ( Exception exc ) {
           mLog.fatal( "Error in doTask  ", exc );
           throw new OWFatalException( "OW-99999" );
       }
       if (mLog.isDebugEnabled()) {
           mLog.debug("Leaving doTask lValues = " + lValues );
       }
       
       return lValues;
   }

   /**
    * Runs the action's transactions for all the given workitems in one go and
    * returns the next stage map of each workitem, keyed by workitem id.
    * @param pRowList
    * @param pAppId
    * @param pUserName
    * @param pTransactions
    * @param pActionEntity
    * @param pConn
    * @throws OWFatalException
    * @throws OWException
    */
   private HashMap daemonWorkBulk( ArrayList<DaemonWFEntity> pRowList, int pAppId, String pUserName, Hashtable pTransactions, Action_Entity pActionEntity, Connection pConn) throws OWFatalException, OWException {

       if (mLog.isDebugEnabled()) {
           mLog.debug("Inside daemonWorkBulk with pRowList: " + pRowList );
       }

       // The first row's process, task and queue are used for the shared lookups; per-row values
       // are read again in the loop.
       DaemonWFEntity lCommonRow = pRowList.get(0);
       BigDecimal lWid = null;

       int lProcessId = lCommonRow.getProcessId();
       int lTaskId = lCommonRow.getTaskId();
       int lQueueId = lCommonRow.getQueueId();
       
       String lSourceCode = "";
       String lExceptionName = "";
       
       String lErr = null;
       Daemon_Utility lDaemonUtil = null;
       HashMap lRetList = new HashMap();
       HashMap lRet = null;
       Hashtable lhDetails = null;

       boolean lError = false;
       int lItemtypeId = 0;  
       int lProductId=0;
       int lOperationId=0;       
	   
       WFAutoStageTransaction_Entity lTxnEntity = null;

       ArrayList<WorkitemObject> lWorkitemObjList = new ArrayList<WorkitemObject>();
       ArrayList<BigDecimal> lWorkitemIDList = new ArrayList<BigDecimal>();
     
       try {
           lRet = new HashMap();
           Application_Store lAppStore = new Application_Store();
           lAppStore.setConnection(pConn);

           String lAppName = lAppStore.getApplicationLabel(pAppId);
           String lSchemaName = lAppStore.getSchemaName(pAppId);
		   
           CacheTableAccessor cacheAcc = new CacheTableAccessor();

           Task_Store lTaskStore = new Task_Store();
           Task_Entity lTaskEntity = lTaskStore.getTaskEntity(lProcessId, lTaskId);

           Queue_Store lQueueStore = new Queue_Store();
           Queue_Entity lQueueEntity = lQueueStore.getQueueEntity(lProcessId,lQueueId);
           Process_Entity lProcessEntity = (Process_Entity)cacheAcc.getRowFromCache( new Integer( lCommonRow.getProcessId() ), "ow_process" );
           
           Product_Entity lProdEntity = null; 
		   
           WorkitemObject lWorkitemObj = null;
		   
           lItemtypeId = lCommonRow.getItemtypeId();
		   
           // when the item type id is zero, the product is looked up by product id and operation id
           if( lItemtypeId == 0 ){
           	
              lProductId = lCommonRow.getProductId();
           	  if (lProductId == 0){
           	  	
           	     lErr = "1";
                 lRet.put("Error",lErr);
                 mLog.fatal("ItemtypeId and Product Id both are zero");
                 OWException lOWException = new OWException("ItemtypeId and Product Id both are zero");
                 lRet.put("OWException",lOWException);				
                 // This early return has Error and OWException entries instead of entries keyed by
                 // workitem id.
                 return lRet;
           	  }
           	  lOperationId = lCommonRow.getOperationId();
           	  	
           	  Product_Store lProdStore = new Product_Store();
           	  lProdEntity = (Product_Entity) lProdStore.getProductEntity( lProductId,lOperationId);
           }else{
           	
              lProdEntity = (Product_Entity) cacheAcc.getRowFromCache(new Integer( lCommonRow.getItemtypeId() ),"ow_itemtype");
           	}
			
           // A product entity that cannot be found stops the batch the same way.
           if( lProdEntity == null){
           	
           	  lErr = "1";
              lRet.put("Error",lErr);
              mLog.fatal("Product entity not found for lItemtypeId:"+lItemtypeId);
              OWException lOWException = new OWException("Product entity not found for lItemtypeId:"+lItemtypeId);
              lRet.put("OWException",lOWException);				
              return lRet;
           }
           // One WorkitemObject is built per row in row order; that order is what
           // updateAttrDetailsInDaemonWFEntity relies on to pair them back.
           for(DaemonWFEntity pRow : pRowList){
           	
              lWid = pRow.getWorkitemId();
              lWorkitemIDList.add( lWid );
       
              lTaskId = pRow.getTaskId();
              lQueueId = pRow.getQueueId();
              lSourceCode = pRow.getSourceCode();
                          
              lWorkitemObj = new WorkitemObject();  
              lWorkitemObj.setApplId( pAppId );
              lWorkitemObj.setWId( lWid );
              lWorkitemObj.setTaskId( lTaskId );
              lWorkitemObj.setSourceTaskId( lTaskId );
       
              lWorkitemObj.setQueueId( lQueueId );
              lWorkitemObj.setSourceQueueId( lQueueId );

              lWorkitemObj.setSourceCode( lSourceCode );
              lWorkitemObj.setItemTypeId( lCommonRow.getItemtypeId() );
       
              lWorkitemObj.setApplName( lAppName );
              lWorkitemObj.setTaskName( lTaskEntity.getTaskName() );
              lWorkitemObj.setQueueName( lQueueEntity.getQueueLabel() );
              lWorkitemObj.setItemTypeLabel(lProdEntity.getProductLabel());
              
                           
      		  // Product id and label come from the shared entity for every item.
      		  lWorkitemObj.setProductId(lProdEntity.getProductId());
              lWorkitemObj.setProductLabel(lProdEntity.getProductLabel());			   
              lOperationId = lProdEntity.getOperationId();              
              if(lOperationId!=0){
        		  lWorkitemObj.setOperationId(pRow.getOperationId());        
        		  WFOperation_Entity lOprEntity = lProdEntity.getWFOperation_Entity();
        		  lWorkitemObj.setOperationLabel(lOprEntity!=null?lOprEntity.getOperationName():null);
              }	       		  
              lWorkitemObj.setProcessId( pRow.getProcessId() );
              lWorkitemObj.setProcess( lProcessEntity.getProcessLabel() );
              
              lWorkitemObj.setUser( pUserName );				
              lWorkitemObj.setBusinessDate( pRow.getBusinessDate() );
              lWorkitemObj.setBranchCode( pRow.getBranchCode() );
              lWorkitemObj.setCountryCode( pRow.getCountryCode() );
              lWorkitemObj.setlLocationCode( pRow.getLocationCode() );
              lWorkitemObj.setEntityId( pRow.getEntityId() );
              lWorkitemObj.setChannel( pRow.getChannel() );				
              lWorkitemObj.setMlc( pRow.getMlc() );					
              lWorkitemObj.setBusinessDate( pRow.getBusinessDate() );
              mLog.fatal("branchCode  = "+pRow.getBranchCode()+"  :CountryCode:"+pRow.getCountryCode());
              mLog.fatal("LocationCode  = "+pRow.getLocationCode()+"  :EntityId:"+pRow.getEntityId());
              
              lWorkitemObjList.add( lWorkitemObj );           
           }
           boolean lReq = false;
           Object lObj[] = null;  
           
		   ArrayList lTransactionList  = pActionEntity.getTransactionList();
		   mLog.debug("lTransactionList:"+lTransactionList);
           
		   lDaemonUtil = new Daemon_Utility();
           
           lDaemonUtil.setConnection(pConn);
           
           Integer isProdTableHit=null;
           for (int methodCnt = 0; methodCnt < lTransactionList.size(); methodCnt++){
           			
			   lTxnEntity = (WFAutoStageTransaction_Entity ) lTransactionList.get(methodCnt);
			   mLog.debug("lTxnEntity:"+lTxnEntity);
			   //Get the req details
			   lhDetails = null;
			   if(lhDetails == null ){
				   
			   	   mLog.fatal("TEst11111");
			   	   // Details are fetched for the whole id list per transaction, keyed by workitem
			   	   // id, with no attributes passed in.
			   	   lhDetails = lDaemonUtil.getDetails(pAppId, lCommonRow.getProcessId(), lWorkitemIDList, lTaskId, lQueueId, lCommonRow.getItemtypeId(), null,lCommonRow.getIsProductTableHitFlag(),lTxnEntity,lSchemaName);
			   	   mLog.fatal("TEst11111");
			   	}
			   try{
				   lReq = callAppFunction(lhDetails, pTransactions, lWorkitemObjList);
				   // After each call the attribute tables on the WorkitemObjects are merged into
				   // the rows by position.
				   updateAttrDetailsInDaemonWFEntity(pRowList , lWorkitemObjList);
				}
	           catch ( OWException e) {
	       		  mLog.fatal("Exception: " + e.getMessage());
	       		  throw e;
	           }	   
	       	   catch ( OWFatalException e) {
	       		  mLog.fatal("Exception: " + e.getMessage());
	       		  throw e;
	       	    }
	       	   catch ( Exception e) {
	       		  mLog.fatal("Exception: ", e);
	       		  throw new OWFatalException( "OW-99999" );
	       	    } 	
	       		
	       	  // The flag is read from lhDetails on the first pass only and then reused for every
	       	  // later transaction.
	       	  if(isProdTableHit ==null)
				   isProdTableHit =(Integer) lhDetails.get("IsProductTableHitFlag");
	              
			   if(isProdTableHit!=null){
				   lCommonRow.setIsProductTableHitFlag( isProdTableHit.intValue() != 0);
	        	}
	           	else{
	           		lCommonRow.setIsProductTableHitFlag( false);
	           	}
           }
           	
	       // "TO_DO_ROUTING" comes from the details of the last transaction run.
	       // A missing entry is reported as false rather than null.
	       lRetList.put("TO_DO_ROUTING", lhDetails.get("TO_DO_ROUTING") == null ? new Boolean(false) :(Boolean) lhDetails.get("TO_DO_ROUTING"));
	           	
           BigDecimal lWorkitemID = null;
           // Each workitem id maps to its next stage map, in the same map as the TO_DO_ROUTING
           // entry.
           for(WorkitemObject lWorkitem_Obj : lWorkitemObjList){
           	
              lWorkitemID = lWorkitem_Obj.getWId();
              lRetList.put(lWorkitemID, lWorkitem_Obj.getNextStageMap());
           }
           
           if(mLog.isDebugEnabled()) {
           	mLog.debug("Leaving daemonWorkBulk");           	
           }
           
       }
		catch ( OWException e) {
	       mLog.fatal("Exception: " + e.getMessage());
	       throw e;
	    }	   
	    catch ( OWFatalException e) {
	       mLog.fatal("Exception: " + e.getMessage());
	       throw e;
	    }
	    catch ( Exception e) {
	       mLog.fatal("Exception: ", e);
	       throw new OWFatalException( "OW-99999" );
	    }
					 	
       return ( lRetList );
   }
  
	/**
	 * Calls the component once for the batch: argument i is a HashMap from workitem id to that
	 * item's value, and ARG_0 maps each id to its WorkitemObject. The call must return a HashMap
	 * with TO_DO_ROUTING and RETURN_MAP, the latter keyed by workitem id; each item's result goes
	 * through getReturnValue into its own details. The method always returns false.
	 */
	private boolean callAppFunction(Hashtable pDetailsList,Hashtable pXMLDetails,ArrayList<WorkitemObject> pWorkitemObjList) throws OWException, OWFatalException
	{
		if(mLog.isDebugEnabled())
		{
			 mLog.debug("Inside callAppFunction pDetailsList = "+pDetailsList+" pXMLDetails = "+pXMLDetails+" pWorkitemObjList = "+pWorkitemObjList);
			
		}
		boolean status = false;
		
		Hashtable XMLTransDetails = null;
		Vector vXMLParamList = null;
		
		Hashtable lCompConnDetail = null;
		String lType="";
		Vector vActionParaValues = null;
		String lComponantName=null;
  		String lMethodName=null;
  		String lHomeName=null;
  		ArrayList lInputArgumentList = null;
  		ArrayList lOutputArgumentList = null;
  		
  		Map<String, Map<BigDecimal, Object>> finalMap = new HashMap<String, Map<BigDecimal, Object>> ();
  		Class[] lArgumentTypeArray = null;
        Object[] lArgumentValueArray = null;
  		
        boolean bInOut = false;
  		ArrayList lInOutArgList = null;
  		boolean bIsInputHashMap = false;
  		HashMap lUserObjectsMap = null;
  		Hashtable lDetails=null;
  		
  		BigDecimal lWorkintemId = null;
  		Boolean bIsUserObjectPresent = null; 
  		String paraVal = "";
  		
  		Argument_Entity lElementArgument = null;
  		HashMap lArgumentHashMap = null;
  		int iInputArgCount  = 0;
  		ArrayList lElementList = null;
  		
		try
		{
			WorkitemObject lWorkitem_Obj = pWorkitemObjList.get(0);
			
			// The transaction name is read from the first item's details and used for all items.
			lDetails = (Hashtable)pDetailsList.get(lWorkitem_Obj.getWId());
			mTransactionName = (String)lDetails.get("TransactionName");
			mTransactionName = mTransactionName.trim();
			
			if(mLog.isDebugEnabled())
			{
				mLog.debug("mTransactionName : "+mTransactionName);
			}
            XMLTransDetails = (Hashtable)pXMLDetails.get(mTransactionName);
            lCompConnDetail = (Hashtable) XMLTransDetails.get("connection_detail");
			
			
			lType = (String)lCompConnDetail.get("type");
			if(mLog.isDebugEnabled())
			{
				mLog.debug("Type : "+ (lType));
			}
			
			lComponantName = (String)XMLTransDetails.get("component_name");
			if(mLog.isDebugEnabled())
			{
			    mLog.debug("ComponantName : "+lComponantName);
			}
			
			lMethodName = (String)XMLTransDetails.get("method_name");
			if(mLog.isDebugEnabled())
			{
			    mLog.debug("MethodName : "+lMethodName);
			}
			
			if(XMLTransDetails.get("home_name")!=null)
			{
				lHomeName = (String)XMLTransDetails.get("home_name");
			}
			if(mLog.isDebugEnabled())
			{
			    mLog.debug("HomeName : "+lHomeName);
			}
			
			bIsUserObjectPresent = (Boolean)XMLTransDetails.get("USEROBJECT_PRESENT");
			
			lInputArgumentList = (ArrayList) XMLTransDetails.get("INPUT_ARGUMENTS");
	   		if(lInputArgumentList != null )
	   		{
	   			iInputArgCount = lInputArgumentList.size();
	   		}
	   		
	   		mLog.debug("iInputArgCount: "+iInputArgCount);
	   		
	   		 lOutputArgumentList = (ArrayList) XMLTransDetails.get("OUTPUT_ARGUMENTS");
	   		 int iOutputArgCount  = 0;
	   		if(lOutputArgumentList != null )
	   		{
	   			iOutputArgCount = lOutputArgumentList.size();
	   		}

        	// n input arguments create maps ARG_0 to ARG_n; with no inputs only ARG_0 exists.
        	if(iInputArgCount>0)
   		{
        		// ARG_0 holds the workitems, ARG_1..ARG_n the input arguments
        		for(int i=0;i<=iInputArgCount;i++)
        		{
            	   	finalMap.put("ARG_"+i, new HashMap<BigDecimal, Object> ());
            		}
   		}
   		else
   		{
   			finalMap.put("ARG_0", new HashMap<BigDecimal, Object> ());
   		}
        	
    	     	for(WorkitemObject lWorkitemObj : pWorkitemObjList )
    	     	{
    	     		if(mLog.isDebugEnabled())
    	     		{
    	     			mLog.debug("For WorkitemObj: "+lWorkitemObj);
    	     		}
    	     		
    	     		lWorkintemId = lWorkitemObj.getWId();
    	     		
    	     		lDetails = (Hashtable)pDetailsList.get(lWorkitemObj.getWId());
    	     		// Items without details are skipped and appear in none of the maps.
    	     		if(lDetails!=null)
    	     		{
    	     			lUserObjectsMap= (HashMap)lDetails.get("WFUserObjects");
    	     			if (lUserObjectsMap == null)
    	     			{
    	     				lUserObjectsMap= new HashMap();
    	     				if(mLog.isDebugEnabled())
    	     				{
    	     					mLog.debug("UObj not present  empty map ");
    	     				}	
    	     			}
    	     			else
    	     			{
    	     				if(mLog.isDebugEnabled())
	     					{
	     						mLog.debug("UObj - "+lUserObjectsMap);
	     					}	 
    	     			}
    	     			
    	     			// The in/out list is rebuilt for each item; the list left by the last item
    	     			// is the one the write-back loop uses for every item.
    	     			lInOutArgList = new ArrayList();
    		     		bInOut = false;
    	     			if(lType.equals("java"))
    	     			{
    	     				bInOut = true;
    	     			}
    		     		
    		     		bIsInputHashMap = false;
    		
    		     		vActionParaValues = (Vector)lDetails.get("ActionParaValues");
    		     		if(mLog.isDebugEnabled())
    	     			{
    	     				mLog.debug("vActionParaValues "+vActionParaValues);
    	     			}
    		     		if( iInputArgCount > 0)
    		     		{ 
    		     			if(mLog.isDebugEnabled())
    	     				{
    	     					mLog.debug("InputArgCount > 0");
    	     				}
    		    			Argument_Entity lCurrentArgument = (Argument_Entity)lInputArgumentList.get(0);
    		     			
    		    			int iBasicArgCount = 0;
    		    			
    		    			if(lCurrentArgument.getType().equals("java.util.HashMap"))
    		    			{
    		    				if(mLog.isDebugEnabled())
    	     					{
    	     						mLog.debug("inside HashMap I/P");
    	     					}
    		                    bIsInputHashMap = true;
    		                    
    		                    finalMap.get("ARG_0").put(lWorkintemId,lWorkitemObj);
    		                    lElementList = lCurrentArgument.getElements(); 
    		                    
    		                    int iMapCount = 0;
    		                    if(lElementList != null)
    		                    {
    		                    	iMapCount = lElementList.size();
    		                    }
    		    			
    		                    lArgumentHashMap = new HashMap();
    		                    for(int i =0; i< iMapCount; i++)
    		                    {	    			
    		                    	lElementArgument= (Argument_Entity)lElementList.get(i);
    		                        if(mLog.isDebugEnabled())
    		                        {
    		                        	mLog.debug("Arg("+i+") - "+lElementArgument.getName()+" ("+lElementArgument.getType()+")");
    		                        }
    		                    	if(lElementArgument.isUserObject())
    		                    	{
    		                    		if(mLog.isDebugEnabled())
    		                    		{
    		                    			mLog.debug("HM - UserObject");
    		                    		}
    		                    		
    		                          	if(bInOut && (lElementArgument.getMode().equals("INOUT") || lElementArgument.getMode().equals("OUT")))
    		                          	{
    		                          		if(mLog.isDebugEnabled())
    		                          		{
    		                          			mLog.debug("Out /Inout param in inout hashmap.");
    		                          		}
    		                         		lInOutArgList.add(lElementArgument.getName());
    		                         		if(lElementArgument.getMode().equals("OUT"))
    		                         		{
    		                         			if(mLog.isDebugEnabled())
    	     					{
    	     						mLog.debug("Out param in inout hashmap. so continue");
    	     					}
    		                         			continue;   // Go to nxt element in hashmap
    		                         		}
    		                         	}
    		                    		
    		                    		if(!lUserObjectsMap.containsKey(lElementArgument.getName()))
    		                    	    {
    		                        		 mLog.fatal("User Object argument:"+lElementArgument+", defined for method not present ");
    		                        	 	throw new OWException("OW-1099");
    		                    	    }
    		                		
    		                    		lElementArgument.setValue(lUserObjectsMap.get(lElementArgument.getName()));
    		                    	}
    		                    	else
    		                    	{
    		                    		if(mLog.isDebugEnabled())
    		        				{
    		        					mLog.debug("HM - Basic");
    		        				}
    		                    		 paraVal = null;
    		                     		if(vActionParaValues.get(iBasicArgCount)!=null)
    		                     		{
    		                     			paraVal = vActionParaValues.get(iBasicArgCount).toString();
    		                     		}
    		                     		if(mLog.isDebugEnabled())
    	     					{
    		                			mLog.debug("paraVal= -->"+paraVal+"<--");
    	     					}
    		                     		
    		                     		iBasicArgCount ++; 
    		                         	
    		                         	 // Empty or blank values become null for every type before
    		                         	 // the type is checked.
    		                         	 updateArgumentEntity(lElementArgument,paraVal);
    		                    	}	 
    		                    	if(mLog.isDebugEnabled())
    		                    	{
    		                    		mLog.debug("Value :"+lElementArgument.getValue());
    		                    	}
    		                    	lArgumentHashMap.put(lElementArgument.getName(), lElementArgument.getValue());
    		    			}
    		                    finalMap.get("ARG_1").put(lWorkintemId, lArgumentHashMap);
    		    			}       	// Hashmap iparg ends
    		    			else
    		    			{
    		    				finalMap.get("ARG_0").put(lWorkintemId,lWorkitemObj);
    		    				//for multiple basic datatypes
    		    				if(mLog.isDebugEnabled())
    	     					{
    		    					mLog.debug("inside normal i/p");
    	     					}
    		    				for(int i =0; i< iInputArgCount; i++)
    		    				{
    		    				
    		    					lCurrentArgument = (Argument_Entity)lInputArgumentList.get(i);
    		    					if(mLog.isDebugEnabled())
    		        				{
    		                			mLog.debug("Arg("+i+") - "+lCurrentArgument.getName()+" ("+lCurrentArgument.getType()+")");
    		        				}
    		    					
    		    					if(lCurrentArgument.isUserObject())
    		    					{
    		    						if(mLog.isDebugEnabled())
    		            				{
    		                    			mLog.debug("Basic - UserObject");
    		            				}
    		    						
    		    						if(!lUserObjectsMap.containsKey(lCurrentArgument.getName()))
    		    						{
    		    							mLog.fatal("User Object argument:"+lCurrentArgument+", defined for method not present ");
    		    							throw new OWException("OW-1099");
    		    						}
    		    						lCurrentArgument.setValue(lUserObjectsMap.get(lCurrentArgument.getName()));
    		    						mLog.debug("Curr Arg "+lCurrentArgument.toString());
    		    	     			
    		    						if(bInOut && lCurrentArgument.getMode().equals("INOUT"))
    		    						{
    		    							lInOutArgList.add(new Integer(i));
    		    						}
    		    					}
    		    					else
    		    					{
    		    						if(mLog.isDebugEnabled())
    		            				{
    		                    			mLog.debug("Basic");
    		            				}
    		    						paraVal = null;
    		    						 if(vActionParaValues.get(iBasicArgCount)!=null)
    		    						 {
    		    							 paraVal = vActionParaValues.get(iBasicArgCount).toString();
    		    						 }
    		    						 
    		    						 if(mLog.isDebugEnabled())
    		     					{
    		    		    			mLog.debug("paraVal= -->"+paraVal+"<--");
    		     					}
    		    		            		 
    		    						 iBasicArgCount ++; 
    			    	            	 updateArgumentEntity(lCurrentArgument,paraVal);
    		    					}	
    		    					
    		    					// Input i of this item goes into map ARG_(i+1) under the
    		    					// item's id.
    		    					finalMap.get(("ARG_"+(i+1))).put(lWorkintemId, lCurrentArgument.getValue());
    		    					
    		    				}
    		    			}
    		     		}        	
    		     		else		
    		     		{
    		     			if(mLog.isDebugEnabled())
    	     				{
    		         			mLog.debug("InputArgCount < 0");
    	     				}
    		    			finalMap.get("ARG_0").put(lWorkintemId,lWorkitemObj);
    		     		}
    	     		}//Loop End 
    	     	}
    	     	
    	     	int argCount = finalMap.size();
    	     	mLog.debug("Final argCount: "+argCount);
        
                // Every argument is declared as HashMap, so the component method must take exactly
                // as many HashMap parameters as there are maps.
                lArgumentTypeArray = new Class[argCount];
                lArgumentValueArray = new Object[argCount];
                
        		for(int i=0;i<argCount;i++)
            	{
        			lArgumentTypeArray[i] = HashMap.class;
        			lArgumentValueArray[i] = (HashMap)finalMap.get("ARG_"+i);
            	}
        		
        		mLog.debug("Final lArgumentTypeArray: "+Arrays.toString(lArgumentTypeArray)+" & lArgumentValueArray:"+Arrays.toString(lArgumentValueArray));
        		//Get the class associated with the type of connection.
        		ComponentInvocationFactory lFactory = new ComponentInvocationFactory();
		    	IComponentInvocationInterface lCompInterface  = lFactory.getComponentInvocationClass(lType);
		    	
		    		    	// Call the method 
		    	Object pRet = lCompInterface.callMethod(lComponantName, lMethodName, lHomeName,lArgumentTypeArray, lArgumentValueArray, lCompConnDetail);
		    	
		    	HashMap lreturn = (HashMap)pRet;
		    	if(mLog.isDebugEnabled())
			{
				mLog.debug("pRet from app call, return= "+pRet);
			}
		    	
                Boolean lRoutingFlag = (Boolean)lreturn.get("TO_DO_ROUTING");
                // The routing flag is stored in the details table under a String key next to the
                // workitem-id keys; daemonWorkBulk reads it from there.
                pDetailsList.put("TO_DO_ROUTING",lRoutingFlag);

                HashMap lReturnMapList = (HashMap)lreturn.get("RETURN_MAP");
                
                BigDecimal lWorkitemID = null;
	    	     	Hashtable pDetails = null;
	    	     	Object lRet = null;
	    	     	boolean lPersist = false;
	    	     	boolean bUserObjectPersist = false;
	    	     	
	    	     	String	   sArgName = null;
	    	     	Argument_Entity lCurrentArgument = null;
                
    	    	     	for(WorkitemObject pWorkitemObj : pWorkitemObjList)
                 		{
    	    	     		lWorkitemID = pWorkitemObj.getWId();
                     	
                     		pDetails = (Hashtable)pDetailsList.get(lWorkitemID);
                     		
                     			// Each item's raw result comes from RETURN_MAP and may be null;
                     			// getReturnValue then persists nothing for that item.
                     			lRet = lReturnMapList.get(lWorkitemID);
                     			pDetails.put("USEROBJECT_PERSIST", new Boolean(false));
                     			lPersist = getReturnValue(lRet,lOutputArgumentList, pDetails);
                     			pDetails.put("ATTRIBUTE_PERSIST",new Boolean(lPersist));
                     			
                     			bUserObjectPersist = ((Boolean)pDetails.get("USEROBJECT_PERSIST")).booleanValue();
                     			if(bInOut && lInOutArgList.size()>0)
                 				{
                         			int iSize = lInOutArgList.size();
                          			if(mLog.isDebugEnabled())
            	     				{
                          			mLog.debug("Inout arg size = "+iSize+" AList -"+lInOutArgList);
            	     				}
                          			if(iSize > 0)
                          			{
                          				 if(bIsInputHashMap)
                 						{
                 							if(mLog.isDebugEnabled())
                 	     					{
                 	     					mLog.debug("Inout arg hashmap ");
                 	     					}
                 	     					// In the map form the in/out values are read from the
                 	     					// item's own map inside ARG_1.
                 	     					HashMap lReturnMap = (HashMap)((HashMap)lArgumentValueArray[1]).get(lWorkitemID);
                 	     					for(int i=0; i<iSize; i++)
                 					     	{
                 					     		sArgName = (String)lInOutArgList.get(i);
                 					     		if(mLog.isDebugEnabled())
                        	     				{
                 					     		mLog.debug(i+" Inout arg name - "+sArgName);
                        	     				}
                 					     		if(lReturnMap.containsKey(sArgName))
                 					     		{
                 					     			if(mLog.isDebugEnabled())
                        	     				{
                 					     			mLog.debug("found in hm");
                        	     				}
                 					     			lUserObjectsMap.put(sArgName,lReturnMap.get(sArgName));
                 					     			bUserObjectPersist = true;
                 					     		}
                 					     	}
                 							
                 						}
                 						else
                 						{
                 							if(mLog.isDebugEnabled())
                         	     			{
                 							mLog.debug("Inout arg basic ");
                         	     			}
                 							int iSrNo = 0;
                 				     		for(int i=0; i<iSize; i++)
                 				     		{
                 				     			iSrNo = ((Integer)lInOutArgList.get(i)).intValue();
                 				     			if(mLog.isDebugEnabled())
                         	     				{
                 				     			mLog.debug(i+" SrNo -"+iSrNo);
                         	     				}
                 				     			lCurrentArgument = (Argument_Entity)lInputArgumentList.get(iSrNo);
                 					     		
                 					     		if(mLog.isDebugEnabled())
                         	     				{
                 					     			mLog.debug("Arg "+lCurrentArgument.getName());
                         	     				}
                 					     		
                 					     		lUserObjectsMap.put(lCurrentArgument.getName(),((HashMap)lArgumentValueArray[iSrNo + 1]).get(lWorkitemID)); 
                 					     		bUserObjectPersist = true;
                 				     		}
                 						}
                 			     		
                         		 		if(bUserObjectPersist)
                 			     		{
                  			     			pDetails.put("USEROBJECT_PERSIST",new Boolean(bUserObjectPersist));
                 			     		}
                          			}
                 				}
    	    	     		}
		    	
		    	
			
		}
		catch(InvocationTargetException e)
		{
			 // In the bulk form a business exception is not matched against known exceptions; it
			 // always becomes OW-1098.
			 mLog.fatal("Business Function invocation error InvocationTargetException : ",e);
             throw new OWFatalException("OW-1098");
		}
		catch (OWException e)
		{
			 mLog.fatal("Error callAppFunction "+e.getMessage());
             throw e;
	    }
		catch (OWFatalException e)
		{
			 mLog.fatal("Error callAppFunction "+e.getMessage());
             throw e;
	    }
		
		
		catch (Exception e)
		{
			 mLog.fatal("Error callAppFunction ",e);
             throw new OWFatalException("OW-99999");
	    }
		
		return status;
		
	}
  
	private void updateArgumentEntity(Argument_Entity pElementArgument, String pValue) throws OWException
	{
		if(mLog.isDebugEnabled())
		{
			mLog.debug("updateArgumentEntity for pElementArgument:"+pElementArgument+", pValue:"+pValue);
		}
		String sArgumentType= "";
		java.sql.Date lSQLDate 	   = null;
		SimpleDateFormat engDateFormat = null;
		 
		sArgumentType = pElementArgument.getType();
		
		  // Null and blank values become null before the type is checked, so even an unknown type
		  // passes when empty.
		  if(pValue==null || pValue.trim().equals(""))
		  {
			  pElementArgument.setValue(null);
		  }
		  else if(sArgumentType.equals("char") || sArgumentType.equals("java.lang.String"))
		  {
			  pElementArgument.setValue(new String( pValue));
		  }
		  else if(sArgumentType.equals("int") || sArgumentType.equals("java.lang.Integer"))
		  {
			  // Integer text with a decimal part, such as "12.5", raises NumberFormatException
			  // here, which the caller reports as OW-99999.
			  pElementArgument.setValue(new Integer(pValue.trim()));
		  }
		  else if(sArgumentType.equals("float") || sArgumentType.equals("java.lang.Float"))
		  {
			  pElementArgument.setValue(new Float(pValue.trim()));
		  }
		  else if(sArgumentType.equals("double") || sArgumentType.equals("java.lang.Double"))
		  {
			  pElementArgument.setValue(new Double(pValue.trim()));
		  }
		  else if(sArgumentType.equals("java.sql.Date") || sArgumentType.equals("java.util.Date"))
		  {
			  engDateFormat = new SimpleDateFormat("yyyyMMdd");
			  java.util.Date lDate =null;
			  try
			  {
			      // Dates are parsed as eight digits, year, month, day; text that cannot be parsed
			      // becomes OW-1097.
			      lDate = engDateFormat.parse(pValue);
			  }
			  catch (ParseException e) 
            {
				mLog.fatal("Unable to parse data for: "+pElementArgument+", Value:"+pValue+" ",e);
				throw new OWException("OW-1097");
			}  
			 lSQLDate = new java.sql.Date(lDate.getTime());
			    
			  pElementArgument.setValue(lSQLDate);
		  }
		  else
		  {
			  mLog.fatal("Not a Valid Data Type for the Paramter:"+pElementArgument+", Value:"+pValue);
			  // Types other than the listed ones are rejected with OW-1096.
			  throw new OWException("OW-1096");
		  }
		  
          if(mLog.isDebugEnabled())
          {
            mLog.debug("updateArgumentEntity leaving");
          }
	}
 
	
	private void updateAttrDetailsInDaemonWFEntity(ArrayList<DaemonWFEntity> pDaemonWFEntRowList,ArrayList<WorkitemObject> pWorkitemObjList) throws OWFatalException
    {
  		int lCounter=0;
  		
  		Hashtable lWrkItemAttributeTable = null;
  		HashMap lDaemonWFEntityAttributeMap = null;

    	try {
    			for(DaemonWFEntity lDaemonWFEntity : pDaemonWFEntRowList)
			{

    				// Row i is paired with WorkitemObject i, so both lists must be built in the
    				// same order; a shorter object list raises an index error reported as
    				// OW-99999.
    				lWrkItemAttributeTable = pWorkitemObjList.get(lCounter).getAttrTable();
				lDaemonWFEntityAttributeMap = lDaemonWFEntity.getAttributes();

				if(mLog.isDebugEnabled())
				{
    		            mLog.debug("lWrkItemAttributeTable : "+lWrkItemAttributeTable+" , lDaemonWFEntityAttributeMap : "+lDaemonWFEntityAttributeMap);
				}

				if(lWrkItemAttributeTable!=null)
				{
			            if(lDaemonWFEntityAttributeMap==null)
    		      		     {
    			            lDaemonWFEntityAttributeMap = new HashMap();
    		      		     }

    		      		// Values from the WorkitemObject's attribute table replace existing row
    		      		// attributes with the same name.
    		      		lDaemonWFEntityAttributeMap.putAll(lWrkItemAttributeTable);

    		      		lDaemonWFEntity.setAttributes(lDaemonWFEntityAttributeMap);
  			}

    		     lCounter+=1;
    	    		}
    		}
    	    	catch(Exception ex)
    	    	{
    			 mLog.fatal("Exception in updateAttrDetailsInDaemonWFEntity : ",ex);
            throw new OWFatalException("OW-99999");
    	    	}

     }

}
