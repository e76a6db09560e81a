/*
 * Chooses the IAsync implementation from the AsyncMethod property, which is read once when the
 * class loads.
 */
package com.ixleto.workflow.jms;

import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;

public final class AsyncFactory
{

	private AsyncFactory()
	{

	}

	public static IAsync getInstance(Connection pConn, String pSchema) {

		IAsync asyncClass = null;

		if (mLog.isDebugEnabled())
			mLog.debug("inside getInstance");

		// The match ignores case; any other value returns null, and a missing property makes
		// equalsIgnoreCase throw NullPointerException.
		if (mMethod.equalsIgnoreCase("JMS")) {
			asyncClass = new AsyncJMS();
		} else if (mMethod.equalsIgnoreCase("Database")) {
			asyncClass = new AsyncDB(pConn, pSchema);
		}

		return asyncClass;
	}

	private static WFLogger mLog = WFLogger.getInstance(AsyncFactory.class
			.getName());

	private static String mMethod = PropertiesReader.getProperty("AsyncMethod");

}
