package com.ixleto.workflow.engine.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.api.OW_Client_Utility;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.engine.entity.Client_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.store.ProductData;
import com.ixleto.workflow.store.WorkItem_Store;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public abstract class WFEngWI_Store extends WFEngBase_Store
{

	public static WFLogger mLog = WFLogger.getInstance(WFEngWI_Store.class.getName());
	private String mAsyncMethod = PropertiesReader.getProperty("AsyncMethod");
	private int mEscLevel = 0;
	private String mPriority = null;

/**
	 * The engineProcessing routine starts processing for the engine. The call
	 * passes through this and makes the traverse calls from there onwards.
	 *
	 * @param owClient - Primary object with all details for processing
	 * @param pConn - connection used for the logic processing
	 * @param pCacheFlag - true/false loading of cached data/ also boot strapping.
	 * @return HashMap with the processing result, or a status map on failure.
	 */
private HashMap engineProcessing(Client_Entity owClient, Connection pConn, boolean pCacheFlag)
{
	WorkItem_Store lWorkItemStore = null;
	WFEngWI_Store lWIStore = null;
	String lAppSchemaName = "";
	int resultValue = 0;
	int lStatus = 0;
	boolean error = false;
	int lSetValue = 0;
	HashMap lHMSyncDetails = null;
	int isRouteReq = 0;
	ProductData productData = null;
	int lItemTypeId =0;
	int lOperationId = 0;
	
	if(mLog.isDebugEnabled())
		mLog.debug("inside engineProcessing , owClient: " + owClient);
	WFEngQ_Factory lWFEngFact = new WFEngQ_Factory();
	
	// The store that does the work comes from the factory, so escalation level and priority are
	// set on that instance and not on this one.
	lWIStore = lWFEngFact.getEngStore(pCacheFlag);
	lWIStore.mEscLevel = owClient.getEscLevel();
	lWIStore.mPriority = String.valueOf(owClient.getNewPriority());

	if(mLog.isDebugEnabled())
		mLog.debug("mEscLevel :: "+lWIStore.mEscLevel);
	if(mLog.isDebugEnabled())
		mLog.debug("mPriority :: "+lWIStore.mPriority);

	// The store skips database updates exactly when this object was asked only for the task queue.
	lWIStore.setSkipDBUpdate(mGetTaskQueueOnly);
	
	boolean lError = false;
	HashMap lResultMap = null;
	HashMap lInnerMap = null;
	try
	{
		lWorkItemStore = new WorkItem_Store();
		productData = new ProductData();
		lWIStore.setConnection(pConn);
		lWorkItemStore.setConnection(pConn);
		productData.setConnection(pConn);
		CalendarFactory lCalendarFactory = null;
		// A calendar is created only when a date is missing and is reused for the business date,
		// so a request that brings both dates makes no calendar lookups.
		if(owClient.getUserDate() == null)
		{
			lCalendarFactory = new CalendarFactory();
			Timestamp lTs = lCalendarFactory.getCalendar().getDateTime(pConn);
			owClient.setUserDate(lTs);
		}

		if(owClient.getBusinessDate() == null)
		{
			if(lCalendarFactory == null)
			{
		    	lCalendarFactory = new CalendarFactory();
			}
			Timestamp lBusinessDate = lCalendarFactory.getCalendar().getBusinessDateForUser(owClient.getUserId());
			owClient.setBusinessDate(lBusinessDate);
		}

		if(mLog.isDebugEnabled())
			mLog.debug("Eng Mgr UserDate="+owClient.getUserDate()+" Business Date="+owClient.getBusinessDate());

		mLog.debug("owClient.getAttributes() : " + owClient.getAttributes() + " , owClient.getHMAttributes: "+ owClient.getHMAttributes());
		
		lWIStore.setData(owClient);
		if(mLog.isDebugEnabled())
			mLog.debug(" WorkItemId= "+ owClient.getWorkItemId()+" Taskid= "+ owClient.getTaskId()+" Event= "+owClient.getEvent()+" State= "+owClient.getState()+" Attributes= "+owClient.getAttributes()+" ProcessId= "+owClient.getProcessId()+" User= "+owClient.getUserId()+" QAllowed= "+owClient.getQueueRouteAllowed());
		try
		{
			//Get the application schema name and the product details
			lAppSchemaName = lWIStore.getAppSchemaName(owClient.getApplicationName());
			lWIStore.setSchemaName(lAppSchemaName);
			lWorkItemStore.setSchemaName(lAppSchemaName);
			productData.setSchemaName(lAppSchemaName);
			
			lItemTypeId = owClient.getItemTypeId();
			Product_Entity lProdEntity = null; 
			// An item type id of 0 means the product is looked up from the work item; any other
			// value is used as the product id directly.
			if(lItemTypeId == 0)
			{
				lProdEntity = getProductDetailsForWorkitem();
			} else {
				lProdEntity = getProductEntity(lItemTypeId);
			}
			
			// When no product entity is found, the store's item type, product and operation ids
			// keep their earlier values.
			if(lProdEntity != null)
			{
				lWIStore.mItemTypeId = lProdEntity.getProductId();
				lWIStore.mProductId = lProdEntity.getParentProductId();
				lWIStore.mOperationId = lProdEntity.getOperationId();
			}
			
			if(mLog.isDebugEnabled())
				mLog.debug(" ItemTypeId obtained = "+ lItemTypeId+ " lAppSchemaName = "+lAppSchemaName);

		}catch(Exception exception)
		{
			lError = true;
			mLog.fatal(" Invalid ItemTypeID " + exception.getMessage());
			resultValue = -1;
			error = true;
			// A failure while resolving the schema or product stops processing here, and the
			// caller gets only a ReturnValue of -1.
			return sendStatusAsMap(resultValue);
		}
		lWIStore.setIsAttributeDetailsPopulated(false);
		//Get current system date time
		lWIStore.getSystemDateTime();
		//Traverse from the start unless queue routing is allowed
		if(owClient.getQueueRouteAllowed() == 0)
		{
			lResultMap = lWIStore.startTraverse(1);
			mLog.debug("lResultMap = "+lResultMap);
			if(lResultMap.containsKey("DESTSYNCDETAILSMAP"))
			{
				lHMSyncDetails = (HashMap) lResultMap.get("DESTSYNCDETAILSMAP");
			}
			resultValue = ((Integer)lHMSyncDetails.get("ReturnValue")).intValue();
			isRouteReq = ((Integer)lHMSyncDetails.get("IsRouteReq")).intValue();
			if(mLog.isDebugEnabled())
				mLog.debug("lHMSyncDetails:"+lHMSyncDetails+" resultValue = "+resultValue+ " isRouteReq = "+isRouteReq);	
		} else {
			// The entry queue path wraps the client entity and audit info as one-element lists in
			// INNERMAP, alongside the return value.
			lWIStore.setBeforeEntryQ();
			lResultMap = lWIStore.EntryQueueRuleProcessing(owClient.getTaskId(), false);
			mLog.debug("lResultMap = "+lResultMap);
			if(lResultMap.containsKey("DESTSYNCDETAILSMAP"))
			{
				lHMSyncDetails = (HashMap) lResultMap.get("DESTSYNCDETAILSMAP");
			}
			if(lHMSyncDetails.containsKey("ReturnValue"))
			{
				resultValue = ((Integer)lHMSyncDetails.get("ReturnValue")).intValue();
			}
			  lInnerMap = new HashMap();
			  ArrayList lClientEntityList = new ArrayList();
			  ArrayList lAuditInfoList = new ArrayList();
			  
			  if(lResultMap.containsKey("CLIENT_ENTITY"))
			  {
				  lClientEntityList.add(lResultMap.get("CLIENT_ENTITY"));
				  lInnerMap.put("CLIENTENTITYLIST",lClientEntityList);
			  }
			  if(lResultMap.containsKey("AUDIT_INFOENTITY"))
			  {
				  lAuditInfoList.add(lResultMap.get("AUDIT_INFOENTITY"));
				  lInnerMap.put("AUDITINFOENTITYLIST",lAuditInfoList);
			  }
			  
			lInnerMap.put("ReturnValue", new Integer(resultValue));
			lResultMap.put("INNERMAP", lInnerMap);
			if(mLog.isDebugEnabled())
			{
				mLog.debug("Sync info:"+lHMSyncDetails);					
			}
			// The entry queue path always counts as routed, so persisted attributes are upserted
			// and not only inserted.
			isRouteReq = 1;
			
		}
		//Asynchronous requests are removed from the database queue once processed
		//successfully; synchronous ones persist their user objects.
		if(!owClient.getSyncFlag())//async
		{
          //delete record for db processing
          if(resultValue == 1 && mAsyncMethod.equalsIgnoreCase("Database"))
  			{
  				lWIStore.deleteRecordProcessed(owClient);
  			}
		} else if(owClient.getUserObjects()!=null && owClient.persistUserObjects())
		{
			if(mLog.isDebugEnabled()) 
			{
				mLog.debug("persist user obj");
			}
			lWorkItemStore.insertUserObject(owClient.getWorkItemId(),owClient.getUserObjects());
		}

		if(mLog.isDebugEnabled())
			mLog.debug(" engineProcessing ,resultValue= " + resultValue);
		if(owClient.getPersistFlag())
		{
			int lAppId = 0;
			BigDecimal lWorkItemId = new BigDecimal(0);
			String lUserId = "";
			HashMap lAttributes = null;
			int lRowCount = 0;
			int lIsAttributeDetailsPopulated = 0;
		
			lWorkItemId = ((BigDecimal)lHMSyncDetails.get("WorkItemId"));
			lAttributes = ((HashMap) lHMSyncDetails.get("AttributesHM"));	
			lIsAttributeDetailsPopulated = ((Integer) lHMSyncDetails.get("IsAttributeDetailsPopulated")).intValue();
			// The attributes on the request are used only when the sync details carry none and the
			// attribute details were never populated.
			if((lAttributes == null || lAttributes.size() == 0) && lIsAttributeDetailsPopulated == 0)
			{
				if(owClient.getAttributes() != null)
				{
					lAttributes = lWIStore.getRequestAttributes(owClient.getAttributes());
				}
			}
		
			if(mLog.isDebugEnabled())
		    	mLog.debug("Calling update/insert attributes for WID: "+lWorkItemId+" Attrs: "+lAttributes+" RouteReqFlag: "+isRouteReq+" lIsAttributeDetailsPopulated "+lIsAttributeDetailsPopulated + " itemtypeid "+lItemTypeId);
			if(isRouteReq == 1)
			{
				if(mLog.isDebugEnabled()) 
				{
					mLog.debug("inside isRoutereq = 1 ");
				}
				// This is an update first, then an insert when no row matched, so a routed item
				// gets exactly one product data row.
				lRowCount = productData.setProductData(lWorkItemId, lItemTypeId, lAttributes);
				if(mLog.isDebugEnabled()) 
				{
					mLog.debug("done updateAttributes");
				}
				if(lRowCount == 0)
				{
					lRowCount = productData.insertProductData(lWorkItemId, lItemTypeId, lAttributes);	
				}
			} else {
				// Without routing the product data is inserted directly, with no update attempted
				// first.
				lRowCount = productData.insertProductData(lWorkItemId, lItemTypeId, lAttributes);
			}
		}

		// A result other than 1 is marked as an error, but the full result map is still returned
		// so the caller can read ReturnValue.
		if (resultValue != 1)
		{
			//Processing was not successful
			error = true;
		}
		return lResultMap;
    }catch(OWFatalException e)
    {
      lError = true;
	  mLog.fatal("Error "+ e.getMessage());
	  error = true;
	  // Failures come back as a status map holding only ReturnValue -1 instead of as an exception.
	  return sendStatusAsMap(-1);
    }
    catch(Exception e)
    {
      lError = true;
      mLog.fatal("Error ", e);
      error = true;
      return sendStatusAsMap(-1);
    }
}

/**
 * Logs each key and value at debug level. A null or empty map logs one line and returns.
 */
private void printMapData(HashMap pMap)
{
	if(pMap == null)
	{
		if (mLog.isDebugEnabled()) mLog.debug("NULL Map");
		return;
	}
	if(pMap.size() == 0)
	{
		if (mLog.isDebugEnabled()) mLog.debug("Map of 0 size");
		return;
	}
	Set keySet = pMap.keySet();
	Iterator keyIterator = keySet.iterator();
	Object key = null;
	Object value = null;
	while(keyIterator.hasNext())
	{
		key = keyIterator.next();
		value = pMap.get(key);
		if (mLog.isDebugEnabled()) mLog.debug("Key= "+key+" Value= "+value);
	}
}

/**
 * Builds the minimal result map, with just a ReturnValue entry, that callers read on failure
 * paths.
 */
private HashMap sendStatusAsMap(int retValue)
{
	HashMap lHMStatus = new HashMap();
	lHMStatus.put("ReturnValue", new Integer(retValue) );
	return lHMStatus;
}

/**
 * Locks or unlocks the work item instance with the given status and returns the result of that
 * call. OWFatalException passes through unchanged. Any other exception is logged and rethrown as
 * OWFatalException with code OW-99999.
 */
private int markAsDefer(int pAppId, BigDecimal pWorkItemId, int pTaskId, int pQueueId,
                                    int pStatus, String pDescription, String pUserId,
							 		Connection WfEngConn) 
	throws OWFatalException
{
	boolean error = false;
	OW_Client_Utility lOWClientUtility = null;
	WorkitemObject lWorkitemObj = null;
    boolean lError = false;
    try
    {
    	if(mLog.isDebugEnabled())
      		mLog.debug("inside markAsDefer, Wid= " + pWorkItemId.toString());
      	lOWClientUtility = new OW_Client_Utility();
		lOWClientUtility.setConnection(WfEngConn);
      	lWorkitemObj = new WorkitemObject();
      	lWorkitemObj.setApplId(pAppId);
      	lWorkitemObj.setWId(pWorkItemId);
      	lWorkitemObj.setTaskId(pTaskId);
      	lWorkitemObj.setQueueId(pQueueId);
      	int lRetVal = lOWClientUtility.lockUnlockWorkItemInstance(lWorkitemObj, pStatus, 
      																pDescription, pUserId);
  		return lRetVal;
    }catch(OWFatalException owf)
    {
      lError = true;
      error = true;
      throw owf;
    }catch (Exception e)
    {
      error = true;
      lError = true;
      mLog.fatal("Error markAsDefer ", e);
      throw new OWFatalException("OW-99999");
    }
}

}
