/* Stand-in for the Oracle server's SQL dialect: a JDBC driver for jdbc:oracle-on-mariadb://... that hands each connection to MariaDB Connector/J and rewrites the Oracle SQL on its way (OracleSqlRewriter). */
package com.ixleto.oracompat;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Connection, Statement, PreparedStatement and CallableStatement rewrite the SQL in prepare*,
 * execute* and addBatch.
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
		return (Connection) wrap(Connection.class, lConn, new Handler(lConn, null, null));
	}

	static Object wrap(Class<?> pType, Object pTarget, InvocationHandler pHandler) {
		return Proxy.newProxyInstance(OracleModeDriver.class.getClassLoader(), new Class<?>[] { pType }, pHandler);
	}

	/** One handler class for the wrapped connection and its statements. */
	private static final class Handler implements InvocationHandler {
		private final Object mTarget;
		private final Object mParent; // the connection proxy of a statement
		private final String mSql;    // a statement's SQL as the program wrote it

		Handler(Object pTarget, Object pParent, String pSql) {
			mTarget = pTarget;
			mParent = pParent;
			mSql = pSql;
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
			if (lName.equals("getConnection") && mParent != null) {
				return mParent;
			}
			Object lResult;
			try {
				lResult = pMethod.invoke(mTarget, pArgs);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			Class<?> lType = pMethod.getReturnType();
			if (lResult instanceof Statement && (lType == Statement.class || lType == PreparedStatement.class
					|| lType == CallableStatement.class)) {
				return wrap(lType, lResult, new Handler(lResult, pProxy, lSql));
			}
			return lResult;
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
