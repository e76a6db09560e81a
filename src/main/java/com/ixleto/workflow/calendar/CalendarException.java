package com.ixleto.workflow.calendar;

/**
 * This class is a placeholder class for exceptions thrown by the ICalendar classes.
 */
public class CalendarException extends Exception
{

	/**
	 * Constructor
	 */
	public CalendarException()
	{
		super();
	}
	
	public CalendarException( String str )
	{
		// Every message is prefixed, and subclasses add their own prefix after it. For example,
		// InvalidDatesException("x") gives "CalendarException:Invalid Dates: x".
		super( "CalendarException:" + str );
	}
	
}
