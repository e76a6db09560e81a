package weblogic.jdbc.common;

import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

/**
 * Stand-in for the WebLogic application server's Oracle BLOB type (outside code), only the call
 * WL70ProxyBlob makes.
 */
public interface OracleBlob extends Blob {

    OutputStream getBinaryOutputStream() throws SQLException;
}
