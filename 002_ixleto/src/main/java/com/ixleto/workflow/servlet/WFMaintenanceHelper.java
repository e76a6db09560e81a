package com.ixleto.workflow.servlet;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.components.IWFMaintenanceManager;
import com.ixleto.workflow.components.WFMaintenance_Manager_InterfaceHome;
import com.ixleto.workflow.entity.Application_Entity;
import com.ixleto.workflow.store.Application_Store;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.Vector;

/**
 * Web-tier helper of the maintenance screens.
 * <p>
 * getDefaultApplication answers the maintenance manager's question "which application do these
 * screens work on". With EJB_ENABLE=Y it asks the WFMaintenanceMgr bean, as the DWR endpoints do.
 * Otherwise it answers locally from Application_Store: the default application is the one with
 * the lowest application id, read through the application cache ("application_table") when it
 * holds that application.
 */
public class WFMaintenanceHelper
{
	private static WFLogger mLog = WFLogger.getInstance(WFMaintenanceHelper.class.getName());

	/** Component name of the maintenance manager bean for ServiceLocator. */
	private static final String MAINTENANCE_MANAGER = "WFMaintenanceMgr";

	public WFMaintenanceHelper()
	{
		super();
	}

	/**
	 * Returns the default application: its id, label and, when the application cache has it, its
	 * schema, status and inbox queue.
	 *
	 * @return Application_Entity of the default application
	 * @throws OWFatalException WF-10001 when there is no application or the lookup fails,
	 *             OW-0044 when no connection can be had, or a store's own code
	 * @throws OWException as the maintenance manager bean reports it
	 */
	public Application_Entity getDefaultApplication() throws OWException, OWFatalException
	{
		if (mLog.isDebugEnabled())
			mLog.debug("Entering getDefaultApplication");
		if ("Y".equalsIgnoreCase(PropertiesReader.getProperty("EJB_ENABLE")))
		{
			try
			{
				return getMaintenanceManager().getDefaultApplication();
			}
			catch (RemoteException re)
			{
				mLog.fatal("Remote error in getDefaultApplication", re);
				throw new OWFatalException("WF-10001");
			}
		}
		return getDefaultApplicationLocal();
	}

	/**
	 * The local answer: the application with the lowest id in OW_APPLICATION.
	 */
	private Application_Entity getDefaultApplicationLocal() throws OWFatalException
	{
		Connection lConn = null;
		boolean lError = false;
		try
		{
			try
			{
				lConn = ServiceLocator.getInstance().getConnection();
			}
			catch (Exception ce)
			{
				mLog.fatal("No connection for getDefaultApplication", ce);
				throw new OWFatalException("OW-0044");
			}
			Application_Store lStore = new Application_Store();
			lStore.setConnection(lConn);

			// rows of {ApplicationId, ApplicationLabel}
			Vector lApplications = lStore.getApplications();
			int lAppId = 0;
			String lAppLabel = null;
			boolean lFound = false;
			for (int i = 0; i < lApplications.size(); i++)
			{
				Object[] lRow = (Object[]) lApplications.get(i);
				if (lRow[0] == null)
					continue;
				int lId = ((Number) lRow[0]).intValue();
				if (!lFound || lId < lAppId)
				{
					lAppId = lId;
					lAppLabel = (lRow[1] == null) ? null : lRow[1].toString();
					lFound = true;
				}
			}
			if (!lFound)
			{
				mLog.fatal("getDefaultApplication: no application in OW_APPLICATION");
				throw new OWFatalException("WF-10001");
			}

			// getSchemaName puts the application into the application cache when it is not there
			// yet, so the cached entity is the full one.
			lStore.getSchemaName(lAppId);
			Object lCached = new CacheTableAccessor().getRowFromCache(Integer.valueOf(lAppId),
					"application_table");
			Application_Entity lAppEntity;
			if (lCached instanceof Application_Entity)
			{
				lAppEntity = (Application_Entity) lCached;
			}
			else
			{
				lAppEntity = new Application_Entity();
				lAppEntity.setAppId(lAppId);
				lAppEntity.setAppLabel(lAppLabel);
			}
			if (mLog.isDebugEnabled())
				mLog.debug("Leaving getDefaultApplication, application " + lAppId + " " + lAppLabel);
			return lAppEntity;
		}
		catch (OWFatalException owfe)
		{
			lError = true;
			throw owfe;
		}
		catch (Exception e)
		{
			lError = true;
			mLog.fatal("Error in getDefaultApplication", e);
			throw new OWFatalException("WF-10001");
		}
		finally
		{
			DBResourceUtil.setTransactionStatus(lConn, null, lError);
			DBResourceUtil.closeResource(lConn);
		}
	}

	/**
	 * The maintenance manager bean, looked up as WFUserEntitlementDWR does.
	 */
	private IWFMaintenanceManager getMaintenanceManager() throws OWFatalException
	{
		try
		{
			WFMaintenance_Manager_InterfaceHome lHome = (WFMaintenance_Manager_InterfaceHome) ServiceLocator
					.getInstance().getEJBHome(MAINTENANCE_MANAGER);
			if (lHome == null)
			{
				lHome = (WFMaintenance_Manager_InterfaceHome) ServiceLocator.getInstance().getEJBHome(
						MAINTENANCE_MANAGER, WFMaintenance_Manager_InterfaceHome.class);
			}
			return lHome.create();
		}
		catch (Exception e)
		{
			mLog.fatal("Error looking up " + MAINTENANCE_MANAGER, e);
			throw new OWFatalException("WF-10001");
		}
	}
}
