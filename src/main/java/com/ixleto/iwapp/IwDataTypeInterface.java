package com.ixleto.iwapp;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Reads one result-set column as the Java value for its database type. pReqTypeForDate is DATE,
 * TIMESTAMP or STRING; pReqTypeForNumber is BIGDECIMAL, INTEGER, LONG, DOUBLE or STRING.
 */
public interface IwDataTypeInterface {

    /**
     * pColumn is a column label, as the ResultSet getters take it.
     */
    Object getData(String pColumn, ResultSet pRs, String pReqTypeForDate, String pReqTypeForNumber,
            HashMap pParameters) throws SQLException;
}
