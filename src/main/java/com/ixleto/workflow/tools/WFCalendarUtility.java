package com.ixleto.workflow.tools;

import com.ixleto.workflow.api.OWFatalException;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * WFCalendarUtility is a utility class having methods to convert
 * date from one format to another.
 *
 */
public final class WFCalendarUtility
{

  //all the format instances
  private static String mDateFormat = null;
  /**
   * The three patterns come from the properties keys DATEFORMAT, DATETIMEFORMAT and TIMEFORMAT.
   * They are loaded on first use and kept until refreshFormatInfo runs again. Null means not yet
   * loaded.
   */
  private static String mDateTimeFormat = null;
  private static String mTimeFormat = null;
  /**
   * This guards only the lazy loads inside the conversion methods. The getters and setters lock on
   * the class instead.
   */
  private static Object mLock = new Object();

  //logging instance
  private static WFLogger mLog = WFLogger.getInstance(
        WFCalendarUtility.class.getName());

  /**
   * empty constructor
   *
   */
  private WFCalendarUtility()
  {

  }//end default constructor

  /**
   * resets the formats with values from properties file
   *
   */
  public static synchronized void refreshFormatInfo()
  {
    // All three patterns are reloaded unconditionally. A change in the properties takes effect
    // only after this call; until then the first value loaded stays in use.
    if ( mLog.isDebugEnabled() )
    {
      mLog.debug ( "Entering refreshFormatInfo" );
    }

    //derive the date format, from properties
    setDateFormat();

    //derive the dateTime format, from properties
    setDateTimeFormat();

    //derive the time format, from properties
    setTimeFormat();

    if ( mLog.isDebugEnabled() )
    {
      mLog.debug ( "Leaving refreshFormatInfo" );
    }

  }//endmethod refreshFormatInfo

  /**
   * setter for date format
   *
   */
  private static synchronized void setDateFormat()
  {
    // The cached pattern is overwritten with whatever the properties return, null included.
    mDateFormat = PropertiesReader.getProperty( "DATEFORMAT" );

    if ( mLog.isDebugEnabled() )
    {
      mLog.debug ( "mDateFormat = " + mDateFormat );
    }

  }//endmethod setDateFormat

  /**
   * getter for date format
   *
   * @return String
   *
   */
  public static synchronized String getDateFormat()
  {

    // The pattern is loaded lazily here, so callers need not call refreshFormatInfo before reading
    // it.
    if ( mDateFormat == null )
    {
      //derive the date format, from properties
      setDateFormat();
    }

    return mDateFormat;
  }//end method getDateFormat


  /**
   * setter for datetime format
   *
   */
  private static synchronized void setDateTimeFormat()
  {
    mDateTimeFormat = PropertiesReader.getProperty( "DATETIMEFORMAT" );

    if ( mLog.isDebugEnabled() )
    {
      mLog.debug ( "mDateTimeFormat = " + mDateTimeFormat );
    }

  }//endmethod setDateTimeFormat


  /**
   * getter for datetime format
   *
   * @return String
   *
   */
  public static synchronized String getDateTimeFormat()
  {
    if ( mDateTimeFormat == null )
    {
      //derive the dateTime format, from properties
      setDateTimeFormat();
    }

    return mDateTimeFormat;
  }//end method getDateTimeFormat


  /**
   * setter for time format
   *
   */
  private static synchronized void setTimeFormat()
  {
    mTimeFormat = PropertiesReader.getProperty( "TIMEFORMAT" );

    if ( mLog.isDebugEnabled() )
    {
      mLog.debug ( "mTimeFormat = " + mTimeFormat );
    }

  }//end method setTimeFormat


  /**
   * getter for time format
   *
   * @return String
   *
   */
  public static synchronized String getTimeFormat()
  {

    if ( mTimeFormat == null )
    {
      setTimeFormat();
    }

    return mTimeFormat;

  }//end method getTimeFormat

  /**
   * Method to convert a GregorianCalendar instance to a String representation.<br>
   * The Pattern used for conversion is derived from PropertiesReader.<br>
   * If the pattern is null or blank, it throws an IllegalArgumentException.<br>
   * If the pGregCalendar parameter value is null, it returns null
   *
   * @param pGregCalendar GregorianCalendar instance to be converted
   * @return String value representing the GregorianCalender
   *
   */
  public static String convertCalendarToString( GregorianCalendar pGregCalendar )
  {
    if ( mLog.isDebugEnabled() )
    {
      mLog.debug ( "Entering convertCalendarToString" );
    }

    //if date format is not set
    if ( mDateFormat == null )
    {
      // The first null test skips the lock once the pattern is cached. The second keeps two
      // threads that both saw null from each loading it. A property that yields null is looked up
      // again on every later call.
      synchronized ( mLock )
      {
        if ( mDateFormat == null )
        {
          //derive the date format, from properties
          setDateFormat();
        }//endif
      }//end synchronized
    }//end if

    String lDateString = convertCalendarToString( pGregCalendar, mDateFormat );

    if ( mLog.isDebugEnabled() )
    {
      mLog.debug ( "Leaving convertCalendarToString" );
    }

    return lDateString;

  }//end method

  /**
      * Overloaded method to convert a GregorianCalendar instance to a String representation.<br>
      * The Pattern used for conversion is the one passed.<br>
      * If the String value sent as pattern is null or blank, it throws an IllegalArgumentException.<br>
      * If the pGregCalendar parameter value is null, it returns null
      *
      * @param pGregCalendar GregorianCalendar instance to be converted
      * @param pDateFormat String having the information about a date pattern
      *
      * @return String value representing the GregorianCalender
      *
      */
  public static String convertCalendarToString( GregorianCalendar pGregCalendar,
        String pDateFormat )
  {

    // A null calendar is logged and null is returned instead of an exception, so callers must
    // handle a null result.
    if ( pGregCalendar == null )
    {
      mLog.fatal ( "pGregCalendar is null" );
      return null;
    }


    // The calendar's own time zone is not carried over. Only the instant is kept, and
    // SimpleDateFormat renders it in the JVM default zone and, in this overload, the default
    // locale.
    Date lDate = pGregCalendar.getTime();

    // Only null and the exact empty string are rejected. A pattern of spaces passes and formats as
    // those literal spaces.
    if ( pDateFormat != null && !pDateFormat.equals( "" ) )
    {
      //set format info
      SimpleDateFormat lSdateformat = new SimpleDateFormat( pDateFormat );
      //get the date string
      String lDateString = lSdateformat.format( lDate );

      if ( mLog.isDebugEnabled() )
      {
        mLog.debug ( "Leaving convertCalendarToString lDateString = " + lDateString );
      }

      return lDateString;
    }//endif
    else
    {
      mLog.fatal ( "Pattern Obtained is null" );
      // This overload throws IllegalArgumentException for a null or empty pattern. The Locale
      // overload throws NullPointerException for the same case, so a catch written for one will
      // not see the other.
      throw new IllegalArgumentException( "Pattern Obtained is null or blank" );
    }//end else

  }//end method convertCalendarToString


  /**
   * Method to convert a GregorianCalendar instance to a String representation.<br>
   * The Pattern used for conversion is derived from PropertiesReader.<br>
   * If the pattern is null or blank, it throws a NullPointerException.<br>
   * If the pGregCalendar parameter value is null, it returns null
   *
   * @param pGregCalendar GregorianCalendar instance to be converted
   * @return String value representing the GregorianCalender
   *
   */
  public static String convertCalendarToString( GregorianCalendar pGregCalendar,
        Locale pLocale )
  {
    if ( mLog.isDebugEnabled() )
    {
      mLog.debug ( "Entering convertCalendarToString" );
    }

    //if date format is not set
    if ( mDateFormat == null )
    {
      synchronized ( mLock )
      {
        if ( mDateFormat == null )
        {
          //derive the date format, from properties
          setDateFormat();
        }//endif
      }//end synchronized
    }//end if

    // This delegates to the Locale overload, so a null or empty DATEFORMAT surfaces here as
    // NullPointerException, not IllegalArgumentException.
    String lDateString = convertCalendarToString( pGregCalendar, pLocale,
          mDateFormat );

    if ( mLog.isDebugEnabled() )
    {
      mLog.debug ( "Leaving convertCalendarToString" );
    }

    return lDateString;

  }//end method


  /**
   * Method to convert a GregorianCalendar instance to a String representation of the time.<br>
   * The Pattern used for conversion is derived from PropertiesReader.<br>
   * If the pattern is null or blank, it throws a NullPointerException.<br>
   * If the pGregCalendar parameter value is null, it returns null
   *
   * @param pGregCalendar GregorianCalendar instance to be converted
   * @return String value representing the GregorianCalender
   *
   */
  public static String convertTimeToString( GregorianCalendar pGregCalendar,
        Locale pLocale )
  {
    if ( mLog.isDebugEnabled() )
    {
      mLog.debug ( "Entering convertTimeToString" );
    }

    //if time format is not set
    if ( mTimeFormat == null )
    {
      synchronized ( mLock )
      {
        if ( mTimeFormat == null )
        {
          //derive the time format, from properties
          setTimeFormat();
        }//endif
      }//end synchronized
    }//end if

    // This formats with TIMEFORMAT, so the date part appears only if that pattern holds date
    // fields.
    String lDateString = convertCalendarToString( pGregCalendar, pLocale,
          mTimeFormat );

    if ( mLog.isDebugEnabled() )
    {
      mLog.debug ( "Leaving convertTimeToString" );
    }

    return lDateString;

  }//end method convertTimeToString

  /**
   * Method to convert a Timestamp to a String representation.
   *
   * @param pTimestamp to be converted
   * @return String value with date and time
   *
   */
  public static String convertTimestamptoString( Timestamp pTimestamp,
        Locale pLocale )
  {
    //Convert Timestamp to GregorianCalendar
    GregorianCalendar lCalendar = new GregorianCalendar();
    // setTime reads the timestamp's milliseconds, so a null timestamp throws NullPointerException
    // here, before any logging. Nanoseconds below one millisecond are dropped.
    lCalendar.setTime( pTimestamp );

    if ( mLog.isDebugEnabled() )
    {
      mLog.debug ( "Entering convertTimestamptoString" );
    }

    //if date time format is not set
    if ( mDateTimeFormat == null )
    {
      synchronized ( mLock )
      {
        if ( mDateTimeFormat == null )
        {
          //derive the date time format, from properties
          setDateTimeFormat();
        }//endif
      }//end synchronized
    }//end if

    String lDateString = convertCalendarToString( lCalendar, pLocale,
          mDateTimeFormat );

    if ( mLog.isDebugEnabled() )
    {
      mLog.debug ( "Leaving convertTimestamptoString" );
    }

    return lDateString;

  }//end method convertTimestamptoString

  /**
   * Method to convert a Timestamp to a String representation.
   *
   * @param pTimestamp to be converted
   * @return String value with date and time
   *
   */
  public static String convertTimestamptoString( Timestamp pTimestamp )
  {
    //Convert Timestamp to GregorianCalendar
    GregorianCalendar lCalendar = new GregorianCalendar();
    // This is the same conversion as the Locale overload, but the output uses the default locale.
    lCalendar.setTime( pTimestamp );

    if ( mLog.isDebugEnabled() )
    {
      mLog.debug ( "Entering convertTimestamptoString" );
    }

    //if date time format is not set
    if ( mDateTimeFormat == null )
    {
      synchronized ( mLock )
      {
        if ( mDateTimeFormat == null )
        {
          //derive the date time format, from properties
          setDateTimeFormat();
        }//endif
      }//end synchronized
    }//end if

    String lDateString = convertCalendarToString( lCalendar, mDateTimeFormat );

    if ( mLog.isDebugEnabled() )
    {
      mLog.debug ( "Leaving convertTimestamptoString , " + lDateString );
    }

    return lDateString;

  }//end method convertTimestamptoString


  /**
   * Method to convert a Timestamp to a String representation of specified format.
   * @param pTimestamp to be converted
   * @param pFormat being specified date format
   * @return String value with date and time
   *
   */
  public static String convertTimestamptoString( Timestamp pTimestamp,
        String pFormat )
  {
    GregorianCalendar lCalendar = null;
    String lTimestampString = null;
    String lFractionalFormat = null;
    String lDateFormat = null;
    Timestamp lTimestamp = null;

    try
    {
      mLog.debug ( "pTimestamp= " + pTimestamp + " pFormat=" + pFormat );

      lDateFormat = pFormat;
      lTimestamp = pTimestamp;

      //Convert Timestamp to GregorianCalendar
      lCalendar = new GregorianCalendar();

      // A null timestamp yields null without an exception.
      if ( lTimestamp != null )
      {
        lCalendar.setTime( lTimestamp );

        //Convert Calendar to string
        lTimestampString = convertCalendarToString( lCalendar, lDateFormat );
      }//endif

    }//end try
    catch ( Exception e )
    {
      // Every Exception, including the IllegalArgumentException for a null or empty pattern, is
      // logged and turned into a null return. None reaches the caller.
      mLog.fatal ( "Exception occured : ", e );
    }//end catch

    return lTimestampString;

  } //end method convertTimestamptoString



  /**
   * Method to convert a String to a Timestamp
   * @param pString String to be converted
   * @return Timestamp
   *
   */
  public static Timestamp convertStringToTimestamp( String pString )
  {
    if ( mLog.isDebugEnabled() )
    {
      mLog.debug ( "Entering convertTimestamptoString" );
    }

    Timestamp lDateTs = null;

    //if date time format is not set
    if ( mDateTimeFormat == null )
    {
      synchronized ( mLock )
      {
        if ( mDateTimeFormat == null )
        {
          //derive the date time format, from properties
          setDateTimeFormat();
        }//endif
      }//end synchronized
    }//end if

    // This is built outside the try, so a null or invalid DATETIMEFORMAT fails straight to the
    // caller. Parse failures below only produce a null result.
    SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat( mDateTimeFormat );

    try
    {
      // Parsing is lenient and reads only as far as the pattern reaches. Out-of-range fields roll
      // over and trailing text is ignored. With dd/MM/yyyy, "32/01/2024" yields 1 February 2024,
      // and "01/02/2024xyz" also yields 1 February 2024.
      lDateTs = new Timestamp( lSimpleDateFormat.parse( pString ).getTime() );
    }
    catch ( Exception ex )
    {
      // Any parse failure, including a null string, is logged and null is returned.
      mLog.fatal ( "Convertion fail", ex );
    }

    if ( mLog.isDebugEnabled() )
    {
      mLog.debug ( "Leaving convertString To Timestamp" );
    }

    return lDateTs;
  }//end method convertStringToTimestamp


  /**
   * Method to convert a GregorianCalendar instance to a String representation.<br>
   * The Pattern used for conversion is the one passed.<br>
   * If the String value sent as pattern is null or blank, it throws a NullPointerException.<br>
   * If the pGregCalendar parameter value is null, it returns null
   *
   * @param pGregCalendar GregorianCalendar instance to be converted
   * @return String value representing the GregorianCalender
   *
   */
  public static String convertCalendarToString( GregorianCalendar pGregCalendar,
        Locale pLocale, String pDateFormat )
  {
    if ( mLog.isDebugEnabled() )
    {
      mLog.debug ( "Entering convertCalendarToString" );
    }

    //if date is null return null
    if ( pGregCalendar == null )
    {
      if ( mLog.isDebugEnabled() )
      {
        mLog.debug ( "Leaving convertCalendarToString as pGregCalendar is null" );
      }

      return null;
    }

    Date lDate = pGregCalendar.getTime();

    // pLocale drives month and day names in the output. A null pLocale makes the SimpleDateFormat
    // constructor throw.
    if ( pDateFormat != null && !pDateFormat.equals( "" ) )
    {
      //set format info
      SimpleDateFormat lSdateformat = new SimpleDateFormat( pDateFormat,
            pLocale );
      //get the date string
      String lDateString = lSdateformat.format( lDate );

      if ( mLog.isDebugEnabled() )
      {
        mLog.debug ( "Leaving convertCalendarToString , lDateString = " + lDateString );
      }

      return lDateString;
    }//endif
    else
    {
      mLog.fatal ( "Pattern Obtained is null" );
      throw new NullPointerException( "Pattern Obtained is null" );
    }//end else

  }//end method convertCalendarToString

  /**
   * This method obtains the string representation in the format specified
   * from the java.sql.Date passed.
   *
   * @param pDate java.sql.Date
   * @param pDateFormat format.
   *
   * @throws OWFatalException
   *
   * @return String representation.
   *
   */
  public static String convertSQLDateToString( java.sql.Date pDate,
        String pDateFormat ) throws OWFatalException
  {
    if ( mLog.isDebugEnabled() )
    {
      mLog.debug ( "Entering convertSQLDateToString" );
    }

    try
    {
      //Convert the date into GregorianCalendar instance.
      GregorianCalendar lCalendar = new GregorianCalendar();
      // A null pDate throws inside setTime, and the catch below wraps it like any other failure.
      lCalendar.setTime( pDate );

      String lDateStr = convertCalendarToString( lCalendar, pDateFormat );

      if ( mLog.isDebugEnabled() )
      {
        mLog.debug ( "Leaving convertSQLDateToString" );
      }

      return lDateStr;
    }//end try
    catch ( Exception e )
    {
      mLog.fatal ( "Exception in convertSQLDateToString ", e );
      // Every failure, runtime ones included, leaves as OWFatalException carrying only the
      // message. The original exception type reaches only the log.
      throw new OWFatalException( e.getMessage() );
    }//end catch

  }//end method convertSQLDateToString

  /**
   * This method obtains the string representation in the default format
   * from the Date passed by using the convertCalendarToString method.
   *
   * @param pDate java.util.date date instance
   *
   * @throws OWFatalException
   *
   * @return String representation.
   *
   */
  public static String convertDateToString( Date pDate ) throws OWFatalException
  {
    if ( mLog.isDebugEnabled() )
    {
      mLog.debug ( "Entering convertDateToString" );
    }

    try
    {
      //Convert the date into GregorianCalendar instance.
      GregorianCalendar lCalendar = new GregorianCalendar();
      // This uses the cached DATEFORMAT with the default locale and time zone. A null pDate is
      // wrapped as OWFatalException.
      lCalendar.setTime( pDate );

      String lDateStr = convertCalendarToString( lCalendar );

      if ( mLog.isDebugEnabled() )
      {
        mLog.debug ( "Leaving convertDateToString" );
      }

      return lDateStr;
    }//end try
    catch ( Exception e )
    {
      mLog.fatal ( "Exception in convertDateToString ", e );
      throw new OWFatalException( e.getMessage() );
    }//end catch

  }//end method convertDateToString

  /**
   * This method obtains the string representation in the specified format
   * from the Date passed by using the convertCalendarToString method.
   *
   * @param pDate java.util.date date instance
   * @param pDateFormat format
   *
   * @throws OWFatalException
   *
   * @return String representation.
   *
   */
  public static String convertDateToString( Date pDate, String pDateFormat )
        throws OWFatalException
  {
    if ( mLog.isDebugEnabled() )
    {
      mLog.debug ( "Entering convertDateToString" );
    }

    try
    {
      //Convert the date into GregorianCalendar instance.
      GregorianCalendar lCalendar = new GregorianCalendar();
      lCalendar.setTime( pDate );

      String lDateStr = convertCalendarToString( lCalendar, pDateFormat );

      if ( mLog.isDebugEnabled() )
      {
        mLog.debug ( "Leaving convertDateToString" );
      }

      return lDateStr;
    }//end try
    catch ( Exception e )
    {
      mLog.fatal ( "Exception in convertDateToString ", e );
      throw new OWFatalException( e.getMessage() );
    }//end catch

  }//end method convertDateToString


  /**
   * This method obtains the string representation in the default format
   * from the java.sql.Date passed.
   *
   * @param pDate java.sql.Date
   *
   * @throws OWFatalException
   *
   * @return String representation.
   *
   */
  public static String convertSQLDateToString( java.sql.Date pDate )
        throws OWFatalException
  {
    if ( mLog.isDebugEnabled() )
    {
      mLog.debug ( "Entering convertSQLDateToString" );
    }

    try
    {
      //Convert the date into GregorianCalendar instance.
      GregorianCalendar lCalendar = new GregorianCalendar();
      lCalendar.setTime( pDate );

      String lDateStr = convertCalendarToString( lCalendar );

      if ( mLog.isDebugEnabled() )
      {
        mLog.debug ( "Leaving convertSQLDateToString" );
      }

      return lDateStr;
    }//end try
    catch ( Exception e )
    {
      mLog.fatal ( "Exception in convertSQLDateToString ", e );
      throw new OWFatalException( e.getMessage() );
    }//end catch

  }//end method convertSQLDateToString

  /**
   * This method calls the convertStringtoCalendar method with the
   * default date format to obtain the GregorianCalendar instance.
   * It then sets this instance to an instance of java.util.Date
   * class.  A java.sql.Date class is instantiated by passing the
   * java.util.Date instance to its constructor.
   *
   * @param pString String date representation.
   *
   * @throws OWFatalException
   *
   * @return A SQLDate representation of the passed String.
   *
   */
  public static java.sql.Date convertStringToSQLDate( String pString )
        throws OWFatalException
  {
    if ( mLog.isDebugEnabled() )
    {
      mLog.debug ( "Entering convertStringToSQLDate, pString " + pString );
    }

    try
    {

      //get the GregorianCalendar instance.
      GregorianCalendar lGrCal = convertStringtoCalendar( pString );

      Date lUtilDate = lGrCal.getTime();
      // java.sql.Date keeps the full millisecond value, so any time of day parsed from the string
      // stays in it. A date-only pattern gives midnight in the default time zone.
      java.sql.Date lSqlDate = new java.sql.Date( lUtilDate.getTime() );

      if ( mLog.isDebugEnabled() )
      {
        mLog.debug ( "Leaving convertStringToSQLDate" );
      }

      return lSqlDate;

    }//end try
    catch ( OWFatalException e )
    {
      // This is rethrown as is because convertStringtoCalendar has already logged it. Wrapping it
      // again would log the failure twice.
      throw e;
    }//end catch
    catch ( Exception e )
    {
      // This catch is reached by the unchecked failures that convertStringtoCalendar lets through,
      // such as a null pString.
      mLog.fatal ( "Exception in convertStringToSQLDate ", e );
      throw new OWFatalException( e.getMessage() );
    }//end catch

  }//end method convertStringToSQLDate

  /**
      * This method is a utility method to convert a String representation of date to
      * a GregorianCalendar instance, given the format.
      *
      * @param pString String representation of date
      * @param pDateFormat format of the date.
      *
      * @return GregorianCalendar instance
      *
      */
  public static GregorianCalendar convertStringtoCalendar( String pString,
        String pDateFormat ) throws OWFatalException
  {
    if ( mLog.isDebugEnabled() )
    {
      mLog.debug ( "Entering convertStringtoCalendar" );
    }

    // Only ParseException is turned into OWFatalException. A null string, a null pattern or a
    // malformed pattern leaves as an unchecked exception. The cast of Calendar.getInstance() holds
    // only where the default locale yields a Gregorian calendar. A locale with another calendar
    // system, such as the Thai Buddhist one, makes the cast throw ClassCastException.
    try
    {

      //set format info
      SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat( pDateFormat );

      //get the date info
      Date lDate = lSimpleDateFormat.parse( pString );

      //create the calendar
      GregorianCalendar lGregorianCalendar = ( GregorianCalendar ) Calendar.getInstance();
      //set the date to the calendar
      lGregorianCalendar.setTime( lDate );

      if ( mLog.isDebugEnabled() )
      {
        mLog.debug ( "Leaving convertStringtoCalendar" );
      }

      return lGregorianCalendar;

    }//end try
    catch ( ParseException e )
    {
      mLog.fatal ( "Caught a fatal Parse Exception ", e );
      throw new OWFatalException( e.toString() );
    }//end catch

  }//end method convertStringtoCalendar


  /**
   * This method calls the convertStringtoCalendar method with the
   * specified date format to obtain the GregorianCalendar instance.
   * It then sets this instance to an instance of java.util.Date
   * class.  A java.sql.Date class is instantiated by passing the
   * java.util.Date instance to its constructor.
   *
   * @param pString String date representation.
   * @param pDateFormat Format of the input string
   *
   * @throws OWFatalException
   *
   * @return A SQLDate representation of the passed String.
   *
   */
  public static java.sql.Date convertStringToSQLDate( String pString,
        String pDateFormat ) throws OWFatalException
  {
    if ( mLog.isDebugEnabled() )
    {
      mLog.debug ( "Entering convertStringToSQLDate, pString: " + pString +
            ", pDateFormat: " + pDateFormat );
    }

    // This parses with the caller's pattern instead of DATEFORMAT. Parse failures arrive already
    // as OWFatalException and pass through unchanged.
    try
    {

      //get the GregorianCalendar instance.
      GregorianCalendar lGrCal = convertStringtoCalendar( pString, pDateFormat );

      Date lUtilDate = lGrCal.getTime();
      java.sql.Date lSqlDate = new java.sql.Date( lUtilDate.getTime() );

      if ( mLog.isDebugEnabled() )
      {
        mLog.debug ( "Leaving convertStringToSQLDate" );
      }

      return lSqlDate;

    }//end try
    catch ( OWFatalException e )
    {
      throw e;
    }//end catch
    catch ( Exception e )
    {
      mLog.fatal ( "Exception in convertStringToSQLDate ", e );
      throw new OWFatalException( e.getMessage() );
    }//end catch

  }//end method convertStringToSQLDate


  /**
   * This method calls the convertStringtoCalendar method with the
   * default date format to obtain the GregorianCalendar instance.
   * It then sets this instance to an instance of java.util.Date
   * class.  A Timestamp class is instantiated by passing the
   * java.util.Date instance to its constructor.
   *
   * @param pString String date representation.
   *
   * @throws OWFatalException
   *
   * @return A Timestamp representation of the passed String.
   *
   */
  public static Timestamp convertStringToSQLTimestamp( String pString )
        throws OWFatalException
  {
    if ( mLog.isDebugEnabled() )
    {
      mLog.debug ( "Entering convertStringToSQLDate, pString " + pString );
    }

    // This parses through convertStringtoCalendar with DATEFORMAT, not DATETIMEFORMAT. Only the
    // fields in DATEFORMAT are read, and any time text beyond it is ignored.
    try
    {

      //get the GregorianCalendar instance.
      GregorianCalendar lGrCal = convertStringtoCalendar( pString );

      Date lUtilDate = lGrCal.getTime();
      Timestamp lTimestamp = new Timestamp( lUtilDate.getTime() );

      if ( mLog.isDebugEnabled() )
      {
        mLog.debug ( "Leaving convertStringToSQLDate" );
      }

      return lTimestamp;

    }//end try
    catch ( OWFatalException e )
    {
      throw e;
    }//end catch
    catch ( Exception e )
    {
      mLog.fatal ( "Exception in convertStringToSQLDate ", e );
      throw new OWFatalException( e.getMessage() );
    }//end catch

  }//end method convertStringToSQLTimestamp

  /**
   * This method is a utility method to convert a String representation of date to
   * a GregorianCalendar instance.
   *
   * @param pString String representation of date
   *
   * @return GregorianCalendar instance
   *
   */
  public static GregorianCalendar convertStringtoCalendar( String pString )
        throws OWFatalException
  {
    if ( mLog.isDebugEnabled() )
    {
      mLog.debug ( "Entering convertStringtoCalendar" );
    }

    try
    {
      //if date format is not set
      if ( mDateFormat == null )
      {
        synchronized ( mLock )
        {
          if ( mDateFormat == null )
          {
            //derive the date format, from properties
            setDateFormat();
          }//endif
        }//end synchronized
      }//end if

      //set format info
      SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat( mDateFormat );

      //get the date info
      Date lDate = lSimpleDateFormat.parse( pString );

      //create the calendar
      GregorianCalendar lGregorianCalendar = ( GregorianCalendar ) Calendar.getInstance();
      //set the date to the calendar
      lGregorianCalendar.setTime( lDate );

      if ( mLog.isDebugEnabled() )
      {
        mLog.debug ( "Leaving convertStringtoCalendar" );
      }

      return lGregorianCalendar;

    }//end try
    catch ( ParseException e )
    {
      mLog.fatal ( "Caught a fatal Parse Exception ", e );
      throw new OWFatalException( e.toString() );
    }//end catch

  }//end method convertStringtoCalendar


  /**
   * This method is a utility method to convert a String representation of date to
   * a GregorianCalendar instance.
   *
   * @param pString String representation of date
   *
   * @return GregorianCalendar instance
   *
   */
  public static GregorianCalendar convertStringToCalendar( String pString,
        Locale pLocale ) throws OWFatalException
  {
    if ( mLog.isDebugEnabled() )
    {
      mLog.debug ( "Entering convertStringToCalendar" );
    }

    if ( mDateFormat == null && mLog.isDebugEnabled() )
    {
      mLog.debug ( "mDateFormat null" );
    }

    // pLocale governs parsing of text fields such as month names. The returned calendar still
    // comes from the default locale, not pLocale.
    try
    {
      //if date format is not set
      if ( mDateFormat == null )
      {
        synchronized ( mLock )
        {
          if ( mDateFormat == null )
          {
            //derive the date format, from properties
            setDateFormat();
          }//endif
        }//end synchronized
      }//end if

      if ( mLog.isDebugEnabled() )
      {
        mLog.debug ( "mDateFormat " + mDateFormat );
      }

      //set format info
      SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat( mDateFormat,
            pLocale );

      //get the date info
      Date lDate = lSimpleDateFormat.parse( pString );

      //create the calendar
      GregorianCalendar lGregorianCalendar = ( GregorianCalendar ) Calendar.getInstance();
      //set the date to the calendar
      lGregorianCalendar.setTime( lDate );

      if ( mLog.isDebugEnabled() )
      {
        mLog.debug ( "Leaving convertStringToCalendar" );
      }

      return lGregorianCalendar;

    }//end try
    catch ( ParseException e )
    {
      mLog.fatal ( "Caught a fatal Parse Exception ", e );
      throw new OWFatalException( e.toString() );
    }//end catch

  }//end method convertStringToCalendar

  /**
   * This method is a utility method to convert a String representation of date to
   * a GregorianCalendar instance.
   *
   * @param pString String representation of date
   *
   * @return GregorianCalendar instance
   *
   */
  public static GregorianCalendar timestampStringtoCalendar( String pString )
        throws OWFatalException
  {
    if ( mLog.isDebugEnabled() )
    {
      mLog.debug ( "Entering timestampStringtoCalendar DateString = " + pString );
    }

    // This parses with DATETIMEFORMAT, so the string must begin with text matching the full
    // date-time pattern. The same lenient rollover and ignoring of trailing text apply as in
    // convertStringToTimestamp.
    try
    {
      //if date time format is not set
      if ( mDateTimeFormat == null )
      {
        synchronized ( mLock )
        {
          if ( mDateTimeFormat == null )
          {
            //derive the date time format, from properties
            setDateTimeFormat();
          }//endif
        }//end synchronized
      }//end if

      //set format info
      SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat( mDateTimeFormat );

      //get the date info
      Date lDate = lSimpleDateFormat.parse( pString );

      //create the calendar
      GregorianCalendar lGregorianCalendar = ( GregorianCalendar ) Calendar.getInstance();
      //set the date to the calendar
      lGregorianCalendar.setTime( lDate );

      if ( mLog.isDebugEnabled() )
      {
        mLog.debug ( "Leaving timestampStringtoCalendar" );
      }

      return lGregorianCalendar;

    }//end try
    catch ( ParseException e )
    {
      // The ClassCastException described above 820 applies here too. Unlike the other parse
      // methods, this log line records only the exception text, not its stack trace.
      mLog.fatal ( "Caught a fatal Parse Exception " + e.toString() );
      throw new OWFatalException( e.toString() );
    }//end catch

  }//end method timestampStringtoCalendar

  /**
   * This method is a utility method to convert a String representation of date
   * to a GregorianCalendar instance.
   *
   * @param pString String representation of date
   *
   * @return GregorianCalendar instance
   *
   */
  public static GregorianCalendar timestampStringtoCalendar( String pString,
        Locale pLocale ) throws OWFatalException
  {
    if ( mLog.isDebugEnabled() )
    {
      mLog.debug ( "Entering timestampStringtoCalendar" );
    }

    try
    {
      //if date time format is not set
      if ( mDateTimeFormat == null )
      {
        synchronized ( mLock )
        {
          if ( mDateTimeFormat == null )
          {
            //derive the date time format, from properties
            setDateTimeFormat();
          }//endif
        }//end synchronized
      }//end if

      //set format info
      SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat(
            mDateTimeFormat, pLocale );

      //get the date info
      Date lDate = lSimpleDateFormat.parse( pString );

      //create the calendar
      GregorianCalendar lGregorianCalendar = ( GregorianCalendar ) Calendar.getInstance();
      //set the date to the calendar
      lGregorianCalendar.setTime( lDate );

      if ( mLog.isDebugEnabled() )
      {
        mLog.debug ( "Leaving timestampStringtoCalendar" );
      }

      return lGregorianCalendar;

    }//end try
    catch ( ParseException e )
    {
      mLog.fatal ( "Caught a fatal Parse Exception " + e.toString() );
      throw new OWFatalException( e.toString() );
    }//end catch

  }//end method timestampStringtoCalendar
}
