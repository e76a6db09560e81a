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

public class Profile_Store extends Base_Store{
	
	private static WFLogger mLog = WFLogger.getInstance(Profile_Store.class
	.getName());

	
	/**
	 * Loads one cache entry per row for every role above zero. Each entry is keyed by role, queue
	 * and process under "ow_profile".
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
				lRole = lResultSet.getInt(1);
				lQueueId = lResultSet.getInt(2);
				lProfileEntity.setRoleId(lRole);
				lProfileEntity.setQueueId(lQueueId);
				lProfileEntity.setFilterId(lResultSet.getInt(3));
				lProfileEntity.setEntitledActions(lResultSet.getString(4));
				lProfileEntity.setEditRights(lResultSet.getString(5));
				lProfileEntity.setmPublicTemplate(lResultSet.getString(6));
				// Priority rights default to "N" and become "Y" only when a comma-separated token
				// is exactly "5".
				lProfileEntity.setPriorityRights("N");
				// action "5" in the entitled actions grants priority rights
				if (lResultSet.getString(4) != null) {
					strPriorities = lResultSet.getString(4);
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
				lPrimaryKey = new UnitRoleQueueProcess_PrimaryKey(lRole,
						lQueueId, lResultSet.getInt(7));

				if (mLog.isDebugEnabled()) {
					mLog.debug("Record put in cache " + lRole);
				}
				putRowInCache(lProfileEntity, lPrimaryKey, "ow_profile");

			}

		} // End of try

		catch (SQLException se) {
			mLog.fatal("SQLException Error in buildProfileCache :", se);
			// SQL failures map to OW-0043 and every other failure maps to OW-99999. The statement
			// and result set are always closed in the finally block.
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
		
		StringBuffer lSqlQuery;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lsbfOut = new StringBuffer();
		String lRet = "";
		CacheTableAccessor lCacheAccessor=null;
		ArrayList lUserQs=null;
		ArrayList lUserList=null;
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
			lUserList=backUpUser_Store.getUser(paramUserId, mConn);			
			if(mLog.isDebugEnabled()){
				mLog.debug("getQueueRightsForUser lUserList : "+lUserList);			
			}
			
			if(lUserList==null || lUserList.isEmpty()){
				return lQueues;
			}
			// get the queue id details from cache when configured
			String lQueuesFromCache = PropertiesReader
	.getProperty("USER_QUEUES_FROM_CACHE");
			// Only the exact value "Y" selects the cache path. A missing property or any other
			// value queries the database instead.
			if("Y".equals(lQueuesFromCache))
			{
				
			for(int i=0;i<lUserList.size();i++)			
			{				
				pUserId=(String)lUserList.get(i);
				
				lUserQs=(ArrayList)lCacheAccessor.getRowFromCache(pUserId,"USER_QUEUES_CACHE");
						
			if(mLog.isDebugEnabled())
				 {
				 	mLog.debug("pUserId: "+pUserId+", lUserQs : "+lUserQs);
				 }
			// A user's group queues are consulted on this path only when the user has no queues of
			// its own in the cache.
			if(lUserQs==null || lUserQs.isEmpty() )
			{
				lUserQs = new ArrayList();
				// no queues of its own, take the queues of the user's groups
				lUserGroupAsso=(ArrayList)lCacheAccessor.getRowFromCache(pUserId,"USER_GROUP_ASSO_CACHE");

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
				        lGroupQs=(ArrayList)lCacheAccessor.getRowFromCache((Integer)obgrpUserAsso[0],"GROUP_QUEUES_CACHE");
				        if((lGroupQs!=null)&&(!lGroupQs.isEmpty()))
				        {
				        	for(int k=0;k<lGroupQs.size();k++)
				        	{
				        		toAdd=true;
				        		ob=(Object[])lGroupQs.get(k);
				        		for(int l=0; l<lUserQs.size();l++ )
				        		{
				        			Object[] ob1=(Object[])lUserQs.get(l);
				        			// Queue entries are Object arrays whose element 0 is the queue
				        			// id. A group queue is added only if no entry already in the
				        			// list has the same id.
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
			
				for(int j=0;j<lUserQs.size();j++ )
				{
					Object[] ob1=(Object[])lUserQs.get(j);
					// The final list keeps the first-seen order and holds each queue id once.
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
				lUserQs = new ArrayList();

				// Go to database for queues
				lSqlQuery = new StringBuffer();
				lSqlQuery.append("select distinct q.queueid from ")	.append(mWFSchema).append("ow_user_rights a, ")
									.append(mWFSchema).append("ow_user_roles b,")
									.append(mWFSchema).append("ow_queue q ,OW_USER_ENTITLEMENT_MASTER d ");
				lSqlQuery.append("  where (b.active=1 or b.active is null) and a.active=1");
				lSqlQuery.append(" \t and (d.userid=b.userid(+) and  d.roleid=b.roleid(+))"); 
				lSqlQuery.append(" and q.queueid=a.queueid AND q.active=1");
				
				lSqlQuery
						.append(" and ( ");
				
				// One "D.USERID = ?" placeholder is written for each user in the list, joined by
				// OR. For a list of three users the clause reads "( D.USERID = ? OR D.USERID = ?
				// OR D.USERID = ? )".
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

				lPreparedStatement.setString(1, paramUserId);
				
				// Parameter 1 is the requesting user. Any further parameters are bound from
				// lUserQs, which was just set to an empty list on this path.
				counter = 2;
				
				
				for (int i = 0; i < lUserQs.size(); i++) {
					lPreparedStatement.setString(counter, (String) lUserQs.get(i));
					counter++;
				}

				lResultSet = lPreparedStatement.executeQuery();

				while (lResultSet.next()) {
					lQueuesFound = true;
					lQueues = lResultSet.getString(1);
					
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
				
				// Group queues are gathered after either the cache path or the database path, so
				// both paths contribute to the final list.
				lUserGroupAsso = getGroupForUser(lUserList, mConn);
				ArrayList<Object> ltempGroupQueue = new ArrayList<Object>();
				boolean toAdd = true;
				boolean lUserFlag = true;
				if (lUserGroupAsso != null && lUserGroupAsso.size() > 0) {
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

							if(lQueuesFromCache!=null && lQueuesFromCache.equals("Y"))
							{
								lGroupQs = (ArrayList) lCacheAccessor.getRowFromCache(
										((Integer)obgrpUserAsso[0]).toString(),
																			"GROUP_QUEUES_CACHE");
								lUserFlag = true;
							}
							else
							{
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
		
			// Queue ids are joined with commas and no trailing separator.
			for (int i = 0; i < lFinalUserQs.size(); i++) {
				if (i > 0) {
					lsbfOut.append(",");
				}
				lsbfOut.append(lFinalUserQs.get(i));

			}
			mLog.debug("getQueues: Qs: " + lsbfOut);

		}//End of try

		catch (SQLException se) {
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

			while (lResultSet.next()) {
				lSql = new StringBuffer();
				lProcessId = lResultSet.getInt(1);
				lTaskId = lResultSet.getInt(2);
				lUserId = lResultSet.getString(3);

				// A task id of 0 means the backup covers the whole process, so the queue lookup
				// filters only by process and user. Any other task id narrows the lookup to that
				// task.
				if (lTaskId != 0) {
					lSql.append(" SELECT queueid from ").append(mWFSchema)
							.append("OW_QUEUE ");
					// Only queues with queue_type 0 are counted.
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
					lBkupQueuIds.append(Integer.toString(lResultSet_1
							.getInt(1))+ ",");
				
				}
				// The inner statement is closed on each pass because a new one is prepared for
				// every backup row. The finally block still closes the last one if a failure
				// happens mid-loop.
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

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lSqlQuery = null;
		String strPriorities = null;
		StringTokenizer stPriorities = null;
		UserQueueProcess_PrimaryKey lPrimaryKey = null;
		String lUser = "";
		String lprevUser = "";
		String sEntitledActions = null;
		Set ltempSet = new HashSet();
		int lQueueId = 0;
		// This starts at -1 and the previous user at "", so the first row always takes the
		// new-entry branch.
		int lpreQueueId = -1;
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
					   		if (!"".equals(s))
					   	          ltempSet.add(s.trim());
				 		}
					}
					// The set's toString gives a bracketed list, for example "[3, 5]"; cutting the
					// first and last characters leaves "3, 5". The order of the actions follows
					// the HashSet, not the database row.
					sEntitledActions = ltempSet.toString();
				   		   		
				   	sEntitledActions = sEntitledActions.substring(1,(sEntitledActions.length()-1));
				   	lProfileEntity.setEntitledActions(sEntitledActions.trim());
					lProfileEntity.setPriorityRights("N");															 
				if (sEntitledActions != null) {
					strPriorities = sEntitledActions;
					stPriorities = new StringTokenizer(strPriorities, ",");
					if (stPriorities != null) {
						while (stPriorities.hasMoreTokens()) {
							if ("5".equals(stPriorities.nextToken())) {
									lProfileEntity.setPriorityRights("Y");
									break;
								}
							}
						}				
					}

					// The cache entry is written again under the key built for the first row of
					// this user and queue, so it now holds the merged actions.
					putRowInCache(lProfileEntity, lPrimaryKey, "ow_user_rights");
				} else {
					lProfileEntity = new Profile_Entity();
					lProfileEntity.setUserId(lUser);
					lProfileEntity.setQueueId(lQueueId);

					lProfileEntity.setRoleId(lResultSet.getInt(3));
					lProfileEntity.setFilterId(lResultSet.getInt(4));
					lProfileEntity.setEditRights(lResultSet.getString(6));
					// The queue id is read a second time as a string and parsed. A null QUEUEID
					// would throw here and surface as OW-99999.
					lEscUserEntity = getEscaltionUserMap(lResultSet.getString(1),
							Integer.parseInt(lResultSet.getString(2)),lResultSet.getInt(7));
					lProfileEntity.setEscalaltionUserDetEntity(lEscUserEntity);
					lprevUser = lUser;
					lpreQueueId = lQueueId;
					// A new user and queue pair starts an empty action set, so actions from the
					// previous pair never leak into this one.
					ltempSet = new HashSet();
					if (!(lResultSet.getString(5) == null)) {
						String[] temp;
						temp = lResultSet.getString(5).split(",");
						// Empty tokens from input such as "3,,5" are skipped, and the set drops
						// duplicate actions across the merged rows.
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
								if ("5".equals(stPriorities.nextToken())) {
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
					
					// The key also carries PROCESSID, taken from the first row of the pair. Later
					// rows with the same user and queue but another process are still merged under
					// this key.
					lPrimaryKey = new UserQueueProcess_PrimaryKey(lUser, lQueueId, lResultSet.getInt(7));
					putRowInCache(lProfileEntity, lPrimaryKey, "ow_user_rights");
				}

			}

		} // End of try

		catch (SQLException se) {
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
}
