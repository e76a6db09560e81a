package com.ixleto.workflow.calendar;

/**
 * Exception thrown if an invalid calendar code is provided to any of the
 * calendar classes
 */
public class InvalidCalendarCodeException extends CalendarException
{

	public InvalidCalendarCodeException()
	{
		// No message, so getMessage returns null rather than a prefixed text.
		super();
	}

	public InvalidCalendarCodeException( String str )
	{
		// The message carries both the base prefix and this one.
		super( "Invalid CalendarCode provided: " + str );
	}

}
