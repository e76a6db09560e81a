/*
 * Declares user, location and backup-user calls. Several take or return raw HashMap or Hashtable
 * bags and declare OWException besides OWFatalException. getEntitledUsers declares plain
 * Exception, so its callers must catch any checked exception.
 */
package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.BackupUser_Entity;
import com.ixleto.workflow.tools.WFCachedRowSet;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public interface IUserManager {

	/**
	 * getAllLocation returns a raw ArrayList and getAllLocations below returns a WFCachedRowSet;
	 * their names differ by one letter.
	 */
	public ArrayList getAllLocation() throws RemoteException,
			OWFatalException;

	public WFCachedRowSet getAllLocations() throws RemoteException,
			OWFatalException;

	public WFCachedRowSet getLocationDetailtoUser(String userName)
			throws RemoteException, OWFatalException;

	public Vector getEntitledQueues(HashMap infoMap) throws RemoteException,
			OWException, OWFatalException;

	/**
	 * Declares java.lang.Exception, so callers must handle every checked exception, not only
	 * RemoteException.
	 */
	public Vector getEntitledUsers(Hashtable userInfo) throws RemoteException,
			Exception;

	public String getLocation(String userName) throws RemoteException,
			OWFatalException;

	public HashMap getPreviousInstanceDetails(HashMap workItemClone)
			throws RemoteException, OWException, OWFatalException;

	public String getPreviousUser(HashMap infoMap) throws RemoteException,
			OWException, OWFatalException;

	public String getTimeDiff(String locationCode) throws RemoteException,
			OWFatalException;
	
	public HashMap getUserInfo(String userName) throws RemoteException,
			OWException, OWFatalException;

	public String getUserRole(HashMap infoMap) throws RemoteException,
			OWException, OWFatalException;
	
	public Vector getAllUsers() throws RemoteException, OWFatalException;
	
	public WFCachedRowSet getLicLocations() throws RemoteException,OWFatalException;
	
	/**
	 * Takes only a userName and returns a raw ArrayList.
	 */
	public ArrayList doEOD(String userName)throws RemoteException,OWFatalException;

	public WFCachedRowSet getUsers() throws RemoteException,OWFatalException;
	
	public ArrayList<BackupUser_Entity> getBackupUsers(String userName)throws RemoteException,OWFatalException;
	/**
	 * Takes a user name and an ArrayList of BackupUser_Entity, and returns an ArrayList of the
	 * same element type.
	 */
	public ArrayList<BackupUser_Entity>  setBackupUser(String userName,ArrayList<BackupUser_Entity> backupInfoColl)throws RemoteException,OWFatalException;
	/**
	 * Overload of getLocationDetailtoUser that adds a roleName.
	 */
	public WFCachedRowSet getLocationDetailtoUser(String userName,String roleName)
			throws RemoteException, OWFatalException;
	public WFCachedRowSet getUserECLBDetails(HashMap infoMap)
	throws RemoteException, OWFatalException;
}
