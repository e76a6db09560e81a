/*
 * Persists document entitlements through a maker-checker flow: a header keyed by user, role, item
 * type and category owns detail rows per entity, country, location and branch, and each detail
 * owns queue rights rows. Requests sit in the *_WORK tables keyed by REQID, and approved data sits
 * in the master tables keyed by RECORDID. The insert helpers send "unauth" and "draft" to the work
 * set and every other status to the master set. Inserts write the header, then for each detail its
 * rights before the detail row, while the two delete methods remove rights, then details, then the
 * header. No method commits or closes the caller's connection.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.WFDocDetailEntitlement_Entity;
import com.ixleto.workflow.entity.WFDocEntitlement_Entity;
import com.ixleto.workflow.entity.WFDocRightEntitlement_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * This class handles the transactions for reading, inserting, updating and
 * deleting document entitlements data into/from database.
 */
public class WFDocEntitlement_Store extends Base_Store implements IStore 
{
    /**
     * One static logger is shared by every instance. Each method checks isDebugEnabled before
     * building its debug strings, so the SQL text is only concatenated when debug logging is on.
     */
    private static WFLogger mLog = WFLogger.getInstance(WFDocEntitlement_Store.class.getName());
    
    /**
     * Reports whether the work table already holds a request with the same user, role, derived
     * item type and category whose status is anything other than "draft", so saved drafts never
     * count as a clash. The item type is derived through getItemTypeId, the same way the
     * work-table insert stores it. A failure is logged and rethrown as OWFatalException: WF-10002
     * for an SQLException and WF-10001 for any other exception.
     */
    @Override
    protected boolean isRequestExist(Connection pConn, IEntity pEntity) 
                                      throws OWFatalException 
    {
        if(mLog.isDebugEnabled())
            mLog.debug("Entering WFDocEntitlement_Store - isRequestExist");
        
        boolean isExist = false;
        StringBuffer lSqlQuery = null;
        PreparedStatement lPrepareStatement = null;
        ResultSet lResultSet = null;
        WFDocEntitlement_Entity lWFDocEntitlement_Entity = (WFDocEntitlement_Entity) pEntity;
        try
        {
        	
        	// For product 7 with operation 0 the result is 7 itself. With a nonzero operation it
        	// is the product id of the product entity looked up for that pair.
        	int pItemTypeId = getItemTypeId(lWFDocEntitlement_Entity.getProductId(), lWFDocEntitlement_Entity.getOperationId());
            
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT USERID,ROLEID,ITEMTYPEID,CATEGORY_ID FROM "+mWFSchema+"TB_CATEGORY_ENT_WORK ");
            lSqlQuery.append("WHERE USERID=? AND ROLEID= ? AND ITEMTYPEID=? AND CATEGORY_ID=? AND ACTIONSTATUS != ?" );
            
            if(mLog.isDebugEnabled())
                mLog.debug("isRequestExist : SqlQuery :"+lSqlQuery.toString());
            
            lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
            
            lPrepareStatement.setString(1, lWFDocEntitlement_Entity.getUserId());
            lPrepareStatement.setInt(2, lWFDocEntitlement_Entity.getRoleId());
            lPrepareStatement.setInt(3, pItemTypeId);
            lPrepareStatement.setInt(4, lWFDocEntitlement_Entity.getCategoryId());
            // The fifth placeholder binds the literal "draft" to ACTIONSTATUS !=, which keeps
            // drafts out of the check. Under SQL's three-valued logic, a row whose ACTIONSTATUS is
            // NULL also fails the != test and is not counted.
            lPrepareStatement.setString(5, "draft");
            
            lResultSet = lPrepareStatement.executeQuery();
            // One matching row is enough. The flag turns true on the first row read, and any
            // further rows are ignored.
            if(lResultSet.next())  
            {   
                isExist = true;
            }
        }
        catch(SQLException se)
        {
            mLog.fatal("SQLException Error in WFDocEntitlement_Store - isRequestExist :" , se);
            // SQL errors map to code WF-10002 and anything else to WF-10001. Both are logged as
            // fatal and carry the original exception as their cause, so callers see a single
            // exception type.
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(se);
            throw owfe;
        }
        catch(Exception e)
        {
            mLog.fatal("Error in WFDocEntitlement_Store - isRequestExist :" , e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            // Closing in finally releases the cursor and the statement on both the normal path and
            // the exception path. The connection belongs to the caller and stays open.
            DBResourceUtil.closeResource(lResultSet);
            DBResourceUtil.closeResource(lPrepareStatement);
            lPrepareStatement = null;
            lResultSet = null;
        }
        return isExist;
    }
    
    
    /**
     * Runs the same clash test as isRequestExist, but when the entity carries a positive REQID
     * that request is left out, so a request being edited does not match its own row. With a REQID
     * of 0 or less, the query is identical to the one in isRequestExist.
     */
    @Override
    protected boolean isAnyOtherRequestExist(Connection pConn, IEntity pEntity) 
                                              throws OWFatalException 
    {
        if(mLog.isDebugEnabled())
            mLog.debug("Entering WFDocEntitlement_Store - isAnyOtherRequestExist");
        
        boolean isExist = false;
        StringBuffer lSqlQuery = null;
        PreparedStatement lPrepareStatement = null;
        ResultSet lResultSet = null;
        int lReqId = 0;
        WFDocEntitlement_Entity lWFDocEntitlement_Entity = (WFDocEntitlement_Entity) pEntity;
        try
        {
        	int pItemTypeId = getItemTypeId(lWFDocEntitlement_Entity.getProductId(), lWFDocEntitlement_Entity.getOperationId());
           
        	lReqId = lWFDocEntitlement_Entity.getReqID();
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT USERID,ROLEID,ITEMTYPEID,CATEGORY_ID FROM "+mWFSchema+"TB_CATEGORY_ENT_WORK ");
            lSqlQuery.append("WHERE USERID=? AND ROLEID= ? AND ITEMTYPEID=? AND CATEGORY_ID=? AND ACTIONSTATUS != ?" );
            if(lReqId > 0)
            {
                // The request id is appended as an int literal rather than bound, so the
                // placeholder count stays at five in both shapes of the query. For example, REQID
                // 42 adds " AND REQID!=42".
                lSqlQuery.append(" AND REQID!="+lReqId);
            }
            if(mLog.isDebugEnabled())
                mLog.debug("isRequestExist : SqlQuery :"+lSqlQuery.toString());
            
            lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
            
            lPrepareStatement.setString(1, lWFDocEntitlement_Entity.getUserId());
            lPrepareStatement.setInt(2, lWFDocEntitlement_Entity.getRoleId());
            lPrepareStatement.setInt(3, pItemTypeId);
            lPrepareStatement.setInt(4, lWFDocEntitlement_Entity.getCategoryId());
            lPrepareStatement.setString(5, "draft");
            
            lResultSet = lPrepareStatement.executeQuery();
            if(lResultSet.next())  
            {   
                isExist = true;
            }
        }
        catch(SQLException se)
        {
            mLog.fatal("SQLException Error in WFDocEntitlement_Store - isAnyOtherRequestExist :" , se);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(se);
            throw owfe;
        }
        catch(Exception e)
        {
            mLog.fatal("Error in WFDocEntitlement_Store - isAnyOtherRequestExist :" , e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            DBResourceUtil.closeResource(lResultSet);
            DBResourceUtil.closeResource(lPrepareStatement);
            lPrepareStatement = null;
            lResultSet = null;
        }
        return isExist;
    }
    
    
    /**
     * Looks in the work table for a row with the same user, role, derived item type, category and
     * maker whose status is not "draft". When its REQID is positive, the entity's own request is
     * left out. Unlike the two checks above, the MAKERID condition limits the match to requests
     * raised by the same maker.
     */
    @Override
    protected boolean isDraftExist(Connection pConn, IEntity pEntity) 
                                    throws OWFatalException 
    {
        if(mLog.isDebugEnabled())
            mLog.debug("Entering WFDocEntitlement_Store - isDraftExist");
        
        boolean isExist = false;
        StringBuffer lSqlQuery = null;
        PreparedStatement lPrepareStatement = null;
        ResultSet lResultSet = null;
        WFDocEntitlement_Entity lWFDocEntitlement_Entity = (WFDocEntitlement_Entity) pEntity;
        // REQID is read once before the try. The query builder and the binder below then test the
        // same value and agree on whether a seventh placeholder exists.
        int lReqId = lWFDocEntitlement_Entity.getReqID();
        try
        {
        	int pItemTypeId = getItemTypeId(lWFDocEntitlement_Entity.getProductId(), lWFDocEntitlement_Entity.getOperationId());
            
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT USERID,ROLEID,ITEMTYPEID,CATEGORY_ID FROM "+mWFSchema+"TB_CATEGORY_ENT_WORK ");
            lSqlQuery.append("WHERE USERID=? AND ROLEID= ? AND ITE" +
            		"MTYPEID=? AND CATEGORY_ID=? AND MAKERID = ? AND ACTIONSTATUS != ?" );
            
            // Here the optional REQID filter is a bound placeholder, so the query has six
            // parameters without it and seven with it. The binding near the end must follow the
            // same condition.
            if(lReqId > 0)
            	lSqlQuery.append(" AND REQID !=?");
            
            if(mLog.isDebugEnabled())
                mLog.debug("isDraftExist : SqlQuery :"+lSqlQuery.toString());
            
            lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
            
            lPrepareStatement.setString(1, lWFDocEntitlement_Entity.getUserId());
            lPrepareStatement.setInt(2, lWFDocEntitlement_Entity.getRoleId());
            lPrepareStatement.setInt(3, pItemTypeId);
            lPrepareStatement.setInt(4, lWFDocEntitlement_Entity.getCategoryId());
            lPrepareStatement.setString(5, lWFDocEntitlement_Entity.getMakerID());
            lPrepareStatement.setString(6, "draft");
            
            // For example, REQID 15 gives seven placeholders and binds 15 at index 7. REQID 0
            // gives six placeholders, and nothing is bound at index 7.
            if(lReqId > 0)
            	lPrepareStatement.setInt(7, lReqId);
            
            lResultSet = lPrepareStatement.executeQuery();
            if(lResultSet.next())  
            {   
                isExist = true;
            }
        }
        catch(SQLException se)
        {
            mLog.fatal("SQLException Error in WFDocEntitlement_Store - isDraftExist :" , se);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(se);
            throw owfe;
        }
        catch(Exception e)
        {
            mLog.fatal("Error in WFDocEntitlement_Store - isDraftExist :" , e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            DBResourceUtil.closeResource(lResultSet);
            DBResourceUtil.closeResource(lPrepareStatement);
            lPrepareStatement = null;
            lResultSet = null;
        }
        return isExist;
    }
    
    
    /**
     * Checks the master table, not the work table, for an approved entitlement with the same user,
     * role, derived item type and category. Status and maker play no part in the match. The result
     * is true on the first matching row.
     */
    @Override
    protected boolean isRecordPresent(Connection pConn, IEntity pEntity) 
                                       throws OWFatalException 
    {
        if(mLog.isDebugEnabled())
            mLog.debug("Entering WFDocEntitlement_Store - isRecordPresent");
        
        boolean isExist = false;
        StringBuffer lSqlQuery = null;
        PreparedStatement lPrepareStatement = null;
        ResultSet lResultSet = null;
        WFDocEntitlement_Entity lWFDocEntitlement_Entity = (WFDocEntitlement_Entity) pEntity;
        try
        {
        	int pItemTypeId = getItemTypeId(lWFDocEntitlement_Entity.getProductId(), lWFDocEntitlement_Entity.getOperationId());
            
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT USERID,ROLEID,ITEMTYPEID,CATEGORY_ID FROM "+mWFSchema+"TB_CATEGORY_ENT_MASTER ");
            lSqlQuery.append("WHERE USERID=? AND ROLEID= ? AND ITEMTYPEID=? AND CATEGORY_ID=? " );
            
            if(mLog.isDebugEnabled())
                mLog.debug("isRecordPresent : SqlQuery :"+lSqlQuery.toString());
            
            lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
            
            lPrepareStatement.setString(1, lWFDocEntitlement_Entity.getUserId());
            lPrepareStatement.setInt(2, lWFDocEntitlement_Entity.getRoleId());
            lPrepareStatement.setInt(3, pItemTypeId);
            lPrepareStatement.setInt(4, lWFDocEntitlement_Entity.getCategoryId());
            
            lResultSet = lPrepareStatement.executeQuery();
            if(lResultSet.next())  
            {   
                isExist = true;
            }
        }
        catch(SQLException se)
        {
            mLog.fatal("SQLException Error in WFDocEntitlement_Store - isRecordPresent :" , se);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(se);
            throw owfe;
        }
        catch(Exception e)
        {
            mLog.fatal("Error in WFDocEntitlement_Store - isRecordPresent :" , e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            DBResourceUtil.closeResource(lResultSet);
            DBResourceUtil.closeResource(lPrepareStatement);
            lPrepareStatement = null;
            lResultSet = null;
        }
        return isExist;
    }
    
    
   
	/**
	 * Removes an approved entitlement by RECORDID from the three master tables. Rights go first
	 * because their delete finds the detail ids through a subquery on TB_CATEGORY_ENT_DET_MASTER;
	 * deleting the details first would leave that subquery empty and the rights rows in place. The
	 * header goes last. Update counts are not checked, so deleting a record that does not exist
	 * completes silently.
	 */
	@Override
	protected void deleteRecord(Connection pConn, IEntity pEntity) 
                                 throws OWException, OWFatalException 
    {
        if(mLog.isDebugEnabled())
            mLog.debug("Entering deleteRecord - WFDocEntitlement_Store");
        
        int lRecordId = 0;
        StringBuffer lSqlQuery = null;
        PreparedStatement lPreStatement = null;
        WFDocEntitlement_Entity lEntitlementsEntity = (WFDocEntitlement_Entity) pEntity;
        
        try
        {
            lRecordId = lEntitlementsEntity.getRecordId();
            if(mLog.isDebugEnabled())
                mLog.debug("RecordId  is "+lRecordId);
            
            // The subquery collects every DETAILID attached to the record, so one statement
            // removes the rights of all its details at once.
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("DELETE FROM "+mWFSchema+"" +
            		"TB_CATEGORY_RIGHTS WHERE DETAILID IN" +
            		"(SELECT DETAILID FROM TB_CATEGORY_ENT_DET_MASTER WHERE RECORDID=?)");
            
            if(mLog.isDebugEnabled())
                mLog.debug("Delete Query for TB_CATEGORY_RIGHTS in deleteRecord :"+lSqlQuery.toString());
            
            lPreStatement = pConn.prepareStatement(lSqlQuery.toString());
            lPreStatement.setInt(1, lRecordId);
            lPreStatement.executeUpdate();
            
            // Each statement is closed before the next one is prepared, so only one is open at a
            // time. The variable is then nulled so the finally block does not close an already
            // closed statement again.
            DBResourceUtil.closeResource(lPreStatement);
            lSqlQuery = null;
            lPreStatement = null;
            
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("DELETE FROM "+mWFSchema+"TB_CATEGORY_ENT_DET_MASTER WHERE RECORDID=?");
            
            if(mLog.isDebugEnabled())
                mLog.debug("Delete Query for TB_CATEGORY_ENT_DET_MASTER in deleteRecord :"+lSqlQuery.toString());
            
            lPreStatement = pConn.prepareStatement(lSqlQuery.toString());
            lPreStatement.setInt(1, lRecordId);
            lPreStatement.executeUpdate();
            
            DBResourceUtil.closeResource(lPreStatement);
            lSqlQuery = null;
            lPreStatement = null;
         
            // Delete from TB_CATEGORY_ENT_MASTER
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("DELETE FROM "+mWFSchema+"TB_CATEGORY_ENT_MASTER WHERE RECORDID=?");
            
            if(mLog.isDebugEnabled())
                mLog.debug("Delete Query for TB_CATEGORY_ENT_MASTER in deleteRecord :"+lSqlQuery.toString());
            
            lPreStatement = pConn.prepareStatement(lSqlQuery.toString());
            lPreStatement.setInt(1, lRecordId);
            lPreStatement.executeUpdate();
            
            DBResourceUtil.closeResource(lPreStatement);
            lSqlQuery = null;
            lPreStatement = null;
        }
        catch(SQLException e)
        {
            mLog.fatal("Exception in WFDocEntitlement_Store - deleteRecord  " , e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        }
        catch(Exception e)
        {
            mLog.fatal("Exception in WFDocEntitlement_Store - deleteRecord" , e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            DBResourceUtil.closeResource(lPreStatement);
            lPreStatement = null;
        }
    }
    
    
    
  /**
   * Resolves the item type id that entitlement rows store. When both the product and operation ids
   * are nonzero, Product_Store looks up the product entity for that pair and its product id is
   * returned; otherwise the product id passes through unchanged. For example, (12, 0) returns 12
   * with no lookup, and (0, 4) returns 0. A new Product_Store is created on each call, and its
   * exceptions reach the caller unwrapped.
   */
  public int getItemTypeId(int pProductId, int pOperationId) throws OWException, OWFatalException
    {
    int itemtypeid = 0;
    Product_Entity lProduct_Entity = null;
    Product_Store lProduct_Store = null;
    
    if(pProductId != 0 && pOperationId != 0)
 {
  	lProduct_Store = new Product_Store();
  	lProduct_Entity = (Product_Entity)lProduct_Store.getProductEntity(pProductId, pOperationId);	
  	itemtypeid = lProduct_Entity.getProductId();
 }
    else
    	itemtypeid = pProductId;
    
    return itemtypeid;
    
    }

    
    
    /**
     * Discards a pending request by removing the work rows for the entity's REQID through
     * deleteFromRequestTable. The status, user type and user name arguments are not consulted, and
     * master data is not touched.
     */
    @Override
    public void doUnAuthDelete(Connection pConn, IEntity pEntity,String pStatus,String pUserType,String pUserName) 
             throws OWException, OWFatalException 
    {
        if(mLog.isDebugEnabled())
            mLog.debug("Inside doUnAuthDelete");
        
        deleteFromRequestTable(pConn, pEntity);
        if(mLog.isDebugEnabled())
            mLog.debug("Leaving doUnAuthDelete");
        
    }
    
    
    /**
     * Deletes every work row of one request by REQID: rights first, then details, then the header.
     * All three statements bind the same REQID, so rows of other requests are unaffected. A
     * request with no rows is a silent no-op because update counts are not checked.
     */
    @Override
    protected void deleteFromRequestTable(Connection pConn, IEntity pEntity) 
                                           throws OWException, OWFatalException 
    {
        if(mLog.isDebugEnabled())
            mLog.debug("Entering deleteRecord - WFDocEntitlement_Store");
        
        int lReqId = 0;
        StringBuffer lSqlQuery = null;
        PreparedStatement lPreStatement = null;
        WFDocEntitlement_Entity lEntitlementsEntity = (WFDocEntitlement_Entity) pEntity;
        
        try
        {
            // The REQID is taken from the entity as given and not looked up, so the caller must
            // set it first. A value of 0 targets any rows stored with REQID 0.
            lReqId = lEntitlementsEntity.getReqID();
            if(mLog.isDebugEnabled())
                mLog.debug("Reqid  is "+lReqId);
            
            // Delete from TB_CATEGORY_RIGHTS_WORK
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("DELETE FROM "+mWFSchema+"TB_CATEGORY_RIGHTS_WORK WHERE REQID=?");
            
            if(mLog.isDebugEnabled())
                mLog.debug("Delete Query for TB_CATEGORY_RIGHTS_WORK in deleteRecord :"+lSqlQuery.toString());
            
            lPreStatement = pConn.prepareStatement(lSqlQuery.toString());
            lPreStatement.setInt(1, lReqId);
            lPreStatement.executeUpdate();
            
            DBResourceUtil.closeResource(lPreStatement);
            lSqlQuery = null;
            lPreStatement = null;
            
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("DELETE FROM "+mWFSchema+"TB_CATEGORY_ENT_DET_WORK WHERE REQID=?");
            
            if(mLog.isDebugEnabled())
                mLog.debug("Delete Query for TB_CATEGORY_ENT_DET_WORK in deleteRecord :"+lSqlQuery.toString());
            
            lPreStatement = pConn.prepareStatement(lSqlQuery.toString());
            lPreStatement.setInt(1, lReqId);
            lPreStatement.executeUpdate();
            
            DBResourceUtil.closeResource(lPreStatement);
            lSqlQuery = null;
            lPreStatement = null;
         
            // Delete from TB_CATEGORY_ENT_WORK
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("DELETE FROM "+mWFSchema+"TB_CATEGORY_ENT_WORK WHERE REQID=?");
            
            if(mLog.isDebugEnabled())
                mLog.debug("Delete Query for TB_CATEGORY_ENT_WORK in deleteRecord :"+lSqlQuery.toString());
            
            lPreStatement = pConn.prepareStatement(lSqlQuery.toString());
            lPreStatement.setInt(1, lReqId);
            lPreStatement.executeUpdate();
            
            DBResourceUtil.closeResource(lPreStatement);
            lSqlQuery = null;
            lPreStatement = null;
            
        }
        catch(SQLException e)
        {
            mLog.fatal("Exception in WFDocEntitlement_Store - deleteFromRequestTable  " , e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        }
        catch(Exception e)
        {
            mLog.fatal("Exception in WFDocEntitlement_Store - deleteFromRequestTable" , e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            DBResourceUtil.closeResource(lPreStatement);
            lPreStatement = null;
        }
    }

    
    
    /**
     * Reads an approved entitlement from the master tables by the entity's RECORDID. It fills the
     * passed entity in place and returns that same object.
     */
    @Override
    public IEntity getAuthViewData(Connection pConn, IEntity pEntity) 
                                    throws OWException, OWFatalException 
    {
        if(mLog.isDebugEnabled())
            mLog.debug("Entering getAuthViewData - WFDocEntitlement_Store");
        
        IEntity lEntity = getRequestViewData(pConn, pEntity, "auth");
        
        if(mLog.isDebugEnabled())
            mLog.debug("Leaving  getAuthViewData-WFDocEntitlement_Store");
        
        return lEntity;
    }
    
    
    
    /**
     * Copies the whole entitlement tree into the history tables under one audit id: one header
     * row, one row per detail and one row per right. The header records pAction, pStatus, the
     * entity's maker and checker ids, the entity's maker date, and the transaction time as the
     * authorizer date. An OWFatalException raised inside is rethrown unchanged rather than wrapped
     * again.
     */
    @Override
    protected void insertIntoAuditTable(Connection pConn, IEntity pEntity, 
                                        String pAction, String pStatus) 
                                         throws OWException, OWFatalException 
    {
        if(mLog.isDebugEnabled())
            mLog.debug("Inside insertIntoAuditTable - WFDocEntitlement_Store Action: " + pAction
                    + " Status: " + pStatus);
        
        StringBuffer lStringBuffer = null;
        PreparedStatement pPrepareStatement = null;
        boolean executeBatchFlag = false;        
        String lDBTable = null;
        int lAuditId = 0; 
        // The authorizer timestamp is taken once, before the try, and is the same value written to
        // the history header.
        java.sql.Timestamp lCheckerDate=getTransactionTime();
        WFDocEntitlement_Entity pEntitlementsEntity = (WFDocEntitlement_Entity) pEntity;
        
        try
        {
        	int pItemTypeId = getItemTypeId(pEntitlementsEntity.getProductId(), pEntitlementsEntity.getOperationId());
           
            // One audit id is drawn and reused for all three history tables. It is the only column
            // that ties a history header to its detail and rights rows.
            lAuditId = getNextAuditSeqenceId(pConn);
            // -------------------------Audit trail entry for TB_CATEGORY_ENT_HISTORY ---------------------------
            lDBTable = "TB_CATEGORY_ENT_HISTORY";
            lStringBuffer = new StringBuffer();            
            lStringBuffer.append("insert into ");
            lStringBuffer.append(mWFSchema);
            lStringBuffer.append(lDBTable);
            lStringBuffer.append(" (AUDIT_ID,REQID, RECORDID, USERID, ROLEID, ITEMTYPEID, " +
            		"CATEGORY_ID, ACTION, ACTIONSTATUS, MAKERID, MAKERDATE,AUTHORIZER_ID,AUTHORIZER_DATE) ");
            lStringBuffer.append(" VALUES( ");
            lStringBuffer.append("?,?,?,?,?,?,?,?,?,?,?,?,?)");
            
            pPrepareStatement = pConn.prepareStatement(lStringBuffer.toString());
            
            pPrepareStatement.setInt(1, lAuditId);
            pPrepareStatement.setInt(2, pEntitlementsEntity.getReqID());
            pPrepareStatement.setInt(3, pEntitlementsEntity.getRecordId());
            pPrepareStatement.setString(4, pEntitlementsEntity.getUserId());
            pPrepareStatement.setInt(5, pEntitlementsEntity.getRoleId());
            pPrepareStatement.setInt(6, pItemTypeId);
            pPrepareStatement.setInt(7, pEntitlementsEntity.getCategoryId());
            pPrepareStatement.setString(8, pAction);
            pPrepareStatement.setString(9, pStatus);
            pPrepareStatement.setString(10, pEntitlementsEntity.getMakerID());
            // setDate binds the entity's maker date. The authorizer column, by contrast, receives
            // the full timestamp held in lCheckerDate.
            pPrepareStatement.setDate(11, pEntitlementsEntity.getMakerDate());
            pPrepareStatement.setString(12,pEntitlementsEntity.getCheckerID());
            pPrepareStatement.setTimestamp(13,lCheckerDate);
            pPrepareStatement.executeUpdate();
            
            //-------------------------- Audit trail entry for TB_CATEGORY_ENT_DET_HISTORY----------------           
            DBResourceUtil.closeResource(pPrepareStatement);
            lDBTable = "TB_CATEGORY_ENT_DET_HISTORY";
            lStringBuffer = new StringBuffer();            
            lStringBuffer.append("insert into ");
            lStringBuffer.append(mWFSchema);
            lStringBuffer.append(lDBTable);
            lStringBuffer.append("(AUDIT_ID,REQID, RECORDID, DETAILID, ENTITY_CODE, " +
            		                  "COUNTRY_CODE, LOCATION_CODE, BRANCH_CODE) ");
            lStringBuffer.append(" VALUES( ");
            lStringBuffer.append("?,?,?,?,?,?,?,?)");
            
            if(mLog.isDebugEnabled())
                mLog.debug("Query in insertIntoAuditTable " + lStringBuffer.toString());
            
            pPrepareStatement = pConn.prepareStatement(lStringBuffer.toString());
            
            // The same detail list feeds both this loop and the rights loop below. An empty list
            // writes no detail history rows and no rights history rows.
            List<WFDocDetailEntitlement_Entity> lDetailList = pEntitlementsEntity.getDocDetailEntitiesList();
            for(WFDocDetailEntitlement_Entity lWFDocDetailEntitlement_Entity:lDetailList)
            {
                pPrepareStatement.setInt(1,lAuditId);
                pPrepareStatement.setInt(2, pEntitlementsEntity.getReqID());
                pPrepareStatement.setInt(3, pEntitlementsEntity.getRecordId());
                pPrepareStatement.setInt(4, lWFDocDetailEntitlement_Entity.getDetailId());
                pPrepareStatement.setString(5, lWFDocDetailEntitlement_Entity.getEntityCode());
                pPrepareStatement.setString(6, lWFDocDetailEntitlement_Entity.getCountryCode());
                pPrepareStatement.setString(7, lWFDocDetailEntitlement_Entity.getLocationCode());
                pPrepareStatement.setString(8, lWFDocDetailEntitlement_Entity.getBranchCode());
                
                // Detail history rows are inserted one at a time with executeUpdate, while the
                // rights below are batched.
                pPrepareStatement.executeUpdate();
            }
            //----------------------- Audit trail entry for TB_CATEGORY_RIGHTS_HISTORY---------------------------------            
            DBResourceUtil.closeResource(pPrepareStatement);
            lDBTable = "TB_CATEGORY_RIGHTS_HISTORY";
            lStringBuffer = new StringBuffer();            
            lStringBuffer.append("insert into ");
            lStringBuffer.append(mWFSchema);
            lStringBuffer.append(lDBTable);
            lStringBuffer.append("(AUDIT_ID,REQID, DETAILID, QUEUEID, VIEW_RIGHTS, EDIT_DATA_RIGHTS, " +
            		                 "EDIT_DOC_RIGHTS, ATTACH_RIGHTS, DELETE_RIGHTS, CROP_RIGHTS, PRINT_RIGHTS, SAVE_RIGHTS," +
            		                 " TEMPLATE_RIGHTS, ANNOTATE_RIGHTS,TASKID,PROCESSID) ");
            lStringBuffer.append(" VALUES( ");
            lStringBuffer.append("?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            
            if(mLog.isDebugEnabled())
                mLog.debug("Query in insertIntoAuditTable " + lStringBuffer.toString());
            
            pPrepareStatement = pConn.prepareStatement(lStringBuffer.toString());
            
            // Each right adds one parameter set to the batch, and the batch is sent after each
            // detail once any right has been queued. For example, detail A with 2 rights and
            // detail B with 1 right send a batch of 2 after A and a batch of 1 after B, because
            // JDBC empties a statement's batch once it has been executed.
            for(WFDocDetailEntitlement_Entity lWFDocDetailEntitlement_Entity:lDetailList)
            {
                List<WFDocRightEntitlement_Entity> lRightList = lWFDocDetailEntitlement_Entity.getDocRightsEntitiesList();
                for(WFDocRightEntitlement_Entity lWFDocRightEntitlement_Entity:lRightList)
                {
                    pPrepareStatement.setInt(1,lAuditId);
                    pPrepareStatement.setInt(2,pEntitlementsEntity.getReqID());
                    pPrepareStatement.setInt(3,lWFDocDetailEntitlement_Entity.getDetailId());
                    pPrepareStatement.setInt(4,lWFDocRightEntitlement_Entity.getQueueId());
                    pPrepareStatement.setString(5,lWFDocRightEntitlement_Entity.getViewRights());
                    pPrepareStatement.setString(6,lWFDocRightEntitlement_Entity.getEditDataRights());
                    pPrepareStatement.setString(7,lWFDocRightEntitlement_Entity.getEditDocRights());
                    pPrepareStatement.setString(8,lWFDocRightEntitlement_Entity.getAttachRights());
                    pPrepareStatement.setString(9,lWFDocRightEntitlement_Entity.getDeleteRights());
                    pPrepareStatement.setString(10,lWFDocRightEntitlement_Entity.getCropRights());
                    pPrepareStatement.setString(11,lWFDocRightEntitlement_Entity.getPrintRights());
                    pPrepareStatement.setString(12,lWFDocRightEntitlement_Entity.getSaveRights());
                    pPrepareStatement.setString(13,lWFDocRightEntitlement_Entity.getTemplateRights());
                    pPrepareStatement.setString(14,lWFDocRightEntitlement_Entity.getAnnotateRights());
                    pPrepareStatement.setInt(15,lWFDocRightEntitlement_Entity.getTaskId());
                    pPrepareStatement.setInt(16,lWFDocRightEntitlement_Entity.getProcessId());
                    
                    pPrepareStatement.addBatch();
                    executeBatchFlag = true;
                }
                
                if(executeBatchFlag)
                    pPrepareStatement.executeBatch();
            }
            
        }
        catch(OWFatalException e)
        {
            throw e;
        }
        catch(SQLException e)
        {
            mLog.fatal("Exception in insertIntoAuditTable - WFDocEntitlement_Store" , e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        }
        catch(Exception e)
        {
            mLog.fatal("Exception in insertIntoAuditTable - WFDocEntitlement_Store" , e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            DBResourceUtil.closeResource(pPrepareStatement);
            pPrepareStatement = null;
        }
    }

    
    
    /**
     * Files a new request in the work tables. A fresh REQID is drawn from the request sequence,
     * the header is written, and then each detail is written with its rights, all under that
     * REQID. The entity's REQID is set only after every insert succeeds, so a failure leaves it
     * unchanged. pStatus must be "unauth" or "draft" for the rows to land in the work tables; any
     * other value sends them to the master tables, with the REQID written as RECORDID.
     */
    @Override
    protected void insertIntoRequestTable(Connection pConn, IEntity pEntity,
            String pAction, String pStatus) throws OWException,
            OWFatalException
    {
        if(mLog.isDebugEnabled())
            mLog.debug("Inside insertIntoRequestTable - WFDocEntitlement_Store");
        
        PreparedStatement lPrepareStatement = null;
        WFDocEntitlement_Entity lWFDocEntitlement_Entity = (WFDocEntitlement_Entity)pEntity;
        int lReqId = 0;
        try
        {
            lReqId = getNextRequestSeqenceID(pConn);
            
            // Java passes the statement reference by value, so the helpers' assignments do not
            // reach this local, which stays null. Each helper prepares and closes its own
            // statements.
            insertIntoDocEntitlement(pConn, lPrepareStatement,lWFDocEntitlement_Entity, pAction, pStatus, lReqId);
            // Detail ids come from each detail entity. When an entity's id is 0, the next
            // TB_DOC_DETAIL_ENT_SEQ value is used instead.
            insertIntoDocDetailEntitlement(pConn, lPrepareStatement,lWFDocEntitlement_Entity, pAction, pStatus, lReqId,0);
            
            lWFDocEntitlement_Entity.setReqID(lReqId);
        }
        catch(OWFatalException e)
        {
            throw e;
        }
        catch(SQLException e)
        {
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
            lPrepareStatement = null;
        }
    }
    
    /**
     * Writes the header row. "unauth" or "draft" selects TB_CATEGORY_ENT_WORK, where pId becomes
     * the REQID and the entity supplies RECORDID, action and status. Any other status, including
     * null, selects TB_CATEGORY_ENT_MASTER, where pId becomes the RECORDID and no action or status
     * is stored. The date columns are filled by the database's sysdate, not by the entity.
     */
    private void insertIntoDocEntitlement(Connection pConn, PreparedStatement pPrepareStatement,
                                  WFDocEntitlement_Entity pEntitlementsEntity, String pAction,
                                  String pStatus, int pId)
                                   throws SQLException, OWException,
                                   OWFatalException 
    {
        
        String lDBTable = null;
        StringBuffer lStringBuffer = null;
        // The derived item type is bound only in the work branch. The master branch binds the
        // entity's own getItemTypeId value instead.
        int pItemTypeId = getItemTypeId(pEntitlementsEntity.getProductId(), pEntitlementsEntity.getOperationId());
      
        // The null check comes first, so a null status falls through to the master branch instead
        // of throwing.
        if(pStatus != null && (pStatus.equals("unauth") || pStatus.equals("draft")))
        {
            lDBTable = "TB_CATEGORY_ENT_WORK";
            lStringBuffer = new StringBuffer();            
            lStringBuffer.append("insert into ");
            lStringBuffer.append(mWFSchema);
            lStringBuffer.append(lDBTable);
            lStringBuffer.append("(REQID, RECORDID, USERID, ROLEID, ITEMTYPEID, " +
                                  "CATEGORY_ID, ACTION, ACTIONSTATUS, MAKERID, MAKERDATE) ");
            lStringBuffer.append(" VALUES( ");
            // sysdate in the VALUES list has the database stamp MAKERDATE, so only nine of the ten
            // listed columns are bound.
            lStringBuffer.append("?,?,?,?,?,?,?,?,?,sysdate)");
            
            if(mLog.isDebugEnabled())
                mLog.debug("Query in insertIntoDocEntitlementDBTable "+ lStringBuffer.toString());
            
            pPrepareStatement = pConn.prepareStatement(lStringBuffer.toString());
            
            pPrepareStatement.setInt(1, pId);
            pPrepareStatement.setInt(2, pEntitlementsEntity.getRecordId());
            pPrepareStatement.setString(3, pEntitlementsEntity.getUserId());
            pPrepareStatement.setInt(4, pEntitlementsEntity.getRoleId());
            pPrepareStatement.setInt(5, pItemTypeId);
            pPrepareStatement.setInt(6, pEntitlementsEntity.getCategoryId());
            pPrepareStatement.setString(7, pAction);
            pPrepareStatement.setString(8, pStatus);
            pPrepareStatement.setString(9, pEntitlementsEntity.getMakerID());
        }
        else
        {
            lDBTable = "TB_CATEGORY_ENT_MASTER";
            lStringBuffer = new StringBuffer();            
            lStringBuffer.append("insert into ");
            lStringBuffer.append(mWFSchema);
            lStringBuffer.append(lDBTable);
            lStringBuffer.append("(RECORDID, USERID, ROLEID, ITEMTYPEID, " +
                    "CATEGORY_ID, MAKERID, MAKERDATE, AUTHORIZER_ID, AUTHORIZER_DATE) ");
            lStringBuffer.append(" VALUES( ");
            // Both MAKERDATE and AUTHORIZER_DATE come from sysdate, so seven of the nine listed
            // columns are bound. MAKERID and AUTHORIZER_ID take the entity's maker and checker
            // ids.
            lStringBuffer.append("?,?,?,?,?,?,sysdate,?,sysdate)");
            
            if(mLog.isDebugEnabled())
                mLog.debug("Query in insertIntoDocEntitlementDBTable "+ lStringBuffer.toString());
            
            pPrepareStatement = pConn.prepareStatement(lStringBuffer.toString());
            
            pPrepareStatement.setInt(1, pId);
            pPrepareStatement.setString(2, pEntitlementsEntity.getUserId());
            pPrepareStatement.setInt(3, pEntitlementsEntity.getRoleId());
            pPrepareStatement.setInt(4, pEntitlementsEntity.getItemTypeId());
            pPrepareStatement.setInt(5, pEntitlementsEntity.getCategoryId());
            pPrepareStatement.setString(6, pEntitlementsEntity.getMakerID());
            pPrepareStatement.setString(7, pEntitlementsEntity.getCheckerID());
        }
        
        // Each call writes one header row, and the statement is closed right after that single
        // insert.
        pPrepareStatement.executeUpdate();
        DBResourceUtil.closeResource(pPrepareStatement);
    }
    
    /**
     * Writes one detail row for each entry in the entity's detail list, and for each detail its
     * rights through insertIntoDocRightEntitlement. Routing follows the same status rule as the
     * header. Work rows carry REQID and RECORDID, while master rows carry RECORDID only, with pId
     * filling the first key in either case. An empty detail list prepares the statement and writes
     * nothing.
     */
    private void insertIntoDocDetailEntitlement(Connection pConn, PreparedStatement pPrepareStatement,
                                     WFDocEntitlement_Entity pEntitlementsEntity, String pAction,
                                     String pStatus, int pId,int pDetailId)
                                      throws OWException, OWFatalException, SQLException 
    {
        
        String lDBTable = null;
        StringBuffer lStringBuffer = null;
        boolean executeBatchFlag = false;
        int lDetailId = 0;
        PreparedStatement lPrepareStatement = null;
        
        if(pStatus != null && (pStatus.equals("unauth") || pStatus.equals("draft")))
        {
            lDBTable = "TB_CATEGORY_ENT_DET_WORK";
            lStringBuffer = new StringBuffer();            
            lStringBuffer.append("insert into ");
            lStringBuffer.append(mWFSchema);
            lStringBuffer.append(lDBTable);
            lStringBuffer.append("(REQID, RECORDID, DETAILID, ENTITY_CODE, " +
                                  "COUNTRY_CODE, LOCATION_CODE, BRANCH_CODE) ");
            lStringBuffer.append(" VALUES( ");
            lStringBuffer.append("?,?,?,?,?,?,?)");
            
            if(mLog.isDebugEnabled())
                mLog.debug("Query in insertIntoDocDetailsEntitlementDBTable "+ lStringBuffer.toString());
            
            pPrepareStatement = pConn.prepareStatement(lStringBuffer.toString());
            
            List<WFDocDetailEntitlement_Entity> lDetailList = pEntitlementsEntity.getDocDetailEntitiesList();
            for(WFDocDetailEntitlement_Entity lWFDocDetailEntitlement_Entity:lDetailList)
            {
                lDetailId = lWFDocDetailEntitlement_Entity.getDetailId();
                // A detail with id 0 gets a fresh id from TB_DOC_DETAIL_ENT_SEQ, and a nonzero id
                // is reused as is. The new id is used for both the row and its rights, but it is
                // not stored back in the detail entity.
                if(lDetailId==0)
                {
                    lDetailId = getNextIDFromSequence(pConn, "TB_DOC_DETAIL_ENT_SEQ");
                }
                    
                pPrepareStatement.setInt(1, pId);
                pPrepareStatement.setInt(2, pEntitlementsEntity.getRecordId());
                pPrepareStatement.setInt(3, lDetailId);
                pPrepareStatement.setString(4, lWFDocDetailEntitlement_Entity.getEntityCode());
                pPrepareStatement.setString(5, lWFDocDetailEntitlement_Entity.getCountryCode());
                pPrepareStatement.setString(6, lWFDocDetailEntitlement_Entity.getLocationCode());
                pPrepareStatement.setString(7, lWFDocDetailEntitlement_Entity.getBranchCode());
                
                // This detail's rights are written before the detail row itself is executed, and
                // both share lDetailId. If the rights insert fails, the detail row for this
                // iteration is never written.
                insertIntoDocRightEntitlement(pConn,lPrepareStatement,lWFDocDetailEntitlement_Entity, pAction, pStatus, pId,lDetailId);
                pPrepareStatement.executeUpdate();
            }
        }
        else
        {
            lDBTable = "TB_CATEGORY_ENT_DET_MASTER";
            lStringBuffer = new StringBuffer();            
            lStringBuffer.append("insert into ");
            lStringBuffer.append(mWFSchema);
            lStringBuffer.append(lDBTable);
            lStringBuffer.append("(RECORDID, DETAILID, ENTITY_CODE, " +
                                  "COUNTRY_CODE, LOCATION_CODE, BRANCH_CODE) ");
            lStringBuffer.append(" VALUES( ");
            lStringBuffer.append("?,?,?,?,?,?)");
            
            if(mLog.isDebugEnabled())
                mLog.debug("Query in insertIntoDocDetailsEntitlementDBTable "+ lStringBuffer.toString());
            
            pPrepareStatement = pConn.prepareStatement(lStringBuffer.toString());
            
            List<WFDocDetailEntitlement_Entity> lDetailList = pEntitlementsEntity.getDocDetailEntitiesList();
            // Master details reuse each entity's detail id unchanged, with no sequence fallback,
            // so an id of 0 is written as 0. updateRecord reaches this path with detail ids loaded
            // from the work tables.
            for(WFDocDetailEntitlement_Entity lWFDocDetailEntitlement_Entity:lDetailList)
            {
                
                pPrepareStatement.setInt(1, pId);
                pPrepareStatement.setInt(2, lWFDocDetailEntitlement_Entity.getDetailId());
                pPrepareStatement.setString(3, lWFDocDetailEntitlement_Entity.getEntityCode());
                pPrepareStatement.setString(4, lWFDocDetailEntitlement_Entity.getCountryCode());
                pPrepareStatement.setString(5, lWFDocDetailEntitlement_Entity.getLocationCode());
                pPrepareStatement.setString(6, lWFDocDetailEntitlement_Entity.getBranchCode());
                
                // Here too the rights go in before the detail row, keyed by the detail entity's
                // own id.
                insertIntoDocRightEntitlement(pConn,lPrepareStatement,lWFDocDetailEntitlement_Entity, pAction, pStatus, pId,lWFDocDetailEntitlement_Entity.getDetailId());
                pPrepareStatement.executeUpdate();
            }
        }
        // Only the detail statement is closed here. The rights helper prepares and closes its own
        // statement on each call.
        DBResourceUtil.closeResource(pPrepareStatement);
    }
    
    /**
     * Batch-inserts the rights of one detail. A work row adds REQID ahead of DETAILID, so the work
     * insert has 15 placeholders and the master insert has 14, and every parameter index shifts by
     * one between the two branches. Each row holds a queue id, ten rights flags stored as strings,
     * a task id and a process id. A fresh statement is prepared for each detail.
     */
    private void insertIntoDocRightEntitlement(Connection pConn, PreparedStatement pPrepareStatement,
                                   WFDocDetailEntitlement_Entity pEntitlementsEntity, String pAction,
                                   String pStatus, int pId,int pDetailId)
                                    throws SQLException 
    {
        
        String lDBTable = null;
        StringBuffer lStringBuffer = null;
        boolean executeBatchFlag = false;
        // The same status rule as the other insert helpers applies, so a detail and its rights
        // always land in the same table set.
        if(pStatus != null && (pStatus.equals("unauth") || pStatus.equals("draft")))
        {
            lDBTable = "TB_CATEGORY_RIGHTS_WORK";
            lStringBuffer = new StringBuffer();            
            lStringBuffer.append("insert into ");
            lStringBuffer.append(mWFSchema);
            lStringBuffer.append(lDBTable);
            lStringBuffer.append("(REQID, DETAILID, QUEUEID, VIEW_RIGHTS, EDIT_DATA_RIGHTS, " +
                                  "EDIT_DOC_RIGHTS, ATTACH_RIGHTS, DELETE_RIGHTS, CROP_RIGHTS, " +
                                  "PRINT_RIGHTS, SAVE_RIGHTS, TEMPLATE_RIGHTS, ANNOTATE_RIGHTS,TASKID," +
                                  "PROCESSID) ");
            lStringBuffer.append(" VALUES( ");
            lStringBuffer.append("?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            
            if(mLog.isDebugEnabled())
                mLog.debug("Query in insertIntoDocRightEntitlementDBTable "+ lStringBuffer.toString());
            
            pPrepareStatement = pConn.prepareStatement(lStringBuffer.toString());
            
            List<WFDocRightEntitlement_Entity> lRightList = pEntitlementsEntity.getDocRightsEntitiesList();
                    
            for(WFDocRightEntitlement_Entity lWFDocRightEntitlement_Entity:lRightList)
            {
                pPrepareStatement.setInt(1,pId);
                pPrepareStatement.setInt(2,pDetailId);
                pPrepareStatement.setInt(3,lWFDocRightEntitlement_Entity.getQueueId());
                pPrepareStatement.setString(4,lWFDocRightEntitlement_Entity.getViewRights());
                pPrepareStatement.setString(5,lWFDocRightEntitlement_Entity.getEditDataRights());
                pPrepareStatement.setString(6,lWFDocRightEntitlement_Entity.getEditDocRights());
                pPrepareStatement.setString(7,lWFDocRightEntitlement_Entity.getAttachRights());
                pPrepareStatement.setString(8,lWFDocRightEntitlement_Entity.getDeleteRights());
                pPrepareStatement.setString(9,lWFDocRightEntitlement_Entity.getCropRights());
                pPrepareStatement.setString(10,lWFDocRightEntitlement_Entity.getPrintRights());
                pPrepareStatement.setString(11,lWFDocRightEntitlement_Entity.getSaveRights());
                pPrepareStatement.setString(12,lWFDocRightEntitlement_Entity.getTemplateRights());
                pPrepareStatement.setString(13,lWFDocRightEntitlement_Entity.getAnnotateRights());
                pPrepareStatement.setInt(14,lWFDocRightEntitlement_Entity.getTaskId());
                pPrepareStatement.setInt(15,lWFDocRightEntitlement_Entity.getProcessId());
                
                // Rows are queued with addBatch and sent together by one executeBatch after the
                // loop.
                pPrepareStatement.addBatch();
                executeBatchFlag = true;
            }
        }
        else
        {
            lDBTable = "TB_CATEGORY_RIGHTS";
            lStringBuffer = new StringBuffer();            
            lStringBuffer.append("insert into ");
            lStringBuffer.append(mWFSchema);
            lStringBuffer.append(lDBTable);
            lStringBuffer.append("(DETAILID, QUEUEID, VIEW_RIGHTS, EDIT_DATA_RIGHTS, " +
                                  "EDIT_DOC_RIGHTS, ATTACH_RIGHTS, DELETE_RIGHTS, CROP_RIGHTS, " +
                                  "PRINT_RIGHTS, SAVE_RIGHTS, TEMPLATE_RIGHTS, ANNOTATE_RIGHTS,TASKID," +
                                  "PROCESSID) ");
            lStringBuffer.append(" VALUES( ");
            lStringBuffer.append("?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            
            if(mLog.isDebugEnabled())
                mLog.debug("Query in insertIntoDocRightEntitlementDBTable "+ lStringBuffer.toString());
            
            pPrepareStatement = pConn.prepareStatement(lStringBuffer.toString());
            
            List<WFDocRightEntitlement_Entity> lRightList = pEntitlementsEntity.getDocRightsEntitiesList();            
            
            for(WFDocRightEntitlement_Entity lWFDocRightEntitlement_Entity:lRightList)
            {
                pPrepareStatement.setInt(1, pDetailId);
                pPrepareStatement.setInt(2, lWFDocRightEntitlement_Entity.getQueueId());
                pPrepareStatement.setString(3, lWFDocRightEntitlement_Entity.getViewRights());
                pPrepareStatement.setString(4, lWFDocRightEntitlement_Entity.getEditDataRights());
                pPrepareStatement.setString(5, lWFDocRightEntitlement_Entity.getEditDocRights());
                pPrepareStatement.setString(6, lWFDocRightEntitlement_Entity.getAttachRights());
                pPrepareStatement.setString(7, lWFDocRightEntitlement_Entity.getDeleteRights());
                pPrepareStatement.setString(8, lWFDocRightEntitlement_Entity.getCropRights());
                pPrepareStatement.setString(9, lWFDocRightEntitlement_Entity.getPrintRights());
                pPrepareStatement.setString(10, lWFDocRightEntitlement_Entity.getSaveRights());
                pPrepareStatement.setString(11, lWFDocRightEntitlement_Entity.getTemplateRights());
                pPrepareStatement.setString(12, lWFDocRightEntitlement_Entity.getAnnotateRights());
                pPrepareStatement.setInt(13, lWFDocRightEntitlement_Entity.getTaskId());
                pPrepareStatement.setInt(14, lWFDocRightEntitlement_Entity.getProcessId());
                
                pPrepareStatement.addBatch();
                executeBatchFlag = true;
            }
        }
        // Either loop sets the flag, so the batch runs only when at least one right was queued. A
        // detail with an empty rights list gets no rights rows.
        if(executeBatchFlag)
            pPrepareStatement.executeBatch();
        DBResourceUtil.closeResource(pPrepareStatement);
    }
            
    /**
     * Writes an approved entitlement into the master tables. A RECORDID of 0 is replaced by the
     * next TB_DOC_ENTITLEMENT_SEQ value, and a nonzero one is reused, which lets updateRecord
     * rewrite a record under its existing id. The status is fixed to "auth" so every helper takes
     * its master branch, and the action is null because master rows store none. The chosen
     * RECORDID is written back to the entity only after all inserts succeed.
     */
    @Override
    protected void insertRecord(Connection pConn, IEntity pEntity) 
                                 throws OWException, OWFatalException 
    {
        if(mLog.isDebugEnabled())
            mLog.debug("Entering WFDocEntitlement_Store - insertRecord");        
        
        PreparedStatement lPreparedStatement = null;
        WFDocEntitlement_Entity lWFDocEntitlement_Entity = (WFDocEntitlement_Entity) pEntity;
        int lRecordId = lWFDocEntitlement_Entity.getRecordId();
        try     	
        {   
            if(lRecordId == 0)
            {
                lRecordId = getNextIDFromSequence(pConn, "TB_DOC_ENTITLEMENT_SEQ");
            }
            
            insertIntoDocEntitlement(pConn, lPreparedStatement,lWFDocEntitlement_Entity, null, "auth", lRecordId);
            insertIntoDocDetailEntitlement(pConn, lPreparedStatement,lWFDocEntitlement_Entity, null, "auth", lRecordId,0);
            
            // setting recordId to Entity
            lWFDocEntitlement_Entity.setRecordId(lRecordId);
        }
        catch(OWFatalException e)
        {
            throw e;
        }
        catch(SQLException e)
        {
            mLog.fatal("Exception in WFDocEntitlement_Store - insertRecord ", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        }
        catch(Exception e)
        {
            mLog.fatal("Exception in WFDocEntitlement_Store - insertRecord ", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            DBResourceUtil.closeResource(lPreparedStatement);
            lPreparedStatement = null;
        }       
    }
    
    /**
     * Applies an approved request to the master data by replacement. First the entity is filled
     * from the work tables by its REQID, which also sets its RECORDID. The old master rows for
     * that RECORDID are then deleted, and the request's header, details and rights are inserted
     * under the same RECORDID. Loading must come before the delete so the RECORDID is known, and
     * the delete must come before the insert, since it keys on the same RECORDID and would
     * otherwise remove the new rows as well.
     */
    @Override
    protected void updateRecord(Connection pConn, IEntity pEntity) 
                                 throws OWException, OWFatalException 
    {
        if(mLog.isDebugEnabled())
            mLog.debug("Entering WFDocEntitlement_Store - updateRecord");
        
        pEntity=getDataFromRequestTable(pConn,pEntity);
        deleteRecord(pConn, pEntity);
        insertRecord(pConn, pEntity);        
    }

    /**
     * Reads a request in "draft" status from the work tables by REQID. The status is part of the
     * header query, so a request in any other status is not found.
     */
    @Override
    public IEntity getDraftViewData(Connection pConn, IEntity pEntity) 
                                     throws OWException, OWFatalException 
    {
        if(mLog.isDebugEnabled())
            mLog.debug("Entering WFDocEntitlement_Store - getDraftViewData");
        
        IEntity lEntity = getRequestViewData(pConn, pEntity,"draft");
        
        if(mLog.isDebugEnabled())
            mLog.debug("Leaving WFDocEntitlement_Store - getDraftViewData");
        
        return lEntity;
    }
    
    /**
     * Rewrites an existing request in place under its REQID. The header row is updated with the
     * given status and the transaction time as its maker date, and then its detail and rights rows
     * are replaced wholesale. The same entity object is returned.
     */
    @Override
    public IEntity updateRequest(Connection pConn, IEntity pEntity, String pStatus) 
                                  throws OWException, OWFatalException 
    {
        if(mLog.isDebugEnabled())
            mLog.debug("Inside updateRequest - WFDocEntitlement_Store");
        
        PreparedStatement lPrepareStatement = null;
        WFDocEntitlement_Entity lEntitlementsEntity = (WFDocEntitlement_Entity) pEntity;
        
        try
        {            
            // The header is updated first, then the details and rights. Both helpers key on the
            // entity's REQID.
            updateDocEntitlementDBTable(pConn, lPrepareStatement, lEntitlementsEntity, pStatus);
            updateDocDetailEntitlementDBTable(pConn, lPrepareStatement, lEntitlementsEntity, pStatus);
        }        
        catch(SQLException e)
        {
            mLog.fatal("Exception in updateRequest in database",e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        }
        catch(Exception e)
        {
            mLog.fatal("Exception in updateRequest in database",e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            DBResourceUtil.closeResource(lPrepareStatement);
            lPrepareStatement = null;
        }
        return pEntity;
    }
    
    
    
    /**
     * Updates the work header whose REQID matches the entity, overwriting every column except
     * REQID. RECORDID and ACTION come from the entity, and ACTIONSTATUS comes from pStatus. The
     * item type is derived again from product and operation. The update count is only logged, so a
     * REQID with no row updates nothing and raises no error.
     */
    public IEntity updateDocEntitlementDBTable(Connection pConn, PreparedStatement pPrepareStatement,
                                  WFDocEntitlement_Entity pEntitlementsEntity, String pStatus)
                                   throws SQLException, OWException,
                                   OWFatalException 
    {
        
        if(mLog.isDebugEnabled())
            mLog.debug("Entering WFDocEntitlement_Store - updateDocEntitlementDBTable");        
        
        StringBuffer lStringBuffer = null;
        // MAKERDATE is set from getTransactionTime here, whereas the insert paths use the
        // database's sysdate.
        java.sql.Timestamp lMakerDate = getTransactionTime();
        int lUpdateCount = 0;
        int pItemTypeId = getItemTypeId(pEntitlementsEntity.getProductId(), pEntitlementsEntity.getOperationId());
       
        lStringBuffer = new StringBuffer();
        lStringBuffer.append("UPDATE "+mWFSchema+"TB_CATEGORY_ENT_WORK SET ");
        lStringBuffer.append("RECORDID=?,USERID=?,ROLEID=?,ITEMTYPEID=?,CATEGORY_ID=?,");
        lStringBuffer.append("ACTION=?,ACTIONSTATUS=?,MAKERID=?,MAKERDATE=? ");
        lStringBuffer.append(" WHERE REQID=? ");            
        if(mLog.isDebugEnabled())
            mLog.debug("Update Query in updateUserEntitlementDBTable :"+lStringBuffer.toString());
        
        pPrepareStatement = pConn.prepareStatement(lStringBuffer.toString());
        
        pPrepareStatement.setInt(1, pEntitlementsEntity.getRecordId());        
        pPrepareStatement.setString(2, pEntitlementsEntity.getUserId());
        pPrepareStatement.setInt(3, pEntitlementsEntity.getRoleId());
        pPrepareStatement.setInt(4, pItemTypeId);
        pPrepareStatement.setInt(5, pEntitlementsEntity.getCategoryId());
        pPrepareStatement.setString(6, pEntitlementsEntity.getAction());
        pPrepareStatement.setString(7, pStatus);
        pPrepareStatement.setString(8, pEntitlementsEntity.getMakerID());
        pPrepareStatement.setTimestamp(9, lMakerDate);
        pPrepareStatement.setInt(10, pEntitlementsEntity.getReqID());
        
        lUpdateCount = pPrepareStatement.executeUpdate();
        DBResourceUtil.closeResource(pPrepareStatement);
        
        if(mLog.isDebugEnabled())
            mLog.debug("Total Rows updated = " + lUpdateCount);

        return pEntitlementsEntity;
    }
    
    
    /**
     * Replaces the details and rights of a request. It deletes the request's detail rows, then its
     * rights rows through deleteDocRightEntitlementDBTable, and then reinserts both from the
     * entity's detail list under the same REQID. On reinsertion, details with id 0 get new
     * sequence ids and the others keep theirs. The pStatus passed down chooses the table set, so
     * it must be "unauth" or "draft" for the new rows to return to the work tables.
     */
    public IEntity updateDocDetailEntitlementDBTable(Connection pConn, PreparedStatement pPrepareStatement,
                                        WFDocEntitlement_Entity pEntitlementsEntity, String pStatus)
                                         throws OWException, OWFatalException, SQLException 
    {
        
        if(mLog.isDebugEnabled())
            mLog.debug("Entering WFDocEntitlement_Store - updateDocDetailEntitlementDBTable");
        
        StringBuffer lStringBuffer = null;

        int lReqId = pEntitlementsEntity.getReqID();
        if(mLog.isDebugEnabled())
            mLog.debug("Reqid  is "+lReqId);
        
        // Delete from TB_CATEGORY_ENT_DET_WORK
        lStringBuffer = new StringBuffer();
        lStringBuffer.append("DELETE FROM "+mWFSchema+"TB_CATEGORY_ENT_DET_WORK WHERE REQID=?");
        
        if(mLog.isDebugEnabled())
            mLog.debug("Delete Query for TB_CATEGORY_ENT_DET_WORK in deleteRecord :"+lStringBuffer.toString());
        
        pPrepareStatement = pConn.prepareStatement(lStringBuffer.toString());
        pPrepareStatement.setInt(1, lReqId);
        pPrepareStatement.executeUpdate();
        
        DBResourceUtil.closeResource(pPrepareStatement);
        lStringBuffer = null;
        pPrepareStatement = null;
        
        // Both deletes run before the insert, since they key on the same REQID and would otherwise
        // remove the freshly inserted rows.
        deleteDocRightEntitlementDBTable( pConn, pPrepareStatement, pEntitlementsEntity, pStatus);
        insertIntoDocDetailEntitlement(pConn, pPrepareStatement, pEntitlementsEntity,pEntitlementsEntity.getAction(), pStatus, lReqId,0);
        
        return pEntitlementsEntity;
    }
    
    
    /**
     * Deletes every TB_CATEGORY_RIGHTS_WORK row of the entity's REQID in one statement, whatever
     * detail each row belongs to, and returns the same entity.
     */
    public IEntity deleteDocRightEntitlementDBTable( Connection pConn, PreparedStatement pPrepareStatement,
                                    WFDocEntitlement_Entity pEntitlementsEntity, String pStatus)
                                     throws SQLException 
    {
        
        if(mLog.isDebugEnabled())
            mLog.debug("Entering WFDocEntitlement_Store - updateDocRightEntitlementDBTable");
        
        StringBuffer lStringBuffer = null;

        int lReqId = pEntitlementsEntity.getReqID();
        if(mLog.isDebugEnabled())
            mLog.debug("Reqid  is "+lReqId);
        
        // Delete from TB_CATEGORY_RIGHTS_WORK
        lStringBuffer = new StringBuffer();
        lStringBuffer.append("DELETE FROM "+mWFSchema+"TB_CATEGORY_RIGHTS_WORK WHERE REQID=?");
        
        if(mLog.isDebugEnabled())
            mLog.debug("Delete Query for TB_CATEGORY_RIGHTS_WORK in deleteRecord :"+lStringBuffer.toString());
        
        pPrepareStatement = pConn.prepareStatement(lStringBuffer.toString());
        pPrepareStatement.setInt(1, lReqId);
        pPrepareStatement.executeUpdate();
        
        DBResourceUtil.closeResource(pPrepareStatement);
        lStringBuffer = null;
        pPrepareStatement = null;

        return pEntitlementsEntity;
    }

    /**
     * Lists approved entitlements for display as a cached row set, with one row per distinct
     * record showing the user or role name, a USER or GROUP type, the product label, the operation
     * name and the category description. The caller's where clause and order-by text are spliced
     * into the SQL as given. The detail table is outer-joined, so a record without details still
     * appears.
     */
    @Override
    public WFCachedRowSet getAuthList(Connection pConn, IEntity pEntity, 
                                       String pWhereClause, String pOrderByDetails) 
                                        throws OWException, OWFatalException 
    {
        if(mLog.isDebugEnabled())
            mLog.debug("WFDocEntitlement_Store, getAuthList: pWhereClause: "+pWhereClause+" , pOrderByDetails: " +pOrderByDetails);

        String[] lDisplayFields = pEntity.getDisplayFields();

        // With no order given, the first display field sorts ascending; for display fields
        // starting with "NAME" this gives "NAME asc". An empty display-field array throws
        // ArrayIndexOutOfBoundsException here, before any SQL runs.
        if((pOrderByDetails == null) || (pOrderByDetails.length() == 0))
        {
            pOrderByDetails =lDisplayFields[0] + " " + "asc";

            if(mLog.isDebugEnabled())
                mLog.debug ("pOrderByDetails = "+pOrderByDetails);
        }

        ResultSet lRst = null;
        Statement stmt = null;
        PreparedStatement pStatement = null;
        StringBuffer lSqlQuery = new StringBuffer();
        WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

        // DECODE labels rows with ROLEID 0 as USER and all other rows as GROUP. NVL turns a null
        // name into a single space.
        lSqlQuery.append("SELECT DISTINCT TCEW.RECORDID,NVL(B.NAME,' ') NAME,DECODE(ROLEID,0,'USER','GROUP') AS TYPE,PROD2.ITEMTYPELABEL PRODUCT_NAME,");
        lSqlQuery.append("OPR.OPERATION_NAME,TC.CATEGORYDESC ");
        lSqlQuery.append(" FROM TB_CATEGORY_ENT_MASTER TCEW,");
        // B merges roles and users into one name-and-id list, with users given id 0. Because the
        // join requires both USERID = NAME and ROLEID = USER_ROLE_ID, a role entitlement row must
        // hold the role's name in USERID to be listed.
        lSqlQuery.append("(SELECT ROLENAME AS NAME, ROLEID AS USER_ROLE_ID FROM OW_ROLE UNION ");
        lSqlQuery.append(" SELECT USERID AS NAME, 0 AS USER_ROLE_ID FROM OW_USER_ATTRIBUTE ) B,");
        lSqlQuery.append("OW_ITEMTYPE PROD1,OW_ITEMTYPE PROD2,TB_OPERATION_MASTER OPR,TB_CATEGORY TC," +
        		"TB_CATEGORY_ENT_DET_MASTER TCED ");        
        lSqlQuery.append(" WHERE TCEW.USERID         = B.NAME");
        lSqlQuery.append(" AND TCEW.ROLEID           =B.USER_ROLE_ID");
        // PROD1 is the stored item type, and its PRODUCT_ID points at PROD2, whose label is shown
        // as the product name. The (+) outer join keeps item types that have no matching
        // operation.
        lSqlQuery.append(" AND TCEW.ITEMTYPEID       = PROD1.ITEMTYPEID");
        lSqlQuery.append(" AND PROD1.PRODUCT_ID   = PROD2.ITEMTYPEID");
        lSqlQuery.append(" AND PROD1.OPERATION_ID = OPR.OPERATION_ID(+)");
        lSqlQuery.append(" AND TCEW.CATEGORY_ID      = TC.CATEGORYID");
        lSqlQuery.append(" AND TCEW.RECORDID          = TCED.RECORDID(+)");                
        
        // The caller's text is appended after AND with no binding, so it must be a complete SQL
        // condition written against the aliases above, such as TCEW or TC.
        if(pWhereClause != null && pWhereClause.length() > 0)
        {
            lSqlQuery.append(" AND ");
            lSqlQuery.append(pWhereClause);
        }
        
        if(pOrderByDetails != null && pOrderByDetails.length() > 0)
            lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);

        if(mLog.isDebugEnabled())
            mLog.debug("getAuthList Query: " + lSqlQuery.toString());

        try
        {
        	pStatement = pConn.prepareStatement(lSqlQuery.toString());
            lRst = pStatement.executeQuery();
            // populate copies every row into the cached row set, so the result set and statement
            // can be closed before the row set is returned.
            lCachedRowSet.populate(lRst);
        } 
        catch (SQLException e) 
        {
            mLog.fatal("Exception in Fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        } 
        catch (Exception e) 
        {
            mLog.fatal("Exception in Fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        } 
        finally 
        {
            // Errors while closing are logged rather than thrown, so they do not replace the data
            // already fetched or the original exception.
            try 
            {
                if (stmt != null)
                    stmt.close();
                
                if(pStatement != null)
                	pStatement.close();
                
                if (lRst != null)
                    lRst.close();
            } 
            catch (Exception e) 
            {
               mLog.fatal("Exception in Finally", e);
            }
        }
        return lCachedRowSet;
    }
    
    /**
     * Lists pending requests from the work tables with the same display columns as getAuthList,
     * keyed by REQID. pCheckerFlag chooses between two views. A checker sees only "unauth"
     * requests made by someone other than pUserName, while a maker sees their own "unauth" and
     * "rework" requests. Caller-supplied where and order-by text is appended verbatim, and any
     * failure becomes WF-10001.
     */
    @Override
    public WFCachedRowSet getUnAuthList(Connection lConn, IEntity pEntity, 
                                         String pWhereClause,String pOrderByDetails,
                                         boolean pCheckerFlag,String pUserName) 
                                          throws OWException, OWFatalException 
    {        
        ResultSet lRst = null;
        PreparedStatement stmt = null;
        StringBuffer lSqlQuery = new StringBuffer();
        WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
                       
        lSqlQuery.append("SELECT DISTINCT TCEW.REQID,NVL(B.NAME,' ') NAME,DECODE(ROLEID,0,'USER','GROUP') AS TYPE,PROD2.ITEMTYPELABEL PRODUCT_NAME,");
        lSqlQuery.append("OPR.OPERATION_NAME,TC.CATEGORYDESC ");
        lSqlQuery.append(" FROM TB_CATEGORY_ENT_WORK TCEW,");
        lSqlQuery.append("(SELECT ROLENAME AS NAME, ROLEID AS USER_ROLE_ID FROM OW_ROLE UNION ");
        lSqlQuery.append(" SELECT USERID AS NAME, 0 AS USER_ROLE_ID FROM OW_USER_ATTRIBUTE ) B,");
        lSqlQuery.append(" OW_ITEMTYPE PROD1,OW_ITEMTYPE PROD2,TB_OPERATION_MASTER OPR,TB_CATEGORY TC," +
        		"TB_CATEGORY_ENT_DET_WORK TCED ");
        lSqlQuery.append(" WHERE TCEW.USERID         = B.NAME");
        lSqlQuery.append(" AND TCEW.ROLEID           =B.USER_ROLE_ID");
        lSqlQuery.append(" AND TCEW.ITEMTYPEID       = PROD1.ITEMTYPEID");
        lSqlQuery.append(" AND PROD1.PRODUCT_ID   = PROD2.ITEMTYPEID");
        lSqlQuery.append(" AND PROD1.OPERATION_ID = OPR.OPERATION_ID(+)");
        lSqlQuery.append(" AND TCEW.CATEGORY_ID      = TC.CATEGORYID");
        lSqlQuery.append(" AND TCEW.REQID            = TCED.REQID(+)");
        lSqlQuery.append(" AND ( TCEW.ACTIONSTATUS =?");
        
        // The second status placeholder exists only in the maker view, which moves the user-name
        // placeholder from index 2 to index 3.
        if(!pCheckerFlag)
            lSqlQuery.append(" OR TCEW.ACTIONSTATUS =?");
        
        lSqlQuery.append(" ) ");
        
        if(pCheckerFlag)
            lSqlQuery.append("AND TCEW.MAKERID != ?");
        else
            lSqlQuery.append("AND TCEW.MAKERID= ?");
        
        if(pWhereClause != null && pWhereClause.length() > 0)
        {
            lSqlQuery.append(" AND ");
            lSqlQuery.append(pWhereClause);
        }                
        if(pOrderByDetails != null && pOrderByDetails.length() > 0)
            lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);

        if(mLog.isDebugEnabled())
            mLog.debug("getUnAuthList Query :" + lSqlQuery.toString());

        try
        {
            stmt = lConn.prepareStatement(lSqlQuery.toString());
            stmt.setString(1, "unauth");
            if(!pCheckerFlag)
            stmt.setString(2, "rework");
            // For example, the checker view binds 1 = "unauth" and 2 = pUserName, while the maker
            // view binds 1 = "unauth", 2 = "rework" and 3 = pUserName. These conditions must stay
            // in step with the query builder above.
            if(pCheckerFlag)
            stmt.setString(2, pUserName);  
            else
            stmt.setString(3, pUserName);
            lRst = stmt.executeQuery();
            lCachedRowSet.populate(lRst);
        } 
        catch (Exception e) 
        {
            mLog.fatal("Exception in Fetching data from database", e);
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
        if (mLog.isDebugEnabled()) 
        {
            mLog.debug("Leaving getUnAuthList");
        }
        return lCachedRowSet;
    }
    
    
    /**
     * Lists the drafts owned by the entity's maker id, meaning work rows with ACTIONSTATUS "draft"
     * and MAKERID equal to that id, so a maker never sees another maker's drafts. This list shows
     * OPERATION_CODE where the other lists show OPERATION_NAME. No default ordering is applied
     * when pOrderByDetails is empty.
     */
    @Override
    public WFCachedRowSet getDraftList(Connection lConn, IEntity pEntity, 
                                        String pWhereClause, String pOrderByDetails) 
                                         throws OWException, OWFatalException 
    {
        if (mLog.isDebugEnabled()) 
        {
            mLog.debug("WFDocEntitlement_Store,getDraftList, pWhereClause: " +
                       pWhereClause + ", pOrderByDetails : " + pOrderByDetails);
        }
        ResultSet lRst = null;
        PreparedStatement stmt = null;
        StringBuffer lSqlQuery = new StringBuffer();
        WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
        // The maker id is read from the entity rather than from a separate argument, so the entity
        // must carry the current maker before the call.
        String lMakerID = pEntity.getMakerID();
        
        lSqlQuery.append("SELECT DISTINCT TCEW.REQID,NVL(B.NAME,' ') NAME,DECODE(ROLEID,0,'USER','GROUP') AS TYPE,PROD2.ITEMTYPELABEL PRODUCT_NAME,");
        lSqlQuery.append("OPR.OPERATION_CODE,TC.CATEGORYDESC ");
        lSqlQuery.append(" FROM TB_CATEGORY_ENT_WORK TCEW,");
        lSqlQuery.append("(SELECT ROLENAME AS NAME, ROLEID AS USER_ROLE_ID FROM OW_ROLE UNION ");
        lSqlQuery.append(" SELECT USERID AS NAME, 0 AS USER_ROLE_ID FROM OW_USER_ATTRIBUTE ) B,");
        lSqlQuery.append(" OW_ITEMTYPE PROD1,OW_ITEMTYPE PROD2,TB_OPERATION_MASTER OPR,TB_CATEGORY TC," +
        		             "TB_CATEGORY_ENT_DET_WORK TCED ");
        lSqlQuery.append(" WHERE TCEW.USERID         = B.NAME ");
        lSqlQuery.append(" AND TCEW.ROLEID           =B.USER_ROLE_ID ");
        lSqlQuery.append(" AND TCEW.ITEMTYPEID       = PROD1.ITEMTYPEID ");
        lSqlQuery.append(" AND PROD1.PRODUCT_ID   = PROD2.ITEMTYPEID ");
        lSqlQuery.append(" AND PROD1.OPERATION_ID = OPR.OPERATION_ID(+) ");
        lSqlQuery.append(" AND TCEW.CATEGORY_ID      = TC.CATEGORYID ");
        lSqlQuery.append(" AND TCEW.REQID            = TCED.REQID(+) ");
        lSqlQuery.append(" AND  TCEW.ACTIONSTATUS =?");
        lSqlQuery.append(" AND TCEW.MAKERID=? ");
        
        if(pWhereClause != null && pWhereClause.length() > 0)
        {
            lSqlQuery.append(" AND ");
            lSqlQuery.append(pWhereClause);
        }
                
        if(pOrderByDetails != null && pOrderByDetails.length() > 0)
            lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);

        if(mLog.isDebugEnabled())
            mLog.debug("getDraftList Query :" + lSqlQuery.toString());

        try
        {
            stmt = lConn.prepareStatement(lSqlQuery.toString());
            stmt.setString(1, "draft");
            stmt.setString(2, lMakerID);
            lRst = stmt.executeQuery();
            lCachedRowSet.populate(lRst);
        } 
        catch (Exception e) 
        {
            mLog.fatal("Exception in Fetching data from database", e);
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
        if (mLog.isDebugEnabled()) 
        {
            mLog.debug("Leaving getDraftList");
        }
        return lCachedRowSet;
    }

    
    
    /**
     * Loads a request from the work tables into the passed entity by its REQID, replacing its
     * header fields and its whole detail list, with each detail given its rights. If no header row
     * exists, the header fields keep their earlier values, but the detail list is still replaced,
     * possibly by an empty one. Product, operation and display names are not filled, unlike in
     * getRequestViewData.
     */
    @Override
    protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity) 
                                               throws OWException, OWFatalException 
    {
        if(mLog.isDebugEnabled())
            mLog.debug("inside getDataFromRequestTable ");
        
        int lReqId = 0;
        StringBuffer lSqlQuery = null, lSqlQuery1 = null;
        ResultSet lResultSet = null, lResultSet1 = null;
        PreparedStatement pStmt = null, lPreparedStatement1 = null;
        WFDocEntitlement_Entity IWFDocEntitlement_Entity = null;
        WFDocDetailEntitlement_Entity IWFDocDetailEntitlement_Entity = null;
        WFDocRightEntitlement_Entity IWFDocRightEntitlement_Entity = null;
        try
        {
            IWFDocEntitlement_Entity = (WFDocEntitlement_Entity) pEntity;
            
            lReqId = IWFDocEntitlement_Entity.getReqID();
            if(mLog.isDebugEnabled())
                mLog.debug("Req Id is "+lReqId);
            
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT  RECORDID, USERID, ROLEID, ITEMTYPEID, " +
                              "CATEGORY_ID, ACTION, ACTIONSTATUS, MAKERID, MAKERDATE ");
            lSqlQuery.append(" FROM ");
            lSqlQuery.append(mWFSchema);
            lSqlQuery.append("TB_CATEGORY_ENT_WORK WHERE REQID=?");
            
            if(mLog.isDebugEnabled())
                mLog.debug("Select Query in getDataFromRequestTable :"+lSqlQuery.toString());
            
            pStmt = pConn.prepareStatement(lSqlQuery.toString());
            pStmt.setInt(1,lReqId);
            lResultSet = pStmt.executeQuery();
            // Only the first header row for the REQID is read.
            if(lResultSet.next())
            {
                IWFDocEntitlement_Entity.setRecordId(lResultSet.getInt(1));
                IWFDocEntitlement_Entity.setUserId(lResultSet.getString(2));
                IWFDocEntitlement_Entity.setRoleId(lResultSet.getInt(3));
                IWFDocEntitlement_Entity.setItemTypeId(lResultSet.getInt(4));
                IWFDocEntitlement_Entity.setCategoryId(lResultSet.getInt(5));
                IWFDocEntitlement_Entity.setAction(lResultSet.getString(6));
                IWFDocEntitlement_Entity.setActionStatus(lResultSet.getString(7));
                IWFDocEntitlement_Entity.setMakerID(lResultSet.getString(8));
                IWFDocEntitlement_Entity.setMakerDate(lResultSet.getDate(9));
            }
            DBResourceUtil.closeResource(lResultSet);
            DBResourceUtil.closeResource(pStmt);
            
            // For details 
            ArrayList<WFDocDetailEntitlement_Entity> IWFDocDetailEntitlement_EntityList  = new ArrayList<WFDocDetailEntitlement_Entity>();
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT RECORDID, DETAILID, ENTITY_CODE, COUNTRY_CODE, " +
                              "LOCATION_CODE, BRANCH_CODE ");
            lSqlQuery.append(" FROM ");
            lSqlQuery.append(mWFSchema);
            lSqlQuery.append("TB_CATEGORY_ENT_DET_WORK WHERE REQID=?");
            
            if(mLog.isDebugEnabled())
                mLog.debug("Select Query in getDataFromRequestTable :"+lSqlQuery.toString());
            
            pStmt = pConn.prepareStatement(lSqlQuery.toString());
            pStmt.setInt(1,lReqId);
            lResultSet = pStmt.executeQuery();
            
            // The rights query is prepared once, outside the loop, and run again with each detail
            // id rather than prepared for every detail.
            ArrayList<WFDocRightEntitlement_Entity> IWFDocRightEntitlement_EntityList  = new ArrayList<WFDocRightEntitlement_Entity>();            
            lSqlQuery1 = new StringBuffer();
            lSqlQuery1.append("SELECT  REQID, VIEW_RIGHTS, EDIT_DATA_RIGHTS, EDIT_DOC_RIGHTS, " +
            		                   "ATTACH_RIGHTS, DELETE_RIGHTS, CROP_RIGHTS, PRINT_RIGHTS, " +
            		                   "SAVE_RIGHTS, TEMPLATE_RIGHTS,  ");
            lSqlQuery1.append("ANNOTATE_RIGHTS,TCRW.QUEUEID, OQ.QUEUELABEL, TCRW.TASKID, OT.TASKLABEL,TCRW.PROCESSID ");
            lSqlQuery1.append(" FROM ");
            lSqlQuery1.append(" TB_CATEGORY_RIGHTS_WORK ");
            lSqlQuery1.append(" TCRW, OW_QUEUE OQ, ow_task OT ");
            lSqlQuery1.append(" WHERE ");
            lSqlQuery1.append(" TCRW.QUEUEID = OQ.QUEUEID");
            lSqlQuery1.append(" AND OT.TASKID = TCRW.TASKID");
            // Rights are matched by DETAILID alone, not by REQID. The inner joins to OW_QUEUE and
            // OW_TASK drop any right whose queue or task row is missing.
            lSqlQuery1.append(" AND TCRW.DETAILID=?");
            
            if(mLog.isDebugEnabled())
                mLog.debug("Select Query in getRequestViewData :"+lSqlQuery1.toString());
            
            lPreparedStatement1 = pConn.prepareStatement(lSqlQuery1.toString());
            
            while(lResultSet.next())
            {
                IWFDocDetailEntitlement_Entity = new WFDocDetailEntitlement_Entity();

                IWFDocDetailEntitlement_Entity.setRecordId(lResultSet.getInt(1));
                IWFDocDetailEntitlement_Entity.setDetailId(lResultSet.getInt(2));
                IWFDocDetailEntitlement_Entity.setEntityCode(lResultSet.getString(3));
                IWFDocDetailEntitlement_Entity.setCountryCode(lResultSet.getString(4));
                IWFDocDetailEntitlement_Entity.setLocationCode(lResultSet.getString(5));
                IWFDocDetailEntitlement_Entity.setBranchCode(lResultSet.getString(6));                         
                
                lPreparedStatement1.setInt(1, IWFDocDetailEntitlement_Entity.getDetailId());
                // Running the statement again closes its previous result set, as JDBC does for a
                // statement's prior ResultSet, so only the last one is left for the finally block.
                lResultSet1 = lPreparedStatement1.executeQuery();
                // A new list for each detail keeps the details' rights apart. Sharing one list
                // would give every detail the rights of all the details.
                IWFDocRightEntitlement_EntityList = new ArrayList<WFDocRightEntitlement_Entity>();
                
                while(lResultSet1.next())
                {
                    IWFDocRightEntitlement_Entity = new WFDocRightEntitlement_Entity();
                    
                    IWFDocRightEntitlement_Entity.setReqID(lResultSet1.getInt(1));
                    IWFDocRightEntitlement_Entity.setmViewRights(lResultSet1.getString(2));
                    IWFDocRightEntitlement_Entity.setEditDataRights(lResultSet1.getString(3));
                    IWFDocRightEntitlement_Entity.setEditDocRights(lResultSet1.getString(4));
                    IWFDocRightEntitlement_Entity.setAttachRights(lResultSet1.getString(5));
                    IWFDocRightEntitlement_Entity.setDeleteRights(lResultSet1.getString(6));
                    IWFDocRightEntitlement_Entity.setCropRights(lResultSet1.getString(7));
                    IWFDocRightEntitlement_Entity.setPrintRights(lResultSet1.getString(8));
                    IWFDocRightEntitlement_Entity.setSaveRights(lResultSet1.getString(9));
                    IWFDocRightEntitlement_Entity.setTemplateRights(lResultSet1.getString(10));
                    IWFDocRightEntitlement_Entity.setAnnotateRights(lResultSet1.getString(11));
                    IWFDocRightEntitlement_Entity.setQueueId(lResultSet1.getInt(12));
                    IWFDocRightEntitlement_Entity.setQueueLabel(lResultSet1.getString(13));
                  	IWFDocRightEntitlement_Entity.setTaskId(lResultSet1.getInt(14));
                  	IWFDocRightEntitlement_Entity.setTaskLabel(lResultSet1.getString(15));
                  	IWFDocRightEntitlement_Entity.setProcessId(lResultSet1.getInt(16));
                    
                    IWFDocRightEntitlement_EntityList.add(IWFDocRightEntitlement_Entity);
                }
                
                IWFDocDetailEntitlement_Entity.setDocRightsEntitiesList(IWFDocRightEntitlement_EntityList);
                IWFDocDetailEntitlement_EntityList.add(IWFDocDetailEntitlement_Entity);
            }

            // This logs only the last detail built, or null when there were none.
            if(mLog.isDebugEnabled())
                mLog.debug(" DocDetailEntitlement_Entity: " + IWFDocDetailEntitlement_Entity);
            
            IWFDocEntitlement_Entity.setDocDetailEntitiesList(IWFDocDetailEntitlement_EntityList);
            
            if(mLog.isDebugEnabled())
                mLog.debug(" DocEntitlement_Entity: " + IWFDocEntitlement_Entity);
 
        }
        catch(SQLException e)
        {
            mLog.fatal("Exception in WFDocEntitlement_Store - getDataFromRequestTable  " , e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        }
        catch(Exception e)
        {
            mLog.fatal("Exception in WFDocEntitlement_Store - getDataFromRequestTable" , e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            DBResourceUtil.closeResource(lResultSet);
            DBResourceUtil.closeResource(pStmt);
            DBResourceUtil.closeResource(lResultSet1);
            DBResourceUtil.closeResource(lPreparedStatement1);
            lResultSet = null;
            pStmt = null;
            lPreparedStatement1 = null;
            lResultSet1 = null;
        }
        return IWFDocEntitlement_Entity;
    }	

      
    @Override
    public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity) 
                                      throws OWException, OWFatalException 
    {
        if(mLog.isDebugEnabled())
            mLog.debug("Entering WFDocEntitlement_Store - getUnAuthViewData");
        
        IEntity lEntity = getRequestViewData(pConn, pEntity,"unauth");
        
        if(mLog.isDebugEnabled())
            mLog.debug("Leaging WFDocEntitlement_Store - getUnAuthViewData");
        
        return lEntity;
    }
    
    /**
     * Builds the full view of one entitlement for the three view methods: the header with product,
     * operation and category names, every detail, and for each detail its list of queue rights.
     * "unauth" and "draft" read the work tables by REQID and also require ACTIONSTATUS to equal
     * the status, while "auth" reads the master tables by RECORDID. pStatus must be one of those
     * three strings. The entity passed in is filled and returned.
     */
    private IEntity getRequestViewData(Connection pConn, IEntity pEntity, String pStatus)
                                        throws OWException, OWFatalException 
    {
        if(mLog.isDebugEnabled())
            mLog.debug("Entering WFDocEntitlement_Store - getRequestViewData, pStatus: " + pStatus);
        
        StringBuffer lSqlQuery = null, lSqlQuery1 = null;
        ResultSet lResultSet = null, lResultSet1 = null;
        PreparedStatement lPreparedStatement = null, lPreparedStatement1 = null;
        String lDocEntitlementTable = null, lDocDetailEntitlementTable = null, lDocRightEntitlementTable = null;
        int lReqId = 0,lRecordId = 0;
        WFDocDetailEntitlement_Entity IWFDocDetailEntitlement_Entity = null;
        WFDocRightEntitlement_Entity IWFDocRightEntitlement_Entity = null;
        WFDocEntitlement_Entity IWFDocEntitlement_Entity = (WFDocEntitlement_Entity) pEntity;
        
        try
        {
            // Only the id for the chosen table set is read, and the other id stays 0, so the
            // not-found log below shows reqid 0 for an "auth" lookup.
            if(pStatus != null && (pStatus.equals("unauth") || pStatus.equals("draft")))
            {
                lReqId = IWFDocEntitlement_Entity.getReqID();
                lDocEntitlementTable = "TB_CATEGORY_ENT_WORK";
                lDocDetailEntitlementTable = "TB_CATEGORY_ENT_DET_WORK";
                lDocRightEntitlementTable = "TB_CATEGORY_RIGHTS_WORK";
            }
            else if(pStatus != null && pStatus.equals("auth"))
            {
                lRecordId = IWFDocEntitlement_Entity.getRecordId();
                lDocEntitlementTable = "TB_CATEGORY_ENT_MASTER";
                lDocDetailEntitlementTable = "TB_CATEGORY_ENT_DET_MASTER";
                lDocRightEntitlementTable = "TB_CATEGORY_RIGHTS";
            }
            
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT RECORDID, TCEW.USERID, TCEW.ROLEID, TCEW.ITEMTYPEID, " +
                              "PROD1.ITEMTYPELABEL ," +
                              "PROD2.ITEMTYPEID PRODUCT_ID, PROD2.ITEMTYPELABEL PRODUCT_NAME, PROD1.OPERATION_ID OPERATION_ID, OPR.OPERATION_CODE OPERATION_NAME, TCEW.CATEGORY_ID, TC.CATEGORYDESC, " +
                              "TCEW.MAKERID, TCEW.MAKERDATE");
            
            // Work tables add REQID, ACTION and ACTIONSTATUS at positions 14 to 16, while master
            // reads stop at column 13.
            if(pStatus.equals("unauth") || pStatus.equals("draft"))
                lSqlQuery.append("  ,REQID,ACTION, ACTIONSTATUS ");
            
            lSqlQuery.append(" FROM ");
            
                    
            lSqlQuery.append(lDocEntitlementTable);
            lSqlQuery.append(" TCEW,");
            lSqlQuery.append(" TB_CATEGORY TC, OW_ITEMTYPE PROD1, OW_ITEMTYPE PROD2, TB_OPERATION_MASTER OPR  ");
            lSqlQuery.append("WHERE ");
            lSqlQuery.append("TCEW.CATEGORY_ID = TC.CATEGORYID ");
            lSqlQuery.append("AND TCEW.ITEMTYPEID = PROD1.ITEMTYPEID ");
            lSqlQuery.append("AND PROD1.PRODUCT_ID = PROD2.ITEMTYPEID ");
            lSqlQuery.append("AND PROD1.OPERATION_ID = OPR.OPERATION_ID(+) ");
            // Only item types with OPERATION_ENABLED = 'N' are joined, so a header stored against
            // any other item type is reported as not found.
            lSqlQuery.append("AND PROD1.OPERATION_ENABLED = 'N' ");
            
            if(pStatus.equals("unauth") || pStatus.equals("draft"))            
            {
                lSqlQuery.append(" AND REQID=?");
                lSqlQuery.append(" AND ACTIONSTATUS= ?");
            }
            else
                lSqlQuery.append(" AND RECORDID=?");
            
            if(mLog.isDebugEnabled())
                mLog.debug("Select Query in getRequestViewData :"+lSqlQuery.toString());
            
            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
            
            if(pStatus.equals("unauth") || pStatus.equals("draft"))            
            {
                lPreparedStatement.setInt(1, lReqId);
                lPreparedStatement.setString(2, pStatus);
            }
            else
                lPreparedStatement.setInt(1, lRecordId);
            
            
            lResultSet = lPreparedStatement.executeQuery();
            // With no header row, the code raises WF-30014 before any field of the entity is set.
            if(!lResultSet.next())
            {
                IWFDocEntitlement_Entity = null;
                mLog.fatal("Record is not available with reqid : " + lReqId);
                throw new OWException("WF-30014");
            }
            
            IWFDocEntitlement_Entity.setRecordId(lResultSet.getInt(1));
            IWFDocEntitlement_Entity.setUserId(lResultSet.getString(2));
            IWFDocEntitlement_Entity.setRoleId(lResultSet.getInt(3));
            IWFDocEntitlement_Entity.setItemTypeId(lResultSet.getInt(4));
            IWFDocEntitlement_Entity.setItemTypeName(lResultSet.getString(5));
            IWFDocEntitlement_Entity.setProductId(lResultSet.getInt(6));
            IWFDocEntitlement_Entity.setProductName(lResultSet.getString(7));
            IWFDocEntitlement_Entity.setOperationId(lResultSet.getInt(8));
            IWFDocEntitlement_Entity.setOperationName(lResultSet.getString(9));
            IWFDocEntitlement_Entity.setCategoryId(lResultSet.getInt(10));
            IWFDocEntitlement_Entity.setCategoryName(lResultSet.getString(11));
            IWFDocEntitlement_Entity.setMakerID(lResultSet.getString(12));
            IWFDocEntitlement_Entity.setMakerDate(lResultSet.getDate(13));
            
            if(pStatus.equals("unauth") || pStatus.equals("draft"))
            {
                IWFDocEntitlement_Entity.setReqID(lResultSet.getInt(14));
                IWFDocEntitlement_Entity.setAction(lResultSet.getString(15));
                IWFDocEntitlement_Entity.setActionStatus(lResultSet.getString(16));
            }
            DBResourceUtil.closeResource(lResultSet);
            DBResourceUtil.closeResource(lPreparedStatement);
            
            // For details
            ArrayList<WFDocDetailEntitlement_Entity> IWFDocDetailEntitlement_EntityList  = new ArrayList<WFDocDetailEntitlement_Entity>();
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT DETAILID, RECORDID,  ENTITY_CODE, COUNTRY_CODE, " +
                              "LOCATION_CODE, BRANCH_CODE ");
            
            if(pStatus.equals("unauth") || pStatus.equals("draft"))
                lSqlQuery.append(",REQID ");
            
            lSqlQuery.append(" FROM ");
            lSqlQuery.append(lDocDetailEntitlementTable);
            
            // Details are keyed by the same id as the header: REQID for the work tables and
            // RECORDID for the master tables.
            if(pStatus.equals("unauth") || pStatus.equals("draft"))            
                lSqlQuery.append(" WHERE REQID=?");
            else
                lSqlQuery.append(" WHERE RECORDID=?");
            
            if(mLog.isDebugEnabled())
                mLog.debug("Select Query in getRequestViewData :"+lSqlQuery.toString());
            
            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
            
            if(pStatus.equals("unauth") || pStatus.equals("draft"))            
                lPreparedStatement.setInt(1, lReqId);
            else
                lPreparedStatement.setInt(1, lRecordId);
            
            lResultSet = lPreparedStatement.executeQuery();
            
            ArrayList<WFDocRightEntitlement_Entity> lWFDocRightEntitlement_EntityList  = new ArrayList<WFDocRightEntitlement_Entity>();            
            lSqlQuery1 = new StringBuffer();
            lSqlQuery1.append("SELECT   VIEW_RIGHTS, EDIT_DATA_RIGHTS, EDIT_DOC_RIGHTS, " +
                               "ATTACH_RIGHTS, DELETE_RIGHTS, CROP_RIGHTS, PRINT_RIGHTS, " +
                               "SAVE_RIGHTS, TEMPLATE_RIGHTS,  ");
            lSqlQuery1.append("ANNOTATE_RIGHTS,TCRW.QUEUEID, OQ.QUEUELABEL, TCRW.TASKID, OT.TASKLABEL,TCRW.PROCESSID ");
            lSqlQuery1.append(" FROM ");
            lSqlQuery1.append(lDocRightEntitlementTable);
            lSqlQuery1.append(" TCRW, OW_QUEUE OQ, ow_task OT ");
            lSqlQuery1.append(" WHERE ");
            lSqlQuery1.append(" TCRW.QUEUEID = OQ.QUEUEID");
            lSqlQuery1.append(" AND OT.TASKID = TCRW.TASKID");
            lSqlQuery1.append(" AND TCRW.DETAILID=?");
            // Queues the user or role is entitled to but which have no rights row yet, with all rights off
            lSqlQuery1.append(" UNION ");
            lSqlQuery1.append(" SELECT 'N' VIEW_RIGHTS,'N' EDIT_DATA_RIGHTS,'N' EDIT_DOC_RIGHTS,'N' ATTACH_RIGHTS,'N' DELETE_RIGHTS,'N' CROP_RIGHTS,'N' PRINT_RIGHTS,'N' SAVE_RIGHTS,'N' TEMPLATE_RIGHTS,'N' ANNOTATE_RIGHTS, ");
            lSqlQuery1.append(" TCED.QUEUEID,  OQ.QUEUELABEL, TCED.TASKID, OT.TASKLABEL ,TCED.PROCESSID ");
            lSqlQuery1.append(" FROM  ");
            lSqlQuery1.append(" OW_USER_ENTITLEMENT_MASTER TCEM,   ");
            lSqlQuery1.append(" OW_USER_RIGHTS TCED,OW_QUEUE OQ,OW_TASK OT   ");
            lSqlQuery1.append(" WHERE  ");
            lSqlQuery1.append(" TCEM.RECORDID = TCED.RECORDID  ");
            lSqlQuery1.append(" AND TCED.QUEUEID = OQ.QUEUEID  ");
            lSqlQuery1.append(" AND TCED.TASKID = OT.TASKID  ");
            // The UNION half matches the entitlement master by role when ROLEID is positive and by
            // user otherwise. The second placeholder is therefore an int in one case and a string
            // in the other, and the binding loop repeats the same test.
            if(IWFDocEntitlement_Entity.getRoleId()>0 )
            {
             lSqlQuery1.append("  AND TCEM.ROLEID =? ");	
            }
            else
            {
            lSqlQuery1.append("  AND TCEM.USERID =? ");
            }
            lSqlQuery1.append(" AND TCEM.ENTITY_CODE = ?  ");
            lSqlQuery1.append(" AND TCEM.COUNTRY_CODE = ?  ");
            lSqlQuery1.append(" AND TCEM.LOCATION_CODE = ?  ");
            lSqlQuery1.append(" AND TCEM. BRANCH_CODE   = ?  ");
            // The NOT IN subquery keeps queues that already have a rights row for this detail out
            // of the default half. Each queue then appears once, with its stored flags if a row
            // exists and with all flags 'N' otherwise.
            lSqlQuery1.append(" AND TCED.QUEUEID NOT IN    ");
            lSqlQuery1.append(" (  ");
            lSqlQuery1.append(" SELECT QUEUEID  ");
            lSqlQuery1.append(" FROM  ");
            lSqlQuery1.append(lDocRightEntitlementTable);
            lSqlQuery1.append(" WHERE  DETAILID =?");
            lSqlQuery1.append(" )  ");
            
            if(mLog.isDebugEnabled())
                mLog.debug("Select Query in getRequestViewData :"+lSqlQuery1.toString());
            
            lPreparedStatement1 = pConn.prepareStatement(lSqlQuery1.toString());
            
            while(lResultSet.next())
            {
                IWFDocDetailEntitlement_Entity = new WFDocDetailEntitlement_Entity();

                IWFDocDetailEntitlement_Entity.setDetailId(lResultSet.getInt(1));
                IWFDocDetailEntitlement_Entity.setRecordId(lResultSet.getInt(2));
                IWFDocDetailEntitlement_Entity.setEntityCode(lResultSet.getString(3));
                IWFDocDetailEntitlement_Entity.setCountryCode(lResultSet.getString(4));
                IWFDocDetailEntitlement_Entity.setLocationCode(lResultSet.getString(5));
                IWFDocDetailEntitlement_Entity.setBranchCode(lResultSet.getString(6));
                
                // There are seven placeholders per detail: 1 and 7 are the detail id, 2 is the
                // role or user, and 3 to 6 are this detail's entity, country, location and branch
                // codes. For example, detail 31 for role 4 with codes E1, C1, L1 and B1 binds 31,
                // 4, E1, C1, L1, B1, 31.
                lPreparedStatement1.setInt(1, IWFDocDetailEntitlement_Entity.getDetailId());
                
                if(IWFDocEntitlement_Entity.getRoleId()>0 )
                {
                lPreparedStatement1.setInt(2,IWFDocEntitlement_Entity.getRoleId());
                }
                else
                {
                lPreparedStatement1.setString(2, IWFDocEntitlement_Entity.getUserId());	
                }
                lPreparedStatement1.setString(3, IWFDocDetailEntitlement_Entity.getEntityCode());
                lPreparedStatement1.setString(4, IWFDocDetailEntitlement_Entity.getCountryCode());
                lPreparedStatement1.setString(5, IWFDocDetailEntitlement_Entity.getLocationCode());
                lPreparedStatement1.setString(6, IWFDocDetailEntitlement_Entity.getBranchCode());
                lPreparedStatement1.setInt(7, IWFDocDetailEntitlement_Entity.getDetailId());
                lResultSet1 = lPreparedStatement1.executeQuery();
                
                lWFDocRightEntitlement_EntityList = new ArrayList<WFDocRightEntitlement_Entity>();
                
                while(lResultSet1.next())
                {
                    IWFDocRightEntitlement_Entity = new WFDocRightEntitlement_Entity();
                    
                    IWFDocRightEntitlement_Entity.setmViewRights(lResultSet1.getString(1));
                    IWFDocRightEntitlement_Entity.setEditDataRights(lResultSet1.getString(2));
                    IWFDocRightEntitlement_Entity.setEditDocRights(lResultSet1.getString(3));
                    IWFDocRightEntitlement_Entity.setAttachRights(lResultSet1.getString(4));
                    IWFDocRightEntitlement_Entity.setDeleteRights(lResultSet1.getString(5));
                    IWFDocRightEntitlement_Entity.setCropRights(lResultSet1.getString(6));
                    IWFDocRightEntitlement_Entity.setPrintRights(lResultSet1.getString(7));
                    IWFDocRightEntitlement_Entity.setSaveRights(lResultSet1.getString(8));
                    IWFDocRightEntitlement_Entity.setTemplateRights(lResultSet1.getString(9));
                    IWFDocRightEntitlement_Entity.setAnnotateRights(lResultSet1.getString(10));
                    IWFDocRightEntitlement_Entity.setQueueId(lResultSet1.getInt(11));
                    IWFDocRightEntitlement_Entity.setQueueLabel(lResultSet1.getString(12));
                  	IWFDocRightEntitlement_Entity.setTaskId(lResultSet1.getInt(13));
                  	IWFDocRightEntitlement_Entity.setTaskLabel(lResultSet1.getString(14));
                  	IWFDocRightEntitlement_Entity.setProcessId(lResultSet1.getInt(15));
                    
                    lWFDocRightEntitlement_EntityList.add(IWFDocRightEntitlement_Entity);
                }
                IWFDocDetailEntitlement_Entity.setDocRightsEntitiesList(lWFDocRightEntitlement_EntityList);
                IWFDocDetailEntitlement_EntityList.add(IWFDocDetailEntitlement_Entity);
            }
            
            if(mLog.isDebugEnabled())
                mLog.debug(" DocDetailEntitlement_Entity: " + IWFDocDetailEntitlement_Entity);
            
            IWFDocEntitlement_Entity.setDocDetailEntitiesList(IWFDocDetailEntitlement_EntityList);
            
            if(mLog.isDebugEnabled())
                mLog.debug(" DocEntitlement_Entity: " + IWFDocEntitlement_Entity);
            
        }
        catch(Exception e)
        {
            // Every failure in this method, SQL errors included, is reported as WF-10001. There is
            // no separate WF-10002 mapping here.
            mLog.fatal("Exception in WFDocEntitlement_Store - getRequestViewData", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            DBResourceUtil.closeResource(lResultSet);
            DBResourceUtil.closeResource(lPreparedStatement);

            DBResourceUtil.closeResource(lResultSet1);
            DBResourceUtil.closeResource(lPreparedStatement1);
            lPreparedStatement=null;
            lResultSet=null;
            lPreparedStatement1 = null;
            lResultSet1 = null;
        }
        return IWFDocEntitlement_Entity;
    }

	/**
	 * Always returns null, so callers receive no row set from this store.
	 */
	@Override
	public WFCachedRowSet getAuditTrailList(Connection pConn,	IEntity pEntity) throws OWException, OWFatalException {
		return null;
	}

	/**
	 * Always returns null in place of a compared entity.
	 */
	@Override
	public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		return null;
	}	   
    /**
     * This method gets the queue list as permitted by entitlements of the user.
     * 
     * @param pConn
     * @param pUserId
     * @param pRoleId
     * @param pEntityCode
     * @param pCountryCode
     * @param pLocationCode
     * @param pBranchCode
     * @return QueueDetails
     * @throws OWException
     * @throws OWFatalException
     */
    public List<WFDocRightEntitlement_Entity> getDocQueueDetails(Connection pConn,	String pUserId, int pRoleId, String pEntityCode,												String pCountryCode, String pLocationCode,															String pBranchCode) throws OWException, OWFatalException 
    {

        if(mLog.isDebugEnabled())
            mLog.debug("Entering WFEntitlement_Store - getQueueDetails");
        
        ArrayList<WFDocRightEntitlement_Entity> lQueueDetailsList = null;
        // A new Queue_Store is created on each call and given the caller's connection before it
        // queries, so the lookup runs on that same connection.
        Queue_Store lQueue_Store = new Queue_Store();
        try
        {
            lQueue_Store.setConnection(pConn);
            lQueueDetailsList = lQueue_Store.getDocQueueDetails(pUserId,pRoleId,
                                                       pEntityCode,pCountryCode,pLocationCode,pBranchCode);
        
        
        }  
        catch(OWFatalException owfe)
        {
            // An OWFatalException is rethrown as is, so its own code survives. Any other exception
            // is logged and wrapped as WF-10001.
            throw owfe;
        }
        catch(Exception ex)
        {
            mLog.fatal("Error in WFEntitlement_Store - getQueueDetails :" , ex);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(ex);
            throw owfe;
        }

        return lQueueDetailsList;
    }

}
