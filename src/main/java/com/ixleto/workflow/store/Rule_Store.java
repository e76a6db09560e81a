/*
 * Stores workflow routing rules and their conditions in relational tables, and reads them back for
 * display and caching. Design objects (WFRule, WFJoinAnd, WFJoinOr) become rows in OW_RULE,
 * OW_RULE_VALIDITY, the task and process route lists, the split-node tables and OW_JOIN_NODE.
 * Condition rows are handled by Condition_Store, and new rule ids come from a database sequence.
 * The database methods run on the inherited connection mConn and prefix each table with mWFSchema.
 * The cache builders group condition rows, validity rows and generated SQL where clauses by rule
 * id and process id, then place them in CacheMap.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.bpf.objects.WFCondition;
import com.ixleto.workflow.bpf.objects.WFJoinAnd;
import com.ixleto.workflow.bpf.objects.WFJoinOr;
import com.ixleto.workflow.bpf.objects.WFObject;
import com.ixleto.workflow.bpf.objects.WFOperation;
import com.ixleto.workflow.bpf.objects.WFProduct;
import com.ixleto.workflow.bpf.objects.WFRule;
import com.ixleto.workflow.bpf.objects.WFStage;
import com.ixleto.workflow.bpf.util.WFConstants;
import com.ixleto.workflow.bpf.util.WFDateCollator;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.Condition_Entity;
import com.ixleto.workflow.entity.Rule_Entity;
import com.ixleto.workflow.entity.Rule_Validity_Entity;
import com.ixleto.workflow.primaryKey.RuleProcess_PrimaryKey;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.OWDateUtility;
import com.ixleto.workflow.tools.WFCalendarUtility;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class handles the process of storing a Rule associated with a Task
 *         or Process in the database. The Rule entity is a vector of
 *         Condition_Entity which contains the attached condition. Following is the format of the vector <br>
 *         RuleId | LHS | Operator | RHS | RHSType |<br>
 *         Where : <br>
 *         LHS is left hand side of Condition <br>
 *         RHS is right hand side of Condition <br>
 */
public class Rule_Store extends Base_Store {

	/**
	 * Shared by all instances. Debug output is always guarded by isDebugEnabled, so query strings
	 * and row dumps are only built when debug logging is on.
	 */
	private static WFLogger mLog = WFLogger
			.getInstance(Rule_Store.class.getName());

	/**
	 * deletes the process route list and the process split nodes of the process
	 * 
	 * @param pProcessId -
	 *            pProcessId
	 * @throws OWFatalException
	 */
  private void deleteProcessRouteDetail(int pProcessId)
      throws OWFatalException
  {
    // rowCount is only used for the debug messages; a zero count is not treated as an error.
    int rowCount = 0;
    PreparedStatement lPreparedStatement = null;
    try {
      if ( mLog.isDebugEnabled() )  mLog.debug("deleteProcessRouteDetail");
      //delete from OW_PROCESS_ROUTELIST
      StringBuffer lSqlQuery = new StringBuffer();
      // Only the schema prefix is concatenated into the SQL; the process id is bound as a
      // parameter.
      lSqlQuery.append("delete from "+ mWFSchema +"OW_PROCESS_ROUTELIST");
      lSqlQuery.append(" where ProcessId = ? ");
      if ( mLog.isDebugEnabled() )  mLog.debug(lSqlQuery.toString());
      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      lPreparedStatement.setInt(1,pProcessId);
      rowCount = lPreparedStatement.executeUpdate();
      if ( mLog.isDebugEnabled() )  mLog.debug(rowCount
          +"No. of recored are deleted from OW_PROCESS_ROUTELIST");
      //delete from OW_PROCESS_SPLIT_NODE
      lSqlQuery = new StringBuffer();
      // Split nodes are keyed on ProcessFromId, so only splits that start from this process are
      // removed.
      lSqlQuery.append("delete from "+ mWFSchema +"OW_PROCESS_SPLIT_NODE");
      lSqlQuery.append(" where ProcessFromId = ? ");
      if ( mLog.isDebugEnabled() )  mLog.debug(lSqlQuery.toString());
      // The first statement is closed before the variable is reused, so the finally block only has
      // to close the last statement opened.
      if (lPreparedStatement != null) {
      	lPreparedStatement.close();
      	lPreparedStatement = null;
      }
      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      lPreparedStatement.setInt(1,pProcessId);
      rowCount = lPreparedStatement.executeUpdate();
      if ( mLog.isDebugEnabled() )  mLog.debug(rowCount
          +"No. of recored are deleted from OW_PROCESS_SPLIT_NODE");
    } catch(SQLException se) {
			mLog.fatal("SQLException Error in deleteProcessRouteDetail :" , se);
			throw new OWFatalException("OW-0043");
    } catch(Exception e) {
      mLog.fatal("Error in deleteProcessRouteDetail :" , e);
      throw new OWFatalException("OW-99999");
    } finally {
			// A failure while closing is logged and swallowed, so it cannot replace an exception
			// already thrown from the try block.
			try {
				if (lPreparedStatement != null) {
	        lPreparedStatement.close();
		  	}
			} catch (Exception e) {
				mLog.fatal("deleteProcessRouteDetail  ERROR while closing the Statement " , e);
			}
    }
  }
	
	/**
	 * deletes the task route list, split nodes and join nodes of the task
	 * 
	 * @param pTaskId -
	 *            pTaskId
	 * @throws OWFatalException
	 */
  private void deleteTaskRouteDetail(int pTaskId)
      throws OWFatalException
  {
    int rowCount = 0;
    PreparedStatement lPreparedStatement = null;
    try {
      if ( mLog.isDebugEnabled() )  mLog.debug("deleteTaskRouteDetail");
      //delete from OW_TASK_ROUTELIST
      StringBuffer lSqlQuery = new StringBuffer();
      // Route-list and split-node rows are matched on TaskFromId, which removes the routes leaving
      // this task.
      lSqlQuery.append("delete from "+ mWFSchema +"OW_TASK_ROUTELIST");
      lSqlQuery.append(" where TaskFromId = ? ");
      if ( mLog.isDebugEnabled() )  mLog.debug(lSqlQuery.toString());
      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      lPreparedStatement.setInt(1,pTaskId);
      rowCount = lPreparedStatement.executeUpdate();
      if ( mLog.isDebugEnabled() )  mLog.debug(rowCount
          +"No. of recored are deleted from " + mWFSchema + "OW_TASK_ROUTELIST");
      //delete from OW_SPLIT_NODE
      lSqlQuery = new StringBuffer();
      lSqlQuery.append("delete from "+ mWFSchema +"OW_SPLIT_NODE");
      lSqlQuery.append(" where TaskFromId = ? ");
      if ( mLog.isDebugEnabled() )  mLog.debug(lSqlQuery.toString());
      if (lPreparedStatement != null) {
      	lPreparedStatement.close();
      	lPreparedStatement = null;
      }
      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      lPreparedStatement.setInt(1,pTaskId);
      rowCount = lPreparedStatement.executeUpdate();
      if ( mLog.isDebugEnabled() )  mLog.debug(rowCount
          +"No. of recored are deleted from " + mWFSchema + "OW_TASK_SPLIT_NODE");
      //delete from OW_JOIN_NODE
      lSqlQuery = new StringBuffer();
      // Join nodes are matched on CompletedTaskId, so this removes the join entries where this
      // task is a source feeding a join, not joins that target it.
      lSqlQuery.append("delete from "+ mWFSchema +"OW_JOIN_NODE");
      lSqlQuery.append(" where CompletedTaskId = ? ");
      if ( mLog.isDebugEnabled() )  mLog.debug(lSqlQuery.toString());
      // As above, the previous statement is closed before the next delete is prepared, keeping at
      // most one statement open.
      if (lPreparedStatement != null) {
      	lPreparedStatement.close();
      	lPreparedStatement = null;
      }
      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      lPreparedStatement.setInt(1,pTaskId);
      rowCount = lPreparedStatement.executeUpdate();
      if ( mLog.isDebugEnabled() )  mLog.debug(rowCount
          +"No. of recored are deleted from " + mWFSchema + "OW_JOIN_NODE");
    } catch(SQLException se) {
			mLog.fatal("SQLException Error in deleteTaskRouteDetail :" , se);
			throw new OWFatalException("OW-0043");
    } catch(Exception e) {
      mLog.fatal("Error in deleteTaskRouteDetail :" , e);
      throw new OWFatalException("OW-99999");
    } finally {
			try {
				if (lPreparedStatement != null) {
	        lPreparedStatement.close();
	        lPreparedStatement = null;
		  	}
			} catch (Exception e) {
				mLog.fatal("deleteTaskRouteDetail  ERROR while closing the Statement " , e);
			}
    }
  }
  
  /**
   * deletes the conditions as well as the OW_RULE_VALIDITY
   * @param pRuleId
   * @throws OWFatalException
   */
  
  private void deleteRuleDetail(int pRuleId)
      throws OWFatalException
  {
    int rowCount = 0;
    PreparedStatement lPreparedStatement = null;
    try {
      if ( mLog.isDebugEnabled() )  mLog.debug("deleteRuleDetail");
      //delete from OW_RULE_VALIDITY
      StringBuffer lSqlQuery = new StringBuffer();
      // Validity rows go first, then the OW_RULE rows. Both deletes match on RuleId alone, so rows
      // for that id are removed in every process.
      lSqlQuery.append("delete from "+ mWFSchema +"OW_RULE_VALIDITY");
      lSqlQuery.append(" where RuleId = ? ");
      if ( mLog.isDebugEnabled() )  mLog.debug(lSqlQuery.toString());
      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      lPreparedStatement.setInt(1,pRuleId);
      rowCount = lPreparedStatement.executeUpdate();
      if ( mLog.isDebugEnabled() )  mLog.debug(rowCount
          +"No. of recored are deleted from " +mWFSchema+ "OW_RULE_VALIDITY");
     
      // The validity statement is closed here because the same variable is reused for the OW_RULE
      // delete and only the last one is closed in finally.
      if (lPreparedStatement != null) {
      	lPreparedStatement.close();
      	lPreparedStatement = null;
      }
      lSqlQuery = null;
      if ( mLog.isDebugEnabled() )  mLog.debug("deleteRuleDetail");
      //delete from OW_Rule
      lSqlQuery = new StringBuffer();
      lSqlQuery.append("delete from "+mWFSchema+"OW_RULE");
      lSqlQuery.append(" where RuleId = ? ");
      if ( mLog.isDebugEnabled() )  mLog.debug(lSqlQuery.toString());
      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      lPreparedStatement.setInt(1,pRuleId);
      rowCount = lPreparedStatement.executeUpdate();
      if ( mLog.isDebugEnabled() )  mLog.debug(rowCount
          +"No. of recored are deleted from " + mWFSchema + "OW_RULE");
      
    } catch(SQLException se) {
			mLog.fatal("SQLException Error in deleteRuleDetail :" , se);
			throw new OWFatalException("OW-0043");
    } catch(Exception e) {
      mLog.fatal("Error in deleteRuleDetail :" , e);
      throw new OWFatalException("OW-99999");
    } finally {
			try {
				if (lPreparedStatement != null) {
	        lPreparedStatement.close();
		  	}
			} catch (Exception e) {
				mLog.fatal("deleteRuleDetail  ERROR while closing the Statement " , e);
			}
    }
  }

	/**
	 * 
	 * The method inserts the JoinNodes in the tables as well as the rule and condition.
	 * 
	 * @param pWFObject pWFObject
	 * @param pToTask pToTask
	 * @param paSourceTask paSourceTask
	 * @param phMapTask phMapTask
	 * @param pInterProcessIds pInterProcessIds
	 * @exception OWFatalException OWFatalException
	 */
  public final void insertWFJoinNode(
      WFObject pWFObject,
      int pToTask,
      ArrayList paSourceTask,
      Hashtable phMapTask,
      Hashtable pInterProcessIds)
      throws OWFatalException
  {
    // lRuleId stays 0 for a Join Or, or for a Join And with no stages. In both cases the join-node
    // rows are written with rule id 0.
    WFRule lWFRule = null;
    int lSourceTaskId = 0;
    int lPreviousTaskCount = 0;
    int lRuleId = 0;
  
    int lTaskId = 0;
    int lConditionId = 0;
  
    
    try {
      // One WFCondition instance is filled in again on each pass of the stage loop and handed to
      // the condition lookup and insert.
      WFCondition lWFCondition = new WFCondition();
      // A Join Or gets no rule (rule id 0). A Join And builds one rule with one condition per
      // incoming stage, each condition being "Instance = stored task id".
      if (pWFObject.getName().equals("Join Or") ) 
        lRuleId = 0;
      else {
				// Every object whose name is not "Join Or" is cast to WFJoinAnd. Any other type
				// ends in a ClassCastException, which is reported as OW-99999.
				Object[] lActivityIds = ((WFJoinAnd)pWFObject).getStages();
				if (lActivityIds == null )  
        lRuleId = 0;  
				else {
		      // With an empty stage array the rule id is still 0 and the loop body never runs, so
		      // no OW_RULE or validity row is written.
		      if (lActivityIds.length == 0)
		      		lRuleId = 0;
		      String lsActivity = "";
		      lWFRule = new WFRule();
		      for (int i = 0; i < lActivityIds.length ; i++) {
		          lsActivity = String.valueOf(((WFStage)lActivityIds[i]).getId());
		          if (mLog.isDebugEnabled())
		            mLog.debug("Activity " + lsActivity);
		          // phMapTask maps a stage id (as a string) to the stored task id. A stage missing
		          // from the map gives a NullPointerException, and a non-numeric value gives a
		          // NumberFormatException; both become OW-99999.
		          lTaskId = Integer.parseInt((phMapTask.get(lsActivity).toString()));
		          lWFCondition.setLHSType(1);
		          lWFCondition.setLHSAtt("Instance");
		          // Operator code 4 is rendered as "=" by getOperator, so each condition reads
		          // Instance = stored task id.
		          lWFCondition.setOperator(4);
		          lWFCondition.setRHSType(1);
		          lWFCondition.setRHSAtt(String.valueOf(lTaskId));
		          // An identical stored condition is reused. Only when the lookup returns 0 is a
		          // new condition id drawn from Condition_Store and the condition inserted.
		          lConditionId = getConditionId(lWFCondition, lWFRule.getProcessId());
		          if (lConditionId == 0)
		          {
		            Condition_Store lCStore = new Condition_Store();
		            lCStore.setConnection(mConn);
		            lConditionId = lCStore.getConditionId();
		            lCStore.insertWFCondition(lWFCondition, lConditionId, lWFRule.getProcessId());
		          }
		          // All stages share one rule id, taken at the first stage, and that id is the one
		          // recorded in every join-node row below.
		          if (lRuleId == 0)
		          	lRuleId = getNewRuleId();
		          // Sequence numbers follow the stage order. For example, three stages give
		          // OW_RULE rows with seq 1, 2 and 3 under one rule id, each with its own
		          // condition id.
		          lWFRule.setSeqNo(i + 1);
		          insertRule1(lWFRule, lRuleId, lConditionId);
		          // The validity row is written once per rule, on the first stage only, because
		          // OW_RULE_VALIDITY holds one row per rule id.
		          if (i == 0)
		          	insertRuleValidity(lWFRule, lRuleId);
		      }
				}
      }
      if ( mLog.isDebugEnabled() )
        mLog.debug("Processing JoinNode ok");
      // For each source task, this writes one join-node row pointing at pToTask and one route from
      // that source to pToTask. The join-node seq number is the source's position in paSourceTask,
      // plus one.
      for (int i = 0; i < paSourceTask.size(); i++) {
          Integer intObject = (Integer)paSourceTask.get(i);
          lSourceTaskId = intObject.intValue();
          int iProcessToId = 0;
          int iProcessTaskId = 0;
          if (mLog.isDebugEnabled())
            mLog.debug("Getting the pInterProcessIds being " + pInterProcessIds);
          if (mLog.isDebugEnabled())
            mLog.debug("Getting the lSourceTaskId as" + lSourceTaskId);
          if (mLog.isDebugEnabled())
            mLog.debug("pInterProcessIds != null && pInterProcessIds.contains(intObject)");
          if (mLog.isDebugEnabled())
            mLog.debug(""+(pInterProcessIds != null && pInterProcessIds.contains(intObject)));
          // pInterProcessIds maps a source task Integer to an Integer array. Element 0 is passed
          // on as the join node's CompletedProcessId; when the source is absent from the map, 0 is
          // stored.
          if (pInterProcessIds != null){
            if ( pInterProcessIds.containsKey(intObject) ) {     
              if (mLog.isDebugEnabled())
                mLog.debug("Processing InterProcess Object ok which is source to this join node ok");
              Integer[] intArr = (Integer[])pInterProcessIds.get(intObject);
              iProcessToId = intArr[0].intValue();
              if (mLog.isDebugEnabled())
                mLog.debug("Getting interprocess id as--->"+iProcessToId);
              iProcessTaskId =   intArr[1].intValue();	
              if (mLog.isDebugEnabled())
                mLog.debug("Getting processtaskid as--->"+iProcessTaskId);
            }
          }      
          insertJoinNode(pWFObject, lSourceTaskId, lRuleId, pToTask, (i + 1), iProcessToId);
          // Each source gets a fresh WFRule carrying only this process id and seq 1. The route is
          // then stored by the six-argument insertWFRule with a single target and an empty queue
          // map.
          lWFRule = new WFRule();
          ArrayList laToTask = new ArrayList();
          lWFRule.setProcessId(pWFObject.getProcessId());
          laToTask.add(new Integer(pToTask));
          lWFRule.setSeqNo(1);
          insertWFRule(
              lWFRule,
              lSourceTaskId,
              laToTask,
              phMapTask,
              new Hashtable(),
              pInterProcessIds);
      }
    } catch(OWFatalException fe) {
    	throw fe;
    } catch(Exception e) {
      mLog.fatal("Error in insertWFJoinNode :" , e);
      throw new OWFatalException("OW-99999");
    }
  }


	/**
	 * The method inserts the Joinnodes -into the table.
	 * 
	 * @param pWFObject pWFObject
	 * @param pSourceTaskId pSourceTaskId
	 * @param pRuleId pRuleId
	 * @param pToTask pToTask
	 * @param pSeqNo pSeqNo
	 * @exception OWFatalException OWFatalException
	 */
  private void insertJoinNode(
      WFObject pWFObject,
      int pSourceTaskId,
      int pRuleId,
      int pToTask,
      int pSeqNo,
      int pSourceProcessId)
      throws OWFatalException
	{
    // pSeqNo becomes the SeqNo column. RowSeqNo comes from the join object itself and defaults to
    // 1 if the name matches neither join type.
    PreparedStatement lPs = null;
    StringBuffer lSb = new StringBuffer();
    Object o = null;
    int lRuleId = 0;
    int lCompletedTaskId = pSourceTaskId;
    int lTaskId = pToTask;
    boolean lXor = false;
    int lSeqNo = pSeqNo;
    int iRowSeqNo = 1;
    if ( mLog.isDebugEnabled() )
	    mLog.debug("Entering insertJoinNode");
    // The join type is chosen by name, not by class. For any other name, o stays null and the
    // first getter on it throws a NullPointerException, reported as OW-99999.
    if (pWFObject.getName().equals("Join And") ) {
      o = (WFJoinAnd)pWFObject;
			iRowSeqNo = ((WFJoinAnd)pWFObject).getRowSeqNo();
			lXor = false;
    } else if (pWFObject.getName().equals("Join Or") ) {
      o = (WFJoinOr)pWFObject;
			iRowSeqNo = ((WFJoinOr)pWFObject).getRowSeqNo();
			lXor = true;
    }
    // TaskId is the join target (pToTask), and CompletedTaskId is the source task whose completion
    // feeds the join.
    lSb.append(" Insert into "+mWFSchema+"OW_JOIN_NODE (TaskId, RuleId, RowSeqNo, SeqNo, CompletedTaskId, ");
    lSb.append(" \tCompletedProcessId, MakerId, MakerDate, CheckerId, CheckerDate,  ");
    lSb.append(" \tXor_And, Count, ToBeDeleted, PROCESSID ) ");
    lSb.append(" Values (?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
    try {
      lPs = mConn.prepareStatement(lSb.toString());
      lPs.setInt(1, lTaskId);
      lPs.setInt(2, pRuleId);
			lPs.setInt(3, iRowSeqNo);
      lPs.setInt(4, lSeqNo);
      lPs.setInt(5, lCompletedTaskId);
      lPs.setInt(6, pSourceProcessId);
      lPs.setString(7, ((WFObject)o).getMakerId());
      lPs.setDate(8, ((WFObject)o).getMakerDate());
      lPs.setString(9, ((WFObject)o).getCheckerId());
      lPs.setDate(10, ((WFObject)o).getCheckerDate());
      // A Join Or stores Xor_And 1, its minimum number of stages as Count, and its
      // delete-remaining flag as ToBeDeleted. A Join And stores 0 in all three columns.
      if (lXor) {
        lPs.setInt(11, 1);
        lPs.setInt(12, ((WFJoinOr)o).getMinStages());
        lPs.setInt(13, ((WFJoinOr)o).getDelRemInstances());
      } else {
        lPs.setInt(11, 0);
        lPs.setInt(12, 0);
        lPs.setInt(13, 0);
      }
      lPs.setInt(14, ((WFObject)o).getProcessId());
      lPs.executeUpdate();
    } catch(SQLException se) {
			mLog.fatal("SQLException Error in insertJoinNode :" , se);
			throw new OWFatalException("OW-0043");
    } catch(Exception e) {
      mLog.fatal("Error in insertJoinNode :" , e);
      throw new OWFatalException("OW-99999");
    } finally {
			try {
	    	if (lPs != null) {
		    	lPs.close();
		    	lPs = null;
				}
			} catch (Exception e) {
				mLog.fatal("Error insertWFJoinNode in closing the preparedSt" , e);
			}
    }
  }
  
  /**
   * get the key for rule from sequence
   * @return -- rule_id
   * @throws OWFatalException
   */
  private int getNewRuleId() throws OWFatalException {
		// Each call consumes one value from the rule-id sequence through getRuleId.
		return getRuleId();
	}


  /**
   * Asks Condition_Store for a stored condition equal to pWFCondition within pProcessId. Every
   * caller here treats a result of 0 as "not found" and inserts a new condition.
   */
  private int getConditionId(WFCondition pWFCondition, int pProcessId) throws OWFatalException
  {
    int lExistingId = 0;
    Condition_Store lCStore = new Condition_Store();
    lCStore.setConnection(mConn);
    lExistingId = lCStore.isConditionExist(pWFCondition,pProcessId );
    return lExistingId;
  }

  /**
   * inserts the task to task route
   * @param pWFRule 
   * @param pFromTask
   * @param pToTask
   * @param pRuleId
   * @throws OWFatalException
   */
  
  private void insertTaskRoutelist(WFRule pWFRule, int pFromTask, int pToTask, int pRuleId) throws OWFatalException {
		
		// Same-process route: 0 is passed as both the target process id and the process-task id.
		insertTaskRoutelist(pWFRule, pFromTask, pToTask, pRuleId, 0, 0);
	}
  
  private void insertTaskRoutelist(
      WFRule pWFRule,
      int pFromTask,
      int pToTask,
      int pRuleId,
      int pProcessToId,
      int pProcessTaskId)
      throws OWFatalException
  {
		PreparedStatement lPs = null;
		int lSplitOnSucess = 0;
		StringBuffer lSb = new StringBuffer();
		// A target of 0 sets SplitOnSuccess to 1. The six-argument insertWFRule passes 0 when a
		// rule has more than one target, so the route row marks a split and the actual targets go
		// to OW_SPLIT_NODE.
		if (pToTask == 0) {
			lSplitOnSucess = 1;
		}
    lSb.append(" Insert into "+mWFSchema+"OW_TASK_ROUTELIST (TaskFromId, SeqNo, RuleId, SplitOnSuccess, ");
		lSb.append("     TaskToId, ProcessToId, MakerId, MakerDate, CheckerId, CheckerDate, ");
		lSb.append("     Spawned, Wait, RecallAllowed, Event,ProcessTaskId, RuleType, PROCESSID) ");
    lSb.append(" Values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
		if ( mLog.isDebugEnabled() )
	    mLog.debug("Task Route Query - " + lSb.toString());
		try {
			lPs = mConn.prepareStatement(lSb.toString());
			lPs.setInt(1, pFromTask);
			if ( mLog.isDebugEnabled() )
		    mLog.debug("Tsk FromId - " + pFromTask);
			lPs.setInt(2, pWFRule.getSeqNo());
			if ( mLog.isDebugEnabled() )
		    mLog.debug("Seq - " + pWFRule.getSeqNo());
			lPs.setInt(3, pRuleId);
			lPs.setInt(4, lSplitOnSucess);
			lPs.setInt(5, pToTask);
			lPs.setInt(6, pProcessToId);
			lPs.setString(7, pWFRule.getMakerId());
			lPs.setDate(8, pWFRule.getMakerDate());
			lPs.setString(9, pWFRule.getCheckerId());
			lPs.setDate(10, pWFRule.getCheckerDate() );
			// Spawned is 1 only when the rule refers to an event. The Event column then holds the
			// event's name, otherwise an empty string.
			lPs.setInt(11, (pWFRule.getRefEvent() == null ? 0 : 1));
			lPs.setInt(12, pWFRule.getWaitAllowed());
			lPs.setInt(13, pWFRule.getRecallAllowed());
			lPs.setString(14, (pWFRule.getRefEvent() == null ? "" : pWFRule.getRefEvent().getName()));
			lPs.setInt(15, pProcessTaskId);
			// RuleType comes from the rule object, and PROCESSID is the rule's own process, not
			// the target process.
			lPs.setInt(16, pWFRule.getType());
			lPs.setInt(17, pWFRule.getProcessId());
			lPs.executeUpdate();
		} catch(SQLException se) {
			mLog.fatal("SQLException Error in insertTaskRoutelist :" , se);
			throw new OWFatalException("OW-0043");
		} catch(Exception e) {
			mLog.fatal("Error in insertTaskRoutelist :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
	       if (lPs != null) {
		       lPs.close();
		       lPs = null;
		    }
			} catch (Exception e) {
				mLog.fatal("Error insertTaskRoutelist in closing the preparedSt" , e);
			}
		}
  }

  /**
   * Writes a route that starts from the process itself rather than from a task. The six-argument
   * insertWFRule uses it when pFromTask is 0. It applies the same rule as insertTaskRoutelist: a
   * target of 0 sets SplitOnSuccess to 1.
   */
  private void insertProcessRoutelist(WFRule pWFRule, int pToTask, int pRuleId, int pProcessToId, int pProcessTaskId) throws OWFatalException {
		PreparedStatement lPs = null;
		StringBuffer lSb = new StringBuffer();
		int lSplitOnSucess = 0;
		if ( mLog.isDebugEnabled() )
	    mLog.debug("Entering insertProcessRoutelist");
		if (pToTask == 0) {
			lSplitOnSucess = 1;
		}
    lSb.append(" Insert into "+mWFSchema+"OW_PROCESS_ROUTELIST (ProcessId, SeqNo, RuleId, TaskToId, ");
		lSb.append("     ProcessToId, MakerId, MakerDate, CheckerId, CheckerDate, SplitOnSuccess,ProcessTaskId, RuleType ) ");
    lSb.append(" Values (?,?,?,?,?,?,?,?,?,?,?,?) ");
		if ( mLog.isDebugEnabled() )
	    mLog.debug("Query - " + lSb);
		try {
			lPs = mConn.prepareStatement(lSb.toString());
			// The route is keyed by the rule's process id; OW_PROCESS_ROUTELIST has no from-task
			// column.
			lPs.setInt(1, pWFRule.getProcessId());
			lPs.setInt(2, pWFRule.getSeqNo());
			lPs.setInt(3, pRuleId);
			lPs.setInt(4, pToTask);
			lPs.setInt(5, pProcessToId);
			lPs.setString(6, pWFRule.getMakerId());
			lPs.setDate(7, pWFRule.getMakerDate());
			lPs.setString(8, pWFRule.getCheckerId());
			lPs.setDate(9, pWFRule.getCheckerDate() );
			lPs.setInt(10, lSplitOnSucess);
			lPs.setInt(11, pProcessTaskId);
			lPs.setInt(12, pWFRule.getType());
			lPs.executeUpdate();
			if ( mLog.isDebugEnabled() )
		    mLog.debug("Leaving ProcessRouteList");
		} catch(SQLException se) {
			mLog.fatal("SQLException Error in insertProcessRoutelist :" , se);
			throw new OWFatalException("OW-0043");
		} catch(Exception e) {
			mLog.fatal("Error in insertProcessRoutelist :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
	       if (lPs != null) {
		       lPs.close();
		       lPs = null;
		    }
			} catch (Exception e) {
				mLog.fatal("Error insertProcessRoutelist in closing the preparedSt" , e);
			}
		}
  }

  private void insertProcessSplitNode(WFRule pWFRule, int pRuleId, int pToTask, int pSeqNo) throws OWFatalException {
  	// Same-process target: 0 is passed for ProcessToId and ProcessTaskId.
  	insertProcessSplitNode(pWFRule, pRuleId, pToTask, pSeqNo, 0, 0);
	}
  
  /**
   * One row per target of a process-level split. pSeqNo is the target's position in the split,
   * starting at 1.
   */
  private void insertProcessSplitNode(WFRule pWFRule, int pRuleId, int pToTask, int pSeqNo, int pProcessId, int pProcessTaskId) throws OWFatalException
	{
		PreparedStatement lPs = null;
		StringBuffer lSb = new StringBuffer();
    lSb.append(" Insert into "+mWFSchema+"OW_PROCESS_SPLIT_NODE (ProcessFromId, RuleId, SeqNo, ");
		lSb.append("     TaskToId, ProcessToId,ProcessTaskId) ");
    lSb.append(" Values (?,?,?,?,?,?) ");
		if ( mLog.isDebugEnabled() )
	    mLog.debug("Inside  insertProcessSplitNode");
		try {
			lPs = mConn.prepareStatement(lSb.toString());
			lPs.setInt(1, pWFRule.getProcessId());
			lPs.setInt(2, pRuleId);
			lPs.setInt(3, pSeqNo);
			lPs.setInt(4, pToTask);
			lPs.setInt(5, pProcessId);
			lPs.setInt(6, pProcessTaskId);
			lPs.executeUpdate();
		} catch(SQLException se) {
			mLog.fatal("SQLException Error in insertProcessSplitNode :" , se);
			throw new OWFatalException("OW-0043");
		} catch(Exception e) {
			mLog.fatal("Error in insertProcessSplitNode :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
	       if (lPs != null) {
		      lPs.close();
		      lPs = null;
		     }
			} catch (Exception e) {
				mLog.fatal("Error insertProcessSplitNode in closing the preparedSt" , e);
			}
		}
	}

  private void insertSplitNode(WFRule pWFRule, int pRuleId, int pFromTask, int pToTask, int pSeqNo) throws OWFatalException {
  	// Same-process target: 0 is passed for ProcessToId and ProcessTaskId.
  	insertSplitNode(pWFRule, pRuleId, pFromTask, pToTask, pSeqNo, 0, 0);
	}
  
  /**
   * One row per target of a task-level split. All rows of a split share pRuleId and pFromTask and
   * differ only by seq number and target.
   */
  private void insertSplitNode(WFRule pWFRule, int pRuleId, int pFromTask, int pToTask, int pSeqNo, int pProcessToId, int pProcessTaskId)
			throws OWFatalException
	{
		PreparedStatement lPs = null;
		StringBuffer lSb = new StringBuffer();
		if ( mLog.isDebugEnabled() )
	    mLog.debug("Entering insertSplitNode");
    lSb.append(" Insert into "+mWFSchema+"OW_SPLIT_NODE (TaskFromId, RuleId, SeqNo, ");
		lSb.append("     TaskToId, ProcessToId,ProcessTaskId,PROCESSID) ");
    lSb.append(" Values (?,?,?,?,?,?,?) ");
		try {
			lPs = mConn.prepareStatement(lSb.toString());
			lPs.setInt(1, pFromTask);
			if ( mLog.isDebugEnabled() )
		    mLog.debug("From Task " + pFromTask);
			lPs.setInt(2, pRuleId);
			if ( mLog.isDebugEnabled() )
		    mLog.debug("Rule " + pRuleId);
			lPs.setInt(3, pSeqNo);
			if ( mLog.isDebugEnabled() )
		    mLog.debug("Seq " + pSeqNo);
			lPs.setInt(4, pToTask);
			if ( mLog.isDebugEnabled() )
		    mLog.debug("To Task " + pToTask);
			lPs.setInt(5, pProcessToId);
			lPs.setInt(6, pProcessTaskId);
			lPs.setInt(7, pWFRule.getProcessId());
			lPs.executeUpdate();
			if ( mLog.isDebugEnabled() )
		    mLog.debug("Leaving Split");
		} catch(SQLException se) {
			mLog.fatal("SQLException Error in insertSplitNode :" , se);
			throw new OWFatalException("OW-0043");
		} catch(Exception e) {
			mLog.fatal("Error in insertSplitNode :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
	       if (lPs != null) {
		       lPs.close();
		       lPs = null;
		     }
			} catch (Exception e) {
				mLog.fatal("Error insertSplitNode in closing the preparedSt" , e);
			}
		}
	}
  
  /** 
   * insert into OW_RULE
   * @param pWFRule
   * @param pRuleId
   * @param pConditionId
   * @throws OWFatalException
   */
  
  private void insertRule1(WFRule pWFRule, int pRuleId, int pConditionId) throws OWFatalException {
		// Writes one OW_RULE row, linking one condition to the rule at the rule's current seq
		// number. Callers set the seq number before each call.
		PreparedStatement lPs = null;
		StringBuffer lSb = new StringBuffer();
    lSb.append(" Insert into "+mWFSchema+"OW_RULE (RuleId, SeqNo, ConditionId, PROCESSID) ");
    lSb.append(" Values (?,?,?,?) ");
		if ( mLog.isDebugEnabled() )
	    mLog.debug("Inside insertRule1 ");
		try {
			lPs = mConn.prepareStatement(lSb.toString());
			if ( mLog.isDebugEnabled() )
		    mLog.debug("Seq No = " + pWFRule.getSeqNo());
      lPs.setInt(1, pRuleId);
      lPs.setInt(2, pWFRule.getSeqNo());
      lPs.setInt(3, pConditionId);
      lPs.setInt(4, pWFRule.getProcessId());
      // The rule's DB id is set before the insert runs, so the object carries pRuleId even when
      // executeUpdate then fails.
      pWFRule.setDBId(pRuleId);
      lPs.executeUpdate();
		} catch(SQLException se) {
			mLog.fatal("SQLException Error in insertRule1 :" , se);
			throw new OWFatalException("OW-0043");
		} catch(Exception e) {
			mLog.fatal("Error in insertRule1 :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
	        if (lPs != null) {
		        lPs.close();
		        lPs = null;
		     }
			} catch (Exception e) {
				mLog.fatal("Error insertRule1 in closing the preparedSt" , e);
			}
		}
  }
  
  /**
   * insert into OW_RULE_VALIDITY
   * @param pWFRule
   * @param pRuleId
   * @throws OWFatalException
   */
  
  private void insertRuleValidity(WFRule pWFRule, int pRuleId) throws OWFatalException {
		// Writes the single validity row of a rule. It records the rule name, the product and
		// operation it applies to, its date range, whether it has already expired, and the
		// design-time rule id.
		PreparedStatement lPs = null;
		StringBuffer lSb = new StringBuffer();
    lSb.append(" Insert into "+mWFSchema+"OW_RULE_VALIDITY (RuleId, RuleName, ItemtypeId, FromDate ");
		lSb.append(" ,\tToDate, Expired, BPFRULEID,ProcessId,operationid,productid) ");
    lSb.append(" Values (?,?,?,?,?,?,?,?,?,?) ");
		if ( mLog.isDebugEnabled() )
	    mLog.debug("insertRuleValidity  query" + lSb);
		try {
            // We are inserting the ParentItemId not the one assigned to the Operation
            // For All the Product's Operations goes inside the Same Product
            int prodId = 0;
            WFProduct wfProduct = pWFRule.getProduct();
            // Example: product 5 with operation 9, whose parent item is 3, gives ItemtypeId 5,
            // operationid 9 and productid 3. Product 5 with no operation gives 5 in both product
            // columns. With no product, every product column gets 0.
            prodId =  (wfProduct != null) ? wfProduct.getId() : 0 ;
            int opid = 0;
            WFOperation wfOperation = pWFRule.getOperation();
            opid = (wfOperation != null) ? wfOperation.getId() : 0;
            int parentProdId = 0;
            if(wfProduct !=null && wfOperation!=null){
                parentProdId = wfOperation.getParentItemId();	
            }else{
                parentProdId = (wfProduct != null) ?wfProduct.getId() : 0;	
            }
             
            java.sql.Date startDate = pWFRule.getStartDate();
            java.sql.Date endDate = pWFRule.getEndDate();
          
			lPs = mConn.prepareStatement(lSb.toString());
			lPs.setInt(1, pRuleId);
			// RuleName is always written as SQL NULL here.
			lPs.setString(2, null);
			lPs.setInt(3,prodId);
            lPs.setDate(4,startDate);
            lPs.setDate(5,endDate);
            // Expired is 0 when the database server's current date lies within the rule's date
            // range, and 1 otherwise. See getRuleState.
            lPs.setInt(6, this.getRuleState(startDate,endDate)); 
			// BPFRULEID holds the design-time rule id. getMode and deleteOrRules later look up
			// stored rule ids with it, together with ProcessId.
			lPs.setInt(7, pWFRule.getId());
			lPs.setInt(8,pWFRule.getProcessId());
			lPs.setInt(9,opid);
			lPs.setInt(10,parentProdId);
		lPs.executeUpdate();
		} catch(OWFatalException e) {
			throw e;
		} catch(SQLException se) {
			mLog.fatal("SQLException Error in insertRuleValidity :" , se);
			throw new OWFatalException("OW-0043");
		} catch(Exception e) {
			mLog.fatal("Error in insertRuleValidity :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
		        if (lPs != null) {
			        lPs.close();
			        lPs = null;
			     }
			} catch (Exception e) {
				mLog.fatal("Error insertRuleValidity in closing the preparedSt" , e);
			}
		}
  }

  /**
   * if currentDate >= startDate <br>
   * and <br> currentDate <= endDate 
   * then the rule is active
   * @param pStartDate
   * @param pEndDate
   * @return
   * @throws OWFatalException
   */
  private int getRuleState(java.sql.Date pStartDate, java.sql.Date pEndDate) throws OWFatalException {
	  // Returns 0 for an active rule and 1 for an expired one. Both bounds are inclusive and a
	  // null bound is open. For example, a start date after today gives 1 whatever the end date,
	  // and a missing start with an end date of today gives 0.
	  java.sql.Date currentDate = getServerDate();
	  try { 
		  if(pStartDate==null) {
			  if(pEndDate==null) {
				  return 0; // Start date and EndDate is null 
			  } else {
				  if(currentDate.compareTo(pEndDate)<=0) {
					  return 0;  // Current Date is lessThan the endDate
				  } else {
					  return 1; // Current date is greater than endDate 
				  }
			  }
		  } else {
			  if(pEndDate!=null) {
				  if( ((pStartDate.compareTo(currentDate)<=0)) && (pEndDate.compareTo(currentDate)>=0) ) {
					  return 0;
				  } else {
					  return 1;
				  }
			  } else {
				  if(pStartDate.compareTo(currentDate)>0) {
					  return 1;
				  } else {
					  return 0;
				  }
			  }
		  }
		  
	  } catch(ClassCastException cce) {
		mLog.fatal("Error in getRuleState:classcastexception " , cce);
		throw new OWFatalException("OW-99999");
	  }
  }
  		  
  /**
   * Follows the same 0/1 rules as the private overload, but compares against the caller's
   * timestamp instead of the server date. Each bound is turned into a Timestamp with the same
   * millisecond value.
   */
  public final int getRuleState(java.sql.Date pStartDate, java.sql.Date pEndDate, java.sql.Timestamp lTs) throws OWFatalException {
	  java.sql.Timestamp currentDate = lTs;
	  long lStartDate =0;
	  java.sql.Timestamp lTsStartDate =null;
	  long lEndDate =0;
	  java.sql.Timestamp lTsEndDate =null;
	  try {
     if (pStartDate != null) {
  	   lStartDate  =pStartDate.getTime();
       lTsStartDate = new Timestamp(lStartDate);
     }
  
     if (pEndDate != null) {
       lEndDate = pEndDate.getTime();
       lTsEndDate = new Timestamp(lEndDate);
     }
  
		  // The comparison uses full millisecond values. If pEndDate holds midnight, a timestamp
		  // later on that same day counts as past the end and yields 1.
		  if(pStartDate==null) {
			  if(pEndDate==null) {
				  return 0; // Start date and EndDate is null 
			  } else {
				  if(currentDate.compareTo(lTsEndDate)<=0) {
					  return 0;  // Current Date is lessThan the endDate
				  } else {
					  return 1; // Current date is greater than endDate 
				  }
			  }
		  } else {
			  if(pEndDate!=null) {
				  if( ((lTsStartDate.compareTo(currentDate)<=0)) && (lTsEndDate.compareTo(currentDate)>=0) ) {
					  return 0;
				  } else {
					  return 1;
				  }
			  } else {
				  if(lTsStartDate.compareTo(currentDate)>0) {
					  return 1;
				  } else {
					  return 0;
				  }
			  }
		  }
		  
	  } catch(ClassCastException cce) {
		mLog.fatal("Error in getRuleState:classcastexception " , cce);
		throw new OWFatalException("OW-99999");
	  }
  }
  /** 
   * return the current DateFormat according to DB format
   * @return -- the java.sql.Date
   * @throws OWFatalException
   */
  private java.sql.Date getServerDate() throws OWFatalException {
		// Reads the database's SYSDATE, formats it with the calendar format, and parses it back
		// through WFDateCollator. The returned date therefore keeps only what that format carries.
		StringBuffer lSql = new StringBuffer();
		PreparedStatement lps = null;
		ResultSet lRs = null;

		java.sql.Date lDate = null;
		String lDateFormat = "";
		String lCurrentDate = null;
		String sFormat = OWDateUtility.getDBDateFormat();

		if (mLog.isDebugEnabled()) {
			mLog.debug("getServerDate the date Format as " + sFormat);
		}

		try {
			lSql.append("SELECT SYSDATE FROM DUAL");
			// Uses getConnection() rather than mConn directly.
			lps = this.getConnection().prepareStatement(lSql.toString());
			lRs = lps.executeQuery();
			// The same format string is used to format the date and, through the static collator
			// setter below, to parse it back. The two steps must stay paired.
			lDateFormat = WFCalendarUtility.getDateFormat();
			if (lRs.next()) {
				lDate = lRs.getDate(1);
				lCurrentDate = OWDateUtility.formatDate(lDate, lDateFormat);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Getting the sql date as" + lCurrentDate);
			}
			// setDateFormat is static, so this changes the collator's format for all later callers
			// in the JVM as well.
			WFDateCollator.setDateFormat(lDateFormat);
			return WFDateCollator.getInstance()
					.parseFormattedDate(lCurrentDate);

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getServerDate :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getServerDate :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lRs != null) {
					lRs.close();
					lRs = null;
				}
			} catch (Exception e) {
				mLog.fatal("getServerDate ERROR while closing the ResultSet", e);
			}
			try {
				if (lps != null) {
					lps.close();
					lps = null;
				}
			} catch (Exception e) {
				mLog.fatal("getServerDate ERROR while closing the Statement ", e);
			}
		}

	}
  
  /** get the rule id from the oracle sequence
   * @return ruleid
   * @throws OWFatalException
   */
  
  public final int getRuleId() throws OWFatalException {

    // Each call takes NEXTVAL from OW_SEQ_RULE_ID, so two calls never return the same id, and ids
    // skipped by a failed insert are not reused.
    Statement stmt = null;
    ResultSet rs = null;
    String strSQL = null;
    int piRuleId = 0;

    try{
      if ( mLog.isDebugEnabled() )
      mLog.debug("Inside getRuleId");
      stmt = mConn.createStatement();
      strSQL = "select "+mWFSchema+"OW_SEQ_RULE_ID.NEXTVAL from DUAL";
      rs = stmt.executeQuery(strSQL);
      // The DUAL query returns exactly one row, so the result of next() is not checked.
      rs.next();
      piRuleId = rs.getInt(1);
      if ( mLog.isDebugEnabled() ) 
      mLog.debug("RuleId Fetched is : " + piRuleId);
      return piRuleId;

    } catch (SQLException se) {
		mLog.fatal("SQLException Error in getRuleId :" , se);
		throw new OWFatalException("OW-0043");
    } catch (Exception e) {
		mLog.fatal("Error in getRuleId :" , e);
		throw new OWFatalException("OW-99999");
    } finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e2) {
				mLog.fatal("getRuleId Error closing ResultSet", e2);
			}

			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e2) {
				mLog.fatal("getRuleId Error closing Statement Handle", e2);
			}
    }
  }
  
  /**
   * get the list of rules as vector
   * @param p_iRuleId
   * @return list of rules
   * @throws OWFatalException
   */
  
  public final Vector getRuleDetails(int p_iRuleId) throws OWFatalException {

    // Returns one Object array per condition of the rule. Column 12 holds a display value for the
    // RHS, in place of the constant the query puts there.
    String strSQL = null;
    String m_TaskLabel = null;
    String m_QueuekLabel = null;
    Object[] ob = null;
    Object[] row = null;
    Task_Store m_TaskStore = new Task_Store();
    Queue_Store m_QueueStore = new Queue_Store();
	m_TaskStore.setConnection(mConn);
	m_QueueStore.setConnection(mConn);
    // Index 12 is the query's constant thirteenth column, which is overwritten with the RHS
    // display value.
    int iRHSRow = 12;

    try {
      if ( mLog.isDebugEnabled() )
		mLog.debug("getRuleDetails : RuleId Passed in Rule_Store is : " + p_iRuleId);
		
      // The rule id is an int, so only digits enter the SQL text. nvl turns missing dates, item
      // type and name into '0', and missing attribute ids into 0. The three tables are also
      // matched on PROCESSID.
      strSQL =
            "select a.RuleId, b.LHSTYPE, b.LHS, b.OPERATOR, b.RHSTYPE, b.RHS, " +
            "nvl(TO_CHAR(C.FROMDATE,'YYYY/MM/DD'),'0'), " +
            "nvl(TO_CHAR(C.TODATE,'YYYY/MM/DD'),'0'), " +
            "nvl(C.ITEMTYPEID,'0'),nvl(C.RULENAME,'0'), " +
            "nvl(b.LHSATTRIBUTEID,0), nvl(b.RHSATTRIBUTEID,0),1 , a.PROCESSID " +
            "from "+mWFSchema+"OW_RULE a, "+mWFSchema+"OW_CONDITION b, "+mWFSchema+"OW_RULE_VALIDITY c "+
            "where a.RuleId = " + p_iRuleId +
            " and b.CONDITIONID = a.CONDITIONID and c.RuleId = a.RuleId " +
            " and a.PROCESSID = b.PROCESSID and b.PROCESSID = c.PROCESSID ";
	   
      if ( mLog.isDebugEnabled() ) 
      mLog.debug(strSQL);

      // Fourteen columns are read. getData sizes each array at 15, so index 14 stays null.
      Vector l_vect = getData(strSQL, 14);
      if ( mLog.isDebugEnabled() )  mLog.debug("getRuleDetails : No of Condition " + l_vect.size());

      // looping to update the RHS with type and Label
      for (int index = 0; index < l_vect.size(); index++) {
        
		// row -> RuleId, LHSType, LHS, Oper, RHSType, RHS, FromDate, TODate, itemtypeid, Rulename, LHSAttributeid, RHSAttributeid, RowIndicator, ProcessId
        row = (Object[]) l_vect.get(index);
        if ( mLog.isDebugEnabled() )  mLog.debug(row.length+"");
        if ( mLog.isDebugEnabled() )  mLog.debug("row[1] : " + row[1].toString());
        if ( mLog.isDebugEnabled() )  mLog.debug("row[2] : " + row[2].toString());

        // The raw RHS is the default display value. It is replaced only for the task and queue
        // attributes below.
        row[iRHSRow] = row[5];
        // For an LHS of type 1 naming the current or previous task, the RHS holds a task id. For
        // example, RHS "42" in process 7 is shown as the label of task 42 in process 7.
        if ((row[1].toString().equals(String.valueOf(1)))
          && ((row[2].toString().equals("Previous Task"))
			|| (row[2].toString().equals("Current Task")))) {
	
            if ( mLog.isDebugEnabled() )  mLog.debug("Before getting TaskLabel ");
			// A non-numeric RHS or process id throws NumberFormatException, which is reported as
			// OW-99999.
			m_TaskLabel = m_TaskStore.getTaskLabel(Integer.parseInt(row[13].toString()),Integer.parseInt(row[5].toString()));
			if ( mLog.isDebugEnabled() )  mLog.debug("TaskLabel is  : " + m_TaskLabel);
            row[iRHSRow] = m_TaskLabel;
            
			// setting the value	
            l_vect.set(index,row);
        
        } else if ((row[1].toString().equals(String.valueOf(1)))
          && ((row[2].toString().equals("Current Queue"))
			|| (row[2].toString().equals("Current Parent Queue"))
			|| (row[2].toString().equals("Previous Queue"))
			|| (row[2].toString().equals("Prev Parent Queue")))) {

  		    if ( mLog.isDebugEnabled() )  mLog.debug("Before getting QueueLabel ");
            // Queue attributes are handled the same way: the RHS is taken as a queue id and
            // replaced by that queue's label in the row's process.
            m_QueuekLabel = m_QueueStore.getQueueLabel(Integer.parseInt(row[13].toString()),Integer.parseInt(row[5].toString()));
            if ( mLog.isDebugEnabled() )  mLog.debug("QueueLabel is  : " + m_QueuekLabel);
        	row[iRHSRow] = m_QueuekLabel;
            l_vect.set(index,row);
        }
      }
      if ( mLog.isDebugEnabled() )  mLog.debug("getRuleDetails Leaving:");
      return l_vect;
   } catch(OWFatalException fe) {
   		throw fe;
   } catch (Exception e) {
		mLog.fatal("Error in getRuleDetails :" , e);
		throw new OWFatalException("OW-99999");
   }
  } 
  
  
  
      
  /**
   * Runs sQuery and copies the first iNoOfCols columns of every row, in order, into a Vector of
   * Object arrays. An empty result gives an empty Vector.
   */
  private Vector getData(String sQuery, int iNoOfCols)
		throws OWFatalException {

		PreparedStatement stmt = null;
		ResultSet rs = null;
		if (mLog.isDebugEnabled())
			mLog.debug(sQuery);

		Vector l_vect = new Vector();
		try {
			stmt = mConn.prepareStatement(sQuery);
			rs = stmt.executeQuery();

			while (rs.next()) {

				int i;
				// Each array has one slot more than the number of columns read, so index iNoOfCols
				// is always null.
				Object[] l_row = new Object[iNoOfCols + 1];
				for (i = 0; i < iNoOfCols; i++)
					l_row[i] = rs.getObject(i + 1);

				l_vect.add(l_row);
				l_row = null;
			}
			return l_vect;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getData :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getData :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e2) {
				mLog.fatal("getData Error closing ResultSet", e2);
			}
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e2) {
				mLog.fatal("getData Error closing Statement Handle", e2);
			}

		}
	}
  
  
  
	/**
	 * Returns the RULENAME of the first matching validity row, or an empty string when the rule id
	 * has no validity row.
	 */
	public final String getRuleName(int piRuleid) throws OWFatalException {
		String strSQL = null;
		ResultSet rs = null;
		Statement stmt = null;
		String sRulename = "";
		try {

			stmt = mConn.createStatement();
			strSQL = "select RULENAME from "+mWFSchema+"OW_RULE_VALIDITY where RULEID ="
					+ piRuleid;
			if (mLog.isDebugEnabled())
				mLog.debug(strSQL);
			rs = stmt.executeQuery(strSQL);

			if (rs.next()) {
				sRulename = rs.getString("RULENAME");
			}
			if (mLog.isDebugEnabled())
				mLog.debug("\n Rule Name is : " + sRulename);
			return sRulename;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getRuleName :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getRuleName :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e2) {
				mLog.fatal("getRuleName Error closing ResultSet", e2);
			}
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e2) {
				mLog.fatal("getRuleName Error closing Statement Handle", e2);
			}
		}
	}

	/**
	 * modify the rule
	 * 
	 * @param p_oRuleEntity
	 * @throws OWFatalException
	 */
	public final void modifyRule(Rule_Entity p_oRuleEntity)
			throws OWFatalException {

		// Replaces a rule by deleting its validity and OW_RULE rows, matched on RuleId alone
		// across all processes, then rebuilding both through insertRule.
		Statement stmt = null;

		String strSQL = null;

		int l_iRuleId = 0;
   int deletedRow = 0;
		try {
			l_iRuleId = p_oRuleEntity.getRuleid();
			if (mLog.isDebugEnabled())
				mLog.debug("modifyRule : RuleId is :" + l_iRuleId);

			stmt = mConn.createStatement();

			strSQL = "delete from "+mWFSchema+"OW_RULE_VALIDITY where RuleId = " + l_iRuleId;
			if (mLog.isDebugEnabled())
				mLog.debug("Delete from Rule_Validity: " + strSQL);
			deletedRow = stmt.executeUpdate(strSQL);

			strSQL = "delete from "+mWFSchema+"OW_RULE where RuleId = " + l_iRuleId;
			if (mLog.isDebugEnabled())
				mLog.debug("Delete from Rule : " + strSQL);
			deletedRow = stmt.executeUpdate(strSQL);
			// The statement is closed and set to null before insertRule runs. insertRule opens its
			// own statements, and the finally block then skips a second close.
			DBResourceUtil.closeResource(stmt);
			stmt=null;
			insertRule(p_oRuleEntity);
			if (mLog.isDebugEnabled())
				mLog.debug("Inserted Records in Modifying Method");
		} catch(OWFatalException e) {
			throw e;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in modifyRule :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in modifyRule :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e2) {
				mLog.fatal("modifyRule Error closing Statement Handle", e2);
			}

		}
	}

	/** 
	 * insert into rule and rule_validity
	 */
	public final void insertRule(Rule_Entity p_eRuleEntity)
			throws OWFatalException {
		// Builds a rule from a Rule_Entity. Each condition becomes one OW_RULE row, with seq
		// numbers starting at 1, and then one validity row is added.
		Statement stmt = null;
		PreparedStatement lValidityPs = null;

		String strSQL = null;

		int seqno = 1;

		int l_iConditionid = 0;
		int insertedRow = 0;
		int l_iRuleId = 0;

		int l_NoOfCondition = 0;

		String l_iRuleName = null;
		String l_sItemTypeId = null;
		String l_i_FromDate = null;
		String l_i_ToDate = null;
		Object[] tempRow = null;

		l_iRuleId = p_eRuleEntity.getRuleid();
		Vector l_vConditionDetails = p_eRuleEntity.getConditiondetail();
		Vector l_vRuleValidityDetails = p_eRuleEntity.getRuleValidity();

		try {
			Condition_Store l_ConditionStore = new Condition_Store();

			stmt = mConn.createStatement();

			l_NoOfCondition = p_eRuleEntity.getConditiondetail().size();
			if (mLog.isDebugEnabled())
				mLog.debug("insertRule No of Condition = " + l_NoOfCondition);

			// A rule with no conditions still gets one OW_RULE row, with seq 1 and no condition
			// id, so the rule id exists in OW_RULE.
			if (l_NoOfCondition == 0) {
				strSQL = "insert into "+mWFSchema+"OW_RULE (RuleId, SEQNO) values("
						+ l_iRuleId + "," + seqno + ")";

				if (mLog.isDebugEnabled())
					mLog.debug(strSQL);
				insertedRow = stmt.executeUpdate(strSQL);
			}

			else {
				Condition_Entity l_oCondition;
				// Each condition is inserted first to obtain its id. The id is written back into
				// the entity, and the OW_RULE insert is queued in a batch. For example, two
				// conditions give batch rows with seq 1 and 2.
				for (int i = 0; i < l_NoOfCondition; i++) {
					l_oCondition = (Condition_Entity) l_vConditionDetails
							.get(i);
					if (mLog.isDebugEnabled())
						mLog.debug("before Calling Condition Store");
					l_iConditionid = l_ConditionStore
							.insertCondition(l_oCondition);

					if (mLog.isDebugEnabled())
						mLog.debug("Condition Id : " + l_iConditionid);
					l_oCondition.setConditionId(l_iConditionid);
					strSQL = "insert into "+mWFSchema+"OW_RULE(RULEID,SEQNO,CONDITIONID) values("
							+ l_iRuleId + "," + seqno + "," + l_iConditionid
							+ ")";
					if (mLog.isDebugEnabled())
						mLog.debug("Insert into Rule : " + strSQL);

					stmt.addBatch(strSQL);
					seqno++;

				}
				if (l_NoOfCondition > 0)
				insertedRow = stmt.executeBatch().length;

				if (insertedRow != 1) {
					if (mLog.isDebugEnabled())
						mLog.debug("insertRule Can not be inserted");
				}

			}
			if (mLog.isDebugEnabled())
				mLog.debug("Inserting into Rule Validity : Size is "
						+ l_vRuleValidityDetails.size());

			if (mLog.isDebugEnabled())
				mLog.debug("Starting..");
			// Only the first row of the validity vector is used, and the vector must not be empty.
			// Its slots are rule id, rule name, item type id, from date and to date, all read
			// through toString.
			tempRow = (Object[]) l_vRuleValidityDetails.get(0);
			// The rule id for the validity row comes from the validity vector, not from
			// p_eRuleEntity.getRuleid().
			l_iRuleId = Integer.parseInt(tempRow[0].toString());
			l_iRuleName = tempRow[1].toString();
			l_sItemTypeId = tempRow[2].toString();
			l_i_FromDate = tempRow[3].toString();
			l_i_ToDate = tempRow[4].toString();

			// "0" is the placeholder getRuleDetails returns for a missing item type. It is turned
			// back into NULL here.
			if (l_sItemTypeId.equals("0")) {
				l_sItemTypeId = null;
			}

			// Dates arrive as 'YYYY/MM/DD' strings, the same format getRuleDetails produces with
			// TO_CHAR, and are converted by TO_DATE.
			strSQL = "insert into "+mWFSchema+"OW_RULE_VALIDITY(RuleId,rulename,itemtypeid,fromdate,todate) "
					+ "values (?,?,?,"
					+ "TO_DATE(?,'YYYY/MM/DD'), "
					+ "TO_DATE(?,'YYYY/MM/DD') )";
			if (mLog.isDebugEnabled())
				mLog.debug(strSQL);
			lValidityPs = mConn.prepareStatement(strSQL);
			lValidityPs.setInt(1, l_iRuleId);
			lValidityPs.setString(2, l_iRuleName);
			lValidityPs.setString(3, l_sItemTypeId);
			lValidityPs.setString(4, l_i_FromDate);
			lValidityPs.setString(5, l_i_ToDate);
			insertedRow = lValidityPs.executeUpdate();

		} catch(OWFatalException e) {
			throw e;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in insertRule :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in insertRule :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lValidityPs != null) {
					lValidityPs.close();
				}
			} catch (Exception e2) {
				mLog.fatal("insertRule Error closing Statement Handle", e2);
			}
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e2) {
				mLog.fatal("insertRule Error closing Statement Handle", e2);
			}

		}

	}

	/**
	 * Inserts the WF rule in rule,Condition and Rule validity table
	 * 
	 * @param pWFRule -
	 *            pWFRule
	 * @throws OWFatalException
	 */
	public final int insertWFRule(WFRule pWFRule) throws Exception {
		// Stores the ordinary conditions of a design rule and returns its stored rule id. A rule
		// without a DB id gets a new id from the sequence. For an existing id, the OW_RULE rows
		// for this process are deleted and rewritten.
		boolean isNullRule = true;
		if (mLog.isDebugEnabled())
			mLog.debug("Entering insertWFRule");
		int lRuleId = 0;

		try {
			int lDBId = pWFRule.getDBId();
			if (mLog.isDebugEnabled())
				mLog.debug("lDBId = " + lDBId);
			ArrayList aWFConditionObjects = pWFRule.getWFConditionObjects();
			if (lDBId == 0) {
				if (mLog.isDebugEnabled())
					mLog.debug("New Rule");
				lRuleId = getNewRuleId();
				pWFRule.setDBId(lRuleId);
			} else {
				if (mLog.isDebugEnabled())
					mLog.debug("Not a New Rule");
				// deleteConditions removes only the OW_RULE links for this rule and process.
				// Condition rows in OW_CONDITION are kept and can be reused through
				// getConditionId.
				deleteConditions(lDBId, pWFRule.getProcessId());
				lRuleId = lDBId;
			}
			if (aWFConditionObjects != null) {
				WFProduct wfProduct = null;
				int iProductId = 0;
				wfProduct = pWFRule.getProduct();
				if (mLog.isDebugEnabled())
					mLog.debug("Getting the Product as" + wfProduct);
				if (wfProduct != null)
					iProductId = wfProduct.getId();
				if (mLog.isDebugEnabled())
					mLog.debug("Getting the Product id as" + iProductId);
				WFCondition lWFCondition = null;

				Condition_Store lCStore = new Condition_Store();
				lCStore.setConnection(mConn);
				int iSize = aWFConditionObjects.size();
				for (int i = 0; i < iSize; i++) {
					isNullRule = false;
					lWFCondition = (WFCondition) aWFConditionObjects.get(i);
					int iLhsType = lWFCondition.getLHSType();
					String sLhs = lWFCondition.getLHS();
					// previous stage / previous queue conditions are stored by insertPrevStgRule
					if ((iLhsType == 1)
							&& (sLhs.equals("PreviousStage") || sLhs
									.equals("PreviousQueue"))) {
						continue;
					}

					// When the rule has a product, attribute ids in the condition are replaced by
					// that product's attribute ids before the condition is looked up or stored.
					if (iProductId > 0) {
						setProductAttrId(lWFCondition, iProductId);
					}

					int lConditionId = getConditionId(lWFCondition, pWFRule
							.getProcessId());
					if (lConditionId == 0) {
						lConditionId = lCStore.getConditionId();
						lCStore.insertWFCondition(lWFCondition, lConditionId,
								pWFRule.getProcessId());
					}
					// The seq number is the position in the full list, skipped conditions
					// included. For example, [A, PreviousStage, B] gives A seq 1 and B seq 3, and
					// insertPrevStgRule fills seq 2.
					pWFRule.setSeqNo(i + 1);
					insertRule1(pWFRule, lRuleId, lConditionId);

				}
			}
			if (mLog.isDebugEnabled())
				mLog.debug("insert conditions over ");
			// Once a rule id is set, isNullRule becomes false. A validity row is added each time,
			// including when an existing rule is rewritten.
			if (lRuleId != 0) {
				if (mLog.isDebugEnabled())
					mLog.debug("Rule Validity");
				isNullRule = false;
				insertRuleValidity(pWFRule, lRuleId);
			}
			if (mLog.isDebugEnabled())
				mLog.debug("Leaving insertWFRule");
		} catch(OWFatalException fe) {
			throw fe;
		} catch (Exception e) {
			mLog.fatal("Error in insertWFRule :", e);
			throw new OWFatalException("OW-99999");
		}
		if (isNullRule) {
			lRuleId = 0;
		}
		// The stored id is written back to the rule object, so later calls such as
		// insertPrevStgRule see it as an existing rule.
		pWFRule.setDBId(lRuleId);
		return lRuleId;
	}

	/**
	 * Inserts the WF rule in rule and Condition table only the
	 * PREVIOUS STAGE conditions
	 * 
	 * @param pWFRule -
	 *            pWFRule
	 * @throws OWFatalException
	 */
	public final void insertPrevStgRule(WFRule pWFRule) throws Exception {
		// Stores only the conditions with LHS type 1 and "PreviousStage" or "PreviousQueue", which
		// insertWFRule skips. It neither deletes old rows nor writes a validity row.
		boolean isNullRule = true;
		if (mLog.isDebugEnabled())
			mLog.debug("Entering insertPrevStgRule");
		int lRuleId = 0;

		try {
			int lDBId = pWFRule.getDBId();
			if (mLog.isDebugEnabled())
				mLog.debug("lDBId = " + lDBId);
			ArrayList aWFConditionObjects = pWFRule.getWFConditionObjects();
			// When called after insertWFRule on the same object, getDBId returns the id that call
			// set, so these rows join the same rule.
			if (lDBId == 0) {
				if (mLog.isDebugEnabled())
					mLog.debug("New Rule");
				lRuleId = getNewRuleId();
				pWFRule.setDBId(lRuleId);
			} else {
				if (mLog.isDebugEnabled())
					mLog.debug("Not a New Rule");
				lRuleId = lDBId;
			}
			if (aWFConditionObjects != null) {
				WFCondition lWFCondition = null;

				Condition_Store lCStore = new Condition_Store();
				lCStore.setConnection(mConn);
				int iSize = aWFConditionObjects.size();
				for (int i = 0; i < iSize; i++) {
					isNullRule = false;
					lWFCondition = (WFCondition) aWFConditionObjects.get(i);
					int iLhsType = lWFCondition.getLHSType();
					String sLhs = lWFCondition.getLHS();
					// The empty branch keeps the previous stage and previous queue conditions and
					// skips all the others.
					if ((iLhsType == 1)
							&& (sLhs.equals("PreviousStage") || sLhs
									.equals("PreviousQueue"))) {
					} else {
						continue;
					}

					int lConditionId = getConditionId(lWFCondition, pWFRule
							.getProcessId());
					if (lConditionId == 0) {
						lConditionId = lCStore.getConditionId();
						lCStore.insertWFCondition(lWFCondition, lConditionId,
								pWFRule.getProcessId());
					}
					// The seq number uses the same list positions as insertWFRule, so both
					// methods' rows interleave without clashes.
					pWFRule.setSeqNo(i + 1);
					insertRule1(pWFRule, lRuleId, lConditionId);

				}
			}
			if (mLog.isDebugEnabled())
				mLog.debug("insert PREV STAGE conditions over ");

			if (mLog.isDebugEnabled())
				mLog.debug("Leaving insertPrevStgRule");
		} catch(OWFatalException fe) {
			throw fe;
		} catch (Exception e) {
			mLog.fatal("Error in insertWFRule :", e);
			throw new OWFatalException("OW-99999");
		}
	}

	/**
	 * Removes the OW_RULE links of one rule within one process. OW_CONDITION and OW_RULE_VALIDITY
	 * rows are left in place.
	 */
	private void deleteConditions(int pRuleId, int pProcessId)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		try {
			String lSqlQuery = " delete from "+mWFSchema+"OW_RULE where ruleid=? AND PROCESSID=?";
			if (mLog.isDebugEnabled())
				mLog.debug("deleteConditions " + lSqlQuery);

			lPreparedStatement = mConn.prepareStatement(lSqlQuery);
			lPreparedStatement.setInt(1, pRuleId);
			lPreparedStatement.setInt(2, pProcessId);
			lPreparedStatement.executeUpdate();
		} catch(SQLException se) {
			mLog.fatal("SQLException Error in deleteConditions :", se);
			throw new OWFatalException("OW-0043");
		} catch(Exception e) {
			mLog.fatal("Error in deleteConditions :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("deleteConditions ", e);
			}
		}
	}

	/**
	 * Deletes the route lists, split nodes, join nodes and join rules of the process
	 * 
	 * @param pProcessId -
	 *            pProcessId
	 * @throws OWFatalException
	 */
  public final void deleteProcessRouteDetails(int pProcessId) throws OWFatalException
  {
    // Clears all routing for a process in this order: process route list, task route lists and
    // task split nodes of its tasks, process split nodes, join rules, and join nodes. Each
    // statement is closed before the next is prepared.
    PreparedStatement lPreparedStatement = null;
    try {
      if ( mLog.isDebugEnabled() ) 
      mLog.debug("Entering into the deleteProcessRouteDetails ok");
      String lSqlQuery = " delete from "+mWFSchema+"OW_PROCESS_ROUTELIST where processid=?";
      if ( mLog.isDebugEnabled() )  mLog.debug(lSqlQuery);
      lPreparedStatement = mConn.prepareStatement(lSqlQuery);
      lPreparedStatement.setInt(1,pProcessId);
      int rowCount = lPreparedStatement.executeUpdate();
      if ( mLog.isDebugEnabled() )  mLog.debug(rowCount
         +"No. of recored are deleted from " + mWFSchema + "OW_PROCESS_ROUTELIST");
      if (lPreparedStatement != null) {
        lPreparedStatement.close();
        lPreparedStatement = null;
      }
  
      // The task-level tables are keyed by task, so the process's tasks are found through a
      // subquery on ow_task, and the row's PROCESSID must also match.
      lSqlQuery = " delete from "+mWFSchema+"OW_TASK_ROUTELIST where taskfromid in " +
          " (select taskid from ow_task where processid=?) AND PROCESSID=?";
      if ( mLog.isDebugEnabled() )  mLog.debug(lSqlQuery);
      lPreparedStatement = mConn.prepareStatement(lSqlQuery);
      lPreparedStatement.setInt(1,pProcessId);
      lPreparedStatement.setInt(2,pProcessId);
      rowCount = lPreparedStatement.executeUpdate();
      if ( mLog.isDebugEnabled() )  mLog.debug(rowCount
         +"No. of recored are deleted from " + mWFSchema + "OW_TASK_ROUTELIST");
      if (lPreparedStatement != null) {
        lPreparedStatement.close();
        lPreparedStatement = null;
      }
  
      lSqlQuery = " delete from "+mWFSchema+"OW_PROCESS_SPLIT_NODE where processfromid=?";
      if ( mLog.isDebugEnabled() )  mLog.debug(lSqlQuery);
      lPreparedStatement = mConn.prepareStatement(lSqlQuery);
      lPreparedStatement.setInt(1,pProcessId);
      rowCount = lPreparedStatement.executeUpdate();
      if ( mLog.isDebugEnabled() )  mLog.debug(rowCount
         +"No. of recored are deleted from " + mWFSchema + "OW_PROCESS_SPLIT_NODE");
       if (lPreparedStatement != null) {
         lPreparedStatement.close();
         lPreparedStatement = null;
			 }
  
       lSqlQuery = " delete from "+mWFSchema+"OW_SPLIT_NODE where taskfromid in " +
           " (select taskid from ow_task where processid=?) AND PROCESSID=?";
       if ( mLog.isDebugEnabled() )  mLog.debug(lSqlQuery);
       lPreparedStatement = mConn.prepareStatement(lSqlQuery);
       lPreparedStatement.setInt(1,pProcessId);
       lPreparedStatement.setInt(2,pProcessId);
       rowCount = lPreparedStatement.executeUpdate();
       if ( mLog.isDebugEnabled() )  mLog.debug(rowCount
         +"No. of recored are deleted from OW_SPLIT_NODE");
       if (lPreparedStatement != null) {
         lPreparedStatement.close();
         lPreparedStatement = null;
       }
  
       // Join rules must be deleted before OW_JOIN_NODE, because this subquery finds them through
       // the join-node rows. ruleid<>0 skips join nodes stored without a rule, such as a Join Or.
       lSqlQuery = " delete from "+mWFSchema+"ow_rule where ruleid<>0 and ruleid in" +
        " (select ruleid from "+mWFSchema+"OW_JOIN_NODE  where taskid in " +
        " (select taskid from "+mWFSchema+"ow_task where processid=?) AND PROCESSID=?) AND PROCESSID=? ";
       if ( mLog.isDebugEnabled() )  mLog.debug(lSqlQuery);
       lPreparedStatement = mConn.prepareStatement(lSqlQuery);
       lPreparedStatement.setInt(1,pProcessId);
       lPreparedStatement.setInt(2,pProcessId);
       lPreparedStatement.setInt(3,pProcessId);
       rowCount = lPreparedStatement.executeUpdate();
       if ( mLog.isDebugEnabled() )  mLog.debug(rowCount
        +"No. of recored are deleted from OW_SPLIT_NODE");
         if (lPreparedStatement != null) {
         lPreparedStatement.close();
         lPreparedStatement = null;
       }
  
       lSqlQuery = " delete from "+mWFSchema+"OW_JOIN_NODE  where taskid in " +
       " (select taskid from "+mWFSchema+"ow_task where processid=?) AND PROCESSID=?";
       if ( mLog.isDebugEnabled() )  mLog.debug(lSqlQuery);
       lPreparedStatement = mConn.prepareStatement(lSqlQuery);
       lPreparedStatement.setInt(1,pProcessId);
       lPreparedStatement.setInt(2,pProcessId);
       rowCount = lPreparedStatement.executeUpdate();
       if ( mLog.isDebugEnabled() )  mLog.debug(rowCount
         +"No. of recored are deleted from OW_SPLIT_NODE");
    } catch(SQLException se) {
			mLog.fatal("SQLException Error in deleteProcessRouteDetails :" , se);
			throw new OWFatalException("OW-0043");
    } catch(Exception e) {
      mLog.fatal("Error in deleteProcessRouteDetails :" , e);
      throw new OWFatalException("OW-99999");
    } finally {
			try {
	      if (lPreparedStatement != null) {
	        lPreparedStatement.close();
	      }
			} catch (Exception e) {
				mLog.fatal("deleteProcessRouteDetails  ERROR while closing the Statement " , e);
			}
    }
  }

	/**
	 * This will populate the Condition object Vector in the Condition Cache
	 * 
	 * @throws OWFatalException
	 */
	public final void buidRuleCache() throws OWFatalException {

		// Groups condition rows by (rule id, process id) and caches each group as a list under a
		// RuleProcess_PrimaryKey in the "ow_condition" map. Conditions inside a group stay in seq
		// order.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Condition_Entity lConEntity = null;
		ArrayList lArrayList = new ArrayList();
		int lPreRuleid = 0;
		int lCurrRuleid = 0;
    int lPreProcessId = 0;
    int lCurrProcessId = 0;
    RuleProcess_PrimaryKey lRuleProcess_PrimaryKey = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ruleid,b.conditionid,b.lhstype,b.lhs,b.operator,b.rhstype,b.rhs,b.lhsattributeid,b.rhsattributeid, A.PROCESSID ");
			lSqlQuery.append(" FROM "+mWFSchema+"OW_RULE a, "+mWFSchema+"OW_CONDITION b");
			lSqlQuery.append(" WHERE a.conditionid = b.conditionid");
      lSqlQuery.append(" AND A.PROCESSID      = B.PROCESSID ");
			lSqlQuery.append(" ORDER BY a.ruleid,a.seqno");

			if (mLog.isDebugEnabled()) {
				mLog.debug("buidRuleCache : Sql Query : " + lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lCurrRuleid = lResultSet.getInt(1);
        lCurrProcessId = lResultSet.getInt(10);
				lConEntity = new Condition_Entity();

				lConEntity.setConditionId(lResultSet.getInt(2));
				lConEntity.setLhsType(lResultSet.getInt(3));
				lConEntity.setLhs(lResultSet.getString(4));
				lConEntity.setOperator(lResultSet.getInt(5));
				lConEntity.setRhsType(lResultSet.getInt(6));
				lConEntity.setRhs(lResultSet.getString(7));
				lConEntity.setLhsAttriId(lResultSet.getInt(8));
				lConEntity.setRhsAttriId(lResultSet.getInt(9));
        lConEntity.setProcessId(lResultSet.getInt(10));

				// Previous ids of 0 mark the first row. Later rows are appended while the rule id
				// and process id both stay the same.
				if ((lPreRuleid == 0) && (lPreProcessId == 0)) {
					lArrayList.add(lConEntity);
				} else if ((lCurrRuleid == lPreRuleid) && (lCurrProcessId == lPreProcessId)) {
					lArrayList.add(lConEntity);
				} else {
					// When the key changes, the finished list is cached under the previous key and
					// a new list is started with the current row.
					lRuleProcess_PrimaryKey = new RuleProcess_PrimaryKey(lPreRuleid, lPreProcessId);
          putRowInCache(lArrayList, lRuleProcess_PrimaryKey, "ow_condition");
					lArrayList = null;
					lArrayList = new ArrayList();
					lArrayList.add(lConEntity);
				}
				lPreRuleid = lCurrRuleid;
        lPreProcessId = lCurrProcessId;
			}
			// The last group is cached after the loop. With no rows at all, an empty list is
			// cached under rule 0, process 0.
			lRuleProcess_PrimaryKey = new RuleProcess_PrimaryKey(lPreRuleid, lPreProcessId);
			putRowInCache(lArrayList, lRuleProcess_PrimaryKey, "ow_condition");
   } catch(SQLException se) {
			mLog.fatal("SQLException Error in buidRuleCache :" , se);
			throw new OWFatalException("OW-0043");
		} catch(Exception e) {
			mLog.fatal("Error in buidRuleCache :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("buidRuleCache ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("buidRuleCache ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * This will populate the Rule_Validity object in the RuleValidity Cache
	 * 
	 * @throws OWFatalException
	 */
	public final void buidRuleValidityCache() throws OWFatalException {
		// Caches one Rule_Validity_Entity per validity row under (rule id, process id) in the
		// "ow_rule_validity" map. Each entity carries the SQL where clause built for its rule.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Rule_Validity_Entity lRuleValidityEntity = null;
		int lRuleid = 0;
    int lProcessId = 0;
    HashMap lHashMap = null;
    String lWhereClause = "";
		try {
		 /**
		   * Build the HashMap For the Whereclause
		   */
		  lHashMap = getWhereClause();
      
			StringBuffer lSqlQuery = new StringBuffer();
      lSqlQuery.append("SELECT ruleid, rulename, itemtypeid, fromdate, todate, PROCESSID");
			lSqlQuery.append(" FROM "+mWFSchema+"OW_RULE_VALIDITY");
			lSqlQuery.append(" ORDER BY ruleid");

			if (mLog.isDebugEnabled()) {
				mLog.debug("buidRuleValidityCache : Sql Query : "
						+ lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lRuleid = lResultSet.getInt(1);
        lProcessId = lResultSet.getInt(6);
				lRuleValidityEntity = new Rule_Validity_Entity();

				lRuleValidityEntity.setRuleId(lRuleid);
				lRuleValidityEntity.setRuleName(lResultSet.getString(2));
				lRuleValidityEntity.setItemTypeId(lResultSet.getInt(3));
				lRuleValidityEntity.setFromDate(lResultSet.getDate(4));
        lRuleValidityEntity.setToDate(lResultSet.getDate(5));
        lRuleValidityEntity.setProcessId(lResultSet.getInt(6));
        /**
		   * Put the Whereclause Cache.
		   */
		  lWhereClause = (String)lHashMap.get(new Integer(lRuleid));
		  if( (lWhereClause != null) || (!"".equals(lWhereClause)) ) {
		    lRuleValidityEntity.setWhereClause(lWhereClause);
		  }
        RuleProcess_PrimaryKey lRuleProcess_PrimaryKey = 
          new RuleProcess_PrimaryKey(lRuleid, lProcessId);
			  putRowInCache(lRuleValidityEntity, lRuleProcess_PrimaryKey , "ow_rule_validity");
			}
    } catch(OWFatalException e) {
    	throw e;
		} catch(SQLException se) {
			mLog.fatal("SQLException Error in buidRuleValidityCache :" , se);
			throw new OWFatalException("OW-0043");
		} catch(Exception e) {
			mLog.fatal("Error in buidRuleValidityCache :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("buidRuleValidityCache ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("buidRuleValidityCache ERROR while closing the Statement ", e);
			}
		}
	}

  /**
   * Returns the whereclause for the rule Dynamic Rule Mechanism (" AND " will be separator for conditions)
   */
  private HashMap getWhereClause() throws OWFatalException {
    // Turns every condition with LHS type 0 into an SQL predicate, joins the predicates of each
    // rule with " AND ", and returns a map from rule id to clause. Process attributes become "b."
    // columns and user attributes "a." columns.
    PreparedStatement lPreparedStatement = null;
    ResultSet lResultSet = null;
    int lPreRuleid = 0;
    int lCurrRuleid = 0;
    int lOperatorCode = 0;
    String lLhs = "";
    String lRhs = "";
	
		int lLhsType = 0;
		int lRhsType = 0;

    String lWhereClause =  "";
    HashMap lHashMap = new HashMap();
    int lItemtypeId = 0;
		int lProcessId = 0;
    String lPrefix ="" ;
		String lDayPrefix = "";
    try {
      if ( mLog.isDebugEnabled() )  mLog.debug("Entering getWhereClause");
      StringBuffer lSqlQuery = new StringBuffer();
      lSqlQuery.append("SELECT a.ruleid, b.lhs, b.operator, b.rhs, b.lhstype, b.rhstype ");
      lSqlQuery.append(" FROM "+mWFSchema+"OW_RULE a, "+mWFSchema+"OW_CONDITION b");
      // Rows come ordered by rule id and seq number, which lets the loop below build each clause
      // by watching the rule id change.
      lSqlQuery.append(" WHERE a.conditionid = b.conditionid and b.lhstype = 0");
      lSqlQuery.append(" ORDER BY a.ruleid,a.seqno");

      if ( mLog.isDebugEnabled() )  mLog.debug("getWhereClause : Sql Query : "+
          lSqlQuery.toString());
      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      lResultSet = lPreparedStatement.executeQuery();
      while(lResultSet.next()){
				lCurrRuleid = lResultSet.getInt(1);
				lLhs = lResultSet.getString(2);		
				lOperatorCode = lResultSet.getInt(3);
				lRhs = lResultSet.getString(4);
				lLhsType = lResultSet.getInt(5);
				lRhsType = lResultSet.getInt(6);
				
				lLhs = makeOracleString(lLhs);
				/**
				 * If the RHS is an operation(Week,yyyy etc)
				 */
				if (lRhs != null) {
					// The RHS forms are checked in this order: a function call, the word
					// CurrentDate, a literal (type 1) for ordinary operators, a literal IN list, a
					// default process attribute, and finally a user attribute.
					int lPos = lRhs.indexOf("(");
					if (lPos != -1) {
						lRhs = makeOracleString(lRhs);
					} else if (lRhs.equals("CurrentDate")) {
						// A CurrentDate comparison wraps both sides in TO_DATE, so for example the
						// LHS user attribute Due gives "TO_DATE(a.Due) <op> TO_DATE( sysdate )".
						lRhs = "TO_DATE( sysdate )";
						lLhs = "TO_DATE(" + lLhs + ")";
					} else if ((lRhsType == 1)
							&& (lOperatorCode != 8)) {
						lRhs = quoteLiteral(lRhs);
					} else if ((lRhsType == 1)
							&& (lOperatorCode == 8)) {
						/**
						 * Quote each value of the IN list
						 */
						lRhs = buildINRhs(lRhs);
					} else if (WFConstants.DEFAULT_PROCESS_ATTRIBUTES_LIST
							.contains(lRhs.trim())) {
						// A default process attribute written as "WF.name" becomes "b.name": the
						// text after "WF." is kept and the prefix is replaced.
						lRhs = "b."
								+ lRhs.substring((lRhs.indexOf("WF."))
										+ ("WF.").length());
					} else { // user defined attribute
						lRhs = "a." + lRhs;
					}
				}

				// A previous id of 0 marks the first row, so no " AND " is added. Operators 5 and
				// 6 (IS NULL, IS NOT NULL) take no RHS, and IN wraps its list in parentheses.
				if(lPreRuleid == 0) {
					if(lOperatorCode == 5 || lOperatorCode == 6) {
						lWhereClause =  lWhereClause  + lLhs + " " + getOperator(lOperatorCode);
					} else if(lOperatorCode == 8) {
						lWhereClause =  lWhereClause  + lLhs + " " + getOperator(lOperatorCode) + " " + "( " + lRhs + " ) ";
					} else {
						lWhereClause =  lWhereClause  + lLhs + " " + getOperator(lOperatorCode) + " "  + lRhs;
					}
				}
	
				else if(lCurrRuleid == lPreRuleid) {
					if(lOperatorCode == 5 || lOperatorCode == 6) {
						lWhereClause =  lWhereClause  + " AND " + lLhs + " " + getOperator(lOperatorCode);
					} else if(lOperatorCode == 8) {
						lWhereClause =  lWhereClause  + " AND " + lLhs + " " + getOperator(lOperatorCode) + " " + "( " + lRhs + " ) ";
					} else {
						lWhereClause =  lWhereClause  + " AND " + lLhs + " " + getOperator(lOperatorCode) + " "  + lRhs;
					}
    			}
		
				else {
					if ( mLog.isDebugEnabled() )
						mLog.debug("Ruleid: " + lPreRuleid + " WhereClause: " + lWhereClause);

					// When the rule id changes, the finished clause is stored under the previous
					// rule id, and a new clause starts with the current condition.
					lHashMap.put(new Integer(lPreRuleid) , lWhereClause);
					lWhereClause = "";
					if(lOperatorCode == 5 || lOperatorCode == 6) {
						lWhereClause =  lWhereClause  + lLhs + " " + getOperator(lOperatorCode);
					} else if(lOperatorCode == 8) {
						lWhereClause =  lWhereClause  + lLhs + " " + getOperator(lOperatorCode) + " " + "( " + lRhs + " ) ";
					} else {
						lWhereClause =  lWhereClause  + lLhs + " " + getOperator(lOperatorCode) + " "  + lRhs;
					}
										
				}
				lPreRuleid = lCurrRuleid; 
      }
      if ( mLog.isDebugEnabled() )  mLog.debug("Ruleid : " + lPreRuleid);
      if ( mLog.isDebugEnabled() )  mLog.debug("WhereClause : " + lWhereClause);
      // Stores the last rule's clause. With no rows at all, the map gets rule id 0 with an empty
      // clause.
      lHashMap.put(new Integer(lPreRuleid) , lWhereClause);
  
    } catch(SQLException se) {
			mLog.fatal("SQLException Error in getWhereClause :" , se);
			throw new OWFatalException("OW-0043");
    } catch(Exception e) {
      mLog.fatal("Error in getWhereClause :" , e);
      throw new OWFatalException("OW-99999");
    } finally {
  			try {
  				if (lResultSet != null) {
	        	lResultSet.close();
		  		}
  			} catch (Exception e) {
  				mLog.fatal("getWhereClause ERROR while closing the ResultSet" , e);
  			}
  			try {
  				if (lPreparedStatement != null) {
	        	lPreparedStatement.close();
		  		}
  			} catch (Exception e) {
  				mLog.fatal("getWhereClause ERROR while closing the Statement " , e);
  			}
    }
    return lHashMap;
  }

	/**
	 * Prepare string for RHS of an IN condition
	 * @param pRhs values separated with commas
	 * @return 'value1','value2' etc
	 */
	private String buildINRhs(String pRhs) {
		// Splits on commas and quotes each token. For example, "A,B" becomes "'A','B'". Tokens are
		// not trimmed, so "A, B" becomes "'A',' B'".
		StringTokenizer values = new StringTokenizer(pRhs, ",");
		String value = null;
		String rhs = "";
		while (values.hasMoreTokens()) {
			value = values.nextToken();
			rhs = rhs + quoteLiteral(value) + ",";
		}
		// Removes the trailing comma. An input with no tokens leaves rhs empty, and this call then
		// throws; getWhereClause reports that as OW-99999.
		rhs = rhs.substring(0, rhs.length() - 1);
		if (mLog.isDebugEnabled())
			mLog.debug("Leaving buildINRhs, rhs= " + rhs);
		return rhs;
	}

	/**
	 * Encloses a value in single quotes as an SQL string literal,
	 * doubling any single quote inside the value.
	 */
	private String quoteLiteral(String pValue) {
		// For example, O'Brien becomes 'O''Brien', so an embedded quote cannot end the literal
		// early.
		return "'" + pValue.replace("'", "''") + "'";
	}

  /**
   * Maps a condition operand to an SQL expression. Operands of the form FUNC(attr) keep the
   * function around the mapped attribute, a default process attribute "WF.x" becomes "b.x", and
   * anything else becomes "a." plus the name.
   */
  private String makeOracleString(String lLhs){
    int lPos = lLhs.indexOf("(");
		String lPrefix;
    if(lPos != -1) {
      String lFunc = lLhs.substring(0,lPos);
      // Takes the text between "(" and the last character, so "DAY(Joined)" gives "Joined". The
      // operand is expected to end with ")".
      String lAttrName = lLhs.substring(lPos+1,lLhs.length()-1);
      if(WFConstants.DEFAULT_PROCESS_ATTRIBUTES_LIST.contains(
          lAttrName.trim())){
        lAttrName =  "b." + lAttrName.substring((lAttrName.indexOf("WF."))+
        		("WF.").length());
      } else { // user defined attribute
        lAttrName = "a." + lAttrName;
      }
      // DAY, MONTH and YEAR become Oracle to_char calls. For example, "MONTH(Joined)" on a user
      // attribute gives "to_char(a.Joined , 'MM' )". Other function names are copied as they are.
      if(lFunc.equals("DAY")) {
        lPrefix="to_char(";
        lPrefix = lPrefix+ lAttrName;
        lPrefix = lPrefix+ " , 'DD' )";
      } else if(lFunc.equals("MONTH")) {
        lPrefix="to_char(";
        lPrefix = lPrefix+ lAttrName;
        lPrefix = lPrefix+ " , 'MM' )";
      } else if(lFunc.equals("YEAR")) {
        lPrefix="to_char(";
        lPrefix = lPrefix+ lAttrName;
        lPrefix = lPrefix + " , 'YYYY' )";
      } else {
        lPrefix=lFunc+ "(";
        lPrefix = lPrefix + lAttrName + ")" ;
      }
    } else if( WFConstants.DEFAULT_PROCESS_ATTRIBUTES_LIST.contains(lLhs.trim())){
      lPrefix =  "b." + lLhs.substring((lLhs.indexOf("WF."))+
      	("WF.").length());
     } else { // user defined attribute
			lPrefix = "a." + lLhs; 
     }
     return lPrefix;
  }

  /**
   * Maps the stored operator codes 0 to 8 to SQL operators. Any other code gives an empty string,
   * which leaves only spaces between the LHS and RHS in the built clause.
   */
  private String getOperator(int pOperatorCode) {
    String lOperator = "";
    switch(pOperatorCode){
      case 0:{
        lOperator = ">";
        break;
      }
      case 1:{
        lOperator = "<";
        break;
      }
      case 2:{
        lOperator = "<=";
        break;
      }
      case 3:{
        lOperator = ">=";
        break;
      }
      case 4:{
        lOperator = "=";
        break;
      }
      case 5:{
        lOperator = "IS NULL" ;
        break;
      }
      case 6:{
        lOperator = "IS NOT NULL" ;
        break;
      }
      case 7:{
        lOperator = "!=" ;
        break;
      }
      case 8:{
        lOperator = "IN" ;
        break;
      }
      default :{
      }
    }
    return lOperator;
  }
	/**
	 * Put the objects in the Cache.
	 * @param pData - Data to be cached
	 * @param pPrimaryKey - PrimaryKey of the data
	 * @param pIdentifier - String to identify the Cache Map
	 */
	private void putRowInCache(Object pData, Object pPrimaryKey, String pIdentifier) {
		// Errors while caching are logged and swallowed, so a failure on one row does not stop the
		// cache builders from loading the rest.
		try {
			CachedObject pCalObj = new CachedObject(pData, pPrimaryKey, 0);
			CacheMap.putCache(pCalObj, pIdentifier, true);
		} catch (Exception e) {
			mLog.fatal("Error in putRowInCache ", e);
		}
	}

	/**
	 * Writes a rule together with its route. The route goes to the task route list when there is a
	 * from task, or to the process route list otherwise. Several targets add one split-node row
	 * each. The rule's conditions, plus derived queue and event conditions, then go to OW_RULE,
	 * followed by one validity row.
	 */
	public final void insertWFRule(WFRule pWFRule,
																 int pFromTask,
																 ArrayList paToTask,
																 Hashtable phTaskMap,
																 Hashtable phQueueMap,
																 Hashtable pProcessIds)
					throws OWFatalException {
		boolean isNewItemIntro = false;
		WFProduct wfProduct = null;
		int iProductId = 0;
		int lRuleId = 0;
		int lConditionCount = 0;
		ArrayList laWFCondition = null;

		if (mLog.isDebugEnabled())
			mLog.debug("Entering insertWFRule");

		try {
			// A rule id is drawn only for a rule that has conditions, a queue, a product, an event
			// or an operation. Otherwise lRuleId stays 0: the route rows carry rule id 0 and no
			// OW_RULE or validity row is written.
			if (pWFRule.getWFConditionObjects().size() != 0
				|| pWFRule.getQueueId() != 0
				|| pWFRule.getProduct() != null
				|| pWFRule.getRefEvent() != null
				|| pWFRule.getOperation() != null) {
				if (mLog.isDebugEnabled())
					mLog.debug("Not a null rule");
				int lDBId = pWFRule.getDBId();
				if (mLog.isDebugEnabled())
					mLog.debug("lDBId = " + lDBId);
				if (lDBId == 0) {
					if (mLog.isDebugEnabled())
						mLog.debug("New Rule");
					lRuleId = getNewRuleId();
				} else {
					if (mLog.isDebugEnabled())
						mLog.debug("Not a New Rule");
					lRuleId = lDBId;
				}

				if (mLog.isDebugEnabled())
					mLog.debug("RuleId = " + lRuleId);
				laWFCondition = pWFRule.getWFConditionObjects();
				
				// A queue restriction becomes the condition "Previous Queue" = stored queue id.
				// phQueueMap maps the design queue id (as a string) to an Integer; a missing key
				// fails on unboxing and is reported as OW-99999.
				if (pWFRule.getQueueId() != 0) {
					WFCondition lWFCondition = new WFCondition();
					int lBpfId = pWFRule.getQueueId();
					int lQueueId = (Integer) phQueueMap.get(String
									.valueOf(lBpfId));
					lWFCondition.setLHSType(1);
					lWFCondition.setLHSAtt("Previous Queue");
					lWFCondition.setOperator(4);
					lWFCondition.setRHSType(0);
					lWFCondition.setRHSAtt(String.valueOf(lQueueId));
          laWFCondition = laWFCondition == null ? new ArrayList() :
              laWFCondition;
					laWFCondition.add(lWFCondition);
				}
				
				// An event reference becomes the condition "Event" = event name. The same event
				// also sets the Spawned and Event columns of the task route row.
				if (pWFRule.getRefEvent() != null) {
				  WFCondition lWFCondition = new WFCondition();
					lWFCondition.setLHSType(1);
					lWFCondition.setLHSAtt("Event");
					lWFCondition.setOperator(4);
					lWFCondition.setRHSType(0);
					lWFCondition.setRHSAtt(pWFRule.getRefEvent().getName());
					laWFCondition = laWFCondition == null ? new ArrayList() :
							laWFCondition;
					laWFCondition.add(lWFCondition);
				}
				
				// lConditionCount stays 0 for a null rule, so the condition loop below writes
				// nothing.
				if (laWFCondition != null) {
					lConditionCount = laWFCondition.size();
				}
			}
			int lToTaskCount = paToTask.size();
			if (mLog.isDebugEnabled())
				mLog.debug("lToTaskCount = " + lToTaskCount);
			int lToTask = 0;
			int iProcessToId = 0;
			int iProcessTaskId = 0;
			// With a single target, it becomes TaskToId. With several, lToTask stays 0, which
			// marks the route row as a split.
			if (lToTaskCount == 1) {
				lToTask = ((Integer) paToTask.get(0)).intValue();
				Integer toTaskIdObj = (Integer) paToTask.get(0);
				if (pProcessIds != null) {
					if (pProcessIds.containsKey(toTaskIdObj)) {
						if (mLog.isDebugEnabled())
							mLog.debug("Processing interProcess ok");
						Integer[] objArr = (Integer[]) pProcessIds
										.get(toTaskIdObj);
						iProcessToId = objArr[0].intValue();
						iProcessTaskId = objArr[1].intValue();
					}
				}
			}
			// A target outside pProcessIds lies in this process. For example, targets [12] in
			// process 7 give TaskToId 12 and ProcessToId 7, while targets [12, 13] give TaskToId 0
			// with ProcessToId 7.
			if (lToTaskCount > 0 && iProcessToId == 0) {
				iProcessToId = pWFRule.getProcessId();
			}
			if (mLog.isDebugEnabled())
				mLog.debug("New Addition  ok iProcessToId" + iProcessToId);
			if (mLog.isDebugEnabled())
				mLog.debug("lToTask = " + lToTask);
			if (mLog.isDebugEnabled())
				mLog.debug("iProcessToId==" + iProcessToId);
			if (mLog.isDebugEnabled())
				mLog.debug("iProcessTaskId==" + iProcessTaskId);
			// A from task of 0 means the item enters the process directly, so the route is written
			// at process level and any split uses the process split table.
			if (pFromTask != 0) {
				if (mLog.isDebugEnabled())
					mLog.debug("Task route = " + pFromTask);
				isNewItemIntro = false;
				insertTaskRoutelist(pWFRule, pFromTask, lToTask, lRuleId,
								iProcessToId, iProcessTaskId);
			} else {
				if (mLog.isDebugEnabled())
					mLog.debug("New Item");
				isNewItemIntro = true;
				insertProcessRoutelist(pWFRule, lToTask, lRuleId,
								iProcessToId, iProcessTaskId);
			}
			if (lToTaskCount > 1) {
				if (!isNewItemIntro) {
					if (mLog.isDebugEnabled())
						mLog.debug("Task Split Node");
					for (int i = 0; i < lToTaskCount; i++) {
						// ProcessToId and iProcessTaskId are reset for each target.
						iProcessToId = 0;
						iProcessTaskId = 0;
						Integer toTaskIdObj = (Integer) paToTask
										.get(i);
						if (pProcessIds != null) {
							if (pProcessIds.containsKey(toTaskIdObj)) {
								Integer[] objArr = (Integer[]) pProcessIds
												.get(toTaskIdObj);
								iProcessToId = objArr[0].intValue();
								iProcessTaskId = objArr[1].intValue();
							}
						}
						if (iProcessToId == 0) {
							iProcessToId = pWFRule.getProcessId();
						}
						// For example, targets [12, 13] from task 5 give split rows (5, 12, seq 1)
						// and (5, 13, seq 2), all under one rule id.
						insertSplitNode(pWFRule, lRuleId, pFromTask, toTaskIdObj.intValue(), i + 1, iProcessToId, iProcessTaskId);
					}
				} else {
					if (mLog.isDebugEnabled())
						mLog.debug("Process Split Node");
					for (int i = 0; i < lToTaskCount; i++) {
						iProcessToId = 0;
						iProcessTaskId = 0;
						Integer toTaskIdObj = (Integer) paToTask.get(i);
						if (pProcessIds != null) {
							if (pProcessIds.containsKey(toTaskIdObj)) {
								Integer[] objArr = (Integer[]) pProcessIds
												.get(toTaskIdObj);
								iProcessToId = objArr[0].intValue();
								iProcessTaskId = objArr[1].intValue();
							}
						}
						if (iProcessToId == 0) {
							iProcessToId = pWFRule.getProcessId();
						}
						insertProcessSplitNode(pWFRule, lRuleId, toTaskIdObj.intValue(),
										i + 1, iProcessToId, iProcessTaskId);
					}
				}
			}
			if (mLog.isDebugEnabled())
				mLog.debug("insert conditions");
			iProductId = 0;
			wfProduct = pWFRule.getProduct();
			if (mLog.isDebugEnabled())
				mLog.debug("Getting the Product as" + wfProduct);
			if (wfProduct != null)
				iProductId = wfProduct.getId();
			if (mLog.isDebugEnabled())
				mLog.debug("Getting the Product id as" + iProductId);
			for (int i = 0; i < lConditionCount; i++) {
				int lConditionId = 0;
				if (pWFRule != null) {
					WFCondition lWFCondition = (WFCondition) laWFCondition
									.get(i);

					if (iProductId > 0) {
						setProductAttrId(lWFCondition, iProductId);
					}
					// For an Instance condition, the RHS holds a design task id. phTaskMap turns
					// it into the stored task id, which is set as the RHS attribute id; if the id
					// is not in the map, the condition is stored unchanged.
					if (("Instance"
									.equals(lWFCondition.getLHSAtt()))
									&& (lWFCondition.getLHSType() == 1)) {
						String sRHS = lWFCondition.getRHS();
						if (mLog.isDebugEnabled())
							mLog.debug("RHs is " + sRHS);
						sRHS = (String) phTaskMap.get(sRHS);
						if (sRHS != null) {
							if (mLog.isDebugEnabled())
								mLog.debug("SRHS is not null " + sRHS);
							lWFCondition.setRHSAttrId(Integer.parseInt(sRHS));
						} else {
							if (mLog.isDebugEnabled())
								mLog.debug("SRHS is null ");
						}
					}

					lConditionId = getConditionId(lWFCondition, pWFRule
									.getProcessId());
					if (mLog.isDebugEnabled())
						mLog.debug("Getting the Condition id as " + lConditionId);
					if (lConditionId == 0) {
						Condition_Store lCStore = new Condition_Store();
						lCStore.setConnection(mConn);
						lConditionId = lCStore.getConditionId();
						lCStore.insertWFCondition(lWFCondition, lConditionId,
										pWFRule.getProcessId());
					}
				}
				if (mLog.isDebugEnabled())
					mLog.debug("RuleId = " + lRuleId);
				// Seq numbers follow the list order, and the derived queue and event conditions
				// come after the rule's own conditions.
				pWFRule.setSeqNo(i + 1);
				insertRule1(pWFRule, lRuleId, lConditionId);
			}
			if (mLog.isDebugEnabled())
				mLog.debug("insert conditions over ");
			// The validity row is written only when a rule id was drawn, which matches the
			// null-rule test at the start.
			if (lRuleId != 0) {
				if (mLog.isDebugEnabled())
					mLog.debug("Rule Validity");
				insertRuleValidity(pWFRule, lRuleId);
			}
			if (mLog.isDebugEnabled())
				mLog.debug("Leaving insertWFRule");
		} catch(OWFatalException fe) {
			throw fe;
		} catch (Exception e) {
			mLog.fatal("Error in insertWFRule :", e);
			throw new OWFatalException("OW-99999");
		}

	}

	/**
	 * Looks up stored rule ids through the design rule id and process id. If any row is found, the
	 * rule's DB id is set to the last RULEID read and 2 is returned; with no rows, 0 is returned
	 * and the DB id is left as it was.
	 */
	private int getMode(WFRule pWFRule) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;

		int lBpfRuleId = 0;
		int lConditionId = 0;
		int lRetValue = 0;

		try {
			lBpfRuleId = pWFRule.getId();
			int iProcessId = pWFRule.getProcessId();
			if (mLog.isDebugEnabled())
				mLog.debug("getMode BpfRuleId:" + lBpfRuleId);
			if (mLog.isDebugEnabled())
				mLog.debug("getMode ProcessId:" + iProcessId);

			String lSqlQuery = "SELECT DISTINCT RULEID FROM "+mWFSchema+" OW_RULE_VALIDITY"
					+ " WHERE  BpfRuleId = ? and ProcessId =?";
			if (mLog.isDebugEnabled())
				mLog.debug("getMode " + lSqlQuery);
			lPreparedStatement = mConn.prepareStatement(lSqlQuery);
			lPreparedStatement.setInt(1, lBpfRuleId);
			lPreparedStatement.setInt(2, iProcessId);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				pWFRule.setDBId(lResultSet.getInt("RULEID"));
				lRetValue = 2;
			}
		} catch(SQLException se) {
			mLog.fatal("SQLException Error in getMode :", se);
			throw new OWFatalException("OW-0043");
		} catch(Exception e) {
			mLog.fatal("Error in getMode :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getMode ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getMode ERROR while closing the Statement ", e);
			}

		}
		return lRetValue;
	}

	/**
	 * Delegates to the six-argument insertWFRule with the same arguments, so new and modified
	 * rules follow the same path. Its exceptions are passed on in the same way.
	 */
	public final void insertModifyWFRule(WFRule pWFRule,
			int pFromTask,
			ArrayList paToTask,
			Hashtable phTaskMap,
			Hashtable phQueueMap,
			Hashtable pProcessIds,
			int pProcessMode)
			throws OWFatalException {
		try {

			insertWFRule(pWFRule,
					pFromTask,
					paToTask,
					phTaskMap,
					phQueueMap,
					pProcessIds);
		} catch (OWFatalException fe) {
			throw fe;
		} catch (Exception e) {
			mLog.fatal("Error in insertModifyWFRule :", e);
			throw new OWFatalException("OW-99999");
		}

	}
	public int deleteOrRules (WFRule pWFRule) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		
		int lBpfRuleId = 0;
		int lConditionId = 0;
		int lRetValue = 0;
		
		try{
			lBpfRuleId = pWFRule.getId();
			int iProcessId = pWFRule.getProcessId();
			if ( mLog.isDebugEnabled() ) mLog.debug("getMode BpfRuleId:" + lBpfRuleId);
			if ( mLog.isDebugEnabled() ) mLog.debug("getMode ProcessId:" + iProcessId);
			
			// Uses the same lookup as getMode. Each RULEID found goes to deleteRuleDetail, which
			// deletes by rule id alone across all processes.
			String lSqlQuery = "SELECT DISTINCT RULEID FROM "+mWFSchema+" OW_RULE_VALIDITY" +
					" WHERE  BpfRuleId = ? and ProcessId =?" ;
			if ( mLog.isDebugEnabled() )  mLog.debug("getMode " + lSqlQuery);
			lPreparedStatement = mConn.prepareStatement(lSqlQuery) ;
			lPreparedStatement.setInt(1, lBpfRuleId);
			lPreparedStatement.setInt(2, iProcessId);
			lResultSet = lPreparedStatement.executeQuery();
			// A BPF rule may have several stored rule ids. All of them are
			// removed, with validity rows deleted before rule rows. The method always returns 0.
			while (lResultSet.next()){
				/**
				 * Delete the multiple rulIDs having
				 * same BpfRuleID and ProcessId
				 */
				deleteRuleDetail(lResultSet.getInt("RULEID"));
			}
		} catch(OWFatalException e) {
			throw e;
		} catch(SQLException se) {
			mLog.fatal("SQLException Error in getMode :" + se.toString());
			throw new OWFatalException("OW-0043");
		} catch(Exception e){
	  	mLog.fatal("Error in getMode :" + e.toString());
	  	throw new OWFatalException("OW-99999");
			}
				finally {
					try{
						if(lResultSet!=null){
							lResultSet.close();
						}
					} catch(Exception e) {
						mLog.fatal("getMode ERROR while closing the ResultSet" + e);
					}
					try{
						if(lPreparedStatement!=null){
							lPreparedStatement.close();
						}
					}catch(Exception e) {
						mLog.fatal("getMode ERROR while closing the Statement " + e);
					}
				}
			return lRetValue;
	}
	
	/**
	 * Replaces each positive LHS or RHS attribute id with the id that Attribute_Store returns for
	 * the same attribute name at the level of pProductId. Ids of 0 or less are left unchanged.
	 */
	private void setProductAttrId(WFCondition pCondition, int pProductId)
			throws OWFatalException {

		if (mLog.isDebugEnabled())
			mLog.debug("In the beginning of setProductAttrId ");

		Attribute_Store lAttributeStore = new Attribute_Store();
		lAttributeStore.setConnection(mConn);

		int iLHSAttrId = pCondition.getLHSAttrId();
		if (iLHSAttrId > 0) {
			if (mLog.isDebugEnabled())
				mLog.debug("Product Level Attribute for LHS Attribute");
			iLHSAttrId = lAttributeStore.getAttributeId(
					pCondition.getLHSAtt(), 0, pProductId);
			if (mLog.isDebugEnabled())
				mLog.debug("Id being " + iLHSAttrId);
			pCondition.setLHSAttrId(iLHSAttrId);
		}
		int iRHSAttrId = pCondition.getRHSAttrId();
		if (iRHSAttrId > 0) {
			if (mLog.isDebugEnabled())
				mLog.debug("Product Level Attribute for RHS Attribute");
			iRHSAttrId = lAttributeStore.getAttributeId(
					pCondition.getRHSAtt(), 0, pProductId);
			if (mLog.isDebugEnabled())
				mLog.debug("Id being " + iRHSAttrId);
			pCondition.setRHSAttrId(iRHSAttrId);
		}

		if (mLog.isDebugEnabled())
			mLog.debug("Leaving setProductAttrId");

	}

}
