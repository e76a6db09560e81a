package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.Entity_Entity;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFGroup_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFDataTypeUtility;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

public class User_Store extends Base_Store implements IStore {
    private static WFLogger mLog = WFLogger.getInstance(User_Store.class.getName());
    private HashMap mUserInfo = null;

    /**
     * Retrieves the role name granted to a user for a specific queue.
     * @param pData map carrying queue id and user id
     * @return role name associated with the user/queue, or {@code null} when none is found
     * @throws OWException on missing prerequisites or validation failure
     * @throws OWFatalException on unexpected system failure
     */
    @SuppressWarnings("unchecked")
    public final String getUserRole(HashMap pData) throws OWException, OWFatalException {
        String lRoleName = null;
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;

        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Entering getUserRole() in User_Store");
            }

            Integer lQueueId = (Integer) pData.get("queueid");
            String lUserId = (String) pData.get("USERID");

            // The user id is checked before the queue id, so when both are missing the caller sees
            // OW-1040.
            if (lUserId == null) {
                throw new OWException("OW-1040");
            }

            if (lQueueId == null) {
                throw new OWException("OW-1039");
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug("UserId " + lUserId);
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug("QueueId " + lQueueId);
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug("preparing query");
            }

            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append(
                "SELECT b.rolename FROM " + mWFSchema + "OW_USER_RIGHTS a," + mWFSchema + "OW_ROLE b," + mWFSchema +
                "OW_USER_ENTITLEMENT_MASTER C ");
            lSqlQuery.append(
                " WHERE a.roleid = b.roleid and C.userid = ? and a.queueid = ? AND A.RECORDID = C.RECORDID");
            if (mLog.isDebugEnabled()) {
                mLog.debug("getUserRole:" + lSqlQuery.toString());
            }

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, lUserId);
            // lQueueId is known non-null here, so unboxing cannot throw.
            lPreparedStatement.setInt(2, lQueueId.intValue());
            if (mLog.isDebugEnabled()) {
                mLog.debug("before executing query");
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug("getUserRole:" + lSqlQuery.toString());
            }

            lResultSet = lPreparedStatement.executeQuery();
            if (mLog.isDebugEnabled()) {
                mLog.debug("after executing query");
            }

            // Only the first matching row is read; if a user holds several roles on the queue,
            // which one is returned depends on the database's row order.
            if (lResultSet.next()) {
                lRoleName = lResultSet.getString(1);
                if (mLog.isDebugEnabled()) {
                    mLog.debug("lRoleName = " + lRoleName);
                }
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug("Returning lRoleName = " + lRoleName);
            }

            return lRoleName;
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getUserRole :", se);

            throw new OWFatalException("WF-10002");
        } catch (OWException e) {
            mLog.fatal("Data Validation failure in getUserRole: ", e);
            throw e;
        } catch (Exception e) {
            mLog.fatal("Exception in getUserRole", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            throw owfe;
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getUserRole  ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getUserRole   ERROR while closing the Statement ", e);
            }
        }
    }

    /**
     * Returns every distinct user along with their name.
     * @return vector of arrays where first element is the user name and second the user id
     * @throws OWFatalException when a data access error occurs
     */
    public final Vector getAllUsers() throws OWFatalException {
        StringBuffer lSqlQuery = new StringBuffer();
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Vector lAllUsers = new Vector();
        Object[] lRow = null;

        try {
            lSqlQuery = new StringBuffer();
            // DISTINCT covers the (UserId, username) pair, so one id stored with two different
            // names appears twice.
            lSqlQuery.append("Select distinct(UserId),username from ").append(mWFSchema).append("OW_USER_ATTRIBUTE");
            if (mLog.isDebugEnabled()) {
                mLog.debug("getAllUsers= " + lSqlQuery.toString());
            }

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();
            // Each row is {username, userid}, the reverse of the SELECT column order.
            while (lResultSet.next()) {
                lRow = new Object[2];
                lRow[0] = lResultSet.getObject(2);
                lRow[1] = lResultSet.getObject(1);
                lAllUsers.add(lRow);
            }

            return lAllUsers;
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getAllUsers :", se);
            throw new OWFatalException("WF-10002");
        } catch (Exception e) {
            mLog.fatal("Error in getAllUsers :", e);

            throw new OWFatalException("WF-10001");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getAllUsers ERROR while closing the ResultSet ", e);
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getAllUsers ERROR while closing the Statement ", e);
            }
        }
    }


    /**
     * Returns the set of users stored in the user attribute table.
     * @return cached rowset containing distinct user ids
     * @throws OWFatalException when a data access error occurs
     */
    public final WFCachedRowSet getUsers() throws OWFatalException {
        StringBuffer lSqlQuery = new StringBuffer();
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        WFCachedRowSet lCacheRowSet = new WFCachedRowSet();

        try {
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("Select distinct(UserId) from ").append(mWFSchema).append("OW_USER_ATTRIBUTE");
            if (mLog.isDebugEnabled()) {
                mLog.debug("getAllUsers= " + lSqlQuery.toString());
            }

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();
            // The rows are copied into the cached rowset before finally closes the live ResultSet,
            // so the returned rowset stays usable.
            lCacheRowSet.populate(lResultSet);
            return lCacheRowSet;
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getAllUsers :", se);
            throw new OWFatalException("WF-10002");
        } catch (Exception e) {
            mLog.fatal("Error in getAllUsers :", e);

            throw new OWFatalException("WF-10001");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getAllUsers ERROR while closing the ResultSet ", e);
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getAllUsers ERROR while closing the Statement ", e);
            }
        }
    }

    /**
     * Retrieves all available licence locations defined in the system.
     * @return cached rowset with location id and description
     * @throws OWFatalException when query execution fails
     */
    public final WFCachedRowSet getLicLocations() throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Vector lAllUsers = new Vector();
        WFCachedRowSet lCacheRowSet = new WFCachedRowSet();
        Object[] lRow = null;

        try {
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT LocationId,Location_Desc FROM ").append(mWFSchema)
                     .append("TB_LOCATION where LOCATIONID > 0");
            if (mLog.isDebugEnabled()) {
                mLog.debug("getLicLocations " + lSqlQuery.toString());
            }

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();
            lCacheRowSet.populate(lResultSet);
            return lCacheRowSet;
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getLicLocations :", se);
            throw new OWFatalException("WF-10002");
        } catch (Exception e) {
            mLog.fatal("Error in getLicLocations :", e);

            throw new OWFatalException("WF-10001");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getLicLocations ERROR while closing the ResultSet", e);
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getLicLocations ERROR while closing the Statement ", e);
            }
        }
    }

    /**
     * Refreshes associated caches for users such as profile group associations and backup users.
     * @param pConn database connection for cache population
     * @throws OWFatalException when cache rebuild fails
     */
    @Override
    public final void refreshCache(Connection pConn) throws OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering refreshCache");
        }

        BackupUser_Store lBackupUserStore = null;

        // User-group associations are rebuilt before the backup-user cache; both use pConn, not
        // this store's own connection.
        Profile_Store lProfileStore = new Profile_Store();
        lProfileStore.setConnection(pConn);
        lProfileStore.buildUserGroupAssoCache();

        lBackupUserStore = new BackupUser_Store();
        lBackupUserStore.refreshCache(pConn);

        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving refreshCache");
        }
    }

    public final void deleteOWUserRoles(String pUserId, Connection pConn, String pSchema) throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        StringBuffer lSqlQuery = new StringBuffer();

        try {
            // Every role row for the user is removed; nothing here commits, so the caller decides
            // through pConn whether this and a following insertOWUserRoles form one unit.
            lSqlQuery.append("DELETE FROM " + pSchema + "OW_USER_ROLES WHERE USERID = ? ");

            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
            mLog.debug(" lSqlQuery = " + lSqlQuery);
            lPreparedStatement.setString(1, pUserId);
            lPreparedStatement.executeUpdate();
        } catch (SQLException pSqlEx) {
            mLog.fatal(" SQLException: in lSqlQuery = " + lSqlQuery + " pSqlEx = ", pSqlEx);
            // The message names updateOWUserRoles although the failing statement is this delete.
            throw new OWFatalException(" SQL Exception in updateOWUserRoles ");
        } finally {
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }

                if (lSqlQuery != null) {
                    lSqlQuery = null;
                }
            } catch (SQLException pSQlEx) {
                mLog.fatal("SQLException: ", pSQlEx);
                throw new OWFatalException(pSQlEx.toString());
            }
        }
    }


    public final void insertOWUserRoles(String[] pNewGroupArray, String pUserId, Connection pConn, String pSchema) throws OWFatalException {
        StringBuffer lSqlInsQuery = new StringBuffer();
        PreparedStatement lInsPreparedStatement = null;
        WFGroup_Entity lWFGroupEntity = null;
        CacheTableAccessor lCache = null;
        int lRollId = 0;

        try {
            lSqlInsQuery.append("INSERT INTO " + pSchema +
                                "ow_user_roles (USERID,ROLEID) VALUES(?,?)");
            mLog.debug(" lSqlInsQuery = " + lSqlInsQuery.toString());

            lInsPreparedStatement = pConn.prepareStatement(lSqlInsQuery.toString());

            lCache = new CacheTableAccessor();

            int lLength=pNewGroupArray.length;

            for (int i = 0; i < lLength; i++) {
                lInsPreparedStatement.setString(1, pUserId);
                String lRoleName = pNewGroupArray[i];
                // Role names are resolved through the OW_ROLE cache, not the database, so a role
                // added to the table but not yet cached fails here.
                lWFGroupEntity = (WFGroup_Entity) lCache.getRowFromCache(lRoleName, "OW_ROLE");

                // One unknown role aborts the call before executeBatch, so none of the roles in
                // the array are inserted.
                if (lWFGroupEntity == null) {
                    mLog.debug(" i = " + i + " pArmorGroupArray[i] = " +
                               pNewGroupArray[i] + " lWFGroupEntity = " +
                               lWFGroupEntity + " lRoleName = " + lRoleName);
                    throw new OWFatalException(" this group is not associated with application in ow_role .");
                }

                lRollId = lWFGroupEntity.getRoleID();

                lInsPreparedStatement.setInt(2, lRollId);
                lInsPreparedStatement.addBatch();
            }

            // An empty array still reaches executeBatch with nothing added and inserts no rows.
            lInsPreparedStatement.executeBatch();
        } catch (SQLException pSQLEx) {
            mLog.fatal("SQLException: ", pSQLEx);
            throw new OWFatalException(pSQLEx.toString());
        } catch (Exception pEx) {
            mLog.fatal(" Exception : ", pEx);
            throw new OWFatalException(pEx.toString());
        } finally {
            try {
                if (lInsPreparedStatement != null) {
                    lInsPreparedStatement.close();
                }

                if (lSqlInsQuery != null) {
                    lSqlInsQuery = null;
                }
            } catch (SQLException pSQlEx) {
                mLog.fatal("SQLException: ", pSQlEx);
                throw new OWFatalException(pSQlEx.toString());
            }
        }
    }


    @Override
    public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity) throws OWException, 
                                                                                      OWFatalException {
        // This store returns no audit trail; callers get null.
        return null;
    }

    @Override
    public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity) throws OWException, 
                                                                                   OWFatalException {
        // No comparison is done here; null is always returned.
        return null;
    }

    /**
     * Retrieves the human-readable user name for a given user id.
     * @param pUserId user identifier to resolve
     * @return user name or {@code null} if not found
     * @throws OWException when data cannot be retrieved
     * @throws OWFatalException on systemic SQL or cache errors
     */
	public final String getUserName(String pUserId) throws OWException, OWFatalException {
		HashMap lUserInfo = null;
		String lUserName = null;

		lUserInfo = getUserInfo(pUserId);
		// A user not found by getUserInfo yields a null name instead of an exception.
		if (lUserInfo != null) {
			lUserName = (String) lUserInfo.get("User");
		}
		return lUserName;
	}

	/**
	 * Builds the user information cache from the backing database.
	 * @throws OWFatalException when query execution fails
	 */
	public final void buildUserInfoCache() throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		HashMap lUserInfo = null;

		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering buildUserCache() ...");
			}

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT A.EMAIL, A.FAX, A.CONTACTNO, A.MOBILE, A.USER_TYPE, A.LOCATION_CODE, A.OVERRIDE_LOC ,A.USERNAME ,A.USERID,A.BRANCH_CODE,A.LOCATION_CODE,A.ENTITY_CODE,A.COUNTRY_CODE, B.ENTITY_NAME,C.COUNTRY_NAME,D.LOCATION_NAME,E.BRANCH_NAME FROM ");
			// Only the first table name carries mWFSchema; TB_ENTITY, TB_COUNTRY, OW_LOCATION and
			// TB_BRANCH are resolved against the connection's default schema, so moving them to
			// another schema needs a prefix here too.
			lSqlQuery
					.append(mWFSchema
							+ "OW_USER_ATTRIBUTE A, TB_ENTITY B, TB_COUNTRY C,OW_LOCATION D,TB_BRANCH E");
			// Entity and country are inner joins, so a user whose ENTITY_CODE or COUNTRY_CODE has
			// no match is left out of the cache entirely; location and branch use Oracle (+) outer
			// joins, so a missing match there only leaves the name columns null.
			lSqlQuery
					.append(" WHERE A.ENTITY_CODE=B.ENTITY_CODE AND A.COUNTRY_CODE=C.COUNTRY_ISO_CODE AND A.LOCATION_CODE=D.LOCATION_CODE(+) AND A.BRANCH_CODE=E.BRANCH_CODE(+)");

			if (mLog.isDebugEnabled()) {
				mLog.debug("buildUserCache:" + lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();

			// Each row goes into the USER_INFO cache keyed by USERID; if the join yields the same
			// user twice, the later row is the one passed last to putRowInCache.
			while (lResultSet.next()) {
				String lEmail = lResultSet.getString(1);
				String lFax = lResultSet.getString(2);
				// Non-numeric or null contact, mobile and user type text falls back to the default
				// of 0, so a stored "abc" is cached as 0 rather than failing the whole build.
				Integer lContactNo = WFDataTypeUtility.getIntegerFromString(
						lResultSet.getString(3), 0);
				Integer lMobile = WFDataTypeUtility.getIntegerFromString(
						lResultSet.getString(4), 0);
				Integer lUserType = WFDataTypeUtility.getIntegerFromString(
						lResultSet.getString(5), 0);
				String lLoc = lResultSet.getString(6);
				String lOverRideLoc = lResultSet.getString(7);
				String lUserName = lResultSet.getString(8);
				String lUserId = lResultSet.getString(9);
				String lBranch = lResultSet.getString(10);
				// Column 11 repeats A.LOCATION_CODE, so "location" and "LOCATION" in the map
				// always hold the same value; both keys are filled because callers may read either
				// spelling.
				String lLocation = lResultSet.getString(11);
				String lEntity = lResultSet.getString(12);
				String lCountry = lResultSet.getString(13);
				String lEntityName = lResultSet.getString(14);
				String lCountryName = lResultSet.getString(15);
				String lLocationName = lResultSet.getString(16);
				String lBranchName = lResultSet.getString(17);

				lUserInfo = new HashMap();
				lUserInfo.put("email", lEmail);
				lUserInfo.put("fax", lFax);
				lUserInfo.put("contactno", lContactNo);
				lUserInfo.put("mobile", lMobile);
				lUserInfo.put("usertype", lUserType);
				lUserInfo.put("location", lLoc);
				lUserInfo.put("overrideloc", lOverRideLoc);
				// getUserName reads the name back under the key "User", so renaming this key
				// breaks that lookup.
				lUserInfo.put("User", lUserName);
				lUserInfo.put("UserId", lUserId);

				lUserInfo.put("BRANCH", lBranch);
				lUserInfo.put("LOCATION", lLocation);
				lUserInfo.put("ENTITY", lEntity);
				lUserInfo.put("COUNTRY", lCountry);
				lUserInfo.put("entityname", lEntityName);
				lUserInfo.put("COUNTRYNAME", lCountryName);
				lUserInfo.put("locationname", lLocationName);
				lUserInfo.put("BRANCH_NAME", lBranchName);
				if (mLog.isDebugEnabled()) {
					mLog.debug("lUserInfo is " + lUserInfo);
				}

				// Adding row in cache
				putRowInCache(lUserInfo, lUserId, "USER_INFO");
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getUserInfo :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getUserInfo :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
	}
	
	/**
	 * Utility method called by home methods to add the data in cache
	 * 
	 * @param pData
	 *            Object Data to be added in cache
	 * @param pPrimaryKey
	 *            Object Primary key of the Data
	 * @param pIdentifier
	 *            String Identifier to indentify the cache (table name)
	 */
	private void putRowInCache(Object pData, Object pPrimaryKey,
			String pIdentifier) {

		try {
			CachedObject pProfileObj = new CachedObject(pData, pPrimaryKey,
					0);
			CacheMap.putCache(pProfileObj, pIdentifier, true);
		} catch (Exception e) {
			mLog.fatal("Error in putRowInCache ", e);
		}
	}
	
	/**
	 * To get the User business date level from Cache for a user
	 * 
	 * @param pUser
	 *            String User
	 * @return BusinessDate Level of the Entity
	 * @throws OWFatalException
	 *             in case of any system failure
	 */
	
	private String getBusinessDateLevelForUserFromCache(Connection pConn, String pUser)
			throws OWFatalException, OWException {
		mLog.debug("Inside getBusinessDateLevelForUserFromCache pUser = "
				+ pUser);
		String lLevel = null;
		HashMap lUserInfo = null;
		CacheTableAccessor lCacheAcc = null;
		Entity_Entity lEntityEntity = null;

		lUserInfo = getUserInfo(pUser);

		mLog.debug("lUserInfo =  " + lUserInfo);

		// The cache is tried first and the database only on a miss; a user absent from both ends
		// in the OWException below rather than a null level.
		if (lUserInfo == null)
			lUserInfo = getUserInfoFromDB(pConn, pUser);

		if (lUserInfo == null) {
			mLog.fatal("User details not mainatained for user " + pUser);
			throw new OWException("User details not mainatained for user "
					+ pUser);
		}

		String lEntityCode = (String) lUserInfo.get("ENTITY");

		mLog.debug("lEntityCode =  " + lEntityCode);

		// An empty entity code is treated the same as a null one, because it cannot key the
		// TB_ENTITY cache lookup.
		if (lEntityCode == null || lEntityCode.equals("")) {
			mLog.fatal("Entity not mainatained for user " + pUser);
			throw new OWException("Entity not mainatained for user " + pUser);
		} else {

			// The resolved user map is kept on the instance only once an entity code is present,
			// so mUserInfo is never left holding a user without an entity.
			mUserInfo = lUserInfo;

			lCacheAcc = new CacheTableAccessor();
			lEntityEntity = (Entity_Entity) lCacheAcc.getRowFromCache(
					lEntityCode, "TB_ENTITY");
			mLog.debug("lEntityEntity =  " + lEntityEntity);
			// A user whose entity is not in the TB_ENTITY cache yields null instead of an
			// exception; callers must handle a null level.
			if (lEntityEntity == null)
				return lLevel;

			lLevel = lEntityEntity.getBSNSDateLevel();
		}
		mLog.debug("lLevel =  " + lLevel);
		return lLevel;
	}
}
