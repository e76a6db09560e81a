/* Stand-in for the Oracle server's SQL dialect: a Blob or Clob read by a one-table SELECT ... FOR UPDATE writes back to its row when written to, as an Oracle LOB locator does. */
package com.ixleto.oracompat;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * MariaDB's driver hands out a copy of the value. Writes (setBytes, setString, and the streams of
 * setBinaryStream / setCharacterStream when closed; position 0 or 1 is the start) go to that copy,
 * and the whole copy is then written to the row with UPDATE t SET col = ? and the SELECT's WHERE
 * and binds.
 */
final class LocatorLob implements InvocationHandler {

	private static final Pattern ONE_TABLE = Pattern.compile(
			"(?is)\\s*SELECT\\s+.+?\\s+FROM\\s+([\\w.$#]+)(\\s+(?!WHERE\\b)\\w+)?\\s+(WHERE\\s+.+?)\\s+FOR\\s+UPDATE\\b.*");

	private final Object mLob;
	private final Connection mConn;
	private final String mUpdate;
	private final Map<Integer, Object[]> mBinds;

	private LocatorLob(Object pLob, Connection pConn, String pUpdate, Map<Integer, Object[]> pBinds) {
		mLob = pLob;
		mConn = pConn;
		mUpdate = pUpdate;
		mBinds = new TreeMap<>(pBinds);
	}

	/** pLob itself, or a locator over it when pSql is a one-table SELECT ... FOR UPDATE. */
	static Object of(Object pLob, Connection pConn, String pSql, String pColumn, Map<Integer, Object[]> pBinds) {
		Matcher m = pSql == null ? null : ONE_TABLE.matcher(pSql);
		if (m == null || !m.matches()) {
			return pLob;
		}
		String lUpdate = "UPDATE " + m.group(1) + (m.group(2) == null ? "" : m.group(2)) + " SET " + pColumn + " = ? "
				+ m.group(3);
		Class<?> lType = pLob instanceof Clob ? Clob.class : Blob.class; // MariaDB's Clob is a Blob too
		return Proxy.newProxyInstance(LocatorLob.class.getClassLoader(), new Class<?>[] { lType },
				new LocatorLob(pLob, pConn, lUpdate, pBinds == null ? new TreeMap<>() : pBinds));
	}

	public Object invoke(Object pProxy, Method pMethod, Object[] pArgs) throws Throwable {
		String lName = pMethod.getName();
		if (lName.equals("setBinaryStream") && pArgs.length == 1) {
			long lPos = Math.max(1, (Long) pArgs[0]);
			return new ByteArrayOutputStream() {
				public void close() throws java.io.IOException {
					try {
						((Blob) mLob).setBytes(lPos, toByteArray());
						writeBack();
					} catch (SQLException e) {
						throw new java.io.IOException(e);
					}
				}
			};
		}
		if (lName.equals("setCharacterStream") && pArgs.length == 1) {
			long lPos = Math.max(1, (Long) pArgs[0]);
			return new StringWriter() {
				public void close() throws java.io.IOException {
					try {
						((Clob) mLob).setString(lPos, toString());
						writeBack();
					} catch (SQLException e) {
						throw new java.io.IOException(e);
					}
				}
			};
		}
		Object lResult;
		try {
			lResult = pMethod.invoke(mLob, pArgs);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		// setAsciiStream and any other writer not named here changes only the copy, while a write
		// through an Oracle locator reaches the row.
		if (lName.equals("setBytes") || lName.equals("setString") || lName.equals("truncate")) {
			writeBack();
		}
		return lResult;
	}

	private void writeBack() throws SQLException {
		try (PreparedStatement lPs = mConn.prepareStatement(mUpdate)) {
			if (mLob instanceof Clob) {
				lPs.setString(1, ((Clob) mLob).getSubString(1, (int) ((Clob) mLob).length()));
			} else {
				lPs.setBytes(1, ((Blob) mLob).getBytes(1, (int) ((Blob) mLob).length()));
			}
			for (Map.Entry<Integer, Object[]> e : mBinds.entrySet()) {
				Object[] lArgs = ((Object[]) e.getValue()[1]).clone();
				lArgs[0] = e.getKey() + 1;
				try {
					((Method) e.getValue()[0]).invoke(lPs, lArgs);
				} catch (ReflectiveOperationException ex) {
					throw new SQLException(ex);
				}
			}
			lPs.executeUpdate();
		}
	}
}
