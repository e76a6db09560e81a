/*
 * Remote lookups: eleven no-argument methods each return a Vector of all values of the kind their
 * name gives (form ids, locations, categories, users, branches, countries and others). Two more
 * methods take a form id and return a form name as a String. Every method declares RemoteException
 * and OWFatalException.
 */
package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;

import java.rmi.RemoteException;
import java.util.Vector;

public interface IImageManager {
	public Vector getAllFormId() throws RemoteException,OWFatalException;
	public Vector getAllLocationId() throws RemoteException,OWFatalException;
	public Vector getAllCategoryDesc() throws RemoteException,OWFatalException;
	public Vector getAllUserName() throws RemoteException,OWFatalException;
	public Vector getAllBranch() throws RemoteException,OWFatalException;
	public Vector getAllCountry() throws RemoteException,OWFatalException;
	public Vector getAllDDId() throws RemoteException,OWFatalException;
	public Vector getAllPicklistId() throws RemoteException,OWFatalException;
	public Vector getAllFieldName() throws RemoteException,OWFatalException;
	public Vector getAllDataKey() throws RemoteException,OWFatalException;
	public Vector getAllNotesCatName() throws RemoteException,OWFatalException;	
	public String getFormName(int formId) throws RemoteException,OWFatalException;
	public String getNextFormName(int formId) throws RemoteException,OWFatalException;
}
