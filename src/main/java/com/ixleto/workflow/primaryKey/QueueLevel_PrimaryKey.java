/*
 * Keys a queue id with an escalation level, and both equality and the hash use both ints. A static
 * logger receives any exception raised while formatting the key in toString.
 */
package com.ixleto.workflow.primaryKey;

import com.ixleto.workflow.tools.WFLogger;

public class QueueLevel_PrimaryKey {
	private int mQueueId;
	private int mEscLevel;

	private static WFLogger mLog = WFLogger.getInstance(QueueLevel_PrimaryKey.class.getName());

	public QueueLevel_PrimaryKey(int pQueueId, int pEscLevel) {
		this.mQueueId = pQueueId;
		this.mEscLevel = pEscLevel;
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
	 * Sum of queue id and level; queue 4 at level 2 hashes to 6, the same as queue 5 at level 1,
	 * which equals still distinguishes.
	 */
	public final int hashCode() {
		return new Integer(mQueueId).hashCode()
				+ new Integer(mEscLevel).hashCode();
	}


	/**
	 * Returns false for null, where the getter throws NullPointerException, or for a different
	 * type, where the cast throws ClassCastException; the catch absorbs both.
	 */
	public final boolean equals(Object Ob) 
	{
		
		try
		{
			QueueLevel_PrimaryKey pk = (QueueLevel_PrimaryKey) Ob;


			if (this.mQueueId != pk.getQueueId()) {
				return false;
			} else if (pk.getEscLevel() != this.mEscLevel) {
				return false;
				}

			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * Yields text like " mQueueId = 4,  mEscLevel = 2, " with a trailing separator; on an
	 * exception it logs at fatal level and returns an empty string.
	 */
	public final String toString() {
		StringBuffer lBuffer = null;
		try {
			lBuffer = new StringBuffer();
			lBuffer.append(" mQueueId = ").append(this.mQueueId).append(", ");
			lBuffer.append(" mEscLevel = ").append(this.mEscLevel).append(", ");
			return lBuffer.toString();
		} catch (Exception e) {
			mLog.fatal("Exception ", e);
		}

		return "";
	}
}
