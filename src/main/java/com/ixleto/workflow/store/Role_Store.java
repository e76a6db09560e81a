/*
 * Reads and writes workflow roles: the live rows in OW_ROLE, the user links in OW_USER_ROLES, the
 * pending request rows in OW_ROLE_WORK and the history rows in OW_ROLE_HISTORY, and it also loads
 * the roles into the shared cache. The simple lookups run on the mConn connection, while the
 * overridden methods use the Connection the caller passes in; no method here commits or rolls
 * back. A role change is carried by a work row. insertIntoRequestTable writes that row under a new
 * REQID, and the view methods and updateRequest read or rewrite it. insertRecord, updateRecord and
 * deleteRecord carry it into OW_ROLE and OW_USER_ROLES, and insertIntoAuditTable copies it into
 * history. User lists travel as one string joined by the COLSEPARATOR property, split into rows on
 * write and rejoined on read, and errors are logged and rethrown as OWFatalException codes, except
 * that a missing row in a view method raises OWException WF-30014.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFGroup_Entity;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The Role_Store interacts with the Database for fetching the role details.
 * The present version supports Oracle database
 *
 */
public class Role_Store extends Base_Store implements IStore {

	/** local instance of logger. It is used to log the Exceptions and errors
	 *  which can be helpful during debug process.
	 */
	private static WFLogger mLog = WFLogger.getInstance(Role_Store.class.getName());

	
	/**
	 * ==============================================================
	 *       C O N S T R U C T O R S
	 * ==============================================================
	 */

	/**
	 * Default Constructor. It is used to instantiate the Role_Store Class.
	 */
	public Role_Store() {
	}

	/**
	 * This method retrieves the Roles using the UnitId
	 * @param pUnitId Identification of the Unit.
	 * @return The Vector with the role details
	 */
	public final Vector getRoles(int pUnitId) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		// Holds one Object[2] per role of the unit, RoleId then RoleName, each in whatever Java
		// type the driver returns from getObject, sorted by RoleName; a unit with no roles gives
		// an empty Vector, not null.
		Vector lRoleVector = new Vector();
		Object lRow[] = null;

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			// mWFSchema is glued straight onto the table name with nothing added between them, the
			// same as in every query of this class; the unit id is bound as a parameter rather
			// than written into the text.
			lSqlQuery.append("SELECT RoleId, RoleName from  " + mWFSchema + "OW_ROLE ");
			lSqlQuery.append(" WHERE UnitId = ? ");
			lSqlQuery.append(" ORDER BY RoleName ");
			if (mLog.isDebugEnabled())
				mLog.debug("getRoles : " + lSqlQuery.toString());

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pUnitId);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				// A new array is needed for each row because the Vector keeps the reference;
				// reusing one array would leave every entry showing the last row read.
				lRow = new Object[2];
				lRow[0] = lResultSet.getObject(1);
				lRow[1] = lResultSet.getObject(2);
				lRoleVector.add(lRow);
			} // End while
			if (mLog.isDebugEnabled())
				mLog.debug("Returning the Vector from getRoles. The Size of Vector is :" + lRoleVector.size());
			return lRoleVector;
		} catch (SQLException se) {
			// SQL failures map to the OW-0043 code and anything else to OW-99999; the original
			// exception reaches only the log, since neither thrown exception is given a cause.
			mLog.fatal("SQLException Error in getRoles :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getRoles :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			// Each close has its own try, so a failure closing the result set still lets the
			// statement close; close errors are only logged and do not replace the returned value
			// or the exception already thrown.
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getRoles ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getRoles ERROR while closing the Statement ", e);
			}
		} //end try

	} // End getRoles

	/**
	 * This method retrieves the Roles.
	 * @return The WFCachedRowSet with the All Role details
	 */
	public final WFCachedRowSet getRoles() throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		// Unlike the unit-filtered overload, this covers roles of every unit and hands the rows
		// back in a WFCachedRowSet instead of a Vector of arrays.
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT RoleId , RoleName from  ").append(mWFSchema).append("OW_ROLE ");
			lSqlQuery.append(" ORDER BY RoleName");
			if (mLog.isDebugEnabled())
				mLog.debug("getRoles : " + lSqlQuery.toString());

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();

			// The rowset is filled while the result set is still open, because the finally block
			// closes that result set before the caller receives the return value.
			lCachedRowSet.populate(lResultSet);

			return lCachedRowSet;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getRoles :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getRoles :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getRoles ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getRoles ERROR while closing the Statement ", e);
			}
		} //end try
	} // End getRoles

	/**
	 * This method retrieves the new Sequence Id using SEQUENCE.
	 * The SEQUENCE Name is the name of the Sequence Table Name.
	 * @param pSeqName The Sequence SeqName.
 	 * @return The new Id.
	 */
	private int getNewId(String pSeqName) throws OWFatalException {
		PreparedStatement lPs = null;
		StringBuffer lSb = new StringBuffer();
		ResultSet lRs = null;
		int lRet = 0;

		// The sequence name is used exactly as given, without the mWFSchema prefix the table names
		// get; each call draws a fresh NEXTVAL, and the number is consumed even if the caller
		// never stores it.
		lSb.append("SELECT " + pSeqName + ".NEXTVAL from DUAL");

		try {
			lPs = mConn.prepareStatement(lSb.toString());
			lRs = lPs.executeQuery();
			// Selecting from DUAL yields a single row, so the loop runs once; if no row came back,
			// lRet would stay 0 and 0 would be returned.
			while (lRs.next()) {
				lRet = lRs.getInt(1);
			} // End while
			if (mLog.isDebugEnabled())
				mLog.debug("Getting the seqId for the role  as" + lRet);
			return lRet;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getNewId :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getNewId :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lRs != null) {
					lRs.close();
				}
			} catch (Exception e) {
				mLog.fatal("getNewId Error in closing the resultset", e);
			}
			try {
				if (lPs != null) {
					lPs.close();
				}
			} catch (Exception e) {
				mLog.fatal("getNewId Error in closing the preparedSt", e);
			}
		} //end try
	} // End getNewId

	/**
	 * This method fetches all the roles and inserts into a vector
	 */
	public final Vector getWFAllRoles() throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Vector lRoleVector = new Vector();
		String lRoleName = null;

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			// Only roles whose unitid is 0 are listed, and only their names are collected, as
			// Strings in RoleName order.
			lSqlQuery.append("SELECT RoleName from  " + mWFSchema + "OW_ROLE where unitid=0");
			lSqlQuery.append(" ORDER BY RoleName ");

			if (mLog.isDebugEnabled())
				mLog.debug("getWFAllRoles : " + lSqlQuery.toString());

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				// getString gives null for a NULL name, and that null is still added to the
				// Vector.
				lRoleName = lResultSet.getString(1);
				lRoleVector.add(lRoleName);
			} // End while
			if (mLog.isDebugEnabled())
				mLog.debug("Returning the Vector from getWFAllRoles. The Size of Vector is :" + lRoleVector.size());
			return lRoleVector;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getWFAllRoles :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getWFAllRoles :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getWFAllRoles ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getWFAllRoles ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * This method inserts the role into databse if role doesnot exists, else it updates existing role
	 * then it sets the status accordingly
	 */
	public final int insertGroups(String pGroup, String pStatus) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		PreparedStatement lUpdateStatement = null;
		// iRoleId stays 0 and isNewRole stays true until the lookup finds a matching name;
		// together they decide between the update branch inside the loop and the insert branch
		// after it.
		int iRoleId = 0;
		ResultSet lResultSet = null;
		boolean isNewRole = true;

		try {
			if (mLog.isDebugEnabled())
				mLog.debug("Checking if role already exists " + pGroup + " Status - " + pStatus);
			StringBuffer lSqlQuery = new StringBuffer();

			// The name lookup spans all units, so a name used in several units matches several
			// rows and each is updated in turn; iRoleId then ends as the RoleId of the last row
			// read.
			lSqlQuery.append("Select RoleId from " + mWFSchema + "OW_ROLE where RoleName=?");

			if (mLog.isDebugEnabled())
				mLog.debug(lSqlQuery.toString());
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, pGroup);
			lResultSet = lPreparedStatement.executeQuery();

			// Each pass prepares its update statements into lUpdateStatement while the result set is
			// still open, and closes each one after it runs.
			while (lResultSet.next()) {
				iRoleId = lResultSet.getInt(1);
				if (mLog.isDebugEnabled())
					mLog.debug("Role already exists" + iRoleId);

				lSqlQuery = new StringBuffer();
				// The status is written both to the role row and to every user link of that role,
				// so changing a role's ACTIVE value changes its OW_USER_ROLES rows the same way.
				lSqlQuery.append("update  " + mWFSchema + "OW_ROLE set ACTIVE = ? where RoleID=?");
				if (mLog.isDebugEnabled())
					mLog.debug(lSqlQuery.toString());
				lUpdateStatement = mConn.prepareStatement(lSqlQuery.toString());
				lUpdateStatement.setString(1, pStatus);
				lUpdateStatement.setInt(2, iRoleId);
				// The updates run on mConn while the lookup's result set on that same connection
				// is still open and being iterated.
				lUpdateStatement.executeUpdate();
				lUpdateStatement.close();
				if (mLog.isDebugEnabled())
					mLog.debug("After updating status in the OW_USER_ROLES table ");
				lSqlQuery = new StringBuffer();
				lSqlQuery.append("update  " + mWFSchema + "OW_USER_ROLES set ACTIVE = ? where RoleID=?");
				if (mLog.isDebugEnabled())
					mLog.debug(lSqlQuery.toString());
				lUpdateStatement = mConn.prepareStatement(lSqlQuery.toString());
				lUpdateStatement.setString(1, pStatus);
				lUpdateStatement.setInt(2, iRoleId);
				lUpdateStatement.executeUpdate();
				lUpdateStatement.close();
				if (mLog.isDebugEnabled())
					mLog.debug("After updating status in the OW_USER_ROLES table ");

				// Cleared inside the loop, so one matching row is enough to skip the insert branch
				// below.
				isNewRole = false;
			} // End while             

			if (isNewRole) {
				if (mLog.isDebugEnabled())
					mLog.debug("Adding New Role" + iRoleId);

				if (mLog.isDebugEnabled())
					mLog.debug("In the InsertGroups Getting the pRoleName as" + pGroup);
				// The new id comes from the OW_SEQ_ROLE_ID sequence through getNewId, which also
				// uses mConn; a failure there surfaces as its own OWFatalException.
				iRoleId = getNewId("OW_SEQ_ROLE_ID");

				lSqlQuery = new StringBuffer();
				lSqlQuery.append("insert into " + mWFSchema + "OW_ROLE ");
				// Only RoleId, RoleName and Active are supplied; UnitId is not in the column list.
				// The insert statement stays open after it runs and is closed by the finally
				// block.
				lSqlQuery.append(" (RoleId,RoleName,Active) " + "values (?,?,?) ");

				if (mLog.isDebugEnabled())
					mLog.debug(lSqlQuery.toString());
				lUpdateStatement = mConn.prepareStatement(lSqlQuery.toString());
				lUpdateStatement.setInt(1, iRoleId);
				lUpdateStatement.setString(2, pGroup);
				lUpdateStatement.setString(3, pStatus);
				lUpdateStatement.executeUpdate();
				if (mLog.isDebugEnabled())
					mLog.debug("After inserting into the OW_Role table ");

			}
		} catch (OWFatalException e) {
			// getNewId has already logged and chosen its code, so its OWFatalException is passed
			// on unchanged instead of being rewrapped as OW-99999 by the generic handler below.
			throw e;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in insertGroups :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in insertGroups :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("insertGroups ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("insertGroups ERROR while closing the Statement ", e);
			}
			// lUpdateStatement may already have been closed inside the loop; under JDBC, closing a
			// closed statement has no effect, so this close matters mainly after the insert
			// branch.
			try {
				if (lUpdateStatement != null)
					lUpdateStatement.close();
			} catch (Exception e) {
				mLog.fatal("insertGroups ERROR while closing the Statement ", e);
			}
		} //end try
		if (mLog.isDebugEnabled())
			mLog.debug("The iRoleId Obtained as" + iRoleId);
		// The result is the RoleId that was updated (the last one if several rows matched) or the
		// id newly drawn for the inserted role.
		return iRoleId;
	}

	/**
	 * This method fills the details of role in to arraylist with rolename, roleid, unitid and active status  
	 */
	public final ArrayList getRoleIdUnitId(String pRoleStr, int pUnitId) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		ArrayList lRetArrList = new ArrayList();
		Object lRow[] = null;

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT RoleName, RoleId, UnitId, Active from " + mWFSchema + "OW_ROLE");
			// The quoted list is parsed into plain names so that each can be bound as a parameter;
			// a malformed list raises SQLException, which the handler below turns into OW-0043.
			ArrayList lRoleNames = parseRoleNames(pRoleStr);
			lSqlQuery.append(" where RoleName In (");
			// One placeholder per name, comma separated: for the input 'a','b' the text becomes
			// RoleName In (?,?) And UnitId=?, with the unit id later bound at index 3.
			for (int i = 0; i < lRoleNames.size(); i++) {
				lSqlQuery.append(i > 0 ? ",?" : "?");
			}
			// With no names the parentheses would be empty, which is not valid SQL, so NULL is
			// placed inside; a comparison with NULL is never true, so the query returns no rows.
			if (lRoleNames.isEmpty()) {
				lSqlQuery.append("NULL");
			}
			lSqlQuery.append(") And UnitId=?");

			if (mLog.isDebugEnabled())
				mLog.debug("getRoleIdUnitId : " + lSqlQuery.toString() + "pRoleStr:" + pRoleStr);

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			for (int i = 0; i < lRoleNames.size(); i++) {
				// Names are bound in the order they were parsed, at indices 1 through the name
				// count.
				lPreparedStatement.setString(i + 1, (String) lRoleNames.get(i));
			}
			// The unit id always follows the name placeholders, so its index is the name count
			// plus one; with no names it is bound at index 1.
			lPreparedStatement.setInt(lRoleNames.size() + 1, pUnitId);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				if (mLog.isDebugEnabled())
					mLog.debug("in while");
				// Each row is an Object[4] ordered RoleName, RoleId, UnitId, Active, which differs
				// from the RoleId-first order used by getRoles(int).
				lRow = new Object[4];
				lRow[0] = lResultSet.getObject(1); // RoleName
				lRow[1] = lResultSet.getObject(2); // RoleId 
				lRow[2] = lResultSet.getObject(3); // UnitId
				lRow[3] = lResultSet.getObject(4); // Active				
				lRetArrList.add(lRow);
				if (mLog.isDebugEnabled())
					mLog.debug("Added rows");

			} // End while
			if (mLog.isDebugEnabled())
				mLog.debug("Returning the Vector from getWFAllRoles. The Size of Vector is :" + lRetArrList.size());
			return lRetArrList;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getRoleIdUnitId :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getRoleIdUnitId :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getRoleIdUnitId ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getRoleIdUnitId ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Splits a comma separated list of quoted role names ('a','b') into the plain names.
	 */
	private static ArrayList parseRoleNames(String pRoleStr) throws SQLException {
		// A null input gives an empty list, the same result as an input made only of whitespace.
		ArrayList lNames = new ArrayList();
		if (pRoleStr == null)
			return lNames;
		int lLen = pRoleStr.length();
		int i = 0;
		// Each pass reads one quoted name: skip blanks, require an opening quote, copy characters
		// up to a lone closing quote, then expect a comma or the end of the string.
		while (true) {
			while (i < lLen && Character.isWhitespace(pRoleStr.charAt(i)))
				i++;
			// Reaching the end is accepted only before the first name; reaching it after a comma
			// means a trailing comma, as in 'a', and falls through to the rejection below.
			if (i >= lLen && lNames.isEmpty())
				return lNames;
			if (i >= lLen || pRoleStr.charAt(i) != '\'')
				throw new SQLException("Invalid role list");
			i++;
			StringBuffer lName = new StringBuffer();
			while (true) {
				// Running off the end inside a name, as in 'abc with no closing quote, is
				// rejected.
				if (i >= lLen)
					throw new SQLException("Invalid role list");
				char c = pRoleStr.charAt(i++);
				if (c == '\'') {
					// Two quotes in a row stand for one literal quote, so 'it''s' yields it's; a
					// single quote ends the name.
					if (i < lLen && pRoleStr.charAt(i) == '\'') {
						lName.append('\'');
						i++;
					} else {
						break;
					}
				} else {
					lName.append(c);
				}
			}
			// An empty pair '' is accepted and adds an empty name; duplicates are kept and the
			// list follows input order.
			lNames.add(lName.toString());
			while (i < lLen && Character.isWhitespace(pRoleStr.charAt(i)))
				i++;
			if (i >= lLen)
				return lNames;
			// Anything other than a comma between names, such as 'a' 'b', is rejected with
			// SQLException.
			if (pRoleStr.charAt(i) != ',')
				throw new SQLException("Invalid role list");
			i++;
		}
	}

	/**
	 * This method checks  whether the Role is present in database or not if present return true else return false
	 */
	public boolean isRoleExist(String pRoleLabel) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;

		try {
			if (mLog.isDebugEnabled())
				mLog.debug("isRoleExist : pRoleLabel :" + pRoleLabel);

			StringBuffer lSqlQuery = new StringBuffer();
			// Matches the exact name in any unit on mConn and reports only whether at least one
			// row exists.
			lSqlQuery.append("select ROLENAME from " + mWFSchema + "OW_ROLE");
			lSqlQuery.append(" where ROLENAME = ?");
			if (mLog.isDebugEnabled())
				mLog.debug("isRoleExist : SqlQuery :" + lSqlQuery.toString());

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, pRoleLabel);

			lResultSet = lPreparedStatement.executeQuery();
			// One row is enough; the result set is not read any further.
			if (lResultSet.next()) {
				isExist = true;
			} // end if
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isRoleExist :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in isRoleExist :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("isRoleExist ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("isRoleExist  ERROR while closing the Statement ", e);
			}
		} //end try

		if (mLog.isDebugEnabled())
			mLog.debug("isRoleExist : isExist :" + isExist);

		return isExist;

	} // end isRoleExist

	/**
	 * This method Fetches the roleName from role table where roleId equals to pRoleId
	 */
	public String getRoleName(int pRoleId) throws OWFatalException {
		ResultSet lResultSet = null;
		PreparedStatement lPrepareStatement = null;
		// Starts as an empty string, so an unknown role id returns "" rather than null, while a
		// row with a NULL name returns null.
		String lRoleName = "";
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("start of getRoleName");
			StringBuffer strSql = new StringBuffer();
			strSql.append("select ROLENAME from " + mWFSchema + "ow_role where roleid = ?");
			if (mLog.isDebugEnabled())
				mLog.debug(strSql.toString());
			lPrepareStatement = mConn.prepareStatement(strSql.toString());
			lPrepareStatement.setInt(1, pRoleId);
			lResultSet = lPrepareStatement.executeQuery();
			// Only the first matching row is read.
			if (lResultSet.next()) {
				lRoleName = lResultSet.getString(1);
			} //end if                              
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getRoleName :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getRoleName :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getRoleName ERROR while closing the ResultSet", e);
			}
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getRoleName ERROR while closing the Statement ", e);
			}
		} //end try
		return lRoleName;
	} // End getRoleName

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ixleto.workflow.store.IStore#getAuthViewData(java.sql.Connection,
	 *      com.ixleto.workflow.entity.IEntity)
	 */
	@Override
	public IEntity getAuthViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Inside getAuthViewData");

		// The cast assumes a WFGroup_Entity; any other IEntity fails with ClassCastException
		// before the try block, so it is not mapped to an error code.
		WFGroup_Entity lGrpEntity = (WFGroup_Entity) pEntity;
		int lRoleID = lGrpEntity.getRoleID();

		ResultSet lRst = null;
		Statement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();

		lSqlQuery.append("SELECT ");
		lSqlQuery.append("ROLEID,ROLENAME,ROLEDESCRIPTION,MOBILE,EMAIL");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ROLE");
		// The role id is an int appended as literal text; this reads the live OW_ROLE row, not a
		// work request.
		lSqlQuery.append(" WHERE ROLEID=");
		lSqlQuery.append(lRoleID);

		if (mLog.isDebugEnabled())
			mLog.debug("getAuthViewData Query:" + lSqlQuery.toString());

		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			if (lRst.next()) {
				lGrpEntity.setRoleID(lRst.getInt(1));
				lGrpEntity.setRoleName(lRst.getString(2));
				lGrpEntity.setRoleDescription(lRst.getString(3));
				lGrpEntity.setMobile(lRst.getString(4));
				lGrpEntity.setEMail(lRst.getString(5));
				// Users are not a column of OW_ROLE; they are rebuilt from OW_USER_ROLES on the
				// same connection as one string joined by COLSEPARATOR.
				lGrpEntity.setUser(getRoleUsers(pConn, lRoleID));
			} else {
				mLog.fatal("Record is not available with ROLEID : " + lRoleID);
				// A missing row is reported as OWException WF-30014, apart from the fatal codes
				// used for database failures.
				throw new OWException("WF-30014");
			}
		} catch (OWFatalException e) {
			// Passes getRoleUsers' OWFatalException on with its own code instead of letting the
			// last handler wrap it as WF-10001.
			throw e;
		} catch (SQLException e) {
			// SQL errors become WF-10002 and other failures WF-10001, each with the original
			// exception attached through initCause.
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException owe) {
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				// Closing the statement first also closes its current result set under JDBC, so
				// the result-set close that follows has no further effect.
				if (stmt != null)
					stmt.close();
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lGrpEntity;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ixleto.workflow.store.IStore#getUnAuthViewData(java.sql.Connection,
	 *      com.ixleto.workflow.entity.IEntity)
	 */
	@Override
	public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Inside getUnAuthViewData");

		WFGroup_Entity lGrpEntity = (WFGroup_Entity) pEntity;
		// This view reads the pending work row, found by request id rather than role id; no STATUS
		// filter is applied, so draft and submitted rows both match.
		int lReqID = lGrpEntity.getReqID();
		ResultSet lRst = null;
		Statement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();

		lSqlQuery.append("SELECT ");
		lSqlQuery.append("ROLEID,ROLENAME,ROLEDESCRIPTION,MOBILE,EMAIL,USERIDS");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ROLE_WORK");
		lSqlQuery.append(" WHERE REQID= ");
		lSqlQuery.append(lReqID);

		if (mLog.isDebugEnabled())
			mLog.debug("getUnAuthViewData Query:" + lSqlQuery.toString());

		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			if (lRst.next()) {
				lGrpEntity.setRoleID(lRst.getInt(1));
				lGrpEntity.setRoleName(lRst.getString(2));
				lGrpEntity.setRoleDescription(lRst.getString(3));
				lGrpEntity.setMobile(lRst.getString(4));
				lGrpEntity.setEMail(lRst.getString(5));
				// The users come straight from the USERIDS column as the stored joined string,
				// unlike getAuthViewData, which rebuilds the string from OW_USER_ROLES.
				lGrpEntity.setUser(lRst.getString(6));

			} else {
				mLog.fatal("Record is not available with REQID : " + lReqID);
				throw new OWException("WF-30014");
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException owe) {
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lGrpEntity;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ixleto.workflow.store.IStore#getDraftViewData(java.sql.Connection,
	 *      com.ixleto.workflow.entity.IEntity)
	 */
	@Override
	public IEntity getDraftViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Inside getDraftViewData");

		WFGroup_Entity lGrpEntity = (WFGroup_Entity) pEntity;
		int lReqID = lGrpEntity.getReqID();
		ResultSet lRst = null;
		Statement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();

		lSqlQuery.append("SELECT ");
		lSqlQuery.append("ROLEID,ROLENAME,ROLEDESCRIPTION,MOBILE,EMAIL,USERIDS,ACTION");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ROLE_WORK");
		lSqlQuery.append(" WHERE REQID= ");
		lSqlQuery.append(lReqID);
		// Only a work row whose STATUS is exactly draft matches, so a REQID whose row has another
		// status gives WF-30014.
		lSqlQuery.append(" AND STATUS= '");
		lSqlQuery.append("draft");
		lSqlQuery.append("'");

		if (mLog.isDebugEnabled())
			mLog.debug("getDraftViewData Query:" + lSqlQuery.toString());

		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			if (lRst.next()) {
				lGrpEntity.setRoleID(lRst.getInt(1));
				lGrpEntity.setRoleName(lRst.getString(2));
				lGrpEntity.setRoleDescription(lRst.getString(3));
				lGrpEntity.setMobile(lRst.getString(4));
				lGrpEntity.setEMail(lRst.getString(5));
				lGrpEntity.setUser(lRst.getString(6));
				// ACTION is read only in this view among the three view methods.
				lGrpEntity.setAction(lRst.getString(7));
			} else {
				mLog.fatal("Record is not available with REQID : " + lReqID);
				throw new OWException("WF-30014");
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException owe) {
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lGrpEntity;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ixleto.workflow.store.IStore#updateRequest(java.sql.Connection,
	 *      com.ixleto.workflow.entity.IEntity, java.lang.String)
	 */
	@Override
	public IEntity updateRequest(Connection pConn, IEntity pEntity, String pStatus) throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		WFGroup_Entity lGrpEntity = (WFGroup_Entity) pEntity;
		// Every value comes from the entity, so each column in the SET list is overwritten, with
		// null wherever the entity holds null.
		String lRoleName = lGrpEntity.getRoleName();
		String lRoleDesc = lGrpEntity.getRoleDescription();
		String lMakerid = lGrpEntity.getMakerID();
		String lUsers = lGrpEntity.getUser();
		String lMobile = lGrpEntity.getMobile();
		String lEmail = lGrpEntity.getEMail();
		String lAction = lGrpEntity.getAction();
		int lReqId = lGrpEntity.getReqID();

		if (mLog.isDebugEnabled())
			mLog.debug("Inside store updateRequest");

		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("UPDATE ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_ROLE_WORK SET ROLENAME=?");
			lStrBuff.append(",ROLEDESCRIPTION=?");
			lStrBuff.append(",MOBILE=?");
			lStrBuff.append(",EMAIL=?");
			lStrBuff.append(",USERIDS=?");
			lStrBuff.append(",MAKERID=?");
			lStrBuff.append(",MAKERDATE=?");
			lStrBuff.append(",STATUS=?");
			lStrBuff.append(",ACTION=?");
			lStrBuff.append("WHERE REQID=?");

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, lRoleName);
			lPrepareStatement.setString(2, lRoleDesc);
			lPrepareStatement.setString(3, lMobile);
			lPrepareStatement.setString(4, lEmail);
			lPrepareStatement.setString(5, lUsers);
			lPrepareStatement.setString(6, lMakerid);
			// MAKERDATE takes the value of getTransactionTime() rather than the database clock,
			// unlike insertIntoRequestTable, which uses sysdate.
			lPrepareStatement.setTimestamp(7, getTransactionTime());
			lPrepareStatement.setString(8, pStatus);
			lPrepareStatement.setString(9, lAction);
			lPrepareStatement.setInt(10, lReqId);

			if (mLog.isDebugEnabled())
				mLog.debug("Query in updateRequest" + lStrBuff.toString());
			// The update count is not checked, so a REQID with no work row changes nothing and the
			// method still returns normally.
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();
		} catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		// Returns the same entity object it received, not modified by the update.
		return lGrpEntity;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ixleto.workflow.store.Base_Store#isRecordPresent(java.sql.Connection,
	 *      com.ixleto.workflow.entity.IEntity)
	 */
	@Override
	protected boolean isRecordPresent(Connection pConn, IEntity pEntity) throws OWFatalException {
		// This method is used to check whether the RoleName for Add mode already exists or not
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		String lRoleName = null;
		WFGroup_Entity lGrpEntity = null;

		try {
			// Checks OW_ROLE by exact name through the caller's pConn, where isRoleExist uses
			// mConn; any unit's row with that name makes the result true.
			lGrpEntity = (WFGroup_Entity) pEntity;
			lRoleName = lGrpEntity.getRoleName();

			if (mLog.isDebugEnabled())
				mLog.debug("isRecordPresent : lRoleName :" + lRoleName);

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select ROLENAME from " + mWFSchema + "OW_ROLE");
			lSqlQuery.append(" where ROLENAME = ?");
			if (mLog.isDebugEnabled())
				mLog.debug("isRecordPresent : SqlQuery :" + lSqlQuery.toString());

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lRoleName);

			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				isExist = true;
			} // end if
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isRecordPresent :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in isRecordPresent :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("isRecordPresent ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("isRecordPresent  ERROR while closing the Statement ", e);
			}
		} //end try
		if (mLog.isDebugEnabled())
			mLog.debug("isApplicationPresent : isExist :" + isExist);

		return isExist;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ixleto.workflow.store.Base_Store#isRequestExist(java.sql.Connection,
	 * com.ixleto.workflow.entity.IEntity)
	 */
	@Override
	protected boolean isRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException {
		// This method is used to detect whether any request is present for the
		// given role name
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		WFGroup_Entity lGrpEntity = (WFGroup_Entity) pEntity;
		String lRoleName = lGrpEntity.getRoleName();
		if (mLog.isDebugEnabled())
			mLog.debug("isRequestExist : ,pEntity = " + pEntity);
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select ROLENAME from " + mWFSchema + "OW_ROLE_WORK");
			// Draft rows are excluded, so only a request with the same role name that is past the
			// draft stage counts.
			lSqlQuery.append(" where ROLENAME = ?").append(" and STATUS != '").append("draft").append("' ");

			if (mLog.isDebugEnabled())
				mLog.debug("isRequestExist : SqlQuery :" + lSqlQuery.toString());

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lRoleName);

			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				isExist = true;
			} // end if
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isRequestExist :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in isRequestExist :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				// Unlike the read methods above, a close failure here is rethrown as WF-10001;
				// thrown from finally, it replaces any exception already leaving the try block.
				mLog.fatal("isRequestExist ERROR while closing the ResultSet", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("isRequestExist  ERROR while closing the Statement ", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
		} //end finally

		if (mLog.isDebugEnabled())
			mLog.debug("isRequestExist : isExist :" + isExist);

		return isExist;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ixleto.workflow.store.Base_Store#isAnyOtherRequestExist(java.sql.Connection,
	 * com.ixleto.workflow.entity.IEntity)
	 */
	@Override
	protected boolean isAnyOtherRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException {
		// This method is used to detect whether any request (other than the
		// current request) is present for the given role name
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		WFGroup_Entity lGrpEntity = (WFGroup_Entity) pEntity;
		String lRoleName = lGrpEntity.getRoleName();
		int lReqId = lGrpEntity.getReqID();

		if (mLog.isDebugEnabled())
			mLog.debug("isRequestExist : ,pEntity = " + pEntity);
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select ROLENAME from " + mWFSchema + "OW_ROLE_WORK");
			lSqlQuery.append(" where ROLENAME = ?").append(" and STATUS != '").append("draft").append("' ");

			// A positive REQID is excluded so that the request being handled does not count
			// against itself; with REQID 0 or below every non-draft row counts. The id goes into
			// the text as a literal, while the name is bound.
			if (lReqId > 0) {
				lSqlQuery.append(" AND REQID!=").append(lReqId);
			}
			if (mLog.isDebugEnabled())
				mLog.debug("isRequestExist : SqlQuery :" + lSqlQuery.toString());

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lRoleName);

			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				isExist = true;
			} // end if
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isRequestExist :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in isRequestExist :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("isRequestExist ERROR while closing the ResultSet", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("isRequestExist  ERROR while closing the Statement ", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
		} //end finally

		if (mLog.isDebugEnabled())
			mLog.debug("isRequestExist : isExist :" + isExist);

		return isExist;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ixleto.workflow.store.Base_Store#isDraftExist(java.sql.Connection,
	 * com.ixleto.workflow.entity.IEntity)
	 */
	@Override
	protected boolean isDraftExist(Connection pConn, IEntity pEntity) throws OWFatalException {
		// This method is used to detect whether a draft is present for the
		// given role name
		// made by the current maker
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		WFGroup_Entity lGrpEntity = (WFGroup_Entity) pEntity;
		String lRoleName = lGrpEntity.getRoleName();
		String lMakerId = lGrpEntity.getMakerID();
		int lRequestId = pEntity.getReqID();

		if (mLog.isDebugEnabled())
			mLog.debug("isDraftExist : ,pEntity = " + pEntity);
		try {
			// Both values are bound below; a null in either is raised as a plain Exception, which
			// the generic handler reports as WF-10001.
			if (lRoleName == null || lMakerId == null)
				throw new Exception("lRoleName or MakerId is null");

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select ROLENAME from " + mWFSchema + "OW_ROLE_WORK");
			lSqlQuery.append(" where ROLENAME = ? and MAKERID = ? and STATUS = '").append("draft").append("' ");
			// The third placeholder exists only for a positive request id, and the bind at index 3
			// below uses the same test, so the text and the parameters stay in step.
			if (lRequestId > 0) {
				lSqlQuery.append(" and REQID != ? ");
			}

			if (mLog.isDebugEnabled())
				mLog.debug("isDraftExist : SqlQuery :" + lSqlQuery.toString());

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lRoleName);
			lPreparedStatement.setString(2, lMakerId);

			if (lRequestId > 0) {
				lPreparedStatement.setInt(3, lRequestId);
			}

			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				isExist = true;
			} // end if
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isDraftExist :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in isDraftExist :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("isDraftExist ERROR while closing the ResultSet", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("isDraftExist  ERROR while closing the Statement ", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
		} //end finally

		if (mLog.isDebugEnabled())
			mLog.debug("isDraftExist : isExist :" + isExist);

		return isExist;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ixleto.workflow.store.Base_Store#insertRecord(java.sql.Connection,
	 * com.ixleto.workflow.entity.IEntity)
	 */
	@Override
	protected void insertRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Statement stmt = null;
		int lRoleID = 0;

		WFGroup_Entity lGrpEntity = (WFGroup_Entity) pEntity;
		String lUsers = "";

		if (mLog.isDebugEnabled())
			mLog.debug("Inside store insertRecord");
		try {
			//get new role id
			StringBuffer lReqIdBuff = new StringBuffer();
			lReqIdBuff = lReqIdBuff.append("select ");
			lReqIdBuff = lReqIdBuff.append(mWFSchema);
			// Here the role sequence carries the mWFSchema prefix, unlike the unqualified name
			// that insertGroups passes to getNewId.
			lReqIdBuff = lReqIdBuff.append("OW_SEQ_ROLE_ID.nextval from dual");

			stmt = pConn.createStatement();
			if (mLog.isDebugEnabled())
				mLog.debug("Query for reqid: " + lReqIdBuff.toString());

			lRst = stmt.executeQuery(lReqIdBuff.toString());
			// The result of next() is ignored; with no row, getInt raises SQLException, which is
			// reported as WF-10002.
			lRst.next();
			lRoleID = lRst.getInt(1);

			if (mLog.isDebugEnabled())
				mLog.debug("lRoleID: " + lRoleID);

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			// INSERT ... SELECT copies name, description, mobile and email straight from this
			// REQID's work row, with the new id as a literal; a missing work row inserts nothing
			// and raises no error.
			lStrBuff.append("OW_ROLE (ROLEID,ROLENAME,ROLEDESCRIPTION,MOBILE,EMAIL)");
			lStrBuff.append("SELECT  ");
			lStrBuff.append(lRoleID);
			lStrBuff.append(",ROLENAME,ROLEDESCRIPTION,MOBILE,EMAIL ");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_ROLE_WORK WHERE REQID=");
			lStrBuff.append(lGrpEntity.getReqID());
			// The prepared text has no placeholders, because the new id and the REQID are both
			// written into it as literals.
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled())
				mLog.debug("Query in insertRecord :" + lStrBuff.toString());
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();

			// The entity gets the new id before the user links are written, so later use of this
			// entity, such as insertIntoAuditTable reading getRoleID, sees the new role id.
			lGrpEntity.setRoleID(lRoleID);

			//insertUserRoles
			lUsers = getUsersForRole(pConn, lGrpEntity.getReqID());
			if (lUsers != null) {
				insertUserRoles(pConn, lRoleID, lUsers);
			}

		} catch (OWFatalException e) {
			throw e;
		} catch (SQLException e) {
			mLog.fatal("Exception in insertRecord", e);

			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				if (lPrepareStatement != null)
					lPrepareStatement.close();
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}

		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ixleto.workflow.store.Base_Store#updateRecord(java.sql.Connection,
	 * com.ixleto.workflow.entity.IEntity)
	 */
	@Override
	protected void updateRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		int lRoleID = 0;
		String lRoleName = "";
		String lRoleDesc = "";
		String lMobile = "";
		String lEmail = "";
		String lUsers = "";

		WFGroup_Entity lGrpEntity = null;
		lGrpEntity = (WFGroup_Entity) pEntity;

		if (mLog.isDebugEnabled())
			mLog.debug("Inside store updateRecord");

		try {
			// getDataFromRequestTable refills the entity from the work row, so the values written
			// to OW_ROLE are those of the work row, not whatever the caller had set on the entity.
			lGrpEntity = (WFGroup_Entity) getDataFromRequestTable(pConn, pEntity);
			lRoleID = lGrpEntity.getRoleID();
			lRoleName = lGrpEntity.getRoleName();
			lRoleDesc = lGrpEntity.getRoleDescription();
			lMobile = lGrpEntity.getMobile();
			lEmail = lGrpEntity.getEMail();

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("UPDATE ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_ROLE SET ROLENAME=?");
			lStrBuff.append(",ROLEDESCRIPTION=?");
			lStrBuff.append(",MOBILE=?");
			lStrBuff.append(",EMAIL=?");
			// The row is matched by the ROLEID stored on the work row, so a change of name keeps
			// the same id.
			lStrBuff.append("WHERE ROLEID=?");

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, lRoleName);
			lPrepareStatement.setString(2, lRoleDesc);
			lPrepareStatement.setString(3, lMobile);
			lPrepareStatement.setString(4, lEmail);
			lPrepareStatement.setInt(5, lRoleID);

			if (mLog.isDebugEnabled())
				mLog.debug("Query in updateRecord" + lStrBuff.toString());

			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();

			// getDataFromRequestTable sets the user field to an empty string, so the user list is
			// fetched separately from the work row here.
			lUsers = getUsersForRole(pConn, lGrpEntity.getReqID());

			// A non-null list replaces all links of the role by deleting and then inserting them;
			// a null list removes every link of the role.
			if (lUsers != null) {
				updateUserRoles(pConn, lUsers, lRoleID);
			} else {
				deleteUserRoles(pConn, lRoleID);
			}

		} catch (OWFatalException e) {
			throw e;
		} catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ixleto.workflow.store.Base_Store#deleteRecord(java.sql.Connection,
	 * com.ixleto.workflow.entity.IEntity)
	 */
	@Override
	protected void deleteRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		int lRoleId = 0;

		// The request id is read through IEntity itself, so this step needs no cast to
		// WFGroup_Entity.
		int lReqID = pEntity.getReqID();

		if (mLog.isDebugEnabled())
			mLog.debug("Inside store deleteRecord");

		try {
			//get role id to be deleted
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append("ROLEID ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_ROLE_WORK");
			lSqlQuery.append(" WHERE REQID= ");
			lSqlQuery.append(lReqID);
			// The role id to remove is taken from this request's work row, not from the entity;
			// the id is appended as literal text.
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lRst = lPrepareStatement.executeQuery();
			// next() is not checked; without a work row, getInt throws SQLException, which becomes
			// WF-10002 before anything is deleted.
			lRst.next();
			lRoleId = lRst.getInt(1);
			lRst.close();
			lPrepareStatement.close();

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff = lStrBuff.append("DELETE FROM ");
			lStrBuff = lStrBuff.append(mWFSchema);
			lStrBuff = lStrBuff.append("OW_ROLE WHERE ROLEID=");
			lStrBuff = lStrBuff.append(lRoleId);

			// The select statement in lPrepareStatement was closed above before the variable is
			// reused here.
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			if (mLog.isDebugEnabled())
				mLog.debug("Query in deleteRecord" + lStrBuff.toString());

			// The role row is removed first and its user links after it; a role id that matches
			// nothing makes both deletes affect zero rows without error.
			lPrepareStatement.executeUpdate();

			deleteUserRoles(pConn, lRoleId);

		} catch (OWFatalException e) {
			throw e;
		} catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in deleting data From database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ixleto.workflow.store.Base_Store#insertIntoRequestTable(java.sql.Connection,
	 * com.ixleto.workflow.entity.IEntity, java.lang.String, java.lang.String)
	 */
	@Override
	protected void insertIntoRequestTable(Connection pConn, IEntity pEntity, String pAction, String pStatus) throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;

		WFGroup_Entity lGrpEntity = (WFGroup_Entity) pEntity;

		if (mLog.isDebugEnabled())
			mLog.debug("Inside insertIntoRequestTable , lGrpEntity=  " + lGrpEntity);

		int lReqId = 0;

		int lRoleID = lGrpEntity.getRoleID();
		String lRoleName = lGrpEntity.getRoleName();
		String lRoleDesc = lGrpEntity.getRoleDescription();
		String lMakerid = lGrpEntity.getMakerID();
		String lMobile = lGrpEntity.getMobile();
		String lEMail = lGrpEntity.getEMail();
		String lUser = lGrpEntity.getUser();

		try {
			// A fresh request id is drawn first; it is put on the entity only after the insert
			// succeeds, so on failure the entity keeps its previous REQID.
			lReqId = getNextRequestSeqenceID(pConn);
			mLog.debug("lReqId: " + lReqId);

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff = lStrBuff.append("insert into ");
			lStrBuff = lStrBuff.append(mWFSchema);
			lStrBuff = lStrBuff.append("OW_ROLE_WORK (REQID,ROLEID,ROLENAME,ROLEDESCRIPTION,MOBILE,EMAIL,USERIDS,MAKERID,MAKERDATE,ACTION,STATUS)");
			lStrBuff = lStrBuff.append(" VALUES( ");
			// There are eleven columns but ten bound values, because the ninth value, MAKERDATE,
			// is the database's sysdate.
			lStrBuff = lStrBuff.append("?,?,?,?,?,?,?,?,sysdate,?,?)");

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lReqId);
			// ROLEID is taken as the entity holds it; for a role that does not exist yet,
			// insertRecord later draws the real id from the sequence.
			lPrepareStatement.setInt(2, lRoleID);
			lPrepareStatement.setString(3, lRoleName);
			lPrepareStatement.setString(4, lRoleDesc);
			lPrepareStatement.setString(5, lMobile);
			lPrepareStatement.setString(6, lEMail);
			// USERIDS keeps the joined user string as one value; it is split into OW_USER_ROLES
			// rows only when insertRecord or updateRecord runs.
			lPrepareStatement.setString(7, lUser);
			lPrepareStatement.setString(8, lMakerid);
			lPrepareStatement.setString(9, pAction);
			lPrepareStatement.setString(10, pStatus);

			if (mLog.isDebugEnabled())
				mLog.debug("Query in insertIntoRequestTable" + lStrBuff.toString());

			lPrepareStatement.executeUpdate();
			lGrpEntity.setReqID(lReqId);

		} catch (OWFatalException e) {
			throw e;
		} catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ixleto.workflow.store.Base_Store#insertIntoAuditTable(java.sql.Connection,
	 * com.ixleto.workflow.entity.IEntity, java.lang.String, java.lang.String)
	 */
	@Override
	protected void insertIntoAuditTable(Connection pConn, IEntity pEntity, String pAction, String pStatus) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Inside insertIntoAuditTable pAction = " + pAction + " :: pStatus = " + pStatus);
		PreparedStatement lPrepareStatement = null;

		int lAuditId = 0;
		WFGroup_Entity lGrpEntity = (WFGroup_Entity) pEntity;
		try {

			// The audit id comes from getNextAuditSeqenceId on the same connection that runs the
			// insert.
			lAuditId = getNextAuditSeqenceId(pConn);
			if (mLog.isDebugEnabled())
				mLog.debug("lAuditId = " + lAuditId);

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			// The history row is copied from the work row with the same REQID in one statement, so
			// it records that row as it stands at this moment.
			lStrBuff.append("OW_ROLE_HISTORY (AUDITID,ROLEID,REQID,ROLENAME,ROLEDESCRIPTION,MOBILE,EMAIL,USERIDS,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE,ACTION,STATUS)");
			lStrBuff.append("SELECT  ");
			lStrBuff.append(lAuditId);
			lStrBuff.append(" ,");
			// Audit id, role id and request id are written as int literals; the role id is
			// whatever the entity holds at this point, which insertRecord sets for a new role when
			// it has run.
			lStrBuff.append(lGrpEntity.getRoleID());
			lStrBuff.append(" ,");
			lStrBuff.append(lGrpEntity.getReqID());
			lStrBuff.append(" ,ROLENAME,ROLEDESCRIPTION,MOBILE,EMAIL,USERIDS,MAKERID,MAKERDATE,");
			// checker id and status are bound as parameters
			lStrBuff.append("?");
			lStrBuff.append(",sysdate,ACTION,");
			lStrBuff.append("?");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_ROLE_WORK WHERE REQID=");
			lStrBuff.append(lGrpEntity.getReqID());

			if (mLog.isDebugEnabled())
				mLog.debug("Query " + lStrBuff.toString());

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			// String.valueOf turns a null checker id or status into the four-letter text null,
			// which is then stored as such.
			lPrepareStatement.setString(1, String.valueOf(lGrpEntity.getCheckerID()));
			lPrepareStatement.setString(2, String.valueOf(pStatus));
			if (mLog.isDebugEnabled())
				mLog.debug("Query in Audit:" + lStrBuff.toString());
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();

		} catch (OWFatalException e) {
			throw e;
		} catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				} // end if                              
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		} //end finally
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ixleto.workflow.store.Base_Store#getDataFromRequestTable(java.sql.Connection,
	 * com.ixleto.workflow.entity.IEntity)
	 */
	@Override
	protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		String lAction = "";

		ResultSet lRst = null;
		WFGroup_Entity lGrpEntity = (WFGroup_Entity) pEntity;

		String lDisplayFields[] = lGrpEntity.getDisplayFieldsReq();
		String lPrimaryFields[] = lGrpEntity.getPrimaryFieldsReq();
		int lReqID = lGrpEntity.getReqID();
		// The selected columns come from the entity's display and primary field lists; the columns
		// read by name below, such as ROLEID and MAKERID, must be among them or the lookup fails
		// with SQLException, reported as WF-10002.
		String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);

		mLog.debug("Inside  store getDataFromRequestTable lSelectFields:" + lSelectFields);

		int lRoleID = 0;
		String lRoleName = "";
		String lRoleDesc = "";
		String lMakerid = "";
		Date lMakerDate = null;
		String lUsers = "";
		String lMobile = "";
		String lEmail = "";

		if (mLog.isDebugEnabled())
			mLog.debug("Inside store getDataFromRequestTable");
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append(lSelectFields);
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_ROLE_WORK");
			lSqlQuery.append(" WHERE REQID= ");
			// REQID is appended as literal text; an unknown id falls through to OWException
			// WF-30014.
			lSqlQuery.append(lReqID);

			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			if (mLog.isDebugEnabled())
				mLog.debug("Query Inside store getDataFromRequestTable :" + lSqlQuery.toString());

			lRst = lPrepareStatement.executeQuery();
			if (lRst.next()) {
				// A NULL ROLEID makes toString throw, which surfaces as WF-10001. The
				// remaining String.valueOf calls turn a NULL column into the text "null", not null.
				lRoleID = Integer.parseInt(lRst.getObject("ROLEID").toString());
				lRoleName = lRst.getString("ROLENAME");
				lRoleDesc = lRst.getString("ROLEDESCRIPTION");
				lMobile = lRst.getString("MOBILE");
				lEmail = lRst.getString("EMAIL");
				lMakerid = String.valueOf(lRst.getObject("MAKERID"));
				lMakerDate = lRst.getDate("MAKERDATE");
				lAction = String.valueOf(lRst.getObject("ACTION"));

				//populate entity with the records
				lGrpEntity.setRoleID(lRoleID);
				lGrpEntity.setRoleName(lRoleName);
				lGrpEntity.setRoleDescription(lRoleDesc);
				// lUsers is not reassigned from the result, so the user field is always set to an
				// empty string here; updateRecord and insertRecord read USERIDS through
				// getUsersForRole instead.
				lGrpEntity.setUser(lUsers);
				lGrpEntity.setMobile(lMobile);
				lGrpEntity.setEMail(lEmail);
				lGrpEntity.setMakerID(lMakerid);
				lGrpEntity.setMakerDate(lMakerDate);
				lGrpEntity.setAction(lAction);
			} else {
				mLog.fatal("NO Data available with REQID " + lReqID);
				throw new OWException("WF-30014");
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException owe) {
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				} // end if                              
				if (lRst != null) {
					lRst.close();
				} // end if                              
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		} //end finally
		return lGrpEntity;
	}

	private void insertUserRoles(Connection pConn, int pRoleId, String pUserIds) throws OWFatalException {
		PreparedStatement lPrepareStatement = null;
		// COLSEPARATOR is read on each call; StringTokenizer treats every character of it as a
		// delimiter and skips empty tokens, so with a comma separator the text u1,,u2 gives u1 and
		// u2.
		String COL_SEPARATOR = PropertiesReader.getProperty("COLSEPARATOR");
		StringTokenizer lStrToken = new StringTokenizer(pUserIds, COL_SEPARATOR);

		if (mLog.isDebugEnabled())
			mLog.debug("Inside store insertUserRoles");

		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_USER_ROLES(USERID,ROLEID)");
			lStrBuff.append(" VALUES(?,");
			// The role id is fixed in the statement text and only the user id varies, so one
			// prepared statement serves the whole batch.
			lStrBuff.append(pRoleId);
			lStrBuff.append(")");

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled())
				mLog.debug("Query in insertUserRoles :" + lStrBuff.toString());

			while (lStrToken.hasMoreTokens()) {
				lPrepareStatement.setString(1, lStrToken.nextToken());
				lPrepareStatement.addBatch();
			}
			// All links go in one batch; an empty user string adds no rows but the empty batch is
			// still executed, and a repeated user id is sent as a separate row.
			lPrepareStatement.executeBatch();
		} catch (SQLException e) {
			mLog.fatal("Exception in insertUserRole", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	private void updateUserRoles(Connection pConn, String pUserIds, int pRoleId) throws OWFatalException {
		try {
			// Deleting first makes the new list fully replace the old links; in the reverse order
			// the delete would also remove the rows just inserted.
			deleteUserRoles(pConn, pRoleId);
			insertUserRoles(pConn, pRoleId, pUserIds);
		} catch (OWFatalException e) {
			throw e;
		}
	}

	private void deleteUserRoles(Connection pConn, int pRoleId) throws OWFatalException {
		PreparedStatement lPrepareStatement = null;
		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_USER_ROLES WHERE ROLEID=");
			// Removes every user link of the role; a role with no links is not an error.
			lStrBuff.append(pRoleId);
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			if (mLog.isDebugEnabled())
				mLog.debug("Query in delete request:" + lStrBuff.toString());

			lPrepareStatement.executeUpdate();
		} catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	private String getUsersForRole(Connection pConn, int pReqID) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Inside getUsersForRole");

		ResultSet lRst = null;
		Statement stmt = null;
		String lUsers = "";

		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append(" USERIDS ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ROLE_WORK");
		lSqlQuery.append(" WHERE REQID=");
		lSqlQuery.append(pReqID);

		if (mLog.isDebugEnabled())
			mLog.debug("getUsersForRole Query:" + lSqlQuery.toString());

		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());

			// The result of next() is ignored; with no work row, getString throws SQLException,
			// reported as WF-10002. A NULL USERIDS returns null, which the callers treat as no
			// users.
			lRst.next();
			lUsers = lRst.getString(1);
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lUsers;
	}

	public String getRoleUsersForOwners(Connection pConn, String pRoleId) throws OWException, OWFatalException {
		// The string id is parsed before getRoleUsers runs its try block, so a non-numeric value
		// escapes as NumberFormatException rather than an OW code.
		return getRoleUsers(pConn, Integer.valueOf(pRoleId).intValue());
	}

	private String getRoleUsers(Connection pConn, int pRoleId) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Inside getRoleUsers");

		ResultSet lRst = null;
		Statement stmt = null;
		String lUsers = "";
		String COL_SEPARATOR = PropertiesReader.getProperty("COLSEPARATOR");
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append(" USERID ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_USER_ROLES");
		lSqlQuery.append(" WHERE ROLEID=");
		lSqlQuery.append(pRoleId);

		if (mLog.isDebugEnabled())
			mLog.debug("getRoleUsers Query:" + lSqlQuery.toString());

		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());

			// The separator is placed only between values: with a comma separator and users u1 and
			// u2 the result is u1,u2, and no rows give an empty string. There is no ORDER BY, so
			// the order is whatever the database returns.
			while (lRst.next()) {
				if (lUsers.length() > 0) {
					lUsers = lUsers + COL_SEPARATOR;
				}
				lUsers = lUsers + lRst.getString(1);
			}

			if (mLog.isDebugEnabled())
				mLog.debug("lUsers :" + lUsers);
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lUsers;
	}

	/**
	 * @see com.ixleto.workflow.store.Base_Store#refreshCache(java.sql.Connection)
	 */
	@Override
	public final void refreshCache(Connection pConn) throws OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering refreshCache");

		// A Profile_Store on the same connection builds its two caches before the role cache is
		// built; an exception from any step stops the steps after it.
		Profile_Store lProfileStore = new Profile_Store();
		lProfileStore.setConnection(pConn);

		lProfileStore.buildGroupQueuesCache();
		lProfileStore.buildUserGroupAssoCache();
		buildRoleCache(pConn);

		if (mLog.isDebugEnabled())
			mLog.debug("Leaving refreshCache");
	}

	/**
	 * This method retrieves the roles from the database and puts the same into the cache. 
	 */
	public final void buildRoleCache(Connection pConn) throws OWFatalException {
		WFGroup_Entity lWFGroupEntity = null;
		ResultSet lResultSet = null;
		Statement lStatement = null;
		StringBuffer lSqlQuery = new StringBuffer();
		String lGroup = null;

		try {
			try {
				// DISTINCT applies to the whole selected row, so it drops only fully identical
				// rows; two rows with the same name but different ids both reach the cache under
				// that name.
				lSqlQuery.append("SELECT DISTINCT ROLEID,ROLENAME,ROLEDESCRIPTION,MOBILE,EMAIL,CHECKERID,CHECKERDATE,MAKERDATE,MAKERID");
				lSqlQuery.append(" FROM " + mWFSchema + "ow_role");

				if (mLog.isDebugEnabled())
					mLog.debug("buildRollCache Query: " + lSqlQuery.toString());

				lStatement = pConn.createStatement();
				lResultSet = lStatement.executeQuery(lSqlQuery.toString());

				while (lResultSet.next()) {
					lWFGroupEntity = new WFGroup_Entity();
					lWFGroupEntity.setRoleID(lResultSet.getInt(1));
					lGroup = lResultSet.getString(2);
					lWFGroupEntity.setRoleName(lGroup);
					lWFGroupEntity.setRoleDescription(lResultSet.getString(3));
					lWFGroupEntity.setMobile(lResultSet.getString(4));
					lWFGroupEntity.setEMail(lResultSet.getString(5));
					lWFGroupEntity.setCheckerID(lResultSet.getString(6));
					lWFGroupEntity.setCheckerDate(lResultSet.getDate(7));
					lWFGroupEntity.setMakerDate(lResultSet.getDate(8));
					lWFGroupEntity.setMakerID(lResultSet.getString(9));
					// Each role is cached with its name as key under the OW_ROLE identifier; how
					// two rows with the same name are handled is up to CacheMap.
					putRowInCache(lWFGroupEntity, lGroup, "OW_ROLE");
				}
			}

			catch (SQLException pSqlEx) {
				mLog.fatal("SQLException: ", pSqlEx);
				// Only SQLException is caught here, rethrown with its text as the message; other
				// runtime exceptions pass through, and cache exceptions do not arrive here because
				// putRowInCache only logs them.
				throw new OWFatalException(pSqlEx.toString());
			}
		} finally {
			try {
				if (lStatement != null)
					lStatement.close();
				if (lResultSet != null)
					lResultSet.close();
				// Setting the local buffer to null has no effect outside this method.
				if (lSqlQuery != null)
					lSqlQuery = null;
			} catch (SQLException pSQlEx) {
				mLog.fatal("SQLException: ", pSQlEx);
				throw new OWFatalException(pSQlEx.toString());
			}
		}
	} // end buildRoleCache()

	/**
	 * This method puts the object which is retrieved from the database, onto the cache
	 * @param pData The object to be cached.
	 * @param pPrimaryKey The incoming identifier.
	 * @param pIdentifier The name of the Table for which the cache is used.
	 */
	private void putRowInCache(Object pData, Object pPrimaryKey, String pIdentifier) {
		mLog.debug("pData: " + pData + " pIdentifier: " + pIdentifier + " pPrimaryKey = " + pPrimaryKey);
		try {
			// A failure to cache one row is only logged, so buildRoleCache goes on with the next
			// row and the cache can end up holding only some roles.
			CachedObject pWFGroupEntityObj = new CachedObject(pData, pPrimaryKey, 0);
			CacheMap.putCache(pWFGroupEntityObj, pIdentifier, true);
		} catch (Exception e) {
			mLog.fatal("Error in putRowInCache ", e);
		}
	} // end putRowInCache()

	/**
	 * Method used to get the AuditTrail List 
	 * @param pConn - the connection object
	 * @param pEntity - the entity object
	 * @return WFCachedRowSet - the WFCachedRowSet object containing List of Audited Records
	 * @throws OWException - Exception
	 * @throws OWFatalException - Exception
	 */
	@Override
	public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("inside viewAuditTrail");

		WFGroup_Entity lGrpEntity = (WFGroup_Entity) pEntity;

		String lDisplayFieldsAudit[] = lGrpEntity.getDisplayFieldsAudit();
		String lPrimaryFieldsAudit[] = lGrpEntity.getPrimaryFieldsAudit();
		int lRoleID = 0;
		// The select list built from the audit field lists is discarded; the query below always
		// uses its own fixed columns.
		getSelectFields(lDisplayFieldsAudit, lPrimaryFieldsAudit);

		ResultSet lRst = null;
		Statement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		lRoleID = lGrpEntity.getRoleID();

		lSqlQuery.append("SELECT ");
		lSqlQuery.append("auditid,roleid,rolename , makerid , makerdate, checkerid, checkerdate, action");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ROLE_HISTORY");
		lSqlQuery.append(" WHERE ROLEID=");
		// Returns every history row of the role, newest audit id first.
		lSqlQuery.append(lRoleID);
		lSqlQuery.append(" ORDER BY ");
		lSqlQuery.append("AUDITID");
		lSqlQuery.append(" DESC ");

		if (mLog.isDebugEnabled())
			mLog.debug("viewAuditTrail Query:" + lSqlQuery.toString());

		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());

			// The rowset is filled before the finally block closes the result set and then the
			// statement.
			lCachedRowSet.populate(lRst);
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lRst != null)
					lRst.close();
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		if (mLog.isDebugEnabled())
			mLog.debug("Leaving viewAuditTrail, lCachedRowSet: " + lCachedRowSet);
		return lCachedRowSet;
	} //End getAuditTrailList

	/**
	 * Method retrieves detailed data from audit table using AuditId
	 * @param pConn - Current Connection object
	 * @param pEntity - Current Entity object
	 * @return IEntity - The IEntity Object containing the entire details of audited record
	 * @throws OWException - Exception
	 * @throws OWFatalException - Exception
	 */
	@Override
	public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Inside compareAuditTrailData");

		WFGroup_Entity lGrpEntity = (WFGroup_Entity) pEntity;

		// The lookup uses the entity's audit id, and the role id already on the entity is
		// overwritten with the one from the history row.
		int lAuditID = lGrpEntity.getAuditId();
		ResultSet lRst = null;
		Statement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();

		lSqlQuery.append("SELECT ");
		lSqlQuery.append("ROLEID,ROLENAME,ROLEDESCRIPTION,MOBILE,EMAIL,USERIDS");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ROLE_HISTORY");
		// The int audit id is written between quotes, so it is sent as a string literal; no
		// matching row yields OWException WF-30014.
		lSqlQuery.append(" WHERE AUDITID='");
		lSqlQuery.append(lAuditID);
		lSqlQuery.append("'");

		if (mLog.isDebugEnabled())
			mLog.debug("compareAuditTrailData Query:" + lSqlQuery.toString());

		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());

			if (lRst.next()) {
				lGrpEntity.setRoleID(lRst.getInt("ROLEID"));
				lGrpEntity.setRoleName(lRst.getString("ROLENAME"));
				lGrpEntity.setRoleDescription(lRst.getString("ROLEDESCRIPTION"));
				lGrpEntity.setMobile(lRst.getString("MOBILE"));
				lGrpEntity.setEMail(lRst.getString("EMAIL"));
				// The entity receives the history snapshot, including the users string as it was
				// stored when that audit row was written.
				lGrpEntity.setUser(lRst.getString("USERIDS"));
			} else {
				mLog.fatal("Record is not available with lAuditID : " + lAuditID);
				throw new OWException("WF-30014");
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException owe) {
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lRst != null)
					lRst.close();
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lGrpEntity;
	}

} // end Class
