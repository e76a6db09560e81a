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
 * This is a WorkItemStore class which is used for Dealing with
 * WorkItem Management related functions
 *
 */
public class WorkItem_Store extends Base_Store {
    /** Logger */
    private static WFLogger mLog = WFLogger.getInstance(WorkItem_Store.class.getName());

    /**
     * Splits a comma separated list of work item ids into its trimmed ids.
     */
    private static String[] splitWorkItemIds(String pWorkItemIds) {
        // Surrounding spaces are removed so " 12, 13" parses as 12 and 13. Empty elements are kept
        // and fail later when parsed as numbers.
        String[] lIds = pWorkItemIds.split(",");
        for (int i = 0; i < lIds.length; i++) {
            lIds[i] = lIds[i].trim();
        }
        return lIds;
    }

    /**
     * Builds a comma separated list of bind markers.
     */
    private static String bindMarkers(int pCount) {
        // For example, a count of 3 gives "?,?,?" and a count of 0 gives "".
        StringBuffer lMarkers = new StringBuffer();
        for (int i = 0; i < pCount; i++) {
            if (i > 0) {
                lMarkers.append(",");
            }
            lMarkers.append("?");
        }
        return lMarkers.toString();
    }

    /**
     * Reads queue and introduction details for several work items at once. The result is keyed by
     * work item id, and each value is a 15-element vector. It fails unless exactly noOfWorkItem
     * rows match the given task and queue.
     */
    public final Map getBulkWIDInstanceDetails(String bulkWorkItemIds,
                                               int pTaskId, int pQueueId, String pUserId, int noOfWorkItem) throws
            OWException, OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering getBulkWIDInstanceDetails");
            mLog.debug("WId: " + bulkWorkItemIds + " TaskId: "
                           + pTaskId + " QueueId: " + pQueueId);

        }
        Map<BigDecimal, Vector> vectorMap = new HashMap();
        StringBuffer lSqlQuery = null;
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        int l_i_Status = 0;
        String l_s_Status = null;
        String l_s_UserId = null;
        String lASSIGNED_USER_ID = null;
        String lASSIGNED_BY_USER = null;
        int noOfRecords = 0;


        Vector lVector = new Vector();
        java.sql.Date lQueueDate = null;
        java.sql.Time lQueueTime = null;
        java.sql.Date lQueueBusinessDate = null;
        java.sql.Date lTbl_OPI_UserDate = null;
        java.sql.Time lTbl_OPI_UserTime = null;
        java.sql.Date lTbl_OPI_UserBusinessDate = null;
        String lTaskIntroUser = null;
        String lQueueEntryDate = null;
        String lQueueEntryTime = null;
        String lQueueEntryBusinessDate = null;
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
        try {
            // Get the Date Format from PropertiesReader
            lTransAtt_DateFormat = PropertiesReader.getProperty("TransAttributes_DateFormat");
            lTransAtt_TimeFormat = PropertiesReader.getProperty("TransAttributes_TimeFormat");
            lTransAtt_DateTimeFormat = PropertiesReader.getProperty("TransAttributes_DateTimeFormat");
            // A missing or empty property falls back to a built-in default, so each format is
            // never null below.
            if (lTransAtt_DateFormat == null ||
                    lTransAtt_DateFormat.equalsIgnoreCase("")) {
                lTransAtt_DateFormat = "dd/MM/yyyy";
            }
            if (lTransAtt_TimeFormat == null ||
                    lTransAtt_TimeFormat.equalsIgnoreCase("")) {
                lTransAtt_TimeFormat = "hh:mm";
            }
            if (lTransAtt_DateTimeFormat == null ||
                    lTransAtt_DateTimeFormat.equalsIgnoreCase("")) {
                lTransAtt_DateTimeFormat = "dd/MM/yyyy hh:mm";
            }

            ltempBuffer = new StringBuffer();
            // The three patterns are joined with "~^". With the defaults this gives
            // "dd/MM/yyyy~^hh:mm~^dd/MM/yyyy hh:mm".
            ltempBuffer.append(lTransAtt_DateFormat).append("~^");
            ltempBuffer.append(lTransAtt_TimeFormat).append("~^");
            ltempBuffer.append(lTransAtt_DateTimeFormat);
            lTransAttsDateFormats = ltempBuffer.toString();
            ltempBuffer = null;
            // End of Get the Date Format from PropertiesReader
            if (mLog.isDebugEnabled()) {
                mLog.debug("TransAtt_DateFormat: " + lTransAtt_DateFormat + " TransAtt_TimeFormat: " +
                                   lTransAtt_TimeFormat + " TransAtt_DateTimeFormat: " + lTransAtt_DateTimeFormat);
                mLog.debug("TransAttsDateFormats: " + lTransAttsDateFormats);
            }
            lSqlQuery =
                    new StringBuffer();

            lSqlQuery.append(
                    "SELECT owi.STATUS,owi.USERID,owi.TASKINTROUSER,owi.QUEUEDATE,owi.QUEUE_BUSINESSDATE,owi.ASSIGNED_USER_ID,owi.ASSIGNED_BY_USER,");
            lSqlQuery.append(
                    "opi.USERID OPI_USERID,opi.USERDATE OPI_USERDATE,opi.BUSINESSDATE OPI_BUSINESSDATE,owi.workitemid ");
            lSqlQuery.append(" FROM ").append(getSchemaName()).append(
                    "OW_WORKITEM_INSTANCE owi,").append(
                    getSchemaName()).append(
                    "OW_PROCESS_INTRODUCE opi ");
            lSqlQuery.append(
                    "WHERE owi.workitemid = opi.workitemid AND owi.workitemid in ");
            // A null list throws inside the try and ends as OW-99999. An empty element such as in
            // "1,,2" fails in new BigDecimal and ends the same way.
            String[] lWorkItemIds = splitWorkItemIds(bulkWorkItemIds);
            lSqlQuery.append(" (");
            // One marker per id keeps the ids as bind values rather than SQL text.
            lSqlQuery.append(bindMarkers(lWorkItemIds.length));
            lSqlQuery.append(
                    ") AND owi.taskid  = ? AND owi.queueid  = ? ");
            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query  getWIDInstanceDetails : " + lSqlQuery.toString());

            }
            lPreparedStatement =
                    mConn.prepareStatement(lSqlQuery.toString());
            // The ids are bound first, then task and queue, because that is the order of the
            // markers in the query. Reordering the SQL needs the same change here.
            int lParamIndex = 1;
            for (int i = 0; i < lWorkItemIds.length; i++) {
                lPreparedStatement.setBigDecimal(lParamIndex++, new BigDecimal(lWorkItemIds[i]));
            }
            lPreparedStatement.setInt(lParamIndex++, pTaskId);
            lPreparedStatement.setInt(lParamIndex,
                                      pQueueId);
            lResultSet = lPreparedStatement.executeQuery();
            while (lResultSet.next()) {
                l_s_Status = lResultSet.getString("STATUS");
                l_s_UserId = lResultSet.getString("USERID");
                lTaskIntroUser = lResultSet.getString("TASKINTROUSER");
                // Each timestamp column is read twice, once with getDate and once with getTime, to
                // get its date part and its time-of-day part separately.
                lQueueDate = lResultSet.getDate("QUEUEDATE");
                lQueueTime = lResultSet.getTime("QUEUEDATE");
                lQueueBusinessDate =
                        lResultSet.getDate("QUEUE_BUSINESSDATE");
                lCreationUserId = lResultSet.getString("OPI_USERID");
                lTbl_OPI_UserDate =
                        lResultSet.getDate("OPI_USERDATE");
                lTbl_OPI_UserTime =
                        lResultSet.getTime("OPI_USERDATE");
                lTbl_OPI_UserBusinessDate =
                        lResultSet.getDate("OPI_BUSINESSDATE");
                BigDecimal workItemId = lResultSet.getBigDecimal("workitemid");
                lASSIGNED_USER_ID = lResultSet.getString("ASSIGNED_USER_ID");
                lASSIGNED_BY_USER = lResultSet.getString("ASSIGNED_BY_USER");
                noOfRecords++;

                if (l_s_Status == null) {
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("Status = null");
                    }
                    l_i_Status = 0;
                } else {
                    // A null status is treated as 0. A non-numeric status throws
                    // NumberFormatException and surfaces as OW-99999.
                    l_i_Status = Integer.parseInt(l_s_Status);
                }

                if (lTaskIntroUser == null) {
                    lTaskIntroUser = "";
                }

                // Start of Queue Date/DateTime/Time/BusinessDate
                if (lQueueDate != null) {
                    // The source pattern matches java.sql.Date.toString, which always yields
                    // yyyy-mm-dd.
                    lQueueEntryDate =
                            lWFFormatter.getDateTimeFormat("yyyy-mm-dd",
                                                           lTransAtt_DateFormat,
                                                           lQueueDate.toString());
                    lQueueEntryDateTime =
                            lQueueDate.toString();
                    if (lQueueTime != null) {
                        lQueueEntryDateTime +=
                                " " + lQueueTime.toString();
                        // The date and time strings are joined with a space first, so the source
                        // pattern is the date followed by the java.sql.Time.toString form
                        // hh:mm:ss.
                        lQueueEntryDateTime =
                                lWFFormatter.getDateTimeFormat("yyyy-mm-dd hh:mi:ss",
                                                               lTransAtt_DateTimeFormat,
                                                               lQueueEntryDateTime);
                        lQueueEntryTime =
                                lWFFormatter.getDateTimeFormat("hh:mi:ss",
                                                               lTransAtt_TimeFormat,
                                                               lQueueTime.toString());
                    } else {
                        // Without a time part, the date-time field falls back to the formatted
                        // date alone and the time is empty.
                        lQueueEntryDateTime =
                                lQueueEntryDate; // It's the Date only
                        lQueueEntryTime = "";
                    }
                } else {
                    // Every formatted field becomes "" rather than null when its column is null,
                    // so the vector never holds null in those positions. The user ids at 1, 13 and
                    // 14 can still be null.
                    lQueueEntryDate = "";
                    lQueueEntryDateTime = "";
                    if (lQueueTime != null) {
                        lQueueEntryTime =
                                lWFFormatter.getDateTimeFormat("hh:mi:ss",
                                                               lTransAtt_TimeFormat,
                                                               lQueueTime.toString());
                    } else {
                        lQueueEntryTime = "";
                    }
                }

                if (lQueueBusinessDate != null) {
                    lQueueEntryBusinessDate =
                            lWFFormatter.getDateTimeFormat("yyyy-mm-dd",
                                                           lTransAtt_DateFormat,
                                                           lQueueBusinessDate.toString());
                } else {
                    lQueueEntryBusinessDate =
                            "";
                }
                // End of Queue Date/DateTime/Time/BusinessDate
                // Start of OPI Date/DateTime/Time/BusinessDate
                if (lCreationUserId == null) {
                    lCreationUserId = "";
                }
                // This mirrors the queue date handling above for the creation columns of the
                // OW_PROCESS_INTRODUCE row.
                if (lTbl_OPI_UserDate != null) {
                    lCreationDate =
                            lWFFormatter.getDateTimeFormat("yyyy-mm-dd",
                                                           lTransAtt_DateFormat,
                                                           lTbl_OPI_UserDate.toString());
                    lCreationDateTime =
                            lTbl_OPI_UserDate.toString();
                    if (lTbl_OPI_UserTime != null) {
                        lCreationDateTime +=
                                " " + lTbl_OPI_UserTime.toString();
                        lCreationDateTime =
                                lWFFormatter.getDateTimeFormat("yyyy-mm-dd hh:mi:ss",
                                                               lTransAtt_DateTimeFormat,
                                                               lCreationDateTime);
                        lCreationTime =
                                lWFFormatter.getDateTimeFormat("hh:mi:ss",
                                                               lTransAtt_TimeFormat,
                                                               lTbl_OPI_UserTime.toString());
                    } else {
                        lCreationDateTime =
                                lCreationDate; // It's the Date only
                        lCreationTime = "";
                    }
                } else {
                    lCreationDate = "";
                    lCreationDateTime = "";
                    if (lTbl_OPI_UserTime != null) {
                        lCreationTime =
                                lWFFormatter.getDateTimeFormat("hh:mi:ss",
                                                               lTransAtt_TimeFormat,
                                                               lTbl_OPI_UserTime.toString());
                    } else {
                        lCreationTime = "";
                    }
                }

                if (lTbl_OPI_UserBusinessDate != null) {
                    lCreationBusinessDate =
                            lWFFormatter.getDateTimeFormat("yyyy-mm-dd",
                                                           lTransAtt_DateFormat,
                                                           lTbl_OPI_UserBusinessDate.toString());
                } else {
                    lCreationBusinessDate =
                            "";
                }
                // End of OPI Date/DateTime/Time/BusinessDate
                if (mLog.isDebugEnabled()) {
                    mLog.debug("getWIDInstanceDetails : WorkItem status " +
                                       l_i_Status + "getWIDInstanceDetails : UserID" + " " +
                                       l_s_UserId);
                    mLog.debug("TaskIntroUser: " + lTaskIntroUser +
                                       " QueueDate: " + lQueueDate + " QueueTime: " + lQueueTime + " QueueBusinessDate: " +
                                       lQueueBusinessDate);
                    mLog.debug("ASSIGNED_USER_ID: " + lASSIGNED_USER_ID +
                                       " ASSIGNED_BY_USER: " + lASSIGNED_BY_USER);
                    mLog.debug("QueueEntryDate: " + lQueueEntryDate + " QueueEntryTime: " +
                                       lQueueEntryTime + " QueueEntryDateTime: " + lQueueEntryDateTime);
                    mLog.debug("QueueEntryBusinessDate: " +
                                       lQueueEntryBusinessDate);
                    mLog.debug("CreationUserId: " + lCreationUserId);
                    mLog.debug("Tbl_OPI_UserDate: " + lTbl_OPI_UserDate +
                                       " Tbl_OPI_UserTime: " + lTbl_OPI_UserTime + " Tbl_OPI_UserBusinessDate: " +
                                       lTbl_OPI_UserBusinessDate);
                    mLog.debug("CreationDate: " + lCreationDate +
                                       " CreationTime: " + lCreationTime + " CreationDateTime: " + lCreationDateTime);
                    mLog.debug("CreationBusinessDate: " +
                                       lCreationBusinessDate);

                }
                // The positions 0 to 14 form a fixed contract with callers that read the vector by
                // index. Keep the order when adding or moving fields, and append new ones at the
                // end.
                lVector = new Vector();
                lVector.add(0, new Integer(l_i_Status));
                lVector.add(1,
                            l_s_UserId);
                lVector.add(2,
                            lTaskIntroUser);
                lVector.add(3,
                            lQueueEntryDate);
                lVector.add(4,
                            lQueueEntryTime);
                lVector.add(5,
                            lQueueEntryDateTime);
                lVector.add(6,
                            lCreationUserId);
                lVector.add(7,
                            lCreationDate);
                lVector.add(8,
                            lCreationTime);
                lVector.add(9,
                            lCreationDateTime);
                lVector.add(10,
                            lCreationBusinessDate);
                lVector.add(11,
                            lQueueEntryBusinessDate);
                // Every vector carries the same joined format string so a consumer can split it on
                // "~^" into date, time and date-time patterns.
                lVector.add(12,
                            lTransAttsDateFormats);
                lVector.add(13,
                            lASSIGNED_USER_ID);
                lVector.add(14,
                            lASSIGNED_BY_USER);

                // The map is keyed by work item id, so a second row for the same id replaces the
                // first vector, yet noOfRecords still counts both rows.
                vectorMap.put(workItemId, lVector);

            }
            if (mLog.isDebugEnabled()) {
                mLog.debug(noOfRecords + " noOfRecords " + noOfWorkItem + " noOfWorkItem ");
            }
            // The count compares rows returned against the caller's expected number, not distinct
            // keys in the map. A missing id, one filtered out by task or queue, or a duplicate id
            // in the input list all make the numbers differ and raise OW-1080. For example "5,5"
            // with noOfWorkItem 2 matches one row, so 1 != 2.
            if (noOfRecords != noOfWorkItem) {
                mLog.fatal("Workitem Instance moved out of queue ");
                throw new OWException("OW-1080");
            }

        } catch (SQLException se) {
            // Error code 54 is mapped to the "locked by another user" outcome. Any other SQL error
            // logs the query text and becomes OW-0043.
            if (se.getErrorCode() == 54) {
                mLog.fatal("Workitem instance locked by some other user");
                throw new OWFatalException("OW-1015");
            } else {
                mLog.fatal("SQLException Query = " + lSqlQuery.toString());
                mLog.fatal("SQLException ", se);
                throw new OWFatalException("OW-0043");
            }
        } catch (OWException e) {
            throw e;
        }catch (Exception e) {
            mLog.fatal("Error in getWIDInstanceDetails :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            // The ResultSet is closed before its statement. Each close has its own try so a
            // failure in one still lets the other run. The connection itself is left open.
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getWIDInstanceDetails ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.
                        fatal("getWIDInstanceDetails  ERROR while closing the Statement ", e);
            }
        }
        return vectorMap;
    }




    /**
     * For fetching work item details from the database and lock the same
     */
    public final List<Map> getBulkWorkItemDetails(String pBulkWorkItem,
                                         String pUserId,int noOfWorkItem) throws OWFatalException, OWException {

        StringBuffer lSqlQuery = null;
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        HashMap hmRet = null;
        String lSourceCode = null;
        List<Map> lList = new ArrayList<Map>();
        int noOfRecords =0;
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside getBulkWorkItemDetails:" + pBulkWorkItem +
                                   " pUserId = " + pUserId);
            }
            lSqlQuery = new StringBuffer();
            String[] lWorkItemIds = splitWorkItemIds(pBulkWorkItem);
            lSqlQuery.append("SELECT A.* FROM " + getSchemaName() + "OW_WORKITEM A , " +
                                     "OW_ITEMTYPE B WHERE WORKITEMID IN " +
                                     " (" +
                                     bindMarkers(lWorkItemIds.length) +
                                     ")");
            lSqlQuery.append(" AND A.ITEMTYPEID=B.PRODUCT_ID");
            lSqlQuery.append(" AND A.OPERATION_ID=B.OPERATION_ID");
            // FOR UPDATE holds row locks on the selected work items until the connection's
            // transaction ends. Only free items (status 0) or those already held by pUserId
            // qualify.
            lSqlQuery.append(
                    " AND (A.STATUS = 0 OR (A.STATUS <> 0 AND A.USERID = ?)) FOR UPDATE"); // FOR UPDATE locks the perticuler record while reading the record
            if (mLog.isDebugEnabled()) {
                mLog.debug("Query to getBulkWorkItemDetails= " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            int lParamIndex = 1;
            for (int i = 0; i < lWorkItemIds.length; i++) {
                // The id markers come first and the user id is bound last, matching the order in
                // the query.
                lPreparedStatement.setBigDecimal(lParamIndex++, new BigDecimal(lWorkItemIds[i]));
            }
            lPreparedStatement.setString(lParamIndex, pUserId);
            lResultSet = lPreparedStatement.executeQuery();

            while (lResultSet.next()) {
               hmRet = new HashMap();
                    // WORKITEMID is kept as a String here, while the single-item lookup stores it
                    // as an Integer. Callers must expect the type of the method they use.
                    hmRet.put("WORKITEMID",
                              new String(lResultSet.getString("WORKITEMID")));
                    // getInt returns 0 for SQL NULL, so a null numeric column reads as 0.
                    hmRet.put("ITEMTYPEID",
                              new Integer(lResultSet.getInt("ITEMTYPEID")));
                    hmRet.put("PROCESSID",
                              new Integer(lResultSet.getInt("PROCESSID")));
                    hmRet.put("PARENTWORKITEMID",
                              new Integer(lResultSet.getInt("PARENTWORKITEMID")));
                    hmRet.put("STATUS",
                              new Integer(lResultSet.getInt("STATUS")));
                    hmRet.put("USERID",
                              lResultSet.getString("USERID"));
                    hmRet.put("USERDATE",
                              lResultSet.getDate("USERDATE"));
                    hmRet.put("PRIORITY",
                              new Integer(lResultSet.getInt("PRIORITY")));
                    hmRet.put("PROCESSINGDATE",
                              lResultSet.getDate("PROCESSINGDATE"));
                    hmRet.put("APPREFERENCE",
                              lResultSet.getString("APPREFERENCE"));

                    lSourceCode =
                            lResultSet.getString(
                                    "SOURCECODE");
                    // SOURCECODE is put only when non-null, so callers must allow the key to be
                    // absent.
                    if (lSourceCode != null) {
                        hmRet.put("SOURCECODE",
                                  lSourceCode);
                    }

                    noOfRecords++;
                    lList.add(hmRet);  
            }
            if(mLog.isDebugEnabled()){
                mLog.debug("noOfRecords= "+noOfRecords+" noOfWorkItem "+noOfWorkItem);
            }
            // Items that are locked by another user, or held by another user, are filtered out
            // rather than returned. A short count is therefore reported as a lock conflict,
            // OW-1013.
            if(noOfRecords!= noOfWorkItem){
                mLog.fatal("Workitem Locked by some other user");
                throw new OWException("OW-1013");
            }

        } catch (SQLException se) {
            // The same code OW-1013 is raised here as a fatal exception, whereas a short count
            // raises it as a plain OWException.
            if (se.getErrorCode() == 54) {
                mLog.fatal("Workitem locked by some other user");
                throw new OWFatalException("OW-1013");
            } else {
                mLog.fatal("SQLException Query = " + lSqlQuery.toString());
                mLog.fatal("SQLException Error in getBulkWorkItemDetails: ",
                           se);
                throw new OWFatalException("OW-0043");
            }
        } catch (OWException e) {
            throw e;
        } catch (Exception e) {
            mLog.fatal("Error in getBulkWorkItemDetails: ", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getBulkWorkItemDetails ERROR while closing the ResultSet ",
                           e);
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getBulkWorkItemDetails  ERROR while closing the Statement ",
                           e);
            }
        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving getBulkWorkItemDetails:" + lList.size());
        }

        return lList;

    }


    /**
     * For fetching work item details from the database and lock the same
     */
    public final HashMap getWorkItemDetails(BigDecimal pWId,
                                            String pUserId) throws OWFatalException, OWException {

        StringBuffer lSqlQuery = null;
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        HashMap hmRet = null;
        String lSourceCode = null;
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside getWorkItemDetails:" + pWId +
                                   " pUserId = " + pUserId);
            }
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT A.* FROM OW_WORKITEM A , " +
                                     "OW_ITEMTYPE B WHERE WORKITEMID=?");

            lSqlQuery.append(" AND A.ITEMTYPEID=B.PRODUCT_ID");
            lSqlQuery.append(" AND A.OPERATION_ID=B.OPERATION_ID");
            // The same filter and lock as the bulk variant apply, for a single id.
            lSqlQuery.append(
                    " AND (A.STATUS = 0 OR (A.STATUS <> 0 AND A.USERID = ?)) FOR UPDATE"); // FOR UPDATE locks the perticuler record while reading the record
            if (mLog.isDebugEnabled()) {
                mLog.debug("Query to getWorkItemDetails= " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setBigDecimal(1,
                                             pWId);
            lPreparedStatement.setString(2,
                                         pUserId);
            lResultSet = lPreparedStatement.executeQuery();

            // Only the first row is read. No row means the item is locked by, or assigned to,
            // another user.
            if (lResultSet.next()) {
                hmRet = new HashMap();
                hmRet.put("WORKITEMID",
                          new Integer(lResultSet.getInt("WORKITEMID")));
                hmRet.put("ITEMTYPEID",
                          new Integer(lResultSet.getInt("ITEMTYPEID")));
                hmRet.put("PROCESSID",
                          new Integer(lResultSet.getInt("PROCESSID")));
                hmRet.put("PARENTWORKITEMID",
                          new Integer(lResultSet.getInt("PARENTWORKITEMID")));
                hmRet.put("STATUS",
                          new Integer(lResultSet.getInt("STATUS")));
                hmRet.put("USERID",
                          lResultSet.getString("USERID"));
                hmRet.put("USERDATE",
                          lResultSet.getDate("USERDATE"));
                hmRet.put("PRIORITY",
                          new Integer(lResultSet.getInt("PRIORITY")));
                hmRet.put("PROCESSINGDATE",
                          lResultSet.getDate("PROCESSINGDATE"));
                hmRet.put("APPREFERENCE",
                          lResultSet.getString("APPREFERENCE"));

                lSourceCode =
                        lResultSet.getString(
                                "SOURCECODE");
                if (lSourceCode != null) {
                    hmRet.put("SOURCECODE",
                              lSourceCode);
                }

            } else {
                // A successful return therefore never yields a null map.
                mLog.fatal("Workitem Locked by some other user");
                throw new OWException("OW-1013");
            }

        } catch (SQLException se) {
            if (se.getErrorCode() == 54) {
                mLog.fatal("Workitem locked by some other user");
                throw new OWFatalException("OW-1013");
            } else {
                mLog.fatal("SQLException Query = " + lSqlQuery.toString());
                mLog.fatal("SQLException Error in getWorkItemDetails: ",
                           se);
                throw new OWFatalException("OW-0043");
            }
        } catch (OWException e) {
            throw e;
        } catch (Exception e) {
            mLog.fatal("Error in getWorkItemDetails: ", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getWorkItemDetails ERROR while closing the ResultSet ",
                           e);
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getWorkItemDetails  ERROR while closing the Statement ",
                           e);
            }
        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving getWorkItemDetails:" + hmRet);
        }

        return hmRet;

    }

}
