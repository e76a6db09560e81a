package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.GregorianCalendar;

/**
 * This class is used to update the Intermediate queue table once a work item is moved into or from
 * a queue.
 */

public class OW_MOVE extends Base_Store {
    /**
	 *	logger
	 */
	private static WFLogger mLog = WFLogger.getInstance(OW_MOVE.class.getName());
	
	/**
	 * Variable for the Workitemid
	 */
	private BigDecimal  mWorkitemid = new BigDecimal("0");
	
	/**
	 * Variable for the SourceQueueId
	 */
	private int mSourcequeueid;
	
	/**
	 * Variable for the DestQueueId
	 */
	private int mDestqueueid;
	
	/**
	 * Variable for the WithinSPT
	 */
	private int mWithinspt;
	
	/**
	 * Variable for the ActualSPT
	 */
	private double  mActualspt;
	
	/**
	 * Variable for the SPT_Type
	 */
	private int mSpt_type;
	
	/**
	 * Variable for the UserId
	 */
	private String	mUserid;
	
	/**
	 * Variable for the UserDate.
	 */
	private GregorianCalendar  mUserdate;
	
	
	/**
	 * This method return WorkItemid
	 */
	public final BigDecimal getWorkitemid(){
		return mWorkitemid;
	}
	
	public final void setWorkitemid(BigDecimal pWorkitemid) {
		mWorkitemid = pWorkitemid; 
	}

	/**
	 * This method return SourceQueueid
	 */
	public final int getSourcequeueid(){
		return mSourcequeueid;
	}
	
	public final void setSourcequeueid(int pSourcequeueid) {
		mSourcequeueid = pSourcequeueid; 
	}
	
   /**
	* This method return DestQueueid
	*/
	public final int getDestqueueid(){
		return mDestqueueid;
	}
	
	public final void setDestqueueid(int pDestqueueid) {
		mDestqueueid = pDestqueueid; 
	}
	
	/**
	 * This method return WithinSPT
	 */
	public final int getWithinspt(){
		return mWithinspt;
	}
	
	public final void setWithinspt(int pWithinspt) {
		mWithinspt = pWithinspt; 
	}
	/**
	 * This method return ActualSPT
	 */
	public final double getActualspt(){
		return mActualspt;
	}
	
	public final void setActualspt(double pActualspt) {
		mActualspt = pActualspt; 
	}
	
	/**
	 * This method return SPT_Type
	 */
	public final int getSpt_type(){
		return mSpt_type;
	}
	
	public final void setSpt_type(int pSpt_type) {
		mSpt_type = pSpt_type; 
	}

	/**
	 * This method return UserId
	 */
	public final String getUserid(){
		return mUserid;
	}
	
	public final void setUserid(String pUserid) {
		mUserid = pUserid; 
	}

	/**
	 * This method return UserDate
	 */
	public final GregorianCalendar getUserdate(){
		return mUserdate;
	}
	public final void setUserdate(GregorianCalendar pUserdate) {
		mUserdate = pUserdate; 
	}
	
	
	/**
	 * This method checks if the value of Key attribute is NULL or not.If NULL it returns false.
	 * @return boolean.
	 */

	private boolean checkNull() {
		// Returns false when either the user id or the user date is null; these are key columns of
		// OW_MOVE.
		if(mUserid == null) {
			return false;
		}
		if(mUserdate == null) {
			return false;
		}
		return true;
	}

	/**
    * This Method Updates the Record of OW_MOVE table.
    */ 
	public final void updateRecord() throws OWException {
		PreparedStatement lPreStatement = null;
		
		try {
			if(mLog.isDebugEnabled())
				mLog.debug("Entering");
				
			
			// SOURCEQUEUEID, the SPT values and the type are overwritten; the row is matched on
			// work item, user date, destination queue and user id.
			lPreStatement = mConn.prepareStatement("UPDATE OW_MOVE SET \"SOURCEQUEUEID\" = ?,\"WITHINSPT\" = ?,\"ACTUALSPT\" = ?,\"SPT_TYPE\" = ? WHERE \"WORKITEMID\"=? AND \"USERDATE\"=? AND \"DESTQUEUEID\"=? AND \"USERID\"=? "); 
			
			lPreStatement.setInt(1,mSourcequeueid);
			lPreStatement.setInt(2,mWithinspt);
			lPreStatement.setDouble(3,mActualspt);
			lPreStatement.setInt(4,mSpt_type);						
			// The work item id is bound as its string form, the same way as in delete and insert.
			lPreStatement.setString(5,mWorkitemid.toString());
			Timestamp lTs = null;
			
			// With no user date a null timestamp is bound, and the USERDATE equality then matches
			// no row.
			if(mUserdate != null) {
				// Calendar to Timestamp keeps the millisecond instant; the time zone of the
				// calendar is not carried over.
				lTs  = new Timestamp( mUserdate.getTime().getTime());
			}
			lPreStatement.setTimestamp(6, lTs);			
 			lPreStatement.setInt(7,mDestqueueid);				
			lPreStatement.setString(8,mUserid);

 			
            // The update count is not checked; zero matched rows still logs success.
            lPreStatement.executeUpdate();
            mLog.info("Record updated in table. ");
            
            if (mLog.isDebugEnabled())
				mLog.debug("Leaving");
				

		}
		catch(SQLException e) {
			mLog.fatal("Caught a fatal error", e); 
			OWException lOWException = new OWException();
			lOWException.addError("ML0003"," ");
			throw lOWException;
		}
        finally{
		  try {
			if(lPreStatement != null){
				lPreStatement.close();
			}
		  } catch (Exception e) {
		  	mLog.fatal("OW_MOVE:updateRecord ERROR while closing the Statement ", e);
		  }
        }
	}
	
    /**
    *  This Method Deletes the matching Record from OW_MOVE table.
    */ 
    
	public final void deleteRecord() throws OWException {
		PreparedStatement lPreStatement = null;
		try {
			if(mLog.isDebugEnabled())
				mLog.debug("Entering");
				
			// Uses the same four-column key as updateRecord, so a move row is identified by work
			// item, user date, destination queue and user.
			lPreStatement = mConn.prepareStatement("DELETE from OW_MOVE where \"WORKITEMID\"=? AND \"USERDATE\"=? AND \"DESTQUEUEID\"=? AND \"USERID\"=? ");
			lPreStatement.setString(1,mWorkitemid.toString());
			Timestamp lTs = null;
			
			// A null user date binds NULL, which deletes nothing.
			if(mUserdate != null) {
				lTs  = new Timestamp( mUserdate.getTime().getTime());
			}
			lPreStatement.setTimestamp(2, lTs);			
			lPreStatement.setInt(3,mDestqueueid);				
  			lPreStatement.setString(4,mUserid);

			
            lPreStatement.executeUpdate();
            mLog.info("Record deleted from table.");
            
            if (mLog.isDebugEnabled())
				mLog.debug("Leaving");
		}
		catch(SQLException e) {
			mLog.fatal("Caught a fatal error", e); 
			OWException lOWException = new OWException();
			lOWException.addError("ML0003"," ");
			throw lOWException;
		}
		 finally{
		   try {
			if(lPreStatement != null){
				lPreStatement.close();
			}
		   } catch (Exception e) {
		  	mLog.fatal("OW_MOVE:deleteRecord ERROR while closing the Statement ", e);
		   }
		 } 
    }
	/**
    *  This Method Inserts the Record in OW_MOVE table.
    */ 
    
	public final void insertRecord() throws OWException {
		// Fields are read as currently set; nothing checks them first.
		PreparedStatement lPreStatement = null;
		String sqlQuery					= null;
		
		try {
			if(mLog.isDebugEnabled())
				mLog.debug("Entering");
			sqlQuery ="INSERT INTO OW_MOVE(\"WORKITEMID\",\"SOURCEQUEUEID\",\"DESTQUEUEID\",\"WITHINSPT\",\"ACTUALSPT\",\"SPT_TYPE\",\"USERID\",\"USERDATE\") VALUES (?,?,?,?,?,?,?,?)";
			lPreStatement = mConn.prepareStatement(sqlQuery); 
			Timestamp lTs = null;

			lPreStatement.setString(1, mWorkitemid.toString());			
			lPreStatement.setInt(2,mSourcequeueid);
			lPreStatement.setInt(3,mDestqueueid);
			lPreStatement.setInt(4,mWithinspt);
			lPreStatement.setDouble(5,mActualspt);
			lPreStatement.setInt(6,mSpt_type);
			lPreStatement.setString(7,mUserid);
			// USERDATE is inserted as null if no user date was set
			
			if( mUserdate !=null)
       			lTs  = new Timestamp( mUserdate.getTime().getTime());
			else
			mLog.fatal("Error in insertRecord, mUserdate is null");
			// A fatal message is logged for a null user date, but the insert still goes ahead with
			// USERDATE null.
			lPreStatement.setTimestamp(8, lTs);				

			lPreStatement.executeUpdate();
         	mLog.info("Record inserted in DataBase");
            if (mLog.isDebugEnabled())
				mLog.debug("Leaving");

   		}
		catch(SQLException e) {
			// All SQL failures are reported with the same ML0003 error and a blank argument.
			mLog.fatal("Caught a fatal error", e); 
			OWException lOWException = new OWException();
			lOWException.addError("ML0003"," ");
			throw lOWException;
		}
		finally{
		  try {
			if(lPreStatement != null){
				lPreStatement.close();
			}
		  } catch (Exception e) {
		  	mLog.fatal("OW_MOVE:insertRecord ERROR while closing the Statement ", e);
		  }
	   }
	}

}// end of OW_MOVE.
