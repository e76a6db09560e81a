/*
 * Holds one row of OW_TASK_COUNTS and inserts, updates or deletes it, keyed on run date,
 * completed-task value and item type id. Callers fill the fields through the setters, then call a
 * write method. That method prepares a statement on the inherited connection with the inherited
 * schema prefix, binds the fields at call time and closes the statement in a finally block. The
 * within-SPT field works as a flag choosing which counter is written: 1 picks the within counter
 * and any other value picks the outside counter. SQL errors are logged and rethrown as an
 * OWException with code ML0003.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.GregorianCalendar;

public class OW_TASK_COUNTS extends Base_Store {

	private static WFLogger mLog = WFLogger.getInstance(OW_TASK_COUNTS.class
			.getName());

	private int mItemtypeid;

	/**
	 * Part of the row key in every WHERE clause and in the insert, always bound as an int.
	 */
	private int mTaskcompleted;

	private GregorianCalendar mRundate;

	/**
	 * Read by the write methods as a flag, and overwritten with 0 or 1 by insertRecord.
	 */
	private int mWithinsptcount;

	private int mOutsidesptcount;

	private int mDefinedspt;

	private int mSpt_type;

	public final int getItemtypeid() {
		return mItemtypeid;
	}

	public final void setItemtypeid(int pItemtypeid) {
		mItemtypeid = pItemtypeid;
	}

	public final int getTaskcompleted() {
		return mTaskcompleted;
	}

	public final void setTaskcompleted(int pTaskcompleted) {
		mTaskcompleted = pTaskcompleted;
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
	 * Returns true only when the run date is set, the one reference field in this table's key.
	 */
	private boolean checkNull() {

		if (mRundate == null) {
			return false;
		}
		return true;
	}

	/**
	 * Adds one to a single counter on the row matching run date, completed-task value and item
	 * type, and overwrites DEFINEDSPT and SPT_TYPE. It returns the executeUpdate row count, where
	 * 0 means no matching row.
	 */
	public final int updateRecord() throws OWException {
		PreparedStatement lPreStatement = null;
		int iSuccess = 0;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering");
			}
			// Example: a flag of 1 increments WITHINSPTCOUNT, while 0 or 5 increment
			// OUTSIDESPTCOUNT, and the other counter is assigned to itself.
			if (mWithinsptcount == 1)
				lPreStatement = mConn
						.prepareStatement("UPDATE "
								+ mWFSchema
								+ "OW_TASK_COUNTS SET WITHINSPTCOUNT = WITHINSPTCOUNT+1, OUTSIDESPTCOUNT=OUTSIDESPTCOUNT, "
								+ " \"DEFINEDSPT\" = ?,"
								+ "\"SPT_TYPE\" = ? WHERE "
								+ "\"RUNDATE\"=? AND \"TASKCOMPLETED\"=? AND \"ITEMTYPEID\"=?");
			else
				lPreStatement = mConn
						.prepareStatement("UPDATE "
								+ mWFSchema
								+ "OW_TASK_COUNTS SET WITHINSPTCOUNT = WITHINSPTCOUNT, OUTSIDESPTCOUNT=OUTSIDESPTCOUNT+1, "
								+ " \"DEFINEDSPT\" = ?,"
								+ "\"SPT_TYPE\" = ? WHERE "
								+ "\"RUNDATE\"=? AND \"TASKCOMPLETED\"=? AND \"ITEMTYPEID\"=?");

			java.sql.Date lDt = null;
			Clob lTempClob = null;
			java.sql.Timestamp lTs = null;

			lPreStatement.setInt(1, mDefinedspt);
			lPreStatement.setInt(2, mSpt_type);

			lDt = null;
			if (mRundate != null) {
				// When the run date is null the timestamp stays null and is bound as SQL NULL, so
				// the WHERE clause matches no row and the method returns 0.
				lTs = new java.sql.Timestamp(mRundate.getTime().getTime());
			}

			lPreStatement.setTimestamp(3, lTs);

			lPreStatement.setInt(4, mTaskcompleted);
			lPreStatement.setInt(5, mItemtypeid);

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
			// Close errors are only logged, so they cannot mask the returned count or the
			// OWException raised in the try block.
			try {
				if (lPreStatement != null) {
					lPreStatement.close();
				}
			} catch (Exception e) {
				mLog
						.fatal(
								"OW_TASK_COUNTS:updateRecord ERROR while closing the Statement ",
								e);
			}
		}
		return iSuccess;
	}

	/**
	 * Deletes the rows matching the three key fields. Nothing is returned, so a delete that
	 * matches no row goes unnoticed by the caller.
	 */
	public final void deleteRecord() throws OWException {
		PreparedStatement lPreStatement = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering");
			}
			lPreStatement = mConn.prepareStatement("DELETE from "
					+ mWFSchema
					+ "OW_TASK_COUNTS where \"RUNDATE\"=? AND \"TASKCOMPLETED\"=? AND \"ITEMTYPEID\"=?");
			java.sql.Date lDt = null;
			java.sql.Timestamp lTs = null;

			lDt = null;
			if (mRundate != null) {
				lDt = new java.sql.Date(mRundate.getTime().getTime());
			}

			lPreStatement.setDate(1, lDt);

			lPreStatement.setInt(2, mTaskcompleted);
			lPreStatement.setInt(3, mItemtypeid);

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
								"OW_TASK_COUNTS:deleteRecord ERROR while closing the Statement ",
								e);
			}
		}
	}

	/**
	 * Inserts a row from the item type, completed-task value, run date and SPT values, with
	 * counters that start at 0 or 1.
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
							+ "OW_TASK_COUNTS(\"ITEMTYPEID\",\"TASKCOMPLETED\",\"RUNDATE\",\"WITHINSPTCOUNT\",\"OUTSIDESPTCOUNT\",\"DEFINEDSPT\",\"SPT_TYPE\") VALUES (?,?,?,?,?,?,?)");

			java.sql.Date lDt = null;
			java.sql.Timestamp lTs = null;

			lPreStatement.setInt(1, mItemtypeid);
			lPreStatement.setInt(2, mTaskcompleted);

			lDt = null;
			if (mRundate != null) {
				lTs = new java.sql.Timestamp(mRundate.getTime().getTime());
			}
			lPreStatement.setTimestamp(3, lTs);

			// Normalises in place: a flag of 1 stores (1, 0), and any other value stores (0, 1).
			// Both fields keep those values after the insert.
			if (mWithinsptcount == 1) {
				mWithinsptcount = 1;
				mOutsidesptcount = 0;
			} else {
				mWithinsptcount = 0;
				mOutsidesptcount = 1;
			}
			lPreStatement.setInt(4, mWithinsptcount);
			lPreStatement.setInt(5, mOutsidesptcount);

			lPreStatement.setInt(6, mDefinedspt);
			lPreStatement.setInt(7, mSpt_type);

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
								"OW_TASK_COUNTS:insertRecord ERROR while closing the Statement ",
								e);
			}
		}
	}
}
