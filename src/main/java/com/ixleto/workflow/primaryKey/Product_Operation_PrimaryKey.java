/*
 * Pairs a product id with an operation id as a value key: equals matches both fields, hashCode
 * adds them, and toString prints them.
 */
package com.ixleto.workflow.primaryKey;

public class Product_Operation_PrimaryKey {
	private int mProductId;
	private int mOperationId;

	public Product_Operation_PrimaryKey(int pProductId, int pOperationId) {
		this.mProductId = pProductId;
		this.mOperationId = pOperationId;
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
	 * Integer.hashCode is the value itself, so product 10 with operation 20 hashes to 30.
	 */
	public final int hashCode() {
		return new Integer(mProductId).hashCode()
				+ new Integer(mOperationId).hashCode();
	}

	/**
	 * Compares product first, then operation. A null or other-typed argument throws within the
	 * try, and the catch returns false instead of letting the exception escape.
	 */
	public final boolean equals(Object Ob) 
	{
		try
		{
			Product_Operation_PrimaryKey pk = (Product_Operation_PrimaryKey) Ob;

			if (this.mProductId != pk.getProductId()) {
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
	 * Gives text like " mProductId =10 mOperationId =20".
	 */
	public final String toString()
	{
		StringBuffer str = new StringBuffer();
		str.append(" mProductId =").append(this.mProductId);
		str.append(" mOperationId =").append(this.mOperationId);

		return str.toString();
	}	
	
}
