/*
 * Holds one row of OW_QUEUE_COUNTS and inserts, updates or deletes it, keyed on run date, queue
 * id, item type id and user id. Callers set the fields through the setters, then call a write
 * method. That method prepares its own statement on the inherited connection, prefixes the table
 * name with the inherited schema string, binds the fields as they stand at call time, runs the
 * statement and closes it in a finally block. The within-SPT field acts as a flag: 1 sends a write
 * to the within counter, and any other value sends it to the outside counter. SQL failures are
 * logged and rethrown as an OWException with code ML0003.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.GregorianCalendar;

/**
 * The schema string is joined straight onto the table name, so any separator the schema needs has
 * to be part of that string.
 */
public class OW_QUEUE_COUNTS extends Base_Store {

	private static WFLogger mLog = WFLogger.getInstance(OW_QUEUE_COUNTS.class
			.getName());

	private String mUserid;

	private int mItemtypeid;

	private int mQueueid;

	private GregorianCalendar mRundate;

	/**
	 * The write methods read this as a flag, not a running total: 1 selects the within counter and
	 * anything else selects the outside one, and insertRecord overwrites it with 0 or 1.
	 */
	private int mWithinsptcount;

	/**
	 * updateRecord never binds this value, and insertRecord recomputes it as the complement of the
	 * within flag, so any value set beforehand is not stored.
	 */
	private int mOutsidesptcount;

	private int mDefinedspt;

	private int mSpt_type;

	public final String getUserid() {
		return mUserid;
	}

	public final void setUserid(String pUserid) {
		mUserid = pUserid;
	}

	public final int getItemtypeid() {
		return mItemtypeid;
	}

	public final void setItemtypeid(int pItemtypeid) {
		mItemtypeid = pItemtypeid;
	}

	public final int getQueueid() {
		return mQueueid;
	}

	public final void setQueueid(int pQueueid) {
		mQueueid = pQueueid;
	}

	public final GregorianCalendar getRundate() {
		return mRundate;
	}

	public final void setRundate(GregorianCalendar pRundate) {
		mRundate = pRundate;
	}

	public final int getWithinsptcount() {
		return mWithinsptcount;
	}

	public final void setWithinsptcount(int pWithinsptcount) {
		mWithinsptcount = pWithinsptcount;
	}

	public final int getOutsidesptcount() {
		return mOutsidesptcount;
	}

	public final void setOutsidesptcount(int pOutsidesptcount) {
		mOutsidesptcount = pOutsidesptcount;
	}

	public final int getDefinedspt() {
		return mDefinedspt;
	}

	public final void setDefinedspt(int pDefinedspt) {
		mDefinedspt = pDefinedspt;
	}

	public final int getSpt_type() {
		return mSpt_type;
	}

	public final void setSpt_type(int pSpt_type) {
		mSpt_type = pSpt_type;
	}

	/**
	 * Returns true only when both the user id and the run date are set, since these are the two
	 * reference fields that would otherwise bind SQL NULL into the row key.
	 */
	private boolean checkNull() {
		if (mUserid == null) {
			return false;
		}
		if (mRundate == null) {
			return false;
		}
		return true;
	}

	/**
	 * Adds one to a single counter on the row matching the four key fields and overwrites
	 * DEFINEDSPT and SPT_TYPE. It returns the executeUpdate row count, so 0 means no row had that
	 * key and nothing changed.
	 */
	public final int updateRecord() throws OWException {
		PreparedStatement lPreStatement = null;
		int iSuccess = 0;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering");
			}
			// Example: a flag of 1 produces WITHINSPTCOUNT+1, while 0 or 2 produce
			// OUTSIDESPTCOUNT+1. The other counter is assigned to itself and keeps its value.
			if (mWithinsptcount == 1)
				lPreStatement = mConn
						.prepareStatement("UPDATE "
								+ mWFSchema
								+ "OW_QUEUE_COUNTS SET WITHINSPTCOUNT = WITHINSPTCOUNT+1, OUTSIDESPTCOUNT = OUTSIDESPTCOUNT, "
								+ "\"DEFINEDSPT\" = ?,"
								+ "\"SPT_TYPE\" = ? WHERE "
								+ "\"RUNDATE\"=? AND \"QUEUEID\"=? AND "
								+ "\"ITEMTYPEID\"=? AND \"USERID\"=?");
			else
				lPreStatement = mConn
						.prepareStatement("UPDATE "
								+ mWFSchema
								+ "OW_QUEUE_COUNTS SET WITHINSPTCOUNT = WITHINSPTCOUNT, OUTSIDESPTCOUNT = OUTSIDESPTCOUNT+1, "
								+ "\"DEFINEDSPT\" = ?,"
								+ "\"SPT_TYPE\" = ? WHERE "
								+ "\"RUNDATE\"=? AND \"QUEUEID\"=? AND "
								+ "\"ITEMTYPEID\"=? AND \"USERID\"=?");

			java.sql.Timestamp lDt = null;
			java.sql.Timestamp lTs = null;

			lPreStatement.setInt(1, mDefinedspt);
			lPreStatement.setInt(2, mSpt_type);

			lDt = null;
			// A null run date binds SQL NULL, and RUNDATE = NULL matches no row, so the update
			// then returns 0.
			if (mRundate != null)
				lDt = new java.sql.Timestamp(mRundate.getTime().getTime());

			lPreStatement.setTimestamp(3, lDt);
			lPreStatement.setInt(4, mQueueid);
			lPreStatement.setInt(5, mItemtypeid);

			lPreStatement.setString(6, mUserid);

			iSuccess = lPreStatement.executeUpdate();
			mLog.info("Record updated in table. ");
			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving");
			}
		} catch (SQLException e) {
			mLog.fatal("Caught a fatal error", e);
			OWException lOWException = new OWException();
			lOWException.addError("ML0003", " ");
			throw lOWException;
		} finally {
			// A failure while closing is only logged, so it never replaces the row count or the
			// OWException coming from the try block.
			try {
				if (lPreStatement != null) {
					lPreStatement.close();
				}
			} catch (Exception e) {
				mLog
						.fatal(
								"OW_QUEUE_COUNTS:updateRecord ERROR while closing the Statement ",
								e);
			}
		}
		return iSuccess;
	}

	/**
	 * Deletes every row matching run date, queue, item type and user id. The row count is not
	 * returned, so a delete that matches nothing ends without any signal.
	 */
	public final void deleteRecord() throws OWException {
		PreparedStatement lPreStatement = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering");
			}
			lPreStatement = mConn.prepareStatement("DELETE from "
					+ mWFSchema
					+ "OW_QUEUE_COUNTS where \"RUNDATE\"=? AND \"QUEUEID\"=? AND \"ITEMTYPEID\"=? AND \"USERID\"=?");
			java.sql.Date lDt = null;
			java.sql.Timestamp lTs = null;

			lDt = null;
			// With no run date the key binds NULL and the delete matches nothing.
			if (mRundate != null)
				lDt = new java.sql.Date(mRundate.getTime().getTime());

			lPreStatement.setDate(1, lDt);

			lPreStatement.setInt(2, mQueueid);
			lPreStatement.setInt(3, mItemtypeid);

			lPreStatement.setString(4, mUserid);

			lPreStatement.executeUpdate();
			mLog.info("Record deleted from table.");
			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving");
			}
		} catch (SQLException e) {
			mLog.fatal("Caught a fatal error", e);
			OWException lOWException = new OWException();
			lOWException.addError("ML0003", " ");
			throw lOWException;
		} finally {
			try {
				if (lPreStatement != null) {
					lPreStatement.close();
				}
			} catch (Exception e) {
				mLog
						.fatal(
								"OW_QUEUE_COUNTS:deleteRecord ERROR while closing the Statement ",
								e);
			}
		}
	}

	/**
	 * Inserts a new row from the key fields and the two SPT values, with the two counters starting
	 * at 0 or 1 depending on the within flag.
	 */
	public final void insertRecord() throws OWException {
		PreparedStatement lPreStatement = null;

		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering");
			}
			lPreStatement = mConn
					.prepareStatement("INSERT INTO "
							+ mWFSchema
							+ "OW_QUEUE_COUNTS(\"USERID\",\"ITEMTYPEID\",\"QUEUEID\",\"RUNDATE\",\"WITHINSPTCOUNT\",\"OUTSIDESPTCOUNT\",\"DEFINEDSPT\",\"SPT_TYPE\") VALUES (?,?,?,?,?,?,?,?)");

			java.sql.Timestamp lDt = null;
			java.sql.Timestamp lTs = null;

			lPreStatement.setString(1, mUserid);
			lPreStatement.setInt(2, mItemtypeid);
			lPreStatement.setInt(3, mQueueid);

			lDt = null;
			if (mRundate != null) {
				lDt = new java.sql.Timestamp(mRundate.getTime().getTime());
			}
			lPreStatement.setTimestamp(4, lDt);
			// Normalises the flag in place: 1 gives (1, 0), and any other value, such as 0 or 3,
			// gives (0, 1). Exactly one counter starts at 1, and the getters return these
			// normalised values after the call.
			if (mWithinsptcount == 1) {
				mWithinsptcount = 1;
				mOutsidesptcount = 0;
			} else {
				mWithinsptcount = 0;
				mOutsidesptcount = 1;
			}

			lPreStatement.setInt(5, mWithinsptcount);
			lPreStatement.setInt(6, mOutsidesptcount);

			lPreStatement.setInt(7, mDefinedspt);
			lPreStatement.setInt(8, mSpt_type);

			lPreStatement.executeUpdate();
			mLog.info("Record inserted in DataBase");
			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving");
			}
		} catch (SQLException e) {
			mLog.fatal("Caught a fatal error", e);
			OWException lOWException = new OWException();
			lOWException.addError("ML0003", " ");
			throw lOWException;
		} finally {
			try {
				if (lPreStatement != null) {
					lPreStatement.close();
				}
			} catch (Exception e) {
				mLog
						.fatal(
								"OW_QUEUE_COUNTS:insertRecord ERROR while closing the Statement ",
								e);
			}
		}
	}
}
