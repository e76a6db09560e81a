package com.ixleto.workflow.store;
import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.Notification_Entity;
import com.ixleto.workflow.primaryKey.ProcessTaskQueueItemLevel_PrimaryKey;
import com.ixleto.workflow.primaryKey.ProcessTaskQueueItem_PrimaryKey;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Store for escalation definitions. It loads rows of OW_ESCALATIONS into three caches: one keyed
 * by escalation id, one keyed by process, task, queue, item type and escalation level, and one
 * keyed by process, task, queue and item type for exit escalations.
 */
public class OW_Escalation_Store extends Base_Store implements IStore
{
    private static WFLogger mLog = WFLogger.getInstance(OW_Escalation_Store.class.getName());

    /*
     * This Method is used to delete record from database
     * 
     * @param pConn is a database connection
     * 
     * @param pEntity is the entity whose request ID identifies the escalation to delete
     * 
     * @throws OWFatalException if an error occurs
     */
    @Override
    protected void deleteRecord(Connection pConn, IEntity pEntity) throws OWException,
            OWFatalException
    {
        PreparedStatement lPrepareStatement = null;
        ResultSet lRst = null;
        String lEsclnId = "";
        if (mLog.isDebugEnabled())
        {
            mLog.debug("Inside store deleteRecord");
        }
        try
        {
            StringBuffer lStrBuff;
            StringBuffer lSqlQuery;
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT ");
            lSqlQuery.append("ESCALATIONID ");
            lSqlQuery.append(" FROM ");
            lSqlQuery.append("OW_ESCALATIONS_WORK");
            lSqlQuery.append(" WHERE REQID= ?");

            lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
            lPrepareStatement.setInt(1, pEntity.getReqID());
            lRst = lPrepareStatement.executeQuery();
            
            // Only the first matching row is read, so at most one escalation id is taken per
            // request id and only that escalation is deleted below.
            if(lRst.next())
            {
                lEsclnId = lRst.getString(1);
            }
            // The lookup statement is closed here because the variable is reused for the delete
            // statement, and the finally block closes only the statement the variable holds last.
            lRst.close();
            lPrepareStatement.close();

            lStrBuff = new StringBuffer();
            lStrBuff = lStrBuff.append("DELETE FROM ");
            lStrBuff  =lStrBuff.append("OW_ESCALATIONS WHERE ESCALATIONID=?");

            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
            lPrepareStatement.setString(1,lEsclnId);
            if (mLog.isDebugEnabled())
            {
                mLog.debug("Query in doDelete" + lStrBuff.toString());
            }
            lPrepareStatement.executeUpdate();
        }

        catch (SQLException e)
        {
            mLog.fatal("Exception in deleting data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        }
        catch (Exception e)
        {
            mLog.fatal("Exception in deleting data From database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }

        finally
        {
            try
            {
                if (lPrepareStatement != null) lPrepareStatement.close();
            }
            catch (Exception e)
            {
                mLog.fatal("Exception in finally", e);
            }
        }
        mLog.debug("Record inserted in Request table");
    }

    /**
     * Deletes every OW_ESCALATIONS_WORK row for the given request id. Zero matching rows is not an
     * error. Any failure is logged and rethrown as OWFatalException.
     */
    protected void deleteFromRequestTable(Connection pConn, int pReqID) throws OWException,
            OWFatalException
    {

        PreparedStatement lPrepareStatement = null;
        try
        {

            StringBuffer lStrBuff;
            lStrBuff = new StringBuffer();
            lStrBuff.append("DELETE FROM ");
            lStrBuff.append("OW_ESCALATIONS_WORK WHERE REQID=?");

            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
            if (mLog.isDebugEnabled())
            {
                mLog.debug("Query in delete request:" + lStrBuff.toString());
            }
            lPrepareStatement.setInt(1, pReqID);
            lPrepareStatement.executeUpdate();

        }

        catch (SQLException e)
        {
            mLog.fatal("Exception in deleting data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        }
        catch (Exception e)
        {
            mLog.fatal("Exception in inserting data in database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }

        finally
        {
            try
            {
                if (lPrepareStatement != null) lPrepareStatement.close();
            }
            catch (Exception e)
            {
                mLog.fatal("Exception in finally", e);
            }
        }
    }

    /**
     * Fills the process, task, item type, application and queue labels on the entity from their
     * stores, all through the given connection. The entity must be a Notification_Entity, or the
     * cast throws before the try block starts.
     */
    private void populateLabels(Connection pConn, IEntity pEntity) throws OWFatalException
    {
        Process_Store lProcessStore = new Process_Store();
        Product_Store lProductStore = new Product_Store();
        Task_Store lTaskStore = new Task_Store();
        Queue_Store lQueueStore = new Queue_Store();
        Application_Store lAppStore = new Application_Store();
        Notification_Entity lNotifyEntity = null;
        lNotifyEntity = (Notification_Entity) pEntity;
        try
        {
            int lAppId = lNotifyEntity.getAppId();

            if (mLog.isDebugEnabled())
            {
                mLog.debug("Entering populateLabels");
            }

            lTaskStore.setConnection(pConn);
            lNotifyEntity.setTaskLabel(lTaskStore.getTaskLabel(lNotifyEntity.getProcessId(),
                    lNotifyEntity.getTaskId()));

            lProductStore.setConnection(pConn);
            lNotifyEntity.setItemTypeLabel(lProductStore.getProductLabel(lNotifyEntity
                    .getItemtypeId()));

            lProcessStore.setConnection(pConn);
            lNotifyEntity.setProcessLabel(lProcessStore.getProcessLabel(lNotifyEntity
                    .getProcessId()));

            // An application id of 0 means none was set, so it is taken from the process and
            // written back to the entity before the application label is looked up.
            if (lAppId == 0)
            {
                lProcessStore.setConnection(pConn);
                lAppId = lProcessStore.getApplicationId(lNotifyEntity.getProcessId());
                lNotifyEntity.setAppId(lAppId);
            }

            lAppStore.setConnection(pConn);
            lNotifyEntity.setAppLabel(lAppStore.getApplicationLabel(lAppId));

            lQueueStore.setConnection(pConn);
            lNotifyEntity.setQueueLabel(lQueueStore.getQueueLabel(lNotifyEntity.getProcessId(),
                    lNotifyEntity.getQueueId()));
        }
        catch (OWFatalException owf)
        {
            throw owf;
        }
        catch (Exception e)
        {
            mLog.fatal("Fatal Error in populateLabels", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            throw owfe;
        }
    }

    /* This Method is used to refresh the cache */

    @Override
    public final void refreshCache(Connection pConn) throws OWFatalException
    {
        if (mLog.isDebugEnabled())
        {
            mLog.debug("Entering refreshCache");
        }
        buildNotificationCache(pConn);
        buildExitNotificationCache(pConn);
        if (mLog.isDebugEnabled())
        {
            mLog.debug("Leaving refreshCache");
        }
    }

    /**
     * This Method is used to build cache from database table.
     * 
     * @param pConn
     *            is a database connection
     * 
     * @throws OWFatalException
     *             if an error occurs
     */
    public final void buildNotificationCache(Connection pConn) throws OWFatalException
    {
        if (mLog.isDebugEnabled())
        {
            mLog.debug("Inside NOTIFICATION store buildNotificationCache");
        }

        Notification_Entity lNotifyEntity = null;
        int lEscalationid = 0;
        ResultSet lRst = null;
        Statement stmt = null;
        ProcessTaskQueueItemLevel_PrimaryKey lPrimaryKey = null;
        StringBuffer lSqlQuery = null;

        // The value -1 and null mean that no group has been started yet.
        int lOldProcessId = -1;
        int lOldTaskId = -1;
        int lOldItemtypeId = -1;
        int lOldQueueId = -1;
        String lOldEscLevel = null;
        
        
        int lNewProcessId = 0;
        int lNewTaskId = 0;
        int lNewQueueId = 0;
        int lNewItemtypeId = 0;
        String lNewEscLevel = "";
        ArrayList lNotificationEntityList = null;
        String lNotificationCode = "";
        try
        {
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT DISTINCT");
            lSqlQuery
            .append(" A.ESCALATIONID, A.PROCESSID, A.TASKID, A.QUEUEID, A.ITEMTYPEID, A.MESSAGEFORMATID, A.TEMPLATE, A.ONACTION, A.ACTIONDATA, A.HOLIDAYINCL, A.TOUSERS, A.CC, A.BCC, A.ADDRESS, A.MAKERID, A.MAKERDATE, A.CHECKERID, A.CHECKERDATE, A.SUBJECT, A.MESSAGEBODY, A.IMPLEMENTATIONCLASS, A.ADDITIONALPARAMETERS, A.LABEL1, A.GROUPEMAIL,");
            lSqlQuery
            .append(" B.PROCESSLABEL,C.TASKLABEL,D.QUEUELABEL,E.ITEMTYPELABEL , A.ESCALATIONLEVEL");
            lSqlQuery.append(", A.NOTIFICATION_CODE ");
            lSqlQuery
            .append(" FROM OW_ESCALATIONS A,OW_PROCESS B,OW_TASK C,OW_QUEUE D,OW_ITEMTYPE E WHERE ");
            lSqlQuery
            .append("A.PROCESSID=B.PROCESSID AND A.TASKID=C.TASKID AND A.QUEUEID=D.QUEUEID AND A.ITEMTYPEID=E.ITEMTYPEID");
            lSqlQuery.append(" AND A.ONACTION!=6   ");
            // The order is by task, queue and item type only, so rows of one group may be split up
            // by rows of another. The grouping below does not merge groups. When a key comes back
            // after a different one, its new list is stored under the same key again.
            lSqlQuery.append(" ORDER BY TASKID,QUEUEID,ITEMTYPEID");

            if (mLog.isDebugEnabled())
            {
                mLog.debug("buildNotificationCache OW_ESCALATIONS Query:" + lSqlQuery.toString());
            }

            stmt = pConn.createStatement();
            lRst = stmt.executeQuery(lSqlQuery.toString());

            // Consecutive rows with the same process, task, queue, item type and escalation level
            // are grouped into one list, which is cached once per level in the comma-separated level string.
            while (lRst.next())
            {
                lNotifyEntity = new Notification_Entity();
                lEscalationid = lRst.getInt(1);
                lNotifyEntity.setEscalationid(lEscalationid);
                lNotifyEntity.setProcessId(lRst.getInt(2));
                
                lNewProcessId = lRst.getInt(2);
                lNewTaskId = lRst.getInt(3);
                lNewQueueId = lRst.getInt(4);
                lNewItemtypeId = lRst.getInt(5);
                // The level column is a comma-separated list of integers. For example, "1,2"
                // stores the same list under two keys, one ending in level 1 and one ending in
                // level 2.
                lNewEscLevel = lRst.getString(29);
                lNotificationCode = lRst.getString(30);
                
                lNotifyEntity.setProcessId(lNewProcessId);
                lNotifyEntity.setTaskId(lNewTaskId);
                lNotifyEntity.setItemtypeId(lNewItemtypeId);
                lNotifyEntity.setQueueId(lNewQueueId);
                lNotifyEntity.setEscalaltionLevel(lNewEscLevel);
                
                // This runs only on the first row, or while the previous level is still null. It
                // makes a list but does not add the row. On a first row the key equals itself, so
                // the else branch below adds the row.
                if(lOldProcessId == -1 || lOldTaskId == -1 || lOldQueueId == -1 || lOldItemtypeId == -1 || lOldEscLevel == null )
                {
                    lOldProcessId = lNewProcessId;
                    lOldTaskId = lNewTaskId;
                    lOldQueueId = lNewQueueId;
                    lOldItemtypeId = lNewItemtypeId;
                    lOldEscLevel = lNewEscLevel;
                    lNotificationEntityList = new ArrayList();
                    
                }
                lNotifyEntity.setMessageformatid(lRst.getInt(6));
                lNotifyEntity.setTemplate(lRst.getString(7));
                lNotifyEntity.setOnAction(lRst.getInt(8));
                lNotifyEntity.setActiondata(lRst.getString(9));
                lNotifyEntity.setHolidayincl(lRst.getInt(10));
                lNotifyEntity.setTousers(lRst.getString(11));
                lNotifyEntity.setCc(lRst.getString(12));
                lNotifyEntity.setBcc(lRst.getString(13));
                lNotifyEntity.setAddress(lRst.getString(14));
                lNotifyEntity.setMakerID(lRst.getString(15));
                lNotifyEntity.setMakerDate(lRst.getDate(16));
                lNotifyEntity.setCheckerID(lRst.getString(17));
                lNotifyEntity.setCheckerDate(lRst.getDate(18));
                lNotifyEntity.setSubject(lRst.getString(19));
                lNotifyEntity.setMessagebody(lRst.getString(20));
                lNotifyEntity.setImplementationclass(lRst.getString(21));
                lNotifyEntity.setAdditionalParameters(lRst.getString(22));
                lNotifyEntity.setLabel1(lRst.getString(23));
                lNotifyEntity.setGroupEmail(lRst.getInt(24));
                lNotifyEntity.setProcessLabel(lRst.getString(25));
                lNotifyEntity.setTaskLabel(lRst.getString(26));
                lNotifyEntity.setQueueLabel(lRst.getString(27));
                lNotifyEntity.setItemTypeLabel(lRst.getString(28));
                lNotifyEntity.setNotificationCode(lNotificationCode);
                
                putRowInCache(lNotifyEntity, new Integer(lEscalationid));
                
                // A group ends when any key part changes. It also ends when the new level is null,
                // so a row with a null level always starts a fresh list.
                if(!(lOldProcessId == lNewProcessId && lOldTaskId == lNewTaskId && lOldQueueId == lNewQueueId && lOldItemtypeId == lNewItemtypeId  && lNewEscLevel != null && lNewEscLevel.equals(lOldEscLevel) ))
                {
                    // A group with a null level string is never stored under a level key. Its rows
                    // exist only in the escalation-id cache.
                    if(lOldEscLevel != null)
                    {
                        String[] arrLevels = lOldEscLevel.split(",");
                        for (int k = 0; k < arrLevels.length; k++) {
                            // A level that is not an integer throws NumberFormatException. That
                            // exception is caught below and reported as WF-10001, which stops the
                            // whole build.
                            int oldEscLevel = Integer.parseInt(arrLevels[k]);
                            // The key is always null at this point, because it is reset after each
                            // put. A new key is therefore built for every level.
                            if(lPrimaryKey==null)
                            lPrimaryKey = new ProcessTaskQueueItemLevel_PrimaryKey(lOldProcessId, lOldTaskId, lOldQueueId,
                                    lOldItemtypeId,oldEscLevel);
                            putRowInCache1(lNotificationEntityList, lPrimaryKey, "OW_ESCALATIONS");
                            lPrimaryKey = null;
                        }
                    }
                    
                    lNotificationEntityList = new ArrayList();
                    lNotificationEntityList.add(lNotifyEntity);
                    lOldProcessId = lNewProcessId;
                    lOldTaskId = lNewTaskId;
                    lOldQueueId = lNewQueueId;
                    lOldItemtypeId = lNewItemtypeId;
                    lOldEscLevel = lNewEscLevel;
                    
                    lPrimaryKey = null;
                }
                else
                {
                    lNotificationEntityList.add(lNotifyEntity);
                    lOldProcessId = lNewProcessId;
                    lOldTaskId = lNewTaskId;
                    lOldQueueId = lNewQueueId;
                    lOldItemtypeId = lNewItemtypeId;
                    lOldEscLevel = lNewEscLevel;
                }
                
            }
                // This flushes the last group, which the loop never stores because a group is only
                // written when the next group begins. An empty result set stores nothing.
                if(lNotificationEntityList != null && lNotificationEntityList.size() > 0 && lOldEscLevel != null)
                {
                    String[] arrLevels = lOldEscLevel.split(",");
                    for (int k = 0; k < arrLevels.length; k++) {
                        int oldEscLevel = Integer.parseInt(arrLevels[k]);
                        if(lPrimaryKey==null)
                        lPrimaryKey = new ProcessTaskQueueItemLevel_PrimaryKey(lOldProcessId, lOldTaskId, lOldQueueId,
                                lOldItemtypeId,oldEscLevel);
                        putRowInCache1(lNotificationEntityList, lPrimaryKey, "OW_ESCALATIONS");
                        lPrimaryKey = null;
                    }
                }
                
        }

        catch (SQLException e)
        {
            mLog
            .fatal(
                    new StringBuilder(
                    "Exception in Fetching data from database: : lSqlQuery.toString() = ")
                    .append(lSqlQuery.toString()).toString(), e);

            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        }
        catch (Exception e)
        {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            try
            {
                // The statement is closed before its result set. Under JDBC, closing a statement
                // also closes its open result set.
                if (stmt != null) stmt.close();
                if (lRst != null) lRst.close();
            }
            catch (Exception e)
            {
                mLog.fatal("Exception in finally", e);
            }
        }
    }

    /**
     * This Method is used to build cache from database table.
     * 
     * @param pConn
     *            is a database connection
     * 
     * @throws OWFatalException
     *             if an error occurs
     */
    public final void buildExitNotificationCache(Connection pConn) throws OWFatalException
    {
        if (mLog.isDebugEnabled())
        {
            mLog.debug("Inside buildExitNotificationCache");
        }

        Notification_Entity lNotifyEntity = null;
        int lEscalationid = 0;
        ResultSet lResultSet = null;
        Statement lStatement = null;
        ProcessTaskQueueItem_PrimaryKey lPrimaryKey = null;
        int lQueueid = 0;
        StringBuffer lSqlQuery = null;
        try
        {
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT DISTINCT");
            lSqlQuery
            .append(" A.ESCALATIONID, A.PROCESSID, A.TASKID, A.QUEUEID, A.ITEMTYPEID, A.MESSAGEFORMATID, A.TEMPLATE, A.ONACTION, A.ACTIONDATA, A.HOLIDAYINCL, A.TOUSERS, A.CC, A.BCC, A.ADDRESS, A.MAKERID, A.MAKERDATE, A.CHECKERID, A.CHECKERDATE, A.SUBJECT, A.MESSAGEBODY, A.IMPLEMENTATIONCLASS, A.ADDITIONALPARAMETERS, A.LABEL1, A.GROUPEMAIL,");
            lSqlQuery
            .append(" B.PROCESSLABEL,C.TASKLABEL,D.QUEUELABEL,E.ITEMTYPELABEL");
            lSqlQuery.append(", A.NOTIFICATION_CODE ");
            lSqlQuery
            .append(" FROM OW_ESCALATIONS A,OW_PROCESS B,OW_TASK C,OW_QUEUE D,OW_ITEMTYPE E WHERE ");
            lSqlQuery
            .append("A.PROCESSID=B.PROCESSID AND A.TASKID=C.TASKID AND A.QUEUEID=D.QUEUEID AND A.ITEMTYPEID=E.ITEMTYPEID");
            lSqlQuery.append(" AND A.ONACTION=6");
            lSqlQuery.append(" ORDER BY TASKID,QUEUEID,ITEMTYPEID");

            if (mLog.isDebugEnabled())
            {
                mLog.debug("buildExitNotificationCache OW_ESCALATIONS Query:"
                        + lSqlQuery.toString());
            }

            lStatement = pConn.createStatement();
            lResultSet = lStatement.executeQuery(lSqlQuery.toString());
            while (lResultSet.next())
            {
                lNotifyEntity = new Notification_Entity();
                lEscalationid = lResultSet.getInt(1);
                lNotifyEntity.setEscalationid(lEscalationid);
                lNotifyEntity.setProcessId(lResultSet.getInt(2));
                lNotifyEntity.setTaskId(lResultSet.getInt(3));
                lQueueid = lResultSet.getInt(4);
                lNotifyEntity.setItemtypeId(lResultSet.getInt(5));
                lNotifyEntity.setMessageformatid(lResultSet.getInt(6));
                lNotifyEntity.setTemplate(lResultSet.getString(7));
                lNotifyEntity.setOnAction(lResultSet.getInt(8));
                lNotifyEntity.setActiondata(lResultSet.getString(9));
                lNotifyEntity.setHolidayincl(lResultSet.getInt(10));
                lNotifyEntity.setTousers(lResultSet.getString(11));
                lNotifyEntity.setCc(lResultSet.getString(12));
                lNotifyEntity.setBcc(lResultSet.getString(13));
                lNotifyEntity.setAddress(lResultSet.getString(14));
                lNotifyEntity.setMakerID(lResultSet.getString(15));
                lNotifyEntity.setMakerDate(lResultSet.getDate(16));
                lNotifyEntity.setCheckerID(lResultSet.getString(17));
                lNotifyEntity.setCheckerDate(lResultSet.getDate(18));
                lNotifyEntity.setSubject(lResultSet.getString(19));
                lNotifyEntity.setMessagebody(lResultSet.getString(20));
                lNotifyEntity.setImplementationclass(lResultSet.getString(21));
                lNotifyEntity.setAdditionalParameters(lResultSet.getString(22));
                lNotifyEntity.setLabel1(lResultSet.getString(23));
                lNotifyEntity.setGroupEmail(lResultSet.getInt(24));
                lNotifyEntity.setProcessLabel(lResultSet.getString(25));
                lNotifyEntity.setTaskLabel(lResultSet.getString(26));
                lNotifyEntity.setQueueLabel(lResultSet.getString(27));
                lNotifyEntity.setItemTypeLabel(lResultSet.getString(28));
                // The notification code is read by column name here, but by position 30 in the
                // level-keyed build.
                lNotifyEntity.setNotificationCode(lResultSet.getString("NOTIFICATION_CODE"));
                putRowInCache(lNotifyEntity, new Integer(lEscalationid));

                lPrimaryKey = new ProcessTaskQueueItem_PrimaryKey(lResultSet.getInt(2), lResultSet
                        .getInt(3), lQueueid, lResultSet.getInt(5));

                putRowInCache1(lNotifyEntity, lPrimaryKey, "OW_ESCALATION_ON_EXIT");
            }
        }

        catch (SQLException e)
        {
            mLog.fatal("Exception in Fetching data from database: lSqlQuery.toString() = "
                    + lSqlQuery.toString(), e);

            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        }
        catch (Exception e)
        {
            mLog.fatal("Exception in fetching data from database", e);

            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            try
            {
                if (lStatement != null) lStatement.close();
                if (lResultSet != null) lResultSet.close();
            }
            catch (Exception e)
            {
                mLog.fatal("Exception in finally", e);
            }
        }
    }

    // This Method is used to store data in the cache
    private void putRowInCache(Notification_Entity pData, Integer pEscalationId)
    {
        CachedObject pLocObj = null;
        try
        {
            pLocObj = new CachedObject(pData, pEscalationId, 0);
            CacheMap.putCache(pLocObj, "OW_ESCALATIONS", true);
        }
        catch (Exception e)
        {
            mLog.fatal("Error in putRowInCache ", e);
        }
    }

    // This Method is used to store data in the cache
    private void putRowInCache1(Object pData, Object pPrimaryKey, String pIdentifier)
    {
        CachedObject pProfileObj = null;
        mLog.debug("pData: "+pData +" pIdentifier: "+pIdentifier);
        try
        {
            pProfileObj = new CachedObject(pData, pPrimaryKey, 0);
            CacheMap.putCache(pProfileObj, pIdentifier, true);
        }
        catch (Exception e)
        {
            mLog.fatal("Error in putRowInCache ", e);
        }
    }
}
