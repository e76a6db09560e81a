package com.ixleto.workflow.admin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/** Reads and writes of the tests' own rows. */
final class Db {

    /**
     * Static helpers only. The class is never instantiated.
     */
    private Db() {
    }

    /** The first column of the first row, or null when there is none; the values are bound in order. */
    static String one(Connection pConn, String pSql, Object... pValues) throws Exception {
        try (PreparedStatement lPs = pConn.prepareStatement(pSql)) {
            for (int i = 0; i < pValues.length; i++) {
                // JDBC parameter indexes start at 1, so value i is bound to placeholder i + 1.
                lPs.setObject(i + 1, pValues[i]);
            }
            try (ResultSet lRs = lPs.executeQuery()) {
                // Read as a string, so a count compares as text such as "0".
                return lRs.next() ? lRs.getString(1) : null;
            }
        }
    }

    /**
     * Returns the row count that executeUpdate reports.
     */
    static int run(Connection pConn, String pSql, Object... pValues) throws Exception {
        try (PreparedStatement lPs = pConn.prepareStatement(pSql)) {
            for (int i = 0; i < pValues.length; i++) {
                lPs.setObject(i + 1, pValues[i]);
            }
            return lPs.executeUpdate();
        }
    }
}
