package com.ixleto.workflow.tools;

/**
 * CommunicationFactory will load class based on the communication type
 * Types are Email and notification
 * @see ICommunication
 * @see EMail
 */
public class CommunicationFactory 
{	
	
	//Logger 
	private static WFLogger mLog = WFLogger.getInstance(CommunicationFactory.class.getName()) ;


	/** Instantiates a specific communication class based on communication type.
	 *  pCommunicationType indicates which one should be initiated
	 *  pClassName is used in case of notification
	 * @param pCommunicationType integer represents Communication type (0 = email, 2 = notification)
	 * @param pClassName String represents name of the class to be instantiated
	 * @return ICommunication object
	 * @see ICommunication
	 * @see EMail
	 */
	public final ICommunication getCommunicationClass (int pCommunicationType, String pClassName )
	{
		ICommunication lICommunication = null;
		try
		{
			if(mLog.isDebugEnabled())
			{
				mLog.debug("Start of getCommunicationClass()");		
			}

			// Any other type, including 1, leaves the result null without logging anything.
			if (pCommunicationType == 0) 
			{
				if(mLog.isDebugEnabled())
				{
					mLog.debug("Creating instance of Email class...");
				}
				lICommunication = new EMail();
			}
			else if(pCommunicationType == 2)
			{
				if(mLog.isDebugEnabled())
				{
					mLog.debug("Creating instance of Notification class...");
				}
				// A null or blank class name yields null rather than an exception.
				if(pClassName != null && !"".equals(pClassName.trim()))
				{
					Class lNotifyClass = Class.forName(pClassName.trim());
					// A class that is not an ICommunication, or has no public no-arg constructor,
					// is caught below and also yields null.
					lICommunication = (ICommunication)lNotifyClass.newInstance();
				}
			}

		} 
		catch(Exception e)
		{
			//swallow all exceptions, return null
			mLog.fatal("Error in CommunicationFactory: getCommunicationClass() ", e);
		}

		// Callers must null-check: every failure path ends here with null.
		return lICommunication;
	}
}
