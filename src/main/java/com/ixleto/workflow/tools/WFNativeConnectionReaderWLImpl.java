package com.ixleto.workflow.tools;

import java.sql.Connection;

import oracle.jdbc.OracleConnection;

/**
 * The default native connection reader: the pool's connection is a JDBC wrapper, and the Oracle
 * driver's connection under it is reached through the standard unwrap call.
 */
public class WFNativeConnectionReaderWLImpl implements WFNativeConnectionReader {

    @Override
    public Connection getNativeConnection(Connection pConn) throws Exception {
        return pConn.unwrap(OracleConnection.class);
    }
}
