/*
 * Treats the user id as the ticket itself: getTicket reads it from the "ArmorTicket" cookie or the
 * USERNAME request parameter, validateUser accepts any non-blank ticket, and getUserId reads it
 * back from the "Ticket" map entry. getBPSAdminMenus loads the per-user properties file, gathers
 * its numbered menu entries and hands them to createMenuCollection, which relies on
 * mSecurityTokenURLHelper having been set just before. Locale strings are turned into Locale
 * objects by makeLocaleObj, which caches them in a static map shared by every instance. login,
 * logout, changePassword, killPreviousSession, getUserStatus and getUserGroups return fixed values
 * or do nothing.
 */
package com.ixleto.workflow.security;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.components.User_EventHandler;
import com.ixleto.workflow.tools.MessageRetriever;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.SecurityTokenURLHelper;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;
import com.ixleto.workflow.tools.WFMenuCollection;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * Purpose        : the class contains implementations for all the SecurityLayer functions. 
 * @see           : ISecurityLayer
 */
public class SecurityLayer
implements ISecurityLayer
{
    /**
     * Read from the shared properties each time an instance is created.
     */
    protected String mWFSchema      = PropertiesReader.getProperty("WFSchemaName");
    /**
     * Locale cache keyed by the trimmed upper-case locale string; static, so every instance shares
     * it, and it is created lazily on the first non-empty call to makeLocaleObj.
     */
    static HashMap   mLocalMap		= null;
    WFLogger         mLog           = null;
    /**
     * Replaced on each getBPSAdminMenus call; createMenuCollection dereferences it for every menu
     * that has a URL, so it must be set before that method runs.
     */
    protected SecurityTokenURLHelper mSecurityTokenURLHelper=null;
    /**
     * Package-private, so instances can only be created from within this package.
     */
    SecurityLayer()
    {
        mLog = WFLogger.getInstance(SecurityLayer.class.getName());
        if (mLog.isDebugEnabled())
        {
            mLog.debug("SecurityLayer constructed");
        }
    }
    
    @Override
    public String getUserId(Map htInput) throws OWFatalException
    {
        if (mLog.isDebugEnabled())
        {
            mLog.debug("Start of getUserId(ticket)");
        }
        // The ticket doubles as the user id; a missing entry yields null, and a non-String value
        // fails the cast with ClassCastException.
        String lUserId = (String)htInput.get("Ticket");

        if (mLog.isDebugEnabled())
        {
            mLog.debug("UserId= " + lUserId );
        }

        return lUserId;
    }

    @Override
    public HashMap getBPSAdminMenus(HashMap htInput) throws OWFatalException
    {
        if (mLog.isDebugEnabled())
        {
            mLog.debug("Entering getBPSAdminMenus htInput = " + htInput);
        }

        String lUserId=null;
        String lApplication=null;
        WFMenuCollection lMenuCollection=null;
        HashMap hmUserAttrs=null;
        HashMap lRetTable=null;
        HashMap lMiscLogDetails=null;
		String lSecToken = null;
		
		String		lLocaleValue	= null;

        try
        {
            lRetTable = new HashMap();
            // toString accepts any value type; a missing name stays null and is concatenated as
            // "null" into the menu file name later.
            lApplication = htInput.get("ApplicationName") != null ? htInput.get("ApplicationName").toString() : null;
            lSecToken = (String)htInput.get("SecurityString");
			mSecurityTokenURLHelper =  new SecurityTokenURLHelper(lSecToken);

            lUserId = getUserId(htInput);
			// The user's own properties file, e.g. user id "u42" loads "u42.properties"; it
			// supplies both the locale and the menu list.
			PropertiesReader lPropertiesReader = new PropertiesReader(lUserId + ".properties");
			lLocaleValue = lPropertiesReader.getPropertyValue("Locale");
			if(mLog.isDebugEnabled())
				mLog.debug("from user.prop file locale= "+lLocaleValue);

			if(lLocaleValue == null)
			{
				if(mLog.isDebugEnabled())
				  mLog.debug("Locale not present in User,properties. Taking default en_US");
			  lLocaleValue="en_US";
			}

            String      lMenuId = null;
            // Post-increment makes the first key "Menu1"; the loop stops at the first gap, so
            // Menu1, Menu2, Menu4 collects only Menu1 and Menu2.
            int         lCounter = 1;
            String      lMenuValue = null;
            HashMap     htMenus = new HashMap();

            // Collect Menu1, Menu2, ... until the first missing entry
            while (true)
            {
                lMenuId = "Menu" + (lCounter ++);
                lMenuValue = lPropertiesReader.getPropertyValue(lMenuId);

                if (lMenuValue == null)
                {
                    break;
                }
                else
                {
                    htMenus.put(lMenuId, lMenuValue);
                    if (mLog.isDebugEnabled())
                    {
                        mLog.debug("Menus: ,key= " + lMenuId + "  ,value= " + lMenuValue );
                    }
                }
            }

			// The locale is passed as its raw string here, not as a Locale object.
			lMenuCollection = createMenuCollection(lApplication, lLocaleValue,htMenus);
            hmUserAttrs = getSessionAttributes();
        
            lRetTable.put("UserId", lUserId);
            lRetTable.put("Menu", lMenuCollection);
            lRetTable.put("WFSESSIONMAP", hmUserAttrs);

            if (mLog.isDebugEnabled())
            {
                mLog.debug("lRetTable = " + lRetTable );
            }

            // Reads the same user properties file a second time to build the group, locale, real
            // name and branch details.
            lMiscLogDetails = getMiscLoginDetails(htInput);
            lRetTable.put("MISC_LOGIN_DETAILS", lMiscLogDetails );
        }
        catch (Exception ex)
        {
            // Every exception, including an OWFatalException from getMiscLoginDetails, is replaced
            // by the single code OW-0066, so the original cause survives only in this log line.
            mLog.fatal("Error in getApplicationMenus" + ex.toString());
            throw new OWFatalException("OW-0066");
        }

        return lRetTable;
    }


    /**
     * Method name    : getWeblogicUserPassword
     * Function       : returns the user and password to be used by middle tier user for accessing BPS
     *
     * Pre-requisites :
     * @param    String pAppName - Application name
     * @param    String pServer shows type of server in use eg. WebLogic or IAS.Not needed in this
     *                  impl, only logged.
     * @return   HashMap
     */
    @Override
    public HashMap getWeblogicUserPassword( String pAppName, String pServer) throws OWFatalException
    {
        String lUserId = null;
        String lPassword = null;
        HashMap lRet = new HashMap();

        if (mLog.isDebugEnabled())
        {
            mLog.debug("Entering getWeblogicUserPassword");
        }
        if (mLog.isDebugEnabled())
        {
            mLog.debug("pAppName= " + pAppName + " pServer= " + pServer);
        }

        try
        {
            String lAppPropertyFile = "Workflow.properties";
            PropertiesReader lPropertiesReader = new PropertiesReader(lAppPropertyFile);

            // Keys are built from the upper-cased application name, e.g. "crm" gives
            // "CRM_WebLogic_User"; a null pAppName throws here and ends up as OW-0070.
            lUserId = lPropertiesReader.getPropertyValue(pAppName.toUpperCase()  + "_WebLogic_" + "User" );
            lPassword=lPropertiesReader.getPropertyValue(pAppName.toUpperCase()  + "_WebLogic_" + "Password" );

            lRet.put("USER", lUserId);
            lRet.put("PASSWORD", lPassword);

            if (mLog.isDebugEnabled())
            {
                // Only the user is logged, not the password.
                mLog.debug("lRet USER= " + lUserId);
            }
        }
        catch (Exception e)
        {
            mLog.fatal("Error in getWeblogicUserPassword " + e.toString());
            throw new OWFatalException("OW-0070");
        }

        return lRet;
    }

    @Override
    public String getUserStatus()
    {
        return "INVALID_USER";
    }

    @Override
    public boolean validateUser(HttpServletRequest request) throws OWFatalException
    {
        if (mLog.isDebugEnabled())
        {
            mLog.debug("Start of getUserId(req)");
        }
        // the ticket is the user id here: valid when the request names a user
        String lTicket=getTicket(request);
        // Whitespace-only tickets count as invalid, e.g. "  " trims to length 0 and gives false.
        boolean bValid=lTicket != null && lTicket.trim().length() > 0;

        if (mLog.isDebugEnabled())
        {
            mLog.debug("Valid user = " + bValid);
        }

        return bValid;
    }

    @Override
    public String login(HttpServletRequest request) throws OWFatalException
    {
        return "VALID_STATUS";
    }
    
    @Override
    public WFCachedRowSet listAllUsers() throws Exception {
        if (mLog.isDebugEnabled())
        {
            mLog.debug("Entering listAllUsers");
        }
        WFCachedRowSet lWFCachedRowSet =null;

        try
        {
            // Any failure is logged and swallowed, so callers get null rather than an exception.
            lWFCachedRowSet = (new User_EventHandler()).getUsers();
        }
        catch (Exception e)
        {
            mLog.fatal("Exception:",e);
        }
        if (mLog.isDebugEnabled())
        {
            mLog.debug("lWFCachedRowSet:"+lWFCachedRowSet);
        }

        return lWFCachedRowSet;
    }

    @Override
    public void validateSecurityCredentials(Object pSecurityCredentials) throws OWFatalException
    {
        if (mLog.isDebugEnabled())
        {
            mLog.debug(" Entering");
        }
        String lTicket=(String)pSecurityCredentials;
        // Only null and the exact empty string are rejected; unlike validateUser, "  " passes, and
        // a non-String argument fails the cast with ClassCastException.
        if(lTicket == null || lTicket.length() == 0)
        {
        	mLog.fatal("Ticket is null or blank");
        	// Rejection is signalled with NullPointerException, not OWFatalException.
        	throw new NullPointerException("Ticket is null or blank");
        }
        if (mLog.isDebugEnabled())
        {
            mLog.debug(" Leaving");
        }
    }

    @Override
    public HashMap getMiscLoginDetails(Map pTransferObj) throws OWFatalException
    {
        if (mLog.isDebugEnabled())
        {
            mLog.debug("Entering getWFMiscLoginDetails");
        }
        String lUserId = getUserId(pTransferObj);

        PropertiesReader lPropertiesReader = new PropertiesReader(lUserId + ".properties");
        Locale		 lLocale = null;

		String		lLocaleValue = lPropertiesReader.getPropertyValue("Locale");
		if(mLog.isDebugEnabled())
		{
			mLog.debug("from user.prop file locale= "+lLocaleValue);
		}

	   if(lLocaleValue == null)
	   {
		   if(mLog.isDebugEnabled())
		       mLog.debug("Locale not present in User,properties. Taking default en_US");

			lLocaleValue="en_US";
	   }
	    // Always non-null here because the value was defaulted to en_US just above.
	    lLocale = makeLocaleObj(lLocaleValue);

        String      lGroupName = lPropertiesReader.getPropertyValue("GROUP_NAME");
		 // Missing and empty group names both become "DEFAULT GROUP"; the branch name below
		 // follows the same rule.
		 if(lGroupName == null || lGroupName.equals(""))
		 {
		 lGroupName = "DEFAULT GROUP";
		 }

        if (mLog.isDebugEnabled())
        {
            mLog.debug("lGroupName= " + lGroupName);
        }

        // No default is applied, so REAL_USER_NAME may be null in the returned map.
        String      lRealUserName = lPropertiesReader.getPropertyValue("RealUserName");
		String	lBranchName = lPropertiesReader.getPropertyValue("BRANCHNAME");
		if(lBranchName == null || lBranchName.equals(""))
		{
		lBranchName= "DEFAULT BRANCH";
		}
        HashMap     lOutMap = new HashMap();
        lOutMap.put("GROUP_NAME", lGroupName);
        // Stored as a Locale object, unlike the locale string used for menu labels.
        lOutMap.put("Locale", lLocale);
        lOutMap.put("REAL_USER_NAME", lRealUserName);
        lOutMap.put("BRANCHNAME",lBranchName);
        if (mLog.isDebugEnabled())
        {
            mLog.debug("Leaving getWFMiscLoginDetails");
        }

        return lOutMap;
    }

    @Override
    public HashMap getSessionAttributes()
    {
        if (mLog.isDebugEnabled())
        {
            mLog.debug("Entering getSessionAttributes");
        }

        // Always a new, empty map, so WFSESSIONMAP carries no attributes.
        HashMap hmUserAttrs = new HashMap();

        if (mLog.isDebugEnabled())
        {
            mLog.debug("Leaving getSessionAttributes");
        }
        return hmUserAttrs;
    }

    /**
     * Builds a Locale from strings like "en", "en_US" or "en_US_variant",
     * caching the results by the trimmed upper-case string.
     */
    protected Locale makeLocaleObj(String pLocaleString)
    {
    	if(mLog.isDebugEnabled())mLog.debug("Inside SecurityLayer.makeLocaleObj , pLocaleString : "+pLocaleString);
    	
		Locale lLocale = null;
		try
		{
			// Null or empty input returns the JVM default locale directly, without touching the
			// cache.
			if (pLocaleString != null && !pLocaleString.equals(""))
			{
				if(mLocalMap == null)
				{
					mLocalMap = new HashMap();
					if (mLog.isDebugEnabled())  mLog.debug("Initializing mLocalMap");
				}

				// Lookup uses the trimmed upper-case form, so "en_us" and "EN_US" share one entry.
				lLocale = (Locale)mLocalMap.get(pLocaleString.trim().toUpperCase()); 

				if (lLocale != null)
				{
					if (mLog.isDebugEnabled())  mLog.debug("returing Local for "+pLocaleString+" found in mLocalMap lLocale = "+lLocale);
					return lLocale;
				}
				else
				{
					int indexOf = pLocaleString.indexOf("_");
					int lastIndexOf = pLocaleString.lastIndexOf("_");
					int length = pLocaleString.length();
		
					String country  = "";
					String variant  = ""; 
					String language = "";
		
					if (mLog.isDebugEnabled())  mLog.debug("indexOf =  "+indexOf+" :: lastIndexOf = "+lastIndexOf+" :: length = "+length);
		
					// Two characters are taken as a bare language, e.g. "en" gives Locale("en").
					if(length == 2)
					{
						lLocale = new Locale(pLocaleString);
					}
					else if (indexOf == lastIndexOf)
					{
						// With exactly one underscore, e.g. "en_US", indexOf is 2, so language is
						// "en" and country is "US".
						language = pLocaleString.substring(0,2);
						country = pLocaleString.substring(indexOf+1, length);
		
						if (mLog.isDebugEnabled())  mLog.debug("language = "+language+" :: country =  "+country);
		
						lLocale = new Locale(language,country);
					}
					else
					{
						// With two or more underscores, e.g. "en_US_WIN", indexOf is 2 and
						// lastIndexOf is 5, giving country "US" and variant "WIN".
						language = pLocaleString.substring(0,2);
						country = pLocaleString.substring(indexOf+1, lastIndexOf);
						variant = pLocaleString.substring(lastIndexOf+1, length);
						if (mLog.isDebugEnabled())  mLog.debug("language = "+language+" :: country =  "+country+" :: variant = "+variant);
						lLocale = new Locale(language,country,variant);
					}
					// Only parsed results are cached; default locales from the empty or failure
					// paths are not stored.
					mLocalMap.put(pLocaleString.trim().toUpperCase(), lLocale);
				}	
			}
			else
			{
				lLocale = Locale.getDefault();
				if (mLog.isDebugEnabled()) mLog.debug("Returning Defalt Locale");
				return lLocale;
			}
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in makeLocaleobj for "+pLocaleString,e);
			// A parse failure falls back to the default locale, e.g. "e" has length 1 and no
			// underscore, so substring(0,2) throws and lands here.
			lLocale = Locale.getDefault();
		}
		if(mLog.isDebugEnabled())
		{
			mLog.debug("Laeving makeLocaleobj lLocale = "+lLocale);
		}
		
		return lLocale;

    }

    @Override
    public String[] getUserGroups() throws OWFatalException
    {
        return null;
    }

    @Override
    public String getTicket( HttpServletRequest pReq ) throws OWFatalException
    {
		String lTicket = null;
		try
		{
        	// getCookies returns null when the request carries no cookies, which the next check
        	// handles.
        	Cookie [] lCookies = pReq.getCookies();
        	if (lCookies!= null && lCookies.length > 0)
			{				
	            if (mLog.isDebugEnabled()) mLog.debug("OWConstants.COOKIE_NAME = ArmorTicket");   
				for (int c=0;c<lCookies.length;c++)
				{
					// The first cookie with this exact name wins; an empty cookie value is not
					// null, so the USERNAME fallback below is then skipped.
					if (lCookies[c].getName().equals("ArmorTicket"))
					{
						if (mLog.isDebugEnabled())
		                    mLog.debug("lCookies["+c+"].getName() = "+lCookies[c].getName());
						lTicket = lCookies[c].getValue();
				        break;
					}
				}
			}
			else 
			{
            	if (mLog.isDebugEnabled()) mLog.debug("lTicket not found in Cookies");    	
			}            
			// Fall back to the request parameter when no ticket cookie was found
			if(null == lTicket && null != pReq.getParameter("USERNAME"))
			{
				if (mLog.isDebugEnabled())
					mLog.debug("Trying to get ticket from request Bcaz lTicket not found in Cookies");
				
				// The raw parameter value becomes the ticket, which validateUser then accepts if
				// it is not blank.
				lTicket = pReq.getParameter("USERNAME");
			}
		}         
		catch(Exception e)
		{
			mLog.fatal("Exception in getTicket",e);
			// Any failure, such as a null request, is reported only as OW-0065.
			throw new OWFatalException("OW-0065");				
		}
		if (mLog.isDebugEnabled())
        	mLog.debug("Leaving getTicket, lTicket = "+lTicket);
        return lTicket;
    }
    
	@Override
	public void logout(HttpServletRequest request)throws OWFatalException
	{
	}
    
    @Override
    public boolean changePassword(HttpServletRequest request)
    	throws OWFatalException
    {
		return true;
    }
        
    @Override
    public boolean killPreviousSession(HttpServletRequest request)
    	throws OWFatalException
    {
		return true;
    }
    
    /**
     * createMenuCollection Creates WFMenuCollection
     * @param pApplication An application name for which menu will be created
     * @param pLocale The locale used to look up menu labels
     * @param htMenus The hashmap holding menus
     * @return WFMenuCollection
     */
    protected WFMenuCollection createMenuCollection(String pApplication,String pLocale,HashMap htMenus)
    {
        WFMenuCollection lMenuCollection = new WFMenuCollection();
        // Menu definitions come from a per-application file, e.g. application "Sales" loads
        // "SalesMenuInfo.properties".
        PropertiesReader lItemProperties = new PropertiesReader(pApplication + "MenuInfo.properties");

        if (mLog.isDebugEnabled())
        {
            mLog.debug("Loaded appmenuinfo.properties file name  : " + pApplication + "MenuInfo.properties");
        }

        int         lCounter = 1;
        String      lParentId = null;
        String      lLabel = null;
        String      lURL = null;
        String		lImage = null;
        String      lSecuredURL = null;
        String      lMenuId = null;


        while (true)
        {
            // Walks Menu1, Menu2, ... in order until the first missing key; the map values are the
            // menu ids used as property prefixes below.
            lMenuId = (String)htMenus.get("Menu" + (lCounter ++) );

            if (lMenuId == null)
            {
                return lMenuCollection;
            }

            // A missing parent id is logged as fatal further down, but the item is still added
            // with a null parent.
            lParentId = lItemProperties.getPropertyValue(lMenuId + ".ParentId");
			// The localized label from the WFMenuLabels messages is preferred; a null or blank
			// result falls back to the ".Label" property.
			lLabel = MessageRetriever.getMessage(lMenuId,pLocale,"WFMenuLabels");
			if( lLabel == null || lLabel.trim().length() == 0)
				lLabel = lItemProperties.getPropertyValue( lMenuId + ".Label" );	

            lURL = lItemProperties.getPropertyValue(lMenuId + ".URL");
			lImage = lItemProperties.getPropertyValue(lMenuId + ".Image");

			if (lURL != null)
            {
			    // The helper may return null, in which case the plain URL is kept; menus without a
			    // URL skip this step.
			    lSecuredURL = mSecurityTokenURLHelper.addSecurityTokenToURL(lURL, lMenuId);
                if (lSecuredURL != null)
                {
                    lURL = lSecuredURL;
                }

            }

            if (lParentId == null)
            {
                mLog.fatal("lLabel  " + lLabel + " has NULL ParentId");
            }

            if (mLog.isDebugEnabled())
            {
                mLog.debug("Adding Menu " + lMenuId + " with Parent " + lParentId);
            }

            // Items are added in Menu number order, matching the order of the user's properties.
            lMenuCollection.addMenuInfo(lMenuId, lParentId, lLabel,lURL,lImage);
        }
    }
}
