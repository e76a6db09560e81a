package com.ixleto.workflow.tools;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.bpf.util.WFDateCollator;
import com.ixleto.workflow.bpf.util.WFLocale;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public final class OWDateUtility {
	private static WFLogger mLog  = WFLogger.getInstance(OWDateUtility.class.getName());
	private OWDateUtility() {
	}
	/**
	 * This Method Format the Date into Default Calendar Format 
	 * @param pDate
	 * @return
	 */
	public static String format(Date pDate) {
		try{
			if(mLog.isDebugEnabled())
				mLog.debug("Entering");
			Calendar lCal=  Calendar.getInstance();
			lCal.setTime(pDate);
			// The cast assumes Calendar.getInstance returns a GregorianCalendar for the default
			// locale, otherwise "" is returned.
			String sDate =WFCalendarUtility.convertCalendarToString(( GregorianCalendar ) lCal,"yyyyMMdd HH:mm:ss");
			if(mLog.isDebugEnabled())
				mLog.debug("Leaving");
			return sDate;
		}catch(Exception e){
			mLog.fatal("Exception has occured - ",e);
			return "";
		}

	} 

	/**
	 * This Method Format the Date into Specified Locale
	 * @param pDate
	 * @return
	 */
	public  static String format(Date pDate,String pLocale) {
		try{
			if(mLog.isDebugEnabled())
				mLog.debug("Entering");
			Calendar lCal=  Calendar.getInstance();
			lCal.setTime(pDate);
			// pLocale must be like "en_US", with language at 0-2 and country at 3-5; shorter
			// strings end up returning "".
			Locale lLocale=new Locale(pLocale.substring(0,2),pLocale.substring(3,5));
			String sDate =WFCalendarUtility.convertCalendarToString(( GregorianCalendar ) lCal,lLocale,getDateTimeFormat());
			if(mLog.isDebugEnabled())
				mLog.debug("Leaving");
			return sDate;
		}catch(Exception e){
			mLog.fatal("Exception has occured - ",e);
			return "";
		}
	}
	/**
	 * This Method Format the Date into Specified Locale & Fromat
	 * @param pDate
	 * @return
	 */
	public  static String format(Date pDate,String pLocale,String pFormat) {
		try{
			if(mLog.isDebugEnabled())
				mLog.debug("Entering");
			String lFormat="";
			Calendar lCal=  Calendar.getInstance();
			lCal.setTime(pDate);
			String sDate="";
			// These keywords select the configured formats; any other value is used as a
			// SimpleDateFormat pattern.
			if (pFormat.equals("DATEFORMAT")){
				lFormat=getDateFormat();
			}
			else if (pFormat.equals("DATETIMEFORMAT")){
				lFormat=getDateTimeFormat();
			}
			else if (pFormat.equals("TIMEFORMAT")){
				lFormat=getTimeFormat();
			}
			else {
				lFormat=pFormat;
			}
			if(mLog.isDebugEnabled())
				mLog.debug("Param - "+pFormat+" Format - " + lFormat);
			// A null or empty locale formats without a locale.
			if (pLocale==null || pLocale.equals("")){
				if(mLog.isDebugEnabled()){ 
					mLog.debug("Locale not passed");
				}
				sDate=WFCalendarUtility.convertCalendarToString(( GregorianCalendar ) lCal,lFormat);
			}
			else{
				Locale lLocale=new Locale(pLocale.substring(0,2),pLocale.substring(3,5));
				sDate =WFCalendarUtility.convertCalendarToString(( GregorianCalendar ) lCal,lLocale,lFormat);
			}
			if(mLog.isDebugEnabled()){
				mLog.debug("Leaving");
			}
			return sDate;
		}catch(Exception e){
			mLog.fatal("Exception has occured - ",e);
			return "";
		}
	}


	/**
	 * This Method returns the standard format used to write value of Date field to the DB
	 */
	public static  String getDBDateFormat(){
		try{
			if(mLog.isDebugEnabled()){
				mLog.debug("Entering");
			}
			String lDateFormat = PropertiesReader.getProperty("DBDATEFORMAT");
			if(mLog.isDebugEnabled()){
				mLog.debug("mTimeFormat = " + lDateFormat);
			}
			if(mLog.isDebugEnabled()){
				mLog.debug("Leaving");
			}
			return lDateFormat;

		}catch(Exception e){
			mLog.fatal("Exception has occured - ",e);
			return "";
		}
	}
	/**
	 * This Method returns the Date Format 
	 * @param NONE
	 * @return The Date format
	 */
	
	public  static String getDateFormat()
	{
		try{
			if(mLog.isDebugEnabled()){
				mLog.debug("Entering");
			}
			String lDateFormat = WFCalendarUtility.getDateFormat();
			if(mLog.isDebugEnabled()){
				mLog.debug("Leaving");
			}
			return lDateFormat;
		}catch(Exception e){
			mLog.fatal("Exception has occured - ",e);
			return "";
		}
	}

	/**
	 * This Method returns the DateTime Format 
	 * @param NONE
	 * @return The DateTime format
	 */
	public  static String getDateTimeFormat()
	{
		try {
			if(mLog.isDebugEnabled()){
				mLog.debug("Entering");
			}
			String lDateFormat = WFCalendarUtility.getDateTimeFormat();
			if(mLog.isDebugEnabled()){
				mLog.debug("Leaving");
			}
			return lDateFormat;
		}catch (Exception e) {
			mLog.fatal("Exception has occured. - ",e);
			return "";
		}
	}

	/**
	 * This Method returns the Time Format 
	 * @param NONE
	 * @return The Time format
	 */
	public  static String getTimeFormat() {
		try{
			if(mLog.isDebugEnabled()){
				mLog.debug("Entering");
			}
			String lDateFormat = WFCalendarUtility.getTimeFormat();
			if(mLog.isDebugEnabled()){
				mLog.debug("Leaving");
			}
			return lDateFormat;
		}catch(Exception e){
			mLog.fatal("Exception has occured - ",e);
			return "";
		}
	}

	/**
	 * Checks that the date parses with the configured date format and
	 * formats back to the same string
	 */
	public static boolean isDateValid(String pDate) {
		try {
	        SimpleDateFormat df = new SimpleDateFormat(WFDateCollator.getDateFormat(),WFLocale.getLocale());
	        java.sql.Date dt = new java.sql.Date(
	            df.parse(pDate).getTime());
	        String st = df.format(dt);
	        if (st.equals(pDate)) {
	            return true;
	        } else {
	            return false;
	        }
	    } catch (Exception e) {
	        return false;
	    }
	}

	public static Date parseString(String pDate, String pFormat) throws OWFatalException
	{
		try	{
			if(mLog.isDebugEnabled())
				mLog.debug("inside parseString,  pDate= "+pDate+ " pFormat= "+pFormat);
			// A new SimpleDateFormat per call, since that class is not thread-safe.
			SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat(pFormat);
			Date date = lSimpleDateFormat.parse(pDate); 
			return date;
		}
		catch(Exception ex){
			mLog.fatal("parseString ",ex);
			throw new OWFatalException("OW-99999") ;
		} 
	}

	public static String formatDate(Date pDate, String pFormat) {
		if (mLog.isDebugEnabled())
			mLog.debug("inside format,  pDate= " + pDate + " pFormat= " + pFormat);
		SimpleDateFormat lSdateformat = new SimpleDateFormat(pFormat);
		String lDateString = lSdateformat.format(pDate); //add as required to show in the expected format
		return lDateString;
	}

	public static String convertToFormat(String pValue, String pFromFormat, String pToFormat) throws OWFatalException,OWFatalException {
		Date date= parseString(pValue,pFromFormat);
		String ret=formatDate(date,pToFormat);
		return ret;
	}

	/**
	 * This method converts a string representation of a Date
	 * to an object of Calendar.
	 * @param pString The String representation of the date to be converted
	 * @return Calendar The Calendar object of the corresponding date
	 */
	public static GregorianCalendar StringtoCalendar(String pString) throws OWFatalException  {        
		return WFCalendarUtility.convertStringtoCalendar(pString);
	}


	/**
	 * This method converts a Calendar representation of a Date to a string
	 * @param pGregCalendar The Calendar object of the date to be converted
	 * @return String The String representation of the corresponding Calendar
	 */
	public static String CalendartoString(GregorianCalendar pGregCalendar) throws OWFatalException {
		return WFCalendarUtility.convertCalendarToString(pGregCalendar);        
	}


	public static int getDateField(Date pDate, int pFieldType) {
		if(mLog.isDebugEnabled()){
			mLog.debug("inside getDateField,  pDate= "+pDate + " pFieldType:" + pFieldType);
		}
		Calendar lc1 = Calendar.getInstance();
		lc1.setTime(pDate);
		if (pFieldType == Calendar.YEAR) {
			// Returns years since 1900, the inverse of getDateObj; e.g. 2024 gives 124. Other
			// fields are returned as Calendar gives them, months zero-based.
			return (lc1.get(pFieldType)-1900);
		}
		return lc1.get(pFieldType);
	}

	public static Date getDateObj(int year , int month, int date, int hrs, int mins, int secs) {
		Calendar lc1 = Calendar.getInstance();
		// year is offset from 1900 and month is zero-based; milliseconds are kept from the current
		// time.
		lc1.set(year+1900,month,date,hrs,mins,secs);
		Date ldt=lc1.getTime();
		return ldt; 
	}
}
