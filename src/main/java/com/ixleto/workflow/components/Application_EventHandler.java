package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.store.Application_Store;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;

/**
 * Application calls of the daemon, each on its own connection from ServiceLocator through
 * Application_Store, committed or rolled back and closed before returning (the Image_Manager
 * way).
 */
public class Application_EventHandler {

	private static WFLogger mLog = WFLogger.getInstance(Application_EventHandler.class.getName());

	public Application_EventHandler() {
		super();
	}

	/**
	 * The id of the application with this label; an unknown label ends in OWFatalException.
	 * @param pAppName application label
	 * @return int
	 * @throws OWFatalException
	 */
	public int getApplicationId(String pAppName) throws OWFatalException {
		Connection lConn = null;
		boolean lError = false;
		try {
			try {
				lConn = ServiceLocator.getInstance().getConnection(false);
			} catch (Exception ce) {
				lError = true;
				if (mLog.isDebugEnabled())
					mLog.debug("Caught ConnectionException :" + ce.toString());
				// The next catch rethrows this unchanged, so it is not rewrapped as OW-99999.
				throw new OWFatalException("OW-0044");
			}
			Application_Store lStore = new Application_Store();
			lStore.setConnection(lConn);
			return lStore.getApplicationId(pAppName);
		} catch (OWFatalException owf) {
			lError = true;
			throw owf;
		} catch (Exception e) {
			lError = true;
			mLog.fatal("Error getApplicationId", e);
			// The cause is logged but not attached; callers see only OW-99999.
			throw new OWFatalException("OW-99999");
		} finally {
			// Null context because the connection was taken with false. lConn is null if obtaining
			// it failed.
			DBResourceUtil.setTransactionStatus(lConn, null, lError);
			DBResourceUtil.closeResource(lConn);
		}
	}
}
