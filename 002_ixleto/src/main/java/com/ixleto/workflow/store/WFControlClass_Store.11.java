package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;

public class WFControlClass_Store extends Base_Store implements IStore {

	private static WFLogger mLog = WFLogger.getInstance("com.ixleto.workflow.store.WFControlClass_Store");// Logger



	/**
	 * Errors are logged and swallowed here, so callers never see a failed update even though the
	 * signature declares OWFatalException.
	 */
	public void updateDefaultSeq(Connection pConn,String lAction,String mGridElements,int fieldId,int lReqId) throws OWFatalException{
		mLog.fatal("updateDefaultSeq");
			 
			StringBuffer strDefaultSeq = new StringBuffer();
			PreparedStatement lDefaultPrpStmt = null;
			String lTableName="TB_DATAFIELD_MASTER";
		
			// lId is computed but never bound into the statement. The field ids come only from
			// mGridElements.
			String lId=null;
				if(lReqId!=0)
				{	
					lId=String.valueOf(lReqId);
				}else{
					lId= String.valueOf(fieldId);
				}
				 
			strDefaultSeq.append("UPDATE  ").append(lTableName).append(" SET ISDEFAULTSEQ =? " 
				+ ",DEFAULTORDER=? "
				+ ",ORDERSEQ=? "
				+ "WHERE  FIELD_ID IN (?)");

			 
				try {
					
					if (null != mGridElements) {
						 
						 lDefaultPrpStmt = pConn.prepareStatement(strDefaultSeq.toString());
								// StringTokenizer treats "##" as a set of delimiter characters, so
								// any run of '#' splits entries and empty entries are dropped.
								StringTokenizer st = new StringTokenizer(mGridElements, "##");
								System.out.println("strDefaultSeq   "+strDefaultSeq.toString());
								
								while (st.hasMoreTokens()) {
								if (null != st) {
									StringTokenizer stCoreElement = new StringTokenizer(st.nextToken(), ",");
									 System.out.println(" ::  stCoreElement:"+stCoreElement.countTokens());
									if (null != stCoreElement) {
										// Each "##" entry is split on commas and read by position:
										// token 1 is the field id, tokens 2 to 7 are skipped, and
										// token 8 holds the "$"-joined default-sequence data. An
										// entry with fewer than eight tokens throws
										// NoSuchElementException, which the generic catch below
										// logs without rethrowing.
										String lFieldId = stCoreElement.nextToken();
										 stCoreElement.nextToken();
										String skipStr =  stCoreElement.nextToken();
										skipStr = stCoreElement.nextToken();
										skipStr = stCoreElement.nextToken();
										stCoreElement.nextToken();
									String IsDefaultSeq =	stCoreElement.nextToken();
									IsDefaultSeq =	stCoreElement.nextToken();
									 
									 System.out.println("  IsDefaultSeq  "+IsDefaultSeq+":   stCoreElement:"+stCoreElement.countTokens()); 
									 // The token is read in groups: a "Y" flag followed by a
									 // sequence and an order. For example, "Y$2$1" sets
									 // DEFAULTORDER to 2 and ORDERSEQ to 1 for that field. A flag
									 // other than "Y" consumes only itself, and the next token is
									 // then tested as a flag.
									 StringTokenizer IsDefaultToken = new StringTokenizer(IsDefaultSeq, "$");
									 System.out.println("IsDefaultToken  "+IsDefaultToken.countTokens());
									 while (IsDefaultToken.hasMoreTokens()) {
								if("Y".equalsIgnoreCase(IsDefaultToken.nextToken())){
									System.out.println(" inside the loop"+lFieldId);
									// A "Y" with fewer than two tokens after it throws here. Any
									// rows already updated in this call stay updated.
									String  lSeq = IsDefaultToken.nextToken();
									String lOrder = IsDefaultToken.nextToken();
									System.out.println(" lSeq   "+lSeq);
									System.out.println("   lOrder "+lOrder);
									
									lDefaultPrpStmt.setString(1, "Y");
									lDefaultPrpStmt.setString(2, lSeq);
									lDefaultPrpStmt.setString(3, lOrder);
									// The IN clause has one placeholder, so each execution matches
									// only this one FIELD_ID.
									lDefaultPrpStmt.setString(4, lFieldId);
									lDefaultPrpStmt.executeUpdate();
									
								}
								 
							}
										
									}
									
								}
								
								 
								}
					}
					 
				}
				catch (SQLException se) {
					mLog.fatal("SQLException Error in getGridTableDetails() :", se);
				}
				catch (Exception e) {
					mLog.fatal("Error in getGridTableDetails() :", e);
				}
				finally {
					try {
						if (strDefaultSeq != null) {
							strDefaultSeq = null;
						}
						if (lDefaultPrpStmt != null) {
							lDefaultPrpStmt.close();
						}

						 
					}
					catch (Exception e) {
						mLog.fatal(" Exception in updateDefaultSeq", e);
					}
				}
			 

		}//updateDefaultSeq
	
	
	public String setInlineValue(String strInline) {
	if("Y".equals(strInline)){
		strInline =	"Y";
	}else{
		strInline =	"N";
	}		
		
		
		return strInline;
	}
	
    
    public String setGridFilterValue(String strGridFilter){
    	if("Y".equals(strGridFilter)){
    	 strGridFilter = "Y";
    	}else{
    		  	
    	strGridFilter ="N";
    }
    return strGridFilter ;
    
    
       }
    
	
	
    /** 
	 * Update GridElements 
	 * 
	 *   
	 *   pConn -> Connection
	 *   mGridElements -> String of "##"-separated, comma-separated grid element entries
	 * * @return  void
	 * 
	 * @exception OWFatalException
	 */
	private void updateGridElements(int lReqId,Connection pConn,String mGridElements,int fieldId,String tableName,String masterTableName,String action) throws OWFatalException{
		String strQuery = "";
		PreparedStatement lPrepareStatement = null;
		// fieldId 0 updates each grid element, matched by NAME. A non-zero fieldId rewrites every
		// row linked to lReqId so that it points to fieldId instead.
		if (fieldId == 0) {
			strQuery = "UPDATE TB_DATAFIELD_MASTER SET GRID_FIELD_ID =?, GRID_FIELD_SEQ = ?, DB_TABLE = ?, DB_COLUMN = ?,MASTER_DB_TABLE =?,MASTER_DB_COLUMN =? WHERE NAME = ?";
		} else {
			strQuery = "UPDATE TB_DATAFIELD_MASTER SET GRID_FIELD_ID ="+fieldId+" WHERE GRID_FIELD_ID = " + lReqId;
		}
		if(mLog.isDebugEnabled()){
			mLog.debug("Inside updateGridElements strQuery = "+strQuery + "  , mGridElements="+ mGridElements + " ,fieldId "+ fieldId + " ,tableName "+tableName);}
		try {
			lPrepareStatement = pConn.prepareStatement(strQuery);
			//A non-zero fieldId only moves the grid link; the element loop is skipped.
			if (fieldId != 0) {
				if(mLog.isDebugEnabled()){
					mLog.debug("Inside if field id is not 0");}
				lPrepareStatement.executeUpdate();
			}else{
				if(mLog.isDebugEnabled()){
					mLog.debug("Inside fieldId  0 updateGridElements ");
					mLog.debug("Linked Grid Elements are:-"+mGridElements);}
					
					if (null != mGridElements) {
						StringTokenizer st = new StringTokenizer(mGridElements, "##");
						int seq =1;
						while (st.hasMoreTokens()) {
							if (null != st) {
								StringTokenizer stCoreElement = new StringTokenizer(st.nextToken(), ",");
								if (null != stCoreElement) {
									// Entry layout by position: token 2 is the name, token 6 is
									// the DB column, token 7 is the persist flag, and token 9 is
									// the master column. Any other tokens are skipped. Fewer than
									// nine tokens throws, and this is rethrown as WF-10002.
									String skipStr =  stCoreElement.nextToken();
									String fieldName = stCoreElement.nextToken();
									skipStr = stCoreElement.nextToken();
									skipStr = stCoreElement.nextToken();
									skipStr = stCoreElement.nextToken();
									String dbColumn = stCoreElement.nextToken();
									String isPersist = stCoreElement.nextToken();
									stCoreElement.nextToken();
									String MasterColumn = stCoreElement.nextToken();
									
									if(mLog.isDebugEnabled()){
										mLog.debug(seq + "--> fieldName -->" +fieldName);
										mLog.debug(seq + "--> dbColumn -->"+dbColumn);}
									// A delete unlinks the element by setting GRID_FIELD_ID and
									// GRID_FIELD_SEQ to 0. Otherwise seq numbers elements in input
									// order starting at 1, counting only entries that were
									// written.
									if ("delete".equals(action)) {
										lPrepareStatement.setInt(1, 0);
										lPrepareStatement.setInt(2, 0);
									} else {
										lPrepareStatement.setInt(1, lReqId);
										lPrepareStatement.setInt(2, seq);
									}
									// Non-persisted elements have all four table and column
									// bindings cleared to NULL, not left unchanged.
									if ("N".equals(isPersist)) {
										lPrepareStatement.setNull(3, java.sql.Types.VARCHAR);
										lPrepareStatement.setNull(4, java.sql.Types.VARCHAR);
										lPrepareStatement.setNull(5, java.sql.Types.VARCHAR);
										lPrepareStatement.setNull(6, java.sql.Types.VARCHAR);
									} else {
										lPrepareStatement.setString(3, tableName);
										lPrepareStatement.setString(4, dbColumn);
										lPrepareStatement.setString(5, masterTableName);
										lPrepareStatement.setString(6, MasterColumn);
									}
									lPrepareStatement.setString(7, fieldName);
									lPrepareStatement.executeUpdate();
									seq++;
								}else{
									if(mLog.isDebugEnabled()){
										mLog.debug("Data Captured Incorrectly");}
								}
							}
						}

					}
			}
		} catch (Exception e) {
			mLog.fatal("Exception in updating data for grid control", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}
	
	/** 
	 * Compares Checker and Maker of Current request
	 * 
	 *   
	 *   pConn -> Connection
	 *   pEntity -> IEntity 
	 * * @return  boolean
	 * 
	 * @exception OWFatalException
	 */
	@Override
	protected boolean isMaker(Connection pConn,IEntity pEntity) throws OWException,OWFatalException {
		String lCheckerID = pEntity.getCheckerID();
		String lMakerid = getMaker(pConn, pEntity);
		if(mLog.isDebugEnabled())
			mLog.debug("lMakerid:" + lMakerid + "pCheckerID:" + lCheckerID);
		// Throws NullPointerException if MAKER_ID is NULL in the work table. The comparison is
		// case-sensitive, unlike the three-argument overload.
		if (lMakerid.equals(lCheckerID))
			return true;
		else {
			return false;
		}
		
	}
	/** 
	 * Checks User as Maker of Request
	 * 
	 * @param pConn -> Connection
	 * @param pEntity -> IEntity 
	 * @param pUserName -> User Name who performs Operation 
	 * @return  boolean
	 * @exception OWFatalException, OWException
	 */
	private boolean isMaker(Connection pConn, IEntity pEntity, String pUserName) throws OWException,OWFatalException {
		boolean isMaker = false;
		String lMakerId = getMaker(pConn, pEntity);
		if(mLog.isDebugEnabled()){  
			mLog.debug("lMakerId : "+ lMakerId + " , pUserName : "+ pUserName);}
		// Case-insensitive match against the supplied user name, not against the entity's checker
		// id.
		isMaker = lMakerId.equalsIgnoreCase(pUserName);
		return isMaker;
	}
	
	/** 
	 * Updates STATUS to "rework" and ACTION to "new_rework" or "modify_rework" of Current Request 
	 * 
	 *   
	 *   pConn -> Connection
	 *   pEntity -> IEntity 
	 * * @return  void
	 * 
	 * @exception OWException, OWFatalException
	 */
	@Override
	public void rework(Connection pConn,IEntity pEntity)throws OWException,OWFatalException  {
		
			PreparedStatement lPrepareStatement = null;
			int lRowUpdated = 0;
			if(mLog.isDebugEnabled())
				mLog.debug("Inside store rework");
			String lAction = null;
			try {
				lAction = getRequestAction(pConn, pEntity);
				if(mLog.isDebugEnabled()){  
					mLog.debug("BEFORE lAction : "+ lAction);}
				// The action read from the request table replaces the one from getRequestAction.
				// Only the reloaded value decides how the rework proceeds.
				pEntity = getDataFromRequestTable(pConn, pEntity); 
				lAction = pEntity.getAction();
				if(mLog.isDebugEnabled()){  
					mLog.debug("AFTER lAction : "+ lAction);}
				// Delete requests cannot be sent back for rework.
				if(lAction.equals("delete"))
						throw new OWException("WF-20012");
				//Check for NEW_REWORK OR MODIFY_REWORK
				if(lAction.equals("new"))
					lAction = "new_rework";
				else if(lAction.equals("modify"))
						lAction = "modify_rework";
	
				//OWException if User works as Maker
				if (isMaker(pConn, pEntity)) {
					mLog.fatal("User has worked as maker on Request");
					throw new OWException("WF-20005");
				}
				StringBuffer lStrBuff = new StringBuffer();
				lStrBuff.append("UPDATE ");
				lStrBuff.append(mWFSchema);
				lStrBuff.append("TB_CONTROLCLASS_WORK");
				lStrBuff.append(" SET STATUS=?");
				lStrBuff.append(" , ACTION=? ") ;
				lStrBuff.append("WHERE REQID=?");
				if(mLog.isDebugEnabled()){
					mLog.debug("Query in rework: "+lStrBuff.toString()+" ,lAction = "+lAction);}
				lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
				lPrepareStatement.setString(1, "rework");
				lPrepareStatement.setString(2, lAction);
				lPrepareStatement.setInt(3, pEntity.getReqID());
				lRowUpdated = lPrepareStatement.executeUpdate();
				// Exactly one work row must match the REQID; zero or several rows fails with
				// WF-30014. The audit row below is written only after this check passes.
				if (lRowUpdated != 1) {
					mLog.fatal("No row updated");
					OWException owe = new OWException("WF-30014");
					throw owe;
				}
				// The audit entry is recorded with the "new" type whatever the action was.
				insertIntoAuditTable(pConn, pEntity, "new","rework");
			}catch (SQLException e) {
				mLog.fatal("Exception in Updating data in database", e);
	            OWFatalException owfe = new OWFatalException("WF-10002");
	            owfe.initCause(e);
	            throw owfe;
			}
			catch (OWException owe) {
				
				throw owe;
			}
			catch (OWFatalException owe) {
				throw owe;
			}
			catch (Exception e) {
				mLog.fatal("Exception in Updating data in database");
	            OWFatalException owfe = new OWFatalException("WF-10001");
	            owfe.initCause(e);
	            throw owfe;
			}
			finally{
				DBResourceUtil.closeResource(lPrepareStatement);
				lPrepareStatement = null;
			}
			
	}
	
	
	/** 
	 * Insert Record in AUDIT TABLE, Removes Record from REQUEST TABLE for "REJECT" Operation 
	 * 
	 *   
	 *   pConn -> Connection
	 *   pEntity -> IEntity 
	 * * @return  void
	 * 
	 * @exception OWException, OWFatalException
	 */
	@Override
	public void reject(Connection pConn,IEntity pEntity)throws OWException, OWFatalException  {
		
		String lAction = null;
		if(mLog.isDebugEnabled())
			mLog.debug("Inside store reject");
		try {
			
			lAction = getRequestAction(pConn, pEntity);
			//Throw OWException if user works as Maker
			if (isMaker(pConn, pEntity)) {
				mLog.fatal("User has worked as maker on Request");
				throw new OWException("WF-20005");
			}
			//Check for NEW_REWORK OR MODIFY_REWORK
			if(lAction.equals("new_rework") || lAction.equals("modify_rework")) {
				mLog.fatal("Record not exists for Reject");
				throw new OWException("WF-20015");
			}
			// Audit first, then removal from the request table. If the delete fails, the audit row
			// is left in place unless the caller rolls back the connection.
			insertIntoAuditTable(pConn, pEntity, "new","reject");
			deleteFromRequestTable(pConn, pEntity);
		}catch (OWException owe) {
			throw owe;
		}
		catch (OWFatalException owe) {
			throw owe;
		}
		catch(Exception e) {
			mLog.fatal("Exception in inserting data in database",e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
		}
		
	}
	
	
	
	
	/** 
	 * Insert Record in Master Table, AUDIT TABLE and Removes Record from REQUEST TABLE for "AUTHORIZE" Operation on "NEW_RECORD" 
	 * Update Record in Master Table, AUDIT TABLE and Removes Record from REQUEST TABLE for "MODIFY" Operation for "MODIFY_RECORD"
	 * Delete Record from Master Table, AUDIT TABLE and Removes Record from REQUEST TABLE for "DELETE" Operation for "DELETE_RECORD"
	 *   
	 *   pConn -> Connection
	 *   pEntity -> IEntity 
	 * * @return  void
	 * 
	 * @exception OWException, OWFatalException
	 */
	@Override
	public void authorize(Connection pConn,IEntity pEntity)throws OWException, OWFatalException  {
		if(mLog.isDebugEnabled()){
			mLog.debug("Inside store authorize");}
		String lAction = null;
		try {
			lAction = getRequestAction(pConn, pEntity);
			//OWException if User works as Maker
			if (isMaker(pConn, pEntity)) {
				mLog.fatal("User has worked as maker on Request");
				throw new OWException("WF-20005");
			}
			//Inset Record in case of NEW request
			if(mLog.isDebugEnabled()){
				mLog.debug("lAction:"+ lAction);}
			// Only the "new" path reloads the entity from the request table. The modify and delete
			// paths use the entity as passed in.
			if(lAction.equals("new")){
				pEntity = getDataFromRequestTable(pConn, pEntity);
				// Prevents a duplicate insert into the master table; the result is WF-20002.
				if (isRecordPresent(pConn, pEntity)) {
						mLog.fatal("Record already exists");
						throw new OWException("WF-20002");
				}
				insertRecord(pConn, pEntity);
				insertIntoAuditTable(pConn, pEntity, "new","auth");
			}
			else if(lAction.equals("modify")){
				updateRecord(pConn,pEntity);
				insertIntoAuditTable(pConn, pEntity, "modify","auth");
			}
			else if(lAction.equals("delete")){
				deleteRecord(pConn,pEntity);
				insertIntoAuditTable(pConn, pEntity, "delete","auth");	
			}
			else if(lAction.equals("new_rework") || lAction.equals("modify_rework")) {	
				mLog.fatal("Record not exists for Authorize");
				throw new OWException("WF-20014");
			}
			// Also reached for any action that matches no branch above, so such a request is
			// removed from the request table without a master change or audit entry.
			deleteFromRequestTable(pConn, pEntity);
		}catch (OWException owe) {
			throw owe;
		}
		catch (OWFatalException owe) {
			throw owe;
		}
		catch(Exception e) {
			mLog.fatal("Exception in Fetching data from database",e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
		}
			
	}
		
	
   
	/** 
	 * Get Maker of Current Request 
	 * 
	 *   
	 * @param pConn -> Connection
	 * @param pEntity -> IEntity 
	 * @return  String
	 * @exception OWFatalException, OWException
	 */
	private String getMaker(Connection pConn,IEntity pEntity) throws OWException,OWFatalException {
		if(mLog.isDebugEnabled()){
			mLog.debug("Inside getMaker");}
		ResultSet lRst = null;
		Statement stmt = null;
		// Stays "" only if the query fails before a row is read; otherwise this is the column
		// value, which may be null.
		String lMakerID = "";
		int lReqID = pEntity.getReqID();
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append(" MAKER_ID ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_CONTROLCLASS_WORK");
		// REQID is an int taken from the entity, so concatenating it into the SQL inserts only
		// digits.
		lSqlQuery.append(" WHERE REQID=");
		lSqlQuery.append(lReqID);
		if(mLog.isDebugEnabled()){
			mLog.debug( "getMaker Query:" + lSqlQuery.toString());}
		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			// Only the first row is read. A missing row is an OWException WF-30014 rather than a
			// fatal error, and it is rethrown unwrapped below.
			if (lRst.next()) {
				lMakerID = lRst.getString(1);
			}else{
				mLog.fatal("Record is not available with Request Id: "+lReqID);
				throw new OWException("WF-30014");
			}
		}
		catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database",e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
		}
		catch(OWException e)
		{
			throw e;
		}
		catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database",e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
		}
		finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
				if (lRst != null) {
					lRst.close();
				}
			}catch(Exception e) {
				mLog.fatal("Exception in finally",e);
			}
		}
		return lMakerID;
	}
		 
}//End Class
