package com.ixleto.workflow.servlet;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheRefreshManager;
import com.ixleto.workflow.tools.WFLogger;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * GET /Workflow/CacheServlet, the first call of Cache_Starter: builds the workflow caches
 * (CacheRefreshManager.buildCaches, once) and answers 200 when they are built, with the builders
 * that failed ("Caches already built" on a later call); 500 when no connection could be had.
 */
public class CacheServlet extends HttpServlet
{
	private static WFLogger mLog = WFLogger.getInstance(CacheServlet.class.getName());

	@Override
	protected void doGet(HttpServletRequest pRequest, HttpServletResponse pResponse) throws IOException
	{
		try
		{
			// null means an earlier call already built the caches. Otherwise the list, possibly
			// empty, names the builders that failed, and the answer is still 200.
			List<String> lFailed = CacheRefreshManager.getInstance().buildCaches();
			pResponse.setContentType("text/plain");
			pResponse.getWriter().println(lFailed == null ? "Caches already built" : "Caches built; builders failed: " + lFailed);
		}
		catch (OWFatalException e)
		{
			mLog.fatal("CacheServlet: the caches were not built", e);
			// Only OWFatalException is answered here. Any other exception goes to the container.
			pResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Caches not built: " + e.getMessage());
		}
	}
}
