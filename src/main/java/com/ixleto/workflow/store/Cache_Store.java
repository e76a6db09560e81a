/*
 * Stores cache-entity definitions through a maker-checker workflow built on three table families.
 * The WORK tables hold pending requests whose STATUS is draft, unauth or rework. The MASTER tables
 * hold approved definitions, and the HISTORY tables hold audit snapshots. Each family has a
 * companion KEYS table with one row per key column of a definition. Request methods write the work
 * tables, approval methods copy work rows into master and history with the checker id and time
 * added, and deletions clear the work tables and, for a full delete, the master tables as well.
 * Key columns arrive as a "~"-separated string and are returned as a "|"-terminated string. Every
 * method runs on a connection the caller supplies and neither commits nor closes it, so the caller
 * owns the transaction boundaries.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.Cache_Entity;
import com.ixleto.workflow.entity.DBTable_Entity;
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
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;


/**
 * Store for Cache_Entity records. Each method that casts pEntity to Cache_Entity throws
 * ClassCastException if given any other IEntity. The schema prefix mWFSchema is placed directly in
 * front of every workflow table name with no separator added, so any separator has to be part of
 * its value.
 */
public class Cache_Store extends Base_Store implements IStore{
	/**
	 * One logger shared by all instances. Most debug calls check isDebugEnabled first, so their
	 * message strings are built only when debug logging is on.
	 */
	private static WFLogger mLog = WFLogger.getInstance( Cache_Store.class.getName() );


	/**
	 * Records a new request as one TB_CACHE_ENTITY_WORK header row plus one
	 * TB_CACHE_ENTITY_KEYS_WORK row for each key column. All of these rows carry the same maker
	 * id, transaction time, pAction and pStatus. For example, primary key "ID~CODE" with status
	 * "draft" writes one header row and two key rows, (NAME, "ID") and (NAME, "CODE"), both marked
	 * draft. Inserts that ran before a failure stay on the connection, so undoing them is left to
	 * the caller's transaction.
	 */
	@Override
	protected void insertIntoRequestTable(Connection pConn, IEntity pEntity, String pAction, String pStatus) throws OWException, OWFatalException {
		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		PreparedStatement lPreparedStatement1 = null;
		Cache_Entity lCacheEntity = (Cache_Entity)pEntity;
		String lMakerid = lCacheEntity.getMakerID();
		// The time is read once so that the header row and every key row share the same
		// MAKER_DATE.
		Timestamp lTransactionTime = getTransactionTime();
		if(mLog.isDebugEnabled()) 
			mLog.debug("Inside insertIntoRequestTable ,  lCacheEntity=  "+lCacheEntity);
		StringTokenizer lStrTokenizer = null;
		String lPrimaryKeys = lCacheEntity.getPrimaryKey();
		try {
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("insert into ");
			lSqlQuery.append(mWFSchema);
			// The column list and the bind indexes 1 to 12 below must stay in step. Adding a
			// column means adding a "?" here and renumbering the later binds.
			lSqlQuery.append("TB_CACHE_ENTITY_WORK (NAME, TABLE_NAME, MAKER_CHECKER, WORK_TABLE_NAME, KEEP_HISTORY, HISTORY_TABLE_NAME,CACHE_SIZE,EVICTION_ALGORITHM,MAKER_ID, MAKER_DATE, ACTION, STATUS ");
			lSqlQuery.append(" ) VALUES( ");
			lSqlQuery.append("?,?,?,?,?,?,?,?,?,?,?,?");
			lSqlQuery.append(")");
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1,lCacheEntity.getEntityName());
			lPreparedStatement.setString(2,lCacheEntity.getDataTableName());
			lPreparedStatement.setString(3,lCacheEntity.getMakerChecker());
			lPreparedStatement.setString(4,lCacheEntity.getWorkTable());
			lPreparedStatement.setString(5,lCacheEntity.getMantainHistory());
			lPreparedStatement.setString(6,lCacheEntity.getHistoryTable());
			lPreparedStatement.setInt(7,lCacheEntity.getCacheSize());
			lPreparedStatement.setString(8,lCacheEntity.getEvictionAlgorithm());
			lPreparedStatement.setString(9,lMakerid);
			lPreparedStatement.setTimestamp(10, lTransactionTime);
			lPreparedStatement.setString(11,pAction);
			lPreparedStatement.setString(12,pStatus);
			if(mLog.isDebugEnabled())
				mLog.debug("values,"+ lCacheEntity.getEntityName()+","+lCacheEntity.getDataTableName()+","+lCacheEntity.getMakerChecker()+","+
						lCacheEntity.getWorkTable()+","+ lCacheEntity.getMantainHistory()+","+lCacheEntity.getHistoryTable()+","+lCacheEntity.getCacheSize()+","+
						lCacheEntity.getEvictionAlgorithm()+","+ lMakerid+","+lTransactionTime+","+pAction+","+pStatus);

			if(mLog.isDebugEnabled())
				mLog.debug("Query in insertIntoRequestTable for TB_CACHE_ENTITY_WORK" + lSqlQuery.toString());
			lPreparedStatement.executeUpdate();
			if(mLog.isDebugEnabled())
				mLog.debug("After insertion in to TB_CACHE_ENTITY_WORK" + lSqlQuery.toString());


			// Key columns are separated by "~". StringTokenizer drops empty tokens, so "ID~~CODE"
			// or a trailing "~" adds no blank key rows. A null key string leaves the tokenizer
			// null, and no key rows are written.
			if( lPrimaryKeys != null){
				lStrTokenizer = new StringTokenizer(lPrimaryKeys,"~");	
				if(mLog.isDebugEnabled()) 
					mLog.debug("Inside lPrimaryKeys if block "+lStrTokenizer);
			}
			else{
				if(mLog.isDebugEnabled()) 
					mLog.debug("Inside  lPrimaryKeys else block" +lPrimaryKeys);
			}
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("insert into ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_CACHE_ENTITY_KEYS_WORK (NAME, COLUMN_NAME,MAKER_ID, MAKER_DATE, ACTION, STATUS ");
			lSqlQuery.append(" ) VALUES( ");
			lSqlQuery.append("?,?,?,?,?,?");
			lSqlQuery.append(")");
			// The key insert is prepared once, even when there are no keys. It is then reused for
			// each token, with all six parameters bound again on every pass.
			lPreparedStatement1 = pConn.prepareStatement(lSqlQuery.toString());
			if(lStrTokenizer != null){
				if(mLog.isDebugEnabled()) 
					mLog.debug("inside null check if block"+lStrTokenizer );
				while (lStrTokenizer.hasMoreTokens()) {
					lPreparedStatement1.setString(1,lCacheEntity.getEntityName());
					lPreparedStatement1.setString(2,lStrTokenizer.nextToken());
					lPreparedStatement1.setString(3,lMakerid);
					lPreparedStatement1.setTimestamp(4,lTransactionTime);
					lPreparedStatement1.setString(5,pAction);
					lPreparedStatement1.setString(6,pStatus);
					if(mLog.isDebugEnabled())
						mLog.debug("values"+ lCacheEntity.getEntityName()+","+lCacheEntity.getPrimaryKey());

					if(mLog.isDebugEnabled())
						mLog.debug("Query in insertIntoRequestTable for TB_CACHE_ENTITY_KEYS_WORK" + lSqlQuery.toString());
					lPreparedStatement1.executeUpdate();
				}	
			}
			if(mLog.isDebugEnabled())
				mLog.debug("After insertion in to TB_CACHE_ENTITY_KEYS_WORK" + lSqlQuery.toString());
		} catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database",e);
			OWFatalException owfe = new OWFatalException("WF-1002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e ) {
			mLog.fatal("Exception in inserting data in database",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			// Errors while closing are logged only. They are never thrown, so they cannot replace
			// an exception already propagating from the try block.
			try {
				if (lPreparedStatement != null) lPreparedStatement.close();
				if (lPreparedStatement1 != null) lPreparedStatement1.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}



	/**
	 * Lists the columns of a table from USER_TAB_COLUMNS, Oracle's dictionary view for the current
	 * user's schema. The maker and checker audit columns are left out, and the rest are sorted by
	 * name, each followed by "|". For example, a table with ID, NAME and MAKER_ID gives
	 * "ID|NAME|". The table name is compared exactly, so it must be written as the dictionary
	 * stores it. Errors are logged and swallowed, and the method returns whatever was gathered,
	 * possibly "". It never throws the OWFatalException it declares.
	 */
	public String getCacheTableColumns(Connection pcon,String vCacheTableName) throws OWFatalException {
		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;	
		StringBuffer lColumnData = new StringBuffer();
		try {
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT COLUMN_NAME from USER_TAB_COLUMNS WHERE TABLE_NAME=? ");
			// These audit columns are left out so callers see only the business columns.
			lSqlQuery.append(" AND COLUMN_NAME NOT IN('MAKER_ID','MAKER_DATE','MAKERID','MAKERDATE','CHECKERID','CHECKERDATE','AUTHORISER_ID','AUTHORISED_DATE')");
			lSqlQuery.append(" ORDER BY COLUMN_NAME");
			if(mLog.isDebugEnabled())
				mLog.debug("lSqlQuery in getCacheTableColumns()= "+lSqlQuery.toString() + " :tablename: "+vCacheTableName);
			lPreparedStatement = pcon.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1,vCacheTableName);
			lResultSet = lPreparedStatement.executeQuery();
			// Every column, the last included, is followed by "|", so callers splitting on "|"
			// should expect a trailing empty piece or ignore it.
			while(lResultSet.next()){
				lColumnData.append(lResultSet.getString("COLUMN_NAME"));
				lColumnData.append("|");
			} 
			if(mLog.isDebugEnabled())
				mLog.debug("lColumnData= "+lColumnData);	
		} catch (SQLException se) {	
			mLog.fatal("SQLException Error in getCacheTableColumns() :",se);	
		}catch (Exception e) {	
			mLog.fatal("Error in getCacheTableColumns() :",e);			
		}finally
		{
			try {
				if (lResultSet != null) lResultSet.close();
				if (lSqlQuery != null) lSqlQuery = null;
				if (lPreparedStatement != null) lPreparedStatement.close();				
			} catch (Exception e) {
				mLog.fatal("getReferenceTableColumns() ERROR while DATABASE RESOURCES",e);
			}
		}
		return lColumnData.toString();					
	}


	/**
	 * Reads the configured cache tables from TB_PARAMETER as DBTable_Entity objects.
	 * PARAMETER_NAME becomes the logical name and PARAMETER_VALUE the actual table name. The list
	 * is created before the query runs, so the method never returns null. On error it logs the
	 * problem and returns the rows read so far. TB_PARAMETER is not given the mWFSchema prefix, so
	 * it resolves in the connection's default schema.
	 */
	public List getCacheTableDetails(Connection pConn) throws OWFatalException {

		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		List tableEntityList =null;
		try {
			lSqlQuery = new StringBuffer();
			tableEntityList = new ArrayList();
			// Under LIKE, each "_" in the pattern matches any single character. The pattern has no
			// "%", so it matches values of exactly that length.
			lSqlQuery.append("SELECT PARAMETER_NAME,PARAMETER_VALUE FROM TB_PARAMETER WHERE KEYFIELD1 LIKE 'CACHE_ENTITY_TABLE'");
			if(mLog.isDebugEnabled())
				mLog.debug("lSqlQuery in getCacheTableDetails()= "+lSqlQuery.toString());
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while(lResultSet.next()){
				DBTable_Entity dbEntity = new DBTable_Entity();
				dbEntity.setTableLogicalName(lResultSet.getString("PARAMETER_NAME"));
				dbEntity.setTableActualName(lResultSet.getString("PARAMETER_VALUE"));
				tableEntityList.add(dbEntity);
				dbEntity = null;
			} 
		} catch (SQLException se) {	
			mLog.fatal("SQLException Error in getCacheTableDetails() :",se);			
		}catch (Exception e) {
			mLog.fatal("Error in getCacheTableDetails() :",e);			
		}
		finally
		{
			try {
				if (lResultSet != null) lResultSet.close();
				if (lSqlQuery != null) lSqlQuery = null;
				if (lPreparedStatement != null) lPreparedStatement.close();				
			} catch (Exception e) {
				mLog.fatal("getTableDetails() ERROR while DATABASE RESOURCES",e);
			}
		}
		return tableEntityList;
	}


	/**
	 * Lists pending requests from TB_CACHE_ENTITY_WORK whatever table pEntity names. The select
	 * list is built from the entity's required display and primary fields. With pCheckerFlag false
	 * (maker view), it returns the caller's own unauth and rework rows. With pCheckerFlag true
	 * (checker view), it returns unauth rows made by anyone other than pUserName. The rows are
	 * copied into a WFCachedRowSet, which is returned.
	 */
	@Override
	public WFCachedRowSet getUnAuthList(Connection pConn, IEntity pEntity, String pWhereClause, String pOrderByDetails, boolean pCheckerFlag, String pUserName ) throws OWException, OWFatalException {
		if(mLog.isDebugEnabled())
			mLog.debug("Inside getUnAuthList, pWhereClause : " + pWhereClause +" , pOrderByDetails: " +pOrderByDetails);
		String[] lDisplayFields = pEntity.getDisplayFieldsReq();
		String[] lPrimaryFields = pEntity.getPrimaryFieldsReq();
		String lSelectFields = getSelectFields(lDisplayFields,lPrimaryFields);
		if(mLog.isDebugEnabled())
			mLog.debug("getUnAuthList lSelectFields:" + lSelectFields);
		// With no ordering given, the query sorts by the first required display field, ascending.
		// This step runs outside the try block, so an empty display-field array fails here with an
		// unwrapped ArrayIndexOutOfBoundsException.
		if(pOrderByDetails==null || pOrderByDetails.length() == 0) {
			pOrderByDetails = new StringBuilder().append(lDisplayFields[0]).append(" ").append( "asc" ).toString();
			if(mLog.isDebugEnabled())
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
		}
		ResultSet lRst = null;
		PreparedStatement pStatement = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		String lTableName = pEntity.getTableName();		
		lTableName = lTableName + "_WORK";
		lSqlQuery.append("Select ");
		lSqlQuery.append(lSelectFields);
		lSqlQuery.append(" from ");
		lSqlQuery.append(mWFSchema);	
		lSqlQuery.append("TB_CACHE_ENTITY_WORK");
		lSqlQuery.append(" WHERE ");
		// The status filter is wrapped in parentheses so that the OR cannot bind loosely against
		// the AND conditions that follow.
		lSqlQuery.append("( STATUS =?");
		// Maker view, with pCheckerFlag false, builds "( STATUS =? OR STATUS = ? )  AND MAKER_ID =
		// ?". Checker view builds "( STATUS =? )  AND MAKER_ID != ?", which stops a checker from
		// seeing their own requests.
		if(pCheckerFlag == false)
			lSqlQuery.append(" OR STATUS = ?" );
		lSqlQuery.append(" ) ");
		if(pCheckerFlag)
			lSqlQuery.append(" AND MAKER_ID != ?");
		else
			lSqlQuery.append(" AND MAKER_ID = ?");
		// pWhereClause is appended as SQL text, not as a bound value. It must therefore be a valid
		// condition on the work table's columns.
		if(pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}
		if(pOrderByDetails!=null && pOrderByDetails.length() > 0) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}
		if(mLog.isDebugEnabled())
			mLog.debug("getUnAuthList Query:" + lSqlQuery.toString());
		try {
			pStatement = pConn.prepareStatement(lSqlQuery.toString()); 
			// The binds follow the placeholders built above. In maker view they are unauth, rework
			// and pUserName at indexes 1 to 3. In checker view they are unauth and pUserName at
			// indexes 1 and 2. Changing the WHERE text means changing these indexes too.
			pStatement.setString(1,"unauth");
			if(pCheckerFlag == false) {
				pStatement.setString(2, "rework");
				pStatement.setString(3, pUserName);
			}
			if(pCheckerFlag) {
				pStatement.setString(2, pUserName);
			}
			lRst = pStatement.executeQuery();
			// The row set is filled while lRst is still open. The finally block closes lRst and
			// the statement before the row set is returned.
			lCachedRowSet.populate(lRst); 
		}
		catch(SQLException e) {
			mLog.fatal("Exception in Fetching data from database",e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}catch(Exception e) {
			mLog.fatal("Exception in Fetching data from database",e); 
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally {
			try {
				if (lRst != null) lRst.close();
				if (pStatement != null) pStatement.close();
			}
			catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lCachedRowSet;
	}

	/**
	 * Lists the draft requests made by the entity's maker id from TB_CACHE_ENTITY_WORK. Only the
	 * required display fields are selected; primary fields are not added. An optional pWhereClause
	 * and the ordering work as in getUnAuthList.
	 */
	@Override
	public WFCachedRowSet getDraftList(Connection pConn, IEntity pEntity, String pWhereClause, String pOrderByDetails) throws OWException, OWFatalException {
		if(mLog.isDebugEnabled())
			mLog.debug("Inside getDraftList, pWhereClause: " +pWhereClause +" , pOrderByDetails: " +pOrderByDetails);
		Cache_Entity lCacheEntity = (Cache_Entity)pEntity;
		String[] lDisplayFields = pEntity.getDisplayFieldsReq();
		String lSelectFields = getSelectFields(lDisplayFields);
		String lMakerID = lCacheEntity.getMakerID();
		if(mLog.isDebugEnabled())
			mLog.debug("Inside Cache store getDraftList lSelectFields:" + lSelectFields);
		// The default ordering needs at least one required display field, because it reads
		// lDisplayFields[0].
		if(pOrderByDetails==null || pOrderByDetails.length() == 0) {
			pOrderByDetails = new StringBuilder().append(lDisplayFields[0]).append(" ").append( "asc" ).toString();
			if(mLog.isDebugEnabled())
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
		}
		ResultSet lRst = null;
		Statement stmt = null;
		PreparedStatement pStatement = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append(lSelectFields);
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_CACHE_ENTITY_WORK ");
		lSqlQuery.append(" WHERE ");
		lSqlQuery.append("STATUS =?");
		lSqlQuery.append(" AND MAKER_ID=?");
		if(pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}
		if(pOrderByDetails!=null && pOrderByDetails.length() > 0) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}
		mLog.debug("Inside Cache store getDraftList Query:" + lSqlQuery.toString() + " lMakerID :"+lMakerID);
		try {
			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			// Binds the literal "draft" status and the maker id to the two placeholders, in the
			// order they appear in the query text.
			pStatement.setString(1,"draft");
			pStatement.setString(2,lMakerID);
			lRst = pStatement.executeQuery();
			lCachedRowSet.populate(lRst);
		}catch(SQLException e) {
			mLog.fatal("Exception in Fetching data from database",e);
			OWFatalException owfe = new OWFatalException("WF-1002");
			owfe.initCause(e);
			throw owfe;
		}catch(Exception e) {
			mLog.fatal("Exception in Fetching data from database",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally {
			try {
				if (stmt != null) stmt.close();
				if (lRst != null) lRst.close();
				if (pStatement != null) pStatement.close();
			}catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lCachedRowSet;
	}

	/**
	 * Lists approved definitions from TB_CACHE_ENTITY_MASTER with a fixed set of columns: name
	 * plus the maker and checker stamps. The select fields built from the display fields are only
	 * logged. There is no status filter and nothing is bound. pWhereClause, if given, becomes the
	 * whole WHERE clause.
	 */
	@Override
	public WFCachedRowSet getAuthList(Connection pConn, IEntity pEntity, String pWhereClause, String pOrderByDetails) throws OWException, OWFatalException {
		if(mLog.isDebugEnabled())
			mLog.debug("Inside getAuthList, pWhereClause: " +pWhereClause +" , pOrderByDetails: " +pOrderByDetails);
		Cache_Entity lCacheEntity = (Cache_Entity)pEntity;
		String[] lDisplayFields = pEntity.getDisplayFields();
		String lSelectFields = getSelectFields(lDisplayFields);
		lCacheEntity.getCheckerID();
		lCacheEntity.getEntityName();
		if(mLog.isDebugEnabled())
			mLog.debug("Inside Cache store getAuthList lSelectFields:" + lSelectFields);
		// The default ORDER BY uses the first display field, so that field must name a column of
		// TB_CACHE_ENTITY_MASTER or the query fails.
		if(pOrderByDetails==null || pOrderByDetails.length() == 0) {
			pOrderByDetails = new StringBuilder().append(lDisplayFields[0]).append(" ").append( "asc" ).toString();
			if(mLog.isDebugEnabled())
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
		}
		ResultSet lRst = null;
		Statement stmt = null;
		PreparedStatement pStatement = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append("NAME,MAKER_ID,MAKER_DATE,CHECKERID,CHECKERDATE");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_CACHE_ENTITY_MASTER");
		if(pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" where ");
			lSqlQuery.append(pWhereClause);
		}
		if(pOrderByDetails!=null && pOrderByDetails.length() > 0) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}
		mLog.debug("Inside Cache store getAuthList Query:" + lSqlQuery.toString());
		try {
			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			lRst = pStatement.executeQuery();
			lCachedRowSet.populate(lRst);
		}catch(SQLException e) {
			mLog.fatal("Exception in Fetching data from database",e);
			OWFatalException owfe = new OWFatalException("WF-1002");
			owfe.initCause(e);
			throw owfe;
		}catch(Exception e) {
			mLog.fatal("Exception in Fetching data from database",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally {
			try {
				if (stmt != null) stmt.close();
				if (lRst != null) lRst.close();
				if (pStatement != null) pStatement.close();
			}catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lCachedRowSet;
	}

	/**
	 * Fills the passed entity with the approved definition whose NAME matches the entity name. It
	 * then sets the entity's primary key to the "|"-terminated key list from
	 * TB_CACHE_ENTITY_KEYS_MASTER. If no master row exists, the entity's fields keep their earlier
	 * values, but the primary key is still replaced, with "" when no key rows exist.
	 */
	@Override
	public IEntity getAuthViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		if(mLog.isDebugEnabled())
			mLog.debug("Inside getAuthViewData");
		Cache_Entity lCacheEntity = (Cache_Entity)pEntity;
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		String lEntityName = lCacheEntity.getEntityName();
		try{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			// The order of the SELECT columns fixes the getString and getInt indexes 1 to 8 below.
			// EVICTION_ALGORITHM comes before CACHE_SIZE here, which differs from the order used
			// in the work-table insert.
			lSqlQuery.append("NAME,TABLE_NAME,MAKER_CHECKER,WORK_TABLE_NAME,KEEP_HISTORY,HISTORY_TABLE_NAME,EVICTION_ALGORITHM,CACHE_SIZE ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_CACHE_ENTITY_MASTER");
			lSqlQuery.append(" WHERE NAME= ?");
			stmt=pConn.prepareStatement(lSqlQuery.toString());
			stmt.setString(1,lEntityName);
			if(mLog.isDebugEnabled())
				mLog.debug("getAuthViewData Query : " + lSqlQuery.toString() + " lEntityName :" + lEntityName);
			lRst = stmt.executeQuery();
			if (lRst.next()) {
				lCacheEntity.setEntityName(lRst.getString(1));
				lCacheEntity.setTableName(lRst.getString(2));
				lCacheEntity.setMakerChecker(lRst.getString(3));
				lCacheEntity.setWorkTable(lRst.getString(4));
				lCacheEntity.setMantainHistory(lRst.getString(5));
				lCacheEntity.setHistoryTable(lRst.getString(6));
				lCacheEntity.setEvictionAlgorithm(lRst.getString(7));
				lCacheEntity.setCacheSize(lRst.getInt(8));
			}
			// The key string set here has the form "CODE|ID|", while insertIntoRequestTable and
			// updateRequest split on "~". The value has to be converted before an entity loaded
			// here is sent back as a request.
			lCacheEntity.setPrimaryKey(getAuthPrimaryKeysForProduct(pConn, lEntityName));		
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database",e);
			OWFatalException owfe = new OWFatalException("Exception in fetching data in database");
			owfe.initCause(e);
			throw owfe;
		}catch(Exception e) {
			mLog.fatal("Exception in getAuthViewData",e);
			OWFatalException owfe = new OWFatalException("Exception in Fetching data from database");
			owfe.initCause(e);
			throw owfe; 
		}
		finally
		{
			try {
				if (lRst != null) lRst.close();
				if (stmt != null) stmt.close();
			}catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lCacheEntity;
	}


	/**
	 * Returns the approved key columns of a definition, sorted by name and each followed by "|".
	 * For example, rows ID and CODE give "CODE|ID|", and no rows give "". A SQLException becomes
	 * OW-0043 and any other failure OW-99999, in both cases without the cause attached.
	 */
	public final String getAuthPrimaryKeysForProduct(Connection pConn,String lEntityName) throws OWFatalException  {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;	
		StringBuffer lPrimaryKeys = new StringBuffer(); 
		try{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT COLUMN_NAME FROM " + mWFSchema +"TB_CACHE_ENTITY_KEYS_MASTER");
			lSqlQuery.append(" WHERE NAME = ? ORDER BY COLUMN_NAME");
			if(mLog.isDebugEnabled())
				mLog.debug("getAuthPrimaryKeysForProduct : " + lSqlQuery.toString()+" lEntityName : "+lEntityName);
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1,lEntityName);
			lResultSet = lPreparedStatement.executeQuery();
			while(lResultSet.next()){
				lPrimaryKeys.append(lResultSet.getString("COLUMN_NAME"));
				lPrimaryKeys.append("|");
			} 
		}catch (SQLException se) {
			mLog.fatal("SQLException Error in getPrimaryKeysForProduct :",se);
			throw new OWFatalException("OW-0043");
		}catch (Exception e) {
			mLog.fatal("Error in getPrimaryKeyssForProduct :",e);
			throw new OWFatalException("OW-99999");
		} finally {
			// The result set and the statement are closed in separate try blocks, so a failure
			// closing the first still lets the second be closed.
			try	{
				if( lResultSet		!=	null )	 lResultSet.close();
			}catch(Exception e) {
				mLog.fatal("getAuthPrimaryKeysForProduct ERROR while closing the ResultSet",e);
			}
			try	{
				if( lPreparedStatement !=	null)	 lPreparedStatement.close();
			}	catch(Exception e) {
				mLog.fatal("getAuthPrimaryKeysForProduct  ERROR while closing the Statement ",e);
			}
		}
		return lPrimaryKeys.toString();					
	}

	/**
	 * Same as getAuthViewData, but reads the pending definition from TB_CACHE_ENTITY_WORK and its
	 * keys from TB_CACHE_ENTITY_KEYS_WORK. The lookup uses NAME only, with no status filter or
	 * ORDER BY. A draft, unauth or rework row can match, and if there are several, only the first
	 * one the database returns is used.
	 */
	@Override
	public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		if(mLog.isDebugEnabled())
			mLog.debug("Inside getUnAuthViewData");
		Cache_Entity lCacheEntity = (Cache_Entity)pEntity;
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		String lName = lCacheEntity.getEntityName();
		if(mLog.isDebugEnabled())
			mLog.debug("Inside getUnAuthViewData lEntityName :"+lName + " lCacheEntity :"+lCacheEntity);
		try{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append("NAME,TABLE_NAME,MAKER_CHECKER,WORK_TABLE_NAME,KEEP_HISTORY,HISTORY_TABLE_NAME,EVICTION_ALGORITHM,CACHE_SIZE ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_CACHE_ENTITY_WORK");
			lSqlQuery.append(" WHERE NAME= ?");
			stmt=pConn.prepareStatement(lSqlQuery.toString());
			stmt.setString(1,lName);
			if(mLog.isDebugEnabled())
				mLog.debug("getUnAuthViewData Query : " + lSqlQuery.toString() + " lName :" + lName);
			lRst = stmt.executeQuery();
			if (lRst.next()) {
				lCacheEntity.setEntityName(lRst.getString(1));
				lCacheEntity.setTableName(lRst.getString(2));
				lCacheEntity.setMakerChecker(lRst.getString(3));
				lCacheEntity.setWorkTable(lRst.getString(4));
				lCacheEntity.setMantainHistory(lRst.getString(5));
				lCacheEntity.setHistoryTable(lRst.getString(6));
				lCacheEntity.setEvictionAlgorithm(lRst.getString(7));
				lCacheEntity.setCacheSize(lRst.getInt(8));
			}
			lCacheEntity.setPrimaryKey(getPrimaryKeysForProduct(pConn, lName));		
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database",e);
			OWFatalException owfe = new OWFatalException("Exception in fetching data in database");
			owfe.initCause(e);
			throw owfe;
		}catch(Exception e) {
			mLog.fatal("Exception in getUnAuthViewData",e);
			OWFatalException owfe = new OWFatalException("Exception in Fetching data from database");
			owfe.initCause(e);
			throw owfe; 
		}
		finally
		{
			try {
				if (lRst != null) lRst.close();
				if (stmt != null) stmt.close();
			}catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lCacheEntity;
	}

	/**
	 * Loads a pending definition in two passes. First getDataFromRequestTable overwrites the
	 * entity from the work row, or resets it to empty defaults if there is none. Then the same
	 * work row is read again and eight fields are reapplied, and the key list comes from
	 * TB_CACHE_ENTITY_KEYS_WORK. The second query uses the name returned by the first pass, so
	 * when no work row exists the later lookups search for "" and the entity is left in its reset
	 * state with an empty key list.
	 */
	@Override
	public IEntity getDraftViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		if(mLog.isDebugEnabled())
			mLog.debug("Inside getDraftViewData");
		Cache_Entity lCacheEntity = (Cache_Entity)pEntity;
		lCacheEntity = (Cache_Entity)getDataFromRequestTable(pConn, pEntity);
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		String lName = lCacheEntity.getEntityName();
		try{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append("NAME,TABLE_NAME,MAKER_CHECKER,WORK_TABLE_NAME,KEEP_HISTORY,HISTORY_TABLE_NAME,EVICTION_ALGORITHM,CACHE_SIZE ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_CACHE_ENTITY_WORK");
			lSqlQuery.append(" WHERE NAME= ?");
			stmt=pConn.prepareStatement(lSqlQuery.toString());
			stmt.setString(1,lName);
			if(mLog.isDebugEnabled())
				mLog.debug("getDraftViewData Query : " + lSqlQuery.toString() + " lName :" + lName);
			lRst = stmt.executeQuery();
			if (lRst.next()) {
				lCacheEntity.setEntityName(lRst.getString(1));
				lCacheEntity.setTableName(lRst.getString(2));
				lCacheEntity.setMakerChecker(lRst.getString(3));
				lCacheEntity.setWorkTable(lRst.getString(4));
				lCacheEntity.setMantainHistory(lRst.getString(5));
				lCacheEntity.setHistoryTable(lRst.getString(6));
				lCacheEntity.setEvictionAlgorithm(lRst.getString(7));
				lCacheEntity.setCacheSize(lRst.getInt(8));
			}
			lCacheEntity.setPrimaryKey(getPrimaryKeysForProduct(pConn, lName));		
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database",e);
			OWFatalException owfe = new OWFatalException("Exception in fetching data in database");
			owfe.initCause(e);
			throw owfe;
		}catch(Exception e) {
			mLog.fatal("Exception in getDraftViewData",e);
			OWFatalException owfe = new OWFatalException("Exception in Fetching data from database");
			owfe.initCause(e);
			throw owfe; 
		}
		finally
		{
			try {
				if (lRst != null) lRst.close();
				if (stmt != null) stmt.close();
			}catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lCacheEntity;
	}

	/**
	 * Returns the pending key columns of a definition from TB_CACHE_ENTITY_KEYS_WORK, sorted and
	 * "|"-terminated like getAuthPrimaryKeysForProduct. Rows of every status under that name are
	 * included. getUnAuthViewData, getDraftViewData and updateRecord call it, and updateRecord
	 * splits the result on "|".
	 */
	public final String getPrimaryKeysForProduct(Connection pConn,String lName) throws OWFatalException  {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;	
		StringBuffer lPrimaryKeys = new StringBuffer();
		try{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT COLUMN_NAME FROM " + mWFSchema +"TB_CACHE_ENTITY_KEYS_WORK");
			lSqlQuery.append(" WHERE NAME = ? ORDER BY COLUMN_NAME");
			if(mLog.isDebugEnabled())
				mLog.debug("getPrimaryKeysForProduct : " + lSqlQuery.toString()+" lName : "+lName);
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1,lName);
			lResultSet = lPreparedStatement.executeQuery();
			while(lResultSet.next()){
				lPrimaryKeys.append(lResultSet.getString("COLUMN_NAME"));
				lPrimaryKeys.append("|");
			} 
		}catch (SQLException se) {
			mLog.fatal("SQLException Error in getPrimaryKeysForProduct :",se);
			throw new OWFatalException("OW-0043");
		}catch (Exception e) {
			mLog.fatal("Error in getPrimaryKeysForProduct :",e);
			throw new OWFatalException("OW-99999");
		} finally {
			try	{
				if( lResultSet		!=	null )	 lResultSet.close();
			}catch(Exception e) {
				mLog.fatal("getPrimaryKeysForProduct ERROR while closing the ResultSet",e);
			}
			try	{
				if( lPreparedStatement !=	null)	 lPreparedStatement.close();
			}	catch(Exception e) {
				mLog.fatal("getPrimaryKeyssForProduct  ERROR while closing the Statement ",e);
			}
		}
		return lPrimaryKeys.toString();					
	}


	/**
	 * Approves a new definition by copying it from the work tables into the master tables with
	 * INSERT ... SELECT. First the header row goes into TB_CACHE_ENTITY_MASTER, then its key rows
	 * go into TB_CACHE_ENTITY_KEYS_MASTER, each with CHECKERID and CHECKERDATE added. The entity
	 * is first reloaded with getDataFromRequestTable, so the name used is the one stored in the
	 * work row. The checker id still comes from the caller's entity, because that reload does not
	 * overwrite it.
	 */
	@Override
	protected void insertRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		if(mLog.isDebugEnabled())
			mLog.debug("Inside store insertRecord");
		PreparedStatement lPrepareStatement = null;
		PreparedStatement lPrepareStatement2= null;
		ResultSet lRst = null;
		Cache_Entity lCacheEntity = (Cache_Entity)pEntity;
		lCacheEntity = (Cache_Entity)getDataFromRequestTable(pConn, pEntity);
		if(mLog.isDebugEnabled())
			mLog.debug("Inside store insertRecord");
		try {			
			if(mLog.isDebugEnabled())
				mLog.debug("Inside insertRecord lCacheEntity.getEntityName()" +lCacheEntity.getEntityName());
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_CACHE_ENTITY_MASTER (NAME,TABLE_NAME,MAKER_CHECKER,WORK_TABLE_NAME,KEEP_HISTORY,HISTORY_TABLE_NAME,EVICTION_ALGORITHM,CACHE_SIZE,MAKER_ID,MAKER_DATE,CHECKERID,CHECKERDATE)");
			lStrBuff.append("SELECT  ");
			lStrBuff.append("NAME,TABLE_NAME,MAKER_CHECKER,WORK_TABLE_NAME,KEEP_HISTORY,HISTORY_TABLE_NAME,EVICTION_ALGORITHM,CACHE_SIZE,MAKER_ID,MAKER_DATE,");
			// The first two placeholders fill CHECKERID and CHECKERDATE, and the third restricts
			// the copy to one NAME. If no work row matches, zero rows are inserted and no error is
			// raised.
			lStrBuff.append("?,? ");
			lStrBuff.append("FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_CACHE_ENTITY_WORK WHERE NAME=?");

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, lCacheEntity.getCheckerID());
			lPrepareStatement.setTimestamp(2, getTransactionTime());
			lPrepareStatement.setString(3, lCacheEntity.getEntityName());
			lPrepareStatement.executeUpdate();
			// Statements are closed as soon as they are used and again in finally. Under JDBC,
			// closing a statement that is already closed has no effect.
			lPrepareStatement.close();

			if(mLog.isDebugEnabled())
				mLog.debug("insertRecord Query lStrBuff=="+lStrBuff.toString());

			StringBuffer lStrBuff2 = new StringBuffer();
			lStrBuff2.append("insert into ");
			lStrBuff2.append(mWFSchema);
			lStrBuff2.append("TB_CACHE_ENTITY_KEYS_MASTER (NAME,COLUMN_NAME,MAKER_ID,MAKER_DATE,CHECKERID,CHECKERDATE)");
			lStrBuff2.append("SELECT  ");
			lStrBuff2.append("NAME,COLUMN_NAME,MAKER_ID,MAKER_DATE,");
			lStrBuff2.append("?,? ");
			lStrBuff2.append("FROM ");
			lStrBuff2.append(mWFSchema);
			lStrBuff2.append("TB_CACHE_ENTITY_KEYS_WORK WHERE NAME=?");

			if(mLog.isDebugEnabled())
				mLog.debug("insertRecord Query lStrBuff2=="+lStrBuff2.toString());
			lPrepareStatement2 = pConn.prepareStatement(lStrBuff2.toString());
			// A space is put in front of the checker id here, so the CHECKERID of each key row in
			// the master keys table equals the master row's value with a leading space.
			lPrepareStatement2.setString(1, " " + lCacheEntity.getCheckerID());
			// The time is fetched again for the key rows, separately from the fetch made for the
			// header insert.
			lPrepareStatement2.setTimestamp(2, getTransactionTime());
			lPrepareStatement2.setString(3, lCacheEntity.getEntityName());
			lPrepareStatement2.executeUpdate();
			lPrepareStatement2.close();
		}  catch (SQLException e) {
			mLog.fatal("Exception in insertRecord",e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}catch (Exception e) {
			mLog.fatal("Exception in insertRecord",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null)  lPrepareStatement.close();
				if (lPrepareStatement2 != null) lPrepareStatement2.close();
				if (lRst != null) lRst.close();
			}catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}




	/**
	 * Approves a change to an existing definition. The steps are: read the pending key list,
	 * reload the request data, update every column of the master row, then replace its key rows by
	 * deleting them and inserting one per key. The key list is read before the try block, so an
	 * OWFatalException from that lookup propagates unwrapped. The WHERE clause and the key-row
	 * delete use the name from the caller's entity. The inserted key rows use the name reloaded
	 * from the work row.
	 */
	@Override
	protected void updateRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		if(mLog.isDebugEnabled())
			mLog.debug("Inside  updateRecord");
		PreparedStatement lPrepareStatement = null;
		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement1 = null;
		PreparedStatement lPreparedStatement2= null;
		StringTokenizer lStrTokenizer = null;	
		Cache_Entity lCacheEntity = (Cache_Entity)pEntity;
		String lPrimaryKeys = "";
		String lName = lCacheEntity.getEntityName();
		lPrimaryKeys = getPrimaryKeysForProduct(pConn, lName);
		if(mLog.isDebugEnabled())
			mLog.debug("Inside store updateRecord");
		mLog.debug("Inside updateRecord lPrimaryKeys :"+lPrimaryKeys);
		try {
			if(mLog.isDebugEnabled())
				mLog.debug("Inside  updateRecord try block");
			lCacheEntity = (Cache_Entity)getDataFromRequestTable(pConn, pEntity);
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("UPDATE ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_CACHE_ENTITY_MASTER SET NAME=?");
			lStrBuff.append(",TABLE_NAME=?");
			lStrBuff.append(",MAKER_CHECKER=?");
			lStrBuff.append(",WORK_TABLE_NAME=?");
			lStrBuff.append(",KEEP_HISTORY=?");
			lStrBuff.append(",HISTORY_TABLE_NAME=?");
			lStrBuff.append(",EVICTION_ALGORITHM=?");
			lStrBuff.append(",CACHE_SIZE=?");
			lStrBuff.append(",MAKER_ID=? ");
			lStrBuff.append(",MAKER_DATE=? ");
			lStrBuff.append(",CHECKERID=? ");
			lStrBuff.append(",CHECKERDATE=? ");
			// If no master row has this name, the UPDATE changes zero rows without error. The key
			// rows of the master keys table are still deleted and inserted below.
			lStrBuff.append ("WHERE NAME=?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, lName);
			lPrepareStatement.setString(2, lCacheEntity.getDataTableName());
			lPrepareStatement.setString(3, lCacheEntity.getMakerChecker());
			lPrepareStatement.setString(4, lCacheEntity.getWorkTable());
			lPrepareStatement.setString(5, lCacheEntity.getMantainHistory());
			lPrepareStatement.setString(6, lCacheEntity.getHistoryTable());
			lPrepareStatement.setString(7, lCacheEntity.getEvictionAlgorithm());
			lPrepareStatement.setInt(8, lCacheEntity.getCacheSize());
			lPrepareStatement.setString(9, lCacheEntity.getMakerID());
			// MAKER_DATE is set from a java.sql.Date that getDataFromRequestTable read with
			// getDate. By JDBC convention that value carries no time of day, unlike the time stamp
			// written as CHECKERDATE.
			lPrepareStatement.setDate(10, lCacheEntity.getMakerDate());
			lPrepareStatement.setString(11, lCacheEntity.getCheckerID());
			lPrepareStatement.setTimestamp(12, getTransactionTime());
			lPrepareStatement.setString(13, lName);
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();
			if(mLog.isDebugEnabled())
				mLog.debug("Query in updateRecord lStrBuff=="+lStrBuff.toString());
			lStrBuff = new StringBuffer();
			// All approved key rows for the name are deleted before the current list is inserted.
			// This replaces the old set instead of merging with it.
			lStrBuff.append("DELETE FROM " + mWFSchema + "TB_CACHE_ENTITY_KEYS_MASTER WHERE NAME =?");
			if(mLog.isDebugEnabled())
				mLog.debug("deleteFromRequestTable : "+ lStrBuff.toString()+" lNAME : "+lName);
			lPreparedStatement2 = pConn.prepareStatement(lStrBuff.toString());
			lPreparedStatement2.setString(1,lName);
			lPreparedStatement2.executeUpdate();
			// getPrimaryKeysForProduct returns "" rather than null when there are no key rows. In
			// that case the delete above leaves the master keys table with no rows for this name.
			// Otherwise a list such as "CODE|ID|" is split on "|" into CODE and ID.
			if( lPrimaryKeys != null && !("").equalsIgnoreCase(lPrimaryKeys)){
				lStrTokenizer = new StringTokenizer(lPrimaryKeys,"|");
				if(mLog.isDebugEnabled()) 
					mLog.debug("Inside updateRecord lPrimaryKeys if block "+lStrTokenizer);
			}
			else{
				if(mLog.isDebugEnabled()) 
					mLog.debug("Inside updateRecord lPrimaryKeys else block" +lPrimaryKeys);
			}
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("insert into ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_CACHE_ENTITY_KEYS_MASTER (NAME, COLUMN_NAME,MAKER_ID, MAKER_DATE, CHECKERID, CHECKERDATE ");
			lSqlQuery.append(" ) VALUES( ");
			lSqlQuery.append("?,?,?,?,?,?");
			lSqlQuery.append(")");

			lPreparedStatement1 = pConn.prepareStatement(lSqlQuery.toString());			
			if(lStrTokenizer != null){
				if(mLog.isDebugEnabled()) 
					mLog.debug("inside null check if block updaterecord"+lStrTokenizer );
				// Each key row gets the reloaded maker id and maker date, the caller's checker id
				// with no added space, and a fresh transaction time.
				while (lStrTokenizer.hasMoreTokens()) {			
					lPreparedStatement1.setString(1,lCacheEntity.getEntityName());
					lPreparedStatement1.setString(2,lStrTokenizer.nextToken());
					lPreparedStatement1.setString(3,lCacheEntity.getMakerID());
					lPreparedStatement1.setDate(4,lCacheEntity.getMakerDate());
					lPreparedStatement1.setString(5,lCacheEntity.getCheckerID());
					lPreparedStatement1.setTimestamp(6,getTransactionTime());
					if(mLog.isDebugEnabled())
						mLog.debug("values"+ lCacheEntity.getEntityName()+","+lCacheEntity.getPrimaryKey());
					if(mLog.isDebugEnabled())
						mLog.debug("Query in updateRecord lSqlQuery==" + lSqlQuery.toString());
					lPreparedStatement1.executeUpdate();
				}	
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database",e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}catch (Exception e) {
			mLog.fatal("Exception in inserting data in database",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null)	lPrepareStatement.close();
				if (lPreparedStatement1 != null)	lPreparedStatement1.close();
				if (lPreparedStatement2 != null)	lPreparedStatement2.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}


	/**
	 * Removes a definition completely by deleting, in order, the work row, its key rows in the
	 * work keys table, the key rows in the master keys table and the master row. In each table
	 * pair the key rows go before the header row. The name comes from getDataFromRequestTable, so
	 * if no work row exists the deletes target NAME "" and the master rows of the real name stay
	 * in place. Deleting zero rows does not count as an error.
	 */
	@Override
	protected void deleteRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		if(mLog.isDebugEnabled())
			mLog.debug("Inside store deleteRecord");
		PreparedStatement lPrepareStatement = null;
		PreparedStatement lPrepareStatement2= null;
		PreparedStatement lPrepareStatement3 = null;
		PreparedStatement lPrepareStatement4= null;
		ResultSet lRst = null;
		Cache_Entity lCacheEntity = (Cache_Entity)pEntity;
		lCacheEntity = (Cache_Entity)getDataFromRequestTable(pConn, pEntity);
		if(mLog.isDebugEnabled())
			mLog.debug("Inside store deleteRecord");
		try {	
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff = lStrBuff.append("DELETE FROM ");
			lStrBuff = lStrBuff.append(mWFSchema);			
			lStrBuff = lStrBuff.append("TB_CACHE_ENTITY_WORK WHERE NAME= ?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());			
			lPrepareStatement.setString(1, lCacheEntity.getEntityName());

			if(mLog.isDebugEnabled())
				mLog.debug("Query in doDelete1 lStrBuff==" + lStrBuff.toString());
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();

			StringBuffer lStrBuff2 = new StringBuffer();
			lStrBuff2= lStrBuff2.append("DELETE FROM ");
			lStrBuff2= lStrBuff2.append(mWFSchema);
			lStrBuff2 = lStrBuff2.append("TB_CACHE_ENTITY_KEYS_WORK WHERE NAME= ?");
			lPrepareStatement2 =  pConn.prepareStatement(lStrBuff2.toString());
			lPrepareStatement2.setString(1, lCacheEntity.getEntityName());
			if(mLog.isDebugEnabled())
				mLog.debug("Query in doDelete2 lStrBuff2==" +lStrBuff2.toString());
			lPrepareStatement2.executeUpdate();
			lPrepareStatement2.close();
			
			
			StringBuffer lStrBuff3 = new StringBuffer();
			lStrBuff3 = lStrBuff3.append("DELETE FROM "); 
			lStrBuff3 = lStrBuff3.append(mWFSchema);
			lStrBuff3 = lStrBuff3.append("TB_CACHE_ENTITY_KEYS_MASTER WHERE NAME= ?");
			lPrepareStatement3=pConn.prepareStatement(lStrBuff3.toString());
			lPrepareStatement3.setString(1, lCacheEntity.getEntityName());
			if(mLog.isDebugEnabled())
				mLog.debug("Query in doDelete3 lStrBuff3==" + lStrBuff3.toString());
			lPrepareStatement3.executeUpdate();
			lPrepareStatement3.close();
			
			
			StringBuffer lStrBuff4 = new StringBuffer();
			lStrBuff4 = lStrBuff4.append("DELETE FROM "); 
			lStrBuff4 = lStrBuff4.append(mWFSchema);
			lStrBuff4 = lStrBuff4.append("TB_CACHE_ENTITY_MASTER WHERE NAME= ?");
			lPrepareStatement4  = pConn.prepareStatement(lStrBuff4.toString());
			lPrepareStatement4.setString(1, lCacheEntity.getEntityName());
			if(mLog.isDebugEnabled())
				mLog.debug("Query in doDelete4 lStrBuff4==" + lStrBuff4.toString());
			lPrepareStatement4.executeUpdate();
			lPrepareStatement4.close();
			
			
			} catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database",e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}catch (Exception e) {
			mLog.fatal("Exception in deleting data From database",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {

				if (lPrepareStatement != null) lPrepareStatement.close();
				if (lPrepareStatement2 != null) lPrepareStatement2.close();
				if (lPrepareStatement3 != null)	lPrepareStatement3.close();
				if (lPrepareStatement4 != null) lPrepareStatement4.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		mLog.debug("Record inserted in Request table");
	}

	/**
	 * Clears a pending request by deleting its TB_CACHE_ENTITY_WORK row and its
	 * TB_CACHE_ENTITY_KEYS_WORK rows. Master data is not touched. As in deleteRecord, the name
	 * used is the one reloaded from the work row.
	 */
	@Override
	protected void deleteFromRequestTable(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		if(mLog.isDebugEnabled())
			mLog.debug("Inside  deleteFromRequestTable");
		PreparedStatement lPrepareStatement = null;
		PreparedStatement lPrepareStatement2= null;
		Cache_Entity lCacheEntity = (Cache_Entity)pEntity;
		lCacheEntity = (Cache_Entity)getDataFromRequestTable(pConn, pEntity);
		try{
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff = lStrBuff.append("DELETE FROM ");
			lStrBuff = lStrBuff.append(mWFSchema);			
			lStrBuff = lStrBuff.append("TB_CACHE_ENTITY_WORK WHERE NAME= ?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());			
			lPrepareStatement.setString(1, lCacheEntity.getEntityName());

			if(mLog.isDebugEnabled())
				mLog.debug("Query in doDelete lStrBuff==" + lStrBuff.toString());
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();

			StringBuffer lStrBuff2 = new StringBuffer();
			lStrBuff2= lStrBuff2.append("DELETE FROM ");
			lStrBuff2= lStrBuff2.append(mWFSchema);
			lStrBuff2 = lStrBuff2.append("TB_CACHE_ENTITY_KEYS_WORK WHERE NAME= ?");
			lPrepareStatement2 =  pConn.prepareStatement(lStrBuff2.toString());
			lPrepareStatement2.setString(1, lCacheEntity.getEntityName());

			if(mLog.isDebugEnabled())
				mLog.debug("Query in doDelete lStrBuff2== " +lStrBuff2.toString());
			lPrepareStatement2.executeUpdate();
			lPrepareStatement2.close();
		
		} catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database",e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}catch (Exception e) {
			mLog.fatal("Exception in inserting data in database",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null) lPrepareStatement.close();
				if (lPrepareStatement2 != null) lPrepareStatement2.close();
				
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	/**
	 * Writes an audit snapshot by copying the work row into TB_CACHE_ENTITY_HISTORY and its key
	 * rows into TB_CACHE_ENTITY_KEYS_HISTORY, adding the checker id and the current time. ACTION
	 * and STATUS are copied from the work row, so pAction and pStatus appear only in the debug
	 * log. The method reads the work tables, so it must run before those rows are deleted;
	 * otherwise it inserts nothing.
	 */
	@Override
	protected void insertIntoAuditTable(Connection pConn, IEntity pEntity, String pAction, String pStatus) throws OWException, OWFatalException {
		if(mLog.isDebugEnabled())
			mLog.debug("Inside insertIntoAuditTable pAction = " +pAction + " :: pStatus = " +pStatus);
		PreparedStatement lPrepareStatement = null;
		PreparedStatement lPrepareStatement2 = null;
		Cache_Entity lCacheEntity = (Cache_Entity)pEntity;
		lCacheEntity = (Cache_Entity)getDataFromRequestTable(pConn, pEntity);
		lCacheEntity.getPrimaryKey();
		try {
			if(mLog.isDebugEnabled())
				mLog.debug("inside try block of insertIntoAuditTable");
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_CACHE_ENTITY_HISTORY (NAME,TABLE_NAME,MAKER_CHECKER,WORK_TABLE_NAME,KEEP_HISTORY,HISTORY_TABLE_NAME,EVICTION_ALGORITHM,CACHE_SIZE,ACTION,STATUS,MAKER_ID,MAKER_DATE,CHECKERID,CHECKERDATE)");
			lStrBuff.append("SELECT  ");
			lStrBuff.append("NAME,TABLE_NAME,MAKER_CHECKER,WORK_TABLE_NAME,KEEP_HISTORY,HISTORY_TABLE_NAME,EVICTION_ALGORITHM,CACHE_SIZE,ACTION,STATUS,MAKER_ID,MAKER_DATE,");
			lStrBuff.append("?,? ");
			lStrBuff.append("FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_CACHE_ENTITY_WORK WHERE NAME=?");
			
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, lCacheEntity.getCheckerID());
			lPrepareStatement.setTimestamp(2, getTransactionTime());
			lPrepareStatement.setString(3, lCacheEntity.getEntityName());
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();
			if(mLog.isDebugEnabled())
				mLog.debug(" insertIntoAuditTable Query lStrBuff =" + lStrBuff.toString());
			
			StringBuffer lStrBuff2 = new StringBuffer();
			lStrBuff2.append("insert into ");
			lStrBuff2.append(mWFSchema);
			lStrBuff2.append("TB_CACHE_ENTITY_KEYS_HISTORY (NAME,COLUMN_NAME,ACTION,STATUS,MAKER_ID,MAKER_DATE,CHECKERID,CHECKERDATE)");
			lStrBuff2.append("SELECT  ");
			lStrBuff2.append("NAME,COLUMN_NAME,ACTION,STATUS,MAKER_ID,MAKER_DATE,");
			lStrBuff2.append("?,? ");
			lStrBuff2.append("FROM ");
			lStrBuff2.append(mWFSchema);
			lStrBuff2.append("TB_CACHE_ENTITY_KEYS_WORK WHERE NAME=?");
			if(mLog.isDebugEnabled())
				mLog.debug("insertIntoAuditTable Query lStrBuff2=" + lStrBuff2.toString());
			lPrepareStatement2 = pConn.prepareStatement(lStrBuff2.toString());
			// As in insertRecord, a space is put in front of the checker id for the history key
			// rows, while the history header row gets it unchanged.
			lPrepareStatement2.setString(1, " " + lCacheEntity.getCheckerID());
			lPrepareStatement2.setTimestamp(2, getTransactionTime());
			lPrepareStatement2.setString(3, lCacheEntity.getEntityName());
			lPrepareStatement2.executeUpdate();
			lPrepareStatement2.close();		
		} catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database",e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}catch (Exception e) {
			mLog.fatal("Exception in inserting data in database",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null)  lPrepareStatement.close();
				if (lPrepareStatement2 != null) lPrepareStatement2.close();
			} catch (Exception e) { 
				mLog.fatal("Exception in finally", e);
			}
		}

	}


	/**
	 * Overwrites the passed entity in place with the TB_CACHE_ENTITY_WORK row whose NAME matches
	 * the entity name, and returns that same object. Name, table, maker-checker flag, work and
	 * history tables, history flag, cache size, eviction algorithm, maker id, maker date and
	 * action are replaced. Status, checker id and primary key are left unchanged. When no row
	 * matches, the replaced fields are reset to "", 0 or null, and the name becomes "". Most of
	 * the store's write methods call this first, so their later SQL uses these reloaded values.
	 */
	@Override
	protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		mLog.debug("Inside getDataFromRequestTable");
		Cache_Entity lCacheEntity = (Cache_Entity)pEntity;
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		PreparedStatement lPrepareStatement2 = null;
		ResultSet lRst2 = null;
		StringTokenizer lStrTokenizer = null;
		String lPrimaryKeys = lCacheEntity.getPrimaryKey();
		if(mLog.isDebugEnabled()) 
			mLog.debug("Inside store getDataFromRequestTable lPrimaryKeys" + lPrimaryKeys);

		// These defaults are what the entity receives when no work row matches, because the
		// setters below run whether or not a row was found.
		String lName = "";
		String lTableName= "";
		String LMakerChecker= "";
		String lWorkTable= "";
		String lMaintHistory= "";
		String lHistoryTable= "";
		int lCacheSize= 0;
		String lEvictionAlgorithm = "";
		String lMakerid = "";
		String lChackerid = "";
		String lAction = "";
		Date lMakerDate = null;
		if(mLog.isDebugEnabled())
			mLog.debug("Inside store getDataFromRequestTable");
		try {
			if(mLog.isDebugEnabled())
				mLog.debug("Inside store getDataFromRequestTable pEntity" + pEntity);
			if(mLog.isDebugEnabled())
				mLog.debug("Inside getDataFromRequestTable lCacheEntity.getEntityName()=="+lCacheEntity.getEntityName());
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("SELECT ");			
			lSqlQuery.append("NAME, TABLE_NAME, MAKER_CHECKER, WORK_TABLE_NAME, KEEP_HISTORY, HISTORY_TABLE_NAME,CACHE_SIZE,EVICTION_ALGORITHM,MAKER_ID, MAKER_DATE, ACTION, STATUS ");			
			lSqlQuery.append(" FROM ");			
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_CACHE_ENTITY_WORK");				
			lSqlQuery.append(" WHERE NAME= ?");					

			lPrepareStatement=pConn.prepareStatement(lSqlQuery.toString());                               					
			lPrepareStatement.setString(1, lCacheEntity.getEntityName());
			if(mLog.isDebugEnabled())
				mLog.debug("Query Inside  getDataFromRequestTable :"  + lSqlQuery.toString());
			lRst = lPrepareStatement.executeQuery();

			// Only the first row is read, since the work table is looked up by NAME alone.
			if (lRst.next()) {           
				lName					= lRst.getString("NAME");     
				lTableName = lRst.getString("TABLE_NAME");
				LMakerChecker = lRst.getString("MAKER_CHECKER");
				lWorkTable = lRst.getString("WORK_TABLE_NAME");
				lMaintHistory = lRst.getString("KEEP_HISTORY");
				lHistoryTable = lRst.getString("HISTORY_TABLE_NAME");
				lCacheSize = lRst.getInt("CACHE_SIZE");
				lEvictionAlgorithm = lRst.getString("EVICTION_ALGORITHM");
				lMakerid = lRst.getString("MAKER_ID");
				// getDate returns a java.sql.Date, so by JDBC convention any time of day stored in
				// MAKER_DATE is not carried into the entity.
				lMakerDate = lRst.getDate("MAKER_DATE");
				lAction = lRst.getString("ACTION");
			} 
			if(mLog.isDebugEnabled())
				mLog.debug("Inside if lName "+ lName);

			lCacheEntity.setEntityName(lName);
			lCacheEntity.setTableName(lTableName);
			lCacheEntity.setMakerChecker(LMakerChecker);
			lCacheEntity.setWorkTable(lWorkTable);
			lCacheEntity.setMantainHistory(lMaintHistory);
			lCacheEntity.setHistoryTable(lHistoryTable);
			lCacheEntity.setCacheSize(lCacheSize);
			lCacheEntity.setEvictionAlgorithm(lEvictionAlgorithm);
			lCacheEntity.setMakerID(lMakerid);
			lCacheEntity.setMakerDate(lMakerDate);
			lCacheEntity.setAction(lAction);
			
			if(mLog.isDebugEnabled())
				mLog.debug("Inside if lName2 "+ lName);

			if( lPrimaryKeys != null){
				lStrTokenizer = new StringTokenizer(lPrimaryKeys,"~");	
				if(mLog.isDebugEnabled()) 
					mLog.debug("Inside lPrimaryKeys getDataFromRequestTable if block "+lStrTokenizer);
			}
			else{
				if(mLog.isDebugEnabled()) 
					mLog.debug("Inside  lPrimaryKeys getDataFromRequestTable else block" +lPrimaryKeys);
			}

		}catch (SQLException se) {
			mLog.fatal("Exception in fetching data from database", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		}catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally {
			try {
				// Closing the statement first also closes its result set under JDBC. The second
				// close then has no effect.
				if (lPrepareStatement != null) lPrepareStatement.close();
				if (lRst != null) lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}			
		return lCacheEntity;
	}


	/**
	 * Rewrites a pending request from the entity's current values. It updates the
	 * TB_CACHE_ENTITY_WORK row for the entity name, setting STATUS to pStatus and MAKER_DATE to
	 * the transaction time. It then replaces the request's key rows: it deletes every
	 * TB_CACHE_ENTITY_KEYS_WORK row for the name and inserts one row per "~"-separated key. NAME
	 * is the lookup key and is never changed. The same entity object is returned, unmodified.
	 */
	@Override
	public IEntity updateRequest(Connection pConn, IEntity pEntity, String pStatus) throws OWException, OWFatalException {
		if(mLog.isDebugEnabled()) 
			mLog.debug("Inside updateRequest ,");
		PreparedStatement lPrepareStatement = null;
		PreparedStatement lPrepareStatement1 = null;
		PreparedStatement lPrepareStatement2 = null;
		Cache_Entity lCacheEntity = (Cache_Entity)pEntity; 
		String lNAME = lCacheEntity.getEntityName();
		String lTableName = lCacheEntity.getDataTableName();
		String lMkrChkr = lCacheEntity.getMakerChecker();
		String lWorkTable = lCacheEntity.getWorkTable();
		String lKeepHistory = lCacheEntity.getMantainHistory();
		String lHistoryTable = lCacheEntity.getHistoryTable();
		String lEvictionAlgorithm = lCacheEntity.getEvictionAlgorithm();
		int lCacheSize = lCacheEntity.getCacheSize();
		String lPrimaryKeys = lCacheEntity.getPrimaryKey();
		String lMakerid = lCacheEntity.getMakerID();
		// A single time stamp is shared by the header update and every reinserted key row.
		Timestamp lTransactionTime = getTransactionTime();
		String lAction = lCacheEntity.getAction();
		StringTokenizer lStrTokenizer = null;
		if(mLog.isDebugEnabled()) 
			mLog.debug("Query in updateRequest lPrimaryKeys :" + lPrimaryKeys);
		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("UPDATE ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_CACHE_ENTITY_WORK SET ");
			lStrBuff.append("TABLE_NAME=?");
			lStrBuff.append(",MAKER_CHECKER=?");
			lStrBuff.append(",WORK_TABLE_NAME=?");
			lStrBuff.append(",KEEP_HISTORY=?");
			lStrBuff.append(",HISTORY_TABLE_NAME=?");
			lStrBuff.append(",CACHE_SIZE=?");
			lStrBuff.append(",EVICTION_ALGORITHM=?");
			lStrBuff.append(",MAKER_ID=?");
			lStrBuff.append(",MAKER_DATE=?");
			lStrBuff.append(",ACTION=?");
			lStrBuff.append(",STATUS=?");
			lStrBuff.append(" WHERE NAME=?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1,lTableName);
			lPrepareStatement.setString(2,lMkrChkr);
			lPrepareStatement.setString(3,lWorkTable);
			lPrepareStatement.setString(4,lKeepHistory);
			lPrepareStatement.setString(5,lHistoryTable);
			lPrepareStatement.setInt(6,lCacheSize);
			lPrepareStatement.setString(7,lEvictionAlgorithm);
			lPrepareStatement.setString(8,lMakerid);
			lPrepareStatement.setTimestamp(9, lTransactionTime);
			lPrepareStatement.setString(10,lAction);
			lPrepareStatement.setString(11,pStatus);
			lPrepareStatement.setString(12,lNAME);
			if(mLog.isDebugEnabled()) 
				mLog.debug("Query in updateRequest TB_CACHE_ENTITY_WORK" + lStrBuff.toString());
			if(mLog.isDebugEnabled())
				mLog.debug("Query in updateRequest TB_CACHE_ENTITY_WORK VALUES :" +
						lNAME+lTableName+","+lMkrChkr+","+lWorkTable+","+lKeepHistory+","+lHistoryTable+","+lCacheSize+","+lEvictionAlgorithm
						+","+lMakerid+","+lTransactionTime+","+lAction+","+pStatus);
			lPrepareStatement.executeUpdate();
			lStrBuff = new StringBuffer();
			// All existing key rows for the name are deleted whatever their status, so the new
			// list fully replaces the old one.
			lStrBuff.append("DELETE FROM " + mWFSchema + "TB_CACHE_ENTITY_KEYS_WORK WHERE NAME =?");
			if(mLog.isDebugEnabled())
				mLog.debug("deleteFromRequestTable : "+ lStrBuff.toString()+" lNAME : "+lNAME);
			lPrepareStatement2 = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement2.setString(1,lNAME);
			lPrepareStatement2.executeUpdate();
			// A null key string leaves the request with no key rows, because the delete above has
			// already run. For example, "ID~CODE" reinserts ID and CODE with the entity's action
			// and pStatus. If the header UPDATE matched no row, these key rows are still inserted.
			if( lPrimaryKeys != null){
				lStrTokenizer = new StringTokenizer(lPrimaryKeys,"~");	
				if(mLog.isDebugEnabled()) 
					mLog.debug("Inside updateRequest lPrimaryKeys if block "+lStrTokenizer);
			}
			else{
				if(mLog.isDebugEnabled()) 
					mLog.debug("Inside updateRequest lPrimaryKeys else block" +lPrimaryKeys);
			}
			StringBuffer lStrBuff1 = new StringBuffer();
			lStrBuff1.append("insert into ");
			lStrBuff1.append(mWFSchema);
			lStrBuff1.append("TB_CACHE_ENTITY_KEYS_WORK (NAME, COLUMN_NAME,MAKER_ID, MAKER_DATE, ACTION, STATUS ");
			lStrBuff1.append(" ) VALUES( ");
			lStrBuff1.append("?,?,?,?,?,?");
			lStrBuff1.append(")");
			lPrepareStatement1 = pConn.prepareStatement(lStrBuff1.toString());
			if(lStrTokenizer != null){
				if(mLog.isDebugEnabled()) 
					mLog.debug("inside null check if block"+lStrTokenizer);
				while (lStrTokenizer.hasMoreTokens()) {
					lPrepareStatement1.setString(1,lNAME);
					lPrepareStatement1.setString(2,lStrTokenizer.nextToken());
					lPrepareStatement1.setString(3,lMakerid);
					lPrepareStatement1.setTimestamp(4,lTransactionTime);
					lPrepareStatement1.setString(5,lAction);
					lPrepareStatement1.setString(6,pStatus);
					if(mLog.isDebugEnabled())
						mLog.debug("Query in updateRequest TB_CACHE_ENTITY_KEYS_WORK :" + lStrBuff1.toString());
					if(mLog.isDebugEnabled())
						mLog.debug("Query in updateRequest TB_CACHE_ENTITY_KEYS_WORK VALUES :" +lNAME+","+lMakerid+","+lTransactionTime+","+lAction+","+pStatus);
					lPrepareStatement1.executeUpdate();
				}	
			}



		} catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database",e);
			OWFatalException owfe = new OWFatalException("WF-1002");
			owfe.initCause(e);
			throw owfe;
		}catch (Exception e) {
			mLog.fatal("Exception in inserting data in database",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lPrepareStatement);
			DBResourceUtil.closeResource(lPrepareStatement1);
			DBResourceUtil.closeResource(lPrepareStatement2);
		}
		return pEntity;
	}


	/**
	 * Returns true if a draft exists under the entity name in TB_CACHE_ENTITY_WORK (NAME) or in
	 * OW_ITEMTYPE_WORK (ITEMTYPELABEL). The same name is checked against both tables, so a draft
	 * in either one blocks the other. Both queries run even when the first has already found a
	 * match. The status literal is part of the SQL text and is not bound.
	 */
	@Override
	protected boolean isDraftExist(Connection pConn, IEntity pEntity) throws OWFatalException {
		if(mLog.isDebugEnabled())
			mLog.debug("Inside  isDraftExist");
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		PreparedStatement lPreparedStatement1 = null;
		ResultSet lResultSet1 = null;
		boolean isExist = false;
		Cache_Entity lCacheEntity = (Cache_Entity)pEntity;
		String lEntName = null;
		lCacheEntity.getMakerID();
		if(mLog.isDebugEnabled()) 
			mLog.debug("isDraftExist : ,pEntity = "+ pEntity);
		try {
			if(mLog.isDebugEnabled())
				mLog.debug("Inside  isDraftExist try block");			
			lEntName = lCacheEntity.getEntityName();

			StringBuffer lSqlQuery =  new StringBuffer();	
			lSqlQuery.append("select * from " + mWFSchema + "TB_CACHE_ENTITY_WORK");
			lSqlQuery.append(" where NAME = ?  and STATUS = '").append("draft").append("' ");
			if(mLog.isDebugEnabled()) 
				mLog.debug("isDraftExist : SqlQuery :" + lSqlQuery.toString() + " Values" + lEntName);
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());	        	
			lPreparedStatement.setString(1,lEntName);			
			lResultSet = lPreparedStatement.executeQuery();			
			if (lResultSet.next()) {
				isExist = true;
			}

			StringBuffer lSqlQuery1 =  new StringBuffer();	
			lSqlQuery1.append("select * from " + mWFSchema + "OW_ITEMTYPE_WORK");
			lSqlQuery1.append(" where ITEMTYPELABEL = ?  and STATUS = '").append("draft").append("' ");
			if(mLog.isDebugEnabled()) 
				mLog.debug("isDraftExist : SqlQuery :" + lSqlQuery1.toString() + " Values" + lEntName);
			lPreparedStatement1 = pConn.prepareStatement(lSqlQuery1.toString());	        	
			lPreparedStatement1.setString(1,lEntName);			
			lResultSet1 = lPreparedStatement1.executeQuery();			
			if (lResultSet1.next()) {
				isExist = true;
			}

		}catch (SQLException se) {
			mLog.fatal("SQLException Error in isDraftExist :",se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		}catch (Exception e) {
			mLog.fatal("Error in isDraftExist :",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			DBResourceUtil.closeResource(lResultSet1);
			DBResourceUtil.closeResource(lPreparedStatement1);
		}
		if(mLog.isDebugEnabled())
			mLog.debug("isDraftExist : isExist :" + isExist);
		return isExist;
	}

	/**
	 * Same check as isDraftExist, but for the unauth status, so only requests waiting for a
	 * checker count. Rows in draft or rework status do not make this return true.
	 */
	@Override
	protected boolean isRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException {
		if(mLog.isDebugEnabled())
			mLog.debug("Inside  isRequestExist");
		PreparedStatement lPreparedStatement = null;
		PreparedStatement lPreparedStatement1 = null;
		ResultSet lResultSet = null;
		ResultSet lResultSet1 = null;
		boolean isExist = false;
		Cache_Entity lCacheEntity = (Cache_Entity)pEntity;
		String lEntName = null;
		lCacheEntity.getMakerID();
		if(mLog.isDebugEnabled()) 
			mLog.debug("isDraftExist : ,pEntity = "+ pEntity);
		try {
			if(mLog.isDebugEnabled())
				mLog.debug("Inside  isRequestExist try block");			
			lEntName = lCacheEntity.getEntityName();

			StringBuffer lSqlQuery =  new StringBuffer();	
			lSqlQuery.append("select * from " + mWFSchema + "TB_CACHE_ENTITY_WORK");
			lSqlQuery.append(" where NAME = ?  and STATUS = '").append("unauth").append("' ");
			if(mLog.isDebugEnabled()) 
				mLog.debug("isDraftExist : SqlQuery :" + lSqlQuery.toString() + " Values" + lEntName);
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());	        	
			lPreparedStatement.setString(1,lEntName);			
			lResultSet = lPreparedStatement.executeQuery();			
			if (lResultSet.next()) {
				isExist = true;    
			}	

			StringBuffer lSqlQuery1 =  new StringBuffer();	
			lSqlQuery1.append("select * from " + mWFSchema + "OW_ITEMTYPE_WORK");
			lSqlQuery1.append(" where ITEMTYPELABEL = ?  and STATUS = '").append("unauth").append("' ");
			if(mLog.isDebugEnabled()) 
				mLog.debug("isDraftExist : SqlQuery :" + lSqlQuery1.toString() + " Values" + lEntName);
			lPreparedStatement1 = pConn.prepareStatement(lSqlQuery1.toString());	        	
			lPreparedStatement1.setString(1,lEntName);			
			lResultSet1 = lPreparedStatement1.executeQuery();			
			if (lResultSet1.next()) {
				isExist = true;    
			}
			
		}catch (SQLException se) {
			mLog.fatal("SQLException Error in isRequestExist :",se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		}catch (Exception e) {
			mLog.fatal("Error in isRequestExist :",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			DBResourceUtil.closeResource(lResultSet1);
			DBResourceUtil.closeResource(lPreparedStatement1);
		}
		if(mLog.isDebugEnabled()) 
			mLog.debug("isDraftExist : isExist :" + isExist);
		return isExist;
	}

	/**
	 * Returns true if the entity name already exists as an approved definition in
	 * TB_CACHE_ENTITY_MASTER or as an ITEMTYPELABEL in OW_ITEMTYPE. No status applies to these
	 * tables. Unlike the two checks above, errors here are rethrown as WF-10002 or WF-10001
	 * without the cause attached.
	 */
	@Override
	protected boolean isRecordPresent(Connection pConn, IEntity pEntity) throws OWFatalException {
		if(mLog.isDebugEnabled()) 
			mLog.debug("Inside  isRecordPresent");
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		PreparedStatement lPreparedStatement1 = null;
		ResultSet lResultSet1 = null;
		boolean isExist = false;
		String lEntName = null;
		Cache_Entity lCacheEntity = (Cache_Entity)pEntity;
		try {
			if(mLog.isDebugEnabled())
				mLog.debug("Inside  isRecordPresent try block");			
			lEntName = lCacheEntity.getEntityName();
			if(mLog.isDebugEnabled())
				mLog.debug("isRecordPresent : lEntName :" + lEntName);
			StringBuffer lSqlQuery =  new StringBuffer();	
			lSqlQuery.append("select * from " + mWFSchema + "TB_CACHE_ENTITY_MASTER");
			lSqlQuery.append(" where NAME =? ");
			if(mLog.isDebugEnabled()) 
				mLog.debug("isRecordPresent : SqlQuery :" + lSqlQuery.toString());
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());	        	
			lPreparedStatement.setString(1, lEntName);			
			lResultSet = lPreparedStatement.executeQuery();			
			if (lResultSet.next()) {
				isExist = true;
			}

			StringBuffer lSqlQuery1 =  new StringBuffer();	
			lSqlQuery1.append("select * from " + mWFSchema + "OW_ITEMTYPE");
			lSqlQuery1.append(" where ITEMTYPELABEL =? ");
			if(mLog.isDebugEnabled()) 
				mLog.debug("isRecordPresent : SqlQuery :" + lSqlQuery1.toString());
			lPreparedStatement1 = pConn.prepareStatement(lSqlQuery1.toString());	        	
			lPreparedStatement1.setString(1, lEntName);			
			lResultSet1 = lPreparedStatement1.executeQuery();			
			if (lResultSet1.next()) {
				isExist = true;
			}

		}catch (SQLException se) {
			mLog.fatal("SQLException Error in isRecordPresent :",se);
			throw new OWFatalException("WF-10002");
		}catch (Exception e) {
			mLog.fatal("Error in isRecordPresent :",e);
			throw new OWFatalException("WF-10001");	
		}finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			DBResourceUtil.closeResource(lResultSet1);
			DBResourceUtil.closeResource(lPreparedStatement1);
		}
		if(mLog.isDebugEnabled())
			mLog.debug("isUserPresent : isExist :" + isExist);
		return isExist;
	}
	@Override
	public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity)throws OWException, OWFatalException { 
		return null;
	}
	@Override
	public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		return null;
	}
}
