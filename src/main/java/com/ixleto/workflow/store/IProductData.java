/*
 * Declares reading, updating and inserting business data, keyed by a parameter map and a document
 * object id, and listing a table's primary keys. Every method can throw SQLException.
 */
package com.ixleto.workflow.store;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**********************************************************************************
 * This interface provides method declarations for reading and
 * updating business data.
 *********************************************************************************/
public interface IProductData {
    
    public Map getProductData(HashMap pParamMap, int pDocObjectId) throws SQLException;

    /**
     * Both write methods return an int count.
     */
    public int setProductData(HashMap pParamMap, int pDocObjectId, Map pData) throws SQLException;

    public int insertProductData(HashMap pParamMap, int pDocObjectId, Map lProdData) throws SQLException;

    public ArrayList getPrimaryKeys(String pTableName) throws SQLException;
}
