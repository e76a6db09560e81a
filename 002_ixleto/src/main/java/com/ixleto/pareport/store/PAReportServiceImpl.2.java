package com.ixleto.pareport.store;

import com.ixleto.pareport.entity.PAReportProductEntity;
import com.ixleto.pareport.entity.PAReportQueueEntity;
import com.ixleto.pareport.entity.PAReportStageEntity;
import com.ixleto.pareport.entity.PAReportUserEntity;
import com.ixleto.pareport.entity.PAReportWorkstepEntity;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;

public class PAReportServiceImpl
    implements PAReportService {
 
  String mSchemaName = PropertiesReader.getProperty("WFSchemaName");// schema name
  static WFLogger m_iwLog = WFLogger.getInstance(PAReportServiceImpl.class.getName());

  HashMap hashDocument = new HashMap();
  HashMap hashTab = new HashMap();
  HashMap hashjoin = new HashMap();
  private String gProdDocTableName = "";

  public int saveProduct(List<PAReportProductEntity> prodentity, int reportId, String status, String action) throws
      Exception {
    int val = 0;
    JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());

    ListIterator<PAReportProductEntity> it = prodentity.listIterator();

    if (m_iwLog.isDebugEnabled()) {
      m_iwLog.debug("Inside save : saveProduct()");
    }
    while (it.hasNext()) {
      PAReportProductEntity product = it.next();
      getProdDocTableName(product.getProductId(), "P", new HashMap());

      if (action.equalsIgnoreCase("AUTHORIZE") && status.equalsIgnoreCase("true")) {
        // Map each document type of the product to a table alias (TD1, TD2, ...)
        hashDocument.clear();
        SqlRowSet rsetDoc = jdbct.
            queryForRowSet(
                "SELECT DISTINCT A.DOCTYPE_ID as DOCTYPE_ID  "
                + "FROM  tb_product_doctype_master A, tb_doctype_field_master B, TB_DATAFIELD_MASTER C  "
                + "WHERE A.product_id =" + product.getProductId()
                + " AND A.DOCTYPE_ID = B.DOCTYPE_ID AND B.field_id = C.field_id "
                + " AND (A.is_master = 'Y'" +
                " or A.is_unique = 'Y' )" +
                " AND B.GRID_ELEMENT = 'N' AND upper(B.TYPE) <> upper('Grid Control') ORDER BY a.doctype_id ASC");
        int i = 1;
        while (rsetDoc.next()) {
          // To avoid duplicate document
          if (!hashDocument.containsKey(rsetDoc.getInt("DOCTYPE_ID"))) {
            hashDocument.put(rsetDoc.getInt("DOCTYPE_ID"), "TD" + i);
            i++;
          }
        }
        if (m_iwLog.isDebugEnabled()) {
          m_iwLog.debug("if (action.equalsIgnoreCase(AUTHORIZE) && status.equalsIgnoreCase(true))");
        }
        HashMap hm = new HashMap();
        hm.put("Stage", ((PAReportWorkstepEntity) product.getWorkStepArray().get(0)).getStageArray());
        product.setStmtStage(createStageSelect(hm).toString());
        StringBuffer strGroup = new StringBuffer();
        if (((PAReportWorkstepEntity) product.getWorkStepArray().get(0)).getStageArray().size() > 0 ||
            product.getStmtStage().
            equalsIgnoreCase("ALL")) {
          strGroup.append(" OW_AUDIT_TABLE.INITIALTASKID ");

        }
        hm.clear();
        hm.put("Queue", ((PAReportWorkstepEntity) product.getWorkStepArray().get(0)).getQueueArray());
        product.setStmtQueue(createQueueSelect(hm).toString());
        if (((PAReportWorkstepEntity) product.getWorkStepArray().get(0)).getQueueArray().size() > 0) {
          strGroup.append(" , ");
          strGroup.append(" OW_AUDIT_TABLE.INITIALQUEUEID ");
        }

        product.setStmtGroupon(strGroup.toString());
        val = jdbct.update("INSERT INTO " + mSchemaName +
                           "TB_PARPT_PRODDTL_MASTER (RECORDID, REPORTID, PRODUCTID,  PRODUCTNAME, GROUP_ON, STMTSTAGE, STMTQUEUE) VALUES" +
                           " (? ," + reportId + ", ?, ?,?,?,?)",
                           new Object[] {product.getrProductId(), product.getProductId(),
                           product.getProductName(),
                           product.getStmtGroupon(), product.
                           getStmtStage(), product.getStmtQueue()});
      }
      else if (action.equalsIgnoreCase("Reject")) {
        val = jdbct.update("INSERT INTO " + mSchemaName +
                           "TB_PARPT_PRODDTL_HISTORY (RECORDID, REPORTID, PRODUCTID,  PRODUCTNAME) VALUES" +
                           " (? ," + reportId + ", ?, ?)",
                           new Object[] {product.getrProductId(), product.getProductId(),
                           product.getProductName()});

      }
      else if (action.equalsIgnoreCase("MODIFY") && status.equalsIgnoreCase("true")) {
        if (m_iwLog.isDebugEnabled()) {
          m_iwLog.debug("else if (action.equalsIgnoreCase(MODIFY) && status.equalsIgnoreCase(true))");
        }
        int productId = getNextRequestSeqenceID(2);
        product.setrProductId(productId);
        val = jdbct.update("INSERT INTO " + mSchemaName +
                           "TB_PARPT_PRODDTL_WORK (RECORDID, REPORTID, PRODUCTID, PRODUCTNAME) VALUES" +
                           " (" + product.getrProductId() + " , " + reportId +
                           ", ?, ?)",
                           new Object[] {product.getProductId(), product.getProductName()});
      }

      else if (action.equalsIgnoreCase("DELETE") && status.equalsIgnoreCase("true")) {
        if (m_iwLog.isDebugEnabled()) {
          m_iwLog.debug("else if (action.equalsIgnoreCase(MODIFY) && status.equalsIgnoreCase(true))");
        }

        val = jdbct.update("INSERT INTO " + mSchemaName +
                           "TB_PARPT_PRODDTL_WORK (RECORDID, REPORTID, PRODUCTID, PRODUCTNAME) VALUES" +
                           " (" + product.getrProductId() + " , " + reportId +
                           ", ?, ?)",
                           new Object[] {product.getProductId(), product.getProductName()});
      }

      else if (action.equalsIgnoreCase("MODIFY") && !status.equalsIgnoreCase("true")) {
        if (m_iwLog.isDebugEnabled()) {
          m_iwLog.debug("else if (action.equalsIgnoreCase(MODIFY) && !status.equalsIgnoreCase(true))");
        }

        int productId = getNextRequestSeqenceID(2);
        product.setrProductId(productId);
        val = jdbct.update("INSERT INTO " + mSchemaName +
                           "TB_PARPT_PRODDTL_WORK (RECORDID, REPORTID, PRODUCTID, PRODUCTNAME) VALUES" +
                           " (" + productId + " , " + reportId + ", ?, ?)",
                           new Object[] {product.getProductId(), product.getProductName()});
      }
      else {

        int productId = getNextRequestSeqenceID(2);
        product.setrProductId(productId);

        if (m_iwLog.isDebugEnabled()) {
          m_iwLog.debug("Else : INSERT INTO TB_PARPT_PRODDTL_WORK (RECORDID, REPORTID, PRODUCTID, PRODUCTNAME, MAKER_ID, MAKERDATE) VALUES" +
                        " (" + productId + " ," + reportId +
                        ", ?, ?, ?,sysdate)");
        }
        val = jdbct.update("INSERT INTO " + mSchemaName +
                           "TB_PARPT_PRODDTL_WORK (RECORDID, REPORTID, PRODUCTID, PRODUCTNAME) VALUES" +
                           " (" + productId + " ," + reportId +
                           ", ?, ?)",
                           new Object[] {product.getProductId(), product.getProductName()});
        product.setrProductId(productId);
      }

      String msg = saveFilter(product.getFilterArray(), product.getrProductId(), product.getProductId(),
                              status, action);
      saveGroup(product.getGroupArray(), product.getrProductId(), product.getProductId(), status, action);
      val = saveWorkstep(product.getWorkStepArray(), product.getrProductId(), status, action);
      String msg1 = msg;
      if (action.equalsIgnoreCase("AUTHORIZE") && status.equalsIgnoreCase("true")) {

        if (msg1.length() > 0) {
          if (msg1.contains("TB_DOCUMENT_DATA")) {
          }
        }
        product.setStmtProduct(" " + gProdDocTableName + ".PRODUCT_ID =" + product.getProductId() + " ");
        StringBuffer strTab = new StringBuffer();
        StringBuffer strjoin = new StringBuffer();

        for (int i = 0; i < hashTab.size(); i++) {
          if (strTab.length() > 0) {
            if (!(hashTab.get(i + 1).toString().equalsIgnoreCase(gProdDocTableName)) &&
                !(hashTab.get(i + 1).toString().equalsIgnoreCase("OW_AUDIT_TABLE"))) {
              strTab.append(" , ");
              strTab.append(hashTab.get(i + 1).toString());
            }
          }
          else {
            if (!(hashTab.get(i + 1).toString().equalsIgnoreCase(gProdDocTableName)) &&
                !(hashTab.get(i + 1).toString().equalsIgnoreCase("OW_AUDIT_TABLE"))) {
              strTab.append(hashTab.get(i + 1).toString());
            }
          }
        }

        // Join every other table to the product document table on WORKITEMID
        for (int i = 0; i < hashjoin.size(); i++) {
          if (strjoin.length() > 0) {
            if (!(hashjoin.get(i + 1).toString().equalsIgnoreCase(gProdDocTableName)) &&
                !(hashjoin.get(i + 1).toString().equalsIgnoreCase("OW_AUDIT_TABLE")) &&
                !(hashjoin.get(i + 1).toString().equalsIgnoreCase("OW_SOURCE"))) {
              strjoin.append(" AND ");
              strjoin.append(gProdDocTableName).append(".WORKITEMID= ");
              strjoin.append(hashjoin.get(i + 1).toString() + ".WORKITEMID ");
            }
          }
          else {
            if (!(hashjoin.get(i + 1).toString().equalsIgnoreCase(gProdDocTableName)) &&
                !(hashjoin.get(i + 1).toString().equalsIgnoreCase("OW_AUDIT_TABLE")) ||
                (hashjoin.get(i + 1).toString().equalsIgnoreCase("OW_SOURCE"))) {
              strjoin.append(gProdDocTableName).append(".WORKITEMID= ");
              strjoin.append(hashjoin.get(i + 1).toString() + ".WORKITEMID ");
            }
          }
        }
        product.setStmtTable(strTab.toString());
        product.setStmtJoin(strjoin.toString());

        val = jdbct.update("Update " + mSchemaName +
                           "TB_PARPT_PRODDTL_MASTER  set STMTWHERE=? ,STMTPRODUCT=?,TBJOIN=?,TBCONSIDER=? WHERE RECORDID=? ",
                           new Object[] {msg1, product.getStmtProduct(), product.getStmtJoin(), product.getStmtTable(),
                           product.getrProductId()
                           });

      }
      hashjoin.clear();
      hashTab.clear();
      hashDocument.clear();
    }
    if (m_iwLog.isDebugEnabled()) {
      m_iwLog.debug("Exit save : saveProduct()");
    }
    return 0;
  }

  /**
   * Builds the queue condition of the report query.
   */
  public StringBuffer createQueueSelect(HashMap hashParam) {
    StringBuffer strFinalVal = new StringBuffer();
    StringBuffer strVal = new StringBuffer();
    List<PAReportQueueEntity> queueEnt = (List) hashParam.get("Queue");
    ListIterator<PAReportQueueEntity> itS = queueEnt.listIterator();
    Boolean valFlag = false;
    Boolean valAll = false;

    while (itS.hasNext()) {
      PAReportQueueEntity queue = itS.next();
      if (strVal.length() > 0) {
        strVal.append(",");
      }
      if (queue.getValueFlag().equalsIgnoreCase("Specific")) {
        valFlag = true;
        strVal.append(queue.getQueueId());
        strVal.append(" ");
      }
      else {
        valAll = true;
      }
    }

    if (valFlag) {
      strFinalVal.append(" OW_AUDIT_TABLE.INITIALQUEUEID ");
      strFinalVal.append(" IN ");
      strFinalVal.append(" (");
      strFinalVal.append(strVal);
      strFinalVal.append(" ) ");
    }
    if (valAll) {
      strFinalVal.append(" All ");
    }

    return strFinalVal;
  }

  public StringBuffer createStageSelect(HashMap hashParam) {
    StringBuffer strFinalVal = new StringBuffer();
    StringBuffer strVal = new StringBuffer();
    List<PAReportStageEntity> stageEnt = (List) hashParam.get("Stage");
    ListIterator<PAReportStageEntity> itS = stageEnt.listIterator();
    Boolean valFlag = false;
    Boolean valAll = false;

    while (itS.hasNext()) {
      PAReportStageEntity stage = itS.next();
      if (strVal.length() > 0) {
        strVal.append(",");
      }
      if (stage.getValueFlag().equalsIgnoreCase("Specific")) {
        valFlag = true;
        strVal.append(stage.getStageId());
        strVal.append(" ");
      }
      else {
        valAll = true;
      }
    }

    if (valFlag) {
      strFinalVal.append(" OW_AUDIT_TABLE.INITIALTASKID ");
      strFinalVal.append(" IN ");
      strFinalVal.append(" (");
      strFinalVal.append(strVal);
      strFinalVal.append(" ) ");
    }
    if (valAll) {
      strFinalVal.append("ALL");
    }

    return strFinalVal;
  }

  public int saveUser(final List<PAReportUserEntity> userEntity, int reportId, final String status,
                      final String action) throws Exception {
    String str = "";
    JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());

    if (m_iwLog.isDebugEnabled()) {
      m_iwLog.debug("Inside save : saveUser()");
    }

    if (action.equalsIgnoreCase("AUTHORIZE") && status.equalsIgnoreCase("true")) {
      if (m_iwLog.isDebugEnabled()) {
        m_iwLog.debug("if (action.equalsIgnoreCase(AUTHORIZE) && status.equalsIgnoreCase(true))");
      }
      str = "INSERT INTO " + mSchemaName +
          "TB_PARPT_USERDTL_MASTER (RECORDID,REPORTID,ENTITYTYPE,ENTITYID,ENTITYNAME,STMTWHERE) VALUES (? ," + reportId +
          ",?," +
          " ?, ?,?)";
    }
    else if (action.equalsIgnoreCase("Reject")) {
      str = "INSERT INTO " + mSchemaName +
          "TB_PARPT_USERDTL_HISTORY (RECORDID,REPORTID,ENTITYTYPE,ENTITYID,ENTITYNAME) VALUES (? ," + reportId +
          ",?," +
          " ?, ?)";
    }
    else if (action.equalsIgnoreCase("MODIFY") && status.equalsIgnoreCase("true")) {
      if (m_iwLog.isDebugEnabled()) {
        m_iwLog.debug("else if (action.equalsIgnoreCase(MODIFY) && status.equalsIgnoreCase(true))");
      }

      str = "INSERT INTO " + mSchemaName +
          "TB_PARPT_USERDTL_WORK (RECORDID,REPORTID,ENTITYTYPE,ENTITYID,ENTITYNAME) VALUES (? ," +
          reportId + ",?," +
          " ?, ?)";
    }

    else if (action.equalsIgnoreCase("DELETE") && status.equalsIgnoreCase("true")) {
      if (m_iwLog.isDebugEnabled()) {
        m_iwLog.debug("else if (action.equalsIgnoreCase(DELETE) && status.equalsIgnoreCase(true))");
      }

      str = "INSERT INTO " + mSchemaName +
          "TB_PARPT_USERDTL_WORK (RECORDID,REPORTID,ENTITYTYPE,ENTITYID,ENTITYNAME) VALUES (? ," +
          reportId + ",?," +
          " ?, ?)";
    }

    else if (action.equalsIgnoreCase("MODIFY") && !status.equalsIgnoreCase("true")) {
      if (m_iwLog.isDebugEnabled()) {
        m_iwLog.debug("else if (action.equalsIgnoreCase(MODIFY) && !status.equalsIgnoreCase(true))");
      }

      str = "INSERT INTO " + mSchemaName +
          "TB_PARPT_USERDTL_WORK (RECORDID,REPORTID,ENTITYTYPE,ENTITYID,ENTITYNAME) VALUES (? ," +
          reportId + ",?," +
          " ?, ?)";
    }
    else {
      if (m_iwLog.isDebugEnabled()) {
        m_iwLog.debug("INSERT INTO " +
                      "TB_PARPT_USERDTL_WORK (RECORDID,REPORTID,ENTITYTYPE,ENTITYID,ENTITYNAME, MAKER_ID, MAKERDATE) VALUES (? ," +
                      reportId + ",?," +
                      " ?, ?, ?,sysdate)");
      }
      str = "INSERT INTO " + mSchemaName +
          "TB_PARPT_USERDTL_WORK (RECORDID,REPORTID,ENTITYTYPE,ENTITYID,ENTITYNAME) VALUES (? ," +
          reportId + ",?," +
          " ?, ?)";
    }

    jdbct.batchUpdate(str, new BatchPreparedStatementSetter() {
      public void setValues(PreparedStatement ps, int i) throws SQLException {
        PAReportUserEntity user = (PAReportUserEntity) userEntity.get(i);
        if (action.equalsIgnoreCase("AUTHORIZE") && status.equalsIgnoreCase("true")) {
          HashMap hm = new HashMap();
          hm.put("User", user);
          user.setUserQuery(createUserSelect(hm).toString());
          ps.setString(5, user.getUserQuery());
        }
        else if (action.equalsIgnoreCase("MODIFY") && status.equalsIgnoreCase("true")) {
          // keeps the existing record id
        }

        else if (action.equalsIgnoreCase("MODIFY") && !status.equalsIgnoreCase("true")) {
          int userId = getNextRequestSeqenceID(3);
          user.setUserRecordId(userId);
        }

        else {
          int userId = getNextRequestSeqenceID(3);
          user.setUserRecordId(userId);
        }
        ps.setLong(1, user.getUserRecordId());
        ps.setString(2, user.getEntityType());
        ps.setString(3, user.getUserId());
        ps.setString(4, user.getUserId());
      }

      public int getBatchSize() {
        return userEntity.size();
      }
    });

    if (m_iwLog.isDebugEnabled()) {
      m_iwLog.debug("Exit save : saveUser()");
    }
    return 0;
  }

  public StringBuffer createUserSelect(HashMap hashParam) {
    StringBuffer strFinalVal = new StringBuffer();
    PAReportUserEntity user = (PAReportUserEntity) hashParam.get("User");
    String userId = user.getUserId();
    strFinalVal.append(" OW_AUDIT_TABLE.USERID ");
    strFinalVal.append(" IN ");
    strFinalVal.append(" (\'");
    // quotes are doubled so the id stays one SQL literal
    strFinalVal.append(userId == null ? null : userId.replace("'", "''"));
    strFinalVal.append("\') ");

    return strFinalVal;
  }
 

}
