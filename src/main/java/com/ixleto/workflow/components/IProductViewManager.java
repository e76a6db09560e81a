/*
 * Declares one remote call, createView. It takes a product id, an array of LinkField_Entity, a
 * two-dimensional String array, a view name and a user name, and returns a String array.
 */
package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.LinkField_Entity;

import java.rmi.RemoteException;

public interface IProductViewManager {
	public String[] createView(int productId, LinkField_Entity[] linkFieldsObj, String[][] retArr, String viewName,
			String userName) throws RemoteException, OWFatalException;
}
