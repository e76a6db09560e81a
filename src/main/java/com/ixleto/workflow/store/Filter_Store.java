/*
 * Stores and reads workflow queue filters: OW_FILTER rows with ordered attribute rows in
 * OW_FILTER_ATTRIBUTES, per-user default queries in OW_USER_QUERY, and a maker/checker request
 * flow that stages changes in OW_FILTER_WORK and later copies them into OW_FILTER and
 * OW_FILTER_HISTORY. Conditions are stored as a JSON array. getFilterConditions turns that array
 * into FilterCondition_Entity objects, which getWhereClause renders as SQL text and getFilterList
 * or viewDetails flatten into "##"-joined display strings. buildFilterCache fills the "filter"
 * cache with rendered clauses, and getFilterClause reads them back and resolves CURRENTUSER,
 * CURRENTDATE and $$SESSION. placeholders. No method here commits or rolls back.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.entity.FilterCondition_Entity;
import com.ixleto.workflow.entity.Filter_Entity;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.Profile_Entity;
import com.ixleto.workflow.primaryKey.UnitRoleQueueProcess_PrimaryKey;
import com.ixleto.workflow.primaryKey.UserQueueProcess_PrimaryKey;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.HashCodeUtility;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The filter and user-query methods run on mConn and prefix every table name with mWFSchema, while
 * the request-flow methods from getAuthList onward use the Connection passed in. mConn, mWFSchema
 * and helpers such as getConnection, setConnection, getTransactionTime, getSelectFields and the
 * request and audit sequence getters are not declared in this class; they come from its parent
 * types.
 */
public class Filter_Store extends Base_Store implements IStore {
	/**
	 * A single logger is shared by every instance. Most debug calls are wrapped in isDebugEnabled,
	 * so their message strings are only concatenated when debug output is on. Failures are logged
	 * at fatal level before they are rethrown as OWFatalException codes.
	 */
	private static WFLogger mLog = WFLogger
			.getInstance(Filter_Store.class.getName());

	/**
	 * Inserts a new filter and its attribute list after a name-uniqueness check. It returns null
	 * when the name is already taken and otherwise returns the same entity it was given. The
	 * FILTERID drawn from the sequence is not written back onto that entity, so callers that need
	 * the new id must read it again. SQL errors become OWFatalException "OW-0043" and any other
	 * exception becomes "OW-99999". Statements already executed before a failure are not undone
	 * here.
	 */
	public final Filter_Entity insert(Filter_Entity filterEntity) throws OWFatalException

	{
		int FilterId = 0, iProcessId = 0, iProductId = 0, iTaskId = 0, iFilterType = 0;
		String strFilterName = "", strWhereClause = "", strMakerId = "";
		Vector vtAttriId = null;
		int iQueueId = 0, cnt = 0;
		ResultSet rs = null;
		StringBuffer strSql = null;
		PreparedStatement l_PrepareStatement = null;
		int rowCount = 0;

		try {
		
			iProcessId = filterEntity.getProcessid();
			iProductId = filterEntity.getItemtypeid();
			strFilterName = filterEntity.getFiltername();
			iTaskId = filterEntity.getTaskid();
			iFilterType = filterEntity.getFiltertype();
			strWhereClause = filterEntity.getWhereclause();
			strMakerId = filterEntity.getMakerid();
			vtAttriId = filterEntity.getAttriId();

			iQueueId = filterEntity.getQueueid();
			strSql = new StringBuffer();

			// The uniqueness scope depends on the filter type. For types 0 and 2 a name may repeat
			// across queues or makers, but not within one queue, type and maker. For every other
			// type the name must be unique per type, process and item type. Example: a type 2
			// filter named "Urgent" in queue 7 made by "u1" clashes only with another type 2
			// "Urgent" in queue 7 made by "u1".
			if (iFilterType == 0 || iFilterType == 2) {
				strSql.append("select count(Filtername) from " + mWFSchema
						+ "OW_FILTER");
				strSql.append(" where Filtername = ?");
				strSql.append(" and Queueid = ?");
				strSql.append(" and Filter_type = ?");
				strSql.append(" and makerid = ?");
			} else {
				strSql.append("select count(Filtername) from " + mWFSchema + "OW_FILTER");
				strSql.append(" where Filtername =?");
				strSql.append(" and Filter_type = ?");
				strSql.append(" and processid = ?");
				strSql.append(" and itemtypeid =?");
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("insert : " + strSql.toString());
			}
			l_PrepareStatement = mConn.prepareStatement(strSql.toString());
			// The bind values must follow the same branch as the SQL text above, because the two
			// branches put type, queue, process and item type in different positions. Changing one
			// branch without the other shifts every parameter.
			if (iFilterType == 0 || iFilterType == 2) {
				l_PrepareStatement.setString(1, strFilterName);
				l_PrepareStatement.setInt(2, iQueueId);
				l_PrepareStatement.setInt(3, iFilterType);
				l_PrepareStatement.setString(4, strMakerId);

			} else {

				l_PrepareStatement.setString(1, strFilterName);
				l_PrepareStatement.setInt(2, iFilterType);
				l_PrepareStatement.setInt(3, iProcessId);
				l_PrepareStatement.setInt(4, iProductId);
			}
			rs = l_PrepareStatement.executeQuery();
			// A count query returns exactly one row, so cnt ends as the number of same-named
			// filters in the chosen scope.
			if (rs.next()) {
				cnt = rs.getInt(1);

			}
			// Null is the duplicate-name signal. Nothing has been written at this point, and the
			// finally block still closes the open result set and statement.
			if (cnt > 0) {
				return filterEntity = null;// signify that insert failed because
											// of non-unique filter name

			} else {

				// Get the Next Filterid val..

				strSql = null;
				// Each step closes and nulls its result set and statement before the next one is
				// prepared. The finally block therefore only has to close whatever the last step
				// left open.
				if (rs != null) {
					rs.close();
					rs = null;
				}

				if (l_PrepareStatement != null) {
					l_PrepareStatement.close();
					l_PrepareStatement = null;
				}
				strSql = new StringBuffer();
				// FILTERID comes from the sequence. The loop keeps the last value read; if no row
				// came back, FilterId stays 0 and the insert below uses 0.
				strSql.append("select " + mWFSchema + "OW_SEQ_FILTER.NEXTVAL from DUAL");
				l_PrepareStatement = mConn.prepareStatement(strSql.toString());
				rs = l_PrepareStatement.executeQuery();
				while (rs.next()) {
					FilterId = rs.getInt(1);
				}
				strSql = null;

				if (rs != null) {
					rs.close();
					rs = null;
				}

				if (l_PrepareStatement != null) {
					l_PrepareStatement.close();
					l_PrepareStatement = null;
				}

				strSql = new StringBuffer();
				// MAKERDATE is filled from the database clock through sysdate rather than from the
				// entity, so it records when the row was written.
				strSql
						.append("insert into "
								+ mWFSchema
								+ "OW_FILTER(FILTERID,PROCESSID,ITEMTYPEID,FILTERNAME,TASKID,FILTER_TYPE,WHERECLAUSE,MAKERID,MAKERDATE,QUEUEID) values ");

				strSql
						.append("(?,?,?,?,?,?,?,?,sysdate,?)");

				if (mLog.isDebugEnabled()) {
					mLog.debug("Insert Filter : " + strSql.toString());
				}

				l_PrepareStatement = mConn.prepareStatement(strSql.toString());
				l_PrepareStatement.setInt(1, FilterId);
				l_PrepareStatement.setInt(2, iProcessId);
				l_PrepareStatement.setInt(3, iProductId);
				l_PrepareStatement.setString(4, strFilterName);

				l_PrepareStatement.setInt(5, iTaskId);
				l_PrepareStatement.setInt(6, iFilterType);
				l_PrepareStatement.setString(7, strWhereClause);
				l_PrepareStatement.setString(8, strMakerId);
				l_PrepareStatement.setInt(9, iQueueId);

				// A row count other than 1 is only logged at debug level. Processing goes on to
				// the attribute inserts either way.
				rowCount = l_PrepareStatement.executeUpdate();

				if ((rowCount == 1)) {

				} else {
					if (mLog.isDebugEnabled()) {
						mLog.debug("Can not be inserted into ow_filter");
					}

				}
				strSql = null;

				if (l_PrepareStatement != null) {
					l_PrepareStatement.close();
					l_PrepareStatement = null;
				}

				
				  strSql = new StringBuffer();
				  // One prepared statement serves every attribute row. Parameter 1, the new
				  // FILTERID, is bound once; parameters 2 and 3 are rebound for each element
				  // before executeUpdate.
				  strSql.append("insert into " + mWFSchema +
				  "OW_FILTER_ATTRIBUTES(FILTERID,ATTRIBUTEID,SEQNO) values (?,?,?)");
				  if (mLog.isDebugEnabled()) { mLog.debug("Insert Filter : " +
				  strSql.toString()); } 
				  l_PrepareStatement =
				  mConn.prepareStatement(strSql.toString());
				  l_PrepareStatement.setInt(1, FilterId);
				  Object obAttriId = null;
				  
				  // SEQNO records the vector position starting at 1, which viewDetails later uses
				  // to order attributes. Example: attributes [12, "7"] produce rows (id, 12, 1)
				  // and (id, 7, 2). An empty vector writes no attribute rows. A null vector
				  // throws, is reported as "OW-99999", and leaves the OW_FILTER row already
				  // inserted.
				  for (int i = 0; i < vtAttriId.size(); i++)
				  {
				  obAttriId = vtAttriId.get(i);
				  // Each element goes through toString and Integer.parseInt, so Integer and
				  // numeric String elements both work. A non-numeric element raises
				  // NumberFormatException, which is mapped to "OW-99999" after the earlier
				  // attribute rows were already written.
				  l_PrepareStatement.setInt(2, Integer.parseInt(obAttriId.toString()));
				  l_PrepareStatement.setInt(3, i + 1);
				  rowCount = l_PrepareStatement.executeUpdate(); 
				  if (rowCount == 1){
				  
				  } else { if (mLog.isDebugEnabled()) {
				  mLog.debug("Can not be inserted into ow_filter_attributes"); } } 
				  }
				 
			}
		
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in insert :", se);

			throw new OWFatalException("OW-0043");

		} catch (Exception e) {

			mLog.fatal("Error in insert :", e);

			throw new OWFatalException("OW-99999");
		} finally {
			// Close failures are logged and swallowed, so they never hide the exception or result
			// of the try block.
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"insert Error closing ResultSet",
						e);
			}
			try {
				if (l_PrepareStatement != null) {
					l_PrepareStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"insert Error closing Statement Handle",
						e);
			}
		}
		return filterEntity;

	}

	/**
	 * This method is used to delete filter from ow_user_query,
	 * ow_filter_attributes and ow_filter table
	 * 
	 * 
	 */

	public final void deleteFilter(String FilterId) throws OWFatalException {

		PreparedStatement pStmt = null;
		int rowCount = 0;
		String strSql = "";

		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("deleteFilter FilterId : " + FilterId);
			}
			// Removes the attribute rows first, then the OW_FILTER row, then every user default
			// that points at the filter, all keyed by the same numeric id. None of the three
			// counts is checked, so deleting an id that does not exist completes without error.
			strSql = "delete from " + mWFSchema
					+ "OW_FILTER_ATTRIBUTES where FILTERID= ?";
			pStmt = mConn.prepareStatement(strSql);
			// The id arrives as text and is parsed here. A non-numeric value throws
			// NumberFormatException before any delete runs, and it is reported as "OW-99999".
			pStmt.setInt(1, Integer.parseInt(FilterId));

			rowCount = pStmt.executeUpdate();

			strSql = "delete from " + mWFSchema + "OW_FILTER where FILTERID=?";
			pStmt = null;
			pStmt = mConn.prepareStatement(strSql);
			pStmt.setInt(1, Integer.parseInt(FilterId));
			rowCount = pStmt.executeUpdate();

			strSql = "delete from " + mWFSchema
					+ "OW_USER_QUERY where FILTERID=?";
			pStmt = null;
			pStmt = mConn.prepareStatement(strSql);
			pStmt.setInt(1, Integer.parseInt(FilterId));
			// rowCount now holds only the number of OW_USER_QUERY rows removed, and that is what
			// the debug line reports.
			rowCount = pStmt.executeUpdate();
			if (mLog.isDebugEnabled()) {
				mLog.debug("deleteFilter rowCount = " + rowCount);
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in deleteFilter :", se);

			throw new OWFatalException("OW-0043");

		} catch (Exception e) {
			mLog.fatal("Error in deleteFilter :", e);

			throw new OWFatalException("OW-99999");
		} finally {

			try {
				if (pStmt != null) {
					pStmt.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"deleteFilter Error closing Statement Handle",
						e);
			}
		}

	}

	public final void updateFilter(Filter_Entity filterEntity) throws OWFatalException
	{
		// Rewrites name, type and where clause of an existing filter, then replaces its attribute
		// list completely. All attribute rows are deleted and the vector is inserted again with
		// SEQNO 1..n, so removed attributes disappear and the new order takes effect.
		PreparedStatement lPreparedStatement = null;
		int rowCount = 0, l_Filterid = 0;
		String strSql = "";

		try {
			
			l_Filterid = filterEntity.getFilterid();

			strSql = "update " + mWFSchema
					+ "OW_FILTER set FILTERNAME = ?,FILTER_TYPE=?,WHERECLAUSE=? where FILTERID=?";
			if (mLog.isDebugEnabled()) {
				mLog.debug("strSql for updateFilter : " + strSql);
			}
			lPreparedStatement = mConn.prepareStatement(strSql);

			// Only these three columns change; process, item type, task, queue and maker keep
			// their stored values.
			lPreparedStatement.setString(1, filterEntity.getFiltername());
			lPreparedStatement.setInt(2, filterEntity.getFiltertype());
			lPreparedStatement.setString(3, filterEntity.getWhereClause());
			lPreparedStatement.setInt(4, filterEntity.getFilterid());

			// An update that matches no row is only logged. The attribute delete and reinsert
			// below still run for that id.
			rowCount = lPreparedStatement.executeUpdate();

			if ((rowCount == 1)) {

			} else {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Can not be updated into ow_filter");
				}

			}

			// Deleting before reinserting means the new list is written with fresh SEQNO values
			// and no old attribute rows are left behind.
			strSql = "delete from " + mWFSchema
					+ "OW_FILTER_ATTRIBUTES where FILTERID= ? ";
			if (mLog.isDebugEnabled()) {
				mLog.debug("strSql for deleting from OW_FILTER : " + strSql);
			}
			if (lPreparedStatement != null) {
				lPreparedStatement.close();
				lPreparedStatement = null;

			}
			lPreparedStatement = mConn.prepareStatement(strSql);
			lPreparedStatement.setInt(1, l_Filterid);

			rowCount = lPreparedStatement.executeUpdate();

			Vector vtAttriId = filterEntity.getAttriId();
			Object obAttriId = null;
			// Unlike insert, this loop prepares a fresh statement per attribute and binds the id
			// as a String, leaving the conversion to the driver or database. Example: vector
			// ["4","9"] yields (id, 4, 1) and (id, 9, 2). An empty vector leaves the filter with
			// no attributes. A null vector throws after the update and delete have run, and it is
			// reported as "OW-99999".
			for (int i = 0; i < vtAttriId.size(); i++) {
				obAttriId = vtAttriId.get(i);

				int j = i + 1;

				strSql = "insert into " + mWFSchema
						+ "OW_FILTER_ATTRIBUTES(FILTERID,ATTRIBUTEID,SEQNO) values(?,?,?)";

				if (mLog.isDebugEnabled()) {
					mLog.debug("Update Filter : " + strSql.toString());
				}
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
					lPreparedStatement = null;
				}
				lPreparedStatement = mConn.prepareStatement(strSql);
				lPreparedStatement.setInt(1, l_Filterid);
				lPreparedStatement.setString(2, obAttriId.toString());
				lPreparedStatement.setInt(3, j);
				rowCount = lPreparedStatement.executeUpdate();
				if ((rowCount == 1)) {

				} else {
					if (mLog.isDebugEnabled()) {
						mLog
								.debug("Can not be inserted into ow_filter_attributes");
					}
				}
			}

		    } catch (SQLException se) {
			mLog.fatal("SQLException Error in updateFilter :", se);

			throw new OWFatalException("OW-0043");

		} catch (Exception e) {
			mLog.fatal("Error in updateFilter :", e);

			throw new OWFatalException("OW-99999");
		} finally {

			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"updateFilter Error closing Statement Handle",
						e);
			}
		}

	}

	public final void saveUserFilter(Filter_Entity filterEntity) throws OWFatalException

	{

		Statement stmt = null;
		String strSql = "";
		int rowCount = 0;
		try {
			stmt = mConn.createStatement();

			if (mLog.isDebugEnabled()) {
				mLog.debug("FilterId :" + filterEntity.getFilterid());
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in saveUserFilter :", se);

			throw new OWFatalException("OW-0043");

		} catch (Exception e) {
			mLog.fatal("Error in saveUserFilter :", e);

			throw new OWFatalException("OW-99999");
		} finally {

			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {

				mLog.fatal(
						"saveUserFilter Error closing Statement Handle",
						e);
			}

		}

	}

	/**
	 * Returns the first OW_FILTER row linked to the user and queue through OW_USER_FILTER, as
	 * {FilterId, FilterName, WhereClause}, all read as strings. It returns null when no link
	 * exists. Further matches are ignored because next() is called only once.
	 */
	public final Object[] getWhereClause(String pUserId, int pQueueId) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;

		Object[] lRow = null;
		
		try {
			
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT a.FilterId,a.FilterName,a.WhereClause FROM "
							+ mWFSchema + "OW_FILTER a, "+mWFSchema+"OW_USER_FILTER b");
			lSqlQuery
					.append(" WHERE b.UserId = ? AND b.QueueId = ? AND a.FilterId = b.FilterId ");

			if (mLog.isDebugEnabled()) {
				mLog.debug("getWhereClause:" + lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, pUserId);
			lPreparedStatement.setInt(2, pQueueId);

			lResultSet = lPreparedStatement.executeQuery();

			if (lResultSet.next()) {
				lRow = new Object[3];
				lRow[0] = lResultSet.getString("FilterId");
				lRow[1] = lResultSet.getString("FilterName");
				lRow[2] = lResultSet.getString("WhereClause");
			}
		 } catch (SQLException se) {
							mLog.fatal("SQLException Error in getWhereClause :", se);
							throw new OWFatalException("OW-0043");
		
		 } catch (Exception e) {
								mLog.fatal("Error in getWhereClause :", e);
								throw new OWFatalException("OW-99999");

		} finally {
							try {
									if (lResultSet != null)
										lResultSet.close();
							} catch (Exception e) {

									mLog.fatal("getWhereClause ERROR while closing the ResultSet",e);
							}
							try {
								if (lPreparedStatement != null)
									lPreparedStatement.close();
							} catch (Exception e) {

									mLog.fatal("getWhereClause ERROR while closing the Statement",e);
							}
		}
		return lRow;
	}

	/** This method is used to get the details of filter for a Filter id.
	 * @param p_iFilterId
	 * @return Filter_Entity
	 * @throws OWFatalException
	 */
	public final Filter_Entity getFilterDetails(int p_iFilterId) throws OWFatalException{
		
		ResultSet rs = null;
		StringBuffer strSql = null;
		PreparedStatement l_PrepareStatement = null;
		// The entity is created before the query, so an unknown id yields an empty Filter_Entity
		// with an empty attribute vector rather than null.
		Filter_Entity l_FilterEntity = new Filter_Entity();
		try {
			
	    strSql = new StringBuffer();
	    
	    strSql.append("select  filterid,filtername,filter_type,whereclause,makerid,taskid,processid,itemtypeid from " + mWFSchema+"ow_filter");
	    strSql.append(" where FILTERID= ? ");
	    
	    if (mLog.isDebugEnabled()) {
			     mLog.debug("getFilterDetails : " + strSql.toString());
	    }
	    
	    l_PrepareStatement = mConn.prepareStatement(strSql.toString());
	    l_PrepareStatement.setInt(1, p_iFilterId);
	    rs = l_PrepareStatement.executeQuery();
	    
	    // Columns are read by position, so this mapping must follow the select list order: id,
	    // name, type, clause, maker, task, process, item type. The queue id is not selected and is
	    // left unset on the entity.
	    if(rs.next()){
		    l_FilterEntity.setFilterid(rs.getInt(1));
		    l_FilterEntity.setFiltername(rs.getString(2));
		    l_FilterEntity.setFiltertype(rs.getInt(3));
		    l_FilterEntity.setWhereclause(rs.getString(4));
		    l_FilterEntity.setMakerid(rs.getString(5));
		    l_FilterEntity.setTaskid(rs.getInt(6));
		    l_FilterEntity.setProcessid(rs.getInt(7));
		    l_FilterEntity.setItemtypeid(rs.getInt(8));
	    }
	    
	    
	    // The attribute query has no ORDER BY, so the vector follows whatever order the database
	    // returns rather than SEQNO.
	    strSql = new StringBuffer();
	    strSql.append("select  attributeid from " + mWFSchema+"ow_filter_attributes");
	    strSql.append(" where FILTERID= ? ");
	    
	    if (mLog.isDebugEnabled()) {
			     mLog.debug("getFilterDetails : " + strSql.toString());
	    }
	    
	    if (rs != null) {
				rs.close();
				rs = null;
			}

			if (l_PrepareStatement != null) {
				l_PrepareStatement.close();
				l_PrepareStatement = null;

			}
	    l_PrepareStatement = mConn.prepareStatement(strSql.toString());
		l_PrepareStatement.setInt(1, p_iFilterId);
		rs = l_PrepareStatement.executeQuery();
		Vector l_vect = new Vector();
		
		Object ob = null;
		// index never changes, so every row contributes its first and only column, ATTRIBUTEID, as
		// whatever object type the driver returns for it.
		int index = 1;
		
		while(rs.next()){
		   ob = rs.getObject(index); 
		   l_vect.add(ob);
		}
		
		l_FilterEntity.setAttriId(l_vect);
		
		} catch (SQLException se) {
			       mLog.fatal("SQLException Error in getFilterDetails :", se);
			       throw new OWFatalException("OW-0043");
		           } catch (Exception e) {
			       mLog.fatal("Error in getFilterDetails :", e);
			       throw new OWFatalException("OW-99999");
		           } finally {
			         try {
				      if (rs != null) {
				         rs.close();
				      }
				     } catch (Exception e) {
                        mLog.fatal("getFilterDetails Error closing ResultSet", e);
					 }
				     try {
					      if (l_PrepareStatement != null) {
						       l_PrepareStatement.close();
					      }
				     } catch (Exception e) {
					   mLog.fatal("getFilterDetails Error closing Statement Handle", e);
				}
		}
		return l_FilterEntity;
	}

	/**
	 * Answers whether any existing filter uses at least one of the given attribute ids, which
	 * arrive together as a single comma-separated string.
	 */
	public final boolean isFilterExistforAttributes(String pAttriIdList) throws OWFatalException 
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;

		boolean isExist = false;
		try {
			
			if (mLog.isDebugEnabled()) {
				mLog.debug("isFilterExistforAttributes : pAttriIdList :"+ pAttriIdList);
			}
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select b.FilterId from " + mWFSchema+"OW_FILTER a, "+mWFSchema+"OW_FILTER_ATTRIBUTES b");
			ArrayList lAttriIds = new ArrayList();
			// Tokens are trimmed and empty ones are dropped. Example: "3, 5,,9 " gives
			// ["3","5","9"], so three placeholders "?,?,?" are generated and bound as strings in
			// the same order.
			if (pAttriIdList != null) {
				String[] lTokens = pAttriIdList.split(",");
				for (int i = 0; i < lTokens.length; i++) {
					String lToken = lTokens[i].trim();
					if (lToken.length() > 0) {
						lAttriIds.add(lToken);
					}
				}
			}
			StringBuffer lPlaceholders = new StringBuffer();
			for (int i = 0; i < lAttriIds.size(); i++) {
				if (i > 0) {
					lPlaceholders.append(",");
				}
				lPlaceholders.append("?");
			}
			// With no usable ids the condition becomes IN ( NULL ), which no row satisfies, so the
			// method returns false without a separate case. A null argument takes the same path.
			if (lAttriIds.isEmpty()) {
				lPlaceholders.append("NULL");
			}
			lSqlQuery.append(" where a.FilterId = b.FilterId and b.AttributeId in ( "+lPlaceholders+" )");

			if (mLog.isDebugEnabled()) {
				mLog.debug("isFilterExistforAttributes : SqlQuery :"+ lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			for (int i = 0; i < lAttriIds.size(); i++) {
				lPreparedStatement.setString(i + 1, (String) lAttriIds.get(i));
			}
			lResultSet = lPreparedStatement.executeQuery();

			// One row is enough for a true result. The join with OW_FILTER means attribute rows
			// whose filter row no longer exists are not counted.
			if (lResultSet.next()) {
				isExist = true;
			}
		 } catch (SQLException se) {
							mLog.fatal("SQLException Error in isFilterExistforAttributes :", se);
							throw new OWFatalException("OW-0043");
		
		 } catch (Exception e) {
								mLog.fatal("Error in isFilterExistforAttributes :", e);
								throw new OWFatalException("OW-99999");

					} finally {
							try {
									if (lResultSet != null)
										lResultSet.close();
							} catch (Exception e) {
									mLog.fatal("isFilterExistforAttributes ERROR while closing the ResultSet",e);
							}
							try {
								if (lPreparedStatement != null)
									lPreparedStatement.close();
							} catch (Exception e) {
									mLog.fatal("isFilterExistforAttributes  ERROR while closing the Statement ",e);
							}
			} // finally end
			if (mLog.isDebugEnabled()) {
				mLog.debug("isFilterExistforAttributes : isExist :"+ isExist);
			}
				return isExist;
			}

	/**
	 * The main method used to save default query of user
	 * 
	 * @param filterEntity
	 * @return Filter_Entity
	 * @throws OWFatalException
	 * 
	 */

	public final Filter_Entity setUserQuery(Filter_Entity filterEntity) throws OWFatalException

	{
		// Creates a new filter and makes it the maker's default for its queue in one pass: next
		// sequence id, OW_FILTER row, attribute rows, then replacement of the OW_USER_QUERY entry.
		// Unlike insert, there is no duplicate-name check, and the new id is not set on the
		// returned entity.
		int FilterId = 0, iProcessId = 0, iProductId = 0, iTaskId = 0, iFilterType = 0, iQueueId = 0, lFilterid = 0, rowCount = 0;
		String strFilterName = "", strWhereClause = "", strMakerId = "";
		Vector vtAttriId = null;

		ResultSet rs = null;
		StringBuffer strSql = null;
		PreparedStatement l_PrepareStatement = null;

		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside setUserQuery");
			}
			// Get the Next Filterid val..
			strSql = new StringBuffer();

			// The id is drawn before the entity is read, so the sequence advances even if a later
			// step fails.
			strSql.append("select " + mWFSchema + "OW_SEQ_FILTER.NEXTVAL from DUAL");
			l_PrepareStatement = mConn.prepareStatement(strSql.toString());

			rs = l_PrepareStatement.executeQuery();
			while (rs.next()) {
				FilterId = rs.getInt(1);
			}


			iProcessId = filterEntity.getProcessid();
			iProductId = filterEntity.getItemtypeid();
			strFilterName = filterEntity.getFiltername();
			iTaskId = filterEntity.getTaskid();
			iFilterType = filterEntity.getFiltertype();
			strWhereClause = filterEntity.getWhereclause();
			strMakerId = filterEntity.getMakerid();
			vtAttriId = filterEntity.getAttriId();

			iQueueId = filterEntity.getQueueid();

			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (l_PrepareStatement != null) {
				l_PrepareStatement.close();
				l_PrepareStatement = null;
			}
			strSql = null;
			strSql = new StringBuffer();
			strSql
					.append("insert into "
							+ mWFSchema
							+ "OW_FILTER(FILTERID,PROCESSID,ITEMTYPEID,FILTERNAME,TASKID,FILTER_TYPE,WHERECLAUSE,MAKERID,MAKERDATE,QUEUEID) values ");

			strSql
					.append("(?,?,?,?,?,?,?,?,sysdate,?)");

			if (mLog.isDebugEnabled()) {
				mLog.debug("setUserQuery : " + strSql.toString());
			}

			l_PrepareStatement = mConn.prepareStatement(strSql.toString());
			l_PrepareStatement.setInt(1, FilterId);
			l_PrepareStatement.setInt(2, iProcessId);
			l_PrepareStatement.setInt(3, iProductId);
			l_PrepareStatement.setString(4, strFilterName);

			l_PrepareStatement.setInt(5, iTaskId);
			l_PrepareStatement.setInt(6, iFilterType);
			l_PrepareStatement.setString(7, strWhereClause);
			l_PrepareStatement.setString(8, strMakerId);
			l_PrepareStatement.setInt(9, iQueueId);

			rowCount = l_PrepareStatement.executeUpdate();

			if ((rowCount == 1)) {

			} else {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Can not be inserted into ow_filter");
				}

			}

			if (l_PrepareStatement != null) {
				l_PrepareStatement.close();
				l_PrepareStatement = null;
			}
			strSql = null;

			strSql = new StringBuffer();
			strSql
					.append("insert into "
							+ mWFSchema
							+ "OW_FILTER_ATTRIBUTES(FILTERID,ATTRIBUTEID,SEQNO) values (?,?,?)");
			if (mLog.isDebugEnabled()) {
				mLog.debug("Insert Filter : " + strSql.toString());
			}

			l_PrepareStatement = mConn.prepareStatement(strSql.toString());
			l_PrepareStatement.setInt(1, FilterId);
			Object obAttriId = null;

			// Attribute rows follow the same scheme as insert: one statement, the id bound once,
			// SEQNO counting from 1 in vector order, and each element parsed as an int.
			for (int i = 0; i < vtAttriId.size(); i++) {
				obAttriId = vtAttriId.get(i);

				l_PrepareStatement.setInt(2, Integer.parseInt(obAttriId.toString()));
				l_PrepareStatement.setInt(3, i + 1);
				rowCount = l_PrepareStatement.executeUpdate();

				if ((rowCount == 1)) {

				} else {
					if (mLog.isDebugEnabled()) {
						mLog.debug("Can not be inserted into ow_filter_attributes");
					}

				}
			}

			if (l_PrepareStatement != null) {
				l_PrepareStatement.close();
				l_PrepareStatement = null;
			}
			strSql = null;

			strSql = new StringBuffer();

			// Finds the maker's current default for this queue. Only the first row read is used;
			// if there is none, lFilterid stays 0.
			strSql.append("select filterid from " + mWFSchema
					+ "OW_USER_QUERY where USERID = ? and queueid = ?");

			l_PrepareStatement = mConn.prepareStatement(strSql.toString());
			l_PrepareStatement.setString(1, strMakerId);
			l_PrepareStatement.setInt(2, iQueueId);
			if (mLog.isDebugEnabled()) {
				mLog.debug("setUserQuery : " + strSql);
			}
			rs = l_PrepareStatement.executeQuery();

			if (rs.next()) {

				lFilterid = rs.getInt(1);

			}
			
			// The old default is removed before the new one is inserted, so the two steps replace
			// the default rather than add a second one. With lFilterid 0 the delete targets
			// FILTERID 0 for this user and queue.
			unsetUserQuery(lFilterid, iQueueId, strMakerId);

			if (mLog.isDebugEnabled()) {
				mLog.debug("setUserQuery : After delete" + lFilterid);
			}

			if (rs != null) {
			rs.close();
			rs = null;
			}

			if (l_PrepareStatement != null) {
			l_PrepareStatement.close();
			l_PrepareStatement = null;
			}

			strSql = null;

			strSql = new StringBuffer();

			// The default row points at the id drawn above, and USERDATE comes from the database
			// clock.
			strSql
					.append("insert into "
							+ mWFSchema
							+ "OW_USER_QUERY(USERID,QUEUEID,FILTERID,USERDATE) values (?,?,?,sysdate)");
							if (mLog.isDebugEnabled()) {
							mLog.debug("setUserQuery : " + strSql);
							}

			l_PrepareStatement = mConn.prepareStatement(strSql.toString());
			l_PrepareStatement.setString(1, strMakerId);
			l_PrepareStatement.setInt(2, iQueueId);
			l_PrepareStatement.setInt(3, FilterId);
			rowCount = l_PrepareStatement.executeUpdate();
			if ((rowCount == 1)) {

			} else {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Cannot be inserted into OW_USER_QUERY");
				}

			}

		} catch (OWFatalException owfe) {
			throw owfe;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in setUserQuery :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in setUserQuery :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
				mLog.fatal("setUserQuery Error closing ResultSet",
						e);
			}
			try {
				if (l_PrepareStatement != null) {
					l_PrepareStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"setUserQuery Error closing Statement Handle",
						e);
			}
		}

		return filterEntity;
	}

	/**
	 * The main method used to retrieve queue default filters for a user
	 * 
	 * @param pProcessid
	 *            :this parameter represents the process id of the process.
	 * @param pItemtypeid
	 *            :this parameter represents the item type id of the product
	 *            against which the process is done.
	 * @param pTaskid
	 *            :this parameter represents the task id of which the process is
	 *            a member.
	 * @param pQueueid
	 *            :this parameter represents the queue id of the user
	 * @param pUserid
	 *            :this parameter represents the user id of the user.
	 * @return Vector
	 * @throws OWFatalException
	 */

	public final Vector getQueryList(int pProcessid, int pItemtypeid, int pTaskid,
			int pQueueid, String pUserid) throws OWFatalException {
		ResultSet rs = null;
		StringBuffer lSqlQuery = new StringBuffer();
		Vector QueryList = new Vector();
		Object[] row = null;
		PreparedStatement pStmt = null;
		String sqlQuery = null;
		try {
			// Status is computed per filter. The subquery looks for an OW_USER_QUERY row in which
			// the filter's own maker made it the default for its queue. decode turns a found queue
			// id into 'Y' and the null from a missing row into 'N'. The check is tied to
			// a.makerid, not to the pUserid argument.
			lSqlQuery
					.append("select a.filterid, a.filtername, a.queueid, b.queuelabel, decode((select queueid from "
							+ mWFSchema + "ow_user_query where queueid = a.queueid and filterid = a.filterid and userid = a.makerid),a.queueid,'Y' ,'N') Status,");
			lSqlQuery.append("a.filter_type from " + mWFSchema + "ow_filter a, "
					+ mWFSchema + "ow_queue b");

			// Only filter types 0 and 2 are listed here; getFiltersForQueue narrows further to
			// type 0.
			lSqlQuery.append(" where ( a.filter_type = 0 or a.filter_type = 2)");

			// Each criterion is optional. A value of 0 for the numeric ids, and null or empty for
			// the user id, leaves that column unrestricted.
			if (pProcessid != 0) {

				lSqlQuery.append(" and a.processid = ?");

			}
			if (pItemtypeid != 0) {
				lSqlQuery.append(" and a.itemtypeid = ?");

			}

			if (pTaskid != 0) {
				lSqlQuery.append(" and a.taskid = ?");

			}
			if (pUserid != null && !pUserid.equals("")) {
				lSqlQuery.append(" and a.makerid = ?");

			}

			if (pQueueid != 0) {
				lSqlQuery.append(" and a.queueid = ?");
			}
			// The join to ow_queue supplies queuelabel. A filter whose queue id has no ow_queue
			// row is not listed.
			lSqlQuery.append(" and b.queueid = a.queueid order by a.filterid ");
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query : " + lSqlQuery.toString());
			}
			pStmt = mConn.prepareStatement(lSqlQuery.toString());
			// Parameters are bound in exactly the order the conditions were appended, and mIndex
			// advances only for conditions that are present. Example: process 5, item type 0, task
			// 0, user "u1" and queue 3 append processid, makerid and queueid, bound as 1=5,
			// 2="u1", 3=3.
			int mIndex = 1;
			if (pProcessid != 0) {
				pStmt.setInt(mIndex, pProcessid);
				mIndex++;
			}

			if (pItemtypeid != 0) {
				pStmt.setInt(mIndex, pItemtypeid);
				mIndex++;
			}
			if (pTaskid != 0) {
				pStmt.setInt(mIndex, pTaskid);
				mIndex++;
			}

			if (pUserid != null && !pUserid.equals("")) {
				pStmt.setString(mIndex, pUserid);
				mIndex++;
			}

			if (pQueueid != 0) {
				pStmt.setInt(mIndex, pQueueid);
			}
			rs = pStmt.executeQuery();
			// Each row becomes an Object[6] of filterid, filtername, queueid, queuelabel, Status
			// ('Y' or 'N') and filter_type, holding the driver's native objects. The vector is
			// empty, not null, when nothing matches.
			while (rs.next()) {
				row = new Object[6];
				row[0] = rs.getObject(1);
				row[1] = rs.getObject(2);
				row[2] = rs.getObject(3);
				row[3] = rs.getObject(4);
				row[4] = rs.getObject(5);
				row[5] = rs.getObject(6);

				QueryList.add(row);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("getQueryList : No of Filter " + QueryList.size());
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getQueryList :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getQueryList :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
				mLog.fatal("getQueryList ERROR while closing the ResultSet",e);
			}
			try {
				if (pStmt != null) {
					pStmt.close();
				}
			} catch (Exception e) {
				mLog.fatal("getQueryList ERROR while closing the Statement",e);
			}
		}
		return QueryList;
	}

	/**
	 * Removes the user query filter, based on <b> filterid </b>.
	 * 
	 * @param pFilterId
	 *            : FilterId is provided.
	 * @throws OWFatalException
	 */

	public final void unsetQuery(int pFilterId) throws OWFatalException {
		PreparedStatement stmt = null;

		int rowCount = 0;
		String strSql = "";
		boolean error = false;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("unsetQuery FilterId : " + pFilterId);
			}
			// Removes every user's default that points at this filter, not just one user's.
			// Compare unsetUserQuery, which also matches on user and queue.
			strSql = "delete from " + mWFSchema
					+ "OW_USER_QUERY where FILTERID=?";

			stmt = mConn.prepareStatement(strSql);
			stmt.setInt(1, pFilterId);
			if (mLog.isDebugEnabled()) {
				mLog.debug("strSql for unsetQuery : " + strSql);
			}
			rowCount = stmt.executeUpdate();
			// Any count other than 1, including 0 or several rows, is only logged.
			if ((rowCount == 1)) {

			} else {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Cannot delete FilterId " + pFilterId);
				}
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in unsetQuery :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in unsetQuery :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"unsetQuery Error closing Statement Handle",
						e);
			}
		}

	}

	/**
	 * Deletes just the default row for this filter, user and queue; setQuery and setUserQuery call
	 * it after looking up the current default. Only SQLException is converted here, to "OW-0043".
	 * Other runtime exceptions propagate to the caller, whose own handlers then map them.
	 */
	private void unsetUserQuery(int pFilterId, int pQueueId, String pUserId) throws OWFatalException {
		PreparedStatement stmt = null;
		try {
			stmt = mConn.prepareStatement("delete from " + mWFSchema
					+ "OW_USER_QUERY where FILTERID=? and USERID=? and QUEUEID=?");
			stmt.setInt(1, pFilterId);
			stmt.setString(2, pUserId);
			stmt.setInt(3, pQueueId);
			stmt.executeUpdate();
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in unsetUserQuery :", se);
			throw new OWFatalException("OW-0043");
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {
				mLog.fatal("unsetUserQuery Error closing Statement Handle", e);
			}
		}
	}

	/**
	 * Sets a default filter condition for a user.
	 * 
	 * @param pFilterid
	 *            : FilterId to be set as default is provided.
	 * @param pQueueid
	 *            : Queue Id is provided.
	 * @param pUserid
	 *            : User Id is provided.
	 * @throws OWFatalException
	 */

	public final void setQuery(int pFilterid, int pQueueid, String pUserid) throws OWFatalException {

		ResultSet rs = null;
		String strSql = "";

		String l_strUserid = "";
		int lFilterid = 0;
		int rowCount = 0;
		Object conId = null;
		Object row = null;
		int i = 0;
		PreparedStatement pStmt = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("In setQuery");
			}

			// Makes pFilterid the user's default for the queue in three steps: read the current
			// default, delete it, then insert the new one.
			strSql = "select filterid from " + mWFSchema
					+ "OW_USER_QUERY where USERID = ?"
					+ " and queueid = ?";

			if (mLog.isDebugEnabled()) {
				mLog.debug("setQuery : " + strSql);
			}

			pStmt = mConn.prepareStatement(strSql);

			pStmt.setString(1, pUserid);
			pStmt.setInt(2, pQueueid);
			rs = pStmt.executeQuery();
			// When several defaults exist, the loop keeps the id from the last row read, and only
			// that one is deleted below. With no row, lFilterid stays 0.
			while (rs.next()) {
				lFilterid = rs.getInt(1);
			}

			// The replacement happens in two statements, delete and then insert, on the same
			// connection. A failure between them leaves the user with no default for the queue,
			// since nothing here rolls back.
			unsetUserQuery(lFilterid, pQueueid, pUserid);
			if (mLog.isDebugEnabled()) {
				mLog.debug("In setQuery : After delete" + pFilterid);
			}
			// The new row stamps USERDATE with the database clock. A count other than 1 is only
			// logged.
			strSql = "insert into "
					+ mWFSchema
					+ "OW_USER_QUERY(USERID,QUEUEID,FILTERID,USERDATE) "
					+ " values (?,?,?,sysdate)";
			if (mLog.isDebugEnabled()) {
				mLog.debug("setQuery : " + strSql);
			}

			pStmt = mConn.prepareStatement(strSql);
			pStmt.setString(1, pUserid);
			pStmt.setInt(2, pQueueid);
			pStmt.setInt(3, pFilterid);
			rowCount = pStmt.executeUpdate();
			if ((rowCount == 1)) {

			} else {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Cannot be inserted into OW_USER_QUERY");
				}
			}

		} catch (OWFatalException owfe) {
			throw owfe;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in setQuery :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in setQuery :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
				mLog.fatal("setQuery Error closing ResultSet",
						e);
			}
			try {
				if (pStmt != null) {
					pStmt.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"setQuery Error closing Statement Handle",
						e);
			}
		}

	}

	/**
	 * Shows the details of the filter.
	 * 
	 * @param pFilterid
	 *            : FilterId , based on which we get the details is provided.
	 * @return QueryList
	 * @throws OWFatalException
	 */

	public final Vector viewDetails(int pFilterid) throws OWFatalException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		StringBuffer strSql = new StringBuffer();
		Vector QueryList = new Vector();
		Object[] row = null;
		try {
			/* Connect to DB and get our resultset */
			strSql.append("SELECT a.ATTRIBUTEID, b.FIELDTYPE from " + mWFSchema
					+ "OW_FILTER_ATTRIBUTES a," + mWFSchema + "OW_ATTRIBUTE b ");
			strSql.append(" where FILTERID=?");
			// Ordering by SEQNO returns the attributes in the order they were saved, which is the
			// order insert and updateFilter assign.
			strSql.append(" AND a.ATTRIBUTEID = b.ATTRIBUTEID order by SEQNO");
			if (mLog.isDebugEnabled()) {
				mLog.debug("viewDetails :" + strSql);
			}
			stmt = mConn.prepareStatement(strSql.toString());
			stmt.setInt(1, pFilterid);
			rs = stmt.executeQuery();
			String attId = "";
			String attriIds = "";
			String lLHSDatatypes = "";

			// Ids and field types are joined into two parallel comma lists. Example: attribute 4
			// of type "N" followed by attribute 9 of type "D" gives "4,9" and "N,D". With no
			// attributes, both strings stay empty.
			while (rs.next()) {
				mLog.info("Record exists in table");
				if (attriIds.equals("")) {
					attriIds = rs.getString("ATTRIBUTEID");
					lLHSDatatypes = rs.getString("FIELDTYPE");
				} else {
					attriIds = attriIds + "," + rs.getString("ATTRIBUTEID");
					lLHSDatatypes = lLHSDatatypes + ","
							+ rs.getString("FIELDTYPE");
				}
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Attributes:" + attriIds + " # Datatypes ="
						+ lLHSDatatypes);
			}

			// The first cursor is closed and nulled before the second query, so the finally block
			// does not close it again.
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (stmt != null) {
				stmt.close();
				stmt = null;
			}

			strSql = new StringBuffer();
			strSql
					.append("select a.filterid, a.filtername, a.processid, b.processlabel, a.taskid, c.tasklabel,a.itemtypeid, d.itemtypelabel");
			strSql
					.append(",a.whereclause, a.filter_type, a.queueid, e.queuelabel ");
			strSql
					.append(" from " + mWFSchema + "ow_filter a,"
							+ mWFSchema + "ow_process b,");
			strSql.append(mWFSchema + "ow_task c,"
					+ mWFSchema + "ow_itemtype d ,"+mWFSchema+"ow_queue e");
			strSql.append(" where a.filterid  = ?");
			// The (+) markers make the process, task, item type and queue joins optional, so a
			// missing task, item type or queue yields null labels. The unmarked b.state = 0
			// condition, however, means a filter is returned only when its process row exists with
			// state 0.
			strSql
					.append(" and b.processid(+) = a.processid and c.taskid(+) = a.taskid and d.itemtypeid(+) = a.itemtypeid ");
			strSql
					.append(" and e.queueid(+) = a.queueid and b.state = 0");
			if (mLog.isDebugEnabled()) {
				mLog.debug(strSql.toString());
			}
			stmt = mConn.prepareStatement(strSql.toString());

			stmt.setInt(1, pFilterid);
			rs = stmt.executeQuery();

			// At most one row is produced, as an Object[19]. Slots 0-11 hold the selected columns
			// in order, 12 and 13 the attribute and type lists built above, and 14-18 the
			// flattened conditions built below.
			if (rs.next()) {
				row = new Object[19];
				row[0] = rs.getObject(1);
				row[1] = rs.getObject(2);
				row[2] = rs.getObject(3);
				row[3] = rs.getObject(4);
				row[4] = rs.getObject(5);
				row[5] = rs.getObject(6);
				row[6] = rs.getObject(7);
				row[7] = rs.getObject(8);
				row[8] = rs.getObject(9);
				row[9] = rs.getObject(10);
				row[10] = rs.getObject(11);
				row[11] = rs.getObject(12);
				row[12] = attriIds;
				row[13] = lLHSDatatypes;

				String lOpenBrace = "";
				String lLhsAttri = "";
				String lformOperator = "";
				String ltxtRhsValue = "";
				String lCloseBrace = "";

				FilterCondition_Entity lFCEntity;
				// row[8] is WHERECLAUSE, which is parsed as JSON. A null clause makes toString
				// throw, and that surfaces as "OW-99999".
				ArrayList lConditionList = getFilterConditions(row[8].toString());

				int iSize = lConditionList.size();

				if (mLog.isDebugEnabled()) {
					mLog.debug("Conditions " + iSize);
				}

				if (iSize > 0) {
					if (mLog.isDebugEnabled()) {
						mLog.debug("Populating the individual members");
					}
					lFCEntity = new FilterCondition_Entity();

					for (int j = 0; j < iSize; j++) {

						lFCEntity = (FilterCondition_Entity) lConditionList.get(j);
						if (mLog.isDebugEnabled()) {
							mLog.debug("Filter is "
									+ lFCEntity.toString());
						}

						// Each condition adds one field to each of five strings, with "##" as the
						// separator. Example: two conditions with opening brackets "(" and ""
						// build "(####", which is trimmed below to "(##", so the caller can split
						// on "##" to get one entry per condition. The closing string joins bracket
						// and logical operator, so ")" and "AND" give ")AND".
						lOpenBrace = lOpenBrace + lFCEntity.getOpeningBracket() + "##";
						lLhsAttri = lLhsAttri + lFCEntity.getFieldId() + "##";
						lformOperator = lformOperator + lFCEntity.getOperator() + "##";
						ltxtRhsValue = ltxtRhsValue + lFCEntity.getValue() + "##";
						lCloseBrace = lCloseBrace
								+ lFCEntity.getClosingBracket()+ lFCEntity.getLogicalOperator() + "##";
					}
					// Cutting two characters removes the trailing separator. This only runs when
					// there was at least one condition, so each string is at least two characters
					// long here.
					lOpenBrace = lOpenBrace.substring(0, lOpenBrace.length() - 2);
					lLhsAttri = lLhsAttri.substring(0, lLhsAttri.length() - 2);
					lformOperator = lformOperator.substring(0, lformOperator.length() - 2);
					ltxtRhsValue = ltxtRhsValue.substring(0, ltxtRhsValue.length() - 2);
					lCloseBrace = lCloseBrace.substring(0, lCloseBrace.length() - 2);
					if (mLog.isDebugEnabled()) {
						mLog.debug("mOpenBrace " + lOpenBrace);
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("mLhsAttri " + lLhsAttri);
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("mformOperator "+ lformOperator);
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("mtxtRhsValue " + ltxtRhsValue);
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("mCloseBrace " + lCloseBrace);
					}
				}
				// With no conditions, slots 14-18 hold empty strings rather than null.
				row[14] = lOpenBrace;
				row[15] = lLhsAttri;
				row[16] = lformOperator;
				row[17] = ltxtRhsValue;
				row[18] = lCloseBrace;
				QueryList.add(row);
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("viewDetails : No of Filter " + QueryList.size());
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in viewDetails :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in viewDetails :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"viewDetails ERROR while closing the ResultSet",
						e);
			}
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"viewDetails ERROR while closing the Statement",
						e);
			}
		}
		return QueryList;
	}

	/**
	 * 
	 * @param pUserId
	 * @param pQueueId
	 * @return Object[]
	 * @throws OWFatalException
	 */
	public final Object[] getQueryClause(String pUserId, int pQueueId) throws OWFatalException {
		// Performs the same lookup as getWhereClause(String,int), but through OW_USER_QUERY, the
		// table that setQuery and setUserQuery write, and it adds Filter_Type as a fourth element.
		// Every element, including the numeric ones, is read as a String. It returns null when the
		// user has no default for the queue.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Vector QueryList = new Vector();
		Object[] lRow = null;
		try {
			
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT a.FilterId,a.FilterName,a.WhereClause,a.Filter_Type FROM "
							+ mWFSchema + "OW_FILTER a, "+mWFSchema+"OW_USER_QUERY b");
			lSqlQuery
					.append(" WHERE b.UserId = ? AND b.QueueId = ? AND a.FilterId = b.FilterId ");

			if (mLog.isDebugEnabled()) {
				mLog.debug("getQueryClause : "+ lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, pUserId);
			lPreparedStatement.setInt(2, pQueueId);

			lResultSet = lPreparedStatement.executeQuery();

			if (lResultSet.next()) {
				lRow = new Object[4];
				lRow[0] = lResultSet.getString("FilterId");
				lRow[1] = lResultSet.getString("FilterName");
				lRow[2] = lResultSet.getString("WhereClause");
				lRow[3] = lResultSet.getString("Filter_Type");
			}
		 } catch (SQLException se) {
							mLog.fatal("SQLException Error in getQueryClause :", se);
							throw new OWFatalException("OW-0043");
		
		 } catch (Exception e) {
								mLog.fatal("Error in getQueryClause :", e);
								throw new OWFatalException("OW-99999");

		} finally {
								try {
										if (lResultSet != null)
											lResultSet.close();
						    	} catch (Exception e) {
									mLog.fatal("getQueryClause ERROR while closing the ResultSet",e);
								}
								try {
									if (lPreparedStatement != null)
										lPreparedStatement.close();
								} catch (Exception e) {
									mLog.fatal("getQueryClause ERROR while closing the Statement",e);
								}
		}
		return lRow;
	}

	/**
	 * This method is used to build the cache of all filters. If the cache
	 * already exists it will be refreshed
	 * 
	 * 
	 * @throws OWFatalException
	 * 
	 */

	public final void buildFilterCache() throws OWFatalException {
		ResultSet lResultset = null;
		StringBuffer strSql = null;
		PreparedStatement lPreparedStatement = null;
		Filter_Entity lFilterEntity = null;
		int lFilterId = 0;
		try {
			strSql = new StringBuffer();
			// Loads every OW_FILTER row. The cached entity holds the where clause as rendered SQL
			// text rather than the stored JSON, which is the form verifyFilterClause expects when
			// getFilterClause reads it back.
			strSql
					.append("SELECT FilterId,FilterName,Filter_Type,WhereClause");
			strSql.append(",MakerId,TaskId,ProcessId,ItemtypeId,QueueId,filter_code FROM "+ mWFSchema + "OW_FILTER ");
			if (mLog.isDebugEnabled()) {
				mLog.debug("buildFilterCache : " + strSql.toString());
			}
			lPreparedStatement = mConn.prepareStatement(strSql.toString());
			lResultset = lPreparedStatement.executeQuery();
			// Cache keys are Integer filter ids in the "filter" region, matching the new
			// Integer(lFilterId) lookup in getFilterClause.
			while (lResultset.next()) {
				lFilterEntity = new Filter_Entity();
				lFilterId = lResultset.getInt(1);
				lFilterEntity.setFilterid(lFilterId);
				lFilterEntity.setFiltername(lResultset.getString(2));
				lFilterEntity.setFiltertype(lResultset.getInt(3));
				String lWhereclause = lResultset.getString(4);

				if (mLog.isDebugEnabled()) {
					mLog.debug("lWhereclause before : "+ lWhereclause);
				}

				// Split lWhereclause String to get array of Conditions
				ArrayList lConditionList = getFilterConditions(lWhereclause);

				if (mLog.isDebugEnabled()) {
					mLog.debug("lConditionList : " + lConditionList);
				}

				// Call getWhereClause(lConditionList) to get whereclause
				lWhereclause = getWhereClause(lConditionList);

				if (mLog.isDebugEnabled()) {
					mLog.debug("lWhereclause after : "+ lWhereclause);
				}

				// A clause that is not valid JSON yields no conditions, or only the leading ones,
				// from getFilterConditions. The cached clause can therefore be empty or partial
				// instead of the load failing.
				lFilterEntity.setWhereclause(lWhereclause);
				lFilterEntity.setMakerid(lResultset.getString(5));
				lFilterEntity.setTaskid(lResultset.getInt(6));
				lFilterEntity.setProcessid(lResultset.getInt(7));
				if (mLog.isDebugEnabled()) {
					mLog.debug("product= " + lResultset.getInt(8));
				}
				lFilterEntity.setItemtypeid(lResultset.getInt(8));
				lFilterEntity.setQueueid(lResultset.getInt(9));
				lFilterEntity.setFilterCode(lResultset.getString(10));
				// putRowInCache logs and swallows its own errors, so a failed put skips that
				// filter and the loop continues with the next row.
				putRowInCache(lFilterEntity, new Integer(lFilterId),"filter");
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in buildFilterCache :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in buildFilterCache :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultset != null) {
					lResultset.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"buildFilterCache Error closing ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"buildFilterCache  Error closing Statement Handle",
						e);
			}
		}
	}

	/**
	 * Parses a JSON array of condition objects into FilterCondition_Entity objects in array order.
	 * Example: [{"ID":"AMT","OPERATOR":">","VALUE":"100","LOGICALOPERATOR":"AND"}] gives one
	 * entity with field AMT, operator >, value 100 and logical operator AND. The brackets and
	 * format are empty, because missing keys read as "" through getJSONData.
	 */
	public final ArrayList getFilterConditions(String pWhereClause) {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering getFilterConditions pWhereClause:"
					+ pWhereClause);
		}
		ArrayList lConditionList = new ArrayList();
		// A null clause returns an empty list rather than failing, which lets getFilterList and
		// viewDetails handle filters without conditions.
		if (pWhereClause == null) {
			return lConditionList;
		}
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(pWhereClause);
			if (jsonArray != null) {
				JSONObject jsonObject;
				FilterCondition_Entity conditionEntity = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					if (mLog.isDebugEnabled()) {
						mLog.debug("jsonObject = " + jsonObject);
					}
					conditionEntity = new FilterCondition_Entity();
					conditionEntity.setFieldId(getJSONData(jsonObject, "ID"));
					conditionEntity.setValue(getJSONData(jsonObject, "VALUE"));
					conditionEntity.setLogicalOperator(getJSONData(jsonObject,
							"LOGICALOPERATOR"));
					conditionEntity.setOpeningBracket(getJSONData(jsonObject,
							"OPENINGBRACKET"));
					conditionEntity.setClosingBracket(getJSONData(jsonObject,
							"CLOSINGBRACKET"));
					conditionEntity.setOperator(getJSONData(jsonObject,
							"OPERATOR"));
					conditionEntity.setFormat(getJSONData(jsonObject, "FORMAT"));
					if (mLog.isDebugEnabled()) {
						mLog.debug("conditionEntity "
								+ conditionEntity.printFilterCondition());
					}
					lConditionList.add(conditionEntity);
				}
				return lConditionList;
			}

		} catch (Exception ex) {
			// Malformed JSON, or an element that is not an object, is only logged. The conditions
			// added before the failure are still returned, so the list may be partial rather than
			// empty.
			mLog.fatal("Exception in getFilterCondition: " + ex);
		}
		return lConditionList;
	}

	/**
	 * Compose where clause for the filter conditions.
	 * 
	 * @param pConditionEntityList
	 *            ArrayList containing filter conditions in FilterCondition
	 *            Entity form.
	 * @return String
	 */
	private String getWhereClause(ArrayList pConditionEntityList) {
		// Renders conditions as SQL text with single spaces between parts. Example: bracket "(",
		// ID "LOAN AMT", operator ">", value "100", closing ")" and no logical operator give "(
		// LOANAMT > 100 )  " with two trailing spaces. Spaces inside the field id are removed.
		// Values are copied unquoted, so a text value must already carry its own quotes. An empty
		// list gives an empty string.
		StringBuffer lStringBuffer = new StringBuffer();
		FilterCondition_Entity lConditionEntity = null;
		for (int i = 0; i < pConditionEntityList.size(); i++) {
			lConditionEntity = new FilterCondition_Entity();
			lConditionEntity = (FilterCondition_Entity) pConditionEntityList
					.get(i);
			lStringBuffer.append(lConditionEntity.getOpeningBracket())
					.append(" ").append(
							lConditionEntity.getFieldId().replaceAll(" ", ""))
					.append(" ").append(lConditionEntity.getOperator()).append(
							" ").append(lConditionEntity.getValue()).append(" ")
					.append(lConditionEntity.getClosingBracket()).append(" ")
					.append(lConditionEntity.getLogicalOperator()).append(" ");
		}
		mLog.fatal("lStringBuffer : " + lStringBuffer);
		return lStringBuffer.toString();
	}

	/**
	 * Returns "" for a null object or for any exception, such as a missing key. Optional condition
	 * fields therefore read as empty strings instead of stopping the parse.
	 */
	private String getJSONData(JSONObject pJsonObject, String pParam) {
		String lValue = "";
		try {
			if (pJsonObject == null) {
				return lValue;
			}
			lValue = pJsonObject.getString(pParam);
		} catch (Exception e) {
		}
		return lValue;
	}

	/**
	 * Parses a plain clause in text form, not JSON, into FilterCondition_Entity objects, filling
	 * the LHS, LHSAttr, operator, RHSAttr and RHS fields. Example: "( AMT > 100 )" gives one
	 * entity with LHS "(", LHSAttr AMT, operator >, RHSAttr 100 and RHS ")". "AMT > 100" gives the
	 * same entity without brackets.
	 */
	public final ArrayList getFilterConditions1(String pWhereClause) {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering getFilterConditions pWhereClause:"
					+ pWhereClause);
		}
		ArrayList lConditionList = new ArrayList();
		if (pWhereClause == null) {
			return lConditionList;
		}

		// Because delimiters are returned, each space is its own token, so words sit at every
		// other index when the clause uses single spaces. The lCtr += 2 steps below rely on that
		// spacing.
		StringTokenizer lConditionTokenizer = new StringTokenizer(pWhereClause,
				" ", true);
		if (mLog.isDebugEnabled()) {
			mLog.debug("Condition is " + pWhereClause);
		}
		ArrayList lConditionElements = new ArrayList();
		while (lConditionTokenizer.hasMoreTokens()) {
			lConditionElements.add(lConditionTokenizer.nextToken());
		}
		int iSize = lConditionElements.size();
		int iPos = 0;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Tokens " + iSize);
		}
		/*
		 * iPos is a pivot to identify the state of the Token e.g. 0 - Start, 1 -
		 * should be an attribute name 2 - should be an operator 3 - should be a
		 * value 4 - should be a closing bracket or logical operator
		 */
		FilterCondition_Entity lFCEntity = null;
		String lElement = "";
		String lNullString = "";
		int lCtr = 0;
		while (lCtr < iSize) {
			// A space token reached directly, for example from a double space, is skipped one
			// position at a time to get back onto a word.
			lElement = (String) lConditionElements.get(lCtr);
			if (lElement.equals(" ")) {
				lCtr++;
				continue;
			}
			switch (iPos) {
				
				// State 0 stores the previous condition, if any, and starts a new one. An opening
				// bracket goes into LHS and moves to state 1; any other word is taken as the
				// attribute name and moves to state 2.
				case 0 :

					if (lFCEntity != null) {
						lConditionList.add(lFCEntity);
					}
					lFCEntity = new FilterCondition_Entity();
					if (lElement.equals("(")) {
						lFCEntity.setLHS(lElement);
						iPos = 1;
						break;
					}

					lFCEntity.setLHSAttr(lElement);
					iPos = 2;
					break;
				// A second "(" in a row stores the current bracket-only entity and starts another,
				// so nested brackets become separate entries.
				case 1 :
					if (lElement.equals("(")) {

						lConditionList.add(lFCEntity);
						lFCEntity = new FilterCondition_Entity();
						lFCEntity.setLHS(lElement);
						iPos = 1;
						break;

					}

					lFCEntity.setLHSAttr(lElement);
					iPos = 2;
					break;
				case 2 :
					// IS consumes extra tokens, since the next word lies two positions ahead.
					// NULL, CURRENTUSER and CURRENTDATE give "IS NULL", "IS CURRENTUSER" and "IS
					// CURRENTDATE". Any other word, such as NOT, is read as "IS NOT NULL", and two
					// more tokens are skipped to pass NULL. These operators take no value, so the
					// state jumps straight to 4.
					if (lElement.equals("IS")) {
						lCtr += 2;
						lElement = (String) lConditionElements.get(lCtr);
						if (lElement.equals("NULL")) {
							lElement = "IS NULL";
						} else if (lElement.equals("CURRENTUSER")) {
							lElement = "IS CURRENTUSER";
						} else if (lElement.equals("CURRENTDATE")) {
							lElement = "IS CURRENTDATE";
						} else {
							lElement = "IS NOT NULL";
							lCtr += 2;
						}
						iPos = 4;
					} else {
						iPos = 3;
					}
					lFCEntity.setOperator(lElement);
					break;

				case 3 :
					// A TO_DATE( token is stepped over, and the word two positions on becomes the
					// value. A further skip then passes the token that follows it.
					if (lElement.equals("TO_DATE(")) {
						lCtr += 2;
						lElement = (String) lConditionElements.get(lCtr);
						if (mLog.isDebugEnabled()) {
							mLog.debug("inside todate " + lCtr + " $"
									+ lElement + "$");
						}
						lCtr += 2;
					}

					// A quoted value containing spaces spans several tokens. Tokens, spaces
					// included, are appended until the text ends with a quote. Example: tokens
					// "'a", " " and "b'" join into "'a b'", and the outer quotes are then stripped
					// to give a b. A lone "'" token is treated as an unfinished literal.
					if (lElement.startsWith("'")) {
						/*
						 * is "'" not closed or is "'" only
						 */
						if (!lElement.endsWith("'")
								|| (lElement.endsWith("'") && lElement
										.length() == 1)) {

							String lRHSAttr = lElement;
							do {
								lCtr++;
								lRHSAttr = (String) lConditionElements
										.get(lCtr);
								lElement += lRHSAttr;
							} while (!lElement.endsWith("'"));
						}
						// remove "'"s from the constant
						lElement = lElement.substring(1,
								lElement.length() - 1);
					}
					iPos = 4;
					lFCEntity.setRHSAttr(lElement);
					break;

				case 4 :
					if (lElement.equals("(")) {

						lConditionList.add(lFCEntity);
						lFCEntity = new FilterCondition_Entity();
						lFCEntity.setLHS(lElement);
						iPos = 1;
						break;
					}

					// After a value, a token starting with ")" or the words AND and OR is stored
					// as RHS. Any other token is dropped, and the state returns to 0 for the next
					// condition.
					if (lElement.startsWith(")") || lElement.equals("AND")
							|| lElement.equals("OR")) {
						lFCEntity.setRHS(lElement);
					}

					iPos = 0;
					break;
				default :
					break;
			}
			// Each processed word advances the counter by two, skipping the single space that
			// follows it.
			lCtr += 2;
		}

		// The last condition is never stored by a following state 0, so it is added here.
		if (lFCEntity != null) {
			lConditionList.add(lFCEntity);
		}

		/* For debugging print the filter conditions */

		iSize = lConditionList.size();
		if (mLog.isDebugEnabled()) {
			mLog.debug("no of cond " + iSize);
		}

		for (int i = 0; i < iSize; i++) {
			if (mLog.isDebugEnabled()) {
				mLog.debug(" FC "
						+ ((FilterCondition_Entity) lConditionList.get(i))
								.toString());
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving getFilterConditions ");
}

		return lConditionList;
	}

	/**
	 * Rewrites the pseudo-operators StartsWith, EndsWith and Contains into like, placing %
	 * wildcards inside the quoted value that follows. Example: "NAME StartsWith 'ab'" becomes
	 * "NAME like 'ab%'"; EndsWith gives '%ab' and Contains gives '%ab%'. Matching is
	 * case-sensitive, and each keyword must be followed by a single-quoted value.
	 */
	private String verifyFilterOperator(String pFilterClause) {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering verifyFilterOperator : "+ pFilterClause);
		}
		
		String lFilterClause = pFilterClause;
		int lStartsWithStartInd = 0, lStartsWithLen = "StartsWith"
				.length(), lContinasStartInd = 0, lContainsLen = "Contains"
				.length(), lEndsWithStartInd = 0, lEndssWithLen = "EndsWith"
				.length(), lCondStartInd = 0, lCondLastInd = 0;
		String strFilterValue = "";

		// Each pass replaces the first remaining occurrence, so repeated keywords are handled one
		// after another until none is left.
		while (lFilterClause.indexOf("StartsWith") != (-1)) {
			lStartsWithStartInd = lFilterClause.indexOf("StartsWith");

			lFilterClause = lFilterClause.substring(0, lStartsWithStartInd)
					+ "like"
					+ lFilterClause.substring(lStartsWithStartInd
							+ lStartsWithLen);

			// The search for the opening quote starts just after the inserted "like", which is
			// four characters long, so it finds this condition's value. The next quote after it
			// closes that value.
			lCondStartInd = lFilterClause.indexOf("'", lStartsWithStartInd + 4);
			lCondLastInd = lFilterClause.indexOf("'", lCondStartInd + 1);
			strFilterValue = lFilterClause.substring(lCondStartInd + 1,
					lCondLastInd);

			if (mLog.isDebugEnabled()) {
				mLog.debug("StartsWith substring is : "
						+ strFilterValue);
			}

			// Rebuilds the clause with both quotes kept and the wildcard placed inside them.
			lFilterClause = lFilterClause.substring(0, lCondStartInd + 1)
					+ strFilterValue + "%"
					+ lFilterClause.substring(lCondLastInd);

			if (mLog.isDebugEnabled()) {
				mLog.debug("After Replaced StartsWith : "
						+ lFilterClause);
			}
		}

		while (lFilterClause.indexOf("EndsWith") != (-1)) {
			lEndsWithStartInd = lFilterClause.indexOf("EndsWith");

			lFilterClause = lFilterClause.substring(0, lEndsWithStartInd)
					+ "like"
					+ lFilterClause.substring(lEndsWithStartInd + lEndssWithLen);

			lCondStartInd = lFilterClause.indexOf("'", lEndsWithStartInd + 4);
			lCondLastInd = lFilterClause.indexOf("'", lCondStartInd + 1);
			strFilterValue = lFilterClause.substring(lCondStartInd + 1,
					lCondLastInd);

			if (mLog.isDebugEnabled()) {
				mLog.debug("EndsWith substring is : " + strFilterValue);
			}

			lFilterClause = lFilterClause.substring(0, lCondStartInd + 1)
					+ "%" + strFilterValue
					+ lFilterClause.substring(lCondLastInd);

			if (mLog.isDebugEnabled()) {
				mLog.debug("After Replaced EndsWith : "	+ lFilterClause);
			}
		}

		while (lFilterClause.indexOf("Contains") != (-1)) {
			lContinasStartInd = lFilterClause.indexOf("Contains");

			lFilterClause = lFilterClause.substring(0, lContinasStartInd)
					+ "like"
					+ lFilterClause.substring(lContinasStartInd + lContainsLen);

			lCondStartInd = lFilterClause
					.indexOf("'", lContinasStartInd + 4);
			lCondLastInd = lFilterClause.indexOf("'", lCondStartInd + 1);
			strFilterValue = lFilterClause.substring(lCondStartInd + 1,
					lCondLastInd);

			if (mLog.isDebugEnabled()) {
				mLog.debug("EndsWith substring is : " + strFilterValue);
			}

			lFilterClause = lFilterClause.substring(0, lCondStartInd + 1)
					+ "%" + strFilterValue + "%"
					+ lFilterClause.substring(lCondLastInd);

			if (mLog.isDebugEnabled()) {
				mLog.debug("After Replaced Contains : " + lFilterClause);
			}
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving verifyFilterOperator : " + lFilterClause);
		}
		return lFilterClause;
	}

	/**
	 * Turns a rendered filter clause into executable SQL in four passes: CURRENTUSER, CURRENTDATE,
	 * $$SESSION. attributes, then verifyFilterOperator. In each pass, the text before a match is
	 * copied into a fresh buffer, the replacement is appended, and the search continues on the
	 * remaining text.
	 */
	public final String verifyFilterClause(String pFilterClause, Timestamp pTs,
			String pUserId, HashMap hmWFSession) throws OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering verifyFilterClause" + pFilterClause);
		}
		int lStart = 0;
		int lEnd = 0;
		int lLen = "IS CURRENTUSER".length();
		String lFilterClause = pFilterClause;

		// CURRENTUSER
		StringBuffer lWhereClause = new StringBuffer();
		// lStart stays 0, yet the search still advances because lFilterClause is cut after each
		// match. Example: user "ab" turns "OWNER IS CURRENTUSER AND X = 1" into "OWNER  = 'ab'
		// AND X = 1".
		while (lFilterClause.indexOf("IS CURRENTUSER", lStart) != (-1)) {

			lEnd = lFilterClause.indexOf("IS CURRENTUSER");

			lWhereClause.append(lFilterClause.substring(lStart, lEnd));
			// quotes are doubled so the user id stays inside the SQL literal
			lWhereClause.append(" = '").append(String.valueOf(pUserId).replace("'", "''")).append("' ");
			lFilterClause = lFilterClause.substring(lEnd + lLen);
		}
		lWhereClause.append(lFilterClause);
		if (mLog.isDebugEnabled()) {
			mLog.debug("WhereClause user - "
					+ lWhereClause.toString());
		}
		lFilterClause = lWhereClause.toString();

		// CURRENTDATE
		lWhereClause = new StringBuffer();
		lStart = 0;
		lEnd = 0;
		lLen = "IS CURRENTDATE".length();

		while (lFilterClause.indexOf("IS CURRENTDATE", lStart) != (-1)) {

			lEnd = lFilterClause.indexOf("IS CURRENTDATE");

			lWhereClause.append(lFilterClause.substring(lStart, lEnd));
			// The day is taken from the first 11 characters of pTs.toString(), which are the date
			// and the space after it. The resulting condition covers that whole day from 00:00:00
			// to 23:59:59.
			lWhereClause.append(" BETWEEN TO_DATE('").append(
					pTs.toString().substring(0, 11)).append(
					" 00:00:00','yyyy-mm-dd hh24:mi:ss') ");
			lWhereClause.append(" AND TO_DATE('").append(
					pTs.toString().substring(0, 11)).append(
					" 23:59:59','yyyy-mm-dd hh24:mi:ss') ");
			lFilterClause = lFilterClause.substring(lEnd + lLen);
		}
		lWhereClause.append(lFilterClause);
		if (mLog.isDebugEnabled()) {
			mLog.debug("WhereClause date - <"
					+ lWhereClause.toString() + ">");
		}
		lFilterClause = lWhereClause.toString();

		// SESSION Attributes
		lWhereClause = new StringBuffer();
		lStart = 0;
		lEnd = 0;
		lLen = "$$SESSION.".length();
		int lEndAttrIndex;

		while (lFilterClause.indexOf("$$SESSION.",
				lStart) != -1) {

			lEnd = lFilterClause.indexOf("$$SESSION.");

			lWhereClause.append(lFilterClause.substring(lStart, lEnd));
			lFilterClause = lFilterClause.substring(lEnd + lLen);
			lEndAttrIndex = lFilterClause.indexOf(" ");
			// The attribute name ends at the first space, or at the first quote when that comes
			// sooner or there is no space. Example: "DEPT = '$$SESSION.DEPT'" reads the name DEPT
			// and becomes "DEPT = 'value'". Each name must be followed by a space or a quote.
			if (lEndAttrIndex == -1 || (lFilterClause.indexOf("'") < lEndAttrIndex && lFilterClause.indexOf("'") != -1)) {
				lEndAttrIndex = lFilterClause.indexOf("'");
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("FilterClause: " + lFilterClause);
				mLog.debug("EndAttrIndex: " + lEndAttrIndex);
			}

			String sAttrName = lFilterClause.substring(0, lEndAttrIndex);

			// A name absent from the session map stops resolution with OWFatalException "OW-0064".
			// Values that are present are inserted as their String text, without added quoting.
			if (hmWFSession.get(sAttrName) == null) {
				throw new OWFatalException("OW-0064");
			}

			String sAttrValue = (String) hmWFSession.get(sAttrName);
			lWhereClause.append(sAttrValue);
			lFilterClause = lFilterClause.substring(lEndAttrIndex);
		}
		lWhereClause.append(lFilterClause);
		if (mLog.isDebugEnabled()) {
			mLog.debug("WhereClause session attrs - "
					+ lWhereClause.toString());
		}
		lFilterClause = lWhereClause.toString();

		// Operator rewriting runs last, after every placeholder has been replaced.
		lFilterClause = verifyFilterOperator(lFilterClause);

		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving verifyFilterClause,lFilterClause : "
					+ lFilterClause);
		}
		return lFilterClause;
	}

	/**
	 * Wraps the entity and its key in a CachedObject and stores it under pIdentifier through
	 * CacheMap.putCache. Errors are logged and not rethrown, so one failed entry does not stop
	 * buildFilterCache.
	 */
	private void putRowInCache(Object pData, Object pPrimaryKey,
			String pIdentifier) {

		try {
			CachedObject pProfileObj = new CachedObject(pData, pPrimaryKey, 0);
			CacheMap.putCache(pProfileObj, pIdentifier, true);

		} catch (Exception e) {
			mLog.fatal("Error in putRowInCache ", e);

		}
	}

	/**
	 * Finds and resolves the filter clause that applies to a user on a queue. A user-level profile
	 * in the "ow_user_rights" cache takes precedence. Otherwise the user's groups are tried in the
	 * order returned, and the first role with an "ow_profile" entry for the queue and process
	 * decides. A filter id of 0 means no filter and gives "". Every failure is wrapped in the
	 * unchecked IllegalStateException, so callers see no OWFatalException from here.
	 */
	public final String getFilterClause(HashMap pInput, HashMap pHmWFSession) {

		CacheTableAccessor lCacheAccessor = null;
		UnitRoleQueueProcess_PrimaryKey lUnitRoleQueueKey = null;
		UserQueueProcess_PrimaryKey lUserQueueKey = null;
		Profile_Entity lProfileEntity = null;
		Filter_Entity lFilterEntity = null;
		CalendarFactory lCalendarFactory = null;
		HashMap lInput;

		lInput = pInput;

		Timestamp lTs = null;
		String lFilterId = "0", lFilterClause = "";
		String lUserId = null;
		int lQueueId = 0, lRole = 0, lProcessId = 0;
		Object lTStampObj = null;
		try {
			if (pHmWFSession != null) {
				lTStampObj = pHmWFSession.get("CAL_TIMESTAMP");
			}
			// A CAL_TIMESTAMP in the session overrides the calendar lookup, so CURRENTDATE
			// resolves to that day. Otherwise the calendar's date and time are read through this
			// store's connection.
			if (lTStampObj == null) {
				lCalendarFactory = new CalendarFactory();
				lTs = lCalendarFactory.getCalendar().getDateTime(this.getConnection() );
			} else {
				lTs = (Timestamp)lTStampObj;
			}
			
			lCacheAccessor = new CacheTableAccessor();
			if (lInput != null) {
				lUserId = (String) lInput.get("USER_ID");
				// QUEUE_ID must be an Integer; if it is missing, the unboxing throws and the
				// method ends in IllegalStateException. PROCESS_ID is optional and defaults to 0.
				// A null input map leaves the user null and the queue 0.
				lQueueId = ((Integer) lInput.get("QUEUE_ID")).intValue();
				if (lInput.get("PROCESS_ID") != null) {
					lProcessId = ((Integer) lInput.get("PROCESS_ID"))
							.intValue();
				}

			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("lUserId = " + lUserId + " lQueueId = "
						+ lQueueId + " lProcessId = " + lProcessId);
			}
			// A process id of 0 is passed as-is into both cache keys, so lookups without a process
			// use the key value 0.
			lUserQueueKey = new UserQueueProcess_PrimaryKey(lUserId, lQueueId,
					lProcessId);

			lProfileEntity = (Profile_Entity) lCacheAccessor.getRowFromCache(
					lUserQueueKey, "ow_user_rights");

			if (mLog.isDebugEnabled()) {
				mLog.debug("lProfileEntity = " + lProfileEntity);
			}
			if (lProfileEntity != null) {

				// User level filter
				if (mLog.isDebugEnabled()) {
					mLog.debug("Got user rec");
				}
				lRole = lProfileEntity.getRoleId();
				lFilterId = String.valueOf(lProfileEntity.getFilterId());
				// A non-zero id must be present in the "filter" cache, which buildFilterCache
				// fills. A missing entry leaves lFilterEntity null and ends in
				// IllegalStateException.
				if (!lFilterId.equals("0")) {
					lFilterEntity = (Filter_Entity) lCacheAccessor
							.getRowFromCache(new Integer(lFilterId), "filter");
					lFilterClause = this.verifyFilterClause(lFilterEntity
							.getWhereclause(), lTs, lUserId, pHmWFSession);
				}

			} else {
				// Group level filter
				if (mLog.isDebugEnabled()) {
					mLog.debug("Group level Filter UserID :" + lUserId);
				}

				ArrayList lUserList = new ArrayList();
				lUserList.add(lUserId);
				Profile_Store lProfileStore = new Profile_Store();
				ArrayList lUserGroupAsso = lProfileStore.getGroupForUser(
						lUserList, getConnection());
				// No group list means no filter, so an empty clause is returned immediately.
				if (lUserGroupAsso == null) {
					if (mLog.isDebugEnabled()) {
						mLog.debug(" No Group assoociated to User");

					}
					lFilterClause = "";
					return lFilterClause;
				} else {
					int lNumOfUserGroupAsso = lUserGroupAsso.size();
					Object[] obUserGrp = null;
					// Each entry is an Object[] whose first element is the role id as an Integer.
					// The loop stops at the first role that has a profile, even if that profile's
					// filter id is 0.
					for (int i = 0; i < lNumOfUserGroupAsso; i++) {
						obUserGrp = (Object[]) lUserGroupAsso.get(i);
						lRole = (Integer) obUserGrp[0];

						lUnitRoleQueueKey = new UnitRoleQueueProcess_PrimaryKey(
								lRole, lQueueId, lProcessId);

						lProfileEntity = (Profile_Entity) lCacheAccessor
								.getRowFromCache(lUnitRoleQueueKey,"ow_profile");

						if (lProfileEntity != null) {
							lFilterId = String.valueOf(lProfileEntity
									.getFilterId());
							if (mLog.isDebugEnabled()) {
								mLog.debug("FilterID: " + lFilterId);
							}
							break;
						}

					}

					// lFilterId is still "0" when no group profile matched, which gives an empty
					// clause.
					if (!lFilterId.equals("0")) {
						lFilterEntity = (Filter_Entity) lCacheAccessor
								.getRowFromCache(new Integer(lFilterId),
										"filter");
						lFilterClause = this.verifyFilterClause(lFilterEntity
								.getWhereclause(), lTs, lUserId, pHmWFSession);
					}
				}

			}
		} catch (Exception e) {
			mLog.fatal("Error in  getFilterClause ", e);
			throw new IllegalStateException("Unable to resolve filter clause", e);
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("lFilterClause = " + lFilterClause);
		}
		return lFilterClause;

	}

	public String populateFilterAttributes(Connection pConn, IEntity pEntity) {
		return null;
	}

	/**
	 * Lists authorised filters from OW_FILTER together with their process, task, queue, item type,
	 * parent item type and operation labels, populated into a WFCachedRowSet.
	 */
	public WFCachedRowSet getAuthList(Connection pConn, IEntity pEntity,
			String pWhereClause, String pOrderByDetails) throws OWException,
			OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("inside getAuthList, pWhereClause: "
					+ pWhereClause
					+ " , pOrderByDetails: " + pOrderByDetails);
		}
		String[] lDisplayFields = pEntity.getDisplayFields();
		// Without an explicit order, the entity's first display field sorts ascending, so
		// getDisplayFields must return at least one entry.
		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
			pOrderByDetails = lDisplayFields[0] + " " + "ASC";
			if(mLog.isDebugEnabled()){
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
				}
		}
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();

		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

		lSqlQuery.append("SELECT ");
		lSqlQuery
				.append("esc.FILTER_CODE, proc.PROCESSLABEL,proc.PROCESSID,task.TASKLABEL,task.TASKID,que.QUEUELABEL,que.QUEUEID, itype1.ITEMTYPEID, itype2.ITEMTYPELABEL, opr.OPERATION_CODE Operation,FILTERID,FILTERNAME,FILTER_TYPE,WHERECLAUSE,esc.MAKERID, esc.MAKERDATE, esc.CHECKERID, esc.CHECKERDATE ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_FILTER esc,");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_PROCESS proc,");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_TASK task,");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_QUEUE que ,");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ITEMTYPE itype1,");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ITEMTYPE itype2,");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_OPERATION_MASTER opr ");
		lSqlQuery.append(" WHERE ");
		// The process and item type joins are inner, so each row needs both. Task, queue and
		// operation use (+) and may be absent. itype1 is the filter's item type, and itype2 is the
		// row its PRODUCT_ID points to, which supplies the parent label.
		lSqlQuery
				.append(" esc.PROCESSID = proc.PROCESSID AND esc.TASKID=task.TASKID(+)");
		lSqlQuery
				.append(" AND esc.QUEUEID=que.QUEUEID(+) AND esc.ITEMTYPEID=itype1.ITEMTYPEID");
		lSqlQuery
				.append(" AND itype1.OPERATION_ID = opr.OPERATION_ID(+) AND itype1.PRODUCT_ID = itype2.ITEMTYPEID");
		lSqlQuery.append(" AND proc.STATE=0 ");

		// The caller's where clause and order text are appended as SQL text. They must be valid
		// fragments over the aliases esc, proc, task, que, itype1, itype2 and opr, and must not
		// contain ? placeholders, because nothing is bound.
		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}

		if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("getAuthList Query:" + lSqlQuery.toString());
		}
		try {
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			lRst = stmt.executeQuery();
			lCachedRowSet.populate(lRst);
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			// SQL errors map to "WF-10002" and other errors to "WF-10001", each with the original
			// cause attached.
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
				if (stmt != null) {
					stmt.close();
				}
				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in Finally", e);
			}
		}
		return lCachedRowSet;
	}

	/**
	 * Lists pending requests from OW_FILTER_WORK. A checker, with pCheckerFlag true, sees only
	 * "unauth" requests made by other users. A maker sees their own requests with status "unauth"
	 * or "rework".
	 */
	public WFCachedRowSet getUnAuthList(Connection pConn, IEntity pEntity,
			String pWhereClause, String pOrderByDetails, boolean pCheckerFlag,
			String pUserName) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getUnAuthList, pWhereClause : "
					+ pWhereClause + " , pOrderByDetails: "
					+ pOrderByDetails);
		}
		String[] lDisplayFields = pEntity.getDisplayFieldsReq();
		String[] lPrimaryFields = pEntity.getPrimaryFieldsReq();
		String lSelectFields = this.getSelectFields(lDisplayFields,
				lPrimaryFields);

		if (mLog.isDebugEnabled()) {
			mLog.debug("getUnAuthList lSelectFields:" + lSelectFields);
		}

		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
			pOrderByDetails = lDisplayFields[0] + " "
					+ "ASC";
			if (mLog.isDebugEnabled()) {
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
			}
}

		ResultSet lRst = null;
		PreparedStatement pStmt = null;
		StringBuffer lSqlQuery = new StringBuffer();

		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		String lTableName = pEntity.getTableName();
		lTableName = lTableName + "_WORK";

		lSqlQuery.append(" SELECT ");
		lSqlQuery
				.append(" esc.REQID,esc.FILTER_CODE, proc.PROCESSLABEL,proc.PROCESSID,task.TASKLABEL,task.TASKID,que.QUEUELABEL,que.QUEUEID,itype1.ITEMTYPEID, itype2.ITEMTYPELABEL, opr.OPERATION_CODE Operation,FILTERID,FILTERNAME,FILTER_TYPE,WHERECLAUSE,esc.ACTION,esc.MAKERID,esc.MAKERDATE  ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_FILTER_WORK esc, ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_PROCESS proc,  ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_TASK task,");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_QUEUE que , ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ITEMTYPE itype1, ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ITEMTYPE itype2, ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_OPERATION_MASTER opr ");
		lSqlQuery.append(" WHERE ");
		lSqlQuery
				.append(" esc.PROCESSID = proc.PROCESSID  AND  esc.TASKID=task.TASKID(+)");
		lSqlQuery
				.append(" AND  esc.QUEUEID=que.QUEUEID(+) AND  esc.ITEMTYPEID=itype1.ITEMTYPEID");
		lSqlQuery
				.append(" AND itype1.OPERATION_ID = opr.OPERATION_ID(+) AND itype1.PRODUCT_ID = itype2.ITEMTYPEID");
		lSqlQuery.append(" AND proc.STATE=0 ");
		lSqlQuery.append(" AND ");
		lSqlQuery.append("( esc.STATUS =? ");

		if (!pCheckerFlag) {
			lSqlQuery.append(" OR esc.STATUS = ? ");
		}
		lSqlQuery.append(" ) ");

		// The caller's where clause sits between the status group and the MAKERID placeholder, so
		// it must not add ? placeholders, or the positions bound below would shift.
		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}

		if (pCheckerFlag) {
			lSqlQuery.append(" AND esc.MAKERID != ? ");
		} else {
			lSqlQuery.append(" AND esc.MAKERID = ? ");
		}

		if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("getUnAuthList Query:" + lSqlQuery.toString());
		}

		try {
			pStmt = pConn.prepareStatement(lSqlQuery.toString());
			// Placeholder positions depend on the flag. A checker binds 1="unauth" and 2=user; a
			// maker binds 1="unauth", 2="rework" and 3=user.
			pStmt.setString(1, "unauth");
			if (!pCheckerFlag) {
				pStmt.setString(2, "rework");
			}

			if (pCheckerFlag) {
				pStmt.setString(2, pUserName);
			} else {
				pStmt.setString(3, pUserName);
			}
			lRst = pStmt.executeQuery();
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
				if (pStmt != null) {
					pStmt.close();
				}
				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lCachedRowSet;
	}

	/**
	 * Lists the maker's drafts, meaning rows with STATUS "draft" and MAKERID equal to the entity's
	 * maker id. Task and queue are inner joins here, unlike the other lists, so a draft whose task
	 * or queue has no row is not returned.
	 */
	public WFCachedRowSet getDraftList(Connection pConn, IEntity pEntity,
			String pWhereClause, String pOrderByDetails) throws OWException,
			OWFatalException {
		
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getDraftList, pWhereClause: "
					+ pWhereClause + " , pOrderByDetails: "
					+ pOrderByDetails); 
		}
		
		String[] lDisplayFields = pEntity.getDisplayFieldsReq();
		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
			pOrderByDetails = lDisplayFields[0] + " " + "ASC";
			if(mLog.isDebugEnabled()){
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
				}
		}

		ResultSet lRst = null;
		PreparedStatement pStmt = null;
		StringBuffer lSqlQuery = new StringBuffer();

		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

		lSqlQuery.append("SELECT ");
		
		lSqlQuery.append("esc.REQID,esc.FILTER_CODE, esc.action,proc.PROCESSLABEL,proc.PROCESSID,task.TASKLABEL,task.TASKID,que.QUEUELABEL,que.QUEUEID, itype1.ITEMTYPEID, itype2.ITEMTYPELABEL, opr.OPERATION_CODE Operation,FILTERID,FILTERNAME,FILTER_TYPE,WHERECLAUSE,esc.MAKERID,esc.MAKERDATE  ");
		
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_FILTER_WORK esc,");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_PROCESS proc,");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_TASK task,");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_QUEUE que ,");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ITEMTYPE itype1,");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ITEMTYPE itype2,");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_OPERATION_MASTER opr ");
		lSqlQuery.append(" WHERE ");
		lSqlQuery
				.append(" esc.PROCESSID = proc.PROCESSID AND esc.TASKID=task.TASKID");
		lSqlQuery
				.append(" AND esc.QUEUEID=que.QUEUEID AND esc.ITEMTYPEID=itype1.ITEMTYPEID");
		lSqlQuery
				.append(" AND itype1.OPERATION_ID = opr.OPERATION_ID(+) AND itype1.PRODUCT_ID = itype2.ITEMTYPEID");
		lSqlQuery.append(" AND proc.STATE=0 AND ");
		lSqlQuery.append("esc.STATUS =?");
		lSqlQuery.append(" AND esc.MAKERID=?");
		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}

		if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}
		
		if (mLog.isDebugEnabled()) {
			mLog.debug("***getDraftList Query++****:" + lSqlQuery.toString());
		}
		
		try {
			pStmt = pConn.prepareStatement(lSqlQuery.toString());
			// The status value is bound first and the maker second, matching the order of the two
			// placeholders appended above, ahead of any caller clause.
			pStmt.setString(1, "draft");
			pStmt.setString(2, pEntity.getMakerID());
			lRst = pStmt.executeQuery();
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
				if (pStmt != null) {
					pStmt.close();
				}
				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lCachedRowSet;
	}

	/**
	 * Submits a new filter for approval. Checks run in order, and the first hit throws
	 * OWException: an existing request for the filter ("WF-20001"), a draft ("WF-20004"), or an
	 * authorised record ("WF-20003"). A work row with action "new" and status "unauth" is then
	 * written. The same entity comes back with its ReqID set.
	 */
	public IEntity doSave(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		String lAction = "new";
		String lStatus = "unauth";
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store doSave pEntity" + pEntity.toString());
		}
		try {
			if (this.isRequestExist(pConn, pEntity)) {
				mLog.fatal("Request already exists");
				throw new OWException("WF-20001");
			} else if (this.isDraftExist(pConn, pEntity)) {
				mLog.fatal("Draft Request already exists");
				throw new OWException("WF-20004");
			} else if (this.isRecordPresent(pConn, pEntity)) {
				mLog.fatal("Record already exists");
				throw new OWException("WF-20003");
			}

			this.insertIntoRequestTable(pConn, pEntity, lAction, lStatus);

			// getFilterList rebuilds the display form of the conditions from the entity's where
			// clause, so the returned entity can be shown directly.
			this.getFilterList(pEntity);

		} catch (OWException owe) {
			mLog.fatal("OWException in doSave " + owe);
			throw owe;
		} catch (OWFatalException owe) {
			mLog.fatal("OWFatalException in doSave " + owe);
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in doSave", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		return pEntity;
	}

	/**
	 * Saves the entity as a draft with the caller's action. Only the pending-request and draft
	 * checks run, so an authorised record with the same id and name or the same code does not
	 * block a draft.
	 */
	public IEntity doDraft(Connection pConn, IEntity pEntity, String pAction)
			throws OWException, OWFatalException {
		String lAction = pAction;
		String lStatus = "draft";
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store doDraft");
		}
		try {
			if (this.isRequestExist(pConn, pEntity)) {
				mLog.fatal("Request already exists");
				throw new OWException("WF-20001");
			} else if (this.isDraftExist(pConn, pEntity)) {
				mLog.fatal("Draft Request already exists");
				throw new OWException("WF-20004");
			}

			this.insertIntoRequestTable(pConn, pEntity, lAction, lStatus);

			this.getFilterList(pEntity);

		} catch (OWException owe) {
			mLog.fatal("OWException in doSave" + owe);
			throw owe;
		} catch (OWFatalException owe) {
			mLog.fatal("OWFatalException in doSave" + owe);
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in doDraft", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		return pEntity;
	}

	/**
	 * Raises a delete request for an authorised filter. Nothing is returned; the entity carries
	 * the new ReqID.
	 */
	public void doDelete(Connection pConn, IEntity pEntity) throws OWException,
			OWFatalException {
		String lAction = "delete";
		String lStatus = "unauth";
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store doDelete, pEntity = " + pEntity);
		}
		try {
			if (this.isRequestExist(pConn, pEntity)) {
				mLog.fatal("Request already exists");
				throw new OWException("WF-20001");
			} else if (this.isDraftExist(pConn, pEntity)) {
				mLog.fatal("Draft Request already exists");
				throw new OWException("WF-20004");
			}
			// getAuthViewData first overwrites the entity with the live OW_FILTER values and
			// labels. The request row therefore records what is being deleted rather than what the
			// caller sent.
			this.getAuthViewData(pConn, pEntity);

			this.insertIntoRequestTable(pConn, pEntity, lAction, lStatus);

			this.getFilterList(pEntity);

		} catch (OWException owe) {
			throw owe;
		} catch (OWFatalException owe) {
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
	}

	/**
	 * Raises a modify request with the entity's values as sent. Unlike doDelete, it does not
	 * reload the authorised row first.
	 */
	public IEntity doModify(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		String lAction = "modify";
		String lStatus = "unauth";
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store doModify");
		}
		try {
			if (this.isRequestExist(pConn, pEntity)) {
				mLog.fatal("Request already exists");
				throw new OWException("WF-20001");
			} else if (this.isDraftExist(pConn, pEntity)) {
				mLog.fatal("Draft Request already exists");
				throw new OWException("WF-20004");
			}

			this.insertIntoRequestTable(pConn, pEntity, lAction, lStatus);

			this.getFilterList(pEntity);

		} catch (OWException owe) {
			mLog.fatal("OWException in doModify " + owe);
			throw owe;
		} catch (OWFatalException owe) {
			mLog.fatal("OWFatalException in doModify " + owe);
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in doModify", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		return pEntity;
	}

	/**
	 * Fills the entity in place from OW_FILTER by its filter id, rebuilds the condition details,
	 * then adds labels. If no row matches, the entity keeps its own values, and labels are still
	 * looked up for them.
	 */
	public IEntity getAuthViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getAuthViewData");
		}
		Filter_Entity lFilterEntity = (Filter_Entity) pEntity;
		ResultSet lRst = null;
		PreparedStatement lPreparedStatement = null;
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery
				.append("PROCESSID,TASKID,ITEMTYPEID,QUEUEID,FILTERID,FILTERNAME,FILTER_TYPE,WHERECLAUSE,FILTER_CODE");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_FILTER ");
		lSqlQuery.append(" WHERE ");
		lSqlQuery.append("FILTERID = ?");

		if (mLog.isDebugEnabled()) {
			mLog.debug("getAuthViewData Query:" + lSqlQuery.toString());
		}
		try {
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lFilterEntity.getFilterid());
			lRst = lPreparedStatement.executeQuery();
			while (lRst.next()) {
				lFilterEntity.setProcessid(lRst.getInt(1));
				lFilterEntity.setTaskid(lRst.getInt(2));
				lFilterEntity.setItemtypeid(lRst.getInt(3));
				lFilterEntity.setQueueid(lRst.getInt(4));
				lFilterEntity.setFilterid(lRst.getInt(5));
				lFilterEntity.setFiltername(lRst.getString(6));
				lFilterEntity.setFiltertype(lRst.getInt(7));
				lFilterEntity.setWhereClause(lRst.getString(8));
				lFilterEntity.setFilterCode(lRst.getString(9));
				this.getFilterList(lFilterEntity);
			}
			// Labels are filled after the loop, so they describe the values just read, or the
			// caller's values when no row matched.
			this.populateLabels(pConn, lFilterEntity);
		} catch (OWFatalException e) {
			throw e;
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lFilterEntity;
	}

	/**
	 * Reads the pending request by ReqID, then rebuilds condition details and labels on the same
	 * entity. A missing row raises OWException "WF-30014", which is passed through unchanged.
	 */
	public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getUnAuthViewData");
		}
		Filter_Entity lFilterEntity = (Filter_Entity) pEntity;

		try {
			lFilterEntity = (Filter_Entity) this.getDataFromRequestTable(pConn,
					pEntity);
			this.getFilterList(lFilterEntity);
			this.populateLabels(pConn, lFilterEntity);

		} catch (OWFatalException owfe) {
			throw owfe;
		} catch (OWException e) {
			throw e;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		return lFilterEntity;
	}

	/**
	 * Takes the same path as getUnAuthViewData, because drafts live in the same work table and are
	 * found by ReqID alone.
	 */
	public IEntity getDraftViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getDraftViewData");
		}
		Filter_Entity lFilterEntity = (Filter_Entity) pEntity;
		try {
			lFilterEntity = (Filter_Entity) this.getDataFromRequestTable(pConn,pEntity);
			this.getFilterList(lFilterEntity);
			this.populateLabels(pConn, lFilterEntity);
		} catch (OWFatalException owfe) {
			throw owfe;
		} catch (OWException e) {
			throw e;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		return lFilterEntity;
	}

	/**
	 * Updates a work row in place by ReqID, setting where clause, maker, maker time from
	 * getTransactionTime, status and action. Name, type, process and the other columns keep the
	 * values stored when the request was created.
	 */
	public IEntity updateRequest(Connection pConn, IEntity pEntity,
			String pStatus) throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Filter_Entity lFilterEntity = (Filter_Entity) pEntity;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store updateRequest");
		}
		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("UPDATE ");
			lStrBuff.append(mWFSchema);

			lStrBuff.append("OW_FILTER_WORK SET WHERECLAUSE=?");
			lStrBuff.append(",MAKERID=?");
			lStrBuff.append(",MAKERDATE=?");
			lStrBuff.append(",STATUS=?");
			lStrBuff.append(",ACTION=?");
			lStrBuff.append(" WHERE REQID=?");

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, lFilterEntity.getWhereClause());
			lPrepareStatement.setString(2, lFilterEntity.getMakerID());
			lPrepareStatement.setTimestamp(3, this.getTransactionTime());
			lPrepareStatement.setString(4, pStatus);
			lPrepareStatement.setString(5, lFilterEntity.getAction());
			lPrepareStatement.setInt(6, lFilterEntity.getReqID());

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in updateRequest"
						+ lStrBuff.toString());
			}
			// A ReqID with no matching row updates nothing and raises no error.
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
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lFilterEntity;
	}

	/**
	 * This method checks whether given request exists
	 * 
	 * @param pConn
	 * @param pEntity
	 * @return
	 * @throws OWFatalException
	 */
	protected boolean isRequestExist(Connection pConn, IEntity pEntity)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		Filter_Entity lFilterEntity = (Filter_Entity) pEntity;
		if (mLog.isDebugEnabled()) {
			mLog.debug("isRequestExist : ,pEntity = " + pEntity);
		}
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			// Matches any work row, whatever its STATUS, that has the same id and name or the same
			// FILTER_CODE. A null code cannot match through the OR branch, because SQL comparisons
			// with NULL are never true.
			lSqlQuery.append("select REQID from " + mWFSchema
					+ "OW_FILTER_WORK");
			lSqlQuery.append(" where (FILTERID = ?");
			lSqlQuery.append(" AND ");
			lSqlQuery.append("FILTERNAME=?) OR FILTER_CODE = ? ");

			if (mLog.isDebugEnabled()) {
				mLog.debug("isRequestExist : SqlQuery :"
						+ lSqlQuery.toString());
			}

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lFilterEntity.getFilterid());
			lPreparedStatement.setString(2, lFilterEntity.getFiltername());
			lPreparedStatement.setString(3, lFilterEntity.getFilterCode());
			lResultSet = lPreparedStatement.executeQuery();

			if (lResultSet.next()) {
				isExist = true;
			}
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
				mLog.fatal("isRequestExist ERROR while closing the ResultSet",e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("isRequestExist  ERROR while closing the Statement ",e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
				}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("isRequestExist : isExist :" + isExist);
		}
		return isExist;

	}

	/**
	 * This method checks whether draft request exist
	 * 
	 * @param pConn
	 * @param pEntity
	 * @return
	 * @throws OWFatalException
	 */
	protected boolean isDraftExist(Connection pConn, IEntity pEntity)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		Filter_Entity lFilterEntity = (Filter_Entity) pEntity;
		if (mLog.isDebugEnabled()) {
			mLog.debug("isDraftExist : ,pEntity = " + pEntity);
		}
		try {
			// Name and maker id are required. A null in either one fails with "WF-10001" before
			// any query runs.
			if (lFilterEntity.getFiltername() == null || lFilterEntity.getMakerID() == null) {
				throw new Exception("MakerId or primary ids are null");
			}

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT REQID FROM " + mWFSchema
					+ "OW_FILTER_WORK");
			lSqlQuery.append(" WHERE ( ");
			// A hit is any work row with the same FILTER_CODE, or a draft by the same maker with
			// the same id and name.
			lSqlQuery.append( " FILTER_CODE = ? OR (");
			lSqlQuery.append(" FILTERID = ?");
			lSqlQuery.append(" AND ");
			lSqlQuery.append("FILTERNAME=?");
			lSqlQuery.append(" AND ");
			lSqlQuery.append("MAKERID = ? ");
			lSqlQuery.append(" AND ");
			lSqlQuery.append(" STATUS = ? ");
			lSqlQuery.append(" ) ) ");

			// When the entity already has a ReqID, that row is excluded, so a draft being edited
			// does not count against itself. Parameter 6 is bound only in that case.
			if (pEntity.getReqID() > 0) {
				lSqlQuery.append(" and REQID != ? ");
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("isDraftExist : SqlQuery :"
						+ lSqlQuery.toString());
			}

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lFilterEntity.getFilterCode());
			lPreparedStatement.setInt(2, lFilterEntity.getFilterid());
			lPreparedStatement.setString(3, lFilterEntity.getFiltername());
			lPreparedStatement.setString(4, lFilterEntity.getMakerid());
			lPreparedStatement.setString(5, "draft");

			if (pEntity.getReqID() > 0) {
				lPreparedStatement.setInt(6, pEntity.getReqID());
			}
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				isExist = true;
			}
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
				if (lResultSet != null) {
					lResultSet.close();
				}	
			} catch (Exception e) {
				mLog.fatal("isDraftExist ERROR while closing the ResultSet"	,e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("isDraftExist  ERROR while closing the Statement ",	e);
			OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("isDraftExist : isExist :" + isExist);
		}
		return isExist;

	}

	/**
	 * This method checks whether record exists in the table
	 * 
	 * @param pConn
	 * @param pEntity
	 * @return
	 * @throws OWFatalException
	 */
	protected boolean isRecordPresent(Connection pConn, IEntity pEntity)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		Filter_Entity lFilterEntity = (Filter_Entity) pEntity;
		if (mLog.isDebugEnabled()) {
			mLog.debug("isRecordPresent : ,pEntity = " + pEntity);
		}
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			// Checks authorised filters with the same rule as isRequestExist: the same id and
			// name, or the same FILTER_CODE.
			lSqlQuery.append("SELECT FILTERID,FILTERNAME FROM " + mWFSchema
					+ "OW_FILTER");
			lSqlQuery.append(" WHERE (FILTERID = ?");
			lSqlQuery.append(" AND ");
			lSqlQuery.append("FILTERNAME=?) OR FILTER_CODE=?");

			if (mLog.isDebugEnabled()) {
				mLog.debug("isRecordPresent : SqlQuery :"
						+ lSqlQuery.toString());
			}

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lFilterEntity.getFilterid());
			lPreparedStatement.setString(2, lFilterEntity.getFiltername());
			lPreparedStatement.setString(3, lFilterEntity.getFilterCode());
			// These values only feed the debug rendering of the statement; String.valueOf writes
			// "null" there for missing values.
			String[] lValues = new String[3];
			lValues[0] = String.valueOf(lFilterEntity.getFilterid());
			lValues[1] = String.valueOf(lFilterEntity.getFiltername());
			lValues[2] = String.valueOf(lFilterEntity.getFilterCode());

			String lQuery = DBResourceUtil.logPreparedStatement(lSqlQuery.toString(), lValues);
			if (mLog.isDebugEnabled()) {
				mLog.debug("lQuery***:" + lQuery);
			}
			lResultSet = lPreparedStatement.executeQuery();

			if (lResultSet.next()) {
				isExist = true;
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isRecordPresent :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in isRecordPresent :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal(
								"isRecordPresent ERROR while closing the ResultSet",
								e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("isRecordPresent  ERROR while closing the Statement ",e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("isRecordPresent : isExist :" + isExist);
		}
		return isExist;
	}

	/**
	 * Writes one work row for a request. REQID comes from the request sequence and MAKERDATE from
	 * sysdate, and the ReqID is set on the entity only after the insert succeeds.
	 */
	protected void insertIntoRequestTable(Connection pConn, IEntity pEntity,
			String pAction, String pStatus) throws OWException,
			OWFatalException {
		PreparedStatement lPrepareStatement = null;
		Filter_Entity lFilterEntity = (Filter_Entity) pEntity;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside insertIntoRequestTable , lFilterEntity=  "
					+ lFilterEntity);
		}
		int lReqId = 0;

		Product_Store lProductStore = new Product_Store();

		int lItemtypeid = 0;

		try {
			lReqId = this.getNextRequestSeqenceID(pConn);

			mLog.debug("lReqId: " + lReqId);
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append("OW_FILTER_WORK "
							+ "(REQID,PROCESSID,TASKID,ITEMTYPEID,QUEUEID,FILTERID,FILTERNAME,FILTER_TYPE,WHERECLAUSE,"
							+ "MAKERID,MAKERDATE,ACTION,STATUS,FILTER_CODE)");
			lStrBuff.append(" VALUES( ");
			lStrBuff = lStrBuff.append("?,?,?,?,?,?,?,?,?,?,sysdate,?,?,?)");

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lReqId);
			lPrepareStatement.setInt(2, lFilterEntity.getProcessid());
			lPrepareStatement.setInt(3, lFilterEntity.getTaskid());

			// When an operation is selected, the stored ITEMTYPEID is the operation-specific item
			// type that Product_Store derives from the item type and the operation.
			// getDataFromRequestTable reverses this by reading that product's parent id and
			// operation back.
			if (lFilterEntity.getOperationId() != 0) {
				lItemtypeid = lProductStore.getItemTypeId(lFilterEntity.getItemtypeid(),
								lFilterEntity.getOperationId());

				lPrepareStatement.setInt(4, lItemtypeid);
			} else {
				lPrepareStatement.setInt(4, lFilterEntity.getItemtypeid());
			}
			lPrepareStatement.setInt(5, lFilterEntity.getQueueid());
			lPrepareStatement.setInt(6, lFilterEntity.getFilterid());
			lPrepareStatement.setString(7, lFilterEntity.getFiltername());

			lPrepareStatement.setInt(8, lFilterEntity.getFiltertype());
			lPrepareStatement.setString(9, lFilterEntity.getWhereClause());
			lPrepareStatement.setString(10, lFilterEntity.getMakerID());
			lPrepareStatement.setString(11, pAction);
			lPrepareStatement.setString(12, pStatus);
			lPrepareStatement.setString(13, lFilterEntity.getFilterCode());

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in insertIntoRequestTable"
						+ lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();

			lFilterEntity.setReqID(lReqId);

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
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	/**
	 * Copies the work row for the entity's ReqID into OW_FILTER_HISTORY with a new audit id, the
	 * checker id, CHECKERDATE from sysdate, the row's own ACTION and the given status. If the work
	 * row is missing, the INSERT ... SELECT writes nothing and raises no error.
	 */
	protected void insertIntoAuditTable(Connection pConn, IEntity pEntity,
			String pAction, String pStatus) throws OWException,
			OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside insertIntoAuditTable pAction = " + pAction
					+ " :: pStatus = " + pStatus);
		}
		PreparedStatement lPrepareStatement = null;
		int lAuditId = 0;
		Filter_Entity lFilterEntity = (Filter_Entity) pEntity;

		try {
			lAuditId = this.getNextAuditSeqenceId(pConn);
			if (mLog.isDebugEnabled()) {
				mLog.debug("lAuditId = " + lAuditId);
			}
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append("OW_FILTER_HISTORY (AUDITID,REQID,PROCESSID,TASKID,ITEMTYPEID,QUEUEID,FILTERID,FILTERNAME,"
							+ "FILTER_TYPE,WHERECLAUSE,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE,ACTION,STATUS)");
			lStrBuff.append("SELECT ? ");
			lStrBuff.append(" , ?");
			lStrBuff
					.append(",PROCESSID,TASKID,ITEMTYPEID,QUEUEID,FILTERID,FILTERNAME,"
							+ "FILTER_TYPE,WHERECLAUSE,MAKERID,MAKERDATE,?");
			lStrBuff.append(",sysdate,ACTION, ?");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_FILTER_WORK WHERE REQID=?");

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrBuff.toString());
			}
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			// ReqID is bound twice: once as the stored value at position 2 and once as the WHERE
			// key at position 5.
			lPrepareStatement.setInt(1, lAuditId);
			lPrepareStatement.setInt(2, lFilterEntity.getReqID());
			lPrepareStatement.setString(3, lFilterEntity.getCheckerID());
			lPrepareStatement.setString(4, pStatus);
			lPrepareStatement.setInt(5, lFilterEntity.getReqID());

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in Audit:" + lStrBuff.toString());
			}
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
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	/**
	 * Publishes an approved request by copying the work row for ReqID into OW_FILTER, adding the
	 * checker id and the transaction time as checker date.
	 */
	protected void insertRecord(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Statement stmt = null;
		Filter_Entity lFilterEntity = (Filter_Entity) pEntity;
		int lFilterid = 0;
		

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store insertRecord lFilterEntity:"
					+ lFilterEntity);
		}
		// FILTERID is not drawn from a sequence here. It is hashed from FILTER_CODE through
		// getSlaIdHashCode, so the same code always yields the same id, and the int is written
		// into the SQL as a numeric literal.
		try {
			
			//Calculate lFilterid using hashcode
			
			lFilterid = this.getSlaIdHashCode(lFilterEntity.getFilterCode());

			if (mLog.isDebugEnabled()) {
				mLog.debug("lFilterid: " + lFilterid);
			}

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append("OW_FILTER "
							+ 
							"(FILTERID,PROCESSID,TASKID,ITEMTYPEID,QUEUEID,FILTERNAME,FILTER_TYPE,WHERECLAUSE,"
							+ "MAKERID,MAKERDATE,CHECKERID,CHECKERDATE " + ",FILTER_CODE)");
			lStrBuff.append("SELECT  ");
			lStrBuff.append(lFilterid); 
			lStrBuff
					.append(",PROCESSID,TASKID,ITEMTYPEID,QUEUEID,FILTERNAME,"
							+ "FILTER_TYPE,WHERECLAUSE,MAKERID,MAKERDATE, ?,?,FILTER_CODE");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_FILTER_WORK WHERE REQID=?");

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			// The parameter order is checker id, then transaction time, then ReqID for the WHERE
			// clause.
			lPrepareStatement.setString(1, lFilterEntity.getCheckerID());
			lPrepareStatement.setTimestamp(2, this.getTransactionTime());
			lPrepareStatement.setInt(3, lFilterEntity.getReqID());

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in insertRecord :" + lStrBuff.toString());
			}

			lPrepareStatement.executeUpdate();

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
				if (stmt != null) {
					stmt.close();
				}
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	/**
	 * Applies an approved modify request. The work row is reloaded first, outside the try, so a
	 * missing ReqID raises "WF-30014" directly. Only WHERECLAUSE, MAKERID and MAKERDATE (from
	 * sysdate) of the authorised row are then changed, keyed by the FILTERID taken from that work
	 * row.
	 */
	protected void updateRecord(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Filter_Entity lFilterEntity = (Filter_Entity) pEntity;
		lFilterEntity = (Filter_Entity) this.getDataFromRequestTable(pConn,
				pEntity);
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store updateRecord lFilterEntity:"
					+ lFilterEntity.toString());
}

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("UPDATE ");
			lSqlQuery.append(mWFSchema);

			lSqlQuery.append("OW_FILTER SET WHERECLAUSE=?");
			lSqlQuery.append(",MAKERID=?");
			lSqlQuery.append(",MAKERDATE=sysdate");
			
			lSqlQuery.append(" WHERE FILTERID = ?");

			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in updateRecord"+lSqlQuery.toString());
}

			lPrepareStatement.setString(1, lFilterEntity.getWhereClause());
			lPrepareStatement.setString(2, lFilterEntity.getMakerID());
			lPrepareStatement.setInt(3, lFilterEntity.getFilterid());
			lPrepareStatement.executeUpdate();

		} catch (SQLException e) {
			mLog.fatal("Exception in updating data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in updating data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	/**
	 * Applies an approved delete. The FILTERID comes from the work row for ReqID, and the matching
	 * OW_FILTER row is removed. Attribute and user-default rows are not touched here, unlike in
	 * deleteFilter. Without a work row the id stays 0, and the delete targets FILTERID 0.
	 */
	protected void deleteRecord(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		PreparedStatement lPreparedStatement = null;
		Filter_Entity lFilterEntity = (Filter_Entity) pEntity;
		ResultSet lRst = null;
		int lFilterid = 0;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store deleteRecord");
		}

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append("FILTERID ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_FILTER_WORK");
			lSqlQuery.append(" WHERE REQID= ?");

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lFilterEntity.getReqID());
			lRst = lPreparedStatement.executeQuery();
			if(lRst.next()){
				lFilterid = lRst.getInt(1);
			}
			
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("DELETE ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_FILTER");
			lSqlQuery.append(" WHERE FILTERID = ?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in delete Record:" + lSqlQuery.toString());
}
			if (mLog.isDebugEnabled()) {
				mLog.debug("lFilterEntity:" + lFilterEntity.toString());
}

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lFilterid);
			lPreparedStatement.executeUpdate();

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
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	/**
	 * Loads the work row for the entity's ReqID into the same entity and returns it. A missing row
	 * throws OWException "WF-30014".
	 */
	protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Filter_Entity lFilterEntity = (Filter_Entity) pEntity;

		Product_Store lProductStore = new Product_Store();

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store getDataFromRequestTable");
		}

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery
					.append("PROCESSID,TASKID,ITEMTYPEID,QUEUEID,FILTERID,"
							+ "FILTERNAME,FILTER_TYPE,WHERECLAUSE,MAKERID,MAKERDATE,ACTION ,FILTER_CODE ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_FILTER_WORK");
			lSqlQuery.append(" WHERE REQID= ?");

			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPrepareStatement.setInt(1, lFilterEntity.getReqID());

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query Inside store getDataFromRequestTable :"
						+ lSqlQuery.toString());
			}
			lRst = lPrepareStatement.executeQuery();

			if (lRst.next()) {
				lFilterEntity.setProcessid(lRst.getInt("PROCESSID"));

				lFilterEntity.setTaskid(lRst.getInt("TASKID"));

				// The stored item type may be an operation-specific one. When its product has an
				// operation, the entity gets the parent product id and the operation name;
				// otherwise it gets the stored id and an empty label. Example: a stored id 55
				// whose product has operation 3 and parent 10 gives item type 10 with operation 3.
				Product_Entity objProduct_Entity = (Product_Entity) lProductStore.getProductEntity(lRst.getInt("ITEMTYPEID"));

				int lOperationId = objProduct_Entity.getOperationId();

				String lOperationLabel = "";

				int lItemTypeId = objProduct_Entity.getParentProductId();

				if (lOperationId != 0) {
					lOperationLabel = objProduct_Entity.getWFOperation_Entity()
							.getOperationName();
					lFilterEntity.setItemtypeid(lItemTypeId);
				} else {
					lFilterEntity.setItemtypeid(lRst.getInt("ITEMTYPEID"));

				}
				lFilterEntity.setOperationId(lOperationId);
				lFilterEntity.setOperationLabel(lOperationLabel);

				lFilterEntity.setQueueid(lRst.getInt("QUEUEID"));
				lFilterEntity.setFiltername(lRst.getString("FILTERNAME"));
				lFilterEntity.setFiltertype(lRst.getInt("FILTER_TYPE"));
				lFilterEntity.setWhereclause(lRst.getString("WHERECLAUSE"));
				lFilterEntity.setMakerID(lRst.getString("MAKERID"));
				lFilterEntity.setMakerDate(lRst.getDate("MAKERDATE"));
				lFilterEntity.setFilterid(lRst.getInt("FILTERID"));
				lFilterEntity.setAction(lRst.getString("ACTION"));
				lFilterEntity.setFilterCode(lRst.getString("FILTER_CODE"));

			
			} else {
				mLog.fatal("Row is not available with reqid: "
						+ lFilterEntity.getReqID());
				throw new OWException("WF-30014");
			}

		} catch (SQLException e) {

			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException e) {

			throw e;

		}

		catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lFilterEntity;
	}

	/**
	 * Fills the task, item type, process, application and queue labels, giving each helper store
	 * the caller's connection before it is used. Failures other than OWFatalException become
	 * "WF-10001" without the cause attached.
	 */
	private void populateLabels(Connection pConn, IEntity pEntity)
			throws OWFatalException {
		Process_Store lProcessStore = new Process_Store();
		Product_Store lProductStore = new Product_Store();
		Task_Store lTaskStore = new Task_Store();
		Queue_Store lQueueStore = new Queue_Store();
		Application_Store lAppStore = new Application_Store();

		Filter_Entity lFilterEntity = (Filter_Entity) pEntity;
		try {
			int lAppId = lFilterEntity.getAppId();

			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering populateLabels");
			}

			lTaskStore.setConnection(pConn);
			lFilterEntity.setTaskLabel(lTaskStore.getTaskLabel(lFilterEntity
					.getProcessid(), lFilterEntity.getTaskid()));

			lProductStore.setConnection(pConn);
			lFilterEntity.setItemtypeLabel(lProductStore
					.getProductLabel(lFilterEntity.getItemtypeid()));

			lProcessStore.setConnection(pConn);
			lFilterEntity.setProcessLabel(lProcessStore
					.getProcessLabel(lFilterEntity.getProcessid()));

			// An application id of 0 on the entity is looked up from the process, so entities read
			// from the work table still get an application label.
			if (lAppId == 0) {
				lProcessStore.setConnection(pConn);
				lAppId = lProcessStore.getApplicationId(lFilterEntity
						.getProcessid());
			}

			lAppStore.setConnection(pConn);
			lFilterEntity.setAppLabel(lAppStore.getApplicationLabel(lAppId));

			lQueueStore.setConnection(pConn);
			lFilterEntity.setQueueLabel(lQueueStore.getQueueLabel(
					lFilterEntity.getProcessid(), lFilterEntity.getQueueid()));
		} catch (OWFatalException OWE) {
			throw OWE;
		} catch (Exception e) {
			mLog.fatal("Fatal Error in populateLabels", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			throw owfe;
		}
	}

	/**
	 * Builds the display form of the entity's conditions as five "##"-joined strings: opening
	 * parts, attributes, operators, values and closing parts. They go into one String[5], stored
	 * as the single element of a Vector; with no conditions the vector is empty. The entity's
	 * filter details are replaced on every call.
	 */
	private void getFilterList(IEntity pEntity) {
		Filter_Entity lFilterEntity = (Filter_Entity) pEntity;
		ArrayList lConditionList;
		lConditionList = this
				.getFilterConditions(lFilterEntity.getWhereClause());
		String[] lFilterDetails = new String[5];
		Vector lFilterList = new Vector();
		int iSize = lConditionList.size();
		if (mLog.isDebugEnabled()) {
			mLog.debug("Conditions " + iSize);
		}
		String lOpenBrace = "";
		String lLhsAttri = "";
		String lformOperator = "";
		String ltxtRhsValue = "";
		String lCloseBrace = "";
		FilterCondition_Entity lFCEntity;
		if (iSize > 0) {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Populating the individual members");
			}
			lFCEntity = new FilterCondition_Entity();

			for (int j = 0; j < iSize; j++) {

				lFCEntity = (FilterCondition_Entity) lConditionList.get(j);
				if (mLog.isDebugEnabled()) {
					mLog.debug("Filter is " + lFCEntity.toString());

				}

				// Example: conditions with LHSAttr AMT and CODE give "AMT##CODE" once the trailing
				// separator is cut. A null field is appended as the text "null".
				lOpenBrace = lOpenBrace + lFCEntity.getLHS() + "##";
				lLhsAttri = lLhsAttri + lFCEntity.getLHSAttr() + "##";
				lformOperator = lformOperator + lFCEntity.getOperator() + "##";
				ltxtRhsValue = ltxtRhsValue + lFCEntity.getRHSAttr() + "##";
				lCloseBrace = lCloseBrace + lFCEntity.getRHS() + "##";
			}

			lOpenBrace = lOpenBrace.substring(0, (lOpenBrace.length() - 2));
			lLhsAttri = lLhsAttri.substring(0, (lLhsAttri.length() - 2));
			lformOperator = lformOperator.substring(0, (lformOperator.length() - 2));
			ltxtRhsValue = ltxtRhsValue.substring(0, (ltxtRhsValue.length() - 2));
			lCloseBrace = lCloseBrace.substring(0, (lCloseBrace.length() - 2));

			if (mLog.isDebugEnabled()) {
				mLog.debug("mOpenBrace " + lOpenBrace);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("mLhsAttri " + lLhsAttri);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("mformOperator " + lformOperator);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("mtxtRhsValue " + ltxtRhsValue);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("mCloseBrace " + lCloseBrace);
			}
			lFilterDetails[0] = lOpenBrace;
			lFilterDetails[1] = lLhsAttri;
			lFilterDetails[2] = lformOperator;
			lFilterDetails[3] = ltxtRhsValue;
			lFilterDetails[4] = lCloseBrace;

			lFilterList.add(lFilterDetails);
		}
		lFilterEntity.setFilterDetails(lFilterList);

	}

	/**
	 * This method returns a cachedrowset containing the queue filters for the
	 * given process, item type and task.
	 * 
	 * @param pProcessId
	 * @param pItemTypeId
	 * @param pTaskId
	 * @return WFCachedRowSet
	 * @throws OWFatalException
	 */
	public final WFCachedRowSet getFiltersForQueue(int pProcessId,
			int pItemTypeId, int pTaskId) throws OWFatalException {
		StringBuffer lSqlQuery = null;
		PreparedStatement lStatement = null;
		ResultSet lResultSet = null;
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		try {
			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT FILTERID,FILTERNAME,WHERECLAUSE FROM "
							+ mWFSchema + "OW_FILTER ");
			// Only type 0 filters are returned. A stored 0 in PROCESSID, ITEMTYPEID or TASKID acts
			// as a wildcard for that column. Example: for process 5, filters stored with PROCESSID
			// 0 are returned along with those stored with 5.
			lSqlQuery
					.append("WHERE FILTER_TYPE=0 AND (PROCESSID=? OR PROCESSID=0) ");
			lSqlQuery.append("AND (ITEMTYPEID=? OR ITEMTYPEID=0) ");
			lSqlQuery.append(" AND (TASKID=? OR TASKID=0) ORDER BY FILTERNAME");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getFiltersForQueue: " + lSqlQuery.toString());
			}
			lStatement = mConn.prepareStatement(lSqlQuery.toString());
			lStatement.setInt(1, pProcessId);
			lStatement.setInt(2, pItemTypeId);
			lStatement.setInt(3, pTaskId);
			lResultSet = lStatement.executeQuery();
			lCachedRowSet.populate(lResultSet);
			lCachedRowSet.beforeFirst();
			// Each row's WHERECLAUSE is rewritten from stored JSON to rendered SQL text through
			// getFilterConditions and getWhereClause, the same conversion that buildFilterCache
			// applies.
			while (lCachedRowSet.next()) {
				String lWhereclause = lCachedRowSet.getString("WHERECLAUSE");
				if (mLog.isDebugEnabled()) {
					mLog.debug(" In getFiltersForQueue lWhereclause before : "	+ lWhereclause);
				}
				// Split lWhereclause String to get array of Conditions
				ArrayList lConditionList = getFilterConditions(lWhereclause);

				if (mLog.isDebugEnabled()) {
					mLog.debug(" In getFiltersForQueue lConditionList : " + lConditionList);
				}

				// Call getWhereClause(lConditionList) to get whereclause
				lWhereclause = getWhereClause(lConditionList);

				if (mLog.isDebugEnabled()) {
					mLog.debug(" In getFiltersForQueue lWhereclause after : " + lWhereclause);
				}

				lCachedRowSet.updateString("WHERECLAUSE", lWhereclause);
			}
			// The cursor is reset so the caller starts reading from the first row.
			lCachedRowSet.beforeFirst();
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getFiltersForQueue :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getFiltersForQueue :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getFiltersForQueue ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lStatement != null) {
					lStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getFiltersForQueue ERROR while closing the Statement",
						e);
			}
		}
		return lCachedRowSet;
	}

	/**
	 * This method returns the FilterName corresponding to the given FilterId.
	 * 
	 * @param pFilterId
	 * @return String
	 * @throws OWFatalException
	 */
	public final String getFilterName(int pFilterId) throws OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering getFilterName");
		}
		StringBuffer lSqlQuery = null;
		PreparedStatement lStatement = null;
		ResultSet lResultSet = null;
		// An unknown id returns an empty string, not null.
		String lFilterName = "";
		try {
			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT FILTERNAME FROM " + mWFSchema + "OW_FILTER ");
			lSqlQuery.append("WHERE FILTERID=?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getFilterName: " + lSqlQuery.toString());
			}
			lStatement = mConn.prepareStatement(lSqlQuery.toString());
			lStatement.setInt(1, pFilterId);
			lResultSet = lStatement.executeQuery();
			if (lResultSet.next()) {
				lFilterName = lResultSet.getString(1);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("FilterName: " + lFilterName);
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getFilterName :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getFilterName :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getFilterName ERROR while closing the ResultSet",e);
			}
			try {
				if (lStatement != null) {
					lStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getFilterName ERROR while closing the Statement",e);
			}
		}
		return lFilterName;
	}

	/**
	 * Refreshes filter cache.
	 */
	public final void refreshCache(Connection pConn) throws OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering refreshCache");
		}
		// The connection is set before the rebuild because buildFilterCache queries OW_FILTER
		// through this store's connection.
		this.setConnection(pConn);
		this.buildFilterCache();
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving refreshCache");
		}
	}

	/**
	 * Used to save queue default filter & Get its details.
	 * 
	 * @param pFilterid
	 *            : FilterId.
	 * @param pQueueid
	 *            : Queue Id.
	 * @param pUserid
	 *            : User Id.
	 * @return Vector
	 * @throws OWFatalException
	 */
	public final Vector setQueryAndViewDetails(int pFilterid, int pQueueid, String pUserid) throws OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("In setQueryAndViewDetails");
		Vector lVector = null;
		try {
			// The default is saved first, so the details are returned only if the save succeeded.
			setQuery(pFilterid, pQueueid, pUserid);
			lVector = viewDetails(pFilterid);
		} catch (OWFatalException owfe) {
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in setQueryAndViewDetails :", e);
			throw new OWFatalException("OW-99999");
		}
		return lVector;
	}

	/**
	 * This method checks whether a filter exists for a user with the same name
	 * for a queue.
	 * 
	 * @param pQueueId
	 *            - The queue ID of the queues
	 * @param pUserId
	 *            - The user ID of the user
	 * @param pFilterName
	 *            - The name of the filter
	 * @return boolean - True if the one filter with same name exists else false
	 * @throws OWFatalException
	 */
	public final boolean IsFilterExistForUser(String pQueueId, String pUserId, String pFilterName) throws OWFatalException
	{
		boolean isExist = false;
		StringBuffer lSqlQuery = null;
		ResultSet lResultSet = null;
		PreparedStatement lPreStatement = null;
		try {
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT FILTERNAME FROM " + mWFSchema + "OW_FILTER");
			lSqlQuery.append(" WHERE FILTERNAME = ?");
			lSqlQuery.append(" AND QUEUEID = ?");
			lSqlQuery.append(" AND MAKERID = ?");
			lPreStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreStatement.setString(1, pFilterName);
			// The queue id is bound as a String, leaving any conversion to the driver or database.
			// Any exception is logged at fatal level, and the method then returns false instead of
			// throwing.
			lPreStatement.setString(2, pQueueId);
			lPreStatement.setString(3, pUserId);
			lResultSet = lPreStatement.executeQuery();
			if (lResultSet.next()) {
				isExist = true;
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Filter_Store IsFilterExistForUser ");
				mLog.debug("QueueId: " + pQueueId + " UserId: " + pUserId
						+ " FilterName: " + pFilterName);
				mLog.debug("isExist: " + isExist + " Query: "
						+ lSqlQuery.toString());
			}
		} catch (Exception ex) {
			mLog.fatal("QueueId: " + pQueueId + " UserId: " + pUserId
					+ " FilterName: " + pFilterName);
			mLog.fatal("isExist: " + isExist + " Query: " + lSqlQuery.toString());
			mLog.fatal("Exception in IsFilterExistForUser-Filter_Store: " + ex);
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception ex) {
				mLog.fatal(
								"Exception in IsFilterExistForUser-Filter_Store closing ResultSet",
								ex);
			}
			try {
				if (lPreStatement != null) {
					lPreStatement.close();
				}
			} catch (Exception ex) {
				mLog.fatal(
								"Exception in IsFilterExistForUser-Filter_Store closing Statement",
								ex);
			}
		}
		return isExist;
	}

	/**
	 * This method checks whether a search name exists for a user for inbox
	 * search.
	 * 
	 * @param pUserId
	 *            - The user ID of the user
	 * @param pSearchName
	 *            - The search name for the search
	 * @return boolean - True if the one search with same name exists else false
	 * @throws OWFatalException
	 */
	public final boolean IsFilterExistInInboxForUser(String pUserId, String pSearchName)
			throws OWFatalException {
		boolean isExist = false;
		StringBuffer lSqlQuery = null;
		ResultSet lResultSet = null;
		PreparedStatement lPreStatement = null;
		try {
			lSqlQuery = new StringBuffer();
			// Searches OW_INBOX_SEARCHES rather than OW_FILTER. As in IsFilterExistForUser, errors
			// are logged and false is returned.
			lSqlQuery.append("SELECT SEARCHNAME FROM " + mWFSchema + "OW_INBOX_SEARCHES");
			lSqlQuery.append(" WHERE SEARCHNAME = ?");
			lSqlQuery.append(" AND USERID = ?");
			lPreStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreStatement.setString(1, pSearchName);
			lPreStatement.setString(2, pUserId);
			lResultSet = lPreStatement.executeQuery();
			if (lResultSet.next()) {
				isExist = true;
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Filter_Store IsFilterExistInInboxForUser ");
				mLog.debug("UserId: " + pUserId + " SearchName: " + pSearchName);
				mLog.debug("isExist: " + isExist + " Query: " + lSqlQuery.toString());
			}
		} catch (Exception ex) {
			mLog.fatal("UserId: " + pUserId + " SearchName: " + pSearchName);
			mLog.fatal("isExist: " + isExist + " Query: "+ lSqlQuery.toString());
			mLog.fatal("Exception in IsFilterExistInInboxForUser-Filter_Store: " + ex);
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception ex) {
				mLog.fatal(
						"Exception in IsFilterExistForUser-Filter_Store closing ResultSet",
						ex);
			}
			try {
				if (lPreStatement != null) {
					lPreStatement.close();
				}
			} catch (Exception ex) {
				mLog.fatal(
						"Exception in IsFilterExistInInboxForUser-Filter_Store closing Statement",
						ex);
			}
		}
		return isExist;
	}

	public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		return null;
	}

	public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		return null;
	}
	
	/**
	 * JSON counterpart of verifyFilterClause: it resolves placeholders inside each condition's
	 * VALUE and returns the modified array as a JSON string. Every condition needs ID and VALUE
	 * keys. Any failure, including a missing session attribute, ends as an OWFatalException built
	 * without a code.
	 */
	public final String verifyJSONFilterClause(String pFilterClause, Timestamp pTs,
			String pUserId, HashMap pHmWFSession) throws OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering verifyJSONFilterClause" + pFilterClause);
		}
		String lFilterClause = pFilterClause;
		JSONArray jsonArray = null;
		try {
        StringBuffer lWhereClause = new StringBuffer();
		int lStart = 0;
		
		// A null or non-JSON clause throws here and is handled by the catch below.
		jsonArray = new JSONArray(lFilterClause);
		if (mLog.isDebugEnabled()) {
			mLog.debug("verifyJSONFilterClause jsonArray : "	+ jsonArray);
		}
		// length() is re-read on every pass, so conditions inserted for CURRENTDATE are visited as
		// well. Their VALUE holds no placeholder, so they are left unchanged.
		for(int i=0; i <jsonArray.length(); i++)
		{
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			String sAttrName = "";
			String value = jsonObject.getString("VALUE");
			String fieldId = jsonObject.getString("ID");
			// CURRENTUSER
			if (value.indexOf("IS CURRENTUSER", lStart) != -1) {
				// For CURRENTUSER only the value is replaced by the user id; the operator stays as
				// stored.
				jsonObject.put("VALUE",pUserId );
				if (mLog.isDebugEnabled()) {
					mLog.debug("jsonObject : "	+ jsonObject);
				}
			}
			else if (value.indexOf("IS CURRENTDATE", lStart) != -1) {
				// A CURRENTDATE condition becomes two. This one turns into >= start of day, and a
				// new one with the same ID and <= end of day is inserted right after it; both use
				// the format yyyy-MM-dd HH:mm:ss. The day is the first 11 characters of
				// pTs.toString().
				StringBuffer currentDate = new StringBuffer();
				currentDate.append(pTs.toString().substring(0, 11)).append(" 00:00:00");
				
				jsonObject.put("OPERATOR",">=");
				jsonObject.put("VALUE", currentDate);
				jsonObject.put("FORMAT", "yyyy-MM-dd HH:mm:ss");
				if (mLog.isDebugEnabled()) {
					mLog.debug("jsonObject : "	+ jsonObject);
				}
				currentDate = new StringBuffer();
				currentDate.append(pTs.toString().substring(0, 11)).append(" 23:59:59");
				
				jsonObject = new JSONObject();
				jsonObject.put("ID", fieldId);
				jsonObject.put("OPERATOR", "<=");
				jsonObject.put("VALUE", currentDate);
				jsonObject.put("FORMAT", "yyyy-MM-dd HH:mm:ss");
				if (mLog.isDebugEnabled()) {
					mLog.debug("jsonObject : "	+ jsonObject);
				}
				// Later elements are shifted up by one, starting from the end, before the new
				// condition is written at i+1. Example: [A (CURRENTDATE), B] becomes [A >= start,
				// A <= end, B]. The inserted object has no bracket or logical operator keys.
				for (int k = jsonArray.length(); k > i + 1; k--) {
					jsonArray.put(k, jsonArray.get(k - 1));
				}
				jsonArray.put(i+1,jsonObject);
				if (mLog.isDebugEnabled()) {
					mLog.debug("jsonArray after adding : "	+ jsonArray.toString());
				}
			}
			else if (value.indexOf("$$SESSION.", lStart) != -1) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("index : "	+ value.indexOf("$$SESSION.") +
							" length WConstants.SESSION_ATTRIBUTES.length() : "+ "$$SESSION.".length());
				}
				// Everything after the marker is taken as the attribute name, so the VALUE must
				// end with that name. Example: the VALUE "$$SESSION.DEPT" looks up DEPT.
				value = value.substring(value.indexOf("$$SESSION.")+"$$SESSION.".length(),value.length());
				sAttrName = value;
				if (mLog.isDebugEnabled()) {
					mLog.debug("sAttrName : "	+ value);
				}
				
				if (pHmWFSession.get(sAttrName) == null) {
					mLog.fatal("Exception in verifyJSONFilterClause attribute: "	+ sAttrName +  " is not available in session.");
					throw new OWFatalException(sAttrName+" is not available in session.");
				}

				String sAttrValue = (String) pHmWFSession.get(sAttrName);
				jsonObject.put("VALUE",sAttrValue);
				if (mLog.isDebugEnabled()) {
					mLog.debug("jsonObject : "	+ jsonObject);
				}
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("jsonArray : "	+ jsonArray);
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog
					.debug("WhereClause session attrs - "
							+ lWhereClause.toString());
		}
	} catch (Exception ex) {
		mLog.fatal("Exception in verifyJSONFilterClause-Filter_Store closing Statement" + ex);
		throw new OWFatalException();
	}

		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving verifyJSONFilterClause,lFilterClause : "
					+ lFilterClause);
		}
		// Returns the rewritten array. lFilterClause itself is never changed and appears only in
		// the debug line.
		return jsonArray.toString();
	}

	/**
	 * This method generates a hashcode from the given filter code.
	 * 
	 * @param pFilterCode
	 * @return
	 */
	public int getSlaIdHashCode(String pFilterCode) {
		// Delegates to HashCodeUtility.getHashCode. insertRecord uses the result as FILTERID, so
		// changing the hash would give new records ids that differ from those already stored for
		// the same code.
		return HashCodeUtility.getHashCode(pFilterCode);

	}
}
