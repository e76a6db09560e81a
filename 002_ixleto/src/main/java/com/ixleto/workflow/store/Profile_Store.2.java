package com.ixleto.workflow.store;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.EscalaltionUserDetEntity;
import com.ixleto.workflow.entity.WorkspaceMenu_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;
import com.ixleto.workflow.tools.WFMenuCollection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * This class contains methods needed for Profile operations
 * 
 */
public class Profile_Store extends Base_Store {

  /**
   * WFLogger instance for this class
   */
  private static WFLogger mLog = WFLogger.getInstance(Profile_Store.class.getName());

 /**
   * To fetch the escaltion level and show escalted txn . 
   * 
   * @return EscalaltionUserDetEntity
   * @throws OWFatalException
   */
  public final EscalaltionUserDetEntity getEscaltionUserMap(String pUserId, int pQueueId, int pProcessId) throws OWFatalException{
      // Queue-level rows are read first and task-level rows after, so both lists hold queue-level
      // entries at the front. The two lists stay parallel: index i of each comes from the same
      // row.
      PreparedStatement lPreparedStatement = null;
      ResultSet lResultSet = null;
      final ArrayList lArrEscalaltionLevel = new ArrayList();
      final ArrayList lArrShowOnlyEscalatedTxn = new ArrayList();
      final EscalaltionUserDetEntity lEscUserEntity = new EscalaltionUserDetEntity();
    try {
      StringBuffer lSqlQuery = new StringBuffer();
      
      /* 
       * This Query gets the list of escalation levels and the showOnlyEscalatedTxn parameter based on userid,queueid and process id 
       * from TB_SLA* tables
       */
      lSqlQuery.append("SELECT A.SLAID,A.QUEUEID, C.ID,C.ESCALATIONLEVEL,C.SHOWONLYESCALATEDTXN  FROM ").append( mWFSchema).append(
          "TB_SLA_MASTER A,").append(mWFSchema).append("TB_SLA_DETAIL_MASTER B,").append(
          mWFSchema).append("TB_SLA_ESCALATION_USER C ");
      // B is joined on both SLAID and ESCALATIONLEVEL, so a user row counts only where its level
      // is defined in the detail table for the same SLA.
      lSqlQuery.append("WHERE A.SLAID= B.SLAID AND B.SLAID= C.SLAID AND B.ESCALATIONLEVEL= C.ESCALATIONLEVEL AND "); 
      lSqlQuery.append("A.QUEUEID =? AND C.ID =? AND A.PROCESSID =?");
     lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      lPreparedStatement.setInt(1, pQueueId);
      lPreparedStatement.setString(2, pUserId);
      lPreparedStatement.setInt(3, pProcessId);
     lResultSet = lPreparedStatement.executeQuery();
      while(lResultSet.next()){ 
        // Escalation level and its showOnlyEscalatedTxn flag are added together so both lists keep
        // the same length and order.
        lArrEscalaltionLevel.add( lResultSet.getString(4));
        lArrShowOnlyEscalatedTxn.add( lResultSet.getString(5));    
      }
      lSqlQuery = null;
        // The first statement and result set are closed here because the same variables are reused
        // for the second query. The finally block only sees the last ones assigned.
        DBResourceUtil.closeResource(lResultSet);
        lResultSet = null;
      DBResourceUtil.closeResource(lPreparedStatement);
      lPreparedStatement = null;

      /* 
       * This Query gets the list of escalation levels and the showOnlyEscalatedTxn parameter based on userid,taskid and process id 
       * from TB_SLA* tables. Here the queueId =0.This is for sla that are defined at task level , not queue level
       */
      Queue_Store qs = new Queue_Store();
      // The queue store shares this store's connection, so the task lookup runs in the same
      // session as the SLA queries.
      qs.setConnection(mConn);
      int taskId = qs.getTaskFromQueueTable(pQueueId,pProcessId);
       
      lSqlQuery = new StringBuffer();
      lSqlQuery.append("SELECT A.SLAID,A.QUEUEID, C.ID,C.ESCALATIONLEVEL,C.SHOWONLYESCALATEDTXN  FROM ").append( mWFSchema).append(
          "TB_SLA_MASTER A,").append(mWFSchema).append("TB_SLA_DETAIL_MASTER B,").append(
          mWFSchema).append("TB_SLA_ESCALATION_USER C ");
      lSqlQuery.append("WHERE A.SLAID= B.SLAID AND B.SLAID= C.SLAID AND B.ESCALATIONLEVEL= C.ESCALATIONLEVEL AND "); 
      // QUEUEID = 0 limits this query to SLAs defined at task level. Queue-level rows were already
      // collected above, so the same SLA is not read twice through both paths.
      lSqlQuery.append("A.STAGEID =? AND C.ID =? and A.QUEUEID = 0 AND A.PROCESSID =?");
     lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      lPreparedStatement.setInt(1, taskId);
      lPreparedStatement.setString(2, pUserId);
      lPreparedStatement.setInt(3, pProcessId);
     lResultSet = lPreparedStatement.executeQuery();
      while(lResultSet.next()){
        // Task-level rows are appended after the queue-level ones, which keeps the two lists
        // parallel.
        lArrEscalaltionLevel.add( lResultSet.getString(4));
        lArrShowOnlyEscalatedTxn.add( lResultSet.getString(5));
      }    
      
      lEscUserEntity.setEscalaltionLevel(lArrEscalaltionLevel);
      lEscUserEntity.setShowOnlyEscalatedTxn(lArrShowOnlyEscalatedTxn);
      // If neither query matches, the entity still comes back with two empty lists, never null.
      return lEscUserEntity;
      
    }catch (SQLException se) {
      // Any SQL failure becomes OW-0043 and any other failure OW-99999. Callers only ever see
      // OWFatalException.
      mLog.fatal("SQLException Error in buildUserQueuesCache :", se);
      throw new OWFatalException("OW-0043");
    }catch (Exception e) {
      mLog.fatal("Error in buildUserQueuesCache :", e);
        throw new OWFatalException("OW-99999");
    } finally {
          DBResourceUtil.closeResource(lResultSet);
          DBResourceUtil.closeResource(lPreparedStatement);
  }
  }
  
  
  /**
   * To put a new entry into the cache.
   * @param pData, data to be put.
   * @param pPrimaryKey, primaryKey.
   * @param pIdentifier, cache identifier.
   */
  private void putRowInCache(Object pData, Object pPrimaryKey, String pIdentifier){
    try{
      // Exceptions from caching are logged and not rethrown. A failed put does not stop the build
      // loop that called it.
      CachedObject pProfileObj = new CachedObject(pData, pPrimaryKey, 0);
      CacheMap.putCache(pProfileObj, pIdentifier, true);
    }catch (Exception e){
      mLog.fatal("Error in putRowInCache ", e);      
    }
  }
  
  
  /**
   * To cache the queues each user is entitled to, keyed by user id.
   * 
   * @throws OWFatalException
   */
  public final void buildUserQueuesCache() throws OWFatalException{
      PreparedStatement lPreparedStatement = null;
      ResultSet lResultSet = null;
      String lPreUserid="";
      String lCurrUserid="";
      ArrayList lArrayList = new ArrayList();
      Object[] ob = null;
    try {
      StringBuffer lSqlQuery = new StringBuffer();
      
      // Each cached row is {queueid, filterid, edit_rights}. The user id is the cache key, so it
      // is left out of the row.
      lSqlQuery.append("SELECT DISTINCT A.queueid,d.userid,A.filterid,A.edit_rights FROM ").append( mWFSchema).append(
          "ow_user_rights a,").append(mWFSchema).append("ow_user_roles b,").append(
          mWFSchema).append("ow_queue q ,").append("OW_USER_ENTITLEMENT_MASTER d ");
        
      // Only rows with roleid 0 are read, which makes these user-level rights rather than role
      // rights. The outer join on b keeps users with no role row, and the active check also
      // accepts NULL for that case.
      lSqlQuery.append("WHERE d.roleid=0 and a.recordid =d.recordid AND (b.active=1 OR b.active IS NULL) AND a.active=1 ");    
      
        lSqlQuery.append(" AND (d.userid=b.userid(+)  AND d.roleid=b.roleid(+)) AND ");
        lSqlQuery.append("q.queueid=a.queueid AND q.active=1 " );
        // The grouping loop below depends on this ordering. Each user's rows must be contiguous,
        // otherwise the same user would be cached more than once and the later put would replace
        // the earlier list.
        lSqlQuery.append("ORDER BY d.userid");

        if(mLog.isDebugEnabled()){
          mLog.debug("buildUserQueuesCache: Sql Query : " + lSqlQuery.toString());
      }

      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      lResultSet = lPreparedStatement.executeQuery();

      while(lResultSet.next()){
        lCurrUserid = lResultSet.getString(2);  //get the userid from the resultset
        ob = new Object[3];
        ob[0] = lResultSet.getString(1);
        ob[1] = lResultSet.getString(3);
        ob[2] = lResultSet.getString(4);
        
        // The empty previous id marks the first row, which starts the first group without flushing
        // anything.
        if(lPreUserid.equals("")){
          lArrayList.add(ob);
        }else{
          if(lCurrUserid.equals(lPreUserid)){
            lArrayList.add(ob);
          
          }else{
            // A change of user id means the previous user's group is complete, so it is cached
            // before a new list is started for the current row.
            putRowInCache(lArrayList,lPreUserid,"USER_QUEUES_CACHE");

            lArrayList = null;
            lArrayList = new ArrayList();
            lArrayList.add(ob);
          }
        }
        lPreUserid=lCurrUserid;
      }
      // Flushes the last group, which no later row can trigger. With no rows at all, this caches
      // an empty list under the initial empty key.
      putRowInCache(lArrayList,lPreUserid,"USER_QUEUES_CACHE");
      
     }catch (SQLException se) {
      mLog.fatal("SQLException Error in buildUserQueuesCache :", se);
      throw new OWFatalException("OW-0043");
    }catch (Exception e) {
      mLog.fatal("Error in buildUserQueuesCache :", e);
        throw new OWFatalException("OW-99999");
    } finally {
          DBResourceUtil.closeResource(lResultSet);
          DBResourceUtil.closeResource(lPreparedStatement);
      }
  }

  
  /**
   * To fetch the whole menu hierarchy available in the system
   * 
   * @throws OWFatalException
   */
  public final void buildMenuCache() throws OWFatalException{
      PreparedStatement lPreparedStatement = null;
      ResultSet lResultSet = null;
      String lMenuId="";
      String lParentId="";
      String lLabel="";
      String lURL="";
      String lImage="";
      ArrayList lArrayList = new ArrayList();
      Object[] ob = null;
      WFMenuCollection lWFMenuCollection = new WFMenuCollection();
      // LinkedHashMap keeps entries in query order: MENU_SEQ ascending, then TAB_SEQ descending. A
      // repeated MENUID replaces the value but keeps the position of its first occurrence.
      LinkedHashMap hashMasterMenuMap = new LinkedHashMap();
      int lMenuSeq=0;
    try {
      StringBuffer lSqlQuery = new StringBuffer();
      lSqlQuery.append("SELECT MENUID, PARENTMENUID, LABEL, URL, MENU_SEQ FROM ").append(mWFSchema).append("TB_MENU");
      lSqlQuery.append(" ORDER BY MENU_SEQ,TAB_SEQ DESC");

        if(mLog.isDebugEnabled()){
          mLog.debug("buildMenuCache: Sql Query : " + lSqlQuery.toString());
      }

      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      lResultSet = lPreparedStatement.executeQuery();
      
      while(lResultSet.next()){
        lMenuId= lResultSet.getString(1); 
        lParentId=lResultSet.getString(2); 
        lLabel = lResultSet.getString(3);
        lURL = lResultSet.getString(4);
        lMenuSeq = lResultSet.getInt("MENU_SEQ");
        // Row layout is {menuId, parentId, label, url, image, menuSeq}. The image slot always
        // holds the empty initial value because no column fills it.
        ob = new Object[6];
        ob[0] = lMenuId;
        ob[1] = lParentId;
        ob[2] = lLabel;
        ob[3] = lURL;
        ob[4] = lImage;
        ob[5] = new Integer(lMenuSeq);
        
        hashMasterMenuMap.put(lMenuId,ob);
      }
      // The whole menu map is cached as one entry under the fixed key MASTER_MENU.
      putRowInCache(hashMasterMenuMap,"MASTER_MENU","MASTER_MENU_CACHE");
      
     }catch (SQLException se) {
      mLog.fatal("SQLException Error in buildMenuCache :", se);
      throw new OWFatalException("OW-0043");
    }catch (Exception e) {
      mLog.fatal("Error in buildMenuCache :", e);
        throw new OWFatalException("OW-99999");
    }finally {
          DBResourceUtil.closeResource(lResultSet);
          DBResourceUtil.closeResource(lPreparedStatement);
      }
  }
  

  /**
   * To fetch PROCESS_MENU hierarchy available in the system
   * 
   * @throws OWFatalException
   */
  public final void buildProcessMenuCache() throws OWFatalException{
      PreparedStatement lPreparedStatement = null;
      ResultSet lResultSet = null;
      String lMenuId="";
      String lParentId="";
      String lLabel="";
      String lURL="";
      String lImage="";
      ArrayList lArrayList = new ArrayList();
      Object[] ob = null;
      WFMenuCollection lWFMenuCollection = new WFMenuCollection();
      LinkedHashMap hashMasterMenuMap = new LinkedHashMap();
      HashMap hashProcessMenu = new HashMap();
    try {
      StringBuffer lSqlQuery = new StringBuffer();
      lSqlQuery.append("SELECT PROCESS_MENU_ID, PREDECESSOR_MENU_ID FROM ").append(mWFSchema).append("TB_PROCESS_MENU");

        if(mLog.isDebugEnabled()){
          mLog.debug("buildMenuCache: Sql Query : " + lSqlQuery.toString());
      }

      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      lResultSet = lPreparedStatement.executeQuery();
      
      while(lResultSet.next()){
        // Maps PROCESS_MENU_ID to PREDECESSOR_MENU_ID. If an id repeats, the last row read wins.
        hashProcessMenu.put(lResultSet.getString(1),lResultSet.getString(2));
      }
      // The whole map is cached as one entry under the fixed key PROCESS_MENU.
      putRowInCache(hashProcessMenu,"PROCESS_MENU","PROCESS_MENU_CACHE");
      
     }catch (SQLException se) {
      mLog.fatal("SQLException Error in buildProcessMenuCache :", se);
      throw new OWFatalException("OW-0043");
    }catch (Exception e) {
      mLog.fatal("Error in buildProcessMenuCache :", e);
        throw new OWFatalException("OW-99999");
    }finally {
          DBResourceUtil.closeResource(lResultSet);
          DBResourceUtil.closeResource(lPreparedStatement);
      }
  }  
  
  /**
   * To fetch the user menu entitlements
   * 
   * @throws OWFatalException
   */
  public final void buildUserMenuCache() throws OWFatalException{
      PreparedStatement lPreparedStatement = null;
      ResultSet lResultSet = null;
      String lPreUserid="";
      String lCurrUserid="";
      ArrayList lArrayList = new ArrayList();
      Object[] ob = null;
    try {
      StringBuffer lSqlQuery = new StringBuffer();
      
      // Each row is {menuId, workspaceId, userId}. ROLEID = 0 restricts the query to entitlements
      // given directly to a user rather than to a role.
      lSqlQuery.append("SELECT DISTINCT B.MENUID, A.WORKSPACEID,A.USERID FROM ").append(mWFSchema).append("TB_MENU_ENTITLEMENT A ,");
      lSqlQuery.append(mWFSchema).append("TB_MENU_ENTITLEMENT_DETAILS B ");
      lSqlQuery.append("WHERE A.ENTITLEMENT_SEQ = B.ENTITLEMENT_SEQ AND A.ROLEID = 0 ");
      // Ordering by USERID keeps each user's rows contiguous, which the grouping loop below
      // requires.
      lSqlQuery.append(" ORDER BY A.USERID, A.WORKSPACEID");

      if(mLog.isDebugEnabled()){
        mLog.debug("buildUserMenuCache: Sql Query : " + lSqlQuery.toString());
     }    
      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      lResultSet = lPreparedStatement.executeQuery();

      while(lResultSet.next()){
        lCurrUserid = lResultSet.getString(3);  //gets the user id from the resultset
        ob = new Object[3];
        ob[0] = lResultSet.getString(1);
        ob[1] = lResultSet.getString(2);
        ob[2] = lResultSet.getString(3);
        
        // The empty previous id marks the first row.
        if(lPreUserid.equals("")){
          lArrayList.add(ob);
        }else{
          if(lCurrUserid.equals(lPreUserid)){
            lArrayList.add(ob);
          }else{
            // A new user id closes the previous user's group, so it is cached under that id.
            putRowInCache(lArrayList,lPreUserid,"USER_MENU_CACHE");

            lArrayList = null;
            lArrayList = new ArrayList();
            lArrayList.add(ob);
          }
        }
        lPreUserid=lCurrUserid;
      }
      // Caches the final group. With no rows, an empty list is cached under the initial empty key.
      putRowInCache(lArrayList,lPreUserid,"USER_MENU_CACHE");
      
     }catch (SQLException se) {
      mLog.fatal("SQLException Error in buildUserMenuCache :", se);
      throw new OWFatalException("OW-0043");
    }catch (Exception e) {
      mLog.fatal("Error in buildUserMenuCache :", e);
        throw new OWFatalException("OW-99999");
    }finally {
          DBResourceUtil.closeResource(lResultSet);
          DBResourceUtil.closeResource(lPreparedStatement);
      }
  }

  
  /**
   * To fetch the group menu entitlements
   * 
   * @throws OWFatalException
   */
  public final void buildGroupMenuCache() throws OWFatalException{
      PreparedStatement lPreparedStatement = null;
      ResultSet lResultSet = null;
      int lPreGroupid=0;
      int lCurrGroupid=0;
      ArrayList lArrayList = new ArrayList();
      Object[] ob = null;
      
    try {
      StringBuffer lSqlQuery = new StringBuffer();
      lSqlQuery.append("SELECT DISTINCT B.MENUID, A.WORKSPACEID,A.ROLEID FROM ").append(mWFSchema).append("TB_MENU_ENTITLEMENT A,");
      lSqlQuery.append(mWFSchema).append("TB_WORKSPACE_DETAIL B, ");
      lSqlQuery.append(mWFSchema).append("TB_MENU_ENTITLEMENT_DETAILS C ");
      // ROLEID != 0 means role ids here are never 0. That lets 0 serve as the "no previous group"
      // marker below.
      lSqlQuery.append("WHERE A.WORKSPACEID = B.WORKSPACEID AND A.ROLEID != 0 ");
      // Menus are kept only when they are both entitled and present in the workspace detail for
      // the same workspace.
      lSqlQuery.append("AND A.ENTITLEMENT_SEQ = C.ENTITLEMENT_SEQ AND B.MENUID = C.MENUID");
      // Ordering by ROLEID keeps each role's rows contiguous for the grouping loop.
      lSqlQuery.append(" ORDER BY A.ROLEID, A.WORKSPACEID ");

      if(mLog.isDebugEnabled()){
        mLog.debug("buildGroupMenuCache: Sql Query : " + lSqlQuery.toString());
     }

      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      lResultSet = lPreparedStatement.executeQuery();
     
    
      while(lResultSet.next()){
        lCurrGroupid = lResultSet.getInt(3);  //gets the role id from the resultset
        ob = new Object[3];
        ob[0] = lResultSet.getString(1);
        ob[1] = lResultSet.getString(2);
        ob[2] = lResultSet.getString(3);

        // 0 stands for the first row, since the query never returns role 0.
        if(lPreGroupid == 0){
          lArrayList.add(ob);
        }else{
          if(lCurrGroupid == lPreGroupid){
            lArrayList.add(ob);
          }else{
            // Role groups are keyed by Integer, unlike the String user keys. Lookups must use the
            // same type.
            putRowInCache(lArrayList,new Integer(lPreGroupid),"GROUP_MENU_CACHE");

            lArrayList = null;
            lArrayList = new ArrayList();
            lArrayList.add(ob);
          }
        }
        lPreGroupid=lCurrGroupid;
      }
      // Caches the final role group. With no rows, an empty list is cached under key 0.
      putRowInCache(lArrayList,new Integer(lPreGroupid),"GROUP_MENU_CACHE");
      
     }catch (SQLException se) {
      mLog.fatal("SQLException Error in buildGroupMenuCache :", se);
      throw new OWFatalException("OW-0043");
    }catch (Exception e) {
      mLog.fatal("Error in buildGroupMenuCache :", e);
        throw new OWFatalException("OW-99999");
    }finally {
          DBResourceUtil.closeResource(lResultSet);
          DBResourceUtil.closeResource(lPreparedStatement);
      }
  }
  
  /**
   * To fetch the Workspace menus
   * 
   * @throws OWFatalException
   */
  public final void buildWorkspaceCache() throws OWFatalException{
      PreparedStatement lPreparedStatement = null;
      PreparedStatement lPreparedStatement1 = null;
      ResultSet lResultSet = null;
      ResultSet lResultSet1 = null;
      int lCurrWorkspaceid = 0;
      ArrayList lMenuIdArrayList=null;
      ArrayList lMenuTypeArrayList=null;
      WorkspaceMenu_Entity workspaceEntity = new WorkspaceMenu_Entity();
    try {
      StringBuffer lSqlQuery = new StringBuffer();
      lSqlQuery.append("SELECT WORKSPACEID, WORKSPACENAME FROM TB_WORKSPACE ");
      lSqlQuery.append(" ORDER BY WORKSPACEID ");

      if(mLog.isDebugEnabled()){
        mLog.debug("buildWorkspaceCache: Sql Query : " + lSqlQuery.toString());
     }

      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      lResultSet = lPreparedStatement.executeQuery();
      
      while(lResultSet.next()){
        /*
         * loop (based on workspace ids) in each run gives the workspace detail,
         * no. of menus in the workspace description etc  
         */
        lCurrWorkspaceid = lResultSet.getInt(1);        
        StringBuffer lSqlDetailQuery = new StringBuffer();
        // One detail query runs per workspace. The id is an int read from the result set, so it is
        // appended into the SQL text directly.
        lSqlDetailQuery.append("SELECT MENUID, MENUTYPE FROM ").append(mWFSchema).append("TB_WORKSPACE_DETAIL ");
        lSqlDetailQuery.append("WHERE WORKSPACEID = ").append(lCurrWorkspaceid).append(" ORDER BY MENUID");
        
      if(mLog.isDebugEnabled()){
        mLog.debug("buildWorkspaceCache: Sql lSqlDetailQuery : " + lSqlDetailQuery.toString());
     }
      
      // The previous workspace's statement and result set are closed before the variables are
      // reassigned. Only the last pair is left for the finally block.
      if(lPreparedStatement1 != null){
          lPreparedStatement1.close();
      }
      if(lResultSet1 != null){
          lResultSet1.close();
      }
      
      lPreparedStatement1 = mConn.prepareStatement(lSqlDetailQuery.toString());
      lResultSet1 = lPreparedStatement1.executeQuery();
     
      // fresh empty lists for each workspace
      lMenuIdArrayList = new ArrayList();
      // New lists are created for each workspace because the previous ones are now held by an
      // entity already in the cache.
      lMenuTypeArrayList = new ArrayList();

      /*
       * this loop gets the menuid and the menutype for each menu which are in one workspace
       */
      while(lResultSet1.next()){
        lMenuIdArrayList.add(lResultSet1.getString(1));
        lMenuTypeArrayList.add(lResultSet1.getString(2));
      }    
      
      // filling in the workspace entity for current workspace id
        
      workspaceEntity = new WorkspaceMenu_Entity();
      
      // The id is stored as a String on the entity, while the cache key below is an Integer built
      // from the same column.
      workspaceEntity.setWorkSpaceId(lResultSet.getString(1));
      workspaceEntity.setWorkSpaceName(lResultSet.getString(2));
      workspaceEntity.setMArrMenuId(lMenuIdArrayList);
      workspaceEntity.setMArrMenuType(lMenuTypeArrayList);

      // Each workspace is cached separately, keyed by its numeric id.
      putRowInCache(workspaceEntity,new Integer(lCurrWorkspaceid),"WORKSPACE_CACHE");
      }
    }catch (SQLException se) {
              mLog.fatal("SQLException Error in buildWorkspaceCache :", se);
              throw new OWFatalException("OW-0043");
        }catch (Exception e) {
              mLog.fatal("Error in buildWorkspaceCache :", e);
                throw new OWFatalException("OW-99999");
        } finally {
              DBResourceUtil.closeResource(lResultSet);
              DBResourceUtil.closeResource(lPreparedStatement);
             DBResourceUtil.closeResource(lResultSet1);
              DBResourceUtil.closeResource(lPreparedStatement1);
          }
  }
}
