package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.database.ProxyBlob;
import com.ixleto.workflow.database.ProxyBlobFactory;
import com.ixleto.workflow.entity.Process_Entity;
import com.ixleto.workflow.entity.Queue_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Process_Store extends Base_Store implements IStore {

    // Log property
    private static WFLogger mLog = WFLogger.getInstance(Process_Store.class
            .getName());

    /**
     * Reads the process level owners from OW_PROCESS_OWNER and stores each
     * process together with its user and group owners in the cache.
     * 
     * @throws OWFatalException
     */
    public final void buildProcessOwnersCache() throws OWFatalException {
        System.out.println("In buildProcessOwnersCache");

        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Integer lProcessid = null;

        ArrayList<Process_Entity> lProcessList = new ArrayList<Process_Entity>();
        Process_Entity lProcess_Entity = null;
        //<Pid,Entity>
        HashMap lProcessEntityMap = new HashMap();
        //User info maps of the user owners
        ArrayList lUserProcessOwnersList = null;
        //User info maps of the users of the owner groups
        ArrayList lGroupProcessOwnersList = null;
        Set lKeySet = null;
        Iterator lkeyItr = null;
        //Cache from which we will get rows..
        CacheTableAccessor lCacheAcc = null;
        Role_Store lRoleStore = new Role_Store();
        String lUsersForRole = null;
        String[] lArrUserForRoles = null;
        HashMap lUserInfo = null;

        String COL_SEPARATOR = ",";

        try {
        	lCacheAcc = new CacheTableAccessor();
            COL_SEPARATOR = PropertiesReader.getProperty("COLSEPARATOR");
            // split takes a regular expression, so every character of the configured separator is
            // escaped first. If the property is absent, replaceSpclChar is given null and the
            // resulting exception is caught and logged, and no process owners are cached.
            COL_SEPARATOR = replaceSpclChar(COL_SEPARATOR);
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery
                    .append("SELECT ID,USERGROUPFLAG,WORKSTEPLEVEL,WORKSTEPVALUE FROM ");
            lSqlQuery.append(this.mWFSchema).append("OW_PROCESS_OWNER");
            lSqlQuery.append(" WHERE WORKSTEPLEVEL=");
            lSqlQuery.append("'");
            lSqlQuery.append("PROCESS");
            lSqlQuery.append("'");
            lSqlQuery.append(" ORDER BY WORKSTEPVALUE");
            if (mLog.isDebugEnabled()) {
                mLog.debug(new StringBuilder(
                        "getProcesssForProcesses : ").append(
                        lSqlQuery.toString()).toString());
            }
           
            lPreparedStatement = this.mConn.prepareStatement(lSqlQuery
                    .toString());
            lResultSet = lPreparedStatement.executeQuery();
            
            while (lResultSet.next()) {

                System.out
                        .println(new StringBuilder("Retrieving Processs from resultset ")
                                .append(lResultSet.getString(4)).toString());

                // USERGROUPFLAG is trimmed and compared ignoring case, so "user " and "USER" both
                // count as a user owner. Rows with any other flag are skipped. A null flag throws
                // here, and that ends the whole build through the generic catch.
                if (lResultSet.getString("USERGROUPFLAG").trim()
                        .equalsIgnoreCase("User")) {
                    // The map is keyed by the boxed process id from WORKSTEPVALUE. It holds one
                    // entity for each process, so the owners from several rows accumulate on the
                    // same object.
                    lProcess_Entity = (Process_Entity) lProcessEntityMap
                            .get(lResultSet.getInt(4));

					if (lProcess_Entity != null) {
						lUserProcessOwnersList = lProcess_Entity
								.getUserProcessOwnersList();
						lUserInfo = (HashMap) lCacheAcc.getRowFromCache(
								lResultSet.getString(1), "USER_INFO");
						// When the entity has no user list yet (for example it was first created
						// by a group row), this user owner is dropped rather than starting a new
						// list.
						if (lUserProcessOwnersList != null) {

							// contains relies on HashMap equality, so the same user info map is
							// added only once even if several rows name the same owner.
							if (lUserInfo != null
									&& !lUserProcessOwnersList
											.contains(lUserInfo))
								lUserProcessOwnersList.add(lUserInfo);
							lProcess_Entity
									.setUserProcessOwnersList(lUserProcessOwnersList);
							lProcessEntityMap.put(lResultSet.getInt(4),
									lProcess_Entity);
						}

					} else {

						// The first row for a process starts from the entity already cached under
						// "ow_process". Processes missing from that cache are skipped, so that
						// cache has to be built before this method runs.
						lProcess_Entity = (Process_Entity) lCacheAcc.getRowFromCache(lResultSet.getInt(4), "ow_process");
						if (lProcess_Entity != null) {
							lUserInfo = (HashMap) lCacheAcc.getRowFromCache(
									lResultSet.getString(1), "USER_INFO");

							lUserProcessOwnersList = new ArrayList();
							if (lUserInfo != null)
								lUserProcessOwnersList.add(lUserInfo);
							lProcess_Entity
									.setUserProcessOwnersList(lUserProcessOwnersList);
							lProcessEntityMap.put(lResultSet.getInt(4),
									lProcess_Entity);
						}

					}
                } else if (lResultSet.getString("USERGROUPFLAG").trim()
                        .equalsIgnoreCase("Group")) {

                    // The group owner is expanded into its member users, joined by the configured
                    // separator. Each member with an entry in the USER_INFO cache is added
                    // individually.
                    lUsersForRole = lRoleStore.getRoleUsersForOwners(this.mConn,
                            lResultSet.getString(1));
                    // The separator has been escaped by replaceSpclChar, so split treats each of
                    // its characters literally; e.g. "|" becomes "\|" and splits on the pipe
                    // instead of matching the empty pattern.
                    lArrUserForRoles = lUsersForRole.split(COL_SEPARATOR);
                    lProcess_Entity = (Process_Entity) lProcessEntityMap
                            .get(lResultSet.getInt(4));

					if (lProcess_Entity != null) {

						lGroupProcessOwnersList = lProcess_Entity.getGroupProcessOwnersList();
						// As with user owners, a group row is ignored if the existing entity
						// carries no group list.
						if (lGroupProcessOwnersList != null) {
							for (int cnt = 0; cnt < lArrUserForRoles.length; cnt++) {

								lUserInfo = (HashMap) lCacheAcc
										.getRowFromCache(lArrUserForRoles[cnt],
												"USER_INFO");

								if (lUserInfo != null
										&& !lGroupProcessOwnersList
												.contains(lUserInfo))
									lGroupProcessOwnersList.add(lUserInfo);
							}
							lProcess_Entity
									.setGroupProcessOwnersList(lGroupProcessOwnersList);
							lProcessEntityMap.put(lResultSet.getInt(4),
									lProcess_Entity);
						}
					} else {

						lProcess_Entity = (Process_Entity) lCacheAcc
								.getRowFromCache(lResultSet.getInt(4),
										"ow_process");
						if (lProcess_Entity != null) {
							lGroupProcessOwnersList = new ArrayList();
							for (int cnt = 0; cnt < lArrUserForRoles.length; cnt++) {
								lUserInfo = (HashMap) lCacheAcc
										.getRowFromCache(lArrUserForRoles[cnt],
												"USER_INFO");
								if (lUserInfo != null)
									lGroupProcessOwnersList.add(lUserInfo);
							}
							lProcess_Entity
									.setGroupProcessOwnersList(lGroupProcessOwnersList);
							lProcessEntityMap.put(lResultSet.getInt(4),
									lProcess_Entity);
						}
					}
                }
            }
            
            //Here we insert all the processes inside the cache including its owners...
            lKeySet = lProcessEntityMap.keySet();
            // Each process gathered above is written back under its own process id, replacing the
            // earlier "ow_process" entry with the version that carries owner lists. Processes with
            // no owner rows keep their old entry.
            lkeyItr = lKeySet.iterator();

            while (lkeyItr.hasNext()) {
                lProcessid = (Integer) lkeyItr.next();
                lProcess_Entity = (Process_Entity) lProcessEntityMap
                        .get(lProcessid);
                this.putRowInCache(lProcess_Entity, new Integer(
                        lProcess_Entity.getProcessId()), "ow_process");

            }

        } catch (SQLException se) {
            mLog.fatal("SQLException Error in buildProcessOwnersCache :", se);

        } catch (Exception e) {
            mLog.fatal("Error in buildProcessOwnersCache :", e);

        } finally {

            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("buildProcessOwnersCache ERROR while closing the ResultSet",
                        e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("buildProcessOwnersCache ERROR while closing the Statement ",
                        e);
            }

        }
    }

    /**
     * This method Replaces special characters with escape sequences
     * @param pColSeparator
     * @return the separator with every character escaped by a backslash
     */
    public String replaceSpclChar(String pColSeparator) {

        String lRepSeparator = null;

        // Every character is prefixed with a backslash, so ";|" becomes "\;\|". An empty separator
        // leaves the result null, and any split on it then fails.
        for (int cnt = 0; cnt < pColSeparator.length(); cnt++) {
            if (lRepSeparator == null)
                lRepSeparator = new StringBuilder("\\").append(
                        pColSeparator.charAt(cnt)).toString();
            else
                lRepSeparator = new StringBuilder(lRepSeparator).append("\\")
                        .append(pColSeparator.charAt(cnt)).toString();
        }
        System.out.println(new StringBuilder("lRepSeparator--->").append(
                lRepSeparator).toString());
        return lRepSeparator;
    }

    /**
     * This method returns an array list of Process Tree.
     * @param processName
     * @return the process, task and queue entries of the active processes
     * @throws OWFatalException
     */
    public final ArrayList<Queue_Entity> getProcessTree(String processName)
            throws OWFatalException {
        PreparedStatement preStmt = null;
        ResultSet rs = null;
        ArrayList<Queue_Entity> processTreeList = new ArrayList<Queue_Entity>();

        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Entering getProcessTree");
            }
            StringBuffer lSqlQuery = new StringBuffer();
           
            
            lSqlQuery
		                    .append("SELECT op.processid processid, ");  
		              lSqlQuery
		                    .append("  op.processlabel processlabel, ")
		                    .append("  ot.tasklabel tasklabel,")
		                    .append("  ot.taskid  taskid,")
		                    .append("  oq.queueid queueid, ")
		                    .append("  oq.queuelabel queuelabel ")
		                    .append("FROM ow_process op, ")
		                    .append("  OW_TASK ot, ")
		                    .append("  ow_queue oq ").append("WHERE op.processid=ot.processid ")
		                    .append("AND ot.taskid     =oq.taskid ")
		                    .append("AND ot.processid  =oq.processid ")
		                    .append("AND op.state=0 ");
            // The name filter is added only for a non-empty name. The binding below checks the
            // same condition, so parameter 1 exists exactly when the clause does.
            if (processName != null && processName.length() > 0) {
                lSqlQuery.append("AND lower(op.processlabel) like ?");
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug(new StringBuilder("getProcessTree : Sql Query :").append(
                        lSqlQuery).toString());
            }
            preStmt = this.mConn.prepareStatement(lSqlQuery.toString());
            if (processName != null && processName.length() > 0) {
                // The match is case-insensitive and on a substring: "Loan" is bound as "%loan%"
                // against lower(processlabel). LIKE wildcards typed in the name are not escaped.
                preStmt.setString(1, new StringBuilder("%").append(
                        processName.toLowerCase()).append("%").toString());
            }

            rs = preStmt.executeQuery();
            // Each row is one process, task and queue triple, so a process appears once for every
            // queue it has. Rows come back in no set order.
            while (rs.next()) {
                Queue_Entity queue_Entity= new Queue_Entity();
                queue_Entity.setProcessId(rs.getInt("processid"));
                queue_Entity.setProcessLabel(rs.getString("processlabel"));
                queue_Entity.setTaskId(rs.getInt("taskid"));
                queue_Entity.setTaskLabel(rs.getString("tasklabel"));
                queue_Entity.setQueueId(rs.getInt("queueid"));
                queue_Entity.setQueueLabel(rs.getString("queuelabel"));
                processTreeList.add(queue_Entity);
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug(new StringBuilder("Exiting getProcessTree :").append(
                        processTreeList.size()).toString());
            }
            return processTreeList;

        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getProcessTree :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getProcessTree :", e);
            throw new OWFatalException("OW-99999");
        } finally {

            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception e) {
                mLog.fatal("getProcessTree ERROR while closing the ResultSet",
                        e);
            }
            try {
                if (preStmt != null) {
                    preStmt.close();
                }
            } catch (Exception e) {
                mLog
                        .fatal(
                                "getProcessTree ERROR while closing the Statement ",
                                e);
            }
        }
    }

    /**
     * This method returns the data from the OW_PROCESS table as single String.
     * 
     * @param pProcessCode Process Code Eg ACT1.
     * @return String as Process XML.
     * @throws OWException can be thrown.
     * @throws OWFatalException can be thrown.
     * 
     */
    
    public String getProcessXML(String pProcessCode) throws OWException,
            OWFatalException {
        mLog.debug("Inside getProcessXML");
        ResultSet lRst = null;
        PreparedStatement lPreparedStatement = null;
        String lProcessXML = "";
        
        StringBuffer lSqlQuery = new StringBuffer();
        lSqlQuery
                .append("SELECT APPLICATIONID,PROCESSID,PROCESSCODE,VERSION,STATE,XML ");
        lSqlQuery
                .append("FROM OW_PROCESS WHERE STATE = 0 AND PROCESSCODE = ? ");
        // A published row (STATE 0) is returned only when no pending work row (STATE 1) exists for
        // the same code. Pending rows marked DELETE are excluded from the second branch. The same
        // code is therefore bound three times.
        lSqlQuery
                .append("AND PROCESSCODE NOT IN (SELECT PROCESSCODE FROM OW_PROCESS_WORK WHERE STATE = 1 AND PROCESSCODE = ?) ");
        lSqlQuery.append("UNION ALL ");
        lSqlQuery
                .append("SELECT APPLICATIONID,PROCESSID,PROCESSCODE,VERSION,STATE,XML ");
        lSqlQuery
                .append("FROM OW_PROCESS_WORK WHERE ACTION != 'DELETE' AND STATE = 1 AND PROCESSCODE = ? ");
        mLog.debug(new StringBuilder("getProcessXML Query:").append(
                lSqlQuery.toString()).toString());
        try {

            lPreparedStatement = this.mConn.prepareStatement(lSqlQuery
                    .toString());
            lPreparedStatement.setString(1, pProcessCode);
            lPreparedStatement.setString(2, pProcessCode);
            lPreparedStatement.setString(3, pProcessCode);
            lRst = lPreparedStatement.executeQuery();

            // Only the first row is read. If the union yields several rows, for example more than
            // one pending work row, which one wins depends on the database.
            if (!lRst.next()) {
                mLog.fatal("No Record found ");
                throw new OWException("WF-30014");
            }
            Clob cXml = lRst.getClob("XML");
            lProcessXML = ClobToString(cXml);

        } catch (SQLException e) {
            mLog.fatal("Exception in Fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        } catch (OWException owe) {
            mLog.fatal("No record present");
            throw owe;
        } catch (Exception e) {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        } finally {
            DBResourceUtil.closeResource(lRst);
            DBResourceUtil.closeResource(lPreparedStatement);
        }
        return lProcessXML;

    }

    /**
     * This method converts the CLOB data from database to String.
     * 
     * @param cl Clob object.
     * @return String as Process XML.
     * @throws IOException can be thrown.
     * @throws SQLException can be thrown.
     * 
     */
    
    public static String ClobToString(Clob cl) throws IOException, SQLException {
        mLog.debug("Inside ClobToString");
        if (cl == null)
            return "";
        StringBuffer strOut = null;
        BufferedReader br = null;
        String aux;
        try {
            strOut = new StringBuffer();
            br = new BufferedReader(cl.getCharacterStream());
            // readLine drops the line breaks, so a multi-line XML comes back joined into one line.
            while ((aux = br.readLine()) != null)
                strOut.append(aux);
            mLog.debug(new StringBuilder("Leaving ClobToString strOut:")
                    .append(strOut.toString()).toString());
        } catch (Exception owe) {
            mLog.fatal(new StringBuilder("Error in ClobToString:").append(owe)
                    .toString());
        } finally {
            if (br != null)
                try {
                    br.close();
                } catch (IOException ioex) {
                    mLog.fatal("Exception occurred in ClobToString:", ioex);
                }
        }
        return strOut.toString();
    }
    /**
     * This method retrieves the id and label of the active processes from the
     * OW_PROCESS table that have non-product or operation level queues.
     * 
     * @return WFCachedRowSet holding the process ids and labels, empty when
     * no such queue exists.
     * @throws OWFatalException The exception is thrown in case of any
     * errors.
     */
    public final WFCachedRowSet getProcessWithNonProdLevlQueues()
            throws OWFatalException {
        Statement stmt = null;
        ResultSet rs = null;
        WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
        Object[] row = null;
        Queue_Store queueStore = new Queue_Store();
        try {
            queueStore.setConnection(this.mConn);
            // Field 3 of each returned row is taken as a process id. Duplicate ids are harmless
            // inside IN.
            List<Object> queueDetailList = queueStore.getNonProductOrOperationQueuesForProcess(0);
           
            // When there are no such queues, no query runs and an empty row set is returned.
            if (queueDetailList!= null && !queueDetailList.isEmpty()) {
            	String processIds="";
            	for(Object obj :queueDetailList){
            		Object[] queueDetail =(Object[]) obj;
            		// The ids are joined with a trailing comma, e.g. 4,7, and the substring below
            		// removes it. They are concatenated into the SQL rather than bound, so they
            		// must be numeric values.
            		processIds=new StringBuilder(processIds).append(queueDetail[3]).append(",").toString();
            	}
            	if (mLog.isDebugEnabled()) {
                    mLog.debug("Entering getAllProcesses");
                }
                stmt = this.mConn.createStatement();

                String strSql = new StringBuilder(
                        "Select processid, processlabel from ow_process where state=0 and processid in (").append(
                        		processIds.substring(0, processIds.length()-1)).append(") order by processlabel").toString();
                if (mLog.isDebugEnabled()) {
                    mLog.debug(strSql);
                }
                rs = stmt.executeQuery(strSql);
                lCachedRowSet.populate(rs);

                if (mLog.isDebugEnabled()) {
                    mLog.debug(new StringBuilder("Exiting ").append(
                            lCachedRowSet.size()).toString());
                }
                return lCachedRowSet;
            }
                
                
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getAllProcesses :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getAllProcesses :", e);
            throw new OWFatalException("OW-99999");
        } finally {

            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception e) {
                mLog.fatal("getAllProcesses ERROR while closing the ResultSet", e);
            }
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e) {
                mLog.fatal("getAllProcesses ERROR while closing the Sattement ", e);
            }
        }
        return lCachedRowSet;
    }
    
    private void insertClobData(boolean isWorkTable ,int pReqId,int pProcessId,String pVersionNo,String pClobData,Connection pConn)throws Exception
    {
    	PreparedStatement lPrepareStatement = null; 
    	ResultSet lResultSet = null;
    	BufferedWriter lBufferedWriter = null;
    	StringBuffer lStrBuff = new StringBuffer();
    	if(isWorkTable)
    	{
    		// FOR UPDATE locks the row so its CLOB locator can be written. This only holds while
    		// pConn's transaction stays open, so the caller has to run with auto-commit off and
    		// commit afterwards.
    		lStrBuff.append("SELECT XML FROM OW_PROCESS_WORK WHERE REQID=? ")
    				.append(" FOR UPDATE");
    	}
    	else
    	{
        lStrBuff.append("SELECT XML FROM OW_PROCESS WHERE PROCESSID=? AND VERSION=? ")
				.append(" FOR UPDATE");
    	}
        if (mLog.isDebugEnabled()) {
            mLog.debug(new StringBuilder("Query in insertIntoRequestTable").append(
            		lStrBuff.toString()).toString());
        }
    	
    	try
    	{
    		lPrepareStatement =  pConn.prepareStatement(lStrBuff.toString());
    		if(isWorkTable)
    		{
    			lPrepareStatement.setInt(1, pReqId);
    		}
    		else
    		{
    			lPrepareStatement.setInt(1, pProcessId);
    			lPrepareStatement.setString(2, pVersionNo);
    		}
    		lResultSet = lPrepareStatement.executeQuery();
    		// When no row matches the request id, or the process id and version, nothing is
    		// written and no error is raised.
    		if(lResultSet.next())
    		{
    			if (mLog.isDebugEnabled()) {
                    mLog.debug("Got record");
                }
    			
    			// Update the locked record.
    			
    			Clob lSqlClob = lResultSet.getClob(1);
    			ProxyBlob lProxyBlob = ProxyBlobFactory.getDefaultProxyBlob();
    			
				// The data is streamed into the existing CLOB through the proxy writer and is not
				// bound as a parameter. Flush comes before close so the buffered text reaches the
				// locator.
				Writer lWriter = lProxyBlob.getWriter(lSqlClob);
	            lBufferedWriter = new BufferedWriter(lWriter);
	            lBufferedWriter.write(pClobData);
	            lBufferedWriter.flush();
	            
	            lBufferedWriter.close();
	            lWriter.close();
	            if (mLog.isDebugEnabled()) {
                    mLog.debug("record updated");
                }
    		}
    	}
    	catch(Exception e)
    	{
    		mLog.fatal("Excpetion",e);
    		throw e;
    	}
    	finally
    	{
    		DBResourceUtil.closeResource(lResultSet);
    		DBResourceUtil.closeResource(lPrepareStatement);
    		// The writer can still be open here only if writing failed. After the normal path it
    		// has already been closed once.
    		if(lBufferedWriter != null)
    		{
    		try {
				lBufferedWriter.close();
			} catch (IOException ioex) {
				mLog.fatal("Exception :", ioex);
			}
    		}
    	}
    }

         
}
