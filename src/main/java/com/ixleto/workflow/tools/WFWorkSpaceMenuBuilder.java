/*
 * Builds workspace menu structures from several sources: a master-menu cache with user
 * entitlements, an application properties file, and the workspace, menu, process-menu and
 * menu-tree tables. getBPSRuntimeMenus is the entry point. It copies request values into instance
 * fields, then runs at most one builder, chosen by which input keys are set, and returns the
 * result in a map. Most builders return a LinkedHashMap with one WFMenuCollection per tab plus tab
 * details, while createMenus(String, String) returns a single flat WFMenuCollection with a JSON
 * tab list. Dynamic process menus are expanded breadth-first from their predecessors, and queues
 * below a process menu are found by walking an in-memory copy of OW_MENUTREE that getMenus,
 * getQueueIdsOfParent and getMenuTreeData share through the menuTreeData field.
 */
package com.ixleto.workflow.tools;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.components.WorkSpace_EventHandler;
import com.ixleto.workflow.entity.WorkspaceMenu_Entity;
import com.ixleto.workflow.store.Tree_Store;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances carry per-request state in the fields below. getBPSRuntimeMenus fills them from its
 * input map before delegating, and createMenus(String, String) reads them instead of taking
 * parameters, so the fields reflect the most recent request this builder handled.
 */
public class WFWorkSpaceMenuBuilder {

	private static WFLogger mLog = WFLogger.getInstance(WFWorkSpaceMenuBuilder.class.getName());

	/**
	 * Workspace id from the WORKSPACEID input. createMenus(String, String) treats a user menu as
	 * entitled only when a user-menu row with the same menu id also carries this workspace id in
	 * its second element.
	 */
	String mWorkspaceId = null;

	/**
	 * Menu ids of the current workspace, taken from the CURRENT_WORKSPACE entity.
	 * createMenus(String, String) emits a static master menu only when its id is in this list, and
	 * emits none while the list is null.
	 */
	ArrayList mArrWorkspaceMenus = null;

	/**
	 * Cached OW_MENUTREE rows as String[11] arrays built by getMenuTreeData. The cache is loaded
	 * lazily when null and reset to null at the end of a successful getMenus, so each getMenus
	 * call reads the tree once and the next call reloads it.
	 */
	ArrayList<String[]> menuTreeData = null;

	/**
	 * Built from the SecurityString input on every getBPSRuntimeMenus call; createMenus(String,
	 * String) passes each static menu URL through it.
	 */
	private SecurityTokenURLHelper mSecurityTokenURLHelper = null;
	
	/**
	 * Per-menu detail lists keyed by menu id, replaced by the MENU input when one is given. For
	 * process menus, createMenus(String, String) reads indexes 0 to 4 of each list as menu id,
	 * parent id, label, URL and image; menus absent from this map are skipped.
	 */
	LinkedHashMap lLocalMap = new LinkedHashMap();
	
	/**
	 * Locale string used to fetch multilingual labels. It is set from the login Locale when one is
	 * given; otherwise createMenus(String, String) fills it once from the user's properties file,
	 * falling back to en_US, and later calls keep that value.
	 */
	String mLanguage = null;

	/**
	 * This method returns WFMenuCollection object which contains ArrayList
	 * (entitled menu list) of valid entitled queues for the user and a HashMap
	 * of valid menu's in the current application
	 * 
	 * @param pApplication
	 * @param pUser
	 * @return WFMenuCollection
	 * @throws OWFatalException
	 */

	protected WFMenuCollection createMenus(String pApplication, String pUser)
			throws OWFatalException {
		// Builds one flat WFMenuCollection: a ROOT node, then master menus and dynamic process
		// entries walked in ascending sequence. Static menus need an entitlement row for
		// mWorkspaceId and membership in mArrWorkspaceMenus; process entries take their details
		// from lLocalMap. Top-level static menus are also serialized as JSON tabs into the
		// collection's tab list.
		Hashtable lSubMenuableItems = new Hashtable();
		Hashtable lActionList = new Hashtable();
		int lCounter = 1;
		WFMenuCollection lMenuCollection = new WFMenuCollection();
		String lLocaleValue ="";
		ArrayList arrUserMenus = null;
		HashMap hashMasterMenuMap = null;
		CacheTableAccessor lCacheAccessor = null;
		Object[] ob = null;
		Object[] ob1 = null;
		ArrayList lUserGroupAsso = new ArrayList();
		JSONObject jsonObj = new JSONObject();
		JSONArray jArray = new JSONArray();
		LinkedHashMap subjsonObj = null;
		int rowIndex = 0;
		int tabCount = 1;
		String lSecuredURL = null;
		LinkedHashMap lCollection = null;
		
		try {
			if (mLog.isDebugEnabled()){
				mLog.debug("Inside createMenus ...");
			}
			if (mLog.isDebugEnabled()){
				mLog.debug("AppN = " + pApplication + "   userid  = "
						+ pUser);
			}

			// A null or blank application name skips all building and returns the empty collection
			// created above, which has no ROOT node.
			if (pApplication != null && !pApplication.trim().equals("")) {

				// The user's own properties file, named after the user id, supplies the default
				// locale.
				String userFile = pUser + ".properties";
				PropertiesReader lPropertiesReader = new PropertiesReader(userFile);

				Tree_Store lTreeStore = new Tree_Store();
				// Default Locale is taken from the user properties file
				if(mLog.isDebugEnabled()){
					mLog.debug("mLanguage  " + mLanguage);
				}
				// Looked up only when getBPSRuntimeMenus did not already set the language from the
				// login details.
				if(mLanguage == null) {
					mLanguage = lPropertiesReader.getPropertyValue("Locale");
					
					if(mLog.isDebugEnabled()){
						mLog.debug("from user.prop file locale= "+mLanguage);
					}
					
					if (mLanguage == null) {
						if (mLog.isDebugEnabled()) {
							mLog.debug("Locale not present in User,properties. Taking default en_US");
						}
						mLanguage = "en_US";
					}
				}
				if(mLog.isDebugEnabled()){
					mLog.debug("mLanguage  " + mLanguage);
				}
				// Each element is an Object[] whose index 0 is a menu id and index 1 a workspace
				// id; the entitlement check further down compares against both.
				arrUserMenus = getUserMenus(pUser);
				
				lCacheAccessor = new CacheTableAccessor();
				
				// Master menus keyed by menu id. Each value is an Object[] read below as id [0],
				// parent [1], label [2], URL [3] and an Integer sequence [5].
				hashMasterMenuMap = (HashMap) lCacheAccessor.getRowFromCache(
						"MASTER_MENU",
						"MASTER_MENU_CACHE");
				
				if(mLog.isDebugEnabled()){
					mLog.debug("arrUserMenus " + arrUserMenus);
				}
				if(mLog.isDebugEnabled()){
					mLog.debug("mArrWorkspaceMenus " + mArrWorkspaceMenus);
				}
				if(mLog.isDebugEnabled()){
					mLog.debug("hashMasterMenuMap " + hashMasterMenuMap);
				}
				lMenuCollection.setUserMenus(arrUserMenus);
				
				Iterator lMenuKeys = hashMasterMenuMap.keySet().iterator();
				boolean flag = false;
				String lTempMenuId = "";
				lMenuCollection.addMenuInfo("ROOT", "ROOT", "ROOT", "ROOT", "");
				SortedMap lSortedSeq = new TreeMap();
				LinkedHashMap lProcessMenus = null;
				SortedMap lSortedSeq1 = null;
				LinkedHashMap lMenus1 = null;				
				int rootSeq= -1;
				
				// getMenus returns three entries: menu details by id, a sorted map from sequence
				// to menu or queue key, and process entries keyed by their first menu id or queue
				// key.
				lCollection =  getMenus(pUser);
				lMenus1 =  (LinkedHashMap)lCollection.get("Menu Collection");
				lSortedSeq1 =  (SortedMap)lCollection.get("Menu Seq");
				lProcessMenus =  (LinkedHashMap)lCollection.get("Process Menu");
				
				// When the user alone has no process menus, the lookup is retried for the user's
				// groups. The group ids are joined with "','" so getMenus can split them back into
				// separate bind values: groups G1 and G2 give G1','G2. With no group rows the
				// retry uses the user id again.
				if (lProcessMenus == null || lProcessMenus.size() == 0) {
					lUserGroupAsso = (ArrayList)lCacheAccessor.getRowFromCache(pUser, "USER_GROUP_ASSO_CACHE");
					String userGroupsStr =  pUser;
					
					
					if(mLog.isDebugEnabled()){
						mLog.debug("user Group info is: " + lUserGroupAsso);
					}
					
					if(lUserGroupAsso != null && lUserGroupAsso.size() > 0){

						Object[] objArray = null;
						int i = 0;
						userGroupsStr =  "";
						// Index 1 of each association row is the group id. The first one is
						// appended bare and each later one is prefixed with the separator.
						for(Object object : lUserGroupAsso ){
							objArray = (Object[])object;
							if(mLog.isDebugEnabled()){
								mLog.debug("objArray[0]: " + objArray[0]
								   + ", objArray[1]: " + objArray[1]);
							}
							if(i == 0)
								userGroupsStr += objArray[1];
							else
								userGroupsStr += "','" + objArray[1];
							i++;
						}
					}

					
					if(mLog.isDebugEnabled()){
						mLog.debug("userGroupsStr is: " + userGroupsStr);
					}

					lCollection =  getMenus(userGroupsStr);
					lMenus1 =  (LinkedHashMap)lCollection.get("Menu Collection");
					lSortedSeq1 =  (SortedMap)lCollection.get("Menu Seq");
					lProcessMenus =  (LinkedHashMap)lCollection.get("Process Menu");
				}
				
				if(mLog.isDebugEnabled()){
					mLog.debug("lProcessMenus "+lProcessMenus);
				}

				// Populate lSortedSeq with the master menu sequence as the key
				while (lMenuKeys.hasNext()) {
					
					// Master sequences become TreeMap keys. A zero sequence gets a fresh negative
					// key from rootSeq, -1 then -2 and so on, so several zero-sequence menus never
					// overwrite each other and all sort ahead of positive sequences. The value
					// stored is the menu id at index 0.
					lTempMenuId = (String) lMenuKeys.next();
					ob1 = (Object[])hashMasterMenuMap.get(lTempMenuId);
					int lSeq = (Integer)ob1[5] ;
					if(lSeq == 0)
						lSeq = rootSeq--;
					lSortedSeq.put((Integer)lSeq, (String)ob1[0]);
					
				}
				
				if(mLog.isDebugEnabled()){
					mLog.debug("lSortedSeq1 "+lSortedSeq1 +"  : lSortedSeq :"+ lSortedSeq);
				}
				// Dynamic sequences from getMenus are merged in. A key already taken is moved past
				// the current highest key: with master keys 1, 2 and 5, a dynamic key 2 lands on
				// 6. Free keys are used as they are.
				if(lSortedSeq1!=null){
				for (Object keys : lSortedSeq1.keySet()) {
					if(lSortedSeq.containsKey((Integer)keys))
					{
						Integer lIntSeq = (Integer) lSortedSeq.lastKey();
						int lSeqInt = lIntSeq;
						lSeqInt+=1;
						lSortedSeq.put(lSeqInt, (String)lSortedSeq1.get(keys));
						if(mLog.isDebugEnabled()){
							mLog.debug("inside "+lSeqInt+"  (String)lSortedSeq1.get(keys)  :"+ (String)lSortedSeq1.get(keys)+"  Key  :"+keys);
						}
				}else{
					lSortedSeq.put((Integer)keys, (String)lSortedSeq1.get(keys));
				}
				}
				}
				lMenuKeys = hashMasterMenuMap.keySet().iterator();
				
				if (mLog.isDebugEnabled()){
					mLog.debug("lSortedSeq.keySet() "+lSortedSeq.keySet() +"lSortedSeq "+lSortedSeq);
				}
				// Walks every sequenced entry in ascending key order, so menus reach the
				// collection in sequence order, with the negative zero-sequence keys first.
				for (Object key : lSortedSeq.keySet()) {
					int lKey = (Integer)key;
					if(mLog.isDebugEnabled()){
						mLog.debug("lKey "+lKey);
					}
					String lValue = (String)lSortedSeq.get(lKey);
					if(mLog.isDebugEnabled()){
						mLog.debug("lValue "+lValue);
					}
								
					// A value can be a queue##parent##process string added by getMenus for a
					// queue. Only the part before the first ## is used as the master menu key,
					// while the full value stays the lookup key for process entries.
					ob1 = (Object[])hashMasterMenuMap.get(lValue.split("##")[0]);
					
					if(mLog.isDebugEnabled()){
						mLog.debug("Menu ID "+lValue);
						mLog.debug("ob1 "+ob1);
					}
		
					
					// Check if this menu id is entitled for the current user and workspace
					flag = false;
					// flag ends true only if some user-menu row matches both this menu id and
					// mWorkspaceId. A row that matches the id but names another workspace resets
					// flag and the scan goes on, so a later row for the right workspace can still
					// set it.
					for (int i = 0; i < arrUserMenus.size(); i++) {	
						ob = (Object[]) arrUserMenus.get(i);
						if (((String)ob[0]).equals(lValue.split("##")[0])) {
							flag = true;
							if(mLog.isDebugEnabled()){
								mLog.debug("Menu ID " + lValue.split("##")[0]
										+ " Found for user ");
							}
							if (((String) ob[1]).equals(mWorkspaceId)) {
								if(mLog.isDebugEnabled()){
									mLog.debug("Menu ID " + lValue.split("##")[0]
											+ " Found for workspace ");
								}
								break;
							}
							flag = false;

						}
					}
					
					if(mLog.isDebugEnabled()){
						mLog.debug("flag " + flag  +" value :"+lValue.split("##")[0]);
					}
					// Process entries take precedence over the static path. When the full sorted
					// value is a key in the process map, flag is cleared and the static branch
					// below is not taken for this value.
					if (lProcessMenus != null && (ArrayList) lProcessMenus.get(lValue) != null) {
						flag = false;
						if(mLog.isDebugEnabled()){
							mLog.debug(" ArrayList : "+(ArrayList) lProcessMenus.get(lValue));
						}
						ArrayList<ArrayList<String>> arrMenuProcess = new ArrayList<ArrayList<String>>();
						arrMenuProcess = (ArrayList) lProcessMenus.get(lValue);
						if(mLog.isDebugEnabled()){
							mLog.debug("arrMenuProcess : "+arrMenuProcess);	
						}						
						String lMenuId = "";
						for (ArrayList arrMenu : arrMenuProcess) {
							lMenuId = (String) arrMenu.get(0);
							ArrayList arrProcess = new ArrayList();
							if(lLocalMap.get(lMenuId)!=null && !lLocalMap.isEmpty()){	
								arrProcess =(ArrayList)lLocalMap.get(lMenuId);
							}
							// Only entries with details in lLocalMap are added; a process entry
							// whose menu id is not there contributes nothing.
							if(arrProcess!=null && !arrProcess.isEmpty()){
							if(mLog.isDebugEnabled()){
								mLog.debug("arrProcess : "+arrProcess);
							}

							String lMenuIds1 = (String)arrProcess.get(0);
								String lParentId1 = (String)arrProcess.get(1);
								String lLabel2 = (String)arrProcess.get(2);
								String lUrl1 = (String)arrProcess.get(3);
								String lImage1  = (String)arrProcess.get(4);
							
							// A detail parent of ROOT is replaced by index 1 of the process entry.
							// getMenus fills that index with the menu's parent after the -99
							// marker was swapped for the predecessor menu.
							if("ROOT".equals(lParentId1)){
								lParentId1 = (String)arrMenu.get(1);
							}
							if(mLog.isDebugEnabled()){
								mLog.debug("lParentId : "+lParentId1);
							}						
							lMenuCollection.addMenuInfo(lMenuIds1,lParentId1, lLabel2, lUrl1, lImage1);
							if(mLog.isDebugEnabled()){
								mLog.debug("inside else : "+lMenuIds1);
							}																					
							}
						}
					}
					else if (flag) {
						if(mLog.isDebugEnabled()){
							mLog.debug("(String) ob1[0] "+(String) ob1[0]);
							mLog.debug("(lValue "+lValue);
						}
						// Entitlement alone is not enough: the menu must also be configured for
						// the current workspace, and a null workspace list rejects every static
						// menu.
						if (mArrWorkspaceMenus != null && mArrWorkspaceMenus.contains((String)ob1[0])) 
						{	
							String lMenuId = (String)ob1[0];
							String lParentId = (String)ob1[1];
							String lLabel = (String)ob1[2];
							// Multi-language label for the static menu
							String lLangFieldValue = lTreeStore.getStaticMenuMultilingualValue(lMenuId,mLanguage);
							// A non-empty translation for mLanguage replaces the master label; a
							// null or empty one keeps it.
							if(lLangFieldValue!=null && lLangFieldValue.length()>0)
							{
								lLabel = lLangFieldValue;
							}
							String lURL = (String)ob1[3];
							String lImage = "";
							if(mLog.isDebugEnabled()){
								mLog.debug("lMenuId "+lMenuId);
							}
							if(mLog.isDebugEnabled()){
								mLog.debug("lParentId"+lParentId);
							}
							if(mLog.isDebugEnabled()){
								mLog.debug("lLabel "+lLabel);
							}
							if(mLog.isDebugEnabled()){
								mLog.debug("lURL :: :"+lURL);
							}
							// Security token is added to the menu URL, when there is one
							if(lURL!=null && !"null".equals(lURL)){
								// Null URLs and the literal text null get no token. When the
								// helper returns null, the original URL is kept.
								lSecuredURL = mSecurityTokenURLHelper.addSecurityTokenToURL(lURL, lMenuId);
								if (lSecuredURL != null) lURL = lSecuredURL;
							}
							if(mLog.isDebugEnabled()){
								mLog.debug("lURL ::  "+lURL);
							}
							lMenuCollection.addMenuInfo(lMenuId, lParentId, lLabel, lURL, lImage);
							// Direct children of ROOT, other than ROOT itself, are also recorded
							// as tabs named Tab1, Tab2 and so on. Each tab is a JSON array of id,
							// parent, label, URL and image.
							if((lParentId != null) && ("ROOT".equals(lParentId)) && (!"ROOT".equals(lMenuId))){

								jArray = new JSONArray();
								jArray.put(lMenuId);
								jArray.put(lParentId);
								jArray.put(lLabel);
								jArray.put(lURL);
								jArray.put(lImage);
								if(mLog.isDebugEnabled()){
									mLog.debug("jArray "+jArray);
								}
								jsonObj.put("Tab"+tabCount++, jArray);
								
								if(mLog.isDebugEnabled()){
									mLog.debug("jsonObj "+jsonObj);
								}
							}
						}
					}
				}
				// tabCount starts at 1 and is incremented after each use, so it ends one above the
				// number of tabs: two tabs give Tab1, Tab2 and TabCount 3.
				jsonObj.put("TabCount", tabCount);
				lMenuCollection.setMListOfTabs(jsonObj.toString());
				if(mLog.isDebugEnabled()){
					mLog.debug("jsonObj.toString() "+jsonObj.toString());
				}
				return lMenuCollection;
			}
			else {
				if(mLog.isDebugEnabled()){
					mLog.debug("Error in createMenus : Application name is null");
				}
			}

			return lMenuCollection;
		}
		catch (Exception e) {
			// Any exception in the build is logged with its stack and rethrown as OW-0066, without
			// the cause attached.
			mLog.fatal("Error in createMenus ", e);
			throw new OWFatalException("OW-0066");
		}
	}
/**
	 * Loads the menus based on the given input information.
	 * @param htInput
	 * @return lRetTable HashMap containing the menu hierarchy
	 */
	@SuppressWarnings("rawtypes")
	public HashMap getBPSRuntimeMenus(HashMap htInput) throws OWFatalException
	{
		// Copies request values into the instance fields first, because createMenus(String,
		// String) reads them instead of parameters. It then runs the first matching branch of the
		// chain below and stores that branch's result in the returned map.
		if(mLog.isDebugEnabled()){
			mLog.debug("Entering getBPSRuntimeMenus htInput = " + (htInput != null ? htInput.keySet() : null));
		}
		String lUserId = null;
		String lApplication = null;
		WFMenuCollection lMenuCollection = null;
		HashMap lRetTable = null;
		String lFileName = null;
		String lWorkSpaceId = null;
		String lAction = null;
		String lPresentAction = null;
		String entUserId = null;
		String lRecStatus = null;
		String lSecToken = null;
		LinkedHashMap<String, WFMenuCollection> lTabMenuCollection = null;
		String lEntityId = null;
		String lCountryId = null;
		HashMap lMiscLogDetails = null;
		Locale lLocale = null;
		try{
			// A MENU input replaces the process-menu details for this instance; without one, the
			// previous map stays.
			if((HashMap) htInput.get("MENU") != null) {
				lLocalMap = (LinkedHashMap)htInput.get("MENU");
				if(mLog.isDebugEnabled()){
					mLog.debug("lLocalMap:"+lLocalMap);
				}
			}
			lRetTable = new HashMap();
			lApplication = (htInput.get("ApplicationName") != null) ? htInput.get("ApplicationName").toString() : null;
			lFileName = (String) htInput.get("FILENAME");
			if(mLog.isDebugEnabled()){
				mLog.debug("lFileName = " + lFileName);
			}
			lSecToken = (String) htInput.get("SecurityString");
			// A new helper is built on every call from the SecurityString value, so each request's
			// menus use that request's token.
			mSecurityTokenURLHelper = new SecurityTokenURLHelper(lSecToken);
			lWorkSpaceId = (String) htInput.get("WORKSPACEID");
			mWorkspaceId = lWorkSpaceId;
			lAction = (String) htInput.get("ACTION"); 
			lPresentAction = (String) htInput.get("PRESENTACTION"); 
			entUserId = (String) htInput.get("ENTUSERID");
			
			// Empty ENTITYID and COUNTRYID values are treated as absent and stay null.
			if((String) htInput.get("ENTITYID") != null && !"".equals((String) htInput.get("ENTITYID"))){
			lEntityId = (String) htInput.get("ENTITYID"); }
			if((String) htInput.get("COUNTRYID") != null && !"".equals((String) htInput.get("COUNTRYID"))){
			lCountryId = (String) htInput.get("COUNTRYID"); }
			
			if(htInput.get("CURRENT_WORKSPACE")!=null)
			{
				mArrWorkspaceMenus = ((WorkspaceMenu_Entity)htInput.get("CURRENT_WORKSPACE")).getMArrMenuId();
			}
			if(mLog.isDebugEnabled()){
			mLog.debug("mArrWorkspaceMenus = " + mArrWorkspaceMenus);
			}
			lRecStatus = (String)htInput.get("RecStatus");
			lMiscLogDetails = (HashMap)htInput.get("MISC_LOGIN_DETAILS");
			if(mLog.isDebugEnabled()){
				mLog.debug("lMiscLogDetails = " + lMiscLogDetails);
			}
			// A login Locale overrides any language the user's properties would give, because
			// createMenus only reads the properties while mLanguage is still null. Locale.toString
			// gives forms such as en_US.
			if(lMiscLogDetails != null){
				lLocale = (Locale)lMiscLogDetails.get("Locale");
				if(mLog.isDebugEnabled()){
					mLog.debug("lLocale = " +lLocale);
				}
				mLanguage = lLocale.toString();
				if(mLog.isDebugEnabled()){
					mLog.debug("mLanguage = " +mLanguage);
				}
			}
			

			if(mLog.isDebugEnabled()){
				mLog.debug("lApplication = " + lApplication + " WORKSPACEID = " + lWorkSpaceId + " lAction = " + lAction + " lPresentAction = " + lPresentAction + " entUserId = " + entUserId
						+ " mWorkspaceId = " + mWorkspaceId + " lRecStatus = " + lRecStatus + " mLanguage = " + mLanguage );
			}

			// Only the first matching branch runs, in this order: ApplicationName, FILENAME,
			// ENTUSERID with PRESENTACTION, WORKSPACEID with no ACTION, the ACTION values,
			// RecStatus, compareAudit. For example, a request with WORKSPACEID, no ACTION and
			// RecStatus AUTH gets the static workspace menus, not createMenusDB. If nothing
			// matches, the returned map is empty.
			if (lApplication != null && !"".equalsIgnoreCase(lApplication)) {
				lUserId = (String) htInput.get("UserId");
				lMenuCollection = createMenus(lApplication, lUserId);
				lRetTable.put("Menu", lMenuCollection);

			}else if(lFileName != null && !"".equalsIgnoreCase(lFileName)) {
				// The single-argument overload reads the menus from the named properties file.
				lTabMenuCollection  = createMenus(lFileName);
				lRetTable.put("Menu", lTabMenuCollection);

			}else if(entUserId != null && !"".equalsIgnoreCase(entUserId) &&
					(lPresentAction != null && !"".equals(lPresentAction))){

				lTabMenuCollection = createWorkSpaceMenus(lWorkSpaceId,lPresentAction,entUserId);
				lRetTable.put("Menu", lTabMenuCollection);

			}else if((lWorkSpaceId != null) && (!"".equalsIgnoreCase(lWorkSpaceId) && 
					(lAction == null || "".equals(lAction))
					)){
				// Static menus when no action is given
				lTabMenuCollection = createWorkSpaceMenusStatic(lWorkSpaceId,lEntityId,lCountryId);
				lRetTable.put("Menu", lTabMenuCollection);
			}
			else if (lAction != null && (lAction.equalsIgnoreCase("new_workspace_menu"))) {
				lTabMenuCollection = createMenusDB("auth");
				lRetTable.put("Menu", lTabMenuCollection);
			}else if (lAction != null && (lAction.equalsIgnoreCase("ACTION_MODIFYUNAUTHVIEW_WORKSPACE") ||
					lAction.equalsIgnoreCase("ACTION_MODIFYAUTHVIEW_WORKSPACE")	)){
				
				// Both modify views return the full authorized menu set under TOTALMENUS and the
				// workspace's current menu ids under MenuArray/SelectedArr. The unauth view reads
				// those ids from the work table and the auth view from the main table.
				lTabMenuCollection = createMenusDB("auth");
				ArrayList menuArr = new ArrayList();
				if (lAction.equalsIgnoreCase("ACTION_MODIFYUNAUTHVIEW_WORKSPACE")){
					lAction = "unauth";
				}else{
					lAction = "auth";
				}   
				menuArr = getSelectedMenus(lWorkSpaceId,lAction); 
				LinkedHashMap<String, ArrayList> lnkMenuArr = new LinkedHashMap<String, ArrayList>();
				lnkMenuArr.put("SelectedArr", menuArr);
				lRetTable.put("MenuArray", lnkMenuArr);
				lRetTable.put("TOTALMENUS", lTabMenuCollection);

			}
			else if (lRecStatus != null && (!"".equalsIgnoreCase(lRecStatus)) && ("UNAUTH".equalsIgnoreCase(lRecStatus) || "AUTH".equalsIgnoreCase(lRecStatus))){
					// Only AUTH or UNAUTH, in any case, reach here, and createMenusDB compares
					// them case-insensitively.
					lTabMenuCollection = createMenusDB(lRecStatus); 
					lRetTable.put("Menu", lTabMenuCollection);
			}
			
			else if ("compareAudit".equalsIgnoreCase(lAction)){
				// Audit comparison pairs the authorized menu set with the workspace's menu ids
				// from the history table. Calling equalsIgnoreCase on the constant also copes with
				// a null ACTION.
				lTabMenuCollection = createMenusDB("auth");
				ArrayList menuArr = new ArrayList();
				lAction = "hist";
				menuArr = getSelectedMenus(lWorkSpaceId,lAction);
				LinkedHashMap<String, ArrayList> lnkMenuArr = new LinkedHashMap<String, ArrayList>();
				lnkMenuArr.put("SelectedArr", menuArr);
				lRetTable.put("MenuArray", lnkMenuArr);
				lRetTable.put("TOTALMENUS", lTabMenuCollection);

			}

			
			if(mLog.isDebugEnabled()){
				mLog.debug("lRetTable = " + lRetTable);
			}
		} catch (OWFatalException ex) {
			// Exceptions already mapped by the builders pass through with their own codes
			// (OW-0066, OW-0065, WF-10001). Anything else, such as a cast or parse failure in this
			// method, becomes OW-0066.
			mLog.fatal("OWFatalException in getBPSRuntimeMenus"+ex.getMessage());
			throw ex;
		}catch(Exception ex) {
			mLog.fatal("Error in getBPSRuntimeMenus", ex);
			throw new OWFatalException("OW-0066");
		} 
		
		// If no branch matched, this is an empty map.
		return lRetTable;
	}
	
	/**
	 * This method returns ArrayList object which contains
	 * (entitled queue list) of valid entitled queues for the user
	 * 
	 * @param pUserId
	 * @return ArrayList
	 * @throws OWFatalException
	 */
	private ArrayList getUserMenus(String pUserId) throws OWFatalException {
		// Delegates to WorkSpace_EventHandler for the user's entitled menu rows and maps any
		// failure to OW-0065, a code distinct from the builders' OW-0066.
		String lQueueIds=null;
		ArrayList arrUserMenus = null;
		WorkSpace_EventHandler lEventHandler = null;		
		try{						
			lEventHandler = new WorkSpace_EventHandler();			
			if(mLog.isDebugEnabled()){
				mLog.debug("pUserId = " + pUserId);
			}
			arrUserMenus = lEventHandler.getUserMenus(pUserId);
			if(mLog.isDebugEnabled()){
				mLog.debug("arrUserMenus = " + arrUserMenus);
			} 
			return arrUserMenus;
		}catch(Exception e) {
			mLog.fatal("Error in getUserMenus ",e);
			throw new OWFatalException("OW-0065");
		}
	}	
	/**
	 * Builds the static menus of a workspace; used when no action is given
	 * @param lWorkSpaceId workspaceID
	 * @param lEntityId Entity ID
	 * @param lCountryId Country Id
	 * @return lMenuCollection LinkedHashMap containing the menu collection per tab and the tab details
	 * 
	 */
	protected LinkedHashMap createWorkSpaceMenusStatic(String lWorkSpaceId,String lEntityId,String lCountryId)  throws OWFatalException 
	{
		// Reads the workspace's menus from TB_MENU in tab and menu sequence order and groups them
		// into one WFMenuCollection per tab. Rows with parent ROOT become tabs. Other rows are
		// buffered by MENU_SEQ and placed afterwards, in ascending sequence, under the tab whose
		// group list already holds their parent. The entity and country arguments are only logged.
		if(mLog.isDebugEnabled()){
			mLog.debug("Inside createWorkSpaceMenusStatic : lWorkSpaceId = " + lWorkSpaceId + " : lEntityId: "+lEntityId+ " :lCountryId : "+ lCountryId );
		}
		String lQueueDynamicIds="";
		String lMenuTable = null;
		String lProcessTable = null;
		String lURL ="";
		String lEntity = null;
		String lCountry = null;
		boolean checkFlag = false;
		// The id is parsed before the try block, so a non-numeric id escapes here as
		// NumberFormatException; getBPSRuntimeMenus still turns it into OW-0066.
		int intWorkSpaceId = Integer.parseInt(lWorkSpaceId);
		Connection lConn = null;
		StringBuffer sqlQuery = new StringBuffer();
		StringBuffer sqlQuery1 = new StringBuffer();
		PreparedStatement pStmt = null;
		PreparedStatement prpStmt = null;
		PreparedStatement pStmt1 = null;
		PreparedStatement pStmt2 = null;
		ResultSet rs = null;
		ResultSet result = null;
		ResultSet rs1 = null;
		ResultSet rs2 = null;
		LinkedHashMap lProcessMenus = new LinkedHashMap();	
		LinkedHashMap lMenuSeqMap = new  LinkedHashMap();
		LinkedHashMap lMenuMap = new LinkedHashMap();
		
		
		sqlQuery = sqlQuery.append("SELECT B.MENUID,C.PARENTMENUID,C.LABEL,C.MENU_SEQ,C.URL FROM ");	
		sqlQuery = sqlQuery.append(" TB_WORKSPACE A ,TB_WORKSPACE_DETAIL B,TB_MENU C ");
		sqlQuery = sqlQuery.append(" WHERE A.WORKSPACEID=B.WORKSPACEID ");
		sqlQuery = sqlQuery.append(" AND A.WORKSPACEID="+intWorkSpaceId);	
		sqlQuery = sqlQuery.append(" AND C.MENUID=B.MENUID");
		sqlQuery = sqlQuery.append("  ORDER BY C.TAB_SEQ,C.MENU_SEQ ");

		if(mLog.isDebugEnabled()){
			mLog.debug("Inside createWorkSpaceMenus ... sqlQuery = " + sqlQuery);
		}		
		try{			
			lConn = ServiceLocator.getInstance().getConnection();
			mLog.debug("Inside createWorkSpaceMenus ... sqlQuery = " + sqlQuery);
			pStmt = lConn.prepareStatement(sqlQuery.toString());
			rs = pStmt.executeQuery();
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside createWorkSpaceMenusStatic ... lQueueDynamicIds = "+ lQueueDynamicIds);
			}			
			LinkedHashMap lMenuCollection = new LinkedHashMap();
			LinkedHashMap<String, WFMenuCollection> lTabMenuCollection = new LinkedHashMap<String, WFMenuCollection>();
		 	ArrayList<ArrayList<String>> lMenus = new ArrayList<ArrayList<String>>();
		 	LinkedHashMap tabDetails = new LinkedHashMap();
		 	String lIdentifier ="";
		 	String lUrlValue = "";
		 	// Reading stops at the first row with a null MENUID.
		 	while (rs.next()) {
				String lMenuValue = rs.getString("MENUID");
				if(lMenuValue == null)
					break;				
				String lParentId = rs.getString("PARENTMENUID");
				String lMenuParent = null;
				// ROOT parents are rewritten to the -99 marker that identifies tab rows below.
				lParentId = ("ROOT".equalsIgnoreCase(lParentId)) ? "-99" : lParentId;
				if (mLog.isDebugEnabled()) {
					mLog.debug("Menu " + lMenuValue + " with Parnt " + lParentId);
				}				
				String lLabel = rs.getString("LABEL");				
				if (mLog.isDebugEnabled()) {
					mLog.debug("Menu " + lMenuValue + " with lLabel " + lLabel);
				}
				int lMenuSeq = rs.getInt("MENU_SEQ");				
				if (mLog.isDebugEnabled()) {
					mLog.debug("lMenuSeq "+lMenuSeq);
				}
				lUrlValue  = rs.getString("URL");
				if (lParentId == null) {
					mLog.fatal("lLabel  " + lLabel + " has NULL ParentId");
				}
				if (mLog.isDebugEnabled()) {
					mLog.debug("Adding Menu " + lMenuValue + " with Parent "
							+ lParentId);
				}
				// Logic to add the Menu to the menu collection
				if ("-99".equalsIgnoreCase(lParentId)) {
					// A tab opens a new group list headed by its id, records [id, label] in the
					// tab details and gets an empty WFMenuCollection. It is not added to the
					// sequence maps.
					ArrayList<String> lMenuName = new ArrayList<String>();
					lMenuName.add(lMenuValue);
					ArrayList<String> menuDetails = new ArrayList<String>();
					menuDetails.add(lMenuValue);
					menuDetails.add(lLabel);
					tabDetails.put(lMenuValue, menuDetails);
					lMenus.add(lMenuName);
					lMenuParent = "-99";
					if (mLog.isDebugEnabled()) {
						mLog.debug("Adding Tab : "+lMenuName + " lMenu: "+lMenus);
					}
					lTabMenuCollection.put(lMenuValue, new WFMenuCollection());
					continue;
				}
				ArrayList<String> lMenu = new ArrayList<String>();
				ArrayList lMenuarr = new ArrayList();
				lMenuarr.add(lMenuValue);
				lMenuarr.add(lParentId);
				lMenuarr.add(lLabel);
				lMenuarr.add(lUrlValue);
				// Non-tab rows are keyed by MENU_SEQ, so when two rows share a sequence only the
				// later menu id stays in lMenuSeqMap. The earlier menu is then never placed,
				// although its details stay in lMenuMap.
				lMenuSeqMap.put(lMenuSeq, lMenuValue);
				lMenuMap.put(lMenuValue, lMenuarr);					
		  }		 
		  // The TreeMap copy orders the buffered menus by numeric sequence: sequences 10, 2 and 7
		  // are visited as 2, 7, 10.
		  Map sortedMap = new TreeMap(lMenuSeqMap);
		  
		  boolean lParentFlag = false;
		  String lMenuParent = "";
		  ArrayList<String> lMenu = new ArrayList<String>();
		 
		  if(mLog.isDebugEnabled()){
			  mLog.debug("lMenuSeqMap.size: "+lMenuSeqMap.size()+ " :  lMenuSeqMap:  "+ lMenuSeqMap+"sortedMap:"+sortedMap);
		  }
		  
		  String lMenuId = "";
		  String lUrl = "";
		  for(Object lMenuIdfrmSeq1: sortedMap.keySet()){
			  int lValue = (Integer)lMenuIdfrmSeq1;
			  if(lMenuIdfrmSeq1!=null && !"".equals(lMenuIdfrmSeq1)){				
				  if (mLog.isDebugEnabled()) {
					  mLog.debug("lValue  " + lValue + "  :lMenuMap:"+ lMenuMap);
				  }
				  String lMenuIdfrmSeq = (String)sortedMap.get(lValue);
				  if (mLog.isDebugEnabled()) {
					  mLog.debug("lMenuIdfrmSeq  " + lMenuIdfrmSeq);
				  }
				  ArrayList arrMenuId = (ArrayList) lMenuMap.get(lMenuIdfrmSeq);
				  if (mLog.isDebugEnabled()) {
					  mLog.debug("arrMenuId  " + arrMenuId);
				  }				  
				  lMenuId = (String) arrMenuId.get(0);		  
				  if (mLog.isDebugEnabled()) {
					  mLog.debug("lMenuId  " + lMenuId);
				  }
				  String lParentId = (String) arrMenuId.get(1);
				  String lLabel = (String)arrMenuId.get(2);
				  // A null URL or the Dynamic marker yields an empty URL for the menu.
				  if((String)arrMenuId.get(3)!=null &&  !"Dynamic".equals((String)arrMenuId.get(3))){
					  lUrl = (String) arrMenuId.get(3);
				  }else{
					  lUrl = "";						  
				  }				   
				  boolean lFlag = false;
				  int count3 = 0;
				  if (mLog.isDebugEnabled()) {
					  mLog.debug("lMenus : "+lMenus);
				  }
				  // Each group list starts with a tab id and grows with every menu placed under
				  // that tab. A menu is therefore placed only if its parent is the tab or a menu
				  // already placed, so a child whose sequence is lower than its parent's finds no
				  // group and is not added.
				  for (ArrayList<String> lMenuList : lMenus) {
				      if (lMenuList.contains(lParentId)) {
				          lMenu = lMenuList;
				          lFlag = true;
				          // For a menu whose URL is the Dynamic marker, each process entry listed
				          // for it in lProcessMenus is added to the tab's collection. lFlag is
				          // cleared afterwards, so the menu itself is not added again as a plain
				          // entry below.
				          if(  (String)arrMenuId.get(3)!=null && "Dynamic".equals((String)arrMenuId.get(3))){
				        	  if(mLog.isDebugEnabled()){
					        		  mLog.debug("inside the dynamic Menus");
					        	  }
					          ArrayList<ArrayList<String>> arrMenuProcess = new ArrayList<ArrayList<String>>();				            
					          if(lProcessMenus.get(lMenuId) != null)
					        	  arrMenuProcess = (ArrayList)lProcessMenus.get(lMenuId);	
					          if(mLog.isDebugEnabled()){
					          mLog.debug("lMenuId :"+lMenuId);
					          }
								  if(mLog.isDebugEnabled()){
									  mLog.debug("lProcessMenus :"+lProcessMenus);	
									  }
								  
								  if(mLog.isDebugEnabled()){
									  mLog.debug(" arrMenuProcess : "+arrMenuProcess);	
									  }
								  if(mLog.isDebugEnabled()){
									  mLog.debug(" arrMenuProcess.size() : "+ arrMenuProcess.size());
									  }
								  int count4 = 1;
								  int lSeq = 1 ;
								  for (ArrayList<String> arrMenu : arrMenuProcess) {
									  lParentFlag = false;
									  String lMenuIdProcess = arrMenu.get(0);
									  String lParentIdProcess = arrMenu.get(1);
									  String lLabelProcess = arrMenu.get(2);
									  String lUrlProcess = "";
									  if(mLog.isDebugEnabled()){
										  mLog.debug("lMenu.get(0):"+lMenu.get(0));	
										  }
									  lMenuParent = lMenu.get(0); 
									  WFMenuCollection menuCollection = null;									  
									  if (lTabMenuCollection.get(lMenuParent) != null) {									  
										  if(mLog.isDebugEnabled()){
											  mLog.debug("arrMenu :"+arrMenu +"  lMenuParent: "+lMenuParent);	
											  }										  
										  menuCollection = lTabMenuCollection.get(lMenuParent);
										  // A process entry whose parent is the tab itself becomes
										  // a top-level entry of that tab through the -99 marker.
										  // Each entry also joins the group, so its children find
										  // the tab.
										  if (lMenuParent.equalsIgnoreCase(lParentIdProcess)) {
												lParentIdProcess = "-99";
										  }
										  lMenu.add(lMenuIdProcess);
										   
									  }
									  String lSeq1 = arrMenu.get(4);
									  if (mLog.isDebugEnabled()) {
										mLog.debug("lSeq 1:"+lSeq1);
									  }
									  // Index 4 holds the sequence as text, and count4 tracks the
									  // last value used, starting at 1. Sequences 5, 0, 7, 0
									  // become 5, 6, 7, 8, and a leading 0 becomes 2.
									  lSeq = Integer.parseInt(lSeq1);
									  if (mLog.isDebugEnabled()) {
									  	mLog.debug("lSeq :"+lSeq);
									  }
									  // A zero sequence continues from the previous one
									  if(lSeq==0)
									  {
										  	count4++;
										  	lSeq = count4;
									   }
									  count4=lSeq;
									  menuCollection.addMenuInfo(lMenuIdProcess, lParentIdProcess, lLabelProcess, lUrlProcess,true,arrMenu.get(5),true,lSeq);
								  
							}
								  
							lFlag = false;								  
						}            
				          break;
				      }
				      if((count3 == lMenus.size()) && !lFlag){
				    	  lProcessMenus.put(lMenuId, arrMenuId);
				    	  break;
				      }
				      count3++;
				        }			  
				  // The placed menu joins its tab's group so its own children can find the tab
				  // later. A parent equal to the tab becomes -99 so the menu sits at the top of
				  // that tab, and every static menu here gets sequence 1.
				  if (lFlag) {					  
						lMenu.add(lMenuId);
						lMenuParent = lMenu.get(0);
						if (mLog.isDebugEnabled()) {
							mLog.debug("Menu Parent: " + lMenuParent +"lMenu  : " +lMenu);
						}
						WFMenuCollection menuCollection = lTabMenuCollection.get(lMenuParent);
						  if (lMenuParent.equalsIgnoreCase(lParentId)) {
								lParentId = "-99";
						  }
						menuCollection.addMenuInfo(lMenuId, lParentId, lLabel, lUrl,1);												
				  }
			  }		 
		  }
		  // Returns the per-tab collections under Menu Collection and a map from tab id to [id,
		  // label] under Tab Collection, both in the order the tabs were read.
		  lMenuCollection.put("Menu Collection", lTabMenuCollection);
		  lMenuCollection.put("Tab Collection", tabDetails);
		  return lMenuCollection;
			
		}catch(Exception e){
			mLog.fatal("Error in createWorkSpaceMenus "+e.toString());
			e.printStackTrace();
			throw new OWFatalException("OW-0066");				
		}
		finally{
			DBResourceUtil.closeResource(pStmt);
			DBResourceUtil.closeResource(lConn);
	}			
 }
	
	/**
	 * Called to get the Base Menu Tree Collection and dynamic menu ids master collection
	 * 
	 * @param entUserId - user Id
	 * @return LinkedHashMap - Base Menu Collection, MenuSeq and Process Menu collection
	 * @throws OWFatalException
	 */
	public LinkedHashMap getMenus(String entUserId) throws OWFatalException {
		
		// Finds the menus entitled to one or more users and climbs each one up to its process
		// menu. For every such process menu it builds the breadth-first list of dynamic entries,
		// plus one entry per queue below it. The results go into the three keys read by
		// createMenus(String, String): Menu Collection, Menu Seq and Process Menu.
		String lMenuTable = null;
		String lProcessTable = null;
		String lURL ="";
		boolean checkFlag = false;
		Connection lConn = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		ResultSet rs3 = null;
		StringBuffer sqlQuery = new StringBuffer();
		PreparedStatement prpStmt = null;
		ResultSet result = null;
		StringBuffer sqlQuery1 = new StringBuffer();
		PreparedStatement pStmt1 = null;
		ResultSet rs1 = null;
		StringBuffer sqlQuery2 = new StringBuffer();
		PreparedStatement pStmt2 = null;
		ResultSet rs2 = null;
		
		String lTableName="TB_MENU_ENTITLEMENT";
		String lDetailsTableName="TB_MENU_ENTITLEMENT_DETAILS";
		
		ArrayList ldynamicMenuids = new ArrayList();
		ArrayList ldynamicPredecessorids = new ArrayList();		
		LinkedHashMap lMenuCollection = new LinkedHashMap();
		LinkedHashMap lMenuSeqMap = new  LinkedHashMap();
		LinkedHashMap lMenuMap = new LinkedHashMap();
		LinkedHashMap lProcessMenus = new LinkedHashMap();
		String lIdentifier = "";
		int lLastSeqno = 0;


		try {
			
			
			StringBuffer sqlQueryUserRights = new StringBuffer();
			ArrayList arrQueues = new ArrayList();
			ArrayList arrMenus = new ArrayList();
			
			//Stores the Menus without Duplicates 
			HashSet<String[]> lHashStMenuIds = new HashSet<String[]>();
			//Stores Process Menus Ids without Duplicates 
			HashSet lHashStPrcsMenuIds = new HashSet();
			
			sqlQueryUserRights = sqlQueryUserRights.append("SELECT DISTINCT MT.QUEUEID , MT.ID, MT.PARENTID , MT.PROCESS_MENU_ID ");
			sqlQueryUserRights = sqlQueryUserRights.append("FROM OW_USER_RIGHTS UR, OW_MENUTREE MT, OW_USER_ENTITLEMENT_MASTER UEM, OW_USER_ROLES UROLES ");
			// Several ids may arrive joined with "','". Each id is bound twice. The first set of
			// bindings covers direct entitlements (ROLEID 0) and the second covers entitlements
			// held through roles.
			String[] lUserIds = (entUserId == null) ? new String[] {null} : entUserId.split("','");
			// One placeholder per id, reused for both IN lists: three ids give ?,?,? in each list
			// and six bindings in all. A null argument still yields one placeholder, bound to
			// null.
			StringBuffer lIdMarks = new StringBuffer("?");
			for (int k = 1; k < lUserIds.length; k++) {
				lIdMarks.append(",?");
			}
			sqlQueryUserRights = sqlQueryUserRights.append("WHERE ((UEM.USERID IN (" + lIdMarks + ") AND UEM.ROLEID = 0) OR (UEM.ROLEID <> 0 AND UEM.ROLEID = UROLES.ROLEID AND UROLES.USERID IN (" + lIdMarks + "))) ");
			sqlQueryUserRights = sqlQueryUserRights.append("AND UR.QUEUEID = MT.QUEUEID AND UR.RECORDID=UEM.RECORDID");
			
			
			
			mLog.debug("Inside getMenus... sqlQueryUserRights = " + sqlQueryUserRights);
			lConn = ServiceLocator.getInstance().getConnection();
			pStmt1 = lConn.prepareStatement(sqlQueryUserRights.toString());
			// Bindings fill both lists in the same order: for ids A and B, parameters 1 to 4 are
			// A, B, A, B.
			for (int k = 0; k < lUserIds.length; k++) {
				pStmt1.setString(k + 1, lUserIds[k]);
				pStmt1.setString(lUserIds.length + k + 1, lUserIds[k]);
			}
			rs1 = pStmt1.executeQuery();
			
			String[] queueDetailsArr = null;
			while(rs1.next()){
				// Each row keeps queue id, menu id, parent id and process menu id. The process
				// menu ids are also collected on their own for the process query.
				queueDetailsArr = new String[4];
				queueDetailsArr[0] = rs1.getString(1);
				queueDetailsArr[1] = rs1.getString(2);
				queueDetailsArr[2] = rs1.getString(3);
				queueDetailsArr[3] = rs1.getString(4);
				lHashStMenuIds.add(queueDetailsArr);
				lHashStPrcsMenuIds.add(rs1.getString(4));
			}
			
			StringBuffer strBufferMenuIds = new StringBuffer("");
			
			// No entitled rows returns an empty map without the three keys. createMenus(String,
			// String) reads that as no process menus and retries with the user's groups.
			if(lHashStMenuIds!=null && lHashStMenuIds.size()==0)
			{
				return lMenuCollection;
			}
			
			Iterator itMenuIds = lHashStMenuIds.iterator()	;
			
			// The tree is loaded at most once per call, and getQueueIdsOfParent reuses the same
			// cache.
			if(menuTreeData == null){
				menuTreeData = getMenuTreeData();
			}
			
			HashSet<String> allMenuIds = new LinkedHashSet<String>();
			String[] tmpArr = null;
			String lParentId = null;
			String[] stringVar = null;
			// Collects the entitled menu and every ancestor up to its process menu, climbing until
			// the parent equals the row's process menu id, so each chain must reach it. For menu C
			// under B under process menu P, this adds C, B, P; the LinkedHashSet keeps first-seen
			// order and drops repeats.
			while(itMenuIds.hasNext()){
				tmpArr = (String[])itMenuIds.next();
				allMenuIds.add(tmpArr[1]);
				lParentId = tmpArr[2];
				
				// Walk up the menu tree until the process menu is reached
				while(!lParentId.equals(tmpArr[3])){
					if(menuTreeData != null && menuTreeData.size() > 0){
						for(Iterator iterator = menuTreeData.iterator(); iterator.hasNext();) {
							stringVar = (String[])iterator.next();
							if(lParentId.equals(stringVar[0])){
								allMenuIds.add(stringVar[0]);
								lParentId = stringVar[1];
								break;
							}
						}
					}
				}
				allMenuIds.add(tmpArr[3]);
			}
			
			List<String> allMenuList = new ArrayList<String>(allMenuIds);
			
			itMenuIds = allMenuIds.iterator()	;
			
			// Builds a quoted list such as 'C','B','P', and the next lines cut the trailing comma.
			// An empty set cannot reach here because of the earlier return.
			for(String menuId : allMenuList){
				strBufferMenuIds.append("'" + menuId + "',");
			}
			
			String strMenuIds = strBufferMenuIds.toString();
			strMenuIds = strMenuIds.substring(0,strMenuIds.length()-1);
			
			
			//Logic for process menus 
			
			strBufferMenuIds = new StringBuffer("");
			itMenuIds = lHashStPrcsMenuIds.iterator()	;
			
			while(itMenuIds.hasNext()){
				strBufferMenuIds.append("'" + itMenuIds.next().toString() + "',");
			}
			
			String strPrcsMenuIds = strBufferMenuIds.toString();
			strPrcsMenuIds = strPrcsMenuIds.substring(0,strPrcsMenuIds.length()-1);
			// Returns each entitled process menu with its predecessor. The two lists filled below
			// stay index-aligned.
			sqlQuery1.append("SELECT PROCESS_MENU_ID,   PREDECESSOR_MENU_ID FROM TB_PROCESS_MENU WHERE PROCESS_MENU_ID IN (");
			sqlQuery1.append(strPrcsMenuIds);
			sqlQuery1.append(")");
			
			// The first half of the union returns the process menu itself, with its -99 parent
			// replaced by the predecessor. The second half returns the entitled tree items
			// belonging to the same process, with their tree sequence. All four placeholders take
			// the process menu id.
			sqlQuery2.append(" select id as menuid , REPLACE(PARENTID, '-99',  (SELECT PREDECESSOR_MENU_ID  FROM TB_PROCESS_MENU  WHERE PROCESS_MENU_ID=?  )) AS PARENTID ,label , B.MENU_SEQ from ow_menutree A , TB_PROCESS_MENU B where ID IN (");
			sqlQuery2.append(strMenuIds);		
			sqlQuery2.append(") and a.id = b.process_menu_id and B.PROCESS_MENU_ID = ? ");
			sqlQuery2.append(" union ");
			sqlQuery2.append(" select id as menuid , REPLACE(PARENTID, '-99',  (SELECT PREDECESSOR_MENU_ID FROM TB_PROCESS_MENU  WHERE PROCESS_MENU_ID IN    (SELECT PROCESS_MENU_ID FROM TB_PROCESS_MENU WHERE PROCESS_MENU_ID= ?    )  )) AS PARENTID , label , a.seqno as MENU_SEQ from ow_menutree A , TB_PROCESS_MENU B where ID IN (");
			sqlQuery2.append(strMenuIds);		
			sqlQuery2.append(" ) and a.process_menu_id = b.process_menu_id and B.PROCESS_MENU_ID = ?\tORDER BY PARENTID,MENU_SEQ,  MENUID");
	
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside getMenus... sqlQuery1 = " + sqlQuery1);
				mLog.debug("Inside getMenus ... sqlQuery2 = " + sqlQuery2);
			}
			pStmt1 = lConn.prepareStatement(sqlQuery1.toString());
			rs1 = pStmt1.executeQuery();
			while (rs1.next()) {
				ldynamicMenuids.add(rs1.getString("PROCESS_MENU_ID"));
				ldynamicPredecessorids.add(rs1.getString("PREDECESSOR_MENU_ID"));				
			
			}        
            pStmt2 = lConn.prepareStatement(sqlQuery2.toString());
			for (int i2= 0;i2< ldynamicMenuids.size();i2++) {
				ArrayList<ArrayList> lArrMenuList = new ArrayList<ArrayList>();
				int pCount = 0;
				pStmt2.setString(1,(String)ldynamicMenuids.get(i2));   
				pStmt2.setString(2,(String)ldynamicMenuids.get(i2)); 
				pStmt2.setString(3,(String)ldynamicMenuids.get(i2)); 
				pStmt2.setString(4,(String)ldynamicMenuids.get(i2)); 
		        rs2 =  pStmt2.executeQuery();
		        ArrayList<HashMap<String,String>> lChildList = new ArrayList<HashMap<String,String>>();
		        HashMap<String,String> lMap = new HashMap<String,String>();
		        int count4 =0;
				Map<String,ArrayList<HashMap<String,String>>> lChildListMap = new LinkedHashMap<String,ArrayList<HashMap<String,String>>>();
				
		        // Rows are grouped by parent id, keeping query order within each parent.
		        while(rs2.next()){		        	
		        	lMap = new HashMap<String,String>();
		        	lMap.put("MENUID",rs2.getString("MENUID"));
		        	lMap.put("PARENTID", rs2.getString("PARENTID"));
		        	lMap.put("LABEL", rs2.getString("LABEL"));
		        	lMap.put("MENU_SEQ",rs2.getString("MENU_SEQ"));
				
		        	lChildList = lChildListMap.get(rs2.getString("PARENTID"));
		        	if(lChildList == null){
		        		lChildList =new ArrayList<HashMap<String,String>>();
		        	}
		        	lChildList.add(lMap);
		        	lChildListMap.put(rs2.getString("PARENTID"),lChildList );
		        }

		   		// Order the menus breadth first starting from the predecessor menu
		   		ArrayList<HashMap<String,String>> lSortedList = new ArrayList<HashMap<String,String>>();
		   		String tmpParentId = (String)ldynamicPredecessorids.get(i2); 

				// Breadth-first order starts at the predecessor's children: if predecessor P has
				// child X and X has children Y and Z, the list becomes X, Y, Z. Appending while
				// indexing lets the list grow as it is walked.
				lSortedList.addAll(lChildListMap.get(tmpParentId));
				
				int lCount = 0;
				while(lCount < lSortedList.size()){
					HashMap<String,String> tmpMap = lSortedList.get(lCount++);
					tmpParentId = tmpMap.get("MENUID");
					if(lChildListMap.get(tmpParentId) != null)
						lSortedList.addAll(lChildListMap.get(tmpParentId));
				}
				
				// Each entry is [menu id, parent id, label, Dynamic, sequence, predecessor], and a
				// missing sequence becomes 0. List equality drops an entry identical to one
				// already kept, but lMenuMap is still overwritten with it.
				for(HashMap<String,String> map : lSortedList){
					
						String lMenu_seq = "";
						ArrayList lMenuarr = new ArrayList();
						lMenuarr.add(map.get("MENUID"));
						lMenuarr.add(map.get("PARENTID"));
						lMenuarr.add(map.get("LABEL"));
						if(map.get("MENU_SEQ") != null && !"".equals(map.get("MENU_SEQ"))){
							lMenu_seq = map.get("MENU_SEQ");
						}else{
							lMenu_seq = "0";
						}
						lMenuarr.add("Dynamic");
						lMenuarr.add(lMenu_seq);
						lMenuarr.add(ldynamicPredecessorids.get(i2));
						if(!lArrMenuList.contains(lMenuarr) )	
						lArrMenuList.add(lMenuarr);
						else if (mLog.isDebugEnabled()) {
							mLog.debug("already contains the menu :");
						}
						lMenuMap.put(map.get("MENUID"), lMenuarr);
						
						if (mLog.isDebugEnabled()) {
							mLog.debug("lMenu_seq :" + lMenu_seq);
						}
						// Only the first entry of the ordered list registers in the sequence map
						// and names the process in lProcessMenus. lLastSeqno keeps the highest
						// such sequence for the queue entries below.
						if(count4 ==0){
							lMenuSeqMap.put(Integer.parseInt(lMenu_seq), map.get("MENUID"));
							lIdentifier = map.get("MENUID");
							if(Integer.parseInt(lMenu_seq)>lLastSeqno){
								lLastSeqno = Integer.parseInt(lMenu_seq);
							}
						}					
						count4++;	
					}
				 lProcessMenus.put(lIdentifier,lArrMenuList);
				 if(mLog.isDebugEnabled()){
					 mLog.debug("lMenuSeqHap :" + lMenuSeqMap);
				 }
				 if(mLog.isDebugEnabled()){
					 mLog.debug("lProcessMenus :" + lProcessMenus);
				 }
			}
			String lQueue = "";
			// Queue entries come after all process sequences. getQueueIdsOfParent returns
			// comma-separated queue##parent##process strings, and each gets the next number after
			// lLastSeqno: with lLastSeqno 4, two queues take 5 and 6. Each queue's process entry
			// is a single list holding the string prefixed with Q.
			for (int i= 0;i< ldynamicMenuids.size();i++){
				String queueIds = getQueueIdsOfParent((String)ldynamicMenuids.get(i));
				if(queueIds!=null){
					String[] arrQueueids = queueIds.split(",");				
					for(int j =0;j < arrQueueids.length;j++){
						ArrayList lArrMenuList = new ArrayList<ArrayList>();
						ArrayList arrQueue = new ArrayList();						
						arrQueue.add("Q"+arrQueueids[j].trim());
						lArrMenuList.add(arrQueue);
						lQueue = arrQueueids[j].trim();
						lLastSeqno += 1;
						lMenuSeqMap.put(lLastSeqno,arrQueueids[j].trim());
						lProcessMenus.put(lQueue,lArrMenuList);
					}
				}
			}	
			if(mLog.isDebugEnabled()){
				mLog.debug("lProcessMenus :" + lProcessMenus);
			 }
			// The TreeMap gives the ascending order that createMenus(String, String) merges into
			// its own sequence.
			Map sortedMap = new TreeMap(lMenuSeqMap);
			lMenuCollection.put("Menu Collection", lMenuMap);
			lMenuCollection.put("Menu Seq", sortedMap);
			lMenuCollection.put("Process Menu", lProcessMenus);
			// Clearing the cache makes the next getMenus call reload the tree; all the
			// getQueueIdsOfParent calls above used the same snapshot.
			menuTreeData = null;
						
		} catch (Exception e) {
			mLog.fatal("Error in getMenus ", e);
			e.printStackTrace();
			throw new OWFatalException("OW-0066");
		} finally {
			DBResourceUtil.closeResource(pStmt);
			DBResourceUtil.closeResource(lConn);
		}
		return lMenuCollection;
	}
	
	/**
	 * Returns comma-separated queue##parent##process strings for every queue node at or below the
	 * given menu, found by depth-first recursion through the child id lists of menuTreeData. For
	 * menu M whose children are queue nodes with queue ids 11 and 12 and process id 7, the result
	 * is 11##M##7,12##M##7.
	 */
	protected String getQueueIdsOfParent(String pParentMenuId) throws OWFatalException{
		
		StringBuffer strQueueIds = new StringBuffer();
		String strChildMenuIds = "";
		// Starts as an all-null row, so an id that is null, empty or not in the tree matches
		// neither branch below and yields an empty string.
		String[] strTmpVar = new String[11];
		String result = null;
		try{
			if(menuTreeData == null){
				menuTreeData = getMenuTreeData();
			}
			if(menuTreeData != null && menuTreeData.size() > 0){
				for(Iterator iterator = menuTreeData.iterator(); iterator.hasNext();) {
					String[] stringVar = (String[])iterator.next();
					if(pParentMenuId != null && !"".equals(pParentMenuId) && pParentMenuId.equals(stringVar[0])){
						strTmpVar = stringVar;
						break;
					}
				}
			}
	
			if(mLog.isDebugEnabled()){
				mLog.debug("menu var from arrMenus is: " + strTmpVar);
			}
	
			if(strTmpVar != null && strTmpVar.length > 0){
				// Node type 3 is a queue; otherwise recurse into the child menus
				if("3".equals(strTmpVar[6])){
					strQueueIds.append(strTmpVar[5]+ "##" + strTmpVar[1] + "##" + strTmpVar[10]);
				}else{
					// The child list is split on commas and each id is trimmed, since
					// getMenuTreeData stores the ids separated by comma and space.
					strChildMenuIds = strTmpVar[9];
					
					if(strChildMenuIds != null && !"".equals(strChildMenuIds)){
						String[] childMenuIds = strChildMenuIds.split(",");
						
						for(String strId:childMenuIds){

							result = (getQueueIdsOfParent(strId.trim())).trim();
							
							// Empty child results are skipped. Each kept result is followed by a
							// comma, which the step after the try removes once at the end.
							if(result != null && result.length() > 0)
								strQueueIds.append(result + ",");
						}
					}
				}
			}
			
			if(mLog.isDebugEnabled()){
				mLog.debug("strQueueIds for parent id " + pParentMenuId + " before returning is: " + strTmpVar);
			}
		}catch(Exception e){
			mLog.fatal("Error in getMenuTreeData ", e);
			throw new OWFatalException("OW-0066");
		}
		
		// Drops the final character when the buffer holds any comma; in the recursive branch that
		// character is the trailing separator.
		if(strQueueIds.lastIndexOf(",")!= -1)
			strQueueIds = new StringBuffer(strQueueIds.substring(0,strQueueIds.length()-1));
		
		return strQueueIds.toString();
	
	}
	
	/**
	 * Loads every OW_MENUTREE row into a String[11] and fills index 9 with the ids of that row's
	 * children. This gives getMenus and getQueueIdsOfParent an in-memory tree they can walk up by
	 * parent id and down by child ids.
	 */
	@SuppressWarnings("unused")
	protected ArrayList<String[]> getMenuTreeData() throws OWFatalException{
		Connection conn = null;  
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		String prevParentId = ""; 
		int parentMenuLen = 0;
		int count = 0;
		ArrayList<String[]> arrMenus = null;
		String[] menuVar = null;
		String strChildMenuIds = null;
		ArrayList<String> lstChildMenuIds = null;
		HashMap<String,ArrayList<String>> mapParentChildMenuIds = null;
		
		
		String parentMenusCountQuery = "SELECT COUNT( DISTINCT PARENTID) FROM OW_MENUTREE";
		// Ordering by PARENTID keeps each parent's children contiguous, which the grouping below
		// relies on to open exactly one child list per parent. SEQNO order then fixes the order of
		// the child ids.
		String sqlQuery = "SELECT ID, PARENTID, LABEL, SEQNO, ITEMTYPEID, QUEUEID, NODE, VISIBLE, APPLICATIONID,PROCESSID FROM OW_MENUTREE ORDER BY PARENTID, SEQNO";
		
		try{
			conn = ServiceLocator.getInstance().getConnection();
			
			pStmt = conn.prepareStatement(parentMenusCountQuery);
			if(mLog.isDebugEnabled()){
				mLog.debug("executing query: "+parentMenusCountQuery);
			}
			rs = pStmt.executeQuery();
			
			while(rs.next()){
				parentMenuLen = rs.getInt(1);
			}
			
			arrMenus = new ArrayList<String[]>();
			
			pStmt = conn.prepareStatement(sqlQuery);
			if(mLog.isDebugEnabled()){
				mLog.debug("executing query: "+parentMenusCountQuery);
			}
			rs = pStmt.executeQuery();
			
			mapParentChildMenuIds = new HashMap<String,ArrayList<String>>();
			while(rs.next()){
				// Slots are id 0, parent 1, label 2, seqno 3, item type 4, queue 5, node 6,
				// visible 7, application 8, child ids 9 and process 10.
				menuVar = new String[11];
				menuVar[0] = rs.getString("ID");
				menuVar[1] = rs.getString("PARENTID");
				menuVar[2] = rs.getString("LABEL");
				menuVar[3] = rs.getString("SEQNO");
				menuVar[4] = rs.getString("ITEMTYPEID");
				menuVar[5] = rs.getString("QUEUEID");
				menuVar[6] = rs.getString("NODE");
				menuVar[7] = rs.getString("VISIBLE");
				menuVar[8] = rs.getString("APPLICATIONID");
				menuVar[10] = rs.getString("PROCESSID");
				
				// A new list starts whenever the parent id changes. prevParentId begins empty, so
				// the first row always opens one.
				if(!prevParentId.equals(rs.getString("PARENTID"))){
					prevParentId = rs.getString("PARENTID");
					lstChildMenuIds = new ArrayList<String>();
					mapParentChildMenuIds.put(prevParentId, lstChildMenuIds);
				}
				
				lstChildMenuIds.add(rs.getString("ID"));
				arrMenus.add(menuVar);
			}
			if(mLog.isDebugEnabled()){
				mLog.debug("arrMenus before setting child menu ids is: "+arrMenus);
			}
			// Index 9 holds the comma separated child menu ids
			if(arrMenus != null && arrMenus.size() > 0 && 
				mapParentChildMenuIds != null && mapParentChildMenuIds.size() > 0){
				for(String[] strVar : arrMenus){
					if(mapParentChildMenuIds.get(strVar[0]) != null 
							&& mapParentChildMenuIds.get(strVar[0]).size() > 0){
						// List.toString gives [a, b], and stripping the brackets leaves a, b. Rows
						// without children keep a null index 9.
						strChildMenuIds = mapParentChildMenuIds.get(strVar[0]).toString();
						strVar[9] = strChildMenuIds.substring(1, strChildMenuIds.length()-1);
					}
				}
			}
			if(mLog.isDebugEnabled()){
				mLog.debug("arrMenus after setting child menu ids is: "+arrMenus);
			}
		}catch(Exception e) {
			mLog.fatal("Error in getMenuTreeData ", e);
			throw new OWFatalException("OW-0066");
		} finally {
			DBResourceUtil.closeResource(pStmt);
			DBResourceUtil.closeResource(conn);		}
		
		return arrMenus;
		
	}

	
	/**
	 * Builds tab collections from a properties file. Keys Menu1, Menu2 and onward name the menus,
	 * and each name's ParentId, Label and URL properties describe it. ROOT parents make tabs;
	 * other menus join the tab whose group already holds their parent, so a parent must be listed
	 * before its children. Returns null for a blank file name.
	 */
	protected LinkedHashMap createMenus(String fileName) throws OWFatalException {
		int lCounter = 1;
		try {			
			if(mLog.isDebugEnabled()){
				mLog.debug("Inside createMenus ...");
			}
			int lMenuSeq = 0;
			LinkedHashMap lMenuCollection = new LinkedHashMap();
			LinkedHashMap<String, WFMenuCollection> lTabMenuCollection = new LinkedHashMap<String, WFMenuCollection>();
			if(fileName != null && !fileName.trim().equals("")){

				PropertiesReader lItemProperties = new PropertiesReader(fileName);
				if(mLog.isDebugEnabled()){
					mLog.debug("Loaded appmenuinfo.properties file name  : "
						+ fileName);
				}
				lCounter = 1;
				ArrayList<ArrayList<String>> lMenus = new ArrayList<ArrayList<String>>();
				LinkedHashMap tabDetails = new LinkedHashMap(); 
				while(true){
					// Get the Menu Name
					String lMenuId = "Menu"+lCounter;
					if(mLog.isDebugEnabled()){
						mLog.debug("********* lMenuId = " + lMenuId );
					}
					// Reading stops at the first missing MenuN key: with Menu1, Menu2 and Menu4
					// defined, only the first two are read.
					String lMenuValue = lItemProperties.getPropertyValue(lMenuId);
					
					if(lMenuValue == null){
						break;
					}
					
					lCounter++;
		
					String lParentId = lItemProperties.getPropertyValue(lMenuValue+".ParentId");
				
					String lMenuParent = null;
					
					lParentId = ("ROOT".equalsIgnoreCase(lParentId)) ? "-99" : lParentId;
					
					if (mLog.isDebugEnabled()) {
						mLog.debug("Menu " + lMenuValue + " with Parent "
								+ lParentId);
					}				
					String lLabel = lItemProperties.getPropertyValue(lMenuValue+".Label");
					
					if (mLog.isDebugEnabled()) {
						mLog.debug("Menu " + lMenuValue + " with lLabel " + lLabel);
					}
					
					String lURL = lItemProperties.getPropertyValue(lMenuValue+".URL");				
					if (mLog.isDebugEnabled()) {
						mLog.debug("Menu " + lMenuValue + " with lLabel " + lURL);
					}
										
					if (lParentId == null) {
						mLog.fatal("lLabel  " + lLabel + " has NULL ParentId");
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("Adding Menu " + lMenuValue + " with Parent "
								+ lParentId);
					}
					// Logic to add the Menu to the menu collection
					if ("-99".equalsIgnoreCase(lParentId)) {
						ArrayList<String> lMenuName = new ArrayList<String>();
						lMenuName.add(lMenuValue);
						ArrayList<String> menuDetails = new ArrayList<String>();
						menuDetails.add(lMenuValue);
						menuDetails.add(lLabel);
						tabDetails.put(lMenuValue, menuDetails);
						lMenus.add(lMenuName);
						lMenuParent = "-99";
						if (mLog.isDebugEnabled()) {
							mLog.debug("Adding Tab");
						}
						lTabMenuCollection.put(lMenuValue, new WFMenuCollection());
						continue;
					}
					ArrayList<String> lMenu = new ArrayList<String>();
					for (ArrayList<String> lMenuList : lMenus) {
						if (lMenuList.contains(lParentId)) {
							if (mLog.isDebugEnabled()) {
								mLog.debug("Menu List Contains Parent");
							}
							lMenu = lMenuList;
							break;
						}
					}
					lMenu.add(lMenuValue);
					lMenuParent = lMenu.get(0);
					if (mLog.isDebugEnabled()) {
						mLog.debug("Menu Parent: " + lMenuParent);
					}
					WFMenuCollection menuCollection = lTabMenuCollection.get(lMenuParent);
										
					if (mLog.isDebugEnabled()) {
						mLog.debug("Menu Parent: " + lMenuParent);
					}
					// A parent that is the tab itself becomes -99, placing the menu at the top of
					// that tab.
					if (lMenuParent.equalsIgnoreCase(lParentId)) {
						lParentId = "-99";
					}
					// Non-tab menus are numbered 1, 2, 3 in file order across all tabs; the final
					// count is returned under Menu Seq.
					lMenuSeq+= 1;
					menuCollection.addMenuInfo(lMenuValue, lParentId, lLabel, lURL, lMenuSeq);
				}
				
				lMenuCollection.put("Menu Seq", lMenuSeq);	
				lMenuCollection.put("Menu Collection", lTabMenuCollection);
				lMenuCollection.put("Tab Collection", tabDetails);
				return lMenuCollection;
			}
			else {
				if(mLog.isDebugEnabled()){
					mLog.debug("Error in createMenus : Application name is null");
				}
			}
		}
			catch (Exception e) {
			mLog.fatal("Error in createMenus "+e.toString());
			throw new OWFatalException("OW-0066");
		}
		return null;
	}
	
	/**
	 * Builds tab collections from the authorized or work menu tables, chosen by recStatus
	 * case-insensitively. Static rows are read in tab and menu sequence order, and each process
	 * menu is expanded breadth-first into dynamic entries. All menus are then placed under their
	 * tabs by walking sequence numbers from 1 upward. Returns the per-tab collections, the tab
	 * details and the final sequence counter.
	 */
	protected LinkedHashMap createMenusDB(String recStatus) throws OWFatalException{
		
		if(mLog.isDebugEnabled()){
			mLog.debug("Inside createMenusDB : recStatus = "+recStatus);
		}
		String lMenuTable = null;
		String lProcessTable = null;
		// unauth selects the work copies of both tables and auth selects the main ones.
		if(!"".equals(recStatus) && "unauth".equalsIgnoreCase(recStatus)){
			lProcessTable = "TB_PROCESS_MENU_WORK";
			lMenuTable = "TB_MENU_WORK";
		}else if (!"".equals(recStatus) && "auth".equalsIgnoreCase(recStatus)){
			lProcessTable = "TB_PROCESS_MENU";
			lMenuTable = "TB_MENU";
		}
		Connection lConn = null;
		StringBuffer sqlQuery = new StringBuffer();
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		StringBuffer sqlQuery1 = new StringBuffer();
		PreparedStatement prpStmt = null;
		ResultSet result = null;
		PreparedStatement pStmt1 = null;
		ResultSet rs1 = null;
		StringBuffer sqlQuery2 = new StringBuffer();
		PreparedStatement pStmt2 = null;
		ResultSet rs2 = null;
		
		String lPrevParentId="";
		boolean lNParent = false;
		boolean lParentFlag = false;
		int lMenuSeq = 0;

		// All five placeholders take the process menu id. The query returns the process menu
		// itself, with its -99 parent swapped for its predecessor. It also returns the tree items
		// whose process menu belongs to a child of that process menu.
		sqlQuery2.append("SELECT A.ID,B.MENU_SEQ,replace(PARENTID, '-99', (SELECT PREDECESSOR_MENU_ID FROM ");
		sqlQuery2.append(lProcessTable);
		sqlQuery2.append("  WHERE PROCESS_MENU_ID=?)) AS PARENTID, A.LABEL,"+
				" A.SEQNO FROM OW_MENUTREE A, ");
		sqlQuery2.append(lProcessTable);
		sqlQuery2.append(" B WHERE A.ID=?  AND A.ID=B.PROCESS_MENU_ID");
		
		sqlQuery2.append(" UNION ALL ");
		
		sqlQuery2.append("SELECT A.ID, B.MENU_SEQ, replace(PARENTID, '-99', (SELECT PREDECESSOR_MENU_ID FROM ");
		sqlQuery2.append(lProcessTable);
		sqlQuery2.append("   WHERE PROCESS_MENU_ID=?)) AS PARENTID, A.LABEL,"+
				" A.SEQNO FROM OW_MENUTREE A,");
		sqlQuery2.append(lProcessTable);
		sqlQuery2.append(" B WHERE  A.PROCESS_MENU_ID IN (SELECT PROCESS_MENU_ID FROM OW_MENUTREE WHERE PARENTID=?)"+
		"   AND  B.PROCESS_MENU_ID=? ORDER BY PARENTID,SEQNO ASC");
		
		if(mLog.isDebugEnabled()){
			mLog.debug("Inside createMenusDB ... sqlQuery2 = " + sqlQuery2);
		}
		
		// Unlike getMenus, every process menu in the chosen table is expanded, not only the
		// entitled ones.
		sqlQuery1.append("SELECT PROCESS_MENU_ID, PREDECESSOR_MENU_ID ,MENU_SEQ FROM ");
		sqlQuery1.append(lProcessTable);
		if(mLog.isDebugEnabled()){
			mLog.debug("Inside createMenusDB ... sqlQuery1 = " + sqlQuery1);
		}		
			sqlQuery.append("SELECT MENUID, PARENTMENUID, LABEL, SEQNO, URL,MENU_SEQ,TAB_SEQ  FROM  ");
			sqlQuery.append(lMenuTable);
			sqlQuery.append("  ORDER BY TAB_SEQ,MENU_SEQ");  
						
			try{
				lConn = ServiceLocator.getInstance().getConnection();
				
				pStmt = lConn.prepareStatement(sqlQuery.toString());
				rs = pStmt.executeQuery();
				
				ArrayList ldynamicMenuids = new ArrayList();
				ArrayList ldynamicPredecessorids = new ArrayList();
				pStmt1 = lConn.prepareStatement(sqlQuery1.toString());
				rs1 = pStmt1.executeQuery();
				while (rs1.next()) {
					ldynamicMenuids.add(rs1.getString("PROCESS_MENU_ID"));
					ldynamicPredecessorids.add(rs1.getString("PREDECESSOR_MENU_ID"));				
				
				}
	            
				
				LinkedHashMap lMenuCollection = new LinkedHashMap();
		        LinkedHashMap<String, WFMenuCollection> lTabMenuCollection = new LinkedHashMap<String, WFMenuCollection>();
			 	ArrayList<ArrayList<String>> lMenus = new ArrayList<ArrayList<String>>();
			 	LinkedHashMap tabDetails = new LinkedHashMap();
			 	LinkedHashMap lMenuHap = new LinkedHashMap();
			 	LinkedHashMap lMenuSeqMap = new  LinkedHashMap();
			 	LinkedHashMap lMenuProcess = new LinkedHashMap();
			 	LinkedHashMap lProcessMenus = new LinkedHashMap();
			 	String lMenuParent = null;
			 	int pCnt =0;
			 	while (rs.next()) {
					String lMenuValue = rs.getString("MENUID");
					if(lMenuValue == null)
						break;
					String lParentId = rs.getString("PARENTMENUID");
					
					lParentId = ("ROOT".equalsIgnoreCase(lParentId)) ? "-99" : lParentId;
					
					if (mLog.isDebugEnabled()) {
						mLog.debug("Menu " + lMenuValue + " with Parent "
								+ lParentId);
					}				
					String lLabel = rs.getString("LABEL");
					
					if (mLog.isDebugEnabled()) {
						mLog.debug("Menu " + lMenuValue + " with lLabel " + lLabel);
					}
					
					String lURL = rs.getString("URL");
										
						int lMenuIdSeq = rs.getInt("MENU_SEQ");
						if(mLog.isDebugEnabled()){
							mLog.debug("Menu "+lMenuValue+ " with lURL "+ lURL +"  MENU_SEQ   "+lMenuIdSeq);
						}
	
						if (lParentId == null) {
							mLog.fatal("lLabel  " + lLabel + " has NULL ParentId");
						}
						if (mLog.isDebugEnabled()) {
							mLog.debug("Adding Menu " + lMenuValue + " with Parent "
									+ lParentId);
						}	
					
					// Logic to add the Menu to the menu collection
					if ("-99".equalsIgnoreCase(lParentId)) {
						ArrayList<String> lMenuName = new ArrayList<String>();
						lMenuName.add(lMenuValue);
						ArrayList<String> menuDetails = new ArrayList<String>();
						menuDetails.add(lMenuValue);
						menuDetails.add(lLabel);
						tabDetails.put(lMenuValue, menuDetails);
						
						lMenus.add(lMenuName);
						lMenuParent = "-99";
						if (mLog.isDebugEnabled()) {
							mLog.debug("Adding Tab");
						}
						// Tab rows enter lMenuSeqMap under a String key such as T1ROOT. They add
						// to its size but are never found by the Integer lookups below.
						String lMenuVal = lMenuValue+"ROOT";
						lMenuSeqMap.put(lMenuVal,"ROOT");
						lTabMenuCollection.put(lMenuValue, new WFMenuCollection());
					}else{
						ArrayList lMenuValuearr = new ArrayList();
						lMenuValuearr.add(lMenuValue);
						lMenuValuearr.add(lParentId);
						lMenuValuearr.add(lLabel);
						lMenuValuearr.add(lURL);

						lMenuHap.put(lMenuValue, lMenuValuearr);
						// Static menus are keyed by their Integer MENU_SEQ; a repeated sequence
						// keeps only the later menu id.
						lMenuSeqMap.put(lMenuIdSeq, lMenuValue);
					}
					pCnt+=1;
			 	}
			 	
				pStmt2 = lConn.prepareStatement(sqlQuery2.toString());
				String lIdentifier="";
				for (int i= 0;i< ldynamicMenuids.size();i++) {
					ArrayList<ArrayList> lArrMenuList = new ArrayList<ArrayList>();
					int pCount = 0;
					pStmt2.setString(1,(String)ldynamicMenuids.get(i));
					pStmt2.setString(2,(String)ldynamicMenuids.get(i));
					pStmt2.setString(3,(String)ldynamicMenuids.get(i));
					pStmt2.setString(4,(String)ldynamicMenuids.get(i));
					pStmt2.setString(5,(String)ldynamicMenuids.get(i));
					
					
			        rs2 =  pStmt2.executeQuery();
			        
			        HashMap<String, String> lMap;
			        Map<String, ArrayList<HashMap<String,String>>> lChildListMap = new LinkedHashMap<String, ArrayList<HashMap<String, String>>>();
			        ArrayList<HashMap<String,String>> lChildList ;
			        ArrayList<HashMap<String,String>> lSortedList = new ArrayList<HashMap<String,String>>();

			        // Rows are grouped by PARENTID after the REPLACE, so the process menu itself
			        // sits under its predecessor's id, where the breadth-first walk starts.
			        while(rs2.next()){
			        	lMap = new HashMap<String,String>();
			        	lMap.put("ID",rs2.getString("ID"));
			        	lMap.put("PARENTID", rs2.getString("PARENTID"));
			        	lMap.put("LABEL", rs2.getString("LABEL"));
			        	lMap.put("MENU_SEQ",rs2.getString("MENU_SEQ"));
		        		lMap.put("SEQNO", rs2.getString("SEQNO"));

			        	lChildList = lChildListMap.get(rs2.getString("PARENTID"));
			        	if(lChildList == null){
			        		lChildList =new ArrayList<HashMap<String,String>>();
			        	}
			        	lChildList.add(lMap);
			        	lChildListMap.put(rs2.getString("PARENTID"),lChildList );
			        }

			   		// Order the menus breadth first starting from the predecessor menu
			   		String tmpParentId = (String)ldynamicPredecessorids.get(i); 
			   		
			   		lSortedList.addAll(lChildListMap.get(tmpParentId));
					
					int lCount = 0;
					while(lCount < lSortedList.size()){
						HashMap<String,String> tmpMap = lSortedList.get(lCount++);
						tmpParentId = tmpMap.get("ID");
						if(lChildListMap.get(tmpParentId) != null)
						lSortedList.addAll(lChildListMap.get(tmpParentId));
					}

					
					ArrayList lMenuParentArr = new ArrayList();
					int lCount1 =0;
					for(HashMap<String,String> map1 : lSortedList){
						
						ArrayList lMenuarr = new ArrayList();
						
						if (mLog.isDebugEnabled()) {
							mLog.debug("Dynamic Process Addition");
						}
						// Concatenating with an empty string turns a null id or parent into the
						// text null.
						String lMenuValue1 = map1.get("ID")+"";
						lMenuParentArr.add(lMenuValue1);//Add the new item to the array list
						String lParentId1 = map1.get("PARENTID")+"";
						
						lParentId1 = ("ROOT".equalsIgnoreCase(lParentId1)) ? "-99" : lParentId1;
						
						if (mLog.isDebugEnabled()) {
							mLog.debug("Menu " + lMenuValue1 + " with Parent "
									+ lParentId1);
						}				
						String lLabel1 = map1.get("LABEL");				
						if (mLog.isDebugEnabled()) {
							mLog.debug("Menu " + lMenuValue1 + " with lLabel " + lLabel1);
						}
						String lUrl1 = null;				
						if (mLog.isDebugEnabled()) {
							mLog.debug("Menu " + lMenuValue1 + " with lURL " + lUrl1);
						}
						// A null or non-numeric MENU_SEQ fails the parse and surfaces as WF-10001.
						int lMenuSeqId = Integer.parseInt(map1.get("MENU_SEQ"));
							if (mLog.isDebugEnabled()) {
								mLog.debug("Adding Menu " + lMenuValue1 + " with Parent "
										+ lParentId1);
							}
							
							lMenuarr.add(lMenuValue1);
							lMenuarr.add(lParentId1);
							lMenuarr.add(lLabel1);
							// Entries here are [id, parent, label, Dynamic, predecessor]; index 4
							// is what addMenuInfo receives in the placement loop.
							lMenuarr.add("Dynamic");
							lMenuarr.add(ldynamicPredecessorids.get(i));

							lMenuHap.put(lMenuValue1, lMenuarr);
							// Only the first menu may register the sequence and identifier
							if(lCount1 ==0){
								// The first entry registers its MENU_SEQ and becomes the process
								// key only if its parent is one of the predecessor ids; otherwise
								// nothing is registered and lIdentifier keeps its previous value.
								// lCount1 grows for every entry, so later entries are never
								// considered.
								if(ldynamicPredecessorids.contains(map1.get("PARENTID"))){
								lMenuSeqMap.put(lMenuSeqId, lMenuValue1);
								lIdentifier = lMenuValue1;
								lCount1++;
								}
							}
							lArrMenuList.add(lMenuarr);
							lCount1++;
					}
					// Process entries are stored under the registered menu id, which is how the
					// placement loop finds them when it reaches that menu's sequence.
					lMenuProcess.put(lIdentifier,lArrMenuList);
					if(mLog.isDebugEnabled()){
						mLog.debug("lMenuProcess: "+lMenuProcess + "  lMenuHap :"+ lMenuHap);
					}
				}
				ArrayList<String> lMenu = new ArrayList<String>();
				if(mLog.isDebugEnabled()){
					mLog.debug("lMenuSeqMap.size: "+lMenuSeqMap.size()+ " :  lMenuSeqMap:  "+ lMenuSeqMap);
				}
				
				String lMenuId = "";
				String lUrl ="";
				// Sequences are looked up from 1 up to the map's size, so a menu is placed only if
				// its MENU_SEQ falls in that range. With one tab and sequences 1, 2 and 10, the
				// size is 4: sequences 3 and 4 are skipped as missing and 10 is never reached.
				for(int count =1;count<=lMenuSeqMap.size();count++ ){
					String lMenuIdfrmSeq = (String)lMenuSeqMap.get(count);
					if(lMenuIdfrmSeq!=null && !"".equals(lMenuIdfrmSeq)){
					if(mLog.isDebugEnabled()){
						mLog.debug("lMenuIdfrmSeq  "+lMenuIdfrmSeq);
					}
					ArrayList arrMenuId = (ArrayList) lMenuHap.get(lMenuIdfrmSeq);
					
					lMenuId = (String) arrMenuId.get(0);
					String lParentId = (String) arrMenuId.get(1);
					String lLabel = (String)arrMenuId.get(2);
					if((String)arrMenuId.get(3)!=null &&  !"Dynamic".equals((String)arrMenuId.get(3))){
						lUrl = (String) arrMenuId.get(3);
					}else{
						lUrl = "";						
					}					
					int count3 = 0;
					if(mLog.isDebugEnabled()){
						mLog.debug("lMenus : "+lMenus);
					}
					boolean lFlag = false;					
					// Group lookup works as in createWorkSpaceMenusStatic: a menu is placed only
					// when its parent is a tab or an already placed menu of that tab.
					for (ArrayList<String> lMenuList : lMenus) {
						if (lMenuList.contains(lParentId)) {
							lMenu = lMenuList;
							lFlag = true;
							if(  (String)arrMenuId.get(3)!=null && "Dynamic".equals((String)arrMenuId.get(3))){
								  if(mLog.isDebugEnabled()){
										  mLog.debug("inside the dynamic Menus");
									  }
								 	
							          ArrayList<ArrayList<String>> arrMenuProcess = new ArrayList<ArrayList<String>>();				            
							          if(lMenuProcess.get(lMenuId) != null)
							        	  arrMenuProcess = (ArrayList)lMenuProcess.get(lMenuId);
									  if(mLog.isDebugEnabled()){
										  mLog.debug(" arrMenuProcess : "+arrMenuProcess);	
										  }
									  if(mLog.isDebugEnabled()){
										  mLog.debug(" arrMenuProcess.size() : "+ arrMenuProcess.size());
										  }
									  int count4 = 0;
									  for (ArrayList<String> arrMenu : arrMenuProcess) {
										  lParentFlag = false;
										  String lMenuIdProcess = arrMenu.get(0);
										  String lParentIdProcess = arrMenu.get(1);
										  String lLabelProcess = arrMenu.get(2);
										  String lUrlProcess = "";
										  if(mLog.isDebugEnabled()){
											  mLog.debug("lMenu.get(0):"+lMenu.get(0));	
											  }
										  lMenuParent = lMenu.get(0); 
										  WFMenuCollection menuCollection = null;
										  
										  if (lTabMenuCollection.get(lMenuParent) != null) {
											  if(mLog.isDebugEnabled()){
												  mLog.debug("arrMenu :"+arrMenu +"  lMenuParent: "+lMenuParent);	
												  }
											  menuCollection = lTabMenuCollection.get(lMenuParent);
											  String lParent = arrMenu.get(1);
											  // Menus are skipped until the first one directly under the tab
											  if((count4==0) && lParent.equals(lMenuParent))
											  {
												  // The first entry under the tab takes the tab as
												  // parent, which the -99 check below turns into a
												  // top-level entry. It is flagged and takes the next
												  // sequence number; later entries keep their own
												  // parent, are not flagged and share that number. For
												  // tab T with X under T and Y under X, X is top level
												  // and Y stays under X.
												  lParentIdProcess = lMenuParent;
												  lParentFlag = true;
												  lMenuSeq+= 1;
												  count4++;
											  }
											  else if (count4==0){
												  continue;
											  }
											  if (lMenuParent.equalsIgnoreCase(lParentIdProcess)) {
													lParentIdProcess = "-99";
											  }
											  lMenu.add(lMenuIdProcess);											  
										  }
										  menuCollection.addMenuInfo(lMenuIdProcess, lParentIdProcess, lLabelProcess, lUrlProcess,true,arrMenu.get(4),lParentFlag,lMenuSeq);
										  count4++;
									   }									
										 
									  // Clearing lFlag stops the dynamic menu itself from also
									  // being added as a static entry below.
									  lFlag = false;								  
								  }
							break;
						}
						if((count3 == lMenus.size()) && !lFlag){
					    	  lProcessMenus.put(lMenuId, arrMenuId);
					    	  break;
					        }
						count3++;
					}
					// Each placed static menu takes the next number from the same counter that the
					// process entries use.
					if (lFlag) {					  
							lMenu.add(lMenuId);
							lMenuParent = lMenu.get(0);
							if (mLog.isDebugEnabled()) {
								mLog.debug("Menu Parent: " + lMenuParent +"lMenu  : " +lMenu);
							}
							WFMenuCollection menuCollection = lTabMenuCollection.get(lMenuParent);
												
							// A menu directly under the tab is treated as top level
							  if (lMenuParent.equalsIgnoreCase(lParentId)) {
									lParentId = "-99";
								  }
							lMenuSeq+= 1;							
							menuCollection.addMenuInfo(lMenuId, lParentId, lLabel, lUrl, lMenuSeq);
								
						}
				
				}
				}		
				// Menu Seq holds the last sequence number used: one per placed static menu plus
				// one per expanded process.
				lMenuCollection.put("Menu Seq", lMenuSeq);
				lMenuCollection.put("Menu Collection", lTabMenuCollection);
				lMenuCollection.put("Tab Collection", tabDetails);
				return lMenuCollection;
			}catch(Exception e){
		        OWFatalException owfe = new OWFatalException("WF-10001");
		        owfe.initCause(e);
		        e.printStackTrace();
		        throw owfe;
			}finally{
				DBResourceUtil.closeResource(pStmt);
				DBResourceUtil.closeResource(lConn);
		}
	 }
			
	/**
	 * Returns the menu ids configured for a workspace. It reads the work table for unauth, the
	 * history table for hist and the main table for any other action. The match is case-sensitive,
	 * and an unknown workspace gives an empty list.
	 */
	public ArrayList getSelectedMenus(String lWorkSpaceId,String lAction)throws Exception
	{
		
		ArrayList<String> menuArr = new ArrayList<String>();
		PreparedStatement prp = null;
		StringBuffer sqlQuery = new StringBuffer();
		Connection lConn=null;
		ResultSet rs = null;
		String menuId = null;
		
		String mTable = null;
		if("unauth".equals(lAction)){
			mTable= "TB_WORKSPACE_DETAIL_WORK";
		}else if ("hist".equals(lAction)) {
			mTable= "TB_WORKSPACE_DETAIL_HISTORY";
		}else{
			mTable = "TB_WORKSPACE_DETAIL";
		}
		if(mLog.isDebugEnabled()){
			mLog.debug("mTable: "+mTable +"lAction:" +lAction);
		}
		sqlQuery = sqlQuery.append(" SELECT MENUID FROM  "+mTable+" WHERE WORKSPACEID=? ");
		if(mLog.isDebugEnabled()){
			mLog.debug("lWorkSpaceId: "+lWorkSpaceId);
		}
		try{
			lConn = ServiceLocator.getInstance().getConnection();
			if(mLog.isDebugEnabled()){
				mLog.debug("Query in getSelectedMenus: "+ sqlQuery.toString());
			}
			prp = lConn.prepareStatement(sqlQuery.toString());
			// The workspace id is bound as a string here, while the other builders parse it to an
			// int first.
			prp.setString(1,lWorkSpaceId);
			rs = prp.executeQuery();
			while(rs.next()){
				menuId = rs.getString("MENUID");
				menuArr.add(menuId);
			}
		}catch(Exception e) {
			mLog.fatal("Error in getSelectedMenus "+e.toString());
			throw new OWFatalException("OW-0066");
		}finally{
			DBResourceUtil.closeResource(prp);
			DBResourceUtil.closeResource(lConn);
		}
		if(mLog.isDebugEnabled()){
		mLog.debug("menuArr: "+menuArr);
		}
		return menuArr;
	}

	/**
	 * Builds tab collections for one workspace from either the main or the work tables, ordered by
	 * SEQNO only. A tab row must therefore come before its menus in that order for them to find
	 * it. Menus are grouped as in createMenus(String) and added without a sequence.
	 */
	protected LinkedHashMap createWorkSpaceMenus(String lWorkSpaceId,String lAction) throws OWFatalException {
		if(mLog.isDebugEnabled()){
			mLog.debug("Inside createWorkSpaceMenus : lWorkSpaceId = " + lWorkSpaceId+" lAction:"+ lAction);	
		}
		
		int lCounter = 1;
		Connection lConn = null;
		StringBuffer sqlQuery = new StringBuffer();
		PreparedStatement pStmt = null;	
		ResultSet rs = null;
		int intWorkSpaceId = Integer.parseInt(lWorkSpaceId);
		String pAction = lAction;
		sqlQuery = sqlQuery.append("SELECT B.MENUID,C.PARENTMENUID,C.URL,C.LABEL,C.SEQNO FROM ");
		// ACTION_MODIFYAUTHVIEW_WORKSPACE in exact case, or new in any case, reads the authorized
		// tables; every other action reads the work tables.
		if(pAction.equals("ACTION_MODIFYAUTHVIEW_WORKSPACE") || pAction.equalsIgnoreCase("new")){			
			sqlQuery = sqlQuery.append(" TB_WORKSPACE A ,TB_WORKSPACE_DETAIL B,TB_MENU C ");
		} else {
			sqlQuery = sqlQuery.append(" TB_WORKSPACE_WORK A ,TB_WORKSPACE_DETAIL_WORK B,TB_MENU_WORK C ");			
		}
		sqlQuery = sqlQuery.append(" WHERE A.WORKSPACEID=B.WORKSPACEID ");
		sqlQuery = sqlQuery.append(" AND A.WORKSPACEID=?");	
		sqlQuery = sqlQuery.append(" AND C.MENUID=B.MENUID");
		sqlQuery = sqlQuery.append("  ORDER BY C.SEQNO");
		try {
			
			if(mLog.isDebugEnabled()){
				mLog.debug("Inside createStaticMenus ...");
			}
			
			lConn = ServiceLocator.getInstance().getConnection();
			pStmt = lConn.prepareStatement(sqlQuery.toString());
			pStmt.setInt(1, intWorkSpaceId);
			if(mLog.isDebugEnabled()){
				mLog.debug(" createStaticMenus Query:"+ sqlQuery);
			}
			rs = pStmt.executeQuery();
			LinkedHashMap lMenuCollection = new LinkedHashMap();
			LinkedHashMap<String, WFMenuCollection> lTabMenuCollection = new LinkedHashMap<String, WFMenuCollection>();
			lCounter = 1;
			ArrayList<ArrayList<String>> lMenus = new ArrayList<ArrayList<String>>();
			LinkedHashMap tabDetails = new LinkedHashMap();
			while (rs.next()) {
				String lMenuValue = rs.getString("MENUID");
				if(lMenuValue == null)
					break;
				lCounter++;
				String lParentId = rs.getString("PARENTMENUID");
				String lMenuParent = null;
				lParentId = ("ROOT".equalsIgnoreCase(lParentId)) ? "-99" : lParentId;
				if (mLog.isDebugEnabled()) {
					mLog.debug("Menu " + lMenuValue + " with Parent "
							+ lParentId);
				}				
				String lLabel = rs.getString("LABEL");				
				if (mLog.isDebugEnabled()) {
					mLog.debug("Menu " + lMenuValue + " with lLabel " + lLabel);
				}
				String lURL = rs.getString("URL");				
				if (mLog.isDebugEnabled()) {
					mLog.debug("Menu " + lMenuValue + " with lURL " + lURL);
				}
				if (lParentId == null) {
					mLog.fatal("lLabel  " + lLabel + " has NULL ParentId");
				}
				if (mLog.isDebugEnabled()) {
					mLog.debug("Adding Menu " + lMenuValue + " with Parent "
							+ lParentId);
				}
				// Logic to add the Menu to the menu collection
				if ("-99".equalsIgnoreCase(lParentId)) {
					ArrayList<String> lMenuName = new ArrayList<String>();
					lMenuName.add(lMenuValue);
					ArrayList<String> menuDetails = new ArrayList<String>();
					menuDetails.add(lMenuValue);
					menuDetails.add(lLabel);
					tabDetails.put(lMenuValue, menuDetails);
					lMenus.add(lMenuName);
					lMenuParent = "-99";
					if (mLog.isDebugEnabled()) {
						mLog.debug("Adding Tab");
					}
					lTabMenuCollection.put(lMenuValue, new WFMenuCollection());
					continue;
				}
				ArrayList<String> lMenu = new ArrayList<String>();
				for (ArrayList<String> lMenuList : lMenus) {
					if (lMenuList.contains(lParentId)) {
						if (mLog.isDebugEnabled()) {
							mLog.debug("Menu List Contains Parent");
						}
						lMenu = lMenuList;
						break;
					}
				}
				lMenu.add(lMenuValue);
				lMenuParent = lMenu.get(0);
				if (mLog.isDebugEnabled()) {
					mLog.debug("Menu Parent: " + lMenuParent);
				}
				WFMenuCollection menuCollection = lTabMenuCollection.get(lMenuParent);
									
				if (mLog.isDebugEnabled()) {
					mLog.debug("Menu Parent: " + lMenuParent);
				}
				if (lMenuParent.equalsIgnoreCase(lParentId)) {
					lParentId = "-99";
				}
				menuCollection.addMenuInfo(lMenuValue, lParentId, lLabel, lURL, null);

			}
			lMenuCollection.put("Menu Collection", lTabMenuCollection);
			lMenuCollection.put("Tab Collection", tabDetails);
			return lMenuCollection;
			
		}catch(Exception e) {
			mLog.fatal("Error in createWorkSpaceMenus "+e.toString());
			throw new OWFatalException("OW-0066");				
		}
		finally {
				DBResourceUtil.closeResource(pStmt);
				DBResourceUtil.closeResource(lConn);
		}
	}
	
	/**
	 * Returns the static workspace menus of createWorkSpaceMenusStatic plus, under Checked Menus,
	 * the menu ids the given user is entitled to in that workspace.
	 */
	protected LinkedHashMap createWorkSpaceMenus(String lWorkSpaceId, String lPresentAction, String entUserId)  throws OWFatalException 
	{
		Connection lConn = null;
		StringBuffer sqlQuery = new StringBuffer();
		PreparedStatement pStmt = null;	
		ResultSet rs = null;	
		int lIntWorkSpaceId = Integer.parseInt(lWorkSpaceId);
		LinkedHashMap lMenuCollection = new LinkedHashMap();
		// The static build runs first and its map is extended below. Entity and country are passed
		// empty because that method only logs them.
		lMenuCollection = createWorkSpaceMenusStatic(lWorkSpaceId,"","");
		String lTableName="";
		String lDetailsTableName="";
		 ArrayList checkedMenus = new ArrayList();
		 LinkedHashMap<String,ArrayList> lCheckedMap = new LinkedHashMap<String,ArrayList>();
		 // Authorized views read the main entitlement tables, and unauthorized views read their
		 // work copies.
		 if(lPresentAction !=null && !"".equals(lPresentAction) && (lPresentAction.equalsIgnoreCase("modifyauthview")
				 || lPresentAction.equalsIgnoreCase("checkerauthview")
				 || lPresentAction.equalsIgnoreCase("searchauthview"))) {
			lDetailsTableName="TB_MENU_ENTITLEMENT_DETAILS";
			lTableName="TB_MENU_ENTITLEMENT";
		}
		else if(lPresentAction !=null && !"".equals(lPresentAction) && (lPresentAction.equalsIgnoreCase("modifyunauthview")
				 || lPresentAction.equalsIgnoreCase("checkerunauthview")
				 || lPresentAction.equalsIgnoreCase("searchunauthview")) || lPresentAction
				 .equalsIgnoreCase("checkersearchunauthview")){
			lDetailsTableName="TB_MENU_ENTITLEMENT_DTL_WORK";
			lTableName="TB_MENU_ENTITLEMENT_WORK";
		 }
		 sqlQuery = sqlQuery.append("SELECT MENUID FROM ");
		 sqlQuery = sqlQuery.append(lDetailsTableName); 
		 // The scalar subquery expects one entitlement row for the workspace and user; the query
		 // returns the menu ids in that row's details.
		 sqlQuery = sqlQuery.append(" WHERE ENTITLEMENT_SEQ = (SELECT ENTITLEMENT_SEQ FROM "); 
		 sqlQuery = sqlQuery.append(lTableName); 
		 sqlQuery = sqlQuery.append(" WHERE WORKSPACEID="+lIntWorkSpaceId+" AND USERID=? )");
		 if(mLog.isDebugEnabled()){
			 mLog.debug("Inside createWorkSpaceMenus2 ... sqlQuery = " + sqlQuery);
		 }
		try
		{
			lConn = ServiceLocator.getInstance().getConnection();
			pStmt = lConn.prepareStatement(sqlQuery.toString());
			pStmt.setString(1, entUserId);
			rs = pStmt.executeQuery();
			while(rs.next()){
					checkedMenus.add(rs.getString("MENUID"));	
			}
			if(mLog.isDebugEnabled())
			{
				mLog.debug("Inside createStaticMenus : checkedMenus = "+checkedMenus);
				
			}
			// Stored under CheckedMenuIds inside Checked Menus, next to the Menu Collection and
			// Tab Collection keys from the static build.
			lCheckedMap.put("CheckedMenuIds",checkedMenus);
			lMenuCollection.put("Checked Menus", lCheckedMap);
			return lMenuCollection;
			
		}catch(Exception e) {
			mLog.fatal("Error in createMenusDB "+e.toString());
			e.printStackTrace();
			throw new OWFatalException("OW-0066");				
		}
		finally{
			 DBResourceUtil.closeResource(pStmt);
			 DBResourceUtil.closeResource(lConn);
		}
	 }
	
}
