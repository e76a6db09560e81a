/*
 * Stores and reads serialized cache objects in CACHE_DATA_TABLE, keyed by cache name and status,
 * and builds three in-memory CacheData maps from the workflow rights tables: queues per user,
 * queues per role, and users per load-balanced leaf queue. Each build method runs one ordered
 * query and collects consecutive rows that share a key into a list. It hands each finished list to
 * putRowInCache, which files it in a CacheData held in a method-local HashMap under the cache
 * name. The build methods use the inherited mConn and mWFSchema fields, while the insert and read
 * methods use the connection passed in. A separate method turns list-view field properties for
 * each product into CacheList_Entity objects.
 */
package com.ixleto.workflow.store;

import com.ixleto.iwapp.IwLinkField_DS;
import com.ixleto.iwapp.IwListViewFieldProperties_DS;
import com.ixleto.iwapp.IwPropertiesReader;
import com.ixleto.iwapp.IwStaticDataCollator;
import com.ixleto.iwapp.IwWorkFlowConnectorInterface;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheData;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.CacheList_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFIOUtil;
import com.ixleto.workflow.tools.WFLogger;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * This class builds the various Cache of Workflow. the various cache are
 * 1. User Quesue Cache - It has the details of all the queues for which each user has the permission.
 * 2. Group/ Role Queues Cache - It has the details of all the queues for which each group has the
 * permission.
 * 3. Load Balancing User Cache - It has the details of all the users having the permission for each queue which has
 * load balancing enabled. 
 */public class CacheRefresh_Store extends Base_Store {
	private static WFLogger mLog = WFLogger.getInstance(CacheRefresh_Store.class.getName());
	
	/**
	 * Compared with SQLException.getErrorCode() in insertIntoCacheData, so a duplicate insert is
	 * logged at debug level and swallowed instead of thrown.
	 */
	public static final int UNIQUE_CONSTRAINT_VIOLATION = 1;
	
	/**
	 * This method inserts a cache object into the cache data table.
	 * If the entry already exists, the unique constraint violation is ignored.
	 * 
	 * @param pConn Connection object.
	 * @param cacheName CACHE_NAME 
	 * @param status NEW/OLD
	 * @param cacheData  The object to store.
	 * @throws OWFatalException 
	 */
	public void insertIntoCacheData(Connection pConn, String cacheName, String status, Object cacheData) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null; 
		int lBytesLength = 0;		
		InputStream lCacheDataInputStream = null; 
		try {		    
			StringBuffer lSqlQuery = new StringBuffer();
			// CREATED_ON is filled by the database's SYSDATE, not by a bound parameter, so only
			// three placeholders are bound below.
			lSqlQuery.append("INSERT INTO CACHE_DATA_TABLE (CACHE_NAME, STATUS, CACHE_DATA, CREATED_ON) VALUES (");
			lSqlQuery.append("?,?,?,SYSDATE)");
			
			if (mLog.isDebugEnabled())
				mLog.debug("Insertion into cache_data " + lSqlQuery.toString() + ":" + cacheName + ":" + status);
			
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			
			lPreparedStatement.setString(1, cacheName);
			lPreparedStatement.setString(2, status);
					
			WFIOUtil lWFIOUtil = new WFIOUtil();
			// The object is serialized to bytes, and their length is passed with the stream so the
			// driver knows how many bytes to read into CACHE_DATA. A failure while converting is
			// caught by the generic catch and becomes WF-10001.
			byte lCacheDatabytes[] = lWFIOUtil.convertObjectToBytes(cacheData);
			
			lBytesLength = lCacheDatabytes.length;
			lCacheDataInputStream = new ByteArrayInputStream(lCacheDatabytes);		
			lPreparedStatement.setBinaryStream(3, lCacheDataInputStream, lBytesLength);
			
			lPreparedStatement.executeUpdate();			
				
			// Only status "OLD" commits here. For any other status the row stays in the caller's
			// open transaction, and the caller must commit or roll back.
			if("OLD".equals(status))
			    pConn.commit();
		}
		catch (SQLException se) {			
		    // A duplicate key ends the method normally, but executeUpdate threw before the commit
		    // step, so nothing is committed here even for "OLD". Any other SQL error becomes
		    // WF-10002, with the SQLException as its cause.
		    if (UNIQUE_CONSTRAINT_VIOLATION == se.getErrorCode()) {
				if (mLog.isDebugEnabled())
					mLog.debug("Cache Data Already Exist in DataBase");					
		    } else {
			    mLog.fatal("SQLException Error in insertIntoCacheData: ", se);
			    OWFatalException owfe = new OWFatalException("WF-10002"); 
			    owfe.initCause(se);
			    throw owfe;  
			}		    
		}
		catch ( Exception e ) {
			mLog.fatal("Error in insertIntoCacheData: ", e );
			OWFatalException owfe = new OWFatalException("WF-10001"); 
			owfe.initCause(e);
			throw owfe; 
		}
		finally {
			try{				
				DBResourceUtil.closeResource(lResultSet);
			}
			catch ( Exception e ) {
			    mLog.fatal("insertIntoCacheData error while closing the ResultSet", e );
			    OWFatalException owfe = new OWFatalException("WF-10001"); 
				owfe.initCause(e);
				throw owfe; 
			}
			try {				
				// An exception thrown from this finally block replaces any exception already
				// propagating from the try block.
				DBResourceUtil.closeResource(lPreparedStatement);
			}
			catch ( Exception e ) {
			    mLog.fatal("insertIntoCacheData error while closing the Statement ", e );
			    OWFatalException owfe = new OWFatalException("WF-10001"); 
				owfe.initCause(e);
				throw owfe; 
			}
		}							
	}
	
	/**
	 * This method retrieves the cache_data object
	 * 
	 * @param pConn Contains the Connection object
	 * @param cacheName CACHE_NAME
	 * @param status NEW/OLD
	 * @return The stored cache object
	 * @throws OWFatalException 
	 */
	public Object getCacheData(Connection pConn, String cacheName, String status) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Blob lCacheDataBlob = null;
		byte lCacheDataByte[] = null;
		Object lCacheDataObject = null;		
		
		try {
			StringBuffer lSqlQuery = new StringBuffer();						
			lSqlQuery.append("SELECT CACHE_DATA FROM CACHE_DATA_TABLE WHERE ");
			lSqlQuery.append("CACHE_NAME = ? AND STATUS = ?");
															
			if (mLog.isDebugEnabled())
				mLog.debug("get Cache Data query " + lSqlQuery.toString());
								
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			
			lPreparedStatement.setString(1, cacheName);
			lPreparedStatement.setString(2, status);
			
			lResultSet = lPreparedStatement.executeQuery();
			
			// If several rows match, each is deserialized and the last one is returned. If none
			// match, the method returns null.
			while (lResultSet.next()) {
				lCacheDataBlob = lResultSet.getBlob("CACHE_DATA");
				// Blob positions start at 1. The length is cast to int, so the stored bytes must
				// fit in one Java array.
				lCacheDataByte = lCacheDataBlob.getBytes(1, (int) lCacheDataBlob.length());
				lCacheDataObject = WFIOUtil.convertBytesToObject(lCacheDataByte);				
			}								
		} 
		catch (SQLException se) {			
			mLog.fatal("SQLException Error in getCacheData: ", se);
		    OWFatalException owfe = new OWFatalException("WF-10002"); 
		    owfe.initCause(se);
		    throw owfe;
		}
		catch ( Exception e ) {
		    mLog.fatal("Error in getCacheData: ", e );
			OWFatalException owfe = new OWFatalException("WF-10001"); 
		    owfe.initCause(e);
		    throw owfe;
		}
		finally {
			try{				
				DBResourceUtil.closeResource(lResultSet);
			}
			catch ( Exception e ) {
			    mLog.fatal("getCacheData error while closing the ResultSet", e );
			    OWFatalException owfe = new OWFatalException("WF-10001"); 
				owfe.initCause(e);
				throw owfe; 
			}
			try {				
				DBResourceUtil.closeResource(lPreparedStatement);
			}
			catch ( Exception e ) {
			    mLog.fatal("getCacheData error while closing the Statement ", e );
			    OWFatalException owfe = new OWFatalException("WF-10001"); 
				owfe.initCause(e);
				throw owfe; 
			}								
		}
		return lCacheDataObject;		
	}
		
	/**
	 * This method returns all the QueueIds for which each user has permission.
	 * 
	 * @return The User Queue CacheData Object
	 * @throws OWFatalException
	 */
	public final CacheData buildUserQueuesCache() throws OWFatalException {
	    PreparedStatement lPreparedStatement = null;
	    ResultSet lResultSet = null;
	    // The empty string means no row has been read yet, so the first row starts the first group
	    // without flushing anything.
	    String lPreUserid = "";
	    String lCurrUserid = "";
	    
	    ArrayList lArrayList = new ArrayList();
	    Object ob[] = null;
	    HashMap tempMap = new HashMap();
	    
	    try		
        {
	        StringBuffer lSqlQuery = new StringBuffer();
	        // Selects direct user grants (roleid 0) on active queues. The (+) outer join to
	        // ow_user_roles lets rights with no matching role row pass through "b.active IS NULL".
	        // The ORDER BY userid is what makes the grouping loop below correct.
	        lSqlQuery.append("SELECT DISTINCT a.queueid,a.userid,a.filterid,a.edit_rights FROM ").append(mWFSchema).append("ow_user_rights a,");
	        lSqlQuery.append(mWFSchema).append("ow_user_roles b,").append(mWFSchema).append("ow_queue q ");
	        lSqlQuery.append("WHERE a.roleid=0 and (b.active=1 OR b.active IS NULL) AND a.active=1");
	        lSqlQuery.append("AND (a.userid=b.userid(+) AND a.unitid=b.unitid(+) AND a.roleid=b.roleid(+)) AND q.queueid=a.queueid AND q.active=1 ORDER BY a.userid");
	        	       	        
	        if (mLog.isDebugEnabled())
				mLog.debug("buildUserQueuesCache: Sql Query : "+lSqlQuery.toString());
	        	        
	        lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
	    	lResultSet = lPreparedStatement.executeQuery();
	    	 
	    	while (lResultSet.next()) {
	    		lCurrUserid = lResultSet.getString(2);
	    		// Each row becomes the array [queueid, filterid, edit_rights].
	    		ob = new Object[3];
	    		
	    		ob[0] = lResultSet.getString(1);
	    		ob[1] = lResultSet.getString(3);
	    		ob[2] = lResultSet.getString(4);
	    		
	    		// Example: rows for users u1, u1, u2 put the first two arrays in one list. On
	    		// reaching u2, that list is flushed under key u1 and a new list starts with the u2
	    		// row. The u2 list is flushed after the loop.
	    		if (lPreUserid.equals("")) {
	    			lArrayList.add(ob);
	    		} else if (lCurrUserid.equals(lPreUserid)) {
	    			lArrayList.add(ob);
	    		} else {
	    			putRowInCache(lArrayList, lPreUserid, "USER_QUEUES_CACHE", tempMap);	    			
		    		lArrayList = null;
		    		lArrayList = new ArrayList();
	    			lArrayList.add(ob);
		    	}
	    		lPreUserid = lCurrUserid;	    		
	    	}
	    	
	    	// Flushes the last group. With no rows this still stores an empty list under the key
	    	// "".
	    	putRowInCache(lArrayList, lPreUserid, "USER_QUEUES_CACHE", tempMap);	    	
	    	
	    	// putRowInCache logs and swallows its own errors, so a failure there can make this
	    	// lookup return null.
	    	return (CacheData) tempMap.get("USER_QUEUES_CACHE");
	    }
        catch (SQLException se) {
		 	mLog.fatal("SQLException Error in buildUserQueuesCache :", se);
			// SQL errors become OW-0043 and all other errors become OW-99999. The original
			// exception is only logged, not attached as a cause.
			throw new OWFatalException("OW-0043");
					
		}catch (Exception e) {
		 	mLog.fatal("Error in buildUserQueuesCache :", e);
			throw new OWFatalException("OW-99999");					
		}finally {
			// Failures while closing are only logged, so they never replace the method's result or
			// its exception.
			try{
				if(lResultSet!=null)
					lResultSet.close();
			}catch (Exception e) {
				mLog.fatal("buildUserQueuesCache ERROR while closing the ResultSet", e);				
			}
			
			try {
				if(lPreparedStatement!=null)
					lPreparedStatement.close();
			}catch (Exception e) {
			 	mLog.fatal("buildUserQueuesCache ERROR while closing the Statement ", e);
			}
			
	    }		
	}
	
		
	/**
	 * This method returns all the QueueIds for which each group (role) has permission.
	 * 
	 * @return The Group Queue CacheData Object
	 * @throws OWFatalException
	 */
	public final CacheData buildGroupQueuesCache() throws OWFatalException {
	    PreparedStatement lPreparedStatement = null;
	    ResultSet lResultSet = null;
	    // Zero means no row has been read yet. The query requires roleid != 0, so a real role id
	    // never equals this starting value.
	    int lPreGroupid = 0;
	    int lCurrGroupid = 0;
	    
	    ArrayList lArrayList = new ArrayList();
	    Object ob[] = null;
	    HashMap tempMap = new HashMap();
	    
	    try		
        {
	        StringBuffer lSqlQuery = new StringBuffer();
	        // Same shape as the user query, but it selects role grants (roleid != 0) and orders by
	        // roleid so that rows for one role are adjacent.
	        lSqlQuery.append("SELECT DISTINCT a.queueid,a.roleid,a.filterid,a.edit_rights FROM ").append(mWFSchema).append("ow_user_rights a,");
	        lSqlQuery.append(mWFSchema).append("ow_user_roles b,").append(mWFSchema).append("ow_queue q ");
	        lSqlQuery.append("WHERE a.roleid!=0 and (b.active=1 OR b.active IS NULL) AND a.active=1");
	        lSqlQuery.append("AND (a.userid=b.userid(+) AND a.unitid=b.unitid(+) AND a.roleid=b.roleid(+)) AND q.queueid=a.queueid AND q.active=1 ORDER BY a.roleid");
	       	        
	        if (mLog.isDebugEnabled())
				mLog.debug("buildGroupQueuesCache: Sql Query : "+lSqlQuery.toString());
	        	        
	        lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
	    	lResultSet = lPreparedStatement.executeQuery();
	    	 
	    	while (lResultSet.next()) {
	    		lCurrGroupid = lResultSet.getInt(2); 
	    		ob = new Object[3];
	    		
	    		ob[0] = lResultSet.getString(1);
	    		ob[1] = lResultSet.getString(3);
	    		ob[2] = lResultSet.getString(4);
	    		
	    		if (lPreGroupid == 0) {
	    			lArrayList.add(ob);	    							   			
	    		} else if (lCurrGroupid == lPreGroupid) {	    			
	    			lArrayList.add(ob);
	    		} else {	    			
	    			// Keys in this cache are Integer objects, so lookups must use Integer role
	    			// ids, not strings.
	    			putRowInCache(lArrayList, new Integer(lPreGroupid), "GROUP_QUEUES_CACHE", tempMap);	    			
		    		lArrayList = null;
		    		lArrayList = new ArrayList();
	    			lArrayList.add(ob);		    		
		    	}
	    		lPreGroupid = lCurrGroupid;   		
	    	}
	    	
	    	// Flushes the last role's list. With no rows this stores an empty list under Integer
	    	// 0.
	    	putRowInCache(lArrayList, new Integer(lPreGroupid), "GROUP_QUEUES_CACHE", tempMap);	    	
	    	
	    	return (CacheData) tempMap.get("GROUP_QUEUES_CACHE");
	    }
        catch (SQLException se) {
		 	mLog.fatal("SQLException Error in buildGroupQueuesCache :", se);
			throw new OWFatalException("OW-0043");
					
		}catch (Exception e) {
		 	mLog.fatal("Error in buildGroupQueuesCache :", e);
			throw new OWFatalException("OW-99999");					
		}finally {
			try{
				if(lResultSet!=null)
					lResultSet.close();
			}catch (Exception e) {
				mLog.fatal("buildGroupQueuesCache ERROR while closing the ResultSet", e);				
			}
			
			try {
				if(lPreparedStatement!=null)
					lPreparedStatement.close();
			}catch (Exception e) {
			 	mLog.fatal("buildGroupQueuesCache ERROR while closing the Statement ", e);
			}
			
	    }		
	}
	
	/**
	 * This method returns, for each queue which has load balancing enabled and has no
	 * child queues, all the active users who have permission to that queue.
	 * 
	 * @return The Load Balancing User CacheData Object
	 * @throws OWFatalException
	 */
	public final CacheData buildLoadBalUserCache() throws OWFatalException {
	    
	    if (mLog.isDebugEnabled())
			mLog.debug("inside buildLoadBalUserCache");
	    
	    PreparedStatement lPreparedStatement = null;
	    ResultSet lResultSet = null;
	    ArrayList alUsers = new ArrayList();
	    
	    int prevParId = 0;
	    int currParId = 0;
	    String userId = "";
	    HashMap tempMap = new HashMap();
	    
	    try {
	        
	        if (mLog.isDebugEnabled())
				mLog.debug("inside buildLoadBalUserCache");
	        
	        StringBuffer lSqlQuery=new StringBuffer();
			
	        // Keeps queues with Load_balancing = 1 that no other queue names as parentqueueid,
	        // meaning leaf queues. The outer join to ow_user_state admits users with no state row
	        // or with an active one. There is no DISTINCT, so a user with several rights rows on
	        // one queue appears more than once in that queue's list. Rows are ordered by queueid
	        // for grouping.
	        lSqlQuery.append("SELECT a.queueid, b.UserId FROM ").append(mWFSchema).append("OW_QUEUE a, ").append(mWFSchema).append("OW_USER_RIGHTS b, ").append(mWFSchema).append("ow_user_state c ");
	        lSqlQuery.append("where a.Load_balancing = 1 ").append("and (select count(*) from ").append(mWFSchema).append("ow_queue where parentqueueid = a.queueid) = 0 ");   
	        lSqlQuery.append("and b.Queueid = a.queueid ").append("and b.userid = c.userid(+) and (c.active IS NULL OR c.active = 1) ").append("order by a.queueid ");
				
			if (mLog.isDebugEnabled())
			    mLog.debug("buildLoadBalUserCache:Sql Query: "+lSqlQuery.toString());
						  
			lPreparedStatement=mConn.prepareStatement(lSqlQuery.toString());
		    lResultSet=lPreparedStatement.executeQuery();
		    
		    while (lResultSet.next()) {
		        currParId = lResultSet.getInt(1);
		        userId = lResultSet.getString(2);
		        
		        // Each group is a list of user id strings for one queue id.
		        if (prevParId == 0) {
	    			alUsers.add(userId);
	    							    			
	    		} else if (prevParId == currParId) {
	    			alUsers.add(userId);
	    		} else {
	    		    
	    		    if (mLog.isDebugEnabled())
	    				mLog.debug("prevParId:"+prevParId+"alUsers:"+alUsers);
	    		    
	    			// This cache name is lower case, unlike the other two. The lookup after the
	    			// loop must use exactly the same string.
	    			putRowInCache(alUsers, new Integer(prevParId), "load_bal_users_cache", tempMap);
	    			alUsers = null;
	    			alUsers = new ArrayList();
	    			alUsers.add(userId);    			
	    		}
	    		prevParId = currParId; 
		    }
		 
		    if (mLog.isDebugEnabled())
				mLog.debug("prevParId:"+prevParId+"alUsers:"+alUsers);
		    
		    putRowInCache(alUsers, new Integer(prevParId), "load_bal_users_cache", tempMap);
		    
	    	return (CacheData) tempMap.get("load_bal_users_cache");
	    }
	    catch (SQLException se) {
		 	mLog.fatal("SQLException Error in buildLoadBalUserCache :", se);
			throw new OWFatalException("OW-0043");					
		}catch (Exception e) {
		 	mLog.fatal("Error in buildLoadBalUserCache :", e);
			throw new OWFatalException("OW-99999");					
		}finally {
			try{
				if(lResultSet!=null)
					lResultSet.close();
			}catch(Exception e) {
				mLog.fatal("buildLoadBalUserCache ERROR while closing the ResultSet", e);				
			}
			
			try{
				if(lPreparedStatement!=null)
					lPreparedStatement.close();
			}catch (Exception e) {
			 	mLog.fatal("buildLoadBalUserCache ERROR while closing the Statement ", e);
			}		    
	    }
	}
	
	 
	/**
	 * Wraps pData and pPrimaryKey in a CachedObject and stores it in the CacheData for
	 * pIdentifier, keyed by the object's getIdentifier(). The CacheData is created on first use. A
	 * later call with the same identifier overwrites the earlier entry. Exceptions are logged and
	 * not rethrown, so callers continue with whatever state the map reached.
	 */
	private void putRowInCache(Object pData, Object pPrimaryKey, String pIdentifier, HashMap tempMap){
	    try {   
			CachedObject	pProfileObj = new CachedObject(pData,pPrimaryKey,0);
			CacheData cacheData=null;
			
			
			if(tempMap.containsKey(pIdentifier))
				cacheData = (CacheData)tempMap.get(pIdentifier);
			
		    HashMap objHash = null;
		
			// On first use for this cache name, a new CacheData is created and registered in
			// tempMap so later calls find it.
			if ((cacheData == null)){
				cacheData = new CacheData();
				objHash = cacheData.getCacheMap(); 
				Object objIdentifier = pProfileObj.getIdentifier();
				objHash.put(objIdentifier,pProfileObj);
				tempMap.put(pIdentifier,cacheData);
			}else{
				Object objIdentifier = pProfileObj.getIdentifier();
				objHash =cacheData.getCacheMap(); 
				objHash.put(objIdentifier,pProfileObj);
				cacheData.setCacheMap(objHash);
				tempMap.put(pIdentifier,cacheData);	
			}								
		} catch( Exception e) {	    
	        mLog.fatal("Error in putRowInCache ", e);    
		}
	}	
	
    /**This method builds the list view field properties and hashes
     * @return List<CacheList_Entity> It returns a list of entity class which contains all list attributes for products
     */
    public List<CacheList_Entity> buildListViewCache(){
        List<CacheList_Entity> cacheListEntity = new ArrayList<CacheList_Entity>();
        try{
            // The product list comes from the static m_hashProductList. When that is null, the
            // class named by the WORKFLOW_IMPL_CLASS property is loaded by reflection and asked to
            // populate the products.
            HashMap products = IwStaticDataCollator.m_hashProductList;
            if (products == null){
                mLog.debug("Products is null, hence entering the block to get products from workflow connector");        
                // If the property is missing or the class cannot be loaded, the outer catch logs
                // the error and the method returns an empty list.
                IwWorkFlowConnectorInterface objWkFlowConnector = (IwWorkFlowConnectorInterface) Class.forName(IwPropertiesReader.m_appHash.get("WORKFLOW_IMPL_CLASS")).newInstance();
                products = objWkFlowConnector.populateProducts();
            }           
                IwLinkField_DS objLinkField = new IwLinkField_DS();
                IwListViewFieldProperties_DS objListViewFieldProperties_DS=new IwListViewFieldProperties_DS();
                int productId = 0;
                // Keys are cast to String. "OverrideCodes" is skipped and every other key is
                // parsed as an int. A non-numeric key throws, and the outer catch then ends the
                // whole loop and returns only the entities built so far.
                if (products != null) {
                    Set setProductId = products.keySet();
                    Object objProductId[] = setProductId.toArray();

                    for (int i = 0; i < objProductId.length; i++) {
                        mLog.debug("Building list view cache for " + (String) objProductId[i]);
                        
                        if(!"OverrideCodes".equals((String) objProductId[i])){
                            
                            productId = Integer.parseInt((String) objProductId[i]);
                            HashMap cacheMap = new HashMap();
                            HashMap newCacheMapProductLevel = new HashMap();
                            HashMap hashLinkedFields = null;
                            HashMap hashListFields = null;
                        
                            // Product id 0 produces no entity.
                            if (productId != 0) {
                                // "LabelDetails" is removed from the link fields before they are
                                // passed to getListFields, so it is left out of the list-view
                                // configuration.
                                hashLinkedFields = objLinkField.getLinkFields(Integer.valueOf(productId), "P", "N");
                                // Remove LabelDetails from the list view configuration
                                hashLinkedFields.remove("LabelDetails");
                            
                                hashListFields = objListViewFieldProperties_DS.getListFields(Integer.toString(productId), "P", hashLinkedFields);
                                // The net result holds every list field, including
                                // MultiLingualFields. If getListFields returned no such key, a
                                // null value is still stored under "MultiLingualFields".
                                newCacheMapProductLevel.put("MultiLingualFields", hashListFields.get("MultiLingualFields"));
                                hashListFields.remove("MultiLingualFields");
                                newCacheMapProductLevel.putAll(hashListFields);                            
                                // cacheMap holds a single entry: the product id string mapped to
                                // that product's field map.
                                cacheMap.put((String) objProductId[i], newCacheMapProductLevel);
                            
                                CacheList_Entity cacheList_Entity = new CacheList_Entity();                            
                                cacheList_Entity.setProductDocDetails(cacheMap);
                                // Every entity is flagged "P" and carries the product id as a
                                // string.
                                cacheList_Entity.setProductDocFlag("P");
                                cacheList_Entity.setProductDocId(Integer.toString(productId));
                                              
                                cacheListEntity.add(cacheList_Entity);
                            }
                        }
                    }            
                }
        }catch(Exception e){
            // Any failure is logged and the partial list is returned. Unlike the other methods,
            // this one never throws OWFatalException.
            mLog.fatal("Exception occurred ", e);
        }
        return cacheListEntity;
    }    

}
