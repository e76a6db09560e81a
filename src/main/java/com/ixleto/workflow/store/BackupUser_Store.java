package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.calendar.ICalendar;
import com.ixleto.workflow.entity.BackupUser_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFDataTypeUtility;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Keeps backup user assignments in OW_BACKUP_USER and mirrors them in two caches. "BackUpUser" is
 * keyed by the absent user, and "BACKUP_USER" is keyed by the backup user.
 */
public class BackupUser_Store extends Base_Store {
    /**
     * WFLogger instance
     */
    private static WFLogger mLog = WFLogger.getInstance(BackupUser_Store.class.getName());

    /**
     * Builds a cache of back up users. The user id will be the key. The value will be list of backup users who can work when the key user is not
     * available. The method is called by start up and refresh activities
     * 
     * @throws OWFatalException
     */
    public void buildBackupUserCache() throws OWFatalException {
        StringBuffer lSqlQuery = new StringBuffer();
        BackupUser_Entity lBackupUserEntity = null;
        Statement lStmt = null;
        ResultSet lRes = null;
        java.sql.Date lSqlDate = null;

        ArrayList lBackUpUserList = new ArrayList();
        // Starting from "" makes the first row open a new group.
        String lPreviousUserName = "";

        // ORDER BY USERID is required because the loop below groups consecutive rows. Unsorted
        // rows would split one user's entries into several groups, each put under the same key.
        lSqlQuery.append("SELECT USERID, BACKUP_USERID, STARTDATE, ENDDATE").append(" FROM ").append(mWFSchema)
                .append("OW_BACKUP_USER ORDER BY USERID");

        if (mLog.isDebugEnabled()) {
            mLog.debug(lSqlQuery);
        }

        try {
            lStmt = getConnection().createStatement();

            lRes = lStmt.executeQuery(lSqlQuery.toString());

            while (lRes.next()) {
                lBackupUserEntity = new BackupUser_Entity();
                lBackupUserEntity.setUserId(lRes.getString("USERID"));
                lBackupUserEntity.setBackupUserId(lRes.getString("BACKUP_USERID"));

                lSqlDate = lRes.getDate("STARTDATE");
                lBackupUserEntity.setStartDate(WFDataTypeUtility.convertSqlToUtilDate(lRes
                        .getDate("STARTDATE")));
                lBackupUserEntity.setEndDate(WFDataTypeUtility.convertSqlToUtilDate(lRes.getDate("ENDDATE")));

                if (!lPreviousUserName.equals(lBackupUserEntity.getUserId())) {
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("User: " + lPreviousUserName + ", lBackUpUserList: " + lBackUpUserList);
                    }

                    if (lBackUpUserList != null && !lBackUpUserList.isEmpty()) {
                        // The finished group of the previous user is stored before a new list is
                        // started for the next user.
                        putRowInCache(lBackUpUserList, lPreviousUserName, "BackUpUser");
                    }

                    lBackUpUserList = new ArrayList();
                    lPreviousUserName = lBackupUserEntity.getUserId();
                }

                lBackUpUserList.add(lBackupUserEntity);
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug("User: " + lPreviousUserName + ", lBackUpUserList: " + lBackUpUserList);
            }

            // The last group is never stored inside the loop, so it is stored here. An empty table
            // stores nothing.
            if (lBackUpUserList != null && !lBackUpUserList.isEmpty()) {
                putRowInCache(lBackUpUserList, lPreviousUserName, "BackUpUser");
            }
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in buildBackupUserCache :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in buildBackupUserCache :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            DBResourceUtil.closeResource(lRes);
            DBResourceUtil.closeResource(lStmt);
        }
    }

    /**
     * Builds a cache for back up users. The backup user will be the key. The value will be list of users for whom this back up user will work. The
     * method is called by start up
     * 
     * @throws OWFatalException
     */
    public void buildCacheForBackupUser() throws OWFatalException {
        StringBuffer lSqlQuery = new StringBuffer();
        BackupUser_Entity lBackupUserEntity = null;
        Statement lStmt = null;
        ResultSet lRes = null;
        Date lSqlDate = null;

        ArrayList lBackUpUserList = new ArrayList();
        String lPreviousBackUpUserName = "";

        // This is the same grouping as above, so rows must be ordered by BACKUP_USERID for each
        // backup user's entries to be consecutive.
        lSqlQuery.append("Select USERID, BACKUP_USERID, STARTDATE, ENDDATE").append(" FROM ").append(mWFSchema)
                .append("OW_BACKUP_USER ORDER BY BACKUP_USERID");

        if (mLog.isDebugEnabled()) {
            mLog.debug(lSqlQuery);
        }

        try {
            lStmt = getConnection().createStatement();

            lRes = lStmt.executeQuery(lSqlQuery.toString());

            while (lRes.next()) {
                lBackupUserEntity = new BackupUser_Entity();
                lBackupUserEntity.setUserId(lRes.getString("USERID"));
                lBackupUserEntity.setBackupUserId(lRes.getString("BACKUP_USERID"));
                lSqlDate = lRes.getDate("STARTDATE");
                lBackupUserEntity.setStartDate(WFDataTypeUtility.convertSqlToUtilDate(lRes
                        .getDate("STARTDATE")));
                lBackupUserEntity.setEndDate(WFDataTypeUtility.convertSqlToUtilDate(lRes.getDate("ENDDATE")));

                if (!lPreviousBackUpUserName.equals(lBackupUserEntity.getBackupUserId())) {
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("User: " + lPreviousBackUpUserName + ", lBackUpUserList: " + lBackUpUserList);
                    }
                    if (lBackUpUserList != null && !lBackUpUserList.isEmpty()) {
                        // Key is the backup user, and the value is every assignment where that
                        // user stands in, whatever the dates.
                        putRowInCache(lBackUpUserList, lPreviousBackUpUserName, "BACKUP_USER");
                    }

                    lBackUpUserList = new ArrayList();
                    lPreviousBackUpUserName = lBackupUserEntity.getBackupUserId();
                }

                lBackUpUserList.add(lBackupUserEntity);
            }

            if (lBackUpUserList != null && !lBackUpUserList.isEmpty()) {
                if (mLog.isDebugEnabled()) {
                    mLog.debug("User: " + lPreviousBackUpUserName + ", lBackUpUserList: " + lBackUpUserList);
                }

                putRowInCache(lBackUpUserList, lPreviousBackUpUserName, "BACKUP_USER");
            }
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in buildBackupUserCache :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in buildBackupUserCache :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            DBResourceUtil.closeResource(lRes);
            DBResourceUtil.closeResource(lStmt);
        }
    }

    /**
     * Gets the back up users for the specified key user from cache
     * 
     * @param pUserId
     *            Key user id
     * @param pCon
     *            DB Connection
     * @return List of BackupUser_Entity
     */
    public ArrayList<BackupUser_Entity> getBackupUsers(String pUserId, Connection pCon) {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside getBackupUsers, pUserId: " + pUserId);
        }
        ArrayList<BackupUser_Entity> lBackupUserList = null;
        CacheTableAccessor lCacheTableAccesstor = new CacheTableAccessor();
        // This returns null when the user has no cached entry. It reads only the cache, and pCon
        // is not used.
        lBackupUserList = (ArrayList) lCacheTableAccesstor.getRowFromCache(pUserId, "BackUpUser");
        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving getBackupUsers, lBackupUserList: " + lBackupUserList);
        }
        return lBackupUserList;
    }

    /**
     * Gets back up users for key user for the current date
     * 
     * @param pBackUpUser
     *            user id
     * @param pCon
     *            DB Connection
     * @return Eligible backup user ids for the current date
     * @throws OWFatalException
     */
    public ArrayList<String> getUser(String pBackUpUser, Connection pCon) throws OWFatalException {
        return getUser(pBackUpUser, null, pCon);
    }

    /**
     * Gets eligible users list. If back user is is configured against two persons, say, persion A and Person B. Additionally, back user is
     * configured, say, person C will work for person A.
     * <p>
     * For instance consider following backup user configuration scenario User Backup User Holiday/Vacation Period A C 01-06-07 to 15-06-07 B C
     * 25-10-07 to 12-11-07;
     * <p>
     * If you invoke getUser(C, pSpecifiedDate, con) this method will behave as under Specified date is 12-2-2007 this method return { C }; Specified
     * date is 02-06-2007 this method return { A, C }; Specified date is 26-10-2007 this method return { B, C }
     * 
     * @param pBackUpUser
     *            user id
     * @param pDate
     *            date to check; the current date when null
     * @param pCon
     *            DB Connection
     * @return Eligible backup user ids for the specified date
     * @throws OWFatalException
     */
    public ArrayList<String> getUser(String pBackUpUser, java.util.Date pDate, Connection pCon)
            throws OWFatalException {
        CalendarFactory lCalendarFactory = null;
        ICalendar lCalendar = null;
        CacheTableAccessor lCacheTableAccesstor = null;

        ArrayList lBackupUserList = null;
        int lBackupUserListSize = 0;
        BackupUser_Entity lBackupUserEntity = null;
        ArrayList<String> lEligibleBackUser = new ArrayList<String>();

        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside getUser, pBackUpUser: " + pBackUpUser + ", pDate : " + pDate);
        }

        try {
            // With no date given, the date comes from the calendar through pCon, not from the
            // local clock.
            if (pDate == null) {
                lCalendarFactory = new CalendarFactory();
                lCalendar = lCalendarFactory.getCalendar();
                pDate = lCalendar.getDateTime(pCon);

                if (mLog.isDebugEnabled()) {
                    mLog.debug("pDate : " + pDate);
                }
            }
            lCacheTableAccesstor = new CacheTableAccessor();
            lBackupUserList = (ArrayList) lCacheTableAccesstor.getRowFromCache(pBackUpUser,
                    "BACKUP_USER");
            if (mLog.isDebugEnabled()) {
                mLog.debug("lBackupUserList : " + lBackupUserList);
            }
            if (lBackupUserList != null) {
                lBackupUserListSize = lBackupUserList.size();
            }

            // The requesting user is always the first entry, so the result is never empty.
            lEligibleBackUser.add(pBackUpUser);

            for (int i = 0; i < lBackupUserListSize; i++) {
                lBackupUserEntity = (BackupUser_Entity) lBackupUserList.get(i);
                // Going by the documented example, this keeps assignments whose period covers
                // pDate. C standing in for A from 01-06-07 to 15-06-07, asked on 02-06-2007,
                // yields C followed by A.
                if (WFDataTypeUtility.getDateDiff(lBackupUserEntity.getStartDate(), pDate) <= 0
                        && WFDataTypeUtility.getDateDiff(lBackupUserEntity.getEndDate(), pDate) >= 0
                        && !lEligibleBackUser.contains(lBackupUserEntity.getUserId())) {

                    // The contains check keeps a user listed once even when several periods of
                    // theirs cover the date.
                    lEligibleBackUser.add(lBackupUserEntity.getUserId());
                }
            }
        } catch (Exception e) {
            mLog.fatal("Exception in getUser ", e);
            throw new OWFatalException("OW-99999");
        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving getUser, lEligibleBackUser : " + lEligibleBackUser);
        }
        return lEligibleBackUser;
    }

    /**
     * Removes back up users for the specified key user
     * 
     * @param pUser
     *            key user id
     * @param pCon
     *            DB Connection
     * @throws OWFatalException
     */
    public void deleteBackupUser(String pUser, Connection pCon) throws OWFatalException {
        PreparedStatement lPrepStmt = null;
        StringBuffer lSqlQuery = new StringBuffer();

        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside deleteBackupUser, pUser : " + pUser);
        }

        try {
            lSqlQuery.append("DELETE FROM ").append(mWFSchema).append("OW_BACKUP_USER WHERE USERID = ?");

            if (mLog.isDebugEnabled()) {
                mLog.debug(lSqlQuery);
            }

            lPrepStmt = pCon.prepareStatement(lSqlQuery.toString());
            lPrepStmt.setString(1, pUser);
            lPrepStmt.execute();
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in deleteBackupUser :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in deleteBackupUser :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            DBResourceUtil.closeResource(lPrepStmt);
        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving deleteBackupUser");
        }
    }

    /**
     * Construct eligible backup users for u key user for given date period.
     * <p>
     * This method does not check whether pStartDate and pEndDate are not making the date period overlap
     * 
     * @param pUser
     *            key user id
     * @param pBackuUserList
     *            list of back up users of type <code>BackupUser_Entity</code>
     * @param pCon
     *            DB connection
     * @throws OWFatalException
     */
    public void setBackupUser(String pUser, ArrayList<BackupUser_Entity> pBackuUserList, Connection pCon)
            throws OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside setBackupUser, pUser : " + pUser + ", pBackuUserList: " + pBackuUserList);
        }
        PreparedStatement lPrepStmt = null;
        BackupUser_Entity lBackupUser = null;
        StringBuffer lSqlQuery = new StringBuffer();

        try {
            // This is a replace-all: existing rows of pUser are removed before the list is
            // inserted. Both steps use pCon, and whether they commit together depends on that
            // connection's transaction settings.
            deleteBackupUser(pUser, pCon);

            lSqlQuery.append("INSERT INTO ").append(mWFSchema)
                    .append("OW_BACKUP_USER").append("(USERID, BACKUP_USERID, STARTDATE, ENDDATE)").append(
                            " VALUES (?, ?, ?, ?)");

            if (mLog.isDebugEnabled()) {
                mLog.debug("lSqlQuery: " + lSqlQuery);
            }

            lPrepStmt = pCon.prepareStatement(lSqlQuery.toString());
            // An empty list leaves pUser with no backups; a null list fails here and surfaces as
            // OW-99999.
            for (int i = 0; i < pBackuUserList.size(); i++) {
                lBackupUser = pBackuUserList.get(i);

                java.sql.Date lStrDate = WFDataTypeUtility.convertUtilToSQLDate(lBackupUser.getStartDate());
                java.sql.Date lEnddate = WFDataTypeUtility.convertUtilToSQLDate(lBackupUser.getEndDate());

                if (mLog.isDebugEnabled()) {
                    mLog.debug("lBackupUser : " + lBackupUser);
                }

                if (mLog.isDebugEnabled()) {
                    mLog.debug("lStrDate : " + lStrDate + ", lEnddate : " + lEnddate);
                }

                // USERID is taken from each entity, not from pUser. Entities carrying another user
                // id are stored under that user and are not covered by the delete above.
                lPrepStmt.setString(1, lBackupUser.getUserId());
                lPrepStmt.setString(2, lBackupUser.getBackupUserId());
                lPrepStmt.setDate(3, lStrDate);
                lPrepStmt.setDate(4, lEnddate);
                lPrepStmt.addBatch();
            }
            lPrepStmt.executeBatch();

            if (mLog.isDebugEnabled()) {
                mLog.debug("Updated successfully");
            }

            // Both caches are rebuilt after the write so that lookups see the new assignments.
            refreshCache(pCon);

        } catch (OWFatalException owfe) {
            throw owfe;
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in deleteBackupUser :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in deleteBackupUser :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            DBResourceUtil.closeResource(lPrepStmt);
        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving setBackupUser");
        }
    }

    /**
     * Failures are logged and not rethrown, so one bad group does not stop the rest of the cache
     * from being built.
     */
    private void putRowInCache(Object pData, Object pPrimaryKey, String pIdentifier) {
        try {
            CachedObject pProfileObj = new CachedObject(pData, pPrimaryKey, 0);
            CacheMap.putCache(pProfileObj, pIdentifier, true);
        } catch (Exception e) {
            mLog.fatal("Error in putRowInCache ", e);
        }
    }

    /**
     * Invokes buildBackupUserCache and buildCacheForBackupUser
     * 
     * @param pConn
     *            DB Connection
     */
    @Override
    public final void refreshCache(Connection pConn) throws OWFatalException {
        // The build methods read through getConnection(), so the connection must be set before
        // they run.
        setConnection(pConn);
        buildBackupUserCache();

        buildCacheForBackupUser();
    }
}
