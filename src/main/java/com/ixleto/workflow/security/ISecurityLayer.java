/*
 * Declares what a security layer provides to the workflow application: login and logout from an
 * HTTP request, password change, ending earlier sessions, and lookup of users, groups, tickets and
 * login details. The Armor web layer's login stores the ticket and user in a fresh session, which
 * its changePassword and killPreviousSession later read, so login must come first.
 */
package com.ixleto.workflow.security;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.WFCachedRowSet;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public interface ISecurityLayer
{
   String getUserStatus();
    String getUserId(Map lMap)
      throws OWFatalException;
      
    HashMap getWeblogicUserPassword(String pUserId, String pTicket)
      throws OWFatalException;
      
    boolean validateUser(HttpServletRequest pReq)
      throws OWFatalException;
      
    WFCachedRowSet listAllUsers()
      throws Exception;
    
    HashMap getMiscLoginDetails(Map lMap)
    throws OWFatalException;
    
    
  void validateSecurityCredentials(Object security)  
    throws OWFatalException;
    public String[] getUserGroups()   throws OWFatalException;
    public String getTicket(HttpServletRequest lReq)
      throws OWFatalException;
      public String login(HttpServletRequest pReq)
        throws OWFatalException;
      public void logout(HttpServletRequest pReq)
        throws OWFatalException;
      public boolean changePassword(HttpServletRequest pReq)
        throws OWFatalException;
      /**
       * The Armor web layer returns true whenever no exception is thrown; only a redirectFlag of
       * true keeps the session alive.
       */
      public boolean killPreviousSession(HttpServletRequest pReq)
        throws OWFatalException;
      public HashMap getBPSAdminMenus(HashMap lMap)
        throws OWFatalException;
     public HashMap getSessionAttributes();
 }
