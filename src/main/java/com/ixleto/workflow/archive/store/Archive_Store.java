package com.ixleto.workflow.archive.store;

import com.ixleto.workflow.archive.entity.ArchiveEntity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/********************************************************************************************
 * Store Class for archival module. Methods and SQLs intended for archival are added in this
 * class.
 * 
 *******************************************************************************************/

public class Archive_Store {

	/*****************************************************************************************
	 * Instance object to store the logger instance.
	 *****************************************************************************************/
	private static WFLogger mLog = WFLogger.getInstance(Archive_Store.class.getName());

	/*****************************************************************************************
	 * Stores the WF schema name
	 *****************************************************************************************/
	private String mWFSchema;

	/*****************************************************************************************
	 * Archive_Store Constructor creates the instance and defines the WF schema name configured
	 * in properties file.
	 * 
	 *****************************************************************************************/
	public Archive_Store() {
		// The schema value is put straight in front of each table name, so it has to carry its own
		// trailing separator, for example "WF.", or be empty.
		this.mWFSchema = PropertiesReader.getProperty("WFSchemaName");
	}

	/*****************************************************************************************
	 * This method returns the list of itemtype id and name which is related to the processid
	 * and ARCHIVEMODE set as 'B'. It also queries DB to get the retention date for items of
	 * each product and adds it to the list. Retention date is obtained using retention period
	 * and retention unit.
	 * 
	 * @param pConn
	 *            Connection object to execute queries on DB
	 * @param pProcessId
	 *            Process Id for a process
	 * @return ArrayList List of itemtypes with their retention date
	 * @throws Exception
	 *             if any error occurs
	 *****************************************************************************************/

	public ArrayList getProductList(Connection pConn, int pProcessId) throws Exception {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getProductList, pProcessId: " + pProcessId);
		}
		ArrayList lArryaList = null;
		StringBuffer lSBuffer = null;
		PreparedStatement lPstmt = null;
		ResultSet lResultSet = null;
		ResultSetMetaData lRSMetaData = null;
		ArchiveEntity lArchEntity = null;
		int lUnit = 0;
		try {
			lSBuffer = new StringBuffer();
			lArryaList = new ArrayList();
			// DISTINCT removes the repeated rows that the join with OW_PROCESS_ASSO_ITEM gives
			// when an item type is linked more than once to the same process.
			lSBuffer.append(
					"SELECT DISTINCT OW_ITEMTYPE.ITEMTYPEID, OW_ITEMTYPE.ITEMTYPELABEL, OW_PRODUCT_ENTITY_MASTER.DATARETENTIONPERIOD, OW_PRODUCT_ENTITY_MASTER.DATARETENTIONPERIODUNIT");
			lSBuffer.append(" FROM ").append(this.mWFSchema).append("OW_ITEMTYPE ,").append(this.mWFSchema)
					.append("OW_PRODUCT_ENTITY_MASTER ,").append(this.mWFSchema).append("OW_PROCESS_ASSO_ITEM");
			lSBuffer.append(
					"  WHERE OW_ITEMTYPE.ITEMTYPEID = OW_PRODUCT_ENTITY_MASTER.PRODUCT_ID and OW_ITEMTYPE.ITEMTYPEID = OW_PROCESS_ASSO_ITEM.ITEMTYPEID");
			lSBuffer.append(
					"  AND OW_ITEMTYPE.ARCHIVEMODE =? AND OW_ITEMTYPE.ITEMTYPEID >0 AND OW_PROCESS_ASSO_ITEM.PROCESSID=?");

			lPstmt = pConn.prepareStatement(lSBuffer.toString());
			// Only item types whose ARCHIVEMODE is 'B' are picked up. Ids of zero or below are
			// left out by the query itself.
			lPstmt.setString(1, "B");
			lPstmt.setInt(2, pProcessId);

			if (mLog.isDebugEnabled()) {
				mLog.debug("getProductList, strSql  =" + lSBuffer);
			}
			lResultSet = lPstmt.executeQuery();
			while (lResultSet.next()) {
				lArchEntity = new ArchiveEntity();
				lArchEntity.setItemTypeId(lResultSet.getInt("ITEMTYPEID"));
				lArchEntity.setItemTypeName(lResultSet.getString("ITEMTYPELABEL"));

				// This value is read but not used; the unit passed to getDate is read again from
				// the result set.
				lUnit = lResultSet.getInt("DATARETENTIONPERIODUNIT");

				// One extra query runs for each row, so the retention date is worked out from the
				// database clock at the moment each row is read.
				lArchEntity.setDate(getDate(pConn, lResultSet.getInt("DATARETENTIONPERIOD"),
						lResultSet.getInt("DATARETENTIONPERIODUNIT")));

				lArryaList.add(lArchEntity);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside getProductList of lArryaList  =" + lArryaList);
			}
		} catch (SQLException sql_ex) {
			mLog.fatal("SQL Exception while executing the query: " + lSBuffer);
			mLog.fatal("SQLException in getProductList :", sql_ex);
		} catch (Exception ex) {
			mLog.fatal("Exception in getProductList :", ex);
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPstmt);
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving getProductList");
		}

		return lArryaList;
	}

	/*****************************************************************************************
	 * This method returns the list of details for archive statistics which includes
	 * BusinessDate, StartTime,EndTime, User, WorkItemCount by itemtypes of entities and entity
	 * name.
	 * 
	 * @param pConn
	 *            Connection object to execute queries on DB
	 * @param pFrmDate
	 *            From date to which archive statistics is to be fetched
	 * @param pToDate
	 *            To date to which archive statistics is to be fetched
	 * @param pQueueFlag
	 *            true for Queue Level Archive Statistics and false for ItemType Level
	 *            Archive Statistics
	 * @return ArrayList List of Workitems related to archive statistics
	 * @throws Exception
	 *             if any error occurs
	 *****************************************************************************************/
	public ArrayList getArchiveReportData(Connection pConn, String pFrmDate, String pToDate, boolean pQueueFlag)
			throws Exception, Exception {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getArchiveReportData, pFrmDate: " + pFrmDate + ", pToDate: " + pToDate
					+ ", queueFlag: " + pQueueFlag);
		}
		ArrayList lArryaList = null;
		StringBuffer lSBuffer = null;
		PreparedStatement lPstmt = null;
		ResultSet lResultSet = null;
		lArryaList = new ArrayList();
		lSBuffer = new StringBuffer();

		try {
			// The two branches return differently filled entities: queue and task names are set
			// only when pQueueFlag is true.
			if (!pQueueFlag) {
				lSBuffer.append(
						"SELECT TRIM(ARCHVAL_BUSINESS) BUSINESS_DATE,ARCHIVAL_START_DATE, ARCHIVAL_END_DATE,USER_ID, ITEMTYPELABEL, TXN_COUNT");
				lSBuffer.append(" FROM ").append(this.mWFSchema).append("OW_ARCHIVAL_MASTER, ").append(this.mWFSchema)
						.append("OW_ITEMTYPE WHERE");
				lSBuffer.append(" OW_ARCHIVAL_MASTER.ITEMTYPE_ID= OW_ITEMTYPE.ITEMTYPEID AND");
				// The dates are compared as strings, so pFrmDate and pToDate must use the same
				// stored format as ARCHVAL_BUSINESS for the range to hold.
				lSBuffer.append(" ARCHVAL_BUSINESS >= ?");
				lSBuffer.append(" AND ARCHVAL_BUSINESS <= ?");
				lPstmt = pConn.prepareStatement(lSBuffer.toString());
				if (mLog.isDebugEnabled()) {
					mLog.debug("Inside getArchiveReportData of strSql  =" + lSBuffer);
				}
				lPstmt.setString(1, pFrmDate);
				lPstmt.setString(2, pToDate);
				lResultSet = lPstmt.executeQuery();
				while (lResultSet.next()) {
					ArchiveEntity lArchiveEntity = new ArchiveEntity();
					lArchiveEntity.setArchiveDate(lResultSet.getString("BUSINESS_DATE"));
					lArchiveEntity.setItemTypeName(lResultSet.getString("ITEMTYPELABEL"));
					lArchiveEntity.setStartTime(lResultSet.getString("ARCHIVAL_START_DATE"));
					lArchiveEntity.setEndTime(lResultSet.getString("ARCHIVAL_END_DATE"));
					lArchiveEntity.setUser(lResultSet.getString("USER_ID"));
					lArchiveEntity.setCount(lResultSet.getInt("TXN_COUNT"));
					lArryaList.add(lArchiveEntity);
				}
			} else {
				lSBuffer.append(
						"SELECT TRIM(ARCHVAL_BUSINESS) BUSINESS_DATE, ARCHIVAL_START_DATE, ARCHIVAL_END_DATE, USER_ID,");
				lSBuffer.append(
						" OW_ITEMTYPE.ITEMTYPELABEL, OW_ARCHIVAL_STATS.TXN_COUNT, QUEUELABEL, OW_TASK.TASKLABEL");
				lSBuffer.append(" FROM " + mWFSchema + "OW_ARCHIVAL_MASTER," + mWFSchema + "OW_ARCHIVAL_STATS, "
						+ mWFSchema + "OW_ITEMTYPE," + mWFSchema + "OW_QUEUE," + mWFSchema + "OW_TASK");
				lSBuffer.append(" WHERE OW_ARCHIVAL_MASTER.ITEMTYPE_ID= OW_ITEMTYPE.ITEMTYPEID");
				lSBuffer.append(" AND  OW_ARCHIVAL_MASTER.ARCHIVAL_ID= OW_ARCHIVAL_STATS.ARCHIVAL_ID");
				// Each archival row is joined to every queue of its item type, so TXN_COUNT
				// repeats once for each queue and task.
				lSBuffer.append(" AND OW_QUEUE.ITEMTYPEID = OW_ITEMTYPE.ITEMTYPEID");
				lSBuffer.append(" AND OW_TASK.TASKID = OW_QUEUE.TASKID");
				lSBuffer.append(" AND ARCHVAL_BUSINESS >= ?");
				lSBuffer.append(" AND ARCHVAL_BUSINESS <=?");
				lPstmt = pConn.prepareStatement(lSBuffer.toString());
				lPstmt.setString(1, pFrmDate);
				lPstmt.setString(2, pToDate);
				if (mLog.isDebugEnabled()) {
					mLog.debug("Inside getArchiveReportData of strSql  =" + lSBuffer);
				}
				lResultSet = lPstmt.executeQuery();
				while (lResultSet.next()) {
					ArchiveEntity lArchiveEntity = new ArchiveEntity();
					lArchiveEntity.setArchiveDate(lResultSet.getString("BUSINESS_DATE"));
					lArchiveEntity.setStartTime(lResultSet.getString("ARCHIVAL_START_DATE"));
					lArchiveEntity.setEndTime(lResultSet.getString("ARCHIVAL_END_DATE"));
					lArchiveEntity.setUser(lResultSet.getString("USER_ID"));
					lArchiveEntity.setItemTypeName(lResultSet.getString("ITEMTYPELABEL"));
					lArchiveEntity.setCount(lResultSet.getInt("TXN_COUNT"));
					lArchiveEntity.setQueueName(lResultSet.getString("QUEUELABEL"));
					lArchiveEntity.setTaskName(lResultSet.getString("TASKLABEL"));
					lArryaList.add(lArchiveEntity);
				}
			}
		} catch (SQLException sql_ex) {
			mLog.fatal("SQLException Error in getProductList :", sql_ex);
		} catch (Exception ex) {
			mLog.fatal("SQLException Error in getProductList :", ex);
		} finally {
			try {
				if (lPstmt != null) {
					lPstmt.close();
				}
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally block:", e);
			}
		}
		return lArryaList;
	}

	/*****************************************************************************************
	 * This method returns the list of Work items which are to be archived and increments
	 * their archive process count.
	 * 
	 * @param pConn
	 *            Connection object to execute queries on DB
	 * @param pProcessId
	 *            Process Id for a process
	 * @param pItemTypeId
	 *            Itemtype id of Archive entities whose workitems is to be fetched.
	 * @param pQueueId
	 *            contains string of comma separated queueid's from ItemType to filter
	 *            workitems.
	 * @param pDate
	 *            Retention date; only workitems whose queue date is on or before it are
	 *            selected
	 * @param pBatchSize
	 *            Maximum number of workitems returned
	 * @param pMaxArchPrCount
	 *            Maximum number of retry for archival
	 * @return ArrayList list of Workitems for archival
	 * @throws Exception
	 *             if any error occurs
	 *****************************************************************************************/

	public ArrayList getWorkitemsToArchive(Connection pConn, int pProcessId, int pItemTypeId, String pQueueId,
			String pDate, int pBatchSize, int pMaxArchPrCount) throws Exception {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getWorkItemList of Store");
		}
		ArrayList lArryaList = null;
		StringBuffer lSelQuery = new StringBuffer();
		StringBuffer lUpdtQuery = new StringBuffer();
		PreparedStatement lStmt = null;
		ResultSet lResultSet = null;
		lArryaList = new ArrayList();
		int lResult = 0;
		ArchiveEntity lArchEntity = null;
		BigDecimal lLastWkItem = null;
		try {
			// Each comma-separated token becomes a bound placeholder, so "3,7" gives IN(?,?) with
			// the date bound at index 3. An empty token makes setQueueIds throw.
			String[] lQueueIds = pQueueId.split(",");
			StringBuffer lQueuePlaceholders = new StringBuffer();
			for (int i = 0; i < lQueueIds.length; i++) {
				if (i > 0) {
					lQueuePlaceholders.append(",");
				}
				lQueuePlaceholders.append("?");
			}
			lSelQuery.append("SELECT WORKITEMID, TASKID, QUEUEID, OI.ITEMTYPEID, OI.APPLICATIONID, OWI.USERID, OWI.SOURCECODE FROM "
					+ mWFSchema + "OW_WORKITEM_INSTANCE OWI, OW_ITEMTYPE OI");
			lSelQuery.append(" WHERE QUEUEID IN(").append(lQueuePlaceholders);
			lSelQuery.append(") AND QUEUEDATE <=?");
			lSelQuery.append(" AND OI.ITEMTYPEID = ").append(pItemTypeId);
			lSelQuery.append(" AND PROCESSID = ").append(pProcessId);
			// The bound is inclusive, so an item is picked up for one more run than
			// pMaxArchPrCount says.
			lSelQuery.append(" AND ARCHIVEPROCESS_COUNT <= ").append(pMaxArchPrCount);
			lSelQuery.append(" AND OWI.ITEMTYPEID = OI.ITEMTYPEID ORDER BY WORKITEMID ");
			lStmt = pConn.prepareStatement(lSelQuery.toString());
			setQueueIds(lStmt, lQueueIds);
			lStmt.setString(lQueueIds.length + 1, pDate);
			// setMaxRows limits the select to the batch size; the update below is limited to the
			// same rows through the last selected WORKITEMID.
			lStmt.setMaxRows(pBatchSize);
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside getWorkItemList of selQuery  =" + lSelQuery);
			}
			lResultSet = lStmt.executeQuery();
			while (lResultSet.next()) {
				lArchEntity = new ArchiveEntity();
				lLastWkItem = lResultSet.getBigDecimal("WORKITEMID");
				lArchEntity.setWkItem(lLastWkItem);
				lArchEntity.setTaskId(lResultSet.getInt("TASKID"));
				lArchEntity.setQueueId(lResultSet.getInt("QUEUEID"));
				lArchEntity.setItemTypeId(lResultSet.getInt("ITEMTYPEID"));
				lArchEntity.setUser(lResultSet.getString("USERID"));
				lArchEntity.setAppId(lResultSet.getInt("APPLICATIONID"));
				lArchEntity.setSourceCode(lResultSet.getString("SOURCECODE"));
				lArryaList.add(lArchEntity);
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside getWorkItemList of lArrayList  =" + lArryaList);
			}

			// The update touches only the workitems of this batch: the same filter as the select,
			// up to the last selected WORKITEMID.
			lUpdtQuery.append("UPDATE " + mWFSchema + "OW_WORKITEM_INSTANCE");
			lUpdtQuery.append(" SET ARCHIVEPROCESS_COUNT = ARCHIVEPROCESS_COUNT + 1");
			lUpdtQuery.append(" WHERE QUEUEID IN(").append(lQueuePlaceholders);
			lUpdtQuery.append(") AND QUEUEDATE <=?");
			lUpdtQuery.append(" AND ITEMTYPEID = ").append(pItemTypeId);
			lUpdtQuery.append(" AND PROCESSID = ").append(pProcessId);
			lUpdtQuery.append(" AND ARCHIVEPROCESS_COUNT <= ?");
			lUpdtQuery.append(" AND WORKITEMID <= ?");

			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside getWorkItemList: Before Updating workitems ");
			}

			// release the select statement before reusing the variable
			lStmt.close();
			lStmt = pConn.prepareStatement(lUpdtQuery.toString());
			setQueueIds(lStmt, lQueueIds);
			// The parameter order has to follow the select: queue ids first, then the date.
			lStmt.setString(lQueueIds.length + 1, pDate);
			lStmt.setInt(lQueueIds.length + 2, pMaxArchPrCount);
			lStmt.setBigDecimal(lQueueIds.length + 3, lLastWkItem);
			lResult = lStmt.executeUpdate();
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside getWorkItemList: After Updating workitems : lResult =" + lResult);
			}

		}

		catch (SQLException sql_ex) {
			mLog.fatal("SQLException Error in getProductList :", sql_ex);
		} catch (Exception ex) {
			mLog.fatal("Exception Error in getProductList :", ex);
		} finally {
			try {
				if (lStmt != null) {
					lStmt.close();
				}
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {

			}
		}
		return lArryaList;
	}

	/*****************************************************************************************
	 * Binds the given queue ids to the first parameters of the statement.
	 *****************************************************************************************/
	private static void setQueueIds(PreparedStatement pStmt, String[] pQueueIds) throws SQLException {
		for (int i = 0; i < pQueueIds.length; i++) {
			// Tokens are trimmed, so "3, 7" works, but anything that is not a number throws
			// NumberFormatException.
			pStmt.setLong(i + 1, Long.parseLong(pQueueIds[i].trim()));
		}
	}

	/*****************************************************************************************
	 * This method returns the retention date based on the retention period and retention
	 * unit.
	 * 
	 * @param pConn
	 *            Connection object to execute queries on DB
	 * @param pRetentionPeriod
	 *            Retention Period in number of units
	 * @param pRetentionUnit
	 *            Retention Unit: 0 for days, 1 for months, 2 for months plus one
	 * @return String retention date as DD/MM/YYYY, or empty string if none is found
	 *****************************************************************************************/
	private String getDate(Connection pConn, int pRetentionPeriod, int pRetentionUnit) {
		Statement lStmt = null;
		ResultSet lResultSet = null;
		StringBuffer lSBuffer = new StringBuffer();
		String lDate = "";
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getDate, drp : " + pRetentionPeriod + " , dru : " + pRetentionUnit);
		}
		// The period is placed into the SQL as an integer. Any unit other than 0, 1 or 2 leaves
		// the query empty, the execute fails, and an empty string is returned.
		if (pRetentionUnit == 0) {
			lSBuffer.append("SELECT TO_CHAR(SYSDATE - ").append(pRetentionPeriod).append(" ,'DD/MM/YYYY') FROM DUAL");
		} else if (pRetentionUnit == 1) {
			// With unit 1 the date moves to the end of the month: period 2 run in mid-May gives
			// the last day of March.
			lSBuffer.append("SELECT TO_CHAR(last_day(add_months(SYSDATE ,-").append(pRetentionPeriod)
					.append(" )),'DD/MM/YYYY') FROM DUAL");
		} else if (pRetentionUnit == 2) {
			// Unit 2 goes back one month more than unit 1, so period 2 run in May gives the last
			// day of February.
			lSBuffer.append("SELECT TO_CHAR(last_day(add_months(SYSDATE ,-").append((pRetentionPeriod + 1))
					.append(" )),'DD/MM/YYYY') FROM DUAL");
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("sql = " + lSBuffer);
		}

		try {
			lStmt = pConn.createStatement();
			lResultSet = lStmt.executeQuery(lSBuffer.toString());
			// The date comes back as DD/MM/YYYY text, and an empty string is returned if no row
			// comes back or an error occurs.
			if (lResultSet.next()) {
				lDate = lResultSet.getString(1);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside lDate =" + lDate);
			}
		} catch (Exception excp) {
			mLog.fatal("Exception while executing the query: " + lSBuffer);
			mLog.fatal("Exception in getDate:", excp);
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lStmt);
		}

		return lDate;
	}

}
