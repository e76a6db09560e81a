/*
 * Servlet filter that checks the ApplicationName request parameter against a configured regular
 * expression. When the name passes, it looks up the caller through WFAppUserDetails and stores the
 * user, application and ticket details in the HTTP session. doFilter sends HTTP requests to
 * doGuard and passes any other request straight down the chain. doGuard either writes an error
 * page and stops, or fills the session and then continues the chain, so later components can read
 * those attributes.
 */
package com.ixleto.workflow.tools;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.security.WFAppUserDetails;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This filter populates the session attribute values for Application name
 * and the Logged in User
 * 
 *
 */
public class WFAppMenuFilter implements Filter
{

    public void init( FilterConfig config ) throws ServletException
    {

    }
    

    public void destroy()
    {
    }
    

    /**
     * Checks if the ServletRequest and ServletResponse are instances of 
     * HttpServletRequest and HttpServletResponse.  If so, it invokes the
     * method doGuard and passes the HttpServletRequest and HttpServletResponse
     * 
     * @param pRequest
     * @param pResponse
     * @param pFilterChain
     * @throws IOException
     * @throws ServletException
     */
    public void doFilter( ServletRequest pRequest,
        ServletResponse pResponse, FilterChain pFilterChain )
        throws IOException, ServletException
    {
        // Only HTTP requests are guarded, since doGuard needs parameters, cookies and a session;
        // other request types continue unchanged.
        if ( pRequest instanceof HttpServletRequest &&
                pResponse instanceof HttpServletResponse )
        {
            doGuard( ( HttpServletRequest ) pRequest,
                    ( HttpServletResponse ) pResponse, pFilterChain );
        }
        else
        {
            pFilterChain.doFilter( pRequest, pResponse );
        }
    }//end method doFilter

    
    /**
     * Invokes the method
     * getUserDetails of WFAppUserDetails and populate the values for the
     * logged in user and the application name and set as an attribute in the
     * session.
     * 
     * 
     * @param pRequest
     * @param pResponse
     * @param pFilterChain
     * @throws IOException
     * @throws ServletException
     */
    public void doGuard( HttpServletRequest pRequest,
        HttpServletResponse pResponse, FilterChain pFilterChain )
        throws IOException, ServletException
    {
    	WFLogger mLog = null;
    	mLog = WFLogger.getInstance(WFAppMenuFilter.class.getName());
        String lApplicationName=null;
        String lTicket=null;
        lApplicationName=pRequest.getParameter("ApplicationName");
        Properties props = new Properties();
        ClassLoader loader = this.getClass().getClassLoader();
        // The pattern is read from the classpath on every request, and the finally block closes
        // the stream even when load fails.
        InputStream lPatternStream = loader.getResourceAsStream("pattern.properties");
        try {
            props.load(lPatternStream);
        } finally {
            if (lPatternStream != null) {
                lPatternStream.close();
            }
        }
        String pattern = props.getProperty("SamplePattern");
        Pattern lPattern = Pattern.compile(pattern);
        StringBuffer lBuffer = new StringBuffer("");
        lBuffer = lBuffer.append("<html>").append("\n\t<head>").append(
        												"\n\t\t<title>")
        												.append("Sample Application")
														.append("</title>");
        lBuffer = lBuffer.append("\n\t</head>").append("\n\t<body>").append(
																"\n\t\t<div>")
																.append("String contains invalid characters")
																.append("</div>");
        lBuffer = lBuffer.append("\n\t</body>").append("\n</html>");
        // find() rejects the name if the pattern matches any part of it, not only the whole
        // string; a missing parameter is never rejected here.
        Boolean flag=lApplicationName != null && lPattern.matcher(lApplicationName).find();
        if(lApplicationName != null && flag) { 
        	// A rejected request gets the fixed HTML page and returns without calling the chain,
        	// so no session attributes are set and later filters never run.
        	pResponse.getWriter().write(lBuffer.toString());
        	return;
        }
        
        // Together these two calls make sure a session exists, reusing the current one or creating
        // a new one.
        HttpSession lSession = pRequest.getSession( false );
        if ( lSession == null )
        {
            lSession = pRequest.getSession( true );
        }
        //Cookies
        Cookie[] lCookies = pRequest.getCookies();
        // The first cookie named ArmorTicket supplies the ticket; with no such cookie, or no
        // cookies at all, the ticket stays null.
        if(lCookies!=null && lCookies.length>0){
            for ( int c = 0; c < lCookies.length; c++ )
            {
              if(lCookies[c].getName().equals("ArmorTicket")){
                lTicket=lCookies[c].getValue();
                break;
              }
            }//endfor
          }//endif
        
        
        // The input map carries the ticket, application name and module parameter to
        // getUserDetails, which returns its results in a separate output map.
        HashMap lInputDetails = new HashMap();
        HashMap lOuputDetails = null;
        WFAppUserDetails  lWFAppUserDetails=new WFAppUserDetails();
        lInputDetails.put("Ticket",lTicket);
        lInputDetails.put("ApplicationName",lApplicationName);
        lInputDetails.put("module",pRequest.getParameter("module"));
        String lUserName=null;
        
        // A lookup failure is logged and rethrown as ServletException, so the chain does not
        // continue and the session is left unchanged.
        try{
        	lOuputDetails=lWFAppUserDetails.getUserDetails(lInputDetails);
        	lUserName=(String)lOuputDetails.get("User");
    
        }
        catch(OWFatalException e) {
            mLog.fatal("Exception in WFAppMenuController.getMenu",e);
            throw new ServletException(e);
        }
        
    	
        // NSECUSER is read from the input map, so it is copied only if that map holds the key
        // after getUserDetails returns.
        if ( lInputDetails.get( "NSECUSER" ) != null )
        {
            lSession.setAttribute( "NSECUSER", lInputDetails.get( "NSECUSER" ) );
        }
        lSession.setAttribute( "appname", lApplicationName );
        lSession.setAttribute( "User", lUserName );
	
		// A key missing from the output map gives a null value, which the servlet API treats as
		// removing that attribute.
		lSession.setAttribute( "USER_INFO", lOuputDetails.get("USER_INFO") );
		lSession.setAttribute( "REAL_USER_NAME", lOuputDetails.get("REAL_USER_NAME") );
		lSession.setAttribute( "BRANCHNAME", lOuputDetails.get("BRANCHNAME") );
        lSession.setAttribute( "Ticket", lTicket );

        if ( lInputDetails.get( "NSECUSER" ) != null )
        {
            lSession.setAttribute( "NSECUSER", lInputDetails.get( "NSECUSER" ) );
        }
        
        // The chain continues only after all session attributes are set, so downstream components
        // see them on this same request.
        pFilterChain.doFilter( pRequest, pResponse );
        
    }//end method doGuard
    
}
