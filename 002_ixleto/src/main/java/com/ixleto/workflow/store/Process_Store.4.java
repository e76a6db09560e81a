package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.cache.ICacheable;
import com.ixleto.workflow.entity.DataObject;
import com.ixleto.workflow.entity.ProcessAssoItem_Entity;
import com.ixleto.workflow.entity.Process_Entity;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class Process_Store extends Base_Store implements IStore {

    private static WFLogger mLog = WFLogger.getInstance(Process_Store.class.getName());

    /**
     * Looks up the id of a process by application id and label. The cache is tried first and the
     * database second. Returns 0 when neither has a match. A null pProcessName fails here and is
     * reported as OW-99999.
     */
    public final int getProcessId(final int pAppId, final String pProcessName)
        throws OWFatalException {

        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        int lProcessId = 0;
        CacheTableAccessor lCAProcess = null;
        HashMap lProcessMap = null;
        Process_Entity lProcessEntity = null;
        ICacheable lCachedObject = null;
		try{
			
			lCAProcess = new CacheTableAccessor();
			// The "ow_process" cache is filled by buildProcessCache. That method keeps only rows
			// with State = 0, so other processes can be found only through the query below.
			lProcessMap =  lCAProcess.getMapFromCache("ow_process");
			if(lProcessMap != null)
			{
				if(mLog.isDebugEnabled())
				{
					mLog.debug("Cache available");
				}
				// The scan stops at the first entry that matches. If several cached processes
				// share a label within one application, the one returned depends on the map's
				// iteration order.
				for(Iterator lKeys = lProcessMap.keySet().iterator();lKeys.hasNext(); )
				{
					Object lKey = lKeys.next();
					lCachedObject = (ICacheable)lProcessMap.get(lKey);
					lProcessEntity = (Process_Entity)lCachedObject.getObject();
					if(pAppId == lProcessEntity.getApplicationId())
					{
						// The cache compares labels without regard to case. The SQL below uses
						// plain equality, so whether the two paths agree on case depends on the
						// database collation.
						if(pProcessName.equalsIgnoreCase(lProcessEntity.getProcessLabel()))
						{
							lProcessId = lProcessEntity.getProcessId();
							if(mLog.isDebugEnabled())
							{
								mLog.debug("Found in Cache , the Processid  is  : " + lProcessId);
							}
							
							return lProcessId;
						}
					}
					
				}
				
			}  
            StringBuffer lSqlQuery = new StringBuffer();

            lSqlQuery.append("SELECT processid FROM ").append(mWFSchema).
                append("OW_PROCESS");
            lSqlQuery.append(" WHERE applicationid = ? and processlabel = ?");

            if (mLog.isDebugEnabled()) {
                mLog.debug("getProcessId : " + lSqlQuery.toString());
            }
            lPreparedStatement = ( (PreparedStatement) mConn.prepareStatement(
                lSqlQuery.toString()));
            lPreparedStatement.setInt(1, pAppId);
            lPreparedStatement.setString(2, pProcessName);
            lResultSet = lPreparedStatement.executeQuery();

            // Only the first row is read. An empty result leaves lProcessId at 0.
            if (lResultSet.next()) {
                lProcessId = lResultSet.getInt(1);
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug("The Processid  is  : " + lProcessId);
            }

            return lProcessId;

        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getProcessId :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getProcessId :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            // The ResultSet is closed before its statement. Each close has its own try, so a
            // failure in one still lets the other run.
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getProcessId ERROR while closing the ResultSet",
                           e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getProcessId  ERROR while closing the Statement ",
                           e);
            }
        }
    }
    /**
     * Cache failures are logged and swallowed. A bad entry therefore never aborts a cache build,
     * but that entry is missing from the cache.
     */
    private void putRowInCache(Object pData,Object pPrimaryKey,String pIdentifier){
    	
				try{    
	    				// The entity is stored under pPrimaryKey in the cache named by
	    				// pIdentifier.
	    				CachedObject pConObj = new CachedObject(pData, pPrimaryKey, 0);
	    				CacheMap.putCache(pConObj,pIdentifier,true);
	    		       		    			
	    		}catch(Exception e)
	    		{
	    			mLog.fatal("Error in putRowInCache ",e);	
	    		
	    		}   
	    		
	    	}
    /**
     * Inserts one user-to-process row and returns the number of rows inserted, normally 1.
     */
    public final int insertProcessOwner(String pUserId,int pProcessId) throws
       OWFatalException {

       PreparedStatement lPreparedStatement = null;
       int rowCount = 0;

       try {

          StringBuffer lSqlQuery = new StringBuffer();
          lSqlQuery.append("INSERT INTO ").append(mWFSchema).append(
             "OW_USER_PROCESSES(UserId,ProcessId)");
          lSqlQuery.append("VALUES ( ?,?)");
          if (mLog.isDebugEnabled()) {
             mLog.debug("SQL Query in insertProcessOwner " +
                        lSqlQuery.toString());
          }
          lPreparedStatement = ( (PreparedStatement) mConn.prepareStatement(
             lSqlQuery.toString()));
          lPreparedStatement.setString(1, pUserId);
	  	lPreparedStatement.setInt(2, pProcessId);
          
          rowCount = lPreparedStatement.executeUpdate();

          if (mLog.isDebugEnabled()) {
             mLog.debug(
                "rowCount before Return of insertProcessOwner : " + rowCount);
          }

          return rowCount;

       } catch (SQLException se) {
          mLog.fatal("SQLException Error in insertProcessOwner :", se);
          throw new OWFatalException("OW-0043");
       } catch (Exception e) {
          mLog.fatal("Error in insertProcessOwner :", e);
          throw new OWFatalException("OW-99999");
       } finally {
          try {
             if (lPreparedStatement != null) {
                lPreparedStatement.close();
             }
          } catch (Exception e) {
             mLog.fatal(
                "insertProcesOwner ERROR while closing the Statement ", e);
          }
       }
    }
    /**
     * Each element of both lists is an Object[] whose element 0 is the String id. Any other shape
     * fails the cast and comes back as OW-99999. User ids and group ids both go into the same
     * UserId column. A null or empty list is skipped. The return value is the total rows inserted
     * across both lists, for example 2 users and 1 group give 3.
     */
    public final int insertProcessOwner(ArrayList pUserProcessOwners,
                                        ArrayList pGroupProcessOwners,int pProcessId) throws
       OWFatalException {

       PreparedStatement lPreparedStatement = null;
       int rowCount = 0;
	  Object[] lArrUserProcessOwner = (Object[])null;
	  Object[] lArrGroupProcessOwner = (Object[])null;
       try {

          StringBuffer lSqlQuery = new StringBuffer();
          lSqlQuery.append("INSERT INTO ").append(mWFSchema).append(
             "OW_USER_PROCESSES(UserId,ProcessId)");
          lSqlQuery.append("VALUES ( ?,?)");
          if (mLog.isDebugEnabled()) {
             mLog.debug("SQL Query in insertProcessOwner " +
                        lSqlQuery.toString());
          }
          lPreparedStatement = ( (PreparedStatement) mConn.prepareStatement(
             lSqlQuery.toString()));
          if(pUserProcessOwners != null && !pUserProcessOwners.isEmpty()){
		 // One prepared statement is reused for every row. Only the parameters change between
		 // executions.
		 for(int cnt = 0; cnt < pUserProcessOwners.size();cnt++){
			lArrUserProcessOwner = (Object[]) pUserProcessOwners.get(cnt);
			lPreparedStatement.setString(1,(String)lArrUserProcessOwner[0]);
			lPreparedStatement.setInt(2,pProcessId);
			rowCount += lPreparedStatement.executeUpdate();
		 }
	  }
	  if(pGroupProcessOwners != null && !pGroupProcessOwners.isEmpty()){
               for(int cnt = 0; cnt < pGroupProcessOwners.size();cnt++){
			lArrGroupProcessOwner = (Object[]) pGroupProcessOwners.get(cnt);  
			lPreparedStatement.setString(1,(String)lArrGroupProcessOwner[0]);
                                    lPreparedStatement.setInt(2,pProcessId);
			rowCount += lPreparedStatement.executeUpdate();
		 }
	  }

          if (mLog.isDebugEnabled()) {
             mLog.debug(
                "rowCount before Return of insertProcessOwner : " + rowCount);
          }

          return rowCount;

       } catch (SQLException se) {
          mLog.fatal("SQLException Error in insertProcessOwner :", se);
          throw new OWFatalException("OW-0043");
       } catch (Exception e) {
          mLog.fatal("Error in insertProcessOwner :", e);
          throw new OWFatalException("OW-99999");
       } finally {
          try {
             if (lPreparedStatement != null) {
                lPreparedStatement.close();
             }
          } catch (Exception e) {
             mLog.fatal(
                "insertProcesOwner ERROR while closing the Statement ", e);
          }
       }
    }

    /**
     * Replaces the process-level owners of a process. The existing User and Group rows for it are
     * deleted first, then the given users and groups are inserted. If an insert fails part way,
     * the delete and the earlier inserts stay in place unless the caller's transaction undoes
     * them.
     */
    public final int insertOWProcessOwner(ArrayList pUserProcessOwners,
                                        ArrayList pGroupProcessOwners,int pProcessId) throws
       OWFatalException {
	   	if (mLog.isDebugEnabled()) {
          mLog.debug("In insertOWProcessOwner");
       }

       PreparedStatement lPreparedStatement = null;
       int rowCount = 0;
	  Object[] lArrUserProcessOwner = (Object[])null;
	  Object[] lArrGroupProcessOwner = (Object[])null;
       try {
		  // The delete must come before the inserts. Otherwise an owner listed again would be
		  // duplicated and a dropped owner would remain.
		  deleteOWProcessOwner(pProcessId);

          StringBuffer lSqlQuery = new StringBuffer();
          lSqlQuery.append("INSERT INTO ").append(mWFSchema).append(
             "OW_PROCESS_OWNER(ID,USERGROUPFLAG,WORKSTEPLEVEL,WORKSTEPVALUE, PROCESSID)");
          lSqlQuery.append("VALUES ( ?,?,?,?,?)");
          if (mLog.isDebugEnabled()) {
             mLog.debug("SQL Query in insertProcessOwner " +
                        lSqlQuery.toString());
          }
          lPreparedStatement = ( (PreparedStatement) mConn.prepareStatement(
             lSqlQuery.toString()));
			// Parameters 3 to 5 are the same for every row, so they are bound once before the
			// loops. JDBC keeps bound values across executions until they are cleared or reset.
			lPreparedStatement.setString(3,"PROCESS"); // WorkStepLevel
			lPreparedStatement.setInt(4,pProcessId); //WorkStepValue
			lPreparedStatement.setInt(5,pProcessId); // ProcessID
		  // Users are inserted before groups. Only parameters 1 and 2 change per row.
		  if(pUserProcessOwners != null && !pUserProcessOwners.isEmpty()){
			 for(int cnt = 0; cnt < pUserProcessOwners.size();cnt++){
				lArrUserProcessOwner = (Object[]) pUserProcessOwners.get(cnt);
				lPreparedStatement.setString(1,(String)lArrUserProcessOwner[0]); // ID
				lPreparedStatement.setString(2,"User"); // UserGroupFlag
				rowCount += lPreparedStatement.executeUpdate(); // Insert each owner
			 }
		  }
		  if(pGroupProcessOwners != null && !pGroupProcessOwners.isEmpty()){
	               for(int cnt = 0; cnt < pGroupProcessOwners.size();cnt++){
				lArrGroupProcessOwner = (Object[]) pGroupProcessOwners.get(cnt);
				lPreparedStatement.setString(1,(String)lArrGroupProcessOwner[0]); // ID
				lPreparedStatement.setString(2,"Group"); // UserGroupFlag
				rowCount += lPreparedStatement.executeUpdate(); // Insert each owner
			 }
		  }

          if (mLog.isDebugEnabled()) {
             mLog.debug(
                "rowCount before Return of insertOWProcessOwner : " + rowCount);
          }

          return rowCount;

       } catch (SQLException se) {
          mLog.fatal("SQLException Error in insertOWProcessOwner :", se);
          throw new OWFatalException("OW-0043");
       } catch (Exception e) {
          mLog.fatal("Error in insertOWProcessOwner :", e);
          throw new OWFatalException("OW-99999");
       } finally {
          try {
             if (lPreparedStatement != null) {
                lPreparedStatement.close();
             }
          } catch (Exception e) {
             mLog.fatal(
                "insertOWProcessOwner ERROR while closing the Statement ", e);
          }
       }
    }

	/**
	 * Removes only rows flagged User or Group at the PROCESS level whose work step value and
	 * process id are this process. Rows at other levels are left untouched.
	 */
	private void deleteOWProcessOwner(int pProcessId)  throws
       OWFatalException {

          PreparedStatement lPreparedStatement = null;
          int rowCount = 0;
          StringBuffer lSqlQuery = new StringBuffer();
              lSqlQuery.append("DELETE FROM OW_PROCESS_OWNER WHERE USERGROUPFLAG IN('");
              lSqlQuery.append("User");
              lSqlQuery.append("','");
              lSqlQuery.append("Group");
              lSqlQuery.append("')");
              lSqlQuery.append(" AND ");
              lSqlQuery.append("WORKSTEPLEVEL=?"); // pWorkstepLevel
              lSqlQuery.append(" AND ");
              lSqlQuery.append(" WORKSTEPVALUE=? "); // pWorkStepValue
		      lSqlQuery.append(" AND PROCESSID=? ");  // pProcessId

          try {
             lPreparedStatement = ( (PreparedStatement) mConn.prepareStatement(
                lSqlQuery.toString()));
			 lPreparedStatement.setString(1,"PROCESS"); // pWorkStepLevel
			 // The work step value is bound as text here, while the insert binds the same column
			 // as an int.
			 lPreparedStatement.setString(2,String.valueOf(pProcessId)); // pWorkStepvalue
			 lPreparedStatement.setInt(3,pProcessId); // pProcessId

             rowCount = lPreparedStatement.executeUpdate();
	  } catch (SQLException se) {
             mLog.fatal("SQLException Error in deleteOWProcessOwner :", se);
             throw new OWFatalException("OW-0043");
          } catch (Exception e) {
             mLog.fatal("Error in deleteOWProcessOwner :", e);
             throw new OWFatalException("OW-99999");
          } finally {
             try {
                if (lPreparedStatement != null) {
                   lPreparedStatement.close();
                }
             } catch (Exception e) {
                mLog.fatal("deleteOWProcessOwner ERROR while closing the Statement ", e);
          	}
          }
      }

    /**
     * Sets the locale of one version of a process, matching on both id and version. If no row
     * matches, nothing is updated and no error is raised. A null pLocale fails on toString and is
     * reported as OW-99999.
     */
    public final void updateOWProcess(int pProcessId, String pVersion,
                                      Locale pLocale) throws OWFatalException {

       StringBuffer lStringBuffer = null;
       PreparedStatement lPreparedStatement = null;
    	try {
			if(mLog.isDebugEnabled()){
				mLog.debug("Inside updateOWProcess, pProcessId= " + pProcessId +
					" pVersion= " + pVersion +
                                         " pLocale= " + pLocale);			
			}


			lStringBuffer = new StringBuffer();
			lStringBuffer.append(" Update " + mWFSchema + "OW_PROCESS set LOCALE = ? ");
			lStringBuffer.append(" Where PROCESSID = ? and VERSION = ? ");
		
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query= " + lStringBuffer.toString());
			}

			lPreparedStatement = ((PreparedStatement) mConn.prepareStatement(lStringBuffer.toString()));
			lPreparedStatement.setString(1,pLocale.toString());
			lPreparedStatement.setInt(2,pProcessId);
			lPreparedStatement.setString(3,pVersion);

			lPreparedStatement.executeUpdate();
   		}
		catch (SQLException se) {
			mLog.fatal("SQLException Error in updateOWProcess :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e) {
			mLog.fatal("Error in updateOWProcess :", e);
			throw new OWFatalException("OW-99999");
		}
		finally {
			try {
				if(lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			}
			catch (Exception e) { 
				mLog.fatal("Error in updateOWProcess:closing the preparedStatement  ", e);
			}
		}
	}

	/**
	 * Caches the item-type associations of every process. Each entry is keyed by process id, and
	 * its value is the list of ProcessAssoItem_Entity rows for that process.
	 */
	public final void buildProcessAssoItemCache() throws
	OWFatalException{

		if(mLog.isDebugEnabled()){
			mLog.debug("inside buildProcessAssoItemCache");
		}
		PreparedStatement lPstmt = null;
		ResultSet lResultSet = null;
		ProcessAssoItem_Entity lProcessAssoEntity = null;
		ArrayList lProcessEntityList = new ArrayList();
		int lOldProcessId = 0;
		try{
			StringBuffer lstrQuery = new StringBuffer("SELECT PROCESSID,ITEMTYPEID,ENTRYPROCESSFLAG " +
			"from OW_PROCESS_ASSO_ITEM " +
			"ORDER BY PROCESSID");

			if (mLog.isDebugEnabled()) {
				mLog.debug("lstrQuery : " + lstrQuery.toString());
			}
			lPstmt = (PreparedStatement) mConn.prepareStatement(lstrQuery.toString());
			lResultSet = lPstmt.executeQuery();
			while(lResultSet.next()){  
					lProcessAssoEntity = new ProcessAssoItem_Entity();
					lProcessAssoEntity.setProcessId(lResultSet.getInt(1));
					lProcessAssoEntity.setItemtypeId(lResultSet.getInt(2));
					lProcessAssoEntity.setEntryProcessFlag(lResultSet.getString(3));
					// A new process id starts a fresh list. Because lOldProcessId starts at 0,
					// rows with process id 0 join the initial empty list and no new list is
					// started for them.
					if(lOldProcessId != lProcessAssoEntity.getProcessId())
					{
						if(lProcessEntityList != null && !lProcessEntityList.isEmpty())
						{  
							putRowInCache(lProcessEntityList,new Integer(lOldProcessId),"OW_PROCESS_ASSO_ITEM");
						}
						lProcessEntityList = new ArrayList();
						lOldProcessId = lProcessAssoEntity.getProcessId();
					}
					lProcessEntityList.add(lProcessAssoEntity);
					// The current list is stored again after every row, so the last group is in
					// the cache when the loop ends. For example, rows with process ids 5, 5, 7
					// leave key 5 holding two items and key 7 holding one.
					putRowInCache(lProcessEntityList,new Integer(lProcessAssoEntity.getProcessId()),"OW_PROCESS_ASSO_ITEM");  
			}


		}catch(SQLException sqle){
			mLog.fatal("SQLException Error in buildProcessAssoItemCache :", sqle);
			throw new OWFatalException("OW-0043");
		}catch(Exception e){
			mLog.fatal("Error in buildProcessAssoItemCache :", e);
			throw new OWFatalException("OW-99999");
		}finally{
			try{
				if(lResultSet != null){
					lResultSet.close();
				}
			}catch(Exception e){
				mLog.fatal("buildProcessAssoItemCache ERROR while closing the ResultSet", e);
			}
			try{
				if(lPstmt != null){
					lPstmt.close();
				}
			}
			catch(Exception e){
				mLog.fatal("buildProcessAssoItemCache ERROR while closing the Statement ", e);
			}

		}	
	}

	/**
	 * Loads every process with State = 0 into the "ow_process" cache, keyed by process id. Each
	 * entry carries a map from language key to label.
	 */
	public final void buildProcessCache() throws
	OWFatalException{

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Process_Entity lEntity = null;
		DatabaseUtility_Store lDBUtilityStore = null;
		ArrayList lDataObjList = null;
		StringBuffer lModuleBuf = null;
		String[] lKeyArr = (String[])null;
		HashMap lLangProcLabelMap = null;
		String lProcLabel = null;
		String lMultiLingDesc = null;
		try {
			
			lDBUtilityStore = new DatabaseUtility_Store();
			lDBUtilityStore.setConnection(mConn);
			// Each LANG data object supplies a column name (its module) and a map key. The column
			// names are joined with leading commas so they can be appended straight after the
			// fixed columns.
			lDataObjList = lDBUtilityStore.getDataObjList("LANG");
			if(lDataObjList != null && lDataObjList.size() > 0) {
				int lSize = lDataObjList.size();
				lModuleBuf = new StringBuffer();
				lKeyArr = new String[lSize];
				DataObject lDataObj = null;
				for (int i = 0; i < lSize; i++) {
					lDataObj = (DataObject)lDataObjList.get(i);	
					lModuleBuf.append(",").append(lDataObj.getModule()); 
					lKeyArr[i] = lDataObj.getKey();
				}
			}
		    
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("SELECT ProcessId, ApplicationId, ProcessLabel, Version ");
			lSqlQuery.append(",State, BlobId, Locale ");
			// With no LANG entries, only the seven fixed columns are selected, lKeyArr stays null,
			// and every entity gets a null multilingual map.
			if (lModuleBuf != null && lModuleBuf.length() > 0) {
				lSqlQuery.append(lModuleBuf);
			}
			lSqlQuery.append(" FROM OW_PROCESS ");
			lSqlQuery.append(" WHERE State = 0 ");
			lSqlQuery.append(" ORDER BY ProcessId");

			if (mLog.isDebugEnabled()) {
				mLog.debug("buildProcessCache : Sql Query : "
						   + lSqlQuery.toString());
			}
			lPreparedStatement = (PreparedStatement) mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next())
			{
				lEntity = new Process_Entity();
				lEntity.setProcessId(lResultSet.getInt(1));
				lEntity.setApplicationId(lResultSet.getInt(2));
				lProcLabel = lResultSet.getString(3);
				lEntity.setProcessLabel(lProcLabel);
				lEntity.setVersion(lResultSet.getString(4));
				lEntity.setState(lResultSet.getInt(5));
				lEntity.setBlobId(lResultSet.getInt(6));
				lEntity.setLocale(lResultSet.getString(7));
				
				if(lKeyArr != null) {
					lLangProcLabelMap = new HashMap();
					// The language columns follow the seven fixed ones in the same order as
					// lKeyArr. Column 7+i therefore belongs to lKeyArr[i-1]; with two languages,
					// columns 8 and 9 map to keys 0 and 1.
					for(int i = 1; i <= lKeyArr.length; i++) {
						lMultiLingDesc = lResultSet.getString(7+i);
						// A missing translation falls back to the base process label, so every
						// language key always has a value.
						if(lMultiLingDesc == null) {
							lMultiLingDesc = lProcLabel;
						}
						lLangProcLabelMap.put(lKeyArr[i-1],lMultiLingDesc); 
					}
				}
				lEntity.setMultiLingMap(lLangProcLabelMap);
				// Entries are put one by one with no clearing first. Processes no longer in state
				// 0 stay cached unless removed elsewhere.
				putRowInCache(lEntity,new Integer(lEntity.getProcessId()),"ow_process");
			}

			}catch (SQLException se) {
				mLog.fatal("SQLException Error in buildProcessCache :",se);
				throw new OWFatalException("OW-0043");
			}catch (Exception e) { 
				mLog.fatal("Error in buildProcessCache :", e);
				throw new OWFatalException("OW-99999");
			}finally { 
				try {
					if(lResultSet != null) {
						lResultSet.close();
					}
				}
				catch (Exception e) {
					mLog.fatal("buildProcessCache ERROR while closing the ResultSet",e); 
				}
				try {
					if(lPreparedStatement != null) {
						lPreparedStatement.close();
					}
				}
				catch (Exception e) {
					mLog.fatal("buildProcessCache ERROR while closing the Statement ", e);
				}
			}
		}

}
