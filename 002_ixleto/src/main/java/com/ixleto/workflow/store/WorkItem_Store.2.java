package com.ixleto.workflow.store;

import com.ixleto.iwapp.api.GenReferenceNumberAPIFactory;
import com.ixleto.iwapp.api.IGenReferenceNumber;
import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Vector;

/**
 * This class is a store class which will add an entry of a WorkItemId into the OW_WORKITEM table.
 */
public class WorkItem_Store extends Base_Store {
    /**
     * One shared logger for all instances. Debug messages are built only when debug is enabled.
     */
    private static WFLogger mLog = WFLogger.getInstance(WorkItem_Store.class.getName());

    /**
     * This API is used to get the itemtypeid for a wid.
     * 
     * @param pWId is the workitem id.
     * @return an int which represents the itemtypeid for a wid, or -1 if none is found.
     * @throws OWFatalException if an SQL Exception or any other error occurs.
     */
    public final int getItemIdFromWorkItemTable(BigDecimal pWId) throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        int iItemTypeId = -1;
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside getItemIdFromWorkItemTable");
            }
            StringBuffer lSqlQuery = new StringBuffer();
            // The work item's type is joined to the item type on product id and operation id
            // together, so the work item's type and operation must both match.
            lSqlQuery.append("SELECT B.ITEMTYPEID FROM OW_WORKITEM  A , OW_ITEMTYPE B");
            lSqlQuery.append(" WHERE A.WORKITEMID =?");
            lSqlQuery.append("AND A.ITEMTYPEID=B.PRODUCT_ID");
            lSqlQuery.append(" AND A.OPERATION_ID=B.OPERATION_ID");
            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query  getItemIdFromWorkItemTable : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            // The id is bound as its decimal string form, not as a numeric parameter.
            lPreparedStatement.setString(1, pWId.toString());

            lResultSet = lPreparedStatement.executeQuery();
            // Only the first matching row is read. When no row joins, -1 is returned rather than
            // an exception.
            if (lResultSet.next()) {
                iItemTypeId = lResultSet.getInt(1);
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug("getItemIdFromWorkItemTable : iItemTypeId = " + iItemTypeId);
            }
        }
        catch (SQLException se) {
            mLog.fatal("SQLException Error in getItemIdFromWorkItemTable :", se);
            throw new OWFatalException("OW-0043");
        }
        catch (Exception e) {
            mLog.fatal("Error in getItemIdFromWorkItemTable :", e);
            throw new OWFatalException("OW-99999");
        }
        finally {
            // Each close has its own try so that a failure closing the result set still lets the
            // statement be closed. Close errors are only logged.
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            }
            catch (Exception e) {
                mLog.fatal("getItemIdFromWorkItemTable ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            }
            catch (Exception e) {
                mLog.fatal("getItemIdFromWorkItemTable  ERROR while closing the Statement ", e);
            }
        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving getItemIdFromWorkItemTable");
        }
        return iItemTypeId;
    }

    /**
     * Returns every row of the work item instance view for one work item id, mapped column by
     * column onto WorkitemObject.
     */
    public final java.util.ArrayList<WorkitemObject> getWIDInstances(BigDecimal pWId) throws OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside pWId = " + pWId);
        }
        StringBuffer lSqlQuery = null;
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        WorkitemObject lWorkitemObject = null;
        java.util.ArrayList<WorkitemObject> lWorkitemObjectList = new java.util.ArrayList<WorkitemObject>();
        try {

            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT WORKITEMID,PROCESS,PROCESSID,PRODUCT,PRODUCTID,OPERATIONID,OPERATION,TASK,TASKID,QUEUE,QUEUEID, ");
            lSqlQuery.append(" LOCK_STATUS,COUNTRYCODE,ENTITYCODE,BRANCHCODE,LOCATIONCODE,LAST_USER,USERDATE,ASSIGNED_TO_USER,ASSIGNED_BY USER ");
            lSqlQuery.append(" FROM  V_WORKITEM_INSTANCES_INFO where WORKITEMID = ? ");

            if (mLog.isDebugEnabled()) {
                mLog.debug("Query : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pWId.toString());

            lResultSet = lPreparedStatement.executeQuery();

            // Each row of the view becomes one object. A work item with no rows yields an empty
            // list, never null.
            while (lResultSet.next()) {
                lWorkitemObject = new WorkitemObject();

                lWorkitemObject.setWId(lResultSet.getBigDecimal(1));

                lWorkitemObject.setProcess(lResultSet.getString(2));
                lWorkitemObject.setProcessId(lResultSet.getInt(3));

                lWorkitemObject.setProductLabel(lResultSet.getString(4));
                lWorkitemObject.setProductId(lResultSet.getInt(5));

                lWorkitemObject.setOperationId(lResultSet.getInt(6));
                lWorkitemObject.setOperationLabel(lResultSet.getString(7));

                lWorkitemObject.setTaskName(lResultSet.getString(8));
                lWorkitemObject.setTaskId(lResultSet.getInt(9));

                lWorkitemObject.setQueueName(lResultSet.getString(10));
                lWorkitemObject.setStatus(lResultSet.getInt(11));

                lWorkitemObject.setCountryCode(lResultSet.getString(12));
                lWorkitemObject.setEntityId(lResultSet.getString(13));
                lWorkitemObject.setBranchCode(lResultSet.getString(14));

                lWorkitemObject.setlLocationCode(lResultSet.getString(15));

                lWorkitemObject.setUser(lResultSet.getString(16));

                lWorkitemObject.setUserDate(lResultSet.getTimestamp(17));

                lWorkitemObject.setAssignedUserId(lResultSet.getString(18));
                lWorkitemObject.setAssignedByUser(lResultSet.getString(19));
                lWorkitemObjectList.add(lWorkitemObject);
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving getWIDInstances lWorkitemObjectList = " + lWorkitemObjectList);
            }
        }
        catch (SQLException se) {
            // The query is built before any SQL call, so it is always set when an SQLException
            // reaches this point.
            mLog.fatal("pWId = " + pWId + " Query = " + lSqlQuery.toString());
            mLog.fatal("SQLException Error in getWIDInstances :", se);
            throw new OWFatalException("OW-0043");
        }
        catch (Exception e) {
            mLog.fatal("Error in getWIDInstances :", e);
            throw new OWFatalException("OW-99999");
        }
        finally {
            // Each resource is closed through the utility on every path, including when the query
            // fails.
            DBResourceUtil.closeResource(lResultSet);
            DBResourceUtil.closeResource(lPreparedStatement);
        }

        return lWorkitemObjectList;
    }

    /**
     * Creates a work item row from separate fields and returns its new id. The status always
     * starts at 0.
     */
    public final BigDecimal getNewWorkItemId(int pItemTypeId, String pUserName, int pPriority, String countryCode,
            int entityId, String branchCode) throws OWException, OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Vector l_vect = null;
        int rowCount = 0;
        BigDecimal iWorkItemId = new BigDecimal("0");
        Timestamp lTs = null;

        try {

            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside getNewWorkItemId pPriority = " + pPriority);
            }

            CalendarFactory lCalendarFactory = new CalendarFactory();
            // The timestamp comes from the calendar using this connection, not from the JVM clock,
            // so every row written here shares one time source.
            lTs = lCalendarFactory.getCalendar().getDateTime(getConnection());

            StringBuffer lSqlQuery = new StringBuffer();
            // The id is drawn from the sequence before the insert. A failed insert still uses up
            // that number, because sequence values are not rolled back.
            lSqlQuery.append("SELECT OW_SEQ_WORKITEMID.NextVal FROM DUAL");

            if (mLog.isDebugEnabled()) {
                mLog.debug("First SQL Query  getNewWorkItemId : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();

            if (lResultSet.next()) {
                iWorkItemId = lResultSet.getBigDecimal(1);
            }
            else {
                OWException e = new OWException("WorkItem Seq failure");
                e.addError("OW-0011");
                throw e;
            }

            lSqlQuery = null;

            // The first statement and result set are closed here because their variables are
            // reused for the insert. The finally block only closes whatever they hold at the end.
            DBResourceUtil.closeResource(lResultSet);

            if (lPreparedStatement != null) {
                lPreparedStatement.close();
                lPreparedStatement = null;
            }

            lSqlQuery = new StringBuffer();
            lSqlQuery.append("INSERT INTO OW_WORKITEM(WORKITEMID,ITEMTYPEID,STATUS,USERID,USERDATE, PRIORITY, COUNTRY_ISO_CODE, ENTITYID, BRANCH_CODE,OPERATION_ID)");
            // STATUS is a literal in the SQL, so after USERDATE the parameter indexes run one
            // lower than the column positions.
            lSqlQuery.append(" VALUES(?,?,0,?,?,?,?,?,?,?) ");

            if (mLog.isDebugEnabled()) {
                mLog.debug("Second SQL Query  getNewWorkItemId : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, iWorkItemId.toString());

            Product_Entity lProduct_Entity = new Product_Entity();
            lProduct_Entity = getProductEntity(pItemTypeId);

            if (lProduct_Entity != null) {

                // An operation id above zero marks the item type as an operation. The row then
                // stores the parent product id as ITEMTYPEID with that operation id. Otherwise the
                // item type itself is stored with operation 0.
                if (lProduct_Entity.getOperationId().intValue() > 0) {
                    lPreparedStatement.setInt(9, lProduct_Entity.getOperationId().intValue());
                    lPreparedStatement.setInt(2, lProduct_Entity.getParentProductId());
                }
                else {
                    lPreparedStatement.setInt(9, 0);
                    lPreparedStatement.setInt(2, pItemTypeId);
                }

            }
            lPreparedStatement.setString(3, pUserName);

            lPreparedStatement.setTimestamp(4, lTs);
            lPreparedStatement.setInt(5, pPriority);

            lPreparedStatement.setString(6, countryCode);
            lPreparedStatement.setInt(7, entityId);
            lPreparedStatement.setString(8, branchCode);

            rowCount = lPreparedStatement.executeUpdate();

            // Exactly one inserted row is expected. Any other count is reported as OW-0005 rather
            // than as a fatal error.
            if (rowCount != 1) {
                OWException e = new OWException("Insert failure");
                e.addError("OW-0005");
                throw e;
            }
        }
        catch (SQLException se) {

            mLog.fatal("SQLException Error in getNewWorkItemId :", se);
            throw new OWFatalException("OW-0043");
        }
        catch (Exception e) {
            mLog.fatal("Error in getNewWorkItemId :", e);
            // Business errors such as the sequence or insert failures keep their own error codes.
            // Every other non-SQL failure is reported as OW-99999.
            if (e instanceof OWException) {
                throw (OWException) e;
            }
            throw new OWFatalException("OW-99999");
        }
        finally {

            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            }
            catch (Exception e) {
                mLog.fatal("getNewWorkItemId ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            }
            catch (Exception e) {
                mLog.fatal("getNewWorkItemId  ERROR while closing the Statement ", e);
            }

        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving getNewWorkItemId");
        }

        return iWorkItemId;
    }

    /**
     * To get new wid
     */
    public final BigDecimal getNewWorkItemId(WorkitemObject pWorkItemObject, String pUserName) throws OWException,
            OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        String lSourceCode = null;
        DatabaseUtility_Store lDBUtilityStore = null;

        Vector l_vect = null;
        int rowCount = 0;
        BigDecimal iWorkItemId = new BigDecimal("0");
        Timestamp lTs = null;

        Timestamp lBusinessDate = null;

        try {

            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside getNewWorkItemId pWorkItemObject=" + pWorkItemObject);
            }
            int lPriority = pWorkItemObject.getPriority();

            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside getNewWorkItemId lPriority=" + lPriority);
            }

            CalendarFactory lCalendarFactory = new CalendarFactory();
            lTs = lCalendarFactory.getCalendar().getDateTime(getConnection());

            lSourceCode = pWorkItemObject.getSourceCode();

            if (mLog.isDebugEnabled()) {
                mLog.debug("lSourceCode : " + lSourceCode);
            }

            // A source code that is null or blank after trimming falls back to the SOURCECODE
            // setup value. If that is blank too, creation stops with an OWException before any
            // sequence value is consumed.
            if (lSourceCode == null || lSourceCode.trim().length() == 0) {
                if (mLog.isDebugEnabled()) {
                    mLog.debug("SourceCode is null or blank, getting default source code");
                }
                lDBUtilityStore = new DatabaseUtility_Store();
                lDBUtilityStore.setConnection(getConnection());
                lSourceCode = lDBUtilityStore.getSetupValue("SOURCECODE", "SOURCECODE");
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Default SourceCode got : " + lSourceCode);
                }
                if (lSourceCode == null || lSourceCode.trim().length() == 0) {
                    mLog.fatal("No Default SourceCode Defined");
                    throw new OWException("No Default SourceCode Defined");
                }

            }

            // A missing business date is computed for the object's user and written back onto the
            // object, so the caller sees it after this call.
            if (pWorkItemObject.getBusinessDate() == null) {
                lBusinessDate = lCalendarFactory.getCalendar().getBusinessDateForUser(pWorkItemObject.getUser());
                pWorkItemObject.setBusinessDate(lBusinessDate);
            }
            else {
                lBusinessDate = pWorkItemObject.getBusinessDate();
            }

            // The object's user date is set to the same database-derived timestamp that is bound
            // to USERDATE, so the caller sees the stored value.
            pWorkItemObject.setUserDate(lTs);

            StringBuffer lSqlQuery = new StringBuffer();
            // The id is drawn from the sequence before the insert. A failed insert still uses up
            // that number, because sequence values are not rolled back.
            lSqlQuery.append("SELECT OW_SEQ_WORKITEMID.NextVal FROM DUAL");

            if (mLog.isDebugEnabled()) {
                mLog.debug("First SQL Query  getNewWorkItemId : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();

            if (lResultSet.next()) {
                iWorkItemId = lResultSet.getBigDecimal(1);
            }
            else {
                OWException e = new OWException("WorkItem Seq failure");
                e.addError("OW-0011");
                throw e;
            }

            lSqlQuery = null;

            // The query resources are released before the variables are reused for the insert. The
            // finally block then closes the insert statement.
            DBResourceUtil.closeResource(lResultSet);
            DBResourceUtil.closeResource(lPreparedStatement);
            // End of SequenceNumber generation block

            String lRefNo = "";
            IGenReferenceNumber objGenReferenaceNumber = null;
            // A reference number is generated only when the flag is exactly "Y". Otherwise
            // REFERENCE_NUM is bound from whatever the caller already set on the object, which may
            // be null.
            if (pWorkItemObject.getGenerateRefNum() != null && "Y".equals(pWorkItemObject.getGenerateRefNum())) {
                // Start of refnumber generation block
                objGenReferenaceNumber = GenReferenceNumberAPIFactory.getInstance().getGenReferenceAPI();
                lRefNo = objGenReferenaceNumber.getReferenceNumber(pWorkItemObject);
                // Set this referencenumber to pWorkItemObject.
                pWorkItemObject.setReferenceNumber(lRefNo);
            }

            // The new id is written into the caller's object before the insert runs, so the object
            // already carries it if the insert then fails.
            pWorkItemObject.setWId(iWorkItemId);

            // End of refnumber generation block

            lSqlQuery = new StringBuffer();
            lSqlQuery.append("INSERT INTO OW_WORKITEM(WORKITEMID,");
            lSqlQuery
                    .append("ITEMTYPEID,STATUS,USERID,USERDATE,PRIORITY,SOURCECODE,COUNTRY_ISO_CODE, ENTITY_CODE, BRANCH_CODE,LOCATION_CODE,OPERATION_ID,REFERENCE_NUM,OPERATION_STATUS)");
            // There are thirteen placeholders. STATUS is a literal, so after USERDATE the
            // parameter indexes run one lower than the column positions.
            lSqlQuery.append(" VALUES(?,?,0,?,?,?,?,?,?,?,?,?,?,?) ");

            if (mLog.isDebugEnabled()) {
                mLog.debug("Second SQL Query  getNewWorkItemId : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, iWorkItemId.toString());

            int lProductId = 0;
            int lOperationId = 0;

            // Product and operation ids are looked up only when either one is zero. When that
            // happens, both are overwritten from the item type's Product_Entity, so a non-zero
            // value the caller set for the other field is replaced as well.
            if (pWorkItemObject.getProductId() == 0 || pWorkItemObject.getOperationId() == 0) {
                Product_Entity lProduct_Entity = new Product_Entity();
                lProduct_Entity = getProductEntity(pWorkItemObject.getItemTypeId());

                lProductId = lProduct_Entity.getParentProductId();
                lOperationId = lProduct_Entity.getOperationId();

                pWorkItemObject.setProductId(lProductId);
                pWorkItemObject.setOperationId(lOperationId);

            }

            lPreparedStatement.setInt(2, pWorkItemObject.getProductId());

            lPreparedStatement.setInt(11, pWorkItemObject.getOperationId());

            lPreparedStatement.setString(12, pWorkItemObject.getReferenceNumber());

            // New rows start with STATUS 0 (fixed in the SQL) and OPERATION_STATUS "IP".
            lPreparedStatement.setString(13, "IP");

            lPreparedStatement.setString(3, pUserName);
            lPreparedStatement.setTimestamp(4, lTs);
            lPreparedStatement.setInt(5, lPriority);
            lPreparedStatement.setString(6, lSourceCode);

            lPreparedStatement.setString(7, pWorkItemObject.getCountryCode());
            lPreparedStatement.setString(8, pWorkItemObject.getEntityId());
            lPreparedStatement.setString(9, pWorkItemObject.getBranchCode());
            lPreparedStatement.setString(10, pWorkItemObject.getlLocationCode());

            rowCount = lPreparedStatement.executeUpdate();

            if (rowCount != 1) {
                OWException e = new OWException("Insert failure");
                e.addError("OW-0005");
                throw e;
            }
        }
        catch (OWException owe) {
            throw owe;
        }
        catch (OWFatalException owfe) {
            throw owfe;
        }
        catch (SQLException se) {

            mLog.fatal("SQLException Error in getNewWorkItemId :", se);
            throw new OWFatalException("OW-0043");
        }
        catch (Exception e) {
            mLog.fatal("Error in getNewWorkItemId :", e);
            throw new OWFatalException("OW-99999");
        }
        finally {

            DBResourceUtil.closeResource(lResultSet);
            DBResourceUtil.closeResource(lPreparedStatement);
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving getNewWorkItemId iWorkItemId = " + iWorkItemId);
        }

        return iWorkItemId;
    }
}
