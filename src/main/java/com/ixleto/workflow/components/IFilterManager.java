/*
 * Remote filter management: create, update, delete and save filters as Filter_Entity objects,
 * attach or detach a query string on a filter, list queries and filter details, read where and
 * query clauses by filter name and query id, list a queue's filters for a user and filter type,
 * and check whether a named filter exists for a user. Every method declares RemoteException and
 * OWFatalException.
 */
package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.Filter_Entity;
import com.ixleto.workflow.tools.WFCachedRowSet;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public interface IFilterManager {
	/**
	 * Unlike updateFilter and saveUserFilter, which return nothing, insert returns a
	 * Filter_Entity.
	 */
	public Filter_Entity insert(Filter_Entity pEntity) throws RemoteException, OWFatalException;
	public void deleteFilter(String pTxtFilterName) throws RemoteException, OWFatalException;
	public void updateFilter(Filter_Entity pEntity) throws RemoteException, OWFatalException;
	public void saveUserFilter(Filter_Entity pEntity) throws RemoteException, OWFatalException;
	public Filter_Entity setUserQuery(Filter_Entity pEntity)  throws RemoteException, OWFatalException;
	public Vector getQueryList(int pIntQueryId, int pIntFilterId,
											int pIntFilterType,int pIntCreatedBy, String pTxtRole) 
									 		throws RemoteException, OWFatalException;
	public void setQuery(int pIntFilterId, int pIntQueryId, String pTxtQuery) throws RemoteException, OWFatalException;
	public void unsetQuery(int pFilterId) throws RemoteException, OWFatalException;
	public Vector viewDetails(int filterId) throws RemoteException, OWFatalException;
	public ArrayList getWhereClause(String pTxtFilterName, int pIntQueryId) throws RemoteException, OWFatalException;
	public ArrayList getQueryClause(String pTxtFilterName, int pIntQueryId) throws RemoteException, OWFatalException;

	/**
	 * Takes the same three arguments as setQuery and returns a Vector, as viewDetails does.
	 */
	public Vector setQueryAndViewDetails(int pIntFilterId, int pIntQueryId,
										 String pTxtQuery) throws RemoteException,
																  OWFatalException;
	
	public WFCachedRowSet getFiltersForQueue(int pIntQueueId,int pIntUserId,int pIntFilterType) throws RemoteException, OWFatalException;
    
	/**
	 * This name and IsFilterExistInInboxForUser start with a capital letter, and callers must use
	 * them exactly as written.
	 */
	public boolean IsFilterExistForUser(String filterName,String queueCode,String userCode) throws RemoteException, OWFatalException;
	public boolean IsFilterExistInInboxForUser(String filterName,String userCode) throws RemoteException, OWFatalException;
	public ArrayList getFilterClause(ArrayList arrconditions,String conditions, HashMap filterObj) throws RemoteException, OWFatalException;
}
