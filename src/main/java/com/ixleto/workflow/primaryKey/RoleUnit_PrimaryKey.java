/*
 * Keys a role string with a unit string; both are compared with String.equals, and the hash is the
 * sum of the two string hashes.
 */
package com.ixleto.workflow.primaryKey;

public class RoleUnit_PrimaryKey
{
	private String mRole;
	private String mUnit;

	public RoleUnit_PrimaryKey(String pRole, String pUnit)
	{
		this.mRole = pRole;
		this.mUnit = pUnit;
	}

	public final String getRole()
	{
		return this.mRole;
	}
	
	public final void setRole(String pRole)
	{
		this.mRole = pRole;
	}	
	
	
	public final String getUnit()
	{
		return this.mUnit;
	}
	
	public final void setUnit(String pUnit)
	{
		this.mUnit = pUnit;
	}		

	/**
	 * Role and unit must both be non-null, since new String(null) throws NullPointerException; the
	 * copy does not change the hash value.
	 */
	public final int hashCode()
	{
		return new String(mRole).hashCode()
				+ new String(mUnit).hashCode();
	}

	/**
	 * A null role or unit on this key, a null argument, or an argument of another type ends in the
	 * catch and returns false.
	 */
	public final boolean equals(Object Ob) 
	{
		try
		{
			RoleUnit_PrimaryKey pk = (RoleUnit_PrimaryKey) Ob;

			if (!this.mRole.equals(pk.getRole()))
			{
				return false;
			}
			else if (!this.mUnit.equals(pk.getUnit()))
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
}
