package com.ixleto.workflow.calendar;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.Branch_Entity;
import com.ixleto.workflow.entity.Calendar_Entity;
import com.ixleto.workflow.entity.DataObject;
import com.ixleto.workflow.entity.Entity_Entity;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFLocation_Entity;
import com.ixleto.workflow.store.Branch_Store;
import com.ixleto.workflow.store.Calendar_Store;
import com.ixleto.workflow.store.Entity_Store;
import com.ixleto.workflow.store.IStore;
import com.ixleto.workflow.store.Location_Store;
import com.ixleto.workflow.store.SPT_Store;
import com.ixleto.workflow.store.Source_Store;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.OWDateUtility;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFCalendarUtility;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This Class CalendarService implements the calendar service.
 */
public class CalendarService implements ICalendar {


  private static WFLogger  mLog	= WFLogger.getInstance( CalendarService.class.getName() );
  
	protected String mWFSchema = PropertiesReader.getProperty("WFSchemaName");

  /**
   * This method returns the number of days in the given month and year.
   *
   * @param iMonth The month number.	-	<p>0 = January</p>
   *									<p>1 = February</p>
   *									<p>2 = March</p>
   *									<p>3 = April</p>
   *									<p>4 = May</p>
   *									<p>5 = June</p>
   *									<p>6 = July</p>
   *									<p>7 = August</p>
   *									<p>8 = September</p>
   *									<p>9 = October</p>
   *								   <p>10 = November</p>
   *								   <p>11 = December</p>
   *
   * @param iYear The year in 4 digits.
   *
   * @return <p>The number of days in the given month and year.</p>
   */
  private int maxDaysInMonth(int iMonth, int iYear) {  
    switch(iMonth) {
      case Calendar.JANUARY:
      case Calendar.MARCH:
      case Calendar.MAY:
      case Calendar.JULY:
      case Calendar.AUGUST:
      case Calendar.OCTOBER:
      case Calendar.DECEMBER:
         return 31;
      // A year divisible by 4 is a leap year, except a century year must also divide by 400.
      // Example: 2000 gives 29, 1900 gives 28.
      case Calendar.FEBRUARY: // leap year rules: every 4th year, except centuries not divisible by 400
         if (0 == iYear % 4) {
             if (0 == iYear % 100) {
                 if (0 == iYear % 400) return 29;
                 else return 28;
             } else return 29;
         } else return 28;
      // Covers April, June, September and November, and also any month value outside 0 to 11.
      default:
         return 30;
    }
  }

  /**
   * This method is to calculate the number of occurrences of the given weekend day in between two dates.
   *
   * @param dtFmDate The from date.
   *
   * @param dtToDate The to date.
   *
   * @param iNextDay The weekend day of the week.
   *
   * @return <p>The number of weekend days in between the two dates.</p>
   */

  private int calculateWeekend( Date dtFmDate, Date dtToDate,int iNextDay) {

   int iWeekNumber = 0;
   GregorianCalendar calFrom = new GregorianCalendar();
   GregorianCalendar calTo = new GregorianCalendar();

   try {
     calFrom.setTime(dtFmDate);
     calTo.setTime(dtToDate);
   }catch(Exception e) {
     mLog.fatal( "Exception:",e);
   }

   // Read the weekday before updateWeekendCount shifts calFrom, because finalCalculateWeekend
   // needs the weekday of the real from date.
   int iFromDate = calFrom.get(Calendar.DAY_OF_WEEK);
   int iFromWeek = updateWeekendCount(calFrom,iWeekNumber,iNextDay);
   iWeekNumber = iWeekNumber + iFromWeek;

   iWeekNumber = updateWeekendCount(calTo,iWeekNumber,iNextDay);

   // These fields are read after both calendars were shifted by updateWeekendCount, so they
   // describe the shifted dates and not the passed ones.
   int iStartYear    = calFrom.get(Calendar.YEAR);
   int iEndYear      = calTo.get(Calendar.YEAR);
   int iStartMonth   = calFrom.get(Calendar.MONTH);
   int iEndMonth     = calTo.get(Calendar.MONTH);
   int iStartDay     = calFrom.get(Calendar.DATE);
   int iEndDay       = calTo.get(Calendar.DATE);
   int iNumOfDaysMonth = iStartMonth;
   GregorianCalendar gctemp = null;
   int iMaxDateMonth = maxDaysInMonth(iNumOfDaysMonth,iStartYear);
   gctemp = new GregorianCalendar(iStartYear,iNumOfDaysMonth,iMaxDateMonth);
   // Same month: the count is the to-date occurrence number minus the from-date one. Example: from
   // Monday 8 January (shifted to Saturday 6, count 1) to Friday 26 January (count 3) gives 1+3,
   // minus 2*1, which is 2 Saturdays (13th and 20th).
   if ((iEndYear == iStartYear) && (iEndMonth == iStartMonth)) {
      iWeekNumber = finalCalculateWeekend(iFromDate,iFromWeek,iWeekNumber,iNextDay);
     return iWeekNumber ;
   }
   // Adjacent months: add the occurrence number at the last day of the start month, so the start
   // month's total occurrences are included before subtracting the from-date part.
   if (( (iEndYear == iStartYear) && ((iEndMonth - iStartMonth)  == 1  ))){
     iMaxDateMonth = maxDaysInMonth(iNumOfDaysMonth,iStartYear);
     gctemp = new GregorianCalendar(iStartYear,iNumOfDaysMonth,iMaxDateMonth);
    iWeekNumber = updateWeekendCount(gctemp,iWeekNumber,iNextDay);
    iWeekNumber = finalCalculateWeekend(iFromDate,iFromWeek,iWeekNumber,iNextDay);
    return iWeekNumber;
    }
    else {
   // Adds the count at the last day of each month from the start month up to the month before the
   // end month, moving to January of the next year after December. The end month is already
   // covered by the to-date count.
   do{
   iMaxDateMonth = maxDaysInMonth(iNumOfDaysMonth,iStartYear);
    gctemp = new GregorianCalendar(iStartYear,iNumOfDaysMonth,iMaxDateMonth);
    iWeekNumber = updateWeekendCount(gctemp,iWeekNumber,iNextDay);
     iNumOfDaysMonth++;
    if(iNumOfDaysMonth == 12 ) {
      iNumOfDaysMonth = 0;
      iStartYear++;
    }
   }while((iNumOfDaysMonth != iEndMonth) || ( iStartYear != iEndYear ));
  iWeekNumber = finalCalculateWeekend(iFromDate,iFromWeek,iWeekNumber,iNextDay);

  return iWeekNumber;
 }
  }

  /*Method to add the weekend count on every call based on the parameters - Calendar.SATURDAY,Calendar.SUNDAY*/
 private int updateWeekendCount(GregorianCalendar gcal,int iWeekNumber,int iNextDay) {

      // Moves the passed calendar back to an occurrence of the target weekday. The caller's
      // calendar is changed in place, so calFrom and calTo no longer hold the original dates after
      // this call.
      int iDay = gcal.get(Calendar.DAY_OF_WEEK);
      int iDateDiff = iDay - iNextDay;
      // If the day comes before the target in the week, it steps back iDay days to the last day of
      // the previous week. Otherwise it steps back the difference to the target day in the same
      // week.
      if (iDateDiff < 0) {
        gcal.set(Calendar.DATE, gcal.get(Calendar.DATE) - iDay);
      }
      else {
         gcal.set(Calendar.DATE, gcal.get(Calendar.DATE) - iDateDiff);
      }
      // Adds the occurrence number of the target weekday within its month, so a later date always
      // adds at least as much as an earlier one in the same month. Example: with 1 January on a
      // Monday and Saturday as the target, Friday 26 January is moved back to Saturday 20 January
      // and adds 3.
      iWeekNumber = iWeekNumber + gcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
   return iWeekNumber;

  }

   /*final calculation to calculate weekend days*/
  private int finalCalculateWeekend(int iFromDate,int iFromWeek,int iWeekNumber,int iNextDay){
   // iFromWeek was added once by itself and once more inside the month totals, so it is subtracted
   // twice. If the from date is itself the target weekday, 1 is added back so that day is counted.
   if(iFromDate == iNextDay) {
         iWeekNumber = iWeekNumber - (2 * iFromWeek) + 1;
       }
      else {
        iWeekNumber = iWeekNumber - (2 * iFromWeek) ;
        }
   return iWeekNumber;
  }

  /**
   * This method calculates difference in calendar days between two dates.
   *
   * @param dtFmDate The from date.
   *
   * @param dtToDate The to date.
   *
   * @param iEndLimit	-	<p>1 if the calculation is to be inclusive</p>
   *						<p>2 if the calculation is to be exclusive.</p>
   *						<p>3 if the calculation is to be inclusive of both from and to date.</p>
   *						<p>4 if the calculation is to be inclusive of both from date only.</p>
   *
   * @return The number of calendar days between two dates.
   *
   * @exception CalendarException Base exception for calendar service.
   */
  public final int getCalDaysDiff(Date dtFmDate, Date dtToDate, int iEndLimit) throws CalendarException {

    // Any limit outside 1 to 4 is treated as 3.
    iEndLimit = checkAndSetLimit(iEndLimit);
    // A from date after the to date gives 0, not a negative value.
    if (!isFromDateBeforeToDate(dtFmDate,dtToDate)){
      return 0;
    }

    long lFmTime = dtFmDate.getTime();
    long lToTime = dtToDate.getTime();
    long lDiffTime  = lToTime - lFmTime;
    // A day is 86400000 ms. Integer division drops any part day, and a daylight-saving change can
    // make a midnight-to-midnight span one hour short of a whole day. Example: 1 March 00:00 to 4
    // March 00:00 gives 3, and with limit 1 gives 4.
    int iDays       = (int)(lDiffTime/86400000);

		int iLimitAdj = 0;
		iLimitAdj = limitAdjustment(iEndLimit);
    iDays += iLimitAdj;

    return iDays;
  }

  /**
   * This method calculates the number of weekend days between two dates.
   *
   * @param sCalendarCode The calendar code as per the country or the region.
   *
   * @param dtFmDate The from date.
   *
   * @param dtToDate The to date.
   *
   * @param iEndLimit	-	<p>1 if the calculation is to be inclusive</p>
	 *						<p>2 if the calculation is to be exclusive.</p>
	 *						<p>3 if the calculation is to be inclusive of both from and to date.</p>
	 *						<p>4 if the calculation is to be inclusive of both from date only.</p>
   *
   * @return The number of weekends between two dates.
   *
   * @exception CalendarException Base exception for calendar service.
   */
  public final int getWeekendsNum(String sCalendarCode, Date dtFmDate, Date dtToDate, int iEndLimit) throws CalendarException {

    iEndLimit = checkAndSetLimit(iEndLimit);
    if (!isFromDateBeforeToDate(dtFmDate,dtToDate)) return 0;

    //For each of the weekends, calculate the number of dates and add them up.
    Calendar_Entity calendar = getBindObjectCalendarCode( sCalendarCode );
    int iWeekendsNum = 0;
    boolean bFmDate = isDateWeekend(sCalendarCode,dtFmDate);
    boolean bToDate = isDateWeekend(sCalendarCode,dtToDate);

    int iSize = calendar.getWeekends().size();
    // Counts are added for each weekend day of the calendar. A weekday listed twice is counted
    // twice.
    for (int i = 0;i < iSize;i++) {
      Integer weekend = (Integer)calendar.getWeekends().get(i);
			int iNextDayFirstWeek = weekend.intValue();
			iWeekendsNum += calculateWeekend(dtFmDate, dtToDate,iNextDayFirstWeek);
    }
		// The count from calculateWeekend treats the from and to dates as included, so each limit
		// subtracts the ends it leaves out. Limit 1 keeps both ends.
		if(iEndLimit == 1){
       return iWeekendsNum;
		} else if(iEndLimit == 2) {
      // Exclusive: each end that is a weekend day is taken off.
      if (bFmDate && bToDate) return iWeekendsNum - 2 ;
      else if (bFmDate) return iWeekendsNum - 1;
      else if (bToDate) return iWeekendsNum -  1;
      else return iWeekendsNum;
		} else if(iEndLimit == 3) {
      // Limit 3 keeps the from date and drops the to date.
      if (bToDate) return iWeekendsNum -  1;
      else return iWeekendsNum;

		} else if(iEndLimit == 4) {
      // Limit 4 drops the from date and keeps the to date.
      if (bFmDate) return iWeekendsNum -  1;
      else return iWeekendsNum;

		}
		return iWeekendsNum;

  }

   /**
     * This method calculates the number of public holidays  between two dates.
	 *
     * @param sCalendarCode The calendar code as per the country or the region.
	 *
     * @param dtFmDate The from date.
	 *
     * @param dtToDate The to date.
	 *
     * @param iEndLimit	-	<p>1 if the calculation is to be inclusive</p>
	 *						<p>2 if the calculation is to be exclusive.</p>
	 *						<p>3 if the calculation is to be inclusive of both from and to date.</p>
	 *						<p>4 if the calculation is to be inclusive of both from date only.</p>
     *
     * @return The number of public holidays between two dates.
	 *
     * @exception CalendarException Base exception for calendar service.
     */
	public final int getPublHolidaysNum(String sCalendarCode, Date dtFmDate, Date dtToDate, int iEndLimit) throws CalendarException {

        iEndLimit = checkAndSetLimit(iEndLimit);
        if (!isFromDateBeforeToDate(dtFmDate,dtToDate)){
           return 0;
        }

        Calendar_Entity calendar = getBindObjectCalendarCode( sCalendarCode );
        boolean bFmDate = isDatePublHoliday(sCalendarCode,dtFmDate);
        boolean bToDate = isDatePublHoliday(sCalendarCode,dtToDate);
        // SortedMap.subMap includes the from key and excludes the to key. Holiday keys are
        // midnight dates, so a from date with a time after midnight leaves out a holiday on that
        // same day.
        java.util.SortedMap lHolidaysSubMap = calendar.getHolidays().subMap(dtFmDate,dtToDate);

        // Limit 3 returns the subMap size as is: from date counted, to date not counted.
        if(iEndLimit == 3) {
		    return lHolidaysSubMap.size();

		}else if(iEndLimit == 2) {
		    // Limit 2 leaves out the from date, which subMap had included.
		    if (bFmDate) return   lHolidaysSubMap.size() - 1;
		    else  return   lHolidaysSubMap.size();

		}else if( iEndLimit == 1 ) {
		    // Limit 1 adds the to date, which subMap had left out.
		    if (bToDate)  return lHolidaysSubMap.size() + 1 ;
		    else  return lHolidaysSubMap.size();

		}else if(iEndLimit == 4) {
                // Limit 4 moves one end: removes the from-date holiday and adds the to-date
                // holiday, so when both or neither are holidays the count is unchanged.
                if (bFmDate && !bToDate) return lHolidaysSubMap.size() -  1 ;
		        else if (!bFmDate && bToDate) return lHolidaysSubMap.size() + 1;
		        else return lHolidaysSubMap.size();
		}
        return lHolidaysSubMap.size();
	}

  /**
   * This method calculates the number of weekend & public holidays between two dates.
   *
   * @param sCalendarCode The calendar code as per the country or the region.
   *
   * @param dtFmDate The from date.
   *
   * @param dtToDate The to date.
   *
   * @param iEndLimit	-	<p>1 if the calculation is to be inclusive</p>
   *						<p>2 if the calculation is to be exclusive.</p>
   *						<p>3 if the calculation is to be inclusive of both from and to date.</p>
   *						<p>4 if the calculation is to be inclusive of both from date only.</p>
   *
   * @return The number of holidays between two dates.
   *
   * @exception CalendarException Base exception for calendar service.
   */
  public final int getHolidaysNum(String sCalendarCode, Date dtFmDate, Date dtToDate, int iEndLimit) throws CalendarException {

    iEndLimit = checkAndSetLimit(iEndLimit);
    if (!isFromDateBeforeToDate(dtFmDate,dtToDate)){
      return 0;
    }

    // A date that is both a weekend and a public holiday is counted in both terms.
    int iHolidaysNum = getWeekendsNum(sCalendarCode, dtFmDate, dtToDate,iEndLimit) + getPublHolidaysNum(sCalendarCode, dtFmDate, dtToDate, iEndLimit);
		return iHolidaysNum;

	}

  /**
   * This method calculates difference in working days between two dates.
   *
   * @param sCalendarCode The calendar code as per the region.
   *
   * @param dtFmDate The from date.
   *
   * @param dtToDate The to date.
   *
   * @param iEndLimit	-	<p>1 if the calculation is to be inclusive</p>
   *						<p>2 if the calculation is to be exclusive.</p>
   *						<p>3 if the calculation is to be inclusive of both from and to date.</p>
   *						<p>4 if the calculation is to be inclusive of both from date only.</p>
   *
   * @return The number of difference between two dates.
   *
   * @exception CalendarException Base exception for calendar service.
   */
  public final int getWorkDaysDiff(String sCalendarCode, Date dtFmDate, Date dtToDate, int iEndLimit) throws CalendarException {

    iEndLimit = checkAndSetLimit(iEndLimit);
    if (!isFromDateBeforeToDate(dtFmDate,dtToDate) ) return 0;
    // Equal dates give 0 for every limit, although getCalDaysDiff would give 1 for limit 1.
    if (dtFmDate.equals(dtToDate)) return 0;

	// Working days are calendar days minus weekends minus public holidays, all with the same
	// limit. A public holiday on a weekend day is subtracted twice unless
	// checkForWeekendInHolidaysTreeMap has removed it from the holidays.
	return (getCalDaysDiff(dtFmDate, dtToDate, iEndLimit) - getHolidaysNum(sCalendarCode, dtFmDate, dtToDate, iEndLimit));

  }

  /**
   * Limit 1 adds one day to the plain difference, limit 2 removes one, and limits 3 and 4 keep it
   * as is.
   */
  private int limitAdjustment(int iEndLimit) {

	if(iEndLimit == 1) return 1;
	else if(iEndLimit == 2) return -1;
	else return 0;
  }


  /**
   * This method checks whether the passed date is a weekend day of the calendar.
   *
   * @param sCalendarCode The calendar code as per the country or the region.
   *
   * @param dtDate The date to be checked.
   *
   * @return true if the date is a weekend, false otherwise.
   *
   * @exception CalendarException Base exception for calendar service.
   */
  public final boolean isDateWeekend(String sCalendarCode, Date dtDate) throws CalendarException {

    Calendar_Entity calendar = getBindObjectCalendarCode( sCalendarCode );

    GregorianCalendar stCal = new GregorianCalendar();
    stCal.setTime(dtDate);

   /*Get the weekends stored in the array list*/
      int iSize = calendar.getWeekends().size();
      for (int i = 0;i < iSize;i++) {
         // DAY_OF_WEEK is 1 for Sunday to 7 for Saturday, and the stored weekends use the same
         // numbers.
         if(stCal.get(Calendar.DAY_OF_WEEK) == ((Integer)calendar.getWeekends().get(i)).intValue())
           return true;
      }
      return false;
  }

  /**
   * This method checks whether the passed date is a public holiday.
   *
   * @param sCalendarCode The calendar code as per the country or the region.
   *
   * @param dtDate The date to be checked.
   *
   * @return true if the date is a public holiday, false otherwise.
   *
   * @exception CalendarException Base exception for calendar service.
   */
  public final boolean isDatePublHoliday(String sCalendarCode, Date dtDate) throws CalendarException {

    Calendar_Entity calendar = getBindObjectCalendarCode( sCalendarCode );

    // truncate the time from the dtDate
    int iYear  =  OWDateUtility.getDateField(dtDate, Calendar.YEAR);
    int iMonth =  OWDateUtility.getDateField(dtDate, Calendar.MONTH);
    int iDate  =  OWDateUtility.getDateField(dtDate, Calendar.DATE);
    // Builds midnight of the same day with all other fields cleared, so the lookup matches holiday
    // keys stored as midnight dates regardless of the time in dtDate.
    Calendar cal = Calendar.getInstance();
    cal.clear();
    cal.set( iYear+1900,iMonth,iDate);

    dtDate = cal.getTime();

    // containsKey works only if the holiday map's keys are midnight Date values in the default
    // time zone.
    if (calendar.getHolidays().containsKey(dtDate))	return true;
    else return false;
  }

  /**
   * This method checks whether the passed date is a holiday (Weekend or Public Holiday).
   *
   * @param sCalendarCode The calendar code as per the country or the region.
   *
   * @param dtDate The date to be checked.
   *
   * @return true if the date is a holiday, false otherwise.
   *
   * @exception CalendarException Base exception for calendar service.
   */
  public final boolean isDateHoliday(String sCalendarCode, Date dtDate) throws CalendarException {

    if (isDateWeekend(sCalendarCode,dtDate)){
		return true;
	}    else if(isDatePublHoliday(sCalendarCode,dtDate)){
		return true;
	}
	return false;
  }

  /**
   * This method checks whether the passed date is a working day.
   *
   * @param sCalendarCode The calendar code as per the country or the region.
   *
   * @param dtDate The date to be checked.
   *
   * @return true if the date is a working day, false otherwise.
   *
   * @exception CalendarException Base exception for calendar service.
   */
  public final boolean isDateWorkingDay(String sCalendarCode, Date dtDate) throws CalendarException {
    if (mLog.isDebugEnabled()) mLog.debug("inside isDateWorkingDay calendarCode = "+sCalendarCode +"  date = "+ dtDate  );
    return !isDateHoliday(sCalendarCode,dtDate);
  }

  /**
   * This method returns the next working day next to the passed date.
   *
   * @param sCalendarCode The calendar code as per the country or the region.
   *
   * @param dtFrom The from date.
   *
   * @return The date of the next working day.
   *
   * @exception CalendarException Base exception for calendar service.
   */
  public final Timestamp getNextWorkingDay(String sCalendarCode, Date dtFrom) throws CalendarException {
    // Steps in fixed 24-hour amounts, so the time of day in dtFrom is kept except across a
    // daylight-saving change. The start date itself is never returned.
    long lWorkingDay = dtFrom.getTime(); 
    Timestamp stDateNew = null;

    // Ends only when a working day is found; if every weekday is a weekend in the calendar, this
    // loop does not end.
    do{
      lWorkingDay = lWorkingDay + 86400000;
      stDateNew   = new Timestamp(lWorkingDay );
    } while(!isDateWorkingDay(sCalendarCode,stDateNew));

    return stDateNew;
  }

  /**
   * This method returns the prev working day prev to the passed date.
   *
   * @param sCalendarCode The calendar code as per the country or the region.
   *
   * @param dtFrom The from date.
   *
   * @return The date of the prev working day.
   *
   * @exception CalendarException Base exception for calendar service.
   */
  public final Timestamp getPrevWorkingDay(String sCalendarCode, Date dtFrom) throws CalendarException {

    long   lWorkingDay = dtFrom.getTime(); 
    Timestamp stDateNew = null;

    // Same stepping as getNextWorkingDay but backwards; dtFrom itself is never returned.
    do{
      lWorkingDay = lWorkingDay - 86400000;
      stDateNew   = new Timestamp( lWorkingDay);
    } while(!isDateWorkingDay(sCalendarCode,stDateNew));
    return stDateNew;
  }
  /**
   * This method is to get the first working day for the given week of the month.
   *
   * @param sCalendarCode The calendar code as per the country or the region.
   *
   * @param iWeek The week of the month.
   *
   * @param iMonth The month required, from Calendar class -
   *				<p>Calendar.JANUARY,</p>
   *				<p>Calendar.FEBRUARY, etc.</p>
   *
   * @param iYear The year in 4 digits.
   *
   * @return The working date of the week specified.
   *
   * @exception CalendarException Base exception for calendar service.
   */
  public final Date getFirstWorkDateForWeek(String sCalendarCode, int iWeek, int iMonth, int iYear) throws CalendarException {

    Calendar_Entity calendar = getBindObjectCalendarCode(sCalendarCode);

    GregorianCalendar gcal = new GregorianCalendar();

    gcal.setFirstDayOfWeek(calendar.getFirstDayOfWeek());
    gcal.set(Calendar.YEAR,      iYear);
    gcal.set(Calendar.MONTH,     iMonth);
    gcal.set(Calendar.WEEK_OF_MONTH, iWeek);

    // Sets the week and the calendar's first weekday. The current time of day stays in gcal
    // because it is not cleared.
    gcal.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
    Date dtDate = gcal.getTime();
    long lTemp = dtDate.getTime();
    // Steps back one day so that getNextWorkingDay, which skips its start date, can return the
    // first day of the week itself.
    lTemp = lTemp - 86400000;
    dtDate = new Date(lTemp);
    return getNextWorkingDay(sCalendarCode,dtDate);
  }

  /**
   * This method is to get the last working day for the given week of the month.
   *
   * @param sCalendarCode The calendar code as per the country or the region.
   *
   * @param iWeek The week of the month.
   *
   * @param iMonth The month required, from Calendar class -
   *				<p>Calendar.JANUARY,</p>
   *				<p>Calendar.FEBRUARY, etc.</p>
   *
   * @param iYear The year in 4 digits.
   *
   * @return The working date of the week specified.
   *
   * @exception CalendarException Base exception for calendar service.
   */
  public final Date getLastWorkDateForWeek(String sCalendarCode, int iWeek, int iMonth, int iYear) throws CalendarException {

    Calendar_Entity calendar = getBindObjectCalendarCode(sCalendarCode);

    GregorianCalendar  gcal  = new GregorianCalendar();

    gcal.setFirstDayOfWeek(calendar.getFirstDayOfWeek());
    gcal.set(Calendar.YEAR,         iYear);
    gcal.set(Calendar.MONTH,        iMonth);
    // Sunday of the following week is used as the start point; getPrevWorkingDay then walks back
    // from there.
    gcal.set(Calendar.WEEK_OF_MONTH, iWeek+1);
    gcal.set(Calendar.DAY_OF_WEEK,  Calendar.SUNDAY);

    Date dtDate = gcal.getTime();
    return getPrevWorkingDay(sCalendarCode,dtDate);
  }

   /**
   * This method is to get the first working day for the given month of the year.
   *
   * @param sCalendarCode The calendar code as per the country or the region.
   *
   * @param iMonth The month of the year, from Calendar class -
   *				<p>Calendar.JANUARY,</p>
   *				<p>Calendar.FEBRUARY, etc.</p>
   *
   * @param iYear The year in 4 digits.
   *
   * @return The first working date of the month specified.
   *
   * @exception CalendarException Base exception for calendar service.
   */
  public final Timestamp getFirstWorkDateForMonth(String sCalendarCode, int iMonth, int iYear) throws CalendarException {

    GregorianCalendar  gcal  = new GregorianCalendar();
    gcal.set(Calendar.YEAR,       iYear);
    gcal.set(Calendar.MONTH,      iMonth);
    // Only year, month and day are set; the time of day is taken from the current time.
    gcal.set(Calendar.DAY_OF_MONTH,1);
    Date dtDate = gcal.getTime();
    long lTemp  = dtDate.getTime();
    // One day back so that the 1st of the month can itself be returned by getNextWorkingDay.
    lTemp       = lTemp - 86400000;
    dtDate      = new Date(lTemp);

    return getNextWorkingDay(sCalendarCode,dtDate);
  }

  /**
   * This method is to get the last working day for the given month of the year.
   *
   * @param sCalendarCode The calendar code as per the country or the region.
   *
   * @param iMonth The month of the year, from Calendar class -
   *				<p>Calendar.JANUARY,</p>
   *				<p>Calendar.FEBRUARY, etc.</p>
   *
   * @param iYear The year in 4 digits.
   *
   * @return The last working date of the month specified.
   *
   * @exception CalendarException Base exception for calendar service.
   */
  public final Date getLastWorkDateForMonth(String sCalendarCode, int iMonth, int iYear) throws CalendarException {

    GregorianCalendar  gcal  = new GregorianCalendar();
    gcal.set(Calendar.YEAR,       iYear);
    // iMonth+1 for December is 12, which a lenient GregorianCalendar rolls into January of the
    // next year. The 1st of the next month is the start point for walking back.
    gcal.set(Calendar.MONTH,      iMonth+1);
    gcal.set(Calendar.DATE,1);


    Date dtDate = gcal.getTime();
    return getPrevWorkingDay(sCalendarCode,dtDate);
  }

   /**
   * This method is to get the first working day for the given calendar year.
   *
   * @param sCalendarCode The calendar code as per the country or the region.
   *
   * @param iYear The year in 4 digits.
   *
   * @return The first working date of the year specified.
   *
   * @exception CalendarException Base exception for calendar service.
   */
  public final Date getFirstWorkDateForCalYr(String sCalendarCode, int iYear) throws CalendarException {

    GregorianCalendar  gcal  = new GregorianCalendar();
    // Start from 31 December of the previous year so the next working day can be 1 January itself.
    gcal.set(Calendar.DAY_OF_MONTH,31);
    gcal.set(Calendar.MONTH,      11);
    gcal.set( Calendar.YEAR 	,iYear-1);


    Date dtDate = gcal.getTime();
    return getNextWorkingDay(sCalendarCode,dtDate);
  }
   /**
   * This method is to get the last working day for the given calendar year.
   *
   * @param sCalendarCode The calendar code as per the country or the region.
   *
   * @param iYear The year in 4 digits.
   *
   * @return The last working date of the year specified.
   *
   * @exception CalendarException Base exception for calendar service.
   */
  public final Date getLastWorkDateForCalYr(String sCalendarCode, int iYear) throws CalendarException {
    GregorianCalendar  gcal  = new GregorianCalendar();

    // Start from 1 January of the next year so the previous working day can be 31 December itself.
    gcal.set(Calendar.DATE,1);
    gcal.set(Calendar.MONTH ,0);
    gcal.set( Calendar.YEAR ,iYear+1);



    Date dtDate = gcal.getTime();

    return getPrevWorkingDay(sCalendarCode, dtDate);
  }

   /**
   * This method is to get the first working day for the given financial  year.
   *
   * @param sCalendarCode The calendar code as per the country or the region.
   *
   * @param iYear The year in 4 digits.
   *
   * @return The first working date of the financial year specified.
   *
   * @exception CalendarException Base exception for calendar service.
   */
  public final Date getFirstWorkDateForFinYr(String sCalendarCode, int iYear) throws CalendarException {

    Calendar_Entity calendar = getBindObjectCalendarCode( sCalendarCode );
    GregorianCalendar  gcal  = new GregorianCalendar();
    // Day and month of the financial-year start come from the calendar definition; the day is set
    // before the month, and the lenient calendar resolves both when getTime is called.
    gcal.set(Calendar.DAY_OF_MONTH,calendar.getFinYrStartDay());
    gcal.set(Calendar.MONTH,        calendar.getFinYrStartMonth());
    gcal.set( Calendar.YEAR 	,iYear);

    Date dtDate = gcal.getTime();
    long lTemp  = dtDate.getTime();
    // One day back so that the financial-year start day can itself be returned.
    lTemp       = lTemp - 86400000;
    dtDate      = new Date(lTemp);

    return getNextWorkingDay(sCalendarCode, dtDate);
  }

   /**
   * This method is to get the last working day for the given financial  year.
   *
   * @param sCalendarCode The calendar code as per the country or the region.
   *
   * @param iYear The year in 4 digits.
   *
   * @return The last working date of the financial year specified.
   *
   * @exception CalendarException Base exception for calendar service.
   */
  public final Date getLastWorkDateForFinYr(String sCalendarCode, int iYear) throws CalendarException {

    Calendar_Entity calendar = getBindObjectCalendarCode( sCalendarCode );
    GregorianCalendar  gcal  = new GregorianCalendar();
    gcal.set(Calendar.DATE,calendar.getFinYrStartDay());
    gcal.set(Calendar.MONTH ,calendar.getFinYrStartMonth());
    // The start day of the next financial year is the start point; the result is the working day
    // before it.
    gcal.set( Calendar.YEAR ,iYear+1);

    Date dtDate = gcal.getTime();

    return getPrevWorkingDay(sCalendarCode, dtDate);
  }

   /**
   * This method is to get the first working day after the day of week mentioned.
   *
   * @param sCalendarCode The calendar code as per the country or the region.
   *
   * @param iDayOfWeek The Day of week from Calendar class -
   *			<p>Calendar.SUNDAY,</p>
   *				<p>Calendar.MONDAY,</p>
   *				<p>Calendar.TUESDAY,</p>
   *				<p>Calendar.WEDNESDAY,</p>
   *				<p>Calendar.THURSDAY,</p>
   *				<p>Calendar.FRIDAY,</p>
   *				<p>Calendar.SATURDAY</p>
   * @param iWeek The occurrence of the day of week within the month.
   *
   * @param iMonth The month required, from Calendar class -
   *				<p>Calendar.JANUARY,</p>
   *				<p>Calendar.FEBRUARY, etc.</p>
   *
   * @param iYear The year in 4 digits.
   *
   * @return The working date found.
   *
   * @exception CalendarException Base exception for calendar service.
   */
  public final Date getFirstWorkDayAfter(String sCalendarCode, int iDayOfWeek,int iWeek,int iMonth, int iYear) throws CalendarException {

    GregorianCalendar  gcal  = new GregorianCalendar();
    gcal.set(Calendar.MONTH,iMonth);
    gcal.set( Calendar.YEAR,iYear);
    // Both day of week and its occurrence number are set, so the calendar resolves to the iWeek-th
    // such weekday of the month. The result excludes that day itself.
    gcal.set(Calendar.DAY_OF_WEEK, iDayOfWeek );
	gcal.set(Calendar.DAY_OF_WEEK_IN_MONTH,iWeek);


      Date dtDate = gcal.getTime();

    return getNextWorkingDay(sCalendarCode, dtDate);
  }

  /**
   * This method is to get the first working day before the day of week mentioned.
   *
   * @param sCalendarCode The calendar code as per the country or the region.
   *
   * @param iDayOfWeek The Day of week from Calendar class -
   *			<p>Calendar.SUNDAY,</p>
   *				<p>Calendar.MONDAY,</p>
   *				<p>Calendar.TUESDAY,</p>
   *				<p>Calendar.WEDNESDAY,</p>
   *				<p>Calendar.THURSDAY,</p>
   *				<p>Calendar.FRIDAY,</p>
   *				<p>Calendar.SATURDAY</p>
   * @param iWeek The occurrence of the day of week within the month.
   *
   * @param iMonth The month required, from Calendar class -
   *				<p>Calendar.JANUARY,</p>
   *				<p>Calendar.FEBRUARY, etc.</p>
   *
   * @param iYear The year in 4 digits.
   *
   * @return The working date found.
   *
   * @exception CalendarException Base exception for calendar service.
   */
  public final Date getFirstWorkDayBefore(String sCalendarCode, int iDayOfWeek,int iWeek,int iMonth, int iYear) throws CalendarException {

    GregorianCalendar  gcal  = new GregorianCalendar();
    gcal.set(Calendar.MONTH,iMonth );
    gcal.set( Calendar.YEAR,iYear);
    // Resolves to the iWeek-th iDayOfWeek of the month; the result is the working day before it.
    gcal.set(Calendar.DAY_OF_WEEK, iDayOfWeek );
    gcal.set(Calendar.DAY_OF_WEEK_IN_MONTH,iWeek);
    Date dtDate = gcal.getTime();

    return getPrevWorkingDay(sCalendarCode, dtDate);
  }

  /**
   * This method is to add given number of calendar days to the given date.
   *
   * @param dtDate The date to add the calendar days to.
   *
   * @param iCalDays The number of calendar days to be added.
   *
   * @param bToday  true if there is to be a next day count from today date, in case of
   *                 addition. false if there is to be a next day count from tommorrow date.
   *
   * @return Date after adding the calendar days.
   */
  public final Date addCalDaysToDate(Date dtDate, int iCalDays, boolean bToday) {

    GregorianCalendar  gcal  = new GregorianCalendar();
    gcal.setTime(dtDate);

    // With bToday the start date counts as the first day, so one day less is added. Example: 10
    // March plus 3 days gives 12 March with bToday and 13 March without.
    if(bToday){
      gcal.add(Calendar.DATE,iCalDays - 1);
    }else{
      gcal.add(Calendar.DATE,iCalDays);
    }

    return gcal.getTime();
  }

  /**
   * This method is to add given number of working days to the given date.
   *
   * @param sCalendarCode The calendar code as per the country or the region.
   *
   * @param dtDate The date to add the calendar days to.
   *
   * @param iWorkingDays The number of working days to be added.
   *
   * @param bToday  true if there is to be a next day count from today date, in case of
   *                 addition. false if there is to be a next day count from tommorrow date.
   *
   * @return Date after adding the working days.
   *
   * @exception CalendarException Base exception for calendar service.
   */
  public final Date addWorkDaysToDate(String sCalendarCode, Date dtDate,int iWorkingDays, boolean bToday) throws CalendarException {

    GregorianCalendar  gcal  = new GregorianCalendar();
    gcal.setTime(dtDate);
    // Without bToday counting starts from the next day.
    if(!bToday)
        gcal.add(Calendar.DATE,1);
    // Each non-working day raises the target count by one, so the loop runs until the wanted
    // number of working days has been passed.
    for(int i = 1;i <= iWorkingDays;i++){
     if(!isDateWorkingDay(sCalendarCode,gcal.getTime())){
      iWorkingDays++;
     }
     gcal.add(Calendar.DATE,1);
    }
    // The loop ends one day past the last counted day, so one day is taken back. Example: Friday,
    // 2 days, bToday true, Saturday and Sunday weekends: Friday counts, Saturday and Sunday add to
    // the target, Monday counts, and Monday is returned.
    gcal.add(Calendar.DATE,-1);
    return gcal.getTime();
 }

  /**
   * This method is to subtract given number of calendar days from the given date.
   *
   * @param dtDate The date to subtract the calendar days from.
   *
   * @param iCalDays The number of calendar days to be subtracted.
   *
   * @param bToday  true if there is to be a day count from today date,
   *                 false otherwise.
   *
   * @return Date after subtracting the calendar days.
   */
  public final Date subCalDaysFmDate(Date dtDate, int iCalDays, boolean bToday) {

    GregorianCalendar  gcal  = new GregorianCalendar();
    gcal.setTime(dtDate);

    // With bToday the start date counts as the first day, so one day less is subtracted. Example:
    // 10 March minus 3 days gives 8 March with bToday and 7 March without.
    if(bToday){
      gcal.add(Calendar.DATE,-iCalDays + 1);
    }else{
      gcal.add(Calendar.DATE,-iCalDays);
    }
    return gcal.getTime();

  }
  /**
   * This method is to subtract given number of working days from the given date.
   *
   * @param sCalendarCode The calendar code as per the country or the region.
   *
   * @param dtDate The date to subtract the working days from.
   *
   * @param iWorkingDays The number of working days to be subtracted.
   *
   * @param bToday  true if there is to be a day count from today date,
   *                 false if there is to be a day count from yesterday's date.
   *
   * @return Date after subtracting the working days.
   *
   * @exception CalendarException Base exception for calendar service.
   */
  public final Date subWorkDaysFmDate(String sCalendarCode, Date dtDate, int iWorkingDays, boolean bToday) throws CalendarException {

    GregorianCalendar  gcal  = new GregorianCalendar();
    gcal.setTime(dtDate);
    // Without bToday counting starts from the day before.
    if(!bToday)
        gcal.add(Calendar.DATE,-1);

    // Same counting as addWorkDaysToDate, going backwards; non-working days raise the target.
    for(int i = 1;i <= iWorkingDays;i++){

      if(!isDateWorkingDay(sCalendarCode,gcal.getTime())){
      iWorkingDays++;
     }
    gcal.add(Calendar.DATE,-1);
    }
    // The loop ends one day before the last counted day, so one day is added back.
    gcal.add(Calendar.DATE,1);

    return gcal.getTime();


 }
   /**
   *  This method is to get the weekday for the given date.
   *
   * @param dtDate The date for which day of the week is required.
   *
   * @return The day of the week.
   */
 public final String getWeekDayForDate(Date dtDate){

    GregorianCalendar  gcal  = new GregorianCalendar();
    gcal.setTime(dtDate);
	// DAY_OF_WEEK is 1 for Sunday to 7 for Saturday; any value not matched below gives Saturday.
	int iNextDay = gcal.get(Calendar.DAY_OF_WEEK);
    switch(iNextDay){
		case 1: return "Sunday"; 
	    case 2: return "Monday"; 
	    case 3: return "Tuesday";
		case 4: return "Wednesday";
		
		case 5: return "Thursday";
		case 6: return "Friday";
		
	} 
     return "Saturday";

  }

 /**
   * This method checks the holidays of the calendar for weekend days
   * and removes those found from the holidays list.
   *
   * @param sCalendarCode The calendar code as per the country or the region.
   *
   * @return TreeMap of holidays.
   *
   * @exception CalendarException Base exception for calendar service.
   */
 public final java.util.TreeMap checkForWeekendInHolidaysTreeMap(String sCalendarCode,Calendar_Entity calendar) throws CalendarException {

	   // Works on the cached calendar entity, not on the calendar argument, so removing entries
	   // changes the holidays seen by every later call for this code.
	   Calendar_Entity bindCalendar = getBindObjectCalendarCode( sCalendarCode );
       java.util.Set holidaySet = bindCalendar.getHolidays().keySet();
       java.util.Iterator iterator = holidaySet.iterator();
       Object holidayDate = null;
       java.util.Set lSet = new java.util.HashSet(); 
       // Weekend holidays are first collected into a separate set, because removing from the map
       // while iterating over its keySet would fail.
       while(iterator.hasNext()){
          holidayDate = iterator.next();
          if(isDateWeekend(sCalendarCode,(Date)holidayDate)){
            lSet.add(holidayDate);

          }
       }
       // After removal, public holiday counts no longer include dates that are also weekends, so
       // such dates are not subtracted twice.
       if(lSet.size() > 0 ){
       Iterator itr = lSet.iterator();
       Object hd = null;
         for(int i=1;i <= lSet.size();i++){
           while(itr.hasNext()){
             hd = itr.next();
             bindCalendar.getHolidays().remove(hd);
          }
         }
       }
     return bindCalendar.getHolidays();
  }

 /**
   * This method is to search for calendar definition in the cache
   *
   * @param sCalendarCode Calendar code.
   *
   * @return Calendar_Entity .
   *
   * @exception CalendarException Base exception for calendar service.
   */
  private Calendar_Entity getBindObjectCalendarCode(String sCalendarCode) throws CalendarException {

      Calendar_Entity calendarEntity = null;
      try {
          CacheTableAccessor lCAccessor = new CacheTableAccessor();
          // The calendar definition is read from the cache table "ow_calendar" by calendar code.
          calendarEntity = (Calendar_Entity)lCAccessor.getRowFromCacheWithDelay( sCalendarCode,"ow_calendar");
          // An unknown code raises InvalidCalendarCodeException.
          if (null == calendarEntity) {
                  throw new InvalidCalendarCodeException();
          } else {
            return calendarEntity;
          }

      } catch (InvalidCalendarCodeException icce){
        throw icce;

      } catch (Exception e){
        mLog.fatal( "Exception:",e);
      }
		return null;
  }

  /**
   * This method constructs a comma-separated list of the weekend numbers passed to this method.
   *<p><b>Example:</b><br>
   *	"1,7" is constructed to represent Sunday and Saturday weekend.
   *</p>
   * @param weekends A list of Integer weekend values.
   *
   * @return The comma-separated list of weekend values (eg. "1,7")
   */
  public final String getWeekendString(ArrayList weekends) {

    // Joins the weekday numbers with commas in list order. Example: [1, 7] gives "1,7"; an empty
    // list gives "".
    StringBuffer weekendString = new StringBuffer();

    for (int i = 0; i <weekends.size(); i++) {
      if (i != 0) {
        weekendString = weekendString.append(",");
      }
      weekendString = weekendString.append(((Integer)weekends.get(i)).toString());
    }
    return weekendString.toString();
  }

/**
 * This method returns true, if From date is before or equal to To date.
 *
 * @param dtFmDate The from date.
 *
 * @param dtToDate The to date.
 *
 * @return true if From date is before or equal to To date.
 */

 private boolean isFromDateBeforeToDate(Date dtFmDate,Date dtToDate){
  // Equal dates count as in order, so callers go on for equal dates unless they test for them
  // separately.
  if (dtFmDate.equals(dtToDate))
    return true;
  return dtFmDate.before(dtToDate);
 }

 /**
  * Any limit other than 1, 2, 3 or 4 becomes 3.
  */
 private int checkAndSetLimit(int iEndLimit){

  if(iEndLimit != 3 &&
     iEndLimit != 4 &&
     iEndLimit != 1 &&
     iEndLimit != 2){
    return 3;
  }else{
    return iEndLimit;
  }

 }

/**
 * This method returns number of days in current year.
 *
 * @return number of days.
 */

  public static int getDaysInYear() {
    // get the current date
      Date currdate=new Date();
      // getDateField returns the year with 1900 taken off, so 1900 is added back here.
      int year=OWDateUtility.getDateField(currdate, Calendar.YEAR)+1900;
      // get the last date of the year
      Date lastdate=OWDateUtility.getDateObj(year,11,31,24,60,60);
      // get the first date of the year
      Date firstdate=OWDateUtility.getDateObj(year,0,1,0,0,0);
      // get the total time spent in the year 
      long timeelapsed=lastdate.getTime() - firstdate.getTime();
      // used for to find out 1 day value in terms of MILLI_SECOND
      int onedaytime = 60*60*1000*24;
      // get total number of days in the year
      int nodays=(int)Math.ceil(timeelapsed/onedaytime);
      return nodays;
  }

  /**
    * This method returns number of days in a specified year.
    *
    *@param year for which number of days required
    *
    * @return number of days.
    */

  public static int getDaysInYear(int year) {
    // The year argument uses the same minus-1900 convention as getDateField.
    year = year+1900;
    // get the last date of the year
      Date lastdate=OWDateUtility.getDateObj(year,11,31,24,60,60);
      // get the first date of the year
      Date firstdate=OWDateUtility.getDateObj(year,0,1,0,0,0);
      // get the total time spent in the year 
      long timeelapsed=lastdate.getTime() - firstdate.getTime();
      // used for to find out 1 day value in terms of MILLI_SECOND
      int onedaytime = 60*60*1000*24;
      // get total number of days in the year
      int nodays=(int)Math.ceil(timeelapsed/onedaytime);
   return nodays;
  }
  
	/**
	 * This implementation fetches the calendar definition from 
	 * cache and returns the obtained data.
	 */
	public final int getFinYrStartDay(String sCalendarCode) {
		
		Calendar_Entity calendarEntity = null;
			try{
				calendarEntity = this.getBindObjectCalendarCode( sCalendarCode );
			} catch(Exception e) {
					mLog.fatal( "Exception:",e);
			}
			// If the calendar lookup failed, calendarEntity stays null here.
			return calendarEntity.getFinYrStartDay();
		
      	
	}

	/**
	* This implementation fetches the calendar definition from 
	* cache and returns the obtained data.
	*/
	public final int getFinYrStartMonth(String sCalendarCode) {
		
		 Calendar_Entity calendarEntity = null;
			try{
				calendarEntity = this.getBindObjectCalendarCode( sCalendarCode );
			} catch(Exception e) {
					mLog.fatal( "Exception:",e);
			}
			// If the calendar lookup failed, calendarEntity stays null here.
			return calendarEntity.getFinYrStartMonth();
		
	}

/**
   * This method calculates difference in working days between two dates in hours.
   *
   * @param sCalendarCode The calendar code as per the region.
   *
   * @param dtFmDate The from date.
   *
   * @param dtToDate The to date.
   *
   * @param iLimit	-	<p>1 if the calculation is to be inclusive</p>
   *						<p>2 if the calculation is to be exclusive.</p>
   *						<p>3 if the calculation is to be inclusive of both from and to date.</p>
   *						<p>4 if the calculation is to be inclusive of both from date only.</p>
   *
   * @return The number of difference between two dates.
   *
   * @exception CalendarException Base exception for calendar service.
   */
  public final double getWorkDaysDiffHour(String sCalendarCode, Date dtFmDate, Date dtToDate, int iLimit) throws CalendarException{
	
    double dHourDiff = 0;
    HashMap lHM_WorkMinuteForWeek = null;

    if(mLog.isDebugEnabled()) mLog.debug("inside getWorkDaysDiffHour, date1= " + dtFmDate + " date2= " + dtToDate);
	
    iLimit = checkAndSetLimit(iLimit);
    if (!isFromDateBeforeToDate(dtFmDate,dtToDate) ) return 0;
    if (dtFmDate.equals(dtToDate)) return 0;
	
    Calendar lCalendar1 = Calendar.getInstance();
    Calendar lCalendar2 = Calendar.getInstance();
	
    lCalendar1.setTime(dtFmDate);
    lCalendar2.setTime(dtToDate);
	
    // Both dates on the same calendar day: the result is the working minutes worked up to the to
    // time minus those up to the from time.
    if(lCalendar1.get(Calendar.DAY_OF_MONTH) == lCalendar2.get(Calendar.DAY_OF_MONTH) && lCalendar1.get(Calendar.MONTH) == lCalendar2.get(Calendar.MONTH) && lCalendar1.get(Calendar.YEAR) == lCalendar2.get(Calendar.YEAR)){
      if(mLog.isDebugEnabled()) mLog.debug("Same Day");
      // Exclusive on a single day gives 0.
      if(iLimit == 2) return 0;
		
      // getWorkingTimeForDay returns int, so the division by 60 is integer division and part hours
      // are dropped. Example: 90 minutes gives 1.0.
      dHourDiff = (getWorkingTimeForDay(sCalendarCode,dtToDate) - getWorkingTimeForDay(sCalendarCode,dtFmDate))/60;
      if(mLog.isDebugEnabled()) mLog.debug("hourDiff = "+dHourDiff);
      return dHourDiff;
		
    }
	
    lHM_WorkMinuteForWeek = getWorkingMinutesForWeek(sCalendarCode);
    GregorianCalendar lGregorianCalendar = new GregorianCalendar();
	
    // Exclusive starts from the next working day.
    if (iLimit == 2) {
      dtFmDate = getNextWorkingDay(sCalendarCode,dtFmDate);
    }
    
    lGregorianCalendar.setTime(dtFmDate);
    // Minutes left on the from day: the day's full working minutes minus those already worked by
    // the from time. Example: 480-minute day, 120 worked, gives 360.
    long lMinats = ((Integer)lHM_WorkMinuteForWeek.get(new Integer(lGregorianCalendar.get(Calendar.DAY_OF_WEEK)))).intValue() - getWorkingTimeForDay(sCalendarCode, dtFmDate);
    // Moves to the next working day; the from day is fully counted by the line above.
    dtFmDate = getNextWorkingDay(sCalendarCode,dtFmDate);
	
    long time1 = dtFmDate.getTime();
    // The loop runs up to the day before the to date, so the to date is added only by the limit 1
    // step below.
    lCalendar2.set(Calendar.HOUR_OF_DAY, 0);
    lCalendar2.set(Calendar.MINUTE, 0);
    lCalendar2.set(Calendar.SECOND, 0);
    lCalendar2.set(Calendar.MILLISECOND, 0);
    long time2 = lCalendar2.getTime().getTime();
    Date temp_date = new Date();
	
    // Adds the full working minutes of each working day in between, in 24-hour steps from the from
    // time.
    while(time1 < time2){ 
      temp_date.setTime(time1);      
      if(!isDatePublHoliday(sCalendarCode,temp_date)){
        if(!isDateWeekend(sCalendarCode,temp_date)){               
          lGregorianCalendar.setTime(temp_date);
          lMinats = lMinats + ((Integer)lHM_WorkMinuteForWeek.get(new Integer(lGregorianCalendar.get(Calendar.DAY_OF_WEEK)))).intValue();
        }			
      }
      time1 = time1+ 86400000;
    }	
	
    // Only limit 1 adds the minutes worked on the to date up to its time.
    if(iLimit == 1){
      lMinats  = lMinats + getWorkingTimeForDay(sCalendarCode,dtToDate);
    }
		
    // lMinats is long, so the division drops part hours.
    dHourDiff  = lMinats/60;
    if(mLog.isDebugEnabled()) mLog.debug("hourDiff= " + dHourDiff);	
    return dHourDiff;
	
  }
	
	
  /**
   * This method gives difference in hours between two times
   *
   * @param dHourDiff The hour difference to adjust.
   *
   * @param iStartTime The start time.
   *
   * @param iEndTime The end time.
   *
   * @param iLunchStart The lunch start time.
   *
   * @param iLunchEnd The lunch end time.
   *
   * @param iFromTime The first  time.
   *
   * @param iToTime The second  time.
   *
   * @return difference
   */
  private  double getDiffTime(double dHourDiff,int iStartTime,int iEndTime,int iLunchStart,int iLunchEnd,int iFromTime,int iToTime){
   boolean bSwitch = false;
   int iDiffTime = 0;
   double dHourdiff = 0;
   if(mLog.isDebugEnabled()) mLog.debug("hourDiff= " + dHourDiff + " startTime= " +iStartTime+ " endTime= "+ iEndTime + " lunchStart= " + iLunchStart + " lunchEnd= " + iLunchEnd + " time1= " + iFromTime + " time2= " + iToTime);
	
   // An end time of 0 means the end of the day, 1440 minutes.
   if(iEndTime == 0)
     iEndTime = 1440;
	 
   // Both times are clamped into the working window of the day.
   if(iFromTime < iStartTime)
       iFromTime = iStartTime;
   else if(iFromTime > iEndTime)
       iFromTime = iEndTime;

   if(iToTime > iEndTime)
       iToTime = iEndTime;
   else if(iToTime < iStartTime)
       iToTime = iStartTime;

 	// Equal times leave the passed hour value unchanged.
 	if(iFromTime == iToTime)
      return dHourDiff;
	  
   // Reversed times are swapped and the result is subtracted instead of added.
   if(iFromTime > iToTime){
       bSwitch = true;
       int itemp = iFromTime;
       iFromTime = iToTime;
       iToTime = itemp;
    }
   
   // Lunch minutes are left out when the span covers the whole break. Example: start 540, lunch
   // 780 to 840, end 1080, from 600 to 900 gives 900-600-60 = 240 minutes, 4 hours.
   int iLunchTime = iLunchEnd - iLunchStart ;
   if(iFromTime <= iLunchStart){
       if(iToTime <= iLunchStart)
           iDiffTime = (iToTime - iFromTime);
       else if(iToTime <= iLunchEnd)
           iDiffTime = (iLunchStart - iFromTime) ;
       else if(iToTime <= iEndTime)
           iDiffTime = (iToTime - iFromTime -  iLunchTime);
   } else {

       // A from time inside the lunch break counts from the lunch end.
       if(iToTime <= iLunchEnd)
           iDiffTime = 0;
       else if(iToTime <= iEndTime){
           if (iFromTime <= iLunchEnd)
               iDiffTime = iToTime - iLunchEnd;
           else
               iDiffTime = iToTime - iFromTime;
       }			
   }

  // iDiffTime/60 is integer division, so part hours are dropped.
  if(!bSwitch)
       dHourdiff = dHourDiff + iDiffTime/60;
  else
       dHourdiff = dHourDiff - iDiffTime/60;
  if(mLog.isDebugEnabled()) mLog.debug("leaving, dHourdiff= " + dHourdiff);
  return  dHourdiff;
}

 /**
   * This method is used to add a work interval to a date
   *
   * @param sCalendarCode The calendar code as per the country or the region.
   *
   * @param dtDate The date.
   *
   * @param iWorkInterval The work interval to be added.
   *
   * @param iWorkType The work type :
   *                  0 - min
   *                  1 - hour
   *                  2 - day
   *
   * @return the date after adding the interval.
   *
   * @exception CalendarException Base exception for calendar service.
   */
    public final Date addIntervalToDate(String sCalendarCode,Date dtDate,int iWorkInterval,int iWorkType) throws CalendarException {
		Date tempDate = null;
        Calendar_Entity calendar = null;
        calendar = getBindObjectCalendarCode( sCalendarCode );
		if(mLog.isDebugEnabled()) mLog.debug("The Calendar entity from Cache = "+calendar);
		HashMap lHM_CalendarDetails = calendar.getCalDetails();
		GregorianCalendar lGregorianCalendar = new GregorianCalendar();
		lGregorianCalendar.setTime(dtDate);
		int weekDay = lGregorianCalendar.get(Calendar.DAY_OF_WEEK);
		if(mLog.isDebugEnabled()) mLog.debug("Cal Details lHM_CalendarDetails = "+lHM_CalendarDetails+"   weekDay = "+weekDay );
		// The working hours are taken from the weekday of the passed date, even if the work later
		// starts on another day.
		HashMap lHM_CalInnerDetails = (HashMap)lHM_CalendarDetails.get(new Integer(weekDay));
		lHM_CalendarDetails = null;
		GregorianCalendar gCalendar = new GregorianCalendar();
		int iDayToAdd = 0;
		// A non-working start date is moved to the next working day, with the time of day kept.
		if(!this.isDateWorkingDay(sCalendarCode,dtDate)){
			tempDate = this.getNextWorkingDay(sCalendarCode, dtDate);			
		} else {
			tempDate = dtDate;
		}
		gCalendar.setTime(tempDate);
		
		// Only type 2 adds days; type 0 is minutes and type 1 hours, and any other type adds
		// nothing.
		if(iWorkType == 2) 
			iDayToAdd = iWorkInterval;

		
		
		if(mLog.isDebugEnabled()) mLog.debug("daysToBeAdded : "+iDayToAdd);
		if(iDayToAdd > 0 ){
			Date dt = null;
			// bToday true counts the start day as the first working day.
			dt = this.addWorkDaysToDate(sCalendarCode,gCalendar.getTime(),iDayToAdd,true);
			if(mLog.isDebugEnabled()) mLog.debug("date after day addition : "+dt); 
			return dt;
		} 
		int iStartMin = 0;
		int iEndMin = 0;
		int iLunchStartMin = 0;
		int iLunchEndMin = 0;
		
		if(lHM_CalInnerDetails != null && lHM_CalInnerDetails.size() > 0){
	 		iStartMin = ((Integer)lHM_CalInnerDetails.get("STARTTIME")).intValue();
	 		iEndMin = ((Integer)lHM_CalInnerDetails.get("ENDTIME")).intValue();
	 		iLunchStartMin = ((Integer)lHM_CalInnerDetails.get("BRKSTARTTIME")).intValue();
	 		iLunchEndMin = ((Integer)lHM_CalInnerDetails.get("BRKENDTIME")).intValue();
	
		}  
		lHM_CalInnerDetails = null;
		// An end time of 0 means the end of the day, 1440 minutes.
		if(iEndMin == 0)
      iEndMin = 1440;
		
		if(mLog.isDebugEnabled()) mLog.debug("entryDate"+gCalendar.getTime());
		int hh = gCalendar.get(Calendar.HOUR);
		int min = gCalendar.get(Calendar.MINUTE);
		int am_pm = gCalendar.get(Calendar.AM_PM);
		// HOUR plus 12 in the afternoon gives the 24-hour hour. Example: 3 PM gives 15, so
		// 15*60+30 = 930 minutes for 15:30.
		if(am_pm == 1){
			hh = hh + 12;
		}
		min = ((hh * 60) + min);
		if(mLog.isDebugEnabled()) mLog.debug("min : "+min);
		
		int entryMin = min; 
   	// Before the start time, work begins at the start time.
   	if(min < iStartMin){
   		entryMin = iStartMin;
   	}
   	
  	// Inside the lunch break, work begins at the lunch end. A lunch end of 0 means no break.
  	if(min >= iLunchStartMin && min < iLunchEndMin && iLunchEndMin != 0){
  		entryMin = iLunchEndMin;
  	}
  	if(mLog.isDebugEnabled()) mLog.debug("entryMin"+entryMin);
  	
  	// After the end time, work begins at the start time of the next working day.
  	if(min > iEndMin){
   		tempDate = this.getNextWorkingDay(sCalendarCode,tempDate);
    	gCalendar.setTime(tempDate);
    	entryMin = iStartMin;
    	if(mLog.isDebugEnabled()) mLog.debug("entryDate"+tempDate);
    	if(mLog.isDebugEnabled()) mLog.debug("entryMin"+entryMin);
   	}
   	HashMap timeDet = null;
   		
   	// The clock is reset only when the entry time was moved.
   	if(entryMin != min){
  		timeDet = this.getHoursFromMin(entryMin);
  		gCalendar.set(Calendar.HOUR_OF_DAY,((Integer)timeDet.get("hour")).intValue());
  		gCalendar.set(Calendar.MINUTE,((Integer)timeDet.get("minutes")).intValue());
  	}
  	if(mLog.isDebugEnabled()) mLog.debug("Final Entry Date : "+gCalendar.getTime());
  	
    
    double workingHourPerDay = this.getWorkingTimeForDay(sCalendarCode,dtDate)/60;
    if(mLog.isDebugEnabled()) mLog.debug("workingHourPerDay : "+workingHourPerDay);
    
    int minToBeAdded = 0;
    if(iWorkType == 0) minToBeAdded = iWorkInterval;
    if(iWorkType == 1) minToBeAdded = iWorkInterval*60;

    
    if(mLog.isDebugEnabled()) mLog.debug("minToBeAdded : "+minToBeAdded);
    int addMinutes = 0;
    boolean setLunchEndTime = false;
  	boolean setDayAdd = false;
  	
    // Each pass adds minutes up to the next break point, lunch start or day end, and then jumps
    // across it.
    while(minToBeAdded>0){
    
    	
    	setLunchEndTime = false;
  		setDayAdd = false;
  		
    	
    	hh = gCalendar.get(Calendar.HOUR);
    	min = gCalendar.get(Calendar.MINUTE);
  		am_pm = gCalendar.get(Calendar.AM_PM);
  		if(am_pm == 1){
  				hh = hh + 12;
  		}
  		min = ((hh * 60) + min);
  		
  		if(mLog.isDebugEnabled()) mLog.debug("** min : " + min + "  **lunchStartMin = " + iLunchStartMin) ;
  		if(min >=  iStartMin && min <=  iLunchStartMin){
  		 if(mLog.isDebugEnabled()) mLog.debug("First half of the day");	
  		  // When the rest reaches lunch start, only the minutes up to lunch start are used and the
  		  // clock jumps to lunch end.
  		  if(minToBeAdded >= (iLunchStartMin - min) ){
  		  if(mLog.isDebugEnabled()) mLog.debug("minToBeAdded > lunchStartMin - min");	
  		  	   addMinutes = iLunchStartMin - min;   				
  				   setLunchEndTime = true;
  			} else{
  			   addMinutes = minToBeAdded;
  			}		
  		} else if(min >=  iLunchEndMin && min <=  iEndMin){
  		if(mLog.isDebugEnabled()) mLog.debug("Second half of the day");	
  			// When the rest reaches the day end, only the minutes up to the end are used and the
  			// clock jumps to the start of the next working day.
  			if(minToBeAdded >= (iEndMin - min)){
  			if(mLog.isDebugEnabled()) mLog.debug("minToBeAdded > endMin - min");	
  					addMinutes = iEndMin - min;
  					setDayAdd = true;
  			} else  {
  				 addMinutes = minToBeAdded;
  			}
  		}
  		
  		if(setLunchEndTime){
  			if(mLog.isDebugEnabled()) mLog.debug("setLunchEndTime true");	
  			timeDet = this.getHoursFromMin(iLunchEndMin);
  			if(mLog.isDebugEnabled()) mLog.debug("timeDet : "+timeDet);
  			gCalendar.set(Calendar.HOUR_OF_DAY,((Integer)timeDet.get("hour")).intValue());
    			gCalendar.set(Calendar.MINUTE,((Integer)timeDet.get("minutes")).intValue());
  		} else if(setDayAdd){ 	
  			if(mLog.isDebugEnabled()) mLog.debug("setDayAdd true");
        Date newDt = this.getNextWorkingDay(sCalendarCode,gCalendar.getTime());
        if(mLog.isDebugEnabled()) mLog.debug("Next working day : "+newDt);     
        timeDet = this.getHoursFromMin(iStartMin);
    		gCalendar.setTime(newDt);
    		gCalendar.set(Calendar.HOUR_OF_DAY,((Integer)timeDet.get("hour")).intValue());
    		gCalendar.set(Calendar.MINUTE,((Integer)timeDet.get("minutes")).intValue());
    	} else {
    		gCalendar.add(Calendar.MINUTE,addMinutes);
			}
  		
  		if(mLog.isDebugEnabled()) mLog.debug(" : "+gCalendar.getTime());
  		// The minutes used in this pass come off the rest.
  		minToBeAdded = minToBeAdded - addMinutes;
  		if(mLog.isDebugEnabled()) mLog.debug("minToBeAdded : "+minToBeAdded);
  	}
    	if(mLog.isDebugEnabled()) mLog.debug("return date : "+gCalendar.getTime());
  		return gCalendar.getTime();		
		
	}
/**
   * This method is used to get hour and minutes equivalent of time in minute
   *
   * @param minutes The minutes to be converted.
   *
   * @return HashMap containing hour and minute.
   */
  private HashMap getHoursFromMin(int minutes){
  	if(mLog.isDebugEnabled()) mLog.debug("getHoursFromMin");
  	if(mLog.isDebugEnabled()) mLog.debug("parameter minutes : "+minutes);
  	HashMap timeDet = new HashMap();
  	// Splits a minute-of-day into hour and minutes. Example: 810 gives hour 13, minutes 30.
  	int min = (minutes%60);
  	int hr = (minutes/60);
  	if(mLog.isDebugEnabled()) mLog.debug("min : "+min);
  	if(mLog.isDebugEnabled()) mLog.debug("hr  : "+hr);
  	timeDet.put("minutes",new Integer(min));
  	timeDet.put("hour",new Integer(hr));
  	return timeDet;
  }	
		
/**
	 * @param pConn
	 * @return the server date and time
	 * @throws CalendarException
	 */
	public Timestamp getDateTime(Connection pConn) throws CalendarException {
		
		Timestamp lTs = null;
		if( mLog.isDebugEnabled() )
			mLog.debug("Inside getDateTime");
			try{
				
				SPT_Store lSPTStore = new SPT_Store();
				
				// The store uses the caller's connection; this method does not close it.
				lSPTStore.setConnection(pConn);
				lTs = lSPTStore.getServerDate();
				if( mLog.isDebugEnabled() )
					mLog.debug("getDateTime= " +lTs);
			} catch (OWFatalException e){
				// OWFatalException from the store comes out as CalendarException.
				throw new CalendarException("getDate Error: " + e);
			}
		return lTs;
	}
	
	/**
   * This method calculates difference in working days between two dates in seconds.
   *
   * @param sCalendarCode The calendar code as per the region.
   *
   * @param dtFmDate The from date.
   *
   * @param dtToDate The to date.
   *
   * @param iLimit	-	<p>1 if the calculation is to be inclusive</p>
   *						<p>2 if the calculation is to be exclusive.</p>
   *						<p>3 if the calculation is to be inclusive of both from and to date.</p>
   *						<p>4 if the calculation is to be inclusive of both from date only.</p>
   *
   * @return The number of difference between two dates.
   *
   * @exception CalendarException Base exception for calendar service.
   */
  public final double getWorkDaysDiffSec(String sCalendarCode, Date dtFmDate, Date dtToDate, int iLimit) throws CalendarException{
	double dSecDiff = 0;
	HashMap lHM_WorkMinuteForWeek = null;
	
	if(mLog.isDebugEnabled()) mLog.debug("inside getWorkDaysDiffSec, date1= " + dtFmDate + " date2= " + dtToDate + " limit = "+iLimit);
	iLimit = checkAndSetLimit(iLimit);
	if (!isFromDateBeforeToDate(dtFmDate,dtToDate) ) return 0;
	if (dtFmDate.equals(dtToDate)) return 0;
	
	Calendar lCalendar1 = Calendar.getInstance();
	Calendar lCalendar2 = Calendar.getInstance();
	
	lCalendar1.setTime(dtFmDate);
	lCalendar2.setTime(dtToDate);
	if(lCalendar1.get(Calendar.DAY_OF_MONTH) == lCalendar2.get(Calendar.DAY_OF_MONTH) && lCalendar1.get(Calendar.MONTH) == lCalendar2.get(Calendar.MONTH) && lCalendar1.get(Calendar.YEAR) == lCalendar2.get(Calendar.YEAR))
	{
		if(mLog.isDebugEnabled()) mLog.debug("Same Day");
		if(iLimit == 2) return 0;
		
		// Same-day difference in working minutes, times 60 for seconds.
		dSecDiff = (getWorkingTimeForDay(sCalendarCode,dtToDate) - getWorkingTimeForDay(sCalendarCode,dtFmDate))*60;
		if(mLog.isDebugEnabled()) mLog.debug("secDiff= " + dSecDiff);
		return dSecDiff;
		
	}
	lHM_WorkMinuteForWeek = getWorkingMinutesForWeek(sCalendarCode);
	GregorianCalendar lGregorianCalendar = new GregorianCalendar();
	
	if (iLimit == 2) {
		dtFmDate = getNextWorkingDay(sCalendarCode,dtFmDate);
	}
	
	Date temp_date = null;
	lGregorianCalendar.setTime(dtFmDate);
	// Minutes left on the from day: full working minutes minus those already worked by the from
	// time.
	long lMinats = ((Integer)lHM_WorkMinuteForWeek.get(new Integer(lGregorianCalendar.get(Calendar.DAY_OF_WEEK)))).intValue() - getWorkingTimeForDay(sCalendarCode, dtFmDate);
	dtFmDate = getNextWorkingDay(sCalendarCode,dtFmDate);
	
	long time1 = dtFmDate.getTime();
	// The loop runs up to the day before the to date; the to date counts only
	// for limit 1.
	lCalendar2.set(Calendar.HOUR_OF_DAY, 0);
	lCalendar2.set(Calendar.MINUTE, 0);
	lCalendar2.set(Calendar.SECOND, 0);
	lCalendar2.set(Calendar.MILLISECOND, 0);
	long time2 = lCalendar2.getTime().getTime();
	
	while(time1 < time2){
		
		temp_date = new Date(time1);
		
		if(!isDatePublHoliday(sCalendarCode,temp_date)){
			if(!isDateWeekend(sCalendarCode,temp_date)){
				lGregorianCalendar.setTime(temp_date);
				lMinats = lMinats + ((Integer)lHM_WorkMinuteForWeek.get(new Integer(lGregorianCalendar.get(Calendar.DAY_OF_WEEK)))).intValue();
			}
			
		}
		time1 = time1+ 86400000;
	}	
	if(iLimit == 1){
		lMinats  = lMinats + getWorkingTimeForDay(sCalendarCode,dtToDate);
	}
		
	// Total working minutes times 60 give seconds.
	dSecDiff  = lMinats*60;
	if(mLog.isDebugEnabled()) mLog.debug("secDiff= " + dSecDiff);
	
	return dSecDiff;
	
  }
	
  /**
  * To get the working time in minutes for the given day 
  * 
  * @param sCalendarCode,dtFmDate
  * @exception CalendarException
  */
	public int getWorkingTimeForDay(String sCalendarCode,Date dtFmDate) throws CalendarException {
		
		Calendar Calendar1 = Calendar.getInstance();
		Calendar1.setTime(dtFmDate);
		if(mLog.isDebugEnabled()) mLog.debug("Inside getWorkingTimeForDay");
		if(mLog.isDebugEnabled()) mLog.debug("calendarCode: " + sCalendarCode + " , date1: " + dtFmDate);
		if(mLog.isDebugEnabled()) mLog.debug("Time= " + Calendar1.get(Calendar.HOUR_OF_DAY)+":"+Calendar1.get(Calendar.MINUTE));			
			
		// Weekends and public holidays have no working time.
		if( isDateWeekend(sCalendarCode,dtFmDate) || isDatePublHoliday(sCalendarCode,dtFmDate) )
		{
			if(mLog.isDebugEnabled()) mLog.debug("Not a Workingday");
			return 0;
		}
	    Calendar_Entity cal = this.getBindObjectCalendarCode(sCalendarCode);
		
		if(mLog.isDebugEnabled()) mLog.debug("cal Detials: " + cal );
		HashMap lHM_CalDetailsIn = cal.getCalDetails();
		if(mLog.isDebugEnabled()) mLog.debug("lHM_CalDetailsIn: " + lHM_CalDetailsIn );
		
		
		HashMap innerHashMap = null;
		GregorianCalendar lGregorianCalendar = new GregorianCalendar();
		lGregorianCalendar.setTime(dtFmDate);
		int iDay = lGregorianCalendar.get(Calendar.DAY_OF_WEEK);
		if(mLog.isDebugEnabled()) mLog.debug("DAY_OF_WEEK : " + iDay);
		if(mLog.isDebugEnabled()) mLog.debug("lHM_CalDetailsIn.get(new Integer(day)) :" + lHM_CalDetailsIn.get(new Integer(iDay)));
		
		int startTime=0;
		int brkStartTime=0;
		int brkEndTime=0;
		int endTime=0;

		int time = 0;
		// Time of day as minutes since midnight. Example: 14:30 gives 870.
		int dayTime = Calendar1.get(Calendar.HOUR_OF_DAY) * 60 + Calendar1.get(Calendar.MINUTE);
		if(mLog.isDebugEnabled()) mLog.debug("dayTime= " + dayTime);
		
		if (lHM_CalDetailsIn!= null && lHM_CalDetailsIn.get(new Integer(iDay)) != null ) {
			try{
				innerHashMap = (HashMap)(lHM_CalDetailsIn.get(new Integer(iDay)));
				lHM_CalDetailsIn = null;

				startTime=((Integer)innerHashMap.get("STARTTIME")).intValue();
				endTime   =((Integer)innerHashMap.get("ENDTIME")).intValue();
				brkStartTime=((Integer)innerHashMap.get("BRKSTARTTIME")).intValue();
				brkEndTime=((Integer)innerHashMap.get("BRKENDTIME")).intValue();
				
				// A start time of 0 means no fixed start, so all minutes since midnight count.
				if(startTime == 0){
					time = dayTime;
					if(mLog.isDebugEnabled()) mLog.debug("startTime==0");
				} else if(dayTime < startTime){
					time = 0;
					if(mLog.isDebugEnabled()) mLog.debug("dayTime<startTime");
				} else if(dayTime >= startTime && dayTime < brkStartTime){
					time = dayTime - startTime ;
					if(mLog.isDebugEnabled()) mLog.debug("dayTime>startTime && dayTime<brkStartTime");
				} else if(dayTime >= brkStartTime && dayTime < brkEndTime){
					time = brkStartTime - startTime;
					if(mLog.isDebugEnabled()) mLog.debug("dayTime>brkStartTime && dayTime<brkEndTime");
				} else if(dayTime >= brkEndTime && dayTime < endTime){
					time = brkStartTime - startTime + (dayTime - brkEndTime);
					if(mLog.isDebugEnabled()) mLog.debug("dayTime>brkEndTime && dayTime<endTime");
				} else if(dayTime >= brkEndTime && dayTime >= endTime){
					time = brkStartTime - startTime + (endTime - brkEndTime);
					if(mLog.isDebugEnabled()) mLog.debug("dayTime>brkEndTime && dayTime>=endTime");
				}
				
				
			} catch(Exception e) {
				mLog.fatal(e);
				time = 0;
			}	
		} else { 
			if(mLog.isDebugEnabled()) mLog.debug("No Working time is found for the day");
			// No schedule for this weekday means the whole day, 1440 minutes, counts as working
			// time.
			time = 1440;
		}
		
		if(mLog.isDebugEnabled()) mLog.debug("time = "+time);
		if(mLog.isDebugEnabled()) mLog.debug("Leaving getWorkingTimeForDay");
		return time;
	    }

 
	/**
	 * To get the working time in minutes for each day in the week 
	 * 
	 * @param sCalendarCode
	 * @exception CalendarException
	 */
	public HashMap getWorkingMinutesForWeek(String sCalendarCode) throws CalendarException {
		int startTime=0;
		int endTime=0;
		int brkStartTime=0;
		int brkEndTime=0;
		int workingTime=0;
	    
		if(mLog.isDebugEnabled()) mLog.debug("Inside getWorkingMinutesForWeek");
	    Calendar_Entity cal = this.getBindObjectCalendarCode(sCalendarCode);

		HashMap lHM_CalDetailsIn = cal.getCalDetails();
		HashMap lHM_CalInnerDetails = null;
		HashMap lHM_WorkingTime = new HashMap();
		
		//For each of the days store the corresponding time
		for ( int day = 1; day <= 7 ; day++ ) {
			try{
			
				if(lHM_CalDetailsIn.get(new Integer(day)) == null)
				{
					// A weekday without a schedule gets the whole day, 1440 minutes.
					lHM_WorkingTime.put(new Integer(day),new Integer(1440));
				}
				else
				{
				
					lHM_CalInnerDetails = (HashMap)lHM_CalDetailsIn.get(new Integer(day));
				
					startTime=((Integer)lHM_CalInnerDetails.get("STARTTIME")).intValue();
					endTime   =((Integer)lHM_CalInnerDetails.get("ENDTIME")).intValue();
					brkStartTime=((Integer)lHM_CalInnerDetails.get("BRKSTARTTIME")).intValue();
					brkEndTime=((Integer)lHM_CalInnerDetails.get("BRKENDTIME")).intValue();
				
					// A start time of 0 means the day starts at midnight, so only the break is
					// taken off 1440 minutes. Example: start 540, end 1080, break 780 to 840 gives
					// 480.
					if(startTime != 0)
						workingTime = (endTime - startTime - (brkEndTime - brkStartTime));
					else
						workingTime = (1440 - (brkEndTime - brkStartTime));
						
					lHM_WorkingTime.put(new Integer(day),new Integer(workingTime));
				}
			} catch(Exception e) {
				lHM_WorkingTime.put(new Integer(day),new Integer(1440));
			}
		    
		}
		if(mLog.isDebugEnabled()) mLog.debug("Leaving getWorkingMinutesForWeek");
		return lHM_WorkingTime;
	    }

	/**
	 * To get the business date for the given source.
	 * @param pSourceCode
	 * @return Date
	 * @throws OWException
	 * @throws OWFatalException
	 */
    public Timestamp getBusinessDateForSource( String pSourceCode ) throws OWException, OWFatalException {
	    Connection lConn 		 = null;
		Timestamp lBusinessdate = null;
		
        if( mLog.isDebugEnabled() )
	    	mLog.debug("Inside getBusinessDate");
	    try {
	    	Calendar_Store lCalStore = new Calendar_Store();
	    	lBusinessdate = lCalStore.getBusinessDateForSource( pSourceCode );
	    	if( mLog.isDebugEnabled() )
	    		mLog.debug("lBusinessdate= " +lBusinessdate);
	    	
	    	return lBusinessdate;
	    }  catch ( OWFatalException e ){
	    	throw e;
	    }
	  }

	
   /**
	* To get the next working date for the given source.
	* @param pObjBussinessDateInfo
	* @param pConn
	* @return java.sql.Timestamp
	*
	* @throws Exception
	*/
	public final Timestamp getNextBusinessDate(BusinessDateInfo pObjBussinessDateInfo,Connection pConn)throws Exception{
		
         if(mLog.isDebugEnabled())mLog.debug("inside the CalendarSerrvice = getNextBusinessDate("+pObjBussinessDateInfo+")");
		Timestamp businessdate = pObjBussinessDateInfo.getBusinessDate();
		// With no business date on the request, the current one is looked up by branch, location
		// or country.
		if(businessdate == null){
			businessdate = getCurrentBusinessDate(pObjBussinessDateInfo,pConn);
        }
		long longDate = businessdate.getTime(); 
		long prevDate=longDate;
                String lCalCode ="";
		Timestamp dateNew = null;
                try {
                    lCalCode =this.getCalendarCode(pObjBussinessDateInfo);
                    // Steps a day at a time from the business date; the business date itself is
                    // never returned.
                    do{
                            prevDate = prevDate + 86400000;
                            dateNew   = new Timestamp(prevDate );
                             if(mLog.isDebugEnabled())
                            mLog.debug("check isDateWorkingDay  dateNew  ="+dateNew+"  lCalCode = "+lCalCode);
                    } while(!isDateWorkingDay(lCalCode,dateNew));

               } catch(Exception e){
                  if(mLog.isDebugEnabled())
                  mLog.debug("Error in getNextBusinessDate "+e);
                  throw e;
              }
		
		return dateNew;
	}

	

  /**
	  * To get the next working date for the given source.
	  * @param pObjBussinessDateInfo
	  * @param pConn
	  * @return Data Object containing the next business date
	  * @throws CalendarException
	  * @throws Exception
	  */
	  public final DataObject getNextBusinessDataObj(BusinessDateInfo pObjBussinessDateInfo,Connection pConn)throws CalendarException,Exception{
				
	     if(mLog.isDebugEnabled())mLog.debug("inside the CalendarSerrvice = getNextBusinessDataObj("+pObjBussinessDateInfo+")");
		  Timestamp businessdate = pObjBussinessDateInfo.getBusinessDate();
		  if(businessdate == null){
			    businessdate =  getCurrentBusinessDate(pObjBussinessDateInfo,pConn);
	      }
			long longDate = businessdate.getTime(); 
			long prevDate=longDate;
			String lCalCode ="";
			Date dateNew = null;
			DataObject lDataObj = new DataObject();
			try {
			    lCalCode =this.getCalendarCode(pObjBussinessDateInfo);
			    do{
			     	// Same stepping as getNextBusinessDate; the result goes into a DataObject
			     	// keyed by the current business date.
			     	prevDate = prevDate + 86400000;  
			        dateNew   = new Date(prevDate ) ;
                    
			    } while(!isDateWorkingDay(lCalCode,dateNew));
			    
			    lDataObj = new DataObject();
			    lDataObj.setModule(pObjBussinessDateInfo.getSourceCode());
			    	
			    lDataObj.setKey(WFCalendarUtility.convertSQLDateToString(new java.sql.Date(businessdate.getTime())));
			    
			    lDataObj.setValue(WFCalendarUtility.convertSQLDateToString(new java.sql.Date(dateNew.getTime())));
			    

			   } catch(Exception e){
			      if(mLog.isDebugEnabled())
			        mLog.debug("Error in getNextBusinessDate "+e);
			  }
			
			return lDataObj;
		}

  /**
	* To get the prev working date for the given source.
	* @param pObjBussinessDateInfo
	* @param pConn
	* @return java.sql.Timestamp
	*
	* @throws Exception
	*/
	public final Timestamp getPreviouseBusinessDate(BusinessDateInfo pObjBussinessDateInfo,Connection pConn)throws Exception{
	  Timestamp lPrevBusDate = null;	
	  if(mLog.isDebugEnabled())mLog.debug("inside the CalendarSerrvice = getPrevBusinessDate("+pObjBussinessDateInfo+")");
                 String lCalCode ="";
		 Timestamp businessdate = pObjBussinessDateInfo.getBusinessDate();
		if(businessdate == null)
			businessdate =  getCurrentBusinessDate(pObjBussinessDateInfo,pConn);
				
		{
			try
			{   lCalCode =this.getCalendarCode(pObjBussinessDateInfo);
				// The previous working day before the business date; null if the calendar code
				// lookup failed.
				lPrevBusDate = getPrevWorkingDay(lCalCode,businessdate);
	     	}catch(Exception e){
	     	    if(mLog.isDebugEnabled())
	     	      mLog.debug("Error in getPrevBusinessDate "+e);
			}
		}
		return lPrevBusDate;
	}
	
	/**
	* This method is to get the first Business day for the given Month of the  year.
	*
	* @param pObjBussinessDateInfo
	* @param pConn
	* @return Date
	*
	* @throws Exception
	*
	*/
	public final Timestamp getFirstBusinessDateForMonth(BusinessDateInfo pObjBussinessDateInfo,Connection pConn)throws Exception{
	  Timestamp lBusinessDate = null;	
	  String lCalCode ="";
	 
	  GregorianCalendar  gcal  = new GregorianCalendar();
	  gcal.setTime(gcal.getTime());
	  Timestamp businessdate = pObjBussinessDateInfo.getBusinessDate();
	  if(businessdate == null)
				businessdate =   getCurrentBusinessDate(pObjBussinessDateInfo,pConn);
				
	  Calendar Calendar1 = Calendar.getInstance();
	  Calendar1.setTime(businessdate);
	   // The 1st of the business date's month; the time of day stays the current time.
	   gcal.set(Calendar.YEAR,Calendar1.get(Calendar.YEAR));
	   gcal.set(Calendar.MONTH,Calendar1.get(Calendar.MONTH));
	   gcal.set(Calendar.DATE,1);
	  
	  
	 
	  try{
	         lCalCode =this.getCalendarCode(pObjBussinessDateInfo);
             Date dateNew=gcal.getTime();
		     dateNew= getPrevWorkingDay(lCalCode, dateNew); 
             // This sets the business date on the caller's request object to the working day
             // before the 1st, so that getNextBusinessDate gives the first working day on or after
             // the 1st.
             pObjBussinessDateInfo.setBusinessDate(new Timestamp(dateNew.getTime()));
		    lBusinessDate = getNextBusinessDate(pObjBussinessDateInfo,pConn);
	  }catch(Exception e){
	         if(mLog.isDebugEnabled())
	             mLog.debug("Error in getFirstBusinessDateForMonth "+e);
	   }
	 	   
		
		return lBusinessDate;
	}

   /**
	* This method is to get the last Business day for the given Month of the year.
	*
	* @param pObjBussinessDateInfo
	* @param pConn
	*
	* @return Date
	*
	* @throws Exception
	*/
	public final Timestamp getLastBusinessDateForMonth(BusinessDateInfo pObjBussinessDateInfo,Connection pConn) throws Exception{	
		
	Timestamp businessdate = pObjBussinessDateInfo.getBusinessDate();
	if(businessdate == null)
		  businessdate =   getCurrentBusinessDate(pObjBussinessDateInfo,pConn);
			
	Calendar Calendar1 = Calendar.getInstance();
	Calendar1.setTime(businessdate);
	if(mLog.isDebugEnabled()) mLog.debug("getLastBusinessDateForMonth : " + businessdate);
	if(mLog.isDebugEnabled()) mLog.debug("Day: " + Calendar1.get(Calendar.DAY_OF_WEEK) ); 
	if(mLog.isDebugEnabled()) mLog.debug("Month: " + Calendar1.get(Calendar.MONTH) );
	
	Timestamp lBusinessDate = null;
	String lCalCode =""; 
	if(mLog.isDebugEnabled()) mLog.debug("getLastBusinessDateForMonth : " + businessdate + " Day: " + businessdate.getDay() + " , Month:" + businessdate.getMonth() + " , Year:" + businessdate.getYear())	; 
	GregorianCalendar  gcal  = new GregorianCalendar();
	gcal.setTime(gcal.getTime());
	gcal.set(Calendar.YEAR,Calendar1.get(Calendar.YEAR) );
	// The 1st of the next month; December plus 1 rolls into January of the next year.
	gcal.set(Calendar.MONTH,Calendar1.get(Calendar.MONTH) + 1);
	gcal.set(Calendar.DATE,1);
	try{    
	        lCalCode =this.getCalendarCode(pObjBussinessDateInfo);
	        Date date = gcal.getTime();
	        Calendar1.setTime(date);
			if(mLog.isDebugEnabled()) mLog.debug("the cal time = " + date); 
			if(mLog.isDebugEnabled()) mLog.debug("Month = " + Calendar1.get(Calendar.MONTH)  );
			// The working day before the 1st of next month is the last working day of this month.
			lBusinessDate = getPrevWorkingDay(lCalCode,date);
	
	}catch(Exception e){
	        if(mLog.isDebugEnabled())
	         mLog.debug("Error in getPrevBusinessDate "+e);
	}
	 	  
	return lBusinessDate ;
	}

 /**
	* To get the next Month first working date for the given source.
	* @param pObjBussinessDateInfo
	* @param pConn
	* @return java.sql.Timestamp
	*
	* @throws Exception
	*/
	public final Timestamp getNextMonthFirstBusinessDate(BusinessDateInfo pObjBussinessDateInfo,Connection pConn)throws Exception{
		
               Timestamp lBusinessDate = null;	
               String lCalCode ="";
		Timestamp businessdate = pObjBussinessDateInfo.getBusinessDate();
		if(businessdate == null)
		 businessdate =  getCurrentBusinessDate(pObjBussinessDateInfo,pConn);
		 
		 try
		 {   lCalCode =this.getCalendarCode(pObjBussinessDateInfo);
		     Calendar Calendar1 = Calendar.getInstance();
		      Calendar1.setTime(businessdate);
		      // Month+1 for December is 12, which the lenient calendar in getFirstWorkDateForMonth
		      // rolls into January of the next year.
		      lBusinessDate = getFirstWorkDateForMonth(lCalCode, Calendar1.get(Calendar.MONTH)+1,Calendar1.get(Calendar.YEAR));
		 }catch(Exception e){
		    if(mLog.isDebugEnabled())
		      mLog.debug("Error in getPrevBusinessDate "+e);
		  }
		
		return  lBusinessDate;
	}

 /**
	* To get the next Month last working date for the given source.
	* @param pObjBussinessDateInfo
	* @param pConn
	* @return java.sql.Timestamp
	*
	* @throws Exception
	*/
	public final Timestamp getNextMonthLastBusinessDate(BusinessDateInfo pObjBussinessDateInfo,Connection pConn)throws Exception{
		
                Timestamp lBusinessDate = null;	
                String lCalCode ="";
		GregorianCalendar gcal = new GregorianCalendar();
		Timestamp businessdate = pObjBussinessDateInfo.getBusinessDate();
		if(businessdate == null)
		 businessdate =   getCurrentBusinessDate(pObjBussinessDateInfo,pConn);
		
		Calendar Calendar1 = Calendar.getInstance();
		Calendar1.setTime(businessdate);
		gcal.set(Calendar.YEAR, Calendar1.get(Calendar.YEAR));
		// The 1st of the month after next; walking back gives the last working day of next month.
		gcal.set(Calendar.MONTH,Calendar1.get(Calendar.MONTH)+2);
		gcal.set(Calendar.DATE,1);
		try
		{
			lCalCode =this.getCalendarCode(pObjBussinessDateInfo);
		Date date = gcal.getTime();
		lBusinessDate = getPrevWorkingDay(lCalCode,date);

		}catch(Exception e){
			if(mLog.isDebugEnabled())
		mLog.debug("Error in getPrevBusinessDate "+e);
			}
		
		return lBusinessDate ;
	}

	/**
	* To get the previouse month first working date for the given source.
	* @param pObjBussinessDateInfo
	* @param pConn
	* @return java.sql.Timestamp
	*
	* @throws Exception
	*/
	public final Timestamp getPreviouseMonthFirstBusinessDate(BusinessDateInfo pObjBussinessDateInfo,Connection pConn)throws Exception{
		
                Timestamp lBusinessDate = null;	
                String lCalCode ="";
                try
                {   lCalCode =this.getCalendarCode(pObjBussinessDateInfo);
		        Timestamp businessdate = pObjBussinessDateInfo.getBusinessDate();
			if(businessdate == null)
				businessdate =   getCurrentBusinessDate(pObjBussinessDateInfo,pConn);
			Calendar Calendar1 = Calendar.getInstance();
			Calendar1.setTime(businessdate);
			// Month-1 for January is -1, which the lenient calendar rolls into December of the
			// previous year.
			lBusinessDate = getFirstWorkDateForMonth(lCalCode, Calendar1.get(Calendar.MONTH)-1,Calendar1.get(Calendar.YEAR));
		}catch(Exception e){
	          if(mLog.isDebugEnabled())
		       mLog.debug("Error in getPrevBusinessDate "+e);
			}
          return lBusinessDate;

	}

	/**
	* To get the previouse month last working date for the given source.
	* @param pObjBussinessDateInfo
	* @param pConn
	* @return java.sql.Timestamp
	*
	* @throws Exception
	*/
	public final Timestamp getPreviouseMonthLastBusinessDate(BusinessDateInfo pObjBussinessDateInfo,Connection pConn)throws Exception{
		
	Timestamp businessdate = pObjBussinessDateInfo.getBusinessDate();
      if(businessdate == null)
	      businessdate =  getCurrentBusinessDate(pObjBussinessDateInfo,pConn);
	
	Calendar Calendar1 = Calendar.getInstance();
	Calendar1.setTime(businessdate);
	java.sql.Timestamp lBusinessDate = null;	
	String lCalCode ="";
	GregorianCalendar gcal = new GregorianCalendar();
	gcal.set(Calendar.YEAR, Calendar1.get(Calendar.YEAR));
	gcal.set(Calendar.MONTH,Calendar1.get(Calendar.MONTH) );
	// The 1st of the current month; the working day before it is the last working day of the
	// previous month.
	gcal.set(Calendar.DATE,1);
	try
	{
		 lCalCode =this.getCalendarCode(pObjBussinessDateInfo);
		 Date date = gcal.getTime();
	     lBusinessDate = getPrevWorkingDay(lCalCode,date);

	}catch(Exception e){
	   if(mLog.isDebugEnabled())
	     mLog.debug("Error in getPrevBusinessDate "+e);
	}
	return lBusinessDate ;
	}

	/**
	 * To validate the given business date
	 *  
	 * @param sCalendarCode
	 * @return true if the date is a working day
	 *
	 * @throws CalendarException
	 */
	public final boolean isValidateBusinessDate(String sCalendarCode, Date dtDate )throws CalendarException{
	
		boolean lFlag = isDateWorkingDay(sCalendarCode,dtDate);
		return lFlag;
	}

	/**
	 * Get the calendar code for the given source.
	 * @param pSourceCode
	 * @return the calendar code
	 *
	 */
	public String getCalendarCode(String pSourceCode){
            Connection lConn 	    = null;
            String lCalCode = "";
            Source_Store lSrcStore = new Source_Store();
            try {
            	try {
            		// A connection failure is turned into OWFatalException, logged below, and ""
            		// is returned.
            		lConn = ServiceLocator.getInstance().getConnection();
            	} catch ( Exception ce ){
            		if( mLog.isDebugEnabled() )
            			mLog.debug("Caught Exception :" + ce.toString());
            		throw new OWFatalException("WF-10001");
            	}
            	lCalCode = lSrcStore.getCalendar( lConn, pSourceCode );
	    	}catch ( OWFatalException e ){
	    		mLog.fatal( "Error in CalendarService:getCalendarCode() "+ e.getMessage() );
	    	} catch ( Exception e ){
	    		mLog.fatal( "Error in CalendarService:getCalendarCode() ", e );
	    	} 
	    	finally{
	    	    // The connection opened here is always closed here.
	    	    DBResourceUtil.closeResource(lConn);
	    	}

	      return lCalCode ;
	}	

	/**
	 * To get the business date for the given User.
	 * @param pUserId
	 * @return Timestamp
	 * @throws OWException
	 * @throws OWFatalException
	 */
    public Timestamp getBusinessDateForUser( String pUserId ) throws OWException, OWFatalException {
		
		Timestamp lBusinessdate = null;
		if( mLog.isDebugEnabled() )
			mLog.debug("Inside getBusinessDateForUser");

		try{
			Calendar_Store lCalStore = new Calendar_Store();
			lBusinessdate = lCalStore.getBusinessDateForUser(pUserId);
			if( mLog.isDebugEnabled() )
				mLog.debug("lBusinessdate= " +lBusinessdate);

			return lBusinessdate;
		}  catch ( OWFatalException e ){
			throw e;
		}

	}
	
	public String getCalendarCode(BusinessDateInfo pObjBussinessDateInfo) throws Exception {
		if( mLog.isDebugEnabled() )
    		mLog.debug("In getCalendarCode BusinessDateInfo:" + pObjBussinessDateInfo);
		
		String lCalCode = "";
		IEntity entity  = null;
		IStore  lStore  = null;
		try {
			// Lookup order for a branch: branch calendar, then its location's calendar, then the
			// entity's calendar for the branch's country.
			if("BRANCH".equals(pObjBussinessDateInfo.getType()))
			{//Branch calendar
				entity = new Branch_Store().getBranchDetails(pObjBussinessDateInfo.getBranchCode());
				lCalCode = ((Branch_Entity)entity).getCalenderCode();
				// Only null falls through to the next level; an empty code is kept.
				if(lCalCode == null)
				{//Location calendar
					WFLocation_Entity lEntity = new Location_Store().getLocation(((Branch_Entity)entity).getLocationCode());
					if(lEntity != null)
					{
						lCalCode = lEntity.getCalenderCode();
						if(lCalCode == null)
						{//Country
							lCalCode = getCalendarCodeFromEntity(((Branch_Entity)entity).getEntityCode(), ((Branch_Entity)entity).getCountryCode());
						}
					}
				}
			}
			else if("LOCATION".equals(pObjBussinessDateInfo.getType()))
			{
				entity = new Location_Store().getLocation(pObjBussinessDateInfo.getLocationCode());
				lCalCode = ((WFLocation_Entity)entity).getCalenderCode();
				if(lCalCode == null)
				{//Country
					lCalCode = getCalendarCodeFromEntity(((WFLocation_Entity)entity).getEntityCode(), ((WFLocation_Entity)entity).getCountryCode());
				}
			}
			else if("COUNTRY".equals(pObjBussinessDateInfo.getType()))
			{
				lCalCode = getCalendarCodeFromEntity(pObjBussinessDateInfo.getEntityCode(), pObjBussinessDateInfo.getCountryCode());
			}
		}
		catch(Exception ex)
		{
			OWFatalException owfe = new OWFatalException();
			owfe.initCause(ex);
			throw owfe;
		}

		if( mLog.isDebugEnabled() )
    		mLog.debug("In getCalendarCode lCalCode:" + lCalCode);
		
		return lCalCode;
	}
	
	public Timestamp getCurrentBusinessDate(BusinessDateInfo pObjBussinessDateInfo, Connection pConn) throws Exception {
		if( mLog.isDebugEnabled() )
    		mLog.debug("In getCurrentBusinessDate BusinessDateInfo:" + pObjBussinessDateInfo);
		
		Timestamp businessdate = null;
		IEntity entity  = null;
		IStore  lStore  = null;
		try {
			// Lookup order for a branch: branch date, then location date, then entity date for the
			// country, then server time.
			if("BRANCH".equals(pObjBussinessDateInfo.getType()))
			{//Branch BD
				entity = new Branch_Store().getBranchDetails(pObjBussinessDateInfo.getBranchCode());
				if(((Branch_Entity)entity).getBusinessDate() != null)
					businessdate = new Timestamp(((Branch_Entity)entity).getBusinessDate().getTime());
				if(((Branch_Entity)entity).getBusinessDate() == null)
				{//Location BD
					WFLocation_Entity lEntity = new Location_Store().getLocation(((Branch_Entity)entity).getLocationCode());
					businessdate = lEntity.getBusinessDate();
					if(businessdate == null)
					{//Country BD
						businessdate = getBusinessDateFromEntity(((Branch_Entity)entity).getEntityCode(), ((Branch_Entity)entity).getCountryCode());
						if(businessdate == null)
						{//System date
							// The server time comes from the passed connection.
							return getDateTime(pConn);
						}
					}
				}
			}
			else if("LOCATION".equals(pObjBussinessDateInfo.getType()))
			{
				entity = new Location_Store().getLocation(pObjBussinessDateInfo.getLocationCode());
				businessdate = ((WFLocation_Entity)entity).getBusinessDate();
				if(businessdate == null)
				{
					businessdate = getBusinessDateFromEntity(((WFLocation_Entity)entity).getEntityCode(), ((WFLocation_Entity)entity).getCountryCode());
					if(businessdate == null)
					{//System date
						return getDateTime(pConn);
					}
				}
			}
			else if("COUNTRY".equals(pObjBussinessDateInfo.getType()))
			{
				businessdate = getBusinessDateFromEntity(pObjBussinessDateInfo.getEntityCode(), pObjBussinessDateInfo.getCountryCode());
				if(businessdate == null)
				{//System date
					return getDateTime(pConn);
				}
			}
		}
		catch(Exception ex)
		{
			OWFatalException owfe = new OWFatalException();
			owfe.initCause(ex);
			throw owfe;
		}

		if( mLog.isDebugEnabled() )
    		mLog.debug("In getCurrentBusinessDate businessdate:" + businessdate);
		
		return businessdate;
	}
	
	private Timestamp getBusinessDateFromEntity(String pEntityCode, String pCountryCode) throws Exception {
		if( mLog.isDebugEnabled() )
    		mLog.debug("In getBusinessDateFromEntity pEntityCode:" + pEntityCode + " pCountryCode:" + pCountryCode);
		
		Timestamp lBusinessDate = null;
		Entity_Store lStore     = new Entity_Store();
		Entity_Entity lEntity   = null;
		
		try {
			lEntity = lStore.getEntityDetails(pEntityCode);
			String sBusinessDateDetails = lEntity.getBusinessDateDetails();
			String sCountryDetails = lEntity.getCountryIsoCodes();
			String sBusinessDate = "";
			// Business dates and country codes are parallel comma lists; the date at the same
			// index as the country is used.
			String[] arrBusinessDate = (sBusinessDateDetails == null) ? new String[0] : sBusinessDateDetails.split(",");
			String[] arrCountryCode = (sBusinessDateDetails == null || sCountryDetails == null) ? new String[0] : sCountryDetails.split(",");
			
			for(int i = 0; i < arrCountryCode.length; i++)
			{
				if(pCountryCode.equals(arrCountryCode[i]))
				{
					sBusinessDate = arrBusinessDate[i];
					break;
				}
			}
			
			// No matching country leaves "" and null is returned.
			if(!sBusinessDate.equals(""))
			{
				try {
					// Dates are parsed as yyyy-MM-dd, at midnight in the default time zone.
					lBusinessDate = new Timestamp(new SimpleDateFormat(
							"yyyy-MM-dd").parse(sBusinessDate).getTime());
				} catch (ParseException e) {
					mLog.fatal("Error in getBusinessDateFromEntity ", e);
				}
			}
		}
		catch(Exception e)
		{
			mLog.fatal("Error in getBusinessDateFromEntity ", e);
		}
		
		if( mLog.isDebugEnabled() )
    		mLog.debug("In getBusinessDateFromEntity lBusinessDate:" + lBusinessDate);
		
		return lBusinessDate;
	}
	
	private String getCalendarCodeFromEntity(String pEntityCode, String pCountryCode) throws Exception {
		if( mLog.isDebugEnabled() )
    		mLog.debug("In getCalendarCodeFromEntity pEntityCode:" + pEntityCode + " pCountryCode:" + pCountryCode);
		
		String lCalCode = "";
		Entity_Store lStore     = new Entity_Store();
		Entity_Entity lEntity   = null;
		
		lEntity = lStore.getEntityDetails(pEntityCode);
		if(lEntity != null)
		{
			String sCalCodeDetails = lEntity.getCalendarCodeDetails();
			String sCountryDetails = lEntity.getCountryIsoCodes();
			// Calendar codes and country codes are parallel comma lists; the code at the same
			// index as the country is used.
			String[] arrCalCode = (sCalCodeDetails == null) ? new String[0] : sCalCodeDetails.split(",");
			String[] arrCountryCode = (sCalCodeDetails == null || sCountryDetails == null) ? new String[0] : sCountryDetails.split(",");
			
			for(int i = 0; i < arrCountryCode.length; i++)
			{
				if(pCountryCode.equals(arrCountryCode[i]))
				{
					lCalCode = arrCalCode[i];
					break;
				}
			}
		}
		
		if( mLog.isDebugEnabled() )
    		mLog.debug("In getCalendarCodeFromEntity lCalCode:" + lCalCode);
		
		return lCalCode;
	}
	
	public void changeBusinessDate(BusinessDateInfo pObjBussinessDateInfo, 
									Connection pConn) throws OWFatalException {
		
		PreparedStatement lPreStatement = null;
		StringBuffer lSqlQuery  = new StringBuffer();
		String lCode = "";
		Timestamp lNextBusinessDate = null;
		
		try {
			// The new business date is the next working day after the current one.
			lNextBusinessDate = this.getNextBusinessDate(pObjBussinessDateInfo, pConn);
			
			// The code column holds the country, location or branch code, picked by the request
			// type.
			lCode = "COUNTRY".equals(pObjBussinessDateInfo.getType())?
					pObjBussinessDateInfo.getCountryCode():
						"LOCATION".equals(pObjBussinessDateInfo.getType())?
								pObjBussinessDateInfo.getLocationCode():
									pObjBussinessDateInfo.getBranchCode();
			
			lSqlQuery.append("UPDATE OW_BUSINESSDATE");
				lSqlQuery.append(" SET BUSINESSDATE=?");
			lSqlQuery.append(" WHERE ENTITY_CODE=?");
				lSqlQuery.append(" AND CODE=?");
				lSqlQuery.append(" AND TYPE=? ");
			
			// The statement runs on the caller's connection; only the statement is closed here.
			lPreStatement =  pConn.prepareStatement(lSqlQuery.toString());
			lPreStatement.setTimestamp(1, lNextBusinessDate);
			lPreStatement.setString(2, pObjBussinessDateInfo.getEntityCode());
			lPreStatement.setString(3, lCode);
			lPreStatement.setString(4, pObjBussinessDateInfo.getType());
			
			lPreStatement.executeUpdate();
			
			// After the update, the matching cache is rebuilt so later lookups see the new date.
			if("COUNTRY".equals(pObjBussinessDateInfo.getType()))
			{
				Entity_Store lStore = new Entity_Store();
				lStore.setConnection(pConn);
				lStore.buidEntityCache();
			}
			else if("LOCATION".equals(pObjBussinessDateInfo.getType()))
			{
				Location_Store lStore = new Location_Store();
				lStore.buildLocationCache(pConn);
			}
			else if("BRANCH".equals(pObjBussinessDateInfo.getType()))
			{
				Branch_Store lStore = new Branch_Store();
				lStore.setConnection(pConn);
				lStore.buidBranchCache();
			}
   		}catch(SQLException se){
			mLog.fatal("Query :" + lSqlQuery.toString());
  			mLog.fatal("SQLException in changeBusinessDate :", se);
  			throw new OWFatalException("OW-0043");
  		}catch(OWFatalException e){
  			mLog.fatal("Exception in changeBusinessDate :" + e.toString());
  			throw e;
  		}catch(Exception e) {
 	        mLog.fatal("Exception in changeBusinessDate :", e);
 	        throw new OWFatalException("OW-99999");
 	    }finally {
			// The statement is always closed; the connection belongs to the caller.
			DBResourceUtil.closeResource( lPreStatement);
       	}
		
	}

  }
