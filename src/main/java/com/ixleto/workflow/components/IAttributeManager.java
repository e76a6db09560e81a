package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.WFCachedRowSet;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

/**
 * This class would contain the method that would be used to update the
 * data for the attribute manager class
 */
public interface IAttributeManager
{
    /**
     * @return Vector object containing the attributes.
     */
    public Vector getAttributesForProcess( int pProcessId ) throws RemoteException, OWFatalException;

    /**
     * @return A Vector object containing the destination attributes...
     */
    public Vector getDestinationAttributes( int pSourceQueue, int pDestinationQueue ) throws RemoteException, OWFatalException;

    /**
     * Gets the product related parameters of the tasks in a given process, given
     * process id
     * @param pProcessId The process id.
     * @return Vector object containing details of the tasks involved in a
     * process.
     */
    public Vector getAttriForProcessTaskProd( int pProcessId, int pTaskId, int pProductId ) throws RemoteException, OWFatalException;

    /**
     * Gets the list of column names in a relevant product-related table
     * in a given process. Returns the list of column names and aliases
     * in relation to the products in the system.
     * @param pProductId The product id.
     * @return Vector containing details of the attributes.
     */
    public Vector getProductAttributes( int pProductId, int pProcessId ) throws RemoteException, OWFatalException;

    /**
     * Gets the date fields ( only DATETIME fields ) in the product
     * related tables, given process id
     * @param pProductId The product id.
     * @return Vector object containing details of the attributes.
     */
    public Vector getDateAttribute( int pProductId, int pProcessId ) throws RemoteException, OWFatalException;

    /**
     * Gets all the date fields ( only DATETIME fields ) in a given
     * product id
     * @param pProductId The product id.
     * @return Row set containing details of the date attributes.
     */
    public WFCachedRowSet getProductDateAttribute( int pProductId ) throws RemoteException, OWFatalException;

    /**
     * Give the product id and the process id, this method would return the
     * union of product attributes and the process attributes.
     * @param pProductId The product id.
     * @param pProcessId The process id.
     * @return Vector object containing the combined attributes based on the given ids.
     */
    public Vector getProductAndProcessAttributes( int pProductId, int pProcessId ) throws RemoteException, OWFatalException;

    /**
     * Details for one attribute of one product, keyed by the ids passed in.
     */
    public HashMap getProductAttributeDetail(int productid,int attributeid) throws RemoteException, OWFatalException;
}
