/*
 * Reads country data from TB_COUNTRY and TB_ENTITY_COUNTRY over JDBC and caches it in memory. The
 * JDBC methods use the inherited mConn connection and the mWFSchema prefix, or a connection the
 * caller passes in. They return either a WFCachedRowSet or a delimited string, and close their
 * ResultSet and Statement but never the connection. buidCountryCache stores one Country_Entity per
 * country code under the "ISO_COUNTRY" identifier in CacheMap. getAllCountries,
 * getCountryDetails(String) and both getAssociatedCountriesForEntity overloads read that
 * identifier back through CacheTableAccessor, so they only find countries after it has been
 * filled.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.Country_Entity;
import com.ixleto.workflow.entity.Entity_Entity;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This Class is used to hold the methods used to be executed on the tables  TB_COUNTRY,TB_ENTITY_COUNTRY
 **/
public class Country_Store extends com.ixleto.workflow.store.Base_Store {
    /**
     * One static logger is shared by every instance; the isDebugEnabled checks below skip building
     * the debug text when debug logging is off.
     */
    private static WFLogger mLog =WFLogger.getInstance(Country_Store.class.getName());
    
    /** getcoutryCodes method will return the WFCachedRowSet.
     * @throws OWFatalException* 
	 */

    //rowset for country  details	
    public final WFCachedRowSet getCountryCodes() throws OWFatalException
    {
       
        // Both start as null so the finally block closes only what was actually opened.
        Statement stmt = null;
        ResultSet rs = null;
        // The row set is populated from rs before the finally block closes rs and stmt.
        WFCachedRowSet lCachedRowSet = new WFCachedRowSet();       
        try
        {
              if(mLog.isDebugEnabled()){
				mLog.debug("Entering getcountryCodes");
	        }
              String strSql  = "";
			stmt    = mConn.createStatement();
			
			// mWFSchema is concatenated directly onto the table name, so it must be empty or end
			// with its own separator. ORDER BY uses the COUNTRYNAME alias defined in the same
			// select.
			strSql  = "Select COUNTRY_ISO_CODE as COUNTRYCODE " +
					  ", COUNTRY_NAME as COUNTRYNAME" +
					  " from " + mWFSchema +"TB_COUNTRY  ORDER BY " + "COUNTRYNAME";
			
			if(mLog.isDebugEnabled()){
				mLog.debug("getCountryCodes" + strSql);
	        }            
			rs       = stmt.executeQuery(strSql);
			lCachedRowSet.populate(rs);
			
		    return (lCachedRowSet);
              
        }
		catch (SQLException se)
		{
		    // SQL failures map to code WF-10002 and all other failures to WF-10001; the original
		    // exception is only logged, not chained.
		    mLog.fatal("SQLException Error in getCountryCode :",se);
		    throw new OWFatalException("WF-10002");
		}
        catch (Exception e)
        {
		    mLog.fatal("Error in getCountryCode :",e);
		    throw new OWFatalException("WF-10001");
		}
        finally
		{       
		    // Each close has its own try, so a failure closing rs still lets stmt be closed.
		    try
			{
			    if(rs != null)
			    {
			        rs.close();			    
			    }
			}
        	catch(Exception e)
			{
		        mLog.fatal("getCountryCode ERROR while closing the ResultSet",e);
		    }

			try
			{
			    if(stmt != null)
			    {
			        stmt.close();	
			    }
			}
			catch(Exception e)
			{
			    mLog.fatal("getCountryCode ERROR while closing the Statement ",e);
			}
        }	
    }
    public final WFCachedRowSet getCountryCodes( String mEntityID) throws OWFatalException
    {
       
        // With an empty mEntityID no query runs and an empty row set is returned. A null mEntityID
        // is not equal to "", so the query still runs with a null bind value.
        Statement stmt = null;
        ResultSet rs = null;
        String strSql  = "";
        WFCachedRowSet lCachedRowSet = new WFCachedRowSet();       
        try
        {
              if(mLog.isDebugEnabled()){
				mLog.debug("Entering getcountryCodes");
	        }
              
			if (!"".equals(mEntityID)){
					// TC holds every TB_ENTITY_COUNTRY row whose code appears among the entity's
					// codes, whatever its own entity. If entities E1 and E2 both map to GB, TC has
					// two GB rows, and the GROUP BY folds them into one.
					strSql = "SELECT  TC.COUNTRY_CODE as COUNTRYCODE " +				             		
								",IC.COUNTRY_NAME AS COUNTRYNAME " +
								" FROM  " + mWFSchema + "TB_ENTITY_COUNTRY TC" +
								", TB_COUNTRY IC " ;
					strSql = strSql + " WHERE TC.COUNTRY_CODE = IC.COUNTRY_ISO_CODE" +
									  " AND TC.COUNTRY_CODE IN " +
									  "(SELECT COUNTRY_CODE FROM " + mWFSchema + "TB_ENTITY_COUNTRY "+
									  "WHERE ENTITY_CODE = ?) ";
					strSql = strSql + " GROUP BY TC.COUNTRY_CODE,IC.COUNTRY_NAME " +
									  "ORDER BY IC.COUNTRY_NAME";
					
			
				PreparedStatement lStmt = mConn.prepareStatement(strSql);
				// The PreparedStatement is also stored in stmt so that the shared finally block
				// closes it.
				stmt = lStmt;
				lStmt.setString(1, mEntityID);
				rs       = lStmt.executeQuery();
			
				lCachedRowSet.populate(rs);
				
			}
			// When mEntityID is empty, this logs an empty SQL string.
			if(mLog.isDebugEnabled()){
				mLog.debug("getCountryCodes" + strSql);
	        }                 
		    return (lCachedRowSet);
              
        }
		catch (SQLException se)
		{
		    mLog.fatal("SQLException Error in getCountryCode :",se);
		    throw new OWFatalException("WF-10002");
		}
        catch (Exception e)
        {
		    mLog.fatal("Error in getCountryCode :",e);
		    throw new OWFatalException("WF-10001");
		}
        finally
		{       
		    try
			{
			    if(rs != null)
			    {
			        rs.close();			    
			    }
			}
        	catch(Exception e)
			{
		        mLog.fatal("getCountryCode ERROR while closing the ResultSet",e);
		    }

			try
			{
			    if(stmt != null)
			    {
			        stmt.close();	
			    }
			}
			catch(Exception e)
			{
			    mLog.fatal("getCountryCode ERROR while closing the Statement ",e);
			}
        }	
    }
    /**
     * pEntityId is a comma-separated list, and each piece gets its own placeholder. For example,
     * "E1, E2" builds IN (?,?) and binds the trimmed values "E1" and "E2". Each result row becomes
     * "entityCode|entityName|countryCode|countryName;", with a ';' after every row, including the
     * last. Failures are logged and not rethrown, so the caller gets whatever was appended so far,
     * possibly "". A null pEntityId fails in split and yields "".
     */
    public String getCountryDetails( Connection pcon, String pEntityId) throws OWFatalException
	{
		StringBuffer                lSqlQuery            = null;
		PreparedStatement 		    lPreparedStatement	 = null;
		ResultSet 					lResultSet			 = null;
		StringBuffer 	            lColumnData	= new StringBuffer();
		
		// Used to get the countries of the given entities
		try
		{
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT E.ENTITY_CODE,E.ENTITY_NAME,EC.COUNTRY_CODE,");
			lSqlQuery.append("IC.COUNTRY_NAME ");
			lSqlQuery.append("FROM TB_ENTITY E,  TB_ENTITY_COUNTRY EC,  TB_COUNTRY IC ");
			lSqlQuery.append("WHERE E.ENTITY_CODE     = EC.ENTITY_CODE ");
			lSqlQuery.append("AND IC.COUNTRY_ISO_CODE = EC.COUNTRY_CODE ");
			lSqlQuery.append("AND E.ENTITY_CODE IN (");
			String[] lEntityIds = pEntityId.split(",");
			for(int i = 0; i < lEntityIds.length; i++)
			{
				if(i > 0)
					lSqlQuery.append(",");
				lSqlQuery.append("?");
			}
			lSqlQuery.append(") ");
			lSqlQuery.append("ORDER BY E.ENTITY_CODE, EC.COUNTRY_CODE");
			
			lPreparedStatement = pcon.prepareStatement(lSqlQuery.toString());
			// The placeholders are 1-based, so piece i goes to index i + 1.
			for(int i = 0; i < lEntityIds.length; i++)
			{
				lPreparedStatement.setString(i + 1, lEntityIds[i].trim());
			}
			
			lResultSet = lPreparedStatement.executeQuery();
			
			while(lResultSet.next())
			{
				lColumnData.append(lResultSet.getString("ENTITY_CODE"));
				lColumnData.append("|");
				lColumnData.append(lResultSet.getString("ENTITY_NAME"));
				lColumnData.append("|");
				lColumnData.append(lResultSet.getString("COUNTRY_CODE"));
				lColumnData.append("|");
				lColumnData.append(lResultSet.getString("COUNTRY_NAME"));
				lColumnData.append(";");
			}			
		}    
        catch (SQLException se)
        {
	        mLog.fatal("SQLException Error in getCountryDetails() :",se);
        }
    	catch(Exception ex)
        {
    		mLog.fatal("Error in getCountryDetails() :" , ex);
        }
    	finally
		{           
            try
			{
			    if(lResultSet != null)
			    {
			        lResultSet.close();			    
			    }
			    if(lSqlQuery != null)
			    {
				    lSqlQuery = null;
				}
			    if(lPreparedStatement != null)
				{
				  	lPreparedStatement.close();
			  	}
			}
    	    catch(Exception e)
			{
			    mLog.fatal("getCountryDetails() ERROR while DATABASE RESOURCES",e);
			}
        }	
    	return(lColumnData.toString());
	}
    
    /**
     * Unlike the entity overload, ';' goes only between entries, giving "GB,United
     * Kingdom;FR,France". The query has no ORDER BY, so the order is whatever the database
     * returns. Errors are logged and the partial string is returned.
     */
    public String getCountryDetails( Connection pcon) throws OWFatalException
	{
		StringBuffer                lSqlQuery            = null;
		PreparedStatement 		    lPreparedStatement	 = null;
		ResultSet 					lResultSet			 = null;
		StringBuffer 	            lColumnData	= new StringBuffer();
		// count is used only to add ';' before every entry after the first.
		int count = 0;
		
		// Used to get all countries as "code,name" pairs separated by ';'
		try
		{
			lSqlQuery = new StringBuffer();
			
            lSqlQuery.append("SELECT COUNTRY_ISO_CODE,COUNTRY_NAME FROM TB_COUNTRY");
			
			lPreparedStatement = pcon.prepareStatement(lSqlQuery.toString());
			
			lResultSet = lPreparedStatement.executeQuery();
			if(mLog.isDebugEnabled())
				mLog.debug("Query : "+lSqlQuery.toString());
			while(lResultSet.next())
			{
				if(count>0)
					lColumnData.append(";");
				count++;
				lColumnData.append(lResultSet.getString("COUNTRY_ISO_CODE"));
				lColumnData.append(",");
				lColumnData.append(lResultSet.getString("COUNTRY_NAME"));
			}			
		}    
        catch (SQLException se)
        {
	        mLog.fatal("SQLException Error in getCountryDetails() :",se);
        }
    	catch(Exception ex)
        {
    		mLog.fatal("Error in getCountryDetails() :" , ex);
        }
    	finally
		{           
            try
			{
			    if(lResultSet != null)
			    {
			        lResultSet.close();			    
			    }
			    if(lSqlQuery != null)
			    {
				    lSqlQuery = null;
				}
			    if(lPreparedStatement != null)
				{
				  	lPreparedStatement.close();
			  	}
			}
    	    catch(Exception e)
			{
			    mLog.fatal("getCountryDetails() ERROR while DATABASE RESOURCES",e);
			}
        }	
    	return(lColumnData.toString());
	}

    /**
     * Fills the "ISO_COUNTRY" cache with one Country_Entity per result row, keyed by country code.
     * It uses the inherited mConn, which must be open.
     */
    public final void buidCountryCache() throws OWFatalException
    {
        PreparedStatement 			lPreparedStatement	 = null;
		ResultSet 					lResultSet			 = null;
        Country_Entity                    lEntity                 = null;
    	String						lCountryCode		 = "";
    	String                      lCountryName             =null;

        try
        { 
        	 StringBuffer                lSqlQuery            = null;
    		//Need to check once for the supportive queries for the cache table
        	lSqlQuery = new StringBuffer();
    		// The getString and getInt indexes below follow this select list's order (1 is the ISO
    		// code, 8 the ISO 3166-2 codes), so reordering columns here breaks the mapping.
    		lSqlQuery.append("SELECT a.COUNTRY_ISO_CODE, a.COUNTRY_NAME, a. COUNTRY_SHORT_NAME, b.CALENDAR_CODE,b.TELEPHONE_CODE,b."
    			+"OFFSETTIME,  a.COUNTRY_NUMERIC_CODE,a.COUNTRY_ISO_3166_2_CODES ");
    		// Each country comes back once per matching TB_ENTITY_COUNTRY row, or once with no
    		// match; later puts under the same code use the same key.
    		lSqlQuery.append(" FROM "+mWFSchema+"TB_COUNTRY a LEFT OUTER JOIN "+"TB_ENTITY_COUNTRY b");
    		lSqlQuery.append(" ON b.COUNTRY_CODE = a.COUNTRY_ISO_CODE");
    		lSqlQuery.append(" ORDER BY a.COUNTRY_NAME");
    		
			if(mLog.isDebugEnabled()){
				mLog.debug("buidCountryCache : Sql Query : " + lSqlQuery.toString());
	        }
			
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			
			lResultSet = lPreparedStatement.executeQuery();
		   while(lResultSet.next())
		    {
			   	// A new entity is created per row so that each cache entry holds its own object.
			   	lEntity 	=	new Country_Entity(); 
    			lCountryCode = lResultSet.getString(1) ;
    			lEntity.setCountryCode(lCountryCode);
    			lCountryName = lResultSet.getString(2) ;
    		    lEntity.setCountryName(lCountryName);
    			lEntity.setShortName(lResultSet.getString(3));
    			
    			
    			lEntity.setCalCode(lResultSet.getString(4));
    		    // getInt returns 0 for SQL NULL. Countries with no TB_ENTITY_COUNTRY match
    		    // therefore get telephone code 0, and a null numeric code also becomes 0.
    		    lEntity.setTelCode(lResultSet.getInt(5));
    		    // A null or empty offset is stored as "", so the server offset is never null in
    		    // the cache.
    		    if (lResultSet.getString(6)!=null&&!"".equals(lResultSet.getString(6)))
    			 lEntity.setServerOffset(lResultSet.getString(6));
    		    else
    		     lEntity.setServerOffset("");
    		    
    		    lEntity.setCountryNumericCode(lResultSet.getInt(7));
    		    lEntity.setCountryIsoCodes(lResultSet.getString(8));
    		    
    			putRowInCache(lEntity, lCountryCode, "ISO_COUNTRY");
				
		    } //while
        
			  	
				if(mLog.isDebugEnabled()){
					mLog.debug("Cache for Country  " + CacheMap.getCacheMap("ISO_COUNTRY"));
				}
		} //try
        catch (SQLException se)
		{
		    mLog.fatal("SQLException Error in buidCountryCache :",se);
		    // SQL failures map to OW-0043 and other failures to OW-99999. The second branch logs
		    // only the exception's text.
		    throw new OWFatalException("OW-0043");
		}
        catch (Exception e)
        {
		    mLog.fatal("Error in buidCountryCache no Cache found:"+e);
		    throw new OWFatalException("OW-99999");
		}
        finally
		{       
		    try
			{
			    if(lResultSet != null)
			    {
			    	lResultSet.close();			    
			    }
			}
        	catch(Exception e)
			{
		        mLog.fatal("buidCountryCache ERROR while closing the ResultSet",e);
		    }

			try
			{
			    if(lPreparedStatement != null)
			    {
			    	lPreparedStatement.close();	
			    }
			}
			catch(Exception e)
			{
			    mLog.fatal("buidCountryCache ERROR while closing the Statement ",e);
			}
        }	
	} //buidCountryCache
                
    /**
     * Wraps pData in a CachedObject keyed by the country code and stores it under pIdentifier.
     * Exceptions are logged and swallowed, so one failed put does not stop buidCountryCache's
     * loop.
     */
    private void putRowInCache(Object pData ,String lCountryCode , String pIdentifier)
    {
        try
        {                
			CachedObject pCalObj = new CachedObject(pData, lCountryCode, 0);
			CacheMap.putCache(pCalObj, pIdentifier, true);
      	}
        catch (Exception e)
	    {
            mLog.fatal("Error in putRowInCache ",e);
		}
    }//putRowInCache
    
    /****************************
	 * getAssociatedCountriesForEntity - gets details of associated Countries of entity
	 *									
	 *****************************/
    
	public ArrayList getAssociatedCountriesForEntity(int pEntityId) throws Exception
	{
		mLog.debug("pEntityId : "+pEntityId);
		// Reads the Entity_Entity list cached for pEntityId under "OW_ENTITY_COUNTRY". Each
		// entry's ISO code is mapped to its Country_Entity in "ISO_COUNTRY". If the entity has no
		// cached list, an empty list is returned.
		ArrayList lArrLst = new ArrayList();
		CacheTableAccessor lCacheAcc = null;
		Entity_Entity 		lEntity = null;
    	Country_Entity  	lConEntity= null;
    	String           	lCountryISOCode = "";
		ArrayList 		 	lEntityList = new ArrayList();
		try
		{
			lCacheAcc = new CacheTableAccessor();
			lEntityList = (ArrayList)lCacheAcc.getRowFromCache(pEntityId, "OW_ENTITY_COUNTRY");			
			mLog.debug("getAssociatedCountriesForEntity : lEntityList : "+lEntityList);								
			if(lEntityList == null)
				return lArrLst;
			for(int i=0; i<lEntityList.size(); i++)
			{
				lEntity = (Entity_Entity)lEntityList.get(i);
				lCountryISOCode = lEntity.getCountryIsoCodes();
				if(mLog.isDebugEnabled())
					mLog.debug("getAssociatedCountriesForEntity : lCountryISOCode : "+lCountryISOCode);
				// The contains check keeps the list free of repeats, using Country_Entity's
				// equals. A code missing from "ISO_COUNTRY" adds one null entry.
				lConEntity = (Country_Entity)lCacheAcc.getRowFromCache(lCountryISOCode, "ISO_COUNTRY");
				mLog.debug("getAssociatedCountriesForEntity : lConEntity : "+lConEntity);
				if(!lArrLst.contains(lConEntity))
				{
					lArrLst.add(lConEntity);
				}
			}
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in getEntityCountryBranchDetailsFromCache :",e);
			// The exception is logged and then rethrown unchanged.
			throw e;
		}
		mLog.debug("getAssociatedCountriesForEntity : lArrLst : "+lArrLst);
		return lArrLst;
	}
	
	/**
	 * Each CachedObject in the "ISO_COUNTRY" map is unwrapped to its Country_Entity. The order
	 * follows the map's key iteration, not the ORDER BY used when the cache was built. If the map
	 * is absent, the list is empty.
	 */
	public ArrayList getAllCountries() throws Exception
	{
		HashMap 		lHashCountryCode = null;		
		CacheTableAccessor lCacheAcc = null;
		String           lCountryCode = "";
		Iterator         hashIterator = null; 
		ArrayList        lCountryList=null;
		CachedObject     lCachedObj=null;
		
		try
		{
			lCacheAcc = new CacheTableAccessor();
			lCountryList=new ArrayList();			
			lHashCountryCode = lCacheAcc.getMapFromCache("ISO_COUNTRY");
			if(lHashCountryCode != null)
			{
				hashIterator = lHashCountryCode.keySet().iterator();
				while (hashIterator.hasNext()) {
					lCountryCode = (String) hashIterator.next();					 
					lCachedObj=(CachedObject)lHashCountryCode.get(lCountryCode);
					Country_Entity lCountry = (Country_Entity)lCachedObj.getObject();
					lCountryList.add(lCountry);
				}
			}
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in getAllCountries :",e);
			throw e;
		}
		return lCountryList;
	}
	
	/**
	 * Scans every key of the "ISO_COUNTRY" map for one equal to pCountryCode. If there is no
	 * match, no map or a null code, a new empty Country_Entity is returned, so the result is never
	 * null.
	 */
	public Country_Entity getCountryDetails(String pCountryCode)throws Exception{
		HashMap 		lHashCountryCode = null;		
		CacheTableAccessor lCacheAcc = null;
		Country_Entity    lCountry=new Country_Entity();
		String           lCountryCode = "";
		Iterator         hashIterator = null; 
		CachedObject lCachedObj = null;
		String lCtryCode = null;		
		try
		{
			lCacheAcc = new CacheTableAccessor();
			
			lHashCountryCode = lCacheAcc.getMapFromCache("ISO_COUNTRY"); 
									 
			if(lHashCountryCode != null)
			{
				hashIterator = lHashCountryCode.keySet().iterator();
				while (hashIterator.hasNext()) {
					lCountryCode = (String) hashIterator.next();
				 
					if(lCountryCode.equals(pCountryCode))
					{
						lCachedObj=(CachedObject) lHashCountryCode.get(lCountryCode);
					
						lCountry = (Country_Entity)lCachedObj.getObject();
					}

				}
			}
			
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in getCountryDetails :",e);
			throw e;
		}
		return lCountry;
		
	}
	
	/**
	 * lEntityIds is split on commas without trimming, so " E2" is looked up with its space.
	 * Lookups use the "OW_ENTITY_COUNTRY_CACHE" identifier, not the "OW_ENTITY_COUNTRY" one used
	 * by the int overload. Entities with no cached list are skipped.
	 */
	public ArrayList getAssociatedCountriesForEntity(String lEntityIds)throws Exception {
		mLog.debug("pEntityId : "+lEntityIds);
		ArrayList lArrLst = new ArrayList();
		CacheTableAccessor lCacheAcc = null;
		Entity_Entity 		lEntity = null;
    	Country_Entity  	lConEntity= null;
    	String           	lCountryISOCode = "";
		ArrayList 		 	lEntityList = new ArrayList();
		
		
		try
		{
			lCacheAcc = new CacheTableAccessor();
			String[] arrEntityIds = lEntityIds.split(",");
			String pEntityId ="";
			for(Object Obj:arrEntityIds){
				 pEntityId = (String)Obj;
				
			mLog.debug("EntityId : "+pEntityId);
			lEntityList = (ArrayList)lCacheAcc.getRowFromCache(pEntityId, "OW_ENTITY_COUNTRY_CACHE");			
			mLog.debug("getAssociatedCountriesForEntity : lEntityList : "+lEntityList);								
			if(lEntityList == null)
				continue;
			for(int i=0; i<lEntityList.size(); i++)
			{
				lEntity = (Entity_Entity)lEntityList.get(i);
				lCountryISOCode = lEntity.getCountryIsoCodes();
				if(mLog.isDebugEnabled())
					mLog.debug("getAssociatedCountriesForEntity : lCountryISOCode : "+lCountryISOCode);
				lConEntity = (Country_Entity)lCacheAcc.getRowFromCache(lCountryISOCode, "ISO_COUNTRY");
				mLog.debug("getAssociatedCountriesForEntity : lConEntity : "+lConEntity);
				// The check applies across all entities. If E1 and E2 both map to GB, GB is added
				// once, in the position where it is first met.
				if(!lArrLst.contains(lConEntity))
				{
					lArrLst.add(lConEntity);
				}
			}
			}
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in getEntityCountryBranchDetailsFromCache :",e);
			throw e;
		}
		mLog.debug("getAssociatedCountriesForEntity : lArrLst : "+lArrLst);
		return lArrLst;
	}
}// Class End
