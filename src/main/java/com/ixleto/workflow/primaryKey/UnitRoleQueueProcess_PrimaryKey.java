/*
 * Holds a unit, a process id, a role and a queue id. Only the role and the queue id take part in
 * equality and hashing. The constructor does not take a unit, so mUnit stays 0 until setUnit is
 * called. Two keys that differ only in process or unit count as the same key in a map.
 */
package com.ixleto.workflow.primaryKey;

public class UnitRoleQueueProcess_PrimaryKey {
	
	private int mUnit;
	private int mProcessId;
	private int mRole;
	private int mQueueId;
	
	public UnitRoleQueueProcess_PrimaryKey(int pRole, int pQueueId, int pProcessId) {
		mRole = pRole;		
		mQueueId = pQueueId;
		mProcessId = pProcessId;
	}
	
	public final int getProcessId() {
		return mProcessId;
	}

	public final void setProcessId(int pProcessId) {
		mProcessId = pProcessId;
	}

	public final int getUnit() {
		return mUnit;
	}

	public final void setUnit(int pUnit) {
		mUnit = pUnit;
	}

	public final int getRole() {
		return mRole;
	}

	public final void setRole(int pRole) {
		mRole = pRole;
	}

	public final int getQueueId() {
		return mQueueId;
	}

	public final void setQueueId(int pQueueId) {
		mQueueId = pQueueId;
	}	

	/**
	 * The hash is the role plus the queue id. For example, role 2, queue 5 and role 5, queue 2
	 * both give 7. The process id and unit are not part of it, which keeps the hash consistent
	 * with equals.
	 */
	public final int hashCode() {
		return new Integer(mRole).hashCode() + new Integer(mQueueId).hashCode();
	}

	/**
	 * Only the role and the queue id are compared. For example, role 5, queue 7, process 1 equals
	 * role 5, queue 7, process 2.
	 */
	public final boolean equals(Object pObject) {
		try {
			UnitRoleQueueProcess_PrimaryKey pk = (UnitRoleQueueProcess_PrimaryKey) pObject;
			if (mRole != pk.getRole())
				return false;
			if (mQueueId != pk.getQueueId())
				return false;
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
