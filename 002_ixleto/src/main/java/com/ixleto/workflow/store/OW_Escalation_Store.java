package com.ixleto.workflow.store;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.AuditInfo_Entity;
import com.ixleto.workflow.entity.SlaDetail_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * <p>Title: OW_Escalation_Store</p>
 * <p>Description: The OW_Escalation_Store class handles the escalation data
 * of work items:
     1)  Retrieve the escalation definitions from OW_ESCALATIONS into a cached row set
     2)  Insert escalation and SLA records into OW_EMAIL_INFO
     3)  Update the time to send, the interval and the escalation level in OW_EMAIL_INFO
     4)  Set and move the escalation deadline in OW_WORKITEM_INSTANCE
 */
public class OW_Escalation_Store extends Base_Store implements IStore {
    //we declare the logger for this store
    private static WFLogger mLog = WFLogger.getInstance(
                                       OW_Escalation_Store.class.getName());

    //we use this to store the Work Item ID
    private BigDecimal mWId = new BigDecimal("0");

    //we use this to store the Task ID
    private int mTaskId = 0;

    //we use this to store the Queue ID
    private int mQueueId = 0;

    //we use this to store the Item type ID
    private int mItemtypeId = 0;

    //we use this to store the e-mail template
    private String mTemplate = "";

    //we use this to store the time to send the e-mail
    private Timestamp mTimeToSend = null;

    //we use this to store the e-mail retry interval
    private int mInterval = 0;

    //we use this to store the e-mail action
    private int mEscAction = 0;

    //we use this to store the escalation ID
    private int mEscId = 0;

    //we use this to store the escalation level
    private int mEscLevel = 0;

    //we use this to store the e-mail priority
    private int mPriority = 0;

    //we use this to store the host name of the e-mail server
    private static String mHost = "";

    //we use this to store the from e-mail address
    private static String mFrom = "";

    //we use this to store the e-mail address to reply to
    private static String mReplyTo = "";

    //we use this to store the e-Mail attachment name
    private static String mAttachName = null;

    //we use this to store the e-Mail attachment location
    private static String mAttachLoc = null;

    //we use this to indicate if there was an error in the
    //static block
    private static boolean staticErr = false;

    //we use this to store the Application ID
    private int mAppId = 0;

    //we use this to store the Product Master Table
    private String strProdMasterTable = "";

    //we use this to store the SLA_Details ID
    private int mSLAID = 0;

    //the Product Store object
    Product_Store mPStore = new Product_Store();

    //The DatabaseUtility Store Object
    DatabaseUtility_Store mDStore = new DatabaseUtility_Store();

    //we use this to store the Cache Accessor
    CacheTableAccessor mCacheAccessor = null;

    static {
        //we retrieve the e-mail server details
        try {
            // This block runs once per class load; a failure only sets staticErr and is logged, so
            // the class still loads with empty or default e-mail values.
            if (mLog.isDebugEnabled()) {
                mLog.debug(
                        "Getting some e-mail details in the static block");
            }

            getHost();

            // The reply-to address follows the from address, so this must run after getHost().
            mReplyTo = mFrom;
            mAttachName = null;
            mAttachLoc = null;

        } catch (OWFatalException e) {
            mLog.fatal( "Error " + e.getMessage());
            staticErr = true;
        } catch (Exception e) {
            mLog.fatal("Error in Static block ",e);
            staticErr = true;
        }
    }

    /**
     * we use this method to get the Escalation Level
     *
     * @param pEscLevel not used
     * @return the escalation level
     */
    public final int getEscLevel(int pEscLevel) {
        // The argument is ignored; this always returns the level most recently set on this store.
        return mEscLevel;
    }

    /**
     * method to set the Work Item ID</p>
     *
     * @param pWId
     */
    public final void setWId(BigDecimal pWId) {
        mWId = pWId;
    }

    /**
     * method to set the Task ID</p>
     *
     * @param pTaskId
     */
    public final void setTaskId(int pTaskId) {
        mTaskId = pTaskId;
    }

    /**
     * method to set the Queue ID</p>
     *
     * @param pQueueId
     */
    public final void setQueueId(int pQueueId) {
        mQueueId = pQueueId;
    }

    /**
     * method to set the Item type ID</p>
     *
     * @param pItemtypeId
     */
    public final void setItemtypeId(int pItemtypeId) {
        mItemtypeId = pItemtypeId;
    }
    /**
     * method to set the Escalation Level</p>
     *
     * @param pEscLevel
     */
    public final void setEscLevel(int pEscLevel) {
        mEscLevel = pEscLevel;
    }
    /**
     * method to set the e-mail template</p>
     *
     * @param pTemplate the e-mail template
     */
    public final void setTemplate(String pTemplate) {
        mTemplate = pTemplate;
    }

    /**
     * method to set the time to send the e-mail out</p>
     *
     * @param pTimeToSend is the time to send the e-mail
     */
    public final void setTimeToSend(Timestamp pTimeToSend) {
        mTimeToSend = pTimeToSend;
    }

    /**
     * method to set the interval between each e-mail send retry</p>
     *
     * @param pInterval - retry interval in minutes
     */
    public final void setInterval(int pInterval) {
        this.mInterval = pInterval;
    }

    /**
     * method to set the e-mail action</p>
     *
     * @param pEscAction the action to send the e-mail
     */
    public final void setEscAction(int pEscAction) {
        mEscAction = pEscAction;
    }

    /**
     * method to set the escalation ID</p>
     *
     * @param pEscId the escalation ID
     */
    public final void setEscId(int pEscId) {
        mEscId = pEscId;

    }

    /**
      * method to set the SLA ID</p>
      *
      * @param pSLAId the SLA ID
      */
     public final void setSLAID(int pSLAId) {
         mSLAID = pSLAId;

     }

    private void UpdateSLADetail(SlaDetail_Entity pSlaDetailEntity,
                                     BigDecimal pWorkItemId,
                                     int pItemTypeId,
                                     int pQueueid,
                                     int pTaskID) throws OWFatalException {

            // This stays 0 when the SPT unit is none of Minutes, Hours, Days or Seconds, so the
            // later updates raise the level but leave the time to send and the deadline where they
            // are.
            float sptDuration =0;

        try {
            // These setters overwrite the store's state before the updates run, so the instance
            // must not be shared between work items while this method is in progress.
            setSLAID(pSlaDetailEntity.getSlaId());
            setWId(pWorkItemId);
            setTaskId(pTaskID);
            setItemtypeId(pItemTypeId);
            setQueueId(pQueueid);
            setEscLevel(pSlaDetailEntity.getEscalaltionLevel());

            //we convert the SPT duration into days
            if (pSlaDetailEntity.getSPTUnit().equalsIgnoreCase("Minutes")) {
				// The duration is turned into a fraction of a day because UpdateSLAInfo and
				// UpdateDeadLine add it straight to a stored timestamp; for example 30 minutes
				// becomes 30/1440, about 0.0208 days, and 6 hours becomes 0.25.
				sptDuration =
                        pSlaDetailEntity.getSPTDuration() * 1.0f / (24 * 60);
            } else if (pSlaDetailEntity.getSPTUnit().equalsIgnoreCase("Hours")) {
                sptDuration =
                        pSlaDetailEntity.getSPTDuration() * 1.0f / 24;

            } else if (pSlaDetailEntity.getSPTUnit().equalsIgnoreCase("Days")) {

                sptDuration = pSlaDetailEntity.getSPTDuration();

            } else if (pSlaDetailEntity.getSPTUnit().equalsIgnoreCase("Seconds")) {
                // 3600 seconds becomes 3600/86400, about 0.0417 days.
                sptDuration = pSlaDetailEntity.getSPTDuration() * 1.0f /
                        (24 * 60 * 60);

            }
            // The time to send is moved before the deadline; if the first update fails,
            // OWFatalException is thrown and the deadline is left unchanged.
            UpdateSLAInfo(sptDuration);
            UpdateDeadLine(sptDuration);

        } catch (OWFatalException e) {
            mLog.fatal("Error in UpdateSLADetail OWFatalException " +
                               e.getMessage());
            // Any failure in either update is reported with the single code OW-0043; only the
            // message of the original cause is logged.
            throw new OWFatalException("OW-0043");

        }

    }

    /**
     * This returns the user date, or the current time when no user date is set, moved forward by
     * the SPT duration. A unit of Seconds or any unknown unit adds nothing, although
     * UpdateSLADetail does convert Seconds.
     */
    private Timestamp getEscalationTimeToSend(SlaDetail_Entity pSlaDetailEntity,
                                            AuditInfo_Entity pProcessingData) throws
            OWFatalException {
        //Calendar to carry out various date / time operations
        Calendar lCal = new GregorianCalendar();

        //current system date
        Date sysDate = new Date(new java.util.Date().getTime());

        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside "+
                  " doSlaBurst " + pProcessingData.getUserDate());
        }

        //we fall back to the system date when no user date is given
        if (pProcessingData.getUserDate() == null) {
            lCal.setTime(new java.sql.Timestamp(sysDate.getTime()));
        } else {
            // A caller can give a user date to base the escalation on a time other than now.
            lCal.setTime(new java.sql.Timestamp(pProcessingData.getUserDate().getTime()));

        }

        //now we check to see what is the SPT unit (Minutes/Hours/ Days)
        //and increment by the appropriate amount
        if (pSlaDetailEntity.getSPTUnit().equalsIgnoreCase("Minutes")) {
            lCal.add(Calendar.MINUTE, pSlaDetailEntity.getSPTDuration());
        } else if (pSlaDetailEntity.getSPTUnit().equalsIgnoreCase("Hours")) {
            // Calendar.HOUR and HOUR_OF_DAY add the same amount of time, so 2 hours from 10:30
            // gives 12:30.
            lCal.add(Calendar.HOUR, pSlaDetailEntity.getSPTDuration());
        } else if (pSlaDetailEntity.getSPTUnit().equalsIgnoreCase("Days")) {
            lCal.add(Calendar.DATE, pSlaDetailEntity.getSPTDuration());
        }

        return new Timestamp(lCal.getTime().getTime());
    }

    /**
     * method to retrieve the escalation definitions</p>
     *
     * <p>This method reads all the rows of OW_ESCALATIONS into a cached row set.
     * </p>
     *
     * @return the escalation data
     * @throws OWFatalException
     */
    public final WFCachedRowSet getEscalationData() throws OWFatalException {
  //we declare the sql String
        StringBuffer lSql = new StringBuffer();

        //The Prepared Statement used in this method
        PreparedStatement lps = null;

        //The result set used in this method
        ResultSet lRs = null;

        //The cached result set for holding the Escalation Data
        WFCachedRowSet lCrs = null;

        try {
            lSql.append(
                    "SELECT TASKID ,QUEUEID ,ITEMTYPEID, MESSAGEFORMATID, ESCALATIONID, ONACTION, ");
            lSql.append("  ACTIONDATA, HOLIDAYINCL ");
            lSql.append(", LABEL1 ");
            lSql.append("  FROM OW_ESCALATIONS ");
            // Rows are sorted by task first, then by queue and item type in descending order, so a
            // caller that walks the row set in order sees the higher queue and item type IDs of a
            // task first.
            lSql.append("  ORDER BY TASKID, QUEUEID DESC, LABEL1, ITEMTYPEID DESC ");

            if (mLog.isDebugEnabled()) {
                mLog.debug("getEscalationData = " + lSql.toString());
            }

            lps = getConnection().prepareStatement(lSql.toString());
            lRs = lps.executeQuery();

            //we populate a cached rowset with the result of the prepared statement
            lCrs = new WFCachedRowSet();
            // The rows are copied into the cached row set here, so the result set and statement
            // can be closed in finally while the returned data stays usable.
            lCrs.populate(lRs);

        } catch (SQLException se) {
            //we log the e
            mLog.fatal(
                                     "SQLException Error in getEscalationData :",
                                     se);
            // SQL failures are reported as WF-10002 and any other failure as OW-99999; only the
            // log keeps the original cause.
            throw new OWFatalException("WF-10002");
        } catch (Exception e) {
            //we log the e
            mLog.fatal( "Error in getEscalationData :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            // Each close is in its own try block, so a failure closing the result set does not
            // keep the statement from being closed.
            try {
                if (lRs != null) {
                    lRs.close();
                }
            } catch (Exception e) {
                mLog.fatal(
                        "getEscalationData ERROR while closing the ResultSet",
                        e);
            }
            try {
                if (lps != null) {
                    lps.close();
                }
            } catch (Exception e) {
                mLog.fatal(
                                         "getEscalationData ERROR while closing the Statement ",
                                         e);
            }
        }
        // On any failure an exception is thrown first, so this never returns null to the caller.
        return lCrs;
    }

    /**
     * method to insert the SLA into the OW_EMAIL_INFO table</p>
     *
     * @throws OWFatalException
     */
    public final void insertSLAInfo() throws OWFatalException {
        mLog.debug("Inside insertSLAInfo");

        //we declare the sql String
        StringBuffer lSql = new StringBuffer();

        //The Prepared Statement used in this method
        PreparedStatement lps = null;

        try {
            lSql.append(
                    "INSERT INTO OW_EMAIL_INFO (WORKITEMID, TASKID, QUEUEID, ITEMTYPEID, ");
            lSql.append("  ESCALATIONID, TIMETOSEND, ESCALATIONLEVEL,SLAID ) ");
            lSql.append("  values (?,?,?,?,?,?,?,?) ");

            if (mLog.isDebugEnabled()) {
                mLog.debug("insertSLAInfo= " + lSql.toString());
            }

            //we create a prepared statement
            lps = getConnection().prepareStatement(lSql.toString());

            //we set the wid
            lps.setString(1, mWId.toString());
            lps.setInt(2, mTaskId);
            lps.setInt(3, mQueueId);
            lps.setInt(4, mItemtypeId);
            lps.setInt(5, mEscId);
            // The timestamp is bound as is, so a null mTimeToSend stores a null TIMETOSEND.
            lps.setTimestamp(6, mTimeToSend);
            lps.setInt(7, mEscLevel);
            lps.setInt(8, mSLAID);
             //we execute the prepared statement
            lps.executeUpdate();

        } catch (SQLException se) {
            //we log the e
            mLog.fatal(
                                     "SQLException Error in insertSLAInfo :",
                                     se);
            throw new OWFatalException("WF-10002");
        } catch (Exception e) {
            mLog.fatal(
                                     "Error in insertSLAInfo :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lps != null) {
                    lps.close();
                }
            } catch (Exception e) {
                mLog.fatal(
                        "insertSLAInfo ERROR while closing the Statement ",
                        e);
            }

        }
    }

    /**
     * method to insert the e_mail escalations into the OW_EMAIL_INFO table</p>
     *
     * @throws OWFatalException
     */
    public final void insertEmailInfo() throws OWFatalException {
        mLog.debug("Inside insertEmailInfo");
        //we declare the sql String
        StringBuffer lSql = new StringBuffer();

        //The Prepared Statement used in this method
        PreparedStatement lStatement = null;
        Timestamp lTimestamp = null;
        try {

            lSql.append(
                    "INSERT INTO OW_EMAIL_INFO (WORKITEMID, TASKID, QUEUEID, ITEMTYPEID, ");
            lSql.append("  ESCALATIONID, TIMETOSEND, INTERVAL,ESCALATIONLEVEL,SLAID ) ");
            lSql.append("  values (?,?,?,?,?,?,?,?,?) ");

            if (mLog.isDebugEnabled()) {
                mLog.debug("insertEmailInfo= " + lSql.toString());
            }

            //we create a prepared statement
            lStatement = getConnection().prepareStatement(lSql.toString());

            //we set the wid
            lStatement.setString(1, mWId.toString());
            lStatement.setInt(2, mTaskId);
            lStatement.setInt(3, mQueueId);
            lStatement.setInt(4, mItemtypeId);
            lStatement.setInt(5, mEscId);
            // mTimeToSend must be set before this call; if it is still null this line throws, and
            // the failure is reported as OW-99999.
            lTimestamp = new Timestamp(mTimeToSend.getTime());
            mLog.debug(" lTimestamp = " + lTimestamp);
            lStatement.setTimestamp(6, lTimestamp);
            lStatement.setInt(7, mInterval);
            lStatement.setInt(8, mEscLevel);
            lStatement.setInt(9, mSLAID);

            //we execute the prepared statement
            lStatement.executeUpdate();

        } catch (SQLException se) {
            //we log the e
            mLog.fatal(
                                     "SQLException Error in insertEmailInfo :",
                                     se);
            // Unlike insertSLAInfo, an SQL failure here is reported as OW-0043, not WF-10002.
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal(
                                     "Error in insertEmailInfo :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lStatement != null) {
                    DBResourceUtil.closeResource(lStatement);
                }
            } catch (Exception e) {
                mLog.fatal(
                        "insertEmailInfo ERROR while closing the Statement ",
                        e);
            }

        }
    }

    /**
     * method to move the time to send and raise the escalation level
     * in the OW_EMAIL_INFO table</p>
     *
     * @param SPTDuration the duration in days to add to the time to send
     * @throws OWFatalException
     */
    public final void UpdateSLAInfo(float SPTDuration) throws OWFatalException {
        mLog.debug("Inside insertSLAInfo");
        //we declare the sql String
        StringBuffer lSql = new StringBuffer();

        //The Prepared Statement used in this method
        PreparedStatement lStatement = null;
        Timestamp lTimestamp = null;
        int prevEsclevel = 0;
        try {
            // The rows to move are the ones still at the previous level, so a row already raised
            // to mEscLevel is not matched again and is never shifted twice by a repeated call for
            // the same level.
            prevEsclevel = mEscLevel - 1;
            lSql.append("Update  OW_EMAIL_INFO  ");
            // TIMETOSEND+? adds a number of days to the stored time, so the caller must pass days,
            // not the SPT unit; for example 90 minutes is passed as 90/1440 = 0.0625. Clearing
            // processingdate lets the moved row be picked up again.
            lSql.append(
                    "  SET TIMETOSEND=(TIMETOSEND+?), ESCALATIONLEVEL=? ,processingdate = null  ");
            lSql.append(
                    "  where WORKITEMID=? and Taskid=? and queueid=? and ITEMTYPEID=? and  ESCALATIONLEVEL=?");

            if (mLog.isDebugEnabled()) {
                mLog.debug("insertSLAInfo= " + lSql.toString());
            }

            //we create a prepared statement
            lStatement = getConnection().prepareStatement(lSql.toString());
            // The shift is bound as a float, so very small fractions lose precision; one second is
            // 1/86400, about 0.0000116 of a day.
            lStatement.setFloat(1, SPTDuration);
            lStatement.setInt(2, mEscLevel);
            lStatement.setString(3, mWId.toString());
            lStatement.setInt(4, mTaskId);
            lStatement.setInt(5, mQueueId);
            lStatement.setInt(6, mItemtypeId);
            lStatement.setInt(7, prevEsclevel);
            lStatement.executeUpdate();

        } catch (SQLException se) {
            //we log the e
            mLog.fatal(
                                     "SQLException Error in insertSLAInfo :",
                                     se);
            throw new OWFatalException("WF-10002");
        } catch (Exception e) {
            mLog.fatal(
                                     "Error in insertSLAInfo :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lStatement != null) {
                    DBResourceUtil.closeResource(lStatement);
                }
            } catch (Exception e) {
                mLog.fatal(
                        "insertSLAInfo ERROR while closing the Statement ",
                        e);
            }

        }
    }

    /**
     * method to set the escalation deadline of the work item instance
     * to the time to send</p>
     *
     * @throws OWFatalException
     */
    public final void insertSLADeadLine() throws OWFatalException {
        mLog.debug("Inside insertSLADeadLine");
        //we declare the sql String
        StringBuffer lSql = new StringBuffer();

        //The Prepared Statement used in this method
        PreparedStatement lStatement = null;
        Timestamp lTimestamp = null;
        try {

            lSql.append(
                    "UPDATE OW_WORKITEM_INSTANCE SET ESCALATION_DEADLINE = ? ");
            lSql.append("WHERE WORKITEMID= ? and TASKID=? and QUEUEID=? ");

            if (mLog.isDebugEnabled()) {
                mLog.debug("insertSLAInfo= " + lSql.toString());
            }

            //we create a prepared statement
            lStatement = getConnection().prepareStatement(lSql.toString());

            // mTimeToSend must be set before calling; a null value fails here and is reported as
            // OW-99999.
            lTimestamp = new Timestamp(mTimeToSend.getTime());
            mLog.debug(" lTimestamp = " + lTimestamp);
            lStatement.setTimestamp(1, lTimestamp);
            //we set the wid
            lStatement.setString(2, mWId.toString());
            lStatement.setInt(3, mTaskId);
            lStatement.setInt(4, mQueueId);

            //we execute the prepared statement
            lStatement.executeUpdate();

        } catch (SQLException se) {
            //we log the e
            mLog.fatal(
                                     "SQLException Error in insertSLADeadLine :",
                                     se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal(
                                     "Error in insertSLADeadLine :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lStatement != null) {
                    DBResourceUtil.closeResource(lStatement);
                }
            } catch (Exception e) {
                mLog.fatal(
                        "insertSLADeadLine ERROR while closing the Statement ",
                        e);
            }
        }
    }

    /**
     * method to move the escalation deadline of the work item instance</p>
     *
     * @param pSPTDuration the duration in days to add to the deadline
     * @throws OWFatalException
     */
    public final void UpdateDeadLine(float pSPTDuration) throws OWFatalException {
        mLog.debug("Inside UpdateDeadLine");
        //we declare the sql String
        StringBuffer lSql = new StringBuffer();

        //The Prepared Statement used in this method
        PreparedStatement lStatement = null;
        Timestamp lTimestamp = null;
        try {
            lSql.append(
                    "UPDATE OW_WORKITEM_INSTANCE SET ESCALATION_DEADLINE = ESCALATION_DEADLINE+? ");
            lSql.append("WHERE WORKITEMID= ? and TASKID=? and QUEUEID=? ");

            if (mLog.isDebugEnabled()) {
                mLog.debug("insertSLAInfo= " + lSql.toString());
            }

            //we create a prepared statement
            lStatement = getConnection().prepareStatement(lSql.toString());
            lStatement.setFloat(1, pSPTDuration);
            //we set the wid
            lStatement.setString(2, mWId.toString());
            lStatement.setInt(3, mTaskId);
            lStatement.setInt(4, mQueueId);
            //we execute the prepared statement
            lStatement.executeUpdate();

        } catch (SQLException se) {
            //we log the e
            mLog.fatal(
                                     "SQLException Error in UpdateDeadLine :",
                                     se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal(
                                     "Error in UpdateDeadLine :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lStatement != null) {
                    DBResourceUtil.closeResource(lStatement);
                }
            } catch (Exception e) {
                mLog.fatal(
                        "UpdateDeadLine ERROR while closing the Statement ",
                        e);
            }

        }
    }

    /**
     * method to update the e-mail interval in the OW_EMAIL_INFO table</p>
     *
     * @param pEscType 0 -> rows of the work item for the task
     *                 1 -> rows of the work item for the task and queue
     *                 2 -> rows of the work item for the task and item type
     *                 4 -> rows of the work item for the task, item type,
     *                      queue and escalation level
     *                 any other value -> all rows of the work item
     * @throws OWFatalException
     */
    public final void updateEmailInfo(int pEscType) throws
            OWFatalException {
        //we declare the sql String
        StringBuffer lSql = new StringBuffer();

        //The Prepared Statement used in this method
        PreparedStatement lStatement = null;
        try {
            lSql.append("UPDATE OW_EMAIL_INFO");
            lSql.append(" SET INTERVAL = ? WHERE WORKITEMID = ?");

            // Each pEscType adds its own WHERE terms and binds the same number of parameters
            // below; the two blocks must stay in step, or the statement fails with unbound or
            // extra parameters.
            if (pEscType == 0) {
                lSql.append(" AND TASKID= ?");
            }

            if (pEscType == 1) {
                lSql.append(" AND TASKID= ? AND QUEUEID= ?");
            }

            if (pEscType == 2) {
                lSql.append(" AND TASKID= ? AND ITEMTYPEID= ?");
            }

            if (pEscType == 4) {
                lSql.append(" AND TASKID= ? AND ITEMTYPEID= ? AND QUEUEID=? AND ESCALATIONLEVEL=? ");
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug(
                                         "updateEmailInfo= " + lSql.toString());
            }

            //we create a prepared statement
            lStatement = getConnection().prepareStatement(lSql.toString());

            //we set the interval value
            lStatement.setInt(1, mInterval);

            //we set the wid
            lStatement.setString(2, mWId.toString());

            // Any type other than 0, 1, 2 or 4, including 3, adds no filter, so every row of the
            // work item gets the new interval.
            if (pEscType == 0) {
                //we set the task id
                lStatement.setInt(3, mTaskId);
            }

            if (pEscType == 1) {
                //we set the task id
                lStatement.setInt(3, mTaskId);
                lStatement.setInt(4, mQueueId);
            }

            if (pEscType == 2) {
                //we set the task id
                lStatement.setInt(3, mTaskId);
                lStatement.setInt(4, mItemtypeId);
            }
            if (pEscType == 4) {
                //we set the task id
                lStatement.setInt(3, mTaskId);
                lStatement.setInt(4, mItemtypeId);
                lStatement.setInt(5, mQueueId);
                lStatement.setInt(6, mEscLevel);
            }

            //we execute the prepared statement
            lStatement.executeUpdate();

        } catch (SQLException se) {
            //we log the e
            mLog.fatal(
                                     "SQLException Error in updateEmailInfo :",
                                     se);
            throw new OWFatalException("WF-10002");
        } catch (Exception e) {
            mLog.fatal(
                                     "Error in updateEmailInfo :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lStatement != null) {
                    DBResourceUtil.closeResource(lStatement);
                }
            } catch (Exception e) {
                mLog.fatal(
                        "updateEmailInfo ERROR while closing the Statement ",
                        e);
            }

        }
    }

    /**
     * method to move the time to send of an escalation by the given interval</p>
     *
     * @param pWId
     * @param pTaskid
     * @param pQueueid
     * @param pItemtypeid
     * @param pEscId
     * @param pInterval the interval in minutes
     * @return the number of rows updated
     * @throws OWFatalException
     */
    public final int updateTimetoSend(BigDecimal pWId, int pTaskid,
                                      int pQueueid, int pItemtypeid, int pEscId,
                                      int pInterval) throws OWFatalException {
        //we declare the sql String
        StringBuffer lSql = new StringBuffer();

        //The Prepared Statement used in this method
        PreparedStatement lStatement = null;

        //we define the float to store the interval
        float lfInterval = 0.0f;

        //we declare the int to store the total rows updated
        int i = 0;

        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("updateTimetoSend");
            }

            //we convert the interval from minutes to days (1 day = 1440 min)
            lfInterval = (float) pInterval / 1440.0f;

            if (mLog.isDebugEnabled()) {
                mLog.debug("Interval= " + pInterval + " min , == " +
                                         lfInterval + " Day");
            }

            // The day fraction is written into the SQL text rather than bound, so the statement
            // text changes with each interval value.
            lSql.append("UPDATE OW_EMAIL_INFO " +
                        " SET TIMETOSEND = TIMETOSEND + " + lfInterval +
                        ", processingdate = null ");
            lSql.append(
                    "   WHERE WORKITEMID= ? AND TASKID= ? AND QUEUEID= ? AND ITEMTYPEID = ? AND ESCALATIONID= ? ");

            if (mLog.isDebugEnabled()) {
                mLog.debug("query= " + lSql.toString());
            }

            //we create a prepared statement
            lStatement = getConnection().prepareStatement(lSql.toString());

            //we set the wid
            lStatement.setString(1, pWId.toString());

            //we set the task id
            lStatement.setInt(2, pTaskid);

          //we set the queue id
            lStatement.setInt(3, pQueueid);

            //we set the Item Type id
            lStatement.setInt(4, pItemtypeid);

            //we set the escalation ID
            lStatement.setInt(5, pEscId);

            //we execute the prepared statement
            i = lStatement.executeUpdate();
        } catch (SQLException se) {
            //we log the e
            mLog.fatal(
                                     "SQLException Error in updateTimetoSend :",
                                     se);
            throw new OWFatalException("WF-10002");
        } catch (Exception e) {
            mLog.fatal(
                                     "Error in updateTimetoSend :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lStatement != null) {
                    DBResourceUtil.closeResource(lStatement);
                }
            } catch (Exception e) {
                mLog.fatal(
                        "updateTimetoSend ERROR while closing the Statement ",
                        e);
            }
        }
        // The count can be 0 when no row matches the five keys; callers can use it to tell whether
        // anything was moved.
        return i;
    }

}
