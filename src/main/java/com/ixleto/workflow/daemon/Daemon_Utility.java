package com.ixleto.workflow.daemon;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.engine.entity.Client_Entity;
import com.ixleto.workflow.entity.Application_Entity;
import com.ixleto.workflow.entity.Attribute_Entity;
import com.ixleto.workflow.entity.Task_Entity;
import com.ixleto.workflow.entity.WFAutoStageTransaction_Entity;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.store.Action_Store;
import com.ixleto.workflow.store.Application_Store;
import com.ixleto.workflow.store.DatabaseUtility_Store;
import com.ixleto.workflow.store.ProductData;
import com.ixleto.workflow.store.Product_Store;
import com.ixleto.workflow.store.Task_Store;
import com.ixleto.workflow.store.WorkItem_Store;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class creates Client_entity object to pass to ActionManager to execute
 * the Daemon transaction.
 */
public class Daemon_Utility {

	/**
	 * Workflow Logger
	 */
	private static WFLogger mLog = WFLogger
			.getInstance(Daemon_Utility.class.getName());

	private Connection mConn = null;

	private Application_Store mAppStore = new Application_Store();

	private Action_Store mActionStore = null;

	private Product_Store mProductStore = null;

	private DatabaseUtility_Store mDbUtilStore = null;

	/**
	 * Collects the details needed to execute the action defined in the
	 * ow_action table for a process id, task id, queue id and item type id.
	 * Returns null if no action is defined. The returned table holds the
	 * attributes, the product table hit flag, the action parameter values in
	 * the given order, the transaction name and, if output parameters are
	 * defined, the mapping of each output parameter name to its map name.
	 * 
	 * @param pAppid
	 *            Application id
	 * @param pProcessid
	 *            Process_id for which Action needs to be executed
	 * @param pWorkitemid
	 *            WorkItem_id for which Action needs to be executed
	 * @param pTaskid
	 *            Task_id for which Action needs to be executed
	 * @param pQueueId
	 *            Queue id for which Action needs to be executed
	 * @param pItemtypeid
	 *            Item Type id for which Action needs to be executed
	 * @param pHMAttributes
	 *            Attributes of the workitem.
	 * @param pIsProductTableHitFlag
	 *            Whether product table was already hit.
	 * @throws OWFatalException
	 *             if the transaction name is missing or any error occurs
	 */
	public final Hashtable getDetails(int pAppid, int pProcessid,
			java.math.BigDecimal pWorkitemid, int pTaskid, int pQueueId,
			int pItemtypeid, HashMap pHMAttributes,
			boolean pIsProductTableHitFlag) throws OWFatalException {
		boolean lIsProductTableHitFlag = pIsProductTableHitFlag;
		String lSchemaName = null;
		java.util.Hashtable lhDetails = new java.util.Hashtable();
		String sActionParaList = null;
		String sOutParamList = null;
		String sTransactionName = null;

		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Starting getDetails for pProcessid= " + pProcessid
						+ " pWorkitemid= " + pWorkitemid + " pTaskid= "
						+ pTaskid + " pQueueId= " + pQueueId
						+ " pItemtypeid= " + pItemtypeid + " pHMAttributes= "
						+ pHMAttributes + " pIsProductTableHitFlag= "
						+ pIsProductTableHitFlag);
			}

			// Get the schema name for the supplied application id
			lSchemaName = mAppStore.getSchemaName(pAppid);

			// Get data from ow_action table for a process, task, queue and
			// itemtype
			mActionStore = new Action_Store();
			// mConn must be set through setConnection before any getDetails call. The stores
			// created here receive it as-is.
			mActionStore.setConnection(mConn);

			HashMap owActionDetails = mActionStore.getOWActionDetails(
					pProcessid, pTaskid, pQueueId, pItemtypeid);

			// if data is null return null
			if (owActionDetails == null) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("NO App component call defined for this Q ");
				}
				return null;
			}

			// The default of 0 is overwritten below only when the parameter list references
			// attributes. With no attribute references, the flag reports 0 even if the caller
			// passed true.
			lhDetails.put("IsProductTableHitFlag", new Integer(0));

			if (pHMAttributes != null) {
				lhDetails.put("Attributes", pHMAttributes);
			} else {
				lhDetails.put("Attributes", new HashMap());
			}

			// Get ActionParameters from this map
			sActionParaList = (String) owActionDetails.get("InputParameters");

			mDbUtilStore = new DatabaseUtility_Store();

			// attribute names referenced in the action parameter list
			String attributeList = mDbUtilStore.getAttriList(sActionParaList);
			if (mLog.isDebugEnabled()) {
				mLog.debug("sActionParaList= " + sActionParaList);
			}

			boolean lOnlyOneParam = false;
			if (attributeList != null && attributeList.trim().length() != 0
					&& attributeList.indexOf(":") == -1) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Only one action parameter");
				}
				lOnlyOneParam = true;
			}

			String lAttrName = null;
			String lAttrValue = null;

			boolean gotParameters = true;
			StringTokenizer st = null;
			HashMap hmAttriValues = new HashMap();
			Vector vActionParaValues = null;

			if (attributeList != null && !attributeList.equals("")) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("attributeList not null");
				}
				// When the caller has already hit the product tables, the presence check is
				// skipped and gotParameters stays true, so the supplied attributes are used as
				// they are, even if some names are absent.
				if (!pIsProductTableHitFlag) {
					// Before reading from the database, check whether all the
					// values are present in hashmap
					st = new StringTokenizer(attributeList, ":");
					// The outer loop runs at most once; it exists so that a single labelled break
					// can leave both the empty-map check and the token scan. One missing attribute
					// name is enough to force a reload of every attribute from the product tables.
					outer: while (true) {
						if (pHMAttributes == null
								|| pHMAttributes.size() == 0) {
							gotParameters = false;
							break outer;
						}

						while (st.hasMoreTokens()) {
							lAttrName = st.nextToken();
							if (mLog.isDebugEnabled()) {
								mLog.debug("Attrbute name from pHMAttributes:"
										+ lAttrName);
							}

							if (!pHMAttributes.containsKey(lAttrName)) {
								if (mLog.isDebugEnabled()) {
									mLog.debug("paramter not presnt in hashmap");
								}
								gotParameters = false;
								break outer;
							}
						}
						break;
					}
				}

				// if all the parameters were not present in hashmap go to
				// database and get from attribute tables
				if (!gotParameters) {
					mProductStore = new Product_Store();
					mProductStore.setConnection(mConn);

					if (mLog.isDebugEnabled()) {
						mLog.debug("Calling getDbAttributeName for itemtypeid:"
								+ pItemtypeid);
					}

					ProductData productData = new ProductData();
					productData.setSchemaName(lSchemaName);
					productData.setConnection(mConn);

					// load all attributes of the workitem
					pHMAttributes = (HashMap) productData.getProductData(
							pWorkitemid, pItemtypeid, pTaskid, pProcessid);

					if (mLog.isDebugEnabled()) {
						mLog.debug("Returning from getAttributeDetailsFromCache");
					}

					// Flag set to inform daemon manager that attributes are
					// loaded
					// directly from Product tables
					lIsProductTableHitFlag = true;
				}

				// The entry is overwritten only when there is a map. Otherwise the value stored
				// before the lookup stays, which is the caller's map or an empty map.
				if (pHMAttributes != null) {
					lhDetails.put("Attributes", pHMAttributes);
				}

				if (lIsProductTableHitFlag) {
					lhDetails.put("IsProductTableHitFlag", new Integer(1));
				} else {
					lhDetails.put("IsProductTableHitFlag", new Integer(0));
				}

				if (mLog.isDebugEnabled()) {
					mLog.debug("Attribute list afetr populating:"
							+ attributeList);
				}
				st = new StringTokenizer(attributeList, ":");

				while (st.hasMoreTokens()) {
					lAttrName = st.nextToken();
					lAttrValue = getValueFromMap(lAttrName, pHMAttributes);
					if (mLog.isDebugEnabled()) {
						mLog.debug("lAttrName= " + lAttrName + " lAttrValue= "
								+ lAttrValue);
					}
					hmAttriValues.put(lAttrName, lAttrValue);
				}

				if (mLog.isDebugEnabled()) {
					mLog.debug("Calling replaceVarWithVal for sActionParaList:"
							+ sActionParaList + "hmAttriValues:"
							+ hmAttriValues);
				}
				vActionParaValues = mDbUtilStore.replaceVarWithVal(
						sActionParaList, hmAttriValues);

			} else {
				if (mLog.isDebugEnabled()) {
					mLog.debug("attrlist is null");
				}
				vActionParaValues = new Vector();
				// With no attribute references in the list, each colon-separated token is passed
				// through literally. For example, "10:ABC" gives ["10", "ABC"]. A null parameter
				// list makes the tokenizer throw, and that becomes an OWFatalException.
				StringTokenizer stParaVal = new StringTokenizer(sActionParaList,
						":");
				while (stParaVal.hasMoreTokens()) {
					vActionParaValues.add(stParaVal.nextToken());
				}
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("Number of Parameter in ow_action table "
						+ vActionParaValues.size());
			}

			// Set all parameter values to Vector
			lhDetails.put("ActionParaValues", vActionParaValues);

			// get TransactionName, throw OWFatalException if not present.
			sTransactionName = (String) owActionDetails.get("TransactionName");

			if (mLog.isDebugEnabled()) {
				mLog.debug("TransactionName= " + sTransactionName);
			}
			// The literal text "null" is rejected along with null and blank, so a stored string
			// "null" is treated as a missing name.
			if (sTransactionName == null
					|| sTransactionName.trim().length() == 0
					|| sTransactionName.equals("null")) {
				mLog.fatal("TransactionName is Null");
				throw new OWFatalException(
						"Action_Manager: TransactionName is Null");
			}
			lhDetails.put("TransactionName", sTransactionName);

			// If OutputParameters defined, map the parameter name to
			// parameter Map name
			sOutParamList = (String) owActionDetails.get("OutputParameters");
			if (mLog.isDebugEnabled()) {
				mLog.debug("sOutParamList= " + sOutParamList);
			}

			if (sOutParamList != null && !sOutParamList.equals("")
					&& !sOutParamList.equals("0")) {
				StringTokenizer stOut = new StringTokenizer(sOutParamList, ":");
				String outParamName = "";
				String outParamMapName = "";
				HashMap hmOutParams = new HashMap();
				while (stOut.hasMoreTokens()) {
					outParamName = stOut.nextToken();
					// Output parameters are expected as name:mapName pairs. For example, "a:x:b:y"
					// gives {a=x, b=y}. An odd number of tokens makes this nextToken throw, and
					// that surfaces as an OWFatalException.
					outParamMapName = stOut.nextToken();
					hmOutParams.put(outParamName, outParamMapName);
				}
				if (mLog.isDebugEnabled()) {
					mLog.debug("OutParameters:" + hmOutParams);
				}
				lhDetails.put("OutParameters", hmOutParams);
			}
			return lhDetails;
		} catch (com.ixleto.workflow.api.OWFatalException OWE) {
			throw OWE;
		} catch (Exception e) {
			mLog.fatal("Error in Daemon_Utility:" + "getDetails", e);
			throw new com.ixleto.workflow.api.OWFatalException(
					"Error in Daemon_Utility:" + "getDetails");
		}
	}

	/**
	 * Returns the attribute value for the name, or an empty string when the map is null or empty,
	 * or when the name is absent. Values in the map must be Attribute_Entity; any other type makes
	 * the cast throw.
	 */
	public final String getValueFromMap(String pAttrName, HashMap pHMAttributes) {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Strting getValueFromMap");
		}
		if (pHMAttributes == null || pHMAttributes.size() == 0) {
			return "";
		} else {
			if (mLog.isDebugEnabled()) {
				mLog.debug("pHMAttributes not null and size not 0");
			}
			Attribute_Entity lEntity = (Attribute_Entity) pHMAttributes
					.get(pAttrName);
			if (lEntity != null) {
				return lEntity.getAttributeValue();
			} else {
				return "";
			}
		}
	}

	/**
	 * creates the Client_entity object to pass to ActionManager to execute the
	 * daemon transaction.
	 */

	public final Client_Entity getClientEntity(DaemonWFEntity pRow, int pAppId,
			String pUserName, HashMap pArributes, int pProductTableHit,
			String pEvent) {
		Client_Entity cEntity = null;
		if (mLog.isDebugEnabled()) {
			mLog.debug("inside getClientEntity pRow");
		}
		// The sync flag and user objects come from the daemon row; all other values come from the
		// arguments.
		cEntity = getClientEntity(pAppId, pRow.getWorkitemId(),
				pRow.getProcessId(), pRow.getTaskId(), pRow.getQueueId(),
				pUserName, pArributes, pProductTableHit, pEvent,
				pRow.getSyncFlag(), pRow.getUserObjects());
		return cEntity;

	}

	/**
	 * Fields not supplied are fixed here: an empty state, id 0, processed 0 and queue routing 0.
	 */
	public final Client_Entity getClientEntity(int pAppId, BigDecimal pWId,
			int pProcessId, int pTaskId, int pQueueId, String pUserName,
			HashMap pArributes, int pProductTableHit, String pEvent,
			boolean pSync, HashMap pUserObjects) {
		if (mLog.isDebugEnabled()) {
			mLog.debug("inside getClientEntity");
		}
		Client_Entity cEntity = new Client_Entity();

		cEntity.setWorkItemId(pWId);
		cEntity.setProcessId(pProcessId);
		cEntity.setTaskId(pTaskId);
		cEntity.setQueueId(pQueueId);
		cEntity.setUserId(pUserName);
		cEntity.setState("");

		// variables not set are initialized to 0.
		cEntity.setId(0);
		cEntity.setProcessed(0);
		cEntity.setQueueRouteAllowed(0);

		// application details are read from the cache
		CacheTableAccessor ca = new CacheTableAccessor();
		Application_Entity app_entity = (Application_Entity) ca
				.getRowFromCache(new Integer(pAppId), "application_table");
		cEntity.setApplicationName(app_entity.getAppLabel());
		// A "." is appended so the schema name can be used directly as a table prefix. The static
		// overload below stores the schema name without the dot.
		cEntity.setApplicationSchemaName(app_entity.getAppSchemaName() + ".");

		cEntity.setHMAttributes(pArributes);

		boolean lIsProductTableHitFlag = false;

		// Only 1 and 0 are recognised. Any other value leaves the flag false.
		if (pProductTableHit == 1)
			lIsProductTableHitFlag = true;
		else if (pProductTableHit == 0)
			lIsProductTableHitFlag = false;

		cEntity.setIsProductTableHitFlag(lIsProductTableHitFlag);
		cEntity.setEvent(pEvent);
		cEntity.setSyncFlag(pSync);
		cEntity.setUserObjects(pUserObjects);

		if (mLog.isDebugEnabled()) {
			mLog.debug("cEntity= " + cEntity);
		}

		return cEntity;
	}

	/**
	 * if required this method get the map of UserObjects using workItemId
	 * 
	 * @param pAppId
	 *            : int type
	 * @param pWorkitemId
	 *            : java.math.BigDecimal type
	 * @param pDetails
	 *            : Hashtable type
	 * @param pTransactions
	 *            : Hashtable type
	 */
	public final void getUserObjects(int pAppId,
			java.math.BigDecimal pWorkitemId, Hashtable pDetails,
			Hashtable pTransactions) throws com.ixleto.workflow.api.OWException,
			com.ixleto.workflow.api.OWFatalException
	{
		// Check whether the transaction requires user objects

		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering getUserObjects :: pDetails = " + pDetails);
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering getUserObjects :: pTransactions = "
					+ pTransactions);
		}

		try {
			String sTransactionName = (String) pDetails.get("TransactionName");
			// The trimmed transaction name must be a key in pTransactions. A missing transaction
			// gives a null table, and the resulting NullPointerException is rethrown as an
			// OWFatalException.
			Hashtable XMLTransDetails = (Hashtable) pTransactions
					.get(sTransactionName.trim());
			Boolean bUserObjectPresent = (Boolean) XMLTransDetails
					.get("USEROBJECT_PRESENT");
			// User objects are loaded only when the transaction definition sets USEROBJECT_PRESENT
			// to true. Otherwise pDetails is left unchanged.
			if (bUserObjectPresent != null && bUserObjectPresent) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("UserObject required");
				}
				// This shares the connection given to setConnection, so setConnection must be
				// called first.
				mAppStore.setConnection(mConn);
				String lSchemaName = mAppStore.getSchemaName(pAppId);

				WorkItem_Store lWorkItem_store = new WorkItem_Store();
				lWorkItem_store.setSchemaName(lSchemaName);
				lWorkItem_store.setConnection(mConn);
				HashMap lUserObjectsMap = lWorkItem_store
						.getUserObjects(pWorkitemId);

				pDetails.put("WFUserObjects", lUserObjectsMap);
			}
		} catch (com.ixleto.workflow.api.OWFatalException OWE) {
			throw OWE;
		}

		catch (Exception e) {
			mLog.fatal("Fatal error in getUserObjects ", e);
			throw new com.ixleto.workflow.api.OWFatalException(
					"Error in getUserObjects");
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving getUserObjects");
		}
	}

	/**
	 * Prepares a DaemonWFEntity object for the given workitem
	 * 
	 * @param pWorkitemObj
	 *            : workitem to prepare the entity for
	 * @param pAttrib
	 *            : attributes of the workitem
	 * @param pIsProductTableHit
	 *            : whether product table was already hit
	 * @return the prepared DaemonWFEntity
	 */
	public final DaemonWFEntity sendRequestToDaemon(
			WorkitemObject pWorkitemObj, HashMap pAttrib,
			boolean pIsProductTableHit) throws OWFatalException {
		CacheTableAccessor ctabacc = new CacheTableAccessor();
		DaemonWFEntity dEntity = null;
		Task_Entity taskEntity = null;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside sendRequestToDaemon");
		}

		Task_Store lTaskStore = new Task_Store();
		// A null task entity, when the process/task pair is unknown, throws NullPointerException
		// outside the try block, so it is not wrapped as an OWFatalException.
		taskEntity = lTaskStore.getTaskEntity(pWorkitemObj.getProcessId(),
				pWorkitemObj.getTaskId());
		dEntity = new DaemonWFEntity();

		dEntity.setAppId(pWorkitemObj.getApplId());
		dEntity.setWorkitemId(pWorkitemObj.getWId());
		dEntity.setProcessId(pWorkitemObj.getProcessId());
		dEntity.setTaskId(pWorkitemObj.getTaskId());
		dEntity.setQueueId(pWorkitemObj.getQueueId());
		dEntity.setItemtypeId(pWorkitemObj.getItemTypeId());
		dEntity.setTaskPriority(taskEntity.getPriority());

		dEntity.setBranchCode(pWorkitemObj.getBranchCode());
		dEntity.setCountryCode(pWorkitemObj.getCountryCode());
		dEntity.setLocationCode(pWorkitemObj.getlLocationCode());
		dEntity.setEntityId(pWorkitemObj.getEntityId());

		int lRetryCount = 0;

		// Block required to set block flag in daemon entity
		int transitionType = taskEntity.getTransitionType();

		// transition type 6 blocks the daemon entity
		if (transitionType == 6) {
			dEntity.setBlock(true);
		} else {
			dEntity.setBlock(false);
		} // end of Block

		dEntity.setWaitForEvent(taskEntity.getEvent());
		dEntity.setAttributes(pAttrib);
		dEntity.setIsProductTableHitFlag(pIsProductTableHit);
		dEntity.setSyncFlag(false); // Whether it is synchronous/asynchronous
		dEntity.setRetryCounts(0);
		dEntity.setWorkitemPriority(0);

		dEntity.setProductId(pWorkitemObj.getProductId());
		dEntity.setOperationId(pWorkitemObj.getOperationId());
		dEntity.setBusinessDate(pWorkitemObj.getBusinessDate());
		dEntity.setParentWorkitemID(pWorkitemObj.getParentWorkitemID());
		dEntity.setChannel(pWorkitemObj.getChannel());
		dEntity.setMlc(pWorkitemObj.getMlc());

		// Only the source code copy sits inside the try. The entity is returned here and is not
		// sent anywhere by this method.
		try {
			dEntity.setSourceCode(pWorkitemObj.getSourceCode());
			dEntity.setRetryCounts(lRetryCount);
			return dEntity;
		} catch (Exception e) {
			mLog.fatal("Unable to send JMS request", e);
			throw new com.ixleto.workflow.api.OWFatalException(
					"Unable to send JMS request");
		}
	}

	/**
	 * Creates the object of Daemon_Utility
	 */
	public Daemon_Utility() {
	}

	/**
	 * Sets the connection object
	 * 
	 * @param pConn
	 *            connection object
	 */
	public final void setConnection(Connection pConn) {
		mConn = pConn;
	}

	/**
	 * Collects the details needed to execute the given auto stage
	 * transaction for one workitem. Returns null if no transaction is given.
	 * 
	 * @param pAppid
	 * @param pProcessid
	 * @param pWorkitemid
	 * @param pTaskid
	 * @param pQueueId
	 * @param pItemtypeid
	 * @param pHMAttributes
	 * @param pIsProductTableHitFlag
	 * @param pTxnEntity
	 * @param pSchemaName
	 * @return the details of the transaction
	 * @throws OWFatalException
	 */
	public Hashtable getDetails(int pAppid, int pProcessid,
			java.math.BigDecimal pWorkitemid, int pTaskid, int pQueueId,
			int pItemtypeid, HashMap pHMAttributes,
			boolean pIsProductTableHitFlag,
			WFAutoStageTransaction_Entity pTxnEntity, String pSchemaName)
			throws OWFatalException {
		boolean lIsProductTableHitFlag = pIsProductTableHitFlag;
		java.util.Hashtable lhDetails = new java.util.Hashtable();
		String sActionParaList = null;
		String sOutParamList = null;
		String sTransactionName = null;

		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Starting getDetails for pProcessid= " + pProcessid
						+ " pWorkitemid= " + pWorkitemid + " pTaskid= "
						+ pTaskid + " pQueueId= " + pQueueId
						+ " pItemtypeid= " + pItemtypeid + " pHMAttributes= "
						+ pHMAttributes + " pIsProductTableHitFlag= "
						+ pIsProductTableHitFlag + " pTxnEntity:" + pTxnEntity);
			}

			// No transaction means no action to run. Callers must treat null as "nothing to do",
			// not as an error.
			if (pTxnEntity == null) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("NO App component call defined for this Q ");
				}
				return null;
			}

			lhDetails.put("IsProductTableHitFlag", new Integer(0));

			if (pHMAttributes != null) {
				lhDetails.put("Attributes", pHMAttributes);
			} else {
				lhDetails.put("Attributes", new HashMap());
			}

			// Get ActionParameters from the transaction
			sActionParaList = pTxnEntity.getInParameters();

			mDbUtilStore = new DatabaseUtility_Store();

			// attribute names referenced in the action parameter list
			String attributeList = mDbUtilStore.getAttriList(sActionParaList);
			if (mLog.isDebugEnabled()) {
				mLog.debug("sActionParaList= " + sActionParaList);
			}

			boolean lOnlyOneParam = false;
			if (attributeList != null && attributeList.trim().length() != 0
					&& attributeList.indexOf(":") == -1) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Only one action parameter");
				}
				lOnlyOneParam = true;
			}

			String lAttrName = null;
			String lAttrValue = null;

			boolean gotParameters = true;
			StringTokenizer st = null;
			HashMap hmAttriValues = new HashMap();
			Vector vActionParaValues = null;

			if (attributeList != null && !attributeList.equals("")) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("attributeList not null");
				}
				if (!pIsProductTableHitFlag) {
					// Before reading from the database, check whether all the
					// values are present in hashmap
					st = new StringTokenizer(attributeList, ":");
					// The outer loop runs at most once; it exists so that a single labelled break
					// can leave both the empty-map check and the token scan. One missing attribute
					// name triggers the database reload.
					outer: while (true) {
						if (pHMAttributes == null
								|| pHMAttributes.size() == 0) {
							gotParameters = false;
							break outer;
						}

						while (st.hasMoreTokens()) {
							lAttrName = st.nextToken();
							if (mLog.isDebugEnabled()) {
								mLog.debug("Attrbute name from pHMAttributes:"
										+ lAttrName);
							}

							if (!pHMAttributes.containsKey(lAttrName)) {
								if (mLog.isDebugEnabled()) {
									mLog.debug("paramter not presnt in hashmap");
								}
								gotParameters = false;
								break outer;
							}
						}
						break;
					}
				}

				// if all the parameters were not present in hashmap go to
				// database and get from attribute tables
				if (!gotParameters) {
					mProductStore = new Product_Store();
					mProductStore.setConnection(mConn);

					if (mLog.isDebugEnabled()) {
						mLog.debug("Calling getDbAttributeName for itemtypeid:"
								+ pItemtypeid);
					}

					ProductData productData = new ProductData();
					productData.setSchemaName(pSchemaName);
					productData.setConnection(mConn);

					// load all attributes of the workitem
					pHMAttributes = (HashMap) productData.getProductData(
							pWorkitemid, pItemtypeid, pTaskid, pProcessid);

					if (mLog.isDebugEnabled()) {
						mLog.debug("Returning from getAttributeDetailsFromCache");
					}

					// Flag set to inform daemon manager that attributes are
					// loaded
					// directly from Product tables
					lIsProductTableHitFlag = true;
				}

				if (pHMAttributes != null) {
					lhDetails.put("Attributes", pHMAttributes);
				}

				if (lIsProductTableHitFlag) {
					lhDetails.put("IsProductTableHitFlag", new Integer(1));
				} else {
					lhDetails.put("IsProductTableHitFlag", new Integer(0));
				}

				if (mLog.isDebugEnabled()) {
					mLog.debug("Attribute list afetr populating:"
							+ attributeList);
				}
				st = new StringTokenizer(attributeList, ":");

				while (st.hasMoreTokens()) {
					lAttrName = st.nextToken();
					lAttrValue = getValueFromMap(lAttrName, pHMAttributes);
					if (mLog.isDebugEnabled()) {
						mLog.debug("lAttrName= " + lAttrName + " lAttrValue= "
								+ lAttrValue);
					}
					hmAttriValues.put(lAttrName, lAttrValue);
				}

				if (mLog.isDebugEnabled()) {
					mLog.debug("Calling replaceVarWithVal for sActionParaList:"
							+ sActionParaList + "hmAttriValues:"
							+ hmAttriValues);
				}
				vActionParaValues = mDbUtilStore.replaceVarWithVal(
						sActionParaList, hmAttriValues);

			} else {
				if (mLog.isDebugEnabled()) {
					mLog.debug("attrlist is null");
				}
				vActionParaValues = new Vector();
				StringTokenizer stParaVal = new StringTokenizer(sActionParaList,
						":");
				while (stParaVal.hasMoreTokens()) {
					vActionParaValues.add(stParaVal.nextToken());
				}
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("Number of Parameter in ow_action table "
						+ vActionParaValues.size());
			}

			// Set all parameter values to Vector
			lhDetails.put("ActionParaValues", vActionParaValues);

			// get TransactionName, throw OWFatalException if not present.
			sTransactionName = pTxnEntity.getTransactionName();

			if (mLog.isDebugEnabled()) {
				mLog.debug("TransactionName= " + sTransactionName);
			}
			if (sTransactionName == null
					|| sTransactionName.trim().length() == 0
					|| sTransactionName.equals("null")) {
				mLog.fatal("TransactionName is Null");
				throw new OWFatalException(
						"Action_Manager: TransactionName is Null");
			}
			lhDetails.put("TransactionName", sTransactionName);

			// If OutputParameters defined, map the parameter name to
			// parameter Map name
			sOutParamList = pTxnEntity.getOutParameter();
			if (mLog.isDebugEnabled()) {
				mLog.debug("sOutParamList= " + sOutParamList);
			}

			if (sOutParamList != null && sOutParamList.trim().length() > 0
					&& !sOutParamList.equals("0")) {
				StringTokenizer stOut = new StringTokenizer(sOutParamList, ":");
				String outParamName = "";
				String outParamMapName = "";
				HashMap hmOutParams = new HashMap();
				while (stOut.hasMoreTokens()) {
					outParamName = stOut.nextToken();
					// Output parameters are expected as name:mapName pairs. For example, "a:x:b:y"
					// gives {a=x, b=y}. An odd number of tokens throws here and is rethrown as an
					// OWFatalException.
					outParamMapName = stOut.nextToken();
					hmOutParams.put(outParamName, outParamMapName);
				}
				if (mLog.isDebugEnabled()) {
					mLog.debug("OutParameters:" + hmOutParams);
				}
				lhDetails.put("OutParameters", hmOutParams);
			}

			mLog.debug("Returning from getDetails:" + lhDetails);
			return lhDetails;
		} catch (OWFatalException e) {
			mLog.fatal("Error in Daemon_Utility:" + "getDetails"
					+ e.getMessage());
			throw e;
		} catch (Exception e) {
			mLog.fatal("Error in Daemon_Utility:" + "getDetails", e);
			throw new com.ixleto.workflow.api.OWFatalException(
					"Error in Daemon_Utility:" + "getDetails");
		}
	}

	/**
	 * Collects the details needed to execute the given auto stage
	 * transaction for each workitem in the list. Returns null if no
	 * transaction is given.
	 * 
	 * @param pAppid
	 * @param pProcessid
	 * @param pWorkitemidList
	 * @param pTaskid
	 * @param pQueueId
	 * @param pItemtypeid
	 * @param pHMAttributes
	 * @param pIsProductTableHitFlag
	 * @param pTxnEntity
	 * @param pSchemaName
	 * @return the details of the transaction keyed by workitem id
	 * @throws OWFatalException
	 */
	public Hashtable getDetails(int pAppid, int pProcessid,
			ArrayList<java.math.BigDecimal> pWorkitemidList, int pTaskid,
			int pQueueId, int pItemtypeid, HashMap pHMAttributes,
			boolean pIsProductTableHitFlag,
			WFAutoStageTransaction_Entity pTxnEntity, String pSchemaName)
			throws OWFatalException {
		boolean lIsProductTableHitFlag = pIsProductTableHitFlag;
		// The result is keyed by workitem id. Duplicate ids in the list leave a single entry, the
		// last one built.
		java.util.Hashtable<BigDecimal, Hashtable> lhDetailsList = new java.util.Hashtable<BigDecimal, Hashtable>();
		Hashtable lhDetails = new java.util.Hashtable();
		String sActionParaList = null;
		String sOutParamList = null;
		String sTransactionName = null;

		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Starting getDetails for pProcessid= " + pProcessid
						+ " pWorkitemid= " + pWorkitemidList + " pTaskid= "
						+ pTaskid + " pQueueId= " + pQueueId
						+ " pItemtypeid= " + pItemtypeid + " pHMAttributes= "
						+ pHMAttributes + " pIsProductTableHitFlag= "
						+ pIsProductTableHitFlag + " pTxnEntity:" + pTxnEntity);
			}

			// Returns null instead of an empty table when no transaction is given.
			if (pTxnEntity == null) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("NO App component call defined for this Q ");
				}
				return null;
			}

			lhDetails.put("IsProductTableHitFlag", new Integer(0));

			if (pHMAttributes != null) {
				lhDetails.put("Attributes", pHMAttributes);
			} else {
				lhDetails.put("Attributes", new HashMap());
			}

			// Get ActionParameters from the transaction
			sActionParaList = pTxnEntity.getInParameters();

			mDbUtilStore = new DatabaseUtility_Store();

			// attribute names referenced in the action parameter list
			String attributeList = mDbUtilStore.getAttriList(sActionParaList);
			if (mLog.isDebugEnabled()) {
				mLog.debug("sActionParaList= " + sActionParaList);
			}

			boolean lOnlyOneParam = false;
			if (attributeList != null && attributeList.trim().length() != 0
					&& attributeList.indexOf(":") == -1) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Only one action parameter");
				}
				lOnlyOneParam = true;
			}

			String lAttrName = null;
			String lAttrValue = null;

			boolean gotParameters = true;
			StringTokenizer st = null;
			HashMap hmAttriValues = null;
			Vector vActionParaValues = null;

			if (attributeList != null && !attributeList.equals("")) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("attributeList not null");
				}
				if (!pIsProductTableHitFlag) {
					// Before reading from the database, check whether all the
					// values are present in hashmap
					st = new StringTokenizer(attributeList, ":");
					// The outer loop runs at most once; it exists so that a single labelled break
					// can leave both the empty-map check and the token scan. One missing attribute
					// name is enough to send the whole lookup to the database.
					outer: while (true) {
						if (pHMAttributes == null
								|| pHMAttributes.size() == 0) {
							gotParameters = false;
							break outer;
						}

						while (st.hasMoreTokens()) {
							lAttrName = st.nextToken();
							if (mLog.isDebugEnabled()) {
								mLog.debug("Attrbute name from pHMAttributes:"
										+ lAttrName);
							}

							if (!pHMAttributes.containsKey(lAttrName)) {
								if (mLog.isDebugEnabled()) {
									mLog.debug("paramter not presnt in hashmap");
								}
								gotParameters = false;
								break outer;
							}
						}
						break;
					}
				}

				// if all the parameters were not present in hashmap go to
				// database and get from attribute tables
				if (!gotParameters) {
					mProductStore = new Product_Store();
					mProductStore.setConnection(mConn);

					if (mLog.isDebugEnabled()) {
						mLog.debug("Calling getDbAttributeName for itemtypeid:"
								+ pItemtypeid);
					}

					ProductData productData = new ProductData();
					productData.setSchemaName(pSchemaName);
					productData.setConnection(mConn);

					// load the attributes of all workitems, keyed by workitem id
					pHMAttributes = (HashMap) productData
							.getProductDataDefaultForWIDList(pWorkitemidList,
									pItemtypeid, pTaskid, pProcessid);

					if (mLog.isDebugEnabled()) {
						mLog.debug("Returning from getAttributeDetailsFromCache");
					}

					// Flag set to inform daemon manager that attributes are
					// loaded directly from Product tables
					lIsProductTableHitFlag = true;
				}

				// This is set on the shared template so that every per-workitem copy starts with
				// the resolved flag.
				if (lIsProductTableHitFlag) {
					lhDetails.put("IsProductTableHitFlag", new Integer(1));
				} else {
					lhDetails.put("IsProductTableHitFlag", new Integer(0));
				}

				for (BigDecimal wid : pWorkitemidList) {
					// Each workitem gets its own copy of the shared details so that its attributes
					// and parameter values do not overwrite another workitem's entry. The copy is
					// shallow, so the "Attributes" map inherited from the shared table is the same
					// object for every workitem that has no attributes of its own.
					Hashtable llhDetails = new Hashtable(lhDetails);
					// The map returned by the product data call is keyed by workitem id, with one
					// attribute map per workitem. When the attributes were not reloaded, this
					// lookup uses the caller's map in the same way and expects it to be keyed by
					// workitem id as well. A workitem with no entry keeps the inherited
					// "Attributes" and resolves every parameter to an empty string.
					HashMap lHMAttributes = (HashMap) pHMAttributes.get(wid);
					if (lHMAttributes != null) {
						llhDetails.put("Attributes", lHMAttributes);
					}
					if (lIsProductTableHitFlag) {
						llhDetails.put("IsProductTableHitFlag", new Integer(1));
					} else {
						llhDetails.put("IsProductTableHitFlag", new Integer(0));
					}

					if (mLog.isDebugEnabled()) {
						mLog.debug("Attribute list after populating:"
								+ attributeList);
					}
					st = new StringTokenizer(attributeList, ":");
					hmAttriValues = new HashMap();
					while (st.hasMoreTokens()) {
						lAttrName = st.nextToken();
						lAttrValue = getValueFromMap(lAttrName, lHMAttributes);
						if (mLog.isDebugEnabled()) {
							mLog.debug("lAttrName= " + lAttrName
									+ " lAttrValue= " + lAttrValue);
						}
						hmAttriValues.put(lAttrName, lAttrValue);
					}

					if (mLog.isDebugEnabled()) {
						mLog.debug("Calling replaceVarWithVal for sActionParaList:"
								+ sActionParaList
								+ "hmAttriValues:"
								+ hmAttriValues);
					}
					vActionParaValues = mDbUtilStore.replaceVarWithVal(
							sActionParaList, hmAttriValues);

					if (mLog.isDebugEnabled()) {
						mLog.debug("Number of Parameter in ow_action table "
								+ vActionParaValues.size());
					}

					// Set all parameter values to Vector
					llhDetails.put("ActionParaValues", vActionParaValues);
					lhDetailsList.put(wid, llhDetails);
				}

			} else {
				if (mLog.isDebugEnabled()) {
					mLog.debug("attrlist is null");
				}
				for (BigDecimal wid : pWorkitemidList) {
					Hashtable llhDetails = new Hashtable(lhDetails);
					vActionParaValues = new Vector();
					// With no attribute references, every workitem gets the same literal tokens,
					// each in its own Vector.
					StringTokenizer stParaVal = new StringTokenizer(
							sActionParaList, ":");
					while (stParaVal.hasMoreTokens()) {
						vActionParaValues.add(stParaVal.nextToken());
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("Number of Parameter in ow_action table "
								+ vActionParaValues.size());
					}

					// Set all parameter values to Vector
					llhDetails.put("ActionParaValues", vActionParaValues);
					lhDetailsList.put(wid, llhDetails);
				}
			}

			// get TransactionName, throw OWFatalException if not present.
			sTransactionName = pTxnEntity.getTransactionName();

			if (mLog.isDebugEnabled()) {
				mLog.debug("TransactionName= " + sTransactionName);
			}
			// The transaction name is checked only after all per-workitem entries are built. A
			// missing name therefore discards all of that work by throwing.
			if (sTransactionName == null
					|| sTransactionName.trim().length() == 0
					|| sTransactionName.equals("null")) {
				mLog.fatal("TransactionName is Null");
				throw new OWFatalException(
						"Action_Manager: TransactionName is Null");
			}

			for (BigDecimal wid : pWorkitemidList) {
				// Only workitems that received an entry in the per-workitem loops are updated; an
				// id that was not in the list when those loops ran is skipped, not added.
				Hashtable tempDetails = lhDetailsList.get(wid);
				if (tempDetails != null) {
					tempDetails.put("TransactionName", sTransactionName);
				}
			}

			// If OutputParameters defined, map the parameter name to
			// parameter Map name
			sOutParamList = pTxnEntity.getOutParameter();
			if (mLog.isDebugEnabled()) {
				mLog.debug("sOutParamList= " + sOutParamList);
			}

			if (sOutParamList != null && sOutParamList.trim().length() > 0
					&& !sOutParamList.equals("0")) {
				StringTokenizer stOut = new StringTokenizer(sOutParamList, ":");
				String outParamName = "";
				String outParamMapName = "";
				HashMap hmOutParams = new HashMap();
				while (stOut.hasMoreTokens()) {
					outParamName = stOut.nextToken();
					// Output parameters are expected as name:mapName pairs. For example, "a:x:b:y"
					// gives {a=x, b=y}. An odd number of tokens throws here. The one resulting map
					// is shared by every workitem's details.
					outParamMapName = stOut.nextToken();
					hmOutParams.put(outParamName, outParamMapName);
				}
				if (mLog.isDebugEnabled()) {
					mLog.debug("OutParameters:" + hmOutParams);
				}

				for (BigDecimal wid : pWorkitemidList) {
					Hashtable tempDetails = lhDetailsList.get(wid);
					if (tempDetails != null) {
						tempDetails.put("OutParameters", hmOutParams);
					}
				}
			}

			mLog.debug("Returning from getDetails:lhDetailsList: "
					+ lhDetailsList);
			return lhDetailsList;
		} catch (OWFatalException owfe) {
			mLog.fatal("Error in Daemon_Utility:" + "getDetails"
					+ owfe.getMessage());
			throw owfe;
		} catch (Exception exc) {
			mLog.fatal("Error in Daemon_Utility:" + "getDetails", exc);
			throw new com.ixleto.workflow.api.OWFatalException(
					"Error in Daemon_Utility:" + "getDetails");
		}
	}

	/**
	 * Creates the Client_Entity object for the given daemon entity.
	 * 
	 * @param pDaemonWFEntity
	 * @param pUserName
	 * @return the created Client_Entity
	 * @throws OWFatalException
	 * @throws OWException
	 */
	public static Client_Entity getClientEntity(DaemonWFEntity pDaemonWFEntity,
			String pUserName) throws OWFatalException, OWException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getClientEntity , pDaemonWFEntity: "
					+ pDaemonWFEntity);
		}

		Client_Entity lClientEntity = new Client_Entity();
		lClientEntity.setWorkItemId(pDaemonWFEntity.getWorkitemId());
		lClientEntity.setTaskId(pDaemonWFEntity.getTaskId());
		lClientEntity.setQueueId(pDaemonWFEntity.getQueueId());
		lClientEntity.setHMAttributes(pDaemonWFEntity.getAttributes());

		if (pDaemonWFEntity.getSourceCode() != null
				&& pDaemonWFEntity.getSourceCode().length() > 0) {
			lClientEntity.setSourceCode(pDaemonWFEntity.getSourceCode());
		} else {
			// An empty or null source code falls back to the fixed default "Source1".
			lClientEntity.setSourceCode("Source1");
		}

		lClientEntity.setItemtypeId(pDaemonWFEntity.getItemtypeId());
		lClientEntity.setUserId(pUserName);
		lClientEntity.setRetryCount(pDaemonWFEntity.getRetryCount());
		lClientEntity.setBusinessDate(pDaemonWFEntity.getBusinessDate());

		lClientEntity.setProcessId(pDaemonWFEntity.getProcessId());
		lClientEntity.setQueueRouteAllowed(0);

		CacheTableAccessor ca = new CacheTableAccessor();
		Application_Entity app_entity = (Application_Entity) ca
				.getRowFromCache(new Integer(pDaemonWFEntity.getAppId()),
						"application_table");
		lClientEntity.setApplicationName(app_entity.getAppLabel());
		// The schema name is stored without the trailing "." that the other getClientEntity adds.
		lClientEntity.setApplicationSchemaName(app_entity.getAppSchemaName());
		lClientEntity.setPersistFlag(false);
		lClientEntity.setQueueDate(pDaemonWFEntity.getQDate());
		lClientEntity.setUserDate(pDaemonWFEntity.getUserDate());

		return lClientEntity;
	}
}
