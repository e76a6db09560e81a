package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.bpf.objects.WFStage;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.TaskView_Entity;
import com.ixleto.workflow.primaryKey.TaskProcessItem_PrimaryKey;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class Task_Store extends Base_Store
{
  //initialising the logger..
  private static WFLogger mLog = WFLogger.getInstance(Task_Store.class.getName());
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
      // Transition types 1 and 6 are the semi-auto tasks; getAutoTasksForProcess uses the same
      // filter.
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
        // Each task is one Object array in select order: TaskId, TaskLabel, AssoWorklistProd,
        // TransitionType. Callers index into it by position, so the column order above must stay
        // in step.
        lRow = new Object[4];
        lRow[0] = lResultSet.getObject(1);
        lRow[1] = lResultSet.getObject(2);
        lRow[2] = lResultSet.getObject(3);  
        lRow[3] = lResultSet.getObject(4);

        //Adding the row to the List ............
        lTaskVector.add(lRow);
      }

      // An empty Vector, never null, is returned when the process has no matching tasks.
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

      // The rows are copied into the cached row set so the result can be closed in finally while
      // the caller keeps the data.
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
      lSqlQuery.append("(SELECT  A.ELEMENT_ID , A.VALUE LABELVALUE FROM ");
      lSqlQuery.append(mWFSchema);
      lSqlQuery.append("TB_MULTILANG_MASTER A ");
      lSqlQuery.append("WHERE A.LANG_CODE=? AND A.ENTITY_NAME = 'TASK' AND A.ENTITY_PROPERTY='PROCESSLABEL')L ");
      // The (+) marks an Oracle outer join on the translation subquery; removing it would drop
      // tasks that have no translated label.
      lSqlQuery.append("WHERE P.TASKID = L.ELEMENT_ID(+)  AND  P.PROCESSID=? ");
      // Manual routing offers only transition types 0 and 1; otherwise type 5 is included as well.
      if(pManualRouteFlag)
      {
        lSqlQuery.append("AND TRANSITIONTYPE IN(0,1) ");
      }
      else
      {
        lSqlQuery.append("AND TRANSITIONTYPE IN(0,1,5) ");
      }

      // Ordering is on the base label, not the translated one, so the order stays the same across
      // languages.
      lSqlQuery.append(" AND STATUS=? ORDER BY  P.TASKLABEL");

      if(mLog.isDebugEnabled())
      {
        mLog.debug("getProcessTasks : " + lSqlQuery.toString());
      }

      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      // Bind order follows placeholder order in the text: the language code sits inside the
      // subquery, before ProcessId and STATUS.
      lPreparedStatement.setString(1,pLangCode);
      lPreparedStatement.setInt(2,pProcessId);
      // Status 1 selects active tasks only, as in getAllTasksForProcess.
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
        // Thrown inside the try, so the generic catch below turns it into OW-99999 rather than
        // letting it reach the caller.
        throw new IllegalArgumentException("Invalid transition type list");
      }

      StringBuffer lSqlQuery = new StringBuffer();
      lSqlQuery.append("SELECT TaskId, TaskLabel FROM ").append(mWFSchema).append("OW_TASK");
      // pTransitiontype becomes the literal body of the NOT IN clause, e.g. "0,5" gives
      // "TRANSITIONTYPE NOT IN(0,5)". An empty or all-comma string passes the check above but
      // leaves an empty or malformed list, which the database rejects as an SQLException and the
      // caller sees as OW-0043.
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

      // The key is built as task, process, product, the same order buildTaskViewCache uses with
      // the item type id in the third place, so the product id here must be an item type id for a
      // lookup to hit.
      lPrimary_key = new TaskProcessItem_PrimaryKey(pTaskId, pProcessId, pProductId);
    
      if(mLog.isDebugEnabled())
      {
        mLog.debug("lPrimary_key = " + lPrimary_key );
      }

      // Only the cache is read, never the database; before buildTaskViewCache has run, or for an
      // unassociated combination, this returns null.
      lobj = lCAAttr.getRowFromCache(lPrimary_key,"taskitem_taskview");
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
      // Rows without a DBATTRIBUTENAME are left out, so those combinations are never cached and
      // getDbAttributeName returns null for them.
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
        
        // If the table holds duplicate task, process and item type rows, each later row goes
        // through putRowInCache with the same key.
        lPrimaryKey = new TaskProcessItem_PrimaryKey(lTaskid, lProcessid, lItemtypeid);

        //putting the row in the cache table
        putRowInCache(lTaskView_Entity,lPrimaryKey,"taskitem_taskview");

        // This sits inside the loop, so it is logged once per cached row rather than once on exit.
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

    // The task is matched by both TaskId and PROCESSID, and the stage's DB id is used as the
    // TaskId.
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
      // No check is made on the number of rows updated; a stage with no matching task changes
      // nothing and raises no error.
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
      // The schema name is followed by a space here, unlike the other queries, so mWFSchema must
      // end in a separator that still forms a valid qualified name with that space.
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
      String strSQL = "Update "+ mWFSchema + "OW_TASK Set Status=? where TaskId=? AND PROCESSID=?" ;  
       
      if(mLog.isDebugEnabled())
      {
        mLog.debug("updateTaskStatus : " + strSQL);
      }

      lPs = mConn.prepareStatement(strSQL);   
      lPs.setInt(1,pStatus); 
      lPs.setInt(2,pTaskId);
      lPs.setInt(3,pProcessId);
      // Zero matched rows is not reported, so an unknown task or process id passes silently.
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
      
      // Every column is fetched only to test for a row's existence.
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
      // Only the exception text is logged here, without the stack trace that the other methods
      // pass to the logger.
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

}
