package com.ixleto.workflow.database;

import com.ixleto.workflow.tools.WFLogger;

import java.io.OutputStream;
import java.io.Writer;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;

import oracle.sql.BLOB;
import oracle.sql.CLOB;

/**
 * This class provides a WebLogic specific implementation of the ProxyBlob abstraction.
 */
public class WL10ProxyClob
    implements ProxyBlob
{

	private static WFLogger mLog = WFLogger.getInstance(WL10ProxyClob.class.getName());

	/**
	 * Returns the output stream for the value produced by the given proxy BLOB.
	 */
	public OutputStream getBinaryOutputStream(Blob pBlob)
	    throws SQLException
	{

		mLog.debug("Entered getBinaryOutputStream");
		// unwrap the WebLogic wrapper to reach the Oracle BLOB
		BLOB lOracleBlob = null;

		// The driver BLOB is used as it is. Anything else must be a WebLogic wrapper, or the cast
		// throws ClassCastException.
		if (pBlob instanceof BLOB)
			lOracleBlob = (BLOB) pBlob;
		else
			lOracleBlob = (BLOB) ((weblogic.jdbc.wrapper.Blob) pBlob).getVendorObj();

		// This is the Oracle driver's stream, obtained through the unwrapped vendor object.
		return lOracleBlob.getBinaryOutputStream();
	}

	/**
	 * Returns the output stream for the value produced by the given proxy CLOB.
	 */
	public Writer getWriter(Clob pClob)
	    throws SQLException
	{

		CLOB lOracleClob = null;

		mLog.debug("Entered getCharacterOutputStream");
		// unwrap the WebLogic wrapper to reach the Oracle CLOB

		if (pClob instanceof CLOB)
			lOracleClob = (CLOB) pClob;
		else
			lOracleClob = (CLOB) ((weblogic.jdbc.wrapper.Clob) pClob).getVendorObj();

		return lOracleClob.getCharacterOutputStream();
	}

}
