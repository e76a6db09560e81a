package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.daemon.DaemonWFEntity;
import com.ixleto.workflow.store.Application_Store;
import com.ixleto.workflow.store.DatabaseUtility_Store;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;
import com.ixleto.workflow.xml.ApplicationReader;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Hashtable;

import javax.ejb.EJBContext;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Class 		:	AppDaemon_Manager<br>
 * Description 	:	the daemon's application manager, loaded by class name when EJB_ENABLE is not
 * Y. It runs the application methods that &lt;APP&gt;Methods.xml names for a daemon row through
 * DatabaseUtility_Store (which calls them through ComponentInvocationFactory and routes the work
 * item on), on its own connection, committed or rolled back and closed before returning.
 */
public class AppDaemon_Manager implements SessionBean, IAppDaemonManager {

	private static WFLogger mLog = WFLogger.getInstance(AppDaemon_Manager.class.getName());

	/**
	 * Stays null outside a container, so connections are non-EJB and committed here.
	 */
	private EJBContext sessionContext;

	public AppDaemon_Manager() {
		super();
	}

	/**
	 * The transaction details of the application's Methods.xml, by transaction name.
	 * @param pApplicationId application id
	 * @return Hashtable
	 * @throws RemoteException
	 */
	public Hashtable getAppMethodDetails(int pApplicationId) throws RemoteException {
		Connection lConn = null;
		boolean lError = false;
		try {
			lConn = getConnection();
			Application_Store lAppStore = new Application_Store();
			lAppStore.setConnection(lConn);
			String lAppName = lAppStore.getApplicationLabel(pApplicationId);
			return new ApplicationReader(lAppName).getInitInitializer();
		} catch (Exception e) {
			lError = true;
			mLog.fatal("Error getAppMethodDetails", e);
			// This also catches the OW-0044 OWFatalException from getConnection, so every failure
			// reaches callers as RemoteException OW-99999.
			throw new RemoteException("OW-99999", e);
		} finally {
			// lConn is still null here when getConnection threw; lError alone decides commit or
			// rollback.
			DBResourceUtil.setTransactionStatus(lConn, sessionContext, lError);
			DBResourceUtil.closeResource(lConn);
		}
	}

	/**
	 * Runs the business functions of the row's action (DatabaseUtility_Store.doTask). The retry
	 * count and defer it may write are committed with the call.
	 * @return HashMap with "Error" ("1" failed), "ExceptionName", "Details", "ActionMaintained"
	 * @throws OWException
	 */
	public HashMap doTask(DaemonWFEntity pRow, int pAppId, String pUserName) throws RemoteException, OWException {
		Connection lConn = null;
		boolean lError = false;
		try {
			lConn = getConnection();
			DatabaseUtility_Store lStore = new DatabaseUtility_Store();
			lStore.setConnection(lConn);
			// Retry count and defer writes made inside doTask are rolled back with everything else
			// when it throws.
			return lStore.doTask(lConn, pRow, pAppId, pUserName);
		} catch (OWException owe) {
			lError = true;
			// Rethrown unwrapped so the caller sees the store's own error code rather than
			// OW-99999.
			throw owe;
		} catch (Exception e) {
			lError = true;
			mLog.fatal("Error doTask", e);
			throw new OWException("OW-99999", e);
		} finally {
			DBResourceUtil.setTransactionStatus(lConn, sessionContext, lError);
			DBResourceUtil.closeResource(lConn);
		}
	}

	/**
	 * Runs a blocking row: business functions, queue to queue routing and the route on
	 * (DatabaseUtility_Store.doTaskBlockWrapper). A failed run (null or "Error" "1") is rolled
	 * back, so the caller can defer the work item on a fresh connection.
	 * @return HashMap of engine data, or null when the run failed unexpectedly
	 * @throws OWException
	 */
	public HashMap doTaskBlockWrapper(DaemonWFEntity pRow, int pAppId, String pUserName) throws RemoteException,
			OWException {
		Connection lConn = null;
		boolean lError = false;
		try {
			lConn = getConnection();
			DatabaseUtility_Store lStore = new DatabaseUtility_Store();
			lStore.setConnection(lConn);
			HashMap lRet = lStore.doTaskBlockWrapper(lConn, pRow, pAppId, pUserName);
			// A missing "Error" key counts as success. A result marked "1" is still returned to
			// the caller, but its work is rolled back.
			if (lRet == null || "1".equals(lRet.get("Error"))) {
				lError = true;
			}
			return lRet;
		} catch (OWException owe) {
			lError = true;
			throw owe;
		} catch (Exception e) {
			lError = true;
			mLog.fatal("Error doTaskBlockWrapper", e);
			// Unlike getAppMethodDetails, this wraps in OWException and keeps the cause.
			throw new OWException("OW-99999", e);
		} finally {
			DBResourceUtil.setTransactionStatus(lConn, sessionContext, lError);
			DBResourceUtil.closeResource(lConn);
		}
	}

	private Connection getConnection() throws OWFatalException {
		try {
			// Passes true only when a session context has been set, matching the non-EJB default
			// of the field.
			return ServiceLocator.getInstance().getConnection(sessionContext != null);
		} catch (Exception ce) {
			if (mLog.isDebugEnabled())
				mLog.debug("Caught ConnectionException :" + ce.toString());
			// The cause is logged only at debug level and not chained, so callers see only
			// OW-0044.
			throw new OWFatalException("OW-0044");
		}
	}

	public void setSessionContext(SessionContext sc) {
		sessionContext = sc;
	}

	public void ejbCreate() { }
	public void ejbRemove() { }
	public void ejbActivate() { }
	public void ejbPassivate() { }
}
