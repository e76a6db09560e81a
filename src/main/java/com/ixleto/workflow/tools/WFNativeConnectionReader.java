package com.ixleto.workflow.tools;

import java.sql.Connection;

/**
 * Reaches the driver's own connection under a pooled one; the implementation is server specific
 * and named by NATIVE_CONNECTION_RETRIEVER.
 */
public interface WFNativeConnectionReader {

    /**
     * Failures to reach the driver's connection are thrown to the caller.
     */
    Connection getNativeConnection(Connection pConn) throws Exception;
}
