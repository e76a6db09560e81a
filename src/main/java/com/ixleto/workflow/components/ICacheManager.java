package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * This is the main cache interface - the methods that would be allowed to be
 * called from the outside world by the classes wishing to use the cache.
 * Only the methods that are required from the cache have to be
 * externalized. Any other replacements or restructuring of the cache
 * can be done privately without affecting the external interface */
public interface ICacheManager
{
	/**
	 * Reloads cached data. Callers should not hold on to tables fetched before the refresh.
	 */
	public void refreshCache() throws RemoteException, OWFatalException;

	/**
	 * Empties the cache. Later reads depend on how the implementation repopulates it.
	 */
	public void clear() throws RemoteException, OWFatalException;

	/**
	 * Returns a cached table as a list, by table name.
	 */
	public ArrayList getArrListTableFromCache( String pTableName ) throws RemoteException, OWFatalException;

	/**
	 * Picks a row out of a list returned by getArrListTableFromCache, using the column id.
	 */
	public ArrayList getRowFromCache( ArrayList pTableList, String pColumnId ) throws RemoteException, OWFatalException;

	/**
	 * Returns a cached table as a Vector, by table name.
	 */
	public Vector getTableFromCache( String pTableName ) throws RemoteException, OWFatalException;

}
