package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.WFCachedRowSet;

import java.rmi.RemoteException;

/**
 * Lookups of branch details. Some overloads return row sets and others return formatted strings.
 */
public interface IBranchManager
{
    /**
     * Retrieves the branch details
     * @return Row set containing the branch code, branch description, branch address1,
     * address2, city
     */
    public WFCachedRowSet getBranchDetails() throws RemoteException, OWFatalException;

    /**
     * Retrieves the branch details
     * @param pCountryCode The country code
     * @param pEntityCode The entity code
     * @return Row set containing the branch code, branch description
     */
    public WFCachedRowSet getBranchDetails(String pCountryCode, String pEntityCode) throws RemoteException, OWFatalException;
    
    /**
     * Overload keyed by branch code alone. It returns a String, not a row set.
     */
    public String getBranchDetails( String pTxtBranchCode) throws RemoteException, OWFatalException;
    
    /**
     * Get the branch details
     * @param userBranch the user branch
     * @return A cached row set object containing the branch details.
     */
    public WFCachedRowSet getBranchDetailtoUser(String userBranch) throws RemoteException, OWFatalException;  
    
    /**
     * Get the branch details
     * @param pProductType The product type.
     * @return String containing the branch details.
     */
    public String getBranchDetailsForCountry(String pProductType ) throws RemoteException, OWFatalException; 
}
