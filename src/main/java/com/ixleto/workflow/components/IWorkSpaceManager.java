/*
 * Declares workspace and menu lookups, returning a raw ArrayList, a raw HashMap or WFCachedRowSet
 * results. Each method declares RemoteException and OWFatalException.
 */
package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.WFCachedRowSet;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

public interface IWorkSpaceManager
{
	public ArrayList  getUserMenus(String User)throws RemoteException,OWFatalException;
	public HashMap  getWorkspaceDetail(String strUserRuleId,String user)throws RemoteException,OWFatalException;
	public WFCachedRowSet getWorkSpaceDetails(String actionCode)throws RemoteException,OWFatalException;
	/**
	 * Overloads getWorkSpaceDetails without the actionCode argument.
	 */
	public WFCachedRowSet getWorkSpaceDetails()throws RemoteException,OWFatalException;
	
}//end of interface
