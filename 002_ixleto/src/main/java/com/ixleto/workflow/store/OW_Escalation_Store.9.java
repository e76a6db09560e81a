package com.ixleto.workflow.store;

import com.ixleto.iwapp.IwFieldData;
import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.entity.EmailData;
import com.ixleto.workflow.entity.Notification_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.SlaDetail_Entity;
import com.ixleto.workflow.lg.entity.LGCommunication_Entity;
import com.ixleto.workflow.lg.store.LGCommunication_Store;
import com.ixleto.workflow.primaryKey.ProcessTaskQueueItemLevel_PrimaryKey;
import com.ixleto.workflow.tools.CommunicationFactory;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.ICommunication;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The mail settings and the error flag are static, so they are shared by every instance of this
 * store. The per-task fields are kept per instance.
 */
public class OW_Escalation_Store extends Base_Store implements IStore {

    private static WFLogger mLog = WFLogger.getInstance(OW_Escalation_Store.class.getName());

    private int mTaskId = 0;
    private int mQueueId = 0;
    private int mItemtypeId = 0;
    private int mEscLevel = 0;
    private int mPriority = 0;
    private static String mHost = "";
    private static String mFrom = "";
    private static String mReplyTo = null;
    private static String mAttachName = null;
    private static String mAttachLoc = null;
    private static boolean staticErr = false;
    
    /**
     * Sends the given email data: several entries are collected into one group email,
     * a single entry is sent as one communication.
     * @param pAppId is the Application Identifier
     * @param pEmailDataList is the List of EmailData objects to be sent.
     * @return the number of entries in the list, or -1 on error.
     */
    public int sendEmail(int pAppId, ArrayList pEmailDataList) {
        Timestamp lTs = null;
        int lAppid = pAppId;
        Application_Store lAppStore = new Application_Store();
        Connection lConn = null;
        boolean lError = false;

        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Start of sendEmail");
            }
            // Once this flag is set, every later call returns -1 without touching the database,
            // until the process restarts.
            if (staticErr) {
            	mLog.fatal("Satic block error: Cannot continue; Restart Daemon");
            	return -1;
            }
            lConn = getConnection();

            if (lConn == null) {
                mLog.fatal("Connection is null");
                throw new OWException("EscalationEmail_Manager:sendEmail Connection Error ");
            }

            /**
             * also set the schema name here
             * so if any DB updations are there they should go to the right schema
             **/

            lAppStore.setConnection(lConn);
            // The schema has to be set before any other query, so that the reads and updates below
            // go to this application's schema.
            String lSchemaName = lAppStore.getSchemaName(lAppid);
            mLog.debug("lSchemaName = " + lSchemaName + " lAppid = " + lAppid);
            setSchemaName(lSchemaName);

            CalendarFactory lCalendarFactory = new CalendarFactory();
            lTs = lCalendarFactory.getCalendar().getDateTime(lConn);
            // Use the later of the calendar time and the local time for filtering Escalation data
            Timestamp lTempTs = new Timestamp(new java.util.Date().getTime());
            mLog.debug("lTs = " + lTs + ", lTempTs = " + lTempTs);
            if(lTempTs.getTime() > lTs.getTime()){
            	lTs = lTempTs;
            }
                        
            if (mLog.isDebugEnabled()) { 
                mLog.debug("Read records from Email-info, lTs: " + lTs); 
            }

            // A null list returns -1, but only after a connection was obtained and the schema was
            // set.
            if (pEmailDataList == null) {
                return -1;
            }
            EmailData lEmailData = null; 
                        
			int lSize = pEmailDataList.size(); 
			         
			// Any size other than one goes to the group path, including an empty list. An empty
			// list sends a group email with an empty body and returns 0.
			if (lSize != 1){ 
		            int lOldEscalationId = -1; 
		            HashMap lMsgCollection = null; 
		            HashMap lTempMsgMap = null;
		            ArrayList lMessageArrayList = null;
		            long lTimeToSend = 0L;
		            boolean lMsgCollectionAdded = false;

		            lMessageArrayList = new ArrayList();
		            lMsgCollection = new HashMap(); 
		            for (int i = 0; i < lSize; i++){ 
		                lEmailData = (EmailData) pEmailDataList.get(i);
		                lTimeToSend = lEmailData.getTimeToSend().getTime();
		
		                // Entries not yet due are skipped, but they still count toward the size
		                // that is returned. The caller cannot tell how many were actually sent.
		                if ((lTs.compareTo(new Timestamp(lTimeToSend)) >= 0)) {
		                    lTempMsgMap = getMsgFormat(lSchemaName, 
		                            lEmailData.getSubject(), 
		                            lEmailData.getBody(), 
		                            lEmailData.getWorkitemId(), 
		                            lEmailData.getTaskId(), 
		                            lEmailData.getQueueId(), 
		                            lEmailData.getItemtypeId(), 
		                            lEmailData.getEscAction(), 
		                            lConn,
		                            lEmailData.getToUsers(),
									lEmailData.getCc(),
									lEmailData.getBcc(),
									lEmailData.getProcessId()); 
		                    //Check for null
		                    if (lTempMsgMap != null){
		                        // The work item id is added to each message so the group sender
		                        // can tell the entries apart.
		                        lTempMsgMap.put("workitemid", lEmailData.getWorkitemId());
		                        lMessageArrayList.add(lTempMsgMap); 
		                        // The group header fields (host, sender, implementation class,
		                        // task, queue, item type, interval, escalation id, send time) come
		                        // only from the first entry that is due and has a message. The
		                        // same values are assumed to hold for the whole group.
		                        if (!lMsgCollectionAdded) { 
		                            lMsgCollection.put("host", mHost); 
		                            lMsgCollection.put("from", mFrom);  
		                            lMsgCollection.put("IMPLEMENTATIONCLASS", lEmailData.getImplementationClass());
									lMsgCollection.put("replyto", mReplyTo);
									lMsgCollection.put("attachname", mAttachName);
									lMsgCollection.put("attachlocation", mAttachLoc);
									lMsgCollection.put("taskid", new Integer(lEmailData.getTaskId()));
									lMsgCollection.put("queueid", new Integer(lEmailData.getQueueId()));
									lMsgCollection.put("itemtypeid", new Integer(lEmailData.getItemtypeId()));
									lMsgCollection.put("INTERVAL", new Integer(lEmailData.getInterval()));
									lMsgCollection.put("ESCALATIONID", new Integer(lEmailData.getEscalationId()));
									lMsgCollection.put("TIMETOSEND", new Timestamp(lTimeToSend));
		                            lMsgCollectionAdded = true; 
		                        } 
		                        lTempMsgMap = null; 
		                     }
		                } 
		            } 
		            // The body is set even when no entry was due. In that case the header fields
		            // are absent and the body list is empty.
		            lMsgCollection.put("body", lMessageArrayList); 
		            if(mLog.isDebugEnabled()) {
		            	mLog.debug("Sending GroupEmail");
		            }
		            sendGroupEmail(lMsgCollection, lTs, lSchemaName, lConn); 
			            
		            // The full list size is returned, not the number of messages added.
		            return lSize;
			} else { 
				 //Send the single entry of the List as one communication.
		    	 lEmailData = (EmailData) pEmailDataList.get(0);
		    	 if(mLog.isDebugEnabled()) {
		    		 mLog.debug("Sending communication");
		    	 }
		    	 sendCommunication(lEmailData, lTs, lSchemaName, lConn);
		            
		         return lSize;
			} 

        } catch (OWException e) {
            lError = true;
            return -1;
        } catch (OWFatalException e) {
            lError = true;
            return -1;
        } catch (Exception e) {
            lError = true;
            mLog.fatal("Error in sendEmail ", e);
            return -1;
        }
		
    }
    /**
     * A single entry with an escalation level above zero runs the SLA escalation chain. Every
     * other case, including lists of any other size, is passed on to sendEmail. A null list
     * returns 1. A fatal error is rethrown; any other error returns -1.
     */
    public int doAction(int pAppId, ArrayList pEmailDataList) throws OWFatalException {
        int lPriority = 0;
        SlaDetail_Entity lSLADetailEntity = null;
        Object lObj = null;
        CacheTableAccessor lCacheAcc = null;
        Product_Entity lProductEntity = null;
        String strProdMasterTable = "";
        String strAuditTable = "";
        int lSize = 0;
        try {
            if (pEmailDataList == null) {
                return 1;
            }
            EmailData lEmailData = null;

            lSize = pEmailDataList.size();

            if (lSize == 1) {
                lEmailData = (EmailData) pEmailDataList.get(0);
                if (mLog.isDebugEnabled()) {
                    mLog.debug("-----In DoAction !");
                }
                if (lEmailData.getEscLevel() > 0) {
                    lPriority = lEmailData.getPriority();
                    // The priority is kept on the instance as well as passed to the next-level
                    // lookup below.
                    mPriority = lPriority;
                    //SLAEscalation
                    doSLAEscalation(lEmailData);

                    lCacheAcc = new CacheTableAccessor();
                    lProductEntity = (Product_Entity) lCacheAcc.getRowFromCache(lEmailData.getItemtypeId(), "ow_itemtype");
                    if (lProductEntity != null) {
                        strProdMasterTable = lProductEntity.getDbTable();
                    } else {
                        mLog.fatal("Error in getting product entity object.");
                        // Without the product row there is no table to name the audit table after,
                        // so the action stops here.
                        throw new OWFatalException("WF-10002");
                    }
                    // The audit table name is derived from the product table. TB_TRANSACTION_DATA
                    // maps to TB_TRANSACTION_AUDIT, and any other table gets "_AUDIT" appended, so
                    // ORDERS becomes ORDERS_AUDIT.
                    if ("TB_TRANSACTION_DATA".equalsIgnoreCase(strProdMasterTable)) {
                        strAuditTable = "TB_TRANSACTION_AUDIT";
                    } else {
                        strAuditTable = strProdMasterTable + "_AUDIT";
                    }
                    //record the escalation in the audit table
                    lObj = doEscalationAuditForSLA(strAuditTable, strProdMasterTable, lEmailData.getWorkitemId(),lEmailData.getEscLevel());
                    // Notification and communication failures are only logged. The escalation
                    // still moves on to the next level, so a failed send is not retried through
                    // this path.
                    try {
                        doNotification(lEmailData);
                    } catch (Exception e) {
                        mLog.fatal("Error in calling  SLA level doNotification: ", e);
                    }


                    try {
                        doCommunication(lEmailData);
                    } catch (Exception e) {
                        mLog.fatal("Error in calling  SLA level doCommunication: ", e);
                    }

                    String strPriority = String.valueOf(lPriority);
                    // The next level is always the current level plus one, for example 2 becomes
                    // 3.
                    int lNextEscLevel = lEmailData.getEscLevel() + 1;

                    lObj = getEscLevelObj(lEmailData.getWorkitemId(),
                            "System",
                            lEmailData.getProcessId(),
                            lEmailData.getTaskId(),
                            lEmailData.getItemtypeId(),
                            lEmailData.getQueueId(),
                            strPriority,
                            lNextEscLevel);

                    // If a next level is configured, the SLA detail is moved to it. If not, the
                    // escalation info for the work item is deleted, which ends the chain.
                    if (lObj != null) {
                        lSLADetailEntity = (SlaDetail_Entity) lObj;
                        //Update the SLA detail with the Next Escalation Level
                        UpdateSLADetail(lSLADetailEntity,
                                lEmailData.getWorkitemId(),
                                lEmailData.getItemtypeId(),
                                lEmailData.getQueueId(),
                                lEmailData.getTaskId());
                    } else {
                        // These fields are set before the delete so the delete can use the task,
                        // queue, item type and level of this entry.
                        mItemtypeId = lEmailData.getItemtypeId();
                        mTaskId = lEmailData.getTaskId();
                        mQueueId = lEmailData.getQueueId();
                        mEscLevel = lEmailData.getEscLevel();
                        //No next level: delete the SLA escalation info
                        deleteSLAEscalationInfo(lEmailData.getWorkitemId());
                    }
                } else {
                    sendEmail(pAppId, pEmailDataList);
                }
            } else {
                sendEmail(pAppId, pEmailDataList);
            }
            return lSize;
        } catch (OWFatalException fe) {
            mLog.fatal("Error in doAction OWFatalException " + fe.getMessage());
            throw fe;
        } catch (Exception e) {
            mLog.fatal("Error in doAction ", e);
            return -1;
        }
    }
    //records the escalation in the audit table through SP_ESCALATION_UPDATE
    private String doEscalationAuditForSLA(String pAuditTable,
            String pTransactionTable,
            BigDecimal pWorkItemId,
            int pEscLevel) throws OWFatalException {
        ArrayList arrListFldDetails = null;
        String lSqlProcess = null;
        boolean addComma = false;
        int intParamCount = 0;
        int intCount = 0;
        IwFieldData lFldDataObj = null;
        int lTxnCount = 0;
        String lStatus = null;
        BigDecimal lWorkitemId = null;
        CallableStatement lCallableStatement = null;
        try {
            lSqlProcess = "{CALL SP_ESCALATION_UPDATE(?,?,?,?,?)}";
            lCallableStatement = getConnection().prepareCall(lSqlProcess);
            lCallableStatement.setString(1, pAuditTable);
            lCallableStatement.setString(2, pTransactionTable);
            lCallableStatement.setBigDecimal(3, pWorkItemId);
            lCallableStatement.setInt(4, pEscLevel);
            lCallableStatement.registerOutParameter(5, Types.VARCHAR);
            lCallableStatement.execute();
            lStatus = lCallableStatement.getString(5);
            if (mLog.isDebugEnabled()) {
                mLog.debug("lStatus : " + lStatus);
            }
            if (lStatus.equalsIgnoreCase("FAILURE")) {
                mLog.fatal("Error while doEscalationAuditForSLA ");
                throw new OWException("doEscalationAuditForSLA:Escalation Audit Error. ");
            }
        } catch (SQLException sexp) {
            mLog.fatal("SQL Exception in OW_ESCALATION_Store: doEscalationAuditForSLA", sexp);
            throw new OWFatalException("OW-0043");
        } catch (Exception exp) {
            mLog.fatal("Error in OW_ESCALATION_Store: doEscalationAuditForSLA", exp);
            throw new OWFatalException("OW-99999");
        } finally {
            // The statement is closed whether the call succeeded or failed. The connection itself
            // is not closed here.
            DBResourceUtil.closeResource(lCallableStatement);
        }
        return lStatus;
    }

    /**
     * Letters for escalation level "2" are sent for the work item. If none are configured for the
     * item type, the parent product's letters are used. If the product row is missing, the lookup
     * uses product id 0.
     */
    private void doCommunication(EmailData pEmailData) throws OWFatalException {

        Connection lConn = null;

        try {
            lConn = getConnection();
            if (lConn == null) {
                mLog.fatal("Connection is null");
                throw new OWException("EscalationEmail_Manager:doSLAEscalation Connection Error ");
            }

            LGCommunication_Store lCommStore = new LGCommunication_Store();
            lCommStore.setConnection(lConn);
            ArrayList lCommList = null;
            LGCommunication_Entity lLGCommEntity = null;
            lCommList = lCommStore.getCommLetterFromCache(pEmailData.getQueueId(),
                    pEmailData.getProcessId(),
                    pEmailData.getItemtypeId(),
                    "2",
                    pEmailData.getEscLevel());


            if (lCommList == null) {
                //If the letters are not configured at the product level then check for 
                //the parent product
                Product_Store lProduct_Store = new Product_Store();
                lProduct_Store.setConnection(lConn);
                int lProductId = 0;
                Product_Entity lProduct_Entity = (Product_Entity) lProduct_Store.getProductEntity(pEmailData.getItemtypeId());
                if (lProduct_Entity != null) {
                    lProductId = lProduct_Entity.getParentProductId();
                }

                lCommList = lCommStore.getCommLetterFromCache(pEmailData.getQueueId(),
                        pEmailData.getProcessId(),
                        lProductId,
                        "2",
                        pEmailData.getEscLevel());
            }

            if (lCommList != null) {
                for (Iterator it = lCommList.iterator();
                        it.hasNext();) {
                    lLGCommEntity = (LGCommunication_Entity) it.next();

                    if (lLGCommEntity != null) {
                        // Each letter is processed on a deep clone that carries this work item's
                        // id. The entity taken from the cache is never given the id directly.
                        LGCommunication_Entity lCommEntity_clone = (LGCommunication_Entity) lLGCommEntity.deepClone();
                        lCommEntity_clone.setWId(pEmailData.getWorkitemId());
                        Helper_Store lhelocalPrepareStatementtore = new Helper_Store();
                        lhelocalPrepareStatementtore.processCommunicationDetails(getConnection(), lCommEntity_clone);
                    }
                }
            } //If lCommList != null


        } catch (OWFatalException e) {
            mLog.fatal("Error in doCommunication :", e);
            throw new OWFatalException("OW-99999");
        } catch (Exception e) {
            mLog.fatal("Error in doCommunication :", e);
            throw new OWFatalException("OW-99999");
        }
    }
    /**
     * Notifications configured for the process, task, queue, item type and level are dispatched.
     * If none exist, the parent product's configuration is used, in the same way as for letters.
     */
    private void doNotification(EmailData pEmailData) throws OWFatalException {
        HashMap htAddParamFormat = null;
        CommunicationFactory lCommFactory = new CommunicationFactory();
        ICommunication lCommClass = null;
        String lAdditionalParameters = "";
        int iTaskid = 0;
        int iQueueid = 0;
        int iItemtypeid = 0;
        BigDecimal iWorkitemid = new BigDecimal("0");
        int strEscalation = 0;
        int lAppid = 0;
        Application_Store lAppStore = null;
        String lSchemaName = "";
        String lImplementationClass = "";

        int lEscLevel = 0;
        int lMsgFormatId = 0;
        ProcessTaskQueueItemLevel_PrimaryKey lPrimaryKeyObj = null;
        ArrayList lNotificationEntityList = null;
        Notification_Entity lNotificationEntityObj = null;
        boolean lError = false;
        int iEscId = 0;
        CacheTableAccessor lCacheAcc = new CacheTableAccessor();
        Connection lConn = null;
        try {
            lConn = getConnection();
            if (lConn == null) {
                mLog.fatal("Connection is null");
                throw new OWException("EscalationEmail_Manager:doSLAEscalation Connection Error ");
            }

            iWorkitemid = pEmailData.getWorkitemId();
            iTaskid = pEmailData.getTaskId();
            iQueueid = pEmailData.getQueueId();
            iItemtypeid = pEmailData.getItemtypeId();
            lEscLevel = pEmailData.getEscLevel();

            lPrimaryKeyObj = new ProcessTaskQueueItemLevel_PrimaryKey(pEmailData.getProcessId(),
                    iTaskid,
                    iQueueid,
                    iItemtypeid,
                    lEscLevel);

            lNotificationEntityList = (ArrayList) lCacheAcc.getRowFromCache(lPrimaryKeyObj, "OW_ESCALATIONS");
            if (lNotificationEntityList == null) {
                //If the notifications are not configured at the product level then check for 
                //the parent product
                Product_Store lProduct_Store = new Product_Store();
                lProduct_Store.setConnection(lConn);
                int lProductId = 0;
                Product_Entity lProduct_Entity = (Product_Entity) lProduct_Store.getProductEntity(pEmailData.getItemtypeId());
                if (lProduct_Entity != null) {
                    lProductId = lProduct_Entity.getParentProductId();
                }

                lPrimaryKeyObj = new ProcessTaskQueueItemLevel_PrimaryKey(pEmailData.getProcessId(),
                        iTaskid,
                        iQueueid,
                        lProductId,
                        lEscLevel);

                lNotificationEntityList = (ArrayList) lCacheAcc.getRowFromCache(lPrimaryKeyObj, "OW_ESCALATIONS");
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug(new StringBuilder().append("-----Calling Notification !").append(lNotificationEntityList)
                        .append(" iTaskid: ").append(iTaskid)
                        .append(" mQueueId: ").append(iQueueid)
                        .append(" iItemtypeid: ").append(iItemtypeid)
                        .append(" lEscLevel: ").append(lEscLevel).toString());
            }
            if (lNotificationEntityList != null) {
                for (int cntNotification = 0; cntNotification < lNotificationEntityList.size(); cntNotification++) {
                    lNotificationEntityObj = (Notification_Entity) lNotificationEntityList.get(cntNotification);
                    lAdditionalParameters = lNotificationEntityObj.getAdditionalParameters();
                    lImplementationClass = lNotificationEntityObj.getImplementationclass();
                    lMsgFormatId = lNotificationEntityObj.getMessageformatid();

                    htAddParamFormat = getAddParamsFormat(lSchemaName,
                            lAdditionalParameters,
                            iWorkitemid,
                            iTaskid,
                            iQueueid,
                            iItemtypeid,
                            strEscalation,
                            lConn,
                            pEmailData.getProcessId());

                    if (htAddParamFormat == null) {
                        htAddParamFormat = new HashMap();
                    }
                    htAddParamFormat.put("workitemid", iWorkitemid);
                    htAddParamFormat.put("taskid", new Integer(iTaskid));
                    htAddParamFormat.put("queueid", new Integer(iQueueid));
                    htAddParamFormat.put("itemtypeid", new Integer(iItemtypeid));
                    htAddParamFormat.put("applicationid", new Integer(lAppid));
                    try {
                        // Only message formats 2 and 3 are dispatched. Entries with any other
                        // format are skipped without error.
                        if (lMsgFormatId == 2 || lMsgFormatId == 3) {
                            lCommClass = lCommFactory.getCommunicationClass(2, lImplementationClass);
                            lCommClass.sendData(htAddParamFormat);
                        }
                        if (mLog.isDebugEnabled()) {
                            mLog.debug("-----Notification Called !");
                        }
                    } catch (Exception e) {
                        // On a send failure the status is updated first, then the error is
                        // rethrown. This stops the loop, so the remaining notifications for this
                        // work item are not sent and the error reaches the caller as OW-99999.
                        lError = true;
                        updateStatus(lSchemaName,
                                iWorkitemid,
                                iTaskid,
                                iQueueid,
                                iItemtypeid,
                                iEscId,
                                1,
                                mConn);
                        throw e;
                    }
                }   //end of for
            } //end of if
        } catch (Exception e) {
            mLog.fatal("Error in doNotification :", e);
            throw new OWFatalException("OW-99999");
        }
    }

    /**
     * Updates the SLA status for the given escalation data.
     * @param pEmailData is the EmailData object to be processed
     */
    public void doSLAEscalation(EmailData pEmailData) throws OWFatalException {
        Timestamp lTs = null;
        Connection lConn = null;
        boolean lError = false;
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Start of doSLAEscalation");
            }
            lConn = getConnection();
            if (lConn == null) {
                mLog.fatal("Connection is null");
                throw new OWException("EscalationEmail_Manager:doSLAEscalation Connection Error ");
            }

            if (mLog.isDebugEnabled()) { 
                mLog.debug("Read records from SLA Escalation -info");
            }
            if (pEmailData != null) { 
                if (mLog.isDebugEnabled()) { 
                    mLog.debug("Calling  updateSLAStatus");
                }
                updateSLAStatus(pEmailData, lConn);
            }
        } catch (Exception exp) {
            mLog.fatal("Error in doSLAEscalation: updateSLAStatus", exp);
            throw new OWFatalException("OW-99999");
        }
    }
}
