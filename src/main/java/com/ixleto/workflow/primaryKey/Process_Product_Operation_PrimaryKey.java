/*
 * Composite key of process, product and operation ids with value equality, an additive hash and a
 * shallow clone. Because every field is a primitive int, a clone shares no state with its source
 * and can be changed through setters without affecting the original.
 */
package com.ixleto.workflow.primaryKey;

public class Process_Product_Operation_PrimaryKey implements Cloneable  {
	/**
	 * This field is package-private, so classes in this package can read or write it without the
	 * accessors.
	 */
	int mProcessId;
	private int mProductId;
	private int mOperationId;

	public Process_Product_Operation_PrimaryKey(int pProcessId, int pProductId,
			int pOperationId) {
		this.mProcessId = pProcessId;
		this.mProductId = pProductId;
		this.mOperationId = pOperationId;
	}

	public int getProcessId() {
		return mProcessId;
	}

	public void setProcessId(int processId) {
		mProcessId = processId;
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

	/**
	 * Sum of the three ids; for example, 1, 2 and 3 give 6, and the sum wraps on int overflow.
	 */
	public final int hashCode() {
		return new Integer(mProcessId).hashCode()
				+ new Integer(mProductId).hashCode()
				+ new Integer(mOperationId).hashCode();
	}

	/**
	 * Checks process, then product, then operation, and returns at the first difference; a null or
	 * wrong-typed argument throws inside the try and returns false.
	 */
	public final boolean equals(Object Ob) 
	{
		try
		{
			Process_Product_Operation_PrimaryKey pk = (Process_Product_Operation_PrimaryKey) Ob;

			if (this.mProcessId != pk.getProcessId()) {
				return false;
			} else if (this.mProductId != pk.getProductId()) {
				return false;
			} else if (this.mOperationId != pk.getOperationId()) {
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
	 * Because the class implements Cloneable, Object.clone copies the fields instead of throwing,
	 * so the declared exception is not raised here.
	 */
	public Object clone()
	throws CloneNotSupportedException {
	// Simply call Object's clone() method
		return super.clone();
	}
	
	/**
	 * Renders text like " mProcessId =1 mProductId =2 mOperationId =3".
	 */
	public final String toString()
	{
		StringBuffer str = new StringBuffer();
		str.append(" mProcessId =").append(this.mProcessId);
		str.append(" mProductId =").append(this.mProductId);
		str.append(" mOperationId =").append(this.mOperationId);

		return str.toString();
	}	
	
}
