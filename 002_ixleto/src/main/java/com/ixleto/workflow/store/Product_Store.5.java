package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Product_Store extends Base_Store implements IStore {

  private static WFLogger mLog = WFLogger.getInstance(Product_Store.class.getName());

  /**
   * <p>
   * Logic for fetching Authorized list. <br>
   * <p>
   * 
   * @param pConn as Connection.
   * @param pEntity as IEntity.
   * @param pWhereClause as String.
   * @param pOrderByDetails as String.
   */
  public WFCachedRowSet getAuthList(Connection pConn, IEntity pEntity, String pWhereClause,
    String pOrderByDetails) throws OWException, OWFatalException {
    if(mLog.isDebugEnabled()) {
      mLog.debug("inside getAuthList, pWhereClause: " + pWhereClause +
        " , pOrderByDetails: " + pOrderByDetails);
    }

    Product_Entity lProductEntity = (Product_Entity)pEntity;
    String lDisplayFields[] = lProductEntity.getDisplayFields();
    String lPrimaryFields[] = lProductEntity.getPrimaryFields();

    if(pOrderByDetails == null || pOrderByDetails.length() == 0) {
      if(lDisplayFields[0].indexOf(",") > -1) {
        pOrderByDetails = lDisplayFields[0] + " " + "asc";
      }
      else {
        pOrderByDetails = null;
      }
      if(mLog.isDebugEnabled()) {
        mLog.debug("pOrderByDetails = " + pOrderByDetails);
      }
    }

    ResultSet lRst = null;
    PreparedStatement pStatement = null;
    StringBuffer lSqlQuery = new StringBuffer();
    WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

    if(lProductEntity.getIsOperationRequest() != null && 
      lProductEntity.getIsOperationRequest().equalsIgnoreCase("Y")) {
      lSqlQuery.append("SELECT ");
      lSqlQuery
        .append("LINKAGE.ITEMTYPEID AS ITEMTYPEID, LINKAGE.ITEMTYPE_CODE ITEMTYPE_CODE, PROD.ITEMTYPELABEL AS ITEMTYPELABEL, OPR.OPERATION_CODE AS OPERATIONLABEL ,  APP.APPLICATIONLABEL , LINKAGE.makerid , LINKAGE.makerdate ,LINKAGE.checkerid , LINKAGE.checkerdate ");
      lSqlQuery.append("FROM ").append(mWFSchema).append("OW_ITEMTYPE PROD,").append(mWFSchema).append(
        " OW_ITEMTYPE LINKAGE,").append(mWFSchema).append(" OW_APPLICATION APP, ").append(mWFSchema).append(
        " TB_OPERATION_MASTER OPR ");
      lSqlQuery.append("WHERE LINKAGE.APPLICATIONID= APP.APPLICATIONID ");
      lSqlQuery.append("AND LINKAGE.PRODUCT_ID = PROD.itemtypeid (+) ");
      lSqlQuery.append("AND linkage.operation_id = OPR.OPERATION_ID ");
      lSqlQuery.append("AND LINKAGE.operation_id!=0 AND LINKAGE.product_id!=0 ");
      lSqlQuery.append(" AND LINKAGE.ITEMTYPEID NOT IN (SELECT ITEMTYPEID FROM ").append(
        mWFSchema).append("OW_ITEMTYPE_WORK)");
    }
    else {

      lSqlQuery.append("SELECT ");
      lSqlQuery
        .append("ITEMTYPE_CODE, ITEMTYPELABEL , ITEMTYPEID , B.APPLICATIONLABEL ,ITEMTYPEDESCRIPTION , A.makerid , A.makerdate , A.checkerid , A.checkerdate ");
      lSqlQuery.append(" FROM ");
      lSqlQuery.append(mWFSchema).append("OW_ITEMTYPE A, ");
      lSqlQuery.append(mWFSchema).append("OW_APPLICATION B ");
      lSqlQuery.append("WHERE A.APPLICATIONID=B.APPLICATIONID ");
      lSqlQuery.append("AND A.OPERATION_ID=0");
      lSqlQuery.append(" AND ITEMTYPEID NOT IN (SELECT ITEMTYPEID FROM ").append(
        mWFSchema).append("OW_ITEMTYPE_WORK)");
    }
    if(pWhereClause != null && pWhereClause.length() > 0) {
      lSqlQuery.append(" AND ");
      lSqlQuery.append(pWhereClause);
    }
    if(pOrderByDetails != null && pOrderByDetails.length() > 0) {
      lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
    }
    if(mLog.isDebugEnabled()) {
      mLog.debug("getAuthList Query:" + lSqlQuery.toString());
    }
    try {
      pStatement = pConn.prepareStatement(lSqlQuery.toString());
      lRst = pStatement.executeQuery();
      lCachedRowSet.populate(lRst);
    }
    catch(SQLException e) {
      mLog.fatal("Exception in Fetching data from database", e);
      OWFatalException owfe = new OWFatalException("OW-0043");
      owfe.initCause(e);
      throw owfe;
    }
    catch(Exception e) {
      mLog.fatal("Exception in Fetching data from database", e);
      OWFatalException owfe = new OWFatalException("WF-10001");
      owfe.initCause(e);
      throw owfe;
    }
    finally {
      try {
        if(pStatement != null) {
          pStatement.close();
        }
        if(lRst != null) {
          lRst.close();
        }
      }
      catch(Exception e) {
        mLog.fatal("Exception in Finally", e);
      }
    }
    return lCachedRowSet;
  }

  /**
   * <p>
   * Logic for fetching UnAuthorized list. <br>
   * <p>
   * 
   * @param pConn as Connection.
   * @param pEntity as IEntity.
   * @param pWhereClause as String.
   * @param pOrderByDetails as String.
   * @param pCheckerFlag as boolean.
   */
  public WFCachedRowSet getUnAuthList(Connection pConn, IEntity pEntity, String pWhereClause,
    String pOrderByDetails, boolean pCheckerFlag, String pUserName) throws OWException,
    OWFatalException {
    if(mLog.isDebugEnabled()) {
      mLog.debug("Inside getUnAuthList, pWhereClause : " + pWhereClause + " , pOrderByDetails: " +
        pOrderByDetails);
    }
    Product_Entity vProduct_Entity = (Product_Entity)pEntity;
    String[] lDisplayFields = pEntity.getDisplayFieldsReq();
    String[] lPrimaryFields = pEntity.getPrimaryFieldsReq();
    String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
    if(mLog.isDebugEnabled()) {
      mLog.debug("getUnAuthList lSelectFields:" + lSelectFields);
    }
    if(pOrderByDetails == null || pOrderByDetails.length() == 0) {
      pOrderByDetails = lDisplayFields[0] + " " + "asc";
      if(mLog.isDebugEnabled()) {
        mLog.debug("pOrderByDetails = " + pOrderByDetails);
      }
    }

    ResultSet lRst = null;
    PreparedStatement pStatement = null;
    StringBuffer lSqlQuery = new StringBuffer();
    WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
    String lTableName = pEntity.getTableName();
    lTableName = lTableName + "_WORK";

    if(vProduct_Entity.getIsOperationRequest() != null && 
      vProduct_Entity.getIsOperationRequest().equalsIgnoreCase("Y")) {
      lSqlQuery.append("SELECT ");
      lSqlQuery
        .append("LINKAGE.reqid AS REQID, LINKAGE.ITEMTYPE_CODE ITEMTYPE_CODE, PROD.ITEMTYPELABEL AS ITEMTYPELABEL, OPR.OPERATION_CODE AS OPERATIONLABEL , LINKAGE.ITEMTYPEID AS ITEMTYPEID, APP.APPLICATIONLABEL ,LINKAGE.action , LINKAGE.makerid , LINKAGE.makerdate ");
      lSqlQuery.append("FROM ").append(mWFSchema).append("OW_ITEMTYPE PROD,").append(mWFSchema).append(
        " OW_ITEMTYPE_WORK LINKAGE,").append(mWFSchema).append(" OW_APPLICATION APP, ").append(
        mWFSchema).append(" TB_OPERATION_MASTER OPR ");
      lSqlQuery.append("WHERE LINKAGE.APPLICATIONID= APP.APPLICATIONID ");
      lSqlQuery.append("AND LINKAGE.PRODUCT_ID = PROD.itemtypeid (+) ");
      lSqlQuery.append("AND linkage.operation_id = OPR.OPERATION_ID ");
      lSqlQuery.append("AND LINKAGE.operation_id!=0 AND LINKAGE.product_id!=0 ");
      lSqlQuery.append("AND ( LINKAGE.STATUS =?");
      if(!pCheckerFlag) {
        lSqlQuery.append(" OR LINKAGE.STATUS = ?");
      }
      lSqlQuery.append(" ) ");
      if(pWhereClause != null && pWhereClause.length() > 0) {
        lSqlQuery.append(" AND ");
        lSqlQuery.append(pWhereClause);
      }
      if(pCheckerFlag) {
        lSqlQuery.append(" AND LINKAGE.MAKERID != ?");
      }
      else {
        lSqlQuery.append(" AND LINKAGE.MAKERID = ?");
      }
      if(pOrderByDetails != null && pOrderByDetails.length() > 0) {
        lSqlQuery.append(" ORDER BY ").append("LINKAGE." + pOrderByDetails);
      }
    }
    else {
      lSqlQuery.append("Select ");
      lSqlQuery.append(lSelectFields);
      lSqlQuery.append(" from ");
      lSqlQuery.append(mWFSchema).append("OW_ITEMTYPE_WORK A ");
      lSqlQuery.append(" WHERE ");
      lSqlQuery.append("operation_id = 0 ");
      lSqlQuery.append("AND ");
      lSqlQuery.append("( STATUS =?");
      if(!pCheckerFlag) {
        lSqlQuery.append(" OR STATUS = ?");
      }
      lSqlQuery.append(" ) ");
      if(pWhereClause != null && pWhereClause.length() > 0) {
        lSqlQuery.append(" AND ");
        lSqlQuery.append(pWhereClause);
      }
      if(pCheckerFlag) {
        lSqlQuery.append(" AND MAKERID != ?");
      }
      else {
        lSqlQuery.append(" AND MAKERID = ?");
      }
      if(pOrderByDetails != null && pOrderByDetails.length() > 0) {
        lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
      }
    }
    if(mLog.isDebugEnabled()) {
      mLog.debug("getUnAuthList Query:" + lSqlQuery.toString());
    }
    try {
      pStatement = pConn.prepareStatement(lSqlQuery.toString());
      pStatement.setString(1, "unauth");
      if(!pCheckerFlag) {
        pStatement.setString(2, "rework");
        pStatement.setString(3, pUserName);
      }
      if(pCheckerFlag) {
        pStatement.setString(2, pUserName);
      }
      lRst = pStatement.executeQuery();
      lCachedRowSet.populate(lRst);
    }
    catch(SQLException e) {
      mLog.fatal("Exception in Fetching data from database", e);
      OWFatalException owfe = new OWFatalException("WF-10002");
      owfe.initCause(e);
      throw owfe;
    }
    catch(Exception e) {
      mLog.fatal("Exception in Fetching data from database", e);
      OWFatalException owfe = new OWFatalException("WF-10001");
      owfe.initCause(e);
      throw owfe;
    }
    finally {
      try {
        if(lRst != null) {
          lRst.close();
        }
        if(pStatement != null) {
          pStatement.close();
        }
      }
      catch(Exception e) {
        mLog.fatal("Exception in finally", e);
      }
    }
    return lCachedRowSet;
  }

  /**
   * <p>
   * Logic for fetching draft list. <br>
   * <p>
   * 
   * @param pConn as Connection.
   * @param pEntity as IEntity.
   * @param pWhereClause as String.
   * @param pOrderByDetails as String.
   */
  public WFCachedRowSet getDraftList(Connection pConn, IEntity pEntity, String pWhereClause,
    String pOrderByDetails) throws OWException, OWFatalException {
    if(mLog.isDebugEnabled()) {
      mLog.debug("Inside getDraftList, pWhereClause: " + pWhereClause + " , pOrderByDetails: " +
        pOrderByDetails);
    }
    Product_Entity lProductEntity = (Product_Entity)pEntity;
    String[] lDisplayFields = pEntity.getDisplayFieldsReq();
    String[] lPrimaryFields = pEntity.getPrimaryFields();
    String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
    String lMakerID = lProductEntity.getMakerID();
    if(mLog.isDebugEnabled()) {
      mLog.debug("Inside Product store getDraftList lSelectFields:" + lSelectFields);
    }

    if(pOrderByDetails == null || pOrderByDetails.length() == 0) {
      pOrderByDetails = lDisplayFields[0] + " " + "asc";
      if(mLog.isDebugEnabled()) {
        mLog.debug("pOrderByDetails = " + pOrderByDetails);
      }
    }

    ResultSet lRst = null;
    Statement stmt = null;
    PreparedStatement pStatement = null;

    StringBuffer lSqlQuery = new StringBuffer();
    WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

    if(lProductEntity.getIsOperationRequest() != null && 
      lProductEntity.getIsOperationRequest().equalsIgnoreCase("Y")) {
      lSqlQuery.append("SELECT ");
      lSqlQuery
        .append("LINKAGE.reqid AS REQID, LINKAGE.ITEMTYPE_CODE AS ITEMTYPE_CODE, PROD.ITEMTYPELABEL AS ITEMTYPELABEL, OPR.OPERATION_CODE AS OPERATIONLABEL , LINKAGE.ITEMTYPEID AS ITEMTYPEID,  APP.APPLICATIONLABEL ,LINKAGE.ACTION , LINKAGE.makerid , LINKAGE.makerdate ");
      lSqlQuery.append("FROM ").append(mWFSchema).append("OW_ITEMTYPE PROD,").append(mWFSchema).append(
        " OW_ITEMTYPE_WORK LINKAGE,").append(mWFSchema).append(" OW_APPLICATION APP, ").append(
        mWFSchema).append(" TB_OPERATION_MASTER OPR ");
      lSqlQuery.append("WHERE LINKAGE.APPLICATIONID= APP.APPLICATIONID ");
      lSqlQuery.append("AND LINKAGE.PRODUCT_ID = PROD.itemtypeid (+) ");
      lSqlQuery.append("AND linkage.operation_id = OPR.OPERATION_ID ");
      lSqlQuery.append("AND LINKAGE.operation_id!=0 AND LINKAGE.product_id!=0 ");
      lSqlQuery.append("AND LINKAGE.STATUS =?");
      lSqlQuery.append(" AND LINKAGE.MAKERID=?");
    }
    else {

      lSqlQuery.append("SELECT ");
      lSqlQuery.append(lSelectFields);
      lSqlQuery.append(" FROM ");
      lSqlQuery.append(mWFSchema).append("OW_ITEMTYPE_WORK A ");
      lSqlQuery.append(" WHERE ");
      lSqlQuery.append("operation_id = 0 ");
      lSqlQuery.append("AND STATUS =?");
      lSqlQuery.append(" AND MAKERID=?");
    }
    if(pWhereClause != null && pWhereClause.length() > 0) {
      lSqlQuery.append(" AND ");
      lSqlQuery.append(pWhereClause);
    }
    if(pOrderByDetails != null && pOrderByDetails.length() > 0) {
      lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
    }
    mLog.debug("Inside Product store getDraftList Query:" + lSqlQuery.toString());
    try {
      pStatement = pConn.prepareStatement(lSqlQuery.toString());
      pStatement.setString(1, "draft");
      pStatement.setString(2, lMakerID);
      lRst = pStatement.executeQuery();
      lCachedRowSet.populate(lRst);
    }
    catch(SQLException e) {
      mLog.fatal("Exception in Fetching data from database", e);
      OWFatalException owfe = new OWFatalException("WF-1002");
      owfe.initCause(e);
      throw owfe;
    }
    catch(Exception e) {
      mLog.fatal("Exception in Fetching data from database", e);
      OWFatalException owfe = new OWFatalException("WF-10001");
      owfe.initCause(e);
      throw owfe;
    }
    finally {
      try {
        if(lRst != null) {
          lRst.close();
        }
        if(pStatement != null) {
          pStatement.close();
        }
      }
      catch(Exception e) {
        mLog.fatal("Exception in finally", e);
      }
    }
    return lCachedRowSet;
  }
}
