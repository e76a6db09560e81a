package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.api.OW_Client_Utility;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.daemon.DaemonWFEntity;
import com.ixleto.workflow.daemon.Daemon_Utility;
import com.ixleto.workflow.engine.entity.Client_Entity;
import com.ixleto.workflow.engine.store.WFEngQ_Factory;
import com.ixleto.workflow.engine.store.WFEngWI_Store;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * This class is the database utility for the Blocking processing of daemon workitems. This module contains
 * 		the basic db operations like preAppCall, postAppcall, persistAttributes etc.
 * 
 */
public class DatabaseUtility_Store extends Base_Store {

	/**
	 * Shared by all instances; the class keeps no other state, so each call works only on its
	 * arguments and the connection passed in.
	 */
	private static WFLogger mLog = WFLogger.getInstance(DatabaseUtility_Store.class
			.getName());

	/**
	 * This function is called for any blocking entry .
	 * This calls the function which performs all the blocking task  
	 * Performs businees function invocation and q2q routing.
	 * 
	 * @param DaemonWFEntity pRow,int pAppId, String pUserName, Hashtable pTransactions
	 * @return HashMap
	 * @throws OWException
	 */
	public final HashMap doTaskBlock(DaemonWFEntity pRow, int pAppId, String pUserName,
			Hashtable pTransactions,Connection pConn) throws OWException {
		if (mLog.isDebugEnabled())
			mLog.debug("Inside doTaskBlock");

		String lErr = "";
		String lExceptionName = "";
		boolean sync = false;
		boolean isQ2Q = false;
		HashMap engData = new HashMap();
		Hashtable lhDetails = null;
		boolean lError = false;
		
		try {
			// Preset so that a swallowed exception below still leaves the caller with a failure
			// code.
			engData.put("ReturnValue", new Integer(-1));

			HashMap lValues = daemonWorkPrivate(pRow,pAppId, pUserName,
					pTransactions,pConn);		
			
			// ActionMaintained: 1 - Found, 0 - Not found

			if (mLog.isDebugEnabled())
				mLog.debug("lValues = " + lValues);
			
			int actionMaintained = ((Integer) lValues.get("ActionMaintained"))
					.intValue();
			if (actionMaintained == 0) {
				mLog.fatal("Action not maintained");
				throw new OWException("OW-11112");
			}

			lErr = (String) lValues.get("Error");

			if (lValues.get("ExceptionName") != null)
				lExceptionName = (String) lValues.get("ExceptionName");

			lhDetails = (Hashtable) lValues.get("Details");
			
			sync = pRow.getSyncFlag();
			
			
			if (mLog.isDebugEnabled())
				mLog.debug("Returning from deamonWork Sync Flag= " + sync);

			// A synchronous caller gets the business-function failure rethrown here; an
			// asynchronous caller instead falls through to the Error check and receives a result
			// map.
			if (sync) {
				if (lValues.containsKey("OWException") && lValues.get("OWException")!=null) {
					if (mLog.isDebugEnabled())
						mLog.debug("Unknown exception.. Throwing OWException");
					throw (OWException) lValues.get("OWException");					
				}
			}

			// lErr comes from daemonWorkPrivate, which always puts an Error string, so equals
			// cannot see null here. "1" covers a locked workitem, a failed business function and a
			// blocking row whose exception was mapped.
			if (lErr.equals("1")) {
				if (mLog.isDebugEnabled())
					mLog.debug("doTaskBlock: returning on error");

				engData.put("ReturnValue", new Integer(-1));
				engData.put("Error", lErr);
				engData.put("ExceptionName", lExceptionName);
				engData.put("Details", lhDetails);
							
				return engData;
			}

			// Routing runs only when the business step did not report an error, so a failed or
			// locked workitem is never moved to another queue.
			engData = doQ2QRouting(pRow, pAppId, pUserName, lhDetails,pConn);

			HashMap retData = new HashMap();

			int ret = ((Integer) engData.get("ReturnValue")).intValue();
			
			if (mLog.isDebugEnabled())
				mLog.debug("q2q ret= " + ret);

			// Return code 1 carries the attributes and next queue from the engine, 2 keeps the
			// details gathered before the call, and -1 is turned into OW-11114. Any other code
			// passes through with no Details entry.
			if (ret == 1) {
				Hashtable details = new Hashtable();
				details.put("Attributes", engData.get("AttributesHM"));
				details.put("IsProductTableHitFlag", engData.get("IsProductTableHitFlag"));
				retData.put("Details", details);
				retData.put("NextQueue", engData.get("NextQueue"));
			} else if (ret == 2) {
				retData.put("Details", lhDetails);
			} else if (ret == -1) {
				mLog.fatal("Q2Q error.. Throwing OWException");
				throw new OWException("OW-11114");
			}
			retData.put("ReturnValue", new Integer(ret));
			retData.put("Error", " ");
			retData.put("ExceptionName", "");

			if (mLog.isDebugEnabled())
				mLog.debug("Leaving doTaskBlock retData = " + retData);
			
			return retData;
			
		} catch (OWException e) {
			throw e;
		} catch (Exception e) {
			// Only unchecked and non-OWException failures land here; they are logged and the
			// caller gets engData, whose ReturnValue was set to -1 at entry unless routing had
			// already replaced the map.
			mLog.fatal("Error in doTaskBlock " + pRow.toString() + " ", e);
		}
		return engData;

	}
	

	/**
	 * This function performs the basic operation for a daemon entry ie doTask .
	 * It is called through doTaskBlock.
	 * It performs preAppCall ,call business function, persist attributes and postAppCall
	 * 
	 * @param DaemonWFEntity pRow, int pAppId, String pUserName, Hashtable pTransactions
	 * @return HashMap
	 * @throws OWFatalException
	 */
	private HashMap daemonWorkPrivate(DaemonWFEntity pRow, int pAppId,
			String pUserName, Hashtable pTransactions, Connection pConn)
			throws OWFatalException {

		String lErr = null;
		BigDecimal lWid = new BigDecimal("0");
		lWid = pRow.getWorkitemId();
		int lTaskId = pRow.getTaskId();
		int lQueueId = pRow.getQueueId();
		String lExceptionName = "";
		HashMap lRet = new HashMap();
		Hashtable lhDetails = null;

		try {
			if (mLog.isDebugEnabled())
				mLog.debug("Inside private daemonWork");

			// These defaults are what the caller reads when no branch below overrides them;
			// ActionMaintained must be an Integer because doTaskBlock casts it.
			lRet.put("Details", null);
			lRet.put("Error", "");
			lRet.put("ExceptionName", "");
			lRet.put("ActionMaintained", new Integer(1));

			lhDetails = preAppCall(pRow, pAppId, pUserName, pTransactions,pConn);

			// preAppCall returns null only when one of the two row locks could not be taken.
			if (lhDetails == null) {
				mLog.fatal("Workitemid " + lWid.toString()
						+ " is already locked");
				lErr = "1";
				lRet.put("Error", lErr);

				return lRet;
			}

			// preAppCall signals a missing action by returning a table that holds only
			// ActionMaintained = 0, with no attributes or user objects.
			if (lhDetails.containsKey("ActionMaintained"))
				if (((Integer) lhDetails.get("ActionMaintained")).intValue() == 0) {

					if (mLog.isDebugEnabled())
						mLog.debug("Action not maintained");

					lRet.put("ActionMaintained", new Integer(0));
					return lRet;
				}

			lRet.put("Details", lhDetails);

			boolean lReq = false;

			try {

				WorkitemObject lWorkitemObj = new WorkitemObject();

				String lSourceCode = "";

				lWid = pRow.getWorkitemId();
				lTaskId = pRow.getTaskId();
				lQueueId = pRow.getQueueId();
				lSourceCode = pRow.getSourceCode();

				lWorkitemObj.setApplId(pAppId);
				lWorkitemObj.setWId(lWid);
				lWorkitemObj.setTaskId(lTaskId);
				lWorkitemObj.setQueueId(lQueueId);
				lWorkitemObj.setSourceCode(lSourceCode);

				lReq = callAppFunction(lhDetails, pTransactions,
										lWorkitemObj);

			} catch (OWFatalException owfe) {
				// An OWFatalException from the business function is only logged; lReq stays false,
				// so attributes are not persisted, but post-processing below still runs.
				mLog.fatal(" : Exception Thrown ");

			}
			catch (Exception e) {

				mLog.fatal(" : Exception Thrown ", e);
				if (e instanceof java.lang.reflect.InvocationTargetException) {
					// A null name means the thrown exception could not be mapped for this process,
					// task and queue, so the error is stored with OW-11111 for a synchronous
					// caller to rethrow.
					lExceptionName = getExceptionThrown(
							(java.lang.reflect.InvocationTargetException) e,
							pTransactions, pRow.getProcessId(), lTaskId,
							lQueueId, pRow.getItemtypeId());
					lRet.put("ExceptionName", lExceptionName);
					if (lExceptionName == null) {
						mLog.fatal("Business Function invocation error for: "
								+ pRow.toString());
						lErr = "1";
						lRet.put("Error", lErr);
						OWException lOWException = new OWException("OW-11111",
								e);

						lRet.put("OWException", lOWException);

						if (mLog.isDebugEnabled())
							mLog.debug("Sync Flag:" + pRow.getSyncFlag());

						return lRet;
					} else {
						
						// A mapped exception on a blocking row stops here with an error; on a
						// non-blocking row processing continues, and the name is handed to
						// postAppCall.
						if (pRow.isBlock()) {
							lErr = "1";
							lRet.put("Error", lErr);
							return lRet;
						}
					}
				} else {
					lErr = "1";
					lRet.put("Error", lErr);
					OWException lOWException = new OWException("OW-11113");
					lRet.put("OWException", lOWException);
					return lRet;
				}
			}
			lRet.put("Details", lhDetails);

			// lReq is the value returned by the business function; attributes are written only
			// when it is true.
			if (lReq)
				persistAttributes(pAppId, lWid, pRow.getItemtypeId(), lRet,
						pUserName,pConn);

			// Post-processing runs here only for asynchronous, non-blocking rows; blocking rows
			// are finished later through postAppCallBlock.
			if (!(pRow.getSyncFlag())) {
				if (!pRow.isBlock()) {

					// The property is read with no null check, so AsyncMethod must be configured
					// for asynchronous rows.
					if (PropertiesReader.getProperty("AsyncMethod")
							.equalsIgnoreCase("Database")) {
						unsetProcessingTime(pRow, pAppId,pConn);
					}
					
					postAppCall(pRow, pAppId, pUserName, lExceptionName,
							(HashMap) lhDetails.get("Attributes"),pConn);
				}
			}

			if (mLog.isDebugEnabled())
				mLog.debug("Leaving private daemonWork");
			return lRet;
		}catch (OWFatalException OWFE) {
			mLog.fatal("Error in   :", OWFE);
			throw OWFE;
		}
		catch (Exception e) {
			mLog.fatal("Error in daemonWork " + pRow.toString() + " ", e);
			lErr = "1";
			lRet.put("Error", lErr);
		}
		return lRet;
	}

	/**
	 * This function performs the engine queue to queue routing for the workitem
	 * and returns the routing details.
	 * 
	 * @param DaemonWFEntity, int, String, Hashtable, Connection
	 * @return HashMap
	 * @throws OWFatalException
	 */
	private HashMap doQ2QRouting(DaemonWFEntity pRowEntity, int pAppId,
			String pUserName, Hashtable pDetails,Connection pConn)
			throws OWFatalException {

		if (mLog.isDebugEnabled())
			mLog.debug("Inside doQ2QRouting");

		String lErr = null;

		Daemon_Utility lDaemonUtil = new Daemon_Utility();

		try {

			boolean isQueuesFromCache = false;
			String queuesFromCache = PropertiesReader
					.getProperty("QUEUES_FROM_CACHE");
			// The property must be present; any value other than "Y" selects the non-cached engine
			// store.
			if (queuesFromCache.equals("Y"))
				isQueuesFromCache = true;
			if (mLog.isDebugEnabled())
				mLog.debug("isQueuesFromCache= " + isQueuesFromCache);

			WFEngWI_Store mWIStore = new WFEngQ_Factory()
					.getEngStore(isQueuesFromCache);
			
			mWIStore.setConnection(pConn);
			
			// pDetails must hold an Integer IsProductTableHitFlag; a missing entry fails the
			// unboxing and ends as OWFatalException.
			Client_Entity clEntity = lDaemonUtil.getClientEntity(pRowEntity,
					pAppId, pUserName, (HashMap) pDetails.get("Attributes"),
					((Integer) pDetails.get("IsProductTableHitFlag"))
							.intValue(), "");

			if (mLog.isDebugEnabled())
				mLog.debug("clEntity = " + clEntity);

			mWIStore.setData(clEntity);

			mWIStore.setSchemaName(clEntity.getApplicationSchemaName());

			// The item type is read back from the store after setData so the store carries the
			// value it resolved from the client entity.
			int lItemTypeId = mWIStore.getItemTypeId();
			mWIStore.setItemTypeId(lItemTypeId);

			if (mLog.isDebugEnabled())
				mLog.debug("lItemTypeId= " + lItemTypeId);

			mWIStore.setIsAttributeDetailsPopulated(false);
			mWIStore.getSystemDateTime();

			// The intro date is loaded only for entries tied to a task; task id 0 skips it.
			if (clEntity.getTaskId() != 0) {
				mWIStore.getIntroDate();
			}
			if (mLog.isDebugEnabled())
				mLog.debug("calling engine Q2Q..");

			// The queue the row sits in now is recorded as the previous queue before routing moves
			// it.
			int lPreviousQueueId = pRowEntity.getQueueId();
			mWIStore.setPreviousQueueId(lPreviousQueueId);
			int ret = mWIStore.doQ2QRouting();

			if (mLog.isDebugEnabled())
				mLog.debug("doQ2QRouting= " + ret);

			HashMap engData = mWIStore.destSyncDetails(ret);
			return engData;
		} catch (Exception e) {
			mLog.fatal("Error doQ2QRouting   ", e);
			throw new OWFatalException();

		}
	}

	
	/**
	 * This function is call all pre call functions related to executing business functions.
	 * 
	 * @param DaemonWFEntity, int, String, Hashtable
	 * @return Hashtable
	 * @throws OWFatalException
	 */
	private Hashtable preAppCall(DaemonWFEntity pRow, int pAppId,
			String pUserName, Hashtable pTransactions,Connection pConn)
			throws OWFatalException {

		if (mLog.isDebugEnabled())
			mLog.debug("Inside preAppCall");

		String lErr = null;

		Daemon_Utility lDaemonUtil = null;

		OW_Client_Utility lOWClientUtility = null;

		Application_Store lAppStore = null;
		WorkitemObject lWorkitemObj = null;

		BigDecimal lWid = null;

		int lTaskId = 0;
		int lQueueId = 0;
		String lAppName = null;

		Hashtable lDetails = null;
		boolean lError = false;

		try {
			lWid = pRow.getWorkitemId();
			lTaskId = pRow.getTaskId();
			lQueueId = pRow.getQueueId();

			lAppStore = new Application_Store();
			lAppStore.setConnection(pConn);
			lAppName = lAppStore.getApplicationLabel(pAppId);

			lDaemonUtil = new Daemon_Utility();
			lDaemonUtil.setConnection(pConn);

			lDetails = lDaemonUtil.getDetails(pAppId, pRow.getProcessId(), lWid, lTaskId,
					lQueueId, pRow.getItemtypeId(), pRow.getAttributes(),pRow
					.getIsProductTableHitFlag());

			if (mLog.isDebugEnabled())
				mLog.debug("lDetails = " + lDetails);

			// No details means no action is configured for this entry; the caller sees
			// ActionMaintained = 0 rather than an error.
			if (lDetails == null) {
				lDetails = new Hashtable();
				lDetails.put("ActionMaintained", new Integer(0));

				if (mLog.isDebugEnabled()) {
					mLog.debug("Action not maintained !");
				}
				return lDetails;
			}

			// User objects attached to the row are reused; otherwise they are loaded into lDetails
			// under the transactions passed in.
			if (pRow.getUserObjects() == null) {
				lDaemonUtil.getUserObjects(pAppId, lWid, lDetails, pTransactions);
			} else {
				lDetails.put("WFUserObjects", pRow.getUserObjects());
			}

			// Blocking rows are not locked here. Non-blocking rows lock the workitem first and
			// then its instance; any non-zero result means another holder and yields null.
			if (!pRow.isBlock()) {
				int lTemp = 0;
				int lTemp1 = 0;
		
				//LOCK the entry in the workitem table of database
				lWorkitemObj = new WorkitemObject();
				lWorkitemObj.setApplId(pAppId);
				lWorkitemObj.setWId(lWid);
				lWorkitemObj.setTaskId(lTaskId);
				lWorkitemObj.setQueueId(lQueueId);
				
				lOWClientUtility = new OW_Client_Utility();
				lOWClientUtility.setConnection(pConn);
				
				//lock workitem from ow_workitem table.
				lTemp = lOWClientUtility.lockWorkItem(lWorkitemObj, pUserName);
				
				if (lTemp != 0) {
					mLog.info("Workitemid= " + lWid + " is already locked, user= " + pUserName);
					return null;
				}
				
				//lock workitem from ow_workitem_instance table. 
				lTemp1 = lOWClientUtility.lockWorkItemInstance(lWorkitemObj,pUserName);
				// If the instance lock fails after the workitem lock succeeded, nothing here
				// releases the first lock.
				if (lTemp1 != 0) {
					mLog.info("Workitemid= " + lWid + " is already locked, lTaskId= "+lTaskId+" lQueueId= " + lQueueId+" user= "+pUserName);
					return null;
				}
					
				
			}

			if (mLog.isDebugEnabled())
				mLog.debug(" WI = " + lWid+ " Locked in DB -------------");

			return lDetails;
		}
		
		catch(OWException OWE){
			mLog.fatal("Error "+OWE.getMessage());
			throw new OWFatalException();
		}
		catch(OWFatalException OWFE){
			mLog.fatal("Error "+OWFE.getMessage());
			throw OWFE;
		}
		catch (Exception e) {
			mLog.fatal("Error in preAppCall  ", e);
			throw new OWFatalException();
		}
	}

	

	/**
	 * This function is will persist the attributes and user objects. There are
	 * so many checks to make a attribute/user object persistent.
	 * 
	 * @param int pAppId, BigDecimal pWid, int pItemTypeId, HashMap pDetails,
	 *            String pUserName
	 * @return None
	 * @throws OWFatalException
	 */
	private void persistAttributes(int pAppId, BigDecimal pWid,
			int pItemTypeId, HashMap pDetails, String pUserName,Connection pConn)
			throws OWFatalException {

		if (mLog.isDebugEnabled())
			mLog.debug("Inside persistAttributes");

		Hashtable lDetails = null;
		HashMap lhmAttributes = null;
		int lRowCount = 0;
		boolean error = false;
		int isProductTable = 0;
		boolean lError = false;

		Application_Store lAppStore = null;
		ProductData productData = null;
		WorkItem_Store lWorkItemStore = null;
		Boolean bPersist = null;
		String schema = null;
		String lAppName = null;

		try {
			lDetails = (Hashtable) pDetails.get("Details");

			bPersist = ((Boolean) lDetails.get("ATTRIBUTE_PERSIST"));

			lAppStore = new Application_Store();
			lAppStore.setConnection(pConn);
			
			schema = lAppStore.getSchemaName(pAppId);

			lWorkItemStore = new WorkItem_Store();
			lWorkItemStore.setConnection(pConn);
			lWorkItemStore.setSchemaName(schema);

			lAppName = lAppStore.getApplicationLabel(pAppId);

			productData = new ProductData();
			productData.setSchemaName(schema);
			productData.setConnection(pConn);

			// ATTRIBUTE_PERSIST must be present; unboxing a missing value throws and ends as
			// OWFatalException.
			if (bPersist) {
				CacheTableAccessor ca = new CacheTableAccessor();

				try {
					Product_Entity lProdEntity = null;
					lProdEntity = (Product_Entity) ca
					.getRowFromCacheWithDelay(new Integer(pItemTypeId),
							"ow_itemtype");

					if (mLog.isDebugEnabled())
						mLog.debug("persistAttributes : lProdEntity = "
									+ lProdEntity);

					if (lProdEntity != null)
						isProductTable = lProdEntity.getIsProductTable();

					if (mLog.isDebugEnabled())
						mLog
								.debug("persistAttributes : isProductTable : "
										+ isProductTable);

				} catch (Exception excp) {
					mLog.fatal("int isProductTable = 0;\t: Error "
							, excp);
					// A cache failure only disables the product-table flag; persistence continues.
					isProductTable = 0;
				}
				
				if (lDetails != null && lDetails.size() != 0) {
					lhmAttributes = (HashMap) lDetails.get("Attributes");

					if (lhmAttributes != null && lhmAttributes.size() != 0) {
						lRowCount = productData.setProductData(pWid,
								pItemTypeId, lhmAttributes);

						// Update first, insert only when no row matched, so a workitem keeps at
						// most one product row written through here.
						if (lRowCount == 0)
							lRowCount = productData.insertProductData(pWid,
									pItemTypeId, lhmAttributes);
					}
				}

			}

			// USEROBJECT_PERSIST is required in the same way as ATTRIBUTE_PERSIST.
			bPersist = ((Boolean) lDetails.get("USEROBJECT_PERSIST"))
					.booleanValue();

			if (bPersist) {
				HashMap lUserObjects = (HashMap) lDetails.get("WFUserObjects");
				lWorkItemStore.insertUserObject(pWid, lUserObjects);
			}
		}
		catch(OWFatalException OWE ){
			throw OWE;
		} 
		catch (Exception e) {
			mLog.fatal("Error in persistAttributes ", e);
			throw new OWFatalException();
		}
	}

	
	/**
	 * This function is mainly meant for processing after the call is executed ,when the action of a workitem is blocking.
	 * 
	 * @param DaemonWFEntity,int,String,String,HashMap,Connection
	 * @return None
	 * @throws OWFatalException
	 */
	public final void postAppCallBlock(DaemonWFEntity pRow, int pAppId,
			String pUserName, String pExceptionName, HashMap pHMAttributes,
			Connection pConn) throws OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Inside postAppCallBlock");

		try {

			afterPostAppCall(pRow, pAppId, pUserName, pExceptionName,
					pHMAttributes,pConn);

		} catch (Exception e) {
			mLog.fatal("Error postAppCallBlock   " , e);

			// Every failure, checked or not, reaches the caller as a plain OWFatalException after
			// logging.
			throw new OWFatalException();

		}

	}
}
