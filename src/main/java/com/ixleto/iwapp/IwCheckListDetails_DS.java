/*
 * Reads, for one product, the distinct pairs of checklist id and answer table in
 * TB_PRODUCT_CC_MASTER and returns them as IwCheckListDetails keyed by checklist id. The method
 * takes a connection from ServiceLocator into the mConn field inherited from Base_Store, runs one
 * prepared query, and closes the result set, statement and connection in its finally block whether
 * the query succeeds or fails.
 */
package com.ixleto.iwapp;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.store.Base_Store;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.ServiceLocator;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Reads the checklists a product uses: the checklist control classes of the product
 * (TB_PRODUCT_CC_MASTER rows with a CHECKLIST_ID) and the table each keeps its answers in.
 */
public class IwCheckListDetails_DS extends Base_Store {

    private static IwLogger mLog = IwLogger.getInstance(IwCheckListDetails_DS.class.getName());

    /** Checklist id to IwCheckListDetails; empty when the product has none. */
    public HashMap<Integer, IwCheckListDetails> getChecklistDetails(int pItemTypeId) throws OWFatalException {
        HashMap<Integer, IwCheckListDetails> lResult = new HashMap<Integer, IwCheckListDetails>();
        PreparedStatement lPs = null;
        ResultSet lRs = null;
        try {
            mConn = ServiceLocator.getInstance().getConnection();
            // DISTINCT drops repeated pairs, but one checklist id with two tables still gives two
            // rows, and the later row overwrites the earlier one in the map.
            lPs = mConn.prepareStatement("SELECT DISTINCT CHECKLIST_ID, DB_TABLE FROM " + mWFSchema
                    + "TB_PRODUCT_CC_MASTER WHERE PRODUCT_ID = ? AND CHECKLIST_ID IS NOT NULL AND DB_TABLE IS NOT NULL");
            lPs.setInt(1, pItemTypeId);
            lRs = lPs.executeQuery();
            while (lRs.next()) lResult.put(lRs.getInt(1), new IwCheckListDetails(lRs.getInt(1), lRs.getString(2).trim()));
            return lResult;
        } catch (SQLException e) {
            mLog.fatal("SQLException in getChecklistDetails", e);
            // The cause is only logged; callers see IW-10002 for SQL failures and IW-10001 for
            // anything else.
            throw new OWFatalException("IW-10002");
        } catch (Exception e) {
            mLog.fatal("Error in getChecklistDetails", e);
            throw new OWFatalException("IW-10001");
        } finally {
            DBResourceUtil.closeResource(lRs);
            DBResourceUtil.closeResource(lPs);
            DBResourceUtil.closeResource(mConn);
        }
    }
}
