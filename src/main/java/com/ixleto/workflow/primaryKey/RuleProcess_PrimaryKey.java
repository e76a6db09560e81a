/*
 * Pairs a rule id with a process id as a value key with equality, an additive hash and a readable
 * string. The no-argument constructor leaves both ids at zero to be set afterwards.
 */
package com.ixleto.workflow.primaryKey;

public class RuleProcess_PrimaryKey {
	private int mRuleId = 0;
	private int mProcessId = 0;
	
	public RuleProcess_PrimaryKey(){	
	}
	
	/**
	 * Takes the rule id first and then the process id, while equals, hashCode and toString handle
	 * the process id first.
	 */
	public RuleProcess_PrimaryKey(int pRuleId, int pProcessId)
	{
		this.mRuleId = pRuleId;
		this.mProcessId = pProcessId;
	}	
	
	public final int getProcessId() {
		return this.mProcessId;
	}

	public final void setProcessId(int pProcessId) {
		this.mProcessId = pProcessId;
	}

	public final int getRuleId() {
		return this.mRuleId;
	}

	public final void setRuleId(int pRuleId) {
		this.mRuleId = pRuleId;
	}
	
	/**
	 * Sum of both ids; rule 3 with process 7 hashes to 10, as would rule 7 with process 3.
	 */
	public final int hashCode() {
		return new Integer(mProcessId).hashCode()
				+ new Integer(mRuleId).hashCode();
	}	
	
	/**
	 * A null argument or one of a different type throws inside the try and yields false.
	 */
	public final boolean equals(Object Ob) 
	{
		try
		{
			RuleProcess_PrimaryKey pk = (RuleProcess_PrimaryKey) Ob;

			if (this.mProcessId != pk.getProcessId())
			{
				return false;
			} 
			else if (this.mRuleId != pk.getRuleId())
			{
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
	 * Gives text like "ProcessId = 7 RuleId = 3".
	 */
	public final String toString()
	{
		StringBuffer str = new StringBuffer();
		str.append("ProcessId = ")
		.append(this.mProcessId)
		.append(" RuleId = ")
		.append(this.mRuleId);

		return str.toString();
	}
}
