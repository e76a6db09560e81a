package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.DataObject;
import com.ixleto.workflow.entity.MenuTree_Entity;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * This class loads the data of the Menu Tree table into the Cache.
 */

public class MenuTree_Store extends Base_Store {
    

	/**
	 * logger
	 */
	private static WFLogger mLog = WFLogger.getInstance(MenuTree_Store.class.getName());
	
	/**
	 * This method generates the Cache for all the MenuTree entries.
	 * @throws OWFatalException
	 */

    public final void buidMenuTreeCache() throws OWFatalException {
		// Comma-separated list of the language column names, read from the LANG data objects in
		// list order; it is both appended to the SELECT and split back into lFieldNames.
		StringBuffer lLanguage_Fields = new StringBuffer();
		HashMap lLanguageValues 	= null;
		StringTokenizer lStrTokenizer = null;
		String[] lFieldNames 			= null;
		int i = 0, index = 0;
		String lStrTemp			= null;
		DataObject lDBObject = null;
		DatabaseUtility_Store lDB_Store = null;
		
		PreparedStatement lPreparedStatement 	= null;
		ResultSet lResultSet  					= null;
		String mId = "0";
		MenuTree_Entity lEntity = null;
		
		/**** Start For Language varaibles ****/
		try{
			lDB_Store = new DatabaseUtility_Store();
			lDB_Store.setConnection(mConn);
			ArrayList lArrayList = lDB_Store.getDataObjList ("LANG");
			//Building the column data.
			for (i = 0; i < lArrayList.size(); i++) {
				lDBObject = (DataObject)lArrayList.get(i);
				if(lLanguage_Fields.length() > 0) { 
					lLanguage_Fields.append(","); 
				}
				lStrTemp = lDBObject.getModule();
				lLanguage_Fields.append(lStrTemp);
			}
			lArrayList = null;
			// The tokenizer drops empty tokens, so a blank module name would shorten lFieldNames
			// and shift every later language value onto the wrong key.
			if(lLanguage_Fields.length() > 0) {
				lStrTokenizer = new StringTokenizer(lLanguage_Fields.toString(), ",");
				lFieldNames   = new String[lStrTokenizer.countTokens()];
				i = 0;
				while(lStrTokenizer.hasMoreTokens()) {
					lFieldNames[i] = lStrTokenizer.nextToken();
					i++;
				}
			}
			/**** End For Language varaibles ****/
			
			StringBuffer lSqlQuery = new StringBuffer();
		  	// A null parent id is read back as the string -99, so a row with no parent never
		  	// carries a null parent id into the cache.
		  	lSqlQuery.append("select id, nvl(parentid,'-99'), label, applicationid, processid,");
			lSqlQuery.append("  itemtypeid, taskid,node, seqno, visible, queueid");
			// Language columns are appended after the eleven fixed ones in the same order as
			// lFieldNames; reading them by position depends on that order.
			if(lLanguage_Fields.length() > 0) {
				lSqlQuery.append(",").append(lLanguage_Fields.toString());
			}
			lSqlQuery.append(" from " + mWFSchema + "OW_MENUTREE");
			lSqlQuery.append(" order by id");
		    
			if(mLog.isDebugEnabled())
				mLog.debug("buidMenuTreeCache : Sql Query : " + lSqlQuery.toString());
			
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			//Entry will be placed in cache for each row
			while (lResultSet.next()) {
				
				lEntity = new MenuTree_Entity();
				mId = lResultSet.getString(1);
				lEntity.setId(mId);
				lEntity.setParentId ( lResultSet.getString(2) );
				lEntity.setLabel ( lResultSet.getString(3) );
				lEntity.setApplicationId(lResultSet.getInt(4));
				lEntity.setProcessId(lResultSet.getInt(5));
				lEntity.setProductId(lResultSet.getInt(6));
				lEntity.setTaskId(lResultSet.getInt(7));
				lEntity.setNode(lResultSet.getInt(8)); 
				lEntity.setSeqno(lResultSet.getInt(9));
				lEntity.setVisible(lResultSet.getInt(10));
				// Read by name rather than by position; queueid is the eleventh selected column.
				lEntity.setQueueId(lResultSet.getInt("queueid"));
				
				if(lLanguage_Fields.length() > 0){
					// language columns follow the first eleven columns
					index = 12;
					lLanguageValues = new HashMap<Object, Object>();
					for(i = 0; i < lFieldNames.length; i++) {
						lStrTemp = lResultSet.getString(index);
						// A null translation is stored as an empty string, so every field name is
						// always present in the map.
						if ( lStrTemp == null ) { lStrTemp = ""; }
						lLanguageValues.put(lFieldNames[i], lStrTemp);
						index ++;
					}
					if(mLog.isDebugEnabled())
						mLog.debug("lLanguageValues = " + lLanguageValues);
					lEntity.setLanguageFields(lLanguageValues);
				}else{
					// With no language rows the entity gets null, not an empty map.
					lEntity.setLanguageFields(null);	
				}
				// Rows are cached by id in ow_menutree; a failed put is only logged, so the cache
				// build continues.
				putRowInCache(lEntity, new String(mId), "ow_menutree");
			}
		} catch(SQLException se) {
			mLog.fatal("SQLException Error in buidMenuTreeCache :", se);
			// A SQL failure and any other failure map to two different fatal error codes.
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in buidMenuTreeCache :", e);
			throw new OWFatalException("OW-99999");
		} finally {
		  try {
			if(lResultSet != null) {
				lResultSet.close();
			}
		  } catch(Exception e) {
		  	mLog.fatal("buidMenuTreeCache ERROR while closing the ResultSet", e);
		  }
		  try{
		  	if(lPreparedStatement != null) {
			  	lPreparedStatement.close();
		  	}
		  } catch (Exception e) {
		  	mLog.fatal("buidMenuTreeCache ERROR while closing the Statement ", e);
		  }
		}
	}
	
	
	/**
     * Builds the Menu Tree Ids for each application.
     * @throws OWFatalException
    */

	public final void buildIdAppCache() throws OWFatalException {
		PreparedStatement lPreparedStatement 	= null;
		ResultSet lResultSet  					= null;
		ArrayList lArrayList = new ArrayList();
		int lPreAppid = 0, lCurrAppid = 0;
		String mId = "0";
			
		try {
		    StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT applicationid, id");
			lSqlQuery.append(" FROM " + mWFSchema + "OW_MENUTREE");
			lSqlQuery.append(" ORDER BY  applicationid, id");
			
			if(mLog.isDebugEnabled())
				mLog.debug("buildIdAppCache : Sql Query : " + lSqlQuery.toString());
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
		
			// ids are collected per application; the list is cached when the application changes
			while (lResultSet.next()) {
				lCurrAppid	= lResultSet.getInt(1);
				mId = lResultSet.getString(2);
				
				// An application id of 0 is read as "no previous row", so a real application 0 is
				// merged with whatever rows follow it into one list.
				if	(lPreAppid == 0)
				{
					lArrayList.add(new String( mId ));
				}
				else if	(lCurrAppid == lPreAppid)
				{
					lArrayList.add(new String( mId ));
				}
				else
				{
					// The application changed; the finished list is cached under the previous
					// application id before a new list is started.
					putRowInCache(lArrayList, new Integer(lPreAppid), "ow_menutree_app");
					lArrayList = null;
					lArrayList = new ArrayList();
					lArrayList.add(new String( mId ));
				}
				lPreAppid	= lCurrAppid;
			}	
			// Flushes the last group. With no rows this still caches an empty list under key 0.
			putRowInCache(lArrayList, new Integer(lPreAppid), "ow_menutree_app");
		} catch(SQLException se) {
			mLog.fatal("SQLException Error in buildIdAppCache :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in buildIdAppCache :", e);
			throw new OWFatalException("OW-99999");
		} finally {
		  try {
			if(lResultSet != null) {
				lResultSet.close();
			}
		  } catch(Exception e) {
		  	mLog.fatal("buildIdAppCache ERROR while closing the ResultSet", e);
		  }
		  try{
		  	if(lPreparedStatement != null) {
			  	lPreparedStatement.close();
		  	}
		  } catch (Exception e) {
		  	mLog.fatal("buildIdAppCache ERROR while closing the Statement ", e);
		  }
		}
	}
	
    /**
	 * Puts an object into the Cache. Errors are logged, not thrown.
	 * @param 	pData 	The object to be stored in Cache
	 * @param 	pKey 	The Key of the Object to be stored in Cache
	 * @param 	pIdentifier The cache the object is stored in
	 */

    private void putRowInCache(Object pData, Object pKey, String pIdentifier) {

        // Cache errors are logged and swallowed, so callers never see a failed put.
        try {
            CachedObject pObj = new CachedObject(pData, pKey, 0);
            CacheMap.putCache(pObj, pIdentifier, true);
        } catch(Exception e) {
			mLog.fatal("Error in putRowInCache ", e);
        }
    }
    
    
}
