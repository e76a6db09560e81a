package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFFormatter;
import com.ixleto.workflow.tools.WFLogger;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Store for work item instances. Reads the details of a work item instance
 * for a given work item, task and queue, formats its dates and times,
 * and returns them as a vector.
 */
public class WorkItem_Store extends Base_Store
{
	/**
	 * Logger.
	 */
	private static WFLogger mLog = WFLogger
			.getInstance( WorkItem_Store.class.getName() );

	/**
	 * Returns the 20-element vector described at the add calls; throws OWException when no
	 * instance matches the work item, task and queue, and OWFatalException for database or other
	 * failures.
	 */
	public final Vector getWIDInstanceDetails( BigDecimal pWId,
			int pTaskId, int pQueueId , String pUserId )
			throws OWException, OWFatalException
	{
		if (mLog.isDebugEnabled())
			mLog.debug( "Entering getWIDInstanceDetails" ) ;
		if (mLog.isDebugEnabled())
			mLog.debug( "WId: " + pWId + " TaskId: " + pTaskId
					+ " QueueId: " + pQueueId ) ;
		StringBuffer lSqlQuery = null ;
		PreparedStatement lPreparedStatement = null ;
		ResultSet lResultSet = null ;
		int l_i_Status = 0 ;
		String l_s_Status = null ;
		String l_s_UserId = null ;
		String lASSIGNED_USER_ID = null;
		String lASSIGNED_BY_USER = null;

		Vector lVector = new Vector() ;

		java.sql.Date lQueueDate = null;
		java.sql.Time lQueueTime = null;
		java.sql.Date lQueueBusinessDate = null;
		java.sql.Date lTbl_OPI_UserDate = null;
		java.sql.Time lTbl_OPI_UserTime = null;
		java.sql.Date lTbl_OPI_UserBusinessDate = null;
		String lTaskIntroUser = null ;
		String lQueueEntryDate = null;
		String lQueueEntryTime = null;
		String lQueueEntryBusinessDate = null;
		String lQueueEntryDateTime = null;
		String lTransAtt_DateFormat = null;
		String lTransAtt_TimeFormat = null;
		String lTransAtt_DateTimeFormat = null;
		String lCreationUserId = null;
		String lCreationDate = null;
		String lCreationTime = null;
		String lCreationDateTime = null;
		String lCreationBusinessDate = null;
		String lTransAttsDateFormats = null;
		StringBuffer ltempBuffer = null;
		WFFormatter lWFFormatter = new WFFormatter();

		String lEntityId = null ;
		String lCountryCode = null ;
		String lLocationCode = null ;
		String lBranchCode = null ;
		String lSourceCode = null ;

		try
		{
			// get the DateFormat,TimeFormat and DateTimeFormat from properties
			// file.
			lTransAtt_DateFormat = PropertiesReader
					.getProperty( "TransAttributes_DateFormat" );
			lTransAtt_TimeFormat = PropertiesReader
					.getProperty( "TransAttributes_TimeFormat" );
			lTransAtt_DateTimeFormat = PropertiesReader
					.getProperty( "TransAttributes_DateTimeFormat" );
			// if any of the format is not present in property then use defult
			// one.
			if (lTransAtt_DateFormat == null
					|| lTransAtt_DateFormat.equalsIgnoreCase( "" ))
				lTransAtt_DateFormat = "dd/MM/yyyy";
			if (lTransAtt_TimeFormat == null
					|| lTransAtt_TimeFormat.equalsIgnoreCase( "" ))
				lTransAtt_TimeFormat = "hh:mm";
			if (lTransAtt_DateTimeFormat == null
					|| lTransAtt_DateTimeFormat.equalsIgnoreCase( "" ))
				lTransAtt_DateTimeFormat = "dd/MM/yyyy hh:mm";
			// set these formats in one "~^" seperated string
			ltempBuffer = new StringBuffer();
			// The three formats are joined with "~^" in date, time, date-time order so a caller
			// can split them back, for example "dd/MM/yyyy~^hh:mm~^dd/MM/yyyy hh:mm" when all
			// defaults apply. Element 12 of the result carries this string.
			ltempBuffer.append( lTransAtt_DateFormat ).append( "~^" );
			ltempBuffer.append( lTransAtt_TimeFormat ).append( "~^" );
			ltempBuffer.append( lTransAtt_DateTimeFormat );
			lTransAttsDateFormats = ltempBuffer.toString() ;
			ltempBuffer = null;

			if (mLog.isDebugEnabled())
			{
				mLog.debug( "TransAtt_DateFormat: " + lTransAtt_DateFormat
						+ " TransAtt_TimeFormat: " + lTransAtt_TimeFormat
						+ " TransAtt_DateTimeFormat: "
						+ lTransAtt_DateTimeFormat );
				mLog.debug( "TransAttsDateFormats: " + lTransAttsDateFormats );
			}
			lSqlQuery = new StringBuffer() ;
			lSqlQuery.append("SELECT owi.STATUS,owi.USERID,owi.TASKINTROUSER"
						+ ",owi.QUEUEDATE,owi.QUEUE_BUSINESSDATE"
						+ ",owi.ASSIGNED_USER_ID,owi.ASSIGNED_BY_USER,");
			lSqlQuery.append("owi.ENTITY_CODE, owi.LOCATION_CODE, owi.COUNTRY_ISO_CODE, ");
			lSqlQuery.append("opi.USERID OPI_USERID,opi.USERDATE"
					+ " OPI_USERDATE,opi.BUSINESSDATE OPI_BUSINESSDATE,owi.BRANCH_CODE,owi.SOURCECODE FROM ");
			lSqlQuery.append("OW_WORKITEM_INSTANCE owi, OW_PROCESS_INTRODUCE opi ");
			lSqlQuery.append(
					"WHERE owi.workitemid = opi.workitemid AND owi.workitemid = ?" +
						 " AND owi."
					+ "taskid  = ?" + " AND owi." + "queueid  = ? ");
			if (mLog.isDebugEnabled())
				mLog.debug( "SQL Query  getWIDInstanceDetails : "+ lSqlQuery.toString());

			lPreparedStatement = mConn.prepareStatement( lSqlQuery.toString() ) ;
			// The work item id is bound as a string, relying on the database to compare it with
			// the id column.
			lPreparedStatement.setString( 1 , pWId.toString() );
			lPreparedStatement.setInt( 2 , pTaskId );
			lPreparedStatement.setInt( 3 , pQueueId );

			lResultSet = lPreparedStatement.executeQuery() ;
			// Only the first matching row is used; any further rows from the join are ignored.
			if (lResultSet.next())
			{
				l_s_Status = lResultSet.getString( "STATUS" ) ;
				l_s_UserId = lResultSet.getString( "USERID" ) ;
				lTaskIntroUser  =  lResultSet.getString( "TASKINTROUSER" ) ;
				lQueueDate  =  lResultSet.getDate( "QUEUEDATE" ) ;
				// QUEUEDATE is read twice, once as a date and once as a time, because the date and
				// time of queue entry live in the same column.
				lQueueTime  =  lResultSet.getTime( "QUEUEDATE" ) ;
				lQueueBusinessDate  =  lResultSet.getDate( "QUEUE_BUSINESSDATE" ) ;
				lCreationUserId = lResultSet.getString("OPI_USERID");
				lTbl_OPI_UserDate = lResultSet.getDate("OPI_USERDATE");
				// Same pattern as QUEUEDATE: OPI_USERDATE carries both the creation date and its
				// time of day.
				lTbl_OPI_UserTime = lResultSet.getTime("OPI_USERDATE");
				lTbl_OPI_UserBusinessDate = lResultSet.getDate("OPI_BUSINESSDATE");
				lASSIGNED_USER_ID = lResultSet.getString( "ASSIGNED_USER_ID" );
				lASSIGNED_BY_USER = lResultSet.getString( "ASSIGNED_BY_USER" );
				lEntityId = lResultSet.getString( "ENTITY_CODE" );
				lCountryCode = lResultSet.getString( "COUNTRY_ISO_CODE" );
				lLocationCode = lResultSet.getString( "LOCATION_CODE" );
				lBranchCode = lResultSet.getString( "BRANCH_CODE" );
				lSourceCode = lResultSet.getString( "SOURCECODE" );
			}
			else
			{
				// No row means the instance is no longer at this task and queue, reported as
				// OW-1080.
				mLog.fatal( "Workitem Instance moved out of queue " ) ;
				throw new OWException( "OW-1080" ) ;
			} // if workitem instance not found
			// A null status is read as 0; a non-numeric status makes parseInt throw, which ends in
			// the generic OW-99999 path.
			if (l_s_Status == null)
			{
				if (mLog.isDebugEnabled())
					mLog.debug( "Status = null" ) ;
				l_i_Status = 0 ;
			}
			else
				l_i_Status = Integer.parseInt( l_s_Status ) ;
			// The introducing user is never null in the result, unlike the owner and assignment
			// fields, which may be null.
			if (lTaskIntroUser == null)
				lTaskIntroUser = "" ;
			//get entry date and time
			if(lQueueDate != null)
			{
				// formating the date with default format of property file
				lQueueEntryDate = lWFFormatter.getDateTimeFormat(
						"yyyy-mm-dd", lTransAtt_DateFormat, lQueueDate
								.toString() );
				lQueueEntryDateTime = lQueueDate.toString();
				// With a date but no time, the date-time falls back to the formatted date alone
				// and the time is empty.
				if(lQueueTime != null)
				{
					//format date-time with default format
					lQueueEntryDateTime = lQueueEntryDateTime + " " + lQueueTime.toString();
					// The source pattern matches the text of Date.toString() plus Time.toString(),
					// for example "2024-01-31 14:05:00", which is converted to the configured
					// date-time format.
					lQueueEntryDateTime = lWFFormatter.getDateTimeFormat(
							"yyyy-mm-dd hh:mi:ss", lTransAtt_DateTimeFormat, lQueueEntryDateTime);
					lQueueEntryTime = lWFFormatter.getDateTimeFormat(
								"hh:mi:ss", lTransAtt_TimeFormat, lQueueTime.toString() );
				}
				else
				{
					lQueueEntryDateTime = lQueueEntryDate;
					lQueueEntryTime = "";
				}
			}
			else
			{
				// Without a queue date both date fields are empty, yet a time, if present, is
				// still formatted on its own.
				lQueueEntryDate = "";
				lQueueEntryDateTime = "";
				if(lQueueTime != null)
				{
					lQueueEntryTime = lWFFormatter.getDateTimeFormat(
							"hh:mi:ss", lTransAtt_TimeFormat, lQueueTime.toString() );
				}
				else
					lQueueEntryTime = "";
			}
			if (lQueueBusinessDate != null )
			{
				lQueueEntryBusinessDate = lWFFormatter.getDateTimeFormat(
						"yyyy-mm-dd", lTransAtt_DateFormat, lQueueBusinessDate.toString() );
			}
			else
				lQueueEntryBusinessDate = "";

			if  (lCreationUserId == null)
				lCreationUserId = "";
			// Creation date and time follow the same rules as the queue entry fields above.
			if(lTbl_OPI_UserDate != null)
			{
				lCreationDate = lWFFormatter.getDateTimeFormat(
						"yyyy-mm-dd", lTransAtt_DateFormat, lTbl_OPI_UserDate.toString());
				lCreationDateTime = lTbl_OPI_UserDate.toString();
				if(lTbl_OPI_UserTime != null)
				{
					lCreationDateTime = lCreationDateTime + " " + lTbl_OPI_UserTime.toString();
					lCreationDateTime = lWFFormatter.getDateTimeFormat(
							"yyyy-mm-dd hh:mi:ss", lTransAtt_DateTimeFormat, lCreationDateTime);
					lCreationTime = lWFFormatter.getDateTimeFormat(
							"hh:mi:ss", lTransAtt_TimeFormat, lTbl_OPI_UserTime.toString());
				}
				else
				{
					lCreationDateTime = lCreationDate;
					lCreationTime = "";
				}
			}
			else
			{
				lCreationDate = "";
				lCreationDateTime = "";
				if(lTbl_OPI_UserTime != null)
				{
					lCreationTime  = lWFFormatter.getDateTimeFormat(
							"hh:mi:ss", lTransAtt_TimeFormat, lTbl_OPI_UserTime.toString());
				}
				else
					lCreationTime="";
			}
			if(lTbl_OPI_UserBusinessDate != null)
			{
				lCreationBusinessDate = lWFFormatter.getDateTimeFormat(
						"yyyy-mm-dd", lTransAtt_DateFormat, lTbl_OPI_UserBusinessDate.toString() );
			}
			else
				lCreationBusinessDate = "";


			if (mLog.isDebugEnabled())
			{
				mLog.debug( "getWIDInstanceDetails : WorkItem status "
						+ l_i_Status
						+ "getWIDInstanceDetails : UserID "
						+ l_s_UserId );
				mLog.debug("TaskIntroUser: " + lTaskIntroUser + " QueueDate: " + lQueueDate + " QueueTime: " + lQueueTime + " QueueBusinessDate: " + lQueueBusinessDate);
				mLog.debug("ASSIGNED_USER_ID: " + lASSIGNED_USER_ID + " ASSIGNED_BY_USER: " + lASSIGNED_BY_USER);
				mLog.debug("QueueEntryDate: " + lQueueEntryDate + " QueueEntryTime: " + lQueueEntryTime + " QueueEntryDateTime: " + lQueueEntryDateTime);
				mLog.debug("QueueEntryBusinessDate: " + lQueueEntryBusinessDate);
				mLog.debug("CreationUserId: " + lCreationUserId);
				mLog.debug("Tbl_OPI_UserDate: " + lTbl_OPI_UserDate + " Tbl_OPI_UserTime: " + lTbl_OPI_UserTime + " Tbl_OPI_UserBusinessDate: " + lTbl_OPI_UserBusinessDate);
				mLog.debug("CreationDate: " + lCreationDate + " CreationTime: " + lCreationTime + " CreationDateTime: " + lCreationDateTime);
				mLog.debug("CreationBusinessDate: " + lCreationBusinessDate);
			}
			// The result is positional: callers read fields by index, so this order is part of the
			// contract. 0 is the parsed status, 1 to 2 the owner and introducing user, 3 to 5
			// queue entry date, time and date-time, 6 to 10 creation user, date, time, date-time
			// and business date, 11 queue business date, 12 the joined format string, 13 to 19
			// assignment and location codes.
			lVector.add(0,new Integer( l_i_Status ));
			lVector.add(1,l_s_UserId) ;
			lVector.add(2,lTaskIntroUser) ;
			lVector.add(3,lQueueEntryDate) ;
			lVector.add(4,lQueueEntryTime) ;
			lVector.add(5,lQueueEntryDateTime) ;
			lVector.add(6,lCreationUserId) ;
			lVector.add(7,lCreationDate) ;
			lVector.add(8,lCreationTime) ;
			lVector.add(9,lCreationDateTime) ;
			lVector.add(10,lCreationBusinessDate) ;
			lVector.add(11,lQueueEntryBusinessDate) ;
			lVector.add(12,lTransAttsDateFormats) ;
			lVector.add(13,lASSIGNED_USER_ID) ;
			lVector.add(14,lASSIGNED_BY_USER) ;
			lVector.add(15,lEntityId) ;
			lVector.add(16,lCountryCode) ;
			lVector.add(17,lLocationCode) ;
			lVector.add(18,lBranchCode) ;
			lVector.add(19,lSourceCode) ;
		}
		catch (SQLException se)
		{
			// Error code 54 is treated as a lock held by another session and reported as OW-1015
			// instead of the generic OW-0043.
			if (se.getErrorCode() == 54)
			{
				mLog.fatal( "Workitem instance locked by some other user" );
				throw new OWFatalException( "OW-1015" ) ;
			}
			// lSqlQuery is already built by the time any SQLException can be raised, since the
			// statement is prepared from it.
			mLog.fatal( "SQLException Query = "+ lSqlQuery.toString()) ;
			mLog.fatal( "SQLException ", se ) ;
			throw new OWFatalException( "OW-0043" ) ;
		}
		catch(OWException e)
		{
			// Rethrown unchanged so that OW-1080 for a missing instance is not swallowed by the
			// generic handler below and turned into OW-99999.
			throw e;
		}
		catch (Exception e)
		{
			mLog.fatal( "Error in getWIDInstanceDetails :", e ) ;
			throw new OWFatalException( "OW-99999" ) ;
		}
		finally
		{
			// Each close has its own try so a failure closing the result set still lets the
			// statement close; close errors are logged, not thrown.
			try
			{
				if (lResultSet != null)
					lResultSet.close() ;
			}
			catch (Exception e)
			{
				mLog.fatal( "getWIDInstanceDetails ERROR while closing the ResultSet", e ) ;
			}
			try
			{
				if (lPreparedStatement != null)
					lPreparedStatement.close() ;
			}
			catch (Exception e)
			{
				mLog
						.fatal( "getWIDInstanceDetails  ERROR while closing the Statement ",
								e ) ;
			}
		}
		return lVector ;

	} // end getWIDInstanceDetails

} // class WorkItem_Store
