package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Each method uses the connection and schema prefix held by Base_Store. Statements are opened and
 * closed per call; committing is left to the owner of the connection.
 */
public class Task_Store  extends Base_Store { 
	/**
	 * A single logger shared by all instances of this store.
	 */
	private static WFLogger mLog = WFLogger.getInstance(Task_Store.class.getName());
	
	/** Method Name: getPreviousTasks
	  * Parameters : pTaskId 
	  * Returns    : Vector 
	  * Description: Returns the Vector of Previous Linked Tasks
	  */
	public final Vector getPreviousTasks(int pTaskId) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Vector l_vPreviousTask = new Vector();
		Object []lRow = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			// nvl replaces a null id with 0 and a null label with a single space, so callers never
			// see null in either slot. DISTINCT collapses repeated links between the same pair of
			// tasks.
			lSqlQuery.append("select distinct nvl(TASKFROMID,0), nvl(TASKLABEL,' ') from " + mWFSchema + "OW_TASK_ROUTELIST A, " + mWFSchema + "OW_TASK B WHERE A.TASKFROMID = B.TASKID AND TASKTOID = ?");
			if(mLog.isDebugEnabled()) mLog.debug("SQL Query in getPreviousTasks : " + lSqlQuery.toString());
			lPreparedStatement  = mConn.prepareStatement(lSqlQuery.toString());
			
			lPreparedStatement.setInt(1, pTaskId);
			lResultSet = lPreparedStatement.executeQuery();
				
			while (lResultSet.next()) {
				lRow = new Object[2];
				lRow[0] = lResultSet.getObject(1);
				lRow[1] = lResultSet.getObject(2);
				// Each element is an Object[2] of {task id, label}; the id type is whatever the
				// driver returns for the column.
				l_vPreviousTask.add(lRow);
			}
			if(mLog.isDebugEnabled()) mLog.debug("getPreviousTasks . Size is :" + l_vPreviousTask.size());
			return l_vPreviousTask;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getPreviousTasks :", se );
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getPreviousTasks :", e );
			throw new OWFatalException("OW-99999");
		} finally {
			// Close failures are logged but not rethrown, so they never hide the result or the
			// original exception.
			try {
				if(lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getPreviousTasks ERROR while closing the ResultSet", e );
			}
			try {
				if(lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getPreviousTasks ERROR while closing the Statement ", e );
			}
		}
	}

	/** Method Name: getNextTasks
	   * Parameters : pTaskId
	   * Returns    : Vector 
	   * Description: Returns the Vector of Next Linked Tasks
	   */

	public final Vector getNextTasks(int pTaskId) throws  OWFatalException {
		PreparedStatement lPreparedStatement = null;

		ResultSet lResultSet = null;
		Vector l_vNextTask = new Vector();
		Object []lRow = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			// Mirror of getPreviousTasks: joins on the target task and filters on the source task.
			lSqlQuery.append("select distinct nvl(TASKTOID,0), nvl(TASKLABEL,' ') from " + mWFSchema + "OW_TASK_ROUTELIST A, " + mWFSchema + "OW_TASK B WHERE A.TASKTOID = B.TASKID AND TASKFROMID = ?");
			if(mLog.isDebugEnabled()) mLog.debug("SQL Query in getNextTasks : " + lSqlQuery.toString());
			lPreparedStatement  = mConn.prepareStatement(lSqlQuery.toString());
			
			lPreparedStatement.setInt(1, pTaskId);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lRow = new Object[2];
				lRow[0] = lResultSet.getObject(1);
				lRow[1] = lResultSet.getObject(2);
				l_vNextTask.add(lRow);
			}
			if(mLog.isDebugEnabled()) mLog.debug("getNextTasks . Size is :" + l_vNextTask.size());
			return l_vNextTask;

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getNextTasks :", se );
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getNextTasks :", e );
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if(lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getNextTasks ERROR while closing the ResultSet", e );
			}
			try {
				if(lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getNextTasks ERROR while closing the Statement ", e );
			}
		}
	}

	/**
	 * This Method Returns next tasks for a given task.
	 *  @param pTaskId  -  Value of the primary key TASKID
	 *  @param pTaskType  -  0 or 1 restricts the result to tasks of that SUBTYPE
	 * 
	 * @return - List of Task Id and Task Name
	 */
	public final Vector getNextTasks(int pTaskId,int pTaskType) throws  OWFatalException {
		PreparedStatement lPreparedStatement = null;

		ResultSet lResultSet = null;
		Vector lConnectingTask = new Vector();
		Object []lRow = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			// Unlike the two-argument lookup, TASKTOID is not passed through nvl here, so a row
			// may hold null in its first slot.
			lSqlQuery.append(" SELECT A.TASKTOID, B.TASKLABEL FROM "+mWFSchema+"OW_TASK_ROUTELIST A, "+mWFSchema+" OW_TASK B ");
			// Routes flagged SPLITONSUCCESS = 1 are left out here; the second half of the union
			// reads the split node table instead.
			lSqlQuery.append(" WHERE A.TASKTOID = B.TASKID AND A.TASKFROMID = ? AND SPLITONSUCCESS <> 1 ");
			// Only 0 and 1 add the SUBTYPE filter; any other value returns next tasks of every
			// subtype from both the route list and the split node table.
			if(pTaskType==0 || pTaskType==1){
				lSqlQuery.append(" AND B.SUBTYPE = ?");
			}
			// UNION also removes duplicate (TASKTOID, TASKLABEL) pairs, so a task reachable both
			// by route and by split node appears once.
			lSqlQuery.append(" UNION ");
			lSqlQuery.append(" SELECT A.TASKTOID, B.TASKLABEL FROM "+mWFSchema+"OW_SPLIT_NODE A, "+mWFSchema+" OW_TASK B ");
			lSqlQuery.append(" WHERE A.TASKTOID = B.TASKID AND A.TASKFROMID = ?  ");
			if(pTaskType==0 || pTaskType==1){
				lSqlQuery.append(" AND B.SUBTYPE = ?");
			}
			
			if(mLog.isDebugEnabled()) mLog.debug("SQL Query in getNextTasks : " + lSqlQuery.toString());
			lPreparedStatement  = mConn.prepareStatement(lSqlQuery.toString());
			
			// Parameter positions follow the SQL built above: with the SUBTYPE filter the
			// placeholders are taskId, type, taskId, type; without it only taskId, taskId.
			// Changing either branch of the query means changing this binding to match.
			lPreparedStatement.setInt(1, pTaskId);
			if(pTaskType==0 || pTaskType==1){
				lPreparedStatement.setInt(2, pTaskType);
				lPreparedStatement.setInt(3, pTaskId);
				lPreparedStatement.setInt(4, pTaskType);
			} else
				lPreparedStatement.setInt(2, pTaskId);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lRow = new Object[2];
				lRow[0] = lResultSet.getObject(1);
				lRow[1] = lResultSet.getObject(2);
				lConnectingTask.add(lRow);
			}
			if(mLog.isDebugEnabled()) mLog.debug("getNextTasks . Size is :" + lConnectingTask.size());
			return lConnectingTask;

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getNextTasks :", se );
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getNextTasks :", e );
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if(lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getNextTasks ERROR while closing the ResultSet", e );
			}
			try {
				if(lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getNextTasks ERROR while closing the Statement ", e );
			}
		}
	}


	/** This method returns the AssoWorkListProd of a given task
	 *  @param pTaskId  -  Value of the primary key TASKID
	 * 
	 * @return AssoWorkListProd of the task
	 */

	public final int getAssoWorkListProd(int pTaskId) throws  OWFatalException {
		PreparedStatement lPreparedStatement = null;

		ResultSet lResultSet 			 = null;
		Vector lConnectingTask 	 		 = new Vector();
		Object []lRow 		   			 = null;
		int lAssoWorkListProd   		 = 0;
		try {
				StringBuffer lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT AssoWorkListProd FROM "+mWFSchema+"OW_TASK ");
				lSqlQuery.append(" WHERE TaskId= ?");
				if(mLog.isDebugEnabled()) mLog.debug("SQL Query in getAssoWorkListProd : " + lSqlQuery.toString());
				lPreparedStatement  = mConn.prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setInt(1, pTaskId);
				lResultSet = lPreparedStatement.executeQuery();

				// The loop keeps overwriting lRow, so only the final row survives.
				while (lResultSet.next()) {
					lRow = new Object[1];
					lRow[0] = lResultSet.getObject(1);
				}
				
				// If no row matches the task id, lRow is still null and this throws; the general
				// handler then reports OW-99999 rather than returning 0. If several rows match,
				// only the last one read is used.
				lAssoWorkListProd = Integer.parseInt(lRow[0].toString());
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getAssoWorkListProd :", se );
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getAssoWorkListProd :", e );
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if(lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getAssoWorkListProd ERROR while closing the ResultSet", e );
			}
			try {
				if(lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getAssoWorkListProd ERROR while closing the Statement ", e );
			}
		}
		return lAssoWorkListProd;
	}
	
	
	/**
	 * This method checks whether an checker task is existing or not
	 *  @param pCheckerTaskId  -  Value of the primary key TASKID
	 * 
	 * @return boolean - whether an checker task is existing or not
	 */

	public final boolean isCheckerTaskExist(int pCheckerTaskId) throws  OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet 		= null;
		boolean isExist 		= false;
		try{
			if(mLog.isDebugEnabled()) mLog.debug("isCheckerTaskExist : pCheckerTaskId :"+pCheckerTaskId);
			StringBuffer lSqlQuery = new StringBuffer();
			
			lSqlQuery.append("select TASKID from " + mWFSchema + "OW_TASK_CHECK");
			lSqlQuery.append(" where TASKID = ?");
			if(mLog.isDebugEnabled()) mLog.debug("isCheckerTaskExist : SqlQuery :"+lSqlQuery.toString());
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1,pCheckerTaskId);
			
			lResultSet = lPreparedStatement.executeQuery();
			
			// One matching row is enough; further rows are not read.
			if(lResultSet.next()){
				isExist = true;
			}
		}catch (SQLException se) {
			mLog.fatal("SQLException Error in isCheckerTaskExist :", se );
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in isCheckerTaskExist :", e );
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if(lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("isCheckerTaskExist ERROR while closing the ResultSet", e );
			}
			try {
				if(lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("isCheckerTaskExist  ERROR while closing the Statement ", e );
			}
		}
		if(mLog.isDebugEnabled()) mLog.debug("isCheckerTaskExist : isExist :"+isExist);
		return isExist;
	}
	
	/**
	 * This method deletes an checker task details using pCheckerTaskId
	 *  @param pCheckerTaskId  -  Value of the primary key TASKID
	 * 
	 */

	public final void deleteCheckerTaskDet(int pCheckerTaskId) throws  OWFatalException {
		PreparedStatement lPreparedStatement = null;
		try{
			if(mLog.isDebugEnabled()) mLog.debug("deleteCheckerTaskDet : pCheckerTaskId :"+pCheckerTaskId);
			StringBuffer lSqlQuery = new StringBuffer();
			
			lSqlQuery.append("delete from " + mWFSchema + "OW_TASK_CHECK");
			lSqlQuery.append(" where TASKID = ?");
			
			if(mLog.isDebugEnabled()) mLog.debug("deleteCheckerTaskDet : SqlQuery :"+lSqlQuery.toString());
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1,pCheckerTaskId);
			// executeQuery is used for a DELETE here. The number of deleted rows is not checked,
			// so deleting a task id with no checker rows does nothing.
			lPreparedStatement.executeQuery();
		}catch (SQLException se) {
			mLog.fatal("SQLException Error in deleteCheckerTaskDet :", se );
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in deleteCheckerTaskDet :", e );
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if(lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("deleteCheckerTaskDet  ERROR while closing the Statement ", e );
			}
		}
	}
	/** Method Name: insert
	  * Parameters : 1. int       pProcessId
	  * Parameters : 2. String    pStageLabel
	  * Parameters : 3. int       pAssoWorkListProd     
	  * Parameters : 4. int       pPriority
	  * Parameters : 5. int       pStartMode         
	  * Parameters : 6. int       pActive      
	  * Parameters : 7. int       pAuto              
	  * Parameters : 8. String    pMakerId   
	  * Parameters : 9. java.sql.Date pMakerDate   
	  * Parameters : 10. String    pCheckerId  
	  * Parameters : 11. java.sql.Date pCheckerDate
	  * Parameters : 12. int       pTransitionType
	  * Parameters : 13. int       pSubType
	  * Parameters : 14. String    pEvent
	  * Parameters : 15. int       pActivityId
	  * Parameters : 16. int       pAppId
	  * Parameters : 17. int       pAssoOperation
	  * Parameters : 18. int       pReEvaluatePriority
	  * Parameters : 19. int       pMasterUpdate
	  * Parameters : 20. int       pSynchronousMasterUpdate
	  * Parameters : 21. String    pOperationStatus
	  * Parameters : 22. int       pDelegationEnabled
	  * Returns    : int   
	  * Description: This method is used to insert a new task and returns its generated id.
	  *		 It will also insert row automatically for Default Button.
      *              Call setConnection to set the Connection then call this method
	  */

	public final int insert(int pProcessId, String pStageLabel, int pAssoWorkListProd, int pPriority, int pStartMode,
	int pActive,int pAuto,String pMakerId,Date pMakerDate, String pCheckerId, Date pCheckerDate, int pTransitionType,
	int pSubType,String pEvent,int pActivityId,int pAppId,int pAssoOperation,int pReEvaluatePriority,int pMasterUpdate,int pSynchronousMasterUpdate, String pOperationStatus,int pDelegationEnabled) throws OWFatalException {

		if(mLog.isDebugEnabled()) mLog.debug("Entering insert");
		// The queue id stays 0 here; updateWFStage is the call that sets DefaultQueueId later.
		int iTaskId     = 0;
		int iQueueId    = 0;
		int lItemtypeId = 0;

		try {
			//call to generate variables
			iTaskId  = getNewId("OW_SEQ_TASK_ID");
			if(mLog.isDebugEnabled()) mLog.debug("TaskId " + iTaskId);
			if(mLog.isDebugEnabled())mLog.debug("iQueueId "+ iQueueId);
         	//call to insertTask
			if(mLog.isDebugEnabled()) mLog.debug("Calling insertTask()");

			// transition type 5 always has an associated work list producer
			if(pTransitionType==5 )
				pAssoWorkListProd=1;
			insertTask(pProcessId, iTaskId, iQueueId, pStageLabel, pAssoWorkListProd, pPriority, pStartMode, pTransitionType, pSubType, pEvent,pActivityId,pAppId,pAssoOperation,pReEvaluatePriority,pMasterUpdate,pSynchronousMasterUpdate,pOperationStatus,pDelegationEnabled);
			if(mLog.isDebugEnabled()) mLog.debug("pAssoWorkListProd value is " + pAssoWorkListProd);
	
          return iTaskId;
        } catch (OWFatalException fe) {
          throw fe;
        } catch (Exception e) {
          mLog.fatal("Error in insert :", e );
          throw new OWFatalException("OW-99999");
        }
    }

	/** Method Name: updateWFStage
	   * Parameters : pProcessId, pTaskId, pQueueId
	   * Returns    : void
	   * Description: This method is used to update the DefaultQueueId and status in the OW_TASK table.
	   *              Call setConnection to set the Connection then call this method
	   */

	public final void updateWFStage(int pProcessId, int pTaskId,int pQueueId) throws Exception {

		PreparedStatement lPs = null;
		try {
			 // Status is always set to 1, and only the row matching both task and process is
			 // changed; no error is raised if none matches.
			 String strSQL = "Update "+ mWFSchema+ "OW_TASK Set DefaultQueueId=?,status=? where TaskId=? and ProcessId=?";

			if(mLog.isDebugEnabled()) mLog.debug("updateWFStage : "+strSQL);
			lPs = mConn.prepareStatement(strSQL);
			lPs.setInt(1, pQueueId);
			lPs.setInt(2, 1);
			lPs.setInt(3, pTaskId);
			lPs.setInt(4, pProcessId);
			lPs.executeUpdate();
        } catch (SQLException se) {
           mLog.fatal("SQLException Error in updateWFStage :", se );
           throw new OWFatalException("OW-0043");
        } catch (Exception e) {
           mLog.fatal("Error in updateWFStage :", e );
           throw new OWFatalException("OW-99999");
        } finally{
			try{
				if(lPs!=null)lPs.close();
			}catch(Exception e){
				mLog.fatal("updateWFStage Error in closing the preparedSt",e);
			}
		 }
    }

	/** Method Name: getNewId
	   * Parameters : pSeqName
	   * Returns    : int
	   * Description: This method is used to generate ids.  Call setConnection to set the Connection then call this method
	   */
	public final int getNewId(String pSeqName) throws Exception {

		PreparedStatement lPs = null;
	    StringBuffer lSb = new StringBuffer();
		ResultSet lRs = null;
		int lRet = 0;
		// The sequence name is joined straight into the SQL text, so it must be a sequence name
		// under the workflow schema and not caller data. NEXTVAL from DUAL is Oracle syntax.
		lSb.append("SELECT " + mWFSchema + pSeqName + ".NEXTVAL from DUAL");

		try {
		  lPs = mConn.prepareStatement(lSb.toString());
		  lRs = lPs.executeQuery();
		  // If no row comes back the result stays 0.
		  while (lRs.next()) {
			lRet = lRs.getInt(1);
		  }
		  return lRet;
		} catch (SQLException se) {
		  mLog.fatal("SQLException Error in getNewId :", se );
		  throw new OWFatalException("OW-0043");
		} catch (Exception e) {
		  mLog.fatal("Error in getNewId :", e );
		  throw new OWFatalException("OW-99999");
		} finally {
		  try {
			if(lRs != null)
				lRs.close();
			} catch (Exception e) {
			  mLog.fatal("getNewId Error in closing the resultset", e );
			}
		  try {
			if(lPs != null)
			  lPs.close();
		  	} catch (Exception e) {
			  mLog.fatal("getNewId Error in closing the preparedSt", e );
			}
		}
	}


	/** Method Name: insertTask
	   * Parameters : 1. pProcessId
	   * Parameters : 2. pTaskId
	   * Parameters : 3. pQueueId
	   * Parameters : 4. pStageLabel
	   * Parameters : 5. pAssoWorkListProd
	   * Parameters : 6. pPriority
	   * Parameters : 7. pStartMode
	   * Parameters : 8. pTransitionType
	   * Parameters : 9. pSubType
	   * Parameters : 10. pEvent
	   * Parameters : 11. pActivityId
	   * Parameters : 12. pAppId
	   * Parameters : 13. pAssoOperation
	   * Parameters : 14. pReEvaluatePriority
	   * Parameters : 15. pMasterUpdate
	   * Parameters : 16. pSynchronousMasterUpdate
	   * Parameters : 17. pOperationStatus
       * Parameters : 18. pDelegationEnabled   
	   * Returns    : void
	   * Description: This method is used to insert new Task in the datastore.  Call setConnection to set
	   *              the Connection then call this method
	   */

	public final void insertTask(int pProcessId, int pTaskId,  int pQueueId,
	String pStageLabel, int pAssoWorkListProd, int pPriority, int pStartMode,int pTransitionType,
	int pSubType,String pEvent,int pActivityId,int pAppId,int pAssoOperation,int pReEvaluatePriority,int pMasterUpdate,int pSynchronousMasterUpdate, String pOperationStatus, int pDelegationEnabled  ) throws OWFatalException {

		PreparedStatement lPs = null;
		StringBuffer      lSb = new StringBuffer();
		int               lRet = 0;

		lSb.append("Insert into " + mWFSchema + "OW_TASK (TaskId, ProcessId, TaskLabel, AssoWorkListProd,");
		lSb.append(" DefaultQueueId, Priority, Startmode,TransitionType,SubType,Event, ActivityId,Status,assoworklistoper,reevaluate_priority");

		if(pMasterUpdate == 1)
			lSb.append(",update_master,update_master_sync");

		// The same null-or-empty test guards the column, the placeholder and the binding; all
		// three must stay in step or the insert fails on a column/value count mismatch.
		if(null!= pOperationStatus && pOperationStatus.length()>0)
			lSb.append(",TXN_STATUS");
		lSb.append(",DELEGATION_ENABLED");    
		lSb.append(") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?");

		if(pMasterUpdate == 1)
			lSb.append(",?,?");

		if(null!= pOperationStatus && pOperationStatus.length()>0)
			lSb.append(",?");
		
		lSb.append(",?");

		lSb.append(")");
		if(mLog.isDebugEnabled()) mLog.debug("insertTask Query  is "+lSb.toString());
		if(mLog.isDebugEnabled()) mLog.debug("insertTask Taskid is "+pTaskId);
		if(mLog.isDebugEnabled()) mLog.debug("insertTask TRANSITIONTYPE is "+pTransitionType);

        try {
			lPs = mConn.prepareStatement(lSb.toString());
			lPs.setInt(1, pTaskId);
			lPs.setInt(2, pProcessId);
			lPs.setString(3, pStageLabel);
			lPs.setInt(4, pAssoWorkListProd);
			lPs.setInt(5, pQueueId);
			lPs.setInt(6, pPriority);
			lPs.setInt(7, pStartMode);
			lPs.setInt(8, pTransitionType);
			lPs.setInt(9, pSubType);
			lPs.setString(10,pEvent);		
			lPs.setInt(11,pActivityId);	
			// Status is always inserted as 1.
			lPs.setInt(12,1);
			lPs.setInt(13,pAssoOperation);	
			lPs.setInt(14,pReEvaluatePriority);
			// Optional parameters are bound from 15 onward in the same order their columns were
			// appended, so the index is counted rather than fixed. For example, with master update
			// on and a status given, the indexes run 15, 16, 17 and delegation takes 18.
			int count = 15;
			// Both master update columns are written only when pMasterUpdate is 1;
			// pSynchronousMasterUpdate is ignored otherwise, and the column list built above must
			// add exactly the same number of placeholders.
			if(pMasterUpdate == 1){
				lPs.setString(count++,"Y");
				if(pSynchronousMasterUpdate == 1)
					lPs.setString(count++,"Y");					
				else
					lPs.setString(count++,"N");					
			}
			
			// operation status is stored in its short form: S, F or IP
			if(null!= pOperationStatus && pOperationStatus.length()>0){
				String opeShortStr = "";
				// Any non-empty status other than SUCCESS or FAILURE, case-insensitively, is
				// stored as IP.
				if(pOperationStatus.equalsIgnoreCase("SUCCESS"))
					opeShortStr = "S";
				else if(pOperationStatus.equalsIgnoreCase("FAILURE"))
					opeShortStr = "F";
				else
					opeShortStr = "IP";

				lPs.setString(count++,opeShortStr);					
			}
			
			String lDelegationEnabled = pDelegationEnabled == 1 ?"Y" : "N";
			lPs.setString(count++, lDelegationEnabled);
			lPs.executeUpdate();
			// The statement is closed here before the button insert runs; the finally block closes
			// it again.
			DBResourceUtil.closeResource(lPs);
			if(mLog.isDebugEnabled()) mLog.debug("Entering trying to insert in the OW_BUTTON_ACTION table");
			
			// transition types 4 and 5 get no default button
			if( pTransitionType!= 4 && pTransitionType!=5 ){
				Button_Store lButtonStore = new Button_Store();
				lButtonStore.setConnection(mConn);
				if(mLog.isDebugEnabled()) mLog.debug("pProcessId" + pProcessId +"  pTaskId" + pTaskId);
				if(!lButtonStore.isDefaultButtonExists(pAppId,pProcessId,pTaskId))
					lButtonStore.insertDefaultButtonData(pAppId,pProcessId,pTaskId);
				if(mLog.isDebugEnabled()) mLog.debug("Exiting");
			}
		} catch (OWFatalException owfe) {
				throw owfe;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in insertTask :", se );
			throw new OWFatalException("OW-0043");
        } catch (Exception e) {
          mLog.fatal("Error in insertTask :", e );
          throw new OWFatalException("OW-99999");
		} finally {
		  try {
			if(lPs != null)
			  lPs.close();
		  } catch (Exception e) {
			  mLog.fatal("insertTask Error in closing the preparedSt",e);
			}
		}
	}

		
	
};
