/*
 * Declares seven remote methods that each take a WorkitemObject first. The second argument varies,
 * and the return types span void, int, String, java.sql.Date and raw HashMap.
 */
package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.WorkitemObject;

import java.rmi.RemoteException;
import java.sql.Date;
import java.util.HashMap;

public interface ITestManager {
	public void testMethod(WorkitemObject witem ,int i) throws RemoteException, OWFatalException;
	public void testMethod1(WorkitemObject witem ,int i) throws RemoteException, OWFatalException;
	public int testMethodInt(WorkitemObject witem ,int i) throws RemoteException, OWFatalException;
	public String testMethodString(WorkitemObject witem ,String levelName) throws RemoteException, OWFatalException;
	/**
	 * Date here is java.sql.Date, as imported, not java.util.Date, so callers passing a
	 * java.util.Date must convert it first.
	 */
	public Date testMethodDate(WorkitemObject witem ,Date dq) throws RemoteException, OWFatalException;
	public  HashMap testMethodMap(WorkitemObject witem ,int taskId,String levelName) throws RemoteException, OWFatalException;
	public HashMap methodHash(WorkitemObject witem,HashMap map ) throws RemoteException, OWFatalException;
}
