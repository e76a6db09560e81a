package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.store.Task_Store;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.util.Vector;

/**
 * Task calls of the daemon, each on its own connection from ServiceLocator through Task_Store,
 * committed or rolled back and closed before returning (the Image_Manager way).
 */
public class Task_EventHandler {

	private static WFLogger mLog = WFLogger.getInstance(Task_EventHandler.class.getName());

	public Task_EventHandler() {
		super();
	}

	/**
	 * The background tasks (transition type 2), highest priority first; each element is a
	 * Object[2] of task id and default queue id as Strings.
	 * @return Vector
	 * @throws OWFatalException
	 */
	public Vector getBackgroundTasks() throws OWFatalException {
		Connection lConn = null;
		boolean lError = false;
		try {
			try {
				lConn = ServiceLocator.getInstance().getConnection(false);
			} catch (Exception ce) {
				lError = true;
				if (mLog.isDebugEnabled())
					mLog.debug("Caught ConnectionException :" + ce.toString());
				throw new OWFatalException("OW-0044");
			}
			Task_Store lStore = new Task_Store();
			lStore.setConnection(lConn);
			// Each element is an Object[2] of task id and default queue id, both Strings, highest
			// priority first.
			return lStore.getBackgroundTasks();
		} catch (OWFatalException owf) {
			lError = true;
			throw owf;
		} catch (Exception e) {
			lError = true;
			mLog.fatal("Error getBackgroundTasks", e);
			throw new OWFatalException("OW-99999");
		} finally {
			// Runs on every path, including a failed connection, where lConn is still null.
			DBResourceUtil.setTransactionStatus(lConn, null, lError);
			DBResourceUtil.closeResource(lConn);
		}
	}
}
