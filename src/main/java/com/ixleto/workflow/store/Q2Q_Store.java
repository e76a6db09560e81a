/*
 * Persists and caches the queue-to-queue routing configuration, using the connection and schema
 * prefixes inherited from Base_Store (mConn, mAppSchema, mWFSchema). The build methods read the
 * route tables once and push entries into CacheMap through putRowInCache under fixed identifiers,
 * while other methods read and write per-work-item trigger rows and load-balancing rows directly.
 * getTriggerDataFromCache and getTriggerWhereclause turn time and date routes into
 * Trigger_Collection groups, one per consecutive task and source queue pair, and rewrite each
 * rule's where clause per product through replaceSysdateInWhereClause. lockDB and unLockDB set and
 * clear PROCESSINGDATE on the same route rows, and lockDB succeeds only while that column is null,
 * so a pair marked by one session cannot be locked by another until unLockDB runs. Failures are
 * logged and rethrown as OWFatalException, except in getChildQueus, putRowInCache and
 * replaceSysdateInWhereClause, which log and carry on.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.entity.Q2Q_Route_Entity;
import com.ixleto.workflow.entity.Queue_Entity;
import com.ixleto.workflow.entity.Rule_Validity_Entity;
import com.ixleto.workflow.entity.Trigger_Collection;
import com.ixleto.workflow.entity.Trigger_Entity;
import com.ixleto.workflow.primaryKey.ProcessQueue_PrimaryKey;
import com.ixleto.workflow.primaryKey.Queue_Task_Process_Product_Operation_PrimaryKey;
import com.ixleto.workflow.primaryKey.RuleProcess_PrimaryKey;
import com.ixleto.workflow.primaryKey.Trigger_PrimaryKey;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * <p>Title: Workflow Management </p>
 * <p>Description: It is used for insert,delete and retrieve data Q2Q information
 * processing use this class.</p>
 */

public class Q2Q_Store extends Base_Store {

    /**
     * Shared by every instance. Each debug call below is guarded by isDebugEnabled, so the query
     * strings and parameter dumps are only concatenated when debug logging is on.
     */
    private static WFLogger mLog = WFLogger.getInstance(Q2Q_Store.class.getName());

    /**
     * This method retrieves the information of the triggers from traversal db table.
     *
     * @return  WFCachedRowSet WFCachedRowSet Object
     * @throws  OWFatalException OWFatalException
     */
    public final WFCachedRowSet getTriggerInfo() throws OWFatalException {
        // Both resources start as null so the finally block can tell which ones were actually
        // opened; a failure in prepareStatement leaves lRs null and only the statement check runs.
        PreparedStatement  lPreparedStatement = null;
        ResultSet          lRs                = null;
        try {
        	if (mLog.isDebugEnabled()) mLog.debug("inside getTriggerInfo");
            // The rows are copied into a WFCachedRowSet because the ResultSet and statement are
            // closed in finally before the caller reads anything; returning lRs itself would hand
            // back a closed cursor.
            WFCachedRowSet lCRs = new WFCachedRowSet();
            
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT WORKITEMID, TASKID, QUEUEID, ITEMTYPEID, TIMETOTRIGGER, ROUTE_TYPE, ROUTE_DATA ");
            // The trigger table is qualified with mAppSchema, while the route, queue and
            // load-balance tables in this class use mWFSchema, so the two prefixes must both be
            // set correctly for the reads and writes to hit the intended tables.
            lSqlQuery.append(" FROM " + mAppSchema + "OW_TRIGGER_INFO ");
            if (mLog.isDebugEnabled()) mLog.debug("getTriggerInfo : Sql Query : " + lSqlQuery.toString());
            // No WHERE clause: every pending trigger row is returned, whatever its TIMETOTRIGGER,
            // and any filtering by due time is left to the caller of this method.
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lRs = lPreparedStatement.executeQuery();
            // populate must run before the return so the copy is complete while lRs is still open;
            // the return value is computed before finally closes the cursor.
            lCRs.populate(lRs);
            return lCRs;
        }
        catch(SQLException se){
            // SQLException is caught before the general Exception clause, so database errors are
            // reported as OW-0043 and anything else, such as a NullPointerException, as OW-99999;
            // swapping the two catch clauses would not compile because the second would be
            // unreachable.
            mLog.fatal("SQLException Error in getTriggerInfo :", se);
            throw new OWFatalException("OW-0043");
        }
        catch (Exception e) {
            mLog.fatal("Error in getTriggerInfo :", e);
            throw new OWFatalException("OW-99999");
        }
        finally{
            // Each close sits in its own try so a failure closing the ResultSet still lets the
            // statement be closed; close errors are only logged and never replace the method's
            // result or exception.
            try{
                if(lRs!=null){
                    lRs.close();
                }
            }catch(Exception e){
                mLog.fatal("getTriggerInfo ERROR while closing the ResultSet ",e);
            }
            try{
                if(lPreparedStatement!=null){
                    lPreparedStatement.close();
                }
            }catch(Exception e){
                mLog.fatal("getTriggerInfo ERROR while closing the Statement ",e);
            }
        }
    }
 
    /**
     * This method insert information of the trigger in the traversal db table OW_TRIGGER_INFO.
     *
     * @param pTrigger_Entity Trigger_Entity
     * @param pWId BigDecimal Workitemid
     * @param pItemtypeId int ProductId
     * @param pTimeToTrigger Date Time to trigger
     * @throws  OWFatalException OWFatalException
     */
    public final void inserTriggerInfo(Trigger_Entity pTrigger_Entity, BigDecimal pWId, int pItemtypeId, Date pTimeToTrigger) throws OWFatalException {
        // Writes one row per call; the column order in the INSERT must stay aligned with the seven
        // bind positions below, because the values are bound by index and not by name.
        PreparedStatement  lPreparedStatement = null;
        try {
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("INSERT INTO " + mAppSchema + "OW_TRIGGER_INFO (WORKITEMID, TASKID, QUEUEID, ");
            lSqlQuery.append(" ITEMTYPEID, TIMETOTRIGGER, ROUTE_TYPE, ROUTE_DATA) VALUES (?,?,?,?,?,?,?) ");

            if (mLog.isDebugEnabled()) mLog.debug("inserTriggerInfo : Sql Query : "  + lSqlQuery.toString());
            // pWId.toString() is called here only when debug is on, but it is called again at the
            // first bind, so a null pWId fails in either case and ends as OW-99999 through the
            // general catch.
            if (mLog.isDebugEnabled()) mLog.debug("Wid= " + pWId.toString() + " task= " + pTrigger_Entity.getTaskId() + " Q= " + pTrigger_Entity.getQueueId() + " itemtype= " + pItemtypeId + " time2trig= " + pTimeToTrigger + " routeAction= " + pTrigger_Entity.getAction() + " destQ= " + pTrigger_Entity.getDestQueueId());

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            // WORKITEMID is bound as the decimal string of the BigDecimal, for example 1234
            // becomes "1234"; deleteTriggerInfo binds it the same way, and the two must stay
            // consistent for deletes to find inserted rows.
            lPreparedStatement.setString(1, pWId.toString());
            lPreparedStatement.setInt(2, pTrigger_Entity.getTaskId());
            lPreparedStatement.setInt(3, pTrigger_Entity.getQueueId());
            lPreparedStatement.setInt(4, pItemtypeId);
            // The Date is converted through its epoch milliseconds so the stored TIMESTAMP keeps
            // the full time of day; a null pTimeToTrigger raises a NullPointerException here,
            // reported as OW-99999.
            lPreparedStatement.setTimestamp(5, new Timestamp(pTimeToTrigger.getTime()));
            // ROUTE_TYPE receives the entity's action code and ROUTE_DATA the destination queue id
            // as text, for example queue 42 is stored as "42", matching the ROUTE_TYPE and
            // ROUTE_DATA columns read back by getTriggerInfo.
            lPreparedStatement.setInt(6, pTrigger_Entity.getAction());
            lPreparedStatement.setString(7, String.valueOf(pTrigger_Entity.getDestQueueId()));
            lPreparedStatement.executeUpdate();
        }
        catch(SQLException se){
            mLog.fatal("SQLException Error in inserTriggerInfo :", se);
            throw new OWFatalException("OW-0043");
        }
        catch (Exception e) {
            mLog.fatal("Error in inserTriggerInfo :", e);
            throw new OWFatalException("OW-99999");
        }
        finally{
            try{
                if(lPreparedStatement!=null){
                    lPreparedStatement.close();
                }
            }catch(Exception e){
                mLog.fatal("inserTriggerInfo ERROR while closing the Statement ",e);
            }
        }
    }

    /**
     * This method delete  information from the trigger table
     * for the workitemid and taskid
     *
     * @param  pWId BidDecimal Workitemid
     * @param  pTaskId int TaskId
     * @throws  OWFatalException OWFatalException
     */
    public final void deleteTriggerInfo(BigDecimal pWId, int pTaskId) throws OWFatalException {
        // Removes every trigger row for the work item and task pair; deleting no rows is not
        // treated as an error, since the update count is not checked.
        PreparedStatement  lPreparedStatement = null;
        try {
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("DELETE FROM " + mAppSchema + "OW_TRIGGER_INFO ");
            lSqlQuery.append(" WHERE WORKITEMID = ? AND TASKID = ? ");

            if (mLog.isDebugEnabled()) mLog.debug("deleteTriggerInfo : Sql Query : " + lSqlQuery.toString());

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            // The work item id is bound as its string form to match how inserTriggerInfo stored
            // it.
            lPreparedStatement.setString(1, pWId.toString());
            lPreparedStatement.setInt(2, pTaskId);
            lPreparedStatement.executeUpdate();
        }
        catch(SQLException se){
            mLog.fatal("SQLException Error in deleteTriggerInfo :", se);
            throw new OWFatalException("OW-0043");
        }
        catch (Exception e) {
            mLog.fatal("Error in deleteTriggerInfo :", e);
            throw new OWFatalException("OW-99999");
        }
        finally{
            try{
                if(lPreparedStatement!=null){
                    lPreparedStatement.close();
                }
            }catch(Exception e){
                mLog.fatal("deleteTriggerInfo ERROR while closing the Statement ",e);
            }
        }
    }


    /**
     * It build the Trigger cache information from the database.
     *
     * @throws OWFatalException OWFatalException
     */
    public final void buidTriggerCache() throws OWFatalException {
        // Loop variables are declared outside the loop and reassigned per row; lTriggerData in
        // particular keeps the value from the previous row when a row's type matches none of the
        // branches below.
        StringBuffer          lSqlQuery      = null;
        PreparedStatement     lPreparedStatement  = null;
        ResultSet             lResultSet     = null;
        Trigger_Entity      lTriggerEntity = null;
        int lCurProcessId = 0;
        int lCurTaskId = 0;
        int lCurQueueId = 0;
        int lCurSeqNo = 0;
        String lItemtypeId = "";
        String lTriggerData = "";
        int lTriggerType = 0;
        Trigger_PrimaryKey lKey = null;

        try {
            lSqlQuery = new StringBuffer();
			// The property must be present: a null value makes equalsIgnoreCase throw, which ends
			// in OW-99999. Only the value "UNITED", in any letter case, selects the variant that
			// joins OW_APPLICATION.
			if(PropertiesReader.getProperty("INSTALLATION_TYPE").equalsIgnoreCase("UNITED")){
            	// DECODE(A.TYPE,3,4,A.TYPE) returns 4 when TYPE is 3 and TYPE unchanged otherwise,
            	// so stored types 3 and 4 both arrive as 4 and share the date branch further down.
            	lSqlQuery.append("SELECT A.TASKID, A.SOURCEQUEUEID, A.SEQNO, DECODE(A.TYPE,3,4,A.TYPE) TYPE, A.INTERVALDAYS, A.INTERVALHOURS, ");
            	// nvl turns a null ITEMTYPEID from the rule validity table into 0, so getInt never
            	// meets a SQL null here and 0 means no specific item type.
            	lSqlQuery.append(" A.INTERVALMINUTES, A.EVENT, A.SETEVENT, A.DESTQUEUEID, A.DATEATTRIBUTE," ).append("nvl").append("(B.ITEMTYPEID,0) ITEMTYPEID, A.RULEID, D.LOAD_BALANCING, D.PROCESSID ");
            	lSqlQuery.append(" FROM " ).append(mWFSchema ).append( "OW_Q2Q_ROUTELIST A, " ).append( mWFSchema).append("OW_RULE_VALIDITY B , " ).append( mWFSchema).append( "OW_QUEUE D, " ).append( mWFSchema).append( "OW_APPLICATION E " );
            	// Both conditions are inner joins: a route whose RULEID has no rule validity row,
            	// or whose DESTQUEUEID has no queue row, is absent from the result and gets no
            	// cache entry.
            	lSqlQuery.append(" WHERE A.RULEID = B.RULEID  AND A.DESTQUEUEID = D.QUEUEID ");           			
            	// In this variant a route is read only when the application owning its destination
            	// queue has Status 1; the other variant has no such filter.
            	lSqlQuery.append(" AND D.APPLICATIONID = E.APPLICATIONID AND E.Status = 1 ");          			
            	// The ordering only affects the sequence of cache puts; each entry gets its own
            	// key, so no grouping logic depends on it here.
            	lSqlQuery.append(" ORDER BY A.TASKID, A.SOURCEQUEUEID, A.SEQNO " );
            }else{
				lSqlQuery.append("SELECT A.TASKID, A.SOURCEQUEUEID, A.SEQNO, DECODE(A.TYPE,3,4,A.TYPE) TYPE, A.INTERVALDAYS, A.INTERVALHOURS, ");
				lSqlQuery.append(" A.INTERVALMINUTES, A.EVENT, A.SETEVENT, A.DESTQUEUEID, A.DATEATTRIBUTE," ).append("nvl").append("(B.ITEMTYPEID,0) ITEMTYPEID, A.RULEID, D.LOAD_BALANCING, D.PROCESSID ");
				lSqlQuery.append(" FROM " ).append(mWFSchema ).append( "OW_Q2Q_ROUTELIST A, " ).append( mWFSchema).append("OW_RULE_VALIDITY B , " ).append( mWFSchema).append( "OW_QUEUE D " );
				lSqlQuery.append(" WHERE A.RULEID = B.RULEID  AND A.DESTQUEUEID = D.QUEUEID ");           
				lSqlQuery.append(" ORDER BY A.TASKID, A.SOURCEQUEUEID, A.SEQNO " );
            }
            if (mLog.isDebugEnabled()) mLog.debug("buidTriggerCache : Sql Query : "  + lSqlQuery.toString());
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();
            while(lResultSet.next()){
                lTriggerType = lResultSet.getInt("TYPE");
                if(lTriggerType == 0){ // routes without a trigger are skipped
                    continue;
                }
                else {
                    // The key fields are read before building the entity; the process id comes
                    // from the destination queue row (D.PROCESSID), not from the route row.
                    lCurProcessId  = lResultSet.getInt("PROCESSID");
                    lCurTaskId  = lResultSet.getInt("TASKID");
                    lCurQueueId = lResultSet.getInt("SOURCEQUEUEID");
                    lCurSeqNo = lResultSet.getInt("SEQNO");
                    lTriggerEntity = new Trigger_Entity();
                    lTriggerEntity.setTaskId(lCurTaskId);
                    lTriggerEntity.setQueueId(lCurQueueId);
                    lItemtypeId  = String.valueOf(lResultSet.getInt("ITEMTYPEID"));
                    lTriggerEntity.setItemtypeId(lItemtypeId);
                    lTriggerEntity.setTriggerType(lTriggerType);
                    // The trigger data depends on the type: the date attribute name for 4, a
                    // days,hours,minutes triple for 1 and the event name for 2.
                    if(lTriggerType == 4){ // Type = date
                        lTriggerData = lResultSet.getString("DATEATTRIBUTE");
                    }
                    else if(lTriggerType == 1){ // Type = Time
                        // The three intervals are joined with commas, so a route with 1 day, 2
                        // hours and 30 minutes gives "1,2,30"; null interval columns read as 0
                        // through getInt.
                        lTriggerData = lResultSet.getInt("INTERVALDAYS")+ ","+ lResultSet.getInt("INTERVALHOURS")+ "," + lResultSet.getInt("INTERVALMINUTES");
                    }
                    else if(lTriggerType == 2){ // Type = event
                        lTriggerData = lResultSet.getString("EVENT");
                    }
                    lTriggerEntity.setTriggerData(lTriggerData);
                    // The action is chosen in priority order: a non-zero destination queue gives
                    // action 2 with the queue id as text, otherwise a non-null SETEVENT gives
                    // action 1 with the event name, otherwise action 0 with no action data set.
                    if(lResultSet.getInt("DESTQUEUEID") != 0){
                        lTriggerEntity.setAction(2);
                        lTriggerEntity.setActionData(lResultSet.getInt("DESTQUEUEID") + "");
                    }
                    else if(lResultSet.getString("SETEVENT") != null){
                        lTriggerEntity.setAction(1);
                        lTriggerEntity.setActionData(lResultSet.getString("SETEVENT"));
                    }
                    else{
                        lTriggerEntity.setAction(0);
                    }
                    lTriggerEntity.setRule(lResultSet.getInt("RULEID"));
                    // The destination queue id is stored separately from the action data, so it is
                    // set even when it is 0 and the action came from SETEVENT.
                    lTriggerEntity.setDestQueueId(lResultSet.getInt("DESTQUEUEID"));
                    lTriggerEntity.setDestQLoadBalanced(lResultSet.getInt("LOAD_BALANCING"));
                    lTriggerEntity.setProcessId(lResultSet.getInt("PROCESSID"));
                    // The key combines process, task, source queue and sequence number, so two
                    // routes differing only in SEQNO produce separate cache entries.
                    lKey = new Trigger_PrimaryKey(lCurProcessId , lCurTaskId, lCurQueueId, lCurSeqNo);
                    // Cache failures are swallowed inside putRowInCache, so a row that cannot be
                    // cached is logged and the loop carries on with the next route.
                    putRowInCache(lTriggerEntity,lKey, "trigger");
                }
            }
        }
        catch(SQLException se){
            mLog.fatal("SQLException Error in buidTriggerCache :", se);
            throw new OWFatalException("OW-0043");
        }
        catch (Exception e) {
            mLog.fatal("Error in buidTriggerCache :", e);
            throw new OWFatalException("OW-99999");
        }
        finally{
            try{
                if(lResultSet!=null){
                    lResultSet.close();
                }
            }catch(Exception e){
                mLog.fatal("buidTriggerCache ERROR while closing the ResultSet",e);
            }
            try{
                if(lPreparedStatement!=null){
                    lPreparedStatement.close();
                }
            }catch(Exception e){
                mLog.fatal("buidTriggerCache ERROR while closing the Statement ",e);
            }
        }
    }
    /**
     * It build the Cache Information of the Q2Q Route data.
     *
     * @throws OWFatalException OWFatalException
     */
    public final void buildQ2QRouteCache() throws OWFatalException {
        // Groups route rows by consecutive task and source queue pairs; for each group a map from
        // product/operation keys to route lists is filled and then flushed to the cache, so the
        // Pre and Curr variables carry the group boundary from one row to the next.
        PreparedStatement     lPreparedStatement = null;
        ResultSet             lResultSet = null;
        Q2Q_Route_Entity      lEntity = null;
        int lPreTaskid = 0;
        int lCurrTaskid = 0;
        int lPreSourceQid = 0;
        int lCurrSourceQid = 0;
        int lPreItemTypeid = 0;
        int lCurrItemTypeid = 0;
        int lProcessId=0;
        int lProductId =0;
        int lOperationId =0;
        Map<Integer,List<Queue_Task_Process_Product_Operation_PrimaryKey>> lQueueTaskProductOperationMap = new LinkedHashMap<Integer,List<Queue_Task_Process_Product_Operation_PrimaryKey>>();
        // Maps each process id to its template keys, one per product and operation pair of that
        // process; the templates are cloned per group and never modified.
        lQueueTaskProductOperationMap=populateProcessProductOpeartinDetails();
        List<Queue_Task_Process_Product_Operation_PrimaryKey> lQueue_Task_Product_OperationList=new ArrayList<Queue_Task_Process_Product_Operation_PrimaryKey>();
        List lRuleEntityList=null;
        Queue_Task_Process_Product_Operation_PrimaryKey lPrimaryKey=null;
        Queue_Task_Process_Product_Operation_PrimaryKey lCPrimaryKey=null;
        Map lProductOperationRuleMap= new HashMap();
        Map lMap=new HashMap();
        try {
            StringBuffer lSqlQuery = new StringBuffer();
            // Column positions 1 to 11 are used by index below: 1 task, 2 source queue, 3 item
            // type, 4 rule, 5 destination queue, 6 and 7 send-to-user fields, 8 sequence, 9
            // product, 10 operation, 11 process.
            lSqlQuery.append("SELECT TASKID, SOURCEQUEUEID,nvl" ).append("(ITEMTYPEID,0) ITEMTYPEID, RULEID, DESTQUEUEID, SENDTOUSER, SENDTOUSERATTRIBUTE, SEQNO,PRODUCTID , OPERATIONID , PROCESSID");
            lSqlQuery.append(" FROM " ).append(mWFSchema ).append( "V_Q2Q_ITEMTYPE_ROUTE" );
            // The ordering puts all rows of one task and source queue pair next to each other,
            // which the group detection relies on; within a group, rows reach each list in
            // ITEMTYPEID and then SEQNO order.
            lSqlQuery.append(" ORDER BY TASKID, SOURCEQUEUEID, ITEMTYPEID , SEQNO" );
            if (mLog.isDebugEnabled()) mLog.debug("buildQ2QRouteCache : Sql Query : "  + lSqlQuery.toString());
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet     = lPreparedStatement.executeQuery();
            List<Queue_Task_Process_Product_Operation_PrimaryKey> lQueue_Task_Product_Operation_PrimaryKeyList= new ArrayList<Queue_Task_Process_Product_Operation_PrimaryKey>();
            List lRuleEntityLList=new ArrayList();
            while(lResultSet.next()){
                // lCurrTaskid still holds the previous row's task at this point, so this branch
                // runs for the first row and also for any row that follows one whose task and
                // source queue were both 0; it adds keys to the current lMap without flushing or
                // replacing it.
                if((lCurrTaskid==0) && (lPreSourceQid==0) ) 
                {
                    lCurrTaskid = lResultSet.getInt(1);
                    lCurrSourceQid = lResultSet.getInt(2);
                    lCurrItemTypeid = lResultSet.getInt(3);
                    lProductId=lResultSet.getInt(9);
                    lOperationId=lResultSet.getInt(10);
                    lProcessId=lResultSet.getInt(11);
                    
                    // Only the first row's process id seeds the keys of the group; a process with
                    // no product/operation rows leaves lMap empty, and its routes are then matched
                    // against nothing and not cached.
                    if(lQueueTaskProductOperationMap.containsKey(lProcessId)){
                     lQueue_Task_Product_OperationList=lQueueTaskProductOperationMap.get(lProcessId);
                     for(int i=0;i<lQueue_Task_Product_OperationList.size();i++){
                    	 lPrimaryKey=lQueue_Task_Product_OperationList.get(i);
                    	 // Each template is cloned before its queue and task are set, so the
                    	 // shared templates in lQueueTaskProductOperationMap stay at queue 0 and
                    	 // task 0 for later groups; each clone starts with its own empty route
                    	 // list.
                    	 lCPrimaryKey=(Queue_Task_Process_Product_Operation_PrimaryKey)lPrimaryKey.clone();
                    	 lCPrimaryKey.setQueueId(lCurrSourceQid);
                    	 lCPrimaryKey.setTaskFromId(lCurrTaskid);
                    	 lRuleEntityList=new ArrayList();
                    	 lMap.put(lCPrimaryKey, lRuleEntityList);
                     }
                     
                    }
                    
                    lEntity = new Q2Q_Route_Entity();
                    lEntity.setTaskId(lCurrTaskid);
                    lEntity.setItemTypeId(lCurrItemTypeid);
                    lEntity.setSourceQueueId(lCurrSourceQid);
                    lEntity.setRuleId(lResultSet.getInt(4));
                    lEntity.setDestinationQueueId(lResultSet.getInt(5));
                    lEntity.setSendToUser(lResultSet.getString(6));
                    lEntity.setSendToUserAttribute(lResultSet.getString(7));
                    lEntity.setSeqNo(lResultSet.getInt(8));
                    lEntity.setProductId(lProductId);
                    lEntity.setOperationId(lOperationId);
                    lEntity.setProcessId(lProcessId);
                    
                    
                    // Adds the entity to the list of every key whose product and operation match,
                    // with 0 acting as a wildcard; one route row can therefore appear under
                    // several keys.
                    arrangeRules(lMap,lProductId,lOperationId,lEntity);
                }
                else {
                    lCurrTaskid = lResultSet.getInt(1);
                    lCurrSourceQid = lResultSet.getInt(2);
                    // A row belongs to the current group only when both its task and its source
                    // queue equal the previous row's; the item type is not part of the group
                    // boundary.
                    if((lPreTaskid == lCurrTaskid) && (lCurrSourceQid == lPreSourceQid)){
                        // same task and source queue: add the route to the current group
                        lCurrItemTypeid = lResultSet.getInt(3);
                        lProductId=lResultSet.getInt(9);
                        lOperationId=lResultSet.getInt(10);
                        lProcessId=lResultSet.getInt(11);
                        lEntity = new Q2Q_Route_Entity();
                        lEntity.setTaskId(lCurrTaskid);
                        lEntity.setItemTypeId(lCurrItemTypeid);
                        lEntity.setSourceQueueId(lCurrSourceQid);
                        lEntity.setRuleId(lResultSet.getInt(4));
                        lEntity.setDestinationQueueId(lResultSet.getInt(5));
                        lEntity.setSendToUser(lResultSet.getString(6));
                        lEntity.setSendToUserAttribute(lResultSet.getString(7));
                        lEntity.setSeqNo(lResultSet.getInt(8));
                        lEntity.setProductId(lProductId);
                        lEntity.setOperationId(lOperationId);                      
                        lEntity.setProcessId(lProcessId);
                        arrangeRules(lMap,lProductId,lOperationId,lEntity);
                    }
                    else {
                        // save the entries of the previous group in the cache
                    	if(lMap!=null){
                    		// The previous group's map is complete once the pair changes, so every
                    		// key is written to the cache under "ow_q2q_routelist" with its route
                    		// list, including keys whose list stayed empty.
                    		Set<Queue_Task_Process_Product_Operation_PrimaryKey> lKeySet = lMap.keySet();
                    		for(Queue_Task_Process_Product_Operation_PrimaryKey lQueue_Task_Product_Operation_PrimaryKey:lKeySet){
                    			 putRowInCache(lMap.get(lQueue_Task_Product_Operation_PrimaryKey),lQueue_Task_Product_Operation_PrimaryKey, "ow_q2q_routelist");
                    		
                    		 }
                    		
                    	}
                        lCurrItemTypeid = lResultSet.getInt(3);
                        lProductId=lResultSet.getInt(9);
                        lOperationId=lResultSet.getInt(10);
                        lProcessId=lResultSet.getInt(11);
                        // A fresh map is needed because the flushed lists now belong to the cache;
                        // reusing the old map would add this group's routes to entries already
                        // stored.
                        lMap=new HashMap();
                        // Seeds the new group from the process of its first row, the same way as
                        // the first-row branch.
                        if(lQueueTaskProductOperationMap.containsKey(lProcessId)){
                            lQueue_Task_Product_OperationList=lQueueTaskProductOperationMap.get(lProcessId);
                            for(int i=0;i<lQueue_Task_Product_OperationList.size();i++){
                           	 lPrimaryKey=lQueue_Task_Product_OperationList.get(i);
                           	 lCPrimaryKey=(Queue_Task_Process_Product_Operation_PrimaryKey)lPrimaryKey.clone();
                           	 lCPrimaryKey.setQueueId(lCurrSourceQid);
                           	 lCPrimaryKey.setTaskFromId(lCurrTaskid);
                           	 lRuleEntityList=new ArrayList();
                           	 lMap.put(lCPrimaryKey, lRuleEntityList);
                            }
                            
                           }
                        lEntity = new Q2Q_Route_Entity();
                        lEntity.setTaskId(lCurrTaskid);
                        lEntity.setItemTypeId(lCurrItemTypeid);
                        lEntity.setSourceQueueId(lCurrSourceQid);
                        lEntity.setRuleId(lResultSet.getInt(4));
                        lEntity.setDestinationQueueId(lResultSet.getInt(5));
                        lEntity.setSendToUser(lResultSet.getString(6));
                        lEntity.setSendToUserAttribute(lResultSet.getString(7));
                        lEntity.setSeqNo(lResultSet.getInt(8));
                        lEntity.setProductId(lProductId);
                        lEntity.setOperationId(lOperationId);                      
                        lEntity.setProcessId(lProcessId);
                        arrangeRules(lMap,lProductId,lOperationId,lEntity);
                    }
                }
                // Updated after every row so the next iteration can compare its pair with this
                // one.
                lPreTaskid = lCurrTaskid;
                lPreSourceQid = lCurrSourceQid;
            }

            // cache the entries of the last group.
            if(lMap!=null){
        		// The loop only flushes when a new group starts, so the final group is written
        		// here; with no rows at all lMap is still the empty map created at declaration and
        		// nothing is cached.
        		Set<Queue_Task_Process_Product_Operation_PrimaryKey> lKeySet = lMap.keySet();
        		for(Queue_Task_Process_Product_Operation_PrimaryKey lQueue_Task_Product_Operation_PrimaryKey:lKeySet){
        			 putRowInCache(lMap.get(lQueue_Task_Product_Operation_PrimaryKey),lQueue_Task_Product_Operation_PrimaryKey, "ow_q2q_routelist");
        		}
        		
        	}
        }
        catch(SQLException se){
            mLog.fatal("SQLException Error in buildQ2QRouteCache :", se);
            throw new OWFatalException("OW-0043");
        }
        catch (Exception e) {
            mLog.fatal("Error in buildQ2QRouteCache :", e);
            throw new OWFatalException("OW-99999");
        }
        finally{
            try{
                if(lResultSet!=null){
                    lResultSet.close();
                }
            }catch(Exception e){
                mLog.fatal("buildQ2QRouteCache ERROR while closing the ResultSet",e);
            }
            try{
                if(lPreparedStatement!=null){
                    lPreparedStatement.close();
                }
            }catch(Exception e){
                mLog.fatal("buildQ2QRouteCache ERROR while closing the Statement ",e);
            }
        }
    }

    /**
     * This method returns the queue to which the item type
     * flowed most recently.
     *
     * @param  pTaskId Task Id
     * @param  pItemtypeId Product Id
     * @param  pParentQueueId Parent Q Id
     * @throws OWFatalException OWFatalException
     * @return int QueueId
     */
    public final int getLastLoadBalancedQueue(int pTaskId, int pItemtypeId, int pParentQueueId) throws OWFatalException {
        // Looks up the single load-balancing row for the task, item type and parent queue triple
        // and returns its QUEUEID.
        PreparedStatement  lPreparedStatement = null;
        ResultSet          lRs                = null;
        int lQId = 0;
        try {
        	if (mLog.isDebugEnabled()) mLog.debug("Inside getLastLoadBalancedQueue");

            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append(" SELECT queueid ");
            lSqlQuery.append(" FROM " + mWFSchema + "OW_QUEUE_LOADBALANCE ");
            lSqlQuery.append(" WHERE taskid = ? AND itemtypeid = ? AND parentqueueid = ? ");
            if (mLog.isDebugEnabled()) mLog.debug("pTaskId= " + pTaskId + " pItemtypeId= " + pItemtypeId + " pParentQueueId= " + pParentQueueId);
            if (mLog.isDebugEnabled()) mLog.debug("getLastLoadBalancedQueue : Sql Query : "  + lSqlQuery.toString());
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt(1, pTaskId);
            lPreparedStatement.setInt(2, pItemtypeId);
            lPreparedStatement.setInt(3, pParentQueueId);
            lRs = lPreparedStatement.executeQuery();
            // Only the first row is read; when no row exists the method returns 0, which is the
            // case where updateQ2QLoadBalance would match nothing and insertQ2QLoadBalance would
            // be needed instead.
            if(lRs.next()){
                lQId = lRs.getInt(1);
            }
            if (mLog.isDebugEnabled()) mLog.debug("Last Loadbalanced Q= " + lQId);
        }
        catch(SQLException se){
            mLog.fatal("SQLException Error in getLastLoadBalancedQueue :", se);
            throw new OWFatalException("OW-0043");
        }
        catch (Exception e) {
            mLog.fatal("Error in getLastLoadBalancedQueue :", e);
            throw new OWFatalException("OW-99999");
        }
        finally{
            try{
                if(lRs!=null){
                    lRs.close();
                }
            }catch(Exception e){
                mLog.fatal("getLastLoadBalancedQueue ERROR while closing the ResultSet ",e);
            }
            try{
                if(lPreparedStatement!=null){
                    lPreparedStatement.close();
                }
            }catch(Exception e){
                mLog.fatal("getLastLoadBalancedQueue ERROR while closing the Statement ",e);
            }
        }
        // Returned after the finally block, so the resources are closed before the caller sees the
        // queue id.
        return lQId;
    }

    /**
     * This method insert the entry into the OW_QUEUE_LOADBALANCE table.
     *
     * @param pTaskId Task Id
     * @param pItemtypeId Product Id
     * @param pChildQueue Queue Id
     * @param pParentQueue Parent Q Id
     * @throws OWFatalException OWFatalException
     */
    public final void insertQ2QLoadBalance(int pTaskId, int pItemtypeId, int pChildQueue, int pParentQueue) throws OWFatalException {
        // Adds a new load-balancing row; lRowCount is not assigned from the update, so the number
        // of inserted rows is not checked here.
        PreparedStatement  lPreparedStatement = null;
        int lRowCount = 0;
        try {
            if (mLog.isDebugEnabled()) mLog.debug("Entering insertQ2QLoadBalance ");

            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("INSERT INTO " +mWFSchema + "OW_QUEUE_LOADBALANCE(ITEMTYPEID,TASKID,QUEUEID,PARENTQUEUEID) ");
            lSqlQuery.append(" values (?,?,?,?) ");

            if (mLog.isDebugEnabled()) mLog.debug("pTaskId= " + pTaskId + " pItemtypeId= " + pItemtypeId + " pChildQueue= " + pChildQueue + " pParentQueue= " + pParentQueue);
            if (mLog.isDebugEnabled()) mLog.debug("Qry= " + lSqlQuery.toString());

            // The statement is prepared on getConnection() rather than directly on mConn, as is
            // also done in updateQ2QLoadBalance and when lockDB reads the database time.
            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            // The binds follow the column list of the INSERT (ITEMTYPEID, TASKID, QUEUEID,
            // PARENTQUEUEID), not the parameter order of the method.
            lPreparedStatement.setInt(1,pItemtypeId);
            lPreparedStatement.setInt(2,pTaskId);
            lPreparedStatement.setInt(3,pChildQueue);
            lPreparedStatement.setInt(4,pParentQueue);
            lPreparedStatement.executeUpdate();
        }
        catch(SQLException se){
            mLog.fatal("SQLException Error in insertQ2QLoadBalance :", se);
            throw new OWFatalException("OW-0043");
        }
        catch (Exception e) {
            mLog.fatal("Error in insertQ2QLoadBalance :", e);
            throw new OWFatalException("OW-99999");
        }
        finally{
            try{
                if(lPreparedStatement!=null){
                    lPreparedStatement.close();
                }
            }catch(Exception e){
                mLog.fatal("insertQ2QLoadBalance ERROR while closing the Statement ",e);
            }
        }
    }

    /**
     * This method updates the row in the OW_QUEUE_LOADBALANCE table,
     * for recording the item type moving away from the parent queue
     * onto the child queue
     *
     * @throws OWFatalException OWFatalException
     * @param pTaskId Task Id
     * @param pItemtypeId Product Id
     * @param pChildQueue Queue Id
     * @param pParentQueue Parent Q Id
     */
    public final void updateQ2QLoadBalance(int pTaskId, int pItemtypeId, int pChildQueue, int pParentQueue) throws OWFatalException {
        // Moves the recorded child queue for an existing task, item type and parent queue row to
        // pChildQueue; if no row matches, the update changes nothing and no error is raised.
        PreparedStatement  lPreparedStatement = null;
        try {
            if (mLog.isDebugEnabled()) mLog.debug("Entering updateQ2QLoadBalance");

            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("UPDATE " + mWFSchema + "OW_QUEUE_LOADBALANCE set QUEUEID = ? ");
            lSqlQuery.append(" where TASKID = ? AND ITEMTYPEID = ? AND PARENTQUEUEID = ? ");

            if (mLog.isDebugEnabled()) mLog.debug("pTaskId= " + pTaskId + " pItemtypeId= " + pItemtypeId + " pChildQueue= " + pChildQueue + " pParentQueue= " + pParentQueue);
            if (mLog.isDebugEnabled()) mLog.debug("Qry =" + lSqlQuery.toString());

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            // QUEUEID is the first placeholder because it sits in the SET clause; the three WHERE
            // values follow in their order in the query text.
            lPreparedStatement.setInt(1, pChildQueue);
            lPreparedStatement.setInt(2,pTaskId);
            lPreparedStatement.setInt(3,pItemtypeId);
            lPreparedStatement.setInt(4,pParentQueue);
            lPreparedStatement.executeUpdate();
        }
        catch(SQLException se){
            mLog.fatal("SQLException Error in updateQ2QLoadBalance :", se);
            throw new OWFatalException("OW-0043");
        }
        catch (Exception e) {
            mLog.fatal("Error in updateQ2QLoadBalance :", e);
            throw new OWFatalException("OW-99999");
        }
        finally{
            try{
                if(lPreparedStatement!=null){
                    lPreparedStatement.close();
                }
            }catch(Exception e){
                mLog.fatal("updateQ2QLoadBalance ERROR while closing the Statement ",e);
            }
        }
    }

    /**
     * Returns the immediate children of a queue for the given ProductId (or 0), TaskId(or 0).
     * Returns null if there are no child queues or on error.
     *
     * @param pProcessId Process Id
     * @param pParentQ Parent Q Id
     * @param pTaskId Task Id
     * @param pItemtypeId Product Id
     * @return ArrayList
     */
    public final ArrayList getChildQueus(int pParentQ, int pTaskId, int pItemtypeId,int pProcessId){
        // Returns Integer queue ids, or null when nothing matches or when any error occurs, so
        // callers cannot tell an empty result from a failure; an empty list is never returned.
        ArrayList laChildQ = null;
        ArrayList laChildQRet = null;
        Queue_Entity lQueueEntity = null;
        PreparedStatement  lPreparedStatement = null;
        ResultSet          lRs                = null;
        try {
            if (mLog.isDebugEnabled()) mLog.debug("inside getChildQueus, pParentQ= " + pParentQ + " pTaskId= " + pTaskId + " pItemtypeId= " + pItemtypeId +" pProcessId= " + pProcessId);
            String lQueuesFromCache = PropertiesReader.getProperty("QUEUES_FROM_CACHE");
            if (mLog.isDebugEnabled()) mLog.debug("lQueuesFromCache= " + lQueuesFromCache);
            // The property is upper-cased before comparing, so "y" also enables the cache path; a
            // missing property throws a NullPointerException that ends in the catch and returns
            // null.
            if(lQueuesFromCache.toUpperCase().equals("Y")){

            	CacheTableAccessor lCacheTableAccessor=new CacheTableAccessor();
             ProcessQueue_PrimaryKey lProcessQueue_PrimaryKey = new ProcessQueue_PrimaryKey(pProcessId, pParentQ);
             // The cache entry is keyed by process and parent queue and holds Queue_Entity
             // objects; filtering by task and item type happens below because the entry is not
             // specific to them.
             laChildQ = (ArrayList) lCacheTableAccessor.getRowFromCache(lProcessQueue_PrimaryKey, "child_queues");
                if (mLog.isDebugEnabled()) mLog.debug("total ChildQs= " + laChildQ);
               
                int lCount = 0;
                int lQueueId, lTaskId, lItemtypeId;
                
                if(laChildQ != null){
                    lCount = laChildQ.size();
                    for(int i=0; i<lCount; i++){
                        lQueueEntity = (Queue_Entity) laChildQ.get(i);
                        lQueueId = lQueueEntity.getQueueId();
                        lTaskId = lQueueEntity.getTaskId();
                        lItemtypeId = lQueueEntity.getProductId();
                        if (mLog.isDebugEnabled()) mLog.debug("from cache, lQueueId= " + lQueueId + " lTaskId= " + lTaskId + " lItemtypeId= " + lItemtypeId);
                        
                        // A child matches when its task equals pTaskId or is 0 and its product
                        // equals pItemtypeId or is 0; for pTaskId 5 and pItemtypeId 9, entries
                        // (task 0, product 9) and (task 5, product 0) are kept while (task 6,
                        // product 9) is dropped.
                        if((lTaskId == pTaskId || lTaskId == 0) && (lItemtypeId == pItemtypeId || lItemtypeId == 0 )){
                            if(laChildQRet == null){
                                laChildQRet = new ArrayList();
                            }
                            laChildQRet.add(new Integer(lQueueId));
                            if (mLog.isDebugEnabled()) mLog.debug("final childQ= " + lQueueId);
                        }
                    }
                }
            }

            // not found in the cache: read the child queues from the database
            if(laChildQ ==null)
            {
	            // Runs when the cache is disabled or has no entry for the key; when the cache
	            // entry exists but no child matches, the database is not queried and the method
	            // returns null.
	            StringBuffer lSqlQuery = new StringBuffer();
	            lSqlQuery.append(" SELECT queueid ");
	            lSqlQuery.append(" FROM " + mWFSchema + "OW_QUEUE ");
	            // Excludes a queue that names itself as parent, parent 0 and inactive queues;
	            // unlike the cache path, pProcessId plays no part in this query.
	            lSqlQuery.append(" WHERE queueid != parentqueueid AND parentqueueid != 0 AND active = 1 ");
	            // The same zero-as-wildcard rule as the cache filter is expressed in SQL, so both
	            // paths select children by task and item type in the same way.
	            lSqlQuery.append(" and  parentqueueid= ? and ((taskid = ?) or (taskid = 0))  and  ((itemtypeid = ?) or (itemtypeid = 0)) ");
	            lSqlQuery.append(" ORDER BY parentqueueid ");
	            if (mLog.isDebugEnabled()) mLog.debug("In getChildQueus : Sql Query= " + lSqlQuery.toString());
	           lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
	            
	            lPreparedStatement.setInt(1, pParentQ);
	            lPreparedStatement.setInt(2, pTaskId);
	            lPreparedStatement.setInt(3, pItemtypeId);
	            lRs = lPreparedStatement.executeQuery();
	            while(lRs.next()){
	                if(laChildQRet == null){
	                    laChildQRet = new ArrayList();
	                }
	                laChildQRet.add(new Integer(lRs.getInt(1)));
	                if (mLog.isDebugEnabled()) mLog.debug("final childQ= " + lRs.getInt(1));
	            }
	        }
       }
       catch(SQLException se){
            mLog.fatal("SQLException Error in getChildQueus :", se);
            // Errors are logged and reported as null instead of being thrown, unlike the other
            // methods of this class.
            return null;
        }
        catch (Exception e) {
            mLog.fatal("Error in getChildQueus :", e);
            return null;
        }
        finally{
            try{
                if(lRs!=null){
                    lRs.close();
                }
            }catch(Exception e){
                mLog.fatal("getChildQueus ERROR while closing the ResultSet ",e);
            }
            try{
                if(lPreparedStatement!=null){
                    lPreparedStatement.close();
                }
            }catch(Exception e){
                mLog.fatal("getChildQueus ERROR while closing the Statement ",e);
            }
        }
        return laChildQRet;
    }

    /**
     * Builds the list of date and time triggers, grouped per task and source queue,
     * with one Trigger_Entity per product.
     *
     * @return ArrayList of Trigger_Collection
     * @throws OWFatalException OWFatalException
     */
    public final ArrayList getTriggerDataFromCache() throws OWFatalException {
        // The two store helpers are created per call and given this store's connection, so their
        // product and attribute lookups run on the same connection as the route query.
        StringBuffer          lSqlQuery      = null;
        PreparedStatement     lPreparedStatement  = null;
        ResultSet             lResultSet     = null;
        Trigger_Entity      lTriggerEntity = null;
        ArrayList lTriggerList = new ArrayList();
        Trigger_Collection lTriggerCollection = new Trigger_Collection();
        int lPreTaskId=0,lPreQueueId=0,lCurTaskId = 0,lCurQueueId = 0,lCurSeqNo = 0,lProcessId=0,lItemtypeId = 0,lTriggerType = 0,lRuleId = 0,lDestQueueId = 0,lQLoadBalanced = 0,lAction = 0;
        String lTriggerData = "";
        String lActionData ="";
        Vector lProductData = null;
        Object lRow = null;
        Attribute_Store mAttriStore = new Attribute_Store();
        Product_Store  mProductStore = new Product_Store();
        CacheTableAccessor lCacheAccess = new CacheTableAccessor();
        try {
            // Set the connection for attributestore and productstore
            mAttriStore.setConnection(mConn);
            mProductStore.setConnection(mConn);
            lSqlQuery = new StringBuffer();
			// The same route query as buidTriggerCache, restricted to types other than 0 and 2, so
			// only time triggers (1) and date triggers (4, or 3 mapped to 4) are read.
			if(PropertiesReader.getProperty("INSTALLATION_TYPE").equalsIgnoreCase("UNITED")){
            	lSqlQuery.append("SELECT A.TASKID, A.SOURCEQUEUEID, A.SEQNO, DECODE(A.TYPE,3,4,A.TYPE) TYPE, A.INTERVALDAYS, A.INTERVALHOURS, ");
            	lSqlQuery.append(" A.INTERVALMINUTES, A.EVENT, A.SETEVENT, A.DESTQUEUEID, A.DATEATTRIBUTE,nvl(B.ITEMTYPEID,0) ITEMTYPEID, A.RULEID, D.LOAD_BALANCING, D.PROCESSID ");
            	lSqlQuery.append(" FROM ").append(mWFSchema ).append("OW_Q2Q_ROUTELIST A,").append( mWFSchema).append( "OW_RULE_VALIDITY B,");
           	 	lSqlQuery.append(mWFSchema).append( "OW_QUEUE D,").append(mWFSchema).append("OW_APPLICATION E ");
           		lSqlQuery.append(" WHERE A.RULEID = B.RULEID  AND A.DESTQUEUEID = D.QUEUEID AND A.TYPE != 0 AND A.TYPE != 2 ");			
				lSqlQuery.append(" AND D.APPLICATIONID = E.APPLICATIONID AND E.Status = 1 ");
				lSqlQuery.append(" ORDER BY A.TASKID, A.SOURCEQUEUEID, A.SEQNO " );
            }else{
				lSqlQuery.append("SELECT A.TASKID, A.SOURCEQUEUEID, A.SEQNO, DECODE(A.TYPE,3,4,A.TYPE) TYPE, A.INTERVALDAYS, A.INTERVALHOURS, ");
				lSqlQuery.append(" A.INTERVALMINUTES, A.EVENT, A.SETEVENT, A.DESTQUEUEID, A.DATEATTRIBUTE,nvl(B.ITEMTYPEID,0) ITEMTYPEID, A.RULEID, D.LOAD_BALANCING, D.PROCESSID ");
				lSqlQuery.append(" FROM " ).append(mWFSchema ).append( "OW_Q2Q_ROUTELIST A, " ).append( mWFSchema).append("OW_RULE_VALIDITY B , " ).append( mWFSchema).append( "OW_QUEUE D ");
				lSqlQuery.append(" WHERE A.RULEID = B.RULEID  AND A.DESTQUEUEID = D.QUEUEID AND A.TYPE != 0 AND A.TYPE != 2 ");
				lSqlQuery.append(" ORDER BY A.TASKID, A.SOURCEQUEUEID, A.SEQNO " );
            }
            if (mLog.isDebugEnabled()) mLog.debug("In Q2Q_Store : getTriggerDataFromCache : Sql Query : "  + lSqlQuery.toString());
             lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();
            while(lResultSet.next()){
                // Any type other than 4 or 1 skips the row before any other column is read; this
                // also covers stored types outside those known to the query.
                lTriggerType = lResultSet.getInt("TYPE");
                if(lTriggerType == 4){ // Type = date
                    lTriggerData = lResultSet.getString("DATEATTRIBUTE");
                }
                else if(lTriggerType == 1) // Type = Time
                    lTriggerData = lResultSet.getInt("INTERVALDAYS")+ ","+ lResultSet.getInt("INTERVALHOURS")+ "," + lResultSet.getInt("INTERVALMINUTES");
                else
                    continue;
                lCurTaskId = lResultSet.getInt("TASKID");
                lCurQueueId = lResultSet.getInt("SOURCEQUEUEID");
                lCurSeqNo = lResultSet.getInt("SEQNO");
                //ItemType Id could be zero or non-zero value.
                lItemtypeId = lResultSet.getInt("ITEMTYPEID");
                lProcessId = lResultSet.getInt("PROCESSID");
                lRuleId = lResultSet.getInt("RULEID");
                lDestQueueId = lResultSet.getInt("DESTQUEUEID");
                lQLoadBalanced = lResultSet.getInt("LOAD_BALANCING");
                // The action is chosen in the same priority order as in buidTriggerCache:
                // destination queue first, then SETEVENT, else 0 with an empty action data string.
                if(lResultSet.getInt("DESTQUEUEID") != 0){
                    lAction = 2;
                    lActionData  = String.valueOf(lResultSet.getInt("DESTQUEUEID"));
                }
                else if(lResultSet.getString("SETEVENT") != null){
                    lAction = 1;
                    lActionData = lResultSet.getString("SETEVENT");
                }
                else{
                    lAction = 0; lActionData = "";
                }
                //TriggerType = 4 means if Trigger is of Type date, and TriggerData is the atribute attached to it.
                //TriggerType = 1 means if Trigger is of Type time, and TriggerData is the interval attached to it.
                if(lTriggerData != null){
                    // A route without an item type expands to several products: for a date
                    // trigger, those products of the process that have the named attribute; for a
                    // time trigger, every product of the process.
                    if(lItemtypeId == 0){
                        if (mLog.isDebugEnabled()) mLog.debug("ItemType id is zero");
                        if(lTriggerType == 4) { // Type is attribute
                            lProductData = mAttriStore.getProductsForAttri(lTriggerData,lProcessId);
                        } else {// Type is StartTime or EndTime
                            lProductData = mProductStore.getProductsForProcess(lProcessId);
                        }
                    } else { //ItemTypeId is specified.
                        lProductData = new Vector(); lProductData.add(String.valueOf(lItemtypeId));
                    }

                    // get where clause corresponding to the rule validity id.
                    String lWhereCl = null;
                    RuleProcess_PrimaryKey lRuleProcess_PrimaryKey = new RuleProcess_PrimaryKey(lRuleId,lProcessId);
                    // The rule's where clause comes from the rule validity cache keyed by rule and
                    // process; when that entry is missing, the route produces no trigger entities
                    // and is only logged.
                    Rule_Validity_Entity lRuleValid = (Rule_Validity_Entity) lCacheAccess.getRowFromCacheWithDelay(lRuleProcess_PrimaryKey,"ow_rule_validity");
                    if(lRuleValid != null){
                        //get the whereclause from the rule validity table
                        lWhereCl = lRuleValid.getWhereClause();
                        // A date trigger adds a comparison of the attribute on alias a with a
                        // bound date, for example a rule clause "a.STATUS = 1" and attribute
                        // DUEDATE give "a.STATUS = 1 AND a.DUEDATE <= TO_DATE(?,'yyyymmdd
                        // hh24:mi:ss')".
                        if(lTriggerType == 4){
                            if(lWhereCl != null) {
                                lWhereCl += " AND a." + lTriggerData + " <= TO_DATE(?,'yyyymmdd hh24:mi:ss')";
                            } else {
                                lWhereCl = " a." + lTriggerData + " <= TO_DATE(?,'yyyymmdd hh24:mi:ss')";
                            }
                        }
                        else if(lTriggerType == 1) {
                            // A time trigger compares against the task introduction date when the
                            // source queue is 0 and against the queue entry date otherwise, both
                            // on alias b.
                            if (lCurQueueId == 0){
                                if(lWhereCl != null) {
                                   lWhereCl += " AND b.TASKINTRODATE <= TO_DATE(?,'yyyymmdd hh24:mi:ss')";
                                } else {
                                    lWhereCl = " b.TASKINTRODATE "+ " <= TO_DATE(?,'yyyymmdd hh24:mi:ss')";
                                }
                            }
                            else {
                               if(lWhereCl != null) {
                                    lWhereCl += " AND b.QUEUEDATE <= TO_DATE(?,'yyyymmdd hh24:mi:ss')";
                                } else {
                                    lWhereCl = " b.QUEUEDATE <= TO_DATE(?,'yyyymmdd hh24:mi:ss')";
                                }
                            }
                        }

                        //loop through lProductData and prepare the Trigger_Entity corresponding to each product
                        for(int i=0;i<lProductData.size();i++){
                            lRow = null;
                            lRow = lProductData.get(i);
                            String lSItemtypeId = lRow.toString();
                            if (mLog.isDebugEnabled()) mLog.debug("ProductId = " + lSItemtypeId );
                            // The product view is looked up per product, so each entity carries
                            // the view name matching its own item type.
                            String lProdView = mProductStore.getProductView(Integer.parseInt(lSItemtypeId));
                            if(mLog.isDebugEnabled()) mLog.debug("Product View " + lProdView);

                            ArrayList lWhereClDtList = new ArrayList();
                            int lParse = 0;
                            ArrayList lWhCl = new ArrayList();
                            String lProdWhereCl = lWhereCl;
                            // Calls the rewrite repeatedly, each time from the offset it returned,
                            // until it returns 0; only index 0 of lWhCl is read and written by the
                            // rewrite, so it always holds the current clause.
                            do {
                            // Each product rewrites its own copy, so every product starts from
                            // the route's original clause.
                            lWhCl.add(lProdWhereCl);
                                // The date types of the replaced comparisons are appended to
                                // lWhereClDtList in the order the placeholders were inserted; the
                                // uppercase TO_DATE placeholder added above is not matched by the
                                // lowercase search and gets no entry.
                                lParse = replaceSysdateInWhereClause(lWhCl, Integer.parseInt(lSItemtypeId), lWhereClDtList, lParse);
                            lProdWhereCl = (String)lWhCl.get(0);
                            } while (lParse != 0);
                            lWhCl = null; 
                            if (mLog.isDebugEnabled()) mLog.debug("-- new where clause= " + lProdWhereCl);

                            // One entity per product, all sharing the route's task, queue, action
                            // and trigger data but each with its own item type, view, rewritten
                            // clause and date type list.
                            lTriggerEntity = new Trigger_Entity();
                            lTriggerEntity.setTaskId(lCurTaskId);
                            lTriggerEntity.setQueueId(lCurQueueId);
                            lTriggerEntity.setDestQueueId(lDestQueueId);
                            lTriggerEntity.setDestQLoadBalanced(lQLoadBalanced);
                            lTriggerEntity.setProcessId(lProcessId);
                            lTriggerEntity.setTriggerType(lTriggerType);
                            lTriggerEntity.setTriggerData(lTriggerData);
                            lTriggerEntity.setAction(lAction);
                            lTriggerEntity.setActionData(lActionData);
                            lTriggerEntity.setItemtypeId(lSItemtypeId);
                            lTriggerEntity.setProductView(lProdView);
                            lTriggerEntity.setWhereClause(lProdWhereCl);
                            lTriggerEntity.setWhereDateTypeList(lWhereClDtList);

                            /**** ADD TO ARRAYLIST *****/
                            if((lPreTaskId == 0) && (lPreQueueId == 0)){
                                // Entities are grouped by consecutive task and source queue pairs,
                                // relying on the ORDER BY; for rows (5,20), (5,20), (5,21) with
                                // one product each, the result holds a collection of two entities
                                // followed by one of one.
                                lTriggerCollection.addEntity(lTriggerEntity);
                                lPreQueueId = lCurQueueId;
                                lPreTaskId = lCurTaskId;
                            }else if((lCurTaskId == lPreTaskId) && (lCurQueueId == lPreQueueId)){
                                lTriggerCollection.addEntity(lTriggerEntity);
                            } else {
                                if(mLog.isDebugEnabled()) mLog.debug("getTriggerDataFromCache: Primary Key is: lPreTaskId =" + lPreTaskId + " lPreQueueId =" + lPreQueueId);
                                // A new pair closes the current collection; the new entity starts
                                // the next collection and becomes the reference for later
                                // comparisons.
                                lTriggerList.add(lTriggerCollection);
                                lTriggerCollection = null;
                                lTriggerCollection = new Trigger_Collection();
                                lTriggerCollection.addEntity(lTriggerEntity);
                                lPreQueueId = lCurQueueId;
                                lPreTaskId = lCurTaskId;
                            }
                        }
                    }
                    else{
                        // Logged at fatal level but the loop continues, so one missing rule
                        // validity entry only drops that route's triggers.
                        mLog.fatal("Rule Validity entry not found for");
                        mLog.fatal("Type= " + lTriggerType + " lTaskId= " + lCurTaskId + " lSourceQId= " + lCurQueueId + " lDestQId= " + lDestQueueId + " lRuleId= " + lRuleId + " lTriggerData = " + lTriggerData + " Action = " + lAction + " ActionData="+ lActionData + " DestQLoadBalanced= " + lQLoadBalanced);
                        lTriggerEntity = null;
                    }
                }
            }
            //Close the ResultSet and the Prepared Statement once the processing of Trigger table is completed
            DBResourceUtil.closeResource(lResultSet);
            // The resources are closed and nulled here so the finally block skips them; on an
            // exception before this point, the finally block closes them instead.
            lResultSet = null;
            DBResourceUtil.closeResource(lPreparedStatement);
            lPreparedStatement = null;
            // add last collection row.
            if(lTriggerCollection.getTriggerList().size() !=0){
                if(mLog.isDebugEnabled()) mLog.debug("getTriggerDataFromCache: Primary Key is: lPreTaskId =" + lPreTaskId + " lPreQueueId =" + lPreQueueId);
                // The loop only stores a collection when the next pair starts, so the final one is
                // added here; an empty collection means no trigger rows produced entities.
                lTriggerList.add(lTriggerCollection);
            }
        }
        catch(OWFatalException owfe){
            // OWFatalException from the helper stores is rethrown unchanged, while every other
            // exception, SQLException included, becomes a new OWFatalException with a fixed
            // message.
            mLog.fatal("OWFatalException in Q2Q_Store:getTriggerDataFromCache ");
            throw owfe;
        }
        catch (Exception e) {
            mLog.fatal("Error in Q2Q_Store:getTriggerDataFromCache ", e);
            throw new OWFatalException("Error in getTriggerDataFromCache ");
        }
        finally{
            try{
                if(lResultSet!=null){
                    lResultSet.close();
                }
            }catch(Exception e){
                mLog.fatal("Q2Q_Store:getTriggerDataFromCache ERROR while closing the ResultSet",e);
            }
            try{
                if(lPreparedStatement!=null){
                    lPreparedStatement.close();
                }
            }catch(Exception e){
                mLog.fatal("Q2Q_Store:getTriggerDataFromCache ERROR while closing the Statement ",e);
            }
        }
        return lTriggerList;
    }

    /**
     * Replaces the next to_date(sysdate...) comparison after position pParse in the where clause
     * with a bind parameter, records its date type and returns the position to continue from (0 when done).
     */
    private int replaceSysdateInWhereClause(ArrayList pArrayList, int pItemTypeId, ArrayList pWhereClauseDtList, int pParse) {
        // pParse is the absolute offset in the clause where scanning resumes; the result is the
        // next absolute offset, or 0 when no further lowercase "to_date" is found after pParse.
        int lParse = 0;
        String lWhereCl = "", lLeftString = "", lRightString = "", lOperatorString = "", lAttributeStartString = "", lAttribute = "", lRemainingWhString = "", lNewWhereClause = "", lDate = "", lPrevString = "", lStartString = "";
        int lToDatePos = 0, lAttributePos = 0, lAttributeEndPos = 0, lFieldType = 0, lRemainingWhPos = 0;
        // The clause is read from and written back to index 0 of the list, which is how the
        // rewritten text reaches the caller; a null clause fails here, outside the try, and
        // propagates to the caller.
        String pWhereCl = (String)pArrayList.get(0);
        int lWhereClSize = pWhereCl.length();
        // Only the part from pParse onward is searched, while lPrevString keeps the already
        // processed prefix so it can be put back in front of the rewritten part.
        if(pParse != 0){
            lWhereCl = pWhereCl.substring(pParse, lWhereClSize);
            lPrevString = pWhereCl.substring(0, pParse);
            lWhereClSize = lWhereCl.length();
        }
        else
            lWhereCl = pWhereCl.toString();
        
        //Check if the whereclause contains a to_date string
        int lPos = -1;
        try{
            // The search is case sensitive, so only "to_date" written in lower case is examined;
            // the uppercase TO_DATE comparisons added by the callers are never rewritten.
            if ((lPos = lWhereCl.indexOf("to_date")) != -1) {
                if (mLog.isDebugEnabled()) mLog.debug("inside replaceSysdateInWhereClause, contains sysdate");
                // For a segment beginning "to_date(a.DUE) <= to_date(sysdate", offset lPos+8 is
                // just past "to_date(", the two characters "a." go to lLeftString and the
                // attribute text starts at lPos+10.
                lAttributeStartString = lWhereCl.substring((lPos+10), lWhereClSize);
                lStartString = lWhereCl.substring(0,lPos);
                lLeftString = lWhereCl.substring((lPos+8), (lPos+10));
                lAttributeEndPos = lAttributeStartString.indexOf(")"); // index of the next ')'
                // The attribute is everything up to the next ")", so "DUE" in the example; if no
                // ")" follows, substring throws before lParse is set and the method returns 0,
                // ending the caller's loop with the clause unchanged.
                lAttribute = lAttributeStartString.substring(0, lAttributeEndPos); // retrieve the attribute
                //call string after the attribute to get the operator string and the string after it.
                lRightString = lAttributeStartString.substring(lAttributeEndPos, lAttributeStartString.length());
                // Set to the index of that ")" within the searched part, 13 in the example, so
                // scanning can resume past this comparison even if it is not rewritten.
                lParse = (lPos+10)+lAttributeEndPos;
                lToDatePos = lRightString.indexOf("to_date(");
                if(lToDatePos != -1){ // the right side is to_date(sysdate-1,'yyyymmdd hh24:mi:ss')
                    int lSysDatePos = lRightString.indexOf("sysdate"); // check if the given to_date is sysdate +-
                    // Rewriting happens only when "sysdate" directly follows the "to_date(" on the
                    // right-hand side; any other comparison is left as it is and scanning moves
                    // on.
                    if(lSysDatePos == (lToDatePos+8)){ // sysdate is the first string just after to_date(
                        // Skips the ")" and one character after it and stops one character before
                        // the right-hand "to_date(", so ") <= to_date(" yields "<="; this assumes
                        // one space on each side of the operator.
                        lOperatorString = lRightString.substring(2, lToDatePos-1);
                        // Skips the seven letters of "sysdate" and the one character after them;
                        // everything from there on is kept as the remaining clause.
                        lRemainingWhPos = lSysDatePos+8;// get string after sysdate +- and remove ","
                        lRemainingWhString = lRightString.substring(lRemainingWhPos, lRightString.length());
                        lParse+=lRemainingWhPos;
                        Attribute_Store lAttributeStore = new Attribute_Store();
                        // The replacement depends on the attribute's field type for this product,
                        // which is why the caller rewrites the clause separately for each product.
                        lFieldType = lAttributeStore.getFieldType(pItemTypeId, lAttribute);
                        // Field type 3 gets a date-only bind format and is recorded as "3"; any
                        // other type gets a date and time format and is recorded as "6", and the
                        // resume offset is shifted by -5 or +4 accordingly.
                        if(lFieldType == 3){ // date-only attribute
                            lNewWhereClause = lStartString + lLeftString + lAttribute + lOperatorString + " to_date(?,'yyyymmdd') " + lRemainingWhString;                            
                            pWhereClauseDtList.add(String.valueOf(3));
                            lParse-=5;
                        }
                        else{
                            lNewWhereClause = lStartString + lLeftString + lAttribute + lOperatorString + " to_date(?,'yyyymmdd hh24:mi:ss' ) " + lRemainingWhString;                            
                            pWhereClauseDtList.add(String.valueOf(6));
                            lParse+=4;
                        }
                        if (mLog.isDebugEnabled()) mLog.debug("lLeftString= " + lLeftString + " lOperatorString= " + lOperatorString +
                                                              " lAttribute= " + lAttribute + " lRemainingWhString= " + lRemainingWhString +
                                                              " lNewWhereClause= " + lNewWhereClause);
                        // The processed prefix is put back in front so the full clause is
                        // returned; when no rewrite happened, pWhereCl still holds the unchanged
                        // clause.
                        pWhereCl = lPrevString + lNewWhereClause;
                    }
                }
                pArrayList.set(0,pWhereCl) ;
                // Converts the offset from relative to the searched part back to absolute within
                // the whole clause.
                lParse+=pParse;
            }
        }catch(Exception e){
            // Errors are logged and not rethrown; lParse then holds whatever value was reached
            // before the exception.
            mLog.fatal(" Exception and the parameter are lLeftString= " + lLeftString + " lOperatorString= " + lOperatorString + " lAttribute= " + lAttribute + " lRemainingWhString= " + lRemainingWhString + " lNewWhereClause= " + lNewWhereClause);
        }
        return lParse;
    }

    /**
     * Builds the same per task and source queue Trigger_Collection list as
     * getTriggerDataFromCache, with these differences: there is no installation-specific query,
     * date triggers add the attribute without the alias a, time triggers add only a space instead
     * of a date condition, and each product's rewrite starts from the clause left by the previous
     * product because lWhereCl itself is reassigned.
     */
    public final ArrayList getTriggerWhereclause() throws OWFatalException {
        StringBuffer          lSqlQuery      = null;
        PreparedStatement     lPreparedStatement  = null;
        ResultSet             lResultSet     = null;
        Trigger_Entity      lTriggerEntity = null;
        ArrayList lTriggerList = new ArrayList();
        Trigger_Collection lTriggerCollection = new Trigger_Collection();
        int lPreTaskId=0,lPreQueueId=0,lCurTaskId = 0,lCurQueueId = 0,lCurSeqNo = 0,lProcessId=0,lItemtypeId = 0,lTriggerType = 0,lRuleId = 0,lDestQueueId = 0,lQLoadBalanced = 0,lAction = 0;
        String lTriggerData = "";
        String lActionData ="";
        Vector lProductData = null;
        Object lRow = null;
        Attribute_Store mAttriStore = new Attribute_Store();
        Product_Store  mProductStore = new Product_Store();
        CacheTableAccessor lCacheAccess = new CacheTableAccessor();
        try {
            // Set the connection for attributestore and productstore
            mAttriStore.setConnection(mConn);
            mProductStore.setConnection(mConn);
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT A.TASKID, A.SOURCEQUEUEID, A.SEQNO, DECODE(A.TYPE,3,4,A.TYPE) TYPE, A.INTERVALDAYS, A.INTERVALHOURS, ");
            lSqlQuery.append(" A.INTERVALMINUTES, A.EVENT, A.SETEVENT, A.DESTQUEUEID, A.DATEATTRIBUTE,nvl(B.ITEMTYPEID,0) ITEMTYPEID, A.RULEID, D.LOAD_BALANCING, D.PROCESSID ");
            // Always the variant without the OW_APPLICATION join, regardless of the
            // INSTALLATION_TYPE property.
            lSqlQuery.append(" FROM " + mWFSchema + "OW_Q2Q_ROUTELIST A, " + mWFSchema + "OW_RULE_VALIDITY B , " + mWFSchema + "OW_QUEUE D ");
            lSqlQuery.append(" WHERE A.RULEID = B.RULEID  AND A.DESTQUEUEID = D.QUEUEID AND A.TYPE != 0 AND A.TYPE != 2 ");
            lSqlQuery.append(" ORDER BY A.TASKID, A.SOURCEQUEUEID, A.SEQNO " );
            if (mLog.isDebugEnabled()) mLog.debug("In Q2Q_Store : getTriggerWhereclause : Sql Query : "  + lSqlQuery.toString());
             lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();
            while(lResultSet.next()){
                lTriggerType = lResultSet.getInt("TYPE");
                if(lTriggerType == 4){ // Type = date
                    lTriggerData = lResultSet.getString("DATEATTRIBUTE");
                }
                else if(lTriggerType == 1) // Type = Time
                    lTriggerData = lResultSet.getInt("INTERVALDAYS")+ ","+ lResultSet.getInt("INTERVALHOURS")+ "," + lResultSet.getInt("INTERVALMINUTES");
                else
                    continue;
                lCurTaskId = lResultSet.getInt("TASKID");
                lCurQueueId = lResultSet.getInt("SOURCEQUEUEID");
                lCurSeqNo = lResultSet.getInt("SEQNO");
                //ItemType Id could be zero or non-zero value.
                lItemtypeId = lResultSet.getInt("ITEMTYPEID");
                lProcessId = lResultSet.getInt("PROCESSID");
                lRuleId = lResultSet.getInt("RULEID");
                lDestQueueId = lResultSet.getInt("DESTQUEUEID");
                lQLoadBalanced = lResultSet.getInt("LOAD_BALANCING");
                if(lResultSet.getInt("DESTQUEUEID") != 0){
                    lAction = 2;
                    lActionData  = String.valueOf(lResultSet.getInt("DESTQUEUEID"));
                }
                else if(lResultSet.getString("SETEVENT") != null){
                    lAction = 1;
                    lActionData = lResultSet.getString("SETEVENT");
                }
                else{
                    lAction = 0; lActionData = "";
                }
                //TriggerType = 4 means if Trigger is of Type date, and TriggerData is the atribute attached to it.
                //TriggerType = 1 means if Trigger is of Type time, and TriggerData is the interval attached to it.
                if(lTriggerData != null){
                    if(lItemtypeId == 0){
                        if (mLog.isDebugEnabled()) mLog.debug("ItemType id is zero");
                        if(lTriggerType == 4) { // Type is attribute
                            lProductData = mAttriStore.getProductsForAttri(lTriggerData,lProcessId);
                        } else {// Type is StartTime or EndTime
                            lProductData = mProductStore.getProductsForProcess(lProcessId);
                        }
                    } else { //ItemTypeId is specified.
                        lProductData = new Vector(); lProductData.add(String.valueOf(lItemtypeId));
                    }

                    // get where clause corresponding to the rule validity id.
                    String lWhereCl = null;
                    RuleProcess_PrimaryKey lRuleProcess_PrimaryKey = new RuleProcess_PrimaryKey(lRuleId,lProcessId);
                    Rule_Validity_Entity lRuleValid = (Rule_Validity_Entity) lCacheAccess.getRowFromCacheWithDelay(lRuleProcess_PrimaryKey,"ow_rule_validity");
                    if(lRuleValid != null){
                        //get the whereclause from the rule validity table
                        lWhereCl = lRuleValid.getWhereClause();
                        if(lTriggerType == 4){
                            if(lWhereCl != null) {
                                // The attribute is appended without an alias, for example "DUEDATE
                                // <= TO_DATE(?,'yyyymmdd hh24:mi:ss')".
                                lWhereCl += " AND " + lTriggerData + " <= TO_DATE(?,'yyyymmdd hh24:mi:ss')";
                            } else {
                                lWhereCl = lTriggerData + " <= TO_DATE(?,'yyyymmdd hh24:mi:ss')";
                            }
                        }
                        else if(lTriggerType == 1) {
                            if (lCurQueueId == 0){
                                if(lWhereCl != null) {
                                   // Both time-trigger branches append a single space or set the
                                   // clause to a single space, so a time trigger's clause carries
                                   // no date condition here whether or not the source queue is 0.
                                   lWhereCl += " ";
                                } else {
                                    lWhereCl = " ";
                                }
                            }
                            else {
                               if(lWhereCl != null) {
                                    lWhereCl += " ";
                                } else {
                                    lWhereCl = " ";
                                }
                            }
                        }

                        //loop through lProductData and prepare the Trigger_Entity corresponding to each product
                        for(int i=0;i<lProductData.size();i++){
                            lRow = null;
                            lRow = lProductData.get(i);
                            String lSItemtypeId = lRow.toString();
                            if (mLog.isDebugEnabled()) mLog.debug("ProductId = " + lSItemtypeId );
                            String lProdView = mProductStore.getProductView(Integer.parseInt(lSItemtypeId));
                            if(mLog.isDebugEnabled()) mLog.debug("Product View " + lProdView);

                            ArrayList lWhereClDtList = new ArrayList();
                            int lParse = 0;
                            ArrayList lWhCl = new ArrayList();
                            do {
                            // lWhereCl is both the input and the output of the rewrite loop, so
                            // the next product in lProductData starts from this product's
                            // rewritten clause.
                            lWhCl.add(lWhereCl);
                                lParse = replaceSysdateInWhereClause(lWhCl, Integer.parseInt(lSItemtypeId), lWhereClDtList, lParse);
                            lWhereCl = (String)lWhCl.get(0);
                            } while (lParse != 0);
                            lWhCl = null; 
                            if (mLog.isDebugEnabled()) mLog.debug("-- new where clause= " + lWhereCl);

                            lTriggerEntity = new Trigger_Entity();
                            lTriggerEntity.setTaskId(lCurTaskId);
                            lTriggerEntity.setQueueId(lCurQueueId);
                            lTriggerEntity.setDestQueueId(lDestQueueId);
                            lTriggerEntity.setDestQLoadBalanced(lQLoadBalanced);
                            lTriggerEntity.setProcessId(lProcessId);
                            lTriggerEntity.setTriggerType(lTriggerType);
                            lTriggerEntity.setTriggerData(lTriggerData);
                            lTriggerEntity.setAction(lAction);
                            lTriggerEntity.setActionData(lActionData);
                            lTriggerEntity.setItemtypeId(lSItemtypeId);
                            lTriggerEntity.setProductView(lProdView);
                            lTriggerEntity.setWhereClause(lWhereCl);
                            lTriggerEntity.setWhereDateTypeList(lWhereClDtList);

                            /**** ADD TO ARRAYLIST *****/
                            if((lPreTaskId == 0) && (lPreQueueId == 0)){
                                lTriggerCollection.addEntity(lTriggerEntity);
                                lPreQueueId = lCurQueueId;
                                lPreTaskId = lCurTaskId;
                            }else if((lCurTaskId == lPreTaskId) && (lCurQueueId == lPreQueueId)){
                                lTriggerCollection.addEntity(lTriggerEntity);
                            } else {
                                if(mLog.isDebugEnabled()) mLog.debug("getTriggerWhereclause: Primary Key is: lPreTaskId =" + lPreTaskId + " lPreQueueId =" + lPreQueueId);
                                lTriggerList.add(lTriggerCollection);
                                lTriggerCollection = null;
                                lTriggerCollection = new Trigger_Collection();
                                lTriggerCollection.addEntity(lTriggerEntity);
                                lPreQueueId = lCurQueueId;
                                lPreTaskId = lCurTaskId;
                            }
                        }
                    }
                    else{
                        mLog.fatal("Rule Validity entry not found for");
                        mLog.fatal("Type= " + lTriggerType + " lTaskId= " + lCurTaskId + " lSourceQId= " + lCurQueueId + " lDestQId= " + lDestQueueId + " lRuleId= " + lRuleId + " lTriggerData = " + lTriggerData + " Action = " + lAction + " ActionData="+ lActionData + " DestQLoadBalanced= " + lQLoadBalanced);
                        lTriggerEntity = null;
                    }
                }
            }
            // add last collection row.
            if(lTriggerCollection.getTriggerList().size() !=0){
                if(mLog.isDebugEnabled()) mLog.debug("getTriggerWhereclause: Primary Key is: lPreTaskId =" + lPreTaskId + " lPreQueueId =" + lPreQueueId);
                // Resources are closed only in the finally block in this method, after the last
                // collection has been added.
                lTriggerList.add(lTriggerCollection);
            }
        }
        catch(OWFatalException owfe){
            mLog.fatal("OWFatalException in Q2Q_Store:getTriggerWhereclause ");
            throw owfe;
        }
        catch (Exception e) {
            mLog.fatal("Error in Q2Q_Store:getTriggerWhereclause ", e);
            throw new OWFatalException("Error in getTriggerWhereclause ");
        }
        finally{
            try{
                if(lResultSet!=null){
                    lResultSet.close();
                }
            }catch(Exception e){
                mLog.fatal("Q2Q_Store:getTriggerWhereclause ERROR while closing the ResultSet",e);
            }
            try{
                if(lPreparedStatement!=null){
                    lPreparedStatement.close();
                }
            }catch(Exception e){
                mLog.fatal("Q2Q_Store:getTriggerWhereclause ERROR while closing the Statement ",e);
            }
        }
        return lTriggerList;
    }

    /**
    * Lock the Database record for same TaskId and SourceQueueid combination while processing
    *
    * @param  pTrigger Trigger_Collection whose first entity gives the TaskId and Source Queueid
    * @throws  OWFatalException OWFatalException
    * @return boolean true if the record is locked and false otherwise
    */
    public final boolean lockDB(Trigger_Collection pTrigger) throws OWFatalException {
        // Tries up to three times to claim every time and date route of the collection's task and
        // source queue by stamping PROCESSINGDATE; returns true when it stamped rows and false
        // when the rows were already claimed, did not exist, or stayed locked by others.
        StringBuffer          lSqlQuery      = null;
        PreparedStatement     lPreparedStatement  = null;
        StringBuffer          lSqlQuery1      = null;
        PreparedStatement     lPreparedStatement1  = null;
        ResultSet             lResultSet     = null;
        Trigger_Entity      lTriggerEntity = null;
        int lTaskId =0,lSourceQId=0,lRecCount=0;
        Timestamp lTs = null;
        // lRecCount only grows on the lock-conflict error, so every other outcome returns or
        // throws during the first pass through the loop.
        while(lRecCount < 3){
            try {
                  CalendarFactory lCalendarFactory = new CalendarFactory();
                  // The timestamp comes from the database through the calendar, so all sessions
                  // stamp PROCESSINGDATE with the same clock.
                  lTs = lCalendarFactory.getCalendar().getDateTime(getConnection());
                ArrayList lArrayList = pTrigger.getTriggerList();
                // Only the first entity is used, since all entities of one collection share the
                // task and source queue; an empty collection throws IndexOutOfBoundsException and
                // ends as OWFatalException.
                lTriggerEntity = (Trigger_Entity) lArrayList.get(0);
                if(lTriggerEntity == null)
                    return false;
                lTaskId = lTriggerEntity.getTaskId();
                lSourceQId = lTriggerEntity.getQueueId();
                lSqlQuery = new StringBuffer();
                lSqlQuery.append("SELECT TASKID FROM " + mWFSchema + "OW_Q2Q_ROUTELIST ");
                lSqlQuery.append(" WHERE TASKID = ? AND SOURCEQUEUEID = ? AND TYPE != 0 AND TYPE != 2 ");
                // NOWAIT makes the select fail at once instead of blocking when another session
                // holds the row locks; "PROCESSINGDATE IS NULL" makes a pair already stamped by
                // another session return no rows.
                lSqlQuery.append(" AND PROCESSINGDATE IS NULL FOR UPDATE NOWAIT ");
                if (mLog.isDebugEnabled()) mLog.debug("lockDB : Sql Query : "  + lSqlQuery.toString());
                lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
                lPreparedStatement.setInt(1, lTaskId);
                lPreparedStatement.setInt(2, lSourceQId);
                lResultSet = lPreparedStatement.executeQuery();
                // The update runs only when at least one unclaimed row was selected and locked,
                // and it stamps every time and date route of the pair, not only the unclaimed
                // ones; the locks stay with the connection's transaction, which this method does
                // not commit.
                if(lResultSet.next()){
                    lSqlQuery1 = new StringBuffer();
                    lSqlQuery1.append("UPDATE " + mWFSchema + "OW_Q2Q_ROUTELIST ");
                    lSqlQuery1.append("SET PROCESSINGDATE = ? ");
                    lSqlQuery1.append(" WHERE TASKID = ? AND SOURCEQUEUEID = ? AND TYPE != 0 AND TYPE != 2 ");
                    if (mLog.isDebugEnabled()) mLog.debug("lockDB : Sql Query1 : "  + lSqlQuery1.toString());
                    lPreparedStatement1 = mConn.prepareStatement(lSqlQuery1.toString());
                    lPreparedStatement1.setTimestamp(1, lTs);
                    lPreparedStatement1.setInt(2, lTaskId);
                    lPreparedStatement1.setInt(3, lSourceQId);
                    int rowCount = lPreparedStatement1.executeUpdate();
                    if(rowCount > 0)
                        return true;
                }
                // Reached when no unclaimed row exists or the update touched nothing.
                return false;
            } catch(SQLException eSql) {
                // error code 54: the rows are locked by another session, retry
                if(eSql.getErrorCode() == 54){
                    lRecCount++;
                    // With three attempts the method sleeps twice, so a pair that stays locked is
                    // given up after about one second plus the query time, returning false.
                    if(lRecCount < 3){
                        try {
                            Thread.sleep(500);
                        }
                        catch(Exception e){
                            mLog.fatal("lockDB: sleep interupted", e);
                        }
                    }
                }
                else {
                   mLog.fatal("Error in Q2Q_Store:lockDB ", eSql);
                   throw new OWFatalException("Error in lockDB ");
                } 
            } catch (Exception e) {
               mLog.fatal("Error in Q2Q_Store:lockDB ", e);
               throw new OWFatalException("Error in lockDB ");
            } finally {
               try{
                   if(lResultSet!=null){
                       lResultSet.close();
                   }
               }catch(Exception e){
                   mLog.fatal("Q2Q_Store:lockDB ERROR while closing the ResultSet",e);
               }
               try{
                   if(lPreparedStatement!=null){
                       lPreparedStatement.close();
                   }
                   if(lPreparedStatement1!=null){
                       lPreparedStatement1.close();
                   }
               }catch(Exception e){
                   mLog.fatal("Q2Q_Store:lockDB ERROR while closing the Statement ",e);
              }
            }
        }
        return false;
    }

    /**
     * Clears PROCESSINGDATE on the same rows lockDB stamps, matched by the first entity's task and
     * source queue and the same type filter; returns true when at least one row was updated and
     * false for a null first entity or no matching rows.
     */
    public final boolean unLockDB(Trigger_Collection pTrigger) throws OWFatalException {
        StringBuffer          lSqlQuery      = null;
        PreparedStatement     lPreparedStatement  = null;
        Trigger_Entity      lTriggerEntity = null;
        int lTaskId =0,lSourceQId=0;
        try {
            ArrayList lArrayList = pTrigger.getTriggerList();
            lTriggerEntity = (Trigger_Entity) lArrayList.get(0);
            if(lTriggerEntity == null)
                return false;
            lTaskId = lTriggerEntity.getTaskId();
            lSourceQId = lTriggerEntity.getQueueId();
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("UPDATE " + mWFSchema + "OW_Q2Q_ROUTELIST ");
            lSqlQuery.append("SET PROCESSINGDATE = NULL ");
            lSqlQuery.append(" WHERE TASKID = ? AND SOURCEQUEUEID = ? AND TYPE != 0 AND TYPE != 2 ");
            if (mLog.isDebugEnabled()) mLog.debug("unLockDB : Sql Query : "  + lSqlQuery.toString());
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt(1, lTaskId);
            lPreparedStatement.setInt(2, lSourceQId);
            int rowCount = lPreparedStatement.executeUpdate();
            if(rowCount > 0)
                return true;
            return false;
        } catch(SQLException eSql) {
            mLog.fatal("Error in Q2Q_Store:unLockDB ", eSql);
            throw new OWFatalException("Error in unLockDB ");
        } catch (Exception e) {
            mLog.fatal("Error in Q2Q_Store:unLockDB ", e);
            throw new OWFatalException("Error in unLockDB ");
        } finally {
           try{
               if(lPreparedStatement!=null){
                    lPreparedStatement.close();
               }
           }catch(Exception e){
                mLog.fatal("Q2Q_Store:unLockDB ERROR while closing the Statement ",e);
           }
        }
    }

    /**
     * Builds the cache of the destination Queue Ids used in the configured routes,
     * keyed by process and queue.
     *
     * @throws OWFatalException OWFatalException
     */
    public final void buildQ2QDestQueueCache() throws OWFatalException {
        // Caches each route destination queue per process; the cached value is the queue id
        // itself, so the cache works as a lookup of which queues are destinations in which
        // process.
        Integer               lI_DestQueueId = null;
        StringBuffer          lSqlQuery = null;
        PreparedStatement     lPreparedStatement = null;
        ResultSet             lResultSet         = null;
        ProcessQueue_PrimaryKey    lProcessQueue_PrimaryKey     = null;
        
        try {
            lSqlQuery = new StringBuffer();
            lSqlQuery.append(" SELECT distinct destqueueid,PROCESSID ");
            lSqlQuery.append(" FROM ").append( mWFSchema ).append("OW_Q2Q_ROUTELIST");
            // DISTINCT leaves one row per destination queue and process pair, so each key is put
            // once even when several routes share the destination; destination 0 is excluded.
            lSqlQuery.append(" WHERE destqueueid <> 0 ORDER BY PROCESSID, destqueueid");
            if (mLog.isDebugEnabled()) mLog.debug("buildQ2QDestQueueCache : Sql Query : "  + lSqlQuery.toString());
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet         = lPreparedStatement.executeQuery();
            while(lResultSet.next()){
            	lI_DestQueueId = new Integer(lResultSet.getInt(1));
                lProcessQueue_PrimaryKey= new  ProcessQueue_PrimaryKey(lResultSet.getInt(2),lI_DestQueueId);
                putRowInCache(lI_DestQueueId,lProcessQueue_PrimaryKey, "q2q_dest_queue");
            }
        } catch(SQLException se) {
            mLog.fatal("SQLException Error in buildQ2QDestQueueCache :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in buildQ2QDestQueueCache :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try{
                if(lResultSet!=null){
                    lResultSet.close();
                }
            } catch(Exception e){
                mLog.fatal("buildQ2QDestQueueCache ERROR while closing the ResultSet",e);
            }
            try{
                if(lPreparedStatement!=null){
                    lPreparedStatement.close();
                }
            } catch(Exception e){
                mLog.fatal("buildQ2QDestQueueCache ERROR while closing the Statement ",e);
            }
        }
    }

   /**
    * Deletes the OW_Q2Q_INFO rows for the workitemid and taskid.
    *
    * @param pWorkItemId BigDecimal Workitemid
    * @param pTaskId int TaskId
    * @throws OWFatalException OWFatalException
    */
   public final void deleteQ2Qinfo(BigDecimal pWorkItemId, int pTaskId) throws OWFatalException {
       // Deletes the OW_Q2Q_INFO rows of one work item and task; the row count is only logged, so
       // deleting nothing is not an error.
       StringBuffer lSqlQuery  = null;
       PreparedStatement lPreparedStatement = null;
       int li_row_deleted = 0;

       lSqlQuery = new StringBuffer();
       lSqlQuery.append(" delete from ");
       // No schema prefix is added, so the table name resolves against the default schema of the
       // connection rather than mWFSchema or mAppSchema.
       lSqlQuery.append( "OW_Q2Q_INFO ");
       lSqlQuery.append(" where WORKITEMID = ? and TASKID = ?");
       try {
           lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
           // Bound as a BigDecimal, unlike the trigger table methods, which bind the work item id
           // as a string.
           lPreparedStatement.setBigDecimal(1, pWorkItemId);
           lPreparedStatement.setInt(2, pTaskId);
           li_row_deleted = lPreparedStatement.executeUpdate();
           if (mLog.isDebugEnabled())
            mLog.debug(" Number of rows deleted are = " + li_row_deleted + "for workitem id = " + pWorkItemId + " and task id = " + pTaskId);
       }
       catch (SQLException sqlerror) {
           mLog.fatal("deleteQ2Qinfo: SQL error ", sqlerror);
           throw new OWFatalException("OW-0043");
       } catch (Exception general) {
           mLog.fatal("deleteQ2Qinfo: ", general);
           throw new OWFatalException("OW-99999");
       } finally {
           try {
               if (lPreparedStatement != null) {
                   lPreparedStatement.close();
               }
           } catch (Exception e) {
               mLog.fatal("deleteQ2Qinfo ERROR while closing the Statement ", e);
           }
       }
   }

    /**
     * This method put the given object to cache.
     * @param pData Object Data
     * @param pKey Object Key
     * @param pIdentifier String Identifier
     */
    private void putRowInCache(Object pData, Object pKey, String pIdentifier){
        try {
            // Wraps the value and key in a CachedObject and stores it under the identifier; any
            // failure is logged and swallowed, so the build methods continue with the remaining
            // rows.
            CachedObject pObj = new CachedObject(pData,pKey,0);
            CacheMap.putCache(pObj,pIdentifier,true);
        }
        catch(Exception e){
            mLog.fatal("Error in putRowInCache ",e);
        }
    }

    /**
     * Builds the cache of the number of routes configured from each source queue,
     * keyed by process and source queue.
     *
     * @throws OWFatalException OWFatalException
     */
    public final void buildQ2QSourceQueueCache() throws OWFatalException {
        // Caches, per process and source queue, how many route rows leave that queue; source queue
        // 0 is excluded.
        Integer               lI_SourceQueueId = null;
        Integer               lI_SourceQId_Count = null;
        StringBuffer          lSqlQuery = null;
        PreparedStatement     lPreparedStatement = null;
        ResultSet             lResultSet         = null;
        ProcessQueue_PrimaryKey  
                lProcessQueue_PrimaryKey     = null;
       
        try {
            lSqlQuery = new StringBuffer();
            lSqlQuery.append(" SELECT ").append("nvl").append("( count(sourcequeueid), 0) as sourcequeueid_count, sourcequeueid,PROCESSID ");
            lSqlQuery.append(" FROM ").append( mWFSchema ).append("OW_Q2Q_ROUTELIST");
            // Grouping by process and source queue gives one row per pair, for example three
            // routes leaving queue 20 in process 7 cache the key (7, 20) with the value 3.
            lSqlQuery.append(" WHERE sourcequeueid <> 0  group by PROCESSID, sourcequeueid order by PROCESSID,sourcequeueid ");
            if (mLog.isDebugEnabled()) mLog.debug("buildQ2QSourceQueueCache : Sql Query : "  + lSqlQuery.toString());
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet         = lPreparedStatement.executeQuery();
            while(lResultSet.next()){
            	lI_SourceQueueId = new Integer(lResultSet.getInt("sourcequeueid"));
            	lI_SourceQId_Count = new Integer(lResultSet.getInt("sourcequeueid_count"));
                lProcessQueue_PrimaryKey= new  ProcessQueue_PrimaryKey(lResultSet.getInt("PROCESSID"),lI_SourceQueueId);
               
                // The value is the count as an Integer, under the identifier "Q2QSOURCEQUEUE".
                putRowInCache(lI_SourceQId_Count,lProcessQueue_PrimaryKey, "Q2QSOURCEQUEUE");
            }
        } catch(SQLException se) {
            mLog.fatal("SQLException Error in buildQ2QSourceQueueCache :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in buildQ2QSourceQueueCache :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try{
                if(lResultSet!=null){
                    lResultSet.close();
                }
            } catch(Exception e){
                mLog.fatal("buildQ2QSourceQueueCache ERROR while closing the ResultSet",e);
            }
            try{
                if(lPreparedStatement!=null){
                    lPreparedStatement.close();
                }
            } catch(Exception e){
                mLog.fatal("buildQ2QSourceQueueCache ERROR while closing the Statement ",e);
            }
        }
    }

    
    
    
    /**
	 *This function will iterate over the map which is having PK objects as key and arranged list as a value
	 *and adds the route entity to the list of each PK object whose productid
	 *and operationid are matching
	 * @param pMap this has PK objects as key and arrannged list of Q2Q_Route_Entity as value
	 * @param pMapProductId product id of the route (0 matches every product)
	 * @param pMapOperationId operation id of the route (0 matches every operation)
	 * @param pRuleEntity the route entity to add
	 */

    private void arrangeRules(Map pMap,int pMapProductId,int pMapOperationId,Q2Q_Route_Entity pRuleEntity){
		// The keys are copied to an array before the loop, so the put calls below never modify a
		// set that is being iterated; a null map leaves the array null and nothing happens.
		boolean toAddinList=false;
		Set lKeySet=null;
		if(pMap!=null){
			lKeySet=pMap.keySet();
		}
		Object[] lKeysObjArr=null;
		if(lKeySet!=null){
			lKeysObjArr=lKeySet.toArray();
		}
		Queue_Task_Process_Product_Operation_PrimaryKey lPrimaryKey=null;
		int lProductId =0;
		int lOperationId =0;
		List lEntityList=null;
		if(lKeysObjArr!=null){
		for(int i=0;i<lKeysObjArr.length;i++){
			toAddinList=false;
			lPrimaryKey=(Queue_Task_Process_Product_Operation_PrimaryKey)lKeysObjArr[i];
			lProductId=lPrimaryKey.getProductId();
			lOperationId=lPrimaryKey.getOperationId();
			// The four branches cover every combination of the route's product and operation being
			// zero or not; for a route with product 10 and operation 0, only keys with product 10
			// match, whatever their operation.
			if(pMapProductId!=0 && pMapOperationId!=0){
				if(pMapProductId==lProductId && pMapOperationId==lOperationId){
					toAddinList=true;
				}
			}else if(pMapProductId==0 && pMapOperationId!=0){
				if(pMapOperationId==lOperationId){
					toAddinList=true;
				}
			}else if(pMapProductId!=0 && pMapOperationId==0){
				if(pMapProductId==lProductId){
					toAddinList=true;
				}
			}else if(pMapProductId==0 && pMapOperationId==0){
				// A route with neither a product nor an operation is added to every key of the
				// group.
				toAddinList=true;
			}
			if(toAddinList){
			// The list is changed in place, so the put stores the same list again and does not
			// replace the map's content.
			lEntityList=(ArrayList)pMap.get(lPrimaryKey);
			lEntityList.add(pRuleEntity);
			pMap.put(lPrimaryKey, lEntityList);
			}
		}
		}
	}
	/**
	 * Builds the map from process id to template keys, one per product and operation pair of the
	 * items linked to that process; the first two key values are 0 and are filled per group on
	 * clones in buildQ2QRouteCache.
	 */
	private Map<Integer,List<Queue_Task_Process_Product_Operation_PrimaryKey>> populateProcessProductOpeartinDetails()throws OWFatalException {
		PreparedStatement     lPreparedStatement = null;
		ResultSet             lResultSet         = null;
		Queue_Task_Process_Product_Operation_PrimaryKey lQueue_Task_Process_Product_Operation_PrimaryKey=null;
		List<Queue_Task_Process_Product_Operation_PrimaryKey> lQueue_Task_Process_Product_Operation_PrimaryKeyList=null;
		Map<Integer,List<Queue_Task_Process_Product_Operation_PrimaryKey>> lProcessProductOperationMap=new LinkedHashMap<Integer,List<Queue_Task_Process_Product_Operation_PrimaryKey>>();
		try {
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("SELECT A.PROCESSID,B.PRODUCT_ID,B.OPERATION_ID ");
			lSqlQuery.append(" FROM OW_PROCESS_ASSO_ITEM A , OW_ITEMTYPE B");
			// Only item types with OPERATION_ENABLED = 'N' are included, and the tables carry no
			// schema prefix, so they resolve against the connection's default schema.
			lSqlQuery.append(" WHERE A.ITEMTYPEID=B.ITEMTYPEID AND OPERATION_ENABLED ='N' ");
			lSqlQuery.append(" ORDER BY A.PROCESSID");
			
			if (mLog.isDebugEnabled()) mLog.debug("populateProcessProductOpeartinDetails : Sql Query : "  + lSqlQuery.toString());

			Map lProductOperationRuleMap= new HashMap();
			ArrayList lTaskList=null;
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet         = lPreparedStatement.executeQuery();
			while(lResultSet.next()){
				
				// Rows arrive sorted by process, so the LinkedHashMap keeps the processes in that
				// order; duplicate product and operation pairs are kept as separate keys in the
				// list.
				if(lProcessProductOperationMap.containsKey(lResultSet.getInt(1))){
					lProcessProductOperationMap.get(lResultSet.getInt(1)).add(new Queue_Task_Process_Product_Operation_PrimaryKey(
							0, 0, lResultSet.getInt(1), lResultSet.getInt(2), lResultSet.getInt(3)));
				}else{
					
					// The first row of a process creates its list with this key as the first
					// entry.
					lQueue_Task_Process_Product_Operation_PrimaryKey = 
						new Queue_Task_Process_Product_Operation_PrimaryKey(0, 0, lResultSet.getInt(1), lResultSet.getInt(2), lResultSet.getInt(3));
					lQueue_Task_Process_Product_Operation_PrimaryKeyList=new ArrayList();
					lQueue_Task_Process_Product_Operation_PrimaryKeyList.add(lQueue_Task_Process_Product_Operation_PrimaryKey);
					lProcessProductOperationMap.put(lResultSet.getInt(1), lQueue_Task_Process_Product_Operation_PrimaryKeyList);
				}

			}
		} catch(SQLException se) {
			mLog.fatal("SQLException Error in populateProcessProductOpeartinDetails :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in populateProcessProductOpeartinDetails :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try{
				if(lResultSet!=null){
					lResultSet.close();
				}
			} catch(Exception e){
				mLog.fatal("populateProcessProductOpeartinDetails ERROR while closing the ResultSet",e);
			}
			try{
				if(lPreparedStatement!=null){
					lPreparedStatement.close();
				}
			} catch(Exception e){
				mLog.fatal("populateProcessProductOpeartinDetails ERROR while closing the Statement ",e);
			}
		}
		// Returned after the finally block; with no matching rows the map is empty, and
		// buildQ2QRouteCache then caches no route lists at all.
		return lProcessProductOperationMap;
	}
}
