package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.ICacheable;
import com.ixleto.workflow.entity.DataObject;
import com.ixleto.workflow.entity.Process_Entity;
import com.ixleto.workflow.entity.WFMultiLang_Entity;
import com.ixleto.workflow.tools.SqlUtils;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class Process_Store extends Base_Store implements IStore {

	private static WFLogger mLog = WFLogger.getInstance(Process_Store.class.getName());
	/**
	 * 
	 * This method retrieves BlobId
	 * 
	 * @param pProcessId
	 *            process id
	 * @param pState
	 *            process state
	 * @return integer BlobId corresponding to the processId
	 * @throws OWFatalException
	 *  
	 */

	public final int getActiveBlobId(final int pProcessId,final int pState) throws OWFatalException {
		StringBuffer lStringBuffer = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int iBlobId = 0;
		try {
			lStringBuffer = new StringBuffer();
			lStringBuffer.append("SELECT blobid from ").append(mWFSchema).append("OW_PROCESS where PROCESSID =? and STATE = ?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query= " + lStringBuffer.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lStringBuffer.toString());						
			lPreparedStatement.setInt(1,pProcessId);
			lPreparedStatement.setInt(2,pState);
			lResultSet = lPreparedStatement.executeQuery();
			if (mLog.isDebugEnabled()) {
				mLog.debug("Processid = " + pProcessId);
			}
			// Only the first matching row is read. If no process has this id and state, 0 is
			// returned rather than an exception, so callers cannot tell "no row" from a stored
			// blob id of 0.
			if (lResultSet.next()) {
				iBlobId = lResultSet.getInt(1);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("The BlobId is  : " + iBlobId);
			}
            
		}
		catch (SQLException se) {
			mLog.fatal("SQLException Error in getActiveBlobId :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e) {
			mLog.fatal("Error in getActiveBlobId :", e);
			throw new OWFatalException("OW-99999");
		}
		finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			}
			catch (Exception e) {
				mLog.fatal("getActiveBlobId ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			}
			catch (Exception e) {
				mLog.fatal("getActiveBlobId  ERROR while closing the Statement ", e);
			}
		}
		return iBlobId;
	}

	

	/**
	 * 
	 * This method retrieves Vector consisting of AllQueues corresponding to
	 * Itemtypeid,taskid,processid
	 * 
	 * @param pProcessId
	 * @param pItemtypeId
	 * @param pTaskId
	 * @return QueueDetail Vector of rows consisting of TaskLabel,
	 *              ItemTypeLabel, QueueLabel, TaskId, ItemtypeId, QueueId,
	 *              TaskId, ProcessLabel
	 * @throws OWFatalException
	 */

	public final Vector getAllQueues(final int pProcessId,final int pItemtypeId,final int pTaskId) throws OWFatalException {
		PreparedStatement preStmt = null;
		ResultSet rs = null;
		String strSql = null;
		String strOrderBy = "";
		Vector QueueDetail = new Vector();
		Object row[] = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering getAllQueues pProcessId:" + pProcessId + "pItemtypeId:" + pItemtypeId + "pTaskId:" + pTaskId);
			}
			strSql = "SELECT distinct(p.processlabel),t.tasklabel,i.itemtypelabel,q.queuelabel,q.taskid,q.itemtypeid,q.queueid,t.taskid,i.itemtypeid,p.processid FROM "
				+ mWFSchema + "OW_QUEUE q," + mWFSchema + "OW_ITEMTYPE i," + mWFSchema + "OW_PROCESS p,"
				+ mWFSchema + "OW_TASK t WHERE q.processid=p.processid AND q.itemtypeid=i.itemtypeid AND q.taskid=t.taskid AND p.processid=? AND q.queue_type in (1,2) AND q.active=1";

			if (mLog.isDebugEnabled()) {
				mLog.debug(strSql);
			}

			// Each filter combination adds its own predicates and ordering. When both ids are
			// given, no ORDER BY is added. A value of 0 means "no filter" for either id.
			if (pItemtypeId != 0 && pTaskId != 0) {
				strSql += " AND i.itemtypeid=? AND t.taskid=?";
				strOrderBy = "";
			}
			else if (pItemtypeId != 0) {
				strSql += " AND i.itemtypeid=?";
				strOrderBy = " order by q.taskid";
			}
			else if (pTaskId != 0) {
				strSql += " AND t.taskid=?";
				strOrderBy = " order by i.itemtypeid";
			}
			else {
				if (pItemtypeId == 0 && pTaskId == 0) {
					strOrderBy = " order by i.itemtypeid,t.taskid";
				}
			}

			strSql += strOrderBy;
			preStmt = mConn.prepareStatement(strSql);

			// Parameter 1 is always the process id. The remaining indexes follow the order the
			// filters were appended above: with one filter it goes to index 2, and with both
			// filters the block below rebinds index 2 to the item type and index 3 to the task.
			// This replaces whatever the two single-filter lines put at index 2.
			preStmt.setInt(1,pProcessId);
			if (pItemtypeId != 0) preStmt.setInt(2,pItemtypeId);
			if (pTaskId != 0) preStmt.setInt(2,pTaskId);
			if (pItemtypeId != 0 && pTaskId != 0) {
				preStmt.setInt(2,pItemtypeId);
				preStmt.setInt(3,pTaskId);
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug(strSql);
			}

			rs = preStmt.executeQuery();
			while (rs.next()) {
				// Row layout: 0 task label, 1 item type label, 2 queue label, 3 queue task id, 4
				// queue item type id, 5 queue id, 6 task id, 7 process label. The process label is
				// column 1 of the query but goes last in the row, so callers depend on this index
				// mapping, not on the SELECT order.
				row = new Object[8];
				row[0] = rs.getObject(2); 
				row[1] = rs.getObject(3); 
				row[2] = rs.getObject(4); 
				row[3] = new Integer(rs.getInt(5));
				row[4] = new Integer(rs.getInt(6));
				row[5] = new Integer(rs.getInt(7));
				row[6] = new Integer(rs.getInt(8));
				row[7] = rs.getObject(1); 
				QueueDetail.add(row);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Exiting getAllQueues :" + QueueDetail.size());
			}
		}
		catch (SQLException se) {
			mLog.fatal("SQLException Error in getAllQueues :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e) {
			mLog.fatal("Error in getAllQueues :", e);
			throw new OWFatalException("OW-99999");
		}
		finally {
			try {
				if (rs != null) {
					rs.close();
				}
			}
			catch (Exception e) {
				mLog.fatal("getAllQueues ERROR while closing the ResultSet", e);
			}
			try {
				if (preStmt != null) {
					preStmt.close();
				}
			}
			catch (Exception e) {
				mLog.fatal("getAllQueues ERROR while closing the Sattement ", e);
			}
		}
		return QueueDetail;
	}

	/**
	 * 
	 * This method retrieves getAllDocTypes corresponding to the Criteria
	 * specified.
	 * 
	 * @param pDocCriteria
	 *            "All" for every DocType, otherwise a LIKE pattern on the description
	 * @return DocTypes (CATEGORYID,CATEGORYDESC), DocType description
	 * @throws OWFatalException
	 * 
	 */

	public final Vector getAllDocTypes(final String pDocCriteria) throws OWFatalException {
		PreparedStatement preStmt = null;
		ResultSet rs = null;
		String strSql = null;
		String strOrderBy = "";
		Vector DocTypes = new Vector();
		Object row[] = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering getAllDocTypes");
			}
			// The comparison with "All" is exact and case sensitive. Any other value, including
			// "all", is bound as a LIKE pattern, so the caller must supply any wildcards. A null
			// criteria fails here and surfaces as OW-99999.
			if (pDocCriteria.equals("All")) {
				strSql = "SELECT CATEGORYID,CATEGORYDESC FROM " + mWFSchema + "TB_CATEGORY";
			}
			else {
				strSql = "SELECT CATEGORYID,CATEGORYDESC FROM " + mWFSchema + "TB_CATEGORY WHERE CATEGORYDESC LIKE ?";
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug(strSql);
			}

			preStmt = mConn.prepareStatement(strSql);

			// This must repeat the same test used to build the SQL, because only the LIKE variant
			// has a placeholder to bind.
			if (!pDocCriteria.equals("All")) {
				preStmt.setString(1,pDocCriteria);
			}

			rs = preStmt.executeQuery();
			while (rs.next()) {
				row = new Object[2];
				row[0] = new Integer(rs.getInt(1)); 
				row[1] = rs.getObject(2); 
				DocTypes.add(row);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Exiting DocTypes :" + DocTypes.size());
			}
		}
		catch (SQLException se) {
			mLog.fatal("SQLException Error in getAllDocTypes :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e) {
			mLog.fatal("Error in getAllDocTypes :", e);
			throw new OWFatalException("OW-99999");
		}
		finally {
			try {
				if (rs != null) {
					rs.close();
				}
			}
			catch (Exception e) {
				mLog.fatal("getAllDocTypes ERROR while closing the ResultSet", e);
			}
			try {
				if (preStmt != null) {
					preStmt.close();
				}
			}
			catch (Exception e) {
				mLog.fatal("getAllDocTypes ERROR while closing the Sattement ", e);
			}
		}
		return DocTypes;
	}

	/**
	 * <p>
	 * This method retrieves all Processes.
	 * </p>
	 * 
	 * @param pLangCode
	 *            Language in which Multi Lingual labels are to be retrieved.
	 * 
	 * @return ArrayList consisting of DataObject , each DataObject having
	 *         ProcessId as key and ProcessLabel as value.
	 * 
	 * @throws OWFatalException
	 */
	public final ArrayList getProcesses(final String pLangCode) throws OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering getProcesses pLangCode = " + pLangCode);
		}
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		CacheTableAccessor lCAProcess = new CacheTableAccessor();
		DataObject lDataObj = null;
		int lProcId = 0;
		String lMultiLingLabel = null;
		String lColName = null;
		ArrayList lProcList = null;
		WFMultiLang_Store lWFMultiLang_Store = new WFMultiLang_Store();
		WFMultiLang_Entity lWFMultiLang_Entity = null;
		try {
			lProcList = new ArrayList();
			// If the "ow_process" cache map exists it is used exclusively and the database is not
			// queried. The list order then follows HashMap iteration, unlike the SQL branch, which
			// is ordered by process id.
			HashMap lProcMap = lCAProcess.getMapFromCache("ow_process");
			if (lProcMap != null) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Cache available");
				}
				Iterator lKeys = lProcMap.keySet().iterator();
				Object lKey = null;
				Process_Entity lProcEntity = null;
				ICacheable lCachedObject = null;
				int iCnt=0;

				while (lKeys.hasNext()) {
					lMultiLingLabel = null;
					lDataObj = new DataObject();
					lKey = lKeys.next();
					lCachedObject = (ICacheable)lProcMap.get(lKey);
					lProcEntity = (Process_Entity) lCachedObject.getObject();
					if (mLog.isDebugEnabled()) {
					
						mLog.debug("Process_Entity -> " + lProcEntity);

					}
					// Cached entries whose entity is null are skipped, so the list can be shorter
					// than the cache map.
					if (lProcEntity != null) {
						lProcId = lProcEntity.getProcessId();
						lWFMultiLang_Entity = new WFMultiLang_Entity();
						lWFMultiLang_Entity.setElementId(lProcId);
						lWFMultiLang_Entity.setEntityName("PROCESS");
						lWFMultiLang_Entity.setEntityProperty("PROCESSLABEL");
						// A separate label lookup is made for each cached process. When no label
						// exists for pLangCode, the process's own label is used instead, which is
						// the same fallback the SQL branch gets from NVL.
						lMultiLingLabel = lWFMultiLang_Store.getMultilingualValue(lWFMultiLang_Entity, pLangCode);
						if (lMultiLingLabel == null) {
							lMultiLingLabel = lProcEntity.getProcessLabel();
						}
						// The key is the process id as a decimal string, for example 12 becomes
						// "12".
						lDataObj.setKey(new Integer(lProcId).toString());
						lDataObj.setValue(lMultiLingLabel);

						lProcList.add(lDataObj);
					}
				}
			}
			else {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Cache not available");
				}
				StringBuffer lSqlQuery = new StringBuffer();
				// The outer join, L.ELEMENT_ID(+), keeps processes that have no label in the
				// requested language. NVL then falls back to the base label. Only processes with a
				// positive id and STATE 0 are returned.
				lSqlQuery.append("SELECT P.PROCESSID , NVL(L.LABELVALUE , P.PROCESSLABEL) PROCESSLABEL FROM ");
				lSqlQuery.append(mWFSchema).append("OW_PROCESS P ,");
				lSqlQuery.append("(SELECT  A.ELEMENT_ID , A.VALUE LABELVALUE FROM ").append(mWFSchema).append("TB_MULTILANG_MASTER A ");
				lSqlQuery.append("WHERE A.LANG_CODE=? AND A.ENTITY_NAME = 'PROCESS' AND A.ENTITY_PROPERTY='PROCESSLABEL')L ");
				lSqlQuery.append("WHERE P.PROCESSID = L.ELEMENT_ID(+)  AND  P.PROCESSID>0 AND STATE=0 ORDER BY  P.PROCESSID");
				if (mLog.isDebugEnabled()) {
					mLog.debug("lSqlQuery = " + lSqlQuery.toString());
				}
				// This branch takes its connection from getConnection(), while the other methods
				// use mConn directly.
				lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setString(1,pLangCode);

				lResultSet = lPreparedStatement.executeQuery();

				while (lResultSet.next()) {
					lProcId = lResultSet.getInt(1);
					lMultiLingLabel = lResultSet.getString(2);
					lDataObj = new DataObject();
					lDataObj.setKey(new Integer(lProcId).toString());
					lDataObj.setValue(lMultiLingLabel);
					lProcList.add(lDataObj);
				}
			}
		}
		catch (SQLException se) {
			mLog.fatal("SQLException Error in getProcesses :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e) {
			mLog.fatal("Error in getProcesses :", e);
			throw new OWFatalException("OW-99999");
		}
		finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			}
			catch (Exception e) {
				mLog.fatal("getProcesses ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			}
			catch (Exception e) {
				mLog.fatal("getProcesses  ERROR while closing the Statement ", e);
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving getProcesses lProcList = " + lProcList);
		}
		return lProcList;
	}

	/**
	 * This method retrieves Vector consisting of the active processes associated
	 * with the given item types, ordered by the entry-process flag
	 * 
	 * @param pProductIds ItemtypeIds
	 * @return rows of ProcessId and ProcessLabel of the processes associated with the ItemtypeIds
	 * @throws OWFatalException
	 */


	public final Vector getAllProcessForProduct(final String pProductIds) throws OWFatalException {
		PreparedStatement pStatement = null;
		ResultSet rs = null;
		String strSql = null;
		Vector ProcessDetail = new Vector();
		Object row[] = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering getAllProcessForProduct , pProductIds: " + pProductIds);
			}
			// One placeholder is generated for each id in pProductIds, and the same string is then
			// bound below. Both calls must receive the same value so that the placeholder count
			// matches the bound values.
			strSql = "SELECT  C.PROCESSID , C.PROCESSLABEL FROM OW_PROCESS_ASSO_ITEM A, OW_PROCESS C WHERE A.PROCESSID=C.PROCESSID AND C.STATE=0 AND a.ITEMTYPEID in(" + SqlUtils.generatePlaceholdersForIn(pProductIds) + ") ORDER BY A.ENTRYPROCESSFLAG ";

			if (mLog.isDebugEnabled()) {
				mLog.debug(strSql);
			}

			pStatement = mConn.prepareStatement(strSql);
			int i = 1;
			// Binding starts at index 1 because the IN list holds the only parameters in the
			// query.
			i = SqlUtils.setValues(pStatement, pProductIds, i);

			rs = pStatement.executeQuery();
			while (rs.next()) {
				// The id and label are stored exactly as returned by getObject, so their Java
				// types depend on the JDBC driver.
				row = new Object[2];
				row[0] = rs.getObject(1);
				row[1] = rs.getObject(2);
				ProcessDetail.add(row);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Exiting " + ProcessDetail.size());
			}
		}
		catch (SQLException se) {
			mLog.fatal("SQLException Error in getAllProcessForProduct :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e) {
			mLog.fatal("Error in getAllProcessForProduct :", e);
			throw new OWFatalException("OW-99999");
		}
		finally {
			try {
				if (rs != null) {
					rs.close();
				}
			}
			catch (Exception e) {
				mLog.fatal("getAllProcessForProduct ERROR while closing the ResultSet", e);
			}
			try {
				if (pStatement != null) {
					pStatement.close();
				}
			}
			catch (Exception e) {
				mLog.fatal("getAllProcessForProduct ERROR while closing the Sattement ", e);
			}
		}
		return ProcessDetail;
	}

}
