/*
 * Reads and writes attribute rows in the OW_ATTRIBUTE table by process, task and product, and
 * loads those rows into in-memory caches. Query methods build their SQL with the inherited schema
 * prefix mWFSchema and run it on the inherited connection mConn, so the connection must be set
 * before any call. Shared helpers hold the common steps: getData copies the rows of a query,
 * getNewId draws ids from a database sequence, toNameList with placeholders turns name lists into
 * bind markers, and putRowInCache stores entries in CacheMap. The build methods fill the cache
 * entries that getFieldType and getAttriForProcessTaskProd read later. Errors are logged and
 * rethrown as OWFatalException, coded OW-0043 for SQL failures and OW-99999 for anything else.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.bpf.objects.WFAttribute;
import com.ixleto.workflow.bpf.objects.WFEvent;
import com.ixleto.workflow.bpf.objects.WFProcess;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.Attribute_Entity;
import com.ixleto.workflow.primaryKey.ProcessItemAttri_PrimaryKey;
import com.ixleto.workflow.primaryKey.TaskProcessItem_PrimaryKey;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This is the concrete implementation of class Attribute_Store.
 * This Class manipulates attributes for Products.
 */

public class Attribute_Store extends Base_Store {

	/**
	 * Static Field mLog is a logger instance for the Attribute_Store class
	 */
	private static WFLogger mLog = WFLogger.getInstance(Attribute_Store.class.getName());

	/**
	 * Field g_i_Taskd is a int for Taskid
	 */
	private int g_i_Taskd = 0;

	/**
	 * Field g_i_Processid is a int for Processid
	 */
	private int g_i_Processid = 0;

	/**
	 * This method Get the rule Attributes
	 * @param p_iTaskId Task Id
	 * @param p_iProcessId Process Id
	 * @return Vector
	 * @throws OWFatalException
	 */
	public final Vector getRuleAttributes(int p_iTaskId, int p_iProcessId) throws OWFatalException {
		// Returns rows of {name, type label, id} for field ('F') attributes that are not tied to a
		// product. A task id of 0 selects only process-level rows; any other task id also adds the
		// task's own rows. Numeric type codes are replaced by labels, and an empty result is
		// replaced by two placeholder rows.
		String strSQL = null;
		Object ob[]=new Object[3];
		int type = 0;
		// These instance fields keep the ids of the latest call, so each call on the same object
		// overwrites them, including the internal call made by getProcessAttributeDetail.
		g_i_Taskd = p_iTaskId;
		g_i_Processid = p_iProcessId;

		try {
			// With no task, a row qualifies only if its TASKID and its ITEMTYPEID are both null or
			// 0, so product-specific attributes never appear in this branch.
			if (p_iTaskId == 0) {
				strSQL = new StringBuilder()
							.append("select ATTRIBUTENAME, FIELDTYPE, ATTRIBUTEID from ")
							.append(mWFSchema).append("OW_ATTRIBUTE ")
							.append("where PROCESSID = ").append(p_iProcessId)
							.append(" and (TASKID IS NULL or TASKID = 0) and (ITEMTYPEID IS NULL or ITEMTYPEID = 0) and OBJECTTYPE = 'F'")
							.toString();
			} else {
				// With a task, the OR accepts the task's own rows and the process-wide rows. For
				// example, process 5 with task 9 matches rows stored as (5, 9) and as (5, null or
				// 0). Both ids are ints appended straight into the SQL text.
				strSQL = new StringBuilder()
							.append("select ATTRIBUTENAME, FIELDTYPE, ATTRIBUTEID from ")
							.append(mWFSchema).append("OW_ATTRIBUTE ")
							.append("where(((PROCESSID = ").append(p_iProcessId)
							.append(" and TASKID = ").append(p_iTaskId)
							.append(") or (PROCESSID = ").append(p_iProcessId)
							.append(" and (TASKID IS NULL or TASKID = 0))) ")
							.append("and (ITEMTYPEID IS NULL or ITEMTYPEID = 0) and OBJECTTYPE = 'F')")
							.toString();
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("getRuleAttributes: " + strSQL);
			}

			// getData reads exactly three columns per row, in select order: the name, the numeric
			// FIELDTYPE code and the attribute id.
			Vector l_vect = getData(strSQL, 3);

			for (int i = 0; i < l_vect.size(); i++) {
				ob = (Object[])l_vect.elementAt(i);
				// The code is parsed from its string form, so a null FIELDTYPE fails at toString.
				// The catch below reports that failure as OW-99999.
				type = Integer.parseInt(ob[1].toString());
				// Codes 3, 6 and 7 become "date", code 2 becomes "number", and every other code
				// becomes "string". The array is changed in place, so the set call only stores the
				// same reference again.
				if (type == 3 || type == 6 || type == 7) {
					ob[1] = "date";
				} else if (type == 2) {
					ob[1] = "number";
				} else {
					ob[1] = "string";
				}
				l_vect.set(i, ob);
			}

			// When nothing matches, two placeholder rows keep the shape callers expect: one
			// "number" entry and one "string" entry. Their id cells hold "N" and "S" instead of
			// numeric ids, and getProcessAttributeDetail stops when it meets the "N" marker.
			if (l_vect.size() == 0) {
				ob = null;
				ob = new Object[3];
				// The placeholder name is a run of blanks and is not a stored attribute name.
				ob[0] = "            ";
				ob[1] = "number";
				ob[2] = "N";

				l_vect.add(ob);

				ob = null;
				ob = new Object[3];
				ob[0] = "            ";
				ob[1] = "string";
				ob[2] = "S";
				l_vect.add(ob);
			}

			// This loop only writes each row's three cells to the debug log and changes nothing.
			for (int i = 0; i < l_vect.size(); i++) {
				ob = (Object[])l_vect.elementAt(i);
				if (mLog.isDebugEnabled()) {
					mLog.debug(ob[0].toString());
				}

				if (mLog.isDebugEnabled()) {
					mLog.debug(ob[1].toString());
				}

				if (mLog.isDebugEnabled()) {
					mLog.debug(ob[2].toString());
				}
				
			}
			return l_vect;
		} catch (OWFatalException fe) {
			// An OWFatalException from getData already carries its code, so it is rethrown
			// unchanged. Other failures, such as a FIELDTYPE that does not parse as an int, become
			// OW-99999.
			mLog.fatal("Error in getRuleAttributes" + fe);
			throw fe;
		} catch (Exception e) {
			mLog.fatal("Error in getRuleAttributes", e);
			throw new OWFatalException("OW-99999");
		}
	}

	/**
	 * This method runs the given query and returns its rows
	 * @param sQuery the query to be executed
	 * @param iNoOfCols number of columns to be read from each row
	 * @return Vector of Object arrays
	 * @throws OWFatalException
	 */
	private Vector getData(String sQuery, int iNoOfCols) throws OWFatalException {


		// Shared reader for the queries built as strings. It runs the query and copies the first
		// iNoOfCols columns of each row into a new Object[], keeping the row order. An empty
		// result gives an empty Vector rather than null.
		PreparedStatement stmt = null;
		ResultSet rs = null;

		if(mLog.isDebugEnabled()){
			mLog.debug(sQuery);
		}
		Vector l_vect = new Vector();
		Object[] l_row;

		try{
			// The statement has no bind markers, so every value must already be part of the query
			// text.
			stmt = mConn.prepareStatement(sQuery);
			rs = stmt.executeQuery();
			while(rs.next()) {
				l_row = new Object[iNoOfCols];
				for (int i = 0; i < iNoOfCols; i++) {
					// JDBC columns start at 1, so array slot i holds column i + 1. Asking for more
					// columns than the select lists raises a SQLException, which is reported as
					// OW-0043.
					l_row[i] = rs.getObject(i + 1);
				}
				l_vect.add(l_row);
			}

			return l_vect;
		} catch (SQLException se) {
			// Only the log keeps the original exception; the caller receives just the OW code.
			mLog.fatal("SQLException Error in getData :" , se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getData :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			// The result set and the statement are closed in separate try blocks, so a failure
			// closing one still lets the other close. Close errors are only logged, so they never
			// replace the return value or the exception already being thrown.
			try {
				if(rs != null){
					rs.close();
				}
			} catch (Exception e) {
				mLog.fatal("getData Error closing ResultSet",e);
			}	
			try {
				if(stmt != null){
					stmt.close();
				}
			} catch (Exception e) {
				mLog.fatal("getData Error closing Statement Handle",e);
			}	
		}	
	}



	/**
	 * This method gets the events of the specified Process, from the cache if present,
	 * otherwise from the database
	 * @param pProcessId Process Id
	 * @return Vector
	 * @throws OWFatalException
	 */
	public final Vector getAttributesForProcess(int pProcessId) throws OWFatalException {
		// Returns the process's event names, not its attributes, as two-cell rows in which both
		// cells hold the name. It tries the OWPROCESSEVENT cache first and reads OW_EVENT only
		// when the cache has nothing.
		String strSQL = null;
		Vector l_vect = new Vector();
		Object[] l_row;
		CacheTableAccessor lCacheAcc=null;
		List<WFEvent> lEventList=null;
		if (mLog.isDebugEnabled()) {
				mLog.debug("Inside getAttributesForProcess, p_iprocessid: " + pProcessId);
		}
		try {
			lCacheAcc=new CacheTableAccessor();
			// The cache key is the process id as an Integer. A null or empty list counts as a
			// miss, so a process with no cached events goes to the database.
			lEventList=(List<WFEvent>)lCacheAcc.getRowFromCache(new Integer(pProcessId),"OWPROCESSEVENT");
			if(lEventList!=null && lEventList.size()>0)
			{
				if (mLog.isDebugEnabled()) {
					mLog.debug( "Getting Event details from Cache" );
				}
				l_row=null;
				Iterator lIt=lEventList.iterator();
				WFEvent lEvent;
				while( lIt.hasNext() )
				{
					l_row=new Object[2];
					lEvent=(WFEvent)lIt.next();
					// Both cells get the event name to match the database query, which selects
					// EVENT twice, so callers see the same row shape from either source.
					l_row[0]=lEvent.getName();
					l_row[1]=lEvent.getName();
					l_vect.add( l_row );
				}
			}
			else
			{
				// The process id is appended into the SQL text, and the query selects EVENT twice
				// to make the two-cell rows.
				strSQL = "select EVENT, EVENT from " + mWFSchema + "OW_EVENT where PROCESSID=" + pProcessId;
				if (mLog.isDebugEnabled()) {
					mLog.debug("getAttributesForProcess: " + strSQL);
				}

				// This replaces the empty Vector created at the start with the rows read from the
				// database.
				l_vect = getData(strSQL, 2);
			}
	
			return l_vect;
		} catch (OWFatalException fe) {
			// Only the method name is logged here; the exception keeps its own code as it is
			// rethrown.
			mLog.fatal("Error in getAttributesForProcess");
			throw fe;
		} catch (Exception e) {
			mLog.fatal("Error in getAttributesForProcess :", e);
			throw new OWFatalException("OW-99999");
		}
	}
	
	/**
	 * This method Get the Detail of Process Attributes
	 * @param p_iProcessId Process Id
	 * @return Vector
	 * @throws OWFatalException
	 */

	public final Vector getProcessAttributeDetail(int p_iProcessId) throws OWFatalException {
		// Builds the attribute list for every product of a process. Product-specific field
		// attributes are loaded first. Then each process-level attribute is added as an extra row
		// for every product that has no attribute of the same name. Each result row is {name, type
		// label, attribute id, product id}.
		String strSQL = null;
		Object ob[] = null;
		String idList = "";
		Vector l_temp_vect = null;
		Vector l_v_RuleAttribute = null;
		Object[] row = null;
		Object[] row1 = null;
		Object[] row2 = null;
		Object[] l_row=null;
		int type = 0;
		int l_i_Ctr = 0;
		int l_i_Ctr1 = 0;
		int l_i_ItemTypeId = 0;
		int l_temp_ItemTypeId = 0;
		int l_i_temp = 0;
		int l_i_Size = 0;
		int l_i_AttributeId = 0;
		int i = 0;
		boolean found = false;
		String l_s_RuleAttribute = null;
		String l_s_Type=null;
		String l_s_ItemTypeAttribute = null;
		Vector prodList = null;
		Product_Store l_ProductStore = new Product_Store();

		try {

			// The helper store uses this object's connection, so both stores read through the same
			// session.
			l_ProductStore.setConnection(mConn);

			// The products of the process come from Product_Store, and the first cell of each
			// returned row is used as the product id.
			if(prodList == null)
				prodList = l_ProductStore.getProductsForProcess(p_iProcessId);

			// This builds ",id1,id2,..." and then strips the leading comma. For example, products
			// 4 and 7 give "4,7".
			for(i = 0; i < prodList.size(); i++) {
				ob = (Object [])prodList.get(i);
				idList = idList + "," + ob[0].toString();
			}

			/**
			 * Skipping the first comma in idlist
			 */

			if (idList.length() > 0)
				idList = idList.substring(1);

			if (mLog.isDebugEnabled()) {
				mLog.debug("getProcessAttributeDetail:" + idList);
			}

			// The product ids are placed inline in the IN list. Ordering by ITEMTYPEID keeps each
			// product's rows together.
			strSQL = new StringBuilder()
						.append("select ATTRIBUTENAME, FIELDTYPE, ATTRIBUTEID,ITEMTYPEID from ")
						.append(mWFSchema).append("OW_ATTRIBUTE ")
						.append("where (OBJECTTYPE = 'F' and ITEMTYPEID IN ( ").append(idList).append(") ) order by ITEMTYPEID")
						.toString();

			if (mLog.isDebugEnabled()) {
				mLog.debug(strSQL);
			}

			/*
				The getData(,) function returns a vector with the four fields as it was
				specified that the string represented by strSQL has 4 columns
			*/   

			Vector l_vect = idList.length() == 0 ? new Vector() : getData(strSQL, 4);

			/*
				The following loop converts the Type from number to string:
				types 3, 6 and 7 become "date", type 2 becomes "number"
				and every other type becomes "string"
			*/
			l_temp_vect = l_vect;
			// This uses the same code-to-label mapping as getRuleAttributes: 3, 6 and 7 become
			// "date", 2 becomes "number", and all others become "string".
			for (i = 0; i < l_vect.size(); i++) {
				row = (Object[])l_vect.elementAt(i);

				type = Integer.parseInt(row[1].toString());
				if (type == 3 || type == 6 || type == 7) {
					row[1] = "date";
				} else if (type == 2) {
					row[1] = "number";
				} else {
					row[1] = "string";
				}
				l_vect.set(i, row);
			}

			// l_temp_vect is the same Vector object as l_vect, so this records the number of real
			// product rows before any extra rows are added. The search below scans only those real
			// rows and never the added ones.
			l_i_Size = l_temp_vect.size();

			if (mLog.isDebugEnabled()) {
				mLog.debug("getProcessAttributeDetail g_i_Taskd 0 g_i_Processid :" + p_iProcessId);
			}

			// Task 0 asks for process-level field attributes only. Their type cells are already
			// labels, so the extra rows need no conversion.
			l_v_RuleAttribute = getRuleAttributes(0, p_iProcessId);

			if (mLog.isDebugEnabled()) {
				mLog.debug("getProcessAttributeDetail l_v_RuleAttribute.Size=" + l_v_RuleAttribute.size());
			}

			for(l_i_temp = 0; l_i_temp < l_v_RuleAttribute.size(); l_i_temp++) {
				row1 = (Object[])l_v_RuleAttribute.elementAt(l_i_temp);
				l_s_RuleAttribute = row1[0].toString();
				
				if (mLog.isDebugEnabled()) {
					mLog.debug("getProcessAttributeDetail : After getting Attribute Name");
				}
				
				l_s_Type = row1[1].toString();
				
				if (mLog.isDebugEnabled()) {
					mLog.debug("getProcessAttributeDetail : After getting Attribute Type");
				}
				
				// The "N" id marks the placeholder rows used when the process has no attributes of
				// its own. The "N" row comes first, so the break ends the loop before the "S" row
				// can reach parseInt.
				if (row1[2].toString().equals("N")) {
					if (mLog.isDebugEnabled()) {
						mLog.debug("getProcessAttributeDetail : No Processlevel Attribute");
					}

					break;
				}

				// A real process-level row carries its numeric id, which the extra rows below
				// reuse.
				l_i_AttributeId = Integer.parseInt(row1[2].toString());
				
				if (mLog.isDebugEnabled()) {
					mLog.debug("getProcessAttributeDetail : l_s_RuleAttribute=" + l_s_RuleAttribute);
				}
				
				if (mLog.isDebugEnabled()) {
					mLog.debug("getProcessAttributeDetail : l_i_Type=" + l_s_Type);
				}
				
				if (mLog.isDebugEnabled()) {
					mLog.debug("getProcessAttributeDetail : l_i_AttributeId=" + l_i_AttributeId);
				}

				found = false;
				if (mLog.isDebugEnabled()) {
					mLog.debug("getProcessAttributeDetail : found=" + found);
				}

				// For each product, the product's own rows are searched for an attribute with the
				// same name. For example, a process attribute "amount" with products 4 and 7,
				// where only product 7 defines "amount", adds one row: (amount, type, id, 4).
				for (l_i_Ctr1 = 0; l_i_Ctr1 < prodList.size(); l_i_Ctr1++) {
					found = false;
					ob = (Object[])prodList.get(l_i_Ctr1);
					l_i_ItemTypeId = Integer.parseInt(ob[0].toString());

					for(i = 0; i < l_i_Size; i++) {
						row2 = (Object[])l_vect.elementAt(i);
						l_temp_ItemTypeId = Integer.parseInt(row2[3].toString());
						l_s_ItemTypeAttribute = row2[0].toString();

						// The name must match exactly (equals is case-sensitive), and the match
						// must be on the same product id.
						if (l_s_ItemTypeAttribute.equals(l_s_RuleAttribute) && l_temp_ItemTypeId == l_i_ItemTypeId) {
							// The first match ends the scan for this product.
							if (found == false) {
								found = true;
								break;
							}
						}
					}
					if(found == false) {
						if (mLog.isDebugEnabled()) {
							mLog.debug("getProcessAttributeDetail : found = "+found);
						}

						// The added row copies the process attribute's id and type label but
						// carries this product's id. Several rows can therefore share one
						// attribute id.
						l_row=new Object[4];
						l_row[0]=l_s_RuleAttribute;
						l_row[1]=l_s_Type;
						l_row[2]=new Integer(l_i_AttributeId);
						l_row[3]=new Integer(l_i_ItemTypeId);
						
						l_vect.add(l_row);			
			
					}
				}
			}

			// This loop only logs each final row at debug level. Its parseInt calls run only when
			// debug logging is enabled.
			for (i = 0; i < l_vect.size(); i++) {
				row = (Object[])l_vect.elementAt(i);

				if (mLog.isDebugEnabled()) {
					mLog.debug("\n Attribute = " + row[0].toString() + " i =" + i);
				}

				if (mLog.isDebugEnabled()) {
					mLog.debug("\n Type = " + row[1].toString() + " i =" + i);
				}

				if (mLog.isDebugEnabled()) {
					mLog.debug("\n AttributeId = " + Integer.parseInt(row[2].toString()) + " i =" + i);
				}

				if (mLog.isDebugEnabled()) {
					mLog.debug("\n ItemTypeId = " + Integer.parseInt(row[3].toString()) + " i =" + i);
				}
			}

		/*
			This vector contains 4 values and their
			Columns are ATTRIBUTENAME, FIELDTYPE, ATTRIBUTEID, ITEMTYPEID
		*/

			return l_vect;
		} catch (OWFatalException fe) {
			mLog.fatal("Error in getProcessAttributeDetail" + fe.getMessage());
			throw fe;
		} catch (Exception e) {
			mLog.fatal("Error in getProcessAttributeDetail :" , e);
			throw new OWFatalException("OW-99999");
		}
	}

	/**
	 * This method fetches Attribute Id for specified Product / Process
	 * @param pAttributeLabel AttributeName
	 * @param pProcessId Process Id
	 * @param pItemTypeId Product Id
	 * @return int AttributeId
	 * @throws OWFatalException
	 */
	public final int getAttributeId(String pAttributeLabel, int pProcessId, int pItemTypeId) throws OWFatalException{
		// Looks up one attribute id by its exact name. When pItemTypeId is 0 the search is within
		// the process; otherwise it is within the product's rows that have no task. Returns 0 when
		// nothing matches.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int lAppId = 0;
		
		try{
			if(mLog.isDebugEnabled()){
				mLog.debug("getAttributeId : pAttributeLabel :" + pAttributeLabel);
			}

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select AttributeId from " + mWFSchema + " OW_ATTRIBUTE");
			lSqlQuery.append(" where AttributeName = ? and ");
			
			// The second bind marker means the process id or the product id depending on this
			// test. The same test is repeated when binding, so both places must change together.
			if(pItemTypeId == 0){
				lSqlQuery.append(" ProcessId=?");
			}else{
				lSqlQuery.append(" ItemTypeId=? and Taskid is null");
			}
			
			if(mLog.isDebugEnabled()){
				mLog.debug("getAttributeId : SqlQuery :" + lSqlQuery.toString());
			}	
			          
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			
			lPreparedStatement.setString(1,pAttributeLabel);
			
			if(pItemTypeId == 0){
				lPreparedStatement.setInt(2,pProcessId);
			}else{
				lPreparedStatement.setInt(2,pItemTypeId);
			}
			
			
			lResultSet = lPreparedStatement.executeQuery();

			// Only the first row is read. With several rows of the same name, the row order of the
			// database decides which id is returned, because the query has no ORDER BY.
			if(lResultSet.next()){
				lAppId = lResultSet.getInt(1);
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getAttributeId :" , se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getAttributeId :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getAttributeId ERROR while closing the ResultSet", e);
			}

			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getAttributeId  ERROR while closing the Statement ", e);
			}
		}

		// This runs after finally has closed the resources, so the logged id is the value that
		// gets returned.
		if(mLog.isDebugEnabled()){
			mLog.debug("getAttributeId : AttributeId :" + lAppId);
		}
		
		return lAppId;

	}
	/**
	 * This method fetches AttributeName for the specified AttributeId
	 * @param pAttributeId AttributeId
	 * @return String AttributeName
	 * @throws OWFatalException
	 */
	public final String getAttributeLabel( int pAttributeId ) throws OWFatalException
	{
		// Returns the name for an attribute id, or null when no row matches. The return inside try
		// still runs finally, so the resources are closed before the caller gets the name.
		PreparedStatement lPreparedStatement=null;
		ResultSet lResultSet=null;
		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append( "SELECT AttributeName FROM " );
			lSqlQuery.append( mWFSchema );
			lSqlQuery.append( "OW_ATTRIBUTE WHERE AttributeId = ? " );
			if (mLog.isDebugEnabled()){mLog.debug("getAttributeLabel "+lSqlQuery.toString());}
			
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			
			lPreparedStatement.setInt(1,pAttributeId);
			
			lResultSet = lPreparedStatement.executeQuery();

			// Ids are expected to be unique, so only the first row is used.
			if(lResultSet.next()){
				return lResultSet.getString(1); 
			}
		}catch (SQLException se) {
			mLog.fatal("SQLException Error in getAttributeLabel :" , se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getAttributeLabel :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getAttributeLabel ERROR while closing the ResultSet", e);
			}

			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getAttributeLabel ERROR while closing the Statement ", e);
			}
		}
		return null;
	}

	/**
	 * This method fetches attributes in a Process
	 * @param pProcessId ProcessId
	 * @param pTaskId TaskId
	 * @return Vector of Attributes(object Array of AttributeId, AttributeLabel).
	 */
	public final Vector getDestinationAttributes(int pProcessId, int pTaskId) throws OWFatalException
	{
		// Lists {id, name} pairs for all rows of the process that belong to the given task or have
		// no task, sorted by name. There is no object type filter, so both 'F' and 'V' rows are
		// returned.
		PreparedStatement lPreparedStatement=null;
		ResultSet lResultSet=null;
		Vector lAttributeVector=new Vector();
		Object l_row[];
		try
		{

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append( "SELECT AttributeId,AttributeName FROM " );
			lSqlQuery.append( mWFSchema );
			lSqlQuery.append( "OW_ATTRIBUTE" );
			// The null test is separate from the equality test. A task id of 0 therefore matches
			// rows stored with TaskId 0 as well as the rows whose TaskId is null.
			lSqlQuery.append( " WHERE ProcessId = ? AND (TaskId = ? OR TaskId IS NULL)");
			lSqlQuery.append(" ORDER BY AttributeName");
			if (mLog.isDebugEnabled()){mLog.debug("getDestinationAttributes:"+lSqlQuery.toString());}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());

			lPreparedStatement.setInt(1,pProcessId);
			lPreparedStatement.setInt(2,pTaskId);

			lResultSet = lPreparedStatement.executeQuery();

			while(lResultSet.next()){
				l_row=new Object[2];
				l_row[0]=lResultSet.getObject(1); /*AttributeId*/
				l_row[1]=lResultSet.getObject(2);/*AttributeName*/
				lAttributeVector.add(l_row);
			}	
			// Rows are {AttributeId, AttributeName} as returned by the driver, without conversion.
			return lAttributeVector;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getDestinationAttributes :" , se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getDestinationAttributes :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getDestinationAttributes ERROR while closing the ResultSet", e);
			}

			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getDestinationAttributes ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * This method fetches attributes in a Process/Task/Product
	 * @param pProcessId ProcessId
	 * @param pTaskId TaskId
	 * @param pProductId ProductId
	 * @return Vector of Attributes(object Array of AttributeId, AttributeLabel, FieldType),
	 * <br>or the default view attributes from the cache if none are found.
	 * @throws OWFatalException
	 */
	public final Vector getAttriForProcessTaskProd(int pProcessId, int pTaskId, int pProductId) throws OWFatalException {
		// Picks the view ('V') attributes of a process from the most specific level that has rows.
		// With a product, it uses the process+product+task rows, or else the process+product rows.
		// Without a product, it uses the process+task rows, or else the process-only rows. If
		// nothing qualifies, the cached default view list is returned.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Vector lAttributeVector = new Vector();
		Object l_row[];
			    int level=0;
		CacheTableAccessor lCacheAccessor=new CacheTableAccessor();
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside getAttriForProcessTaskProd");
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("pProcessId= "+pProcessId+" "+"pTaskId= "+pTaskId+" "+"pProductId= "+pProductId);
			}

			StringBuffer lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT AttributeId, AttributeName, FieldType, ");
				// nvl turns null ids into 0 so the level tests can compare plain ints. Within the
				// process, the ordering puts higher product ids and higher task ids first, so rows
				// with id 0 come after them.
				lSqlQuery.append(" nvl(ProcessId,0) as ProcessId , nvl(ItemtypeId,0) as ItemtypeId , nvl(TaskId,0) as TaskId ");
				lSqlQuery.append(" FROM "+ mWFSchema +"OW_ATTRIBUTE where ");
				lSqlQuery.append(" ProcessId = ? ");
				lSqlQuery.append(" AND ObjectType = 'V'	");
				lSqlQuery.append(" ORDER BY  ProcessId, ItemtypeId desc, TaskId desc, AttributeName");

			if (mLog.isDebugEnabled()){mLog.debug("Query= " + lSqlQuery.toString());}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1,pProcessId);
			lResultSet = lPreparedStatement.executeQuery();
			int lAttribId = 0;
			String lAttribName = "";
			int lFieldType = 0;
			int lProcessId = 0;
			int lItemtypeId = 0;
			int lTaskId = 0;

			while(lResultSet.next()){

				lProcessId	=	lResultSet.getInt("ProcessId");
				lItemtypeId	=	lResultSet.getInt("ItemtypeId");
				lTaskId		=	lResultSet.getInt("TaskId");

				if (mLog.isDebugEnabled()) {
					mLog.debug("lProcessId= "+lProcessId+" "+"lTaskId= "+lTaskId+" "+"lItemtypeId= "+lItemtypeId);
				}

				if(pProductId != 0){
					// Level 1 is an exact match on process, product and task. When pTaskId is 0
					// this also matches the product's rows that have no task.
					if (lProcessId == pProcessId && lItemtypeId == pProductId && lTaskId == pTaskId)
					{
						if (mLog.isDebugEnabled()) {
							mLog.debug("inside process,itemtype,stage");
						}
						level=1;
						l_row = new Object[3];
						l_row[0] = lResultSet.getObject(1);
						l_row[1] = lResultSet.getObject(2);
						l_row[2] = lResultSet.getObject(3);
						lAttributeVector.add(l_row);
					}

					// Task-0 product rows are taken only while the list is empty or already holds
					// level 2 rows. Because task ids sort in descending order, the exact-task rows
					// of a product come first. For example, with task 9, rows (5,4,9,a) and
					// (5,4,0,b) give [a], while rows (5,4,0,b) and (5,4,0,c) alone give [b, c].
					if (((lAttributeVector.size()==0) || (level==2)) && pProductId != 0 && lProcessId == pProcessId && lItemtypeId == pProductId && lTaskId == 0)
					{
						if (mLog.isDebugEnabled()) {
							mLog.debug("inside process,itemtype");
						}
						level=2;
						l_row = new Object[3];
						l_row[0] = lResultSet.getObject(1);
						l_row[1] = lResultSet.getObject(2);
						l_row[2] = lResultSet.getObject(3);
						lAttributeVector.add(l_row);
					}
				}
				// With no product, only rows whose ItemtypeId is 0 can qualify, and they sort
				// after every product's rows.
				if(pProductId == 0){
					// Process+task rows need a non-zero task. Once they fill the list at level 3,
					// the process-only rows that follow are rejected by the test below.
					if (((lAttributeVector.size()==0) || (level==3)) && pTaskId != 0 && lProcessId == pProcessId && lItemtypeId == 0 && lTaskId == pTaskId)
					{
						if (mLog.isDebugEnabled()) {
							mLog.debug("inside process,stage");
						}
						level=3;
						l_row = new Object[3];
						l_row[0] = lResultSet.getObject(1);
						l_row[1] = lResultSet.getObject(2);
						l_row[2] = lResultSet.getObject(3);
						lAttributeVector.add(l_row);
					}
					// Process-only rows qualify only when nothing more specific was found, or
					// while level 4 is already being filled.
					if ((lAttributeVector.size()==0) || (level==4))
					{
						if (lProcessId == pProcessId && lItemtypeId == 0 && lTaskId == 0)
						{
							if (mLog.isDebugEnabled()) {
								mLog.debug("inside process");
							}
							level=4;
							l_row = new Object[3];
							l_row[0] = lResultSet.getObject(1);
							l_row[1] = lResultSet.getObject(2);
							l_row[2] = lResultSet.getObject(3);
							lAttributeVector.add(l_row);
						}
					}
				}
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Exiting getAttriForProcessTaskProd, lAttributeVector.size()= "+lAttributeVector.size());
			}
			// An empty match falls back to the list cached by buildDefaultViewAttributesCache. Its
			// rows are {"-1", column name, type code as a string}.
			if(lAttributeVector.size()!=0){
				return lAttributeVector;
			}
			else
			{
				return (Vector)lCacheAccessor.getRowFromCache("DEFAULT_VIEW_ATTRIBUTES","DEFAULT_VIEW_ATTRIBUTES");
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getAttriForProcessTaskProd :" , se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getAttriForProcessTaskProd :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getAttriForProcessTaskProd ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getAttriForProcessTaskProd ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * This method returns all attributes to be displayed for a Product.
	 * @param pProductId Product Id
	 * @param pTaskId TaskId
	 * @return Vector of attributes(Object array of AttributeId, AttributeName, FieldType) for the specified TaskId of Product
	 * <br>or Vector of all Attributes of Product if no attributes are found for the Task.
	 */
	public final Vector getProductAttributes(int pProductId, int pTaskId) throws OWFatalException
	{
		// Returns {id, name, type} field rows for a product, sorted by name. A non-zero task
		// selects that task's rows; task 0 selects the rows that have no task.
		PreparedStatement lPreparedStatement=null;
		ResultSet lResultSet=null;
		Vector lAttributeVector=new Vector();
		Object l_row[];

		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append( "SELECT AttributeId,AttributeName,FieldType FROM " );
			lSqlQuery.append( mWFSchema );
			lSqlQuery.append( "OW_ATTRIBUTE ");
			lSqlQuery.append(" where ItemtypeId = ? ");
			lSqlQuery.append(" and ObjectType = 'F' ");
			// Task 0 is matched with TASKID IS NULL rather than = 0. The second bind marker exists
			// only when a task is given, and the binding below follows the same test.
			if(pTaskId != 0){
				lSqlQuery.append(" and Taskid = ? ");
			}else{
				lSqlQuery.append(" and Taskid is NULL ");
			}
		
			lSqlQuery.append(" ORDER BY AttributeName");
		
			if (mLog.isDebugEnabled()){mLog.debug("getProductAttributes: " + lSqlQuery.toString());}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			
			lPreparedStatement.setInt(1,pProductId);
			if(pTaskId != 0){
				lPreparedStatement.setInt(2,pTaskId);
			}
			lResultSet = lPreparedStatement.executeQuery();

			while(lResultSet.next()){
				l_row = new Object[3];
				l_row[0] = lResultSet.getObject(1); /*AttributeId*/
				l_row[1] = lResultSet.getObject(2); /*AttributeName*/
				l_row[2] = lResultSet.getObject(3); /*FieldType*/
				lAttributeVector.add(l_row);
			}
			/*
				In case, no attributes are found for Task, currently, all
				attributes of the product will be displayed
			*/
			if(lAttributeVector.size()==0 && pTaskId!=0){
				// When a task has no rows of its own, the method calls itself once with task 0 and
				// returns the product's task-free rows. The condition needs a non-zero task, so
				// the recursion stops after one level. The inner call opens its own statement
				// while this one is still open.
				if (mLog.isDebugEnabled()){mLog.debug("getProductAttributes :No attributes for task : " + pTaskId);}
	
				lAttributeVector = getProductAttributes(pProductId, 0);
			}
			return  lAttributeVector;		
		
		} catch(OWFatalException owfe){
			// An OWFatalException from the inner call passes through unchanged instead of being
			// wrapped again as OW-99999.
			throw owfe;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProductAttributes :" , se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProductAttributes :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getProductAttributes ERROR while closing the ResultSet", e);
			}

			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getProductAttributes ERROR while closing the Statement ", e);
			}
		}
	}


	/**
	 * This method returns all attributes to be displayed for a Product and Process.
	 * @param pProductId Product Id
	 * @param pProcessId Process Id
	 * @return Vector of attributes(Object array of AttributeId, AttributeName, FieldType) of the Product or the Process
	 * <br>which are not bound to a Task.
	 */
	public final Vector getProductAndProcessAttributes(int pProductId, int pProcessId) throws OWFatalException
	{
		// Returns task-free field attributes stored for either the product or the process in one
		// query, sorted by name. A row matching both ids appears once. Rows that share a name are
		// not merged.
		PreparedStatement lPreparedStatement=null;
		ResultSet lResultSet=null;
		Vector lAttributeVector=new Vector();
		Object l_row[];

		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append( "SELECT AttributeId,AttributeName,FieldType FROM " );
			lSqlQuery.append( mWFSchema );
			lSqlQuery.append( "OW_ATTRIBUTE ");
			// Each id is compared on its own, so a product id of 0 also matches rows stored with
			// ItemtypeId 0.
			lSqlQuery.append(" where (ItemtypeId = ? OR processid = ? ) ");
			lSqlQuery.append(" and ObjectType = 'F' ");
			lSqlQuery.append(" and Taskid is NULL ");
		
			lSqlQuery.append(" ORDER BY AttributeName");
		
			if (mLog.isDebugEnabled()){mLog.debug("getProductAndProcessAttributes: " + lSqlQuery.toString());}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			
			lPreparedStatement.setInt(1,pProductId);
			lPreparedStatement.setInt(2,pProcessId);
		
			lResultSet = lPreparedStatement.executeQuery();

			while(lResultSet.next()){
				l_row = new Object[3];
				l_row[0] = lResultSet.getObject(1); /*AttributeId*/
				l_row[1] = lResultSet.getObject(2); /*AttributeName*/
				l_row[2] = lResultSet.getObject(3); /*FieldType*/
				lAttributeVector.add(l_row);
			}

			return  lAttributeVector;		
		
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProductAndProcessAttributes :" , se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProductAndProcessAttributes :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getProductAndProcessAttributes ERROR while closing the ResultSet", e);
			}

			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getProductAndProcessAttributes ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * This method returns all products having the attribute specified
	 * @param pAttrName attribute name
	 * @return ArrayList of products
	 * @throws OWFatalException
	 */
	public final ArrayList getProductsForAttribute( String pAttrName ) throws OWFatalException
	{
		// Collects, as strings, the product ids of every task-free field row with this exact name.
		// getInt reads a null ItemtypeId as 0, so such a row gives "0".
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		ArrayList lProducts = new ArrayList();
		
		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append( "SELECT Itemtypeid FROM " );
			lSqlQuery.append( mWFSchema );
			lSqlQuery.append( "OW_ATTRIBUTE ");
			lSqlQuery.append(" where AttributeName = ? ");
			lSqlQuery.append(" and ObjectType = 'F' ");
			lSqlQuery.append(" and Taskid is NULL ");
		
			if (mLog.isDebugEnabled()){mLog.debug("getProductsForAttribute:" + lSqlQuery.toString());}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			
			lPreparedStatement.setString(1,pAttrName);
			
			lResultSet = lPreparedStatement.executeQuery();

			while(lResultSet.next())
			{
				String lItemtypeId = String.valueOf( lResultSet.getInt( 1 ) );
				lProducts.add( lItemtypeId );
			}
			return lProducts;		
		
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProductsForAttribute :" , se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProductsForAttribute :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getProductsForAttribute ERROR while closing the ResultSet", e);
			}

			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getProductsForAttribute ERROR while closing the Statement ", e);
			}
		}
	}
	
	/**
	 * This method stores the attribute details in the OW_ATTRIBUTE table.
	 * @param pHt of attribute fields (Hashtable Object) 
	 * @throws OWFatalException
	 */
	public final void storeAttribute(Hashtable pHt) throws OWFatalException
	{
		// Inserts one field row for each name in the comma list. All rows share the process, task,
		// product, object type and audit values from the table. Each row gets its own id from
		// OW_SEQ_ATTRIBUTE_ID, and the inserts run as one batch.
		PreparedStatement lPreparedStatement = null;
		int rowCount = 0;
		int lAttributeid = 0;

		int lProcessid = 0;
		int lTaskid = 0;
		int lItemtypeid = 0;
		String lObjectType = null;
		String lAttriNameList = null;
		String lAttriTypeList = null;
		String lMakerid = null;
		java.sql.Date lMakerdate = null;
		String lCheckerid = null;
		java.sql.Date lCheckerdate = null;
		Vector lAttriNameVector=new Vector();
		Vector lAttriTypeVector=new Vector();
		boolean toExecuteUpdate=false;
		
		try
		{
			// processid, taskid and itemtypeid must be present as numeric strings. A missing key
			// gives null, parseInt then throws NumberFormatException, and the caller receives
			// OW-99999.
			lProcessid 		= Integer.parseInt((String) pHt.get("processid"));
			lTaskid 			= Integer.parseInt((String) pHt.get("taskid"));
			lItemtypeid 		= Integer.parseInt((String) pHt.get("itemtypeid"));
			lObjectType 	= (String) pHt.get("objecttype");
			lAttriNameList	= (String) pHt.get("columnnames");
			lAttriTypeList  = (String) pHt.get("columntypecode");
			lMakerid 		= (String) pHt.get("makerid");
			// The date entries must be java.sql.Date objects or null; any other type fails the
			// cast.
			lMakerdate 		= (java.sql.Date) pHt.get("makerdate");
			lCheckerid 		= (String) pHt.get("checkerid");
			lCheckerdate 	= (java.sql.Date) pHt.get("checkerdate");
			// Names and type codes are split in parallel on commas. StringTokenizer skips empty
			// tokens, so "a,,b" gives two names. If the type list has fewer tokens than the name
			// list, nextToken throws NoSuchElementException; extra type tokens are ignored.
			StringTokenizer	stAttriName=new StringTokenizer(lAttriNameList,",");
			StringTokenizer	stAttriType=new StringTokenizer(lAttriTypeList,",");
			while(stAttriName.hasMoreTokens()){
				lAttriNameVector.add(stAttriName.nextToken());
				lAttriTypeVector.add(stAttriType.nextToken());
			}
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append( "INSERT INTO ");
			lSqlQuery.append( mWFSchema );
			lSqlQuery.append("OW_ATTRIBUTE (attributeid, objecttype, processid,itemtypeid,taskid,attributename,viewable,fieldtype,makerid,makerdate,checkerid,checkerdate) ");
			lSqlQuery.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?)");

			if (mLog.isDebugEnabled()){mLog.debug("storeAttribute "+ lSqlQuery.toString());}
			
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			for(int i=0;i<lAttriNameVector.size();i++)
			{
				// Each row takes a new sequence value before it is batched, which costs one extra
				// query per row. An OWFatalException from getNewId passes through the first catch
				// unchanged.
				lAttributeid = getNewId("OW_SEQ_ATTRIBUTE_ID");
				lPreparedStatement.setInt(1,lAttributeid);
				lPreparedStatement.setString(2,lObjectType);
				lPreparedStatement.setInt(3,lProcessid);
				lPreparedStatement.setInt(4,lItemtypeid);
				// A task id of 0 is written as 0, not as NULL. Queries here that test only TASKID
				// IS NULL do not match such rows, while getRuleAttributes accepts both.
				lPreparedStatement.setInt(5, lTaskid);
				lPreparedStatement.setString(6, (String)lAttriNameVector.get(i));
				// Every row is stored with viewable set to "Y", whatever the table contains.
				lPreparedStatement.setString(7, "Y");
				lPreparedStatement.setInt(8,Integer.parseInt((String)lAttriTypeVector.get(i)));
				lPreparedStatement.setString(9,lMakerid);
				lPreparedStatement.setDate(10,lMakerdate);
				lPreparedStatement.setString(11,lCheckerid);
				lPreparedStatement.setDate(12,lCheckerdate);
				lPreparedStatement.addBatch();
				toExecuteUpdate=true;
			}
			// With an empty name list no batch entry was added, so nothing is executed.
			if(toExecuteUpdate)
			{
                int[] num_rows = lPreparedStatement.executeBatch();
                if (mLog.isDebugEnabled()) {
                    // The logged count is the number of batched statements, not the number of rows
                    // the database reports as changed.
                    mLog.debug("Num of rows inserted :: "+ num_rows.length);
                }
			}  
		} catch(OWFatalException owfe){
			mLog.fatal("SQLException Error in storeAttribute ");
			throw owfe;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in storeAttribute :" , se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in storeAttribute :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("storeAttribute ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * This method stores the Product attribute details of a product 
	 * in the OW_ATTRIBUTE table of specified Process/Task.
	 * @param pHt of attribute fields (Hashtable Object) 
	 * @throws OWFatalException
	 */
	public final void storeProductAttribute(Hashtable pHt) throws OWFatalException
	{
		// Works like storeAttribute, but also writes a width for each column and stores the task
		// id as NULL when it is missing or 0. Each name gets its own sequence id, and the inserts
		// run as one batch.
		PreparedStatement lPreparedStatement = null;
		int lAttributeId = 0;
		int lItemtypeid = 0;
		int lTaskid = 0;
		int lProcessid = 0;
		String lObjectType = null;
		String lAttriNameList = null;
		String lAttriTypeList = null;
		String l_s_AttributeWidth = null;
		String lMakerid = null;
		java.sql.Date lMakerdate = null;
		String lCheckerid = null;
		java.sql.Date lCheckerdate = null;
		Vector lAttriNameVector=new Vector();
		Vector lAttriTypeVector=new Vector();
		Vector l_v_AttributeWidth = new Vector();
		boolean toExecuteBatch=false;

		try
		{
			lItemtypeid 		= Integer.parseInt((String) pHt.get("itemtypeid"));
			lObjectType 	= (String) pHt.get("objecttype");
			lAttriNameList	= (String) pHt.get("columnnames");
			lAttriTypeList  = (String) pHt.get("columntypecode");
			
			// columnwidth is a third comma list paired with the names by position. It needs at
			// least as many tokens as the name list, and each token must be a numeric string.
			l_s_AttributeWidth = (String) pHt.get("columnwidth");
			
			if (mLog.isDebugEnabled()){mLog.debug("storeProductAttribute \tlAttriNameList= "+lAttriNameList);}
			if (mLog.isDebugEnabled()){mLog.debug("storeProductAttribute \tlAttriTypeList= "+lAttriTypeList);}
			if (mLog.isDebugEnabled()){mLog.debug("storeProductAttribute \tl_s_AttributeWidth= "+l_s_AttributeWidth);}
			lMakerid 		= (String) pHt.get("makerid");
			lMakerdate 		= (java.sql.Date) pHt.get("makerdate");
			lCheckerid 		= (String) pHt.get("checkerid");
			lCheckerdate 	= (java.sql.Date) pHt.get("checkerdate");
			// taskid is optional here; when the key is absent the task stays 0 and is stored as
			// NULL below.
			if(pHt.get("taskid")!=null)
				lTaskid 			= Integer.parseInt((String) pHt.get("taskid"));
			// processid is required; a missing value makes parseInt fail, reported as OW-99999.
			lProcessid 			= Integer.parseInt((String) pHt.get("processid"));
			
			StringTokenizer	stAttriName=new StringTokenizer(lAttriNameList,",");
			StringTokenizer	stAttriType=new StringTokenizer(lAttriTypeList,",");
			StringTokenizer	l_st_AttributeWidth=new StringTokenizer(l_s_AttributeWidth,",");
			if (mLog.isDebugEnabled()){mLog.debug("storeProductAttribute \tl_st_AttributeWidth= "+l_s_AttributeWidth);}
			// The loop is driven by the name list, so the type and width lists each need at least
			// as many tokens.
			while(stAttriName.hasMoreTokens()){
				lAttriNameVector.add(stAttriName.nextToken());
				lAttriTypeVector.add(stAttriType.nextToken());
				l_v_AttributeWidth.add(l_st_AttributeWidth.nextToken());
			}
			
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append( "INSERT INTO ");
			lSqlQuery.append( mWFSchema );
			lSqlQuery.append("OW_ATTRIBUTE (attributeid, objecttype, itemtypeid,attributename,viewable,fieldtype,makerid,makerdate,checkerid,checkerdate,fieldwidth,taskid,PROCESSID) ");
			lSqlQuery.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)");

			if (mLog.isDebugEnabled()){mLog.debug(lSqlQuery.toString());}
			
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			for(int i=0;i<lAttriNameVector.size();i++)
			{
				lAttributeId = getNewId("OW_SEQ_ATTRIBUTE_ID");
				lPreparedStatement.setInt(1,lAttributeId);
				lPreparedStatement.setString(2,lObjectType);
				lPreparedStatement.setInt(3,lItemtypeid);
				lPreparedStatement.setString(4, (String)lAttriNameVector.get(i));
				lPreparedStatement.setString(5, "Y");
				lPreparedStatement.setInt(6,Integer.parseInt((String)lAttriTypeVector.get(i)));
				lPreparedStatement.setString(7,lMakerid);
				lPreparedStatement.setDate(8,lMakerdate);
				lPreparedStatement.setString(9,lCheckerid);
				lPreparedStatement.setDate(10,lCheckerdate);
				if (mLog.isDebugEnabled()){mLog.debug("storeProductAttribute \t:"+(String)l_v_AttributeWidth.get(i));}
				lPreparedStatement.setInt(11,Integer.parseInt((String)l_v_AttributeWidth.get(i)));
				if (mLog.isDebugEnabled()){mLog.debug("Taskid \t:"+lTaskid);}
				// A task of 0 becomes SQL NULL, which matches the TASKID IS NULL tests in the
				// product queries above.
				if(lTaskid != 0){
					lPreparedStatement.setInt(12,lTaskid);
				}else{
					lPreparedStatement.setNull(12,Types.INTEGER);
				}
				lPreparedStatement.setInt(13,lProcessid);
				
				lPreparedStatement.addBatch();
				toExecuteBatch=true;
			}
			if(toExecuteBatch)
			{
                int[] num_rows = lPreparedStatement.executeBatch();
                if (mLog.isDebugEnabled()) {
                    mLog.debug("number of rows inserted :: "+ num_rows.length);
                }
			}
		} catch(OWFatalException owfe){
			mLog.fatal("SQLException Error in storeProductAttribute :"+owfe);
			throw owfe; 
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in storeProductAttribute :" , se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in storeProductAttribute :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("storeProductAttribute ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * This method fetches attribute details of Product
	 * @param pProductId ProductId
	 * @param pColumnList List of Attributes
	 * @return HashMap
	 * @throws OWFatalException
	 */
	public final HashMap getProductAttributeDetail(int pProductId,String pColumnList) throws OWFatalException
	{
		// Looks up the ids and type codes of the named task-free field attributes of a product. It
		// returns them as two comma-joined strings under "idlist" and "typelist", in id order.
		// When nothing matches, the map is empty.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		HashMap hmAttriDet = new HashMap();
		String attriIdList = "";
		String attriTypeList = "";

		try{

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT AttributeId, FieldType FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_ATTRIBUTE ");
			lSqlQuery.append("where ItemtypeId = ? ");
			// toNameList accepts quoted SQL literals or bare names, and each name is bound as its
			// own parameter. For example, "'a','b''c'" yields a and b'c, so the IN list gets two
			// markers.
			List<String> lColumnNames = toNameList(pColumnList);
			lSqlQuery.append(" and ObjectType = 'F' and AttributeName in ( ");
			// There is one marker per name. Name parameters start at index 2, after the product
			// id.
			lSqlQuery.append(placeholders(lColumnNames.size()));
			lSqlQuery.append(" ) and Taskid is null ORDER BY AttributeId");
			
			if (mLog.isDebugEnabled()){mLog.debug("getProductAttributeDetail :SqlQuery : " + lSqlQuery.toString());}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			
			lPreparedStatement.setInt(1,pProductId);
			for (int j = 0; j < lColumnNames.size(); j++) {
				lPreparedStatement.setString(2 + j, lColumnNames.get(j));
			}
		
			lResultSet = lPreparedStatement.executeQuery();

			while(lResultSet.next()){
				// Each row appends ",id" and ",type", and the leading commas are stripped below.
				// For example, rows (11,1) and (12,3) give "11,12" and "1,3".
				attriIdList = attriIdList +","+ lResultSet.getString(1);
				attriTypeList = attriTypeList +","+ lResultSet.getString(2);
			}

			// Both lists are built from the same rows, so their positions line up.
			if(!"".equals(attriIdList)){
				attriIdList = attriIdList.substring(1);
				attriTypeList = attriTypeList.substring(1);

				hmAttriDet.put("idlist",attriIdList);
				hmAttriDet.put("typelist",attriTypeList);
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProductAttributeDetail :" , se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProductAttributeDetail :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getProductAttributeDetail ERROR while closing the ResultSet", e);
			}

			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getProductAttributeDetail ERROR while closing the Statement ", e);
			}
		}
		
		if (mLog.isDebugEnabled()){mLog.debug("getProductAttributeDetail : attriIdList : " + attriIdList);}
		if (mLog.isDebugEnabled()){mLog.debug("getProductAttributeDetail : attriTypeList : " + attriTypeList);}
		return hmAttriDet;
	}

	/**
	 * This method fetches attribute details of Product for a particular task
	 * @param pProductId ProductId
	 * @param pTaskId TaskId
	 * @return HashMap 
	 * <br>HashMap contain String Objects as keys and Object[] (attributename, fieldtype) as values
	 * @throws OWFatalException
	 */
	public final HashMap getProductAttributeDetail(int pProductId, int pTaskId) throws OWFatalException
	{
		// Returns a map keyed "0", "1", ... in attribute id order, where each value is a {name,
		// type} pair. HashMap does not keep insertion order, so callers must walk the keys by
		// number.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		HashMap hmAttriDet = new HashMap();
		Object l_row[];
		int i=0;

		try{

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT AttributeName, FieldType FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_ATTRIBUTE");
			lSqlQuery.append(" where ItemtypeId = ? ");
			
			// Task 0 means rows with no task, matched with IS NULL. The task marker is added and
			// bound only when a task is given.
			if(pTaskId==0){
				lSqlQuery.append(" and Taskid is null");
			}else{
				lSqlQuery.append(" and Taskid = ?");
			}

			lSqlQuery.append(" and ObjectType = 'F' ");
			lSqlQuery.append(" ORDER BY AttributeId");
			
			if (mLog.isDebugEnabled()){mLog.debug("getProductAttributeDetail :SqlQuery : " + lSqlQuery.toString());}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			
			lPreparedStatement.setInt(1,pProductId);
			if(pTaskId != 0){
				lPreparedStatement.setInt(2,pTaskId);
			}
		
			lResultSet = lPreparedStatement.executeQuery();

			while(lResultSet.next())
			{
				l_row=new Object[2];
				l_row[0]=lResultSet.getObject(1);
				l_row[1]=lResultSet.getObject(2);
				// The key is the row position as a string, so the map size equals the number of
				// rows read.
				hmAttriDet.put(String.valueOf(i),l_row);
				i++;
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProductAttributeDetail :" , se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProductAttributeDetail :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getProductAttributeDetail ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getProductAttributeDetail  ERROR while closing the Statement ", e);
			}
		}
		return hmAttriDet;
	}

	/**
	 * This method deletes the attribute details for a Product.
	 * @param pProductId ProductId
	 * @param pAttriNameList AttributeNames
	 * @param pTaskId TaskId
	 * @throws OWFatalException
	 */
	public final void deleteProductAttri(int pProductId,String pAttriNameList,int pTaskId) throws OWFatalException
	{
		// Deletes the product's field rows whose names are in the list. The delete is limited to
		// one task, or to rows without a task when the task is 0. The number of deleted rows is
		// not returned.
		int rowCount = 0;
		PreparedStatement lPreparedStatement = null;
		try{
			if (mLog.isDebugEnabled()){mLog.debug("Entering deleteProductAttri");}

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("delete from "+ mWFSchema +"OW_ATTRIBUTE");
			List<String> lAttriNames = toNameList(pAttriNameList);
			lSqlQuery.append(" where ItemtypeId = ? and objecttype = 'F' ");
			lSqlQuery.append(" and ATTRIBUTENAME in ( "+placeholders(lAttriNames.size())+" )");
			if(pTaskId == 0){
				lSqlQuery.append(" and Taskid is null");
			}else{
				lSqlQuery.append(" and Taskid = ?");
			}

			if (mLog.isDebugEnabled()){mLog.debug(lSqlQuery.toString());}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			
			lPreparedStatement.setInt(1,pProductId);
			for (int j = 0; j < lAttriNames.size(); j++) {
				lPreparedStatement.setString(2 + j, lAttriNames.get(j));
			}
			if(pTaskId != 0){
				// The task marker comes after all name markers, so its index is 2 plus the number
				// of names. For example, two names put it at 4.
				lPreparedStatement.setInt(2 + lAttriNames.size(),pTaskId);
			}

			rowCount = lPreparedStatement.executeUpdate();
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in deleteProductAttri :" , se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in deleteProductAttri :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("deleteProductAttri  ERROR while closing the Statement ", e);
			}
		}		
	}

	/**
	 * This method fetches list of AttributeIds for a specific Task
	 * @param pProcessId ProcessId
	 * @param pTaskId TaskId
	 * @param pItemtypeId ItemType Id
	 * @param pColumnList AttributeNames
	 * @return String list of AttributeIds
	 * @throws OWFatalException
	 */		
	public final String getListAttributeIds(int pProcessId,int pTaskId,int pItemtypeId,String pColumnList) throws OWFatalException
	{
		// Returns, in id order, a comma-joined list of ids of view rows that match the process,
		// task, product and the given names. It returns an empty string when none match. The ids
		// are compared with =, so rows with a NULL task or product never match.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String attriIdList = "";

		try{	
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select AttributeId from "+ mWFSchema +"OW_ATTRIBUTE");
			lSqlQuery.append(" where ProcessId = ? and TaskId = ? and ItemTypeId = ? ");
			List<String> lColumnNames = toNameList(pColumnList);
			lSqlQuery.append(" and ObjectType = 'V' and AttributeName in ( "+placeholders(lColumnNames.size())+" ) ORDER BY AttributeId");

			if (mLog.isDebugEnabled()){mLog.debug("getListAttributeIds :SqlQuery : " + lSqlQuery.toString());}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1,pProcessId);
			lPreparedStatement.setInt(2,pTaskId);
			lPreparedStatement.setInt(3,pItemtypeId);
			// Name parameters start at index 4, after the three id markers.
			for (int j = 0; j < lColumnNames.size(); j++) {
				lPreparedStatement.setString(4 + j, lColumnNames.get(j));
			}
		
			lResultSet = lPreparedStatement.executeQuery();

			while(lResultSet.next()){
				attriIdList = attriIdList +","+ lResultSet.getString(1);
			}

			// The leading comma is stripped only when at least one id was appended, so an empty
			// result stays an empty string.
			if(!attriIdList.equals("")){
				attriIdList = attriIdList.substring(1);
			}
		
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getListAttributeIds :" , se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getListAttributeIds :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getListAttributeIds ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getListAttributeIds  ERROR while closing the Statement ", e);
			}
		}

		if (mLog.isDebugEnabled()){mLog.debug("getListAttributeIds : attriIdList : " + attriIdList);}
		
		return attriIdList;		
	}

	/**
	 * This method deletes attibutes from the Process Level 
	 * @param pProcessId ProcessId
	 * @param pTaskId TaskId
	 * @param pItemtypeId ItemType Id
	 * @param pAttriNameList AttributeNames
	 * @throws OWFatalException
	 */
	public final void deleteListAttri(int pProcessId,int pTaskId,int pItemtypeId,String pAttriNameList) throws OWFatalException
	{
		// Deletes the view rows of the exact process, task and product whose names are in the
		// list. The parameters use the same layout as getListAttributeIds: three ids, then one
		// marker per name.
		int rowCount = 0;
		PreparedStatement lPreparedStatement = null;
		try{
			if (mLog.isDebugEnabled()){mLog.debug("deleteListAttri");}

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("delete from "+ mWFSchema +"OW_ATTRIBUTE");
			List<String> lAttriNames = toNameList(pAttriNameList);
			lSqlQuery.append(" where ProcessId = ? and TaskId = ? and ItemTypeId = ? and objecttype = 'V' ");
			lSqlQuery.append(" and ATTRIBUTENAME in ( "+placeholders(lAttriNames.size())+" )");

			if (mLog.isDebugEnabled()){mLog.debug(lSqlQuery.toString());}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			
			lPreparedStatement.setInt(1,pProcessId);
			lPreparedStatement.setInt(2,pTaskId);
			lPreparedStatement.setInt(3,pItemtypeId);
			for (int j = 0; j < lAttriNames.size(); j++) {
				lPreparedStatement.setString(4 + j, lAttriNames.get(j));
			}

			rowCount = lPreparedStatement.executeUpdate();
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in deleteListAttri :" , se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in deleteListAttri :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("deleteListAttri  ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * This method gets the date type attributes of process and product
	 * @param pProcessId ProcessId
	 * @param pProductId ProductId
	 * @return Vector of date type attributes
	 * @throws OWFatalException
	 */
	public final Vector getDateAttribute(int pProcessId, int pProductId) throws OWFatalException
	{
		// Returns {id, name} pairs of view rows with field type 3, 5 or 6, in id order. A row
		// qualifies if it belongs to the process with no product, or to the product with no
		// process.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Vector lAttributeVector = new Vector();
		Object l_row[];
	
		try{	
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT attributeid, attributename FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_ATTRIBUTE");
			// A product id of 0 or NULL counts as "no product", and the same holds for the process
			// id in the second part of the test.
			lSqlQuery.append(" where ((processid = ? and (itemtypeid = 0 or itemtypeid is null))  or"); 
			lSqlQuery.append(" (itemtypeid = ? and (processid = 0 or processid is null)) ) and objecttype = 'V' and fieldtype in(3,5,6)");
			lSqlQuery.append(" order by attributeid");
				
			if (mLog.isDebugEnabled()){mLog.debug("getDateAttribute : lSqlQuery " + lSqlQuery.toString());}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1,pProcessId);
			lPreparedStatement.setInt(2,pProductId);
			
			lResultSet = lPreparedStatement.executeQuery();

			while(lResultSet.next()){
				l_row = new Object[2];
				l_row[0] = lResultSet.getObject(1);
				l_row[1] = lResultSet.getObject(2);
				lAttributeVector.add(l_row);
			}

			return lAttributeVector;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getDateAttribute :" , se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getDateAttribute :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getDateAttribute ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getDateAttribute  ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * This method gets the date type attributes for the specified Product.
	 * @param pProductId Product Id
	 * @return WFCachedRowSet of date type attributes
	 * @throws OWFatalException
	 */
	public final WFCachedRowSet getProductDateAttribute(int pProductId) throws OWFatalException
	{
		// Applies the same field type filter to the field rows of one product that have no process
		// and no task. The rows are returned in a WFCachedRowSet filled from the result set before
		// finally closes it.
		PreparedStatement lPreparedStatement = null;
		WFCachedRowSet lCachedRowSet=new WFCachedRowSet();
		ResultSet lResultSet = null;
		Vector lAttributeVector = new Vector();
		Object l_row[];
	
		try{	
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT attributeid, attributename FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_ATTRIBUTE");
			lSqlQuery.append(" where");
			lSqlQuery.append(" (itemtypeid = ? and (processid = 0 or processid is null))  and objecttype = 'F' and fieldtype in(3,5,6)");
      lSqlQuery.append(" and TASKID is null");
			lSqlQuery.append(" order by attributeid");
				
			if (mLog.isDebugEnabled()){mLog.debug("getProductDateAttribute : lSqlQuery " + lSqlQuery.toString());}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1,pProductId);
			
			lResultSet = lPreparedStatement.executeQuery();
			lCachedRowSet.populate(lResultSet);
			return lCachedRowSet;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProductDateAttribute :" , se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProductDateAttribute :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getProductDateAttribute ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getProductDateAttribute  ERROR while closing the Statement ", e);
			}
		}
	}	
	
	/**
	 * Method to get the Mode of the Attribute.Modes Typically are used to distinguish 
	 * between Attributes saved in  the Db and Attributes fetched from the Db.
	 * @param pWFAttribute - Attribute Instance.
	 * @return Mode of the Attribute: 2 if the attribute exists in the Db (its Db id is then set), otherwise 0.
	 * @throws OWFatalException
	 */
	private int getMode(WFAttribute pWFAttribute) throws OWFatalException
	{
		// Checks whether a process-level field attribute (ITEMTYPEID = 0) with this name exists.
		// On a match, it stores the row's id into the WFAttribute and returns 2; otherwise it
		// returns 0.
		PreparedStatement lPreparedStatement=null;
			ResultSet lResultSet=null;
			int lRetValue = 0;
			int lProcessId = 0;
			try
			{
				
				String lAttributeName = pWFAttribute.getName() ;
				lProcessId = pWFAttribute.getProcessId();
				
				if (mLog.isDebugEnabled()){mLog.debug("getMode: AttributeName:"+lAttributeName + " ProcessId:" + lProcessId);}
		
				String lSqlQuery = new StringBuilder()
										.append("SELECT ATTRIBUTEID FROM ")
										.append(mWFSchema).append("OW_ATTRIBUTE ")
										.append(" WHERE  ATTRIBUTENAME = ? AND PROCESSID = ? AND ITEMTYPEID = 0 ")
										.append(" AND OBJECTTYPE='F' ").toString();
			                 
				if (mLog.isDebugEnabled()){mLog.debug(lSqlQuery);}
				
				lPreparedStatement = mConn.prepareStatement(lSqlQuery);
				
				lPreparedStatement.setString(1,
										lAttributeName);
				lPreparedStatement.setInt(2, lProcessId);
				
				lResultSet = lPreparedStatement.executeQuery();
				
				// If several rows match, each one overwrites the stored id, so the last row read
				// decides it.
				while(lResultSet.next()){                
			
					pWFAttribute.setDBId( lResultSet.getInt( 1 ) );
					lRetValue = 2;
				}
				return lRetValue;
			} catch (SQLException se) {
				mLog.fatal("SQLException Error in getMode :" , se);
				throw new OWFatalException("OW-0043");
			} catch (Exception e) {
				mLog.fatal("Error in getMode :" , e);
				throw new OWFatalException("OW-99999");
			} finally {
				try {
					if (lResultSet != null) {
						lResultSet.close();
					}
				} catch (Exception e) {
					mLog.fatal("getMode ERROR while closing the ResultSet", e);
				}
                if (lPreparedStatement != null) 
				{
					try{
						lPreparedStatement.close();
					}
					catch (Exception e)
					{
						mLog.fatal("getMode ERROR while closing the Statement ", e);
					}
				}
			}
	}
	
	/**
	 * Method to Insert or Modify an Attribute in the DB
	 * After determining the Mode(Insert or Modify) the Method insert or Modify
	 * in the Supplied Mode.
	 * @param pAttribute         Attribute Instance To be Inserted.
	 * @param pProcessMode Mode Happening
	 * @throws OWFatalException
	 * @return LDBId of the Attribute
	 */
	
	public final int insertModifyWFAttribute(WFAttribute pAttribute, int pProcessMode)
		throws OWFatalException
	{
		// Mode 2 inserts only when getMode finds no existing row; otherwise it returns the id that
		// getMode stored on the attribute. Any other mode inserts without checking.
		try
		{
			int lDbId=0;
			if(pProcessMode == 2)
			{
			// getMode sets the attribute's DB id as a side effect, which the else branch depends
			// on.
			int iMode = getMode(pAttribute);
				if( iMode==0)
					lDbId = insert("F",pAttribute.getProcessId(),
											pAttribute.getProductId(), pAttribute.getName(),
											"Y", 
											pAttribute.getType(), pAttribute.getState());
				else
					lDbId = pAttribute.getDBId();
			}else
				lDbId = insert("F",pAttribute.getProcessId(),
										pAttribute.getProductId(),pAttribute.getName(),"Y",
										pAttribute.getType(), pAttribute.getState());

			return lDbId;
		}
		catch( OWFatalException fe )
		{
			mLog.fatal( "Error in insertModifyWFAttribute" + fe );
			throw fe;
		}
		catch( Exception e )
		{
			mLog.fatal( "Error in insertModifyWFAttribute :", e );
			throw new OWFatalException( "OW-99999" );
		}
	}
	
	/**
	 * Method to Insert an Attribute in the DB
	 * @param pAttribute Attribute Instance To be Inserted.
	 * @return lDBId of the Attribute
	 * @throws OWFatalException
	 */
	public final int inserWFAttribute( WFAttribute pAttribute )throws OWFatalException
	{
		try
		{
			// Inserts a new field row without checking for an existing one and returns its new id.
			// Failures from insert are already OWFatalException, so this only logs and rethrows.
			int lDBId = insert("F",pAttribute.getProcessId(),
									pAttribute.getProductId(),pAttribute.getName(),"Y",
									pAttribute.getType(), pAttribute.getState());
			return lDBId;
		}
		catch(OWFatalException fe)
		{
			mLog.fatal( "Error in inserWFAttribute" + fe );
			throw fe;
		}
	}

	/**
	 * This method is used to inserts the row data
	 * in the table OW_ATTRIBUTE
	 * @param pObjectType object type (F/V)
	 * @param pProcessId Process Id
	 * @param pProductId Product Id
	 * @param pAttriName Attribute Name
	 * @param pViewable This field holds whether this attribute is viewable in the work list or not
	 * @param pFieldType
	 * @param pState  Attribute state
	 * @return The integer value specifies the Attribute Id of the inserted row
	 * @throws OWFatalException
	 */
	public final int insert(String pObjectType, int pProcessId,int pProductId,String pAttriName,String pViewable, int pFieldType, int pState) throws OWFatalException
	{
		// Takes a new id from the sequence, writes one row with object type, process, product,
		// name, type and state, and returns that id. A row count other than 1 is only logged, and
		// the id is still returned.
		PreparedStatement lPreparedStatement=null;
		int lAttributeId = 0;
		int lRowCount = 0;
		try
		{
			// The id is drawn before the insert, so a failed insert still uses up one sequence
			// value.
			lAttributeId = getNewId("OW_SEQ_ATTRIBUTE_ID");
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append( "INSERT INTO ");
			lSqlQuery.append( mWFSchema );
			lSqlQuery.append("OW_ATTRIBUTE (attributeid, objecttype, processid, itemtypeid,attributename,viewable,fieldtype,state) ");
			lSqlQuery.append(" VALUES (?,?,?,?,?,?,?,?)");
			
			if (mLog.isDebugEnabled()){mLog.debug("insert: " + lSqlQuery.toString());}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1,lAttributeId);
			lPreparedStatement.setString(2,pObjectType);
			lPreparedStatement.setInt(3,pProcessId);
			lPreparedStatement.setInt(4,pProductId);
			lPreparedStatement.setString(5,pAttriName);
			lPreparedStatement.setString(6,"Y");
			lPreparedStatement.setInt(7, pFieldType);
			lPreparedStatement.setInt(8, pState);
				
			
			lRowCount = lPreparedStatement.executeUpdate();
			
			// Anything other than one inserted row is logged at debug level only and raises no
			// error.
			if(lRowCount != 1){
				if (mLog.isDebugEnabled()){mLog.debug("Can not be inserted into OW_ATTRIBUTE");}
			}
			
			if (mLog.isDebugEnabled()){mLog.debug("Record is inserted");}
				
			return lAttributeId;
		} catch (OWFatalException owfe) {
			throw owfe;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in insert :" , se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in insert :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("insert ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * This method updates the attribute details of a product
	 * @param pParentitemtypeid Product Id 
	 * @param pColumnnames Attributes Names
	 * @param pColumntypecode Attributes Types
	 * @throws OWFatalException
	 */	

	public final void updateAttributeColumnDetails(int pParentitemtypeid, String pColumnnames, String pColumntypecode) throws OWFatalException{
		// Sets the type code of each named task-free field attribute of a product, pairing names
		// with codes by position, and runs the updates as one batch.
		PreparedStatement lPreparedStatement = null;
		int[] rowCount;
		Vector lColumnnamesVector=new Vector();
		Vector lColumnTypesVector=new Vector();
		boolean toExecuteBatch=false;
		try{
			
			StringTokenizer lstrColumnnames=new StringTokenizer(pColumnnames,",");
			StringTokenizer lstrColumntypecode=new StringTokenizer(pColumntypecode,",");
			// The type list must have at least as many tokens as the name list, or nextToken
			// throws and the caller receives OW-99999.
			while(lstrColumnnames.hasMoreElements()){
				lColumnnamesVector.add(lstrColumnnames.nextToken());
				lColumnTypesVector.add(lstrColumntypecode.nextToken());
			}
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("UPDATE " + mWFSchema + "OW_ATTRIBUTE SET FIELDTYPE = ?");
			lSqlQuery.append("	WHERE ATTRIBUTENAME = ? and ITEMTYPEID = ? and OBJECTTYPE = 'F'");
		    lSqlQuery.append(" and TASKID is null");
			if (mLog.isDebugEnabled()){mLog.debug("Update Query: " + lSqlQuery.toString());}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			for(int i=0;i<lColumnnamesVector.size();i++)
			{
				if (mLog.isDebugEnabled()){mLog.debug("Column Field Type :::" + Integer.parseInt((String)lColumnTypesVector.get(i)));}
				// Each code must parse as an int; a value like "x" fails here before any update
				// runs.
				lPreparedStatement.setInt(1,Integer.parseInt((String)lColumnTypesVector.get(i)));
				if (mLog.isDebugEnabled()){mLog.debug("Column Name :::" + (String)lColumnnamesVector.get(i));}
				lPreparedStatement.setString(2, (String)lColumnnamesVector.get(i));
				lPreparedStatement.setInt(3,pParentitemtypeid);
				lPreparedStatement.addBatch();
				toExecuteBatch=true;
			}
			// An empty name list adds nothing to the batch, so no statement is executed.
			if(toExecuteBatch){
				rowCount = lPreparedStatement.executeBatch();

				if (mLog.isDebugEnabled()){mLog.debug("No of rows updated :::" + rowCount.length);}
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in insert :" , se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in insert :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("insert ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Method to get the New Id of a DB Sequence to be placed in a DB Table
	 * @param pSeqName Name of the DB Sequence
	 * @throws Exception
	 * @return lRet Integer
	 */
	public final int getNewId(String pSeqName) throws Exception
	{
		// Reads the next value of the named sequence in the workflow schema using SELECT ...
		// NEXTVAL FROM DUAL. The sequence name is placed directly into the SQL text. Returns 0 if
		// no row comes back.
		PreparedStatement   lPs         = null;
		StringBuffer        lSb         = new StringBuffer();
		ResultSet           lRs         = null;
		int               lRet        = 0;
		lSb.append("SELECT " + mWFSchema + pSeqName +".NEXTVAL from DUAL");

		try
		{
			lPs = mConn.prepareStatement(lSb.toString());
			lRs = lPs.executeQuery();
			// Only one row is expected; if more came back, the last value read would be returned.
			while (lRs.next())
			{
				lRet = lRs.getInt(1);
			}
			return lRet;
		} catch (SQLException se) {
			// Although Exception is declared, every failure reaches callers as an OWFatalException
			// carrying OW-0043 or OW-99999.
			mLog.fatal("SQLException Error in getNewId :" , se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getNewId :" , e);
			throw new OWFatalException("OW-99999");
		}
		
		finally
		{
			try
			{
				if(lRs != null)
					lRs.close();
			}
			catch(Exception e)
			{
				mLog.fatal("getNewId Error in closing the resultset",e);
			}

			try
			{
				if(lPs != null)
					lPs.close();
			}
			catch(Exception e)
			{
				mLog.fatal("getNewId Error in closing the prepare statement",e);
			}
		}
	}

	/**
	 * This method returns all attributes of the specified Process.
	 * @param pProcessId Process Id
	 * @return ArrayList of WFAttribute objects (AttributeId, AttributeName, FieldType)
	 * @throws OWFatalException
	 */
	public final ArrayList getProcessAttributes(int pProcessId) throws OWFatalException
	{
		// Returns WFAttribute objects with id, name and type for every attribute row of the
		// process, sorted by name. Object type and task are not filtered. The list is empty when
		// there are no rows.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		ArrayList aAttributes = new ArrayList();
		
		try{	
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append( "SELECT AttributeId,AttributeName,FieldType FROM " );
			lSqlQuery.append( mWFSchema );
			lSqlQuery.append( " OW_ATTRIBUTE");
			lSqlQuery.append( " WHERE ProcessId = ? ORDER BY AttributeName");
		
			if (mLog.isDebugEnabled()){mLog.debug("getProcessAttributes :" + lSqlQuery.toString());}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			
			lPreparedStatement.setInt(1,pProcessId);
		
			lResultSet = lPreparedStatement.executeQuery();

			while(lResultSet.next()){
				WFAttribute wfAttribute = new WFAttribute();
				// Columns are read by label here, so renaming a selected column breaks this
				// mapping.
				wfAttribute.setId( lResultSet.getInt( "AttributeId" ) );
				wfAttribute.setName( lResultSet.getString( "AttributeName" ) );
				wfAttribute.setType( lResultSet.getInt( "FieldType" ) );

				aAttributes.add( wfAttribute );
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProcessAttributes :" , se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProcessAttributes :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if(lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				// In this method, close failures are logged only at debug level.
				if (mLog.isDebugEnabled()){mLog.debug("getProcessAttributes ERROR while closing the ResultSet" +e);}
			}

			try {
				if(lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				if (mLog.isDebugEnabled()){mLog.debug("getProcessAttributes ERROR while closing the Statement " + e);}
			}
		}
		return aAttributes;
	}
	
	/**
	 * This method is used to Load the AttributeCache in Application Memory
	 * @throws OWFatalException
	 */
	
	public final void buidAttributeCache( ) throws OWFatalException
	{
		
		// Caches every field attribute as its own Attribute_Entity in the "ow_attribute" cache,
		// keyed by process id, product id and name. getInt reads null process or product ids as 0.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Attribute_Entity lAttributeEntity = null;
		ProcessItemAttri_PrimaryKey lPrimaryKey = null; 
		int lProcessid = 0;
		int lProductid = 0;
		String lAttributeName = "";
		
		try{
			
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT processid, itemtypeid, attributename, attributeid, fieldtype");
			lSqlQuery.append(" FROM " + mWFSchema + "OW_ATTRIBUTE");
			lSqlQuery.append(" WHERE objecttype = 'F' ");
			lSqlQuery.append(" ORDER BY processid, itemtypeid, attributename");
				
			if (mLog.isDebugEnabled()){mLog.debug("buidAttributeCache : Sql Query : " + lSqlQuery.toString());}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			
			lResultSet = lPreparedStatement.executeQuery();

			while(lResultSet.next()){

				// Each row is cached separately, so the ordering in the query affects only the
				// load order, not the grouping.
				lProcessid = lResultSet.getInt(1);
				lProductid = lResultSet.getInt(2);
				lAttributeName = lResultSet.getString(3);
				lPrimaryKey =	new ProcessItemAttri_PrimaryKey(
														lProcessid,
														lProductid,
														lAttributeName );
				lAttributeEntity = new Attribute_Entity();
				lAttributeEntity.setAttributeName(lAttributeName);
				lAttributeEntity.setAttributeId(lResultSet.getInt(4));
				lAttributeEntity.setFieldType(lResultSet.getInt(5));

				// putRowInCache logs and swallows cache errors, so a failure on one row does not
				// stop the loop.
				putRowInCache( lAttributeEntity, lPrimaryKey, "ow_attribute");
		
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in buidAttributeCache :" , se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in buidAttributeCache :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("buidAttributeCache ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("buidAttributeCache ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * This method is used to Load the ProductAttributeCache in Application Memory for a Product.
	 * @throws OWFatalException
	 */
	public final void buidProductAttributeCache() throws OWFatalException {
		// Groups task-free field rows by product id and caches each group as a list of
		// Attribute_Entity under an Integer product id in "product_atrribute". The ORDER BY keeps
		// each product's rows adjacent, which the grouping needs.
		PreparedStatement lPreparedStatement=null;
		ResultSet lResultSet=null;
		Attribute_Entity lEntity=null;
		int lPreItemTypeid=0;
		int lCurrItemTypeid=0;
		ArrayList lArrayList=new ArrayList();

		try {

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT itemtypeid, attributename, attributeid, fieldtype");
			lSqlQuery.append(" FROM " + mWFSchema + "OW_ATTRIBUTE");
			lSqlQuery.append(" WHERE objecttype = 'F'  and itemtypeid != 0 ");
			lSqlQuery.append(" and TASKID is null");
			lSqlQuery.append(" ORDER BY itemtypeid");

			if (mLog.isDebugEnabled()) {mLog.debug("buidProductAttributeCache : Sql Query : " + lSqlQuery.toString());}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());

			lResultSet = lPreparedStatement.executeQuery();

			while(lResultSet.next()){

				lCurrItemTypeid=lResultSet.getInt(1);

				lEntity=new Attribute_Entity();
				lEntity.setAttributeName(lResultSet.getString(2));
				lEntity.setAttributeId(lResultSet.getInt(3));
				lEntity.setFieldType(lResultSet.getInt(4));

				// A previous id of 0 means no row has been seen yet; the query excludes product 0,
				// so no real row has that id. With no rows at all, an empty list is cached under 0
				// after the loop.
				if(lPreItemTypeid==0)
					lArrayList.add(lEntity);
				else {
					if(lCurrItemTypeid==lPreItemTypeid)
						lArrayList.add(lEntity);
					else{
						// When the product changes, the finished list is cached under the previous
						// id and a new list starts with the current row. For example, products 4,
						// 4, 7 cache [a, b] under 4 here and [c] under 7 after the loop.
						putRowInCache(lArrayList, new Integer(lPreItemTypeid), "product_atrribute");
						lArrayList=null;
						lArrayList=new ArrayList();
						lArrayList.add(lEntity);
					}
				}
				// The previous id is updated after the comparison so the next row is compared with
				// this one.
				lPreItemTypeid=lCurrItemTypeid;
			}
			// Put the last set of rows in the cache
			putRowInCache(lArrayList, new Integer(lPreItemTypeid), "product_atrribute");

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in buidProductAttributeCache :" , se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in buidProductAttributeCache :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("buidProductAttributeCache ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("buidProductAttributeCache ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * This method returns the products having the given attribute name and process id.
	 * @param pAttriName Attribute Name
	 * @param pProcessid Process Id
	 * @return Vector of ItemTypeIds
	 * @throws OWFatalException
	 */
	public final Vector getProductsForAttri(String pAttriName, int pProcessid) throws OWFatalException
	{
		// Returns product ids, as the driver returns them, for products linked to the process
		// through OW_PROCESS_ASSO_ITEM that have a field attribute with this name and type code 3,
		// 5 or 6. There is no DISTINCT, so a product that joins more than once appears more than
		// once.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Object lRow= null;
		Vector lProductVector = new Vector();

		try{

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT a.itemtypeid FROM ");
			lSqlQuery.append(mWFSchema );
			lSqlQuery.append("OW_ATTRIBUTE a, ");
			lSqlQuery.append(mWFSchema );
			lSqlQuery.append("OW_PROCESS_ASSO_ITEM b ");
			lSqlQuery.append(" where");
			lSqlQuery.append(" a.itemtypeid = b.itemtypeid and a.attributename = ? and a.itemtypeid != 0 and a.objecttype = 'F' and a.fieldtype in(3,5,6) and b.processid = ? ");
			lSqlQuery.append(" order by a.itemtypeid");
				
			if (mLog.isDebugEnabled()){mLog.debug("getProductsForAttri : lSqlQuery " + lSqlQuery.toString());}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			
			lPreparedStatement.setString(1,pAttriName);
			lPreparedStatement.setInt(2,pProcessid);
		
			lResultSet = lPreparedStatement.executeQuery();

			while(lResultSet.next())
			{
				lRow = new Object();
				lRow = lResultSet.getObject(1);
				// The id is logged with toString, so this line assumes the column is not null.
				if (mLog.isDebugEnabled()){mLog.debug("itemtypeid : " + lRow.toString());}
				lProductVector.add(lRow);
			}
				
			return lProductVector;

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProductsForAttri :" , se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProductsForAttri :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getProductsForAttri ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getProductsForAttri  ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Splits a comma separated list of attribute names, given as SQL
	 * string literals ('name','other''name') or bare values, into its names.
	 * @param pList list of attribute names
	 * @return List of attribute names
	 * @throws SQLException if the list is malformed
	 */
	private static List<String> toNameList(String pList) throws SQLException {
		// Parses the list from left to right: skip blanks, read one name, skip blanks, then
		// require a comma or the end of the text. A quoted name ends at a single quote, and ''
		// inside it stands for one quote. An unquoted name runs to the next comma and is trimmed.
		List<String> lNames = new ArrayList<String>();
		int lLen = pList.length();
		int i = 0;
		while (i < lLen) {
			while (i < lLen && Character.isWhitespace(pList.charAt(i))) i++;
			if (i >= lLen) break;
			StringBuilder lName = new StringBuilder();
			// For example, "'a', b ,'it''s'" gives [a, b, it's]; an empty or all-blank string
			// gives an empty list.
			if (pList.charAt(i) == '\'') {
				i++;
				while (true) {
					// A quoted name without its closing quote fails here, for example "'abc".
					if (i >= lLen) throw new SQLException("Malformed attribute name list");
					char c = pList.charAt(i++);
					if (c == '\'') {
						// A doubled quote adds one quote and continues the name; a single quote
						// ends the name.
						if (i < lLen && pList.charAt(i) == '\'') { lName.append('\''); i++; }
						else break;
					} else {
						lName.append(c);
					}
				}
				lNames.add(lName.toString());
			} else {
				while (i < lLen && pList.charAt(i) != ',') lName.append(pList.charAt(i++));
				// A bare token is trimmed. Two adjacent commas give an empty name, so "a,,b"
				// yields [a, "", b], while a trailing comma, as in "a,", adds nothing.
				lNames.add(lName.toString().trim());
			}
			while (i < lLen && Character.isWhitespace(pList.charAt(i))) i++;
			// After a name, the next character must be a comma, which i++ consumes. Text after a
			// closing quote, as in "'a'b", is rejected.
			if (i < lLen && pList.charAt(i++) != ',') throw new SQLException("Malformed attribute name list");
		}
		return lNames;
	}

	/**
	 * Builds a comma separated list of bind markers.
	 * @param pCount number of markers
	 * @return String of bind markers
	 */
	private static String placeholders(int pCount) {
		// Returns pCount markers joined by commas. For example, 3 gives "?,?,?" and 0 gives an
		// empty string.
		StringBuilder lSb = new StringBuilder();
		for (int i = 0; i < pCount; i++) {
			lSb.append(i == 0 ? "?" : ",?");
		}
		return lSb.toString();
	}

	/**
	* Method to set a Data Object to a Cache Object and store it in Cache
	* @param pData 		: Data Object
	* @param pPrimaryKey	: Key
	* @param pIdentifier : Identifier
	*/
	private void putRowInCache(Object pData, Object pPrimaryKey, String pIdentifier) {

			CachedObject pCalObj = null;
		try {										
		
				// The data and its key are wrapped together, and CacheMap stores the wrapper under
				// the identifier. Any exception is logged and swallowed, so the build methods keep
				// going.
				pCalObj = new CachedObject( pData,pPrimaryKey,0 );
				CacheMap.putCache(pCalObj,pIdentifier,true);
	
		}
		catch(Exception e) {
			mLog.fatal("putRowInCache ",e);
		}
	}

	/**
	 * This method is used to get the data type(fiedtype) of the specified attribute 
	 * @param pItemTypeId Product Id
	 * @param pAttributeName Attribute Name
	 * @throws OWFatalException
	 * @return int containing fieldtype value
	 */
	public final int getFieldType( int pItemTypeId, String pAttributeName ) throws OWFatalException {
	
		// Looks up a product attribute's type code in the "product_atrribute" cache filled by
		// buidProductAttributeCache, without reading the database. It returns 0 for product 0, for
		// a product with a missing or empty list, and for a name that is not found.
		if (mLog.isDebugEnabled()){mLog.debug( "Entering getFieldType  ");}	
			
			String lAttributeName	=	null;
			int lFieldType			=	0;
			int lCtr				=	0;		
			Attribute_Entity lAttributeEntity = null;
	
			try{
				CacheTableAccessor lCAAttr = new CacheTableAccessor();
				
				if ( pItemTypeId != 0 ){
					// The key must be an Integer, matching how buidProductAttributeCache stores
					// the lists.
					ArrayList lALAttri = ( ArrayList ) lCAAttr.getRowFromCache( new Integer( pItemTypeId ), "product_atrribute");

					if (mLog.isDebugEnabled()){mLog.debug("getFieldType :lALAttri " + lALAttri);}
					if( lALAttri != null && lALAttri.size() != 0){

						for( lCtr=0; lCtr<lALAttri.size(); lCtr++ ){
	
							lAttributeEntity = ( Attribute_Entity )lALAttri.get(lCtr);
							lAttributeName = lAttributeEntity.getAttributeName();
	
							// The name must match exactly. A null pAttributeName throws here when
							// the list is not empty, and the caller receives OW-99999.
							if( pAttributeName.equals( lAttributeName ) ){
								lFieldType = lAttributeEntity.getFieldType();
								return lFieldType;
							}					
						}
					}else {
						return lFieldType;
					}
				}
				return lFieldType; /*FieldType*/			
	
			}
			catch(Exception e) {
				mLog.fatal("Error in Attribute_Store:getFieldType ",e);
				throw new OWFatalException("OW-99999");
			}
	}	

	/**
	 * This method updates the attribute details of a product
	 * for a particular task
	 * @param pTaskid Task Id
	 * @param pItemtypeid Product Id 
	 * @param pColumnnames Attributes Names
	 * @param pColumntypecode Attributes Types
	 * @throws OWFatalException
	 */		
	public final void updateTaskAttributeColumnDetails(int pTaskid, int pItemtypeid, String pColumnnames, String pColumntypecode) throws OWFatalException{
		// Sets the type code of each named field attribute of a product for one task, pairing
		// names with codes by position, and runs the updates as one batch.
		if (mLog.isDebugEnabled())mLog.debug("Entering  updateTaskAttributeColumnDetails");
		PreparedStatement lPreparedStatement = null;
		Vector lColumnnamesVector=new Vector();
		Vector lColumnTypesVector=new Vector();
		boolean toExecuteBatch=false;
		try{
			
			StringTokenizer lstrColumnnames=new StringTokenizer(pColumnnames,",");
			StringTokenizer lstrColumntypecode=new StringTokenizer(pColumntypecode,",");
			while(lstrColumnnames.hasMoreElements()){
				lColumnnamesVector.add(lstrColumnnames.nextToken());
				lColumnTypesVector.add(lstrColumntypecode.nextToken());
			}
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("UPDATE " + mWFSchema + "OW_ATTRIBUTE SET FIELDTYPE = ?");
			// TASKID is compared with =, so a task id of 0 updates only rows stored with 0 and
			// never rows with NULL.
			lSqlQuery.append("	WHERE ATTRIBUTENAME = ? and ITEMTYPEID = ? and TASKID = ? and OBJECTTYPE = 'F'");
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			for(int i=0;i<lColumnnamesVector.size();i++)
			{
				if (mLog.isDebugEnabled()){mLog.debug("Column Field Type :::" + Integer.parseInt((String)lColumnTypesVector.get(i)));}
				lPreparedStatement.setInt(1,Integer.parseInt((String)lColumnTypesVector.get(i)));
				if (mLog.isDebugEnabled()){mLog.debug("Column Name :::" + (String)lColumnnamesVector.get(i));}
				lPreparedStatement.setString(2, (String)lColumnnamesVector.get(i));
				lPreparedStatement.setInt(3,pItemtypeid);
				lPreparedStatement.setInt(4,pTaskid);
				lPreparedStatement.addBatch();
				toExecuteBatch=true;
			}
			if(toExecuteBatch){
				int[] rowCount = lPreparedStatement.executeBatch();

				if (mLog.isDebugEnabled()){mLog.debug("No of rows updated :::" + rowCount.length);}
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in insert :" , se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in insert :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("insert ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * This method is used to load the cache with
	 * the attributes for a particular task
	 * @throws OWFatalException
	 */	
	public final void buildTaskAttributeCache() throws OWFatalException {
		// Groups task-bound product field rows by task, process and product. Each group is cached
		// in "itemtask_attribute" under a TaskProcessItem_PrimaryKey built as (task, process,
		// product).
		if (mLog.isDebugEnabled())mLog.debug("Entering buildTaskAttributeCache");
		PreparedStatement lPreparedStatement=null;
		ResultSet lResultSet=null;
		int lPreItemTypeid=0;
		int lCurrItemTypeid=0;
		int lPreTaskid=0;
		int lCurrTaskid=0;
		int lPreProcessId=0;
		int lCurrProcessId=0;
		Attribute_Entity lEntity=null;
		TaskProcessItem_PrimaryKey lPrimary_key=null;
		ArrayList lArrayList=new ArrayList();

		try {

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT itemtypeid, attributename, attributeid, fieldtype, taskid, PROCESSID");
			lSqlQuery.append(" FROM " + mWFSchema + "OW_ATTRIBUTE");
			lSqlQuery.append(" WHERE objecttype = 'F'  and itemtypeid != 0 and taskid !=0");
			// Rows arrive ordered by task and then by product. A new group starts whenever the
			// task, process or product differs from the previous row.
			lSqlQuery.append(" ORDER BY taskid,itemtypeid");
			if (mLog.isDebugEnabled()) {mLog.debug("buildTaskAttributeCache : Sql Query : " + lSqlQuery.toString());}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();

			while(lResultSet.next()){
				lCurrItemTypeid=lResultSet.getInt(1);
				lCurrTaskid=lResultSet.getInt(5);
				lCurrProcessId = lResultSet.getInt(6);
				lEntity=new Attribute_Entity();
				lEntity.setAttributeName(lResultSet.getString(2));
				lEntity.setAttributeId(lResultSet.getInt(3));
				lEntity.setFieldType(lResultSet.getInt(4));
				// Each entity also records its task id, because the list may be read without its
				// key.
				lEntity.setTaskId(lCurrTaskid);

				// All three previous ids being 0 marks the first row. The query excludes task 0
				// and product 0, so no real row can look like this.
				if(lPreItemTypeid==0 && lPreTaskid==0 && lPreProcessId==0)
					lArrayList.add(lEntity);
				else {
					if(lCurrItemTypeid==lPreItemTypeid && lCurrTaskid==lPreTaskid && lCurrProcessId==lPreProcessId) {
						if (mLog.isDebugEnabled())mLog.debug("before adding in cache :" + "lEntity = "+lEntity.toString());
						lArrayList.add(lEntity);
					}
					else{
						// The key of the finished group is built from the previous row's ids, not
						// from the current row's.
						lPrimary_key = new TaskProcessItem_PrimaryKey(lPreTaskid,
                                                                  lPreProcessId,
                                                                  lPreItemTypeid);
						if (mLog.isDebugEnabled())mLog.debug("before adding in cache :" + "primarykey = "+lPrimary_key);
						putRowInCache(lArrayList, lPrimary_key, "itemtask_attribute");
						if (mLog.isDebugEnabled())mLog.debug("after adding in cache ");
						lArrayList=null;
						lArrayList=new ArrayList();
						lArrayList.add(lEntity);
					}
				}
				lPreItemTypeid=lCurrItemTypeid;
				lPreTaskid=lCurrTaskid;
				lPreProcessId = lCurrProcessId;
			}
			// Put the last set of rows in the cache
			lPrimary_key = new TaskProcessItem_PrimaryKey(lCurrTaskid,
                                                    lCurrProcessId,
                                                    lCurrItemTypeid);
			if (mLog.isDebugEnabled())mLog.debug("before adding in cache last time");
			// After the loop, the current ids equal the last row's, so the final group gets its
			// proper key. With no rows, an empty list is cached under (0, 0, 0).
			putRowInCache(lArrayList, lPrimary_key , "itemtask_attribute");
			if (mLog.isDebugEnabled())mLog.debug("after adding in cache last time");

			if (mLog.isDebugEnabled())mLog.debug("Leaving buildTaskAttributeCache");
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in buildTaskAttributeCache :" , se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in buildTaskAttributeCache :" , e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("buildTaskAttributeCache ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("buildTaskAttributeCache ERROR while closing the Statement ", e);
			}
		}
	}
	 /***
	 * This method is used to load the cache with the default view attributes
	 * @throws OWFatalException
	 */	
	
	public final void buildDefaultViewAttributesCache() throws OWFatalException{
				
		// Reads the column lists of the default view and of its archive view. Each list is cached
		// as rows of {"-1", column name, type code} under DEFAULT_VIEW_ATTRIBUTES and
		// DEFAULT_VIEW_ARCHIVE_ATTRIBUTES. getAttriForProcessTaskProd falls back to the first of
		// these lists.
		if (mLog.isDebugEnabled()){mLog.debug("buildDefaultViewAttributesCache");}
		StringBuffer 			lSqlQuery 	=	null;
		PreparedStatement 		lPreparedStatement	=	null;
		ResultSetMetaData 		lResultSetMetaData	=	null;
		ResultSet 		        lResultSet  =	null;
		int 					lNoOfCol	=	0;
		int						lColTypeValue = 0;
		String 					lColName 	= 	null;
		String 					lColType 	= 	null;
		String 					lDefaultViewLabel = 	null;
		String 					lDefaultViewArchiveLabel = 	null;
		Vector 					lAttributeVector	=	null;
		Object[] 				lRow				=	null;
		DatabaseUtility_Store   lDatabaseUtility_Store = null;

		try{
			lDatabaseUtility_Store = new DatabaseUtility_Store();
			lDatabaseUtility_Store.setConnection( mConn );
			// This is to get the default View from the Setup Table
			lDefaultViewLabel = lDatabaseUtility_Store.getSetupValue( "LIST", "DEFAULT_VIEW" );

			// A missing or blank setup value falls back to the built-in view name.
			if(lDefaultViewLabel == null || lDefaultViewLabel.trim().length() == 0) {
				lDefaultViewLabel = "V_DEFAULT_VIEW";
			}
			// The archive view name is the main name plus "_ARCHIVE", for example
			// V_DEFAULT_VIEW_ARCHIVE.
			lDefaultViewArchiveLabel = lDefaultViewLabel + "_ARCHIVE";

			lSqlQuery = new StringBuffer();
			// The condition 1 = 2 matches no rows, so the query serves only to obtain column
			// metadata. The view name comes from the application schema, not the workflow schema.
			lSqlQuery.append("SELECT * FROM " + mAppSchema + lDefaultViewLabel + " WHERE 1 = 2");

			lPreparedStatement	=	mConn.prepareStatement( lSqlQuery.toString() );
			lResultSet	=	lPreparedStatement.executeQuery();
			lResultSetMetaData	=	lResultSet.getMetaData();
			lNoOfCol	=	lResultSetMetaData.getColumnCount();
			lAttributeVector = new Vector();

			if (mLog.isDebugEnabled())
            {
                mLog.debug("DefaultView: " + lDefaultViewLabel + " DefaultView For Archive: " + lDefaultViewArchiveLabel);
                mLog.debug("Sql Query for Default View: " + lSqlQuery.toString());
                mLog.debug("No Of Columns for Default View: " + lNoOfCol);
            }

			for( int i=0; i<lNoOfCol; i++ ){

                // Columns named TASKID, QUEUEID, WORKITEMID or ITEMTYPEID, in any letter case, are
                // skipped.
                lColName	=	lResultSetMetaData.getColumnName( i+1 );
                
                // These columns are not exposed as attributes
                if(!lColName.equalsIgnoreCase( "TASKID" ) && 
                    !lColName.equalsIgnoreCase( "QUEUEID" ) && 
                    !lColName.equalsIgnoreCase( "WORKITEMID" ) &&
                    !lColName.equalsIgnoreCase( "ITEMTYPEID" ) ) {

                    lColType	=	lResultSetMetaData.getColumnTypeName( i+1 );
                    lColTypeValue	=	0;

                    // The Oracle type names map as follows: VARCHAR2 gives 1, NUMBER gives 2, DATE
                    // gives 3, and any other type gives 0.
                    if( lColType != null && lColType.equals( "VARCHAR2" ) ) {
                        lColTypeValue	=	1;
                    }else if( lColType != null && lColType.equals( "NUMBER" ) ) {
                        lColTypeValue	=	2;
                    }else if( lColType != null && lColType.equals( "DATE" ) ) {
                        lColTypeValue	=	3;
                    }

                    lRow = new Object[3];
                    // The id is "-1" because these columns are not stored attribute rows.
                    lRow[0] = String.valueOf( "-1" );
                    lRow[1] = lColName;
                    // The type code is stored as a string, unlike the numeric field types read
                    // from OW_ATTRIBUTE.
                    lRow[2] = String.valueOf( lColTypeValue );
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("ColumnID : " + lRow[0] + " ColumnName : "
                            + lRow[1] + " ColumnType :" + lRow[2] ) ;
                    }
                    lAttributeVector.add( lRow );
                }
            }
			
			putRowInCache( lAttributeVector, "DEFAULT_VIEW_ATTRIBUTES", "DEFAULT_VIEW_ATTRIBUTES");

			// make the string buffer and the vector null and free the resources
			lSqlQuery = null;
			lAttributeVector = null;
			// The first query's resources are closed here because the same variables are reused
			// for the archive view; finally closes only the second set.
			DBResourceUtil.closeResource( lResultSetMetaData );
			DBResourceUtil.closeResource( lResultSet );
			DBResourceUtil.closeResource( lPreparedStatement );

			lSqlQuery = new StringBuffer();
			lSqlQuery.append( "SELECT * FROM " ).append( mAppSchema ).append( lDefaultViewArchiveLabel ).append( " WHERE 1 = 2" );
			lPreparedStatement	=	mConn.prepareStatement( lSqlQuery.toString() );
			lResultSet	=	lPreparedStatement.executeQuery();
			lResultSetMetaData	=	lResultSet.getMetaData();
			lNoOfCol	=	lResultSetMetaData.getColumnCount();
			lAttributeVector = new Vector();

			for( int i=0; i<lNoOfCol; i++ ){

                lColName	=	lResultSetMetaData.getColumnName( i+1 );
                // These columns are not exposed as attributes
                if(!lColName.equalsIgnoreCase( "TASKID" ) && 
                     !lColName.equalsIgnoreCase( "QUEUEID" ) && 
                    !lColName.equalsIgnoreCase( "WORKITEMID" ) &&
                    !lColName.equalsIgnoreCase( "ITEMTYPEID" ))
                {

                    lColType	=	lResultSetMetaData.getColumnTypeName( i+1 );
                    lColTypeValue	=	0;

                    if( lColType != null && lColType.equals( "VARCHAR2" ) ) {
                        lColTypeValue	=	1;
                    }else if( lColType != null && lColType.equals( "NUMBER" ) ) {
                        lColTypeValue	=	2;
                    }else if( lColType != null && lColType.equals( "DATE" ) ) {
                        lColTypeValue	=	3;
                    }

                    lRow = new Object[3];
                    lRow[0] = String.valueOf( "-1" );
                    lRow[1] = lColName;
                    lRow[2] = String.valueOf( lColTypeValue );
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("ColumnID : " + lRow[0] + " ColumnName : " 
                            + lRow[1] + " ColumnType :" + lRow[2] ) ;
                    }
                    lAttributeVector.add( lRow );
                }
            }
			
			putRowInCache( lAttributeVector, "DEFAULT_VIEW_ARCHIVE_ATTRIBUTES", "DEFAULT_VIEW_ARCHIVE_ATTRIBUTES");
			if (mLog.isDebugEnabled())
            {
                mLog.debug("Sql Query for Default View in Archive: " + lSqlQuery.toString());
                mLog.debug("No Of Columns for Default View in Archive: " + lNoOfCol);
                mLog.debug("Leaving buildDefaultViewAttributesCache" );
            }
		}catch (OWFatalException owfe) {
					// Failures from getSetupValue arrive here. The state reached so far is logged,
					// and the failure is rethrown as OW-0043.
					mLog.fatal("DefaultView: " + lDefaultViewLabel + " DefaultView For Archive: " + lDefaultViewArchiveLabel );
                    mLog.fatal("Sql Query for Default View: " + lSqlQuery.toString());
                    mLog.fatal("No Of Columns for Default View: " + lNoOfCol);

                    mLog.fatal("Sql Query for Default View in Archive: " + lSqlQuery.toString());
                    mLog.fatal("No Of Columns for Default View in Archive: " + lNoOfCol);
                    mLog.fatal("SQLException Error in buildDefaultViewAttributesCache ");
                    throw new OWFatalException("OW-0043");
		} catch (SQLException se) {
					mLog.fatal("DefaultView: " + lDefaultViewLabel + " DefaultView For Archive: " + lDefaultViewArchiveLabel );
                    mLog.fatal("Sql Query for Default View: " + lSqlQuery.toString());
                    mLog.fatal("No Of Columns for Default View: " + lNoOfCol);

                    mLog.fatal("Sql Query for Default View in Archive: " + lSqlQuery.toString());
                    mLog.fatal("No Of Columns for Default View in Archive: " + lNoOfCol);

                    mLog.fatal("SQLException Error in buildDefaultViewAttributesCache :" , se);
                    throw new OWFatalException("OW-0043");
		}catch (Exception e) {
					mLog.fatal("DefaultView: " + lDefaultViewLabel + " DefaultView For Archive: " + lDefaultViewArchiveLabel);
                    mLog.fatal("Sql Query for Default View: " + lSqlQuery.toString());
                    mLog.fatal("No Of Columns for Default View: " + lNoOfCol);

                    mLog.fatal("Sql Query for Default View in Archive: " + lSqlQuery.toString());
                    mLog.fatal("No Of Columns for Default View in Archive: " + lNoOfCol);
                    mLog.fatal("Error in buildDefaultViewAttributesCache :" , e);
                    throw new OWFatalException("OW-99999");
		} finally {
			// make the string buffer and the vector null and free the resources
			lSqlQuery = null;
			lColName = null;
			lColType = null;
			lDefaultViewLabel = null;
			lDefaultViewArchiveLabel = null;
			lAttributeVector = null;
			DBResourceUtil.closeResource( lResultSetMetaData );
			DBResourceUtil.closeResource( lResultSet );
			DBResourceUtil.closeResource( lPreparedStatement );
		}
	}

	
	/************************************************************************
	 * This method fetches all attributes of
	 * all the sub processes and stores them in the given HashMap
	 *
	 * @param 	pApplicationId 	Application Id
	 * @param 	pProcessId 		Process Id from which jump is made
	 * @param 	hmSubProcesses 	HashMap filled with the sub process entities keyed by Process Id
	 ***********************************************************************
	 */
	public final void getProcessAttributes( int pApplicationId, int pProcessId, HashMap hmSubProcesses ) throws OWFatalException
	{
		// Fills the caller's map with one WFProcess for each process of the application with STATE
		// 0, other than pProcessId. Each process carries its field attributes, and the keys are
		// Integer process ids.
		PreparedStatement lPreparedStatement	=	null;
		ResultSet 		  lResultSet			=	null;

		try
		{
			if (mLog.isDebugEnabled()) mLog.debug("Entering getProcessAttributes:" + hmSubProcesses);

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT DISTINCT OP.PROCESSID,OP.SRNO,OP.PROCESSLABEL,OA.ATTRIBUTEID,OA.ATTRIBUTENAME,OA.FIELDTYPE FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_PROCESS OP,");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_ATTRIBUTE OA ");
			// PROCESSID is sorted, so all rows of one process arrive together, which the grouping
			// below relies on.
			lSqlQuery.append("WHERE OP.PROCESSID=OA.PROCESSID(+)");
			lSqlQuery.append(" AND OP.STATE=0 AND OP.APPLICATIONID=?");
			lSqlQuery.append(" AND OA.OBJECTTYPE='F'");
			lSqlQuery.append(" AND OP.PROCESSID<>?");
			lSqlQuery.append(" ORDER BY OP.PROCESSID");

			if (mLog.isDebugEnabled()) mLog.debug( lSqlQuery.toString() );

			lPreparedStatement = mConn.prepareStatement( lSqlQuery.toString() );
			lPreparedStatement.setInt( 1, pApplicationId );
			lPreparedStatement.setInt( 2, pProcessId );
			lResultSet = lPreparedStatement.executeQuery();

			int lCurrProcessId	=	0;
			// -1 marks that no process has been read yet; a real process id is compared against
			// it.
			int lPrevProcessId	=	-1;
			WFProcess wfProcess	=	null;
			WFAttribute wfAttribute 	= null	;
			while( lResultSet.next() )
			{
				lCurrProcessId = lResultSet.getInt( 1 );
				// When the process id changes, the finished process is put in the map before a new
				// one is started with its serial id and label.
				if( lCurrProcessId != lPrevProcessId )
				{
					if( lPrevProcessId != -1 )
					{
						/*
						 Store this process in HashMap
						*/
						hmSubProcesses.put( new Integer( lPrevProcessId ), wfProcess );
					}

					wfProcess =	WFProcess.getNewInstance();
					wfProcess.setSerialId( lResultSet.getInt( 2 ) );
					wfProcess.setProcessName( lResultSet.getString( 3 ) );
				}

				wfAttribute = new WFAttribute();
				wfAttribute.setId( lResultSet.getInt( 4 ) );
				wfAttribute.setName( lResultSet.getString( 5 ) );
				wfAttribute.setType( lResultSet.getInt( 6 ) );
				// Every row adds one attribute to the current process's list.
				wfProcess.getAttrList().add( wfAttribute );

				lPrevProcessId = lCurrProcessId;
			}

			// After the loop the last process is stored. With no rows, the caller's map is left
			// unchanged.
			if( lPrevProcessId != -1 )
			{
				/*
					Store this process in HashMap
				*/
				hmSubProcesses.put( new Integer( lPrevProcessId ), wfProcess );
			}

		}
		catch( SQLException sqe )
		{
			mLog.fatal( "SQL Exception in Attribute_Store:getProcessAttributes", sqe );
			// This method reports WF-10002 and WF-10001, and attaches the original exception as
			// the cause.
			OWFatalException owfe = new OWFatalException( "WF-10002" );
			owfe.initCause( sqe );
			throw owfe;
		}
		catch( Exception e )
		{
			mLog.fatal( "Error in Attribute_Store:getProcessAttributes", e );
			OWFatalException owfe = new OWFatalException( "WF-10001" );
			owfe.initCause( e );
			throw owfe;
		}
		finally
		{
			try
			{
				// Both closes share one try block. If closing the result set fails, the statement
				// is not closed and WF-10001 is thrown. An exception thrown from finally replaces
				// any exception already leaving the catch blocks.
				if( lResultSet != null )
					lResultSet.close();
				if( lPreparedStatement != null )
					lPreparedStatement.close();
			}
			catch( Exception e )
			{
				mLog.fatal( "ERROR while closing the Statement ", e );
				OWFatalException owfe = new OWFatalException( "WF-10001" );
				owfe.initCause( e );
				throw owfe;
			}
		}
	}

}
