package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.WFLogger;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Entity for Queue Cache Count.
 *
 */
public class QueueCacheCount implements Serializable {

  
	/** log */
	private static WFLogger mLog = WFLogger.getInstance(QueueCacheCount.class.getName());
	/** Hashtable */
    private Hashtable mHashtable = null;
    /**
     * Cache Expiry Time
     */
    private long mExpiryTime = 0;
    /**
     * Flag indicating whether cache is fetched or not
     */
    private boolean mQueueAccessed = false;
    /**
     * Application Id.
     */
    private int mAppId = 0;
    /**
     * FilterClause with bind variables.
     */
    private String mFilterClause = null;
    /**
     * Condition with bind variables.
     */
    private String mCondition = null;
    /**
     * Master Doc type.
     */
    private String mMasterDoctype = null;
    /**
     * Queue Id.
     */
    private String mQueueId = null;

    /** Table Names. */

    private String[] mTableNames = null;
    
    /** ArchiveTableNames. */

    private String[] mArchiveTableNames = null;

    
    /**
     * Process Id.
     */
    private String mProcessId = null;
    
    /**
     * @return String Process Id.
     */
    public final String getProcessId() {
        // Held as a String here, although the other entities hold the process id as an int;
        // callers must convert between the two.
        return this.mProcessId;
    }

    /**
     * @param pProcessId Process Id.
     */
    public final void setProcessId(final String pProcessId) {
        this.mProcessId = pProcessId;
    }
    
    /**
     * @return String Filter Clause.
     */
    public final String getFilterClause() {
        // Per the field comment the clause carries bind variables, so its values must be bound
        // separately before the query runs.
        return this.mFilterClause;
    }

    /**
     * @param pFilterClause Filter Clause.
     */
    public final void setFilterClause(final String pFilterClause) {
        this.mFilterClause = pFilterClause;
    }

    /**
     * @return String Condition.
     */
    public final String getCondition() {
        return this.mCondition;
    }

    /**
     * @param pCondition Condition.
     */
    public final void setCondition(final String pCondition) {
        this.mCondition = pCondition;
    }

    /**
     * @return String Master Doc type.
     */
    public final String getMasterDoctype() {
        return this.mMasterDoctype;
    }

    /**
     * @param pMasterSnm Master Doc type.
     */
    public final void setMasterDoctype(final String pMasterSnm) {
        // The parameter name differs from the field, but the value is stored in the master doc
        // type unchanged.
        this.mMasterDoctype = pMasterSnm;
    }

    /**
     * @return String Queue Id.
     */
    public final String getQueueId() {
        return this.mQueueId;
    }

    /**
     * @param pQueueId Queue Id.
     */
    public final void setQueueId(final String pQueueId) {
        this.mQueueId = pQueueId;
    }

    /**
     *
     * @return String[] - Table Names.
     */
    public final String[] getTableNames() {
        // Returns the stored array itself rather than a copy, so changing its elements changes
        // this entity's state.
        return this.mTableNames;
    }

    /**
     * @param pTableNames String Array.
     */
    public final void setTableNames(final String[] pTableNames) {
        // Keeps a reference to the caller's array, so later edits to that array show up in this
        // entity and in toString.
        this.mTableNames = pTableNames;
    }
    /**
     * Sets the mExpiryTime.
     * @param pExpiryTime ExpiryTime
     */
    public final void setExpiryTime(final long pExpiryTime) {
        // Stored as given; this class never reads the expiry time itself, so its unit and how it
        // is compared are up to the callers.
        this.mExpiryTime = pExpiryTime;
    }

    /**
     * Sets the QueueAccessed flag.
     * @param pFlag boolean
     */
    public final void setQueueAccessed(final boolean pFlag) {
        // The flag starts false and is only changed through this setter.
        this.mQueueAccessed = pFlag;
    }

    /**
     * @param pAppId application id.
     */
    public final void setAppId(final int pAppId) {
        // No getter exists for this value, so the application id can be set but not read back
        // through this class.
        this.mAppId = pAppId;
    }

    /**
     * Sets the Hash Table mHashtable object.
     * @param pHashtable Table object
     */
    public final void setHashtable(final Hashtable pHashtable) {
        // Keeps the caller's table by reference, and null is allowed; the field starts null.
        this.mHashtable = pHashtable;
    }

    /**
     * returns ExpiryTime.
     *
     * @return long
     */
    public final long getExpiryTime() {
        return this.mExpiryTime;

    }
    /**
     * returns QueueAccessed flag.
     *
     * @return boolean
     */
    public final boolean getQueueAccessed() {
        return this.mQueueAccessed;

    }
    /**
     * @return Hashtable.
     */
    public final Hashtable getHashtable() {
        // May return null until setHashtable is called with a table.
        return this.mHashtable;
    }

    /**
     * @return String of the queue, filter and table fields.
     */
    public final String toString() {
        // Only the queue, filter and table fields are written; the expiry time, access flag,
        // application id, hashtable and archive table names are left out.
        StringBuffer lBuffer = new StringBuffer();
        lBuffer.append(" mQueueId = ").append(this.mQueueId);
        lBuffer.append(" mMasterDoctype = ").append(this.mMasterDoctype);
        lBuffer.append(" mFilterClause = ").append(this.mFilterClause);
        lBuffer.append(" mCondition = ").append(this.mCondition);
        lBuffer.append(" mProcessId = ").append(this.mProcessId);

        // A null table-name array is skipped, so the output then has no table entries instead of
        // failing.
        if (this.mTableNames != null) {
            for (int i = 0; i < this.mTableNames.length; i++) {
                // Each element is labelled with its index, for example " mTableNames[0] = "
                // followed by the first name.
                lBuffer.append(" mTableNames[" + i + "] = ");
                lBuffer.append(this.mTableNames[i]);
            }
        }
       return lBuffer.toString();

    }
    
    /**
     * @return String[] Archive Table Names.
     */
    public final String[] getArchiveTableNames() {
        // Returns the stored array itself rather than a copy, and null when it was never set.
        return this.mArchiveTableNames;
    }

    /**
     * @param pArchiveTableNames String Array.
     */
    public final void setArchiveTableNames(final String[] pArchiveTableNames) {
        // Keeps the caller's array by reference, so the caller should not change it afterwards.
        this.mArchiveTableNames = pArchiveTableNames;
    }
    
}
