package com.ixleto.workflow.store;
import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.entity.Queue_Entity;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/*
 * Work item store operations: updating schedule and assignment data for work
 * items, reading attribute dates and status lists, and clearing processing
 * time, each with logging and error mapping to OWFatalException.
 */
public class WorkItem_Store extends Base_Store
{
	private static WFLogger  mLog  = WFLogger.getInstance(WorkItem_Store.class.getName());
	
    /**
     * setWorkItemInstanceSPT: sets the expected task completion of the work item
     * instance and the time to send of its email info.
     * @param pWId : Work item id
     * @param pTaskId : Task Id
     * @param pDt : Date
     * @return int
     * @throws OWFatalException  in case of system error
     * @throws OWException in case of some error
     */
    public final int setWorkItemInstanceSPT(BigDecimal pWId,
                                                  int pTaskId,
            					                  Date pDt) throws OWException,OWFatalException
    {
        PreparedStatement lPreparedStatement = null;
        String lStrEntryTime                 = null ;
        try
        {
            if(mLog.isDebugEnabled()) mLog.debug("Inside setWorkItemInstanceSPT");
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("UPDATE OW_WORKITEM_INSTANCE ");
            lSqlQuery.append(" SET EXPECTED_TASK_COMPLETION=?");
            lSqlQuery.append(" WHERE WORKITEMID = ?");
            lSqlQuery.append(" AND TASKID = ?");

            
            if ( mLog.isDebugEnabled() )mLog.debug("SQL Query  setWorkItemInstanceSPT : " +
            			                        lSqlQuery.toString());

            // Both updates run on getConnection() and nothing here commits or rolls back. If the
            // email update fails, the instance update stays in whatever transaction the connection
            // holds.
            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            Timestamp lTimestamp = new Timestamp(pDt.getTime());
            lPreparedStatement.setTimestamp(1,lTimestamp);
            lPreparedStatement.setString(2,pWId.toString());
            lPreparedStatement.setInt(3,pTaskId);

            int lCnt = lPreparedStatement.executeUpdate();
            // Zero rows means no instance exists for this work item and task. The email update is
            // then skipped and OW-0002 is raised; the OWException catch below rethrows it
            // unchanged.
            if(lCnt <= 0 )
            {
                OWException e = new OWException("No WorItem Instance Found For " + pWId);
                e.addError("OW-0002");
                throw e;
            }

            lSqlQuery = null ;
            if(lPreparedStatement != null ){lPreparedStatement.close();lPreparedStatement = null;}

            lSqlQuery = new StringBuffer();
            lSqlQuery.append("UPDATE OW_EMAIL_INFO");
            lSqlQuery.append(" SET TIMETOSEND=?");
            lSqlQuery.append(" WHERE WORKITEMID = ?");
            lSqlQuery.append(" AND TASKID = ?");


            if ( mLog.isDebugEnabled() )mLog.debug("SQL Query  setWorkItemInstanceSPT : " +
                                        lSqlQuery.toString());

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setTimestamp(1, lTimestamp);
            lPreparedStatement.setString(2, pWId.toString());
            lPreparedStatement.setInt(3, pTaskId);

            // The email update count is not checked, so a work item with no OW_EMAIL_INFO row
            // still returns 1.
            lCnt = lPreparedStatement.executeUpdate();

            return 1;
        }catch(OWException e){
            throw e ;
        } catch(SQLException se){
            mLog.fatal("SQLException Error in setWorkItemInstanceSPT :",se);
            throw new OWFatalException("OW-0043");
        } catch(Exception e){
            mLog.fatal("Error in setWorkItemInstanceSPT :",e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if(lPreparedStatement != null) lPreparedStatement.close();
            } catch(Exception e) {
                mLog.fatal("setWorkItemInstanceSPT  ERROR while closing the Statement ",e);
           		}
        		}
        }


    /**
     * getDateAttributeValue: retrieves the value of the date type attribute.
     * @param pDateColumn  : Date Attribute Column
     * @param pViewName : View Name
     * @param pWId : Work item id
     * @param pTaskId : Task Id
     * @throws OWFatalException  in case of system error
     * @return Date
     */
    public final Date getDateAttributeValue(String  pDateColumn,
                                                        String pViewName,
                                                        BigDecimal pWId,
                                                        int pTaskId) throws OWFatalException
    {  
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null ;
        Timestamp lTs = null;
        try {
            if(mLog.isDebugEnabled()) mLog.debug("Inside getDateAttributeValue");
            if(mLog.isDebugEnabled()) mLog.debug("Atrr= " + pDateColumn + " view= " + pViewName + " wid= " + pWId.toString() +
                                    " taskid= " + pTaskId );
            StringBuffer lSqlQuery = new StringBuffer();
            // The column and view names are concatenated into the SQL text, not bound, so they
            // must be valid identifiers for the view. The schema prefix is joined with no
            // separator of its own.
            lSqlQuery.append(" SELECT " + pDateColumn + " FROM " + getSchemaName() + "" + pViewName );
            lSqlQuery.append(" where WORKITEMID = ? ");
            if (mLog.isDebugEnabled()) mLog.debug("SQL Query in getDateAttributeValue= " + lSqlQuery.toString());

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pWId.toString());

            lResultSet             = lPreparedStatement.executeQuery();
            // If several rows match the work item, the last row read wins. No row, or a NULL
            // column, returns null. The task id is only logged and does not filter the query.
            while(lResultSet.next()){
            lTs = lResultSet.getTimestamp(1);
            }

            Date lDt = null;
            if(lTs != null)
                lDt = new Date(lTs.getTime());
            if(mLog.isDebugEnabled())mLog.debug("Dt attribute= " + lDt);
            return lDt;

        } catch(SQLException se){
            mLog.fatal("SQLException Error in getDateAttributeValue :",se);
            throw new OWFatalException("OW-0043");
        } catch(Exception e){
            mLog.fatal("Error in getDateAttributeValue :",e);
            throw new OWFatalException("OW-99999");
        } finally{
            try{
                if(lResultSet != null) lResultSet.close();
            }catch(Exception e){
                mLog.fatal("getDateAttributeValue ERROR while closing the ResultSet",e);
                } 
            try {   
                if(lPreparedStatement != null) lPreparedStatement.close();
            } catch(Exception e) {
                  mLog.fatal("getDateAttributeValue  ERROR while closing the Statement ",e);
                }
        }
    }

    /**
     * getWorkItemsByStatus  query the work items from the data based on the input parameters and returns a vector with the query
     * results.
     * @param pProcessId : Process Id
     * @param pTaskId : Task Id
     * @param pQueueId :Queue Id
     * @param pOperator :Operator
     * @param pStatus :Status
     * @return Vector
     * @throws OWFatalException  in case of system error
     */
    public final Vector getWorkItemsByStatus(int pProcessId,
                                        int pTaskId,
                                        int pQueueId,
                                        String pOperator,
                                        int pStatus)  throws OWFatalException
    {
        String lWhereClause          = "";
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet                 = null;
        Object[] lRow                        = null ;
        Vector lVector                       = new Vector();
        int lPlaceHolder                     = 1;

        try {
            if(mLog.isDebugEnabled()) mLog.debug("Inside getWorkItemsByStatus");
            if(mLog.isDebugEnabled()) mLog.debug("pProcessId= " + pProcessId + " pTaskId= " + pTaskId + " pQueueId= " + pQueueId +
                                   " pOperator= " + pOperator + " pStatus= " +pStatus);

            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT WorkItemId,TaskId,QueueId,ItemTypeLabel,TaskLabel,QueueLabel,UserId,UserDate,ItemtypeId FROM V_WORKITEM_INSTANCE_INFO ");
            // A zero process, task or queue id drops that filter. Status is always filtered, so
            // the connector switches from WHERE to AND only after the first filter is added.
            lWhereClause = " WHERE ";

            if(pProcessId!=0) {
                lSqlQuery.append(lWhereClause)
                    .append(" ProcessId = ?");
                lWhereClause = " AND ";
            }

            if(pTaskId!=0) {
                lSqlQuery.append(lWhereClause)
                    .append(" TaskId = ?");
                lWhereClause = " AND ";
            }

            if(pQueueId!=0) {
                lSqlQuery.append(lWhereClause)
                    .append(" QueueId = ?");
                lWhereClause = " AND ";
            }

            lSqlQuery.append(lWhereClause)
                .append(" Status = ?");

            if (mLog.isDebugEnabled())mLog.debug("lSqlQuery= " + lSqlQuery.toString());

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());

            // Placeholders are bound in the same order and under the same zero checks as the
            // clauses were appended. Any change to one list must be mirrored in the other.
            if(pProcessId!=0) {
                lPreparedStatement.setInt(lPlaceHolder, pProcessId);
                lPlaceHolder++;
            }

            if(pTaskId!=0){
                lPreparedStatement.setInt(lPlaceHolder, pTaskId);
                lPlaceHolder++;
            }

            if(pQueueId!=0) {
                lPreparedStatement.setInt(lPlaceHolder, pQueueId);
                lPlaceHolder++;
            }

            lPreparedStatement.setInt(lPlaceHolder, pStatus);

            lResultSet = lPreparedStatement.executeQuery();
            while(lResultSet.next()) {
                // Each result row is an Object[9] in the SELECT column order, from WorkItemId at
                // index 0 to ItemtypeId at index 8. No match returns an empty vector.
                lRow = new Object[9];
                lRow[0] = lResultSet.getObject(1);
                lRow[1] = lResultSet.getObject(2);
                lRow[2] = lResultSet.getObject(3);
                lRow[3] = lResultSet.getObject(4);
                lRow[4] = lResultSet.getObject(5);
                lRow[5] = lResultSet.getObject(6);
                lRow[6] = lResultSet.getObject(7);
                lRow[7] = lResultSet.getObject(8);
                lRow[8] = lResultSet.getObject(9);
                lVector.add(lRow);
            }
            if (mLog.isDebugEnabled())mLog.debug("Leaving getWorkItemsByStatus Count" + lVector.size());
            return lVector;
        }catch(SQLException se){
            mLog.fatal("SQLException Error in getWorkItemsByStatus :",se);
            throw new OWFatalException("OW-0043");
        } catch(Exception e){
            mLog.fatal("Error in getWorkItemsByStatus :",e);
                throw new OWFatalException("OW-99999");
        } finally {
            try{
                if(lResultSet != null) lResultSet.close();
            }catch(Exception e) {
                mLog.fatal("getWorkItemsByStatus ERROR while closing the ResultSet",e);
            }
            try {
                if(lPreparedStatement != null) lPreparedStatement.close();
            } catch(Exception e) {
                mLog.fatal("getWorkItemsByStatus  ERROR while closing the Statement ",e);
            }
        }
    }
    
    /**
     * unsetProcessingTime Unset the processing time starts for the specified work item and task id's
     * @param pWorkItemId :Work Item Id
     * @param pTaskId :Task Id
     * @throws OWFatalException  in case of system error
     */
    public final void unsetProcessingTime(String pWorkItemId, int pTaskId) throws OWFatalException
    {
        PreparedStatement lPreparedStatement = null;
        try {
            if(mLog.isDebugEnabled()) mLog.debug("Inside unsetProcessingTime");
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("UPDATE OW_WORKITEM_INSTANCE SET PROCESSINGDATE = NULL ");
            lSqlQuery.append("   WHERE Workitemid = ? AND TaskId= ? ");
            if (mLog.isDebugEnabled()) mLog.debug(lSqlQuery.toString());

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pWorkItemId);
            lPreparedStatement.setInt(2, pTaskId);
            // The updated row count is ignored, so an unknown work item or task passes silently.
            lPreparedStatement.executeUpdate();
            if (mLog.isDebugEnabled())mLog.debug("Leaving unsetProcessingTime");
        } catch(SQLException se){
            mLog.fatal("SQLException Error in unsetProcessingTime :",se);
            throw new OWFatalException("OW-0043");
        } catch(Exception e){
            mLog.fatal("Error in unsetProcessingTime :",e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lPreparedStatement != null) { lPreparedStatement.close(); }
            }catch(Exception e){
                mLog.fatal("unsetProcessingTime  ERROR while closing the Statement ",e);
                } 
            }

        }


    /**
     * updateAssignUser: assigns users to work items. When isChkAssignedSave is
     * "true", also checks whether some or all of the specified work items are
     * already saved. If so, it strips out those work items from the list of
     * work items to be assigned, and returns a different response code for them.
     * @param htInput the parameters
     * @throws OWFatalException  in case of system error
     * @return Hashtable htOutput
     */
    public final Hashtable updateAssignUser(Hashtable htInput) throws OWFatalException
    {
        if(mLog.isDebugEnabled()) mLog.debug("Entering WorkItem_Store.updateAssignUser");

        int li_rows_updated = 0;
        String ls_sql = null;
        String ls_assigned_to = null;
        String ls_assigned_by = null;
        String ls_queue_id = null;
        String ls_task_id = null;
        int ls_process_id = 0;
        String ls_assigned_user = null;
        String ls_assigned_by_user = null;
        String ls_workitemid = null;
        String isCheckForSave = null;
        Vector lv_saved_wkitem_id = null;
        Vector lv_wkitem_id = null;
        StringBuffer l_str_buf = new StringBuffer();
        Connection con = null;
        PreparedStatement prep_stmt = null;
        Statement stmt = null;
        ResultSet rSet = null;
        Hashtable htOutput = new Hashtable();
        Vector vMsgCode = new Vector();
        String lKey = null;
        Object[] lRow = null;
        CalendarFactory lCalendarFactory = null;
        Timestamp lTs = null;
        Queue_Entity lQueueEntity = null;

        new CacheTableAccessor();


        try
        {
            lCalendarFactory = new CalendarFactory();
            // The assigning date comes from the calendar through the database connection, read
            // once. Every work item updated in this call therefore gets the same timestamp.
            lTs = lCalendarFactory.getCalendar().getDateTime(getConnection());
        }
        catch(Exception e)
        {
        	mLog.fatal("Error in updateAssignUser :", e);
        	throw new OWFatalException("OW-99999");
        }


        // Get input parameters

        lv_wkitem_id = (Vector)htInput.get("WorkItemVector");
        ls_task_id = (String)htInput.get("TaskId");
        // ProcessId, QueueId and TaskId must be numeric strings. A missing or non-numeric value
        // throws NumberFormatException here, before the try block, so it is not mapped to
        // OWFatalException.
        ls_process_id = Integer.parseInt ((String)htInput.get("ProcessId"));
        ls_queue_id = (String)htInput.get("QueueId");
        ls_assigned_user = (String)htInput.get("AssignedUserId");
        ls_assigned_by_user= (String)htInput.get("UserId");
        isCheckForSave = (String)htInput.get("isChkAssignedSave");

        Queue_Store lQStore = null;
        int lItemtypeId = 0;
        lQStore = new Queue_Store();
		// The queue entity supplies the item type id that is returned as "itemtypeid". With
		// QUEUES_FROM_CACHE set to Y, the lookup takes process and queue only, otherwise it also
		// takes the task.
		if (PropertiesReader.getProperty("QUEUES_FROM_CACHE").equals("Y"))
		{
		    lQueueEntity = lQStore.getQueueEntity(ls_process_id,Integer.parseInt(ls_queue_id));
		}
		else
		{
		    lQStore.setConnection(getConnection());
		    lQueueEntity = lQStore.getQueueData(ls_process_id,Integer.parseInt(ls_task_id),Integer.parseInt(ls_queue_id));
		}
		lItemtypeId = lQueueEntity.getProductId();


        if(mLog.isDebugEnabled()) mLog.debug("WorkItemId size = " + lv_wkitem_id.size());
        if(mLog.isDebugEnabled()) mLog.debug("TaskId = " + ls_task_id);
        if(mLog.isDebugEnabled()) mLog.debug("QueueId = " + ls_queue_id);
        if(mLog.isDebugEnabled()) mLog.debug("AssignedUserId = " + ls_assigned_user);
        if(mLog.isDebugEnabled()) mLog.debug("UserId = " + ls_assigned_by_user);
        if(mLog.isDebugEnabled()) mLog.debug("ItemTypeId = " + lItemtypeId);

        // isChkAssignedSave must be present: a null value throws NullPointerException here and
        // again at the check for saved items further down.
        if (isCheckForSave.equalsIgnoreCase("true"))
        {

            StringBuffer sb = new StringBuffer();
            sb.append("SELECT STATUS, WORKITEMID FROM " + getSchemaName() + "OW_WORKITEM_INSTANCE WHERE WORKITEMID IN (");

            // One placeholder per work item id, comma separated: three ids give "IN (?,?,?)". An
            // empty vector leaves "IN ()", which the database rejects, and the error surfaces as
            // OWFatalException.
            for (int v = 0; v < lv_wkitem_id.size(); v++)
            {
            	sb.append("?");
            	if (v != lv_wkitem_id.size()-1) sb.append(",");
            }

            sb.append(")");

            if(mLog.isDebugEnabled()) mLog.debug("Query to check saved work items = " + sb.toString());


            // Now run the query

            try
            {

                con = getConnection();
                if(con == null)
                {
                    throw new Exception("Connection is null");
                }
                PreparedStatement lCheckStmt = con.prepareStatement(sb.toString());
                stmt = lCheckStmt;
                for (int v = 0; v < lv_wkitem_id.size(); v++)
                {
                    lCheckStmt.setString(v + 1, (String)lv_wkitem_id.elementAt(v));
                }
                rSet = lCheckStmt.executeQuery();

                // Split the vector to separate the saved and unsaved work items.

                lv_wkitem_id = new Vector();
                lv_saved_wkitem_id = new Vector();

                while (rSet.next())
                {
                    // status 7: saved work item
                    if (7==rSet.getInt("STATUS"))
                    {
                        lv_saved_wkitem_id.add(String.valueOf(rSet.getInt("WORKITEMID")));
                    }

                    else
                    {
                    	lv_wkitem_id.add(String.valueOf(rSet.getInt("WORKITEMID")));
                    }

                }

            }
            catch(OWFatalException e)
            {
                throw e;
            }
            catch(Exception e)
            {
                e.printStackTrace();
                mLog.fatal("Error in updateAssignUser while checking for saved workitem id",e);
                throw new OWFatalException(e.toString());
            }
            finally
            {
                try
                {
                    if(null != stmt)
                        stmt.close();
                    if(null != rSet)
                        rSet.close();
                }
                catch(Exception e)
                {
                    mLog.fatal("updateAssignUser :: while closing  statement... ", e);
                }

            }

        }  // End if (isCheckForSave.equalsIgnoreCase("true"))




        l_str_buf.append(" update ");
        l_str_buf.append("OW_WORKITEM_INSTANCE ");
        l_str_buf.append(" set ASSIGNED_USER_ID = ? ,");
        l_str_buf.append(" ASSIGNED_BY_USER = ? ,");
        l_str_buf.append(" ASSIGNING_DATE = ? ,");
        l_str_buf.append(" STATUS = ?");
        l_str_buf.append(" where WORKITEMID = ? ");
        l_str_buf.append(" and TASKID = ? ");
        l_str_buf.append(" and QUEUEID = ? ");
        // The update applies only when the row is in one of the five status and user combinations
        // bound below. A row in any other state updates nothing and is reported with OW-BTC11
        // rather than raising an error.
        l_str_buf.append(" and (STATUS = ?");
        l_str_buf.append(" or (STATUS = ?");
        l_str_buf.append(" and USERID = ? )");
        l_str_buf.append(" or (STATUS = ?");
        l_str_buf.append(" and USERID = ? )");
        l_str_buf.append(" or (STATUS = ?");
        l_str_buf.append(" and ASSIGNED_BY_USER = ? )");
        l_str_buf.append(" or  (STATUS = ?");
        l_str_buf.append(" and ASSIGNED_BY_USER = ?))");

        ls_sql = l_str_buf.toString();

        try
        {
            con = getConnection();
            if (con == null)	{
            	throw new Exception("Connection is null");
            }
            if(mLog.isDebugEnabled()) mLog.debug("Assign query = " + ls_sql);
            prep_stmt = con.prepareStatement(ls_sql);

            for(int i=0;i<lv_wkitem_id.size();i++)	{

           		ls_workitemid = (String)lv_wkitem_id.elementAt(i);
           		if(mLog.isDebugEnabled()) mLog.debug("workitemid = " + ls_workitemid);
           		prep_stmt.setString(1,ls_assigned_user);
           		prep_stmt.setString(2,ls_assigned_by_user);
           		prep_stmt.setTimestamp(3, lTs);
           		// The new status is 3. The guard accepts status 0 with any user, status 1 or 6
           		// when USERID is the assigning user, and status 7 or 3 when ASSIGNED_BY_USER is
           		// the assigning user. Binding order must match the placeholder order in the query
           		// above.
           		prep_stmt.setInt(4,3);
           		prep_stmt.setString(5,ls_workitemid);
           		prep_stmt.setInt (6,Integer.parseInt(ls_task_id));
           		prep_stmt.setInt (7,Integer.parseInt(ls_queue_id));
           		prep_stmt.setInt (8,0);
           		prep_stmt.setInt (9,1);
           		prep_stmt.setString (10,ls_assigned_by_user);
           		prep_stmt.setInt (11,6);
           		prep_stmt.setString (12,ls_assigned_by_user);
           		prep_stmt.setInt (13,7);
           		prep_stmt.setString (14,ls_assigned_by_user);
           		prep_stmt.setInt (15,3);
           		prep_stmt.setString (16,ls_assigned_by_user);

           		// Each work item is updated separately, so a failure partway leaves earlier rows
           		// updated. The whole call still ends in OWFatalException.
           		li_rows_updated = prep_stmt.executeUpdate ();

           		lRow = new Object[3];
                // Each response row is {message key, work item id, result}. A nonzero count means
                // success, and zero means the status guard or the ids did not match.
                if(li_rows_updated!=0){
                    lKey ="OW-BTC10";
                    lRow[2] = "MSG_SUCCESS";
                    }
                else {
                    lKey ="OW-BTC11";
                    lRow[2] = "MSG_FAILURE";
                    }
           		if(mLog.isDebugEnabled()) mLog.debug("lKey" +lKey);
                lRow[0] = lKey;
                lRow[1] = ls_workitemid;
                vMsgCode.add(lRow);
            }


            // If some or all of the input work items were saved and could not be
            // assigned, add a failure row for each of them to 'response_vector',
            // put their ids under 'workitemid' and add the confirmation message.

            if (isCheckForSave.equalsIgnoreCase("true") && null!=lv_saved_wkitem_id && lv_saved_wkitem_id.size()>0)
            {

            	String workItemIds = "";
            	for(int stl=0;stl<lv_saved_wkitem_id.size();stl++)	{
            		lRow = new Object[3];
            		lRow[0] = "OW_BCT14";
            		lRow[1] = (String) lv_saved_wkitem_id.elementAt(stl);
            		lRow[2] = "MSG_FAILURE";
            		workItemIds += (String) lv_saved_wkitem_id.elementAt(stl);
            		if (stl != lv_saved_wkitem_id.size()-1) workItemIds += ",";
            		vMsgCode.add(lRow);
            	}
                htOutput.put("workitemid",workItemIds);
                htOutput.put("Confirm_Message","OW_BCT15");
            }

            htOutput.put("taskid",ls_task_id);
            htOutput.put("queueid",ls_queue_id);
            htOutput.put("response_vector",vMsgCode);
            htOutput.put("itemtypeid",new Integer(lItemtypeId));

        }
        catch(Exception e)
        {
            e.printStackTrace();
            mLog.fatal("Error in updateAssignUser ",e);
            throw new OWFatalException(e.toString());
            }
        finally
        {
            try{
        		// prep_stmt stays null if getConnection or prepareStatement fails. The resulting
        		// NullPointerException is caught and logged, so it does not hide the original
        		// error.
        		prep_stmt.close();
        	}catch(Exception e){
            mLog.fatal("updateAssignUser :: while closing  statement... ", e);
        	}
        }

        if(mLog.isDebugEnabled()) mLog.debug("Leaving WorkItem_Store.updateAssignUser");
        return htOutput;

    }
      
}
