package com.ixleto.workflow.calendar;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.DataObject;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Date;

/**
 * The interface with the basic methods of the calendar classes
 */
public interface ICalendar
{
    /**
     * Returns the date and time from the source for the calendar. This could
     * be the database date and time, or a webservice date and time ( or any
     * other source that could retrieve the date and time )
     * Note: When a workitem is created this is the date that should be set in
     * the DATE_CREATED field.		 
     * @return Timestamp The current date and time from source
     */
    public Timestamp getDateTime(Connection pConn) throws CalendarException;
	
    /**
     * Calculates and returns the difference between the given dates as the
     * number of work days passed between the two dates.
     * 
     * @param ptxtCalendarCode The calendar code
     * @param pdtDate1 The first date in this comparison. This date should be
     * before / equal to pdtDate2
     * @param pdtDate2 The second date in this comparison. This date should be
     * after / equal to pdtDate1
     * @param intDateTimeFlag Flag to indicate whether the dates include time
     * components, or only date components
     * @throws CalendarException
     * @return int Number of work days between the two dates ( int )
     */
    public int getWorkDaysDiff( String ptxtCalendarCode, Date pdtDate1,
								Date pdtDate2, int intDateTimeFlag ) throws CalendarException;
	
    /**
     * @param pdtDate1 The first date in this comparison. This date should be
     * before / equal to pdtDate2
     * @param pdtDate2 The second date in this comparison. This date should be
     * after / equal to pdtDate1
     * @param intDateTimeFlag Flag to indicate whether the dates include time
     * components, or only date components
     * @throws CalendarException
     * @return double Hours between the two dates
     */
    public double getWorkDaysDiffHour( String ptxtCalendarCode, Date pdtDate1, Date pdtDate2, int intDateTimeFlag ) throws CalendarException;
	
    /**
     * Adds intInterval units ( intUnitCode indicates the unit that should be added
     * hours, days, weeks etc. ) to pdtDate. This method will add the amount of time
     * to the date, exactly as stated in the intInterval value and intUnitCode; it is not
     * based on working days, but rather, it simply adds to the provided dates.
     * So this method will be of the form:
     * Contract maturity date ( pdtDate ) + 7 ( intInterval ) Days ( intUnitCode )
     * 
     * @param pdtDate The base date to which the time should be added
     * @param intInterval The interval value ( number of days, weeks etc. ) that should be added
     * to the date
     * @param intUnitCode The interval unit that should be added to the date ( Days, Weeks / Years )
     * @throws CalendarException
     * @return Date This would be pdtDate + intInterval intUnitCode added to pdtDate
     */
    public Date addIntervalToDate( String ptxtCalendarCode, Date pdtDate, int intInterval, int intUnitCode ) throws CalendarException;
	
    /**
     * Returns the difference between two given time values as number of seconds.
     * 
     * @param pdtDate1 The first date in this comparison. This date should be
     * before / equal to pdtDate2
     * @param pdtDate2 The second date in this comparison. This date should be
     * after / equal to pdtDate1
     * @param intDateTimeFlag Flag to indicate whether the dates include time
     * components, or only date components
     * 
     * @throws CalendarException
     * @return double The difference between the given time values in seconds
     */
    public double getWorkDaysDiffSec(String ptxtCalendarCode, Date pdtDate1, Date pdtDate2, int intDateTimeFlag)
    throws CalendarException;
	
    /**
     * Returns the business date for the given source code.
     * @return Timestamp The business date of the source
     */
    public Timestamp getBusinessDateForSource(String sourceCode) throws OWException,OWFatalException;
   
    /**
     * Reports whether the date is a valid business date for the given calendar code.
     */
    public boolean isValidateBusinessDate(String callender, Date date)  throws CalendarException ;
    
    /**
     * Returns the next business date information as a DataObject, built from the codes in userBU.
     */
    public DataObject getNextBusinessDataObj(BusinessDateInfo userBU, Connection pConn) throws CalendarException , Exception;
    
    /**
     * Next business date after the one described by userBU. The lookup may use the given
     * connection.
     */
    public Timestamp getNextBusinessDate(BusinessDateInfo userBU, Connection pConn) throws CalendarException , Exception;
    
    /**
     * Returns the number of holidays between two given time values.
     * 
     * @param ptxtCalendarCode calendar code used for lookup
     * @param pdtDate1 The first date in this comparison. This date should be
     * before / equal to pdtDate2
     * @param pdtDate2 The second date in this comparison. This date should be
     * after / equal to pdtDate1
     * @param intDateTimeFlag Flag to indicate whether the dates include time
     * components, or only date components
     * 
     * @throws CalendarException
     * @return int The number of holidays between the given time values
     */
    int getHolidaysNum(String ptxtCalendarCode, Date pdtDate1, Date pdtDate2,
    				   int intDateTimeFlag) throws CalendarException;;
    
    
    /**
     * Previous business date for the codes in userBUInfo. The lookup may use the given connection.
     */
    public Timestamp getPreviouseBusinessDate(BusinessDateInfo userBUInfo, Connection pConn) throws CalendarException , Exception;
    
    /**
     * First business date of the month that userBU refers to.
     */
    public Timestamp getFirstBusinessDateForMonth(BusinessDateInfo userBU, Connection pConn) throws CalendarException , Exception;       	 		
    		           
    /**
     * Last business date of the month that userBU refers to.
     */
    public Timestamp getLastBusinessDateForMonth(BusinessDateInfo userBU, Connection pConn) throws CalendarException , Exception;
    
    /**
     * First business date of the month after the one userBU refers to.
     */
    public Timestamp getNextMonthFirstBusinessDate(BusinessDateInfo userBU, Connection pConn) throws CalendarException , Exception;       	 		
    		           
    /**
     * Last business date of the month after the one userBU refers to.
     */
    public Timestamp getNextMonthLastBusinessDate(BusinessDateInfo userBU, Connection pConn) throws CalendarException , Exception;
    
    /**
     * First business date of the month before the one userBU refers to.
     */
    public Timestamp getPreviouseMonthFirstBusinessDate(BusinessDateInfo userBU, Connection pConn) throws CalendarException , Exception;      	    		           
    		           
    
    /**
     * Last business date of the month before the one userBU refers to.
     */
    public Timestamp getPreviouseMonthLastBusinessDate(BusinessDateInfo userBU, Connection pConn) throws CalendarException , Exception;
    
    /**
     * Changes the stored business date for the codes in userBU. Failures surface only as
     * OWFatalException.
     */
    public void changeBusinessDate(BusinessDateInfo userBU, Connection pConn) throws OWFatalException;
    
    /**
     * Business date looked up by user code rather than by source code.
     */
    public Timestamp getBusinessDateForUser(String userCode) throws OWException,OWFatalException;
}
