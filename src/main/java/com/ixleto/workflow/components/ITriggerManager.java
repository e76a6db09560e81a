/*
 * Declares trigger-daemon calls. lockDB, processTrigger and unLockDB each take a
 * Trigger_Collection and return a boolean. getOWRunDateTime returns a Timestamp for a process
 * code, and updateOwRun takes a process code with a cycle start Timestamp.
 */
package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.daemon.DaemonConfig;
import com.ixleto.workflow.entity.Trigger_Collection;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;

public interface ITriggerManager {
	/**
	 * Takes property and log file names, unlike the no-argument doCleanUp in IListManager.
	 */
	public void doCleanUp(String propFileName, String logFileName)
			throws RemoteException, OWFatalException;

	public Timestamp getOWRunDateTime(String processCode)
			throws RemoteException, OWFatalException;

	/**
	 * Returns a raw ArrayList, not a Timestamp as getOWRunDateTime does.
	 */
	public ArrayList getServerDate() throws RemoteException, OWFatalException;

	public ArrayList getTriggerDataFromCache() throws RemoteException,
			OWFatalException;

	public boolean lockDB(Trigger_Collection triggerCollObj)
			throws RemoteException, OWFatalException;

	public boolean processTrigger(DaemonConfig dcon,
			Trigger_Collection triggerCollObj) throws RemoteException,
			OWFatalException;

	public boolean unLockDB(Trigger_Collection triggerCollObj)
			throws RemoteException, OWFatalException;

	public void updateOwRun(String processCode, Timestamp cycleStartDate)
			throws RemoteException, OWFatalException;
}
