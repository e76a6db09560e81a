/*
 * Loads workflow entitlement data from the database into named cache tables through putRowInCache,
 * then reads those tables back to answer per-user questions. The questions cover queues, queue
 * edit rights, menus, workspaces, work-item creation rights and reference-entity rights. Most
 * build methods run one query, walk its rows in ORDER BY order and flush one cache row whenever
 * the grouping key (user, group or queue) changes, so the SQL ordering keeps each key's list
 * whole. Lookup methods use those tables when the USER_QUEUES_FROM_CACHE property is "Y" and
 * otherwise query the database, merging the user's own entries with those of the groups from
 * getGroupForUser and skipping repeated ids. A lookup only sees cached data after the matching
 * build method has run, and most methods report a SQLException and any other failure as
 * OWFatalException with two different codes.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.EscalaltionUserDetEntity;
import com.ixleto.workflow.entity.Profile_Entity;
import com.ixleto.workflow.primaryKey.UnitRoleQueueProcess_PrimaryKey;
import com.ixleto.workflow.primaryKey.UserQueueProcess_PrimaryKey;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.WorkspaceMenu_Entity;
import com.ixleto.workflow.tools.WFMenuCollection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import com.ixleto.workflow.primaryKey.UserRoleProcessItem_PrimaryKey;
import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import com.ixleto.workflow.entity.Branch_Entity;
import com.ixleto.workflow.entity.Country_Entity;
import com.ixleto.workflow.entity.Entity_Entity;
import com.ixleto.workflow.entity.ReferenceEntityEntitlement_Entity;
import com.ixleto.workflow.entity.ReferenceEntity_Rights;
import com.ixleto.workflow.entity.WFLocation_Entity;
import java.util.Iterator;
import java.util.Map;
import com.ixleto.workflow.entity.DataObject;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.tools.OWConstants;
import java.util.Arrays;
import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.entity.WFUserEntitlement_Entity;

/**
 * This class contains methods needed for Profile operations. It looks up user, product, location,
 * branch and country entitlements and builds the related cache entries, among them the user
 * reference-entity rights and product lists loaded into the cache tables ADD_REF_RIGHTS,
 * AUTH_REF_RIGHTS, DEL_REF_RIGHTS, EDIT_REF_RIGHTS,
 * VIEW_REF_RIGHTS, ROLE_REF_RIGHTS, USER_REF_RIGHTS and USER_REF_PRODIDS.
 */
public class Profile_Store extends Base_Store{
	
	/**
	 * One logger shared by all instances. Most debug calls sit behind isDebugEnabled, so their
	 * string concatenations only run when debug output is on.
	 */
	private static WFLogger mLog = WFLogger.getInstance(Profile_Store.class
	.getName());

	
	/**
	 * Caches one Profile_Entity for each role-level rights row under the table name ow_profile.
	 * The key is role, queue and process. getQueueRightsForUser reads these entries when a user's
	 * own cached rights point at a role instead of carrying edit rights. Each entity takes its
	 * filter, entitled actions, edit rights and public template flag from one joined
	 * OW_USER_RIGHTS and OW_USER_ENTITLEMENT_MASTER row.
	 */
	public final void buildProfileCache() throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lSqlQuery = null;
		String priority = null;
		String strPriorities = null;
		StringTokenizer stPriorities = null;
		UnitRoleQueueProcess_PrimaryKey lPrimaryKey = null;
		int lRole = 0;
		int lQueueId = 0;
		EscalaltionUserDetEntity lEscUserEntity = null;

		try {
			lSqlQuery = new StringBuffer();
			// Only entitlement masters with a positive ROLEID are read. Each row is cached on its
			// own, so the ORDER BY only decides the order of the puts, not what is stored.
			lSqlQuery
					.append(" SELECT b.ROLEID,a.QUEUEID,a.FILTERID,a.ENTITLEMENT_ACTIONS,A.EDIT_RIGHTS,a.PUBLIC_TEMPLATE_RIGHTS, A.PROCESSID ");
			lSqlQuery
					.append(" FROM OW_USER_RIGHTS a, OW_USER_ENTITLEMENT_MASTER b WHERE b.ROLEID>0 and a.RECORDID = b.RECORDID ORDER BY RoleId ");

			if (mLog.isDebugEnabled()) {
				mLog.debug("buildProfileCache: Sql Query : "
						+ lSqlQuery.toString());
			}

			lPreparedStatement = mConn
					.prepareStatement(lSqlQuery.toString());

			lResultSet = lPreparedStatement.executeQuery();

			while (lResultSet.next()) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Record found");
				}
				Profile_Entity lProfileEntity = new Profile_Entity();
				// Role and queue are kept in locals because they are needed twice: on the entity
				// and in the cache key built below.
				lRole = lResultSet.getInt(1);
				lQueueId = lResultSet.getInt(2);
				lProfileEntity.setRoleId(lRole);
				lProfileEntity.setQueueId(lQueueId);
				lProfileEntity.setFilterId(lResultSet.getInt(3));
				lProfileEntity.setEntitledActions(lResultSet.getString(4));
				lProfileEntity.setEditRights(lResultSet.getString(5));
				lProfileEntity.setmPublicTemplate(lResultSet.getString(6));
				// The default is set before the scan so that a row with a null action list keeps
				// priority rights at N.
				lProfileEntity.setPriorityRights("N");
				// action "5" in the entitled actions grants priority rights
				if (lResultSet.getString(4) != null) {
					strPriorities = lResultSet.getString(4);
					// Tokens are split on commas without trimming. "1,5,7" sets Y at the second
					// token and stops. "1, 5" gives the token " 5", which does not equal "5", so
					// priority stays N.
					stPriorities = new StringTokenizer(strPriorities, ",");
					if (stPriorities != null) {
						while (stPriorities.hasMoreTokens()) {
							priority = stPriorities.nextToken();
							if ("5".equals(priority)) {
								lProfileEntity.setPriorityRights("Y");
								break;
							}
						}
					}
				}
				lPrimaryKey = null;
				// The key is role id, queue id and the process id from column 7, the same shape
				// getQueueRightsForUser builds for its role lookup. Two rows with the same three
				// values go to the same key.
				lPrimaryKey = new UnitRoleQueueProcess_PrimaryKey(lRole,
						lQueueId, lResultSet.getInt(7));

				if (mLog.isDebugEnabled()) {
					mLog.debug("Record put in cache " + lRole);
				}
				// The table name ow_profile must match the one read in getQueueRightsForUser, or
				// role-level rights are never found.
				putRowInCache(lProfileEntity, lPrimaryKey, "ow_profile");

			}

		} // End of try

		catch (SQLException se) {
			// A SQL failure and any other failure are logged and rethrown with different codes.
			// Rows already put before the failure stay in the cache.
			mLog.fatal("SQLException Error in buildProfileCache :", se);
			throw new OWFatalException("OW-0043");

		} // End of catch

		catch (Exception e) {
			mLog.fatal("Error in buildProfileCache :", e);
			throw new OWFatalException("OW-99999");
		} // End of catch
		finally {
			// The result set is closed before its statement. Both calls run even when a failure
			// left one of them null.
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}

	} // End of buildProfileCache

	/**
	 * This Method Checks for valid user roles, then checks for Queues
	 * associated to that roles.
	 * 
	 * @param String
	 *            paramUserId
	 * 
	 * @return
	 * @throws OWFatalException
	 *             throw new OWFatalException(OWFatalErrorCodes.OW_0043);
	 */
		public final String getQueues(String paramUserId)
			throws OWFatalException
	{
		
		// Returns a comma-separated list of distinct queue ids for the user and for every id that
		// BackupUser_Store.getUser returns with it. In cache mode each id uses its
		// USER_QUEUES_CACHE list, and falls back to the GROUP_QUEUES_CACHE lists of its groups
		// when it has none. Otherwise one SQL query with one OR term per id reads the queues. In
		// both modes the queues of the groups from getGroupForUser are merged in afterwards.
		// Example: ids A and B with queues 3,7 and 7,9 give "3,7,9".
		StringBuffer lSqlQuery;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lsbfOut = new StringBuffer();
		String lRet = "";
		CacheTableAccessor lCacheAccessor=null;
		ArrayList lUserQs=null;
		ArrayList lUserList=null;
		// Collects distinct queue ids from all users and groups in first-seen order. Its contents
		// become the returned string.
		ArrayList lFinalUserQs=new ArrayList();
		ArrayList lUserGroupAsso=null;
		ArrayList lGroupQs=null;
		Object[] ob=null;
		String pUserId=null;
		String lQueues="";
		boolean lQueuesFound = true;
		int counter = 0;
		try
		{
				
			
			lCacheAccessor=new CacheTableAccessor();
			BackupUser_Store backUpUser_Store = new BackupUser_Store();						
			// Every id in the list returned by getUser is treated like the user itself for the
			// rest of the method. The result covers all of them together.
			lUserList=backUpUser_Store.getUser(paramUserId, mConn);			
			if(mLog.isDebugEnabled()){
				mLog.debug("getQueueRightsForUser lUserList : "+lUserList);			
			}
			
			// An empty or null id list returns the empty string at once, before any cache or
			// database access.
			if(lUserList==null || lUserList.isEmpty()){
				return lQueues;
			}
			// get the queue id details from cache when configured
			String lQueuesFromCache = PropertiesReader
	.getProperty("USER_QUEUES_FROM_CACHE");
			if("Y".equals(lQueuesFromCache))
			{
				
			for(int i=0;i<lUserList.size();i++)			
			{				
				pUserId=(String)lUserList.get(i);
				
				// Each cached entry is an Object[] holding queue id, filter id and edit rights, as
				// built by buildUserQueuesCache. Only the queue id at index 0 is used in this
				// method.
				lUserQs=(ArrayList)lCacheAccessor.getRowFromCache(pUserId,"USER_QUEUES_CACHE");
						
			if(mLog.isDebugEnabled())
				 {
				 	mLog.debug("pUserId: "+pUserId+", lUserQs : "+lUserQs);
				 }
			if(lUserQs==null || lUserQs.isEmpty() )
			{
				// The empty list replaces a cache miss so that group queues can be added to it in
				// the loop below.
				lUserQs = new ArrayList();
				// no queues of its own, take the queues of the user's groups
				lUserGroupAsso=(ArrayList)lCacheAccessor.getRowFromCache(pUserId,"USER_GROUP_ASSO_CACHE");

				// toAdd is reset for every group queue, and turns false once the same queue id is
				// found in the list.
				boolean toAdd=true;
				if((lUserGroupAsso!=null) && (!lUserGroupAsso.isEmpty())){
					
					if(mLog.isDebugEnabled())
					{
						mLog.debug("User Associated to groups");
					}
					
					for(int j=0;j<lUserGroupAsso.size();j++)
					{
					
						if(mLog.isDebugEnabled())
						{
							mLog.debug("Gettings Qs for groups");
						}
						
					  	Object[] obgrpUserAsso=(Object[])lUserGroupAsso.get(j);
				        // The group id at index 0 is an Integer. That matches the Integer keys
				        // buildGroupQueuesCache uses for GROUP_QUEUES_CACHE, so a String key would
				        // miss.
				        lGroupQs=(ArrayList)lCacheAccessor.getRowFromCache((Integer)obgrpUserAsso[0],"GROUP_QUEUES_CACHE");
				        if((lGroupQs!=null)&&(!lGroupQs.isEmpty()))
				        {
				        	for(int k=0;k<lGroupQs.size();k++)
				        	{
				        		toAdd=true;
				        		ob=(Object[])lGroupQs.get(k);
				        		// A linear scan skips any group queue whose id is already in the
				        		// list, so a queue shared by two groups is kept once. The cost
				        		// grows with the product of the two list sizes.
				        		for(int l=0; l<lUserQs.size();l++ )
				        		{
				        			Object[] ob1=(Object[])lUserQs.get(l);
				        			if(ob1[0].equals(ob[0]))
				        			{
				        				toAdd=false;
				        				break;
				        				
				        			}
				        		 
				        		 } 	  	      
				        		if(toAdd) {
				        			lUserQs.add(ob);
				        		 }      
				        	}
				        }      
				    }// End of for loop for group
				
				}// End for != null
			}   //end of if for lUserQs
			
				// For each user id, only the queue ids at index 0 move into the final list, again
				// skipping ids that are already there.
				for(int j=0;j<lUserQs.size();j++ )
				{
					Object[] ob1=(Object[])lUserQs.get(j);
					if(!lFinalUserQs.contains(ob1[0])){	
					lFinalUserQs.add(ob1[0]);
					}
				}
				
				if(mLog.isDebugEnabled()){	
					mLog.debug("lFinalUserQs : "+lFinalUserQs);
				}
		  }// End of for loop of UserIdList
			}
			else
			{
				// lUserQs stays empty in this branch. The query results go straight into
				// lFinalUserQs, and lUserQs only gathers group queues later.
				lUserQs = new ArrayList();

				// Go to database for queues
				lSqlQuery = new StringBuffer();
				// The (+) markers are Oracle outer-join syntax. Entitlement rows with no matching
				// OW_USER_ROLES row still match, which is why the active test also accepts a null
				// b.active.
				lSqlQuery.append("select distinct q.queueid from ")	.append(mWFSchema).append("ow_user_rights a, ")
									.append(mWFSchema).append("ow_user_roles b,")
									.append(mWFSchema).append("ow_queue q ,OW_USER_ENTITLEMENT_MASTER d ");
				lSqlQuery.append("  where (b.active=1 or b.active is null) and a.active=1");
				lSqlQuery.append(" \t and (d.userid=b.userid(+) and  d.roleid=b.roleid(+))"); 
				lSqlQuery.append(" and q.queueid=a.queueid AND q.active=1");
				
				lSqlQuery
						.append(" and ( ");
				
				// One placeholder per id, joined by OR. With three ids the clause reads ( D.USERID
				// =  ? OR D.USERID =  ? OR D.USERID =  ? ).
				for (int i = 0; i < lUserList.size(); i++) {
					if (i > 0) {
						lSqlQuery.append(" OR ");
					}	
					lSqlQuery.append("D.USERID =  ?");
				}
				
				lSqlQuery
						.append(")");


				if (mLog.isDebugEnabled()) {
					mLog
							.debug("getQueues: Sql Query : "
									+ lSqlQuery.toString());
				}

				lPreparedStatement = mConn
						.prepareStatement(lSqlQuery.toString());

				// The first id is bound separately. The list cannot be empty here because of the
				// early return above.
				lPreparedStatement.setString(1, (String) lUserList.get(0));
				
				// Each placeholder is bound to the user id at the same position in
				// lUserList.
				counter = 2;
				
				
				for (int i = 1; i < lUserList.size(); i++) {
					lPreparedStatement.setString(counter, (String) lUserList.get(i));
					counter++;
				}

				lResultSet = lPreparedStatement.executeQuery();

				// Each row is one queue id. DISTINCT in the query already removes repeats within
				// this result.
				while (lResultSet.next()) {
					lQueuesFound = true;
					lQueues = lResultSet.getString(1);
					
					// Queue ids arrive as strings from getString, so the duplicate check compares
					// strings. The cache-mode ids are strings as well, because
					// buildUserQueuesCache also reads them with getString.
					if(!lFinalUserQs.contains(lQueues)){	
						lFinalUserQs.add(lQueues);
					}
				}			
				
				if(!lQueuesFound){
					if(mLog.isDebugEnabled())
					{
						mLog.debug("no Queues. Searching group ");
					}
					lSqlQuery = null;
					DBResourceUtil.closeResource(lResultSet);
					lResultSet = null;
					DBResourceUtil.closeResource(lPreparedStatement);
					lPreparedStatement = null;
				}
			}
				
				// Fetch queues from the groups of the users
				if (lUserQs == null || lUserQs.size() == 0)
				lUserQs = new ArrayList();
				
				// Groups are always read from the database for all ids at once, whatever the cache
				// property says.
				lUserGroupAsso = getGroupForUser(lUserList, mConn);
				ArrayList<Object> ltempGroupQueue = new ArrayList<Object>();
				boolean toAdd = true;
				boolean lUserFlag = true;
				if (lUserGroupAsso != null && lUserGroupAsso.size() > 0) {
					// The combined query for all groups runs in both modes. Its result is only
					// used when the property is not "Y".
					ltempGroupQueue = buildGroupQueuesQuery(lUserGroupAsso);
					if (mLog.isDebugEnabled()) {
						mLog.debug("User Associated to groups");
					}

					for (int j = 0; j < lUserGroupAsso.size(); j++) {
						
						// the queues from the database cover all groups, so they are taken only once
						if (lUserFlag) {
							if (mLog.isDebugEnabled()) {
								mLog.debug("Gettings Queue for groups");
							}

							Object[] obgrpUserAsso = (Object[]) lUserGroupAsso.get(j);

							// The property is tested again here because the merge loop below
							// serves both the cache branch and the database branch.
							if(lQueuesFromCache!=null && lQueuesFromCache.equals("Y"))
							{
								lGroupQs = (ArrayList) lCacheAccessor.getRowFromCache(
										(Integer)obgrpUserAsso[0],
																			"GROUP_QUEUES_CACHE");
								// In cache mode the flag stays true, so the cache row of every
								// group is merged in turn.
								lUserFlag = true;
							}
							else
							{
								// The combined list already holds the queues of all groups.
								// Clearing the flag makes every later pass of the loop do nothing.
								lGroupQs = ltempGroupQueue;
								lUserFlag = false;
							}
							if (mLog.isDebugEnabled()) {
								mLog.debug("lGroupQs : " + lGroupQs);
							}
							if ((lGroupQs != null) && (!lGroupQs.isEmpty())) {
								for (int k = 0; k < lGroupQs.size(); k++) {
									toAdd = true;
									ob = (Object[]) lGroupQs.get(k);
									for (int l = 0; l < lUserQs.size(); l++) {
										Object[] ob1 = (Object[]) lUserQs.get(l);
										if (ob1[0].equals(ob[0])) {
											toAdd = false;
											break;

										}

									} // End of lUserQs for loop

									if (toAdd) {
										lUserQs.add(ob);
									}
								} // End of lGroupQs for loop
							}

						} //End Of lUserFlag
					}// End of for loop for group
				}// End for != null
			
			// Group queues gathered in lUserQs join the final list after the users' own queues,
			// keeping first-seen order and skipping ids already present.
			for(int j=0;j<lUserQs.size();j++ )
			{
				Object[] ob1=(Object[])lUserQs.get(j);
				if(!lFinalUserQs.contains(ob1[0])){	
				lFinalUserQs.add(ob1[0]);
				}
			}
			
			if(mLog.isDebugEnabled()){	
				mLog.debug("lFinalUserQs : "+lFinalUserQs);
			}
		
			// The ids are joined with commas and no trailing comma. No ids gives an empty string,
			// never null.
			for (int i = 0; i < lFinalUserQs.size(); i++) {
				if (i > 0) {
					lsbfOut.append(",");
				}
				lsbfOut.append(lFinalUserQs.get(i));

			}
			mLog.debug("getQueues: Qs: " + lsbfOut);

		}//End of try

		catch (SQLException se) {
			// A SQLException and every other failure are logged and rethrown with different codes.
			// The finally block then closes the last statement and result set.
			mLog.fatal("SQLException Error in getQueues :", se);
			throw new OWFatalException("OW-0043");
			

		} // End of catch

		catch (Exception e) {
			mLog.fatal("Error in getQueues :", e);
			throw new OWFatalException("OW-99999");
			
		} // End of catch
		
		finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			
		}
		
		return lsbfOut.toString();
		
	}		


	/**
	 * Method to get the backup user queues.
	 * 
	 * 
	 * @param pUserId String
	 * 
	 * @return lStrBkupQueues String 
	 * 
	 * @throws OWFatalException
	 * 				throw new OWFatalException(OWFatalErrorCodes.OW_0043);
	 */
	private String getBackupUserQueues(String pUserId) throws OWFatalException {
		
		// Collects queue ids for a backup user. For each active OW_BACKUP_USER row naming this
		// user as backup, it finds the type-0 queues of the row's original user in that process.
		// The ids from all rows are joined with commas. When no id is found the method returns
		// null, not an empty string.
		StringBuffer lSql = new StringBuffer();
		StringBuffer lBkupQueuIds = new StringBuffer();
		String lStrBkupQueues = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		PreparedStatement lPreparedStatement_1 = null;
		ResultSet lResultSet_1 = null;

		try {

			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside getBackupUserQueues");
			}
			// The outer query returns process, task and original user for each active row naming
			// pUserId as backup user.
			lSql
					.append(" SELECT  a.Processid , a.TaskId, a.UserId ");
			
			lSql.append(" FROM ").append(mWFSchema).append(
					"OW_BACKUP_USER a ");
			lSql.append(" WHERE a.backup_userid = ? and active = 1");
			if (mLog.isDebugEnabled()) {
				mLog.debug(lSql.toString());
			}
			
			lPreparedStatement = mConn.prepareStatement(lSql.toString());
			
			lPreparedStatement.setString(1, pUserId);
			lResultSet = lPreparedStatement.executeQuery();
			int lProcessId = 0;
			int lTaskId = 0;
			String lUserId = null;

			// A new buffer is used for each outer row because the inner query text depends on
			// whether that row has a task id.
			while (lResultSet.next()) {
				lSql = new StringBuffer();
				lProcessId = lResultSet.getInt(1);
				lTaskId = lResultSet.getInt(2);
				lUserId = lResultSet.getString(3);

				// With a task id of 0, the query in the else branch has no taskid condition, so
				// every type-0 queue of that user in the process is taken.
				if (lTaskId != 0) {
					lSql.append(" SELECT queueid from ").append(mWFSchema)
							.append("OW_QUEUE ");
					lSql.append(" WHERE processid = ? AND taskid = ? AND userid = ? AND queue_type = 0 ");
					
					lPreparedStatement_1 = mConn.prepareStatement(lSql.toString());
					
					lPreparedStatement_1.setInt(1, lProcessId);
					lPreparedStatement_1.setInt(2, lTaskId);
					lPreparedStatement_1.setString(3, lUserId);

				}
				else {
					lSql.append(" SELECT queueid from ").append(mWFSchema)
							.append("OW_QUEUE ");
					lSql.append(" WHERE processid = ? AND userid = ? AND queue_type = 0 ");
				
					lPreparedStatement_1 = mConn.prepareStatement(lSql.toString());
					
					lPreparedStatement_1.setInt(1, lProcessId);
					lPreparedStatement_1.setString(2, lUserId);
				}
				
				lResultSet_1 = lPreparedStatement_1.executeQuery();
				
				while (lResultSet_1.next()) 
				{
					// Each id is followed by a comma, and the last comma is removed after the
					// loop. For example ids 12 and 40 build "12,40," and return "12,40".
					lBkupQueuIds.append(Integer.toString(lResultSet_1
							.getInt(1))+ ",");
				
				}
				// The inner statement and result set are closed on every outer row because a new
				// pair is prepared each time. The finally block covers the pair that is open when
				// a failure interrupts.
				if(lResultSet_1!=null)
				{
					lResultSet_1.close();
					lResultSet_1 = null;
				}
				if(lPreparedStatement_1!=null)
				{
					lPreparedStatement_1.close();
					lPreparedStatement_1=null;
				}
			}
			lStrBkupQueues = null;
			// An empty buffer means no outer row produced a queue, and that case returns null.
			if (lBkupQueuIds == null
					|| lBkupQueuIds.toString().length() == 0) {
				lStrBkupQueues = null;
			}
			else {
				lStrBkupQueues = lBkupQueuIds
						.toString();

				// drop the trailing comma
				int lPos = lStrBkupQueues.lastIndexOf(",");
				if (lPos != -1) {
							
			          lStrBkupQueues = lStrBkupQueues.substring(0, lPos) ;
				}

			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("Backup user queues= " + lStrBkupQueues);
			}
			return lStrBkupQueues;
		} // End of try

		catch (SQLException se) {
			mLog.fatal("SQLException Error in getBackupUserQueues :", se);
			throw new OWFatalException("OW-0043");

		} // End of catch

		catch (Exception e) {
			mLog.fatal("Error in getBackupUserQueues :", e);
			throw new OWFatalException("OW-99999");
		} // End of catch
		
		finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			DBResourceUtil.closeResource(lResultSet_1);
			DBResourceUtil.closeResource(lPreparedStatement_1);
		}
		
		
	
	} // end of method getBackupUserQueues

	/**
	 * method to build user profile cache
	 */
	public final void buildUserProfileCache() throws OWFatalException {

		// Caches a Profile_Entity under ow_user_rights for every rights row, keyed by user, queue
		// and process. Role-level rows are included. Rows come ordered by user and queue, and
		// consecutive rows with the same user and queue merge their entitled actions into one set;
		// the entity is put again after each merge. Each new user and queue pair also loads its
		// escalation details through getEscaltionUserMap, which runs two more queries per pair.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lSqlQuery = null;
		String strPriorities = null;
		StringTokenizer stPriorities = null;
		UserQueueProcess_PrimaryKey lPrimaryKey = null;
		String lUser = "";
		String lprevUser = "";
		String sEntitledActions = null;
		// Holds the distinct trimmed action codes for the current user and queue pair. A new set
		// replaces it whenever the pair changes.
		Set ltempSet = new HashSet();
		int lQueueId = 0;
		// An empty previous user and a previous queue of -1 make sure the first row is never
		// treated as a continuation.
		int lpreQueueId = -1;
		// One entity object is reused for all rows of a pair. It is put into the cache at the
		// first row and changed by later rows of the same pair.
		Profile_Entity lProfileEntity = new Profile_Entity();
		EscalaltionUserDetEntity lEscUserEntity = null;

		try {
			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT b.USERID,a.QUEUEID,b.ROLEID,a.FILTERID,a.ENTITLEMENT_ACTIONS,a.EDIT_RIGHTS, A.PROCESSID FROM ")
					.append(mWFSchema)
					.append("OW_USER_RIGHTS a, OW_USER_ENTITLEMENT_MASTER b ");
			lSqlQuery.append(" WHERE a.RECORDID = b.RECORDID ");
			lSqlQuery.append(" ORDER BY USERID,QueueId");

			if (mLog.isDebugEnabled()) {
				mLog.debug("buildProfileCache: Sql Query : "
						+ lSqlQuery.toString());
			}

			lPreparedStatement = mConn
					.prepareStatement(lSqlQuery.toString());

			lResultSet = lPreparedStatement.executeQuery();

			while (lResultSet.next()) {
				
				lUser = lResultSet.getString(1);
				lQueueId = lResultSet.getInt(2);
				// same user and queue as the previous row: merge the entitled actions
				if (lUser.equals(lprevUser) && lQueueId == lpreQueueId) {
					if(!(lResultSet.getString(5)==null))
					{	
						String[] temp;
					   	temp = lResultSet.getString(5).split(",");
					   	for (String s: temp)
				 		{
					   		// Empty tokens, for example from doubled commas, are dropped. All
					   		// other tokens are trimmed before they go into the set, so "5" and "
					   		// 5" count once.
					   		if (!"".equals(s))
					   	          ltempSet.add(s.trim());
				 		}
					}
					// HashSet.toString gives a form like "[2, 5]". Removing the first and last
					// character leaves "2, 5", so the stored actions are separated by comma and
					// space and appear in hash order, not input order. An empty set gives "".
					sEntitledActions = ltempSet.toString();
				   		   		
				   	sEntitledActions = sEntitledActions.substring(1,(sEntitledActions.length()-1));
				   	lProfileEntity.setEntitledActions(sEntitledActions.trim());
					lProfileEntity.setPriorityRights("N");															 
				if (sEntitledActions != null) {
					strPriorities = sEntitledActions;
					// The tokens are trimmed here, so the space that toString puts after each
					// comma does not hide code 5.
					stPriorities = new StringTokenizer(strPriorities, ",");
					if (stPriorities != null) {
						while (stPriorities.hasMoreTokens()) {
							if ("5".equals(stPriorities.nextToken().trim())) {
									lProfileEntity.setPriorityRights("Y");
									break;
								}
							}
						}				
					}

					// The same entity is put again under the key made when the pair started.
					// Merging ignores the process id of later rows, so the key keeps the process
					// id of the first row.
					putRowInCache(lProfileEntity, lPrimaryKey, "ow_user_rights");
				} else {
					// A new pair starts a new entity, so the entity already cached for the
					// previous pair is no longer changed.
					lProfileEntity = new Profile_Entity();
					lProfileEntity.setUserId(lUser);
					lProfileEntity.setQueueId(lQueueId);

					lProfileEntity.setRoleId(lResultSet.getInt(3));
					lProfileEntity.setFilterId(lResultSet.getInt(4));
					lProfileEntity.setEditRights(lResultSet.getString(6));
					// The queue id is read again as a string and parsed. A non-numeric value
					// throws NumberFormatException, which the general catch turns into
					// OWFatalException and which ends the whole build.
					lEscUserEntity = getEscaltionUserMap(lResultSet.getString(1),
							Integer.parseInt(lResultSet.getString(2)),lResultSet.getInt(7));
					lProfileEntity.setEscalaltionUserDetEntity(lEscUserEntity);
					// Remembering the pair here is what lets the next row decide between merging
					// and starting a new entity.
					lprevUser = lUser;
					lpreQueueId = lQueueId;
					ltempSet = new HashSet();
					if (!(lResultSet.getString(5) == null)) {
						String[] temp;
						temp = lResultSet.getString(5).split(",");
						for (String s : temp) {
							if (!"".equals(s))							
								ltempSet.add(s.trim());
						}
					}
					
					sEntitledActions = ltempSet.toString();
					sEntitledActions = sEntitledActions.substring(1,
							(sEntitledActions.length() - 1));
					lProfileEntity.setEntitledActions(sEntitledActions
							.trim());
					lProfileEntity.setPriorityRights("N");
					if (sEntitledActions != null) {
						strPriorities = sEntitledActions;
						stPriorities = new StringTokenizer(strPriorities, ",");
						if (stPriorities != null) {
							while (stPriorities.hasMoreTokens()) {
								if ("5".equals(stPriorities.nextToken().trim())) {
									lProfileEntity.setPriorityRights("Y");
									break;
								}
							}
						}
					}				
					lPrimaryKey = null;
					
					if (mLog.isDebugEnabled()) {
						mLog.debug("got record " + lUser + " " + lQueueId);
					}
					
					// The key is user, queue and the process from column 7. getQueueRightsForUser
					// looks up this same shape.
					lPrimaryKey = new UserQueueProcess_PrimaryKey(lUser, lQueueId, lResultSet.getInt(7));
					putRowInCache(lProfileEntity, lPrimaryKey, "ow_user_rights");
				}

			}

		} // End of try

		catch (SQLException se) {
			// Rows cached before a failure stay in place. The caller only receives the
			// OWFatalException.
			mLog.fatal("SQLException Error in buildProfileCache :", se);
			throw new OWFatalException("OW-0043");

		} // End of catch

		catch (Exception e) {
			mLog.fatal("Error in buildProfileCache :", e);
			throw new OWFatalException("OW-99999");
		} // End of catch
		finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
	} // End of buildUserProfileCache

 /**
   * To fetch the escaltion level and show escalted txn . 
   * 
   * @return EscalaltionUserDetEntity
   * @throws OWFatalException
   */
  public final EscalaltionUserDetEntity getEscaltionUserMap(String pUserId, int pQueueId, int pProcessId) throws OWFatalException{
      // Gathers escalation levels and show-only-escalated flags for a user in two passes. The
      // first pass reads SLAs defined on the queue; the second reads SLAs defined on the queue's
      // task with queue id 0. Both lists are appended in step, so index i of one belongs to index
      // i of the other. With no matching SLA the entity holds two empty lists.
      PreparedStatement lPreparedStatement = null;
      ResultSet lResultSet = null;
      // The two parallel lists are filled by both queries before they are set on the entity.
      final ArrayList lArrEscalaltionLevel = new ArrayList();
      final ArrayList lArrShowOnlyEscalatedTxn = new ArrayList();
      final EscalaltionUserDetEntity lEscUserEntity = new EscalaltionUserDetEntity();
    try {
      StringBuffer lSqlQuery = new StringBuffer();
      
      /* 
       * This Query gets the list of escalation levels and the showOnlyEscalatedTxn parameter based on userid,queueid and process id 
       * from TB_SLA* tables
       */
      lSqlQuery.append("SELECT A.SLAID,A.QUEUEID, C.ID,C.ESCALATIONLEVEL,C.SHOWONLYESCALATEDTXN  FROM ").append( mWFSchema).append(
          "TB_SLA_MASTER A,").append(mWFSchema).append("TB_SLA_DETAIL_MASTER B,").append(
          mWFSchema).append("TB_SLA_ESCALATION_USER C ");
      lSqlQuery.append("WHERE A.SLAID= B.SLAID AND B.SLAID= C.SLAID AND B.ESCALATIONLEVEL= C.ESCALATIONLEVEL AND "); 
      // Binding order is queue id, then user id (matched against C.ID), then process id.
      lSqlQuery.append("A.QUEUEID =? AND C.ID =? AND A.PROCESSID =?");
     lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      lPreparedStatement.setInt(1, pQueueId);
      lPreparedStatement.setString(2, pUserId);
      lPreparedStatement.setInt(3, pProcessId);
     lResultSet = lPreparedStatement.executeQuery();
      while(lResultSet.next()){ 
        lArrEscalaltionLevel.add( lResultSet.getString(4));
        lArrShowOnlyEscalatedTxn.add( lResultSet.getString(5));    
      }
      // The first statement and result set are closed here because the same variables are reused
      // for the second query. The finally block then only has to close the second pair.
      lSqlQuery = null;
        DBResourceUtil.closeResource(lResultSet);
        lResultSet = null;
      DBResourceUtil.closeResource(lPreparedStatement);
      lPreparedStatement = null;

      /* 
       * This Query gets the list of escalation levels and the showOnlyEscalatedTxn parameter based on userid,taskid and process id 
       * from TB_SLA* tables. Here the queueId =0.This is for sla that are defined at task level , not queue level
       */
      Queue_Store qs = new Queue_Store();
      // Queue_Store runs on this store's connection, so its lookup shares the caller's connection.
      qs.setConnection(mConn);
      // getTaskFromQueueTable maps the queue and process to a task id. The second query matches
      // that id against A.STAGEID.
      int taskId = qs.getTaskFromQueueTable(pQueueId,pProcessId);
       
      lSqlQuery = new StringBuffer();
      lSqlQuery.append("SELECT A.SLAID,A.QUEUEID, C.ID,C.ESCALATIONLEVEL,C.SHOWONLYESCALATEDTXN  FROM ").append( mWFSchema).append(
          "TB_SLA_MASTER A,").append(mWFSchema).append("TB_SLA_DETAIL_MASTER B,").append(
          mWFSchema).append("TB_SLA_ESCALATION_USER C ");
      lSqlQuery.append("WHERE A.SLAID= B.SLAID AND B.SLAID= C.SLAID AND B.ESCALATIONLEVEL= C.ESCALATIONLEVEL AND "); 
      // QUEUEID = 0 limits this pass to SLAs defined at task level, so queue-level rows from the
      // first pass are not read a second time.
      lSqlQuery.append("A.STAGEID =? AND C.ID =? and A.QUEUEID = 0 AND A.PROCESSID =?");
     lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      lPreparedStatement.setInt(1, taskId);
      lPreparedStatement.setString(2, pUserId);
      lPreparedStatement.setInt(3, pProcessId);
     lResultSet = lPreparedStatement.executeQuery();
      while(lResultSet.next()){
        lArrEscalaltionLevel.add( lResultSet.getString(4));
        lArrShowOnlyEscalatedTxn.add( lResultSet.getString(5));
      }    
      
      // Escalation levels are stored as strings taken from getString, in the order the two queries
      // returned them.
      lEscUserEntity.setEscalaltionLevel(lArrEscalaltionLevel);
      lEscUserEntity.setShowOnlyEscalatedTxn(lArrShowOnlyEscalatedTxn);
      return lEscUserEntity;
      
    }catch (SQLException se) {
      mLog.fatal("SQLException Error in buildUserQueuesCache :", se);
      throw new OWFatalException("OW-0043");
    }catch (Exception e) {
      mLog.fatal("Error in buildUserQueuesCache :", e);
        throw new OWFatalException("OW-99999");
    } finally {
          DBResourceUtil.closeResource(lResultSet);
          DBResourceUtil.closeResource(lPreparedStatement);
  }
  }
  
  
  /**
   * To put a new entry into the cache.
   * @param pData, data to be put.
   * @param pPrimaryKey, primaryKey.
   * @param pIdentifier, cache identifier.
   */
  private void putRowInCache(Object pData, Object pPrimaryKey, String pIdentifier){
    // Wraps the value and key in a CachedObject and passes it to CacheMap.putCache under the given
    // table name. Any failure is logged and swallowed, so a build loop keeps going and its caller
    // cannot tell that a row was not stored.
    try{
      CachedObject pProfileObj = new CachedObject(pData, pPrimaryKey, 0);
      CacheMap.putCache(pProfileObj, pIdentifier, true);
    }catch (Exception e){
      mLog.fatal("Error in putRowInCache ", e);      
    }
  }
  
  
  /**
   * To cache the queues each user is entitled to, keyed by user id.
   * 
   * @throws OWFatalException
   */
  public final void buildUserQueuesCache() throws OWFatalException{
      // Builds one USER_QUEUES_CACHE row per user: a list of Object[] holding queue id, filter id
      // and edit rights, keyed by the user id string. Only rights granted directly to users
      // (ROLEID 0) on active queues are read. The loop flushes the list whenever the user changes,
      // which relies on all rows of one user being adjacent. Example: rows (u1,q3), (u1,q7),
      // (u2,q3) put u1 with [q3,q7] when the third row arrives, and u2 with [q3] after the loop.
      PreparedStatement lPreparedStatement = null;
      ResultSet lResultSet = null;
      String lPreUserid="";
      String lCurrUserid="";
      ArrayList lArrayList = new ArrayList();
      Object[] ob = null;
    try {
      StringBuffer lSqlQuery = new StringBuffer();
      
      // DISTINCT makes identical rights rows produce a single entry.
      lSqlQuery.append("SELECT DISTINCT A.queueid,d.userid,A.filterid,A.edit_rights FROM ").append( mWFSchema).append(
          "ow_user_rights a,").append(mWFSchema).append("ow_user_roles b,").append(
          mWFSchema).append("ow_queue q ,").append("OW_USER_ENTITLEMENT_MASTER d ");
        
      // roleid=0 keeps only rights granted to a user directly. Group rights are cached separately
      // by buildGroupQueuesCache.
      lSqlQuery.append("WHERE d.roleid=0 and a.recordid =d.recordid AND (b.active=1 OR b.active IS NULL) AND a.active=1 ");    
      
        lSqlQuery.append(" AND (d.userid=b.userid(+)  AND d.roleid=b.roleid(+)) AND ");
        lSqlQuery.append("q.queueid=a.queueid AND q.active=1 " );
        lSqlQuery.append("ORDER BY d.userid");

        if(mLog.isDebugEnabled()){
          mLog.debug("buildUserQueuesCache: Sql Query : " + lSqlQuery.toString());
      }

      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      lResultSet = lPreparedStatement.executeQuery();

      while(lResultSet.next()){
        // The user id decides which list the row joins. Queue, filter and edit rights become the
        // entry.
        lCurrUserid = lResultSet.getString(2);  //get the userid from the resultset
        ob = new Object[3];
        ob[0] = lResultSet.getString(1);
        ob[1] = lResultSet.getString(3);
        ob[2] = lResultSet.getString(4);
        
        // An empty previous id marks the first row, which starts the first list.
        if(lPreUserid.equals("")){
          lArrayList.add(ob);
        }else{
          if(lCurrUserid.equals(lPreUserid)){
            lArrayList.add(ob);
          
          }else{
            // The user changed: the finished list is stored under the previous user id, and a new
            // list starts with the current row.
            putRowInCache(lArrayList,lPreUserid,"USER_QUEUES_CACHE");

            lArrayList = null;
            lArrayList = new ArrayList();
            lArrayList.add(ob);
          }
        }
        lPreUserid=lCurrUserid;
      }
      // Stores the last user's list. With no rows at all, this puts an empty list under the
      // empty-string key.
      putRowInCache(lArrayList,lPreUserid,"USER_QUEUES_CACHE");
      
     }catch (SQLException se) {
      mLog.fatal("SQLException Error in buildUserQueuesCache :", se);
      throw new OWFatalException("OW-0043");
    }catch (Exception e) {
      mLog.fatal("Error in buildUserQueuesCache :", e);
        throw new OWFatalException("OW-99999");
    } finally {
          DBResourceUtil.closeResource(lResultSet);
          DBResourceUtil.closeResource(lPreparedStatement);
      }
  }

  
  /**
   * To fetch the whole menu hierarchy available in the system
   * 
   * @throws OWFatalException
   */
  public final void buildMenuCache() throws OWFatalException{
      // Reads every TB_MENU row into one LinkedHashMap keyed by menu id. The whole map is stored
      // as a single row keyed MASTER_MENU in MASTER_MENU_CACHE. Map order follows MENU_SEQ and
      // then TAB_SEQ descending. A repeated menu id keeps its first position but takes the values
      // of the later row.
      PreparedStatement lPreparedStatement = null;
      ResultSet lResultSet = null;
      String lMenuId="";
      String lParentId="";
      String lLabel="";
      String lURL="";
      String lImage="";
      ArrayList lArrayList = new ArrayList();
      Object[] ob = null;
      WFMenuCollection lWFMenuCollection = new WFMenuCollection();
      LinkedHashMap hashMasterMenuMap = new LinkedHashMap();
      int lMenuSeq=0;
    try {
      StringBuffer lSqlQuery = new StringBuffer();
      // The query has no WHERE clause, so every menu in TB_MENU is loaded.
      lSqlQuery.append("SELECT MENUID, PARENTMENUID, LABEL, URL, MENU_SEQ FROM ").append(mWFSchema).append("TB_MENU");
      lSqlQuery.append(" ORDER BY MENU_SEQ,TAB_SEQ DESC");

        if(mLog.isDebugEnabled()){
          mLog.debug("buildMenuCache: Sql Query : " + lSqlQuery.toString());
      }

      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      lResultSet = lPreparedStatement.executeQuery();
      
      while(lResultSet.next()){
        lMenuId= lResultSet.getString(1); 
        lParentId=lResultSet.getString(2); 
        lLabel = lResultSet.getString(3);
        lURL = lResultSet.getString(4);
        lMenuSeq = lResultSet.getInt("MENU_SEQ");
        // Each value is an Object[6] holding menu id, parent id, label, URL, image and menu
        // sequence. The image slot is always the empty string set at the start of the method.
        ob = new Object[6];
        ob[0] = lMenuId;
        ob[1] = lParentId;
        ob[2] = lLabel;
        ob[3] = lURL;
        ob[4] = lImage;
        ob[5] = new Integer(lMenuSeq);
        
        hashMasterMenuMap.put(lMenuId,ob);
      }
      // The whole map is stored under one fixed key, so readers fetch the full hierarchy in one
      // lookup.
      putRowInCache(hashMasterMenuMap,"MASTER_MENU","MASTER_MENU_CACHE");
      
     }catch (SQLException se) {
      mLog.fatal("SQLException Error in buildMenuCache :", se);
      throw new OWFatalException("OW-0043");
    }catch (Exception e) {
      mLog.fatal("Error in buildMenuCache :", e);
        throw new OWFatalException("OW-99999");
    }finally {
          DBResourceUtil.closeResource(lResultSet);
          DBResourceUtil.closeResource(lPreparedStatement);
      }
  }
  

  /**
   * To fetch PROCESS_MENU hierarchy available in the system
   * 
   * @throws OWFatalException
   */
  public final void buildProcessMenuCache() throws OWFatalException{
      // Loads TB_PROCESS_MENU into a HashMap from process menu id to predecessor menu id. It is
      // stored as a single row keyed PROCESS_MENU in PROCESS_MENU_CACHE.
      PreparedStatement lPreparedStatement = null;
      ResultSet lResultSet = null;
      String lMenuId="";
      String lParentId="";
      String lLabel="";
      String lURL="";
      String lImage="";
      ArrayList lArrayList = new ArrayList();
      Object[] ob = null;
      WFMenuCollection lWFMenuCollection = new WFMenuCollection();
      LinkedHashMap hashMasterMenuMap = new LinkedHashMap();
      HashMap hashProcessMenu = new HashMap();
    try {
      StringBuffer lSqlQuery = new StringBuffer();
      lSqlQuery.append("SELECT PROCESS_MENU_ID, PREDECESSOR_MENU_ID FROM ").append(mWFSchema).append("TB_PROCESS_MENU");

        if(mLog.isDebugEnabled()){
          mLog.debug("buildMenuCache: Sql Query : " + lSqlQuery.toString());
      }

      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      lResultSet = lPreparedStatement.executeQuery();
      
      while(lResultSet.next()){
        // There is no ORDER BY, so for a repeated process menu id the predecessor from whichever
        // row comes last is kept.
        hashProcessMenu.put(lResultSet.getString(1),lResultSet.getString(2));
      }
      putRowInCache(hashProcessMenu,"PROCESS_MENU","PROCESS_MENU_CACHE");
      
     }catch (SQLException se) {
      mLog.fatal("SQLException Error in buildProcessMenuCache :", se);
      throw new OWFatalException("OW-0043");
    }catch (Exception e) {
      mLog.fatal("Error in buildProcessMenuCache :", e);
        throw new OWFatalException("OW-99999");
    }finally {
          DBResourceUtil.closeResource(lResultSet);
          DBResourceUtil.closeResource(lPreparedStatement);
      }
  }
  
  
  /**
   * To fetch the user menu entitlements
   * 
   * @throws OWFatalException
   */
  public final void buildUserMenuCache() throws OWFatalException{
      // Builds USER_MENU_CACHE: for each user, a list of Object[] holding menu id, workspace id
      // and user id for menus entitled directly to that user (ROLEID 0). It uses the same
      // flush-on-change loop as buildUserQueuesCache and depends on ORDER BY A.USERID.
      PreparedStatement lPreparedStatement = null;
      ResultSet lResultSet = null;
      String lPreUserid="";
      String lCurrUserid="";
      ArrayList lArrayList = new ArrayList();
      Object[] ob = null;
    try {
      StringBuffer lSqlQuery = new StringBuffer();
      
      lSqlQuery.append("SELECT DISTINCT B.MENUID, A.WORKSPACEID,A.USERID FROM ").append(mWFSchema).append("TB_MENU_ENTITLEMENT A ,");
      lSqlQuery.append(mWFSchema).append("TB_MENU_ENTITLEMENT_DETAILS B ");
      // Entitlement headers are joined to their detail rows through ENTITLEMENT_SEQ, so only menus
      // listed in the details are returned.
      lSqlQuery.append("WHERE A.ENTITLEMENT_SEQ = B.ENTITLEMENT_SEQ AND A.ROLEID = 0 ");
      lSqlQuery.append(" ORDER BY A.USERID, A.WORKSPACEID");

      if(mLog.isDebugEnabled()){
        mLog.debug("buildUserMenuCache: Sql Query : " + lSqlQuery.toString());
     }    
      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      lResultSet = lPreparedStatement.executeQuery();

      while(lResultSet.next()){
        // The user id in column 3 is both the grouping key and the third slot of each entry.
        lCurrUserid = lResultSet.getString(3);  //gets the user id from the resultset
        ob = new Object[3];
        ob[0] = lResultSet.getString(1);
        ob[1] = lResultSet.getString(2);
        ob[2] = lResultSet.getString(3);
        
        if(lPreUserid.equals("")){
          lArrayList.add(ob);
        }else{
          if(lCurrUserid.equals(lPreUserid)){
            lArrayList.add(ob);
          }else{
            putRowInCache(lArrayList,lPreUserid,"USER_MENU_CACHE");

            lArrayList = null;
            lArrayList = new ArrayList();
            lArrayList.add(ob);
          }
        }
        lPreUserid=lCurrUserid;
      }
      putRowInCache(lArrayList,lPreUserid,"USER_MENU_CACHE");
      
     }catch (SQLException se) {
      mLog.fatal("SQLException Error in buildUserMenuCache :", se);
      throw new OWFatalException("OW-0043");
    }catch (Exception e) {
      mLog.fatal("Error in buildUserMenuCache :", e);
        throw new OWFatalException("OW-99999");
    }finally {
          DBResourceUtil.closeResource(lResultSet);
          DBResourceUtil.closeResource(lPreparedStatement);
      }
  }

  
  /**
   * To fetch the group menu entitlements
   * 
   * @throws OWFatalException
   */
  public final void buildGroupMenuCache() throws OWFatalException{
      // Builds GROUP_MENU_CACHE keyed by the Integer role id. Each row is a list of Object[]
      // holding menu id, workspace id and role id as a string, for role-level entitlements. A menu
      // is kept only if it is both in the workspace detail and in the entitlement details.
      PreparedStatement lPreparedStatement = null;
      ResultSet lResultSet = null;
      int lPreGroupid=0;
      int lCurrGroupid=0;
      ArrayList lArrayList = new ArrayList();
      Object[] ob = null;
      
    try {
      StringBuffer lSqlQuery = new StringBuffer();
      lSqlQuery.append("SELECT DISTINCT B.MENUID, A.WORKSPACEID,A.ROLEID FROM ").append(mWFSchema).append("TB_MENU_ENTITLEMENT A,");
      lSqlQuery.append(mWFSchema).append("TB_WORKSPACE_DETAIL B, ");
      lSqlQuery.append(mWFSchema).append("TB_MENU_ENTITLEMENT_DETAILS C ");
      // ROLEID != 0 excludes user-level entitlements. That also makes 0 a safe marker for "no
      // previous group" in the loop below.
      lSqlQuery.append("WHERE A.WORKSPACEID = B.WORKSPACEID AND A.ROLEID != 0 ");
      lSqlQuery.append("AND A.ENTITLEMENT_SEQ = C.ENTITLEMENT_SEQ AND B.MENUID = C.MENUID");
      lSqlQuery.append(" ORDER BY A.ROLEID, A.WORKSPACEID ");

      if(mLog.isDebugEnabled()){
        mLog.debug("buildGroupMenuCache: Sql Query : " + lSqlQuery.toString());
     }

      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      lResultSet = lPreparedStatement.executeQuery();
     
    
      while(lResultSet.next()){
        lCurrGroupid = lResultSet.getInt(3);  //gets the role id from the resultset
        ob = new Object[3];
        ob[0] = lResultSet.getString(1);
        ob[1] = lResultSet.getString(2);
        ob[2] = lResultSet.getString(3);

        // The group ids are compared as ints, and 0 marks the first row.
        if(lPreGroupid == 0){
          lArrayList.add(ob);
        }else{
          if(lCurrGroupid == lPreGroupid){
            lArrayList.add(ob);
          }else{
            // Integer keys match the Integer group ids that getUserMenus passes when it reads this
            // table.
            putRowInCache(lArrayList,new Integer(lPreGroupid),"GROUP_MENU_CACHE");

            lArrayList = null;
            lArrayList = new ArrayList();
            lArrayList.add(ob);
          }
        }
        lPreGroupid=lCurrGroupid;
      }
      putRowInCache(lArrayList,new Integer(lPreGroupid),"GROUP_MENU_CACHE");
      
     }catch (SQLException se) {
      mLog.fatal("SQLException Error in buildGroupMenuCache :", se);
      throw new OWFatalException("OW-0043");
    }catch (Exception e) {
      mLog.fatal("Error in buildGroupMenuCache :", e);
        throw new OWFatalException("OW-99999");
    }finally {
          DBResourceUtil.closeResource(lResultSet);
          DBResourceUtil.closeResource(lPreparedStatement);
      }
  }
  
  /**
   * To fetch the Workspace menus
   * 
   * @throws OWFatalException
   */
  public final void buildWorkspaceCache() throws OWFatalException{
      // For each TB_WORKSPACE row, runs a detail query for that workspace's menu ids and menu
      // types. The result is cached as a WorkspaceMenu_Entity under the Integer workspace id in
      // WORKSPACE_CACHE. That is one extra query per workspace. The two lists are filled in step,
      // so menu id i pairs with menu type i.
      PreparedStatement lPreparedStatement = null;
      PreparedStatement lPreparedStatement1 = null;
      ResultSet lResultSet = null;
      ResultSet lResultSet1 = null;
      int lCurrWorkspaceid = 0;
      ArrayList lMenuIdArrayList=null;
      ArrayList lMenuTypeArrayList=null;
      WorkspaceMenu_Entity workspaceEntity = new WorkspaceMenu_Entity();
    try {
      StringBuffer lSqlQuery = new StringBuffer();
      // TB_WORKSPACE is not prefixed with mWFSchema here, while the detail table below is.
      lSqlQuery.append("SELECT WORKSPACEID, WORKSPACENAME FROM TB_WORKSPACE ");
      lSqlQuery.append(" ORDER BY WORKSPACEID ");

      if(mLog.isDebugEnabled()){
        mLog.debug("buildWorkspaceCache: Sql Query : " + lSqlQuery.toString());
     }

      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      lResultSet = lPreparedStatement.executeQuery();
      
      while(lResultSet.next()){
        /*
         * loop (based on workspace ids) in each run gives the workspace detail,
         * no. of menus in the workspace description etc  
         */
        lCurrWorkspaceid = lResultSet.getInt(1);        
        StringBuffer lSqlDetailQuery = new StringBuffer();
        lSqlDetailQuery.append("SELECT MENUID, MENUTYPE FROM ").append(mWFSchema).append("TB_WORKSPACE_DETAIL ");
        // The workspace id is an int read from the database, appended straight into the SQL text
        // of the detail query.
        lSqlDetailQuery.append("WHERE WORKSPACEID = ").append(lCurrWorkspaceid).append(" ORDER BY MENUID");
        
      if(mLog.isDebugEnabled()){
        mLog.debug("buildWorkspaceCache: Sql lSqlDetailQuery : " + lSqlDetailQuery.toString());
     }
      
      // The previous workspace's detail statement and result set are closed before the next ones
      // are prepared. The finally block closes the last pair.
      if(lPreparedStatement1 != null){
          lPreparedStatement1.close();
      }
      if(lResultSet1 != null){
          lResultSet1.close();
      }
      
      lPreparedStatement1 = mConn.prepareStatement(lSqlDetailQuery.toString());
      lResultSet1 = lPreparedStatement1.executeQuery();
     
      // fresh empty lists for each workspace
      lMenuIdArrayList = new ArrayList();
      // Fresh lists for each workspace keep menus of one workspace out of the next one's entity.
      lMenuTypeArrayList = new ArrayList();

      /*
       * this loop gets the menuid and the menutype for each menu which are in one workspace
       */
      while(lResultSet1.next()){
        lMenuIdArrayList.add(lResultSet1.getString(1));
        lMenuTypeArrayList.add(lResultSet1.getString(2));
      }    
      
      // filling in the workspace entity for current workspace id
        
      workspaceEntity = new WorkspaceMenu_Entity();
      
      // The entity keeps the workspace id as the column's string form, while the cache key is the
      // Integer from getInt.
      workspaceEntity.setWorkSpaceId(lResultSet.getString(1));
      workspaceEntity.setWorkSpaceName(lResultSet.getString(2));
      workspaceEntity.setMArrMenuId(lMenuIdArrayList);
      workspaceEntity.setMArrMenuType(lMenuTypeArrayList);

      // getWorkspaceEntity reads this table with an Integer made from the workspace id string,
      // which matches this key.
      putRowInCache(workspaceEntity,new Integer(lCurrWorkspaceid),"WORKSPACE_CACHE");
      }
    }catch (SQLException se) {
              mLog.fatal("SQLException Error in buildWorkspaceCache :", se);
              throw new OWFatalException("OW-0043");
        }catch (Exception e) {
              mLog.fatal("Error in buildWorkspaceCache :", e);
                throw new OWFatalException("OW-99999");
        } finally {
              DBResourceUtil.closeResource(lResultSet);
              DBResourceUtil.closeResource(lPreparedStatement);
             DBResourceUtil.closeResource(lResultSet1);
              DBResourceUtil.closeResource(lPreparedStatement1);
          }
  }

	/**
	 * Builds USER_WORKSPACE_CACHE. For each user id it holds a list of Object[5] whose first three
	 * slots are user id, workspace id and workspace name; the last two slots stay null. It uses
	 * the ordered flush-on-change loop, so it relies on ORDER BY USERID. getWorkspaceDetail reads
	 * this table in cache mode.
	 */
	public final void buildUserWorkspaceMappingCache() throws OWFatalException 
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;

		String lPreUserid = "";
		String lCurrUserid = "";

		ArrayList<Object[]> lArrayList = new ArrayList<Object[]>();
		Object[] ob = null;

		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
			// DISTINCT removes rows repeated by the join, so each user and workspace pair gives
			// one entry.
			lSqlQuery.append("SELECT DISTINCT A.USERID, A.WORKSPACEID, TW.WORKSPACENAME FROM ")
			.append(mWFSchema).append("TB_MENU_ENTITLEMENT");
			lSqlQuery.append(" A , TB_WORKSPACE TW WHERE A.WORKSPACEID = TW.WORKSPACEID ");
			lSqlQuery.append(" ORDER BY USERID, WORKSPACEID ");
			
			if (mLog.isDebugEnabled())
				mLog.debug(new StringBuilder("buildUserWorkspaceMappingCache: Sql Query : ").append(lSqlQuery.toString()).toString());

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next())
			{
				lCurrUserid =  lResultSet.getString(1);
				
				// Five slots are allocated but only three are filled. Readers use index 1 as the
				// workspace id.
				ob = new Object[5];
				ob[0] = lResultSet.getString(1);
				ob[1] = lResultSet.getString(2);
				ob[2] = lResultSet.getString(3);

				// An empty previous id marks the first row. Otherwise the row either joins the
				// current list or closes it.
				if(lPreUserid.equals(""))
					lArrayList.add(ob);
				else if(lCurrUserid.equals(lPreUserid))
					lArrayList.add(ob);
				else
				{
					//Call method to put data in cache
					putRowInCache((Object)lArrayList, (Object)lPreUserid, "USER_WORKSPACE_CACHE");
					lArrayList=null;
					lArrayList = new ArrayList<Object[]>();
					lArrayList.add(ob);
				}
				lPreUserid = lCurrUserid;
			}

			/*To put the data for the last DataSet (Add Data into Cache)*/
			putRowInCache((Object)lArrayList, (Object)lPreUserid, "USER_WORKSPACE_CACHE");
		}
		catch (SQLException se)
		{
			mLog.fatal("SQLException Error in buildUserWorkspaceMappingCache :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e)
		{
			mLog.fatal("Error in buildUserWorkspaceMappingCache :", e);
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
	}

	
	/**
	 * Same shape as buildUserWorkspaceMappingCache, but grouped by ROLEID. Each
	 * GROUP_WORKSPACE_CACHE row is keyed by the role id as a String, which is why
	 * getWorkspaceDetail turns the Integer group id into a string before reading it.
	 */
	public final void buildGroupWorkspaceMappingCache() throws OWFatalException 
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;

		String lPreUserid = "";
		String lCurrUserid = "";

		ArrayList<Object[]> lArrayList = new ArrayList<Object[]>();
		Object[] ob = null;

		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
			// No schema prefix is used in this query, unlike the user mapping query.
			lSqlQuery.append("SELECT DISTINCT A.ROLEID, A.WORKSPACEID, TW.WORKSPACENAME FROM TB_MENU_ENTITLEMENT");
			lSqlQuery.append("  A , TB_WORKSPACE TW WHERE A.WORKSPACEID = TW.WORKSPACEID ");
			lSqlQuery.append(" ORDER BY ROLEID, WORKSPACEID ");
						
			if (mLog.isDebugEnabled())
				mLog.debug(new StringBuilder("buildGroupWorkspaceMappingCache: Sql Query : ").append(lSqlQuery.toString()).toString());

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next())
			{
				// The role id is read with getString, so the cache key is a String such as "12".
				lCurrUserid =  lResultSet.getString(1);
				
				ob = new Object[5];
				ob[0] = lResultSet.getString(1);
				ob[1] = lResultSet.getString(2);
				ob[2] = lResultSet.getString(3);

				if(lPreUserid.equals(""))
					lArrayList.add(ob);
				else if(lCurrUserid.equals(lPreUserid))
					lArrayList.add(ob);
				else
				{
					//Call method to put data in cache
					putRowInCache((Object)lArrayList, (Object)lPreUserid, "GROUP_WORKSPACE_CACHE");
					lArrayList=null;
					lArrayList = new ArrayList<Object[]>();
					lArrayList.add(ob);
				}
				lPreUserid = lCurrUserid;
			}

			/*To put the data for the last DataSet (Add Data into Cache)*/
			putRowInCache((Object)lArrayList, (Object)lPreUserid, "GROUP_WORKSPACE_CACHE");
		}
		catch (SQLException se)
		{
			mLog.fatal("SQLException Error in buildGroupWorkspaceMappingCache :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e)
		{
			mLog.fatal("Error in buildGroupWorkspaceMappingCache :", e);
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
	}


	/**
	 * Populates the default workspace cache.
	 **/

	public final void buildDefaultWorkspaceCache() throws OWFatalException
	{
		// Stores one DEFAULT_WORKSPACE row per user: the workspace id string of an entitlement
		// flagged DEFAULTWORKSPACE = 'Y'. If a user has several flagged rows, one put runs for
		// each row in query order.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;

		String lWorkspaceid = "";
		String lCurrUserid = "";

		ArrayList lArrayList = new ArrayList();
		Object[] ob = null;

		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT DISTINCT USERID, WORKSPACEID FROM ").append(mWFSchema).append("TB_MENU_ENTITLEMENT");
			// Only rows flagged Y are read. Users without one get no cache row, and
			// getWorkspaceDetail then falls back to other rules.
			lSqlQuery.append("  WHERE DEFAULTWORKSPACE = 'Y' ORDER BY USERID ");
						
			if (mLog.isDebugEnabled())
				mLog.debug(new StringBuilder("buildDefaultWorkspaceCache: Sql Query : ").append(lSqlQuery.toString()).toString());

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next())
			{
				lCurrUserid =  lResultSet.getString(1);
				lWorkspaceid = lResultSet.getString(2);
				
				// The value is the workspace id string and the key is the user id.
				// getWorkspaceDetail uses this value to look up the current workspace's menus.
				putRowInCache((Object)lWorkspaceid, lCurrUserid, "DEFAULT_WORKSPACE");
			}
		}
		catch (SQLException se)
		{
			mLog.fatal("SQLException Error in buildDefaultWorkspaceCache :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e)
		{
			mLog.fatal("Error in buildDefaultWorkspaceCache :", e);
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
	}

	/**
	 * Returns a map with three entries. USER_WORKSPACE holds the user's workspace rows merged with
	 * those of the user's groups. DEFAULT_WORKSPACE holds the chosen default id. CURRENT_WORKSPACE
	 * holds a WorkspaceMenu_Entity or null. The user's rows come from the database, or from
	 * USER_WORKSPACE_CACHE when the property is "Y". The cached default always comes from
	 * DEFAULT_WORKSPACE.
	 */
	public final HashMap getWorkspaceDetail(String pUserId, String pWorkspaceid)
	throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;

		StringBuffer lsbfOut = new StringBuffer("");
		String lDefaultWorkspaceId = "";
		CacheTableAccessor lCacheAccessor = null;
		ArrayList<Object[]> lUserWorkspaces = null;
		ArrayList<Object> lUserGroupAsso = null;
		ArrayList<Object> lGroupWorkspaces = null;

		Object[] ob = null;
		
		HashMap<String, WorkspaceMenu_Entity> hashMenuDetails = null;

		HashMap hashOut = new HashMap();

		try
		{
			lCacheAccessor = new CacheTableAccessor();
			
			// The queue property also switches workspace lookups between cache and database.
			String lQueuesFromCache = PropertiesReader.getProperty("USER_QUEUES_FROM_CACHE");
			
			// The database branch is taken when the property is missing as well as for any value
			// other than "Y".
			if ( (lQueuesFromCache == null) || (!lQueuesFromCache.equals("Y")) )
			{
				lUserWorkspaces = new ArrayList<Object[]>();
				StringBuffer lSqlQuery = new StringBuffer();

				// This query has no schema prefix, and it binds the user id as its only parameter.
				lSqlQuery.append("SELECT DISTINCT A.USERID, A.WORKSPACEID, TW.WORKSPACENAME FROM TB_MENU_ENTITLEMENT");
				lSqlQuery.append(" A , TB_WORKSPACE TW WHERE A.WORKSPACEID = TW.WORKSPACEID ");
				lSqlQuery.append(" AND A.USERID= ? ");
				lSqlQuery.append(" ORDER BY USERID, WORKSPACEID ");
				
				if (mLog.isDebugEnabled())
					mLog.debug(new StringBuilder("getWorkspaceDetail: Sql Query : ").append(lSqlQuery.toString()).toString());
	
				lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setString(1, pUserId);
				lResultSet = lPreparedStatement.executeQuery();
				
				while(lResultSet.next())
				{
					if (mLog.isDebugEnabled())
						mLog.debug("Record found");
					
					ob = new Object[5];
					ob[0] = lResultSet.getString(1);
					ob[1] = lResultSet.getString(2);
					ob[2] = lResultSet.getString(3);

					lUserWorkspaces.add(ob);
				}
				ob = null;
				DBResourceUtil.closeResource(lResultSet);lResultSet = null;
				DBResourceUtil.closeResource(lPreparedStatement);lPreparedStatement = null;
			}
			else
			{
				lUserWorkspaces = (ArrayList<Object[]>) lCacheAccessor.getRowFromCache
				(pUserId, "USER_WORKSPACE_CACHE");
				if (mLog.isDebugEnabled())
					mLog.debug(new StringBuilder("UserWorkspaces : ").append(lUserWorkspaces).toString());								
			}

			// A cache miss or an empty result becomes an empty list, so the merge below can add
			// group rows to it.
			if(lUserWorkspaces == null || lUserWorkspaces.size() == 0)
			{
				lUserWorkspaces = new ArrayList<Object[]>();
			}

			ArrayList<String> lUserList = new ArrayList<String>();
			lUserList.add(pUserId);
			// Groups come from the database through getGroupForUser, using a list holding just
			// this user.
			lUserGroupAsso = getGroupForUser(lUserList, mConn);
			
			ArrayList<Object> ltempGroupWorkspaces = new ArrayList<Object>();
			boolean toAdd = true;
			
			boolean lUserFlag = true;
			
			if(lUserGroupAsso != null && lUserGroupAsso.size()!=0) {
				
				// The combined query for all groups runs in both modes. Its result is used only
				// outside cache mode.
				ltempGroupWorkspaces =	buildGroupWorkspaceMappingQuery(lUserGroupAsso);
				
				if (mLog.isDebugEnabled())
					mLog.debug("User Associated to groups");
				
				for(int j = 0; j < lUserGroupAsso.size(); j++) {
					
					if(lUserFlag)
					{
						if (mLog.isDebugEnabled())
							mLog.debug("Gettings Workspace for groups");
						
						Object[] obgrpUserAsso = (Object[])lUserGroupAsso.get(j);
						
						if((lQueuesFromCache != null) && (lQueuesFromCache.equals("Y")) )
						{					
							// The Integer group id is turned into a String because
							// buildGroupWorkspaceMappingCache keys its rows by the role id string.
							lGroupWorkspaces = (ArrayList<Object>) lCacheAccessor.getRowFromCache
							(((Integer)obgrpUserAsso[0]).toString(), "GROUP_WORKSPACE_CACHE");
							
							lUserFlag = true;
						}
						else
						{						
							lGroupWorkspaces = ltempGroupWorkspaces;
							// Clearing the flag stops later passes, because the combined list
							// already covers every group.
							lUserFlag = false;
						}
						
						if(lGroupWorkspaces!=null && (lGroupWorkspaces.size()!=0 )){
							for(int k = 0; k < lGroupWorkspaces.size(); k++){
								toAdd = true;
								ob	= (Object [])lGroupWorkspaces.get(k);
								//				check if already in userworkspace array
								for(int l = 0; l < lUserWorkspaces.size(); l++){
									Object[] ob1 = lUserWorkspaces.get(l);
									// Duplicates are detected by the workspace id at index 1. A
									// workspace reached through a user grant and through a group
									// grant appears once, with the first row seen kept.
									if (ob1[1].equals(ob[1])){
										toAdd = false;
										break;
									}
								}
								if (toAdd){
									lUserWorkspaces.add(ob);
								}
							}
						}
					}
				}
			}
			
			for (int i = 0; i < lUserWorkspaces.size(); i++)
			{
				ob = lUserWorkspaces.get(i);
				if(i == 0){
					lsbfOut.append(ob[0]);
				}else{
					lsbfOut.append("," + ob[0]);
				}
			}
			
			mLog.debug(new StringBuilder("getWorkspaceDetail: Workspaces: ").append(lUserWorkspaces.size()).toString());
			mLog.debug(new StringBuilder("pWorkspaceid: ").append(pWorkspaceid).toString());
			
			if(lUserWorkspaces.size()>0)
			{
				hashOut.put("USER_WORKSPACE", lUserWorkspaces);
				// Menu details are looked up for the merged workspace list, in the mode given by
				// the same property.
				hashMenuDetails = getWorkspaceEntity(lUserWorkspaces);
	
				// The cached default is read in both modes, so outside cache mode it still needs
				// buildDefaultWorkspaceCache to have run.
				lDefaultWorkspaceId = (String)lCacheAccessor.getRowFromCache(pUserId, "DEFAULT_WORKSPACE");
				// Workspace id "0" asks for the default. It uses the cached default when there is
				// one; otherwise the only workspace when there is exactly one; otherwise "0" with
				// no current workspace. Example: with no cached default and one row for workspace
				// "12", DEFAULT_WORKSPACE is "12" and CURRENT_WORKSPACE is its entity.
				if("0".equals(pWorkspaceid)){
					if(lDefaultWorkspaceId != null)
					{
						hashOut.put("DEFAULT_WORKSPACE", lDefaultWorkspaceId);
						hashOut.put("CURRENT_WORKSPACE", hashMenuDetails.get(lDefaultWorkspaceId));
						
					} else if(lUserWorkspaces.size() == 1){
						if (mLog.isDebugEnabled())
							mLog.debug(new StringBuilder("Inside the else if block :").append(lUserWorkspaces.get(0)[1]).toString());
						hashOut.put("DEFAULT_WORKSPACE", lUserWorkspaces.get(0)[1]);
						hashOut.put("CURRENT_WORKSPACE", hashMenuDetails.get(lUserWorkspaces.get(0)[1]));
					}
					else
					{
						hashOut.put("DEFAULT_WORKSPACE", "0");
						hashOut.put("CURRENT_WORKSPACE", null);
					}
				}else{
					// Any other id is used as given. CURRENT_WORKSPACE is null when
					// hashMenuDetails has no entry for that id.
					hashOut.put("DEFAULT_WORKSPACE", pWorkspaceid);
					hashOut.put("CURRENT_WORKSPACE", hashMenuDetails.get(pWorkspaceid));
				}
				
				mLog.debug(new StringBuilder("getWorkspaceDetail: lDefaultWorkspaceId: ").append(lDefaultWorkspaceId).toString());
				mLog.debug(new StringBuilder("hashOut ").append(hashOut).toString());
				
				return hashOut;
			}
			else
			{
				hashOut.put("USER_WORKSPACE", lUserWorkspaces);
				// When no workspace at all is found, the default is reported as "-1" and the
				// current workspace as null.
				hashOut.put("DEFAULT_WORKSPACE", "-1");
				hashOut.put("CURRENT_WORKSPACE", null);
				return hashOut;
			}
		}
		catch (SQLException se)
		{
			mLog.fatal("SQLException Error in getWorkspaceDetail :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e)
		{
			mLog.fatal("Error in getWorkspaceDetail :", e);
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
	}


	/**
	 * Returns the workspace menu entities keyed by workspace id.
	 */

	
	public final HashMap getWorkspaceEntity(ArrayList pUserWorkspace)
	throws OWFatalException
	{
		// Returns a map from workspace id string to WorkspaceMenu_Entity. In cache mode, only the
		// workspaces named in pUserWorkspace are read from WORKSPACE_CACHE. Outside cache mode,
		// every workspace in TB_WORKSPACE is loaded from the database with one detail query each,
		// whatever the list holds.
		PreparedStatement lPreparedStatement = null;
		PreparedStatement lPreparedStatement1 = null;
		ResultSet lResultSet = null;
		ResultSet lResultSet1 = null;

		String lWorkspaceId = "";

		int lCurrWorkspaceid = 0;

		CacheTableAccessor lCacheAccessor = null;

		WorkspaceMenu_Entity objWorkspaceEntity = null;

		HashMap<String, WorkspaceMenu_Entity> hashWorkspaceEntityDetails = new HashMap<String, WorkspaceMenu_Entity>();

		ArrayList<String> lMenuIdArrayList = null;
		ArrayList<String> lMenuTypeArrayList = null;
		
		Object[] ob = null;

		try
		{
			lCacheAccessor = new CacheTableAccessor();
			
			String lQueuesFromCache = PropertiesReader.getProperty("USER_QUEUES_FROM_CACHE");
			
			// Only the value "Y" selects the cache. A null property takes the database branch.
			if ( (lQueuesFromCache != null) && (lQueuesFromCache.equals("Y")) )
			{
				for (int i = 0; i < pUserWorkspace.size(); i++)
				{
					ob = (Object[])pUserWorkspace.get(i);
					// Rows without a user id or a workspace id are skipped.
					if(ob != null && ob[0] != null && ob[1] != null)
					{
						lWorkspaceId = ob[1].toString();
						if(lWorkspaceId != null && !"".equals(lWorkspaceId))
						{
							if (mLog.isDebugEnabled())
								mLog.debug(new StringBuilder("lWorkspaceId : ").append(lWorkspaceId)
										.append(" User Id = ").append(ob[0].toString()).toString());
								
							// The Integer key matches the keys written by buildWorkspaceCache. A
							// non-numeric workspace id throws NumberFormatException, which is
							// reported with the general OWFatalException code.
							objWorkspaceEntity = (WorkspaceMenu_Entity) lCacheAccessor.getRowFromCache
							(new Integer(lWorkspaceId), "WORKSPACE_CACHE");
							
							if (mLog.isDebugEnabled())
								mLog.debug(new StringBuilder("objWorkspaceEntity : ").append(objWorkspaceEntity).toString());								
							// Workspaces not found in the cache are left out of the map, so
							// callers get null for them.
							if(objWorkspaceEntity != null)
								hashWorkspaceEntityDetails.put(lWorkspaceId, objWorkspaceEntity);
							
						}
					}
				}
				if (mLog.isDebugEnabled())
					mLog.debug(new StringBuilder("hashWorkspaceEntityDetails : ").append(hashWorkspaceEntityDetails).toString());								

			}
			else
			{
				// This query loads all workspaces, not only the user's. The caller then picks
				// entries by id.
				StringBuffer lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT WORKSPACEID, WORKSPACENAME FROM ").append(mWFSchema)
						.append("TB_WORKSPACE ");
				lSqlQuery.append(" ORDER BY WORKSPACEID");

				if (mLog.isDebugEnabled())
					mLog.debug(new StringBuilder("buildWorkspaceCache: Sql Query : ").append(lSqlQuery.toString()).toString());

				lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
				lResultSet = lPreparedStatement.executeQuery();
				while (lResultSet.next())
				{
					lCurrWorkspaceid = lResultSet.getInt(1);

					StringBuffer lSqlDetailQuery = new StringBuffer();
					lSqlDetailQuery.append("SELECT MENUID, MENUTYPE FROM ").append(mWFSchema)
							.append("TB_WORKSPACE_DETAIL WHERE WORKSPACEID = ").append(lCurrWorkspaceid)
									.append(" ORDER BY MENUID");

					if (mLog.isDebugEnabled())
						mLog.debug(new StringBuilder("buildWorkspaceCache: Sql lSqlDetailQuery : ").append(lSqlDetailQuery.toString()).toString());

					if (lPreparedStatement1 != null) lPreparedStatement1.close();
					if (lResultSet1 != null) lResultSet1.close();
					// A new detail statement is prepared for each workspace after the previous
					// pair was closed just above.
					lPreparedStatement1 = mConn.prepareStatement(lSqlDetailQuery.toString());
					lResultSet1 = lPreparedStatement1.executeQuery();

					lMenuIdArrayList = new ArrayList<String>();
					lMenuTypeArrayList = new ArrayList<String>();

					while (lResultSet1.next())
					{
						lMenuIdArrayList.add(lResultSet1.getString(1));

						lMenuTypeArrayList.add(lResultSet1.getString(2));
					}

					objWorkspaceEntity = new WorkspaceMenu_Entity();

					// The map key and the entity id are both the int id written as a string, for
					// example 7 becomes "7".
					objWorkspaceEntity.setWorkSpaceId(new StringBuilder().append(lCurrWorkspaceid).toString());
					objWorkspaceEntity.setWorkSpaceName(lResultSet.getString(2));
					objWorkspaceEntity.setMArrMenuId(lMenuIdArrayList);
					objWorkspaceEntity.setMArrMenuType(lMenuTypeArrayList);

					if (mLog.isDebugEnabled())
						mLog.debug(new StringBuilder("objWorkspaceEntity : ").append(objWorkspaceEntity).toString());

					hashWorkspaceEntityDetails.put(new StringBuilder().append(lCurrWorkspaceid).toString(), objWorkspaceEntity);
				}
				if (mLog.isDebugEnabled())
					mLog.debug(new StringBuilder("hashWorkspaceEntityDetails : ").append(hashWorkspaceEntityDetails).toString());														
			}			
									
			if (mLog.isDebugEnabled())
				mLog.debug(new StringBuilder("hashWorkspaceEntityDetails.size() : ").append(hashWorkspaceEntityDetails.size()).toString());				
		}
		catch (SQLException se)
		{
			mLog.fatal("SQLException Error in getWorkspaceEntity :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e)
		{
			mLog.fatal("Error in getWorkspaceEntity :", e);
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			DBResourceUtil.closeResource(lResultSet1);
			DBResourceUtil.closeResource(lPreparedStatement1);
		}
		return hashWorkspaceEntityDetails;
	}

    /**
     * Returns the user's menu rows, each an Object[] holding menu id, workspace id and user or
     * role id, merged with the menus of the user's groups. The user's rows come from a query, or
     * from USER_MENU_CACHE in cache mode. Group rows come from GROUP_MENU_CACHE per group in cache
     * mode, or from one combined query otherwise. A group menu is added only when no row already
     * has the same menu id and workspace id.
     */
    public final ArrayList getUserMenus(String paramUserId) throws OWFatalException
    {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;

        StringBuffer lSqlQuery = new StringBuffer("");
        CacheTableAccessor lCacheAccessor = null;
        ArrayList lUserMenus = null;
        ArrayList lUserGroupAsso = null;
        ArrayList lGroupMenus = null;
        Object[] ob = null;
        boolean toAdd = true;
        boolean lUserFlag = true;

        try
        {
            lCacheAccessor = new CacheTableAccessor();
            String lQueuesFromCache = PropertiesReader.getProperty("USER_QUEUES_FROM_CACHE");

            // Database mode is taken when the property is missing or is anything other than "Y".
            if (lQueuesFromCache == null || !lQueuesFromCache.equals("Y"))
            {
                lUserMenus = new ArrayList();
                lSqlQuery = new StringBuffer();
                // The join on TB_WORKSPACE_DETAIL by workspace id returns every menu of each
                // workspace entitled directly to the user.
                lSqlQuery.append("SELECT DISTINCT B.MENUID, A.WORKSPACEID,A.USERID FROM TB_MENU_ENTITLEMENT A ,TB_WORKSPACE_DETAIL B ");
                lSqlQuery.append("WHERE A.WORKSPACEID = B.WORKSPACEID AND A.ROLEID = 0 AND A.USERID= ? ");
                lSqlQuery.append(" ORDER BY A.USERID, A.WORKSPACEID");
                if (mLog.isDebugEnabled())
                {
                    mLog.debug("getUserMenus: Sql Query : " + lSqlQuery.toString());
                }
                lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
                lPreparedStatement.setString(1, paramUserId);
                lResultSet = lPreparedStatement.executeQuery();
                while (lResultSet.next())
                {
                    if (mLog.isDebugEnabled())
                        mLog.debug("Record found");
                    ob = new Object[3];
                    ob[0] = lResultSet.getString(1);
                    ob[1] = lResultSet.getString(2);
                    ob[2] = lResultSet.getString(3);
                    lUserMenus.add(ob); //Add in the arraylist
                }
                ob = null;

                DBResourceUtil.closeResource(lResultSet);
                lResultSet = null;

                DBResourceUtil.closeResource(lPreparedStatement);
                lPreparedStatement = null;
            }
            else
            {
                // In cache mode the user's own menus come from USER_MENU_CACHE, which
                // buildUserMenuCache fills.
                lUserMenus = (ArrayList) lCacheAccessor.getRowFromCache(paramUserId, "USER_MENU_CACHE");
                if (mLog.isDebugEnabled())
                {
                    mLog.debug("lUserMenus : " + lUserMenus);
                }
            }

            // A cache miss or an empty result becomes an empty list, so group menus can still be
            // merged into it.
            if (lUserMenus == null || lUserMenus.size() == 0)
                lUserMenus = new ArrayList();
            ArrayList<String> lUserList = new ArrayList();
            lUserList.add(paramUserId);
            // Groups are always read from the database, with a list holding just this user.
            lUserGroupAsso = getGroupForUser(lUserList, mConn);
            ArrayList<Object> lTempGroupMenus = new ArrayList<Object>();
            if (lUserGroupAsso != null && lUserGroupAsso.size() != 0)
            {
                // The combined query for all groups runs in both modes. Its result is used only
                // outside cache mode.
                lTempGroupMenus = buildGroupMenuQuery(lUserGroupAsso);
                if(mLog.isDebugEnabled())
                {
					mLog.debug("User Associated to groups");
                }
                for(int j=0; j<lUserGroupAsso.size(); j++)
                {
					if(lUserFlag)
					{
						if(mLog.isDebugEnabled())
						{
							mLog.debug("Gettings Menus for groups");
						}
						Object[] obgrpUserAsso = (Object[])lUserGroupAsso.get(j);
						if (lQueuesFromCache != null && lQueuesFromCache.equals("Y"))
						{
							// The Integer group id matches the Integer keys written by
							// buildGroupMenuCache.
							lGroupMenus = (ArrayList)lCacheAccessor.getRowFromCache((Integer)obgrpUserAsso[0], "GROUP_MENU_CACHE");
							lUserFlag = true;
						}
						else
						{
							// The query already covers all groups, so one pass is enough
							lGroupMenus = lTempGroupMenus;
							lUserFlag = false;
						}
						if(lGroupMenus != null && lGroupMenus.size() != 0)
						{
							for(int k=0; k<lGroupMenus.size(); k++)
							{
								toAdd = true;
								ob = (Object[])lGroupMenus.get(k);
								for (int l1 = 0; l1 < lUserMenus.size(); l1++)
								{
									Object[] ob1 = (Object[]) lUserMenus.get(l1);
									// A menu counts as already present only when both its menu id
									// and its workspace id match. The same menu in two workspaces
									// is kept twice.
									if (ob1[0].equals(ob[0]) && ob1[1].equals(ob[1]))
									{
										toAdd = false;
										break;
									}
								}
								if(toAdd)
									lUserMenus.add(ob);
							}
						}
					}
                }
            }

            mLog.debug("getUserMenus: Menus: " + lUserMenus.size());
        }
        catch (SQLException se)
        {
            mLog.fatal("SQLException Error in getUserMenus :", se);
            throw (new OWFatalException("OW-0043"));
        }
        catch (Exception e)
        {
            mLog.fatal("Error in getUserMenus :", e);
            throw (new OWFatalException("OW-99999"));
        }
        finally
        {
            DBResourceUtil.closeResource(lResultSet);
            DBResourceUtil.closeResource(lPreparedStatement);
        }
        return lUserMenus;
    }

    public final void buildGroupQueuesCache() throws OWFatalException
    {
        // Builds GROUP_QUEUES_CACHE keyed by the Integer role id. Each row is a list of Object[]
        // holding queue id, filter id and edit rights, for role-level rights on active queues. It
        // uses the flush-on-change loop over rows ordered by role id. getQueues and
        // getNoFilterQueues read these rows.
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        StringBuffer lSqlQuery = new StringBuffer();
        int lPreGroupid = 0, lCurrGroupid = 0;
        ArrayList lArrayList = new ArrayList();
        Object[] ob = null;
        try
        {
            // DISTINCT removes repeats made by the outer join to OW_USER_ROLES, which would
            // otherwise give one row per group member.
            lSqlQuery.append("SELECT DISTINCT a.queueid,d.roleid,a.filterid,a.edit_rights FROM ").append(mWFSchema).append("ow_user_rights a,");
            lSqlQuery.append(mWFSchema).append("ow_user_roles b,").append(mWFSchema).append("ow_queue q , ").append(" OW_USER_ENTITLEMENT_MASTER d ");
            // roleid!=0 keeps only group rights. It also makes 0 a safe marker for the first row.
            lSqlQuery.append("WHERE d.roleid!=0 AND a.recordid = d.recordid AND (b.active=1 OR b.active IS NULL) AND a.active=1 ");
            lSqlQuery.append(" AND (d.userid=b.userid(+)  AND d.roleid=b.roleid(+)) AND q.queueid=a.queueid AND q.active=1 ORDER BY d.roleid");
            if (mLog.isDebugEnabled())
            {
                mLog.debug("buildGroupQueuesCache: Sql Query : " + lSqlQuery.toString());
            }
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();
            while (lResultSet.next())
            {
                lCurrGroupid = lResultSet.getInt(2);
                ob = new Object[3]; //Queue id, filter id and edit rights
                ob[0] = lResultSet.getString(1);
                ob[1] = lResultSet.getString(3);
                ob[2] = lResultSet.getString(4);

                if (lPreGroupid == 0)
                    lArrayList.add(ob); //Add in the arraylist
                else
                {
                    if (lCurrGroupid == lPreGroupid)
                        lArrayList.add(ob); //Add in the arraylist
                    else
                    {
                        // The group changed: the finished list goes into the cache under the
                        // previous Integer role id, and a new list starts with the current row.
                        putRowInCache(lArrayList, new Integer(lPreGroupid), "GROUP_QUEUES_CACHE");
                        lArrayList = null;
                        lArrayList = new ArrayList();
                        lArrayList.add(ob); //Add in the arraylist
                    }
                }
                lPreGroupid = lCurrGroupid;
            }
            // Stores the last group's list. With no rows this puts an empty list under key 0.
            putRowInCache(lArrayList, new Integer(lPreGroupid), "GROUP_QUEUES_CACHE");
        }
        catch (SQLException se)
        {
            mLog.fatal("SQLException Error in buildGroupQueuesCache :", se);
            throw (new OWFatalException("OW-0043"));
        }
        catch (Exception e)
        {
            mLog.fatal("Error in buildGroupQueuesCache :", e);
            throw (new OWFatalException("OW-99999"));
        }
        finally
        {
            DBResourceUtil.closeResource(lResultSet);
            DBResourceUtil.closeResource(lPreparedStatement);
        }
    }

    public final void buildUserGroupAssoCache() throws OWFatalException
    {
        // Builds USER_GROUP_ASSO_CACHE: for each user id, a list of Object[] holding the Integer
        // role id and the role name. Other methods use index 0 as the group key. getRollNamesArray
        // reads index 1 as the name to compare with the group names a caller supplies.
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        StringBuffer lSqlQuery = new StringBuffer();
        String lPreUserid = "", lCurrUserid = "";
        String sGroupName = "";
        int lGroupId = 0;
        ArrayList lArrayList = new ArrayList();
        Object[] ob = null;
        try
        {
            // Only roles present in OW_ROLE are kept. ORDER BY USERID lets the loop close each
            // user's list when the id changes.
            lSqlQuery.append(new StringBuilder("SELECT U.RoleId,UserId,RoleName FROM ").append(mWFSchema).append("OW_USER_ROLES U,").append(mWFSchema).append("OW_ROLE R WHERE U.ROLEID=R.ROLEID ORDER BY USERID").toString());
            if (mLog.isDebugEnabled())
            {
                mLog.debug("buildGroupQueuesCache: Sql Query : " + lSqlQuery.toString());
            }
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();
            while (lResultSet.next())
            {
                lCurrUserid = lResultSet.getString(2);
                ob = new Object[2]; //Role id and role name
                // The role id is boxed to Integer because readers cast index 0 to Integer.
                ob[0] = new Integer(lResultSet.getInt(1));
                ob[1] = lResultSet.getString(3);

                if (lPreUserid.equals(""))
                    lArrayList.add(ob); //Add in the arraylist
                else if (lCurrUserid.equals(lPreUserid))
                    lArrayList.add(ob); //Add in the arraylist
                else
                {
                    putRowInCache(lArrayList, lPreUserid, "USER_GROUP_ASSO_CACHE");
                    lArrayList = null;
                    lArrayList = new ArrayList();
                    lArrayList.add(ob); //Add in the arraylist
                }
                lPreUserid = lCurrUserid;
            }
            // Stores the last user's list. With no rows this puts an empty list under the
            // empty-string key.
            putRowInCache(lArrayList, lPreUserid, "USER_GROUP_ASSO_CACHE");
        }
        catch (SQLException se)
        {
            mLog.fatal("SQLException Error in buildGroupQueuesCache :", se);
            throw (new OWFatalException("OW-0043"));
        }
        catch (Exception e)
        {
            mLog.fatal("Error in buildGroupQueuesCache :", e);
            throw (new OWFatalException("OW-99999"));
        }
        finally
        {
            DBResourceUtil.closeResource(lResultSet);
            DBResourceUtil.closeResource(lPreparedStatement);
        }
    }

    public final void buildInboxCache() throws OWFatalException
    {
        // Caches the filter WHERE clause of each inbox, as a one-element Object[], in the Inbox
        // table keyed by user, role, process and item type.
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        StringBuffer lSqlQuery = new StringBuffer();
        UserRoleProcessItem_PrimaryKey lPrimaryKey = null;
        Object[] lRow = null;
        String sUserId = null;
        int lRoleId = 0;
        int lProcessId = 0;
        int lItemtype = 0;
        try
        {
            // Each inbox row is joined to its filter to get the WHERE clause text.
            lSqlQuery.append(new StringBuilder("SELECT I.USERID,I.ROLEID,I.PROCESSID,I.ITEMTYPEID,F.WHERECLAUSE FROM ").append(mWFSchema).append("OW_FILTER F, ").append(mWFSchema).append("OW_INBOX I ").toString());
            lSqlQuery.append(" WHERE F.FILTERID=I.FILTERID ");
            if (mLog.isDebugEnabled())
            {
                mLog.debug("buildInboxCache: Sql Query : " + lSqlQuery.toString());
            }
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();
            // Tracks the keys already cached during this build. The set is local, so every build
            // starts empty.
            HashSet lPrimaryKeySet = new HashSet();

            while (lResultSet.next())
            {
                if (mLog.isDebugEnabled())
                    mLog.debug("Record found");
                sUserId = lResultSet.getString(1);
                lRoleId = lResultSet.getInt(2);
                lProcessId = lResultSet.getInt(3);
                lItemtype = lResultSet.getInt(4);

                lRow = new Object[1]; //Filter where clause
                lRow[0] = lResultSet.getString(5);
                lPrimaryKey = null;
                lPrimaryKey = new UserRoleProcessItem_PrimaryKey(sUserId, lRoleId, lProcessId, lItemtype);
                // Only the first row per key is cached
                if (!lPrimaryKeySet.add(lPrimaryKey))
                {
                    // Skipping here depends on HashSet.add returning false when an equal key was
                    // added before. A later row with the same key therefore never replaces the
                    // cached clause.
                    continue;
                }
                if (mLog.isDebugEnabled())
                {
                    mLog.debug("Record put in cache " + sUserId + " " + lRoleId + " " + lProcessId + " " + lItemtype + " " + lRow[0]);
                }
                putRowInCache(lRow, lPrimaryKey, "Inbox");
            }
            lPrimaryKeySet = null;
        }
        catch (SQLException se)
        {
            mLog.fatal("SQLException Error in buildInboxCache :", se);
            throw (new OWFatalException("OW-0043"));
        }
        catch (Exception e)
        {
            mLog.fatal("Error in buildInboxCache :", e);
            throw (new OWFatalException("OW-99999"));
        }
        finally
        {

            DBResourceUtil.closeResource(lResultSet);
            DBResourceUtil.closeResource(lPreparedStatement);
        }
    }

    

    /**
     * Returns the edit-rights flag for a queue, checking the user and each id that
     * BackupUser_Store.getUser returns. It first checks cached user rights in ow_user_rights, then
     * the role entry in ow_profile when a user entry has null edit rights. Any "Y" returns at
     * once. If the cache gave no flag, the database is asked for user-level rows and then group
     * rows. Example: ids A and B cached with "N" and "Y" give "Y"; both "N" gives "N" without a
     * query.
     */
    public final String getQueueRightsForUser(String pUserId, int pQueueId, int pProcessId) throws OWFatalException
    {
        String lEditRights = "";
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
       
        int lUnit =0;
        int lRole = 0;
        int counter = 0;
        boolean editRightFound = false;
        ArrayList lArrListUserID = null;
        try
        {
            if (mLog.isDebugEnabled())
            {
                mLog.debug("getQueueRightsForUser Userid " + pUserId + " Queue " + pQueueId);
            }

            // The ids from getUser are checked in list order. The first "Y" found ends the whole
            // search.
            BackupUser_Store backUpUser_Store = new BackupUser_Store();
            lArrListUserID =  backUpUser_Store.getUser(pUserId, mConn);
            if(mLog.isDebugEnabled())
            {
                mLog.debug("getQueueRightsForUser lArrListUserID : "+lArrListUserID);
            } 
            
            // With no ids the method returns "" without any lookup.
            if(lArrListUserID == null || lArrListUserID.isEmpty())            
            {
                if (mLog.isDebugEnabled())
                {
                    mLog.debug("lEditRights : " + lEditRights);
                }
                return lEditRights;
            }
            
            // editRightFound records whether any non-null flag was seen. That alone decides
            // whether the database is queried.
            editRightFound = false;
            UserQueueProcess_PrimaryKey lPrimaryKeyAcc = null;
            CacheTableAccessor lCacheAcc = new CacheTableAccessor();
            Profile_Entity lProfileEntity = null;
           
            // For multiple user            
            for(int i=0;i<lArrListUserID.size();i++)
            {                
                pUserId = (String)lArrListUserID.get(i);            
                // This is the key shape buildUserProfileCache writes, so only rows cached there
                // are found.
                lPrimaryKeyAcc = new UserQueueProcess_PrimaryKey(pUserId, pQueueId, pProcessId);  //First search entry for people rights
                lProfileEntity = (Profile_Entity) lCacheAcc.getRowFromCache(lPrimaryKeyAcc, "ow_user_rights");
                if (mLog.isDebugEnabled())
                {
                    mLog.debug("ProfileEntity " + lProfileEntity);
                }
                if (lProfileEntity != null)
                {
                    // A non-null flag that is not "Y" is kept, and the loop goes on in case a
                    // later id has "Y".
                    if (lProfileEntity.getEditRights() != null)  //Found the entry for the people rights
                    {
                        editRightFound = true;
                        lEditRights = lProfileEntity.getEditRights();
                        if ("Y".equals(lEditRights))
                        {
                            if (mLog.isDebugEnabled())
                            {
                                mLog.debug("lEditRights : " + lEditRights);
                            }
                            return lEditRights;
                        }
                    }
                    else  //Found the entry for the unit role rights
                    {
                        if (mLog.isDebugEnabled())
                            mLog.debug("Searching group profile ");
                        // The unit id is read for logging. The role id is what leads to the
                        // role-level entry.
                        lUnit = lProfileEntity.getUnitId();
                        lRole = lProfileEntity.getRoleId();
                        
                        if (mLog.isDebugEnabled())
                        {
                            mLog.debug("Unit:" + lUnit + " Role :" + lRole);
                        }
                        
                        // Role, queue and process form the key that buildProfileCache stores in
                        // ow_profile.
                        UnitRoleQueueProcess_PrimaryKey lPrimaryKey = new UnitRoleQueueProcess_PrimaryKey(lRole, pQueueId, pProcessId);
                        //Check the role queue cache for queue rights
                        lProfileEntity = (Profile_Entity) lCacheAcc.getRowFromCache(lPrimaryKey, "ow_profile");
                        if (lProfileEntity != null)
                        {
                            if (mLog.isDebugEnabled())
                                mLog.debug("Cache obtained for profile ");
                            //Setting edit rights here
                            if (lProfileEntity.getEditRights() != null)
                            {
                                editRightFound = true;
                                lEditRights = lProfileEntity.getEditRights();
                                if ("Y".equals(lEditRights))
                                {
                                    if (mLog.isDebugEnabled())
                                    {
                                        mLog.debug("lEditRights : " + lEditRights);
                                    }
                                    return lEditRights;
                                }
                            }                        
                        }
                    }
                }
            }  // End of for loop
            // A non-Y flag found in the cache ends the search here. The database is only read when
            // no cached entry had a flag.
            if(editRightFound)
            {
                if(lEditRights == null)
                    lEditRights = "";
                if (mLog.isDebugEnabled())
                {
                    mLog.debug("Returning lEditRights: " + lEditRights);
                }
                return lEditRights;
            }               
            
            //No Rights found Search in Database for actual user
            if(!editRightFound)
            {
                StringBuffer lSqlQuery = new StringBuffer();
                int idx = 0;
                lSqlQuery.append("SELECT A.EDIT_RIGHTS FROM ").append(mWFSchema).append("OW_USER_RIGHTS A, ");
                lSqlQuery.append(mWFSchema).append("OW_USER_ENTITLEMENT_MASTER B ");
                // The SQL tests the queue and the user ids but not the process, while the cache
                // keys above include the process.
                lSqlQuery.append(" WHERE A.QUEUEID=? AND A.RECORDID =B.RECORDID AND ");  //Search for People rights
                lSqlQuery.append("( ");
                for(idx = 0; idx < lArrListUserID.size(); idx++)
                {
                    if(idx > 0)
                        lSqlQuery.append(" OR ");
                    lSqlQuery.append("B.USERID =  ?");
                }
                lSqlQuery.append(" )");
                if (mLog.isDebugEnabled())
                {
                    mLog.debug("getQueueRightsForUser: Sql Query : " + lSqlQuery.toString());
                }
                lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
                lPreparedStatement.setInt(1, pQueueId);
                
                // Placeholder 1 is the queue id, and the user ids start at position 2. With two
                // ids they are bound to positions 2 and 3.
                counter =2;
                for(idx = 0; idx < lArrListUserID.size(); idx++)
                {
                    lPreparedStatement.setString(counter, (String)lArrListUserID.get(idx));
                    counter++;
                }
                
                // Every returned row sets the found flag, even one whose EDIT_RIGHTS is null. The
                // last non-Y value is the one kept.
                lResultSet = lPreparedStatement.executeQuery();
                while (lResultSet.next())
                {
                    editRightFound = true;
                    lEditRights = lResultSet.getString(1);
                    if ("Y".equals(lEditRights))
                    {
                        if (mLog.isDebugEnabled())
                        {
                            mLog.debug("lEditRights : " + lEditRights);
                        }
                        return lEditRights;
                    }                
                }
        
                // Group rows are queried only when the user-level query returned no rows at all.
                if (!editRightFound)
                {
                    if (mLog.isDebugEnabled())
                        mLog.debug("no rights for user. Searching group ");
                    lSqlQuery = null;
                    if (lResultSet != null)
                        lResultSet.close();
                    if (lPreparedStatement != null)
                        lPreparedStatement.close();
                    lSqlQuery = new StringBuffer();
                    // OW_USER_ROLES is joined on role id, so rights granted to any group of the
                    // listed users count.
                    lSqlQuery.append("SELECT A.EDIT_RIGHTS FROM ").append(mWFSchema).append("OW_USER_RIGHTS A,OW_USER_ROLES B ,OW_USER_ENTITLEMENT_MASTER C ");
                    lSqlQuery.append(" WHERE C.ROLEID=B.ROLEID AND A.RECORDID =C.RECORDID ");
                    lSqlQuery.append(" AND A.QUEUEID=? AND ");
                    lSqlQuery.append("( ");
                    for(idx = 0; idx < lArrListUserID.size(); idx++)
                    {
                        if(idx > 0)
                            lSqlQuery.append(" OR ");
                        lSqlQuery.append(" B.USERID = ?");
                    }
                    lSqlQuery.append(" )");

                    if (mLog.isDebugEnabled())
                    {
                        mLog.debug("getQueueRightsForUser: Sql Query : " + lSqlQuery.toString());
                    }
                    lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
                    lPreparedStatement.setInt(1, pQueueId);
                    counter =2;
                    for(idx = 0; idx < lArrListUserID.size(); idx++)
                    {
                        lPreparedStatement.setString(counter, (String)lArrListUserID.get(idx));
                        counter++;
                    }
    
                    lResultSet = lPreparedStatement.executeQuery();
                    while (lResultSet.next())
                    {
                        editRightFound = true;
                        lEditRights = lResultSet.getString(1);
                        if ("Y".equals(lEditRights))
                        {
                            if (mLog.isDebugEnabled())
                            {
                                mLog.debug("lEditRights : " + lEditRights);
                            }
                            return lEditRights;
                        }
                    }
                    //End of Check for group rights
                }
                // A null EDIT_RIGHTS from the last row read becomes "" before it is returned.
                if (editRightFound)
                {
                    if(lEditRights == null)
                        lEditRights = "";
                    if (mLog.isDebugEnabled())
                    {
                        mLog.debug("Returning lEditRights: " + lEditRights);
                    }
                    return lEditRights;
                }
            }
            
            
        }
        catch (SQLException se)
        {
            mLog.fatal("SQLException Error in getQueueRightsForUser :", se);
            throw (new OWFatalException("OW-0043"));
        }
        catch (Exception e)
        {
            mLog.fatal("Error in getQueueRightsForUser :", e);
            throw (new OWFatalException("OW-99999"));
        }
        finally
        {
            DBResourceUtil.closeResource(lResultSet);
            DBResourceUtil.closeResource(lPreparedStatement);
        }
        // This point is reached only when neither the cache nor the database gave a flag, and then
        // it returns "".
        if (mLog.isDebugEnabled())
        {
            mLog.debug("returning lEditRights:" + lEditRights);
        }
        return lEditRights;
    }
        
    /**
     * Returns a two-element list. The first element is a comma-separated string of queue ids with
     * filter id 0 that the user has directly or through groups. The second is the subset of those
     * whose edit rights equal "N", ignoring case. Queues come only from USER_QUEUES_CACHE and
     * GROUP_QUEUES_CACHE, while groups come from the database. Example: entries {3,0,Y}, {5,0,N},
     * {8,2,N} give ["3,5", "5"].
     */
    public final ArrayList getNoFilterQueues( String pUserId ) throws OWFatalException
    {
       if( mLog.isDebugEnabled() )
      { mLog.debug("Get NoFilterQueues"); }

        int						i,j,lGroupQsStart,lUserQsStart,
								lUserQsSize=0,lUserGroupAssoSize=0,lGroupQsSize;
        int 					lFilterId = 0;
		boolean					lToAdd;

        String 					ltemp = null;
		String					lQueueIds = null;
        String                  lViewRightsQueueIds = null; // View Queue Feature
        Object 					lObj[];
		Object 					lObj1[]; 
        Object[]				lUserGroupAssoObj;

        
        StringBuffer            lQueueIdsBuff = null;
        StringBuffer            lViewRightsBuff = null; // View Queue Feature

        ArrayList				lUserQs = null;
        ArrayList				lUserGroupAsso = null;
        ArrayList				lGroupQs = null;
        ArrayList               lQueueIdsList = null; 
        CacheTableAccessor      lCacheAccessor = null;
		try
		{

			// Both buffers start empty, so with no queue both results are "" rather than null.
			lQueueIdsBuff = new StringBuffer("");

            lViewRightsBuff = new StringBuffer(""); // View Queue Feature
			lCacheAccessor = new CacheTableAccessor();
			//Get all Qs for pUserId from Cache
            lQueueIdsList = new ArrayList();
			// Queue entries always come from the cache here. Nothing is read from the database for
			// queues, whatever the property says.
			lUserQs = (ArrayList)lCacheAccessor.getRowFromCache(pUserId,"USER_QUEUES_CACHE");

			//Get all groups for pUserId
			ArrayList<String> lUserList = new ArrayList<String>();
			lUserList.add(pUserId);			
			// Group membership is read from the database with a list holding just this user.
			lUserGroupAsso = getGroupForUser(lUserList,mConn);
			
			if( lUserQs != null )
			{
				lUserQsSize = lUserQs.size();	
			}
			if( lUserGroupAsso != null )
			{
			  lUserGroupAssoSize = lUserGroupAsso.size();	
			}
			
			// When there is no cached user row, a new list is used so group queues can still be
			// added. lUserQsSize stays 0.
			if( lUserQsSize == 0 )		
				lUserQs = new ArrayList();			
			if( mLog.isDebugEnabled() )
			{
				mLog.debug("UserQs : " + lUserQs);
				mLog.debug("UserQsSize : " + lUserQsSize);
			}

			if( lUserGroupAssoSize != 0 )
			{
				if( mLog.isDebugEnabled() )
				{ mLog.debug("User Associated to groups"); }

				for( j = 0; j < lUserGroupAssoSize; j++ )
				{
					if( mLog.isDebugEnabled() )
					{ mLog.debug("Gettings Qs for groups"); }

					lGroupQsSize = 0;
					lUserGroupAssoObj = (Object[])lUserGroupAsso.get(j);  
					// The Integer group id matches the keys written by buildGroupQueuesCache. A
					// group with no cached row is skipped.
					lGroupQs = (ArrayList)lCacheAccessor.getRowFromCache((Integer)lUserGroupAssoObj[0],"GROUP_QUEUES_CACHE");
					if( lGroupQs != null )
						lGroupQsSize = lGroupQs.size();
					
					if( lGroupQsSize == 0 )
						continue;

					lGroupQsStart = 0;
					
					// add the group's queues that the user does not already have
					for( i = lGroupQsStart; i < lGroupQsSize; i++ )
					{
						// The flag starts true for every group queue and turns false when its id
						// is already among the user's own queues.
						lToAdd = true;

						lObj = (Object[])lGroupQs.get(i);

						// Only the user's own queues, counted before any group was merged, are
						// compared here.
						for( lUserQsStart = 0; lUserQsStart < lUserQsSize; lUserQsStart++ )
						{
							lObj1 = (Object[])lUserQs.get(lUserQsStart);

							if( lObj1[0].equals(lObj[0]) )
							{
								lToAdd = false;
								break;
							}
						}

						if( lToAdd )
							lUserQs.add(lObj);
					}
				}
			}//group end

			// The count is taken again after the merge, so the loop below also covers the group
			// queues.
			if( lUserQs != null )		
				lUserQsSize = lUserQs.size();								
			
			if( mLog.isDebugEnabled() )
			{
				mLog.debug("User Associated to groups");
				mLog.debug("UserQs : " + lUserQs);
				mLog.debug("UserQsSize : " + lUserQsSize);
			}						

			for( i = 0; i < lUserQsSize; i++ )
			{
				lObj = (Object[])lUserQs.get(i);
				// The filter id is parsed from its string form. A value that is not a number
				// throws, and the catch below turns that into OWFatalException.
				lFilterId = Integer.parseInt(String.valueOf(lObj[1]));
				
				// Only queues with filter id 0 go into either result string.
				if( lFilterId == 0 )
				{
					lQueueIdsBuff.append(lObj[0]).append(",");

                    //View Queue Feature
                    ltemp = String.valueOf(lObj[2]);
                    
                    // A queue whose edit rights are "N" is added to the second list as well as the
                    // first. A null value becomes the string "null" and is left out.
                    if(ltemp.equalsIgnoreCase("N")){                   
                        lViewRightsBuff.append(lObj[0]).append(",");
                    }
				}
			}//for
			
			lQueueIds = lQueueIdsBuff.toString(); 
			lViewRightsQueueIds = lViewRightsBuff.toString(); //View Queue Feature
            
            if(lQueueIds!=null)
            {
              lQueueIds = lQueueIds.trim();
            }
              
              // The trailing comma is removed. An empty buffer stays "" rather than becoming null.
              if(lQueueIds != null && !lQueueIds.equals(""))
			{
	            	lQueueIds=lQueueIds.substring(0,lQueueIds.length()-1);
            }
                        
            if(lViewRightsQueueIds!=null)
            {
            lViewRightsQueueIds = lViewRightsQueueIds.trim();
            }
              
            if(lViewRightsQueueIds != null && !lViewRightsQueueIds.equals(""))
            {
            lViewRightsQueueIds=lViewRightsQueueIds.substring(0,lViewRightsQueueIds.length()-1);
            }

            
            // The order is fixed: index 0 is the filter-0 queue list and index 1 is the list with
            // edit rights "N".
            lQueueIdsList.add(lQueueIds);
            lQueueIdsList.add(lViewRightsQueueIds);
			return lQueueIdsList;
		}//try
		catch(Exception e)
		{
			// Every failure, including OWFatalException from getGroupForUser, is logged and
			// rethrown with the general code.
			mLog.fatal("Error in getQueues :",e);
			throw new OWFatalException("OW-99999");
		}

    }

    /**
     * This method retrieves the queues for the specified user name.
     * @param paramUserId - UserName of the user for which queues need to be retrieved.
     * @param pArmorGroupArray - A String array of ArmorGroups.
     * @return java.lang.String - the queues of the user.
     */
    public final String getQueues( String paramUserId, String[] pArmorGroupArray) throws OWFatalException
    {
       // Before computing queues, lines up the user's stored groups with the group names supplied.
       // If the cache has no association row for the user, or the names differ from the cached
       // role names, the user's OW_USER_ROLES rows are replaced with the supplied names and the
       // whole USER_GROUP_ASSO_CACHE is rebuilt. The method then returns getQueues(String). An
       // OWFatalException from any step passes through unchanged.
       if( mLog.isDebugEnabled() )
      { 
        mLog.debug("getQueues: paramUserId = " + paramUserId + " pArmorGroupArray = " + pArmorGroupArray );
      }

	    String[] lAppGroupArray = null;
        String lReturnStr = "";
		CacheTableAccessor      lCacheAccessor = null;
		ArrayList				lUserGroupAsso = null;    	 

		try
		{
			// The association check reads only the cache. It does not query the database.
			lCacheAccessor = new CacheTableAccessor();
			//Get all group associations for paramUserId from Cache
			lUserGroupAsso = (ArrayList)lCacheAccessor.getRowFromCache(paramUserId,"USER_GROUP_ASSO_CACHE");
			// A user with no cached association row causes a rewrite on every call until the
			// rebuild stores a row for that user.
			if( lUserGroupAsso == null )
			{
				//Insert ArmorGroups for the user into OW_USER_ROLES and rebuild the cache.
			  insertNewGroup(pArmorGroupArray, paramUserId, mConn, mWFSchema);
                          // The rebuild reads the role rows of every user, not only this one, so
                          // it runs a full-table query each time.
                          refreshUserGroupAssoCache();
			}
		    else
		    {
			  //Convert lUserGroupAsso into an String array for doing string comparison.
			  lAppGroupArray = getRollNamesArray(lUserGroupAsso);
				
			  //Compare the contents of lArmorGroupArray and lAppGroupArray.
			  //If they are not same, then the user is associated with the new group
			  //else user is associated with the same old group.
			  if (!isSameGroup(pArmorGroupArray, lAppGroupArray))
			  {
				//Insert ArmorGroups for the user into OW_USER_ROLES and rebuild the cache.
				insertNewGroup(pArmorGroupArray, paramUserId, mConn, mWFSchema);
				// This is the same rewrite as above, run when the supplied names differ from the
				// cached ones.
				refreshUserGroupAssoCache();
			  }				
			}	  
   	          // Queues are computed after any rewrite, so the new associations are already in the
   	          // cache when groups are read through it.
   	          lReturnStr = getQueues(paramUserId);
   	          mLog.debug("getQueues: lReturnStr = " + lReturnStr );

   	         return lReturnStr;
		}
		catch(OWFatalException pOWFatalEx)
		{
		     // An OWFatalException is rethrown as it is, so its original code reaches the caller.
		     throw pOWFatalEx;
		}		
		catch(Exception e)
		{
			mLog.fatal("Error in getQueues :",e);
			throw new OWFatalException("OW-99999");
		}
    }
/**
     * 
     * The method compares the Values of Two String Arrays. 
     * @param pArmorGroupArray - Array of the roll names from the ArmorGroup during the Log in time
     * @param pAppGroupArray - Array of the roll names found in User_Group_Cache during the Log in time.
     * @returns a boolean value which states wheather the users belong to same group or not based on 
     *          the contentes of the two string arrays. 
     *          Returns - true : If User has not changed group.
     *          Returns - false : If User has changed group.
     * @exception OWFatalException    
     */
    
    private boolean isSameGroup(String[] pArmorGroupArray, String[] pAppGroupArray)
                   throws OWFatalException
    {
      // Returns true when both arrays have the same length and every supplied name occurs
      // somewhere in the cached array. Order does not matter, so {"A","B"} and {"B","A"} give
      // true. Two empty arrays give false, because the match flag starts false and no name is ever
      // checked.
      String lStr = null;
      boolean lUserMatched = false;	
            
      // The debug loops read both arrays before the try block. With debug on, a null array fails
      // here rather than in the catch below.
      if(mLog.isDebugEnabled())
      {
      	//Following piece of code added only to trace String values.
      	//This logging can be suppresed if not necessary.
      	int lLength = pAppGroupArray.length;
      	
      	for (int i = 0; i < lLength; i++)
      	{
      		mLog.debug(" pAppGroupArray["+ i +"] = " + pAppGroupArray[i]);
      	}

                lLength = pArmorGroupArray.length;

                for (int i = 0; i < lLength; i++)
      	{
      		mLog.debug(" pArmorGroupArray["+ i +"] = " + pArmorGroupArray[i]);
      	}	
      }

      try
      {
        int lArmorGroupLength = pArmorGroupArray.length;
        int lAppGroupLength   = pAppGroupArray.length;
		
        // Different counts mean a change, so no element needs comparing.
        if (lArmorGroupLength != lAppGroupLength)
        {
          return false;
        } 	
	
        for(int i=0; i< lArmorGroupLength; i++)
        {
          lStr = pArmorGroupArray[i];
          lUserMatched = false;
		
          // Both arrays have the same length at this point, so the supplied length also bounds the
          // cached array.
          for (int j=0; j< lArmorGroupLength; j++)
          {
     	    if(lStr.equals(pAppGroupArray[j]))
     	    {
              lUserMatched = true;
              break;
     	    }
          }
		
          // The first unmatched name stops the loop with the flag false, and that flag is the
          // result.
          if(!lUserMatched)
          {
       	    break;
          }
        }
	  }
      catch(NullPointerException pNEx)
      { 
    	mLog.fatal(" NullPointerException: " + pNEx.getMessage());
    	throw new OWFatalException();
      }
      catch(ArrayIndexOutOfBoundsException pEx)
      {
    	mLog.fatal(" ArrayIndexOutOfBoundsException: " + pEx.getMessage());
    	throw new OWFatalException();
      }	

      // The result is the flag of the last name checked. That is true only if every name matched.
      return lUserMatched;
    }
    /**
     * 
     * The method takes in an ArrayList which contains an Object array with roll names.
     * and returns an String array with only the roll names. 
     * @param pUserGroupAsso 
     * @returns a String array. If ArrayList is empty, returns an empty String array.
     * @exception OWFatalException    
     */
     
    private String[] getRollNamesArray(ArrayList pUserGroupAsso) throws OWFatalException
    {
    	// Takes index 1, the role name string, from each Object[] of a USER_GROUP_ASSO_CACHE row
    	// and keeps list order. An empty list gives an empty array. Null input and bad entries are
    	// rethrown as OWFatalException carrying the original exception's text.
    	Object[] lObjArr;
    	String[] lStrArr = null;
    	int lSize = 0;
    	 
        if(mLog.isDebugEnabled())
        { 
        	mLog.debug(" pUserGroupAsso = " + pUserGroupAsso.toString());
        }
    	try 
    	{
    	   lSize = pUserGroupAsso.size();
    	   lStrArr = new String[lSize];    	
           for(int i = 0; i < lSize; i++)
           {
        	  lObjArr = (Object [])pUserGroupAsso.get(i);
           
        	  // The cast expects a String at index 1, as buildUserGroupAssoCache stores it.
        	  lStrArr[i] = (String)lObjArr[1]; 
           }
           
           if (mLog.isDebugEnabled())
       	   {
       	    mLog.debug(" lStrArr = " + lStrArr );
       	   } 
       	   return lStrArr;   
    	}
    	catch(NullPointerException pNEx)
    	{ 
    	  mLog.fatal(" NullPointerException: ", pNEx);	
          throw new OWFatalException(pNEx.toString());
    	}
        catch(ArrayIndexOutOfBoundsException pEx)
        {
        	mLog.fatal(" ArrayIndexOutOfBoundsException: ", pEx);
        	
        	throw new OWFatalException(pEx.toString());
        }
    }
    
    /**
     * 
     * The method inserts all the roll names associated with the user in the list of
     * values passed in pArmorGroupArray. The old roll associations of the user are
     * deleted prior to inserting the new values.
     * 
     * @param pArmorGroupArray
     * @param pUserId
     * @param pConn - Connection object
     * @param pWFSchema - String object representing WF Schema.
     * 
     * @returns None
     * 
     * @exception OWFatalException    
     */
    private void insertNewGroup(String[] pArmorGroupArray, String pUserId,
                                Connection pConn, String pWFSchema)
                                throws OWFatalException
    {
    	
    	// Replaces the user's role rows with the supplied names on the caller's connection. The
    	// delete runs first so the old associations do not stay next to the new ones. Only a
    	// NullPointerException is turned into OWFatalException here; any OWFatalException from
    	// User_Store passes through.
    	User_Store	lUserStore = null;
    	
    	if(mLog.isDebugEnabled())
    	{
    		int lLength = pArmorGroupArray.length;
    		for (int i = 0; i < lLength; i++)
            {
            	mLog.debug(" pArmorGroupArray["+ i +"] = " + 
    			pArmorGroupArray[i] + " pUserId = " + pUserId + 
    			" pWFSchema = " + pWFSchema);
            }
    	}
    	
        try
        {
        	lUserStore = new User_Store();
        	// The delete happens before the insert. If the insert then fails, the user has no role
        	// rows until a later call writes them.
        	lUserStore.deleteOWUserRoles(pUserId, pConn, pWFSchema);
        	lUserStore.insertOWUserRoles(pArmorGroupArray, pUserId, pConn, pWFSchema);
        }
        catch(NullPointerException pNEx)
        {
        	mLog.fatal(" NullPointerException: ", pNEx);
            throw new OWFatalException();
        }
    }
	
    
    /**
     * Rebuilds the user group association cache.
     * @return None
     */
    private void refreshUserGroupAssoCache() throws OWFatalException
    {
        // Rebuilds the association cache from the database, so lookups after insertNewGroup see
        // the new groups.
        buildUserGroupAssoCache();
    }
    
    
    
    /**
     * Method to get an ArrayList object corresponding to the String array, 
     * pArmorGroupArray containing the group names retrieved from the ArmorGroups.
     * 
     * @param String[]
     * @return ArrayList
     */
    private ArrayList getNewUserGrouopAssoArrayList(String[] pArmorGroupArray) throws OWFatalException
    {
       // Copies the names into a new ArrayList in array order. A null array is reported as
       // OWFatalException without a code.
       ArrayList lUserGroupAssoArrayList = null;
	   try
	   {
		lUserGroupAssoArrayList = new ArrayList();       
        
        	int lLength = pArmorGroupArray.length;
                for (int i = 0; i < lLength; i++)
        	{
        		lUserGroupAssoArrayList.add(pArmorGroupArray[i]);	
        	}	
 	   return lUserGroupAssoArrayList;
 	   }
	   catch(NullPointerException pNEx)
	   { 
	     mLog.fatal(" NullPointerException: ", pNEx);	
	     throw new OWFatalException();
	   }
           catch(ArrayIndexOutOfBoundsException pEx)
           {
           		mLog.fatal(" ArrayIndexOutOfBoundsException: ", pEx);
           		
           		throw new OWFatalException();
           }
    }
    
    /**
     * This method builds the WorkItemCreation cache.
     * @param None
     * @return None
     * @throws OWFatalException
     */
    public final void buildWorkItemCreationCache( ) throws OWFatalException
    {
        // Marks each work-item creation right with the value "Y" in OW_WORKITEM_CREATION_RIGHTS.
        // The key is user, role, process and item type, and getWorkItemCreationRights reads it.
        // The connection comes from getConnection() instead of mConn, and a plain Statement runs
        // the query, which has no parameters.
        StringBuffer            lSqlQuery   = null;
        Statement               lStatement  = null;
        ResultSet               lResultSet  = null;

        UserRoleProcessItem_PrimaryKey          lPrimaryKey  = null;

        String                 lUserId        = null;
        int                    lRoleId        = 0;
        int                    lProcessId     = 0;
        int                    lItemTypeId    = 0;
        
        Connection             lConn          = null;
        
        Base_Store             lBase_Store    = null;

        try{
            lSqlQuery = new StringBuffer();
            
            // Every creation-rights row joined to its entitlement master becomes one key. Rows
            // with the same four values go to the same key.
            lSqlQuery.append("SELECT a.ITEMTYPEID,a.PROCESSID,b.USERID,b.ROLEID"+
                             " FROM OW_WORKITEM_CREATION_RIGHTS a,OW_USER_ENTITLEMENT_MASTER b"+
                             " WHERE a.RECORDID = b.RECORDID ");
           
            if( mLog.isDebugEnabled() )
            {  
                mLog.debug( "buildWorkItemCreationCache , Sql Query : " +lSqlQuery.toString());
            }
            
            lConn = getConnection();
            lStatement = lConn.createStatement();
             
            lResultSet = lStatement.executeQuery(lSqlQuery.toString());
            
            while(lResultSet.next())
            {   
                lItemTypeId = lResultSet.getInt(1);
                lProcessId = lResultSet.getInt(2);
                lUserId = lResultSet.getString(3);
                lRoleId = lResultSet.getInt(4);
                
                 
                lPrimaryKey = new UserRoleProcessItem_PrimaryKey(lUserId,lRoleId,lProcessId,lItemTypeId);
                // The cached value is only a marker. Readers test it for "Y".
                putRowInCache("Y",lPrimaryKey,"OW_WORKITEM_CREATION_RIGHTS");
                
            }
        }
        catch( SQLException se )
        {
            mLog.fatal( "SQLException Error in buildWorkItemCreationCache :", se );
            throw new OWFatalException("OW-0043");
        }
        catch( Exception e )
        {
            mLog.fatal( "Error in buildWorkItemCreationCache :", e );
            throw new OWFatalException("OW-99999");
        }
        finally
        {
            DBResourceUtil.closeResource(lResultSet);
            DBResourceUtil.closeResource(lStatement);
        }
    }
    
    /*
     * This method returns the rights for User for Item Creation
     * @param String pUserId
     * @param int pItemtypeId
     * @param int pRoleId 
     * @param int pProcessId
     * @return boolean
     * @throws OWFatalException
    */
    public boolean getWorkItemCreationRights(String pUserId,int pItemtypeId,int pRoleId,int pProcessId )    
        throws OWFatalException
    {
        // Looks up the exact key first. If that misses and pRoleId is 0, each entry of the user's
        // USER_GROUP_ASSO_CACHE row is tried with that entry's role id. Any cached "Y", compared
        // ignoring case, grants the right. Any failure becomes OWFatalException.
        if (mLog.isDebugEnabled())
        { 
            mLog.debug("Inside getWorkItemCreationRights, pUserId : "+pUserId+" ,pItemtypeId : "+pItemtypeId+" , pRoleId : "+pRoleId+" , pProcessId : "+pProcessId);
        }
        boolean isRightExist                 = false;
        String strRightExist                 = null;
        UserRoleProcessItem_PrimaryKey lPrimaryKey  = null;
        ArrayList            lRoleIdList = null;
        Object[]             lArrObject  = null;
        
        try
        {
            lPrimaryKey = new UserRoleProcessItem_PrimaryKey(pUserId,pRoleId,pProcessId,pItemtypeId);
            CacheTableAccessor lCacheAcc = new CacheTableAccessor();
            strRightExist =(String) lCacheAcc.getRowFromCache(lPrimaryKey,"OW_WORKITEM_CREATION_RIGHTS");
              
            // A hit on the exact key skips the group search completely.
            if(strRightExist!=null && "Y".equalsIgnoreCase(strRightExist)){
                isRightExist = true;
            }
            else if(pRoleId == 0)
            {
                // The group search only runs for a user-level request, that is a role id of 0.
                lRoleIdList = (ArrayList)lCacheAcc.getRowFromCache(pUserId,"USER_GROUP_ASSO_CACHE");
                
                if(lRoleIdList!=null){
                    
                    for(int i=0;i<lRoleIdList.size();i++){
                        lArrObject = (Object[])lRoleIdList.get(i);
                        pRoleId = ((Integer)lArrObject[0]).intValue();
                        pUserId = (String)lArrObject[1];
                        
                        lPrimaryKey = new UserRoleProcessItem_PrimaryKey(pUserId,pRoleId,pProcessId,pItemtypeId);
                        strRightExist =(String) lCacheAcc.getRowFromCache(lPrimaryKey,"OW_WORKITEM_CREATION_RIGHTS");
                        
                        if(strRightExist!=null && "Y".equalsIgnoreCase(strRightExist)){
                            isRightExist = true;
                            break;
                        }
                    }
                }
            }
            
            

            if (mLog.isDebugEnabled())
            { 
                mLog.debug("Inside getWorkItemCreationRights, isRightExist : "+isRightExist);
            }
            // The result is false when neither the exact key nor any group key holds "Y".
            return isRightExist;
        }
		catch(Exception e)
        {
            mLog.fatal("Error in getWorkItemCreationRights :",e);
            throw new OWFatalException("OW-99999");
        }
    }
    
     public boolean validateQueueRightsForUser(String pUserId,int pQueueId, boolean isForEdit,int pProcessId)
         throws OWFatalException
    {
        // Asks getQueueRightsForUser for the flag. Access is allowed when the flag is not null,
        // and an edit check also needs exactly "Y". That method returns "" when nothing is found,
        // and "" is not null. So a view check (isForEdit false) returns true in that case, while
        // an edit check returns false.
        if(mLog.isDebugEnabled())
        {
             mLog.debug("Inside validateQueueRightsForUser, UserId : "+ pUserId+ " QueueId :"+ pQueueId + " , isForEdit: " + isForEdit);
        }
        
       String lQueueRightsForUser = null;
       Profile_Store lProfileStore   = null;
       
       try
       {
           
           // The process id is passed through, so the cache lookups are made for that process.
           lQueueRightsForUser = getQueueRightsForUser(pUserId,pQueueId,pProcessId);
		   if (mLog.isDebugEnabled())
		   {
			   mLog.debug("lQueueRightsForUser : " + lQueueRightsForUser);
		   }

		   // A null flag denies both view and edit.
		   if(lQueueRightsForUser == null)
           {
               if (mLog.isDebugEnabled())
               {
                    mLog.debug("User "+pUserId+" don't have any rights on Queue "+pQueueId );
               }
               return false;
           }
           

		   // The edit check compares with "Y" case-sensitively, so "y" fails.
		   if(isForEdit && !(lQueueRightsForUser.equals("Y")))
		   {
			   if (mLog.isDebugEnabled())
			   {
				mLog.debug("User "+pUserId+" don't have edit rights on Queue "+pQueueId );
			   }
			   return false;			
		   }		   
           
       }
       catch(OWFatalException OWF)
       {
          throw OWF;
       }
		catch(Exception e)
        {
          mLog.fatal("Exception ",e);
          throw new OWFatalException("OW-99999");
       }
       
       // This is reached when the flag is not null and, for an edit check, equals "Y".
       return true;
    }
    /*
     * This method is used to build the User Queue cache
     * @param None
     * @return None
     * @throws OWFatalException
    */
    public void buildUserQueueCache()
        throws OWFatalException
    {
        // Builds USER_QUEUE: for each queue id above 0, the list of user ids entitled to it,
        // either directly or as members of an entitled group through the role join. COALESCE takes
        // the group member's id when an OW_USER_ROLES row matches the entitlement's role, and the
        // entitlement's own USERID otherwise. getUserListForQueue reads the result.
        if(mLog.isDebugEnabled())
        {
            mLog.debug("Entering buildUserQueueCache");
        }
        
        PreparedStatement  lPreparedStatement = null;
        StringBuffer          lSqlQuery;
        ResultSet             lResultSet  = null;
        List<String>		lUserList = new ArrayList<String>();
        int					lCurrQueueId = 0;
        int					lPrevQueueId = 0;
        String				lUser = null;

        try{
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT DISTINCT COALESCE(B.USERID, C.USERID) AS USERID, QUEUEID FROM ");
            lSqlQuery.append(" OW_USER_RIGHTS A, OW_USER_ROLES B ,OW_USER_ENTITLEMENT_MASTER C  ");
            // The outer join on role id keeps user-level entitlements that have no matching group
            // row. QUEUEID > 0 leaves 0 free as the first-row marker.
            lSqlQuery.append("WHERE A.RECORDID = C.RECORDID AND C.ROLEID = B.ROLEID(+) AND A.QUEUEID >0 ORDER BY QUEUEID ");
            
            lPreparedStatement  = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();            
			while(lResultSet.next()){
				// Queue ids are compared as ints. A user entitled both directly and through a
				// group is removed as a duplicate by DISTINCT in the query.
				lCurrQueueId = lResultSet.getInt(2);
				lUser = lResultSet.getString(1);					

				// rows are ordered by queue, so a new queue id closes the previous user list
				if(lCurrQueueId != lPrevQueueId && lPrevQueueId != 0 )
				{
					if (mLog.isDebugEnabled())
					{
						mLog.debug("lPrevQueueId = " + lPrevQueueId + " lUserList = " + lUserList);
					}
					
                                        // The int queue id is boxed to an Integer key, and
                                        // getUserListForQueue passes a new Integer to match it.
                                        putRowInCache(lUserList,lPrevQueueId,"USER_QUEUE");
					lUserList = new ArrayList<String>();
					lUserList.add(lUser);
				}
				else
				{
					lUserList.add(lUser);
				}
				lPrevQueueId = lCurrQueueId;
			}

			// The last queue's list is stored here. With no rows the list is empty and nothing is
			// put.
			if (lUserList != null && lUserList.size() > 0)
			{
				if (mLog.isDebugEnabled())
				{
					mLog.debug("lPrevQueueId = " + lPrevQueueId + " lUserList = " + lUserList);
				}
				
                                putRowInCache(lUserList,lPrevQueueId,"USER_QUEUE");
					
			}
			if( mLog.isDebugEnabled() )
			{
				mLog.debug( "leaving buildUserQueueCache" );
			}
        }
        catch( SQLException se )
        {
            mLog.fatal( "SQLException Error in buildUserQueueCache :", se );
            throw new OWFatalException("OW-0043");
        }
        catch( Exception e )
        {
             mLog.fatal( "Error in buildUserQueueCache :", e );
             throw new OWFatalException("OW-99999");
        }
        finally
		{
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
    }

    public List<String> getUserListForQueue(int pQueueId ) throws OWFatalException
    {
		// Returns the user ids that USER_QUEUE holds for the queue. The empty list created first
		// is replaced by the lookup result, so a miss returns whatever the cache gives back
		// instead of that empty list.
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Entering getUserListForQueue pQueueId = " + pQueueId );
		}
		List<String> lUserList = new ArrayList<String>();
                CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
		try
		{
                        // The Integer key matches the keys written by buildUserQueueCache.
                        lUserList =  (List)lCacheAccessor.getRowFromCache(new Integer(pQueueId),"USER_QUEUE");
		
			if (mLog.isDebugEnabled())
			{
				mLog.debug("leaving getUserListForQueue lUserList = " + lUserList);
			}
		}
		catch(Exception e)
		{
			mLog.fatal("Error in getUserListForQueue :",e);
			throw new OWFatalException("OW-99999");
		    }
		return lUserList;
    }

    // Reads the user reference-entity entitlement rows, builds the per-user rights and product
    // maps, and stores them in the cache.
    public void buildUserRefEntityRights() throws OWFatalException {
        // Maps the key "user-productId" to its list of ReferenceEntityEntitlement_Entity. The same
        // map also gets keys ending in -ADD, -AUTH, -DEL, -EDIT, -VIEW and -ROLE, each holding
        // only the entitlements that carry that right.
        HashMap lUserRightsMap = new HashMap();
        // Maps each user id to its distinct product ids in first-seen order. These lists are
        // cached as USER_REF_PRODIDS.
        HashMap lUserProductMap = new HashMap();
        StringBuffer lStrQuery = null;
        PreparedStatement ObjPrpStmt = null;
        ResultSet ObjRS = null;
        String lUserId = null;

        String lRefProdId = "";

        ReferenceEntity_Rights lref = null;
        ArrayList lArrayList = new ArrayList();
        ReferenceEntityEntitlement_Entity lRefEntity = null;

        String lKey = null;
        String lRightsKey = null;

        // Remembers the full entity list under "entityCode". The country, location and branch
        // branches replace the map with a new one, so after such a row the entity list is fetched
        // again on the next all-entities row.
        HashMap lLabelsMap = new HashMap();

        ArrayList arrProdIds = new ArrayList();

        ArrayList arrRights = null;

        CacheTableAccessor lCacheAccessor = new CacheTableAccessor();

        Entity_Store ObjEntityStore = new Entity_Store();

        Country_Store ObjCountryStore = new Country_Store();

        Location_Store ObjLocationStore = new Location_Store();

        Branch_Store ObjBranchStore = new Branch_Store();

     
        // Starts empty. Once the all-entities labels are built they persist across rows, so the
        // joined list is worked out only for the first row whose entity code is -1.
        String lEntityLabel = "";
        String lEntityId = "";
        // Keeps the joined list of all entity ids. Later all-entities rows reuse it because
        // lEntityId is overwritten by specific codes.
        String lAllEntityIds = "";
        String lCountryLabel = "";
        String lCountryId = "";
        String lLocationLabel = "";
        String lLocationId = "";
        String lBranchLabel = "";
        String lBranchId = "";
        ArrayList arrLabels = null;
        ArrayList arrObj = null;
        HashMap lTempMap = null;
        ArrayList arrEntityObj = null;

        try {
            lStrQuery = new StringBuffer();
            // Each row is one entitlement of one user or group for one product, with its entity,
            // country, location and branch codes and five Y or N rights.
            lStrQuery.append(
                    "SELECT A.USERID,A.ROLEID,B.REFERENCEENTITIY_ID,C.ENTITY_CODE,C.COUNTRY_CODE,C.LOCATION_CODE,C.BRANCH_CODE,C.VIEWRIGHT,C.EDITRIGHT,C.DELETERIGHT,C.AUTHORIZERIGHT,C.ADDRIGHT");
            // This is a three-way join on RECORD_ID. The maps built below do not depend on the row
            // order, which only affects the order inside each list.
            lStrQuery
                    .append("  FROM OW_USERREFENTITY A,OW_USERREFENTITY_PROD B, OW_USERREFENTITY_RIGHT C WHERE A.RECORD_ID = B.RECORD_ID AND B.RECORD_ID=C.RECORD_ID ORDER BY USERID,REFERENCEENTITIY_ID");
            ObjPrpStmt = mConn.prepareStatement(lStrQuery.toString());
            mLog.fatal(" lStrQuery : " + lStrQuery.toString());
            for (ObjRS = ObjPrpStmt.executeQuery(); ObjRS.next();) {
                // A new map for every row. Only the all-countries branch fills it, with entity id
                // mapped to its comma-separated country ISO codes. The all-locations and
                // all-branches branches of the same row read it.
                lTempMap = new HashMap();
                lUserId = ObjRS.getString("USERID");
                lRefProdId = ObjRS.getString("REFERENCEENTITIY_ID");
                // The key is the user id, a dash and the trimmed product id. User u1 and product
                // 42 give "u1-42".
                lKey = (new StringBuilder(String.valueOf(lUserId))).append("-").append(lRefProdId.trim()).toString();

                // The product id is added to the user's list only if it is not there yet, so each
                // product appears once per user.
                if (lUserProductMap.containsKey(lUserId) && (ArrayList) lUserProductMap.get(lUserId) != null) {
                    arrProdIds = (ArrayList) lUserProductMap.get(lUserId);
                    if (arrProdIds.indexOf(lRefProdId) == -1) {
                        arrProdIds.add(lRefProdId);
                        lUserProductMap.put(lUserId, arrProdIds);
                    }
                } else {
                    arrProdIds = new ArrayList();
                    arrProdIds.add(lRefProdId);
                    lUserProductMap.put(lUserId, arrProdIds);
                }

                // A new entitlement entity for every row. It is added to several lists below and
                // is not shared between rows.
                lRefEntity = new ReferenceEntityEntitlement_Entity();
                lRefEntity.setAddRight(ObjRS.getString("ADDRIGHT"));
                lRefEntity.setEditRight(ObjRS.getString("EDITRIGHT"));
                lRefEntity.setViewRight(ObjRS.getString("VIEWRIGHT"));
                lRefEntity.setDeleteRight(ObjRS.getString("DELETERIGHT"));
                lRefEntity.setAuthorizeRight(ObjRS.getString("AUTHORIZERIGHT"));
                lRefEntity.setRefProdId(lRefProdId);
                lRefEntity.setRoleId(ObjRS.getInt("ROLEID"));

                // Code -1 means all entities. The entity id becomes "-1," followed by every entity
                // id, and the label becomes "All," followed by every label. Entities E1 and E2
                // labelled One and Two give the id "-1,E1,E2" and the label "All,One,Two".
                if (ObjRS.getString("ENTITY_CODE") != null && !"".equals(ObjRS.getString("ENTITY_CODE"))
                        && "-1".equals(ObjRS.getString("ENTITY_CODE"))) {
                    if (!lLabelsMap.containsKey("entityCode")) {
                        lLabelsMap.put("entityCode", ObjEntityStore.getAllEntities());
                    }

                    arrLabels = (ArrayList) lLabelsMap.get("entityCode");
                    // The list of all entities is joined only while the label is still empty,
                    // which is the first all-entities row of the build.
                    if ("".equals(lEntityLabel)) {
                        lEntityId = "";
                        for (Iterator iterator = arrLabels.iterator(); iterator.hasNext();) {
                            Object Obj = iterator.next();
                            lEntityLabel = (new StringBuilder(String.valueOf(lEntityLabel)))
                                    .append(((Entity_Entity) Obj).getEntityLabel()).append(",").toString();
                            lEntityId = (new StringBuilder(String.valueOf(lEntityId)))
                                    .append(((Entity_Entity) Obj).getEntityId()).append(",").toString();
                            mLog.fatal((new StringBuilder(" lRefEntity : ")).append(lEntityId).append(" Ids :")
                                    .append(lEntityLabel).toString());
                        }

                        // The trailing comma is removed. For example "One,Two," becomes "One,Two".
                        if (lEntityLabel.length() > 1) {
                            lEntityLabel = lEntityLabel.substring(0, lEntityLabel.length() - 1);
                        }
                        if (lEntityId.length() > 1) {
                            lEntityId = lEntityId.substring(0, lEntityId.length() - 1);
                        }
                        lAllEntityIds = lEntityId;
                    }
                    // Later all-entities rows take the saved id list back, because a
                    // specific-entity row in between may have changed lEntityId.
                    lEntityId = lAllEntityIds;

                    lRefEntity.setEntityLabel((new StringBuilder("All,")).append(lEntityLabel).toString());
                    lRefEntity.setEntityId((new StringBuilder("-1,")).append(lEntityId).toString());
                    mLog.fatal((new StringBuilder(" lRefEntity : ")).append(lRefEntity.getEntityLabel())
                            .append(" Ids :").append(lRefEntity.getEntityId()).toString());
                } else if (ObjRS.getString("ENTITY_CODE") != null && !"".equals(ObjRS.getString("ENTITY_CODE"))
                        && !"-1".equals(ObjRS.getString("ENTITY_CODE"))) {
                    // A specific entity takes its label from the TB_ENTITY cache table. When the
                    // cache has no row, the label stays unset but the id is still stored.
                    if ((Entity_Entity) lCacheAccessor.getRowFromCache(ObjRS.getString("ENTITY_CODE"),
                            "TB_ENTITY") != null) {
                        lRefEntity.setEntityLabel(
                                ((Entity_Entity) lCacheAccessor.getRowFromCache(ObjRS.getString("ENTITY_CODE"),
                                        "TB_ENTITY")).getEntityLabel());
                    }
                    // lEntityId now holds this row's single code, and the all-countries branch
                    // below splits it.
                    lEntityId = ObjRS.getString("ENTITY_CODE");
                    lRefEntity.setEntityId(lEntityId);
                }

                // Code -1 means all countries. For each entity id in lEntityId, the entity's
                // details give country names and ISO codes. These are joined into "All,..." and
                // "-1,..." strings and also saved per entity in lTempMap for the location and
                // branch branches.
                if (ObjRS.getString("COUNTRY_CODE") != null && !"".equals(ObjRS.getString("COUNTRY_CODE"))
                        && "-1".equals(ObjRS.getString("COUNTRY_CODE"))) {
                    lLabelsMap = new HashMap();
                    mLog.fatal((new StringBuilder("@3797 lEntityId : ")).append(lEntityId).toString());

                    // For an all-entities row, lEntityId is the saved list without the "-1"
                    // marker, so only real entity ids are looked up.
                    String[] arrEntityIds = lEntityId.split(",");
                    arrEntityObj = new ArrayList();
                    String ss[];
                    int j = (ss = arrEntityIds).length;
                    for (int i = 0; i < j; i++) {
                        String pEntityId = ss[i];
                        arrEntityObj.add(ObjEntityStore.getEntityDetails(pEntityId));
                        mLog.fatal((new StringBuilder("@3797 (Entity_Entity)ObjEntityStore.getEntityDetails(pEntityId) : "))
                                .append(ObjEntityStore.getEntityDetails(pEntityId).getCountryIsoCodes()).toString());
                        lTempMap.put(pEntityId, ObjEntityStore.getEntityDetails(pEntityId)
                                .getCountryIsoCodes());
                    }

                    lLabelsMap.put("COUNTRY_CODE", arrEntityObj);
                    arrLabels = (ArrayList) lLabelsMap.get("COUNTRY_CODE");
                    mLog.fatal((new StringBuilder(" arrLabels : ")).append(arrLabels).toString());
                    lCountryId = "";
                    lCountryLabel = "";

                    // Each entity's country details and codes may already be comma lists, as the
                    // split in the location branch shows. They are appended as they are.
                    for (Iterator iterator1 = arrLabels.iterator(); iterator1.hasNext();) {
                        Object Obj = iterator1.next();

                        lCountryLabel = (new StringBuilder(String.valueOf(lCountryLabel)))
                                .append(((Entity_Entity) Obj).getCountryDetails()).append(",").toString();

                        lCountryId = (new StringBuilder(String.valueOf(lCountryId)))
                                .append(((Entity_Entity) Obj).getCountryIsoCodes()).append(",").toString();
                    }

                    // The trailing comma is removed from both strings before the "All," and "-1,"
                    // prefixes are added.
                    if (lCountryLabel.length() > 1) {
                        lCountryLabel = lCountryLabel.substring(0, lCountryLabel.length() - 1);
                    }
                    if (lCountryId.length() > 1) {
                        lCountryId = lCountryId.substring(0, lCountryId.length() - 1);
                    }
                    mLog.debug((new StringBuilder(" lCountryLabel : ")).append(lCountryLabel)
                            .append("  lCountryId : ").append(lCountryId).toString());
                    lRefEntity.setCountryName((new StringBuilder("All,")).append(lCountryLabel).toString());
                    lRefEntity.setCountryId((new StringBuilder("-1,")).append(lCountryId).toString());
                } else if (ObjRS.getString("COUNTRY_CODE") != null && !"".equals(ObjRS.getString("COUNTRY_CODE"))
                        && !"-1".equals(ObjRS.getString("COUNTRY_CODE"))) {
                    // A specific country takes its name from the ISO_COUNTRY cache table. The id
                    // is stored even when no name is found.
                    if ((Country_Entity) lCacheAccessor.getRowFromCache(ObjRS.getString("COUNTRY_CODE"),
                            "ISO_COUNTRY") != null) {
                        lRefEntity.setCountryName(
                                ((Country_Entity) lCacheAccessor.getRowFromCache(ObjRS.getString("COUNTRY_CODE"),
                                        "ISO_COUNTRY")).getCountryName());
                    }
                    lRefEntity.setCountryId(ObjRS.getString("COUNTRY_CODE"));
                }

                // Code -1 means all locations. For each entity and country pair saved in lTempMap
                // for this row, the locations come from getLocationForEntityCountry and are joined
                // into "All,..." names and "-1,..." codes. If the country was specific, lTempMap
                // is empty and only "All," and "-1," are stored.
                if (ObjRS.getString("LOCATION_CODE") != null && !"".equals(ObjRS.getString("LOCATION_CODE"))
                        && "-1".equals(ObjRS.getString("LOCATION_CODE"))) {
                    lLabelsMap = new HashMap();
                    Set lSet = lTempMap.entrySet();
                    Iterator itr = lSet.iterator();
                    arrEntityObj = new ArrayList();
                    while (itr.hasNext()) {
                        Map.Entry me = (Map.Entry) itr.next();
                        String[] arrCountryCodes = ((String) me.getValue()).split(",");
                        String ss[];
                        int l = (ss = arrCountryCodes).length;
                        for (int j = 0; j < l; j++) {
                            String lCntry = ss[j];
                            // Each country code of an entity is queried on its own, so an entity
                            // with two countries gives two location lookups.
                            for (WFLocation_Entity lLoc : ObjLocationStore
                                    .getLocationForEntityCountry((String) me.getKey(), lCntry)) {
                                arrEntityObj.add(lLoc);
                            }
                        }
                    }

                    lLabelsMap.put("LocationCode", arrEntityObj);
                    arrLabels = (ArrayList) lLabelsMap.get("LocationCode");
                    lLocationId = "";
                    lLocationLabel = "";

                    for (Iterator iterator2 = arrLabels.iterator(); iterator2.hasNext();) {
                        Object Obj = iterator2.next();

                        lLocationLabel = (new StringBuilder(String.valueOf(lLocationLabel)))
                                .append(((WFLocation_Entity) Obj).getLocationName()).append(",").toString();

                        lLocationId = (new StringBuilder(String.valueOf(lLocationId)))
                                .append(((WFLocation_Entity) Obj).getLocationCode()).append(",").toString();
                    }

                    mLog.fatal((new StringBuilder(" lLocationLabel : ")).append(lLocationLabel).append(" lLocationId")
                            .append(lLocationId).toString());
                    if (lLocationLabel.length() > 1) {
                        lLocationLabel = lLocationLabel.substring(0, lLocationLabel.length() - 1);
                    }
                    if (lLocationId.length() > 1) {
                        lLocationId = lLocationId.substring(0, lLocationId.length() - 1);
                    }

                    lRefEntity.setLocationName((new StringBuilder("All,")).append(lLocationLabel).toString());
                    lRefEntity.setLocationId((new StringBuilder("-1,")).append(lLocationId).toString());
                } else if (ObjRS.getString("LOCATION_CODE") != null && !"".equals(ObjRS.getString("LOCATION_CODE"))
                        && !"-1".equals(ObjRS.getString("LOCATION_CODE"))) {
                    // A specific location takes its name from the OW_LOCATION cache table. The
                    // code is stored even when no name is found.
                    if ((WFLocation_Entity) lCacheAccessor.getRowFromCache(ObjRS.getString("LOCATION_CODE"),
                            "OW_LOCATION") != null) {
                        lRefEntity.setLocationName(
                                ((WFLocation_Entity) lCacheAccessor.getRowFromCache(ObjRS.getString("LOCATION_CODE"),
                                        "OW_LOCATION")).getLocationName());
                    }
                    lRefEntity.setLocationId(ObjRS.getString("LOCATION_CODE"));
                }
                // Code -1 means all branches. The branch list is filled in one of two ways below,
                // chosen by the location code and by whether lTempMap has data.
                if (ObjRS.getString("BRANCH_CODE") != null && !"".equals(ObjRS.getString("BRANCH_CODE"))
                        && "-1".equals(ObjRS.getString("BRANCH_CODE"))) {
                    lLabelsMap = new HashMap();
                    arrEntityObj = new ArrayList();

                    // When the location is not -1 and lTempMap has country data, branches are
                    // gathered for every location of each entity and country pair in lTempMap.
                    if (!"-1".equals(ObjRS.getString("LOCATION_CODE")) && !lTempMap.isEmpty()) {
                        mLog.fatal((new StringBuilder(" lTempMap :")).append(lTempMap).toString());

                        Set lSet = lTempMap.entrySet();
                        Iterator iterator5 = lSet.iterator();
                        while (iterator5.hasNext()) {
                            Map.Entry me = (Map.Entry) iterator5.next();
                            String[] arrCountryCodes = ((String) me.getValue()).split(",");
                            String ss[];
                            int k = (ss = arrCountryCodes).length;
                            for (int i = 0; i < k; i++) {
                                String lCntry = ss[i];

                                for (WFLocation_Entity lLoc : ObjLocationStore
                                        .getLocationForEntityCountry((String) me.getKey(), lCntry)) {
                                    arrEntityObj.addAll(ObjBranchStore.getAssoBranchesForEntityCountryLocation(
                                            (String) me.getKey(), lCntry, lLoc.getLocationCode()));
                                }
                            }
                        }
                    } else {
                        // Otherwise the branches linked to the row's own entity and country codes
                        // are used, passed exactly as stored in the row.
                        arrEntityObj.addAll(
                                ObjBranchStore.getAssociatedBranchesForEntityCountry(ObjRS.getString("ENTITY_CODE"),
                                        ObjRS.getString("COUNTRY_CODE")));
                        mLog.fatal((new StringBuilder(" lLoc11 : ")).append(ObjBranchStore
                                .getAssociatedBranchesForEntityCountry(ObjRS.getString("ENTITY_CODE"),
                                        ObjRS.getString("COUNTRY_CODE"))).toString());
                    }

                    // The branch list is joined into "All,..." names and "-1,..." codes, in the
                    // same way as entities, countries and locations.
                    lLabelsMap.put("branchCode", arrEntityObj);
                    arrLabels = (ArrayList) lLabelsMap.get("branchCode");
                    lBranchId = "";
                    lBranchLabel = "";

                    for (Iterator iterator3 = arrLabels.iterator(); iterator3.hasNext();) {
                        Object Obj = iterator3.next();

                        lBranchLabel = (new StringBuilder(String.valueOf(lBranchLabel)))
                                .append(((Branch_Entity) Obj).getBranchName()).append(",").toString();
                        lBranchId = (new StringBuilder(String.valueOf(lBranchId)))
                                .append(((Branch_Entity) Obj).getBranchCode()).append(",").toString();
                    }

                    if (lBranchLabel.length() > 1) {
                        lBranchLabel = lBranchLabel.substring(0, lBranchLabel.length() - 1);
                    }
                    if (lBranchId.length() > 1) {
                        lBranchId = lBranchId.substring(0, lBranchId.length() - 1);
                    }
                    lRefEntity.setBranchName((new StringBuilder("All,")).append(lBranchLabel).toString());
                    lRefEntity.setBranchId((new StringBuilder("-1,")).append(lBranchId).toString());
                } else if (ObjRS.getString("BRANCH_CODE") != null && !"".equals(ObjRS.getString("BRANCH_CODE"))
                        && !"-1".equals(ObjRS.getString("BRANCH_CODE"))) {
                    // A specific branch takes its name from the TB_BRANCH cache table. The code is
                    // stored even when no name is found.
                    if ((Branch_Entity) lCacheAccessor.getRowFromCache(ObjRS.getString("BRANCH_CODE"),
                            "TB_BRANCH") != null) {
                        lRefEntity.setBranchName(
                                ((Branch_Entity) lCacheAccessor.getRowFromCache(ObjRS.getString("BRANCH_CODE"),
                                        "TB_BRANCH")).getBranchName());
                    }
                    lRefEntity.setBranchId(ObjRS.getString("BRANCH_CODE"));
                }

                // The base key collects every entitlement of the user and product, whatever rights
                // it carries.
                if (lUserRightsMap.containsKey(lKey)) {
                    arrObj = (ArrayList) lUserRightsMap.get(lKey);
                    arrObj.add(lRefEntity);
                    lUserRightsMap.put(lKey, arrObj);
                    arrObj = null;
                } else {
                    lArrayList = new ArrayList();
                    lArrayList.add(lRefEntity);
                    lUserRightsMap.put(lKey, lArrayList);
                }

                // An entitlement with several Y rights is added to each matching suffixed list.
                // The role list gets every entitlement whose role id is not zero.
                if ("Y".equalsIgnoreCase(lRefEntity.getAddRight())) {
                    lRightsKey = (new StringBuilder(String.valueOf(lKey))).append("-ADD").toString();
                    getUserRefRights(lRightsKey, lUserRightsMap, lRefEntity);
                }
                if ("Y".equalsIgnoreCase(lRefEntity.getAuthorizeRight())) {
                    lRightsKey = (new StringBuilder(String.valueOf(lKey))).append("-AUTH").toString();
                    getUserRefRights(lRightsKey, lUserRightsMap, lRefEntity);
                }

                if ("Y".equalsIgnoreCase(lRefEntity.getDeleteRight())) {
                    lRightsKey = (new StringBuilder(String.valueOf(lKey))).append("-DEL").toString();
                    getUserRefRights(lRightsKey, lUserRightsMap, lRefEntity);
                }
                if ("Y".equalsIgnoreCase(lRefEntity.getEditRight())) {
                    lRightsKey = (new StringBuilder(String.valueOf(lKey))).append("-EDIT").toString();
                    getUserRefRights(lRightsKey, lUserRightsMap, lRefEntity);
                }
                if ("Y".equalsIgnoreCase(lRefEntity.getViewRight())) {
                    lRightsKey = (new StringBuilder(String.valueOf(lKey))).append("-VIEW").toString();
                    getUserRefRights(lRightsKey, lUserRightsMap, lRefEntity);
                }
                if (lRefEntity.getRoleId() != 0) {
                    System.out.println("  inside the role");
                    lRightsKey = (new StringBuilder(String.valueOf(lKey))).append("-ROLE").toString();
                    getUserRefRights(lRightsKey, lUserRightsMap, lRefEntity);
                }
            }

            mLog.fatal((new StringBuilder(" lUserRightsMap : ")).append(lUserRightsMap).toString());
            // Suffixed keys are routed by substring, and each suffixed list goes to its own table
            // under the full suffixed key. For example "u1-42-EDIT" goes to EDIT_REF_RIGHTS.
            for (Iterator itr = lUserRightsMap.keySet().iterator(); itr.hasNext();) {
                lKey = (String) itr.next();
                if (lKey.contains("ADD")) {
                    putRowInCache((ArrayList) lUserRightsMap.get(lKey), lKey, "ADD_REF_RIGHTS");
                    continue;
                }

                if (lKey.contains("AUTH")) {
                    putRowInCache((ArrayList) lUserRightsMap.get(lKey), lKey, "AUTH_REF_RIGHTS");
                    continue;
                }

                if (lKey.contains("DEL")) {
                    putRowInCache((ArrayList) lUserRightsMap.get(lKey), lKey, "DEL_REF_RIGHTS");
                    continue;
                }

                if (lKey.contains("EDIT")) {
                    putRowInCache((ArrayList) lUserRightsMap.get(lKey), lKey, "EDIT_REF_RIGHTS");
                    continue;
                }

                if (lKey.contains("VIEW")) {
                    putRowInCache((ArrayList) lUserRightsMap.get(lKey), lKey, "VIEW_REF_RIGHTS");
                    continue;
                }

                if (lKey.contains("ROLE")) {
                    System.out.println((new StringBuilder(" ROLE :")).append(lKey).toString());
                    putRowInCache((ArrayList) lUserRightsMap.get(lKey), lKey, "ROLE_REF_RIGHTS");
                    continue;
                }

                // Any other key is a base key. It is split at dashes into user id and product id
                // and stored under a ReferenceEntity_Rights key in USER_REF_RIGHTS.
                lref = new ReferenceEntity_Rights(lKey.split("-")[0], lKey.split("-")[1]);
                mLog.fatal(
                        (new StringBuilder(" USER_REF_RIGHTS :(ArrayList)lUserRightsMap.get(lKey) : "))
                                .append((ArrayList) lUserRightsMap.get(lKey)).toString());
                putRowInCache((ArrayList) lUserRightsMap.get(lKey), lref, "USER_REF_RIGHTS");
            }

            ArrayList lArr = null;
            // The put sits in the for-update clause, so it runs after each pass of the body and
            // stores each user's product list under the user id.
            for (Iterator itr = lUserProductMap.keySet().iterator(); itr.hasNext(); putRowInCache(lArr, lKey,
                    "USER_REF_PRODIDS")) {
                lKey = (String) itr.next();
                lArr = (ArrayList) lUserProductMap.get(lKey);
            }

        } catch (Exception e) {
            // Failures are logged and not rethrown, so the caller gets no exception. Every put
            // happens after the row loop, so a failure while reading rows leaves all of these
            // tables unwritten.
            mLog.fatal("Exception occured in buildUserRefEntityRights: ", e);
        } finally {
            DBResourceUtil.closeResource(ObjRS);
            DBResourceUtil.closeResource(ObjPrpStmt);
        }
    }
	
    public HashMap getUserRefEntityRights(String lUserId, String lUsrGrpFlag,
            String lRefProdName, String lActionFlag) throws Exception {
        // Returns a map from the user id to the reference-entity entitlements for one product, or
        // an ERROR_CODE entry when the product name cannot be resolved. The product id comes from
        // the OW_REFERENCEITEMTYPE_LABEL cache or, failing that, from the OW_SETUP list under
        // OWConstants.NON_REFERENCE_PROD. The cache table and key are chosen from the two flags,
        // as traced below.
        final HashMap lUserRefRightsMap = new HashMap();
        final CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
        ReferenceEntity_Rights ObjRef = null;
        ReferenceEntityEntitlement_Entity ObjRefEntity = null;
        ArrayList arrProdIds = null;
        ArrayList arrObj = new ArrayList();
        ArrayList arrUser = new ArrayList();
        ArrayList arrRefObj = new ArrayList();
        int lRPId = 0;
        String lRefProdId = null;
        Product_Entity lEntity = new Product_Entity();
        DataObject lDataObj = null;
         try {         	 
        	  mLog.fatal("getUserRefEntityRights");
        	  lEntity = (Product_Entity) lCacheAccessor.getRowFromCache(lRefProdName, "OW_REFERENCEITEMTYPE_LABEL");
        	  // If no product is cached under the name, the setup list is searched for a
        	  // DataObject whose value equals the name ignoring case, and its key becomes the
        	  // product id.
        	  if (lEntity == null) {
        		  ArrayList arrNonRefEntProd = (ArrayList) lCacheAccessor
      					.getRowFromCache(OWConstants.NON_REFERENCE_PROD,"OW_SETUP");
        		  if (arrNonRefEntProd != null && arrNonRefEntProd.size() > 0) {
      				for (int lProdCnt = 0; lProdCnt < arrNonRefEntProd.size(); lProdCnt++) {
      					lDataObj = (DataObject) arrNonRefEntProd.get(lProdCnt);
      					if (lRefProdName != null && lDataObj != null && (lRefProdName.equalsIgnoreCase(lDataObj.getValue()))) {
      						lRefProdId = lDataObj.getKey();
      						break;
      					}
      				}
        		  }
        	  }
        	  else {
        		lRefProdId = String.valueOf(lEntity.getProductId());
        	  }
			mLog.fatal("lEntity=" + lEntity + "lRefProdName :"
					+ lRefProdName + " lUsrGrpFlag : " + lUsrGrpFlag
					+ "  : lUserId :" + lUserId +"lRefProdId"
					+lRefProdId);
			// A null or empty product id ends the call with an ERROR_CODE entry and no user data.
			if (lRefProdId == null || "".equals(lRefProdId)) {
				lUserRefRightsMap.put("ERROR_CODE", "Product not Found");
				return lUserRefRightsMap;
			}// End of if
			// With flag "N" (any case) and a user id, lists are read for each group in the user's
			// USER_GROUP_ASSO_CACHE row. The key is the group name at index 1, the product id and
			// the upper-cased action, for example "G1-42-EDIT" in EDIT_REF_RIGHTS. Without an
			// action the ROLE list is used. All lists are joined under the user id.
			if (lUsrGrpFlag != null && lUsrGrpFlag.equalsIgnoreCase("N")
					&& lUserId != null) {
				arrUser = (ArrayList) lCacheAccessor.getRowFromCache(lUserId,
						"USER_GROUP_ASSO_CACHE");
				if (arrUser != null) {
					for (int lCnt = 0; lCnt < arrUser.size(); lCnt++) {
						if(lActionFlag !=null && !"".equals(lActionFlag)){
							final String lKey = ((Object[]) arrUser.get(lCnt))[1]
									.toString()
									+ "-"
									+ lRefProdId
									+ "-"
									+ lActionFlag.toUpperCase();
							final String lConstant = lActionFlag.toUpperCase()
									+ "_REF_RIGHTS";
							arrRefObj = (ArrayList) lCacheAccessor
									.getRowFromCache(lKey, lConstant);
						} else {
							mLog.fatal("Username  : "+ ((Object[]) arrUser.get(lCnt))[1]
							      								.toString()+"  : ProductId  :"+lRefProdId);
							// Without an action the group's -ROLE list is read, and it holds only
							// entitlements with a non-zero role id.
							final String lKey = ((Object[]) arrUser.get(lCnt))[1].toString()+"-"+lRefProdId+"-ROLE";
							arrRefObj = (ArrayList) lCacheAccessor.getRowFromCache(lKey,"ROLE_REF_RIGHTS");
						}						
						// A group with no list for this key is skipped, and the other groups still
						// count.
						if (arrRefObj != null) {
						for (final Object lObj : arrRefObj) {
								ObjRefEntity = (ReferenceEntityEntitlement_Entity) lObj;
								arrObj.add(ObjRefEntity);
							}// for
					   }// End of if
                   }// for user groups
					if(arrObj!=null){
					lUserRefRightsMap.put(lUserId, arrObj);
					}
					// The user's own lists are not read when the user has cached groups. Only
					// group lists are returned in that case.
					return lUserRefRightsMap;
		  }// no user groups found, look up the user itself
				// With no cached groups, the user's own lists are read: from the table for the
				// action, or without an action the full USER_REF_RIGHTS list under a
				// ReferenceEntity_Rights key.
				if (lActionFlag !=null && !"".equals(lActionFlag)) {
					final String lKey = lUserId + "-" + lRefProdId
							+ "-" + lActionFlag.toUpperCase();
					final String lConstant = lActionFlag.toUpperCase()
							+ "_REF_RIGHTS";
					arrRefObj = (ArrayList) lCacheAccessor
						.getRowFromCache(lKey, lConstant);
				} else {
					ObjRef = new ReferenceEntity_Rights(lUserId, lRefProdId);
					arrRefObj = (ArrayList) lCacheAccessor
						.getRowFromCache(ObjRef, "USER_REF_RIGHTS");
				}
				if (arrRefObj != null) {
					for (final Object lObj : arrRefObj) {
						ObjRefEntity = (ReferenceEntityEntitlement_Entity) lObj;
						arrObj.add(ObjRefEntity);
					}// for
				}// End of if
				if(arrObj!=null){
					lUserRefRightsMap.put(lUserId, arrObj);
				}
				mLog.fatal("lUserRefRightsMap=" + lUserRefRightsMap);
			return lUserRefRightsMap;
           }
          // For any other flag value, a null user id gives ERROR_CODE "USERID IS NULL". An empty
          // user id returns an empty map.
          if (lUserId == null || "".equals(lUserId)) {
				if (lUserId == null) {
						lUserRefRightsMap.put("ERROR_CODE",
								"USERID IS NULL");
				}// end of lUserId == null
			} // end of lUserId null or empty
           else {
				if (lActionFlag !=null && !"".equals(lActionFlag)) {
					final String lKey = lUserId + "-" + lRefProdId
							+ "-" + lActionFlag.toUpperCase();
					final String lConstant = lActionFlag.toUpperCase()
							+ "_REF_RIGHTS";
					arrObj = (ArrayList) lCacheAccessor
						.getRowFromCache(lKey, lConstant);
				} else {
					// Without an action, this path returns the user's -ROLE list, not the base
					// USER_REF_RIGHTS list used in the flag-"N" path.
					final String lKey = lUserId + "-" + lRefProdId+"-ROLE";					
					arrObj = (ArrayList) lCacheAccessor
						.getRowFromCache(lKey, "ROLE_REF_RIGHTS");
				}
				if (arrObj != null) {
					lUserRefRightsMap.put(lUserId, arrObj);
			    }
		}
        return lUserRefRightsMap;
         } catch (Exception e) {
            mLog.fatal("Exception occured in getUserRefEntityRights - ", e);
            // The original exception is rethrown after logging, not wrapped.
            throw e;
         }
    }

	public void getUserRefRights(String lRightsKey, HashMap lUserRightsMap,
			ReferenceEntityEntitlement_Entity lRefEntity) {
		// Appends the entitlement to the list under the given key and creates the list on first
		// use. The list is changed in place, so the put in the first branch only stores the same
		// mapping again.
		ArrayList arrObj = null;
		if (((ArrayList) lUserRightsMap.get(lRightsKey)) != null) {
			arrObj = (ArrayList) lUserRightsMap.get(lRightsKey);
			arrObj.add(lRefEntity);
			lUserRightsMap.put(lRightsKey, arrObj);
			arrObj = null;
		} else {
			arrObj = new ArrayList();
			arrObj.add(lRefEntity);
			lUserRightsMap.put(lRightsKey, arrObj);
			arrObj = null;
		}

	}
	
	public void buildLocationCountryCache() throws OWFatalException {
		// Groups WFLocation_Entity objects by country ISO code and caches each country's list
		// under that code in OW_COUNTRY_LOCATION. getLocationAssoCountry reads it back. Only
		// locations whose country code matches a TB_COUNTRY row are included, and countries
		// without locations get no row.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		WFLocation_Entity lLocEntity = null;
		HashMap lEntityMap = new HashMap();
		String lKey = null;
		ArrayList arrEntity = new ArrayList();
		try {

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT B.COUNTRY_ISO_CODE,B.COUNTRY_NAME,A.LOCATION_NAME,A.LOCATION_CODE "
							+ "FROM OW_LOCATION A,TB_COUNTRY B WHERE A.COUNTRY_CODE =B.COUNTRY_ISO_CODE");
			if (mLog.isDebugEnabled())
				mLog
						.debug("buildLocationCountryCache : Sql Query : "
								+ lSqlQuery.toString());

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lLocEntity = new WFLocation_Entity();
				lLocEntity.setCountryCode(lResultSet
						.getString("COUNTRY_ISO_CODE"));
				lLocEntity
						.setCountryName(lResultSet.getString("COUNTRY_NAME"));
				lLocEntity.setLocationName(lResultSet
						.getString("LOCATION_NAME"));
				lLocEntity.setCode(lResultSet.getString("LOCATION_CODE"));
				// The country's list is fetched or created. The put after it is only needed when
				// the list is new.
				arrEntity = (ArrayList) lEntityMap.get(lResultSet
						.getString("COUNTRY_ISO_CODE"));
				if (arrEntity == null) {
					arrEntity = new ArrayList();
				}
				arrEntity.add(lLocEntity);
				lEntityMap.put(lResultSet.getString("COUNTRY_ISO_CODE"),
						arrEntity);
			}

			final Iterator itr = lEntityMap.keySet().iterator();
			while (itr.hasNext()) {

				lKey = (String) itr.next();
				putRowInCache((ArrayList) lEntityMap.get(lKey), lKey,
						"OW_COUNTRY_LOCATION");
			}

		} catch (Exception e) {
			mLog.fatal("Error in buildLocationCountryCache :", e);
			// All failures, SQL ones included, become an OWFatalException without a code.
			throw new OWFatalException();
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
	}
	
	
	public void buildLocationBranchAsso() throws OWFatalException {
		// Groups Branch_Entity objects by location code and caches each location's list under that
		// code in OW_LOCATION_BRANCH. getBranchAssoLocation reads it back. The join keeps only
		// branches whose location exists in OW_LOCATION.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Branch_Entity lBranchEntity = null;
		HashMap lEntityMap = new HashMap();
		ArrayList arrEntity = new ArrayList();
		String lKey = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT B.BRANCH_CODE,B.BRANCH_NAME,a.LOCATION_NAME,a.location_code "
							+ "FROM OW_LOCATION A,tb_branch B WHERE A.LOCATION_CODE =B.LOCATION_CODE");
			if (mLog.isDebugEnabled())
				mLog
						.debug("buildLocationCountryCache : Sql Query : "
								+ lSqlQuery.toString());

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lBranchEntity = new Branch_Entity();
				lBranchEntity.setBranchCode(lResultSet.getString("BRANCH_CODE"));
				lBranchEntity.setBranchName(lResultSet.getString("BRANCH_NAME"));
				lBranchEntity.setLocationName(lResultSet
						.getString("LOCATION_NAME"));
				lBranchEntity.setLocationCode(lResultSet
						.getString("LOCATION_CODE"));
				// The location's list is fetched or created. The put after it is only needed when
				// the list is new.
				arrEntity = (ArrayList) lEntityMap.get(lResultSet
						.getString("LOCATION_CODE"));
				if (arrEntity == null) {
					arrEntity = new ArrayList();
				}
				arrEntity.add(lBranchEntity);
				lEntityMap.put(lResultSet.getString("LOCATION_CODE"),
						arrEntity);
			}

			final Iterator itr = lEntityMap.keySet().iterator();
			while (itr.hasNext()) {

				lKey = (String) itr.next();
				putRowInCache((ArrayList) lEntityMap.get(lKey), lKey,
						"OW_LOCATION_BRANCH");
			}

		} catch(Exception e){
			mLog.fatal("Error in buildLocationCountryCache :", e);
			throw new OWFatalException();
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
	}
	
	public ArrayList getLocationAssoCountry(String lCountryIds){
		// Splits the comma-separated country codes and appends each country's cached locations in
		// the order given. Unknown codes add nothing, and a null argument returns an empty list.
		// Codes are not trimmed, so "AA, BB" looks up " BB".
		ArrayList arrLocEntity = new ArrayList();
		CacheTableAccessor lCacheAcc = new CacheTableAccessor();
		WFLocation_Entity lLocEntity = null;
		ArrayList arrObj=null;
		String pCountryId = null;
		if(lCountryIds !=null){
			final String[]arrCountryIds = lCountryIds.split(",");
			for (final Object Obj : arrCountryIds) {
				pCountryId = (String) Obj;
				mLog.debug("pCountryId : "+pCountryId);
				arrObj = (ArrayList) lCacheAcc.getRowFromCache(pCountryId,
						"OW_COUNTRY_LOCATION");
				// A country with no cached row is skipped, so the result only holds locations of
				// countries that buildLocationCountryCache stored.
				if(arrObj !=null){
				for (final Object lObj : arrObj) {
							arrLocEntity.add((WFLocation_Entity) lObj);
							mLog.debug("(WFLocation_Entity)lObj : "+((WFLocation_Entity) lObj).getLocationName()
								+"  :   COde :"+((WFLocation_Entity) lObj).getCode());
				}
				}
			}
			return arrLocEntity;
		}
		return arrLocEntity;
	}
	
	public ArrayList getBranchAssoLocation(String lLocationIds){
		// Splits the comma-separated location codes and appends each location's cached branches in
		// the order given. Unknown codes add nothing, and a null argument returns an empty list.
		// Codes are not trimmed.
		ArrayList arrBranchEntity = new ArrayList();
		CacheTableAccessor lCacheAcc = new CacheTableAccessor();
		Branch_Entity lBranchEntity = null;
		ArrayList arrObj=new ArrayList();
		String pLocationId = null;
		if(lLocationIds !=null){
			final String[]arrLocationIds = lLocationIds.split(",");
			for (final Object Obj : arrLocationIds) {
				pLocationId = (String) Obj;
				mLog.debug("pLocationId :"+pLocationId);
				arrObj = (ArrayList) lCacheAcc.getRowFromCache(pLocationId,
						"OW_LOCATION_BRANCH");
				if (arrObj !=null){
				for (final Object lObj : arrObj)
				{
							arrBranchEntity.add((Branch_Entity) lObj);
							mLog.debug("(WFLocation_Entity)lObj : "+((Branch_Entity) lObj).getBranchName()
									+"  :   COde :"+((Branch_Entity) lObj).getBranchCode());
				}
				}
			}
			return arrBranchEntity;
		}
		
		return arrBranchEntity;
	}
	
	public String getAllEntities(String pUserId, String pUsrGrpFlag, String pRefProdName,
			String pActionFlag) throws Exception{
		// Joins the distinct entity ids and labels of the user's entitlements for the product into
		// "ids##labels". Each entitlement's id string and label string are split on commas and
		// paired by position, so id i takes label i. Example: entitlements "-1,E1,E2" with
		// "All,One,Two" and "E1" with "One" give "-1,E1,E2##All,One,Two".
		String lFinalString = null;
		String lEntityIds = null;
		String lEntityLabels = null;
		HashMap lUserRefEntityRightsMap = new HashMap();
		ArrayList lUserRefEntityRightsList = new ArrayList();
		ReferenceEntityEntitlement_Entity lRefEntObject = new ReferenceEntityEntitlement_Entity();
		ArrayList lCheckDuplicateList = new ArrayList();
		String lEntId = null;
		String lEntLabel = null;
		String [] arrEntId = (String[]) null;
		String [] arrEntLabel = (String[]) null;
		try{
		lUserRefEntityRightsMap = getUserRefEntityRights(pUserId,pUsrGrpFlag,pRefProdName,pActionFlag);
		// An error entry, or no list for the user, gives an empty string.
		if (lUserRefEntityRightsMap.containsKey("ERROR_CODE")
				|| (ArrayList) lUserRefEntityRightsMap.get(pUserId) == null) {
				return new String();
			}
		lUserRefEntityRightsList = (ArrayList)lUserRefEntityRightsMap.get(pUserId);
		for(int i=0; i<lUserRefEntityRightsList.size();i++){
			lRefEntObject = ( ReferenceEntityEntitlement_Entity)lUserRefEntityRightsList.get(i);
			lEntId = lRefEntObject.getEntityId();
			lEntLabel = lRefEntObject.getEntityLabel();
			arrEntId = lEntId.split(",");
			arrEntLabel = lEntLabel.split(",");			
			for (int j = 0; j < arrEntId.length; j++) {	
				// Only the id is checked for repeats. When an id repeats, its label from the later
				// entitlement is dropped with it.
				if (!lCheckDuplicateList.contains(arrEntId[j])) {
					if(lEntityIds !=null)
					lEntityIds = lEntityIds+","+arrEntId[j];
					else 
					lEntityIds = arrEntId[j];
					
					if (lEntityLabels !=null)
					lEntityLabels = lEntityLabels+","+arrEntLabel[j];
					else lEntityLabels = arrEntLabel[j];
					lCheckDuplicateList.add(arrEntId[j]);
				}// if for adding unique entities in the list
			}//for
		}//for
		mLog.fatal("lEntityIds"+lEntityIds);
		// An empty entitlement list leaves both strings null, and the concatenation then gives
		// "null##null".
		lFinalString = lEntityIds+"##"+lEntityLabels;
	     	}
		catch (Exception e) {
			mLog.fatal("Exception in getAllEntities", e);
			throw (e);
		}
		return lFinalString;
	}

	public String getCountriesAssoEntity(String pEntityId, String pUserId, String pUsrGrpFlag, String pRefProdName,
			String pActionFlag) throws Exception{
		// Returns "countryIds##countryNames" for entitlements whose entity id list contains
		// pEntityId, or for every entitlement when pEntityId is "-1". Each matching entitlement
		// adds its whole country id string and name string once, with repeats detected by the
		// exact country id string. A null entity id returns null.
		String lFinalString = null;
		String lCountryIds = null;
		String lCountryNames = null;
		HashMap lUserRefEntityRightsMap = new HashMap();
		ArrayList lUserRefEntityRightsList = new ArrayList();
		ReferenceEntityEntitlement_Entity lRefEntObject = new ReferenceEntityEntitlement_Entity();
		ArrayList lCheckDuplicateList = new ArrayList();		
		try{ 
			mLog.fatal("pEntityId:::  "+pEntityId);
			if(pEntityId == null)
				return lFinalString;
			
			mLog.fatal("pUserId:  "+pUserId+"  :  pUsrGrpFlag :"+pUsrGrpFlag+" : pRefProdName :"+pRefProdName+" : pActionFlag  :"+pActionFlag);
		lUserRefEntityRightsMap = getUserRefEntityRights(pUserId,pUsrGrpFlag,pRefProdName,pActionFlag);
		mLog.fatal("lUserRefEntityRightsMap:  "+lUserRefEntityRightsMap);
		if (lUserRefEntityRightsMap.containsKey("ERROR_CODE")
				|| (ArrayList) lUserRefEntityRightsMap.get(pUserId) == null) {
				return new String();
			}
		lUserRefEntityRightsList = (ArrayList)lUserRefEntityRightsMap.get(pUserId);
		for(int i=0; i<lUserRefEntityRightsList.size();i++){
			lRefEntObject = ( ReferenceEntityEntitlement_Entity)lUserRefEntityRightsList.get(i);
			final String lEntId = lRefEntObject.getEntityId();
			final String[] arrEntityIds = lEntId.split(",");
			 final List<String> list = Arrays.asList(arrEntityIds);			
			// Example: for pEntityId "E1", an entitlement with entity "E1" and country "C1"/"N1",
			// and one with entity "-1,E1,E2" and country "-1,C1,C2"/"All,N1,N2", give
			// "C1,-1,C1,C2##N1,All,N1,N2".
			if (list.contains(pEntityId) || "-1".equals(pEntityId)) {
				final String lConId = lRefEntObject.getCountryId();
				final String lConName = lRefEntObject.getCountryName();
				mLog.fatal("lConId:  "+lConId+" :lConName: "+lConName);
				// Repeats are detected by the whole country id string, so "C1" and "-1,C1,C2"
				// count as different values.
				if (!lCheckDuplicateList.contains(lConId)) {
					if (lCountryIds != null)
						lCountryIds = lCountryIds + "," + lConId;
					else
						lCountryIds = lConId;

					if (lCountryNames != null)
						lCountryNames = lCountryNames + "," + lConName;
					else
						lCountryNames = lConName;
					lCheckDuplicateList.add(lConId);
				}// if for adding unique countries in the list
			}// if for matching the entity Id
						
		}//for
		lFinalString = lCountryIds+"##"+lCountryNames;
		}
		catch (Exception e) {
			mLog.fatal("Exception in getCountriesAssoEntity", e);
			throw (e);
		}
		mLog.fatal("lFinalString:  "+lFinalString);
		return lFinalString;
	}

	public String getLocAssoEntityCountry(String pEntityId, String pCountryId,
			String pUserId, String pUsrGrpFlag,
			String pRefProdName, String pActionFlag) throws Exception {

		// Returns "locationIds##locationNames" or "branchIds##branchNames", depending on the
		// OW_SETUP value stored for the entity under Entity_Level. ECLB or ECL select locations,
		// ECB selects branches, and any other value returns null. Example: with ECL, a matching
		// all-locations entitlement and locations L1 and L2 named North and South, the result is
		// "-1,L1,L2##All,North,South".
		String lFinalString = null;
		String lLocationIds = null;
		String lLocationNames = null;
		
		HashMap lUserRefEntityRightsMap = new HashMap();
		ArrayList lUserRefEntityRightsList = new ArrayList();
		String lLocId = "";
		String lLocName = "";
		ReferenceEntityEntitlement_Entity lRefEntObject = new ReferenceEntityEntitlement_Entity();
		String lValue = null;
		String lBranchIds = "";
		String lBranchNames = "";
		ArrayList<Branch_Entity> lArrBranchEntity = new ArrayList<Branch_Entity>();
		String lObjId= 	"Entity_Level";
		String lMapId = "OW_SETUP";
		String lEntId = null;
		String lConId = null;
		List<String> list = null;
		List<String> lCountrylist = null;

		try {
			mLog.fatal("pCountryId=" + pCountryId + " :  pEntityId :"
					+ pEntityId + "");
			// Null is returned only when both ids are null. A single null id goes on.
			if (pCountryId == null && pEntityId == null) {
				return lFinalString;
			}
			lValue = getValueFromCache(pEntityId,lObjId, lMapId);
			// A missing level becomes "", so the equalsIgnoreCase tests below are simply false.
			if (lValue == null) lValue = "";
			lUserRefEntityRightsMap = getUserRefEntityRights(pUserId, pUsrGrpFlag, pRefProdName, pActionFlag);
			mLog.fatal("lUserRefEntityRightsMap=" + lUserRefEntityRightsMap);
					
				if (lUserRefEntityRightsMap.containsKey("ERROR_CODE") ||  (((ArrayList) lUserRefEntityRightsMap.get(pUserId)) == null)){
					return new String();
				}
				lUserRefEntityRightsList = ((ArrayList) lUserRefEntityRightsMap.get(pUserId));
				
				
				for (int i = 0; i < lUserRefEntityRightsList.size(); i++) {
					lRefEntObject = (ReferenceEntityEntitlement_Entity) (lUserRefEntityRightsList.get(i));
					lEntId = lRefEntObject.getEntityId();
					lConId = lRefEntObject.getCountryId();
					// Whole entity and country strings are compared. An entitlement whose ids are
					// lists such as "-1,E1" does not match a single requested id.
					if ((lEntId.equals(pEntityId) && lConId.equals(pCountryId))
							&& ("-1".equals(lRefEntObject.getLocationId()))) {
						// A matching all-locations entitlement adds the "-1," and "All," prefix to
						// the list type chosen by the level.
						if(lValue.equalsIgnoreCase("ECLB") || lValue.equalsIgnoreCase("ECL")){
							lLocId = "-1,";
							lLocName = "All,";
						}	
						if(lValue.equalsIgnoreCase("ECB")){
							
							lBranchIds = "-1,";
							lBranchNames = "All,";
						}	
						
					}
				}
				
				if (lValue.equalsIgnoreCase("ECLB") || lValue.equalsIgnoreCase("ECL")){
					if (pEntityId != null && pCountryId != null) {
						Location_Store lLocStore = new Location_Store();
						// Locations come from Location_Store for the exact entity and country, not
						// from the entitlement strings.
						ArrayList<WFLocation_Entity> lArrLocEntity = lLocStore.getLocationForEntityCountry(pEntityId, pCountryId);
						for (WFLocation_Entity lEntity : lArrLocEntity) { 
							lLocId += lEntity.getLocationCode()+",";
							lLocName +=lEntity.getLocationName()+",";
						}
						if (lLocId.length() > 1)
							lLocId = lLocId.substring(0, (lLocId.length() - 1));
						if (lLocName.length() > 1)
							lLocName = lLocName.substring(0, (lLocName.length() - 1));
					}
				}
				
				// Branches come from Branch_Store for the entity and country, whatever the
				// location.
				if (lValue.equalsIgnoreCase("ECB")){
					Branch_Store lBranchStore = new Branch_Store();
					lArrBranchEntity = lBranchStore.getAssociatedBranchesForEntityCountry(pEntityId, pCountryId);
						
					for (Branch_Entity lEntity : lArrBranchEntity) { 
						lBranchIds += lEntity.getBranchCode()+",";
						lBranchNames += lEntity.getBranchName()+",";
					}	
					if(lBranchIds.length()>1)
						lBranchIds = lBranchIds.substring(0,(lBranchIds.length()-1));
					if(lBranchNames.length()>1)
						lBranchNames = lBranchNames.substring(0,(lBranchNames.length()-1));
					
				}

				// With any other level neither branch runs, and lFinalString stays null.
				if(lValue.equalsIgnoreCase("ECLB") || lValue.equalsIgnoreCase("ECL")){
					lFinalString = lLocId + "##" + lLocName;
				}
				else if(lValue.equalsIgnoreCase("ECB")){
					lFinalString = lBranchIds + "##" + lBranchNames;
				}
			
			
		} 	
		catch (Exception e) {
			mLog.fatal("Exception in getLocAssoEntityCountry", e);
			throw e;
		} 	
		return lFinalString;
	}
	public String getBranchAssoEntityCountryLocation(String pEntityId, String pCountryId,
			String pLocationId, String pUserId, String pUsrGrpFlag, String pRefProdName,
			String pActionFlag) throws Exception {

			// Returns "branchIds##branchNames" from entitlements whose entity, country and
			// location lists each contain the requested id or -1. Each match adds the
			// entitlement's whole branch id and name strings. Returns null when both the location
			// and country ids are null, an empty string when the rights lookup fails or finds no
			// list, and "null##null" when nothing matches.
			String lFinalString = null;
			String lBranchIds = null;
			String lBranchNames = null;
			HashMap lUserRefEntityRightsMap = new HashMap();
			ArrayList lUserRefEntityRightsList = new ArrayList();
			String lBranchId = null;
			String lBranchName = null;
			ReferenceEntityEntitlement_Entity lRefEntObject = new ReferenceEntityEntitlement_Entity();
			ArrayList lCheckDuplicateList = new ArrayList();
			List<String> list = null;
			List<String> lCountrylist = null;
			List<String> lLocationlist = null;
			
			try {
				mLog.fatal("pLocationId "+pLocationId+"   : pCountryId  :"+pCountryId );
				if (pLocationId == null && pCountryId == null) {
					return lFinalString;
				}

				lUserRefEntityRightsMap = getUserRefEntityRights(pUserId, pUsrGrpFlag, pRefProdName, pActionFlag);
				mLog.fatal("lUserRefEntityRightsMap :  "+lUserRefEntityRightsMap);
				if (lUserRefEntityRightsMap.containsKey("ERROR_CODE") ||  (((ArrayList) lUserRefEntityRightsMap.get(pUserId)) == null)){
					return new String();
				}
				lUserRefEntityRightsList = ((ArrayList) lUserRefEntityRightsMap.get(pUserId));

				for (int i = 0; i < lUserRefEntityRightsList.size(); i++) {
					lRefEntObject = (ReferenceEntityEntitlement_Entity) (lUserRefEntityRightsList.get(i));
					boolean lMatched = false;
					String lConId = lRefEntObject.getCountryId();
					String lLocId  = lRefEntObject.getLocationId();
					String lEntityId = lRefEntObject.getEntityId();
					// Each entitlement's entity, country and location strings are split on commas
					// so single ids and the -1 marker can be tested.
					String arrEntityIds[]= lEntityId.split(",");
					String arrCountryIds[]= lConId.split(",");
					String arrLocationIds[]= lLocId.split(",");
					list = Arrays.asList(arrEntityIds);
					lCountrylist =Arrays.asList(arrCountryIds);
					lLocationlist = Arrays.asList(arrLocationIds);
					mLog.fatal("list :  "+list.toString()+" lCountrylist: "+lCountrylist+"  lLocationlist :"+lLocationlist);
					mLog.fatal("pEntityId "+pEntityId+"  pCountryId :"+pCountryId+" pLocationId :"+pLocationId +" "+list.contains("-1"));
					// Example: an entitlement with entities "-1,E1", countries "C1" and locations
					// "-1,L1,L2" matches a request for E1, C1 and L2, and adds its branch strings.
					if ((pEntityId!= null && pLocationId != null && pCountryId != null && (list.contains(pEntityId) || list.contains("-1")) && (lCountrylist.contains(pCountryId) || lCountrylist.contains("-1")) && (lLocationlist.contains(pLocationId) || lLocationlist.contains("-1")))) {
						lBranchId = lRefEntObject.getBranchId();
						lBranchName = lRefEntObject.getBranchName();
						mLog.fatal("lBranchId"+lBranchId +"  lBranchName "+lBranchName);
						lMatched = true;
					}
					else if (pEntityId!= null && pCountryId != null && (list.contains(pEntityId) || list.contains("-1")) && (lCountrylist.contains(pCountryId) || lCountrylist.contains("-1")) && (lLocationlist.contains(pLocationId) || lLocationlist.contains("-1"))) {
						// This is the same test without requiring a location id. A null location
						// id then matches only entitlements whose locations include -1.
						lMatched = true;
						lBranchId = lRefEntObject.getBranchId();
						lBranchName = lRefEntObject.getBranchName();

					}
					// Only a matching entitlement is appended. The duplicate list stops the
					// same branch value from being appended again.
					if (lMatched && !lCheckDuplicateList.contains(lBranchId)) {
						if (lBranchIds != null) {
							lBranchIds += "," + lBranchId;
						} else {
							lBranchIds = lBranchId;
						}
						if (lBranchNames != null) {
							lBranchNames += ","+ lBranchName;
						} else {
							lBranchNames = lBranchName;
						}
						lCheckDuplicateList.add(lBranchId);
					}	
				}
				// With no match both parts are still null, and the concatenation gives
				// "null##null".
				lFinalString = lBranchIds + "##" + lBranchNames;

				
			} catch (Exception e) {
				mLog.fatal("Exception in getBranchAssoEntityCountryLocation",
						e);
				throw e;
			} 
			return lFinalString;
		}

	private String getValueFromCache(String pEntityId,Object pObjId,String pMapId) throws Exception {
			// Scans the DataObject list stored under pObjId in table pMapId. It returns the value
			// of the last entry whose key equals pEntityId ignoring case, and null when nothing
			// matches or the row is missing.
			CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
			DataObject lDataObj = new DataObject();
			String lValue = null;
			try {

				ArrayList arrObj = (ArrayList) lCacheAccessor.getRowFromCache(pObjId, pMapId);
				
				if (arrObj != null && arrObj.size() > 0) {
					String lKey = null;
					int lSize = arrObj.size();
					for (int i = 0; i < lSize; i++) {

						lDataObj = (DataObject) arrObj.get(i);
						lKey = lDataObj.getKey();
						
						// The loop does not stop at a match, so a later entry with the same key
						// replaces an earlier value.
						if (pEntityId.equalsIgnoreCase(lKey)) {
							lValue = lDataObj.getValue();

						}
					}

				}
				return lValue;

			} catch (Exception e) {
				mLog.fatal("Exception in xyz", e);
				throw e;
			}
		}
	
	
	
	public ArrayList<WFUserEntitlement_Entity> getECLB_ForUserQueue(String pUserId,String pQueueIds,Connection pCon){
		// Gathers the cached WFUserEntitlement_Entity lists of the requested queues from the
		// user's USER_GROUP_QUEUE map, which buildUserGroupQueueCache builds. Queue ids are split
		// on commas and used as map keys, so they must match the string queue ids stored there.
		// Returns null when the user has no map. Exceptions are logged, and whatever was gathered
		// so far is returned.
		if (mLog.isDebugEnabled())
			mLog.debug("Inside getECLB_ForUserQueue, pUserId :"+pUserId+", pQueueIds: "+pQueueIds);
		
		ArrayList<WFUserEntitlement_Entity> ECLBList = new ArrayList<WFUserEntitlement_Entity>();
		ArrayList lUserGroupList = null;
		Object[] lGroupDetails = null;
		int lGroupSize = 0;
		int lIndexNo = 0;
		int lRoleId = 0;
		CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
		ResultSet res=null;
		WFUserEntitlement_Entity lUserRightsEntity = null;
		PreparedStatement pstmt = null;
		ArrayList<WFUserEntitlement_Entity> IUserEntittlementList = new ArrayList<WFUserEntitlement_Entity>();
		HashMap<String,ArrayList<WFUserEntitlement_Entity>> lQueueUserRightsMap = null;
		ArrayList<String> euidArrayList = new ArrayList<String>();
		String pQueueIdArr[] = null;
		try {
			lQueueUserRightsMap = (HashMap) lCacheAccessor.getRowFromCache(pUserId,"USER_GROUP_QUEUE");
			if (mLog.isDebugEnabled())
				mLog.debug("lQueueUserRightsMap: "+lQueueUserRightsMap);
	
			// With no map, or an empty one, the method returns null rather than an empty list.
			if(lQueueUserRightsMap == null || lQueueUserRightsMap.isEmpty()){
				if (mLog.isDebugEnabled())
					mLog.debug("NO ECLB,ArrayList of Queueid WFUserEntitlement_Entity Map Exist Leaving");
				return null;
			}
			if (pQueueIds != null && pQueueIds.length() > 0)
				pQueueIdArr = pQueueIds.split(",");
			
			// Lists from several queues are appended in the order the ids were given. An
			// entitlement listed under two requested queues appears twice.
			for(String lQueueId : pQueueIdArr){
				// queues without entitlements for this user have no entry
				ArrayList<WFUserEntitlement_Entity> lQueueRights = lQueueUserRightsMap.get(lQueueId);
				if (lQueueRights != null)
					ECLBList.addAll(lQueueRights);
			}
					
		}catch(Exception e){
			mLog.fatal("Exception, ",e);
		}
		if (mLog.isDebugEnabled())
			mLog.debug("Leaving getECLB_ForUserQueue, ECLBList: "+ECLBList);
		return ECLBList;
	}
	
	public void buildUserGroupQueueCache() throws OWFatalException
	 {
		// Works in two passes. First every rights row is grouped into lists keyed "userId_roleId",
		// with rows ordered by user and then role. Then, for each user in OW_USER_ATTRIBUTE, a map
		// from queue id to entitlements is built from the user's own list (role 0) plus the lists
		// of the user's groups, and cached under the user id in USER_GROUP_QUEUE.
		StringBuffer lSqlQuery = new StringBuffer("select b.userid,b.roleid,queueid,b.entity_code,b.country_code,b.location_code,b.branch_code,a.edit_rights,a.view_rights,a.entitlement_actions,a.public_template_rights from ow_user_rights a,ow_user_entitlement_master b where a.recordid=b.recordid order by b.userid,b.roleid");

		Statement stmt=null;
		ResultSet res=null;
		String lUserId = null;
		String lPreUserId = null;
		int lPreRoleId = -1;
		
		ArrayList<WFUserEntitlement_Entity> lUserEntitlementList = null;
		HashMap<String,ArrayList<WFUserEntitlement_Entity>> lMapQueue=new HashMap<String,ArrayList<WFUserEntitlement_Entity>>();//key=queueId value=list of entitlements for that queue

		HashMap<String,ArrayList<WFUserEntitlement_Entity>> lMap=new HashMap<String,ArrayList<WFUserEntitlement_Entity>>();
		//key=userId_roleId value=list of entitlements of that user or group
		ArrayList<WFUserEntitlement_Entity> IUserEntittlementList1 = null;
		CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
		ArrayList lUserGroupAsso=null;
		Object[] objArray=null;
	
		try {
			
			mLog.debug("Query: "+lSqlQuery.toString());
			stmt = mConn.createStatement();
			res = stmt.executeQuery(lSqlQuery.toString());
			
			while(res.next()){
				lUserId = res.getString("userid");
				int lRoleId = res.getInt("roleid");
				
				// A change in either the user or the role closes the current list. The first row
				// always starts a list because lPreUserId starts as null.
				if(!lUserId.equals(lPreUserId) || lRoleId != lPreRoleId){
					if(lUserEntitlementList != null && !lUserEntitlementList.isEmpty()){
						lMap.put(lPreUserId+"_"+lPreRoleId, lUserEntitlementList);
					}
					lUserEntitlementList = new ArrayList<WFUserEntitlement_Entity>();
				}
				
				lPreUserId = lUserId;
				lPreRoleId = lRoleId;
			
		
				// Each row becomes one entitlement carrying its entity, country, location and
				// branch codes, its queue and its rights strings.
				WFUserEntitlement_Entity IUserEntittlement = new WFUserEntitlement_Entity();
				IUserEntittlement.setEntityCode(res.getString("entity_code"));
				IUserEntittlement.setCountryCode(res.getString("country_code"));
				IUserEntittlement.setLocationCode(res.getString("location_code"));
				IUserEntittlement.setBranchCode(res.getString("branch_code"));
				IUserEntittlement.setUserId(lUserId);
				IUserEntittlement.setRoleId(lRoleId);
				IUserEntittlement.setmQueueId(res.getString("queueid"));
				IUserEntittlement.setEditRights(res.getString("edit_rights"));
				IUserEntittlement.setViewRights(res.getString("view_rights"));
				IUserEntittlement.setEntitlementActions(res.getString("entitlement_actions"));
				IUserEntittlement.setPublicTemplateRights(res.getString("public_template_rights"));
				lUserEntitlementList.add(IUserEntittlement);

			}
			
			// Stores the last user and role list after the loop.
			if(lUserEntitlementList != null && !lUserEntitlementList.isEmpty()){
				lMap.put(lPreUserId+"_"+lPreRoleId, lUserEntitlementList);
			}
			
			mLog.debug("lMap: "+lMap);
			
			/* 
			 * For every user, build the queue map from the user's own entitlements
			 * and those of the groups the user belongs to
			 * */
			DBResourceUtil.closeResource(res);
			// The first result set and statement are closed here because the same variables are
			// reused for the user query. The finally block closes the second pair.
			DBResourceUtil.closeResource(stmt);
			
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("select userid from ow_user_attribute order by userid");
			mLog.debug("lSqlQuery: "+lSqlQuery.toString());
			stmt = mConn.createStatement();
			res = stmt.executeQuery(lSqlQuery.toString());
			
			while(res.next()){
				lMapQueue = new HashMap<String,ArrayList<WFUserEntitlement_Entity>>();
				lUserId = res.getString("userid");
				// User-level rights are stored under role 0, for example "u1_0".
				lUserEntitlementList = lMap.get(lUserId+"_"+0);
				populateQueueEntityMap(lUserEntitlementList,lMapQueue);
				
				// Group membership comes from USER_GROUP_ASSO_CACHE, so buildUserGroupAssoCache
				// must run before this build for group rights to be merged.
				lUserGroupAsso = (ArrayList) lCacheAccessor.getRowFromCache(lUserId, "USER_GROUP_ASSO_CACHE");
				mLog.debug("lUserGroupAsso: "+lUserGroupAsso);
				if(lUserGroupAsso!=null && lUserGroupAsso.size()>0){
					for(Iterator<Object> itr = lUserGroupAsso.iterator();itr.hasNext();){
						objArray = (Object[])itr.next();
						mLog.debug("objArray[0]: "+objArray[0]+", objArray[1]: "+objArray[1]);
						// The group key is built from index 1 and then index 0 of the association
						// entry, joined by an underscore.
						lUserEntitlementList = lMap.get(objArray[1]+"_"+objArray[0]);
						populateQueueEntityMap(lUserEntitlementList,lMapQueue);
					}
				}
				
				mLog.debug("lMapQueue: "+lMapQueue+"lUserId: "+lUserId);
				// Every user in OW_USER_ATTRIBUTE gets a row, even when the map is empty.
				putRowInCache(lMapQueue,lUserId,"USER_GROUP_QUEUE");
				
			}

		}
		catch (Exception e)
		{
			mLog.fatal("Error in buildUserGroupQueueCache :",e);
			throw new OWFatalException();
		}
		finally
		{
			DBResourceUtil.closeResource(res);
			DBResourceUtil.closeResource(stmt);
		}
		
	}
	
	private void populateQueueEntityMap(
			ArrayList<WFUserEntitlement_Entity> lUserEntitlementList,
			HashMap<String, ArrayList<WFUserEntitlement_Entity>> lMapQueue) {
		// Appends each entitlement to the list under its queue id, creating the list on first use.
		// A null input list adds nothing. User and group entitlements for the same queue end up in
		// one list.
		ArrayList<WFUserEntitlement_Entity> IUserEntittlementList1 = null;
		if(lUserEntitlementList!=null){
			for(WFUserEntitlement_Entity lEntity : lUserEntitlementList){
				IUserEntittlementList1 = lMapQueue.get(lEntity.getmQueueId());
				if(IUserEntittlementList1==null){
		    		IUserEntittlementList1 = new ArrayList<WFUserEntitlement_Entity>();
		    		lMapQueue.put(lEntity.getmQueueId(),IUserEntittlementList1);
		    	}
		    	IUserEntittlementList1.add(lEntity);
			}
		}
		
	}
	
	//Returns the cached group associations of the user
	public ArrayList<Object[]> getGroupsForUser(String pUserId)
	{
		// Reads only the cache and returns whatever USER_GROUP_ASSO_CACHE holds for the user.
		// There is no database fallback.
		return (ArrayList)(new CacheTableAccessor().getRowFromCache(pUserId,"USER_GROUP_ASSO_CACHE"));
	}

	
	public ArrayList getGroupForUser(ArrayList<String > pUserList, java.sql.Connection pCon) throws OWException,OWFatalException {
		// Queries the database for the distinct roles of any listed user and returns Object[]
		// entries holding the Integer role id and the role name. An empty result gives an empty
		// list, not null. The caller's connection is used, and the user list must not be empty,
		// since each id fills one placeholder of the IN clause.
		if (mLog.isDebugEnabled()) mLog.debug("getGroupForUser pUserId : "+pUserList);
		CacheTableAccessor lCacheAccessor =null;
		ArrayList<Object> lUserGroupAsso = null; 
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Object[] ob = null;
		try {
			
	        
			if((lUserGroupAsso == null)){
				
					StringBuffer lSqlQuery = new StringBuffer();
					lSqlQuery.append("SELECT Distinct U.RoleId,RoleName FROM ");
					lSqlQuery.append(mWFSchema);
					lSqlQuery.append(" OW_USER_ROLES U, ");
					lSqlQuery.append(mWFSchema);
					lSqlQuery.append(" OW_ROLE R WHERE U.ROLEID=R.ROLEID AND UserId in ( ");

					// One placeholder per user id, separated by commas. Two ids give "in ( ?,? )".
					for(int i=0;i<pUserList.size();i++){
						if(i>0){lSqlQuery.append(",");}						
						lSqlQuery.append("?");
					}
					lSqlQuery.append(" )");
					
					        if (mLog.isDebugEnabled()) mLog.debug("getGroupForUser lSqlQuery : "+lSqlQuery.toString()+" , and User : "+pUserList);
					        lPreparedStatement = pCon.prepareStatement(lSqlQuery.toString());
					        for(int i=0;i<pUserList.size();i++){
					        	lPreparedStatement.setString(i+1, pUserList.get(i));
					        }
							lResultSet = lPreparedStatement.executeQuery();
						lUserGroupAsso = new ArrayList<Object>();
						while(lResultSet.next()){
							ob = new Object[2];
							// The role id is boxed to Integer so callers can cast index 0 the same
							// way as cached association entries.
							ob[0] = new Integer(lResultSet.getInt(1));
							ob[1] = lResultSet.getString(2);
							lUserGroupAsso.add(ob);
						}
					
				}
			
		} 
		catch(SQLException se){
			mLog.fatal("SQLException Error in getGroupForUser :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e) {
			mLog.fatal("Error in getGroupForUser :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			// The result set and statement are closed separately, each in its own try, so a
			// failure closing one still lets the other close.
			try{
			if(lResultSet != null){
				lResultSet.close();
			}}catch(Exception e){mLog.fatal("getGroupForUser ERROR while closing the ResultSet",e);}
			try{
				if(lPreparedStatement != null){
					lPreparedStatement.close();
				}}catch(Exception e){mLog.fatal("getGroupForUser ERROR while closing the Statement ",e);}
			

		}
		if (mLog.isDebugEnabled()) mLog.debug("returning lUserGroupAsso : "+lUserGroupAsso);
		return lUserGroupAsso;
	}

	/****************************************************************************
	 * This method is used to find the workspaces mapped to the given groups
	 * from the tables TB_MENU_ENTITLEMENT and TB_WORKSPACE.
	 * 
	 * @param lUserGroupAsso
	 *            - list of Object arrays holding the group id at index 0
	 * @return ArrayList of {roleId, workspaceId, workspaceName, ...}
	 ****************************************************************************/
	public ArrayList<Object> buildGroupWorkspaceMappingQuery(
			ArrayList<Object> lUserGroupAsso) throws OWFatalException {

		// Gathers role id, workspace id and workspace name as strings in slots 0 to 2 of each
		// Object[5], for all the given groups in one query. getWorkspaceDetail compares index 1 of
		// these rows with its own rows.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lPreUserid = "", lCurrUserid = "";
		ArrayList<Object> lArrayList = new ArrayList<Object>();
		Object ob[] = null;

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT DISTINCT A.ROLEID, A.WORKSPACEID, TW.WORKSPACENAME FROM TB_MENU_ENTITLEMENT");
			lSqlQuery.append("  A , TB_WORKSPACE TW WHERE");
			lSqlQuery.append("\tA.ROLEID in ( ");
			// The caller must pass at least one group, because an empty list leaves the IN clause
			// empty. getWorkspaceDetail only calls this when groups exist.
			for (int j = 0; j < lUserGroupAsso.size(); j++) {

				if (j != 0) {
					lSqlQuery.append(",");
				}
				lSqlQuery.append("?");
			}
			lSqlQuery.append(") and ");
			lSqlQuery.append("  A.WORKSPACEID = TW.WORKSPACEID ");
			lSqlQuery.append(" ORDER BY ROLEID, WORKSPACEID ");

			if (mLog.isDebugEnabled()) {
				
				mLog.debug(new StringBuilder(
						"buildGroupWorkspaceMapping: Sql Query : ")
						.append(lSqlQuery.toString()).toString());
			}

			// Each group id is bound with setObject from index 0 of its association entry, so the
			// Integer from getGroupForUser is passed as it is.
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			// bind the group ids of the IN clause
			for (int j = 0; j < lUserGroupAsso.size(); j++) {
				Object obgrpUserAsso[] = (Object[]) lUserGroupAsso.get(j);
				lPreparedStatement.setObject(j + 1, obgrpUserAsso[0]);
			}
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				ob = new Object[5];
				ob[0] = lResultSet.getString(1);
				ob[1] = lResultSet.getString(2);
				ob[2] = lResultSet.getString(3);
				lArrayList.add(ob);
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in buildGroupWorkspaceMapping :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in buildGroupWorkspaceMapping :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"buildGroupWorkspaceMapping ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"buildGroupWorkspaceMapping ERROR while closing the Statement ",
						e);
			}

		}
		return lArrayList;
	}

	/****************************************************************************
	 * This method is used to find the menus entitled to the given groups per
	 * workspace.
	 * 
	 * @param lUserGroupAsso
	 *            - list of Object arrays holding the group id at index 0
	 * @return ArrayList of {menuId, workspaceId, roleId}
	 ****************************************************************************/
	public ArrayList<Object> buildGroupMenuQuery(ArrayList<Object> lUserGroupAsso)
			throws OWFatalException {

		// Uses the same IN-list pattern as buildGroupWorkspaceMappingQuery with the menu filter of
		// buildGroupMenuCache. The result has the shape of GROUP_MENU_CACHE rows, but covers all
		// the given groups at once.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int lPreGroupid, lCurrGroupid;
		lPreGroupid = lCurrGroupid = 0;
		ArrayList<Object> lArrayList = new ArrayList<Object>();
		Object ob[] = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery
					.append("SELECT DISTINCT B.MENUID, A.WORKSPACEID,A.ROLEID FROM ")
					.append(mWFSchema).append("TB_MENU_ENTITLEMENT A,");
			lSqlQuery.append(mWFSchema).append("TB_WORKSPACE_DETAIL B , ");
			lSqlQuery.append(mWFSchema)
					.append("TB_MENU_ENTITLEMENT_DETAILS C WHERE ");
			// There is one placeholder per group, so the list must hold at least one group.
			// getUserMenus checks that before calling.
			lSqlQuery.append("\tA.ROLEID in ( ");
			for (int j = 0; j < lUserGroupAsso.size(); j++) {

				if (j != 0) {
					lSqlQuery.append(",");
				}
				lSqlQuery.append("?");

			}
			lSqlQuery.append(") and ");
			lSqlQuery.append(" A.WORKSPACEID = B.WORKSPACEID AND A.ROLEID != 0 ");
			lSqlQuery
					.append("AND A.ENTITLEMENT_SEQ = C.ENTITLEMENT_SEQ AND B.MENUID = C.MENUID");
			lSqlQuery
					.append(" ORDER BY A.ROLEID, A.WORKSPACEID ");

			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder(
						"buildGroupMenu: Sql Query : ").append(
						lSqlQuery.toString()).toString());
			}

			// Group ids are bound from index 0 of each association entry, in list order.
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			// bind the group ids of the IN clause
			for (int j = 0; j < lUserGroupAsso.size(); j++) {
				Object obgrpUserAsso[] = (Object[]) lUserGroupAsso.get(j);
				lPreparedStatement.setObject(j + 1, obgrpUserAsso[0]);
			}
			lResultSet = lPreparedStatement.executeQuery();

			while (lResultSet.next()) {

				ob = new Object[3];
				ob[0] = lResultSet.getString(1);
				ob[1] = lResultSet.getString(2);

				ob[2] = lResultSet.getString(3);
				lArrayList.add(ob);

			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in buildGroupMenu :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in buildGroupMenu :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog
						.fatal("buildGroupMenu ERROR while closing the ResultSet",
								e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("buildGroupMenu ERROR while closing the Statement ",
						e);
			}
		}
		return lArrayList;
	}

	/****************************************************************************
	 * This method will fetch the User Rights details for the gven user
	 * 
	 * @param pUserId
	 *            String
	 * @param pQueueId
	 *            int
	 * @param lProcessId
	 *            int
	 * 
	 * @return Profile_Entity
	 **************************************************************************/

	public Profile_Entity getUserQueueRights(String pUserId, int pQueueId,
			int lProcessId) throws OWFatalException {

		// Queries the user's own rights rows for one queue and builds a Profile_Entity from the
		// last row returned. It adds escalation details and handles actions the same way as
		// buildUserProfileCache. Returns null when there is no row. Nothing is cached, and the
		// query filters by user and queue only.
		if (mLog.isDebugEnabled()) {
			mLog.debug(new StringBuilder(
					"Inside getUserQueueRights : pUserId : ").append(pUserId)
					.append(" , pQueueId : ").append(pQueueId).toString());
		}
		Profile_Entity lProfileEntity = null;
		EscalaltionUserDetEntity lEscUserEntity = null;
		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String strPriorities=null;
		StringTokenizer stPriorities=null;

		String lUser="";
		String lprevUser = "";

		String sEntitledActions = null;
		Set ltempSet = new HashSet();

		UserQueueProcess_PrimaryKey lPrimaryKey = null;

		try {

			lSqlQuery = new StringBuffer();

			// The query matches the one in buildUserProfileCache, with the user and queue bound as
			// parameters.
			lSqlQuery
					.append(
							"SELECT b.USERID,a.QUEUEID,b.ROLEID,a.FILTERID,a.ENTITLEMENT_ACTIONS,a.EDIT_RIGHTS, A.PROCESSID FROM ")
					.append(mWFSchema).append(
							"OW_USER_RIGHTS a, OW_USER_ENTITLEMENT_MASTER b ");
			lSqlQuery
					.append(" WHERE a.RECORDID = b.RECORDID AND b.USERID = ? AND a.QUEUEID = ? ");
			lSqlQuery.append(" ORDER BY USERID,QueueId");

			if (mLog.isDebugEnabled()) {
				mLog
						.debug(new StringBuilder(
								"Inside getUserQueueRights : lSqlQuery is : ")
								.append(lSqlQuery).toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, pUserId);
			lPreparedStatement.setInt(2, pQueueId);
			lResultSet = lPreparedStatement.executeQuery();

			// A new entity is made for every row, so with several rows only the last one is
			// returned.
			while (lResultSet.next()) {

				lProfileEntity = new Profile_Entity();
				
				lProfileEntity.setUserId(pUserId);
				lProfileEntity.setQueueId(pQueueId);
				lProfileEntity.setRoleId(lResultSet.getInt(3));
				lProfileEntity.setFilterId(lResultSet.getInt(4));
				lProfileEntity.setEditRights(lResultSet.getString(6));

				// Escalation details use the process id from each row, not the lProcessId
				// argument.
				lEscUserEntity = getEscaltionUserMap(lResultSet.getString(1),
						Integer.parseInt(lResultSet.getString(2)), lResultSet
								.getInt(7));
			

				lProfileEntity.setEscalaltionUserDetEntity(lEscUserEntity);

				ltempSet = new HashSet();
				if (lResultSet.getString(5) != null) {
					String temp[] = lResultSet.getString(5).split(",");
					for (String s : temp) {
						if (!"".equals(s))
							ltempSet.add(s.trim());
					}
				}
				// HashSet.toString with the brackets cut off leaves comma-and-space separated
				// codes in hash order, for example "2, 5". An empty set gives "".
				sEntitledActions = ltempSet.toString();
				sEntitledActions = sEntitledActions.substring(1, sEntitledActions.length()-1);
				lProfileEntity.setEntitledActions(sEntitledActions.trim());
				lProfileEntity.setPriorityRights("N");

				// action "5" grants priority rights
				if(sEntitledActions!=null){
					strPriorities = sEntitledActions;
					stPriorities = new StringTokenizer(strPriorities, ",");
					if(stPriorities!=null){
						while(stPriorities.hasMoreTokens()){
							if("5".equals(stPriorities.nextToken().trim())){
								lProfileEntity.setPriorityRights("Y");
								break;
							}
							
						}
					}
				}

				lPrimaryKey = null;

					if (mLog.isDebugEnabled()) {
						mLog.debug("got record " + lUser + " " + pQueueId);
					}

					lPrimaryKey = new UserQueueProcess_PrimaryKey(lUser,
							pQueueId, lResultSet.getInt(7));
				
			}
			return lProfileEntity;

		} catch (SQLException se) {

			mLog.fatal("SQLException in getUserQueueRights :", se);
			throw new OWFatalException("OW-0043");
		} catch (OWFatalException e) {
			mLog.fatal("OWFatalException in getUserQueueRights :", e);
			throw new OWFatalException("OW-99999");
		} finally {

			DBResourceUtil.closeResource(lResultSet);

			DBResourceUtil.closeResource(lPreparedStatement);

		}
	}

	/****************************************************************************
	 * This method is used to find the active queues entitled to the given
	 * groups.
	 * 
	 * @param lUserGroupAsso
	 *            - list of Object arrays holding the group id at index 0
	 * @return ArrayList of {queueId, filterId, editRights}
	 ****************************************************************************/
	public ArrayList<Object> buildGroupQueuesQuery(
			ArrayList<Object> lUserGroupAsso) throws OWFatalException {

		// Applies the conditions of buildGroupQueuesCache to the given group ids only, and returns
		// one list of Object[] holding queue id, filter id and edit rights for all groups. A queue
		// granted to two groups can appear twice; getQueues removes repeats by queue id.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int lPreGroupid;
		int lCurrGroupid;
		lPreGroupid = lCurrGroupid = 0;
		ArrayList lArrayList = new ArrayList();
		Object ob[] = null;

		try {
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append(
					"SELECT DISTINCT A.QUEUEID,D.ROLEID,A.FILTERID,A.EDIT_RIGHTS FROM ").append(mWFSchema).append(
					"OW_USER_RIGHTS A,");
			lSqlQuery.append(mWFSchema).append("OW_USER_ROLES B,").append(mWFSchema).append("OW_QUEUE Q, ");
			lSqlQuery
					.append(mWFSchema).append("OW_USER_ENTITLEMENT_MASTER D ");
			lSqlQuery.append("WHERE D.ROLEID in ( ");

			// There is one placeholder per group, so the list must not be empty. getQueues only
			// calls this when groups exist.
			for (int j = 0; j < lUserGroupAsso.size(); j++) {

				if (j != 0) {
					lSqlQuery.append(",");
				}
				lSqlQuery.append("?");

			}
			lSqlQuery.append(") and  ");
			lSqlQuery
					.append(" D.roleid!=0 and A.RECORDID = D.RECORDID and (b.active=1 OR b.active IS NULL) AND a.active=1 ");
			lSqlQuery.append(
					"AND (d.userid=b.userid(+)  AND d.roleid=b.roleid(+)) AND q.queueid=a.queueid AND q.active=1 ORDER BY d.roleid");

			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder(
						"buildGroupQueuesCache: Sql Query : ").append(
						lSqlQuery.toString()).toString());

			}

			// Group ids are bound from index 0 of each association entry with setObject, in list
			// order.
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			// bind the group ids of the IN clause
			for (int j = 0; j < lUserGroupAsso.size(); j++) {
				Object obgrpUserAsso[] = (Object[]) lUserGroupAsso.get(j);
				lPreparedStatement.setObject(j + 1, obgrpUserAsso[0]);
			}
			lResultSet = lPreparedStatement.executeQuery();

			// The role id in column 2 is left out of the entry, so entries from different groups
			// cannot be told apart here.
			while (lResultSet.next()) {

				ob = new Object[3];
				ob[0] = lResultSet.getString(1);
				ob[1] = lResultSet.getString(3);
				ob[2] = lResultSet.getString(4);
				lArrayList.add(ob);

			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in buildGroupQueues :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in buildGroupQueues :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog
						.fatal("buildGroupQueues ERROR while closing the ResultSet",
								e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog
						.fatal(
								"buildGroupQueues ERROR while closing the Statement ",
								e);
			}

		}
		return lArrayList;
	}
}
