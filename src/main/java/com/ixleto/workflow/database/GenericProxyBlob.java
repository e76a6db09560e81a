package com.ixleto.workflow.database;

import java.io.OutputStream;
import java.io.Writer;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;

/**
 * This class provides a default implementation of the ProxyBlob abstraction for those Containers where there is no
 * constraint on the use of APIs for accessing BLOBs / CLOBs.
 */
public class GenericProxyBlob
    implements ProxyBlob
{

	/**
	 * Returns the output stream for the value produced by the given proxy BLOB.
	 */
	public final OutputStream getBinaryOutputStream(Blob pBlob)
	    throws SQLException
	{

		// Writing starts at the position passed here. getWriter below uses the same position for
		// CLOBs.
		return pBlob.setBinaryStream(1);
	}

	/**
	 * Returns the output stream for the value produced by the given proxy CLOB.
	 */
	public final Writer getWriter(Clob pClob)
	    throws SQLException
	{

		return pClob.setCharacterStream(1);
	}

}
