package com.ixleto.workflow.calendar;

/**
 * The exception thrown if the provided dates are invalid
 */
public class InvalidDatesException extends CalendarException
{

	public InvalidDatesException()
	{
		// No message, so getMessage returns null.
		super();
	}

	public InvalidDatesException( String str )
	{
		// The message carries both the base prefix and this one.
		super( "Invalid Dates: " + str );
	}

}
