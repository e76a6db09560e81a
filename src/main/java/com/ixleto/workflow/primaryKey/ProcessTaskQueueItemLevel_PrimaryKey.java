/*
 * Holds five int identifiers (process, task, queue, item type and escalation level) as a composite
 * value key. Equality and the hash both cover all five fields. hashCode and equals agree, so
 * instances can act as keys in hash-based maps or sets as long as no setter runs while a key is
 * stored. toString builds a readable field list, and the static logger is used only when that
 * building throws.
 */
package com.ixleto.workflow.primaryKey;

import com.ixleto.workflow.tools.WFLogger;

public class ProcessTaskQueueItemLevel_PrimaryKey {

	private int mProcessId;
	private int mTaskId;
	private int mQueueId;
	private int mItemTypeId;
	private int mEscLevel;

	private static WFLogger mLog = WFLogger
			.getInstance(ProcessTaskQueueItemLevel_PrimaryKey.class.getName());

	public ProcessTaskQueueItemLevel_PrimaryKey(int pProcessId, int pTaskId,
			int pQueueId, int pItemTypeId, int pEscLevel) {
		this.mProcessId = pProcessId;
		this.mTaskId = pTaskId;
		this.mQueueId = pQueueId;
		this.mItemTypeId = pItemTypeId;
		this.mEscLevel = pEscLevel;
		this.toString();
	}

	public int getProcessId() {
		return mProcessId;
	}

	public void setmProcessId(int pProcessId) {
		this.mProcessId = pProcessId;
	}

	/**
	 * The task id is read and written through getTaskFromId and setTaskFromId, and equals reads
	 * the other key's task id through this getter.
	 */
	public final int getTaskFromId() {
		return this.mTaskId;
	}

	public final void setTaskFromId(int pTaskId) {
		this.mTaskId = pTaskId;
	}

	public final int getItemTypeId() {
		return this.mItemTypeId;
	}

	public final void setItemTypeId(int pItemTypeId) {
		this.mItemTypeId = pItemTypeId;
	}

	public final int getQueueId() {
		return this.mQueueId;
	}

	public final void setQueueId(int pQueueId) {
		this.mQueueId = pQueueId;
	}

	public final int getEscLevel() {
		return this.mEscLevel;
	}

	public final void setEscLevel(int pEscLevel) {
		this.mEscLevel = pEscLevel;
	}

	/**
	 * Integer.hashCode returns the value itself, so the hash is the plain sum of the five ids and
	 * wraps on int overflow; for example, ids 1, 2, 3, 4 and 0 give 10.
	 */
	public final int hashCode() {
		return new Integer(mProcessId).hashCode()
				+ new Integer(mTaskId).hashCode()
				+ new Integer(mQueueId).hashCode()
				+ new Integer(mItemTypeId).hashCode()
				+ new Integer(mEscLevel).hashCode();
	}

	/**
	 * Compares field by field and stops at the first mismatch. A null argument makes the getter
	 * call throw NullPointerException and another type makes the cast throw ClassCastException;
	 * the catch returns false for both.
	 */
	public final boolean equals(Object Ob) {
		try {
			ProcessTaskQueueItemLevel_PrimaryKey pk = (ProcessTaskQueueItemLevel_PrimaryKey) Ob;
			if (this.mProcessId != pk.getProcessId()) {
				return false;
			} else if (this.mTaskId != pk.getTaskFromId()) {
				return false;
			} else if (this.mQueueId != pk.getQueueId()) {
				return false;
			} else if (this.mItemTypeId != pk.getItemTypeId()) {
				return false;
			} else if (pk.getEscLevel() != this.mEscLevel) {
				return false;
			}

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Produces text like " mProcessId = 1,  mTaskId = 2, ..." with a trailing separator after the
	 * escalation level. If building throws, the fields and the exception are logged at fatal level
	 * and an empty string is returned.
	 */
	public final String toString() {
		StringBuffer lBuffer = null;
		try {
			lBuffer = new StringBuffer();
			lBuffer.append(" mProcessId = ").append(this.mProcessId).append(
					", ");
			lBuffer.append(" mTaskId = ").append(this.mTaskId).append(", ");
			lBuffer.append(" mQueueId = ").append(this.mQueueId).append(", ");
			lBuffer.append(" mItemTypeId = ").append(this.mItemTypeId).append(
					", ");
			lBuffer.append(" mEscLevel = ").append(this.mEscLevel).append(", ");

			return lBuffer.toString();
		} catch (Exception e) {
			mLog.fatal("mProcessId =  " + this.mProcessId + " mTaskId =  "
					+ this.mTaskId + " mQueueId = " + this.mQueueId
					+ " mItemTypeId = " + this.mItemTypeId + " mEscLevel = "
					+ this.mEscLevel);
			mLog.fatal("Exception ", e);
		}
		return "";
	}
}
