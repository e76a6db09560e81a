package com.ixleto.workflow.security;

import com.cosl.security.armor4c.api.NSECAuthenticationInfo;
import com.cosl.security.armor4c.api.NSECException;
import com.cosl.security.armor4c.api.NSECSession;
import com.cosl.security.armor4c.api.NSECSessionInitiator;
import com.cosl.security.armor4c.api.NSECUser;
import com.ixleto.security.armor.login.Decryption;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Web front end to the ARMOR login, logout, password-change and kill-previous-session calls; the
 * servlet session carries the ticket under "ArmorAALTicket" and the user object under "NSECUser".
 */
public class ArmorWebSecurityLayer extends ArmorSecurityLayer implements ISecurityLayer
{
   /**
    * WFLogger object.
    */
   private static WFLogger mLog = WFLogger.getInstance(ArmorWebSecurityLayer.class.getName());

   /**
     * Default constructor.
     */
    public ArmorWebSecurityLayer()
    {
      if(mLog.isDebugEnabled())
        mLog.debug("inside ArmorWebSecurityLayer constructor");
    }
    /**
    * This method accepts the Http request object, extracts the parameters namely UserName, 
    * Password from the Http request, decrypts the password with the session salt and
    * builds the authentication info from them.
    *
    * @param request The HttpServletRequest object containing the Web interaction parameters
    * @return AAL Authentication Info object.
    * @exception Exception if the salt is missing or the password cannot be decrypted
    */
    private NSECAuthenticationInfo getAuthenticationInfo(HttpServletRequest request) throws Exception
    {
      // The client address goes in as the workstation id and the configured SERVER_IP goes in as
      // the station id.
      String lRemoteIPAddress       = request.getRemoteAddr();
      String lServerIPAddress       = PropertiesReader.getProperty("SERVER_IP");
      String lUserId                = request.getParameter("USERNAME");
      String lPassWord	          = null;
      String salt									 = null;

		// The password arrives encrypted with a salt kept in the servlet session, so a login
		// without a stored SALT attribute is refused before any decryption.
		if(request.getSession(false).getAttribute("SALT")!=null)
		{
			salt = (String)request.getSession().getAttribute("SALT");
			String encPwd = request.getParameter("PASSWORD");	
			try
			{
				// A decryption failure is logged and rethrown unchanged, and login() turns it into
				// OW-0068.
				lPassWord = Decryption.decrypt(encPwd,salt);
			}	
			catch(Exception e)
			{
				mLog.fatal("Exception while decrypting password ",e);
				throw e;
			}
		}
		else
		{
			// Reached only when salt is still null, so the message always ends in "null".
			mLog.debug("Failed to retrieve/Invalid SALT: "+salt);
				throw new Exception("Failed to retrieve/Invalid SALT: "+salt);
		}
	

     // The password is left out of this log line on purpose; only addresses and user id are
     // written.
     if(mLog.isDebugEnabled())
        mLog.debug("Inside getAuthenticationInfo"
            + ", lRemoteIPAddress: " + lRemoteIPAddress
            + ", lServerIPAddress: " + lServerIPAddress
            + ", lUserId: " + lUserId);

      // Credential type "PASSWD" with source "User" means the decrypted plain password is sent as
      // the credential and its length is sent as CredLen.
      NSECAuthenticationInfo authInfo = new NSECAuthenticationInfo();
    
      authInfo.setCredType("PASSWD");
      authInfo.setUserId(lUserId);
      authInfo.setCredSource("User");
      authInfo.setCredLen(new Integer(lPassWord.length()));
      authInfo.setCredInfo(lPassWord);
      authInfo.setStationId(lServerIPAddress);
      authInfo.setWorkStationId(lRemoteIPAddress);
       
      return authInfo;
            
    }

    /**
    * This method accepts the http request, authenticate the credentials against ARMOR repository.
    *        
    * @param request is a http request object
    * @return String userStatus - depeding on whether the login is successfull or with failed log on attempts.
    * @exception OWFatalException - if there are any exception in accesing the ARMOR API or any other error.
    */
    @Override
    public final String login(HttpServletRequest request) throws OWFatalException
    {
      NSECSession          nsecSession = null;
      NSECUser             lUserObj = null;

      String               lUserTicket = null;
      HttpSession          lHttpSession = null;
      NSECAuthenticationInfo nsecAuthenticationInfo = null;
      int                  lUserStatus = 0;

      if(mLog.isDebugEnabled())
        mLog.debug("Inside loging");

      try
      {
         // getSession(false) returns an existing ARMOR session; a null here means none is
         // available, so login stops with OW-0067.
         nsecSession = NSECSessionInitiator.getSession(false);

         if(nsecSession == null)
         {
            mLog.fatal("nsecSession is Null");
            throw new OWFatalException("OW-0067");
         }

          nsecAuthenticationInfo = getAuthenticationInfo(request);

         // create user session object
          
         lUserObj = nsecSession.createUser(nsecAuthenticationInfo);

         if(mLog.isDebugEnabled())
          mLog.debug("lUserObj Object created: " + lUserObj); //the logging will be done at DEBUG level

          // isValidUser below decides from this status whether the login is accepted.
          lUserStatus = lUserObj.getStatus(); // gives status

         // is this a valid User?
         isValidUser(lUserStatus);

         lUserTicket = lUserObj.getTicketStr(); //gives ticket

          //set the created AAL objects to session
         lHttpSession = request.getSession(false);
         if(lHttpSession != null)
           lHttpSession.invalidate();
         lHttpSession = request.getSession(true);
         lHttpSession.setAttribute("ArmorAALTicket", lUserTicket);
         lHttpSession.setAttribute("NSECUser", lUserObj);
      }
      catch(NSECException e1)
      {
         mLog.fatal("NSECException", e1);
         mLog.fatal("Err code= " + e1.getErrorCode());

         // error code 44 is reported as the user status instead of failing
         if(!"44".equals(String.valueOf(e1.getErrorCode())))
           throw new OWFatalException("OW-0068");

         mUserStatus = "44";
      }
      catch(OWFatalException e)
      {
        // Rethrown so its own error code is kept instead of being wrapped in OW-0068.
        throw e;
      }
      catch(Exception e)
      {
         mLog.fatal("Exception: ", e);
         throw new OWFatalException("OW-0068");
      }
   
      if(mLog.isDebugEnabled())
        mLog.debug("Leaving loging");
      
      return mUserStatus;
    }
      
   /**
    * This method destroys the security context so that subsequent to this call 
    * any access to any Token or its attributes fails.
    *        
    * @param pReq HTTP Servlet request containing the parameters and invalid session
    * @exception OWFatalException.
    */
    @Override
    public void logout(HttpServletRequest pReq) throws OWFatalException
    {
      NSECUser  lUser = null;
      HttpSession           lSession = null;
      String                lTicket = null;
      
      if(mLog.isDebugEnabled())
        mLog.debug("Inside logout");
      
      try
      {
        // fetch the request session object
        lSession = pReq.getSession(false);
       
        if(lSession != null)
        {
          // get the ticket from session
          lTicket = (String)lSession.getAttribute("ArmorAALTicket");
          
          if(lTicket != null)
          {
           
            if(mLog.isDebugEnabled())
              mLog.debug("Ticket found");
              
            // get NSECUser object
            lUser = getNSECUser(pReq,null);
            
            // invoke logout of NSECUser
             String loginUser = (String)lSession.getAttribute("User");
            // getNSECUser is called with a null second argument; an exception from it or from
            // logout is reported as OW-0065.
            lUser.logout();
            
            if(mLog.isDebugEnabled())
              mLog.debug("Executed logout on NSecUser");

          }//end-if(lTicket != null)
          // The ticket is removed before invalidate so it is gone even if invalidation fails.
          lSession.removeAttribute("ArmorAALTicket");
          lSession.invalidate();
        }//end-if(lSession != null)
        else// session not found
        {
          if(mLog.isDebugEnabled())
            mLog.debug("Ticket not found");
        }
        
      }//end-try
      catch(OWFatalException owfe)
      {
        //throw it again
        throw owfe;
      }
      catch(Exception e)
      {
        mLog.fatal("Exception in logout", e);
        throw new OWFatalException("OW-0065");
      } 
      
      if(mLog.isDebugEnabled())
        mLog.debug("Leaving logout");
    }

    /**
    * This method initiates the call to ARMOR API to change the password.
    *        
    * @param request HttpServletRequest object containing the Web interaction parameters
    * @return boolean indicating success or failure 
    * @exception OWFatalException - if there are any exception in accesing the ARMOR API or any other error.
    */
    @Override
    public final boolean changePassword(HttpServletRequest request) throws OWFatalException
   {
      NSECSession          nsecSession = null;
      NSECUser             lUserObj = null;
      HttpSession          lSession = null;
      boolean              lReturn = false;

        // Both passwords are passed to ARMOR as they arrive in the request, without the salt
        // decryption used at login.
        String oldPassword = request.getParameter("PASSWORD");
        String newPassword = request.getParameter("NEWPASSWORD");
        if(mLog.isDebugEnabled())
        mLog.debug("Inside changePassword");
      try
      {
         lSession = request.getSession(false);

         nsecSession = NSECSessionInitiator.getSession(false);

         if(nsecSession == null)
         {
           mLog.fatal("nsecSession is Null");
           throw new OWFatalException("OW-0067");
         }

         if(lSession == null)
         {
           mLog.fatal("lSession is Null");
           throw new OWFatalException("OW-0067");
         }

         lUserObj = (NSECUser) lSession.getAttribute("NSECUser");

         if(mLog.isDebugEnabled())
          mLog.debug("lUserObj Object created: " + lUserObj); //the logging will be done at DEBUG level

         // invoke change password of NSECUser
         lUserObj.changePassword(oldPassword, newPassword);
         lReturn = true;       
      }
      catch(OWFatalException e)
      {
        throw e;
      }
      catch(Exception e)
      {
         mLog.fatal("Exception: changePassword",e);
         throw new OWFatalException("OW-0068");
      }
 
      if(mLog.isDebugEnabled())
        mLog.debug("Leaving changePassword with status " + lReturn);
      
      return lReturn;
   }        

   /**
    * This method kills the previous session of a new logged in user
        *        
    * @param request HttpServletRequest object containing the Web interaction parameters
    * @return boolean   always true when no exception is thrown
    * @exception OWFatalException
    */
    @Override
    public boolean killPreviousSession(HttpServletRequest request) throws OWFatalException
   {
      NSECUser  lUser = null;
      HttpSession           lSession = null;
      String                lTicket = null;
      int                    lUserStatus = 0;
      boolean               lReturn = false;

        if(mLog.isDebugEnabled())
        mLog.debug("Inside killPreviousSession");

      try
      {
        // get the session if exists.
        lSession = request.getSession(false);

        if(lSession == null)
        {
          mLog.fatal("lSession is Null");
          throw new OWFatalException("OW-0067");
        }

        // check for AAL ticket in the session
        lTicket = (String)lSession.getAttribute("ArmorAALTicket");

        if(lTicket != null)
        {
          if(mLog.isDebugEnabled())
            mLog.debug("Ticket found");

            // get the user object from session
            lUser = (NSECUser) lSession.getAttribute("NSECUser");

            if(lUser == null)
            {
              mLog.fatal("lUserObj is Null");
              throw new OWFatalException("OW-0067");
            }
            // call the kill previous method of the NSECUser object
            // NSECUser will either log out any previously logged in user
            // keeping the user data intact
            lUser.killPreviousSession();

            // Only the text "true", in any letter case, keeps the user logged in; a missing or
            // other value logs the user out.
            if(null != request.getParameter("redirectFlag") && request.getParameter("redirectFlag").equalsIgnoreCase("true"))
            {
                if(mLog.isDebugEnabled())
                    mLog.fatal("As redirection flag is true trying to validate user and redirecting response." );

                lUserStatus = lUser.getStatus(); // gives status
                // is this a valid User?
                lReturn = isValidUser(lUserStatus);
                lSession.setAttribute("ArmorAALTicket", lUser.getTicketStr());
                lSession.setAttribute("NSECUser", lUser);
                  if(mLog.isDebugEnabled())
                    mLog.fatal("Status returned by ISVALIDUSER after kiil previous session." + lReturn);
            }
            else
            {
                // Logs out by explicit user id and ticket, unlike the no-argument logout used in
                // logout().
                lUser.logout(lUser.getUserId(), lUser.getTicketStr());
                 lSession.removeAttribute("ArmorAALTicket");
                         lSession.invalidate();
                    if(mLog.isDebugEnabled())
                    mLog.fatal("As redirection flag is false loging out user." );
                lReturn = false;
            }
        }//end-if(lTicket != null)
        else // with a ticket, the branches above have kept or ended the session
        {
        lSession.removeAttribute("ArmorAALTicket");
        lSession.invalidate();
        }
      }
      catch(OWFatalException owfe)
      {
        //throw it again
        throw owfe;
      }
      catch(Exception e)
      {
        mLog.fatal("Exception in killPreviousSession", e);
        throw new OWFatalException("OW-0065");
      }

        if(mLog.isDebugEnabled())
        mLog.debug("Leaving killPreviousSession");
        return true;
    }
   

}//end-class ArmorWebSecurityLayer
