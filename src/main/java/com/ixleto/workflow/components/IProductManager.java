/*
 * Declares product lookups plus table and column metadata queries, each a remote call declaring
 * both RemoteException and OWFatalException. Results come as raw Vectors, WFCachedRowSet objects,
 * int ids, labels, boolean flags or plain Strings for column, field and code lists. Any format
 * inside those Strings is fixed by implementations rather than by these signatures, so callers
 * that parse them depend on that agreement.
 */
package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.WFCachedRowSet;

import java.rmi.RemoteException;
import java.util.Vector;

public interface IProductManager {

	public Vector getAllProducts() throws RemoteException, OWFatalException;

	public int getProductId(String productCode, String entityName)
			throws RemoteException, OWFatalException;

	public String getProductLabel(int productId) throws RemoteException,
			OWFatalException;

	public Vector getProductsForApplication(int applicationId)
			throws RemoteException, OWFatalException;

	public Vector getProductsForProcess(int processId)
			throws RemoteException, OWFatalException;
	/**
	 * Takes the same processId as getProductsForProcess above but returns a WFCachedRowSet instead
	 * of a raw Vector.
	 */
	public WFCachedRowSet getProductsForProcessCachedRowset(int processId)
			throws RemoteException, OWFatalException;

	public Vector getProductsForTask(int taskId) throws RemoteException,
			OWFatalException;

	public Vector getWFProducts(int productId) throws RemoteException,
			OWFatalException;

	public boolean isProductExist(String productLabel)
			throws RemoteException, OWFatalException;

	public Vector getProductProcessForApplication(int applicationId)
			throws RemoteException, OWFatalException;

	/**
	 * First of three getApplicationProducts overloads, all returning a WFCachedRowSet for an
	 * applicationId and userName. The others add either a whereClause with a schemaName, or a
	 * productName.
	 */
	public WFCachedRowSet getApplicationProducts(int applicationId, String userName)
			throws RemoteException, OWFatalException;
	
	//Function to get Application for given user with where clause
	public WFCachedRowSet getApplicationProducts(int applicationId, String userName,String whereClause,String schemaName)throws RemoteException, OWFatalException;

	public WFCachedRowSet getProductsRowSet(int applicationId)
			throws RemoteException, OWFatalException;

	public String getReferenceTableColumns(String referenceTable,
			String filterColumns) throws RemoteException, OWFatalException;

	public String getGridElements(String processName) throws RemoteException,
			OWFatalException;

	/**
	 * This and the next two methods list OWFatalException before RemoteException. The order in a
	 * throws clause carries no meaning in Java, so callers handle them the same way as elsewhere.
	 */
	public WFCachedRowSet getAttachedDocsForProduct(int applicationId,
			int processId) throws OWFatalException, RemoteException;

	public WFCachedRowSet getProductsForAttachedDoc(int applicationId)
			throws OWFatalException, RemoteException;

	public WFCachedRowSet getFieldsForProdDoc(int applicationId, int processId)
			throws OWFatalException, RemoteException;

	public String getAmountElements(String processName) throws RemoteException,
			OWFatalException;

	/**
	 * getTableColumns, getCacheTableColumns and getPrimaryKeys each take only a table name String
	 * and return a String.
	 */
	public String getTableColumns(String tabName) throws RemoteException,
			OWFatalException;

	public String getCacheTableColumns(String tabName) throws RemoteException,
			OWFatalException;

	public String getProductFieldNames(String productLabel)
			throws RemoteException, OWFatalException;

	public String getPrimaryKeys(String tabName) throws RemoteException,
			OWFatalException;

	public String getGridElementsForProd(String processName, String entityName,
			String applicationCode) throws RemoteException, OWFatalException;

	public String getLibraryCodes() throws RemoteException, OWFatalException;

	public WFCachedRowSet getOperationsForProduct(int productId,
			String appCode) throws RemoteException, OWFatalException;

	public String getProductsForEntityCountry(String checkString,
			String appCode) throws RemoteException, OWFatalException;

	/**
	 * prodList is a single String rather than a collection, and rsType is a bare int with no range
	 * stated here.
	 */
	public WFCachedRowSet getProductsForUserRole(String prodList, int rsType)
			throws RemoteException, OWFatalException;

	public String getProductsAndOperationsForProcess(int processId)
			throws RemoteException, OWFatalException;

	public String getFieldsForProducts(String tabColumnName)
			throws RemoteException, OWFatalException;

	public WFCachedRowSet getApplicationProducts(int applicationId,
			String userName, String productName) throws RemoteException,
			OWFatalException;
	
	/**
	 * Overload of getFieldsForProdDoc that adds a String array of columns; both forms return a
	 * WFCachedRowSet.
	 */
	public WFCachedRowSet getFieldsForProdDoc(int applicationId,
			int processId,String[] columns) throws OWFatalException, RemoteException;
}
