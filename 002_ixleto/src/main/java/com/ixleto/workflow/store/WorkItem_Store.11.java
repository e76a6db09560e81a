package com.ixleto.workflow.store;
import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.database.ProxyBlob;
import com.ixleto.workflow.database.ProxyBlobFactory;
import com.ixleto.workflow.tools.WFLogger;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkItem_Store extends Base_Store {

    /**
     * Logger object
     */
    private static WFLogger mLog = WFLogger.getInstance(WorkItem_Store.class.getName());
	/**
	 * Store an User object with a workitem id in the table OW_USEROBJECTS
	 * @param pWorkItemId
	 * @param pUserObject
	 * @throws OWException
	 * @throws OWFatalException
	 */
	public final void insertUserObject(BigDecimal pWorkItemId,HashMap pUserObject) throws OWException,OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		// os and oop are declared out here so the finally block can close them if serialization
		// fails partway.
		OutputStream os = null; 
		ObjectOutputStream oop = null;
		
		try
		{
			// pWorkItemId must not be null, because toString() is called on it for the bind below.
			if(mLog.isDebugEnabled()) {mLog.debug("Inside insertUserObject "); }
			if(mLog.isDebugEnabled()) {mLog.debug("WId "+pWorkItemId+" UObj -"+pUserObject); }

			StringBuffer lSqlQuery ;
			
			/* Make an intial entry in the table and then do the update again so that we can lock
			 * the row
			 */
			try
			{
				lSqlQuery = new StringBuffer();
				lSqlQuery.append("INSERT INTO OW_USEROBJECTS(WorkitemId,UserObject)" );
				// The row starts with an empty blob locator. The object bytes are streamed into
				// that locator afterwards, not bound here as a parameter.
				lSqlQuery.append(     " VALUES (?,empty_blob()) ");
				
				if(mLog.isDebugEnabled()) {mLog.debug("SQL Query in insertUserObject "+lSqlQuery.toString()); }
				lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setString(1,pWorkItemId.toString());
				lPreparedStatement.executeUpdate();
			}
			catch(SQLException SQSE)
			{
				if(mLog.isDebugEnabled()) {mLog.debug("SQLException in insertUserObject insert query. "+SQSE.toString()); }
			}
			finally
			{
				if(lPreparedStatement != null)
					lPreparedStatement.close();
			}

            ProxyBlob lProxyBlob = ProxyBlobFactory.getDefaultProxyBlob();
            	
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT UserObject FROM OW_USEROBJECTS" );
			lSqlQuery.append(" WHERE WorkitemId = ?");
			// FOR UPDATE locks the row, so the blob can be written through its locator within the
			// current transaction. The lock lasts until the connection commits or rolls back,
			// which happens outside this method.
			lSqlQuery.append(" FOR UPDATE" );
			
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1,pWorkItemId.toString());
			lResultSet = lPreparedStatement.executeQuery();
			// If no row is found, nothing is written and the method still returns normally.
			if(lResultSet.next())
			{
				if(mLog.isDebugEnabled()) {mLog.debug("Got record"); }
				Blob lSqlBlob = lResultSet.getBlob(1);
				if(mLog.isDebugEnabled()) {mLog.debug("Blob - "+lSqlBlob); }
                os = lProxyBlob.getBinaryOutputStream(lSqlBlob);
				oop = new ObjectOutputStream(os);
				// The whole HashMap is stored through Java serialization, so every key and value
				// in it must be Serializable. getUserObjects reads the blob back with a cast to
				// HashMap.
				oop.writeObject(pUserObject);
				oop.flush();
				// The streams are closed here so the bytes reach the blob before the statement is
				// closed. The finally block closes them a second time, and any exception from that
				// is only logged.
				oop.close();
				os.close();
				if(mLog.isDebugEnabled()) {mLog.debug("Done serializing"); }
			}
		
			
			if(mLog.isDebugEnabled()) {mLog.debug("Leaving insertUserObject"); }
		}
		catch(SQLException SQSE)
		{
			mLog.fatal("SQLException Error in insertClient :", SQSE);
			throw new OWFatalException("OW-0043");
		}
		catch(Exception pEx)
		{
			mLog.fatal("Error in insertUserObject :",pEx);
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			try
			{
				if(lResultSet !=null)
					lResultSet.close();
				
				if(lPreparedStatement !=null)
					lPreparedStatement.close();
				
				if(null != oop) oop.close();
				if(null != os) os.close();
			}
			 catch(Exception pEx){ mLog.fatal("insertUserObject  ERROR while closing the Statement ",pEx); }
		}
		if(mLog.isDebugEnabled()) {mLog.debug("leaving insertUserObject"); }
   }
	
	/**
	 * get the User object associated with the workitem id.
	 * @param pWorkItemId
	 * @return
	 * @throws OWException
	 * @throws OWFatalException
	 */
	public final HashMap getUserObjects(BigDecimal pWorkItemId) throws OWException,OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		HashMap lUserObject = new HashMap();
		
		try
		{
			if(mLog.isDebugEnabled()) {mLog.debug("Inside readUserObject"); }
			
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT UserObject FROM OW_USEROBJECTS" );
			lSqlQuery.append(" WHERE WorkitemId = ?");
			
			if(mLog.isDebugEnabled()) {mLog.debug("readUserObject Query "+lSqlQuery.toString()); }
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1,pWorkItemId.toString());
			lResultSet = lPreparedStatement.executeQuery();
			// With no stored row the empty HashMap created above is returned, never null. A stored
			// blob that does not hold a HashMap ends in OW-99999 through the ClassCastException.
			if(lResultSet.next())
			{
				if(mLog.isDebugEnabled()) {mLog.debug("got record"); }
				InputStream is = lResultSet.getBlob(1).getBinaryStream();
				ObjectInputStream oip = new ObjectInputStream(is);
				lUserObject = (HashMap)oip.readObject();
				oip.close();
				is.close();
				if(mLog.isDebugEnabled()) {mLog.debug("Done de-serializing "+lUserObject); }
			}
			if(mLog.isDebugEnabled()) {mLog.debug("Leaving readUserObject"); }
			return lUserObject;
		}
		catch(SQLException SQSE)
		{
			mLog.fatal("SQLException Error in readUserObject :", SQSE);
			throw new OWFatalException("OW-0043");
		}
		catch(Exception pEx)
		{
			mLog.fatal("Error in readUserObject :",pEx);
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			try
			{
				if(lResultSet !=null)
					lResultSet.close();
				if(lPreparedStatement !=null)
					lPreparedStatement.close();
			}
			 catch(Exception pEx){ mLog.fatal("readUserObject  ERROR while closing the Statement ",pEx); }
		}
   }
    /**
     * A null object becomes a single space, and any other value is returned unchanged.
     */
    private Object checkNull(Object obj)
    {
        if(obj == null)
            return " ";
        else 
            return obj;
    }

	/**
	 * Returns a ArrayList of TaskId generated for the passed WId.
	 * 
	 * @param pWId - WorkItemId for which TaskId should be fetched
	 * @return - ArrayList 
	 * @throws OWFatalException
	 */	
	public final ArrayList getWkitemInstanceTaskIds(BigDecimal pWId) throws OWFatalException{

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		ArrayList aTaskId = new ArrayList();
		try{
			if(mLog.isDebugEnabled()){mLog.debug("Inside getWkitemInstanceTaskIds"); }
			
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT TaskId FROM ");
			lSqlQuery.append("OW_WORKITEM_INSTANCE ");
			lSqlQuery.append(" WHERE WorkItemId = ? ");
					
			if(mLog.isDebugEnabled()){mLog.debug("Query= "+lSqlQuery.toString()); }
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1,pWId.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while(lResultSet.next()) aTaskId.add(new Integer(lResultSet.getInt("TaskId")));
			
		}
		catch(SQLException SQSE){
			mLog.fatal("SQLException Error in getWkitemInstanceTaskIds: ",SQSE);
			throw new OWFatalException("OW-0043");
		}
		catch(Exception pEx){
			mLog.fatal("Error in getWkitemInstanceTaskIds: ", pEx);
			throw new OWFatalException("OW-99999");
		}
		finally{
			try	{
				if(lResultSet != null)
					lResultSet.close();
			}
			catch(Exception pEx)	{
				mLog.fatal("getWkitemInstanceTaskIds ERROR while closing the ResultSet", pEx);
			}
			try	{
				if(lPreparedStatement != null)		
					lPreparedStatement.close();
			}
			catch(Exception pEx){
				mLog.fatal("getWkitemInstanceTaskIds  ERROR while closing the Statement ", pEx);
			}
		}
		return aTaskId;
	}
	/**
	 * Returns a queueId generated for the passed WId, TaskId.
	 * 
	 * @param pWId - WorkItemId for which queuId should be fetched
	 * @param pTaskId - TaskId for which queuId should be fetched
	 * @return - Integer, queueId
	 * @throws OWFatalException
	 */	
	public final int getWkitemInstanceQueue(BigDecimal pWId, int pTaskId) 
			throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
				
		int queueId = 0;
				
		try
		{
				
			if(mLog.isDebugEnabled()){mLog.debug("Inside getWkitemInstanceQueue"); }
					
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT QueueId FROM ");
			lSqlQuery.append("OW_WORKITEM_INSTANCE ");
			lSqlQuery.append(" WHERE WorkItemId = ? and TaskId = ? ");
						
			if(mLog.isDebugEnabled()){mLog.debug("Query= "+lSqlQuery.toString()); }
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1,pWId.toString());
			lPreparedStatement.setInt(2,pTaskId);				
			lResultSet = lPreparedStatement.executeQuery();
					
			// If no instance row matches, 0 is returned. A caller cannot tell that apart from a
			// stored QueueId of 0.
			if(lResultSet.next())
			{				
				queueId = lResultSet.getInt("QueueId");		
			}	
			
			return queueId;
			
		}		
		catch(SQLException SQSE)
		{
			mLog.fatal("SQLException Error in getWkitemInstanceQueue: ",SQSE);
			throw new OWFatalException("OW-0043");
		}		 		
		catch(Exception pEx)
		{
			mLog.fatal("Error in getWkitemInstanceQueue: ", pEx);
			throw new OWFatalException("OW-99999");
		}
		finally
		{	
			try
			{
							
				if(lResultSet != null)
					lResultSet.close();
			}
				 		
			catch(Exception pEx)
			{
				mLog.fatal("getWkitemInstanceQueue ERROR while closing the ResultSet", pEx);
			}	
			try
			{				
				if(lPreparedStatement != null)		
					lPreparedStatement.close();
			}
			catch(Exception pEx)
			{
				mLog.fatal("getWkitemInstanceQueue  ERROR while closing the Statement ", pEx);
			}
		}
	}
	
	/** Returns ItemType Id(based on workitem_id, taskId, queueId)
	 * 
	 * @param pWId - workitem id for which itemtypeid is required
	 * @param pTaskId - TaskId of the corresponding workitem id
	 * @param pQueueId - QueueId of the corresponding workitem id
	 * @throws OWException
	 * @throws OWFatalException
	 */
	
	 public final int getWIdItemtype(BigDecimal pWId, int pTaskId, int pQueueId) 
		throws OWException,OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;		
		int itemtypeId = 0;
				
		try
		{
			if(mLog.isDebugEnabled())
				mLog.debug("Entering getWIdItemtype");
					
			if(mLog.isDebugEnabled())
				mLog.debug("WId= "+pWId.toString()+" TaskId= "+pTaskId+" QueueId= "+pQueueId);
			StringBuffer lSqlQuery = new StringBuffer();
            // The item type is resolved through OW_ITEMTYPE, matching both the product
            // and the operation of the work item instance.
            lSqlQuery.append("SELECT B.ITEMTYPEID FROM OW_WORKITEM_INSTANCE  A , OW_ITEMTYPE B");
			lSqlQuery.append(" WHERE WORKITEMID = ? ");
            lSqlQuery.append(" AND A.ITEMTYPEID=B.PRODUCT_ID");
            lSqlQuery.append(" AND A.OPERATION_ID=B.OPERATION_ID ");
			lSqlQuery.append(" AND TASKID  = ? ");
			lSqlQuery.append(" AND QUEUEID  = ? ");
						
			if(mLog.isDebugEnabled())
				mLog.debug("Query= "+lSqlQuery.toString());
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1,pWId.toString());
			lPreparedStatement.setInt(2,pTaskId);				
			lPreparedStatement.setInt(3,pQueueId);
						
			lResultSet = lPreparedStatement.executeQuery();
					
			// Unlike the other lookups, a missing row here is a validation error (OW-0008) and not
			// a default of 0. When several rows match, only the first row's value is used.
			if(lResultSet.next())
				itemtypeId = lResultSet.getInt(1); //ITEMTYPEID
			else
			{
				OWException owe = new OWException("Validation failure");
				owe.addError("OW-0008");
				throw owe;
			}	
			if(mLog.isDebugEnabled())
				mLog.debug("itemtypeId= "+itemtypeId);
			return itemtypeId;		
		}		
		catch(SQLException SQSE)
		{
			mLog.fatal("SQLException Error in getWIdItemtype: ",SQSE);
			throw new OWFatalException("OW-0043");
		}
		catch(Exception pEx)
		{
			mLog.fatal("Error in getWIdItemtype: ", pEx);
			// The validation OWException is rethrown as it is, so it reaches the caller without
			// being turned into OW-99999.
			if(pEx instanceof OWException)
				throw (OWException)pEx;
			else
				throw new OWFatalException("OW-99999");
		}
		finally
		{	
							
			try
			{
				if(lResultSet != null)
					lResultSet.close();
			}				 		
			catch(Exception pEx)
			{
				mLog.fatal("getWIdItemtype ERROR while closing the ResultSet ", pEx);
			}
			try
			{				
				if(lPreparedStatement != null)		
					lPreparedStatement.close();
			}
			catch(Exception pEx)
			{
				mLog.fatal("getWIdItemtype ERROR while closing the Statement ", pEx);
			}
		}
	}

	/**
	 * API to get all details related to the Work Item	 
	 * @param pWId - Work Item Id
	 * @return HashMap with all Work Item related information. Possible Key Names	 			WORKITEMID  			ITEMTYPEID				PROCESSID			PARENTWORKITEMID
	 *     				STATUS					USERID					USERDATE			PRIORITY
	 *     				PROCESSINGDATE			APPREFERENCE            SOURCECODE(optional field).
	 * @throws OWFatalException
	 */ 
	public final HashMap getWorkItemDetails(BigDecimal pWId) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;        
		HashMap hmRet = null;
		String  lSourceCode = null;
		
        try{
            if(mLog.isDebugEnabled()) {mLog.debug("Inside getWorkItemDetails:"+pWId); }
            StringBuffer lSqlQuery = new StringBuffer();
            // The join with OW_ITEMTYPE means a work item whose product and operation have no item
            // type entry returns null, the same as a work item id that does not exist.
            lSqlQuery.append("SELECT A.* FROM OW_WORKITEM A , OW_ITEMTYPE B WHERE A.WORKITEMID =?");
            lSqlQuery.append(" AND A.ITEMTYPEID=B.PRODUCT_ID");
            lSqlQuery.append(" AND A.OPERATION_ID=B.OPERATION_ID ");
            if(mLog.isDebugEnabled()) { mLog.debug("Query to getWorkItemDetails= "+lSqlQuery.toString()); }
            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            // This query binds the id as a BigDecimal, while the other lookups in this class bind
            // id.toString().
            lPreparedStatement.setBigDecimal(1,pWId);
            lResultSet = lPreparedStatement.executeQuery();
            
            // Only the first matching row is read. The numeric columns are read with getInt, so
            // NULL becomes 0 and values beyond the int range do not fit.
            if(lResultSet.next()){
                hmRet = new HashMap(); 
                hmRet.put("WORKITEMID",new Integer(lResultSet.getInt("WORKITEMID")));
				hmRet.put("ITEMTYPEID",new Integer(lResultSet.getInt("ITEMTYPEID")));
				hmRet.put("PROCESSID",new Integer(lResultSet.getInt("PROCESSID")));
				hmRet.put("PARENTWORKITEMID",new Integer(lResultSet.getInt("PARENTWORKITEMID")));
				hmRet.put("STATUS",new Integer(lResultSet.getInt("STATUS")));
				hmRet.put("USERID",lResultSet.getString("USERID"));
				hmRet.put("USERDATE",lResultSet.getDate("USERDATE"));
				hmRet.put("PRIORITY",new Integer(lResultSet.getInt("PRIORITY")));
				hmRet.put("PROCESSINGDATE",lResultSet.getDate("PROCESSINGDATE"));
				hmRet.put("APPREFERENCE",lResultSet.getString("APPREFERENCE"));
				
				/* Add the SOURCECODE field only if the field has a value. */
				 lSourceCode = lResultSet.getString("SOURCECODE");
				 if (lSourceCode != null)
				 	hmRet.put("SOURCECODE",lSourceCode);

			}
			
        }
        catch(SQLException SQSE){
			mLog.fatal("SQLException Error in getWorkItemDetails: ",SQSE);
			throw new OWFatalException("OW-0043");
        }
        catch(Exception pEx){
            mLog.fatal("Error in getWorkItemDetails: ", pEx);
            throw new OWFatalException("OW-99999");
        }
        finally{
            try{
				if(lResultSet != null)
					lResultSet.close();
            }
			catch(Exception pEx){
				mLog.fatal("getWorkItemDetails ERROR while closing the ResultSet ", pEx);
            }
            try{
				if(lPreparedStatement != null)
					lPreparedStatement.close();
            }
            catch(Exception pEx){
				mLog.fatal("getWorkItemDetails  ERROR while closing the Statement ", pEx);
            }
        }
        if(mLog.isDebugEnabled()) {mLog.debug("Leaving getWorkItemDetails:"+hmRet); }
        return hmRet;
	}

	/**
	 * API to get all details related to the Work Item	 
	 * @param pBulkWorkItem - Selected list of WORKITEMID
	 * @return List of HashMap with all Work Item related information. Possible Key Names	 			WORKITEMID  			ITEMTYPEID				PROCESSID			PARENTWORKITEMID
	 *     				STATUS					USERID					USERDATE			PRIORITY
	 *     				PROCESSINGDATE			APPREFERENCE            SOURCECODE(optional field).
	 * @throws OWFatalException
	 */ 
	public final List<Map> getBulkWorkItemDetails(String pBulkWorkItem) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;        
		HashMap hmRet = null;
		String  lSourceCode = null;
		List<Map> lList = new ArrayList<Map>();
		
        try{
        	StringBuffer lSqlQuery = new StringBuffer();
        	List<String> lIds = new ArrayList<String>();
        	if (pBulkWorkItem != null) {
        		// The input is a comma-separated id list whose entries may be single-quoted. For
        		// example " '101', 102 ,''" yields the ids 101 and 102. The empty quoted pair is
        		// dropped after stripping, and blank tokens are skipped.
        		for (String lToken : pBulkWorkItem.split(",")) {
        			String lId = lToken.trim();
        			// The length check of more than one stops a lone "'" from being stripped as
        			// both the opening and the closing quote.
        			if (lId.length() > 1 && lId.startsWith("'") && lId.endsWith("'"))
        				lId = lId.substring(1, lId.length() - 1).trim();
        			if (lId.length() > 0)
        				lIds.add(lId);
        		}
        	}
        	// One "?" is built per parsed id, so three ids give "?,?,?". The ids are then bound as
        	// strings in the same order from index 1.
        	StringBuffer lPlaceholders = new StringBuffer();
        	for (int i = 0; i < lIds.size(); i++) {
        		if (i > 0)
        			lPlaceholders.append(",");
        		lPlaceholders.append("?");
        	}
        	if (lIds.isEmpty())
        		lPlaceholders.append("NULL");
            // With no ids the list becomes "IN (NULL)", which matches no row, so an empty or null
            // input returns an empty list instead of failing on the SQL syntax "IN ()".
            lSqlQuery.append("SELECT A.* FROM " +  getSchemaName() + "OW_WORKITEM  A , OW_ITEMTYPE B WHERE WORKITEMID IN (" + lPlaceholders.toString() + ")");
            lSqlQuery.append(" AND A.ITEMTYPEID=B.PRODUCT_ID ");
            lSqlQuery.append(" AND A.OPERATION_ID=B.OPERATION_ID ");
            if(mLog.isDebugEnabled()) { mLog.debug("Query to getBulkWorkItemDetails= "+lSqlQuery.toString()); }
            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            for (int i = 0; i < lIds.size(); i++) {
            	lPreparedStatement.setString(i + 1, lIds.get(i));
            }
            lResultSet = lPreparedStatement.executeQuery();
            
            while(lResultSet.next()){
                hmRet = new HashMap();
                // The id is kept here as a String, while getWorkItemDetails stores WORKITEMID as
                // an Integer. Callers reading both maps must not assume one type.
                hmRet.put("WORKITEMID",new String(lResultSet.getString("WORKITEMID")));
				hmRet.put("ITEMTYPEID",new Integer(lResultSet.getInt("ITEMTYPEID")));
				hmRet.put("PROCESSID",new Integer(lResultSet.getInt("PROCESSID")));
				hmRet.put("PARENTWORKITEMID",new Integer(lResultSet.getInt("PARENTWORKITEMID")));
				hmRet.put("STATUS",new Integer(lResultSet.getInt("STATUS")));
				hmRet.put("USERID",lResultSet.getString("USERID"));
				hmRet.put("USERDATE",lResultSet.getDate("USERDATE"));
				hmRet.put("PRIORITY",new Integer(lResultSet.getInt("PRIORITY")));
				hmRet.put("PROCESSINGDATE",lResultSet.getDate("PROCESSINGDATE"));
				hmRet.put("APPREFERENCE",lResultSet.getString("APPREFERENCE"));
				
				/* Add the SOURCECODE field only if the field has a value. */
				 lSourceCode = lResultSet.getString("SOURCECODE");
				 if (lSourceCode != null)
				 	hmRet.put("SOURCECODE",lSourceCode);
				 
				 lList.add(hmRet);
			}
			
        }
        catch(SQLException SQSE){
			mLog.fatal("SQLException Error in getBulkWorkItemDetails: ",SQSE);
			throw new OWFatalException("OW-0043");
        }
        catch(Exception pEx){
            mLog.fatal("Error in getBulkWorkItemDetails: ", pEx);
            throw new OWFatalException("OW-99999");
        }
        finally{
            try{
				if(lResultSet != null)
					lResultSet.close();
            }
			catch(Exception pEx){
				mLog.fatal("getBulkWorkItemDetails ERROR while closing the ResultSet ", pEx);
            }
            try{
				if(lPreparedStatement != null)
					lPreparedStatement.close();
            }
            catch(Exception pEx){
				mLog.fatal("getBulkWorkItemDetails  ERROR while closing the Statement ", pEx);
            }
        }
        if(mLog.isDebugEnabled()) {mLog.debug("Leaving getBulkWorkItemDetails:size"+lList.size()); }
        return lList;
	}
	/**
	 * Get the Retry count.
	 * @param pWId
	 * @param pTaskId
	 * @param pQueueId
	 * @throws OWFatalException
	 */
	public final int getRetryCount(BigDecimal pWId, int pTaskId, int pQueueId) 
		throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		
		int lRet = 0;
		
		try
		{
			if(mLog.isDebugEnabled()) {mLog.debug("Inside getRetryCountNFreq"); }
			
			StringBuffer lSqlQuery = new StringBuffer();
			// nvl turns a NULL RetryCount into 0. A missing instance row also gives 0.
			lSqlQuery.append("SELECT nvl(RetryCount,0) FROM ");
			lSqlQuery.append(" OW_WORKITEM_INSTANCE ");
			lSqlQuery.append(" WHERE WorkItemId = ? and TaskId = ? and QueueId = ?");
			
			if(mLog.isDebugEnabled()) {mLog.debug("Query= "+lSqlQuery.toString()); }
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1,pWId.toString());
			lPreparedStatement.setInt(2,pTaskId);				
			lPreparedStatement.setInt(3,pQueueId);
			
			lResultSet = lPreparedStatement.executeQuery();
			
			// When several rows match, only the first row's count is returned.
			if(lResultSet.next())
			{				
				lRet = lResultSet.getInt(1);		
			}	
	
			return lRet;
			
		}		
		catch(SQLException SQSE)
		{
			mLog.fatal("SQLException Error in getRetryCountNFreq: ",SQSE);
			throw new OWFatalException("OW-0043");
		}		 		
		catch(Exception pEx)
		{
			mLog.fatal("Error in getRetryCountNFreq: ", pEx);
			throw new OWFatalException("OW-99999");
		}
		finally
		{	
			try
			{
				if(lResultSet != null)
					lResultSet.close();
			}				 		
			catch(Exception pEx)
			{
				mLog.fatal("getRetryCountNFreq ERROR while closing the ResultSet", pEx);
			}	
			try
			{				
				if(lPreparedStatement != null)		
					lPreparedStatement.close();
			}
			catch(Exception pEx)
			{
				mLog.fatal("getRetryCountNFreq  ERROR while closing the Statement ", pEx);
			}
		}
	}
}
