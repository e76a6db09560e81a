package com.ixleto.workflow.engine.store;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.engine.exception.WFEngException;
import com.ixleto.workflow.engine.exception.WFEngSQLException;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.store.Product_Store;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import org.apache.commons.lang.ArrayUtils;

public abstract class WFEngWI_Store extends WFEngBase_Store
{   
	
	public static WFLogger mLog = WFLogger.getInstance(WFEngWI_Store.class.getName());

	/**
	 * Method to fetch the product details of the current workitem, looked up
	 * by its item type and operation id.
	 * 
	 * @return Product_Entity lProdEntity, or null when the workitem is not found
	 * @exception WFEngSQLException ,WFEngException
	 */
	public Product_Entity getProductDetailsForWorkitem() throws WFEngSQLException,
			WFEngException
	{
		if (mLog.isDebugEnabled())
			mLog
					.debug("Entering getProductDetailsForWorkitem for workitemid ::"
							+ mWorkItemId.toString()
							+ " TaskID ::"
							+ mTaskId
							+ " ItemTypeID ::"
							+ mItemTypeId);
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;

		int lItemTypeId = 0;
		int lOperationId = 0;

		Product_Entity lProdEntity = null;
		try
		{			
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("  select ITEMTYPEID,OPERATION_ID " +
							" from " + getSchemaName()
					+ "OW_WORKITEM ");
			lSqlQuery.append(" where WORKITEMID = ? ");

			if (mLog.isDebugEnabled())
				mLog.debug("SQL Query : " + lSqlQuery.toString());

			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());

			// The workitem id is bound as its string form, whatever type mWorkItemId has.
			lPreparedStatement.setString(1, mWorkItemId.toString());
			
			lResultSet = lPreparedStatement.executeQuery();
			
           // Only the first matching row is read, and when the workitem id has no row the method
           // returns null rather than throwing.
           if (lResultSet.next())
			{
				lItemTypeId = lResultSet.getInt(1);
				lOperationId = lResultSet.getInt(2);
				Product_Store lProdStore = new Product_Store();
				lProdEntity =(Product_Entity)lProdStore.getProductEntity(lItemTypeId,lOperationId);			
			}	
			
			if (mLog.isDebugEnabled())
				mLog
						.debug("leaving getProductDetailsForWorkitem for workitemid ::"
								+ mWorkItemId.toString()
								+ " lProdEntity ::"
								+ lProdEntity);
		} catch (SQLException sql)
		{
			mLog.fatal("getItemTypeId:ORACLE error", sql);
			throw new WFEngSQLException();
		} catch (Exception general)
		{
			mLog.fatal("getItemTypeId:", general);
			throw new WFEngException();
		} finally
		{
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
		return lProdEntity;
	}

	public String bulkRouteWorkitems(int pProductID, int pProcessID, 
			String pSourceCode, int pInitialTaskID, int[] pNewTaskID,
			int pInitialQueueID, int pNewQueueID[], String pMakerID,
			String pWorkitemID[], int pTransitionType[],
			String pInsertWorkitemID[], int pInsertNewTaskID[],
			int pInsertNewQueueID[], String pInsertCountryISOCode [],
			String pInsertBranchCode[], String pInsertLocationCode[], String pInsertEntity[],
			String pInsertParentWID[],String pInsertChannel[],String pInsertMLC[],
			int pOperationId, Connection objConn)
			throws OWFatalException
	{
		if (mLog.isDebugEnabled()) 
			mLog.debug(" Start bulkRouteWorkitems ...");

		String lResult = null ;
		CallableStatement lCallableStatement = null; 
		String lSqlProcess = null;
		CalendarFactory lCalendarFactory = null;
		Timestamp pUserDate = null; 
		
		try
		{
			// The unwrapped native connection is used for every later call, because the typed
			// arrays built by getSQLArray are created against this connection.
			objConn = DBResourceUtil.getNativeConnection(objConn);
			
			if (mLog.isDebugEnabled()) 
				mLog.debug("bulkRouteWorkitems objConn : " + objConn);	
			
			lCalendarFactory = new CalendarFactory();
			// The user date comes from the calendar read on the same connection, so the timestamp
			// bound at index 25 follows that calendar rather than the local JVM clock.
			pUserDate = lCalendarFactory.getCalendar().getDateTime(objConn);
		
			// The 25 placeholders must match the procedure's parameter order exactly; index 12 is
			// the only out parameter.
			lSqlProcess = "{CALL ROUTE_BULK_TXN_SP(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}";
					
				lCallableStatement = objConn.prepareCall(lSqlProcess);
				// The count at index 1 comes from pWorkitemID alone, so pWorkitemID must not be
				// null and the parallel arrays at indexes 2, 3, 8 and 10 are expected to have the
				// same length.
				lCallableStatement.setInt(1, pWorkitemID.length);
				
				// Index 2 uses the NUM_ARR type while the matching insert array at index 14 uses
				// STR_ARR, so the procedure receives these workitem ids in the numeric collection
				// type.
				lCallableStatement.setArray(2, DBResourceUtil.getSQLArray(pWorkitemID, "NUM_ARR", objConn));			
				lCallableStatement.setArray(3, DBResourceUtil.getSQLArray(ArrayUtils.toObject(pTransitionType),"NUM_ARR", objConn));
				lCallableStatement.setInt(4, pProductID);
				lCallableStatement.setInt(5, pProcessID);
				lCallableStatement.setString(6, pSourceCode);
				lCallableStatement.setInt(7, pInitialTaskID);
				
				lCallableStatement.setArray(8, DBResourceUtil.getSQLArray(ArrayUtils.toObject(pNewTaskID), "NUM_ARR", objConn));
				lCallableStatement.setInt(9, pInitialQueueID);
				lCallableStatement.setArray(10, DBResourceUtil.getSQLArray(ArrayUtils.toObject(pNewQueueID), "NUM_ARR", objConn));
				lCallableStatement.setString(11, pMakerID);
				lCallableStatement.registerOutParameter(12, Types.VARCHAR);
				
				// The insert batch may be absent: a null pInsertWorkitemID gives a count of zero,
				// but the insert arrays are still bound at indexes 14 to 24.
				lCallableStatement.setInt(13, pInsertWorkitemID!=null?pInsertWorkitemID.length:0);
				lCallableStatement.setArray(14, DBResourceUtil.getSQLArray(pInsertWorkitemID, "STR_ARR", objConn));			
				lCallableStatement.setArray(15, DBResourceUtil.getSQLArray(ArrayUtils.toObject(pInsertNewTaskID), "NUM_ARR", objConn));
				lCallableStatement.setArray(16, DBResourceUtil.getSQLArray(ArrayUtils.toObject(pInsertNewQueueID), "NUM_ARR", objConn));
				lCallableStatement.setArray(17, DBResourceUtil.getSQLArray(pInsertCountryISOCode, "STR_ARR", objConn));
				lCallableStatement.setArray(18, DBResourceUtil.getSQLArray(pInsertBranchCode, "STR_ARR", objConn));
				lCallableStatement.setArray(19, DBResourceUtil.getSQLArray(pInsertEntity, "STR_ARR", objConn));
				lCallableStatement.setArray(20, DBResourceUtil.getSQLArray(pInsertParentWID, "STR_ARR", objConn));
				lCallableStatement.setArray(21, DBResourceUtil.getSQLArray(pInsertChannel, "STR_ARR", objConn));
				lCallableStatement.setArray(22, DBResourceUtil.getSQLArray(pInsertMLC, "STR_ARR", objConn));
				lCallableStatement.setInt(23, pOperationId);
				lCallableStatement.setArray(24, DBResourceUtil.getSQLArray(pInsertLocationCode, "STR_ARR", objConn));
				
				lCallableStatement.setTimestamp(25, pUserDate);
				if(mLog.isDebugEnabled())
					mLog.debug("bulkRouteWorkitems before execute");
				
				lCallableStatement.execute();
				
				if(mLog.isDebugEnabled())
					mLog.debug("bulkRouteWorkitems after execute");
				
                // The status in out parameter 12 is readable only after execute; it is returned to
                // the caller as-is, and a null result is passed through unchanged.
                lResult = lCallableStatement.getString(12);
                
                if(mLog.isDebugEnabled())
                    mLog.debug("bulkRouteWorkitems lResult : " + lResult);
                
                
       
		} catch (SQLException sexp)
		{
			mLog.fatal("Exception in bulkRouteWorkitems", sexp);
			throw new OWFatalException("OW-0043");
		} catch (Exception exp)
		{
            mLog.fatal("Exception in bulkRouteWorkitems", exp);
            throw new OWFatalException("OW-99999");			
		}finally
		{
		    DBResourceUtil.closeResource(lCallableStatement);
		}
	
		
		return lResult;
	}
	
}
