package weblogic.jdbc.common;

import java.io.Writer;
import java.sql.Clob;
import java.sql.SQLException;

/**
 * Stand-in for the WebLogic application server's Oracle CLOB type (outside code), only the call
 * WL61ProxyBlob and WL70ProxyBlob make.
 */
public interface OracleClob extends Clob {

    Writer getCharacterOutputStream() throws SQLException;
}
