package com.ixleto.workflow.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

/**
 * This class is used to carry the audit trail data of a work item. 
 */
public class AuditTrail_Entity implements Serializable
{

	/** 
	 * Holds value of property Workitemid. 
	 */
	private BigDecimal m_Workitemid;

	/** 
	 * Holds value of property Taskid. 
	 */
	private int m_Taskid;

	/** 
	 * Holds value of property Useraction. 
	 */
	private String m_Useraction;

	/** 
	 * Holds value of property InitialTaskid. 
	 */
	private int m_InitialTaskid;

	/** 
	 * Holds value of property NewTaskid. 
	 */
	private int m_NewTaskid;

	/** 
	 * Holds value of property InitialQueueid. 
	 */
	private int m_InitialQueueid;

	/** 
	 * Holds value of property NewQueueid. 
	 */
	private int m_NewQueueid;

	/** 
	 * Holds value of property InitialItemStatus. 
	 */
	private int m_InitialItemStatus;

	/** 
	 * Holds value of property NewItemStatus. 
	 */
	private int m_NewItemStatus;

	/** 
	 * Holds value of property EventSelected. 
	 */
	private String m_EventSelected;

	/** 
	 * Holds value of property NewState. 
	 */
	private String m_NewState;

	/** 
	 * Holds value of property TaskRuleid. 
	 */
	private int m_TaskRuleid;

	/** 
	 * Holds value of property QueueRuleid. 
	 */
	private int m_QueueRuleid;

	/** 
	 * Holds value of property UserId. 
	 */
	private String m_UserId;

	/** 
	 * Holds value of property UserTimeStamp. 
	 */
	private Timestamp m_UserDate;

	/** 
	 * Holds value of property BusinessTimeStamp. 
	 */
	Timestamp mBusinessDate;

	/** 
	 * Holds value of property InitialTimeStamp. 
	 */
	private Timestamp m_InitialDate;

	/**
	 * Starts at 0 in both the constructor and initialize, unlike the id and status fields, which
	 * start at -1.
	 */
	private int m_Spawned;

	/** Assigned User. */
	private String mAssignedUserId;

	/** Effective Start Date. */
	private Date mDelegateStartDate = null;

	/** Effective End Date. */
	private Date mDelegateEndDate = null;

	/** 
	 * Constructor. Initialises the members to their default values. 
	 */

	public AuditTrail_Entity()
	{
		// Every int id and status starts at -1, not 0, so a field that was never set can be told
		// apart from a real value of zero. The work item id alone starts at zero. The Strings
		// start empty, not null.
		m_Workitemid = new java.math.BigDecimal("0");
		m_Taskid = -1;
		m_Useraction = "";
		m_InitialTaskid = -1;
		m_NewTaskid = -1;
		m_InitialQueueid = -1;
		m_NewQueueid = -1;
		m_InitialItemStatus = -1;
		m_NewItemStatus = -1;
		m_EventSelected = "";
		m_NewState = "";
		m_TaskRuleid = -1;
		m_QueueRuleid = -1;
		m_UserId = "";
		// The three timestamps start null, so toString and any reader must allow for a missing
		// date until a setter runs.
		m_UserDate = null;
		mBusinessDate = null;
		m_InitialDate = null;
		m_Spawned = 0;
	}

	/** 
	 * Initialises the members to their default values. 
	 */

	public final void initialize()
	{
		// Resets the same fields as the constructor with the same defaults, and also clears
		// UserDate, BusinessDate, InitialDate, the assigned user and both delegate dates, so an
		// instance reused through this method carries nothing over from the previous item.
		m_Workitemid = new BigDecimal("0");
		m_Taskid = -1;
		m_Useraction = "";
		m_InitialTaskid = -1;
		m_NewTaskid = -1;
		m_InitialQueueid = -1;
		m_NewQueueid = -1;
		m_InitialItemStatus = -1;
		m_NewItemStatus = -1;
		m_EventSelected = "";
		m_NewState = "";
		m_TaskRuleid = -1;
		m_QueueRuleid = -1;
		m_UserId = "";
		m_UserDate = null;
		mBusinessDate = null;
		m_InitialDate = null;
		mAssignedUserId = null;
		mDelegateStartDate = null;
		mDelegateEndDate = null;

		// Spawned goes back to 0 here as well, matching the constructor.
		m_Spawned = 0;
	}

	/** 
	 * Setter for Workitemid property. 
	 * @param Workitemid New value of property Workitemid. 
	 */

	public final void setWorkitemid(BigDecimal Workitemid)
	{
		// No check is made, so null may be stored. getWorkitemid then returns null and toString
		// prints "null".
		m_Workitemid = Workitemid;
	}

	/** 
	 * Getter for Workitemid property. 
	 * @return java.math.BigDecimal Workitemid. 
	 */

	public final BigDecimal getWorkitemid()
	{
		return m_Workitemid;
	}

	/** 
	 * Setter for Taskid property. 
	 * @param Taskid New value of property Taskid. 
	 */

	public final void setTaskid(int Taskid)
	{
		m_Taskid = Taskid;
	}

	/** 
	 * Getter for Taskid property. 
	 * @return int Taskid. 
	 */

	public final int getTaskid()
	{
		return m_Taskid;
	}

	/** 
	 * Setter for Useraction property. 
	 * @param Useraction New value of property Useraction. 
	 */

	public final void setUseraction(String Useraction)
	{
		m_Useraction = Useraction;
	}

	/** 
	 * Getter for Useraction property. 
	 * @return String Useraction. 
	 */

	public final String getUseraction()
	{
		return m_Useraction;
	}

	/** 
	 * Setter for InitialTaskid property. 
	 * @param InitialTaskid New value of property InitialTaskid. 
	 */

	public final void setInitialTaskid(int InitialTaskid)
	{
		m_InitialTaskid = InitialTaskid;
	}

	/** 
	 * Getter for InitialTaskid property. 
	 * @return int InitialTaskid. 
	 */

	public final int getInitialTaskid()
	{
		return m_InitialTaskid;
	}

	/** 
	 * Setter for NewTaskid property. 
	 * @param NewTaskid New value of property NewTaskid. 
	 */

	public final void setNewTaskid(int NewTaskid)
	{
		m_NewTaskid = NewTaskid;
	}

	/** 
	 * Getter for NewTaskid property. 
	 * @return int NewTaskid. 
	 */

	public final int getNewTaskid()
	{
		return m_NewTaskid;
	}

	/** 
	 * Setter for InitialQueueid property. 
	 * @param InitialQueueid New value of property InitialQueueid. 
	 */

	public final void setInitialQueueid(int InitialQueueid)
	{
		m_InitialQueueid = InitialQueueid;
	}

	/** 
	 * Getter for InitialQueueid property. 
	 * @return int InitialQueueid. 
	 */

	public final int getInitialQueueid()
	{
		return m_InitialQueueid;
	}

	/** 
	 * Setter for NewQueueid property. 
	 * @param NewQueueid New value of property NewQueueid. 
	 */

	public final void setNewQueueid(int NewQueueid)
	{
		m_NewQueueid = NewQueueid;
	}

	/** 
	 * Getter for NewQueueid property. 
	 * @return int NewQueueid. 
	 */

	public final int getNewQueueid()
	{
		return m_NewQueueid;
	}

	/** 
	 * Setter for InitialItemStatus property. 
	 * @param InitialItemStatus New value of property InitialItemStatus. 
	 */

	public final void setInitialItemStatus(int InitialItemStatus)
	{
		m_InitialItemStatus = InitialItemStatus;
	}

	/** 
	 * Getter for InitialItemStatus property. 
	 * @return int InitialItemStatus. 
	 */

	public final int getInitialItemStatus()
	{
		return m_InitialItemStatus;
	}

	/** 
	 * Setter for NewItemStatus property. 
	 * @param NewItemStatus New value of property NewItemStatus. 
	 */

	public final void setNewItemStatus(int NewItemStatus)
	{
		m_NewItemStatus = NewItemStatus;
	}

	/** 
	 * Getter for NewItemStatus property. 
	 * @return int NewItemStatus. 
	 */

	public final int getNewItemStatus()
	{
		return m_NewItemStatus;
	}

	/** 
	 * Setter for EventSelected property. 
	 * @param EventSelected New value of property EventSelected. 
	 */

	public final void setEventSelected(String EventSelected)
	{
		m_EventSelected = EventSelected;
	}

	/** 
	 * Getter for EventSelected property. 
	 * @return String EventSelected. 
	 */

	public final String getEventSelected()
	{
		return m_EventSelected;
	}

	/** 
	 * Setter for NewState property. 
	 * @param NewState New value of property NewState. 
	 */

	public final void setNewState(String NewState)
	{
		m_NewState = NewState;
	}

	/** 
	 * Getter for NewState property. 
	 * @return String NewState. 
	 */

	public final String getNewState()
	{
		return m_NewState;
	}

	/** 
	 * Setter for TaskRuleid property. 
	 * @param TaskRuleid New value of property TaskRuleid. 
	 */

	public final void setTaskRuleid(int TaskRuleid)
	{
		m_TaskRuleid = TaskRuleid;
	}

	/** 
	 * Getter for TaskRuleid property. 
	 * @return int TaskRuleid. 
	 */

	public final int getTaskRuleid()
	{
		return m_TaskRuleid;
	}

	/** 
	 * Setter for QueueRuleid property. 
	 * @param QueueRuleid New value of property QueueRuleid. 
	 */

	public final void setQueueRuleid(int QueueRuleid)
	{
		m_QueueRuleid = QueueRuleid;
	}

	/** 
	 * Getter for QueueRuleid property. 
	 * @return int QueueRuleid. 
	 */

	public final int getQueueRuleid()
	{
		return m_QueueRuleid;
	}

	/** 
	 * Setter for UserId property. 
	 * @param UserId New value of property UserId. 
	 */

	public final void setUserId(String UserId)
	{
		m_UserId = UserId;
	}

	/** 
	 * Getter for UserId property. 
	 * @return String UserId. 
	 */

	public final String getUserId()
	{
		return m_UserId;
	}

	/** 
	 * Setter for UserDate property. 
	 * @param pUserDate New value of property UserDate. 
	 */

	public final void setUserDate(Timestamp pUserDate)
	{
		// The Timestamp itself is kept, not a copy. A change made to it later by the caller also
		// changes this entity.
		m_UserDate = pUserDate;
	}

	/** 
	 * Getter for UserDate property. 
	 * @return java.sql.Timestamp UserDate. 
	 */

	public final Timestamp getUserDate()
	{
		// Returns the stored Timestamp itself. Timestamp is mutable, so a caller that changes the
		// returned object changes this entity too.
		return m_UserDate;
	}

	/** 
	 * Setter for BusinessDate property. 
	 * @param pBusinessDate New value of property BusinessDate. 
	 */

	public final void setBusinessDate(Timestamp pBusinessDate)
	{
		mBusinessDate = pBusinessDate;
	}

	/** 
	 * Getter for BusinessDate property. 
	 * @return java.sql.Timestamp BusinessDate. 
	 */

	public final Timestamp getBusinessDate()
	{
		// May be null: the constructor and initialize both set it to null.
		return mBusinessDate;
	}

	/** 
	 * Setter for InitialDate property. 
	 * @param InitialDate New value of property InitialDate. 
	 */

	public final void setInitialDate(Timestamp InitialDate)
	{
		m_InitialDate = InitialDate;
	}

	/** 
	 * Getter for InitialDate property. 
	 * @return java.sql.Timestamp InitialDate. 
	 */

	public final Timestamp getInitialDate()
	{
		return m_InitialDate;
	}

	/** 
	 * Setter for Spawned property. 
	 * @param pSpawned New value of property m_Spawned. 
	 */

	public final void setSpawned(int pSpawned)
	{
		m_Spawned = pSpawned;
	}

	/** 
	 * Getter for Spawned property. 
	 * @return int m_Spawned. 
	 */

	public final int getSpawned()
	{
		return m_Spawned;
	}

	/**
	 * @return	Returns the mAssignedUserId.
	 */
	public String getAssignedUserId() {
		return mAssignedUserId;
	}
	/**
	 * @param 	pAssignedUserId The mAssignedUserId to set.
	 */
	public void setAssignedUserId(String pAssignedUserId) {
		// This field has no explicit default, so it is null until set. initialize clears it to null.
		mAssignedUserId = pAssignedUserId;
	}
	/**
	 * @return	Returns the mDelegateStartDate.
	 */
	public Date getDelegateStartDate() {
		return mDelegateStartDate;
	}
	/**
	 * @param 	pDelegateStartDate The mDelegateStartDate to set.
	 */
	public void setDelegateStartDate(Date pDelegateStartDate) {
		// java.sql.Date, unlike the Timestamp fields above. The value is kept by reference, and
		// initialize resets it to null.
		mDelegateStartDate = pDelegateStartDate;
	}
	/**
	 * @return	Returns the mDelegateEndDate.
	 */
	public Date getDelegateEndDate() {
		return mDelegateEndDate;
	}
	/**
	 * @param 	pDelegateEndDate The mDelegateEndDate to set.
	 */
	public void setDelegateEndDate(Date pDelegateEndDate) {
		mDelegateEndDate = pDelegateEndDate;
	}
	/**
	 * The method returns the contents of AuditTrailEntity.
	 * 
	 * @return java.lang.String The contents of AuditTrailEntity.
	 */
	@Override
	public final String toString()
	{
		// Writes every field, including the dates, the assigned user and the delegate dates.
		// Null dates and user ids print as "null". Several
		// labels have no leading space, so neighbouring values run together in the output.
		StringBuffer str = new StringBuffer();
		str.append("Taskid =").append(m_Taskid);
		str.append("Workitemid =").append(m_Workitemid);
		str.append("Useraction =").append(m_Useraction);
		str.append(" InitialTaskid =").append(m_InitialTaskid);
		str.append(" NewTaskid =").append(m_NewTaskid);
		str.append(" InitialQueueid =").append(m_InitialQueueid);
		str.append(" NewQueueid =").append(m_NewQueueid);
		str.append(" InitialItemStatus =").append(m_InitialItemStatus);
		str.append(" NewItemStatus =").append(m_NewItemStatus);
		str.append(" EventSelected =").append(m_EventSelected);
		str.append(" NewState =").append(m_NewState);
		str.append("TaskRuleid =").append(m_TaskRuleid);
		str.append(" QueueRuleid =").append(m_QueueRuleid);
		str.append(" UserId =").append(m_UserId);
		str.append(" UserDate =").append(m_UserDate);
		str.append(" BusinessDate =").append(mBusinessDate);
		str.append(" InitialDate =").append(m_InitialDate);
		str.append(" Spawned=").append(m_Spawned);
		str.append(" mAssignedUserId=").append(mAssignedUserId);
		str.append(" mDelegateStartDate=").append(mDelegateStartDate);
		str.append(" mDelegateEndDate=").append(mDelegateEndDate);
		return str.toString();
	}
}
