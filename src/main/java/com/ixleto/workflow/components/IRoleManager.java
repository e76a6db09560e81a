/*
 * Declares role lookups plus insertGroups, which takes a group name and short description and
 * returns an int.
 */
package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.WFCachedRowSet;

import java.rmi.RemoteException;
import java.util.Vector;

public interface IRoleManager {

	public Vector getRoles(int applicationId) throws RemoteException,
			OWFatalException;

	public Vector getWFAllRoles() throws RemoteException, OWFatalException;

	public int insertGroups(String groupName, String shortDesc)
			throws RemoteException, OWFatalException;

	/**
	 * This no-argument getRoles returns a WFCachedRowSet, while the overload above takes an
	 * applicationId and returns a raw Vector.
	 */
	public WFCachedRowSet getRoles()
			throws RemoteException, OWFatalException;
}
