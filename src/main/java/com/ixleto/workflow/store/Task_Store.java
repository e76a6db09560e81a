/*
 * Reads and writes workflow task definitions in OW_TASK and the tables around it: item links,
 * route lists, split nodes, checker links, process owners and user rights. Most lookups follow one
 * pattern. Each builds SQL with the schema prefix and binds parameters, then copies rows into
 * Object[] vectors, WFCachedRowSet or entities. SQLException becomes OW-0043 and any other failure
 * OW-99999, and resources are closed in finally. The cache builders read whole tables in an order
 * that keeps each key's rows together, collect them, and flush a group when the key changes and
 * once more after the loop. getStageId, getStages, getProcessId and getStageName read the
 * "ow_task" cache before the database, and buildTaskOwnersCache only enriches entries that
 * buildTaskCache has already put there, so the task cache has to be built first.
 */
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
import com.ixleto.workflow.tools.DBResourceUtil;
import java.sql.Date;
import com.ixleto.workflow.entity.Split_Node_Entity;
import com.ixleto.workflow.entity.Task_Item_Route_Entity;
import com.ixleto.workflow.primaryKey.TaskProcessRule_PrimaryKey;
import com.ixleto.workflow.primaryKey.Task_Process_Product_Operation_PrimaryKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.cache.ICacheable;
import com.ixleto.workflow.entity.DataObject;
import com.ixleto.workflow.primaryKey.ProcessTask_PrimaryKey;
import com.ixleto.workflow.primaryKey.TaskProcessItem_PrimaryKey;
import java.util.Hashtable;
import java.util.Iterator;
import com.ixleto.workflow.bpf.objects.WFObject;
import com.ixleto.workflow.entity.TaskView_Entity;
import com.ixleto.workflow.bpf.objects.WFProcess;
import java.math.BigDecimal;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.entity.ProcessAssoItem_Entity;
import com.ixleto.workflow.entity.WFMultiLang_Entity;
import com.ixleto.workflow.primaryKey.Product_Operation_PrimaryKey;
import java.util.Arrays;
import org.apache.commons.lang.StringUtils;

/**
 * Store for workflow task data (Task_Entity and its attribute objects). It queries OW_TASK rows by
 * process or product, writes and deletes task-to-item-type links, reads background tasks, and
 * loads the task caches (the task-owner lists of "ow_task", task route, split node) through
 * putRowInCache.
 * Each method uses the connection and schema prefix held by Base_Store. Statements are opened and
 * closed per call; committing is left to the owner of the connection.
 */
public class Task_Store extends Base_Store {

	/**
	 * One logger shared by every instance; most debug calls sit behind isDebugEnabled, so query
	 * text is only joined into messages when debug logging is on.
	 */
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
		// The row set is filled by populate and returned from inside the try, but the finally
		// block still runs first and closes the result set and statement, so the caller only ever
		// works with the row set itself.
		WFCachedRowSet lTaskRowset = new WFCachedRowSet();;
		Object[] lRow = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT TASKID, TASKLABEL,ASSOWORKLISTPROD FROM " + mWFSchema + "OW_TASK");
			// Only rows of TRANSITIONTYPE 0, 1 or 5 whose STATUS equals the bound value are kept,
			// sorted by label; the first placeholder is the process id and the second is the
			// status, which is always bound to 1.
			lSqlQuery.append(" WHERE  PROCESSID = ? AND TRANSITIONTYPE IN(0,1,5) AND STATUS=? " + " ORDER BY TASKLABEL");
			if(mLog.isDebugEnabled()){ mLog.debug("getTasksForProcess : " + lSqlQuery.toString()); }
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pProcessId);
			lPreparedStatement.setInt(2, 1);

			lResultSet = lPreparedStatement.executeQuery();
			lTaskRowset.populate(lResultSet);
			
			return lTaskRowset;
		}
		catch (SQLException se) {
			mLog.fatal("SQLException Error in getTasksForProcess :", se);
			// SQL failures are logged with their cause and replaced by the code OW-0043, so
			// callers see only the code; any other failure, for example a runtime error inside
			// populate, is reported as OW-99999 instead.
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e) {
			mLog.fatal("Error in getTasksForProcess :", e);
			throw new OWFatalException("OW-99999");
		}
		finally {
			// Each close sits in its own try, so a failure closing the result set still lets the
			// statement be closed; close errors are only logged and never replace the returned
			// value or an exception already being thrown.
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
			// Unlike getTasksForProcess there is no STATUS filter and type 5 is not included;
			// AssoWorklistProd = 1 is written into the SQL text itself, so the process id is the
			// only bound value.
			lSqlQuery.append(" WHERE ProcessId = ? and TRANSITIONTYPE IN(0,1) and AssoWorklistProd = 1 ORDER BY TaskLabel");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getTasksWhereAssoWorklistSet : " + lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pProcessId);

			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				// Each row becomes a new Object[3] of TaskId, TaskLabel and AssoWorklistProd as
				// returned by getObject, so the numbers arrive in whatever Java type the driver
				// maps those columns to and callers must convert them.
				lRow = new Object[3];

				lRow[0] = lResultSet.getObject(1);
				lRow[1] = lResultSet.getObject(2);
				lRow[2] = lResultSet.getObject(3);

				lTaskVector.add(lRow);
			}

			// An empty Vector, never null, comes back when the process has no matching task; on
			// any error the method throws instead of returning a partial Vector.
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
			// This query excludes types 4 and 5 instead of listing allowed ones, so every other
			// transition type is included; STATUS is bound to 1 as in getTasksForProcess.
			lSqlQuery.append(" WHERE TRANSITIONTYPE NOT IN(4,5) AND ");
			lSqlQuery.append(" ProcessId = ? and status = ? ORDER BY TaskLabel");
			if(mLog.isDebugEnabled()){ mLog.debug("getProcessTasks : " + lSqlQuery.toString()); }
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pProcessId);
			lPreparedStatement.setInt(2, 1);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				// Only the id and label are set on each WFStage; every other stage field keeps its
				// default value, so these objects carry no priority, type or queue information.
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
		// The return sits after the finally block, so on any exception the method has already
		// thrown and never hands back a partly filled Vector.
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
            // Joins the item-to-task link table with OW_TASK so the label and flag come from the
            // task row; a link whose task id has no OW_TASK row is dropped by the inner join.
            lSqlQuery.append("SELECT a.taskId, b.taskLabel ,b.ASSOWORKLISTPROD FROM " + mWFSchema + "OW_ITEM_ASSO_TASK a, " + mWFSchema + "OW_TASK b ");
            // The product id is matched against ITEMTYPEID, only types 0 and 1 are kept, and there
            // is no ORDER BY, so rows come back in whatever order the database returns them.
            lSqlQuery.append(" where a.processid = ? and a.itemtypeid= ? and a.taskid = b.taskid and b.TRANSITIONTYPE IN(0,1) ");
            if(mLog.isDebugEnabled()){ mLog.debug("getTasksForProcessProd : " + lSqlQuery.toString()); }
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt(1, pProcessId);
            lPreparedStatement.setInt(2, pProductId);	

            lResultSet = lPreparedStatement.executeQuery();
            while (lResultSet.next()) {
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
            // Both task id and process id must match; the binding order below is task first, then
            // process, which is the reverse of the method's parameter order.
            lSqlQuery.append(" WHERE TaskId = ? AND PROCESSID=?");

            if (mLog.isDebugEnabled()) {
            	mLog.debug("getTaskLabel : " + lSqlQuery.toString());
            }

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt(1, pTaskId);
            lPreparedStatement.setInt(2, pProcessId);
            
            lResultSet = lPreparedStatement.executeQuery();

            // If several rows match, the loop keeps the label of the last one read; with no match
            // the method returns null rather than throwing.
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
            lSqlQuery.append("SELECT TaskId,TaskLabel FROM OW_TASK");
            lSqlQuery.append(" WHERE TaskId in (");
            // pTaskId holds a list of ids in one string; SqlUtils builds one placeholder per entry
            // and setValues binds the entries in the same order from index 1, so both calls must
            // be given the same string.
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
            // setValues returns the index after the last value it bound, which is where any
            // parameter added after the IN list would have to start.
            lVariableCount = SqlUtils.setValues(lPreparedStatement, pTaskId, lVariableCount);
            lResultSet = lPreparedStatement.executeQuery();
            while (lResultSet.next()) {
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
            
            // The "ow_task" cache is tried first; on a hit the process id comes from the entity,
            // the database is not queried and the statement stays null, so finally has nothing to
            // close.
            lEntity = getTaskEntity(pProcessId, pTaskId);
            
            if (lEntity != null){
            	lProcessId = lEntity.getProcessId();
            } else {
                // On a cache miss the query matches both ids, so the result can only be pProcessId
                // itself when the task row exists, or 0 when it does not.
                StringBuffer lSqlQuery = new StringBuffer();
                lSqlQuery.append("SELECT ProcessId FROM " + mWFSchema + "OW_TASK");
                lSqlQuery.append(" WHERE TaskId = ? AND PROCESSID=?");

                if (mLog.isDebugEnabled()) {
                	mLog.debug("getProcessId : " + lSqlQuery.toString());
                }

                lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
                lPreparedStatement.setInt(1, pTaskId);
                lPreparedStatement.setInt(2, pProcessId);

                lResultSet = lPreparedStatement.executeQuery();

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
            // Filters on APPLICATIONID as well as the process, with no STATUS or transition type
            // condition, so tasks of every status and type are returned, sorted by label.
            lSqlQuery.append(" WHERE ProcessId = ? AND APPLICATIONID = ? ORDER BY TaskLabel");

            if (mLog.isDebugEnabled()) {
            	mLog.debug("getTasksForApplication : " + lSqlQuery.toString());
            }

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt(1, pProcessId);
            lPreparedStatement.setInt(2, pApplicationId);

            lResultSet = lPreparedStatement.executeQuery();
            while (lResultSet.next()) {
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
            // nvl maps a null DefaultQueueId to 0, so a link row without a queue yields "0" and
            // does not fall through to the OW_TASK lookup; only task and item type are matched,
            // not the process.
            lSqlQuery.append("SELECT nvl(DefaultQueueId,0) FROM " + mWFSchema + "OW_ITEM_ASSO_TASK ");
            lSqlQuery.append(" WHERE TaskId = ? AND  ItemTypeId = ?");

            if (mLog.isDebugEnabled()) {
            	mLog.debug("SQL Query in getDefaultQueue : " + lSqlQuery.toString());
            }

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt(1, pTaskId);
            lPreparedStatement.setInt(2, pItemTypeId);

            lResultSet = lPreparedStatement.executeQuery();

            // Every matching row is collected, but only the first one is used below; the query has
            // no ORDER BY, so with several rows the choice depends on database order.
            while (lResultSet.next()) {
                lRow = new Object[1];
                lRow[0] = lResultSet.getObject(1);
                l_DefaultQueue.add(lRow);
            }

            // Closing and nulling here frees the first statement before the same variables are
            // reused for the fallback query, and leaves finally to close only the pair that is
            // open at exit.
            if (lResultSet != null) {
                lResultSet.close();
                lResultSet = null;
            }

            if (lPreparedStatement != null) {
                lPreparedStatement.close();
                lPreparedStatement = null;
            }
            lSqlQuery = null;
            if (l_DefaultQueue.size() > 0) {

                l_data = (Object[]) l_DefaultQueue.get(0);
                // toString turns the driver's numeric object into text, so the method returns the
                // queue id as a string, for example "0" for a link row whose queue was null.
                sQueueId = l_data[0].toString();
            }
            else {

                /*
                 * if there is no entry in OW_ITEM_ASSO_TASK then take the DEFAULT QUEUEID from OW_TASK 
                 */
                StringBuffer lSql = new StringBuffer();
                // Fallback to the task's own default queue when the item type has no link row;
                // null is again mapped to 0, and only TaskId is matched.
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
                    // With no row in either table the method returns "0" rather than null, so
                    // every successful call gives a numeric string.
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
			// Route rows whose target is pTaskId are joined to OW_TASK on their source id to get
			// its label; DISTINCT collapses duplicate routes, nvl swaps a null label for a single
			// space, and no process filter applies.
			lSqlQuery.append("select distinct nvl(TASKFROMID,0), nvl(TASKLABEL,' ') from " + mWFSchema + "OW_TASK_ROUTELIST A, " + mWFSchema + "OW_TASK B WHERE A.TASKFROMID = B.TASKID AND TASKTOID = ?");
			if(mLog.isDebugEnabled()) mLog.debug("SQL Query in getPreviousTasks : " + lSqlQuery.toString());
			lPreparedStatement  = mConn.prepareStatement(lSqlQuery.toString());
			
			lPreparedStatement.setInt(1, pTaskId);
			lResultSet = lPreparedStatement.executeQuery();
				
			// Each element is a two-slot array of source task id and label; an empty Vector means
			// no route leads into the task.
			while (lResultSet.next()) {
				lRow = new Object[2];
				lRow[0] = lResultSet.getObject(1);
				lRow[1] = lResultSet.getObject(2);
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
			// Counterpart of getPreviousTasks: route rows leaving pTaskId are joined on their
			// target id to get the target label, again across all processes and with duplicate
			// pairs removed by DISTINCT.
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
			// First half of a UNION of route-list targets of pTaskId, leaving out rows with
			// SPLITONSUCCESS 1; the second half adds targets from OW_SPLIT_NODE, and UNION drops
			// pairs that appear in both halves.
			lSqlQuery.append(" SELECT A.TASKTOID, B.TASKLABEL FROM "+mWFSchema+"OW_TASK_ROUTELIST A, "+mWFSchema+" OW_TASK B ");
			lSqlQuery.append(" WHERE A.TASKTOID = B.TASKID AND A.TASKFROMID = ? AND SPLITONSUCCESS <> 1 ");
			// The SUBTYPE condition is added to both halves only when pTaskType is 0 or 1; any
			// other value, such as -1, returns targets of every subtype.
			if(pTaskType==0 || pTaskType==1){
				lSqlQuery.append(" AND B.SUBTYPE = ?");
			}
			lSqlQuery.append(" UNION ");
			lSqlQuery.append(" SELECT A.TASKTOID, B.TASKLABEL FROM "+mWFSchema+"OW_SPLIT_NODE A, "+mWFSchema+" OW_TASK B ");
			lSqlQuery.append(" WHERE A.TASKTOID = B.TASKID AND A.TASKFROMID = ?  ");
			if(pTaskType==0 || pTaskType==1){
				lSqlQuery.append(" AND B.SUBTYPE = ?");
			}
			
			if(mLog.isDebugEnabled()) mLog.debug("SQL Query in getNextTasks : " + lSqlQuery.toString());
			lPreparedStatement  = mConn.prepareStatement(lSqlQuery.toString());
			
			// Placeholder positions depend on the filter: with it the order is task, type, task,
			// type at indexes 1 to 4, without it only the two task ids at 1 and 2. Example:
			// pTaskType 1 binds id, 1, id, 1.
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

				// Only the last row read stays in lRow; TaskId is matched without a process id, so
				// if that id exists in several processes the flag of whichever row comes last is
				// used.
				while (lResultSet.next()) {
					lRow = new Object[1];
					lRow[0] = lResultSet.getObject(1);
				}
				
				// With no matching row lRow is still null, so this line throws and the catch
				// reports OW-99999; a null column value throws on toString the same way, and
				// non-numeric text fails in parseInt.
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
			
			// Presence of any OW_TASK_CHECK row with this TASKID answers the question; only the
			// first row is read, so one row or many both give true, across all processes.
			lSqlQuery.append("select TASKID from " + mWFSchema + "OW_TASK_CHECK");
			lSqlQuery.append(" where TASKID = ?");
			if(mLog.isDebugEnabled()) mLog.debug("isCheckerTaskExist : SqlQuery :"+lSqlQuery.toString());
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1,pCheckerTaskId);
			
			lResultSet = lPreparedStatement.executeQuery();
			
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
			
			// Removes every checker row for the task id in all processes, since PROCESSID is not
			// part of the condition; deleteMakerStages runs the same statement but reports
			// failures with WF codes.
			lSqlQuery.append("delete from " + mWFSchema + "OW_TASK_CHECK");
			lSqlQuery.append(" where TASKID = ?");
			
			if(mLog.isDebugEnabled()) mLog.debug("deleteCheckerTaskDet : SqlQuery :"+lSqlQuery.toString());
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1,pCheckerTaskId);
			// The number of deleted rows is not checked, so deleting a task id with no checker rows
			// does nothing.
			lPreparedStatement.executeUpdate();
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
		// iQueueId is never changed, so the new task row is written with DefaultQueueId 0;
		// updateWFStage is the method here that later writes a real queue id.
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
			// insertTask writes the OW_TASK row and, for most transition types, the default button
			// row; if it fails, its OWFatalException reaches the first catch below and is rethrown
			// unchanged.
			insertTask(pProcessId, iTaskId, iQueueId, pStageLabel, pAssoWorkListProd, pPriority, pStartMode, pTransitionType, pSubType, pEvent,pActivityId,pAppId,pAssoOperation,pReEvaluatePriority,pMasterUpdate,pSynchronousMasterUpdate,pOperationStatus,pDelegationEnabled);
			if(mLog.isDebugEnabled()) mLog.debug("pAssoWorkListProd value is " + pAssoWorkListProd);
	
          return iTaskId;
        } catch (OWFatalException fe) {
          // OWFatalException from getNewId or insertTask passes through as is, so the original
          // code is kept; only other exceptions are turned into OW-99999.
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
			 // Sets the queue and also forces STATUS to 1 for the task in that process; an update
			 // that matches no row is not treated as an error.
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
		// The sequence name is joined into the SQL text, so callers must pass a fixed sequence
		// name; NEXTVAL advances the sequence once per call even if the caller later discards the
		// id.
		lSb.append("SELECT " + mWFSchema + pSeqName + ".NEXTVAL from DUAL");

		try {
		  lPs = mConn.prepareStatement(lSb.toString());
		  lRs = lPs.executeQuery();
		  // DUAL returns a single row, so the loop reads one value; if no row came back the method
		  // would return 0.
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

		// The column list and the placeholder list are built by the same conditions, so they stay
		// the same length: 14 fixed columns, 2 more when pMasterUpdate is 1, 1 for a non-empty
		// operation status, plus DELEGATION_ENABLED. Example: master update on and status
		// "SUCCESS" gives 18 placeholders.
		if(pMasterUpdate == 1)
			lSb.append(",update_master,update_master_sync");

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
			// STATUS is written as 1 for every new task, whatever the caller passed.
			lPs.setInt(12,1);
			lPs.setInt(13,pAssoOperation);	
			lPs.setInt(14,pReEvaluatePriority);
			// count is the next free placeholder after the 14 fixed ones, so the optional values
			// land in the same order as the columns appended above.
			int count = 15;
			if(pMasterUpdate == 1){
				// Both master update columns are written only when pMasterUpdate is 1, then
				// UPDATE_MASTER is always "Y" and the sync column follows its flag; otherwise both
				// columns are left out of the INSERT.
				lPs.setString(count++,"Y");
				if(pSynchronousMasterUpdate == 1)
					lPs.setString(count++,"Y");					
				else
					lPs.setString(count++,"N");					
			}
			
			// operation status is stored in its short form: S, F or IP
			if(null!= pOperationStatus && pOperationStatus.length()>0){
				String opeShortStr = "";
				// The match ignores case, and any other non-empty text is stored as IP; for
				// example "Pending" becomes IP just as an in-progress value would.
				if(pOperationStatus.equalsIgnoreCase("SUCCESS"))
					opeShortStr = "S";
				else if(pOperationStatus.equalsIgnoreCase("FAILURE"))
					opeShortStr = "F";
				else
					opeShortStr = "IP";

				lPs.setString(count++,opeShortStr);					
			}
			
			// Only 1 gives "Y"; any other value, including 0 or -1, is stored as "N".
			String lDelegationEnabled = pDelegationEnabled == 1 ?"Y" : "N";
			lPs.setString(count++, lDelegationEnabled);
			lPs.executeUpdate();
			// The insert statement is closed here, before Button_Store runs its own statements on
			// the same connection; finally closes it again, which JDBC allows, since closing a
			// closed statement has no effect.
			DBResourceUtil.closeResource(lPs);
			if(mLog.isDebugEnabled()) mLog.debug("Entering trying to insert in the OW_BUTTON_ACTION table");
			
			// transition types 4 and 5 get no default button
			if( pTransitionType!= 4 && pTransitionType!=5 ){
				Button_Store lButtonStore = new Button_Store();
				lButtonStore.setConnection(mConn);
				if(mLog.isDebugEnabled()) mLog.debug("pProcessId" + pProcessId +"  pTaskId" + pTaskId);
				// The default button row is only inserted when isDefaultButtonExists reports none
				// for this application, process and task.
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

    /**
     * Insert the Task Association for Process and Item Types.
     * 
     * @param pProcessId -
     *            WorkFlow ProcessId
     * @param pTaskId -
     *            Task Id in WorkFlow
     * @param pItemtype -
     *            ItemType Id in WorkFlow
     */

    public final void insertItemAssoTask(int pProcessId, int pTaskId,
            int pQueueId, int pItemtype, int pAuto) throws OWFatalException
    {

        PreparedStatement lPs = null;
        StringBuffer lSb = new StringBuffer();
        int lRet = 0;
        // Adds one link row between the task and an item type together with its default queue;
        // whether an identical link is refused depends on the table's constraints, and any SQL
        // failure becomes OW-0043.
        lSb.append(" insert into " + mWFSchema + "OW_ITEM_ASSO_TASK ");
        lSb
                .append(" (TaskId,ItemTypeId,ProcessId,DefaultQueueId) VALUES (?,?,?,?) ");

        if (mLog.isDebugEnabled())
            mLog.debug("insertItemAssoTask Query  is " + lSb.toString());

        if (mLog.isDebugEnabled())
            mLog.debug("insertTask Taskid is " + pTaskId);

        if (mLog.isDebugEnabled())
            mLog.debug("insertTask Itemtype is " + pItemtype);

        try
        {
            lPs = mConn.prepareStatement(lSb.toString());
            // Setting up the TaskId
            lPs.setInt(1, pTaskId);
            // Binding order is task, item type, process, queue, which follows the column list
            // rather than the method's parameter order.
            lPs.setInt(2, pItemtype);
            lPs.setInt(3, pProcessId);
            lPs.setInt(4, pQueueId);

            lPs.executeUpdate();
        } catch (SQLException se)
        {
            mLog.fatal("SQLException Error in insertItemAssoTask :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e)
        {
            mLog.fatal("Error in insertItemAssoTask :", e);
            throw new OWFatalException("OW-99999");
        } finally
        {
            try
            {
                if (null != lPs)
                    lPs.close();
            } catch (Exception e)
            {
                mLog.fatal("insertItemAssoTask Error in closing the preparedSt",
                        e);
            }
        }
    }

    /**
     * Deletes the Task Association for Process and Item Types.
     * 
     * @param pProcessId -
     *            WorkFlow ProcessId
     * @param pTaskId -
     *            Task Id in WorkFlow
     */

    public final void deleteItemAssoTask(int pProcessId, int pTaskId)
            throws OWFatalException
    {
        PreparedStatement lPs = null;
        StringBuffer lSb = new StringBuffer();
        int lRet = 0;
        lSb.append(" delete from " + mWFSchema + "OW_ITEM_ASSO_TASK ");
        // Removes the task's links to every item type in that process in one statement; the row
        // count is not checked, so a task with no links is not an error.
        lSb.append(" where TaskId=? and ProcessId=? ");
        if (mLog.isDebugEnabled())
            mLog.debug("deleteItemAssoTask Query Formed is " + lSb);

        try
        {
            lPs = mConn.prepareStatement(lSb.toString());
            lPs.setInt(1, pTaskId);
            lPs.setInt(2, pProcessId);
            lPs.executeUpdate();
        } catch (SQLException se)
        {
            mLog.fatal("SQLException Error in deleteItemAssoTask :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e)
        {
            mLog.fatal("Error in deleteItemAssoTask :", e);
            throw new OWFatalException("OW-99999");
        } finally
        {
            try
            {
                if (null != lPs)
                    lPs.close();
            } catch (Exception e)
            {
                mLog.fatal("deleteItemAssoTask Error in closing the preparedSt",
                        e);
            }
        }
    }

    /**
     * Selects all the Background tasks available in the table. TransitionType =
     * 2 identifies the Background Tasks
     * 
     * @return - Vector having an Array of TaskId and its DefaultQueueId
     */
    public final Vector getBackgroundTasks() throws OWFatalException
    {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Vector lvRet = new Vector();
        Object lRow[] = null;

        try
        {
            if (mLog.isDebugEnabled())
                mLog.debug("Inside getBackgroundTasks()");
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT TASKID, DEFAULTQUEUEID ");
            lSqlQuery.append("   FROM " + mWFSchema + "OW_TASK ");
            // Reads rows of every process, highest PRIORITY first, so callers that walk the Vector
            // in order see the higher priority tasks first.
            lSqlQuery.append("   WHERE TRANSITIONTYPE = 2 ");
            lSqlQuery.append("   ORDER BY PRIORITY DESC ");

            if (mLog.isDebugEnabled())
                mLog.debug(lSqlQuery.toString());

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();
            while (lResultSet.next())
            {
                lRow = new Object[2];
                // Both ids are converted to strings here, unlike the other readers, which keep
                // driver objects; getInt reads a null DEFAULTQUEUEID as 0, so such a task yields
                // "0".
                lRow[0] = String.valueOf(lResultSet.getInt(1));
                lRow[1] = String.valueOf(lResultSet.getInt(2));
                lvRet.add(lRow);
            }

        } catch (SQLException se)
        {
            mLog.fatal("SQLException Error in getBackgroundTasks :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e)
        {
            mLog.fatal("Error in getBackgroundTasks :", e);
            throw new OWFatalException("OW-99999");
        } finally
        {
            try
            {
                if (lResultSet != null)
                    lResultSet.close();
            } catch (Exception e)
            {
                mLog
                        .fatal(
                                "getBackgroundTasks ERROR while closing the ResultSet",
                                e);
            }
            try
            {
                if (lPreparedStatement != null)
                    lPreparedStatement.close();
            } catch (Exception e)
            {
                mLog.fatal(
                        "getBackgroundTasks ERROR while closing the Statement ",
                        e);
            }
        }
        return lvRet;
    }

    /**
     * Builds a cache of all available Task Item Route records in the
     * V_TASK_ITEMTYPE_ROUTE view.
     * 
     * The cache is keyed by task, process, product and operation, and each
     * entry holds a List of Task_Item_Route_Entity rules for that key.
     */

    public final void buidTaskItemRouteCache() throws OWFatalException
    {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Task_Item_Route_Entity lEntity = null;
        int lPreTaskid = 0;
        int lCurrTaskid = 0;
        int lPreItemTypeid = 0;
        int lCurrItemTypeid = 0;
        int lProcessId = 0;
        int lProductId = 0;
        int lOperationId = 0;

        Task_Process_Product_Operation_PrimaryKey lPrimaryKey = null;
        Task_Process_Product_Operation_PrimaryKey lClonedPrimaryKey = null;

        // Per process, the product and operation combinations from
        // populateProcessProductOpeartinDetails; each task gets copies of these keys with its own
        // task id. The LinkedHashMap created here is replaced at once by the returned map.
        Map<Integer, List<Task_Process_Product_Operation_PrimaryKey>> lTaskProductOperationMap = new LinkedHashMap<Integer, List<Task_Process_Product_Operation_PrimaryKey>>();

        lTaskProductOperationMap = populateProcessProductOpeartinDetails();
        List<Task_Process_Product_Operation_PrimaryKey> lTask_Product_OperationList = new ArrayList<Task_Process_Product_Operation_PrimaryKey>();

        List lRuleEntityList = null;
        // lMap holds the rule lists of the current source task, one empty ArrayList per product
        // and operation key; arrangeRules fills them and they are flushed to the cache when the
        // task changes.
        HashMap lMap = new HashMap<Task_Process_Product_Operation_PrimaryKey, List>();
        try
        {
            StringBuffer lSqlQuery = new StringBuffer();

            lSqlQuery.append("SELECT TASKFROMID, RULEID, SPLITONSUCCESS, TASKTOID ");
            lSqlQuery.append(", PROCESSTASKID, PROCESSTOID, SPAWNED, WAIT, RECALLALLOWED, EVENT ");
            lSqlQuery.append(",nvl(ITEMTYPEID,0) ITEMTYPEID, SEQNO, RULETYPE,PRODUCTID , OPERATIONID , PROCESSID");
            lSqlQuery.append(" FROM " + mWFSchema + "V_TASK_ITEMTYPE_ROUTE");
            // Sorting by TASKFROMID keeps each source task's rows together, which the
            // flush-on-change logic below depends on; SEQNO orders the rules within each list, and
            // nvl turns a missing item type into 0.
            lSqlQuery.append(" ORDER BY TASKFROMID desc, SEQNO");

            if (mLog.isDebugEnabled()) mLog.debug("buidTaskItemRouteCache : Sql Query : " + lSqlQuery.toString());

            ArrayList lEntityList = new ArrayList();

            List<Object> lItemTypeIdList = new ArrayList<Object>();
            Map<Integer, Integer> lTasksItemsMap = new HashMap<Integer, Integer>();
            ArrayList lTaskList = null;
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();
            while (lResultSet.next())
            {
                // lCurrTaskid is 0 only before the first row is handled, so this branch sets up
                // lMap for the first task; its keys and lists are flushed later together with that
                // task's other rules.
                if (lCurrTaskid == 0)
                {
                    lCurrTaskid = lResultSet.getInt(1);
                    lCurrItemTypeid = lResultSet.getInt(11);
                    lProcessId = lResultSet.getInt(16);
                    lProductId = lResultSet.getInt(14);
                    lOperationId = lResultSet.getInt(15);

                    // Keys are taken from the process of this row only; a process with no entry
                    // leaves lMap empty, and arrangeRules then finds no list to add the rule to,
                    // so nothing is cached for that task.
                    if (lTaskProductOperationMap.containsKey(lProcessId))
                    {
                        lTask_Product_OperationList = lTaskProductOperationMap.get(lProcessId);
                        for (int i = 0; i < lTask_Product_OperationList.size(); i++)
                        {
                            lPrimaryKey = lTask_Product_OperationList.get(i);
                            // The template key is cloned before its task id is set, so the keys
                            // kept in lTaskProductOperationMap keep task id 0 and can be reused
                            // for the next task.
                            lClonedPrimaryKey = (Task_Process_Product_Operation_PrimaryKey) lPrimaryKey.clone();
                            lClonedPrimaryKey.setTaskFromId(lCurrTaskid);
                            lRuleEntityList = new ArrayList();
                            lMap.put(lClonedPrimaryKey, lRuleEntityList);
                        }
                    }

                    // Column indexes follow the SELECT: 2 rule, 3 split flag, 4 target task, 5
                    // process task, 6 target process, 7 spawned, 8 wait, 9 recall, 10 event, 12
                    // sequence, 13 rule type; 11, 14, 15 and 16 were read just above.
                    lEntity = new Task_Item_Route_Entity();
                    lEntity.setProductId(lProductId);
                    lEntity.setOperationId(lOperationId);
                    lEntity.setProcessId(lProcessId);
                    lEntity.setRuleId(lResultSet.getInt(2));
                    lEntity.setSplitOnSuccess(lResultSet.getInt(3));
                    lEntity.setTaskToId(lResultSet.getInt(4));
                    lEntity.setProcessTaskId(lResultSet.getInt(5));
                    lEntity.setProcessToId(lResultSet.getInt(6));
                    lEntity.setSpawned(lResultSet.getInt(7));
                    lEntity.setWait(lResultSet.getInt(8));
                    lEntity.setRecallallowed(lResultSet.getInt(9));
                    lEntity.setEvent(lResultSet.getString(10));
                    lEntity.setSeqNo(lResultSet.getInt(12));
                    lEntity.setRuleType(lResultSet.getInt(13));
                    lEntity.setTaskFromId(lCurrTaskid);
                    lEntity.setItemTypeId(lCurrItemTypeid);
                    // arrangeRules adds the entity to every key in lMap whose product and
                    // operation it fits, so one rule can go into several lists; a rule with
                    // product 0 and operation 0 goes into all of them.
                    arrangeRules(lMap, lProductId, lOperationId, lEntity);
                }
                else
                {
                    lCurrTaskid = lResultSet.getInt(1);
                    // Same source task as the previous row: the rule joins the lists already in
                    // lMap and no keys are added, so the keys of a task come only from the process
                    // of its first row.
                    if (lPreTaskid == lCurrTaskid)
                    {
                        lCurrItemTypeid = lResultSet.getInt(11);
                        lProcessId = lResultSet.getInt(16);
                        lProductId = lResultSet.getInt(14);
                        lOperationId = lResultSet.getInt(15);

                        lEntity = new Task_Item_Route_Entity();
                        lEntity.setProductId(lProductId);
                        lEntity.setOperationId(lOperationId);
                        lEntity.setProcessId(lProcessId);
                        lEntity.setRuleId(lResultSet.getInt(2));
                        lEntity.setSplitOnSuccess(lResultSet.getInt(3));
                        lEntity.setTaskToId(lResultSet.getInt(4));
                        lEntity.setProcessTaskId(lResultSet.getInt(5));
                        lEntity.setProcessToId(lResultSet.getInt(6));
                        lEntity.setSpawned(lResultSet.getInt(7));
                        lEntity.setWait(lResultSet.getInt(8));
                        lEntity.setRecallallowed(lResultSet.getInt(9));
                        lEntity.setEvent(lResultSet.getString(10));
                        lEntity.setSeqNo(lResultSet.getInt(12));
                        lEntity.setRuleType(lResultSet.getInt(13));
                        lEntity.setTaskFromId(lCurrTaskid);
                        lEntity.setItemTypeId(lCurrItemTypeid);
                        arrangeRules(lMap, lProductId, lOperationId, lEntity);
                    }
                    else
                    {
                        // A new task starts: flush the rules collected for the previous one
                        if (lMap != null)
                        {
                            Set<Task_Process_Product_Operation_PrimaryKey> lKeySet = lMap.keySet();
                            for (Task_Process_Product_Operation_PrimaryKey lTask_Process_Product_Operation_PrimaryKey : lKeySet)
                            {
                                // Every list goes into the "v_task_itemtype_route" cache under its
                                // key, including lists that stayed empty, so combinations with no
                                // rule are cached with an empty list.
                                putRowInCache(lMap.get(lTask_Process_Product_Operation_PrimaryKey),
                                        lTask_Process_Product_Operation_PrimaryKey,
                                        "v_task_itemtype_route");
                            }
                        }

                        lCurrItemTypeid = lResultSet.getInt(11);
                        lProcessId = lResultSet.getInt(16);
                        lProductId = lResultSet.getInt(14);
                        lOperationId = lResultSet.getInt(15);

                        // A fresh map is built for every new task, so its rules never reach the
                        // lists already cached for the previous task.
                        lMap = new HashMap<Task_Process_Product_Operation_PrimaryKey, List>();
                        if (lTaskProductOperationMap.containsKey(lProcessId))
                        {
                            lTask_Product_OperationList = lTaskProductOperationMap.get(lProcessId);
                            for (int i = 0; i < lTask_Product_OperationList.size(); i++)
                            {
                                lPrimaryKey = lTask_Product_OperationList.get(i);
                                lClonedPrimaryKey = (Task_Process_Product_Operation_PrimaryKey) lPrimaryKey.clone();
                                lClonedPrimaryKey.setTaskFromId(lCurrTaskid);
                                lRuleEntityList = new ArrayList();
                                lMap.put(lClonedPrimaryKey, lRuleEntityList);
                            }
                        }

                        lEntity = new Task_Item_Route_Entity();
                        lEntity.setProductId(lProductId);
                        lEntity.setOperationId(lOperationId);
                        lEntity.setProcessId(lProcessId);
                        lEntity.setRuleId(lResultSet.getInt(2));
                        lEntity.setSplitOnSuccess(lResultSet.getInt(3));
                        lEntity.setTaskToId(lResultSet.getInt(4));
                        lEntity.setProcessTaskId(lResultSet.getInt(5));
                        lEntity.setProcessToId(lResultSet.getInt(6));
                        lEntity.setSpawned(lResultSet.getInt(7));
                        lEntity.setWait(lResultSet.getInt(8));
                        lEntity.setRecallallowed(lResultSet.getInt(9));
                        lEntity.setEvent(lResultSet.getString(10));
                        lEntity.setSeqNo(lResultSet.getInt(12));
                        lEntity.setRuleType(lResultSet.getInt(13));
                        lEntity.setTaskFromId(lCurrTaskid);
                        lEntity.setItemTypeId(lCurrItemTypeid);
                        arrangeRules(lMap, lProductId, lOperationId, lEntity);

                    }

                }
                // The previous id is updated on every row, so each row is compared with the one
                // directly before it.
                lPreTaskid = lCurrTaskid;
            }

            // Flush for the last task, which has no later row to trigger the change branch; with
            // no rows at all lMap is still the empty starting map and nothing is cached.
            if (lMap != null)
            {
                Set<Task_Process_Product_Operation_PrimaryKey> lKeySet = lMap.keySet();
                for (Task_Process_Product_Operation_PrimaryKey lTask_Process_Product_Operation_PrimaryKey : lKeySet)
                {
                    putRowInCache(lMap.get(lTask_Process_Product_Operation_PrimaryKey),
                            lTask_Process_Product_Operation_PrimaryKey, "v_task_itemtype_route");
                }
            }

        } catch (SQLException se)
        {
            mLog.fatal("SQLException Error in buidTaskItemRouteCache :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e)
        {
            mLog.fatal("Error in buidTaskItemRouteCache :", e);
            throw new OWFatalException("OW-99999");
        } finally
        {
            try
            {
                if (lResultSet != null)
                    lResultSet.close();
            } catch (Exception e)
            {
                mLog
                        .fatal(
                                "buidTaskItemRouteCache ERROR while closing the ResultSet",
                                e);
            }
            try
            {
                if (lPreparedStatement != null)
                    lPreparedStatement.close();
            } catch (Exception e)
            {
                mLog
                        .fatal(
                                "buidTaskItemRouteCache ERROR while closing the Statement ",
                                e);
            }
        }
    }

    /**
     * Builds a cache of all available Split Node records in the OW_SPLIT_NODE
     * table.
     * 
     * The cache is keyed by task, process and rule, and each entry holds an
     * ArrayList of Split_Node_Entity items for that key.
     */

    public final void buidSplitNodeCache() throws OWFatalException
    {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Split_Node_Entity lEntity = null;
        // lArrayList collects the split targets of the current task, process and rule group; it is
        // handed to the cache when the group changes and then replaced by a new list rather than
        // cleared, so the cached lists are not altered afterwards.
        ArrayList lArrayList = new ArrayList();
        TaskProcessRule_PrimaryKey lPrimaryKey = null;
        int lPreTaskid = 0;
        int lCurrTaskid = 0;
        int lPreRuleid = 0;
        int lCurrRuleid = 0;
        int lPreProcessId = 0;
        int lCurrProcessId = 0;

        try
        {
            StringBuffer lSqlQuery = new StringBuffer();

            lSqlQuery.append("SELECT taskfromid, ruleid, tasktoid, processtoid, processtaskid, PROCESSID");
            lSqlQuery.append(" FROM " + mWFSchema + "OW_SPLIT_NODE");
            // Sorting by process, source task and rule makes each group's rows consecutive, which
            // the change test below needs; seqno orders the targets within a group.
            lSqlQuery.append(" ORDER BY PROCESSID, taskfromid,ruleid,seqno");

            if (mLog.isDebugEnabled()) mLog.debug("buidSplitNodeCache : Sql Query : " + lSqlQuery.toString());

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();
            while (lResultSet.next())
            {
                lCurrTaskid = lResultSet.getInt(1);
                lCurrRuleid = lResultSet.getInt(2); // use to create the PrimaryKey
                lCurrProcessId = lResultSet.getInt(6);

                lEntity = new Split_Node_Entity();
                lEntity.setTaskToId(lResultSet.getInt(3));
                lEntity.setProcessToId(lResultSet.getInt(4));
                lEntity.setProcessTaskId(lResultSet.getInt(5));

                // All three previous values are 0 only before the first row, so the first entity
                // simply starts the list; a change in any of the three values is handled by the
                // last branch.
                if (lPreTaskid == 0 && lPreRuleid == 0 && lPreProcessId == 0)
                    lArrayList.add(lEntity);
                else if (lCurrTaskid == lPreTaskid && lCurrRuleid == lPreRuleid
                        && lCurrProcessId == lPreProcessId)
                    lArrayList.add(lEntity);
                else
                {
                    // A change in task, rule or process closes the previous group: its list is
                    // cached under the previous ids. Example: rows for task 7 rule 2 followed by
                    // task 7 rule 3 cache the rule 2 entities under key (7, process, 2).
                    lPrimaryKey = null;
                    lPrimaryKey = new TaskProcessRule_PrimaryKey(lPreTaskid,
                            lPreProcessId, lPreRuleid);
                    putRowInCache(lArrayList, lPrimaryKey,
                            "ow_split_node");
                    lArrayList = null;
                    lArrayList = new ArrayList();
                    lArrayList.add(lEntity);
                }
                lPreTaskid = lCurrTaskid;
                lPreRuleid = lCurrRuleid;
                lPreProcessId = lCurrProcessId;
            }
            // The result set and statement are closed before the last cache write; finally closes
            // them once more.
            DBResourceUtil.closeResource(lResultSet);
            DBResourceUtil.closeResource(lPreparedStatement);

            // The last group is cached after the loop, since no later row can close it; with an
            // empty table this still caches an empty list under task 0, process 0, rule 0.
            lPrimaryKey = null;
            lPrimaryKey = new TaskProcessRule_PrimaryKey(lPreTaskid,
                    lPreProcessId, lPreRuleid);
            putRowInCache(lArrayList, lPrimaryKey,
                    "ow_split_node");
        } catch (SQLException se)
        {
            mLog.fatal("SQLException Error in buidSplitNodeCache :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e)
        {
            mLog.fatal("Error in buidSplitNodeCache :", e);
            throw new OWFatalException("OW-99999");
        } finally
        {
            try
            {
                if (lResultSet != null)
                    lResultSet.close();
            } catch (Exception e)
            {
                mLog
                        .fatal(
                                "buidSplitNodeCache ERROR while closing the ResultSet",
                                e);
            }
            try
            {
                if (lPreparedStatement != null)
                    lPreparedStatement.close();
            } catch (Exception e)
            {
                mLog.fatal(
                        "buidSplitNodeCache ERROR while closing the Statement ",
                        e);
            }
        }
    }

	/**
	 * Builds the task cache.
	 * 
	 * @throws OWFatalException
	 *             the oW fatal exception
	 */

	public final void buildTaskCache() throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Task_Entity lEntity = null;
		int lTaskidCur = 0;
		int lTaskidPrev = 0;
		String lMakerTaskId = "";
		DatabaseUtility_Store lDBUtilityStore = null;
		ArrayList lDataObjList = null;
		StringBuffer lModuleBuf = null;
		String lKeyArr[] = null;
		HashMap lLangTaskLabelMap = null;
		String lTaskLabel = null;
		String lMultiLingDesc = null;
		ProcessTask_PrimaryKey lProcessTask_PrimaryKey = null;
		int lProcessIdCur = 0;
		int lProcessIdPrev = 0;
		try {
			lDBUtilityStore = new DatabaseUtility_Store();
			lDBUtilityStore.setConnection(mConn);
			// The "LANG" data objects drive the language columns: each contributes a column name
			// from getModule, appended as A.<module>, and a key from getKey at the same index, so
			// result column 17 + i pairs with lKeyArr[i - 1].
			lDataObjList = lDBUtilityStore.getDataObjList("LANG");
			if (lDataObjList != null && lDataObjList.size() > 0) {
				int lSize = lDataObjList.size();
				lModuleBuf = new StringBuffer();
				lKeyArr = new String[lSize];
				DataObject lDataObj = null;
				for (int i = 0; i < lSize; i++) {
					lDataObj = (DataObject) lDataObjList.get(i);
					lModuleBuf.append(",").append("A.").append(
							lDataObj.getModule());
					lKeyArr[i] = lDataObj.getKey();
				}
			}
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append(
							"SELECT A.TASKID, A.ASSOWORKLISTPROD, A.TRANSITIONTYPE, "
									+ "A.DEFAULTQUEUEID, ")
					.append("   A.TASKLABEL, A.PRIORITY, A.STARTMODE, " +
							"B.MAKERTASKID, C.RETRYCOUNTS ");
			// DECODE turns the count of matching Q2Q route rows into 'N' for none and 'Y'
			// otherwise; the GROUP BY below is needed for this aggregate and repeats every other
			// selected column.
			lSqlQuery.append(", DECODE(COUNT(DISTINCT D.TASKID),0,'N','Y') ISQ2QROUTEALLOWED");
			lSqlQuery.append(", ACTIVITYID ").append(", A.EVENT, A.PROCESSID ");
			lSqlQuery
					.append(", A.UPDATE_MASTER, A.UPDATE_MASTER_SYNC, A.TXN_STATUS ,A.DELEGATION_ENABLED");
			// The language columns are added to both the SELECT and the GROUP BY, since every
			// non-aggregated column must appear in both for the query to be valid.
			if (lModuleBuf != null && lModuleBuf.length() > 0) {
				lSqlQuery.append(lModuleBuf);
			}
			// The (+) markers are outer joins, so a task with no checker, action or Q2Q rows still
			// appears, with nulls in those columns.
			lSqlQuery.append(" FROM OW_TASK A, OW_TASK_CHECK B, OW_ACTION C");
			lSqlQuery.append(", OW_Q2Q_ROUTELIST D ");
			lSqlQuery
					.append(" WHERE A.TASKID = B.TASKID(+) AND A.TASKID = C.TASKID(+)");
			lSqlQuery
			.append("AND A.TASKID = D.TASKID(+)");
			lSqlQuery.append(" GROUP BY ");
			lSqlQuery
					.append(
							" A.TASKID, A.ASSOWORKLISTPROD, A.TRANSITIONTYPE, "
									+ "A.DEFAULTQUEUEID,")
					.append(" A.TASKLABEL, A.PRIORITY, A.STARTMODE, " +
							"B.MAKERTASKID, C.RETRYCOUNTS ")
					.append(", ACTIVITYID ")
					.append(
							", A.EVENT, A.PROCESSID , A.UPDATE_MASTER, " +
							"A.UPDATE_MASTER_SYNC, A.TXN_STATUS,A.DELEGATION_ENABLED");
			if (lModuleBuf != null && lModuleBuf.length() > 0) {
				lSqlQuery.append(lModuleBuf);
			}
			// Ordering by process then task keeps all rows of a task together; since MAKERTASKID
			// is grouped, a task with several maker tasks yields one row per maker task.
			lSqlQuery.append(" ORDER BY PROCESSID, TASKID");

			if (mLog.isDebugEnabled()) {
				mLog.debug("buildTaskCache : Sql Query : "
						+ lSqlQuery.toString());

			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lTaskidCur = lResultSet.getInt(1);
				lProcessIdCur = lResultSet.getInt(13);
				// Extra rows for the same task only add their maker task id, building a comma list
				// such as "12,15"; all other fields were taken from the task's first row.
				if (lTaskidCur == lTaskidPrev && lProcessIdCur == lProcessIdPrev) {
					lMakerTaskId = lMakerTaskId + "," + lResultSet.getString(8);
					continue;
				}

				// A null entity means no earlier task has been read yet. When the task/process
				// pair changes, the finished previous entity is written to the cache under its own
				// (process, task) key before a new one is started.
				if (lEntity != null) {
					lProcessTask_PrimaryKey = new ProcessTask_PrimaryKey(lProcessIdPrev, lTaskidPrev);
					lEntity.setMakerTaskId(lMakerTaskId);
					putRowInCache(lEntity, lProcessTask_PrimaryKey, "ow_task");
				}

				lTaskidPrev = lTaskidCur;
				lProcessIdPrev = lProcessIdCur;
				lEntity = new Task_Entity();
				lEntity.setTaskId(lResultSet.getInt(1));
				lEntity.setAssoWorklistProd(lResultSet.getInt(2));
				lEntity.setTransitionType(lResultSet.getInt(3));
				lEntity.setDefaultQueueId(lResultSet.getInt(4));
				lTaskLabel = lResultSet.getString(5);
				lEntity.setTaskName(lTaskLabel);
				lEntity.setPriority(lResultSet.getInt(6));
				lEntity.setStartMode(lResultSet.getInt(7));
				lMakerTaskId = lResultSet.getString(8);
				lEntity.setRetryCounts(lResultSet.getInt(9));
				// Column 10 always holds 'N' or 'Y' from the DECODE, so it never comes back null
				// here; any value other than 'N' sets the flag.
				lEntity.setIsQ2QRuleDefined(!(lResultSet.getString(10).equals("N")));
				lEntity.setActivityId(lResultSet.getInt(11));
				lEntity.setEvent(lResultSet.getString(12));
				lEntity.setProcessId(lResultSet.getInt(13));
				lEntity.setUpdateMaster(lResultSet.getString(14));
				lEntity.setUpdateMasterSync(lResultSet.getString(15));
				lEntity.setTxnStatus(lResultSet.getString(16));
				lEntity.setDelegationEnabled(lResultSet.getString(17));
				if (lKeyArr != null) {
					lLangTaskLabelMap = new HashMap();
					// the language columns follow the 17 fixed columns
					for (int i = 1; i <= lKeyArr.length; i++) {
						lMultiLingDesc = lResultSet.getString(17 + i);
						// A language without its own label falls back to the base TASKLABEL, so
						// every language key in the map has a value.
						if (lMultiLingDesc == null) {
							lMultiLingDesc = lTaskLabel;
						}
						lLangTaskLabelMap.put(lKeyArr[i - 1], lMultiLingDesc);
					}
				}
				// When no language objects exist, no map is ever created and null is stored;
				// otherwise every entity gets its own new map.
				lEntity.setMultiLingMap(lLangTaskLabelMap);
			}
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			// Ensuring the last entries are set to the cache after
			// the while loop ends.
			if (lEntity != null) {
				lProcessTask_PrimaryKey = new ProcessTask_PrimaryKey(lProcessIdPrev, lTaskidPrev);
				lEntity.setMakerTaskId(lMakerTaskId);
				putRowInCache(lEntity, lProcessTask_PrimaryKey, "ow_task");
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in buildTaskCache :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in buildTaskCache :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"buildTaskCache ERROR while closing the ResultSet", e);
			}

			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"buildTaskCache ERROR while closing the Statement ", e);
			}
		}

	}

	/**
	 * Builds the item asso task cache.
	 * 
	 * @throws OWFatalException
	 *             the oW fatal exception
	 */
	public final void buildItemAssoTaskCache() throws OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		TaskProcessItem_PrimaryKey lPrimaryKey = null;

		int lTaskid = 0;
		int lItemTypeid = 0;
		int lDefaultQueue = 0;
		try {

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append(
					"SELECT taskid, itemtypeid, defaultqueueid, PROCESSID")
					.append(" FROM " + mWFSchema + "OW_ITEM_ASSO_TASK").append(
							" ORDER BY taskid,itemtypeid");
			if (mLog.isDebugEnabled()) {
				mLog.debug("buildItemAssoTaskCache : Sql Query : "
						+ lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lTaskid = lResultSet.getInt(1);
				lItemTypeid = lResultSet.getInt(2);
				lDefaultQueue = lResultSet.getInt(3);
				// The key is built as task, process, item type, while column 4 holds the process
				// id; the cached value is the boxed default queue, with a null column read as 0 by
				// getInt.
				lPrimaryKey = new TaskProcessItem_PrimaryKey(lTaskid, lResultSet.getInt(4), lItemTypeid);
				putRowInCache(new Integer(lDefaultQueue), lPrimaryKey, "ow_item_asso_task");
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in buildItemAssoTaskCache :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in buildItemAssoTaskCache :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"buildItemAssoTaskCache ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"buildItemAssoTaskCache ERROR while closing the Statement ",
						e);
			}
		}
	}

	/**
	 * Put row in cache.
	 * 
	 * @param pData
	 *            the data
	 * @param pPrimaryKey
	 *            the primary key
	 * @param pIdentifier
	 *            the identifier
	 */
	private void putRowInCache(Object pData, Object pPrimaryKey,
			String pIdentifier) {
		try {
			// The row is wrapped in a CachedObject with its key and a third argument of 0, then
			// stored in the cache named by pIdentifier, with the true flag passed through to
			// CacheMap.
			CachedObject pConObj = new CachedObject(pData, pPrimaryKey, 0);
			CacheMap.putCache(pConObj, pIdentifier, true);
		} catch (Exception e) {
			// Exception is not thrown, only the fatal message is logged
			mLog.fatal("Error in putRowInCache ", e);
		}
	}

	/**
	 * Gets the stage id.
	 * 
	 * @param pProcessId
	 *            the process id
	 * @param pTaskName
	 *            the task name
	 * 
	 * @return the stage id
	 * 
	 * @throws OWFatalException
	 *             the oW fatal exception
	 */
	public final int getStageId(int pProcessId, String pTaskName) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int lTaskId = 0;
		CacheTableAccessor lCAProcess = null;
		HashMap lTaskMap = null;
		Task_Entity lTaskEntity = null;
		ICacheable lCachedObject = null;

		try {
			lCAProcess = new CacheTableAccessor();
			// When the "ow_task" cache map exists it is the only source used: a task missing from
			// the cache gives 0 and the database is not consulted.
			lTaskMap = lCAProcess.getMapFromCache("ow_task");
			if (lTaskMap != null) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Cache available");
				}
				// Linear scan over every cached task; the first entry of the process whose name
				// matches ignoring case wins, and if two names differ only in case the map's
				// iteration order decides.
				Iterator lKeys = lTaskMap.keySet().iterator();
				while (lKeys.hasNext()) {
					Object lKey = lKeys.next();
					lCachedObject = (ICacheable) lTaskMap.get(lKey);
					lTaskEntity = (Task_Entity) (lCachedObject.getObject());
					if (lTaskEntity.getProcessId() == pProcessId) {
						// equalsIgnoreCase is called on pTaskName, so a null name fails here and
						// the call ends in OW-99999.
						if (pTaskName.equalsIgnoreCase(lTaskEntity.getTaskName())) {
							lTaskId = lTaskEntity.getTaskId();
							break;
						}
					}
				}
				if (mLog.isDebugEnabled()) {

					mLog.debug("getStageId The Taskid from cache is  : "
							+ lTaskId);
				}

				return lTaskId;
			} else {
				StringBuffer lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT taskid FROM " + mWFSchema + "OW_TASK");
				// The database fallback compares the label exactly, case included, unlike the
				// cache scan; the first matching row gives the id, otherwise 0 is returned.
				lSqlQuery.append(" WHERE processid = ? and tasklabel = ?");
				if (mLog.isDebugEnabled()) {
					mLog.debug("getStageId : " + lSqlQuery.toString());
				}
				lPreparedStatement = mConn
						.prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setInt(1, pProcessId);
				lPreparedStatement.setString(2, pTaskName);
				lResultSet = lPreparedStatement.executeQuery();
				if (lResultSet.next()) {
					lTaskId = lResultSet.getInt(1);
				}
				if (mLog.isDebugEnabled()) {
					mLog.debug("getStageId The Taskid from DB  is  : "
							+ lTaskId);
				}
				return lTaskId;
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getStageId :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getStageId :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getStageId ERROR while closing the ResultSet", e);
			}

			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getStageId  ERROR while closing the Statement ", e);
			}
		}

	}

	/**
	 * Gets the stage id.
	 * 
	 * @param pProcessId
	 *            the process id
	 * @param pTaskName
	 *            the task name
	 * @param pLangCode
	 *            the lang code
	 * 
	 * @return the stage id
	 * 
	 * @throws OWException
	 *             the oW exception
	 * @throws OWFatalException
	 *             the oW fatal exception
	 */
	public final int getStageId(int pProcessId, String pTaskName,
			String pLangCode) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog
					.debug("Entering getStageId pProcessId = " + pProcessId
							+ " :: pTaskName = " + pTaskName
							+ " :: pLangCode = " + pLangCode);
		}
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int lTaskId = 0;

		try {

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT A.ELEMENT_ID FROM ").append(mWFSchema)
					.append("TB_MULTILANG_MASTER A,").append(mWFSchema).append(
							"OW_TASK C ");
			// The name is looked up among the multilanguage task labels for one language code and
			// joined to OW_TASK, so only tasks of the given process can match.
			lSqlQuery
					.append(" WHERE C.TASKID = A.ELEMENT_ID AND C.PROCESSID = ? AND A.LANG_CODE = ? AND ENTITY_NAME='TASK'"
							+ " AND ENTITY_PROPERTY='TASKLABEL' AND VALUE=?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getStageId : " + lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pProcessId);
			lPreparedStatement.setString(2, pLangCode);
			lPreparedStatement.setString(3, pTaskName);
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				lTaskId = lResultSet.getInt(1);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("getStageId The Taskid  is  : " + lTaskId);
			}
			// Here a missing name is an error, unlike the two-argument version, which returns 0;
			// the OWException is rethrown by the first catch so it is not turned into a fatal
			// exception.
			if (lTaskId == 0) {
				mLog.fatal("Invalid stage name  :: " + pTaskName);
				throw new OWException("OW-1093");// Invalid Stage Name
			}
			return lTaskId;
		} catch (OWException ow) {
			throw ow;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getStageId :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getStageId :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getStageId ERROR while closing the ResultSet", e);
			}

			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getStageId  ERROR while closing the Statement ", e);
			}
		}

	}

	/**
	 * Insert modify wf stage.
	 * 
	 * @param pStage
	 *            the stage
	 * @param pProcessMode
	 *            the p transaction mode
	 * @param pObjectMode
	 *            the p object mode
	 * 
	 * @return the int
	 * 
	 * @throws Exception
	 *             the exception
	 */
	public final int insertModifyWFStage(WFStage pStage, int pProcessMode,
			int pObjectMode) throws Exception {
		try {
			int lDBId = 0;
			// Process mode 2 chooses between insert and update using pObjectMode; every other
			// process mode inserts a new task.
			if (pProcessMode == 2) 
			{
				if (mLog.isDebugEnabled()) {
					mLog.debug("Getting the Process Mode as"
							+ pProcessMode);
				}
				// getMode is called for its side effect: when an open task with the stage's
				// activity id exists, it copies that task id into the stage's DB id, which the
				// update branch reads; its return value is only logged.
				int iMode = getMode(pStage);
				if (mLog.isDebugEnabled()) {
					mLog.debug("Getting the Object Mode as"
							+ iMode);
				}
				if (pObjectMode == 0) //if the object mode is Insert
				{
					// pStage.getType() fills both the pAuto and pTransitionType slots, and the
					// stage id goes into pActivityId, so the new task row stores the stage's own
					// id as its activity id.
					lDBId = insert(pStage.getProcessId(), pStage
							.getLabel(), pStage.getAssoProd(),
							pStage.getPriority(), pStage.getStartMode(), 0,
							pStage.getType(), pStage.getMakerId(),
							pStage.getMakerDate(), pStage.getCheckerId(),
							pStage.getCheckerDate(), pStage.getType(),
							pStage.getSubType(), pStage.getEvent(), pStage
									.getId(), pStage.getAppId(), pStage
									.getAssoOperation(), pStage
									.getReEvaluatePriority(), pStage
									.getMasterUpdate(), pStage
									.getSynchronousMasterUpdate(), pStage
									.getOperationStatus(), pStage.getDelegationEnabled());
				} 
				else 
				{
					// Any object mode other than 0 updates the existing row named by the stage's
					// DB id, which getMode may have just set.
					lDBId = pStage.getDBId();
					updateTaskLabel(lDBId, pStage.getLabel(), pStage
							.getAssoOperation(), pStage
							.getReEvaluatePriority(), pStage.getMasterUpdate(),
							pStage.getSynchronousMasterUpdate(), pStage
									.getOperationStatus(), pStage.getProcessId());
					// Priority is rewritten only for stage types 1 and 6; for other types a
					// changed priority is not written.
					if ((pStage.getType() == 1)
							|| (pStage.getType() == 6)) 
					{
						updateWFTask(pStage);
					}
				}
			} 
			else 
			{
				lDBId = insert(pStage.getProcessId(), pStage.getLabel(),
						pStage.getAssoProd(), pStage.getPriority(), pStage
								.getStartMode(), 0, pStage.getType(), pStage
								.getMakerId(), pStage.getMakerDate(), pStage
								.getCheckerId(), pStage.getCheckerDate(),
						pStage.getType(), pStage.getSubType(), pStage
								.getEvent(), pStage.getId(), pStage.getAppId(),
						pStage.getAssoOperation(), pStage
								.getReEvaluatePriority(), pStage
								.getMasterUpdate(), pStage
								.getSynchronousMasterUpdate(), pStage
								.getOperationStatus(), pStage.getDelegationEnabled());
			}
			// Either the new task id from insert, or the existing DB id after an update.
			return lDBId;
		} catch (OWFatalException fe) {
			throw fe;
		} catch (Exception e) {
			mLog.fatal("Error in insertModifyWFStage :", e);
			throw new OWFatalException("OW-99999");
		}

	}

	/**
	 * Inserts or Modifies the task Stage Owners.
	 * 
	 * @param pObjects
	 *            the obj
	 * @param pParams
	 *            the parameters
	 * 
	 * @throws OWFatalException
	 *             the oW fatal exception
	 */
	public void insertModifyTaskOwner(WFStage pObjects, Hashtable pParams)
			throws OWFatalException {
		HashMap lUserGroupStageOwnersMap = null;
		ArrayList lUserStageOwners = null;
		ArrayList lGroupStageOwners = null;
		ArrayList lNUserStageOwners = new ArrayList();
		ArrayList lNGroupStageOwners = new ArrayList();

		Object lUserNameId[] = null;
		Object lGroupNameId[] = null;
		int lTaskid = 0;

		// Owners arrive as a map with "UserStageOwners" and "GroupStageOwners" lists of Object[]
		// rows; if both are missing nothing changes, while an empty list removes all owners of
		// that kind.
		lUserGroupStageOwnersMap = pObjects.getStageOwners();
		lTaskid = pObjects.getDBId();

		lUserStageOwners = (ArrayList) lUserGroupStageOwnersMap
				.get("UserStageOwners");
		lGroupStageOwners = (ArrayList) lUserGroupStageOwnersMap
				.get("GroupStageOwners");
		if ((lUserStageOwners == null) && (lGroupStageOwners == null)) {
			return;
		}
		if (lUserStageOwners == null) {
			lUserStageOwners = new ArrayList();
		}
		if (lGroupStageOwners == null) {
			lGroupStageOwners = new ArrayList();
		}
		// The order matters: the delete step removes every owner row of the stage and fills the
		// two retained lists, which the insert step uses to skip rights that are still in place.
		deleteUserGroupTaskOwners(lUserStageOwners, lGroupStageOwners,
				lNUserStageOwners, lNGroupStageOwners, lTaskid, pObjects.getProcessId());
		insertUserGroupTaskOwners(lUserStageOwners, lGroupStageOwners,
				lNUserStageOwners, lNGroupStageOwners, lTaskid, pParams, pObjects.getProcessId());
		return;
	}
    
	/*
	 * ************************************************************************
	 * -Description      : to insert record(s) in OW_PROCESS_OWNER for the
	 *                    existing taskid and making an entry in the OW_USER_RIGHTS table
	 * -Input Parameters : 
	 * 					   1. pUserStageOwners - Arraylist of stage owners 
	 *                                            that are userids
	 * 					   2. pGroupStageOwners - Arraylist of stage owners 
	 *                                             that are groupids
	 * 					   3. pNUserStageOwners - Arraylist of user stage 
	 *                                            owners whose rights are kept 
	 * 					   4. pNGroupStageOwners - Arraylist of group stage 
	 *                                            owners whose rights are kept 
	 *                    5. pTaskId - Current taskid for which the stage owners
	 *                                 were modified
	 *                    6. pParams - params map that contains maker and checker id
	 * 			         7. pProcessId - ID of the Process
	 * -Return Value    : void                   
	 * ************************************************************************
	 */
	private void insertUserGroupTaskOwners(ArrayList pUserStageOwners,
			ArrayList pGroupStageOwners,
			ArrayList pNUserStageOwners,
			ArrayList pNGroupStageOwners,
			int pTaskId,
			Hashtable pParams, int pProcessId) throws OWFatalException 
	{
		
        
		PreparedStatement lPs = null;
		StringBuffer lInsertQuery = new StringBuffer();
        Object[] lUserNameId = null;
        Object[] lGroupNameId = null;
		lInsertQuery.append("Insert into ");
		lInsertQuery.append(mWFSchema);
		lInsertQuery.append(
				"OW_PROCESS_OWNER(ID,USERGROUPFLAG,WORKSTEPLEVEL," +
			"WORKSTEPVALUE,PROCESSID)");
		lInsertQuery.append(" VALUES(?,?,?,?,?)");
		try {
			lPs = mConn.prepareStatement(lInsertQuery.toString());
			// Positions 3 to 5 are the same for every owner row, so they are bound once; only the
			// id and the User or Group flag change before each executeUpdate.
			lPs.setString(3, "STAGE");
			lPs.setInt(4, pTaskId);
			lPs.setInt(5,pProcessId);
			
			
			if (!pUserStageOwners.isEmpty()) {
				for (int cnt = 0; cnt < pUserStageOwners.size(); cnt++) {
                    lUserNameId = (Object[])pUserStageOwners.get(cnt);
					// Element 0 of each user row is the user id that is stored as the owner ID.
					lPs.setString(1, (String)lUserNameId[0]);
					lPs.setString(2, "User");
					lPs.executeUpdate();
				}
			}

			if (!pGroupStageOwners.isEmpty()) {
				for (int cnt = 0; cnt < pGroupStageOwners.size(); cnt++) {
                    lGroupNameId = (Object[])pGroupStageOwners.get(cnt);
					// For groups element 0 is also stored as the owner ID;
					// insertUserGroupTaskRights reads element 0 as the numeric role id and element
					// 1 as the value for USERID.
					lPs.setString(1, (String)lGroupNameId[0]);
					lPs.setString(2, "Group");
					lPs.executeUpdate();
				}
			}

			// Rights are written only when at least one owner was given; the retained lists passed
			// along are those filled by deleteUserGroupTaskOwners.
			if (!pUserStageOwners.isEmpty() ||
					!pGroupStageOwners.isEmpty()) {
				insertUserGroupTaskRights(pUserStageOwners,
						pGroupStageOwners,
						pNUserStageOwners,
						pNGroupStageOwners,
						pTaskId,
						pParams,pProcessId);
			}
			
		}catch (SQLException se) {
			mLog.fatal("SQLException Error in insertUserGroupTaskOwners :", se);
			throw new OWFatalException("OW-0043");
        }catch (Exception e) {
        	mLog.fatal("Error in insertUserGroupTaskOwners :", e);
			throw new OWFatalException("OW-99999");
        }finally {

			try {
				if (lPs != null) {
					lPs.close();
				}
			} catch (Exception e) {
				mLog.fatal("insertUserGroupTaskOwners " +
						"Error in closing the preparedSt", e);
			}
		}
	}
	
	/*
	 * ************************************************************************
	 * -Description      : to insert record(s) in the OW_USER_RIGHTS table
	 * -Input Parameters : 1. pUserStageOwners - Arraylist of stage owners 
	 *                                           that are userids
	 * 					   2. pGroupStageOwners - Arraylist of stage owners 
	 *                                            that are groupids
	 * 					   3. pNUserStageOwners - Arraylist of user stage 
	 *                                            owners that are skipped
	 * 					   4. pNGroupStageOwners - Arraylist of group stage
	 *                                            owners that are skipped
	 * 					   5. pTaskId - Current taskid for which the stage 
	 *                                  owners were modified
	 *                    6. pParams - params map that contains maker and checker id
	 * 			           7. pProcessId - ID of the Process
  	 * -Return Value    : void                   
	 * ************************************************************************
	 */
	private void insertUserGroupTaskRights(ArrayList pUserStageOwners,
			ArrayList pGroupStageOwners,
			ArrayList pNUserStageOwners,
			ArrayList pNGroupStageOwners,
			int pTaskId,
			Hashtable pParams,
			int pProcessId) throws OWFatalException {
        
		PreparedStatement lPs = null;
        Vector lQueueVector = null;
		StringBuffer lUserRightsInsertQuery = new StringBuffer();
		Queue_Store lQStore = new Queue_Store(); 
		Object[] lUserNameId = null;
		Object[] lGroupNameId = null;
		Object[] lQrow = null;
		lQStore.setConnection(mConn);
		// Rights are written once per queue linked to the task, so an owner of a task with 3
		// queues gets 3 OW_USER_RIGHTS rows; a task with no queues gets none.
		lQueueVector = lQStore.getQueueIdsForTaskId(pTaskId,pProcessId);
		lUserRightsInsertQuery.append("Insert into ");
		lUserRightsInsertQuery.append(mWFSchema);
		lUserRightsInsertQuery.append(
				"OW_USER_RIGHTS(USERID,QUEUEID,ROLEID,ACTIVE," +
				"EDIT_RIGHTS,MAKERID,CHECKERID,PROCESSID)");
		lUserRightsInsertQuery.append(" VALUES(?,?,?,?,?,?,?,?)");
		try {
			lPs = mConn.prepareStatement(lUserRightsInsertQuery.toString());
			
			if (!pUserStageOwners.isEmpty()) {
				for (int cnt = 0; cnt < pUserStageOwners.size(); cnt++) {
                    lUserNameId = (Object[])pUserStageOwners.get(cnt);
					// Owners in the retained list kept their rights rows in the delete step, so
					// they are skipped here and no second copy is inserted.
					if (!pNUserStageOwners.contains(lUserNameId[0])) {
						lPs.setString(1, (String)lUserNameId[0]);
						mLog.debug("lQueueVector:size" + lQueueVector.size());
						for(int qCnt = 0;qCnt < lQueueVector.size();qCnt++) 
						{
							lQrow = (Object[])lQueueVector.get(qCnt);
							lPs.setInt(2, ((Integer)lQrow[0]).intValue());
							// User rights use role id 0 with ACTIVE 1 and EDIT_RIGHTS "Y", plus
							// the maker and checker ids from pParams; element 0 of each queue row
							// must be an Integer or the cast fails.
							lPs.setInt(3, 0);
							lPs.setInt(4, 1);
							lPs.setString(5, "Y");
							lPs.setString(6, (String)pParams.get("MakerId"));
							lPs.setString(7, (String)pParams.get("CheckerId"));
							lPs.setInt(8, pProcessId);
							lPs.executeUpdate();
						}
					}
				}
			}

			if (!pGroupStageOwners.isEmpty()) {
				for (int cnt = 0; cnt < pGroupStageOwners.size(); cnt++) {
                    lGroupNameId = (Object[])pGroupStageOwners.get(cnt);
                    mLog.debug("lGroupNameId[0]--->"+lGroupNameId[0]);
					// Groups are checked against the retained list by element 0, the role id,
					// while element 1 goes into USERID; element 0 must be numeric text such as
					// "25", otherwise parseInt throws and the call ends in OW-99999.
					if (!pNGroupStageOwners.contains(lGroupNameId[0])) {
						lPs.setString(1, (String)lGroupNameId[1]);						
						for(int qCnt = 0;qCnt < lQueueVector.size();qCnt++) 
						{
							lQrow = (Object[])lQueueVector.get(qCnt);
							lPs.setInt(2, ((Integer)lQrow[0]).intValue());
							lPs.setInt(3, Integer.parseInt((String)lGroupNameId[0]));
							lPs.setInt(4, 1);
							lPs.setString(5, "Y");
							lPs.setString(6, (String)pParams.get("MakerId"));
							lPs.setString(7, (String)pParams.get("CheckerId"));
							lPs.setInt(8, pProcessId);
							lPs.executeUpdate();
						}						
					}
				}
			}
		}catch (SQLException se) {
			mLog.fatal("SQLException Error in insertUserGroupTaskRights :", se);
			throw new OWFatalException("OW-0043");
        }catch (Exception e) {
        	mLog.fatal("Error in insertUserGroupTaskRights :", e);
			throw new OWFatalException("OW-99999");
        }finally {
			try {
				if (lPs != null) {
					lPs.close();
				}
			} catch (Exception e) {
				mLog.fatal("insertUserGroupTaskRights " +
						"Error in closing the preparedSt", e);
			}
		}
	}

	/*
	 * ************************************************************************
	 * -Description      : to delete record(s) in OW_PROCESS_OWNER for the
	 *                    existing taskid and deleting the rights of the removed
	 *                    owners from the OW_USER_RIGHTS table
	 * -Input Parameters : 
	 * 					   1. pUserStageOwners - Arraylist of stage owners 
	 *                                            that are userids
	 * 					   2. pGroupStageOwners - Arraylist of stage owners 
	 *                                             that are groupids
	 * 					   3. pNUserStageOwners - Arraylist filled with the user 
	 *                                            stage owners that are retained 
	 * 					   4. pNGroupStageOwners - Arraylist filled with the group 
	 *                                            stage owners that are retained 
	 *                    5. pTaskId - Current taskid for which the stage owners
	 *                                 were modified
	 * 			         6. pProcessId - ID of the Process
	 * -Return Value    : void                   
	 * ************************************************************************
	 */
	private void deleteUserGroupTaskOwners(ArrayList pUserStageOwners,
			ArrayList pGroupStageOwners, ArrayList pNUserStageOwners, 
			ArrayList pNGroupStageOwners, int pTaskId, int pProcessId) 
	throws OWFatalException 
	{

		PreparedStatement lPs = null;
		StringBuffer lDeleteQuery = new StringBuffer();
		new CacheTableAccessor();
		/**
		 * Instance object for Task store
		 */
		Task_Store lTaskStore = new Task_Store();
		// A new Task_Store is enough here because getTaskEntity only reads the shared "ow_task"
		// cache and does not use a connection.
		Task_Entity lTask_Entity = lTaskStore.getTaskEntity(pProcessId, pTaskId);
		ArrayList lUserTaskOwnersList = null;
		ArrayList lGroupIdTaskOwnersList = null;
		String lUserName = null; 
		
		if(lTask_Entity != null)
		{
		// Owner lists from the cached entity are used first; a list the cache lacks is read from
		// OW_PROCESS_OWNER instead, so the comparison below has data whether or not
		// buildTaskOwnersCache has run.
		lUserTaskOwnersList = lTask_Entity.getUserTaskOwnersList();
		lGroupIdTaskOwnersList = lTask_Entity.getGroupIdTaskOwnersList();
		
		if(mLog.isDebugEnabled())
		   mLog.debug("In lTask_Entity not null --->");
		}
		if(lUserTaskOwnersList == null)
		{
		   lUserTaskOwnersList = getUserOrGroupTaskOwners(pProcessId,  pTaskId,
	                "User");
		   if(mLog.isDebugEnabled())
		   		mLog.debug("lUserTaskOwnersList null --->");
		}
		if(lGroupIdTaskOwnersList == null)
		{
		   lGroupIdTaskOwnersList = getUserOrGroupTaskOwners(pProcessId,  pTaskId,
	                "Group");
		   if(mLog.isDebugEnabled())
		   	   mLog.debug("lGroupIdTaskOwnersList null --->");
		 }
		   ArrayList lUserStageOwners = new ArrayList();
		   ArrayList lGroupStageOwners = new ArrayList();
			ArrayList lUserStageOwnersToDelete = new ArrayList();
			ArrayList lGroupStageOwnersToDelete = new ArrayList();
		String lGroupId = null;
		HashMap lUserInfo = null;
        Object[] lUserNameId = null;
        Object[] lGroupNameId = null;
		lDeleteQuery.append("DELETE FROM ");
		lDeleteQuery.append(mWFSchema);
		lDeleteQuery.append("OW_PROCESS_OWNER WHERE WORKSTEPLEVEL=? AND WORKSTEPVALUE=? AND PROCESSID=?");
		
		try
		{
			// All owner rows of the stage are deleted before the comparison;
			// insertUserGroupTaskOwners later inserts every owner passed in again, kept or new.
			lPs = mConn.prepareStatement(lDeleteQuery.toString());
			lPs.setString(1,"STAGE");
			lPs.setInt(2,pTaskId);
			lPs.setInt(3,pProcessId);
			lPs.executeUpdate();
			
			if(mLog.isDebugEnabled())
			    mLog.debug("lUserTaskOwnersList--->"+lUserTaskOwnersList+" pUserStageOwners.isEmpty()--->"+pUserStageOwners.isEmpty());
			
			// Existing owners are sorted into kept and dropped. With an empty incoming list, every
			// existing user owner is dropped and its rights are deleted.
			if(lUserTaskOwnersList != null)
			{
				for (int xmlCnt = 0; xmlCnt < pUserStageOwners.size(); xmlCnt++)
				{
                    lUserNameId = (Object[])pUserStageOwners.get(xmlCnt);
					if(mLog.isDebugEnabled())
						mLog.debug("XML:pUserStageOwners--->"+lUserNameId[0]);
					lUserStageOwners.add(lUserNameId[0]);
				}
				
				for (int cacheCnt = 0; cacheCnt < lUserTaskOwnersList.size(); cacheCnt++)
				{
					
					// Cached user owners are HashMaps from the USER_INFO cache, read through their
					// "UserId" entry, while the database fallback gives plain id strings; both
					// shapes are handled.
					if(lUserTaskOwnersList.get(cacheCnt) instanceof HashMap)
					{
						lUserInfo= (HashMap)lUserTaskOwnersList.get(cacheCnt);
						lUserName = (String)lUserInfo.get("UserId");
					}
					else 
						lUserName = (String)lUserTaskOwnersList.get(cacheCnt);
					
					// An existing owner also in the incoming list is kept and recorded in
					// pNUserStageOwners; any other existing owner is marked for rights removal.
					// Example: existing a and b, incoming b and c: b is kept, a loses its rights,
					// c gets new rights in the insert step.
					if(lUserStageOwners.contains(lUserName))
					{
						if(mLog.isDebugEnabled())
							mLog.debug("lUserInfo.get(OWConstants.USERID):retain--->"+lUserName);
                        pNUserStageOwners.add(lUserName);
					}
					else
					{
						if(mLog.isDebugEnabled())
							mLog.debug("lUserInfo.get(OWConstants.USERID):deleted--->"+lUserName);
						lUserStageOwnersToDelete.add(lUserName);
					}
					
				}
			}//end of if
			
			// The same rule applies to groups. With an empty incoming group list, every existing
			// group owner's rights are deleted.
			if(lGroupIdTaskOwnersList != null)
			{
				for (int xmlCnt = 0; xmlCnt < pGroupStageOwners.size(); xmlCnt++)
				{
                    lGroupNameId = (Object[])pGroupStageOwners.get(xmlCnt);
					if(mLog.isDebugEnabled())
						mLog.debug("XML:pGroupStageOwners--->"+lGroupNameId[0]);
					lGroupStageOwners.add(lGroupNameId[0]);
				}
				
				for (int cacheCnt = 0; cacheCnt < lGroupIdTaskOwnersList.size(); cacheCnt++)
				{
						// Group entries are cast to String, so the cached group id list has to
						// hold id strings.
						lGroupId = (String)lGroupIdTaskOwnersList.get(cacheCnt);
					                        
					if(lGroupStageOwners.contains(lGroupId))
					{
						if(mLog.isDebugEnabled())
							mLog.debug("lGroupId:retain--->"+lGroupId);
                        pNGroupStageOwners.add(lGroupId);
					}
					else
					{
						if(mLog.isDebugEnabled())
							mLog.debug("lGroupId:deleted--->"+lGroupId);
						lGroupStageOwnersToDelete.add(lGroupId);
					}
					
				}
				
			}//end of if
			// Rights of dropped owners are removed per queue by deleteUserGroupTaskRights; new
			// owners get theirs afterwards in the insert step.
			deleteUserGroupTaskRights(lUserStageOwnersToDelete,  lGroupStageOwnersToDelete,  pTaskId,  pProcessId);
		}catch (SQLException se) {
			mLog.fatal("SQLException Error in deleteUserGroupTaskOwners :", se);
			throw new OWFatalException("OW-0043");
        }catch (Exception e) {
        	mLog.fatal("Error in deleteUserGroupTaskOwners :", e);
			throw new OWFatalException("OW-99999");
        }finally {
			try {
				if (lPs != null) {
					lPs.close();
				}
			} catch (Exception e) {
				mLog.fatal("deleteUserGroupTaskOwners " +
						"Error in closing the preparedSt", e);
			}
		}
	}
	
	/**
	 * ************************************************************************
	 * @param pProcessId - ID of the Process
	 * @param pTaskId - Input ID of the task
	 * @param pUserorGroup - if it is "User" then need to get Stage Owners 
	 *                       for given task for all the users
	 *                       if it is "Group" then need to get Stage Owners 
	 *                       for given task for all the groups
	 *                       
	 * @return lUserGroupTaskOwnersList - ArrayList of Stage Owners 
	 *                                    for given task for 
	 *                                    all the Users/Groups
	 *
	 * ************************************************************************
	 */
	private ArrayList getUserOrGroupTaskOwners(int pProcessId,
			int pTaskId,
			String pUserorGroup) throws OWFatalException 
	{
		
		ArrayList lUserGroupTaskOwnersList = new ArrayList();
		PreparedStatement lPs = null;
		ResultSet lRs = null;
		// WORKSTEPVALUE is bound as the task id in text form, for example "42", and only the ID
		// column is returned.
		String lSelectQuery = "SELECT ID FROM OW_PROCESS_OWNER WHERE USERGROUPFLAG=?"+
		" AND WORKSTEPLEVEL=?"+
		" AND WORKSTEPVALUE=?"+
		" AND PROCESSID=?";
		try
		{
			lPs = mConn.prepareStatement(lSelectQuery.toString());
			// Only "User" and "Group" set the first placeholder; with any other flag it stays
			// unset and executeQuery fails, since JDBC requires every placeholder to be bound,
			// which ends as OW-0043.
			if(pUserorGroup.equals("User"))
			    lPs.setString(1,"User");
			else if(pUserorGroup.equals("Group"))
				lPs.setString(1,"Group");
			    
			lPs.setString(2,"STAGE");
			lPs.setString(3,String.valueOf(pTaskId));
			lPs.setInt(4,pProcessId);
			
			lRs= lPs.executeQuery();

			while(lRs.next())
			{
				if(mLog.isDebugEnabled())
					mLog.debug("lRs.getString(1) --->"+lRs.getString(1));
			    lUserGroupTaskOwnersList.add(lRs.getString(1));	
			}
		}catch (SQLException se) {
			mLog.fatal("SQLException Error in getUserOrGroupTaskOwners :", se);
			throw new OWFatalException("OW-0043");
        }catch (Exception e) {
        	mLog.fatal("Error in getUserOrGroupTaskOwners :", e);
			throw new OWFatalException("OW-99999");
        }finally {
			try {
				if (lPs != null) {
					lPs.close();
				}
				if (lRs != null) {
					lRs.close();
				}
			} catch (Exception e) {
				mLog.fatal("getUserOrGroupTaskOwners " +
						"Error in closing the preparedSt", e);
			}
		}
		return lUserGroupTaskOwnersList;
	}

	/*
	 * ************************************************************************
	 * -Description      : to delete record(s) in the OW_USER_RIGHTS table
	 * -Input Parameters : 
	 * 					   1. pUserStageOwners - Arraylist of stage owners 
	 *                                           that are userids
	 * 					   2. pGroupStageOwners - Arraylist of stage owners 
	 *                                            that are groupids
	 *                    3. pTaskId - Current taskid for which the stage 
	 *                                  owners were modified
	 *                    4. pProcessId - Current ProcessId for which the stage 
	 *                                  owners were modified
	 * -Return Value    : void                   
	 * ************************************************************************
	 */
	private void deleteUserGroupTaskRights(ArrayList pUserStageOwners,
			ArrayList pGroupStageOwners,
			int pTaskId, int pProcessId) throws OWFatalException 
	{
        
		PreparedStatement lPs = null;
        Vector lQueueVector = null;
		StringBuffer lUserRightsDeleteQuery = new StringBuffer();
		Queue_Store lQStore = new Queue_Store();
		/**
		 * Instance object for Role Store class
		 */
		Role_Store lRoleStore = new Role_Store();
		String lUserNameId = null;
		String lGroupNameId = null;
		Object[] lQrow = null;
		lQStore.setConnection(mConn);
		// Rights are deleted per owner for each queue currently linked to the task; rows for any
		// queue outside this list are not touched.
		lQueueVector = lQStore.getQueueIdsForTaskId(pTaskId,pProcessId);
		lRoleStore.setConnection(mConn);
		lUserRightsDeleteQuery.append("DELETE FROM ");
		lUserRightsDeleteQuery.append(mWFSchema);
		lUserRightsDeleteQuery.append(
		"OW_USER_RIGHTS WHERE USERID=? AND QUEUEID=? AND ROLEID=? AND PROCESSID=?");
		
		try {
			lPs = mConn.prepareStatement(lUserRightsDeleteQuery.toString());
			
			if (!pUserStageOwners.isEmpty()) {
				for (int cnt = 0; cnt < pUserStageOwners.size(); cnt++) {
                    lUserNameId = (String)pUserStageOwners.get(cnt);
					if(mLog.isDebugEnabled())
					   mLog.debug("lUserNameId--->"+lUserNameId);
					lPs.setString(1, lUserNameId);						
					for(int qCnt = 0;qCnt < lQueueVector.size();qCnt++) 
					{
						lQrow = (Object[])lQueueVector.get(qCnt);
						lPs.setInt(2, ((Integer)lQrow[0]).intValue());
						// Users are matched with role id 0, the same value
						// insertUserGroupTaskRights writes for them.
						lPs.setInt(3, 0);
						lPs.setInt(4, pProcessId);
						lPs.executeUpdate();
					}
				}
			}

			if (!pGroupStageOwners.isEmpty()) {
				for (int cnt = 0; cnt < pGroupStageOwners.size(); cnt++) {
                    lGroupNameId = (String)pGroupStageOwners.get(cnt);
					if(mLog.isDebugEnabled()) 
					   mLog.debug("lGroupNameId--->"+lGroupNameId);
					// For a group, USERID holds the role name, so the name is looked up from the
					// numeric id through Role_Store before matching, and the id itself goes into
					// ROLEID.
					lPs.setString(1, lRoleStore.getRoleName(Integer.parseInt(lGroupNameId)));						
					for(int qCnt = 0;qCnt < lQueueVector.size();qCnt++) 
					{
						lQrow = (Object[])lQueueVector.get(qCnt);
						lPs.setInt(2, ((Integer)lQrow[0]).intValue());
						lPs.setInt(3, Integer.parseInt(lGroupNameId));
						lPs.setInt(4, pProcessId);
						lPs.executeUpdate();
					}
				}
			}
		}catch (SQLException se) {
			mLog.fatal("SQLException Error in deleteUserGroupTaskRights :", se);
			throw new OWFatalException("OW-0043");
        }catch (Exception e) {
        	mLog.fatal("Error in deleteUserGroupTaskRights :", e);
			throw new OWFatalException("OW-99999");
        }finally {
			try {
				if (lPs != null) {
					lPs.close();
				}
			} catch (Exception e) {
				mLog.fatal("deleteUserGroupTaskRights " +
						"Error in closing the preparedSt", e);
			}
		}
	}
   
	/**
	 * ************************************************************************
	 * -Description      : Looks for an open task of the object's activity in
	 * 					   the object's process and, if found, sets its task id
	 * 					   as the object's DB id.
	 * 					   
	 * -Input Parameters : 
	 * 					1. pWFObject - object to be modified and operated on
	 * -Return Value   	: 2 if an open task was found, else 0
	 *
	 * ************************************************************************
	 */
	public final int getMode(WFObject pWFObject) throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;		
		int lRetValue = 0;
		int lProcessId = 0;
		int lActivityId = 0;
		try
		{
			lActivityId =  pWFObject.getId();
			lProcessId = pWFObject.getProcessId();
			if(mLog.isDebugEnabled())
			   mLog.debug("getMode Activity Id:" + lActivityId + " ProcessId:" + lProcessId);
			// Matches OW_TASK rows whose ACTIVITYID equals the object's id, not its TASKID, and
			// only those with STATUS 1.
			String lSqlQuery = " SELECT TASKID FROM " + mWFSchema + "OW_TASK " +
                                                        " WHERE  Activityid = ? AND PROCESSID = ? AND STATUS=?";

			if (mLog.isDebugEnabled()) mLog.debug(lSqlQuery);
            lPreparedStatement = mConn.prepareStatement(lSqlQuery);
			lPreparedStatement.setInt(1, lActivityId);
			lPreparedStatement.setInt(2, lProcessId);
			lPreparedStatement.setInt(3, 1);
	
			lResultSet = lPreparedStatement.executeQuery();
			// If several rows match, the task id of the last one becomes the DB id; when none
			// matches, the object is left untouched and 0 is returned.
			while (lResultSet.next())
			{
			    pWFObject.setDBId(lResultSet.getInt("TASKID")); 
				lRetValue = 2;
			}
		}catch (SQLException se) {
			mLog.fatal("SQLException Error in getMode :", se);
			throw new OWFatalException("OW-0043");
        }catch (Exception e) {
        	mLog.fatal("Error in getMode :", e);
			throw new OWFatalException("OW-99999");
        }finally
		{
			try
			{
				if (lResultSet != null)
				{
					lResultSet.close();
				}
			}
			catch (Exception e00)
			{
				mLog.fatal("getMode ERROR while closing the ResultSet", e00);
			}
			try
			{
				if (lPreparedStatement != null)
				{
					lPreparedStatement.close();
				}
			}
			catch (Exception e2)
			{
				mLog.fatal("getMode ERROR while closing the Statement ", e2);
			}
		}
		return lRetValue;
		
	}
  /**
    * This function will get all the Semi Auto tasks (transition types 1 and 6)
    * assigned to this particular process.
    * @param pProcessId Integer
    * @throws OWFatalException
    * @return Vector
    */
  public final Vector getSemiAutoTasksForProcess(int pProcessId) throws OWFatalException
  {
    PreparedStatement lPreparedStatement = null;
    ResultSet lResultSet = null;
    Vector lTaskVector = new Vector();
    Object[] lRow = null;
    try
    {
      StringBuffer lSqlQuery = new StringBuffer();
      //including the workflow schema name....
      lSqlQuery.append("SELECT TaskId, TaskLabel,AssoWorklistProd,TransitionType FROM " + mWFSchema + "OW_TASK") ;
      // Types 1 and 6 without a STATUS filter; each element is an array of TaskId, TaskLabel,
      // AssoWorklistProd and TransitionType.
      lSqlQuery.append(" WHERE ProcessId = ? AND TRANSITIONTYPE IN(1,6) ORDER BY TaskLabel");

      if(mLog.isDebugEnabled())
      {
        mLog.debug("getSemiAutoTasksForProcess : " + lSqlQuery.toString());
      }

      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());

      //Process id
      lPreparedStatement.setInt(1,pProcessId);

      //executing the query and getting the resultset
      lResultSet = lPreparedStatement.executeQuery();

      //one row array per task
      while(lResultSet.next())
      {
        lRow = new Object[4];
        lRow[0] = lResultSet.getObject(1);
        lRow[1] = lResultSet.getObject(2);
        lRow[2] = lResultSet.getObject(3);  
        lRow[3] = lResultSet.getObject(4);

        //Adding the row to the List ............
        lTaskVector.add(lRow);
      }

      return lTaskVector;

    }
    catch(SQLException se)
    {
      mLog.fatal("SQLException Error in getSemiAutoTasksForProcess :",se);
      throw new OWFatalException("OW-0043");
    }
    catch(Exception e)
    {
      //printing the exception
      mLog.fatal("Error in getSemiAutoTasksForProcess :",e);
      throw new OWFatalException("OW-99999");
    }
    finally
    {     
      //Closing the resultset
      try
      {
        if(lResultSet != null)
        {
          lResultSet.close();
        }
      }
      catch(Exception e)
      {
        mLog.fatal("getSemiAutoTasksForProcess ERROR while closing the ResultSet",e);
      }     
     
      //Closing the prepared Statement
      try
      {      
        if(lPreparedStatement != null)
        {
          lPreparedStatement.close();
        } 
      }
      catch(Exception e)
      {
        mLog.fatal("getSemiAutoTasksForProcess ERROR while closing the Statement ",e);
      }
    }
  }

  
  //Method used to retrieve the tasks that belong to the Specified Process
  //@param pProcessId
  //@throws OWFatalException
  //@return WFCachedRowSet
  public final WFCachedRowSet getAutoTasksForProcess(int pProcessId) 
                               throws OWFatalException
  {
    PreparedStatement lPreparedStatement = null;
    ResultSet lResultSet = null;

    WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
    try
    {
      StringBuffer lSqlQuery = new StringBuffer();
      //including the workflow schema name....
      lSqlQuery.append("SELECT TaskId, TaskLabel FROM " + mWFSchema + "OW_TASK") ;
      // Same filter as getSemiAutoTasksForProcess but returned as a row set of id and label; the
      // log messages reuse that method's name.
      lSqlQuery.append(" WHERE ProcessId = ? AND TRANSITIONTYPE IN(1,6) ORDER BY TaskLabel");

      if(mLog.isDebugEnabled())
      {
        mLog.debug("getSemiAutoTasksForProcess : " + lSqlQuery.toString());
      }

      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());

      //Process id
      lPreparedStatement.setInt(1,pProcessId);

      //executing the query and getting the resultset
      lResultSet = lPreparedStatement.executeQuery();

      lCachedRowSet.populate(lResultSet);

      return lCachedRowSet;
    }
    catch(SQLException se)
    {
      mLog.fatal("SQLException Error in getSemiAutoTasksForProcess :",se);
      throw new OWFatalException("OW-0043");
    }
    catch(Exception e)
    {
      //printing the exception
      mLog.fatal("Error in getSemiAutoTasksForProcess :",e);
      throw new OWFatalException("OW-99999");
    }
    finally
    {     
      //Closing the resultset
      try
      {
        if(lResultSet != null)
        {
          lResultSet.close();
        }
      }
      catch(Exception e)
      {
        mLog.fatal("getSemiAutoTasksForProcess ERROR while closing the ResultSet",e);
      }     
     
      //Closing the prepared Statement
      try
      {      
        if(lPreparedStatement != null)
        {
          lPreparedStatement.close();
        } 
      }
      catch(Exception e)
      {
        mLog.fatal("getSemiAutoTasksForProcess ERROR while closing the Statement ",e);
      }
    }
  }
  
  /**
    * This Method is used to retrieve all the active Tasks
    * of the specified Process, with the Task label taken
    * from the Multilanguage Master table for the given language
    * where one exists.
    * @param pProcessId Integer
    * @param pLangCode String
    * @param pManualRouteFlag boolean
    * @throws OWFatalException
    * @return WFCachedRowSet
    */  
  public final WFCachedRowSet getAllProcessTasks(int  pProcessId,
                                                 String pLangCode,
                                                 boolean pManualRouteFlag)
                                                 throws OWFatalException 
  {
    PreparedStatement lPreparedStatement = null;
    ResultSet lResultSet = null;

    WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
    try
    {
      StringBuffer lSqlQuery = new StringBuffer();

      //Task Name is taken from the Multilanguage Master table when available
      lSqlQuery.append("SELECT P.TASKID , NVL(L.LABELVALUE , P.TASKLABEL) TASKLABEL FROM ") ;
      lSqlQuery.append(mWFSchema);
      lSqlQuery.append("OW_TASK P ,");
      // The inline view holds the labels for the given language; the (+) outer join keeps tasks
      // without a translation and NVL then falls back to TASKLABEL. The view selects rows with
      // ENTITY_PROPERTY 'PROCESSLABEL'.
      lSqlQuery.append("(SELECT  A.ELEMENT_ID , A.VALUE LABELVALUE FROM ");
      lSqlQuery.append(mWFSchema);
      lSqlQuery.append("TB_MULTILANG_MASTER A ");
      lSqlQuery.append("WHERE A.LANG_CODE=? AND A.ENTITY_NAME = 'TASK' AND A.ENTITY_PROPERTY='PROCESSLABEL')L ");
      lSqlQuery.append("WHERE P.TASKID = L.ELEMENT_ID(+)  AND  P.PROCESSID=? ");
      // A true pManualRouteFlag leaves type 5 out; otherwise types 0, 1 and 5 are returned.
      if(pManualRouteFlag)
      {
        lSqlQuery.append("AND TRANSITIONTYPE IN(0,1) ");
      }
      else
      {
        lSqlQuery.append("AND TRANSITIONTYPE IN(0,1,5) ");
      }

      // Sorting uses the base P.TASKLABEL, so translated labels are not necessarily in
      // alphabetical order.
      lSqlQuery.append(" AND STATUS=? ORDER BY  P.TASKLABEL");

      if(mLog.isDebugEnabled())
      {
        mLog.debug("getProcessTasks : " + lSqlQuery.toString());
      }

      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      // Placeholders in text order: the language code inside the view first, then the process id,
      // then the STATUS value 1.
      lPreparedStatement.setString(1,pLangCode);
      lPreparedStatement.setInt(2,pProcessId);
      lPreparedStatement.setInt(3,1);
      //executing the query and getting the resultset
      lResultSet = lPreparedStatement.executeQuery();

      lCachedRowSet.populate(lResultSet);
      return lCachedRowSet;
    }
    catch(SQLException se)
    {
      mLog.fatal("SQLException Error in getSemiAutoTasksForProcess :",se);
      throw new OWFatalException("OW-0043");
    }
    catch(Exception e)
    {
      //printing the exception
      mLog.fatal("Error in getSemiAutoTasksForProcess :",e);
      throw new OWFatalException("OW-99999");
    }
    finally
    {     
      //Closing the resultset
      try
      {
        if(lResultSet != null)
        {
          lResultSet.close();
        }
      }
      catch(Exception e)
      {
        mLog.fatal("getSemiAutoTasksForProcess ERROR while closing the ResultSet",e);
      }     
     
      //Closing the prepared Statement
      try
      {      
        if(lPreparedStatement != null)
        {
          lPreparedStatement.close();
        } 
      }
      catch(Exception e)
      {
        mLog.fatal("getSemiAutoTasksForProcess ERROR while closing the Statement ",e);
      }
    }
  }

  /**
    * This method retrieves all the active tasks for the specified process
    * whose transition type is not in the given list
    * @param pProcessId Integer
    * @param pTransitiontype String comma separated transition types to exclude
    * @throws OWFatalException
    * @return Vector
    */
  public final Vector getAllTasksForProcess(int pProcessId,
                                            String pTransitiontype) 
                                            throws OWFatalException
  {
    PreparedStatement lPreparedStatement = null;
    ResultSet lResultSet = null;

    Vector lTaskVector = new Vector();
    Object[] lRow = null;
    try
    {
      //the transition type list is put into the query text, so only numbers are allowed
      if(pTransitiontype != null && !pTransitiontype.matches("[\\s,]*+(?:-?\\d++[\\s,]*+)*+"))
      {
        // The pattern allows only digits, optional minus signs, commas and blanks, such as "4, 5";
        // anything else ends in OW-99999 through the generic catch. A null list skips the check
        // and is appended as null, and NOT IN(null) matches no row.
        throw new IllegalArgumentException("Invalid transition type list");
      }

      StringBuffer lSqlQuery = new StringBuffer();
      lSqlQuery.append("SELECT TaskId, TaskLabel FROM ").append(mWFSchema).append("OW_TASK");
      lSqlQuery.append(" WHERE TRANSITIONTYPE NOT IN(").append(pTransitiontype).append(") AND "); 
      lSqlQuery.append(" ProcessId = ? AND STATUS=? ORDER BY TaskLabel");

      if(mLog.isDebugEnabled())
      {
        mLog.debug("getAllTasksForProcess : " + lSqlQuery.toString());
      }
     
     
      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      //getProcess Id 
      lPreparedStatement.setInt(1,pProcessId);
      
      //active task
      lPreparedStatement.setInt(2,1);

      //getting resultset object
      lResultSet = lPreparedStatement.executeQuery();

      //Create the list ,add the list object to vector
      while(lResultSet.next())
      {
        lRow = new Object[2];
        lRow[0] = lResultSet.getObject(1);
        lRow[1] = lResultSet.getObject(2);
        lTaskVector.add(lRow);
      }

      if(mLog.isDebugEnabled())
      {
        mLog.debug("lTaskVector : " + lTaskVector);
      }

      return lTaskVector;
    }
    catch(SQLException se)
    {
      //printing the sql exception..
      mLog.fatal("SQLException Error in getAllTasksForProcess :",se);
      throw new OWFatalException("OW-0043");
    }
    catch(Exception e)
    {
      //printing the exception
      mLog.fatal("Error in getAllTasksForProcess :",e);
      throw new OWFatalException("OW-99999");
    }
    finally
    {     
      //Closing the resultset
      try
      {
        if(lResultSet != null)
        {
          lResultSet.close();
        }
      }
      catch(Exception e)
      {
        mLog.fatal("getAllTasksForProcess ERROR while closing the ResultSet",e);
      }     
   
      //Closing the prepared Statement
      try
      {      
        if(lPreparedStatement != null)
        {
          lPreparedStatement.close();
        } 
      }
      catch(Exception e)
      {
       mLog.fatal("getAllTasksForProcess ERROR while closing the Statement ",e);
      }
    }
  }

  /**
    * This method is used to retrieve the Database Attribute
    * for the Task, Process and Item Type from the cache
    * @param pProductId Integer
    * @param pTaskId Integer
    * @param pProcessId Integer 
    * @throws OWFatalException
    * @return String
    */
  public final String getDbAttributeName(int pProductId,int pTaskId,int pProcessId) 
                                         throws OWFatalException {
    CacheTableAccessor   lCAAttr = new CacheTableAccessor();
    TaskView_Entity      lEntity = new TaskView_Entity();
    TaskProcessItem_PrimaryKey lPrimary_key = null;
    String lDbAttributeName = null;
    Object lobj=null;
    //retrieve info from cache and return the db attr name
    try
    {

      if(mLog.isDebugEnabled())
      {
        mLog.debug("Entering getDbAttributeName, pProductId= " + pProductId + " pTaskId= "+ pTaskId );
      }

      // The key is built as task, process, item type, the same order buildTaskViewCache uses, so
      // pProductId is looked up as the item type id.
      lPrimary_key = new TaskProcessItem_PrimaryKey(pTaskId, pProcessId, pProductId);
    
      if(mLog.isDebugEnabled())
      {
        mLog.debug("lPrimary_key = " + lPrimary_key );
      }

      lobj = lCAAttr.getRowFromCache(lPrimary_key,"taskitem_taskview");
      // Only the cache is read; a missing entry, for example before buildTaskViewCache has run,
      // gives null and no database lookup is made.
      if(lobj != null){

      if(mLog.isDebugEnabled())
      {
        mLog.debug("Getting from cache");
      }
      
        lEntity =  (TaskView_Entity) lobj;
        lDbAttributeName = lEntity.getDBstageviewname() ;
      }
      
      if(mLog.isDebugEnabled())
      {
        mLog.debug("Leaving getDbAttributeName");
      }
      
      return lDbAttributeName;
    }
    catch(Exception e)
    {
      //printing the exception
      mLog.fatal("Error in getDbAttributeName :",e);
      throw new OWFatalException("OW-99999");
    }
  }

  /**
   * This method builds the cache of the database view name
   * for each task, process and document type.
   * @throws OWFatalException
   */
  public final void buildTaskViewCache() throws OWFatalException 
  {
    //declaring prepared statement,resultset
    PreparedStatement lPreparedStatement = null;
    ResultSet lResultSet = null;

    //the cache key of each row
    TaskProcessItem_PrimaryKey lPrimaryKey = null;
    int lTaskid = 0;//task id
    int lItemtypeid=0;//Document Type Id
    int lProcessid=0;//process id
    String lDBStageviewname="";
    TaskView_Entity lTaskView_Entity =null;

    try
    {

      if(mLog.isDebugEnabled())
      {
        mLog.debug("Entering buildTaskViewCache ");
      }
      
      StringBuffer lSqlQuery = new StringBuffer();
      // Only links with a DBATTRIBUTENAME are cached, so getDbAttributeName returns null for every
      // link without one.
      lSqlQuery.append("select TASKID, ITEMTYPEID, PROCESSID, DBATTRIBUTENAME from "+mWFSchema+"OW_ITEM_ASSO_TASK where DBATTRIBUTENAME IS NOT NUll order by TASKID, ITEMTYPEID");
     
      if(mLog.isDebugEnabled())
      {
        mLog.debug("buildTaskViewCache : Sql Query : " + lSqlQuery.toString());
      }

      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      lResultSet = lPreparedStatement.executeQuery();

      while(lResultSet.next())
      {
        lTaskid = lResultSet.getInt(1);
        lItemtypeid = lResultSet.getInt(2);
        lProcessid = lResultSet.getInt(3);
        lDBStageviewname = lResultSet.getString(4);
       
        //setting the values to the TaskView_EntityObject

        lTaskView_Entity = new TaskView_Entity();
        lTaskView_Entity.setTaskId(lTaskid);
        lTaskView_Entity.setProcessId(lProcessid);
        lTaskView_Entity.setItemtypeId(lItemtypeid);
        lTaskView_Entity.setDBstageviewname(lDBStageviewname);

        if(mLog.isDebugEnabled())
	{
          mLog.debug("buildTaskViewCache : lTaskView_Entity : " + lTaskView_Entity.toString());
        }
        
        lPrimaryKey = new TaskProcessItem_PrimaryKey(lTaskid, lProcessid, lItemtypeid);

        //putting the row in the cache table
        putRowInCache(lTaskView_Entity,lPrimaryKey,"taskitem_taskview");

        if(mLog.isDebugEnabled())
	{
          mLog.debug("Leaving buildTaskViewCache ");
        }
      }
    }
    catch(SQLException se)
    {
      //printing the sql exception..
      mLog.fatal("SQLException Error in buildTaskViewCache :",se);
      throw new OWFatalException("OW-0043");
    }
    catch(Exception e)
    {
      //printing the exception
      mLog.fatal("Error in buildTaskViewCache :",e);
      throw new OWFatalException("OW-99999");
    }
   finally
    {
      try
      {
        if(lResultSet != null)
        {
          lResultSet.close();
        }
      }
      catch(Exception e)
      {
        mLog.fatal("buildTaskViewCache ERROR while closing the ResultSet",e);
      }
     
      //Closing the prepared Statement
      try
      {      
        if(lPreparedStatement != null)
        {
          lPreparedStatement.close();
        } 
      }
      catch(Exception e)
      {
       mLog.fatal("buildTaskViewCache ERROR while closing the Statement ",e);
      }
    }
  }

   /**
    * This method will update the priority of a row in the OW_Task Table 
    * @param pStage WFStage
    * @throws Exception
    */
  private void updateWFTask(WFStage pStage) throws Exception
  {
    PreparedStatement lPs = null;
    //creating the the Update Query...
    StringBuffer lSb = new StringBuffer();

    // Only the priority is written, for the row named by the stage's DB id and process id.
    lSb.append("UPDATE "+ mWFSchema + "OW_TASK SET Priority =? " +
               "WHERE TaskId = ? AND PROCESSID=?");

    if(mLog.isDebugEnabled())
    {
      mLog.debug("updateWFTask : Sql Query : " + lSb.toString());
    }

    try
    {
      //setting the query
      lPs = mConn.prepareStatement(lSb.toString());
      
      lPs.setInt(1,pStage.getPriority());
      lPs.setInt(2,pStage.getDBId()); 
      lPs.setInt(3,pStage.getProcessId());
      lPs.executeUpdate();
    }
    catch(SQLException se)
    {
      mLog.fatal("SQLException Error in updateWFStage :",se);
      throw new OWFatalException("OW-0043");
    }
    catch(Exception e)
    {
      //printing the exception
      mLog.fatal("Error in updateWFStage :",e);
      throw new OWFatalException("OW-99999");
    }
    finally
    {
      //closing the prepared Statement
      try
      {
        if(lPs != null)
        {
          lPs.close();
        }
      }
      catch(Exception e)
      {
        mLog.fatal("updateWFStage Error in closing the preparedSt",e);
      } 
    }
  }

  /**
    * This method will check whether any association is done 
    * Between the TASK,PROCESS and Document Type 
    * @param pProcessId Integer
    * @param pTaskId Integer
    * @param pItemTypeId Integer
    * @throws OWFatalException 
    * @return boolean
    */ 
  public final boolean isItemAssoTaskExists(int pProcessId,
                                            int pTaskId,
                                            int pItemTypeId)
                                            throws OWFatalException
  
  {
    
    //Declaring the PrepareStatement   
    PreparedStatement lPreStatement = null;
    //Declaring the Resultset
    ResultSet lResultSet = null;
    
    if(mLog.isDebugEnabled())
    {
      mLog.debug("Entering isItemAssoTaskExists");
    }
    
    try
    {
      // A constant is selected, so only presence is checked; one row or many both give true.
      lPreStatement = mConn.prepareStatement("SELECT '1' FROM "+ mWFSchema +" OW_ITEM_ASSO_TASK " +
                                             "WHERE TASKID=? AND ITEMTYPEID=? AND PROCESSID=?");
  
      //setting the TaskId,DocumentTypeId and Process Id to the Query 

      lPreStatement.setInt(1,pTaskId);
      lPreStatement.setInt(2,pItemTypeId);
      lPreStatement.setInt(3,pProcessId); 

      //executing the query
      lResultSet = lPreStatement.executeQuery(); 

      // if  returns a value then returning true
      // else false
      if(lResultSet.next())
      {
        return true;
      }
      else
      {
        return false;
      }
    }
    catch(SQLException se)
    {
      mLog.fatal("SQLException Error in isItemAssoTaskExists :",se);
      throw new OWFatalException("OW-0043");
    }
    catch(Exception e)
    {
      //printing the exception
      mLog.fatal("Error in isItemAssoTaskExists :",e);
      throw new OWFatalException("OW-99999");
    }
    finally
    {
      //closing the resultset
      try
      {
        if(lResultSet != null)
        {
          lResultSet.close();
        }
      }
      catch(Exception e)
      {
        mLog.fatal("isItemAssoTaskExists Error in closing the ResultSet ",e);
      }

      //closing the prepared statement 
      try
      {
        if(lPreStatement != null)
        {
          lPreStatement.close();
        }
      }
      catch(Exception e)
      {
       mLog.fatal("isItemAssoTaskExists Error in closing the PreparedSt",e);
      }
    }
  }
  
  /**
    * This method updates the Task Status
    * @param pProcessId Integer     
    * @param pTaskId Integer
    * @param pStatus Integer
    * @throws Exception
    */
  public final void updateTaskStatus(int pProcessId,
                                     int pTaskId,
                                     int pStatus)
                                     throws Exception
  {
    PreparedStatement lPs = null;
    
    try
    {
      if(mLog.isDebugEnabled())
      {
        mLog.debug("pTaskId : "+pTaskId+ " pStatus"+pStatus);
      }
      // The status comes from the caller here, unlike updateWFStage, which always writes 1.
      String strSQL = "Update "+ mWFSchema + "OW_TASK Set Status=? where TaskId=? AND PROCESSID=?" ;  
       
      if(mLog.isDebugEnabled())
      {
        mLog.debug("updateTaskStatus : " + strSQL);
      }

      lPs = mConn.prepareStatement(strSQL);   
      lPs.setInt(1,pStatus); 
      lPs.setInt(2,pTaskId);
      lPs.setInt(3,pProcessId);
      lPs.executeUpdate();  
    }
    catch(SQLException se)
    {
      mLog.fatal("SQLException Error in updateTaskStatus :",se);
      throw new OWFatalException("OW-0043");
    }
    catch(Exception e)
    {
      //printing the exception
      mLog.fatal("Error in updateTaskStatus :",e);
      throw new OWFatalException("OW-99999");
    }
    finally
    {
      //closing the prepared Statement
      try
      {
        if(lPs != null)
        {
          lPs.close();
        }
      }
      catch(Exception e)
      {
       mLog.fatal("updateTaskStatus Error in closing the preparedSt",e);
      }
    }
  }

  /**
    * This method will check whether any work items are attached 
    * to the Particular Task and ProcessId
    * If attached it will return true else false.
    * @param pProcessId Integer
    * @param pTaskId Integer
    * @param pAppName String
    * @throws OWFatalException
    * @return boolean
    */ 
  public final boolean isTaskHasWorkItems(int pProcessId,
                                          int pTaskId,
                                          String pAppName)
                            throws OWFatalException
  {
    PreparedStatement lPreparedStatement = null;
    ResultSet lResultSet = null;
    
    String lAppSchema = null;
    boolean result = false;
    
    Application_Store lAppStore = new Application_Store();
   
    try
    {
      //setting the connection object
      lAppStore.setConnection(mConn);

      //getting the Application Schema 
      lAppSchema = lAppStore.getSchemaName(pAppName);

      if(mLog.isDebugEnabled())
      {
        mLog.debug("isTaskHasWorkItems : pTaskId"+pTaskId+"lAppSchema"+lAppSchema);
      }
      
      StringBuffer lSqlQuery = new StringBuffer();
      
      lSqlQuery.append("SELECT * FROM ow_workitem_instance WHERE PROCESSID=? AND taskid=?");

      if(mLog.isDebugEnabled())
      {
        mLog.debug("isTaskHasWorkItems : " + lSqlQuery.toString());
      }

      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());

      //Process id
      lPreparedStatement.setInt(1,pProcessId);

      //Task id
      lPreparedStatement.setInt(2,pTaskId);
      
      //executing the query and getting the resultset
      lResultSet = lPreparedStatement.executeQuery();
    
      //any row means the task has work items
      while(lResultSet.next())
      {
        result = true;
      }

      return result;
     }
    catch(SQLException se)
    {
      mLog.fatal("SQLException Error in isTaskHasWorkItems :" + se.toString());
     
      throw new OWFatalException("OW-0043");
    }
    catch(Exception e)
    {
      //printing the exception
      mLog.fatal("Error in isTaskHasWorkItems :" + e.toString());
     
      throw new OWFatalException("OW-99999");
    }  
    finally
    { 
      //Closing the resultset
      try
      {
        if(lResultSet != null)
        {
          lResultSet.close();
        }
      }
      catch(Exception e)
      {
        mLog.fatal("isTaskHasWorkItems ERROR while closing the ResultSet"+e);
      }     
     
      //Closing the prepared Statement
      try
      {      
        if(lPreparedStatement != null)
        {
          lPreparedStatement.close();
        } 
      }
      catch(Exception e)
      {
       mLog.fatal("isTaskHasWorkItems ERROR while closing the Statement "+e);
      }
    }
  }
	
	  /**
	   * Rewrites the label, operation flag, re-evaluate priority and both master update flags of
	   * one task; unlike insertTask, both master flags are always written, as "N" for any value
	   * other than 1.
	   */
	  public final void updateTaskLabel(int pTaskId, String pTaskLabel, int pAssoOperation, int pReEvaluatePriority, int pMasterUpdate, 
			  int pSynchronousMasterUpdate, String pOperationStatus, int pProcessId) throws OWFatalException{
		    PreparedStatement lPreparedStatement = null;
			int lResult = 0;

		    try{
				StringBuffer lSqlQuery = new StringBuffer();
				lSqlQuery.append("UPDATE "+mWFSchema+"ow_task set tasklabel=?");
				lSqlQuery.append(",ASSOWORKLISTOPER = ?, REEVALUATE_PRIORITY=?, UPDATE_MASTER=?, UPDATE_MASTER_SYNC=?");
				// TXN_STATUS is only changed when a status is given; otherwise both its column and
				// its placeholder are left out and the stored value stays as it was.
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

				String masterUpdate = (pMasterUpdate == 1)?"Y":"N";
				lPreparedStatement.setString(4, masterUpdate);

				String masterUpdateSync = (pSynchronousMasterUpdate == 1)?"Y":"N";
				lPreparedStatement.setString(5, masterUpdateSync);
				
				if((null != pOperationStatus) && (pOperationStatus.length() > 0)){
					String opeShortStr = "";
					if(pOperationStatus.equalsIgnoreCase("SUCCESS")){
						// Same mapping as insertTask, so any text other than SUCCESS or FAILURE,
						// ignoring case, is stored as IP.
						opeShortStr = "S";
					} else if(pOperationStatus.equalsIgnoreCase("FAILURE")){
						opeShortStr = "F";
					} else {
						opeShortStr = "IP";
					}
					
					// Placeholder positions shift with the optional status: with it, task and
					// process are at 7 and 8; without it, at 6 and 7.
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
			// When the "ow_task" cache map exists it replaces the database, so the result depends
			// on whether buildTaskCache has run.
			HashMap lTaskMap = lCATask.getMapFromCache("ow_task");
			// A null name is treated as empty, which matches every task of the process.
			if(pStageName==null){
				pStageName	=	"";
			}
			if(lTaskMap != null ){
				if (mLog.isDebugEnabled()) {
					mLog.debug("Cache available");
				}
				Object lKey = null;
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
					// Each task of the process costs one getMultiLingTaskLabel call; the label
					// shown is the translation when one exists, otherwise the cached task name.
					if(lTaskEntity!= null && lTaskEntity.getProcessId()==pProcessId) {
						
						lMultiLingLabel=null;
						lTaskId = lTaskEntity.getTaskId();
						lMultiLingLabel	=	getMultiLingTaskLabel(lTaskId,pProcessId,pLangCode);
						if((lMultiLingLabel==null)||(lMultiLingLabel.equals(""))){
							lMultiLingLabel	=	lTaskEntity.getTaskName();	
						}
						// The name filter is a case-sensitive substring test on the chosen label:
						// "Rev" matches "Review" but not "review".
						if(pStageName.equals("") || lMultiLingLabel.indexOf(pStageName)!=-1){
							// Key is the task id and module the process id, both as strings; the
							// database branch below does not set the module.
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
				// The database fallback keeps only types 0, 1 and 5 with STATUS 1 and ignores
				// pStageName, so it can return tasks the cache branch would filter out.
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
		return lTaskList;
	}
	/**
	 * Tells whether the audit table holds a row for this work item and user whose InitialTaskId is
	 * one of the comma separated maker task ids taken from the input map.
	 */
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
			// Each maker id gets its own placeholder, so "12,15" gives two; with no ids the list
			// becomes IN (NULL), which matches no row, so the result is false.
			String[] lMakerTaskIds = (lMakerTaskId == null) ? new String[0] : lMakerTaskId.split(",");
			lSqlQuery.append("WHERE InitialTaskId IN (");
			if (lMakerTaskIds.length == 0) {
				lSqlQuery.append("NULL");
			}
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
				// Ids are trimmed before conversion, so "12, 15" binds 12 and 15; text that is not
				// a number makes the BigDecimal constructor throw, which ends in OW-99999.
				lPreparedStatement.setBigDecimal(lParamIndex++, new BigDecimal(lMakerTaskIds[i].trim()));
			}
			lPreparedStatement.setString(lParamIndex++, lUserId);
			lPreparedStatement.setBigDecimal(lParamIndex, lWorkItemId);

			lResultSet = lPreparedStatement.executeQuery();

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
			if (mLog.isDebugEnabled()) mLog.debug("Entering getStageAttributes()"+pApplicationId);

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT DISTINCT OP.SRNO,OP.PROCESSID,OP.PROCESSLABEL,OT.TASKLABEL,OT.TASKID FROM ");
			lSqlQuery.append(mWFSchema);lSqlQuery.append("OW_PROCESS OP, ");
			lSqlQuery.append(mWFSchema);lSqlQuery.append("OW_TASK OT ");
			lSqlQuery.append("WHERE OT.PROCESSID=OP.PROCESSID");
			// Only processes with STATE 0 in the application are read, the given process excluded,
			// and tasks of types 4 and 5 are left out.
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
			// -1 marks that no process has been seen yet, so the first row does not store an empty
			// entry.
			int lPrevProcessId = -1;
			WFProcess wfProcess = null;
			WFStage wfStage = null;
			while(lResultSet.next ()) {
				lCurrProcessId = lResultSet.getInt(2);	
				// Rows are grouped by consecutive equal values of column 2; a process is stored in
				// the map when that value changes, so rows for one value arriving apart are
				// appended to the entry already in the map instead of replacing it.
				if( lCurrProcessId != lPrevProcessId ) {
					if( lPrevProcessId != -1) 
						hmSubProcesses.put(new Integer(lPrevProcessId),wfProcess);
					if(hmSubProcesses.get(new Integer(lCurrProcessId)) != null){
						wfProcess = (WFProcess) (hmSubProcesses.get(new Integer(lCurrProcessId)));
					}else{
						wfProcess = WFProcess.getNewInstance();				
						wfProcess.setSerialId(lResultSet.getInt(1));
						wfProcess.setProcessName(lResultSet.getString(3));	
					}
				}			
				wfStage = new WFStage();
				wfStage.setLabel(lResultSet.getString(4));
				wfStage.setId(lResultSet.getInt(5));
				// Every row adds one WFStage with label and id to the current process's object
				// list; DISTINCT only removes rows that are identical in all five columns.
				wfProcess.getWFObjects().addElement(wfStage);
				lPrevProcessId = lCurrProcessId;
			}
			
			// The last process is stored after the loop, since no later row closes it; with no
			// rows the map is left as it was.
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
				if (lResultSet != null)lResultSet.close();
				if (lPreparedStatement != null)lPreparedStatement.close();
			}
			catch(Exception e)
			{
				// A close failure is rethrown as WF-10001, and because it is thrown from finally
				// it replaces any exception already on its way out.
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
			// Removes all checker links of the task in every process; insertMakerStages calls this
			// first so the new list replaces the old one.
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
		
		// A null array leaves the existing rows untouched, while an empty array deletes them and
		// inserts nothing.
		if (pMakerStages == null) return;
		
		if (mLog.isDebugEnabled()) mLog.debug("Entering task store insertMakerStages:");
		
		// The delete runs before the batch is built; if the insert later fails, the delete is not
		// undone here, so the outcome rests on the caller's commit or rollback of the connection.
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
			
			for (int i = 0; i < pMakerStages.length; i++) {
				lFlg = true;
				lPreparedStatement.setInt(1,pTaskId);
				// Each element must be a WFStage; its DB id becomes MAKERTASKID, and the same
				// maker, checker and dates from pParams go on every row.
				lPreparedStatement.setInt(2,((WFStage)pMakerStages[i]).getDBId());
				lPreparedStatement.setString(3,lMakerId);
				lPreparedStatement.setDate(4,lMakerDate);
				lPreparedStatement.setString(5,lCheckerId);
				lPreparedStatement.setDate(6,lCheckerDate);
				lPreparedStatement.setInt(7,pProcessId);
				lPreparedStatement.addBatch();
			}
			
			// lFlg is true only after at least one row was added, so an empty array sends no
			// batch.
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


    /** Returns list of Task_Entity for Given processids.
     * @return List of Task_Entity
     * @param pProcessIds String     */
    public ArrayList getTasksForProcesses(String pProcessIds) {

        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        StringBuffer lSqlQuery = null;
        ArrayList lTaskArrayList = new ArrayList() ;
        Task_Entity lTask_Entity = null;

        // An empty id string returns null rather than an empty list; a null string throws
        // NullPointerException here, before the try.
        if (pProcessIds.length() == 0)
        {
            if (mLog.isDebugEnabled())
                mLog.debug("Returning as ProcessIds is null");
            return null;
        }
        try {
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT TASKID, OW_TASK.PROCESSID ,TASKLABEL , PROCESSLABEL FROM ");
            lSqlQuery.append(mWFSchema).append("OW_TASK , ");
            lSqlQuery.append(mWFSchema).append("OW_PROCESS ");
            lSqlQuery.append(" WHERE OW_TASK.STATUS=?  AND OW_PROCESS.STATE=0 ");
            lSqlQuery.append(" AND OW_TASK.PROCESSID=OW_PROCESS.PROCESSID ");
            lSqlQuery.append(" AND (OW_TASK.PROCESSID IN (").append(SqlUtils.generatePlaceholdersForIn(pProcessIds)).append(") ");
            // Tasks of process 0 are returned alongside the listed processes; only processes with
            // STATE 0 and tasks with STATUS 1 are included.
            lSqlQuery.append(" OR OW_TASK.PROCESSID=0)  ORDER BY TASKID");

            if (mLog.isDebugEnabled())
                mLog.debug("getTasksForProcesses : " + lSqlQuery.toString());
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt(1, 1);
            // The process ids start at index 2, because the STATUS value takes index 1.
            SqlUtils.setValues(lPreparedStatement, pProcessIds, 2);
            lResultSet = lPreparedStatement.executeQuery();
            while (lResultSet.next()) {
                lTask_Entity = new Task_Entity();
                lTask_Entity.setTaskId(lResultSet.getInt(1));
                lTask_Entity.setProcessId(lResultSet.getInt(2));
                lTask_Entity.setTaskName(lResultSet.getString(3));
                lTask_Entity.setProcessLabel(lResultSet.getString(4));
                lTaskArrayList.add(lTask_Entity);
            }
        } catch (SQLException se) {
            // Errors are only logged; the caller then receives whatever list was built so far,
            // possibly empty, instead of an exception.
            mLog.fatal("SQLException Error in getTasksForProcesses :", se);
        } catch (Exception e) {
            mLog.fatal("Error in getTasksForProcesses :", e);
        } finally {
            try {
                if (lResultSet != null)
                    lResultSet.close();
            } catch (Exception e) {
                mLog.fatal("getTasksForProcesses ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null)
                    lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("getTasksForProcesses ERROR while closing the Statement ", e);
            }
        }
        return lTaskArrayList;
    }

    /* Builds the task owners cache: attaches the user and group owners of each stage to its cached task.
     */
    public final void buildTaskOwnersCache() throws OWFatalException {
        System.out.println("In buildTaskOwnersCache");
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        StringBuffer lSqlQuery = null;
        Integer lTaskid = null;
        ArrayList lTaskArrayList = new ArrayList();
        Task_Entity lTask_Entity = null;
        HashMap lTaskEntityMap = new HashMap();

        ArrayList lUserTaskOwnersList = null;
        ArrayList lGroupTaskOwnersList = null;
        ArrayList lGroupIdTaskOwnersList = null;
        Set lKeySet = null;
        Iterator lkeyItr = null;
        CacheTableAccessor lCacheAcc = null;
        Role_Store lRoleStore = new Role_Store();
        String lUsersForRole = null;
        String[] lArrUserForRoles = null;
        HashMap lUserInfo = null;

        String COL_SEPARATOR = ",";
        ProcessTask_PrimaryKey lProcessTask_PrimaryKey = null;

        try {
            lCacheAcc = new CacheTableAccessor();
            // The separator from COLSEPARATOR is escaped by replaceSpclChar so that split treats
            // every character literally.
            COL_SEPARATOR = PropertiesReader.getProperty("COLSEPARATOR");
            COL_SEPARATOR = replaceSpclChar(COL_SEPARATOR);

            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT ID,USERGROUPFLAG,WORKSTEPLEVEL,WORKSTEPVALUE, PROCESSID FROM ");
            lSqlQuery.append(mWFSchema).append("OW_PROCESS_OWNER");
            // Only STAGE level owners are read; WORKSTEPVALUE holds the task id, which together
            // with PROCESSID forms the process and task cache key.
            lSqlQuery.append(" WHERE WORKSTEPLEVEL=");
            lSqlQuery.append("'").append("STAGE").append("'");
            lSqlQuery.append(" ORDER BY WORKSTEPVALUE");

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();

            while (lResultSet.next()) {
                lProcessTask_PrimaryKey = new ProcessTask_PrimaryKey(lResultSet.getInt(5), lResultSet.getInt(4));
                if (lResultSet.getString("USERGROUPFLAG").trim().equalsIgnoreCase("User")) {
                    // lTaskEntityMap keeps the entities already enriched in this run, so later
                    // rows for the same task add to the same lists instead of starting again from
                    // the cache.
                    lTask_Entity = (Task_Entity) lTaskEntityMap.get(lProcessTask_PrimaryKey);
                    if (lTask_Entity != null) {
                        lUserTaskOwnersList = lTask_Entity.getUserTaskOwnersList();
                        // A user owner is stored as its USER_INFO HashMap, not its id; an id
                        // absent from that cache adds nothing, and contains keeps the same map
                        // from being added twice.
                        lUserInfo = (HashMap) lCacheAcc.getRowFromCache(lResultSet.getString(1), "USER_INFO");
                        if (lUserTaskOwnersList == null) {
                            lUserTaskOwnersList = new ArrayList();
                        }
                        if (lUserTaskOwnersList != null) {
                            if (lUserInfo != null && !lUserTaskOwnersList.contains(lUserInfo)) {
                                lUserTaskOwnersList.add(lUserInfo);
                            }
                            lTask_Entity.setUserTaskOwnersList(lUserTaskOwnersList);
                            lTaskEntityMap.put(lProcessTask_PrimaryKey, lTask_Entity);
                        }
                    } else {
                        // First owner row of a task: the entity comes from the "ow_task" cache, so
                        // a task that buildTaskCache did not cache gets no owners, and its owner
                        // list starts fresh rather than from any list already on the entity.
                        lTask_Entity = (Task_Entity) lCacheAcc.getRowFromCache(lProcessTask_PrimaryKey, "ow_task");
                        if (lTask_Entity != null) {
                            lUserInfo = (HashMap) lCacheAcc.getRowFromCache(lResultSet.getString(1), "USER_INFO");

                            lUserTaskOwnersList = new ArrayList();
                            if (lUserInfo != null) {
                                lUserTaskOwnersList.add(lUserInfo);
                            }
                            lTask_Entity.setUserTaskOwnersList(lUserTaskOwnersList);
                            lTaskEntityMap.put(lProcessTask_PrimaryKey, lTask_Entity);
                        }
                    }
                } else if (lResultSet.getString("USERGROUPFLAG").trim().equalsIgnoreCase("Group")) {
                    // A group owner is expanded into its role's users, returned as one string
                    // split on the separator; each user found in USER_INFO is added to the group
                    // owners list once.
                    lUsersForRole = lRoleStore.getRoleUsersForOwners(mConn, lResultSet.getString(1));
                    lArrUserForRoles = lUsersForRole.split(COL_SEPARATOR);
                    lTask_Entity = (Task_Entity) lTaskEntityMap.get(lProcessTask_PrimaryKey);
                    if (lTask_Entity != null) {
                        lGroupTaskOwnersList = lTask_Entity.getGroupTaskOwnersList();
                        lGroupIdTaskOwnersList = lTask_Entity.getGroupIdTaskOwnersList();

                        if (lGroupTaskOwnersList == null) {
                            lGroupTaskOwnersList = new ArrayList();
                        }
                        if (lGroupTaskOwnersList != null) {
                            for (int cnt = 0; cnt < lArrUserForRoles.length; cnt++) {
                                lUserInfo = (HashMap) lCacheAcc
                                        .getRowFromCache(lArrUserForRoles[cnt], "USER_INFO");
                                if (lUserInfo != null && !lGroupTaskOwnersList.contains(lUserInfo)) {
                                    lGroupTaskOwnersList.add(lUserInfo);
                                }
                            }
                            lTask_Entity.setGroupTaskOwnersList(lGroupTaskOwnersList);
                            lTaskEntityMap.put(lProcessTask_PrimaryKey, lTask_Entity);
                        }
                    } else {
                        lTask_Entity = (Task_Entity) lCacheAcc.getRowFromCache(lProcessTask_PrimaryKey, "ow_task");
                        if (lTask_Entity != null) {
                            lGroupTaskOwnersList = new ArrayList();

                            for (int cnt = 0; cnt < lArrUserForRoles.length; cnt++) {
                                lUserInfo = (HashMap) lCacheAcc
                                        .getRowFromCache(lArrUserForRoles[cnt], "USER_INFO");
                                if (lUserInfo != null)
                                    lGroupTaskOwnersList.add(lUserInfo);
                            }
                            lTask_Entity.setGroupTaskOwnersList(lGroupTaskOwnersList);
                            lTaskEntityMap.put(lProcessTask_PrimaryKey, lTask_Entity);
                        }
                    }

                    // The raw group id is appended to the entity's group id list only when that
                    // list already exists, and at most once.
                    lTask_Entity = (Task_Entity) lTaskEntityMap.get(lProcessTask_PrimaryKey);
                    if (lTask_Entity != null) {
                        lGroupIdTaskOwnersList = lTask_Entity.getGroupIdTaskOwnersList();
                        if (lGroupIdTaskOwnersList != null) {
                            if (!lGroupIdTaskOwnersList.contains(lResultSet.getString(1)))
                                lGroupIdTaskOwnersList.add(lResultSet.getString(1));
                            lTask_Entity.setGroupIdTaskOwnersList(lGroupIdTaskOwnersList);
                            lTaskEntityMap.put(lProcessTask_PrimaryKey, lTask_Entity);
                        }
                    }
                }
            }

            // The enriched entities are written back into "ow_task" under the same keys, replacing
            // the entries read at the start.
            lKeySet = lTaskEntityMap.keySet();
            lkeyItr = lKeySet.iterator();
            while (lkeyItr.hasNext()) {
                lProcessTask_PrimaryKey = (ProcessTask_PrimaryKey) lkeyItr.next();
                lTask_Entity = (Task_Entity) lTaskEntityMap.get(lProcessTask_PrimaryKey);
                putRowInCache(lTask_Entity, lProcessTask_PrimaryKey, "ow_task");
            }

        } catch (SQLException se) {
            // Failures are only logged and not thrown, so callers cannot tell a failed build from
            // a successful one.
            mLog.fatal("SQLException Error in buildTaskOwnersCache :", se);
        } catch (Exception e) {
            mLog.fatal("Error in buildTaskOwnersCache :", e);
        } finally {
            try {
                if (lResultSet != null)
                    lResultSet.close();
            } catch (Exception e) {
                mLog.fatal("buildTaskOwnersCache ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null)
                    lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("buildTaskOwnersCache ERROR while closing the Statement ", e);
            }
        }

    }

    // Escapes every character of the separator so it can be used as a regular expression.
    public String replaceSpclChar(String pColSeparator) {
        String lRepSeparator = null;
        // Each character gets a backslash in front, so "|" becomes "\|" and "||" becomes "\|\|";
        // an empty separator returns null.
        for (int cnt = 0; cnt < pColSeparator.length(); cnt++) {
            if (lRepSeparator == null)
                lRepSeparator = "\\" + pColSeparator.charAt(cnt);
            else
                lRepSeparator = lRepSeparator + "\\" + pColSeparator.charAt(cnt);
        }
        return lRepSeparator;
    }

  

    public final Vector getAllTasksForProcesses(String pProcessIds) throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        StringBuffer lSqlQuery = null;
        Vector lTaskVector = new Vector();
        Object[] lRow = null;

        if (pProcessIds.length() == 0)
        {
            if (mLog.isDebugEnabled())
                mLog.debug("Returning as ProcessIds is null");
            return null;
        }
        try {
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT TaskId, processid,TaskLabel FROM " + mWFSchema + "OW_TASK");
            // Rows are task id, process id and label with STATUS 1, including tasks of process 0;
            // an empty id string returns null, as in getTasksForProcesses.
            lSqlQuery.append(" WHERE STATUS=? ")
                    .append(" And (PROCESSID in (").append(SqlUtils.generatePlaceholdersForIn(pProcessIds)).append(") Or PROCESSID=0) ");
            lSqlQuery.append(" ORDER BY TaskLabel");

            if (mLog.isDebugEnabled())
                mLog.debug("getAllTasksForProcesses : " + lSqlQuery.toString());
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt(1, 1);
            SqlUtils.setValues(lPreparedStatement, pProcessIds, 2);
            lResultSet = lPreparedStatement.executeQuery();
            while (lResultSet.next()) {
                lRow = new Object[3];
                lRow[0] = lResultSet.getObject(1);
                lRow[1] = lResultSet.getObject(2);
                lRow[2] = lResultSet.getObject(3);
                lTaskVector.add(lRow);
            }
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getAllTasksForProcesses :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getAllTasksForProcesses :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null)
                    lResultSet.close();
            } catch (Exception e) {
                mLog.fatal("getAllTasksForProcesses ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null)
                    lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("getAllTasksForProcesses ERROR while closing the Statement ", e);
            }
        }
        return lTaskVector;
    }

    /** Returns a Vector of rows (task id, item type id, task label, process id) for Given items and processids.
     * @param pProcessIds Process Ids
     * @param pProductIds Product Ids     */

    public final Vector getAllTasksForProcesses(String pProcessIds, String pProductIds) throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        StringBuffer lSqlQuery = null;
        Vector lTaskVector = new Vector();
        Object[] lRow = null;

        if (pProcessIds.length() == 0)
        {
            if (mLog.isDebugEnabled())
                mLog.debug("Returning as ProcessIds is null");
            return null;
        }
        try {
            lSqlQuery = new StringBuffer();
            lSqlQuery
                    .append("SELECT DISTINCT TASKID, ITEMTYPEID ,TASKLABEL,B.PROCESSID FROM OW_TASK A,OW_PROCESS_ASSO_ITEM B");
            lSqlQuery.append(" WHERE STATUS=? AND A.PROCESSID = B.PROCESSID ")
                    .append(" And (A.PROCESSID in (").append(SqlUtils.generatePlaceholdersForIn(pProcessIds)).append(")) ");
            lSqlQuery.append(" AND B.ITEMTYPEID IN(").append(SqlUtils.generatePlaceholdersForIn(pProductIds)).append(
                    ")");
            lSqlQuery.append(" ORDER BY TASKID");

            if (mLog.isDebugEnabled())
                mLog.debug("getAllTasksForProcesses : " + lSqlQuery.toString());
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            int i = 1;
            lPreparedStatement.setInt(i++, 1);
            // setValues returns the next free index, so the product ids follow right after the
            // process ids. Example: two process ids and one product id bind status at 1, processes
            // at 2 and 3, and the product at 4.
            i = SqlUtils.setValues(lPreparedStatement, pProcessIds, i);
            i = SqlUtils.setValues(lPreparedStatement, pProductIds, i);

            lResultSet = lPreparedStatement.executeQuery();
            while (lResultSet.next()) {
                lRow = new Object[4];
                lRow[0] = lResultSet.getObject(1);
                lRow[1] = lResultSet.getObject(2);
                lRow[2] = lResultSet.getObject(3);
                lRow[3] = lResultSet.getObject(4);
                lTaskVector.add(lRow);
            }
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getAllTasksForProcesses :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getAllTasksForProcesses :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null)
                    lResultSet.close();
            } catch (Exception e) {
                mLog.fatal("getAllTasksForProcesses ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null)
                    lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("getAllTasksForProcesses ERROR while closing the Statement ", e);
            }
        }
        return lTaskVector;
    }

    /**Method to get the rowset containing TaskId and TaskLabel for a provided ProductID
    @return WFCachedRowSet
     * @param pLangCode
     * @param pProductId
     **/

    public final WFCachedRowSet getTasksForProduct(int pProductId, String pLangCode) throws OWFatalException {
        if (mLog.isDebugEnabled())
            mLog.debug("getTasksForProduct ProductId: " + pProductId + " LangCode: " + pLangCode);
        StringBuffer lSqlQuery = null;
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        WFCachedRowSet lTaskRowset = new WFCachedRowSet();

        Object[] lRow = null;

        try {
            lSqlQuery = new StringBuffer();
            // Tasks with status 1 from every process of STATE 0 linked to the item type, sorted by
            // label.
            lSqlQuery.append("SELECT taskid,tasklabel FROM ").append(mWFSchema).append("OW_TASK ");
            lSqlQuery.append("WHERE status=1 and processid in( SELECT  C.processid from ").append(mWFSchema).append(
            "OW_PROCESS_ASSO_ITEM A,");
            // The product id is appended to the SQL as an int, so only a number can reach the
            // query text here.
            lSqlQuery.append(mWFSchema).append("OW_PROCESS C WHERE A.processid=C.processid and C.state=0 AND a.itemtypeid=").append(pProductId).append(")");

            lSqlQuery.append(" ORDER BY taskLabel");

            if (mLog.isDebugEnabled())
                mLog.debug("getTasksForProduct: " + lSqlQuery.toString());
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();
            lTaskRowset.populate(lResultSet);

        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getTasksForProduct :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getTasksForProduct :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null)
                    lResultSet.close();
            } catch (Exception e) {
                mLog.fatal("getTasksForProduct ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null)
                    lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("getTasksForProduct ERROR while closing the Statement ", e);
            }
        }
        return lTaskRowset;
    }

	/** Returns Task Label for a task id.
	 * <p>
	 *
	 * @param pProcessId int
	 * @param pTaskId int
	 * @return String Task Label.
	 * @throws OWFatalException OWFatal Exception
	 */

	public final String getStageName(int pProcessId, int pTaskId) throws OWFatalException
	{
		if ( mLog.isDebugEnabled() )
		{
			mLog.debug("Inside getStageName, TaskId is : " + pTaskId + " pProcessId: " + pProcessId);
		}

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lTaskName = "";
		Task_Entity lTaskEntity = null;

		try
		{
			Task_Store lTaskStore=new Task_Store();
			// The cached name is used when present; the database is asked only on a cache miss,
			// and "" is returned when neither source has the task.
			lTaskEntity=lTaskStore.getTaskEntity(pProcessId, pTaskId);
			if(lTaskEntity!=null)
			{
				lTaskName=lTaskEntity.getTaskName();
			}
			else
			{
	
	
				StringBuffer lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT TASKLABEL FROM ").append(mWFSchema).append("OW_TASK")
						.append(" WHERE " + "TASKID = ? AND PROCESSID=?");
	
				if ( mLog.isDebugEnabled() )
				{
					mLog.debug("getStageName : " + lSqlQuery.toString());
				}
				lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setInt(1, pTaskId);
				lPreparedStatement.setInt(2, pProcessId);
				lResultSet = lPreparedStatement.executeQuery();
				if (lResultSet.next())
				{
					lTaskName = lResultSet.getString(1);
				}
			}
		}
		catch (SQLException se)
		{
			mLog.fatal("SQLException Error in getStageName :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e)
		{
			mLog.fatal("Error in getStageName :", e);
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			try
			{
				if (lResultSet != null)
				{
					lResultSet.close();
				}
				if (lPreparedStatement != null)
				{
					lPreparedStatement.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("getStageName ERROR while closing the Resources ", e);
			}
		}
		if ( mLog.isDebugEnabled() )
		{
			mLog.debug("Leaving getStageName The TaskName is  : " + lTaskName);
		}
		return lTaskName;
	}

	/**
	 * Returns list of all stages in a product.
	 * <p>
	 * Returns an ArrayList of {@link DataObject } objects where each object contains Task Id (stored as key) and Task
	 * Label (stored as value)
	 *
	 * @param pProductId int
	 * @param pLangCode String
	 * @return ArrayList
	 * @throws OWFatalException OWFatal Exception
	 */
	public final ArrayList getStagesForProduct(int pProductId, String pLangCode) throws OWFatalException
	{
		if ( mLog.isDebugEnabled() )
		{
			mLog.debug("Inside getStagesForProduct, pProductId is : " + pProductId + " , pLangCode : " + pLangCode);
		}
		WFCachedRowSet lCachedRowSet = null;
		ArrayList lStagesList = new ArrayList();
		DataObject lDataObj = null;

		CacheTableAccessor lCacheAccessor = null;
		HashMap lProcessAssoItemMap = null;
		Iterator lKeysItr = null;
		ICacheable lCachedObject = null;
		ArrayList lProcessAssoItemList = null;
		ProcessAssoItem_Entity lProcessAssoItem_Entity = null;
		ArrayList lProcessIDList=new ArrayList();

		try
		{
			lCacheAccessor = new CacheTableAccessor();
			lProcessAssoItemMap = lCacheAccessor.getMapFromCache("OW_PROCESS_ASSO_ITEM");

			// Without the process-to-item cache the database query supplies id and label pairs;
			// otherwise the cache is scanned and getStages is called per process, which also
			// applies translated labels.
			if (lProcessAssoItemMap == null || lProcessAssoItemMap.isEmpty())
			{
				lCachedRowSet = getTasksForProduct(pProductId, pLangCode);
				if (lCachedRowSet == null)
				{
					return null;
				}
				while (lCachedRowSet.next())
				{
					lDataObj = new DataObject();
					lDataObj.setKey(lCachedRowSet.getString("taskid"));
					lDataObj.setValue(lCachedRowSet.getString("tasklabel"));
		            lStagesList.add(lDataObj);
				}
				if ( mLog.isDebugEnabled() )
				{
					mLog.debug("Leaving getStagesForProduct, From DB lStagesList : " + lStagesList);
				}
				return lStagesList;
			}

			lKeysItr = lProcessAssoItemMap.keySet().iterator();
			while (lKeysItr.hasNext())
			{
				lCachedObject = (ICacheable) lProcessAssoItemMap.get(lKeysItr.next());
				lProcessAssoItemList = (ArrayList) lCachedObject.getObject();

				if (lProcessAssoItemList == null || lProcessAssoItemList.isEmpty())
				{
					continue;
				}
				for (int count = 0; count < lProcessAssoItemList.size(); count++)
				{
					lProcessAssoItem_Entity = (ProcessAssoItem_Entity) lProcessAssoItemList.get(count);
					// A process is added once per matching association entity, so a process with
					// two such entities has its stages added twice.
					if(lProcessAssoItem_Entity.getItemtypeId() == pProductId)
					{
						lProcessIDList.add(lProcessAssoItem_Entity.getProcessId());
					}
				}
			}
			if ( mLog.isDebugEnabled() )
			{
				mLog.debug("Inside getStagesForProduct, lProcessIDList : " + lProcessIDList);
			}
			if(!lProcessIDList.isEmpty())
			{
				for(int i=0; i<lProcessIDList.size(); i++)
				{
					// getStages is called with an empty name, so every task of each process is
					// included.
					lStagesList.addAll(getStages(((Integer)lProcessIDList.get(i)).intValue(), "",pLangCode));
				}
			}
			if ( mLog.isDebugEnabled() )
			{
				mLog.debug("Leaving getStagesForProduct, From Cache lStagesList : " + lStagesList);
			}
			return lStagesList;
		}
	    catch (OWFatalException owf)
		{
	    	throw owf;
		}
		catch (Exception e)
		{ // log and then throw new exception
			mLog.fatal("Error in getStagesForProduct :", e);
			throw new OWFatalException("OW-99999");
		}
	}
	
	/**
	 * Cache-only lookup under the process and task key in "ow_task"; it never reads the database
	 * and returns null on a miss, which getProcessId and getStageName answer with a query.
	 */
	public Task_Entity getTaskEntity(int pProcessId,int pTaskId)
	{
		CacheTableAccessor lCacheTableAccessor = new CacheTableAccessor();
		ProcessTask_PrimaryKey lProcessTask_PrimaryKey = new ProcessTask_PrimaryKey(pProcessId,pTaskId);
		Task_Entity lProcessTaskEntity = (Task_Entity) lCacheTableAccessor.getRowFromCache(lProcessTask_PrimaryKey, "ow_task");

		return lProcessTaskEntity;
	}
	
	/**
	 * Builds, per process id, the product and operation keys of its item types that have
	 * OPERATION_ENABLED 'N', each key with task id 0, for buidTaskItemRouteCache to clone.
	 */
	private Map<Integer,List<Task_Process_Product_Operation_PrimaryKey>> populateProcessProductOpeartinDetails() throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Product_Operation_PrimaryKey lProduct_Operation_PrimaryKey = null;
		Task_Process_Product_Operation_PrimaryKey lTask_Process_Product_Operation_PrimaryKey = null;
		List<Task_Process_Product_Operation_PrimaryKey> lTask_Process_Product_Operation_PrimaryKeyList = null;

		Map<Integer,List<Task_Process_Product_Operation_PrimaryKey>> lProcessProductOperationMap = new LinkedHashMap<Integer,List<Task_Process_Product_Operation_PrimaryKey>>();
		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT A.PROCESSID,B.PRODUCT_ID,B.OPERATION_ID ");
			lSqlQuery.append( " FROM OW_PROCESS_ASSO_ITEM A , OW_ITEMTYPE B");
			lSqlQuery.append(" WHERE A.ITEMTYPEID=B.ITEMTYPEID AND OPERATION_ENABLED ='N'");
			lSqlQuery.append(" ORDER BY A.PROCESSID");

			if ( mLog.isDebugEnabled() )
			{
				mLog.debug("populateProcessProductOpeartinDetails : Sql Query : " + lSqlQuery.toString());
			}

			Map<Task_Process_Product_Operation_PrimaryKey,ArrayList> lTaskBypassRulesConfigurationMap = new HashMap<Task_Process_Product_Operation_PrimaryKey,ArrayList>();
			ArrayList lTaskList = null;
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next())
			{
				// Rows are sorted by process, and each adds a key of task 0, process, product and
				// operation either to that process's existing list or to a new one; the
				// LinkedHashMap keeps processes in first-seen order.
				if(lProcessProductOperationMap.containsKey(lResultSet.getInt(1)))
				{
					lProcessProductOperationMap.get(lResultSet.getInt(1)).add(new Task_Process_Product_Operation_PrimaryKey(0,lResultSet.getInt(1),lResultSet.getInt(2),lResultSet.getInt(3)));
				}
				else
				{
					lTask_Process_Product_Operation_PrimaryKey= new Task_Process_Product_Operation_PrimaryKey(0,lResultSet.getInt(1),lResultSet.getInt(2),lResultSet.getInt(3));
					lTask_Process_Product_Operation_PrimaryKeyList = new ArrayList<Task_Process_Product_Operation_PrimaryKey>();
					lTask_Process_Product_Operation_PrimaryKeyList.add(lTask_Process_Product_Operation_PrimaryKey);
				
					lProcessProductOperationMap.put(lResultSet.getInt(1),lTask_Process_Product_Operation_PrimaryKeyList);
				}
			}
		}
		catch (SQLException se)
		{
			mLog.fatal("SQLException Error in populateProcessProductOpeartinDetails :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e)
		{
			mLog.fatal("Error in populateProcessProductOpeartinDetails :", e);
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			try
			{
				if (lResultSet != null)
				{
					lResultSet.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("populateProcessProductOpeartinDetails ERROR while closing the ResultSet", e);
			}
			try
			{
				if (lPreparedStatement != null)
				{
					lPreparedStatement.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("populateProcessProductOpeartinDetails ERROR while closing the Statement ", e);
			}
		}

		return lProcessProductOperationMap;
	}
	
	
	/**
	 * Adds a rule to every list in the map whose key fits the rule's product and operation, with 0
	 * on the rule's side acting as a wildcard.
	 */
	private void arrangeRules(HashMap pMap, int pMapProductId, int pMapOperationId,
			Task_Item_Route_Entity pRuleEntity)
	{

		Set lKeySet = null;
		Object[] lKeysObjArr = null;
		boolean toAddinList = false;

		if (pMap != null)
		{
			lKeySet = pMap.keySet();
		}
		if (lKeySet != null)
		{
			// The keys are copied into an array first, so the map can be written to inside the
			// loop.
			lKeysObjArr = lKeySet.toArray();
		}
		Task_Process_Product_Operation_PrimaryKey lPrimaryKey = null;
		int lProductId = 0;
		int lOperationId = 0;
		List lEntityList = null;
		if (lKeysObjArr != null)
		{
			for (int i = 0; i < lKeysObjArr.length; i++)
			{
				toAddinList = false;
				lPrimaryKey = (Task_Process_Product_Operation_PrimaryKey) lKeysObjArr[i];
				lProductId = lPrimaryKey.getProductId();
				lOperationId = lPrimaryKey.getOperationId();

				// Four cases: with both set, both must match; with only the operation set, the
				// operation must match; with only the product set, the product must match; with
				// both 0, every key matches. Example: a rule with product 0 and operation 5 goes
				// to keys (1,5) and (2,5) but not (1,6).
				if (pMapProductId != 0 && pMapOperationId != 0)
				{
					if (pMapProductId == lProductId && pMapOperationId == lOperationId)
					{
						toAddinList = true;
					}
				}
				else if (pMapProductId == 0 && pMapOperationId != 0)
				{
					if (pMapOperationId == lOperationId)
					{
						toAddinList = true;
					}
				}
				else if (pMapProductId != 0 && pMapOperationId == 0)
				{
					if (pMapProductId == lProductId)
					{
						toAddinList = true;
					}
				}
				else if (pMapProductId == 0 && pMapOperationId == 0)
				{
					toAddinList = true;
				}

				if (toAddinList)
				{
					
					lEntityList = (ArrayList) pMap.get(lPrimaryKey);
					lEntityList.add(pRuleEntity);
					// The put stores the same list object again; the add above has already changed
					// it in place.
					pMap.put(lPrimaryKey, lEntityList);
				}
			}
		}

	}
	
	/* Adds the row to the cache */
	private void putRowInCache(Object pData, Task_Process_Product_Operation_PrimaryKey pPrimaryKey, String pProduct_Operation_Task)
	{
		try
		{
			// Same as the Object-keyed version; Java chooses this overload whenever the key's
			// static type is Task_Process_Product_Operation_PrimaryKey, as in
			// buidTaskItemRouteCache.
			CachedObject pConObj = new CachedObject(pData, pPrimaryKey, 0);
			CacheMap.putCache(pConObj, pProduct_Operation_Task, true);
		}
		catch (Exception e)
		{
			mLog.fatal("Error in putRowInCache ", e);
		}
	}

	public final ArrayList getStagesForProductOperations(int pProductId, int[] pOperationIds,
			String pLangCode) throws OWFatalException
	{
		if ( mLog.isDebugEnabled() )
		{
			mLog.debug("Inside getStagesForProductOperations, pProductId : " + pProductId + ", pLangCode: "
					+ pLangCode + " ," + "pOperationIds" + Arrays.toString(pOperationIds));
		}
		ArrayList lStagesList = new ArrayList();
		// A missing or empty operation list fails at once with an OWFatalException that carries a
		// message instead of a code.
		if(null==pOperationIds || pOperationIds.length == 0)
		{
			throw new OWFatalException("Operation id(s) not found in request");
		}

		try
		{
			Product_Store product_Store = new Product_Store();
			product_Store.setConnection(mConn);

			for (int i = 0; i < pOperationIds.length; i++)
			{
				// Each product and operation pair is mapped to its own item type id, whose stages
				// are then looked up.
				int lItemTypeId = product_Store.getItemTypeId(pProductId, pOperationIds[i]);
				if ( mLog.isDebugEnabled() )
				{
					mLog.debug("Inside getStagesForProductOperations, lItemTypeId : is " + lItemTypeId
							+ "for , pProductId: " + pProductId + " ," + "and pOperationIds[i] : " + pOperationIds[i]);
				}
				ArrayList lArrayList = getStagesForProduct(lItemTypeId, pLangCode);

				// The result is an intersection: an empty running list takes the whole next list,
				// and later lists keep only stages equal under DataObject equals. If the running
				// list becomes empty, the following list is added whole instead of intersected.
				if (lStagesList.size() <= 0)
				{
					lStagesList.addAll(lArrayList);
				}
				else
				{
					lStagesList.retainAll(lArrayList);
				}
			}
			return lStagesList;
		}
		catch (OWFatalException owf)
		{
			throw owf;
		}
		catch (Exception e)
		{
			mLog.fatal("Error in getStagesForProductOperations :", e);
			throw new OWFatalException("OW-99999");
		}
	}
	
	public final void buildTaskFlowCache() throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int lCurrProcessId = 0;
		int lPreProcessId = 0;
		int lTaskId = 0;
		int lCurrFlowId = 0;
		int lPreFlowId = 0;
		StringBuffer lTaskIds = new StringBuffer();
		// comma separated task ids, keyed by flow id and process id
		Map<String, String> lFlowTasksMap = new HashMap<String, String>();
		ProcessTask_PrimaryKey lProcessTask_PrimaryKey = null;

		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT FLOWID, TASKID, PROCESSID FROM ");
			// First pass: rows are grouped by flow id, so each flow's rows arrive together; a
			// change of process within a flow also starts a new group.
			lSqlQuery.append(getSchemaName()).append("OW_SPLIT_FLOW ORDER BY FLOWID");

			if ( mLog.isDebugEnabled() )
			{
				mLog.debug("SQL Query  buildTaskFlowCache : " + lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next())
			{
				lCurrFlowId = lResultSet.getInt("FLOWID");
				lTaskId = lResultSet.getInt("TASKID");
				lCurrProcessId = lResultSet.getInt("PROCESSID");

				// Both previous values are 0 only before the first row, so the first task id
				// starts the list.
				if (lPreFlowId == 0 && lPreProcessId == 0)
				{
					lTaskIds.append(lTaskId);
				}
				else if (lCurrFlowId == lPreFlowId && lCurrProcessId == lPreProcessId)
				{
					lTaskIds.append(",").append(lTaskId);
				}
				else
				{
					// A group ends when the flow or process changes, and its ids are stored under
					// "flow_process": flow 3 of process 8 with tasks 11 and 12 gives "3_8" mapped
					// to "11,12".
					lFlowTasksMap.put(lPreFlowId + "_" + lPreProcessId, lTaskIds.toString());
					lTaskIds = new StringBuffer();
					lTaskIds.append(lTaskId);
				}
				lPreFlowId = lCurrFlowId;
				lPreProcessId = lCurrProcessId;
			}
			// The last group is stored after the loop; with no rows the buffer is blank and
			// nothing is stored.
			if (StringUtils.isNotBlank(lTaskIds.toString()))
			{
				lFlowTasksMap.put(lPreFlowId + "_" + lPreProcessId, lTaskIds.toString());
			}
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT FLOWID, TASKID, PROCESSID FROM ");
			// Second pass over the same rows; its order by TASKID only affects the order of the
			// cache writes.
			lSqlQuery.append(getSchemaName()).append("OW_SPLIT_FLOW ORDER BY TASKID");

			if ( mLog.isDebugEnabled() )
			{
				mLog.debug("SQL Query  buildTaskFlowCache : " + lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next())
			{
				lCurrFlowId = lResultSet.getInt("FLOWID");
				lTaskId = lResultSet.getInt("TASKID");
				lCurrProcessId = lResultSet.getInt("PROCESSID");
				// Every task row is cached, and the value is the list of its whole group, looked
				// up by the same flow and process key used when storing. If no list was stored
				// for that key, null is cached.
				lProcessTask_PrimaryKey = new ProcessTask_PrimaryKey(lCurrProcessId, lTaskId);
				putRowInCache(lFlowTasksMap.get(lCurrFlowId + "_" + lCurrProcessId),
						lProcessTask_PrimaryKey, "ow_split_flow_task");
			}
		}
		catch (SQLException se)
		{
			mLog.fatal("SQLException Error in buildTaskFlowCache :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e)
		{
			mLog.fatal("Error in buildTaskFlowCache :", e);
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
	}
	
	public final HashMap getProcessIdForItemTask() throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		TaskProcessItem_PrimaryKey lPrimaryKey = null;
		HashMap lResultMap = new HashMap();

		int lTaskid = 0;
		int lItemTypeid = 0;
		int lProcess = 0;
		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT taskid, itemtypeid, PROCESSID ");
			lSqlQuery.append(" FROM " + mWFSchema + "OW_ITEM_ASSO_TASK");
			lSqlQuery.append(" ORDER BY taskid,itemtypeid");

			if ( mLog.isDebugEnabled() )
			{
				mLog.debug("getProcessIdForItemTask : Sql Query : " + lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next())
			{
				lTaskid = lResultSet.getInt(1);
				lItemTypeid = lResultSet.getInt(2);
				lProcess = lResultSet.getInt(3);
				lPrimaryKey = new TaskProcessItem_PrimaryKey(lTaskid, lProcess,
						lItemTypeid);
				// The value is the process id, which is also part of the key; the map is returned
				// rather than cached, so each call reads the whole table.
				lResultMap.put(lPrimaryKey, lProcess);
			}

		}
		catch (SQLException se)
		{
			mLog.fatal("SQLException Error in getProcessIdForItemTask :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e)
		{
			mLog.fatal("Error in getProcessIdForItemTask :", e);
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			try
			{
				if (lResultSet != null)
				{
					lResultSet.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("getProcessIdForItemTask ERROR while closing the ResultSet", e);
			}
			try
			{
				if (lPreparedStatement != null)
				{
					lPreparedStatement.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("getProcessIdForItemTask ERROR while closing the Statement ", e);
			}
		}
		return lResultMap;
	}
	
	public final String getMultiLingTaskLabel(int pTaskId, int pProcessId, String pLangCode)
	throws OWFatalException
	{
		if (mLog.isDebugEnabled())
		{
			mLog.debug("getMultiLingTaskLabel pTaskId = " + pTaskId + " :: pProcessId = " + pProcessId + " :: pLangCode:"
					+ pLangCode);
		}

		String lMultiLingLabel = "";
		WFMultiLang_Entity lWFMultiLang_Entity = null;
		WFMultiLang_Store lWFMultiLang_Store = new WFMultiLang_Store();

		try
		{
			// The lookup entity names the task as element, puts the process id in the product
			// doctype slot, and uses TASK and TASKLABEL as entity and property.
			lWFMultiLang_Entity = new WFMultiLang_Entity();
			lWFMultiLang_Entity.setElementId(pTaskId);
			lWFMultiLang_Entity.setProductDoctypeId(pProcessId);
			lWFMultiLang_Entity.setEntityName("TASK");
			lWFMultiLang_Entity.setEntityProperty("TASKLABEL");

			lMultiLingLabel = lWFMultiLang_Store.getMultilingualValue(lWFMultiLang_Entity, pLangCode);
			mLog.debug("lMultiLingQLabel =  " + lMultiLingLabel);

			if (lMultiLingLabel == null || lMultiLingLabel.equals(""))
			{
				// If neither a translation nor a cached task exists, getTaskName is called on null
				// and the call ends as OW-99999.
				Task_Entity lTaskEntity = getTaskEntity(pProcessId, pTaskId);

				lMultiLingLabel = lTaskEntity.getTaskName();
				mLog.debug("getMultiLingTaskLabel =  " + lMultiLingLabel);
			}
			return lMultiLingLabel;

		}
		catch (OWFatalException owfe)
		{
			// An OWFatalException from the lookup is logged and rethrown with its code; anything
			// else becomes OW-99999.
			mLog.fatal("OWFatalException in getMultiLingTaskLabel :" + owfe);
			throw owfe;
		}
		catch (Exception e)
		{
			mLog.fatal("Error in getMultiLingTaskLabel :", e);
			throw new OWFatalException("OW-99999");
		}
	}
}
