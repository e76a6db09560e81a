package com.ixleto.workflow.database;

import java.io.OutputStream;
import java.io.Writer;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;

/**
 * An interface that defines methods through which BLOBs and CLOBs can be accessed in a WebWorks application. 
 * The methods defined should be implemented in a WebWorks / j2ee container specific Blob class that should
 * implement this interface.
 */
public interface ProxyBlob
{

	/**
	 * Returns the output stream for the value produced by the given proxy BLOB.
	 */
	public abstract OutputStream getBinaryOutputStream(Blob pBlob)
	    throws SQLException;

	/**
	 * Returns the output stream for the value produced by the given proxy CLOB.
	 */
	public abstract Writer getWriter(Clob pClob)
	    throws SQLException;


}
