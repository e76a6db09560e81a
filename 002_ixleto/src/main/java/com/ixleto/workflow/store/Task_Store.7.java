package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.bpf.objects.WFProcess;
import com.ixleto.workflow.bpf.objects.WFStage;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.ICacheable;
import com.ixleto.workflow.entity.DataObject;
import com.ixleto.workflow.entity.Task_Entity;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

public class Task_Store extends Base_Store {
      
	  private static WFLogger mLog = WFLogger.getInstance(Task_Store.class.getName());
	
	  /**
	   * Updates a task's label and flags only within pProcessId; matching no row is not an error,
	   * and the count is only logged.
	   */
	  public final void updateTaskLabel(int pTaskId, String pTaskLabel, int pAssoOperation, int pReEvaluatePriority, int pMasterUpdate, 
			  int pSynchronousMasterUpdate, String pOperationStatus, int pProcessId) throws OWFatalException{
		    PreparedStatement lPreparedStatement = null;
			int lResult = 0;

		    try{
				StringBuffer lSqlQuery = new StringBuffer();
				lSqlQuery.append("UPDATE "+mWFSchema+"ow_task set tasklabel=?");
				lSqlQuery.append(",ASSOWORKLISTOPER = ?, REEVALUATE_PRIORITY=?, UPDATE_MASTER=?, UPDATE_MASTER_SYNC=?");
				// TXN_STATUS is updated only for a non-empty status; null or "" leaves the column
				// as it is.
				if((null != pOperationStatus) && (pOperationStatus.length() > 0)){
				    lSqlQuery.append(", TXN_STATUS = ?");
				}
				lSqlQuery.append(" WHERE taskid=? AND PROCESSID=?");

				if (mLog.isDebugEnabled()) {
					mLog.debug("pTaskId : "+pTaskId+" pTaskLabel : "+pTaskLabel);
				}

				if (mLog.isDebugEnabled()) {
					mLog.debug("pAssoOperation : "+pAssoOperation+" pReEvaluatePriority : "+pReEvaluatePriority);
				}

				if (mLog.isDebugEnabled()) {
					mLog.debug("pMasterUpdate : "+pMasterUpdate+" pSynchronousMasterUpdate : "+pSynchronousMasterUpdate);
				}
				
				if (mLog.isDebugEnabled()) {
					mLog.debug("pMasterUpdate : "+pMasterUpdate);
				}
				
				if (mLog.isDebugEnabled()) {
					mLog.debug("pOperationStatus : "+pOperationStatus);
				}

				lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setString(1, pTaskLabel);
				
				lPreparedStatement.setInt(2,pAssoOperation);
				
				lPreparedStatement.setInt(3,pReEvaluatePriority);

				// Only 1 maps to "Y"; 0, 2 or a negative value all store "N".
				String masterUpdate = (pMasterUpdate == 1)?"Y":"N";
				lPreparedStatement.setString(4, masterUpdate);

				String masterUpdateSync = (pSynchronousMasterUpdate == 1)?"Y":"N";
				lPreparedStatement.setString(5, masterUpdateSync);
				
				// Must repeat the test used when the SQL was built, because the TXN_STATUS
				// placeholder shifts the task id and process id binds from 6 and 7 to 7 and 8.
				if((null != pOperationStatus) && (pOperationStatus.length() > 0)){
					String opeShortStr = "";
					// The comparison ignores case. Any other non-empty status, for example
					// "PENDING", is stored as "IP".
					if(pOperationStatus.equalsIgnoreCase("SUCCESS")){
						opeShortStr = "S";
					} else if(pOperationStatus.equalsIgnoreCase("FAILURE")){
						opeShortStr = "F";
					} else {
						opeShortStr = "IP";
					}
					
					lPreparedStatement.setString(6,opeShortStr);
					
					lPreparedStatement.setInt(7,pTaskId);
					lPreparedStatement.setInt(8,pProcessId);
				} else {
					lPreparedStatement.setInt(6,pTaskId);
					lPreparedStatement.setInt(7,pProcessId);
				}
				
				lResult = lPreparedStatement.executeUpdate();

				if(mLog.isDebugEnabled()){
					mLog.debug("updateTaskLabel updated: " + lResult + " rows");
				}
		    } catch (SQLException se) {
			    mLog.fatal("SQLException Error in updateTaskLabel :"+se.toString());
			    throw new OWFatalException("OW-0043");
		    } catch (Exception e) {
		        mLog.fatal("Error in updateTaskLabel :"+e.toString());
		        throw new OWFatalException("OW-99999");
		    } finally{
		        try{
		            if (lPreparedStatement != null){
						lPreparedStatement.close();
		            }
		        }catch(Exception e){
		            mLog.fatal("updateTaskLabel ERROR while closing the ResultSet"+e);
		        }
		    }
	  }
	/**
	 * This method will fetch the detais of stages 
	 * @param int pProcessId,String pStageName,String pLangCode
	 * @return ArrayList (ArrayList of dataobjects)
	 * */
	public final ArrayList getStages(int pProcessId, String pStageName, String pLangCode) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		CacheTableAccessor lCATask = new CacheTableAccessor();
		DataObject lDataObj = null;
		int lTaskId = 0;
		String lMultiLingLabel = null;
		ArrayList lTaskList = null;
		try{
			lTaskList = new ArrayList();
			HashMap lTaskMap = lCATask.getMapFromCache("ow_task");
			// A null name becomes "", which matches every stage in the filter below.
			if(pStageName==null){
				pStageName	=	"";
			}
			// With the task cache loaded, stages come from the cache and per-task label lookups;
			// without it, one SQL join does the lookup.
			if(lTaskMap != null ){
				if (mLog.isDebugEnabled()) {
					mLog.debug("Cache available");
				}
				Object lKey = null;
				// The cache map has no set order, so this branch returns stages unsorted, while
				// the SQL branch sorts them by TASKID.
				Iterator lKeys = lTaskMap.keySet().iterator();
				int iCnt = 0;
				while (lKeys.hasNext()) {
					lDataObj = new DataObject();
					lKey	 = lKeys.next();
					ICacheable lCachedObject = (ICacheable)lTaskMap.get(lKey);
					Task_Entity lTaskEntity = (Task_Entity)lCachedObject.getObject();
					
					if(mLog.isDebugEnabled()){
						  mLog.debug("TaskEntity -> "+ lTaskEntity);
					}				
					if(lTaskEntity!= null && lTaskEntity.getProcessId()==pProcessId) {
						
						lMultiLingLabel=null;
						lTaskId = lTaskEntity.getTaskId();
						lMultiLingLabel	=	getMultiLingTaskLabel(lTaskId,pProcessId,pLangCode);
						// Falls back to the task name when there is no translated label or it is
						// empty.
						if((lMultiLingLabel==null)||(lMultiLingLabel.equals(""))){
							lMultiLingLabel	=	lTaskEntity.getTaskName();	
						}
						// The name filter is a case-sensitive substring match on the label being
						// returned.
						if(pStageName.equals("") || lMultiLingLabel.indexOf(pStageName)!=-1){
							lDataObj.setKey(new Integer(lTaskId).toString()); 
							lDataObj.setModule(new Integer(pProcessId).toString());
							lDataObj.setValue(lMultiLingLabel);
							lTaskList.add(lDataObj);	
						}
					}
				}
			}else {
				StringBuffer lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT P.TASKID , NVL(L.LABELVALUE , P.TASKLABEL) TASKLABEL FROM ");
				lSqlQuery.append(mWFSchema);
				lSqlQuery.append("OW_TASK P ,");
				lSqlQuery.append("(SELECT  A.ELEMENT_ID , A.VALUE LABELVALUE FROM ");
				lSqlQuery.append(mWFSchema);
				lSqlQuery.append("TB_MULTILANG_MASTER A ");
				lSqlQuery.append("WHERE A.LANG_CODE=? AND A.ENTITY_NAME = 'TASK' AND A.ENTITY_PROPERTY='PROCESSLABEL')L ");
				// The (+) outer join keeps tasks that have no translation; NVL then returns
				// TASKLABEL for them. Only transition types 0, 1 and 5 are listed, and STATUS is
				// bound to 1.
				lSqlQuery.append("WHERE P.TASKID = L.ELEMENT_ID(+)  AND  P.PROCESSID=? AND TRANSITIONTYPE IN(0,1,5) AND STATUS=? ORDER BY  P.TASKID");
				if (mLog.isDebugEnabled()) {
						mLog.debug("getStages : " + lSqlQuery.toString());
				}			
				lPreparedStatement	=	mConn.prepareStatement(lSqlQuery.toString());	
				lPreparedStatement.setString(1,pLangCode);
				lPreparedStatement.setInt(2,pProcessId);
				lPreparedStatement.setInt(3,1);
				lResultSet = lPreparedStatement.executeQuery();
					while (lResultSet.next()) {
						lMultiLingLabel=null;
						lTaskId = lResultSet.getInt(1);
						lMultiLingLabel = lResultSet.getString(2);
						lDataObj = new DataObject();
						// Unlike the cache branch, the module is not set on these data objects.
						lDataObj.setKey(new Integer(lTaskId).toString()); 
						lDataObj.setValue(lMultiLingLabel);
						lTaskList.add(lDataObj);	
					}
			}			
		}catch(SQLException se){
			mLog.fatal("SQLException Error in getStages :", se);
			throw new OWFatalException("OW-0043");
		}catch(Exception e){
			mLog.fatal("Error in getStages :", e);
			throw new OWFatalException("OW-99999");
		}finally{
			try{
				if (lResultSet != null){
					lResultSet.close();
				}
			}catch(Exception e){
				mLog.fatal("getStages ERROR while closing the ResultSet", e);
			}
			try{
				if (lPreparedStatement != null){
					lPreparedStatement.close();
				}
			}catch(Exception e){
				mLog.fatal("getStages ERROR while closing the Statement ", e);
			}
		}
		// Always a non-null list; it is empty when no stage matches.
		return lTaskList;
	}
	public boolean isWorkItemInCheckerStage(HashMap pInput) throws OWFatalException {
		boolean isInCheckerStage = false;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try 
		{
			if (mLog.isDebugEnabled()) mLog.debug("inside isWorkItemInCheckerStage");
			BigDecimal lWorkItemId = (BigDecimal)pInput.get("workitemid");
			String lUserId = (String)pInput.get("userid");
			String lMakerTaskId = (String)pInput.get("MakerTaskId");

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select WorkItemId from " ).append(mWFSchema).append("OW_AUDIT_TABLE ");
			// A null MakerTaskId yields an empty IN list, which is written as IN (NULL). That
			// matches no row, so the method returns false.
			String[] lMakerTaskIds = (lMakerTaskId == null) ? new String[0] : lMakerTaskId.split(",");
			lSqlQuery.append("WHERE InitialTaskId IN (");
			if (lMakerTaskIds.length == 0) {
				lSqlQuery.append("NULL");
			}
			// Writes one placeholder per comma-separated id, e.g. "3,7" gives IN (?,?), so the
			// bind loop below must use the same array.
			for (int i = 0; i < lMakerTaskIds.length; i++) {
				if (i > 0) {
					lSqlQuery.append(",");
				}
				lSqlQuery.append("?");
			}
			lSqlQuery.append(")");
			lSqlQuery.append(" AND USERID=? AND WorkItemId= ?");
			lSqlQuery.append(" ORDER BY USERDATE DESC");

			if (mLog.isDebugEnabled()) mLog.debug("lSqlQuery = " + lSqlQuery.toString());
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			int lParamIndex = 1;
			for (int i = 0; i < lMakerTaskIds.length; i++) {
				// Each id is trimmed before parsing, so "3, 7" works; a non-numeric id throws
				// NumberFormatException, which is rethrown as OWFatalException.
				lPreparedStatement.setBigDecimal(lParamIndex++, new BigDecimal(lMakerTaskIds[i].trim()));
			}
			lPreparedStatement.setString(lParamIndex++, lUserId);
			lPreparedStatement.setBigDecimal(lParamIndex, lWorkItemId);

			lResultSet = lPreparedStatement.executeQuery();

			// Any single matching audit row is enough; the ORDER BY does not change the result.
			if(lResultSet.next()) {
				isInCheckerStage = true;
			}
			
			if (mLog.isDebugEnabled()) mLog.debug("Leaving isWorkItemInCheckerStage");
			
			return isInCheckerStage;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isWorkItemInCheckerStage :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Exception in isWorkItemInCheckerStage",e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("isWorkItemInCheckerStage ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("isWorkItemInCheckerStage ERROR while closing the Statement ", e);
			}

		}
	}
	/********************************************************************************************************************
	 * function: getStageAttributes    
	 * Input: int pApplicationId, int pProcessId, HashMap hmSubProcesses.
	 * output: void
	 * Functionality : This API will to get subprocess stages details from the database. 
	 * ******************************************************************************************************************/
	public final void getStageAttributes(int pApplicationId, int pProcessId, HashMap hmSubProcesses) throws OWFatalException  {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try {
			// Fills hmSubProcesses in place with the stages of the application's other processes
			// whose state is 0, leaving out transition types 4 and 5 and the process given by
			// pProcessId.
			if (mLog.isDebugEnabled()) mLog.debug("Entering getStageAttributes()"+pApplicationId);

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT DISTINCT OP.SRNO,OP.PROCESSID,OP.PROCESSLABEL,OT.TASKLABEL,OT.TASKID FROM ");
			lSqlQuery.append(mWFSchema);lSqlQuery.append("OW_PROCESS OP, ");
			lSqlQuery.append(mWFSchema);lSqlQuery.append("OW_TASK OT ");
			lSqlQuery.append("WHERE OT.PROCESSID=OP.PROCESSID");
			lSqlQuery.append(" AND OP.STATE=" +0).append(" AND OP.APPLICATIONID=?");
			lSqlQuery.append("AND OT.TRANSITIONTYPE NOT IN (");
			lSqlQuery.append(4);lSqlQuery.append(",");lSqlQuery.append(5);lSqlQuery.append(")");
			lSqlQuery.append(" AND OP.PROCESSID<>?");
			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1,pApplicationId);
			lPreparedStatement.setInt(2,pProcessId);
			lResultSet	= lPreparedStatement.executeQuery();
			int lCurrProcessId = 0;
			// -1 marks that no row has been read yet, so the first row never stores an empty
			// process.
			int lPrevProcessId = -1;
			WFProcess wfProcess = null;
			WFStage wfStage = null;
			while(lResultSet.next ()) {
				lCurrProcessId = lResultSet.getInt(1);	
				// Rows are grouped by consecutive equal values of column 1; a process is stored in
				// the map when that value changes, so rows for one value arriving apart are
				// appended to the entry already in the map instead of replacing it.
				if( lCurrProcessId != lPrevProcessId ) {
					if( lPrevProcessId != -1) 
						hmSubProcesses.put(new Integer(lPrevProcessId),wfProcess);
					// A process already in the caller's map is reused, so its stages are appended
					// and its serial id and name are kept.
					if(hmSubProcesses.get(new Integer(lCurrProcessId)) != null){
						wfProcess = (WFProcess) (hmSubProcesses.get(new Integer(lCurrProcessId)));
					}else{
						wfProcess = WFProcess.getNewInstance();				
						wfProcess.setSerialId(lResultSet.getInt(2));
						wfProcess.setProcessName(lResultSet.getString(3));	
					}
				}			
				wfStage = new WFStage();
				wfStage.setLabel(lResultSet.getString(4));
				wfStage.setId(lResultSet.getInt(5));
				wfProcess.getWFObjects().addElement(wfStage);
				lPrevProcessId = lCurrProcessId;
			}
			
			// Stores the last group, which the loop never flushes because no later value change
			// follows it.
			if( lPrevProcessId != -1) 
				hmSubProcesses.put(new Integer(lPrevProcessId),wfProcess);
			
		}catch(SQLException sqe) {
			mLog.fatal("SQL Exception in Product_Store:getProductAttributes",sqe);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(sqe);
			throw owfe;
		} catch(Exception e) {
			mLog.fatal("Error in Product_Store:getProductAttributes",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;			
		}
		finally
		{
			try 
			{
				// A failure while closing is rethrown as OWFatalException here, unlike the other
				// methods, which only log it. If the ResultSet close fails, the statement is not
				// closed.
				if (lResultSet != null)lResultSet.close();
				if (lPreparedStatement != null)lPreparedStatement.close();
			}
			catch(Exception e)
			{
				mLog.fatal("ERROR while closing the Statement ", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
		}
	}	
	public final void deleteMakerStages(int pTaskId) throws OWFatalException {
		
		if (mLog.isDebugEnabled()) mLog.debug("Entering task store deleteMakerStages:");
		PreparedStatement lPreparedStatement = null;
		StringBuffer lSqlQueryBuff = null;
		
		try {
			lSqlQueryBuff = new StringBuffer();
			lSqlQueryBuff.append("DELETE FROM "); lSqlQueryBuff.append(mWFSchema);
			lSqlQueryBuff.append("OW_TASK_CHECK WHERE TASKID=?");
			lPreparedStatement = mConn.prepareStatement(lSqlQueryBuff.toString());
			if (mLog.isDebugEnabled()) mLog.debug("Query:" + lSqlQueryBuff.toString());
			lPreparedStatement.setInt(1, pTaskId);
			lPreparedStatement.executeUpdate();
			
		} catch(SQLException sqle) {
			mLog.fatal("SQL Exception in deleteMakerStages",sqle);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(sqle);
			throw owfe;
		} catch(Exception e) {
			mLog.fatal("Exception in deleteMakerStages",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;			
		} finally {
			try {
				if (lPreparedStatement != null) lPreparedStatement.close();
			} catch(Exception e) {
				mLog.fatal("deleteMakerStages ERROR while closing the Statement ", e);
			}
		}
		if (mLog.isDebugEnabled()) mLog.debug("Leaving task store deleteMakerStages:");			
	}
	
	public final void insertMakerStages(int pProcessId, int pTaskId, Object[] pMakerStages, Hashtable pParams) throws OWFatalException {
		
		// A null array returns before any delete, so existing checker rows stay. An empty array
		// still deletes them and then inserts nothing.
		if (pMakerStages == null) return;
		
		if (mLog.isDebugEnabled()) mLog.debug("Entering task store insertMakerStages:");
		
		// Existing rows for the task are deleted first, so the insert replaces the task's maker
		// stage set. Both statements run on the same connection.
		deleteMakerStages(pTaskId);
		String lMakerId = (String)pParams.get("MakerId");
		Date lMakerDate = (Date)pParams.get("MakerDate");
		String lCheckerId = (String)pParams.get("CheckerId");
		Date lCheckerDate = (Date)pParams.get("CheckerDate");
		
		PreparedStatement lPreparedStatement = null;
		boolean lFlg = false;
		StringBuffer lSqlQueryBuff = null;
		
		try {
			lSqlQueryBuff = new StringBuffer();
			lSqlQueryBuff.append("INSERT INTO ");lSqlQueryBuff.append(mWFSchema);
			lSqlQueryBuff.append("OW_TASK_CHECK(TASKID,MAKERTASKID,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE,PROCESSID)");
			lSqlQueryBuff.append("VALUES(?,?,?,?,?,?,?)");
			lPreparedStatement = mConn.prepareStatement(lSqlQueryBuff.toString());
			if (mLog.isDebugEnabled()) mLog.debug("Query:" + lSqlQueryBuff.toString());
			
			// Each element must be a WFStage, or the cast throws ClassCastException, which is
			// rethrown as OWFatalException. Every row gets the same maker and checker ids and
			// dates.
			for (int i = 0; i < pMakerStages.length; i++) {
				lFlg = true;
				lPreparedStatement.setInt(1,pTaskId);
				lPreparedStatement.setInt(2,((WFStage)pMakerStages[i]).getDBId());
				lPreparedStatement.setString(3,lMakerId);
				lPreparedStatement.setDate(4,lMakerDate);
				lPreparedStatement.setString(5,lCheckerId);
				lPreparedStatement.setDate(6,lCheckerDate);
				lPreparedStatement.setInt(7,pProcessId);
				lPreparedStatement.addBatch();
			}
			
			// The batch runs only when at least one row was added.
			if (lFlg) lPreparedStatement.executeBatch();
		} catch(SQLException sqle) {
			mLog.fatal("SQL Exception in insertMakerStages",sqle);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(sqle);
			throw owfe;
		} catch(Exception e) {
			mLog.fatal("Exception in insertMakerStages",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;			
		} finally {
			try {
				if (lPreparedStatement != null) lPreparedStatement.close();
			} catch(Exception e) {
				mLog.fatal("insertMakerStages ERROR while closing the Statement ", e);
			}
		}
		
		if (mLog.isDebugEnabled()) mLog.debug("Leaving task store insertMakerStages:");			
	}
}
