package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.store.User_Store;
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

	/**
	 * Static and shared; the handler keeps no per-call state.
	 */
	private static WFLogger mLog = WFLogger.getInstance(User_EventHandler.class.getName());

	public User_EventHandler() {
		super();
	}

	private static User_Store userStore(Connection pConn) {
		User_Store lStore = new User_Store();
		lStore.setConnection(pConn);
		return lStore;
	}

	/**
	 * All users of the workflow.
	 * @throws OWFatalException
	 */
	public WFCachedRowSet getUsers() throws OWFatalException {
		// A null context gives a non-EJB connection that is committed here.
		return LocalCall.call(mLog, "getUsers", null, c -> userStore(c).getUsers());
	}

	/**
	 * Same as getUsers, for IUserInterface.
	 */
	public WFCachedRowSet listAllUsers() throws OWFatalException {
		// Same rows, on a separate connection of its own.
		return getUsers();
	}

	/**
	 * The users entitled as the parameter table describes (User_Store.getEntitledUsers).
	 */
	public Vector getEntitledUsers(Hashtable pParams) throws OWFatalException {
		// Takes its own connection per call, like getUsers.
		return LocalCall.call(mLog, "getEntitledUsers", null, c -> userStore(c).getEntitledUsers(pParams));
	}
}
