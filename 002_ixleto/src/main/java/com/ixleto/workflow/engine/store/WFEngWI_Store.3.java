package com.ixleto.workflow.engine.store;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.engine.exception.WFEngException;
import com.ixleto.workflow.engine.exception.WFEngSQLException;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

public abstract class WFEngWI_Store extends WFEngBase_Store {
    
    public static WFLogger mLog = WFLogger.getInstance(WFEngWI_Store.class.getName());

    /*
     * Checks, for each task id in the list, whether the work item still has an
     * entry for that task in OW_WORKITEM_INSTANCE.
     * Returns -1 as soon as an entry is found, otherwise 1.
     */
    public int chkTaskExistInInstance(ArrayList pALCompletedTaskId)
    	throws WFEngSQLException, WFEngException {
    	
        // Returns 1 for an empty list, because the loop never runs and no row can be found.
        if (mLog.isDebugEnabled())
            mLog.debug("Entering chkTaskExistInInstance for workitemid ::"
                       + mWorkItemId.toString() + " TaskID ::" + mTaskId + " ItemTypeID ::"
                       + mItemTypeId);
        int lStatus = 0, lCtr = 0;
        StringBuffer lSqlQuery;
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        
        try {
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT WorkItemId FROM " + getSchemaName() + "OW_WORKITEM_INSTANCE");
            lSqlQuery.append(" WHERE WorkItemId = ?");
            lSqlQuery.append(" AND TaskId  = ?");
            if (mLog.isDebugEnabled())
                mLog.debug("SQL Query : " + lSqlQuery.toString());
            // One statement is prepared and reused for every task id, so only the bind values
            // change on each pass.
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            // Each element must be an Integer, or the cast throws and the caller gets a
            // WFEngException.
            for (lCtr = 0; lCtr < pALCompletedTaskId.size(); lCtr++) {
                if (mLog.isDebugEnabled())
                    mLog.debug("chkTaskExistInInstance loop : mWorkItemId ="
                               + mWorkItemId.toString() + " TaskId = "
                               + ((Integer)(pALCompletedTaskId.get(lCtr))).intValue());
                // The work item id is bound again on every pass, although it is the same for the
                // whole list.
                lPreparedStatement.setString(1, mWorkItemId.toString());
                lPreparedStatement.setInt(2,
                                          ((Integer)(pALCompletedTaskId.get(lCtr))).intValue());
                lResultSet = lPreparedStatement.executeQuery();
                if (lResultSet.next()) {
                    if (mLog.isDebugEnabled())
                        mLog.debug("chkTaskExistInInstance : Inside resultSet :" +
                                   lResultSet.getInt(1));
                    // A row counts as a match only when its first column reads as a positive int.
                    if (lResultSet.getInt(1) > 0) {
                        // An early return still runs the finally block, so the open ResultSet and
                        // the statement are closed there.
                        return -1;
                    }
                }
                // The previous ResultSet is closed before the next query is run on the same
                // statement.
                DBResourceUtil.closeResource(lResultSet);
            }
            // This is reached only when no task id in the list matched.
            lStatus = 1;
            if (mLog.isDebugEnabled())
                mLog.debug("Leaving chkTaskExistInInstance for workitemid ::"
                           + mWorkItemId.toString() + " TaskID ::" + mTaskId + " ItemTypeID ::"
                           + mItemTypeId);
        } catch (SQLException sqlerror) {
            mLog.fatal("chkTaskExistInInstance: ORACLE error ", sqlerror);
            lStatus = -1;
            throw new WFEngSQLException();
        } catch (Exception general) {
            mLog.fatal("chkTaskExistInInstance ", general);
            lStatus = -1;
            throw new WFEngException();
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                    lResultSet = null;
                }
            } catch (Exception e) {
            	mLog.fatal("chkTaskExistInInstance ERROR while closing the ResultSet",
            				e);
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                    lPreparedStatement = null;
                }
            } catch (Exception e) {
            	mLog.fatal("chkTaskExistInInstance  ERROR while closing the Statement ",
            				e);
            }
        }
        return lStatus;
    }

    /*
     *  Inserts the interprocess data into OW_INTERPROCESSINFO.
     */
    private int insertInterProcessInfo(int pProcessId,
                                       int pTaskId) throws WFEngSQLException,
                                                           WFEngException {
        if (mLog.isDebugEnabled())
            mLog.debug("Inside insertInterProcessInfo ProcessToId = " +
                       pProcessId + " TaskFromID ::" + pTaskId);
        // The returned status is always 500, because every failure leaves this method by throwing.
        int lStatus = 500, rowCount = 0;
        StringBuffer lSqlQuery = new StringBuffer();
        PreparedStatement lPreparedStatement = null;
        try {
            //Insert into  OW_INTERPROCESSINFO
            lSqlQuery.append("INSERT INTO " + getSchemaName() + "OW_INTERPROCESSINFO");
            // PROCESSFROMID comes from the current process and PROCESSTOID from the argument, so
            // the row links the calling process to the called one.
            lSqlQuery.append(" (WORKITEMID,PROCESSFROMID,PROCESSTOID,TASKFROMID,USERID,PROCESSCALLEDDATE)");
            lSqlQuery.append(" VALUES (?,?,?,?,?,?) ");

            if (mLog.isDebugEnabled())
                mLog.debug("SQL Query :" + lSqlQuery.toString());
            lPreparedStatement =
                    getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, mWorkItemId.toString());
            lPreparedStatement.setInt(2, mProcessId);
            lPreparedStatement.setInt(3, pProcessId);
            lPreparedStatement.setInt(4, pTaskId);
            lPreparedStatement.setString(5, mUserId);
            // The call date is the user date held by this store, not the database clock.
            lPreparedStatement.setTimestamp(6, mUserDate);
            rowCount = lPreparedStatement.executeUpdate();
            if (mLog.isDebugEnabled())
                mLog.debug(rowCount + " row have been inserted in OW_INTERPROCESSINFO");

        } catch (SQLException sqlerror) {
            mLog.fatal("Query = " + lSqlQuery.toString());
            mLog.fatal("SQLException in insertInterProcessInfo ", sqlerror);
            throw new WFEngSQLException();
        } catch (Exception general) {
            mLog.fatal("Exception in insertInterProcessInfo", general);
            throw new WFEngException();
        } finally {
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                    lPreparedStatement = null;
                }
            } catch (Exception e) {
            	mLog.fatal("insertIntoOWClient ERROR while closing the Statement",
            				e);
            }
        }
        return lStatus;
    }

    /*
     * Is Persist Did.
     * In ow_ItemType Table.
     * This method checks if To put the data in Product Table.
     */
    public boolean isPersistFlag(int pProductId) throws WFEngSQLException,
                                                        WFEngException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside isPersistFlag pProductId = " + pProductId);
        }
        int isProductTable = 0;
        CacheTableAccessor lCADbAttriName = null;
        Product_Entity lProductEntity = null;
        boolean bPersistFlag = false;

        try {
            lCADbAttriName = new CacheTableAccessor();
            // The item type row is looked up by product id in the ow_itemtype cache.
            lProductEntity = (Product_Entity)lCADbAttriName.getRowFromCacheWithDelay(new Integer(pProductId),
                                                                                    "ow_itemtype");
            if (mLog.isDebugEnabled()) {
                mLog.debug("lProdEntity = " + lProductEntity);
            }
            // A missing cache row leaves the flag at 0, so the method returns false.
            if (lProductEntity != null) {
                isProductTable = lProductEntity.getIsProductTable();
            }

        } catch (Exception exception) {
            // Cache failures are logged and treated as "not persisted", and they are not thrown to
            // the caller.
            mLog.fatal("Exception in isPersistFlag ", exception);
            isProductTable = 0;
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("isProductTable : " + isProductTable);
        }
        // Only the exact value 1 turns persistence on; any other value, such as 0 or 2, gives
        // false.
        if (isProductTable == 1) {
            bPersistFlag = true;
        }
        if (mLog.isDebugEnabled()) {
            // This log line prints the raw int flag, not the boolean result.
            mLog.debug("Leaving isPersistFlag bPersistFlag = " +
                       isProductTable);
        }
        return bPersistFlag;
    }


    /**
     * Method that insert the data into OW_Client Table for Dummy tasks.
     * Sequence name = OW_SEQ_CLIENTID.
     * Table Name= OW_CLIENT.
     * Errors during the insert are logged and reported as -1.
     */
    public int insertIntoOWClientForDummy(int pProcessId, int pTaskId,
                                          String pAttr, int pProductId,int pQueueId) throws WFEngSQLException,
                                                                           WFEngException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering insertIntoOWClientForDummy for workitemid ::" +
                       mWorkItemId.toString() + " TaskID ::" + mTaskId + " ItemTypeID ::" +
                       mItemTypeId);
        }


        if (mLog.isDebugEnabled()) {
            mLog.debug("ProcessToId= " + pProcessId + " TaskId =" + pTaskId +
                       " pAttr = " + pAttr + " pProductId =" + pProductId);
        }

        // Queue routing is always written as 0 for dummy tasks.
        int lQRouteReqd = 0;
        int lstatus = 1;
        int rowCount = 0,isProductTable=0;
        long lId = 0;

        StringBuffer lSqlQuery = null;
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultset = null;

        /* Get The Sequence Number */
        try {
            lSqlQuery = null;
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT " + getSchemaName() +"OW_SEQ_CLIENTID.nextval from dual ");

            if (mLog.isDebugEnabled()) {
                mLog.debug("Qry= " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lResultset = lPreparedStatement.executeQuery();

            // If the sequence query returns no row, the insert goes ahead with an id of 0.
            if (lResultset.next()) {
                lId = lResultset.getLong(1);
            }
            if (mLog.isDebugEnabled())
                mLog.debug("insertIntoOWClientForDummy OW_CLIENT_SEQ.nextval = " + lId);


        } catch (SQLException sqlerror) {
            mLog.fatal("insertIntoOWClientForDummy: ORACLE Error ", sqlerror);
            lstatus = -1;
            // Failures while reading the sequence are thrown, unlike failures in the insert
            // further down, which are reported as -1.
            throw new WFEngSQLException();
        } catch (Exception general) {
            mLog.fatal("insertIntoOWClientForDummy:", general);
            lstatus = -1;
            throw new WFEngException();
        } finally {

            try {
                if (lResultset != null) {
                    lResultset.close();
                }
            } catch (Exception e) {
            	mLog.fatal("insertIntoOWClientForDummy ERROR while closing the ResultSet",
            				e);
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
            	mLog.fatal("insertIntoOWClientForDummy  ERROR while closing the Statement ",
            				e);
            }

        }

        /* Persist flag comes from the ow_itemtype cache */
        CacheTableAccessor lCADbAttriName = new CacheTableAccessor();

        try {

            Product_Entity lProductEntity = null;

            // This is the same ow_itemtype cache lookup that isPersistFlag uses; the raw int is
            // stored in the PERSIST column.
            lProductEntity =
					(Product_Entity)lCADbAttriName.getRowFromCacheWithDelay(new Integer(pProductId),
                                                                                             "ow_itemtype");

            if (mLog.isDebugEnabled())
                mLog.debug("insertIntoOWClientForDummy : lProdEntity = " +
                    lProductEntity);

            if (lProductEntity != null)
                isProductTable =
                        lProductEntity.getIsProductTable();

            if (mLog.isDebugEnabled())
                mLog.debug("insertIntoOWClientForDummy : isProductTable : " +
                    isProductTable);

        } catch (Exception exception) {
            // A cache failure does not stop the insert; PERSIST is written as 0.
            mLog.fatal("insertIntoOWClientForDummy: Error ", exception);
            isProductTable = 0;
        }

        // The outer catch of Throwable swallows the exceptions rethrown below, so the method
        // returns lstatus, which is -1 after an insert error.
        try {

            try {

                lSqlQuery = null;
                lSqlQuery = new StringBuffer();
                lSqlQuery.append("INSERT INTO " + getSchemaName() + "OW_CLIENT");
                lSqlQuery.append(" (WORKITEMID,TASKID,ATTRIBUTES,ID,PROCESSED,PROCESSID,QUEUEROUTEALLOWED,USERID,PERSIST,QUEUEID)");
                // PROCESSED is always inserted as 0, so only nine values are bound for the ten
                // columns.
                lSqlQuery.append(" VALUES (?,?,?,?,0,?,?,?,?,?) ");
                if (mLog.isDebugEnabled())
                    mLog.debug("SQL Query :" + lSqlQuery.toString());
                lPreparedStatement =
                        getConnection().prepareStatement(lSqlQuery.toString());
                // The bind order must match the column list above, leaving out PROCESSED.
                lPreparedStatement.setString(1, mWorkItemId.toString());
                lPreparedStatement.setInt(2, pTaskId);
                lPreparedStatement.setString(3, pAttr);
                lPreparedStatement.setLong(4, lId);
                lPreparedStatement.setInt(5, pProcessId);
                lPreparedStatement.setInt(6, lQRouteReqd);
                lPreparedStatement.setString(7, mUserId);
                lPreparedStatement.setInt(8,isProductTable);
		lPreparedStatement.setInt(9,pQueueId);
                rowCount = lPreparedStatement.executeUpdate();
                if (mLog.isDebugEnabled())
                    mLog.debug(rowCount + "row have been inserted in insertIntoOWClientForDummy");
            }
            catch (SQLException sqlerror) {
                mLog.fatal("insertIntoOWClientForDummy:ORACLE Error ",
                            sqlerror);
                lstatus = -1;
                throw new WFEngSQLException();
            } catch (Exception general) {
                mLog.fatal("insertIntoOWClientForDummy", general);
                lstatus = -1;
                throw new WFEngException();
            }
        } catch (Throwable e) {
        }
        // The statement is closed here, after the try block, because there is no finally block;
        // this runs both after a successful insert and after a swallowed error.
        try {
            // The ResultSet here is the one from the sequence query, which the first finally block
            // has already closed.
            if (lResultset != null) {
                lResultset.close();
                lResultset = null;
            }
        } catch (Exception e) {
        	mLog.fatal("insertIntoOWClientForDummy ERROR while closing the ResultSet",
        				e);
        }

        try {
            if (lPreparedStatement != null) {
                lPreparedStatement.close();
                lPreparedStatement = null;
            }
        } catch (Exception e) {
        	mLog.fatal("insertIntoOWClientForDummy  ERROR while closing the Statement ",
        				e);
        }
        if (mLog.isDebugEnabled())
            mLog.debug("leaving insertIntoOWClientForDummy for workitemid ::" + mWorkItemId.toString() + " TaskID ::" +
                       mTaskId + " ItemTypeID ::" + mItemTypeId);
        // Returns 1 on success and -1 when the insert failed.
        return lstatus;
    }
    
	/*
     * This Method is Used to insert Values into OW_PROCESS_COMPLETED
     */
	public void insertProcessCompleted() {
		if(mLog.isDebugEnabled()){
			mLog.debug("Entering insertProcessCompleted for workitemid ::" + 
					 mWorkItemId.toString() + " TaskID ::" + mTaskId + " ItemTypeID ::" +
					 mItemTypeId);
		}
		PreparedStatement lPreparedStatement=null;
		ResultSet lResultSet=null;
		// If OW_PROCESS_INTRODUCE has no row for this work item and process, the empty user id and
		// the null date are inserted as they are.
		String lUserId="";
		Timestamp lDate=null;
		int rowCount=0;
		
		/* Select userid,introduce_date from OW_PROCESS_INTRODUCE */
		try
		{
			StringBuffer lSqlQuery=new StringBuffer();
			// NVL makes sure a matched row gives a blank user id and the current database time
			// instead of NULLs.
			lSqlQuery.append("  select nvl(USERID,' '),nvl(USERDATE,SYSDATE) from "+ getSchemaName() +"OW_PROCESS_INTRODUCE  ");
			lSqlQuery.append(" where WORKITEMID = ? AND PROCESSID = ?");
			if(mLog.isDebugEnabled()){
				mLog.debug("SQL Query : "+lSqlQuery.toString());
			}
			lPreparedStatement=getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1,mWorkItemId.toString());
			lPreparedStatement.setInt(2,mProcessId);
			lResultSet=lPreparedStatement.executeQuery();
			if(lResultSet.next())
			{
				lUserId=lResultSet.getString(1);
				lDate=lResultSet.getTimestamp(2);
			}
		}
		catch (Exception general)
		{
			mLog.fatal("insertProcessCompleted ERROR in selecting from OW_PROCESS_INTRODUCE ", general);
			// If the select fails, nothing is inserted into OW_PROCESS_COMPLETED.
			return;
		}
		finally
		{
	    	// These resources are closed here, before the insert statement is prepared in the next
	    	// block.
	    	DBResourceUtil.closeResource(lResultSet);
	    	DBResourceUtil.closeResource(lPreparedStatement);
		}

		/* INSERT THE ROW FINALLY */
		try 
		{
			StringBuffer lSqlQuery=null ;
			lPreparedStatement.close();
			lPreparedStatement=null;
			lSqlQuery=new StringBuffer();
			lSqlQuery.append("INSERT INTO "+ getSchemaName() +"OW_PROCESS_COMPLETED") ;
			lSqlQuery.append(" (WORKITEMID,PROCESSID,ITEMTYPEID,USERDATE,INTRODUCEUSER,INTRODUCEDATE,BUSINESSDATE) ");
			lSqlQuery.append(" VALUES (?,?,?,?,?,?,?) ");
			if(mLog.isDebugEnabled())
				mLog.debug("SQL Query :"+lSqlQuery.toString());
			// The insert takes the introducing user and date from the select above, and USERDATE
			// from the date held by this store.
			lPreparedStatement=getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1,mWorkItemId.toString());
			lPreparedStatement.setInt(2,mProcessId);
			lPreparedStatement.setInt(3,mItemTypeId);
			lPreparedStatement.setTimestamp(4,mUserDate);
			lPreparedStatement.setString(5,lUserId);
			lPreparedStatement.setTimestamp(6,lDate);
			// The business date is stored as a SQL DATE built from its millisecond value, or as an
			// explicit NULL when it is not set.
			if(mBusinessDate != null) 
				lPreparedStatement.setDate(7,new Date(mBusinessDate.getTime()));
			else
				lPreparedStatement.setNull(7,java.sql.Types.DATE);
			rowCount = lPreparedStatement.executeUpdate();
			if(mLog.isDebugEnabled())
				mLog.debug(rowCount+" rows have been inserted in OW_PROCESS_COMPLETED");
		}
		catch (Exception general)
		{
			mLog.fatal("insertProcessCompleted : Error Inserting Record in OW_PROCESS_COMPLETED ",general);
			return;
		}
		finally
		{
			try
			{
				// The select's ResultSet is closed again here; this block is reached whether or
				// not the insert succeeded.
				if(lResultSet != null)
				{
					lResultSet.close();
					lResultSet=null;
				}
			}
			catch (Exception e) 
			{
				mLog.fatal("insertProcessCompleted ERROR while closing the ResultSet",e);
			}
			try
			{
				if(lPreparedStatement!=null)
				{
					lPreparedStatement.close();
					lPreparedStatement=null;
				}
			}
			catch(Exception e) 
			{
				mLog.fatal("insertProcessCompleted ERROR while closing the Statement ",e);
			}
		}
	 if(mLog.isDebugEnabled())
		mLog.debug("leaving insertProcessCompleted for workitemid ::" + 
			 mWorkItemId.toString() + " TaskID ::" + mTaskId + " ItemTypeID ::" +
			 mItemTypeId);
	}
	
    /*
     * Counts the OW_WORKITEM_INSTANCE rows of this work item and process.
     * Errors are logged and reported as -1.
     */
    public int checkInstanceExist() throws WFEngSQLException, WFEngException {
            // Returns the number of instance rows for this work item in the current process. 0
            // means there are none.
            if (mLog.isDebugEnabled())
                mLog.debug("Entering checkInstanceExist for workitemid ::" +
                           mWorkItemId.toString() + " TaskID ::" + mTaskId + " ItemTypeID ::" +
                           mItemTypeId+ " ProcessId ::" + mProcessId);
            PreparedStatement lPreparedStatement = null;
            ResultSet lResultSet = null;

            int lCount = 0;
            // The outer catch of Throwable swallows the exceptions rethrown below, so callers
            // receive -1 instead of an exception.
            try {
                try {
                    StringBuffer lSqlQuery = new StringBuffer();
                    lSqlQuery.append("select COUNT(WORKITEMID) from " + getSchemaName() +
                                     "OW_WORKITEM_INSTANCE ");
                    lSqlQuery.append(" where WORKITEMID = ? AND PROCESSID = ?");
                    if (mLog.isDebugEnabled())
                        mLog.debug("SQL Query : " + lSqlQuery.toString());
                    lPreparedStatement =
                            getConnection().prepareStatement(lSqlQuery.toString());
                    lPreparedStatement.setString(1, mWorkItemId.toString());
                    lPreparedStatement.setInt(2, mProcessId);
                    lResultSet = lPreparedStatement.executeQuery();

                    // A COUNT query always returns one row, so lCount stays at 0 only when no rows
                    // match.
                    if (lResultSet.next()) {
                        lCount = lResultSet.getInt(1);
                    }
                } catch (SQLException sql) {
                        mLog.fatal("checkInstanceExist:ORACLE ERROR ",
                                         sql);
                        lCount = -1;
                        throw new WFEngSQLException("checkInstanceExist:DATABASE ERROR :");
                } catch (Exception general) {
                        mLog.fatal("checkInstanceExist: ",
                                         general);
                        lCount = -1;
                        throw new WFEngException("checkInstanceExist:General ERROR :");
                }
            } catch (Throwable e) {
            }
            // The closing is done outside any finally block; it still runs on error because the
            // exception has already been swallowed above.
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                    lResultSet = null;
                }
            } catch (Exception e) {
            	mLog.fatal("checkInstanceExist ERROR while closing the ResultSet",
            				e);
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                    lPreparedStatement = null;
                }
            } catch (Exception e) {
            	mLog.fatal("checkInstanceExist ERROR while closing the Statement ",
            				e);
            }
            if (mLog.isDebugEnabled())
                mLog.debug("leaving checkInstanceExist for workitemid ::" +
                           mWorkItemId.toString() + " TaskID ::" + mTaskId + " ItemTypeID ::" +
                           mItemTypeId);
            if (mLog.isDebugEnabled())
                mLog.debug("checkInstanceExist : lCount " + lCount);
            return lCount;
    }
}
