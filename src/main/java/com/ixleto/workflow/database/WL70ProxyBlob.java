package com.ixleto.workflow.database;

import com.ixleto.workflow.tools.WFLogger;

import java.io.OutputStream;
import java.io.Writer;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;

import weblogic.jdbc.common.OracleBlob;
import weblogic.jdbc.common.OracleClob;

/**
 * This class provides a WebLogic specific implementation of the ProxyBlob abstraction.
 */
public class WL70ProxyBlob
    implements ProxyBlob
{

	private static WFLogger mLog = WFLogger.getInstance(WL70ProxyBlob.class.getName());

	/**
	 * Returns the output stream for the value produced by the given proxy BLOB.
	 */
	public final OutputStream getBinaryOutputStream(Blob pBlob)
	    throws SQLException
	{

		mLog.debug("Entered getBinaryOutputStream");

		// The Blob must be a WebLogic OracleBlob, or the cast throws ClassCastException. The
		// getWriter cast below needs OracleClob in the same way.
		return ((OracleBlob) pBlob).getBinaryOutputStream();
	}

	/**
	 * Returns the output stream for the value produced by the given proxy CLOB.
	 */
	public final Writer getWriter(Clob clob)
	    throws SQLException
	{

		mLog.debug("Entered getCharacterOutputStream");
		return ((OracleClob) clob).getCharacterOutputStream();
	}

}
