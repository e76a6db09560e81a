package com.ixleto.workflow.store;
import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFFormatter;
import com.ixleto.workflow.tools.WFLogger;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * WorkItem Store Operations
 */
public class WorkItem_Store extends Base_Store {
	
	/**
	 * Shared by every method in this store; each logs under this class's name.
	 */
	private static WFLogger mLog = WFLogger.getInstance(WorkItem_Store.class.getName());

	// split a comma separated list of workitem ids
	private static String[] splitWorkItemIds(String pBulkWorkItems) {
		// An empty input still yields one element, the empty string, so callers build an IN list
		// with one marker and bind an empty id. A trailing comma adds no element, because split
		// drops trailing empty strings.
		String[] lIds = pBulkWorkItems.split(",");
		for (int i = 0; i < lIds.length; i++) {
			// Trimming lets "1, 2 ,3" bind as "1","2","3"; without it the spaces would be bound
			// and those ids would not match.
			lIds[i] = lIds[i].trim();
		}
		return lIds;
	}

	// build a list of bind markers for an IN clause
	private static String buildPlaceholders(int pCount) {
		// Produces pCount question marks joined by commas, for example 3 gives "?,?,?". A count of
		// zero gives an empty string, which would leave the IN clause empty.
		StringBuilder lMarkers = new StringBuilder();
		for (int i = 0; i < pCount; i++) {
			if (i > 0) {
				lMarkers.append(',');
			}
			lMarkers.append('?');
		}
		return lMarkers.toString();
	}

	// get the status of one archived workitem
	public final int getWIDStatusArchival(BigDecimal pWId)
	throws OWException, OWFatalException {
		// Returns the numeric status of a workitem from the history table. A missing row raises
		// OW-0002, and a null status column is reported as 0.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int l_i_Status = 0;
		String l_s_Status = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT Status FROM OW_WORKITEM_HISTORY");
			lSqlQuery.append(" WHERE WorkItemId = ?");
			if (mLog.isDebugEnabled()) {
			    mLog.debug("SQL Query  getWIDStatusArchival : "
			    		+ lSqlQuery.toString() + " Wid= " + pWId.toString());
			}						
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			// The id is bound as text through toString, so the match relies on the database
			// converting between text and the WorkItemId column.
			lPreparedStatement.setString(1, pWId.toString());
			lResultSet = lPreparedStatement.executeQuery();
			// Only the first row is read; any further rows for the same id are ignored.
			if(lResultSet.next())
				l_s_Status = lResultSet.getString(1);			
			else {
				OWException e = new OWException("Validation failure");
	        	e.addError("OW-0002");
	        	throw e;       		
			}
			if(l_s_Status == null) {				 
				if (mLog.isDebugEnabled()) {
					mLog.debug("Status = null");
				}
				l_i_Status = 0;
			} else {				
				// A non-numeric status string throws NumberFormatException, which the generic
				// handler below turns into OW-99999.
				l_i_Status = Integer.parseInt(l_s_Status);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("getWIDStatusArchival : WorkItem status " + l_i_Status);
			}			
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getWIDStatusArchival :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getWIDStatusArchival :", e);
			// An OWException raised inside the try, such as OW-0002, would otherwise be caught
			// here; it is rethrown unchanged so the caller keeps the original error code.
			if(e instanceof OWException) {
				throw (OWException)e;
			}
			throw new OWFatalException("OW-99999");
		} finally {
			// Each close runs in its own try, so a failure closing the ResultSet still lets the
			// statement be closed, and close errors are only logged.
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getWIDStatusArchival "
								+ "ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getWIDStatusArchival  "
								+ "ERROR while closing the Statement ", e);
			}
		}
		return l_i_Status;
	}

	/*get item status and user for multiple workitems that have the same task id and queue id
		 */
		public final Map getBulkWIDInstanceStatusAndUserArchival(String bulkWorkItems,int pTaskId, int pQueueId,int noOfWorkItem)
		throws OWException, OWFatalException {
			// Returns one Vector per workitem, keyed by workitem id, for ids sharing pTaskId and
			// pQueueId. The method fails with OW-0008 unless the number of joined rows equals
			// noOfWorkItem, so a missing id or a duplicate row both count as a mismatch.
			PreparedStatement lPreparedStatement = null;
			ResultSet lResultSet = null;
			int l_i_Status = 0, noOfRecords = 0;
			String l_s_Status = null, l_s_UserId = null;
			// This Vector is replaced for every row; the initial instance is never stored.
			Vector lVector = new Vector();
	        Map<BigDecimal, Vector> vectorMap = new HashMap<BigDecimal, Vector>();
			 //Date processing.
		     String lTaskIntroUser = null;
		     java.sql.Date lQueueDate = null;
		     Time lQueueTime = null;
		     java.sql.Date lQueueBusinessDate = null;
		     java.sql.Date lTbl_OPI_UserDate = null;
		     Time lTbl_OPI_UserTime = null;
		     java.sql.Date lTbl_OPI_UserBusinessDate = null;
		     String lQueueEntryDate = null;
		     String lQueueEntryBusinessDate = null;
		     String lQueueEntryTime = null;
		     String lQueueEntryDateTime = null;
		     String lTransAtt_DateFormat = null;
		     String lTransAtt_TimeFormat = null;
		     String lTransAtt_DateTimeFormat = null;
		     String lCreationUserId = null;
		     String lCreationDate = null;
		     String lCreationTime = null;
		     String lCreationDateTime = null;
		     String lCreationBusinessDate = null;
		     String lTransAttsDateFormats = null;
		     StringBuffer ltempBuffer = null;
		     WFFormatter lWFFormatter = new WFFormatter();
		     BigDecimal workItemId;

			
			try {
				lTransAtt_DateFormat = PropertiesReader.getProperty("TransAttributes_DateFormat");
				lTransAtt_TimeFormat = PropertiesReader.getProperty("TransAttributes_TimeFormat");
				lTransAtt_DateTimeFormat = PropertiesReader.getProperty("TransAttributes_DateTimeFormat");
				
				// A missing or empty property falls back to a built-in pattern, so each of the
				// three formats is always non-null below.
				if(lTransAtt_DateFormat == null || lTransAtt_DateFormat.equalsIgnoreCase(""))
					lTransAtt_DateFormat = "dd/MM/yyyy";
				if(lTransAtt_TimeFormat == null || lTransAtt_TimeFormat.equalsIgnoreCase(""))
					lTransAtt_TimeFormat = "hh:mm";
				if(lTransAtt_DateTimeFormat == null || lTransAtt_DateTimeFormat.equalsIgnoreCase(""))
					lTransAtt_DateTimeFormat = "dd/MM/yyyy hh:mm";
				ltempBuffer = new StringBuffer();
				// The three patterns are joined with the "~^" separator, for example
				// "dd/MM/yyyy~^hh:mm~^dd/MM/yyyy hh:mm", and returned at index 12 of every Vector.
				ltempBuffer.append(lTransAtt_DateFormat).append("~^");
				ltempBuffer.append(lTransAtt_TimeFormat).append("~^");
				ltempBuffer.append(lTransAtt_DateTimeFormat);
				lTransAttsDateFormats = ltempBuffer.toString();
				ltempBuffer = null;
				
				if (mLog.isDebugEnabled()) {
					mLog.debug("Entering getWIDInstanceStatusAndUserArchival");
					mLog.debug("WId: " + bulkWorkItems + " TaskId: " + pTaskId
							+ " QueueId: " + pQueueId);
					mLog.debug("TransAtt_DateFormat: " + lTransAtt_DateFormat
							+ " TransAtt_TimeFormat: " + lTransAtt_TimeFormat
							+" TransAtt_DateTimeFormat: " + lTransAtt_DateTimeFormat);
					mLog.debug("TransAttsDateFormats: " + lTransAttsDateFormats);					
				}
				StringBuffer lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT owi.STATUS,owi.USERID,");
				lSqlQuery.append("owi.TASKINTROUSER,");
				lSqlQuery.append("owi.QUEUEDATE,");
				lSqlQuery.append("owi.QUEUE_BUSINESSDATE,");
				lSqlQuery.append("opi.USERID OPI_USERID,");
				lSqlQuery.append("opi.USERDATE OPI_USERDATE,");
				lSqlQuery.append("opi.BUSINESSDATE OPI_BUSINESSDATE,owi.workitemid FROM ");
				lSqlQuery.append(getSchemaName()).append("OW_WORKITEM_INSTANCE_HISTORY").append(" owi,");
				lSqlQuery.append(getSchemaName()).append("OW_PROCESS_INTRODUCE").append(" opi ");				
				// The ids are split before the WHERE clause is appended, because the number of
				// markers must match the number of ids bound below.
				String[] lWorkItemIds = splitWorkItemIds(bulkWorkItems);
				// The join with OW_PROCESS_INTRODUCE means an id with no matching introduce row
				// returns nothing, so it leads to the count check failing.
				lSqlQuery.append("WHERE owi.workitemid = opi.workitemid AND owi.workitemid in(" + buildPlaceholders(lWorkItemIds.length) + ")");
				lSqlQuery.append(" AND owi.taskid  = ? AND owi.queueid  = ? ");
				if (mLog.isDebugEnabled()) {				
	    		    mLog.debug("SQL Query  getWIDInstanceStatusAndUserArchival : "
	        			+ lSqlQuery.toString());
				}
				// This uses the mConn field directly, whereas the other methods call
				// getConnection().
				lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
				// The binding order must follow the SQL: all workitem ids first, then the task id,
				// then the queue id. With 3 ids, the task id goes to index 4 and the queue id to
				// index 5.
				int lParamIndex = 1;
				for (int i = 0; i < lWorkItemIds.length; i++) {
					lPreparedStatement.setString(lParamIndex++, lWorkItemIds[i]);
				}
				lPreparedStatement.setInt(lParamIndex++, pTaskId);
				lPreparedStatement.setInt(lParamIndex, pQueueId);
				lResultSet = lPreparedStatement.executeQuery();
				while(lResultSet.next()) {
					l_s_Status = lResultSet.getString("STATUS");
					l_s_UserId = lResultSet.getString("USERID");
	    		    lTaskIntroUser = lResultSet.getString("TASKINTROUSER");
	    		    lQueueDate = lResultSet.getDate("QUEUEDATE");
	    		    // QUEUEDATE is read twice, once as a date and once as a time, so both the date
	    		    // part and the time of day come from the same column.
	    		    lQueueTime = lResultSet.getTime("QUEUEDATE");
	    			lQueueBusinessDate = lResultSet.getDate("QUEUE_BUSINESSDATE");
	    			lCreationUserId = lResultSet.getString("OPI_USERID");
	    			lTbl_OPI_UserDate = lResultSet.getDate("OPI_USERDATE");
	    			lTbl_OPI_UserTime = lResultSet.getTime("OPI_USERDATE");
	    			lTbl_OPI_UserBusinessDate = lResultSet.getDate("OPI_BUSINESSDATE");
	    			// The returned map is keyed by this column. If two rows share an id, the later
	    			// row overwrites the earlier one, yet both still count toward noOfRecords.
	    			workItemId = lResultSet.getBigDecimal("workitemid");
	    			noOfRecords+=1;
					if(l_s_Status == null) {				 
						if (mLog.isDebugEnabled()) {
							mLog.debug("Status = null");
						}
						l_i_Status = 0;
					} else {				
						l_i_Status = Integer.parseInt(l_s_Status);
					}					
					if(lTaskIntroUser == null) {
	        			lTaskIntroUser = "";
	        		}
	        		// The date output falls back as follows: with both parts present it is the
	        		// full formatted date-time; with only the date it equals the formatted date;
	        		// with no date it is empty.
	        		if(lQueueDate != null) {
	        			// The source patterns passed to WFFormatter use the "yyyy-mm-dd hh:mi:ss"
	        			// style, while the target patterns are the configured ones.
	        			lQueueEntryDate = lWFFormatter.getDateTimeFormat("yyyy-mm-dd", 
	        					lTransAtt_DateFormat, lQueueDate.toString());
	        			lQueueEntryDateTime = lQueueDate.toString();	        				        		
	        			if(lQueueTime != null) {
	        				lQueueEntryDateTime = lQueueEntryDateTime + " " + lQueueTime.toString();
	        				// The value is overwritten here: the raw "date time" string is
	        				// concatenated first, then reformatted in place.
	        				lQueueEntryDateTime = lWFFormatter.getDateTimeFormat("yyyy-mm-dd hh:mi:ss", 
	        						lTransAtt_DateTimeFormat, lQueueEntryDateTime);
	        				lQueueEntryTime = lWFFormatter.getDateTimeFormat("hh:mi:ss",
	        						lTransAtt_TimeFormat, lQueueTime.toString());        				
	        			} else {
	        				lQueueEntryDateTime = lQueueEntryDate;
	        				lQueueEntryTime = "";
	    				}	        			
	        		} else {        			
	        			lQueueEntryDate = "";
	         			lQueueEntryDateTime = "";
	        			if(lQueueTime != null) {
	        				lQueueEntryTime = lWFFormatter.getDateTimeFormat("hh:mi:ss", 
	        						lTransAtt_TimeFormat, lQueueTime.toString());        				
	        			} else {							
	        				lQueueEntryTime = "";
	 					}
	        		}
	        		if(lQueueBusinessDate != null) {	        			
	        			lQueueEntryBusinessDate = lWFFormatter.getDateTimeFormat("yyyy-mm-dd", 
	        					lTransAtt_DateFormat, lQueueBusinessDate.toString());
	        		} else {
	        			lQueueEntryBusinessDate = "";
	        		}
	        		// The creation fields follow the same fallback rules as the queue fields
	        		// above, but use the OPI_USERDATE column.
	        		if(lTbl_OPI_UserDate != null) {
	        			lCreationDate = lWFFormatter.getDateTimeFormat("yyyy-mm-dd", 
	        					lTransAtt_DateFormat, lTbl_OPI_UserDate.toString());
	        			lCreationDateTime = lTbl_OPI_UserDate.toString();
	        			if(lTbl_OPI_UserTime != null) {
	        				lCreationDateTime = lCreationDateTime + " " + lTbl_OPI_UserTime.toString();
	        				lCreationDateTime = lWFFormatter.getDateTimeFormat("yyyy-mm-dd hh:mi:ss", 
	        						lTransAtt_DateTimeFormat, lCreationDateTime);
	        				lCreationTime = lWFFormatter.getDateTimeFormat("hh:mi:ss",
	        						lTransAtt_TimeFormat, lTbl_OPI_UserTime.toString());        				
	        			} else {
	        				lCreationDateTime = lCreationDate;
	        				lCreationTime = "";
	        			}	        			
	        		} else {        			
	        			lCreationDate = "";
	        			lCreationDateTime = "";
	        			if(lTbl_OPI_UserTime != null) {
	        				lCreationTime = lWFFormatter.getDateTimeFormat("hh:mi:ss", 
	        						lTransAtt_TimeFormat, lTbl_OPI_UserTime.toString());        				
	        			} else {
	        				lCreationTime = "";
	        			}
	        		}
	        		if(lTbl_OPI_UserBusinessDate != null) {
	        			lCreationBusinessDate = lWFFormatter.getDateTimeFormat("yyyy-mm-dd", 
	        					lTransAtt_DateFormat, lTbl_OPI_UserBusinessDate.toString());
	        		} else {
	        			lCreationBusinessDate = "";
	        		}
	        		if(mLog.isDebugEnabled()) {
	        			mLog.debug("getWIDInstanceStatusAndUserArchival : WorkItem status " + l_i_Status +
			     		"getWIDInstanceStatusAndUserArchival : UserID "+l_s_UserId);
	        			mLog.debug("TaskIntroUser: " + lTaskIntroUser
	        					+ " QueueDate: " + lQueueDate 
	        					+ " QueueTime: " + lQueueTime 
	        					+ " QueueBusinessDate: " + lQueueBusinessDate);
	        			mLog.debug("QueueEntryDate: " + lQueueEntryDate
	        					+ " QueueEntryTime: " +  lQueueEntryTime 
	        					+ " QueueEntryDateTime: " + lQueueEntryDateTime);
	        			mLog.debug("QueueEntrysBusinessDate: " + lQueueEntryBusinessDate);
	        			mLog.debug("CreationUserId: " + lCreationUserId);
	        			mLog.debug("Tbl_OPI_UserDate: " + lTbl_OPI_UserDate 
	        					+ " Tbl_OPI_UserTime: " + lTbl_OPI_UserTime 
	        					+ " Tbl_OPI_UserBusinessDate: " + lTbl_OPI_UserBusinessDate);
	        			mLog.debug("CreationDate: " + lCreationDate
	        					+ " CreationTime: " + lCreationTime
	        					+ " CreationDateTime: " + lCreationDateTime);
	        			mLog.debug("CreationBusinessDate: " + lCreationBusinessDate);
	        		} 
	        					
	        		// The positions form a fixed layout that callers read by index: 0 status, 1
	        		// user, 2 intro user, 3 to 5 queue date, time and date-time, 6 creator, 7 to 9
	        		// creation date, time and date-time, 10 creation business date, 11 queue
	        		// business date, and 12 the joined formats. Changing the order breaks those
	        		// callers.
	        		lVector = new Vector();					
					lVector.add(0, new Integer(l_i_Status));
					lVector.add(1, l_s_UserId);
					lVector.add(2, lTaskIntroUser);
					lVector.add(3, lQueueEntryDate);
					lVector.add(4, lQueueEntryTime);
					lVector.add(5, lQueueEntryDateTime);
					lVector.add(6, lCreationUserId);
					lVector.add(7, lCreationDate);
					lVector.add(8, lCreationTime);
					lVector.add(9, lCreationDateTime);	        				
					lVector.add(10, lCreationBusinessDate);
					lVector.add(11, lQueueEntryBusinessDate);
					lVector.add(12, lTransAttsDateFormats);				
					vectorMap.put(workItemId,lVector);
				}
				if(mLog.isDebugEnabled()) {
        			mLog.debug(noOfWorkItem + " noOfWorkItem  "+ noOfRecords + "  noOfRecords  " );
				}
				// The check runs only after all rows are read, so a partial map is never returned
				// on a mismatch.
				if(noOfWorkItem!=noOfRecords)
				{
					OWException e = new OWException("Validation failure");
		        	e.addError("OW-0008");
		        	throw e;       		
				}
			} catch (SQLException se) {
				mLog.fatal("SQLException Error in getBulkWIDInstanceStatusAndUserArchival :", se);
				throw new OWFatalException("OW-0043");
			} catch (Exception e) {
				mLog.fatal("Error in getBulkWIDInstanceStatusAndUserArchival :", e);
				// An OWException such as OW-0008 passes through unchanged; any other exception
				// becomes OW-99999.
				if(e instanceof OWException) {
					throw (OWException)e;
				}
				throw new OWFatalException("OW-99999");
			} finally {
				try {
					if (lResultSet != null) {
						lResultSet.close();
					}
				} catch (Exception e) {
					mLog.fatal("getBulkWIDInstanceStatusAndUserArchival "
									+ "ERROR while closing the ResultSet", e);
				}
				try {
					if (lPreparedStatement != null) {
						lPreparedStatement.close();
					}
				} catch (Exception e) {
					mLog.fatal("getBulkWIDInstanceStatusAndUserArchival  "
									+ "ERROR while closing the Statement ", e);
				}
			}
			return vectorMap;
		}

	
	/**
     * get all the workitems details
     *
     * @throws OWFatalException
     */
   public final List<Map> getBulkWorkItemDetailsArchival(String bulkWorkItem)  throws OWFatalException {
        // Returns one map per matching history row, in the order the result set gives them. An id
        // with no row is simply absent, and no count check is made.
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        HashMap hmRet = null;
        String lSourceCode = null;
        List<Map> workItemDetailList=new ArrayList<Map>();
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside getWorkItemDetailsArchival:"
                        + bulkWorkItem);
            }           
            
            StringBuffer lSqlQuery = new StringBuffer();
            String[] lWorkItemIds = splitWorkItemIds(bulkWorkItem);
            
            // Only the history table is qualified with the schema name; OW_ITEMTYPE is not.
            lSqlQuery.append("SELECT A.* FROM "
            		+ getSchemaName() + "OW_WORKITEM_HISTORY" +" A" + " ,OW_ITEMTYPE B"
            		+" WHERE A.WORKITEMID IN (" + buildPlaceholders(lWorkItemIds.length) + ")");
            // The join to OW_ITEMTYPE drops any workitem whose item type and operation have no row
            // there.
            lSqlQuery.append(" AND A.ITEMTYPEID=B.PRODUCT_ID");
            lSqlQuery.append("  AND A.OPERATION_ID=B.OPERATION_ID");
            
            
          
            if (mLog.isDebugEnabled()) {
                mLog.debug("Query to getWorkItemDetailsArchival= "
                        + lSqlQuery.toString());
                        

            }

            lPreparedStatement = getConnection().prepareStatement(
                    lSqlQuery.toString());
            for (int i = 0; i < lWorkItemIds.length; i++) {
                lPreparedStatement.setString(i + 1, lWorkItemIds[i]);
            }

            lResultSet = lPreparedStatement.executeQuery();

            while (lResultSet.next()) {
            	hmRet = new HashMap();
                // WORKITEMID is stored as a String here, whereas getWorkItemDetailsArchival stores
                // it as an Integer. A null column would throw inside new String, which becomes
                // OW-99999.
                hmRet.put("WORKITEMID", new String(lResultSet
                        .getString("WORKITEMID")));

                // getInt turns a SQL NULL into 0, so a null numeric column shows up as 0 rather
                // than null.
                hmRet.put("ITEMTYPEID", new Integer(lResultSet
        	               .getInt("ITEMTYPEID")));

                hmRet.put("PROCESSID", new Integer(lResultSet
                        .getInt("PROCESSID")));

                hmRet.put("PARENTWORKITEMID", new Integer(lResultSet
                        .getInt("PARENTWORKITEMID")));
                                
               hmRet.put("STATUS", new Integer(lResultSet
                        .getInt("STATUS")));

                hmRet.put("USERID", lResultSet.getString("USERID"));

                hmRet.put("USERDATE", lResultSet.getDate("USERDATE"));

                hmRet.put("PRIORITY", new Integer(lResultSet.getInt("PRIORITY")));

                hmRet.put("PROCESSINGDATE",lResultSet.getDate("PROCESSINGDATE"));

                hmRet.put("APPREFERENCE", lResultSet.getString("APPREFERENCE"));

                lSourceCode = lResultSet.getString("SOURCECODE");
                // SOURCECODE is left out of the map when null, so callers must test for the key
                // rather than expect a null value.
                if (lSourceCode != null) {
                    hmRet.put("SOURCECODE", lSourceCode);
                }
                workItemDetailList.add(hmRet);
            }
            
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getWorkItemDetailsArchival: ", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getWorkItemDetailsArchival: ", e);
            // Unlike the status methods, every non-SQL exception is converted to OW-99999 here.
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getWorkItemDetailsArchival "
                        + "ERROR while closing the ResultSet ", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getWorkItemDetailsArchival  "
                        + "ERROR while closing the Statement ", e);
            }
        }
        if (mLog.isDebugEnabled()) {
            // This logs only the last row's map, or null when no rows matched.
            mLog.debug("Leaving getWorkItemDetailsArchival:" + hmRet);
        }
        return workItemDetailList;
    }
   
   /**
    * get the details of one workitem
    *
    * @throws OWFatalException
    */
   public final HashMap getWorkItemDetailsArchival(BigDecimal pWId)
        throws OWFatalException {
    // Returns null when the id has no history row joined to OW_ITEMTYPE; on any failure it throws
    // instead.
    PreparedStatement lPreparedStatement = null;
    ResultSet lResultSet = null;
    HashMap hmRet = null;
    String lSourceCode = null;
    
    try {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside getWorkItemDetailsArchival:"
                    + pWId);
        }           
        
        StringBuffer lSqlQuery = new StringBuffer();
        
        lSqlQuery.append("SELECT A.* FROM OW_WORKITEM_HISTORY"+ "  A" + " ,OW_ITEMTYPE B");
        lSqlQuery.append("  WHERE A.WORKITEMID=?");
        lSqlQuery.append(" AND A.ITEMTYPEID=B.PRODUCT_ID");
        lSqlQuery.append("  AND A.OPERATION_ID=B.OPERATION_ID");
        
        
      
        if (mLog.isDebugEnabled()) {
            mLog.debug("Query to getWorkItemDetailsArchival= "
                    + lSqlQuery.toString());
                    

        }

        lPreparedStatement = getConnection().prepareStatement(
                lSqlQuery.toString());
        // The id is bound as a BigDecimal here, unlike getWIDStatusArchival, which binds it as a
        // string.
        lPreparedStatement.setBigDecimal(1, pWId);

        lResultSet = lPreparedStatement.executeQuery();

        // Only the first matching row is used.
        if (lResultSet.next()) {
            hmRet = new HashMap();
            // WORKITEMID is read with getInt, so an id beyond the int range does not come back
            // intact.
            hmRet.put("WORKITEMID", new Integer(lResultSet
                    .getInt("WORKITEMID")));

            hmRet.put("ITEMTYPEID", new Integer(lResultSet
                   .getInt("ITEMTYPEID")));

            hmRet.put("PROCESSID", new Integer(lResultSet
                    .getInt("PROCESSID")));

            hmRet.put("PARENTWORKITEMID", new Integer(lResultSet
                    .getInt("PARENTWORKITEMID")));
                            
           hmRet.put("STATUS", new Integer(lResultSet
                    .getInt("STATUS")));

            hmRet.put("USERID", lResultSet.getString("USERID"));

            hmRet.put("USERDATE", lResultSet.getDate("USERDATE"));

            hmRet.put("PRIORITY", new Integer(lResultSet.getInt("PRIORITY")));

            hmRet.put("PROCESSINGDATE",lResultSet.getDate("PROCESSINGDATE"));

            hmRet.put("APPREFERENCE", lResultSet.getString("APPREFERENCE"));

            lSourceCode = lResultSet.getString("SOURCECODE");
            if (lSourceCode != null) {
                hmRet.put("SOURCECODE", lSourceCode);
            }
        }
        
    } catch (SQLException se) {
        mLog.fatal("SQLException Error in getWorkItemDetailsArchival: ", se);
        throw new OWFatalException("OW-0043");
    } catch (Exception e) {
        mLog.fatal("Error in getWorkItemDetailsArchival: ", e);
        throw new OWFatalException("OW-99999");
    } finally {
        try {
            if (lResultSet != null) {
                lResultSet.close();
            }
        } catch (Exception e) {
            mLog.fatal("getWorkItemDetailsArchival "
                    + "ERROR while closing the ResultSet ", e);
        }
        try {
            if (lPreparedStatement != null) {
                lPreparedStatement.close();
            }
        } catch (Exception e) {
            mLog.fatal("getWorkItemDetailsArchival  "
                    + "ERROR while closing the Statement ", e);
        }
    }
    if (mLog.isDebugEnabled()) {
        mLog.debug("Leaving getWorkItemDetailsArchival:" + hmRet);
    }
    return hmRet;
}
}
