package com.ixleto.workflow.entity;

import java.io.Serializable;

/**
 * Holds a single condition (LHS, operator, RHS) of a Workflow process.
 * 
 */
public class Condition_Entity implements Serializable {

	// default constructor
	public Condition_Entity() {
	}

	/**
	 * @param pLhsAttriId the pLhsAttriId to set
	 */
	public final void setLhsAttriId(int pLhsAttriId) {
		this.mLhsAttriId = pLhsAttriId;
	}

	/**
	 * @return the pLhsAttriId
	 */
	public final int getLhsAttriId() {
		return mLhsAttriId;
	}

	/**
	 * @param pRhsAttriId the pRhsAttriId to set
	 */
	public final void setRhsAttriId(int pRhsAttriId) {
		this.mRhsAttriId = pRhsAttriId;
	}

	/**
	 * @return the pRhsAttriId
	 */
	public final int getRhsAttriId() {
		return mRhsAttriId;
	}

	/**
	 * @param pConditionId
	 *            the conditionId to set
	 */
	public final void setConditionId(int pConditionId) {
		this.mConditionId = pConditionId;
	}

	/**
	 * @return the conditionId
	 */
	public final int getConditionId() {
		return mConditionId;
	}

	/**
	 * @param pLhsType
	 *            the mLhsType to set
	 */
	public final void setLhsType(int pLhsType) {
		mLhsType = pLhsType;
	}

	/**
	 * @return the mLhsType
	 */
	public final int getLhsType() {
		return mLhsType;
	}

	/**
	 * @param pLhs
	 *            the mLhs to set
	 */
	public final void setLhs(String pLhs) {
		mLhs = pLhs;
	}

	/**
	 * @return the mLhs
	 */
	public final String getLhs() {
		return mLhs;
	}

	/**
	 * @param pOperator
	 *            the mOperator to set
	 */
	public final void setOperator(int pOperator) {
		mOperator = pOperator;
	}

	/**
	 * @return the mOperator
	 */
	public final int getOperator() {
		return mOperator;
	}

	/**
	 * @param pRhsType
	 *            the mRhsType to set
	 */
	public final void setRhsType(int pRhsType) {
		mRhsType = pRhsType;
	}

	/**
	 * @return the mRhsType
	 */
	public final int getRhsType() {
		return mRhsType;
	}

	/**
	 * @param pRhs
	 *            the mRhs to set
	 */
	public final void setRhs(String pRhs) {
		mRhs = pRhs;
	}

	/**
	 * @return the mRhs
	 */
	public final String getRhs() {
		return mRhs;
	}

	/**
	 * @return the processId
	 */
	public int getProcessId() {
		// Unlike the other accessors this pair is not final, so a subclass may override it.
		return mProcessId;
	}

	/**
	 * @param pProcessId the processId to set
	 */
	public void setProcessId(int pProcessId) {
		this.mProcessId = pProcessId;
	}

	/**
	 * toString For Condition_Entity
	 *
	 * @return all the properties of the condition as string
	 */
	public final String toString() {

		// Every field is printed; a null mLhs or mRhs shows as "null" because string concatenation
		// does not throw on null.
		return "ConditionId=" + mConditionId + ", mLhsType ="
				+ mLhsType + ", mLhs =" + mLhs + ", mOperator =" + mOperator
				+ ", mRhsType =" + mRhsType+ ", mRhs =" + mRhs + ", mLhsAttriId ="
				+ mLhsAttriId + ", mRhsAttriId =" + mRhsAttriId
				+ ", mProcessId =" + mProcessId;

	}

	/**
	 * The mConditionId
	 */
	private int mConditionId;

	private int mLhsType;

	/**
	 * Null until setLhs is called, so getLhs can return null on a fresh instance.
	 */
	private String mLhs;

	private int mOperator;

	private int mRhsType;

	/**
	 * The mRhs
	 */
	private String mRhs;

	/**
	 * The ids and types are plain ints, so a value that was never set reads as 0 rather than as
	 * absent.
	 */
	private int mLhsAttriId;

	private int mRhsAttriId;

	/**
	 * The mProcessId
	 */
	private int mProcessId;



}
