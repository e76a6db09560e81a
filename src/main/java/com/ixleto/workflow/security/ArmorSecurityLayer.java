package com.ixleto.workflow.security;

import com.cosl.security.armor4c.api.NSECAPIInfo;
import com.cosl.security.armor4c.api.NSECCollection;
import com.cosl.security.armor4c.api.NSECException;
import com.cosl.security.armor4c.api.NSECSession;
import com.cosl.security.armor4c.api.NSECSessionInitiator;
import com.cosl.security.armor4c.api.NSECStringCollection;
import com.cosl.security.armor4c.api.NSECUser;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.SecurityTokenURLHelper;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;
import com.ixleto.workflow.tools.WFMenuCollection;
import com.ixleto.workflow.tools.WFRowSetMetaDataImpl;

import java.sql.Types;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/** ArmorSecurityLayer provides the method implementation specific to Armor.
 *
 */
public class ArmorSecurityLayer extends SecurityLayer implements ISecurityLayer {
	private static WFLogger mLog = WFLogger.getInstance(ArmorSecurityLayer.class.getName());
	/**
	 * Stays "INVALID_USER" until isValidUser is called with status 1 to 4; other statuses leave
	 * the last value in place.
	 */
	protected String mUserStatus = "INVALID_USER";
	/**
	 * Set by getUserId and read by getUserGroups, getSessionAttributes and getBPSAdminMenus, so
	 * getUserId must run first on the same instance.
	 */
	protected NSECUser mUserObj = null;

	/** Retrieves the String representation of the validity of the user. This information
	 * has been set when the user is validated. The values for this variable are VALID_STATUS,
	 * NEW_USER, PWD_EXPIRED etc.
	 *
	 * @return String representing the status of the user
	 */
	@Override
	public final String getUserStatus() {
		return mUserStatus;
	}

	/** Validates the user. It checks if the user has
	 * been already logged in or if it is a new user, whose password
	 * has expired etc.
	 *
	 *
	 * @ param request HttpServletRequest object which contains the ticket
	 * @exception OWFatalException If any exception happened
	 * @return true if the user is valid else false
	 */
	@Override
	public boolean validateUser(HttpServletRequest request) throws OWFatalException {
		String sTicket = null;
		NSECUser lUserObj = null;
		int lStatus = 0;
		boolean bValid = false;
		try {
			if(mLog.isDebugEnabled())
				mLog.debug("Start of validateUser(req)");
			sTicket = getTicket(request);
			// A blank or whitespace-only ticket gives false without contacting Armor; only a fetch
			// failure throws.
			if (sTicket != null && !sTicket.trim().equals("")) {
				lUserObj = getNSECUser(request, sTicket);
				lStatus = lUserObj.getStatus();
				// As a side effect, this also updates mUserStatus for getUserStatus.
				bValid = isValidUser(lStatus);
			}
			else {
				if(mLog.isDebugEnabled())
					mLog.debug("Ticket is NULL");
			}
			if(mLog.isDebugEnabled())
				mLog.debug("Valid user = " + bValid);
			return bValid;
		} catch (OWFatalException e) {
			mLog.fatal("Fatal Error in validateUser(req) ", e);
			// Rethrown unchanged so its own error code is not replaced by OW-0068.
			throw e;
		} catch (Exception e) {
			mLog.fatal("Error in validateUser: ", e);
			throw new OWFatalException("OW-0068");
		}


	}

	/** Validates the user and returns the NSECUser object. This method is used from many
	 * other methods.
	 *
	 * @ param request  request object which has the ticket information
	 * @ param pTicket ticket string. This value can be null
	 * @exception OWFatalException If any exception happened
	 */
	protected NSECUser getNSECUser(HttpServletRequest request, String pTicket) throws OWFatalException {
		String sTicket = null;
		NSECUser lUserObj = null;
		NSECSession nsecSession = null;

		try {
			if(mLog.isDebugEnabled()) {
				mLog.debug("Inside getNSECUser, pTicket: ");
			}
			sTicket = pTicket;
			// if pTicket is NULL, the ticket is fetched from the request
			if (sTicket == null) {
				sTicket = getTicket(request);
				if (sTicket == null || sTicket.trim().equals("")) {
					mLog.fatal("Ticket is NULL");
					throw new OWFatalException("OW-0068");
				}
				else {
					if(mLog.isDebugEnabled())
						mLog.debug("Ticket obtained");
				}
			}

			// getSession(false) can return null, which is reported as OW-0067 rather than failing
			// later.
			nsecSession = NSECSessionInitiator.getSession(false);
			if(mLog.isDebugEnabled()) {
				mLog.debug("Session created successfully");
			}
			if (nsecSession == null) {
				mLog.fatal("Session is Null");
				throw new OWFatalException("OW-0067");
			}
			// the second arg is the mode flag, passed here as 0
			lUserObj = nsecSession.createUser(sTicket, 0);
			if(mLog.isDebugEnabled())
				mLog.debug("User Obj created, lUserObj : " + lUserObj);
			return lUserObj;
		}
		catch (OWFatalException owfe) {
			throw owfe;
		} catch (Exception e) {  // to catch NSECException also
			mLog.fatal("Error in getNSECUser: ", e);
			throw new OWFatalException("OW-0068");
		}

	}



	/** Returns the userId.
	 *
	 *
	 * @ param htInput map which has the NSECUSER object or the ticket
	 * @exception OWFatalException If any exception happened
	 * @return String representing the userid, or null if the user is not valid
	 */
	@Override
	public String getUserId(Map htInput) throws OWFatalException {
		NSECSession nsecSession = null;
		String lUserId = null;
		int lStatus = 0;
		String armorTicket = null;

		try {
			if(mLog.isDebugEnabled())
				mLog.debug("inside getUserid(ticket)");

			// A user object already cached in the map is reused, so the ticket is validated only
			// once per map.
			mUserObj = (NSECUser) htInput.get("NSECUSER");
			if (mUserObj == null) { // fecthing it is a corner case
				// fetching the ticket from this map is the default behaviour
				armorTicket = (String) htInput.get("Ticket");
				if(mLog.isDebugEnabled()) {
					mLog.debug("armorTicket : " + (armorTicket != null ? "[present]" : null));
				}

				if (armorTicket == null || armorTicket.length() == 0) {
					throw new OWFatalException("OW-0072");
				}

				if(mLog.isDebugEnabled()) {
					mLog.debug("before getSession");
				}
				nsecSession = NSECSessionInitiator.getSession(false);
				if(mLog.isDebugEnabled()) {
					mLog.debug("Session created successfully");
				}
				if (nsecSession == null) {
					mLog.fatal("Session is Null");
					throw new OWFatalException("OW-0067");
				}

				if(mLog.isDebugEnabled()) {
					mLog.debug("Session created successfully");
				}
				mUserObj = nsecSession.createUser(armorTicket);
				if(mLog.isDebugEnabled())
					mLog.debug("User Obj created");

				// The new user is put back in the caller's map so later calls with the same map
				// skip createUser.
				htInput.put("NSECUSER",mUserObj);

			}
			lStatus = mUserObj.getStatus();
			// Called only to set mUserStatus; the return value is ignored and lStatus is checked
			// directly below.
			isValidUser(lStatus);
			// Only status 1 (valid) yields a user id; every other status returns null instead of
			// throwing.
			if(lStatus == 1) {
				lUserId = mUserObj.getUserId();
				if(mLog.isDebugEnabled())
					mLog.debug("userid =  " + lUserId);
			}
			return lUserId;
		} catch (NSECException e1) {
			mLog.fatal("Error in getUserId:createUser,NSECException", e1);
			mLog.fatal("Err code= "+e1.getErrorCode());
			throw new OWFatalException("OW-0068");

		} catch (Exception e) {
			mLog.fatal("Error in getUserId:createUser ", e);
			throw new OWFatalException("OW-0068");
		}
	}

	/** Retrieves a list of all users.
	 *
	 * @exception Exception If any exception occurred
	 */
	@Override
	public WFCachedRowSet listAllUsers() throws Exception {
		if(mLog.isDebugEnabled())
			mLog.debug("Entering listAllUsers");
		WFCachedRowSet lWFCachedRowSet = new WFCachedRowSet();
		try {
			NSECSession nsecSession = null;
			nsecSession = NSECSessionInitiator.getSession(false);
			String lDbName = PropertiesReader.getProperty("ARMOR_DATABASE");
			// nsecSession is not checked for null here; a null session throws a
			// NullPointerException out of this method, since only NSECException is caught.
			String[] asUsers = (String[]) nsecSession.listAllUsers(lDbName);
			if(mLog.isDebugEnabled())
				mLog.debug("All Users:" + asUsers);
			WFRowSetMetaDataImpl rsm = new WFRowSetMetaDataImpl();
			rsm.setColumnCount(1);
			rsm.setColumnLabel(1, "USERID");
			rsm.setColumnName(1, "USERID");
			rsm.setColumnType(1, Types.CHAR);
			lWFCachedRowSet = new WFCachedRowSet();
			lWFCachedRowSet.setMetaData(rsm);
			// Rows are added on the insert row and the cursor is reset, so callers read from the
			// first user.
			lWFCachedRowSet.beforeFirst();
			Object[] lRow = null;
			for (int i = 0; i < asUsers.length; i++) {
				if(mLog.isDebugEnabled())
					mLog.debug("User :" + asUsers[i]);
				lWFCachedRowSet.moveToInsertRow();
				lWFCachedRowSet.updateString(1, asUsers[i].toString());
				lWFCachedRowSet.insertRow();
			}
			lWFCachedRowSet.moveToCurrentRow();
			lWFCachedRowSet.beforeFirst();

		} catch (NSECException e) {
			// An Armor failure is logged and an empty row set is returned, so callers cannot tell
			// it apart from having no users.
			mLog.fatal("NSECException:", e);
		}
		if(mLog.isDebugEnabled())
			mLog.debug("lWFCachedRowSet:" + lWFCachedRowSet);
		return lWFCachedRowSet;
	}

	/** Retrieves any application specific details required to be stored in the session
	 *
	 * @ param pInMap Map containing input
	 * @exception OWFatalException if any exception happened
	 * @return HashMap with the required details
	 */
	@Override
	public HashMap getMiscLoginDetails(Map pInMap) throws OWFatalException {
		if(mLog.isDebugEnabled())
			mLog.debug("Entering");
		HashMap lOutMap = new HashMap();
		String[] lQueueArray = null;
		Locale lLocale = null;
		String lLocaleString = null;
		String lBranchName = null;
		String lRealUserName = null;
		String lGroupName = null;
		String[] lGroupNameArray = null;
		try {
			String lAppName = (String) pInMap.get("ApplicationName");
			if(mLog.isDebugEnabled())
				mLog.debug("Application Name:" + lAppName);
			PropertiesReader lAppPropertyReader = new PropertiesReader(lAppName + ".properties");
			String lQueueEntitlements = lAppPropertyReader.getPropertyValue("QENTITLEMENTS");
			//Getting the Locale information
			lLocaleString = (String) pInMap.get("Locale");
			lRealUserName = (String) pInMap.get("REAL_USER_NAME");
			lBranchName = (String) pInMap.get("BRANCHNAME");
			NSECUser lUser = (NSECUser) pInMap.get("NSECUSER");
			// The first group sets GROUP_NAME; an MLMakerGroup program is used only when the user
			// has no groups.
			lGroupNameArray = lUser.getGroupList();
			if ((lGroupNameArray != null) && (lGroupNameArray.length > 0)) {
				mLog.debug("Group List in get Miscellaneous detail -> " + lGroupNameArray);
				lGroupName = lGroupNameArray[0];
				lOutMap.put("GROUP_NAME_ARRAY", lGroupNameArray);
			}
			if(mLog.isDebugEnabled())
				mLog.debug("ARMOR CALL: to get Login details");
			NSECCollection lQueueColl = lUser.getContextPrograms();
			Vector lQueueNames = new Vector();
			// Locale order: the value passed in, then the user's Armor language, then the app
			// property "Locale".
			if (lLocaleString == null || lLocaleString.equals("")) {

				lLocaleString = lUser.getUserLanguage();
				if(mLog.isDebugEnabled())
					mLog.debug("Locale String is:" + lLocaleString);
			}

			while (lQueueColl.hasMoreElements()) {
				String lArmorProgramName = (String) lQueueColl.getNextKey();
				if (lArmorProgramName != null) {
					// Programs with the prefix "MLQ" become queue names only when QENTITLEMENTS is
					// "TRUE" in any case; for example "MLQPayments" gives "Payments".
					if (lArmorProgramName.startsWith("MLQ")) {
						if (lQueueEntitlements != null && lQueueEntitlements.equalsIgnoreCase("TRUE")) {
							lArmorProgramName =
								lArmorProgramName.substring(new String("MLQ").length());
							lQueueNames.addElement(lArmorProgramName);
						}
					} else if (lArmorProgramName.startsWith("MLBranch")) {
						// A branch passed in wins; otherwise the first "MLBranch" program seen
						// sets it, and later ones are ignored.
						if (lBranchName == null || lBranchName.equals("")) {
							lBranchName =
								lArmorProgramName.substring(new String("MLBranch").length());
							if(mLog.isDebugEnabled())
								mLog.debug("Branch Name is:" + lBranchName);
						}
					} else if (lArmorProgramName.startsWith("MLMakerGroup")) {
						if (lGroupName == null || lGroupName.equals("")) {
							lGroupName =
								lArmorProgramName.substring(new String("MLMakerGroup").length());
							if(mLog.isDebugEnabled())
								mLog.debug("Group Name is:" + lGroupName);
						}
					}
				}
			}
			if (lRealUserName == null || lRealUserName.equals("")) {
				NSECAPIInfo lNSECAPIInfo = lUser.getLoginInfo();
				lRealUserName = (String) lNSECAPIInfo.getAttribute("USERNAME");
			}

			int lQueueNamesSize = lQueueNames.size();
			lQueueArray = new String[lQueueNamesSize];
			for (int i = 0; i < lQueueNamesSize; i++) {
				lQueueArray[i] = (String) lQueueNames.elementAt(i);
				if(mLog.isDebugEnabled())
					mLog.debug(" Queue Name : " + lQueueArray[i]);
			}

			if (lLocaleString == null || lLocaleString.equals("")) {
				lLocaleString = lAppPropertyReader.getPropertyValue("Locale");
			}

			lLocale = makeLocaleObj(lLocaleString);
			if(mLog.isDebugEnabled())
				mLog.debug(
					"Language : "
						+ lLocale.getLanguage()
						+ " Country : "
						+ lLocale.getCountry());

		} catch (NSECException e) {
			mLog.fatal("Exception thrown by Armor Java APIs : ", e);
			throw new OWFatalException(e.toString());
		} catch (Exception e) {
			mLog.fatal("Unchecked Exception occured : ", e);
			throw new OWFatalException(e.toString());
		}

		// These fallback defaults are applied after the try block, so GROUP_NAME and BRANCHNAME
		// are always non-empty.
		if (lGroupName == null || lGroupName.equals("")) {
			lGroupName = "DEFAULT GROUP";
		}
		lOutMap.put("GROUP_NAME", lGroupName);

		if (lBranchName == null || lBranchName.equals("")) {
			lBranchName = "DEFAULT BRANCH";
		}
		lOutMap.put("BRANCHNAME", lBranchName);

		Vector lQueuesVector = new Vector();
		// The queue array is wrapped as the single element of a Vector; readers must unwrap it
		// from element 0.
		lQueuesVector.add(lQueueArray);
		lOutMap.put("LIST_OF_ENTITLED_QUEUES", lQueuesVector);
		lOutMap.put("Locale", lLocale);
		lOutMap.put("REAL_USER_NAME", lRealUserName);
		if(mLog.isDebugEnabled())
			mLog.debug("Login details :" + lOutMap);
		if(mLog.isDebugEnabled())
			mLog.debug("Leaving");
		return lOutMap;
	}

	/**   validate the user depending on security credentials.
	 *  1. Validate using Ticket
	 */
	@Override
	public void validateSecurityCredentials(Object pSecurityCredentials)
		throws OWFatalException {
		if(mLog.isDebugEnabled())
			mLog.debug("Entering");
		String lTicket = null;
		NSECUser lUser = null;
		NSECSession lSession = null;
		try {
			//Ticket
			lTicket = (String) pSecurityCredentials;

			if(mLog.isDebugEnabled())
				mLog.debug("Entering lTicket " + (lTicket != null ? "[present]" : null));

			// Null and empty tickets are both rejected before any Armor call is made.
			if (lTicket != null) {
				if (lTicket.length() == 0) {
					mLog.fatal("Ticket is null or blank");
					throw new OWFatalException("Ticket is null or blank");
				}
			} else {
				//Ticket is null
				mLog.fatal("Ticket is null or blank");
				throw new OWFatalException("Ticket is null or blank");
			}
			//Call Armor Java API to validate Ticket
			lSession = NSECSessionInitiator.getSession(false);
			if(mLog.isDebugEnabled())
				mLog.debug("ARMOR CALL: to validate ticket. (NSECSession.createUser(ticket, 0))");
			lUser = lSession.createUser(lTicket, 0);
			int lStatus = lUser.getStatus();
			switch (lStatus) {
				// Status 0 is reported as an expired ticket and 1 as valid; any other status,
				// including the 2 to 4 that isValidUser names, is rejected here.
				case 0 :
					{
						mLog.fatal("User ticket has expired. Login again or refresh ticket.");
						// This is thrown inside the try and caught by the generic catch, so the
						// message is rewrapped through e.toString().
						throw new OWFatalException(
							"User ticket has expired. Login again or refresh ticket.");
					}

				case 1 :
					{
						if(mLog.isDebugEnabled())
							mLog.debug("User successfully validated");
						break;
					}

				default : //User Bad Return
					{
						mLog.fatal("User ticket is not valid. Status: " + lStatus);
						throw new OWFatalException(
							"User ticket is not valid. Login again.");
					}
			}
		} catch (NSECException e) {
			mLog.fatal("Exception thrown by Armor Java APIs : ", e);
			throw new OWFatalException(e.toString());
		} catch (Exception e) {
			mLog.fatal("Unchecked Exception occured : ", e);
			throw new OWFatalException(e.toString());
		}
		if(mLog.isDebugEnabled())
			mLog.debug(" Leaving");
	}

	/** Retrieves the list of groups(roles) to which this user belongs to.
	 *
	 *
	 * @exception OWFatalException If any exception happened
	 * @return String array containing the group names
	 */
	@Override
	public String[] getUserGroups() throws OWFatalException {
		// get the list of groups to which this user belongs to
		// not implemented at this layer
		return null;
	}

	/** Retrieves the ticket from the request object.
	 *
	 *
	 * @ param pReq request object which has the ticket information
	 * @exception OWFatalException If any exception happened
	 * @return String representing the ticket
	 */
	@Override
	public String getTicket(HttpServletRequest pReq) throws OWFatalException {
		String lTicket = null;
		if(mLog.isDebugEnabled())
			mLog.debug("Inside getTicket");
		try {
			// getSession(false) does not create an HTTP session just to look up the ticket.
			HttpSession lSession = pReq.getSession(false);
			if (lSession != null) {
				// A ticket stored in the HTTP session takes priority; Armor reads it from the
				// request only when there is none.
				lTicket = (String) lSession.getAttribute("ArmorAALTicket");
			}
			if (lTicket == null) {
				lTicket = NSECSession.ArmorGetTicket(pReq);
			}
		} catch (Exception e) {
			mLog.fatal("Exception in getTicket", e);
			throw new OWFatalException("OW-0065");
		}
		if(mLog.isDebugEnabled())
			mLog.debug("Leaving getTicket, lTicket = ");
		return lTicket;
	}

	/**
	 * This method is called to perform the login for the user
	 * It depends on each Security Implementation to perform the Necessary Login support
	 * @param request
	 * @return status of the login.
	 * @throws OWFatalException
	 */
	@Override
	public String login(HttpServletRequest request) throws OWFatalException {
		// Always reports success; authentication happens through ticket validation instead.
		return "VALID_STATUS";
	}

	@Override
	public void logout(HttpServletRequest request) throws OWFatalException {

	}
	/**
	 * This method is called to change the Password for the given user
	 * It depends on each Security Implementation to perform the Necessary login support.
	 * @param request
	 * @return true, if the Password is Changed.
	 * @throws OWFatalException
	 */
	@Override
	public boolean changePassword(HttpServletRequest request) throws OWFatalException {
		return true;
	}

	/**
	 * This method is called to check if the previous login has to be Killed if exists.
	 * It depends on each Security Implementation to perform the necessary validation support.
	 * @param request
	 * @return true, if the previous session needs to be Killed.
	 * @throws OWFatalException
	 */
	@Override
	public boolean killPreviousSession(HttpServletRequest request) throws OWFatalException {
		// Always asks the caller to end any previous session.
		return true;
	}

	/** retrieves the user attributes of the current user
	 * @return HashMap with the attribute keys and values
	 */
	@Override
	public HashMap getSessionAttributes() {
		HashMap hmUserAttrs = new HashMap();
		try {
			NSECStringCollection lAttributes = null;
			String lAttribKey = null;
			String lAttribValue = null;
			// If mUserObj is not set yet, the NullPointerException is logged and an empty map is
			// returned instead of an error.
			lAttributes = mUserObj.getUserAttributes();
			if(mLog.isDebugEnabled())
				mLog.debug("got Attributes" + lAttributes);
			while (lAttributes.hasMoreElements()) {
				lAttribKey = lAttributes.getNextKey();
				lAttribValue = lAttributes.getAttribute(lAttribKey);
				if(mLog.isDebugEnabled())
					mLog.debug(
						"Debug in Armor ::Key:" + lAttribKey + " Value:" + lAttribValue);
				hmUserAttrs.put(lAttribKey, lAttribValue);
			}

		} catch (NSECException e) {
			mLog.fatal("NSECException in getSessionAttributes:", e);
		} catch (Exception e) {
			mLog.fatal("Exception in getSessionAttributes:", e);
		}
		return hmUserAttrs;

	}

	/** Checks the user status and takes appropriate actions.
	 * @param pStatus int representing the Status
	 * @return boolean true if the user is valid
	 */
	protected boolean isValidUser(int pStatus) {
		boolean bValid = false;
		switch (pStatus) {
			case 1:
				bValid = true;
				mUserStatus = "VALID_STATUS";
				break;

			case 2:
				mUserStatus = "ALREADY_LOGGED_IN";
				break;

			case 3:
				mUserStatus = "PWD_EXPIRED";
				break;

			case 4:
				mUserStatus = "NEW_USER";
				break;
			default :
				break;
				//invalid user
		}
		if(mLog.isDebugEnabled())
			mLog.debug("pStatus= " + pStatus + ", user status = " + mUserStatus);
		return bValid;
	}

	/** This is to get the BPSAdmin menus/entitlements of the user.
	 * @param htInput This is the map which has all the information about the user.
	 */
	@Override
	public HashMap getBPSAdminMenus(HashMap htInput) throws OWFatalException {
		if(mLog.isDebugEnabled())
			mLog.debug("Entering getBPSAdminMenus htInput = " + htInput);

		String lUserId = null;
		String lApplication = null;
		WFMenuCollection lMenuCollection = null;
		HashMap hmUserAttrs = null;
		HashMap lRetTable = null;
		HashMap lMiscLogDetails = null;
		String lFileName = null;
		String lWorkSpaceId = null;
		String lAction = null;
		String lPresentAction = null;
		String entUserId = null;
		String lRecStatus = null;
		String lSecToken = null;
		String lLocaleValue = null;

		try {
			lRetTable = new HashMap();
			lApplication =
				htInput.get("ApplicationName") != null
					? htInput.get("ApplicationName").toString()
					: null;
			lSecToken = (String) htInput.get("SecurityString");
			mSecurityTokenURLHelper = new SecurityTokenURLHelper(lSecToken);

			NSECCollection lEntitlements = mUserObj.getMenuHierarchy(lApplication);
			if(mLog.isDebugEnabled())
				mLog.debug("done UserObj.getEntitlements ");
			String lMenuId = null;
			int lCounter = 1;
			String lMenuValue = null;
			HashMap htMenus = new HashMap();
			//lEntitlements has the Menu id ( FEATURE ID), and Menu Value (WS),

			//Build the Hashmap with MenuId and MenuValue
			while (lEntitlements.hasMoreElements()) {
				lMenuId = (String) lEntitlements.getNextKey();
				lMenuValue = (String) lEntitlements.getAttribute(lMenuId);
				if(mLog.isDebugEnabled())
					mLog.debug("lMenuId = " + lMenuId + "  lMenuValue = " + lMenuValue);
				htMenus.put(lMenuId, lMenuValue);
			}

			lMiscLogDetails = (HashMap) htInput.get("MISC_LOGIN_DETAILS");
			// MISC_LOGIN_DETAILS must hold the "Locale" that getMiscLoginDetails puts in;
			// otherwise this throws and is reported as OW-0066.
			lLocaleValue = ((Locale) lMiscLogDetails.get("Locale")).toString();
			lMenuCollection = createMenuCollection(lApplication, lLocaleValue, htMenus);

			// The result is not placed in the returned map; only "Menu" is returned.
			hmUserAttrs = getSessionAttributes();

			lRetTable.put("Menu", lMenuCollection);

			if(mLog.isDebugEnabled())
				mLog.debug("lRetTable = " + lRetTable);
			return lRetTable; // return HashMap
		} catch (Exception ex) {
			mLog.fatal("Error in getBPSAdminMenus ", ex);
			throw new OWFatalException("OW-0066");
		}

	}

}
