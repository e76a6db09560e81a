/*
 * Reads and writes form definitions for the workflow engine, each identified by task, process and
 * item type. One group of methods works on the store's own connection mConn against the live
 * OW_FORMS table and the in-memory "OWFORMS" cache. buildFormsCache fills that cache, and
 * getLockItem reads it first and falls back to SQL on a miss. The other group takes a Connection
 * argument and moves a change through three tables: it is written to OW_FORMS_WORK under a new
 * request id, copied to OW_FORMS_HISTORY for audit, and applied to OW_FORMS by insertRecord,
 * updateRecord or deleteRecord. The request id stored on the entity by insertIntoRequestTable is
 * what every later step uses to find the work row. Failures are logged and rethrown as
 * OWFatalException carrying an error code, while several lookups report a missing row as
 * OWException.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.Form_Entity;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.primaryKey.TaskProcessItem_PrimaryKey;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The entity-based hooks cast their IEntity argument to Form_Entity outside their try blocks, so
 * passing another entity type fails with a ClassCastException that is not wrapped into an error
 * code.
 */
public class Form_Store extends Base_Store implements IStore {

	/**
	 * One logger is shared by all instances; most debug text is built only inside isDebugEnabled
	 * checks, so the string concatenation is skipped when debug logging is off.
	 */
	private static WFLogger mLog = WFLogger.getInstance(Form_Store.class.getName());

	/**
	 * <P>Method to fetch the LockItem attribute of a form, first from the cache and otherwise from the forms table. It has following parametres.</P>
	 * <UL type=disc>
	 * 		<LI><TT>pTaskId</TT> - The first parameter for this method is integer representing taskid;
	 * 		<LI><TT>pItemTypeId</TT> - The second parameter for this method is integer representing itemtypeid;
	 * 		<LI><TT>pProcessId</TT> - The third parameter for this method is integer representing processid;
	 * </UL>
	 * 
	 * @param pTaskId Integer
	 * @param pItemTypeId Integer
	 * @param pProcessId Integer
	 * @return int - returns the lockitem value
	 */

	public final int getLockItem(int pTaskId, int pItemTypeId,int pProcessId) throws OWException, OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		// Stays 0 unless a cached entity or a database row supplies a value, because a missing row
		// throws instead of returning this default.
		int lLockItem = 0;
		CacheTableAccessor cacheTableAccessor = null;
		TaskProcessItem_PrimaryKey taskProcessItem_PrimaryKey =null;
		Form_Entity form_Entity = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("getLockItem TaskId = " + pTaskId);
				mLog.debug("getLockItem ItemTypeId = " + pItemTypeId);
			}
			cacheTableAccessor = new CacheTableAccessor();
			// The key is built in the order task, process, item type, the same order
			// buildFormsCache uses when storing rows under "OWFORMS"; a different order or cache
			// name would make every lookup miss and always take the SQL path.
			taskProcessItem_PrimaryKey = new TaskProcessItem_PrimaryKey (pTaskId, pProcessId, pItemTypeId) ;
			form_Entity = (Form_Entity)cacheTableAccessor.getRowFromCache(taskProcessItem_PrimaryKey,"OWFORMS");
			// On a cache hit the lock value is returned without querying OW_FORMS, so this method
			// does not see table changes made after the cache entry was stored.
			if(null !=form_Entity){
				if (mLog.isDebugEnabled()) {
					mLog.debug("WorkItem Lock pattern value = " + form_Entity.getLockitem() 
							+ ", Itemtype = " + pItemTypeId + ", taskid = " + pTaskId);
				}
				lLockItem = form_Entity.getLockitem();
			}
			else{
				// On a miss the query filters by task and item type only, and pProcessId plays no
				// part, so if several processes share the pair, the first row the database returns
				// decides the value.
				StringBuffer lSqlQuery =new StringBuffer();
				lSqlQuery.append("SELECT LOCKITEM FROM "+mWFSchema+"OW_FORMS ");
				lSqlQuery.append("WHERE TASKID = ? AND ITEMTYPEID= ? " );
				if (mLog.isDebugEnabled()) {
					mLog.debug("SQL Query getLockItem : " + lSqlQuery.toString());
				}
				lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setInt(1, pTaskId);
				lPreparedStatement.setInt(2, pItemTypeId);
				lResultSet = lPreparedStatement.executeQuery();
				// Only the first row is read; with no row the method raises OWException with error
				// OW-0001 rather than returning 0.
				if (lResultSet.next()) {
					lLockItem = lResultSet.getInt(1);
				}
				else{
					OWException e = new OWException("Validation failure");
					e.addError("OW-0001");
					throw e;
				}
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("getLockItem : lLockItem = " + lLockItem);
			}
		}
		catch (OWException e) {
			throw e;
		}
		catch (SQLException se) {
			mLog.fatal("SQLException Error in getLockItem :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e) {
			mLog.fatal("Error in getLockItem :", e);
			throw new OWFatalException("OW-99999");
		}
		finally{
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			lResultSet = null;
			lPreparedStatement = null;
		}
		return lLockItem;
	}

	/**
	 * <P>Method to check whether a record already exists in the forms table.Method accepts two paramteres, first one being an integer representing taskid, 
	 * second one being an integer representing itemtypeid.</P>
	 * @param pTaskid Integer
	 * @param pItemtypeid Integer
	 * @return boolean 
	 */
	public final boolean isFormExists(int pTaskid, int pItemtypeid) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			// SELECT * serves only as an existence probe: no column is read, and the first row
			// alone decides the answer.
			lSqlQuery.append("SELECT * FROM " + mWFSchema + "OW_FORMS WHERE TASKID = ? AND ITEMTYPEID = ?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("isFormExists : sql query : " + lSqlQuery);
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pTaskid);
			lPreparedStatement.setInt(2, pItemtypeid);
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				isExist = true;
			}
		}
		catch (SQLException se) {
			mLog.fatal("SQLException Error in isFormExists :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e) {
			mLog.fatal("Error in isFormExists :", e);
			throw new OWFatalException("OW-99999");
		}
		finally{
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			lResultSet = null;
			lPreparedStatement = null;
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("isFormExists : isExist : " + isExist);
		}
		return isExist;

	}

	/**
	 * <P>This method checks whether a record exsits for  processid ,taskid ,itemtypeid, in forms table corresponding
	 * to processid passed. if record exsits then returns true or else returns false.
	 * </P>
	 * <UL type=disc>
	 * 		<LI><TT>processid</TT> - int input processid for which data needs to be fetched from forms table.
	 *      <LI><TT>taskid</TT> - int input taskid for which data needs to be fetched from forms table.
	 * 		<LI><TT>itemtypeid</TT> - int input itemtypeid for which data needs to be fetched from forms table.
	 * </UL>
	 * @param processId,taskid,itemtypeid int, int, int process id and task id for which data needs to be fetched from forms table.
	 * @return boolean Returns true if record is present in forms table
	 */
	public final boolean isFormStoreExists(int pProcessId, int pTaskId, int pItemTypeId) throws OWFatalException {
		PreparedStatement lPreStatement = null;
		ResultSet lResultSet = null;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering isFormStoreExists");
		}

		try {
			// Unlike isFormExists, this probe also matches PROCESSID, so a form registered for the
			// same task and item type under another process does not count.
			lPreStatement = mConn.prepareStatement("SELECT '1' FROM " + mWFSchema + " OW_FORMS WHERE TASKID=? AND ITEMTYPEID=? AND PROCESSID =?");

			lPreStatement.setInt(1, pTaskId);
			lPreStatement.setInt(2, pItemTypeId);
			lPreStatement.setInt(3, pProcessId);

			lResultSet = lPreStatement.executeQuery();
			// Returning from inside try still runs the finally block, so the result set and
			// statement are closed before the boolean reaches the caller.
			if (lResultSet.next()) {
				return true;
			}
			return false;
		}
		catch (SQLException se) {
			mLog.fatal("SQLException Error in isFormStoreExists :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e) {
			mLog.fatal("Error in isFormStoreExists :", e);
			throw new OWFatalException("OW-99999");
		}
		finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreStatement);
			lResultSet = null;
			lPreStatement = null;
		}
	}

	/**
	 * <P>Method to insert data into Forms table.This method accepts five parameters, processid, taskid, itemtypeid, itemtypelabel,
	 * tasklabel; the URL is taken from the FORMS / DEFAULT_URL setup value. </P>
	 * @param processId,taskid,itemtypeid int, int, int ids of the form record;
	 * @param itemTypeLabel, taskLabel String, String paramters used to insert records into forms table.
	 */
	public final void insertFormStore(int pProcessId, int pTaskId, int pItemTypeId, String pItemtypeLabel, String pTaskLabel) throws OWFatalException {
		PreparedStatement lPreStatement = null;
		PreparedStatement l_lPreStatement = null;
		ResultSet l_lRst = null;
		String lUrl = null;
		// A separate DatabaseUtility_Store is given this store's connection, so the setup lookup
		// runs on the same connection as the insert below.
		DatabaseUtility_Store lDBUtil = new DatabaseUtility_Store();
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering insertFormStore");
		}

		try {
			lDBUtil.setConnection(mConn);
			lUrl = lDBUtil.getSetupValue("FORMS", "DEFAULT_URL");

			// A missing or empty setup value triggers a direct read of OW_SETUP; MODULE and KEY
			// are double-quoted in that SQL, which makes them quoted, case-sensitive identifiers
			// in standard SQL.
			if (lUrl == null || lUrl.equals("")) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("FORMS not found inside Cache");
				}
				l_lPreStatement = mConn.prepareStatement("SELECT VALUE from " + mWFSchema + "OW_SETUP where \"MODULE\"='FORMS' AND \"KEY\"='DEFAULT_URL' ");
				l_lRst = l_lPreStatement.executeQuery();
				if (l_lRst.next()) {
					lUrl = l_lRst.getString(1);
				}
				else {
					// With no setup row the URL becomes an empty string rather than null, so
					// setString below receives "" in that case.
					lUrl = "";
				}
				DBResourceUtil.closeResource(l_lRst);
				DBResourceUtil.closeResource(l_lPreStatement);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("lUrl=" + lUrl);
			}

			lPreStatement = mConn.prepareStatement("INSERT INTO " + mWFSchema
					+ " OW_FORMS(\"TASKID\",\"ITEMTYPEID\",\"SEQNO\",\"URL\",\"TASKLABEL\",\"TASKVALUE\",\"ITEMTYPELABEL\",\"ITEMTYPEVALUE\",\"WIDLABEL\",\"LOCKITEM\",\"IMAGING\",\"ORIENTATION\",\"PROCESSID\") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)");
			lPreStatement.setInt(1, pTaskId);
			lPreStatement.setInt(2, pItemTypeId);
			// SEQNO is fixed at 1, and TASKVALUE and ITEMTYPEVALUE hold the ids as text: for
			// pTaskId 12 and pItemTypeId 3 the row gets TASKVALUE "12" and ITEMTYPEVALUE "3".
			lPreStatement.setInt(3, 1);
			lPreStatement.setString(4, lUrl);
			lPreStatement.setString(5, pTaskLabel);
			lPreStatement.setString(6, String.valueOf(pTaskId));
			lPreStatement.setString(7, pItemtypeLabel);
			lPreStatement.setString(8, String.valueOf(pItemTypeId));
			// WIDLABEL gets the literal "workitemid", LOCKITEM the string "0", and IMAGING and
			// ORIENTATION 0, so a freshly inserted form reads back from getLockItem's SQL path
			// with a lock value of 0.
			lPreStatement.setString(9, "workitemid");
			lPreStatement.setString(10, "0");
			lPreStatement.setInt(11, 0);
			lPreStatement.setInt(12, 0);
			lPreStatement.setInt(13, pProcessId);

			lPreStatement.executeUpdate();
		}
		catch (OWFatalException owfe) //to rethrow the custom exception
		{
			throw owfe;
		}
		catch (SQLException se) {
			mLog.fatal("SQLException Error in insertFormStore :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e) {
			mLog.fatal("Error in insertFormStore :", e);
			throw new OWFatalException("OW-99999");
		}
		finally {
			DBResourceUtil.closeResource(lPreStatement);
			lPreStatement = null;
		}
	}

	/**
	 * <P>This method deletes the data from forms table corresponding to taskid passed .
	 * Method accepts one parameter taskid, int data type.
	 * </P>
	 * @param taskid int Input taskid
	 * @exception OWFatalException
	 */
	public final void deleteFormStore(int pTaskId) throws OWFatalException {
		PreparedStatement lPreStatement = null;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering \tdeleteFormStore");
		}

		try {
			// Only TASKID is matched, so the rows of every item type and process for that task go
			// in one statement; deleting zero rows is not an error and shows only in the debug
			// count.
			lPreStatement = mConn.prepareStatement("DELETE FROM " + mWFSchema + "OW_FORMS WHERE TASKID=?");
			lPreStatement.setInt(1, pTaskId);
			int i = lPreStatement.executeUpdate();
			if (mLog.isDebugEnabled()) {
				mLog.debug("No of deletion happened is " + i);
			}
		}
		catch (SQLException se) {
			mLog.fatal("SQLException Error in deleteFormStore :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e) {
			mLog.fatal("Error in deleteFormStore :", e);
			throw new OWFatalException("OW-99999");
		}
		finally {
			DBResourceUtil.closeResource(lPreStatement);
			lPreStatement = null;
		}
	}

	/**
	 * <P>This method fetches data from ow_forms and stores it in internal cache. Each row is cached under
	 * its taskid, processid and itemtypeid.</P>
	 * @exception OWFatalException
	 */
	public final void buildFormsCache() throws OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering buildFormsCache");
		}
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		TaskProcessItem_PrimaryKey lPrimaryKey = null;
		Object[] lRow = null;
		int lTaskId = 0;
		int lItemtype = 0;
		Form_Entity lForm_Entity = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			// Columns are read by position in the loop, so this list must stay in step with the
			// getInt and getString indexes there; SEQNO is not selected and is not copied into the
			// cached entities.
			lSqlQuery.append(" SELECT TASKID,ITEMTYPEID,URL,TASKLABEL,TASKVALUE,ITEMTYPELABEL,ITEMTYPEVALUE,WIDLABEL,LOCKITEM,IMAGING,ORIENTATION,PROCESSID");
			lSqlQuery.append(" FROM " + mWFSchema + "OW_FORMS " );
			if (mLog.isDebugEnabled()) {
				mLog.debug("buildOwFormsCache: Sql Query : " + lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			// Each row becomes a new Form_Entity that is put into the cache; nothing here removes
			// entries for rows that are no longer in the table.
			while (lResultSet.next()) {
				lForm_Entity = new Form_Entity() ;
				lTaskId = lResultSet.getInt(1);
				lItemtype = lResultSet.getInt(2);
				//Getting it from rs and putting in associated set
				lForm_Entity.setTaskId(lTaskId);
				lForm_Entity.setItemTypeId(lItemtype);
				lForm_Entity.setURL(lResultSet.getString(3));
				lForm_Entity.setTaskLabel(lResultSet.getString(4));
				lForm_Entity.setTaskValue(lResultSet.getString(5));
				lForm_Entity.setItemTypeLabel(lResultSet.getString(6));
				lForm_Entity.setItemTypeValue(lResultSet.getString(7));
				lForm_Entity.setWIDLabel(lResultSet.getString(8));
				lForm_Entity.setLockitem(lResultSet.getInt(9));
				lForm_Entity.setImaging(lResultSet.getInt(10));
				lForm_Entity.setOrientation(lResultSet.getInt(11));
				lForm_Entity.setProcessId(lResultSet.getInt(12));
				
				if (mLog.isDebugEnabled()) {
					mLog.debug("lForm_Entity " + lForm_Entity.toString());
				}
				lPrimaryKey = null;
				// The key takes the process id read from column 12 via the entity, in the same
				// task, process, item type order that getLockItem uses for its lookup.
				lPrimaryKey = new TaskProcessItem_PrimaryKey (lTaskId, lForm_Entity.getProcessId(), lItemtype) ;
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Record put in cache " + lTaskId+ " " + lItemtype+ " " + lForm_Entity.getProcessId());
                }
				putRowInCache(lForm_Entity,lPrimaryKey,"OWFORMS");
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving buildFormsCache");
			}
		}
		catch (SQLException se) {
			mLog.fatal("SQLException Error in buildFormsCache :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e) {
			mLog.fatal("Error in buildFormsCache :", e);
			throw new OWFatalException("OW-99999");
		}
		finally{
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			lResultSet = null;
			lPreparedStatement = null;
		}
	}

    /**
     * Wraps one row in a CachedObject and stores it under pIdentifier; any failure is logged and
     * swallowed, so one bad row does not stop buildFormsCache from caching the remaining rows.
     */
    private void putRowInCache(Object pData, Object pPrimaryKey, String pIdentifier) {
        try{                                             
              CachedObject lFormObj = new CachedObject(pData,pPrimaryKey, 0);
              CacheMap.putCache(lFormObj,pIdentifier,true);
          }
          catch(Exception e){
              mLog.fatal("Error in putRowInCache ",e);
          }
    }
    
	@Override
	public IEntity getAuthViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getAuthViewData");

		}
		// The entity supplies the three ids and is also the object that is filled in and returned,
		// so the caller's instance is changed in place.
		Form_Entity lFrmEntity = (Form_Entity) pEntity;
		int lProcessId = lFrmEntity.getProcessId();
		int lTaskId = lFrmEntity.getTaskId();
		int lItemTypeId = lFrmEntity.getItemTypeId();
		ResultSet lRst = null;
		Statement stmt = null;

		StringBuffer lSqlQuery = new StringBuffer();
		// A is the forms table, B the task and C the process; the join requires the form's task to
		// belong to the requested process, and C.STATE=0 limits the lookup to processes in that
		// state.
		lSqlQuery.append("SELECT C.PROCESSID , C.PROCESSLABEL, A.TASKLABEL, A.ITEMTYPELABEL, A.TASKID, A.ITEMTYPEID " +
				", A.LOCKITEM,A.URL,A.IMAGING, A.ORIENTATION" +
				" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_FORMS A , ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_TASK B , ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_PROCESS C ");
		lSqlQuery.append(" WHERE A.TASKID=B.TASKID AND B.PROCESSID=C.PROCESSID AND C.STATE=0 AND ");
		lSqlQuery.append("C.PROCESSID=");
		// The ids are ints appended as literals: process 4, task 12 and item type 3 give
		// "C.PROCESSID=4 AND A.TASKID=12 AND A.ITEMTYPEID=3".
		lSqlQuery.append(lProcessId);
		lSqlQuery.append(" AND A.TASKID=");
		lSqlQuery.append(lTaskId);
		lSqlQuery.append(" AND A.ITEMTYPEID=");
		lSqlQuery.append(lItemTypeId);
		lSqlQuery.append(" ORDER BY C.PROCESSID , A.TASKID , A.ITEMTYPEID");

		if (mLog.isDebugEnabled()) {
			mLog.debug("getAuthViewData Query: " + lSqlQuery.toString());
		}
		try {
			stmt = pConn.createStatement();

			lRst = stmt.executeQuery(lSqlQuery.toString());
			// Only the first row is used; SEQNO, TASKVALUE, ITEMTYPEVALUE and WIDLABEL are not
			// selected and keep whatever the entity already held.
			if (lRst.next()) {
				lFrmEntity.setProcessId(lRst.getInt(1));
				lFrmEntity.setProcessLabel(lRst.getString(2));
				lFrmEntity.setTaskLabel(lRst.getString(3));
				lFrmEntity.setItemTypeLabel(lRst.getString(4));
				lFrmEntity.setTaskId(lRst.getInt(5));
				lFrmEntity.setItemTypeId(lRst.getInt(6));
				lFrmEntity.setLockitem(lRst.getInt(7));
				lFrmEntity.setURL(lRst.getString(8));
				lFrmEntity.setImaging(lRst.getInt(9));
				lFrmEntity.setOrientation(lRst.getInt(10));
			}
			else{
				// A missing form, or one whose process is not in state 0, is reported as
				// OWException WF-30014, which the OWException clause below passes through
				// unchanged.
				mLog.fatal("Record is not available with Form primary keys: ");
				throw new OWException("WF-30014");
			}
		}
		catch (SQLException e) {
			// SQL errors keep their cause through initCause and map to WF-10002, not to the
			// OW-0043 code used by the methods that run on mConn.
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch (OWException e) {
			throw e;
		}
		catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally{
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(stmt);
			lRst = null;
			stmt = null;
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getAuthViewData  lFrmEntity=" + lFrmEntity);
		}
		return lFrmEntity;
	}

	@Override
	public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getUnAuthViewData");
		}
		Form_Entity lFrmEntity = (Form_Entity) pEntity;
		// Reads the pending row from OW_FORMS_WORK by the entity's request id, so the entity must
		// already carry a reqId, for example one stored by insertIntoRequestTable.
		lFrmEntity = (Form_Entity) getDataFromRequestTable(pConn, pEntity);
		return lFrmEntity;
	}

	@Override
	public IEntity getDraftViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getDraftViewData");
		}
		Form_Entity lFrmEntity = (Form_Entity) pEntity;
		// Same lookup as getUnAuthViewData; draft and non-draft requests share one work table, and
		// this read does not check STATUS.
		lFrmEntity = (Form_Entity) getDataFromRequestTable(pConn, pEntity);
		return lFrmEntity;
	}

	@Override
	public IEntity updateRequest(Connection pConn, IEntity pEntity, String pStatus) throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Form_Entity lFrmEntity = (Form_Entity) pEntity;
		String lFrmUrl = lFrmEntity.getURL();
		int lFrmLockitem = lFrmEntity.getLockitem();
		String lMakerid = lFrmEntity.getMakerID();
		String lAction = lFrmEntity.getAction();
		int lReqId = lFrmEntity.getReqID();
		int lUpdateCount = 0;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store updateRequest");
		}
		try {
			// Edits to a pending request overwrite its work row in place: URL, lock value, maker
			// and action come from the entity, the status from pStatus, and MAKERDATE is reset to
			// the transaction time.
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("UPDATE ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_FORMS_WORK SET URL=?");
			lStrBuff.append(",LOCKITEM=?");

			lStrBuff.append(",MAKERID=?");
			lStrBuff.append(",MAKERDATE=?");
			lStrBuff.append(",STATUS=?");
			lStrBuff.append(",ACTION=?");
			lStrBuff.append("WHERE REQID=?");

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, lFrmUrl);
			lPrepareStatement.setInt(2, lFrmLockitem);
			lPrepareStatement.setString(3, lMakerid);
			lPrepareStatement.setTimestamp(4, getTransactionTime());
			lPrepareStatement.setString(5, pStatus);
			lPrepareStatement.setString(6, lAction);
			lPrepareStatement.setInt(7, lReqId);
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in updateRequest" + lStrBuff.toString());
			}
			// The count is only logged; a reqId that matches no row updates nothing and the method
			// still returns normally.
			lUpdateCount = lPrepareStatement.executeUpdate();
			// The finally block then receives an already closed statement; JDBC defines closing a
			// closed Statement as having no effect.
			lPrepareStatement.close();
			if (mLog.isDebugEnabled()) {
				mLog.debug("Total Rows updated = " + lUpdateCount);
			}

		}
		catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally {
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(lPrepareStatement);
			lRst = null;
			lPrepareStatement = null;
		}
		return lFrmEntity;
	}

	@Override
	protected boolean isAnyOtherRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		Form_Entity lFrmEntity = (Form_Entity) pEntity;
		int lFrmProcessId = lFrmEntity.getProcessId();
		int lFrmTaskId = lFrmEntity.getTaskId();
		int lItemTypeId = lFrmEntity.getItemTypeId();
		int lReqId = lFrmEntity.getReqID();
		if (mLog.isDebugEnabled()) {
			mLog.debug("isAnyOtherRequestExist : ,pEntity = " + pEntity);
		}

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT PROCESSLABEL,TASKLABEL, ITEMTYPELABEL FROM " + mWFSchema + "OW_FORMS_WORK");
			// Drafts are excluded through the STATUS!=? placeholder bound to "draft" below, so
			// only non-draft work rows count as competing requests.
			lSqlQuery.append(" WHERE PROCESSID = ? AND TASKID = ? AND ITEMTYPEID = ? AND STATUS!=? ");
			// A positive reqId excludes the entity's own request: reqId 57 appends " AND
			// REQID!=57", while 0 or a negative id leaves every non-draft row for the form in
			// play.
			if(lReqId>0){
				lSqlQuery.append(" AND REQID!=").append(lReqId);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("isAnyOtherRequestExist : SqlQuery :" + lSqlQuery.toString());
			}

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lFrmProcessId);
			lPreparedStatement.setInt(2, lFrmTaskId);
			lPreparedStatement.setInt(3, lItemTypeId);
			// excluding draft
			lPreparedStatement.setString(4, "draft");
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				isExist = true;
			}
		}
		catch (SQLException se) {
			mLog.fatal("SQLException Error in isAnyOtherRequestExist :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		}
		catch (Exception e) {
			mLog.fatal("Error in isAnyOtherRequestExist :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally{
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			lResultSet = null;
			lPreparedStatement = null;
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("isAnyOtherRequestExist : isExist :" + isExist);
		}
		return isExist;
	}

	@Override
	protected boolean isRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		Form_Entity lFrmEntity = (Form_Entity) pEntity;
		int lFrmProcessId = lFrmEntity.getProcessId();
		int lFrmTaskId = lFrmEntity.getTaskId();
		int lItemTypeId = lFrmEntity.getItemTypeId();
		if (mLog.isDebugEnabled()) {
			mLog.debug("isRequestExist : ,pEntity = " + pEntity);
		}
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT PROCESSLABEL,TASKLABEL, ITEMTYPELABEL FROM " + mWFSchema + "OW_FORMS_WORK");
			// Same probe as isAnyOtherRequestExist but without the own-request exclusion, so the
			// entity's own non-draft work row makes this return true.
			lSqlQuery.append(" WHERE  " +
					"PROCESSID = ? AND TASKID = ? AND ITEMTYPEID = ? AND STATUS!=? ");
			if (mLog.isDebugEnabled()) {
				mLog.debug("isRequestExist : SqlQuery :" + lSqlQuery.toString());
			}

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lFrmProcessId);
			lPreparedStatement.setInt(2, lFrmTaskId);
			lPreparedStatement.setInt(3, lItemTypeId);
			// excluding draft
			lPreparedStatement.setString(4, "draft");
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				isExist = true;
			}
		}
		catch (SQLException se) {
			mLog.fatal("SQLException Error in isRequestExist :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		}
		catch (Exception e) {
			mLog.fatal("Error in isRequestExist :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally{
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			lResultSet = null;
			lPreparedStatement = null;
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("isRequestExist : isExist :" + isExist);
		}
		return isExist;
	}

	@Override
	protected boolean isDraftExist(Connection pConn, IEntity pEntity) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		Form_Entity lFrmEntity = (Form_Entity) pEntity;
		int lFrmProcessId = lFrmEntity.getProcessId();
		int lFrmTaskId = lFrmEntity.getTaskId();
		int lItemTypeId = lFrmEntity.getItemTypeId();
		String lMakerId = lFrmEntity.getMakerID();
		int lRequestId = pEntity.getReqID();
		mLog.debug("lMakerId:"+lMakerId);
		if (mLog.isDebugEnabled()) {
			mLog.debug("isDraftExist : ,pEntity = " + pEntity);
		}

		try {
			// Zero ids or a null maker raise a plain Exception that the generic handler below
			// turns into OWFatalException WF-10001, so no query is run in that case.
			if(lFrmProcessId==0||lFrmTaskId==0||lItemTypeId==0||lMakerId==null){
				throw new Exception("MakerId or primary ids are null");
			}
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT PROCESSLABEL,TASKLABEL, ITEMTYPELABEL FROM " + mWFSchema + "OW_FORMS_WORK");
			// Only drafts by the same maker count, so other users' drafts for the form do not make
			// this return true; the draft status is written into the SQL as a literal instead of
			// being bound.
			lSqlQuery.append(" WHERE PROCESSID = ? AND TASKID = ? AND ITEMTYPEID = ? AND MAKERID = ? AND STATUS = '")
					.append("draft").append("' ");
			// The optional REQID clause and the fifth parameter are added under the same
			// lRequestId > 0 test, which keeps the placeholder count equal to the bound values;
			// for reqId 0 only four parameters exist.
			if (lRequestId > 0) {
				lSqlQuery.append(" AND REQID != ? ");
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("isDraftExist : SqlQuery :" + lSqlQuery.toString());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lFrmProcessId);
			lPreparedStatement.setInt(2, lFrmTaskId);
			lPreparedStatement.setInt(3, lItemTypeId);
			lPreparedStatement.setString(4, lMakerId);
			if (lRequestId > 0) {
				lPreparedStatement.setInt(5, lRequestId);
			}
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				isExist = true;
			}
		}
		catch (SQLException se) {
			mLog.fatal("SQLException Error in isDraftExist :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		}
		catch (Exception e) {
			mLog.fatal("Error in isDraftExist :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally{
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			lResultSet = null;
			lPreparedStatement = null;
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("isDraftExist : isExist :" + isExist);
		}
		return isExist;
	}

	@Override
	protected boolean isRecordPresent(Connection pConn, IEntity pEntity) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		Form_Entity lFrmEntity = (Form_Entity) pEntity;
		int lFrmProcessId = lFrmEntity.getProcessId();
		int lFrmTaskId = lFrmEntity.getTaskId();
		int lItemTypeId = lFrmEntity.getItemTypeId();

		if (mLog.isDebugEnabled()) {
			mLog.debug("isRecordPresent : ,pEntity = " + pEntity);
		}

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			// Checks the live OW_FORMS table, not the work table, by all three ids; only whether a
			// row comes back matters.
			lSqlQuery.append("SELECT TASKLABEL, ITEMTYPELABEL FROM " + mWFSchema + "OW_FORMS");
			lSqlQuery.append(" WHERE PROCESSID = ? AND TASKID = ? AND ITEMTYPEID = ?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("isRecordPresent : SqlQuery :" + lSqlQuery.toString());
			}

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lFrmProcessId);
			lPreparedStatement.setInt(2, lFrmTaskId);
			lPreparedStatement.setInt(3, lItemTypeId);
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				isExist = true;
			}
		}
		catch (SQLException se) {
			mLog.fatal("SQLException Error in isRecordPresent :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		}
		catch (Exception e) {
			mLog.fatal("Error in isRecordPresent :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally{
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			lResultSet = null;
			lPreparedStatement = null;
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("isRecordPresent : isExist :" + isExist);
		}
		return isExist;
	}

	@Override
	protected void insertIntoRequestTable(Connection pConn, IEntity pEntity, String pAction, String pStatus)
			throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		Statement stmt = null;
		Form_Entity lFrmEntity = (Form_Entity) pEntity;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside insertIntoRequestTable , lFrmEntity=  " + lFrmEntity);
		}
		int lReqId = 0;
		int lFrmProcessId = lFrmEntity.getProcessId();
		int lFrmTaskId = lFrmEntity.getTaskId();
		int lFrmItemTypeId = lFrmEntity.getItemTypeId();
		int lFrmLockitem = lFrmEntity.getLockitem();
		String lFrmURL = lFrmEntity.getURL();
		String lFrmTaskLabel = lFrmEntity.getTaskLabel();
		String lFrmItemTypeLabel = lFrmEntity.getItemTypeLabel();
		String lFrmProcessLabel = lFrmEntity.getProcessLabel();
		String lMakerid = lFrmEntity.getMakerID();

		try {
			// A new request id is drawn first; if the insert then fails, the entity's reqId is
			// left unchanged.
			lReqId = getNextRequestSeqenceID(pConn);
			mLog.debug("lReqId: "+lReqId);
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			// PROCESSLABEL is stored with the request, so getDataFromRequestTable can return it
			// from the work row alone.
			lStrBuff
					.append("OW_FORMS_WORK (REQID,PROCESSID,PROCESSLABEL ,TASKLABEL ,ITEMTYPELABEL ,TASKID , ITEMTYPEID ,LOCKITEM,URL,MAKERID,MAKERDATE,ACTION,STATUS)");
			lStrBuff.append(" VALUES( ");
			lStrBuff = lStrBuff.append("?,?,?,?,?,?,?,?,?,?,?,?,?)");

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lReqId);
			lPrepareStatement.setInt(2, lFrmProcessId);
			lPrepareStatement.setString(3, lFrmProcessLabel);
			lPrepareStatement.setString(4, lFrmTaskLabel);
			lPrepareStatement.setString(5, lFrmItemTypeLabel);

			lPrepareStatement.setInt(6, lFrmTaskId);
			lPrepareStatement.setInt(7, lFrmItemTypeId);
			lPrepareStatement.setInt(8, lFrmLockitem);
			lPrepareStatement.setString(9, lFrmURL);
			lPrepareStatement.setString(10, lMakerid);
			// MAKERDATE comes from getTransactionTime, the same source updateRequest,
			// insertIntoAuditTable, insertRecord and updateRecord use for their timestamps.
			lPrepareStatement.setTimestamp(11, getTransactionTime());
			lPrepareStatement.setString(12, pAction);
			lPrepareStatement.setString(13, pStatus);

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in insertIntoRequestTable" + lStrBuff.toString());
			}

			lPrepareStatement.executeUpdate();

			// The id is stored on the entity only after executeUpdate succeeds;
			// insertIntoAuditTable, insertRecord and updateRecord find the work row through this
			// value, so they must run after this call on the same entity.
			lFrmEntity.setReqID(lReqId);
		}catch (OWFatalException e) {
            throw e;
        }
		catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally {
			DBResourceUtil.closeResource(lPrepareStatement);
			lPrepareStatement = null;
		}
	}

	@Override
	protected void insertIntoAuditTable(Connection pConn, IEntity pEntity, String pAction, String pStatus)
			throws OWException, OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside insertIntoAuditTable pAction = " + pAction + " :: pStatus = " + pStatus);
		}
		PreparedStatement lPrepareStatement = null;

		int lAuditId = 0;
		Form_Entity lFrmEntity = (Form_Entity) pEntity;
		try {
			// The audit id comes from its own sequence, separate from the request id that links
			// the history row to its work row.
			lAuditId = getNextAuditSeqenceId(pConn);
			if (mLog.isDebugEnabled()) {
				mLog.debug("lAuditId = " + lAuditId + "lFrmEntity=" + lFrmEntity);
			}
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			// INSERT ... SELECT copies the work row as it stands at this moment, so the history
			// entry reflects every change made before this call; for example, audit id 901 and
			// request 57 produce "SELECT 901 ,57,... WHERE REQID=57".
			lStrBuff
					.append("OW_FORMS_HISTORY (AUDITID,REQID,PROCESSID,PROCESSLABEL ,TASKLABEL ,ITEMTYPELABEL ,TASKID , ITEMTYPEID ,LOCKITEM,URL,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE,ACTION,STATUS)");
			lStrBuff.append("SELECT  ");
			lStrBuff.append(lAuditId);
			lStrBuff.append(" ,");
			lStrBuff.append(lFrmEntity.getReqID());
			lStrBuff.append(",PROCESSID,PROCESSLABEL ,TASKLABEL ,ITEMTYPELABEL ,TASKID , ITEMTYPEID ,LOCKITEM,URL,MAKERID,MAKERDATE,");
			// Checker id, checker date and status are the three placeholders; ACTION is copied
			// from the work row, while STATUS is taken from pStatus rather than from the work row.
			lStrBuff.append("?,?,ACTION,?");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_FORMS_WORK WHERE REQID=");
			lStrBuff.append(lFrmEntity.getReqID());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrBuff.toString());
			}
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, String.valueOf(lFrmEntity.getCheckerID()));
			lPrepareStatement.setTimestamp(2, getTransactionTime());
			lPrepareStatement.setString(3, String.valueOf(pStatus));
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in Audit:" + lStrBuff.toString());
			}
			// If no work row matches the reqId, the SELECT yields nothing and zero history rows
			// are written without an error.
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();
		}catch (OWFatalException e) {
            throw e;
        }
		catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally {
			DBResourceUtil.closeResource(lPrepareStatement);
			lPrepareStatement = null;
		}
	}

	@Override
	protected void insertRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Form_Entity lFrmEntity = (Form_Entity) pEntity;
		// Runs before the try, so a missing work row surfaces directly as the OWException WF-30014
		// from getDataFromRequestTable, and the copy below only runs once the row is known to
		// exist.
		lFrmEntity = (Form_Entity) getDataFromRequestTable(pConn, pEntity);
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store insertRecord");
		}
		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			// The new live row is copied straight from the work row selected by REQID, with the
			// checker id from the entity and the transaction time as CHECKERDATE; columns not in
			// this list are left to the table's defaults.
			lStrBuff.append("OW_FORMS (PROCESSID,TASKLABEL ,ITEMTYPELABEL ,TASKID , ITEMTYPEID ,LOCKITEM,URL,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE)");
			lStrBuff.append("SELECT  ");
			lStrBuff
					.append("PROCESSID,TASKLABEL ,ITEMTYPELABEL ,TASKID , ITEMTYPEID ,LOCKITEM,URL,MAKERID,MAKERDATE, ? , ? ");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_FORMS_WORK WHERE REQID=");
			lStrBuff.append(lFrmEntity.getReqID());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in insertRecord :" + lStrBuff.toString());
			}

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, lFrmEntity.getCheckerID());
			lPrepareStatement.setTimestamp(2, getTransactionTime());
			lPrepareStatement.executeUpdate();
		}
		catch (SQLException e) {
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch (Exception e) {
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally {
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(lPrepareStatement);
			lRst = null;
			lPrepareStatement = null;
		}
	}

	@Override
	protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Form_Entity lFrmEntity = (Form_Entity) pEntity;
		String[] lDisplayFields = lFrmEntity.getDisplayFieldsReq();
		String[] lPrimaryFields = lFrmEntity.getPrimaryFieldsReq();
		int lReqID = lFrmEntity.getReqID();
		String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
		mLog.debug("Inside  store getDataFromRequestTable lSelectFields:" + lSelectFields);
		int lFrmProcessId = 0;
		int lFrmTaskId = 0;
		int lFrmItemTypeId = 0;
		int lFrmLockitem = 0;
		String lFrmURL = "";
		String lFrmTaskLabel = "";
		String lFrmItemTypeLabel = "";
		String lFrmProcessLabel = "";
		String lMakerid = "";
		String lAction= "";
		Date lMakerDate = null;

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store getDataFromRequestTable");
		}
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery
					.append("PROCESSID, PROCESSLABEL, TASKLABEL, ITEMTYPELABEL, TASKID, ITEMTYPEID, LOCKITEM, URL, MAKERID, MAKERDATE, ACTION");

			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_FORMS_WORK");
			lSqlQuery.append(" WHERE REQID= ");
			// The request id is appended as an int literal; a reqId with no work row ends in
			// OWException WF-30014.
			lSqlQuery.append(lReqID);
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query Inside store getDataFromRequestTable :" + lSqlQuery.toString());
			}
			lRst = lPrepareStatement.executeQuery();

			if (lRst.next()) {
				// Columns are read by name, and JDBC matches column labels case-insensitively, so
				// the mixed spellings such as "itemtypeid" and "Lockitem" still resolve.
				lFrmProcessId = lRst.getInt("PROCESSID");
				lFrmProcessLabel = lRst.getString("PROCESSLABEL");
				lFrmTaskLabel = lRst.getString("TASKLABEL");
				lFrmItemTypeLabel = lRst.getString("ITEMTYPELABEL");
				lFrmTaskId = lRst.getInt("TASKID");
				lFrmItemTypeId = lRst.getInt("itemtypeid");
				lFrmLockitem = lRst.getInt("Lockitem");
				lFrmURL = lRst.getString("URL");
				lMakerid = lRst.getString("makerid");
				lMakerDate = lRst.getDate("makerdate");
				lAction = lRst.getString("action");

				// The caller's entity is filled in place and returned, so callers that reassign
				// the result get the same object back; checker id and status are not touched, so a
				// checker id set by the caller survives this reload.
				lFrmEntity.setProcessId(lFrmProcessId);
				lFrmEntity.setProcessLabel(lFrmProcessLabel);
				lFrmEntity.setTaskLabel(lFrmTaskLabel);
				lFrmEntity.setMakerID(lMakerid);
				lFrmEntity.setMakerDate(lMakerDate);
				lFrmEntity.setItemTypeLabel(lFrmItemTypeLabel);
				lFrmEntity.setTaskId(lFrmTaskId);
				lFrmEntity.setItemTypeId(lFrmItemTypeId);
				lFrmEntity.setLockitem(lFrmLockitem);
				lFrmEntity.setURL(lFrmURL);
				lFrmEntity.setAction(lAction);
			}
			else {
				mLog.fatal("Record is not available with Form primary keys: ");
				throw new OWException("WF-30014");
			}

		}
		catch (SQLException e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch (OWException e) {
			throw e;
		}
		catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally {
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(lPrepareStatement);
			lRst = null;
			lPrepareStatement = null;
		}
		return lFrmEntity;
	}

	@Override
	protected void updateRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		Form_Entity lFrmEntity = (Form_Entity) pEntity;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store updateRecord");
		}
		try {

			// The entity is refreshed from the work row first, so the live row takes the pending
			// request's values, while the checker id stays whatever the caller had set.
			lFrmEntity = (Form_Entity) getDataFromRequestTable(pConn, pEntity);

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("UPDATE ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_FORMS SET URL=?");
			lStrBuff.append(",LOCKITEM=?");
			lStrBuff.append(",MAKERID=?");
			lStrBuff.append(",MAKERDATE=?");
			lStrBuff.append(",CHECKERID=?");
			lStrBuff.append(",CHECKERDATE=? ");
			// The live row is matched by task and item type only, so every process's row for that
			// pair receives the same update; a pair with no live row updates nothing and raises no
			// error.
			lStrBuff.append("WHERE TASKID=?");
			lStrBuff.append(" AND ITEMTYPEID=? ");

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in updateRecord" + lStrBuff.toString() + " lFrmEntity " + lFrmEntity);
			}
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, lFrmEntity.getURL());
			lPrepareStatement.setInt(2, lFrmEntity.getLockitem());
			lPrepareStatement.setString(3, lFrmEntity.getMakerID());
			// MAKERDATE is written from the java.sql.Date read from the work row, while
			// CHECKERDATE gets the full transaction timestamp.
			lPrepareStatement.setDate(4, lFrmEntity.getMakerDate());
			lPrepareStatement.setString(5, lFrmEntity.getCheckerID());
			lPrepareStatement.setTimestamp(6, getTransactionTime());
			lPrepareStatement.setInt(7, lFrmEntity.getTaskId());
			lPrepareStatement.setInt(8, lFrmEntity.getItemTypeId());
			lPrepareStatement.executeUpdate();
		}catch (OWFatalException e) {
            throw e;
        }
		catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally {
			DBResourceUtil.closeResource(lPrepareStatement);
			lPrepareStatement = null;
		}
	}

	@Override
	protected void deleteRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Form_Entity lFrmEntity = (Form_Entity) pEntity;
		String lFrmTaskLabel = "";
		String lFrmItemTypeLabel = "";
		String lFrmProcessLabel = "";
		int lReqID = pEntity.getReqID();
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store deleteRecord");
		}
		try {

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append("PROCESSLABEL, TASKLABEL, ITEMTYPELABEL ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_FORMS_WORK");
			lSqlQuery.append(" WHERE REQID= ");
			lSqlQuery.append(lReqID);
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lRst = lPrepareStatement.executeQuery();
			if (lRst.next()) {
				lFrmTaskLabel = lRst.getString(1);
				lFrmItemTypeLabel = lRst.getString(2);
				lFrmProcessLabel = lRst.getString(3);
			}

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_FORMS WHERE ");
			// The delete is keyed on the entity's task and item type, not on the request row, so
			// the entity must already carry the ids of the form to remove; rows for that pair
			// under every process are deleted.
			lStrBuff.append("TASKID=? ");
			lStrBuff.append(" AND ITEMTYPEID=? ");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lFrmEntity.getTaskId());
			lPrepareStatement.setInt(2, lFrmEntity.getItemTypeId());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in deleteRecord" + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
		}
		catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch (Exception e) {
			mLog.fatal("Exception in deleting data From database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally {
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(lPrepareStatement);
			lRst = null;
			lPrepareStatement = null;
		}
	}

	@Override
	public WFCachedRowSet getAuthList(Connection pConn, IEntity pEntity, String pWhereClause, String pOrderByDetails)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("inside getAuthList, pWhereClause: " + pWhereClause + " , pOrderByDetails: " + pOrderByDetails);
		}
		String[] lDisplayFields = pEntity.getDisplayFields();
		// Without an explicit order, the first display field is sorted ascending: display fields
		// starting with "A.TASKID" give "A.TASKID asc", so the entity must expose at least one
		// display field.
		if (null == pOrderByDetails || 0 == pOrderByDetails.length()) {
			pOrderByDetails = lDisplayFields[0] + " " + "asc";
			if (mLog.isDebugEnabled()) {
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
			}
		}
		ResultSet lRst = null;
		Statement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		pEntity.getTableName();

		// Here A is forms, B process and C task, the reverse of the B and C aliases in
		// getAuthViewData, so where and order fragments passed in must use these aliases.
		lSqlQuery.append("SELECT ");
		lSqlQuery
				.append("B.PROCESSID, B.PROCESSLABEL , A.TASKLABEL , A.ITEMTYPELABEL , A.TASKID , A.ITEMTYPEID , A.LOCKITEM, A.URL, A.MAKERID, A.MAKERDATE");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_FORMS A,");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_PROCESS B,");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_TASK C");
		lSqlQuery.append(" WHERE C.TASKID=A.TASKID AND B.PROCESSID=C.PROCESSID AND B.STATE = 0");
		// pWhereClause is appended verbatim after AND, and pOrderByDetails after ORDER BY, so
		// callers must pass complete SQL fragments; "A.ITEMTYPEID=3" yields "... B.STATE = 0 AND
		// A.ITEMTYPEID=3".
		if (null != pWhereClause && 0 < pWhereClause.length()) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}
		if (null != pOrderByDetails && 0 < pOrderByDetails.length()) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("getAuthList Query:" + lSqlQuery.toString());
		}
		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			// populate is called while the result set is still open; the finally block closes the
			// result set and statement only afterwards.
			lCachedRowSet.populate(lRst);
		}
		catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally{
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(stmt);
			lRst = null;
			stmt = null;
		}
		return lCachedRowSet;
	}

	@Override
	public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		// Always returns null, so callers receive no audit list from this store and must handle
		// the null.
		return null;
	}

	@Override
	public final void refreshCache(Connection pConn) throws OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering refreshCache");
		}
		// The connection is set before the rebuild because buildFormsCache takes no connection
		// argument and queries through the store's own connection.
		setConnection(pConn);
		buildFormsCache();
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving refreshCache");
		}
	}

	@Override
	public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		// Always returns null; no comparison entity is produced for forms.
		return null;
	}

}
