package com.ixleto.pareport.store;

import com.ixleto.pareport.entity.PAReportGroupEntity;
import com.ixleto.pareport.entity.PAReportQueueEntity;
import com.ixleto.pareport.entity.PAReportSubProcessEntity;
import com.ixleto.pareport.entity.PAReportValueEntity;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * PAReport/Enquiry Service implementation
 */

public class PAReportServiceImpl implements PAReportService {

  /**
   * This is read once per instance, when the object is created, and then placed directly before
   * each table name in the SQL. A change to the property takes effect only for instances created
   * after it.
   */
  String mSchemaName = PropertiesReader.getProperty("WFSchemaName");
  static WFLogger m_iwLog = WFLogger.getInstance(PAReportServiceImpl.class.getName());

  /**
   * Save the given queue details in the database
   *
   * @return always 0.
   * @throws Exception
   */

  public int saveQueue(final List<PAReportQueueEntity> queueEntity, final int productId, final String status,
                       final String action
  ) throws Exception {
    String str = "";
    if (m_iwLog.isDebugEnabled()) {
      m_iwLog.debug("Inside save : saveStage()");
    }
    JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());

    // The action and status must not be null, because equalsIgnoreCase is called on both. Branches
    // are tested in order, so Reject goes to history whatever the status is, and any other action
    // or status falls to the work table.
    if (action.equalsIgnoreCase("AUTHORIZE") && status.equalsIgnoreCase("true")) {
      if (m_iwLog.isDebugEnabled()) {
        m_iwLog.debug("if (action.equalsIgnoreCase(AUTHORIZE) && status.equalsIgnoreCase(true))");
      }
      // The productId is written into the SQL text, so it is fixed for every row in the batch. The
      // schema name is placed directly before the table name with nothing added between them.
      str = "INSERT INTO " + mSchemaName + "TB_PARPT_QUEUE_MASTER (RQUEUEID, VALUEFLAG, QUEUEID, RPRODUCTID,STMTQUERY) " +
          "VALUES (?, ?, ?, " + productId + ",?)";
    } else if (action.equalsIgnoreCase("Reject")) {
      str = "INSERT INTO " + mSchemaName + "TB_PARPT_QUEUE_HISTORY (RQUEUEID, VALUEFLAG, QUEUEID, RPRODUCTID) " +
          "VALUES (?, ?, ?, " + productId + ")";
    } else if (action.equalsIgnoreCase("MODIFY") && status.equalsIgnoreCase("true")) {
      if (m_iwLog.isDebugEnabled()) {
        m_iwLog.debug("else if (action.equalsIgnoreCase(MODIFY) && status.equalsIgnoreCase(true))");
      }
      str = "INSERT INTO " + mSchemaName + "TB_PARPT_QUEUE_WORK (RQUEUEID, VALUEFLAG, QUEUEID, RPRODUCTID) " +
          "VALUES (?, ?, ?, " + productId + ")";

    } else if (action.equalsIgnoreCase("DELETE") && status.equalsIgnoreCase("true")) {
      if (m_iwLog.isDebugEnabled()) {
        m_iwLog.debug("else if (action.equalsIgnoreCase(DELETE) && status.equalsIgnoreCase(true))");
      }
      str = "INSERT INTO " + mSchemaName + "TB_PARPT_QUEUE_WORK (RQUEUEID, VALUEFLAG, QUEUEID, RPRODUCTID) " +
          "VALUES (?, ?, ?, " + productId + ")";
    } else if (action.equalsIgnoreCase("MODIFY") && !status.equalsIgnoreCase("true")) {
      str = "INSERT INTO " + mSchemaName + "TB_PARPT_QUEUE_WORK (RQUEUEID, VALUEFLAG, QUEUEID, RPRODUCTID) " +
          "VALUES (?, ?, ?, " + productId + ")";
      if (m_iwLog.isDebugEnabled()) {
        m_iwLog.debug("else if (action.equalsIgnoreCase(MODIFY) && !status.equalsIgnoreCase(true))");
      }
    } else {
      if (m_iwLog.isDebugEnabled()) {
        m_iwLog.debug("INSERT INTO " + mSchemaName + "TB_PARPT_QUEUE_WORK (RQUEUEID, VALUEFLAG, QUEUEID, RPRODUCTID) " +
            "VALUES (?, ?, ?, " + productId + ")");
      }
      str = "INSERT INTO " + mSchemaName + "TB_PARPT_QUEUE_WORK (RQUEUEID, VALUEFLAG, QUEUEID, RPRODUCTID) " +
          "VALUES (?, ?, ?, " + productId + ")";
    }

    // Each row is bound separately through setValues, and getBatchSize sets how many rows there
    // are. With an empty list no rows are inserted, and the method still returns 0.
    jdbct.batchUpdate(str, new BatchPreparedStatementSetter() {

      public void setValues(PreparedStatement ps, int i) throws SQLException {
        // Binding runs in list order, and it also writes back onto each entity, either a new
        // RQUEUEID or the built STMTQUERY. After the call the caller's list holds these values.
        PAReportQueueEntity queue = queueEntity.get(i);
        if (action.equalsIgnoreCase("AUTHORIZE") && status.equalsIgnoreCase("true")) {
          // createQueueSelect is given a map holding just this one queue under "Queue", so the
          // stored query covers only this row.
          HashMap hm = new HashMap();
          List<PAReportQueueEntity> queueEnt = new ArrayList<PAReportQueueEntity>();
          queueEnt.add(queue);
          hm.put("Queue", queueEnt);
          queue.setStmtquery(createQueueSelect(hm).toString());
          // Parameter 4 binds STMTQUERY, which only the master insert has. The other inserts take
          // three placeholders, so it is set only under the same AUTHORIZE test used to pick the
          // SQL.
          ps.setString(4, queue.getStmtquery());
        } else if (action.equalsIgnoreCase("MODIFY") && status.equalsIgnoreCase("true")) {
          int valueId = getNextRequestSeqenceID(11);
          queue.setRqueueId(valueId);
        } else if (action.equalsIgnoreCase("MODIFY") && !status.equalsIgnoreCase("true")) {
          int valueId = getNextRequestSeqenceID(11);
          queue.setRqueueId(valueId);
        } else {
          // Reject, DELETE and any unrecognised action all reach this branch, so each gets a fresh
          // RQUEUEID from sequence 11. Only an authorised row keeps the id it already carries.
          int valueId = getNextRequestSeqenceID(11);
          queue.setRqueueId(valueId);
        }

        ps.setLong(1, queue.getRqueueId());
        ps.setString(2, queue.getValueFlag());
        ps.setInt(3, queue.getQueueId());
      }

      public int getBatchSize() {
        return queueEntity.size();
      }
    });

    if (m_iwLog.isDebugEnabled()) {
      m_iwLog.debug("Exit save : saveQueue()");
    }
    return (0);
  }

  /**
   * Save the given sub process details and their captions in the database
   *
   * @return always 0.
   * @throws Exception
   */

  public int saveSubProcess(List<PAReportSubProcessEntity> processEntity, int productId, String status, String action) throws
      Exception {
    String str = "";
    int val = 0;
    HashMap hm = new HashMap();
    JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
    if (m_iwLog.isDebugEnabled()) {
      m_iwLog.debug("Inside save : saveSubProcess()");
    }
    // Each sub process is inserted with a separate update, not in a batch. Every row makes two
    // inserts, the sub process row and its CAPTION row in the multilang table, and then saves its
    // language entries.
    ListIterator<PAReportSubProcessEntity> it = processEntity.listIterator();
    while (it.hasNext()) {
      PAReportSubProcessEntity subProcess = (PAReportSubProcessEntity) it.next();
      // Branches are tested in the same order as in saveQueue: AUTHORIZE with true, then Reject
      // with any status, then MODIFY or DELETE with true, then MODIFY with another status.
      // Anything else goes to the work tables.
      if (action.equalsIgnoreCase("AUTHORIZE") && status.equalsIgnoreCase("true")) {
        if (m_iwLog.isDebugEnabled()) {
          m_iwLog.debug("if (action.equalsIgnoreCase(AUTHORIZE) && status.equalsIgnoreCase(true))");
        }
        // Authorise and Reject reuse the ids already on the entity. The MULTILANG value here and
        // RECORD_ID in the multilang insert must match, so that the caption row links to the sub
        // process.
        val = jdbct.update("INSERT INTO " + mSchemaName + "TB_PARPT_SUBPROCESS_MASTER (RSUBPROCESSID, RPRODUCTID, FROMSTAGEID, TOSTAGEID,  SPT,  SPTUNIT, MULTILANG,CAPTION) " +
                "VALUES (?," + productId + " , ?, ?,?,?,?,?)", new Object[] {
            subProcess.getProcessID(), subProcess.getFromStageId(), subProcess.getToStageId(), subProcess.getSpt(),
                subProcess.getSptUnit(), subProcess.getMultilang(), subProcess.getCaption()});
        val = jdbct.update("INSERT INTO " + mSchemaName + "TB_MULTILANG_MASTER (RECORD_ID,ELEMENT_ID,ENTITY_NAME ,ENTITY_PROPERTY,MAKER_ID,MAKER_DATE,AUTHORISER_ID,AUTHORISED_DATE,PRODUCT_DOCTYPE_ID,PRODUCT_DOCTYPE_FLAG)" +
                "VALUES ( ?, ?, 'PASUBPROCESS', 'CAPTION',?,sysdate,?,sysdate,?,?)",
            new Object[] {
                subProcess.getMultilang(), subProcess.getProcessID(), subProcess.getMakerId(),
                subProcess.getAuthoriserId(), subProcess.getProductDoctypeId(),
                    subProcess.getProductDoctypeFlag()});
      } else if (action.equalsIgnoreCase("Reject")) {
        val = jdbct.update("INSERT INTO " + mSchemaName + "TB_PARPT_SUBPROCESS_HISTORY (RSUBPROCESSID, RPRODUCTID, FROMSTAGEID, TOSTAGEID,  SPT,  SPTUNIT, MULTILANG,CAPTION) " +
                "VALUES (?," + productId + " , ?, ?,?,?,?,?)", new Object[] {
            subProcess.getProcessID(), subProcess.getFromStageId(), subProcess.getToStageId(), subProcess.getSpt(),
                subProcess.getSptUnit(), subProcess.getMultilang(), subProcess.getCaption()});
        val = jdbct.update("INSERT INTO " + mSchemaName + "TB_MULTILANG_HISTORY (RECORD_ID,ELEMENT_ID,ENTITY_NAME ,ENTITY_PROPERTY ,ACTION,ACTION_STATUS,MAKER_ID,MAKER_DATE,AUTHORISER_ID,AUTHORISED_DATE,PRODUCT_DOCTYPE_ID,PRODUCT_DOCTYPE_FLAG)" +
                "VALUES ( ?, ?, 'PASUBPROCESS', 'CAPTION', ?,?,sysdate,?,sysdate,?,?)",
            new Object[] {
                subProcess.getMultilang(), subProcess.getProcessID(),
                action, status, subProcess.getMakerId(), subProcess.getAuthoriserId(), subProcess.getProductDoctypeId(),
                    subProcess.getProductDoctypeFlag()});
      } else if (action.equalsIgnoreCase("MODIFY") && status.equalsIgnoreCase("true")) {
        if (m_iwLog.isDebugEnabled()) {
          m_iwLog.debug("else if (action.equalsIgnoreCase(MODIFY) && status.equalsIgnoreCase(true))");
        }
        // Two ids are drawn per row: sequence 12 gives the sub process id and sequence 8 gives the
        // multilang id. Both must be set before the inserts below, which read them back from the
        // entity.
        int processID = getNextRequestSeqenceID(12);
        subProcess.setProcessID(processID);
        processID = getNextRequestSeqenceID(8);
        subProcess.setMultilang(processID);
        val = jdbct.update("INSERT INTO " + mSchemaName + "TB_PARPT_SUBPROCESS_WORK (RSUBPROCESSID, RPRODUCTID, FROMSTAGEID, TOSTAGEID,  SPT,  SPTUNIT, MULTILANG,CAPTION) " +
                "VALUES (?," + productId + " , ?, ?,?,?,?,?)", new Object[] {
            subProcess.getProcessID(), subProcess.getFromStageId(), subProcess.getToStageId(), subProcess.getSpt(),
                subProcess.getSptUnit(), subProcess.getMultilang(), subProcess.getCaption()});
        val = jdbct.update("INSERT INTO " + mSchemaName + "TB_MULTILANG_WORK (RECORD_ID,ELEMENT_ID,ENTITY_NAME ,ENTITY_PROPERTY ,ACTION,MAKER_ID,MAKER_DATE,PRODUCT_DOCTYPE_ID,PRODUCT_DOCTYPE_FLAG )" +
                "VALUES ( ?, ?, 'PASUBPROCESS', 'CAPTION', ?,?,sysdate,?,?)",
            new Object[] {
                subProcess.getMultilang(), subProcess.getProcessID(),
                action, subProcess.getMakerId(), subProcess.getProductDoctypeId(),
                    subProcess.getProductDoctypeFlag()});
      } else if (action.equalsIgnoreCase("DELETE") && status.equalsIgnoreCase("true")) {
        if (m_iwLog.isDebugEnabled()) {
          m_iwLog.debug("else if (action.equalsIgnoreCase(DELETE) && status.equalsIgnoreCase(true))");
        }
        // DELETE draws no new ids. The rows written to the work tables keep the sub process and
        // multilang ids the entity already has.
        val = jdbct.update("INSERT INTO " + mSchemaName + "TB_PARPT_SUBPROCESS_WORK (RSUBPROCESSID, RPRODUCTID, FROMSTAGEID, TOSTAGEID,  SPT,  SPTUNIT, MULTILANG,CAPTION) " +
                "VALUES (?," + productId + " , ?, ?,?,?,?,?)", new Object[] {
            subProcess.getProcessID(), subProcess.getFromStageId(), subProcess.getToStageId(), subProcess.getSpt(),
                subProcess.getSptUnit(), subProcess.getMultilang(), subProcess.getCaption()});
        val = jdbct.update("INSERT INTO " + mSchemaName + "TB_MULTILANG_WORK (RECORD_ID,ELEMENT_ID,ENTITY_NAME ,ENTITY_PROPERTY ,ACTION,MAKER_ID,MAKER_DATE,PRODUCT_DOCTYPE_ID,PRODUCT_DOCTYPE_FLAG )" +
                "VALUES ( ?, ?, 'PASUBPROCESS', 'CAPTION', ?,?,sysdate,?,?)",
            new Object[] {
                subProcess.getMultilang(), subProcess.getProcessID(),
                action, subProcess.getMakerId(), subProcess.getProductDoctypeId(),
                    subProcess.getProductDoctypeFlag()});
      } else if (action.equalsIgnoreCase("MODIFY") && !status.equalsIgnoreCase("true")) {
        if (m_iwLog.isDebugEnabled()) {
          m_iwLog.debug("else if (action.equalsIgnoreCase(MODIFY) && !status.equalsIgnoreCase(true))");
        }
        int processID = getNextRequestSeqenceID(12);
        subProcess.setProcessID(processID);
        processID = getNextRequestSeqenceID(8);
        subProcess.setMultilang(processID);
        val = jdbct.update("INSERT INTO " + mSchemaName + "TB_PARPT_SUBPROCESS_WORK (RSUBPROCESSID, RPRODUCTID, FROMSTAGEID, TOSTAGEID,  SPT,  SPTUNIT, MULTILANG,CAPTION) " +
                "VALUES (?," + productId + " , ?, ?,?,?,?,?)", new Object[] {
            subProcess.getProcessID(), subProcess.getFromStageId(), subProcess.getToStageId(), subProcess.getSpt(),
                subProcess.getSptUnit(), subProcess.getMultilang(), subProcess.getCaption()});
        val = jdbct.update("INSERT INTO " + mSchemaName + "TB_MULTILANG_WORK (RECORD_ID,ELEMENT_ID,ENTITY_NAME ,ENTITY_PROPERTY ,ACTION,MAKER_ID,MAKER_DATE,PRODUCT_DOCTYPE_ID,PRODUCT_DOCTYPE_FLAG )" +
                "VALUES ( ?, ?, 'PASUBPROCESS', 'CAPTION', ?,?,sysdate,?,?)",
            new Object[] {
                subProcess.getMultilang(), subProcess.getProcessID(),
                action, subProcess.getMakerId(), subProcess.getProductDoctypeId(),
                    subProcess.getProductDoctypeFlag()});
      } else {
        if (m_iwLog.isDebugEnabled()) {
          m_iwLog.debug("else");
        }
        int processID = getNextRequestSeqenceID(12);
        subProcess.setProcessID(processID);
        processID = getNextRequestSeqenceID(8);
        subProcess.setMultilang(processID);
        val = jdbct.update("INSERT INTO " + mSchemaName + "TB_PARPT_SUBPROCESS_WORK (RSUBPROCESSID, RPRODUCTID, FROMSTAGEID, TOSTAGEID,  SPT,  SPTUNIT, MULTILANG,CAPTION) " +
                "VALUES (?," + productId + " , ?, ?,?,?,?,?)", new Object[] {
            subProcess.getProcessID(), subProcess.getFromStageId(), subProcess.getToStageId(), subProcess.getSpt(),
                subProcess.getSptUnit(), subProcess.getMultilang(), subProcess.getCaption()});
        val = jdbct.update("INSERT INTO " + mSchemaName + "TB_MULTILANG_WORK (RECORD_ID,ELEMENT_ID,ENTITY_NAME ,ENTITY_PROPERTY ,ACTION,MAKER_ID,MAKER_DATE,PRODUCT_DOCTYPE_ID,PRODUCT_DOCTYPE_FLAG )" +
                "VALUES ( ?, ?, 'PASUBPROCESS', 'CAPTION', ?,?,sysdate,?,?)",
            new Object[] {
                subProcess.getMultilang(), subProcess.getProcessID(),
                action, subProcess.getMakerId(), subProcess.getProductDoctypeId(),
                    subProcess.getProductDoctypeFlag()});
      }
      // The map is reused across rows and cleared first, so no key from the previous sub process
      // is carried over. "Id" is read only after the branch above, so it holds any multilang id
      // just assigned.
      hm.clear();
      hm.put("Entity", subProcess.getLangArray());
      hm.put("Action", action);
      hm.put("Id", new Integer(subProcess.getMultilang()));
      hm.put("Status", status);
      saveMulitlang(hm);

    }
    if (m_iwLog.isDebugEnabled()) {
      m_iwLog.debug("Exit save : saveSubProcess()");
    }
    return 0;
  }

  /**
   * Save the PAReportValue details of the given group in the database
   *
   * @return always 0.
   * @throws Exception
   */
  public int saveValue(PAReportGroupEntity group, final String status, final String action) throws Exception {
    // The value list and group id come from the group and are captured as final for the anonymous
    // setter. The groupID is written into the SQL text as GROUPDTLID for every row.
    final List<PAReportValueEntity> valEntity = group.getValueArray();
    final int groupID = group.getGroupID();
    String str = "";
    if (m_iwLog.isDebugEnabled()) {
      m_iwLog.debug("Inside save : saveValue()");
    }
    JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());

    // This uses the same branch order as saveQueue. Only the master insert has the VCONDITION
    // column and a fifth placeholder.
    if (action.equalsIgnoreCase("AUTHORIZE") && status.equalsIgnoreCase("true")) {
      if (m_iwLog.isDebugEnabled()) {
        m_iwLog.debug("if (action.equalsIgnoreCase(AUTHORIZE) && status.equalsIgnoreCase(true))");
      }
      str = "INSERT INTO " + mSchemaName + "TB_PARPT_VALUE_MASTER (RECORDID, GROUPDTLID, RANGEVALUEFLAG, VALUEFLAG, VALUE,VCONDITION) " +
          "VALUES (?," + groupID + ",?, ?, ?,?)";
    } else if (action.equalsIgnoreCase("Reject")) {
      str = "INSERT INTO " + mSchemaName + "TB_PARPT_VALUE_HISTORY (RECORDID, GROUPDTLID, RANGEVALUEFLAG, VALUEFLAG, VALUE) " +
          "VALUES (?," + groupID + ",?, ?, ?)";

    } else if (action.equalsIgnoreCase("MODIFY") && status.equalsIgnoreCase("true")) {
      if (m_iwLog.isDebugEnabled()) {
        m_iwLog.debug("else if (action.equalsIgnoreCase(MODIFY) && status.equalsIgnoreCase(true))");
      }
      str = "INSERT INTO " + mSchemaName + "TB_PARPT_VALUE_WORK (RECORDID, GROUPDTLID, RANGEVALUEFLAG, VALUEFLAG, VALUE " +
          ") VALUES (?," + groupID + ",?, ?, ?)";
    } else if (action.equalsIgnoreCase("DELETE") && status.equalsIgnoreCase("true")) {
      if (m_iwLog.isDebugEnabled()) {
        m_iwLog.debug("else if (action.equalsIgnoreCase(DELETE) && status.equalsIgnoreCase(true))");
      }
      str = "INSERT INTO " + mSchemaName + "TB_PARPT_VALUE_WORK (RECORDID, GROUPDTLID, RANGEVALUEFLAG, VALUEFLAG, VALUE " +
          ") VALUES (?," + groupID + ",?, ?, ?)";
    } else if (action.equalsIgnoreCase("MODIFY") && !status.equalsIgnoreCase("true")) {
      str = "INSERT INTO " + mSchemaName + "TB_PARPT_VALUE_WORK (RECORDID, GROUPDTLID, RANGEVALUEFLAG, VALUEFLAG, VALUE" +
          ") VALUES (?," + groupID + ",?, ?, ?)";
      if (m_iwLog.isDebugEnabled()) {
        m_iwLog.debug("else if (action.equalsIgnoreCase(MODIFY) && !status.equalsIgnoreCase(true))");
      }
    } else {
      if (m_iwLog.isDebugEnabled()) {
        m_iwLog.debug("else INSERT INTO " + mSchemaName + "TB_PARPT_VALUE_WORK (RECORDID, GROUPDTLID, RANGEVALUEFLAG, VALUEFLAG, VALUE) " +
            "VALUES (?," + groupID + ",?, ?, ?, ?,sysdate)");
      }
      str = "INSERT INTO " + mSchemaName + "TB_PARPT_VALUE_WORK (RECORDID, GROUPDTLID, RANGEVALUEFLAG, VALUEFLAG, VALUE) " +
          "VALUES (?," + groupID + ",?, ?, ?)";
    }

    jdbct.batchUpdate(str, new BatchPreparedStatementSetter() {

      public void setValues(PreparedStatement ps, int i) throws SQLException {
        PAReportValueEntity value = (PAReportValueEntity) valEntity.get(i);
        // Under AUTHORIZE the row keeps its existing VrID and gets a condition built from the
        // value and its group. If createValueStmt throws, the error is only logged at debug level
        // and the row is still inserted with whatever condition the entity already held.
        if (action.equalsIgnoreCase("AUTHORIZE") && status.equalsIgnoreCase("true")) {
          HashMap hm = new HashMap();
          hm.put("VALUE", value);
          hm.put("GROUP", group);
          try {
            value.setVcondition(createValueStmt(hm).toString());
          }catch (Exception ex) {
            m_iwLog.debug("error in createValueStmt" + ex);
          }
        } else if (action.equalsIgnoreCase("MODIFY") && status.equalsIgnoreCase("true")) {

          int valueId = getNextRequestSeqenceID(6);

          value.setVrID(valueId);
        } else if (action.equalsIgnoreCase("MODIFY") && !status.equalsIgnoreCase("true")) {
          int valueId = getNextRequestSeqenceID(6);

          value.setVrID(valueId);
        } else {
          // Reject, DELETE and any unrecognised action reach this branch, so each row gets a new
          // RECORDID from sequence 6.
          int valueId = getNextRequestSeqenceID(6);

          value.setVrID(valueId);
        }

        // Parameters 1 to 4 are shared by every variant of the insert: RECORDID, RANGEVALUEFLAG,
        // VALUEFLAG and VALUE, in that order.
        ps.setLong(1, value.getVrID());
        ps.setString(2, value.getValRangeFlag());
        ps.setString(3, value.getValueFlag());
        ps.setString(4, value.getValue());
          // Parameter 5 exists only in the master insert, whose column list has VCONDITION. The
          // work and history inserts have four placeholders, so this must stay inside the same
          // AUTHORIZE test used to pick the SQL.
          if (action.equalsIgnoreCase("AUTHORIZE") && status.equalsIgnoreCase("true")) {
          ps.setString(5, value.getVcondition());
        }


      }

      public int getBatchSize() {
        return valEntity.size();
      }
    });

    if (m_iwLog.isDebugEnabled()) {
      m_iwLog.debug("Exit save : saveValue()");
    }
    return (0);
  }

}
