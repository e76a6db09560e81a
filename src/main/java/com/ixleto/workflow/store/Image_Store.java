/*
 * Reads lookup lists and form names from workflow tables, using the connection in mConn and the
 * table prefix in mWFSchema; both fields are inherited from Base_Store. Eleven list methods each
 * run a fixed query and return a Vector of two-element Object arrays, one array per result row, in
 * the query's ORDER BY order. Two name methods bind an int into a prepared query and return a
 * single String, or null. Each method opens and closes its own statement and result set and leaves
 * the connection open. Any failure, including a null mConn, is logged and rethrown as
 * OWFatalException.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

public class Image_Store extends Base_Store {

    /**
     * A single static logger serves all instances. The isDebugEnabled guards below keep the SQL
     * and size strings from being concatenated when debug output is off.
     */
    private static WFLogger mLog = WFLogger.getInstance(Image_Store.class.getName());

    // code snippet for fetching form id
    public final Vector getAllFormId() throws OWFatalException {
        // Both handles start as null so the finally block can tell which were opened. If
        // createStatement fails, both stay null and both close calls are skipped.
        Statement stmt = null;
        ResultSet rs = null;
        // When the table has no rows, this Vector is returned empty, never null.
        Vector FormDetail = new Vector();
        Object row[] = null;
        try {
            if (mLog.isDebugEnabled())
                mLog.debug("Entering");

            stmt = mConn.createStatement();
            // mWFSchema is prepended with no separator, so it must end in its own dot or be empty.
            // For example, "WF." gives "WF.DE_FORMS", but "WF" would give "WFDE_FORMS". The SQL is
            // built only from constants and this prefix, so a plain Statement is used.
            String strSql = "Select FORM_ID,FORM_NAME from " + mWFSchema + "DE_FORMS ORDER BY " + "FORM_ID";
            if (mLog.isDebugEnabled())
                mLog.debug(strSql);
            rs = stmt.executeQuery(strSql);
            while (rs.next()) {
                // A new array is needed for each row because the Vector stores the reference.
                // Reusing one array would leave every element showing the last row. For example,
                // rows (3,"Loan") and (5,"Card") produce [{3,"Loan"},{5,"Card"}].
                row = new Object[2];
                // getObject keeps the type the driver picks for the column. Callers should not
                // assume that row[0] is an Integer; it may be another numeric class.
                row[0] = rs.getObject(1);
                row[1] = rs.getObject(2);
                FormDetail.add(row);

            }

            if (mLog.isDebugEnabled())
                mLog.debug("Exiting " + FormDetail.size());

            // The return happens inside try, but the finally block still closes rs and stmt before
            // the caller gets the Vector. This works because every value has already been copied
            // out of the ResultSet.
            return FormDetail;
        } catch (Exception e) {
            // The caught exception is logged here with its stack trace but is not attached to the
            // OWFatalException. The SQL cause is therefore visible only in this log.
            mLog.fatal("Error in getAllFormId ", e);
            throw new OWFatalException("Error in getAllFormId ");
        } finally {
            // Each close has its own try, so a failure closing the ResultSet still lets the
            // Statement close. Close errors are only logged, so they never replace the returned
            // Vector or hide an exception already thrown from the try block.
            try {
                if (rs != null)
                    rs.close();
            } catch (Exception e) {
                mLog.fatal("getAllFormId " + "ERROR while closing the ResultSet", e);
            }
            try {
                if (stmt != null)
                    stmt.close();
            } catch (Exception e) {
                mLog.fatal("getAllFormId " + "ERROR while closing the Sattement ", e);
            }
        }
    }

    // code snippet for fetching locationid
    public final Vector getAllLocationId() throws OWFatalException {
        Statement stmt = null;
        ResultSet rs = null;
        // This method follows the same collect-and-return pattern as getAllFormId. An empty
        // TB_LOCATION yields an empty Vector.
        Vector LocationIdDetail = new Vector();
        Object row[] = null;
        try {
            if (mLog.isDebugEnabled())
                mLog.debug("Entering");

            stmt = mConn.createStatement();
            // Each pair is {LOCATIONID, LOCATION_DESC}, sorted by id. TB_LOCATION is also read by
            // getAllBranch and getAllCountry.
            String strSql = "Select LOCATIONID,LOCATION_DESC from " + mWFSchema + "TB_LOCATION ORDER BY " + "LOCATIONID";
            if (mLog.isDebugEnabled())
                mLog.debug(strSql);
            rs = stmt.executeQuery(strSql);
            while (rs.next()) {
                row = new Object[2];
                row[0] = rs.getObject(1);
                row[1] = rs.getObject(2);
                LocationIdDetail.add(row);

            }

            if (mLog.isDebugEnabled())
                mLog.debug("Exiting " + LocationIdDetail.size());

            return LocationIdDetail;
        } catch (Exception e) {
            mLog.fatal("Error in getAllLocationId ", e);
            throw new OWFatalException("Error in getAllLocationId ");
        } finally {
            try {
                if (rs != null)
                    rs.close();
            } catch (Exception e) {
                mLog.fatal("getAllLocationId " + "ERROR while closing the ResultSet", e);
            }
            try {
                if (stmt != null)
                    stmt.close();
            } catch (Exception e) {
                mLog.fatal("getAllLocationId " + "ERROR while closing the Sattement ", e);
            }
        }
    }

    // code snippet for fetching categoryid
    public final Vector getAllCategoryDesc() throws OWFatalException {
        Statement stmt = null;
        ResultSet rs = null;
        Vector CategoryDescDetail = new Vector();
        Object row[] = null;
        try {
            if (mLog.isDebugEnabled())
                mLog.debug("Entering");

            stmt = mConn.createStatement();
            // Each pair is {CATEGORYID, CATEGORYDESC}, sorted by id, in the same layout as the
            // form and location lists.
            String strSql = "Select CATEGORYID,CATEGORYDESC from " + mWFSchema + "TB_CATEGORY ORDER BY " + "CATEGORYID";
            if (mLog.isDebugEnabled())
                mLog.debug(strSql);
            rs = stmt.executeQuery(strSql);
            while (rs.next()) {
                row = new Object[2];
                row[0] = rs.getObject(1);
                row[1] = rs.getObject(2);
                CategoryDescDetail.add(row);

            }

            if (mLog.isDebugEnabled())
                mLog.debug("Exiting " + CategoryDescDetail.size());

            return CategoryDescDetail;
        } catch (Exception e) {
            mLog.fatal("Error in getAllCategoryDesc ", e);
            throw new OWFatalException("Error in getAllCategoryDesc ");
        } finally {
            try {
                if (rs != null)
                    rs.close();
            } catch (Exception e) {
                mLog.fatal("getAllCategoryDesc " + "ERROR while closing the ResultSet", e);
            }
            try {
                if (stmt != null)
                    stmt.close();
            } catch (Exception e) {
                mLog.fatal("getAllCategoryDesc " + "ERROR while closing the Sattement ", e);
            }
        }
    }

    // code snippet for fetching username
    public final Vector getAllUserName() throws OWFatalException {
        Statement stmt = null;
        ResultSet rs = null;
        Vector UserNameDetail = new Vector();
        Object row[] = null;
        try {
            if (mLog.isDebugEnabled())
                mLog.debug("Entering");

            stmt = mConn.createStatement();
            // Each pair is {LOCATIONID, USER_NAME}, so slot 0 holds a location, not a user key.
            // Several users at one location produce several rows with the same row[0]. Only
            // LOCATIONID is sorted, so the order of users within a location is left to the
            // database.
            String strSql = "Select LOCATIONID,USER_NAME " + "from " + mWFSchema + "TB_USER_PREF ORDER BY " + "LOCATIONID";
            if (mLog.isDebugEnabled())
                mLog.debug(strSql);
            rs = stmt.executeQuery(strSql);
            while (rs.next()) {
                row = new Object[2];
                row[0] = rs.getObject(1);
                row[1] = rs.getObject(2);
                UserNameDetail.add(row);

            }

            if (mLog.isDebugEnabled())
                mLog.debug("Exiting " + UserNameDetail.size());

            return UserNameDetail;
        } catch (Exception e) {
            mLog.fatal("Error in getAllUserName ", e);
            throw new OWFatalException("Error in getAllUserName ");
        } finally {
            try {
                if (rs != null)
                    rs.close();
            } catch (Exception e) {
                mLog.fatal("getAllFormId " + "ERROR while closing the ResultSet", e);
            }
            try {
                if (stmt != null)
                    stmt.close();
            } catch (Exception e) {
                mLog.fatal("getAllLocationId " + "ERROR while closing the Sattement ", e);
            }
        }
    }

    // code snippet for fetching Branch
    public final Vector getAllBranch() throws OWFatalException {
        Statement stmt = null;
        ResultSet rs = null;
        Vector BranchDetail = new Vector();
        Object row[] = null;
        try {
            if (mLog.isDebugEnabled())
                mLog.debug("Entering");

            stmt = mConn.createStatement();
            // The constant 1 fills slot 0 so this list has the same two-slot shape as the
            // id/description lists; every row has row[0] equal to 1 and only row[1] varies. There
            // is no DISTINCT, so a branch shared by several TB_LOCATION rows appears once per row.
            // For example, three locations in one branch give three identical entries.
            String strSql = "Select 1,BRANCH from " + mWFSchema + "TB_LOCATION ORDER BY BRANCH";
            if (mLog.isDebugEnabled())
                mLog.debug(strSql);
            rs = stmt.executeQuery(strSql);
            while (rs.next()) {
                row = new Object[2];
                row[0] = rs.getObject(1);
                row[1] = rs.getObject(2);
                BranchDetail.add(row);

            }

            if (mLog.isDebugEnabled())
                mLog.debug("Exiting " + BranchDetail.size());

            return BranchDetail;
        } catch (Exception e) {
            mLog.fatal("Error in getAllBranch ", e);
            throw new OWFatalException("Error in getAllBranch ");
        } finally {
            try {
                if (rs != null)
                    rs.close();
            } catch (Exception e) {
                mLog.fatal("getAllBranch " + "ERROR while closing the ResultSet", e);
            }
            try {
                if (stmt != null)
                    stmt.close();
            } catch (Exception e) {
                mLog.fatal("getAllBranch " + "ERROR while closing the Sattement ", e);
            }
        }
    }

    // code snippet for fetching country
    public final Vector getAllCountry() throws OWFatalException {
        Statement stmt = null;
        ResultSet rs = null;
        Vector CountryDetail = new Vector();
        Object row[] = null;
        try {
            if (mLog.isDebugEnabled())
                mLog.debug("Entering");

            stmt = mConn.createStatement();
            // This list, like getAllBranch, has one entry per TB_LOCATION row, so a country
            // repeats for each of its locations. The leading space in " COUNTRY" keeps ORDER BY
            // and the column name apart after concatenation.
            String strSql = "Select 1,COUNTRY from " + mWFSchema + "TB_LOCATION ORDER BY" + " COUNTRY";
            if (mLog.isDebugEnabled())
                mLog.debug(strSql);
            rs = stmt.executeQuery(strSql);
            while (rs.next()) {
                row = new Object[2];
                row[0] = rs.getObject(1);
                row[1] = rs.getObject(2);
                CountryDetail.add(row);

            }

            if (mLog.isDebugEnabled())
                mLog.debug("Exiting " + CountryDetail.size());

            return CountryDetail;
        } catch (Exception e) {
            mLog.fatal("Error in getAllCountry ", e);
            throw new OWFatalException("Error in getAllCountry ");
        } finally {
            try {
                if (rs != null)
                    rs.close();
            } catch (Exception e) {
                mLog.fatal("getAllCountry " + "ERROR while closing the ResultSet", e);
            }
            try {
                if (stmt != null)
                    stmt.close();
            } catch (Exception e) {
                mLog.fatal("getAllBranch " + "ERROR while closing the Sattement ", e);
            }
        }
    }

    // code snippet for fetching DDId
    public final Vector getAllDDId() throws OWFatalException {
        Statement stmt = null;
        ResultSet rs = null;
        Vector DdIdDetail = new Vector();
        Object row[] = null;
        try {
            if (mLog.isDebugEnabled())
                mLog.debug("Entering");

            stmt = mConn.createStatement();
            // DISTINCT applies to the whole selected pair. Because the first column is always 1,
            // each DD_ID appears exactly once, unlike in the branch and country lists.
            String strSql = "Select DISTINCT 1, DD_ID from " + mWFSchema + "DE_OPTIONS ORDER BY " + "DD_ID";
            if (mLog.isDebugEnabled())
                mLog.debug(strSql);
            rs = stmt.executeQuery(strSql);
            while (rs.next()) {
                row = new Object[2];
                row[0] = rs.getObject(1);
                row[1] = rs.getObject(2);
                DdIdDetail.add(row);

            }

            if (mLog.isDebugEnabled())
                mLog.debug("Exiting " + DdIdDetail.size());

            return DdIdDetail;
        } catch (Exception e) {
            mLog.fatal("Error in getAllDDId ", e);
            throw new OWFatalException("Error in getAllDDId ");
        } finally {
            try {
                if (rs != null)
                    rs.close();
            } catch (Exception e) {
                mLog.fatal("getAllDDId " + "ERROR while closing the ResultSet", e);
            }
            try {
                if (stmt != null)
                    stmt.close();
            } catch (Exception e) {
                mLog.fatal("getAllDDId " + "ERROR while closing the Sattement ", e);
            }
        }
    }

    // code snippet for fetching PicklistId
    public final Vector getAllPicklistId() throws OWFatalException {
        Statement stmt = null;
        ResultSet rs = null;
        Vector PicklistIdDetail = new Vector();
        Object row[] = null;
        try {
            if (mLog.isDebugEnabled())
                mLog.debug("Entering");

            stmt = mConn.createStatement();
            // There is no DISTINCT, so the list has one entry per DE_PICKLIST_INFO row, with slot
            // 0 fixed at 1.
            String strSql = "Select 1,PICKLIST_ID from " + mWFSchema + "DE_PICKLIST_INFO ORDER BY PICKLIST_ID";
            if (mLog.isDebugEnabled())
                mLog.debug(strSql);
            rs = stmt.executeQuery(strSql);
            while (rs.next()) {
                row = new Object[2];
                row[0] = rs.getObject(1);
                row[1] = rs.getObject(2);
                PicklistIdDetail.add(row);

            }

            if (mLog.isDebugEnabled())
                mLog.debug("Exiting " + PicklistIdDetail.size());

            return PicklistIdDetail;
        } catch (Exception e) {
            mLog.fatal("Error in getAllPicklistId ", e);
            throw new OWFatalException("Error in getAllPicklistId ");
        } finally {
            try {
                if (rs != null)
                    rs.close();
            } catch (Exception e) {
                mLog.fatal("getAllPicklistId " + "ERROR while closing the ResultSet", e);
            }
            try {
                if (stmt != null)
                    stmt.close();
            } catch (Exception e) {
                mLog.fatal("getAllPicklistId " + "ERROR while closing the Sattement ", e);
            }
        }
    }

    // code snippet for fetching FieldName
    public final Vector getAllFieldName() throws OWFatalException {
        Statement stmt = null;
        ResultSet rs = null;
        Vector FieldNameDetail = new Vector();
        Object row[] = null;
        try {
            if (mLog.isDebugEnabled())
                mLog.debug("Entering");

            stmt = mConn.createStatement();
            // The list has one entry per DE_FIELDS row, so a field name used by several rows
            // appears several times.
            String strSql = "Select 1,FIELD_NAME from " + mWFSchema + "DE_FIELDS ORDER BY FIELD_NAME";
            if (mLog.isDebugEnabled())
                mLog.debug(strSql);
            rs = stmt.executeQuery(strSql);
            while (rs.next()) {
                row = new Object[2];
                row[0] = rs.getObject(1);
                row[1] = rs.getObject(2);
                FieldNameDetail.add(row);

            }

            if (mLog.isDebugEnabled())
                mLog.debug("Exiting " + FieldNameDetail.size());

            return FieldNameDetail;
        } catch (Exception e) {
            mLog.fatal("Error in getAllFieldName ", e);
            throw new OWFatalException("Error in getAllFieldName ");
        } finally {
            try {
                if (rs != null)
                    rs.close();
            } catch (Exception e) {
                mLog.fatal("getAllFieldName " + "ERROR while closing the ResultSet", e);
            }
            try {
                if (stmt != null)
                    stmt.close();
            } catch (Exception e) {
                mLog.fatal("getAllFieldName " + "ERROR while closing the Sattement ", e);
            }
        }
    }

    // code snippet for fetching DataKey
    public final Vector getAllDataKey() throws OWFatalException {
        Statement stmt = null;
        ResultSet rs = null;
        Vector DataKeyDetail = new Vector();
        Object row[] = null;
        try {
            if (mLog.isDebugEnabled())
                mLog.debug("Entering");

            stmt = mConn.createStatement();
            // This reads the same DE_FIELDS rows as getAllFieldName but takes the DATA_KEY column
            // and sorts on it. The two lists have equal length, but they are sorted separately, so
            // index i in one does not match index i in the other.
            String strSql = "Select 1,DATA_KEY from " + mWFSchema + "DE_FIELDS ORDER BY DATA_KEY";
            if (mLog.isDebugEnabled())
                mLog.debug(strSql);
            rs = stmt.executeQuery(strSql);
            while (rs.next()) {
                row = new Object[2];
                row[0] = rs.getObject(1);
                row[1] = rs.getObject(2);
                DataKeyDetail.add(row);

            }

            if (mLog.isDebugEnabled())
                mLog.debug("Exiting " + DataKeyDetail.size());

            return DataKeyDetail;
        } catch (Exception e) {
            mLog.fatal("Error in getAllDataKey ", e);
            throw new OWFatalException("Error in getAllDataKey ");
        } finally {
            try {
                if (rs != null)
                    rs.close();
            } catch (Exception e) {
                mLog.fatal("getAllDataKey " + "ERROR while closing the ResultSet", e);
            }
            try {
                if (stmt != null)
                    stmt.close();
            } catch (Exception e) {
                mLog.fatal("getAllDataKey " + "ERROR while closing the Sattement ", e);
            }
        }
    }

    // code snippet for fetching NotesCategoryName
    public final Vector getAllNotesCatName() throws OWFatalException {
        Statement stmt = null;
        ResultSet rs = null;
        Vector NameDetail = new Vector();
        Object row[] = null;
        try {
            if (mLog.isDebugEnabled())
                mLog.debug("Entering");

            stmt = mConn.createStatement();
            // The list has one entry per DE_NOTES_CAT row, sorted by NAME, with slot 0 fixed at 1.
            String strSql = "Select 1,NAME from " + mWFSchema + "DE_NOTES_CAT ORDER BY NAME";
            if (mLog.isDebugEnabled())
                mLog.debug(strSql);
            rs = stmt.executeQuery(strSql);
            while (rs.next()) {
                row = new Object[2];
                row[0] = rs.getObject(1);
                row[1] = rs.getObject(2);
                NameDetail.add(row);

            }

            if (mLog.isDebugEnabled())
                mLog.debug("Exiting " + NameDetail.size());

            return NameDetail;
        } catch (Exception e) {
            mLog.fatal("Error in getAllNotesCatName ", e);
            throw new OWFatalException("Error in getAllNotesCatName ");
        } finally {
            try {
                if (rs != null)
                    rs.close();
            } catch (Exception e) {
                mLog.fatal("getAllNotesCatName " + "ERROR while closing the ResultSet", e);
            }
            try {
                if (stmt != null)
                    stmt.close();
            } catch (Exception e) {
                mLog.fatal("getAllNotesCatName " + "ERROR while closing the Sattement ", e);
            }
        }
    }

    // code snippet for fetching formname
    public final String getFormName(int pForm_id) throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        // This stays null when no row matches, and that null is returned instead of an exception.
        String l_sFormName = null;
        try {
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT FORM_NAME FROM " + mWFSchema + "DE_FORMS");
            // The id is bound through a placeholder with setInt rather than written into the SQL
            // text. The schema prefix is still concatenated and must carry its own trailing dot.
            lSqlQuery.append(" WHERE FORM_ID = ? ");

            if (mLog.isDebugEnabled())
                mLog.debug(lSqlQuery.toString());

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt(1, pForm_id);
            lResultSet = lPreparedStatement.executeQuery();
            // The loop overwrites the value on each row, so if several rows match, the last one
            // returned wins. The query has no ORDER BY, so that order is not fixed. With one
            // matching row the loop runs once.
            while (lResultSet.next()) {
                l_sFormName = lResultSet.getString(1);
            }
            if (mLog.isDebugEnabled())
                mLog.debug("The Form Name is : " + l_sFormName);
            return l_sFormName;
        } catch (Exception e) {
            mLog.fatal("Error in getFormName ", e);
            throw new OWFatalException("Error in getFormName ");
        } finally {
            try {
                if (lResultSet != null)
                    lResultSet.close();
            } catch (Exception e) {
                // This close error is logged and not rethrown, so it cannot replace the form name
                // already being returned.
                mLog.fatal("getFormName " + "ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null)
                    lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("getFormName  " + "ERROR while closing the Statement ", e);
            }
        }
    }

    // code snippet for fetching the form name by its next form
    public final String getNextFormName(int pNext_form) throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        // This returns the name of the form whose NEXT_FORM column equals the argument, meaning
        // the form that points to pNext_form, not the form pNext_form itself. For example, if form
        // 7 has NEXT_FORM 12, getNextFormName(12) returns form 7's name. If no form points to 12,
        // it returns null.
        String l_sNextFormName = null;
        try {
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT FORM_NAME FROM " + mWFSchema + "DE_FORMS");
            lSqlQuery.append(" WHERE NEXT_FORM = ? ");

            if (mLog.isDebugEnabled())
                mLog.debug(lSqlQuery.toString());

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt(1, pNext_form);
            lResultSet = lPreparedStatement.executeQuery();
            // If several forms share the same NEXT_FORM, the last row returned wins. With no ORDER
            // BY, which form that is depends on the database.
            while (lResultSet.next()) {
                l_sNextFormName = lResultSet.getString(1);
            }
            if (mLog.isDebugEnabled())
                mLog.debug("The Form Name is : " + l_sNextFormName);
            return l_sNextFormName;
        } catch (Exception e) {
            // As in the other methods, the cause is logged but not chained into the thrown
            // OWFatalException.
            mLog.fatal("Error in getNextFormName ", e);
            throw new OWFatalException("Error in getNextFormName ");
        } finally {
            try {
                if (lResultSet != null)
                    lResultSet.close();
            } catch (Exception e) {
                mLog.fatal("getNextFormName " + "ERROR while closing the ResultSet", e);
            }
            // The statement is closed after the result set, in its own try, so a ResultSet close
            // failure does not leave it open.
            try {
                if (lPreparedStatement != null)
                    lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("getNextFormName  " + "ERROR while closing the Statement ", e);
            }
        }
    }
}
