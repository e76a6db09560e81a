/*
 * Takes lists of email rows from the EscThreadHelper of one application and passes each list, with
 * the application id from the config, to a new EscalationEmail_EventHandler. The call to
 * getRowFromCache blocks while the cache is empty. It returns null on shutdown or when it could
 * take no rows, so the loop just goes round and checks the stop signal again. An error while
 * handling one list is logged in doAction and does not end the loop.
 */
package com.ixleto.workflow.daemon;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.components.EscalationEmail_EventHandler;
import com.ixleto.workflow.tools.WFLogger;

import java.util.ArrayList;

public class EscalationEmail extends Thread
{
	private static WFLogger mLog             =  WFLogger.getInstance(EscalationEmail.class.getName());

	private int mSleepTime	= 0;
	private CacheEntity mCacheEntity = CacheEntity.getInstance();
	private DaemonConfig mParam = null;
	private String mAppName = null;
	private int    mAppId = 0;

	public EscalationEmail(DaemonConfig pParam)
	{
		this.mParam = pParam;
		mAppName = this.mParam.getAppName();
		this.mAppId = mParam.getAppId();
	}

	@Override
	public final void run()
	{
		doEmail();
	}

	private final void doEmail()
	{
		EscThreadHelper lEscThreadHelper = null;
		ArrayList lEmailDataList = null;
		try
		{
			if(mLog.isDebugEnabled()){mLog.debug("Start of doEmail");}

			lEscThreadHelper = EscThreadHelper.getInstance(mAppName);

			//Run until the stop signal is received
			while(true)
			{
				if(mCacheEntity.getStopSignal(mAppName))
				{
					if(mLog.isDebugEnabled()){mLog.debug("... E-Mail Thread is STOPPING ...");}
					break;
				}

				lEmailDataList = lEscThreadHelper.getRowFromCache();
				if(lEmailDataList == null)
				{
					// A null result, on shutdown or when no rows could be taken, sends control
					// back to the stop-signal check.
					continue;
				}
				doAction(lEmailDataList);
			}//end of while loop
		}//end of try block
		catch(Exception e)
		{
			mLog.fatal("Error in doEmail() ",e);
		}
	}

	private final void sendEmail(ArrayList pArrayList)
	{
		ArrayList lEmailDataList = null;
		try
		{
			if(mLog.isDebugEnabled()){mLog.debug("Start of doEmail");}

     			
				EscalationEmail_EventHandler lEventHandler  = null;
     			
     			lEventHandler = new EscalationEmail_EventHandler();
     			lEventHandler.sendEmail(mAppId,pArrayList);
			            
		}
		catch(Exception e)
		{
			mLog.fatal("Error in doEmail() ",e);
		}
	}

	private final void doAction(ArrayList pArrayList)
	{
		if(mLog.isDebugEnabled())
		{
			mLog.debug("Inside doAction");
		}
		try
		{
			EscalationEmail_EventHandler lEventHandler  = null;
			lEventHandler = new EscalationEmail_EventHandler();
			lEventHandler.doAction(mAppId,pArrayList);
		}
		catch(OWFatalException e)
		{
			mLog.fatal("OWFatalException in doAction"+e.getMessage());
		}
		catch(Exception e)
		{
			mLog.fatal("Error in doAction",e);
		}
	}
}

// End of EscalationEmail class
