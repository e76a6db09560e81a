/*
 * Remote calendar lookups: calendar codes as a Vector or a cached row set, the current date and
 * time, and holiday lists by holiday code, calendar code or user code. Each method declares
 * RemoteException and OWFatalException.
 */
package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.WFCachedRowSet;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Vector;

public interface ICalendarManager
{
	public Vector getAllCalendarCodes() throws RemoteException, OWFatalException;

	public Timestamp getDateTime() throws RemoteException, OWFatalException;

	public WFCachedRowSet getCalendarCodes() throws RemoteException, OWFatalException;

	public String getHolidaysFromCache( String pTxtHolidayCode ) throws RemoteException, OWFatalException;

	public String getHolidayListFromSource(String pCalendarCode)  throws RemoteException, OWFatalException;
	
	public void getBusinessDate(String pCalendarCode)  throws RemoteException, OWFatalException;
	
	public String getHolidayListForUser(String userCode) throws RemoteException, OWFatalException;

}
