/*
 * Identifies a page set within a queue by two int ids, with value equality and an additive hash
 * for map lookups.
 */
package com.ixleto.workflow.primaryKey;

public class QueuePageSet_PrimaryKey {

	private int mQueueId;
	private int mPageSet;

	public QueuePageSet_PrimaryKey(int pQueueId, int pPageSet) {
		this.mQueueId = pQueueId;
		this.mPageSet = pPageSet;
	}

	public final int getQueueId() {
		return this.mQueueId;
	}

	public final void setQueueId(int pQueueId) {
		this.mQueueId = pQueueId;
	}

	public final int getPageSet() {
		return this.mPageSet;
	}

	public final void setPageSet(int pPageSet) {
		this.mPageSet = pPageSet;
	}

	/**
	 * Adds the two ints, wrapping on overflow; queue 5 with page set 2 hashes to 7.
	 */
	public final int hashCode() {
		return new Integer(mQueueId).hashCode()
				+ new Integer(mPageSet).hashCode();
	}

	/**
	 * A null argument or one of a different type throws within the try and is reported as unequal.
	 */
	public final boolean equals(Object pObject) {
		try {
			QueuePageSet_PrimaryKey pk = (QueuePageSet_PrimaryKey) pObject;

			if (this.mQueueId != pk.getQueueId()) {
				return false;
			} else if (this.mPageSet != pk.getPageSet()) {
				return false;
			}

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Gives text like "Queue-5 PageSet-2".
	 */
	public final String toString() {
		return "Queue-" + this.mQueueId + " PageSet-" + this.mPageSet;
	}
}
