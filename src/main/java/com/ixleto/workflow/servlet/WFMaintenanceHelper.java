package com.ixleto.workflow.servlet;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.components.IWFMaintenanceManager;
import com.ixleto.workflow.components.WFMaintenance_Manager;
import com.ixleto.workflow.components.WFMaintenance_Manager_InterfaceHome;
import com.ixleto.workflow.entity.Application_Entity;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

import java.rmi.RemoteException;

/**
 * Web-tier helper of the maintenance screens.
 * <p>
 * getDefaultApplication answers the maintenance manager's question "which application do these
 * screens work on" (WFMaintenance_Manager.getDefaultApplication: the application with the lowest
 * id). With EJB_ENABLE=Y it asks the WFMaintenanceMgr bean, as the DWR endpoints do; otherwise the
 * local manager, loaded by class name as the other managers are.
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
		Object lManager = getMaintenanceManager();
		// The local manager is not an IWFMaintenanceManager, so it is tested for first; any other
		// object is cast to the remote interface.
		if (lManager instanceof WFMaintenance_Manager)
			return ((WFMaintenance_Manager) lManager).getDefaultApplication();
		try
		{
			return ((IWFMaintenanceManager) lManager).getDefaultApplication();
		}
		catch (RemoteException re)
		{
			// A remote failure is logged with its cause and surfaces as WF-10001, the same code as
			// a failed lookup.
			mLog.fatal("Remote error in getDefaultApplication", re);
			throw new OWFatalException("WF-10001");
		}
	}

	/**
	 * The maintenance manager: with EJB_ENABLE=Y the WFMaintenanceMgr bean's remote object
	 * (IWFMaintenanceManager), looked up as WFUserEntitlementDWR does; otherwise the local
	 * WFMaintenance_Manager, loaded by class name as the other managers are. Both have the members
	 * the maintenance servlet calls.
	 *
	 * @throws OWFatalException WF-10001 when the lookup or the load fails
	 */
	public Object getMaintenanceManager() throws OWFatalException
	{
		try
		{
			// Any value but Y, in either case, selects the local manager, and so does a null.
			if (!"Y".equalsIgnoreCase(PropertiesReader.getProperty("EJB_ENABLE")))
				return Class.forName("com.ixleto.workflow.components.WFMaintenance_Manager").newInstance();
			WFMaintenance_Manager_InterfaceHome lHome = (WFMaintenance_Manager_InterfaceHome) ServiceLocator
					.getInstance().getEJBHome(MAINTENANCE_MANAGER);
			// When the plain lookup gives no home, it is looked up again with the home interface
			// named.
			if (lHome == null)
			{
				lHome = (WFMaintenance_Manager_InterfaceHome) ServiceLocator.getInstance().getEJBHome(
						MAINTENANCE_MANAGER, WFMaintenance_Manager_InterfaceHome.class);
			}
			// Every call creates a new remote object; nothing is kept here.
			return lHome.create();
		}
		catch (Exception e)
		{
			// Every failure, from reading the property to create, ends as WF-10001; the cause is
			// only in the log.
			mLog.fatal("Error looking up " + MAINTENANCE_MANAGER, e);
			throw new OWFatalException("WF-10001");
		}
	}
}
