package com.ixleto.workflow.servlet;

import com.ixleto.workflow.daemon.CacheEntity;
import com.ixleto.workflow.daemon.Daemon;
import com.ixleto.workflow.daemon.DaemonException;
import com.ixleto.workflow.tools.WFLogger;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * GET /&lt;app&gt;/DaemonStartServlet?appname=&lt;app&gt;, Cache_Starter's third call: starts the
 * daemon of the application (Daemon.startDaemon with the context class loader) and answers 200,
 * or 500 when the daemon does not start (DaemonException: no or unknown application, missing
 * settings or XML files). When the web application is taken down, destroy stops the daemons this
 * servlet started.
 */
public class DaemonStartServlet extends HttpServlet
{
	private static WFLogger mLog = WFLogger.getInstance(DaemonStartServlet.class.getName());

	/** The applications whose daemon this servlet started. */
	private final Set<String> mStarted = ConcurrentHashMap.newKeySet();

	@Override
	protected void doGet(HttpServletRequest pRequest, HttpServletResponse pResponse) throws IOException
	{
		// A missing appname is not rejected here, unlike in StartEngineServlet. It is passed to
		// startDaemon, whose DaemonException gives the 500 answer.
		String lAppName = pRequest.getParameter("appname");
		mLog.info("Starting the daemon of " + lAppName);
		try
		{
			new Daemon().startDaemon(lAppName, Thread.currentThread().getContextClassLoader());
			// Recorded only after startDaemon returns, so destroy never stops an application whose
			// start failed.
			mStarted.add(lAppName);
		}
		catch (DaemonException e)
		{
			mLog.fatal("DaemonStartServlet: the daemon of " + lAppName + " did not start", e);
			pResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
			return;
		}
		pResponse.setContentType("text/plain");
		pResponse.getWriter().println("Daemon started for " + lAppName);
	}

	/** Sets the stop signal of each daemon this servlet started, so that its threads end. */
	@Override
	public void destroy()
	{
		for (String lAppName : mStarted)
		{
			mLog.info("Stopping the daemon of " + lAppName);
			// Stops the threads by application name through the CacheEntity singleton, one call
			// for each application this servlet started.
			CacheEntity.getInstance().stopThreads(lAppName);
		}
	}
}
