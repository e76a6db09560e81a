/*
 * Recomputes two status flags from date ranges: expired on each OW_RULE_VALIDITY row and active on
 * each OW_USER_ROLES row. Each method reads the current timestamp once from the calendar and scans
 * the whole table with a plain Statement. For each row it asks Rule_Store.getRuleState whether the
 * range holds at that instant, then queues one parameterised update in a batch that runs only
 * after the scan. Failures are logged as fatal and not rethrown, so callers get no sign that a run
 * did not complete.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;

public class UpdateUtility extends Base_Store
{
    /** WFLogger is used for Logging */
      private static WFLogger mLog = WFLogger.getInstance(UpdateUtility.class.getName());

     /**
      * Replaced by a new Rule_Store at the start of each update method; only getRuleState is
      * called on it.
      */
     Rule_Store mRule_Store = null;


  public final void updateActiveStatusRuleValidity()
  {
    if(mLog.isDebugEnabled())
      mLog.debug("UpdateUtility ::  Entered updateActiveStatusRuleValidity method ");

    String lSqlQuery = null;
    StringBuffer lSqlQuery2 = null;
    PreparedStatement lPreparedStatement = null;
    Statement        lStatement             = null;
    ResultSet        rs                         = null;

    int lResult = 0;
    Timestamp    lTs         = null;
    Date  fromDate = null;
    Date  toDate = null;
    int lRuleid = 0;

    try
    {
      CalendarFactory lCalendarFactory =  new CalendarFactory();

      // The timestamp is read once before the scan, so every row in this run is judged against the
      // same instant.
      lTs = lCalendarFactory.getCalendar().getDateTime(getConnection());

      mRule_Store = new Rule_Store();

      lSqlQuery = "select ruleid, fromdate, todate from " + mWFSchema + "OW_RULE_VALIDITY";

      lSqlQuery2 = new StringBuffer();

      lSqlQuery2.append("Update " + mWFSchema + "OW_RULE_VALIDITY set expired = ? where ruleid = ?");

      // One update statement is prepared up front and reused for every row through addBatch, so
      // the table changes only when executeBatch runs.
      lPreparedStatement  = mConn.prepareStatement(lSqlQuery2.toString());

      if (mLog.isDebugEnabled())
        mLog.debug(lSqlQuery2.toString());

      lStatement = mConn.createStatement();

      if (mLog.isDebugEnabled())
        mLog.debug(lSqlQuery.toString());

      rs = lStatement.executeQuery(lSqlQuery);

      while ( rs.next() )
      {
        lRuleid = rs.getInt(1);

        fromDate = rs.getDate(2);

        if(mLog.isDebugEnabled())
         mLog.debug("fromDate "+fromDate);

        toDate = rs.getDate(3);

        if(mLog.isDebugEnabled())
         mLog.debug("toDate "+toDate);
        // A result of 0 is treated as still valid and gives expired = 0; any other value sets
        // expired = 1.
        lResult = mRule_Store.getRuleState(fromDate, toDate, lTs);

        if (lResult == 0)
        {
          //Not Expired
          lPreparedStatement.setInt(1, 0);
          lPreparedStatement.setInt(2, lRuleid);
          lPreparedStatement.addBatch();

        }
        else
        {
          lPreparedStatement.setInt(1, 1);
          lPreparedStatement.setInt(2, lRuleid);
          lPreparedStatement.addBatch();
        }
        }

       if(mLog.isDebugEnabled())
         mLog.debug("Before Executing Batch");

      // Sends every queued update together; if an exception occurs during the scan this line is
      // skipped and no row is changed. An empty table gives an empty batch.
      lPreparedStatement.executeBatch();

      if(mLog.isDebugEnabled())
         mLog.debug("After Executing the Batch ok");
    }
    catch(Exception exp)
    {
      // Swallowing the exception means this method always returns normally, even when nothing was
      // written.
      mLog.fatal(" UpdateUtility Exception in updateActiveStatusRuleValidity:",exp);
    }
    finally
    {
      try
      {
         if(lPreparedStatement != null)
         {
           lPreparedStatement.close();
         }
         if(rs != null)
         {
           rs.close();
         }
         if(lStatement != null)
         {
           lStatement.close();
         }
      }
    catch(Exception exp)
    {
      mLog.fatal(" UpdateUtility Exception in finally block of updateActiveStatusRuleValidity:",exp);
    }
  }
  }



  public final void updateActiveStatusUserRoles()
  {
    if(mLog.isDebugEnabled())
      mLog.debug("UpdateUtility ::  Entered updateActiveStatusUserRoles method ");

    String lSqlQuery = null;
    StringBuffer lSqlQuery2 = null;
    PreparedStatement lPreparedStatement = null;
    Statement        lStatement             = null;
    ResultSet        rs                         = null;

    int lResult = 0;
    Timestamp    lTs         = null;
    Date  startDate = null;
    Date  endDate = null;
    String lUserid = null;
    int    lUnitid = 0;
    int    lRoleid = 0;

    try
    {
      CalendarFactory lCalendarFactory =  new CalendarFactory();

      lTs = lCalendarFactory.getCalendar().getDateTime(getConnection());

      mRule_Store = new Rule_Store();

      lSqlQuery = "select userid, unitid, roleid, startdate, enddate from " + mWFSchema + "OW_USER_ROLES";

      lSqlQuery2 = new StringBuffer();

      // Rows are matched on the userid, unitid and roleid triple, so every row sharing a triple
      // receives the flag of whichever of them is processed last.
      lSqlQuery2.append("Update " + mWFSchema + "OW_USER_ROLES set active = ? where userid = ? and unitid = ? and roleid = ?");

      lPreparedStatement  = mConn.prepareStatement(lSqlQuery2.toString());

      if (mLog.isDebugEnabled())
        mLog.debug(lSqlQuery2.toString());

      lStatement = mConn.createStatement();

      if (mLog.isDebugEnabled())
        mLog.debug(lSqlQuery.toString());

      rs = lStatement.executeQuery(lSqlQuery);

      while ( rs.next() )
      {
        lUserid = rs.getString(1);
        lUnitid = rs.getInt(2);
        lRoleid = rs.getInt(3);
        startDate = rs.getDate(4);
        endDate = rs.getDate(5);

         if(mLog.isDebugEnabled())
           mLog.debug("startDate "+startDate);

         if(mLog.isDebugEnabled())
          mLog.debug("endDate "+endDate);

        // The flag sense is the reverse of the rule update: a state of 0 sets active to 1, and any
        // other state sets active to 0.
        lResult = mRule_Store.getRuleState(startDate, endDate, lTs);

        if (lResult == 0)
        {
          //Not Expired
          lPreparedStatement.setInt(1, 1);
          lPreparedStatement.setString(2, lUserid);
          lPreparedStatement.setInt(3, lUnitid);
          lPreparedStatement.setInt(4, lRoleid);
          lPreparedStatement.addBatch();

        }
        else
        {
          lPreparedStatement.setInt(1, 0);
          lPreparedStatement.setString(2, lUserid);
          lPreparedStatement.setInt(3, lUnitid);
          lPreparedStatement.setInt(4, lRoleid);
          lPreparedStatement.addBatch();
        }
        }

       if(mLog.isDebugEnabled())
         mLog.debug("Before Executing Batch");

      // As in the rule update, nothing is written unless the whole scan completes before this
      // batch runs.
      lPreparedStatement.executeBatch();

      if(mLog.isDebugEnabled())
         mLog.debug("After Executing the Batch ok");
    }
    catch(Exception exp)
    {
      mLog.fatal(" UpdateUtility Exception in updateActiveStatusUserRoles:",exp);
    }
    finally
    {
      try
      {
         if(lPreparedStatement != null)
         {
           lPreparedStatement.close();
         }
         if(rs != null)
         {
           rs.close();
         }
         if(lStatement != null)
         {
           lStatement.close();
         }
      }
    catch(Exception exp)
    {
      mLog.fatal(" UpdateUtility Exception in finally block of updateActiveStatusUserRoles:",exp);
    }
  }
  }


}
