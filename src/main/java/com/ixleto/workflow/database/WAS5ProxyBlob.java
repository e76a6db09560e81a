package com.ixleto.workflow.database;

import java.io.OutputStream;
import java.io.Writer;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;

import oracle.sql.BLOB;
import oracle.sql.CLOB;

/**
 * This class provides an oracle specific implementation of the ProxyBlob abstraction.
 */
public class WAS5ProxyBlob
    implements ProxyBlob
{

	/**
	 * Returns the output stream for the value produced by the given proxy BLOB.
	 */
	public final OutputStream getBinaryOutputStream(Blob pBlob)
	    throws SQLException
	{

		// the given Blob is expected to be the Oracle driver's BLOB implementation
		return ((BLOB) pBlob).getBinaryOutputStream();
	}

	/**
	 * Returns the output stream for the value produced by the given proxy CLOB.
	 */
	public final Writer getWriter(Clob pClob)
	    throws SQLException
	{

		// the given Clob is expected to be the Oracle driver's CLOB implementation
		return ((CLOB) pClob).getCharacterOutputStream();
	}

}
