/*
 * Persists and processes workflow escalations: the per-work-item schedule lives in OW_EMAIL_INFO,
 * approved definitions in OW_ESCALATIONS, and maker-checker requests in OW_ESCALATIONS_WORK with
 * their history in OW_ESCALATIONS_HISTORY. A sending cycle starts with getEmailData, which claims
 * due rows by stamping PROCESSINGDATE. doAction or sendEmail then send mail or notifications and
 * delete, reschedule, mark failed (status 1) or release each row; SLA rows above level 0 instead
 * move to the next level, which rule evaluation picks. Many schedule methods read work item, task,
 * queue, item type and level from instance fields, so the setters must run first and one instance
 * serves one work item at a time. refreshCache rebuilds the definition caches that the
 * notification, deletion and exit lookups read, and the mail host and sender are static, loaded
 * once.
 */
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
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.entity.EmailData;
import com.ixleto.workflow.tools.PropertiesReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import com.ixleto.workflow.entity.Notification_Entity;
import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.entity.IEntity;
import java.sql.Connection;
import com.ixleto.workflow.entity.Product_Entity;
import java.sql.Statement;
import org.apache.commons.lang.StringUtils;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.primaryKey.ProcessTaskQueueItemLevel_PrimaryKey;
import com.ixleto.workflow.primaryKey.ProcessTaskQueueItem_PrimaryKey;
import com.ixleto.iwapp.IwFieldData;
import com.ixleto.workflow.lg.entity.LGCommunication_Entity;
import com.ixleto.workflow.lg.store.LGCommunication_Store;
import com.ixleto.workflow.tools.CommunicationFactory;
import com.ixleto.workflow.tools.ICommunication;
import java.sql.CallableStatement;
import java.sql.Types;
import java.util.HashMap;
import java.util.Iterator;
import com.ixleto.workflow.entity.Spt_Entity;
import com.ixleto.workflow.entity.Attribute_Entity;
import com.ixleto.workflow.entity.Email_Entity;
import java.util.StringTokenizer;
import com.ixleto.iwapp.IwIPSHRuleImpl;
import com.ixleto.iwapp.IwIndexerAPI_DS;
import com.ixleto.iwapp.IwTransactionData;
import com.ixleto.workflow.primaryKey.ProcessTaskQueueItemLevelPriority_PrimaryKey;
import com.ixleto.workflow.tools.HashCodeUtility;
import com.ixleto.workflow.tools.ServiceLocator;
import java.util.Hashtable;

/**
 * <p>Title: OW_Escalation_Store</p>
 * <p>Description: The OW_Escalation_Store class handles the escalation data
 * of work items:
     1)  Retrieve the escalation definitions from OW_ESCALATIONS into a cached row set
     2)  Insert escalation and SLA records into OW_EMAIL_INFO
     3)  Update the time to send, the interval and the escalation level in OW_EMAIL_INFO
     4)  Set and move the escalation deadline in OW_WORKITEM_INSTANCE
 * Approved rows live in OW_ESCALATIONS; requests and drafts live in OW_ESCALATIONS_WORK by REQID,
 * the history table gets one audit row per action, and approved rows are copied into
 * OW_ESCALATIONS. The existence checks keep the same escalation from being defined twice.
 * The definitions are cached three ways: by escalation id; by process, task, queue, item type and
 * escalation level; and by process, task, queue and item type for exit escalations.
 * The mail settings and the error flag are static, so they are shared by every instance of this
 * store. The per-task fields are kept per instance.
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
            // Runs once when the class loads. Any failure is caught and turns into staticErr
            // instead of an exception, so loading the class never fails here. After such a
            // failure, sendEmail(int, ArrayList) returns -1 on every call.
            if (mLog.isDebugEnabled()) {
                mLog.debug(
                        "Getting some e-mail details in the static block");
            }

            // getHost fills the static mHost and mFrom from the properties and throws when either
            // one is missing. That sends control to the OWFatalException branch below.
            getHost();

            // Replies go to the sender address. The attachment name and location stay null, so the
            // message maps built by sendEmail and sendCommunication carry null attachment entries.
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
        // Returns the level held by this instance, as last written by setEscLevel or by
        // UpdateSLADetail. The argument plays no part in the result.
        return mEscLevel;
    }

    /**
     * method to set the Work Item ID</p>
     *
     * @param pWId
     */
    public final void setWId(BigDecimal pWId) {
        // The work item id is bound with toString() by insertSLAInfo, insertEmailInfo,
        // UpdateSLAInfo, insertSLADeadLine, UpdateDeadLine, updateEmailInfo and deleteEmailInfo.
        // It must therefore be non-null before any of them runs.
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
        // UpdateSLAInfo writes this value as the new level and matches rows at this value minus
        // one. deleteSLAEscalationInfo, and updateEmailInfo and deleteEmailInfo with type 4, match
        // on it directly.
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
        // insertEmailInfo and insertSLADeadLine call getTime() on this value, so it must be set
        // before them. insertSLAInfo binds it as given, so a null there stores a null TIMETOSEND.
        mTimeToSend = pTimeToSend;
    }

    /**
     * method to set the interval between each e-mail send retry</p>
     *
     * @param pInterval - retry interval in minutes
     */
    public final void setInterval(int pInterval) {
        // The interval is in minutes. It is stored as is in OW_EMAIL_INFO.INTERVAL, and
        // updateTimetoSend later divides it by 1440 to advance TIMETOSEND by that many days.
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
        // Only the two insert methods write this to ESCALATIONID. The update and delete methods
        // that read instance fields do not filter on the escalation id.
        mEscId = pEscId;

    }

    /**
      * method to set the SLA ID</p>
      *
      * @param pSLAId the SLA ID
      */
     public final void setSLAID(int pSLAId) {
         // Only insertSLAInfo and insertEmailInfo write this value, to the SLAID column.
         mSLAID = pSLAId;

     }

    /**
     * Moves an SLA row to the next level. It copies the next-level detail and the work item keys
     * into the instance fields, converts the detail's SPT duration into days, then shifts both the
     * OW_EMAIL_INFO row and the instance deadline by that many days. The field writes must come
     * first because UpdateSLAInfo and UpdateDeadLine read only instance fields.
     */
    private void UpdateSLADetail(SlaDetail_Entity pSlaDetailEntity,
                                     BigDecimal pWorkItemId,
                                     int pItemTypeId,
                                     int pQueueid,
                                     int pTaskID) throws OWFatalException {

            // Stays 0 for any unit other than the four handled below. In that case both updates
            // add zero days, so only the escalation level changes.
            float sptDuration =0;

        try {
            // setEscLevel receives the detail's own level, which is the next level. UpdateSLAInfo
            // subtracts one from it to find the row still at the current level.
            setSLAID(pSlaDetailEntity.getSlaId());
            setWId(pWorkItemId);
            setTaskId(pTaskID);
            setItemtypeId(pItemTypeId);
            setQueueId(pQueueid);
            setEscLevel(pSlaDetailEntity.getEscalaltionLevel());

            //we convert the SPT duration into days
            if (pSlaDetailEntity.getSPTUnit().equalsIgnoreCase("Minutes")) {
				// Example: 90 minutes gives 90 / 1440 = 0.0625 days. The 1.0f factor makes this a
				// float division; integer division would give 0 for any duration under a day.
				sptDuration =
                        pSlaDetailEntity.getSPTDuration() * 1.0f / (24 * 60);
            } else if (pSlaDetailEntity.getSPTUnit().equalsIgnoreCase("Hours")) {
                // Example: 6 hours gives 6 / 24 = 0.25 days.
                sptDuration =
                        pSlaDetailEntity.getSPTDuration() * 1.0f / 24;

            } else if (pSlaDetailEntity.getSPTUnit().equalsIgnoreCase("Days")) {

                // A duration already in days is used unchanged, widened to float.
                sptDuration = pSlaDetailEntity.getSPTDuration();

            } else if (pSlaDetailEntity.getSPTUnit().equalsIgnoreCase("Seconds")) {
                // Example: 3600 seconds gives 3600 / 86400, about 0.0417 days, which is one hour.
                sptDuration = pSlaDetailEntity.getSPTDuration() * 1.0f /
                        (24 * 60 * 60);

            }
            // Both updates add the same day count, so the row's TIMETOSEND and the instance's
            // ESCALATION_DEADLINE move together. If UpdateSLAInfo throws, UpdateDeadLine is not
            // reached.
            UpdateSLAInfo(sptDuration);
            UpdateDeadLine(sptDuration);

        } catch (OWFatalException e) {
            mLog.fatal("Error in UpdateSLADetail OWFatalException " +
                               e.getMessage());
            // An OWFatalException from either update is logged and replaced by OW-0043. The code
            // it carried is kept only in the log.
            throw new OWFatalException("OW-0043");

        }

    }

    /**
     * Computes a send time by adding the detail's SPT duration to the user date of the processing
     * data, or to the current time when that date is null. Example: a user date of 10:00 with 45
     * Minutes gives 10:45. Only Minutes, Hours and Days move the calendar; any other unit, Seconds
     * included, returns the base time unchanged.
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
            lCal.setTime(new java.sql.Timestamp(pProcessingData.getUserDate().getTime()));

        }

        //now we check to see what is the SPT unit (Minutes/Hours/ Days)
        //and increment by the appropriate amount
        if (pSlaDetailEntity.getSPTUnit().equalsIgnoreCase("Minutes")) {
            lCal.add(Calendar.MINUTE, pSlaDetailEntity.getSPTDuration());
        } else if (pSlaDetailEntity.getSPTUnit().equalsIgnoreCase("Hours")) {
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
            // Reads every escalation definition, with no filter. Rows come ordered by task, then
            // by queue id descending within a task, then by label, then by item type descending.
            lSql.append(
                    "SELECT TASKID ,QUEUEID ,ITEMTYPEID, MESSAGEFORMATID, ESCALATIONID, ONACTION, ");
            lSql.append("  ACTIONDATA, HOLIDAYINCL ");
            lSql.append(", LABEL1 ");
            lSql.append("  FROM OW_ESCALATIONS ");
            lSql.append("  ORDER BY TASKID, QUEUEID DESC, LABEL1, ITEMTYPEID DESC ");

            if (mLog.isDebugEnabled()) {
                mLog.debug("getEscalationData = " + lSql.toString());
            }

            // Runs on the store's own connection. The rows are copied into the row set before the
            // finally block closes the result set and statement.
            lps = getConnection().prepareStatement(lSql.toString());
            lRs = lps.executeQuery();

            //we populate a cached rowset with the result of the prepared statement
            lCrs = new WFCachedRowSet();
            lCrs.populate(lRs);

        } catch (SQLException se) {
            //we log the e
            mLog.fatal(
                                     "SQLException Error in getEscalationData :",
                                     se);
            // SQL errors map to WF-10002 and anything else to OW-99999. Failures while closing are
            // only logged, so they never hide the result or the original error.
            throw new OWFatalException("WF-10002");
        } catch (Exception e) {
            //we log the e
            mLog.fatal( "Error in getEscalationData :", e);
            throw new OWFatalException("OW-99999");
        } finally {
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
        return lCrs;
    }

    /**
     * method to insert the SLA into the OW_EMAIL_INFO table</p>
     *
     * @throws OWFatalException
     */
    public final void insertSLAInfo() throws OWFatalException {
        // Writes one OW_EMAIL_INFO row from the instance fields the setters filled. Unlike
        // insertEmailInfo it leaves INTERVAL out of the column list, so that column gets the
        // table's default.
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
            // mTimeToSend is bound directly here, so a null value stores a null TIMETOSEND.
            // insertEmailInfo instead copies the value and needs it set.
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
            // SQL errors here map to WF-10002; any other error maps to OW-99999.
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
        // Writes one OW_EMAIL_INFO row for an e-mail escalation, including the retry INTERVAL in
        // minutes. getEmailData picks the row up once TIMETOSEND has passed.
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
            // A fresh Timestamp is built from mTimeToSend, so a null send time ends in the generic
            // catch as OW-99999.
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
            // SQL errors in this method map to OW-0043, not to the WF-10002 used by insertSLAInfo.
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
        // Moves an SLA row one level on. The row is found by its current level, which is the new
        // level minus one.
        mLog.debug("Inside insertSLAInfo");
        //we declare the sql String
        StringBuffer lSql = new StringBuffer();

        //The Prepared Statement used in this method
        PreparedStatement lStatement = null;
        Timestamp lTimestamp = null;
        int prevEsclevel = 0;
        try {
            // Worked example: moving from level 1 to 2, mEscLevel is 2 and prevEsclevel is 1. Rows
            // for this work item, task, queue and item type at ESCALATIONLEVEL 1 get level 2 and
            // their TIMETOSEND advanced by SPTDuration days.
            prevEsclevel = mEscLevel - 1;
            lSql.append("Update  OW_EMAIL_INFO  ");
            // Adding a number to an Oracle date adds days, so SPTDuration must already be in days.
            // Clearing processingdate releases the claim that getEmailData set, so the row can be
            // picked up again at its new time.
            lSql.append(
                    "  SET TIMETOSEND=(TIMETOSEND+?), ESCALATIONLEVEL=? ,processingdate = null  ");
            lSql.append(
                    "  where WORKITEMID=? and Taskid=? and queueid=? and ITEMTYPEID=? and  ESCALATIONLEVEL=?");

            if (mLog.isDebugEnabled()) {
                mLog.debug("insertSLAInfo= " + lSql.toString());
            }

            //we create a prepared statement
            lStatement = getConnection().prepareStatement(lSql.toString());
            // Bound as a float. For example, 0.0625 moves the send time by 90 minutes.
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
        // Sets the instance deadline to the value held in mTimeToSend, the same value the insert
        // methods write to TIMETOSEND. Deadline and first escalation time therefore start equal.
        mLog.debug("Inside insertSLADeadLine");
        //we declare the sql String
        StringBuffer lSql = new StringBuffer();

        //The Prepared Statement used in this method
        PreparedStatement lStatement = null;
        Timestamp lTimestamp = null;
        try {

            // The instance row is keyed by work item, task and queue only; item type plays no part
            // here.
            lSql.append(
                    "UPDATE OW_WORKITEM_INSTANCE SET ESCALATION_DEADLINE = ? ");
            lSql.append("WHERE WORKITEMID= ? and TASKID=? and QUEUEID=? ");

            if (mLog.isDebugEnabled()) {
                mLog.debug("insertSLAInfo= " + lSql.toString());
            }

            //we create a prepared statement
            lStatement = getConnection().prepareStatement(lSql.toString());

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
        // Shifts the existing deadline instead of setting it. A null ESCALATION_DEADLINE stays
        // null, because null plus a number is null in SQL.
        mLog.debug("Inside UpdateDeadLine");
        //we declare the sql String
        StringBuffer lSql = new StringBuffer();

        //The Prepared Statement used in this method
        PreparedStatement lStatement = null;
        Timestamp lTimestamp = null;
        try {
            // The added value is a day count, converted by UpdateSLADetail from the SPT unit.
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
            // The WHERE clause grows with pEscType. Types 0, 1, 2 and 4 each add a fixed set of
            // placeholders, and the binding block below must set the same indexes in the same
            // order.
            lSql.append("UPDATE OW_EMAIL_INFO");
            lSql.append(" SET INTERVAL = ? WHERE WORKITEMID = ?");

            // Type 3 adds no condition here. It therefore updates every row of the work item, as
            // any unlisted value does.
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

            // Example: type 1 yields WORKITEMID = ? AND TASKID = ? AND QUEUEID = ?, with index 1
            // the interval and indexes 2, 3 and 4 the work item, task and queue.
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

            // The day fraction is written into the SQL text instead of being bound, so the
            // statement text differs for each interval. Example: 30 minutes is 30 / 1440, about
            // 0.0208 days. Clearing processingdate releases the claim so the row can be picked up
            // at its new time.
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
        // Returns the count from executeUpdate, which is 0 when no row matched.
        return i;
    }

	/**
	 * Batch form of updateTimetoSend. One statement gets one batch entry per work item id in the
	 * list, and all entries share the task, queue, item type and escalation id. The list must hold
	 * BigDecimal ids; a null or empty list sends no batch.
	 */
	public final void updateTimetoSend(ArrayList pWorkitemList, int pTaskid, int pQueueid, int pItemtypeid, int pEscId,
			int pInterval) throws OWFatalException {
		StringBuffer lSql = new StringBuffer();
		PreparedStatement localPrepareStatement = null;
		float lfInterval = 0;
		int lSize = 0;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside updateTimetoSend");
			}
			// The cast applies before the division, so the result is a fraction of a day. Example:
			// 60 minutes gives 0.041666668.
			lfInterval = (float) pInterval / 1440;
			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder().append("Interval= ").append(pInterval).append(" min , == ")
						.append(lfInterval).append(" Day").toString());
			}
			lSql.append(new StringBuilder().append("UPDATE OW_EMAIL_INFO ").append(" SET TIMETOSEND = TIMETOSEND + ")
					.append(lfInterval).append(", processingdate = null ").toString());
			lSql.append("   WHERE WORKITEMID= ? AND TASKID= ? AND QUEUEID= ? AND ITEMTYPEID = ? AND ESCALATIONID= ? ");
			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder().append("query= ").append(lSql.toString()).toString());
			}
			localPrepareStatement = getConnection().prepareStatement(lSql.toString());
			if (pWorkitemList != null)
				lSize = pWorkitemList.size();
			for (int i = 0; i < lSize; i++) {
				// The id is bound with setBigDecimal here, whereas the single-row form binds it as
				// a string.
				localPrepareStatement.setBigDecimal(1, (BigDecimal) pWorkitemList.get(i));
				localPrepareStatement.setInt(2, pTaskid);
				localPrepareStatement.setInt(3, pQueueid);
				localPrepareStatement.setInt(4, pItemtypeid);
				localPrepareStatement.setInt(5, pEscId);
				localPrepareStatement.addBatch();
			}
			// executeBatch is skipped when no entry was added.
			if (lSize > 0)
				localPrepareStatement.executeBatch();
			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving updateTimetoSend");
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException in updateTimetoSend : ", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Exception in updateTimetoSend : ", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (localPrepareStatement != null) {
					DBResourceUtil.closeResource(localPrepareStatement);
				}
			} catch (Exception e) {
				mLog.fatal("updateTimetoSend ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Removes the pending rows of the current work item, narrowed by pEscType: 0 by task; 1 by
	 * task and queue; 2 by task and item type; 3 by task, queue and item type; 4 by those plus
	 * level. Any other value removes every row of the work item.
	 */
	public final void deleteEmailInfo(int pEscType) throws OWFatalException {
		StringBuffer lSql = new StringBuffer();
		PreparedStatement localPrepareStatement = null;
		try {
			lSql.append("DELETE FROM OW_EMAIL_INFO WHERE WORKITEMID= ?");
			if (pEscType == 0) {
				lSql.append(" AND TASKID= ?");
			}
			if (pEscType == 1) {
				lSql.append(" AND TASKID= ? AND QUEUEID= ?");
			}
			if (pEscType == 2) {
				lSql.append(" AND TASKID= ? AND ITEMTYPEID= ?");
			}
			if (pEscType == 3) {
				lSql.append(" AND TASKID= ? AND QUEUEID= ? AND ITEMTYPEID= ?");
			}
			if (pEscType == 4) {
				lSql.append(" AND TASKID= ? AND QUEUEID= ? AND ITEMTYPEID= ? AND ESCALATIONLEVEL=? ");
			}
			// This clause follows whichever type filter was added, so for every pEscType it keeps
			// the rows whose definition has ONACTION 1, the code getOnActionStr labels Item
			// Introduction.
			lSql.append(" AND escalationid NOT IN (");
			lSql.append(" SELECT escalationid from OW_ESCALATIONS where onaction = 1 )");
			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder().append("deleteEmailInfo= ").append(lSql.toString()).toString());
			}
			localPrepareStatement = getConnection().prepareStatement(lSql.toString());
			localPrepareStatement.setString(1, mWId.toString());
			// Placeholder 1 is always the work item id. The type branches then bind from index 2
			// in the order their SQL fragments list the columns: types 3 and 4 bind queue before
			// item type, while type 2 binds item type at index 3.
			if (pEscType == 0)
				localPrepareStatement.setInt(2, mTaskId);
			if (pEscType == 1) {
				localPrepareStatement.setInt(2, mTaskId);
				localPrepareStatement.setInt(3, mQueueId);
			}
			if (pEscType == 2) {
				localPrepareStatement.setInt(2, mTaskId);
				localPrepareStatement.setInt(3, mItemtypeId);
			}
			if (pEscType == 3) {
				localPrepareStatement.setInt(2, mTaskId);
				localPrepareStatement.setInt(3, mQueueId);
				localPrepareStatement.setInt(4, mItemtypeId);
			}
			if (pEscType == 4) {
				localPrepareStatement.setInt(2, mTaskId);
				localPrepareStatement.setInt(3, mQueueId);
				localPrepareStatement.setInt(4, mItemtypeId);
				localPrepareStatement.setInt(5, mEscLevel);
			}
			int i = localPrepareStatement.executeUpdate();

			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder().append("Deleted= ").append(i).append(" records").toString());
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in deleteEmailInfo :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in deleteEmailInfo :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (localPrepareStatement != null) {
					DBResourceUtil.closeResource(localPrepareStatement);
				}
			} catch (Exception e) {
				mLog.fatal("deleteEmailInfo ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Deletes the SLA row of the given work item at the instance's task, queue, item type and
	 * level. doAction sets these four fields just before calling it. Unlike deleteRecord, there is
	 * no introduction-based exception.
	 */
	public final void deleteSLAEscalationInfo(BigDecimal pWorkItemId) throws OWFatalException {
		StringBuffer lSql = new StringBuffer();
		PreparedStatement localPrepareStatement = null;
		try {
			lSql.append(
					"DELETE FROM OW_EMAIL_INFO WHERE WORKITEMID= ? and  Taskid=? and queueid=? and ITEMTYPEID=? and  ESCALATIONLEVEL=?");
			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder().append("deleteEmailInfo= ").append(lSql.toString()).toString());
			}
			localPrepareStatement = getConnection().prepareStatement(lSql.toString());
			localPrepareStatement.setString(1, pWorkItemId.toString());
			localPrepareStatement.setInt(2, mTaskId);
			localPrepareStatement.setInt(3, mQueueId);
			localPrepareStatement.setInt(4, mItemtypeId);
			localPrepareStatement.setInt(5, mEscLevel);
			int i = localPrepareStatement.executeUpdate();
			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder().append("Deleted= ").append(i).append(" records").toString());
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in deleteSLAEscalationInfo :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in deleteSLAEscalationInfo :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (localPrepareStatement != null) {
					localPrepareStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("deleteEmailInfo ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Claims due rows. It selects rows that are not failed (status null or not 1), not yet claimed
	 * (processingdate null) and due (TIMETOSEND not after the calendar time), locks them with FOR
	 * UPDATE NOWAIT, and stamps each one's PROCESSINGDATE in one batch so later calls skip them.
	 * pEmailBatchSize caps the rows read; 0 means no cap.
	 */
	public final ArrayList getEmailData(int pAppId, int pEmailBatchSize) throws OWFatalException {
		StringBuffer lSql = null;
		PreparedStatement localPrepareStatement = null;
		ResultSet lRs = null;
		StringBuffer lSqlUpdt = null;
		PreparedStatement localPrepareStatementUpdt = null;
		java.sql.Timestamp lCurDate = null;
		ArrayList lEmailDataArrayList = null;
		String strCurDate = null;
		try {
			CalendarFactory lCalendarFactory = new CalendarFactory();
			// The current time comes from the calendar that CalendarFactory supplies, read over
			// the store's connection, not from the JVM clock.
			lCurDate = lCalendarFactory.getCalendar().getDateTime(getConnection());
			// Round trip through the format drops the sub-second part of the current time
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yy h:mm:ss a");
			strCurDate = dateFormat.format(lCurDate);
			lCurDate = new java.sql.Timestamp(dateFormat.parse(strCurDate).getTime());

		} catch (Exception e) {
			// A failure here is only logged, and the query below runs with lCurDate as it stands.
			mLog.fatal("getEmailData: Error getting DateTime", e);
		}

		int retryCount = 0;
		if (mLog.isDebugEnabled()) {
			mLog.debug(new StringBuilder().append("retryCount = ").append(retryCount).toString());
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug(new StringBuilder().append("OWConstants.RESOURCE_BUSY_TRIES = ").append(3).toString());
		}

		// At most three attempts are made. Only lock error 54 leads to another attempt; every
		// other error ends the method with an exception.
		while (retryCount < 3) {
			try {
				if (mLog.isDebugEnabled()) {
					mLog.debug("OW_Escalation_Store : getEmailData");
				}
				lSqlUpdt = new StringBuffer();
				lSql = new StringBuffer();
				if (mLog.isDebugEnabled()) {
					mLog.debug(new StringBuilder().append("OWConstants.UNITED = ").append("UNITED").toString());
				}
				if (mLog.isDebugEnabled()) {
					mLog.debug(
							new StringBuilder().append("PropertiesReader.getProperty(OWConstants.INSTALLATION_TYPE) = ")
									.append(PropertiesReader.getProperty("INSTALLATION_TYPE")).toString());
				}
				lSql.append(" SELECT A.WORKITEMID AS WORKITEMID, A.TASKID AS TASKID, ");
				lSql.append("A.QUEUEID AS QUEUEID, A.ITEMTYPEID AS ITEMTYPEID, ");
				lSql.append(" B.ONACTION AS ESC_ACTION, A.TIMETOSEND AS TIMETOSEND, ");
				lSql.append("A.INTERVAL AS INTERVAL, ");
				lSql.append(
						"B.TOUSERS AS TOUSERS, B.CC AS CC, B.BCC AS BCC, B.ADDRESS AS ADDRESS, B.SUBJECT AS SUBJECT, ");
				lSql.append("B.MESSAGEBODY AS MESSAGEBODY, A.ESCALATIONID AS ESCALATIONID, ");
				lSql.append("B.MESSAGEFORMATID, B.IMPLEMENTATIONCLASS , B.ADDITIONALPARAMETERS, ");
				lSql.append(" B.GROUPEMAIL, C.SOURCECODE, c.workitempriority, a.slaid, a.escalationlevel ");
				// The left outer join keeps OW_EMAIL_INFO rows that have no matching definition,
				// with the B columns null, so getInt reads them as 0 and getString as null. The
				// inner join requires a work item instance row.
				lSql.append(" FROM OW_EMAIL_INFO A left outer join OW_ESCALATIONS B ");
				lSql.append(" on a.escalationid=b.escalationid inner join ow_workitem_instance C ");
				lSql.append(" on a.workitemid=c.workitemid");
				// Ordering by TIMETOSEND together with setMaxRows means a capped batch takes the
				// oldest due rows first.
				lSql.append(
						" where (a.status is null or a.status<>?) and a.processingdate is null and A.TIMETOSEND<=? order by a.timetosend for update nowait ");
				if (mLog.isDebugEnabled()) {
					mLog.debug(new StringBuilder().append("lSql = ").append(lSql.toString()).toString());
				}
				localPrepareStatement = getConnection().prepareStatement(lSql.toString());
				if (pEmailBatchSize != 0) {
					localPrepareStatement.setMaxRows(pEmailBatchSize);
				}
				// Status 1 is the value the updateStatus calls write after a failed send. Failed
				// rows therefore stay out of every batch until their status changes.
				localPrepareStatement.setInt(1, 1);

				localPrepareStatement.setTimestamp(2, lCurDate);
				lSqlUpdt.append(" UPDATE OW_EMAIL_INFO SET PROCESSINGDATE = ? ");
				lSqlUpdt.append(" WHERE ");
				lSqlUpdt.append(" Workitemid = ? ");
				lSqlUpdt.append(" AND TASKID = ? ");
				lSqlUpdt.append(" AND QUEUEID = ? ");
				lSqlUpdt.append(" AND ITEMTYPEID = ? ");
				lSqlUpdt.append(" AND ESCALATIONID = ? ");
				lSqlUpdt.append(" AND INTERVAL = ? ");
				lSqlUpdt.append(" AND ESCALATIONLEVEL = ? ");
				lSqlUpdt.append(" AND SLAID = ? ");
				// The claim update matches a row on every key column read by the select, including
				// INTERVAL, ESCALATIONLEVEL and SLAID.
				localPrepareStatementUpdt = getConnection().prepareStatement(lSqlUpdt.toString());
				lRs = localPrepareStatement.executeQuery();
				EmailData lEmailData = null;
				BigDecimal lWorkitemid = null;
				String lToUsers = null;
				String lCc = null;
				String lBcc = null;
				String lAddress = null;
				String lSubject = null;
				String lBody = null;
				String lSourceCode = null;
				int lEscAction = 0;
				int lMsgFormatId = 0;
				int lGroupEmail = 0;
				String lImplementationClass = null;
				int lTaskId = 0;
				int lQueueId = 0;
				int lItemtypeId = 0;
				int lInterval = 0;
				int lEscId = 0;
				int lEscLevel = 0;
				int lSLAID = 0;
				int lPriority = 0;
				boolean toExecuteBatch = false;
				Timestamp lTimestamp = null;
				String lAdditionalParameters = null;
				lEmailDataArrayList = new ArrayList();
				// Columns are read by position, so this code must follow the SELECT list order: 1
				// is the work item and 22 the escalation level.
				while (lRs.next()) {
					lEmailData = new EmailData();
					lWorkitemid = lRs.getBigDecimal(1);
					lEmailData.setWorkitemId(lWorkitemid);
					lTaskId = lRs.getInt(2);
					lEmailData.setTaskId(lTaskId);
					lQueueId = lRs.getInt(3);
					lEmailData.setQueueId(lQueueId);
					lItemtypeId = lRs.getInt(4);
					lEmailData.setItemtypeId(lItemtypeId);
					lEscAction = lRs.getInt(5);
					lEmailData.setEscAction(lEscAction);

					lTimestamp = lRs.getTimestamp(6);
					mLog.debug(new StringBuilder().append(" lTimestamp = ").append(lTimestamp).toString());
					lEmailData.setTimeToSend(lTimestamp);
					lInterval = lRs.getInt(7);
					lEmailData.setInterval(lInterval);

					lToUsers = lRs.getString(8);
					lEmailData.setToUsers(lToUsers);
					lCc = lRs.getString(9);
					lEmailData.setCc(lCc);
					lBcc = lRs.getString(10);
					lEmailData.setBcc(lBcc);
					lAddress = lRs.getString(11);
					lEmailData.setAddress(lAddress);
					lSubject = lRs.getString(12);
					lEmailData.setSubject(lSubject);
					lBody = lRs.getString(13);
					lEmailData.setBody(lBody);
					lEscId = lRs.getInt(14);
					lEmailData.setEscalationId(lEscId);
					lMsgFormatId = lRs.getInt(15);
					lEmailData.setMessageFormatId(lMsgFormatId);
					lImplementationClass = lRs.getString(16);
					lEmailData.setImplementationClass(lImplementationClass);
					lAdditionalParameters = lRs.getString(17);
					lEmailData.setAdditionalParameters(lAdditionalParameters);
					// The application id is not read from the database; every entry gets the
					// caller's pAppId.
					lEmailData.setApplicationId(pAppId);

					lGroupEmail = lRs.getInt(18);
					lEmailData.setGroupEmail(lGroupEmail);
					lSourceCode = lRs.getString(19);
					lEmailData.setSourceCode(lSourceCode);

					lPriority = lRs.getInt(20);
					lEmailData.setPriority(lPriority);

					lSLAID = lRs.getInt(21);
					lEmailData.setSLAId(lSLAID);
					lEscLevel = lRs.getInt(22);
					lEmailData.setEscLevel(lEscLevel);
					lEmailDataArrayList.add(lEmailData);
					// PROCESSINGDATE gets the same rounded time that served as the due limit.
					localPrepareStatementUpdt.setTimestamp(1, lCurDate);
					localPrepareStatementUpdt.setString(2, lWorkitemid.toString());
					localPrepareStatementUpdt.setInt(3, lTaskId);
					localPrepareStatementUpdt.setInt(4, lQueueId);
					localPrepareStatementUpdt.setInt(5, lItemtypeId);
					localPrepareStatementUpdt.setInt(6, lEscId);
					localPrepareStatementUpdt.setInt(7, lInterval);
					localPrepareStatementUpdt.setInt(8, lEscLevel);
					localPrepareStatementUpdt.setInt(9, lSLAID);
					localPrepareStatementUpdt.addBatch();
					toExecuteBatch = true;
				}
				if (mLog.isDebugEnabled()) {
					mLog.debug(new StringBuilder().append("toExecuteBatch= ").append(toExecuteBatch).toString());
				}
				// No batch runs when nothing was due, and the empty list is returned.
				if (toExecuteBatch)
					localPrepareStatementUpdt.executeBatch();
				mLog.debug(new StringBuilder().append("lEmailDataVector ").append(lEmailDataArrayList).toString());
				// The method returns on the first attempt that gets through. The while condition
				// matters only after a lock error.
				return lEmailDataArrayList;
			} catch (SQLException se) {
				mLog.fatal(new StringBuilder().append("SQLException in getEmailData ").append(se).toString());
				// Error 54: the rows are locked by another session (resource busy), so try again
				if (se.getErrorCode() == 54) {
					// After the third lock failure no sleep follows, and the loop ends.
					retryCount++;
					if (retryCount < 3)
						try {
							Thread.sleep(500L);
						} catch (Exception e) {
							mLog.fatal("getEmailData: sleep interupted", e);
						}
				} else {
					mLog.fatal("SQL error in getEmailData ", se);
					throw new OWFatalException("WF-10002");
				}
			} catch (Exception e) {
				mLog.fatal("Error in OW_Escalation_Store:getEmailData ", e);
				throw new OWFatalException("OW-99999");
			} finally {
				try {
					if (lRs != null) {
						lRs.close();
					}
				} catch (Exception e) {
					mLog.fatal("OW_Escalation_Store:getEmailData ERROR while closing the ResultSet", e);
				}
				try {
					if (localPrepareStatement != null) {
						localPrepareStatement.close();
					}
					if (localPrepareStatementUpdt != null) {
						localPrepareStatementUpdt.close();
					}
				} catch (Exception e) {
					mLog.fatal("OW_Escalation_Store:getEmailData ERROR while closing the Statement ", e);
				}
			}
		}
		// Reached only after three lock failures. The list is null when no attempt got past
		// executeQuery, since it is created only after the query runs.
		return lEmailDataArrayList;
	}

	/**
	 * Lists escalation rows with status 1, the failed state, joined to their process, task, queue
	 * and item type labels, for processes with state 0. pProcessId 0 means all processes, and
	 * pTaskId filters only when a process is also given. Each row is an Object[13] filled in the
	 * order below.
	 */
	public final ArrayList getFailedEscalationItems(int pProcessId, int pTaskId) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		ArrayList list = new ArrayList();
		Object lRow[] = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside getFailedEscalationItems");
			}
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append(" SELECT A.WORKITEMID ,F.ProcessLabel, D.TASKlabel ,");
			// NVL turns a missing queue label into a single space. getEscTypeStr and
			// getOnActionStr also return a single space for unknown codes.
			lSqlQuery.append(" NVL(E.QUEUElabel,' ') As QUEUElabel, ");
			lSqlQuery.append(" C.ITEMTYPElabel, B.ONACTION, A.TIMETOSEND , ");
			lSqlQuery.append(" B.MESSAGEFORMATID As Type, ");
			lSqlQuery.append("NVL(B.IMPLEMENTATIONCLASS, ' ') As IMPLEMENTATIONCLASS, A.ESCALATIONID ");
			lSqlQuery.append(" ,D.Taskid, E.Queueid, C.Itemtypeid ");
			lSqlQuery.append(" FROM OW_EMAIL_INFO A, OW_ESCALATIONS B, ");
			lSqlQuery.append(" OW_ITEMTYPE C, OW_TASK D, OW_QUEUE E, OW_PROCESS F ");
			lSqlQuery.append(" WHERE  A.ESCALATIONID = B.ESCALATIONID ");
			lSqlQuery.append(" AND A.ITEMTYPEID = C.ITEMTYPEID AND A.Taskid = D.TaskId ");
			lSqlQuery.append(" And A.QueueId = E.QueueId AND B.ProcessId = F.ProcessId ");
			lSqlQuery.append(" AND F.STATE = 0 AND A.STATUS = ? ");

			if (pProcessId != 0)
				lSqlQuery.append(" AND B.ProcessId = ? ");
			// The task filter needs a process, so a task id alone is ignored. This keeps the
			// placeholders, 1, 2 or 3 of them, in step with the bindings below.
			if ((pProcessId != 0) && (pTaskId != 0))
				lSqlQuery.append(" AND A.TaskId = ? ");
			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder().append("Query= ").append(lSqlQuery.toString()).toString());
			}
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, 1);
			if (pProcessId != 0)
				lPreparedStatement.setInt(2, pProcessId);
			if ((pProcessId != 0) && (pTaskId != 0))
				lPreparedStatement.setInt(3, pTaskId);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lRow = new Object[13];
				lRow[0] = lResultSet.getBigDecimal("WORKITEMID");
				lRow[1] = lResultSet.getString("ProcessLabel");
				lRow[2] = lResultSet.getString("TASKlabel");
				lRow[3] = lResultSet.getString("QUEUElabel");
				lRow[4] = lResultSet.getString("ITEMTYPElabel");
				// Codes become display text here. For example, trigger 3 reads SPT Burst and
				// format 2 reads Notification.
				lRow[5] = getOnActionStr(lResultSet.getInt("OnAction"));
				lRow[6] = lResultSet.getTimestamp("TIMETOSEND");
				lRow[7] = getEscTypeStr(lResultSet.getInt("Type"));
				lRow[8] = lResultSet.getString("IMPLEMENTATIONCLASS");
				// The ids from index 9 on are read with getString, so callers receive them as
				// strings, not numbers.
				lRow[9] = lResultSet.getString("ESCALATIONID");
				lRow[10] = lResultSet.getString("Taskid");
				lRow[11] = lResultSet.getString("Queueid");
				lRow[12] = lResultSet.getString("Itemtypeid");
				list.add(lRow);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder().append("Leaving getFailedEscalationItems, list size= ").append(list.size()).toString());
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getFailedEscalationItems: ", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getFailedEscalationItems :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getFailedEscalationItems ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getFailedEscalationItems  ERROR while closing the Statement ", e);
			}
		}
		return list;
	}

	/**
	 * Maps a message format id to a label: 0 Email, 2 Notification, 3 All, matching
	 * sendCommunication, where 3 sends both. Any other value, 1 included, gives a single space.
	 */
	private String getEscTypeStr(int pType) {
		String type = null;

		switch (pType) {
		case 0:
			type = "Email";
			break;
		case 2:
			type = "Notification";
			break;
		case 3:
			type = "All";
			break;
		default:
			type = " ";
			break;
		}
		return type;
	}

	/**
	 * Maps an escalation trigger code to a label. Code 6, which the exit cache holds, and any
	 * other value not listed give a single space.
	 */
	private String getOnActionStr(int pOnAction) {
		String onAction = null;
		switch (pOnAction) {
		case 1:
			onAction = "Item Introduction";
			break;
		case 2:
			onAction = "Fixed duration";
			break;
		case 3:
			onAction = "SPT Burst";
			break;
		case 4:
			onAction = "Fixed Time";
			break;
		case 5:
			onAction = "Date Attribute";
			break;
		case 7:
			onAction = "Repeat";
			break;
		case 8:
			onAction = "Event based";
			break;
		default:
			onAction = " ";
			break;
		}
		return onAction;
	}

	/**
	 * Deletes one pending row for a work item and escalation. Introduction-based escalations
	 * (ONACTION 1) are left in place and reported as 0 rows. The check uses the definition cached
	 * by escalation id; when none is cached, the delete runs.
	 */
	public final int deleteRecord(BigDecimal pWId, int pTaskid, int pQueueid, int pItemtypeid, int pEscId)
			throws OWFatalException {
		StringBuffer lSql = new StringBuffer();

		PreparedStatement localPrepareStatement = null;
		int i = 0;
		try {
			CacheTableAccessor lCacheTableAccessor = new CacheTableAccessor();

			// Looks up the OW_ESCALATIONS cache entry under the escalation id, the key
			// putRowInCache writes during refreshCache.
			Notification_Entity lNotifyEntity = (Notification_Entity) lCacheTableAccessor
					.getRowFromCache(new Integer(pEscId), "OW_ESCALATIONS");

			if (lNotifyEntity != null && lNotifyEntity.getOnAction() == 1) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Skipping Delete operation as Action is ESCALATION_INTROBASED");
				}
				return 0;
			}

			lSql.append("DELETE FROM OW_EMAIL_INFO ");
			lSql.append("   WHERE WORKITEMID= ? AND TASKID= ? AND QUEUEID= ? AND ITEMTYPEID= ? AND ");
			lSql.append("   ESCALATIONID= ? ");

			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder("deleteRecord= ").append(lSql.toString()).toString());
			}
			localPrepareStatement = getConnection().prepareStatement(lSql.toString());
			localPrepareStatement.setString(1, pWId.toString());
			localPrepareStatement.setInt(2, pTaskid);
			localPrepareStatement.setInt(3, pQueueid);
			localPrepareStatement.setInt(4, pItemtypeid);
			localPrepareStatement.setInt(5, pEscId);
			// Returns the executeUpdate count.
			i = localPrepareStatement.executeUpdate();
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in deleteRecord :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in deleteRecord :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (localPrepareStatement != null)
					DBResourceUtil.closeResource(localPrepareStatement);
			} catch (Exception e) {
				mLog.fatal("deleteRecord ERROR while closing the Statement ", e);
			}
		}

		return i;
	}

	/**
	 * Batch form of deleteRecord for the work items of one group e-mail. The introduction check
	 * runs once for the shared escalation id, so either every listed item is deleted or none is.
	 */
	public final void deleteRecord(ArrayList pWorlitemList, int pTaskid, int pQueueid, int pItemtypeid, int pEscId)
			throws OWFatalException {

		StringBuffer lSql = new StringBuffer();
		PreparedStatement localPrepareStatement = null;
		int lSize = 0;
		try {
			CacheTableAccessor lCacheTableAccessor = new CacheTableAccessor();
			Notification_Entity lNotifyEntity = (Notification_Entity) lCacheTableAccessor
					.getRowFromCache(new Integer(pEscId), "OW_ESCALATIONS");
			/**
			 * Nothing is deleted from OW_EMAIL_INFO for introduction based escalations.
			 */
			if (lNotifyEntity != null && lNotifyEntity.getOnAction() == 1) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Skipping Delete operation as Action is ESCALATION_INTROBASED");
				}
				return;
			}
			lSql.append("DELETE FROM OW_EMAIL_INFO ");
			lSql.append(" WHERE WORKITEMID= ? AND TASKID= ? AND QUEUEID= ? AND ITEMTYPEID= ? AND ");
			lSql.append(" ESCALATIONID= ? ");

			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder("Query :: ").append(lSql.toString()).toString());
			}

			localPrepareStatement = getConnection().prepareStatement(lSql.toString());

			if (pWorlitemList != null) {
				lSize = pWorlitemList.size();
			}
			for (int i = 0; i < lSize; i++) {
				localPrepareStatement.setBigDecimal(1, (BigDecimal) pWorlitemList.get(i));
				localPrepareStatement.setInt(2, pTaskid);
				localPrepareStatement.setInt(3, pQueueid);
				localPrepareStatement.setInt(4, pItemtypeid);
				localPrepareStatement.setInt(5, pEscId);
				localPrepareStatement.addBatch();
			}
			if (lSize > 0)
				localPrepareStatement.executeBatch();
		} catch (SQLException se) {
			mLog.fatal("SQLException in deleteRecord :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Exception in deleteRecord :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (localPrepareStatement != null)
					DBResourceUtil.closeResource(localPrepareStatement);
			} catch (Exception e) {
				mLog.fatal("deleteRecord ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Sets STATUS for one row and clears PROCESSINGDATE. Status 1 marks the row failed:
	 * getEmailData skips it and getFailedEscalationItems lists it. Every exception, SQL ones
	 * included, becomes an OWFatalException with a plain message instead of a code.
	 */
	public final void updateStatus(BigDecimal pWorkitemid, int pTaskid, int pQueueid, int pItemtypeid, int pEscId,
			int pStatus) throws OWFatalException {
		StringBuffer lSql = new StringBuffer();
		PreparedStatement localPrepareStatement = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder("OW_Escalation_Store : updateStatus, pStatus= ").append(pStatus).toString());
			}
			lSql.append("UPDATE OW_EMAIL_INFO  SET STATUS = ? , processingdate = null ");
			lSql.append("   WHERE WORKITEMID= ? AND TASKID= ? AND QUEUEID= ? AND ITEMTYPEID = ? AND ESCALATIONID= ? ");

			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder("query= ").append(lSql.toString()).toString());
			}
			localPrepareStatement = getConnection().prepareStatement(lSql.toString());
			localPrepareStatement.setInt(1, pStatus);
			localPrepareStatement.setString(2, pWorkitemid.toString());
			localPrepareStatement.setInt(3, pTaskid);
			localPrepareStatement.setInt(4, pQueueid);
			localPrepareStatement.setInt(5, pItemtypeid);
			localPrepareStatement.setInt(6, pEscId);
			localPrepareStatement.executeUpdate();

		} catch (Exception e) {
			mLog.fatal("Error in OW_Escalation_Store:updateStatus ", e);
			throw new OWFatalException("Error in OW_Escalation_Store:updateStatus ");
		} finally {
			try {
				if (localPrepareStatement != null)
					DBResourceUtil.closeResource(localPrepareStatement);
			} catch (Exception e) {
				mLog.fatal("OW_Escalation_Store:updateStatus ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Same as the six-argument form, narrowed further to one escalation level. The SQL has seven
	 * placeholders, bound in the order of the WHERE clause.
	 */
	public final void updateStatus(BigDecimal pWorkitemid, int pTaskid, int pQueueid, int pItemtypeid, int pEscId,
			int pStatus, int pSLAID, int pEscLevel) throws OWFatalException {
		StringBuffer lSql = new StringBuffer();
		PreparedStatement localPrepareStatement = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder("OW_Escalation_Store : updateStatus, pStatus= ").append(pStatus).toString());
			}
			lSql.append("UPDATE OW_EMAIL_INFO  SET STATUS = ? , processingdate = null ");
			lSql.append("   WHERE WORKITEMID= ? AND TASKID= ? AND QUEUEID= ? AND ITEMTYPEID = ? "
					+ "  and ESCALATIONID=? and ESCALATIONLEVEL=? ");

			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder("query= ").append(lSql.toString()).toString());
			}
			localPrepareStatement = getConnection().prepareStatement(lSql.toString());
			localPrepareStatement.setInt(1, pStatus);
			localPrepareStatement.setString(2, pWorkitemid.toString());
			localPrepareStatement.setInt(3, pTaskid);
			localPrepareStatement.setInt(4, pQueueid);
			localPrepareStatement.setInt(5, pItemtypeid);
			localPrepareStatement.setInt(6, pEscId);
			localPrepareStatement.setInt(7, pEscLevel);
			localPrepareStatement.executeUpdate();
			if (localPrepareStatement != null)
				DBResourceUtil.closeResource(localPrepareStatement);
		} catch (Exception e) {
			mLog.fatal("Error in OW_Escalation_Store:updateStatus ", e);
			throw new OWFatalException("Error in OW_Escalation_Store:updateStatus ");
		} finally {
			try {
				if (localPrepareStatement != null)
					DBResourceUtil.closeResource(localPrepareStatement);
			} catch (Exception e) {
				mLog.fatal("OW_Escalation_Store:updateStatus ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Writes the escalation level onto the work item instance. A non-zero queue narrows the update
	 * to that queue's row; queue 0 updates every instance row of the work item for the task,
	 * whatever its queue.
	 */
	public final void updateSLAStatus(BigDecimal pWorkitemid, int pTaskid, int pQueueid, int pItemtypeid, int pEscId,
			int pEscLevel) throws OWFatalException {
		StringBuffer lSql = new StringBuffer();
		PreparedStatement localPrepareStatement = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder("OW_Escalation_Store : updateStatus, pEscLevel= ").append(pEscLevel).toString());
			}
			if (pTaskid != 0 && pQueueid != 0) {
				lSql.append("UPDATE OW_WORKITEM_INSTANCE  SET ESCALATION_LEVEL = ?  ");
				lSql.append("   WHERE WORKITEMID= ? AND TASKID= ? AND QUEUEID= ?  ");
				if (mLog.isDebugEnabled()) {
					mLog.debug(new StringBuilder("query= ").append(lSql.toString()).toString());
				}
				localPrepareStatement = getConnection().prepareStatement(lSql.toString());
				localPrepareStatement.setInt(1, pEscLevel);
				localPrepareStatement.setString(2, pWorkitemid.toString());
				localPrepareStatement.setInt(3, pTaskid);
				localPrepareStatement.setInt(4, pQueueid);
			} else if (pTaskid != 0 && pQueueid == 0) {
				lSql.append("UPDATE OW_WORKITEM_INSTANCE  SET ESCALATION_LEVEL = ?  ");
				lSql.append("   WHERE WORKITEMID= ? AND TASKID= ?   ");
				if (mLog.isDebugEnabled()) {
					mLog.debug(new StringBuilder("query= ").append(lSql.toString()).toString());
				}
				localPrepareStatement = getConnection().prepareStatement(lSql.toString());
				localPrepareStatement.setInt(1, pEscLevel);
				localPrepareStatement.setString(2, pWorkitemid.toString());
				localPrepareStatement.setInt(3, pTaskid);
			}
			localPrepareStatement.executeUpdate();
		} catch (Exception e) {
			mLog.fatal("Error in OW_Escalation_Store:updateStatus ", e);
			throw new OWFatalException("Error in OW_Escalation_Store:updateSLAStatus ");
		} finally {
			try {
				if (localPrepareStatement != null)
					DBResourceUtil.closeResource(localPrepareStatement);
			} catch (Exception e) {
				mLog.fatal("OW_Escalation_Store:updateStatus ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Batch form that gives many work items of one group e-mail the same status. sendGroupEmail
	 * reaches it through the private wrapper after a failed send.
	 */
	public final void updateStatus(ArrayList pWorkitemList, int pTaskid, int pQueueid, int pItemtypeid, int pEscId,
			int pStatus) throws OWFatalException {

		StringBuffer lSql = new StringBuffer();
		PreparedStatement localPrepareStatement = null;
		int lSize = 0;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder("OW_Escalation_Store : updateStatus, pStatus= ").append(pStatus).toString());
			}
			lSql.append("UPDATE OW_EMAIL_INFO  SET STATUS = ? , processingdate = null ");
			lSql.append(" WHERE WORKITEMID= ? AND TASKID= ? AND QUEUEID= ? AND ITEMTYPEID = ? AND ESCALATIONID= ? ");

			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder("Query :: ").append(lSql.toString()).toString());
			}
			localPrepareStatement = getConnection().prepareStatement(lSql.toString());

			if (pWorkitemList != null) {
				lSize = pWorkitemList.size();
			}
			for (int i = 0; i < lSize; i++) {
				localPrepareStatement.setInt(1, pStatus);
				localPrepareStatement.setBigDecimal(2, (BigDecimal) pWorkitemList.get(i));
				localPrepareStatement.setInt(3, pTaskid);
				localPrepareStatement.setInt(4, pQueueid);
				localPrepareStatement.setInt(5, pItemtypeid);
				localPrepareStatement.setInt(6, pEscId);
				localPrepareStatement.addBatch();
			}
			if (lSize > 0)
				localPrepareStatement.executeBatch();
		} catch (SQLException se) {
			mLog.fatal("SQLException in updateStatus : ", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Exception in updateStatus : ", e);
			throw new OWFatalException("Exception in updateStatus ");
		} finally {
			try {
				if (localPrepareStatement != null)
					DBResourceUtil.closeResource(localPrepareStatement);
			} catch (Exception e) {
				mLog.fatal("OW_Escalation_Store:updateStatus Exception while closing the Statement ", e);
			}
		}
	}

	/**
	 * Returns the event based escalations for the given process, task, queue,
	 * itemtype and event. Queue level escalations take precedence over those
	 * defined with QueueId 0.
	 *
	 * @param pProcessId,
	 *            Process Id of the current flow
	 * @param pTaskId,
	 *            Task Id of the workitem
	 * @param pQueueId,
	 *            Queue Id of the workitem
	 * @param pItemtypeId,
	 *            Itemtype id of the workitem
	 * @param pEvent,
	 *            event matched against ActionData
	 * @return ArrayList, rows of {EscalationId, ItemtypeId}
	 * @exception OWFatalException,
	 *                if any exception occurs.
	 */
	public final ArrayList getEscalationsForEvent(int pProcessId, int pTaskId, int pQueueId, int pItemtypeId,
			String pEvent) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		ArrayList list = new ArrayList();
		Object[] lRow = null;
		String lLabel = null;
		StringBuffer lSqlQuery;

		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside getEscalationsForEvent");
			}

			// The label taken from the item type's product view decides which definitions apply.
			// With a label, only rows whose LABEL1 equals it match; without one, only rows whose
			// LABEL1 is null.
			lLabel = getLabelValue(pItemtypeId);
			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder("lLabel = ").append(lLabel).toString());
			}
			lSqlQuery = new StringBuffer();

			if ((lLabel != null) && !lLabel.equals("")) {
				lSqlQuery.append(" SELECT EscalationId, ItemtypeId, QueueId ");
				lSqlQuery.append(" FROM OW_ESCALATIONS ");
				lSqlQuery.append(" WHERE  ProcessId = ? And TaskId = ? And (QueueId = ? Or QueueId = 0) ");
				lSqlQuery.append(" And ItemtypeId= ? And OnAction = ? And ActionData = ? ");
				lSqlQuery.append(" And LABEL1 = ? ");

				lSqlQuery.append(" ORDER BY QueueId Desc ");
			} else {
				lSqlQuery.append(" SELECT EscalationId, ItemtypeId, QueueId ");
				lSqlQuery.append(" FROM OW_ESCALATIONS ");
				lSqlQuery.append(" WHERE  ProcessId = ? And TaskId = ? And (QueueId = ? Or QueueId = 0) ");
				lSqlQuery.append(" And ItemtypeId= ? And OnAction = ? And ActionData = ? ");
				lSqlQuery.append(" And LABEL1 IS NULL ");

				lSqlQuery.append(" ORDER BY QueueId Desc ");
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder("Query= ").append(lSqlQuery.toString()).toString());
			}
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());

			lPreparedStatement.setInt(1, pProcessId);
			lPreparedStatement.setInt(2, pTaskId);
			lPreparedStatement.setInt(3, pQueueId);
			lPreparedStatement.setInt(4, pItemtypeId);
			// 8 is the event-based trigger, the code getOnActionStr labels Event based. The event
			// name is matched against ACTIONDATA.
			lPreparedStatement.setInt(5, 8);
			lPreparedStatement.setString(6, pEvent);

			if ((lLabel != null) && !lLabel.equals("")) {
				lPreparedStatement.setString(7, lLabel);
			}

			lResultSet = lPreparedStatement.executeQuery();

			// Worked example: QueueId values 7, 7, 0 in that order yield the first two rows.
			// Values 0, 0 yield both rows, because qq stays false.
			int qLevel = 0;
			boolean qq = false;

			// rows come ordered by QueueId descending; once a queue level row is found,
			// rows with QueueId 0 are skipped
			while (lResultSet.next()) {
				lRow = new Object[2];
				lRow[0] = lResultSet.getString("EscalationId");
				lRow[1] = lResultSet.getString("ItemtypeId");
				qLevel = lResultSet.getInt("QueueId");

				if (qLevel != 0) {
					list.add(lRow);
					qq = true;
				}
				if (!qq) {
					list.add(lRow);
				}
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder("Leaving getEscalationsForEvent, list size= ").append(list.size()).toString());
			}
		} catch (OWFatalException e) {
			mLog.fatal(new StringBuilder("Error in getEscalationsForEvent :").append(e.getMessage()).toString());
			// OWFatalExceptions from getLabelValue pass through with their own code.
			throw e;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getEscalationsForEvent: ", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getEscalationsForEvent :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getEscalationsForEvent ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getEscalationsForEvent  ERROR while closing the Statement ", e);
			}
		}

		return list;
	}

	@Override
	public final String toString() {
		// Lists the per-instance fields the setters fill. mSLAID and mPriority are not included.
		StringBuffer lStrBuffer = new StringBuffer("Escalation [");
		lStrBuffer.append("WID= ").append(mWId);
		lStrBuffer.append("Taskid= ").append(mTaskId);
		lStrBuffer.append("Queueid").append(mQueueId);
		lStrBuffer.append("Itemtypeid= ").append(mItemtypeId);
		lStrBuffer.append("EscId= ").append(mEscId);
		lStrBuffer.append("TimetoSend= ").append(mTimeToSend);
		lStrBuffer.append("Interval= ").append(mInterval);
		lStrBuffer.append("Esc_Action= ").append(mEscAction);
		lStrBuffer.append("Esc_Level= ").append(mEscLevel);
		return lStrBuffer.toString();
	}

	/**
	 * Reads a label for an item type from its product view. The column name is a setup value
	 * (table ESCALATION, attribute ESC_LABEL), and the view name comes from the product. Returns
	 * null when the product has no view ('0'), when the setup value is missing, or when no row
	 * matches; with several matches only the first is read.
	 */
	public final String getLabelValue(int lItemTypeId) throws OWFatalException {

		StringBuffer lSqlProduct = new StringBuffer();

		PreparedStatement localPrepareStatement = null;
		ResultSet lRs = null;
		String lProductView = null;
		String lColValue = null;
		String lValue = null;
		Connection lCon = null;
		try {

			lCon = getConnection();
			// The shared Product_Store and DatabaseUtility_Store fields are pointed at this
			// store's connection on every call, before use.
			mPStore.setConnection(lCon);

			if (mLog.isDebugEnabled()) {
				mLog.debug("lItemTypeId = " + lItemTypeId);
			}

			// Fetching Product View for lItemTypeId
			lProductView = mPStore.getDbAttributeName(lItemTypeId);
			mDStore.setConnection(lCon);

			// Fetching SetupValue from Table = ESCALATION, SetupAttribute =
			// ESC_LABEL
			lColValue = mDStore.getSetupValue(
					"ESCALATION",
					"ESC_LABEL");

			if (lProductView.equals("0"))
				lProductView = null;

			if (lProductView != null ) {

				if (lColValue != null) {
					// Column and view names go into the SQL text, since identifiers cannot be
					// bound. mAppSchema is prefixed directly to the view name, with no separator
					// added here.
					lSqlProduct.append("SELECT " + lColValue + " ");

					lSqlProduct.append(" FROM " + mAppSchema + lProductView);

					lSqlProduct.append("  where ITEMTYPEID = ? ");

					if (mLog.isDebugEnabled()) {
						mLog.debug("getLabelValue = " + lSqlProduct.toString());
					}

					localPrepareStatement = getConnection().prepareStatement(
							lSqlProduct.toString());
					localPrepareStatement.setInt(1, lItemTypeId);

					lRs = localPrepareStatement.executeQuery();

					if (lRs.next()) {
						lValue = lRs.getString(1);
					}

				} else {

					if (mLog.isDebugEnabled()) {
						mLog.debug("SetupValueis not defined");
					}

				}

			} else {

				if (mLog.isDebugEnabled()) {
					mLog
							.debug("Product View is Not Maintained for ItemtypeID = "
									+ lItemTypeId);
				}

			}

			return lValue;
		}

		catch (OWFatalException owfe) {
			throw owfe;
		} catch (SQLException se) {

			mLog.fatal("SQLException Error in getLabelValue :", se);

			OWFatalException owfe = new OWFatalException("WF-10002");
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in getLabelValue :", e);
			OWFatalException owfe = new OWFatalException("OW-99999");
			throw owfe;
		} finally {

			try {
				if (lRs != null)
					lRs.close();
			} catch (Exception e) {
				mLog.fatal("getLabelValue ERROR while closing the ResultSet", e);
			}

			try {
				if (localPrepareStatement != null)
					DBResourceUtil.closeResource(localPrepareStatement);
			} catch (Exception e) {

				mLog
						.fatal("getLabelValue ERROR while closing the Statement ",
								e);
			}
		}

	}
	
	/**
	 * Same lookup as getLabelValue(int), except that the view row is chosen by work item id
	 * instead of item type. It returns the label of one specific item.
	 */
	public final String getLabelValue(int lItemTypeId,BigDecimal lWorkitemId) throws OWFatalException {

		StringBuffer lSqlProduct = new StringBuffer();

		PreparedStatement localPrepareStatement = null;
		ResultSet lRs = null;
		String lProductView = null;
		String lColValue = null;
		String lValue = null;
		Connection lCon = null;
		try {

			lCon = getConnection();
			mPStore.setConnection(lCon);

			if (mLog.isDebugEnabled()) {
				mLog.debug("lItemTypeId = " + lItemTypeId);
			}

			// Fetching Product View for lItemTypeId
			lProductView = mPStore.getDbAttributeName(lItemTypeId);
			mDStore.setConnection(lCon);

			// Fetching SetupValue from Table = ESCALATION, SetupAttribute =
			// ESC_LABEL
			lColValue = mDStore.getSetupValue(
					"ESCALATION",
					"ESC_LABEL");

			if (lProductView.equals("0"))
				lProductView = null;

			if (lProductView != null ) {

				if (lColValue != null) {
					lSqlProduct.append("SELECT " + lColValue + " ");

					lSqlProduct.append(" FROM " + mAppSchema + lProductView);

					lSqlProduct.append("  where Workitemid = ? ");

					if (mLog.isDebugEnabled()) {
						mLog.debug("getLabelValue with workitemid = " + lSqlProduct.toString());
					}

					localPrepareStatement = getConnection().prepareStatement(
							lSqlProduct.toString());
					localPrepareStatement.setBigDecimal(1, lWorkitemId);

					lRs = localPrepareStatement.executeQuery();

					if (lRs.next()) {
						lValue = lRs.getString(1);
					}

				} else {

					if (mLog.isDebugEnabled()) {
						mLog.debug("SetupValueis not defined");
					}

				}

			} else {

				if (mLog.isDebugEnabled()) {
					mLog
							.debug("Product View is Not Maintained for ItemtypeID = "
									+ lItemTypeId);
				}

			}

			return lValue;
		}

		catch (OWFatalException owfe) {
			throw owfe;
		} catch (SQLException se) {

			mLog.fatal("SQLException Error in getLabelValue :", se);

			OWFatalException owfe = new OWFatalException("WF-10002");
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in getLabelValue :", e);
			OWFatalException owfe = new OWFatalException("OW-99999");
			throw owfe;
		} finally {

			try {
				if (lRs != null)
					lRs.close();
			} catch (Exception e) {
				mLog.fatal("getLabelValue ERROR while closing the ResultSet", e);
			}

			try {
				if (localPrepareStatement != null)
					DBResourceUtil.closeResource(localPrepareStatement);
			} catch (Exception e) {

				mLog
						.fatal("getLabelValue ERROR while closing the Statement ",
								e);
			}
		}

	}

	/**
	 * Lists approved definitions from OW_ESCALATIONS for processes with state 0, joined to
	 * process, task, queue and item type labels. ITYPE1 is the definition's item type and ITYPE2
	 * the product it points to through PRODUCT_ID. The operation code is joined optionally with
	 * Oracle's (+).
	 */
	@Override
	public WFCachedRowSet getAuthList(java.sql.Connection pConn,
			IEntity pEntity, String pWhereClause, String pOrderByDetails)
			throws OWException, OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("inside getAuthList, pWhereClause: " + pWhereClause
					+ " , pOrderByDetails: " + pOrderByDetails);
		}

		Notification_Entity lNotifyEntity = (Notification_Entity) pEntity;
		String[] lDisplayFields = lNotifyEntity.getDisplayFields();
		String[] lPrimaryFields = lNotifyEntity.getPrimaryFields();
		String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);

		int lQueueId = lNotifyEntity.getQueueId();

		if (mLog.isDebugEnabled()) {
			mLog.debug("getAuthList lSelectFields:" + lSelectFields
					+ "  , lQueueId = " + lQueueId);
		}
		// With no order given, the list sorts by the entity's first display field, ascending. For
		// example, a first field of NOTIFICATION_CODE gives ORDER BY NOTIFICATION_CODE asc.
		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {

			pOrderByDetails = lDisplayFields[0] + " " + "asc";
			if (mLog.isDebugEnabled()) {
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
			}
		}
		ResultSet lRst = null;
		PreparedStatement pStatement = null;
		StringBuffer lSqlQuery = new StringBuffer();

		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

		lSqlQuery.append("SELECT ");
		lSqlQuery.append("esc.NOTIFICATION_CODE,");
		lSqlQuery.append("ESC.ESCALATIONID, ");
		lSqlQuery.append("PROC.PROCESSLABEL, ");
		lSqlQuery.append("PROC.PROCESSID, ");
		lSqlQuery.append("TASK.TASKID, ");
		lSqlQuery.append("TASK.TASKLABEL,");
		lSqlQuery.append("ITYPE2.ITEMTYPEID, ");
		lSqlQuery.append("ITYPE2.ITEMTYPELABEL, ");
		lSqlQuery.append("OPR.OPERATION_CODE Operation, ");
		lSqlQuery.append("QUE.QUEUEID, ");
		lSqlQuery.append("QUE.QUEUELABEL, ");
		lSqlQuery.append("ESC.TEMPLATE, ");
		lSqlQuery.append("ESC.ONACTION, ");
		lSqlQuery.append("ESC.MESSAGEFORMATID, ");
		lSqlQuery.append("ESC.HOLIDAYINCL, ");
		lSqlQuery.append("ESC.MAKERID, ");
		lSqlQuery.append("ESC.MAKERDATE, ");
		lSqlQuery.append("ESC.CHECKERID, ");
		lSqlQuery.append("ESC.CHECKERDATE ");
		lSqlQuery.append(" FROM ");
		// mWFSchema is prefixed to each table name as given.
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ESCALATIONS ESC");
		lSqlQuery.append(",");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_PROCESS PROC, ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_TASK TASK, ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_QUEUE QUE");
		lSqlQuery.append(",");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ITEMTYPE ITYPE1, ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ITEMTYPE ITYPE2");
		lSqlQuery.append(",");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_OPERATION_MASTER OPR ");
		lSqlQuery.append(" WHERE ");
		lSqlQuery.append("ESC.PROCESSID = PROC.PROCESSID AND ESC.TASKID = TASK.TASKID");
		lSqlQuery.append(" AND ESC.QUEUEID = QUE.QUEUEID  AND ESC.ITEMTYPEID = ITYPE1.ITEMTYPEID");
		lSqlQuery.append(" AND ITYPE1.OPERATION_ID = OPR.OPERATION_ID(+) AND ITYPE1.PRODUCT_ID = ITYPE2.ITEMTYPEID");
		// Only definitions whose SOURCE is null are listed.
		lSqlQuery.append(" AND PROC.STATE = 0 AND SOURCE is null");

		// pWhereClause and pOrderByDetails are appended as SQL text, so they must be valid SQL
		// over the aliases ESC, PROC, TASK, QUE, ITYPE1, ITYPE2 and OPR.
		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}

		if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("getAuthList Query:" + lSqlQuery.toString());
		}

		try {
			// Runs on the caller's connection pConn, not on the store's own.
			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			lRst = pStatement.executeQuery();
			lCachedRowSet.populate(lRst);
		} catch (SQLException e) {

			mLog.fatal("Exception in Fetching data from database", e);
			// SQL errors give WF-10002 and others WF-10001, each with the cause attached.
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {

				if (pStatement != null)
					pStatement.close();
				if (lRst != null)
					lRst.close();

			} catch (Exception e) {
				mLog.fatal("Exception in Finally", e);
			}

		}
		return lCachedRowSet;

	}

	/**
	 * Lists pending requests from OW_ESCALATIONS_WORK. A checker (pCheckerFlag true) sees unauth
	 * requests made by someone else; a maker sees their own requests with status unauth or rework.
	 */
	@Override
	public WFCachedRowSet getUnAuthList(java.sql.Connection pConn,
			IEntity pEntity, String pWhereClause, String pOrderByDetails,
			boolean pCheckerFlag, String pUserName) throws OWException,
			OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getUnAuthList, pWhereClause : " + pWhereClause
					+ " , pOrderByDetails: " + pOrderByDetails);
		}

		Notification_Entity lNotifyEntity = (Notification_Entity) pEntity;
		String[] lDisplayFields = lNotifyEntity.getDisplayFieldsReq();
		String[] lPrimaryFields = lNotifyEntity.getPrimaryFieldsReq();
		String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getUnAuthList lSelectFields:" + lSelectFields);
		}
		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {

			pOrderByDetails = lDisplayFields[0] + " " + "asc";
			if (mLog.isDebugEnabled()) {
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
			}
		}
		ResultSet lRst = null;
		PreparedStatement pStatement = null;
		StringBuffer lSqlQuery = new StringBuffer();

		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

		lSqlQuery.append("SELECT ");
		lSqlQuery.append(" esc.REQID, ");
		lSqlQuery.append("esc.NOTIFICATION_CODE,");
		lSqlQuery.append("proc.PROCESSLABEL, ");
		lSqlQuery.append("proc.PROCESSID, ");
		lSqlQuery.append("task.TASKLABEL, ");
		lSqlQuery.append("task.TASKID, ");
		lSqlQuery.append("itype2.ITEMTYPEID, ");
		lSqlQuery.append("itype2.ITEMTYPELABEL, ");

		lSqlQuery.append("opr.OPERATION_CODE Operation, ");
		lSqlQuery.append("que.QUEUELABEL, ");
		lSqlQuery.append("que.QUEUEID, ");
		lSqlQuery.append("esc.ONACTION, ");
		lSqlQuery.append("esc.ACTIONDATA, ");
		lSqlQuery.append("esc.MESSAGEFORMATID, ");
		lSqlQuery.append("esc.HOLIDAYINCL, ");
		lSqlQuery.append("esc.ACTION, ");

		lSqlQuery.append("esc.MAKERID, ");
		lSqlQuery.append("esc.MAKERDATE ");

		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ESCALATIONS_WORK esc");

		lSqlQuery.append(",");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_PROCESS proc, ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_TASK task");
		lSqlQuery.append(",");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_QUEUE que, ");

		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ITEMTYPE itype1");
		lSqlQuery.append(",");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ITEMTYPE itype2");
		lSqlQuery.append(",");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("tb_operation_master opr");
		lSqlQuery.append(" WHERE esc.PROCESSID = proc.PROCESSID");

		lSqlQuery.append(" AND  esc.TASKID = task.TASKID AND  proc.STATE=0 ");
		lSqlQuery
				.append(" AND esc.ITEMTYPEID = itype1.ITEMTYPEID");

		lSqlQuery
				.append(" AND   itype1.operation_id = opr.operation_id(+)  AND itype1.product_id = itype2.itemtypeid");

		lSqlQuery.append(" AND esc.QUEUEID = que.QUEUEID AND");
		// The second status placeholder exists only for makers. It moves the user name to index 3
		// for makers, against index 2 for checkers.
		lSqlQuery
				.append("( esc.STATUS =?");
		if (!pCheckerFlag) {
			lSqlQuery.append(" OR esc.STATUS = ?");
		}
		lSqlQuery.append(" ) ");

		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}

		// Checkers never see requests they made themselves, and makers see only their own.
		if (pCheckerFlag) {
			lSqlQuery.append(" AND esc.MAKERID != ?");
		} else {
			lSqlQuery.append(" AND esc.MAKERID = ?");
		}

		if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("getUnAuthList Query:" + lSqlQuery.toString());
		}
		try {
			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			pStatement.setString(1, "unauth");
			// Makers also see their reworked requests; checkers see others' unauthorised ones
			if (!pCheckerFlag) {
				pStatement.setString(2, "rework");
				pStatement.setString(3, pUserName);
			} else {
				pStatement.setString(2, pUserName);
			}
			lRst = pStatement.executeQuery();
			lCachedRowSet.populate(lRst);
		} catch (SQLException e) {

			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {

				if (pStatement != null)
					pStatement.close();
				if (lRst != null)
					lRst.close();

			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lCachedRowSet;

	}

	/**
	 * Lists the drafts (status draft) of the maker named in the entity, with their process, task,
	 * queue and item type labels.
	 */
	@Override
	public WFCachedRowSet getDraftList(java.sql.Connection pConn,
			IEntity pEntity, String pWhereClause, String pOrderByDetails)
			throws OWException, OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getDraftList, pWhereClause: " + pWhereClause
					+ " , pOrderByDetails: " + pOrderByDetails);
		}

		Notification_Entity lNotifyEntity = (Notification_Entity) pEntity;
		String[] lDisplayFields = lNotifyEntity.getDisplayFieldsReq();
		String[] lPrimaryFields = lNotifyEntity.getPrimaryFieldsReq();
		String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
		String lMakerID = lNotifyEntity.getMakerID();

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside NOTIFICATION store getDraftList lSelectFields:"
					+ lSelectFields);
		}
		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {

			pOrderByDetails = lDisplayFields[0] + " " + "asc";
			if (mLog.isDebugEnabled()) {
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
			}
		}
		ResultSet lRst = null;
		PreparedStatement pStatement = null;
		StringBuffer lSqlQuery = new StringBuffer();

		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

		lSqlQuery.append("SELECT ");
		lSqlQuery.append(" esc.REQID, ");
		lSqlQuery.append("esc.NOTIFICATION_CODE,");
		lSqlQuery.append("proc.PROCESSLABEL, ");
		lSqlQuery.append("proc.PROCESSID, ");
		lSqlQuery.append("task.TASKLABEL, ");
		lSqlQuery.append("task.TASKID, ");
		lSqlQuery.append("itype2.ITEMTYPEID, ");
		lSqlQuery.append("itype2.ITEMTYPELABEL, ");

		lSqlQuery.append("opr.OPERATION_CODE Operation, ");
		lSqlQuery.append("que.QUEUELABEL, ");
		lSqlQuery.append("que.QUEUEID, ");
		lSqlQuery.append("esc.ONACTION, ");
		lSqlQuery.append("esc.ACTIONDATA, ");
		lSqlQuery.append("esc.MESSAGEFORMATID, ");
		lSqlQuery.append("esc.HOLIDAYINCL, ");
		lSqlQuery.append("esc.ACTION, ");

		lSqlQuery.append("esc.MAKERID, ");
		lSqlQuery.append("esc.MAKERDATE  ");

		lSqlQuery.append("FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ESCALATIONS_WORK esc");

		lSqlQuery.append(",");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_PROCESS proc, ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_TASK task");
		lSqlQuery.append(",");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_QUEUE que, ");

		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ITEMTYPE itype1");
		lSqlQuery.append(",");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ITEMTYPE itype2");
		lSqlQuery.append(",");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("tb_operation_master opr");
		lSqlQuery
				.append(" WHERE esc.PROCESSID = proc.PROCESSID(+)  AND esc.TASKID = task.TASKID(+)"
						+ "  AND  proc.STATE=0");

		lSqlQuery
				.append("  AND esc.ITEMTYPEID = itype1.ITEMTYPEID(+) AND   itype1.operation_id = opr.operation_id(+)");
		lSqlQuery
				.append("  AND itype1.product_id = itype2.itemtypeid AND esc.QUEUEID = que.QUEUEID AND ");

		lSqlQuery.append("esc.STATUS =?");

		lSqlQuery.append(" AND esc.MAKERID=?");

		// The where clause and the order are appended after the status and maker filters. Only two
		// values are bound, so the text added here must hold no placeholders.
		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}

		if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}

		mLog
				.debug("Inside Notification store getDraftList Query:"
						+ lSqlQuery.toString());
		try {
			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			pStatement.setString(1, "draft");

			pStatement.setString(2, lMakerID);
			lRst = pStatement.executeQuery();
			lCachedRowSet.populate(lRst);
		} catch (SQLException e) {

			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {

				if (pStatement != null)
					pStatement.close();
				if (lRst != null)
					lRst.close();

			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lCachedRowSet;
	}

	/**
	 * This method return data from OW_ESCALATIONS
	 */
	@Override
	public IEntity getAuthViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		// Loads one approved definition by escalation id into the given entity, resolves its item
		// type and operation through the product, then fills the labels. A missing row raises
		// OWException WF-30014.
		Notification_Entity lNotifyEntity = (Notification_Entity) pEntity;
		int lEsclnId = lNotifyEntity.getEscalationid();
		if (mLog.isDebugEnabled()) {
			mLog.debug("inside the getAuthViewData Entity:=" + lNotifyEntity);
		}

		ResultSet lRst = null;

		PreparedStatement stmt = null;
		Product_Store lProductStore = new Product_Store();
		try {

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append(
					" ESCALATIONID, PROCESSID, TASKID, QUEUEID, ITEMTYPEID, MESSAGEFORMATID, TEMPLATE, ONACTION, ACTIONDATA, HOLIDAYINCL, TOUSERS, CC, BCC, ADDRESS, MAKERID, MAKERDATE, CHECKERID, CHECKERDATE, SUBJECT, MESSAGEBODY, IMPLEMENTATIONCLASS, ADDITIONALPARAMETERS, LABEL1, GROUPEMAIL , ESCALATIONLEVEL,NOTIFICATION_CODE ");
			lSqlQuery.append(" FROM OW_ESCALATIONS");
			lSqlQuery.append(" WHERE ESCALATIONID = ?");

			if (mLog.isDebugEnabled()) {
				mLog.debug("getAuthViewData OW_ESCALATIONS Query:" + lSqlQuery.toString());
			}

			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setInt(1, lEsclnId);

			lRst = stmt.executeQuery();
			if (lRst.next()) {

				lNotifyEntity.setEscalationid(lRst.getInt(1));
				lNotifyEntity.setProcessId(lRst.getInt(2));
				lNotifyEntity.setTaskId(lRst.getInt(3));
				lNotifyEntity.setQueueId(lRst.getInt(4));

				// When the stored item type belongs to an operation, the entity gets the parent
				// product as item type plus the operation id and name. Otherwise it gets the
				// stored id, operation 0 and an empty label. insertIntoRequestTable reverses this
				// through getItemTypeId.
				Product_Entity objProduct_Entity = (Product_Entity) lProductStore.getProductEntity(lRst.getInt(5));
				int lOperationId = objProduct_Entity.getOperationId();
				String lOperationLabel = "";
				int lItemTypeId = objProduct_Entity.getParentProductId();
				if (lOperationId != 0) {
					lOperationLabel = objProduct_Entity.getWFOperation_Entity().getOperationName();

					lNotifyEntity.setItemtypeId(lItemTypeId);
				} else
					lNotifyEntity.setItemtypeId(lRst.getInt(5));

				lNotifyEntity.setOperationId(lOperationId);
				lNotifyEntity.setOperationLabel(lOperationLabel);

				lNotifyEntity.setMessageformatid(lRst.getInt(6));
				lNotifyEntity.setTemplate(lRst.getString(7));
				lNotifyEntity.setOnAction(lRst.getInt(8));
				lNotifyEntity.setActiondata(lRst.getString(9));
				lNotifyEntity.setHolidayincl(lRst.getInt(10));
				lNotifyEntity.setTousers(lRst.getString(11));
				lNotifyEntity.setCc(lRst.getString(12));
				lNotifyEntity.setBcc(lRst.getString(13));
				lNotifyEntity.setAddress(lRst.getString(14));
				lNotifyEntity.setMakerID(lRst.getString(15));
				lNotifyEntity.setMakerDate(lRst.getDate(16));
				lNotifyEntity.setCheckerID(lRst.getString(17));
				lNotifyEntity.setCheckerDate(lRst.getDate(18));
				lNotifyEntity.setSubject(lRst.getString(19));
				lNotifyEntity.setMessagebody(lRst.getString(20));
				lNotifyEntity.setImplementationclass(lRst.getString(21));
				lNotifyEntity.setAdditionalParameters(lRst.getString(22));
				lNotifyEntity.setLabel1(lRst.getString(23));
				lNotifyEntity.setGroupEmail(lRst.getInt(24));
				// ESCALATIONLEVEL fills the escalation values, the comma-separated level string
				// that buildNotificationCache splits into cache keys.
				lNotifyEntity.setEscalationValues(lRst.getString(25));
				lNotifyEntity.setNotificationCode(lRst.getString("NOTIFICATION_CODE"));
				// populateLabels works on pConn and may also write the application id into the
				// entity.
				populateLabels(pConn, lNotifyEntity);
			} else {
				mLog.fatal("No Record found for Escalationid " + lEsclnId);
				throw new OWException("WF-30014");
			}
			stmt.close();
			if (mLog.isDebugEnabled()) {
				mLog.debug("getAuthViewData Query:" + lSqlQuery);
			}
			stmt.close();
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWFatalException e) {
			throw e;
		} catch (OWException owe) {
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {

				if (null != stmt) {
					stmt.close();
				}
				if (null != lRst) {
					lRst.close();
				}

			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lNotifyEntity;
	}

	/**
	 * This method return data from the request table and populates its labels
	 */
	public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		// Reads the request by REQID and fills its labels. A missing request arrives as an
		// OWException from getDataFromRequestTable and is rethrown after logging.
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getUnAuthViewData");
		}
		Notification_Entity lNotifyEntity = (Notification_Entity) pEntity;
		try {
			lNotifyEntity = (Notification_Entity) getDataFromRequestTable(pConn, pEntity);
			if (mLog.isDebugEnabled()) {
				mLog.debug("lNotifyEntity=" + lNotifyEntity);
			}
			populateLabels(pConn, lNotifyEntity);
		} catch (OWFatalException owfe) {
			throw owfe;
		} catch (OWException owe) {
			mLog.fatal("No record present");
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		return lNotifyEntity;
	}

	/**
	 * This method return data from the request table and populates its labels
	 */
	public IEntity getDraftViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		// Same path as getUnAuthViewData. Drafts and pending requests share the work table and
		// differ only in STATUS.
		mLog.debug("Inside Notification store getDraftViewData");
		Notification_Entity lNotifyEntity = (Notification_Entity) pEntity;
		try {
			lNotifyEntity = (Notification_Entity) getDataFromRequestTable(pConn, pEntity);
			if (mLog.isDebugEnabled()) {
				mLog.debug("lNotifyEntity=" + lNotifyEntity);
			}
			populateLabels(pConn, lNotifyEntity);
		} catch (OWFatalException owfe) {
			throw owfe;
		} catch (OWException owe) {
			mLog.fatal("No record present");
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		return lNotifyEntity;
	}

	/**
	 * This method returns true or false based on data in OW_ESCALATIONS
	 * matching ProcessId, TaskId, ItemTypeId, QueueId and OnAction, or the
	 * NotificationCode in entity
	 */
	@Override
	protected boolean isRecordPresent(Connection pConn, IEntity pEntity) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		Notification_Entity lNotifyEntity = null;
		try {
			lNotifyEntity = (Notification_Entity) pEntity;
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside isRecordPresent : pEntity :" + pEntity);
			}
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select ESCALATIONID from OW_ESCALATIONS");
			// By SQL precedence, an approved definition counts as present if it has the same
			// process, task, item type, queue and trigger, or if any definition has the same
			// notification code. A new code on an existing combination therefore still matches.
			lSqlQuery.append(" WHERE (PROCESSID = ?");
			lSqlQuery.append(" AND ");
			lSqlQuery.append("TASKID=?");
			lSqlQuery.append(" AND ");
			lSqlQuery.append("ITEMTYPEID=?");
			lSqlQuery.append(" AND ");
			lSqlQuery.append("QUEUEID=?");
			lSqlQuery.append(" AND ");
			lSqlQuery.append("ONACTION=?");
			lSqlQuery.append(" ) OR NOTIFICATION_CODE = ?");

			if (mLog.isDebugEnabled()) {
				mLog.debug("isRecordPresent : SqlQuery :" + lSqlQuery.toString());
			}

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());

			lPreparedStatement.setInt(1, lNotifyEntity.getProcessId());
			lPreparedStatement.setInt(2, lNotifyEntity.getTaskId());
			lPreparedStatement.setInt(3, lNotifyEntity.getItemtypeId());
			lPreparedStatement.setInt(4, lNotifyEntity.getQueueId());
			lPreparedStatement.setInt(5, lNotifyEntity.getOnAction());
			// A null notification code binds a null, which never matches, so only the combination
			// test applies.
			lPreparedStatement.setString(6, lNotifyEntity.getNotificationCode());
			lResultSet = lPreparedStatement.executeQuery();

			if (lResultSet.next()) {
				isExist = true;
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isRecordPresent :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in isRecordPresent :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			lPreparedStatement = null;
			lResultSet = null;
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("isNotificationPresent : isExist :" + isExist);
		}
		return isExist;
	}

	/**
	 * This method returns true or false based on data in OW_ESCALATIONS_WORK
	 * matching the NotificationCode, or ProcessId, TaskId, ItemTypeId, QueueId,
	 * MakerId and OnAction in entity with Status="draft"
	 */
	@Override
	protected boolean isDraftExist(Connection pConn, IEntity pEntity) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		Notification_Entity lNotifyEntity = (Notification_Entity) pEntity;
		if (mLog.isDebugEnabled()) {
			mLog.debug(" isDraftExist : ,pEntity = " + pEntity);
		}
		try {
			// Process, task and item type must be non-zero and a maker must be set. Otherwise the
			// method throws, and the error surfaces as WF-10001.
			if (lNotifyEntity.getProcessId() != 0 && lNotifyEntity.getTaskId() != 0
					&& lNotifyEntity.getItemtypeId() != 0 && lNotifyEntity.getMakerID() != null) {
				StringBuffer lSqlQuery = new StringBuffer();

				lSqlQuery.append("SELECT REQID FROM OW_ESCALATIONS_WORK");
				lSqlQuery.append(" WHERE ( ");
				// A row with the same notification code counts as existing whatever its maker or
				// status; the REQID exclusion applies to both matches.
				lSqlQuery.append(" NOTIFICATION_CODE = ? OR (");
				lSqlQuery.append(" PROCESSID = ?");
				lSqlQuery.append(" AND ");
				lSqlQuery.append("TASKID=?");
				lSqlQuery.append(" AND ");
				lSqlQuery.append("ITEMTYPEID=?");
				lSqlQuery.append(" AND ");
				lSqlQuery.append("QUEUEID=?");
				lSqlQuery.append(" AND ");
				lSqlQuery.append("MAKERID = ? ");
				lSqlQuery.append(" AND ");
				lSqlQuery.append(" ONACTION = ? ");
				lSqlQuery.append(" AND ");
				lSqlQuery.append(" STATUS = ?");
				lSqlQuery.append(" ) ) ");

				// Editing an existing request passes its REQID, so the request does not match
				// itself. The placeholder is added and bound only when REQID > 0, which keeps the
				// indexes in step.
				if (pEntity.getReqID() > 0)
					lSqlQuery.append(" and REQID != ? ");

				if (mLog.isDebugEnabled()) {
					mLog.debug("isDraftExist : SqlQuery :" + lSqlQuery.toString());
				}

				lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());

				lPreparedStatement.setString(1, lNotifyEntity.getNotificationCode());
				lPreparedStatement.setInt(2, lNotifyEntity.getProcessId());
				lPreparedStatement.setInt(3, lNotifyEntity.getTaskId());
				lPreparedStatement.setInt(4, lNotifyEntity.getItemtypeId());
				lPreparedStatement.setInt(5, lNotifyEntity.getQueueId());
				lPreparedStatement.setString(6, lNotifyEntity.getMakerID());
				lPreparedStatement.setInt(7, lNotifyEntity.getOnAction());
				lPreparedStatement.setString(8, "draft");

				if (pEntity.getReqID() > 0)
					lPreparedStatement.setInt(9, pEntity.getReqID());

				lResultSet = lPreparedStatement.executeQuery();

				if (lResultSet.next()) {
					isExist = true;
				}
			} else {
				throw new Exception("MakerId or primary ids are null");
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isDraftExist :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in isDraftExist :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("isDraftExist ERROR while closing the ResultSet", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}

			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("isDraftExist  ERROR while closing the Statement ", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("isDraftExist : isExist :" + isExist);
		}
		return isExist;
	}

	/**
	 * This method returns true or false based on data in OW_ESCALATIONS_WORK
	 * matching ProcessId, TaskId, ItemTypeId and OnAction in entity with
	 * Status!="draft", or the NotificationCode in entity
	 */
	@Override
	protected boolean isRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		Notification_Entity lNotifyEntity = (Notification_Entity) pEntity;
		if (mLog.isDebugEnabled()) {
			mLog.debug("isRequestExist : ,pEntity = " + pEntity);
		}
		try {
			// Queue is not compared, so a request for the same process, task, item type and
			// trigger in any queue counts. A draft can match only through the notification code,
			// which carries no status filter.
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("SELECT ESCALATIONID from OW_ESCALATIONS_WORK");
			lSqlQuery.append(" WHERE ");
			lSqlQuery.append(" (PROCESSID = ? ");
			lSqlQuery.append(" AND ");
			lSqlQuery.append(" TASKID = ? ");
			lSqlQuery.append(" AND ");
			lSqlQuery.append(" ITEMTYPEID = ? ");
			lSqlQuery.append(" AND ONACTION = ? ");

			lSqlQuery.append(" AND ");
			// Precedence groups the status test with the combination only; the OR on
			// NOTIFICATION_CODE stands alone.
			lSqlQuery.append(" STATUS != ?) OR NOTIFICATION_CODE = ? ");

			if (mLog.isDebugEnabled()) {
				mLog.debug("isRequestExist : SqlQuery :" + lSqlQuery.toString());
			}

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lNotifyEntity.getProcessId());
			lPreparedStatement.setInt(2, lNotifyEntity.getTaskId());

			lPreparedStatement.setInt(3, lNotifyEntity.getItemtypeId());

			lPreparedStatement.setInt(4, lNotifyEntity.getOnAction());

			lPreparedStatement.setString(5, "draft");

			lPreparedStatement.setString(6, lNotifyEntity.getNotificationCode());

			lResultSet = lPreparedStatement.executeQuery();

			if (lResultSet.next()) {
				isExist = true;
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isRequestExist :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in isRequestExist :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("isRequestExist ERROR while closing the ResultSet", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}

			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("isRequestExist  ERROR while closing the Statement ", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("isRequestExist : isExist :" + isExist);
		}
		return isExist;
	}

	/**
	 * This method returns true or false based on data in OW_ESCALATIONS_WORK
	 * matching ProcessId, TaskId and ItemTypeId in entity with
	 * Status!="draft", excluding the entity's own request if it has one
	 */
	@Override
	protected boolean isAnyOtherRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		Notification_Entity lNotifyEntity = (Notification_Entity) pEntity;
		// The request being edited is left out by its REQID. An id of 0 or below means a new
		// request, and then nothing is left out.
		int lReqId = lNotifyEntity.getReqID();
		if (mLog.isDebugEnabled()) {
			mLog.debug("isAnyOtherRequestExist : ,pEntity = " + pEntity);
		}
		try {
			StringBuffer lSqlQuery = new StringBuffer();

			// Neither trigger nor queue is compared, so any other non-draft request for this
			// process, task and item type counts.
			lSqlQuery.append("SELECT ESCALATIONID from OW_ESCALATIONS_WORK");
			lSqlQuery.append(" WHERE ");
			lSqlQuery.append(" PROCESSID = ? ");
			lSqlQuery.append(" AND ");
			lSqlQuery.append(" TASKID = ? ");
			lSqlQuery.append(" AND ");
			lSqlQuery.append(" ITEMTYPEID = ? ");
			lSqlQuery.append(" AND ");
			lSqlQuery.append(" STATUS != ?");

			// The id is appended as text. It is an int above 0 here, so only digits are appended.
			if (lReqId > 0)
				lSqlQuery.append(" AND REQID!=").append(lReqId);

			if (mLog.isDebugEnabled()) {
				mLog.debug("isAnyOtherRequestExist : SqlQuery :" + lSqlQuery.toString());
			}

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lNotifyEntity.getProcessId());
			lPreparedStatement.setInt(2, lNotifyEntity.getTaskId());

			lPreparedStatement.setInt(3, lNotifyEntity.getItemtypeId());
			lPreparedStatement.setString(4, "draft");

			lResultSet = lPreparedStatement.executeQuery();

			if (lResultSet.next()) {
				isExist = true;
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isAnyOtherRequestExist :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in isAnyOtherRequestExist :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("isAnyOtherRequestExist ERROR while closing the ResultSet", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}

			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("isAnyOtherRequestExist  ERROR while closing the Statement ", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("isRequestExist : isExist :" + isExist);
		}
		return isExist;
	}

	/**
	 * This method used for inserting request data in request table, if any, by
	 * getting request id or sequence id.
	 * 
	 * @param pEntity
	 *            Notification_Entity having entity details
	 */
	@Override
	protected void insertIntoRequestTable(Connection pConn, IEntity pEntity, String pAction, String pStatus)
			throws OWException, OWFatalException {
		// Stores a new request row in OW_ESCALATIONS_WORK under a fresh REQID from OW_REQSEQUENCE,
		// with MAKERDATE from SYSDATE. The REQID is written back into the entity for the later
		// audit and approval steps.
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Statement stmt = null;
		Notification_Entity lNotifyEntity = null;
		lNotifyEntity = ((Notification_Entity) pEntity);
		if (mLog.isDebugEnabled()) {
			mLog.debug(
					"Inside insertIntoRequestTable , lNotifyEntity=  " + lNotifyEntity + " , actiondata = " + lNotifyEntity.getActiondata());
		}
		int lReqId = 0;
		Product_Store lProductStore = new Product_Store();
		int lItemtypeid = 0;
		try {
			// getting the next request sequence id
			lReqId = getNextRequestSeqenceID(pConn);
			mLog.debug("ActionData(): " + lNotifyEntity.getActiondata());
			// inserting the data into the escalation work table
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff = lStrBuff.append("insert into ");
			lStrBuff = lStrBuff.append(
					"OW_ESCALATIONS_WORK (REQID, ESCALATIONID, APPLICATIONID, PROCESSID, TASKID, QUEUEID, ITEMTYPEID, MESSAGEFORMATID, TEMPLATE, ONACTION, ACTIONDATA, HOLIDAYINCL, TOUSERS, CC, BCC, ADDRESS, MAKERID, MAKERDATE, SUBJECT, MESSAGEBODY, IMPLEMENTATIONCLASS, ADDITIONALPARAMETERS, LABEL1, GROUPEMAIL, ACTION, STATUS , ESCALATIONLEVEL,NOTIFICATION_CODE )");
			lStrBuff = lStrBuff.append(" VALUES( ");
			// There are 17 placeholders, SYSDATE for MAKERDATE, then 10 more, so 27 bindings
			// follow. In this statement ACTION comes before STATUS.
			lStrBuff = lStrBuff.append("?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,SYSDATE,?,?,?,?,?,?,?,?,?,?)");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			// preparing the prepared statement
			lPrepareStatement.setInt(1, lReqId);
			lPrepareStatement.setInt(2, lNotifyEntity.getEscalationid());
			lPrepareStatement.setInt(3, lNotifyEntity.getAppId());
			lPrepareStatement.setInt(4, lNotifyEntity.getProcessId());
			lPrepareStatement.setInt(5, lNotifyEntity.getTaskId());
			lPrepareStatement.setInt(6, lNotifyEntity.getQueueId());
			if (lNotifyEntity.getOperationId() != 0) {
				// an operation stores the item type id of the operation's product
				lItemtypeid = lProductStore.getItemTypeId(lNotifyEntity.getItemtypeId(), lNotifyEntity.getOperationId());
				lPrepareStatement.setInt(7, lItemtypeid);
			} else {
				lPrepareStatement.setInt(7, lNotifyEntity.getItemtypeId());
			}
			lPrepareStatement.setInt(8, lNotifyEntity.getMessageformatid());
			lPrepareStatement.setString(9, lNotifyEntity.getTemplate());
			lPrepareStatement.setInt(10, lNotifyEntity.getOnAction());
			lPrepareStatement.setString(11, lNotifyEntity.getActiondata());
			lPrepareStatement.setInt(12, lNotifyEntity.getHolidayincl());
			lPrepareStatement.setString(13, lNotifyEntity.getTousers());
			lPrepareStatement.setString(14, lNotifyEntity.getCc());
			lPrepareStatement.setString(15, lNotifyEntity.getBcc());
			lPrepareStatement.setString(16, lNotifyEntity.getAddress());
			lPrepareStatement.setString(17, lNotifyEntity.getMakerID());
			lPrepareStatement.setString(18, lNotifyEntity.getSubject());
			lPrepareStatement.setString(19, lNotifyEntity.getMessagebody());
			lPrepareStatement.setString(20, lNotifyEntity.getImplementationclass());
			lPrepareStatement.setString(21, lNotifyEntity.getAdditionalParameters());
			lPrepareStatement.setString(22, lNotifyEntity.getLabel1());
			lPrepareStatement.setInt(23, lNotifyEntity.getGroupEmail());
			lPrepareStatement.setString(24, pAction);
			lPrepareStatement.setString(25, pStatus);
			// A blank escalation value string is stored as '0'. Such a request is later cached at
			// level 0, which getNotificationList(int, int, int, int) reads by default.
			lPrepareStatement.setString(26,
					StringUtils.isNotBlank(lNotifyEntity.getEscalationValues()) ? lNotifyEntity.getEscalationValues() : "0");
			lPrepareStatement.setString(27, lNotifyEntity.getNotificationCode());
			if (mLog.isDebugEnabled()) {
				mLog.debug("insertIntoRequestTable Query = " + lStrBuff.toString());
			}
			// execute the prepared statement
			lPrepareStatement.executeUpdate();
			// setting the request id in Notification entity
			lNotifyEntity.setReqID(lReqId);
		} catch (OWFatalException e) {
			// Errors from getNextRequestSeqenceID pass through with their own code.
			throw e;
		} catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	/**
	 * This method used for updating request data in request table, if any, by
	 * getting request id .
	 * 
	 * @param pEntity
	 *            Notification_Entity having entity details
	 */
	@Override
	public IEntity updateRequest(Connection pConn, IEntity pEntity, String pStatus) throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Notification_Entity lNotifyEntity = null;
		lNotifyEntity = (Notification_Entity) pEntity;
		// Rewrites every column of the request with the entity's REQID, MAKERID included.
		// MAKERDATE takes getTransactionTime() instead of SYSDATE.
		int lReqId = (lNotifyEntity).getReqID();
		Product_Store lProductStore = new Product_Store();
		int lItemtypeid = 0;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store updateRequest");
		}
		try {
			// updating the data in the escalation work table
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("UPDATE ");
			lStrBuff.append("OW_ESCALATIONS_WORK SET ESCALATIONID=?");
			lStrBuff.append(",APPLICATIONID=?");
			lStrBuff.append(",PROCESSID=?");
			lStrBuff.append(",TASKID=?");
			lStrBuff.append(",QUEUEID=?");
			lStrBuff.append(",ITEMTYPEID=?");
			lStrBuff.append(",MESSAGEFORMATID=?");
			lStrBuff.append(",TEMPLATE=?");
			lStrBuff.append(",ONACTION=?");
			lStrBuff.append(",ACTIONDATA=?");
			lStrBuff.append(",HOLIDAYINCL=?");
			lStrBuff.append(",TOUSERS=?");
			lStrBuff.append(",CC=?");
			lStrBuff.append(",BCC=?");
			lStrBuff.append(",ADDRESS=?");
			lStrBuff.append(",MAKERID=?");
			lStrBuff.append(",MAKERDATE=?");
			lStrBuff.append(",SUBJECT=?");
			lStrBuff.append(",MESSAGEBODY=?");
			lStrBuff.append(",IMPLEMENTATIONCLASS=?");
			lStrBuff.append(",ADDITIONALPARAMETERS=?");
			lStrBuff.append(",LABEL1=?");
			lStrBuff.append(",GROUPEMAIL=?");
			lStrBuff.append(",STATUS=?");
			lStrBuff.append(",ACTION=?");
			lStrBuff.append(",ESCALATIONLEVEL=?");
			lStrBuff.append(",NOTIFICATION_CODE=?");
			lStrBuff.append(" WHERE REQID=?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			// preparing the prepared statement
			lPrepareStatement.setInt(1, lNotifyEntity.getEscalationid());
			lPrepareStatement.setInt(2, lNotifyEntity.getAppId());
			lPrepareStatement.setInt(3, lNotifyEntity.getProcessId());
			lPrepareStatement.setInt(4, lNotifyEntity.getTaskId());

			lPrepareStatement.setInt(5, lNotifyEntity.getQueueId());
			if (lNotifyEntity.getOperationId() != 0) {
				// an operation stores the item type id of the operation's product
				lItemtypeid = lProductStore.getItemTypeId(lNotifyEntity.getItemtypeId(), lNotifyEntity.getOperationId());
				lPrepareStatement.setInt(6, lItemtypeid);
			} else {
				lPrepareStatement.setInt(6, lNotifyEntity.getItemtypeId());
			}
			lPrepareStatement.setInt(7, lNotifyEntity.getMessageformatid());
			lPrepareStatement.setString(8, lNotifyEntity.getTemplate());
			lPrepareStatement.setInt(9, lNotifyEntity.getOnAction());
			lPrepareStatement.setString(10, lNotifyEntity.getActiondata());
			lPrepareStatement.setInt(11, lNotifyEntity.getHolidayincl());
			lPrepareStatement.setString(12, lNotifyEntity.getTousers());
			lPrepareStatement.setString(13, lNotifyEntity.getCc());
			lPrepareStatement.setString(14, lNotifyEntity.getBcc());
			lPrepareStatement.setString(15, lNotifyEntity.getAddress());
			lPrepareStatement.setString(16, lNotifyEntity.getMakerID());
			lPrepareStatement.setTimestamp(17, getTransactionTime());
			lPrepareStatement.setString(18, lNotifyEntity.getSubject());
			lPrepareStatement.setString(19, lNotifyEntity.getMessagebody());
			lPrepareStatement.setString(20, lNotifyEntity.getImplementationclass());
			lPrepareStatement.setString(21, lNotifyEntity.getAdditionalParameters());
			lPrepareStatement.setString(22, lNotifyEntity.getLabel1());
			lPrepareStatement.setInt(23, lNotifyEntity.getGroupEmail());
			// In this statement STATUS (24) comes before ACTION (25), the reverse of the insert.
			lPrepareStatement.setString(24, pStatus);
			// The action comes from the entity, while the status comes from the caller's pStatus.
			lPrepareStatement.setString(25, lNotifyEntity.getAction());
			lPrepareStatement.setString(26,
					StringUtils.isNotBlank(lNotifyEntity.getEscalationValues()) ? lNotifyEntity.getEscalationValues() : "0");
			lPrepareStatement.setString(27, lNotifyEntity.getNotificationCode());
			lPrepareStatement.setInt(28, lReqId);
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in updateRequest" + lStrBuff.toString());
			}
			// execute the prepared statement
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();
		} catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lNotifyEntity;
	}

	/**
	 * This method used for selecting request data in request table, if any, by
	 * getting request id .
	 * 
	 * @param pEntity
	 *            Notification_Entity having entity details
	 */
	@Override
	protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Notification_Entity lNotifyEntity = (Notification_Entity) pEntity;
		// Reads the work row by REQID into the passed entity and returns that same object. Fields
		// such as item type are overwritten with resolved values. A missing row raises OWException
		// WF-30014.
		int lReqID = lNotifyEntity.getReqID();
		Product_Store lProductStore = new Product_Store();
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store getDataFromRequestTable");
		}
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			// selecting data from the escalation work table
			lSqlQuery.append("SELECT ");
			lSqlQuery.append(
					" ESCALATIONID, PROCESSID, TASKID, QUEUEID, ITEMTYPEID, MESSAGEFORMATID, TEMPLATE, ONACTION, ACTIONDATA, HOLIDAYINCL, TOUSERS, CC, BCC, ADDRESS, MAKERID, MAKERDATE, SUBJECT, MESSAGEBODY, IMPLEMENTATIONCLASS, ADDITIONALPARAMETERS, LABEL1, GROUPEMAIL, ACTION , ESCALATIONLEVEL,NOTIFICATION_CODE ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append("OW_ESCALATIONS_WORK");
			lSqlQuery.append(" WHERE REQID= ?");
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPrepareStatement.setInt(1, lReqID);
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query Inside store getDataFromRequestTable :" + lSqlQuery.toString());
			}
			lRst = lPrepareStatement.executeQuery();
			// a record must exist for the request id
			if (lRst.next()) {
				// setting all the data in lNotifyEntity
				lNotifyEntity.setEscalationid(lRst.getInt(1));
				lNotifyEntity.setProcessId(lRst.getInt(2));
				lNotifyEntity.setTaskId(lRst.getInt(3));
				lNotifyEntity.setQueueId(lRst.getInt(4));
				// the stored item type may be an operation's product; resolve its parent and operation
				Product_Entity objProduct_Entity = (Product_Entity) lProductStore.getProductEntity(lRst.getInt(5));
				int lOperationId = objProduct_Entity.getOperationId();
				String lOperationLabel = "";
				int lItemTypeId = objProduct_Entity.getParentProductId();
				if (lOperationId != 0) {
					lOperationLabel = (objProduct_Entity.getWFOperation_Entity()).getOperationName();
					lNotifyEntity.setItemtypeId(lItemTypeId);
				} else {
					lNotifyEntity.setItemtypeId(lRst.getInt(5));
				}
				lNotifyEntity.setOperationId(lOperationId);
				lNotifyEntity.setOperationLabel(lOperationLabel);
				lNotifyEntity.setMessageformatid(lRst.getInt(6));
				lNotifyEntity.setTemplate(lRst.getString(7));
				lNotifyEntity.setOnAction(lRst.getInt(8));
				lNotifyEntity.setActiondata(lRst.getString(9));
				lNotifyEntity.setHolidayincl(lRst.getInt(10));
				lNotifyEntity.setTousers(lRst.getString(11));
				lNotifyEntity.setCc(lRst.getString(12));
				lNotifyEntity.setBcc(lRst.getString(13));
				lNotifyEntity.setAddress(lRst.getString(14));
				lNotifyEntity.setMakerID(lRst.getString(15));
				lNotifyEntity.setMakerDate(lRst.getDate(16));
				lNotifyEntity.setSubject(lRst.getString(17));
				lNotifyEntity.setMessagebody(lRst.getString(18));
				lNotifyEntity.setImplementationclass(lRst.getString(19));
				lNotifyEntity.setAdditionalParameters(lRst.getString(20));
				lNotifyEntity.setLabel1(lRst.getString(21));
				lNotifyEntity.setGroupEmail(lRst.getInt(22));
				lNotifyEntity.setAction(lRst.getString(23));
				// Column 24 is ESCALATIONLEVEL and fills the escalation values string.
				lNotifyEntity.setEscalationValues(lRst.getString(24));
				lNotifyEntity.setNotificationCode(lRst.getString("NOTIFICATION_CODE"));
			} else {
				mLog.fatal("No Record found for requestid " + lReqID);
				throw new OWException("WF-30014");
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException owe) {
			mLog.fatal("No record present");
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lNotifyEntity;
	}

	/**
	 * This method used for updating data in table .
	 * 
	 */
	@Override
	protected void updateRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Statement stmt = null;
		Notification_Entity lNotifyEntity = null;
		lNotifyEntity = (Notification_Entity) pEntity;
		Product_Store lProductStore = new Product_Store();
		int lItemtypeid = 0;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store updateRecord, pEntity" + pEntity);
		}
		try {
			// The approved row is rebuilt from the request, not from the caller's values.
			// getDataFromRequestTable does not set the checker id, so that id, and only that id,
			// still comes from the caller's entity.
			lNotifyEntity = (Notification_Entity) getDataFromRequestTable(pConn, pEntity);
			// updating the main escalation record from the work request
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("UPDATE ");
			lStrBuff.append("OW_ESCALATIONS SET ESCALATIONID=?");
			lStrBuff.append(",PROCESSID=?");
			lStrBuff.append(",TASKID=?");
			lStrBuff.append(",QUEUEID=?");
			lStrBuff.append(",ITEMTYPEID=?");
			lStrBuff.append(",MESSAGEFORMATID=?");
			lStrBuff.append(",TEMPLATE=?");
			lStrBuff.append(",ONACTION=?");
			lStrBuff.append(",ACTIONDATA=?");
			lStrBuff.append(",HOLIDAYINCL=?");
			lStrBuff.append(",TOUSERS=?");
			lStrBuff.append(",CC=?");
			lStrBuff.append(",BCC=?");
			lStrBuff.append(",ADDRESS=?");
			lStrBuff.append(",MAKERID=?");
			lStrBuff.append(",MAKERDATE=?");
			lStrBuff.append(",CHECKERID=?");
			lStrBuff.append(",CHECKERDATE=?");
			lStrBuff.append(",SUBJECT=?");
			lStrBuff.append(",MESSAGEBODY=?");
			lStrBuff.append(",IMPLEMENTATIONCLASS=?");
			lStrBuff.append(",ADDITIONALPARAMETERS=?");
			lStrBuff.append(",LABEL1=?");
			lStrBuff.append(",GROUPEMAIL=?");
			lStrBuff.append(",ESCALATIONLEVEL=?");
			lStrBuff.append(",NOTIFICATION_CODE=?");
			lStrBuff.append(" WHERE ESCALATIONID=?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			// preparing the prepared statement
			lPrepareStatement.setInt(1, lNotifyEntity.getEscalationid());
			lPrepareStatement.setInt(2, lNotifyEntity.getProcessId());
			lPrepareStatement.setInt(3, lNotifyEntity.getTaskId());
			lPrepareStatement.setInt(4, lNotifyEntity.getQueueId());
			// an operation stores the item type id of the operation's product
			if (lNotifyEntity.getOperationId() != 0) {
				lItemtypeid = lProductStore.getItemTypeId(lNotifyEntity.getItemtypeId(), lNotifyEntity.getOperationId());
				lPrepareStatement.setInt(5, lItemtypeid);
			} else {
				lPrepareStatement.setInt(5, lNotifyEntity.getItemtypeId());
			}
			lPrepareStatement.setInt(6, lNotifyEntity.getMessageformatid());
			lPrepareStatement.setString(7, lNotifyEntity.getTemplate());
			lPrepareStatement.setInt(8, lNotifyEntity.getOnAction());
			lPrepareStatement.setString(9, lNotifyEntity.getActiondata());
			lPrepareStatement.setInt(10, lNotifyEntity.getHolidayincl());
			lPrepareStatement.setString(11, lNotifyEntity.getTousers());
			lPrepareStatement.setString(12, lNotifyEntity.getCc());
			lPrepareStatement.setString(13, lNotifyEntity.getBcc());
			lPrepareStatement.setString(14, lNotifyEntity.getAddress());
			lPrepareStatement.setString(15, lNotifyEntity.getMakerID());
			lPrepareStatement.setDate(16, lNotifyEntity.getMakerDate());
			// CHECKERID and CHECKERDATE receive the entity's checker id and the transaction time.
			lPrepareStatement.setString(17, lNotifyEntity.getCheckerID());
			lPrepareStatement.setTimestamp(18, getTransactionTime());
			lPrepareStatement.setString(19, lNotifyEntity.getSubject());
			lPrepareStatement.setString(20, lNotifyEntity.getMessagebody());
			lPrepareStatement.setString(21, lNotifyEntity.getImplementationclass());
			lPrepareStatement.setString(22, lNotifyEntity.getAdditionalParameters());
			lPrepareStatement.setString(23, lNotifyEntity.getLabel1());
			lPrepareStatement.setInt(24, lNotifyEntity.getGroupEmail());
			lPrepareStatement.setString(25, lNotifyEntity.getEscalationValues());
			lPrepareStatement.setString(26, lNotifyEntity.getNotificationCode());
			// The 27th parameter is the WHERE key. It equals parameter 1, so ESCALATIONID itself
			// is rewritten with its own value.
			lPrepareStatement.setInt(27, lNotifyEntity.getEscalationid());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in updateRecord" + lStrBuff.toString());
			}
			// execute the prepared statement
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();
		} catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	public void doUnAuthDelete(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		PreparedStatement lPrepareStatement = null;
		Notification_Entity lNotifyEntity = (Notification_Entity) pEntity;
		// Deletes the request row by REQID from the work table only. The approved definition in
		// OW_ESCALATIONS is untouched, and no history row is written.
		int lReqId = lNotifyEntity.getReqID();

		if (mLog.isDebugEnabled())
			mLog.debug("Inside store doUnAuthDelete");
		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff = lStrBuff.append("DELETE FROM ");
			lStrBuff = lStrBuff.append( "OW_ESCALATIONS_WORK WHERE REQID=?");

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lReqId);

			if (mLog.isDebugEnabled())
				mLog.debug("Query in doDelete" + lStrBuff.toString());
			lPrepareStatement.executeUpdate();

		} catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;

		} catch (Exception e) {
			mLog.fatal("Exception in deleting data From database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;

		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}

		}

	}

	@Override
	public void rework(Connection pConn, IEntity pEntity) throws OWException,OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Statement stmt = null;
		String lAction = "";
		Notification_Entity lNotifyEntity = null;


		lNotifyEntity = (Notification_Entity) pEntity;
		if (mLog.isDebugEnabled())
			mLog.debug("Inside store rework");
		try {
			// The action read here is replaced right below by the one getDataFromRequestTable
			// loads.
			lAction = getRequestAction(pConn, pEntity);
			if (mLog.isDebugEnabled())
				mLog.debug("BEFORE lAction : " + lAction);

			// Data is always taken from the request table.
			pEntity = getDataFromRequestTable(pConn, pEntity);
			// The action is taken from the request table as well.
			lAction = pEntity.getAction();

			if (mLog.isDebugEnabled())
				mLog.debug("AFTER lAction : " + lAction);

			// A delete request cannot be sent back for rework; it ends with OWException WF-20012.
			if (lAction.equals("delete"))
				throw new OWException("WF-20012");

			// Example: new becomes new_rework and modify becomes modify_rework. Any other action
			// is kept as it is.
			if (lAction.equals("new"))
				lAction = "new_rework";
			else if (lAction.equals("modify"))
				lAction = "modify_rework";

            // A user who made the request cannot send it back. When isMaker reports true, the
            // method stops before any update.
            if(isMaker(pConn, pEntity))
            {
                mLog.fatal("User has worked as maker on Request");
                throw new OWException("User has worked as maker on Request");
            }
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("UPDATE ");
			lStrBuff.append("OW_ESCALATIONS_WORK SET STATUS=?");
			lStrBuff.append(" , ACTION=? ");
			lStrBuff.append("WHERE REQID=?");

			mLog.debug("Query in rework:" + lStrBuff.toString());

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			lPrepareStatement.setString(1, "rework");
			lPrepareStatement.setString(2, lAction);
			lPrepareStatement.setInt(3, lNotifyEntity.getReqID());

			lPrepareStatement.executeUpdate();

			// insertIntoAuditTable takes ACTION from the work row just updated, so the history row
			// records new_rework or modify_rework with status rework.
			insertIntoAuditTable(pConn, pEntity, "new", "rework");

		} catch (SQLException e) {
			mLog.fatal("Exception in Updating data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;

		} catch (OWException owe) {
			throw owe;

		} catch (OWFatalException owe) {
			throw owe;

		} catch (Exception e) {
			mLog.fatal("Exception in Updating data in database");
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;

		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
				if (stmt != null)
					stmt.close();
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}

		}

	}

	private String getRequestAction(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		if (mLog.isDebugEnabled())
			mLog.debug("Inside getRequestAction");
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		String lAction = "";
		// Reads ACTION of the request; a missing row raises OWException WF-30014. This overload
		// prefixes the table with mWFSchema, unlike the overload that takes a REQID.
		int lReqID = pEntity.getReqID();

		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append(" ACTION ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ESCALATIONS_WORK");
		lSqlQuery.append(" WHERE REQID=?");

		if (mLog.isDebugEnabled())
			mLog.debug("getRequestAction Query:" + lSqlQuery.toString());

		try {
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setInt(1, lReqID);
			lRst = stmt.executeQuery();

			if (lRst.next()) {
				lAction = lRst.getString(1);
			} else {
				mLog.fatal("Record is not available with REQID:" + lReqID);
				throw new OWException("WF-30014");
			}

		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;

		} catch (OWException e) {
			throw e;

		} catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;

		} finally {
			try {
				if (stmt != null)
					stmt.close();
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}

		}

		return lAction;
	}

	@Override
	protected void insertIntoAuditTable(Connection pConn, IEntity pEntity,
			String pAction, String pStatus) throws OWException,OWFatalException {

		if (mLog.isDebugEnabled())
			mLog.debug("Inside insertIntoAuditTable" + " pAction = "
					+ pAction + " :: pStatus = " + pStatus);

		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Statement stmt = null;
		int lAuditId = 0;
		Notification_Entity lNotifyEntity = null;

		lNotifyEntity = (Notification_Entity) pEntity;

		try {
			// Copies the current work row into OW_ESCALATIONS_HISTORY under a new AUDITID. The
			// entity's checker id, SYSDATE as checker date and pStatus replace the stored values;
			// every other column, ACTION included, comes from the work row, so this must run while
			// the row still exists.
			lAuditId = getNextAuditSeqenceId(pConn);
			if (mLog.isDebugEnabled())
				mLog.debug("lAuditId = " + lAuditId);

			// Copies the work row into the history table with the checker and the given status.
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append("OW_ESCALATIONS_HISTORY ");
			lStrBuff.append("(REQID, AUDITID, ESCALATIONID,"
							+ "APPLICATIONID, PROCESSID, TASKID, QUEUEID, "
							+ "ITEMTYPEID, MESSAGEFORMATID, TEMPLATE, ONACTION, "
							+ "ACTIONDATA, HOLIDAYINCL, TOUSERS, CC, BCC, ADDRESS, "
							+ "MAKERID, MAKERDATE, CHECKERID, CHECKERDATE, SUBJECT, "
							+ "MESSAGEBODY, IMPLEMENTATIONCLASS, "
							+ "ADDITIONALPARAMETERS, LABEL1, GROUPEMAIL, "
							+ "ACTION, STATUS , ESCALATIONLEVEL,NOTIFICATION_CODE )");

			lStrBuff.append("SELECT ?, ? ");
			lStrBuff.append(" , ESCALATIONID,"
							+ "APPLICATIONID, PROCESSID, TASKID, QUEUEID, "
							+ "ITEMTYPEID, MESSAGEFORMATID, TEMPLATE, ONACTION, "
							+ "ACTIONDATA, HOLIDAYINCL, TOUSERS, CC, BCC, ADDRESS, "
							+ "MAKERID, MAKERDATE, ");
			lStrBuff.append("? ," +  "sysdate,");
			lStrBuff.append(" SUBJECT, "
							+ "MESSAGEBODY, IMPLEMENTATIONCLASS, "
							+ "ADDITIONALPARAMETERS, LABEL1, GROUPEMAIL,"
							+ "ACTION, ? , ESCALATIONLEVEL, NOTIFICATION_CODE FROM ");
			lStrBuff.append("OW_ESCALATIONS_WORK WHERE REQID=?  ");

			if (mLog.isDebugEnabled())
				mLog.debug("Query " + lStrBuff.toString());

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			if (mLog.isDebugEnabled())
				mLog.debug("Query in Audit:" + lStrBuff.toString());

			// Bindings: 1 the REQID value, 2 the AUDITID, 3 the checker id, 4 the status, 5 the
			// REQID in the WHERE clause.
			lPrepareStatement.setInt(1, lNotifyEntity.getReqID());
			lPrepareStatement.setInt(2, lAuditId);
			lPrepareStatement.setString(3, lNotifyEntity.getCheckerID());
			lPrepareStatement.setString(4, pStatus);
			lPrepareStatement.setInt(5, lNotifyEntity.getReqID());

			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();

		} catch (OWFatalException e) {
			throw e;

		} catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;

		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;

		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
				if (lRst != null)
					lRst.close();
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}

		}

	}

	@Override
	public int getNextRequestSeqenceID(Connection pConn) throws OWException, OWFatalException {
		ResultSet lRst = null;
		Statement stmt = null;
		int lReqId = 0;

		// Draws the next value of OW_REQSEQUENCE. An Oracle sequence value is used up even if the
		// insert that uses it later fails. Returns 0 when no row comes back.
		try {
			StringBuffer lReqIdBuff = new StringBuffer();
			lReqIdBuff = lReqIdBuff.append("select ");
			lReqIdBuff = lReqIdBuff.append("OW_REQSEQUENCE.nextval from dual");
			stmt = pConn.createStatement();
			mLog.debug("Query for reqid: " + lReqIdBuff.toString());

			lRst = stmt.executeQuery(lReqIdBuff.toString());

			if (lRst.next()) {
				lReqId = lRst.getInt(1);
			}

			if (mLog.isDebugEnabled())
				mLog.debug("lReqId: " + lReqId);

		} catch (SQLException e) {
			mLog.fatal("Exception in generating reqid", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;

		} catch (Exception e) {
			mLog.fatal("Exception in generating reqid", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;

		} finally {
			try {
				if (stmt != null)
					stmt.close();
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}

		}

		return lReqId;
	}

	protected int getNextEscalationId(Connection pConn) throws OWException, OWFatalException {
		ResultSet lRst = null;
		Statement stmt = null;
		int lEsclnId = 0;

		// Draws the next value of OW_SEQ_ESCALATION_ID and returns 0 when no row comes back.
		try {
			StringBuffer lReqIdBuff = new StringBuffer();
			lReqIdBuff = lReqIdBuff.append("select ");
			lReqIdBuff = lReqIdBuff.append("OW_SEQ_ESCALATION_ID.nextval from dual");
			stmt = pConn.createStatement();
			mLog.debug("Query for reqid: " + lReqIdBuff.toString());

			lRst = stmt.executeQuery(lReqIdBuff.toString());

			if (lRst.next()) {
				lEsclnId = lRst.getInt(1);
			}

			if (mLog.isDebugEnabled())
				mLog.debug("lEsclnId: " + lEsclnId);

		} catch (SQLException e) {
			mLog.fatal("Exception in generating reqid", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;

		} catch (Exception e) {
			mLog.fatal("Exception in generating Escalationid", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;

		} finally {
			try {
				if (stmt != null)
					stmt.close();
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}

		}

		return lEsclnId;
	}

	@Override
	protected int getNextAuditSeqenceId(Connection pConn) throws OWException,OWFatalException {

		ResultSet lRst = null;
		Statement stmt = null;
		int lAuditId = 0;

		// Draws the next value of OW_AUDITSEQUENCE for insertIntoAuditTable and returns 0 when no
		// row comes back.
		try {
			StringBuffer lReqIdBuff = new StringBuffer();
			lReqIdBuff = lReqIdBuff.append("select ");
			lReqIdBuff = lReqIdBuff.append("OW_AUDITSEQUENCE.nextval from dual");
			stmt = pConn.createStatement();
			if (mLog.isDebugEnabled())
				mLog.debug("Query for auditid: " + lReqIdBuff.toString());
			lRst = stmt.executeQuery(lReqIdBuff.toString());

			if (lRst.next()) {
				lAuditId = lRst.getInt(1);
			}

			if (mLog.isDebugEnabled())
				mLog.debug("auditid: " + lAuditId);

		} catch (SQLException e) {
			mLog.fatal("Exception in generating auditid", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;

		} catch (Exception e) {
			mLog.fatal("Exception in generatind auditid", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (stmt != null)
					stmt.close();

				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}

		}

		return lAuditId;
	}

	protected String getRequestAction(Connection pConn, int pReqID) throws OWException,OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Inside NOTIFICATION store getRequestAction");
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		// Returns an empty string when no request has this REQID, whereas the entity overload
		// throws.
		String lAction = "";


		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append(" ACTION ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append("OW_ESCALATIONS_WORK");
		lSqlQuery.append(" WHERE REQID=?");

		if (mLog.isDebugEnabled())
			mLog.debug("getRequestAction Query:" + lSqlQuery.toString());

		try {
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setInt(1, pReqID);
			lRst = stmt.executeQuery();

			if (lRst.next()) {
				lAction = lRst.getString(1);
			}

		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;

		} catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;

		} finally {
			try {
				if (stmt != null)
					stmt.close();
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}

		}

		return lAction;
	}

	@Override
	protected void insertRecord(Connection pConn, IEntity pEntity)throws OWException,OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Statement stmt = null;
		int lEsclnId = 0;
		Notification_Entity lNotifyEntity = (Notification_Entity) pEntity;

		if (mLog.isDebugEnabled())
			mLog.debug("Inside store insertRecord");

		try {
			// The new ESCALATIONID is computed from the notification code through
			// getSlaIdHashCode, not drawn from a sequence.
			lEsclnId = getSlaIdHashCode(lNotifyEntity.getNotificationCode());
			if (mLog.isDebugEnabled())
				mLog.debug("lEsclnId: " + lEsclnId);

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append("OW_ESCALATIONS");
			lStrBuff.append(" (ESCALATIONID" + ", "
							+ "PROCESSID, "
							+ "TASKID, QUEUEID, ITEMTYPEID, MESSAGEFORMATID, TEMPLATE, ONACTION, "
							+ "ACTIONDATA, HOLIDAYINCL, TOUSERS, CC, BCC, ADDRESS, MAKERID, "
							+ "MAKERDATE, CHECKERID, CHECKERDATE, SUBJECT, MESSAGEBODY, "
							+ "IMPLEMENTATIONCLASS, ADDITIONALPARAMETERS, LABEL1, GROUPEMAIL " + ", ESCALATIONLEVEL ,NOTIFICATION_CODE )");

			// Approval copies the request row into OW_ESCALATIONS with INSERT ... SELECT. It takes
			// the checker id from the entity and SYSDATE as checker date, while APPLICATIONID,
			// ACTION and STATUS stay behind in the work table.
			lStrBuff.append("SELECT ? ");
			lStrBuff.append(", PROCESSID, "
							+ "TASKID, QUEUEID, ITEMTYPEID, MESSAGEFORMATID, TEMPLATE, ONACTION, "
							+ "ACTIONDATA, HOLIDAYINCL, TOUSERS, CC, BCC, ADDRESS, MAKERID, MAKERDATE, ");
			lStrBuff.append("?, SYSDATE ," );
			lStrBuff.append(" SUBJECT, "
							+ "MESSAGEBODY, IMPLEMENTATIONCLASS, "
							+ "ADDITIONALPARAMETERS, LABEL1, GROUPEMAIL " + ", ESCALATIONLEVEL , NOTIFICATION_CODE ");
			lStrBuff.append(" FROM ");
			lStrBuff.append("OW_ESCALATIONS_WORK WHERE REQID=?");

			if (mLog.isDebugEnabled())
				mLog.debug("Query in insertRecord :" + lStrBuff.toString());

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			// Bindings: 1 the new id, 2 the checker id, 3 the REQID.
			lPrepareStatement.setInt(1, lEsclnId);
			lPrepareStatement.setString(2, lNotifyEntity.getCheckerID());
			lPrepareStatement.setInt(3, lNotifyEntity.getReqID());
			lPrepareStatement.executeUpdate();

			lPrepareStatement.close();

			if (mLog.isDebugEnabled())
				mLog.debug("Complete Insert into OW_ESCALATIONS  Table ");

		} catch (SQLException e) {
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;

		} catch (Exception e) {
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;

		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
				if (stmt != null)
					stmt.close();
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}

		}

	}

    /*
     * This Method is used to delete record from database
     * 
     * @param pConn is a database connection
     * 
     * @param pEntity is the entity whose request ID identifies the escalation to delete
     * 
     * @throws OWFatalException if an error occurs
     */
    @Override
    protected void deleteRecord(Connection pConn, IEntity pEntity) throws OWException,
            OWFatalException
    {
        PreparedStatement lPrepareStatement = null;
        ResultSet lRst = null;
        String lEsclnId = "";
        if (mLog.isDebugEnabled())
        {
            mLog.debug("Inside store deleteRecord");
        }
        try
        {
            StringBuffer lStrBuff;
            StringBuffer lSqlQuery;
            // Finds the escalation id through the request's REQID, then removes that approved
            // definition from OW_ESCALATIONS. The request row itself stays.
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT ");
            lSqlQuery.append("ESCALATIONID ");
            lSqlQuery.append(" FROM ");
            lSqlQuery.append("OW_ESCALATIONS_WORK");
            lSqlQuery.append(" WHERE REQID= ?");

            lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
            lPrepareStatement.setInt(1, pEntity.getReqID());
            lRst = lPrepareStatement.executeQuery();
            
            if(lRst.next())
            {
                lEsclnId = lRst.getString(1);
            }
            // The first statement is closed before the variable is reused for the delete, so
            // finally closes only the second one.
            lRst.close();
            lPrepareStatement.close();

            lStrBuff = new StringBuffer();
            lStrBuff = lStrBuff.append("DELETE FROM ");
            lStrBuff  =lStrBuff.append("OW_ESCALATIONS WHERE ESCALATIONID=?");

            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
            lPrepareStatement.setString(1,lEsclnId);
            if (mLog.isDebugEnabled())
            {
                mLog.debug("Query in doDelete" + lStrBuff.toString());
            }
            lPrepareStatement.executeUpdate();
        }

        catch (SQLException e)
        {
            mLog.fatal("Exception in deleting data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        }
        catch (Exception e)
        {
            mLog.fatal("Exception in deleting data From database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }

        finally
        {
            try
            {
                if (lPrepareStatement != null) lPrepareStatement.close();
            }
            catch (Exception e)
            {
                mLog.fatal("Exception in finally", e);
            }
        }
        mLog.debug("Record inserted in Request table");
    }

    protected void deleteFromRequestTable(Connection pConn, int pReqID) throws OWException,
            OWFatalException
    {

        PreparedStatement lPrepareStatement = null;
        try
        {

            StringBuffer lStrBuff;
            // Removes a request row by a REQID passed directly, while doUnAuthDelete reads the id
            // from the entity.
            lStrBuff = new StringBuffer();
            lStrBuff.append("DELETE FROM ");
            lStrBuff.append("OW_ESCALATIONS_WORK WHERE REQID=?");

            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
            if (mLog.isDebugEnabled())
            {
                mLog.debug("Query in delete request:" + lStrBuff.toString());
            }
            lPrepareStatement.setInt(1, pReqID);
            lPrepareStatement.executeUpdate();

        }

        catch (SQLException e)
        {
            mLog.fatal("Exception in deleting data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        }
        catch (Exception e)
        {
            mLog.fatal("Exception in inserting data in database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }

        finally
        {
            try
            {
                if (lPrepareStatement != null) lPrepareStatement.close();
            }
            catch (Exception e)
            {
                mLog.fatal("Exception in finally", e);
            }
        }
    }

    private void populateLabels(Connection pConn, IEntity pEntity) throws OWFatalException
    {
        Process_Store lProcessStore = new Process_Store();
        Product_Store lProductStore = new Product_Store();
        Task_Store lTaskStore = new Task_Store();
        Queue_Store lQueueStore = new Queue_Store();
        Application_Store lAppStore = new Application_Store();
        Notification_Entity lNotifyEntity = null;
        lNotifyEntity = (Notification_Entity) pEntity;
        try
        {
            // Fills task, item type, process, application and queue labels through the other
            // stores, each bound to pConn. Task and queue labels are looked up within the entity's
            // process.
            int lAppId = lNotifyEntity.getAppId();

            if (mLog.isDebugEnabled())
            {
                mLog.debug("Entering populateLabels");
            }

            lTaskStore.setConnection(pConn);
            lNotifyEntity.setTaskLabel(lTaskStore.getTaskLabel(lNotifyEntity.getProcessId(),
                    lNotifyEntity.getTaskId()));

            lProductStore.setConnection(pConn);
            lNotifyEntity.setItemTypeLabel(lProductStore.getProductLabel(lNotifyEntity
                    .getItemtypeId()));

            lProcessStore.setConnection(pConn);
            lNotifyEntity.setProcessLabel(lProcessStore.getProcessLabel(lNotifyEntity
                    .getProcessId()));

            // An entity with application id 0 gets the process's application id written back
            // before the application label is read.
            if (lAppId == 0)
            {
                lProcessStore.setConnection(pConn);
                lAppId = lProcessStore.getApplicationId(lNotifyEntity.getProcessId());
                lNotifyEntity.setAppId(lAppId);
            }

            lAppStore.setConnection(pConn);
            lNotifyEntity.setAppLabel(lAppStore.getApplicationLabel(lAppId));

            lQueueStore.setConnection(pConn);
            lNotifyEntity.setQueueLabel(lQueueStore.getQueueLabel(lNotifyEntity.getProcessId(),
                    lNotifyEntity.getQueueId()));
        }
        catch (OWFatalException owf)
        {
            throw owf;
        }
        catch (Exception e)
        {
            mLog.fatal("Fatal Error in populateLabels", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            throw owfe;
        }
    }

    /* This Method is used to refresh the cache */

    @Override
    public final void refreshCache(Connection pConn) throws OWFatalException
    {
        if (mLog.isDebugEnabled())
        {
            mLog.debug("Entering refreshCache");
        }
        // Rebuilds both caches: first the level-keyed lists for all triggers except 6, then the
        // exit definitions with trigger 6. Both passes also store each definition by escalation id
        // under OW_ESCALATIONS, which deleteRecord reads.
        buildNotificationCache(pConn);
        buildExitNotificationCache(pConn);
        if (mLog.isDebugEnabled())
        {
            mLog.debug("Leaving refreshCache");
        }
    }

    /**
     * This Method is used to build cache from database table.
     * 
     * @param pConn
     *            is a database connection
     * 
     * @throws OWFatalException
     *             if an error occurs
     */
    public final void buildNotificationCache(Connection pConn) throws OWFatalException
    {
        if (mLog.isDebugEnabled())
        {
            mLog.debug("Inside NOTIFICATION store buildNotificationCache");
        }

        Notification_Entity lNotifyEntity = null;
        int lEscalationid = 0;
        ResultSet lRst = null;
        Statement stmt = null;
        ProcessTaskQueueItemLevel_PrimaryKey lPrimaryKey = null;
        StringBuffer lSqlQuery = null;

        // -1 and null mean no group has started yet. The first row adopts its own keys and starts
        // an empty list.
        int lOldProcessId = -1;
        int lOldTaskId = -1;
        int lOldItemtypeId = -1;
        int lOldQueueId = -1;
        String lOldEscLevel = null;
        
        
        int lNewProcessId = 0;
        int lNewTaskId = 0;
        int lNewQueueId = 0;
        int lNewItemtypeId = 0;
        String lNewEscLevel = "";
        ArrayList lNotificationEntityList = null;
        String lNotificationCode = "";
        try
        {
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT DISTINCT");
            lSqlQuery
            .append(" A.ESCALATIONID, A.PROCESSID, A.TASKID, A.QUEUEID, A.ITEMTYPEID, A.MESSAGEFORMATID, A.TEMPLATE, A.ONACTION, A.ACTIONDATA, A.HOLIDAYINCL, A.TOUSERS, A.CC, A.BCC, A.ADDRESS, A.MAKERID, A.MAKERDATE, A.CHECKERID, A.CHECKERDATE, A.SUBJECT, A.MESSAGEBODY, A.IMPLEMENTATIONCLASS, A.ADDITIONALPARAMETERS, A.LABEL1, A.GROUPEMAIL,");
            lSqlQuery
            .append(" B.PROCESSLABEL,C.TASKLABEL,D.QUEUELABEL,E.ITEMTYPELABEL , A.ESCALATIONLEVEL");
            lSqlQuery.append(", A.NOTIFICATION_CODE ");
            lSqlQuery
            .append(" FROM OW_ESCALATIONS A,OW_PROCESS B,OW_TASK C,OW_QUEUE D,OW_ITEMTYPE E WHERE ");
            lSqlQuery
            .append("A.PROCESSID=B.PROCESSID AND A.TASKID=C.TASKID AND A.QUEUEID=D.QUEUEID AND A.ITEMTYPEID=E.ITEMTYPEID");
            // Trigger 6 rows are left to buildExitNotificationCache.
            lSqlQuery.append(" AND A.ONACTION!=6   ");
            // The order covers every part of the group key, so all rows of one group arrive
            // together. The grouping below does not merge groups.
            lSqlQuery.append(" ORDER BY PROCESSID,TASKID,QUEUEID,ITEMTYPEID,ESCALATIONLEVEL");

            if (mLog.isDebugEnabled())
            {
                mLog.debug("buildNotificationCache OW_ESCALATIONS Query:" + lSqlQuery.toString());
            }

            stmt = pConn.createStatement();
            lRst = stmt.executeQuery(lSqlQuery.toString());

            // Consecutive rows with the same process, task, queue, item type and escalation level
            // are grouped into one list, which is cached once per level in the comma-separated level string.
            while (lRst.next())
            {
                lNotifyEntity = new Notification_Entity();
                lEscalationid = lRst.getInt(1);
                lNotifyEntity.setEscalationid(lEscalationid);
                lNotifyEntity.setProcessId(lRst.getInt(2));
                
                lNewProcessId = lRst.getInt(2);
                lNewTaskId = lRst.getInt(3);
                lNewQueueId = lRst.getInt(4);
                lNewItemtypeId = lRst.getInt(5);
                // Column 29 holds the level string, which may name several levels separated by
                // commas, for example '1,2'.
                lNewEscLevel = lRst.getString(29);
                lNotificationCode = lRst.getString(30);
                
                lNotifyEntity.setProcessId(lNewProcessId);
                lNotifyEntity.setTaskId(lNewTaskId);
                lNotifyEntity.setItemtypeId(lNewItemtypeId);
                lNotifyEntity.setQueueId(lNewQueueId);
                lNotifyEntity.setEscalaltionLevel(lNewEscLevel);
                
                // Runs for the first row, and again after a row whose level is null. After it the
                // old keys equal the row's own, so the row falls into the else branch below and
                // joins the new list.
                if(lOldProcessId == -1 || lOldTaskId == -1 || lOldQueueId == -1 || lOldItemtypeId == -1 || lOldEscLevel == null )
                {
                    lOldProcessId = lNewProcessId;
                    lOldTaskId = lNewTaskId;
                    lOldQueueId = lNewQueueId;
                    lOldItemtypeId = lNewItemtypeId;
                    lOldEscLevel = lNewEscLevel;
                    lNotificationEntityList = new ArrayList();
                    
                }
                lNotifyEntity.setMessageformatid(lRst.getInt(6));
                lNotifyEntity.setTemplate(lRst.getString(7));
                lNotifyEntity.setOnAction(lRst.getInt(8));
                lNotifyEntity.setActiondata(lRst.getString(9));
                lNotifyEntity.setHolidayincl(lRst.getInt(10));
                lNotifyEntity.setTousers(lRst.getString(11));
                lNotifyEntity.setCc(lRst.getString(12));
                lNotifyEntity.setBcc(lRst.getString(13));
                lNotifyEntity.setAddress(lRst.getString(14));
                lNotifyEntity.setMakerID(lRst.getString(15));
                lNotifyEntity.setMakerDate(lRst.getDate(16));
                lNotifyEntity.setCheckerID(lRst.getString(17));
                lNotifyEntity.setCheckerDate(lRst.getDate(18));
                lNotifyEntity.setSubject(lRst.getString(19));
                lNotifyEntity.setMessagebody(lRst.getString(20));
                lNotifyEntity.setImplementationclass(lRst.getString(21));
                lNotifyEntity.setAdditionalParameters(lRst.getString(22));
                lNotifyEntity.setLabel1(lRst.getString(23));
                lNotifyEntity.setGroupEmail(lRst.getInt(24));
                lNotifyEntity.setProcessLabel(lRst.getString(25));
                lNotifyEntity.setTaskLabel(lRst.getString(26));
                lNotifyEntity.setQueueLabel(lRst.getString(27));
                lNotifyEntity.setItemTypeLabel(lRst.getString(28));
                lNotifyEntity.setNotificationCode(lNotificationCode);
                
                // Every definition is also cached by its escalation id, apart from the grouping.
                putRowInCache(lNotifyEntity, new Integer(lEscalationid));
                
                // Worked example: rows 10 and 11 with keys (1,1,1,1,'1') are followed by row 12
                // with (1,1,1,1,'2,3'). Rows 10 and 11 share a list. Row 12 differs, so [10,11] is
                // cached under level 1 and a new list [12] starts. After the loop, [12] is cached
                // under levels 2 and 3.
                if(!(lOldProcessId == lNewProcessId && lOldTaskId == lNewTaskId && lOldQueueId == lNewQueueId && lOldItemtypeId == lNewItemtypeId  && lNewEscLevel != null && lNewEscLevel.equals(lOldEscLevel) ))
                {
                    // A group whose level string is null is not stored under any level key; its
                    // rows are cached by id only.
                    if(lOldEscLevel != null)
                    {
                        String[] arrLevels = lOldEscLevel.split(",");
                        for (int k = 0; k < arrLevels.length; k++) {
                            // Each part must be a whole number. A non-numeric part throws and
                            // aborts the whole build with WF-10001.
                            int oldEscLevel = Integer.parseInt(arrLevels[k]);
                            if(lPrimaryKey==null)
                            lPrimaryKey = new ProcessTaskQueueItemLevel_PrimaryKey(lOldProcessId, lOldTaskId, lOldQueueId,
                                    lOldItemtypeId,oldEscLevel);
                            // Every level of one level string receives the same list object.
                            putRowInCache1(lNotificationEntityList, lPrimaryKey, "OW_ESCALATIONS");
                            lPrimaryKey = null;
                        }
                    }
                    
                    lNotificationEntityList = new ArrayList();
                    lNotificationEntityList.add(lNotifyEntity);
                    lOldProcessId = lNewProcessId;
                    lOldTaskId = lNewTaskId;
                    lOldQueueId = lNewQueueId;
                    lOldItemtypeId = lNewItemtypeId;
                    lOldEscLevel = lNewEscLevel;
                    
                    lPrimaryKey = null;
                }
                else
                {
                    lNotificationEntityList.add(lNotifyEntity);
                    lOldProcessId = lNewProcessId;
                    lOldTaskId = lNewTaskId;
                    lOldQueueId = lNewQueueId;
                    lOldItemtypeId = lNewItemtypeId;
                    lOldEscLevel = lNewEscLevel;
                }
                
            }
                // Stores the last group, since the loop only stores a group when the next key
                // differs.
                if(lNotificationEntityList != null && lNotificationEntityList.size() > 0 && lOldEscLevel != null)
                {
                    String[] arrLevels = lOldEscLevel.split(",");
                    for (int k = 0; k < arrLevels.length; k++) {
                        int oldEscLevel = Integer.parseInt(arrLevels[k]);
                        if(lPrimaryKey==null)
                        lPrimaryKey = new ProcessTaskQueueItemLevel_PrimaryKey(lOldProcessId, lOldTaskId, lOldQueueId,
                                lOldItemtypeId,oldEscLevel);
                        putRowInCache1(lNotificationEntityList, lPrimaryKey, "OW_ESCALATIONS");
                        lPrimaryKey = null;
                    }
                }
                
        }

        catch (SQLException e)
        {
            mLog
            .fatal(
                    new StringBuilder(
                    "Exception in Fetching data from database: : lSqlQuery.toString() = ")
                    .append(lSqlQuery.toString()).toString(), e);

            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        }
        catch (Exception e)
        {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            try
            {
                if (stmt != null) stmt.close();
                if (lRst != null) lRst.close();
            }
            catch (Exception e)
            {
                mLog.fatal("Exception in finally", e);
            }
        }
    }

    /**
     * This Method is used to build cache from database table.
     * 
     * @param pConn
     *            is a database connection
     * 
     * @throws OWFatalException
     *             if an error occurs
     */
    public final void buildExitNotificationCache(Connection pConn) throws OWFatalException
    {
        if (mLog.isDebugEnabled())
        {
            mLog.debug("Inside buildExitNotificationCache");
        }

        Notification_Entity lNotifyEntity = null;
        int lEscalationid = 0;
        ResultSet lResultSet = null;
        Statement lStatement = null;
        ProcessTaskQueueItem_PrimaryKey lPrimaryKey = null;
        int lQueueid = 0;
        StringBuffer lSqlQuery = null;
        try
        {
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT DISTINCT");
            lSqlQuery
            .append(" A.ESCALATIONID, A.PROCESSID, A.TASKID, A.QUEUEID, A.ITEMTYPEID, A.MESSAGEFORMATID, A.TEMPLATE, A.ONACTION, A.ACTIONDATA, A.HOLIDAYINCL, A.TOUSERS, A.CC, A.BCC, A.ADDRESS, A.MAKERID, A.MAKERDATE, A.CHECKERID, A.CHECKERDATE, A.SUBJECT, A.MESSAGEBODY, A.IMPLEMENTATIONCLASS, A.ADDITIONALPARAMETERS, A.LABEL1, A.GROUPEMAIL,");
            lSqlQuery
            .append(" B.PROCESSLABEL,C.TASKLABEL,D.QUEUELABEL,E.ITEMTYPELABEL");
            lSqlQuery.append(", A.NOTIFICATION_CODE ");
            lSqlQuery
            .append(" FROM OW_ESCALATIONS A,OW_PROCESS B,OW_TASK C,OW_QUEUE D,OW_ITEMTYPE E WHERE ");
            lSqlQuery
            .append("A.PROCESSID=B.PROCESSID AND A.TASKID=C.TASKID AND A.QUEUEID=D.QUEUEID AND A.ITEMTYPEID=E.ITEMTYPEID");
            // Only trigger 6 definitions are read. Each is stored by escalation id and, under
            // OW_ESCALATION_ON_EXIT, by process, task, queue and item type.
            lSqlQuery.append(" AND A.ONACTION=6");
            lSqlQuery.append(" ORDER BY TASKID,QUEUEID,ITEMTYPEID");

            if (mLog.isDebugEnabled())
            {
                mLog.debug("buildExitNotificationCache OW_ESCALATIONS Query:"
                        + lSqlQuery.toString());
            }

            lStatement = pConn.createStatement();
            lResultSet = lStatement.executeQuery(lSqlQuery.toString());
            while (lResultSet.next())
            {
                lNotifyEntity = new Notification_Entity();
                lEscalationid = lResultSet.getInt(1);
                lNotifyEntity.setEscalationid(lEscalationid);
                lNotifyEntity.setProcessId(lResultSet.getInt(2));
                lNotifyEntity.setTaskId(lResultSet.getInt(3));
                lQueueid = lResultSet.getInt(4);
                lNotifyEntity.setItemtypeId(lResultSet.getInt(5));
                lNotifyEntity.setMessageformatid(lResultSet.getInt(6));
                lNotifyEntity.setTemplate(lResultSet.getString(7));
                lNotifyEntity.setOnAction(lResultSet.getInt(8));
                lNotifyEntity.setActiondata(lResultSet.getString(9));
                lNotifyEntity.setHolidayincl(lResultSet.getInt(10));
                lNotifyEntity.setTousers(lResultSet.getString(11));
                lNotifyEntity.setCc(lResultSet.getString(12));
                lNotifyEntity.setBcc(lResultSet.getString(13));
                lNotifyEntity.setAddress(lResultSet.getString(14));
                lNotifyEntity.setMakerID(lResultSet.getString(15));
                lNotifyEntity.setMakerDate(lResultSet.getDate(16));
                lNotifyEntity.setCheckerID(lResultSet.getString(17));
                lNotifyEntity.setCheckerDate(lResultSet.getDate(18));
                lNotifyEntity.setSubject(lResultSet.getString(19));
                lNotifyEntity.setMessagebody(lResultSet.getString(20));
                lNotifyEntity.setImplementationclass(lResultSet.getString(21));
                lNotifyEntity.setAdditionalParameters(lResultSet.getString(22));
                lNotifyEntity.setLabel1(lResultSet.getString(23));
                lNotifyEntity.setGroupEmail(lResultSet.getInt(24));
                lNotifyEntity.setProcessLabel(lResultSet.getString(25));
                lNotifyEntity.setTaskLabel(lResultSet.getString(26));
                lNotifyEntity.setQueueLabel(lResultSet.getString(27));
                lNotifyEntity.setItemTypeLabel(lResultSet.getString(28));
                lNotifyEntity.setNotificationCode(lResultSet.getString("NOTIFICATION_CODE"));
                putRowInCache(lNotifyEntity, new Integer(lEscalationid));

                // The argument order is process, task, queue, item type, the same order
                // getExitNotificationEntity uses, so its lookups find these entries.
                lPrimaryKey = new ProcessTaskQueueItem_PrimaryKey(lResultSet.getInt(2), lResultSet
                        .getInt(3), lQueueid, lResultSet.getInt(5));

                putRowInCache1(lNotifyEntity, lPrimaryKey, "OW_ESCALATION_ON_EXIT");
            }
        }

        catch (SQLException e)
        {
            mLog.fatal("Exception in Fetching data from database: lSqlQuery.toString() = "
                    + lSqlQuery.toString(), e);

            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        }
        catch (Exception e)
        {
            mLog.fatal("Exception in fetching data from database", e);

            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            try
            {
                if (lStatement != null) lStatement.close();
                if (lResultSet != null) lResultSet.close();
            }
            catch (Exception e)
            {
                mLog.fatal("Exception in finally", e);
            }
        }
    }

    // This Method is used to store data in the cache
    private void putRowInCache(Notification_Entity pData, Integer pEscalationId)
    {
        CachedObject pLocObj = null;
        try
        {
            // Both helpers pass 0 as the third CachedObject argument and true to putCache. Errors
            // are logged and swallowed, so one failed put does not stop a cache build.
            pLocObj = new CachedObject(pData, pEscalationId, 0);
            CacheMap.putCache(pLocObj, "OW_ESCALATIONS", true);
        }
        catch (Exception e)
        {
            mLog.fatal("Error in putRowInCache ", e);
        }
    }

    // This Method is used to store data in the cache
    private void putRowInCache1(Object pData, Object pPrimaryKey, String pIdentifier)
    {
        CachedObject pProfileObj = null;
        mLog.debug("pData: "+pData +" pIdentifier: "+pIdentifier);
        try
        {
            // pData is a single entity for the exit cache and a list for the level cache,
            // depending on the caller.
            pProfileObj = new CachedObject(pData, pPrimaryKey, 0);
            CacheMap.putCache(pProfileObj, pIdentifier, true);
        }
        catch (Exception e)
        {
            mLog.fatal("Error in putRowInCache ", e);
        }
    }
    
    /**
     * Sends the given email data: several entries are collected into one group email,
     * a single entry is sent as one communication.
     * @param pAppId is the Application Identifier
     * @param pEmailDataList is the List of EmailData objects to be sent.
     * @return the number of entries in the list, or -1 on error.
     */
    public int sendEmail(int pAppId, ArrayList pEmailDataList) {
        Timestamp lTs = null;
        int lAppid = pAppId;
        Application_Store lAppStore = new Application_Store();
        Connection lConn = null;
        boolean lError = false;

        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Start of sendEmail");
            }
            // staticErr does not reset, so once the static block failed every call returns -1.
            if (staticErr) {
            	mLog.fatal("Satic block error: Cannot continue; Restart Daemon");
            	return -1;
            }
            lConn = getConnection();

            if (lConn == null) {
                mLog.fatal("Connection is null");
                throw new OWException("EscalationEmail_Manager:sendEmail Connection Error ");
            }

            /**
             * also set the schema name here
             * so if any DB updations are there they should go to the right schema
             **/

            lAppStore.setConnection(lConn);
            String lSchemaName = lAppStore.getSchemaName(lAppid);
            mLog.debug("lSchemaName = " + lSchemaName + " lAppid = " + lAppid);
            setSchemaName(lSchemaName);

            CalendarFactory lCalendarFactory = new CalendarFactory();
            lTs = lCalendarFactory.getCalendar().getDateTime(lConn);
            // Use the later of the calendar time and the local time for filtering Escalation data
            Timestamp lTempTs = new Timestamp(new java.util.Date().getTime());
            mLog.debug("lTs = " + lTs + ", lTempTs = " + lTempTs);
            // Example: a calendar time of 09:00 and a local time of 09:05 give 09:05, so entries
            // due at 09:03 are sent even while the calendar lags.
            if(lTempTs.getTime() > lTs.getTime()){
            	lTs = lTempTs;
            }
                        
            if (mLog.isDebugEnabled()) { 
                mLog.debug("Read records from Email-info, lTs: " + lTs); 
            }

            if (pEmailDataList == null) {
                return -1;
            }
            EmailData lEmailData = null; 
                        
			int lSize = pEmailDataList.size(); 
			         
			// Any size other than one, zero included, takes the group path. Exactly one entry goes
			// to sendCommunication.
			if (lSize != 1){ 
		            int lOldEscalationId = -1; 
		            HashMap lMsgCollection = null; 
		            HashMap lTempMsgMap = null;
		            ArrayList lMessageArrayList = null;
		            long lTimeToSend = 0L;
		            boolean lMsgCollectionAdded = false;

		            lMessageArrayList = new ArrayList();
		            lMsgCollection = new HashMap(); 
		            for (int i = 0; i < lSize; i++){ 
		                lEmailData = (EmailData) pEmailDataList.get(i);
		                lTimeToSend = lEmailData.getTimeToSend().getTime();
		
		                // Entries not yet due by lTs are left out of the group body.
		                if ((lTs.compareTo(new Timestamp(lTimeToSend)) >= 0)) {
		                    lTempMsgMap = getMsgFormat(lSchemaName, 
		                            lEmailData.getSubject(), 
		                            lEmailData.getBody(), 
		                            lEmailData.getWorkitemId(), 
		                            lEmailData.getTaskId(), 
		                            lEmailData.getQueueId(), 
		                            lEmailData.getItemtypeId(), 
		                            lEmailData.getEscAction(), 
		                            lConn,
		                            lEmailData.getToUsers(),
									lEmailData.getCc(),
									lEmailData.getBcc(),
									lEmailData.getProcessId()); 
		                    //Check for null
		                    if (lTempMsgMap != null){
		                        // The work item id in each message map lets sendGroupEmail build
		                        // the list of items to delete, reschedule or mark failed.
		                        lTempMsgMap.put("workitemid", lEmailData.getWorkitemId());
		                        lMessageArrayList.add(lTempMsgMap); 
		                        // The group header fields (host, sender, recipients, implementation
		                        // class, task, queue, item type, interval, escalation id, send time) come
		                        // only from the first entry that is due and has a message. The
		                        // same values are assumed to hold for the whole group.
		                        if (!lMsgCollectionAdded) { 
		                            lMsgCollection.put("host", mHost); 
		                            lMsgCollection.put("from", mFrom);  
		                            lMsgCollection.put("to", lTempMsgMap.get("to"));
		                            lMsgCollection.put("cc", lTempMsgMap.get("cc"));
		                            lMsgCollection.put("bcc", lTempMsgMap.get("bcc"));
		                            lMsgCollection.put("IMPLEMENTATIONCLASS", lEmailData.getImplementationClass());
									lMsgCollection.put("replyto", mReplyTo);
									lMsgCollection.put("attachname", mAttachName);
									lMsgCollection.put("attachlocation", mAttachLoc);
									lMsgCollection.put("taskid", new Integer(lEmailData.getTaskId()));
									lMsgCollection.put("queueid", new Integer(lEmailData.getQueueId()));
									lMsgCollection.put("itemtypeid", new Integer(lEmailData.getItemtypeId()));
									lMsgCollection.put("INTERVAL", new Integer(lEmailData.getInterval()));
									lMsgCollection.put("ESCALATIONID", new Integer(lEmailData.getEscalationId()));
									lMsgCollection.put("TIMETOSEND", new Timestamp(lTimeToSend));
		                            lMsgCollectionAdded = true; 
		                        } 
		                        lTempMsgMap = null; 
		                     }
		                } 
		            } 
		            // The body entry holds the list of per-item maps. sendGroupEmail replaces it
		            // with their bodies joined as HTML paragraphs.
		            lMsgCollection.put("body", lMessageArrayList); 
		            if(mLog.isDebugEnabled()) {
		            	mLog.debug("Sending GroupEmail");
		            }
		            // When no entry was due and had a message, the collection holds only the body
		            // and no TIMETOSEND.
		            sendGroupEmail(lMsgCollection, lTs, lSchemaName, lConn); 
			            
		            // The list size is returned whatever sendGroupEmail reports.
		            return lSize;
			} else { 
				 //Send the single entry of the List as one communication.
		    	 lEmailData = (EmailData) pEmailDataList.get(0);
		    	 if(mLog.isDebugEnabled()) {
		    		 mLog.debug("Sending communication");
		    	 }
		    	 sendCommunication(lEmailData, lTs, lSchemaName, lConn);
		            
		         return lSize;
			} 

        } catch (OWException e) {
            lError = true;
            // OW exceptions return -1 without a log entry here; other exceptions are logged first.
            return -1;
        } catch (OWFatalException e) {
            lError = true;
            return -1;
        } catch (Exception e) {
            lError = true;
            mLog.fatal("Error in sendEmail ", e);
            return -1;
        }
		
    }
    public int doAction(int pAppId, ArrayList pEmailDataList) throws OWFatalException {
        int lPriority = 0;
        SlaDetail_Entity lSLADetailEntity = null;
        Object lObj = null;
        CacheTableAccessor lCacheAcc = null;
        Product_Entity lProductEntity = null;
        String strProdMasterTable = "";
        String strAuditTable = "";
        int lSize = 0;
        try {
            // A null list returns 1, while sendEmail returns -1 for a null list.
            if (pEmailDataList == null) {
                return 1;
            }
            EmailData lEmailData = null;

            lSize = pEmailDataList.size();

            // Only a single entry with an escalation level above 0 takes the SLA path. Level 0, or
            // a list of any other size, goes to sendEmail.
            if (lSize == 1) {
                lEmailData = (EmailData) pEmailDataList.get(0);
                if (mLog.isDebugEnabled()) {
                    mLog.debug("-----In DoAction !");
                }
                if (lEmailData.getEscLevel() > 0) {
                    lPriority = lEmailData.getPriority();
                    // mPriority keeps the priority on this instance. The same value, as a string,
                    // selects the next SLA detail below.
                    mPriority = lPriority;
                    //SLAEscalation
                    doSLAEscalation(lEmailData);

                    // The item type's cached product entry gives the master table, from which the
                    // audit table name is built. A missing entry ends with WF-10002.
                    lCacheAcc = new CacheTableAccessor();
                    lProductEntity = (Product_Entity) lCacheAcc.getRowFromCache(lEmailData.getItemtypeId(), "ow_itemtype");
                    if (lProductEntity != null) {
                        strProdMasterTable = lProductEntity.getDbTable();
                    } else {
                        mLog.fatal("Error in getting product entity object.");
                        throw new OWFatalException("WF-10002");
                    }
                    // Example: master table ORDERS gives ORDERS_AUDIT. TB_TRANSACTION_DATA is the
                    // one name mapped to TB_TRANSACTION_AUDIT.
                    if ("TB_TRANSACTION_DATA".equalsIgnoreCase(strProdMasterTable)) {
                        strAuditTable = "TB_TRANSACTION_AUDIT";
                    } else {
                        strAuditTable = strProdMasterTable + "_AUDIT";
                    }
                    //record the escalation in the audit table
                    lObj = doEscalationAuditForSLA(strAuditTable, strProdMasterTable, lEmailData.getWorkitemId(),lEmailData.getEscLevel());
                    // Notification and communication failures are only logged, so the level still
                    // advances, or the row is still deleted, even when nothing was sent.
                    try {
                        doNotification(lEmailData);
                    } catch (Exception e) {
                        mLog.fatal("Error in calling  SLA level doNotification: ", e);
                    }


                    try {
                        doCommunication(lEmailData);
                    } catch (Exception e) {
                        mLog.fatal("Error in calling  SLA level doCommunication: ", e);
                    }

                    String strPriority = String.valueOf(lPriority);
                    // Example: an item escalated at level 1 looks for an SLA detail at level 2
                    // with the same priority.
                    int lNextEscLevel = lEmailData.getEscLevel() + 1;

                    lObj = getEscLevelObj(lEmailData.getWorkitemId(),
                            "System",
                            lEmailData.getProcessId(),
                            lEmailData.getTaskId(),
                            lEmailData.getItemtypeId(),
                            lEmailData.getQueueId(),
                            strPriority,
                            lNextEscLevel);

                    // When a next level is found, UpdateSLADetail moves the row, say from level 1
                    // to 2, and shifts send time and deadline by its SPT. When none is found, the
                    // row at the current level is deleted, which ends the SLA chain.
                    if (lObj != null) {
                        lSLADetailEntity = (SlaDetail_Entity) lObj;
                        //Update the SLA detail with the Next Escalation Level
                        UpdateSLADetail(lSLADetailEntity,
                                lEmailData.getWorkitemId(),
                                lEmailData.getItemtypeId(),
                                lEmailData.getQueueId(),
                                lEmailData.getTaskId());
                    } else {
                        // deleteSLAEscalationInfo reads task, queue, item type and level from the
                        // instance, so those fields are set first.
                        mItemtypeId = lEmailData.getItemtypeId();
                        mTaskId = lEmailData.getTaskId();
                        mQueueId = lEmailData.getQueueId();
                        mEscLevel = lEmailData.getEscLevel();
                        //No next level: delete the SLA escalation info
                        deleteSLAEscalationInfo(lEmailData.getWorkitemId());
                    }
                } else {
                    sendEmail(pAppId, pEmailDataList);
                }
            } else {
                sendEmail(pAppId, pEmailDataList);
            }
            // Returns the list size for every handled case, the SLA path included.
            // OWFatalException is rethrown, and other exceptions return -1.
            return lSize;
        } catch (OWFatalException fe) {
            mLog.fatal("Error in doAction OWFatalException " + fe.getMessage());
            throw fe;
        } catch (Exception e) {
            mLog.fatal("Error in doAction ", e);
            return -1;
        }
    }
    //records the escalation in the audit table through SP_ESCALATION_UPDATE
    private String doEscalationAuditForSLA(String pAuditTable,
            String pTransactionTable,
            BigDecimal pWorkItemId,
            int pEscLevel) throws OWFatalException {
        ArrayList arrListFldDetails = null;
        String lSqlProcess = null;
        boolean addComma = false;
        int intParamCount = 0;
        int intCount = 0;
        IwFieldData lFldDataObj = null;
        int lTxnCount = 0;
        String lStatus = null;
        BigDecimal lWorkitemId = null;
        CallableStatement lCallableStatement = null;
        try {
            // Calls SP_ESCALATION_UPDATE with audit table, master table, work item id and level.
            // The fifth parameter, a VARCHAR out parameter, carries a status, and FAILURE in any
            // case counts as an error.
            lSqlProcess = "{CALL SP_ESCALATION_UPDATE(?,?,?,?,?)}";
            lCallableStatement = getConnection().prepareCall(lSqlProcess);
            lCallableStatement.setString(1, pAuditTable);
            lCallableStatement.setString(2, pTransactionTable);
            lCallableStatement.setBigDecimal(3, pWorkItemId);
            lCallableStatement.setInt(4, pEscLevel);
            lCallableStatement.registerOutParameter(5, Types.VARCHAR);
            lCallableStatement.execute();
            lStatus = lCallableStatement.getString(5);
            if (mLog.isDebugEnabled()) {
                mLog.debug("lStatus : " + lStatus);
            }
            // The OWException raised on FAILURE is caught below and surfaces as OW-99999; SQL
            // errors give OW-0043.
            if (lStatus.equalsIgnoreCase("FAILURE")) {
                mLog.fatal("Error while doEscalationAuditForSLA ");
                throw new OWException("doEscalationAuditForSLA:Escalation Audit Error. ");
            }
        } catch (SQLException sexp) {
            mLog.fatal("SQL Exception in OW_ESCALATION_Store: doEscalationAuditForSLA", sexp);
            throw new OWFatalException("OW-0043");
        } catch (Exception exp) {
            mLog.fatal("Error in OW_ESCALATION_Store: doEscalationAuditForSLA", exp);
            throw new OWFatalException("OW-99999");
        } finally {
            DBResourceUtil.closeResource(lCallableStatement);
        }
        // Returns the status string the procedure reported.
        return lStatus;
    }

    private void doCommunication(EmailData pEmailData) throws OWFatalException {

        Connection lConn = null;

        try {
            lConn = getConnection();
            if (lConn == null) {
                mLog.fatal("Connection is null");
                throw new OWException("EscalationEmail_Manager:doSLAEscalation Connection Error ");
            }

            LGCommunication_Store lCommStore = new LGCommunication_Store();
            lCommStore.setConnection(lConn);
            ArrayList lCommList = null;
            LGCommunication_Entity lLGCommEntity = null;
            // Looks up the letters configured for queue, process, item type and level under
            // communication type '2'. When none are cached, the item type's parent product is
            // tried.
            lCommList = lCommStore.getCommLetterFromCache(pEmailData.getQueueId(),
                    pEmailData.getProcessId(),
                    pEmailData.getItemtypeId(),
                    "2",
                    pEmailData.getEscLevel());


            if (lCommList == null) {
                //If the letters are not configured at the product level then check for 
                //the parent product
                Product_Store lProduct_Store = new Product_Store();
                lProduct_Store.setConnection(lConn);
                int lProductId = 0;
                Product_Entity lProduct_Entity = (Product_Entity) lProduct_Store.getProductEntity(pEmailData.getItemtypeId());
                if (lProduct_Entity != null) {
                    lProductId = lProduct_Entity.getParentProductId();
                }

                lCommList = lCommStore.getCommLetterFromCache(pEmailData.getQueueId(),
                        pEmailData.getProcessId(),
                        lProductId,
                        "2",
                        pEmailData.getEscLevel());
            }

            if (lCommList != null) {
                for (Iterator it = lCommList.iterator();
                        it.hasNext();) {
                    lLGCommEntity = (LGCommunication_Entity) it.next();

                    if (lLGCommEntity != null) {
                        // Each cached letter goes through deepClone, and the work item id is set
                        // on the result, not on the cached entity.
                        LGCommunication_Entity lCommEntity_clone = (LGCommunication_Entity) lLGCommEntity.deepClone();
                        lCommEntity_clone.setWId(pEmailData.getWorkitemId());
                        Helper_Store lhelocalPrepareStatementtore = new Helper_Store();
                        // Helper_Store processes each copy on this store's connection.
                        lhelocalPrepareStatementtore.processCommunicationDetails(getConnection(), lCommEntity_clone);
                    }
                }
            } //If lCommList != null


        } catch (OWFatalException e) {
            mLog.fatal("Error in doCommunication :", e);
            // Any failure, an OWFatalException included, is logged and rethrown as OW-99999.
            throw new OWFatalException("OW-99999");
        } catch (Exception e) {
            mLog.fatal("Error in doCommunication :", e);
            throw new OWFatalException("OW-99999");
        }
    }
    private void doNotification(EmailData pEmailData) throws OWFatalException {
        HashMap htAddParamFormat = null;
        CommunicationFactory lCommFactory = new CommunicationFactory();
        ICommunication lCommClass = null;
        String lAdditionalParameters = "";
        int iTaskid = 0;
        int iQueueid = 0;
        int iItemtypeid = 0;
        BigDecimal iWorkitemid = new BigDecimal("0");
        int strEscalation = 0;
        int lAppid = 0;
        Application_Store lAppStore = null;
        String lSchemaName = "";
        String lImplementationClass = "";

        int lEscLevel = 0;
        int lMsgFormatId = 0;
        ProcessTaskQueueItemLevel_PrimaryKey lPrimaryKeyObj = null;
        ArrayList lNotificationEntityList = null;
        Notification_Entity lNotificationEntityObj = null;
        boolean lError = false;
        int iEscId = 0;
        CacheTableAccessor lCacheAcc = new CacheTableAccessor();
        Connection lConn = null;
        try {
            lConn = getConnection();
            if (lConn == null) {
                mLog.fatal("Connection is null");
                throw new OWException("EscalationEmail_Manager:doSLAEscalation Connection Error ");
            }

            iWorkitemid = pEmailData.getWorkitemId();
            iTaskid = pEmailData.getTaskId();
            iQueueid = pEmailData.getQueueId();
            iItemtypeid = pEmailData.getItemtypeId();
            lEscLevel = pEmailData.getEscLevel();

            // Notifications are looked up with the five-part key buildNotificationCache writes:
            // process, task, queue, item type and level. When nothing is cached for the item type,
            // the parent product is tried.
            lPrimaryKeyObj = new ProcessTaskQueueItemLevel_PrimaryKey(pEmailData.getProcessId(),
                    iTaskid,
                    iQueueid,
                    iItemtypeid,
                    lEscLevel);

            lNotificationEntityList = (ArrayList) lCacheAcc.getRowFromCache(lPrimaryKeyObj, "OW_ESCALATIONS");
            if (lNotificationEntityList == null) {
                //If the notifications are not configured at the product level then check for 
                //the parent product
                Product_Store lProduct_Store = new Product_Store();
                lProduct_Store.setConnection(lConn);
                int lProductId = 0;
                Product_Entity lProduct_Entity = (Product_Entity) lProduct_Store.getProductEntity(pEmailData.getItemtypeId());
                if (lProduct_Entity != null) {
                    lProductId = lProduct_Entity.getParentProductId();
                }

                lPrimaryKeyObj = new ProcessTaskQueueItemLevel_PrimaryKey(pEmailData.getProcessId(),
                        iTaskid,
                        iQueueid,
                        lProductId,
                        lEscLevel);

                lNotificationEntityList = (ArrayList) lCacheAcc.getRowFromCache(lPrimaryKeyObj, "OW_ESCALATIONS");
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug(new StringBuilder().append("-----Calling Notification !").append(lNotificationEntityList)
                        .append(" iTaskid: ").append(iTaskid)
                        .append(" mQueueId: ").append(iQueueid)
                        .append(" iItemtypeid: ").append(iItemtypeid)
                        .append(" lEscLevel: ").append(lEscLevel).toString());
            }
            if (lNotificationEntityList != null) {
                for (int cntNotification = 0; cntNotification < lNotificationEntityList.size(); cntNotification++) {
                    lNotificationEntityObj = (Notification_Entity) lNotificationEntityList.get(cntNotification);
                    lAdditionalParameters = lNotificationEntityObj.getAdditionalParameters();
                    lImplementationClass = lNotificationEntityObj.getImplementationclass();
                    lMsgFormatId = lNotificationEntityObj.getMessageformatid();

                    // Each definition's additional parameters are resolved: the $$ variables are
                    // replaced with the work item's attribute values, and the result is split into
                    // key=value pairs.
                    htAddParamFormat = getAddParamsFormat(lSchemaName,
                            lAdditionalParameters,
                            iWorkitemid,
                            iTaskid,
                            iQueueid,
                            iItemtypeid,
                            strEscalation,
                            lConn,
                            pEmailData.getProcessId());

                    if (htAddParamFormat == null) {
                        htAddParamFormat = new HashMap();
                    }
                    htAddParamFormat.put("workitemid", iWorkitemid);
                    htAddParamFormat.put("taskid", new Integer(iTaskid));
                    htAddParamFormat.put("queueid", new Integer(iQueueid));
                    htAddParamFormat.put("itemtypeid", new Integer(iItemtypeid));
                    htAddParamFormat.put("applicationid", new Integer(lAppid));
                    try {
                        // Only formats 2 and 3 send a notification here. Format 0 definitions pass
                        // without a send and without an error.
                        if (lMsgFormatId == 2 || lMsgFormatId == 3) {
                            lCommClass = lCommFactory.getCommunicationClass(2, lImplementationClass);
                            lCommClass.sendData(htAddParamFormat);
                        }
                        if (mLog.isDebugEnabled()) {
                            mLog.debug("-----Notification Called !");
                        }
                    } catch (Exception e) {
                        lError = true;
                        // A failed send marks the row with status 1 through the private
                        // updateStatus, whose own errors are swallowed. The original error is then
                        // rethrown and surfaces as OW-99999.
                        updateStatus(lSchemaName,
                                iWorkitemid,
                                iTaskid,
                                iQueueid,
                                iItemtypeid,
                                iEscId,
                                1,
                                mConn);
                        throw e;
                    }
                }   //end of for
            } //end of if
        } catch (Exception e) {
            mLog.fatal("Error in doNotification :", e);
            throw new OWFatalException("OW-99999");
        }
    }

    /**
     * Updates the SLA status for the given escalation data.
     * @param pEmailData is the EmailData object to be processed
     */
    public void doSLAEscalation(EmailData pEmailData) throws OWFatalException {
        Timestamp lTs = null;
        Connection lConn = null;
        boolean lError = false;
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Start of doSLAEscalation");
            }
            lConn = getConnection();
            if (lConn == null) {
                mLog.fatal("Connection is null");
                throw new OWException("EscalationEmail_Manager:doSLAEscalation Connection Error ");
            }

            if (mLog.isDebugEnabled()) { 
                mLog.debug("Read records from SLA Escalation -info");
            }
            // Writes the entry's escalation level onto the work item instance through the private
            // updateSLAStatus. A null pEmailData does nothing.
            if (pEmailData != null) { 
                if (mLog.isDebugEnabled()) { 
                    mLog.debug("Calling  updateSLAStatus");
                }
                updateSLAStatus(pEmailData, lConn);
            }
        } catch (Exception exp) {
            mLog.fatal("Error in doSLAEscalation: updateSLAStatus", exp);
            throw new OWFatalException("OW-99999");
        }
    }

    //----------------------------------------------------------------------------------------------------------
    // UPDATE
    //----------------------------------------------------------------------------------------------------------
    /**
     * This method will update the SLA status
     * @param pEmailData escalation data of the work item
     * @param pConn database connection
     */
    //----------------------------------------------------------------------------------------------------------
    private void updateSLAStatus(EmailData pEmailData,Connection pConn) throws OWFatalException
    {
    	boolean error = false;
    	java.util.Date dtTimeToSend = null;
    	BigDecimal iWorkitemid = new BigDecimal("0");
    	int iTaskid = 0;
        int lApplicationid = 0;
    	int iQueueid = 0;
    	int iItemtypeid = 0;
    	int    strEscaction    = 0;
    	int iInterval =0;
    	int iEscId = 0;
    	int iEscLevel = 0;
    	int iSLAId = 0;
    	int lMsgFormatId = 0;
    	String lSourceCode = "";
    	int inVal = -1;

    	boolean lError = false;

    	StringBuffer lSql = new StringBuffer();
        PreparedStatement localPrepareStatement = null;

    	try
    	{
			if(mLog.isDebugEnabled())
				mLog.debug("Inside UpdateSLA pEmailData = " + pEmailData);

			// A connection must be supplied
    		if(pConn == null)
    		{
    			mLog.fatal("Connection is null");
		      	throw new OWException("updateSLAStatus:doSLAEscalation Connection Error ");
    		}


    		if(pEmailData != null)
    		{
    			dtTimeToSend = pEmailData.getTimeToSend();
    			iInterval = pEmailData.getInterval();

    			iWorkitemid = pEmailData.getWorkitemId();
    			iTaskid = pEmailData.getTaskId();
    			iQueueid = pEmailData.getQueueId();
    			iItemtypeid = pEmailData.getItemtypeId();
    			iEscId = pEmailData.getEscalationId();
    			strEscaction = pEmailData.getEscAction();
    			lMsgFormatId = pEmailData.getMessageFormatId();
    			lApplicationid = pEmailData.getApplicationId();
    			lSourceCode = pEmailData.getSourceCode();
    			iEscLevel = pEmailData.getEscLevel();
    			iSLAId = pEmailData.getSLAId();
    		}

    		// Level 0 leaves the instance untouched.
    		if(iEscLevel != 0)
    		{
	    		// With a queue, the update targets that queue's instance row; with queue 0, every
	    		// instance row of the work item for the task.
	    		if(iTaskid != 0 && iQueueid != 0)
	    		{
		    		lSql.append("UPDATE OW_WORKITEM_INSTANCE " + " SET ESCALATION_LEVEL = ?  ");
		    		lSql.append("   WHERE WORKITEMID= ? AND TASKID= ? AND QUEUEID= ?  ");

			    	if(mLog.isDebugEnabled())
						mLog.debug("query= "+lSql.toString());

					localPrepareStatement = getConnection().prepareStatement(lSql.toString());

					localPrepareStatement.setInt(1,iEscLevel);
					localPrepareStatement.setString(2,iWorkitemid.toString());
					localPrepareStatement.setInt(3,iTaskid);
					localPrepareStatement.setInt(4,iQueueid);
	    		}
	    		else if(iTaskid != 0 && iQueueid == 0)
	    		{
		    		lSql.append("UPDATE OW_WORKITEM_INSTANCE " + " SET ESCALATION_LEVEL = ?  ");
		    		lSql.append("   WHERE WORKITEMID= ? AND TASKID= ?   ");

			    	if(mLog.isDebugEnabled())
						mLog.debug("query= "+lSql.toString());

					localPrepareStatement = getConnection().prepareStatement(lSql.toString());

					localPrepareStatement.setInt(1,iEscLevel);
					localPrepareStatement.setString(2,iWorkitemid.toString());
					localPrepareStatement.setInt(3,iTaskid);
	    		}


				// Execute the non-Select Query
				localPrepareStatement.executeUpdate();
    		}

    		if(mLog.isDebugEnabled())
				mLog.debug("-----updateSLAStatus done !");
    	}
    	catch(SQLException sexp)
    	{
    		mLog.fatal("SQL Exception in updateSLAStatus: UPDATE OW_WORKITEM_INSTANCE." + sexp.getMessage());
	      	throw new OWFatalException("OW-0043");
    	}
    	catch(Exception e)
    	{
    		// On any failure, the matching OW_EMAIL_INFO row is set to status 1 with
    		// PROCESSINGDATE cleared, the state getFailedEscalationItems lists and getEmailData
    		// skips. When that marking succeeds, the original error is not rethrown; OW-0043
    		// follows only if the marking itself fails.
    		mLog.fatal("Error in updateSLAStatus OWFatalException "+ e.getMessage());

	      	// Reset the e-mail info record so that it can be picked up again
	      	try
	      	{
	    		mLog.fatal("OW_Escalation_Store:updateStatus ERROR while closing the Statement ",e);
				lSql.append("UPDATE OW_EMAIL_INFO " + " SET STATUS = ? , processingdate = null " );
	    		lSql.append("   WHERE WORKITEMID= ? AND TASKID= ? AND QUEUEID= ? AND ITEMTYPEID = ?   and ESCALATIONID=? and ESCALATIONLEVEL=? ");

		    	if(mLog.isDebugEnabled())
					mLog.debug("query= "+lSql.toString());

				localPrepareStatement = getConnection().prepareStatement(lSql.toString());

				// Bindings: status 1, then work item, task, queue, item type, escalation id and
				// level.
				localPrepareStatement.setInt(1, 1);
				localPrepareStatement.setString(2,iWorkitemid.toString());
				localPrepareStatement.setInt(3,iTaskid);
				localPrepareStatement.setInt(4,iQueueid);
				localPrepareStatement.setInt(5,iItemtypeid);
				localPrepareStatement.setInt(6,iEscId);
				localPrepareStatement.setInt(7,iEscLevel);

				// Execute the non-Select Query
				localPrepareStatement.executeUpdate();
				
				if(localPrepareStatement != null)
					DBResourceUtil.closeResource(localPrepareStatement);
	      	}
	      	catch(SQLException sexp)
			{
				mLog.fatal("SQL Exception in updateSLAStatus: UPDATE OW_EMAIL_INFO." + sexp.getMessage());
				throw new OWFatalException("OW-0043");
			}
			catch(Exception ex)
	        {
	        	mLog.fatal("Error in updateSLAStatus: OW_EMAIL_INFO ",ex);
				throw new OWFatalException("OW-0043");
	        }

    	}
    	finally
    	{
    		if(localPrepareStatement != null)
				DBResourceUtil.closeResource(localPrepareStatement);
    	}
    }

    /**
     * Sends the escalation communication if it is due.
     * @return 1 if sent, 0 if not yet due, -1 on error
     */
    private int sendCommunication(EmailData pEmailData,Timestamp pTs,String pSchemaName,Connection pConn)
				throws OWFatalException
    {
    	boolean error = false;
    	java.util.Date dtTimeToSend = null;
    	BigDecimal iWorkitemid = new BigDecimal("0");
    	int iTaskid = 0;
    	int iProcessId = 0;
        int lApplicationid = 0;
    	int iQueueid = 0;
    	int iItemtypeid = 0;
    	int    strEscaction    = 0;
    	String strTousers = "";
    	String strCC = "";
    	String strBCC = "";
    	String strAddress = "";
    	int iInterval =0;
    	int iEscId = 0;
    	String    strMsgSubject   = "";
    	String    strMsgBody      = "";
    	int lMsgFormatId = 0;
    	String lImplementationClass = "";
    	String lAdditionalParameters = "";

    	String lTo = "";
    	String lCC = "";
    	String lBCC = "";
    	String lSubject = "";
    	String lMsgBody = "";

    	Timestamp lBusinessDate = null;
    	String lSourceCode = "";
    	String lSPTType = "";

    	CacheTableAccessor lCacheAcc = null;
    	Spt_Entity lSPTEntity = null;
    	CalendarFactory lCalFactory = null;

    	int inVal = 0;
    	boolean lError = false;
    	try
    	{
			if(mLog.isDebugEnabled())
				mLog.debug("Inside sendCommunication pEmailData = " + pEmailData);

			// The store is rebound to the caller's connection and schema first, so the
			// deleteRecord, updateTimetoSend and updateStatus calls below run there.
			setConnection(pConn);
			setSchemaName(pSchemaName);

    		if(pEmailData != null)
    		{
    			dtTimeToSend = pEmailData.getTimeToSend();
    			iInterval = pEmailData.getInterval();

    			iWorkitemid = pEmailData.getWorkitemId();
    			iProcessId = pEmailData.getProcessId();
    			iTaskid = pEmailData.getTaskId();
    			iQueueid = pEmailData.getQueueId();
    			iItemtypeid = pEmailData.getItemtypeId();
    			iEscId = pEmailData.getEscalationId();
    			strEscaction = pEmailData.getEscAction();
    			strTousers = pEmailData.getToUsers();
    			strCC = pEmailData.getCc();
    			strBCC = pEmailData.getBcc();
    			strAddress = pEmailData.getAddress();
    			strMsgSubject = pEmailData.getSubject();
    			strMsgBody = pEmailData.getBody();
    			lMsgFormatId = pEmailData.getMessageFormatId();
    			lImplementationClass = pEmailData.getImplementationClass();
    			lAdditionalParameters = pEmailData.getAdditionalParameters();
    			lApplicationid = pEmailData.getApplicationId();
    			lSourceCode = pEmailData.getSourceCode();
    			lBusinessDate = pEmailData.getBusinessDate();

				// Get the source code from the Work Item table
				if(lSourceCode == null)
				{
	   				// The source code is read from the work item when the escalation data has
	   				// none.
	   				WorkItem_Store lWorkItemStore = new WorkItem_Store();
					lWorkItemStore.setConnection(pConn);
	    			lSourceCode = lWorkItemStore.getSourceCode(pEmailData.getWorkitemId());
				}
				mLog.debug("pSchemaName= "+pSchemaName);
    		}

    		if(mLog.isDebugEnabled())
				mLog.debug("before getting spt_entity from cache "+
					"Taskid = "+iTaskid + " , " +
					"Queueid = "+iQueueid + " , " +
					"Itemtypeid = "+iItemtypeid
					);

			// Check in the SPT for spt.spt_type = 'Days'
			lCacheAcc  = new CacheTableAccessor();
			lSPTEntity  = new Spt_Entity();

			// The SPT entry is looked up with the full key, then with queue 0, then with item type
			// and queue both 0. This cache's key takes item type before queue.
			ProcessTaskQueueItem_PrimaryKey lPrimaryKey = new ProcessTaskQueueItem_PrimaryKey(iProcessId,iTaskid,iItemtypeid,iQueueid);
            lSPTEntity = (Spt_Entity)lCacheAcc.getRowFromCache(lPrimaryKey, "OW_SPT");


            if(lSPTEntity == null)
    		{
                lPrimaryKey = new ProcessTaskQueueItem_PrimaryKey(iProcessId,iTaskid,iItemtypeid,0);
    			lSPTEntity = (Spt_Entity)lCacheAcc.getRowFromCache(lPrimaryKey, "OW_SPT");
    		}
            if(lSPTEntity == null)
    		{
                lPrimaryKey = new ProcessTaskQueueItem_PrimaryKey(iProcessId,iTaskid,0,0);
    			lSPTEntity = (Spt_Entity)lCacheAcc.getRowFromCache(lPrimaryKey, "OW_SPT");
    		}
    		if(mLog.isDebugEnabled())
				mLog.debug("lSPTEntity = "+
					lSPTEntity);

    		// Without an SPT entry, lSPTType stays empty and the plain timestamp comparison below
    		// applies.
    		if(lSPTEntity != null)
    			lSPTType = lSPTEntity.getSPT_Type();

    		// Check if the Due Date is reached & instruction is to be send
	    	lCalFactory = new CalendarFactory();

			// Compare the time to send with the Business Date for 'Days'
			// and with the given timestamp otherwise
    		if(mLog.isDebugEnabled())
				mLog.debug("Escl lBusinessDate = " + lBusinessDate + "   lSPTType = "+lSPTType);

				if(mLog.isDebugEnabled())
					mLog.debug("Current Rec = "+pEmailData);

			if(mLog.isDebugEnabled())
			{
				mLog.debug(" dtTimeToSend = "+dtTimeToSend +
							" lBusinessDate = "+lBusinessDate+
							" pTs = "+pTs);
			}

			// For a 'Days' SPT, the business date decides whether the entry is due; otherwise pTs,
			// the later of calendar and local time, decides. Example: a send time of 10:00 against
			// pTs 10:02 gives a positive result, so the entry is sent.
			if(lSPTType.equals("Days"))
			{
				inVal = lBusinessDate.compareTo((Timestamp) dtTimeToSend);
			}
			else
			{
				inVal = pTs.compareTo((Timestamp) dtTimeToSend);
			}

			mLog.debug(" inVal = "+inVal);

			// Check for the picked up record
			if(inVal >= 0)
			{
				if(mLog.isDebugEnabled())
					mLog.debug("inside if !");

				lTo = strTousers;
				lCC = strCC;
				lBCC = strBCC;

				HashMap htMsgformat = null;
				HashMap htAddParamFormat = null;

				CommunicationFactory lCommFactory = new CommunicationFactory();
				ICommunication lCommClass = null;

				HashMap lAttrib = null;
				// Format 0 sends e-mail, 2 a notification and 3 both. A format 1 entry builds and
				// sends nothing but is still deleted or rescheduled below.
				if(lMsgFormatId == 0 || lMsgFormatId == 3)
				{	
					if(mLog.isDebugEnabled())
						mLog.debug("Insdie Email related");
					htMsgformat = getMsgFormat(pSchemaName,strMsgSubject, strMsgBody,iWorkitemid,iTaskid,iQueueid,iItemtypeid,strEscaction,pConn,strTousers,strCC,strBCC, iProcessId);
					if(htMsgformat == null)
						htMsgformat = new HashMap();
					if(mLog.isDebugEnabled())
						mLog.debug("Insdie Email related After Message Format");

				// set additional params in msg format
					htMsgformat.put("host",mHost);
					htMsgformat.put("from",mFrom);
					htMsgformat.put("replyto",mReplyTo);
					htMsgformat.put("attachname",mAttachName);
					htMsgformat.put("attachlocation",mAttachLoc);

					htMsgformat.put("workitemid", iWorkitemid);
					htMsgformat.put("taskid", new Integer(iTaskid));
					htMsgformat.put("queueid", new Integer(iQueueid));
					htMsgformat.put("itemtypeid", new Integer(iItemtypeid));

					if(mLog.isDebugEnabled())
			    		mLog.debug("Communication details= "+"EscalationEmail_Manager [ "+
			   				"Host= " +mHost+
							" From= " +mFrom+
							" To= " +strTousers+
							" CC= " +strCC+
							" BCC= " +strBCC+
							" ReplyTo= " +mReplyTo+
							" Subject= " +lSubject+
							" Body= " +lMsgBody+
							" AttachName= " +mAttachName+
							" AttachLoc= " +mAttachLoc
							);
				}

				if(lMsgFormatId == 2 || lMsgFormatId == 3)
				{
					if(mLog.isDebugEnabled())
						mLog.debug("Insdie Notifi related");
					htAddParamFormat = getAddParamsFormat(pSchemaName, lAdditionalParameters,iWorkitemid,iTaskid,iQueueid,iItemtypeid,strEscaction,pConn, iProcessId);
					if(htAddParamFormat == null)
						htAddParamFormat = new HashMap();
					if(mLog.isDebugEnabled())
						mLog.debug("Insdie Notifi related After Message Format");

					htAddParamFormat.put("workitemid", iWorkitemid);
					htAddParamFormat.put("taskid", new Integer(iTaskid));
					htAddParamFormat.put("queueid", new Integer(iQueueid));
					htAddParamFormat.put("itemtypeid", new Integer(iItemtypeid));
					htAddParamFormat.put("applicationid", new Integer(lApplicationid));
					if(mLog.isDebugEnabled())
						mLog.debug("Insdie Notifi related After Message Format End");
				}

				try
				{
					if(lMsgFormatId == 0 || lMsgFormatId == 3)
					{
						lCommClass = lCommFactory.getCommunicationClass(0,lImplementationClass);
						lCommClass.sendData(htMsgformat);
					}
					if(lMsgFormatId == 2 || lMsgFormatId == 3)
					{
						lCommClass = lCommFactory.getCommunicationClass(2,lImplementationClass);
						lCommClass.sendData(htAddParamFormat);
					}
					if(mLog.isDebugEnabled())
						mLog.debug("-----Communication Sent !");
				}
				catch(Exception e)
				{
					lError =true;
					// A failed send marks the row with status 1 so getEmailData stops picking it.
					// The rethrown error makes the method return -1.
					updateStatus(pSchemaName,iWorkitemid,iTaskid,iQueueid,iItemtypeid,iEscId,1,pConn);
					throw e;
				}

				// Update the table with the send date
				int lRet = 0;

				// Interval 0 means a one-shot escalation: the row is deleted, unless its
				// definition is introduction based. Otherwise TIMETOSEND advances by the interval
				// and PROCESSINGDATE is cleared so the row can be claimed again. Both paths return
				// 1.
				if(iInterval == 0)
				{
					lRet = deleteRecord(iWorkitemid,iTaskid,iQueueid,iItemtypeid,iEscId);
					if(mLog.isDebugEnabled())
						mLog.debug("Record Deleted");
					return 1;
				}
				else
				{
					lRet = updateTimetoSend(iWorkitemid,iTaskid,iQueueid,iItemtypeid,iEscId,iInterval);
					if(mLog.isDebugEnabled())
						mLog.debug("Record Updated");
					return 1;
				}

	        }
	        else
	        {
	        	// Set processing date to null
				unsetProcessingDate(iWorkitemid,iEscId,pConn,pSchemaName);
				// When the entry is not due, unsetProcessingDate releases the claim for this work
				// item and escalation, and 0 is returned.
				return 0;
			}
		}
		catch(OWFatalException e)
		{
			lError=true;
			error = true;
			// OWFatalExceptions return -1 without a log entry here; other errors are logged with
			// the send details.
			return -1;
		}
		catch(Exception e)
		{
			lError =true;
			mLog.fatal("***Error in Sending E-Mail for: Workitem Details-- "+
			"Workitemid= "+iWorkitemid.toString()+" "+
			"Taskid= "+iTaskid +" " +
			"Queueid= "+iQueueid +" " +
			"Itemtypeid= "+iItemtypeid +"  " +
			"E-Mail Details= "+"EscalationEmail_Manager [ "+
   				"Host= " +mHost+
				" From= " +mFrom+
				" To= " +lTo+
				" CC= " +lCC+
				" BCC= " +lBCC+
				" ReplyTo= " +mReplyTo+
				" Subject= " +lSubject+
				" Body= " +lMsgBody+
				" AttachName= " +mAttachName+
				" AttachLoc= " +mAttachLoc
				,
			e);

			mLog.fatal("Error in : sendCommunication",e);
			error = true;
			return -1;
		}
    }

	private static void getHost() throws OWFatalException
	{
		boolean lError = false;
		try
		{
			// Reads host and from through a PropertiesReader. A null for either one throws, which
			// the static block turns into staticErr.
			PropertiesReader dom = new PropertiesReader();
			mHost = dom.getProperty("host");
			mFrom = dom.getProperty("from");

			if(mHost == null || mFrom == null)
			{
				mLog.fatal("'host' and/or 'from' not maintained in Workflow.properties");
				throw new OWFatalException("'host' and/or 'from' not maintained in Workflow.properties");
			}
		}
		catch(OWFatalException fe)
		{
			lError = true;
			throw fe;
		}
		catch(Exception e)
		{
			lError = true;
	    	mLog.fatal("Error in : getHost",e);
	    	throw new OWFatalException("Error in : getHost");
		}
	}
	
	private HashMap getMsgFormat(String pSchemaName, String pMsgSubject, String pMsgBody,
							BigDecimal pWorkitemid,int pTaskid,int pQueueid,
							int pItemtypeid,int pEscAction,
							Connection pConn,
							String pTO, String pCC, String pBCC, int pProcessId )
	{
		HashMap hmMsgFormat = new HashMap();
		String strMsgAndBody = "";
		String lAppSchema = "";

		Product_Store lProdStore = new Product_Store();
		DatabaseUtility_Store lDbUtilStore = new DatabaseUtility_Store();
		String  attributeList = "";
		HashMap lAttrib = null;
		boolean lError =false;
		try
		{
			if(mLog.isDebugEnabled())
				mLog.debug("pMsgSubject= "+pMsgSubject+" "+
							"pMsgBody= "+pMsgBody+" "+
							"pTo:"+pTO+" "+
							"pCC:"+pCC+" "+
							"pBCC:"+pBCC
						);
			// The five parts are joined with spaces so one scan finds every $$ variable.
			// getDollarDollarVar splits on spaces, so a variable must be separated from other text
			// by a space. Example: the subject 'Item $$REF overdue' yields the attribute list REF.
			strMsgAndBody = pMsgSubject+" "+pMsgBody + " " + pTO+ " " +pCC + " " +pBCC;

			attributeList = getDollarDollarVar(strMsgAndBody," ");
			if(!attributeList.equals(""))
			{
				lProdStore.setConnection(pConn);
				lDbUtilStore.setConnection(pConn);

				lAppSchema=pSchemaName;

				lDbUtilStore.setSchemaName(lAppSchema);
				// getColumnValues reads the listed attributes of the work item once, and the same
				// map then fills all five parts.
				lAttrib = lDbUtilStore.getColumnValues(pItemtypeid,attributeList,pWorkitemid,pTaskid, pProcessId);
				if(mLog.isDebugEnabled())
					mLog.debug("***** mAttrib : "+lAttrib);
				// replaceDollarDollarWithValue rejoins tokens with single spaces, so runs of
				// spaces in a template collapse to one.
				pMsgSubject = replaceDollarDollarWithValue(pMsgSubject,lAttrib," ");
				pMsgBody = replaceDollarDollarWithValue(pMsgBody,lAttrib," ");
				pTO = replaceDollarDollarWithValue(pTO,lAttrib," ");
				pCC = replaceDollarDollarWithValue(pCC,lAttrib," ");
				pBCC = replaceDollarDollarWithValue(pBCC,lAttrib," ");
			}

			if(mLog.isDebugEnabled())
				mLog.debug("Message Subject : "+pMsgSubject+ " Message body : "+pMsgBody);
			if(mLog.isDebugEnabled())
				mLog.debug("pTo:"+pTO+" pCC:"+pCC+" pBCC:"+pBCC);

			hmMsgFormat.put("subject",pMsgSubject);
			hmMsgFormat.put("body",pMsgBody);
			hmMsgFormat.put("to",pTO);
			hmMsgFormat.put("cc",pCC);
			hmMsgFormat.put("bcc",pBCC);
		}
		catch(Exception e)
		{
			lError = true;
			// Errors are only logged. The map is filled only at the end, so after a failure it is
			// returned empty.
			mLog.fatal("Error in getMsgFormat() ",e);
		}
		return hmMsgFormat;
	}

    private int sendGroupEmail(HashMap pEmailDetails, Timestamp lTs, String pSchemaName, Connection pConn) {
        java.util.Date dtTimeToSend = null;
        HashMap lBodyWorkItemMap = null;
        String lMsgSubject = null;
        StringBuffer lMsgBody = new StringBuffer();
        ArrayList lWorkItemList = null; //list of workitemids for combined email
        CommunicationFactory lCommFactory = null;
        ICommunication lCommClass = null;
        int iTaskid = 0, iQueueid = 0, iItemtypeid = 0, iEscId = 0, lSuccessNo = 0, iInterval = 0;
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside sendGroupEmail");
        }
        boolean lError = false;

        if (pEmailDetails != null && pEmailDetails.size() > 0) {
            try {
                // check for the time to send
                dtTimeToSend = (java.sql.Timestamp) pEmailDetails.get("TIMETOSEND");
                // The group's send time is that of its first due entry, and lTs is compared
                // against it once for the whole group.
                if (lTs.compareTo(dtTimeToSend) >= 0) {
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("Inside if block");
                    }
                    //send the email

                    iTaskid = ((Integer) pEmailDetails.get("taskid")).intValue();
                    iQueueid = ((Integer) pEmailDetails.get("queueid")).intValue();
                    iItemtypeid = ((Integer) pEmailDetails.get("itemtypeid")).intValue();
                    iEscId = ((Integer) pEmailDetails.get("ESCALATIONID")).intValue();
                    iInterval = ((Integer) pEmailDetails.get("INTERVAL")).intValue();
                    Object msgBody = pEmailDetails.get("body");
                    // The store is rebound to the caller's connection and schema, which the batch
                    // delete, reschedule and status calls below use.
                    this.setConnection(pConn);
                    this.setSchemaName(pSchemaName);
                    lWorkItemList = new ArrayList();
                    if (msgBody instanceof ArrayList) {
                        if (mLog.isDebugEnabled()) {
                            mLog.debug("msgBody instanceof ArrayList");
                        }
                        ArrayList arrList = (ArrayList) msgBody;
                        for (int i = 0; i < arrList.size(); i++) {
                            lBodyWorkItemMap = (HashMap) arrList.get(i);
                            lWorkItemList.add(lBodyWorkItemMap.get("workitemid"));
                            // Example: bodies 'A' and 'B' become '<p>A</p><p>B</p>'. The subject
                            // comes from the first map only.
                            lMsgBody.append("<p>");
                            lMsgBody.append((String) lBodyWorkItemMap.get("body"));
                            lMsgBody.append("</p>");
                            if (lMsgSubject == null) {
                                lMsgSubject = (String) lBodyWorkItemMap.get("subject");
                                pEmailDetails.put("subject", lMsgSubject);
                                if (mLog.isDebugEnabled()) {
                                    mLog.debug("lMsgSubject: " + lMsgSubject);
                                }

                            }
                        }

                    }
                    pEmailDetails.put("body", lMsgBody.toString());
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("lMsgBody: " + lMsgBody.toString());
                    }

                    try {

                        lCommFactory = new CommunicationFactory();
                        lCommClass = lCommFactory.getCommunicationClass(0, (String) pEmailDetails.get("IMPLEMENTATIONCLASS"));
                        lCommClass.sendData(pEmailDetails);
                        // Success counts every work item in the group, since one e-mail carries
                        // them all.
                        lSuccessNo = lWorkItemList.size();
                    } catch (Exception e) {
                        lError = true;
                        // A failure gives every work item of the group status 1. The rethrown
                        // error makes the method return -1.
                        updateStatus(pSchemaName, lWorkItemList, iTaskid, iQueueid,
                                iItemtypeid, iEscId, 1, pConn);
                        throw e;


                    }
                    // delete or update the record after sending the e-mail
                    if (iInterval == 0) {
                        // The interval of the group's first due entry applies to every row: 0
                        // deletes them all, any other value reschedules them all.
                        this.deleteRecord(lWorkItemList, iTaskid, iQueueid, iItemtypeid, iEscId);
                        if (mLog.isDebugEnabled()) {
                            mLog.debug("Records Deleted");
                        }
                        return (lSuccessNo);
                    } else //update the new time to send
                    {
                        this.updateTimetoSend(lWorkItemList, iTaskid, iQueueid, iItemtypeid, iEscId, iInterval);
                        if (mLog.isDebugEnabled()) {
                            mLog.debug("Record Updated");
                        }
                        return (lSuccessNo);
                    }
                } else {
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("Inside else block");
                    }
                }
                // Returns 0 when the group's send time still lies ahead.
                return (0);
            } catch (OWFatalException e) {
                lError = true;
                return (-1);
            } catch (Exception e) {
                lError = true;
                mLog.fatal("Error in : sendGroupEmail", e);
                return (-1);
            }
        } else {
            if (mLog.isDebugEnabled()) {
                mLog.debug("pEmailDetails: " + pEmailDetails);
            }
            return (0);
        }

    }

    /*
     * Returns a map of the key=value pairs in pAdditionalParameters, with the
     * $$ variables replaced by their attribute values.
     */
    private HashMap getAddParamsFormat(String pAppSchema, String pAdditionalParameters,
            BigDecimal pWorkitemid, int pTaskid, int pQueueid,
            int pItemtypeid, int pEscAction, Connection pConn,int pProcessId) {
        String delimiter = "#";
        String lAppSchema = "";
        String lDbAttriName = null;
        String lAttribList = "";
        String lFinalStr = "";
        HashMap hmKeyVal = null;
        Task_Store lTaskStore = null;
        Product_Store lProdStore = new Product_Store();
        DatabaseUtility_Store lDbUtilStore = new DatabaseUtility_Store();
        HashMap lAttrib = null;
        boolean lError = false;

        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Insdie getAddParamsFormat");
            }


            // Null or blank parameters return null, and both callers then use an empty map
            // instead.
            if (pAdditionalParameters == null || pAdditionalParameters.trim().equals("")) {
                return null;
            }

            // Example: 'to=$$EMAIL#ref=$$REF' gives the attribute list EMAIL,REF.
            lAttribList = this.getDollarDollarVar(pAdditionalParameters, delimiter);
            if (mLog.isDebugEnabled()) {
                mLog.debug("lAttribList= " + lAttribList);
            }


            lTaskStore = new Task_Store();
            // A task-specific attribute view takes precedence. The product's view is used only
            // when the task has none.
            lDbAttriName = lTaskStore.getDbAttributeName(pItemtypeid, pTaskid,pProcessId);

            //if no task specific attribute found then go for product specific
            if (lDbAttriName == null) {
                lProdStore.setConnection(pConn);
                lDbAttriName = lProdStore.getDbAttributeName(pItemtypeid);
            }
            // '0' means no view: no values are read, and each $$ variable becomes an empty string.
            if (!lDbAttriName.equals("0")) {
                if (!lAttribList.equals("")) {
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("inside if");
                    }
                    lDbUtilStore.setConnection(pConn);
                    lAppSchema = pAppSchema;
                    lDbUtilStore.setSchemaName(lAppSchema);
                    if (lAttrib == null) {
                        lAttrib = lDbUtilStore.getColumnValues(pItemtypeid, lAttribList, pWorkitemid,
                                pTaskid,pProcessId);
                    }
                }
            }
            lFinalStr = this.replaceDollarDollarWithValue(pAdditionalParameters, lAttrib, delimiter);
            hmKeyVal = this.getKeyValuesInMap(lFinalStr, delimiter);
            return hmKeyVal;
        } catch (OWFatalException e) {
            lError = true;
            mLog.fatal("Error in getAddParamsFormat() " + e.getMessage());
            // Errors return null, which the callers turn into an empty map before adding their own
            // keys.
            return null;
        } catch (Exception e) {
            lError = true;
            mLog.fatal("Error in getAddParamsFormat() ", e);
            return null;
        }
    }


    public void updateStatus(String pAppName, String pWidList, String pTaskList,
            String pQueueList, String pProductList, String pEscIdList, int pStatus) throws OWFatalException, OWException {
        boolean error = false;
        Application_Store lAppStore = new Application_Store();
        Connection lConn = null;
        boolean lError = false;
        String appSchema;
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Entering updateStatus");
            }
            try {
                lConn = this.getConnection();
            } catch (Exception ce) {
                lError = true;
                if (mLog.isDebugEnabled()) {
                    mLog.debug("updateStatus: Caught ConnectionException :" + ce.toString());
                }
                throw new OWFatalException("OW-0044");
            }
            // The application name is resolved to its id through the application_id_label cache,
            // then to its schema, which becomes this store's schema for the updates.
            int lAppId = ((Integer) new CacheTableAccessor().getRowFromCache(pAppName, "application_id_label")).intValue();
            lAppStore.setConnection(lConn);
            appSchema = lAppStore.getSchemaName(lAppId);

            this.setSchemaName(appSchema);
            // The five lists run in parallel: the n-th token of each describes one row. Example:
            // wids '101,102', tasks '5,5', queues '0,0', products '7,7' and escalation ids '33,34'
            // give two updates. The work item list drives the loop, so the others need as many
            // tokens, or nextToken throws and the call ends with OW-99999.
            StringTokenizer stWids = new StringTokenizer(pWidList, ",");
            StringTokenizer stTaskIds = new StringTokenizer(pTaskList, ",");
            StringTokenizer stQueueIds = new StringTokenizer(pQueueList, ",");
            StringTokenizer stProductIds = new StringTokenizer(pProductList, ",");
            StringTokenizer stEscIds = new StringTokenizer(pEscIdList, ",");
            BigDecimal lWid = null;
            int lTaskid = 0, lQueueid = 0, lProductid = 0, lEscid = 0;
            while (stWids.hasMoreTokens()) {
                lWid = new BigDecimal(stWids.nextToken());
                lTaskid = Integer.parseInt(stTaskIds.nextToken());
                lQueueid = Integer.parseInt(stQueueIds.nextToken());
                lProductid = Integer.parseInt(stProductIds.nextToken());
                lEscid = Integer.parseInt(stEscIds.nextToken());

                // Each row is updated on its own with the six-argument updateStatus.
                updateStatus(lWid, lTaskid, lQueueid, lProductid, lEscid, pStatus);

            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving updateStatus ");
            }

        }
        catch (OWFatalException owf) {
            lError = true;
            error = true;
            throw owf;
        } catch (Exception e) {
            lError = true;
            error = true;
            mLog.fatal("Error updateStatus ", e);
            throw new OWFatalException("OW-99999");
        }
    }
    private void updateStatus(String pSchema, BigDecimal pWorkitemid, int pTaskid, int pQueueid, int pItemtypeid,
            int pEscId, int pStatus, Connection pConn) {
        Connection lConnWhile = null;
        boolean error = false;
        new OW_Escalation_Store();
        boolean lError = false;
        boolean isEjb = false;

        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside updateStatus");
            }
            // Rebinds the store to pConn and pSchema, then delegates. Every failure is swallowed,
            // and only those that are not OWFatalException are logged, so the caller's own error
            // handling carries on undisturbed.
            lConnWhile = pConn;
            if (lConnWhile == null) {
                error = true;
                mLog.fatal("Connection is NULL");
                throw new OWException("updateStatus Connection Error ");
            }
            this.setConnection(lConnWhile);
            this.setSchemaName(pSchema);
            this.updateStatus(pWorkitemid, pTaskid, pQueueid,
                    pItemtypeid, pEscId, pStatus);


        } catch (OWFatalException de) {
            lError = true;
            error = true;
        } catch (Exception e) {
            lError = true;
            mLog.fatal("Error in updateStatus ", e);
            error = true;
        }

    }
    private void updateStatus(String pSchema, BigDecimal pWorkitemid, int pTaskid, int pQueueid, int pItemtypeid,
        int pEscId, int pStatus, Connection pConn,int pSLAID, int pEscLevel) {
    Connection lConnWhile = null;
    boolean error = false;
    new OW_Escalation_Store();
    boolean lError = false;
    boolean isEjb = false;

    try {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside updateStatus");
        }
        // Same wrapper as above for the level-narrowed updateStatus. Failures are swallowed here
        // as well.
        lConnWhile = pConn;
        if (lConnWhile == null) {
            error = true;
            mLog.fatal("Connection is NULL");
            throw new OWException("updateStatus Connection Error ");
        }
        this.setConnection(lConnWhile);
        this.setSchemaName(pSchema);
        this.updateStatus(pWorkitemid, pTaskid, pQueueid,
                pItemtypeid, pEscId, pStatus, pSLAID, pEscLevel);


    } catch (OWFatalException de) {
        lError = true;
        error = true;
    } catch (Exception e) {
        lError = true;
        mLog.fatal("Error in updateStatus ", e);
        error = true;
    }

}
    /* Returns the attribute names marked with $$ in pStr, split on pDelim,
     * as a comma separated list with the $$ removed.
     *
     * @param pStr
     * @param pDelim
     * @return
     * @throws Exception
     */
    private String getDollarDollarVar(String pStr, String pDelim) throws Exception {
        String lRet = "";
        StringTokenizer lStrTok;
        String lVar = "";
        int lPos;
        boolean lError = false;
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside getDollarDollarVar");
        }
        // Returns an empty string when pStr is null, empty or contains no $$.
        if ((pStr != null) && (pStr.length() != 0) && (pStr.indexOf("$$") != -1)) {
            lStrTok = new StringTokenizer(pStr, pDelim);
            while (lStrTok.hasMoreTokens()) {
                lVar = lStrTok.nextToken();
                if (mLog.isDebugEnabled()) {
                    mLog.debug("token= " + lVar);
                }
                lPos = lVar.indexOf("$$");

                if (lPos != -1) {

                    // With '#', the name is everything after the $$, so 'to=$$EMAIL' gives EMAIL.
                    // With any other delimiter the first two characters are dropped, so the token
                    // must start with $$, and one trailing punctuation character is removed:
                    // '$$REF,' gives REF.
                    if (pDelim.equals("#")) {
                        lVar = lVar.substring(lPos + 2, lVar.length());
                    } else {
                        lVar = lVar.substring(2);
                        lVar = removeCharacters(lVar);
                    }
                    lRet += lVar + ",";
                }
            }
            // Drops the final comma. The check above guarantees some token holds $$, so at least
            // one name is present.
            lRet = lRet.substring(0, lRet.length() - 1);
        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving getDollarDollarVar");
        }
        return lRet;
    }

    /**
     * pCompleteStr contains the original string with $$ attributes.
     * This function will return the same string after replacing
     * $$ vars with values.
     *
     * phDollarDollarValues holds the Attribute_Entity values of the $$
     * attributes defined in pCompleteStr.
     *
     * If any value is null, blank is used.
     *
     * @param pCompleteStr
     * @param phDollarDollarValues
     * @param pDelim
     * @return
     * @throws Exception
     */
    private String replaceDollarDollarWithValue(String pCompleteStr,
            HashMap phDollarDollarValues, String pDelim) throws Exception {
        String lRet = "";
        StringTokenizer lStrTok;
        String lVar = new String();
        String lValue = "";
        String lArrib = "";
        Attribute_Entity lObjValue;
        boolean lError = false;
        int lPos;
        // A null or empty input returns a single space, not an empty string.
        if ((pCompleteStr == null) || (pCompleteStr.length() == 0)) {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Null string, returning");
            }
            return " ";
        }

        lStrTok = new StringTokenizer(pCompleteStr, pDelim);
        while (lStrTok.hasMoreTokens()) {
            lVar = lStrTok.nextToken();
            if (mLog.isDebugEnabled()) {
                mLog.debug("token= " + lVar);
            }
            lPos = lVar.indexOf("$$");

            if (lPos != -1) {
                // Example: the token '$$REF,' holds a comma, so the name read is REF. A token
                // without punctuation keeps everything after the $$ as the name.
                if (isCharacterAtEnd(lVar)) {
                    lArrib = lVar.substring(lPos + "$$".length(), lVar.length() - 1);
                } else {
                    lArrib = lVar.substring(lPos + "$$".length(), lVar.length());
                }
                if (mLog.isDebugEnabled()) {
                    mLog.debug("before get " + lArrib);
                }

                // A name missing from the map, or a null map, becomes an empty string.
                lObjValue = phDollarDollarValues != null ? (Attribute_Entity) phDollarDollarValues.get(lArrib) : null;

                if (lObjValue != null) {
                    lValue = lObjValue.getAttributeValue();
                    if (lValue == null) {
                        lValue = "";
                    }

                } else {
                    lValue = "";

                }

                if (mLog.isDebugEnabled()) {
                    mLog.debug("after get " + lValue);
                }
                StringBuffer lStrBufVar = new StringBuffer(lVar);
                // With a delimiter other than '#', the replacement starts at the token's first
                // character, so the $$ and any text before it in that token are replaced. With
                // '#', text before the $$, such as 'to=', is kept.
                if (!pDelim.equals("#")) {
                    lPos = 0;
                }
                if (isCharacterAtEnd(lVar)) {
                    lStrBufVar = lStrBufVar.replace(lPos, lStrBufVar.length() - 1, lValue);
                } else {
                    lStrBufVar = lStrBufVar.replace(lPos, lStrBufVar.length(), lValue);
                }
                lVar = lStrBufVar.toString();
                lStrBufVar = null;
            }
            // Tokens are rejoined with the delimiter and the last one is dropped, so repeated
            // delimiters in the input come back as one. Example: 'Item $$REF, late' with REF=A1
            // gives 'Item A1, late'.
            lRet += lVar + pDelim;
        }
        lRet = lRet.substring(0, lRet.length() - 1);
        return lRet;
    }

    /**
     * Returns true when the string contains any of , . : ; # @ anywhere, not only at its end.
     * Callers then drop the last character, so '$$REF.' is read as REF.
     */
    private boolean isCharacterAtEnd(String pStr) {
        if ((pStr.indexOf(",") != -1) || (pStr.indexOf(".") != -1) || (pStr.indexOf(":") != -1)
        || (pStr.indexOf(";") != -1) || (pStr.indexOf("#") != -1) || (pStr.indexOf("@") != -1)) {
            return true;
        } else {
            return false;
        }
    }

    private void updateStatus(String pSchema, ArrayList pWorkitemList, int pTaskid, int pQueueid, int pItemtypeid,
            int pEscId, int pStatus, Connection pConn) {
        Connection lConnWhile = null;
        boolean error = false;
        boolean lError = false;
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside updateStatus");
            }
            lConnWhile = pConn;
            if (lConnWhile == null) {
                error = true;
                mLog.fatal("Connection is NULL");
                throw new OWException("updateStatus Connection Error ");
            }
            this.setConnection(lConnWhile);
            this.setSchemaName(pSchema);
            this.updateStatus(pWorkitemList, pTaskid, pQueueid,
                    pItemtypeid, pEscId, pStatus);


        } catch (OWFatalException de) {
            lError = true;
            error = true;
        } catch (Exception e) {
            lError = true;
            mLog.fatal("Error in updateStatus ", e);
            error = true;
        }

    }

    private HashMap getKeyValuesInMap(String pStr, String pDelim) throws Exception {
        StringTokenizer lStrTok;
        String lKeyVal = "";
        String lKey = "";
        String lVal = "";
        HashMap lhMap = null;
        boolean lError = false;
        int lPos;
        // Null or empty input returns null.
        if ((pStr != null) && (pStr.length() != 0)) {
            lhMap = new HashMap();
            lStrTok = new StringTokenizer(pStr, pDelim);
            while (lStrTok.hasMoreTokens()) {
                lKeyVal = lStrTok.nextToken();
                if (mLog.isDebugEnabled()) {
                    mLog.debug("token= " + lKeyVal);
                }
                // Each token is split at its first '=', so values may contain more '=' signs; a
                // token with no '=' makes substring throw. Example: 'a=1#b=x=y' gives {a=1,
                // b=x=y}. A repeated key keeps its last value.
                lPos = lKeyVal.indexOf("=");
                lKey = lKeyVal.substring(0, lPos);
                lVal = lKeyVal.substring(lPos + 1, lKeyVal.length());
                lhMap.put(lKey, lVal);
            }
        }
        return lhMap;
    }
    private String removeCharacters(String pStr) {

        // Drops the last character when the string contains any of , . : ; # @. getDollarDollarVar
        // uses this to strip trailing punctuation from $$ names, as in 'REF.' to 'REF'.
        if ((pStr.indexOf(",") != -1) || (pStr.indexOf(".") != -1) || (pStr.indexOf(":") != -1)
        || (pStr.indexOf(";") != -1) || (pStr.indexOf("#") != -1) || (pStr.indexOf("@") != -1)) {

            pStr = pStr.substring(0, pStr.length() - 1);
        }
        return pStr;
    }
    public void sendEmail(Email_Entity pEmail_Entity) throws OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering sendEmail()");
        }
        String lTo = "", lBcc = "", lCc = "", lHost = "", lSubject = "",
                lAttachName = "", lAttachLoc = "", lFrom = "", lBody = "",lReplyto= "";
        HashMap lEmailMap = new HashMap();
        CommunicationFactory lCommFactory = new CommunicationFactory();
        ICommunication lCommClass = null;
        boolean lError = false;
        try {
            // A null entity throws OW-1074 to the caller. Any other failure, a send error
            // included, is only logged.
            if (pEmail_Entity == null) {
                throw new OWFatalException("OW-1074");
            }
            lTo = pEmail_Entity.getTo();
            lBcc = pEmail_Entity.getBcc();
            lCc = pEmail_Entity.getCc();
            lHost = pEmail_Entity.getHost();
            lFrom = pEmail_Entity.getFrom();
            lSubject = pEmail_Entity.getSubject();
            lBody = pEmail_Entity.getBody();
            lAttachName = pEmail_Entity.getAttachName();
            lReplyto=pEmail_Entity.getReplyTo();
            lAttachLoc = pEmail_Entity.getAttachLocation();
            lEmailMap.put("to", lTo);
            lEmailMap.put("bcc", lBcc);
            lEmailMap.put("cc", lCc);
            // An empty host or sender falls back to the static values read from the properties.
            if (lHost.equals("")) {
                lHost = mHost;
            }
            lEmailMap.put("host", lHost);
            if (lFrom.equals("")) {
                lFrom = mFrom;
                lEmailMap.put("from", lFrom);
            }
            lEmailMap.put("from", lFrom);
            lEmailMap.put("subject", lSubject);
            lEmailMap.put("body", lBody);
            lEmailMap.put("attachname", lAttachName);
            lEmailMap.put("attachlocation", lAttachLoc);
            lEmailMap.put("replyto", lReplyto);

            if (mLog.isDebugEnabled()) {
                mLog.debug("lHost = " + lHost + " lFrom = " + lFrom + "lTo = " + lTo + "lBcc = " + lBcc + "lCc = "
                        + lCc);
            }

            // Asks the factory for the class of type 0, passing no implementation class.
            lCommClass = lCommFactory.getCommunicationClass(0, null);
            lCommClass.sendData(lEmailMap);
            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving sendEmail()");
            }
        } catch (OWFatalException e) {
            lError = true;
            throw e;
        } catch (Exception e1) {
            lError = true;
            mLog.fatal("Error in Sending E-Mail for: = ", e1);
        }
    }
 

    /**
     *Used to unlock a locked row
     *
     * @param pConn
     * @param pSchema
     * 
     */    
    private void unsetProcessingDate(BigDecimal pWorkitemid, int pEscId,  Connection pConn, String pSchema ) throws OWFatalException
    {
    	
    	if(mLog.isDebugEnabled())
		{
    		mLog.debug("Entering unsetProcessingDate for pWorkitemid :: "+pWorkitemid+" pEscId :: "+pEscId);
		}
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        try
        {
            StringBuffer lSqlQuery = new StringBuffer();
            // Clears the claim on every row of this work item and escalation id, whatever its
            // task, queue or level, so getEmailData can select those rows again once they are due.
            lSqlQuery.append("UPDATE OW_EMAIL_INFO ");
            lSqlQuery.append(" SET PROCESSINGDATE = null");
            lSqlQuery.append(" WHERE WorkItemId = ?  AND EscalationId = ?");
            if(mLog.isDebugEnabled())
    		{
            	mLog.debug(lSqlQuery.toString());
    		}
            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setBigDecimal(1, pWorkitemid);
            lPreparedStatement.setInt(2, pEscId);
            lResultSet = lPreparedStatement.executeQuery();
            if(lResultSet==null)
            	throw new OWFatalException(" Unable to unset processing date ");
            
        }
        catch(SQLException pSqlEx)
        {
        	mLog.fatal(" SQLException occured: " + pSqlEx.getMessage());
            // SQL errors are rethrown with the exception text as the message instead of a code.
            throw new OWFatalException(pSqlEx.toString());
        }
        finally
        {
            try
            {
                if(lPreparedStatement != null)
                    lPreparedStatement.close();
                if(lResultSet != null)
                    lResultSet = null;
            }
            catch(SQLException pSqlEx){throw new OWFatalException(pSqlEx.toString());}
        }
    }

    /**
     * Retrieves AuditTrail data
     * @param pConn
     * @param pEntity
     * @return
     * @throws OWException
     * @throws OWFatalException
     */
    public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
    {
        return null;
    }

    /**
     * compareAuditTrailData
     *
     * @param pConn Connection
     * @param pEntity Object
     * @return IEntity
     * @throws OWException
     * @throws OWFatalException
     */
    public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
    {
        return null;
    }

    /**
	 * This method is used to get the notification object
	 *
	 * @param pProcessId int
	 * @param pTaskId int
	 * @param pQueueId int
	 * @param pItemtypeId int
	 * @return Notification_Entity
	 * @throws OWException
	 * @throws OWFatalException
	 */
	public Notification_Entity getExitNotificationEntity(int pProcessId, int pTaskId, int pQueueId, int pItemtypeId) throws OWException, OWFatalException
	{
		mLog.debug("Inside getExitNotificationEntity pProcessId = "+pProcessId+" pTaskId = "+pTaskId+ " pQueueId = "+pQueueId+" pItemtypeId = "+pItemtypeId);

		ProcessTaskQueueItem_PrimaryKey lPrimaryKey = null;
		Notification_Entity lNotificationEntity = null;
		try
		{
			// Builds the key in the order buildExitNotificationCache uses. Returns null when no
			// exit escalation is cached; any error becomes OW-9999.
			lPrimaryKey = new ProcessTaskQueueItem_PrimaryKey(pProcessId, pTaskId, pQueueId, pItemtypeId);
			// The cache accessor is created on first use and kept on this instance for later
			// lookups.
			if(mCacheAccessor == null)
			{
				mCacheAccessor = new CacheTableAccessor();
			}
			lNotificationEntity = (Notification_Entity) mCacheAccessor.getRowFromCache(lPrimaryKey, "OW_ESCALATION_ON_EXIT");
			mLog.debug("Leaving getExitNotificationEntity lNotificationEntity = "+lNotificationEntity);
		}
		catch(Exception ex)
		{
			mLog.fatal("Exception in getExitNotificationEntity", ex);
			throw new OWFatalException("OW-9999");
		}
		return lNotificationEntity;
	}

	/**
	 * This method is used to get the notification list for level 0
	 *
	 * @param pProcessId int
	 * @param pTaskId int
	 * @param pQueueId int
	 * @param pItemtypeId int
	 * @return ArrayList
	 * @throws OWException
	 * @throws OWFatalException
	 */
	public ArrayList getNotificationList(int pProcessId, int pTaskId, int pQueueId, int pItemtypeId) throws OWException, OWFatalException
	{
		// Reads the level 0 list: the entries whose level string includes 0, requests saved with a
		// blank level among them.
		return getNotificationList(pProcessId, pTaskId, pQueueId, pItemtypeId, 0);
	}
	/**
	 * This method is used to get the notification list
	 *
	 * @param pProcessId int
	 * @param pTaskId int
	 * @param pQueueId int
	 * @param pItemtypeId int
	 * @param level int
	 * @return ArrayList
	 * @throws OWException
	 * @throws OWFatalException
	 */
	public ArrayList getNotificationList(int pProcessId, int pTaskId, int pQueueId, int pItemtypeId, int level) throws OWException, OWFatalException
	{
		mLog.debug("Inside getNotificationList pTaskId = "+pTaskId+" pItemtypeId = "+pItemtypeId+" pQueueId = "+pQueueId);

		ProcessTaskQueueItemLevel_PrimaryKey lPrimaryKey = null;
		ArrayList lNotificationList = null;
		Object lEscObject = null;
		try
		{
			// Returns the list cached by buildNotificationCache for this key, or null when none is
			// cached.
			lPrimaryKey = new ProcessTaskQueueItemLevel_PrimaryKey(pProcessId, pTaskId, pQueueId, pItemtypeId, level);
			if(mCacheAccessor == null)
			{
				mCacheAccessor = new CacheTableAccessor();
			}
			lEscObject = mCacheAccessor.getRowFromCache(lPrimaryKey, "OW_ESCALATIONS");
			if(lEscObject != null)
			{
				lNotificationList = (ArrayList) lEscObject;
			}
			mLog.debug("Leaving getNotificationList lNotificationList = "+lNotificationList);
		}
		catch(Exception ex)
		{
			mLog.fatal("Exception in getNotificationList", ex);
			throw new OWFatalException("OW-9999");
		}
		return lNotificationList;
	}


	/**
	 * This method is used to get the notification level object
	 *
	 * @param pWorkitemid BigDecimal
	 * @param pUser String
	 * @param pProcessId int
	 * @param pTaskId int
	 * @param pItemtypeId int
	 * @param pQueueId int
	 * @param pPriority String
	 * @param pEscLevel int
	 * @return Object
	 * @throws OWException
	 * @throws OWFatalException
	 */
	public Object getEscLevelObj(BigDecimal pWorkitemid, String pUser, int pProcessId, int pTaskId, int pItemtypeId, int pQueueId,
			String pPriority, int pEscLevel) throws OWException, OWFatalException
	{
		mLog.debug("Inside getNotificationList pProcessId = "+pProcessId+" pTaskId = "+pTaskId+ " pItemtypeId = "+pItemtypeId+
				" pQueueId = "+pQueueId+" pPriority = "+pPriority+" pEscLevel = "+pEscLevel);

		ProcessTaskQueueItemLevelPriority_PrimaryKey lPrimaryKey = null;
		HashMap mRuleInputMap = null;
		Connection lConn=null;
		try
		{
			
				// A separate connection from ServiceLocator serves the transaction read and is
				// closed in finally. A failure is printed, and the connection stays null.
				lConn = ServiceLocator.getInstance().getConnection(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// The indexer receives the connection and N for each of the check and grid flags.
		Hashtable hashParameters = new Hashtable();
		hashParameters.put("CONNECTION",lConn);
		hashParameters.put("FIELD_PROPS_AVAILABLE","N");
		hashParameters.put("PERFORM_DATA_CHECKS","N");
		hashParameters.put("PERFORM_CONTENT_CHECKS","N");
		hashParameters.put("PERFORM_MANDATORY_CHECKS","N");
		hashParameters.put("GRIDREQUIRED","N");
		IwIndexerAPI_DS indexerAPI = new IwIndexerAPI_DS();
		try
		{		
			HashMap resultMap=indexerAPI.getTransactionById(pWorkitemid,pItemtypeId,hashParameters,pUser);
			// Only an ERROR_CODE of '0' builds a rule input map; otherwise mRuleInputMap stays
			// null.
			if("0".equals((String)resultMap.get("ERROR_CODE")))
			{
				IwTransactionData objTransactionData = (IwTransactionData) resultMap.get("RECORD");
				mRuleInputMap = indexerAPI.buildRuleInputMap(objTransactionData);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally{
			try {
				if(lConn != null)
					lConn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		SlaDetail_Entity lSLADetailEntity = null;
		try
		{
			// SLA details are cached per process, task, queue, item type, level and priority
			// string.
			lPrimaryKey = new ProcessTaskQueueItemLevelPriority_PrimaryKey(pProcessId, pTaskId, pQueueId, pItemtypeId, pEscLevel, pPriority);
			if(mCacheAccessor == null)
			{
				mCacheAccessor = new CacheTableAccessor();
			}
			ArrayList<SlaDetail_Entity> arrSlaDetailEntity = (ArrayList) mCacheAccessor.getRowFromCache(lPrimaryKey, "OW_SLA");

			if(arrSlaDetailEntity!=null){
				for (int i = 0; i < arrSlaDetailEntity.size(); i++)
				{
					lSLADetailEntity = arrSlaDetailEntity.get(i);					
					if("Y".equals(lSLADetailEntity.getRuleRequired())){

						String ruleId = lSLADetailEntity.getRuleID();;
						HashMap mRuleResultMap = null;
						HashMap mRuleResultSetMap = null;
						HashMap lMapRuleExecution = IwIPSHRuleImpl.executeRule(ruleId, mRuleInputMap,false);
						if (lMapRuleExecution != null)
						{
							mRuleResultMap = (HashMap) lMapRuleExecution.get("RESULT");
							if (mRuleResultMap != null)
							{
								mRuleResultSetMap = (HashMap) mRuleResultMap.get("RULERESULT");
								if (mRuleResultSetMap != null)
								{
									// The first detail whose rule reports CRITERIA_SATISFIED true
									// is returned at once.
									if("true".equalsIgnoreCase((String) mRuleResultSetMap.get("CRITERIA_SATISFIED"))){
										return lSLADetailEntity;
									}
								}
							}
						}						
						// A detail whose rule did not pass is dropped. If it is the last one
						// examined, the result is null.
						lSLADetailEntity=null;
					}					
				}
			}
			mLog.debug("Leaving getEscLevel  = "+lSLADetailEntity);
		}
		catch(Exception ex)
		{
			mLog.fatal("Exception in getEscLevel", ex);
			throw new OWFatalException("OW-9999");
		}
		// Example: details [A with no rule, B with a failing rule] return null, while [B, A]
		// return A. The result is the last detail examined unless a rule passed earlier.
		return lSLADetailEntity;
	}
	public int getSlaIdHashCode(String slaId)
	{
		// insertRecord uses this value as the new ESCALATIONID.
		return HashCodeUtility.getHashCode(slaId);

	}

}
