package com.ixleto.workflow.store;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.bpf.objects.WFStage;
import com.ixleto.workflow.entity.Task_Entity;
import com.ixleto.workflow.tools.SqlUtils;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class Task_Store extends Base_Store {

	private static WFLogger mLog = WFLogger.getInstance(Task_Store.class.getName());
	
	/**
	 * Gets all the active tasks for a given process
	 * @param pProcessId the process ID
	 * @return a row set with all the tasks for the given process
	 * @throws OWFatalException
	 */
	public final WFCachedRowSet getTasksForProcess(int pProcessId) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		WFCachedRowSet lTaskRowset = new WFCachedRowSet();;
		Object[] lRow = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT TASKID, TASKLABEL,ASSOWORKLISTPROD FROM " + mWFSchema + "OW_TASK");
			// TRANSITIONTYPE 5 is included here, but getTasksWhereAssoWorklistSet and
			// getTasksForProcessProd accept only 0 and 1, and getProcessTasks excludes 5. Keep
			// each list as it is when editing, because callers may rely on these differing sets.
			lSqlQuery.append(" WHERE  PROCESSID = ? AND TRANSITIONTYPE IN(0,1,5) AND STATUS=? " + " ORDER BY TASKLABEL");
			if(mLog.isDebugEnabled()){ mLog.debug("getTasksForProcess : " + lSqlQuery.toString()); }
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pProcessId);
			// The second placeholder is STATUS, and it is always bound to 1, so only rows with
			// that status are returned.
			lPreparedStatement.setInt(2, 1);

			lResultSet = lPreparedStatement.executeQuery();
			// The rows are copied into the cached row set before the finally block closes the
			// ResultSet and statement, so the returned set stays readable after they are closed.
			lTaskRowset.populate(lResultSet);
			
			return lTaskRowset;
		}
		catch (SQLException se) {
			mLog.fatal("SQLException Error in getTasksForProcess :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e) {
			mLog.fatal("Error in getTasksForProcess :", e);
			throw new OWFatalException("OW-99999");
		}
		finally {
			// Each close sits in its own try block, so a failure closing the ResultSet still lets
			// the statement be closed. Close failures are logged and never replace the method's
			// result or its exception.
			try {
				if (lResultSet != null) {
					lResultSet.close();					
				}
			}
			catch (Exception e) {
				mLog.fatal("getTasksForProcess ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			}
			catch (Exception e) {
				mLog.fatal("getTasksForProcess ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Get all the tasks of a process with AssoWorklistProd set
	 * @param pProcessId the process ID
	 * @return a vector with all the tasks of the given process with AssoWorklistProd set (can be empty)
	 * @throws OWFatalException
	 */
	public final Vector getTasksWhereAssoWorklistSet(int pProcessId) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Vector lTaskVector = new Vector();
		Object[] lRow = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT TaskId, TaskLabel,AssoWorklistProd FROM " + mWFSchema + "OW_TASK");
			// Here AssoWorklistProd = 1 is a literal in the SQL, and no STATUS filter is applied,
			// unlike getTasksForProcess. The result is an empty Vector when nothing matches.
			lSqlQuery.append(" WHERE ProcessId = ? and TRANSITIONTYPE IN(0,1) and AssoWorklistProd = 1 ORDER BY TaskLabel");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getTasksWhereAssoWorklistSet : " + lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pProcessId);

			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				// Each element is an Object[3] holding {TaskId, TaskLabel, AssoWorklistProd}, in
				// the column order of the SELECT.
				lRow = new Object[3];

				lRow[0] = lResultSet.getObject(1);
				lRow[1] = lResultSet.getObject(2);
				lRow[2] = lResultSet.getObject(3);

				lTaskVector.add(lRow);
			}

			return lTaskVector;
		}
		catch (SQLException se) {
			mLog.fatal("SQLException Error in getTasksWhereAssoWorklistSet :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e) {
			mLog.fatal("Error in getTasksWhereAssoWorklistSet :", e);
			throw new OWFatalException("OW-99999");
		}
		finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			}
			catch (Exception e) {
				mLog.fatal("getTasksWhereAssoWorklistSet ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();					
				}
			}
			catch (Exception e) {
				mLog.fatal("getTasksWhereAssoWorklistSet ERROR while closing the Statement ", e);
			}
		}
	}
	
	/**
	* returns the process task for a process mapping without using WFProcessDefinition 
	* object 
	* @param pProcessId -passing the values of the process id
	* @return Vector containing WFStage objects
	*/

	public final Vector getProcessTasks(int pProcessId) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Vector vTasks = new Vector();
		try {
			WFStage wfStage;
			/* Only active Tasks are included in the process definition */
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT TaskId, TaskLabel FROM " + mWFSchema + "OW_TASK");
			// NOT IN(4,5) excludes task types 4 and 5, so any other TRANSITIONTYPE, including
			// values beyond 0 and 1, is included.
			lSqlQuery.append(" WHERE TRANSITIONTYPE NOT IN(4,5) AND ");
			lSqlQuery.append(" ProcessId = ? and status = ? ORDER BY TaskLabel");
			if(mLog.isDebugEnabled()){ mLog.debug("getProcessTasks : " + lSqlQuery.toString()); }
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pProcessId);
			// The STATUS placeholder is fixed at 1.
			lPreparedStatement.setInt(2, 1);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				wfStage = new WFStage();
				wfStage.setId(lResultSet.getInt("TaskId"));
				wfStage.setLabel(lResultSet.getString("TaskLabel"));
				vTasks.add(wfStage);
			}
		}
		catch (SQLException se) {
			mLog.fatal("SQLException Error in getProcessTasks :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e) {
			mLog.fatal("Error in getProcessTasks :", e);
			throw new OWFatalException("OW-99999");
		}
		finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			}
			catch (Exception e) {
				mLog.fatal("getProcessTasks ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();					
				}
			}
			catch (Exception e) {
				mLog.fatal("getProcessTasks ERROR while closing the Statement ", e);
			}
		}
		// The return sits after the finally block, so vTasks is returned only after the ResultSet
		// and statement are closed. On failure, an exception is thrown instead.
		return vTasks;
	}

    /**
     * get a Vector of all task IDs, labels and AssoWorklistProd flags for the process and item type
     * @param pProcessId the process ID
     * @param pProductId the product ID
     * @return the Vector containing TaskId, Label and AssoWorklistProd
     * @throws OWFatalException 
     */
    public final Vector getTasksForProcessProd(int pProcessId, int pProductId) throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Vector lTaskVector = new Vector();
        Object[] lRow = null;
        try {
        	StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT a.taskId, b.taskLabel ,b.ASSOWORKLISTPROD FROM " + mWFSchema + "OW_ITEM_ASSO_TASK a, " + mWFSchema + "OW_TASK b ");
            // Tasks are linked through OW_ITEM_ASSO_TASK by taskid. No ORDER BY is given, so the
            // row order is not guaranteed, unlike the label-sorted queries elsewhere in this
            // class.
            lSqlQuery.append(" where a.processid = ? and a.itemtypeid= ? and a.taskid = b.taskid and b.TRANSITIONTYPE IN(0,1) ");
            if(mLog.isDebugEnabled()){ mLog.debug("getTasksForProcessProd : " + lSqlQuery.toString()); }
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt(1, pProcessId);
            lPreparedStatement.setInt(2, pProductId);	

            lResultSet = lPreparedStatement.executeQuery();
            while (lResultSet.next()) {
                // Each element is an Object[3] holding {taskId, taskLabel, ASSOWORKLISTPROD}.
                lRow = new Object[3];

                lRow[0] = lResultSet.getObject(1);
                lRow[1] = lResultSet.getObject(2);
                lRow[2] = lResultSet.getObject(3);

                lTaskVector.add(lRow);
            }

            return lTaskVector;
        }
        catch (SQLException se) {
        	mLog.fatal("SQLException Error in getTasksForProcessProd :", se);
        	throw new OWFatalException("OW-0043");
        }
        catch (Exception e) {
        	mLog.fatal("Error in getTasksForProcessProd :", e);
        	throw new OWFatalException("OW-99999");
        }
        finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            }
            catch (Exception e) {
                mLog.fatal("getTasksForProcessProd ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                	lPreparedStatement.close();					
                }
            }
            catch (Exception e) {
            	mLog.fatal("getTasksForProcessProd ERROR while closing the Statement ", e);
            }
        }
    }

    /**
     * For the process and task get the task's label
     * @param pProcessId the process ID
     * @param pTaskId -passing the value of the task id
     * @return A single string ,ie the task label
     * @throws OWFatalException 
     */

    public final String getTaskLabel(int pProcessId, int pTaskId) throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;

        String l_sTaskLabel = null;

        try {
        	StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT TaskLabel FROM " + mWFSchema + "OW_TASK");
            lSqlQuery.append(" WHERE TaskId = ? AND PROCESSID=?");

            if (mLog.isDebugEnabled()) {
            	mLog.debug("getTaskLabel : " + lSqlQuery.toString());
            }

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt(1, pTaskId);
            lPreparedStatement.setInt(2, pProcessId);
            
            lResultSet = lPreparedStatement.executeQuery();

            // If several rows match, the last label read is kept. If none match, the method
            // returns null.
            while (lResultSet.next()) {

                    l_sTaskLabel = lResultSet.getString(1);
                
            }

            if (mLog.isDebugEnabled()) {
            	mLog.debug("The TaskLabel is : " + l_sTaskLabel);
            }

            return l_sTaskLabel;
        }
        catch (SQLException se) {
        	mLog.fatal("SQLException Error in getTaskLabel :", se);
        	throw new OWFatalException("OW-0043");
        }
        catch (Exception e) {
        	mLog.fatal("Error in getTaskLabel :", e);
        	throw new OWFatalException("OW-99999");
        }
        finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();				
                }
            }
            catch (Exception e) {
            	mLog.fatal("getTaskLabel ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                	 lPreparedStatement.close();
                }
            }
            catch (Exception e) {
            	mLog.fatal("getTaskLabel  ERROR while closing the Statement ", e);
            }
        }
    }

    /**
     * returns a Vector of  entitled Tasks 
     * @param pTaskId -passing the value of the task id
     * @return Vector containing TaskId and Taskname
     * @throws OWFatalException 
     */

    public final Vector getEntitledTasks(String pTaskId) throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Vector l_vTaskLabel = new Vector();
        Object[] lRow = null;

        if (mLog.isDebugEnabled()) {
        	mLog.debug("TaskId in getEntitledTasks is " + pTaskId);
        }
        try {
            StringBuffer lSqlQuery = new StringBuffer();
            // This query has no mWFSchema prefix, unlike the other queries in this class, so the
            // table is resolved against the connection's default schema.
            lSqlQuery.append("SELECT TaskId,TaskLabel FROM OW_TASK");
            lSqlQuery.append(" WHERE TaskId in (");
            // The number of placeholders must match the number of values SqlUtils.setValues binds
            // from the same pTaskId string. Both calls are given the identical input, so the
            // counts stay in step.
            lSqlQuery.append(SqlUtils.generatePlaceholdersForIn(pTaskId));
            lSqlQuery.append(")");

            if (mLog.isDebugEnabled()) {
            	mLog.debug("getEntitledTasks : " + lSqlQuery.toString());
            }

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());

            if (mLog.isDebugEnabled()) {
            	mLog.debug("After Setting Prepare");
            }
            int lVariableCount = 1;
            // Binding starts at parameter index 1, because the IN list holds the only placeholders
            // in this statement.
            lVariableCount = SqlUtils.setValues(lPreparedStatement, pTaskId, lVariableCount);
            lResultSet = lPreparedStatement.executeQuery();
            while (lResultSet.next()) {
                // Each element is an Object[2] holding {TaskId, TaskLabel}. An empty result gives
                // an empty Vector.
                lRow = new Object[2];
                lRow[0] = lResultSet.getObject(1);
                lRow[1] = lResultSet.getObject(2);
                l_vTaskLabel.add(lRow);
            }

            if (mLog.isDebugEnabled()) {
            	mLog.debug("The TaskLabel Size is  : " + l_vTaskLabel.size());
            }

            return l_vTaskLabel;
        }
        catch (SQLException se) {
        	mLog.fatal("SQLException Error in getEntitledTasks :", se);
        	throw new OWFatalException("OW-0043");
        }
        catch (Exception e) {
        	mLog.fatal("Error in getEntitledTasks :", e);
        	throw new OWFatalException("OW-99999");
        }
        finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            }
            catch (Exception e) {
            	mLog.fatal("getEntitledTasks ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                	lPreparedStatement.close();						
                }
            }
            catch (Exception e) {
            	mLog.fatal("getEntitledTasks  ERROR while closing the Statement ", e);
            }
        }
    }

    /**
     * For the given process and task ID, get the processID
     * @param pProcessId the process ID
     * @param pTaskId -passing the value of the task id
     * @return ProcessId
     * @throws OWFatalException 
     */

    public final int getProcessId(int pProcessId, int pTaskId) throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;

        int lProcessId = 0;
        
        Task_Entity lEntity = null;
        try {
            if (mLog.isDebugEnabled()) {
            	mLog.debug("getProcessId pTaskId : " + pTaskId + " pProcessId: " + pProcessId);
            }
            
            // The task entity is tried first, and the query below runs only when getTaskEntity
            // returns null. When neither finds a row, 0 is returned rather than an exception being
            // thrown.
            lEntity = getTaskEntity(pProcessId, pTaskId);
            
            if (lEntity != null){
            	lProcessId = lEntity.getProcessId();
            } else {
                StringBuffer lSqlQuery = new StringBuffer();
                lSqlQuery.append("SELECT ProcessId FROM " + mWFSchema + "OW_TASK");
                // The query filters on the same PROCESSID it would return, so a match can only
                // give back pProcessId. With no match, lProcessId stays 0.
                lSqlQuery.append(" WHERE TaskId = ? AND PROCESSID=?");

                if (mLog.isDebugEnabled()) {
                	mLog.debug("getProcessId : " + lSqlQuery.toString());
                }

                lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
                lPreparedStatement.setInt(1, pTaskId);
                lPreparedStatement.setInt(2, pProcessId);

                lResultSet = lPreparedStatement.executeQuery();

                // If several rows match, the last one read overwrites the earlier ones.
                while (lResultSet.next()) {

                    lProcessId = lResultSet.getInt(1);
                    
                }
            }
            
            if (mLog.isDebugEnabled()) {
            	mLog.debug("getProcessId The ProcessId is : " + lProcessId);
            }

            return lProcessId;
        }
        catch (SQLException se) {
        	mLog.fatal("SQLException Error in getProcessId :", se);
        	throw new OWFatalException("OW-0043");
        }
        catch (Exception e) {
        	mLog.fatal("Error in getProcessId :", e);
        	throw new OWFatalException("OW-99999");
        }
        finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            }
            catch (Exception e) {
            	mLog.fatal("getProcessId ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                	lPreparedStatement.close();					
                }
            }
            catch (Exception e) {
            	mLog.fatal("getProcessId ERROR while closing the Statement ", e);
            }
        }
    }

    /**
     * For the process and application get a vector of TaskId and task label 
     * @param pProcessId the process ID
     * @param pApplicationId the application ID
     * @return vector of task with its id and label
     * @throws OWFatalException 
     */

    public final Vector getTasksForApplication(int pProcessId, int pApplicationId) throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Vector lTaskAppVector = new Vector();
        Object[] lRow = null;

        try {
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT TaskId, TaskLabel FROM " + mWFSchema + "OW_Task");
            // No TRANSITIONTYPE or STATUS filter is applied, so every task of the process bound to
            // the application is returned, sorted by label.
            lSqlQuery.append(" WHERE ProcessId = ? AND APPLICATIONID = ? ORDER BY TaskLabel");

            if (mLog.isDebugEnabled()) {
            	mLog.debug("getTasksForApplication : " + lSqlQuery.toString());
            }

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt(1, pProcessId);
            lPreparedStatement.setInt(2, pApplicationId);

            lResultSet = lPreparedStatement.executeQuery();
            while (lResultSet.next()) {
                // Each element is an Object[2] holding {TaskId, TaskLabel}.
                lRow = new Object[2];

                lRow[0] = lResultSet.getObject(1);
                lRow[1] = lResultSet.getObject(2);

                lTaskAppVector.add(lRow);
            }

            return lTaskAppVector;
        }
        catch (SQLException se) {
        	mLog.fatal("SQLException Error in getTasksForApplication :", se);
        	throw new OWFatalException("OW-0043");
        }
        catch (Exception e) {
        	mLog.fatal("Error in getTasksForApplication :", e);
        	throw new OWFatalException("OW-99999");
        }
        finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            }
            catch (Exception e) {
            	mLog.fatal("getTasksForApplication ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                	lPreparedStatement.close();					
                }
            }
            catch (Exception e) {
            	mLog.fatal("getTasksForApplication ERROR while closing the Statement ", e);
            }
        }
    }

    /**
     * get the default queue Id from the OW_ITEM_ASSO_TASK table  for the task and the item or from OW_TASK table 
     * @param pItemTypeId the item type ID
     * @param pTaskId the task ID
     * @return default queue ID
     * @throws OWFatalException 
     */

    public final String getDefaultQueue(int pItemTypeId, int pTaskId) throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Object[] lRow = null;
        Object[] l_data = null;
        String sQueueId = null;

        Vector l_DefaultQueue = new Vector();
        try {
            StringBuffer lSqlQuery = new StringBuffer();
            // nvl turns a null DefaultQueueId into 0. A matching row with no queue therefore still
            // counts as an entry and yields "0"; it does not fall through to the OW_TASK lookup.
            lSqlQuery.append("SELECT nvl(DefaultQueueId,0) FROM " + mWFSchema + "OW_ITEM_ASSO_TASK ");
            lSqlQuery.append(" WHERE TaskId = ? AND  ItemTypeId = ?");

            if (mLog.isDebugEnabled()) {
            	mLog.debug("SQL Query in getDefaultQueue : " + lSqlQuery.toString());
            }

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt(1, pTaskId);
            lPreparedStatement.setInt(2, pItemTypeId);

            lResultSet = lPreparedStatement.executeQuery();

            while (lResultSet.next()) {
                lRow = new Object[1];
                lRow[0] = lResultSet.getObject(1);
                l_DefaultQueue.add(lRow);
            }

            // These are closed and set to null here because the fallback query below reuses both
            // variables. Nulling them stops the finally block from closing the first statement a
            // second time, and the finally block then closes whatever the fallback opened.
            if (lResultSet != null) {
                lResultSet.close();
                lResultSet = null;
            }

            if (lPreparedStatement != null) {
                lPreparedStatement.close();
                lPreparedStatement = null;
            }
            lSqlQuery = null;
            // Only the first row of OW_ITEM_ASSO_TASK is used. If several rows match the task and
            // item type, which one wins depends on the order the database returns them in, because
            // the query has no ORDER BY.
            if (l_DefaultQueue.size() > 0) {

                l_data = (Object[]) l_DefaultQueue.get(0);
                // toString is called on the column value as returned. Because of nvl, a matching
                // row holds 0 rather than null.
                sQueueId = l_data[0].toString();
            }
            else {

                /*
                 * if there is no entry in OW_ITEM_ASSO_TASK then take the DEFAULT QUEUEID from OW_TASK 
                 */
                StringBuffer lSql = new StringBuffer();
                // The fallback looks up the task by TaskId alone, with no process filter. If no
                // OW_TASK row exists, the method returns "0", so it never returns null.
                lSql.append("SELECT nvl(DefaultQueueId,0) FROM " + mWFSchema + "OW_TASK ");
                lSql.append(" WHERE TaskId = ? ");

                if (mLog.isDebugEnabled()) {
                	mLog.debug("SQL Query in getDefaultQueueFromTask : " + lSql.toString());
                }
                lPreparedStatement = mConn.prepareStatement(lSql.toString());

                lPreparedStatement.setInt(1, pTaskId);
                lResultSet = lPreparedStatement.executeQuery();

                l_DefaultQueue.clear();

                while (lResultSet.next()) {
                    lRow = new Object[1];
                    lRow[0] = lResultSet.getObject(1);
                    l_DefaultQueue.add(lRow);
                }
                if (l_DefaultQueue.size() > 0) {
                    l_data = (Object[]) l_DefaultQueue.get(0);
                    sQueueId = l_data[0].toString();
                }
                else {
                    sQueueId = "0";
                }
            }
            if (mLog.isDebugEnabled()) {
            	mLog.debug("QueueId before Return of getDefaultQueue : " + sQueueId);
            }
            return sQueueId;
        }
        catch (SQLException se) {
        	mLog.fatal("SQLException Error in getDefaultQueue :", se);
        	throw new OWFatalException("OW-0043");
        }
        catch (Exception e) {
        	mLog.fatal("Error in getDefaultQueue :", e);
        	throw new OWFatalException("OW-99999");
        }
        finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            }
            catch (Exception e) {
            	mLog.fatal("getDefaultQueue ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                	lPreparedStatement.close();					
                }
            }
            catch (Exception e) {
            	mLog.fatal("getDefaultQueue ERROR while closing the Statement ", e);
            }
        }
    }
}
