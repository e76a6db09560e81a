package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFUser_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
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

/**
 * Store for user requests. Approved changes are copied from OW_USER_ATTRIBUTE_WORK into the user,
 * backup user, role and LIC preference tables.
 */
public class User_Store extends Base_Store implements IStore {

	private static WFLogger mLog = WFLogger.getInstance(User_Store.class.getName());
    
	/**
	 * The separators are read once per instance, so a change to the properties only takes effect
	 * for stores created after it.
	 */
	private String userColSeparator = PropertiesReader.getProperty("COLSEPARATOR");
	private String userRowSeparator = PropertiesReader.getProperty("ROWSEPARATOR");
	
	/*
	 * Reads the request with the entity's request id from the work table into the entity
	 */
	@Override
	protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity) throws OWException , OWFatalException {

		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		WFUser_Entity lUserEntity = (WFUser_Entity)pEntity;
		String[] lDisplayFields = lUserEntity.getDisplayFieldsReq();
		String[] lPrimaryFields = lUserEntity.getPrimaryFieldsReq();
		int lReqID = lUserEntity.getReqID();
		String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
		mLog.debug("Inside User store getUnAuthViewData lSelectFields:"+lSelectFields);

		String lUserId = "";
		String lUserLIC = "";
		String lUserLabel = "";
		String lUserLocation = "";
		String lEntity = "";
		String lCountry = "";
		String lBranch = "";
		String lUserMobile = "";
		String lUserPhone = "";
		String lUserGroup = "";
		String lUserBackupUser = "";
		String lUserFax ="";
		String lUserEMail = "";
		String lMakerid = "";
		String lAction = "";
        int lUserLICID = 0;
		Date lMakerDate=null;
        
		if (mLog.isDebugEnabled()) 
			mLog.debug("Inside store getDataFromRequestTable");
        
		try {
					StringBuffer lSqlQuery = new StringBuffer();

					lSqlQuery.append("SELECT ");
					lSqlQuery.append("USERID, USERNAME, LOCATION_CODE,ENTITY_CODE,COUNTRY_CODE,BRANCH_CODE,LICDESC, LICID, MOBILE, EMAIL, FAX, CONTACTNO, BACKUPUSERDETAILS, ROLEID, MAKERID, MAKERDATE, ACTION, STATUS");
					lSqlQuery.append(" FROM ");
					lSqlQuery.append(mWFSchema);
					lSqlQuery.append("OW_USER_ATTRIBUTE_WORK");
					lSqlQuery.append(" WHERE REQID= ");
					lSqlQuery.append(lReqID);
					
					lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
					
					if (mLog.isDebugEnabled()){
						mLog.debug("Query Inside store getDataFromRequestTable :"+lSqlQuery.toString());
					}

					lRst = lPrepareStatement.executeQuery();

					// Only the first row for the request is read. If there is none, the entity is
					// still filled in, with empty strings, LIC id 0 and a null maker date, and no
					// exception is thrown.
					if (lRst.next()) 
					{
						lUserId = lRst.getString("USERID");
						lUserLabel=lRst.getString("USERNAME");
						lUserLocation=lRst.getString("LOCATION_CODE");
						lEntity = lRst.getString("ENTITY_CODE");
						lCountry = lRst.getString("COUNTRY_CODE");
						lBranch = lRst.getString("BRANCH_CODE");
						lUserLIC = lRst.getString("LICDESC");
						lUserLICID = lRst.getInt("LICID");
						lUserMobile=lRst.getString("MOBILE");
						lUserPhone=lRst.getString("CONTACTNO");
						lUserGroup=lRst.getString("ROLEID");
						lUserBackupUser=lRst.getString("BACKUPUSERDETAILS");
						lUserEMail=lRst.getString("EMAIL");
						lUserFax=lRst.getString("FAX");
						lMakerid=lRst.getString("MAKERID");
						lMakerDate=lRst.getDate("MAKERDATE");
						lAction=lRst.getString("ACTION");
					}
					
					// Set the data in local object
					lUserEntity.setReqID(lReqID);
					lUserEntity.setUserId(lUserId);
					lUserEntity.setUserLabel(lUserLabel);
					lUserEntity.setUserLocation(lUserLocation);
					lUserEntity.setEntityCode(lEntity);
					lUserEntity.setCountryCode(lCountry);
					lUserEntity.setBranchCode(lBranch);
					lUserEntity.setLICDescription(lUserLIC);
					lUserEntity.setLICId(lUserLICID);
					lUserEntity.setMobile(lUserMobile);
					lUserEntity.setPhone(lUserPhone);
					lUserEntity.setBackUpUserDetails(lUserBackupUser);
					lUserEntity.setGroupId(lUserGroup);
					lUserEntity.setAction(lAction);
					lUserEntity.setEMail(lUserEMail);
					lUserEntity.setFax(lUserFax);
					lUserEntity.setMakerID(lMakerid);
					lUserEntity.setMakerDate(lMakerDate);
					
				} //End of try
		catch(SQLException e) {
			// SQL failures map to WF-10002 and any other failure maps to WF-10001. The cause is
			// kept on the wrapped exception.
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch(Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally{
			
			//finally block used to close resources
			try {
				// A failure while closing is only logged, so it never hides the outcome of the
				// query.
				if (lPrepareStatement != null)
					lPrepareStatement.close();
				if (lRst != null)
					lRst.close();	
			}
			catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		} //End of finally
				
		return lUserEntity;

	} // End of getDataFromRequestTable() method.

	/*
	 * Copies the request's data from the work table into the user, backup user and role tables
	 */
	@Override
	protected void updateRecord(Connection pConn, IEntity pEntity) throws OWException , OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Statement stmt = null;
	
		String lUserId = "";
		String lUserLabel = "";
		String lUserLocation = "";
		String lEntity = "";
		String lCountry = "";
		String lBranch = "";
		String lUserLIC = "";
		String lUserMobile = "";
		String lUserPhone = "";
		String lUserFax ="";
		String lUserEMail = "";
		String lMakerid = "";
		String lChackerid = "";
		String lBackUpUSerData = "";
		String lBKPUser = ""; 
		String lStartDate =""; 
		String lEndDate ="";
		String lGroupId = "";
		Date lLeaveStartDate = null;
		Date lLeaveEndDate = null;
		Date lMakerDate=null;
		WFUser_Entity lUserEntity = null;
	
		lUserEntity = (WFUser_Entity)pEntity;
	
		if(mLog.isDebugEnabled())
			mLog.debug("Inside store updateRecord");
		try{
		
			// The entity is reloaded from the work table first. Every value written below comes
			// from the pending request row, not from what the caller set on pEntity.
			lUserEntity = (WFUser_Entity) getDataFromRequestTable(pConn, pEntity);
			lUserId = lUserEntity.getUserId();
			lUserLabel=lUserEntity.getUserLabel();
			lUserLocation=lUserEntity.getUserLocation();
			lEntity = lUserEntity.getEntityCode();
			lCountry = lUserEntity.getCountryCode();
			lBranch = lUserEntity.getBranchCode();
			lUserLIC = lUserEntity.getLICDescription();
			lUserMobile=lUserEntity.getMobile();
			lUserPhone=lUserEntity.getPhone();
			lUserEMail=lUserEntity.getEMail();
			lUserFax=lUserEntity.getFax();
			lMakerid=lUserEntity.getMakerID();
			lMakerDate=lUserEntity.getMakerDate();
			lChackerid=lUserEntity.getCheckerID();
			lGroupId=lUserEntity.getGroupId();	
		
			lBackUpUSerData=lUserEntity.getBackUpUserDetails();
		
			StringBuffer lStrBuff = new StringBuffer();
			
				lStrBuff.append("UPDATE ");
				lStrBuff.append(mWFSchema);
				lStrBuff.append("OW_USER_ATTRIBUTE").append( " SET USERID=? ");
				lStrBuff.append( ",USERNAME=? ");
				lStrBuff.append( ",LOCATION_CODE=? ");
				lStrBuff.append( ",ENTITY_CODE=? ");
				lStrBuff.append( ",COUNTRY_CODE=? ");
				lStrBuff.append( ",BRANCH_CODE=? ");
				lStrBuff.append( ",MOBILE=? ");
				lStrBuff.append( ",CONTACTNO=? ");
				lStrBuff.append( ",EMAIL=? ");
				lStrBuff.append( ",FAX=? ");
				lStrBuff.append( ",MAKERID=? ");
				lStrBuff.append( ",MAKERDATE=? ");
				lStrBuff.append( ",CHECKERID=? ");
				lStrBuff.append( ",CHECKERDATE=? ");
				lStrBuff.append(" WHERE USERID=?");
			
						
				//Code added for logging purpose
				String[] strParamArr = { lUserId, lUserLabel, lUserLocation, 
										 lUserMobile,lUserPhone, lUserEMail,lUserFax,
										 lUserId
									   };
				if (mLog.isDebugEnabled()){
					mLog.debug(DBResourceUtil.logPreparedStatement(lStrBuff.toString(), strParamArr));
				}
				
				lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			
				lPrepareStatement.setString(1, lUserId);
				lPrepareStatement.setString(2, lUserLabel);
				lPrepareStatement.setString(3, lUserLocation);
				lPrepareStatement.setString(4, lEntity);
				lPrepareStatement.setString(5, lCountry);
				lPrepareStatement.setString(6, lBranch);
				// A null, blank or literal "null" mobile number is stored as SQL NULL, not as
				// text.
				if(lUserMobile!=null && lUserMobile.trim().length()!=0 && !lUserMobile.equalsIgnoreCase("null")){
					lPrepareStatement.setString(7, lUserMobile);
				}else{
					lPrepareStatement.setNull(7, java.sql.Types.VARCHAR);
				}
				
				// The phone number gets the same null handling as the mobile number.
				if(lUserPhone!=null && lUserPhone.trim().length()!=0 && !lUserPhone.equalsIgnoreCase("null")){
					lPrepareStatement.setString(8, lUserPhone);
				}else{
					lPrepareStatement.setNull(8, java.sql.Types.VARCHAR);
				}
				lPrepareStatement.setString(9, lUserEMail);
				lPrepareStatement.setString(10, lUserFax);			
				lPrepareStatement.setString(11, lMakerid);
				lPrepareStatement.setDate(12, lMakerDate);
				lPrepareStatement.setString(13, lChackerid);
				// The checker date is the transaction time. The maker date is copied unchanged
				// from the work row.
				lPrepareStatement.setTimestamp(14, getTransactionTime());	
				lPrepareStatement.setString(15, lUserId);
				lPrepareStatement.executeUpdate();
				lPrepareStatement.close();
				

				//------------------start update in backup user table--------------- 	

				//To delete all the record of specific user
				//........................Delete Query........................
				lStrBuff = new StringBuffer();
				// The backup user rows are replaced as a whole: they are deleted first and then
				// re-inserted from the request. If the request has no backup data, the user ends
				// up with no backup rows.
				lStrBuff.append("DELETE FROM ");
				lStrBuff.append(mWFSchema);
				lStrBuff.append("OW_BACKUP_USER ");	
				lStrBuff.append(" WHERE USERID=?");

				if (mLog.isDebugEnabled()){
					mLog.debug(lStrBuff.toString());
				}
	
				lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
				lPrepareStatement.setString(1, lUserId);
				lPrepareStatement.executeUpdate();
				lPrepareStatement.close();
				//---------------------end Delete Query------------------------
	
				//---------------------Start Insert Query----------------------	
				lStrBuff = new StringBuffer();
	
				lStrBuff.append("INSERT INTO ").append(mWFSchema);
				lStrBuff.append("OW_BACKUP_USER ");
				lStrBuff.append("(USERID," ).append("BACKUP_USERID," ).append("STARTDATE,").append("ENDDATE)");
				lStrBuff.append(" VALUES (?,?,?,?)");
	
			if(mLog.isDebugEnabled()){
				mLog.debug(lStrBuff.toString());
			}
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			 int lBackupUserCount=0;
			// A null, blank or literal "null" value skips the insert. The prepared statement is
			// then left for the finally block to close.
			if(lBackUpUSerData!= null &&lBackUpUSerData.trim().length()>0 && !lBackUpUSerData.equalsIgnoreCase("null")){

			if (mLog.isDebugEnabled()) {
				mLog.debug("lBackUpUSerData=" + lBackUpUSerData);
			}
				// splitting the backup user rows
				
				StringTokenizer lStrtknzer = new StringTokenizer(lBackUpUSerData, userRowSeparator);
				lBackupUserCount=lStrtknzer.countTokens();
				String lBackUpUser[] = new String[lBackupUserCount];
			
				for (int cnt = 0; lStrtknzer.hasMoreTokens(); cnt++) {
												
					lBackUpUser[cnt] = lStrtknzer.nextToken();
					// splitting each row into backup user id, start date and end date
					StringTokenizer insideToken = new StringTokenizer(lBackUpUser[cnt], userColSeparator);
					int count = insideToken.countTokens();
					String[] innerData = new String[count];
					
					for (int lcount = 0; insideToken.hasMoreTokens(); lcount++) {
						innerData[lcount] = insideToken.nextToken();
						
				}
					// Each row must have at least three tokens. A shorter row throws an index
					// exception, which is reported as WF-10001 and leaves the earlier updates to
					// the caller's transaction handling.
					lBKPUser=innerData[0];
					lStartDate=innerData[1];
					lEndDate=innerData[2];
					
					// The dates must be in the format WFCalendarUtility expects. Each row adds one
					// batch entry, and the batch runs once after the loop.
					lLeaveStartDate = WFCalendarUtility.convertStringToSQLDate(lStartDate);
					lLeaveEndDate = WFCalendarUtility.convertStringToSQLDate(lEndDate);
					lPrepareStatement.setString(1, lUserEntity.getUserId());
					lPrepareStatement.setString(2,lBKPUser);
					lPrepareStatement.setDate(3, lLeaveStartDate);
					lPrepareStatement.setDate(4, lLeaveEndDate);
					lPrepareStatement.addBatch();
					}
			

			if(mLog.isDebugEnabled()){
				mLog.debug("OW_BACKUP_USER   lStrBuff: "+lStrBuff);
			}
			int[] num_rows = lPrepareStatement.executeBatch();
			if(mLog.isDebugEnabled()) 
				mLog.debug("Num of rows inserted :: " + num_rows.length);
			
			lPrepareStatement.close();
			}

			//--------------------end Insert Query-------------------------------
			//------------------end update in backup user table---------------- 	

							//------------------start update in OW_USER_ROLES table--------------- 	
				lStrBuff = new StringBuffer();

				//To delete all the record of specific user
				//........................Delete Query........................
				lStrBuff.append("DELETE FROM ");
				lStrBuff.append(mWFSchema);
				lStrBuff.append("OW_USER_ROLES ");
				lStrBuff.append("WHERE USERID=?");

				if (mLog.isDebugEnabled()){
					mLog.debug(lStrBuff.toString());
				}
	
				lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
				lPrepareStatement.setString(1, lUserId);
				lPrepareStatement.executeUpdate();
				lPrepareStatement.close();
				//---------------------end Delete Query------------------------
	
				//---------------------Start Insert Query----------------------	
				if(lGroupId!= null &&lGroupId.length()>0 && !lGroupId.equalsIgnoreCase("NULL")){
				if(mLog.isDebugEnabled()){
					mLog.debug("OW_USER_ROLE START , lGroupId= "+lGroupId);
				}
				lStrBuff = new StringBuffer();
	
				lStrBuff.append("insert into ").append(mWFSchema);
				lStrBuff.append("OW_USER_ROLES(USERID,ROLEID)");
				lStrBuff.append(" VALUES(?,?)");
	
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
						
			String lGPUser = "";
			// ROLEID holds comma-separated integer ids, for example "3,7" gives two rows. A
			// non-numeric id throws NumberFormatException, which is reported as WF-10001.
			StringTokenizer st = new StringTokenizer(lGroupId,",");
				for(int cnt1=0;st.hasMoreTokens();cnt1++){
					lGPUser = st.nextToken();
					lPrepareStatement.setString(1, lUserEntity.getUserId());
					lPrepareStatement.setInt(2,Integer.parseInt(lGPUser));
					lPrepareStatement.addBatch();					
				}
					
			int[] num_rows_roles = lPrepareStatement.executeBatch();
			if(mLog.isDebugEnabled()) 
				mLog.debug("Num of group rows inserted :: " + num_rows_roles.length);	
			lPrepareStatement.close();
			
			}
			
			//--------------------end Insert Query-------------------------------
			//------------------end update in OW_USER_ROLES table---------------- 
			
			// LIC preferences, only when imaging is enabled
						if(mLog.isDebugEnabled()){
							mLog.debug("Start of tb_user_pref data insert......");
						}
						String lIMGLabel = "";
						DatabaseUtility_Store lDatabaseUtility_Store = new DatabaseUtility_Store();
						lDatabaseUtility_Store.setConnection(pConn);
						// LIC preferences are touched only when the IMAGING setup value is "Y",
						// compared without case and with surrounding spaces trimmed.
						lIMGLabel = lDatabaseUtility_Store.getSetupValue("IMAGING", "IMAGING");
						lDatabaseUtility_Store=null;
						
						if(mLog.isDebugEnabled()){
							mLog.debug("lIMGLabel = "+lIMGLabel);	
						}
						
						if (lIMGLabel != null && lIMGLabel.trim().equalsIgnoreCase("Y")) {
							// The old preferences for the request id are deleted before the new
							// ones are inserted, so they are replaced rather than merged.
							deleteLICPref(pConn,lUserEntity.getReqID());
							insertLICPref(pConn,pEntity);
						}
			    
		}
		catch(SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch(Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally{
			//finally used to close resources
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
				if (stmt != null)
					stmt.close();
				if (lRst != null)
					lRst.close();
			}
			catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		} 

	
	}

	/*
		 * Delete record
		 */
	@Override
	public void doUnAuthDelete(Connection pConn,IEntity pEntity, String pStatus, String pUserType, String pUserName)throws OWException, OWFatalException {

		PreparedStatement lPrepareStatement = null;
		WFUser_Entity lUserEntity = (WFUser_Entity) pEntity;
		int lUpdateCount = 0;
		int lReqId = lUserEntity.getReqID();

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store doUnAuthDelete");
		}

		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff = lStrBuff.append("DELETE FROM ");
			lStrBuff = lStrBuff.append("OW_USER_ATTRIBUTE_WORK WHERE ");
			lStrBuff = lStrBuff.append("REQID= ?");
			lStrBuff.append(" AND STATUS=?");
		
			// A maker may delete only requests they created. The third parameter exists only in
			// that case, so the SQL and the setter must stay in step.
			if (pUserType.equalsIgnoreCase("maker")) {
				lStrBuff.append(" AND MAKERID=?");
			}
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			lPrepareStatement.setInt(1, lReqId);
			lPrepareStatement.setString(2, pStatus);

			if (pUserType.equalsIgnoreCase("maker")) {
				lPrepareStatement.setString(3, pUserName);
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in doDelete" + lStrBuff.toString());
			}

			lUpdateCount = lPrepareStatement.executeUpdate();

			// No deleted row means the request is absent, is in another status or belongs to
			// another maker. getMaker throws WF-30014 when the request is absent; otherwise
			// WF-20013 is thrown.
			if (lUpdateCount <= 0) {
				mLog.fatal("Record is not available with REQID : "+ lReqId);
				getMaker(pConn, pEntity);
				throw new OWException("WF-20013");
			}
		}

		catch (SQLException e) {
			mLog
					.fatal("Exception in deleting data from database",
							e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}

		catch(OWException e){
			// Business errors are rethrown unchanged so the generic catch below does not turn them
			// into WF-10001.
			throw e;
		}
		catch (Exception e) {
			mLog.fatal("Exception in deleting data From database",
					e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}

		finally {
			//finally used to close resources
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		} 

	} //End of doUnAuthDelete() method

	/*
	 * Gets the name of user who has inserted the data
	 */
	private String getMaker(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getMaker");
		}

		ResultSet lRst = null;
		Statement stmt = null;
		String lMakerID = "";
		int lReqID = pEntity.getReqID();
		StringBuffer lSqlQuery = new StringBuffer();

		lSqlQuery.append("SELECT ");
		lSqlQuery.append(" MAKERID ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_USER_ATTRIBUTE_WORK");
		lSqlQuery.append(" WHERE REQID=");
		
		lSqlQuery.append(lReqID);
		if (mLog.isDebugEnabled())
			mLog.debug("getMaker Query:"+lSqlQuery.toString());
		
		try{
			 stmt=pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			
			if (lRst.next()) 
			{
				// Column 1 is MAKERID, the only column selected.
				lMakerID=lRst.getString(1);
			}
			else{
				mLog.fatal("Record is not available with Request Id: "+lReqID);
				throw new OWException("WF-30014");
			}		
			}
		catch(SQLException e){
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		
		catch(OWException e){
			throw e;
		}
		catch(Exception e){
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally {
			//finally used to close resources
			try {
				if (stmt != null)
					stmt.close();
				if (lRst != null)
					lRst.close();
			}
			catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		} 
		return lMakerID;
	}

}
