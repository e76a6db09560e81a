/*
 * Declares process lookups and saves, with results in several shapes: raw Vector, ArrayList or
 * HashMap, WFCachedRowSet, a WFProcess object or a byte array. Processes are addressed by name, by
 * int process id, by branch id or through an application code. Every method declares both
 * RemoteException and OWFatalException, so callers handle both on each call.
 */
package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.bpf.objects.WFProcess;
import com.ixleto.workflow.entity.Queue_Entity;
import com.ixleto.workflow.tools.WFCachedRowSet;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public interface IProcessManager {

	public Vector getAllProcessVersion(String processName)
			throws RemoteException, OWFatalException;

	/**
	 * Takes no argument and returns a WFCachedRowSet. getAllProcesses1 below takes a programmeId
	 * and returns a raw Vector; the two names differ only by the trailing digit.
	 */
	public WFCachedRowSet getAllProcesses() throws RemoteException,
			OWFatalException;

	public Vector getAllProcesses1(int programmeId) throws RemoteException,
			OWFatalException;

	public ArrayList getAppProcesses(int programmeId) throws RemoteException,
			OWFatalException;

	public int getApplicationId(int processId) throws RemoteException,
			OWFatalException;

	public Vector getApplicationProcesses(int applicationId)
			throws RemoteException, OWFatalException;

	public int getBlobId() throws RemoteException, OWFatalException;

	/**
	 * The two getProcess overloads differ in both input and result. This one takes a WFProcess
	 * with a userName and returns a WFProcess, while the next takes a process name and returns a
	 * raw HashMap.
	 */
	public WFProcess getProcess(WFProcess processObj, String userName)
			throws RemoteException, OWFatalException;

	public HashMap getProcess(String processName) throws RemoteException,
			OWFatalException;

	public WFProcess getProcessDetails(
			WFProcess processObj) throws RemoteException, OWFatalException;

	public WFCachedRowSet getProcessForApplication(String applicationCode,
			int branchId) throws RemoteException, OWFatalException;

	public String getProcessLabel(int branchId) throws RemoteException,
			OWFatalException;

	public HashMap getSubProcesses(int programmeId, int productId)
			throws RemoteException, OWFatalException;

	/**
	 * getWFProcess returns, and insertBlob accepts, a raw byte array for a branch id; these are
	 * the only binary data in this interface.
	 */
	public byte[] getWFProcess(int branchId) throws RemoteException,
			OWFatalException;

	public int insertBlob(byte[] byteArray, int branchId)
			throws RemoteException, OWFatalException;

	public String saveWFProcess(WFProcess processObj)
			throws RemoteException, OWFatalException;

	public Vector getAllQueues(int processId, int blobId, int taskId)
			throws RemoteException, OWFatalException;

	public Vector getAllDocTypes(String processName)
			throws RemoteException, OWFatalException;

	public boolean isProcessExist(String processLabel, String applicationCode)
			throws RemoteException, OWFatalException;

	public WFCachedRowSet getProductProcesses(int programmeId, String processName)throws RemoteException, OWFatalException;
	public WFCachedRowSet getProcessNotifyEvents(int processId)throws RemoteException,OWFatalException;
	
	public WFCachedRowSet getAllDocs()throws RemoteException,OWFatalException;
	/**
	 * The only method here with a typed collection result: an ArrayList of Queue_Entity.
	 */
	public ArrayList<Queue_Entity> getProcessTree(String processName) throws RemoteException, OWFatalException;
	public WFCachedRowSet getProcessWithNonProdLevlQueues() throws RemoteException, OWFatalException;
}
