package com.ixleto.workflow.servlet;

import com.ixleto.workflow.engine.EngThreadHelper;
import com.ixleto.workflow.engine.daemon.WFEngine;
import com.ixleto.workflow.tools.WFLogger;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * GET /&lt;app&gt;/startEngineServlet?appname=&lt;app&gt;, Cache_Starter's second call: starts the
 * engine of the application (WFEngine.startEngine with the context class loader) and answers 200;
 * 400 without an application name, 500 when the engine does not start (WFEngine.startEngine
 * throws IllegalStateException). When the web application is taken down, destroy stops the engine
 * threads.
 */
public class StartEngineServlet extends HttpServlet
{
	private static WFLogger mLog = WFLogger.getInstance(StartEngineServlet.class.getName());

	@Override
	protected void doGet(HttpServletRequest pRequest, HttpServletResponse pResponse) throws IOException
	{
		String lAppName = pRequest.getParameter("appname");
		// A name made only of whitespace is rejected with 400 as well. startEngine still gets the
		// untrimmed value.
		if (lAppName == null || lAppName.trim().length() == 0)
		{
			pResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "appname not supplied");
			return;
		}
		mLog.info("Starting the engine of " + lAppName);
		try
		{
			// Only IllegalStateException is answered with 500. Any other runtime exception goes to
			// the container.
			new WFEngine().startEngine(lAppName, Thread.currentThread().getContextClassLoader());
		}
		catch (IllegalStateException e)
		{
			mLog.fatal("StartEngineServlet: the engine of " + lAppName + " did not start", e);
			pResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
			return;
		}
		pResponse.setContentType("text/plain");
		pResponse.getWriter().println("Engine started for " + lAppName);
	}

	/** Sets the stop signal of every engine started, so that the engine threads end. */
	@Override
	public void destroy()
	{
		mLog.info("Stopping the engines");
		// One call stops everything EngThreadHelper tracks. No per-application list is kept here,
		// unlike in DaemonStartServlet.
		EngThreadHelper.getInstance().stopAllThreads();
	}
}
