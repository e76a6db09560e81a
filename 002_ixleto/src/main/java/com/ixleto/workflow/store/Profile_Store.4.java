package com.ixleto.workflow.store;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.Profile_Entity;
import com.ixleto.workflow.primaryKey.UnitRoleQueueProcess_PrimaryKey;
import com.ixleto.workflow.primaryKey.UserQueueProcess_PrimaryKey;
import com.ixleto.workflow.primaryKey.UserRoleProcessItem_PrimaryKey;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;

public class Profile_Store extends Base_Store
{
    private static WFLogger mLog = WFLogger.getInstance(Profile_Store.class.getName());

    /**
     * Returns Object[] rows of {menu id, workspace id, user id}: the user's own entitlements
     * first, followed by group entitlements not already present.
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

            // Any value other than exactly "Y", including a missing property, reads the user's
            // direct menus from the database instead of the cache.
            if (lQueuesFromCache == null || !lQueuesFromCache.equals("Y"))
            {
                lUserMenus = new ArrayList();
                lSqlQuery = new StringBuffer();
                lSqlQuery.append("SELECT DISTINCT B.MENUID, A.WORKSPACEID,A.USERID FROM TB_MENU_ENTITLEMENT A ,TB_WORKSPACE_DETAIL B ");
                // ROLEID = 0 selects entitlements granted directly to the user. Group entitlements
                // are merged in afterwards.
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
                lUserMenus = (ArrayList) lCacheAccessor.getRowFromCache(paramUserId, "USER_MENU_CACHE");
                if (mLog.isDebugEnabled())
                {
                    mLog.debug("lUserMenus : " + lUserMenus);
                }
            }

            // A cache miss or an empty result leaves a fresh empty list, so the merge below and
            // the final size() call never see null.
            if (lUserMenus == null || lUserMenus.size() == 0)
                lUserMenus = new ArrayList();
            ArrayList<String> lUserList = new ArrayList();
            lUserList.add(paramUserId);
            lUserGroupAsso = getGroupForUser(lUserList, mConn);
            ArrayList<Object> lTempGroupMenus = new ArrayList<Object>();
            if (lUserGroupAsso != null && lUserGroupAsso.size() != 0)
            {
                // Built once before the loop. It is only used on the database path, where it
                // already covers every group of the user.
                lTempGroupMenus = buildGroupMenuQuery(lUserGroupAsso);
                if(mLog.isDebugEnabled())
                {
					mLog.debug("User Associated to groups");
                }
                for(int j=0; j<lUserGroupAsso.size(); j++)
                {
					// On the database path the flag turns false after the first pass, so the
					// merged group menus are added once and not once per group.
					if(lUserFlag)
					{
						if(mLog.isDebugEnabled())
						{
							mLog.debug("Gettings Menus for groups");
						}
						Object[] obgrpUserAsso = (Object[])lUserGroupAsso.get(j);
						if (lQueuesFromCache != null && lQueuesFromCache.equals("Y"))
						{
							// On the cache path each group is looked up separately by its integer
							// id from the first element of the association row.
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
								// This is a linear scan, so the merge costs users × groups. A
								// group menu is skipped when the same menu id and workspace id are
								// already present. Elements 0 and 1 are compared with equals, so
								// both must be non-null in existing entries.
								for (int l1 = 0; l1 < lUserMenus.size(); l1++)
								{
									Object[] ob1 = (Object[]) lUserMenus.get(l1);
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
            // Both failure kinds are logged and rethrown as OWFatalException. Callers never
            // receive a partial menu list.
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
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        StringBuffer lSqlQuery = new StringBuffer();
        // Group id 0 marks "no group seen yet"; this relies on the query returning no rows with
        // role id 0, which its WHERE clause excludes.
        int lPreGroupid = 0, lCurrGroupid = 0;
        ArrayList lArrayList = new ArrayList();
        Object[] ob = null;
        try
        {
            lSqlQuery.append("SELECT DISTINCT a.queueid,d.roleid,a.filterid,a.edit_rights FROM ").append(mWFSchema).append("ow_user_rights a,");
            lSqlQuery.append(mWFSchema).append("ow_user_roles b,").append(mWFSchema).append("ow_queue q , ").append(" OW_USER_ENTITLEMENT_MASTER d ");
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

                // Rows arrive ordered by role id, so each group's rows are contiguous; a change of
                // role id means the previous group is complete and can be cached.
                if (lPreGroupid == 0)
                    lArrayList.add(ob); //Add in the arraylist
                else
                {
                    if (lCurrGroupid == lPreGroupid)
                        lArrayList.add(ob); //Add in the arraylist
                    else
                    {
                        // The list is cached and then replaced rather than cleared, so the cached
                        // list is never changed by later rows.
                        putRowInCache(lArrayList, new Integer(lPreGroupid), "GROUP_QUEUES_CACHE");
                        lArrayList = null;
                        lArrayList = new ArrayList();
                        lArrayList.add(ob); //Add in the arraylist
                    }
                }
                lPreGroupid = lCurrGroupid;
            }
            // Flushes the last group after the loop. With an empty result set this still stores an
            // empty list under key 0.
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
            lSqlQuery.append(new StringBuilder("SELECT U.RoleId,UserId,RoleName FROM ").append(mWFSchema).append("OW_USER_ROLES U,").append(mWFSchema).append("OW_ROLE R WHERE U.ROLEID=R.ROLEID ORDER BY USERID").toString());
            if (mLog.isDebugEnabled())
            {
                mLog.debug("buildGroupQueuesCache: Sql Query : " + lSqlQuery.toString());
            }
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();
            // Rows are ordered by user id, so all roles of one user are contiguous and are cached
            // as one list keyed by that user id.
            while (lResultSet.next())
            {
                lCurrUserid = lResultSet.getString(2);
                ob = new Object[2]; //Role id and role name
                ob[0] = new Integer(lResultSet.getInt(1));
                ob[1] = lResultSet.getString(3);

                // An empty string marks "no user seen yet"; a user id that is itself empty would
                // be treated the same way and merge with the following user.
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
            // Flushes the last user after the loop. With no rows this stores an empty list under
            // the empty-string key.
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
            lSqlQuery.append(new StringBuilder("SELECT I.USERID,I.ROLEID,I.PROCESSID,I.ITEMTYPEID,F.WHERECLAUSE FROM ").append(mWFSchema).append("OW_FILTER F, ").append(mWFSchema).append("OW_INBOX I ").toString());
            lSqlQuery.append(" WHERE F.FILTERID=I.FILTERID ");
            if (mLog.isDebugEnabled())
            {
                mLog.debug("buildInboxCache: Sql Query : " + lSqlQuery.toString());
            }
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();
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
     * Resolves edit rights for a user on a queue. The checks run in order: cached person rights,
     * then cached role rights, then person rights in the database, then role rights in the
     * database. The search stops as soon as any source returns "Y". Otherwise the last non-"Y"
     * value found is returned. An empty string means no rights or no users.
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

            BackupUser_Store backUpUser_Store = new BackupUser_Store();
            // The returned list can hold several user ids, and each one is checked in turn. A null
            // or empty list ends the lookup with an empty string.
            lArrListUserID =  backUpUser_Store.getUser(pUserId, mConn);
            if(mLog.isDebugEnabled())
            {
                mLog.debug("getQueueRightsForUser lArrListUserID : "+lArrListUserID);
            } 
            
            if(lArrListUserID == null || lArrListUserID.isEmpty())            
            {
                if (mLog.isDebugEnabled())
                {
                    mLog.debug("lEditRights : " + lEditRights);
                }
                return lEditRights;
            }
            
            editRightFound = false;
            UserQueueProcess_PrimaryKey lPrimaryKeyAcc = null;
            CacheTableAccessor lCacheAcc = new CacheTableAccessor();
            Profile_Entity lProfileEntity = null;
           
            // For multiple user            
            for(int i=0;i<lArrListUserID.size();i++)
            {                
                pUserId = (String)lArrListUserID.get(i);            
                lPrimaryKeyAcc = new UserQueueProcess_PrimaryKey(pUserId, pQueueId, pProcessId);  //First search entry for people rights
                lProfileEntity = (Profile_Entity) lCacheAcc.getRowFromCache(lPrimaryKeyAcc, "ow_user_rights");
                if (mLog.isDebugEnabled())
                {
                    mLog.debug("ProfileEntity " + lProfileEntity);
                }
                if (lProfileEntity != null)
                {
                    // A cached entry with null edit rights means the rights come from a unit/role
                    // profile, so the search falls through to the role cache using that entry's
                    // role id.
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
                        lUnit = lProfileEntity.getUnitId();
                        lRole = lProfileEntity.getRoleId();
                        
                        if (mLog.isDebugEnabled())
                        {
                            mLog.debug("Unit:" + lUnit + " Role :" + lRole);
                        }
                        
                        // The unit id read above is only logged. The role cache key uses just
                        // role, queue and process.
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
            // Any rights found in the cache, even a value other than "Y", skip the database
            // queries entirely.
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
                lSqlQuery.append(" WHERE A.QUEUEID=? AND A.RECORDID =B.RECORDID AND ");  //Search for People rights
                lSqlQuery.append("( ");
                // One placeholder is added per user id, joined with OR. Parameter 1 is the queue
                // id, so the user ids bind from index 2. For example, three users give "?, ?, ?"
                // bound at indexes 2, 3 and 4.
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
                // The process id is not part of either database query; only the queue id restricts
                // them.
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
        
                if (!editRightFound)
                {
                    if (mLog.isDebugEnabled())
                        mLog.debug("no rights for user. Searching group ");
                    lSqlQuery = null;
                    // These are closed before being reassigned so the first query's resources are
                    // not left open. The finally block only closes the last statement and result
                    // set.
                    if (lResultSet != null)
                        lResultSet.close();
                    if (lPreparedStatement != null)
                        lPreparedStatement.close();
                    lSqlQuery = new StringBuffer();
                    // The role-based query is run only when no person-rights row exists in the
                    // database for any of the users.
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
        if (mLog.isDebugEnabled())
        {
            mLog.debug("returning lEditRights:" + lEditRights);
        }
        // Reached only when no cache entry and no database row gave rights, so this returns the
        // initial empty string.
        return lEditRights;
    }

}
