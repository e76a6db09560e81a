/*
 * Reads and writes the attribute rows of a workflow product (item type) for a workitem. Each
 * product chooses, through its cached ow_itemtype row, between built-in JDBC code and an
 * application class. Each public entry point first calls isDefaultImpl, which stores that row's
 * class name in mProductDataClass. The built-in path builds SQL from cached attribute lists and
 * the product or stage table name. The other path turns the workitem's application reference into
 * a key map, through getAppReferenceFromWorkitemId and then getMapFromPrimaryKeyString, and hands
 * it to the class through IProductData. SQL errors surface as OWFatalException code OW-0043 and
 * other unexpected failures as OW-99999.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.Attribute_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.primaryKey.TaskProcessItem_PrimaryKey;
import com.ixleto.workflow.tools.OWDateUtility;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.SqlUtils;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Relies on getConnection, getSchemaName and mConn from Base_Store; every statement places the
 * schema name directly before the table name, with nothing between them.
 */
public class ProductData extends Base_Store {

	/**
	 * Holds the class name from the product's ow_itemtype row. Every isDefaultImpl call rewrites
	 * it, and Class.forName reads it right after in the same public call, so the dispatch check
	 * must precede the class load.
	 */
	private String mProductDataClass = null;
	/**
	 * Tells getMapFromPrimaryKeyString whether the key string is a real application reference
	 * (true) or the workitem id used as a fallback (false). getAppReferenceFromWorkitemId sets it
	 * on each non-default call, just before the map is built.
	 */
	private boolean mIsAppRef = true;
	
	/**
	 * Used only by getAppRefForWId, which hands both stores this object's mConn on every call
	 * before using them.
	 */
	private Application_Store mAppStore = new Application_Store() ;
	private WorkItem_Store mWorkItemStore = new WorkItem_Store();
	
	private static WFLogger mLog = WFLogger.getInstance(ProductData.class
			.getName());

	// Method to get attributes of a product from the corresponding table
	public final Map getProductData(BigDecimal pWorkitemId, int productId, int pTaskid, int pProcessId)
			throws OWFatalException {
		// The default path returns the map built by getProductDataDefault: attribute name to
		// Attribute_Entity, or null when no attributes are configured. The other path returns
		// whatever the application class builds from the key map. pTaskid and pProcessId reach
		// only the default path.
		Map appData = null;
		try
		{
			if (mLog.isDebugEnabled()) {
				mLog.debug("inside getProductData");
			}

			// Besides choosing the branch, isDefaultImpl fills mProductDataClass, which the else
			// branch loads by name below.
			if (isDefaultImpl(productId)) {
				// default behavior (Java)
				appData = getProductDataDefault(pWorkitemId, productId, pTaskid, pProcessId);
			} else {
				// execute the appropriate class based on productId
				// get the primary keys of this product and form a hashmap with
				// the corresponding values
				String appRef = getAppReferenceFromWorkitemId(pWorkitemId,productId);
				
				// When mIsAppRef was cleared, the map holds just the workitem id; otherwise the
				// reference is split into the product's primary key values.
				HashMap map = getMapFromPrimaryKeyString(appRef, productId, mIsAppRef);
				// A new instance of the configured class is created on every call. A class that
				// does not implement IProductData fails the cast with ClassCastException, which
				// the general handler reports as OW-99999.
				IProductData appProductClass = (IProductData) Class.forName(mProductDataClass).newInstance();
				appData = appProductClass.getProductData(map, productId);
			}
		} catch (SQLException sqlerror) {
			// The catch order maps failures to codes: SQL errors become OW-0043, an
			// OWFatalException raised below passes through unchanged, and anything else
			// (reflection, cast, runtime) becomes OW-99999.
			mLog.fatal("getProductData:ORACLE error ",sqlerror);
			throw new OWFatalException("OW-0043");
		} catch (OWFatalException owf) {
			throw owf;
		} catch (Exception general) {
			mLog.fatal("getProductData: ",general);
			throw new OWFatalException("OW-99999");
		}
		return appData;
	}

	// Method to get the primary keys of a product
	public final ArrayList getPrimaryKeys(int productId) throws OWFatalException {
		// The result is a list of Attribute_Entity objects, each holding a key's name and field
		// type, in the order the names appear in ow_itemtype.
		ArrayList primKeys = null;
		try
		{
			if (mLog.isDebugEnabled()) {
				mLog.debug("inside getPrimaryKeys");
			}

			// Both branches first read the keys from ow_itemtype. Only a non-default product may
			// fall back to its application class, and only when that list is null or empty.
			if (isDefaultImpl(productId)) {
				// default behavior (Java)
				primKeys = getPrimaryKeysDefault(productId);
			} else {

				// get primary keys and their field types specified in the 'OW_ItemType' table
				primKeys = getPrimaryKeysDefault(productId);

				if (primKeys == null || primKeys.size() == 0) {
				
					// no info specified in OW_ITEMTYPE.
				
					// do it thru' an application specified class.
					String productName = getProductNameFromId(productId);
					// The application class is asked for keys by product label, as returned by
					// getProductNameFromId, not by numeric id.
					IProductData appProductClass = 
						(IProductData) Class.forName(mProductDataClass).newInstance();
					primKeys = appProductClass.getPrimaryKeys(productName);
				}
			}
		} catch (SQLException sqlerror) {
			mLog.fatal("getPrimaryKeys:ORACLE error ",sqlerror);
			throw new OWFatalException("OW-0043");
		} catch (OWFatalException owf) {
			// Unlike the other entry points, this one logs an OWFatalException before rethrowing
			// it. An example is the 'fieldtype not found' error from getFieldType when a listed
			// key has no attribute row.
			mLog.fatal("getPrimaryKeys: ",owf);
			throw owf;
		} catch (Exception general) {
			mLog.fatal("getPrimaryKeys: ",general);
			throw new OWFatalException("OW-99999");
		}
		return primKeys;
	}

	// Method to set attributes of a product to the corresponding table
	public final int setProductData(BigDecimal pWorkitemId, int productId, Map productData)
			throws OWFatalException {
		// Returns the affected row count. On the default path that is the update count, or the
		// insert count when the update touched no row. A product without its own table gives 0.
		int rows = 0;
		try
		{
			if (mLog.isDebugEnabled()) {
				mLog.debug("inside setProductData");
			}

			if (isDefaultImpl(productId)) {
				// default behavior (Java)
				rows = setProductDataDefault(pWorkitemId, productId, productData);
			} else {
				// execute the appropriate class based on productId
				// get the primary keys of this product and form a hashmap with
				// the corresponding values
				String appRef = getAppReferenceFromWorkitemId(pWorkitemId,productId);
				HashMap map = getMapFromPrimaryKeyString(appRef, productId, mIsAppRef);
				IProductData appProductClass = (IProductData) Class.forName(
						mProductDataClass).newInstance();
				// The application class receives the key map and the caller's map as given; no
				// attribute matching is done on this path.
				rows = appProductClass.setProductData(map, productId,
						productData);
			}
		} catch (SQLException sqlerror) {
			mLog.fatal("setProductData:ORACLE error ",sqlerror);
			throw new OWFatalException("OW-0043");
		} catch (OWFatalException owf) {
			throw owf;
		} catch (Exception general) {
			mLog.fatal("setProductData: ",general);
			throw new OWFatalException("OW-99999");
		}
		return rows;
	}

	// Method to insert attributes of a product to the corresponding table
	public final int insertProductData(BigDecimal pWorkitemId, int productId,
			Map productData) throws OWFatalException {
		// Unlike setProductData, the default path here inserts directly without trying an update
		// first.
		int rows = 0;
		try
		{
			if (mLog.isDebugEnabled()) {
				mLog.debug("inside insertProductData");
			}

			if (isDefaultImpl(productId)) {
				// default behavior (Java)
				rows = insertProductDataDefault(pWorkitemId, productId, productData);
			} else {
				// execute the appropriate class based on productId
				// get the primary keys of this product and form a hashmap with
				// the corresponding values
				String appRef = getAppReferenceFromWorkitemId(pWorkitemId,productId);
				HashMap map = getMapFromPrimaryKeyString(appRef, productId, mIsAppRef);
				IProductData appProductClass = (IProductData) Class.forName(
						mProductDataClass).newInstance();
				rows = appProductClass.insertProductData(map, productId,
						productData);
			}
		} catch (SQLException sqlerror) {
			mLog.fatal("insertProductData:ORACLE error ",sqlerror);
			throw new OWFatalException("OW-0043");
		} catch (OWFatalException owf) {
			throw owf;
		} catch (Exception general) {
			mLog.fatal("insertProductData: ",general);
				throw new OWFatalException("OW-99999");
		}
		return rows;
	}

	// Method to get the primary key names of a product
	public final String getPrimaryKeyNames(int productId)
			throws OWFatalException {
		// Returns the keys as one comma-separated string, e.g. 'ORDERNO,LINENO'. On the default
		// path it is the raw ow_itemtype value, which may be null.
		String primKeys = null;
		try
		{
			if (mLog.isDebugEnabled()) {
				mLog.debug("inside getPrimaryKeyNames");
			}

			if (isDefaultImpl(productId)) {
				primKeys = getPrimaryKeyNamesDefault(productId);
			} else {
				// get primary keys and their field types specified in the 'OW_ItemType' table
				primKeys = getPrimaryKeyNamesDefault(productId);

				// Null or blank names trigger the fallback. The application's key list is then
				// joined by getKeysFromList, where an empty list makes substring(0, -1) throw,
				// ending as OW-99999.
				if (primKeys == null || primKeys.trim().length() == 0 ) {
					// no info specified in OW_ITEMTYPE.
					// do it thru' an application specified class.
					String productName = getProductNameFromId(productId);
					IProductData appProductClass = (IProductData) Class.forName(
							mProductDataClass).newInstance();

					ArrayList keys = appProductClass.getPrimaryKeys(productName);
					primKeys = getKeysFromList(keys);
				}
			}
		} catch (SQLException sqlerror) {
			mLog.fatal("getPrimaryKeyNames:ORACLE error ",sqlerror);
			throw new OWFatalException("OW-0043");
		} catch (Exception general) {
			mLog.fatal("getPrimaryKeyNames: ",general);
			throw new OWFatalException("OW-99999");
		}
		return primKeys;
	}

	// What is Class Name specified?
	/*
	 * If no Class Name specified, return true. If Class Name specified and it
	 * is "com.ixleto.workflow.store.ProductData" [default], return true else if Class Name
	 * specified and it is not "com.ixleto.workflow.store.ProductData", return false
	 */
	private boolean isDefaultImpl(int pProductId) 
	{
		// get the product entity from the ow_itemtype cache
		CacheTableAccessor lCacheAcc = new CacheTableAccessor();
		// Looks up the product row by the boxed id and stores its class name in mProductDataClass
		// as a side effect. Example: a null name or exactly
		// 'com.ixleto.workflow.store.ProductData' gives true. Any other text, including a subclass
		// name, gives false and selects the reflective path.
		Product_Entity lProductEntity = (Product_Entity) lCacheAcc
				.getRowFromCache(new Integer(pProductId), "ow_itemtype");
		mProductDataClass = lProductEntity.getProductDataClass();
		if (mLog.isDebugEnabled()) {
			mLog.debug("mProductDataClass= " + mProductDataClass);
		}

		if (mProductDataClass == null) {
			return true;
		} 
		else if (mProductDataClass != null
			&& mProductDataClass.equals("com.ixleto.workflow.store.ProductData")) {
			
			return true;
		}else {
			return false;
		}
	}

	/*
	 * This function checks whether the productId represents an internal 
	 * product table or an external one
	 */
	private boolean isInternalProduct(int pProductId) {
		
		int productTable = 0;
		// get the product entity from the ow_itemtype cache
		CacheTableAccessor lCacheAcc = new CacheTableAccessor();
		Product_Entity lProductEntity = (Product_Entity) lCacheAcc
				.getRowFromCache(new Integer(pProductId), "ow_itemtype");
		// Any nonzero getIsProductTable value counts as internal. Only internal products are
		// written by the default set and insert paths.
		productTable = lProductEntity.getIsProductTable();
		
		if(productTable == 0 ){
			return false;
		}else {
			return true;
		}
		
	}

	// Get the application reference of a workitem; falls back to the workitem id
	private String getAppReferenceFromWorkitemId(BigDecimal pWorkitemId,int productId) 
													throws OWFatalException {
		
		CacheTableAccessor lCacheAcc = new CacheTableAccessor();
		Product_Entity lProductEntity = (Product_Entity) lCacheAcc
				.getRowFromCache(new Integer(productId), "ow_itemtype");
		// The application comes from the product row; getAppRefForWId then reads the workitem's
		// APPREFERENCE under that application's schema.
		int appId = lProductEntity.getApplicationId();
		
		String appRef = getAppRefForWId(appId,pWorkitemId);
		// A null or empty reference falls back to the workitem id text, e.g. workitem 1042 gives
		// '1042'. It also clears mIsAppRef, so the key map is built from the id alone.
		if (appRef == null || appRef.equals("")){
			appRef = pWorkitemId.toString();
			mIsAppRef = false;
		}else {
			mIsAppRef = true;
		}
		
		if (mLog.isDebugEnabled()) {
			mLog.debug("getAppReferenceFromWorkitemId: pWorkitemId= " + pWorkitemId.toString()+" appRef= "+appRef);
		}
		return appRef;
	
	}
	
	// Default behavior
	private Map getProductDataDefault(BigDecimal pWorkitemId, int pProductId, int pTaskid, int pProcessId)
			throws OWFatalException {
		// The result maps each attribute name to a new Attribute_Entity carrying field type, text
		// value and the cached attribute's task id.
		HashMap lAttributes = new HashMap();
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lDbAttributeName = null;
		String lAttributeName = null;
		String lQuery = "select ";
		int lFieldType = 0;
		int lCtr = 0;
		String lAttriValue = "";
		Attribute_Entity lAttributeEntity = null;
		Attribute_Entity lAttributeEntityNew = null;
		ArrayList lALDataType = new ArrayList();
		ResultSetMetaData lMDResult = null;
		int lColumnCount = 0;
		Task_Store lTaskStore = null;
		TaskProcessItem_PrimaryKey lPrimary_key = null;
		ArrayList lALAttri = null;
		try{
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering getProductDataDefault, pWorkitemId= " + pWorkitemId.toString()+
						" pProductId= "+ pProductId);
			}

			// get the cache accessor for attribute entity
			CacheTableAccessor lCAAttr = new CacheTableAccessor();
			// use the stage specific table and attributes if there is one,
			// else those of the product
			lTaskStore = new Task_Store();
			// A non-null table name from Task_Store means this task and process have their own
			// stage table. Its attribute list then comes from itemtask_attribute, keyed by (task,
			// process, product).
			lDbAttributeName = lTaskStore.getDbAttributeName( pProductId, pTaskid, pProcessId);
			if ( lDbAttributeName != null )
			{
				if (mLog.isDebugEnabled()) 
					mLog.debug("lDbAttributeName of stage  "+ lDbAttributeName);
				lPrimary_key = new TaskProcessItem_PrimaryKey(pTaskid, pProcessId, pProductId);
				lALAttri = (ArrayList) lCAAttr.getRowFromCache(lPrimary_key,
																"itemtask_attribute");
			}
			else
			{
				// Without a stage table, both the attribute list and the table name come from the
				// product's own cached rows.
				lALAttri = (ArrayList) lCAAttr.getRowFromCache(
									new Integer(pProductId), "product_atrribute");
				Product_Entity lProductEntity = (Product_Entity) lCAAttr.getRowFromCache
												(new Integer(pProductId), "ow_itemtype");
				lDbAttributeName = lProductEntity.getDbAttriName();
				if (mLog.isDebugEnabled()) 
					mLog.debug("lDbAttributeName of product  "+ lDbAttributeName);

			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("getProductDataDefaultFromCache:lALAttri= " + lALAttri);
			}
			// If arraylist is null return null
			if (lALAttri == null || lALAttri.size() == 0)
				return null;

			// get the attribute Names & use it in the "SELECT" statement
			for (lCtr = 0; lCtr < lALAttri.size(); lCtr++) {
				Attribute_Entity productAttribute = (Attribute_Entity) lALAttri
						.get(lCtr);
				// lALDataType keeps the field types in the same order as lALAttri, so result
				// column i+1 always pairs with attribute i when the row is read.
				lFieldType = productAttribute.getFieldType();
				lAttributeName = productAttribute.getAttributeName();
				// date (3) and datetime (6) columns are read as formatted text
				if (lFieldType == 3)
					lAttributeName = "TO_CHAR(" + lAttributeName + ",'"
							+ "yyyyMMdd" + "') "
							+ lAttributeName;
				else if (lFieldType == 6)
					lAttributeName = "TO_CHAR(" + lAttributeName + ",'"
							+ "yyyymmdd hh24:mi:ss" + "') "
							+ lAttributeName;

				// Example: attributes AMOUNT (type 1) and START_DT (type 3) build 'select
				// AMOUNT,TO_CHAR(START_DT,'yyyyMMdd') START_DT,'. The alias keeps the converted
				// column under its plain name.
				lQuery = lQuery + lAttributeName + ",";
				lALDataType.add(Integer.toString(lFieldType));
			}
			// Drops the trailing comma, then appends ' from ' + schema + table + ' WHERE
			// WORKITEMID = ?'.
			lQuery = lQuery.substring(0, lQuery.length() - 1);
			lQuery = lQuery	+ " from "
							+ getSchemaName()
							+ lDbAttributeName
							+ " WHERE WORKITEMID = ?";
			if (mLog.isDebugEnabled()) {
				mLog.debug("getProductDataDefaultFromCache lQuery is  :" + lQuery);
			}

			lPreparedStatement = getConnection().prepareStatement(lQuery);
			// The workitem id is bound as text, using its BigDecimal string form.
			lPreparedStatement.setString(1,pWorkitemId.toString());
			lResultSet = lPreparedStatement.executeQuery();
			lMDResult = lResultSet.getMetaData();
			lColumnCount = lMDResult.getColumnCount();
			if (mLog.isDebugEnabled()) {
				mLog.debug("Column count= " + lColumnCount);
			}
			// Only the first matching row is read; with no row the method returns an empty map,
			// not null. Dates come back as yyyyMMdd text and datetimes as 'yyyymmdd hh24:mi:ss',
			// the same layouts insertAttributes and updateAttributes parse.
			if (lResultSet.next()) {
				// The column count equals the attribute count, because the query selects exactly
				// one column per attribute.
				for (lCtr = 0; lCtr < lColumnCount; lCtr++) {

					lAttributeEntityNew = new Attribute_Entity();
					lAttributeEntity = (Attribute_Entity) lALAttri.get(lCtr);
					lAttributeName = lAttributeEntity.getAttributeName();
					lFieldType = Integer.parseInt((String) lALDataType
							.get(lCtr));
					lAttriValue = lResultSet.getString(lCtr + 1);
					lAttributeEntityNew.setFieldType(lFieldType);
					lAttributeEntityNew.setAttributeValue(lAttriValue);
					lAttributeEntityNew.setAttributeName(lAttributeName);
					// The task id is copied from the cached attribute, not taken from pTaskid.
					lAttributeEntityNew.setTaskId(lAttributeEntity.getTaskId());
					if (mLog.isDebugEnabled()) {
						mLog.debug("lAttributeEntityNew = "
								+ lAttributeEntityNew);
					}
					lAttributes.put(lAttributeName, lAttributeEntityNew);
					
					lAttributeEntityNew = null;
				}
			}
		} catch(OWFatalException e){
			throw e; 
		} catch (SQLException sqlerror) {
			mLog.fatal("getProductDataDefaultFromCache:ORACLE error ",sqlerror);
			throw new OWFatalException("OW-0043");
		}  catch (Exception general) {
			mLog.fatal("getProductDataDefaultFromCache: ",general);
			throw new OWFatalException("OW-99999");
		} finally {
			// Each close is guarded on its own, so a failure closing the ResultSet still lets the
			// statement close. Close errors are only logged, and the connection itself is left
			// open.
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getProductDataDefaultFromCache ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getProductDataDefaultFromCache ERROR while closing the Statement ", e);
			}
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("leaving getProductDataDefaultFromCache lAttributes= "+ lAttributes);
		}
		return lAttributes;
	}

	// Default behavior
	private int setProductDataDefault(BigDecimal pWorkitemId, int pProductId, Map pProductData)
			throws OWFatalException {
		int rowCount = 0;
		// Works as an upsert keyed by workitem: an update is tried first and an insert follows
		// when no row matched.
		if( isInternalProduct(pProductId))
		{
			// update the data 
			rowCount = updateAttributes(pWorkitemId, pProductId, (HashMap) pProductData);
			// if data is not updated, just insert
			if ( rowCount == 0) {
				// A zero count also arises when no map key matches a product attribute. The insert
				// then writes a row holding only the workitem id. With a null or empty map, both
				// calls return 0 without touching the database.
				rowCount = insertAttributes(pWorkitemId,pProductId, (HashMap) pProductData);
			}
		}
		if (mLog.isDebugEnabled()) 
			mLog.debug("Not an internal product");
		// A non-internal product leaves rowCount at 0 and the database untouched.
		return rowCount;
	}
	
	// Default behavior
	private int insertProductDataDefault(BigDecimal pWorkitemId, int pProductId, Map pProductData) throws OWFatalException {
		int ret = 0;
		if( isInternalProduct(pProductId))
			ret = insertAttributes(pWorkitemId, pProductId, (HashMap) pProductData);
		if (mLog.isDebugEnabled()) 
			mLog.debug("Not an internal product");
		return ret;
	}
		
	/**
	 * Inserts one row for the workitem holding only the columns that are both product attributes
	 * and keys of pAttrMap. The map's values must be Attribute_Entity objects.
	 */
	private int insertAttributes(BigDecimal pWID,int pItemtypeId,
			HashMap pAttrMap) throws OWFatalException {

		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		int lRowCount = 0;
		ArrayList lALProductAttri = null;
		ArrayList lALMatchedAttri = new ArrayList();
		ArrayList lALMatchedAttriFType = new ArrayList();
		String lProdTableName = null;
		String lAttrName = null;
		String lAttrVal = null;
		int lCnt = 0;
		lSqlQuery = new StringBuffer();
		int lItemTypeId = 0;
		int lFieldType = 0;

		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("inside insertAttributes");
			}

			// A null or empty map, an item type of 0 or a product with no cached attributes skips
			// the database and returns 0.
			if (pAttrMap != null && !pAttrMap.isEmpty()) {

				lItemTypeId = pItemtypeId;
				//	Get the Attr Map from the Cache Table corresponding to the item type
				CacheTableAccessor lCAAttrEntity = new CacheTableAccessor();
				//	Get the associated record or the Cache Table
				if (lItemTypeId != 0) {
					lALProductAttri = (ArrayList) lCAAttrEntity.getRowFromCache(new Integer(
							lItemTypeId), "product_atrribute");
				}
				if (lALProductAttri != null && lALProductAttri.size() != 0) {
					// Get the Product Item Table Name
					Product_Entity lProductEntity = (Product_Entity) lCAAttrEntity.getRowFromCache(new Integer(
							lItemTypeId), "ow_itemtype");
					lProdTableName = lProductEntity.getDbAttriName();

					//	Query to be fired on the DB. (Only for those attributes which are present in ProductAttribute and the Hashmap)
					lSqlQuery.append("Insert Into "+getSchemaName()+lProdTableName+"(");

					// Get the attributes matched; List of Column names to be inserted
					for (lCnt = 0; lCnt < lALProductAttri.size(); lCnt++) {
						Attribute_Entity lAttrEntity = (Attribute_Entity) lALProductAttri.get(lCnt);
						lAttrName = lAttrEntity.getAttributeName();
						lFieldType = lAttrEntity.getFieldType();
						if (pAttrMap.containsKey(lAttrName)) {
							// Columns follow the product attribute list's order, not the map's.
							// The two parallel lists keep each name with its field type for
							// binding.
							lSqlQuery = lSqlQuery.append(lAttrName+",");
							lALMatchedAttri.add(lAttrName);
							lALMatchedAttriFType.add(new Integer(lFieldType));
						}
					}

					// Example: with attributes A, B, C and map keys A and C this builds 'Insert
					// Into ' + schema + table + '(A,C,Workitemid) VALUES(?,?,?)'.
					lSqlQuery = lSqlQuery.append("Workitemid) VALUES(");
					for (lCnt = 0; lCnt < lALMatchedAttri.size(); lCnt++) {
						lSqlQuery.append("?,");
					}
					lSqlQuery.append("?)");

					lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
					//	Resolve the Query by setting values(by matching keys) from pAttrMap
					for (lCnt = 0; lCnt < lALMatchedAttri.size(); lCnt++) {
						lAttrName = (String) lALMatchedAttri.get(lCnt);
						lFieldType = ((Integer)lALMatchedAttriFType.get(lCnt)).intValue();
						if (mLog.isDebugEnabled()) {
							mLog.debug("Attribute:"+lAttrName+"FieldType:"+lFieldType);
						}

						Attribute_Entity lAttributeEntity = (Attribute_Entity) pAttrMap.get(lAttrName);
						lAttrVal = lAttributeEntity.getAttributeValue();
						if (mLog.isDebugEnabled()) {
							mLog.debug("hmOfEntities Attribute Val= "+lAttrVal);
						}

						// A null value is bound as a VARCHAR null whatever the column type.
						if ( lAttrVal == null)
							lPreparedStatement.setNull(lCnt+1,java.sql.Types.VARCHAR);
						else if (lFieldType == 3) {
							//Insert Date Format
							if (mLog.isDebugEnabled()) {
								mLog.debug("Date type");
							}

							// Date text must be yyyyMMdd and datetime text 'yyyyMMdd HH:mm:ss',
							// matching what getProductDataDefault returns; a ParseException ends
							// as OW-99999. SimpleDateFormat is lenient by default, so a part such
							// as month 13 rolls over instead of failing.
							SimpleDateFormat engDateFormat = new SimpleDateFormat("yyyyMMdd");

							Date lDate = engDateFormat.parse(lAttrVal);
							lPreparedStatement.setDate(lCnt+1,new java.sql.Date(lDate.getTime()));
						}else if (lFieldType == 6) {
							if (mLog.isDebugEnabled()) {
								mLog.debug("Datetime type");
							}

							SimpleDateFormat engDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
							Date lDate = engDateFormat.parse(lAttrVal);
							lPreparedStatement.setTimestamp(lCnt+1, new Timestamp(lDate.getTime()));
					
						}else{
							// Other field types are bound as the String, leaving conversion to the
							// column type to the driver.
							lPreparedStatement.setObject(lCnt+1,lAttrVal);
						}
					}
					// After the loop lCnt equals the number of matched columns, so position lCnt+1
					// is the last placeholder, the workitem id.
					lPreparedStatement.setString(lCnt+1,pWID.toString());
					lRowCount = lPreparedStatement.executeUpdate();
					if (mLog.isDebugEnabled()) {
						mLog.debug("insertAttributes Query= "+lSqlQuery.toString());
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("insertAttributes= "+lRowCount+" rows inserted");
					}
				}
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving insertAttributes");
			}
			return lRowCount;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in insertAttributes= ",se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in insertAttributes= ",e);
			throw new OWFatalException("OW-99999");
		}finally {
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("insertAttributes ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Updates the workitem's row in the product table, setting only the matched columns. It
	 * returns the count of changed rows, which setProductDataDefault uses to decide whether to
	 * insert.
	 */
	private int updateAttributes(BigDecimal pWID, int pItemtypeId, HashMap pAttrMap) throws OWFatalException {
		
		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		int lRowCount = 0;
		ArrayList lALProductAttri = null;
		ArrayList lALMatchedAttri = new ArrayList();
		ArrayList lALMatchedAttriFType = new ArrayList();
		String lProdTableName = null;
		String lAttrName = null;
		String lAttrVal = null;
		int lFieldType = 0;
		int lCnt = 0;
		lSqlQuery = new StringBuffer();
		int lItemTypeId = 0;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("In updateAttributes");
			}
			if (pAttrMap != null && !pAttrMap.isEmpty()) {
		
				lItemTypeId = pItemtypeId;
				CacheTableAccessor lCAAttrEntity = new CacheTableAccessor();
		
				//	Get the associated record or the Cache Table
				if (lItemTypeId != 0){
					lALProductAttri = (ArrayList) lCAAttrEntity.getRowFromCache(new Integer(
					lItemTypeId), "product_atrribute");
				}
				if (lALProductAttri != null && lALProductAttri.size() != 0) {
					// Get the Product Item Table Name
					Product_Entity lProductEntity = (Product_Entity) lCAAttrEntity.getRowFromCache(new Integer(lItemTypeId),"ow_itemtype");
					lProdTableName = lProductEntity.getDbAttriName();
			
					//	Query to be fired on the DB. (Only for those attributes which are present in ProductAttribute and the Hashmap)
					lSqlQuery.append("Update "+getSchemaName()+lProdTableName+" Set ");
			
					// Get the attributes matched; List of Column names to be updated
					for (lCnt = 0; lCnt < lALProductAttri.size(); lCnt++) {
						Attribute_Entity lAttrEntity = (Attribute_Entity) lALProductAttri.get(lCnt);
						lAttrName = lAttrEntity.getAttributeName();
						lFieldType = lAttrEntity.getFieldType();
						if (pAttrMap.containsKey(lAttrName)) {
							// Example: map keys A and C build 'Update ' + schema + table + ' Set A
							// = ?,C = ?,'. The trailing comma is removed below before ' Where
							// Workitemid = ?' is added.
							lSqlQuery = lSqlQuery.append(lAttrName+" = ?,");
							lALMatchedAttri.add(lAttrName);
							lALMatchedAttriFType.add(new Integer(lFieldType));
						}
					}
					// No matched columns means nothing to update; 0 lets the caller insert.
					if (lALMatchedAttri.isEmpty()) {
						return 0;
					}
					// Removes the comma left by the last 'NAME = ?,'.
					lSqlQuery = lSqlQuery.deleteCharAt(lSqlQuery.length()-1);
					lSqlQuery.append(" Where Workitemid = ?");
			
					lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			
					// Resolve the Query by setting values(by matching keys) from pAttrMap
					for (lCnt = 0; lCnt < lALMatchedAttri.size(); lCnt++) {
						if (mLog.isDebugEnabled()) {
							mLog.debug("lALMatchedAttri:"+lALMatchedAttri);
						}
						lAttrName = (String) lALMatchedAttri.get(lCnt);
						lFieldType = ((Integer) lALMatchedAttriFType.get(lCnt)).intValue();
						if (mLog.isDebugEnabled()) {
							mLog.debug("Attribute:"+lAttrName+"FieldType:"+lFieldType);
						}
						// A key present with a null value binds SQL NULL instead of failing.
						Object ob = pAttrMap.get(lAttrName);
						if (ob != null) {
							Attribute_Entity lAttributeEntity = (Attribute_Entity) pAttrMap.get(lAttrName);
							lAttrVal = lAttributeEntity.getAttributeValue();
						} else {
							lAttrVal = null;
						}
						if (lAttrVal == null) {
							lPreparedStatement.setNull(lCnt + 1, java.sql.Types.VARCHAR);
						} else if (lFieldType == 3) {
							//Insert Date Format
							if (mLog.isDebugEnabled()) {
								mLog.debug("Date type");
							}
							SimpleDateFormat engDateFormat = new SimpleDateFormat("yyyyMMdd");
							Date lDate = engDateFormat.parse(lAttrVal);
							lPreparedStatement.setDate(lCnt+1,new java.sql.Date(lDate.getTime()));
						} else if (lFieldType == 6) {
							if (mLog.isDebugEnabled()) {
								mLog.debug("Datetime type");
							}
							SimpleDateFormat engDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
							Date lDate = engDateFormat.parse(lAttrVal);
							lPreparedStatement.setTimestamp(lCnt+1, new Timestamp(lDate.getTime()));
						} else{
							lPreparedStatement.setObject(lCnt + 1, lAttrVal);
						}
					}
					// lCnt now equals the matched count, so the workitem id fills the last
					// placeholder.
					lPreparedStatement.setString(lCnt+1, pWID.toString());
					if (mLog.isDebugEnabled()) {
						mLog.debug("updateAttributes Query:"+lSqlQuery.toString());
					}
					lRowCount = lPreparedStatement.executeUpdate();
					if (mLog.isDebugEnabled()) {
						mLog.debug("updateAttributes:"+lRowCount+" rows updated");
					}
				}
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving updateAttributes");
			}
			return lRowCount;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in updateAttributes: ",se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in updateAttributes: ",e);
			throw new OWFatalException("OW-99999");
		}finally {
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("updateAttributes ERROR while closing the Statement ",e);
			}
		}
	}
	
	// gets the field type of a particular product and attribute
	public static final int getFieldType(String pAttributeName, int pItemtypeId)throws OWFatalException{
		
		// Static, so it needs no store instance. It scans the product's cached attributes for an
		// exact, case-sensitive name match and returns the first match's field type. No match, or
		// no attributes, throws OWFatalException with a plain message rather than an OW- code.
		// getPrimaryKeysDefault calls it for every key name.
		String lAttributeName = null;
		int lFieldType = 0;
		int lCtr = 0;
		ArrayList lALAttri = new ArrayList();

		try
		{
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering getFieldType AttributeName= "+pAttributeName);
			}
	
			// get the cache accessor for attribute entity
			CacheTableAccessor lCAAttributeEntity = new CacheTableAccessor();
			// get all the attributes attached to this product id
			lALAttri = (ArrayList) lCAAttributeEntity.getRowFromCache(new Integer(
														pItemtypeId), "product_atrribute");

			if (lALAttri != null && lALAttri.size() != 0) {
				// parse the arraylist to extract the attribute name				
				for (lCtr = 0; lCtr < lALAttri.size(); lCtr++) {
					Attribute_Entity productAttribute = (Attribute_Entity) lALAttri
															.get(lCtr);
					lAttributeName = productAttribute.getAttributeName();
					
					if (pAttributeName.equals(lAttributeName)){
						lFieldType = productAttribute.getFieldType();
						if (mLog.isDebugEnabled()) {
							mLog.debug("Name= "+ lAttributeName+" Fieldtype= "+lFieldType);
						}
						return lFieldType;
					}
				}				
			}
			mLog.fatal("getFieldType: fieldtype not found");
			throw new OWFatalException("getFieldType: fieldtype not found");
		}catch(OWFatalException owf){
			throw owf;
		}catch (Exception general) {
			mLog.fatal("Error getFieldType ",general);
			throw new OWFatalException("OW-99999");
		}		
	}

	// gets the product name from the id
	private String getProductNameFromId(int pProductId) {
		// get the product entity from the ow_itemtype cache
		CacheTableAccessor lCacheAcc = new CacheTableAccessor();
		Product_Entity lProductEntity = (Product_Entity) lCacheAcc
				.getRowFromCache(new Integer(pProductId), "ow_itemtype");
		// The label returned here is what getPrimaryKeys and getPrimaryKeyNames pass to the
		// application class.
		String productName = lProductEntity.getProductLabel();
		if (mLog.isDebugEnabled()) {
			mLog.debug("productName= " + productName);
		}
		return productName;
	}

	// gets the primary keys for a particular product
	private ArrayList getPrimaryKeysDefault(int pProductId) throws OWFatalException {
		String keyNames = null;
		ArrayList list = new ArrayList();
		keyNames = getPrimaryKeyNamesDefault(pProductId);

		// Null names give null, letting getPrimaryKeys fall back to the application class. An
		// empty string yields no tokens and so an empty list, which also triggers the fallback.
		if (keyNames == null) {
			return null;
		}

		// Example: 'ORDERNO,LINENO' becomes two Attribute_Entity objects in that order.
		// StringTokenizer does not trim, so 'ORDERNO, LINENO' produces ' LINENO', which
		// getFieldType would not find.
		StringTokenizer lNameTokens = new StringTokenizer(keyNames, ",");
		String name = null;
		int fieldtype = 0;

		// get the field type
		while (lNameTokens.hasMoreTokens()) {
			name = lNameTokens.nextToken();
			fieldtype = getFieldType(name, pProductId);
			// used the Attribute_Entity because the Attribute_Entity contains
			// most of the information of interest
			Attribute_Entity attrEntity = new Attribute_Entity();
			attrEntity.setAttributeName(name);
			attrEntity.setFieldType(fieldtype);
			list.add(attrEntity);
		}
		return list;
	}

	// gets the primary key names as delimited string
	private String getPrimaryKeyNamesDefault(int pProductId) {
		String keyNames = null;
		CacheTableAccessor lCacheAcc = new CacheTableAccessor();
		Product_Entity lProductEntity = (Product_Entity) lCacheAcc
				.getRowFromCache(new Integer(pProductId), "ow_itemtype");
		// Returns the cached comma-separated value as stored; it is neither trimmed nor validated
		// here.
		keyNames = lProductEntity.getPrimaryKeyNames();
		if (mLog.isDebugEnabled()) {
			mLog.debug("keyNames= " + keyNames);
		}
		return keyNames;
	}

	/**
	 * Joins attribute names with commas, e.g. [ORDERNO, LINENO] gives 'ORDERNO,LINENO'. The final
	 * substring drops the trailing comma and throws on an empty list.
	 */
	private String getKeysFromList(ArrayList pKeys) {
		StringBuffer strKeys = new StringBuffer();
		int size = pKeys.size();
		for (int count = 0; count < size;) {
			strKeys.append(((Attribute_Entity) pKeys.get(count)).getAttributeName())
				.append(",");
			count++;
		}
		return strKeys.toString().substring(0, strKeys.length() - 1);
	}
	
	
	// turn this into a map for ease of use
	public final HashMap getMapFromPrimaryKeyString(String pAppReference,
							int pItemtypeId, boolean pIsAppRef)
							throws OWFatalException {

		ArrayList keyNames = null;
		String delimiter = null;
		HashMap keyMap = null;

		try
		{
			// Without an application reference, the map holds the single key 'workitemid' mapped
			// to the workitem id text.
			if (!pIsAppRef)
			{
				if (mLog.isDebugEnabled()) {
					mLog.debug("only wid in the map");
				}
				keyMap = new HashMap();
				keyMap.put("workitemid", pAppReference );
				return keyMap;
			}
			
			// The delimiter is read from the properties on every call.
			delimiter = PropertiesReader.getProperty("PrimaryKeyValuesDelimiter");			
			// A separate ProductData looks up the keys, so this object's mProductDataClass and
			// mIsAppRef are not overwritten partway through its own dispatch.
			ProductData prodData = new ProductData();
			keyNames = prodData.getPrimaryKeys(pItemtypeId);
			keyMap = getMapFromNameValues(keyNames, pAppReference,delimiter);
		}catch(OWFatalException e){
			throw e;
		}catch (Exception e) {
			mLog.fatal("Error in getMapFromPrimaryKeyString ",e);
			throw new OWFatalException("OW-99999");
		}
		return keyMap;

	}

	/**
	 * Convert a list of key attributes and a delimited string of values into
	 * a map of attribute name to value. Date, datetime and time values are
	 * converted to the configured formats. Important: 1. The number of names &
	 * values should match. 2. The delimiter has to be passed in
	 */
	private HashMap getMapFromNameValues(ArrayList pKeyNames,
										String pKeyValues,
										String pKeyValueDelimiter)
										throws OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering getMapFromNameValues");
		}

		HashMap hashMap = new HashMap();

		int nameSize = pKeyNames.size();

		// StringTokenizer treats every character of the delimiter string as a separator and skips
		// empty tokens. An empty value between two delimiters therefore disappears, and the count
		// check below fails.
		StringTokenizer lValueTokens = new StringTokenizer(pKeyValues,
				pKeyValueDelimiter);

		// Names and values must pair one to one. Example: if the delimiter were '|', keys ORDERNO
		// and LINENO with 'A17|3' give {ORDERNO=A17, LINENO=3}, while 'A17' alone fails. The
		// mismatch is raised as NullPointerException, which getMapFromPrimaryKeyString reports as
		// OW-99999.
		if (nameSize != lValueTokens.countTokens()) {
			mLog.fatal("Name / value size does not match");
			throw new NullPointerException("Name / value size does not match");
		}

		int count = 0;
		String name = null;
		String value = null;
		int fieldtype = 0;
		// Key values of types 3, 6 and 7 are expected in 'yyyyMMdd HH:mm:ss' and are reformatted
		// to the patterns OWDateUtility supplies; other types pass through unchanged.
		String fromFormat = "yyyyMMdd HH:mm:ss";
		String toFormat = null;
		Attribute_Entity attribEntity = null;

		while (lValueTokens.hasMoreTokens()) {
			// Values are matched to keys by position, so the reference must list its values in the
			// key order from getPrimaryKeys.
			attribEntity = (Attribute_Entity) pKeyNames.get(count);
			name = attribEntity.getAttributeName();
			value = lValueTokens.nextToken();

			fieldtype = attribEntity.getFieldType();
			// change the format (3 = date, 6 = datetime, 7 = time)
			if (fieldtype == 3) {
				toFormat = OWDateUtility.getDateFormat();
				value = OWDateUtility.convertToFormat(value, fromFormat, toFormat);
			} else if (fieldtype == 6) {
				toFormat = OWDateUtility.getDateTimeFormat();
				value = OWDateUtility.convertToFormat(value, fromFormat, toFormat);
			} else if (fieldtype == 7) {
				toFormat = OWDateUtility.getTimeFormat();
				value = OWDateUtility.convertToFormat(value, fromFormat, toFormat);
			}
			hashMap.put(name, value);
			count++;
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving getMapFromNameValues");
		}
		return hashMap;
	}

	public final String getAppRefForWId(int pAppId,BigDecimal pWId)throws OWFatalException {

		// The schema lookup runs before the try, so its failures propagate without being rewrapped
		// here. The workitem is then read under that schema through this store's mConn.
		String lSchemaName = mAppStore.getSchemaName(pAppId);
		HashMap 	lWidDetails = null;
		String		lAppReference = null;

		mAppStore.setConnection(mConn);
		mWorkItemStore.setSchemaName(lSchemaName);
		mWorkItemStore.setConnection(mConn);
		
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getAppRefForWId:lSchemaName= "+lSchemaName);
		}

		try {
			lWidDetails = mWorkItemStore.getWorkItemDetails(pWId);
			// Returns null when the details are missing or carry no APPREFERENCE. The value is
			// cast to String, so any other type fails and ends as OW-99999.
			if( lWidDetails != null &&  lWidDetails.get("APPREFERENCE") != null)
			{
				
				lAppReference = ((String)lWidDetails.get("APPREFERENCE"));
			}

		} catch (Exception e) {
			mLog.fatal("Error in getAppRefForWId :",e);
			throw new OWFatalException("OW-99999");
		}

		return lAppReference;

	}
   
	public Map getProductDataDefaultForWIDList(ArrayList<BigDecimal> pWorkitemIdList, int pProductId, int pTaskid, int pProcessId)
		throws OWFatalException {
		
		// Batch form of getProductDataDefault: one query covers many workitems and returns a map
		// from workitem id (BigDecimal) to that workitem's attribute map. It returns null when the
		// product or stage has no attributes, and an empty map when no row matches.
		HashMap lAttributesList = new HashMap();
		HashMap lAttributes = new HashMap();
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lDbAttributeName = null;
		String lAttributeName = null;
		// WORKITEMID is selected first so each row can be keyed, which shifts every attribute
		// column one place right.
		String lQuery = "SELECT WORKITEMID, ";
		int lFieldType = 0;
		int lCtr = 0;
		String lAttriValue = "";
		Attribute_Entity lAttributeEntity = null;
		Attribute_Entity lAttributeEntityNew = null;
		ArrayList lALDataType = new ArrayList();
		ResultSetMetaData lMDResult = null;
		int lColumnCount = 0;
		Task_Store lTaskStore = null;
		TaskProcessItem_PrimaryKey lPrimary_key = null;
		ArrayList lALAttri = null;
		try{
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering getProductDataDefaultForWIDList, pWorkitemIdList= " + pWorkitemIdList+
						" pProductId= "+ pProductId);
			}

			// get the cache accessor for attribute entity
			CacheTableAccessor lCAAttr = new CacheTableAccessor();
			// use the stage specific table and attributes if there is one,
			// else those of the product
			lTaskStore = new Task_Store();
			lDbAttributeName = lTaskStore.getDbAttributeName( pProductId, pTaskid, pProcessId);
			// Chooses the stage or product table and its attribute list the same way
			// getProductDataDefault does.
			if ( lDbAttributeName != null )
			{
				if (mLog.isDebugEnabled()) 
					mLog.debug("lDbAttributeName of stage  "+ lDbAttributeName);
				lPrimary_key = new TaskProcessItem_PrimaryKey(pTaskid, pProcessId, pProductId);
				lALAttri = (ArrayList) lCAAttr.getRowFromCache(lPrimary_key,
																"itemtask_attribute");
			}
			else
			{
				lALAttri = (ArrayList) lCAAttr.getRowFromCache(
									new Integer(pProductId), "product_atrribute");
				Product_Entity lProductEntity = (Product_Entity) lCAAttr.getRowFromCache
												(new Integer(pProductId), "ow_itemtype");
				lDbAttributeName = lProductEntity.getDbAttriName();
				if (mLog.isDebugEnabled()) 
					mLog.debug("lDbAttributeName of product  "+ lDbAttributeName);

			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("getProductDataDefaultForWIDList:lALAttri= " + lALAttri);
			}
			// If arraylist is null return null
			if (lALAttri == null || lALAttri.size() == 0)
				return null;

			// get the attribute Names & use it in the "SELECT" statement
			for (lCtr = 0; lCtr < lALAttri.size(); lCtr++) {
				Attribute_Entity productAttribute = (Attribute_Entity) lALAttri
						.get(lCtr);
				lFieldType = productAttribute.getFieldType();
				lAttributeName = productAttribute.getAttributeName();
				// date (3) and datetime (6) columns are read as formatted text
				if (lFieldType == 3)
					lAttributeName = "TO_CHAR(" + lAttributeName + ",'"
							+ "yyyyMMdd" + "') "
							+ lAttributeName;
				else if (lFieldType == 6)
					lAttributeName = "TO_CHAR(" + lAttributeName + ",'"
							+ "yyyymmdd hh24:mi:ss" + "') "
							+ lAttributeName;

				lQuery = lQuery + lAttributeName + ",";
				lALDataType.add(Integer.toString(lFieldType));
			}
			
			lQuery = lQuery.substring(0, lQuery.length() - 1);
			// The ids are joined into text such as '101,102'. SqlUtils derives the IN placeholders
			// from that text and binds the values starting at parameter 1. An empty list makes
			// createCSVFromArrayList throw, reported as OW-99999.
			String lValues = createCSVFromArrayList(pWorkitemIdList);
			
			lQuery = lQuery	+ " from "
							+ getSchemaName()
							+ lDbAttributeName
							+ " WHERE WORKITEMID IN (" + SqlUtils.generatePlaceholdersForIn(lValues) + ")";
			
			if (mLog.isDebugEnabled()) {
				mLog.debug("getProductDataDefaultForWIDList lQuery is  :" + lQuery);
			}

			lPreparedStatement = getConnection().prepareStatement(lQuery);
			
			int i = 1;
			i = SqlUtils.setValues(lPreparedStatement, lValues, i);
			
			lResultSet = lPreparedStatement.executeQuery();
			lMDResult = lResultSet.getMetaData();
			lColumnCount = lMDResult.getColumnCount();
			if (mLog.isDebugEnabled()) {
				mLog.debug("Column count= " + lColumnCount);
			}
			// one row per workitem; column 1 holds the workitem id
			while (lResultSet.next()) {
				// A fresh map per row keeps workitems from sharing attribute entries.
				lAttributes = new HashMap();
				String lWorkitemId = lResultSet.getString(1);
				// Column lCtr+1 holds attribute lCtr-1. Example: with two attributes the column
				// count is 3, so lCtr 1 and 2 read columns 2 and 3 for attributes 0 and 1.
				for (lCtr = 1; lCtr < lColumnCount; lCtr++) {

					lAttributeEntityNew = new Attribute_Entity();
					lAttributeEntity = (Attribute_Entity) lALAttri.get(lCtr-1);
					lAttributeName = lAttributeEntity.getAttributeName();
					lFieldType = Integer.parseInt((String) lALDataType
							.get(lCtr-1));
					lAttriValue = lResultSet.getString(lCtr + 1);
					lAttributeEntityNew.setFieldType(lFieldType);
					lAttributeEntityNew.setAttributeValue(lAttriValue);
					lAttributeEntityNew.setAttributeName(lAttributeName);
					lAttributeEntityNew.setTaskId(lAttributeEntity.getTaskId());
					if (mLog.isDebugEnabled()) {
						mLog.debug("lAttributeEntityNew = "
								+ lAttributeEntityNew);
					}
					lAttributes.put(lAttributeName, lAttributeEntityNew);
					
					lAttributeEntityNew = null;
				}
				// Keys are rebuilt from the returned text with new BigDecimal, and
				// BigDecimal.equals compares scale, so a lookup with 101.0 does not find key 101.
				// If several rows share one workitem id, only the last is kept.
				lAttributesList.put(new BigDecimal(lWorkitemId), lAttributes);
			}
		} catch(OWFatalException e){
			throw e; 
		} catch (SQLException sqlerror) {
			mLog.fatal("getProductDataDefaultForWIDList:ORACLE error ",sqlerror);
			throw new OWFatalException("OW-0043");
		}  catch (Exception general) {
			mLog.fatal("getProductDataDefaultForWIDList: ",general);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getProductDataDefaultForWIDList ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getProductDataDefaultForWIDList ERROR while closing the Statement ", e);
			}
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("leaving getProductDataDefaultForWIDList lAttributesList= "+ lAttributesList);
		}
		return lAttributesList;
	}
	private String createCSVFromArrayList(ArrayList<BigDecimal> data)
	{
		if (mLog.isDebugEnabled()) {
			mLog.debug("createCSVFromArrayList for :" + data );
		}
        StringBuilder sb = new StringBuilder();
        for (BigDecimal qname : data) {
            sb.append(qname.toString() + ",");
        }
        // Each id is followed by a comma, and lastIndexOf cuts off the final one. An empty list
        // gives -1, making substring throw StringIndexOutOfBoundsException; a null element throws
        // NullPointerException at toString.
        String csv = sb.substring(0, sb.lastIndexOf(","));
        if (mLog.isDebugEnabled()) {
			mLog.debug("createCSVFromArrayList final csv:" + csv );
		}
        return csv;
	}

}
