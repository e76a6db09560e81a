/*
 * Groups a task-from id, a process id, a product id and an operation id into one composite key.
 * The key supports equality, hashing, copying and a readable dump. Equality and hashing use all
 * four ints. clone yields a separate key whose setters can be changed without touching the
 * original, which matters because the setters alter the hash.
 */
package com.ixleto.workflow.primaryKey;

public class Task_Process_Product_Operation_PrimaryKey implements Cloneable {

	private int mTaskFromId;
	private int mProcessId;
	private int mProductId;
	private int mOperationId;
	
	public Task_Process_Product_Operation_PrimaryKey(int pTaskFromId,  int pProcessId, int pProductId, int pOperationId) {
		mTaskFromId = pTaskFromId;
		mProcessId = pProcessId;
		mProductId = pProductId;
		mOperationId = pOperationId;			
	}
	
	public final int getTaskFromId() {
		return mTaskFromId;
	}

	public final void setTaskFromId(int pTaskFromId) {
		mTaskFromId = pTaskFromId;
	}

	public int getOperationId() {
		return mOperationId;
	}

	public void setOperationId(int operationId) {
		mOperationId = operationId;
	}

	public final int getProductId() {
		return mProductId;
	}

	public final void setProductId(int pProductId) {
		mProductId = pProductId;
	}

	public int getProcessId() {
		return mProcessId;
	}

	public void setProcessId(int pProcessId) {
		mProcessId = pProcessId;
	}
	
	/**
	 * Because Integer.hashCode returns the int itself, this is the sum of the four ids. For
	 * example, (1,2,3,4) and (4,3,2,1) both hash to 10.
	 */
	public final int hashCode() {
		return new Integer(mTaskFromId).hashCode() + new Integer(mProcessId).hashCode() + new Integer(mProductId).hashCode() + new Integer(mOperationId).hashCode();
	}
	
	/**
	 * The catch turns a failed cast or a null argument into false.
	 */
	public final boolean equals(Object pObject) {
		try {
			Task_Process_Product_Operation_PrimaryKey pk = (Task_Process_Product_Operation_PrimaryKey) pObject;
			if (mTaskFromId != pk.getTaskFromId())
				return false;
			if (mProcessId != pk.getProcessId())
				return false;
			if (mProductId != pk.getProductId())
				return false;
			if (mOperationId != pk.getOperationId())
				return false;
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Cloneable is implemented, so Object.clone makes a field-by-field copy instead of throwing.
	 * All fields are primitive ints, so the copy shares no state with the original.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	/**
	 * Output starts with a space and labels each field by its member name. For ids 1, 2, 3 and 4
	 * it gives " mTaskFromId =1 mProcessId =2 mProductId =3 mOperationId =4".
	 */
	public final String toString() {
		StringBuffer str = new StringBuffer();
		str.append(" mTaskFromId =").append(mTaskFromId);
		str.append(" mProcessId =").append(mProcessId);
		str.append(" mProductId =").append(mProductId);
		str.append(" mOperationId =").append(mOperationId);
		return str.toString();
	}
}
