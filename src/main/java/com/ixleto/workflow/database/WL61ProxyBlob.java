package com.ixleto.workflow.database;

import com.ixleto.workflow.tools.WFLogger;

import java.io.OutputStream;
import java.io.Writer;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;

import weblogic.jdbc.common.OracleClob;

/**
 * This class provides a WebLogic specific implementation of the ProxyBlob abstraction.
 */
public class WL61ProxyBlob
    implements ProxyBlob
{

	private static WFLogger mLog = WFLogger.getInstance(WL61ProxyBlob.class.getName());

	/**
	 * Returns no output stream; BLOB writing is not supported by this implementation.
	 */
	public final OutputStream getBinaryOutputStream(Blob pBlob)
	    throws SQLException
	{

		mLog.debug("Entered getBinaryOutputStream");
		// This always returns null, so callers using this implementation must handle a null stream
		// before writing BLOB data.
		return null;
	}

	/**
	 * Returns the output stream for the value produced by the given proxy CLOB.
	 */
	public final Writer getWriter(Clob clob)
	    throws SQLException
	{

		mLog.debug("Entered getCharacterOutputStream");
		// A Clob that is not an OracleClob throws ClassCastException here.
		return ((OracleClob) clob).getCharacterOutputStream();
	}

}
