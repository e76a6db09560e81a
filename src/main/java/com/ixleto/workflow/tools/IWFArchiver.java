/*
 * Declares a single hook for archiving a module record, given its id, its data map and a JDBC
 * connection.
 */
package com.ixleto.workflow.tools;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.HashMap;

/**
* External Archive Interface
*/
public interface IWFArchiver{
	public void doArchive(BigDecimal mModuleRecordId, HashMap pModuleData, Connection pConn) throws Exception;
}
