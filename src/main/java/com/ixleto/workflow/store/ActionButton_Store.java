/*
 * Reads button definitions from the OW_BUTTON table and user rights from OW_USER_RIGHTS, using the
 * connection and schema prefix held by Base_Store. Each method builds its SQL, binds parameters on
 * a PreparedStatement, reads the result, and closes the result set and statement in a finally
 * block, where close errors are logged and not rethrown. Any failure inside the query is logged
 * and rethrown as OWFatalException, so callers see one checked exception type. getButtons uses
 * both tables: the user's rights for a queue decide whether entitled buttons are added to the
 * default ones.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.ActionButton_Entity;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * None of the methods here closes mConn; each closes only the statements and result sets it
 * creates, so the connection must already be set and stays open afterwards.
 */
public class ActionButton_Store extends Base_Store {

    /**
     * WFLogger instance
     */
    private static WFLogger mLog = WFLogger.getInstance(ActionButton_Store.class.getName());

    /**
     * Returns true when the application has at least one button stored with ISENTITLED 0, the
     * value getButtons treats as a default button. The loop reads every row, but any single row is
     * enough; with no rows the result stays false.
     */
    public final boolean isDefaultButtonExists(int pApplicationId) throws OWFatalException {
        StringBuffer lSql = new StringBuffer();
        PreparedStatement lPrepareStatement = null;
        ResultSet lResultSet = null;
        boolean isDefaultButtonExists = false;
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Entering isDefaultButtonExists ");
            }
            lSql.append("Select 1 from ");
            // mWFSchema is put directly in front of the table name with no separator added here,
            // so its value alone decides how the table name is qualified.
            lSql.append(mWFSchema);
            lSql.append("OW_BUTTON where APPLICATION_ID=? and ISENTITLED=? ");
            if (mLog.isDebugEnabled()) {
                mLog.debug(" isDefaultButtonExists Query" + lSql);
            }
            lPrepareStatement = mConn.prepareStatement(lSql.toString());
            lPrepareStatement.setInt(1, pApplicationId);
            // 0 selects default buttons, the same value the IsEntitled = 0 condition in getButtons
            // uses.
            lPrepareStatement.setInt(2, 0);
            lResultSet = lPrepareStatement.executeQuery();
            while (lResultSet.next()) {
                isDefaultButtonExists = true;
            }
            return isDefaultButtonExists;
        } catch (Exception exp) {
            mLog.fatal("Error in isDefaultButtonExists ", exp);
            throw new OWFatalException("Error in  isDefaultButtonExists");
        } finally {
            // The result set is closed before the statement, and each close has its own try, so a
            // failure on the first close still lets the second run and never replaces the returned
            // value or the thrown exception.
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("isDefaultButtonExists ERROR while closing the ResultSet", e);
            }
            try {
                if (lPrepareStatement != null) {
                    lPrepareStatement.close();
                }
            } catch (Exception exp) {
                mLog.fatal("isDefaultButtonExists ERROR while closing the Statement ", exp);
            }
        }
    }

    /**
     * returns button id for the given button label and application id
     * 
     * @param pButtonLabel
     *            Button Label
     * @param pApplicationId
     *            application id
     * @throws OWFatalException
     */
    public int getButtonID(String pButtonLabel, int pApplicationId) throws OWFatalException {
        StringBuffer lSql = new StringBuffer();
        PreparedStatement lPrepareStatement = null;
        ResultSet lResultSet = null;
        // Stays 0 when no row matches the label and application, so 0 is the value callers get for
        // a missing button.
        int lButtonId = 0;
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Entering getButtonID , pButtonLabel = " + pButtonLabel + " , pApplicationId = "
                        + pApplicationId);
            }
            lSql.append("Select BUTTON_ID from ");
            lSql.append(mWFSchema);
            lSql.append("OW_BUTTON where APPLICATION_ID = ? and BUTTON_LABEL=?");
            if (mLog.isDebugEnabled()) {
                mLog.debug(" getButtonID Query" + lSql);
            }
            lPrepareStatement = mConn.prepareStatement(lSql.toString());
            lPrepareStatement.setInt(1, pApplicationId);
            lPrepareStatement.setString(2, pButtonLabel);
            lResultSet = lPrepareStatement.executeQuery();
            // Only the first row is read. The query has no ORDER BY, so if several buttons share
            // the label in one application, the id returned depends on the row order the database
            // gives.
            if (lResultSet.next()) {
                lButtonId = lResultSet.getInt(1);
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving getButtonID , lButtonId = " + lButtonId);
            }
            return lButtonId;
        } catch (Exception exp) {
            mLog.fatal("Error in getButtonID ", exp);
            throw new OWFatalException("Error in  getButtonID");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getButtonID ERROR while closing the ResultSet", e);
            }
            try {
                if (lPrepareStatement != null) {
                    lPrepareStatement.close();
                }
            } catch (Exception exp) {
                mLog.fatal("getButtonID ERROR while closing the Statement ", exp);
            }
        }
    }

    /**
     * returns true if button with the given button label and application id exists
     * 
     * @param pButtonLabel
     *            Button Label
     * @param pApplicationId
     *            application id
     * @throws OWFatalException
     */
    public boolean isButtonExists(String pButtonLabel, int pApplicationId) throws OWFatalException {
        StringBuffer lSql = new StringBuffer();
        PreparedStatement lPrepareStatement = null;
        ResultSet lResultSet = null;
        boolean lButtonExists = false;
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Entering isButtonExists , pButtonLabel = " + pButtonLabel + " , pApplicationId = "
                        + pApplicationId);
            }
            // Uses the same WHERE clause as getButtonID; here only whether a row exists is tested.
            lSql.append("Select 1 from ");
            lSql.append(mWFSchema);
            lSql.append("OW_BUTTON where APPLICATION_ID = ? and BUTTON_LABEL=?");
            if (mLog.isDebugEnabled()) {
                mLog.debug("isButtonExists Query" + lSql);
            }
            lPrepareStatement = mConn.prepareStatement(lSql.toString());
            lPrepareStatement.setInt(1, pApplicationId);
            lPrepareStatement.setString(2, pButtonLabel);
            lResultSet = lPrepareStatement.executeQuery();
            if (lResultSet.next()) {
                lButtonExists = true;
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving isButtonExists , lButtonExists = " + lButtonExists);
            }
            return lButtonExists;
        } catch (Exception exp) {
            mLog.fatal("Error in isButtonExists ", exp);
            throw new OWFatalException("Error in  isButtonExists");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("isButtonExists ERROR while closing the ResultSet", e);
            }
            try {
                if (lPrepareStatement != null) {
                    lPrepareStatement.close();
                }
            } catch (Exception exp) {
                mLog.fatal("isButtonExists ERROR while closing the Statement ", exp);
            }
        }
    }

    /**
     * @param : pUserId =
     *            the User ID for which the Buttons are fetched, pQueueId = the Queue Id from which the pUserId is requesting for the buttons.
     * 
     *            pApplicationId = the Application Id To which the Queue ID belongs to.
     */
    public final ArrayList getButtons(int pApplicationId, int pQueueId, String pUserId) throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        ArrayList lButtonList = new ArrayList();
        // Stays null when the user has no rights row for the queue or the column is NULL; null
        // selects the default-only query below.
        String lEntitledButtons = null;

        if (mLog.isDebugEnabled()) {
            mLog.debug("getEntitledButtons for user : pApplicationId:" + pApplicationId + " pQueueId:" + pQueueId
                    + " pUserId:" + pUserId);
        }
        try {
            StringBuffer lSqlQuery = new StringBuffer();
            // Rights are looked up by user and queue only; pApplicationId plays no part in this
            // first query.
            lSqlQuery.append("SELECT Entitlement_Actions FROM " + mWFSchema + "OW_USER_RIGHTS");
            lSqlQuery.append(" WHERE UserId = ? AND QueueId = ?");

            if (mLog.isDebugEnabled()) {
                mLog.debug("getEntitledButtons for user : SQL " + lSqlQuery.toString());
            }

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pUserId);
            lPreparedStatement.setInt(2, pQueueId);

            lResultSet = lPreparedStatement.executeQuery();

            // If several rights rows match, each one overwrites the previous value, so the last
            // row read decides the entitled list.
            while (lResultSet.next()) {
                lEntitledButtons = lResultSet.getString(1);
                if (mLog.isDebugEnabled()) {
                    mLog.debug("lEntitledButtons:" + lEntitledButtons);
                }
            }
            // The first statement is closed here because lPreparedStatement is reassigned for the
            // button query. Closing a JDBC statement also closes its result set, and setting
            // lResultSet to null keeps the finally block from closing that result set a second
            // time.
            lPreparedStatement.close();
            lResultSet = null;

            lSqlQuery = new StringBuffer();

            // Worked case: with Entitlement_Actions "3,7" and application 5, the query returns the
            // rows of application 5 with IsEntitled 0, plus the rows with IsEntitled 1 whose
            // Button_id is 3 or 7.
            if (lEntitledButtons != null) {
                /**
                 * If user is entitled to the both the default and entitled buttons, get default buttons and get all buttons for all id's present in
                 * lEntitledButton
                 */
                lSqlQuery.append(
                        "SELECT Button_Id, Button_Label, IsEntitled, Application_Id, Action, Action_Type FROM "
                                + mWFSchema + "OW_BUTTON");
                // Entitlement_Actions is placed straight into the IN list, so it must hold
                // comma-separated button ids. For example "3,7,12" gives Button_id In (3,7,12). An
                // empty string or any other text is rejected and ends as OW-0043.
                if (!lEntitledButtons.matches("\\s*\\d+\\s*(,\\s*\\d+\\s*)*")) {
                    throw new SQLException("Entitlement_Actions is not a list of button ids");
                }
                // Only the IsEntitled values 0 and 1 are bound, so neither branch ever returns a
                // button with any other IsEntitled value.
                lSqlQuery.append(" WHERE Application_Id = ? AND (IsEntitled = ? OR (IsEntitled=? and Button_id In ("
                        + lEntitledButtons + ")))  ORDER BY Button_Label");

                if (mLog.isDebugEnabled()) {
                    mLog.debug("getButtons If entitled buttons are present: SQL " + lSqlQuery.toString());
                }

                lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
                lPreparedStatement.setInt(1, pApplicationId);
                lPreparedStatement.setInt(2, 0);
                lPreparedStatement.setInt(3, 1);

            } else {
                /**
                 * If user is only entitled to the Default Buttons the display only the Default Buttons
                 */
                lSqlQuery.append(
                        "SELECT Button_Id, Button_Label, IsEntitled, Application_Id, Action, Action_Type FROM "
                                + mWFSchema + "OW_BUTTON");
                // In the default-only case the query returns the rows with IsEntitled 0 for the
                // application, the same set that isDefaultButtonExists checks for.
                lSqlQuery.append(" WHERE Application_Id = ? AND IsEntitled = ?  ORDER BY Button_Label");

                if (mLog.isDebugEnabled()) {
                    mLog.debug("getButtons If entitled buttons are NOT present: SQL " + lSqlQuery.toString());
                }
                lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
                lPreparedStatement.setInt(1, pApplicationId);
                lPreparedStatement.setInt(2, 0);
            }

            // Both branches sort by Button_Label, so the list comes back in label order; when no
            // rows match, the result is an empty list, not null.
            lResultSet = lPreparedStatement.executeQuery();

            while (lResultSet.next()) {
                // The column indexes follow the SELECT order: id, label, IsEntitled, application
                // id, action, action type.
                ActionButton_Entity lButtonEntity = new ActionButton_Entity();
                lButtonEntity.setButtonId(lResultSet.getInt(1));
                lButtonEntity.setButtonLabel(lResultSet.getString(2));
                lButtonEntity.setIsEntitled(lResultSet.getInt(3));
                lButtonEntity.setApplicationId(lResultSet.getInt(4));
                lButtonEntity.setAction(lResultSet.getString(5));
                lButtonEntity.setActionType(lResultSet.getInt(6));

                if (mLog.isDebugEnabled()) {
                    mLog.debug("adding button " + lButtonEntity.toString());
                }
                lButtonList.add(lButtonEntity);
            }
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getButtons :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getButtons :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getButtons ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getButtons  ERROR while closing the Statement ", e);
            }
        }
        // This line is reached only when no exception was thrown; the list holds one
        // ActionButton_Entity for each selected row.
        return lButtonList;
    }// end of getButtons
}
