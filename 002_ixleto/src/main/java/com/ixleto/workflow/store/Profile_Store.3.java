package com.ixleto.workflow.store;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.WorkspaceMenu_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class Profile_Store extends Base_Store
{

	/**
	 * Instance of the log class.
	 */
	private static WFLogger mLog = WFLogger.getInstance(Profile_Store.class.getName());

	/**
	 * Builds USER_WORKSPACE_CACHE: one list per user id of Object[5] rows holding user id,
	 * workspace id and workspace name, with slots 3 and 4 left null. SQL failures raise OW-0043,
	 * anything else OW-99999.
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
				
				ob = new Object[5];
				ob[0] = lResultSet.getString(1);
				ob[1] = lResultSet.getString(2);
				ob[2] = lResultSet.getString(3);

				// Rows arrive sorted by USERID, so one list is collected per user and flushed to
				// the cache when the id changes. The empty starting value marks the first row; a
				// USERID that is itself empty would also look like a first row and be merged into
				// the following user's list.
				if(lPreUserid.equals(""))
					lArrayList.add(ob);
				else if(lCurrUserid.equals(lPreUserid))
					lArrayList.add(ob);
				else
				{
					//Call method to put data in cache
					putRowInCache((Object)lArrayList, (Object)lPreUserid, "USER_WORKSPACE_CACHE");
					// A fresh list is needed because the flushed one now sits in the cache under
					// the previous user's key; clearing and reusing it would empty that cache
					// entry.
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
	 * Builds GROUP_WORKSPACE_CACHE in the same shape, keyed by role id instead of user id.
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
			lSqlQuery.append("SELECT DISTINCT A.ROLEID, A.WORKSPACEID, TW.WORKSPACENAME FROM TB_MENU_ENTITLEMENT");
			lSqlQuery.append("  A , TB_WORKSPACE TW WHERE A.WORKSPACEID = TW.WORKSPACEID ");
			lSqlQuery.append(" ORDER BY ROLEID, WORKSPACEID ");
						
			if (mLog.isDebugEnabled())
				mLog.debug(new StringBuilder("buildGroupWorkspaceMappingCache: Sql Query : ").append(lSqlQuery.toString()).toString());

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next())
			{
				lCurrUserid =  lResultSet.getString(1);
				
				ob = new Object[5];
				ob[0] = lResultSet.getString(1);
				ob[1] = lResultSet.getString(2);
				ob[2] = lResultSet.getString(3);

				// Same grouping as the user cache, keyed by ROLEID; the rows are sorted by role so
				// each role's workspaces are contiguous.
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
			lSqlQuery.append("  WHERE DEFAULTWORKSPACE = 'Y' ORDER BY USERID ");
						
			if (mLog.isDebugEnabled())
				mLog.debug(new StringBuilder("buildDefaultWorkspaceCache: Sql Query : ").append(lSqlQuery.toString()).toString());

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next())
			{
				lCurrUserid =  lResultSet.getString(1);
				lWorkspaceid = lResultSet.getString(2);
				
				// One cache entry per user; if a user has several rows flagged 'Y', the last row
				// read replaces the earlier ones.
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
	 * Collects the user's own workspaces and those of the user's groups without duplicate
	 * workspace ids, then picks the default and current workspace for the requested id.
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
			
			String lQueuesFromCache = PropertiesReader.getProperty("USER_QUEUES_FROM_CACHE");
			
			// Any value other than exactly "Y", including an unset property, reads the user's
			// workspaces straight from the database instead of the cache.
			if ( (lQueuesFromCache == null) || (!lQueuesFromCache.equals("Y")) )
			{
				lUserWorkspaces = new ArrayList<Object[]>();
				StringBuffer lSqlQuery = new StringBuffer();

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
				// Closed and nulled here so the finally block does not close them again and the
				// names can be reused.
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

			// Normalises a cache miss or empty result to an empty list so the group merge below
			// can add to it.
			if(lUserWorkspaces == null || lUserWorkspaces.size() == 0)
			{
				lUserWorkspaces = new ArrayList<Object[]>();
			}

			ArrayList<String> lUserList = new ArrayList<String>();
			lUserList.add(pUserId);
			lUserGroupAsso = getGroupForUser(lUserList, mConn);
			
			ArrayList<Object> ltempGroupWorkspaces = new ArrayList<Object>();
			boolean toAdd = true;
			
			boolean lUserFlag = true;
			
			if(lUserGroupAsso != null && lUserGroupAsso.size()!=0) {
				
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
							lGroupWorkspaces = (ArrayList<Object>) lCacheAccessor.getRowFromCache
							(((Integer)obgrpUserAsso[0]).toString(), "GROUP_WORKSPACE_CACHE");
							
							lUserFlag = true;
						}
						else
						{						
							// Without the cache, the query built from all of the user's groups
							// already covers every group, so the first pass adds everything and
							// lUserFlag stops later passes from repeating the merge.
							lGroupWorkspaces = ltempGroupWorkspaces;
							lUserFlag = false;
						}
						
						if(lGroupWorkspaces!=null && (lGroupWorkspaces.size()!=0 )){
							for(int k = 0; k < lGroupWorkspaces.size(); k++){
								toAdd = true;
								ob	= (Object [])lGroupWorkspaces.get(k);
								//				check if already in userworkspace array
								for(int l = 0; l < lUserWorkspaces.size(); l++){
									Object[] ob1 = lUserWorkspaces.get(l);
									// Workspaces are matched on the id in slot 1, so a group
									// workspace the user already holds directly is skipped and the
									// user's own row, carrying the user id in slot 0, is kept.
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
			
			// lsbfOut gathers the user ids of slot 0 joined by commas, for example "u1,u1,g"; it
			// is not placed in the result map.
			for (int i = 0; i < lUserWorkspaces.size(); i++)
			{
				ob = (Object[])lUserWorkspaces.get(i);
				if(i == 0){
					lsbfOut.append(ob[0]);
				}else{
					lsbfOut.append("," + ob[0]);
				}
			}
			
			mLog.debug(new StringBuilder("getWorkspaceDetail: Workspaces: ").append(lUserWorkspaces.size()).toString());
			mLog.debug(new StringBuilder("pWorkspaceid: ").append(pWorkspaceid).toString());
			
			// The result map always holds USER_WORKSPACE, DEFAULT_WORKSPACE and CURRENT_WORKSPACE.
			if(lUserWorkspaces.size()>0)
			{
				hashOut.put("USER_WORKSPACE", lUserWorkspaces);
				hashMenuDetails = getWorkspaceEntity(lUserWorkspaces);
	
				// The default workspace is always read from the cache, even when the workspaces
				// themselves came from the database.
				lDefaultWorkspaceId = (String)lCacheAccessor.getRowFromCache(pUserId, "DEFAULT_WORKSPACE");
				// "0" asks for the default: the cached default workspace wins, else the single
				// workspace when the user has exactly one, else "0" with no current workspace. A
				// user with no workspaces at all gets "-1" further below.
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
					hashOut.put("DEFAULT_WORKSPACE", pWorkspaceid);
					// A caller-supplied workspace id other than "0" is used as given;
					// CURRENT_WORKSPACE is null when that id is not among the user's workspaces,
					// because the entity map holds only those (or all workspaces when read from
					// the database).
					hashOut.put("CURRENT_WORKSPACE", hashMenuDetails.get(pWorkspaceid));
				}
				
				mLog.debug(new StringBuilder("getWorkspaceDetail: lDefaultWorkspaceId: ").append(lDefaultWorkspaceId).toString());
				mLog.debug(new StringBuilder("hashOut ").append(hashOut).toString());
				
				return hashOut;
			}
			else
			{
				hashOut.put("USER_WORKSPACE", lUserWorkspaces);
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
			
			if ( (lQueuesFromCache != null) && (lQueuesFromCache.equals("Y")) )
			{
				// In cache mode only the given workspaces are looked up; rows with a null row,
				// user id or workspace id are skipped, and an id absent from WORKSPACE_CACHE
				// leaves no entry.
				for (int i = 0; i < pUserWorkspace.size(); i++)
				{
					ob = (Object[])pUserWorkspace.get(i);
					if(ob != null && ob[0] != null && ob[1] != null)
					{
						lWorkspaceId = ob[1].toString();
						if(lWorkspaceId != null && !"".equals(lWorkspaceId))
						{
							if (mLog.isDebugEnabled())
								mLog.debug(new StringBuilder("lWorkspaceId : ").append(lWorkspaceId)
										.append(" User Id = ").append(ob[0].toString()).toString());
								
							objWorkspaceEntity = (WorkspaceMenu_Entity) lCacheAccessor.getRowFromCache
							(new Integer(lWorkspaceId), "WORKSPACE_CACHE");
							
							if (mLog.isDebugEnabled())
								mLog.debug(new StringBuilder("objWorkspaceEntity : ").append(objWorkspaceEntity).toString());								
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
				// Outside cache mode the given list is ignored and every workspace in TB_WORKSPACE
				// is loaded, each with its menu ids and types.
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

					// The previous workspace's detail statement and result set are closed before
					// preparing the next, so only one pair stays open; the final pair is closed in
					// the finally block.
					if (lPreparedStatement1 != null) lPreparedStatement1.close();
					if (lResultSet1 != null) lResultSet1.close();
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

					objWorkspaceEntity.setWorkSpaceId(new StringBuilder().append(lCurrWorkspaceid).toString());
					objWorkspaceEntity.setWorkSpaceName(lResultSet.getString(2));
					objWorkspaceEntity.setMArrMenuId(lMenuIdArrayList);
					objWorkspaceEntity.setMArrMenuType(lMenuTypeArrayList);

					if (mLog.isDebugEnabled())
						mLog.debug(new StringBuilder("objWorkspaceEntity : ").append(objWorkspaceEntity).toString());

					// Keys are the decimal string of the id, matching the string ids that
					// getWorkspaceDetail looks up.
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

	
	
}
