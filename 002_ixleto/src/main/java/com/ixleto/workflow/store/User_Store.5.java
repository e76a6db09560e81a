package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFUser_Entity;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFCalendarUtility;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.util.Vector;

public class User_Store  extends Base_Store implements IStore
{
	private static WFLogger mLog=WFLogger.getInstance(User_Store.class.getName());
	/**
	 * Separators come from configuration when the instance is created; insertRecord tokenizes
	 * backup-user data with them, so they must match the format the backup data was written in.
	 */
	private String userColSeparator = PropertiesReader.getProperty("COLSEPARATOR");
	private String userRowSeparator = PropertiesReader.getProperty("ROWSEPARATOR");
	
	

	/**
	 * Marks the pending request for rework: sets STATUS and ACTION on the work row, then writes an
	 * audit record. All writes go through pConn, so committing or rolling back is left to the
	 * caller.
	 */
	@Override
	public void rework(Connection pConn,IEntity pEntity)throws OWException,OWFatalException
	{
		String lAction="";
		PreparedStatement lPrepareStatement=null;
		ResultSet lRst=null;
		Statement stmt=null;
		
		WFUser_Entity lUserEntity=null;
		
		lUserEntity=(WFUser_Entity)pEntity;		
		
		
		if(mLog.isDebugEnabled())
		{	  
			mLog.debug("Inside store rework");	
		}
		try{					

			//	GET REQUEST ACTION
			lAction = getRequestAction(pConn,pEntity);
			if(mLog.isDebugEnabled())
			{	  
				mLog.debug("BEFORE lAction : "+lAction);	
			}			
			pEntity = getDataFromRequestTable(pConn,pEntity);
			lAction = pEntity.getAction();
			if(mLog.isDebugEnabled())
			{	  
				mLog.debug("AFTER lAction : "+lAction);	
			}
							
			// The action used below is the one from the request-table data, not the one read from
			// OW_USER_ATTRIBUTE_WORK above, which is only logged. A pending delete cannot be sent
			// for rework and fails with WF-20012.
			if(lAction.equals("delete")){
				throw new OWException("WF-20012");
			}else if(lAction.equals("new")){
				lAction = "new_rework";
			}else if(lAction.equals("modify")){
				lAction = "modify_rework";
			}
			
						
			// IF THE USER WORKED AS MAKER ON THE REQUEST THEN THROW EXCEPTION
			if(isMaker(pConn,pEntity)){
				mLog.fatal("User has worked as maker on Request");
				throw new OWException("User has worked as maker on Request");
			}

			StringBuffer lStrBuff=new StringBuffer();
			lStrBuff.append("UPDATE ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_USER_ATTRIBUTE_WORK SET STATUS=?");
			lStrBuff.append(" , ACTION=? ");
			lStrBuff.append("WHERE REQID=?");
		
			mLog.debug("Query in rework:"+lStrBuff.toString());
			lPrepareStatement=pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1,"rework");
			lPrepareStatement.setString(2,lAction);
			lPrepareStatement.setInt(3,lUserEntity.getReqID());				
			lPrepareStatement.executeUpdate();
		
			// The audit row is copied from the work row, so it must be written after the update
			// above in order to record the rework ACTION; its STATUS column gets "rework".
			insertIntoAuditTable(pConn,pEntity,"new","rework");

		}catch(SQLException e)
		{
			mLog.fatal("Exception in Updating data in database",e);
      		OWFatalException owfe = new OWFatalException("WF-10002");
        	owfe.initCause(e);
			throw owfe;
		}catch(OWException owe)
		{
				mLog.fatal("OWException in rework "+owe);
			throw owe;
		}catch(OWFatalException owe)
		{
			mLog.fatal("OWFatalException in rework "+owe);
			throw owe;
		}catch(Exception e)
		{
			mLog.fatal("Exception in Updating data in database");
      		OWFatalException owfe = new OWFatalException("WF-10001");
        	owfe.initCause(e);
			throw owfe;
		}finally
		{
			try
			{
				if(lPrepareStatement!=null)lPrepareStatement.close();
				if(stmt!=null)stmt.close();
				if(lRst!=null)lRst.close();
			}catch(Exception e)
			{
				mLog.fatal("Exception in finally",e);
			}
		}

	} // end of rework

	/**
	 * Reads ACTION from the work row for the entity's request id. The id is an int joined into the
	 * SQL text. A missing row raises WF-30014; if several rows match, only the first is used.
	 */
	private String getRequestAction(Connection pConn,IEntity pEntity)throws OWException,OWFatalException
	{
		if(mLog.isDebugEnabled()){
			mLog.debug("Inside getRequestAction");
		}
		ResultSet lRst=null;
		Statement stmt=null;
		String lAction = "";
		int lReqID = pEntity.getReqID();

		StringBuffer lSqlQuery=new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append(" ACTION ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_USER_ATTRIBUTE_WORK");
		lSqlQuery.append(" WHERE REQID=");
		lSqlQuery.append(lReqID);

		if(mLog.isDebugEnabled()){
			mLog.debug("getRequestAction Query:"+lSqlQuery.toString());
		}
		
		try
		{
			stmt=pConn.createStatement();
			lRst=stmt.executeQuery(lSqlQuery.toString());
			if(lRst.next())
			{
				lAction= lRst.getString(1);
			}else{
				mLog.fatal("Record is not available with REQID:"+lReqID);
				throw new OWException("WF-30014");
			}
		}catch(SQLException e)
		{
			mLog.fatal("Exception in Fetching data from database",e);
	  		OWFatalException owfe = new OWFatalException("WF-10002");
	    	owfe.initCause(e);
			throw owfe;

		}catch(OWException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in Fetching data from database",e);
	  		OWFatalException owfe = new OWFatalException("WF-10001");
	    	owfe.initCause(e);
			throw owfe;
		}finally
		{
			try
			{
				if(stmt!=null)stmt.close();
				if(lRst!=null)lRst.close();
			}catch(Exception e)
			{
				mLog.fatal("Exception in finally",e);
			}
		}
		return lAction;
	}


	/**
	 * Copies the work row for the request into OW_USER_HISTORY with a new audit id. The checker id
	 * and transaction time are passed in, and pStatus is stored as STATUS. pAction is only logged.
	 * If no work row matches, nothing is inserted and no error is raised.
	 */
	@Override
	protected void insertIntoAuditTable(Connection pConn,IEntity pEntity,String pAction,String pStatus)throws OWException,OWFatalException
	{
		if(mLog.isDebugEnabled())
		{	  
			mLog.debug("Inside insertIntoAuditTable pAction = "+pAction+" :: pStatus = "+pStatus);	
		  
		}
		
		PreparedStatement lPrepareStatement=null;
		ResultSet lRst=null;
		Statement stmt=null;
		int lAuditId = 0;
		
		WFUser_Entity lUserEntity=(WFUser_Entity)pEntity;
		
		try
		{
			
			lAuditId = getNextAuditSeqenceId(pConn);
			
			if(mLog.isDebugEnabled()){
				mLog.debug("lAuditId = "+lAuditId);
			}
			
			//STRINGBUFFER TO GET DATA
			StringBuffer lStrBuff=new StringBuffer();
			lStrBuff.append("insert into ");			
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_USER_HISTORY (AUDITID,USERID,REQID,USERNAME,LOCATION_CODE,ENTITY_CODE,COUNTRY_CODE,BRANCH_CODE,EMAIL,FAX,CONTACTNO,MOBILE,LICDESC,LICID,BACKUPUSERDETAILS,ROLEID,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE,ACTION,STATUS)");
			// The bind order is: audit id, request id, checker id, checker date, status, and
			// request id again in the WHERE clause. It must follow the placeholder order in this
			// statement.
			lStrBuff.append("SELECT ? ");
			lStrBuff.append(" ,");
			lStrBuff.append("USERID");
			lStrBuff.append(" , ?");
			lStrBuff.append(" ,USERNAME,LOCATION_CODE,ENTITY_CODE,COUNTRY_CODE,BRANCH_CODE,EMAIL,FAX,CONTACTNO,MOBILE,LICDESC,LICID,BACKUPUSERDETAILS,ROLEID,MAKERID,MAKERDATE,?");
			lStrBuff.append(",?,ACTION,?");
			lStrBuff.append(" FROM ");			
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_USER_ATTRIBUTE_WORK WHERE REQID=?");
			
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrBuff.toString());
			}
			//PREPAREDSTATEMENT TO EXECUTE SQL
			lPrepareStatement=pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1,lAuditId);
			lPrepareStatement.setInt(2,lUserEntity.getReqID());
			
			lPrepareStatement.setString(3,lUserEntity.getCheckerID());
			lPrepareStatement.setTimestamp(4,getTransactionTime());
			lPrepareStatement.setString(5,pStatus);			
			lPrepareStatement.setInt(6,lUserEntity.getReqID());
			if(mLog.isDebugEnabled()){
				mLog.debug("Query in Audit:"+lStrBuff.toString());
			}			
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();			
			
		
		}catch(SQLException e)
		{
			mLog.fatal("Exception in inserting data in database",e);
      		OWFatalException owfe = new OWFatalException("WF-10002");
        	owfe.initCause(e);
			throw owfe;
		}catch(Exception e)
		{
			mLog.fatal("Exception in inserting data in database",e);
      		OWFatalException owfe = new OWFatalException("WF-10001");
        	owfe.initCause(e);
			throw owfe;
		}finally
		{
			try
			{
				if(lPrepareStatement!=null)lPrepareStatement.close();
				if(lRst!=null)lRst.close();
				if(stmt!=null)stmt.close();

			}catch(Exception e)
			{
				mLog.fatal("Exception in finally",e);
			}
		}
	}//end of insertIntoAuditTable()



	/**
	 * Moves an approved request from OW_USER_ATTRIBUTE_WORK into the live tables. The user row
	 * goes first, then backup users, then roles, then the LIC preference when imaging is on. Any
	 * failure is rethrown as WF-10001 or WF-10002 with no rollback here, so the caller's
	 * transaction must undo the partial inserts.
	 */
	@Override
	protected void insertRecord(Connection pConn,IEntity pEntity)throws OWException,OWFatalException
	{
		String lReqId = "";
		String lBKPUser = "";
		String lFinalUser = "";
		String lStartDate = "";
		String lEndDate = "";
		String lGPUser = "";
		Date lLeaveStartDate = null;
		Date lLeaveEndDate = null;
		
		PreparedStatement lPrepareStatement=null;
		ResultSet lRst=null;
		
		StringBuffer lStrBuff = null;
		Vector lActionAuthVct = new Vector();
		String lUserId = "";
		WFUser_Entity lUserEntity = (WFUser_Entity) pEntity;
		String lBackUpUSerData = "";
		String lGroupId = "";
		
		if(mLog.isDebugEnabled())
			mLog.debug("Inside store insertRecord");
		try{
			lUserId = lUserEntity.getUserId();
			if(mLog.isDebugEnabled()){
				mLog.debug("lUserId: "+lUserId);
			}

			//COPY DATA FROM OW_USER_ATTRIBUTE_WORK INTO OW_USER_ATTRIBUTE TABLE
			lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append("OW_USER_ATTRIBUTE (USERID,USERNAME, EMAIL, FAX, CONTACTNO, MOBILE, LOCATION_CODE ,ENTITY_CODE,COUNTRY_CODE,BRANCH_CODE,MAKERID , MAKERDATE , CHECKERID, CHECKERDATE )");
			lStrBuff.append("SELECT  ");
			lStrBuff.append("USERID,USERNAME,EMAIL,FAX,CONTACTNO,MOBILE,LOCATION_CODE ,ENTITY_CODE,COUNTRY_CODE,BRANCH_CODE, MAKERID , MAKERDATE , ? , ? ");
			lStrBuff.append(" FROM ");
			lStrBuff.append("OW_USER_ATTRIBUTE_WORK WHERE REQID=?");

			if(mLog.isDebugEnabled()){
				mLog.debug("Query in insertRecord :"+ lStrBuff.toString());
			}
			//PREPAREDSTATEMENT TO EXECUTE SQL
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1,lUserEntity.getCheckerID());
			lPrepareStatement.setTimestamp(2,getTransactionTime());
			lPrepareStatement.setInt(3,lUserEntity.getReqID());
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();

			if(mLog.isDebugEnabled()){
				mLog.debug("Complete Insert into OW_USER_ATTRIBUTE  Table ");
			}
			// Backup-user details and group ids are taken from the request table, not from the
			// entity passed in. The reassigned entity is also the one whose user id is restored at
			// the end.
			lUserEntity = (WFUser_Entity)getDataFromRequestTable(pConn,pEntity);// get complete data from request table
			
			if(mLog.isDebugEnabled()){
				mLog.debug("lUserEntity.after request data.."+lUserEntity);
			}
			lBackUpUSerData = lUserEntity.getBackUpUserDetails();
			lGroupId = lUserEntity.getGroupId();

			lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO OW_BACKUP_USER (USERID,BACKUP_USERID,STARTDATE,ENDDATE)");
			lStrBuff.append(" VALUES (?,?,?,?)");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			//get the back up data from entity
			int i=0;
			int lBackupUserCount = 0;
			if(mLog.isDebugEnabled()){
				mLog.debug("lBackUpUSerData = "+lBackUpUSerData);
			}
			// The literal string "null" is treated as absent as well as null and empty, so stored
			// "null" text adds no backup rows.
			if(lBackUpUSerData!=null && !lBackUpUSerData.equalsIgnoreCase("null") && !lBackUpUSerData.equals("")){
				//rows are split by the row separator; each row holds backup user id, start date and end date split by the column separator
				if(mLog.isDebugEnabled()){
					mLog.debug("lBackUpUSerData.length is not null");
				}
				// StringTokenizer treats every character of the separator as a delimiter and skips
				// empty tokens, so an empty column shifts the later columns left. For example,
				// with "," as the column separator, "u1,,2020-01-01" yields only two tokens.
				StringTokenizer lStrtknzer =new StringTokenizer(lBackUpUSerData,userRowSeparator);
				lBackupUserCount = lStrtknzer.countTokens();
				String lBackUpUser[] = new String[lBackupUserCount];
				int cnt = 0;
				while(lStrtknzer.hasMoreTokens()){
					lBackUpUser[cnt] = lStrtknzer.nextToken();
					//Inner Loop
					StringTokenizer insideToken = new StringTokenizer(lBackUpUser[cnt],userColSeparator);
					int count = insideToken.countTokens();
					String innerData[] = new String[count];
					int lcount = 0;
					while(insideToken.hasMoreTokens()){
						innerData[lcount] = insideToken.nextToken();
						lcount++;
					}
					// Each row must hold at least three columns (backup user id, start date, end
					// date); a shorter row throws ArrayIndexOutOfBoundsException, which is
					// rethrown as WF-10001 and aborts the whole insert.
					lBKPUser = innerData[0] ;
					lStartDate = innerData[1] ;
					lEndDate = innerData[2] ;
					
					lLeaveStartDate = WFCalendarUtility.convertStringToSQLDate(lStartDate);
					lLeaveEndDate = WFCalendarUtility.convertStringToSQLDate(lEndDate);
										
					lPrepareStatement.setString(1,lUserEntity.getUserId());
					
					lPrepareStatement.setString(2,lBKPUser);
					lPrepareStatement.setDate(3,lLeaveStartDate);
					lPrepareStatement.setDate(4,lLeaveEndDate);
					lPrepareStatement.addBatch();
					cnt++;
				}//end of while
				if(mLog.isDebugEnabled()){
					mLog.debug("OW_BACKUP_USER   lStrBuff: "+lStrBuff);
				}
				int[] num_rows	= lPrepareStatement.executeBatch();
				if(mLog.isDebugEnabled())
				{	  
					mLog.debug("Num of rows inserted :: "+num_rows.length);	
				}				
				lPrepareStatement.close();	
				if(mLog.isDebugEnabled()){
					mLog.debug("OW_BACKUP_USER   INSERT INTO TABLE END ");
				}
			}
			if(mLog.isDebugEnabled())
			{	  
				mLog.debug("lGroupId  "+lGroupId);	
			}
			// Group ids are a comma-separated list of integer role ids; a non-numeric id makes
			// parseInt throw and fails the whole insert. Duplicate ids are inserted twice.
			if(lGroupId!=null && !lGroupId.equals("") && !lGroupId.equals("null") ){

				if(mLog.isDebugEnabled()){
					mLog.debug("OW_USER_ROLE START  ");
				}
				
				//STRINGBUFFER TO GET DATA
				lStrBuff = new StringBuffer();
				lStrBuff.append("insert into ");
				lStrBuff.append(mWFSchema);
				lStrBuff.append("OW_USER_ROLES(USERID,ROLEID)");
				lStrBuff.append(" VALUES(?,?)");
				//PREPAREDSTATEMENT TO EXECUTE SQL
				lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
				StringTokenizer st = new StringTokenizer(lGroupId,",");
				i = st.countTokens();
				int cnt =0;
				while (st.hasMoreTokens()) {
					lGPUser = st.nextToken();
					if(mLog.isDebugEnabled()){
						mLog.debug("UserId : "+lUserEntity.getUserId()+" , RoleId : "+lGPUser);
					}
					
					lPrepareStatement.setString(1,lUserEntity.getUserId());
					lPrepareStatement.setInt(2,Integer.parseInt(lGPUser));
					lPrepareStatement.addBatch();
					cnt++;
				}//while
				
				int[] num_rows_roles	= lPrepareStatement.executeBatch();
				if(mLog.isDebugEnabled())
				{	  
					mLog.debug("Num of group rows inserted :: "+num_rows_roles.length);	
				}				
				lPrepareStatement.close();
				
			}
			
			//CREATE ROW IN pref TABLE WHEN IMAGING IS ENABLED
			String lIMGLabel = "";

			if(mLog.isDebugEnabled()){
				mLog.debug("Start of tb_user_pref data insert......");
			}
			
			// The TB_USER_PREF row is only created when the IMAGING setup value is "Y", ignoring
			// case and surrounding spaces.
			DatabaseUtility_Store lDatabaseUtility_Store = new DatabaseUtility_Store();

			lDatabaseUtility_Store.setConnection(pConn);
			lIMGLabel = lDatabaseUtility_Store.getSetupValue("IMAGING","IMAGING");		
			lDatabaseUtility_Store = null;
			
			if(mLog.isDebugEnabled()){
				mLog.debug("lIMGLabel = "+lIMGLabel);
			}

			if(lIMGLabel != null && lIMGLabel.trim().equalsIgnoreCase("Y")){
				// The original pEntity is passed here, not the entity reloaded from the request
				// table, so the LIC id check uses the caller's value.
				insertLICPref(pConn,pEntity);
				
			}
			
			// Puts back the user id captured before the reload, so the caller keeps the id it
			// passed in.
			lUserEntity.setUserId(lUserId);

		}catch(SQLException e){
			mLog.fatal("Exception in insertRecord",e);
      		OWFatalException owfe = new OWFatalException("WF-10002");
        	owfe.initCause(e);
			throw owfe;
		}catch(Exception e){
			mLog.fatal("Exception in insertRecord",e);
      		OWFatalException owfe = new OWFatalException("WF-10001");
        	owfe.initCause(e);
			throw owfe;
		}finally
		{
			try
			{
				if(lPrepareStatement!=null)lPrepareStatement.close();
				if(lRst!=null)lRst.close();
			}catch(Exception e)
			{
				mLog.fatal("Exception in finally",e);
			}
		}
	}//end of insertRecord()

	/**
	 * Adds a TB_USER_PREF row with USER_ID and USER_NAME both set to the user id and LOCATIONID
	 * set to LICID from the work row. A LIC id of 0 means none is set, and then no row is written.
	 */
	private void insertLICPref(Connection pConn,IEntity pEntity)throws Exception
	{
		WFUser_Entity lUserEntity = (WFUser_Entity)pEntity;
		if(mLog.isDebugEnabled())
		{	  
			mLog.debug("Inside insertLICPref "+ lUserEntity);	
		  
		}
		if(lUserEntity.getLICId()==0)
		{
			if(mLog.isDebugEnabled())
			{	  
				mLog.debug("No LIC details ");	
			}

			return;
		}
		
		PreparedStatement lPreStatement=null;
		try
		{
            int iRetVal = 0;
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("insert into ");
			lSqlQuery.append(mWFSchema); 
			lSqlQuery.append("TB_USER_PREF(USER_ID,LOCATIONID,USER_NAME)");
			lSqlQuery.append(" SELECT USERID,LICID,USERID FROM OW_USER_ATTRIBUTE_WORK WHERE REQID=");
			lSqlQuery.append(lUserEntity.getReqID());
			
			if(mLog.isDebugEnabled())
			{	  
				mLog.debug("lSqlQuery = "+lSqlQuery.toString());	
			}
            lPreStatement	= pConn.prepareStatement(lSqlQuery.toString());
			iRetVal				= lPreStatement.executeUpdate();
			if(mLog.isDebugEnabled())
			{	  
				mLog.debug("Record updated in TB_USER_PREF "+iRetVal);	
			}
			lPreStatement.close();

		}catch(SQLException e)
		{
			mLog.fatal("Exception in insertRecord",e);
      		OWFatalException owfe = new OWFatalException("WF-10002");
        	owfe.initCause(e);
			throw owfe;
		}catch(Exception e)
		{
			mLog.fatal("Exception in DeleteRecord",e);
      		OWFatalException owfe = new OWFatalException("WF-10001");
        	owfe.initCause(e);
			throw owfe;
		}finally
		{
			try
			{
				if(lPreStatement!=null)lPreStatement.close();
			}catch(Exception e)
			{
				mLog.fatal("Exception in finally",e);
			}
		}
	}
	
	/**
	 * Removes the TB_USER_PREF row of the user on the given request's work row. The subquery
	 * expects at most one work row per REQID; if there are more, the database raises an error that
	 * is rethrown as WF-10002.
	 */
	private void deleteLICPref(Connection pConn,int	pReqId)throws Exception
	{
		
		PreparedStatement lPreStatement	=	null;
		try
		{
			StringBuffer			lSqlQuery	=	null;
			int iRetVal = 0;
			lSqlQuery	=	new	StringBuffer();

			lSqlQuery.append("DELETE FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_USER_PREF WHERE \"USER_ID\"=");
			lSqlQuery.append("(SELECT USERID from ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_USER_ATTRIBUTE_WORK ");
			lSqlQuery.append("WHERE REQID=?)");
			lPreStatement	=	pConn.prepareStatement(lSqlQuery.toString());
			if(mLog.isDebugEnabled())
			{	  
				mLog.debug("Query Delete Pref.."+lSqlQuery.toString());	
			}
			lPreStatement.setInt(1,pReqId);
			iRetVal									=	lPreStatement.executeUpdate();
			mLog.info("Record DELETED from TB_USER_PREF "+iRetVal);
	
				
		}catch(SQLException e)
		{
			mLog.fatal("Exception in insertRecord",e);
      		OWFatalException owfe = new OWFatalException("WF-10002");
        	owfe.initCause(e);
			throw owfe;
		}catch(Exception e)
		{
			mLog.fatal("Exception in DeleteRecord",e);
      		OWFatalException owfe = new OWFatalException("WF-10001");
        	owfe.initCause(e);
			throw owfe;
		}finally
		{
			try
			{
				if(lPreStatement!=null)lPreStatement.close();
			}catch(Exception e)
			{
				mLog.fatal("Exception in finally",e);
			}
		}
	}
	
}//end of class
