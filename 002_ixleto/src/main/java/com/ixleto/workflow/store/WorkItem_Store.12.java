package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFFormatter;
import com.ixleto.workflow.tools.WFLogger;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.util.Vector;

public class WorkItem_Store extends Base_Store {

    private static WFLogger mLog = WFLogger.getInstance(WorkItem_Store.class.getName());

	/**
	 * Pushes the next retry time forward by pInterval minutes from its stored value (not from
	 * now), stores pRetry as the new retry count, and resets the status. Any SQLException is
	 * reported as OW-0043 and anything else as OW-99999.
	 */
	public final void incrementRetryCount(WorkitemObject pWorkitemObj, int pRetry, int pInterval, String pUser)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		int rowCount = 0;
		float lfInterval = 0;
		try {

			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside incrementRetryCount");
			}
			// interval is given in minutes; the database adds days
			lfInterval = ((float)pInterval/1440);
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("UPDATE OW_WORKITEM_INSTANCE");
			// The interval is concatenated into the SQL text rather than bound, so every distinct
			// interval produces a different statement string; retry count and status are bound
			// below.
			lSqlQuery.append(" SET NEXTRETRYTIME = NEXTRETRYTIME + ").append(lfInterval).append(",RetryCount = ?, STATUS = ?");  
			lSqlQuery.append("  WHERE WorkItemId= ? AND TaskId= ? AND QueueId=?");
			
			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery.toString());
			}
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pRetry);
			// Status is always reset to 0 here, whatever status the row had before.
			lPreparedStatement.setInt(2, 0);
			lPreparedStatement.setBigDecimal(3, pWorkitemObj.getWId());
			lPreparedStatement.setInt(4, pWorkitemObj.getTaskId());
			lPreparedStatement.setInt(5, pWorkitemObj.getQueueId());

			// rowCount is only logged; zero matching rows is not treated as an error.
			rowCount = lPreparedStatement.executeUpdate();
			// This second update runs even when rowCount is 0, so it does not depend on the first
			// update having matched a row.
			updateWorkItemStatus(pWorkitemObj, 0, 1, pUser);
			if (mLog.isDebugEnabled()) {
				mLog.debug("Afetr incrementRetryCount, updated " + rowCount
						+ " Rows");
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in incrementRetry :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in incrementRetry :", e);
			throw new OWFatalException("OW-99999");

		} finally {
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("incrementRetry  ERROR while closing the Statement ",
						e);
			}
		}
	}
	
	/**
	 * Returns a fixed 20-slot Vector whose positions callers read by index: 0 status as Integer, 1
	 * user, 2 task intro user, 3-5 queue entry date, time and date-time, 6 creation user, 7-9
	 * creation date, time and date-time, 10 creation business date, 11 queue business date, 12 the
	 * joined formats, 13-14 always null, 15 entity, 16 country, 17 location, 18 branch, 19 source.
	 * Reordering or removing slots shifts every later index.
	 */
	public final Vector getWIDInstanceStatusAndUserArchival(BigDecimal pWId,int pTaskId, int pQueueId) throws OWException,
	OWFatalException {
int l_i_Status = 0;
String l_s_Status = null;
String l_s_UserId = null;
PreparedStatement lPreparedStatement = null;
ResultSet lResultSet = null;
Vector lVector = new Vector();

java.sql.Date lQueueDate = null;
java.sql.Time lQueueTime = null;
java.sql.Date lQueueBusinessDate = null;

java.sql.Date lTbl_OPI_UserDate = null;
java.sql.Time lTbl_OPI_UserTime = null;
java.sql.Date lTbl_OPI_UserBusinessDate = null;



String lTaskIntroUser = null;

String lQueueEntryDate = null;
String lQueueEntryBusinessDate = null;
String lQueueEntryTime = null;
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
String lCountryCode = null;
String lEntityCode = null;
String lLocationCode = null;

String lBranchCode = null;
String lSourceCode = null;

try {
	//These properties are set to retrive Date,Time,DateTime Formats from property file
	lTransAtt_DateFormat = PropertiesReader.getProperty("TransAttributes_DateFormat");
    lTransAtt_TimeFormat = PropertiesReader.getProperty("TransAttributes_TimeFormat");
	lTransAtt_DateTimeFormat = PropertiesReader.getProperty("TransAttributes_DateTimeFormat");
    
	// An absent or empty property falls back to a built-in pattern, so each of the three formats
	// is never null past this point.
	if(lTransAtt_DateFormat == null || lTransAtt_DateFormat.equalsIgnoreCase("")){  
    	lTransAtt_DateFormat = "dd/MM/yyyy";
    }    
	if(lTransAtt_TimeFormat == null || lTransAtt_TimeFormat.equalsIgnoreCase("")){  
    	lTransAtt_TimeFormat = "hh:mm";
    }
	if(lTransAtt_DateTimeFormat == null || lTransAtt_DateTimeFormat.equalsIgnoreCase("")){  
    	lTransAtt_DateTimeFormat = "dd/MM/yyyy hh:mm";
    }
	
    ltempBuffer = new StringBuffer();
    // The three formats are packed into one string separated by "~^" and returned in slot 12; a
    // caller splitting it relies on this order: date, time, date-time.
    ltempBuffer.append(lTransAtt_DateFormat).append("~^");
    ltempBuffer.append(lTransAtt_TimeFormat).append("~^");
    ltempBuffer.append(lTransAtt_DateTimeFormat);
    lTransAttsDateFormats = ltempBuffer.toString();
    ltempBuffer = null;
	if (mLog.isDebugEnabled()) {
		mLog.debug("Entering getWIDInstanceStatusAndUserArchival");
		mLog.debug("WId: " + pWId + " TaskId: " + pTaskId + " QueueId: " + pQueueId);
		mLog.debug("TransAtt_DateFormat: " + lTransAtt_DateFormat + " TransAtt_TimeFormat: " + lTransAtt_TimeFormat + " TransAtt_DateTimeFormat: " + lTransAtt_DateTimeFormat);
		mLog.debug("TransAttsDateFormats: " + lTransAttsDateFormats);
		
	}
	// Work item history and process introduction data in a single query
	StringBuffer lSqlQuery = new StringBuffer();	
	lSqlQuery.append("SELECT owi.STATUS,owi.USERID,owi.TASKINTROUSER,owi.QUEUEDATE,owi.QUEUE_BUSINESSDATE, ");
    lSqlQuery.append("owi.ENTITY_CODE, owi.LOCATION_CODE, owi.COUNTRY_ISO_CODE, ");
    lSqlQuery.append("opi.USERID OPI_USERID,opi.USERDATE OPI_USERDATE,opi.BUSINESSDATE OPI_BUSINESSDATE,owi.BRANCH_CODE,owi.SOURCECODE FROM ");
	lSqlQuery.append("OW_WORKITEM_INSTANCE_HISTORY owi, OW_PROCESS_INTRODUCE opi "); 
	// Inner join: a history row with no matching OW_PROCESS_INTRODUCE row yields no result and
	// ends in the validation failure below. Only the first row is read if several match.
	lSqlQuery.append("WHERE owi.workitemid = opi.workitemid AND owi.workitemid = ? AND owi.taskid  = ? AND owi.queueid  = ? ");
	if (mLog.isDebugEnabled()) 
	mLog.debug("SQL Query  getWIDInstanceStatusAndUserArchival : " + lSqlQuery.toString());

	lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
	// The work item id is bound as its decimal string rather than as a BigDecimal.
	lPreparedStatement.setString(1, pWId.toString());
	lPreparedStatement.setInt(2, pTaskId);
	lPreparedStatement.setInt(3, pQueueId);

	lResultSet = lPreparedStatement.executeQuery();
	
	if (lResultSet.next()) {
		
		l_s_Status =lResultSet.getString("STATUS");
		l_s_UserId = lResultSet.getString("USERID");
		
		lTaskIntroUser = lResultSet.getString("TASKINTROUSER");
		
		lQueueDate = lResultSet.getDate("QUEUEDATE");
		// Date and time are both read from the single QUEUEDATE column; the time part is taken
		// separately so each can be formatted on its own.
		lQueueTime = lResultSet.getTime("QUEUEDATE");
		lQueueBusinessDate = lResultSet.getDate("QUEUE_BUSINESSDATE");
	
		lCreationUserId =lResultSet.getString("OPI_USERID");
		
		lTbl_OPI_UserDate = lResultSet.getDate("OPI_USERDATE");
		lTbl_OPI_UserTime = lResultSet.getTime("OPI_USERDATE");
		lTbl_OPI_UserBusinessDate = lResultSet.getDate("OPI_BUSINESSDATE");
		lCountryCode = lResultSet.getString("COUNTRY_ISO_CODE");
		lEntityCode = lResultSet.getString("ENTITY_CODE");
		lLocationCode = lResultSet.getString("LOCATION_CODE");
		
		lBranchCode= lResultSet.getString("BRANCH_CODE");
		lSourceCode = lResultSet.getString("SOURCECODE");
		
		
		// A null status becomes 0; a non-numeric status throws NumberFormatException, which is
		// reported as OW-99999.
		if(l_s_Status==null){
		if (mLog.isDebugEnabled())
		mLog.debug("Status = null");
		l_i_Status = 0;
		}
		else {
		l_i_Status = Integer.parseInt(l_s_Status);
		}

		if(lTaskIntroUser == null)
		lTaskIntroUser = "";
		
		
		if(lQueueDate != null){
			// The source pattern describes how java.sql.Date.toString() prints, yyyy-mm-dd, and
			// the target is the configured display format.
			lQueueEntryDate = lWFFormatter.getDateTimeFormat("yyyy-mm-dd", 
									lTransAtt_DateFormat, lQueueDate.toString());
			
			lQueueEntryDateTime = lQueueDate.toString();
			if(lQueueTime != null){
				lQueueEntryDateTime = lQueueEntryDateTime + " " + lQueueTime.toString();
				lQueueEntryDateTime = lWFFormatter.getDateTimeFormat("yyyy-mm-dd hh:mi:ss", 
										lTransAtt_DateTimeFormat, lQueueEntryDateTime);
				
				lQueueEntryTime = lWFFormatter.getDateTimeFormat("hh:mi:ss", 
				            				lTransAtt_TimeFormat, lQueueTime.toString());
			}
			else{
				// With no time available, the date-time slot carries just the formatted date.
				lQueueEntryDateTime = lQueueEntryDate;
				lQueueEntryTime = "";
			}
		}
		else{	
			// Missing values become empty strings so callers never see null in these slots; the
			// user ids in slots 1 and 6 can still be null.
			lQueueEntryDate = "";
			lQueueEntryDateTime = "";
			if(lQueueTime != null){
				lQueueEntryTime = lWFFormatter.getDateTimeFormat("hh:mi:ss", 
		    								lTransAtt_TimeFormat, lQueueTime.toString());	
			}
			else{
				lQueueEntryTime = "";
			}		    		
		}
		
		if(lQueueBusinessDate != null){
			lQueueEntryBusinessDate = lWFFormatter.getDateTimeFormat("yyyy-mm-dd", 
										lTransAtt_DateFormat, lQueueBusinessDate.toString());	
		}
		else{
			lQueueEntryBusinessDate = "";
		}
		if(lTbl_OPI_UserDate != null){
			lCreationDate = lWFFormatter.getDateTimeFormat("yyyy-mm-dd", 
								lTransAtt_DateFormat, lTbl_OPI_UserDate.toString());	
			lCreationDateTime = lTbl_OPI_UserDate.toString();
			if(lTbl_OPI_UserTime != null){
				lCreationDateTime = lCreationDateTime + " " + lTbl_OPI_UserTime.toString();
				lCreationDateTime = lWFFormatter.getDateTimeFormat("yyyy-mm-dd hh:mi:ss", 
										lTransAtt_DateTimeFormat, lCreationDateTime);
				lCreationTime = lWFFormatter.getDateTimeFormat("hh:mi:ss", 
									lTransAtt_TimeFormat, lTbl_OPI_UserTime.toString());
			}
			else{
				lCreationDateTime = lCreationDate;
				lCreationTime = "";
			}
		}
		else{
			lCreationDate = "";
			lCreationDateTime = "";
			if(lTbl_OPI_UserTime != null){
				lCreationTime = lWFFormatter.getDateTimeFormat("hh:mi:ss", 
		    					lTransAtt_TimeFormat, lTbl_OPI_UserTime.toString());	
			}
			else{
				lCreationTime = "";
			}		    		
		}	
		if(lTbl_OPI_UserBusinessDate != null){	
			lCreationBusinessDate = lWFFormatter.getDateTimeFormat("yyyy-mm-dd", 
										lTransAtt_DateFormat, lTbl_OPI_UserBusinessDate.toString());
		}
		else{
			lCreationBusinessDate = "";
		}		
	
	if (mLog.isDebugEnabled()) {
		mLog.debug("getWIDInstanceStatusAndUserArchival : WorkItem status " +l_i_Status + "getWIDInstanceStatusAndUserArchival : UserID " +l_s_UserId);
		mLog.debug("TaskIntroUser: " + lTaskIntroUser + " QueueDate: " + lQueueDate + " QueueTime: " + lQueueTime + " QueueBusinessDate: " + lQueueBusinessDate);
		mLog.debug("QueueEntryDate: " + lQueueEntryDate + " QueueEntryTime: " + lQueueEntryTime + " QueueEntryDateTime: " + lQueueEntryDateTime);
		mLog.debug("QueueEntrysBusinessDate: " + lQueueEntryBusinessDate);
		mLog.debug("CreationUserId: " + lCreationUserId);
		mLog.debug("Tbl_OPI_UserDate: " + lTbl_OPI_UserDate + " Tbl_OPI_UserTime: " + lTbl_OPI_UserTime + " Tbl_OPI_UserBusinessDate: " + lTbl_OPI_UserBusinessDate);
		mLog.debug("CreationDate: " + lCreationDate + " CreationTime: " + lCreationTime + " CreationDateTime: " + lCreationDateTime);
		mLog.debug("CreationBusinessDate: " + lCreationBusinessDate);
	}
	
	lVector.add(0,new Integer(l_i_Status));	
	lVector.add(1, l_s_UserId);    
	lVector.add(2, lTaskIntroUser);
	lVector.add(3, lQueueEntryDate);
	lVector.add(4, lQueueEntryTime);
	lVector.add(5, lQueueEntryDateTime);
	lVector.add(6, lCreationUserId);
	lVector.add(7, lCreationDate);
	lVector.add(8, lCreationTime);
	lVector.add(9, lCreationDateTime);
	lVector.add(10, lCreationBusinessDate);
	lVector.add(11, lQueueEntryBusinessDate);			
	lVector.add(12, lTransAttsDateFormats);			
	lVector.add(13, null);
	lVector.add(14, null);
	lVector.add(15, lEntityCode);
	lVector.add(16, lCountryCode);
	lVector.add(17, lLocationCode);
	lVector.add(18,	lBranchCode);
	lVector.add(19,	lSourceCode);
	
	
	}
	else {
		// No matching row is a validation failure carrying error OW-0008, not a fatal error.
		OWException e = new OWException("Validation failure");
		e.addError("OW-0008");
		throw e;
	}
	
} catch (SQLException se) {
	mLog.fatal("SQLException Error in getWIDInstanceStatusAndUserArchival :", se);
	throw new OWFatalException("OW-0043");
}catch (Exception e) {
	mLog.fatal("Error in getWIDInstanceStatusAndUserArchival :", e);
	// The OWException thrown above is caught by this handler too, so it is rethrown unchanged here
	// rather than being turned into OW-99999.
	if (e instanceof OWException)
	throw (OWException) e;
	throw new OWFatalException("OW-99999");
} finally {
	// The result set and statement are closed separately so that a failure closing one still lets
	// the other close; close errors are logged, not thrown.
	try {
		if ( lResultSet != null )
			lResultSet.close();
	} catch ( Exception e ) {
		mLog.fatal("getWIDInstanceStatusAndUserArchival ERROR while closing the ResultSet", e );
	}
	
	try {
		if (lPreparedStatement != null) {
			lPreparedStatement.close();
		}
	} catch (Exception e) {
		mLog.fatal("getWIDInstanceStatusAndUserArchival  ERROR while closing the Statement ", e);
	}
}
return lVector;
}

}
