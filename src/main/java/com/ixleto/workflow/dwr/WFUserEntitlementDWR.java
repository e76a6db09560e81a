/*
 * Answers entitlement lookups for browser calls made through DWR. Product lookups go to
 * Product_EventHandler, queue and work-item details go to a remote maintenance manager built by
 * getInstance, and setup values come from the session's servlet context. List results are
 * serialized with Gson and nested into a JSONObject under fixed keys by convertListToJSON. Errors
 * never reach the caller as exceptions: they come back as null or as the string "failure".
 */
package com.ixleto.workflow.dwr;

import com.google.gson.Gson;
import com.ixleto.iwmaint.IwMaintLogger;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.components.IWFMaintenanceManager;
import com.ixleto.workflow.components.Product_EventHandler;
import com.ixleto.workflow.components.WFMaintenance_Manager_InterfaceHome;
import com.ixleto.workflow.components.WFMaintenance_Manager_InterfaceRemote;
import com.ixleto.workflow.entity.DataObject;
import com.ixleto.workflow.entity.WFDocRightEntitlement_Entity;
import com.ixleto.workflow.entity.WFQueueEntitlement_Entity;
import com.ixleto.workflow.entity.WFWorkItemEntitlement_Entity;
import com.ixleto.workflow.servlet.utility.WFWebUtility;
import com.ixleto.workflow.tools.ServiceLocator;

import java.util.List;

import javax.servlet.http.HttpSession;

import org.directwebremoting.WebContext;
import org.directwebremoting.WebContextFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WFUserEntitlementDWR {

	static IwMaintLogger m_iwLog = IwMaintLogger.getInstance(WFUserEntitlementDWR.class.getName());

	/**
	 * Returns null when the handler throws, and the exception is only logged at debug level.
	 */
	public final String getProductsForEntityCountry(String lEntityId, String lCountryCode)
	{
		if (m_iwLog.isDebugEnabled())
		{
			m_iwLog.debug("Inside WFUserEntitlementDWR:getProductsForEntitlements  ");
		}

		Product_EventHandler lProduct_EventHandler = new Product_EventHandler();
		String lProductList = null;
		try
		{
			lProductList = lProduct_EventHandler.getProductsForEntityCountry(lEntityId, lCountryCode);
		}
		catch (Exception ex)
		{
			m_iwLog.debug("Exception WFUserEntitlementDWR:getProductsForEntitlements  " + ex);
			ex.printStackTrace();
		}
		return lProductList;
	}

	/**
	 * Each lookup runs only when its id string is non-null. A skipped or empty result leaves its
	 * key out, so with both ids null the reply is "{}". Any failure, including failing to obtain
	 * the manager, yields "failure" instead of JSON.
	 */
	public final String getQueueAndWorkitemCreationDetails(String pId, String pQueueIds, String pItemTypeIds)
	{
		IWFMaintenanceManager mWFMaintMgr = null;
		List<WFQueueEntitlement_Entity> lQueueDetailsList = null;
		List<WFWorkItemEntitlement_Entity> lWorkitemDetailsList = null;

		JSONObject lJSONObject = new JSONObject();
		try
		{

			// A new remote manager is created on every call; none is cached in a field.
			mWFMaintMgr = getInstance();

			if (pQueueIds != null)
			{
				lQueueDetailsList = mWFMaintMgr.getQueueDetails(pId, pQueueIds);
			}

			if (pItemTypeIds != null)
			{
				lWorkitemDetailsList = mWFMaintMgr.getWorkitemCreationDetails(pItemTypeIds);
			}
			convertListToJSON("QueueDetails", lQueueDetailsList, lJSONObject);
			convertListToJSON("WorkitemCreationDetails", lWorkitemDetailsList, lJSONObject);
		}
		catch (Exception ex)
		{
			m_iwLog.fatal("EXCEPTION in getQueueAndWorkitemCreationDetails" + ex);
			return "failure";
		}

		return lJSONObject.toString();
	}

	/**
	 * Same pattern as getQueueAndWorkitemCreationDetails, with a single "QueueDetails" key that is
	 * absent when no rows are found.
	 */
	public final String getDocumentQueueDetails(String pUserId, int pRoleId, String pEntityCode, String pCountryCode, String pLocationCode,
	    String pBranchCode)
	{
		IWFMaintenanceManager mWFMaintMgr = null;
		List<WFDocRightEntitlement_Entity> lQueueDetailsList = null;

		JSONObject lJSONObject = new JSONObject();
		try
		{

			mWFMaintMgr = getInstance();

			lQueueDetailsList = mWFMaintMgr.getDocQueueDetails(pUserId, pRoleId, pEntityCode, pCountryCode, pLocationCode, pBranchCode);

			convertListToJSON("QueueDetails", lQueueDetailsList, lJSONObject);

		}
		catch (Exception ex)
		{
			m_iwLog.fatal("EXCEPTION in getQueueAndWorkitemCreationDetails" + ex);
			return "failure";
		}

		return lJSONObject.toString();
	}

	/**
	 * Gson turns the list into a JSON array string, which is parsed again into a JSONArray so it
	 * can be nested in the org.json object. For example, two entities give "[{...},{...}]" and an
	 * array of two under the key. A null or empty list adds nothing, so callers must read a
	 * missing key as no rows.
	 */
	private final void convertListToJSON(String key, List pList, JSONObject pJSONObject) throws JSONException
	{
		Gson gson = new Gson();
		if (pList != null && pList.size() > 0)
		{
			String result = gson.toJson(pList);
			pJSONObject.put(key, new JSONArray(result));
		}
	}

	/**
	 * This method will return the instance of WFMaintenanceMgr from Service Locator
	 * 
	 * @return the remote WFMaintenanceMgr interface
	 */
	private WFMaintenance_Manager_InterfaceRemote getInstance() throws OWFatalException
	{
		if (m_iwLog.isDebugEnabled())
		{
			m_iwLog.debug("Inside WFUserEntitlementDWR::getInstance  ");
		}

		WFMaintenance_Manager_InterfaceHome iwMHome = null;
		WFMaintenance_Manager_InterfaceRemote iwMRemote = null;
		String lclassName = "WFMaintenanceMgr";

		try
		{

			// The home is first looked up by name alone. Only if that returns null is a second
			// lookup tried that also passes the home interface class.
			iwMHome = (WFMaintenance_Manager_InterfaceHome) ServiceLocator.getInstance().getEJBHome(lclassName);
			if (iwMHome == null)
			{
				iwMHome = (WFMaintenance_Manager_InterfaceHome) ServiceLocator.getInstance().getEJBHome(lclassName,
				    WFMaintenance_Manager_InterfaceHome.class);
			}
			iwMRemote = iwMHome.create();
		}
		catch (OWFatalException owe)
		{
			owe.printStackTrace();
			throw owe;
		}
		catch (Exception e)
		{
			m_iwLog.debug("Exception WFUserEntitlementDWR::getInstance  " + e);
			e.printStackTrace();

			throw new OWFatalException("WF-10001");
		}

		return iwMRemote;
	}

	/**
	 * Returns the Entity_Level setup value for the given key, read through WFWebUtility from the session's
	 * servlet context, or null if it is not available.
	 * 
	 * @param key
	 * @return the setup value or null
	 */
	public String getEntitySetUpDetails(String key)
	{
		DataObject lDataObject = null;
		try
		{
			// The session comes from the current DWR call's context; any failure here is logged as
			// fatal and leads to a null result.
			WebContext webContext = WebContextFactory.get();
			HttpSession session = webContext.getSession();
			lDataObject = WFWebUtility.getSetupValue(session.getServletContext(), "Entity_Level", key);
		}
		catch (Exception ex)
		{
			m_iwLog.fatal("Exception occurred in getEntitySetUpDetails() in WFUserEntitlementDWR : ", ex);
		}
		// Null covers both a failed lookup and a lookup that returned no object.
		return (lDataObject != null) ? lDataObject.getValue() : null;
	}
}
