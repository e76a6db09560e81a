package com.ixleto.workflow.calendar;

import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;

/**
 * This class would be used to instantiate the calendar manager.
 * This is a factory class that would be used to return / instantiate
 * an instance of a class implementing ICalendar interface. Every time
 * we need to instantiate a class, we should ask this class to return
 * us an instance of the relevant class.
 * Note: If getCalendar() is called twice, it WILL instantiate two separate
 * instances of the calendar manager classes. Please note this.
 */
public class CalendarFactory
{
	/**
	 * Class variable storing the name of the calendar class
	 * that implements the ICalendar interface.
	 */
	private static String mCalendarName = null;
	// Log class variable
	private static WFLogger mLog = WFLogger.getInstance( CalendarFactory.class.getName() );
	
	/**
	 * The static block obtains the name of the calendar class from the
	 * configuration properties.
	 */
	static
	{
		// Get the name of the calendar manager class
		// from the configuration file
		mCalendarName = PropertiesReader.getProperty( "calendar_name" );		
	}
	
	/**
	 * This method would instantiate an instance of the Calendar
	 * class ( these classes would be the ones which would implement the
	 * ICalendar interface )
	 * 
	 * @return Returns an instance of the calendar class if successful, otherwise
	 * null
	 */
	public final ICalendar getCalendar()
	{
		// The class name is copied from the value read once at class load. Changing the
		// calendar_name property has no effect until the class is reloaded.
		String lCalendarName = null;
		ICalendar lCalendar = null;
		String lCaller = "getCalendar()";
		
		// the basic idea about this method is that it will return us an
		// instance of the ICalendar based on the provided class - here
		// we would be using the name of the provided calendar class to
		// obtain the required ICalendar class
		
		try
		{
			if ( mLog.isDebugEnabled() )
			{
				mLog.debug( "Start of " + lCaller );
			}
			// If calendar_name was not configured, this is null and Class.forName throws. That
			// exception is caught below.
			lCalendarName = mCalendarName;
			// create an instance of the calendar manager instance using the calendar name			
			Class lCalClass = Class.forName( lCalendarName );
			// Creates a fresh instance on every call. The named class needs an accessible
			// no-argument constructor and must implement ICalendar, or the cast fails.
			lCalendar = ( ICalendar ) lCalClass.newInstance();
			
		}
		catch( Exception e )
		{
			// Every failure, including a missing class or a wrong type, is only logged. Callers
			// get null and must check for it.
			mLog.fatal( "Error in CalendarFactory: "  + lCaller + " ", e );
		}

		// Null whenever instantiation failed.
		return ( lCalendar );
	}	
	
}
