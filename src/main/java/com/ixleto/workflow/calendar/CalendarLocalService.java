package com.ixleto.workflow.calendar;

import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.Timestamp;

/**
 * The local calendar manager class that would simply return us the
 * current system date and time
 */
public class CalendarLocalService extends CalendarService
{
	
	/**
	 * A static logger is shared by all instances.
	 */
	private static WFLogger mLog = WFLogger.getInstance( CalendarLocalService.class.getName() );
	
	/**
	 * Returns the current system timestamp as the value
	 * @throws CalendarException
	 * @return The current system timestamp as the value
	 */
	public final Timestamp getDateTime(Connection pConn) throws CalendarException
	{
		// Stays null only if the try block throws, in which case the method throws instead of
		// returning.
		Timestamp lTs = null;
		
		try
		{			
			if ( mLog.isDebugEnabled() )
			{
				mLog.debug( "Inside CalendarLocalService getDateTime" );
			}

			// The connection argument is ignored. The time always comes from the local JVM clock.
			lTs = new Timestamp( System.currentTimeMillis() );

			if ( mLog.isDebugEnabled() )
			{
				mLog.debug( "getDateTime= " + lTs );
			}

		}
		catch( Exception e )
		{   
			if ( mLog.isDebugEnabled() )
			{
				mLog.debug( "getDateTime Error: " + e );
			}
			
			// A CalendarException is rethrown as is so it is not wrapped twice. Anything else is
			// wrapped, with its text added to the message.
			if ( e instanceof CalendarException )
			{
				throw ( CalendarException ) e;
			}
			else
			{
				throw new CalendarException( "getDate Error: " + e );
			}
			
		}
		
		// Never null when the method returns normally.
		return ( lTs );
	}
	
}
