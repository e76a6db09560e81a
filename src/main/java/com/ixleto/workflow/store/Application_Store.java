/*
 * Reads and writes application records for the workflow: most lookups of schema prefix, id, label
 * and active status try one of three named caches first and fall back to the OW_APPLICATION table,
 * while the request methods move data between OW_APPLICATION_WORK, OW_APPLICATION and
 * OW_APPLICATION_HISTORY. refreshCache fills "application_table" (keyed by id),
 * "application_id_label" (label to id) and "application_label_schema" (keyed by label) through
 * putRowInCache, and the lookups read those same names, so a key or value format changed on one
 * side must change on the other. The lookups query the inherited mConn, while the request methods
 * use the connection passed in, and every table name is prefixed with mWFSchema. The request
 * methods locate their work row by the entity's REQID, which insertIntoRequestTable assigns. Most
 * methods report SQL errors as OWFatalException WF-10002 and other failures as WF-10001, while a
 * missing record raises an OWException code.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.Application_Entity;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * This is Application store class. It is responsible for retrieveing values from database for action like
 * 1. getSchemaName
 * 2. getSchemaName
 * 3. getApplications
 * 3. getApplicationId
 */

public class Application_Store extends Base_Store implements IStore{

	/**
	 * One logger shared by every instance; each debug call is wrapped in isDebugEnabled so the
	 * message strings are only built when debug output is on.
	 */
	private static WFLogger mLog = WFLogger.getInstance(Application_Store.class.getName());

	/**
	 * Retrieves the schema name for the given application id.
	 * @param pAppId - Application Id
	 * @return Application Schema Name
	 * @throws OWFatalException
	 */
	public String getSchemaName(int pAppId) throws OWFatalException {
		
		// Returns the schema prefix for an application id, such as "HR." for schema HR, or "" when
		// the application has no schema. The answer comes from the "application_table" cache when
		// present; otherwise it is read from OW_APPLICATION and the row is added to that cache, so
		// the next call for the same id skips the database.
		ResultSet lResultSet = null;
		PreparedStatement lPrepareStatement = null;
		String lSchema = "";
		String lAppLabel = "";
		 
		Application_Entity lAppEntity = null;
		// A new accessor per call; it reads by the same cache names that putRowInCache writes.
		CacheTableAccessor lCacheAcc = new CacheTableAccessor();

		try {
			if (mLog.isDebugEnabled())
				mLog.debug("Start of getSchemaName");
			
			//get the schema name from the application cache
			lAppEntity = (Application_Entity)lCacheAcc.getRowFromCache(new Integer(pAppId),"application_table");

			// A hit may be an entity loaded by buidApplicationCache, whose schema is the raw
			// column value and may be null, or one added below by this method, whose schema may be
			// the marker "0"; both forms are normalized further down.
			if (lAppEntity != null)
			{
				lSchema = lAppEntity.getAppSchemaName();
			}
			else
			{
				/* If schema name is not found in cache then get it from DB */
				StringBuffer strSql = new StringBuffer();
				
				// NVL turns a NULL APSCHEMANAME into '0', so after the read "0" means the
				// application row exists but has no schema.
				strSql.append("select NVL(APSCHEMANAME,'0'), ApplicationLabel, Status from "+mWFSchema+"ow_application where applicationid = ?");
				
				if (mLog.isDebugEnabled())
					mLog.debug(strSql.toString());
				
				lPrepareStatement = mConn.prepareStatement(strSql.toString());
				lPrepareStatement.setInt(1,pAppId);
				lResultSet = lPrepareStatement.executeQuery();
				
				// If no row matches, the schema and label stay "" and nothing is cached.
				if (lResultSet.next())
				{
					// The schema is kept exactly as read, "0" included, and is cached in that
					// form; the "0" check below applies to cached and fresh values alike.
					lSchema = lResultSet.getString(1);
					lAppLabel = lResultSet.getString(2);

					//Add the entry to cache
					lAppEntity = new Application_Entity();
					lAppEntity.setAppId(pAppId);
					lAppEntity.setAppLabel(lAppLabel);
					lAppEntity.setAppSchemaName(lSchema);
					// Status is read with getBoolean and cached as well, so
					// isApplicationActive(int) can answer from this entry later.
					lAppEntity.setStatus(lResultSet.getBoolean(3));

					// Cache write failures are logged inside putRowInCache and never reach this
					// method, so the schema is still returned.
					putRowInCache(lAppEntity,new Integer(pAppId),"application_table");
				}

			}

			// Folds both forms of "no schema", the "0" marker and a null from the bulk-loaded
			// cache, into null so one branch below handles them.
			if("0".equals(lSchema))
				lSchema = null;

			// Worked example: "HR" becomes "HR.", ready to stand in front of a table name; null
			// becomes "", so concatenating it before a table name leaves the name unqualified.
			if (lSchema != null){
				//Append . to the table Schema
				lSchema = lSchema+".";
			}
			else{
				lSchema = "";
			}

			if (mLog.isDebugEnabled())
					mLog.debug("getSchemaName Schema Name is : " + lSchema);
		
			return lSchema;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getSchemaName :",se);
			mLog.fatal("Application "+pAppId,se);
			// SQL failures become WF-10002 and anything else WF-10001; the application id is
			// logged first so the failing lookup can be traced in the log.
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getSchemaName :",e);
			mLog.fatal("Application "+pAppId,e);
			throw new OWFatalException("WF-10001");
		} finally {
			// Each close has its own try so a failure closing the result set still lets the
			// statement close; close errors are only logged and do not replace the returned value
			// or the exception already in flight.
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getSchemaName ERROR while closing the ResultSet",e);
			}
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getSchemaName ERROR while closing the Statement ",e);
			}
		}
	}

	/**
	 * Retrieves the schema name for the given application Label.
	 * @param pAppName -Application Label
	 * @return Application Schema Name
	 * @throws OWException
	 * @throws OWFatalException
	 */
	public String getSchemaName(String pAppName)throws OWException,OWFatalException {
		
		// Label-based variant returning "X." or "" like the id version, but an unknown label
		// raises OWException with error 0W-0010 instead of returning a value. The
		// "application_label_schema" cache is tried first; a database hit is not written back to
		// the cache.
		StringBuffer lSql = new StringBuffer();
		String lSchema = null;
		PreparedStatement lPrepareStatement = null;
		ResultSet lResultSet = null;

		Object lObj = null;
		CacheTableAccessor lCacheAcc = new CacheTableAccessor();

		try {
			if (mLog.isDebugEnabled())
				mLog.debug("getSchemaName pAppName= " + pAppName);
			
			// search cache for the schema name
			
			try {
				// get the schema name from cache for the application
				lObj = lCacheAcc.getRowFromCache(pAppName,"application_label_schema");

				// Any exception in the cache lookup, including a failed cast, is caught by the
				// inner catch and only logged, so the method falls through to the database instead
				// of failing.
				if (lObj != null)
				{
					Application_Entity lAppEntity = (Application_Entity)lCacheAcc.getRowFromCache(pAppName,"application_label_schema");
					// Entities in this cache already carry the "." suffix, added by
					// buidAppLabelSchemaCache.
					lSchema = lAppEntity.getAppSchemaName();
	
					// An empty or null schema is not answered from the cache, so an application
					// without a schema always costs a database query here.
					if (lSchema != null && !lSchema.equals("")){
						// The dot is added only when missing: a cached "HR." stays "HR." while
						// "HR" becomes "HR.".
						if(lSchema.indexOf(".") == -1)
							lSchema = lSchema+".";//Append . to the table Schema if not present.
						
						if (mLog.isDebugEnabled())
							mLog.debug("Leaving getSchemaName from cache lSchema = " + lSchema);
					
						return lSchema;
					}
				}
			} catch (Exception ex) {
				mLog.fatal("Exception in getApplicationId from cache .......Ignore");
			}

			// get it from the database
			lSql.append("SELECT nvl(APSchemaName,'0') FROM " + mWFSchema
					+ "OW_APPLICATION ");
			lSql.append(" WHERE ApplicationLabel= ? ");

			if (mLog.isDebugEnabled())
				mLog.debug("getSchemaName  Query " + lSql);

			lPrepareStatement = mConn.prepareStatement(lSql.toString());
			// The label is trimmed before binding, so " Payroll " finds the row labelled
			// "Payroll"; the cache lookup above used the untrimmed label.
			lPrepareStatement.setString(1, pAppName.trim());
			lResultSet = lPrepareStatement.executeQuery();
			if (lResultSet.next()) {
				lSchema = lResultSet.getString(1);

				// Same '0' convention as the NVL in the id version: "0" gives "", anything else
				// gets a dot appended, for example "HR" gives "HR.".
				if (!lSchema.equals("0"))
					lSchema = lSchema + ".";// Append . to the table Schema
				else
					lSchema = "";

				if (mLog.isDebugEnabled())
					mLog.debug("getSchemaName  Schema " + lSchema);

				if (mLog.isDebugEnabled())
					mLog.debug("Exiting from getSchemaName");

				return lSchema;
			} else {
				// A missing label is reported as OWException carrying error 0W-0010, and the first
				// catch below rethrows it unchanged instead of wrapping it as fatal.
				OWException e = new OWException("Application Not Found");
				e.addError("0W-0010");
				throw e;
			}
		} catch (OWException e) {
			// This catch precedes the generic Exception catch so the OWException keeps its error
			// code.
			mLog.fatal("getSchemaName OWException: ",e);
			throw e;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getSchemaName :",se);
			mLog.fatal("Application "+pAppName,se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getSchemaName :",e);
			mLog.fatal("Application "+pAppName,e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getSchemaName ERROR while closing the ResultSet",e);
			}
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getSchemaName ERROR while closing the Statement ",e);
			}
		}
	}

	/**
	 * Retrieves the Vector of Applications
	 * @return The Vector of Application Id and Application Name
	 * @throws OWFatalException
	 */
	public Vector getApplications() throws OWFatalException {

		// Lists every application as an Object[2] of {ApplicationId, ApplicationLabel}, ordered by
		// label, read straight from the database with no cache; an empty table gives an empty
		// Vector.
		PreparedStatement lPreparedStatement = null;
		ResultSet        lResultSet          = null;
		Vector<Object[]> lApplicationVector  = new Vector<Object[]>();
		Object[]         lRow                = null ;

		try {
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("SELECT ApplicationId, ApplicationLabel FROM " + mWFSchema
					+ "OW_APPLICATION ");
			lSqlQuery.append(" ORDER BY ApplicationLabel");

			if (mLog.isDebugEnabled()){
				mLog.debug("getApplications : Sql Query : " + lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();

			// Creating vector and populating the rows
			while (lResultSet.next()) {
				// A fresh array per row; reusing one array would leave every element of the vector
				// pointing at the values of the last row.
				lRow = new Object[2];

				// getObject keeps the driver's own Java types, so the id element's class depends
				// on the JDBC driver rather than being an Integer by rule.
				lRow[0] = lResultSet.getObject(1);
				lRow[1] = lResultSet.getObject(2);

				lApplicationVector.add(lRow);
			}
			if (mLog.isDebugEnabled()){
				mLog.debug("getApplications : Vector Size" + lApplicationVector.size());
			}
			return lApplicationVector;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getApplications :",se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getApplications :",e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getApplications ERROR while closing the ResultSet",e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getApplications ERROR while closing the Statement ",e);
			}
		}
	}

	/**
	 * Retrieves all Applications as a cached row set.
	 * @return The row set of Application Id and Application Label
	 * @throws OWFatalException
	 */
	public WFCachedRowSet getAllApplications() throws OWFatalException {

		// Same data and ordering as getApplications, but returned as a WFCachedRowSet filled from
		// the result set instead of a Vector of arrays.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

		try {
			StringBuffer lSqlQuery = new StringBuffer();

			// The explicit aliases fix the column names the row set exposes as APPLICATIONID and
			// APPLICATIONLABEL.
			lSqlQuery.append("SELECT ApplicationId as ").append("APPLICATIONID").append(", ApplicationLabel as ")
					.append("APPLICATIONLABEL").append(" FROM ").append(mWFSchema)
					.append("OW_APPLICATION ");
			lSqlQuery.append(" ORDER BY ").append("APPLICATIONLABEL");

			if (mLog.isDebugEnabled()){
				mLog.debug("getAllApplications : Sql Query : " + lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();

			// populate must run while the result set is still open; the finally block closes it
			// afterwards.
			lCachedRowSet.populate(lResultSet);
		
			return lCachedRowSet;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getAllApplications :",se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getAllApplications :",e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getApplications ERROR while closing the ResultSet",e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getApplications ERROR while closing the Statement ",e);
			}
		}
	}

	/**
	 * To get the ApplicationId
	 * @param  pAppLabel -A String  contains the Name of the Application
	 * @return An integer which is the id of the Application
	 * @throws OWFatalException
	 */
	public int getApplicationId(String pAppLabel) throws OWFatalException {

		// Resolves a label to its id. The "application_id_label" cache maps label to id, and only
		// a positive cached id is returned; otherwise OW_APPLICATION is queried, and that result
		// is not written back to the cache.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		CacheTableAccessor lCacheAcc = new CacheTableAccessor();
		Object lObj = null;
		int lAppId = 0;

		try {
			if (mLog.isDebugEnabled())
				mLog.debug("getApplicationId : pAppLabel :" + pAppLabel);
			// get the application id from cache
			try {
				// get the app id from cache
				lObj = lCacheAcc.getRowFromCache(pAppLabel,"application_id_label");

				if (lObj != null)
				{
					// The cached value is the Integer stored by buidAppIdLabelCache and is parsed
					// through its text, so any value that is not an integer throws and is handled
					// by the inner catch.
					lAppId = Integer.parseInt(lObj.toString());

					if (mLog.isDebugEnabled())
						mLog.debug("AppId From cache :: " + lAppId);

					// An id of 0 or less falls through to the database rather than being returned.
					if (lAppId > 0)
						return lAppId;
				}
			} catch (Exception ex) {
				// Cache problems are only logged; the database lookup below still runs.
				mLog.fatal("Exception in getApplicationId from cache .......Ignore");
			}

			// get it from the database
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("select APPLICATIONID from ").append(mWFSchema)
					.append("OW_APPLICATION");
			lSqlQuery.append(" where APPLICATIONLABEL = ?");

			if (mLog.isDebugEnabled())
				mLog.debug("getApplicationId : SqlQuery :" + lSqlQuery.toString());

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			// Unlike getSchemaName(String), the label is bound untrimmed, so surrounding spaces
			// must match the stored label exactly.
			lPreparedStatement.setString(1, pAppLabel);
			lResultSet = lPreparedStatement.executeQuery();

			if (lResultSet.next()) {
				lAppId = lResultSet.getInt(1);
			} else {
				// An unknown label raises OWFatalException here, where getSchemaName(String)
				// raises OWException; the label itself appears only in the log message.
				String lErr = "Application id is not available for Application name " + pAppLabel;

				mLog.fatal(lErr, null);

				throw new OWFatalException("Application id is not available");
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getApplicationId :",se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getApplicationId :",e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getApplicationId ERROR while closing the ResultSet",e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getApplicationId  ERROR while closing the Statement ",e);
			}
		}
		// Reached only on a database hit; cache hits return earlier and every failure path throws.
		if (mLog.isDebugEnabled())
			mLog.debug("getApplicationId : ApplicationId :" + lAppId);

		return lAppId;
	}

	/**
	 * To get the ApplicationName
	 * @param  pAppId -An integer id of the Application
	 * @return A String whiuch Contains the Name of the Application
	 * @throws OWFatalException
	 */
	public String getApplicationLabel(int pAppId) throws OWFatalException
	{
		
		// Resolves an id to its label, trying the "application_table" cache through
		// getRowFromCacheWithDelay and then OW_APPLICATION. An unknown id returns "" rather than
		// throwing, and a database hit is not cached.
		ResultSet lResultSet = null;
		PreparedStatement lPrepareStatement = null;
		String lApplication = "";

		try {

			if (mLog.isDebugEnabled())
					mLog.debug("start of getApplicationLabel");
			
			//get the data from application cache with delay
			CacheTableAccessor ca = new CacheTableAccessor();

			Application_Entity app_entity = null;

			app_entity = (Application_Entity)ca.getRowFromCacheWithDelay(new Integer(pAppId),"application_table");

			if(app_entity != null)
				{
					lApplication = app_entity.getAppLabel();
				}
			else
				{
					/* If application label is not found in cache then get it from DB */
					StringBuffer strSql = new StringBuffer();

					strSql.append("select APPLICATIONLABEL from "+mWFSchema+"ow_application where applicationid = ?");
		
					if (mLog.isDebugEnabled())
						mLog.debug(strSql.toString());

					lPrepareStatement = mConn.prepareStatement(strSql.toString());
					lPrepareStatement.setInt(1,pAppId);
					lResultSet = lPrepareStatement.executeQuery();

					if (lResultSet.next())
					{
						// A NULL label column comes back as null and is returned as is.
						lApplication = lResultSet.getString(1);
					}
				}
			return lApplication;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getApplicationLabel :",se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getApplicationLabel :",e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getApplicationLabel ERROR while closing the ResultSet",e);
			}
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getApplicationLabel ERROR while closing the Statement ",e);
			}
		}
	}
	/**
	 * Refreshes the cache. Loads all datas
	 * in cache.
	 *@param pConn - Connection object to access database.
	 * @return None
	 * @throws OWFatalException
	 **/
	@Override
	public final void refreshCache(Connection pConn) throws OWFatalException {
		// Fills all three caches from the given connection. setConnection runs first, and each
		// build method then queries through mConn. The builds run in sequence and each throws on a
		// query failure, so an error in one leaves the later caches unbuilt for this refresh.
		if(mLog.isDebugEnabled())
			mLog.debug("Entering refreshCache");
			
		setConnection(pConn);
		buidApplicationCache();
		buidAppIdLabelCache();
		buidAppLabelSchemaCache();
		if(mLog.isDebugEnabled())
			mLog.debug("Leaving refreshCache");
	}

	/**
	 * Builds cache with all Applications defined
	 * using application id as the primary key.
	 * @param None
	 * @return None
	 * @throws OWFatalException
	 */
	public void buidApplicationCache() throws OWFatalException{

		// Loads one Application_Entity per joined row into "application_table", keyed by
		// application id, holding label, raw schema name, status and the queue id as inbox id. The
		// schema is stored without the "." suffix; getSchemaName(int) adds it on read.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lSqlQuery = null;
		Application_Entity lAppEntity = null;
		int lAppId = 0;
		try {
			if(mLog.isDebugEnabled())
				mLog.debug("Entering buildApplicationCache");
			
			lSqlQuery = new StringBuffer();

			lSqlQuery.append("SELECT a.ApplicationId, ApplicationLabel, ApSchemaname, Status, Queueid FROM "
					+ mWFSchema + "OW_APPLICATION a, "+mWFSchema+"OW_QUEUE q");
			// The join keeps only applications that have a queue with Queue_Type 2; an application
			// without one is absent from this cache, so getSchemaName(int), getApplicationLabel
			// and isApplicationActive(int) go to the database for it.
			lSqlQuery.append(" WHERE a.ApplicationId =q.ApplicationId AND q.Queue_Type=2");
			lSqlQuery.append(" ORDER BY ApplicationId");

			if (mLog.isDebugEnabled()){
				mLog.debug("buidApplicationCache : Sql Query : " + lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();

			while (lResultSet.next()) {
				
				lAppEntity = new Application_Entity();
				
				lAppId = lResultSet.getInt(1);

				lAppEntity.setAppId(lAppId);
				lAppEntity.setAppLabel(lResultSet.getString(2));
				lAppEntity.setAppSchemaName(lResultSet.getString(3));
				lAppEntity.setStatus(lResultSet.getBoolean(4));
				// Queueid from the joined queue row becomes the entity's inbox id; entities added
				// later by getSchemaName(int) do not set it.
				lAppEntity.setInboxId(lResultSet.getInt(5));

				// The id is boxed to an Integer key, the same key type getSchemaName(int) and
				// isApplicationActive(int) build when reading.
				putRowInCache(lAppEntity,new Integer(lAppId),
						"application_table");
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in buidApplicationCache :",se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in buidApplicationCache :",e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("buidApplicationCache ERROR while closing the ResultSet",e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("buidApplicationCache ERROR while closing the Statement ",e);
			}
		}
	}

	/**
	 * Builds cache with all Applications id
	 * and label pair.
	 * @param None
	 * @return None
	 * @throws OWFatalException
	 */
	public void buidAppIdLabelCache() throws OWFatalException{

		// Reads every application with no join, so this cache can hold labels for applications
		// that are missing from "application_table".
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lSqlQuery = null;
		int lAppId = 0;
		String lAppLabel = "";
		try {
			lSqlQuery = new StringBuffer();

			lSqlQuery.append("SELECT ApplicationId, ApplicationLabel FROM "
					+ mWFSchema + "OW_APPLICATION ");
			lSqlQuery.append(" ORDER BY ApplicationLabel");

			if (mLog.isDebugEnabled()){
				mLog.debug("buidAppIdLabelCache : Sql Query : " + lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();

			while (lResultSet.next()) {
				lAppId = lResultSet.getInt(1);
				lAppLabel = lResultSet.getString(2);

				// putRowInCache takes the data first and the key second, so here the Integer id is
				// the stored value and the label is the key that getApplicationId looks up.
				putRowInCache(new Integer(lAppId), lAppLabel,
						"application_id_label");
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in buidAppIdLabelCache :",se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in buidAppIdLabelCache :",e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("buidAppIdLabelCache ERROR while closing the ResultSet",e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("buidAppIdLabelCache ERROR while closing the Statement ",e);
			}
		}
	}

	/**
	 * Puts an object in cache.
	 * @param pData - data to be kept in cache.
	 * @param pPrimaryKey - primary key by which the record is to be nailed to cache.
	 * @param pIdentifier - identifier for the cache.
	 * @return None
	 */
	private void putRowInCache(Object pData, Object pPrimaryKey,
			String pIdentifier) {
		// Every cache write in this class goes through here. Exceptions are logged and swallowed,
		// so a failed write never aborts the lookup or build that called it; lookups that find no
		// entry fall back to the database.
		try {
			if(mLog.isDebugEnabled())
				mLog.debug("putRowInCache : Entering ");
				
			// Wraps value and key in a CachedObject and stores it under the given cache name; the
			// third constructor argument is 0 for every entry written here.
			CachedObject pAppObj = new CachedObject(pData, pPrimaryKey, 0);

			CacheMap.putCache(pAppObj, pIdentifier, true);
			
			if(mLog.isDebugEnabled())
				mLog.debug("putRowInCache : Leaving ");
		} catch (Exception e) {
			mLog.fatal("putRowInCache ", e);
		}
	}

	/**
	 * Checks the existance of application
	 * @param pApplicationLabel - Application Label
	 * @return boolean value
	 * @throws OWFatalException
	 */
	public boolean isApplicationExist(String pApplicationLabel) throws OWFatalException{
		// Existence check by exact label against OW_APPLICATION on mConn, bypassing all caches;
		// any matching row gives true. isRecordPresent runs the same query on a connection
		// supplied by the caller.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("isApplicationExist : pApplicationLabel :" + pApplicationLabel);

			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("select APPLICATIONLABEL from " + mWFSchema+ "OW_APPLICATION");
			lSqlQuery.append(" where APPLICATIONLABEL = ?");

			if (mLog.isDebugEnabled())
				mLog.debug("isApplicationExist : SqlQuery :" + lSqlQuery.toString());

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, pApplicationLabel);
			lResultSet = lPreparedStatement.executeQuery();

			if (lResultSet.next()) {
				isExist = true;
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isApplicationExist :"+se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in isApplicationExist :"+e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("isApplicationExist ERROR while closing the ResultSet"+e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("isApplicationExist  ERROR while closing the Statement "+e);
			}
		}
		if (mLog.isDebugEnabled())
			mLog.debug("isApplicationExist : isExist :" + isExist);

		return isExist;
	}

	/**
	 * Builds cache with all Applications label
	 * and schemaname pair.
	 * @param None
	 * @return None
	 * @throws OWFatalException
	 */
	public void buidAppLabelSchemaCache() throws OWFatalException{

		// Fills "application_label_schema" with one entity per application keyed by label,
		// covering every row of OW_APPLICATION rather than only those with a queue.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lSqlQuery = null;
		Application_Entity lAppEntity = null;
		String lAppLabel = "";
		try {
			lSqlQuery = new StringBuffer();

			lSqlQuery.append("SELECT ApplicationId, ApplicationLabel, ApSchemaname, Status FROM ").append(mWFSchema)
					.append("OW_APPLICATION ");
			lSqlQuery.append(" ORDER BY ApplicationId");

			if (mLog.isDebugEnabled()){
				mLog.debug("buidAppLabelSchemaCache : Sql Query : " + lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();

			while (lResultSet.next()) {
				
				lAppEntity = new Application_Entity();
				lAppLabel = lResultSet.getString(2);

				lAppEntity.setAppId(lResultSet.getInt(1));
				lAppEntity.setAppLabel(lAppLabel);
				String lSchemaName = lResultSet.getString(3);
				// Stored in prefix form already: a null schema becomes "" and "HR" becomes "HR.",
				// which getSchemaName(String) returns directly.
				lAppEntity.setAppSchemaName(lSchemaName == null ? "" : lSchemaName+".");
				// Status is cached here so that isApplicationActive(String) can answer without a
				// query.
				lAppEntity.setStatus(lResultSet.getBoolean(4));
				putRowInCache(lAppEntity, lAppLabel,
						"application_label_schema");
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in buidAppLabelSchemaCache :",se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in buidAppLabelSchemaCache :",e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("buidAppLabelSchemaCache ERROR while closing the ResultSet",e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("buidAppLabelSchemaCache ERROR while closing the Statement ",e);
			}
		}
	}

	/**
	 * Retrieves status of approval from checker
	 * @param pApplicationLabel - Name of the application
	 * @return boolean value
	 * @throws OWFatalException, OWException
	 */
	public boolean isApplicationActive(String pApplicationLabel)
			throws OWException, OWFatalException{
		// Returns the Status column as a boolean for the label, from the
		// "application_label_schema" entity when cached, otherwise from OW_APPLICATION. An unknown
		// label raises OWException 0W-0010, which the first catch rethrows unwrapped.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isActive = false;
		Application_Entity lAppEntity = null;

		CacheTableAccessor lCacheAcc = new CacheTableAccessor();
		
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("isApplicationActive : pApplicationLabel :" + pApplicationLabel);

			//get the application entity from cache
			lAppEntity = (Application_Entity)lCacheAcc.getRowFromCache(pApplicationLabel,"application_label_schema");
	
			if (lAppEntity != null){
				// The cached status reflects the value read when the entry was built; a later
				// change in the table is not seen here until the entry is replaced.
				isActive = lAppEntity.getStatus();
			}
			else{
				StringBuffer lSqlQuery = new StringBuffer();

				lSqlQuery.append("SELECT Status from ").append(mWFSchema).append("OW_APPLICATION");
				lSqlQuery.append(" WHERE ApplicationLabel = ?");

				if (mLog.isDebugEnabled())
					mLog.debug("isApplicationActive : SqlQuery :" + lSqlQuery.toString());

				lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setString(1, pApplicationLabel);
				lResultSet = lPreparedStatement.executeQuery();

				if (lResultSet.next()) {
					isActive = lResultSet.getBoolean(1);
				} else {
					mLog.fatal("isApplicationActive : Application does not exist");
					throw new OWException("0W-0010");
				}
			}
			if (mLog.isDebugEnabled())
				mLog.debug("Leaving isApplicationActive : isActive :" + isActive);

			return isActive;
		} catch (OWException e) {
			throw e;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isApplicationActive :",se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in isApplicationActive :",e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("isApplicationActive ERROR while closing the ResultSet",e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("isApplicationActive  ERROR while closing the Statement ",e);
			}
		}
	}

	/**
	 * Retrieves status of approval from checker.
	 * @param pApplicationId - Application Id
	 * @return boolean value
	 * @throws OWFatalException, OWException
	 */
	public boolean isApplicationActive(int pApplicationId)
			throws OWException, OWFatalException{
		// Same as the label variant but keyed by id through "application_table"; this class fills
		// that cache in buidApplicationCache and getSchemaName(int), both of which set the status.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isActive = false;
		Application_Entity lAppEntity = null;

		CacheTableAccessor lCacheAcc = new CacheTableAccessor();
		
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("isApplicationActive : pApplicationId :" + pApplicationId);

			//get the application entity from cache
			lAppEntity = (Application_Entity)lCacheAcc.getRowFromCache(new Integer(pApplicationId) ,"application_table");	

			if (lAppEntity != null){
				isActive = lAppEntity.getStatus();
			}
			else{
				StringBuffer lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT Status from ").append(mWFSchema).append("OW_APPLICATION");
				lSqlQuery.append(" WHERE ApplicationId = ?");

				if (mLog.isDebugEnabled())
					mLog.debug("isApplicationActive : SqlQuery :" + lSqlQuery.toString());

				lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setInt(1, pApplicationId);
				lResultSet = lPreparedStatement.executeQuery();

				if (lResultSet.next()) {
					isActive = lResultSet.getBoolean(1);
				} else {
					mLog.fatal("isApplicationActive : Application does not exist");
					throw new OWException("0W-0010");
				}
			}
			if (mLog.isDebugEnabled())
				mLog.debug("Leaving isApplicationActive : isActive :" + isActive);

			return isActive;
		} catch (OWException e) {
			throw e;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isApplicationActive :",se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in isApplicationActive :",e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("isApplicationActive ERROR while closing the ResultSet",e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("isApplicationActive  ERROR while closing the Statement ",e);
			}
		}
	}
	
	/**
	 * Checks for the specified application. Returns true if programme is found in database.
	 * @param pEntity - Entity class object containing data to be inserted.
	 * @return boolean -true if record is found in database.
	 * @throws OWFatalException exception while fetching data.
	 */
	@Override
	protected boolean isRecordPresent(Connection pConn, IEntity pEntity) 
			throws OWFatalException
	{
		// Overridden check: true when OW_APPLICATION already has a row with the entity's label,
		// queried on the connection passed in rather than mConn. The cast requires an
		// Application_Entity; any other IEntity throws ClassCastException, which surfaces as
		// WF-10001.
		PreparedStatement lPreparedStatement = null; 
		ResultSet lResultSet = null;
		boolean isExist = false;
		String lApplicationLabel = null;
		Application_Entity lAppEntity = null;
		try {
			
			lAppEntity = (Application_Entity)pEntity;
			lApplicationLabel = lAppEntity.getAppLabel();
			
			if (mLog.isDebugEnabled())
				mLog.debug("isRecordPresent : pApplicationLabel :" + lApplicationLabel);

			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("select APPLICATIONLABEL from " + mWFSchema+ "OW_APPLICATION");
			lSqlQuery.append(" where APPLICATIONLABEL = ?");

			if (mLog.isDebugEnabled())
				mLog.debug("isRecordPresent : SqlQuery :" + lSqlQuery.toString());

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lApplicationLabel);
			lResultSet = lPreparedStatement.executeQuery();

			if (lResultSet.next()) {
				isExist = true;
			}
		}
		catch (SQLException se) {
			mLog.fatal("SQLException Error in isRecordPresent :",se);
			throw new OWFatalException("WF-10002");
		}
		catch (Exception e) {
			mLog.fatal("Error in isRecordPresent :",e);
			throw new OWFatalException("WF-10001");
		}
		finally 
			{
				DBResourceUtil.closeResource(lResultSet);
				DBResourceUtil.closeResource(lPreparedStatement);
				lPreparedStatement = null; lResultSet = null;
			}
		if (mLog.isDebugEnabled())
			mLog.debug("isApplicationPresent : isExist :" + isExist);

		 return isExist;

	}
		
	/**
	 * Checks for the specified draft is present or not. Returns true if Draft is found in database.
	 * @param pEntity - Entity class object containing data to be inserted.
	 * @return boolean -true if record is found in database.
	 * @throws OWException OWFatalException
	 */
	@Override
	protected boolean isDraftExist(Connection pConn, IEntity pEntity)throws OWFatalException
	{
		// True when the same maker already has a draft work row for this label. A positive request
		// id excludes that request's own row, so re-saving a draft does not count as a conflict.
		// Example: label "Payroll", maker "u1", request id 15 finds drafts other than request 15;
		// request id 0 finds any draft.
		PreparedStatement lPreparedStatement=null;
		ResultSet lResultSet=null;
		boolean isExist=false;
		Application_Entity lAppEntity=(Application_Entity) pEntity;
		String lAppLabel=lAppEntity.getAppLabel();
		String lMakerId= lAppEntity.getMakerID();
		int lRequestId = pEntity.getReqID();
				
		if (mLog.isDebugEnabled()) mLog.debug("isDraftExist : ,pEntity = "+pEntity);
			
			try
			{
				// Both values are bound below; a null for either is rejected here and surfaces as
				// WF-10001 with the original exception as its cause.
				if((lAppLabel== null) || (lMakerId==null))
				{ 
				throw new Exception("ApplicationLabel or MakerId is null");
				}
			
				StringBuffer lSqlQuery = new StringBuffer();
				lSqlQuery.append("select APPLICATIONLABEL from " + mWFSchema+ "OW_APPLICATION_WORK");
				// The status literal 'draft' is written into the SQL; the placeholders are label,
				// maker and, only when a request id is given, the excluded request id.
				lSqlQuery.append(" where APPLICATIONLABEL = ? and MAKERID = ? and STATUS = '").append("draft").append("' ");
				if(lRequestId > 0){
					lSqlQuery.append(" and REQID != ? ");
				}
				
				
				if (mLog.isDebugEnabled()) mLog.debug("isDraftExist : SqlQuery :" + lSqlQuery.toString());

				lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setString(1, lAppLabel);
				lPreparedStatement.setString(2, lMakerId);
				// Bound under the same condition that appended the REQID exclusion; the two
				// conditions must stay identical or execution fails on an unbound or surplus
				// parameter.
				if(lRequestId > 0)
					lPreparedStatement.setInt(3, lRequestId);
				lResultSet = lPreparedStatement.executeQuery();

				if(lResultSet.next())
				{
					isExist = true;
				}
			}
			catch(SQLException se)
			{
				mLog.fatal("SQLException Error in isDraftExist :",se);
				OWFatalException owfe = new OWFatalException("WF-10002");
				// initCause keeps the SQL exception attached so the underlying cause survives the
				// wrapping.
				owfe.initCause(se);
				throw owfe;
			}
			catch(Exception e)
			{
				mLog.fatal("Error in isDraftExist :",e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
			finally
			{
				DBResourceUtil.closeResource(lResultSet);
				DBResourceUtil.closeResource(lPreparedStatement);
				lPreparedStatement = null; lResultSet = null;
			}
			if (mLog.isDebugEnabled()) mLog.debug("isDraftExist : isExist :" + isExist);
			
		 return isExist;

	}
	/**
	 * Checks for the specified request is present or not. Returns true if request is found in database.
	 * @param pEntity - Entity class object containing data to be inserted.
	 * @return boolean -true if record is found in database.
	 * @throws OWException OWFatalException
	 */
	@Override
	protected boolean isRequestExist(Connection pConn, IEntity pEntity)throws OWFatalException
	{
		// True when the label has any work row whose status is other than 'draft', whoever made
		// it. Rows with a NULL STATUS do not match, since NULL != 'draft' is not true in SQL.
		PreparedStatement lPreparedStatement=null;
		ResultSet lResultSet=null;
		boolean isExist=false;
		Application_Entity lAppEntity=(Application_Entity) pEntity;
		String lAppLabel=lAppEntity.getAppLabel();
		
		if (mLog.isDebugEnabled()) mLog.debug("isRequestExist : ,pEntity = "+pEntity);
			
			try
			{
				StringBuffer lSqlQuery = new StringBuffer();
				lSqlQuery.append("select APPLICATIONLABEL from " + mWFSchema+ "OW_APPLICATION_WORK");
				lSqlQuery.append(" where APPLICATIONLABEL = ? and STATUS != '").append("draft").append("' ");
				if (mLog.isDebugEnabled()) mLog.debug("isRequestExist : SqlQuery :" + lSqlQuery.toString());

				lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setString(1, lAppLabel);
				lResultSet = lPreparedStatement.executeQuery();

				if(lResultSet.next())
				{
					isExist = true;
				}
			}
			catch(SQLException se)
			{
				mLog.fatal("SQLException Error in isRequestExist :",se);
				OWFatalException owfe = new OWFatalException("WF-10002");
				owfe.initCause(se);
				throw owfe;
			}
			catch(Exception e)
			{
				mLog.fatal("Error in isRequestExist :",e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
			finally
			{
				DBResourceUtil.closeResource(lResultSet);
				DBResourceUtil.closeResource(lPreparedStatement);
				lPreparedStatement = null; lResultSet = null;
			}
			if (mLog.isDebugEnabled()) mLog.debug("isRequestExist : isExist :" + isExist);
			
		 return isExist;

	}
	
	/**
	 * Retrieves the values for input parameters reqId or Id in authorised view data.
	 * @param pConn - Database connection object.
	 * @param pEntity - Entity class object.
	 * @return pEntity - Database String Array from database
	 * @throws OWException
	 * @throws OWFatalException
	 */
	@Override
	public IEntity getAuthViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
	{		
		// Fills the given entity from the OW_APPLICATION row for its application id and returns
		// that same object. The int id is appended directly to the SQL, so a plain Statement with
		// no parameters is used. A missing row raises OWException WF-30014, rethrown unchanged.
		if(mLog.isDebugEnabled())
			mLog.debug("Inside Application store getAuthViewData");
			
		Application_Entity lAppEntity = (Application_Entity)pEntity;
		int lAppId = lAppEntity.getAppId();

		ResultSet lRst = null;
		Statement stmt = null;
		StringBuffer lSqlQuery= new StringBuffer();
			
		lSqlQuery.append("SELECT ");
		lSqlQuery.append("APPLICATIONID,APPLICATIONLABEL,APPLICATIONDESCRIPTION,APSCHEMANAME ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_APPLICATION");
		lSqlQuery.append(" WHERE APPLICATIONID= ");
		lSqlQuery.append(lAppId );
			
		if(mLog.isDebugEnabled())
			mLog.debug("getAuthViewData Query:" + lSqlQuery.toString());
			
		try
		{	
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
				
			if(!lRst.next())
			{
				lAppEntity = null;
				mLog.fatal("Record is not available");
				throw new OWException("WF-30014");
			}				
			// Only id, label, description and schema are overwritten; other fields such as request
			// id or maker keep whatever the caller set.
			lAppEntity.setAppId(lRst.getInt(1));
			lAppEntity.setAppLabel(lRst.getString(2));
			lAppEntity.setAppDescription(lRst.getString(3));
			lAppEntity.setAppSchemaName(lRst.getString(4));
		}
		catch(SQLException e)
		{
			mLog.fatal("Exception in Fetching data from database",e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch(OWException owe)
		{
			throw owe;
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in fetching data from database",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(stmt);
			stmt=null;lRst=null;
		}
		return lAppEntity;
		
	}
	/**
	 * Retrieves the values for input parameter RequestId.
	 * @param pConn - Database connection object.
	 * @param pEntity - Entity class object.
	 * @return pEntity - Database String Array from database
	 * @throws OWException
	 * @throws OWFatalException
	 */
	@Override
	public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
	{
		// Fills the given entity from the OW_APPLICATION_WORK row with its request id, whatever
		// that row's status, and returns the same object; a missing row raises OWException
		// WF-30014. The wrapped failures here carry text messages instead of the WF codes used by
		// the other methods.
		if(mLog.isDebugEnabled())
			mLog.debug("Inside getUnAuthViewData");			
		
		Application_Entity lAppEntity = (Application_Entity)pEntity;
		
		ResultSet lRst = null;
		Statement stmt = null;
		int lReqId = lAppEntity.getReqID();
		StringBuffer lSqlQuery= new StringBuffer();

		lSqlQuery.append("SELECT ");
		lSqlQuery.append("REQID,APPLICATIONID,APPLICATIONLABEL,APPLICATIONDESCRIPTION,APSCHEMANAME ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_APPLICATION_WORK");
		lSqlQuery.append(" WHERE REQID= ");
		lSqlQuery.append(lReqId );

		if(mLog.isDebugEnabled())
			mLog.debug("getUnAuthViewData Query:" + lSqlQuery.toString());

		try
			{	
				stmt = pConn.createStatement();
				lRst = stmt.executeQuery(lSqlQuery.toString());

				if(!lRst.next())
					{
						lAppEntity = null;
						mLog.fatal("Record is not available");
						throw new OWException("WF-30014");
					}
					// The request id is read back from the row, the same value the query matched
					// on.
					lAppEntity.setReqID(lRst.getInt(1));
					lAppEntity.setAppId(lRst.getInt(2));
					lAppEntity.setAppLabel(lRst.getString(3));
					lAppEntity.setAppDescription(lRst.getString(4));
					lAppEntity.setAppSchemaName(lRst.getString(5));
			}
			catch(SQLException e)
			{
				mLog.fatal("Exception in Fetching data from database",e);
				OWFatalException owfe = new OWFatalException("Exception in fetching data in database");
				owfe.initCause(e);
				throw owfe;
			}
			catch(OWException owe)
			{
				throw owe;
			}
			catch(Exception e)
			{
				mLog.fatal("Exception in inserting data in database",e);
				OWFatalException owfe = new OWFatalException("Exception in Fetching data from database");
				owfe.initCause(e);
				throw owfe;
			}
			finally
			{
				DBResourceUtil.closeResource(lRst);
				DBResourceUtil.closeResource(stmt);
				stmt=null;lRst=null;
			}

			return lAppEntity;
	}
	
	
	/**
	 * Retrieves the values for input parameters reqId or Id in unauthorised draft view data.
	 * @param pConn - Database connection object.
	 * @param pEntity - Entity class object.
	 * @return pEntity - Database String Array from database
	 * @throws OWException
	 * @throws OWFatalException
	 */
	@Override
	public IEntity getDraftViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
	{
		// Like getUnAuthViewData, but only a row with STATUS 'draft' matches and the ACTION column
		// is copied too; a request id whose row has another status gives WF-30014.
		if(mLog.isDebugEnabled())
			mLog.debug("Inside Application store getDraftViewData");
		
		Application_Entity lAppEntity = (Application_Entity)pEntity;
		int lReqId = lAppEntity.getReqID();

		ResultSet lRst = null;
		Statement stmt = null;
		StringBuffer lSqlQuery= new StringBuffer();
			
		lSqlQuery.append("SELECT ");
		lSqlQuery.append("REQID,APPLICATIONID,APPLICATIONLABEL,APPLICATIONDESCRIPTION,APSCHEMANAME,ACTION ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_APPLICATION_WORK");
		lSqlQuery.append(" WHERE REQID= ");
		lSqlQuery.append(lReqId);
		lSqlQuery.append(" AND STATUS= '");
		lSqlQuery.append("draft");
		lSqlQuery.append("'");

		if(mLog.isDebugEnabled())
			mLog.debug("Inside Application store getUnAuthViewData Query:" + lSqlQuery.toString());
			
		try
			{	
					stmt = pConn.createStatement();
					lRst = stmt.executeQuery(lSqlQuery.toString());
				
					if(!lRst.next())
						{
							lAppEntity = null;
							mLog.fatal("Record is not available");
							throw new OWException("WF-30014");
						}
							lAppEntity.setReqID(lRst.getInt(1));		
							lAppEntity.setAppId(lRst.getInt(2));
							lAppEntity.setAppLabel(lRst.getString(3));
							lAppEntity.setAppDescription(lRst.getString(4));
							lAppEntity.setAppSchemaName(lRst.getString(5));
							lAppEntity.setAction(lRst.getString(6));
			}
			catch(SQLException e)
			{
				mLog.fatal("Exception in Fetching data from database",e);
				OWFatalException owfe = new OWFatalException("WF-10002");
				owfe.initCause(e);
				throw owfe;
			}
			catch(OWException owe)
			{
				throw owe;
			}
			catch(Exception e)
			{
				mLog.fatal("Exception in inserting data in database",e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
			finally
			{
				DBResourceUtil.closeResource(lRst);
				DBResourceUtil.closeResource(stmt);
				stmt=null;lRst=null;
			}
			return lAppEntity;
	}
	
	/**
	 * Copies the request data into the Application table under a new application id.
	 * @param pConn -- Connection object to access database. 
	 * @param pEntity -- Entity object containing data to be inserted.
	 * @throws OWException OWFatalException
	 */
	@Override
	protected void insertRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
	{
		// Copies a work row into the live table: draws a new id from OW_SEQ_APPLICATION_ID, copies
		// label, description, schema and maker fields from the OW_APPLICATION_WORK row with the
		// entity's request id into OW_APPLICATION, and stamps the checker id with sysdate as
		// checker date. The new id is set on the entity only after the insert runs.
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst=null;
		Statement stmt= null;
		int lAppId = 0;
		Application_Entity lAppEntity=(Application_Entity)pEntity;
		
		if(mLog.isDebugEnabled())
			mLog.debug("Inside store insertRecord");
			
		try
		{				
			//generate the next sequence for application id	
			StringBuffer lReqIdBuff= new StringBuffer();
			lReqIdBuff = lReqIdBuff.append("select ");
			lReqIdBuff=lReqIdBuff.append(mWFSchema);
			// Selecting nextval from dual is Oracle syntax; each call consumes a sequence value
			// even if the insert later fails.
			lReqIdBuff = lReqIdBuff.append("OW_SEQ_APPLICATION_ID.nextval from dual");
							
			stmt = pConn.createStatement();
			
			if(mLog.isDebugEnabled())
				mLog.debug("Query for reqid: " + lReqIdBuff.toString());
			
			lRst= stmt.executeQuery(lReqIdBuff.toString());
			
			if(lRst.next())
				lAppId= lRst.getInt(1);
			else
			{
				mLog.fatal("No data found ");				
				// An empty sequence result is turned into SQLException so it is reported as
				// WF-10002.
				throw  new SQLException();
			}							
			
			if(mLog.isDebugEnabled())
				mLog.debug("lAppId: " + lAppId);
				
			StringBuffer lStrBuff=new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_APPLICATION (APPLICATIONID,APPLICATIONLABEL,APPLICATIONDESCRIPTION,APSCHEMANAME,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE)");
			lStrBuff.append("SELECT  ");
			// The new id is spliced into the SELECT list as a literal so the copied row receives
			// it; the checker id is the only bound parameter.
			lStrBuff.append(lAppId);
			lStrBuff.append(",APPLICATIONLABEL,APPLICATIONDESCRIPTION,APSCHEMANAME,MAKERID,MAKERDATE,");
			lStrBuff.append("?");
			lStrBuff.append(",sysdate ");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_APPLICATION_WORK WHERE REQID=");
			lStrBuff.append(lAppEntity.getReqID());

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());					
			lPrepareStatement.setString(1, String.valueOf(lAppEntity.getCheckerID()));

			if(mLog.isDebugEnabled())
				mLog.debug("Query in insertRecord :"+lStrBuff.toString());
			
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();
							
			// update the application entity with the application Id
			lAppEntity.setAppId(lAppId );
		}
		catch(SQLException e)
		{
			mLog.fatal("Exception in insertRecord",e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in insertRecord",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(stmt);
			stmt=null;lRst=null;
		}
	}
	
	/**
	 * Deletes the specified Entity data from Database.
	 * @param pConn - Database connection object.
	 * @param pEntity - Entity class object.
	 * @throws OWException
	 * @throws OWFatalException
	 */
	@Override
	protected void deleteRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
	{
		// Deletes the live application a request refers to: reads APPLICATIONID from the work row
		// with the entity's request id, then deletes that id from OW_APPLICATION. The work row
		// itself is left in place. A missing work row becomes SQLException and so WF-10002.
		PreparedStatement lPrepareStatement=null;
		ResultSet lRst = null;
		int lAppId = 0;
		int lReqID = pEntity.getReqID();
		
		if(mLog.isDebugEnabled())
			mLog.debug("Inside store deleteRecord");		
		try
		{				
			// get the application id for the request id					
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("SELECT ");
			lSqlQuery.append("APPLICATIONID ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_APPLICATION_WORK");
			lSqlQuery.append(" WHERE REQID= ");
			lSqlQuery.append(lReqID);
			
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lRst = lPrepareStatement.executeQuery();
			if(lRst.next())
				lAppId = lRst.getInt(1);
			else
			{
				mLog.fatal("No data found with REQID = "+lReqID);		
				throw new SQLException();
			}
	
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff=lStrBuff.append("DELETE FROM ");
			lStrBuff=lStrBuff.append(mWFSchema);
			lStrBuff=lStrBuff.append("OW_APPLICATION WHERE APPLICATIONID=");	
			// The id was read from the database as an int, so appending it needs no quoting.
			lStrBuff=lStrBuff.append(lAppId);

			// The statement and result set from the SELECT are closed before the statement is
			// replaced. finally closes this second statement.
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(lPrepareStatement);
			lPrepareStatement=pConn.prepareStatement(lStrBuff.toString());					

			if(mLog.isDebugEnabled())
				mLog.debug("Query in doDelete"+lStrBuff.toString());
		
			lPrepareStatement.executeUpdate();
		}
		catch(SQLException e)
		{
			mLog.fatal("Exception in deleting data from database",e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
			
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in deleting data From database",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(lPrepareStatement);
			lPrepareStatement=null;
		}
		if(mLog.isDebugEnabled())	
			mLog.debug("Record inserted in Request table");
	}
	
	/**
	 * Updates the record in Application Work Table with the entity data and given status.
	 * @param pConn - Database connection object.
	 * @param pEntity - Entity class object.
	 * @param pStatus -Status of the record
	 * @return pEntity - the given entity
	 * @throws OWException
	 * @throws OWFatalException
	 */
	@Override
	public IEntity updateRequest(Connection pConn, IEntity pEntity,String pStatus) throws OWException, OWFatalException
	{
		// Rewrites the work row for the entity's request id with its label, description, schema,
		// maker and action, the given status and getTransactionTime() as maker date, then returns
		// the same entity. isDraftExist runs first on the same connection: another draft by this
		// maker for this label, this request excluded, aborts with OWException WF-20004 before
		// anything is written.
		PreparedStatement lPrepareStatement=null;
		ResultSet lRst= null;
		Application_Entity lAppEntity=(Application_Entity)pEntity;
		String  lAppSchema=lAppEntity.getAppSchemaName();
		String  lAppLabel=lAppEntity.getAppLabel();
		String  lAppDesc=lAppEntity.getAppDescription();
		String  lMakerid=lAppEntity.getMakerID();
		String  lAction = lAppEntity.getAction();
		int lReqId = lAppEntity.getReqID();

		if(mLog.isDebugEnabled())
			mLog.debug("Inside store updateRequest , pStatus: "+pStatus);
		
		try
		{
			if(isDraftExist(pConn,pEntity))		
			{
				mLog.fatal("Draft Request already exists");
				throw new OWException("WF-20004");
			}			 		

			StringBuffer lStrBuff = new StringBuffer();

			lStrBuff.append("UPDATE ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_APPLICATION_WORK SET APPLICATIONLABEL=?");
			lStrBuff.append(",APPLICATIONDESCRIPTION=?");
			lStrBuff.append(",APSCHEMANAME=?");
			lStrBuff.append(",MAKERID=?");
			lStrBuff.append(",MAKERDATE=?");
			lStrBuff.append(",STATUS=?");
			lStrBuff.append(",ACTION=?");
			lStrBuff.append("WHERE REQID=?");

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1,lAppLabel);
			lPrepareStatement.setString(2,lAppDesc);
			lPrepareStatement.setString(3,lAppSchema);
			lPrepareStatement.setString(4,lMakerid);
			lPrepareStatement.setTimestamp(5,getTransactionTime());
			lPrepareStatement.setString(6,pStatus);
			lPrepareStatement.setString(7,lAction);
			lPrepareStatement.setInt(8,lReqId);

			if(mLog.isDebugEnabled())
				mLog.debug("Query in updateRequest"+lStrBuff.toString());

			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();
		}
		catch(SQLException e)
		{
			mLog.fatal("Exception in inserting data in database",e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		
		catch(OWException owe)
		{
			// OWException and OWFatalException are caught before Exception so they pass through
			// with their own codes instead of being rewrapped as WF-10001.
			mLog.fatal("OWException in doSave"+ owe);
			throw owe;
		}
		catch(OWFatalException owe)
		{
			mLog.fatal("OWFatalException in doSave"+owe);
			throw owe;
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in inserting data in database",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{
			DBResourceUtil.closeResource(lPrepareStatement);
			lPrepareStatement=null;
		}
		return lAppEntity;
	}
	
	/**
	 * Updates the Application table with the data of the request.
	 * @param pConn - Connection object to access database. 
	 * @param pEntity - Entity object containing data to be inserted.
	 * @throws OWException OWFatalException
	 */
	@Override
	protected void updateRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
	{
		// Copies a request onto its live row: reloads the work row through
		// getDataFromRequestTable, then updates the OW_APPLICATION row with that request's
		// application id, setting the checker id from the caller and sysdate as checker date.
		PreparedStatement lPrepareStatement=null;
		int lAppId = 0;
		String lAppSchema = "";
		String lAppLabel = "";
		String lAppDesc = "";
		String lMakerid = "";
		Date lMakerDate = null;

		Application_Entity lAppEntity=null;
		lAppEntity=(Application_Entity)pEntity;
		// Taken from the caller's entity before the reload; getDataFromRequestTable does not set a
		// checker id.
		String lCheckerID=lAppEntity.getCheckerID();
		
		if(mLog.isDebugEnabled())
			mLog.debug("Inside store updateRecord");		
			
		try
		{
			// Returns the same entity with its fields replaced from the work row, so label,
			// description, schema and maker values the caller set are discarded.
			lAppEntity = (Application_Entity)getDataFromRequestTable(pConn,pEntity);

			lAppId = lAppEntity.getAppId();
			lAppLabel = lAppEntity.getAppLabel();
			lAppDesc = lAppEntity.getAppDescription();
			lAppSchema = lAppEntity.getAppSchemaName();
			lMakerid = lAppEntity.getMakerID();
			lMakerDate = lAppEntity.getMakerDate();		

			StringBuffer lStrBuff = new  StringBuffer();
			
			lStrBuff.append("UPDATE ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_APPLICATION SET APPLICATIONLABEL=?");
			lStrBuff.append(",APPLICATIONDESCRIPTION=?");
			lStrBuff.append(",APSCHEMANAME=?");
			lStrBuff.append(",MAKERID=?");
			lStrBuff.append(",MAKERDATE=?");
			lStrBuff.append(",CHECKERID=?");
			// CHECKERDATE is the database's sysdate, not the transaction time that updateRequest
			// uses for MAKERDATE.
			lStrBuff.append(",CHECKERDATE=sysdate ");
			lStrBuff.append("WHERE APPLICATIONID=?");
			
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1,lAppLabel);
			lPrepareStatement.setString(2,lAppDesc);
			lPrepareStatement.setString(3,lAppSchema);
			lPrepareStatement.setString(4,lMakerid);
			lPrepareStatement.setDate(5,lMakerDate);
			lPrepareStatement.setString(6,lCheckerID);
			lPrepareStatement.setInt(7,lAppId);
			
			if(mLog.isDebugEnabled())
				mLog.debug("Query in updateRecord"+lStrBuff.toString());
			
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();
		}
		
		catch(OWException owf)
		{
			mLog.fatal("Exception in inserting data in database"+owf);
			throw owf;
		}
		catch(OWFatalException owf)
		{
			mLog.fatal("Exception in inserting data in database"+owf);
			throw owf;
		}
				
		catch(SQLException e)
		{
			mLog.fatal("Exception in inserting data in database",e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in inserting data in database",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{

			DBResourceUtil.closeResource(lPrepareStatement);
			lPrepareStatement=null;
		}
	}

	/**
	 * Retrieves the data using request id from request table.
	 * @param pConn - Database connection object
	 * @param pEntity - Entity class object
	 * @return pEntity - Updated Entity class object
	 * @throws OWException
	 * @throws OWFatalException
	 */
	@Override
	protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
	{
		// Loads the work row for the entity's request id into that same entity. The select list
		// comes from getSelectFields with the entity's display and primary fields, and the row is
		// then read by column name, so APPLICATIONID, APPLICATIONLABEL, APPLICATIONDESCRIPTION,
		// APSCHEMANAME, MAKERID, MAKERDATE and ACTION must all be in that list or the read throws
		// SQLException.
		PreparedStatement lPrepareStatement=null;
		ResultSet lRst= null;
		Application_Entity lAppEntity=(Application_Entity)pEntity;
		String[] lDisplayFields = lAppEntity.getDisplayFieldsReq();
		String[] lPrimaryFields = lAppEntity.getPrimaryFieldsReq();
		int	lReqID =lAppEntity.getReqID();	// request id
		
		String lSelectFields = getSelectFields(lDisplayFields,lPrimaryFields);

		if(mLog.isDebugEnabled())
			mLog.debug("Inside Application store getUnAuthViewData lSelectFields:"+lSelectFields);
			
		int lAppId = 0;
		String lAppSchema = "";
		String lAppLabel = "";
		String lAppDesc = "";
		String lMakerid = "";
		String lAction= "";
		Date lMakerDate = null;
					
		if(mLog.isDebugEnabled())
			mLog.debug("Inside store getDataFromRequestTable");		

		try
		{						
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("SELECT ");
			lSqlQuery.append(lSelectFields);
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_APPLICATION_WORK");
			lSqlQuery.append(" WHERE REQID= ");
			lSqlQuery.append(lReqID);
			
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
						
			if(mLog.isDebugEnabled())
				mLog.debug("Query Inside store getDataFromRequestTable :"+lSqlQuery.toString());
							
			lRst = lPrepareStatement.executeQuery();
						
			// A loop rather than an if: with no row the defaults (id 0, empty strings, null date)
			// are written to the entity; with several rows the last one wins.
			while(lRst.next())
			{				
				// Parsed from the object's text so any numeric type the driver returns works; a
				// NULL id throws NullPointerException and surfaces as WF-10001.
				lAppId = Integer.parseInt(lRst.getObject("APPLICATIONID").toString());
				// A SQL NULL is kept as null in the entity.
				lAppLabel = lRst.getString("APPLICATIONLABEL");
				lAppDesc = lRst.getString("APPLICATIONDESCRIPTION");
				lAppSchema = lRst.getString("APSCHEMANAME");
				lMakerid = lRst.getString("MAKERID");
				lMakerDate = lRst.getDate("MAKERDATE");
				lAction = lRst.getString("ACTION");

			}			
			// Populate the application entity
	
			lAppEntity.setAppId(lAppId);
			lAppEntity.setAppLabel(lAppLabel);
			lAppEntity.setAppDescription(lAppDesc);
			lAppEntity.setAppSchemaName(lAppSchema);
			lAppEntity.setMakerID(lMakerid);
			lAppEntity.setMakerDate(lMakerDate);
			lAppEntity.setAction(lAction);
			
		}
		catch(SQLException e)
		{
			mLog.fatal("Exception in fetching data from database",e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in fetching data from database",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(lPrepareStatement);
			lPrepareStatement=null;lRst=null;
		}
		return lAppEntity;
	}
		
	/**
	 * Inserts the record into Application history Table.
	 * @param pConn - Connection object to access database. 
	 * @param pEntity - Entity object containing data to be inserted.
	 * @param pAction -Action to be taken
	 * @param pStatus -Status of the record
	 * @throws OWException OWFatalException
	 */
	@Override
	protected void insertIntoAuditTable(Connection pConn, IEntity pEntity,String pAction,String pStatus)
	throws OWException, OWFatalException
	{
		// Appends a history row: a fresh audit id from getNextAuditSeqenceId, the entity's
		// application and request ids as literals, label, description, schema, maker fields and
		// ACTION copied from the work row, plus checker id, sysdate and pStatus. pAction only
		// appears in the debug log; the ACTION column comes from the work row.
		if(mLog.isDebugEnabled())
			mLog.debug("Inside insertIntoAuditTable " + "pAction = " + pAction + " :: pStatus = " + pStatus);
		
		PreparedStatement lPrepareStatement = null;
		int lAuditId = 0;
		Application_Entity lAppEntity = (Application_Entity)pEntity;		
					
		try
		{			
			// generate the audit id
			
			lAuditId = getNextAuditSeqenceId(pConn);
			
			if(mLog.isDebugEnabled())
				mLog.debug("lAuditId = " + lAuditId);
							
			StringBuffer lStrBuff = new StringBuffer();
								
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_APPLICATION_HISTORY (AUDITID,APPLICATIONID,REQID, APPLICATIONLABEL,APPLICATIONDESCRIPTION,APSCHEMANAME,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE,ACTION,STATUS)");
			lStrBuff.append("SELECT  ");	
			// Both ids are ints appended as literals; the two placeholders are checker id and
			// status, in that order.
			lStrBuff.append(lAuditId);
			lStrBuff.append(" ,");
			lStrBuff.append(lAppEntity.getAppId());
			lStrBuff.append(" ,");	
			lStrBuff.append(lAppEntity.getReqID());
			lStrBuff.append(" ,APPLICATIONLABEL,APPLICATIONDESCRIPTION,APSCHEMANAME,MAKERID,MAKERDATE,");
			lStrBuff.append("?");
			lStrBuff.append(",sysdate,ACTION,");
			lStrBuff.append("?");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_APPLICATION_WORK WHERE REQID=");
			lStrBuff.append(lAppEntity.getReqID());

			if(mLog.isDebugEnabled())
				mLog.debug("Query " + lStrBuff.toString());

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, String.valueOf(lAppEntity.getCheckerID()));
			lPrepareStatement.setString(2, String.valueOf(pStatus));

			if(mLog.isDebugEnabled())
				mLog.debug("Query in Audit:"+lStrBuff.toString());
		
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();
		}
		catch(OWFatalException e)
		{		
			throw e;
		}		
		
		catch(SQLException e)
		{
			mLog.fatal("Exception in inserting data in database",e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);			
			throw owfe;
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in inserting data in database",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);			
			throw owfe;
		}
		finally
		{

			DBResourceUtil.closeResource(lPrepareStatement);
			lPrepareStatement=null;
		}
				
	}
			
	/**
	 * Inserts the record into Application Work Table and sets the new request id on the entity.
	 * @param pConn - Connection object to access database. 
	 * @param pEntity - Entity object containing data to be insert.
	 * @param pAction -Action to be taken
	 * @param pStatus -Status of the record
	 * @throws OWException OWFatalException
	 */
	@Override
	protected void insertIntoRequestTable(Connection pConn, IEntity pEntity,String pAction, String pStatus)		
	throws OWException, OWFatalException
	{
		// Creates a work row from a new request id from getNextRequestSeqenceID, the entity's
		// application id, label, description, schema and maker, sysdate as maker date, and the
		// given action and status. The request id is set on the entity only after executeUpdate
		// returns, so a failed insert leaves the entity's previous request id.
		PreparedStatement lPrepareStatement=null;
		Application_Entity lAppEntity=(Application_Entity)pEntity;
							
		if(mLog.isDebugEnabled())
			mLog.debug("Inside insertIntoRequestTable , lAppEntity=  "+lAppEntity);
				
		int lReqId=0;
		int lAppId = lAppEntity.getAppId();
		String lAppSchema = lAppEntity.getAppSchemaName();
		String lAppLabel = lAppEntity.getAppLabel();
		String lAppDesc = lAppEntity.getAppDescription();
		String lMakerid = lAppEntity.getMakerID();
			
		try
		{
			lReqId = getNextRequestSeqenceID(pConn);
			
			if(mLog.isDebugEnabled())
				mLog.debug("lReqId: "+lReqId);
			 
			StringBuffer lStrBuff= new StringBuffer();
			lStrBuff = lStrBuff.append("insert into ");
			lStrBuff=lStrBuff.append(mWFSchema);
			lStrBuff = lStrBuff.append("OW_APPLICATION_WORK (REQID,APPLICATIONID,APPLICATIONLABEL,APPLICATIONDESCRIPTION,APSCHEMANAME,MAKERID,MAKERDATE,ACTION,STATUS)");
			lStrBuff = lStrBuff.append(" VALUES( ");
			lStrBuff = lStrBuff.append("?,?,?,?,?,?,sysdate,?,?)");			
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			
			lPrepareStatement.setInt(1,lReqId);
			// The entity's current application id is stored as is; insertRecord takes the live id
			// from its sequence, not from this column.
			lPrepareStatement.setInt(2,lAppId);
			lPrepareStatement.setString(3,lAppLabel);
			lPrepareStatement.setString(4,lAppDesc);
			lPrepareStatement.setString(5,lAppSchema);		
			lPrepareStatement.setString(6,lMakerid);
			lPrepareStatement.setString(7,pAction);
			lPrepareStatement.setString(8,pStatus);
			
			if(mLog.isDebugEnabled())
				mLog.debug("Query in insertIntoRequestTable"+lStrBuff.toString());
		
			lPrepareStatement.executeUpdate();		
			lAppEntity.setReqID(lReqId);
		}
		catch(OWFatalException e)
		{		
			throw e;
		}
		catch(SQLException e)
		{
			mLog.fatal("Exception in inserting data in database",e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);			
			throw owfe;
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in inserting data in database",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{
			DBResourceUtil.closeResource(lPrepareStatement);
			lPrepareStatement=null;
		}
	}
	
	/**
	 * Retrieves the values of audit trails for the request id attached.
	 * @param pConn - Database connection object.
	 * @param pEntity - Entity class object.
	 * @return always null for application
	 * @throws OWException
	 * @throws OWFatalException
	 */
	@Override
	public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
	{
		//Method not required for application
		return null;
	}
	
	/**
	 * Compares the audit trail data for the request id attached.
	 * @param pConn - Database connection object.
	 * @param pEntity - Entity class object.
	 * @return always null for application
	 * @throws OWException
	 * @throws OWFatalException
	 */
	@Override
	public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
	{
		//this method is not required for application.
		return null;
	}

}
