/*
 * Creates the end-of-day handler named by the WFEODImpl property through reflection, giving each
 * failure its own error code.
 */
package com.ixleto.workflow.security;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;

public class WFEODFactory
{
	private static WFLogger mLog = WFLogger.getInstance(WFEODFactory.class.getName());

	public WFEODFactory()
	{
		try
		{
			if(mLog.isDebugEnabled())
				mLog.debug("Start of EODFactory constructor");
		}
		catch(Exception e)
		{
			mLog.fatal("Error in EODFactory: constructor "+ e.toString());
		}
	}

	/**
	 * Makes a new instance on each call. A missing or empty property gives OW-0055. An unknown
	 * class gives OW-0056. Any other failure, such as a class that does not implement IEOD or has
	 * no usable no-arg constructor, gives OW-0043.
	 */
	public final IEOD getEODImpl() throws OWFatalException
	{
		String lEodImpl = null;
		IEOD lIEOD = null;

		try
		{
			if(mLog.isDebugEnabled())
				mLog.debug("Start of getEODImpl()");

			lEodImpl = PropertiesReader.getProperty("WFEODImpl");

			if (lEodImpl == null || lEodImpl.length() == 0)
			{
				mLog.fatal("WFEODImpl is not specified");
				throw new OWFatalException("OW-0055");
			}

			if(mLog.isDebugEnabled())
				mLog.debug("Creating instance of WFEODImpl  " + lEodImpl );


			lIEOD = (IEOD)Class.forName(lEodImpl).newInstance();

			return lIEOD;

		}
		catch (OWFatalException e) // OW-0055 above, not rewrapped as OW-0043
		{
			throw e;
		}
		catch (ClassNotFoundException e)
		{
			mLog.fatal("WFEODImpl  class not found" + lEodImpl,e);
			throw new OWFatalException("OW-0056");
		}
		catch (Exception e)
		{
			mLog.fatal("Error getEODImpl() ",e);
			throw new OWFatalException("OW-0043");
		}
	}

}
