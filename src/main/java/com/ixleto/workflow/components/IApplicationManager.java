package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.WFCachedRowSet;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * This class would contain the method that would be used to update the
 * data for the application manager class
 */
public interface IApplicationManager
{
    /**
     * Returns the name of the applications in the system
     * NOTE: Make sure there is NO arrow ("->") characters in between the
     * application codes. If there are, the other modules parsing this
     * information WILL fail. The name is parsed using the tokenizer and
     * the "first set" becomes the application name, the next set becomes
     * the application label
     * NOTE 2: Every name should be immediately followed by the "-> "
     * non-breaking space characters ( " &nbsp;" ). If not the StringTokenizer
     * will fail, and the results would not be as expected.
     * 
     * @return A vector of applications in the system.
     * @see getApplicationLabel( int )
     * @see getSchemaName( String )
     */
    public Vector getApplications() throws RemoteException, OWFatalException;

    /**
     * Returns all applications as a row set, unlike getApplications, which returns formatted
     * strings.
     */
    public WFCachedRowSet getAllApplications() throws RemoteException,OWFatalException;
    
    /**
     * Gets the application label for the session given the application id
     * @param pApplicationId The application id.
     * @return The application label for the application id
     * @see getApplications()
     */
    public String getApplicationLabel( int pApplicationId ) throws RemoteException, OWFatalException;


    /**
     * Returns the application id for the session given the application name
     * @param pApplicationName The application name.
     * @return The application id for the application label
    */
    public int getApplicationId( String pApplicationName ) throws RemoteException, OWFatalException;

    /**
     * Returns the schema name for the session given the application name
     * @param pApplicationName The application name
     * @return The schema name for the application
     */
    public String getSchemaName( String pApplicationName ) throws RemoteException, OWFatalException;

    /**
     * Returns the attribute values for the provided table
     * @param pTableName The table name.
     * @param pVector Used for the object upload functionality.
     * @param boolIsUpload Used for the object upload functionality.
     * @return A vector containing the name of the
     * column names of the given table. NOTE that the elements from the vector will be
     * used for display purposes - and hence they should be formatted according to this rule
     * - "disp_field_name ( actual_column_name )". Make sure that there is only one space before
     * the opening brace [ '(' ], and one space before and after the closing brace [ ')' ]
     * The code formatting uses the above criteria to remove the displayed field name
     * NOTE: The column names are written out as they are obtained from the DatabaseMetaData
     * object - no processing has been done on them ( the names remain in their cases. If the
     * columns are in upper case, they are written out as they are in upper case )
     * NOTE: Make sure that the table name matches the exact table name he case of 
     * letters. If we introduce case insensitive matching to table names, this might
     * cause problems, since two or more tables with the similar names in different cases
     * would then be allowed ( if we use a case insensitive match )	 
     */
    public Vector getEntityDetailsForUpload( String pTableName, Vector pVector, boolean boolIsUpload ) throws RemoteException, OWFatalException;

}
