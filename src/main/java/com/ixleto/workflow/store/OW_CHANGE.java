/*
 * Holds one work item's change record in fields filled through setters and writes it to the
 * OW_CHANGE table over the connection mConn inherited from Base_Store. Callers set the fields
 * first and then call insertRecord, updateRecord or deleteRecord. Each of these binds the current
 * field values into one prepared statement, runs it once and closes it in a finally block. Any
 * SQLException is turned into an OWException with error code ML0003, while a failure while closing
 * the statement is only logged.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * This class stores the information about the changes that were made to the
 * current task of a work item.
 */

public class OW_CHANGE extends Base_Store {
    
	/**
	 *	logger
	 */
	private static WFLogger mLog = WFLogger.getInstance(OW_CHANGE.class.getName());
	
	/**
	 * Variable for the Workitemid
	 */
	private BigDecimal  mWorkitemid = new BigDecimal("0");;
	
	/**
	 * Variable for the TaskCompleted
	 */
	private int mTaskcompleted;
	
	/**
	 * Variable for the Taskid
	 */
    
	private int mCurrenttask;
	
	/**
	 * Variable for the WithinSPT
	 */
	private int mWithinspt;
	/**
	 * Variable for the ActualSpt
	 */
	private double  mActualspt;
	/**
	 * Variable for the SPT Type
	 */
	private int mSpt_type;
	/**
	 * Variable for the UserDate
	 */
	private Timestamp mUserdate;
	/**
	 * Variable for the BusinessDate
	 */
	private Timestamp mBusinessDate = null;
	
	/**
	 * This method returns WorkItemid
	 */
	public final BigDecimal getWorkitemid(){
		// Starts as zero from the field initializer, so a record whose id is never set is written
		// and matched as work item 0.
		return mWorkitemid;
	}
	
	public final void setWorkitemid(BigDecimal pWorkitemid) {
		mWorkitemid = pWorkitemid;
	}

	/**
	 * This method returns TaskCompleted
	 */
	public final int getTaskcompleted(){
		return mTaskcompleted;
	}
	
	public final void setTaskcompleted(int pTaskcompleted) {
		mTaskcompleted= pTaskcompleted;
	}
	/**
	 * This method returns CurrentTask
	 */
	public final int getCurrenttask(){
		return mCurrenttask;
	}
	
	public final void setCurrenttask(int pCurrenttask) {
		mCurrenttask= pCurrenttask;
	}
	/**
	 * This method returns WithinSPT
	 */
	public final int getWithinspt(){
		return mWithinspt;
	}
	
	public final void setWithinspt(int pWithinspt) {
		mWithinspt= pWithinspt;
	}
	/**
	 * This method returns ActualSPT
	 */
	public final double getActualspt(){
		return mActualspt;
	}
	
	public final void setActualspt(double pActualspt) {
		mActualspt= pActualspt;
	}
	/**
	 * This method returns SPT_Type
	 */
	public final int getSpt_type(){
		return mSpt_type;
	}
	
	public final void setSpt_type(int pSpt_type) {
		mSpt_type= pSpt_type;
	}
	/**
	 * This method returns UserDate
	 */
	public final Timestamp getUserdate(){
		return mUserdate;
	}
	
	public final void setUserdate(Timestamp pUserdate) {
		mUserdate= pUserdate;
	}

	/*	
	 *		This method returns BusinessDate
	 */
	public final Timestamp getBusinessDate(){
		// Unlike the other timestamp field, this one is explicitly initialised to null and keeps
		// that value until the setter is called.
		return mBusinessDate;
	}
	public final void setBusinessDate(Timestamp pBusinessDate) {
		mBusinessDate= pBusinessDate;
	}
	
	/**
    * This Method Updates the Record of OW_CHANGE table.
    */ 
	public final void updateRecord() throws OWException {
		PreparedStatement lPreStatement	= null;
		int lLocationCode				= 0;
		String sqlquery					= null;
		
		try {
			if(mLog.isDebugEnabled())
				mLog.debug("Entering");
				
			// ACTUALSPT is added to rather than replaced, so a stored 2.5 with mActualspt 1.0
			// becomes 3.5. The other SET columns are overwritten. The row is chosen by
			// TASKCOMPLETED and WORKITEMID only.
			sqlquery ="UPDATE OW_CHANGE SET CURRENTTASK = ?,WITHINSPT = ?, ACTUALSPT = ACTUALSPT + ?, SPT_TYPE = ?, USERDATE = ?,BUSINESSDATE = ? WHERE TASKCOMPLETED = ? AND WORKITEMID =?"; 
			lPreStatement 	= mConn.prepareStatement(sqlquery);	
			lPreStatement.setInt(1,mCurrenttask);
			lPreStatement.setInt(2,mWithinspt);
			lPreStatement.setDouble(3,mActualspt);
			lPreStatement.setInt(4,mSpt_type);
			lPreStatement.setTimestamp(5, mUserdate);
			lPreStatement.setTimestamp(6, mBusinessDate);
			lPreStatement.setInt(7, mTaskcompleted);
			// The id is bound as the text from BigDecimal.toString, for example "1200" for new
			// BigDecimal("1200"), in the same way as in the insert and delete statements.
			lPreStatement.setString(8,mWorkitemid.toString());
			// The returned row count is not checked, so an update that matches no row still logs
			// success and throws nothing.
			lPreStatement.executeUpdate();
            mLog.info("Record updated in table. ");
            if (mLog.isDebugEnabled())
            	mLog.debug("Leaving");		
		}
		catch(SQLException e) {
			mLog.fatal("Caught a fatal error", e); 
			// Writes the key and SPT values to the log next to the stack trace, because the thrown
			// exception carries only the error code.
			mLog.fatal("Values "+"Workitem"+mWorkitemid +" TaskCompleted"+ mTaskcompleted+" Taskid"+mCurrenttask+" SPT"+mActualspt+" WithinSPT"+mWithinspt);
			// The SQLException itself is not attached, so its cause is only in the log.
			OWException lOWException = new OWException();
			lOWException.addError("ML0003"," ");
			throw lOWException;
		}
        finally{
		  // Close errors are caught and logged here so that they do not replace an OWException
		  // already being thrown.
		  try {
			if(lPreStatement != null) {
				lPreStatement.close();
			}
		  } catch (Exception e) {
		  	mLog.fatal("OW_CHANGE:updateRecord ERROR while closing the Statement ", e);
		  }
        }
	}
	
    /**
    *  This Method Deletes the matching Record from OW_CHANGE table.
    */ 
    
	public final void deleteRecord() throws OWException {
		PreparedStatement lPreStatement = null;
		
		try {
			if(mLog.isDebugEnabled())
				mLog.debug("Entering");

			// Besides task and work item, the row must match both USERDATE and BUSINESSDATE, so
			// all four fields must hold the stored values for a row to be removed.
			lPreStatement = mConn.prepareStatement("DELETE from OW_CHANGE where \"TASKCOMPLETED\"=? AND \"WORKITEMID\"=? AND \"USERDATE\"=?  AND \"BUSINESSDATE\"=?");
			lPreStatement.setInt(1,mTaskcompleted);
			lPreStatement.setString(2,mWorkitemid.toString());
			lPreStatement.setTimestamp(3, mUserdate);			
			lPreStatement.setTimestamp(4, mBusinessDate);

		
			 String[] lValues = new String[3];
			lValues[1] = String.valueOf(mTaskcompleted);;
			lValues[2] = mWorkitemid.toString();;
   				
			// As in the update, a delete that matches nothing raises no error and still logs that
			// a record was deleted.
			lPreStatement.executeUpdate();
            mLog.info("Record deleted from table.");

			if(mLog.isDebugEnabled())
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
				if(lPreStatement != null) {
					lPreStatement.close();
				}
			  } catch (Exception e) {
			  	mLog.fatal("OW_CHANGE:deleteRecord ERROR while closing the Statement ", e);
			  }
	    }
		 
   }
	
	/**
    *  This Method Inserts the Record in OW_CHANGE table.
    */ 
    
	public final void insertRecord() throws OWException {
		PreparedStatement lPreStatement 	= null;
		String sqlQuery						= null;
		
		try {
			// The columns are listed in the same order as the eight bindings below, so a change to
			// either list must be made in the other too.
			sqlQuery = "INSERT INTO OW_CHANGE(\"WORKITEMID\",\"TASKCOMPLETED\",\"CURRENTTASK\",\"WITHINSPT\",\"ACTUALSPT\",\"SPT_TYPE\",\"USERDATE\",\"BUSINESSDATE\") VALUES (?,?,?,?,?,?,?,?)";
		    lPreStatement = mConn.prepareStatement(sqlQuery); 
			lPreStatement.setString(1, mWorkitemid.toString());
			lPreStatement.setInt(2,mTaskcompleted);
			lPreStatement.setInt(3,mCurrenttask);
			lPreStatement.setInt(4,mWithinspt);
			// The value is stored as given here, while a later updateRecord adds to it.
			lPreStatement.setDouble(5,mActualspt);
			lPreStatement.setInt(6,mSpt_type);
			lPreStatement.setTimestamp(7, mUserdate);
			lPreStatement.setTimestamp(8, mBusinessDate);

			lPreStatement.executeUpdate();
            mLog.info("Record inserted in DataBase");
			if(mLog.isDebugEnabled())
				mLog.debug("Leaving");
   		}
		catch(SQLException e) {
			 // Unlike the update and delete methods, a failed insert is logged only when debug
			 // logging is on, and at debug level.
			 if(mLog.isDebugEnabled())
				mLog.debug("Insert failed " + e.toString());
			OWException lOWException = new OWException();
			lOWException.addError("ML0003"," ");
			throw lOWException;
		}
		finally{
		  try {
			if(lPreStatement != null) {
				lPreStatement.close();
			}
		  } catch (Exception e) {
		  	mLog.fatal("OW_CHANGE:insertRecord ERROR while closing the Statement ", e);
		  }
		}
	}

}// end of OW_CHANGE.
