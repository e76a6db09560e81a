package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.DataObject;
import com.ixleto.workflow.entity.Enquiry_Entity;
import com.ixleto.workflow.entity.IMultilingualEntity;
import com.ixleto.workflow.entity.Tree_Entity;
import com.ixleto.workflow.entity.WFMultiLang_Entity;
import com.ixleto.workflow.primaryKey.ElementIdEntityNameProperty_Primarykey;
import com.ixleto.workflow.primaryKey.Product_Element_Entity_Property_PrimaryKey;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.HashCodeUtility;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class WFMultiLang_Store 
{
	
	 private static WFLogger mLog = WFLogger.getInstance(WFMultiLang_Store.class.getName());
	 protected String mAppSchema = " ";
	 /**
	  * Schema prefix read per instance from the WFSchemaName property and concatenated straight in
	  * front of table and sequence names with nothing between them, so the configured value has to
	  * carry its own trailing separator, or be empty to use the connection's default schema.
	  */
	 protected String mWFSchema = PropertiesReader.getProperty("WFSchemaName");
	 /**
	  * Used only by getMultilingualDetailsString: COL_SEPARATOR goes before each value and
	  * ROW_SEPARATOR between languages. Both are read from the properties file when the store is
	  * created.
	  */
	 private String COL_SEPARATOR = PropertiesReader.getProperty("COLSEPARATOR");
	 private String ROW_SEPARATOR = PropertiesReader.getProperty("ROWSEPARATOR");
	 /**
	 * Saves the multilingual data of the entity to the request table with the action "new".
	 * @param pConn - Connection
	 * @param pEntity - IMultilingualEntity
	 * @param pReqId - request id
	 * @return void
	 * @throws OWException and OWFatalException
	 * 
	 */
	 
   public void doUnAuthSave(Connection pConn ,IMultilingualEntity pEntity , int pReqId)throws OWException,OWFatalException
   {
       try{
          if(mLog.isDebugEnabled()) mLog.debug("Inside store doUnAuthSave");
          String lAction = "new";
          // insertIntoRequestTable first deletes the rows already held for pReqId, so calling this
          // again for the same request replaces the saved values instead of adding to them.
          insertIntoRequestTable(pConn , pEntity , pReqId , lAction);
	  }
      catch(OWException owe)
	  {	     
	      // Workflow exceptions are logged and rethrown as they are, so their error codes reach
	      // the caller; only other exceptions are wrapped below.
	      mLog.fatal("OWException in doUnauthSave "+owe);
             throw owe;
       }
      catch(OWFatalException owe)
	  {
		mLog.fatal("OWFatalException in doUnauthSave "+owe);
	     throw owe;
	  }
      catch(Exception e)
	  {
	     mLog.fatal("Exception in doUnauthSave", e);
	     // Any other failure, such as a runtime exception from an entity getter, becomes the
	     // generic WF-10001 with the caught exception attached as its cause.
	     OWFatalException owfe = new OWFatalException("WF-10001");
	     owfe.initCause(e);
		 throw owfe;
	  }
       // Reached only on success, because every catch above ends by throwing.
       if(mLog.isDebugEnabled()) mLog.debug("Leaving store doUnAuthSave");
   }
  /**
	* Saves the multilingual data of the entity to the request table with the given action.
	* @param pConn - Connection
	* @param pEntity - IMultilingualEntity
	* @param pReqId - request id
	* @param pAction - action
	* @return void
	* @throws OWException and OWFatalException
	* 
*/
  public void doSave(Connection pConn , IMultilingualEntity pEntity  , int pReqId,String pAction)throws OWException,OWFatalException
  {
      if(mLog.isDebugEnabled()) mLog.debug("Inside store doSave , pAction : "+pAction);
        try{
              // pAction is written into the ACTION column of every work row of the request, and
              // the audit later copies ACTION from those rows into the history table.
              insertIntoRequestTable(pConn , pEntity , pReqId, pAction);
        }
      catch(OWException owe)
	 {	     
	    mLog.fatal("OWException in doSave "+owe);
            throw owe;
      }
     catch(OWFatalException owe)
	 {
         mLog.fatal("OWFatalException in doSave "+owe);
	     throw owe;
	 }
    catch(Exception e)
	 {
	    mLog.fatal("Exception in doSave" ,e);
	    OWFatalException owfe = new OWFatalException("WF-10001");
	    owfe.initCause(e);
		throw owfe;
    }
  }
  /**
	* Saves the multilingual data of the entity to the request table with the action "new".
	* @param pConn - Connection
	* @param pEntity - IMultilingualEntity
	* @param pReqId - request id
	* @return void
	* @throws OWException and OWFatalException
	* 
*/
  public void doSave(Connection pConn , IMultilingualEntity pEntity  , int pReqId)throws OWException,OWFatalException
  {
      if(mLog.isDebugEnabled()) mLog.debug("Inside store doSave pEntity"+pEntity.toString());
      String lAction = "new";
      // Failures are logged and wrapped by the four-argument overload, so this method adds no
      // handling of its own.
      doSave(pConn , pEntity , pReqId , lAction);
  }
  /**
	* Saves the multilingual data of the entity as draft to the request table with the action "new".
	* @param pConn - Connection
	* @param pEntity - IMultilingualEntity
	* @param pReqId - request id
	* @return void
	* @throws OWException and OWFatalException
	* 
*/
  public void doDraft(Connection pConn ,IMultilingualEntity pEntity  , int pReqId)throws OWException,OWFatalException
  {
	  if(mLog.isDebugEnabled()) mLog.debug("Inside store doDraft");
       try{
           String lAction = "new";
           // A draft is stored exactly like a new save, with action new, so draft rows and pending
           // new rows of a request look alike in the work table; getDraftViewData reads them back
           // through the pending view.
           insertIntoRequestTable(pConn , pEntity , pReqId , lAction);
       }
      catch(OWException owe)
	  {	     
	      mLog.fatal("OWException in doSave"+owe);
            throw owe;
       }
       catch(OWFatalException owe)
       {
    	   mLog.fatal("OWFatalException in doSave"+owe);
     	   throw owe;
       }
       catch(Exception e)
       {
	       mLog.fatal("Exception in doDraft" ,e);
    	   OWFatalException owfe = new OWFatalException("WF-10001");
    	   owfe.initCause(e);
    	   throw owfe;
       }
  }
  /**
	* Saves the multilingual data of the entity to the request table with the action "delete".
	* @param pConn - Connection
	* @param pEntity - IMultilingualEntity
	* @param pReqId - request id
	* @return void
	* @throws OWException and OWFatalException
	* 
*/
  public void doDelete(Connection pConn , IMultilingualEntity pEntity  , int pReqId)throws OWException,OWFatalException
  {
      if(mLog.isDebugEnabled()) mLog.debug("Inside store doDelete, pEntity = " + pEntity);
       try{
           String lAction = "delete";
           // With action delete, insertIntoRequestTable does not write the values on pEntity; it
           // copies the currently authorised master values of the record into the work table, so
           // the pending rows hold the values that authorisation will remove.
           insertIntoRequestTable(pConn , pEntity , pReqId , lAction);
       }
       catch(OWException owe)
	   {
	         mLog.fatal("OWException in doDelete "+owe);
	         throw owe;
	   }
       catch(OWFatalException owe)
 	   {
 		mLog.fatal("OWFatalException in doDelete "+owe);
 	    throw owe;			
 	   }
       catch(Exception e)
       {
	      mLog.fatal("Exception in inserting data in database" ,e);
		  OWFatalException owfe = new OWFatalException("WF-10001");
		  owfe.initCause(e);
	 	  throw owfe;			
       }
  }
  /**
	* Saves the multilingual data of the entity to the request table with the action "modify".
	* @param pConn - Connection
	* @param pEntity - IMultilingualEntity
	* @param pReqId - request id
	* @return void
	* @throws OWException and OWFatalException
	* 
*/
  public void doModify(Connection pConn , IMultilingualEntity pEntity  , int pReqId)throws OWException,OWFatalException
  {
      if(mLog.isDebugEnabled()) mLog.debug("Inside store doModify");
       try{
           String lAction = "modify";
           // Modify rows are written as sent; on authorisation the master rows of the element are
           // deleted first and the request's work rows inserted in their place.
           insertIntoRequestTable(pConn , pEntity , pReqId , lAction);
       }
       catch(OWException owe)
 	   {	     
 	      mLog.fatal("OWException in doModify "+owe);
 	      throw owe;
 	   }
       catch(OWFatalException owe)
   	   {
   		mLog.fatal("OWFatalException in doModify "+owe);
   	 	throw owe;			
   	   }
       catch(Exception e)
	   {
	       mLog.fatal("Exception in doModify" ,e);
		   OWFatalException owfe = new OWFatalException("WF-10001");
		   owfe.initCause(e);
	 	   throw owfe;			
	   }
 }
/**
 * Authorizes the request: updates the master table according to the action,
 * writes the audit, clears the request table and refreshes the cache.
 * 
 * @param pConn  Connection
 * @param pEntity IMultilingualEntity
 * @param pReqId request id
 * @return void
 * @throws OWException and OWFatalException
 */
  public void authorize(Connection pConn ,  IMultilingualEntity pEntity  , int pReqId)throws OWException,OWFatalException
  {
      if(mLog.isDebugEnabled()) mLog.debug("Inside store authorize pReqId = " + pReqId);
      String lAction = null;
      int lElementId = 0;
      String lUserId = "";
      String lElementKey="";
      // This flag gates the audit, the work-table cleanup and the cache refresh, so those three
      // steps run only when a recognised action changed the master table.
      boolean lMultiLangeUpdated = false;
      WFMultiLang_Entity lMultilangEntity = null;
      boolean isEnquiry = false;
      try{
    	  pEntity.getDate();
    	  WFMultiLang_Entity lWFMultiLangEntitiesArr[] = pEntity.getMultiLangObject();
    	  // Only the first multilingual entity decides the element id, action, checker and element
    	  // key for the whole request. An empty array leaves lMultilangEntity null, and the
    	  // dereference below then ends in the generic catch as WF-10001.
    	  if(lWFMultiLangEntitiesArr.length>0)
    	  {
    		  lMultilangEntity = lWFMultiLangEntitiesArr[0];
    	  }
         // For an enquiry the element id is taken from the product doctype id
        if(pEntity instanceof Enquiry_Entity)
         {
        	 // An enquiry is keyed by its product doctype id: that value is later written into
        	 // PRODUCT_DOCTYPE_ID on insert and used together with flag E on delete, instead of
        	 // going to ELEMENT_ID.
        	 isEnquiry = true;
        	 lElementId = lMultilangEntity.getProductDoctypeId();
        	 mLog.debug("inside the enquiry = ");
         }
        else
        {
        	 lElementId = lMultilangEntity.getElementId();
        }
        lAction = lMultilangEntity.getAction();
        // The checker id becomes AUTHORISER_ID of every master row inserted for the request.
        lUserId = lMultilangEntity.getCheckerID();
        // The element key narrows the non-enquiry master delete, and selects the work rows on
        // insert only when pReqId is 0.
        lElementKey = lMultilangEntity.getPrimaryKeyValues();
  
        if(mLog.isDebugEnabled())mLog.debug("lAction = "+lAction+" lElementId = "+lElementId);
        if(mLog.isDebugEnabled())mLog.debug("lAction:"+lAction);
       
        if(lAction != null)
        {
        	// Actions are compared ignoring case. Any other value, or null, leaves
        	// lMultiLangeUpdated false, so nothing is audited, the work rows stay in place and the
        	// cache is not refreshed.
        	if(lAction.equalsIgnoreCase("new"))
            {
        		// If the action is new then insert a new record.
        		insertRecord(pConn,pReqId,lElementId,lUserId,isEnquiry,lElementKey);
                lMultiLangeUpdated = true;
            }
            else if(lAction.equalsIgnoreCase("modify"))
            {
                //If the action is modify then delete and insert a new record.
                deleteFromMultiLangMasterTable(pConn,lElementId,isEnquiry,lElementKey,lMultilangEntity.getEntityName());
                insertRecord(pConn,pReqId,lElementId,lUserId,isEnquiry,lElementKey);
                lMultiLangeUpdated = true;
            }
            else if(lAction.equalsIgnoreCase("delete"))
            {
                //If the action is delete then delete the record.
                deleteFromMultiLangMasterTable(pConn,lElementId,isEnquiry,lElementKey,lMultilangEntity.getEntityName());
                lMultiLangeUpdated = true;
            }
         }
          if(lMultiLangeUpdated)
          {
				// The audit must come before deleteFromMultiLangRequestTable, because
				// insertIntoMultiLangAuditTable copies the history rows out of the work table by
				// REQID and would find nothing once those rows are gone.
				insertIntoAuditTable(pConn , pEntity , lAction , "auth" , pReqId );
            // After authorizing the data is deleted from request table
            // and cache is refreshed.
            deleteFromMultiLangRequestTable(pConn,pEntity,pReqId);
            // The whole cache is rebuilt from the master table rather than patched, so the new
            // values are served only after this returns; a rebuild failure still throws after the
            // master changes were already issued on this connection.
            refreshCache(pConn);
          }
      }
      catch(OWException owe)
            {
                  // Workflow exceptions pass through without further logging here, since the
                  // helpers called above log before throwing them.
                  throw owe;
            }
            catch(OWFatalException owe)
         {
            throw owe;
         }
            catch(Exception e)
            {
                  mLog.fatal("Exception in authorize ", e);
              OWFatalException owfe = new OWFatalException("WF-10001");
              owfe.initCause(e);
              throw owfe;
            }
      }
/**
   * This function inserts a new record into the master table.
   * This is only for enquiry record.
   * @param pConn Connection
   * @param pReqId request id
   * @param pElementId ElementId
   * @param pUserId : assigns user id with authoriser id
   * @param isEnquiry : boolean
   * @param pElementKey
   * @return void
   * @throws OWFatalException
   */
	private void insertRecord(Connection pConn,int pReqId,int pElementId,String pUserId, boolean isEnquiry,String pElementKey)
	throws OWException,OWFatalException
	{
	  if(mLog.isDebugEnabled())mLog.debug("Inside insertRecord pReqId = "+pReqId);
	  StringBuffer lStrQuery = null;
	  PreparedStatement lPrepareStatement = null;
	
	  // Enquiry rows are copied with the enquiry id in PRODUCT_DOCTYPE_ID and without ELEMENT_KEY;
	  // other records go through the five-argument overload, which puts the id into ELEMENT_ID
	  // instead.
	  if(isEnquiry)
	  {
			try
			   {
			         lStrQuery = new StringBuffer();
			         // First get the record to be autorized from the request table
			         // then insert into the mater table.
			
			         lStrQuery.append(" INSERT INTO TB_MULTILANG_MASTER")
			         				  .append("(SEQ_NO,LANG_CODE,VALUE,MAKER_ID,MAKER_DATE,")
			         				  .append("PRODUCT_DOCTYPE_ID,ELEMENT_ID,PRODUCT_DOCTYPE_FLAG,ENTITY_NAME,")
			         				  .append("ENTITY_PROPERTY,")
			         				  .append("GRIDID,GRIDROWNO,")
									  .append("AUTHORISER_ID,AUTHORISED_DATE)");
			
			         // INSERT ... SELECT copies every work row of the request in one statement,
			         // keeping SEQ_NO, language, value, maker and grid columns, overriding
			         // PRODUCT_DOCTYPE_ID with the first placeholder, and stamping the authoriser
			         // from the second placeholder with the database SYSDATE as authorised date.
			         lStrQuery.append(" SELECT SEQ_NO,LANG_CODE,VALUE,MAKER_ID,MAKER_DATE,")
						.append("?, ELEMENT_ID, PRODUCT_DOCTYPE_FLAG,ENTITY_NAME,").append("ENTITY_PROPERTY,").append("GRIDID,GRIDROWNO,")
						.append("?, SYSDATE FROM TB_MULTILANG_WORK ");
			         lStrQuery.append(" WHERE REQID = ? ");
			
			    lPrepareStatement = pConn.prepareStatement(lStrQuery.toString());
			    if(mLog.isDebugEnabled()) mLog.debug("Query :: "+lStrQuery.toString());
			
			    // Placeholders are numbered in text order: product doctype id, authoriser, request
			    // id. Example: pElementId 42, pUserId CHK1 and pReqId 900 copy all work rows with
			    // REQID 900 into the master table with PRODUCT_DOCTYPE_ID 42 and AUTHORISER_ID
			    // CHK1.
			    lPrepareStatement.setInt(1,pElementId);
			    lPrepareStatement.setString(2,pUserId);
			    lPrepareStatement.setInt(3,pReqId);
			
			    lPrepareStatement.executeUpdate();
			   }
			   catch(SQLException e)
			  {
	         // SQL errors log the statement text and carry WF-10002; any other exception in the
	         // block becomes WF-10001.
	         mLog.fatal("Query :: "+lStrQuery.toString());
			         mLog.fatal("Exception in inserting data in database",e);
		     OWFatalException owfe = new OWFatalException("WF-10002");
		     owfe.initCause(e);
		     throw owfe;
			   }
			   catch(Exception e)
			   {
			         mLog.fatal("Exception in inserting data in database",e);
			         OWFatalException owfe = new OWFatalException("WF-10001");
				 owfe.initCause(e);
				 throw owfe;
			   }
			  finally
			  {
	        // The statement is closed on success and on failure alike.
	        DBResourceUtil.closeResource(lPrepareStatement);
	      }
  	 }
  	 else
  	 {
		 if(mLog.isDebugEnabled()) mLog.debug("isEnquiry is false");
		 insertRecord(pConn,pReqId,pElementId,pUserId,pElementKey);
  	 }
  if(mLog.isDebugEnabled())mLog.debug("Leaving insertRecord");
 }
/**
   * This fucntion deletes a record from master table.
   * For an enquiry record it deletes by product doctype id and the enquiry flag.
   * @param pConn Connection
   * @param pElementId - the element id
   * @param isEnquiry : boolean 
   * @param pElementKey - the element key
   * @param pEntityName - the entity name
   * @return void
   * @throws OWFatalException
*/
  private void deleteFromMultiLangMasterTable(Connection pConn, int pElementId,boolean isEnquiry,String pElementKey,String pEntityName) throws OWFatalException
  {
  if(mLog.isDebugEnabled())mLog.debug("Entering deleteFromMultiLangDetailsMasterTable");
   StringBuffer lStrQuery = null;
   PreparedStatement lPrepareStatement = null;
   // Enquiries are deleted by product doctype id and flag E, regardless of pElementKey and
   // pEntityName; other records delegate to the four-argument overload.
   if(isEnquiry)
   {
	     try
	     {
	       lStrQuery = new StringBuffer();
	
	       lStrQuery.append("DELETE FROM ")
		 	    .append(mWFSchema)
		 	    .append("TB_MULTILANG_MASTER WHERE");
	       // Matches the enquiry's rows as the enquiry insert writes them: its id in
	       // PRODUCT_DOCTYPE_ID, with the enquiry flag "E".
	       lStrQuery.append(" PRODUCT_DOCTYPE_ID = ? AND PRODUCT_DOCTYPE_FLAG = ?");
	
	       lPrepareStatement = pConn.prepareStatement(lStrQuery.toString());
	       lPrepareStatement.setInt(1,pElementId);
	       // The flag is bound as the literal E, and pElementId here holds the product doctype id
	       // chosen in authorize, matching what the enquiry insert wrote.
	       lPrepareStatement.setString(2,"E");
	       if(mLog.isDebugEnabled())mLog.debug("Query "+lStrQuery.toString());
	       lPrepareStatement.executeUpdate();
	
	    }
	     catch(SQLException e){
		     mLog.fatal("Query "+lStrQuery.toString());
		     mLog.fatal("Exception in deleting data in database" ,e);
		     OWFatalException owfe = new OWFatalException("WF-10002");
		     owfe.initCause(e);
		     throw owfe;
	    }
	  	 catch(Exception e)
	  	 {
		     mLog.fatal("Exception in deleting data in database" ,e);
		     OWFatalException owfe = new OWFatalException("WF-10001");
		     owfe.initCause(e);
		     throw owfe;
	  	 }
	  	 finally
	  	 {
	          DBResourceUtil.closeResource(lPrepareStatement);
	   	 }
  }
  else
  {
	  if(mLog.isDebugEnabled()) mLog.debug("isEnquiry is false");
	  deleteFromMultiLangMasterTable(pConn,pElementId,pElementKey,pEntityName);
  }
  if(mLog.isDebugEnabled())mLog.debug("Leaving deleteFromMultiLangDetailsMasterTable");
}
/**
   * This fucntion inserts a new record into master table from request table.
   * @param pConn Connection
   * @param pReqId request id
   * @param pElementId ElementId
   * @param pUserId authoriser id
   * @param pElementKey ElementKey
   * @return void
   * @throws OWFatalException
 */
 private void insertRecord(Connection pConn,int pReqId,int pElementId,String pUserId,String pElementKey)
        throws OWException,OWFatalException
{
  if(mLog.isDebugEnabled())mLog.debug("Inside insertRecord pReqId = "+pReqId);
  StringBuffer lStrQuery = null;
  PreparedStatement lPrepareStatement = null;
  try
  {
        lStrQuery = new StringBuffer();
    //First get the record to be autorized from the request table
    //then insert into the mater table.

    lStrQuery.append(" INSERT INTO TB_MULTILANG_MASTER")
  				  .append("(SEQ_NO,LANG_CODE,VALUE,MAKER_ID,MAKER_DATE,")
  				  .append("PRODUCT_DOCTYPE_ID,ELEMENT_ID,PRODUCT_DOCTYPE_FLAG,ENTITY_NAME,")
  				  .append("ENTITY_PROPERTY,ELEMENT_KEY,")
  				  .append("GRIDID,GRIDROWNO,")
				  .append("AUTHORISER_ID,AUTHORISED_DATE)");
    
    // Unlike the enquiry copy, ELEMENT_ID is overridden by the first placeholder, while
    // PRODUCT_DOCTYPE_ID and ELEMENT_KEY are copied unchanged from the work rows.
    lStrQuery.append(" SELECT SEQ_NO,LANG_CODE,VALUE,MAKER_ID,MAKER_DATE,")
		.append("PRODUCT_DOCTYPE_ID, ?, PRODUCT_DOCTYPE_FLAG,ENTITY_NAME,")
		.append("ENTITY_PROPERTY,ELEMENT_KEY,")
		.append("GRIDID,GRIDROWNO,")
		.append("?, SYSDATE FROM TB_MULTILANG_WORK ");
    // A zero pReqId switches the source filter to ELEMENT_KEY, so every work row carrying that key
    // is copied whatever request it belongs to. Example: pReqId 0 and key K7 copy all work rows
    // whose ELEMENT_KEY is K7.
    if(pReqId != 0){
    	lStrQuery.append(" WHERE REQID = ? ");
	}
	else{		
		lStrQuery.append(" WHERE ELEMENT_KEY = ? ");
	}
    lPrepareStatement = pConn.prepareStatement(lStrQuery.toString());
    if(mLog.isDebugEnabled()) mLog.debug("Query :: "+lStrQuery.toString());
    lPrepareStatement.setInt(1,pElementId);
    lPrepareStatement.setString(2,pUserId);
    // This branch must mirror the one that built the WHERE clause, otherwise the third placeholder
    // gets a value of the wrong type.
    if(pReqId != 0){
    	lPrepareStatement.setInt(3,pReqId);
	}
	else{		
    	lPrepareStatement.setString(3,pElementKey);
	}

    lPrepareStatement.executeUpdate();

   }

   catch(SQLException e)
   {
         mLog.fatal("Query :: "+lStrQuery.toString());
         mLog.fatal("Exception in inserting data in database",e);
     OWFatalException owfe = new OWFatalException("WF-10002");
     owfe.initCause(e);
     throw owfe;
   }

   catch(Exception e)
   {
         mLog.fatal("Exception in inserting data in database",e);
         OWFatalException owfe = new OWFatalException("WF-10001");
     owfe.initCause(e);
     throw owfe;
   }
  finally
  {
        DBResourceUtil.closeResource(lPrepareStatement);
      }
  if(mLog.isDebugEnabled())mLog.debug("Leaving insertRecord");
 }
 /**
   * Audits the rejection and deletes the records of the request id from the request table
   * @param pConn Connection
   * @param pEntity IMultilingualEntity
   * @param pReqId request id
   * @return void
   * @throws OWException and OWFatalException 
   */
  public void reject(Connection pConn , IMultilingualEntity pEntity , int pReqId)throws OWException,OWFatalException
  {
       if(mLog.isDebugEnabled()) mLog.debug("Inside store reject");
       try
       {
	      // The audit keeps each work row's action; the status "reject" goes into ACTION_STATUS.
	      insertIntoAuditTable(pConn,pEntity,"new","reject",pReqId);
              // The audit runs first because it copies the request's work rows, which
              // deleteFromRequestTable then removes; the master table and the cache are not
              // touched on rejection.
              deleteFromRequestTable(pConn,pEntity,pReqId);
       }
       catch(OWException owe)
	   {	 	     
	      throw owe;
	   }
       catch(OWFatalException owe)
	   {	 	     
	          throw owe;
	   }
       catch(Exception e)
	   {
	         mLog.fatal("Exception in inserting data in database",e);
		 OWFatalException owfe = new OWFatalException("WF-10001");
		 owfe.initCause(e);
		 throw owfe;
	   }
 }
  /**
  * The putRowInCache is used to set the key and value in the cache.
  * @param lPrimaryKey Product_Element_Entity_Property_PrimaryKey
  * @param pMultilangMap HashMap which contains the multilingual values of the key.
  * @return void
  * 
*/
 private void putRowInCache(Product_Element_Entity_Property_PrimaryKey lPrimaryKey,HashMap pMultilangMap)
 {
	// Each call wraps the map with its key and puts it into the MULTILINGUAL region. Any exception
	// is logged and swallowed, so one failing entry does not stop buildMultilangCache from loading
	// the remaining keys.
	try{
    	CachedObject pLocObj = new CachedObject(pMultilangMap,lPrimaryKey,0);
    	CacheMap.putCache(pLocObj,"MULTILINGUAL",true);
    }catch(Exception e)
    {
    	mLog.fatal("Error in putRowInCache ",e);
    }
 }
  /**
	* The refreshCache rebuilds the multilingual cache from the database.
	* @param pConn Connectin
	* @return void
	* @throws OWFatalException
	* 
*/
 public void refreshCache(Connection pConn)throws OWFatalException
 {
     if(mLog.isDebugEnabled())mLog.debug("Entering refreshCache");
     // A refresh is a full rebuild: every qualifying master row is read again and each key is put
     // back into the cache.
     buildMultilangCache(pConn);
     if(mLog.isDebugEnabled())mLog.debug("Leaving refreshCache");
 }
 /**
	* The buildMultilangCache builds the cache for the Multilingual data, including the additional entities configured in the Properties File.
	* @param pConn -Connection
	* @return void
	* @throws OWFatalException
	* 
*/
 public void buildMultilangCache(Connection pConn)throws OWFatalException
 {
     if(mLog.isDebugEnabled())mLog.debug("Entering buildMultilangCache");
     ResultSet lRst = null;
     Statement stmt = null;
     String lElementKey = "0";
     // Each current key column has a matching previous value. The -1 sentinels mean no row has
     // been read yet, so the first row never triggers a flush of an empty group.
     String lPrevElementKey = "-1";
     int lproductDocTypeId = 0;
     int lPrevProductDocTypeId = -1;
     int lElementId = 0; // setting element id as 0 by default
     int lPrevElementId = -1;
     String lProductDocTypeFlag = "0";
     String lPrevProductDocTypeFlag = "-1";
     String lEntityName = "0";
     String lPrevEntityName = "-1";
     String lEntityProperty = "0";
     String lPrevEntityProperty = "-1";
     // lMultilangMap maps language code to value for one key; lFinalMap maps the entity property
     // to that map and is the value placed in the cache.
     HashMap lMultilangMap = new HashMap();
     HashMap lFinalMap = new HashMap();
     Product_Element_Entity_Property_PrimaryKey lPrimaryKey = null;
     // Get the additional entities from the Properties File.
     StringBuffer lStrNonBPSEntities = new StringBuffer();
     String lNonBPSEntity = null;
     // Extra entity names come from numbered properties NONBPS_MULTILANG_ENTITY_1, _2 and so on.
     // The loop stops at the first missing or empty number, so a gap in the numbering hides every
     // later entry.
     String lstr = "NONBPS_MULTILANG_ENTITY_";
     
     //Reading all NONBPS Entities from Properties file
     for(int cntr = 1;cntr>0;cntr++)
     {
            lNonBPSEntity = PropertiesReader.getProperty(lstr+cntr);
            if(lNonBPSEntity == null || "".equals(lNonBPSEntity))
            	break;
            // A comma goes before every entry after the first, because the buffer already holds at
            // least the two quote characters of the first entry. Example: ABC and DEF give
            // 'ABC','DEF'.
            if(lStrNonBPSEntities.length() > 1)
                  lStrNonBPSEntities.append(",");
            lStrNonBPSEntities.append("'");
            lStrNonBPSEntities.append(lNonBPSEntity);
            lStrNonBPSEntities.append("'");
     }
     // The six fixed entity names are always queried; configured names join the same IN list, and
     // with none configured the list ends after MASTERMENU.
     StringBuffer lSqlQuery = new StringBuffer();
     lSqlQuery.append("SELECT PRODUCT_DOCTYPE_ID,PRODUCT_DOCTYPE_FLAG,ELEMENT_ID,ELEMENT_KEY,ENTITY_NAME,ENTITY_PROPERTY,")
  		    .append("LANG_CODE,VALUE FROM ")
  		    .append(mWFSchema)
			.append("TB_MULTILANG_MASTER ")
  		    .append(" WHERE ENTITY_NAME IN('PRODUCT','PROCESS','TASK','QUEUE','MENU','MASTERMENU' ");
     if(lStrNonBPSEntities.length() > 1){
          lSqlQuery.append(",");
          lSqlQuery.append(lStrNonBPSEntities);
     }
     // The ORDER BY keeps rows of one key, including ELEMENT_KEY, next to each other, which the
     // change detection below relies on.
     lSqlQuery.append(") ORDER BY PRODUCT_DOCTYPE_ID,PRODUCT_DOCTYPE_FLAG,ELEMENT_ID,ELEMENT_KEY,ENTITY_NAME,ENTITY_PROPERTY");
     if(mLog.isDebugEnabled()) mLog.debug("refreshCache Query:"+lSqlQuery.toString());
     try
     {
        	// A plain Statement is enough because the query has no placeholders; its variable
        	// parts, the schema and configured names, are already in the text.
        	stmt = pConn.createStatement();
            lRst = stmt.executeQuery(lSqlQuery.toString());
            // Rows arrive sorted by the key columns, so one pass can group them: each row either
            // continues the current key or first flushes the finished group to the cache and
            // starts a new one.
            while(lRst.next())
            {
            	lproductDocTypeId = lRst.getInt("PRODUCT_DOCTYPE_ID");
            	lElementId = lRst.getInt("ELEMENT_ID");
            	lElementKey = lRst.getString("ELEMENT_KEY");
                  lProductDocTypeFlag = lRst.getString("PRODUCT_DOCTYPE_FLAG");
                  lEntityName = lRst.getString("ENTITY_NAME");
                  // Together with the five values above, ENTITY_PROPERTY forms the key compared
                  // against the previous row. A null ELEMENT_KEY is skipped in that comparison, so
                  // it never starts a new group on its own.
                  lEntityProperty = lRst.getString("ENTITY_PROPERTY");
                  // we found difference in primary key then we will create new key for PKey
                  if((lproductDocTypeId != lPrevProductDocTypeId && lPrevProductDocTypeId != -1) 
                  	|| (lElementId != lPrevElementId && lPrevElementId != -1) || 
                  	((!lProductDocTypeFlag.equals(lPrevProductDocTypeFlag)) && !("-1".equals(lPrevProductDocTypeFlag))) || 
                  	((!lEntityName.equals(lPrevEntityName)) && !("-1".equals(lPrevEntityName))) ||
                  	((! lEntityProperty.equals(lPrevEntityProperty)) && !("-1".equals(lPrevEntityProperty))) || 
                  	(lElementKey != null && ! lElementKey.equals(lPrevElementKey) && !("-1".equals(lPrevElementKey))))
                  {
            			// The finished group goes to the cache under the key built from its own
            			// rows; only after that is the key rebuilt from the current row.
            			putRowInCache(lPrimaryKey,lFinalMap);
            			if(mLog.isDebugEnabled())mLog.debug("lPrimaryKey:"+lPrimaryKey+" lFinalMap:"+lFinalMap);
            			lPrimaryKey = new Product_Element_Entity_Property_PrimaryKey(lRst.getInt("ELEMENT_ID"),
            											lRst.getString("ENTITY_NAME"),
            											lRst.getString("ENTITY_PROPERTY"),
            											lRst.getString("PRODUCT_DOCTYPE_FLAG"),
            											lRst.getInt("PRODUCT_DOCTYPE_ID"),
            											lRst.getString("ELEMENT_KEY"));
            			// New maps start the next group, so its values do not mix with those just
            			// flushed.
            			lMultilangMap = null;
                        lMultilangMap = new HashMap();
                        lFinalMap = null;
                        lFinalMap = new HashMap();  
            	}
            	else
            	{
            		// Rebuilt on every row with the current values, so a key exists even when the
            		// first row of the result is processed.
            		lPrimaryKey = new Product_Element_Entity_Property_PrimaryKey(lRst.getInt("ELEMENT_ID"),
						lRst.getString("ENTITY_NAME"),
						lRst.getString("ENTITY_PROPERTY"),
						lRst.getString("PRODUCT_DOCTYPE_FLAG"),
						lRst.getInt("PRODUCT_DOCTYPE_ID"),
						lRst.getString("ELEMENT_KEY"));
            	}
                // A second value for the same language under one key overwrites the first, so the
                // cache keeps one value per language; the ORDER BY does not include LANG_CODE or
                // SEQ_NO, so which value remains is not fixed by the query.
                lMultilangMap.put(lRst.getString("LANG_CODE"),lRst.getString("VALUE"));
                // The final map holds a single entry because ENTITY_PROPERTY is part of the key.
                // Example: rows EN Review and FR Revue for TASK/TASKLABEL of element 5 build
                // {TASKLABEL={EN=Review, FR=Revue}}; a following row for element 6 flushes that
                // map under element 5's key.
                lFinalMap.put(lRst.getString("ENTITY_PROPERTY"),lMultilangMap);
                
                // storing previous element and enetity name
                lPrevElementId = lElementId;
                lPrevEntityName = lEntityName;
                lPrevEntityProperty = lEntityProperty;
                lPrevProductDocTypeFlag = lProductDocTypeFlag;
                lPrevProductDocTypeId = lproductDocTypeId;
                lPrevElementKey = lElementKey;
            }
            // Flushes the last group, which the loop never flushes because no later row differs
            // from it.
            putRowInCache(lPrimaryKey,lFinalMap);
            if(mLog.isDebugEnabled())mLog.debug("lPrimaryKey:"+lPrimaryKey+" lFinalMap:"+lFinalMap);
     }
     catch(SQLException e)
     {
           mLog.fatal("Exception in Fetching data from database",e);
           OWFatalException owfe = new OWFatalException("WF-10002");
           owfe.initCause(e);
           throw owfe;
     }
     catch(Exception e)
     {
           mLog.fatal("Exception in Fetching data from database",e);
           OWFatalException owfe = new OWFatalException("WF-10001");
           owfe.initCause(e);
           throw owfe;
     }
     finally
  	 {
           // Errors while closing are only logged, so they cannot replace an exception already
           // thrown from the try block.
           try
   		{
   			if(lRst != null)
   			{
   	  			lRst.close();
   			}
   			if(stmt != null)
   			{
   	  			stmt.close();
   			}
   		}
   		catch(Exception e)
   		{
   	  		mLog.fatal("Exception in finally",e);
   		}
  	}
    if(mLog.isDebugEnabled())mLog.debug("Leaving buildMultilangCache");
 }
  /**
	* The deleteFromRequestTable delete a record from request table.
	* @param pConn Connection
	* @param lEntity IMultilingualEntity
	* @param pReqId request id
	* @return void
	* @throws OWException and OWFatalException.
	* 
*/
  public void deleteFromRequestTable(Connection pConn ,IMultilingualEntity lEntity , int pReqId)throws OWException,OWFatalException
  {
      if(mLog.isDebugEnabled())mLog.debug("Inside deleteFromRequestTable ");
      try
      {
           // Which rows go depends on the first entity's name: REFDATAPROPERTY removes rows by
           // element key across requests, anything else removes the other rows of this request.
           deleteFromMultiLangRequestTable(pConn,lEntity,pReqId);
      }       
      catch (OWFatalException e) 
      {
             throw e;
      }
      catch(Exception e)
      {
         mLog.fatal("Exception in inserting data in database",e);
 		 OWFatalException owfe = new OWFatalException("WF-10001");
 		 owfe.initCause(e);
		 throw owfe;
      }
  }
  	/**
   * Gets the authorized records from the master table matching the given entity
   * 
   * @param pConn              Connection
   * @param pMultiLangEntity   WFMultiLang_Entity
   * @return                   List of WFMultiLang_Entity
   * @throws OWFatalException
   */
  
   private  List<WFMultiLang_Entity> getMultiLangAuthData(Connection pConn,WFMultiLang_Entity pMultiLangEntity)throws OWFatalException
   {
		if(mLog.isDebugEnabled())mLog.debug("Inside getMultiLangUnAuthData pMultiLangEntity:"+pMultiLangEntity);
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		int lRecordId = 0;
		String lEntityName = pMultiLangEntity.getEntityName();
		int lElementId=pMultiLangEntity.getElementId();
		List<WFMultiLang_Entity> lWFMultiLang_EntityList = new ArrayList();
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append(" PRODUCT_DOCTYPE_ID,ELEMENT_ID,PRODUCT_DOCTYPE_FLAG,ENTITY_NAME,ENTITY_PROPERTY,LANG_CODE,VALUE,SEQ_NO,ELEMENT_KEY,GRIDID,GRIDROWNO ");
		lSqlQuery.append(" FROM ")
				.append(mWFSchema).append("TB_MULTILANG_MASTER ");
		// Binding order is entity name, element id, product doctype id, flag, and then the
		// optional element key as the fifth placeholder.
		lSqlQuery.append( " WHERE ENTITY_NAME=? AND ELEMENT_ID=?");
		lSqlQuery.append(" AND PRODUCT_DOCTYPE_ID=? AND PRODUCT_DOCTYPE_FLAG=?");
		
		// A null or empty element key drops the ELEMENT_KEY filter, so rows of every key stored
		// for the element match.
		if(pMultiLangEntity.getElementKey() != null && !pMultiLangEntity.getElementKey().equals(""))
		{
			lSqlQuery.append(" AND ELEMENT_KEY=?");
		}
		if(mLog.isDebugEnabled())mLog.debug("getMultiLangAuthData Query:"+lSqlQuery.toString());
		try
		{
			// For Product doctype
			if(!"E".equals(pMultiLangEntity.getProductDoctypeFlag()))
			{
				stmt = pConn.prepareStatement(lSqlQuery.toString());
				stmt.setString(1,lEntityName);
				stmt.setInt(2,lElementId);
				stmt.setInt(3,pMultiLangEntity.getProductDoctypeId());
				stmt.setString(4,pMultiLangEntity.getProductDoctypeFlag());
				if(pMultiLangEntity.getElementKey() != null && !pMultiLangEntity.getElementKey().equals(""))
				{
					stmt.setString(5,pMultiLangEntity.getElementKey());
				}
			}
			// For Enquiry
			else
			{
				lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT ");
				lSqlQuery.append(" PRODUCT_DOCTYPE_ID,ELEMENT_ID,PRODUCT_DOCTYPE_FLAG,ENTITY_NAME,ENTITY_PROPERTY ,LANG_CODE,VALUE,SEQ_NO,ELEMENT_KEY,GRIDID,GRIDROWNO ");
				lSqlQuery.append(" FROM ")
						.append(mWFSchema).append("TB_MULTILANG_MASTER ");
				lSqlQuery.append( " WHERE ");
				lSqlQuery.append(" PRODUCT_DOCTYPE_ID=? AND PRODUCT_DOCTYPE_FLAG=?");
				stmt = pConn.prepareStatement(lSqlQuery.toString());
				stmt.setInt(1,pMultiLangEntity.getProductDoctypeId());
				stmt.setString(2,pMultiLangEntity.getProductDoctypeFlag());
			}
			
			if(mLog.isDebugEnabled())mLog.debug("getMultiLangAuthData Query:"+lSqlQuery.toString());
			
			lRst = stmt.executeQuery();

			while(lRst.next())
			{
				// One entity is returned per master row, so a property with three language values
				// yields three entries; getAuthViewData passes the list through distinctEntities
				// before expanding each record.
				WFMultiLang_Entity wfMultiLang_Entity = new WFMultiLang_Entity();
				
				wfMultiLang_Entity.setProductDoctypeId(lRst.getInt("PRODUCT_DOCTYPE_ID"));
				wfMultiLang_Entity.setElementId(lRst.getInt("ELEMENT_ID"));
				wfMultiLang_Entity.setProductDoctypeFlag(lRst.getString("PRODUCT_DOCTYPE_FLAG"));
				wfMultiLang_Entity.setEntityName(lRst.getString("ENTITY_NAME"));
				wfMultiLang_Entity.setEntityProperty(lRst.getString("ENTITY_PROPERTY"));
				wfMultiLang_Entity.setLangCode(lRst.getString("LANG_CODE"));
				wfMultiLang_Entity.setValue(lRst.getString("VALUE"));
				wfMultiLang_Entity.setSeqNo(lRst.getInt("SEQ_NO"));
				if(pMultiLangEntity.getElementKey() != null && !pMultiLangEntity.getElementKey().equals(""))
				{
					// ELEMENT_KEY is copied only when the query filtered on it, so unkeyed lookups
					// return entities without an element key.
					wfMultiLang_Entity.setElementKey(lRst.getString("ELEMENT_KEY"));
				}
				wfMultiLang_Entity.setGridId(lRst.getInt("GRIDID"));
				wfMultiLang_Entity.setGridRowNo(lRst.getInt("GRIDROWNO"));
				lWFMultiLang_EntityList.add(wfMultiLang_Entity);
						
			}
			
		}
		catch(SQLException e)
		{
			mLog.fatal("Exception in Fetching data from database",e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in Fetching data from database",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{
			try
			{
				if(lRst != null)
				{
					lRst.close();
				}
				if(stmt != null)
				{
					stmt.close();
				}
			}
			catch(Exception e)
			{
				mLog.fatal("Exception in finally",e);
			}
		}
		if(mLog.isDebugEnabled())mLog.debug("Leaving getMultiLangAuthData lRecordList:"+lWFMultiLang_EntityList);
		return lWFMultiLang_EntityList;
   }
      
   
   /**
    * Fills pMultiLangEntity with every authorised value of the record identified by
    * pTempWFMultiLang_Entity's product doctype id, element id, flag, entity name and property, and
    * returns that same object. Values are grouped by language into lists in SEQ_NO order, each
    * escaped by replaceSpecialCharacterInString; scalar fields such as language code and value
    * come from the last row read. The element key is not part of the filter.
    */
   private WFMultiLang_Entity getMultiLangAuthData(Connection pConn,WFMultiLang_Entity pMultiLangEntity,WFMultiLang_Entity pTempWFMultiLang_Entity)throws OWFatalException
   {
			if(mLog.isDebugEnabled())mLog.debug("Inside getMultiLangDetailsAuthData");
			ResultSet lRst = null;
			PreparedStatement stmt = null;
			HashMap lMultiLangMap = new HashMap();
			String lPrevLangCode = "";
			String lCurrLangCode = "";
			String lEntityProperty = "";
			int lElementId = 0;
			int lproductDocTypeId = 0;
			String lproductDocTypeFlag = "";
			String value = "";
			String lEntityName = "";
			String lMakerId = "";
			String lRefPrimaryKeyValues = "";
			int lGridId = 0;
			int lGridRowNo = 0;
			ArrayList lValuesList = new ArrayList();
			try
			{
				StringBuffer lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT ");
				lSqlQuery.append("LANG_CODE,VALUE,PRODUCT_DOCTYPE_ID,PRODUCT_DOCTYPE_FLAG,ENTITY_PROPERTY,ENTITY_NAME,ELEMENT_ID,MAKER_ID,ELEMENT_KEY,GRIDID,GRIDROWNO ");
				lSqlQuery.append(" FROM ")
						.append(mWFSchema).append("TB_MULTILANG_MASTER WHERE");
				lSqlQuery.append(" PRODUCT_DOCTYPE_ID=?");
				lSqlQuery.append(" AND  ELEMENT_ID=?");
				lSqlQuery.append(" AND PRODUCT_DOCTYPE_FLAG =? ");
				lSqlQuery.append(" AND ENTITY_NAME=? ");
				lSqlQuery.append(" AND  ENTITY_PROPERTY=?");
			
				// Sorting by language and then SEQ_NO lets the loop close a language's list as
				// soon as the code changes, and keeps each list in sequence order.
				lSqlQuery.append(" ORDER BY LANG_CODE,SEQ_NO");
	
				if(mLog.isDebugEnabled())mLog.debug("getMultiLangDetailsAuthData Query:"+lSqlQuery.toString());
	
				stmt = pConn.prepareStatement(lSqlQuery.toString());
				stmt.setInt(1,pTempWFMultiLang_Entity.getProductDoctypeId());
				stmt.setInt(2,pTempWFMultiLang_Entity.getElementId());
				stmt.setString(3,pTempWFMultiLang_Entity.getProductDoctypeFlag());
				stmt.setString(4,pTempWFMultiLang_Entity.getEntityName());
				stmt.setString(5,pTempWFMultiLang_Entity.getEntityProperty());
				lRst = stmt.executeQuery();
				
				while (lRst.next())
				{
					lCurrLangCode = lRst.getString(1);
					// A new language code flushes the previous list; the empty starting code is
					// skipped so the first row never flushes anything. Codes are compared ignoring
					// case.
					if(!lCurrLangCode.equalsIgnoreCase(lPrevLangCode) && !lPrevLangCode.equalsIgnoreCase(""))
					{
						lMultiLangMap.put(lPrevLangCode,lValuesList);
						lValuesList = null;
						lValuesList = new ArrayList();
					}
					// Values are stored escaped. Example: rows EN/1 A, EN/2 B and FR/1 C give
					// {EN=[A, B], FR=[C]}.
					lValuesList.add(replaceSpecialCharacterInString(lRst.getString(2)));
					lPrevLangCode = lCurrLangCode;
					lEntityProperty = lRst.getString(5);
					lproductDocTypeId=lRst.getInt(3);
					lproductDocTypeFlag=lRst.getString(4);
					lEntityName=lRst.getString(6);
					lElementId=lRst.getInt(7);
					lMakerId = lRst.getString(8);
					lRefPrimaryKeyValues = lRst.getString(9);
					lGridId = lRst.getInt(10);
		            lGridRowNo = lRst.getInt(11);
					value = lRst.getString(2);
				}
				// Flushes the list of the last language; with no matching rows this stores an
				// empty list under the empty starting code.
				lMultiLangMap.put(lPrevLangCode,lValuesList);
				if(mLog.isDebugEnabled())mLog.debug("lMultiLangMap:"+lMultiLangMap);
				
				if(mLog.isDebugEnabled())mLog.debug("lEntityProperty:"+lEntityProperty+" lEntityName:"+lEntityName+" lElementId:"+lElementId);
				// The passed-in object is filled and returned, so each call needs a fresh target
				// when several results are kept side by side.
				pMultiLangEntity.setMultiLangMap(lMultiLangMap);
				pMultiLangEntity.setEntityProperty(lEntityProperty);
				pMultiLangEntity.setEntityName(lEntityName);
				pMultiLangEntity.setElementId(lElementId);
				pMultiLangEntity.setMakerID(lMakerId);
				pMultiLangEntity.setProductDoctypeFlag(lproductDocTypeFlag);
				pMultiLangEntity.setProductDoctypeId(lproductDocTypeId);
				pMultiLangEntity.setLangCode(lCurrLangCode);
				pMultiLangEntity.setValue(value);
				// The master ELEMENT_KEY of the last row goes into the primary key values, the
				// field that insertIntoMultiLangRequestTable writes back as ELEMENT_KEY.
				pMultiLangEntity.setPrimaryKeyValues(lRefPrimaryKeyValues);
				pMultiLangEntity.setGridId(lGridId);
				pMultiLangEntity.setGridRowNo(lGridRowNo);
			}
			catch(SQLException e)
			{
				mLog.fatal("Exception in Fetching data from database",e);
				OWFatalException owfe = new OWFatalException("WF-10002");
				owfe.initCause(e);
				throw owfe;
			}
			catch(Exception e)
			{
				mLog.fatal("Exception in Fetching data from database",e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
			finally
			{
				try
				{
					if(lRst != null)
					{
						lRst.close();
					}
					if(stmt != null)
					{
						stmt.close();
					}
				}
				catch(Exception e)
				{
					mLog.fatal("Exception in finally",e);
				}
			}
			if(mLog.isDebugEnabled())mLog.debug("Leaving getMultiLangDetailsAuthData lWFMultiLang_Entity:"+pMultiLangEntity);
			return pMultiLangEntity;
	}

   /**
    * Replaces pEntity's multilingual array with the full authorised values of each distinct record
    * found for its entities, and returns pEntity. Each non-null input is looked up in the master
    * table, reduced to one entity per record and expanded into a language map. Each non-null input
    * rebuilds the result array, so the array set on pEntity holds the records of the last non-null
    * input; when every slot is null, the array is set to null.
    */
   public  IMultilingualEntity getAuthViewData(Connection pConn , IMultilingualEntity pEntity )throws OWException,OWFatalException
   {
   	if(mLog.isDebugEnabled())mLog.debug("Inside getAuthViewData , pEntity=  "+pEntity );
   	try
   	{
   		WFMultiLang_Entity[] lWFMultiLang_EntitiesArr = pEntity.getMultiLangObject();
   		List<WFMultiLang_Entity> lWFMultiLang_EntityList = new ArrayList();
   		WFMultiLang_Entity[] lWFMultiLang_EntitiesRetArr =null;
   		if(lWFMultiLang_EntitiesArr != null && lWFMultiLang_EntitiesArr.length > 0)
   		{
   			WFMultiLang_Entity lWFMultiLang_Entity = new WFMultiLang_Entity();
   			for(int i=0; i<lWFMultiLang_EntitiesArr.length; i++)
   			{
   			    if(lWFMultiLang_EntitiesArr[i] != null)
   			    {
   			    	// distinctEntities is needed because the list read back holds one entity per
   			    	// language value, while each record should be expanded only once.
   			    	lWFMultiLang_EntityList = distinctEntities(getMultiLangAuthData(pConn,lWFMultiLang_EntitiesArr[i]));
   			    	int lWFMultiLang_EntityListSize=lWFMultiLang_EntityList.size();
   			    	lWFMultiLang_EntitiesRetArr = new WFMultiLang_Entity[lWFMultiLang_EntityListSize];
   			    	for(int j=0; j< lWFMultiLang_EntityListSize;j++)
   			    	{
   			    		WFMultiLang_Entity lTempWFMultiLang_Entity = lWFMultiLang_EntityList.get(j);
   			    		lWFMultiLang_EntitiesRetArr[j]=getMultiLangAuthData(pConn,lWFMultiLang_Entity,lTempWFMultiLang_Entity);
   			    		lWFMultiLang_Entity = null;
   			    		// A new target per record is needed because the detail lookup fills and
   			    		// returns the object it is given; reusing one would make every array slot
   			    		// point at the same object.
   			    		lWFMultiLang_Entity = new WFMultiLang_Entity();	
   			    	}
   			       
   			    }
   			}
   			pEntity.setMultiLangObject(lWFMultiLang_EntitiesRetArr);
   		}
   	}
   	catch(OWFatalException e)
	   {
		       throw e;
	   }       
	   catch(Exception e)
		   {
			      mLog.fatal("Exception in inserting data in database",e);
				  OWFatalException owfe = new OWFatalException("WF-10001");
				  owfe.initCause(e);
				  throw owfe;      
		   }
   	if(mLog.isDebugEnabled())mLog.debug("Leaving getAuthViewData , pEntity=  "+pEntity );
   	return pEntity;
  }
   
   
   
   /**
   * Gets the unauthorized detail of a particular record from the request table
   * 
   * @param pConn              Connection
   * @param pTempWFMultiLang_Entity   WFMultiLang_Entity holding the record keys and request id
   * @return                   WFMultiLang_Entity
   * @throws OWFatalException
   */
  
   
   private WFMultiLang_Entity getMultiLangUnAuthData(Connection pConn,WFMultiLang_Entity pTempWFMultiLang_Entity)throws OWFatalException
   {
			if(mLog.isDebugEnabled())mLog.debug("Inside getMultiLangDetailsUnAuthData");
			ResultSet lRst = null;
			PreparedStatement stmt = null;
			String lPrevLangCode = "";
			String lCurrLangCode = "";
			HashMap lMultiLangMap = new HashMap();
			WFMultiLang_Entity lWFMultiLang_Entity = new WFMultiLang_Entity();
			ArrayList lValuesList = new ArrayList();
			String lEntityProperty = "";
			String lProductDocTypeFlag = "";
			String lEntityName = "";
			int lProductDocTypeId = 0;
			int lElementId = 0;
			String value = "";
			int lGridId = 0;
			int lGridRowNo = 0;
			String lRefPrimaryKeyValues = "";
			try
			{	
				StringBuffer lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT ");
				lSqlQuery.append("LANG_CODE,VALUE,ENTITY_PROPERTY,ELEMENT_ID,PRODUCT_DOCTYPE_FLAG,PRODUCT_DOCTYPE_ID,ENTITY_NAME,ELEMENT_KEY,GRIDID,GRIDROWNO ");
				lSqlQuery.append(" FROM ")
						.append(mWFSchema).append(" TB_MULTILANG_WORK ").append(" WHERE");
				lSqlQuery.append(" PRODUCT_DOCTYPE_ID=?");
				lSqlQuery.append(" AND  ELEMENT_ID=?");
				lSqlQuery.append(" AND PRODUCT_DOCTYPE_FLAG =? ");
				lSqlQuery.append(" AND ENTITY_NAME=? ");
				lSqlQuery.append(" AND  ENTITY_PROPERTY=?");
				// The request id comes from the record entity, which getRecordId stamps with
				// setReqID, so only this request's pending values are read.
				lSqlQuery.append(" AND  REQID=?");
			
				lSqlQuery.append(" ORDER BY LANG_CODE,SEQ_NO");
	
				if(mLog.isDebugEnabled())mLog.debug("getMultiLangDetailsAuthData Query:"+lSqlQuery.toString());
	
				stmt = pConn.prepareStatement(lSqlQuery.toString());
				stmt.setInt(1,pTempWFMultiLang_Entity.getProductDoctypeId());
				stmt.setInt(2,pTempWFMultiLang_Entity.getElementId());
				stmt.setString(3,pTempWFMultiLang_Entity.getProductDoctypeFlag());
				stmt.setString(4,pTempWFMultiLang_Entity.getEntityName());
				stmt.setString(5,pTempWFMultiLang_Entity.getEntityProperty());
				stmt.setInt(6, pTempWFMultiLang_Entity.getReqID());
				
				lRst = stmt.executeQuery();
				
				while (lRst.next())
				{
					lCurrLangCode = lRst.getString(1);
					// Same language grouping as the authorised detail read: a changed code,
					// compared ignoring case, closes the previous language's list.
					if(!lCurrLangCode.equalsIgnoreCase(lPrevLangCode) && !lPrevLangCode.equalsIgnoreCase(""))
					{
						lMultiLangMap.put(lPrevLangCode,lValuesList);
						lValuesList = null;
						lValuesList = new ArrayList();
					}
					lValuesList.add(replaceSpecialCharacterInString(lRst.getString(2)));
					lPrevLangCode = lCurrLangCode;
					lEntityProperty = lRst.getString(3);
					lElementId=lRst.getInt(4);
					value = lRst.getString(2);
					lProductDocTypeFlag = lRst.getString(5);
					lProductDocTypeId = lRst.getInt(6);
					lEntityName = lRst.getString(7);
					lRefPrimaryKeyValues = lRst.getString(8);
					lGridId = lRst.getInt(9);
		            lGridRowNo = lRst.getInt(10);
				}
				lMultiLangMap.put(lPrevLangCode,lValuesList);
				if(mLog.isDebugEnabled())mLog.debug("lMultiLangMap:"+lMultiLangMap+" lEntityProperty:"+lEntityProperty+" lElementId:"+lElementId);
				lWFMultiLang_Entity.setMultiLangMap(lMultiLangMap);
				lWFMultiLang_Entity.setEntityProperty(lEntityProperty);
				lWFMultiLang_Entity.setElementId(lElementId);
				lWFMultiLang_Entity.setProductDoctypeFlag(lProductDocTypeFlag);
				lWFMultiLang_Entity.setProductDoctypeId(lProductDocTypeId);
				lWFMultiLang_Entity.setEntityName(lEntityName);
			    lWFMultiLang_Entity.setLangCode(lCurrLangCode);
			    lWFMultiLang_Entity.setValue(value);
			    // Here the work ELEMENT_KEY goes into the element key field, not into the primary
			    // key values as in the authorised detail read.
			    lWFMultiLang_Entity.setElementKey(lRefPrimaryKeyValues);
			    lWFMultiLang_Entity.setGridId(lGridId);
				lWFMultiLang_Entity.setGridRowNo(lGridRowNo);
				
			}
			catch(SQLException e)
			{
				mLog.fatal("Exception in Fetching data from database",e);
				OWFatalException owfe = new OWFatalException("WF-10002");
				owfe.initCause(e);
				throw owfe;
			}
			catch(Exception e)
			{
				mLog.fatal("Exception in Fetching data from database",e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
			finally
			{
				try
				{
					if(lRst != null)
					{
						lRst.close();
					}
					if(stmt != null)
					{
						stmt.close();
					}
				}
				catch(Exception e)
				{
					mLog.fatal("Exception in finally",e);
				}
			}
			if(mLog.isDebugEnabled())mLog.debug("Leaving getMultiLangDetailsUnAuthData , lWFMultiLang_Entity=  "+lWFMultiLang_Entity );
			return lWFMultiLang_Entity;
	  }
   /**
    * Replaces pEntity's multilingual array with the pending values of request pReqId and returns
    * pEntity. The entities already on pEntity only decide whether anything happens; the request id
    * alone selects the work rows. A null or empty array leaves pEntity unchanged.
    */
   public  IMultilingualEntity getUnAuthViewData(Connection pConn , IMultilingualEntity pEntity  , int pReqId)throws OWException,OWFatalException
   {
   	if(mLog.isDebugEnabled())mLog.debug("Inside getUnAuthViewData");
   	int lRecordId = 0;
   	List<WFMultiLang_Entity> lWFMultiLang_EntityList=new ArrayList();
   	if(mLog.isDebugEnabled())mLog.debug("Inside getUnAuthViewData , pEntity=  "+pEntity );
   	try
   	{
   		WFMultiLang_Entity[] lWFMultiLang_EntitiesArr = pEntity.getMultiLangObject();
   		if(lWFMultiLang_EntitiesArr != null && lWFMultiLang_EntitiesArr.length > 0)
   		{
			WFMultiLang_Entity lWFMultiLang_Entity = new WFMultiLang_Entity();
			// getRecordId without a filter returns one entity per work row of the request;
			// distinctEntities keeps one per record so each record is expanded once.
			lWFMultiLang_EntityList=distinctEntities(getRecordId(pConn,pReqId));
			int lRecordSize=lWFMultiLang_EntityList.size();
			// One slot per distinct record; each lookup returns a new entity, so no separate
			// target object is needed here.
			WFMultiLang_Entity[] lWFMultiLang_EntitiesRetArr = new WFMultiLang_Entity[lRecordSize];
			for(int j=0; j<lRecordSize;j++)
			{
				WFMultiLang_Entity pTempWFMultiLang_Entity = lWFMultiLang_EntityList.get(j);
				lWFMultiLang_Entity = getMultiLangUnAuthData(pConn,pTempWFMultiLang_Entity);
				lWFMultiLang_EntitiesRetArr[j] = lWFMultiLang_Entity;
			}
			pEntity.setMultiLangObject(lWFMultiLang_EntitiesRetArr);
   		}
   	}
   	catch(OWFatalException e)
	   {
	      mLog.fatal("Exception in inserting data in database",e);
		  throw e;
	   }

	   catch(Exception e)
	   {
	      mLog.fatal("Exception in inserting data in database",e);
		  OWFatalException owfe = new OWFatalException("WF-10001");
		  owfe.initCause(e);
		  throw owfe;      
		}
   	return pEntity;
  }
   
   
   
//Get the authorized data of the element grouped per entity property
	
	private List<WFMultiLang_Entity> getMultiLangAuthData(Connection pConn,WFMultiLang_Entity pOldMultiLangEntity,int pElement_ID)throws OWFatalException
	   {
			// Reads every master row of pOldMultiLangEntity's element id and splits them into one
			// entity per product doctype id, flag, element id, entity name and property, each
			// carrying its own language map. A group closes when any of those values changes from
			// the previous row.
			if(mLog.isDebugEnabled())mLog.debug("Inside getMultiLangDetailsAuthData");
			ResultSet lRst = null;
			PreparedStatement stmt = null;
			HashMap lMultiLangMap = new HashMap();
			String lPrevLangCode = "";
			String lCurrLangCode = "";
			String lEntityProperty = "";
			int lElementId = 0;
			int lproductDocTypeId = 0;
			String lproductDocTypeFlag = "";
			String value = "";
			String lEntityName = "";
			String lMakerId = "";
			ArrayList lValuesList = new ArrayList();
			List<WFMultiLang_Entity> wfMultiLang_EntityList = new ArrayList();
			
			try
			{	
				StringBuffer lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT ");
				lSqlQuery.append("LANG_CODE,VALUE,PRODUCT_DOCTYPE_ID,PRODUCT_DOCTYPE_FLAG,ENTITY_PROPERTY,ENTITY_NAME,ELEMENT_ID,MAKER_ID,ELEMENT_KEY ");
				lSqlQuery.append(" FROM ")
						.append(mWFSchema).append("TB_MULTILANG_MASTER WHERE");
			
				// Only the element id filters the rows, so the result spans every entity name,
				// property and product doctype stored for that element.
				lSqlQuery.append(" ELEMENT_ID=?");
				
				// The order keeps each entity property's rows together, with languages grouped
				// inside it.
				lSqlQuery.append(" ORDER BY PRODUCT_DOCTYPE_ID,PRODUCT_DOCTYPE_FLAG,ELEMENT_ID,ENTITY_NAME,ENTITY_PROPERTY,LANG_CODE,SEQ_NO");
				
				if(mLog.isDebugEnabled())mLog.debug("getMultiLangDetailsAuthData Query:"+lSqlQuery.toString());
	
				stmt = pConn.prepareStatement(lSqlQuery.toString());
				stmt.setInt(1,pOldMultiLangEntity.getElementId());
				lRst = stmt.executeQuery();
				WFMultiLang_Entity pMultiLangEntity = new WFMultiLang_Entity();
				
				while (lRst.next())
				{
					// 0 and the empty string stand for no previous row, so the first row skips the
					// group check; the string parts are compared ignoring case.
					if(lproductDocTypeId != 0 && lproductDocTypeId != lRst.getInt(3) ||
							(! lproductDocTypeFlag.equals("") && !lproductDocTypeFlag.equalsIgnoreCase(lRst.getString(4))) ||
							(!lEntityName.equals("") && !lEntityName.equalsIgnoreCase(lRst.getString(6))) ||
							(!lEntityProperty.equals("") && !lEntityProperty.equalsIgnoreCase(lRst.getString(5))) ||
							(lElementId != 0 &&  lElementId != lRst.getInt(7)))
					{
						// Closes the finished group: its last language list goes into the map, the
						// entity takes the previous row's values and is added, and language
						// tracking restarts so the new group's first row does not flush again.
						lMultiLangMap.put(lPrevLangCode,lValuesList);
						lValuesList = null;
						lValuesList = new ArrayList();
						pMultiLangEntity.setMultiLangMap(lMultiLangMap);
						pMultiLangEntity.setEntityProperty(lEntityProperty);
						pMultiLangEntity.setElementId(lElementId);
						pMultiLangEntity.setProductDoctypeFlag(lproductDocTypeFlag);
						pMultiLangEntity.setProductDoctypeId(lproductDocTypeId);
						pMultiLangEntity.setEntityName(lEntityName);
						pMultiLangEntity.setLangCode(lCurrLangCode);
						pMultiLangEntity.setValue(value);
						if(mLog.isDebugEnabled())mLog.debug("lMultiLangMap:"+lMultiLangMap+" lEntityProperty:"+lEntityProperty+" lElementId:"+lElementId);
						wfMultiLang_EntityList.add(pMultiLangEntity );
						pMultiLangEntity =null;
						pMultiLangEntity =  new WFMultiLang_Entity();
						lMultiLangMap = null;
						lMultiLangMap = new HashMap();
						lPrevLangCode = "";
					}	
					lCurrLangCode = lRst.getString(1);
					if(!lCurrLangCode.equalsIgnoreCase(lPrevLangCode) && !lPrevLangCode.equalsIgnoreCase(""))
					{
						lMultiLangMap.put(lPrevLangCode,lValuesList);
						lValuesList = null;
						lValuesList = new ArrayList();
					}
					// Example: for element 7, rows TASKDESC EN Long, TASKLABEL EN Check and
					// TASKLABEL FR Verifier give two entities, TASKDESC {EN=[Long]} and TASKLABEL
					// {EN=[Check], FR=[Verifier]}.
					lValuesList.add(replaceSpecialCharacterInString(lRst.getString(2)));
					lPrevLangCode = lCurrLangCode;
					lEntityProperty = lRst.getString(5);
					lproductDocTypeId = lRst.getInt(3);
					lproductDocTypeFlag = lRst.getString(4);
					lEntityName = lRst.getString(6);
					lElementId = lRst.getInt(7);
					lMakerId = lRst.getString(8);
					value = lRst.getString(2);
				}
				// The last group is closed after the loop; with no rows at all, the list still
				// receives one entity holding an empty list under the empty starting code.
				lMultiLangMap.put(lPrevLangCode,lValuesList);
				
				if(mLog.isDebugEnabled())mLog.debug("lMultiLangMap:"+lMultiLangMap);
				
				if(mLog.isDebugEnabled())mLog.debug("lEntityProperty:"+lEntityProperty+" lEntityName:"+lEntityName+" lElementId:"+lElementId);
				pMultiLangEntity .setMultiLangMap(lMultiLangMap);
				pMultiLangEntity .setEntityProperty(lEntityProperty);
				pMultiLangEntity .setEntityName(lEntityName);
				pMultiLangEntity .setElementId(lElementId);
				pMultiLangEntity .setMakerID(lMakerId);
				pMultiLangEntity .setProductDoctypeFlag(lproductDocTypeFlag);
				pMultiLangEntity .setProductDoctypeId(lproductDocTypeId);
				pMultiLangEntity .setLangCode(lCurrLangCode);
				pMultiLangEntity.setValue(value);
				wfMultiLang_EntityList.add(pMultiLangEntity);
				
			}
			catch(SQLException e)
			{
				mLog.fatal("Exception in Fetching data from database",e);
				OWFatalException owfe = new OWFatalException("WF-10002");
				owfe.initCause(e);
				throw owfe;
			}
			catch(Exception e)
			{
				mLog.fatal("Exception in Fetching data from database",e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
			finally
			{
				try
				{
					if(lRst != null)
					{
						lRst.close();
					}
					if(stmt != null)
					{
						stmt.close();
					}
				}
				catch(Exception e)
				{
					mLog.fatal("Exception in finally",e);
				}
			}
			if(mLog.isDebugEnabled())mLog.debug("Leaving getMultiLangDetailsAuthData lWFMultiLang_Entity:"+pOldMultiLangEntity);
			return wfMultiLang_EntityList;
	  }
	
	/**
	 * Returns the authorised values of the first multilingual entity's element as one entity per
	 * property, or null when pEntity has no array, an empty array or a null first slot. Unlike
	 * getAuthViewData, it leaves pEntity's array untouched.
	 */
	public WFMultiLang_Entity[]  getUpdatedAuthViewData(Connection pConn , IMultilingualEntity pEntity,int pElement_ID)throws OWException,OWFatalException
	   {
		WFMultiLang_Entity[] lWFMultiLang_EntitiesRetArr=null;
	   	if(mLog.isDebugEnabled())mLog.debug("Inside getAuthViewData , pEntity=  "+pEntity );
	   	try
	   	{
	   		WFMultiLang_Entity[] lWFMultiLang_EntitiesArr = pEntity.getMultiLangObject();
	   		List<WFMultiLang_Entity> lWFMultiLang_EntityList = new ArrayList();
	   		if(lWFMultiLang_EntitiesArr != null && lWFMultiLang_EntitiesArr.length > 0)
	   		{
	   			WFMultiLang_Entity lWFMultiLang_Entity = new WFMultiLang_Entity();
	   			
		   			    	if(lWFMultiLang_EntitiesArr.length > 0 && lWFMultiLang_EntitiesArr[0] != null)
		   			    	{
		   			    	  // Only the first entity is looked at; its element id picks the
		   			    	  // master rows.
		   			    	  lWFMultiLang_EntityList = getMultiLangAuthData(pConn,lWFMultiLang_EntitiesArr[0],pElement_ID);
		   			    	}
		   			if(lWFMultiLang_EntityList!= null && lWFMultiLang_EntityList.size()>0){
		   			lWFMultiLang_EntitiesRetArr =  lWFMultiLang_EntityList.toArray(new WFMultiLang_Entity[lWFMultiLang_EntityList.size()]);
		   		}
		   			}
	   		
	   	}
	   	catch(OWFatalException e)
		   {
			       throw e;
		   }       
		   catch(Exception e)
			   {
				      mLog.fatal("Exception in inserting data in database",e);
					  OWFatalException owfe = new OWFatalException("WF-10001");
					  owfe.initCause(e);
					  throw owfe;      
			   }
	   	if(mLog.isDebugEnabled())mLog.debug("Leaving getAuthViewData , pEntity=  "+pEntity );
	   	return lWFMultiLang_EntitiesRetArr;
	  }
	
	/**
	 * Returns the pending values of request pReqId as one entity per record, grouped over all of
	 * the request's work rows, or null when pEntity carries no multilingual entities. pEntity
	 * itself is not changed.
	 */
	public WFMultiLang_Entity[]  getUpdatedUnAuthViewData(Connection pConn , IMultilingualEntity pEntity  , int pReqId)throws OWException,OWFatalException
	   {
	   	if(mLog.isDebugEnabled())mLog.debug("Inside getUnAuthViewData");
	   	List<WFMultiLang_Entity> lWFMultiLang_EntityList=new ArrayList();
	   	WFMultiLang_Entity[] lWFMultiLang_EntitiesRetArr=null;
	   	if(mLog.isDebugEnabled())mLog.debug("Inside getUnAuthViewData , pEntity=  "+pEntity );
	   	try
	   	{
	   		WFMultiLang_Entity[] lWFMultiLang_EntitiesArr = pEntity.getMultiLangObject();
	   		if(lWFMultiLang_EntitiesArr != null && lWFMultiLang_EntitiesArr.length > 0)
	   		{ 
		   			    	lWFMultiLang_EntityList=getMultiLangUnAuthData(pConn,pReqId);
				   	if(lWFMultiLang_EntityList!= null && lWFMultiLang_EntityList.size()>0){		
				   			lWFMultiLang_EntitiesRetArr = lWFMultiLang_EntityList.toArray(new WFMultiLang_Entity[lWFMultiLang_EntityList.size()]);
	   		}
	   	}
	   	}
	   	catch(OWFatalException e)
		   {
		      mLog.fatal("Exception in inserting data in database",e);
			  throw e;
		   }

		   catch(Exception e)
		   {
		      mLog.fatal("Exception in inserting data in database",e);
			  OWFatalException owfe = new OWFatalException("WF-10001");
			  owfe.initCause(e);
			  throw owfe;      
			}
	   	return lWFMultiLang_EntitiesRetArr;
	  }
	   /**
	    * Same group-and-language walk as the element-wide authorised read, over the work rows of
	    * one request. The entities it builds carry no element key, grid or maker fields.
	    */
	   private List<WFMultiLang_Entity> getMultiLangUnAuthData(Connection pConn,int pReqId)throws OWFatalException
	   {
			if(mLog.isDebugEnabled())mLog.debug("Inside getMultiLangDetailsUnAuthData");
			ResultSet lRst = null;
			PreparedStatement stmt = null;
			String lPrevLangCode = "";
			String lCurrLangCode = "";
			HashMap lMultiLangMap = new HashMap();
			WFMultiLang_Entity lWFMultiLang_Entity = new WFMultiLang_Entity();
			ArrayList lValuesList = new ArrayList();
			String lEntityProperty = "";
			String lProductDocTypeFlag = "";
			String lEntityName = "";
			int lProductDocTypeId = 0;
			int lElementId = 0;
			String value = "";
			List<WFMultiLang_Entity> wfMultiLang_EntityList=new ArrayList();
			try
			{	
				StringBuffer lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT ");
				lSqlQuery.append("LANG_CODE,VALUE,ENTITY_PROPERTY,ELEMENT_ID,PRODUCT_DOCTYPE_FLAG,PRODUCT_DOCTYPE_ID,ENTITY_NAME ");
				lSqlQuery.append(" FROM ")
						.append(mWFSchema).append(" TB_MULTILANG_WORK ").append(" WHERE");
				lSqlQuery.append(" REQID=?");
				// Sorting by the group columns first and then by language and SEQ_NO is what lets
				// the single pass below close groups and language lists on change.
				lSqlQuery.append(" ORDER BY PRODUCT_DOCTYPE_ID,PRODUCT_DOCTYPE_FLAG,ELEMENT_ID,ENTITY_NAME,ENTITY_PROPERTY,LANG_CODE,SEQ_NO");
	
				if(mLog.isDebugEnabled())mLog.debug("getMultiLangDetailsAuthData Query:"+lSqlQuery.toString());
	
				stmt = pConn.prepareStatement(lSqlQuery.toString());
				stmt.setInt(1, pReqId);
				
				lRst = stmt.executeQuery();
				
				while (lRst.next())
				{
					// Group change test over product doctype id, flag, entity name, property and
					// element id, with 0 and the empty string meaning no previous row.
					if(lProductDocTypeId != 0 && lProductDocTypeId != lRst.getInt(6) ||
							(! lProductDocTypeFlag.equals("") && !lProductDocTypeFlag.equalsIgnoreCase(lRst.getString(5))) ||
							(!lEntityName.equals("") && !lEntityName.equalsIgnoreCase(lRst.getString(7))) ||
							(!lEntityProperty.equals("") && !lEntityProperty.equalsIgnoreCase(lRst.getString(3))) ||
							(lElementId != 0 &&  lElementId != lRst.getInt(4)))
					{
						lMultiLangMap.put(lPrevLangCode,lValuesList);
						lValuesList = null;
						lValuesList = new ArrayList();
						lWFMultiLang_Entity.setMultiLangMap(lMultiLangMap);
						lWFMultiLang_Entity.setEntityProperty(lEntityProperty);
						lWFMultiLang_Entity.setElementId(lElementId);
						lWFMultiLang_Entity.setProductDoctypeFlag(lProductDocTypeFlag);
						lWFMultiLang_Entity.setProductDoctypeId(lProductDocTypeId);
						lWFMultiLang_Entity.setEntityName(lEntityName);
						lWFMultiLang_Entity.setLangCode(lCurrLangCode);
						lWFMultiLang_Entity.setValue(value);
						if(mLog.isDebugEnabled())mLog.debug("lMultiLangMap:"+lMultiLangMap+" lEntityProperty:"+lEntityProperty+" lElementId:"+lElementId);
						wfMultiLang_EntityList.add(lWFMultiLang_Entity);
						lWFMultiLang_Entity = null;
						lWFMultiLang_Entity = new WFMultiLang_Entity();
						lMultiLangMap = null;
						lMultiLangMap = new HashMap();
						lPrevLangCode = "";
					}	
					lCurrLangCode = lRst.getString(1);
					mLog.debug("lCurrLangCode:"+lCurrLangCode+" lPrevLangCode:"+lPrevLangCode);
					if(!lCurrLangCode.equalsIgnoreCase(lPrevLangCode) && !lPrevLangCode.equalsIgnoreCase(""))
					{
						lMultiLangMap.put(lPrevLangCode,lValuesList);
						lValuesList = null;
						lValuesList = new ArrayList();
					}
					lValuesList.add(replaceSpecialCharacterInString(lRst.getString(2)));
					lPrevLangCode = lCurrLangCode;
					lEntityProperty = lRst.getString(3);
					lElementId=lRst.getInt(4);
					value = lRst.getString(2);
					lProductDocTypeFlag = lRst.getString(5);
					lProductDocTypeId = lRst.getInt(6);
					lEntityName = lRst.getString(7);
				}
				lMultiLangMap.put(lPrevLangCode,lValuesList);
				if(mLog.isDebugEnabled())mLog.debug("lMultiLangMap:"+lMultiLangMap+" lEntityProperty:"+lEntityProperty+" lElementId:"+lElementId);
				lWFMultiLang_Entity.setMultiLangMap(lMultiLangMap);
				lWFMultiLang_Entity.setEntityProperty(lEntityProperty);
				lWFMultiLang_Entity.setElementId(lElementId);
				lWFMultiLang_Entity.setProductDoctypeFlag(lProductDocTypeFlag);
				lWFMultiLang_Entity.setProductDoctypeId(lProductDocTypeId);
				lWFMultiLang_Entity.setEntityName(lEntityName);
			    lWFMultiLang_Entity.setLangCode(lCurrLangCode);
			    lWFMultiLang_Entity.setValue(value);
				
			    wfMultiLang_EntityList.add(lWFMultiLang_Entity);
			}
			catch(SQLException e)
			{
				mLog.fatal("Exception in Fetching data from database",e);
				OWFatalException owfe = new OWFatalException("WF-10002");
				owfe.initCause(e);
				throw owfe;
			}
			catch(Exception e)
			{
				mLog.fatal("Exception in Fetching data from database",e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
			finally
			{
				try
				{
					if(lRst != null)
					{
						lRst.close();
					}
					if(stmt != null)
					{
						stmt.close();
					}
				}
				catch(Exception e)
				{
					mLog.fatal("Exception in finally",e);
				}
			}
			if(mLog.isDebugEnabled())mLog.debug("Leaving getMultiLangDetailsUnAuthData , lWFMultiLang_Entity=  "+lWFMultiLang_Entity );
			return wfMultiLang_EntityList;
	  }
	   
  /**
     * Gets the detail of a particular record of new record in WFMultiLang_Entity 
     * @param pConn Connection
     * @param pEntity IMultilingualEntity
     * @param pReqId Request id
     * @return IMultilingualEntity
     * @throws OWException and OWFatalException
     */
  public  IMultilingualEntity getDraftViewData(Connection pConn ,IMultilingualEntity pEntity  , int pReqId) throws OWException,OWFatalException
   {
   	if(mLog.isDebugEnabled())mLog.debug("Inside getDraftViewData");
   	try
   	{
   	   // Draft rows live in the work table like any pending request, so the pending view is reused
   	   // unchanged.
   	   pEntity = getUnAuthViewData(pConn,pEntity,pReqId);
   	}
   	 catch(OWFatalException e)
	 {
	       throw e;
	 }       
    catch(OWException owe)
	{
	     throw owe;
	}
	catch(Exception e)
	{
	      mLog.fatal("Exception in fetching data from database",e);
		  OWFatalException owfe = new OWFatalException("WF-10001");
		  owfe.initCause(e);
		  throw owfe;    
    }
	if(mLog.isDebugEnabled())mLog.debug("Leaving getDraftViewData");
   	return pEntity;
  }
  
  /**
	* The getNextAuditSequenceID function generates the next Audit Sequence Id for every record.
	* It calls the OW_AUDITSEQUENCE db sequence to generate the Audit Sequence.
	* @param pConn   Connection
	* @return int the Auditid
	* @throws OWException and OWFatalException.
*/
  private int getNextAuditSeqenceId(Connection pConn)throws OWException,OWFatalException
  {
  		ResultSet lRst = null;
 		Statement stmt = null;
 		int lAuditId = 0;
   		try
  		{
   			StringBuffer lReqIdBuff = new StringBuffer();
 			lReqIdBuff = lReqIdBuff.append("select ");
 			lReqIdBuff = lReqIdBuff.append(mWFSchema);
 			// The sequence name takes the schema prefix like the tables; selecting nextval from
 			// dual is Oracle syntax.
 			lReqIdBuff = lReqIdBuff.append("OW_AUDITSEQUENCE.nextval from dual");
  			stmt = pConn.createStatement();
 			if(mLog.isDebugEnabled())mLog.debug("Query for auditid: "+lReqIdBuff.toString());
 			lRst = stmt.executeQuery(lReqIdBuff.toString());
 			lRst.next();
 			// Each call draws a new sequence value; insertIntoMultiLangAuditTable calls this once
 			// and gives the same id to every history row it copies.
 			lAuditId = lRst.getInt(1);
 			if(mLog.isDebugEnabled())mLog.debug("auditid: "+lAuditId);
  		}
   		catch(SQLException e)
 		{
 			mLog.fatal("Exception in generating auditid" , e);
 			OWFatalException owfe = new OWFatalException("WF-10002");
 			owfe.initCause(e);
 			throw owfe;
 		}
 		catch(Exception e)
 		{
 			mLog.fatal("Exception in generatind auditid" , e);
 			OWFatalException owfe = new OWFatalException("WF-10001");
 			owfe.initCause(e);
 			throw owfe;
 		}
 		finally
 		{
  	 		DBResourceUtil.closeResource(lRst);
   			lRst = null;
   			DBResourceUtil.closeResource(stmt);
   			stmt = null;
  		}
 		return lAuditId;
   }
   
  /**
	* Builds a hash code from the product doctype id, element id, entity name,
	* entity property and product doctype flag of the entity.
	* @param pWFMultiLangEntity WFMultiLang_Entity
	* @return int the hash code
	* @throws OWException
	* @throws OWFatalException
	*/
  private int getNextRecordSeqenceID(WFMultiLang_Entity pWFMultiLangEntity)throws OWException,OWFatalException
  {
  		   		if(mLog.isDebugEnabled()) mLog.debug("pWFMultiLangEntity:"+pWFMultiLangEntity);
		   		// The key string joins five fields with underscores. Example: product doctype 10,
		   		// element 5, TASK, TASKLABEL and flag P give 10_5_TASK_TASKLABEL_P, which
		   		// HashCodeUtility turns into the returned int.
		   		StringBuffer uniqueCode = new StringBuffer();
		   		uniqueCode.append(pWFMultiLangEntity.getProductDoctypeId()).append("_");
		   		uniqueCode.append(pWFMultiLangEntity.getElementId()).append("_");
		   		uniqueCode.append(pWFMultiLangEntity.getEntityName()).append("_");
		   		uniqueCode.append(pWFMultiLangEntity.getEntityProperty()).append("_");
		   		uniqueCode.append(pWFMultiLangEntity.getProductDoctypeFlag());
			   	
		   		int uniqueHashCode=HashCodeUtility.getHashCode(uniqueCode.toString());
	if(mLog.isDebugEnabled()) mLog.debug("uniqueHashCode:"+uniqueHashCode);
		   	   		
	return uniqueHashCode;
  }

  /**
     * Gets the records of the request id from the request table
     * @param pConn Connection
     * @param pReqId request id
     * @param lEntity optional filter on product doctype flag and element id
     * @return list of records
     * @throws OWException and OWFatalException
  */
  private  List<WFMultiLang_Entity> getRecordId(Connection pConn,int pReqId,WFMultiLang_Entity lEntity)throws OWException,OWFatalException
   {
   	if(mLog.isDebugEnabled())mLog.debug("Inside getRecordId");
   	ResultSet lRst = null;
   PreparedStatement stmt = null;
   List<WFMultiLang_Entity> wfMultiLang_EntityList=new ArrayList();
   	int elementId=0;
   	if(null != lEntity)
   		elementId=lEntity.getElementId();
   	
   	StringBuffer lSqlQuery = new StringBuffer();
	lSqlQuery.append("SELECT ");
	lSqlQuery.append("PRODUCT_DOCTYPE_ID,");
   	lSqlQuery.append("ELEMENT_ID,PRODUCT_DOCTYPE_FLAG,ENTITY_NAME,ENTITY_PROPERTY ,SEQ_NO,LANG_CODE,VALUE,MAKER_ID,MAKER_DATE");
   	lSqlQuery.append(" FROM ")
   			.append(mWFSchema).append("TB_MULTILANG_WORK ");
	lSqlQuery.append(" WHERE REQID=?");
	boolean lUseElementId = false;
    if(lEntity!=null){
 		lSqlQuery.append(" AND PRODUCT_DOCTYPE_FLAG=?");
		// The element filter applies only to non-negative ids with flags other than NA and E;
		// lUseElementId records that choice so the binding below adds the third placeholder
		// exactly when the SQL has it.
		if (lEntity.getElementId() >= 0 && !lEntity.getProductDoctypeFlag().equals("NA") && !"E".equals(lEntity.getProductDoctypeFlag())){
			lSqlQuery.append(" AND ELEMENT_ID=?");
			lUseElementId = true;
		}
    }
	if(mLog.isDebugEnabled())mLog.debug("getRecordId Query:" +lSqlQuery.toString());

   try
   {
        	stmt = pConn.prepareStatement(lSqlQuery.toString());
           // Placeholders: 1 is the request id, 2 the flag when a filter entity is given, and 3
           // the element id when the filter above was added.
           stmt.setInt(1,pReqId);
           if(lEntity!=null){
        	   stmt.setString(2,lEntity.getProductDoctypeFlag());
        	   if(lUseElementId){
        		   stmt.setInt(3,lEntity.getElementId());
        	   }
           }
           lRst = stmt.executeQuery();
	       while (lRst.next())
	       {
	    	   	WFMultiLang_Entity wfMultiLang_Entity = new WFMultiLang_Entity();
				wfMultiLang_Entity.setProductDoctypeId(lRst.getInt("PRODUCT_DOCTYPE_ID"));
				wfMultiLang_Entity.setElementId(lRst.getInt("ELEMENT_ID"));
				wfMultiLang_Entity.setProductDoctypeFlag(lRst.getString("PRODUCT_DOCTYPE_FLAG"));
				wfMultiLang_Entity.setEntityName(lRst.getString("ENTITY_NAME"));
				wfMultiLang_Entity.setEntityProperty(lRst.getString("ENTITY_PROPERTY"));
				wfMultiLang_Entity.setSeqNo(lRst.getInt("SEQ_NO"));
				wfMultiLang_Entity.setLangCode(lRst.getString("LANG_CODE"));
				wfMultiLang_Entity.setValue(lRst.getString("VALUE"));
				wfMultiLang_Entity.setMakerID(lRst.getString("MAKER_ID"));
				wfMultiLang_Entity.setMakerDate(lRst.getTimestamp("MAKER_DATE"));
				// Each row is stamped with the request id because getMultiLangUnAuthData binds it
				// when it re-reads that record's values.
				wfMultiLang_Entity.setReqID(pReqId);
				wfMultiLang_EntityList.add(wfMultiLang_Entity);
	       } 
	       DBResourceUtil.closeResource(lRst);
	       DBResourceUtil.closeResource(stmt);
  }
   catch(SQLException e)
   {
      mLog.fatal("Exception in Fetching data from database",e);
      OWFatalException owfe = new OWFatalException("WF-10002");
      owfe.initCause(e);
      throw owfe;
   }
   catch(Exception e)
   {
      mLog.fatal("Exception in Fetching data from database",e);
      OWFatalException owfe = new OWFatalException("WF-10001");
      owfe.initCause(e);
      throw owfe;
   }
   finally
   {
         try
         {
               if(lRst != null) {
                     lRst.close();
               }
               if(stmt != null) {
                     stmt.close();
               }
         }
         catch(Exception e)
         {
               mLog.fatal("Exception in finally",e);
         }
   }
    if(mLog.isDebugEnabled())mLog.debug("Leaving getRecordId:" + wfMultiLang_EntityList );
    return wfMultiLang_EntityList ;
   }//end getRecordId
  /**
     * Gets the records of the request id from the request table
     * @param pConn Connection
     * @param pReqId request id
     * @return list of records
     * @throws OWException and OWFatalException
  */
 private  List<WFMultiLang_Entity> getRecordId(Connection pConn,int pReqId)throws OWException,OWFatalException
 {
 	// A null filter reads every work row of the request.
 	return  getRecordId(pConn, pReqId, null);
 }
 
    /**
    * This function is used to delete the data from multilang work table
    * @param pConn Connection
    * @param pMultilingualEntity IMultilingualEntity
    * @param pReqId int
    * @return void
    * @throws OWFatalException
    */
 private void deleteFromMultiLangRequestTable(Connection pConn , IMultilingualEntity pMultilingualEntity , int pReqId)throws OWFatalException
   {
         if(mLog.isDebugEnabled()) mLog.debug("Entering deleteFromMultiLangDetailsRequestTable");
         StringBuffer lStrQuery = null;
         PreparedStatement lPrepareStatement = null;
         WFMultiLang_Entity lWFMultiLang_Entity = null; 
		 WFMultiLang_Entity lWFMultiLang_Entities[] = null; 
		 
         try
         {
         	// Only the first entity matters; a missing or null first slot is replaced by a blank
         	// entity, whose name then fails the REFDATAPROPERTY test.
         	if(pMultilingualEntity != null)
         	{
         		lWFMultiLang_Entities = pMultilingualEntity.getMultiLangObject();
         		if(lWFMultiLang_Entities != null && lWFMultiLang_Entities.length != 0 && lWFMultiLang_Entities[ 0 ] != null){
				 lWFMultiLang_Entity = lWFMultiLang_Entities[ 0 ];
         		}
         		else
         		{
         			lWFMultiLang_Entity = new WFMultiLang_Entity(); 
         		}
         	}
         	
               lStrQuery = new StringBuffer();
               lStrQuery.append("DELETE FROM ") 
               			.append(mWFSchema).append("TB_MULTILANG_WORK  ");
               // The pMultilingualEntity check must stay first: when it is null,
               // lWFMultiLang_Entity is null too, and the short-circuit keeps getEntityName from
               // being called on it. This test and the one before binding must stay identical so
               // the bound value fits the chosen WHERE clause.
               if(pMultilingualEntity != null && "REFDATAPROPERTY".equals(lWFMultiLang_Entity.getEntityName()))
               {
			               // REFDATAPROPERTY rows are removed by element key alone, from every
			               // request; other calls remove only this request's rows, and keep the
			               // request's REFDATAPROPERTY rows.
			               lStrQuery.append(" WHERE ENTITY_NAME = 'REFDATAPROPERTY' AND ELEMENT_KEY= ? ");
			   }
               else
               {	
               	lStrQuery.append("WHERE REQID=? AND ENTITY_NAME <> 'REFDATAPROPERTY' "); 
			   }
               
               if(mLog.isDebugEnabled())mLog.debug("Query  = "+lStrQuery.toString());
               lPrepareStatement = pConn.prepareStatement(lStrQuery.toString());
               
               if(pMultilingualEntity != null && "REFDATAPROPERTY".equals(lWFMultiLang_Entity.getEntityName()))
               {
               	    lPrepareStatement.setString(1 , lWFMultiLang_Entity.getPrimaryKeyValues());
               }
               else
               {
               	    lPrepareStatement.setInt(1,pReqId);
			   }
               lPrepareStatement.executeUpdate();
         }
         catch(SQLException e) 
		 {
			   mLog.fatal("Query  = "+lStrQuery.toString());
               mLog.fatal("Exception in deleting data in database",e);
               OWFatalException owfe = new OWFatalException("WF-10002");
               owfe.initCause(e);
               throw owfe;
        }
         catch(Exception e)
		 {
               mLog.fatal("Exception in deleteFromMultiLangRequestTable ", e);
               OWFatalException owfe = new OWFatalException("WF-10001");
               owfe.initCause(e);
               throw owfe;
        }
         finally
         {
               DBResourceUtil.closeResource(lPrepareStatement);
         }
          if(mLog.isDebugEnabled()) mLog.debug("Leaving deleteFromMultiLangDetailsRequestTable");
   } //end deleteFromMultiLangRequestTable
 /**
    * This function is used to delete the data of the request id from multilang work table
    * @param pConn Connection
    * @param pReqId int
    * @return void
    * @throws OWFatalException
 */
 	private void deleteFromMultiLangRequestTable(Connection pConn , int pReqId)throws OWFatalException
 	{
 		// Passing no entity always takes the REQID branch of the delete.
 		deleteFromMultiLangRequestTable(pConn,null,pReqId);
 	}  //end deleteFromMultiLangRequestTable 
 /**
  * Writes one work row per language value of one entity under request reqId, with SEQ_NO counting
  * from 1 within each language; nothing is written when the entity has no language map. Example:
  * {EN=[A, B], FR=[C]} gives rows (1, EN, A), (2, EN, B) and (1, FR, C); languages come in HashMap
  * order, which does not change the numbers.
  */
 private void insertIntoMultiLangRequestTable(Connection pConn , WFMultiLang_Entity pWFMultiLangEntity,int reqId)throws OWFatalException
   {
   		if(mLog.isDebugEnabled()) mLog.debug("Entering insertIntoMultiLangDetailsRequestTable pWFMultiLangEntity:"+pWFMultiLangEntity);
   		PreparedStatement lPrepareStatement = null;
   		int lSeqNo = 1;
   		HashMap lMultiLangMap = null;
		String lLangCode = "";
		Set lKeySet = null;
		Iterator lItr = null;
		try
  		{
			 StringBuffer lStrQuery = new StringBuffer();
	
			 lStrQuery.append("INSERT INTO ")
		 		.append(mWFSchema).append("TB_MULTILANG_WORK")
				.append("(SEQ_NO,LANG_CODE,VALUE,ACTION,MAKER_ID,MAKER_DATE,PRODUCT_DOCTYPE_ID,ELEMENT_ID,PRODUCT_DOCTYPE_FLAG,")
				.append("ENTITY_NAME,ENTITY_PROPERTY,REQID,ELEMENT_KEY,GRIDID,GRIDROWNO)");
			
			 	// MAKER_DATE is the database SYSDATE, so the maker date set on the entity is not
			 	// written; the 14 placeholders follow the column list with MAKER_DATE left out.
			 	lStrQuery.append("VALUES(")
					.append("?,?,?,?,?,SYSDATE,?,?,?,?,?,?,?,?,?)");

				
		
			  if(mLog.isDebugEnabled()) mLog.debug("Query in insertIntoMultiLangDetailsRequestTable" + lStrQuery.toString()); 
	   		  lMultiLangMap = pWFMultiLangEntity.getMultiLangMap();
		  	  // The return comes before the statement is prepared, so nothing needs closing on
		  	  // this path.
		  	  if(lMultiLangMap == null)
		  	  	return;
		  	  	
		  	  ArrayList lValuesList = new ArrayList();
		  	  if(mLog.isDebugEnabled()) mLog.debug("lMultiLangMap:"+lMultiLangMap);
			  lPrepareStatement = pConn.prepareStatement(lStrQuery.toString());
			  if(mLog.isDebugEnabled()) mLog.debug("Entering pWFMultiLangEntity.getAction() =  "+pWFMultiLangEntity.getAction() );
			  if(mLog.isDebugEnabled()) mLog.debug("Entering pWFMultiLangEntity.getMakerID()" + pWFMultiLangEntity.getMakerID());
			  if(mLog.isDebugEnabled()) mLog.debug("Entering pWFMultiLangEntity.getMakerDate() ="+pWFMultiLangEntity.getMakerDate()); 
			  lKeySet = lMultiLangMap.keySet();
			  
			  
			  lItr = lKeySet.iterator();
			  while(lItr.hasNext())
			  {
			        lLangCode = (String)lItr.next();
			      	lValuesList = (ArrayList)lMultiLangMap.get(lLangCode);
			      	//To insert the product values to the MultiLangWorkTable 1 - n values
				   for(int i=0;i<lValuesList.size();i++)
				   {
					      //To insert the product values to the MultiLangWorkTable of one language
					  lPrepareStatement.setInt(1,lSeqNo);
				        	lPrepareStatement.setString(2,lLangCode);
					 lPrepareStatement.setString(3,(String)lValuesList.get(i));
					 
					 // Entity-level columns repeat on every row of the entity; ELEMENT_KEY is
					 // taken from the primary key values.
					 lPrepareStatement.setString(4 , pWFMultiLangEntity.getAction());
					 lPrepareStatement.setString(5 , pWFMultiLangEntity.getMakerID());
					 lPrepareStatement.setInt(6,pWFMultiLangEntity.getProductDoctypeId());
					 lPrepareStatement.setInt(7,pWFMultiLangEntity.getElementId());
					 lPrepareStatement.setString(8,pWFMultiLangEntity.getProductDoctypeFlag());
					 lPrepareStatement.setString(9,pWFMultiLangEntity.getEntityName());
					 lPrepareStatement.setString(10,pWFMultiLangEntity.getEntityProperty());
					 lPrepareStatement.setInt(11,reqId);
					 lPrepareStatement.setString(12,pWFMultiLangEntity.getPrimaryKeyValues());
					 lPrepareStatement.setInt(13,pWFMultiLangEntity.getGridId());
					 lPrepareStatement.setInt(14,pWFMultiLangEntity.getGridRowNo());
					 
					  lPrepareStatement.addBatch();
					  lSeqNo++;
				   }
				   lSeqNo = 1;
					// Rows are sent per language: each executeBatch sends the values added for one
					// language code.
					lPrepareStatement.executeBatch();
	   			
			  }//end while
  		}
		catch(SQLException e)
  		{
  				mLog.fatal("Exception in inserting data in database" ,e);
  				OWFatalException owfe = new OWFatalException("WF-10002");
  				owfe.initCause(e);
  				throw owfe;
  		}
  		catch(Exception e)
  		{
  				mLog.fatal("Exception in inserting data in database" ,e);
  				OWFatalException owfe = new OWFatalException("WF-10001");
  				owfe.initCause(e);
  				throw owfe;
  		}
  		finally
  		{
  				try
  				{
  					if(lPrepareStatement != null)
  					{
  						lPrepareStatement.close();
  					}

  				}
  				catch(Exception e)
  				{
  					mLog.fatal("Exception in finally",e);
  				}
  		}
   		if(mLog.isDebugEnabled()) mLog.debug("Leaving insertIntoMultiLangDetailsRequestTable");

   } //end  insertIntoMultiLangRequestTable
 /**
 * To save the data ie the insert to the request table
 * @param pConn Connection
 * @param pEntity IMultilingualEntity
 * @param pReqId request id
 * @param pAction action
 * @throws OWException and OWFatalException
 */
 private void insertIntoRequestTable(Connection pConn ,IMultilingualEntity pEntity , int pReqId,String pAction )throws OWException,OWFatalException
 {
   		int lRecordId = 0;
   		int j = 0;
   		if(mLog.isDebugEnabled())mLog.debug("Entering insertIntoRequestTable , pEntity=  "+pEntity + " pAction:"+pAction );
   		try
   		{
   			WFMultiLang_Entity[] lWFMultiLang_EntitiesArr = pEntity.getMultiLangObject();
   			WFMultiLang_Entity[] lWFMultiLangAuthEntitiesArr = null;
			Timestamp lDate = pEntity.getDate();
			// A null or empty array writes nothing and also leaves the request's existing work
			// rows in place.
			if(lWFMultiLang_EntitiesArr != null && lWFMultiLang_EntitiesArr.length > 0)
   			{
   				// Existing rows of the request are removed first, so saving again replaces them
   				// rather than adding rows with repeated SEQ_NO values.
   				deleteFromRequestTable(pConn , pEntity , pReqId);
				//If the entity property is not set or the action is delete then
				//take the authorized multilingual data from the master table.
   				if(lWFMultiLang_EntitiesArr[0].getEntityProperty() == null || lWFMultiLang_EntitiesArr[0].getEntityProperty().equals("") || 
									(pAction != null && pAction.equals("delete")))
   				{
   					// For a missing property or a delete, the authorised master values replace
   					// what was sent; getAuthViewData also sets that array on pEntity.
   					// restoreSpecialCharacters removes the escaping added on read, so the values
   					// go back into the work table as stored. The delete test here is
   					// case-sensitive, and doDelete passes exactly delete.
   					lWFMultiLangAuthEntitiesArr = getAuthMultiLangEntities(pConn,pEntity);
   					restoreSpecialCharacters(lWFMultiLangAuthEntitiesArr);
					lWFMultiLang_EntitiesArr = lWFMultiLangAuthEntitiesArr;
   				}	
   		   		for(int i=0; i<lWFMultiLang_EntitiesArr.length; i++)
   		   			{
   		   				mLog.debug("lWFMultiLang_EntitiesArr["+i+"]"+lWFMultiLang_EntitiesArr[i]);
   		   			    if(lWFMultiLang_EntitiesArr[i] != null)
   		   			    {
   		   			    	// Every entity gets pEntity's date and the given action before it is
   		   			    	// written; the action lands in the ACTION column.
   		   			    	lWFMultiLang_EntitiesArr[i].setMakerDate(lDate);
   		   			    	lWFMultiLang_EntitiesArr[i].setAction(pAction);
   		   			    	insertIntoMultiLangRequestTable(pConn,lWFMultiLang_EntitiesArr[i],pReqId);
   		   			    }
   		   			}
   			}
   		}
   		catch(OWFatalException e)
 	   {
 		      mLog.fatal("Exception in inserting data in database",e);
 			  throw e;
 	   }

 	   catch(Exception e)
 	   {
 	      mLog.fatal("Exception in inserting data in database",e);
 		  OWFatalException owfe = new OWFatalException("WF-10001");
 		  owfe.initCause(e);
 		  throw owfe;      
 		}
 			if(mLog.isDebugEnabled())mLog.debug("Leaving insertIntoRequestTable ");
   } //end insertIntoRequestTable
  /**
   * This function inserts the record into the AuditTable for all the record associated with the reqid
   * and returns the auditid.
   * @param pConn Connection
   * @param pWFMultiLangEntity WFMultiLang_Entity
   * @param pStatus the status written as ACTION_STATUS
   * @param pReqId request id
   * @return int - auditId 
   */
 private int insertIntoMultiLangAuditTable(Connection pConn,WFMultiLang_Entity pWFMultiLangEntity,String pStatus,int pReqId)throws OWFatalException
   {
   	 	if(mLog.isDebugEnabled()) mLog.debug("Entering insertIntoMultiLangAuditTable");
   	 	PreparedStatement lPrepareStatement = null;
   	 	int lAuditId = 0;

   	 	try
   	 	{
   	 	  // One audit id per call; every history row copied from the request below shares it.
   	 	  lAuditId = getNextAuditSeqenceId(pConn);

		
		  StringBuffer lStrQuery = new StringBuffer();
		  lStrQuery.append("INSERT INTO ")
		 		.append(mWFSchema).append("TB_MULTILANG_HISTORY")
		 				.append("(AUDITID,ELEMENT_ID,ENTITY_NAME,ENTITY_PROPERTY,ACTION,MAKER_ID,MAKER_DATE,AUTHORISER_ID,AUTHORISED_DATE,")
		 				.append("PRODUCT_DOCTYPE_ID,PRODUCT_DOCTYPE_FLAG,ACTION_STATUS,")
		 				.append("SEQ_NO,LANG_CODE,VALUE,ELEMENT_KEY,GRIDID,GRIDROWNO)");
		
		// The audit id is concatenated as a number, and every work row of the request shares it.
		// ACTION is the work row's action; ACTION_STATUS is the status passed in (auth or reject).
		lStrQuery.append("SELECT ")
				.append(lAuditId).append(",ELEMENT_ID,ENTITY_NAME,ENTITY_PROPERTY,ACTION,MAKER_ID,MAKER_DATE,?,?,PRODUCT_DOCTYPE_ID,PRODUCT_DOCTYPE_FLAG,")
				.append("? , SEQ_NO,LANG_CODE,VALUE,ELEMENT_KEY,GRIDID,GRIDROWNO FROM ")
				.append(mWFSchema).append("TB_MULTILANG_WORK WHERE REQID=?");
		
		  lPrepareStatement = pConn.prepareStatement(lStrQuery.toString());
		  if(mLog.isDebugEnabled()) mLog.debug("Query in insertIntoMultiLangAuditTable" + lStrQuery.toString());
		  // Placeholders are authoriser id, authorised date, action status and request id;
		  // insertIntoAuditTable sets the checker date from the request entity's date just before
		  // this call.
		  lPrepareStatement.setString(1,pWFMultiLangEntity.getCheckerID());
		  lPrepareStatement.setTimestamp(2 , pWFMultiLangEntity.getCheckerDate());
		  lPrepareStatement.setString(3 , pStatus);
		  lPrepareStatement.setInt(4 , pReqId);

		  lPrepareStatement.executeUpdate();
   	 	}
   	 	catch(OWFatalException e)
	 	{
	       // An OWFatalException from the sequence call passes through with its own code.
	       throw e;
	 	}
   	 	catch(SQLException e)
   	 	{
   	 			mLog.fatal("Exception in inserting data in database" ,e);
   	 			OWFatalException owfe = new OWFatalException("WF-10002");
   	 			owfe.initCause(e);
   	 			throw owfe;
   	 	}
   	 	catch(Exception e)
   	 	{
   	 			mLog.fatal("Exception in inserting data in database" ,e);
   	 			OWFatalException owfe = new OWFatalException("WF-10001");
   	 			owfe.initCause(e);
   	 			throw owfe;
   	 	}
   	 	finally
   	 	{
   	 			try
   	 			{
   	 					if(lPrepareStatement != null)
   	 					{
   	 							lPrepareStatement.close();
   	 					}
   	 
   	 			}
   	 			catch(Exception e)
   	 			{
   	 					mLog.fatal("Exception in finally",e);
   	 			}
   	 	}
   	 	if(mLog.isDebugEnabled()) mLog.debug("Leaving insertIntoMultiLangAuditTable");
   	 	return lAuditId;
   }//end insertIntoMultiLangAuditTable
 /**
   * To insert the record of the entity in the Audit Table on authorize
   * @param pConn Connection
   * @param pEntity IMultilingualEntity
   * @param pAction to scpecify the action
   * @param pStatus to spicify status
   * @param pReqId request id
   * @throws OWException and OWFatalException
   */
 private void insertIntoAuditTable(Connection pConn ,  IMultilingualEntity pEntity , String pAction , String pStatus , int pReqId )throws OWException,OWFatalException
   {
		 if(mLog.isDebugEnabled()) mLog.debug("Inside insertIntoAuditTable pAction = "+pAction +" :: pStatus = "+pStatus);
		 int lAuditId = 0;
   		try
   		{
   		  //take all the records of the request from the work table and insert into the audit table
   		  	WFMultiLang_Entity[] lWFMultiLang_EntitiesArr = pEntity.getMultiLangObject(); 
   		  	// The request entity's date becomes the checker date, which is written as
   		  	// AUTHORISED_DATE of the history rows.
   		  	Timestamp lDate = pEntity.getDate();
   		  	if(lWFMultiLang_EntitiesArr != null && lWFMultiLang_EntitiesArr.length > 0)
   		  	{
   		  			for(int i=0; i<lWFMultiLang_EntitiesArr.length; i++)
   		  			{
   		  			    if(lWFMultiLang_EntitiesArr[i] != null)
   		  			    {
   		  			    	lWFMultiLang_EntitiesArr[i].setCheckerDate(lDate);
   		  			    	// One audit insert copies all rows of the request, so it runs once,
   		  			    	// for the first non-null entity.
   		  			    	lAuditId = insertIntoMultiLangAuditTable(pConn,lWFMultiLang_EntitiesArr[i],pStatus,pReqId);
   		  			    	break;
   		  			    }
   		  			}

   		  	}
   		}
   		catch(OWFatalException e)
 	   {
 		      // An OWFatalException from the audit insert is wrapped again as WF-10002, so its own
 		      // code survives only in the cause.
 		      mLog.fatal("Exception in inserting data in database",e);
 		      OWFatalException owfe = new OWFatalException("WF-10002");
 		      owfe.initCause(e);
 		      throw owfe;
 	   }
 	   catch(Exception e)
 	   {
 	      mLog.fatal("Exception in inserting data in database",e);
 		  OWFatalException owfe = new OWFatalException("WF-10001");
 		  owfe.initCause(e);
 		  throw owfe;      
 		}

   }  //end insertIntoAuditTable

/**
 * This function is used to delete the records from master table
 * @param pElementId int 
 * @param pElementKey String(this will be used only incase of bulk entities)
 * @param pEntityName String
 * @return void
 * @throws OWFatalException
 */
private void deleteFromMultiLangMasterTable(Connection pConn, int pElementId,String pElementKey,String pEntityName) throws OWFatalException
{
	if(mLog.isDebugEnabled())mLog.debug("Entering deleteFromMultiLangDetailsMasterTable");
	StringBuffer lStrQuery = null;
	PreparedStatement lPrepareStatement = null;
	try
	  {
	    lStrQuery = new StringBuffer();
	
	    lStrQuery.append("DELETE FROM ")
		 	    .append(mWFSchema)
		 	    .append("TB_MULTILANG_MASTER WHERE");
	    // Placeholders are element id and entity name, then the element key only when it is
	    // non-empty; both element key checks must stay alike so the bindings match the SQL.
	    lStrQuery.append(" ELEMENT_ID =? AND ENTITY_NAME =?");
	    // Without an element key, every master row of the element and entity name is deleted.
	    if(pElementKey != null && !pElementKey.equals("")){
	    	lStrQuery.append(" AND ELEMENT_KEY =?");
	    }
	
	    lPrepareStatement = pConn.prepareStatement(lStrQuery.toString());
	    lPrepareStatement.setInt(1,pElementId);
	    lPrepareStatement.setString(2,pEntityName);
	    if(pElementKey != null && !pElementKey.equals("")){
	 			lPrepareStatement.setString(3,pElementKey);
	    }
	    if(mLog.isDebugEnabled())mLog.debug("Query "+lStrQuery.toString());
	    lPrepareStatement.executeUpdate();
	
	  }
	   catch(SQLException e)
	   {
	         mLog.fatal("Query "+lStrQuery.toString());
	  	 mLog.fatal("Exception in deleting data in database" ,e);
	     OWFatalException owfe = new OWFatalException("WF-10002");
	     owfe.initCause(e);
	     throw owfe;
	  }
	  	 catch(Exception e)
	  	 {
	     mLog.fatal("Exception in deleting data in database" ,e);
	     OWFatalException owfe = new OWFatalException("WF-10001");
	     owfe.initCause(e);
	     throw owfe;
	 }
	  	 finally
	  	 {
	          DBResourceUtil.closeResource(lPrepareStatement);
	   	 }
     if(mLog.isDebugEnabled())mLog.debug("Leaving deleteFromMultiLangDetailsMasterTable");
}
  /**
 * Builds a String for retreiving the data from the Database based on the given input
 * @param pMultiLangEntity      
 * @param pUseProductDocTypeId  
 * @return String Query
 * @throws OWException and OWFatalException 
 */
 
 private  String getSQLQueryforRecords(WFMultiLang_Entity pMultiLangEntity,boolean pUseProductDocTypeId)throws OWException,OWFatalException
   {
		if(mLog.isDebugEnabled())mLog.debug("Inside getSQLQueryforRecords pMultiLangEntity:"+pMultiLangEntity);
		String lRecordId = "";
		StringBuffer lRecordIdBuff = new StringBuffer();
		StringBuffer lSqlQuery = new StringBuffer();
		String lEntityProperty = pMultiLangEntity.getEntityProperty();
		String lPrimaryKeyValues = pMultiLangEntity.getPrimaryKeyValues();
		int lEntityPropertyIndex = 4;
		// Returns a WHERE fragment without the WHERE keyword, with values written inline; strings
		// pass through quoteLiteral and numbers are appended as digits. Example: TASK, product
		// doctype 10, flag P, element 5, property TASKLABEL, no key and pUseProductDocTypeId true
		// give ENTITY_NAME='TASK' AND PRODUCT_DOCTYPE_ID=10 AND PRODUCT_DOCTYPE_FLAG='P' AND
		// ELEMENT_ID=5 AND ENTITY_PROPERTY='TASKLABEL'.
		lSqlQuery.append("  ENTITY_NAME='").append(quoteLiteral(pMultiLangEntity.getEntityName())).append("' ");
   		if(pUseProductDocTypeId){
   			lSqlQuery.append(" AND PRODUCT_DOCTYPE_ID=").append(pMultiLangEntity.getProductDoctypeId());
		}
   		lSqlQuery.append(" AND PRODUCT_DOCTYPE_FLAG='").append(quoteLiteral(pMultiLangEntity.getProductDoctypeFlag())).append("'");
   		// A negative element id leaves the element unfiltered; blank property or key strings are
   		// skipped in the same way.
   		if(pMultiLangEntity.getElementId() >= 0){
   		      lSqlQuery.append(" AND ELEMENT_ID=").append(pMultiLangEntity.getElementId());
		}
   		if(lEntityProperty!= null && lEntityProperty.trim().length() > 0){
   			lSqlQuery.append(" AND ENTITY_PROPERTY='").append(quoteLiteral(lEntityProperty)).append("'");
		}
   		if(lPrimaryKeyValues!= null && lPrimaryKeyValues.trim().length() > 0){
   			lSqlQuery.append(" AND ELEMENT_KEY='").append(quoteLiteral(lPrimaryKeyValues)).append("'");
		}
   		// Flag E throws away everything built so far and keeps only the product doctype id, when
   		// pUseProductDocTypeId allows it, and the flag. Example: flag E with pUseProductDocTypeId
   		// false gives PRODUCT_DOCTYPE_FLAG='E'.
   		if("E".equals(pMultiLangEntity.getProductDoctypeFlag())){
   			lSqlQuery = new StringBuffer();
   			if(pUseProductDocTypeId){
   				lSqlQuery.append("  PRODUCT_DOCTYPE_ID=").append(pMultiLangEntity.getProductDoctypeId());
			}
   			// The AND is added only when the product doctype condition comes before it.
   			if(lSqlQuery.length() > 0){
   				lSqlQuery.append(" AND PRODUCT_DOCTYPE_FLAG='").append(quoteLiteral(pMultiLangEntity.getProductDoctypeFlag())).append("'");
			}
   			else{
   				lSqlQuery.append(" PRODUCT_DOCTYPE_FLAG='").append(quoteLiteral(pMultiLangEntity.getProductDoctypeFlag())).append("'");
			}
		}
		if(mLog.isDebugEnabled())mLog.debug("Leaving getSQLQueryforRecords, lSqlQuery:" + lSqlQuery);
		return lSqlQuery.toString();
	}

	private String quoteLiteral(String pValue)
	{
		// Doubles each single quote, which is how SQL writes one inside a string literal, so it's
		// becomes it''s. Null comes back as null, which StringBuffer.append writes as the text
		// null.
		return pValue == null ? null : pValue.replace("'", "''");
	}
	
	
	/**
	   * Gets the comma separated Record Ids for particular WFMultiLang_Entity from the master table
	   * @param pConn Connection
	   * @param pMultiLangEntity WFMultiLang_Entity
	   * @return RecordId list
	   * @throws OWException and OWFatalException
	   */
 
 private  String getMasterRecordId(Connection pConn,WFMultiLang_Entity pMultiLangEntity)throws OWException,OWFatalException
 {
	if(mLog.isDebugEnabled())mLog.debug("Inside getMasterRecordId pMultiLangEntity:"+pMultiLangEntity);
	ResultSet lRst = null;
	PreparedStatement stmt = null;
	String lRecordId = "";
	StringBuffer lRecordIdList = new StringBuffer();
	StringBuffer lSqlQuery = new StringBuffer();
	String lEntityProperty = pMultiLangEntity.getEntityProperty();
	int lEntityPropertyIndex = 4;
	lSqlQuery.append("SELECT ");
	lSqlQuery.append(" RECORD_ID ");

	lSqlQuery.append(" FROM ")
	.append(mWFSchema)
	.append("TB_MULTILANG_MASTER");
	// Entity name, product doctype id and flag are always bound as placeholders 1 to 3; element id
	// and property are optional.
	lSqlQuery.append(" WHERE  ENTITY_NAME=? ");
	lSqlQuery.append( " AND PRODUCT_DOCTYPE_ID=? AND PRODUCT_DOCTYPE_FLAG=?");
	if(pMultiLangEntity.getElementId() >= 0){
		lSqlQuery.append(" AND ELEMENT_ID=? ");
	}
	if(lEntityProperty!= null && lEntityProperty.trim().length() > 0){
		lSqlQuery.append(" AND ENTITY_PROPERTY=?");
	}

	if(mLog.isDebugEnabled())mLog.debug("getRecordId Query : " +lSqlQuery.toString());
	if(mLog.isDebugEnabled())mLog.debug("ProductDoctypeId: "+pMultiLangEntity.getProductDoctypeId()+" , ProductDoctypeFlag: "+pMultiLangEntity.getProductDoctypeFlag());

	try
	{
	   stmt = pConn.prepareStatement(lSqlQuery.toString());
	   stmt.setString(1,pMultiLangEntity.getEntityName());
	   stmt.setInt(2,pMultiLangEntity.getProductDoctypeId());
	   stmt.setString(3,pMultiLangEntity.getProductDoctypeFlag());
	   if(pMultiLangEntity.getElementId() >= 0){
	      stmt.setInt(4,pMultiLangEntity.getElementId());
	      // The property's placeholder index depends on whether the element id was bound: 5 after
	      // it, otherwise 4. Example: element id -1 with property TASKLABEL binds TASKLABEL at 4.
	      lEntityPropertyIndex = 5;
	   }
	   if(lEntityProperty!= null && lEntityProperty.trim().length() > 0){
	   stmt.setString(lEntityPropertyIndex,lEntityProperty);
	   }
	   lRst = stmt.executeQuery();
	   while (lRst.next())
	   {
		   lRecordId = lRst.getString(1);
		   // Ids are joined with commas for an IN list: rows 3 and 8 give 3,8, and no rows give
		   // the empty string.
		   if(lRecordIdList.length() > 0){
			   lRecordIdList.append(",");
		   }
		   lRecordIdList.append(lRecordId);
	   }
	}
	catch(SQLException e)
	{
		mLog.fatal("Exception in Fetching data from database",e);
		OWFatalException owfe = new OWFatalException("WF-10002");
		owfe.initCause(e);
		throw owfe;
	}
	catch(Exception e)
	{
		mLog.fatal("Exception in Fetching data from database",e);
		OWFatalException owfe = new OWFatalException("WF-10001");
		owfe.initCause(e);
		throw owfe;
	}
	finally
	{
		try
		{
			if(lRst != null)
			{
				lRst.close();
			}
			if(stmt != null)
			{
				stmt.close();
			}
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in finally",e);
		}
	}
	if(mLog.isDebugEnabled())mLog.debug("Leaving getRecordIdBuildTree lRecordIdList:"+lRecordIdList);
	return lRecordIdList.toString();
  }
	
 /**
   * This function is used to delete the data from detail master table when Build Tree module is deleted
   * @param pConn Connection
   * @param pMultiLangEntity WFMultiLang_Entity
   * @return void
   * @throws OWFatalException
   */
   private void deleteFromMultiLangDetailsMasterTableBuildTree(Connection pConn , WFMultiLang_Entity pMultiLangEntity)throws OWFatalException
   {
   	if(mLog.isDebugEnabled())mLog.debug("Entering deleteFromMultiLangDetailsMasterTableBuildTree pMultiLangEntity:"+pMultiLangEntity);
   	PreparedStatement lPrepareStatement = null;
   		String lRecordId = "";
   		try
   	 	{
   	 		
   			lRecordId = getMasterRecordId(pConn , pMultiLangEntity);

   	 		// With no ids there is nothing to delete, and an empty IN list would not be valid SQL.
   	 		if(lRecordId.length() == 0){
   	 			if(mLog.isDebugEnabled())mLog.debug("No Record found");
   	 			return;
   			}
   			StringBuffer lStrQuery = new StringBuffer();
   			// The ids are read from TB_MULTILANG_MASTER, so this detail delete must run while
   			// those master rows still exist; deleteRecordBuildTree calls it before the master
   			// delete.
   			lStrQuery.append("DELETE FROM ")
			 	    .append(mWFSchema)
			 	    .append("TB_MULTILANG_DETAIL_MASTER WHERE RECORD_ID in (")
			 	    .append(lRecordId).append(")");
   			lPrepareStatement = pConn.prepareStatement(lStrQuery.toString());
   			if(mLog.isDebugEnabled())mLog.debug("Query in deleteFromMultiLangDetailsRequestTable" + lStrQuery.toString());
            lPrepareStatement.executeUpdate();
   	 	}

   	 	catch(SQLException e)
   	 	{
   	 			mLog.fatal("Exception in deleting data in database" ,e);
   	 			OWFatalException owfe = new OWFatalException("WF-10002");
   	 			owfe.initCause(e);
   	 			throw owfe;
   	 	}
   		catch(OWFatalException owfe)
   		{
   			throw owfe;
   		}
   	 	catch(Exception e)
   	 	{
   	 			mLog.fatal("Exception in deleting data in database" ,e);
   	 			OWFatalException owfe = new OWFatalException("WF-10001");
   	 			owfe.initCause(e);
   	 			throw owfe;
   	 	}
   	 	finally
   	 	{
   	 			try
   	 			{
   	 					if(lPrepareStatement != null)
   	 					{
   	 							lPrepareStatement.close();
   	 					}
   	 			}
   	 			catch(Exception e)
   	 			{
   	 					mLog.fatal("Exception in finally",e);
   	 			}
   	 	}
   	if(mLog.isDebugEnabled())mLog.debug("Leaving deleteFromMultiLangDetailsMasterTableBuildTree");


  }
/**
   * This function is used to delete the data from master table when Bulid tree is deleted
   * @param pConn Connection
   * @param pMultiLangEntity WFMultiLang_Entity
   * @return void
   * @throws OWFatalException
   */
   private void deleteFromMultiLangMasterTableBuildTree(Connection pConn , WFMultiLang_Entity pMultiLangEntity)throws OWFatalException
   {
   	if(mLog.isDebugEnabled())mLog.debug("Entering deleteFromMultiLangMasterTableBuildTree pMultiLangEntity:"+pMultiLangEntity);
   	PreparedStatement lPrepareStatement = null;
   	String lRecordId = "";
   	try
   	{
   		
  			lRecordId = getMasterRecordId(pConn , pMultiLangEntity);

   	 		if(lRecordId.length() == 0){
   	 			if(mLog.isDebugEnabled())mLog.debug("No Record found");
   	 			return;
   		}
   		StringBuffer lStrQuery = new StringBuffer();
   		// Removes the same master rows whose ids the detail delete used, which is why this delete
   		// runs second.
   		lStrQuery.append("DELETE FROM ")
			 	    .append(mWFSchema)
			 	    .append("TB_MULTILANG_MASTER WHERE RECORD_ID in (")
			 	    .append(lRecordId).append(")");
   		lPrepareStatement = pConn.prepareStatement(lStrQuery.toString());
   		if(mLog.isDebugEnabled())mLog.debug("Query in deleteFromMultiLangRequestTable" + lStrQuery.toString());
           lPrepareStatement.executeUpdate();
   	}

   	catch(SQLException e)
	{
		mLog.fatal("Exception in deleting data in database" ,e);
		OWFatalException owfe = new OWFatalException("WF-10002");
		owfe.initCause(e);
		throw owfe;
	}
	catch(OWFatalException owfe)
	{
		throw owfe;
	}
	catch(Exception e)
	{
		mLog.fatal("Exception in deleting data in database" ,e);
		OWFatalException owfe = new OWFatalException("WF-10001");
		owfe.initCause(e);
		throw owfe;
	}
	finally
	{
			try
			{
					if(lPrepareStatement != null)
					{
							lPrepareStatement.close();
					}
			}
			catch(Exception e)
			{
					mLog.fatal("Exception in finally",e);
			}
	}
   	if(mLog.isDebugEnabled())mLog.debug("Leaving deleteFromMultiLangMasterTableBuildTree");

	
  }
    /**
   * This function is used to insert the data from multilang WFMultiLang_Entity to the detail master table
   * @param pConn Connection
   * @param pWFMultiLangEntity WFMultiLang_Entity
   * @param pRecordId Record Id of the master record
   * @return void
   * @throws OWFatalException
   */
 private  void insertIntoMultiLangDetailsMasterTableBuildTree(Connection pConn , WFMultiLang_Entity pWFMultiLangEntity, int pRecordId)throws OWFatalException
   {
   	if(mLog.isDebugEnabled())mLog.debug("Entering insertIntoMultiLangDetailsMasterTableBuildTree pWFMultiLangEntity:"+pWFMultiLangEntity);
   	PreparedStatement lPrepareStatement = null;
   	int lSeqNo = 1;
   	HashMap lMultiLangMap = null;
   	String lLangCode = "";
   	String lValue = "";
   	Set lKeySet = null;
   	Iterator lItr = null;
   	try
   	{
   		
 	    StringBuffer lStrQuery = new StringBuffer();

   		lStrQuery.append("INSERT INTO ")
			    .append(mWFSchema)
			    .append("TB_MULTILANG_DETAIL_MASTER")
			    .append("(RECORD_ID,SEQ_NO,LANG_CODE,VALUE,MAKER_ID,MAKER_DATE,AUTHORISER_ID,AUTHORISED_DATE)");

		// pRecordId is written into the SQL text, so every batched row belongs to that one master
		// record.
		lStrQuery.append("VALUES(")
			    .append(pRecordId).append(",?,?,?,?,?,?,?)");

 	    lPrepareStatement = pConn.prepareStatement(lStrQuery.toString());
 	    if(mLog.isDebugEnabled())mLog.debug("Query in insertIntoMultiLangDetailsMasterTableBuildTree:" + lStrQuery.toString());
 	    lMultiLangMap = pWFMultiLangEntity.getMultiLangMap();

   		// An entity without a language map writes nothing; the prepared statement is still closed
   		// by the finally block.
   		if(lMultiLangMap == null){
   			return;
   		}

   		ArrayList lValuesList = new ArrayList();
   		 if(mLog.isDebugEnabled())mLog.debug("lMultiLangMap:"+lMultiLangMap);


   		lKeySet = lMultiLangMap.keySet();
   		lItr = lKeySet.iterator();
	   while(lItr.hasNext())
	   {
   	  		lLangCode = (String)lItr.next();
   	  		lValuesList = (ArrayList)lMultiLangMap.get(lLangCode);
           for(int i=0;i<lValuesList.size();i++)
           {
  			
				// SEQ_NO counts 1, 2 and so on within each language and restarts for the next;
				// maker and checker fields repeat on every row.
				lPrepareStatement.setInt(1,lSeqNo);
  				lPrepareStatement.setString(2,lLangCode);
 		    	lPrepareStatement.setString(3,(String)lValuesList.get(i));
 		    	lPrepareStatement.setString(4 , pWFMultiLangEntity.getMakerID());
 		    	lPrepareStatement.setTimestamp(5 , pWFMultiLangEntity.getMakerDate());
		    	lPrepareStatement.setString(6,pWFMultiLangEntity.getCheckerID());
				lPrepareStatement.setTimestamp(7,pWFMultiLangEntity.getCheckerDate());
				lPrepareStatement.addBatch();
				lSeqNo++;
            }
            lSeqNo = 1;
	   }
	   // All languages go out in one batch here, unlike the per-language batches of the work-table
	   // insert.
	   lPrepareStatement.executeBatch();

    }
    catch(SQLException e)
 	{
 			mLog.fatal("Exception in inserting data in database" ,e);
 			OWFatalException owfe = new OWFatalException("WF-10002");
 			owfe.initCause(e);
 			throw owfe;
 	}
 	catch(Exception e)
 	{
 			mLog.fatal("Exception in inserting data in database" ,e);
 			OWFatalException owfe = new OWFatalException("WF-10001");
 			owfe.initCause(e);
 			throw owfe;
 	}
 	finally
 	{
 			try
 			{
 					if(lPrepareStatement != null)
 					{
 							lPrepareStatement.close();
 					}
 			}
 			catch(Exception e)
 			{
 					mLog.fatal("Exception in finally",e);
 			}
 	}
	if(mLog.isDebugEnabled())mLog.debug("Leaving insertIntoMultiLangDetailsMasterTableBuildTree");

   } //end insertIntoMultiLangDetailsMasterTableBuildTree
 /**
   * This function is used to insert the data from multilang WFMultiLang_Entity to the master table
   * @param pConn Connection
   * @param pWFMultiLangEntity WFMultiLang_Entity
   * @return int Record Id
   * @throws OWFatalException
   */
 private  int insertIntoMultiLangMasterTableBuildTree(Connection pConn , WFMultiLang_Entity pWFMultiLangEntity)throws OWFatalException
   {

   	if(mLog.isDebugEnabled())mLog.debug("Entering in insertIntoMultiLangMasterTableBuildTree pWFMultiLangEntity:"+pWFMultiLangEntity);
   	PreparedStatement lPrepareStatement = null;
   	HashMap lMultiLangMap = null;
   	String lLangCode = "";
   	String lValue = "";
   	Set lKeySet = null;
   	Iterator lItr = null;
   	int lRecordId = 0;
   	try
   	{
   		StringBuffer lStrQuery = new StringBuffer();
   		lStrQuery.append("INSERT INTO ")
			    .append(mWFSchema)
			    .append("TB_MULTILANG_MASTER")
			    .append("(SEQ_NO,ELEMENT_ID,ENTITY_NAME,ENTITY_PROPERTY,MAKER_ID,")
			    .append("MAKER_DATE,AUTHORISER_ID,AUTHORISED_DATE,PRODUCT_DOCTYPE_ID,PRODUCT_DOCTYPE_FLAG,ELEMENT_KEY,")
			    .append("LANG_CODE,VALUE)");

		// SEQ_NO is the literal 1 and PRODUCT_DOCTYPE_FLAG the literal NA, so the eleven
		// placeholders bind ELEMENT_ID through PRODUCT_DOCTYPE_ID as 1 to 8, then ELEMENT_KEY as
		// 9, LANG_CODE as 10 and VALUE as 11.
		lStrQuery.append("VALUES(1,?,?,?,?,?,?,?,?,'NA',?,?,? )");
		
   		lPrepareStatement = pConn.prepareStatement(lStrQuery.toString());
   		if(mLog.isDebugEnabled())mLog.debug("Query in insertIntoMultiLangMasterTable" + lStrQuery.toString());
   		lMultiLangMap = pWFMultiLangEntity.getMultiLangMap();
   		if(lMultiLangMap == null){
   			return 0;
   		}

   		ArrayList lValuesList = new ArrayList();
   		 if(mLog.isDebugEnabled())mLog.debug("lMultiLangMap:"+lMultiLangMap);
   		lKeySet = lMultiLangMap.keySet();
   		lItr = lKeySet.iterator();
       	while(lItr.hasNext())
       	{
      		lLangCode = (String)lItr.next();
      		lValuesList = (ArrayList)lMultiLangMap.get(lLangCode);
           // Every value gets SEQ_NO 1, so two values of one language produce rows that differ
           // only in VALUE.
           for(int i=0;i<lValuesList.size();i++)
           {
        		
 	    		    lPrepareStatement.setInt(1,pWFMultiLangEntity.getElementId());
 				lPrepareStatement.setString(2,pWFMultiLangEntity.getEntityName());
 				lPrepareStatement.setString(3,pWFMultiLangEntity.getEntityProperty());
 				lPrepareStatement.setString(4,pWFMultiLangEntity.getMakerID());
 				lPrepareStatement.setTimestamp(5,pWFMultiLangEntity.getMakerDate());
 				lPrepareStatement.setString(6,pWFMultiLangEntity.getCheckerID());
 				lPrepareStatement.setTimestamp(7,pWFMultiLangEntity.getCheckerDate());
				lPrepareStatement.setInt(8,pWFMultiLangEntity.getProductDoctypeId());
 				lPrepareStatement.setString(9,pWFMultiLangEntity.getElementKey());
				lPrepareStatement.setString(10, lLangCode);
 				lPrepareStatement.setString(11,(String)lValuesList.get(i));
 				lPrepareStatement.addBatch();
            }
       }
   	// One batch carries all values of all languages for this entity.
   	lPrepareStatement.executeBatch();

   } 
	catch(SQLException e)
	{
			mLog.fatal("Exception in inserting data in database" ,e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
	}
	catch(Exception e)
	{
			mLog.fatal("Exception in inserting data in database" ,e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
	}
	finally
	{
			try
			{
					if(lPrepareStatement != null)
					{
							lPrepareStatement.close();
					}
			}
			catch(Exception e)
			{
					mLog.fatal("Exception in finally",e);
			}
	}
	if(mLog.isDebugEnabled())mLog.debug("Leaving in insertIntoMultiLangMasterTableBuildTree lRecordId:"+lRecordId);
	return lRecordId;
  }  


  /**
 * This is the main function which interacts with other function within buid tree and inserts the record
 * @param pConn Connection
 * @param pWFMultiLang_EntitiesArr WFMultiLang_Entity Object[]
 * @return void
 * @throws OWException and OWFatalException
 */
public void insertRecordBuildTree(Connection pConn ,  WFMultiLang_Entity[] pWFMultiLang_EntitiesArr)throws OWException,OWFatalException
{
	
	int lRecordId = 0;

	
	if(mLog.isDebugEnabled())mLog.debug("Inside insertRecordBuildTree pWFMultiLang_EntitiesArr.length:"+pWFMultiLang_EntitiesArr.length);
	try
	{
		if(pWFMultiLang_EntitiesArr != null && pWFMultiLang_EntitiesArr.length > 0)
					{
							// Each non-null entity is inserted on its own; null slots are skipped.
							for(int i=0; i<pWFMultiLang_EntitiesArr.length; i++)
							{
							    if(pWFMultiLang_EntitiesArr[i] != null)
							    {
							    	lRecordId = insertIntoMultiLangMasterTableBuildTree(pConn,pWFMultiLang_EntitiesArr[i]);
							    }
							}

					}
	}
	catch(OWFatalException e)
   {
      throw e;
   }
   catch(Exception e)
   {
      mLog.fatal("Exception in inserting data in database",e);
	  OWFatalException owfe = new OWFatalException("WF-10001");
	  owfe.initCause(e);
	  throw owfe;      
	}
	if(mLog.isDebugEnabled())mLog.debug("Leaving insertRecordBuildTree ");
}
	
  /**
 * This is the main function which interacts with other function within buid tree and deletes the record
 * @param pConn Connection
 * @param pWFMultiLang_EntitiesArr WFMultiLang_Entity Object[]
 * @return void
 * @throws OWException and OWFatalException
 */
    public void deleteRecordBuildTree(Connection pConn ,  WFMultiLang_Entity[] pWFMultiLang_EntitiesArr)throws OWException,OWFatalException
	{
		if(mLog.isDebugEnabled())mLog.debug("Inside store deleteRecordBuildTree pWFMultiLang_EntitiesArr:"+pWFMultiLang_EntitiesArr );
		try
		{
				if(pWFMultiLang_EntitiesArr != null && pWFMultiLang_EntitiesArr.length > 0)
				{
						for(int i=0; i<pWFMultiLang_EntitiesArr.length; i++)
						{
								// Details first, then master: the detail delete finds its record
								// ids through the master rows, so the reverse order would leave
								// the detail rows behind.
								deleteFromMultiLangDetailsMasterTableBuildTree(pConn,pWFMultiLang_EntitiesArr[ i ]);
								deleteFromMultiLangMasterTableBuildTree(pConn,pWFMultiLang_EntitiesArr[ i ]);
							}
				}
		}
		catch(OWFatalException e)
	   {
	      throw e;
	   }
	   catch(Exception e)
	   {
	      mLog.fatal("Exception in deleting data From database",e);
		  OWFatalException owfe = new OWFatalException("WF-10001");
		  owfe.initCause(e);
		  throw owfe;
		}
		if(mLog.isDebugEnabled())mLog.debug("Leaving store deleteRecordBuildTree");
	}

	  /**
	 * This is the main function which interacts with other function within buid tree and updates the record by inserting it
	 * @param pConn Connection
	 * @param pWFMultiLang_EntitiesArr WFMultiLang_Entity Object[]
	 * @return void
	 * @throws OWException and OWFatalException
	 */
	public void updateRecordBuildTree(Connection pConn , WFMultiLang_Entity[] pWFMultiLang_EntitiesArr)throws OWException,OWFatalException
	{

		if(mLog.isDebugEnabled())mLog.debug("Inside store updateRecordBuildTree");
		try
		{
			// The update only inserts; existing master rows of the same element stay unless
			// deleteRecordBuildTree removes them first.
			insertRecordBuildTree(pConn,pWFMultiLang_EntitiesArr);
		}
		catch(OWFatalException e)
	   {
	      throw e;
	   }
	   catch(Exception e)
	   {
	      mLog.fatal("Exception in inserting data in database",e);
		  OWFatalException owfe = new OWFatalException("WF-10001");
		  owfe.initCause(e);
		  throw owfe;      
		}

		if(mLog.isDebugEnabled())mLog.debug("Leaving store updateRecordBuildTree");

	}

	/**
   * Gets the multilingual details for a Menu ,Queue,Task if present in Multilingual_Entity
   * @param pConn
   * @param pTree_Entity
   */
  public void getMultiLangDetails(Connection pConn,Tree_Entity pTree_Entity)throws OWFatalException
  {
  	if(mLog.isDebugEnabled())mLog.debug("Entering getMultiLangDetails pTree_Entity:"+pTree_Entity);
  	String lMenuType = pTree_Entity.getMenuType();
  	String lEntityName = "";
  	String lEntityProperty = "";
  	String lMultilingualDetails = "";
  	String lElementKey = "";
  	int lElementId = 0;
  	int lRecordId = 0;
  	List<WFMultiLang_Entity> lWFMultiLang_EntityList=new ArrayList();
  	try
  	{
  		// The menu type picks the entity: MNU_STAGE uses TASK/TASKLABEL with the stage id,
  		// MNU_QUEUE uses QUEUE/queuelabel with the queue id, and MNU_MENU uses MENU/MENULABEL
  		// keyed by the tree id as element key. Other types leave name and property empty and the
  		// element id 0.
  		if(lMenuType.equalsIgnoreCase("MNU_STAGE"))
  		{
  			lEntityName = "TASK";
  			lEntityProperty = "TASKLABEL";
  			lElementId = pTree_Entity.getStageId();
  		}
  		else if(lMenuType.equalsIgnoreCase("MNU_QUEUE"))
  		{
  			lEntityName = "QUEUE";
  			lEntityProperty = "queuelabel";
  			lElementId = pTree_Entity.getQId();
  		}
  		else if(lMenuType.equalsIgnoreCase("MNU_MENU"))
  		{
  			lEntityName = "MENU";
  			lEntityProperty = "MENULABEL";
  			lElementKey = pTree_Entity.getId();
  		}
  		WFMultiLang_Entity lMultiLang_Entity = new WFMultiLang_Entity();
  		lMultiLang_Entity.setEntityName(lEntityName);
  		lMultiLang_Entity.setEntityProperty(lEntityProperty);
  		lMultiLang_Entity.setElementId(lElementId);
  		lMultiLang_Entity.setElementKey(lElementKey);
  		
  		int lWFMultiLang_EntityListSize=lWFMultiLang_EntityList.size();
		for(int j=0;j< lWFMultiLang_EntityListSize;j++){
			WFMultiLang_Entity lWFMultiLang_Entity = lWFMultiLang_EntityList.get(j);
			lMultiLang_Entity = getMultiLangAuthData(pConn, lMultiLang_Entity, lWFMultiLang_Entity);
			lMultilingualDetails = getMultilingualDetailsString(lMultiLang_Entity.getMultiLangMap());
		}
		
		
  		// The tree entity receives the string produced by the loop above, or the empty string it
  		// started with.
  		pTree_Entity.setMultilingualDetails(lMultilingualDetails);
  		if(mLog.isDebugEnabled())mLog.debug("Leaving getMultiLangDetails pTree_Entity:"+pTree_Entity);
  	}
  	catch(OWFatalException owfe)
  	{
  		throw owfe;
  	}
  	catch(Exception e)
  	{
  		mLog.fatal("Error in getMultiLangDetails:"+e);
  		// Unlike most methods here, this wrapper carries no error code.
  		OWFatalException owfe = new OWFatalException();
  		owfe.initCause(e);
  		throw owfe;
  	}
  }
	/**
   * To form the string for multilingual details
   * @param pMultiLingualMap hashmap contaning the key as lang code andf value as array if values
   * @return string
   */
   private String getMultilingualDetailsString(HashMap pMultiLingualMap)
   {
	StringBuffer lMultilingualDetails = new StringBuffer();
	String lKey = "";
	if(mLog.isDebugEnabled())mLog.debug("Entering getMultilingualDetailsString pMultiLingualMap:"+pMultiLingualMap);
	ArrayList lValuesList = new ArrayList();
	Iterator lKeys = pMultiLingualMap.keySet().iterator();
	while(lKeys.hasNext())
	{
	  // ROW_SEPARATOR goes between languages, never before the first.
	  if(lMultilingualDetails.length() > 0)
	  {
	   lMultilingualDetails.append(ROW_SEPARATOR);
	  }
	  lKey = (String)lKeys.next();
	  lValuesList = (ArrayList)pMultiLingualMap.get(lKey);
	  lMultilingualDetails.append(lKey);
	  for(int i=0;i<lValuesList.size();i++){
	   // After a language code of two or more letters the buffer is longer than one character, so
	   // COL_SEPARATOR precedes every value. Example with two-letter codes: {EN=[A, B], FR=[C]}
	   // gives EN, col, A, col, B, row, FR, col, C, with languages in HashMap order.
	   if(lMultilingualDetails.length() > 1)
	  {
	   lMultilingualDetails.append(COL_SEPARATOR);
	  }
	  lMultilingualDetails.append(lValuesList.get(i));
	  }
	}
	if(mLog.isDebugEnabled())mLog.debug("Leaving getMultilingualDetailsString lMultilingualDetails:"+lMultilingualDetails.toString());
	return lMultilingualDetails.toString();
   }
  /**
   * Get the multilingual value of the particular entity depending on the entity name and
   * entity property from cache
   * @param pWFMultiLangEntity WFMultiLangEntity
   * @param pLangCode Language Code
   * @return multilingual value
   */
   public String getMultilingualValue(WFMultiLang_Entity pWFMultiLangEntity,String pLangCode)throws OWFatalException
   {
		if(mLog.isDebugEnabled())mLog.debug("Entering getMultilingualValue pLangCode:"+pLangCode);
		String lEntityName = "";
		String lEntityProperty = "";
		int lProductDoctypeId = 0;
		String lProductDoctypeFlag = "";
		int lElementId = 0;  
		String lElementKey = "";
		HashMap lMultilangMap = null;
		CacheTableAccessor lCacheAcc = new CacheTableAccessor();
		String lMultilingualValue = "";
		lEntityName = pWFMultiLangEntity.getEntityName();
		lElementId = pWFMultiLangEntity.getElementId();
		lEntityProperty = pWFMultiLangEntity.getEntityProperty();
		lProductDoctypeId = pWFMultiLangEntity.getProductDoctypeId();
		lProductDoctypeFlag = pWFMultiLangEntity.getProductDoctypeFlag();
		lElementKey = pWFMultiLangEntity.getElementKey();
		if(mLog.isDebugEnabled())mLog.debug("lElementKey:"+lElementKey);

		// A null language code skips the lookup and returns the empty string.
		if(pLangCode != null)
		{
			// The key must repeat the six values buildMultilangCache used, element key included,
			// for the lookup to find the entry.
			Product_Element_Entity_Property_PrimaryKey lPrimaryKey = new Product_Element_Entity_Property_PrimaryKey(lElementId,lEntityName,lEntityProperty,lProductDoctypeFlag,lProductDoctypeId,lElementKey);
			lMultilangMap = (HashMap)lCacheAcc.getRowFromCache(lPrimaryKey,"MULTILINGUAL");
			HashMap lMultilangValMap = null;
			if(lMultilangMap != null)
			{
				// get the value as per the lEntityProperty key from the cache
				lMultilangValMap = (HashMap)lMultilangMap.get(lEntityProperty);

				if(lMultilangValMap != null)
				{
					// A missing key or property leaves the empty string in place; a missing
					// language makes get return null, so the method returns null in that case.
					lMultilingualValue = (String)lMultilangValMap.get(pLangCode);
				}
			}
		}
		if(mLog.isDebugEnabled() && lMultilingualValue!= null && !lMultilingualValue.equals(""))mLog.debug("lMultilingualValue:"+lMultilingualValue);
		if(mLog.isDebugEnabled())mLog.debug("Leaving getMultilingualValue");
		return lMultilingualValue;
  }

  	/**
  	 * Lists every language of TB_LANGUAGE_MASTER in LANG_CODE order as DataObjects, with the code
  	 * as key and the language name as value.
  	 */
  	public ArrayList getLanguages(Connection pConn)throws OWFatalException
    {
  		ResultSet lRst = null;
    	Statement stmt = null;
    	String lLangValue = "";
    	String lCurrentLangCode = "";
    	String lPrevLangCode = "";
    	DataObject lDataObj = new DataObject();
    	ArrayList lDataObjList = new ArrayList();
    	if(mLog.isDebugEnabled())mLog.debug("Entering getLanguages");
    	try
    	{
    		StringBuffer lSqlQuery = new StringBuffer();
    		lSqlQuery.append("SELECT ");
    		lSqlQuery.append("LANG_CODE,LANG_NAME");
    		lSqlQuery.append(" FROM ")
    				.append(mWFSchema)
    				.append("TB_LANGUAGE_MASTER ORDER BY LANG_CODE");
    		if(mLog.isDebugEnabled())mLog.debug("getLanguages Query:"+lSqlQuery.toString());
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
    		while(lRst.next()){
    			lCurrentLangCode = lRst.getString(1);
    			lLangValue = lRst.getString(2);
    			lDataObj.setKey(lCurrentLangCode);
    			lDataObj.setValue(lLangValue);
    			lDataObjList.add(lDataObj);
    			// A new DataObject per row keeps the list entries distinct; reusing one object
    			// would leave every entry showing the last language.
    			lDataObj = null;
    			lDataObj = new DataObject();
    		}
    		if(mLog.isDebugEnabled())mLog.debug("getLanguages lDataObjList:"+lDataObjList);
    	}
    	catch(SQLException e)
		{
				mLog.fatal("Exception in Fetching data from database",e);
				OWFatalException owfe = new OWFatalException("WF-10002");
				owfe.initCause(e);
				throw owfe;
		}
		catch(Exception e)
		{
				mLog.fatal("Exception in Fetching data from database",e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
		}
		finally
		{
				try
				{
					if(lRst != null)
					{
						lRst.close();
					}
					if(stmt != null)
					{
						stmt.close();
					}
				}
				catch(Exception e)
				{
					mLog.fatal("Exception in finally",e);
				}
		}
    	return lDataObjList;
    }
  /**
 * Get the authorized entity objects from the master table.
 * @param pConn
 * @param pEntity
 * @return
 * @throws OWFatalException
 */
private WFMultiLang_Entity[]  getAuthMultiLangEntities(Connection pConn , IMultilingualEntity pEntity )throws OWFatalException
 {
   	if(mLog.isDebugEnabled())mLog.debug("Entering getAuthMultiLangEntities pEntity:"+pEntity);
   	WFMultiLang_Entity[] lWFMultilangEntitiesArr = null;
   	try
   	{
   		// getAuthViewData replaces pEntity's array and returns pEntity, so the array read back
   		// here is the one just set on it.
   		IMultilingualEntity lMultilangEntity = getAuthViewData(pConn,pEntity);
   		lWFMultilangEntitiesArr = lMultilangEntity.getMultiLangObject();
   	}
   	catch(OWFatalException e)
   	{
   		throw e;	
   	}
   	catch(Exception e)
   	{
   		OWFatalException owfe = new OWFatalException();
   		owfe.initCause(e);
   		throw owfe;
   	}
   	if(mLog.isDebugEnabled())mLog.debug("Leaving getAuthMultiLangEntities lWFMultilangEntitiesArr:"+lWFMultilangEntitiesArr);
   	return lWFMultilangEntitiesArr;
}
  /**
   * Backslash-escapes single and double quotes in values read from the database;
   * restoreSpecialCharacters removes those escapes when authorised values are written back to the
   * work table.
   */
  private String replaceSpecialCharacterInString(String pValue)
    {
  	if(mLog.isDebugEnabled())mLog.debug("Entering replaceSpecialCharacterInString pValue:"+pValue);
  	String lReplaceStr = "'";
  	String lReplaceWithStr = "\\'";
  	int lIndex = pValue.indexOf(lReplaceStr);
  	while(lIndex != -1)
  	{
  		pValue = pValue.substring(0,lIndex) + lReplaceWithStr + pValue.substring(lIndex + 1);
  		// The search restarts after the inserted backslash and quote, so the same quote is not
  		// found again. Example: it's, with the quote at 2, becomes it\'s and the next search
  		// starts at 4.
  		lIndex = pValue.indexOf(lReplaceStr,(lIndex+lReplaceWithStr.length()));
  	}
	lReplaceStr = "\"";
  	lReplaceWithStr = "\\\"";
  	lIndex = pValue.indexOf(lReplaceStr);
  	while(lIndex != -1)
  	{
  		pValue = pValue.substring(0,lIndex) + lReplaceWithStr + pValue.substring(lIndex + 1);
  		lIndex = pValue.indexOf(lReplaceStr,(lIndex+lReplaceWithStr.length()));
  	}
  	if(mLog.isDebugEnabled())mLog.debug("Leaving replaceSpecialCharacterInString pValue:"+pValue);
  	return pValue;
    }
  /**
   * Keeps the first entity of each product doctype id, element id, flag, name and property
   * combination, in list order. Arrays.asList gives element-wise equals and hashCode, so those
   * lists work as set entries. Example: EN and FR rows of TASKLABEL for element 5 reduce to the
   * first of them.
   */
  private List<WFMultiLang_Entity> distinctEntities(List<WFMultiLang_Entity> pList)
  {
  	List<WFMultiLang_Entity> lResult = new ArrayList();
  	Set lSeen = new HashSet();
  	for(int i=0;i<pList.size();i++)
  	{
  		WFMultiLang_Entity lEntity = pList.get(i);
  		if(lSeen.add(Arrays.asList(new Object[]{lEntity.getProductDoctypeId(),lEntity.getElementId(),
  				lEntity.getProductDoctypeFlag(),lEntity.getEntityName(),lEntity.getEntityProperty()})))
  			lResult.add(lEntity);
  	}
  	return lResult;
  }
  /**
   * Turns backslash-quote pairs back into plain quotes in place, inside each entity's value lists;
   * entities or maps that are null are skipped. Example: it\'s becomes it's.
   */
  private void restoreSpecialCharacters(WFMultiLang_Entity[] pEntities)
  {
  	if(pEntities == null) return;
  	for(int i=0;i<pEntities.length;i++)
  	{
  		if(pEntities[i] == null || pEntities[i].getMultiLangMap() == null) continue;
  		Iterator lItr = pEntities[i].getMultiLangMap().values().iterator();
  		while(lItr.hasNext())
  		{
  			ArrayList lValues = (ArrayList)lItr.next();
  			for(int j=0;j<lValues.size();j++)
  				lValues.set(j,((String)lValues.get(j)).replace("\\'","'").replace("\\\"","\""));
  		}
  	}
  }
  /**
   * Looks up the MULTILINGUAL cache by element id and entity name only and returns the HashMap
   * held there, or null; any failure, including a cached value that is not a HashMap, becomes an
   * OWFatalException without an error code.
   */
  public HashMap getMultilingualValue(WFMultiLang_Entity pWFMultiLangEntity)throws OWFatalException
  {
  	if(mLog.isDebugEnabled())mLog.debug("Entering getMultilingualValue pWFMultiLangEntity : " + pWFMultiLangEntity);
	String lEntityName = "";
	String lEntityProperty = "";
	int lElementId = 0;  
	HashMap lMultilangMap = null;
	CacheTableAccessor lCacheAcc = new CacheTableAccessor();
	try
    {
	    lEntityName = pWFMultiLangEntity.getEntityName();
	    lElementId = pWFMultiLangEntity.getElementId();
		ElementIdEntityNameProperty_Primarykey lPrimaryKey = new ElementIdEntityNameProperty_Primarykey(lElementId,lEntityName);
		lMultilangMap = (HashMap)lCacheAcc.getRowFromCache(lPrimaryKey,"MULTILINGUAL");
    }
    catch(Exception e)
    {
    	OWFatalException owfe = new OWFatalException();
        owfe.initCause(e);
        throw owfe;
    }	
    return  lMultilangMap;
  }	

	/**
  	 * Gets the next value of the OW_REQSEQUENCE database sequence as request id.
  	 * @param pConn   Connection
  	 * @return int the reqId
  	 * @throws OWException and OWFatalException.
 	*/
 		public int getNextRequestSeqenceID(Connection pConn)throws OWException,OWFatalException
 		{
 				ResultSet lRst = null;
 				Statement stmt = null;
 				int lReqId = 0;
 				try
 				{
 					StringBuffer lReqIdBuff = new StringBuffer();
 					lReqIdBuff = lReqIdBuff.append("select ");
 					lReqIdBuff = lReqIdBuff.append(mWFSchema);
 					lReqIdBuff = lReqIdBuff.append("OW_REQSEQUENCE.nextval from dual");
 					stmt = pConn.createStatement();
 					if(mLog.isDebugEnabled())mLog.debug("Query for reqid: "+lReqIdBuff.toString());
 					lRst = stmt.executeQuery(lReqIdBuff.toString());
 					// Returns 0 when the query yields no row; each call consumes one sequence
 					// value.
 					if(lRst.next())
 						    lReqId = lRst.getInt(1);
 					if(mLog.isDebugEnabled())mLog.debug("lReqId: "+lReqId);
 				}
 				catch(SQLException e)
 				{
 							mLog.fatal("Exception in generating reqid" , e);
 							OWFatalException owfe = new OWFatalException("WF-10002");
 							owfe.initCause(e);
 							throw owfe;
 					}
 					catch(Exception e)
 					{
 							mLog.fatal("Exception in generating reqid" , e);
 							OWFatalException owfe = new OWFatalException("WF-10001");
 							owfe.initCause(e);
 						  throw owfe;
 					}
 					finally
 					{
 							DBResourceUtil.closeResource(lRst);
 							lRst = null;
 							DBResourceUtil.closeResource(stmt);
 							stmt = null;
 					}
 					return lReqId;
 	}
 		/**
   * This function is used insert the record directly to Master Table
   * 
   * @param pConn  Connection
   * @param pEntity IMultilingualEntity
   * @param pReqId request id
   * @param pAction action
   * @return void
   * @throws OWException and OWFatalException
   */
  public void doAutoAuthSave(Connection pConn ,  IMultilingualEntity pEntity  , int pReqId,String pAction)throws OWException,OWFatalException
  {
      if(mLog.isDebugEnabled()) mLog.debug("Inside store doAutoAuthSave , pAction : "+pAction);
        try{
           // Skips the request table and the checker step: master rows are replaced and audited
           // straight away.
           insertIntoMasterTable(pConn , pEntity , pReqId,pAction);
        }
      catch(OWException owe)
	 {	     
	    mLog.fatal("OWException in doAutoAuthSave "+owe);
            throw owe;
      }
     catch(OWFatalException owe)
	 {
         mLog.fatal("OWFatalException in doAutoAuthSave "+owe);
	     throw owe;
	 }
    catch(Exception e)
	 {
	    mLog.fatal("Exception in doAutoAuthSave" ,e);
	    OWFatalException owfe = new OWFatalException("WF-10001");
	    owfe.initCause(e);
		throw owfe;
    }
  }
  /**
 * To save the data ie the insert to the master table
 * @param pConn Connection
 * @param pEntity IMultilingualEntity
 * @param pReqId request id
 * @param pAction action
 * @throws OWException and OWFatalException
 */
 private void insertIntoMasterTable(Connection pConn ,IMultilingualEntity pEntity , int pReqId,String pAction )throws OWException,OWFatalException
 {
   		if(mLog.isDebugEnabled())mLog.debug("Entering insertIntoMasterTable , pEntity=  "+pEntity + " pAction:"+pAction );
   		try
   		{
   			WFMultiLang_Entity[] lWFMultiLang_EntitiesArr = pEntity.getMultiLangObject();
			Timestamp lDate = pEntity.getDate();
			// A null or empty array writes nothing and deletes nothing.
			if(lWFMultiLang_EntitiesArr != null && lWFMultiLang_EntitiesArr.length > 0)
   			{
   				// Old REFDATAPROPERTY rows with the first entity's element key are removed first,
   				// so the inserts below replace them instead of adding to them.
   				deleteFromRefMultilangMasterTable(pConn , pEntity , pReqId);
			
   		   		for(int i=0; i<lWFMultiLang_EntitiesArr.length; i++)
   		   			{
   		   				mLog.debug("lWFMultiLang_EntitiesArr["+i+"]"+lWFMultiLang_EntitiesArr[i]);
   		   			    if(lWFMultiLang_EntitiesArr[i] != null)
   		   			    {
   		   			    	lWFMultiLang_EntitiesArr[i].setMakerDate(lDate);
   		   			    	lWFMultiLang_EntitiesArr[i].setAction(pAction);
   		   			    	insertIntoRefMultiLangMasterTable(pConn,lWFMultiLang_EntitiesArr[i],pReqId,pAction);
   		   			    }
   		   			}
				 // The audit runs after the inserts, so the history copies the new master rows of
				 // that element key.
				 insertIntoRefMultiLangAuditTable(pConn,pEntity,pAction);
   			}

   		}
   		catch(OWFatalException e)
 	   {
 		      mLog.fatal("Exception in inserting data in database",e);
 			  throw e;
 	   }

 	   catch(Exception e)
 	   {
 	      mLog.fatal("Exception in inserting data in database",e);
 		  OWFatalException owfe = new OWFatalException("WF-10001");
 		  owfe.initCause(e);
 		  throw owfe;      
 		}
 			if(mLog.isDebugEnabled())mLog.debug("Leaving insertIntoRequestTable ");
   } //end insertIntoMasterTable
  
 /**
  * Writes one authorised master row per language value of one entity, with SEQ_NO counting from 1
  * per language and SYSDATE for both dates. Nothing is written without a language map, and each
  * language's rows are sent as one batch.
  */
 private void insertIntoRefMultiLangMasterTable(Connection pConn , WFMultiLang_Entity pWFMultiLangEntity,int reqId ,String pAction)throws OWFatalException
   {
   		if(mLog.isDebugEnabled()) mLog.debug("Entering insertIntoMultiLangDetailsRequestTable pWFMultiLangEntity:"+pWFMultiLangEntity);
   		PreparedStatement objPrepStmt = null;
   		int lSeqNo = 1;
   		HashMap lMultiLangMap = null;
		String lLangCode = "";
		Set lKeySet = null;
		Iterator lItr = null;
		try
  		{
			 StringBuffer lSbInsQuery = new StringBuffer();
			 lSbInsQuery.append("INSERT INTO ")
		 		.append(mWFSchema).append("TB_MULTILANG_MASTER(")
				.append("SEQ_NO,LANG_CODE,VALUE,");
				
				
			lSbInsQuery.append("PRODUCT_DOCTYPE_ID,ELEMENT_ID,PRODUCT_DOCTYPE_FLAG,ENTITY_NAME,ENTITY_PROPERTY,ELEMENT_KEY,");
			lSbInsQuery.append("GRIDID,GRIDROWNO,");

			lSbInsQuery.append("MAKER_ID,MAKER_DATE,AUTHORISER_ID,AUTHORISED_DATE ");
			lSbInsQuery.append(")");
			 	// Twelve placeholders come first, then SYSDATE for MAKER_DATE, the thirteenth
			 	// placeholder for AUTHORISER_ID and SYSDATE again for AUTHORISED_DATE.
			 	lSbInsQuery.append("VALUES(")
					.append("?,?,?,?,?,?,?,?,?,?,?,?,SYSDATE,?,SYSDATE)");
		
			  if(mLog.isDebugEnabled()) mLog.debug("Query in insertIntoMultiLangDetailsRequestTable" + lSbInsQuery.toString()); 
	   		  lMultiLangMap = pWFMultiLangEntity.getMultiLangMap();
		  	  if(lMultiLangMap == null)
		  	  	return;
		  	  	
		  	  ArrayList lValuesList = new ArrayList();
		  	  if(mLog.isDebugEnabled()) mLog.debug("lMultiLangMap:"+lMultiLangMap);
			  objPrepStmt = pConn.prepareStatement(lSbInsQuery.toString());
			  if(mLog.isDebugEnabled()) mLog.debug("Entering pWFMultiLangEntity.getAction() =  "+pWFMultiLangEntity.getAction() );
			  if(mLog.isDebugEnabled()) mLog.debug("Entering pWFMultiLangEntity.getMakerID()" + pWFMultiLangEntity.getMakerID());
			  if(mLog.isDebugEnabled()) mLog.debug("Entering pWFMultiLangEntity.getMakerDate() ="+pWFMultiLangEntity.getMakerDate()); 
			  lKeySet = lMultiLangMap.keySet();
			  lItr = lKeySet.iterator();
			  while(lItr.hasNext())
			  {
			        lLangCode = (String)lItr.next();
			      	lValuesList = (ArrayList)lMultiLangMap.get(lLangCode);
			      	//To insert the values of one language to the master table
				   for(int i=0;i<lValuesList.size();i++)
				   {
					  objPrepStmt.setInt(1,lSeqNo);
					  objPrepStmt.setString(2,lLangCode);
					  objPrepStmt.setString(3,(String)lValuesList.get(i));
					 
					 objPrepStmt.setInt(4,pWFMultiLangEntity.getProductDoctypeId());
					 
					 objPrepStmt.setInt(5,pWFMultiLangEntity.getElementId());
					 objPrepStmt.setString(6,pWFMultiLangEntity.getProductDoctypeFlag());
					 objPrepStmt.setString(7,pWFMultiLangEntity.getEntityName());
					 objPrepStmt.setString(8,pWFMultiLangEntity.getEntityProperty());
					 objPrepStmt.setString(9,pWFMultiLangEntity.getPrimaryKeyValues());
					 objPrepStmt.setInt(10,pWFMultiLangEntity.getGridId());
					 objPrepStmt.setInt(11,pWFMultiLangEntity.getGridRowNo());
					 
					 objPrepStmt.setString(12 , pWFMultiLangEntity.getMakerID());
					 // The maker id also fills AUTHORISER_ID, so on this path the maker is
					 // recorded as the authoriser of the row.
					 objPrepStmt.setString(13 , pWFMultiLangEntity.getMakerID());
					 
		
					  objPrepStmt.addBatch();
					  lSeqNo++;
				   }
				   lSeqNo = 1;
					objPrepStmt.executeBatch();
	   			
			  }//end while
  		}
		catch(SQLException e)
  		{
  				mLog.fatal("Exception in inserting data in database" ,e);
  				OWFatalException owfe = new OWFatalException("WF-10002");
  				owfe.initCause(e);
  				throw owfe;
  		}
  		catch(Exception e)
  		{
  				mLog.fatal("Exception in inserting data in database" ,e);
  				OWFatalException owfe = new OWFatalException("WF-10001");
  				owfe.initCause(e);
  				throw owfe;
  		}
  		finally
  		{
  				try
  				{
  					if(objPrepStmt != null)
  					{
  						objPrepStmt.close();
  					}

  				}
  				catch(Exception e)
  				{
  					mLog.fatal("Exception in finally",e);
  				}
  		}
   		if(mLog.isDebugEnabled()) mLog.debug("Leaving insertIntoRefMultiLangMasterTable");

   } 
		
	/**
	 * Deletes master rows of entity REFDATAPROPERTY whose ELEMENT_KEY equals the first entity's
	 * primary key values; a null or empty array fails inside the try block and ends as WF-10001.
	 */
	private void deleteFromRefMultilangMasterTable(Connection pConn, IMultilingualEntity pEntity,int pReqId) throws OWFatalException
	{
		if(mLog.isDebugEnabled())mLog.debug("Entering deleteFromRefMultilangMasterTable");
		PreparedStatement objPrepStmt = null;
		WFMultiLang_Entity[] lWFMultiLang_EntitiesArr = pEntity.getMultiLangObject();
		try
		  {
			 StringBuffer lSbDelQuery = new StringBuffer();
			 lSbDelQuery.append("DELETE FROM ")
		 		.append("TB_MULTILANG_MASTER")
				.append(" WHERE ENTITY_NAME ='REFDATAPROPERTY' AND ELEMENT_KEY=? ");
				
			  objPrepStmt = pConn.prepareStatement(lSbDelQuery.toString());
			  if(mLog.isDebugEnabled()) mLog.debug("Query in multilangmaster" + lSbDelQuery.toString());
			  objPrepStmt.setString(1 , lWFMultiLang_EntitiesArr[0].getPrimaryKeyValues());
			  objPrepStmt.executeUpdate();
		  }
		   catch(SQLException e)
		   {
		         mLog.fatal("Exception in deleteFromRefMultilangMasterTable data in database" ,e);
			     OWFatalException owfe = new OWFatalException("WF-10002");
			     owfe.initCause(e);
			     throw owfe;
		   }
		  	 catch(Exception e)
		  	 {
		     mLog.fatal("Exception in deleteFromRefMultilangMasterTable data in database" ,e);
		     OWFatalException owfe = new OWFatalException("WF-10001");
		     owfe.initCause(e);
		     throw owfe;
			}
			finally
			{
					try
					{
						if(objPrepStmt != null)
						{
							objPrepStmt.close();
						}

				}
				catch(Exception e)
				{
					mLog.fatal("Exception in finally",e);
				}
			}
			if(mLog.isDebugEnabled())mLog.debug("Leaving deleteFromRefMultilangMasterTable");
	}
 
 /**
  * Copies every master row with the first entity's element key into the history under one new
  * audit id, writing pAction into both ACTION and ACTION_STATUS.
  */
 private void insertIntoRefMultiLangAuditTable(Connection pConn , IMultilingualEntity pEntity ,String pAction)throws OWFatalException
  {
   	 	if(mLog.isDebugEnabled()) mLog.debug("Entering insertIntoMultiLangAuditTable");
   	 	PreparedStatement objPrepStmt = null;
   	 	String lWhereClause = null;
   	 	int lAuditId = 0;
   	 	WFMultiLang_Entity[] lWFMultiLang_EntitiesArr = pEntity.getMultiLangObject();
   	 	try
   	 	{
   	 		lAuditId = getNextAuditSeqenceId(pConn);
			
			StringBuffer lSbInsQuery = new StringBuffer();
			lSbInsQuery.append("INSERT INTO ")
		 		.append(mWFSchema).append("TB_MULTILANG_HISTORY(")
				.append("AUDITID,SEQ_NO,LANG_CODE,VALUE,PRODUCT_DOCTYPE_ID,ELEMENT_ID,PRODUCT_DOCTYPE_FLAG,ENTITY_NAME,ENTITY_PROPERTY,")
				.append("ELEMENT_KEY,GRIDID,GRIDROWNO,MAKER_ID,MAKER_DATE,AUTHORISER_ID,AUTHORISED_DATE,ACTION,ACTION_STATUS)");
			lSbInsQuery.append("SELECT ")
			.append(lAuditId)
		.append(",SEQ_NO,LANG_CODE,VALUE,PRODUCT_DOCTYPE_ID,ELEMENT_ID,PRODUCT_DOCTYPE_FLAG,ENTITY_NAME,ENTITY_PROPERTY,ELEMENT_KEY,GRIDID,GRIDROWNO,MAKER_ID,MAKER_DATE,AUTHORISER_ID,AUTHORISED_DATE,?,?")
		.append(" FROM ")
		.append(mWFSchema).append("TB_MULTILANG_MASTER WHERE ELEMENT_KEY = ?");
			
 	 		if(mLog.isDebugEnabled()) mLog.debug("Query in insertIntoMultiLangAuditTable" + lSbInsQuery.toString());
 	 		objPrepStmt = pConn.prepareStatement(lSbInsQuery.toString());
   	 		objPrepStmt.setString(1 , pAction);
   	 		objPrepStmt.setString(2 , pAction);
   	 		// The element key filter is not limited to REFDATAPROPERTY, so master rows of any
   	 		// entity sharing that key are audited as well.
   	 		objPrepStmt.setString(3 , lWFMultiLang_EntitiesArr[0].getPrimaryKeyValues());
   	 		objPrepStmt.executeUpdate();
    }
	catch(OWFatalException e)
	{
	       throw e;
	}
   	catch(SQLException e)
   	{
   			mLog.fatal("Exception in inserting data in database" ,e);
   			OWFatalException owfe = new OWFatalException("WF-10002");
   			owfe.initCause(e);
   			throw owfe;
   	}
   	catch(Exception e)
   	{
   			mLog.fatal("Exception in inserting data in database" ,e);
   			OWFatalException owfe = new OWFatalException("WF-10001");
   			owfe.initCause(e);
   			throw owfe;
   	}
   	finally
   	{
   			try
   			{
   					if(objPrepStmt != null)
   					{
   							objPrepStmt.close();
   					}

   			}
   			catch(Exception e)
   			{
   					mLog.fatal("Exception in finally",e);
   			}
   	}
   	if(mLog.isDebugEnabled()) mLog.debug("Leaving insertIntoRefMultiLangAuditTable");
  }//end insertIntoRefMultiLangAuditTable

}//end WFMultiLang_Store
