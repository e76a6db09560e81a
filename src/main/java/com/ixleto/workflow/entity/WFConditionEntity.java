package com.ixleto.workflow.entity;

import java.io.Serializable;

/**
 * Data structure to hold condition data viz. LHS function, LHS variable, RHS function,<br>
 * RHS variable, operator, etc
 *
 */
public class WFConditionEntity implements Serializable {
	
	/**
	 * Every field starts null and no setter checks its argument, so any side, function or operator
	 * of a condition may be absent. Callers must handle null from each getter.
	 */
	private String mLHSType = null;
	private String mLHSFunc = null;
	private String mLHSAtt = null;
	
	private String mRHSType = null;
	private String mRHSFunc = null;
	private String mRHSAtt = null;
	private String mRHSValue = null;
	/**
	 * mRHSValue1 is a second right-hand value kept beside mRHSValue. The two are set and read
	 * separately, and neither setter touches the other.
	 */
	private String mRHSValue1 = null;
	
	private String mOperator = null;
	
	/**
	 * Gets LHS variable name
	 * @return LHS variable name
	 */
	public final String getLHSAtt() {
		// Accessors are final, so a subclass cannot change how a field is stored or read.
		return this.mLHSAtt;
	}
	
	/**
	 * Sets LHS variable name
	 * @param pLHSAtt LHS variable name
	 */
	public final void setLHSAtt(String pLHSAtt) {
		this.mLHSAtt = pLHSAtt;
	}
	
	/**
	 * Gets LHS function name 
	 * @return LHS function name
	 */
	public final String getLHSFunc() {
		return this.mLHSFunc;
	}
	
	/**
	 * Sets LHS function name
	 * @param pLHSFunc LHS function name
	 */
	public final void setLHSFunc(String pLHSFunc) {
		this.mLHSFunc = pLHSFunc;
	}
	
	/**
	 * Gets RHS variable name
	 * @return RHS variable name
	 */
	public final String getRHSAtt() {
		return this.mRHSAtt;
	}
	
	/**
	 * Sets RHS variable name
	 * @param pRHSAtt RHS variable name
	 */
	public final void setRHSAtt(String pRHSAtt) {
		this.mRHSAtt = pRHSAtt;
	}
	
	/**
	 * Gets RHS function name 
	 * @return RHS function name
	 */
	public final String getRHSFunc() {
		return this.mRHSFunc;
	}
	
	/**
	 * Sets RHS function name
	 * @param pRHSFunc RHS function name
	 */
	public final void setRHSFunc(String pRHSFunc) {
		this.mRHSFunc = pRHSFunc;
	}
	
	/**
	 * Gets operator 
	 * @return operator
	 */
	public final String getOperator() {
		return this.mOperator;
	}
	
	/**
	 * Sets operator
	 * @param pOperator operator
	 */
	public final void setOperator(String pOperator) {
		this.mOperator = pOperator;
	}	
	
	/**
	 * Gets LHS type
	 * @return LHS type
	 */
	public final String getLHSType() {
		return this.mLHSType;
	}
	
	/**
	 * Sets LHS type
	 * @param pLHSType LHS type
	 */
	public final void setLHSType(String pLHSType) {
		this.mLHSType = pLHSType;
	}
	
	/**
	 * Gets RHS type
	 * @return RHS type
	 */
	public final String getRHSType() {
		return this.mRHSType;
	}
	
	/**
	 * Sets RHS type
	 * @param pRHSType RHS type
	 */
	public final void setRHSType(String pRHSType) {
		this.mRHSType = pRHSType;
	}

	/**
	 * Gets RHS value1
	 * @return RHS value1
	 */
	public final String getRHSValue() {
		return mRHSValue;
	}

	/**
	 * Sets RHS value1
	 * @param pRHSValue RHS value1
	 */
	public final void setRHSValue(String pRHSValue) {
		this.mRHSValue = pRHSValue;
	}
	
	/**
	 * Gets RHS value2
	 * @return RHS value2
	 */
	public final String getRHSValue1() {
		return mRHSValue1;
	}
	
	/**
	 * Sets RHS value2
	 * @param pRHSValue1 RHS value2
	 */
	public final void setRHSValue1(String pRHSValue1) {
		this.mRHSValue1 = pRHSValue1;
	}
	
	/**
	 * Displays entity details in a formatted manner
	 */
	public final String toString() {
		// String concatenation renders each null field as the text "null", so this never throws
		// and never returns null, even on a fresh instance.
		return "mLHSType = " + mLHSType + ", mLHSFunc =" + mLHSFunc + ", mLHSAtt = " + mLHSAtt + ", " +  
		"mRHSType = " + mRHSType + ", mRHSFunc =" + mRHSFunc + ", mRHSAtt = " + mRHSAtt + ", " + 
		"mRHSValue = " + mRHSValue  + ", mRHSValue1 = " + mRHSValue1 + ", mOperator = " + mOperator;
	}

}
