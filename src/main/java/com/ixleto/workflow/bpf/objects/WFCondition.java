package com.ixleto.workflow.bpf.objects;

import java.io.Serializable;

/**
 * A condition of a rule: LHS operator RHS. LHSAtt and RHSAtt are the same operands as LHS and RHS
 * under the names the rule store uses when it builds conditions itself (Instance, Previous Queue,
 * Event); both pairs read and write one value per side.
 */
public class WFCondition implements Serializable
{
	/** Left operand (attribute name or built-in name such as "PreviousStage"). */
	private String mLHS;
	/** Right operand (value or attribute name). */
	private String mRHS;
	/** Type of the left operand: 0 attribute, 1 built-in. */
	private int mLHSType;
	/** Type of the right operand. */
	private int mRHSType;
	/** Operator code (4 is "="). */
	private int mOperator;
	/** Id of the left attribute; 0 when none. */
	private int mLHSAttrId;
	/** Id of the right attribute; 0 when none. */
	private int mRHSAttrId;

	/**
	 * Reads the same field as getLHS. Setting through either name changes both.
	 */
	public final String getLHSAtt()
	{
		return mLHS;
	}

	public final void setLHSAtt(String pLHSAtt)
	{
		this.mLHS = pLHSAtt;
	}

	/**
	 * Reads the same field as getRHS. Setting through either name changes both.
	 */
	public final String getRHSAtt()
	{
		return mRHS;
	}

	public final void setRHSAtt(String pRHSAtt)
	{
		this.mRHS = pRHSAtt;
	}

	public final String getLHS()
	{
		return mLHS;
	}

	public final void setLHS(String pLHS)
	{
		this.mLHS = pLHS;
	}

	public final String getRHS()
	{
		return mRHS;
	}

	public final void setRHS(String pRHS)
	{
		this.mRHS = pRHS;
	}

	public final int getLHSType()
	{
		return mLHSType;
	}

	public final void setLHSType(int pLHSType)
	{
		this.mLHSType = pLHSType;
	}

	public final int getRHSType()
	{
		return mRHSType;
	}

	public final void setRHSType(int pRHSType)
	{
		this.mRHSType = pRHSType;
	}

	public final int getOperator()
	{
		return mOperator;
	}

	/**
	 * The code is stored unchecked. Callers must use the operator codes the rule store expects,
	 * such as 4 for "=".
	 */
	public final void setOperator(int pOperator)
	{
		this.mOperator = pOperator;
	}

	public final int getLHSAttrId()
	{
		return mLHSAttrId;
	}

	/**
	 * Keep this at 0 when the left operand is not an attribute.
	 */
	public final void setLHSAttrId(int pLHSAttrId)
	{
		this.mLHSAttrId = pLHSAttrId;
	}

	public final int getRHSAttrId()
	{
		return mRHSAttrId;
	}

	public final void setRHSAttrId(int pRHSAttrId)
	{
		this.mRHSAttrId = pRHSAttrId;
	}
}
