package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.store.User_Store;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;
import com.ixleto.workflow.user.IUserInterface;

import java.sql.Connection;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class 		:	User_EventHandler<br>
 * Description 	:	the user handler the security layer builds with new, and the default
 * USER_IMPL_CLASS that UserFactory loads as IUserInterface. It reads the users from User_Store
 * on its own connection, committed or rolled back and closed before it returns.
 */
public class User_EventHandler implements IUserInterface {

	private static WFLogger mLog = WFLogger.getInstance(User_EventHandler.class.getName());

	public User_EventHandler() {
		super();
	}

	/** One unit of work on the handler's User_Store. */
	private interface Work<T> {
		T run(User_Store pStore) throws Exception;
	}

	/**
	 * Runs the work with a User_Store on a connection from ServiceLocator, commits it (rolls back
	 * on any error) and closes it. A connection failure is OW-0044, any other failure OW-99999.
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
			User_Store lStore = new User_Store();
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
	 * All users of the workflow.
	 * @throws OWFatalException
	 */
	public WFCachedRowSet getUsers() throws OWFatalException {
		return call("getUsers", s -> s.getUsers());
	}

	/**
	 * Same as getUsers, for IUserInterface.
	 */
	public WFCachedRowSet listAllUsers() throws OWFatalException {
		return getUsers();
	}

	/**
	 * The users entitled as the parameter table describes (User_Store.getEntitledUsers).
	 */
	public Vector getEntitledUsers(Hashtable pParams) throws OWFatalException {
		return call("getEntitledUsers", s -> s.getEntitledUsers(pParams));
	}
}
