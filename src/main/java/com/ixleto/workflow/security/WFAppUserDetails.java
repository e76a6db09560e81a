/*
 * Assembles a user's session data for the workflow UI: getUserDetails(HashMap) resolves the user
 * id through the security layer, loads that user's info through a user manager, and then has
 * getMenus fill the output map with menus, session attributes, login details and a group name. In
 * runtime mode, getMenus resolves queue ids from the user's security-layer groups. Only when queue
 * ids and a workspace id are both present does it build a menu tree through an application layer
 * class named in properties. The methods that resolve the user rely on the security layer the
 * constructor obtains.
 */
package com.ixleto.workflow.security;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.application.IApplicationLayer;
import com.ixleto.workflow.components.IUserManager;
import com.ixleto.workflow.components.Queue_EventHandler;
import com.ixleto.workflow.components.User_Manager_InterfaceHome;
import com.ixleto.workflow.components.User_Manager_InterfaceRemote;
import com.ixleto.workflow.components.WorkSpace_EventHandler;
import com.ixleto.workflow.entity.WorkspaceMenu_Entity;
import com.ixleto.workflow.store.Profile_Store;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;
import com.ixleto.workflow.tools.WFMenuCollection;
import com.ixleto.workflow.tools.WFWorkSpaceMenuBuilder;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Locale;

public class WFAppUserDetails {

	private static WFLogger mLog = WFLogger.getInstance(WFAppUserDetails.class.getName());

	/**
	 * Set only by the constructor; it stays null if ArmorFactory throws, because the constructor
	 * only logs that exception.
	 */
	ISecurityLayer lSecLayer = null;


	public WFAppUserDetails() {

		if(mLog.isDebugEnabled()) {
			mLog.debug("Inside WFAppUserDetails constructor");
		}

		try {
			ArmorFactory armFactory = new ArmorFactory();
			lSecLayer = armFactory.getSecurityLayer();

		}
		catch (Exception e) {
			mLog.fatal("Exception while getting SecurityLayer object",e);
		}
	}


	/**
	 * Reads ticket, refresh flag, workspace id and entity, and security string from htInput. It
	 * writes UserId and MISC_LOGIN_DETAILS back into htInput so that the menu builders called
	 * later see them. OWFatalException is rethrown, but any other exception is stored in htOutput
	 * under WFFatalError and not thrown, so callers must check that key.
	 */
	private void getMenus(HashMap htInput, HashMap htOutput)
	throws OWFatalException {
		String sApplicationId = "";
		String sProcessId = "";
		String sQueueIds = "";
		String sTaskId = "";
		String sId = "";
		String sParentId = "";
		String sLabel = "";
		String sQueueId = "";

		String sTicket = "";
		String sRefreshMenu = "N";

		Hashtable lTreeHash = null;
		HashMap lWFSessionMap = null;
		HashMap lRetTable = null;

		String lUserId = "";
		String lURLConstant ="";
		String lWorkspaceId = "";
		String lSecNote = null; //Is used for Refreshing securitystring.
		WorkspaceMenu_Entity lWorkspaceEntity = null;
		Locale lLocale = null;
		HashMap lMiscLogDetails = null;
		String lModule = null;

		ArrayList<Object[]> lUserGroupAsso = null;
		Profile_Store lProfileStore = null;
		String lUserGroup = null;
		Object lUserGroupAssoObj[] = null;
		try {

			if(mLog.isDebugEnabled()) {
				mLog.debug("Inside WFAppUserDetails getMenus...");
			}



			sTicket = (String) htInput.get("Ticket");
			sRefreshMenu = (String) htInput.get("IS_REFRESH");
			lWorkspaceId = (String) htInput.get("WORKSPACEID");
			lWorkspaceEntity = (WorkspaceMenu_Entity) htInput.get("CURRENT_WORKSPACE");

			lSecNote = (String) htInput.get("SecurityString");
			// Must run before the menu builders, which read the UserId key put here.
			lUserId = lSecLayer.getUserId(htInput);
			htInput.put("UserId", lUserId);

			lMiscLogDetails = lSecLayer.getMiscLoginDetails(htInput);
			htInput.put("MISC_LOGIN_DETAILS", lMiscLogDetails);


			lWFSessionMap = lSecLayer.getSessionAttributes();



			//Obtain Queues through Armor
			String lQueueIds = null;
			WFWorkSpaceMenuBuilder lWFMenuBuilder = new WFWorkSpaceMenuBuilder();
			// A missing "module" key makes this comparison throw, which ends in the generic catch.
			// Admin mode takes its menus from the security layer and leaves lQueueIds null, so the
			// tree block below is skipped.
			if(((String) htInput.get("module")).equals("admin")) {
				lRetTable = lSecLayer.getBPSAdminMenus(htInput);
			} else {
				lRetTable = lWFMenuBuilder.getBPSRuntimeMenus(htInput);
				//Getting Groups of this user from Armor
				String[] lArmorGroupArr= lSecLayer.getUserGroups();
				//Building Queues from the Groups
				lQueueIds=getQueueIds(lUserId, lArmorGroupArr);
				// A null from the queue lookup becomes empty so that trim cannot throw; an empty
				// value also skips the tree block.
				if(lQueueIds==null) {
					lQueueIds="";
				}
				lQueueIds=lQueueIds.trim();
			}
			String lApplication = htInput.get("ApplicationName").toString();
			String lListMode = PropertiesReader.getProperty("LIST_MODE");
			// Only the exact value SEARCH selects the search URL; a missing property or any other
			// value selects the work-item list URL.
			if(lListMode != null && lListMode.equals("SEARCH")) {
				lURLConstant = "javascript:parent.doCheck('WFAppController?Event=SEARCH&ListAction=VIEW";
			} else {
				lURLConstant ="javascript:parent.doCheck('WFAppController?WFModule=LIST&WFAction=WorkitemList";
			}


			WFMenuCollection mlMenuColl = null;
			WFMenuCollection mlMenuColl1 = null;
			LinkedHashMap lProcessMenus = null;

			try {
				if(mLog.isDebugEnabled())
					mLog.debug("entered Here in Refresh Menu is No");

				//get menucoll object from hashtable
				mlMenuColl = (WFMenuCollection) lRetTable.get("Menu");

				// Both variables read the same "Menu" entry, so Staticmenu and the working
				// collection are one object, and the ROOT entry added below also shows in
				// Staticmenu. Only when the entry is absent are two separate empty collections
				// made.
				mlMenuColl1 = (WFMenuCollection) lRetTable.get("Menu");
				if(mLog.isDebugEnabled())
					mLog.debug("One mlMenuColl= "+mlMenuColl);

				if (mlMenuColl == null) {
					if(mLog.isDebugEnabled())
						mLog.debug(" Menucol=null in WorkflowMaintainence:getmenus():createmenus() ");

					mlMenuColl = new WFMenuCollection();
					mlMenuColl1 = new WFMenuCollection();
				}

				htOutput.put("Staticmenu",mlMenuColl1);

				if(mLog.isDebugEnabled())
				mLog.debug("got menu object from hashtable");

			} catch (Exception e) {
				// If the lookup throws, for example on a null lRetTable, a fresh collection is
				// used and Staticmenu is not written.
				mLog.fatal(" in the catch of menucoll",e);
				mlMenuColl = new WFMenuCollection();
			}

			if(mLog.isDebugEnabled())
				mLog.debug("Before addMenuInfo Method ");
			mlMenuColl.addMenuInfo("ROOT", "ROOT","ROOT", "","");
			if(mLog.isDebugEnabled())
				mLog.debug("After addMenuInfo Method ");

			if(lMiscLogDetails !=null && lMiscLogDetails.get("Locale")!= null)
				lLocale = (Locale)lMiscLogDetails.get("Locale");

			if(mLog.isDebugEnabled())
				mLog.debug("lLocale = " + lLocale);
			if(mLog.isDebugEnabled())
				mLog.debug("htInput = " + htInput);

			if(mLog.isDebugEnabled())
				mLog.debug("QUEUEIDS = " + lQueueIds + " UserID = " + lUserId + "Application_name = "+ lApplication + " sRefreshMenu = "+sRefreshMenu);
			// The tree is built only when the trimmed queue ids are non-empty and a workspace id
			// is present. Otherwise the output Menu is the builder's collection with ROOT added.
			if (lQueueIds != null && lQueueIds.trim().length() !=0 && lWorkspaceId != null) {

				lTreeHash = new Hashtable();


				if(lWFSessionMap!=null) {
					lTreeHash.put("WFSESSIONMAP",lWFSessionMap);
				}

				if(sRefreshMenu != null) {
					lTreeHash.put("IS_REFRESH",sRefreshMenu);
				}

				if(lQueueIds != null) {
					lTreeHash.put("QUEUE_IDS", lQueueIds);
				}
				if(lUserId != null) {
					lTreeHash.put("USER_ID", lUserId);
				}


				if(lApplication != null) {
					lTreeHash.put("appname", lApplication);
				}

				if(lLocale != null) {
					lTreeHash.put("Locale", lLocale.toString());
				}

				if(lSecNote != null) {
					lTreeHash.put("SecurityString", lSecNote);
				}
				// The tree builder receives the current collection, including the ROOT entry.
				lTreeHash.put("WFMENUCOLLECTION_OBJECT", mlMenuColl);

				lTreeHash.put("WORKSPACEID", lWorkspaceId);

				if(lWorkspaceEntity!=null) {
					lTreeHash.put("CURRENT_WORKSPACE",lWorkspaceEntity);
				}

				if(mLog.isDebugEnabled())
					mLog.debug("lTreeHash = " + lTreeHash);


				String lAppLayerName = null;
				IApplicationLayer lIApplicationLayer = null;

				try {
					// The "ApplicationLayer" property names the application layer implementation class.
					lAppLayerName = PropertiesReader.getProperty("ApplicationLayer");
					// The named class needs an accessible no-arg constructor. The cast requires it
					// to implement IApplicationLayer.
					lIApplicationLayer = (IApplicationLayer)Class.forName(lAppLayerName).newInstance();
				} catch (Exception e) {
					mLog.fatal("ApplicationLayer class not found" + lAppLayerName, e);
				}

				mlMenuColl = lIApplicationLayer.getTreeData(lTreeHash);

				if(lSecNote != null) {
					htInput.put("SecurityString", lSecNote);
				}

				// Workspace ids "0" and "-1" are special. A normal id such as "12" feeds the tree
				// menus back into the runtime builder as MENU with WORKSPACE=Y, and its Menu
				// replaces the tree result. "-1" discards the tree and yields an empty collection.
				// "0" keeps the tree result as is.
				if(lWorkspaceId != null && !"0".equals(lWorkspaceId) && !"-1".equals(lWorkspaceId)) {

					if(mlMenuColl.getLinkedHashCollection() != null) {
						lProcessMenus = mlMenuColl.getLinkedHashCollection();
					} else {
						lProcessMenus = new LinkedHashMap();
					}

					// When the tree data has no linked-hash collection, an empty map carries the
					// workspace flag instead.
					lProcessMenus.put("WORKSPACE", "Y");
					if(mLog.isDebugEnabled())
						mLog.debug("lProcessMenus " + lProcessMenus);

					htInput.put("MENU", lProcessMenus);

					lRetTable = lWFMenuBuilder.getBPSRuntimeMenus(htInput);
					mlMenuColl = (WFMenuCollection) lRetTable.get("Menu");
					if (mlMenuColl == null) {
						if(mLog.isDebugEnabled())
							mLog.debug(" Menucol=null in WorkflowMaintainence:getmenus():createmenus() ");
						mlMenuColl = new WFMenuCollection();
					}
				} else if("-1".equals(lWorkspaceId)) {
					mlMenuColl = new WFMenuCollection();
				}

				if(mLog.isDebugEnabled())
					mLog.debug("lTreeHash = " + lTreeHash);
				if(mLog.isDebugEnabled())
					mLog.debug("mlMenuColl = " + mlMenuColl);

			}
			if(mLog.isDebugEnabled())
				mLog.debug("lWFSessionMap = " + lWFSessionMap);

			// The session map is copied only when the security layer returned one.
			if(lWFSessionMap!=null) {
				htOutput.put("WFSESSIONMAP", lWFSessionMap);
			}

			htOutput.put("Menu", mlMenuColl);

			htOutput.put("Applid", sApplicationId);

			if(lMiscLogDetails !=null ) {
				// Order matters here. Login-detail keys can overwrite Menu and Applid written
				// above, but UserId, written next, overrides any UserId key from the login
				// details.
				htOutput.putAll(lMiscLogDetails);
			}

			htOutput.put("UserId",lUserId);

			lProfileStore = new Profile_Store();

			if(mLog.isDebugEnabled())
				mLog.debug("lUserId " + lUserId);

			lUserGroupAsso = lProfileStore.getGroupsForUser(lUserId);

			if(mLog.isDebugEnabled())
				mLog.debug("lUserGroupAsso " + lUserGroupAsso);

			if(lUserGroupAsso != null && !lUserGroupAsso.isEmpty()) {

				// Each pass overwrites lUserGroupAssoObj, so only the last association is used.
				// With rows [a, b], GROUP_NAME becomes b[1].toString(). Each row must have at
				// least two elements.
				for(int j=0; j<lUserGroupAsso.size();j++) {

					if(mLog.isDebugEnabled())
						mLog.debug("lUserGroupAsso " + j + "  " + lUserGroupAsso.get(j));
					lUserGroupAssoObj = lUserGroupAsso.get(j);
				}
				if(mLog.isDebugEnabled())
					mLog.debug("lUserGroupAssoObj[1] " + lUserGroupAssoObj[1].toString());
				lUserGroup = lUserGroupAssoObj[1].toString();

				if(mLog.isDebugEnabled())
					mLog.debug("lUserGroup " + lUserGroup);

				htOutput.put("GROUP_NAME",lUserGroup);
			}

			if(mLog.isDebugEnabled())
				mLog.debug("htOutput  " + htOutput);

			if(mLog.isDebugEnabled())
				mLog.debug("Leaving Getmenus()!!!");
		} catch (OWFatalException owf) {
			// The exception goes into the message string without its stack trace, and is then
			// passed on unchanged.
			mLog.fatal("Fatal Error in getmenus"+owf);
			throw owf;
		} catch (Exception e) {
			htOutput.put("WFFatalError", e.toString());
			mLog.fatal("Fatal Error", e);
		}
	}


	/**
	 * The leaving message is logged before the delegated call runs. Any exception, including
	 * OWFatalException, is rewrapped as a new OWFatalException carrying only its text.
	 */
	public final HashMap getMiscLoginDetails(HashMap pInMap) throws OWFatalException {
		if(mLog.isDebugEnabled())
			mLog.debug("Entering WFAppUserDetails getMiscLoginDetails");
		try {
			if(mLog.isDebugEnabled())
				mLog.debug("Leaving WFAppUserDetails getMiscLoginDetails");
			return lSecLayer.getMiscLoginDetails(pInMap);
		} catch (Exception e) {
			mLog.fatal("Unchecked Exception occured : ", e);
			throw new OWFatalException(e.toString());
		}
	}


	/**
	 * Delegates to the security layer's getUserId with the whole input map. OWFatalException
	 * passes through unchanged, and any other exception becomes OW-0037.
	 */
	public String getUserName(HashMap pTicket) throws OWFatalException {
		String lRet = "";
		String lTicket = "";

		try {
			if(mLog.isDebugEnabled()) {
				mLog.debug("inside WFAppUserDetails getUserName");
			}

			lRet = lSecLayer.getUserId(pTicket);

			if(mLog.isDebugEnabled())
				mLog.debug("User Name= "+lRet);
			if(mLog.isDebugEnabled())
				mLog.debug("IP HT -> "+pTicket.toString());

		}
		catch (OWFatalException owf) {
			mLog.fatal("Fatal Error in getUserName",owf);
			throw owf;
		}
		catch (Exception e) {
			mLog.fatal("Fatal Error in getUserName",e);
			throw new OWFatalException("OW-0037");
		}

		return lRet;
	}


	/**
	 * Steps run in order: user id, then user info by that id, then menus. A getMenus failure other
	 * than OWFatalException shows as WFFatalError in the returned map, while User is still set.
	 * USER_INFO is null when the info lookup failed.
	 */
	public HashMap getUserDetails(HashMap lInputDetails) throws OWFatalException {

		if(mLog.isDebugEnabled()) {
			mLog.debug("inside getUserDetails");
		}

		HashMap lOuputDetails = new HashMap();
		String lUserName = getUserName(lInputDetails);
		HashMap lUserInfoMap = getUserDetails(lUserName);
		lOuputDetails.put("USER_INFO", lUserInfoMap);
		getMenus(lInputDetails,lOuputDetails);
		lOuputDetails.put("User", lUserName);

		if(mLog.isDebugEnabled())
			mLog.debug("leaving getUserDetails");

		return lOuputDetails;
	}

	/**
	 * Reads UserId from the input map, which getMenus writes, so it expects that call to have run
	 * or the key to be supplied. Failures other than OWFatalException return a map holding only
	 * WFFatalError.
	 */
	public HashMap getWorkspaceDetail(HashMap htInput) throws OWFatalException {

		HashMap hashWorkspaceDetails = null;
		String lWorkspaceId = null;
		String lRetUserId = null;
		WorkSpace_EventHandler lEventHandler = null;

		try {

			if(mLog.isDebugEnabled())
				mLog.debug("Inside WFAppUserDetails getMenus...");

			lEventHandler = new WorkSpace_EventHandler();
			lRetUserId = (String) htInput.get("UserId");
			lWorkspaceId = (String) htInput.get("WORKSPACEID");

			hashWorkspaceDetails = lEventHandler.getWorkspaceDetail(lRetUserId, lWorkspaceId);
		} catch (OWFatalException owf) {
			mLog.fatal("Fatal Error in getmenus",owf);
			throw owf;
		} catch (Exception e) {
			if(hashWorkspaceDetails == null) {
				hashWorkspaceDetails = new HashMap();
			}
			hashWorkspaceDetails.put("WFFatalError", e.toString());
			mLog.fatal("Fatal Error",e);
		}

		return hashWorkspaceDetails;
	}

	/**
	*
	* Function will call the Queue components and returns the associated
	* Queue ids to the User.
	*/
	private String getQueueIds(String pUserId, String[] pArmorGroupArray) throws OWFatalException {

		String lQueueIds=null;
		Queue_EventHandler lEventHandler = null;

		try {
			lEventHandler = new Queue_EventHandler();
			if(mLog.isDebugEnabled()) {
				mLog.debug("pUserId = " + pUserId + " pArmorGroupArray = " + pArmorGroupArray);
			}
			// With a non-empty group array, the queues come from the user plus the groups; a null
			// or empty array falls back to a user-only lookup. Any failure becomes OW-0065.
			if(pArmorGroupArray != null && pArmorGroupArray.length >0 ) {
				lQueueIds=lEventHandler.getQueues(pUserId, pArmorGroupArray);
			} else {
				lQueueIds=lEventHandler.getQueues(pUserId);
			}

			if(mLog.isDebugEnabled())
				mLog.debug("lQueueIds = " + lQueueIds);

		} catch(Exception e) {
			mLog.fatal("Error in getQueueIds ", e);
			throw new OWFatalException("OW-0065");
		}
		return lQueueIds;

	}


	/**
	* Gets a UserManager instance, through EJB when enabled.
	* @return IUserManager
	* @throws OWFatalException if the instance cannot be created.
	*/
	private IUserManager getUserManagerInstance() throws OWFatalException {
		String lclassName = "User_Manager";

		User_Manager_InterfaceHome UserManagerMgrHome =null;
		User_Manager_InterfaceRemote IUserManager1 = null;
		try
		{
			// A missing EJB_ENABLE property makes equalsIgnoreCase throw, which ends as OW-99999.
			// When EJB is enabled, the home lookup by name is retried with the home interface
			// class if the first lookup returns null.
			if(PropertiesReader.getProperty("EJB_ENABLE").equalsIgnoreCase("Y"))
			{
				UserManagerMgrHome = (User_Manager_InterfaceHome)ServiceLocator.getInstance().getEJBHome(lclassName);
				if (UserManagerMgrHome == null)
				{
					UserManagerMgrHome = (User_Manager_InterfaceHome)ServiceLocator.getInstance().getEJBHome(lclassName,null,User_Manager_InterfaceHome.class);
				}

				IUserManager1 = UserManagerMgrHome.create();
				return IUserManager1;
			} else
			{
				// Without EJB, a new local User_Manager is created by reflection on each call.
				return (IUserManager) Class.forName("com.ixleto.workflow.components.User_Manager").newInstance();

			}
		} catch (Exception e)
		{
			mLog.fatal("ERROR is : ", e);
			throw new OWFatalException("OW-99999");
		}
	}

	public HashMap getUserDetails(String pUserId) throws OWFatalException {
		if(mLog.isDebugEnabled()) {
			mLog.debug("inside getUserDetails");
		}
		HashMap lUserInfoMap=null;
		// Called outside the try, so a failure to get a manager propagates as OWFatalException.
		IUserManager IUserManager1 = getUserManagerInstance();
		try {
			// Returns null when this lookup throws: a RemoteException is printed to standard
			// error, and other exceptions are logged.
			lUserInfoMap = IUserManager1.getUserInfo(pUserId);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			mLog.fatal("ERROR is Exception: ", e);
		}

		if(mLog.isDebugEnabled())
			mLog.debug("leaving getUserDetails");
		return lUserInfoMap;
	}

	
}
