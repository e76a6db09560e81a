package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.WFLogger;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

public class Product_Entity implements IEntity, IMultilingualEntity 
{
	
   private int mProductId 					=  0;
   private int mApplicationId 				=  0;
   private int mIsProductTable 				= 0;
   private HashMap mMultiLingMap 			= null;
   private String mProductDataClass 		= "";
   private String mProductLabel 			= "";
   private String mAppLabel       			= "";
   private String mItemDescription 			= "";
   private String mMakerID 					= "";
   private String mAction    				= "";
   private String mCheckerID 				= "";
   private String mAttributesName 			= "";
   private String mAttributeType 			= "";
   private String mDbAttriName 				= "";
   private String mPrimaryKeyNames 			= "";
   private String mCacheRequired 			= "";
   private String mEvictionAlgorithm 		= "";
   private int    mCacheSize 				= 0;
   private String mIsAutoAthorize 			= "";
   private LinkField_Entity[] mLinkedDataField_Entities = null;
   private String [][]  mLinkedDocRoutParamDetails = (String[][])null;
   private String mDataFieldPickListDetails  = null;
   private String mLinkedFields              = null;
   private String mLinkedDocTypes            = null;
   private String mDocTypePickListDetails    = null;
   private DocType_Entity [] mDocTypeEntities   = null;
   private String mLinkedProductRoutparamDetails = null;
   private String mLinkedDocTypeRoutParamDetails = null;
   /**
    * Stays -1 unless setRequestData applies a retention period or the setter is called.
    */
   private int    mDataRetentionPeriod          = -1;
   private int    mDataRetentionPeriodUnit	     = 0;
   private String mArchiveMode                  = "O";
   private String mIsTemplateAllowed 			= "N";
   private String mIsPublicTemplateAllowed      = "N";
   /**
    * Row and column separators used by getLinkedDocRoutParamDetails to split
    * mLinkedDocTypeRoutParamDetails.
    */
   private final String ROWSEPARATOR = ";";
   private final String COLSEPARATOR = ",";
   private String mDbTable                      = "";
   private String mEntityPickListDetails        = null;
   private static final String mTableName       = "OW_ITEMTYPE";
   
   private String mJSPPageName                =  "WFProduct.jsp";
   private static final String mSearchPageName        =  "WFProductSearch.jsp";
   private static final String mStoreClassName       =  "com.ixleto.workflow.store.Product_Store";
   
   /**
    * Six display columns, one for each of the six widths in mColumnWidths; a column added here
    * needs a width there.
    */
   private String[] mDisplayFields           = { "ITEMTYPELABEL", "ITEMTYPEDESCRIPTION", "makerid", "makerdate", "checkerid", "checkerdate"};
	
   /**
    * The widths add up to 100: 12+28+13+17+13+17.
    */
   private String[] mColumnWidths            = { "12","28","13","17","13","17" };
   /**
    * Seven widths adding up to 100 (9+24+8+22+9+12+16), one for each entry of mDisplayFieldsReq.
    */
   private String[] mColumnWidthsReq         = { "9","24","8","22","9","12","16" };
   /**
    * getPrimaryFields returns this same static array, so a caller that changes it changes it for
    * every instance.
    */
   private static final String[] mPrimaryFields      = { "ITEMTYPELABEL","itemtypeid"};
   private String[] mDisplayFieldsReq 		= {"reqid","ITEMTYPELABEL","itemtypeid","itemdescription","action","makerid","makerdate"};
   private static final String[] mPrimaryFieldsReq   = {"reqid"};
   //Initializing the Logger Instance for this class
   private static WFLogger mLog = WFLogger.getInstance(Product_Entity.class.getName());
     //Fields which are displayed in the user's language
   private final static List mLangFields = Arrays.asList(new String [] {"action"}); 
            
   private  boolean mStatus;
   private  int mInboxId;    
  
   private int mReqID                        = 0;
   private Date mMakerDate                   = null;
   private Date mCheckerDate                 = null;
   private int mTimeToLive				     = 0;
   /**
    * Starts with one empty slot. The multilingual methods fill it on first use and only work on a
    * one-slot array.
    */
   private WFMultiLang_Entity[] mWFMultiLang_Entity = new WFMultiLang_Entity[1];
   
   private java.sql.Timestamp mDate = null;
   private String mReferenceDataEntity =  null;
   private String mReferenceMasterTblAvail =  null;
   private String mTxn_Type = "";
   private String mProductTableName = null;
   public String mExtraSearchParams = null;
   private String mGridSearchParams                = null;
   
   /**
    * Package-private. It holds the raw operationRequest value, which may be null, and is read by
    * the display-field and multilingual methods.
    */
   String isOperationRequest ="N";

   
   private String mIsOperationsEnabled = "N";
   private String mInheritProduct = "N";
   
   private int    mParentProductId        = 0;
   
   private String mPrimaryOperationFlag = "N";
   private String mAllowMultipleFlag = "N";
   private String mAllowConcurrentFlag = "N";
   
   private String mOperationMasterTable = null;
   private String mPrerequisiteOperationIds = null;
   
   private int    mPriority        = 0;
   private int    mOperationId        = 0;
   
   private String mGenRefNumOnIntroduction = null;
   
   private String mProductCode         = null;
   
   private String mTerminalOperation  = null;
   
   
   
 
   
   public String getProductCode() {
	return mProductCode;
	}

	public void setProductCode(String mProductCode) {
		this.mProductCode = mProductCode;
	}
	public String getIsOperationRequest() {
		return isOperationRequest;
	}

	public void setIsOperationRequest(String isOperationRequest) {
		this.isOperationRequest = isOperationRequest;
	}
	
	 /**
	  * Returns the int field boxed, so the result is never null.
	  */
	 public Integer getOperationId() {
		 return mOperationId;
	 }

	 /**
	  * A null argument throws NullPointerException when it is unboxed into the int field.
	  */
	 public void setOperationId(Integer mOperationId) {
		this.mOperationId = mOperationId;
	}

	 
	
	 public String getIsOperationsEnabled() {
		return mIsOperationsEnabled;
	}

	public void setIsOperationsEnabled(String value) {
		this.mIsOperationsEnabled = value;
	}
	
	 public String getInheritProduct() {
			return mInheritProduct;
		}

		public void setInheritProduct(String pInheritProduct) {
			this.mInheritProduct = pInheritProduct;
		}
	 public Integer getParentProductId() {
			return mParentProductId;
		}

		/**
		 * A null argument throws NullPointerException when it is unboxed.
		 */
		public void setParentProductId(Integer ParentProductId) {
			this.mParentProductId = ParentProductId;
		}
	 
	 public String getPrimaryOperationFlag() {
			return mPrimaryOperationFlag;
		}

		public void setPrimaryOperationFlag(String PrimaryOperationFlag) {
			this.mPrimaryOperationFlag = PrimaryOperationFlag;
		}
		public String getAllowMultipleFlag() {
			return mAllowMultipleFlag;
		}

		public void setAllowMultipleFlag(String AllowMultipleFlag) {
			this.mAllowMultipleFlag = AllowMultipleFlag;
		}
		public String getAllowConcurrentFlag() {
			return mAllowConcurrentFlag;
		}

		public void setAllowConcurrentFlag(String AllowConcurrentFlag) {
			this.mAllowConcurrentFlag = AllowConcurrentFlag;
		}
		
		public String getOperationMasterTable() {
			return mOperationMasterTable;
		}

		public void setOperationMasterTable(String OperationMasterTable) {
			this.mOperationMasterTable = OperationMasterTable;
		}
		public String getPrerequisiteOperationIds() {
			return mPrerequisiteOperationIds;
		}

		public void setPrerequisiteOperationIds(String PrerequisiteOperationIds) {
			this.mPrerequisiteOperationIds = PrerequisiteOperationIds;
		}
		
		public Integer getPriority() {
			return mPriority;
		}

		/**
		 * A null argument throws NullPointerException when it is unboxed.
		 */
		public void setPriority(Integer Priority) {
			this.mPriority = Priority;
		}
		
		
	 /**
	  * Reads the request only while nothing is cached. Once the field is non-null, the cached
	  * value is returned and both arguments are ignored. While the field is null, pRequest must
	  * not be null.
	  */
	 public String getGridSearchParams(HttpServletRequest pRequest,String pParam)
	    {
	        if(mGridSearchParams == null){
	            mGridSearchParams = pRequest.getParameter(pParam);
	        }
	        return mGridSearchParams;
	    }
	 public String getGridSearchParams()
	    {
	        return mGridSearchParams;
	    }

	    public void setGridSearchParams(String pGridSearchParams)
	    {
	        mLog.debug("pGridSearchParams:setGridSearchParams===>"+pGridSearchParams);
	        mGridSearchParams = pGridSearchParams;
	    }
	 
	 
	 
   public String getProductTableName() {
	return mProductTableName;
}

public void setProductTableName(String productTableName) {
	this.mProductTableName = productTableName;
}

private String mProductType = "";
   private String mProductMastersAvailable = "";
   private String mLinkedDataFields = "";
   private String mLinkedMasterTables = "";
   private String mLinkedMasterTableColumns = "";
   private String mMasterTables = "";
   private String mMasterTableCols = "";
   private String mLinkedTables = "";
   private String mLinkedTableCols = "";
   private String mLinkedChildTables = "";
   private String mIsSearchField = "";
   private String mModifySearchQuery = "";
   private String mDeleteSearchQuery = "";
   private String mAllLinkedFields = "";
   private String mAllKeyFields = "";
   private String mPickListValues = "";
   
   
	public String getIsTemplateAllowed() {
		return mIsTemplateAllowed;
	}
	
	public void setIsTemplateAllowed(String isTemplateAllowed) {
		this.mIsTemplateAllowed = isTemplateAllowed;
	}
	

   public String getModifySearchQuery() {
	return mModifySearchQuery;
}

public String getDeleteSearchQuery() {
	return mDeleteSearchQuery;
}

public void setModifySearchQuery(String ModifySearchQuery) {
	this.mModifySearchQuery = ModifySearchQuery;
}

public void setDeleteSearchQuery(String DeleteSearchQuery) {
	this.mDeleteSearchQuery = DeleteSearchQuery;
}

public String getIsPublicTemplateAllowed() {
		return mIsPublicTemplateAllowed;
	}
	public void setIsPublicTemplateAllowed(String isPublicTemplateAllowed) {
		this.mIsPublicTemplateAllowed = isPublicTemplateAllowed;
	}
	
   public String getCacheRequired() {
		return mCacheRequired;
	}
	
	public void setCacheRequired(String pCacheRequired) {
		this.mCacheRequired = pCacheRequired;
	}
	
	public String getEvictionAlgorithm() {
		return mEvictionAlgorithm;
	}

	public void setEvictionAlgorithm(String pEvictionAlgorithm) {
		this.mEvictionAlgorithm = pEvictionAlgorithm;
	}
	
	public int getCacheSize() {
		return mCacheSize;
	}

	public void setCacheSize(int pCacheSize) {
		this.mCacheSize = pCacheSize;
	}
	
	public String getIsIsAutoAthorize() {
		return mIsAutoAthorize;
	}

	public void setIsAuroAthorize(String pisAutoAthorize) {
		this.mIsAutoAthorize = pisAutoAthorize;
	}

	public int getTimeToLive() {
		return mTimeToLive;
	}
	public void setTimeToLive(int pTimeToLive) {
		this.mTimeToLive = pTimeToLive;
	}
	
	public String getPickListValues() {
		return mPickListValues;
	}
	public void setPickListValues(String mPickListValues) {
		this.mPickListValues = mPickListValues;
	}
	
	public String getAllKeyFields() {
		return mAllKeyFields;
	}
	public void setAllKeyFields(String mAllKeyFields) {
		this.mAllKeyFields = mAllKeyFields;
	}
	
	public String getAllLinkedFields() {
		return mAllLinkedFields;
	}
	public void setAllLinkedFields(String mAllLinkedFields) {
		this.mAllLinkedFields = mAllLinkedFields;
	}
	
	public String getIsSearchField() {
		return mIsSearchField;
	}
	public void setIsSearchField(String mIsSearchField) {
		this.mIsSearchField = mIsSearchField;
	}
	
	public String getLinkedChildTables() {
		return mLinkedChildTables;
	}
	public void setLinkedChildTables(String mLinkedChildTables) {
		this.mLinkedChildTables = mLinkedChildTables;
	}
	
	 private String mMasterTablesAvailable = null;
	 public String getMasterTablesAvailable() {
			return mMasterTablesAvailable;
		}
		public void setMasterTablesAvailable(String mMasterTablesAvailable) {
			this.mMasterTablesAvailable = mMasterTablesAvailable;
		}
	public String getLinkedTableCols() {
		return mLinkedTableCols;
	}
	public void setLinkedTableCols(String mLinkedTableCols) {
		this.mLinkedTableCols = mLinkedTableCols;
	}
	public String getLinkedDataFields() {
		return mLinkedDataFields;
	}
	public void setLinkedDataFields(String mLinkedDataFields) {
		this.mLinkedDataFields = mLinkedDataFields;
	}
	public String getLinkedMasterTableColumns() {
		return mLinkedMasterTableColumns;
	}
	public void setLinkedMasterTableColumns(String mLinkedMasterTableColumns) {
		
		this.mLinkedMasterTableColumns = mLinkedMasterTableColumns;
	}
	public String getLinkedMasterTables() {
		return mLinkedMasterTables;
	}
	public void setLinkedMasterTables(String mLinkedMasterTables) {
		this.mLinkedMasterTables = mLinkedMasterTables;
	}
	public String getLinkedTables() {
		return mLinkedTables;
	}
	public void setLinkedTables(String mLinkedTables) {
		this.mLinkedTables = mLinkedTables;
	}
	public String getMasterTableCols() {
		return mMasterTableCols;
	}
	public void setMasterTableCols(String mMasterTableCols) {
		this.mMasterTableCols = mMasterTableCols;
	}
	public String getMasterTables() {
		return mMasterTables;
	}
	public void setMasterTables(String mMasterTables) {
		this.mMasterTables = mMasterTables;
	}
	
	public String getProductMastersAvailable() {
		return mProductMastersAvailable;
	}
	public void setrProductMastersAvailable(String mProductMastersAvailable) {
		this.mProductMastersAvailable = mProductMastersAvailable;
	}
	public String getProductType() {
		return mProductType;
	}
	
	public void setProductType(String mProductType) {
		this.mProductType = mProductType;
	}
	
   private List mTableDetails = new ArrayList<>();
   
   public List getTableDetails() {
		return mTableDetails;
	}
	
	public void setTableDetails(List mTableDetails) {
		this.mTableDetails = mTableDetails;
	}
	
	
	public void setExtraSearchParams(String pExtraSearchParams)
	{
		mExtraSearchParams = pExtraSearchParams;
	}
	
	public String getExtraSearchParams()
	{
		return mExtraSearchParams;
	}
	
	/**
     * Linked entity maps. Not used.
      */
   
   private HashMap mParameterMap = null;
   private HashMap mProdColumnMap = null;
   private  WFOperation_Entity mWFOperation_Entity ;
   private HashMap mProdGridElementColumnMap = null;

   /**
    * The label, description, application label, attribute name and database attribute name fields
    * start as null here, overriding their "" initializers, so their getters return null until set.
    * mAttributeType stays "".
    */
   public Product_Entity()
   {
   	  mProductId = 0;
   	  mApplicationId = 0;
      mProductLabel = null;
      mItemDescription = null;
      mAppLabel = null;
      mAttributesName = null;
      mDbAttriName = null;
    }   
    
   /** Function : setReferenceDataEntity
     	*  Input Parameter :String pReferenceDataEntity
     	*  Output Parameter :void
     	*  Return Data Type :void
     	*  Description      :This function Sets Product Details to mReferenceDataEntity.
     	*/	
   public final void setReferenceDataEntity(String pReferenceDataEntity)
   {
   	  mReferenceDataEntity = pReferenceDataEntity;		
   } 
 /**
   * Function : getReferenceDataEntity
  * Input Parameter : void
  * Output Parameter : void
  * Return Data Type : String
  * Description : This function is was used to get Reference Table Details
   * of the Entity.
     */ 
   public final String getReferenceDataEntity()
   {
   	  return mReferenceDataEntity;		
   }
   /** Function : setReferenceMasterTblAvail
     	*  Input Parameter :String pReferenceMasterTblAvail
     	*  Output Parameter :void
     	*  Return Data Type :void
     	*  Description      :This function Sets Product Details to mReferenceMasterTblAvail.
     	*/	
   public final void setReferenceMasterTblAvail(String pReferenceMasterTblAvail)
   {
   	  mReferenceMasterTblAvail = pReferenceMasterTblAvail;		
   } 
 /**
   * Function : getReferenceMasterTblAvail
  * Input Parameter : void
  * Output Parameter : void
  * Return Data Type : String
  * Description : This function is was used to get Reference Table Details
   * of the Entity.
     */ 
   public final String getReferenceMasterTblAvail()
   {
   	  return mReferenceMasterTblAvail;		
   }  
    
  /**
   * Function : getProductId
  * Input Parameter : void
  * Output Parameter : void
  * Return Data Type : int
  * Description : This function is to get Products ID
   * of the Entity.
     */ 
   public final int getProductId()
   {
   	  return mProductId;		
   }

  /**
   * Function : setProductId
  * Input Parameter : int pProductId
  * Output Parameter : void
  * Return Data Type : void
  * Description : This function is to set Product ID
  * of the Entity.
  * @param pProductId
     */    	
   public final void setProductId(int pProductId)
    {
   	  mProductId = pProductId;		
    }

  /**
   * Function : getProductLabel
  * Input Parameter : void
  * Output Parameter : void
  * Return Data Type : String
  * Description : This function is to get Product Label
  * of the Entity.
     */ 	
    public final String getProductLabel()
    {   	
   	  return mProductLabel;		
   }


  /**
   * Function : setProductLabel
  * Input Parameter : string pProductLabel
  * Output Parameter : void
  * Return Data Type : void
  * Description : This function is to set Product LAbel for
  * of the Entity.
  * @param pProductLabel
     */    	
   public final void setProductLabel(String pProductLabel)
   {
   	  mProductLabel = pProductLabel;		
   }
     /**
   * Function : getDbAttriName
  * Input Parameter : void
  * Output Parameter : string
  * Return Data Type : string
  * Description : This function is to get Database Attribute Name
  * of the Entity.
     */ 	
    public final String getDbAttriName()
    {   	
   	  return mDbAttriName;		
   }


  /**
   * Function : setDbAttriName
  * Input Parameter : string pDbAttriName
  * Output Parameter : void
  * Return Data Type : void
  * Description : This function is to set Database Attribute Name for
  * of the Entity.
  * @param pDbAttriName
     */    	
   
   public final void setDbAttriName(String pDbAttriName)
   {
   	  mDbAttriName = pDbAttriName;		
   }

  /**
   * Function : getIsProductTable
  * Input Parameter : void
  * Output Parameter : void
  * Return Data Type : int
  * Description : This function is to get flag .
     */ 	
   public final int getIsProductTable()
   {
   	  return mIsProductTable;		
   }


  /**
   * Function : setIsProductTable
  * Input Parameter : int pIsProductTable
  * Output Parameter : void
  * Return Data Type : void
  * Description : This function is to set flag to initialize Product table and
   * bin.
     */ 	
   public final void setIsProductTable(int pIsProductTable)
   {
   	  mIsProductTable = pIsProductTable;		
   }
  /**
   * Function : getApplicationId
  * Input Parameter : void
   * Output Parameter : void
   * Return Data Type : int
   * Description : This function is to get Application Id
  * of the Entity.
     */ 
   public final int getApplicationId()
   {
   	  return mApplicationId;		
   }

  /**
   * Function : setApplicationId
  * Input Parameter : int pApplicationId
  * Output Parameter : void
   * Return Data Type : void
   * Description : This function is to set Application ID  for
  * of the Entity.
  * @param pApplicationId
     */    	
   public final void setApplicationId(int pApplicationId)
   {
   	  mApplicationId = pApplicationId;		
   }
  /**
   * Function : getItemDescription
  * Input Parameter : void
   * Output Parameter : void
   * Return Data Type : String
   * Description : This function is to get Product Description .
  * of the Entity.
     */ 
   public final String getItemDescription()
   {
   	  return mItemDescription;		
   }

  /**
   * Function : setItemDescription
  * Input Parameter : String pItemDescription
  * Output Parameter : void
   * Return Data Type : void
   * Description : This function is to set Product Description.
  * Product Entity.
     */ 
  
   public final void setItemDescription(String pItemDescription)
   {
   	  mItemDescription = pItemDescription;		
   }
     /**
   * Function : getAttributesName
  * Input Parameter : void
   * Output Parameter : string
   * Return Data Type : String
   * Description : This function is to get Comma separated attribute Names
  * of the Entity.
     */ 
   public final String getAttributesName()
   {
   	  return mAttributesName;		
   }

  /**
   * Function : setAttributesName
  * Input Parameter : string pAttributesName
   * Output Parameter : void
   * Return Data Type : void
   * Description : This function is to set Comma Separated Attribute Name of the Product
   * Entity.
     */ 
  
   public final void setAttributesName(String pAttributesName)
   {
   	  mAttributesName = pAttributesName;		
   }

  

  /**
   * Function : getAttributeType
  * Input Parameter : void
   * Output Parameter : void
   * Return Data Type : String
   * Description : This function is to gets Comma Separated datatype of the Attribute Name for the
  * of the Entity.
     */ 
  
   public final String getAttributeType()
   {
   	  return mAttributeType;		
   }

  /**
   * Function : getProductDataClass
  * Input Parameter : void
   * Output Parameter : void
   * Return Data Type : String
   * Description : This function is to gets Data class  for
  * of the Entity.
     */ 
  
   public final String getProductDataClass()
   {
   	  return mProductDataClass;		
   }

  /**
   * Function : setProductDataClass
  * Input Parameter : string pProductDataClass
   * Output Parameter : void
   * Return Data Type : void
   * Description : This function is to set Data class  for
  * of the Entity.
     */ 
   
   public final void setProductDataClass(String pProductDataClass)
   {
   	  mProductDataClass = pProductDataClass;	
   }

  /**
   * Function : getAppLabel
   * Input Parameter : void
   * Output Parameter : void
   * Return Data Type : string
   * Description : This function is to get Description of the label  for
  * of the Entity.
     */ 
   public final String getAppLabel()
   {
   	  return mAppLabel;		
   }

  /**
   * Function : setAppLabel
  * Input Parameter : string pAppLabel
  * Output Parameter : void
   * Return Data Type : void
   * Description : This function is to Sets Description of the label  for
  * of the Entity.
     */ 
  
   public final void setAppLabel(String pAppLabel)
   {
   	  mAppLabel = pAppLabel;		
   }

  /**
   * Function : getPrimaryKeyNames
   * Input Parameter : void
   * Output Parameter : void
   * Return Data Type : string
   * Description : This function is to get primary key names for Universal Entity .
  * of the Entity.
     */ 
  
   public final String getPrimaryKeyNames()
   {
   	  return mPrimaryKeyNames;		
   }

  /**
   * Function : setPrimaryKeyNames
  * Input Parameter : string pPrimaryKeyNames
   * Output Parameter : void
   * Return Data Type : void
   * Description : This function is to Set Primary Key Names .
  * of the Entity.
  * @param pPrimaryKeyNames

     */ 
  
   public final void setPrimaryKeyNames(String pPrimaryKeyNames)
   {
   	  mPrimaryKeyNames = pPrimaryKeyNames;		
   }
     
  /**
   * Function : getMultiLingMap
   * Input Parameter : void
   * Output Parameter : void
   * Return Data Type : HashMap
   * Description : This function is to get Multi Lingual Map with  for
  * of the Entity.
     */ 
  
   public final java.util.HashMap getMultiLingMap()
   {
   	  return mMultiLingMap;		
   }

  /**
   * Function : setMultiLingMap
  * Input Parameter : HashMap pMultiLingMap
   * Output Parameter : void
   * Return Data Type : void
   * Description : This function is to Set Multi Lingual Map for Language.
  * of the Entity.
     */ 
  
   public final void setMultiLingMap(java.util.HashMap pMultiLingMap)
   {
   	  mMultiLingMap = pMultiLingMap;		
   }
  /**
   * Function : setAttributeType
   * Input Parameter : String pAttributeType
   * Output Parameter : void
   * Return Data Type : void
   * Description : This function is to set Comma Separated datatype of the Attribute Names
  * of the Entity.
     */ 
   public final void setAttributeType(String pAttributeType)
   {
   	  mAttributeType = pAttributeType;	
   }

	 public final void setLinkedFields(String pLinkedDataFields) 
	   {
	   	  mLinkedFields = pLinkedDataFields;	
	   }
	   
    public final String getLinkedFields() 
	   {
	   	  return mLinkedFields;	
	   }
	     
    public final void setFieldPickListDetails(String pDataFieldPickListDetails) 
	   { 
	   	  mDataFieldPickListDetails = pDataFieldPickListDetails;	
	   }
	     
    public final String getFieldPickListDetails() 
	   {
	   	  return mDataFieldPickListDetails;	
	   }
	     
   /**
   * Function : getLinkFieldEntities
   * Input Parameter : void
   * Output Parameter :  LinkField_Entity []
   * Return Data Type : LinkField_Entity []
   * Description : This function is to Get Link Field Entities
  * of the Entity.
     */
   public final LinkField_Entity[] getLinkFieldEntities()
   {
   	  return mLinkedDataField_Entities;	
   }

 /**
 *  Function : setLinkFieldEntities
 *   
 *   Description      :This function Sets the Link Field Entities.
 */ 
   public final  void setLinkFieldEntities(LinkField_Entity[] pLinkedDataField_Entities) 
   {
   	 if(mLog.isDebugEnabled())
   	 {
   	   mLog.debug("Inside setLinkFieldEntities " +pLinkedDataField_Entities);   	 	
   	 }
   	  mLinkedDataField_Entities = pLinkedDataField_Entities;	
   }

   /**
    * Function : setLinkedDocTypes
    * 
    *  Input Parameter : String
    *  
    *   Output Parameter :void
    *   
    *   Return Data Type :void
    *   
    *   Description      :This function Sets Document Type Details
    * @param pLinkedDocTypes
    */    	
   public final void setLinkedDocTypes(String pLinkedDocTypes) 
   {
   	  mLinkedDocTypes = pLinkedDocTypes;	
   }
   
   public final String getLinkedDocTypes() 
   {
   	  return mLinkedDocTypes;	
   }
   public final void setDocTypePickListDetails(String pDocTypePickListDetails) 
   {
   	  mDocTypePickListDetails = pDocTypePickListDetails;	
   }
   
   public final String getDocTypePickListDetails() 
   {
   	  return mDocTypePickListDetails;	
   }
   public final DocType_Entity[] getDocTypeEntities() 
   {
   	  return mDocTypeEntities;	
   }
   
   public final void setDocTypeEntities(DocType_Entity [] pDocTypeEntities) 
   {
   	  mDocTypeEntities = pDocTypeEntities;	
   }
         
   /**
    * Function : setEntityPickListDetails
    * 
    *  Input Parameter : String
    *  
    *   Output Parameter :void
    *   
    *   Return Data Type :void
    *   
    *   Description      :This function is used to set the details of Entities (capture tables) linked to given Entity.
    *   
    */    	
 
   public final void setEntityPickListDetails(String pEntityPickListDetails) 
   {
   	  mEntityPickListDetails = pEntityPickListDetails;	
   }
   
   public final String getEntityPickListDetails() 
   {
   	  return mEntityPickListDetails;	
   }
               
   /**
    * Function : setLinkedProductRoutparamDetails
    * 
    *  Input Parameter : String
    *  
    *   Output Parameter :void
    *   
    *   Return Data Type :void
    *   
    *   Description      :This function is used to set the routing parameter details linked to the Product.
    *   
    */    	
 
   public final void setLinkedProductRoutparamDetails(String pLinkedProductRoutparamDetails) 
   {
   	  mLinkedProductRoutparamDetails = pLinkedProductRoutparamDetails;	
   }
   
   public final String getLinkedProductRoutparamDetails() 
   {
   	  return mLinkedProductRoutparamDetails;	
   }
            
   public final void setLinkedDocTypeRoutParamDetails(String pLinkedDocTypeRoutParamDetails) 
   {
   	  mLinkedDocTypeRoutParamDetails = pLinkedDocTypeRoutParamDetails;	
   }
   
  
   public final String getLinkedDocTypeRoutParamDetails(){
	   return mLinkedDocTypeRoutParamDetails;	   
   }
  
   public final void setArchiveMode(String pArchiveMode) { 
	   mArchiveMode = pArchiveMode;	
   }
   
   
   public final String getArchiveMode() {
	   return mArchiveMode;	
   }
   public final void setDataRetentionPeriod(int pDataRetentionPeriod) { 
	   mDataRetentionPeriod = pDataRetentionPeriod;	
   } 
   
   public final int getDataRetentionPeriod() {
	   return mDataRetentionPeriod;	
   }
  
   
   
   public final void setDataRetentionPeriodUnit(int pDataRetentionPeriodUnit) { 
	   mDataRetentionPeriodUnit = pDataRetentionPeriodUnit;	
   }
   
   public final int getDataRetentionPeriodUnit() {
	   return mDataRetentionPeriodUnit;	
   }
   
   public final void setDbTable(String pDbTable) { 
	   mDbTable = pDbTable;	
   }
   
   public final String getDbTable() {
	   return mDbTable;	
   }
   /**
    * Returns the set routing parameter array, or else splits the doc type routing
    * parameter details into rows (';') and columns (',').
    */
   public String[][] getLinkedDocRoutParamDetails()
   {
   	String [][] lDataArray = (String [][])null;
   		
   	String lColDetails = null;
	// An array set through setLinkedDocRoutParamDetails always takes precedence over the string.
	// The parsed result is not stored, so each call parses again and returns a new array.
	if(mLinkedDocRoutParamDetails != null)
	{
		return mLinkedDocRoutParamDetails;	
	}
	
	StringTokenizer lStrTokenizer_Row = null;
	StringTokenizer lStrTokenizer_Col = null;
	
	int lRowIndex = 0;
	int lColIndex = 0;
	if(mLinkedDocTypeRoutParamDetails == null)
	{
		return lDataArray;
	}
	// The literal text "null" is treated like an absent value, and so is an empty string; both
	// return null, not an empty array. Example: "A,1;B,2,3" gives {{"A","1"},{"B","2","3"}}.
	if((!"null".equals(mLinkedDocTypeRoutParamDetails)) && mLinkedDocTypeRoutParamDetails.length() > 0) 
	{
		// StringTokenizer skips empty tokens, so "A,,1;;B" gives two rows, {{"A","1"},{"B"}}. Rows
		// may differ in length. Array sizes come from countTokens, which counts the same non-empty
		// tokens the loops read, so the indexes stay in range.
		lStrTokenizer_Row = new StringTokenizer(mLinkedDocTypeRoutParamDetails,ROWSEPARATOR);
		lDataArray = new String[lStrTokenizer_Row.countTokens()][];
		
		while(lStrTokenizer_Row.hasMoreTokens())
		{
			lColDetails = lStrTokenizer_Row.nextToken();
			lStrTokenizer_Col = new StringTokenizer(lColDetails,COLSEPARATOR);
			lDataArray[lRowIndex] = new String [lStrTokenizer_Col.countTokens()];
			lColIndex = 0;
			
			while(lStrTokenizer_Col.hasMoreTokens())
			{
				lDataArray[lRowIndex][lColIndex++] = lStrTokenizer_Col.nextToken();	
			}
			lRowIndex++;
		}
	}
	
	return lDataArray;
   }
   
   public void setLinkedDocRoutParamDetails(String [][] pmLinkedDocRoutParamDetails)
   {
   	 mLinkedDocRoutParamDetails = pmLinkedDocRoutParamDetails;		
   }
   
/**
   * Function : setRequestData
   * @see com.ixleto.workflow.entity.IEntity#setRequestData(javax.servlet.http.HttpServletRequest)
     */
    public final void setRequestData(HttpServletRequest pReq) 
    {
       if(mLog.isDebugEnabled()) 
        {
         mLog.debug("Inside setRequestData");  
         Enumeration lItr = pReq.getParameterNames();
         String lParam = null;
         
         // Dumps every request parameter; this runs only when debug logging is on.
         while (lItr.hasMoreElements()) {
         	lParam = lItr.nextElement().toString();
            mLog.debug("Parameter:"+lParam+" , Value:"+pReq.getParameter(lParam));   
         }
        }
       
       int lItemTypeId = 0;
        int lReqID = 0;
        // May be null when the parameter is absent. Every later test in this method checks for
        // null and matches "Y" ignoring case.
        isOperationRequest = pReq.getParameter("operationRequest");
 
     
         try
         {
          if (pReq.getParameter("itemtypeid") != null) 
          {
            // The raw parameter is parsed untrimmed, so " 12" fails. Any parse failure is logged
            // and the previous product id is kept. Application id, priority, parent product id,
            // operation id and request id below follow the same rule.
            lItemTypeId = Integer.parseInt( pReq.getParameter("itemtypeid"));
          	// Reached only after a successful parse.
          	setProductId(lItemTypeId);
          }
         }
         catch(Exception e)
        {
         mLog.fatal("Exception in setRequestData, while getting Product Id, "+e.getMessage());
        }
       
         try
         {
          if (pReq.getParameter("APPLICATIONID") != null) 
          {
            mApplicationId = Integer.parseInt(pReq.getParameter("APPLICATIONID"));
      
          }
         }
         catch(Exception e)
        {
         mLog.fatal("Exception in setRequestData, while getting Application Id, "+e.getMessage());
        }
         
         // An absent parameter sets these flags to null, replacing their initial "N".
         mIsOperationsEnabled = getStrParamFromRequest(pReq,"OPERATIONS_ENABLED");
         mInheritProduct = getStrParamFromRequest(pReq,"InheritProduct");
         
         mPrimaryOperationFlag = getStrParamFromRequest(pReq,"IsPrimary");
         mAllowMultipleFlag = getStrParamFromRequest(pReq,"AllowMultiple");
         mAllowConcurrentFlag = getStrParamFromRequest(pReq,"AllowConcurrent");
         
         mOperationMasterTable = getStrParamFromRequest(pReq,"MasterTableName");
         mPrerequisiteOperationIds = getStrParamFromRequest(pReq,"PrerequisiteOperationIds");
         mLinkedTables = getStrParamFromRequest(pReq, "LINKEDTABLES");
         mLinkedMasterTables  = getStrParamFromRequest(pReq, "LINKEDMASTERTABLES");
         
         mTerminalOperation = getStrParamFromRequest(pReq,"TerminalOperation");
      
         try
         {
          if (pReq.getParameter("Priority") != null) 
          {
            mPriority = Integer.parseInt( pReq.getParameter("Priority"));
          	setPriority(mPriority);
          }
         }
         catch(Exception e)
        {
         mLog.fatal("Exception in setRequestData, while getting Priority Id, "+e.getMessage());
        }
       
         try
         {
          if (pReq.getParameter("ParentProductId") != null) 
          {
            mParentProductId = Integer.parseInt( pReq.getParameter("ParentProductId"));
          	setParentProductId(mParentProductId);
          }
         }
         catch(Exception e)
        {
         mLog.fatal("Exception in setRequestData, while getting Priority Id, "+e.getMessage());
        }
         try
         {
          if (pReq.getParameter("OperationId") != null) 
          {
            mOperationId = Integer.parseInt( pReq.getParameter("OperationId"));
          	setOperationId(mOperationId);
          }
         }
         catch(Exception e)
        {
         mLog.fatal("Exception in setRequestData, while getting Operation Id, "+e.getMessage());
        }
         
         
         // The page chosen here is provisional. The branch on REFERENCE_TYPE_ENTITY further down
         // sets the page again and decides the final value.
         if(isOperationRequest != null && isOperationRequest.equalsIgnoreCase("Y"))
         {
       	  setJSPPage("WFOperationLinkage.jsp");
         }
         else
         {
       	  setJSPPage("WFProduct.jsp");
         }
         // getGridSearchParams reads the request only while the field is null. The second call
         // below therefore returns this same value, and a value cached on an earlier request is
         // not replaced by a new GRIDSEARCHPARAMS.
         mGridSearchParams = getGridSearchParams(pReq, "GRIDSEARCHPARAMS");
         mLog.debug("mGridSearchParams:productEntity===>"+mGridSearchParams);
         
         mAppLabel = getStrParamFromRequest(pReq,"APPLICATIONLABEL");
         mProductLabel = getStrParamFromRequest(pReq,"ITEMTYPELABEL");
         mItemDescription = getStrParamFromRequest(pReq,"itemdescription");
         mAttributesName = getStrParamFromRequest(pReq,"Columnnames");
         mDbAttriName = getStrParamFromRequest(pReq,"Dbattributename");
         mAttributeType = getStrParamFromRequest(pReq,"AttributeType");
         mMakerID = getStrParamFromRequest(pReq,"makerid");
         mCheckerID = getStrParamFromRequest(pReq,"checkerid");
         mCacheRequired = getStrParamFromRequest(pReq,"CacheRequired");
		 mEvictionAlgorithm = getStrParamFromRequest(pReq,"EvictionAlgorithm");
         // An absent or non-numeric CacheSize or TimeToLive becomes -1. setData differs: it leaves
         // both unchanged on failure.
         mCacheSize = getIntParamFromRequest(pReq,"CacheSize",-1);
		 mIsAutoAthorize = getStrParamFromRequest(pReq,"isAutoAthorize");
	     mTimeToLive = getIntParamFromRequest(pReq,"TimeToLive",-1);
	     mProductCode = getStrParamFromRequest(pReq,"ITEMTYPE_CODE");
	     
	     if (mProductCode != null && !mProductCode.equals("")) {
	     setProductCode(mProductCode);
	     }
        
	 	String lLinkedProductRoutparamDetails = null;
	 	String lLinkedDocTypeRoutParamDetails = null;
	 	
        String lFieldPickListDetails = getStrParamFromRequest(pReq,"FIELDPICKLISTDETAILS");
        String lLinkedFieldIds = getStrParamFromRequest(pReq,"LINKEDDATAFIELDS");
        String lArchiveMode = getStrParamFromRequest(pReq,"ARCHIVEMODE");
        String lTemplateMode = getStrParamFromRequest(pReq,"TEMPLATEMODE");
        String lPublicTemplateMode = getStrParamFromRequest(pReq,"PUBLICTEMPLATEMODE"); 
        // An absent or invalid value gives 0 here, but it is applied only under the condition
        // further down.
        int    lDataRetentionPeriod =  getIntParamFromRequest(pReq,"DATARETENTIONPERIOD",0);
        int    lDataRetentionPeriodUnit =  getIntParamFromRequest(pReq,"DATARETENTIONPERIODUNIT",0);
		mAllLinkedFields = getStrParamFromRequest(pReq,"ALLLINKEDFIELDS");
        
        String lDocTypePickListDetails = getStrParamFromRequest(pReq,"DOCTYPEPICKLISTDETAILS");
        String lLinkedDocTypeIds = getStrParamFromRequest(pReq,"LINKEDDOCTYPES");
        String lEntityPickListDetails = getStrParamFromRequest(pReq,"ENTITYPICKLISTDETAILS");
        
        String lTxnType = getStrParamFromRequest(pReq, "TXN_TYPE");
        
        lLinkedProductRoutparamDetails = getStrParamFromRequest(pReq,"LINKED_PRODUCT_ROUTPARAM_DETAILS");
        lLinkedDocTypeRoutParamDetails = getStrParamFromRequest(pReq,"LINKED_DOC_ROUTPARAM_DETAILS");
       
        String productTableName = getStrParamFromRequest(pReq,"TRANTABLE");
        // Stored as sent, or null when TRANTABLE is absent.
        setProductTableName(productTableName);
        setLinkedFields(lLinkedFieldIds);
        setFieldPickListDetails(lFieldPickListDetails);
        setLinkedDocTypes(lLinkedDocTypeIds);
        setDocTypePickListDetails(lDocTypePickListDetails);
        setEntityPickListDetails(lEntityPickListDetails);
        setLinkedProductRoutparamDetails(lLinkedProductRoutparamDetails);
        setLinkedDocTypeRoutParamDetails(lLinkedDocTypeRoutParamDetails);
        // An absent ARCHIVEMODE, TEMPLATEMODE or PUBLICTEMPLATEMODE replaces the initial "O" or
        // "N" with null.
        setArchiveMode(lArchiveMode);
        setIsTemplateAllowed(lTemplateMode);
        setIsPublicTemplateAllowed(lPublicTemplateMode);
        setTxn_Type(lTxnType);
        mProductType = getStrParamFromRequest(pReq,"REFERENCE_TYPE_ENTITY");
        mMasterTablesAvailable = getStrParamFromRequest(pReq,"IS_MASTERS_AVAILABLE");
        // Retention values are applied only when REFERENCE_TYPE_ENTITY is absent. If it is sent,
        // even empty, the period keeps its initial -1 and the unit keeps 0. When applied, a
        // missing or non-numeric DATARETENTIONPERIOD becomes 0, not -1.
        if(mProductType == null)
        {	
        	setDataRetentionPeriod(lDataRetentionPeriod);
            setDataRetentionPeriodUnit(lDataRetentionPeriodUnit);
        }
        
        
        // A reference-type product ("Y" in any case) always gets the definition page, whatever
        // operationRequest says. Only a non-reference request is then sent to the operation
        // linkage page.
        if(mProductType != null && mProductType.trim().length() > 0 && "Y".equalsIgnoreCase(mProductType)) {
       	 setJSPPage("WFProductDef.jsp");
       	 
       	 // The master-table fields are read only when IS_MASTERS_AVAILABLE is also "Y". Otherwise
       	 // they keep the values read earlier in this method, or their initial values.
       	 if(mMasterTablesAvailable != null && mMasterTablesAvailable.trim().length() > 0 && "Y".equalsIgnoreCase(mMasterTablesAvailable)) {
       		// Reads the same parameter already stored in mLinkedFields through lLinkedFieldIds.
       		mLinkedDataFields = getStrParamFromRequest(pReq, "LINKEDDATAFIELDS");
	       	// Replaces the LINKEDMASTERTABLES value read near the top of this method with
	       	// MASTERTABLES.
	       	mLinkedMasterTables = getStrParamFromRequest(pReq, "MASTERTABLES");
	       	mLinkedMasterTableColumns  = getStrParamFromRequest(pReq, "MASTERTABLECOLS");
	       	mMasterTables = getStrParamFromRequest(pReq, "REFTABLES");
	        mMasterTableCols  = getStrParamFromRequest(pReq, "REFTABLECOLS");
	        mLinkedChildTables = getStrParamFromRequest(pReq,"LINKEDCHILDTABLES");
	        mLinkedTableCols = getStrParamFromRequest(pReq,"LINKEDTABLECOLS");
	        // Replaces the LINKEDTABLES value read near the top of this method with
	        // LINKEDMASTERTABLES.
	        mLinkedTables = getStrParamFromRequest(pReq,"LINKEDMASTERTABLES");
	        mIsSearchField = getStrParamFromRequest(pReq,"SEARCHPARAMETERFIELDS");
	        mModifySearchQuery = getStrParamFromRequest(pReq,"MOD_SEARCH_QUERY");
	        mDeleteSearchQuery = getStrParamFromRequest(pReq,"DEL_SEARCH_QUERY");
	        mAllKeyFields = getStrParamFromRequest(pReq,"KEYFIELDS");
	        mPickListValues = getStrParamFromRequest(pReq,"PICKLISTFIELDS");
	      
	        mExtraSearchParams = getStrParamFromRequest(pReq, "EXTRASEARCHPARAMETERFIELDS");
       	 }
       	
        }
        else if(isOperationRequest != null && isOperationRequest.equalsIgnoreCase("Y"))
        {
      	  setJSPPage("WFOperationLinkage.jsp");
        }
        else {
        	 setJSPPage("WFProduct.jsp"); 
        }
       
        // Returns the value cached above; the request is not read again.
        mGridSearchParams = getGridSearchParams(pReq, "GRIDSEARCHPARAMS");
        mLog.debug("mGridSearchParams:productEntity_1===>"+mGridSearchParams);
      
        
        if(mLog.isDebugEnabled()) 
        {
         mLog.debug("setRequestData mMakerID="+mMakerID+" AppLabel="+mAppLabel
          +" Label="+mProductLabel+" Description="+mItemDescription
          +"...<BR>mAttributesName="+mAttributesName);
        }
           try
           {
            // The request id is set before the multilingual object is built, so that object
            // carries it.
            if (pReq.getParameter("reqid") != null) 
            {
            lReqID = Integer.parseInt(pReq.getParameter("reqid"));
            setReqID(lReqID);
            }
          }
          catch(Exception e)
          {
           mLog.fatal("Exception in setRequestData, while getting request Id, "+e.getMessage());
          }
          // The multilingual object is built last so it copies the final product id, maker,
          // checker and request id. An absent or empty parameter leaves any existing multilingual
          // object untouched.
          String lMultiLangDetails =  pReq.getParameter("PRODUCTLABEL_MULTILANGDETAILS");
		  
		  if(lMultiLangDetails != null && lMultiLangDetails.length() > 0)
	        {
	            // Operation requests store the label under OPERATION and OPERATIONLABEL instead of
	            // PRODUCT and PRODUCTLABEL.
	            if (isOperationRequest != null && isOperationRequest.equalsIgnoreCase("Y") )
				{
	            	createMultiLangObject(lMultiLangDetails, "OPERATION", "OPERATIONLABEL");    
				} else {
					createMultiLangObject(lMultiLangDetails);    
				}
	         }

        
            
   }
       
/**
   * Function : setData
   * @see com.ixleto.workflow.entity.IEntity#setData(java.util.HashMap)
     */   
   public final void setData(HashMap pDataMap) 
   {
        if(mLog.isDebugEnabled()) 
        {
         mLog.debug("Inside setData");       
        }
        int lItemTypeId = 0;
        int lReqID = 0;
       
          try
         {
         // A missing itemtypeid throws NullPointerException, which is caught and logged, so the
         // product id stays as it was.
         lItemTypeId = Integer.parseInt(pDataMap.get("itemtypeid").toString());
         setProductId(lItemTypeId);
          
         }
         catch(Exception e)
        {
         mLog.fatal("Exception in setData, while getting Product Id, "+e.getMessage());
        }
           // Map values are cast, not converted. A value that is not a String throws
           // ClassCastException, and that is not caught here. Unlike the request path, values are
           // not trimmed, and a missing key sets the field to null.
           mProductLabel = (String) pDataMap.get("ITEMTYPELABEL");
           mAppLabel = (String) pDataMap.get("APPLICATIONLABEL");
           try
           {
            if ( pDataMap.get("APPLICATIONID") != null) 
            {
    	     mApplicationId = Integer.parseInt(pDataMap.get("APPLICATIONID").toString());       
    	
            }
            // Runs even when APPLICATIONID is missing, storing the current id again.
            setApplicationId(mApplicationId);
         }
         catch(Exception e)
        {
         mLog.fatal("Exception in setData, while getting Product Id, "+e.getMessage());
        }
       
         

           mItemDescription = (String) pDataMap.get("itemdescription");
           mAttributesName = (String) pDataMap.get("Columnnames");
           mAttributeType = (String) pDataMap.get("AttributeType");
           mDbAttriName = (String) pDataMap.get("Dbattributename");
           mMakerID = (String) pDataMap.get("makerid");
           mCheckerID = (String) pDataMap.get("checkerid");
           mCacheRequired= (String) pDataMap.get("CacheRequired");
           mEvictionAlgorithm = (String) pDataMap.get("EvictionAlgorithm");  
		   mModifySearchQuery = (String) pDataMap.get("MOD_SEARCH_QUERY");  
           mDeleteSearchQuery = (String) pDataMap.get("DEL_SEARCH_QUERY");  
          
          
          
    try
    {
     // Both values share one try block. If CacheSize is missing or invalid, TimeToLive is not
     // read, and both keep their previous values.
     mCacheSize = Integer.parseInt(pDataMap.get("CacheSize").toString());
     mTimeToLive = Integer.parseInt(pDataMap.get("TimeToLive").toString());
    }
     catch(Exception e)
     {
        mLog.fatal("Exception in setData, while getting CacheSize, "+e.getMessage());
     }   	
     mIsAutoAthorize = (String) pDataMap.get("isAutoAthorize");
     
     
      if(pDataMap.get("operationRequest") != null )
      {
    	  // Only the exact value "Y" is copied. Any other value leaves the flag as it was, so a
    	  // flag set earlier is not cleared here.
    	  if(pDataMap.get("operationRequest").equals("Y"))
          {
    		  isOperationRequest = (String) pDataMap.get("operationRequest");
          }
      }
     
           try
           {
            if (pDataMap.get("reqid") != null) 
            {
                         lReqID = Integer.parseInt(pDataMap.get("reqid").toString());
            }
           
             // When reqid is absent this passes 0, resetting the id unless a negative id is
             // already stored (see setReqID).
             setReqID(lReqID);
            }
          catch(Exception e)
          {
           mLog.fatal("Exception in setData, while getting request Id, "+e.getMessage());
          }
       
        mLog.debug("Leaving setData "+ toString());
        
   }
 /**
  * Function:getStrParamFromRequest
  * 
  *   Input Parameter : Request,Param Name
  *   
  *   Output Parameter : String
  *   
  *   Return Data Type :String
  *   
  *   Description      :This function Retrieves the parameter and set it to String.
  * @param pRequest 
  * @param pParam 
  * @return String
 */   
   private String getStrParamFromRequest(HttpServletRequest pRequest,String pParam)
   {
   	   // Returns the trimmed value. It returns null when the parameter is missing or either
   	   // argument is null. A blank parameter gives "".
   	   String lStrValue = null;
   	   
   	   if(pRequest != null && pParam != null)
   	   {
   	   	   lStrValue = pRequest.getParameter(pParam);
   	   	   if(lStrValue != null)
   	   	   lStrValue = lStrValue.trim();
   	   }
   	   else
   	   if(mLog.isDebugEnabled()) 
       {
        mLog.debug("Leaving getStrParamFromRequest as Request or Param is null");       
       }
    	   
   	   return lStrValue;		
   }   
   
 /**
  * Function:getIntParamFromRequest
  * 
  *   Input Parameter : Request,Param Name
  *   
  *   Output Parameter : int
  *   
  *   Return Data Type : int
  *   
  *   Description      :This function Retrieves the parameter and set it to integer.
  * @param pRequest 
  * @param pParam 
  * @param pDefaultValue 
  * @return int
 */   
   private int getIntParamFromRequest(HttpServletRequest pRequest,String pParam, int pDefaultValue)
   {
   	   String lStrValue = null;
   	   // Returns the default when the parameter is absent, blank or not an integer. For example, "
   	   // 42 " gives 42, while "4.2" or "" gives the default and logs the exception.
   	   int lValue = pDefaultValue;
   	   if(pRequest != null && pParam != null)
   	   {
   	   	   lStrValue = pRequest.getParameter(pParam);
   	   	   try
   	   	   {
	   	   	   if(lStrValue != null)
	   	   	   {
	   	   	   	 lStrValue = lStrValue.trim();
	   	   	     lValue = Integer.parseInt(lStrValue);
	   	   	   }
   	   	   }
   	   	   catch(Exception e)
   	   	   {
   	   	   	  mLog.fatal("Exception while getting the parameter value for "+pParam, e);
   	   	   }
   	   }
   	   else
   	   if(mLog.isDebugEnabled()) 
       {
        mLog.debug("Leaving getStrParamFromRequest as Request or Param is null");       
       }
    	   
   	   return lValue;		
   }
   
   /**
    * Function : setEntityName
    * 
    * @param pEntityName
    */
   public void setEntityName(String pEntityName) 
   {
   }
      
   /**
    * Function : getEntityName
    * 
    * @return String
    */    
    public String getEntityName() {
		// Always returns null; setEntityName stores nothing.
		return null;
	}
       
 
   /**
   * Function : getTableName
    * @see com.ixleto.workflow.entity.IEntity#getTableName()
     */
   public final String getTableName()
   {
   	  // Always the same fixed table name, whatever product this entity holds.
   	  return mTableName;
   }
  /**
   * Function : setAction
    * @see com.ixleto.workflow.entity.IEntity#setAction(java.lang.String)
     */
    public final void setAction(String pAction)
    {
   	  mAction = pAction;
    }
    /**
   * Function : getAction
    * @see com.ixleto.workflow.entity.IEntity#getAction()
     */
   public final String getAction()
   {
   	  return mAction;
   }
    /**
   * Function : getStoreClassName
    * @see com.ixleto.workflow.entity.IEntity#getStoreClassName()
     */
   public String getStoreClassName()
   {
   	  // The same store class name for every instance.
   	  return mStoreClassName;
   }

  /**
   * Function :getJSPPage
    * @see com.ixleto.workflow.entity.IEntity#getJSPPage()
     */
   public String getJSPPage()
   {
   	  return mJSPPageName;
   }
   
   public void setJSPPage(String pJSPPageName)
   {
	   mJSPPageName = pJSPPageName;
   }
  /**
   * Function : getSearchPage
    * @see com.ixleto.workflow.entity.IEntity#getSearchPage()
     */
   public String getSearchPage()
   {
   	  return mSearchPageName;
   }
  /**
   * Function : getMakerID
  * Input Parameter : void
   * Output Parameter : string
   * Return Data Type : string
   * Description : This function is to get MakerID.
  * of the Entity.
     */
    public final String getMakerID()
    {
   	  return mMakerID;
    }
    /**
   * Function : setMakerID
  * Input Parameter : String pMakerID
   * Output Parameter : void
   * Return Data Type : void
   * Description : This function is to set Maker ID
  * of the Entity.
     */
   public final void setMakerID(String pMakerID)
   {
   	  mMakerID = pMakerID;
   }
   /**
   * Function : getCheckerID
  * Input Parameter : void
   * Output Parameter : String
   * Return Data Type : String
   * Description : This function is to get Checker Id .
  * of the Entity.
     */
   public final String getCheckerID()
   {
   	  return mCheckerID;
   }
  /**
   * Function : setCheckerID
  * Input Parameter : String pCheckerID
   * Output Parameter : void
   * Return Data Type : void
   * Description : This function is to set Checker ID
  * of the Entity.
     */
    public final void setCheckerID(String pCheckerID)
    {
   	  mCheckerID = pCheckerID;
    }
    /**
   * Function : getReqID
    * @see com.ixleto.workflow.entity.IEntity#getReqID()
     */
   public final int getReqID()
     {
   	  return mReqID;
     }
     /**
   * Function : setReqID
   * Input Parameter : int pReqID
   * Output Parameter : void
    * Return Data Type : void
    * Description : This function is to Set Request Id.
    * @param pReqID
  * of the Entity.
     */
	public final void setReqID(int pReqID)
     {
    	 // The guard tests the value already stored, not the argument. Starting from 0, every call
    	 // takes effect until a negative id is stored; after that, later calls leave it unchanged.
    	 if(mReqID >= 0)
   	     mReqID = pReqID;
     }

	public Date getMakerDate() {
		return mMakerDate;
	}

	/**
	 * Function : setMakerDate
	 * @see com.ixleto.workflow.entity.IEntity#setMakerDate(java.sql.Date)
	 */
	public void setMakerDate(Date pMakerDate) {
		mMakerDate = pMakerDate;
	}

	public Date getCheckerDate() {
		return mCheckerDate;
	}

	/**
	 * Function : setCheckerDate
	 */
	public void setCheckerDate(Date pCheckerDate) {
		mCheckerDate = pCheckerDate;
	}

  /**
   * Function : getPrimaryFields
    * @see com.ixleto.workflow.entity.IEntity#getPrimaryFields()
     */
   public final String[] getPrimaryFields()
   {
   	  // Returns the shared static array itself, not a copy.
   	  return mPrimaryFields;
   }
  /**
   * Function : getDisplayFields
    * @see com.ixleto.workflow.entity.IEntity#getDisplayFields()
     */
    
   public final String[] getDisplayFields()
   {
   	  return mDisplayFields;
   }
  /**
   * Function : getPrimaryFieldsReq
    * @see com.ixleto.workflow.entity.IEntity#getPrimaryFieldsReq()
     */
   public final String[] getPrimaryFieldsReq()
   {
   	  return mPrimaryFieldsReq;
   }
  /**
   * Function : getDisplayFieldsReq
    * @see com.ixleto.workflow.entity.IEntity#getDisplayFieldsReq()
     */
    
   public final String[] getDisplayFieldsReq()
   {
	   // Only the exact value "Y" switches to the operation columns. The new array replaces the
	   // field, so later calls keep returning it even if the flag changes. Both arrays have seven
	   // entries, matching mColumnWidthsReq.
	   if(getIsOperationRequest() != null && getIsOperationRequest().equals("Y"))
	   {
		   // Seven columns, in step with the seven widths in mColumnWidthsReq.
		   mDisplayFieldsReq =new String[] {"reqid","ITEMTYPELABEL","OPERATIONLABEL","itemtypeid","action","makerid","makerdate"}; 
	   }
   	  return mDisplayFieldsReq;
   }

   public final boolean getStatus()
   {
   	  return mStatus;
   }
  /**
   * Function : setStatus
     */
   public final void setStatus(boolean pStatus)
   {
   	  mStatus = pStatus;
   }

  /**
   * Function : getInboxId
     */
   public final int getInboxId()
   {
   	  return mInboxId;
   }
  /**
   * Function : setInboxId
     */
   public final void setInboxId(int pInboxId)
   {
   	  mInboxId = pInboxId;
   }
   /**
   * Function : getLangFields
     */
   public List getLangFields()
   {
   	  //Retuns the list of fields which needs to be displayed in the language by
  	  //converting them to multiple languages
   	  return mLangFields;
   }
    /**
   * Function : setDisplayFields
    * @see com.ixleto.workflow.entity.IEntity#setDisplayFields(java.lang.String[])
     */
   public final void setDisplayFields(String[] pDisplayFields)
	 {
   	  mDisplayFields = pDisplayFields;
	 }
  /**
   * Function : setDisplayFieldsReq
    * @see com.ixleto.workflow.entity.IEntity#setDisplayFieldsReq(java.lang.String[])
     */
    
   public final void setDisplayFieldsReq(String[] pDisplayFieldsReq)
   {
   	  mDisplayFieldsReq = pDisplayFieldsReq;
   }
 /**
   * Function : getColumnWidths
    * @see com.ixleto.workflow.entity.IEntity#getColumnWidths()
     */
   public final String[] getColumnWidths()
   {
  	   return mColumnWidths;
   }

  /**
   * Function : setColumnWidths
    * @see com.ixleto.workflow.entity.IEntity#setColumnWidths(java.lang.String[])
     */
   public final void setColumnWidths(String [] pColumnWidths)
   {
   	   mColumnWidths = pColumnWidths;
   }
  /**
   * Function : getColumnWidthsReq
    * @see com.ixleto.workflow.entity.IEntity#getColumnWidthsReq()
     */
   public final String[] getColumnWidthsReq()
     {
   	   return mColumnWidthsReq;
     }
  /**
   * Function : setColumnWidthsReq
    * @see com.ixleto.workflow.entity.IEntity#setColumnWidthsReq(java.lang.String[])
     */
   public final void setColumnWidthsReq(String[] pColumnWidthsReq)
   {
     mColumnWidthsReq = pColumnWidthsReq;
   }

   /**
   * Function :toString
    * @see java.lang.Object#toString()
     */
    public final String toString()
    {
        StringBuffer	lstrBuffer	=	new StringBuffer( "Product_Entity [ mReqID= " ).append( mReqID )
        .append(" ProductId= " ).append( mProductId )
        .append(" ProductName= " ).append( mProductLabel )
        .append(" mApplicationId= " ).append( mApplicationId )
        .append(" mAttributesName=" ).append( mAttributesName)
        .append(" mAttributesType=" ).append( mAttributeType)
        .append(" mDBAttribute=" ).append( mDbAttriName)
        .append(" mArchiveMode=" ).append( mArchiveMode)
        .append(" mIsTemplateAllowed=" ).append( mIsTemplateAllowed)
        .append(" mIsPublicTemplateAllowed=" ).append( mIsPublicTemplateAllowed)
        .append(" mTxn_Type=" ).append( mTxn_Type)
        .append(" mDataRetentionPeriod=" ).append( mDataRetentionPeriod)
        .append(" mDataRetentionPeriodUnit=" ).append( mDataRetentionPeriodUnit)
        .append(" mCacheRequired=" ).append( mCacheRequired)
        .append(" mEvictionAlgorithm=" ).append( mEvictionAlgorithm)
        .append(" mCacheSize=" ).append( mCacheSize)
		.append(" mTimeToLive=" ).append( mTimeToLive)
		.append(" mIsAutoAthorize=" ).append( mIsAutoAthorize)
		.append(" mDbTable=" ).append( mDbTable)
        .append(" mMakerID= " ).append( mMakerID )
        .append(" mMakerDate= " ).append( mMakerDate )
        .append(" mCheckerID= " ).append( mCheckerID )
        .append(" mIsOperationsEnabled=" ).append( mIsOperationsEnabled)
        .append(" mProductCode=" ).append( mProductCode)
        .append("mParentProductId=" ).append( mParentProductId)
        .append("mOperationId=" ).append( mOperationId)
        .append("mPrimaryOperationFlag=" ).append( mPrimaryOperationFlag)
        .append("mAllowMultipleFlag=" ).append( mAllowMultipleFlag)
        .append("mAllowConcurrentFlag=" ).append( mAllowConcurrentFlag)
        .append("mOperationMasterTable=" ).append( mOperationMasterTable)
        .append("mPrerequisiteOperationIds=" ).append( mPrerequisiteOperationIds)
        .append("mPriority=" ).append( mPriority)
        .append("mGenRefNumOnIntroduction=" ).append( mGenRefNumOnIntroduction)
        .append("mTerminalOperation=" ).append( mTerminalOperation)
		.append(" mCheckerDate= " ).append( mCheckerDate )
        .append(" ]");
        
        return lstrBuffer.toString();
    }
	/**
	  * Function : createMultiLangObject
    * Input Parameter : multi-lingual attribute details
    * Output Parameter : void
     * Return Data Type : void
     * Description : Stores multi-lingual details in the WFMultiLang_Entity array
    * 
     * @param pMultiLangDetails
     */
    private final void createMultiLangObject(String pMultiLangDetails)
    {
        if(mLog.isDebugEnabled())
            mLog.debug("Inside createMultiLangObject mWFMultiLang_Entity:"+mWFMultiLang_Entity);
        if(mWFMultiLang_Entity == null) mWFMultiLang_Entity = new WFMultiLang_Entity[1];
        // Only a one-slot array is filled; an array of any other length set through
        // setMultiLangObject is left as it is. Each call overwrites that slot's data, entity name
        // and property.
        if(mWFMultiLang_Entity == null || mWFMultiLang_Entity.length == 1)
        {
            for (int i=0; i < mWFMultiLang_Entity.length; i++)
            {
                if(mWFMultiLang_Entity[i] == null)
                {
                    mWFMultiLang_Entity[i] = new WFMultiLang_Entity();
                }
                mWFMultiLang_Entity[i].setMultiLangData(pMultiLangDetails);
                mWFMultiLang_Entity[i].setEntityName("PRODUCT");
                mWFMultiLang_Entity[i].setEntityProperty("PRODUCTLABEL");
                mWFMultiLang_Entity[i].setElementId(mProductId);
                mWFMultiLang_Entity[i].setMakerID(mMakerID);
                mWFMultiLang_Entity[i].setCheckerID(mCheckerID);
                mWFMultiLang_Entity[i].setAction(mAction);
                mWFMultiLang_Entity[i].setReqID(mReqID);
                if(mLog.isDebugEnabled())
                    mLog.debug(" createMultiLangObject mWFMultiLang_Entity "+mWFMultiLang_Entity[i]);
            }
        }
        
        if(mLog.isDebugEnabled())
            mLog.debug("Leaving createMultiLangObject");
    }

	//Stores multi-lingual details for the given entity name and property (operation caption)
     private final void createMultiLangObject(String pMultiLangDetails,String EntityName, String EntityProperty)
     {
         if(mLog.isDebugEnabled())
             mLog.debug("Inside createMultiLangObject for opearation mWFMultiLang_Entity:"+mWFMultiLang_Entity);
         // Same single-slot rule as the product version. The entity name and property come from
         // the caller instead of the fixed PRODUCT values.
         if(mWFMultiLang_Entity == null) mWFMultiLang_Entity = new WFMultiLang_Entity[1];
         if(mWFMultiLang_Entity == null || mWFMultiLang_Entity.length == 1)
         {
             for (int i=0; i < mWFMultiLang_Entity.length; i++)
             {
                 if(mWFMultiLang_Entity[i] == null)
                 {
                     mWFMultiLang_Entity[i] = new WFMultiLang_Entity();
                 }
                 mWFMultiLang_Entity[i].setMultiLangData(pMultiLangDetails);
                 mWFMultiLang_Entity[i].setEntityName(EntityName);
                 mWFMultiLang_Entity[i].setEntityProperty(EntityProperty);
                 mWFMultiLang_Entity[i].setElementId(mProductId);
                 mWFMultiLang_Entity[i].setMakerID(mMakerID);
                 mWFMultiLang_Entity[i].setCheckerID(mCheckerID);
                 mWFMultiLang_Entity[i].setAction(mAction);
                 mWFMultiLang_Entity[i].setReqID(mReqID);
                 if(mLog.isDebugEnabled())
                     mLog.debug(" createMultiLangObject mWFMultiLang_Entity "+mWFMultiLang_Entity[i]);
             }
         }
         
         if(mLog.isDebugEnabled())
             mLog.debug("Leaving createMultiLangObject  for operation caption");
     }

    
    
  /**
   * Function : getMultiLangObject
    * Input Parameter : void
    * Output Parameter : void
    * Return Data Type : WFMultiLang_Entity[]
    * Description : Returns the multi-lingual details in the WFMultiLang_Entity array
    * 
    * @return mWFMultiLang_Entity
     */
    public final WFMultiLang_Entity[] getMultiLangObject()
    {
      if(mLog.isDebugEnabled())
        mLog.debug("Inside getMultiLangObject mWFMultiLang_Entity:"+mWFMultiLang_Entity);
      if(mWFMultiLang_Entity == null) mWFMultiLang_Entity = new WFMultiLang_Entity[1];
      // Ids, maker, checker, action and request id are copied again from the current fields on
      // every call, so values set after setRequestData reach the multilingual object. For
      // operation requests, the name and property set by createMultiLangObject are kept.
      if(mWFMultiLang_Entity == null || mWFMultiLang_Entity.length == 1)
      {
        for (int i=0; i < mWFMultiLang_Entity.length; i++)
        {
             if(mWFMultiLang_Entity[i] == null)
             {
                mWFMultiLang_Entity[i] = new WFMultiLang_Entity();
             }
             //Entity name and property are set here only for product requests
             if(isOperationRequest == null || !isOperationRequest.equalsIgnoreCase("Y"))
             {
             mWFMultiLang_Entity[i].setEntityName("PRODUCT");
             mWFMultiLang_Entity[i].setEntityProperty("PRODUCTLABEL");
             }
             mWFMultiLang_Entity[i].setElementId(mProductId);
             mWFMultiLang_Entity[i].setMakerID(mMakerID);
             mWFMultiLang_Entity[i].setCheckerID(mCheckerID);
             mWFMultiLang_Entity[i].setAction(mAction);
             mWFMultiLang_Entity[i].setReqID(mReqID);
        }
      }
        
      if(mLog.isDebugEnabled())
        mLog.debug("Leaving getMultiLangObject mWFMultiLang_Entity "+mWFMultiLang_Entity);
      
      return mWFMultiLang_Entity;
    }
    
    /**
     * Function : setMultiLangObject
      * Input Parameter : WFMultiLang_Entity[]
      * Output Parameter : void
       * Return Data Type : void
       * Description : Set the multi-lingual details in the WFMultiLang_Entity array
      * 
	   * @param pWFMultiLang_Entity
	   */
	public final void setMultiLangObject(WFMultiLang_Entity[] pWFMultiLang_Entity)
    {
        mWFMultiLang_Entity = pWFMultiLang_Entity;
    }

	/**
	* Function : setDate
	* @see com.ixleto.workflow.entity.IEntity#setDate(java.sql.Timestamp)
	*/
	public void setDate(java.sql.Timestamp pDate) {
		mDate = pDate;
	}
	public java.sql.Timestamp getDate() {
		return mDate;
	}
	
	/** 
	 * To return the Headers for the Audit File
	 *
	 * @see com.ixleto.workflow.entity.IEntity#getDisplayFieldsAudit()
	 */
	public String[] getDisplayFieldsAudit() {
		// Always null for this entity; no audit headers are defined.
		return null;
	}
	
	/** 
	 * To return the Headers for the Audit File
	 *
	 * @see com.ixleto.workflow.entity.IEntity#getPrimaryFieldsAudit()
	 */
	public String[] getPrimaryFieldsAudit() {
		// Always null for this entity.
		return null;
	}

	/** 
	 * To return the Column Width for the Audit File
	 *
	 * @see com.ixleto.workflow.entity.IEntity#getColumnWidthsAudit()
	 */
	public String[] getColumnWidthsAudit() {
		// Always null for this entity.
		return   null;                     
	}

	public String getTxn_Type() {
		return mTxn_Type;
	}

	public void setTxn_Type(String pTxn_Type) {
		this.mTxn_Type = pTxn_Type;
	}

	private List<Product_Entity> ChildProductList = new ArrayList<>();
	public List<Product_Entity> getChildProductList() {
		return ChildProductList;
	}

	public void setChildProductList(List<Product_Entity> childProductList) {
		ChildProductList = childProductList;
	}

	public WFOperation_Entity getWFOperation_Entity() {
		return mWFOperation_Entity;
	}
	public void setWFOperation_Entity(WFOperation_Entity wFOperation_Entity) {
		mWFOperation_Entity = wFOperation_Entity;
	}
    public String getGenRefNumOnIntroduction() {
		return mGenRefNumOnIntroduction;
	}
	public void setGenRefNumOnIntroduction(String lGenRefNumOnIntroduction) {
		mGenRefNumOnIntroduction = lGenRefNumOnIntroduction;
	}
	
	public String getTerminalOperation() {
		return mTerminalOperation;
	}
	public void setTerminalOperation(String pTerminalOperation) {
		mTerminalOperation = pTerminalOperation;
	}
	
	 private String mPrimaryTable = null;
		
		public String getPrimaryTable() {
			return mPrimaryTable;
		}
		public void setPrimaryTable(String pPrimaryTable) {
			this.mPrimaryTable = pPrimaryTable;
		}
}
