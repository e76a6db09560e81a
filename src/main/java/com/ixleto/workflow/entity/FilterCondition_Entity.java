package com.ixleto.workflow.entity;

import java.io.Serializable;

/**
 * One condition of a queue filter. Filter_Store builds these from the filter's where clause:
 * from its JSON form (field id, operator, value, format, brackets and the logical operator that
 * joins it to the next condition) and from the older plain-text form (left and right bracket
 * parts LHS/RHS and the attribute and constant LHSAttr/RHSAttr). Every field starts as an empty
 * string, so the callers can concatenate them without null checks.
 */
public class FilterCondition_Entity implements Serializable {

	/**
	 * The setters store whatever they are given, null included, so the empty-string default holds
	 * only until a setter is passed null.
	 */
	private String mFieldId = "";
	private String mValue = "";
	private String mLogicalOperator = "";
	private String mOpeningBracket = "";
	private String mClosingBracket = "";
	/**
	 * The operator is the one part both forms share, so printFilterCondition and toString both
	 * print it.
	 */
	private String mOperator = "";
	private String mFormat = "";
	private String mLHS = "";
	private String mLHSAttr = "";
	private String mRHS = "";
	private String mRHSAttr = "";

	public final String getFieldId() {
		return mFieldId;
	}

	public final void setFieldId(String pFieldId) {
		mFieldId = pFieldId;
	}

	public final String getValue() {
		return mValue;
	}

	public final void setValue(String pValue) {
		mValue = pValue;
	}

	public final String getLogicalOperator() {
		return mLogicalOperator;
	}

	public final void setLogicalOperator(String pLogicalOperator) {
		mLogicalOperator = pLogicalOperator;
	}

	public final String getOpeningBracket() {
		return mOpeningBracket;
	}

	public final void setOpeningBracket(String pOpeningBracket) {
		mOpeningBracket = pOpeningBracket;
	}

	public final String getClosingBracket() {
		return mClosingBracket;
	}

	public final void setClosingBracket(String pClosingBracket) {
		mClosingBracket = pClosingBracket;
	}

	public final String getOperator() {
		return mOperator;
	}

	public final void setOperator(String pOperator) {
		mOperator = pOperator;
	}

	public final String getFormat() {
		return mFormat;
	}

	public final void setFormat(String pFormat) {
		mFormat = pFormat;
	}

	public final String getLHS() {
		return mLHS;
	}

	public final void setLHS(String pLHS) {
		mLHS = pLHS;
	}

	public final String getLHSAttr() {
		return mLHSAttr;
	}

	public final void setLHSAttr(String pLHSAttr) {
		mLHSAttr = pLHSAttr;
	}

	public final String getRHS() {
		return mRHS;
	}

	public final void setRHS(String pRHS) {
		mRHS = pRHS;
	}

	public final String getRHSAttr() {
		return mRHSAttr;
	}

	public final void setRHSAttr(String pRHSAttr) {
		mRHSAttr = pRHSAttr;
	}

	/**
	 * The condition in its JSON-form parts, for the debug log.
	 */
	public final String printFilterCondition() {
		StringBuffer lStr = new StringBuffer();
		lStr.append("FieldId=").append(mFieldId);
		lStr.append(" Operator=").append(mOperator);
		lStr.append(" Value=").append(mValue);
		lStr.append(" Format=").append(mFormat);
		lStr.append(" OpeningBracket=").append(mOpeningBracket);
		lStr.append(" ClosingBracket=").append(mClosingBracket);
		lStr.append(" LogicalOperator=").append(mLogicalOperator);
		return lStr.toString();
	}

	/**
	 * The condition in its plain-text-form parts.
	 */
	public final String toString() {
		// A condition with only its JSON-form parts set shows empty LHS, attributes and RHS here.
		StringBuffer lStr = new StringBuffer();
		lStr.append("LHS=").append(mLHS);
		lStr.append(" LHSAttr=").append(mLHSAttr);
		lStr.append(" Operator=").append(mOperator);
		lStr.append(" RHSAttr=").append(mRHSAttr);
		lStr.append(" RHS=").append(mRHS);
		return lStr.toString();
	}
}
