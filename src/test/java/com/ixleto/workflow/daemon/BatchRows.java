package com.ixleto.workflow.daemon;

import com.ixleto.workflow.tools.ServiceLocator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Rows of the non-workflow thread tests (ids 2000-2999, see db/22-batch.sql): plain JDBC on a
 * connection of its own, each statement committed at once.
 */
final class BatchRows {

    private BatchRows() {
    }

    /** Runs an insert, update or delete; returns the row count. */
    static int exec(String pSql, Object... pArgs) throws Exception {
        Connection lConn = ServiceLocator.getInstance().getConnection();
        try {
            // Autocommit on, so every statement is visible at once to daemon threads working on
            // connections of their own, with no commit by the caller.
            lConn.setAutoCommit(true);
            PreparedStatement lPs = lConn.prepareStatement(pSql);
            try {
                for (int i = 0; i < pArgs.length; i++)
                    lPs.setObject(i + 1, pArgs[i]);
                return lPs.executeUpdate();
            } finally {
                lPs.close();
            }
        } finally {
            lConn.close();
        }
    }

    /** The first column of the first row as text, or null when there is no row. */
    static String one(String pSql, Object... pArgs) throws Exception {
        Connection lConn = ServiceLocator.getInstance().getConnection();
        try {
            PreparedStatement lPs = lConn.prepareStatement(pSql);
            try {
                for (int i = 0; i < pArgs.length; i++)
                    lPs.setObject(i + 1, pArgs[i]);
                ResultSet lRs = lPs.executeQuery();
                // Only the first row is read and the rest are ignored. A SQL NULL in the first
                // column also gives null, so null does not tell an empty result from a NULL value.
                return lRs.next() ? lRs.getString(1) : null;
            } finally {
                lPs.close();
            }
        } finally {
            lConn.close();
        }
    }
}
