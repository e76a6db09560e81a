package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.store.Profile_Store;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class 		:	WorkSpace_EventHandler<br>
 * Description 	:	the workspace handler the login details and the workspace menu builder build
 * with new. It reads the user's workspace and menus from Profile_Store on its own connection,
 * committed or rolled back and closed before it returns.
 */
public class WorkSpace_EventHandler {

	private static WFLogger mLog = WFLogger.getInstance(WorkSpace_EventHandler.class.getName());

	public WorkSpace_EventHandler() {
		super();
	}

	/** One unit of work on the handler's Profile_Store. */
	private interface Work<T> {
		T run(Profile_Store pStore) throws Exception;
	}

	/**
	 * Runs the work with a Profile_Store on a connection from ServiceLocator, commits it (rolls
	 * back on any error) and closes it. A connection failure is OW-0044, any other failure
	 * OW-99999.
	 */
	private <T> T call(String pMethod, Work<T> pWork) throws OWFatalException {
		Connection lConn = null;
		boolean lError = false;
		try {
			try {
				lConn = ServiceLocator.getInstance().getConnection(false);
			} catch (Exception ce) {
				if (mLog.isDebugEnabled())
					mLog.debug("Caught ConnectionException :" + ce.toString());
				throw new OWFatalException("OW-0044");
			}
			Profile_Store lStore = new Profile_Store();
			lStore.setConnection(lConn);
			return pWork.run(lStore);
		} catch (OWFatalException owf) {
			lError = true;
			throw owf;
		} catch (Exception e) {
			lError = true;
			mLog.fatal("Error " + pMethod, e);
			throw new OWFatalException("OW-99999");
		} finally {
			DBResourceUtil.setTransactionStatus(lConn, null, lError);
			DBResourceUtil.closeResource(lConn);
		}
	}

	/**
	 * The details of the user's workspace (the given one, or the user's default).
	 * @throws OWFatalException
	 */
	public HashMap getWorkspaceDetail(String pUserId, String pWorkspaceId) throws OWFatalException {
		return call("getWorkspaceDetail", s -> s.getWorkspaceDetail(pUserId, pWorkspaceId));
	}

	/**
	 * The user's menus, each an Object[] of menu id and workspace id.
	 * @throws OWFatalException
	 */
	public ArrayList getUserMenus(String pUserId) throws OWFatalException {
		return call("getUserMenus", s -> s.getUserMenus(pUserId));
	}
}
