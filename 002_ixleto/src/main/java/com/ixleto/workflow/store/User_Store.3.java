package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFUser_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Database checks and writes for user records.
 */
public class User_Store extends Base_Store  implements IStore
{		
	
		private static WFLogger mLog =  WFLogger.getInstance(User_Store.class.getName());
		
		/**
		 * @see com.ixleto.workflow.store.Base_Store#isRecordPresent(java.sql.Connection, com.ixleto.workflow.entity.IEntity)
		 */
		@Override
		protected boolean isRecordPresent(Connection pConn, IEntity pEntity)
		throws OWFatalException
		{
			PreparedStatement lPreparedStatement = null;
			ResultSet lResultSet = null;
			boolean isExist = false;
			String lUserId = null;
			WFUser_Entity lUserEntity = null;
			try {
			    lUserEntity = (WFUser_Entity)pEntity;	
		            lUserId = lUserEntity.getUserId();
		            if (mLog.isDebugEnabled())
				mLog.debug("isRecordPresent : pUserLabel :"+ lUserId);
	            //Get records from User attribute table
	            StringBuffer lSqlQuery = new StringBuffer();
	            lSqlQuery.append("select USERID from " + mWFSchema + "OW_USER_ATTRIBUTE");
	            lSqlQuery.append(" where USERID = ?");
	            if(mLog.isDebugEnabled()) mLog.debug("isRecordPresent : SqlQuery :"+lSqlQuery.toString() );
	            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setString(1,lUserId);
	            lResultSet = lPreparedStatement.executeQuery();
				//Check ResultSet
				if (lResultSet.next())
				{
				   isExist = true;
				}
			}catch(SQLException se)
			{
				mLog.fatal("SQLException Error in isRecordPresent :",se);
				// The cause is not attached here, so only the log holds the original SQLException.
				throw new OWFatalException("WF-10002");
			}catch(Exception e)
			{
				mLog.fatal("Error in isRecordPresent :",e);
				throw new OWFatalException("WF-10001");
			}finally
			{
				// Closed ResultSet
				DBResourceUtil.closeResource(lResultSet);
		    
				// Closed PreparedStatement
				DBResourceUtil.closeResource(lPreparedStatement);
				lPreparedStatement = null;
				lResultSet = null;
			}
			if(mLog.isDebugEnabled()) mLog.debug("isUserPresent : isExist :"+isExist );
			return isExist;
		}

        @Override
        protected boolean isDraftExist(Connection pConn, IEntity pEntity)
        throws OWFatalException {
            PreparedStatement lPreparedStatement = null;
            ResultSet lResultSet = null;
            boolean isExist = false;
            WFUser_Entity lUserEntity = (WFUser_Entity) pEntity;
           
            String lUserId = lUserEntity.getUserId();
            String lMakerId = lUserEntity.getMakerID();
            int lRequestId = pEntity.getReqID();
            if (mLog.isDebugEnabled())
                 mLog.debug("isDraftExist : ,pEntity = "+ pEntity);
            // The null check sits inside the try on purpose: a null user id or maker id is
            // reported the same way as any other failure, as OWFatalException "WF-10001" with the
            // cause attached.
            try {
                if ((lUserId == null) || (lMakerId == null))
                    throw new Exception("User Name or MakerId is null");
                StringBuffer lSqlQuery = new StringBuffer();
                lSqlQuery.append("select USERID from " + mWFSchema + "OW_USER_ATTRIBUTE_WORK");
                lSqlQuery.append(" where USERID = ? and MAKERID = ? and STATUS = '").append("draft")
                         .append("' ");
                // A positive request id means the caller is editing an existing request, so that
                // request's own draft is left out; with zero or a negative id every draft for this
                // user and maker counts.
                if ( lRequestId > 0 )
                     lSqlQuery.append(" and REQID != ? ");
        
                if (mLog.isDebugEnabled())
                mLog.debug("isDraftExist : SqlQuery :" + lSqlQuery.toString());
        
                lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
        
                lPreparedStatement.setString(1, lUserId);
                lPreparedStatement.setString(2, lMakerId);
                // Parameter 3 is bound only when the REQID clause was appended; the two conditions
                // must stay identical or the statement will have an unbound or extra parameter.
                if ( lRequestId > 0 )
                     lPreparedStatement.setInt(3, lRequestId);
                lResultSet = lPreparedStatement.executeQuery();
            
                //Check ResultSet
                if(lResultSet.next())
                     isExist = true;
        
            } catch (SQLException se) {
                mLog.fatal("SQLException Error in isDraftExist :", se);
                OWFatalException owfe = new OWFatalException("WF-10002");
                owfe.initCause(se);
                throw owfe;
            } catch (Exception e) {
                mLog.fatal("Error in isDraftExist :", e);
                OWFatalException owfe = new OWFatalException("WF-10001");
                owfe.initCause(e);
                throw owfe;
            } finally {
        
                // Closed ResultSet
                DBResourceUtil.closeResource(lResultSet);
        
                // Closed PreparedStatement
                DBResourceUtil.closeResource(lPreparedStatement);
                
                lPreparedStatement = null;
                lResultSet = null;
            }
            if (mLog.isDebugEnabled())
                 mLog.debug("isDraftExist : isExist :" + isExist);
            return isExist;
        }      
    
    /**
     * Same lookup as isRecordPresent but keyed by a plain user id; returns false when no row
     * matches, and a null id matches nothing.
     */
    public boolean isUserPresent(Connection pConn, String pUserId)
    throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        boolean isExist = false;
    
        try {
    
            //Get user record from User attribute table
            if (mLog.isDebugEnabled())
                 mLog.debug("isUserPresent : pUserId :" + pUserId);
    
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("select USERID from " + mWFSchema + "OW_USER_ATTRIBUTE");
            lSqlQuery.append(" where USERID = ?");
    
            if (mLog.isDebugEnabled())
                 mLog.debug("isUserPresent : SqlQuery :" + lSqlQuery.toString());
    
            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pUserId);
            lResultSet = lPreparedStatement.executeQuery();
    
            //Check ResultSet
            if (lResultSet.next())
                 isExist = true;
    
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in isUserPresent :", se);
            throw new OWFatalException("WF-10002");
        } catch (Exception e) {
            mLog.fatal("Error in isUserPresent :", e);
            throw new OWFatalException("WF-10001");
        } finally {
    
            // Closed ResultSet
            try {
                if (lResultSet != null)
                     lResultSet.close();
            } catch (Exception e) {
                // Close failures are only logged, so the result already computed is still
                // returned.
                mLog.fatal("isUserPresent ERROR while closing the ResultSet", e);
            }
            
            try {
                // Closed PreparedStatement
                if (lPreparedStatement != null)
                     lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("isUserPresent  ERROR while closing the Statement ", e);
            }
    
        }
        if (mLog.isDebugEnabled())
             mLog.debug("isUserPresent : isExist :" + isExist);
        return isExist;
    }

	     /** 
	     *  Checks whether a non-draft request exists for the user.
	     *
	     * @param pConn
	     * @param pEntity
	     * @return 
	     * @exception OWFatalException
	     */
	    @Override
	    protected boolean isRequestExist(Connection pConn, IEntity pEntity)
	        throws OWFatalException {
	        PreparedStatement lPreparedStatement = null;
	        ResultSet lResultSet = null;
	        boolean isExist = false;
            WFUser_Entity lUserEntity = (WFUser_Entity) pEntity;
            String lUserId = lUserEntity.getUserId();
            if (mLog.isDebugEnabled())
				mLog.debug("isRequestExist : ,pEntity = "+ pEntity);
	        try {
	            StringBuffer lSqlQuery = new StringBuffer();
	            lSqlQuery.append("select USERID from " + mWFSchema + "OW_USER_ATTRIBUTE_WORK");
	            lSqlQuery.append(" where USERID = ? and STATUS != '").append("draft").append("' ");

	            if (mLog.isDebugEnabled())
	                mLog.debug("isRequestExist : SqlQuery :" + lSqlQuery.toString());

	            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());

	            lPreparedStatement.setString(1, lUserId);
	            lResultSet = lPreparedStatement.executeQuery();

	            //Check ResultSet
	            if (lResultSet.next()) {
	                isExist = true;
	            }

	        } catch (SQLException se) {
	            mLog.fatal("SQLException Error in isRequestExist :", se);
                OWFatalException owfe =  new OWFatalException("WF-10002");
                owfe.initCause(se);
	            throw owfe;
	        } catch (Exception e) {
	            mLog.fatal("Error in isRequestExist :", e);
                OWFatalException owfe =  new OWFatalException("WF-10001");
                owfe.initCause(e);
	            throw owfe;
	        } finally {

	            // Unlike isUserPresent, a failure to close here is rethrown as "WF-10001"; a throw
	            // from this finally replaces any exception already leaving the try block.
	            try {
	                // Closed ResultSet
	                if (lResultSet != null) {
	                    lResultSet.close();
	                }
	            } catch (Exception e) {
	                mLog.fatal("isRequestExist ERROR while closing the ResultSet", e);
                    OWFatalException owfe =  new OWFatalException("WF-10001");
                    owfe.initCause(e);
                    throw owfe;
	            }

	            // This close runs only when the result set close above did not throw, since that
	            // failure leaves the finally block early.
	            try {
	                // Closed PreparedStatement
	                if (lPreparedStatement != null) {
	                    lPreparedStatement.close();
	                }
	            } catch (Exception e) {
	                mLog.fatal("isRequestExist  ERROR while closing the Statement ", e);
                    OWFatalException owfe =  new OWFatalException("WF-10001");
                    owfe.initCause(e);
                    throw owfe;
	            }
	        }
	        if (mLog.isDebugEnabled())
	            mLog.debug("isRequestExist : isExist :" + isExist);
	        return isExist;
	    }

		@Override
		protected boolean isAnyOtherRequestExist(Connection pConn, IEntity pEntity)
				throws OWFatalException {
			PreparedStatement lPreparedStatement = null;
			ResultSet lResultSet = null;
			boolean isExist = false;
            WFUser_Entity lUserEntity =  (WFUser_Entity)pEntity;
            String lUserId = lUserEntity.getUserId();
            int lReqId = lUserEntity.getReqID();
            if (mLog.isDebugEnabled())
				mLog.debug("isRequestExist : ,pEntity = "+ pEntity);
	        try {
	            StringBuffer lSqlQuery = new StringBuffer();
	            lSqlQuery.append("select USERID from " + mWFSchema + "OW_USER_ATTRIBUTE_WORK");
	            lSqlQuery.append(" where USERID = ? and STATUS != '").append("draft").append("' ");
	            // The request id is appended as a number, not bound, so only parameter 1 is set
	            // below; with a request id of 0 or less the check covers every non-draft request
	            // for the user.
	            if(lReqId > 0)  lSqlQuery.append(" AND REQID!=").append(lReqId);
                
	            if (mLog.isDebugEnabled())
	                mLog.debug("isRequestExist : SqlQuery :" + lSqlQuery.toString());

	            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());

	            lPreparedStatement.setString(1, lUserId);
	            
	            lResultSet = lPreparedStatement.executeQuery();

	            //Check ResultSet
	            if (lResultSet.next()) {
	                isExist = true;
	            }

	        } catch (SQLException se) {
	            mLog.fatal("SQLException Error in isRequestExist :", se);
                OWFatalException owfe =  new OWFatalException("WF-10002");
                owfe.initCause(se);
	            throw owfe;
	        } catch (Exception e) {
	            mLog.fatal("Error in isRequestExist :", e);
                OWFatalException owfe =  new OWFatalException("WF-10001");
                owfe.initCause(e);
	            throw owfe;
	        } finally {

	            // A close failure is rethrown as "WF-10001" and replaces any exception already
	            // propagating from the try block.
	            try {
	                // Closed ResultSet
	                if (lResultSet != null) {
	                    lResultSet.close();
	                }
	            } catch (Exception e) {
	                mLog.fatal("isRequestExist ERROR while closing the ResultSet", e);
                    OWFatalException owfe =  new OWFatalException("WF-10001");
                    owfe.initCause(e);
                    throw owfe;
	            }

	            try {
	                // Closed PreparedStatement
	                if (lPreparedStatement != null) {
	                    lPreparedStatement.close();
	                }
	            } catch (Exception e) {
	                mLog.fatal("isRequestExist  ERROR while closing the Statement ", e);
                    OWFatalException owfe =  new OWFatalException("WF-10001");
                    owfe.initCause(e);
                    throw owfe;
	            }
	        }
	        if (mLog.isDebugEnabled())
	            mLog.debug("isRequestExist : isExist :" + isExist);
	        return isExist;

	}

		@Override
		protected void insertIntoRequestTable(Connection pConn, IEntity pEntity, String pAction,
				String pStatus) throws OWException, OWFatalException
		{
			PreparedStatement lPrepareStatement = null;
			ResultSet lRst = null;
			Statement stmt = null;
			WFUser_Entity lUserEntity = (WFUser_Entity) pEntity;
			if (mLog.isDebugEnabled())
				mLog.debug("Inside insertIntoRequestTable , lUserEntity=  "+lUserEntity);
			int lReqId = 0;
			
			String lUserId = lUserEntity.getUserId();
			String lUserLocation = lUserEntity.getUserLocation();
			String lEntity = lUserEntity.getEntityCode();
			String lCountry = lUserEntity.getCountryCode();
			String lBranch = lUserEntity.getBranchCode();
			String lUserLabel = lUserEntity.getUserLabel();
			String lUserLIC = lUserEntity.getLICDescription();
			int lLICID = lUserEntity.getLICId();
			String lEMail = lUserEntity.getEMail();
			String lMobile = lUserEntity.getMobile();
			String lPhone = lUserEntity.getPhone();
			String lFax = lUserEntity.getFax();
			String lBackUpUserDetail = lUserEntity.getBackUpUserDetails();			
			String lGroupData = lUserEntity.getGroupData();			
			String lGroupIds = lUserEntity.getGroupId();	
			if (mLog.isDebugEnabled())
				mLog.debug("lGroupData="+lGroupData+" lGroupIds="+lGroupIds+"   lBackUpUserDetail="+lBackUpUserDetail);
			String lMakerid =  lUserEntity.getMakerID();
			try
			{
				// The request id comes from the sequence before the insert, and is written back to
				// the entity only after executeUpdate succeeds, so on failure the entity keeps its
				// old id.
				lReqId = getNextRequestSeqenceID(pConn);
		        mLog.debug("lReqId: "+lReqId);

		        StringBuffer lStrBuff = new StringBuffer();
		        lStrBuff = lStrBuff.append("insert into "); 
	      	  	lStrBuff = lStrBuff.append(mWFSchema);
	      	  	// The 19 columns here and the 19 placeholders below are matched by position;
	      	  	// adding or reordering a column means changing the placeholder list and every
	      	  	// setter index together.
	      	  	lStrBuff = lStrBuff.append("OW_USER_ATTRIBUTE_WORK (REQID,USERID,USERNAME,LOCATION_CODE,ENTITY_CODE,COUNTRY_CODE,BRANCH_CODE,LICDESC,LICID,MOBILE,CONTACTNO,EMAIL,FAX,BACKUPUSERDETAILS,ROLEID,MAKERID,MAKERDATE,ACTION,STATUS)");
      	  		lStrBuff = lStrBuff.append(" VALUES( ");
      	  		lStrBuff = lStrBuff.append("?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

	      	  	lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
		      	lPrepareStatement.setInt(1, lReqId);
		      	lPrepareStatement.setString(2, lUserId);
		      	lPrepareStatement.setString(3, lUserLabel);
		      	lPrepareStatement.setString(4, lUserLocation);
			  	lPrepareStatement.setString(5, lEntity);
			  	lPrepareStatement.setString(6,lCountry);
			  	lPrepareStatement.setString(7, lBranch);
			  	lPrepareStatement.setString(8, lUserLIC);
			  	lPrepareStatement.setInt(9, lLICID);
				lPrepareStatement.setString(10, lMobile);
                lPrepareStatement.setString(11,lPhone); 
                lPrepareStatement.setString(12,lEMail);
                lPrepareStatement.setString(13, lFax);
		  	  lPrepareStatement.setString(14, lBackUpUserDetail);
		  		// ROLEID is filled from the entity's group id string, not from the group data that
		  		// is only logged above.
		  		lPrepareStatement.setString(15, lGroupIds);				  	
			  	lPrepareStatement.setString(16, lMakerid);
			  	lPrepareStatement.setTimestamp(17, getTransactionTime());
			  	lPrepareStatement.setString(18, pAction);
			  	lPrepareStatement.setString(19, pStatus);
			  	if (mLog.isDebugEnabled())
					mLog.debug("Query in insertIntoRequestTable******"+lStrBuff.toString());
			  	lPrepareStatement.executeUpdate();
			  	// Callers read the new request id from the entity after this call, so it must stay
			  	// after the insert.
			  	lUserEntity.setReqID(lReqId);			  	
			}
			catch(SQLException e)
			{
				mLog.fatal("Exception in inserting data in database", e);
                OWFatalException owfe =  new OWFatalException("WF-10002");
                owfe.initCause(e);
                throw owfe;
			}
			catch(Exception e)
			{
				mLog.fatal("Exception in inserting data in database", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
                throw owfe;
			}
			finally
			{
				try
				{
					if(lPrepareStatement != null)
						lPrepareStatement.close();
					// stmt and lRst are never assigned in this method, so only the prepared
					// statement is actually closed.
					if (stmt != null)
						stmt.close();
					 if (lRst != null)
						lRst.close();					
				}
				catch(Exception e)
				{
					mLog.fatal("Exception in finally", e);
				}
			}//finally
		}

		/**
		 * This method is used to update the data in the request table.
		 * 
		 *@param pConn
		 *@param pEntity
		 *@param pStatus
		 *@return the updated entity
		 * @throws OWException,OWFatalException
		 *
		 */
		@Override
		public IEntity updateRequest(Connection pConn, IEntity pEntity,
				String pStatus) throws OWException, OWFatalException
		{
			PreparedStatement lPrepareStatement = null;
			ResultSet lRst = null;		
			WFUser_Entity lUserEntity = (WFUser_Entity) pEntity;
			String lUserId = lUserEntity.getUserId();
			String lUserLabel = lUserEntity.getUserLabel();
			String lUserLocation = lUserEntity.getUserLocation();
			String lEntity = lUserEntity.getEntityCode();
			String lCountry = lUserEntity.getCountryCode();
			String lBranch = lUserEntity.getBranchCode();
			int lUserLIC = lUserEntity.getLICId();
			String lUserMobile = lUserEntity.getMobile();
			String lUserPhone = lUserEntity.getPhone();
			String lUserEMail = lUserEntity.getEMail();
			String lFax = lUserEntity.getFax();
			String lMakerid = lUserEntity.getMakerID();
			String lBackUpUserDetail = lUserEntity.getBackUpUserDetails();
			lUserEntity.getGroupData();			
			String lGroupIds = lUserEntity.getGroupId();	
			String lAction= lUserEntity.getAction();
			int lReqId = lUserEntity.getReqID();
						
			if (mLog.isDebugEnabled())
				mLog.debug("Inside store updateRequest");

			try
			{
				StringBuffer lStrBuff = new StringBuffer();
				lStrBuff.append("UPDATE ");
				lStrBuff.append(mWFSchema);
				// Every editable column is overwritten, including USERID, so the row is located
				// only by REQID; the entity must already carry the request id set by
				// insertIntoRequestTable.
				lStrBuff.append("OW_USER_ATTRIBUTE_WORK SET USERID=? ");
				lStrBuff.append(",USERNAME=? ");
				lStrBuff.append(",LOCATION_CODE=? ");
				lStrBuff.append(",ENTITY_CODE=? ");
				lStrBuff.append(",COUNTRY_CODE=? ");
				lStrBuff.append(",BRANCH_CODE=? ");
				lStrBuff.append(",LICID=? ");
				lStrBuff.append(",MOBILE=? ");
				lStrBuff.append(",CONTACTNO=? ");
				lStrBuff.append(",EMAIL=? ");
				lStrBuff.append(",FAX=? ");
				lStrBuff.append(",MAKERID=? ");
				// MAKERDATE is reset to the current transaction time on each update, the same
				// source the insert uses.
				lStrBuff.append(",MAKERDATE=? ");
				lStrBuff.append(",STATUS=? ");
				lStrBuff.append(",ACTION=? ");	
				lStrBuff.append(",BACKUPUSERDETAILS=? ");
				// As on insert, ROLEID takes the group id string; LICDESC is not part of this
				// update, so the description written at insert stays as it was.
				lStrBuff.append(",ROLEID = ? ");			
				lStrBuff.append("WHERE REQID=?");
							
				lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
		
				lPrepareStatement.setString(1, lUserId);
				lPrepareStatement.setString(2, lUserLabel);
				lPrepareStatement.setString(3, lUserLocation);					
				lPrepareStatement.setString(4, lEntity);
				lPrepareStatement.setString(5, lCountry);
				lPrepareStatement.setString(6,lBranch);
				lPrepareStatement.setInt(7, lUserLIC);				
				lPrepareStatement.setString(8, lUserMobile);
                lPrepareStatement.setString(9,lUserPhone); 
                lPrepareStatement.setString(10,lUserEMail);
                lPrepareStatement.setString(11, lFax);
                lPrepareStatement.setString(12, lMakerid);
                lPrepareStatement.setTimestamp(13, getTransactionTime());
                lPrepareStatement.setString(14, pStatus);
                lPrepareStatement.setString(15, lAction);
                lPrepareStatement.setString(16, lBackUpUserDetail);
                lPrepareStatement.setString(17, lGroupIds);
                // Parameter 18 binds the WHERE clause; an unknown or zero request id updates no
                // rows and raises no error here.
                lPrepareStatement.setInt(18, lReqId);
				if (mLog.isDebugEnabled())
					mLog.debug("Query in updateRequest"+lStrBuff.toString());
				lPrepareStatement.executeUpdate();
				// The statement is closed here and again in finally; closing a JDBC statement
				// twice has no effect.
				lPrepareStatement.close();
			}
			catch(SQLException e)
			{
				mLog.fatal("Exception in inserting data in database", e);
                OWFatalException owfe =  new OWFatalException("WF-10002");
				owfe.initCause(e);
				throw owfe;
			}
			catch(Exception e)
			{
				mLog.fatal("Exception in inserting data in database", e);
                OWFatalException owfe =  new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
			finally
			{
				try
				{
					if(lPrepareStatement != null)
						lPrepareStatement.close();
					if (lRst != null)
						lRst.close();
				}
				catch(Exception e)
				{
					mLog.fatal("Exception in finally", e);
				}
			
			}
			return lUserEntity;
		}		

}
