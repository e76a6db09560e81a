package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.WFCachedRowSet;

import java.rmi.RemoteException;

/**
 * This class would contain the method that would be used to update the
 * details for the country manager.
 */
public interface ICountryManager
{
    /**
     * Returns the details for country
     * @param pTxtCountryCode The country code
     * @return String containing the details of the country.
     */
    public String getCountryDetails( String pTxtCountryCode ) throws RemoteException, OWFatalException;

    /**
     * Returns the details for countries
     * @return String containing the details of countries.
     */
    public String getCountryDetails() throws RemoteException, OWFatalException;

    /**
     * Retrieves the country codes from the REF_COUNTRY_PROP table
     * @return Row set containing the country codes. The row set has only one column, called
     * COUNTRY_CODE
     */
    public WFCachedRowSet getCountryCodes() throws RemoteException, OWFatalException;
    
    /**
     * Gets the country details based on the entity given
     * @param entityCode The entity code.
     * @return A cached row set containing information about the country.
     */
    public WFCachedRowSet getCountryCodes(String entityCode) throws RemoteException, OWFatalException;  
    
}
