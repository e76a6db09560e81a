/*
 * Declares the contract for handling work items. Several methods exchange an untyped Hashtable
 * payload in both directions, while others take explicit app, queue, user and entity identifiers
 * and return Vectors, HashMaps, ints or booleans. Work item ids travel as BigDecimal:
 * getNewWorkItemId returns one, and isEventSet and updateWorkItemInstanceStatus accept one. Every
 * method declares RemoteException.
 */
package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public interface IWorkItemManager
{
	

	/**
	 * acceptWorkItem, assignWorkItem, declineWorkItem, getQueueList and getUserQueueList all take
	 * and return a raw Hashtable, so the signature does not fix the payload keys.
	 */
	public Hashtable acceptWorkItem(Hashtable _htPayLoad) throws RemoteException,OWFatalException;

	public Hashtable assignWorkItem(Hashtable _htPayLoad) throws RemoteException,OWFatalException;

	public Hashtable declineWorkItem(Hashtable _htPayLoad) throws RemoteException,OWFatalException;

	public Vector getDeamonViewData(int appId,int _iEntType)throws RemoteException,OWFatalException;

	public Vector getLockedWorkitems(String _sQueueInstId,String _sQueueId,String _sUserId,String _sLockReason,String moduleCode)throws RemoteException,OWFatalException;

	/**
	 * Declares OWException as well as OWFatalException. setInstancesToAvailable,
	 * updateWorkItemInstanceStatus, batchRoute, loadDelegate and revokeDelegateWorkItem do the
	 * same, while the other methods declare only OWFatalException.
	 */
	public BigDecimal getNewWorkItemId(String branchCode,int appId,String sequenceName,String createByRule,int ruleId,String processName)throws RemoteException,OWException,OWFatalException;

	public Hashtable getQueueList(Hashtable _htPayLoad) throws RemoteException,OWFatalException;

	public Hashtable getUserQueueList(Hashtable _htPayLoad) throws RemoteException,OWFatalException;

	public Vector getWorkItemsByStatus(int appId,int maxItemId,int maxInstanceId,int statusId,String countryCode,int iLanguageCode)throws RemoteException,OWFatalException;

	public boolean isEventSet(int appId,BigDecimal _lEntId,int _iEntTpe,int iDepend,String sStage)throws RemoteException,OWFatalException;

	/**
	 * Splits its input into a required Hashtable and an optional Hashtable, and returns nothing.
	 */
	public void moveWItem(Hashtable _hshRequiredData,Hashtable _hshOptionalData) throws RemoteException,OWFatalException;

	/**
	 * itemIds, itemTypes and queueIds are raw ArrayLists passed side by side. The target status,
	 * queue and priority arguments are single values applied alongside them, and the result is a
	 * raw HashMap.
	 */
	public HashMap moveWorkItems(int appId,ArrayList itemIds,ArrayList itemTypes,ArrayList queueIds,int targetForwardStatus,int targetDeadStatus,String targetQueueId,int targetPriority)throws RemoteException,OWFatalException;

	public void setInstancesToAvailable(String _sQueueIndtId,String _sEntityId,String _sEntityType,String _sUserId,String _sLockReason,String moduleCode,int appId) throws RemoteException,OWFatalException,OWException;

	public void unlockWorkItem(String _sQueueIndtId,String _sEntityId,String _sUserId,String sLockReason,String moduleCode)throws RemoteException,OWFatalException;

	public int updateWorkItemInstanceStatus(int appId,BigDecimal _lEntId,int _iEntType,int iEntStatus,int iAvailable,String sUserRuleId,String branchCode)throws RemoteException,OWException,OWFatalException;
	public ArrayList batchRoute(ArrayList arlEntities,String loggedInUser) throws RemoteException,OWException,OWFatalException;
	public Map<String, Object> loadDelegate(Map<String, Object> criteria) throws RemoteException,OWException,OWFatalException;
	/**
	 * Takes a Map of String to String, whereas loadDelegate takes a Map of String to Object. Both
	 * return a Map of String to Object.
	 */
	public Map<String, Object> revokeDelegateWorkItem(Map<String, String> criteria) throws RemoteException,OWException,OWFatalException;
  
}
