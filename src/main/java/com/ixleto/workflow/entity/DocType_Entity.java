/*
 * Holds one document category record and the metadata around it: id, description, cache period,
 * short code, linked fields and tables, zoom, scan type, maker/checker values and a multilingual
 * label. It has two loaders. setRequestData reads trimmed servlet request parameters, and setData
 * reads a HashMap by mostly the same keys. Both turn text into ints through helpers that fall back
 * to 0. Static metadata describes how the record is stored and listed: the table name, store
 * class, JSP pages, display and primary field lists, and column widths. The multilingual label
 * entity is built from the request and given the current ids again on every getMultiLangObject
 * call, so the ids should be set before it is read.
 */
package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.WFLogger;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Entity class for Document(Category) Table
 */
public class DocType_Entity implements IEntity, IMultilingualEntity {

    /**
     * Also used as the element id of the multilingual label entity; a missing or unparsable
     * CATEGORYID loads as 0.
     */
    private int mCategoryId = 0;

    private String mCategoryDesc = null;

    /**
     * These three flags are kept as strings and are filled only through their setters; neither
     * loader reads them.
     */
    private String mIsMaster = null;

    private String mIsUnique = null;
    
    private String mIsPublicTemplate = null;

    /**
     * A missing or unparsable CACHEPERIOD value loads as 0, and setCachePeriod keeps the stored
     * value non-negative.
     */
    private int mCachePeriod = 0;

    private String mShortCode = null;

    private String mLinkedFields = null;
    
    /**
     * Filled only through setLinkFieldEntities; both loaders fill the text form mLinkedFields
     * instead of this array.
     */
    private LinkField_Entity[] mLinkField_Entities = null;
    
    private String mFieldPickListDetails = null;
    
    private int mZoomPercent = 0;
    
    /**
     * Starts as an empty string, but both loaders overwrite it with the raw lookup result, so it
     * becomes null when scan_type is absent.
     */
    private String mScanType = "";
    
    /**
     * Starts empty; setRequestData assigns the DOCTYPE_CODE parameter straight to this field, so
     * it becomes null when the parameter is missing, while setData leaves it untouched.
     */
    private String mCategoryCode = "";
     
    public String getCategoryCode()
    {
		return mCategoryCode;
	}

	public void setCategoryCode(String mCategoryCode)
	{
		this.mCategoryCode = mCategoryCode;
	}

	/**
	 * Starts as a one-slot array whose slot is null; createMultiLangObject and getMultiLangObject
	 * fill only arrays of length 1 and create the entity in the slot on first use.
	 */
	private WFMultiLang_Entity[] mWFMultiLang_Entity = new WFMultiLang_Entity[1]; 
    
    private Timestamp mDate = null;
    
    private HashMap mParameterMap = null;
    
    private HashMap mDocumentColumnMap = null;
    
    private HashMap mDocGridElementColumnMap = null;
    
    /**
     * Only setRequestData and the setters change these two strings; setData does not read them.
     */
    private String mLinkedMasterTables = "";
    
    private String mLinkedTables = "";
    
    /**
     * Starts as an empty list that the setter replaces; neither loader fills it.
     */
    private List mTableDetails = new ArrayList();
    
    public List getTableDetails()
    {
		return mTableDetails;
	}

	public void setTableDetails(List pTableDetails)
	{
		mTableDetails = pTableDetails;
	}

    private List mMasterTableDetails = new ArrayList();
    
    public List getMasterTableDetails()
    {
		return mMasterTableDetails;
	}

	public void setMasterTableDetails(List pMasterTableDetails)
	{
		mMasterTableDetails = pMasterTableDetails;
	}
    
    	/**
    	 * Ignores its argument, and getEntityName returns null; the entity name on the
    	 * multilingual label is set separately inside createMultiLangObject.
    	 */
    	public void  setEntityName (final String pEntityName)
    {
    }
    
    	public String getEntityName()
    {
		return null;
    }

    /*
     * Sets the category id; negative values are stored as 0
     */
    public void setCategoryId( int pCategoryId)
    {
        if(pCategoryId < 0)
            pCategoryId = 0;
        
        mCategoryId = pCategoryId;
    }

    public int getCategoryId()
    {
        return mCategoryId;
    }

    public void setCategoryDesc( String pCategoryDesc)
    {
        mCategoryDesc = pCategoryDesc;    
    }

    public void setIsMaster( String pIsMaster )
    {
    	mIsMaster = pIsMaster;    	
    }
    public String getIsMaster( )
    {
    	return mIsMaster;    	
    }
    
    public void setIsPublicTemplate( String pIsPublicTemplate )
    {
    	mIsPublicTemplate = pIsPublicTemplate;    	
    }
    
    public String getIsPublicTemplate( )
    {
    	return mIsPublicTemplate;    	
    }

    public void setIsUnique( String pIsUnique )
    {
    	mIsUnique = pIsUnique;    	
    }
    
    public String getIsUnique( )
    {
    	return mIsUnique;    	
    }
    
    public String getCategoryDesc()
    {
        return mCategoryDesc;    
    }
    

    public void setCachePeriod( int pCachePeriod )
    {
        // Uses the same clamping as the category id: for example, -5 is stored as 0, while 30 is
        // stored unchanged.
        if(pCachePeriod < 0)
           pCachePeriod = 0;
        
        mCachePeriod = pCachePeriod;    
    } 
    
    public void setFieldPickListDetails( String pFieldPickListDetails )
    {
        mFieldPickListDetails = pFieldPickListDetails;    
    } 
    
    public String getFieldPickListDetails()
    {
        return mFieldPickListDetails;    
    }  

    public int getCachePeriod()
    {
        return mCachePeriod;    
    } 
    
    public void setShortCode( String pShortCode )
    {
        mShortCode = pShortCode;    
    } 
    
    public String getShortCode()
    {
        return mShortCode;    
    }
    
    public void setLinkedFields(String pLinkedFields)
    {
        mLinkedFields = pLinkedFields;    
    }
    
    public String getLinkedFields()
    {
        return mLinkedFields;    
    }    

    public LinkField_Entity[] getLinkFieldEntities()
    {
        return mLinkField_Entities;    
    }
    
    public void setLinkFieldEntities(LinkField_Entity[] pLinkField_Entities)
    {
        mLinkField_Entities = pLinkField_Entities;    
    }
    
    public int getZoomPercent()
    {
        return mZoomPercent;    
    }
    
    
    /**
     * Has no range check, unlike the category id and cache period, so negative values are stored
     * as given.
     */
    public void setZoomPercent(int pPercent)
    {
    	mZoomPercent = pPercent;    
    }
    
    public String getScanType(){
    	return mScanType;
    }
    
    
    public void setScanType(String pScanType){
    	mScanType = pScanType;
    }
    
    /**
     * Constructor
     */
    public DocType_Entity() {}

    private String mDocumentTableName = null;
    
    public String getDocumentTableName()
    {
		return mDocumentTableName;
	}

	public void setDocumentTableName(String productTableName)
	{
		mDocumentTableName = productTableName;
	}
	
	private String mDocumentMasterTableName = null;
	
	public String getDocumentMasterTableName()
	{
		return mDocumentMasterTableName;
	}

	public void setDocumentMasterTableName(String pDocumentMasterTableName)
	{
		mDocumentMasterTableName = pDocumentMasterTableName;
	}
	
	public String getLinkedMasterTables()
	{
		return mLinkedMasterTables;
	}

	public void setLinkedMasterTables(String pLinkedMasterTables)
	{
		mLinkedMasterTables = pLinkedMasterTables;
	}

	public String getLinkedTables()
	{
		return mLinkedTables;
	}

	public void setLinkedTables(String pLinkedTables)
	{
		mLinkedTables = pLinkedTables;
	}
	
    /**
     * Sets the request data to the entity
     * @param pRequest The request object
     * @see com.ixleto.workflow.entity.IEntity#setRequestData( HttpServletRequest )
     */
    public void setRequestData( final HttpServletRequest pRequest )
    {
        // The parameter dump is guarded by the null check inside it, so a null request with debug
        // on logs only the entry line and the leaving message.
        if (mLog.isDebugEnabled())
        {
            mLog.debug("Inside DocType_Entity.setRequestData");
            if (pRequest != null)
            {
                final Enumeration lEnum = pRequest.getParameterNames();
                String lStrParamName = null;
                while (lEnum.hasMoreElements())
                {
                    lStrParamName = (String)lEnum.nextElement();
                    mLog.debug(lStrParamName + " = " + pRequest.getParameter(lStrParamName));
                }
            }
        }
        // A null request changes nothing, and every field keeps its earlier value.
        if (pRequest == null)
        {    
            if (mLog.isDebugEnabled())        
                mLog.debug("Leaving setRequestData as pRequest is null");    
            return;
        }
        
        // All values are read first and applied afterwards through the setters, so their clamping
        // also covers request input. For example, CATEGORYID=-3 yields 0, and CATEGORYID=12a fails
        // parsing, is logged and yields 0.
        final int lCategoryId = getIntParamFromRequest( pRequest, "CATEGORYID");
        final String lCategoryDesc = getStrParamFromRequest( pRequest, "CATEGORYDESC" );
        final int lCachePeriod = getIntParamFromRequest( pRequest, "CACHEPERIOD" );
        final String lShortCode = getStrParamFromRequest( pRequest, "SHORTCODE" );
        // reqid, makerid and checkerid are read with lower-case keys, unlike the upper-case
        // category keys; setData uses the same names.
        final int lReqId = getIntParamFromRequest(pRequest, "reqid");
        final String lMakerID = getStrParamFromRequest( pRequest, "makerid" );
        final String lCheckerID = getStrParamFromRequest( pRequest, "checkerid" );
        String lLinkedFieldIds = getStrParamFromRequest( pRequest, "LINKEDDATAFIELDS" );
        
        String lFieldPickListDetails = getStrParamFromRequest( pRequest, "FIELDPICKLISTDETAILS" );
        
        int lZoomPercente = getIntParamFromRequest( pRequest, "Zoom_Percent" );
        
        String lScanType = getStrParamFromRequest( pRequest, "scan_type" );
        // Assigned straight to the fields rather than through setters, so a missing parameter
        // leaves them null and replaces the empty-string defaults.
        mLinkedTables = getStrParamFromRequest( pRequest, "LINKEDTABLES" );
        mLinkedMasterTables = getStrParamFromRequest( pRequest, "LINKEDMASTERTABLES" );

        final String documentTableName = getStrParamFromRequest(pRequest, "DOCUMENT_TABLE_NAME");
        setDocumentTableName(documentTableName);
        final String documentMasterTableName = getStrParamFromRequest(pRequest, "DOCUMENT_MASTER_TABLE_NAME");
        setDocumentMasterTableName(documentMasterTableName);
        
        // Written straight into the field, so a missing code overwrites an earlier value with
        // null.
        mCategoryCode = getStrParamFromRequest( pRequest, "DOCTYPE_CODE" );
        
        if(mCategoryCode !="" && mCategoryCode != null )
        {
        	setCategoryCode(mCategoryCode);
        }
      
        setCategoryId( lCategoryId );
        setCategoryDesc( lCategoryDesc );
        setCachePeriod( lCachePeriod );
        setShortCode( lShortCode );
        setReqID( lReqId );
        setMakerID( lMakerID );
        setCheckerID( lCheckerID );
        setLinkedFields(lLinkedFieldIds);
        
        setFieldPickListDetails( lFieldPickListDetails );
        
        setZoomPercent( lZoomPercente );
        setScanType(lScanType);
        // Read without trimming, unlike the other parameters; an absent or empty value leaves the
        // multilingual array as it was.
        final String lMultiLangDetails = pRequest.getParameter("DOCTYPELABEL_MULTILANGDETAILS");
        //Set the MultiLang Entity
        if( lMultiLangDetails != null && lMultiLangDetails.length() > 0 )
        {
            // Runs after the id, maker, checker and request id setters, so the label entity
            // receives the values just loaded. The action is not read from the request, so the
            // label gets whatever setAction last stored.
            createMultiLangObject( lMultiLangDetails );
        }
        
        if(mLog.isDebugEnabled())         
            mLog.debug("Leaving setRequestData " + this.toString());
    } // setRequestData(HttpServletRequest pRequest)

       /**
    * Sets the data from the data map
    * @param pDataMap The data map
    * @see com.ixleto.workflow.entity.IEntity#setData( HashMap )
    */
    public void setData(final HashMap pDataMap)
    {

       if (mLog.isDebugEnabled()) 

           mLog.debug("Inside DocType_Entity.setData");

       // A null map changes nothing, and every field keeps its earlier value.
       if (pDataMap == null)
       {    
           if (mLog.isDebugEnabled())        
               mLog.debug("Leaving setData as pDataMap is null");    
           return;
       }       

       // Uses the same keys as setRequestData but skips LINKEDTABLES, LINKEDMASTERTABLES,
       // DOCTYPE_CODE and the multilingual details, so those fields keep their current values.
       final int lCategoryId = getIntFromHashMap( pDataMap, "CATEGORYID"); 

       final String lCategoryDesc = getStrFromHashMap(pDataMap, "CATEGORYDESC");

       final int lCachePeriod = getIntFromHashMap( pDataMap, "CACHEPERIOD"); 
       final String lShortCode = getStrFromHashMap( pDataMap, "SHORTCODE" );
       final int lReqId = getIntFromHashMap( pDataMap, "reqid" );
       final String lMakerID = getStrFromHashMap( pDataMap, "makerid" );
       final String lCheckerID = getStrFromHashMap( pDataMap, "checkerid" );        
       String lLinkedFieldIds = getStrFromHashMap( pDataMap, "LINKEDDATAFIELDS" );
       
       String lFieldPickListDetails = getStrFromHashMap( pDataMap, "FIELDPICKLISTDETAILS");    
       
       final int lZoomPercent = getIntFromHashMap( pDataMap, "Zoom_Percent" );
       
        String lScanType = getStrFromHashMap( pDataMap, "scan_type" );
        
       // A missing key yields null through getStrFromHashMap, so reloading from a map clears table
       // names that were set earlier.
       final String documentTableName = getStrFromHashMap(pDataMap, "DOCUMENT_TABLE_NAME");
       setDocumentTableName(documentTableName);
       final String documentMasterTableName = getStrFromHashMap(pDataMap, "DOCUMENT_MASTER_TABLE_NAME");
       setDocumentMasterTableName(documentMasterTableName);
       // Clamping also applies here: a map value of "-1" for CATEGORYID stores 0.
       setCategoryId( lCategoryId );
       setCategoryDesc( lCategoryDesc );
       setCachePeriod( lCachePeriod );
       setShortCode( lShortCode );
       setReqID( lReqId );
       setMakerID( lMakerID );
       setCheckerID( lCheckerID );  
       setLinkedFields(lLinkedFieldIds);
       
       setFieldPickListDetails( lFieldPickListDetails );
       
       setZoomPercent( lZoomPercent );
       
       setScanType(lScanType);
       if(mLog.isDebugEnabled())         
           mLog.debug("Leaving setData " + this.toString());

    }


    /**
     * Gets the int value from the request.
     * @param pRequest The request object
     * @param pParam The parameter
     * @return The integer value.
     */
    private int getIntParamFromRequest( final HttpServletRequest pRequest, final String pParam )
    {

        // Returns 0 in three cases: a null request or name, an absent parameter, or text that
        // Integer.parseInt rejects. A caller cannot tell these apart from a real 0.
        int lIntValue = 0;

        //Check for Valid Request and pParam

        if( !( pRequest == null || pParam == null ) )
            
        {            

            final String lStrValue = pRequest.getParameter( pParam );

            if( lStrValue == null )
            {

                if( mLog.isDebugEnabled() )

                    mLog.debug( "lStrValue is null" );

                return 0;
            }

            try 
            {

                // parseInt does not trim, so " 7" fails and yields 0, while "7" yields 7.
                lIntValue = Integer.parseInt( lStrValue );

            } catch ( Exception e ) 
            {

                // A parse failure is logged at fatal level but not rethrown, and lIntValue is
                // still 0 at this point.
                mLog.fatal( "Exception while persing the lStrValue : " + lStrValue, e );

            }

            return lIntValue;

        }

        if( mLog.isDebugEnabled() )

            mLog.debug( "Leaving getIntParamFromRequest as Request or Param is null" );

        return 0;

    }

    /**
     * Gets the string value from the request.
     * @param pRequest The request object
     * @param pParam The parameter
     * @return The string value.
     */
    private String getStrParamFromRequest( final HttpServletRequest pRequest, final String pParam )
    {
        String lStrValue = null;
        //Check for Valid Request and pParam        
        if( !( pRequest == null || pParam == null ) )        
        {            
            // The value is trimmed when present, so "  Invoice " becomes "Invoice". An absent
            // parameter stays null, and a blank one becomes an empty string.
            lStrValue = pRequest.getParameter( pParam );
            if(lStrValue != null)
                lStrValue = lStrValue.trim();
            return lStrValue;
        }

        if( mLog.isDebugEnabled() )
            mLog.debug( "Leaving getStrParamFromRequest as Request or Param is null" );
        return lStrValue;
    }

    /**
     * The map must not be null; both loaders check this before calling. Only String values are
     * parsed: a value of another type fails the cast, is logged and yields 0, as unparsable text
     * does.
     */
    private int getIntFromHashMap( final HashMap pDataMap, final Object pParam )
    {
        int lIntValue = 0;
        Object lObjValue = pDataMap.get( pParam );
        
        try 
        {
            if( lObjValue != null )            
            
            {                
                String lStrValue = ( String )lObjValue;
                lIntValue = Integer.parseInt( lStrValue );
                
            }
            
        } catch ( Exception e ) 
        {
            mLog.fatal( "Exception while persing the data : " + lObjValue, e );
        }

        return lIntValue;
    }

    /**
     * Uses the same cast rule as getIntFromHashMap: a non-String value is logged and gives null,
     * and a String is trimmed.
     */
    private String getStrFromHashMap( final HashMap pDataMap, final Object pParam )
    {
        String lStrValue = null;
        Object lObjValue = pDataMap.get( pParam );
        
        try 
        {   
            if( lObjValue != null )
            {
                lStrValue = (String)lObjValue;
                lStrValue = lStrValue.trim();
            }
        } catch ( Exception e ) 
        {
            mLog.fatal( "Exception while getting the data : " + lObjValue, e );
        }

        return lStrValue;
    }

    /**
     * Returned by getTableName as the storage table for this entity.
     */
    private static final String mTableName = "TB_CATEGORY";


    private String mMakerID = "";


    private String mAction = "";


    private String mCheckerID = "";
    
    private String mJSPPageName = "WFDocType.jsp";

    private static final String mSearchPageName = "WFDocTypeSearch.jsp";
    
    /**
     * Handed out by getStoreClassName as a fully qualified name string, not as a class reference.
     */
    private final static String mStoreClassName = "com.ixleto.workflow.store.DocType_Store";

    /*
     * Contains the display fields names. There correspond one to one with the column names.
     */

    private static String[] mDisplayFields = {   "CATEGORYID",
                                                 "CATEGORYDESC",
                                                 "CACHEPERIOD",
                                                 "SHORTCODE",
                                                 "makerid",
                                                 "makerdate",
                                                 "checkerid",
                                                 "checkerdate"
                                             };
    

    /*
     * Contains the primary fields names.
     */

    private static final String[] mPrimaryFields = {"CATEGORYID", "CATEGORYDESC"};

    /*
     * Contains the display widths of the fields. There correspond one to one with the column names.
     */
    private String[] mColumnWidths = { "7", "20", "17", "12", "16", "12", "16"};
    
    private String[] mColumnWidthsReq = { "11", "16", "16", "16", "13", "12", "16" 
    };
    
    /**
     * The request list view begins with reqid, which is also the only field in mPrimaryFieldsReq.
     */
    private String[] mDisplayFieldsReq= { "reqid",
            "CATEGORYID",
            "CATEGORYDESC",
            "CACHEPERIOD",
            "SHORTCODE",
            "makerdate"
        };
    
    private static final String[] mPrimaryFieldsReq = {"reqid" };    
    
    /*
     * To write logs.
     */

    private static WFLogger mLog = WFLogger.getInstance( DocType_Entity.class.getName() );

    /*
     * Contains the status
     */
    private boolean mStatus;       

    /*
     * Contains the request ID.
     */
    private int mReqID = 0;  
    
    /**
     * Both dates are reached only through their getters and setters and shown by toString; neither
     * loader fills them.
     */
    private Date mMakerDate = null;
    
    private Date mCheckerDate = null;
    
    public List getLangFields()
    {
        return null;
    }
    
    public String getTableName()
    {
        return mTableName; 
    }
    
    public final void setAction( final String pAction )
    {
        mAction = pAction; 
    }
    
    public final String getAction()
    {
        return mAction; 
    }
    
    /**
     * Gets the Store Class Name.
     * @return The Store Class Name.
     * @see com.ixleto.workflow.entity.IEntity#getStoreClassName( )
     */
    public String getStoreClassName()
    {
        return mStoreClassName;
    } 

    public String getJSPPage()
    {
        return mJSPPageName;
    }

    public String getSearchPage()
    {
        return mSearchPageName;
    }

    /**
     * Gets the Maker ID.
     * @return The maker ID.
     */
    public final String getMakerID()
    {
        return mMakerID;
    } 

    public final void setMakerID( final String pMakerID )
    {
        mMakerID = pMakerID;
    } 

    /**
     * Gets the Checker ID.
     * @return The checker ID.
     */
    public final String getCheckerID()
    {
        return mCheckerID;
    }

    public final void setCheckerID( final String pCheckerID )
    {
        mCheckerID = pCheckerID;
    }

    /**
     * Gets the Request ID.
     * @return The request ID.
     */
    public final int getReqID()
    {
        return mReqID;
    }

    public final void setReqID( final int pReqID )
    {
        if( mReqID >= 0 )
            mReqID = pReqID;    
    }
    
    public Date getMakerDate()
    {   
        return mMakerDate;
}

    public void setMakerDate(Date pMakerDate)
    {   
        mMakerDate = pMakerDate;
    }

    public Date getCheckerDate()
    {   
        return mCheckerDate;    
    } 

    public void setCheckerDate(Date pCheckerDate)
    {   
        mCheckerDate = pCheckerDate;
    }    
    
    /**
     * Gets the Primary Fields
     * @return The primary fields
     */
    public final String[] getPrimaryFields()
    {
        // Returns the shared static array itself, so a change to its elements is seen by every
        // instance.
        return mPrimaryFields;
    } // getPrimaryFields()

    /**
     * Gets the Display Fields.
     * @return The display fields.
     * @see com.ixleto.workflow.entity.IEntity#getDisplayFields()
     */

    public final String[] getDisplayFields()
    {
        return mDisplayFields;
    } 

 
    public final String[] getPrimaryFieldsReq()
    {
        return mPrimaryFieldsReq;
    }

    public final String[] getDisplayFieldsReq()
    {
        return mDisplayFieldsReq;
    }

    /**
     * Gets the status
     * @return The status.
     */
    
    public final boolean getStatus()
    {    
        return mStatus;
    } 

    /**
     * Sets the status (Active or Inactive)
     * @param pStatus The status
     */
    
    public final void setStatus( final boolean pStatus )
    {
        mStatus = pStatus;
    } 

    /**
     * mDisplayFields is static, so this setter changes the display fields seen by every instance,
     * not just this one.
     */
    public final void setDisplayFields( final String[] pDisplayFields )
    {
        mDisplayFields = pDisplayFields;    
    }

    /**
     * Creates the multi lang entity object
     * param pMultiLangDetails will contain the details like loc_id and its corresponding value
     * */
    private final void createMultiLangObject( final String pMultiLangDetails )
    {
        if( mLog.isDebugEnabled() )
            mLog.debug( "Inside createMultiLangObject mWFMultiLang_Entity:" + mWFMultiLang_Entity  );
    
        // Only a single-slot array is filled; an array of any other length is left as it is. A
        // null array is replaced by a single empty slot first.
        if(mWFMultiLang_Entity == null) mWFMultiLang_Entity = new WFMultiLang_Entity[1];
        if( mWFMultiLang_Entity == null || mWFMultiLang_Entity.length == 1 )
        {    
            for( int i = 0; i < mWFMultiLang_Entity.length; i++ )
            {
                if( mWFMultiLang_Entity[ i ] == null )
                {
                    mWFMultiLang_Entity[ i ] = new WFMultiLang_Entity();
                }
                
                mWFMultiLang_Entity[ i ].setMultiLangData( pMultiLangDetails );
                mWFMultiLang_Entity[ i ].setEntityName( "Doctype" );
                mWFMultiLang_Entity[ i ].setEntityProperty( "docLabel" );
                // The element id, maker, checker, action and request id are copied at call time,
                // so later setter calls reach the label entity only when getMultiLangObject copies
                // them again.
                mWFMultiLang_Entity[ i ].setElementId( mCategoryId );
                mWFMultiLang_Entity[ i ].setMakerID( mMakerID );
                mWFMultiLang_Entity[ i ].setCheckerID( mCheckerID );
                mWFMultiLang_Entity[ i ].setAction( mAction );
                mWFMultiLang_Entity[ i ].setReqID( mReqID );
                
                if( mLog.isDebugEnabled() )
                    mLog.debug( " createMultiLangObject mWFMultiLang_Entity " + mWFMultiLang_Entity[ i ] );
            }
        }
        if( mLog.isDebugEnabled() )
            mLog.debug( "Leaving createMultiLangObject" );
    }

    //gets the multi language object list 
    public final WFMultiLang_Entity[] getMultiLangObject(){
        if( mLog.isDebugEnabled() )
            mLog.debug( "Inside getMultiLangObject mWFMultiLang_Entity:" + mWFMultiLang_Entity  );
    
        // Refreshes the same linking properties as createMultiLangObject on every call, but never
        // sets the multilingual data, so a slot created here has no label data. Like that method,
        // it replaces a null array by a single empty slot.
        if(mWFMultiLang_Entity == null) mWFMultiLang_Entity = new WFMultiLang_Entity[1];
        if( mWFMultiLang_Entity == null || mWFMultiLang_Entity.length ==1 )
        {    
            for( int i = 0; i < mWFMultiLang_Entity.length; i++ )
            {    
                if( mWFMultiLang_Entity[ i ] == null )
                {
                    mWFMultiLang_Entity[ i ] = new WFMultiLang_Entity();
                }
                mWFMultiLang_Entity[ i ].setEntityName( "Doctype" );
                mWFMultiLang_Entity[ i ].setEntityProperty( "docLabel" );
                mWFMultiLang_Entity[ i ].setElementId( mCategoryId );
                mWFMultiLang_Entity[ i ].setMakerID( mMakerID );
                mWFMultiLang_Entity[ i ].setCheckerID( mCheckerID );
                mWFMultiLang_Entity[ i ].setAction( mAction );
                mWFMultiLang_Entity[ i ].setReqID( mReqID );
            }
        }
        if( mLog.isDebugEnabled() )
            mLog.debug( "Leaving getMultiLangObject mWFMultiLang_Entity " + mWFMultiLang_Entity );
        // Returns the internal array itself, so changes made by the caller affect this entity.
        return mWFMultiLang_Entity;
        
    }
    
    //sets the multi language object
    public final void setMultiLangObject( final WFMultiLang_Entity[] pWFMultiLang_Entity ){
        // Accepts null or an array of any length. The next create or get call replaces null with
        // one empty slot.
        mWFMultiLang_Entity = pWFMultiLang_Entity;
    }

    /**
     * This timestamp is separate from the maker and checker dates, and toString does not print it.
     */
    public void setDate( Timestamp pDate )    {
        mDate = pDate;
    }

    public Timestamp getDate()    {
        return mDate;
    }

    public final void setDisplayFieldsReq( final String[] pDisplayFieldsReq )
    {
        mDisplayFieldsReq = pDisplayFieldsReq;
    }

    /**
     * All three audit getters return null rather than empty arrays.
     */
    public String[] getDisplayFieldsAudit() {
        return null;
    }

    public final String[] getColumnWidths()
    {
        return mColumnWidths;    
    }
    
    public final void setColumnWidths( final String[] pColumnWidths )
    {
        mColumnWidths = pColumnWidths;    
    }
    
    public final String[] getColumnWidthsReq()
    {
        return mColumnWidthsReq;    
    }
    
    public final void setColumnWidthsReq( final String[] pColumnWidthsReq )
    {
        mColumnWidthsReq = pColumnWidthsReq;    
    }
    
    public String[] getPrimaryFieldsAudit() {
        return null;
    }

    public String[] getColumnWidthsAudit() {
        return null;
    }

    /**
     * Lists the core and audit fields only and leaves out table names, category code, pick-list
     * details and linked tables. The leaving debug messages of both loaders use this output.
     */
    public final String toString()
    {
        StringBuffer lStrBuffer = new StringBuffer( "DocType_Entity [ " );
        
        lStrBuffer.append( "mReqID = " ).append( mReqID )
                  .append( " , mCategoryId = " ).append( mCategoryId )
                  .append( " , mCategoryDesc = " ).append( mCategoryDesc )
                  .append( " , mCachePeriod = " ).append( mCachePeriod )
                  .append( " , mShortCode = " ).append( mShortCode )
                  .append( " , mMakerID = " ).append( mMakerID )
                  .append( " , mMakerDate = " ).append( mMakerDate )
                  .append( " , mCheckerID = " ).append( mCheckerID )
                  .append( " , mCheckerDate = " ).append( mCheckerDate )
                  .append( " , mIsMaster = " ).append( mIsMaster )
                  .append( " , mIsUnique = " ).append( mIsUnique )
                  .append( " , mLinkedFields = " ).append( mLinkedFields )
                  .append( " , mZoomPercent = " ).append( mZoomPercent )
                  .append( " , mScanType = " ).append( mScanType )
                  .append( " ]" );
        
        return lStrBuffer.toString();
        
    }
    
}
