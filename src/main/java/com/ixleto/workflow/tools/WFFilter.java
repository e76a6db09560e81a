/*
 * Servlet filter that checks four request parameters (appname, processname, appid, processid)
 * against a regular expression read from the classpath resource pattern.properties under the key
 * SamplePattern. If any value contains a match, it writes a fixed HTML page saying the string
 * contains invalid characters and stops the chain. Otherwise it copies the four values into the
 * HTTP session and passes the request on. The resource is read and the pattern compiled on each
 * request rather than once in init.
 */
package com.ixleto.workflow.tools;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Filter that intercepts calls from browser and validates (with reg expression)
 * if the passed values in the URL contain any malicious code
 */

public class WFFilter implements Filter {

	
    public void  init(FilterConfig arg0) throws ServletException {
    }

     public void destroy() {
     }
     
    public void doFilter(ServletRequest pRequest, ServletResponse pResponse, FilterChain pFilterChain) throws IOException, ServletException{
    	
    	// Only HTTP request and response pairs are checked; anything else goes down the chain
    	// unexamined.
    	if(pRequest instanceof HttpServletRequest && pResponse instanceof HttpServletResponse){
    		this.doGuard((HttpServletRequest)pRequest, (HttpServletResponse)pResponse, pFilterChain);
    	}else{
    		pFilterChain.doFilter(pRequest, pResponse);
    	}
    }

    public void doGuard(HttpServletRequest pRequest, HttpServletResponse pResponse, FilterChain pFilterChain) throws IOException, ServletException{
        

    	String lAppname = pRequest.getParameter("appname");
    	String lProcess = pRequest.getParameter("processname");	    	

        String lAppid = "0";
        String lProcessid = "0";
        lProcessid = pRequest.getParameter("processid");
        lAppid = pRequest.getParameter("appid");
    	   	
    	Properties props = new Properties();
    	ClassLoader loader = this.getClass().getClassLoader(); 
    	// Loaded fresh on every guarded request, so the pattern is never cached between calls.
    	InputStream lStream = loader.getResourceAsStream("pattern.properties");
    	try {
    		props.load(lStream);
    	} finally {
    		if (lStream != null) {
    			lStream.close();
    		}
    	}
    	String pattern = props.getProperty("SamplePattern");
    	 // Compile a simple pattern using the regular expression class

        Pattern lPattern = Pattern.compile(pattern);
        
        StringBuffer lBuffer = new StringBuffer("");
        lBuffer = lBuffer.append("<html>").append("\n\t<head>").append("\n\t\t<title>").append("Sample Application").append("</title>");
        lBuffer = lBuffer.append("\n\t</head>").append("\n\t<body>").append("\n\t\t<div>").append("String contains invalid characters").append("</div>");
        lBuffer = lBuffer.append("\n\t</body>").append("\n</html>");

        
        // find() flags a match anywhere in the value, not only a whole-string match; with a
        // pattern of "<", the value "a<b" is rejected. Absent parameters are null and skip the
        // check. The checks run in the order appname, processname, appid, processid, and the first
        // hit ends the request.
        Boolean flag = lAppname != null && lPattern.matcher(lAppname).find();
        if (lAppname != null && flag) {
        
             pResponse.getWriter().write(lBuffer.toString());        
             // Returning without calling the chain means the request never reaches its target; the
             // client gets only the error page.
             return;
        } 
        
        flag = lProcess != null && lPattern.matcher(lProcess).find();
        if (lProcess != null && flag) {
        	pResponse.getWriter().write(lBuffer.toString());
            return;
        }
        
        flag = lAppid != null && lPattern.matcher(lAppid).find();
        if (lAppid != null && flag){
         	pResponse.getWriter().write(lBuffer.toString());
         	return;
         }
        
        flag = lProcessid != null && lPattern.matcher(lProcessid).find();
        if (lProcessid != null && flag){
         	pResponse.getWriter().write(lBuffer.toString());
         	return;
         }        
        
        // Reuses an existing session or creates one. The attribute names differ from the parameter
        // names: appid is stored as applicationid and processname as process.
        HttpSession lSession = pRequest.getSession(false);
        if(lSession == null) { 	        	
   	     lSession = pRequest.getSession(true);
        }
        lSession.setAttribute("appname", lAppname);
        lSession.setAttribute("applicationid", lAppid);
        lSession.setAttribute("process", lProcess);
        lSession.setAttribute("processid", lProcessid);
      
        // Reached only when none of the four parameters matched the pattern.
        pFilterChain.doFilter(pRequest, pResponse);
      
    }


}
