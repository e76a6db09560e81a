package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.daemon.DaemonWFEntity;
import com.ixleto.workflow.daemon.Daemon_Utility;
import com.ixleto.workflow.entity.Action_Entity;
import com.ixleto.workflow.entity.Process_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.Queue_Entity;
import com.ixleto.workflow.entity.Task_Entity;
import com.ixleto.workflow.entity.WFAutoStageTransaction_Entity;
import com.ixleto.workflow.entity.WFOperation_Entity;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.primaryKey.ProcessTaskQueueItem_PrimaryKey;
import com.ixleto.workflow.tools.WFIOUtil;
import com.ixleto.workflow.tools.WFLogger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * This class does all the DB activities required for the DatabaseUtility Class
 */
public class DatabaseUtility_Store extends Base_Store {

   private static WFLogger mLog = WFLogger.getInstance(DatabaseUtility_Store.class.getName());

   /**
    * this method inserts one record into ow_failed_messages table.
    * @param pConn
    * @param pMessageType
    * @param pMessage
    * @throws OWFatalException    This is thrown is SQLException occurs or when unexpected error 
    * occurs.
    */
   private void persistFailedMessage(Connection pConn, int pMessageType, Object pMessage) throws OWFatalException {
      mLog.debug("pMessageType=" + pMessageType + " pMessage="
            + pMessage.getClass().getName());
      StringBuffer lSql = new StringBuffer();
      PreparedStatement lps = null;
      int lSucess = 0;
      Timestamp lCurrentTS = null;
      int lBytesLength = 0;
      InputStream lMsgInputStream = null;
      InputStream lExpInputStream = null;
      try {
         // MESSAGE_ID is taken from the database sequence ow_seq_msgid. mAppSchema is concatenated
         // straight before the table name, so it must be empty or end with the separator.
         lSql.append("INSERT INTO " + mAppSchema
               + "OW_FAILED_MESSAGES (MESSAGE_ID,MESSAGE_TYPE, MESSAGE, MESSAGE_DATE)");
         lSql.append("  VALUES (ow_seq_msgid.NEXTVAL,?, ?, ?)");
         CalendarFactory lCalendarFactory = new CalendarFactory();
         lCurrentTS = lCalendarFactory.getCalendar().getDateTime(pConn);
         mLog.debug("query= " + lSql.toString());

         lps = pConn.prepareStatement(lSql.toString());

         lps.setInt(1, pMessageType);

         WFIOUtil lWFIOUtil = new WFIOUtil();
         byte[] lMsgbytes = lWFIOUtil.convertObjectToBytes(pMessage);
         lBytesLength = lMsgbytes.length;
         lMsgInputStream = new ByteArrayInputStream(lMsgbytes);
         lps.setBinaryStream(2, lMsgInputStream, lBytesLength);

         lps.setTimestamp(3, lCurrentTS);
         lps.executeUpdate();
         mLog.debug("Leaving persistFailedMessage");            
      } catch (IOException ie) {
         throw new OWFatalException();
      } catch (SQLException se) {
         mLog.fatal("Query :: " + lSql.toString());
         mLog.fatal("SQLException in persistFailedMessage ", se);
         throw new OWFatalException("OW-10002");
      } catch (Exception e) {
         mLog.fatal("Exception in persistFailedMessage ", e);
         throw new OWFatalException("WF-10001");
      }
      finally{
          //Closing Prepared Statement
          try {
              if (lps != null) {
                  lps.close();
              }
          } catch (Exception exc) {
              mLog.fatal("Exception in finally", exc);
          }

		try {
				if (lMsgInputStream != null) {
					lMsgInputStream
							.close();
				}
			} catch (Exception ie) {
			}
			lMsgInputStream = null;

		try {
				if (lExpInputStream != null) {
					lExpInputStream
							.close();
				}
			} catch (Exception exc) {
			}
			lExpInputStream = null;
     }
   }

   /**
    * this method inserts one record into ow_defered_messages table.
    * @param pConn
    * @param pMessageType
    * @param pMessage
    * @throws OWFatalException This is thrown is SQLException occurs or when unexpected error
    * occurs.
    */
   private void persistDeferedMessage(Connection pConn, int pMessageType, Object pMessage)
         throws OWFatalException {
      mLog.debug("pMessageType=" + pMessageType + " pMessage="
            + pMessage.getClass().getName());
      StringBuffer lSql = new StringBuffer();
      PreparedStatement lps = null;
      int lSucess = 0;
      Timestamp lCurrentTS = null;
      int lBytesLength = 0;
      InputStream lMsgInputStream = null;
      try {
         lSql.append("INSERT INTO " + mAppSchema
               + "OW_DEFERED_MESSAGES (MESSAGE_ID,MESSAGE_TYPE, MESSAGE, MESSAGE_DATE)");
         lSql.append("  VALUES (ow_seq_msgid.NEXTVAL,?, ?, ?)");
         CalendarFactory lCalendarFactory = new CalendarFactory();
         lCurrentTS = lCalendarFactory.getCalendar().getDateTime(pConn);
         mLog.debug("query= " + lSql.toString());

         lps = pConn.prepareStatement(lSql.toString());

         lps.setInt(1, pMessageType);

         WFIOUtil lWFIOUtil = new WFIOUtil();
         byte[] lMsgbytes = lWFIOUtil.convertObjectToBytes(pMessage);
         lBytesLength = lMsgbytes.length;
         lMsgInputStream = new ByteArrayInputStream(lMsgbytes);
         lps.setBinaryStream(2, lMsgInputStream, lBytesLength);

         lps.setTimestamp(3, lCurrentTS);
         lps.executeUpdate();            
         mLog.debug("Leaving persistFailedMessage");            
      } catch (IOException ie) {
         throw new OWFatalException();
      } catch (SQLException se) {
         mLog.fatal("Query :: " + lSql.toString());
         mLog.fatal("SQLException in persistFailedMessage ", se);
         throw new OWFatalException("OW-10002");
      } catch (Exception e) {
         mLog.fatal("Exception in persistFailedMessage ", e);
         throw new OWFatalException("WF-10001");
      }
      finally {
          //Closing Prepared Statement
          try {
              if (lps != null) {
                  lps.close();
              }
          } catch (Exception exc) {
              mLog.fatal("Exception in finally", exc);
          }
		try {
				if (lMsgInputStream != null) {
					lMsgInputStream
							.close();
				}
			} catch (Exception ie) {
			}
			lMsgInputStream = null;

      }
     }
 
   /**
    * Returns the map built by daemonWorkBulk: one entry per workitem id giving its next stage map,
    * plus "TO_DO_ROUTING". All rows in pRowList are taken to share the process, task, queue, item
    * type and application of the first row. An empty list fails on get(0) and surfaces as
    * OWFatalException "OW-99999".
    */
   public HashMap doTask(Connection pConn, ArrayList<DaemonWFEntity> pRowList, String pUserName ) throws OWException, OWFatalException {
  
       if (mLog.isDebugEnabled()) {
           mLog.debug("Inside doTask pRowList = " + pRowList );           
       }

       HashMap lValues = null;
       HashMap lRet = null;
       Hashtable lTransactions = null; 
       
       try {
           // A null first element is rejected with "OW-1094". An empty list instead throws from
           // get(0) and ends up as "OW-99999".
           DaemonWFEntity lCommonProps = (DaemonWFEntity) pRowList.get(0);
           
           if (lCommonProps == null) {
               mLog.fatal("null lCommonProps");
               throw new OWException("OW-1094");
           }

           int lQueueId = lCommonProps.getQueueId();
           int pAppId = lCommonProps.getAppId();
           int lTaskId = lCommonProps.getTaskId();
           int lItemtypeId = lCommonProps.getItemtypeId();
            
           Action_Store lActStore = new Action_Store();                  
           ProcessTaskQueueItem_PrimaryKey lPrimaryKey = new ProcessTaskQueueItem_PrimaryKey(lCommonProps.getProcessId(), lTaskId, lQueueId, lItemtypeId);
           Action_Entity lActionEntity = lActStore.getActionEntityFromCache(lPrimaryKey);

           // An action must exist for the process, task, queue and item type key, otherwise
           // "OW-1095" is thrown, since the action provides the transactions to run.
           if (lActionEntity == null) {
               mLog.fatal("No action maintained for :" + lPrimaryKey);
               throw new OWException("OW-1095");
           }           

           // The application's method details are passed on as the transactions table for
           // callAppFunction.
           lTransactions = (Hashtable)getAppMethodXMLDetails(pConn, pAppId);
           lValues = daemonWorkBulk( pRowList, pAppId, pUserName, lTransactions, lActionEntity, pConn );           
       }
       catch ( OWException owe ) {
           mLog.fatal( "Error in doTask  " + owe.getMessage() );
           throw owe;
       }
       catch ( OWFatalException owfe ) {
           mLog.fatal( "Error in doTask  " + owfe.getMessage() );
           throw owfe;
       }
       catch ( Exception exc ) {
           mLog.fatal( "Error in doTask  ", exc );
           throw new OWFatalException( "OW-99999" );
       }
       if (mLog.isDebugEnabled()) {
           mLog.debug("Leaving doTask lValues = " + lValues );
       }
       
       return lValues;
   }

   /**
    * Runs the action's transactions for all the given workitems in one go and
    * returns the next stage map of each workitem, keyed by workitem id.
    * @param pRowList
    * @param pAppId
    * @param pUserName
    * @param pTransactions
    * @param pActionEntity
    * @param pConn
    * @throws OWFatalException
    * @throws OWException
    */
   private HashMap daemonWorkBulk( ArrayList<DaemonWFEntity> pRowList, int pAppId, String pUserName, Hashtable pTransactions, Action_Entity pActionEntity, Connection pConn) throws OWFatalException, OWException {

       if (mLog.isDebugEnabled()) {
           mLog.debug("Inside daemonWorkBulk with pRowList: " + pRowList );
       }

       // The first row supplies the process, task, queue and item type shared by the whole batch.
       // It is also the row whose product table hit flag gets updated below.
       DaemonWFEntity lCommonRow = (DaemonWFEntity) pRowList.get(0);
       BigDecimal lWid = null;

       int lProcessId = lCommonRow.getProcessId();
       int lTaskId = lCommonRow.getTaskId();
       int lQueueId = lCommonRow.getQueueId();
       
       String lSourceCode = "";
       String lExceptionName = "";
       
       String lErr = null;
       Daemon_Utility lDaemonUtil = null;
       HashMap lRetList = new HashMap();
       HashMap lRet = null;
       Hashtable lhDetails = null;

       boolean lError = false;
       int lItemtypeId = 0;  
       int lProductId=0;
       int lOperationId=0;       
	   
       WFAutoStageTransaction_Entity lTxnEntity = null;

       ArrayList<WorkitemObject> lWorkitemObjList = new ArrayList<WorkitemObject>();
       ArrayList<BigDecimal> lWorkitemIDList = new ArrayList<BigDecimal>();
     
       try {
           lRet = new HashMap();
           Application_Store lAppStore = new Application_Store();
           lAppStore.setConnection(pConn);

           String lAppName = lAppStore.getApplicationLabel(pAppId);
           String lSchemaName = lAppStore.getSchemaName(pAppId);
		   
           CacheTableAccessor cacheAcc = new CacheTableAccessor();

           Task_Store lTaskStore = new Task_Store();
           Task_Entity lTaskEntity = lTaskStore.getTaskEntity(lProcessId, lTaskId);

           Queue_Store lQueueStore = new Queue_Store();
           Queue_Entity lQueueEntity = lQueueStore.getQueueEntity(lProcessId,lQueueId);
           Process_Entity lProcessEntity = (Process_Entity)cacheAcc.getRowFromCache( new Integer( lCommonRow.getProcessId() ), "ow_process" );
           
           Product_Entity lProdEntity = null; 
		   
           WorkitemObject lWorkitemObj = null;
		   
           lItemtypeId = lCommonRow.getItemtypeId();
		   
           // when the item type id is zero, the product is looked up by product id and operation id
           if( lItemtypeId == 0 ){
           	
              lProductId = lCommonRow.getProductId();
           	  if (lProductId == 0){
           	  	
           	     lErr = "1";
                 lRet.put("Error",lErr);
                 mLog.fatal("ItemtypeId and Product Id both are zero");
                 OWException lOWException = new OWException("ItemtypeId and Product Id both are zero");
                 lRet.put("OWException",lOWException);				
                 return lRet;
           	  }
           	  lOperationId = lCommonRow.getOperationId();
           	  	
           	  Product_Store lProdStore = new Product_Store();
           	  lProdEntity = (Product_Entity) lProdStore.getProductEntity( lProductId,lOperationId);
           }else{
           	
              lProdEntity = (Product_Entity) cacheAcc.getRowFromCache(new Integer( lCommonRow.getItemtypeId() ),"ow_itemtype");
           	}
			
           // A lookup miss is reported the same way, through "Error" and "OWException" entries in
           // the returned map. Callers must check for these keys because no exception is thrown.
           if( lProdEntity == null){
           	
           	  lErr = "1";
              lRet.put("Error",lErr);
              mLog.fatal("Product entity not found for lItemtypeId:"+lItemtypeId);
              OWException lOWException = new OWException("Product entity not found for lItemtypeId:"+lItemtypeId);
              lRet.put("OWException",lOWException);				
              return lRet;
           }
           // One WorkitemObject is built per row, in the same order as pRowList, and workitem ids
           // are collected in that order for the bulk detail lookup. Task and queue are written to
           // both the current and the source fields, so the workitem starts out at its source
           // stage.
           for(DaemonWFEntity pRow : pRowList){
           	
              lWid = pRow.getWorkitemId();
              lWorkitemIDList.add( lWid );
       
              lTaskId = pRow.getTaskId();
              lQueueId = pRow.getQueueId();
              lSourceCode = pRow.getSourceCode();
                          
              lWorkitemObj = new WorkitemObject();  
              lWorkitemObj.setApplId( pAppId );
              lWorkitemObj.setWId( lWid );
              lWorkitemObj.setTaskId( lTaskId );
              lWorkitemObj.setSourceTaskId( lTaskId );
       
              lWorkitemObj.setQueueId( lQueueId );
              lWorkitemObj.setSourceQueueId( lQueueId );

              lWorkitemObj.setSourceCode( lSourceCode );
              // The item type id always comes from the first row, even in the product-id path
              // where it is zero.
              lWorkitemObj.setItemTypeId( lCommonRow.getItemtypeId() );
       
              lWorkitemObj.setApplName( lAppName );
              lWorkitemObj.setTaskName( lTaskEntity.getTaskName() );
              lWorkitemObj.setQueueName( lQueueEntity.getQueueLabel() );
              lWorkitemObj.setItemTypeLabel(lProdEntity.getProductLabel());
              
                           
      		  lWorkitemObj.setProductId(lProdEntity.getProductId());
              lWorkitemObj.setProductLabel(lProdEntity.getProductLabel());			   
              lOperationId = lProdEntity.getOperationId();              
              // The operation id on the workitem comes from the row, but only when the product
              // entity carries a non-zero operation id. Otherwise the workitem's operation id and
              // label are never set.
              if(lOperationId!=0){
        		  lWorkitemObj.setOperationId(pRow.getOperationId());        
        		  WFOperation_Entity lOprEntity = (WFOperation_Entity)lProdEntity.getWFOperation_Entity();
        		  lWorkitemObj.setOperationLabel(lOprEntity!=null?lOprEntity.getOperationName():null);
              }	       		  
              lWorkitemObj.setProcessId( pRow.getProcessId() );
              lWorkitemObj.setProcess( lProcessEntity.getProcessLabel() );
              
              lWorkitemObj.setUser( pUserName );				
              lWorkitemObj.setBusinessDate( pRow.getBusinessDate() );
              lWorkitemObj.setBranchCode( pRow.getBranchCode() );
              lWorkitemObj.setCountryCode( pRow.getCountryCode() );
              lWorkitemObj.setlLocationCode( pRow.getLocationCode() );
              lWorkitemObj.setEntityId( pRow.getEntityId() );
              lWorkitemObj.setChannel( pRow.getChannel() );				
              lWorkitemObj.setMlc( pRow.getMlc() );					
              lWorkitemObj.setBusinessDate( pRow.getBusinessDate() );
              mLog.fatal("branchCode  = "+pRow.getBranchCode()+"  :CountryCode:"+pRow.getCountryCode());
              mLog.fatal("LocationCode  = "+pRow.getLocationCode()+"  :EntityId:"+pRow.getEntityId());
              
              lWorkitemObjList.add( lWorkitemObj );           
           }
           boolean lReq = false;
           Object lObj[] = null;  
           
		   ArrayList lTransactionList  = pActionEntity.getTransactionList();
		   mLog.debug("lTransactionList:"+lTransactionList);
           
		   lDaemonUtil = new Daemon_Utility();
           
           lDaemonUtil.setConnection(pConn);
           
           Integer isProdTableHit=null;
           // Each transaction of the action runs against the whole workitem list in order. After
           // each call, the attribute values on the workitem objects are copied back into
           // pRowList, so later transactions and the caller see the updated rows.
           for (int methodCnt = 0; methodCnt < lTransactionList.size(); methodCnt++){
           			
			   lTxnEntity = (WFAutoStageTransaction_Entity ) lTransactionList.get(methodCnt);
			   mLog.debug("lTxnEntity:"+lTxnEntity);
			   //Get the req details
			   if(lhDetails == null ){
				   
			   	   mLog.fatal("TEst11111");
			   	   lhDetails = lDaemonUtil.getDetails(pAppId, lCommonRow.getProcessId(), lWorkitemIDList, lTaskId, lQueueId, lCommonRow.getItemtypeId(), null,lCommonRow.getIsProductTableHitFlag(),lTxnEntity,lSchemaName);
			   	   mLog.fatal("TEst11111");
			   	}
			   try{
				   lReq = callAppFunction(lhDetails, pTransactions, lWorkitemObjList);
				   updateAttrDetailsInDaemonWFEntity(pRowList , lWorkitemObjList);
				}
	           catch ( OWException e) {
	       		  mLog.fatal("Exception: " + e.getMessage());
	       		  throw e;
	           }	   
	       	   catch ( OWFatalException e) {
	       		  mLog.fatal("Exception: " + e.getMessage());
	       		  throw e;
	       	    }
	       	   catch ( Exception e) {
	       		  mLog.fatal("Exception: ", e);
	       		  throw new OWFatalException( "OW-99999" );
	       	    } 	
	       		
	       	  // The flag is read from lhDetails on the first pass only and then reused for every
	       	  // later transaction. Since lhDetails is fetched once, later passes would see the
	       	  // same value anyway.
	       	  if(isProdTableHit ==null)
				   isProdTableHit =(Integer) lhDetails.get("IsProductTableHitFlag");
	              
			   if(isProdTableHit!=null){
				   lCommonRow.setIsProductTableHitFlag( isProdTableHit.intValue() != 0);
	        	}
	           	else{
	           		lCommonRow.setIsProductTableHitFlag( false);
	           	}
           }
           	
	       // Because lhDetails is fetched only once, "TO_DO_ROUTING" reflects that single lookup.
	       // A missing entry is reported as false rather than null.
	       lRetList.put("TO_DO_ROUTING", lhDetails.get("TO_DO_ROUTING") == null ? new Boolean(false) :(Boolean) lhDetails.get("TO_DO_ROUTING"));
	           	
           BigDecimal lWorkitemID = null;
           for(WorkitemObject lWorkitem_Obj : lWorkitemObjList){
           	
              lWorkitemID = lWorkitem_Obj.getWId();
              lRetList.put(lWorkitemID, lWorkitem_Obj.getNextStageMap());
           }
           
           if(mLog.isDebugEnabled()) {
           	mLog.debug("Leaving daemonWorkBulk");           	
           }
           
       }
		catch ( OWException e) {
	       mLog.fatal("Exception: " + e.getMessage());
	       throw e;
	    }	   
	    catch ( OWFatalException e) {
	       mLog.fatal("Exception: " + e.getMessage());
	       throw e;
	    }
	    catch ( Exception e) {
	       mLog.fatal("Exception: ", e);
	       throw new OWFatalException( "OW-99999" );
	    }
					 	
       return ( lRetList );
   }
   
}
