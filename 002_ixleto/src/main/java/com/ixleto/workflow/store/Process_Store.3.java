package com.ixleto.workflow.store;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.Inter_Process_Entity;
import com.ixleto.workflow.entity.Inter_Process_Product_Entity;
import com.ixleto.workflow.entity.Process_Item_Route_Entity;
import com.ixleto.workflow.entity.Process_Split_Node_Entity;
import com.ixleto.workflow.primaryKey.InterProcessProduct_PrimaryKey;
import com.ixleto.workflow.primaryKey.InterProcess_PrimaryKey;
import com.ixleto.workflow.primaryKey.ProcessRule_PrimaryKey;
import com.ixleto.workflow.primaryKey.Process_Product_Operation_PrimaryKey;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the workflow lookup caches from the schema's routing tables. Each build method reads one
 * ordered query and groups consecutive rows into lists, then stores every list under its key
 * through putRowInCache.
 */
public class Process_Store extends Base_Store implements IStore {

    private static WFLogger mLog = WFLogger.getInstance(Process_Store.class.getName());

    /**
     * Builds the route rule lists per process, product and operation. Grouping relies on rows of
     * one process arriving together, which the ORDER BY on PROCESSID guarantees. A list is written
     * to the cache only when the process id changes and once more after the last row.
     */
    public final void buidProcessItemRouteCache() throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Process_Item_Route_Entity lEntity = null;
        
        int lPreProcessid = 0;
        int lCurrProcessid = 0;
        int lPreItemTypeid = 0;
        int lCurrItemTypeid = 0;
        int lTaskId = 0;
        int lProductId=0;
        int lOperationId=0;
        // This maps each process id to its product and operation keys, in the order given by
        // populateProcessProductOpeartinDetails. Those keys act as templates and are cloned before
        // use, so the entries in this map are never modified here.
        Map<Integer,List<Process_Product_Operation_PrimaryKey>> lProcessProductOperationMap=new LinkedHashMap<Integer, List<Process_Product_Operation_PrimaryKey>>();
        Map<Process_Product_Operation_PrimaryKey, List> lMap =new HashMap<Process_Product_Operation_PrimaryKey,List>();
       
        List<Process_Product_Operation_PrimaryKey> lProcess_Product_OperationList=new ArrayList<Process_Product_Operation_PrimaryKey>();
        List lRuleEntityList=null;
        // This is loaded before the query runs, so every process seen in the result set can find
        // its product and operation keys at once.
        lProcessProductOperationMap=populateProcessProductOpeartinDetails();
        Process_Product_Operation_PrimaryKey lPrimaryKey = null;
        Process_Product_Operation_PrimaryKey lCPrimaryKey = null;
        try {
            StringBuffer lSqlQuery = new StringBuffer();
            // nvl turns a null ITEMTYPEID into 0, so getInt(7) always reads a real value. Column
            // positions 1 to 11 used below follow this select list, and must stay in step with it.
            lSqlQuery.append("SELECT PROCESSID,RULEID,TASKTOID,PROCESSTOID,PROCESSTASKID, SPLITONSUCCESS,nvl(ITEMTYPEID,0) ITEMTYPEID");
            lSqlQuery.append(",SEQNO,RULETYPE ,PRODUCTID , OPERATIONID");
            lSqlQuery.append(new StringBuilder(" FROM ").append(mWFSchema).append("V_PROCESS_ITEMTYPE_ROUTE").toString());
            // Rows of one process must be adjacent for the change detection below. SEQNO keeps the
            // rules of a process in order, so arrangeRules receives them in sequence order.
            lSqlQuery.append(" ORDER BY PROCESSID DESC ,SEQNO");

            if (mLog.isDebugEnabled())
                mLog.debug(new StringBuilder("buidProcessItemRouteCache : Sql Query : ").append(lSqlQuery.toString()).toString());
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();
            List lEntityList = new ArrayList();
            List lAllRowsList = new ArrayList();
            while (lResultSet.next()) {
                // A current id of 0 marks the first row. A row whose PROCESSID is itself 0 would
                // also take this branch.
                if (lCurrProcessid == 0) {
                    lCurrProcessid = lResultSet.getInt(1);
                    lCurrItemTypeid = lResultSet.getInt(7);
                    lProductId=lResultSet.getInt(10);
                    lOperationId=lResultSet.getInt(11);
                    lTaskId = lResultSet.getInt(3);
                    if(lProcessProductOperationMap.containsKey(lCurrProcessid)){
                        lProcess_Product_OperationList=lProcessProductOperationMap.get(lCurrProcessid);
                        
                        for(int i=0;i<lProcess_Product_OperationList.size();i++){
                            lPrimaryKey=lProcess_Product_OperationList.get(i);
                            // The key is cloned before its process id is set, so the shared
                            // template in lProcessProductOperationMap keeps its own value. Every
                            // product and operation of the process starts with an empty rule list,
                            // so a combination with no matching rows is still cached, holding an
                            // empty list.
                            lCPrimaryKey =(Process_Product_Operation_PrimaryKey) lPrimaryKey.clone();  
                            lCPrimaryKey.setProcessId(lCurrProcessid);
                            lRuleEntityList=new ArrayList();
                            lMap.put(lCPrimaryKey, lRuleEntityList);
                        }
                    }
                    lEntity = new Process_Item_Route_Entity();
                    lEntity.setProductId(lProductId);
                    lEntity.setOperationId(lOperationId);
                    lEntity.setProcessId(lCurrProcessid);
                    lEntity.setRuleId(lResultSet.getInt(2));
                    lEntity.setTaskToId(lTaskId);
                    lEntity.setProcessToId(lResultSet.getInt(4));
                    lEntity.setProcessTaskId(lResultSet.getInt(5));
                    lEntity.setSplitOnSuccess(lResultSet.getInt(6));
                    lEntity.setSeqNo(lResultSet.getInt(8));
                    lEntity.setRuleType(lResultSet.getInt(9));
                    lEntity.setItemTypeId(lCurrItemTypeid);
                    // arrangeRules receives the map for the current process together with the
                    // row's product and operation. That is how each rule reaches the list of its
                    // combination.
                    arrangeRules(lMap,lProductId,lOperationId,lEntity);
                    
                } else {
                    lCurrProcessid = lResultSet.getInt(1);
                    // A row of the same process only adds a rule to the lists already prepared for
                    // it.
                    if (lPreProcessid == lCurrProcessid) {
                        lTaskId = lResultSet.getInt(3);
                        lCurrItemTypeid = lResultSet.getInt(7);
                        lProductId=lResultSet.getInt(10);
                        lOperationId=lResultSet.getInt(11);
                        lEntity = new Process_Item_Route_Entity();
                        lEntity.setProductId(lProductId);
                        lEntity.setOperationId(lOperationId);
                        lEntity.setProcessId(lCurrProcessid);
                        lEntity.setRuleId(lResultSet.getInt(2));
                        lEntity.setTaskToId(lTaskId);
                        lEntity.setProcessToId(lResultSet.getInt(4));
                        lEntity.setProcessTaskId(lResultSet.getInt(5));
                        lEntity.setSplitOnSuccess(lResultSet.getInt(6));
                        lEntity.setSeqNo(lResultSet.getInt(8));
                        lEntity.setRuleType(lResultSet.getInt(9));
                        lEntity.setItemTypeId(lCurrItemTypeid);
                       
                        arrangeRules(lMap,lProductId,lOperationId,lEntity);
                        
                        
                    } else {
                        // The process id has changed, so the previous process's lists are complete
                        // and are written to the cache before a map is built for the new process.
                        if (lMap != null) {
                            Set<Process_Product_Operation_PrimaryKey> lKeySet = lMap.keySet();
                            for (Process_Product_Operation_PrimaryKey lProcess_Product_Operation_PrimaryKey : lKeySet) {
                                putRowInCache(lMap.get(lProcess_Product_Operation_PrimaryKey), lProcess_Product_Operation_PrimaryKey, "v_process_itemtype_route");
                            }
                        }
                        lCurrProcessid = lResultSet.getInt(1);
                        lTaskId = lResultSet.getInt(3);
                        lCurrItemTypeid = lResultSet.getInt(7);
                        lProductId=lResultSet.getInt(10);
                        lOperationId=lResultSet.getInt(11);
                        if(lProcessProductOperationMap.containsKey(lCurrProcessid)){
                            lMap=new HashMap();
                            lProcess_Product_OperationList=lProcessProductOperationMap.get(lCurrProcessid);
                            for(int i=0;i<lProcess_Product_OperationList.size();i++){
                                lPrimaryKey=lProcess_Product_OperationList.get(i);
                                lCPrimaryKey =(Process_Product_Operation_PrimaryKey) lPrimaryKey.clone();  
                                lCPrimaryKey.setProcessId(lCurrProcessid);
                                lRuleEntityList=new ArrayList();
                                lMap.put(lCPrimaryKey, lRuleEntityList);
                            }
                        }
                        lEntity = new Process_Item_Route_Entity();
                        lEntity.setProductId(lProductId);
                        lEntity.setOperationId(lOperationId);
                        lEntity.setProcessId(lCurrProcessid);
                        lEntity.setRuleId(lResultSet.getInt(2));
                        lEntity.setTaskToId(lTaskId);
                        lEntity.setProcessToId(lResultSet.getInt(4));
                        lEntity.setProcessTaskId(lResultSet.getInt(5));
                        lEntity.setSplitOnSuccess(lResultSet.getInt(6));
                        lEntity.setSeqNo(lResultSet.getInt(8));
                        lEntity.setRuleType(lResultSet.getInt(9));
                        lEntity.setItemTypeId(lCurrItemTypeid);
                       
                        arrangeRules(lMap,lProductId,lOperationId,lEntity);
                        
                    }
                }
                lPreProcessid = lCurrProcessid;
            }
            // Writes out the last process, which no later row could trigger. When the query
            // returns no rows the map is still empty, so nothing is cached.
            if (lMap != null) {
                Set<Process_Product_Operation_PrimaryKey> lKeySet = lMap.keySet();
                for (Process_Product_Operation_PrimaryKey lProcess_Product_Operation_PrimaryKey : lKeySet) {
                    putRowInCache(lMap.get(lProcess_Product_Operation_PrimaryKey), lProcess_Product_Operation_PrimaryKey, "v_process_itemtype_route");
                }
            }
        }  catch (SQLException se) {
            mLog.fatal("SQLException Error in buidProcessItemRouteCache :", se);
            throw new OWFatalException("OW-0043");
        }

        catch (Exception e) {
            mLog.fatal("Error in buidProcessItemRouteCache :", e);
            throw new OWFatalException("OW-99999");
        }  finally {
            // The result set and the statement are closed in separate try blocks, so a failure
            // closing one still lets the other close. Close errors are logged and never thrown.
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("buidProcessItemRouteCache ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("buidProcessItemRouteCache ERROR while closing the Statement ", e);
            }
        }
    }

    /**
     * Builds the split node lists, keyed by process and rule. Rows sharing processfromid and
     * ruleid are collected in seqno order.
     */
    public final void buidProcessSplitNodeCache() throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        
        Process_Split_Node_Entity lEntity = null;
        ArrayList lArrayList = new ArrayList();
        ProcessRule_PrimaryKey lPrimaryKey = null;
        
        int lPreProcessid = 0;
        int lCurrProcessid = 0;
        int lPreRuleid = 0;
        int lCurrRuleid = 0;
                
        try {  
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT processfromid, ruleid, tasktoid, processtoid, processtaskid");
            lSqlQuery.append(new StringBuilder(" FROM ").append(mWFSchema).append("OW_PROCESS_SPLIT_NODE").toString());
            // Ordering by processfromid and then ruleid keeps each key's rows adjacent. seqno
            // fixes the order of the entries within a list.
            lSqlQuery.append(" ORDER BY processfromid,ruleid,seqno");

            if (mLog.isDebugEnabled())
                mLog.debug(new StringBuilder("buidProcessSplitNodeCache : Sql Query : ").append(lSqlQuery.toString()).toString());

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();
            while (lResultSet.next()) {                
                lCurrProcessid = lResultSet.getInt(1);
                lCurrRuleid = lResultSet.getInt(2);
                                
                lEntity = new Process_Split_Node_Entity();
                
                lEntity.setTaskToId(lResultSet.getInt(3));
                lEntity.setProcessToId(lResultSet.getInt(4));
                lEntity.setProcessTaskId(lResultSet.getInt(5));
                
                // Both previous ids at 0 means no row has been read yet, so the first entity
                // simply starts the first list.
                if (lPreProcessid == 0 && lPreRuleid == 0) {
                    lArrayList.add(lEntity);                  
                } else {
                    if (lCurrProcessid == lPreProcessid && lCurrRuleid == lPreRuleid) {
                        lArrayList.add(lEntity);                       
                    } else {
                        // The key has changed, so the finished list is cached under the previous
                        // row's key and a new list begins with the current entity.
                        lPrimaryKey = null;
                        lPrimaryKey = new ProcessRule_PrimaryKey(lPreProcessid,lPreRuleid);
                        putRowInCache(lArrayList,lPrimaryKey,"ow_process_split_node");
                        lArrayList = null;
                        lArrayList =new ArrayList();
                        lArrayList.add(lEntity);                     
                    }
                }
                lPreProcessid = lCurrProcessid;
                lPreRuleid = lCurrRuleid;
           
            }/*end while*/
                
            // Flushes the final group. After an empty result set this runs anyway, caching an
            // empty list under key (0, 0).
            lPrimaryKey = null;
            lPrimaryKey = new ProcessRule_PrimaryKey(lPreProcessid,lPreRuleid);
            putRowInCache(lArrayList,lPrimaryKey,"ow_process_split_node");
            
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in buidProcessSplitNodeCache :", se);
            throw new OWFatalException("OW-0043");
        }

        catch (Exception e) {
            mLog.fatal("Error in buidProcessSplitNodeCache :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("buidProcessSplitNodeCache ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("buidProcessSplitNodeCache ERROR while closing the Statement ", e);
            }
        }
    }
    /**
     * Builds the attribute mapping lists keyed by from-process, to-process and task. Only those
     * three columns decide where a group ends. Send, receive and the item type columns only affect
     * the order within a group.
     */
    public final void buidInterProcessAttributeCache() throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        
        InterProcess_PrimaryKey lPrimaryKey = null;
        Inter_Process_Entity lEntity = null;
        ArrayList lArrayList = new ArrayList();
        
        int preProcessFromId = 0;
        int currProcessFromId = 0;
        int preProcessToId = 0;
        int currProcessToId = 0;
        int preTaskId = 0;
        int currTaskId = 0;
       
        try {  
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT processfromid, processtoid, taskid, send, receive, itemtypefromid, itemtypetoid, ");
            lSqlQuery.append(" attributeid, attributename, maptoattributeid, maptoattributename");
            lSqlQuery.append(new StringBuilder(" FROM ").append(mWFSchema).append("OW_INTERPROCESS_ATTRIBUTE").toString());
            // The first three ORDER BY columns are the grouping key, so each key's rows are
            // adjacent. The remaining columns fix the order of entries inside a list.
            lSqlQuery.append(" Order by processfromid, processtoid, taskid, send, receive, itemtypefromid, itemtypetoid");

            if (mLog.isDebugEnabled())
                mLog.debug(new StringBuilder("buidInterProcessAttributeCache : Sql Query : ").append(lSqlQuery.toString()).toString());
                      
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery(); 
            
            while (lResultSet.next()) {       
                currProcessFromId = lResultSet.getInt(1);
                currProcessToId = lResultSet.getInt(2);
                currTaskId = lResultSet.getInt(3);
                
                lEntity = new Inter_Process_Entity();
                lEntity.setAttributeId(lResultSet.getInt(8));
                lEntity.setAttributeName(lResultSet.getString(9));
                lEntity.setMapToAttributeId(lResultSet.getInt(10));
                lEntity.setMapToAttributeName(lResultSet.getString(11));
                lEntity.setSend(lResultSet.getInt(4));
                lEntity.setReceive(lResultSet.getInt(5));
                lEntity.setProductFromId(lResultSet.getInt(6));
                lEntity.setProductToId(lResultSet.getInt(7));

                // All three previous values at 0 means this is the first row.
                if (preProcessFromId == 0 && preProcessToId == 0 && preTaskId == 0) {
                    lArrayList.add(lEntity);            
                } else {
                    if ((currProcessFromId == preProcessFromId) && (currProcessToId == preProcessToId) && (currTaskId == preTaskId)) {
                        
                        lArrayList.add(lEntity);
                    } else if ((currProcessFromId == preProcessFromId) && (currProcessToId == preProcessToId) && (currTaskId == preTaskId)) {
                        
                        lArrayList.add(lEntity);
                    } else {
                        // The cached key is built from the previous row's values, because the
                        // current row already belongs to the next group.
                        lPrimaryKey = null;
                        lPrimaryKey = new InterProcess_PrimaryKey(preProcessFromId,preProcessToId,preTaskId);
                        putRowInCache(lArrayList,lPrimaryKey,"ow_interprocess_attribute");
                        lArrayList = null;
                        lArrayList =new ArrayList();
                        lArrayList.add(lEntity);                      
                    }
                }
                preProcessFromId = currProcessFromId;
                preProcessToId = currProcessToId;
                preTaskId = currTaskId;               
            }             
            // After the loop the current and previous values are equal, so this key names the last
            // group. With no rows it is (0, 0, 0) with an empty list.
            lPrimaryKey = null;
            lPrimaryKey = new InterProcess_PrimaryKey(currProcessFromId,currProcessToId,currTaskId);
            putRowInCache(lArrayList,lPrimaryKey,"ow_interprocess_attribute");

        } catch (SQLException se) {
            mLog.fatal("SQLException Error in buidInterProcessAttributeCache :", se);
            throw new OWFatalException("OW-0043");
        }

        catch (Exception e) {
            mLog.fatal("Error in buidInterProcessAttributeCache :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("buidInterProcessAttributeCache ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("buidInterProcessAttributeCache ERROR while closing the Statement ", e);
            }
        }
    }
    
    /**
     * Builds the item type pair lists per from-process and to-process pair, reading the same table
     * as the attribute cache.
     */
    public final void buidInterProcessProductCache() throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        
        InterProcessProduct_PrimaryKey lPrimaryKey = null;
        Inter_Process_Product_Entity lEntity = null;
        ArrayList lArrayList = new ArrayList();
        
        int preProcessFromId = 0;
        int currProcessFromId = 0;
        int preProcessToId = 0;
        int currProcessToId = 0;
        int preProductFromId = 0;
        int currProductFromId = 0;
        int preProductToId = 0;
        int currProductToId = 0;
       
        try {  
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT processfromid, processtoid,");
            lSqlQuery.append(" itemtypefromid, itemtypetoid");
            lSqlQuery.append(new StringBuilder(" FROM ").append(mWFSchema).append("OW_INTERPROCESS_ATTRIBUTE").toString());

            if (mLog.isDebugEnabled())
                mLog.debug(new StringBuilder("buidInterProcessProductCache : Sql Query : ").append(lSqlQuery.toString()).toString());
         
                      
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery(); 
            
            while (lResultSet.next()) {       
                currProcessFromId = lResultSet.getInt(1);
                currProcessToId = lResultSet.getInt(2);
                currProductFromId = lResultSet.getInt(3);
                currProductToId = lResultSet.getInt(4);
                
                lEntity = new Inter_Process_Product_Entity();
                
                lEntity.setProcessFromId(currProcessFromId);
                lEntity.setProcessToId(currProcessToId);
                lEntity.setProductFromId(currProductFromId);
                lEntity.setProductToId(currProductToId);

                // Both previous process ids at 0 means this is the first row.
                if (preProcessFromId == 0 && preProcessToId == 0) {
                    lArrayList.add(lEntity);
                } else {
                    // Within one process pair, a row is skipped when its item type pair equals the
                    // row just before it. Only adjacent rows are compared. For example, the pairs
                    // (5,7), (5,7), (6,7) store two entries, while (5,7), (6,7), (5,7) store
                    // three.
                    if ((currProcessFromId == preProcessFromId) && (currProcessToId == preProcessToId)) {
                        if (currProductFromId != preProductFromId || currProductToId != preProductToId) {
                            
                            lArrayList.add(lEntity);
                        }
                    } else {
                        // The process pair has changed, so the finished list goes to the cache
                        // under the previous pair.
                        lPrimaryKey = null;
                        lPrimaryKey = new InterProcessProduct_PrimaryKey(preProcessFromId,preProcessToId);
                        putRowInCache(lArrayList,lPrimaryKey,"inter_process_product");
                        lArrayList = null;
                        lArrayList =new ArrayList();
                        lArrayList.add(lEntity);                       
                    }
                }
                // The previous item type values are updated even for skipped rows, so the
                // comparison above always uses the row just read.
                preProcessFromId = currProcessFromId;
                preProcessToId = currProcessToId;
                preProductFromId = currProductFromId;
                preProductToId = currProductToId;                
            }             
            // Flushes the final pair. With no rows this caches an empty list under (0, 0).
            lPrimaryKey = null;
            lPrimaryKey = new InterProcessProduct_PrimaryKey(currProcessFromId,currProcessToId);
            putRowInCache(lArrayList,lPrimaryKey,"inter_process_product");
            
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in buidInterProcessProductCache :", se);
            throw new OWFatalException("OW-0043");
        }

        catch (Exception e) {
            mLog.fatal("Error in buidInterProcessProductCache :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("buidInterProcessProductCache ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("buidInterProcessProductCache ERROR while closing the Statement ", e);
            }
        }
    }

}
