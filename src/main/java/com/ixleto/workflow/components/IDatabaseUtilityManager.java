package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.WFCachedRowSet;

import java.rmi.RemoteException;
import java.util.HashMap;

/**
 * This class would contain the method that would be used to update the
 * details for the database utility manager class
 */
public interface IDatabaseUtilityManager
{
    /**
     * Returns the attribute values for the provided table
     * @param pCategoryId The category id.
     * @param pTableName The table name
     * @return A HashMap containing the column attribute details of the given table. 
     */
    public HashMap getColumnsDetailsForTable( int pCategoryId, String pTableName ) throws RemoteException, OWFatalException;

    /**
     * Returns the list of dates that will be used by the custom calendars
     * @return A hash map containing the date list for which holidays have been set 
     * in REF_DATE_LIST table 
     */
    public HashMap getDateList() throws RemoteException, OWFatalException;

    /**
     * Returns the setup value for the provided key-block combination
     * @param pTextBlockName The text block name
     * @param pTextValueName The text value.
     * @return String containing the value for the text block name and 
     * the text value name given
     */
    public String getSetupValue( String pTextValueName, String pTextBlockName ) throws RemoteException, OWFatalException;

    /**
     * Returns the attribute details ( ATTRIBUTE_ALIAS and ATTRIBITE_ID ) in the REF_ATTRIBUTE
     * table
     * @return Row set containing the attribute aliases and the attribute ids
     */
    public WFCachedRowSet getAttributeList() throws RemoteException, OWFatalException;

    /**
     * Gets all the details from the setup table
     * @return HashMap which would contain the details from the REF_SETUP_PROP table rows.
     * The HashMap would have key which is a concatenation of the block name
     * and the value name, and the value being the value of the key in the
     * database
     */
    public HashMap getDetailsSetup() throws RemoteException, OWFatalException;

    /**
     * Persists a log message of the given type and priority, with its source and target objects.
     */
    public void persistMessage( int pMessageType, Object pSource, Object pTarget, int pMessagePriority, String pLogMessage ) throws RemoteException, OWFatalException;

}
