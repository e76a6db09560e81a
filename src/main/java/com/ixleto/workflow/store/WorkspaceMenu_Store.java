/*
 * Keeps the workspace menu under a maker-checker flow. insertIntoRequestTable stages a full menu
 * edit in TB_MENU_WORK and TB_PROCESS_MENU_WORK, and authorizeMasterMenuLink, rejectMasterMenuLink
 * or deleteUnAuthMenuLink later settle it. Authorizing reads the staged ACTION and refuses a
 * checker who is also the maker. It then copies work rows into TB_MENU and TB_PROCESS_MENU,
 * snapshots them into the history tables under one AUDITID, and empties the work tables. Most
 * statements act on whole tables with no key filter, so the work tables hold one staged change set
 * for the entire menu. compareAuditTrailData rebuilds the tab tree of one such snapshot.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WorkspaceMenu_Entity;
import com.ixleto.workflow.security.ArmorFactory;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;
import com.ixleto.workflow.tools.WFMenuCollection;
import com.ixleto.workflow.tools.WFWorkSpaceMenuBuilder;

import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkspaceMenu_Store extends Base_Store implements IStore
{
	private static WFLogger mLog = WFLogger.getInstance(WorkspaceMenu_Store.class.getName());
	/**
	 * Schema prefix read once per instance and glued directly in front of table names, as in
	 * mWFSchema + "TB_MENU". It must therefore carry its own separator, or be empty to use the
	 * connection's default schema.
	 */
	protected String mWFSchema = PropertiesReader.getProperty("WFSchemaName");	

	/**
	 * Loads the menu definition from a properties file through WFWorkSpaceMenuBuilder and returns
	 * only the "Menu" entry of the builder's result. On any failure it returns null instead of
	 * throwing, so callers must check for null.
	 */
	public HashMap createMasterMenus()
	{
		ArmorFactory lArmorFactory = new ArmorFactory();		
		HashMap lMenuDetails = null;	
		String propFileName = null;
		
		try
		{
			HashMap inputMap = new HashMap();
			inputMap.put("ApplicationName", null);
			
			// The file name is the MENUINFO_PROP property plus a suffix; a property value of
			// menuinfo gives menuinfo.properties.
			propFileName = PropertiesReader.getProperty("MENUINFO_PROP")+".properties";

			if(mLog.isDebugEnabled())
			{
				mLog.debug("propFileName : "+propFileName);
			}

			inputMap.put("FILENAME",propFileName);
			
			HashMap lRetTable = null;	
			
			/*Instance of the Menu builder, Function returns WorkSpace/Process menu hashmap*/
			WFWorkSpaceMenuBuilder workSpaceMenuBuilder = new WFWorkSpaceMenuBuilder();
			lRetTable = workSpaceMenuBuilder.getBPSRuntimeMenus(inputMap);
			// The cast requires the builder to store a LinkedHashMap under "Menu". A missing
			// result table or a different map type raises an exception here, which the catch below
			// turns into a null return.
			lMenuDetails = (LinkedHashMap) lRetTable.get("Menu");
			
		}		
		
		catch(Exception ex)
		{
			// Errors are logged only when debug logging is on; otherwise the failure leaves no
			// trace and the caller just receives null.
			if(mLog.isDebugEnabled())
			{
		        mLog.debug("Error in createMasterMenus : "+ex);
			    ex.printStackTrace();
			}
		}
		
		return lMenuDetails;		
	}
	
	/**
	 * Same builder call and null-on-failure contract as createMasterMenus, but it passes an empty
	 * FILENAME and forwards recStatus under the RecStatus key instead of naming a properties file.
	 */
	public HashMap getMasterMenuDB(String recStatus)
	{
		ArmorFactory lArmorFactory = new ArmorFactory();		
		HashMap lMenuDetails = null;	
		
		try
		{
			HashMap inputMap = new HashMap();
			inputMap.put("ApplicationName", null);
			inputMap.put("FILENAME","");
			inputMap.put("RecStatus",recStatus);
			
			HashMap lRetTable = null;	
			
			/*Instance of the Menu builder, Function returns WorkSpace/Process menu hashmap*/
			WFWorkSpaceMenuBuilder workSpaceMenuBuilder = new WFWorkSpaceMenuBuilder();
			lRetTable = workSpaceMenuBuilder.getBPSRuntimeMenus(inputMap);
			lMenuDetails = (LinkedHashMap) lRetTable.get("Menu");
			
		}		
		
		catch(Exception ex)
		{
			if(mLog.isDebugEnabled())
			{
		        // The log text reads createMasterMenus, so a search of the logs for that text also
		        // finds failures raised from this method.
		        mLog.debug("Error in createMasterMenus : "+ex);
			    ex.printStackTrace();
			}
		}
		
		return lMenuDetails;		
	}
	
	/**
	 * These three overrides only satisfy IStore and always return null; callers must expect null
	 * from getUnAuthViewData, getDraftViewData and updateRequest on this store.
	 */
	@Override
	public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity)throws OWException, OWFatalException
	{
		return null;
	}

	
	@Override
	public IEntity getDraftViewData(Connection pConn, IEntity pEntity)throws OWException, OWFatalException
	{
		return null;
	}

	
	@Override
	public IEntity updateRequest(Connection pConn, IEntity pEntity, String pStatus)throws OWException, OWFatalException
	{
		return null;
	}

	/**
	 * Returns the first non-null MAKERID found in the entity's work table, scanning rows in the
	 * order the database returns them. It returns null when the table is empty or every MAKERID is
	 * null. SQL errors become WF-10002 and any other failure becomes WF-10001, each with the cause
	 * chained.
	 */
	private String getMaker(Connection pConn,IEntity pEntity)throws OWException, OWFatalException
    {
		if(mLog.isDebugEnabled())
			mLog.debug("Inside getMaker");
		
		ResultSet lRst = null;
	    Statement stmt = null;
	    String lMakerID = null;
	    String lTableName = pEntity.getTableName();
	    // The work table is the live table name plus "_WORK"; for a table name of TB_MENU the
	    // query reads TB_MENU_WORK.
	    lTableName = lTableName + "_WORK";
	    StringBuffer lSqlQuery = new StringBuffer();

	    lSqlQuery.append("SELECT ");
	    lSqlQuery.append(" MAKERID ");
	    lSqlQuery.append(" FROM ");
	    lSqlQuery.append(mWFSchema);
	    lSqlQuery.append(lTableName);

	    if(mLog.isDebugEnabled())
	    {
	    	mLog.debug("getMaker Query:" + lSqlQuery.toString());
	    }

	    try {

	    	stmt = pConn.createStatement();
	    	lRst = stmt.executeQuery(lSqlQuery.toString());

	    	// Rows with a null MAKERID are skipped, and the loop stops at the first non-null one,
	    	// so later rows are never read.
	    	while(lRst.next()){
	    		
	    		lMakerID = lRst.getString(1);
	    		if(lMakerID!=null)
	    		{break;}
	    	}
	    } 
	    catch (SQLException e) {
	        mLog.fatal("Exception in Fetching data from database", e);
	        OWFatalException owfe = new OWFatalException("WF-10002");
	        owfe.initCause(e);
	        throw owfe;
	    }
	    catch (Exception e) 
	    {
	    	mLog.fatal("Exception in Fetching data from database", e);
	    	OWFatalException owfe = new OWFatalException("WF-10001");
	    	owfe.initCause(e);
	        throw owfe;
	    }
	    finally {
	    	// Closing the statement also closes its current result set under JDBC, and closing an
	    	// already closed result set is a no-op. Either order of these two calls works;
	    	// failures here are logged but not thrown.
	    	try {
	    		if(stmt!=null)
	    			stmt.close();
	    		if(lRst!=null)
	    			lRst.close();
	    	} 
	       catch(Exception e){
	    	   mLog.fatal("Exception in finally",e);
	    }
	    }
	    return lMakerID;
    }
	
	/**
	 * Compares the staged maker with the entity's checker id using case-sensitive String.equals. A
	 * null checker gives false. The work table must hold a non-null MAKERID, because lMakerid is
	 * dereferenced directly.
	 */
	@Override
	public boolean isMaker(Connection pConn,IEntity pEntity)throws OWException, OWFatalException
    {
		String lCheckerID = pEntity.getCheckerID();
        String lMakerid = getMaker(pConn,pEntity);
        if(mLog.isDebugEnabled())
        {
        	mLog.debug("lMakerid:"+lMakerid+"pCheckerID:"+lCheckerID);
        }
        if(lMakerid.equals(lCheckerID))
            return true;
        else
            return false;
    }
		
	/**
	 * Same single-column scan as getMaker, but for ACTION. The value comes from pAction in
	 * insertIntoRequestTable or from the literal 'delete' in deleteAuthMenuLink, and it selects
	 * the branch taken by authorizeMasterMenuLink.
	 */
	private String getRequestAction(Connection pConn,IEntity pEntity)throws OWException, OWFatalException
    {
		if(mLog.isDebugEnabled())
			mLog.debug("Inside getRequestAction");
		
		ResultSet lRst = null;
	    Statement stmt = null;
	    String lAction = null;
	    String lTableName = pEntity.getTableName();
	    lTableName = lTableName + "_WORK";
	    StringBuffer lSqlQuery = new StringBuffer();

	    lSqlQuery.append("SELECT ");
	    lSqlQuery.append(" ACTION ");
	    lSqlQuery.append(" FROM ");
	    lSqlQuery.append(mWFSchema);
	    lSqlQuery.append(lTableName);

	    if(mLog.isDebugEnabled())
	    {
	    	mLog.debug("getRequestAction Query:" + lSqlQuery.toString());
	    }

	    try {

	    	stmt = pConn.createStatement();
	    	lRst = stmt.executeQuery(lSqlQuery.toString());

	    	while(lRst.next()){
	    		
	    		lAction = lRst.getString(1);
	    		if(lAction!=null)
	    		{break;}
	    	}
	    } 
	    catch (SQLException e) {
	        mLog.fatal("Exception in Fetching data from database", e);
	        OWFatalException owfe = new OWFatalException("WF-10002");
	        owfe.initCause(e);
	        throw owfe;
	    }
	    catch (Exception e) 
	    {
	    	mLog.fatal("Exception in Fetching data from database", e);
	    	OWFatalException owfe = new OWFatalException("WF-10001");
	    	owfe.initCause(e);
	        throw owfe;
	    }
	    finally {
	    	try {
	    		if(stmt!=null)
	    			stmt.close();
	    		if(lRst!=null)
	    			lRst.close();
	    	} 
	       catch(Exception e){
	    	   mLog.fatal("Exception in finally",e);
	    }
	    }
	    return lAction;
    }
	
	/**
	 * Applies the staged change set to the live tables. The steps run in this order: read ACTION,
	 * check maker, change the live tables, write the audit snapshot, clear the work tables.
	 * Neither commit nor rollback happens on pConn here; that is left to the caller.
	 */
	public HashMap authorizeMasterMenuLink(Connection pConn,IEntity pEntity)throws OWException, OWFatalException 
	{
		if(mLog.isDebugEnabled())
			mLog.debug("Inside store authorize");
		HashMap resMap = new HashMap();
		String lAction = null;
		try{
			// ACTION is read before the maker check so that lAction is already set when the
			// finally block passes it to refresh, even if the maker check throws.
			lAction = getRequestAction(pConn,pEntity);
			// A checker may not authorize their own staged change; WF-20005 stops the method
			// before any live table is touched.
			if(isMaker(pConn,pEntity))
	        {
				mLog.fatal("User has worked as maker on Request");
				throw new OWException("WF-20005");
	        }
			if(mLog.isDebugEnabled())
				mLog.debug("lAction:"+lAction);
			// Example trace: for ACTION "modify", live rows are removed, the work rows are copied
			// in, the history snapshot is taken, and the work tables are emptied. Any value not
			// named in this chain changes no live data but still clears the work tables below.
			if(lAction.equals("new"))
			{
				insertRecord(pConn, pEntity);
				// The audit must run before deleteFromRequestTable, because insertIntoAuditTable
				// selects its rows from the work tables that the next step empties.
				insertIntoAuditTable(pConn, pEntity, "new", "auth");
			}
			else if(lAction.equals("modify"))
			{
				// The live tables are emptied before the copy so that the staged set replaces the
				// old menu entirely rather than adding rows next to it.
				deleteRecord(pConn, pEntity);
				insertRecord(pConn, pEntity);
				insertIntoAuditTable(pConn, pEntity, "modify", "auth");
			}
			else if(lAction.equals("delete"))
			{
				deleteRecord(pConn, pEntity);
				insertIntoAuditTable(pConn, pEntity, "delete", "auth");
			}
			else if(lAction.equals("new_rework") || lAction.equals("modify_rework"))
			{
				mLog.fatal("Record not exists for Authorize");
				throw new OWException("WF-20014");
			}
			// Reached for every action that did not throw, including unrecognised values.
			deleteFromRequestTable(pConn, pEntity);
	
		}
		catch (OWException owe) 
		{
			// Business and fatal exceptions are logged and rethrown unchanged so their codes, such
			// as WF-20005, reach the caller; anything else is wrapped as WF-10001 with its cause.
			mLog.fatal("OWException in authorize "+ owe);
			throw owe;
		}
		catch(OWFatalException owe )
		{
			mLog.fatal("OWFatalException in authorize "+ owe);
			throw owe;
		}
		catch (Exception e) 
	    {
	    	mLog.fatal("Exception in Fetching data from database", e);
	    	OWFatalException owfe = new OWFatalException("WF-10001");
	    	owfe.initCause(e);
	        throw owfe;
	    }
	    finally
	    {
	            // refresh runs even when the try block threw. In that case its map is discarded,
	            // because the pending exception propagates instead of the return.
	            try
	            {
	            	resMap = refresh(pConn,lAction);
	            }
	            catch(Exception e)
	            {
	                mLog.fatal("Exception in finally",e);
	            }
	    }
		return resMap;
	}

	/**
	 * Discards the staged change set after the same maker check as authorize. Live tables and
	 * history are left untouched, and ACTION is read only for logging and for the refresh call.
	 */
	public HashMap rejectMasterMenuLink(Connection pConn,IEntity pEntity)throws OWException, OWFatalException 
	{
		if(mLog.isDebugEnabled())
			mLog.debug("Inside store reject");
		HashMap resMap = new HashMap();
		String lAction = null;
		try{
			lAction = getRequestAction(pConn,pEntity);
			
			if(isMaker(pConn,pEntity))
	        {
				mLog.fatal("User has worked as maker on Request");
				throw new OWException("WF-20005");
	        }
			if(mLog.isDebugEnabled()){mLog.debug("lAction:"+lAction);}
			// Rejecting empties both work tables in full, so every staged row is dropped.
			deleteFromRequestTable(pConn,pEntity);
		}
		catch (OWException owe) 
		{
			mLog.fatal("OWException in reject "+ owe);
			throw owe;
		}
		catch(OWFatalException owe )
		{
			mLog.fatal("OWFatalException in reject "+ owe);
			throw owe;
		}
		catch (Exception e) 
	    {
	    	mLog.fatal("Exception in Fetching data from database", e);
	    	OWFatalException owfe = new OWFatalException("WF-10001");
	    	owfe.initCause(e);
	        throw owfe;
	    }
	    finally
	    {
	            try
	            {
	            	resMap = refresh(pConn,lAction);
	            }
	            catch(Exception e)
	            {
	                mLog.fatal("Exception in finally",e);
	            }
	    }
		return resMap;
	}

	/**
	 * Drops the staged change set without reading ACTION and without any maker check. Because
	 * lAction stays null, the refresh below can never answer NewProcess.
	 */
	public HashMap deleteUnAuthMenuLink(Connection pConn,IEntity pEntity)throws OWException, OWFatalException 
	{
		if(mLog.isDebugEnabled())
			mLog.debug("Inside store delete");
		HashMap resMap = new HashMap();
		String lAction = null;
		try{
			deleteFromRequestTable(pConn,pEntity);
		}
		catch (OWException owe) 
		{
			mLog.fatal("OWException in authorize "+ owe);
			throw owe;
		}
		catch(OWFatalException owe )
		{
			mLog.fatal("OWFatalException in authorize "+ owe);
			throw owe;
		}
		catch (Exception e) 
	    {
	    	mLog.fatal("Exception in Fetching data from database", e);
	    	OWFatalException owfe = new OWFatalException("WF-10001");
	    	owfe.initCause(e);
	        throw owfe;
	    }
	    finally
	    {
	            try
	            {
	            	// getUnAuthMasterMenuLink opens its own connection, so whether it sees the
	            	// deletion depends on whether pConn's changes are already committed.
	            	resMap = refresh(pConn,lAction);
	            }
	            catch(Exception e)
	            {
	                mLog.fatal("Exception in finally",e);
	            }
	    }
		return resMap;
	}
	
	/**
	 * Stages removal of the whole live menu by copying every TB_MENU and TB_PROCESS_MENU row into
	 * the work tables with ACTION 'delete'. A later authorizeMasterMenuLink then takes its delete
	 * branch. Every failure, SQL or not, is reported as WF-10001.
	 */
	public HashMap deleteAuthMenuLink(Connection pConn,IEntity pEntity)throws OWException, OWFatalException 
	{
		if(mLog.isDebugEnabled())
			mLog.debug("Inside store deleteAuthMenuLink");
		HashMap resMap = new HashMap();
		String lAction = null;
		PreparedStatement lPrepareStatement1 = null;
		PreparedStatement lPrepareStatement2 = null;
		try
		{
			StringBuffer lStrBuffMenu = new StringBuffer();
			lStrBuffMenu = lStrBuffMenu.append("INSERT INTO ");
			lStrBuffMenu = lStrBuffMenu.append(mWFSchema);
			lStrBuffMenu = lStrBuffMenu.append("TB_MENU_WORK (MENUID, PARENTMENUID, LABEL, SEQNO, URL, MAKERID, MAKERDATE, ACTION)");
			// The copy keeps the original MAKERDATE but replaces MAKERID with the caller's maker
			// id, the statement's only placeholder. This is what later lets isMaker block that
			// same user from authorizing the deletion.
			lStrBuffMenu = lStrBuffMenu.append(" SELECT MENUID, PARENTMENUID, LABEL, SEQNO, URL, ?, MAKERDATE, 'delete' FROM ");
			lStrBuffMenu = lStrBuffMenu.append(mWFSchema);
			lStrBuffMenu = lStrBuffMenu.append("TB_MENU ");
			
			StringBuffer lStrBuffProcessMenu = new StringBuffer();
			lStrBuffProcessMenu = lStrBuffProcessMenu.append("INSERT INTO ");
			lStrBuffProcessMenu = lStrBuffProcessMenu.append(mWFSchema);
			// Process menu rows are copied without an ACTION column; the authorize branch is
			// chosen from TB_MENU_WORK alone.
			lStrBuffProcessMenu = lStrBuffProcessMenu.append("TB_PROCESS_MENU_WORK (PROCESS_MENU_ID, PREDECESSOR_MENU_ID) ");
			lStrBuffProcessMenu = lStrBuffProcessMenu.append("SELECT PROCESS_MENU_ID, PREDECESSOR_MENU_ID FROM ");
			lStrBuffProcessMenu = lStrBuffProcessMenu.append(mWFSchema);
			lStrBuffProcessMenu = lStrBuffProcessMenu.append("TB_PROCESS_MENU ");
			
			if(mLog.isDebugEnabled())
			{
				mLog.debug("WorkspaceMenu_Store deleteAuthMenuLink : lStrBuffMenu = "+lStrBuffMenu);
				mLog.debug("WorkspaceMenu_Store deleteAuthMenuLink : lStrBuffProcessMenu = "+lStrBuffProcessMenu);
			}
			
			lPrepareStatement1 = pConn.prepareStatement(lStrBuffMenu.toString());
			lPrepareStatement1.setString(1, pEntity.getMakerID());
			lPrepareStatement1.executeUpdate();
			
			lPrepareStatement2 = pConn.prepareStatement(lStrBuffProcessMenu.toString());
			lPrepareStatement2.executeUpdate();
		}
		catch (Exception e) 
	    {
	    	mLog.fatal("Exception in Fetching data from database", e);
	    	OWFatalException owfe = new OWFatalException("WF-10001");
	    	owfe.initCause(e);
	        throw owfe;
	    }
	    finally
	    {
	            try
	            {
	            	// refreshAuth reports on the live table only: AuthProcess while TB_MENU still
	            	// has rows, NoAuthProcess once it is empty.
	            	resMap = refreshAuth(pConn,lAction);
	            }
	            catch(Exception e)
	            {
	                mLog.fatal("Exception in finally",e);
	            }
	    }
		return resMap;
	}
	
	
	/**
	 * Wraps getUnAuthMasterMenuLink and never throws. Any failure is logged without its stack
	 * trace and an empty map is returned, so callers always get a non-null map. The status query
	 * runs on a connection of its own from ServiceLocator.
	 */
	public HashMap refresh(Connection pConn,String lAction) throws OWFatalException
	{
		if(mLog.isDebugEnabled()){
			mLog.debug("Entering Store refreshCache");
		}
		HashMap resMap = new HashMap();
		try
		{
			resMap = getUnAuthMasterMenuLink(lAction);
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in WorkspaceMenu_Store refreshCache");
		}
		if(mLog.isDebugEnabled()){
			mLog.debug("Leaving Store refreshCache");
		}
		return resMap;
	}
	
/**
 * Same never-throw wrapper as refresh, but around getAuthMasterMenuLink, so the result describes
 * the live TB_MENU table rather than the work tables.
 */
public HashMap refreshAuth(Connection pConn,String lAction) throws OWFatalException
	{
		if(mLog.isDebugEnabled()){
			mLog.debug("Entering Store refreshCache");
		}
		HashMap resMap = new HashMap();
		try
		{
			resMap = getAuthMasterMenuLink();
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in WorkspaceMenu_Store refreshCache");
		}
		if(mLog.isDebugEnabled()){
			mLog.debug("Leaving Store refreshCache");
		}
		return resMap;
	}



	/**
	 * Empties TB_MENU_WORK and then TB_PROCESS_MENU_WORK entirely; no row filter is applied. SQL
	 * errors become WF-10002 and others WF-10001.
	 */
	@Override
	protected void deleteFromRequestTable(Connection pConn,IEntity pEntity) throws OWException, OWFatalException 
	{

		PreparedStatement lPrepareStatement = null;

        try
        {
        	StringBuffer lStrBuff = new StringBuffer();
        	lStrBuff.append("DELETE FROM ");
        	lStrBuff.append(mWFSchema);            
        	lStrBuff.append("TB_MENU_WORK");
            lPrepareStatement =  pConn.prepareStatement(lStrBuff.toString());
            if(mLog.isDebugEnabled())
            {
            	mLog.debug("Query in delete request:"+lStrBuff.toString());
            }
            lPrepareStatement.executeUpdate();
            // The first statement is closed before the variable is reassigned, because the finally
            // block can only close the statement the variable currently holds.
            lPrepareStatement.close();
            
            lStrBuff = new StringBuffer();
        	lStrBuff.append("DELETE FROM ");
        	lStrBuff.append(mWFSchema);            
        	lStrBuff.append("TB_PROCESS_MENU_WORK");
            lPrepareStatement =  pConn.prepareStatement(lStrBuff.toString());
            if(mLog.isDebugEnabled())
            {
            	mLog.debug("Query in delete request:"+lStrBuff.toString());
            }
            lPrepareStatement.executeUpdate();
        }
        catch (SQLException e)
        {
            mLog.fatal("Exception in deleting data from database",e);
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
            try
            {
                // If the second prepare failed, this closes the first statement a second time,
                // which JDBC treats as a no-op.
                if(lPrepareStatement!=null)
                {
                    lPrepareStatement.close();
                    
                }
            }
            catch(Exception e)
            {
                mLog.fatal("Exception in finally",e);
            }
        }

	}

	/**
	 * Empties the live tables TB_MENU and then TB_PROCESS_MENU, removing the whole authorized
	 * menu. It is used by the modify and delete branches of authorization, with the same statement
	 * reuse and error codes as deleteFromRequestTable.
	 */
	@Override
	protected void deleteRecord(Connection pConn,IEntity pEntity) throws OWException, OWFatalException 
	{
		PreparedStatement lPrepareStatement = null;

        try
        {
        	StringBuffer lStrBuff = new StringBuffer();
        	lStrBuff.append("DELETE FROM ");
        	lStrBuff.append(mWFSchema);            
        	lStrBuff.append("TB_MENU");
            lPrepareStatement =  pConn.prepareStatement(lStrBuff.toString());
            if(mLog.isDebugEnabled())
            {
            	mLog.debug("Query in delete record:"+lStrBuff.toString());
            }
            lPrepareStatement.executeUpdate();
            lPrepareStatement.close();
            
            lStrBuff = new StringBuffer();
        	lStrBuff.append("DELETE FROM ");
        	lStrBuff.append(mWFSchema);            
        	lStrBuff.append("TB_PROCESS_MENU");
            lPrepareStatement =  pConn.prepareStatement(lStrBuff.toString());
            if(mLog.isDebugEnabled())
            {
            	mLog.debug("Query in delete record:"+lStrBuff.toString());
            }
            lPrepareStatement.executeUpdate();
        }
        catch (SQLException e)
        {
            mLog.fatal("Exception in deleting data from database",e);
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
            try
            {
                if(lPrepareStatement!=null)
                {
                    lPrepareStatement.close();
                    
                }
            }
            catch(Exception e)
            {
                mLog.fatal("Exception in finally",e);
            }
        }

	}

	/**
	 * Lists staged rows from the entity's work table, selecting display and primary fields. The
	 * FROM clause uses the table name with "_WORK" but without mWFSchema, so the table resolves in
	 * the connection's default schema.
	 */
	@Override
	public WFCachedRowSet getUnAuthList(Connection pConn,IEntity pEntity,String pWhereClause,String pOrderByDetails,boolean pCheckerFlag,String pUserName) throws OWException, OWFatalException 
	{
		if(mLog.isDebugEnabled()) {
            mLog.debug("Inside getUnAuthList, pWhereClause : "+pWhereClause+" , pOrderByDetails: "+pOrderByDetails);
        }

        String[] lPrimaryFields = pEntity.getPrimaryFieldsReq();
        String[] lDisplayFields = pEntity.getDisplayFieldsReq();
        String lSelectFields  = getSelectFields(lDisplayFields,lPrimaryFields);

        if(mLog.isDebugEnabled()) {
           mLog.debug("getUnAuthList lSelectFields:"+lSelectFields);
        }

        // An empty order defaults to the first display field ascending; display fields {LABEL,
        // URL} give "LABEL asc". This step requires at least one display field.
        if ((pOrderByDetails == null) || (pOrderByDetails.length()==0))
        {
            pOrderByDetails = lDisplayFields[0] + " " + "asc" ;
            if(mLog.isDebugEnabled()) {
                mLog.debug("pOrderByDetails = "+pOrderByDetails);
            }
        }
        ResultSet lRst = null;
        PreparedStatement stmt = null;
        StringBuffer lSqlQuery = new StringBuffer();
        WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
        String lTableName = pEntity.getTableName();
        lTableName = lTableName +"_WORK";

        lSqlQuery.append("Select ");
        lSqlQuery.append(lSelectFields);
        lSqlQuery.append(" from ");
        lSqlQuery.append(lTableName);
        lSqlQuery.append(" WHERE ");
        // A checker (flag true) sees rows staged by other users; a maker (flag false) sees only
        // their own. pUserName fills the single placeholder either way.
        if(pCheckerFlag)
        {
        	lSqlQuery.append(" MAKERID != ? ");
        }
        else
        {
        	lSqlQuery.append(" MAKERID = ? ");

        }

        if(mLog.isDebugEnabled())
        {
           mLog.debug("getUnAuthList Query:"+lSqlQuery.toString());
        }
        int count = 1;
        try
        {
        	stmt = pConn.prepareStatement(lSqlQuery.toString());
        	
        	stmt.setString(count++, pUserName);
        	
        	lRst = stmt.executeQuery();
			// The cached row set is filled while lRst is still open; the finally block closes the
			// statement and result set only afterwards.
			lCachedRowSet.populate(lRst);
        }
        catch (SQLException e) 
        {
        	mLog.fatal("Exception in Fetching data from database",e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        }
        catch(Exception e) 
        {
        	mLog.fatal("Exception in Fetching data from database",e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            try
            {
               if(stmt!=null)
                  stmt.close();
               if(lRst!=null)
                  lRst.close();
            }
            catch(Exception e)
            {
                mLog.fatal("Exception in finally",e);
            }
        }
        return lCachedRowSet;
	}

	/**
	 * Snapshots the whole staged change set into TB_MENU_HISTORY and TB_PROCESS_MENU_HISTORY under
	 * one new AUDITID. Both inserts share that id, which is how getAuditTrailList and
	 * compareAuditTrailData group rows. Failures are logged and not rethrown, so authorization
	 * goes on to clear the work tables even if no history was written.
	 */
	@Override
	protected void insertIntoAuditTable(Connection pConn,IEntity pEntity,String pAction,String pStatus)
			throws OWException, OWFatalException 
	{
		if(mLog.isDebugEnabled())
		{
			mLog.debug("WorkspaceMenu_Store : inside insertIntoAuditTable");
		}
		
		PreparedStatement lPrepareStatement1 = null;
		PreparedStatement lPrepareStatement2 = null;
		int lAuditId = 0;
		
		try
		{
			// The audit id comes from the base store's sequence before any insert, so both history
			// tables receive the same value.
			lAuditId =getNextAuditSeqenceId(pConn);
			// pEntity must be a WorkspaceMenu_Entity; any other type fails this cast, and the
			// exception is swallowed by the catch below.
			WorkspaceMenu_Entity lWorkspaceEntity = (WorkspaceMenu_Entity)pEntity;
			
			if(mLog.isDebugEnabled())
			{
				mLog.debug("WorkspaceMenu_Store insertIntoAuditTable : lWorkspaceEntity = "+lWorkspaceEntity);
			}
			
			StringBuffer lStrBuffMenu = new StringBuffer();
			lStrBuffMenu = lStrBuffMenu.append("INSERT INTO ");
			lStrBuffMenu = lStrBuffMenu.append(mWFSchema);
			lStrBuffMenu = lStrBuffMenu.append("TB_MENU_HISTORY (MENUID, PARENTMENUID, LABEL, SEQNO, URL, MAKERID, MAKERDATE, CHECKERID, CHECKERDATE, ACTION,TAB_SEQ,MENU_SEQ,AUDITID )");
			// The audit id is written into the SQL as a literal; with id 42 the select list ends
			// "TAB_SEQ,MENU_SEQ,42 FROM". CHECKERID and ACTION are bound below, and SYSDATE stamps
			// the checker date on the database side.
			lStrBuffMenu = lStrBuffMenu.append(" SELECT MENUID, PARENTMENUID, LABEL, SEQNO, URL, MAKERID, MAKERDATE, ?, SYSDATE, ? ,TAB_SEQ,MENU_SEQ,").append(lAuditId).append("   FROM ");
			lStrBuffMenu = lStrBuffMenu.append(mWFSchema);
			lStrBuffMenu = lStrBuffMenu.append("TB_MENU_WORK ");
			
			StringBuffer lStrBuffProcessMenu = new StringBuffer();
			lStrBuffProcessMenu = lStrBuffProcessMenu.append("INSERT INTO ");
			lStrBuffProcessMenu = lStrBuffProcessMenu.append(mWFSchema);
			lStrBuffProcessMenu = lStrBuffProcessMenu.append("TB_PROCESS_MENU_HISTORY (PROCESS_MENU_ID, PREDECESSOR_MENU_ID,MENU_SEQ,AUDITID ) ");
			lStrBuffProcessMenu = lStrBuffProcessMenu.append("SELECT PROCESS_MENU_ID, PREDECESSOR_MENU_ID,MENU_SEQ,").append(lAuditId).append(" FROM ");
			lStrBuffProcessMenu = lStrBuffProcessMenu.append(mWFSchema);
			lStrBuffProcessMenu = lStrBuffProcessMenu.append("TB_PROCESS_MENU_WORK ");
			
			if(mLog.isDebugEnabled())
			{
				mLog.debug("WorkspaceMenu_Store insertIntoAuditTable : lStrBuffMenu = "+lStrBuffMenu);
				mLog.debug("WorkspaceMenu_Store insertIntoAuditTable : lStrBuffProcessMenu = "+lStrBuffProcessMenu);
			}
					
			lPrepareStatement1 = pConn.prepareStatement(lStrBuffMenu.toString());
			// The checker id comes from the entity, and the action from the caller: "new",
			// "modify" or "delete" in authorizeMasterMenuLink.
			lPrepareStatement1.setString(1, lWorkspaceEntity.getCheckerID());
			lPrepareStatement1.setString(2, pAction);
			lPrepareStatement1.executeUpdate();
			
			lPrepareStatement2  = pConn.prepareStatement(lStrBuffProcessMenu.toString());
			lPrepareStatement2.executeUpdate();
		
		}
		catch(Exception ex)
		{
			mLog.fatal("WorkspaceMenu_Store : EXCEPTION in insertIntoAuditTable"+ex);
			ex.printStackTrace();
		}
		finally
		{
			try
			{
				if(lPrepareStatement1 != null)
					lPrepareStatement1.close();
				
				if(lPrepareStatement2 != null)
					lPrepareStatement2.close();
			}
			catch(Exception e)
			{
				mLog.fatal("WorkspaceMenu_Store insertIntoAuditTable : ERROR while closing the ResultSet or PreparedStatement",e);
			}	
		}
		
	}
	
	
	/*
	 * Populates the request tables TB_MENU_WORK and TB_PROCESS_MENU_WORK.
	 * This function handles both insert and update.
	 * 1. Delete the records from both the tables in any case (new insert or update).
	 * 2. Batch static menus for TB_MENU_WORK and dynamic menus for TB_PROCESS_MENU_WORK.
	 * 3. Execute the static batch, then the dynamic batch.
	 */

	public String insertIntoRequestTable(HashMap inputParameters,Connection lConn,IEntity pEntity, String pAction)
	{	
		JSONArray jsonArr = null;
		PreparedStatement lPrepareStatement1 = null;
		PreparedStatement lPrepareStatement2 = null;

		try
		{
			// The work runs on a connection obtained here, which replaces whatever lConn the
			// caller passed. That connection is committed below when auto-commit is off and is
			// closed in the finally block.
			lConn = ServiceLocator.getInstance().getConnection();
			// Clearing first, on the same connection, makes the staged set a full replacement, and
			// lets the deletes and the new rows commit together.
			deleteFromRequestTable(lConn,pEntity);


			// "data" must be a JSON array string of objects. An element such as
			// {"mMenuType":"STATIC","mMenuId":"10","mParentId":"ROOT",...} becomes one
			// TB_MENU_WORK row. A missing key makes org.json's getString throw, and the method
			// then returns "failure".
			jsonArr = new JSONArray((String)inputParameters.get("data"));

			if(mLog.isDebugEnabled())
				mLog.debug("jsonArr = "+jsonArr.toString());

			StringBuffer lStrBuffMenuWork = new StringBuffer();
			lStrBuffMenuWork = lStrBuffMenuWork.append("INSERT INTO ");
			lStrBuffMenuWork = lStrBuffMenuWork.append(mWFSchema);
			lStrBuffMenuWork = lStrBuffMenuWork.append("TB_MENU_WORK (MENUID,PARENTMENUID, LABEL,URL,MAKERID,MAKERDATE,SEQNO,ACTION,MENU_SEQ,TAB_SEQ)");
			lStrBuffMenuWork = lStrBuffMenuWork.append(" VALUES( ");
			// Ten columns take nine placeholders because MAKERDATE is set by SYSDATE in the
			// database.
			lStrBuffMenuWork = lStrBuffMenuWork.append("?,?,?,?,?,SYSDATE,?,?,?,?)");

			if(mLog.isDebugEnabled())
				mLog.debug("lStrBuffMenuWork = "+lStrBuffMenuWork);

			StringBuffer lStrBuffProcessMenuWork = new StringBuffer();
			lStrBuffProcessMenuWork = lStrBuffProcessMenuWork.append("INSERT INTO ");
			lStrBuffProcessMenuWork = lStrBuffProcessMenuWork.append(mWFSchema);
			lStrBuffProcessMenuWork = lStrBuffProcessMenuWork.append("TB_PROCESS_MENU_WORK (PROCESS_MENU_ID,PREDECESSOR_MENU_ID,MENU_SEQ)");
			lStrBuffProcessMenuWork = lStrBuffProcessMenuWork.append(" VALUES( ");
			lStrBuffProcessMenuWork = lStrBuffProcessMenuWork.append("?,?,?)");

			if(mLog.isDebugEnabled())
				mLog.debug("lStrBuffProcessMenuWork = "+lStrBuffProcessMenuWork);

			lPrepareStatement1  = lConn.prepareStatement(lStrBuffMenuWork.toString());
			lPrepareStatement2  = lConn.prepareStatement(lStrBuffProcessMenuWork.toString());

			boolean executeBatch1 = false;
			boolean executeBatch2 = false;

			JSONObject jsonObject;
			for(int i=0;i<jsonArr.length();i++)
			{
				jsonObject = jsonArr.getJSONObject(i);
				if(mLog.isDebugEnabled())
					mLog.debug("MENU TYPE = "+jsonObject.getString("mMenuType"));
				// The type is matched ignoring case. Elements whose type is neither STATIC nor
				// DYNAMIC are skipped without any error.
				if("STATIC".equalsIgnoreCase(jsonObject.getString("mMenuType")))
				{
					lPrepareStatement1.setString(1,jsonObject.getString("mMenuId"));
					if(mLog.isDebugEnabled())
						mLog.debug("mMenuId = "+jsonObject.getString("mMenuId"));

					lPrepareStatement1.setString(2,jsonObject.getString("mParentId"));
					if(mLog.isDebugEnabled())
						mLog.debug("mParentId = "+jsonObject.getString("mParentId"));

					lPrepareStatement1.setString(3,jsonObject.getString("mLabel"));
					if(mLog.isDebugEnabled())
						mLog.debug("mLabel = "+jsonObject.getString("mLabel"));

					// URLs arrive percent-encoded and are stored decoded as UTF-8; "%2Fapp%2Fhome"
					// is stored as "/app/home". A '+' in the input becomes a space.
					lPrepareStatement1.setString(4,URLDecoder.decode(jsonObject.getString("mURL"),"UTF-8"));
					if(mLog.isDebugEnabled())
						mLog.debug("mURL = "+URLDecoder.decode(jsonObject.getString("mURL"),"UTF-8"));

					// The maker is the UserId entry of inputParameters, the value that isMaker
					// later compares with the checker.
					lPrepareStatement1.setString(5,(String)inputParameters.get("UserId"));
					if(mLog.isDebugEnabled())
						mLog.debug("UserId = "+(String)inputParameters.get("UserId"));

					// mSeqId is written to both SEQNO and MENU_SEQ (parameter 8), so the two
					// columns hold the same value for staged static menus.
					lPrepareStatement1.setString(6,jsonObject.getString("mSeqId"));
					if(mLog.isDebugEnabled())
						mLog.debug("mSeqId = "+jsonObject.getString("mSeqId"));

					// Stored as ACTION; getRequestAction reads it back to choose the authorize
					// branch.
					lPrepareStatement1.setString(7,pAction);

					lPrepareStatement1.setString(8,jsonObject.getString("mSeqId"));

					if(jsonObject.getString("mTabSequence") != null)
					{
						lPrepareStatement1.setString(9,jsonObject.getString("mTabSequence"));
					}

					if(mLog.isDebugEnabled())
						mLog.debug("mMenuSequence = "+jsonObject.getString("mSeqId"));

					lPrepareStatement1.addBatch();
					executeBatch1 = true;

				}
				else if("DYNAMIC".equalsIgnoreCase(jsonObject.getString("mMenuType"))){

					// A dynamic entry stores only its id, its predecessor menu id and its
					// sequence; the labels for dynamic entries are read from OW_MENUTREE when the
					// tree is rebuilt.
					lPrepareStatement2.setString(1,jsonObject.getString("mMenuId"));
					if(mLog.isDebugEnabled())
						mLog.debug("PROCESS_MENU_ID = "+jsonObject.getString("mMenuId"));

					lPrepareStatement2.setString(2,jsonObject.getString("mPredecessorMenuId"));
					if(mLog.isDebugEnabled())
						mLog.debug("PREDECESSOR_MENU_ID = "+jsonObject.getString("mPredecessorMenuId"));

					lPrepareStatement2.setString(3,jsonObject.getString("mSeqId"));
					if(mLog.isDebugEnabled())
						mLog.debug("mMenuSequence = "+jsonObject.getString("mSeqId"));


					lPrepareStatement2.addBatch();
					executeBatch2 = true;
				}



			}
			// The flags make sure executeBatch runs only when at least one row of that kind was
			// queued.
			if(executeBatch1)
				lPrepareStatement1.executeBatch();
			if(executeBatch2)
				lPrepareStatement2.executeBatch();
			// Without EJBs ServiceLocator hands out the connection with auto-commit off, and no
			// container commits it.
			if(!lConn.getAutoCommit())
				lConn.commit();
		}
		catch(Exception ex)
		{
			// Every failure, including bad JSON or a failed batch, is reported by the "failure"
			// return value rather than an exception. No rollback is issued here before the
			// connection is closed.
			mLog.fatal("EXCEPTION in insertIntoRequestTable"+ex);
			ex.printStackTrace();
			return "failure";
		}
		finally
		{
			DBResourceUtil.closeResource(lPrepareStatement1);
			DBResourceUtil.closeResource(lConn);
			lPrepareStatement1 = null;
		}

		// "success" is returned only after both batches ran and the commit step completed.
		return "success";
	}

	/**
	 * Copies every staged row into the live tables, stamping CHECKERID from the entity and
	 * CHECKERDATE from SYSDATE while keeping the maker columns. ACTION is not carried over. Unlike
	 * the audit insert, failures here are rethrown as WF-10001, so authorization stops before its
	 * audit and clearing steps.
	 */
	@Override
	public void insertRecord(Connection pConn,IEntity pEntity) throws OWException, OWFatalException 
	{
		if(mLog.isDebugEnabled())
		{
			mLog.debug("WorkspaceMenu_Store : inside insertRecord");
		}
		
		PreparedStatement lPrepareStatement1 = null;
		PreparedStatement lPrepareStatement2 = null;
		
		try
		{
			WorkspaceMenu_Entity lWorkspaceEntity = (WorkspaceMenu_Entity)pEntity;
			
			if(mLog.isDebugEnabled())
			{
				mLog.debug("WorkspaceMenu_Store insertRecord : lWorkspaceEntity = "+lWorkspaceEntity);
			}
			
			StringBuffer lStrBuffMenu = new StringBuffer();
			lStrBuffMenu = lStrBuffMenu.append("INSERT INTO ");
			lStrBuffMenu = lStrBuffMenu.append(mWFSchema);
			lStrBuffMenu = lStrBuffMenu.append("TB_MENU (MENUID, PARENTMENUID, LABEL, SEQNO, URL, MAKERID, MAKERDATE, CHECKERID, CHECKERDATE,TAB_SEQ,MENU_SEQ)");
			lStrBuffMenu = lStrBuffMenu.append(" SELECT MENUID, PARENTMENUID, LABEL, SEQNO, URL, MAKERID, MAKERDATE, ?, SYSDATE,TAB_SEQ,MENU_SEQ FROM ");
			lStrBuffMenu = lStrBuffMenu.append(mWFSchema);
			lStrBuffMenu = lStrBuffMenu.append("TB_MENU_WORK ");
			
			StringBuffer lStrBuffProcessMenu = new StringBuffer();
			lStrBuffProcessMenu = lStrBuffProcessMenu.append("INSERT INTO ");
			lStrBuffProcessMenu = lStrBuffProcessMenu.append(mWFSchema);
			lStrBuffProcessMenu = lStrBuffProcessMenu.append("TB_PROCESS_MENU (PROCESS_MENU_ID, PREDECESSOR_MENU_ID,MENU_SEQ) ");
			lStrBuffProcessMenu = lStrBuffProcessMenu.append("SELECT PROCESS_MENU_ID, PREDECESSOR_MENU_ID,MENU_SEQ FROM ");
			lStrBuffProcessMenu = lStrBuffProcessMenu.append(mWFSchema);
			lStrBuffProcessMenu = lStrBuffProcessMenu.append("TB_PROCESS_MENU_WORK ");
			
			if(mLog.isDebugEnabled())
			{
				mLog.debug("WorkspaceMenu_Store insertRecord : lStrBuffMenu = "+lStrBuffMenu);
				mLog.debug("WorkspaceMenu_Store insertRecord : lStrBuffProcessMenu = "+lStrBuffProcessMenu);
			}
			
			lPrepareStatement1 = pConn.prepareStatement(lStrBuffMenu.toString());
			lPrepareStatement1.setString(1, lWorkspaceEntity.getCheckerID());
			lPrepareStatement1.executeUpdate();
			
			lPrepareStatement2 = pConn.prepareStatement(lStrBuffProcessMenu.toString());
			lPrepareStatement2.executeUpdate();
				
		}
		catch(Exception ex)
		{
			mLog.fatal("WorkspaceMenu_Store : EXCEPTION in insertRecord"+ex);
			ex.printStackTrace();
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(ex);
			throw owfe;
		}
		finally
		{
			try
			{
				if(lPrepareStatement1 != null)
					lPrepareStatement1.close();
				
				if(lPrepareStatement2 != null)
					lPrepareStatement2.close();
			}
			catch(Exception e)
			{
				mLog.fatal("WorkspaceMenu_Store insertRecord : ERROR while closing the ResultSet or PreparedStatement",e);
			}	
		}
		
	}
	
	/**
	 * Reports menu state from a fresh ServiceLocator connection. The result is UnAuthProcess if
	 * any work row exists, otherwise NoUnAuthProcess if any live row exists. When both tables are
	 * empty it is NewProcess only for lAction "modunauthlist", and NoUnAuthProcess for anything
	 * else, including null.
	 */
	public HashMap getUnAuthMasterMenuLink(String lAction) throws OWException, OWFatalException
	{
		HashMap retHashMap = new HashMap();
		ResultSet lRst = null;
		ResultSet lRst1 = null;
		Statement stmt = null;
		Statement stmt1 = null;
		Connection pConn = null ;
		StringBuffer lSqlQuery = new StringBuffer();
		StringBuffer lSqlQuery1 = new StringBuffer();
		
		lSqlQuery = lSqlQuery.append("SELECT MENUID FROM ");
		lSqlQuery = lSqlQuery.append(mWFSchema);
		lSqlQuery = lSqlQuery.append("TB_MENU ");
		
		lSqlQuery1 = lSqlQuery1.append("SELECT MENUID FROM ");
		lSqlQuery1 = lSqlQuery1.append(mWFSchema);
		lSqlQuery1 = lSqlQuery1.append("TB_MENU_WORK ");
		
		if(mLog.isDebugEnabled())
		{
			mLog.debug("getUnAuthMasterMenu Query:"+lSqlQuery.toString());
		}
		
		if(mLog.isDebugEnabled())
		{
			mLog.debug("getUnAuthMasterMenu Query1:"+lSqlQuery1.toString());
		}
		
		try
		{
			pConn = ServiceLocator.getInstance().getConnection();

			stmt = pConn.createStatement();
			// Both queries run up front, but the live-table result is only looked at when the work
			// table is empty.
			lRst = stmt.executeQuery(lSqlQuery.toString());
			
			stmt1 = pConn.createStatement();
			lRst1 = stmt1.executeQuery(lSqlQuery1.toString());
			
			if(lRst1.next()){
				 retHashMap.put("InfoMessage", "UnAuthProcess");
			}
			else if(lRst.next()){				 
				 retHashMap.put("InfoMessage", "NoUnAuthProcess");
			}
			else{
				// Example trace: both tables empty and lAction "modunauthlist" give NewProcess;
				// the same empty tables with lAction null, as from deleteUnAuthMenuLink, give
				// NoUnAuthProcess.
				if("modunauthlist".equals(lAction)){
					retHashMap.put("InfoMessage", "NewProcess");
				}
				else{
				 retHashMap.put("InfoMessage", "NoUnAuthProcess");
				 }				
			}
			
		}
		   
		catch (SQLException e) 
		{
        	mLog.fatal("Exception in Fetching data from database",e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        }
        catch(Exception e) 
        {
        	mLog.fatal("Exception in Fetching data from database",e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
		finally
		{
			try
			{
				// The connection is closed before its statements. JDBC releases them with the
				// connection, and the later close calls on closed objects are no-ops.
				DBResourceUtil.closeResource(pConn);
			   if(stmt!=null)
				  stmt.close();
			   if(lRst!=null)
				  lRst.close();
			   if(stmt1!=null)
					  stmt1.close();
				   if(lRst1!=null)
					  lRst1.close();
			}
			
			catch(Exception e)
			{
				mLog.fatal("Exception in finally",e);
			}
		}
		
		return retHashMap;
	}
	
	
	/**
	 * Reports whether the live TB_MENU table has any row, as AuthProcess or NoAuthProcess, using
	 * its own ServiceLocator connection. SQL errors become WF-10002 and others WF-10001.
	 */
	public HashMap getAuthMasterMenuLink() throws OWException, OWFatalException
	{
		HashMap retHashMap = new HashMap();
		ResultSet lRst = null;
		Statement stmt = null;
		Connection pConn = null ;
		StringBuffer lSqlQuery = new StringBuffer();
		
		lSqlQuery = lSqlQuery.append("SELECT MENUID FROM ");
		lSqlQuery = lSqlQuery.append(mWFSchema);
		lSqlQuery = lSqlQuery.append("TB_MENU ");
		
		if(mLog.isDebugEnabled())
		{
			mLog.debug("getUnAuthMasterMenu Query:"+lSqlQuery.toString());
		}
		
		try
		{
			pConn = ServiceLocator.getInstance().getConnection();

			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
						
			if(lRst.next())
			{
				 retHashMap.put("InfoMessage", "AuthProcess");
			}
			else{
				 retHashMap.put("InfoMessage", "NoAuthProcess");
			}
		}
		   
		catch (SQLException e) 
		{
        	mLog.fatal("Exception in Fetching data from database",e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        }
        catch(Exception e) 
        {
        	mLog.fatal("Exception in Fetching data from database",e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
		finally
		{
			try
			{
				DBResourceUtil.closeResource(pConn);
			   if(stmt!=null)
				  stmt.close();
			   if(lRst!=null)
				  lRst.close();
			}
			
			catch(Exception e)
			{
				mLog.fatal("Exception in finally",e);
			}
		}
		
		return retHashMap;
	}


	/**
	 * Lists audit snapshots from TB_MENU_HISTORY, highest AUDITID first, selecting the entity's
	 * audit display and primary fields. DISTINCT collapses the per-menu rows of a snapshot
	 * whenever the selected fields hold only per-audit values, such as the audit id, checker and
	 * action.
	 */
	@Override
	public WFCachedRowSet getAuditTrailList(Connection pConn,IEntity pEntity) throws OWException, OWFatalException 
	{
		if(mLog.isDebugEnabled()){ mLog.debug("inside getAuditTrailList");}

        WorkspaceMenu_Entity lEntEntity = (WorkspaceMenu_Entity)pEntity;
        String[] lDisplayFieldsAudit = pEntity.getDisplayFieldsAudit();
        String[] lPrimaryFieldsAudit = pEntity.getPrimaryFieldsAudit();
        String menuId = "";		
        String lSelectFields  = getSelectFields(lDisplayFieldsAudit,lPrimaryFieldsAudit);
        ResultSet lRst = null;
        Statement stmt = null;
        StringBuffer lSqlQuery = new StringBuffer();
        WFCachedRowSet lCachedRowSet = new WFCachedRowSet();        
        menuId = lEntEntity.getWorkSpaceId();

        lSqlQuery.append("SELECT  DISTINCT  ");
        lSqlQuery.append(lSelectFields);
        lSqlQuery.append(" FROM ");
        lSqlQuery.append(mWFSchema);
        lSqlQuery.append("TB_MENU_HISTORY");
        lSqlQuery.append("    ORDER BY   "); 
        lSqlQuery.append("AUDITID");
        lSqlQuery.append(" desc ");

        if(mLog.isDebugEnabled())
        {
           mLog.debug("getAuditTrailList Query:"+lSqlQuery.toString());
        }

        try
        {
        	stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			
			// The row set is filled before the finally block closes the result set and then the
			// statement.
			lCachedRowSet.populate(lRst); 
			
        }
        catch (SQLException e) 
        {
        	mLog.fatal("Exception in Fetching data from database",e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        }
        catch(Exception e) 
        {
        	mLog.fatal("Exception in Fetching data from database",e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            try
            {
	               if(lRst!=null)
	                  {lRst.close();}
	               if(stmt!=null)
	                  {stmt.close();}
            }
            catch(Exception e)
            {
                mLog.fatal("Exception in finally",e);
            }
        }
        if(mLog.isDebugEnabled()){ mLog.debug("Leaving getAuditTrailList, lCachedRowSet: "+lCachedRowSet);}
        return lCachedRowSet;
	
	
	}
	
	
	/**
	 * Compare data from History Table
	 */
	
	@Override
	public IEntity compareAuditTrailData(Connection pConn,IEntity pEntity)throws OWException, OWFatalException 
	{
		
		// Rebuilds the tab tree stored under one AUDITID. Static menus come from TB_MENU_HISTORY,
		// and process menus are expanded through OW_MENUTREE. The result is attached to the same
		// entity instance that was passed in.
		if(mLog.isDebugEnabled()){ mLog.debug("Inside compareAuditTrailData");}
		WorkspaceMenu_Entity lWorkSpaceMenuEntity = (WorkspaceMenu_Entity)pEntity;
		// The audit id picks the snapshot and is written as a literal into all three queries.
		int lAudidId = lWorkSpaceMenuEntity.getmAuditId();	
		String lProcessTable = "TB_PROCESS_MENU_HISTORY";
		String lMenuTable = "TB_MENU_HISTORY";
		Connection lConn = null;
		StringBuffer sqlQuery = new StringBuffer();
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		
		StringBuffer sqlQuery1 = new StringBuffer();
		PreparedStatement pStmt1 = null;
		ResultSet rs1 = null;
		
		StringBuffer sqlQuery2 = new StringBuffer();
		PreparedStatement pStmt2 = null;
		ResultSet rs2 = null;
		
		// REPLACE swaps a '-99' parent in OW_MENUTREE for the predecessor recorded in history;
		// PARENTID '-99' with predecessor '15' reads as '15'. The second branch adds the rows of
		// every process whose tree has a row whose parent equals the given id.
		sqlQuery2.append("SELECT ID, replace(PARENTID, '-99', (SELECT PREDECESSOR_MENU_ID FROM ");
		sqlQuery2.append(mWFSchema);
		sqlQuery2.append(lProcessTable);
		sqlQuery2.append(" WHERE PROCESS_MENU_ID=? AND AUDITID =").append(lAudidId).append(" )) AS PARENTID, LABEL, SEQNO FROM OW_MENUTREE WHERE ID=?");
		sqlQuery2.append(" UNION ALL ");
		sqlQuery2.append("SELECT ID, replace(PARENTID, '-99', (SELECT PREDECESSOR_MENU_ID FROM ");
		sqlQuery2.append(mWFSchema);
		sqlQuery2.append(lProcessTable);
		sqlQuery2.append(" WHERE PROCESS_MENU_ID=? AND AUDITID=").append(lAudidId).append(" ))AS PARENTID, LABEL, SEQNO FROM OW_MENUTREE WHERE ");
		sqlQuery2.append(" PROCESSID IN (SELECT PROCESSID FROM OW_MENUTREE WHERE PARENTID=?) ORDER BY ID,PARENTID   ");
		
		if(mLog.isDebugEnabled())
		{
			mLog.debug("Inside createMenusDB ... sqlQuery2 = "+sqlQuery2);
		}
		
		sqlQuery1.append("SELECT PROCESS_MENU_ID, PREDECESSOR_MENU_ID FROM ");
		sqlQuery1.append(mWFSchema);
		sqlQuery1.append(lProcessTable);
		sqlQuery1.append("  WHERE AUDITID = ").append(lAudidId);
				
		if(mLog.isDebugEnabled())
		{
			mLog.debug("Inside createMenusDB ... sqlQuery1 = "+sqlQuery1);
		}
		
		sqlQuery.append("SELECT MENUID, PARENTMENUID, LABEL, SEQNO, URL FROM ");
		sqlQuery.append(mWFSchema);
		sqlQuery.append(lMenuTable);
		// Ordering by SEQNO is what makes tree building work. A parent must arrive before its
		// children, or the lookup below finds no tab, menuCollection is null, and the call fails
		// with OW-0066.
		sqlQuery.append(" WHERE AUDITID = ").append(lAudidId).append(" ORDER BY SEQNO ");
		
		
		if(mLog.isDebugEnabled())
		{
			mLog.debug("Inside createMenusDB ... sqlQuery = "+sqlQuery);
		}
		
		
		try
		{
			
			lConn = ServiceLocator.getInstance().getConnection();
			pStmt =  lConn.prepareStatement(sqlQuery.toString());
			rs = pStmt.executeQuery();
		
            // These two lists are filled in step, so index i of one matches index i of the other;
            // the dynamic loop below relies on this.
            ArrayList ldynamicMenuids = new ArrayList();
            ArrayList ldynamicPredecessorids = new ArrayList();
            
            pStmt1 =  lConn.prepareStatement(sqlQuery1.toString());
            
            rs1 = pStmt1.executeQuery();
            while(rs1.next()) {
            	ldynamicMenuids.add(rs1.getString("PROCESS_MENU_ID"));
            	ldynamicPredecessorids.add(rs1.getString("PREDECESSOR_MENU_ID"));
            }
            LinkedHashMap lMenuCollection = new LinkedHashMap();
			LinkedHashMap<String,WFMenuCollection> lTabMenuCollection = new LinkedHashMap<String,WFMenuCollection>();
			ArrayList<ArrayList<String>> lMenus = new ArrayList<ArrayList<String>>(); 
			LinkedHashMap tabDetails = new LinkedHashMap();

			while (rs.next()) 
			{
				String lMenuValue = rs.getString("MENUID");
				// A null MENUID ends processing, and any rows after it are ignored.
				if(lMenuValue == null) {
					break;
				}
				
				String lParentId = rs.getString("PARENTMENUID");
				String lMenuParent = null;
				
				// "ROOT", in any case, marks a tab and is normalised to "-99", the root marker
				// used throughout the tree.
				lParentId = ("ROOT".equalsIgnoreCase(lParentId)) ? "-99" : lParentId; 
				
				if(mLog.isDebugEnabled()) {
	        		mLog.debug("Menu "+lMenuValue+ " with Parent "+lParentId);
	        	}

				String lLabel = rs.getString("LABEL");
				if(mLog.isDebugEnabled()) {
	        		mLog.debug("Menu "+lMenuValue+ " with lLabel "+lLabel);
	        	}

				String lURL = rs.getString("URL");
				if(mLog.isDebugEnabled()) {
	        		mLog.debug("Menu "+lMenuValue+ " with lURL "+lURL);
	        	}

				if(lParentId == null)
				{
					mLog.fatal("lLabel  "+lLabel+" has NULL ParentId");
				}

				if(mLog.isDebugEnabled()) {
	        		mLog.debug("Adding Menu "+lMenuValue+ " with Parent "+lParentId);
	        	}

				// Each tab starts a new list whose first element is the tab id. Every later menu
				// joins the list that contains its parent, so element 0 always names the owning
				// tab.
				if("-99".equalsIgnoreCase(lParentId))
				{
					ArrayList<String> lMenuName = new ArrayList<String>();
					lMenuName.add(lMenuValue);

					ArrayList<String> menuDetails = new ArrayList<String>();
					menuDetails.add(lMenuValue);
					menuDetails.add(lLabel);

					// tabDetails keeps [id, label] per tab in SEQNO order, because LinkedHashMap
					// preserves insertion order.
					tabDetails.put(lMenuValue, menuDetails);

					lMenus.add(lMenuName);
					lMenuParent = "-99";
					if(mLog.isDebugEnabled()) {
		        		mLog.debug("Adding Tab");
		        	}
					lTabMenuCollection.put(lMenuValue,new WFMenuCollection());
				}
				else
				{
					// Example trace: rows (T1, ROOT), (M1, T1), (M2, M1). T1 starts [T1]; M1 finds
					// T1 and gives [T1, M1]; M2 finds M1 and gives [T1, M1, M2]. All three entries
					// land in T1's collection.
					ArrayList<String> lMenu = new ArrayList<String>();
					for(ArrayList<String> lMenuList : lMenus)
					{
						if(lMenuList.contains(lParentId)) {
		        			if(mLog.isDebugEnabled()) {
				        		mLog.debug("Menu List Contains Parent");
				        	}
							lMenu = lMenuList;
							break;
						}
					}

					lMenu.add(lMenuValue);		
					lMenuParent = lMenu.get(0);
					if(mLog.isDebugEnabled()) {
		        		mLog.debug("Menu Parent: "+lMenuParent);
		        	}
					WFMenuCollection menuCollection = lTabMenuCollection.get(lMenuParent);
					if(mLog.isDebugEnabled()) {
		        		mLog.debug("Menu Parent: "+lMenuParent);
		        	}
					// A menu hung directly under its tab is stored with parent "-99", so M1 above
					// becomes a root inside T1's collection, while M2 keeps M1 as its parent.
					if(lMenuParent.equalsIgnoreCase(lParentId))
					{
						lParentId = "-99";
					}

					menuCollection.addMenuInfo(lMenuValue,lParentId,lLabel,lURL,null);
				}
			}

			 pStmt2 =  lConn.prepareStatement(sqlQuery2.toString());
            for ( int i= 0; i < ldynamicMenuids.size() ; i++) {
            	int pCount = 0;
            	pStmt2.setString(1, (String)ldynamicMenuids.get(i));
            	// Parameters 2 and 4 bind the process id as an integer for OW_MENUTREE, so a
            	// non-numeric PROCESS_MENU_ID fails the whole call with OW-0066.
            	pStmt2.setInt(2, Integer.parseInt((String)ldynamicMenuids.get(i)));
            	pStmt2.setString(3, (String)ldynamicMenuids.get(i));
            	pStmt2.setInt(4, Integer.parseInt((String)ldynamicMenuids.get(i)));
            	rs2 = pStmt2.executeQuery();
            	while(rs2.next()) {
            		if(mLog.isDebugEnabled()) {
		        		mLog.debug("Dynamic Process Addition");
		        	}
            		String lMenuValue,lURL,lMenuParent;
            		// ID is read as an int and prefixed with "", so lMenuValue is always a decimal
            		// string.
            		lMenuValue = "" + rs2.getInt("ID");
            		if(lMenuValue == null) {
    					break;
    				}
            		
            		// Concatenating with "" turns a NULL PARENTID into the text "null".
            		String lParentId = "" + rs2.getString("PARENTID");
            		lParentId = ("ROOT".equalsIgnoreCase(lParentId)) ? "-99" : lParentId;
            		
            		if(mLog.isDebugEnabled()) {
    	        		mLog.debug("Menu "+lMenuValue+ " with Parent "+lParentId);
    	        	}
            		
            		String lLabel = rs2.getString("LABEL");
    				if(mLog.isDebugEnabled()) {
    	        		mLog.debug("Menu "+lMenuValue+ " with lLabel "+lLabel);
    	        	}
    				 lURL = null;
    					if(mLog.isDebugEnabled()) {
    		        		mLog.debug("Menu "+lMenuValue+ " with lURL "+lURL);
    		        	}
    					
    					
    					if(lParentId == null)
    					{
    						mLog.fatal("lLabel  "+lLabel+" has NULL ParentId");
    					}
    					
    					if(mLog.isDebugEnabled()) {
    		        		mLog.debug("Adding Menu "+lMenuValue+ " with Parent "+lParentId);
    		        	}
    					ArrayList<String> lMenu = new ArrayList<String>();
						// The parent found here is usually the predecessor substituted by REPLACE,
						// which places the process rows inside the tab that holds that predecessor
						// menu.
						for(ArrayList<String> lMenuList : lMenus)
						{
							if(lMenuList.contains(lParentId)) {
			        			if(mLog.isDebugEnabled()) {
					        		mLog.debug("Menu List Contains Parent");
					        	}
								lMenu = lMenuList;
								break;
							}
						}
						
						lMenu.add(lMenuValue);		
						lMenuParent = lMenu.get(0);
						// the first row of a process is attached directly to its tab
						if(pCount == 0) {
							// Example trace: the first row of a process whose predecessor sits in
							// tab T1 gets parent T1. The check below then turns it into "-99",
							// making it a root of T1; later rows keep their OW_MENUTREE parents.
							lParentId = lMenu.get(0);
						}
						if(mLog.isDebugEnabled()) {
			        		mLog.debug("Menu Parent: "+lMenuParent);
			        	}
						WFMenuCollection menuCollection = lTabMenuCollection.get(lMenuParent);
						if(mLog.isDebugEnabled()) {
			        		mLog.debug("Menu Parent: "+lMenuParent);
			        	}
						if(lMenuParent.equalsIgnoreCase(lParentId))
						{
							lParentId = "-99";
						}
						
						// Each dynamic entry carries the predecessor id of process i, taken from
						// the parallel list filled above.
						menuCollection.addMenuInfo(lMenuValue,lParentId,lLabel,lURL,true,(String)ldynamicPredecessorids.get(i),true,1);
		            	pCount++;
            	}
            }
				
				
			// Callers read the tree from these two keys: "Menu Collection" maps tab id to its
			// WFMenuCollection, and "Tab Collection" maps tab id to [id, label].
			lMenuCollection.put("Menu Collection", lTabMenuCollection);
			lMenuCollection.put("Tab Collection", tabDetails);

			lWorkSpaceMenuEntity.setMenuCollection(lMenuCollection);

			return (IEntity) lWorkSpaceMenuEntity;
		}
		catch(Exception e)
		{
			// Every failure is reduced to OW-0066 with only the message text logged; the original
			// exception is not chained as the cause.
			mLog.fatal("Error in createMenusDB "+ e.toString());
			throw new OWFatalException("OW-0066");	
		}		
		finally
		{	
			// Only pStmt and the connection are closed explicitly here; the other statements and
			// result sets are left to be released with the connection.
			DBResourceUtil.closeResource(pStmt);
	        DBResourceUtil.closeResource(lConn);
		}	
		
	
	}
}
