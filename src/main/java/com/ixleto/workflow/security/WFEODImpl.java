package com.ixleto.workflow.security;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.WFLogger;

import java.util.ArrayList;

public class WFEODImpl implements IEOD
{

	/**
	* mLog is a WFLogger instance used to log messages.
	*/
	WFLogger mLog = null;

	/**
	 * This constructor is package-private; WFEODFactory, in the same package, can still create the
	 * class by reflection, while a factory in another package could not.
	 */
	WFEODImpl()
	{
		mLog = WFLogger.getInstance(WFEODImpl.class.getName());

		if(mLog.isDebugEnabled())
			mLog.debug("WFEODImpl constructed");
	}
	
	/*
	Function:		doEod
	Description:		Default EOD implementation; no processing is done and
						an OWFatalException is always thrown.
	*/
	@Override
	public void doEod(ArrayList pDataList) throws OWFatalException
	{
		try
		{

			if(mLog.isDebugEnabled())
				mLog.debug("inside the doEod of WFEODImpl pDataList = " + pDataList );

			// This is the default behaviour: every call fails, so a working end-of-day process
			// needs a different WFEODImpl class configured.
			throw new OWFatalException("Error in doEOD()");
		}
		catch (OWFatalException ex)
		{
			throw ex;
		}
		catch (Exception e)
		{
		}

	}
}
