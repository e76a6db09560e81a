/*
 * Declares tree-menu and queue-count calls: getTreeData builds a WFMenuCollection from a
 * Hashtable, and the two other methods return raw HashMaps keyed by level data.
 */
package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.WFMenuCollection;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public interface ITreeManager {
	public HashMap getQueueCountFromDatabase(String levelName, String inStr)
			throws RemoteException, OWFatalException;

	public WFMenuCollection getTreeData(Hashtable tableInfo)
			throws RemoteException, OWFatalException;

	/**
	 * Takes filter, level and filter-type data as raw ArrayList and HashMap values, so their
	 * element types are not checked at compile time.
	 */
	public HashMap getQueueCount(ArrayList filterArray, String inStr, HashMap levelMap, String levelName, HashMap filterTypeMap) throws OWFatalException, RemoteException;
}
