/*
 * Declares the list and work-item calls a client can make. Each one declares
 * java.rmi.RemoteException, so callers must handle a failed remote call as well as
 * OWFatalException. Inputs mostly travel as untyped HashMap or Hashtable bags, and results come
 * back as raw ArrayList, Hashtable or HashMap. The keys and element types are therefore set by
 * implementations and callers, not checked by the compiler.
 */
package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.List_Entity;
import com.ixleto.workflow.entity.WorkItem_Entity;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public interface IListManager {
	public void doCleanUp() throws RemoteException, OWFatalException;

	/**
	 * Both getButtons overloads take four parameters. This one starts with a userId and takes only
	 * ints, while the other puts a String typeCode third, so a call with four ints always binds
	 * here.
	 */
	public ArrayList getButtons(int userId, int processId, int productId,
			int queueId) throws RemoteException, OWFatalException;

	public String getEntitledButtons(String userName, int processId,
			int taskId) throws RemoteException, OWFatalException;

	public Hashtable listEntities(HashMap infoMap) throws RemoteException,
			OWFatalException;

	/**
	 * Returns void, so any output reaches the caller only through the mutable StringBuffer and
	 * Vector arguments it is given. It is the only method in this interface that declares
	 * RemoteException without OWFatalException.
	 */
	public void populatePageWhereClause(Hashtable infoHT,
			StringBuffer whereClause, Vector colNames, Vector colValues,
			Vector operator) throws RemoteException;

	public Hashtable viewEntity(HashMap infoMap) throws RemoteException,
			OWFatalException;

	public ArrayList getButtons(int processId, int productId, String typeCode,
			int queueId) throws RemoteException, OWFatalException;

	public List_Entity getListForProcessProdTask(int applicationId,
			int processId, int productId) throws RemoteException,
			OWFatalException;

	public ArrayList getInboxSearches(String userName) throws RemoteException,
			OWFatalException;

	public void saveInboxSearch(HashMap search) throws RemoteException,
			OWFatalException;

	public void deleteInboxSearch(int searchId) throws RemoteException,
			OWFatalException;

	public HashMap getListFilterAndMakerCheckerValues(HashMap infoMap)
			throws RemoteException, OWFatalException;

	public HashMap viewWorkItem(WorkItem_Entity workItemObj)
			throws RemoteException, OWFatalException;

	public HashMap editWorkItem(WorkItem_Entity workItemObj)
			throws RemoteException, OWFatalException;

	public String getFilterAttributeDetails(int filterId, int prodId,
			int labelId, String inputValue) throws RemoteException,
			OWFatalException;

	/**
	 * Unlike the raw maps taken elsewhere in this interface, it takes a typed List of
	 * WorkItem_Entity.
	 */
	public HashMap loadBulkScreen(List<WorkItem_Entity> workItemColl)
			throws RemoteException, OWFatalException;
}
