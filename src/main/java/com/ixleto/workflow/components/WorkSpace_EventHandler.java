package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.store.Profile_Store;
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

	/**
	 * A new store for each call, bound to that call's connection; no store outlives its call.
	 */
	private static Profile_Store profileStore(Connection pConn) {
		Profile_Store lStore = new Profile_Store();
		lStore.setConnection(pConn);
		return lStore;
	}

	/**
	 * The details of the user's workspace (the given one, or the user's default).
	 * @throws OWFatalException
	 */
	public HashMap getWorkspaceDetail(String pUserId, String pWorkspaceId) throws OWFatalException {
		// A null context, because the handler is built with new, so the connection is a non-EJB
		// one.
		return LocalCall.call(mLog, "getWorkspaceDetail", null,
				c -> profileStore(c).getWorkspaceDetail(pUserId, pWorkspaceId));
	}

	/**
	 * The user's menus, each an Object[] of menu id and workspace id.
	 * @throws OWFatalException
	 */
	public ArrayList getUserMenus(String pUserId) throws OWFatalException {
		return LocalCall.call(mLog, "getUserMenus", null, c -> profileStore(c).getUserMenus(pUserId));
	}
}
