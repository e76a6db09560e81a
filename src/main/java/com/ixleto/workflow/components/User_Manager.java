package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.BackupUser_Entity;
import com.ixleto.workflow.store.BackupUser_Store;
import com.ixleto.workflow.store.Location_Store;
import com.ixleto.workflow.store.User_Store;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.EJBContext;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Class 		:	User_Manager<br>
 * Description 	:	the user manager, loaded by class name when EJB_ENABLE is not Y. Every method
 * hands on to the store that holds its SQL (User_Store, Location_Store, BackupUser_Store) on its
 * own connection, committed or rolled back and closed before it returns. Only getUserInfo is
 * called, by WFAppUserDetails; the others are the rest of IUserManager.
 */
public class User_Manager implements SessionBean, IUserManager {

	private static WFLogger mLog = WFLogger.getInstance(User_Manager.class.getName());

	/**
	 * Stays null outside a container, so connections are non-EJB and committed here.
	 */
	private EJBContext sessionContext;

	public User_Manager() {
		super();
	}

	private Connection getConnection() throws OWFatalException {
		try {
			// True inside a container, where the EJB connection's transaction follows the session
			// context; false gives a plain connection committed here.
			return ServiceLocator.getInstance().getConnection(sessionContext != null);
		} catch (Exception ce) {
			if (mLog.isDebugEnabled())
				mLog.debug("Caught ConnectionException :" + ce.toString());
			// The cause is logged only at debug level; callers see just OW-0044.
			throw new OWFatalException("OW-0044");
		}
	}

	private static User_Store userStore(Connection pConn) {
		User_Store lStore = new User_Store();
		lStore.setConnection(pConn);
		return lStore;
	}

	/**
	 * The user's attributes from the USER_INFO cache, or from the database when the cache has
	 * none.
	 * @return HashMap, or null when the user is unknown
	 * @throws OWException OW-1040 for a null user id
	 * @throws OWFatalException
	 */
	public HashMap getUserInfo(String pUserName) throws OWException, OWFatalException {
		// Written out rather than through LocalCall. OWException (OW-1040 for a null user) and
		// OWFatalException reach the caller as they are, and any other exception becomes OW-99999.
		// All three mark the transaction for rollback.
		Connection lConn = null;
		boolean lError = false;
		try {
			lConn = getConnection();
			return userStore(lConn).getUserInfo(pUserName);
		} catch (OWException owe) {
			lError = true;
			throw owe;
		} catch (OWFatalException owf) {
			lError = true;
			throw owf;
		} catch (Exception e) {
			lError = true;
			mLog.fatal("Error getUserInfo", e);
			throw new OWFatalException("OW-99999");
		} finally {
			// Also runs when getConnection failed, with lConn still null.
			DBResourceUtil.setTransactionStatus(lConn, sessionContext, lError);
			DBResourceUtil.closeResource(lConn);
		}
	}

	public ArrayList getAllLocation() throws OWFatalException {
		return LocalCall.call(mLog, "getAllLocation", sessionContext, c -> {
			Location_Store lStore = new Location_Store();
			lStore.setConnection(c);
			return lStore.getAllLocation();
		});
	}

	public WFCachedRowSet getAllLocations() throws OWFatalException {
		return LocalCall.call(mLog, "getAllLocations", sessionContext, c -> userStore(c).getAllLocations());
	}

	public WFCachedRowSet getLocationDetailtoUser(String pCountryId) throws OWFatalException {
		return LocalCall.call(mLog, "getLocationDetailtoUser", sessionContext,
				c -> userStore(c).getLocationDetailtoUser(pCountryId));
	}

	public WFCachedRowSet getLocationDetailtoUser(String pEntityId, String pCountryId) throws OWFatalException {
		return LocalCall.call(mLog, "getLocationDetailtoUser", sessionContext,
				c -> userStore(c).getLocationDetailtoUser(pEntityId, pCountryId));
	}

	public Vector getEntitledQueues(HashMap pInfoMap) throws OWFatalException {
		return LocalCall.call(mLog, "getEntitledQueues", sessionContext, c -> userStore(c).getEntitledQueues(pInfoMap));
	}

	public Vector getEntitledUsers(Hashtable pUserInfo) throws OWFatalException {
		return LocalCall.call(mLog, "getEntitledUsers", sessionContext, c -> userStore(c).getEntitledUsers(pUserInfo));
	}

	public String getLocation(String pUserName) throws OWFatalException {
		return LocalCall.call(mLog, "getLocation", sessionContext, c -> userStore(c).getLocation(pUserName));
	}

	public HashMap getPreviousInstanceDetails(HashMap pWorkItemClone) throws OWFatalException {
		return LocalCall.call(mLog, "getPreviousInstanceDetails", sessionContext,
				c -> userStore(c).getPreviousInstanceDetails(pWorkItemClone));
	}

	public String getPreviousUser(HashMap pInfoMap) throws OWFatalException {
		return LocalCall.call(mLog, "getPreviousUser", sessionContext, c -> userStore(c).getPreviousUser(pInfoMap));
	}

	public String getTimeDiff(String pLocationCode) throws OWFatalException {
		return LocalCall.call(mLog, "getTimeDiff", sessionContext, c -> userStore(c).getTimeDiff(pLocationCode));
	}

	public String getUserRole(HashMap pInfoMap) throws OWFatalException {
		return LocalCall.call(mLog, "getUserRole", sessionContext, c -> userStore(c).getUserRole(pInfoMap));
	}

	public Vector getAllUsers() throws OWFatalException {
		return LocalCall.call(mLog, "getAllUsers", sessionContext, c -> userStore(c).getAllUsers());
	}

	public WFCachedRowSet getLicLocations() throws OWFatalException {
		return LocalCall.call(mLog, "getLicLocations", sessionContext, c -> userStore(c).getLicLocations());
	}

	/**
	 * Not served by the local manager: no store holds an end-of-day query.
	 */
	public ArrayList doEOD(String pUserName) throws OWFatalException {
		// Fails on every call, so callers must not rely on it locally.
		mLog.fatal("doEOD is not served by the local User_Manager");
		throw new OWFatalException("OW-99999");
	}

	public WFCachedRowSet getUsers() throws OWFatalException {
		return LocalCall.call(mLog, "getUsers", sessionContext, c -> userStore(c).getUsers());
	}

	public ArrayList<BackupUser_Entity> getBackupUsers(String pUserName) throws OWFatalException {
		// BackupUser_Store takes the connection as an argument instead of through setConnection.
		return LocalCall.call(mLog, "getBackupUsers", sessionContext,
				c -> new BackupUser_Store().getBackupUsers(pUserName, c));
	}

	/**
	 * Replaces the user's backup users and returns them as now stored.
	 */
	public ArrayList<BackupUser_Entity> setBackupUser(String pUserName, ArrayList<BackupUser_Entity> pBackupInfoColl)
			throws OWFatalException {
		return LocalCall.call(mLog, "setBackupUser", sessionContext, c -> {
			BackupUser_Store lStore = new BackupUser_Store();
			// The read-back uses the same connection, so it returns the rows just written before
			// the commit.
			lStore.setBackupUser(pUserName, pBackupInfoColl, c);
			return lStore.getBackupUsers(pUserName, c);
		});
	}

	public WFCachedRowSet getUserECLBDetails(HashMap pInfoMap) throws OWFatalException {
		return LocalCall.call(mLog, "getUserECLBDetails", sessionContext,
				c -> userStore(c).getUserECLBDetails(pInfoMap));
	}

	public void setSessionContext(SessionContext sc) {
		sessionContext = sc;
	}

	public void ejbCreate() { }
	public void ejbRemove() { }
	public void ejbActivate() { }
	public void ejbPassivate() { }
}
