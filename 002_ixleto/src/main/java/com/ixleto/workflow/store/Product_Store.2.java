package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * The product store: database lookups and updates for products and their
 * priorities, attribute names and views.
 */
public class Product_Store extends Base_Store implements IStore {

	private static WFLogger mLog = WFLogger.getInstance(Product_Store.class
			.getName());

	/*************************************************************************************
	 * Function name : getDbAttributeName
	 * Description   : Returns the db attribute name of a product, taken from the cache
	 *                 or else from the ow_itemtype table
	 * Input parameters:	int Product Id
	 * Return type	 :  String 
	 **************************************************************************************/
	public final String getDbAttributeName(int pProductId)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lDbAttributeName = null;
		CacheTableAccessor lCAProduct = null;
		Product_Entity lProduct_Entity = null;
		try {

			lCAProduct = new CacheTableAccessor();
			// Looks in the ow_itemtype cache first, then in ow_referenceitemtype, and goes to the
			// database only if both miss. A cached entity's name is returned as it stands, even
			// when it is null.
			lProduct_Entity = (Product_Entity) lCAProduct
					.getRowFromCache(pProductId, "ow_itemtype");

			if (lProduct_Entity == null) {
				if (mLog.isDebugEnabled())
					mLog.debug("Going to get ref entity product from cache");
				lProduct_Entity = (Product_Entity) lCAProduct.getRowFromCache(
						pProductId, "ow_referenceitemtype");

			}

			if (lProduct_Entity != null) {
				lDbAttributeName = lProduct_Entity.getDbAttriName();
				if (mLog.isDebugEnabled())
					mLog.debug("getDbAttributeName from cache: lDbAttributeName : "
									+ lDbAttributeName);
				return lDbAttributeName;
			} else {

				// The SQL nvl turns a null DbAttributeName into the string '0', so a row that
				// exists but has no name gives "0". When no row exists at all, the method returns
				// null, so callers have to handle both values.
				StringBuffer lSqlQuery = new StringBuffer();
				// mWFSchema is joined straight onto the table name, so it must be empty or end
				// with the schema separator. For example, "WF." gives "WF.OW_ItemType".
				lSqlQuery.append("SELECT nvl(DbAttributeName,'0') FROM "
						+ mWFSchema);
				lSqlQuery.append("OW_ItemType");
				lSqlQuery.append(" WHERE ItemTypeId = ? ");

				if (mLog.isDebugEnabled())
					mLog.debug("getDbAttributeName : lSqlQuery "
							+ lSqlQuery.toString());

				lPreparedStatement = getConnection().prepareStatement(
						lSqlQuery.toString());
				lPreparedStatement.setInt(1, pProductId);
				lResultSet = lPreparedStatement.executeQuery();

				if (lResultSet.next()) {
					lDbAttributeName = lResultSet.getString(1);

				}
				if (mLog.isDebugEnabled())
					mLog.debug("getDbAttributeName : lDbAttributeName : "
							+ lDbAttributeName);

				return lDbAttributeName;
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getDbAttributeName :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getDbAttributeName :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			// Each close has its own try block, so a failure to close the ResultSet does not stop
			// the statement from being closed. A failure to close only gets logged and never hides
			// the return value or the exception already thrown.
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getDbAttributeName ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getDbAttributeName  ERROR while closing the Statement ",
						e);
			}

		}

	}

	/*************************************************************************************
	 * Function name		: isProductPriorityExist
	 * Description			: This function checks whether the priority level is allready exists or not in ow_priority table
	 * Input parameters		: int Product Id, String Priority Label
	 * Return type			: boolean
	 **************************************************************************************/

	public final boolean isProductPriorityExist(int p_i_ProductId,
			String p_s_PriorityLabel) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;

		try {

			StringBuffer lSqlQuery = new StringBuffer();

			if (mLog.isDebugEnabled())
				mLog.debug("isProductPriorityExist : p_i_ProductId "
						+ p_i_ProductId + "p_s_PriorityLabel"
						+ p_s_PriorityLabel);

			// Any row that matches counts, so duplicate priority names for a product still give
			// true. The label is matched exactly as passed.
			lSqlQuery.append("SELECT * FROM " + mWFSchema);
			lSqlQuery.append("OW_PRIORITY ");
			lSqlQuery.append(" WHERE ItemTypeId = ? AND PRIORITY_NAME = ? ");

			if (mLog.isDebugEnabled())
				mLog.debug("isProductPriorityExist : lSqlQuery "
						+ lSqlQuery.toString());

			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());
			lPreparedStatement.setInt(1, p_i_ProductId);
			lPreparedStatement.setString(2, p_s_PriorityLabel);
			lResultSet = lPreparedStatement.executeQuery();

			if (lResultSet.next()) {
				isExist = true;
			}
			if (mLog.isDebugEnabled())
				mLog.debug("isProductPriorityExist : isExist : " + isExist);

			return isExist;

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isProductPriorityExist :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in isProductPriorityExist :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("isProductPriorityExist ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("isProductPriorityExist  ERROR while closing the Statement ",
						e);
			}

		}

	}

	/*************************************************************************************
	 * Function name : getProductPriorityId
	 * Description   : This function finds the priority level associated with a Product/Priority label
	 * Input parameters     :           String PriorityLabel, int ItemTypeId
	 * Return type   : int
	 **************************************************************************************/
	public final int getProductPriorityId(String p_s_PriorityLabel,
			int p_i_ItemTypeId) throws OWException, OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int l_i_PriorityLevel = 0;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT PRIORITYLEVEL FROM " + mWFSchema);
			lSqlQuery.append("OW_PRIORITY ");
			lSqlQuery.append(" WHERE PRIORITY_NAME = ? AND ITEMTYPEID = ? ");
			if (mLog.isDebugEnabled())
				mLog.debug("getProductPriorityId : " + lSqlQuery.toString());

			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());
			lPreparedStatement.setString(1, p_s_PriorityLabel);
			lPreparedStatement.setInt(2, p_i_ItemTypeId);
			lResultSet = lPreparedStatement.executeQuery();
			// Only the first matching row is read. If no priority exists for this label and
			// product, the method throws an OWException with OW-1012 instead of returning 0.
			if (lResultSet.next()) {
				l_i_PriorityLevel = lResultSet.getInt(1);
			} else {
				OWException e = new OWException(
						"Failure in selecting OW_PRIORITY ");
				e.addError("OW-1012");
				throw e;
			}
			return l_i_PriorityLevel;
		} catch (OWException e) {
			throw (e);
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProductPriorityId :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProductPriorityId :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getProductPriorityId ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getProductPriorityId  ERROR while closing the Statement ",
						e);
			}

		}
	}

	/*************************************************************************************
	 * Function name : getWFProducts
	 * Description   : This function retrieve the all Products of specified
	 *                 @applicationID which are available in database
	 * Input parameters     : int applicationID
	 * Return type   : Vector (ItemTypeId  ItemTypeName AttributeId
	 *				  AttributeName FieldType OperationEnabled )
	 **************************************************************************************/

	public final Vector getWFProducts(int pApplicationId) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Vector lProductVector = new Vector();
		Object[] lRow = (Object[]) null;

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery = new StringBuffer();
			// The outer join (+) keeps products that have no attributes. The nvl calls then fill
			// those rows with AttributeId 0, AttributeName ' ' and FieldType 0, so a product shows
			// up once per attribute, or once with these filler values.
			lSqlQuery.append("SELECT a.ItemTypeId, a.ItemTypeLabel,");
			lSqlQuery.append("nvl");
			lSqlQuery.append("(b.AttributeId,0) AttributeId, ");
			lSqlQuery.append("nvl");
			lSqlQuery.append("(b.AttributeName,' ') AttributeName, ");
			lSqlQuery.append("nvl");
			lSqlQuery.append("(b.FieldType,0) FieldType, a.operation_enabled FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_ITEMTYPE a,");
			lSqlQuery
					.append("(select ITEMTYPEID, ATTRIBUTEID, ATTRIBUTENAME, FIELDTYPE from ");
			lSqlQuery.append(mWFSchema);
			// Only attributes with ObjectType 'F' or null, and with no task, are joined.
			// Attributes that belong to a task are left out.
			lSqlQuery
					.append("OW_ATTRIBUTE where (ObjectType = 'F' OR ObjectType IS NULL) AND Taskid is null) b");
			lSqlQuery.append(" WHERE a.ItemTypeId = b.ItemTypeId(+)");

			lSqlQuery.append(" AND a.ApplicationId=?");
			// Excludes reference-data entities and products tied to an operation, where an
			// OPERATION_ID of null counts the same as 0.
			lSqlQuery
					.append(" AND UPPER(a.REFERENCE_DATA_ENTITY) = UPPER('N')");
			lSqlQuery
					.append(" AND (a.OPERATION_ID = 0 OR a.OPERATION_ID is null)");
			// The order by ItemTypeId keeps all rows of one product next to each other, so callers
			// can group them in order.
			lSqlQuery.append(" ORDER BY a.ItemTypeId");
			if (mLog.isDebugEnabled())
				mLog.debug("getWFProducts : " + lSqlQuery.toString());

			// This logs both mConn and the connection returned by getConnection(). They are not
			// assumed to be the same object.
			Connection con = getConnection();
			if (mLog.isDebugEnabled())
				mLog.debug("Getting the connection as" + mConn);

			if (mLog.isDebugEnabled())
				mLog.debug("Getting the connection as" + con);

			lPreparedStatement = con.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pApplicationId);
			lResultSet = lPreparedStatement.executeQuery();

			while (lResultSet.next()) {
				// Each row is an Object[6] in this order: ItemTypeId, ItemTypeLabel, AttributeId,
				// AttributeName, FieldType, operation_enabled. Column types come straight from the
				// JDBC driver through getObject.
				lRow = new Object[6];
				lRow[0] = lResultSet.getObject(1);
				lRow[1] = lResultSet.getObject(2);
				lRow[2] = lResultSet.getObject(3);
				lRow[3] = lResultSet.getObject(4);
				lRow[4] = lResultSet.getObject(5);
				// operation_enabled defaults to N when not set
				if(lResultSet.getObject(6)!=null)
					lRow[5] = lResultSet.getObject(6);
				else
					lRow[5] = "N";					
				

				lProductVector.add(lRow);
			}

			if (mLog.isDebugEnabled())
				mLog.debug("Vector size  " + lProductVector.size());

			return lProductVector;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getWFProducts :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getWFProducts :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getWFProducts ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getWFProducts  ERROR while closing the Statement ",
						e);
			}

		}
	}

	/**************************************************************************
	 * Function Name: setProductPriority()
	 * Description  : set the priority of the item type in ow_itemtype table.
	 *						@param	pProductId
	 *						@param	pPriorityLevel
	 * Returns		:	boolean	 
	 **************************************************************************/
	public final boolean setProductPriority(int pProductId, int pPriorityLevel)
			throws OWFatalException {

		PreparedStatement lPs = null;
		StringBuffer lSb = new StringBuffer();
		boolean isInserted = true;
		if (mLog.isDebugEnabled())
			mLog.debug("Entering setProductPriority");

		lSb.append(" Update " + mWFSchema + "OW_ITEMTYPE ");
		lSb.append(" set PRIORITY = ? where ITEMTYPEID = ?");

		try {

			lPs = getConnection().prepareStatement(lSb.toString());
			lPs.setInt(1, pPriorityLevel);
			lPs.setInt(2, pProductId);
			// The update succeeds only when exactly one row changed. Zero rows, meaning an unknown
			// product, gives false, and so does more than one row. An error throws instead of
			// returning false.
			int i = lPs.executeUpdate();

			if (i == 1)

				return isInserted;
			else {
				isInserted = false;
				return isInserted;
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in setProductPriority :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in setProductPriority :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lPs != null)
					lPs.close();
			} catch (Exception e) {
				mLog.fatal("Error in closing the preparedSt", e);
			}
		}
	}

	/*************************************************************************************
	 * Function name : getProductPriority
	 * Description   : This function find product priority when product id is known
	 * Input parameters:	int Product Id
	 * Return type	 :  int
	 **************************************************************************************/
	public final int getProductPriority(int pProductId) throws OWFatalException 
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int lPriority = 0;

		try 
			{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT Priority FROM " + mWFSchema);
			lSqlQuery.append("OW_ITEMTYPE ");
			lSqlQuery.append(" WHERE ItemTypeId = ?");

			if (mLog.isDebugEnabled())
				mLog.debug("getProductPriority : " + lSqlQuery.toString());

			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());
			lPreparedStatement.setInt(1, pProductId);
			lResultSet = lPreparedStatement.executeQuery();

			// If the product does not exist, the method returns 0 without throwing, so 0 cannot be
			// told apart from a real priority of 0. A null Priority column also reads as 0.
			if (lResultSet.next()) 
				{
				lPriority = lResultSet.getInt(1);
				}
			else
				{
				if(mLog.isDebugEnabled())
					mLog.debug("Record not found in ow_itemtype");
				}
			
			} 
		catch (SQLException se) 
			{
			mLog.fatal("SQLException Error in getProductPriority :", se);
			throw new OWFatalException("OW-0043");
			} 
		catch (Exception e) 
			{
			mLog.fatal("Error in getProductPriority :", e);
			throw new OWFatalException("OW-99999");
			} 
		finally 
			{
				try 
					{
					if (lResultSet != null)
						lResultSet.close();
					} 
				catch (Exception e) 
					{
					mLog.fatal("getProductPriority ERROR while closing the ResultSet",e);
					}
				try 
					{
					if (lPreparedStatement != null)
						lPreparedStatement.close();
					} 
				catch (Exception e)
					{
					mLog.fatal("getProductPriority  ERROR while closing the Statement ",e);
					}

			}
		// Sits after the finally block, so it is reached only when nothing was thrown.
		return lPriority;

	}
	/*************************************************************************************
	 * Function name: insertPriority()
	 * Description  : insert a new priority level for response item type.
	 * Inputs		: [1] pItemtypeId  - response item type.
	 *       		  [2] pPriorityName- name of the priority level
	 *       		  [3] pPriorityLevel- number for priority level
	 * Returns		: void
	 **************************************************************************************/
	public final void insertPriority(Connection pConn,int pItemtypeId, String pPriorityName, int pPriorityLevel) throws OWFatalException
	{
		PreparedStatement  lPreparedStatement =  null;

		try 
			{
				StringBuffer lSqlQuery = new StringBuffer();
				lSqlQuery.append("INSERT INTO "+mWFSchema+"ow_priority (itemtypeid, priority_name, prioritylevel)");
				lSqlQuery.append(" VALUES (?,?,?) ");
				if (mLog.isDebugEnabled())
					mLog.debug("insertPriority : Sql Query : "
							+ lSqlQuery.toString() + "  pItemtypeId : "
							+ pItemtypeId + " pPriorityName : " + pPriorityName
							+ " pPriorityLevel : " + pPriorityLevel);

				lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setInt(1, pItemtypeId);
				lPreparedStatement.setString(2, pPriorityName);
				lPreparedStatement.setInt(3, pPriorityLevel);
				// A duplicate itemtypeid and priority_name pair is not checked here. Whether it
				// fails depends on the table's constraints, and a failure would come back as
				// OW-0043.
				lPreparedStatement.executeUpdate();

			} 
		catch (SQLException se) 
			{
				mLog.fatal("SQLException Error in insertPriority :", se);
				throw new OWFatalException("OW-0043");
			} 
		catch (Exception e)
			{
				mLog.fatal("Error in insertPriority :", e);
				throw new OWFatalException("OW-99999");
			} 
		finally
			{
				try 
					{
						if (lPreparedStatement != null)
							lPreparedStatement.close();
					} 
				catch (Exception e) 
					{
						mLog.fatal("insertPriority ERROR while closing the Statement ", e);
					}

			}	
	}
	/*************************************************************************************
	 * Function name: getProductView()
	 * Description  : This function finds view associated with product
	 * Inputs	    : int ItemTypeId
	 * Returns		: String
	 **************************************************************************************/
	public final String getProductView(int pItemtypeId) throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lRet = "";

		try
			{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT DBATTRIBUTENAME FROM "+mWFSchema+"OW_ITEMTYPE ");
			lSqlQuery.append("where ITEMTYPEID = ? ");

			if (mLog.isDebugEnabled())
				mLog.debug("getProductView :SqlQuery : "+lSqlQuery.toString());
			// Uses the mConn field directly instead of getConnection(), unlike the other lookups
			// in this class.
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pItemtypeId);
			lResultSet = lPreparedStatement.executeQuery();

			// If the product does not exist, this returns an empty string. If the column is null,
			// it returns null. It does not go through the cache and does not use nvl, unlike
			// getDbAttributeName.
			if(lResultSet.next())
				{
				lRet = lResultSet.getString(1);
				}
			} 
		catch (SQLException se) 
			{
				mLog.fatal("SQLException Error in getProductView :", se);
				throw new OWFatalException("OW-0043");
			} 
		catch (Exception e)
			{
				mLog.fatal("Error in getProductView :", e);
				throw new OWFatalException("OW-99999");
			} 
		finally
			{
				try 
					{
						if (lResultSet != null)
							lResultSet.close();
					} 
				catch (Exception e)
					{
						mLog.fatal("getProductView ERROR while closing the ResultSet", e);
					}
				try 
					{
						if (lPreparedStatement != null)
							lPreparedStatement.close();
					} 
				catch (Exception e)
					{
						mLog.fatal("getProductView  ERROR while closing the Statement ", e);
					}

			}

		if (mLog.isDebugEnabled())
			mLog.debug("Exiting  getProductView ");
		return lRet;
	}
	
	/*************************************************************************************
	 * Function name    			: putRowInCache
	 * Object of the function 		: This function puts the entry in the in memory cache
	 *                        			
	 * Input Parameters     		: [1]data
	 *				  [2]product id
	 *				  [3]identifier
	 * Return type   			: void
	 **************************************************************************************/

	private void putRowInCache(Object pData, int lProductid, String pIdentifier) 
	{
		try 
			{
				// The cache key is the product id boxed as an Integer, and 0 is passed as the
				// third CachedObject argument. Any failure is only logged, so the cache write is
				// best effort and never fails the caller.
				CachedObject pCalObj = new CachedObject(pData,new Integer(lProductid), 0);
				CacheMap.putCache(pCalObj, pIdentifier, true);
			} 
		catch (Exception e) 
			{
				mLog.fatal("Error in putRowInCache ", e);
			}
	}

	/*************************************************************************************
	 * Function name    : putRowInCache
	 * Object of the function : This function puts the entry in the in memory cache
	 *                        	
	 * Input Parameters     : [1]data
	 *						  [2]product label
	 *						  [3]identifier
	 * Return type   : void
	 **************************************************************************************/

	private void putRowInCache(Object pData, String lProductLabel,
			String pIdentifier) {
		try {
			// Same as the overload above, but the cache key is the product label string instead of
			// the id.
			CachedObject pCalObj = new CachedObject(pData, lProductLabel, 0);
			CacheMap.putCache(pCalObj, pIdentifier, true);

		} catch (Exception e) {
			mLog.fatal("Error in putRowInCache ", e);

		}
	}
	
}
