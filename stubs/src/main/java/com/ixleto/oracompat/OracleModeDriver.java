/* Stand-in for the Oracle server's SQL dialect: a JDBC driver for jdbc:oracle-on-mariadb://... that hands each connection to MariaDB Connector/J and rewrites the Oracle SQL on its way (OracleSqlRewriter). */
package com.ixleto.oracompat;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Logger;

/**
 * Connection, Statement, PreparedStatement and CallableStatement rewrite the SQL in prepare*,
 * execute* and addBatch. A NOWAIT statement that meets a locked row fails with Oracle's code 54;
 * getColumnTypeName gives Oracle's type names; a Blob or Clob of a one-table SELECT ... FOR UPDATE
 * writes back to its row (LocatorLob).
 */
public final class OracleModeDriver implements Driver {

	private static final String PREFIX = "jdbc:oracle-on-mariadb:";
	private static volatile OracleSqlRewriter sRewriter;
	private final Driver mMariaDb = new org.mariadb.jdbc.Driver();

	static {
		try {
			DriverManager.registerDriver(new OracleModeDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public boolean acceptsURL(String pUrl) {
		return pUrl != null && pUrl.startsWith(PREFIX);
	}

	public Connection connect(String pUrl, Properties pInfo) throws SQLException {
		if (!acceptsURL(pUrl)) {
			return null;
		}
		Connection lConn = mMariaDb.connect("jdbc:mariadb:" + pUrl.substring(PREFIX.length()), pInfo);
		// The date-column names are read once, from the schema of the first connection. Columns of
		// other schemas, or columns added later, never count as dates for the rewriter, though
		// Oracle would still treat them as dates.
		if (sRewriter == null) {
			Set<String> lDates = new HashSet<>();
			try (Statement lSt = lConn.createStatement();
					ResultSet lRs = lSt.executeQuery("SELECT DISTINCT UPPER(COLUMN_NAME) FROM information_schema.COLUMNS"
							+ " WHERE TABLE_SCHEMA = DATABASE() AND DATA_TYPE IN ('date','datetime','timestamp')")) {
				while (lRs.next()) {
					lDates.add(lRs.getString(1));
				}
			}
			sRewriter = new OracleSqlRewriter(lDates);
		}
		return (Connection) wrap(Connection.class, lConn, new Handler(lConn, null, lConn, null, null));
	}

	static Object wrap(Class<?> pType, Object pTarget, InvocationHandler pHandler) {
		return Proxy.newProxyInstance(OracleModeDriver.class.getClassLoader(), new Class<?>[] { pType }, pHandler);
	}

	/** One handler class for the wrapped connection, its statements, their result sets and metadata. */
	private static final class Handler implements InvocationHandler {
		private final Object mTarget;
		private final Object mParent;      // the proxy a statement or result set came from
		private final Connection mConn;    // MariaDB's connection
		private final String mSql;         // a statement's SQL as the program wrote it
		private final Map<Integer, Object[]> mBinds; // a prepared statement's set* calls by index

		Handler(Object pTarget, Object pParent, Connection pConn, String pSql, Map<Integer, Object[]> pBinds) {
			mTarget = pTarget;
			mParent = pParent;
			mConn = pConn;
			mSql = pSql;
			mBinds = pBinds;
		}

		public Object invoke(Object pProxy, Method pMethod, Object[] pArgs) throws Throwable {
			String lName = pMethod.getName();
			String lSql = mSql;
			if (pArgs != null && pArgs.length > 0 && pArgs[0] instanceof String
					&& (lName.startsWith("prepare") || lName.startsWith("execute") || lName.equals("addBatch")
							|| lName.equals("nativeSQL"))) {
				lSql = (String) pArgs[0];
				pArgs[0] = sRewriter.rewrite(lSql);
			}
			if (mTarget instanceof PreparedStatement && lName.startsWith("set") && pArgs != null && pArgs.length >= 2
					&& pArgs[0] instanceof Integer) {
				mBinds.put((Integer) pArgs[0], new Object[] { pMethod, pArgs.clone() });
			}
			if ((lName.equals("getConnection") || lName.equals("getStatement")) && mParent != null) {
				return mParent;
			}
			Object lResult;
			try {
				lResult = pMethod.invoke(mTarget, pArgs);
			} catch (InvocationTargetException e) {
				Throwable c = e.getCause();
				if (c instanceof SQLException && ((SQLException) c).getErrorCode() == 1205 && lSql != null
						&& lSql.toUpperCase(Locale.ROOT).contains("NOWAIT")) {
					throw new SQLException("ORA-00054: resource busy and acquire with NOWAIT specified", "61000", 54, c);
				}
				throw c;
			}
			Class<?> lType = pMethod.getReturnType();
			if (lResult instanceof Statement && (lType == Statement.class || lType == PreparedStatement.class
					|| lType == CallableStatement.class)) {
				return wrap(lType, lResult, new Handler(lResult, pProxy, mConn, lSql, new TreeMap<>()));
			}
			if (lResult instanceof ResultSet && lType == ResultSet.class) {
				return wrap(ResultSet.class, lResult, new Handler(lResult, pProxy, mConn, lSql, mBinds));
			}
			if (lResult instanceof ResultSetMetaData) {
				return wrap(ResultSetMetaData.class, lResult, new Handler(lResult, pProxy, mConn, lSql, mBinds));
			}
			if (lName.equals("getColumnTypeName")) {
				return oracleType((String) lResult);
			}
			if ((lResult instanceof Blob || lResult instanceof Clob) && mTarget instanceof ResultSet) {
				String lColumn = pArgs[0] instanceof String ? (String) pArgs[0]
						: ((ResultSet) mTarget).getMetaData().getColumnName((Integer) pArgs[0]);
				return LocatorLob.of(lResult, mConn, lSql, lColumn, mBinds);
			}
			return lResult;
		}
	}

	/** The Oracle name of a MariaDB column type, as Oracle's driver reports it. */
	static String oracleType(String pType) {
		switch (pType == null ? "" : pType.toUpperCase(Locale.ROOT)) {
			case "VARCHAR": return "VARCHAR2";
			case "DECIMAL": case "INTEGER": case "INT": case "BIGINT": case "SMALLINT": case "TINYINT":
			case "MEDIUMINT": case "DOUBLE": case "FLOAT": return "NUMBER";
			case "DATETIME": return "DATE";
			default: return pType;
		}
	}

	public DriverPropertyInfo[] getPropertyInfo(String pUrl, Properties pInfo) throws SQLException {
		return mMariaDb.getPropertyInfo("jdbc:mariadb:" + pUrl.substring(PREFIX.length()), pInfo);
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
