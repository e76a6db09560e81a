/*
 * Composite key of five int ids (queue, task-from, process, product and operation), with equals
 * and hashCode over all five fields. Its shallow clone gives a fully independent copy because
 * every field is a primitive, so a clone can have one id changed through a setter without touching
 * the source. Setters change hashed fields, so a key must not be altered while it sits in a
 * hash-based collection.
 */
package com.ixleto.workflow.primaryKey;

public class Queue_Task_Process_Product_Operation_PrimaryKey implements
		Cloneable {
	private int mQueueId;
	private int mTaskFromId;
	private int mProcessId;
	private int mProductId;
	private int mOperationId;

	/**
	 * Arguments follow the field order: queue, task-from, process, product, operation.
	 */
	public Queue_Task_Process_Product_Operation_PrimaryKey(int pQueueId,
			int pTaskFromId, int pProcessId, int pProductId, int pOperationId) {
		this.mQueueId = pQueueId;
		this.mTaskFromId = pTaskFromId;
		this.mProcessId = pProcessId;
		this.mProductId = pProductId;
		this.mOperationId = pOperationId;

	}

	public int getQueueId() {
		return mQueueId;
	}

	public void setQueueId(int queueId) {
		mQueueId = queueId;
	}

	public final int getTaskFromId() {
		return this.mTaskFromId;
	}

	public final void setTaskFromId(int pTaskFromId) {
		this.mTaskFromId = pTaskFromId;
	}

	public int getOperationId() {
		return mOperationId;
	}

	public void setOperationId(int operationId) {
		mOperationId = operationId;
	}

	public final int getProductId() {
		return this.mProductId;
	}

	public final void setProductId(int pProductId) {
		this.mProductId = pProductId;
	}

	public int getProcessId() {
		return mProcessId;
	}

	public void setProcessId(int pProcessId) {
		mProcessId = pProcessId;
	}

	/**
	 * Sum of the five ids; for example, 1, 2, 3, 4 and 5 give 15, and any rearrangement of those
	 * values gives the same hash.
	 */
	public final int hashCode() {
		return new Integer(mQueueId).hashCode()
				+ new Integer(mTaskFromId).hashCode()
				+ new Integer(mProcessId).hashCode()
				+ new Integer(mProductId).hashCode()
				+ new Integer(mOperationId).hashCode();
	}

	/**
	 * Compares in field order and returns false at the first difference; a null or other-typed
	 * argument throws inside the try and also yields false.
	 */
	public final boolean equals(Object ob) {
		try {
			Queue_Task_Process_Product_Operation_PrimaryKey pk = (Queue_Task_Process_Product_Operation_PrimaryKey) ob;

			if (this.mQueueId != pk.getQueueId()) {
				return false;
			} else if (this.mTaskFromId != pk.getTaskFromId()) {
				return false;
			} else if (this.mProcessId != pk.getProcessId()) {
				return false;
			} else if (this.mProductId != pk.getProductId()) {
				return false;
			} else if (this.mOperationId != pk.getOperationId()) {
				return false;
			}

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Object.clone copies all five ints, and Cloneable on the class keeps it from throwing
	 * CloneNotSupportedException.
	 */
	public Object clone() throws CloneNotSupportedException {
		// Simply call Object's clone() method
		return super.clone();
	}

	/**
	 * Gives text like " mQueueId =1 mTaskFromId =2 mProcessId =3 mProductId =4 mOperationId =5".
	 */
	public final String toString() {
		StringBuffer str = new StringBuffer();
		str.append(" mQueueId =").append(this.mQueueId);
		str.append(" mTaskFromId =").append(this.mTaskFromId);
		str.append(" mProcessId =").append(this.mProcessId);
		str.append(" mProductId =").append(this.mProductId);
		str.append(" mOperationId =").append(this.mOperationId);

		return str.toString();
	}

}
