package com.ixleto.iwapp.ext.store;

import com.ixleto.imaging.imageserver.ImgCacheMap;
import com.ixleto.imaging.imaging.Category_Entity;
import com.ixleto.iwapp.IwControlClass;
import com.ixleto.iwapp.IwDataTypeFactory;
import com.ixleto.iwapp.IwDataTypeInterface;
import com.ixleto.iwapp.IwFieldData;
import com.ixleto.iwapp.IwGridData;
import com.ixleto.iwapp.IwLinkedFieldProperties;
import com.ixleto.iwapp.IwLogger;
import com.ixleto.iwapp.IwStaticDataCollator;
import com.ixleto.iwapp.IwTransactionData;
import com.ixleto.iwapp.api.GenReferenceNumberAPIFactory;
import com.ixleto.iwapp.api.IGenReferenceNumber;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.store.Product_Store;
import com.ixleto.workflow.store.WorkItem_Store;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * This is the store for fetching data using DataSource.
 * This class implements IMasterAPI. Workitem is passed from workitem interface for this class.
 *
*/

public class IwMasterDataAPI_DS implements IMasterAPI
{
	/** Logger instance.*/
	private static IwLogger msIwLog = IwLogger.getInstance(IwMasterDataAPI_DS.class.getName());
	/** Product id */
	private int 						mProductId = 0;
	/** Document id */
	private int 						mDocumentId= 0;
	/** Linked fields set for product */
	private HashMap<String, Object> 	mHashLinkedField = null;
	/** Field list */
	private HashMap<String, Object> 	mHashLinkedFieldList = null;
	/** Grid fields set for product */
	private HashMap<String, Object>		mHashGridData = new HashMap<String, Object>();
	/** Type of date field allowed */
	private String						mReqTypeForDateField = null;
	/** Type of numeric field allowed */
	private String 						mReqTypeForNumericField = null;
	/** Product Document DB TableName */
	private String						mProdDocDBTabName = null;
	/** Product Document Grid DB TableName */
	private String						mProdDocGridDBTabName = null;
	/** Audit sequence number for recording audit trail for product document fields.*/
	private int 						mAuditSeqId = 0;
	/** DOCUMENT work table name */
	private String 						mDocumentWorkTableName = null;
	/** DOCUMENT Grid work table name */
	private String 						mDocumentGridWorkTableName = null;
	/** Document list effective for this transaction*/
	private String 						mStrDocTypeMapping = null;
	/** P for Product and D for Document details being fetched*/
	private String 						mProductDocFlag = null;
	/** Product entity object */
	private Product_Entity 				mProductEntity = null; 

	/**
	 * This method sets product document details by DataSource.
	 */
	private void setProductDocCache(Connection pConn, int pProductDocId, int pOprationId, String pProductDocFlag) 
	throws OWFatalException
	{
		// The locals stay untyped HashMaps because the cache entries are read through casts. The
		// GridFields map is only iterated for its keys.
		HashMap lHashProdDocDetails = null;
		HashMap lHashLinkedFieldGridList = null;
		String	lGridId = null;
		Iterator hashIterator = null;
		IwLinkedFieldProperties objLinkFieldProperties = null;
		
		try
		{
			// The flag is kept because getGridFldProps prefixes every grid element key with it.
			// For example, flag "P", product 12 and element 5 give the key "P12-5".
			mProductDocFlag = pProductDocFlag;
			//derive Product entity information by product ID from cache.
			if("P".equals(pProductDocFlag))
			{
				// The entity is looked up through Product_Store on the caller's connection, keyed
				// by both the product id and the operation id.
				Product_Store lProductStore = new Product_Store();
				lProductStore.setConnection(pConn);
				// mProductEntity stays set after this call. generateInsUpdQuery,
				// insertUpdateMasterData and the later document passes all read it.
				mProductEntity = (Product_Entity)lProductStore.getProductEntity(pProductDocId, pOprationId);

				//check if Product entity is available in cache
				if(mProductEntity == null)
				{
					msIwLog.fatal("ProductEntity not found");
					throw new OWFatalException("IW-00316");
				}	                
	
				// The product id is taken from the entity rather than the argument, so all later
				// key building and cache lookups use the entity's value.
				mProductId =  mProductEntity.getProductId();
				
				// A zero id is rejected here because it would be used as the cache key "0" and as
				// the prefix of every grid element key.
				if(mProductId==0)
				{
					msIwLog.fatal("Product can not be passed as 0");
					throw new OWFatalException("IW-10003");
				}	
				msIwLog.debug("mProductId = " + mProductId + " pOprationId = " + pOprationId + " mProductDocFlag = " + mProductDocFlag);
				//retrieve product details from product cache
				lHashProdDocDetails = (HashMap)IwStaticDataCollator.m_hashProductList.get(String.valueOf(mProductId));
			}
			else
			{
				// In the document branch only mDocumentId changes. mProductId and mProductEntity
				// keep the values from the earlier product call, which generateInsUpdQuery still
				// reads during the document passes.
				mDocumentId = pProductDocId;
				//check if document class ID is passed.
				if(mDocumentId == 0)
				{
					msIwLog.fatal("Document Class can not be passed as 0");
					throw new OWFatalException("IW-10043");
				}
				//retrieve document details from document cache
				lHashProdDocDetails = (HashMap)IwStaticDataCollator.m_hashDocList.get(String.valueOf(mDocumentId));
			}
			// Both lookups use the id as a decimal string, so document 40 is fetched with key
			// "40". A missing entry and an empty one fail the same way.
			if(lHashProdDocDetails == null || lHashProdDocDetails.isEmpty())
			{
				msIwLog.fatal("Application Cache could not be found");
				throw new OWFatalException("IW-10027");
			}
			
			// The value is a comma-separated list of document ids that the document loops split on
			// ",". A document entry overwrites this field too, which is why insOrUpdMasterData
			// saves and restores it around the document pass.
			mStrDocTypeMapping = (String)lHashProdDocDetails.get("DocTypeMapping");
 
			//retrieve linked fields from product/document details
			mHashLinkedField = (HashMap)lHashProdDocDetails.get("LinkedFieldProperties");
			
			msIwLog.debug("mHashLinkedField : " + mHashLinkedField);
			
			// Every builder reads mHashLinkedField without a null check, so a missing entry is
			// stopped here instead.
			if(mHashLinkedField == null)
			{
				msIwLog.fatal("Linked Fields Hashmap in cache is null");
				throw new OWFatalException("IW-10028");				
			}
			
			//retrieve Linked Field list from cache
			mHashLinkedFieldList = (HashMap)lHashProdDocDetails.get("LinkedFieldList");	
			
			msIwLog.debug("mHashLinkedFieldList : " + mHashLinkedFieldList);
			
			// getFldProps iterates this map's values as field ids. Without it no field columns
			// could be derived.
			if(mHashLinkedFieldList == null)
			{
				msIwLog.fatal("Linked Fields List Hashmap in cache is null");
				throw new OWFatalException("IW-10029");				
			}
			
			//retrieve grid control fields from product/document details
			lHashLinkedFieldGridList = (HashMap)lHashProdDocDetails.get("GridFields");	
			
			msIwLog.debug("lHashLinkedFieldGridList : " + lHashLinkedFieldGridList);
			
			//Separate grid fields into its own hashmap
			hashIterator = lHashLinkedFieldGridList.keySet().iterator(); 
			// The grid map is rebuilt on every call, so grids of a previously loaded product or
			// document do not carry over. If the cache holds no GridFields entry, the keySet call
			// above throws and the catch below reports it.
			mHashGridData = new HashMap<String, Object>();
			
			while(hashIterator.hasNext()) 
			{
				lGridId = (String)hashIterator.next();      
				// Grid ids must be non-blank because the grid code later splits them on "-" and
				// parses the second part as the numeric grid id.
				if(StringUtils.isBlank(lGridId))
				{
					msIwLog.fatal("Invalid Grid Field Name set");
					throw new OWFatalException("IW-10010");
				}
				// The stored value may be null when the grid id has no linked-field properties.
				// getGridFldProps then returns empty column lists for that grid.
				objLinkFieldProperties = (IwLinkedFieldProperties)mHashLinkedField.get(lGridId);
				mHashGridData.put(lGridId, objLinkFieldProperties);
			}
			
			msIwLog.debug("mHashGridData : " + mHashGridData);
		}
		catch(Exception e)
		{
			// Every exception is logged and replaced by one IW-00313 OWFatalException, including
			// the OWFatalExceptions thrown above with their own codes. Callers therefore see only
			// that code, and the specific reason appears only in the log.
			msIwLog.fatal("Exception in setProductDocCache -> ",e);
			throw new OWFatalException("IW-00313");
		}		
	}
	
	/**
	 * This method sets change date and number format.
	 */
	private void setTranParameters(HashMap<String, Object> pTranParameters)
	throws OWFatalException
	{
		// With a null or empty map, or with keys absent, the defaults "DATE" and "BIGDECIMAL"
		// apply. getMasterData passes an empty map, so those defaults are what getDbColumnData
		// receives there.
		try
		{
			//check date and number format allowed
			mReqTypeForDateField = (String)getPropertyValue(pTranParameters, "REQUIRED_TYPE_FOR_DATE", "DATE");
			mReqTypeForNumericField = (String)getPropertyValue(pTranParameters, "REQUIRED_TYPE_FOR_NUMBER", "BIGDECIMAL");
		}
		catch(Exception e)
		{
			msIwLog.fatal("Exception in setTranParameters -> ",e);
			throw new OWFatalException("IW-00313");
		}			
	}
	
	/**
	 * This method returns the value fetched from the request passed from workitem interface.
	 */
	private Object getPropertyValue(HashMap<String, Object> pTranParameters, String pProperty, Object pDefaultValue)
	{
		Object lPropertyValue = null;
		
		// A null or empty map returns the default at once, without a lookup.
		if(pTranParameters == null || pTranParameters.isEmpty())
			return pDefaultValue;
		
		lPropertyValue = pTranParameters.get(pProperty);
		// A key mapped explicitly to null also falls back to the default, because HashMap.get
		// returns null in both cases.
		if(lPropertyValue == null) //if property is not present in the request then default value is passed 		
			lPropertyValue = pDefaultValue;					
		
		return lPropertyValue;
	}
	
	/**
	 * This method returns the database details for product/document
	 */
	private HashMap<String, Object> getFldProps(ArrayList pLinkedFieldNames, boolean isDisplay)
	throws OWFatalException
	{
		// The result carries two entries. "DB_DETAILS" maps a table key to its MASTER_DB_COLUMNS
		// and DB_COLUMNS builders, and "FIELD_LIST" holds one IwFieldData per selected field
		// across all tables.
		HashMap<String, Object> lHashMapColumnsFields = new HashMap<String, Object>();
		String lFieldId = null;
		StringBuilder lStrMasterDbCols = new StringBuilder();
		StringBuilder lStrDbCols = new StringBuilder();
		IwLinkedFieldProperties objLinkFieldProperties = null;
		HashMap<String, Object> lHashFldDetails = new HashMap<String, Object>();
		IwFieldData lFldDataObj = new IwFieldData(); 
		ArrayList<IwFieldData> lArrFldDataList = new ArrayList<IwFieldData>();
		String lMasterTransDBTable = "";
		// In display mode the table key is the master table name alone. Otherwise it is the master
		// and work table names joined by one space, for example "M_LOAN W_LOAN", which callers
		// split on " " into index 0 and index 1.
		Map<String,Map<String,StringBuilder>> lMapDBTables = new HashMap<String,Map<String,StringBuilder>>();
		Map<String,StringBuilder> lMapDBColumns = new HashMap<String,StringBuilder>();
		IwControlClass objControlClass = null;
		Iterator controlTypeIter = null;
		
		try
		{
			msIwLog.debug("mHashLinkedFieldList = " + mHashLinkedFieldList);
			msIwLog.debug("pLinkedFieldNames = " + pLinkedFieldNames);
			//check for each linked field available for product/document			
			for(Map.Entry<String,Object> entry : mHashLinkedFieldList.entrySet())
			{
				// The field-list map's values are field ids used as keys into mHashLinkedField.
				// Ids that have no properties there are skipped silently.
				lFieldId = (String)entry.getValue();
				objLinkFieldProperties = (IwLinkedFieldProperties)mHashLinkedField.get(lFieldId);
				if(objLinkFieldProperties != null)
				{
					msIwLog.debug("lFieldId = " + lFieldId);
					msIwLog.debug("objLinkFieldProperties = " + objLinkFieldProperties + " m_MasterDBColumn = " + objLinkFieldProperties.m_MasterDBColumn);

					// Only the first entry in the control map's iteration order decides the
					// control type. A non-null but empty map makes next() throw, which ends in the
					// generic IW-00313 failure.
					Map linkedControlMap = objLinkFieldProperties.getM_LinkedControlMap();
					if ( linkedControlMap != null)
					{
						controlTypeIter = objLinkFieldProperties.getM_LinkedControlMap().keySet().iterator();
						objControlClass = (IwControlClass) objLinkFieldProperties.getM_LinkedControlMap().get((String)controlTypeIter.next());
					}
					else
					{
						// A field without controls gets a fresh IwControlClass. Its control type
						// is compared with "Grid Control" below.
						objControlClass = new IwControlClass();
					}
					
					//check if only specific field set is passed
					if(pLinkedFieldNames != null && !pLinkedFieldNames.isEmpty())
					{		
						// The filter matches the field code, not the field id. An empty or null
						// name list selects every field.
						if(!pLinkedFieldNames.contains(objLinkFieldProperties.m_FieldCode))
							continue;
					}
					
					/*We are allowing only non-Grid Elements of products to be returned.
					  We consider non-blank master database column values only.*/
					//retrieve details only for fields which contain master column name. control type should not be grid
					if(!objControlClass.getM_ControlType().equals("Grid Control") && StringUtils.isNotBlank(objLinkFieldProperties.m_MasterDBColumn))
					{						
						// A new map and a new IwFieldData are created for each field. The objects
						// go into the returned list, and reusing one instance would make all list
						// entries share the last field's details.
						lHashFldDetails = new HashMap<String, Object>();
						lFldDataObj = new IwFieldData();

						//Field IDs along with its details are set into hashmap
						lHashFldDetails.put("FieldId", lFieldId);
						lHashFldDetails.put("FieldName", objLinkFieldProperties.m_FieldCode);
						lHashFldDetails.put("DbColumn", objLinkFieldProperties.m_DbColumn);
						lHashFldDetails.put("DbTable", objLinkFieldProperties.m_DbTable);
						lHashFldDetails.put("DataType", objLinkFieldProperties.m_DBDataType);
						lHashFldDetails.put("DataLength", objLinkFieldProperties.m_DataLength);
						lHashFldDetails.put("Type", objControlClass.getM_ControlType());
						lHashFldDetails.put("AllowDataType", objLinkFieldProperties.m_DataType);
						lHashFldDetails.put("DateFormat", objLinkFieldProperties.m_DateFormat);
						lHashFldDetails.put("TimeFormat",objLinkFieldProperties.m_TimeFormat);
						lHashFldDetails.put("DecimalPosition", objLinkFieldProperties.m_DecimalPosition);
						lHashFldDetails.put("SQLText", objControlClass.getM_SqlText());
						lHashFldDetails.put("DataSource", objControlClass.getM_DataSource());						
						lHashFldDetails.put("Label", objLinkFieldProperties.m_Label);
						lHashFldDetails.put("IsEditable", objControlClass.getM_IsEditable());
						lHashFldDetails.put("AmountFormat", objLinkFieldProperties.m_AmountFormat);

						lFldDataObj.setFieldDetails(lHashFldDetails);
						// Fields flagged as grid elements are left out here even when their own
						// control is not a grid. They are handled by getGridFldProps instead.
						if(!"Y".equals(objLinkFieldProperties.m_IsGridElement))
						{
							// When propagating (isDisplay false), only fields with
							// m_AllowPropagation "Y" are kept. When reading, every non-grid field
							// with a master column is kept.
							if("Y".equals(objLinkFieldProperties.m_AllowPropagation) || isDisplay) //proceed only if propagation is allowed for the field or if it is only a query
							{
								// Display mode groups columns by master table only, so fields from
								// different work tables that share a master table end up in one
								// SELECT.
								if(isDisplay)
									lMasterTransDBTable = objLinkFieldProperties.m_MasterDBTable;
								else
									lMasterTransDBTable = objLinkFieldProperties.m_MasterDBTable + " " + objLinkFieldProperties.m_DbTable;
					
								// Columns accumulate per table, and each is followed by a comma.
								// Fields MC1/WC1 and MC2/WC2 on one table give "MC1,MC2," and
								// "WC1,WC2,". The query builders rely on that trailing comma
								// before their fixed column list.
								if(lMapDBTables.containsKey(lMasterTransDBTable))
								{
									lMapDBColumns = lMapDBTables.get(lMasterTransDBTable);
									// StringBuilder.append changes the stored builder in place, so
									// the put only re-stores the same object under the same key.
									lMapDBColumns.put("MASTER_DB_COLUMNS",lMapDBColumns.get("MASTER_DB_COLUMNS").append(objLinkFieldProperties.m_MasterDBColumn).append(","));
									lMapDBColumns.put("DB_COLUMNS",lMapDBColumns.get("DB_COLUMNS").append(objLinkFieldProperties.m_DbColumn).append(","));
								}
								else
								{									
									// The first field of a table starts both builders with its own
									// column and a comma.
									lStrMasterDbCols = new StringBuilder(objLinkFieldProperties.m_MasterDBColumn).append(",");
									lStrDbCols = new StringBuilder(objLinkFieldProperties.m_DbColumn).append(",");
									
									lMapDBColumns = new HashMap<String,StringBuilder>();
									lMapDBColumns.put("MASTER_DB_COLUMNS",lStrMasterDbCols);
									lMapDBColumns.put("DB_COLUMNS",lStrDbCols);
									
									lMapDBTables.put(lMasterTransDBTable,lMapDBColumns);
								}
		
								// One list serves all tables. getMasterRecords later decides per
								// table which entries belong to its SELECT.
								lArrFldDataList.add(lFldDataObj);
							}
						}
					}
				}
			}
			
			//Objects set in HashMap.
			lHashMapColumnsFields.put("DB_DETAILS", lMapDBTables);
			// Nothing is removed from the column lists before they are returned, so the trailing
			// commas reach the callers.
			lHashMapColumnsFields.put("FIELD_LIST", lArrFldDataList);
			
			msIwLog.debug("lHashMapColumnsFields = " + lHashMapColumnsFields);
			
			return lHashMapColumnsFields;	
		}
		catch(Exception e)
		{
			// Failures here surface only as the generic IW-00313 code, and the cause is in the
			// log.
			msIwLog.fatal("Exception in getFldProps -> ",e);
			throw new OWFatalException("IW-00313");
		}
	}

	/**
	 * This method returns the database details for product/document for grid fields.
	 */
	private HashMap<String, Object> getGridFldProps(String pGridId, boolean isDisplay)
	throws OWFatalException {
		// A null flag makes the three-argument form build element keys from mProductId, which is
		// the product path.
		return getGridFldProps(pGridId, isDisplay, null);
	}
	
	/**
	 * This method returns the database details for product/document grid fields.
	 */
	private HashMap<String, Object> getGridFldProps(String pGridId, boolean isDisplay, String pProductDocFlag)
	throws OWFatalException
	{
		HashMap<String, Object> lHshMpGridTablesFields = new HashMap<String, Object>();
		String strLinkedFieldName = null;
		String lFieldId = null; 
		String lGridFieldId = null; 
	    StringBuffer lStrGridMasterDbCols = new StringBuffer();
	    StringBuffer lStrGridDbCols = new StringBuffer();
	    String lMasterGridTabName = null;
        String lProdDocGridTabName = null;
		IwLinkedFieldProperties objLinkFieldProperties = null;
        IwLinkedFieldProperties objLinkFieldGridFieldProperties = null;
		HashMap<String, Object> lHashGridFldDetails = new HashMap<String, Object>();
		IwFieldData lFldDataObj = new IwFieldData();
		ArrayList<IwFieldData> lArrGridFldDataList = new ArrayList<IwFieldData>();
		IwControlClass objControlClass = null;
		Iterator controlTypeIter = null;
		
		try
		{			
			//get grid control details from linked field map
			objLinkFieldGridFieldProperties = (IwLinkedFieldProperties)mHashLinkedField.get(pGridId);
			
			// An unknown grid id skips all column work. The method then returns empty column
			// strings, null table names and an empty field list, and insertUpdateGridMasterData
			// skips a grid whose master column string is blank.
			if(objLinkFieldGridFieldProperties != null)
			{
				// The grid's control is looked up by the literal key "Grid Control". It supplies
				// the grid work table name, and a missing entry throws into the generic failure.
				objControlClass = (IwControlClass) objLinkFieldGridFieldProperties.getM_LinkedControlMap().get("Grid Control");
				
				lProdDocGridTabName = objControlClass.getM_GridDbTable();
				// The master grid table comes from the grid field's own properties, while the work
				// grid table comes from its control.
				lMasterGridTabName = objLinkFieldGridFieldProperties.m_MasterDBTable;
				
				//retrieve grid control field ids associated with the grid control
				lGridFieldId = objLinkFieldGridFieldProperties.m_GridElementsFieldIds;
				// The element ids form a comma-separated list, for example "5,6", which yields one
				// key lookup per element.
				String[] lArrGrdFldId = lGridFieldId.split(",");
				// Without propagation rights, and when not reading, the grid contributes no
				// columns, but the table names are still returned.
				if("Y".equals(objLinkFieldGridFieldProperties.m_AllowPropagation) || isDisplay) //proceed only if propagation is allowed for the field
				{
					for(int incr = 0; incr < lArrGrdFldId.length; incr++)				
					{
						//get physical details from linked field cache
						if("D".equals(pProductDocFlag))
							lFieldId = mProductDocFlag + mDocumentId + "-" + lArrGrdFldId[incr];
						else
							lFieldId = mProductDocFlag + mProductId + "-" + lArrGrdFldId[incr];

						// The prefix is always the loaded flag, while pProductDocFlag only chooses
						// the id. With flag "D", document 40 and element 5 the key is "D40-5".
						objLinkFieldProperties = (IwLinkedFieldProperties)mHashLinkedField.get(lFieldId);

						//retrieve fields which contain a master column name
						if(objLinkFieldProperties != null && StringUtils.isNotBlank(objLinkFieldProperties.m_MasterDBColumn))
						{							
							Map linkedControlMap = objLinkFieldProperties.getM_LinkedControlMap();
							if ( linkedControlMap != null)
							{
								controlTypeIter = objLinkFieldProperties.getM_LinkedControlMap().keySet().iterator();
								objControlClass = (IwControlClass) objLinkFieldProperties.getM_LinkedControlMap().get((String)controlTypeIter.next());
							}
							else
							{
								objControlClass = new IwControlClass();
							}
							lHashGridFldDetails = new HashMap<String, Object>();
							lFldDataObj = new IwFieldData();
																
							lHashGridFldDetails.put("FieldId", lFieldId);
							lHashGridFldDetails.put("FieldName", objLinkFieldProperties.m_FieldCode);
							lHashGridFldDetails.put("DbColumn", objLinkFieldProperties.m_DbColumn);
							lHashGridFldDetails.put("DbTable", objLinkFieldProperties.m_DbTable);
							lHashGridFldDetails.put("DataType", objLinkFieldProperties.m_DBDataType);
							lHashGridFldDetails.put("DataLength", objLinkFieldProperties.m_DataLength);
							lHashGridFldDetails.put("Type", objControlClass.getM_ControlType());
							lHashGridFldDetails.put("AllowDataType", objLinkFieldProperties.m_DataType);
							lHashGridFldDetails.put("DateFormat", objLinkFieldProperties.m_DateFormat);
							lHashGridFldDetails.put("TimeFormat",objLinkFieldProperties.m_TimeFormat);
							lHashGridFldDetails.put("DecimalPosition", objLinkFieldProperties.m_DecimalPosition);
							lHashGridFldDetails.put("SQLText", objControlClass.getM_SqlText());
							lHashGridFldDetails.put("DataSource", objControlClass.getM_DataSource());						
							lHashGridFldDetails.put("Label", objLinkFieldProperties.m_Label);
							lHashGridFldDetails.put("IsEditable", objControlClass.getM_IsEditable());
							lHashGridFldDetails.put("AmountFormat", objLinkFieldProperties.m_AmountFormat);
							
							lFldDataObj.setFieldDetails(lHashGridFldDetails);
									
							// Only elements flagged "Y" as grid elements add columns and field
							// entries. Each column again gets a trailing comma, as in getFldProps.
							if("Y".equals(objLinkFieldProperties.m_IsGridElement))
							{
								lStrGridMasterDbCols.append(objLinkFieldProperties.m_MasterDBColumn).append(",");
								lStrGridDbCols.append(objLinkFieldProperties.m_DbColumn).append(",");		
								lArrGridFldDataList.add(lFldDataObj);
							}
						}
					}
				}	
			}
			// This is set even when the grid was unknown, in which case it becomes null.
			// updateWorkitem then skips the grid work table update.
			mProdDocGridDBTabName = lProdDocGridTabName;
			if(lStrGridMasterDbCols.length() > 0)
				lStrGridMasterDbCols.substring(0, lStrGridMasterDbCols.length() - 1);
			// The column strings are stored as text. The queries append their fixed column list
			// right after the final comma.
			lHshMpGridTablesFields.put("GRID_MASTER_DB_COLUMNS", lStrGridMasterDbCols.toString());

			if(lStrGridDbCols.length() > 0)
				lStrGridDbCols.substring(0, lStrGridDbCols.length() - 1);
			lHshMpGridTablesFields.put("GRID_DB_COLUMNS", lStrGridDbCols.toString());
			// Both table names are passed on so the query builders and the diff query need no
			// second metadata lookup.
			lHshMpGridTablesFields.put("GRID_MASTER_DB_TABLE", lMasterGridTabName);
			lHshMpGridTablesFields.put("GRID_DB_TABLE", lProdDocGridTabName);
			lHshMpGridTablesFields.put("GRID_FIELD_LIST", lArrGridFldDataList);
			
			msIwLog.debug("lHashMapResult = " + lHshMpGridTablesFields);
			
			return lHshMpGridTablesFields;		
		}
		catch(Exception e)
		{
			msIwLog.fatal("Exception in getGridFldProps -> ",e);
			throw new OWFatalException("IW-00313");
		}
	}
	
	/**
	 * This method inserts or updates records to DB.
	 */
	@Override
	public void insOrUpdMasterData(WorkitemObject pWorkitemObject, Connection pConn) 
	throws OWFatalException
	{
		msIwLog.debug("Inside insOrUpdMasterData pWorkitemObject = " + pWorkitemObject);
		// The workitem store is only used when the caller passed no reference number.
		WorkItem_Store lWorkItemStore = new WorkItem_Store();
		String			lRefNo = null;
		IGenReferenceNumber     objGenReferenaceNumber = null;

		// This holds the flag returned by insertUpdateMasterData. It stays true unless a row was
		// inserted into the product's own master table, and the document pass then chooses
		// row-by-row diffing over a plain insert.
		boolean pBoolUpdFlag = false;
		try
		{
			//check if workitemid is passed or not
			if( pWorkitemObject.getWId()== null )
			{
				msIwLog.fatal("WorkItemId not found");
				throw new OWFatalException("IW-00301");
			}

			//set product and document details
			setProductDocCache(pConn, pWorkitemObject.getProductId(), pWorkitemObject.getOperationId(), "P");


			/* Get Reference Number for a workitem, if referencenum isnot passed		    */
			msIwLog.debug("before calling API referenceNumber = " + pWorkitemObject.getReferenceNumber());
			// The reference number is resolved in order: the caller's value, then the one already
			// stored on the workitem row, then a newly generated one. An existing number is never
			// replaced.
			if(StringUtils.isBlank(pWorkitemObject.getReferenceNumber()))
			{
				lWorkItemStore.setConnection(pConn);
				// check if reference number is assigned to workitem, if yes it will not be updated
				lRefNo = lWorkItemStore.getReferenceNo(pWorkitemObject.getWId());
				// A number is generated only when the workitem row has none, through the factory's
				// configured implementation.
				if(StringUtils.isBlank(lRefNo)){				
					objGenReferenaceNumber  = GenReferenceNumberAPIFactory.getInstance().getGenReferenceAPI();			
					lRefNo = objGenReferenaceNumber.getReferenceNumber(pWorkitemObject);
				}
				// The number is written back to the workitem object because every later statement
				// binds it from there.
				pWorkitemObject.setReferenceNumber(lRefNo);
			}
			msIwLog.debug("after calling API referenceNumber = " + pWorkitemObject.getReferenceNumber());

			//check if referencenumber is empty
			if( StringUtils.isBlank(pWorkitemObject.getReferenceNumber()))
			{
				// Generation can still yield a blank value, and every master write keys on the
				// reference number, so the call stops here.
				msIwLog.fatal("Reference number not found");
				throw new OWFatalException("IW-00301");
			}

			//check if productId is set
			if( pWorkitemObject.getItemTypeId() == 0)
			{
				if( null  == mProductEntity) 
				{
					msIwLog.fatal("Product_Entity not found in cache for: ProductId: " + pWorkitemObject.getProductId() + " OperationId: " + pWorkitemObject.getOperationId());
					throw new OWFatalException("IW-00302");
				}
				else if( mProductEntity.getProductId() == 0)
				{
					msIwLog.fatal("ProductId not found for WORKITEMID = " + pWorkitemObject.getWId());
					throw new OWFatalException("IW-00302");
				}
			}			
			//insert or update operation master table with the product work table mentioned in product details
			pBoolUpdFlag = insertUpdateMasterData(pWorkitemObject, pConn);

			//insert or update grid operation master table with the product work grid table mentioned in product details
			insertUpdateGridMasterData(pWorkitemObject, pBoolUpdFlag, pConn);

			// The product master pass runs first because insertMasterDataAudit sets mAuditSeqId,
			// which the grid and document audit inserts reuse. The document passes run only when
			// the product maps at least one document id.
			if(mStrDocTypeMapping != null && !mStrDocTypeMapping.equals(""))
			{
				// insertUpdateDocMasterData reloads metadata for each document, and that
				// overwrites mStrDocTypeMapping with the document's own mapping.
				String lStrDocTypeMapping = mStrDocTypeMapping;
				//insert or update document work master table with the category work table mentioned in document details
				insertUpdateDocMasterData(pWorkitemObject, pBoolUpdFlag, pConn);
				// Restoring the product's list lets insertUpdateDocGridMasterData walk the same
				// document ids.
				mStrDocTypeMapping = lStrDocTypeMapping;

				//insert or update document grid work master table with the category grid work table mentioned in document details
				insertUpdateDocGridMasterData(pWorkitemObject, pBoolUpdFlag, pConn);
			}			
		}
		catch (OWFatalException e)
		{
			// OWFatalExceptions from the steps keep their codes. Only unexpected exceptions are
			// wrapped into IW-00313.
			msIwLog.fatal("OWFatalException in insOrUpdMasterData -> " + e);
			throw e;
		}
		catch(Exception e)
		{
			msIwLog.fatal("Exception in insOrUpdMasterData -> ",e);
			throw new OWFatalException("IW-00313");
		}
	}
	
	/**
	 * This method returns the generated query to insert/update Master Table from Transaction Table.
	 */
	private HashMap<String, Object> generateInsUpdQuery(String pMasterTabName, String pProdDocTabName, Map<String, StringBuilder> pMapDBColumns)
	throws OWFatalException
	{
		HashMap<String, Object> lHashMapResultQuery = new HashMap<String, Object>();
		StringBuffer lStrInsUpdQuery = null;

		try
		{
			//Update query for product document master table.
			
		    lStrInsUpdQuery = new StringBuffer("UPDATE ");
		    // MASTER_DB_COLUMNS ends with a comma, so "MC1,MC2," becomes "SET (MC1,MC2, USER_ID,
		    // USER_DATE, ...) = (SELECT WC1,WC2, MAKER_ID, MAKER_DATE, ...". The work row's maker
		    // id and date land in the master's user columns.
		    lStrInsUpdQuery.append(pMasterTabName).append(" A SET (");
		    lStrInsUpdQuery.append(pMapDBColumns.get("MASTER_DB_COLUMNS"));
		    lStrInsUpdQuery.append( " USER_ID, USER_DATE, PRODUCT_ID, OPERATION_ID, WORKITEMID ");
		    lStrInsUpdQuery.append(" ) = (SELECT ");
		    lStrInsUpdQuery.append(pMapDBColumns.get("DB_COLUMNS"));
		    lStrInsUpdQuery.append(" MAKER_ID, MAKER_DATE, PRODUCT_ID, OPERATION_ID, WORKITEMID ");
		    lStrInsUpdQuery.append(" FROM ").append(pProdDocTabName);
		    lStrInsUpdQuery.append(" B WHERE B.REFERENCE_NUM = A.REFERENCE_NUM AND B.WORKITEMID = ?)");
		    // The EXISTS clause limits the update to master rows that have a work row with the
		    // same reference number and workitem. Without it, the correlated subquery would set
		    // the other rows' columns to null. Both placeholders take the workitem id.
		    lStrInsUpdQuery.append(" WHERE EXISTS (SELECT 1 FROM ");
		    lStrInsUpdQuery.append(pProdDocTabName);
		    lStrInsUpdQuery.append(" C WHERE C.REFERENCE_NUM = A.REFERENCE_NUM AND C.WORKITEMID = ?)");
		    lHashMapResultQuery.put("UPDATE_QUERY", lStrInsUpdQuery.toString());
		    
		    //Insert query for product document master table.
		    lStrInsUpdQuery = new StringBuffer("INSERT INTO ").append(pMasterTabName).append("(");
		    // The insert copies the work row's maker id and date into both the maker and user
		    // columns. The first placeholder is the reference number and the second is the
		    // workitem id.
		    lStrInsUpdQuery.append(pMapDBColumns.get("MASTER_DB_COLUMNS"));
		    lStrInsUpdQuery.append(" MAKER_ID, MAKER_DATE, USER_ID, USER_DATE, PRODUCT_ID, OPERATION_ID, WORKITEMID, REFERENCE_NUM ");
		    lStrInsUpdQuery.append(") (SELECT ");
		    lStrInsUpdQuery.append(pMapDBColumns.get("DB_COLUMNS"));
		    lStrInsUpdQuery.append(" MAKER_ID, MAKER_DATE, MAKER_ID, MAKER_DATE, PRODUCT_ID, OPERATION_ID, WORKITEMID, ? ");
		    lStrInsUpdQuery.append(" FROM ").append(pProdDocTabName);
		    lStrInsUpdQuery.append(" WHERE WORKITEMID = ?)");
		    lHashMapResultQuery.put("INSERT_QUERY", lStrInsUpdQuery.toString());
		    
		    // This records the product's transaction table so updateWorkitem later sets
		    // REFERENCE_NUM on it.
		    mProdDocDBTabName = mProductEntity.getDbTable();
		    
		    // The column list and master table name are returned alongside the queries so
		    // insertMasterDataAudit can build a matching audit insert.
		    lHashMapResultQuery.put("MASTER_DB_COLUMNS", pMapDBColumns.get("MASTER_DB_COLUMNS"));
		    lHashMapResultQuery.put("MASTER_DB_TABLE", pMasterTabName);
		}
		catch(Exception e)
		{
			msIwLog.fatal("Exception in generateInsUpdQuery -> ",e);
			throw new OWFatalException("IW-00313");
		}
		return lHashMapResultQuery;
	}
	
	/**
	 * This method inserts/updates records to Master Table from Transaction Table.
	 */
	private boolean insertUpdateMasterData(WorkitemObject pWorkitemObject, Connection pConn)
	throws OWFatalException
	{
		HashMap<String, Object> lHashMapResult = new HashMap<String, Object>();
		PreparedStatement objPsmt = null;
		String strQuery = null;
		// The flag starts true and turns false only when an insert goes into the table named by
		// the product entity's getMasterTables.
		boolean lBoolUpdFlag = true;
		int lUpdate = 0;
		HashMap<String, Object> lMapFieldProps = new HashMap<String, Object>();
		Map<String,StringBuilder> lMapDBColumns = new HashMap<String,StringBuilder>();
		String lMasterTransDBTable = "";
		try
		{
			//check if product entity is available in cache
			if(mProductEntity == null)
			{
				msIwLog.fatal("Product_Entity not found in cache for:ProductId:"+pWorkitemObject.getProductId()+"perationId:"+pWorkitemObject.getOperationId());
				throw new OWFatalException("IW-00316");
			}
			
			msIwLog.debug("ReferenceNumber = " + pWorkitemObject.getReferenceNumber() + " WorkitemId = " + pWorkitemObject.getWId());
			
			// Propagation mode yields "MASTER WORK" table keys and only fields that allow
			// propagation.
			lMapFieldProps = getFldProps(null, false);
			
			//get actual db details for the control type associated
			Map<String,Map<String,StringBuilder>> lMapDBTables = (Map<String,Map<String,StringBuilder>>)lMapFieldProps.get("DB_DETAILS");
			
			for(Map.Entry<String,Map<String,StringBuilder>> entryRow : lMapDBTables.entrySet())
			{
				lMasterTransDBTable = entryRow.getKey();
				lMapDBColumns = entryRow.getValue();
				
				// The key is split into the master name (index 0) and the work name (index 1). An
				// entry "M_LOAN W_LOAN" updates M_LOAN from W_LOAN.
				lHashMapResult = generateInsUpdQuery(lMasterTransDBTable.split(" ")[0], lMasterTransDBTable.split(" ")[1], lMapDBColumns); 
				
				strQuery = (String) lHashMapResult.get("UPDATE_QUERY");
				msIwLog.debug("strUpdateQuery = " + strQuery);
	
				// The statement variable is reused for each table, so the previous statement is
				// closed before a new one is prepared.
				if(objPsmt != null)objPsmt.close();
				objPsmt = pConn.prepareStatement(strQuery);
				// The UPDATE has two placeholders, the subquery and the EXISTS filter, and both
				// take the workitem id.
				objPsmt.setBigDecimal(1,pWorkitemObject.getWId());
				objPsmt.setBigDecimal(2,pWorkitemObject.getWId());
				
				lUpdate = objPsmt.executeUpdate();
				msIwLog.debug("lUpdate = " + lUpdate);
				
				// Update-then-insert: zero updated rows means the master has no row for this
				// reference number coming from this workitem, so the work row is inserted instead.
				if(lUpdate == 0)
				{
					strQuery =  (String) lHashMapResult.get("INSERT_QUERY");
					msIwLog.debug("strInsertQuery = " + strQuery);
					if(objPsmt != null)objPsmt.close();
					objPsmt = pConn.prepareStatement(strQuery);
					objPsmt.setString(1,pWorkitemObject.getReferenceNumber());
					objPsmt.setBigDecimal(2,pWorkitemObject.getWId());
					lUpdate = objPsmt.executeUpdate();
					
					// An insert into any other master table leaves the flag true.
					if(mProductEntity.getMasterTables().equals(lMasterTransDBTable.split(" ")[0]))
					{
						lBoolUpdFlag = false;
					}	
				}
				// Each table is audited after its write, whether it was updated or inserted.
				insertMasterDataAudit(pWorkitemObject.getReferenceNumber(), lHashMapResult, pConn);
			}			
			// The REFERENCE_NUM updates run once after all tables, and they run even when
			// getFldProps found no tables.
			updateWorkitem(pWorkitemObject, pConn); 
		}
		catch(SQLException sqle)
		{
			msIwLog.fatal("SQLException in insertUpdateMasterData -> ",sqle);
			throw new OWFatalException("IW-10002");
		}
		catch(OWFatalException e)
		{
			msIwLog.fatal("OWFatalException in insertUpdateMasterData -> " + e);
			throw e;
		}
		catch(Exception e)
		{
			msIwLog.fatal("Exception in insertUpdateMasterData -> ",e);
			throw new OWFatalException("IW-00313");
		}
		finally
		{
			try{
				if(objPsmt != null)objPsmt.close();
			}
			catch(Exception e)
			{
				msIwLog.fatal("Error occurred while closing resources in method insertUpdateMasterData -> ",e);
			}
		}
		return lBoolUpdFlag;
	}
	
	/**
	 * This method inserting records into Product Master Audit Table.
	 */
	private void insertMasterDataAudit ( String pReferenceNumber, HashMap<String, Object> pHashMapResult,
					Connection pConn)throws OWFatalException
	{
		PreparedStatement objAuditSeqPsmt = null;
		ResultSet objAuditSeqRs = null;
		PreparedStatement objPsmt = null;
		StringBuffer lStrQueryAudit = null;
		String lAuditDocTabName = null;
        String lMasterTabName = "";
        try
		{
			//generate audit sequence number
			objAuditSeqPsmt= pConn.prepareStatement("SELECT SEQ_TRANS_MASTER_AUDIT_ID.nextval FROM DUAL");
			// One sequence value is drawn per audit call and kept in mAuditSeqId. The later grid
			// and document audit inserts in the same run reuse the last value. If no row comes
			// back, the previous value stays.
			objAuditSeqRs = objAuditSeqPsmt.executeQuery();
			if(objAuditSeqRs.next())
			{
				mAuditSeqId = objAuditSeqRs.getInt(1);
			}
			lMasterTabName = (String)pHashMapResult.get("MASTER_DB_TABLE"); 
			// The audit table name is the master table name with "_AUDIT" appended.
			lAuditDocTabName = lMasterTabName + "_AUDIT";
				
            lStrQueryAudit = new StringBuffer("INSERT INTO "); 
            lStrQueryAudit.append(lAuditDocTabName).append(" (");    
            // The same trailing-comma column list is used on both sides, so audit columns match
            // master columns one to one. The SELECT copies every master row with this reference
            // number.
            lStrQueryAudit.append(pHashMapResult.get("MASTER_DB_COLUMNS"));
            lStrQueryAudit.append(" MAKER_ID, MAKER_DATE, USER_ID, USER_DATE, PRODUCT_ID, OPERATION_ID, WORKITEMID, REFERENCE_NUM, AUDIT_SEQ ");
            lStrQueryAudit.append(") (SELECT ");
            lStrQueryAudit.append(pHashMapResult.get("MASTER_DB_COLUMNS"));
            lStrQueryAudit.append(" MAKER_ID, MAKER_DATE, USER_ID, USER_DATE, PRODUCT_ID, OPERATION_ID, WORKITEMID, REFERENCE_NUM, ? ");
            lStrQueryAudit.append(" FROM ").append(lMasterTabName);
            lStrQueryAudit.append(" WHERE REFERENCE_NUM = ?)");
            
            msIwLog.debug("lStrQueryAudit = " + lStrQueryAudit);
            msIwLog.debug("pReferenceNumber = " + pReferenceNumber);
            
            objPsmt = pConn.prepareStatement(lStrQueryAudit.toString());
	        // The first placeholder takes the sequence value and the second takes the reference
	        // number.
	        objPsmt.setInt(1, mAuditSeqId);			
	        objPsmt.setString(2, pReferenceNumber);
	        objPsmt.executeUpdate();
		}
        catch(SQLException sqle)
        {
        	msIwLog.fatal("SQLException in insertMasterDataAudit -> ",sqle);			
			OWFatalException exception = new OWFatalException("IW-10002");
			throw exception;
        }
		catch(Exception e)
		{
			msIwLog.fatal("Exception in insertMasterDataAudit -> ",e);			
			OWFatalException exception = new OWFatalException("IW-10001");
			throw exception;
		}
		finally
		{
			try{
				if(objPsmt != null) objPsmt.close();
				if(objAuditSeqRs != null) objAuditSeqRs.close();
				if(objAuditSeqPsmt != null) objAuditSeqPsmt.close();
			}
			catch(Exception e)
			{
				msIwLog.fatal("Error occurred while closing resources in method insertMasterDataAudit -> ",e);
			}
		}
	}
	
	/**
	 * This method updating workitem table with the reference number.
	 */
	private void updateWorkitem(WorkitemObject pWorkitemObject, Connection pConn)
	throws OWFatalException
	{
		PreparedStatement objWorkItemPsmt = null;
		PreparedStatement objTxnPsmt = null;
		PreparedStatement objGridTxnPsmt = null;
		StringBuffer strUpdateQuery = null;
		
		try
		{
			msIwLog.debug("ReferenceNumber = " + pWorkitemObject.getReferenceNumber() + " WId = " + pWorkitemObject.getWId());
			
			strUpdateQuery = new StringBuffer();
			// OW_WORKITEM is always updated. The other tables below are updated only when an
			// earlier step recorded their names in the instance fields.
			strUpdateQuery.append("UPDATE OW_WORKITEM SET REFERENCE_NUM = ? WHERE WORKITEMID = ?");
			msIwLog.debug("strUpdateQuery = " + strUpdateQuery);
			objWorkItemPsmt = pConn.prepareStatement(strUpdateQuery.toString());
			objWorkItemPsmt.setString(1, pWorkitemObject.getReferenceNumber());
			objWorkItemPsmt.setBigDecimal(2, pWorkitemObject.getWId());			
			objWorkItemPsmt.executeUpdate();
			
			//check if product document table name is set
			if(StringUtils.isNotBlank(mProdDocDBTabName))
			{
				// mProdDocDBTabName is set by generateInsUpdQuery. Because the field persists,
				// every later call to this method repeats this update.
				strUpdateQuery = new StringBuffer();
				strUpdateQuery.append("UPDATE ").append(mProdDocDBTabName).append(" SET REFERENCE_NUM = ? WHERE WORKITEMID = ?");
				msIwLog.debug("strUpdateQuery = " + strUpdateQuery);
				objTxnPsmt = pConn.prepareStatement(strUpdateQuery.toString());
				objTxnPsmt.setString(1, pWorkitemObject.getReferenceNumber());
				objTxnPsmt.setBigDecimal(2, pWorkitemObject.getWId());			
				objTxnPsmt.executeUpdate();
			}
			
			//check if product grid document table name is set
			if(StringUtils.isNotBlank(mProdDocGridDBTabName))
			{
				// mProdDocGridDBTabName is set by getGridFldProps, and it holds the last grid's
				// work table, or null when the grid was unknown.
				strUpdateQuery = new StringBuffer();
				strUpdateQuery.append("UPDATE ").append(mProdDocGridDBTabName).append(" SET REFERENCE_NUM = ? WHERE WORKITEMID = ?");
				msIwLog.debug("strUpdateQuery = " + strUpdateQuery);
				objGridTxnPsmt = pConn.prepareStatement(strUpdateQuery.toString());
				objGridTxnPsmt.setString(1, pWorkitemObject.getReferenceNumber());
				objGridTxnPsmt.setBigDecimal(2, pWorkitemObject.getWId());			
				objGridTxnPsmt.executeUpdate();
			}
				
			//check if document table name is set
			if(StringUtils.isNotBlank(mDocumentWorkTableName))
			{
				// mDocumentWorkTableName is set by generateDocMasterInsUpdQuery. The statement
				// variable held the product table update, so it is closed before reuse.
				strUpdateQuery = new StringBuffer();
				strUpdateQuery.append("UPDATE ").append(mDocumentWorkTableName).append(" SET REFERENCE_NUM = ? WHERE WORKITEMID = ?");
				if(objTxnPsmt != null) objTxnPsmt.close();
				msIwLog.debug("strUpdateQuery = " + strUpdateQuery);
				objTxnPsmt = pConn.prepareStatement(strUpdateQuery.toString());
				objTxnPsmt.setString(1, pWorkitemObject.getReferenceNumber());
				objTxnPsmt.setBigDecimal(2, pWorkitemObject.getWId());			
				objTxnPsmt.executeUpdate();

				if(objTxnPsmt != null) objTxnPsmt.close();

				strUpdateQuery = new StringBuffer();
				// The document work table's audit counterpart gets the same reference number for
				// the same workitem.
				strUpdateQuery.append("UPDATE ").append(mDocumentWorkTableName).append("_AUDIT SET REFERENCE_NUM = ? WHERE WORKITEMID = ?");
				msIwLog.debug("strUpdateQuery Audit = " + strUpdateQuery);
				objTxnPsmt = pConn.prepareStatement(strUpdateQuery.toString());
				objTxnPsmt.setString(1, pWorkitemObject.getReferenceNumber());
				objTxnPsmt.setBigDecimal(2, pWorkitemObject.getWId());			
				objTxnPsmt.executeUpdate();
			}
				
			//check if document grid table name is set
			if(StringUtils.isNotBlank(mDocumentGridWorkTableName))
			{
				strUpdateQuery = new StringBuffer();
				strUpdateQuery.append("UPDATE ").append(mDocumentGridWorkTableName).append(" SET REFERENCE_NUM = ? WHERE WORKITEMID = ?");
				// mDocumentGridWorkTableName is set by generateInsUpdDocumentGridQuery. The
				// earlier grid statement is closed before the variable is reused.
				if(objGridTxnPsmt != null) objGridTxnPsmt.close();
				msIwLog.debug("strUpdateQuery = " + strUpdateQuery);
				objGridTxnPsmt = pConn.prepareStatement(strUpdateQuery.toString());
				objGridTxnPsmt.setString(1, pWorkitemObject.getReferenceNumber());
				objGridTxnPsmt.setBigDecimal(2, pWorkitemObject.getWId());
				objGridTxnPsmt.executeUpdate();
			}
		}
		catch(SQLException sqle)
		{
			msIwLog.fatal("SQLException in updateWorkitem -> ",sqle);
			throw new OWFatalException("IW-10002");
		}
		catch(Exception e)
		{
			msIwLog.fatal("Exception in updateWorkitem -> ",e);
			throw new OWFatalException("IW-00313");
		}
		finally
		{
			try{
				if(objWorkItemPsmt != null)objWorkItemPsmt.close();
				if(objTxnPsmt != null)objTxnPsmt.close();
				if(objGridTxnPsmt != null)objGridTxnPsmt.close();
			}
			catch(Exception e)
			{
				msIwLog.fatal("Error occurred while closing resources in method updateWorkitem -> ",e);
			}
		}
	}
	
	/**
	 * This method returns the generated query to insert/update Grid Master Table from Transaction Table.
	 */
	private HashMap<String, Object> generateInsUpdGridQuery(String pGridId)
	throws OWFatalException
	{
		HashMap<String, Object> lHashMapResult = null;
		HashMap<String, Object> lHashMapResultQuery = new HashMap<String, Object>();
		StringBuffer lStrInsUpdQuery = null;

		try
		{
			//get grid details from cache based on grid id
			lHashMapResult = getGridFldProps(pGridId, false);			
						
		    // The insert takes four placeholders in order: reference number, workitem id, grid id
		    // and SEQNO. It reads PRODUCTID from the work grid table into the master's PRODUCT_ID.
		    lStrInsUpdQuery = new StringBuffer("INSERT INTO ").append(lHashMapResult.get("GRID_MASTER_DB_TABLE")).append("(");    
		    lStrInsUpdQuery.append(lHashMapResult.get("GRID_MASTER_DB_COLUMNS"));
		    lStrInsUpdQuery.append(" MAKER_ID, MAKER_DATE, USER_ID, USER_DATE, PRODUCT_ID, OPERATION_ID, WORKITEMID, REFERENCE_NUM, GRID_ID, SEQNO ");
		    lStrInsUpdQuery.append(") (SELECT ");
		    lStrInsUpdQuery.append(lHashMapResult.get("GRID_DB_COLUMNS"));
		    // The work row's maker id and date fill both the maker and user columns of the new
		    // master row.
		    lStrInsUpdQuery.append(" MAKER_ID, MAKER_DATE, MAKER_ID, MAKER_DATE, PRODUCTID, OPERATION_ID, WORKITEMID, ?, GRID_ID, SEQNO ");
		    lStrInsUpdQuery.append(" FROM ").append(lHashMapResult.get("GRID_DB_TABLE"));
		    lStrInsUpdQuery.append(" WHERE WORKITEMID = ? AND GRID_ID = ? AND SEQNO = ?)");		    
			lHashMapResultQuery.put("INSERT_QUERY", lStrInsUpdQuery.toString());

		    // The update binds the workitem id and SEQNO twice, once for the value subquery and
		    // once for EXISTS, matching the four bindings in insertUpdateGridMasterData.
		    lStrInsUpdQuery = new StringBuffer("UPDATE ");
		    lStrInsUpdQuery.append(lHashMapResult.get("GRID_MASTER_DB_TABLE")).append(" A SET (");
		    lStrInsUpdQuery.append(lHashMapResult.get("GRID_MASTER_DB_COLUMNS"));
		    lStrInsUpdQuery.append( " USER_ID, USER_DATE, OPERATION_ID, WORKITEMID ");
		    lStrInsUpdQuery.append(" ) = (SELECT ");
		    lStrInsUpdQuery.append(lHashMapResult.get("GRID_DB_COLUMNS"));
		    lStrInsUpdQuery.append(" MAKER_ID, MAKER_DATE, OPERATION_ID, WORKITEMID ");
		    lStrInsUpdQuery.append(" FROM ").append(lHashMapResult.get("GRID_DB_TABLE"));
		    lStrInsUpdQuery.append(" B WHERE B.REFERENCE_NUM = A.REFERENCE_NUM AND B.GRID_ID = A.GRID_ID AND B.SEQNO = A.SEQNO AND B.WORKITEMID = ? AND B.SEQNO = ?)");
		    lStrInsUpdQuery.append(" WHERE EXISTS (SELECT 1 FROM ");
		    lStrInsUpdQuery.append(lHashMapResult.get("GRID_DB_TABLE"));
		    lStrInsUpdQuery.append(" C WHERE C.REFERENCE_NUM = A.REFERENCE_NUM AND C.GRID_ID = A.GRID_ID AND C.SEQNO = A.SEQNO AND C.WORKITEMID = ? AND C.SEQNO = ?)");
		    lHashMapResultQuery.put("UPDATE_QUERY", lStrInsUpdQuery.toString());
		    
		    // The delete removes one master grid row identified by reference number, grid id and
		    // SEQNO.
		    lStrInsUpdQuery = new StringBuffer("DELETE ");
		    lStrInsUpdQuery.append(" FROM ").append(lHashMapResult.get("GRID_MASTER_DB_TABLE"));
		    lStrInsUpdQuery.append(" WHERE REFERENCE_NUM = ? AND GRID_ID = ? AND SEQNO = ?");
		    lHashMapResultQuery.put("DELETE_QUERY", lStrInsUpdQuery.toString());
		    
		    // Tables and column lists are passed on so the diff query and the audit insert can
		    // reuse them.
		    lHashMapResultQuery.put("GRID_MASTER_DB_TABLE", lHashMapResult.get("GRID_MASTER_DB_TABLE"));
		    lHashMapResultQuery.put("GRID_DB_TABLE", lHashMapResult.get("GRID_DB_TABLE"));
		    lHashMapResultQuery.put("GRID_MASTER_DB_COLUMNS", lHashMapResult.get("GRID_MASTER_DB_COLUMNS"));
		    lHashMapResultQuery.put("GRID_DB_COLUMNS", lHashMapResult.get("GRID_DB_COLUMNS"));
		}
		catch(Exception e)
		{
			msIwLog.fatal("Exception in generateInsUpdQuery -> ",e);
			throw new OWFatalException("IW-00313");
		}
		return lHashMapResultQuery;
	}
	
	/**
	 * This method returns the grid rows added, modified or removed between the Product Grid Master Table and the Transaction Table.
	 */
	private LinkedHashMap<String, IwGridData> getAddModifiedGridRowMasterData(String pGridId, WorkitemObject pWorkitemObject, 
			HashMap<String, Object> pHashMapGridQuery, Connection pConn) throws OWFatalException
	{
		PreparedStatement objPsmt = null;
		ResultSet objRs = null;
		LinkedHashMap<String, IwGridData> pHashMapGridData = new LinkedHashMap<String, IwGridData>();
		StringBuffer    strQuery = new StringBuffer();
		String  lGridRow = null;
		int     lGridIdInt = 0;
		IwGridData 	lGridDataObj = null;
		String lMasterGridTabName = null;
		String lProdDocGridTabName = null;
		String lMasterGridTabColumn = null;
		String lProdDocGridTabColumn = null;
		
		try
		{
		    // A grid key such as "P12-7" yields grid id 7 from the text after the first "-". A key
		    // without "-" or without a number fails with the generic code.
		    lGridIdInt = Integer.parseInt(pGridId.split("-")[1]);
		    lMasterGridTabName = (String)pHashMapGridQuery.get("GRID_MASTER_DB_TABLE");
		    lProdDocGridTabName = (String)pHashMapGridQuery.get("GRID_DB_TABLE");
		    lMasterGridTabColumn = (String)pHashMapGridQuery.get("GRID_MASTER_DB_COLUMNS");
		    lProdDocGridTabColumn = (String)pHashMapGridQuery.get("GRID_DB_COLUMNS");

            // Master rows are tagged -1 and work rows +1, then grouped on all master columns plus
            // the key columns. A row identical in both tables sums to 0, a row only in the master
            // gives -1, and a row only in the work table gives +1.
            strQuery.append( "SELECT ").append(lMasterGridTabColumn).append(" REFERENCE_NUM, GRID_ID, SEQNO, WhichTbl FROM ( ");
            strQuery.append( " SELECT ").append(lMasterGridTabColumn).append(" REFERENCE_NUM, GRID_ID, SEQNO, SUM(ChkTbl) WhichTbl FROM ( ");
            strQuery.append( " SELECT ").append(lMasterGridTabColumn).append(" REFERENCE_NUM, GRID_ID, SEQNO, -1 ChkTbl FROM ").append(lMasterGridTabName);					
            strQuery.append( " WHERE REFERENCE_NUM = ? AND GRID_ID = ? ");
            strQuery.append( " UNION ALL ");
            strQuery.append( " SELECT ").append(lProdDocGridTabColumn).append(" REFERENCE_NUM, GRID_ID, SEQNO, 1 ChkTbl FROM ").append(lProdDocGridTabName);
            strQuery.append( " WHERE WORKITEMID = ? AND GRID_ID = ? ");				
            // GROUP BY reuses the trailing-comma column list. The UNION ALL takes its column names
            // from the master branch, so work columns are matched by position.
            strQuery.append( " ) GROUP BY ").append(lMasterGridTabColumn).append(" REFERENCE_NUM, GRID_ID, SEQNO ");
            // Identical rows are dropped. Ordering by key places the -1 and +1 groups of a changed
            // row next to each other.
            strQuery.append( " ) WHERE WhichTbl <> 0 ORDER BY REFERENCE_NUM, GRID_ID, SEQNO ");
            
            msIwLog.debug("strQuery = " + strQuery.toString());
            msIwLog.debug("ReferenceNumber = " + pWorkitemObject.getReferenceNumber() + "WId = " + pWorkitemObject.getWId() + " lGridIdInt = " + lGridIdInt);
            
			objPsmt = pConn.prepareStatement(strQuery.toString());
			// Placeholders: reference number and grid id for the master branch, then workitem id
			// and grid id for the work branch.
			objPsmt.setString(1, pWorkitemObject.getReferenceNumber());
			objPsmt.setInt(2, lGridIdInt);
			objPsmt.setBigDecimal(3, pWorkitemObject.getWId());
			objPsmt.setInt(4, lGridIdInt);
			
			objRs = objPsmt.executeQuery();
			while(objRs.next())
			{				
				lGridDataObj = new IwGridData();
				lGridDataObj.setReferenceNumber(pWorkitemObject.getReferenceNumber());
				lGridDataObj.setGridId(lGridIdInt);
				lGridDataObj.setRowIdNo(objRs.getInt("SEQNO"));
				// The status is the group sum read as text, "-1" or "1" once the zero sums are
				// filtered out.
				lGridDataObj.setRecordStatus(objRs.getString("WhichTbl"));
					
				// The map key combines reference number, grid id and SEQNO, for example "R1-7-3".
				lGridRow = pWorkitemObject.getReferenceNumber() + "-" + lGridIdInt + "-" + objRs.getInt("SEQNO");
				// A second group with the same key means the row exists in both tables with
				// different values. Status "0" marks it for update, and LinkedHashMap keeps the
				// first entry's position when it is replaced.
				if (pHashMapGridData.containsKey(lGridRow))
				{
					lGridDataObj.setRecordStatus("0");  // modified Master table record
					pHashMapGridData.put(lGridRow, lGridDataObj); 
					continue;
				}
				pHashMapGridData.put(lGridRow, lGridDataObj);
			}
		}
		catch(SQLException sqle)
		{
			msIwLog.fatal("SQLException in getGridRowMasterData -> ",sqle);
			throw new OWFatalException("IW-10002");
		}
		catch(Exception e)
		{
			msIwLog.fatal("Exception in getGridRowMasterData -> ",e);
			throw new OWFatalException("IW-00313");
		}
		finally
		{
			try{
				if(objRs != null)objRs.close();
				if(objPsmt != null)objPsmt.close();
			}
			catch(Exception e)
			{
				msIwLog.fatal("Error occurred while closing resources in method getGridRowMasterData -> ",e);
			}
		}
		return pHashMapGridData;
	}
	
	/**
	 * This method inserts/updates records to GRID Master Table from Transaction Table.
	 */
	private void insertUpdateGridMasterData(WorkitemObject pWorkitemObject, boolean pBoolUpdFlag, Connection pConn)
	throws OWFatalException
	{
		HashMap<String, Object> lHashMapGridQuery = new HashMap<String, Object>();
		LinkedHashMap<String, IwGridData>	lHashMapGridData	= new LinkedHashMap<String, IwGridData>();
		PreparedStatement objPsmt = null;
		String strUpdateQuery = null;
		String lGridId = null;
		IwGridData lGridDataObj = null;
		boolean isDone = false;
		
		try
		{
			//if grid field is present in the product execute this, otherwise not
			for(Map.Entry<String, Object> entry : mHashGridData.entrySet())
			{
				lGridId = entry.getKey();
				lHashMapGridQuery = generateInsUpdGridQuery(lGridId);
				
				// A grid with no propagating element columns is skipped entirely, including its
				// audit and REFERENCE_NUM updates.
				if(StringUtils.isNotBlank((String)lHashMapGridQuery.get("GRID_MASTER_DB_COLUMNS")))
				{
					lHashMapGridData = getAddModifiedGridRowMasterData(lGridId, pWorkitemObject, lHashMapGridQuery, pConn);

					for(Map.Entry<String, IwGridData> entryRow : lHashMapGridData.entrySet())
					{
						lGridDataObj = entryRow.getValue();
						// The status chooses the query: "0" update, "1" insert and "-1" delete.
						if("0".equals(lGridDataObj.getRecordStatus()))
						{
							strUpdateQuery = (String)lHashMapGridQuery.get("UPDATE_QUERY");
						}						
						else if("1".equals(lGridDataObj.getRecordStatus()))
						{
							strUpdateQuery =  (String)lHashMapGridQuery.get("INSERT_QUERY");
						}
						else if("-1".equals(lGridDataObj.getRecordStatus()))
						{
							strUpdateQuery =  (String)lHashMapGridQuery.get("DELETE_QUERY");
						}

						msIwLog.debug("strUpdateQuery = " + strUpdateQuery);
						msIwLog.debug("ReferenceNumber = " + pWorkitemObject.getReferenceNumber() + "WId = " + pWorkitemObject.getWId() + " RowIdNo = " + lGridDataObj.getRowIdNo());
						if(objPsmt != null)objPsmt.close();
						// A new statement is prepared for each row because consecutive rows may
						// need different queries.
						objPsmt = pConn.prepareStatement(strUpdateQuery);
			
						// The bindings follow each query's placeholder order. The update takes
						// workitem and SEQNO twice, the insert takes reference, workitem, grid and
						// SEQNO, and the delete takes reference, grid and SEQNO.
						if("0".equals(lGridDataObj.getRecordStatus()))
						{
							objPsmt.setBigDecimal(1,pWorkitemObject.getWId());
							objPsmt.setInt(2,lGridDataObj.getRowIdNo());
							objPsmt.setBigDecimal(3,pWorkitemObject.getWId());
							objPsmt.setInt(4,lGridDataObj.getRowIdNo());
						}
						else if("1".equals(lGridDataObj.getRecordStatus()))
						{
							objPsmt.setString(1,pWorkitemObject.getReferenceNumber());
							objPsmt.setBigDecimal(2,pWorkitemObject.getWId());
							objPsmt.setInt(3,lGridDataObj.getGridId());
							objPsmt.setInt(4,lGridDataObj.getRowIdNo());
						}
						else if("-1".equals(lGridDataObj.getRecordStatus()))
						{
							objPsmt.setString(1,pWorkitemObject.getReferenceNumber());
							objPsmt.setInt(2,lGridDataObj.getGridId());
							objPsmt.setInt(3,lGridDataObj.getRowIdNo());
						}
						
						objPsmt.executeUpdate();
						
						// The flag records that at least one row was written for this grid, so
						// grids with no differences are not audited.
						isDone = true;
					}	
					
					if(isDone){
						// The audit copies current master rows, so a row deleted just above has
						// nothing left to copy and adds no audit row.
						insertGridMasterDataAudit(lHashMapGridQuery, lHashMapGridData, pConn);
						isDone = false;
					}
		
					// REFERENCE_NUM is refreshed after each grid, and the table recorded by the
					// last getGridFldProps call is included.
					updateWorkitem(pWorkitemObject, pConn); 
				}		
			}
		}
		catch(SQLException sqle)
		{
			msIwLog.fatal("SQLException in insertUpdateGridMasterData -> ",sqle);
			throw new OWFatalException("IW-10002");
		}
		catch(OWFatalException e)
		{
			msIwLog.fatal("OWFatalException in insertUpdateGridMasterData -> " + e);
			throw e;
		}
		catch(Exception e)
		{
			msIwLog.fatal("Exception in insertUpdateGridMasterData -> ",e);
			throw new OWFatalException("IW-00313");
		}
		finally
		{
			try{
				if(objPsmt != null)objPsmt.close();
			}
			catch(Exception e)
			{
				msIwLog.fatal("Error occurred while closing resources in method insertUpdateGridMasterData -> ",e);
			}
		}
	}
	
	/**
	 * This method inserting records into Product Grid Master Audit Table.
	 */
	private void insertGridMasterDataAudit ( HashMap<String, Object> pHashMapGridQuery, 
			LinkedHashMap<String, IwGridData> pHashMapGridData, Connection pConn
			)throws OWFatalException
	{
		PreparedStatement objPsmt = null;
		StringBuffer lStrQueryAudit = null;
		String lAuditDocTabName = null;
		String lMasterGridTabName = null;
		String lMasterGridTabColumn = null;
		IwGridData lGridDataObj = null;
		
        try
		{	        
			lMasterGridTabName = (String)pHashMapGridQuery.get("GRID_MASTER_DB_TABLE"); 
			lMasterGridTabColumn = (String)pHashMapGridQuery.get("GRID_MASTER_DB_COLUMNS"); 
			// The audit table name is the master grid table name with "_AUDIT" appended.
			lAuditDocTabName = lMasterGridTabName + "_AUDIT";
				
	        lStrQueryAudit = new StringBuffer("INSERT INTO "); 
	        lStrQueryAudit.append(lAuditDocTabName).append(" (");    
	        lStrQueryAudit.append( lMasterGridTabColumn);
	        lStrQueryAudit.append(" MAKER_ID, MAKER_DATE, USER_ID, USER_DATE, PRODUCT_ID, OPERATION_ID, WORKITEMID, REFERENCE_NUM, GRID_ID, SEQNO, AUDIT_SEQ ");
	        lStrQueryAudit.append(") (SELECT ");
	        lStrQueryAudit.append( lMasterGridTabColumn);
	        // The SELECT copies MAKER_ID and MAKER_DATE into the audit row's USER_ID and
	        // USER_DATE, the same way the grid insert fills them.
	        lStrQueryAudit.append(" MAKER_ID, MAKER_DATE, MAKER_ID, MAKER_DATE, PRODUCT_ID, OPERATION_ID, WORKITEMID, REFERENCE_NUM, GRID_ID, SEQNO, ? ");					
	        lStrQueryAudit.append(" FROM ").append(lMasterGridTabName);
	        lStrQueryAudit.append(" WHERE REFERENCE_NUM = ? AND GRID_ID = ? AND SEQNO = ?)");
	        
            msIwLog.debug("lStrQueryAudit = " + lStrQueryAudit);
            
	        // One statement is prepared and rebound for each changed row. Every row gets the same
	        // mAuditSeqId taken by the product master audit.
	        objPsmt = pConn.prepareStatement(lStrQueryAudit.toString());	        
	        for(Map.Entry<String, IwGridData> entryRow : pHashMapGridData.entrySet()){
				lGridDataObj = entryRow.getValue();
		        objPsmt.setInt(1, mAuditSeqId);			
		        objPsmt.setString(2, lGridDataObj.getReferenceNumber());
		        objPsmt.setInt(3, lGridDataObj.getGridId());
		        objPsmt.setInt(4, lGridDataObj.getRowIdNo());
		        objPsmt.executeUpdate();
		    }
	    }
        catch(SQLException sqle)
        {
        	msIwLog.fatal("SQLException in insertGridMasterDataAudit -> ",sqle);			
			OWFatalException exception = new OWFatalException("IW-10002");
			throw exception;
        }
		catch(Exception e)
		{
			msIwLog.fatal("Exception in insertGridMasterDataAudit -> ",e);			
			OWFatalException exception = new OWFatalException("IW-10001");
			throw exception;
		}
		finally
		{
			try{
				if(objPsmt != null)objPsmt.close();
			}
			catch(Exception e)
			{
				msIwLog.fatal("Error occurred while closing resources in method insertMasterDataAudit -> ",e);
			}
		}
	}
	
	/**
	 * This method retrieves value for field and grid field from operation master table.
	 */
	@Override
	public IwTransactionData getMasterData(String pReferenceNumber, int pProductId, int pOperationId, ArrayList pLinkedFieldNames, ArrayList pLinkedGridFieldNames,
					Connection pConn) 
	throws OWFatalException
	{
		// Fields and grids are written into the same transaction object. getMasterRecords fills
		// its field list and getMasterGridRecords fills its grid map.
		IwTransactionData objTransactionData = new IwTransactionData();
		// An empty map makes setTranParameters apply its date and number defaults.
		HashMap<String, Object> lTranParameters = new HashMap<String, Object>();
		
		try
		{
			//set date and number format to be used
			setTranParameters(lTranParameters);
			
			//set product and document details
			setProductDocCache(pConn, pProductId, pOperationId, "P");
						
			//check if product entity is available in cache
			if(mProductEntity == null)
			{
				msIwLog.fatal("ProductEntity not found");
				throw new OWFatalException("IW-00316");
			}	
			
            //getting data for control fields stored in linked field map and field list map from master table
            getMasterRecords(pReferenceNumber, objTransactionData, pLinkedFieldNames, pConn);
            
            //getting data for control grid stored in grid fields map from master table
            getMasterGridRecords(pReferenceNumber, objTransactionData, pLinkedGridFieldNames, pConn);
            // The object is returned even when no master rows were found. Its field list is then
            // left unset.
            return objTransactionData;
		}
		catch(OWFatalException e)
		{
			
			msIwLog.fatal("OWFatalException in getMasterData -> " + e);
			throw e;
		}
		catch(Exception e)
		{
			msIwLog.fatal("Exception in getMasterData -> ",e);
			throw new OWFatalException("IW-00313");
		}
	}
	
	/**
	 * This method refines query to retrieve value for the fields from operation master table.
	 */
	private HashMap<String, Object> generateSelectQuery(String pMasterTabName, Map<String,StringBuilder> pMapDBColumns)
	throws OWFatalException
	{
		HashMap<String, Object> lHashMapResultQuery = new HashMap<String, Object>();
		StringBuffer lSelectQruery = null;
		try
		{			
			// The column list keeps its trailing comma, so the fixed columns follow it directly.
			// The filter uses the reference number only, so several master rows can match.
			lSelectQruery = new StringBuffer("SELECT "); 
			lSelectQruery.append(pMapDBColumns.get("MASTER_DB_COLUMNS"));
			lSelectQruery.append(" MAKER_ID, MAKER_DATE, USER_ID, USER_DATE, PRODUCT_ID, OPERATION_ID, WORKITEMID, REFERENCE_NUM "); 
			lSelectQruery.append(" FROM ").append(pMasterTabName);
			lSelectQruery.append(" WHERE REFERENCE_NUM = ?");
			
			lHashMapResultQuery.put("SELECT_QUERY", lSelectQruery.toString());
			// The column list is returned with the query. getMasterRecords uses it to check which
			// fields the SELECT covers.
			lHashMapResultQuery.put("MASTER_DB_COLUMNS", pMapDBColumns.get("MASTER_DB_COLUMNS"));
		}
		catch(Exception e)
		{
			msIwLog.fatal("Exception in generateInsUpdQuery -> ",e);
			throw new OWFatalException("IW-00313");
		}
		return lHashMapResultQuery;			
	}
	
	/**
	 * This method retrieves value for the fields from operation master table.
	 */
	private void getMasterRecords(String pReferenceNumber, IwTransactionData objTransactionData, ArrayList pLinkedFieldNames, Connection pConn)
	throws OWFatalException
	{
		HashMap<String, Object> lHashMapResultQuery = new HashMap<String, Object>();
		PreparedStatement objPsmt = null;
		ResultSet objRs = null;
		String lSelectQruery = null;
		ArrayList<IwFieldData> 		arrListTranFldDetail = null;
		IwFieldData 				lFldDataObj = null;
		IwFieldData                 lFldDataSetObj = null;
		Object fieldValue = null;
		String columnName = "";
		String fldDataType = "";
		ArrayList<IwFieldData>	 fieldDataList = null;
		HashMap<String, Object> lMapFieldProps = new HashMap<String, Object>();
		Map<String,StringBuilder> lMapDBColumns = new HashMap<String,StringBuilder>();
		String lMasterTransDBTable = "";
		
		try
		{
			// Display mode includes every non-grid field with a master column, whether or not it
			// allows propagation.
			lMapFieldProps = getFldProps(pLinkedFieldNames, true);
			
			//get actual db details for the control type associated
			Map<String,Map<String,StringBuilder>> lMapDBTables = (Map<String,Map<String,StringBuilder>>)lMapFieldProps.get("DB_DETAILS");
			
			for(Map.Entry<String,Map<String,StringBuilder>> entryRow : lMapDBTables.entrySet())
			{
			    lMasterTransDBTable = entryRow.getKey();
			    lMapDBColumns = entryRow.getValue();
			    
			    // Only the master table name is used, because display keys contain no work table
			    // part.
			    lHashMapResultQuery = generateSelectQuery(lMasterTransDBTable.split(" ")[0], lMapDBColumns);
                // The full field list is fetched for every table. The membership check below
                // selects the fields that belong to this table's query.
                arrListTranFldDetail = (ArrayList<IwFieldData>)lMapFieldProps.get("FIELD_LIST");

			    lSelectQruery = (String) lHashMapResultQuery.get("SELECT_QUERY");
			   
			    msIwLog.debug("lSelectQruery = " + lSelectQruery);
			    msIwLog.debug("pReferenceNumber = " + pReferenceNumber);
			    
			    // The previous table's result set and statement are closed before the variables
			    // are reused.
			    if(objRs != null)objRs.close();
			    if(objPsmt != null)objPsmt.close();
			    objPsmt = pConn.prepareStatement(lSelectQruery);
			    objPsmt.setString(1, pReferenceNumber);
			    objRs = objPsmt.executeQuery();
	
				//check for each linked field available for product/document
			    while(objRs.next())
			    {
			    	// The list is created on the first fetched row and then shared by all rows of
			    	// all tables, so the transaction data receives one combined list. If no table
			    	// returns a row, setTranFldData is never called.
			    	if(fieldDataList == null) fieldDataList = new ArrayList<IwFieldData>();
			        for(int fldCnt=0; fldCnt < arrListTranFldDetail.size(); fldCnt++)
			        {
					    lFldDataSetObj = new IwFieldData(); 
			            lFldDataObj = arrListTranFldDetail.get(fldCnt);
	                    fldDataType = lFldDataObj.m_OracleDataType;
	                    columnName = lFldDataObj.m_DbColumn;

	                    if(lHashMapResultQuery.get("MASTER_DB_COLUMNS") != null && lHashMapResultQuery.get("MASTER_DB_COLUMNS").toString().indexOf(columnName) != -1)
	                    {
	                    	if(StringUtils.isNotBlank(columnName))
	                            fieldValue = getDbColumnData(fldDataType, columnName, objRs, lHashMapResultQuery);
	                    	else
	                    		fieldValue = "";
							
	    					// The value is set on the template from FIELD_LIST and then copied
	    					// into a fresh object, so each row keeps its own value. The template
	    					// keeps only the last one.
	    					lFldDataObj.setFieldValue(fieldValue);
	    					copyFieldData(lFldDataObj,lFldDataSetObj);
	    			        fieldDataList.add(lFldDataSetObj);
	                    }
			        }
	                // The same list reference is set again after each row, and the last call
	                // leaves the complete list.
	                objTransactionData.setTranFldData(fieldDataList);
			    }
			}
		}
		catch(SQLException sqle)
		{
			msIwLog.fatal("SQLException in getMasterRecords -> ",sqle);			
			OWFatalException exception = new OWFatalException("IW-10002");
			throw exception;
		}
		catch(Exception e)
		{
			msIwLog.fatal("Exception in getMasterRecords -> ",e);			
			OWFatalException exception = new OWFatalException("IW-10001");
			throw exception;
		}
		finally
		{
			try{
				if(objRs != null)objRs.close();
				if(objPsmt != null)objPsmt.close();
			}
			catch(Exception e)
			{
				msIwLog.fatal("Error occurred while closing resources in method getMasterRecords -> ",e);
			}
		}			
	}
	
	/**
	 * This method retrieves value from DB based on fields mentioned in query resultset.
	 */
	private Object getDbColumnData(String pDataType, String pStrColumn,
			ResultSet pObjRS, HashMap<String, Object> pHashMap)
			throws OWFatalException {

		// The factory chooses a reader from the field's data type. The reader converts the column
		// with the date and number types set by setTranParameters.
		IwDataTypeFactory dataTypeFactory = new IwDataTypeFactory();
		try {
			IwDataTypeInterface dataTypeObj = dataTypeFactory.getDataTypeObj(
					pDataType, pHashMap);
			// The detail map is passed to both the factory and the reader, and any failure in
			// either is reported as IW-10001.
			Object lObject = dataTypeObj.getData(pStrColumn, pObjRS,
					mReqTypeForDateField, mReqTypeForNumericField, pHashMap);
			return lObject;
		} catch (Exception e) {
			msIwLog.fatal("Exception in getDbColumnData -> ", e);
			OWFatalException exception = new OWFatalException("IW-10001");
			throw exception;
		}
	}
	
	/**
	 * This method setting details to field data object.
	 */
	private void copyFieldData(IwFieldData lFldDataObj,IwFieldData lFldDataSetObj)
	{
		// Only type, control, column, table, name, value and id are copied. Labels, formats and
		// the other details of the template stay behind.
		lFldDataSetObj.m_OracleDataType = lFldDataObj.m_OracleDataType;
		lFldDataSetObj.m_ControlType = lFldDataObj.m_ControlType;
		lFldDataSetObj.m_DbColumn = lFldDataObj.m_DbColumn;
		lFldDataSetObj.setM_DbTable(lFldDataObj.getM_DbTable());
		lFldDataSetObj.m_FieldName = lFldDataObj.m_FieldName;
		lFldDataSetObj.m_FieldValue = lFldDataObj.m_FieldValue;
		lFldDataSetObj.m_FieldId = lFldDataObj.m_FieldId;
	}
	
	/**
	 * This method refines query to retrieve value for grid field from operation master table.
	 */
	private HashMap<String, Object> generateSelectGridQuery(String pGridId)
	throws OWFatalException
	{
		HashMap<String, Object> lHashMapResult = null;
		HashMap<String, Object> lHashMapResultQuery = new HashMap<String, Object>();
		StringBuffer lStrSelectQuery = null;

		try
		{
			//get the grid details based on grid ID
			lHashMapResult = getGridFldProps(pGridId, true);			

		    // There are two placeholders: the reference number and the numeric grid id.
		    lStrSelectQuery = new StringBuffer("SELECT ");
		    lStrSelectQuery.append(lHashMapResult.get("GRID_MASTER_DB_COLUMNS"));		    
		    lStrSelectQuery.append(" MAKER_ID, MAKER_DATE, USER_ID, USER_DATE, PRODUCT_ID, OPERATION_ID, WORKITEMID, REFERENCE_NUM ");
		    lStrSelectQuery.append(" FROM ").append(lHashMapResult.get("GRID_MASTER_DB_TABLE"));
		    lStrSelectQuery.append(" WHERE REFERENCE_NUM = ? AND GRID_ID = ? ");
		    		    
			lHashMapResultQuery.put("SELECT_QUERY", lStrSelectQuery.toString());
		    // The grid metadata, including GRID_FIELD_LIST and both column lists, is merged into
		    // the result so the caller needs one map.
		    lHashMapResultQuery.putAll(lHashMapResult);		    
		}
		catch(Exception e)
		{
			msIwLog.fatal("Exception in generateSelectGridQuery -> ",e);
			throw new OWFatalException("IW-00313");
		}
		return lHashMapResultQuery;
	}
	
	/**
	 * This method retrieves value for grid field from operation master table.
	 */
	private void getMasterGridRecords(String pReferenceNumber, IwTransactionData objTransactionData, ArrayList pLinkedGridFieldNames, Connection pConn) 
	throws OWFatalException
	{
		msIwLog.debug("Entering  getMasterGridRecords pReferenceNumber = " + pReferenceNumber);
		HashMap<String, Object> lHashMapGridQuery = new HashMap<String, Object>();
		PreparedStatement objPsmt = null;
		ResultSet objRs = null;
		String lStrSelectQuery = null;
		IwLinkedFieldProperties lIwLinkedFieldProperties = null;
		String lGridId = null;
		String lGridName = null;
		StringBuffer lGridSeqNo = null;
		IwGridData  iwGridData = null;
		IwFieldData lFldDataObj = null;
		IwFieldData lFldDataSetObj= null;
		ArrayList 	fieldDataList=null;
		// For each grid name the map holds its list of row objects, and the name with "_SEQNO"
		// appended holds the row-count string.
		HashMap lGridDataMap = new HashMap();
		HashMap<String, IwFieldData> 	lGridFldMap = null;
		String lGrdColName = null;
		String lGridFieldValue = null;
		String lGridFieldDataType = null;
		ArrayList<IwGridData> 			arrListGridDataObj = null;
		ArrayList<IwFieldData> 		 	arrListGridTranFldDetail = null;
		int lGridRecordCount = 0;
		String lMasterTableName = null;
		
		try
		{
            // process each grid set for the product
            for(Map.Entry<String, Object> entry : mHashGridData.entrySet())
            {
            	lGridId = entry.getKey();
				lIwLinkedFieldProperties = (IwLinkedFieldProperties)mHashLinkedField.get(lGridId);
				
				//check if master table is available
				lMasterTableName = lIwLinkedFieldProperties.m_MasterDBTable;
				// A grid with no master table has nowhere to be read from, so it is skipped.
				if(lMasterTableName == null || lMasterTableName.equals(""))
				{
				    msIwLog.debug("No master table for GridId " + lGridId);
					continue;
				}
				//check if only specific field set is passed
				if(pLinkedGridFieldNames != null && !pLinkedGridFieldNames.isEmpty() )
				{
					// The grid filter matches grid names, not grid ids. An empty or null list
					// selects every grid.
					if(!pLinkedGridFieldNames.contains(lIwLinkedFieldProperties.m_GridName))
						continue;
				}
				//get grid fields
				lHashMapGridQuery = generateSelectGridQuery(lGridId);
				lStrSelectQuery = (String)lHashMapGridQuery.get("SELECT_QUERY");

				lIwLinkedFieldProperties = (IwLinkedFieldProperties)mHashLinkedField.get(lGridId);
				lGridName = lIwLinkedFieldProperties.m_GridName;
				arrListGridDataObj = new ArrayList<IwGridData>();
				arrListGridTranFldDetail = (ArrayList)lHashMapGridQuery.get("GRID_FIELD_LIST");
			    
				// A grid without qualifying element fields adds no entry at all, not even an empty
				// list.
				if(arrListGridTranFldDetail != null && (arrListGridTranFldDetail.size() > 0 ))
				{					
					msIwLog.debug("lStrSelectQuery =  " + lStrSelectQuery);
	                if(objRs != null)objRs.close();
	                if(objPsmt != null)objPsmt.close();
	                objPsmt = pConn.prepareStatement(lStrSelectQuery);
			    	objPsmt.setString(1, pReferenceNumber);
			    	// The numeric grid id is the part after "-" in the grid key, for example 7 for
			    	// "P12-7".
			    	objPsmt.setInt(2,Integer.parseInt(lGridId.split("-")[1]));
	                objRs = objPsmt.executeQuery();
	                // The row counter and the sequence text restart for each grid.
	                lGridSeqNo = new StringBuffer();
	                lGridRecordCount = 0;
					while(objRs.next())
					{ 
						iwGridData = new IwGridData();
						lGridRecordCount++;
						fieldDataList = new ArrayList();
						lGridFldMap = new HashMap<String, IwFieldData>();
						//check for each linked field available for product/document
					    for(int fldCnt=0;fldCnt<arrListGridTranFldDetail.size();fldCnt++)
					    {
					    	lFldDataSetObj= new IwFieldData();
					        lFldDataObj = arrListGridTranFldDetail.get(fldCnt);
					    	lGridFieldDataType = lFldDataObj.m_OracleDataType;
					    	lGrdColName = lFldDataObj.m_DbColumn;					    	
					    	
					    	if(lHashMapGridQuery.get("GRID_MASTER_DB_COLUMNS") != null && lHashMapGridQuery.get("GRID_MASTER_DB_COLUMNS").toString().indexOf(lGrdColName) != -1)
					    	{
					    		// Grid values are read as plain strings. Unlike getMasterRecords,
					    		// no data-type reader is involved.
					    		if(StringUtils.isNotBlank(lGrdColName))
									lGridFieldValue= objRs.getString(lGrdColName);
								else
									lGridFieldValue= "";
	    					    
								lFldDataObj.setFieldValue(lGridFieldValue);						
								copyFieldData(lFldDataObj,lFldDataSetObj);					
								//set values of fields in one record
								fieldDataList.add(lFldDataSetObj);
								// A second map keyed by field id lets callers reach one cell of
								// the row without scanning the list.
								lGridFldMap.put(lFldDataObj.m_FieldId, lFldDataSetObj);
					    	}
					    }
					    // The sequence text counts fetched rows from 1 and does not use the SEQNO
					    // column. Three rows give "1;2;3;".
					    lGridSeqNo.append(lGridRecordCount).append(";");
					    //set of records of a grid in the grid data object
	                    iwGridData.setGridFldData(fieldDataList);
					    iwGridData.setMhashGridFldData(lGridFldMap);
	                    arrListGridDataObj.add(iwGridData);
					}
                	// Both entries are added even when the query returned no rows, as an empty
                	// list and an empty string.
                	lGridDataMap.put(lGridName, arrListGridDataObj);
                	lGridDataMap.put(lGridName + "_SEQNO", lGridSeqNo);
				}
            }
            // The grid map is set even when it is empty.
            objTransactionData.setTranGrdData(lGridDataMap);
            msIwLog.debug("objTransactionData =  " + objTransactionData);
		}
		catch(SQLException sqle)
		{
			// The failing SQL is logged for diagnosis, because only the generic code reaches the
			// caller.
			msIwLog.fatal("lStrSelectQuery =  " + lStrSelectQuery);			
			msIwLog.fatal("SQLException in getMasterGridRecords -> ",sqle);
			OWFatalException exception = new OWFatalException("IW-10002");
			throw exception;
		}
		catch(Exception e)
		{
			msIwLog.fatal("Exception in getMasterGridRecords -> ",e);			
			OWFatalException exception = new OWFatalException("IW-10001");
			throw exception;
		}
		finally
		{
			try{
				if(objRs != null)objRs.close();
				if(objPsmt != null)objPsmt.close();
			}
			catch(Exception e)
			{
				msIwLog.fatal("Error occurred while closing resources in method getMasterGridRecords -> ",e);
			}
		}
	}
	
	/**
	 * This method retrieves workitem details based on the reference number passed.
	 */
	@Override
	public List<WorkitemObject> getWorkitemByReferenceNumber(String pReferenceNumber, String pOperationStatus, Locale pLocale, 
		Connection pConn)
	throws OWFatalException
	{
		List<WorkitemObject> lListWorkitemObject = null;
		WorkitemObject      lWorkitemObject = null;
		PreparedStatement objPsmt = null;
		ResultSet objRs = null;
		StringBuffer lStrSelectQuery = new StringBuffer();
		
		try
		{
			//check if locale is not passed, by default use the JVM default locale
			if(pLocale == null)
				pLocale = Locale.getDefault();
			
			// An empty list is returned when no workitem matches.
			lListWorkitemObject = new ArrayList<WorkitemObject>();

			// The product label comes from the localized entry when it exists and otherwise from
			// the item type label.
			lStrSelectQuery.append("SELECT DISTINCT A.WORKITEMID, B.QUEUEID, B.TASKID, B.PROCESSID, B.OPERATION_ID, B.ITEMTYPEID, D.VALUE AS OPERATION_LABEL, COALESCE(F.VALUE,ITEM.ITEMTYPELABEL) AS PRODUCT_LABEL ");
			lStrSelectQuery.append("FROM OW_WORKITEM A INNER JOIN OW_WORKITEM_INSTANCE B ");
			lStrSelectQuery.append("ON A.WORKITEMID = B.WORKITEMID AND A.ITEMTYPEID = B.ITEMTYPEID AND A.OPERATION_ID = B.OPERATION_ID ");
			lStrSelectQuery.append(" INNER JOIN OW_ITEMTYPE ITEM ON ITEM.ITEMTYPEID = B.ITEMTYPEID ");
			lStrSelectQuery.append("LEFT JOIN TB_MULTILANG_MASTER D ");
			lStrSelectQuery.append("ON A.OPERATION_ID = D.ELEMENT_ID ");
			lStrSelectQuery.append("LEFT JOIN TB_MULTILANG_MASTER F ");
			lStrSelectQuery.append("ON B.ITEMTYPEID = F.ELEMENT_ID AND F.ENTITY_NAME ='PRODUCT' AND F.ENTITY_PROPERTY  ='PRODUCTLABEL' AND F.LANG_CODE = ? ");
			// The conditions on D sit in WHERE, so only workitems whose operation has a label in
			// the given language are returned.
			lStrSelectQuery.append("WHERE A.REFERENCE_NUM = ? AND D.ENTITY_NAME='OPERATION' AND D.ENTITY_PROPERTY='OPERATIONLABEL' ");
			// Rows are kept only when some product label, localized or default, is available.
			lStrSelectQuery.append(" AND (F.ELEMENT_ID IS NOT NULL OR ITEM.ITEMTYPELABEL IS NOT NULL) ");
			lStrSelectQuery.append(" AND A.OPERATION_STATUS = ? AND D.LANG_CODE = ? ORDER BY A.WORKITEMID ");

			msIwLog.debug("lStrSelectQuery = " + lStrSelectQuery);
			msIwLog.debug("pReferenceNumber = " + pReferenceNumber + " pOperationStatus = " + pOperationStatus +" pLocale = " + pLocale);
			
			objPsmt = pConn.prepareStatement(lStrSelectQuery.toString());
			// Placeholders: product label language, reference number, operation status, operation
			// label language. The language code is Locale.toString, for example "en_US".
			objPsmt.setString(1, pLocale.toString());
			objPsmt.setString(2, pReferenceNumber);
			objPsmt.setString(3, pOperationStatus);
			objPsmt.setString(4, pLocale.toString());
			objRs = objPsmt.executeQuery();
			while(objRs.next())
			{
				lWorkitemObject = new WorkitemObject();
				// The workitem id is read as text and converted to BigDecimal, which keeps every
				// digit of the stored number.
				lWorkitemObject.setWId(new BigDecimal(objRs.getString("WORKITEMID")));
				lWorkitemObject.setQueueId(objRs.getInt("QUEUEID"));
				lWorkitemObject.setTaskId(objRs.getInt("TASKID"));
				lWorkitemObject.setProcessId(objRs.getInt("PROCESSID"));
				lWorkitemObject.setOperationId(objRs.getInt("OPERATION_ID"));
				// ITEMTYPEID is used as the product id on the workitem object.
				lWorkitemObject.setProductId(objRs.getInt("ITEMTYPEID"));
				lWorkitemObject.setProductLabel(objRs.getString("PRODUCT_LABEL"));
				lWorkitemObject.setOperationLabel(objRs.getString("OPERATION_LABEL"));
				
				lListWorkitemObject.add(lWorkitemObject);
			}
		}
		catch(SQLException sqle)
		{
			msIwLog.fatal("SQLException in getWorkitemByReferenceNumber -> ",sqle);
			OWFatalException exception = new OWFatalException("IW-10002");
			throw exception;
		}
		catch(Exception e)
		{
			msIwLog.fatal("Exception in getWorkitemByReferenceNumber -> ",e);
			OWFatalException exception = new OWFatalException("IW-10001");
			throw exception;
		}
		finally
		{
			try{
				if(objRs != null)objRs.close();
				if(objPsmt != null)objPsmt.close();
			}
			catch(Exception e)
			{
				msIwLog.fatal("Error occurred while closing resources in method getWorkitemByReferenceNumber -> ",e);
			}
		}
		return lListWorkitemObject;
	}
	
	
	/**
	 * This method retrieves audit details based on the reference number passed.
	 */
	@Override
	public List<WorkitemObject> getAuditByReferenceNumber(String pReferenceNumber, Locale pLocale, 
		Connection pConn)
	throws OWFatalException
	{
		List<WorkitemObject> lListWorkitemObject = null;
		WorkitemObject      lWorkitemObject = null;
		PreparedStatement objPsmt1 = null;
		ResultSet objRs1 = null;
		PreparedStatement objPsmt = null;
		ResultSet objRs = null;
		String lMasterDBTable = null;
		int     lParentProductId = 0;
		int 	lOperationId = 0;
		StringBuffer lStrSelectQuery = new StringBuffer();
		Product_Entity lProductEntity = null;
		
		try
		{
			//check if locale is not passed, by default use the JVM default locale
			if(pLocale == null)
				pLocale = Locale.getDefault();
			
			lListWorkitemObject = new ArrayList<WorkitemObject>();
			//get parent productId and OperationId
			lStrSelectQuery.append("SELECT DISTINCT OPERATION_ID, ITEMTYPEID FROM ( ");
			// Live and history workitems are combined, so a reference number whose workitems have
			// all moved to history still resolves.
			lStrSelectQuery.append(" SELECT B.OPERATION_ID, B.ITEMTYPEID FROM OW_WORKITEM A LEFT JOIN OW_WORKITEM_INSTANCE B ");
			lStrSelectQuery.append(" ON A.WORKITEMID = B.WORKITEMID AND A.ITEMTYPEID = B.ITEMTYPEID AND A.OPERATION_ID = B.OPERATION_ID ");
			lStrSelectQuery.append(" WHERE A.REFERENCE_NUM = ? ");
			lStrSelectQuery.append(" UNION ");
			lStrSelectQuery.append(" SELECT B.OPERATION_ID, B.ITEMTYPEID FROM OW_WORKITEM_HISTORY A LEFT JOIN OW_WORKITEM_INSTANCE_HISTORY B ");
			lStrSelectQuery.append(" ON A.WORKITEMID = B.WORKITEMID AND A.ITEMTYPEID = B.ITEMTYPEID AND A.OPERATION_ID = B.OPERATION_ID ");
			lStrSelectQuery.append(" WHERE A.REFERENCE_NUM = ?) ");

			msIwLog.debug("lStrSelectQuery = " + lStrSelectQuery);
			msIwLog.debug("pReferenceNumber = " + pReferenceNumber);
			
			objPsmt1 = pConn.prepareStatement(lStrSelectQuery.toString());
			objPsmt1.setString(1, pReferenceNumber);
			objPsmt1.setString(2, pReferenceNumber);
			objRs1 = objPsmt1.executeQuery();
			while(objRs1.next())
			{
				// The values of the first returned row are the ones used. With no rows both stay
				// 0.
				lParentProductId = objRs1.getInt("ITEMTYPEID");
				lOperationId = objRs1.getInt("OPERATION_ID");
				if(StringUtils.isNotBlank(String.valueOf(lParentProductId)))
					break;
			}
			msIwLog.debug("lParentProductId = " + lParentProductId + " lOperationId = " + lOperationId);
			

			Product_Store lProductStore = new Product_Store();
			lProductStore.setConnection(pConn);
			// Operation id 0 selects the single-argument product lookup. Otherwise the product is
			// looked up per operation.
			if(lOperationId == 0)
			{
				lProductEntity = (Product_Entity)lProductStore.getProductEntity(lParentProductId);
			}
			else
			{
				lProductEntity = (Product_Entity)lProductStore.getProductEntity(lParentProductId, lOperationId);
			}
			if(lProductEntity == null)
			{
				msIwLog.fatal("ProductEntity not found");
				throw new OWFatalException("IW-00316");
			}
			// The audit table read below is this operation master table name with "_AUDIT"
			// appended.
			lMasterDBTable = lProductEntity.getOperationMasterTable();
			
			msIwLog.debug("lMasterDBTable = " + lMasterDBTable);
			
			//get workitem details from master audit table based on the reference number passed.
			lStrSelectQuery = new StringBuffer();
			// The outer query keeps one row per distinct workitem and label combination and orders
			// the result by workitem id.
			lStrSelectQuery.append("SELECT DISTINCT WORKITEMID, QUEUEID, TASKID, PROCESSID, OPERATION_ID, ITEMTYPEID, OPERATION_LABEL, PRODUCT_LABEL FROM ( ");												 
			lStrSelectQuery.append("SELECT A.WORKITEMID, B.QUEUEID, B.TASKID, B.PROCESSID, B.OPERATION_ID, B.ITEMTYPEID, D.VALUE AS OPERATION_LABEL, NVL(F.VALUE,ITEM.ITEMTYPELABEL) AS PRODUCT_LABEL, AA.AUDIT_SEQ ");
			lStrSelectQuery.append("FROM ").append(lMasterDBTable).append("_AUDIT AA INNER JOIN OW_WORKITEM A ");
			lStrSelectQuery.append("ON AA.REFERENCE_NUM = A.REFERENCE_NUM AND AA.WORKITEMID = A.WORKITEMID AND AA.PRODUCT_ID = A.ITEMTYPEID AND AA.OPERATION_ID = A.OPERATION_ID ");
			lStrSelectQuery.append("INNER JOIN OW_WORKITEM_INSTANCE B ");
			lStrSelectQuery.append("ON A.WORKITEMID = B.WORKITEMID AND A.ITEMTYPEID = B.ITEMTYPEID AND A.OPERATION_ID = B.OPERATION_ID ");
			lStrSelectQuery.append("LEFT JOIN TB_MULTILANG_MASTER D ");
			lStrSelectQuery.append("ON A.OPERATION_ID = D.ELEMENT_ID ");
			lStrSelectQuery.append("LEFT JOIN TB_MULTILANG_MASTER F ");
			lStrSelectQuery.append("ON B.ITEMTYPEID = F.ELEMENT_ID ");
			lStrSelectQuery.append(" AND F.ENTITY_NAME ='PRODUCT' AND F.ENTITY_PROPERTY ='PRODUCTLABEL' AND F.LANG_CODE  = ? ");
			// The item type is joined only when no localized product label exists for that
			// language, so NVL falls back to its label in exactly that case.
			lStrSelectQuery.append(" LEFT JOIN OW_ITEMTYPE ITEM ON ITEM.ITEMTYPEID = A.ITEMTYPEID AND ITEM.ITEMTYPEID NOT IN (SELECT ELEMENT_ID FROM TB_MULTILANG_MASTER MM INNER JOIN OW_WORKITEM A ON A.ITEMTYPEID = MM.ELEMENT_ID AND MM.ENTITY_NAME ='PRODUCT' AND MM.ENTITY_PROPERTY ='PRODUCTLABEL' AND MM.LANG_CODE  = ?) ");
			lStrSelectQuery.append("WHERE A.REFERENCE_NUM = ? AND D.ENTITY_NAME='OPERATION' ");
			lStrSelectQuery.append("AND D.LANG_CODE = ? ORDER BY AUDIT_SEQ ");
			lStrSelectQuery.append(") ORDER BY WORKITEMID ");

			msIwLog.debug("lStrSelectQuery = " + lStrSelectQuery);
			msIwLog.debug("pReferenceNumber = " + pReferenceNumber + " pLocale = " + pLocale);
			
			objPsmt = pConn.prepareStatement(lStrSelectQuery.toString());
			// Placeholders: product label language twice (F and the NOT IN subquery), the
			// reference number, and the operation label language.
			objPsmt.setString(1, pLocale.toString());
			objPsmt.setString(2, pLocale.toString());
			objPsmt.setString(3, pReferenceNumber);
			objPsmt.setString(4, pLocale.toString());
			objRs = objPsmt.executeQuery();
			while(objRs.next())
			{
				lWorkitemObject = new WorkitemObject();
				lWorkitemObject.setWId(new BigDecimal(objRs.getString("WORKITEMID")));
				lWorkitemObject.setQueueId(objRs.getInt("QUEUEID"));
				lWorkitemObject.setTaskId(objRs.getInt("TASKID"));
				lWorkitemObject.setProcessId(objRs.getInt("PROCESSID"));
				lWorkitemObject.setOperationId(objRs.getInt("OPERATION_ID"));
				lWorkitemObject.setProductId(objRs.getInt("ITEMTYPEID"));
				lWorkitemObject.setProductLabel(objRs.getString("PRODUCT_LABEL"));
				lWorkitemObject.setOperationLabel(objRs.getString("OPERATION_LABEL"));
				
				lListWorkitemObject.add(lWorkitemObject);
			}
			return lListWorkitemObject;
		}
		catch(SQLException sqle)
		{
			msIwLog.fatal("SQLException in getAuditByReferenceNumber -> ",sqle);
			OWFatalException exception = new OWFatalException("IW-10002");
			throw exception;
		}
		catch(OWFatalException owex)
		{
			// OWFatalExceptions, such as the missing product entity, keep their code. Other
			// failures become IW-10002 or IW-10001.
			msIwLog.fatal("OWException in getAuditByReferenceNumber -> ",owex);			
			throw owex;
		}
		catch(Exception e)
		{
			msIwLog.fatal("Exception in getAuditByReferenceNumber -> ",e);
			OWFatalException exception = new OWFatalException("IW-10001");
			throw exception;
		}
		finally
		{
			try{
				if(objRs1 != null)objRs1.close();
				if(objPsmt1 != null)objPsmt1.close();
				if(objRs != null)objRs.close();
				if(objPsmt != null)objPsmt.close();
			}
			catch(Exception e)
			{
				msIwLog.fatal("Error occurred while closing resources in method getAuditByReferenceNumber -> ",e);
			}
		}
	}
	
	/**
	 * This method inserts/updates records to DOCUMENT Master Table from Transaction Table.
	 */
	private void insertUpdateDocMasterData(WorkitemObject pWorkitemObject, boolean pBoolUpdFlag, Connection pConn)
	throws OWFatalException
	{
		HashMap<String, Object> lHshMapDocMstrInsUpdQry = new HashMap<String, Object>();
		PreparedStatement objPsmt = null;
		StringBuffer strUpdateQuery = null;
		ImgCacheMap 		lImgCacheMap = null;
		Category_Entity lCategoryEntity = null;
		HashMap lHashMapColumnsFields = new HashMap();
		LinkedHashMap<Integer, String> lLnHsMpModifiedDocDetails = new LinkedHashMap<Integer, String>();
		String[] arrDoctypeIdList = null;
		String strDoctypeId = "";
		StringBuffer strQuery = null;
		Map<String,StringBuilder> lMapDBColumns = new HashMap<String,StringBuilder>();
		String lMasterDBTable = "";
		String lTransDBTable = "";
		try
		{		    
			msIwLog.debug("Inside  insertUpdateDocMasterData()");
			
			
			//check for document id set, if yes, then executing this method
			if(mStrDocTypeMapping == null)
				return;			
			
			// The product's document id list, for example "40,41", is processed one document at a
			// time.
			arrDoctypeIdList = mStrDocTypeMapping.split(",");
			msIwLog.debug("Documentes Attached to Product= "+arrDoctypeIdList);			

			lImgCacheMap = new ImgCacheMap();
			//looping through document and executing query for each and every document associated with product.
			for(int intDocCount = 0; intDocCount < arrDoctypeIdList.length; intDocCount++)
			{
				strDoctypeId = arrDoctypeIdList[intDocCount];
				// Loading the document replaces mHashLinkedField, mHashLinkedFieldList,
				// mHashGridData, mDocumentId and mStrDocTypeMapping, so the builders below see
				// this document's fields.
				setProductDocCache(pConn, Integer.parseInt(strDoctypeId), 0, "D");

				//get document details from cache
				lCategoryEntity = (Category_Entity)ImgCacheMap.getRowFromCache("CATEGORY", strDoctypeId);
				//check if Category entity is available in cache
				if(lCategoryEntity == null)
				{
					// The document's category supplies its id, its work table and its master
					// table, and every query below needs them.
					msIwLog.fatal("Category_Entity not found in cache for Document");
					throw new OWFatalException("IW-00316");
				}
				
				//generating doc master table specific query for each document
				lHashMapColumnsFields = getFldProps(null, false);
				// Keys are "MASTER WORK" pairs, because the fields were gathered in propagation
				// mode.
				Map<String,Map<String,StringBuilder>> lMapDBTables = (Map<String,Map<String,StringBuilder>>)lHashMapColumnsFields.get("DB_DETAILS");
				for (Map.Entry<String,Map<String,StringBuilder>> entryRowMap : lMapDBTables.entrySet())
				{
				    // Index 0 of the key is the document master table and index 1 is its work
				    // table.
				    lMasterDBTable = entryRowMap.getKey().split(" ")[0];
				    lTransDBTable = entryRowMap.getKey().split(" ")[1];
				    lMapDBColumns = entryRowMap.getValue();
					
				    // Building the queries also records the category's work table in
				    // mDocumentWorkTableName for updateWorkitem.
				    lHshMapDocMstrInsUpdQry = generateDocMasterInsUpdQuery(lCategoryEntity, lMasterDBTable, lTransDBTable, lMapDBColumns, pBoolUpdFlag);
				
				    if(lMasterDBTable!=null)
				    {
					    strQuery = new StringBuffer();					
						// Master rows with the same reference number and the same document type as
						// this workitem's work rows, but written by other workitems, are removed
						// first. This workitem's documents then take their place.
						strQuery.append(" DELETE FROM ").append(lMasterDBTable).append(" WHERE DOCTYPE_ID IN (Select DOCTYPE_ID from ").append(lTransDBTable);
						strQuery.append(" where WORKITEMID = ? ) and reference_num = ? and WORKITEMID != ?");
						if(objPsmt != null)objPsmt.close();
						objPsmt = pConn.prepareStatement(strQuery.toString());
						objPsmt.setBigDecimal(1, pWorkitemObject.getWId());
						objPsmt.setString(2, pWorkitemObject.getReferenceNumber());
						objPsmt.setBigDecimal(3, pWorkitemObject.getWId());					
						objPsmt.executeUpdate();
						if(objPsmt != null)objPsmt.close();

						lHashMapColumnsFields = getFldProps(null, false);
					
						//inserting new row into master table and copying records to audit table
						if(pBoolUpdFlag)
						{
							// When the product master row already existed, documents are diffed
							// per ABSTRACT_ID. Each status chooses a delete, an insert or an
							// update, followed by the audit copy and the REFERENCE_NUM refresh.
							lLnHsMpModifiedDocDetails = getAddModifiedDocMasterData(lCategoryEntity, pWorkitemObject, pConn); 
							for(Integer entryRow : lLnHsMpModifiedDocDetails.keySet())
							{
								if(objPsmt != null)objPsmt.close();
								strUpdateQuery = new StringBuffer();
								// Delete placeholders: workitem id, ABSTRACT_ID and category id.
								if("-1".equals(lLnHsMpModifiedDocDetails.get(entryRow)))
								{
									strUpdateQuery.append((String)lHshMapDocMstrInsUpdQry.get("DELETE_QUERY"));
								    objPsmt = pConn.prepareStatement(strUpdateQuery.toString());
									objPsmt.setBigDecimal(1,pWorkitemObject.getWId());						
									objPsmt.setInt(2,entryRow);
									objPsmt.setInt(3,lCategoryEntity.getCatId());
								}
								else if("1".equals(lLnHsMpModifiedDocDetails.get(entryRow)))//for new records
								{
								    // Insert placeholders: reference number, workitem id,
								    // ABSTRACT_ID and category id.
								    strUpdateQuery.append((String)lHshMapDocMstrInsUpdQry.get("INSERT_QUERY"));
								    objPsmt = pConn.prepareStatement(strUpdateQuery.toString());
									objPsmt.setString(1,pWorkitemObject.getReferenceNumber());
									objPsmt.setBigDecimal(2,pWorkitemObject.getWId());						
									objPsmt.setInt(3,entryRow);
									objPsmt.setInt(4,lCategoryEntity.getCatId());
								}
								else if("0".equals(lLnHsMpModifiedDocDetails.get(entryRow)))//updating data in master table if records exist in master table
								{
									// Update placeholders: reference number, workitem, ABSTRACT_ID
									// and category for the value subquery, then workitem,
									// ABSTRACT_ID and category for the outer filter.
									strUpdateQuery.append((String)lHshMapDocMstrInsUpdQry.get("UPDATE_QUERY"));								
									objPsmt = pConn.prepareStatement(strUpdateQuery.toString());
									objPsmt.setString(1,pWorkitemObject.getReferenceNumber());
									objPsmt.setBigDecimal(2,pWorkitemObject.getWId());						
									objPsmt.setInt(3,entryRow);
									objPsmt.setInt(4,lCategoryEntity.getCatId());
									objPsmt.setBigDecimal(5,pWorkitemObject.getWId());							
									objPsmt.setInt(6,entryRow);
									objPsmt.setInt(7,lCategoryEntity.getCatId());
								}
								objPsmt.executeUpdate();
							}
						} // end PBoolUpdFlag if
						else
						{
					    	// For a newly inserted product master row, every work row of this
					    	// category is inserted at once. The placeholders are reference number,
					    	// workitem id and category id.
					    	strUpdateQuery = new StringBuffer();
					    	strUpdateQuery.append(lHshMapDocMstrInsUpdQry.get("INSERT_QUERY"));
					    	objPsmt = pConn.prepareStatement(strUpdateQuery.toString());
					    	objPsmt.setString(1,pWorkitemObject.getReferenceNumber());
					    	objPsmt.setBigDecimal(2,pWorkitemObject.getWId());						
					    	objPsmt.setInt(3,lCategoryEntity.getCatId());
					    	objPsmt.executeUpdate();
						}
						//copying the modified and newly inserted records to audit table
						insertDocMasterDataAudit(pWorkitemObject.getReferenceNumber(), lHshMapDocMstrInsUpdQry, pConn);
						//updating the workflow table with the reference number
						updateWorkitem(pWorkitemObject, pConn); 
						if(lHshMapDocMstrInsUpdQry != null)lHshMapDocMstrInsUpdQry = null;
					}
				}
			}// end for loop
		}
		catch(SQLException sqle)
		{
			msIwLog.fatal("SQLException in insertUpdateDocMasterData -> ",sqle);
			throw new OWFatalException("IW-10002");
		}
		catch(OWFatalException e)
		{
			msIwLog.fatal("OWFatalException in insertUpdateDocMasterData -> " + e);
			throw e;
		}
		catch(Exception e)
		{
			msIwLog.fatal("Exception in insertUpdateDocMasterData -> ",e);
			throw new OWFatalException("IW-00313");
		}
		finally
		{
			try{
				if(objPsmt != null)objPsmt.close();
			}
			catch(Exception e)
			{
				msIwLog.fatal("Error occurred while closing resources in method insertUpdateDocMasterData -> ",e);
			}
		}
	}
	
	/**
	 * This method inserts/updates records to DOCUMENT GRID Master Table from Transaction Table.
	 */
	private void insertUpdateDocGridMasterData(WorkitemObject pWorkitemObject, boolean pBoolUpdFlag, Connection pConn)
	throws OWFatalException
	{
		HashMap<String, Object> lHshMpInsUpdDocGridQuery = new HashMap<String, Object>();
		PreparedStatement objPsmt = null;
		StringBuffer strDelInsrtQuery =new StringBuffer();
		String lDPrdDocGridId = null;
		String[] arrDoctypeIdList=null;
		ImgCacheMap lImgCacheMap = null;
		String strDoctypeId="";
		Category_Entity lCategoryEntity=null;
		StringBuffer strQuery = new StringBuffer();
		try
		{
			msIwLog.debug("Inside insertUpdateDocGridMasterData  ");
			
			lImgCacheMap = new ImgCacheMap();
			
			//check for doctype is present for product
			if(mStrDocTypeMapping == null)
				return;			
			
			// This is the product's list restored by insOrUpdMasterData, not the last document's
			// mapping.
			arrDoctypeIdList = mStrDocTypeMapping.split(",");
			for(int intDocCount = 0; intDocCount < arrDoctypeIdList.length; intDocCount++)
			{
				strDoctypeId = arrDoctypeIdList[intDocCount];
				// Reloading replaces mHashGridData with this document's grids and sets
				// mDocumentId, which the bindings below use.
				setProductDocCache(pConn, Integer.parseInt(strDoctypeId), 0, "D");
				//if grid is present this will execute
				for(Map.Entry<String, Object> entry : mHashGridData.entrySet())
				{
					lDPrdDocGridId = entry.getKey();
					// The query map also records the document's master grid table in
					// mDocumentGridWorkTableName.
					lHshMpInsUpdDocGridQuery = generateInsUpdDocumentGridQuery(lDPrdDocGridId);
					// The numeric grid id is the text after "-" in a key such as "D40-5".
					int lintGridId = Integer.parseInt(lDPrdDocGridId.split("-")[1]);
					
					strQuery = new StringBuffer();
					// As for document rows, grid rows of the same document types written by other
					// workitems under this reference number are removed first.
					strQuery.append(" DELETE FROM ").append(lHshMpInsUpdDocGridQuery.get("GRID_MASTER_DB_TABLE") ).append(" WHERE DOCTYPE_ID IN (Select DOCTYPE_ID from ").append(lHshMpInsUpdDocGridQuery.get("GRID_DB_TABLE"));
					strQuery.append(" where WORKITEMID = ? ) and reference_num = ? and WORKITEMID != ?");
					if(objPsmt != null)objPsmt.close();
					objPsmt = pConn.prepareStatement(strQuery.toString());
					objPsmt.setBigDecimal(1, pWorkitemObject.getWId());
					objPsmt.setString(2, pWorkitemObject.getReferenceNumber());
					objPsmt.setBigDecimal(3, pWorkitemObject.getWId());				
					objPsmt.executeUpdate();
					if(objPsmt != null)objPsmt.close();

					// When the product master row already existed, this workitem's current grid
					// rows are deleted and then inserted again in full, rather than diffed. The
					// placeholders are reference, workitem, document id and grid id.
					if(pBoolUpdFlag)
					{
						strDelInsrtQuery = new StringBuffer();
						strDelInsrtQuery.append(lHshMpInsUpdDocGridQuery.get("DELETE_QUERY"));
						objPsmt = pConn.prepareStatement(strDelInsrtQuery.toString());			
						objPsmt.setString(1,pWorkitemObject.getReferenceNumber());
						objPsmt.setBigDecimal(2,pWorkitemObject.getWId());
						objPsmt.setInt(3,mDocumentId);
						objPsmt.setInt(4,lintGridId);
						objPsmt.executeUpdate();
					}
					
					// The insert runs in both cases with the same four bindings, copying every
					// work row of this document and grid.
					strDelInsrtQuery = new StringBuffer();
		            strDelInsrtQuery.append(lHshMpInsUpdDocGridQuery.get("INSERT_QUERY"));
		            if(objPsmt != null)objPsmt.close();
		            objPsmt = pConn.prepareStatement(strDelInsrtQuery.toString());
			    	objPsmt.setString(1,pWorkitemObject.getReferenceNumber());
					objPsmt.setBigDecimal(2,pWorkitemObject.getWId());
					objPsmt.setInt(3,mDocumentId);
					objPsmt.setInt(4,lintGridId);
					objPsmt.executeUpdate();	

		            // Each grid is audited and REFERENCE_NUM is refreshed right after its rows are
		            // written.
		            insertGridDocMasterDataAudit(lHshMpInsUpdDocGridQuery, pWorkitemObject.getReferenceNumber(), lintGridId, pConn);
		            updateWorkitem(pWorkitemObject, pConn);					//update reference num in workittem table and operation tables
		        }
	        }
		}
		catch(SQLException sqle)
		{
			msIwLog.fatal("SQLException in insertUpdateDocGridMasterData -> ",sqle);
			throw new OWFatalException("IW-10002");
		}
		catch(OWFatalException e)
		{
			msIwLog.fatal("OWFatalException in insertUpdateDocGridMasterData -> ",e);
			throw e;
		}
		catch(Exception e)
		{
			msIwLog.fatal("Exception in insertUpdateDocGridMasterData -> ",e);
			throw new OWFatalException("IW-00313");
		}
		finally
		{
			try{
				if(objPsmt != null)objPsmt.close();
			}
			catch(Exception e)
			{
				msIwLog.fatal("Error occurred while closing resources in method insertUpdateDocGridMasterData -> ",e);
			}
		}
	}
	
	/**
	 * This method returns the generated query to insert/update  DOCUMENT Master Table from Transaction Table.
	 */
	private HashMap<String, Object> generateDocMasterInsUpdQuery(Category_Entity pCategoryEntity, String strDocMasterTableName,
	                                                     String strDocWorkTableName, 
	                                                     Map<String,StringBuilder> pHashMapResult, boolean isUpdate)
	                                                     		throws OWFatalException
	{
		HashMap<String, Object> lHshMapDocMstrInsUpdQry = new HashMap<String, Object>();
		StringBuffer lStrInsUpdQuery = null;
		try
		{
			msIwLog.debug("Inside  generateDocMasterInsUpdQuery()");
			// In update mode, rows are addressed one at a time by ABSTRACT_ID with separate
			// insert, update and delete queries. Otherwise a single insert copies all work rows of
			// the document type.
			if(isUpdate)
			{
				// Placeholders: reference number, workitem id, ABSTRACT_ID and document type.
				lStrInsUpdQuery = new StringBuffer("INSERT INTO ").append(strDocMasterTableName).append("(");
				lStrInsUpdQuery.append(pHashMapResult.get("MASTER_DB_COLUMNS"));
				lStrInsUpdQuery.append(" DOCTYPE_ID,QUEUE_ID,WORKITEMID,MAKER_ID,MAKER_DATE,ACTION,DOCUMENT_ORDER,SOURCE,DOCREF_ID,DOCUMENT_NAME,ABSTRACT_ID,REFERENCE_NUM ");
				lStrInsUpdQuery.append(") (SELECT ");
				lStrInsUpdQuery.append(pHashMapResult.get("DB_COLUMNS"));
				lStrInsUpdQuery.append(" DOCTYPE_ID,QUEUE_ID,WORKITEMID,MAKER_ID,MAKER_DATE,ACTION,DOCUMENT_ORDER,SOURCE,DOCREF_ID,DOCUMENT_NAME,ABSTRACT_ID,? ");
				lStrInsUpdQuery.append(" FROM ").append(strDocWorkTableName);
				lStrInsUpdQuery.append(" WHERE WORKITEMID = ? AND ABSTRACT_ID =? AND DOCTYPE_ID =? )");
				lHshMapDocMstrInsUpdQry.put("INSERT_QUERY", lStrInsUpdQuery.toString());

				// The SET list keeps REFERENCE_NUM, so the reference number is the subquery's
				// first placeholder. The outer WHERE repeats workitem, ABSTRACT_ID and document
				// type.
				lStrInsUpdQuery = new StringBuffer("UPDATE ");
				lStrInsUpdQuery.append(strDocMasterTableName).append(" A SET (");
				lStrInsUpdQuery.append(pHashMapResult.get("MASTER_DB_COLUMNS"));				
				lStrInsUpdQuery.append(" DOCTYPE_ID,QUEUE_ID,WORKITEMID,MAKER_ID,MAKER_DATE,ACTION,DOCUMENT_ORDER,SOURCE,DOCREF_ID,DOCUMENT_NAME,ABSTRACT_ID,REFERENCE_NUM ");
				lStrInsUpdQuery.append(" ) = (SELECT ");
				lStrInsUpdQuery.append(pHashMapResult.get("DB_COLUMNS"));
				lStrInsUpdQuery.append(" DOCTYPE_ID,QUEUE_ID,WORKITEMID,MAKER_ID,MAKER_DATE,ACTION,DOCUMENT_ORDER,SOURCE,DOCREF_ID,DOCUMENT_NAME,ABSTRACT_ID,? ");
				lStrInsUpdQuery.append(" FROM ").append(strDocWorkTableName);
				lStrInsUpdQuery.append(" WHERE WORKITEMID = ? AND ABSTRACT_ID=? AND  DOCTYPE_ID = ?)");
				lStrInsUpdQuery.append(" WHERE WORKITEMID = ? AND ABSTRACT_ID=? AND  DOCTYPE_ID = ? ");
				lHshMapDocMstrInsUpdQry.put("UPDATE_QUERY", lStrInsUpdQuery.toString());

				// The delete matches one document row by workitem, ABSTRACT_ID and document type.
				lStrInsUpdQuery = new StringBuffer("DELETE ");
				lStrInsUpdQuery.append(" FROM ").append(strDocMasterTableName);
				lStrInsUpdQuery.append(" WHERE WORKITEMID = ? AND ABSTRACT_ID=? AND  DOCTYPE_ID = ?");
				lHshMapDocMstrInsUpdQry.put("DELETE_QUERY", lStrInsUpdQuery.toString());
			}
			else
			{
				// Placeholders: reference number, workitem id and document type.
				lStrInsUpdQuery = new StringBuffer("INSERT INTO ").append(strDocMasterTableName).append("(");
				lStrInsUpdQuery.append(pHashMapResult.get("MASTER_DB_COLUMNS"));				
				lStrInsUpdQuery.append(" DOCTYPE_ID,QUEUE_ID,WORKITEMID,MAKER_ID,MAKER_DATE,ACTION,DOCUMENT_ORDER,SOURCE,DOCREF_ID,DOCUMENT_NAME,ABSTRACT_ID,REFERENCE_NUM ");
				lStrInsUpdQuery.append(") (SELECT ");
				lStrInsUpdQuery.append(pHashMapResult.get("DB_COLUMNS"));
				lStrInsUpdQuery.append(" DOCTYPE_ID,QUEUE_ID,WORKITEMID,MAKER_ID,MAKER_DATE,ACTION,DOCUMENT_ORDER,SOURCE,DOCREF_ID,DOCUMENT_NAME,ABSTRACT_ID,? ");
				lStrInsUpdQuery.append(" FROM ").append(strDocWorkTableName);
				lStrInsUpdQuery.append(" WHERE WORKITEMID = ? AND DOCTYPE_ID = ?)");
				lHshMapDocMstrInsUpdQry.put("INSERT_QUERY", lStrInsUpdQuery.toString());				
			}
			
			// The category's work table is recorded so updateWorkitem also sets REFERENCE_NUM on
			// it and on its _AUDIT table.
			mDocumentWorkTableName = pCategoryEntity.getCatTable();
			lHshMapDocMstrInsUpdQry.put("MASTER_DB_COLUMNS", pHashMapResult.get("MASTER_DB_COLUMNS"));
			lHshMapDocMstrInsUpdQry.put("MASTER_DB_TABLE", strDocMasterTableName);
			msIwLog.debug("ending  generateDocMasterInsUpdQuery() lHashMapResultQuery = "+lHshMapDocMstrInsUpdQry);
		}
		catch(Exception e)
		{
		    msIwLog.fatal("Exception in generateDocMasterInsUpdQuery -> ",e);
		    throw new OWFatalException("IW-00313");
		}
		finally
		{
			if(lStrInsUpdQuery != null) lStrInsUpdQuery = null;
		}
		return lHshMapDocMstrInsUpdQry;
	}
	
	/**
	 * This method returns the added or modified records to/in DOCUMENT Master Table from Transaction Table.
	 */
	private LinkedHashMap<Integer, String> getAddModifiedDocMasterData(Category_Entity lCategoryEntity, WorkitemObject pWorkitemObject,
	        				Connection pConn)
	                                   	throws OWFatalException
	{
		PreparedStatement objPsmt = null;
		ResultSet objRs = null;
		LinkedHashMap<Integer, String> lLnHsMpModifiedDocDetails = new LinkedHashMap<Integer, String>();
		StringBuffer    strQuery = new StringBuffer();
		String lDocMasterTableName = "";
		String lDocWorkTableName = "";
		
		try
		{
			msIwLog.debug("Inside getAddModifiedDOcMasterData()");

		    // The master and work tables come from the category, so the diff covers one document
		    // type.
		    lDocMasterTableName = lCategoryEntity.getCatMasterTable();
		    lDocWorkTableName = lCategoryEntity.getCatTable();
            // This uses the same -1/+1 tagging as the grid diff. Because the map is keyed by
            // ABSTRACT_ID, a second group with the same id marks the document as modified ("0").
            strQuery.append( "SELECT DOCTYPE_ID,WORKITEMID,MAKER_ID,DOCUMENT_ORDER,DOCREF_ID,DOCUMENT_NAME,ABSTRACT_ID, WhichTbl FROM ( ");
            strQuery.append( " SELECT DOCTYPE_ID,WORKITEMID,MAKER_ID,DOCUMENT_ORDER,DOCREF_ID,DOCUMENT_NAME,ABSTRACT_ID, SUM(ChkTbl) WhichTbl FROM ( ");
            strQuery.append( " SELECT DOCTYPE_ID,WORKITEMID,MAKER_ID,DOCUMENT_ORDER,DOCREF_ID,DOCUMENT_NAME,ABSTRACT_ID, -1 ChkTbl FROM ").append(lDocMasterTableName);					
            strQuery.append( " WHERE WORKITEMID = ? AND DOCTYPE_ID = ? ");
            strQuery.append( " UNION ALL ");
            strQuery.append( " SELECT DOCTYPE_ID,WORKITEMID,MAKER_ID,DOCUMENT_ORDER,DOCREF_ID,DOCUMENT_NAME,ABSTRACT_ID, 1 ChkTbl FROM ").append(lDocWorkTableName);
            strQuery.append( " WHERE WORKITEMID = ?  AND DOCTYPE_ID = ? ");				
            strQuery.append( " ) GROUP BY DOCTYPE_ID,WORKITEMID,MAKER_ID,DOCUMENT_ORDER,DOCREF_ID,DOCUMENT_NAME,ABSTRACT_ID ");
            // Unlike the grid diff, zero sums are not filtered out. An unchanged document returns
            // one group summing to 0 and is updated like a modified one, while "-1" and "1" still
            // mean delete and insert.
            strQuery.append( " ) ORDER BY ABSTRACT_ID");
            
            msIwLog.debug("getAddModifiedDOcMasterData()  strQuery = " + strQuery.toString());
            
			objPsmt = pConn.prepareStatement(strQuery.toString());
			// Both branches are restricted to this workitem and category: workitem id, category
			// id, workitem id, category id.
			objPsmt.setBigDecimal(1, pWorkitemObject.getWId());
			objPsmt.setInt(2, lCategoryEntity.getCatId());
			objPsmt.setBigDecimal(3, pWorkitemObject.getWId());
			objPsmt.setInt(4, lCategoryEntity.getCatId());
			objRs = objPsmt.executeQuery();
			while(objRs.next())
			{
			    // ABSTRACT_ID is boxed to an Integer key. LinkedHashMap keeps the ABSTRACT_ID
			    // order from the query.
			    int lAbstractId = objRs.getInt("ABSTRACT_ID");//to get the value of ABSTRACT_ID column
			    String lRecordStatus = objRs.getString("WhichTbl");
			    if(lLnHsMpModifiedDocDetails.containsKey(lAbstractId))
			    	lRecordStatus = "0";
			    lLnHsMpModifiedDocDetails.put(lAbstractId,lRecordStatus);
			}
			msIwLog.debug("Ending getAddModifiedDOcMasterData() lModifiedDocDetails="+lLnHsMpModifiedDocDetails);
		}
		catch(SQLException sqle)
		{
			msIwLog.fatal("SQLException in getAddModifiedDOcMasterData -> ",sqle);
			throw new OWFatalException("IW-10002");
		}
		catch(Exception e)
		{
			msIwLog.fatal("Exception in getAddModifiedDOcMasterData -> ",e);
			throw new OWFatalException("IW-00313");
		}
		finally
		{
			try{
				if(objRs != null)objRs.close();
				if(objPsmt != null)objPsmt.close();
			}
			catch(Exception e)
			{
				msIwLog.fatal("Error occurred while closing resources in method getAddModifiedDOcMasterData -> ",e);
			}
		}
		return lLnHsMpModifiedDocDetails;
	}
	
	/**
	 * This method inserting records into DOCUMENT Master Audit Table.
	 */
	private void insertDocMasterDataAudit(String pReferenceNumber, HashMap<String, Object> pHshMapDocMstrInsUpdQry, Connection pConn)
	throws OWFatalException
	{
		PreparedStatement objPsmt = null;
		StringBuffer lStrQueryAudit = null;
		String lAuditDocMasterTableName = null;
		String strDocMasterTableName = "";
		
		try
		{
			msIwLog.debug("Inside  insertDocMasterDataAudit()");
			strDocMasterTableName = (String)pHshMapDocMstrInsUpdQry.get("MASTER_DB_TABLE"); 
			// The audit table name is the document master table name with "_AUDIT" appended.
			lAuditDocMasterTableName = strDocMasterTableName + "_AUDIT";
				
			lStrQueryAudit = new StringBuffer("INSERT INTO "); 
			lStrQueryAudit.append(lAuditDocMasterTableName).append(" (");    
			lStrQueryAudit.append(pHshMapDocMstrInsUpdQry.get("MASTER_DB_COLUMNS"));
			lStrQueryAudit.append(" DOCTYPE_ID, QUEUE_ID, WORKITEMID, MAKER_ID, MAKER_DATE, ACTION, DOCUMENT_ORDER, ");
			lStrQueryAudit.append("SOURCE, DOCREF_ID, DOCUMENT_NAME, ABSTRACT_ID, REFERENCE_NUM, AUDIT_SEQ ");
			lStrQueryAudit.append(") (SELECT ");
			lStrQueryAudit.append(pHshMapDocMstrInsUpdQry.get("MASTER_DB_COLUMNS"));
			lStrQueryAudit.append(" DOCTYPE_ID, QUEUE_ID, WORKITEMID, MAKER_ID, MAKER_DATE, ACTION, DOCUMENT_ORDER, ");
			lStrQueryAudit.append("SOURCE, DOCREF_ID, DOCUMENT_NAME, ABSTRACT_ID, REFERENCE_NUM, ? ");
			lStrQueryAudit.append(" FROM ").append(strDocMasterTableName);
			// Every master row for this reference number and the current document id is copied,
			// and all of them get the shared mAuditSeqId.
			lStrQueryAudit.append(" WHERE REFERENCE_NUM = ? AND DOCTYPE_ID = ?)");
			
			msIwLog.debug("lStrQueryAudit = " + lStrQueryAudit);
			msIwLog.debug("pReferenceNumber = " + pReferenceNumber);
			
			objPsmt = pConn.prepareStatement(lStrQueryAudit.toString());
			// The placeholders are the sequence value, the reference number and mDocumentId from
			// the last document reload.
			objPsmt.setInt(1, mAuditSeqId);			
			objPsmt.setString(2, pReferenceNumber);
			objPsmt.setInt(3, mDocumentId);
			objPsmt.executeUpdate();
		}
		catch(SQLException sqle)
		{
			msIwLog.fatal("SQLException in insertDocMasterDataAudit -> ",sqle);			
			OWFatalException exception = new OWFatalException("IW-10002");
			throw exception;
		}
		catch(Exception e)
		{
			msIwLog.fatal("Exception in insertDocMasterDataAudit -> ",e);			
			OWFatalException exception = new OWFatalException("IW-10001");
			throw exception;
		}
		finally
		{
			try{
				if(objPsmt != null)objPsmt.close();
			}
			catch(Exception e)
			{
				msIwLog.fatal("Error occurred while closing resources in method insertDocMasterDataAudit -> ",e);
			}
		}
	}
	
	/**
	 * This method returns the generated query to insert/update DOCUMENT GRID Master table from Transactional table.
	 */
	private HashMap<String, Object> generateInsUpdDocumentGridQuery(String pGridId)
	throws OWFatalException
	{
		HashMap<String, Object> lHshMpGridTablesFields = null;
		HashMap<String, Object> lHshMpInsUpdDocGridQuery = new HashMap<String, Object>();
		StringBuffer lStrInsUpdQuery = null;
		try
		{
			// The "D" flag makes element keys use mDocumentId, for example "D40-5".
			lHshMpGridTablesFields = getGridFldProps(pGridId, false, "D"); 

			// Insert placeholders: reference number, workitem id, document type and grid id. They
			// are bound from mDocumentId and the parsed grid id.
			lStrInsUpdQuery = new StringBuffer("INSERT INTO ").append(lHshMpGridTablesFields.get("GRID_MASTER_DB_TABLE")).append("(");
			lStrInsUpdQuery.append(lHshMpGridTablesFields.get("GRID_MASTER_DB_COLUMNS"));
			lStrInsUpdQuery.append(" WORKITEMID,GRID_ID,SEQNO,DOCREF_ID,DOCTYPE_ID,USERID,MAKER_DATE,ACTION,REFERENCE_NUM ");
			lStrInsUpdQuery.append(") (SELECT ");
			lStrInsUpdQuery.append(lHshMpGridTablesFields.get("GRID_DB_COLUMNS"));
			lStrInsUpdQuery.append(" WORKITEMID,GRID_ID,SEQNO,DOCREF_ID,DOCTYPE_ID,USERID,MAKER_DATE,ACTION,? ");
			lStrInsUpdQuery.append(" FROM ").append(lHshMpGridTablesFields.get("GRID_DB_TABLE"));
			lStrInsUpdQuery.append(" WHERE WORKITEMID = ? AND DOCTYPE_ID = ? AND GRID_ID = ? )");
		    lHshMpInsUpdDocGridQuery.put("INSERT_QUERY", lStrInsUpdQuery.toString());
		    
		    // The delete clears every master grid row of this reference, workitem, document type
		    // and grid before the reinsert.
		    lStrInsUpdQuery = new StringBuffer("DELETE ");
		    lStrInsUpdQuery.append(" FROM ").append(lHshMpGridTablesFields.get("GRID_MASTER_DB_TABLE"));
		    lStrInsUpdQuery.append(" WHERE REFERENCE_NUM = ? AND  WORKITEMID = ? AND DOCTYPE_ID = ? AND GRID_ID = ?");
		    lHshMpInsUpdDocGridQuery.put("DELETE_QUERY", lStrInsUpdQuery.toString());
		    
		    lHshMpInsUpdDocGridQuery.put("GRID_MASTER_DB_TABLE", lHshMpGridTablesFields.get("GRID_MASTER_DB_TABLE"));
		    lHshMpInsUpdDocGridQuery.put("GRID_DB_TABLE", lHshMpGridTablesFields.get("GRID_DB_TABLE"));
		    lHshMpInsUpdDocGridQuery.put("GRID_MASTER_DB_COLUMNS", lHshMpGridTablesFields.get("GRID_MASTER_DB_COLUMNS"));
		    lHshMpInsUpdDocGridQuery.put("GRID_DB_COLUMNS", lHshMpGridTablesFields.get("GRID_DB_COLUMNS"));
		    // The master grid table name is recorded, so updateWorkitem sets REFERENCE_NUM on that
		    // table.
		    mDocumentGridWorkTableName=(String)lHshMpGridTablesFields.get("GRID_MASTER_DB_TABLE");
		}
		catch(Exception e)
		{
			msIwLog.fatal("Exception in generateInsUpdQuery -> ",e);
			throw new OWFatalException("IW-00313");
		}
		return lHshMpInsUpdDocGridQuery;
	}

	/**
	 * This method inserting records into DOCUMENT GRID Master Audit Table.
	 */
	private void insertGridDocMasterDataAudit ( HashMap<String, Object> pHshMpInsUpdDocGridQuery, String pReferenceNumber, int pGridID, 
			Connection pConn)
	throws OWFatalException
	{
		PreparedStatement objPsmt = null;
		StringBuffer lStrQueryAudit = null;
        String lAuditDocGridMasterTabName = null;
        String lMasterDocGridTabName = null;
        String lMasterDocGridTabCols =null;
        
        try
        {
        	msIwLog.debug("Inside insertGridDocMasterDataAudit()");
        	lMasterDocGridTabName= (String)pHshMpInsUpdDocGridQuery.get("GRID_MASTER_DB_TABLE"); 
        	lMasterDocGridTabCols=(String)pHshMpInsUpdDocGridQuery.get("GRID_MASTER_DB_COLUMNS"); 
        	// The audit table name is the document master grid table name with "_AUDIT" appended.
        	lAuditDocGridMasterTabName = lMasterDocGridTabName + "_AUDIT";
        	lStrQueryAudit = new StringBuffer("INSERT INTO "); 
        	lStrQueryAudit.append(lAuditDocGridMasterTabName).append(" (");    
        	lStrQueryAudit.append(lMasterDocGridTabCols);
        	lStrQueryAudit.append(" WORKITEMID,GRID_ID,SEQNO,DOCREF_ID,DOCTYPE_ID,USERID,MAKER_DATE,ACTION,REFERENCE_NUM, AUDIT_SEQ ");
        	lStrQueryAudit.append(") (SELECT  ");
        	lStrQueryAudit.append(lMasterDocGridTabCols);
        	lStrQueryAudit.append(" WORKITEMID,GRID_ID,SEQNO,DOCREF_ID,DOCTYPE_ID,USERID,MAKER_DATE,ACTION,REFERENCE_NUM, ? ");					
        	lStrQueryAudit.append(" FROM ").append(lMasterDocGridTabName);
        	// All master grid rows of this reference number, document and grid are copied, and
        	// each gets the shared sequence value.
        	lStrQueryAudit.append(" WHERE REFERENCE_NUM = ? AND DOCTYPE_ID = ? AND GRID_ID = ?  )");
        	msIwLog.debug("Inside insertGridDocMasterDataAudit lStrQueryAudit  Query= " + lStrQueryAudit);	        
        	objPsmt = pConn.prepareStatement(lStrQueryAudit.toString());	        
        	// The placeholders are the sequence value, the reference number, mDocumentId and the
        	// numeric grid id.
        	objPsmt.setInt(1, mAuditSeqId);			
        	objPsmt.setString(2, pReferenceNumber);
        	objPsmt.setInt(3, mDocumentId);
        	objPsmt.setInt(4, pGridID);
        	objPsmt.executeUpdate();
	    }
        catch(SQLException sqle)
        {
        	msIwLog.fatal("SQLException in insertGridDocMasterDataAudit -> ",sqle);			
        	OWFatalException exception = new OWFatalException("IW-10002");
        	throw exception;
        }
		catch(Exception e)
		{
			msIwLog.fatal("Exception in insertGridDocMasterDataAudit -> ",e);			
			OWFatalException exception = new OWFatalException("IW-10001");
			throw exception;
		}
		finally
		{
			try{
				if(objPsmt != null)objPsmt.close();
			}
			catch(Exception e)
			{
				msIwLog.fatal("Error occurred while closing resources method insertGridDocMasterDataAudit -> ",e);
			}
		}
	}
}
