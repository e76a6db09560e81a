/*
 * Declares lookups of database column names for documents, products and grid elements. It also
 * maps column data types and checks, on a given connection, whether a product screen exists or
 * fields are linked.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

/********************************************************************************
 * This interface provides method declarations to retrieve the
 * column names for the product screen from the corresponding DB tables.
 *******************************************************************************/

public interface IDBColumnDetails {
    public String[] getDBColumnNameForDoc(HashMap pParamMap) throws Exception;
    
    public String[] getDBColumnNameForProduct(HashMap pParamMap) throws Exception;

    public String[] getDBColumnNameForGridElement(HashMap pHashParam) throws Exception;

    public String[] getGridDBColumnNameForDoc(HashMap pHashParam) throws Exception;
    
    /**
     * Returns a field type for a table column, taking the column's data precision into account.
     */
    public String getFieldType(String pTableName, String pColumnName, int pDataPrecision);

    public String getDataTypeNumber(String pDataType);

    public boolean isProductScreenPresent(Connection pConn, int loObjectDefnId) throws OWException, OWFatalException;

	public boolean isFieldLinked(Connection pConn, ArrayList loIdList, boolean pIsDocument, int pDocObjectDefId)
			throws OWException, OWFatalException;
	
}
