package com.ixleto.pareport.store;

import com.ixleto.pareport.entity.PAReportEntity;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;
import java.util.HashMap;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import com.ixleto.pareport.entity.PAReportProductEntity;
import com.ixleto.pareport.entity.PAReportQueueEntity;
import com.ixleto.pareport.entity.PAReportStageEntity;
import com.ixleto.pareport.entity.PAReportUserEntity;
import com.ixleto.pareport.entity.PAReportWorkstepEntity;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;
import java.util.ListIterator;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.support.rowset.SqlRowSet;
import com.ixleto.pareport.entity.PAReportFilterEntity;
import com.ixleto.pareport.entity.PAReportGroupEntity;
import com.ixleto.pareport.entity.PAReportRangeEntity;
import com.ixleto.pareport.entity.PAReportValueEntity;
import java.math.BigDecimal;
import com.ixleto.pareport.entity.PAReportMultiLangEntity;
import java.util.ArrayList;
import com.ixleto.pareport.entity.PAReportSubProcessEntity;
import com.ixleto.workflow.servlet.WFMaintenanceHelper;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import org.json.JSONArray;
import org.json.JSONObject;
import com.ixleto.iwapp.IwIndexerAPI_DS;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * PAReport/Enquiry Service implementation.
 * Reads PA report definitions and their child rows. The isAuthorize flag picks the MASTER tables
 * when it is "true" and the WORK tables otherwise. Every reader catches its own exceptions and
 * returns whatever it built so far, so callers never see a failure, only an empty or partial
 * result.
 * Reads the report configuration tree (groups, ranges, values, language captions) from either the
 * authorized master tables or the working tables, and handles delete, authorize and reject actions
 * over report lists. Report filters are saved with the SQL insert picked for the requested action,
 * binding each filter row in a batch.
 */
public class PAReportServiceImpl implements PAReportService {
    ApplicationContext context = ServiceLocator.getInstance().getSpringContext();
    /**
     * Schema prefix read from the WFSchemaName property and joined directly to table names, as in
     * mSchemaName + "TB_PARPT_WORK", so when it is set it must end with its own separator. Some
     * queries further down name their tables without it, for example getReportName,
     * getReportsData, getLanguage and the data queries in getJsonReportData.
     */
    String mSchemaName = PropertiesReader.getProperty("WFSchemaName");
    /**
     * One logger shared by every instance. Debug calls are wrapped in isDebugEnabled checks, so
     * the long message strings are only built when debug output is on. Most readers log their
     * caught failures at fatal level.
     */
    static WFLogger m_iwLog = WFLogger.getInstance(PAReportServiceImpl.class
            .getName());
    /**
     * Maps a document type id (Integer) to a table alias "TD1", "TD2" and so on, numbered in
     * ascending doctype order. saveProduct fills it only on the AUTHORIZE path.
     * createWhereStatement, createSelectStatement, createRangeStmt and createValueStmt read it to
     * turn a document field into alias-qualified SQL, and it is cleared after each product.
     */
    HashMap hashDocument = new HashMap ();
    /**
     * FROM-clause entries collected while condition text is built, keyed 1..n in insertion order,
     * for example {1="OW_AUDIT_TABLE", 2="TB_DOCUMENT_DATA TD1"}. Every builder adds an entry only
     * when the value is absent and uses size()+1 as its key, so the keys stay dense from 1.
     * saveProduct relies on this when it reads get(i + 1) in a loop bounded by size().
     */
    HashMap hashTab = new HashMap();
    /**
     * Same keying scheme as hashTab, but it holds the bare table name or document alias, such as
     * "TD1" or "OW_WORKITEM". saveProduct turns each entry into a WORKITEMID join against the
     * product table.
     */
    HashMap hashjoin = new HashMap();
    /**
     * Product table name returned by the indexer API for the product currently being saved. The
     * statement builders use it to qualify product fields and as the anchor of every WORKITEMID
     * join. This field and the three maps above carry state between calls on one instance, so
     * saves on the same instance must not run at the same time.
     */
    private String gProdDocTableName = "";

    /**
     * Entry point for every write. It reads "Action" and "Report" from the map, fills blank flags,
     * and dispatches by action, ignoring case. Example: SAVE with reportId 0 goes to saveReport,
     * which creates a WORK row under a new id and returns that id. SAVE with reportId 17 goes to
     * saveDraft, which clears the draft flag and runs modifyReport. DELETE and any unmatched
     * action return 0. A null Action throws NullPointerException at the first comparison.
     */
    @Override
    public int insertValues(HashMap hashParameters) throws Exception
    {
        String action = (String) hashParameters.get("Action");
        PAReportEntity PAReport = (PAReportEntity)hashParameters.get("Report");
        // A null or empty isNew, isModified or isDeleted value becomes the string "FALSE" before
        // the entity is passed on.
        if (PAReport.getIsNew() == null || "".equals(PAReport.getIsNew())) {
            PAReport.setIsNew("FALSE");
        }
        if (PAReport.getIsModified() == null || "".equals(PAReport.getIsModified())) {
            PAReport.setIsModified("FALSE");
        }
        if (PAReport.getIsDeleted() == null || "".equals(PAReport.getIsDeleted())) {
            PAReport.setIsDeleted("FALSE");
        }
        if (action.equalsIgnoreCase("SAVE")) {
            if(PAReport.getReportId() == 0) {
                return saveReport(PAReport, action);
            } else {
                return saveDraft(PAReport, action);
            }
        } else if (action.equalsIgnoreCase("SAVEASDRAFT")) {
            return saveDraft(PAReport, action);
        } else if (action.equalsIgnoreCase("MODIFY")){
            return modifyReport(PAReport, action);
        } else if(action.equalsIgnoreCase("AUTHORIZE")){
            return authorize(PAReport, action);
        } else if(action.equalsIgnoreCase("REJECT")){
            return rejectReport(PAReport, action);
        } else if(action.equalsIgnoreCase("DELETE")) {
            // deleteReport's boolean result is not passed back; the call falls through to return
            // 0.
            deleteReport(PAReport, action);
        }
        return 0;
    }


    /**
     * Lets PAReportActionHelper handle the header first, then rewrites the product and user rows
     * using the report's own isAuthorize value as status. With action MODIFY, an authorized report
     * takes the MODIFY/true branches of the child savers and any other report takes MODIFY/false.
     * When called from saveDraft the action is SAVE or SAVEASDRAFT, so the savers fall to their
     * final branches, which write WORK rows under fresh ids. The helper's return value is not
     * used; the method returns the report's id.
     */
    public int modifyReport(PAReportEntity PAReport, String action) throws Exception
    {
        PAReportActionHelper paAction= PAReportActionHelper.getInstance();
        int processAction=0;
        if(m_iwLog.isDebugEnabled())
            m_iwLog.debug("Inside modifyReport : Accessing Modify from PAReportActionHelper ");
        processAction = paAction.modifyReport(PAReport, action);

        saveProduct(PAReport.getProductGridArray(), PAReport.getReportId(), PAReport.getIsAuthorize(), action);
        saveUser(PAReport.getUserGridArray(), PAReport.getReportId(), PAReport.getIsAuthorize(), action);

        return   PAReport.getReportId();
    }

     /**
      * Removes the pending work copy through the helper, then calls saveReport with REJECT, which
      * records the header and its children in the HISTORY tables. It returns 1 whatever the
      * outcome.
      */
     public int rejectReport(PAReportEntity PAReport, String action) throws Exception
    {
        PAReportActionHelper paAction= PAReportActionHelper.getInstance();
        paAction.deleteReportEntity(PAReport, "Reject");
        saveReport(PAReport, "REJECT");
        return 1;
    }

    /**
     * Loads the work copy and the master copy of one report, drops the old master rows when they
     * exist, then saves the work copy as the new master version. The work copy is the one saved,
     * so its name, products, users and children become the authorized content. Only the authoriser
     * id is taken from the request.
     */
    public int authorize(PAReportEntity PAReport, String action) throws Exception
    {
        HashMap hm= new HashMap ();
        PAReportEntity report;
        PAReportActionHelper paAction= PAReportActionHelper.getInstance();
        hm.put("isAuthorize", "false");
        hm.put("reportId", String.valueOf(PAReport.getReportId()));
        // The work copy comes back fully loaded, with its products and users, because
        // getReportEntity also fills the product and user grids.
        report = getReportEntity(hm);
        hm.clear();

        hm.put("isAuthorize", "true");
        hm.put("reportId", String.valueOf(PAReport.getReportId()));
        PAReportEntity temp =getReportEntity(hm);

        // A matching id means an earlier authorized version exists. The master insert in
        // saveReport reuses the same REPORTID and child record ids, so the old master rows are
        // removed first through the helper.
        if (temp.getReportId() == report.getReportId()) {
            temp.setAction("delete");
            temp.setIsAuthorize("true");
            paAction.deleteReportEntity(temp, action);
        }

        // Marking the copy authorized is what sends saveReport, and every child saver below it,
        // into the AUTHORIZE/true branches that write MASTER tables.
        report.setIsAuthorize("true");
        report.setAuthoriser_Id(PAReport.getAuthoriser_Id());

        // With action AUTHORIZE and isAuthorize "true", saveReport takes its first branch and
        // returns the report id.
        return saveReport(report, action);
    }

    /**
     * Writes one report header and its children, choosing tables and ids from the action and
     * isAuthorize. AUTHORIZE with "true" copies the report to MASTER and HISTORY and drops the
     * work copy. REJECT writes HISTORY. DELETE or MODIFY on an authorized report add a pending
     * WORK row and mark the master row MODIFY. MODIFY on an unauthorized report adds a WORK row.
     * Any other action creates a new WORK report under a new id. The return value is the report
     * id, which is the new one in the last case.
     */
    public int saveReport(PAReportEntity PAReport, String action) throws Exception
    {
        int reportId=0;
        JdbcTemplate jdbct = new JdbcTemplate( ServiceLocator.getInstance().getDataSource() );

        if(m_iwLog.isDebugEnabled())
            m_iwLog.debug("Inside save : saveReport()");
        // The isAuthorize value is read only after the action comparison succeeds, so a null value
        // fails only on the AUTHORIZE, DELETE and MODIFY paths.
        if (action.equalsIgnoreCase("Authorize") && PAReport.getIsAuthorize().equalsIgnoreCase("true")) {
            if(m_iwLog.isDebugEnabled())
                m_iwLog.debug("if (action.equalsIgnoreCase(AUTHORIZE) && status.equalsIgnoreCase(true))");
            // A work copy whose stored ACTION is DELETE skips every insert here. The method then
            // reaches its final return with the report id, so only the master removal done earlier
            // in authorize takes effect.
            if (!PAReport.getAction().equalsIgnoreCase("DELETE")){
                //Authorize: status=true
                jdbct.update("INSERT INTO "+ mSchemaName + "TB_PARPT_MASTER (REPORTID, REPORTNAME, REPORTTYPE, REPORTDAYCONS, MAKER_ID, MAKERDATE,AUTHORISER_ID,AUTHORISEDDATE,ACTION,ISDRAFT,REPORTDATE,REPORTSTATUS) " +
                        "VALUES (?, ?, ?, ?, ?, ?,?,sysdate,?,?,?,?)",
                        new Object[] {  PAReport.getReportId(),
                                        PAReport.getReportName(),
                                        PAReport.getReportType(),
                                        PAReport.getReportDays(),
                                        PAReport.getMaker_Id(),
                                        PAReport.getMaker_Date(),
                                        PAReport.getAuthoriser_Id(),
                                        action.toUpperCase(),
                                        PAReport.getIsDraft(),
                                        PAReport.getReportDate(),
                                        PAReport.getReportStatus()

                        }
                );
                // AUTHORIZE with status "true" makes the child savers write MASTER tables under
                // the record ids already on the entities, so the master rows keep the ids the work
                // rows had.
                saveProduct(PAReport.getProductGridArray(), PAReport.getReportId(), PAReport.getIsAuthorize(), action);
                saveUser(PAReport.getUserGridArray(), PAReport.getReportId(), PAReport.getIsAuthorize(), action);
                //delete copy of temp
                PAReportActionHelper pa= PAReportActionHelper.getInstance();
                // The flag is set to "false" before the helper call, so the helper receives the
                // entity marked as a work copy when it removes the pending rows.
                PAReport.setIsAuthorize("false");
                pa.deleteReportEntity(PAReport, "Delete");

                // A HISTORY row records the authorization with ACTION AUTHORIZE and AUTHORISEDDATE
                // taken from sysdate. REPORTDAYCONS is filled from getReportDays.
                jdbct.update("INSERT INTO "+ mSchemaName + "TB_PARPT_HISTORY (REPORTID, REPORTNAME, REPORTTYPE, REPORTDAYCONS, MAKER_ID, MAKERDATE,AUTHORISER_ID,AUTHORISEDDATE,ACTION,REPORTDATE,REPORTSTATUS) " +
                        "VALUES (?, ?, ?, ?, ?, ?,?,sysdate,?,?,?)",
                        new Object[] {  PAReport.getReportId(),
                                        PAReport.getReportName(),
                                        PAReport.getReportType(),
                                        PAReport.getReportDays(),
                                        PAReport.getMaker_Id(),
                                        PAReport.getMaker_Date(),
                                        PAReport.getAuthoriser_Id(),
                                        action.toUpperCase(),
                                        PAReport.getReportDate(),
                                        PAReport.getReportStatus()
                        }
                );
                // The "Reject" action sends the child savers to the HISTORY tables whatever the
                // status. Products, groups, ranges and sub-processes keep their ids; filters,
                // users, stages, queues and values get fresh ids from their batch setters.
                saveProduct(PAReport.getProductGridArray(), PAReport.getReportId(), PAReport.getIsAuthorize(), "Reject");
                saveUser(PAReport.getUserGridArray(), PAReport.getReportId(), PAReport.getIsAuthorize(), "Reject");
                return PAReport.getReportId();
            }
         } else if (action.equalsIgnoreCase("Reject")) {
            // Only HISTORY rows are written here. Both callers that pass REJECT (rejectReport and
            // reject) have already removed the work copy through the helper before this call.
            jdbct.update("INSERT INTO "+ mSchemaName + "TB_PARPT_HISTORY (REPORTID, REPORTNAME, REPORTTYPE, REPORTDAYCONS, MAKER_ID, MAKERDATE,AUTHORISER_ID,AUTHORISEDDATE,ACTION,REPORTDATE,REPORTSTATUS) " +
                    "VALUES (?, ?, ?, ?, ?, ?,?,sysdate,?,?,?)",
                    new Object[] {  PAReport.getReportId(),
                                    PAReport.getReportName(),
                                    PAReport.getReportType(),
                                    PAReport.getReportDays(),
                                    PAReport.getMaker_Id(),
                                    PAReport.getMaker_Date(),
                                    PAReport.getAuthoriser_Id(),
                                    action.toUpperCase(),
                                    PAReport.getReportDate(),
                                    PAReport.getReportStatus()
                    }
            );
            // The status passed is the entity's own, but the Reject branch of every child saver
            // ignores it, so all children land in the HISTORY tables.
            saveProduct(PAReport.getProductGridArray(), PAReport.getReportId(), PAReport.getIsAuthorize(), action);
            saveUser(PAReport.getUserGridArray(), PAReport.getReportId(), PAReport.getIsAuthorize(), action);
        } else if (action.equalsIgnoreCase("DELETE") && PAReport.getIsAuthorize().equalsIgnoreCase("true") ) {
            //update master table
            jdbct.update("INSERT INTO "+ mSchemaName + "TB_PARPT_WORK (REPORTID, REPORTNAME, REPORTTYPE, REPORTDAYCONS, MAKER_ID, MAKERDATE,AUTHORISER_ID,AUTHORISEDDATE,ACTION,ISDRAFT,REPORTDATE,REPORTSTATUS) " +
                                                   "VALUES (?, ?, ?, ?, ?, ?,?,?,?,?,?,?)",
                            new Object[] {  PAReport.getReportId(),
                                            PAReport.getReportName(),
                                            PAReport.getReportType(),
                                            PAReport.getReportDays(),
                                            PAReport.getMaker_Id(),
                                            PAReport.getMaker_Date(),
                                            PAReport.getAuthoriser_Id(),
                                            PAReport.getAuthorised_Date(),
                                            action.toUpperCase(),
                                            PAReport.getIsDraft(),
                                            PAReport.getReportDate(),
                                            PAReport.getReportStatus()
                            }
                    );
            // The WORK row inserted just above carries ACTION DELETE and the master's authoriser
            // fields, marking the pending deletion. This update overwrites the master header with
            // the request's values and sets its ACTION to the literal MODIFY.
            jdbct.update("update "+ mSchemaName + "TB_PARPT_MASTER Set  reportname=?, reporttype=? , reportdaycons=? , ACTION =?,ISDRAFT=?,REPORTDATE=? ,REPORTSTATUS =? where reportid=?",
                    new Object[] {  PAReport.getReportName(),
                                    PAReport.getReportType(),
                                    PAReport.getReportDays(),
                                    "MODIFY",
                                    PAReport.getIsDraft(),
                                    PAReport.getReportDate(),
                                    PAReport.getReportStatus(),
                                    PAReport.getReportId()
                    }
            );
            // The children are copied into WORK tables with DELETE and status "true". Products,
            // groups, ranges and sub-processes keep their ids, so the pending copy points at the
            // same record ids as the master.
            saveProduct(PAReport.getProductGridArray(), PAReport.getReportId(), PAReport.getIsAuthorize(), "DELETE");
            saveUser(PAReport.getUserGridArray(), PAReport.getReportId(), PAReport.getIsAuthorize(), "DELETE");

        } else if (action.equalsIgnoreCase("Modify") && PAReport.getIsAuthorize().equalsIgnoreCase("true")) {
            // A change to an authorized report leaves the master in place. The change is written
            // as a WORK row carrying the master's authoriser id and date, and the master header is
            // updated and marked MODIFY.
            if(m_iwLog.isDebugEnabled())
                   m_iwLog.debug("else if (action.equalsIgnoreCase(MODIFY) && status.equalsIgnoreCase(true))");
            jdbct.update("INSERT INTO "+ mSchemaName + "TB_PARPT_WORK (REPORTID, REPORTNAME, REPORTTYPE, REPORTDAYCONS, MAKER_ID, MAKERDATE,AUTHORISER_ID,AUTHORISEDDATE,ACTION,ISDRAFT,REPORTDATE,REPORTSTATUS) " +
                                                   "VALUES (?, ?, ?, ?, ?, ?,?,?,?,?,?,?)",
                            new Object[] {  PAReport.getReportId(),
                                            PAReport.getReportName(),
                                            PAReport.getReportType(),
                                            PAReport.getReportDays(),
                                            PAReport.getMaker_Id(),
                                            PAReport.getMaker_Date(),
                                            PAReport.getAuthoriser_Id(),
                                            PAReport.getAuthorised_Date(),
                                            action.toUpperCase(),
                                            PAReport.getIsDraft(),
                                            PAReport.getReportDate(),
                                            PAReport.getReportStatus()
                            }
                    );
            jdbct.update("update "+ mSchemaName + "TB_PARPT_MASTER Set  reportname=?, reporttype=? , reportdaycons=? , ACTION =?,ISDRAFT=?,REPORTDATE=? ,REPORTSTATUS =? where reportid=?",
                    new Object[] {  PAReport.getReportName(),
                                    PAReport.getReportType(),
                                    PAReport.getReportDays(),
                                    "MODIFY",
                                    PAReport.getIsDraft(),
                                    PAReport.getReportDate(),
                                    PAReport.getReportStatus(),
                                    PAReport.getReportId()
                    }
            );
            // With MODIFY and "true", products, groups, ranges with their captions, sub-processes,
            // filters, stages, queues and values get fresh ids. Users keep their existing record
            // id.
            saveProduct(PAReport.getProductGridArray(), PAReport.getReportId(), PAReport.getIsAuthorize(), action);
            saveUser(PAReport.getUserGridArray(), PAReport.getReportId(), PAReport.getIsAuthorize(), action);

        } else if (action.equalsIgnoreCase("Modify") && !PAReport.getIsAuthorize().equalsIgnoreCase("true")) {
            // Without authorization there is no authoriser yet, so the WORK insert leaves
            // AUTHORISER_ID and AUTHORISEDDATE out.
            if(m_iwLog.isDebugEnabled())
                   m_iwLog.debug("else if (action.equalsIgnoreCase(MODIFY) && !status.equalsIgnoreCase(true))");
            jdbct.update("INSERT INTO "+ mSchemaName + "TB_PARPT_WORK (REPORTID, REPORTNAME, REPORTTYPE, REPORTDAYCONS, MAKER_ID, MAKERDATE,ACTION,ISDRAFT,REPORTDATE,REPORTSTATUS) " +
                         "VALUES (?, ?, ?, ?, ?, ?,?,?,?,?)",
                            new Object[] {  PAReport.getReportId(),
                                            PAReport.getReportName(),
                                            PAReport.getReportType(),
                                            PAReport.getReportDays(),
                                            PAReport.getMaker_Id(),
                                            PAReport.getMaker_Date(),
                                            action.toUpperCase(),
                                            PAReport.getIsDraft(),
                                            PAReport.getReportDate(),
                                            PAReport.getReportStatus()
                            }
                    );
            saveProduct(PAReport.getProductGridArray(), PAReport.getReportId(), PAReport.getIsAuthorize(), action);
            saveUser(PAReport.getUserGridArray(), PAReport.getReportId(), PAReport.getIsAuthorize(), action);

        }
       else {
            // Reached by any other combination, for example SAVE or SAVEASDRAFT passed down from
            // insertValues or saveDraft, or DELETE on an unauthorized report coming from
            // deleteReportEntities.
            if(m_iwLog.isDebugEnabled())
                   m_iwLog.debug("else ");
            // Sequence type 1 reads SEQ_PA_REPORT_ID. If the read fails, getNextRequestSeqenceID
            // returns 0 and the header is inserted with id 0. The id is written back to the entity
            // so the return value and the children use it.
            reportId=getNextRequestSeqenceID(1);
            PAReport.setReportId(reportId);

            jdbct.update("INSERT INTO "+ mSchemaName + "TB_PARPT_WORK (REPORTID, REPORTNAME, REPORTTYPE, REPORTDAYCONS, MAKER_ID, MAKERDATE,ACTION,ISDRAFT,REPORTDATE,REPORTSTATUS) " +
                         "VALUES ("+reportId+" , ?, ?, ?, ?, sysdate,?,?,?,?)",
                            new Object[] {
                                            PAReport.getReportName(),
                                            PAReport.getReportType(),
                                            PAReport.getReportDays(),
                                            PAReport.getMaker_Id(),
                                            "NEW",
                                            PAReport.getIsDraft(),
                                            PAReport.getReportDate(),
                                            PAReport.getReportStatus()
                            }
            );

            // The status is forced to "false", so the child savers take their final branches and
            // write WORK rows under fresh ids whatever the entity's own flag says.
            saveProduct(PAReport.getProductGridArray(), reportId, "false", action);
            saveUser(PAReport.getUserGridArray(), reportId, "false", action);
        }
            if(m_iwLog.isDebugEnabled())
                   m_iwLog.debug("Exiting save : saveReport()");
        return PAReport.getReportId();
    }

    /**
     * Handles SAVEASDRAFT and SAVE on an existing report. A draft of a known report is rewritten
     * through modifyReport with ISDRAFT "true". A draft with id 0 is inserted as a new WORK report
     * with ACTION NEW. SAVE on an existing report clears the draft flag and runs modifyReport. It
     * returns the report id, which is the new one for a first draft.
     */
    public int saveDraft(PAReportEntity PAReport, String action) throws Exception
    {
        int reportId=0;
        JdbcTemplate jdbct = new JdbcTemplate( ServiceLocator.getInstance().getDataSource() );

        if(m_iwLog.isDebugEnabled())
            m_iwLog.debug("Inside savedraft : saveReport()");

        // modifyReport receives the action SAVEASDRAFT, so the product and user savers take their
        // final branches and rewrite the children in WORK under fresh ids.
        if ( action.equalsIgnoreCase("SAVEASDRAFT") && PAReport.getReportId()!=0) {
            PAReport.setIsDraft("true");
            modifyReport(PAReport, action);
        } else if (action.equalsIgnoreCase("SAVEASDRAFT") && PAReport.getReportId()==0) {
            if(m_iwLog.isDebugEnabled())
                m_iwLog.debug("action.equalsIgnoreCase(\"SAVEASDRAFT\") && PAReport.getReportId()==0");
            // The new id comes from SEQ_PA_REPORT_ID. ISDRAFT is stored upper-cased, so getIsDraft
            // must not be null on this path.
            reportId=getNextRequestSeqenceID(1);
            PAReport.setReportId(reportId);

            jdbct.update("INSERT INTO "+ mSchemaName + "TB_PARPT_WORK (REPORTID, REPORTNAME, REPORTTYPE, REPORTDAYCONS, MAKER_ID, MAKERDATE,ACTION,ISDRAFT,REPORTDATE,REPORTSTATUS) " +
                         "VALUES ("+reportId+" , ?, ?, ?, ?, sysdate,?,?,?,?)",
                            new Object[] {
                                            PAReport.getReportName(),
                                            PAReport.getReportType(),
                                            PAReport.getReportDays(),
                                            PAReport.getMaker_Id(),
                                            "NEW",
                                            PAReport.getIsDraft().toUpperCase(),
                                            PAReport.getReportDate(),
                                            PAReport.getReportStatus()
                            }
            );

            // The children are saved with action SAVE and status "false", which sends every child
            // saver to its final WORK branch with new ids.
            saveProduct(PAReport.getProductGridArray(), reportId, "false", "SAVE");
            saveUser(PAReport.getUserGridArray(), reportId, "false", "SAVE");
        }


        // This test is separate from the chain above, but it cannot match after either SAVEASDRAFT
        // branch because those need a different action. It serves SAVE on an existing report,
        // forwarded by insertValues.
        if (action.equalsIgnoreCase("SAVE") && PAReport.getReportId()!=0) {
                PAReport.setIsDraft("false");

                modifyReport(PAReport, action);
        }


        return PAReport.getReportId();

    }

  /**
   * Writes every product of a report and, through saveFilter, saveGroup and saveWorkstep, all of
   * its children. The action and status pick the table and id rule as in saveReport. On AUTHORIZE
   * with "true" it also builds the alias map, stage, queue, group-on, product, table and join
   * statements that are stored on the master product row. A null list throws NullPointerException.
   * The method returns 0.
   */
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
      // Resetting the name makes getProdDocTableName fetch again for this product. Without the
      // reset, the first product's table name would be reused for every later product.
      gProdDocTableName = "";
      getProdDocTableName(product.getProductId(), "P", new HashMap());

      // Only this path fills hashDocument and computes statements. The other paths just copy the
      // product row into the selected table.
      if (action.equalsIgnoreCase("AUTHORIZE") && status.equalsIgnoreCase("true")) {
        // Map each document type of the product to a table alias (TD1, TD2, ...)
        hashDocument.clear();
        // The query picks the product's document types flagged master or unique that have at least
        // one non-grid field. The ORDER BY fixes the alias order. The product id is an int, so it
        // is concatenated directly.
        SqlRowSet rsetDoc = jdbct.
            queryForRowSet(
                "SELECT DISTINCT A.DOCTYPE_ID as DOCTYPE_ID  "
                + "FROM  tb_product_doctype_master A, tb_doctype_field_master B, TB_DATAFIELD_MASTER C  "
                + "WHERE A.product_id =" + product.getProductId()
                + " AND A.DOCTYPE_ID = B.DOCTYPE_ID AND B.field_id = C.field_id "
                + " AND (A.is_master = 'Y'" +
                " or A.is_unique = 'Y' )" +
                " AND B.GRID_ELEMENT = 'N' AND upper(B.TYPE) <> upper('Grid Control') ORDER BY a.doctype_id ASC");
        // Aliases are numbered in query order. Example: doctypes 5, 5 and 9 give {5="TD1",
        // 9="TD2"}, because the duplicate 5 is skipped and does not consume a number.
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
        // Only the first workstep's stages and queues feed the product-level statements, so the
        // list must hold at least one workstep. getWorkStepEntity returns exactly one, so reports
        // loaded through getReportEntity satisfy this.
        hm.put("Stage", product.getWorkStepArray().get(0).getStageArray());
        product.setStmtStage(createStageSelect(hm).toString());
        StringBuffer strGroup = new StringBuffer();
        // The group-on text lists the audit columns used for grouping: INITIALTASKID when any
        // stage is listed, then ", INITIALQUEUEID" when any queue is listed.
        if (product.getWorkStepArray().get(0).getStageArray().size() > 0 ||
            product.getStmtStage().
            equalsIgnoreCase("ALL")) {
          strGroup.append(" OW_AUDIT_TABLE.INITIALTASKID ");

        }
        hm.clear();
        hm.put("Queue", product.getWorkStepArray().get(0).getQueueArray());
        product.setStmtQueue(createQueueSelect(hm).toString());
        if (product.getWorkStepArray().get(0).getQueueArray().size() > 0) {
          strGroup.append(" , ");
          strGroup.append(" OW_AUDIT_TABLE.INITIALQUEUEID ");
        }

        product.setStmtGroupon(strGroup.toString());
        // The existing rProductId is bound as RECORDID, so the master product row keeps the work
        // row's id and the children saved below can refer to it.
        val = jdbct.update("INSERT INTO " + mSchemaName +
                           "TB_PARPT_PRODDTL_MASTER (RECORDID, REPORTID, PRODUCTID,  PRODUCTNAME, GROUP_ON, STMTSTAGE, STMTQUEUE) VALUES" +
                           " (? ," + reportId + ", ?, ?,?,?,?)",
                           new Object[] {product.getrProductId(), product.getProductId(),
                           product.getProductName(),
                           product.getStmtGroupon(), product.
                           getStmtStage(), product.getStmtQueue()});
      }
      else if (action.equalsIgnoreCase("Reject")) {
        // The history copy keeps the product's record id and omits the statement columns.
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
        // Sequence type 2 reads SEQ_PA_PRODUCT_ID. The new id is written back to the entity so the
        // filters, groups and worksteps saved below refer to it.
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

        // The pending delete copy keeps the current record id, so its children still refer to the
        // same product row id as in the master.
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

        // Any other action, such as SAVE, SAVEASDRAFT or DELETE with an unauthorized status,
        // inserts a fresh WORK row under a new SEQ_PA_PRODUCT_ID value.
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

      // The children are linked by rProductId, so these calls must follow the branch above that
      // set it. saveFilter returns WHERE text only on the AUTHORIZE path and an empty string
      // otherwise.
      String msg = saveFilter(product.getFilterArray(), product.getrProductId(), product.getProductId(),
                              status, action);
      // On the AUTHORIZE path, saveGroup's builders add entries to hashTab and hashjoin, which the
      // code below reads.
      saveGroup(product.getGroupArray(), product.getrProductId(), product.getProductId(), status, action);
      // val is overwritten here and never returned; saveWorkstep saves the stages, queues and
      // sub-processes of each workstep under rProductId.
      val = saveWorkstep(product.getWorkStepArray(), product.getrProductId(), status, action);
      String msg1 = msg;
      // This step must run after saveFilter, saveGroup and saveWorkstep, because only then do
      // hashTab and hashjoin hold every table that the filter, group, value and range conditions
      // reference.
      if (action.equalsIgnoreCase("AUTHORIZE") && status.equalsIgnoreCase("true")) {

        if (msg1.length() > 0) {
          if (msg1.contains("TB_DOCUMENT_DATA")) {
          }
        }
        // Example: for product id 42 the text is " <product table>.PRODUCT_ID =42 ", with the
        // table name taken from gProdDocTableName.
        product.setStmtProduct(" " + gProdDocTableName + ".PRODUCT_ID =" + product.getProductId() + " ");
        StringBuffer strTab = new StringBuffer();
        StringBuffer strjoin = new StringBuffer();

        // Builds a comma list of the extra tables, leaving out the product table and
        // OW_AUDIT_TABLE. Example: hashTab {1="OW_AUDIT_TABLE", 2="TB_DOCUMENT_DATA TD1",
        // 3="OW_WORKITEM"} gives "TB_DOCUMENT_DATA TD1 , OW_WORKITEM". The first entry is skipped,
        // the second starts the list without a separator, and the third is preceded by " , ".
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
            // OW_SOURCE is left out here because the source-type conditions already link it to
            // OW_WORKITEM through SOURCECODE. Example: hashjoin {1="TD1", 2="OW_WORKITEM"} gives
            // "P.WORKITEMID= TD1.WORKITEMID  AND P.WORKITEMID= OW_WORKITEM.WORKITEMID ", where P
            // stands for the product table name.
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
                !(hashjoin.get(i + 1).toString().equalsIgnoreCase("OW_AUDIT_TABLE")) &&
                !(hashjoin.get(i + 1).toString().equalsIgnoreCase("OW_SOURCE"))) {
              strjoin.append(gProdDocTableName).append(".WORKITEMID= ");
              strjoin.append(hashjoin.get(i + 1).toString() + ".WORKITEMID ");
            }
          }
        }
        product.setStmtTable(strTab.toString());
        product.setStmtJoin(strjoin.toString());

        // The statements are stored on the master product row found by its record id: STMTWHERE
        // holds the filter text, STMTPRODUCT the product condition, TBJOIN the joins and
        // TBCONSIDER the table list.
        val = jdbct.update("Update " + mSchemaName +
                           "TB_PARPT_PRODDTL_MASTER  set STMTWHERE=? ,STMTPRODUCT=?,TBJOIN=?,TBCONSIDER=? WHERE RECORDID=? ",
                           new Object[] {msg1, product.getStmtProduct(), product.getStmtJoin(), product.getStmtTable(),
                           product.getrProductId()
                           });

      }
      // Clearing the maps here keeps one product's tables and aliases out of the next product's
      // statements.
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
    // Collects the ids of queues flagged Specific into an IN list on
    // OW_AUDIT_TABLE.INITIALQUEUEID. Example: Specific 3 and Specific 7 give "
    // OW_AUDIT_TABLE.INITIALQUEUEID  IN  (3 ,7  ) ". An empty list gives an empty buffer.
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
        // Any entry not flagged Specific sets valAll, which appends " All " after the IN list, or
        // on its own when no entry is Specific.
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

  /**
   * Stage version of createQueueSelect. It builds an IN list on OW_AUDIT_TABLE.INITIALTASKID from
   * stages flagged Specific, for example stages 12 and 15 give " OW_AUDIT_TABLE.INITIALTASKID  IN
   * (12 ,15  ) ". A non-Specific entry appends "ALL" with no surrounding spaces.
   */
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

  /**
   * Writes the user rows of a report as one JDBC batch, with the report id placed directly in the
   * SQL text. The action and status choose the table as in saveProduct. The setter then decides
   * per row whether the record id is kept or drawn from SEQ_PA_USER_ID, and on AUTHORIZE it also
   * builds the user condition. The method returns 0.
   */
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
      // Only the MASTER form has a fifth placeholder, for STMTWHERE, which the setter fills on
      // this path alone.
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

    // getBatchSize returns the list size, so the setter is called once for each index 0..n-1 and
    // each call binds the user at that position.
    jdbct.batchUpdate(str, new BatchPreparedStatementSetter() {
      public void setValues(PreparedStatement ps, int i) throws SQLException {
        PAReportUserEntity user = userEntity.get(i);
        // On AUTHORIZE the existing record id is kept and the generated condition, for example "
        // OW_AUDIT_TABLE.USERID  IN  ('u1') ", is bound as STMTWHERE.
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
          // Sequence type 3 reads SEQ_PA_USER_ID. The final else branch below serves every other
          // action, so Reject and DELETE rows also get fresh ids.
          int userId = getNextRequestSeqenceID(3);
          user.setUserRecordId(userId);
        }

        else {
          int userId = getNextRequestSeqenceID(3);
          user.setUserRecordId(userId);
        }
        ps.setLong(1, user.getUserRecordId());
        ps.setString(2, user.getEntityType());
        // Both ENTITYID and ENTITYNAME receive the user id; getUserEntityList reads ENTITYID back
        // into both the id and the name.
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

  /**
   * Wraps a single user id in an IN condition on OW_AUDIT_TABLE.USERID. Example: "ab" gives "
   * OW_AUDIT_TABLE.USERID  IN  ('ab') ", and "o'k" becomes 'o''k' inside the quotes.
   */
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

	/**
	 * Writes a product's filters as one JDBC batch under the product's record id, which is placed
	 * directly in the SQL text. On AUTHORIZE with "true" it first builds the combined WHERE text
	 * and returns it; every other path returns an empty string. The table follows the same action
	 * and status rules as the other savers.
	 */
	public String saveFilter(final List<PAReportFilterEntity> filterEntity,
			int rproductID, final int productID, final String status, final String action)
			throws Exception {
		String strFilter = "";
		String sqlText = "";
		JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance()
				.getDataSource());

		if (m_iwLog.isDebugEnabled()) {
			m_iwLog.debug("Inside save : saveFilter()");
		}

		if (action.equalsIgnoreCase("AUTHORIZE")
				&& status.equalsIgnoreCase("true")) {
			if (m_iwLog.isDebugEnabled()) {
				m_iwLog
						.debug("if (action.equalsIgnoreCase(AUTHORIZE) && status.equalsIgnoreCase(true))");
			}
			sqlText = "INSERT INTO  " + mSchemaName + "TB_PARPT_PRODDTL_FILTER_MASTER (RECORDID, DTL_RECORDID, OPENBRACKET, FIELDCATEGORY, FIELDID, FIELDNAME, VALUE,"
					+ "FOPERATOR, FIELDTYPE, FIELDCATID, DBCOLUMN, CLOSINGBRACKET, ANDOR) " + "VALUES (?,"
					+ rproductID + ", ?, ?,?,? ,?, ?, ?, ?, ?, ?, ?)";
			// The WHERE text must be built before the batch runs. createWhereStatement also fills
			// in the column name of general fields, such as WORKITEMID for field id -1, and the
			// batch then binds that column as DBCOLUMN.
			strFilter = createWhereStatement(filterEntity, productID);
		} else if (action.equalsIgnoreCase("Reject")) {
			sqlText = "INSERT INTO  " + mSchemaName + "TB_PARPT_PRODDTL_FIL_HISTORY (RECORDID, DTL_RECORDID, OPENBRACKET, FIELDCATEGORY, FIELDID, FIELDNAME, VALUE,"
					+ "FOPERATOR, FIELDTYPE, FIELDCATID, DBCOLUMN, CLOSINGBRACKET, ANDOR) " + "VALUES (?,"
					+ rproductID + ", ?, ?,?,? ,?, ?, ?, ?, ?, ?, ?)";
		} else if (action.equalsIgnoreCase("MODIFY")
				&& status.equalsIgnoreCase("true")) {
			if (m_iwLog.isDebugEnabled()) {
				m_iwLog
						.debug("else if (action.equalsIgnoreCase(MODIFY) && status.equalsIgnoreCase(true))");
			}
			sqlText = "INSERT INTO  " + mSchemaName + "TB_PARPT_PRODDTL_FILTER_WORK (RECORDID, DTL_RECORDID, OPENBRACKET, FIELDCATEGORY, FIELDID, FIELDNAME, VALUE,"
					+ "FOPERATOR, FIELDTYPE, FIELDCATID, DBCOLUMN, CLOSINGBRACKET, ANDOR) " + "VALUES (?,"
					+ rproductID + ", ?, ?, ? , ? ,?, ?, ?, ?, ?, ?, ?)";
		} else if (action.equalsIgnoreCase("DELETE")
				&& status.equalsIgnoreCase("true")) {
			if (m_iwLog.isDebugEnabled()) {
				m_iwLog
						.debug("else if (action.equalsIgnoreCase(MODIFY) && status.equalsIgnoreCase(true))");
			}
			sqlText = "INSERT INTO  " + mSchemaName + "TB_PARPT_PRODDTL_FILTER_WORK (RECORDID, DTL_RECORDID, OPENBRACKET, FIELDCATEGORY, FIELDID, FIELDNAME, VALUE,"
					+ "FOPERATOR, FIELDTYPE, FIELDCATID, DBCOLUMN, CLOSINGBRACKET, ANDOR) " + "VALUES (?,"
					+ rproductID + ", ?, ?, ? , ? ,?, ?, ?, ?, ?, ?, ?)";
		} else if (action.equalsIgnoreCase("MODIFY")
				&& !status.equalsIgnoreCase("true")) {
			if (m_iwLog.isDebugEnabled()) {
				m_iwLog
						.debug("else if (action.equalsIgnoreCase(MODIFY) && !status.equalsIgnoreCase(true))");
			}
			sqlText = "INSERT INTO  " + mSchemaName + "TB_PARPT_PRODDTL_FILTER_WORK (RECORDID, DTL_RECORDID, OPENBRACKET, FIELDCATEGORY, FIELDID, FIELDNAME, VALUE,"
					+ "FOPERATOR, FIELDTYPE, FIELDCATID, DBCOLUMN, CLOSINGBRACKET, ANDOR ) " + "VALUES (?,"
					+ rproductID + ", ?, ?,?,? ,?, ?, ?, ?, ?, ?, ?)";
		} else {
			if (m_iwLog.isDebugEnabled()) {
				m_iwLog
						.debug("else:INSERT INTO  TB_PARPT_PRODDTL_FILTER_WORK "
								+ "(RECORDID, DTL_RECORDID, OPENBRACKET, FIELDCATEGORY, FIELDID, FIELDNAME, VALUE,"
								+ "FOPERATOR, FIELDTYPE, FIELDCATID, DBCOLUMN, CLOSINGBRACKET, ANDOR, MAKER_ID, MAKERDATE) VALUES (?,"
								+ rproductID + ", ?, ?,?, ?, ?, ?, ?, ?,?, ?, ?, ?, sysdate)");

			}
			sqlText = "INSERT INTO  " +  mSchemaName +"TB_PARPT_PRODDTL_FILTER_WORK (RECORDID, DTL_RECORDID, OPENBRACKET, FIELDCATEGORY, FIELDID, FIELDNAME, VALUE,"
					+ "FOPERATOR, FIELDTYPE, FIELDCATID, DBCOLUMN, CLOSINGBRACKET, ANDOR) " + "VALUES (?,"
					+ rproductID + ", ?, ?,?,? ,?, ?, ?, ?, ?, ?, ?)";
		}

		// One statement per filter. The values are bound in the column order of the INSERT, after
		// RECORDID, so parameter 9 is FIELDCATID.
		jdbct.batchUpdate(sqlText, new BatchPreparedStatementSetter() {

			@Override
			public void setValues(PreparedStatement ps, int index)
					throws SQLException {
				PAReportFilterEntity filter = filterEntity.get(index);

				// Authorized filters keep their existing ids; all others get a new one.
				if (action.equalsIgnoreCase("AUTHORIZE")
						&& status.equalsIgnoreCase("true")) {

				} else {
					if (action.equalsIgnoreCase("MODIFY")
							&& status.equalsIgnoreCase("true")) {
						int filterId = getNextRequestSeqenceID(5);
						filter.setFilterId(filterId);
					} else if (action.equalsIgnoreCase("MODIFY")
							&& !status.equalsIgnoreCase("true")) {
						int filterId = getNextRequestSeqenceID(5);
						filter.setFilterId(filterId);
					} else {
						int filterId = getNextRequestSeqenceID(5);
						filter.setFilterId(filterId);
					}
				}
				// On AUTHORIZE the existing filter id is kept; on every other path the id has just
				// been drawn from SEQ_PA_FILTER_ID (type 5).
				ps.setLong(1, filter.getFilterId());
				ps.setString(2, filter.getOpeningBracket());
				ps.setString(3, filter.getFieldCategoryType());
				ps.setLong(4, filter.getFieldId());
				ps.setString(5, filter.getFieldName());
				ps.setString(6, filter.getValue());
				ps.setString(7, filter.getOperator());
				ps.setString(8, filter.getFieldType());
				// FIELDCATID is -1 for general fields and the product id for product fields. For
				// document fields it is the parsed document type id, so a non-numeric FldCatID
				// makes Integer.parseInt throw and the batch fails.
				if (filter.getFieldCategoryType().equalsIgnoreCase("General")) {
					System.out.println("in filter Save-1");
					ps.setInt(9, -1);
				} else if (filter.getFieldCategoryType().equalsIgnoreCase(
						"Product")) {
					System.out.println("in filter Save-Product9   "
							+ productID);
					ps.setInt(9, productID);
				} else {
					System.out.println("in filter Save-Document   "
							+ filter.getFldCatID());
					ps.setInt(9, Integer.parseInt(filter.getFldCatID()));
				}
				ps.setString(10, filter.getDbColumn());
				ps.setString(11, filter.getClosingBracket());
				ps.setString(12, filter.getAndOr());

			}

			@Override
			public int getBatchSize() {
				return filterEntity.size();
			}
		});

		if (m_iwLog.isDebugEnabled()) {
			m_iwLog.debug("Exit save : saveFilter()");
		}

		return strFilter;
	}
	   
	/**
	 * Turns a product's filter rows into one SQL condition string. For each filter it resolves the
	 * table or alias, the column and the data type, then appends the opening bracket, an optional
	 * document or source-type prefix, the comparison, the matching closing parenthesis, the
	 * closing bracket and the AND/OR connector. Each table it uses is registered in hashTab and
	 * hashjoin for saveProduct. Values are quoted through escapeLiteral or parsed through
	 * numericLiteral, so a non-numeric value in a NUMBER comparison throws.
	 */
	public String createWhereStatement(List<PAReportFilterEntity> filterEntity,int productID)throws Exception{
		String strFilter = "";
		boolean flagDoc = false;
		boolean flagsourcetype = false;
		
		
		JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
		ListIterator<PAReportFilterEntity> iterator = filterEntity.listIterator();
		String strChkDoc = "";
		String tblName ="";
		String sTable ="";
		String datatype="";
		String stab ="";
		 while(iterator.hasNext())  	
		  {	
			 // These locals are declared outside the loop, so they are reset here to keep one
			 // filter's table, type or prefix from leaking into the next.
			 strChkDoc = "";
			 tblName ="";
			 sTable ="";
			 datatype="";
			 stab ="";
			PAReportFilterEntity filter = iterator.next();
			
			// Product fields are read from the product table, and FldCatID is set to the product
			// id for later use.
			if( filter.getFieldCategoryType().equalsIgnoreCase("Product"))
			{
				sTable = " " + gProdDocTableName;
				filter.setFldCatID(productID+"");
				stab = sTable;
			}
			else if( filter.getFieldCategoryType().equalsIgnoreCase("General")){
				
				filter.setFldCatID("1");
				
				// General field ids map to fixed tables, columns and types: -1 is
				// OW_AUDIT_TABLE.WORKITEMID (NUMBER), -8 is OW_AUDIT_TABLE.USERID (VARCHAR2), -33
				// is the product table's ACTION, -16 and -19 are OW_PROCESS_INTRODUCE USERDATE and
				// BUSINESSDATE (DATE), -24 is OW_AUDIT_TABLE.USERDATE, -29 is
				// OW_WORKITEM.SOURCECODE, -30 is OW_SOURCE.SOURCETYPE and -35 is
				// OW_WORKITEM.PRIORITY (NUMBER). An id outside this set leaves the table and type
				// empty.
				if(filter.getFieldId()==-1){
					sTable = " OW_AUDIT_TABLE";
					filter.setDbColumn("WORKITEMID");
					datatype ="NUMBER";
				}
				
				if(filter.getFieldId()==-8){
					sTable = " OW_AUDIT_TABLE";
					filter.setDbColumn("USERID");
					datatype ="VARCHAR2";
				}
				
				if(filter.getFieldId()==-33){
					sTable = " " + gProdDocTableName;
					filter.setDbColumn("ACTION");
					datatype ="VARCHAR2";
				}
				
				if(filter.getFieldId()==-16){
					sTable = " OW_PROCESS_INTRODUCE";
					filter.setDbColumn("USERDATE");
					datatype ="DATE";
				}
				
				if(filter.getFieldId()==-19){
					sTable = " OW_PROCESS_INTRODUCE";
					filter.setDbColumn("BUSINESSDATE");
					datatype ="DATE";
				}
				
				if(filter.getFieldId()==-24){
					sTable = " OW_AUDIT_TABLE";
					filter.setDbColumn("USERDATE");
					datatype ="DATE";
				}
				
				
				if(filter.getFieldId()==-29){
					sTable = " OW_WORKITEM";
					filter.setDbColumn("SOURCECODE");
					datatype ="SOURCECODE";
				}
				if(filter.getFieldId()==-30){
					// A source-type filter cannot be joined on WORKITEMID, so its comparison is
					// wrapped in a prefix that links the product table to OW_WORKITEM and
					// OW_WORKITEM to OW_SOURCE through SOURCECODE. The " )" appended after the
					// comparison closes that prefix.
					flagsourcetype = true;
					sTable = " OW_SOURCE";
					filter.setDbColumn("SOURCETYPE");
					datatype ="VARCHAR2";
					strChkDoc = " ("+gProdDocTableName+".WORKITEMID=OW_WORKITEM.WORKITEMID AND " +
							" OW_WORKITEM.SOURCECODE= OW_SOURCE.SOURCECODE AND  ";
				}
				
				
				if(filter.getFieldId()==-35){
					sTable = " OW_WORKITEM";
					filter.setDbColumn("PRIORITY");
					datatype ="NUMBER";
				}
				stab = sTable;
			}
			else
			{
				// Document fields use the alias from hashDocument and a DOCTYPE_ID guard. Example:
				// FldCatID "9" with alias TD2 gives the prefix "(TD2.DOCTYPE_ID=9 AND ", and the
				// column type is looked up in TB_DOCUMENT_DATA.
				flagDoc = true;
			
				// FldCatID must hold a number here, because it is parsed with Integer.parseInt to
				// find the alias.
				if(hashDocument.containsKey(Integer.parseInt(filter.getFldCatID().toString())))
				{	
					sTable = (String)hashDocument.get(Integer.parseInt(filter.getFldCatID().toString()));
					strChkDoc = "("+sTable + ".DOCTYPE_ID=" + filter.getFldCatID() + " AND ";
					stab = " TB_DOCUMENT_DATA";
				}
				else
					sTable = " ";	
			}
			
			//for opening bracket,if any
			if(!filter.getOpeningBracket().equals(null))
			{
				// The bracket text is added as it stands, with a space on each side.
				strFilter += " " + filter.getOpeningBracket() + " ";
			}
	
			
			if(flagDoc)
			{
				// The document prefix goes after the opening bracket, so the DOCTYPE_ID guard and
				// the comparison sit inside one parenthesized group.
				strFilter += strChkDoc;
			}
			
			if(flagsourcetype)
			{
				strFilter += strChkDoc;
			}
			if(filter.getOperator().equalsIgnoreCase("Contains"))
			{
				// Example: Contains with value ab on TD1.NAME gives "TD1.NAME LIKE upper('%ab%')
				// ". Begins With drops the leading %, and Ends With drops the trailing %.
				strFilter += sTable + "." + filter.getDbColumn();
				strFilter += " LIKE upper('%" + escapeLiteral(filter.getValue()) + "%') ";
			}
			else if(filter.getOperator().equalsIgnoreCase("Begins With"))
			{
				strFilter += sTable + "." + filter.getDbColumn();
				strFilter += " LIKE upper('" + escapeLiteral(filter.getValue()) + "%') ";
			}
			else if(filter.getOperator().equalsIgnoreCase("Ends With"))
			{
				strFilter += sTable + "." + filter.getDbColumn();
				strFilter += " LIKE upper('%" + escapeLiteral(filter.getValue()) + "') ";
			}
			else if(filter.getOperator().equalsIgnoreCase("ISNULL"))
			{
				strFilter += sTable + "." + filter.getDbColumn() + "  IS NULL ";
			}
			else if(filter.getOperator().equalsIgnoreCase("ISNOTNULL"))
			{
				strFilter += sTable + "." + filter.getDbColumn() + "  IS NOT NULL ";
			}
			else if(filter.getOperator().equalsIgnoreCase("<"))
			{
				if(!filter.getFieldCategoryType().equalsIgnoreCase("General"))
				{
					// Non-general fields take their data type from all_tab_cols, keyed by the
					// upper-cased column name and the trimmed table name. When several rows match,
					// the last one wins; when none matches, the type stays empty and no comparison
					// is added.
					String str = new String();
					str ="select column_name, data_type from all_tab_cols where table_name = ? and column_name=?";
					
						SqlRowSet rset = jdbct.queryForRowSet(str, stab.trim(), filter.getDbColumn().toUpperCase());
						while(rset.next()){
							datatype =  rset.getString("data_type");
							
						}
				}
				
				
				// The type test uses contains, so only types whose name includes NUMBER or DATE
				// produce a comparison for this operator. A VARCHAR2 column adds nothing for <, >,
				// <= or >=.
				if(datatype.contains("NUMBER")){
				
					strFilter += sTable + "." + filter.getDbColumn();
					strFilter += " < " + numericLiteral(filter.getValue()) ;				
				}
			    
				if(datatype.contains("DATE")){
					
					// This operator parses both sides with 'mm/dd/YYYY'; >, <=, >=, <>, = and the
					// date IN forms use 'dd-mm-yy'.
					strFilter += " TO_DATE(" + sTable + "." + filter.getDbColumn().toUpperCase()+",'mm/dd/YYYY')";
					strFilter += " < TO_DATE('" + escapeLiteral(filter.getValue()) + "','mm/dd/YYYY')";			
				}	
				
			}
			else if(filter.getOperator().equalsIgnoreCase(">"))
			{
				
				if(!filter.getFieldCategoryType().equalsIgnoreCase("General"))
				{
					String str = new String();
					str ="select column_name, data_type from all_tab_cols where table_name = ? and column_name=?";
					
						SqlRowSet rset = jdbct.queryForRowSet(str, stab.trim(), filter.getDbColumn().toUpperCase());
						while(rset.next()){
							datatype =  rset.getString("data_type");
							
						}
				}
				
				
				if(datatype.contains("NUMBER")){
				
					strFilter += sTable + "." + filter.getDbColumn();
					strFilter += " > " + numericLiteral(filter.getValue()) ;				
				}
			    
				if(datatype.contains("DATE")){
					
					strFilter += " TO_DATE(" + sTable + "." + filter.getDbColumn().toUpperCase()+",'dd-mm-yy')";
					strFilter += " > TO_DATE('" + escapeLiteral(filter.getValue()) + "','dd-mm-yy')";			
				}	

				
			}
			else if(filter.getOperator().equalsIgnoreCase("<="))
			{
				if(!filter.getFieldCategoryType().equalsIgnoreCase("General"))
				{
					String str = new String();
					str ="select column_name, data_type from all_tab_cols where table_name = ? and column_name=?";
					
						SqlRowSet rset = jdbct.queryForRowSet(str, stab.trim(), filter.getDbColumn().toUpperCase());
						while(rset.next()){
							datatype =  rset.getString("data_type");
							
						}
				}
				
				
				if(datatype.contains("NUMBER")){
				
					strFilter += sTable + "." + filter.getDbColumn();
					strFilter += " <= " + numericLiteral(filter.getValue()) ;				
				}
			    
				if(datatype.contains("DATE")){
					
					strFilter += " TO_DATE(" + sTable + "." + filter.getDbColumn()+",'dd-mm-yy')";
					strFilter += " <= TO_DATE('" + escapeLiteral(filter.getValue()) + "','dd-mm-yy')";			
				}	
			
				
			}
			else if(filter.getOperator().equalsIgnoreCase(">="))
			{
				

				if(!filter.getFieldCategoryType().equalsIgnoreCase("General"))
				{
					String str = new String();
					str ="select column_name, data_type from all_tab_cols where table_name = ? and column_name=?";
					
						SqlRowSet rset = jdbct.queryForRowSet(str, stab.trim(), filter.getDbColumn().toUpperCase());
						while(rset.next()){
							datatype =  rset.getString("data_type");
							
						}
				}
				
				
				if(datatype.contains("NUMBER")){
				
					strFilter += sTable + "." + filter.getDbColumn();
					strFilter += " >= " + numericLiteral(filter.getValue()) ;				
				}
			    
				if(datatype.contains("DATE")){
					
					strFilter += " TO_DATE(" + sTable + "." + filter.getDbColumn()+",'dd-mm-yy')";
					strFilter += " >= TO_DATE('" + escapeLiteral(filter.getValue()) + "','dd-mm-yy')";			
				}	

				
			}
			else if(filter.getOperator().equalsIgnoreCase("<>"))
			{
				
				if(!filter.getFieldCategoryType().equalsIgnoreCase("General"))
				{
					String str = new String();
					str ="select column_name, data_type from all_tab_cols where table_name = ? and column_name=?";
					
						SqlRowSet rset = jdbct.queryForRowSet(str, stab.trim(), filter.getDbColumn().toUpperCase());
						while(rset.next()){
							datatype =  rset.getString("data_type");
							
						}
				}
				
				
				if(datatype.contains("NUMBER")){
				
					strFilter += sTable + "." + filter.getDbColumn();
					strFilter += " <> " + numericLiteral(filter.getValue()) ;				
				}
			    
				if(datatype.contains("DATE")){
					
					strFilter += " TO_DATE(" + sTable + "." + filter.getDbColumn()+",'dd-mm-yy')";
					strFilter += " <> TO_DATE('" + escapeLiteral(filter.getValue()) + "','dd-mm-yy')";			
				}	
			
				// VARCHAR2 columns get a quoted comparison only for <>, = and the IN forms.
				if(datatype.contains("VARCHAR2")){
									
					strFilter += sTable + "." + filter.getDbColumn();
					strFilter += " <> '" + escapeLiteral(filter.getValue()) + "'" ;			
				}					
			}
			else if(filter.getOperator().equalsIgnoreCase("="))
			{
				
				if(!filter.getFieldCategoryType().equalsIgnoreCase("General"))
				{
					String str = new String();
					str ="select column_name, data_type from all_tab_cols where table_name = ? and column_name=?";
					
						SqlRowSet rset = jdbct.queryForRowSet(str, stab.trim(), filter.getDbColumn().toUpperCase());
						while(rset.next()){
							datatype =  rset.getString("data_type");
							
						}
				}
				
				
				if(datatype.contains("NUMBER")){
				
					strFilter += sTable + "." + filter.getDbColumn();
					strFilter += " = " + numericLiteral(filter.getValue()) ;				
				}
			    
				if(datatype.contains("DATE")){
					
					strFilter += " TO_DATE(" + sTable + "." + filter.getDbColumn()+",'dd-mm-yy')";
					strFilter += "= TO_DATE('" + escapeLiteral(filter.getValue()) + "','dd-mm-yy')";			
				}	

				if(datatype.contains("VARCHAR2")){
				
					
					strFilter += sTable + "." + filter.getDbColumn();
					strFilter += " ='" + escapeLiteral(filter.getValue()) + "'" ;			
				}
				
			}
			else if(filter.getOperator().equalsIgnoreCase("IN"))
			{
				

				if(!filter.getFieldCategoryType().equalsIgnoreCase("General"))
				{
					String str = new String();
					str ="select column_name, data_type from all_tab_cols where table_name = ? and column_name=?";
					
						SqlRowSet rset = jdbct.queryForRowSet(str, stab.trim(), filter.getDbColumn().toUpperCase());
						while(rset.next()){
							datatype =  rset.getString("data_type");
							
						}
				}
				
				
				if(datatype.contains("NUMBER")){
				
					strFilter += sTable + "." + filter.getDbColumn();
					// The value is read as a comma list of numbers. Example: "1, 2,3" becomes IN
					// (1,2,3); a non-numeric part throws NumberFormatException.
					strFilter += " IN (" + numericList(filter.getValue()) + ")";			
				}
			    
				if(datatype.contains("DATE")){
					
					strFilter += " TO_DATE(" + sTable + "." + filter.getDbColumn()+",'dd-mm-yy')";
					strFilter += " IN ('" + escapeLiteral(filter.getValue()) + "')";		
				}	
				
				if(datatype.contains("VARCHAR2")){
					
					
					strFilter += sTable + "." + filter.getDbColumn();
					// The whole value becomes one quoted literal, so "a,b" gives IN ('a,b'), not a
					// list of two strings.
					strFilter += " IN ('" + escapeLiteral(filter.getValue()) + "')";			
				}
				
			}
			else if(filter.getOperator().equalsIgnoreCase("NOT IN"))
			{
				
				if(!filter.getFieldCategoryType().equalsIgnoreCase("General"))
				{
					String str = new String();
					str ="select column_name, data_type from all_tab_cols where table_name = ? and column_name=?";
					System.out.println("select column_name, data_type from all_tab_cols where table_name = "+stab+ " and column_name="+filter.getDbColumn().toUpperCase());
						SqlRowSet rset = jdbct.queryForRowSet(str, stab.trim(), filter.getDbColumn().toUpperCase());
						while(rset.next()){
							datatype =  rset.getString("data_type");
							
						}
				}
				
				
				if(datatype.contains("NUMBER")){
				
					strFilter += sTable + "." + filter.getDbColumn();
					strFilter += " NOT IN (" + numericList(filter.getValue()) + ")";	
					
					
				}
			    
				if(datatype.contains("DATE")){
					
					strFilter += " TO_DATE(" + sTable + "." + filter.getDbColumn()+",'dd-mm-yy')";
					strFilter += " NOT IN ('" + escapeLiteral(filter.getValue()) + "')";	
					
				}	
				
				if(datatype.contains("VARCHAR2")){
							
					strFilter += sTable + "." + filter.getDbColumn();					
					strFilter +=" NOT IN ('" + escapeLiteral(filter.getValue()) + "')";			
				}
			}

			if(flagDoc)
			{
				// Closes the parenthesis opened by the document prefix. The source-type case below
				// closes its own prefix the same way.
				strFilter += " )";
			}
			
			if(flagsourcetype)
			{
				strFilter += " )";
			}
			
			// The closing bracket and the AND/OR connector go last, so the next filter's text
			// follows the connector directly.
			if(!filter.getClosingBracket().equals(null))
				strFilter += " " + filter.getClosingBracket();
			
			if(!filter.getAndOr().equals(null))
			strFilter += " " + filter.getAndOr();
			
			
			if(flagDoc)
			{
				// Document filters register "TB_DOCUMENT_DATA TDn" as the FROM entry and the bare
				// alias as the join entry. Other filters register their table name in both maps.
				tblName = "TB_DOCUMENT_DATA " + sTable;
			}
			else
				tblName = sTable ;
					
			// for from clause tables ...for where clause
			if(!hashTab.containsValue(tblName.trim()))
			{
				int size = hashTab.size();
				size++;
				hashTab.put(size,tblName.trim());
			}
			
			// for from clause tables ..for join clause
			if(!hashjoin.containsValue(sTable.trim()))
			{
				int size = hashjoin.size();
				size++;
				hashjoin.put(size,sTable.trim());
			}
			
			// The flags are declared outside the loop, so they must be cleared here or the next
			// filter would repeat the prefix and closing parenthesis.
			flagDoc = false;
			flagsourcetype = false;			
		  }// while end
		
		// Example for a product NUMBER filter AMOUNT > 100 with brackets ( and ) and connector
		// AND: " (  P.AMOUNT > 100 ) AND", where P is the product table name.
		return strFilter;
	}
	
	
		
		/**
		 * Writes a product's grouping fields under the product's record id, choosing the table and
		 * id rule from the action and status as in saveProduct. After each group row it saves the
		 * group's values and ranges, which refer to the group id. The method returns 1.
		 */
		public int saveGroup(List<PAReportGroupEntity> groupEntity,int rproductId,int productId,	String status, String action)throws Exception {

			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance()
					.getDataSource());
			
			ListIterator<PAReportGroupEntity> iterator = groupEntity.listIterator();
			if (m_iwLog.isDebugEnabled())
			m_iwLog.debug("Inside save : saveGroup()");

			while (iterator.hasNext()) {
				PAReportGroupEntity group = iterator.next();

				// General groups are stored with category id -1 and product groups with the
				// product id, so every insert below can parse FldCatID as an int. Document groups
				// must already carry a numeric id.
				if (group.getFldCatName().equalsIgnoreCase("General")) {
					group.setFldCatID("-1");
				}
				if (group.getFldCatName().equalsIgnoreCase("Product")) {
					group.setFldCatID(productId + "");
				}
				
				
				
				if (action.equalsIgnoreCase("AUTHORIZE")&& status.equalsIgnoreCase("true")) {
					if (m_iwLog.isDebugEnabled())
						m_iwLog.debug("if (action.equalsIgnoreCase(AUTHORIZE) && status.equalsIgnoreCase(true))");

					// createSelectStatement returns the value condition, the group-by expression
					// and the generic "-ALL-" template stored on the master group row. It also
					// registers the group's table in hashTab and hashjoin.
					HashMap hm=createSelectStatement(group);
					group.setStmtVal(hm.get("ValueCondition").toString());
					group.setStmtGroupBy(hm.get("GroupByQuery").toString());
					group.setGenericStmt(hm.get("GenericVal").toString());
					jdbct.update("INSERT INTO " + mSchemaName+ "TB_PARPT_PRODDTL_GROUP_MASTER (RECORDID, DTL_RECORDID, FIELDCATEGORY, FIELDCATID, FIELDID, FIELDNAME, FIELDTYPE, DBCOLUMN, GROUPTYPE,STMTVAL,GROUP_ON,GENERICSTMT) VALUES (? ,"+rproductId+", ?, ?, ?, ?, ?, ?, ?, ?,? ,?)",
									new Object[] {group.getGroupID(),group.getFldCatName(),Integer.parseInt(group.getFldCatID()),group.getFieldId(),group.getFieldName(),
													group.getFieldType(),group.getDbColumn(),group.getGroupType(),group.getStmtVal(),group.getStmtGroupBy(),group.getGenericStmt()});
					
				}else if(action.equalsIgnoreCase("Reject")){
					jdbct.update("INSERT INTO " + mSchemaName+ "TB_PARPT_PRODDTL_GROUP_HISTORY (RECORDID, DTL_RECORDID, FIELDCATEGORY, FIELDCATID, FIELDID, FIELDNAME, FIELDTYPE, DBCOLUMN, GROUPTYPE) VALUES (? ,"+rproductId+", ?, ?, ?, ?, ?, ?, ?)",
							new Object[] {group.getGroupID(),group.getFldCatName(),Integer.parseInt(group.getFldCatID()),group.getFieldId(),group.getFieldName(),
											group.getFieldType(),group.getDbColumn(),group.getGroupType()});
				}
				else if(action.equalsIgnoreCase("MODIFY")&& status.equalsIgnoreCase("true")){
					// Sequence type 4 reads SEQ_PA_GROUP_ID. The new id is written back to the
					// group before saveValue and saveRange use it as GROUPDTLID.
					int groupId = getNextRequestSeqenceID(4);
					group.setGroupID(groupId);
					if (m_iwLog.isDebugEnabled())
						m_iwLog.debug("else if (action.equalsIgnoreCase(MODIFY) && status.equalsIgnoreCase(true))");

					jdbct.update("INSERT INTO " + mSchemaName+ "TB_PARPT_PRODDTL_GROUP_WORK (RECORDID, DTL_RECORDID, FIELDCATEGORY, FIELDCATID, FIELDID, FIELDNAME, FIELDTYPE, DBCOLUMN, GROUPTYPE) VALUES ("+group.getGroupID()+","+rproductId+", ?, ?, ?, ?, ?, ?, ?)",
							new Object[] {group.getFldCatName(),Integer.parseInt(group.getFldCatID()),group.getFieldId(),group.getFieldName(),
											group.getFieldType(),group.getDbColumn(),group.getGroupType()});

				}
				else if(action.equalsIgnoreCase("DELETE") && status.equalsIgnoreCase("true"))
				{
					if (m_iwLog.isDebugEnabled())
						m_iwLog.debug("else if (action.equalsIgnoreCase(DELETE) && status.equalsIgnoreCase(true))");

					// The pending delete copy keeps the current group id, so its values and ranges
					// still point at the same group id.
					jdbct.update("INSERT INTO " + mSchemaName+ "TB_PARPT_PRODDTL_GROUP_WORK (RECORDID, DTL_RECORDID, FIELDCATEGORY, FIELDCATID, FIELDID, FIELDNAME, FIELDTYPE, DBCOLUMN, GROUPTYPE) VALUES ("+group.getGroupID()+","+rproductId+", ?, ?, ?, ?, ?, ?, ?)",
							new Object[] {group.getFldCatName(),Integer.parseInt(group.getFldCatID()),group.getFieldId(),group.getFieldName(),
											group.getFieldType(),group.getDbColumn(),group.getGroupType()});
				}
				else if(action.equalsIgnoreCase("MODIFY")&& !status.equalsIgnoreCase("true"))
				{
					int groupId = getNextRequestSeqenceID(4);
					group.setGroupID(groupId);
					if (m_iwLog.isDebugEnabled())
						m_iwLog.debug("else if (action.equalsIgnoreCase(MODIFY) && !status.equalsIgnoreCase(true))");

					
					jdbct.update("INSERT INTO " + mSchemaName+ "TB_PARPT_PRODDTL_GROUP_WORK (RECORDID, DTL_RECORDID, FIELDCATEGORY, FIELDCATID, FIELDID, FIELDNAME, FIELDTYPE, DBCOLUMN, GROUPTYPE) VALUES ("+groupId+","+rproductId+", ?, ?, ?, ?, ?,?,?)",
							new Object[] {group.getFldCatName(),Integer.parseInt(group.getFldCatID()),group.getFieldId(),group.getFieldName(),
											group.getFieldType(),group.getDbColumn(),group.getGroupType()});

				} else {
					
					int groupId = getNextRequestSeqenceID(4);
					group.setGroupID(groupId);
					if (m_iwLog.isDebugEnabled())
						m_iwLog.debug("INSERT INTO TB_PARPT_PRODDTL_GROUP_WORK (RECORDID, DTL_RECORDID, FIELDCATEGORY, FIELDCATID, FIELDID, FIELDNAME, FIELDTYPE, DBCOLUMN, GROUPTYPE) VALUES ("+groupId+","+rproductId+", ?, ?, ?, ?, ?, ?, ?)");

					jdbct.update("INSERT INTO " + mSchemaName+ "TB_PARPT_PRODDTL_GROUP_WORK (RECORDID, DTL_RECORDID, FIELDCATEGORY, FIELDCATID, FIELDID, FIELDNAME, FIELDTYPE, DBCOLUMN, GROUPTYPE) VALUES ("+groupId+","+rproductId+", ?, ?, ?, ?, ?, ?, ?)",
							new Object[] {group.getFldCatName(),Integer.parseInt(group.getFldCatID()),group.getFieldId(),group.getFieldName(),
											group.getFieldType(),group.getDbColumn(),group.getGroupType()});
				}
				
				

				// Both calls read group.getGroupID(), so they must follow the branch above that
				// may have replaced it.
				saveValue(group, status, action);
				saveRange(group, status, action);

			}

			if (m_iwLog.isDebugEnabled())
				m_iwLog.debug("Exit save : saveGroup()");

			return 1;

		}
	
	/**
	 * Resolves a group's table, column and data type the same way createWhereStatement does for
	 * filters, and registers the table. It then asks createValue for the value condition and the
	 * generic template and returns them under ValueCondition, GenericVal and GroupByQuery.
	 * Example: general field -8 gives GroupByQuery " OW_AUDIT_TABLE.USERID".
	 */
	public HashMap createSelectStatement(PAReportGroupEntity group) throws Exception
	{
		boolean                               flagsourcetype = false;
		JdbcTemplate                          jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
		StringBuffer                          str = new StringBuffer();
		String                                strType = new String();
		String                                sTable = ""; 	
		StringBuffer	                      groupBy = new StringBuffer();
		boolean								  flagDoc = false;
		String								  strTable= "";
		String                                strChkDoc = "";
		String                                stab = "";
		
		if(group.getFldCatName().equalsIgnoreCase("Product"))
		{
			sTable = " " + gProdDocTableName;
			stab = sTable ;
			
		}
		else if(group.getFldCatName().equalsIgnoreCase("General"))
		{
			if(group.getFieldId() == -1)
			{
			sTable = " OW_AUDIT_TABLE";
			group.setDbColumn("WORKITEMID");
			strType = "NUMBER";
			}
			if(group.getFieldId() == -8)
			{
			sTable = " OW_AUDIT_TABLE";
			group.setDbColumn("USERID");
			strType = "VARCHAR2";
			}
			if(group.getFieldId() == -33)
			{
			sTable = " " + gProdDocTableName;
			group.setDbColumn("ACTION");
			strType = "VARCHAR2";
			}
			if(group.getFieldId() == -16)
			{
			sTable = " OW_PROCESS_INTRODUCE";
			group.setDbColumn("USERDATE");
			strType = "DATE";
			}
			if(group.getFieldId() == -19)
			{
			sTable = " OW_PROCESS_INTRODUCE";
			group.setDbColumn("BUSINESSDATE");
			strType = "DATE";
			}
			if(group.getFieldId() == -24)
			{
			sTable = " OW_AUDIT_TABLE";
			group.setDbColumn("USERDATE");
			strType = "DATE";
			}
			if(group.getFieldId() == -29)
			{
			sTable = " OW_WORKITEM";
			group.setDbColumn("SOURCECODE");
			strType = "SOURCECODE";
			}
			if(group.getFieldId() == -30)
			{
			flagsourcetype = true;
			sTable = " OW_SOURCE";
			group.setDbColumn("SOURCETYPE");
			strType = "VARCHAR2";
			strChkDoc =  " ("+ gProdDocTableName+".WORKITEMID=OW_WORKITEM.WORKITEMID AND "+
						" OW_WORKITEM.SOURCECODE= OW_SOURCE.SOURCECODE AND  ";
			}
			if(group.getFieldId() == -35)
			{
			sTable = " OW_WORKITEM";
			group.setDbColumn("PRIORITY");
			strType = "NUMBER";	
			}
		
			stab = sTable ;
		}
		else
		{
			flagDoc = true;
			// A document group uses its alias when one exists; the DOCTYPE_ID guard is built
			// either way, and the type lookup always reads TB_DOCUMENT_DATA.
			if (hashDocument.containsKey(Integer.parseInt(group.getFldCatID()))) {
				sTable = (String) hashDocument.get(Integer.parseInt(group.getFldCatID()));
				stab = "TB_DOCUMENT_DATA" ;
			}
			else
			{
			stab = "TB_DOCUMENT_DATA" ;
			}
			
			strChkDoc = 	" ( " + sTable + ".DOCTYPE_ID="+group.getFldCatID()+" AND ";
		}
	
		if(flagDoc)
		{
			strTable  = "TB_DOCUMENT_DATA "+sTable;
		}
		else
		{
			strTable = sTable;
		}
		
		
		// Each new table is added under key size()+1, keeping hashTab's keys dense from 1 as
		// saveProduct expects.
		if(!hashTab.containsValue(strTable.trim()))
		{
			int size = hashTab.size();
			size = size + 1;
			hashTab.put(size,strTable.trim());
		}
		
		if(!hashjoin.containsValue(sTable.trim()))
		{
			int size = hashjoin.size();
			size = size + 1;
			hashjoin.put(size,sTable.trim());
		}
		if(!group.getFldCatName().equalsIgnoreCase("General"))
		{
			// Only non-general groups take their type from the catalog; general groups keep the
			// type set by the field-id mapping above.
			String							str1 = new String();
			str1 = "select column_name, data_type from all_tab_cols where table_name = ? and column_name = ?";
		    SqlRowSet	rset = jdbct.queryForRowSet(str1, new Object[] { stab.trim(), group.getDbColumn().toUpperCase() });
			while(rset.next())
			{
				strType = rset.getString("data_type");
			}
		}
		HashMap hm = new HashMap();
		
		hm.put("ValueEntities",group.getValueArray());
		hm.put("DataType",strType);
		hm.put("TableName",sTable);
		hm.put("DBColumn",group.getDbColumn());
		if(flagDoc)
		{
			// The "doc" key signals createValue to wrap both statements in the guard prefix and a
			// closing parenthesis.
			hm.put("doc",strChkDoc);
		}
		if(flagsourcetype)
		{
			hm.put("doc",strChkDoc);
		}
		
		HashMap hashstmt = createValue(hm);
		
		groupBy.append(sTable);
		groupBy.append(".");
		groupBy.append(group.getDbColumn());
		
		HashMap hashresult = new HashMap();
		hashresult.put("GroupByQuery",groupBy.toString());
		hashresult.put("ValueCondition",hashstmt.get("FinalVal").toString());
		hashresult.put("GenericVal",hashstmt.get("GenericVal").toString());
		
		flagDoc = false;
		flagsourcetype = false;
		
		return hashresult;
	}
	
	/**
	 * Builds two condition strings for one grouped column. FinalVal is an IN list of the values
	 * flagged Specific, and it is empty when there are none. GenericVal always compares the column
	 * with the literal marker -ALL-. Both are wrapped in the "doc" prefix when one is given.
	 * Example for VARCHAR2 column OW_AUDIT_TABLE.USERID with u1 and u2 (spacing aside): FinalVal
	 * "OW_AUDIT_TABLE.USERID IN ('u1', 'u2')" and GenericVal "OW_AUDIT_TABLE.USERID = '-ALL-'".
	 */
	public HashMap createValue(HashMap hashParam) throws Exception
	{
		String strType = new String();
		StringBuffer strFinalVal = new StringBuffer();
		StringBuffer strVal  = new StringBuffer();
		List<PAReportValueEntity> valEntList = (List<PAReportValueEntity>) hashParam.get("ValueEntities");
		ListIterator<PAReportValueEntity> itV = valEntList.listIterator();
		strType = (String) hashParam.get("DataType");
		String sTable = (String) hashParam.get("TableName");;
		String strchk = "";
		boolean flagDoc = false;
		if(hashParam.containsKey("doc"))
		{
			strchk = hashParam.get("doc").toString();
			flagDoc = true;
		}

		String dbColumn = (String) hashParam.get("DBColumn");
		
		StringBuffer strGeneric = new StringBuffer();
				
		Boolean valFlag = false;
		while(itV.hasNext())
		{
			PAReportValueEntity valueEntity = itV.next();
			// A separator is added before every entry after the first, including entries that are
			// not Specific.
			if(strVal.length() > 0) strVal.append(",");
			
			if(valueEntity.getValueFlag().equalsIgnoreCase("Specific"))
			{
				valFlag = true;
				// The type test ignores case, so the catalog's DATE matches "Date". An empty type
				// is treated like VARCHAR2 and the value is quoted.
				if(strType.equalsIgnoreCase("Date"))
				{
					
					strVal.append(" to_date(" );
					strVal.append("'"+escapeLiteral(valueEntity.getValue())+"'");
					strVal.append(", 'dd-mm-yy') "  );
					strVal.append(" " );
				}	
				if(strType.equalsIgnoreCase("NUMBER"))
				{
					// The number is parsed with BigDecimal and written in plain form, so " 1e3 "
					// becomes 1000. A non-numeric value throws NumberFormatException out of the
					// save.
					strVal.append(new BigDecimal(String.valueOf(valueEntity.getValue()).trim()).toPlainString());
					strVal.append(" " );
				}	
				if(strType.equalsIgnoreCase("VARCHAR2") || "".equals(strType))
				{
					strVal.append(" '");
					strVal.append(escapeLiteral(valueEntity.getValue()));
					strVal.append("' ");
				}
			}
			
		}
		if(valFlag)
		{
			if(flagDoc)
			{	    strFinalVal.append(" ");
				    strFinalVal.append(strchk);
					strFinalVal.append(" ");
			}
			if(strType.equalsIgnoreCase("Date"))
			{
				strFinalVal.append("to_date(" );
				strFinalVal.append( sTable+"."+dbColumn);
				strFinalVal.append(", 'dd-mm-yy') IN " );	
				strFinalVal.append(" (" );
				strFinalVal.append(strVal);
				strFinalVal.append(" ) ");
			}	
			if(strType.equalsIgnoreCase("NUMBER"))
			{
				strFinalVal.append(sTable+"."+dbColumn);
				strFinalVal.append(" IN " ); 	
				strFinalVal.append(" (" );
				strFinalVal.append(strVal);
				strFinalVal.append(" ) ");
			}	
			if(strType.equalsIgnoreCase("VARCHAR2") || "".equals(strType))
			{
			    strFinalVal.append(" "+sTable+"."+dbColumn+" ");
				strFinalVal.append(" IN "); 	
				strFinalVal.append(" ("); 
				strFinalVal.append(strVal); 
				strFinalVal.append(" ) ");
			}

			if(flagDoc)
			{
				strFinalVal.append(" )  " );
			}
		}
		if(flagDoc)
		{	    strGeneric.append(" ");
			    strGeneric.append(strchk);
				strGeneric.append(" ");
		}

		// The generic template is built even when no value is Specific, so every authorized group
		// carries one.
		if(strType.equalsIgnoreCase("Date"))
		{
			strGeneric.append("to_date(" );
			strGeneric.append(sTable+"."+dbColumn);
			strGeneric.append(", 'dd-mm-yy') = " );
			strGeneric.append(" to_date(" );
			strGeneric.append("'"+"-ALL-"+"'");
			strGeneric.append(", 'dd-mm-yy') "  );
			strGeneric.append(" " );
		}
				
		if(strType.equalsIgnoreCase("NUMBER"))
		{
			strGeneric.append(sTable+"."+dbColumn);
		    strGeneric.append(" " );		
			strGeneric.append(" =");	
		    strGeneric.append( "-ALL-");
		    strGeneric.append( "  ");
		}	
		if(strType.equalsIgnoreCase("VARCHAR2") || "".equals(strType))
		{
			strGeneric.append(" "+sTable+"."+dbColumn+" ");		
			strGeneric.append(" "  );
			strGeneric.append( " = '");
			strGeneric.append( "-ALL-");
			strGeneric.append( "' ");
		}

		if(flagDoc)
		{
			strGeneric.append(" )  " );
		}
		
		HashMap hm = new HashMap();
		hm.put("GenericVal",strGeneric.toString());
		hm.put("FinalVal",strFinalVal.toString());
		
		return hm;
	}
	
	/**
	 * Doubles single quotes so the value stays one SQL string literal: O'Neil becomes O''Neil. A
	 * null value becomes the text null.
	 */
	private static String escapeLiteral(Object value)
	{
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * Writes a group's ranges under the group id, which is placed directly in the SQL text. Each
	 * range also gets a caption header row in a TB_MULTILANG table, chosen by the same action and
	 * status rules, with ENTITY_NAME PARANGE, followed by its language rows through saveMulitlang.
	 * On AUTHORIZE with "true" it first builds the range condition. The method returns 0.
	 */
	public int saveRange(PAReportGroupEntity group, String status, String action) throws Exception {
		List<PAReportRangeEntity> rangeEntity = group.getRangeArray();
		int groupID = group.getGroupID();
		String str = "";
		int rangeId;
		int val = 0;
		HashMap hm = new HashMap();
		JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
		if (m_iwLog.isDebugEnabled())
			m_iwLog.debug("Inside save : saveRange()");
		ListIterator<PAReportRangeEntity> it = rangeEntity.listIterator();
		while (it.hasNext()) {
			PAReportRangeEntity range = it.next();
			if (action.equalsIgnoreCase("AUTHORIZE") && status.equalsIgnoreCase("true")) {
				if (m_iwLog.isDebugEnabled())
					m_iwLog.debug("if (action.equalsIgnoreCase(AUTHORIZE) && status.equalsIgnoreCase(true))");
				
				HashMap hmrange = new HashMap();
				hmrange.put("RANGE", range);
				hmrange.put("GROUP", group);
				// The condition is stored in RCONDITION on the master row; see createRangeStmt for
				// its shape.
				range.setRcondition(createRangeStmt(hmrange).toString());
											
				val = jdbct
						.update("INSERT INTO "+mSchemaName+"TB_PARPT_RANGE_MASTER (RECORDID, GROUPDTLID, CAPTON, RFROM, RTO, SPT,MULTILANG,RCONDITION) VALUES (?,"
								+ groupID + ",?,?,?,?,?,?)",
								new Object[] { range.getRangeID(), range.getCaption(), range.getFrom(), range.getTo(), range.getSpt(), range.getMultilang(), range.getRcondition() });
				// The caption header is keyed by the range's multilang id, with the range id as
				// ELEMENT_ID. Its MAKER_DATE and AUTHORISED_DATE are both set to sysdate.
				val = jdbct.update("INSERT INTO "+mSchemaName+"TB_MULTILANG_MASTER (RECORD_ID,ELEMENT_ID,ENTITY_NAME ,ENTITY_PROPERTY,MAKER_ID,MAKER_DATE,AUTHORISER_ID,AUTHORISED_DATE,PRODUCT_DOCTYPE_ID,PRODUCT_DOCTYPE_FLAG) values ( ?, ?, 'PARANGE', 'CAPTION',?,sysdate,?,sysdate,?,?)",
												new Object[] { range.getMultilang(), range.getRangeID(), range.getMakerId(), range.getAuthoriserId(), range.getProductDoctypeId(), range.getProductDoctypeFlag() });
			} else if (action.equalsIgnoreCase("Reject")) {
				val = jdbct
						.update("INSERT INTO "+mSchemaName+"TB_PARPT_RANGE_HISTORY (RECORDID, GROUPDTLID, CAPTON, RFROM, RTO, SPT,MULTILANG) VALUES (?,"
								+ groupID + ",?,?,?,?,?)",
								new Object[] { range.getRangeID(), range.getCaption(), range.getFrom(), range.getTo(), range.getSpt(), range.getMultilang() });
				val = jdbct.update("INSERT INTO "+mSchemaName+"TB_MULTILANG_HISTORY (RECORD_ID,ELEMENT_ID,ENTITY_NAME ,ENTITY_PROPERTY ,ACTION,ACTION_STATUS,MAKER_ID,MAKER_DATE,AUTHORISER_ID,AUTHORISED_DATE,PRODUCT_DOCTYPE_ID,PRODUCT_DOCTYPE_FLAG) values ( ?, ?, 'PARANGE', 'CAPTION', ?,?,?,sysdate,?,sysdate,?,?)",
						new Object[] { range.getMultilang(), range.getRangeID(), action, status, range.getMakerId(), range.getAuthoriserId(), range.getProductDoctypeId(), range.getProductDoctypeFlag() });
			} else if (action.equalsIgnoreCase("MODIFY") && status.equalsIgnoreCase("true")) {
				if (m_iwLog.isDebugEnabled())
					m_iwLog.debug("else if (action.equalsIgnoreCase(MODIFY) && status.equalsIgnoreCase(true))");		
				// Type 6 reads SEQ_PA_VALRANGE_ID, which saveValue also draws from, and type 8
				// reads SEQ_MULTILANG_WORK for the caption id. Both ids are written back before
				// the inserts and before saveMulitlang uses them.
				rangeId = getNextRequestSeqenceID(6);
				range.setRangeID(rangeId);
				rangeId = getNextRequestSeqenceID(8);
				range.setMultilang(rangeId);
				val = jdbct
						.update("INSERT INTO "+mSchemaName+"TB_PARPT_RANGE_WORK (RECORDID, GROUPDTLID,CAPTON,  RFROM, RTO, SPT,MULTILANG) VALUES (?,"
								+ groupID + ",?,?,?,?,?)",
								new Object[] { range.getRangeID(), range.getCaption(), range.getFrom(), range.getTo(), range.getSpt(), range.getMultilang() });
				val = jdbct.update("INSERT INTO "+mSchemaName+"TB_MULTILANG_WORK (RECORD_ID,ELEMENT_ID,ENTITY_NAME ,ENTITY_PROPERTY ,ACTION,MAKER_ID,MAKER_DATE,PRODUCT_DOCTYPE_ID,PRODUCT_DOCTYPE_FLAG) values ( ?, ?, 'PARANGE', 'CAPTION', ?,?,sysdate,?,?)",
						new Object[] { range.getMultilang(), range.getRangeID(), action, range.getMakerId(), range.getProductDoctypeId(), range.getProductDoctypeFlag() });
			} else if (action.equalsIgnoreCase("DELETE") && status.equalsIgnoreCase("true")) {
				if (m_iwLog.isDebugEnabled())
					m_iwLog.debug("else if (action.equalsIgnoreCase(DELETE) && status.equalsIgnoreCase(true))");
				val = jdbct
						.update("INSERT INTO "+mSchemaName+"TB_PARPT_RANGE_WORK (RECORDID, GROUPDTLID,CAPTON,  RFROM, RTO, SPT,MULTILANG) VALUES (?,"
								+ groupID + ",?,?,?,?,?)",
								new Object[] { range.getRangeID(), range.getCaption(), range.getFrom(), range.getTo(), range.getSpt(), range.getMultilang() });
				val = jdbct.update("INSERT INTO "+mSchemaName+"TB_MULTILANG_WORK (RECORD_ID,ELEMENT_ID,ENTITY_NAME ,ENTITY_PROPERTY ,ACTION,MAKER_ID,MAKER_DATE,PRODUCT_DOCTYPE_ID,PRODUCT_DOCTYPE_FLAG) values ( ?, ?, 'PARANGE', 'CAPTION', ?,?,sysdate,?,?)",
						new Object[] { range.getMultilang(), range.getRangeID(), action, range.getMakerId(), range.getProductDoctypeId(), range.getProductDoctypeFlag() });
			} else if (action.equalsIgnoreCase("MODIFY") && !status.equalsIgnoreCase("true")) {
				if (m_iwLog.isDebugEnabled())
					m_iwLog.debug("else if (action.equalsIgnoreCase(MODIFY) && !status.equalsIgnoreCase(true))");
				rangeId = getNextRequestSeqenceID(6);
				range.setRangeID(rangeId);
				rangeId = getNextRequestSeqenceID(8);
				range.setMultilang(rangeId);
				val = jdbct
						.update("INSERT INTO "+mSchemaName+"TB_PARPT_RANGE_WORK (RECORDID, GROUPDTLID,CAPTON,  RFROM, RTO, SPT,MULTILANG) VALUES (?,"
								+ groupID + ",?,?,?,?,?)",
								new Object[] { range.getRangeID(), range.getCaption(), range.getFrom(), range.getTo(), range.getSpt(), range.getMultilang() });
				val = jdbct.update("INSERT INTO "+mSchemaName+"TB_MULTILANG_WORK (RECORD_ID,ELEMENT_ID,ENTITY_NAME ,ENTITY_PROPERTY ,ACTION,MAKER_ID,MAKER_DATE,PRODUCT_DOCTYPE_ID,PRODUCT_DOCTYPE_FLAG) values ( ?, ?, 'PARANGE', 'CAPTION', ?,?,sysdate,?,?)",
						new Object[] { range.getMultilang(), range.getRangeID(), action, range.getMakerId(), range.getProductDoctypeId(), range.getProductDoctypeFlag() });
			} else {
				if (m_iwLog.isDebugEnabled())
					m_iwLog.debug("else INSERT INTO TB_PARPT_RANGE_WORK (RECORDID, GROUPDTLID, CAPTON, RFROM, RTO, SPT, MAKER_ID, MAKERDATE) VALUES (?,"
							+ groupID + ",?,?,?,?,?,sysdate)");
				rangeId = getNextRequestSeqenceID(6);
				range.setRangeID(rangeId);
				rangeId = getNextRequestSeqenceID(8);
				range.setMultilang(rangeId);
				val = jdbct
						.update("INSERT INTO "+mSchemaName+"TB_PARPT_RANGE_WORK (RECORDID, GROUPDTLID,CAPTON, RFROM, RTO, SPT,MULTILANG) VALUES (?,"
								+ groupID + ",?,?,?,?,?)",
								new Object[] { range.getRangeID(), range.getCaption(), range.getFrom(), range.getTo(), range.getSpt(), range.getMultilang() });
				val = jdbct.update("INSERT INTO "+mSchemaName+"TB_MULTILANG_WORK (RECORD_ID,ELEMENT_ID,ENTITY_NAME ,ENTITY_PROPERTY ,ACTION,MAKER_ID,MAKER_DATE,PRODUCT_DOCTYPE_ID,PRODUCT_DOCTYPE_FLAG ) VALUES ( ?, ?, 'PARANGE', 'CAPTION', ?,?,sysdate,?,?)",
						new Object[] { range.getMultilang(), range.getRangeID(), action, range.getMakerId(), range.getProductDoctypeId(), range.getProductDoctypeFlag() });
			}
			// The caption rows go under the range's current multilang id, so they follow whichever
			// id the branch above left on the range.
			hm.clear();
			hm.put("Entity", range.getLangArray());
			hm.put("Action", action);
			hm.put("Id", new Integer(range.getMultilang()));
			hm.put("Status", status);
			saveMulitlang(hm);
		}
		if (m_iwLog.isDebugEnabled())
			m_iwLog.debug("Exit save : saveRange()");
		return 0;
	}

		/**
		 * String variant of quoteLiteral; it throws NullPointerException on null, while the Object
		 * variant further down writes the text null.
		 */
		private static String quoteLiteral(String value) {
			return value.replace("'", "''");
		}

		/**
		 * Example: " 12.50 " gives 12.50 and "2E2" gives 200. A blank or non-numeric value throws
		 * NumberFormatException.
		 */
		private static String numericLiteral(String value) {
			return new BigDecimal(value.trim()).toPlainString();
		}

		/**
		 * Splits on commas and normalizes each part, so "1, 2" gives "1,2". One bad part throws
		 * for the whole list.
		 */
		private static String numericList(String value) {
			StringBuffer sb = new StringBuffer();
			for (String part : value.split(",")) {
				if (sb.length() > 0) sb.append(",");
				sb.append(numericLiteral(part));
			}
			return sb.toString();
		}
				
		/**
		 * Builds the condition text for one range of a group. Only DATE and NUMBER columns produce
		 * a comparison: a From that is empty or "0" gives "< To", a To that is empty or "0" gives
		 * "> From", and otherwise the condition is BETWEEN From AND To. Document and source-type
		 * groups are wrapped in their guard prefix. The group's table is registered for
		 * saveProduct. Example: a NUMBER column with From "10" and To "20" gives " P.COL  BETWEEN
		 * 10 AND  20 ".
		 */
		public StringBuffer createRangeStmt(HashMap hashParam) throws Exception {
			StringBuffer strVal = new StringBuffer();

			PAReportGroupEntity group = (PAReportGroupEntity) hashParam
					.get("GROUP");
			PAReportRangeEntity rangeEntity = (PAReportRangeEntity) hashParam
					.get("RANGE");
			String strChkDoc = "";
			boolean flagDoc = false;

			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance()
					.getDataSource());

			String colQuery;

			String strType = new String();
			
			String sTable = "";
			String stab = "";
			String strTable = "";
			
			boolean flagsourcetype =false;

			if (group.getFldCatName().equalsIgnoreCase("Product")) {
				// Unlike the other builders, the product table name is used here without a leading
				// space; the trim calls further down make the catalog lookup and table
				// registration work either way.
				sTable = gProdDocTableName;
				stab=sTable;
			}

			else if (group.getFldCatName().equalsIgnoreCase("General")) {

				if (group.getFieldId() == -1) {
					sTable = " OW_AUDIT_TABLE";
					group.setDbColumn("WORKITEMID");
					strType = "NUMBER";

				}
					if (group.getFieldId() == -8) {
						sTable = " OW_AUDIT_TABLE";
						group.setDbColumn("USERID");
						strType = "VARCHAR2";

					}
						if (group.getFieldId() == -33) {
							sTable = " " + gProdDocTableName;
							group.setDbColumn("ACTION");
							strType = "VARCHAR2";

						}
						if (group.getFieldId() == -16) {
							sTable = " OW_PROCESS_INTRODUCE";
							group.setDbColumn("USERDATE");
							strType = "DATE";

						}
						if (group.getFieldId() == -19) {
							sTable = " OW_PROCESS_INTRODUCE";
							group.setDbColumn("BUSINESSDATE");
							strType = "DATE";

						}
						if (group.getFieldId() == -24) {
						sTable = " OW_AUDIT_TABLE";
						group.setDbColumn("USERDATE");
						strType = "DATE";

						}
						if (group.getFieldId() == -29) {
						sTable = " OW_WORKITEM";
						group.setDbColumn("SOURCECODE");
						strType = "SOURCECODE";

					}
				if (group.getFieldId() == -30) {
					 flagsourcetype =true;
					sTable = " OW_SOURCE";
					group.setDbColumn("SOURCETYPE");
					strType = "VARCHAR2";
					strChkDoc = " ("+gProdDocTableName+".WORKITEMID=OW_WORKITEM.WORKITEMID AND "+" OW_WORKITEM.SOURCECODE= OW_SOURCE.SOURCECODE AND  ";

				}

				if (group.getFieldId() == -35) {
				sTable = " OW_WORKITEM";
				group.setDbColumn("PRIORITY");
				strType = "NUMBER";

				}

				stab = sTable;

			} else {
				 
				flagDoc = true;
			
				if (hashDocument.containsKey(Integer.parseInt(group
						.getFldCatID().toString()))) {
					sTable = (String) hashDocument.get(Integer.parseInt(group
							.getFldCatID().toString()));

					strChkDoc = " ( " + sTable + ".DOCTYPE_ID="
							+ group.getFldCatID() + " AND ";
					
					// The type is looked up in TB_DOCUMENT_DATA when an alias exists. Without one,
					// the column is qualified by TB_DOCUMENT_DATA itself.
					stab = "TB_DOCUMENT_DATA";
					}
				else
					sTable = " TB_DOCUMENT_DATA";
				
				

			}

			if (!group.getFldCatName().equalsIgnoreCase("General")) {
				colQuery = new String();
				colQuery = "select column_name, data_type from all_tab_cols where table_name = ?"
						+ " and column_name=?";

				SqlRowSet rset = jdbct.queryForRowSet(colQuery, new Object[] {
						stab.trim(), group.getDbColumn().toUpperCase() });

				while (rset.next()) {
					strType = rset.getString("data_type");
					}

			}
		
			// The guard prefix opens before the comparison, and the " ) " appended after it closes
			// it.
			if (flagDoc || flagsourcetype) {
				strVal.append(" ");
				strVal.append(strChkDoc);
				strVal.append(" ");
			}

			if (strType.equalsIgnoreCase("Date")) {

				// Only From is tested first, so a range with both ends empty or "0" yields "< To"
				// with To "0" or empty.
				if (rangeEntity.getFrom().equalsIgnoreCase("")
						|| rangeEntity.getFrom()
								.equalsIgnoreCase(null)|| rangeEntity.getFrom().equalsIgnoreCase("0")) {
					strVal.append("to_date(");
					strVal.append(" " + sTable + "." + group.getDbColumn()
							+ " ");
					// Dates are compared with both sides parsed as 'dd-mm-yy'; the bounds are
					// quoted through quoteLiteral.
					strVal.append(", 'dd-mm-yy') <  ");
					strVal.append(" to_date('");
					strVal.append(quoteLiteral(rangeEntity.getTo()));
					strVal.append("', 'dd-mm-yy') ");
					strVal.append("  ");
				} else {

					if (rangeEntity.getTo().equalsIgnoreCase("")
							|| rangeEntity.getTo()
									.equalsIgnoreCase(null)|| rangeEntity.getTo().equalsIgnoreCase("0")) {
						strVal.append("to_date(");
						strVal.append(" " + sTable + "."
								+ group.getDbColumn() + " ");
						strVal.append(", 'dd-mm-yy') >  ");
						strVal.append(" to_date('");
						strVal.append(quoteLiteral(rangeEntity.getFrom()));
						strVal.append("', 'dd-mm-yy') ");
						strVal.append("  ");

					} else {
						//between range
						strVal.append("to_date(");
						strVal.append(" " + sTable + "."
								+ group.getDbColumn() + " ");
						strVal.append(", 'dd-mm-yy') BETWEEN  ");
						strVal.append(" to_date('");
						strVal.append(quoteLiteral(rangeEntity.getFrom()));
						strVal.append("', 'dd-mm-yy') AND  ");
						strVal.append(" to_date('");
						strVal.append(quoteLiteral(rangeEntity.getTo()));
						strVal.append("', 'dd-mm-yy') ");
						strVal.append("  ");
					}

				}

			}
	
			if (strType.equalsIgnoreCase("NUMBER")) {
				if (rangeEntity.getFrom().equalsIgnoreCase("") || rangeEntity.getFrom().equalsIgnoreCase(null)|| rangeEntity.getFrom().equalsIgnoreCase("0")) {
					strVal.append(" " + sTable + "." + group.getDbColumn()
							+ " ");
					// Numeric bounds go through numericLiteral, so a From or To that is not a
					// number throws NumberFormatException out of the authorization.
					strVal.append(" < " + numericLiteral(rangeEntity.getTo()));

				} else {

					if (rangeEntity.getTo().equalsIgnoreCase("")
							|| rangeEntity.getTo()
									.equalsIgnoreCase(null)|| rangeEntity.getTo().equalsIgnoreCase("0")) {
						strVal.append(" " + sTable + "."
								+ group.getDbColumn() + " ");
						strVal.append(" > " + numericLiteral(rangeEntity.getFrom()));

					} else {
						//BETWEEN RANGE
						strVal.append(" " + sTable + "."
								+ group.getDbColumn() + " ");
						strVal.append(" BETWEEN ");
						strVal.append(numericLiteral(rangeEntity.getFrom()));
						strVal.append(" AND  ");
						strVal.append(numericLiteral(rangeEntity.getTo()));
						strVal.append(" ");
					}

				}

			}
	
	
			if (flagDoc || flagsourcetype) {

				strVal.append(" ) ");

			}
			if (flagDoc){
				strTable = "TB_DOCUMENT_DATA " + sTable;
				}
			else{
				strTable = sTable;
			}
			

			// The group's table is registered here as well, so a group reached only through its
			// ranges still appears in the product's table list and joins.
			if (!hashTab.containsValue(strTable.trim())) {
				int size = hashTab.size();
				size++;
				hashTab.put(size, strTable.trim());
			}
			if (!hashjoin.containsValue(sTable.trim())) {
				int size = hashjoin.size();
				size++;
				hashjoin.put(size, sTable.trim());
			}

			return strVal;

		}

		/**
		 * Writes the language rows for one caption id. It reads Entity (which must be an
		 * ArrayList, because it is cast to one), Action, Id and Status from the map, and inserts
		 * one row per language into the DETAIL table matching the action and status. The id is
		 * placed directly in the SQL text. The method returns 0.
		 */
		public int saveMulitlang(final HashMap hashparam) throws Exception {
			String action = (String) hashparam.get("Action");
			String status = (String) hashparam.get("Status");
			List<PAReportMultiLangEntity> langArray = new ArrayList<PAReportMultiLangEntity>();
			langArray = (ArrayList) hashparam
					.get("Entity");
			int multilangId = (Integer) hashparam.get("Id");
			ListIterator<PAReportMultiLangEntity> it = langArray.listIterator();
			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance()
					.getDataSource());

			int seq = 0;
			int val = 0;

			PAReportMultiLangEntity lang = new PAReportMultiLangEntity();

			while (it.hasNext()) {
				lang = it.next();

				if (action.equalsIgnoreCase("AUTHORIZE")
						&& status.equalsIgnoreCase("true")) {

					val = jdbct
							.update(
									"INSERT INTO "
											+ mSchemaName
											+ "TB_MULTILANG_DETAIL_MASTER(RECORD_ID , SEQ_NO , LANG_CODE , VALUE, MAKER_ID, MAKER_DATE, AUTHORISER_ID, AUTHORISED_DATE) VALUES("
											  + multilangId + "," + seq
											+ ",?,?,?,sysdate,?,sysdate)",
									new Object[] { lang.getLang_code(),
											lang.getValue(), lang.getMaker_Id(),
											lang.getAuthoriser_Id() });

				}
				else if (action.equalsIgnoreCase("Reject")) {
					val = jdbct
							.update(
									"INSERT INTO "
											+ mSchemaName
											+ "TB_MULTILANG_DETAIL_HISTORY (RECORD_ID , SEQ_NO , LANG_CODE , VALUE, ACTION,ACTION_STATUS,MAKER_ID, MAKER_DATE, AUTHORISER_ID, AUTHORISED_DATE) VALUES("
											  + multilangId + "," + seq
											+ ",?,?,?,?,?,sysdate,?,sysdate)",
									new Object[] { lang.getLang_code(),
											lang.getValue(), action, status,
											lang.getMaker_Id(),
											lang.getAuthoriser_Id() });
				}
				else if (action.equalsIgnoreCase("MODIFY")
						&& status.equalsIgnoreCase("true")) {
					// On the MODIFY, DELETE and final branches the sequence number is raised
					// before each insert, so three languages get SEQ_NO 1, 2 and 3. The AUTHORIZE
					// and Reject branches write the current value.
					seq++;
					val = jdbct
							.update(
									"INSERT INTO "
											+ mSchemaName
											+ "TB_MULTILANG_DETAIL_WORK (RECORD_ID , SEQ_NO , LANG_CODE , VALUE, ACTION, MAKER_ID, MAKER_DATE) VALUES("
											  + multilangId + "," + seq
											+ ",?,?,?,?,sysdate)",
									new Object[] { lang.getLang_code(),
											lang.getValue(), action,
											lang.getMaker_Id() });
				}
				else if (action.equalsIgnoreCase("DELETE")
						&& status.equalsIgnoreCase("true")) {
					seq++;
					val = jdbct
							.update(
									"INSERT INTO "
											+ mSchemaName
											+ "TB_MULTILANG_DETAIL_WORK (RECORD_ID , SEQ_NO , LANG_CODE , VALUE, ACTION, MAKER_ID, MAKER_DATE) VALUES("
											  + multilangId + "," + seq
											+ ",?,?,?,?,sysdate)",
									new Object[] { lang.getLang_code(),
											lang.getValue(), action,
											lang.getMaker_Id() });
				}

				else if (action.equalsIgnoreCase("MODIFY")
						&& !status.equalsIgnoreCase("true")) {
					seq++;
					val = jdbct
							.update(
									"INSERT INTO "
											+ mSchemaName
											+ "TB_MULTILANG_DETAIL_WORK (RECORD_ID , SEQ_NO , LANG_CODE , VALUE, ACTION, MAKER_ID, MAKER_DATE) VALUES("
											  + multilangId + "," + seq
											+ ",?,?,?,?,sysdate)",
									new Object[] { lang.getLang_code(),
											lang.getValue(), action,
											lang.getMaker_Id() });

				} else {
					seq++;
					val = jdbct
							.update(
									"INSERT INTO "
											+ mSchemaName
											+ "TB_MULTILANG_DETAIL_WORK (RECORD_ID , SEQ_NO , LANG_CODE , VALUE, ACTION, MAKER_ID, MAKER_DATE) VALUES("
											  + multilangId + "," + seq
											+ ",?,?,?,?,sysdate)",
									new Object[] { lang.getLang_code(),
											lang.getValue(), action,
											lang.getMaker_Id() });

				}

			}
			return 0;

		}

		/**
		 * Saves each workstep's stages, queues and sub-processes under the product record id
		 * passed in as productId. A workstep has no row of its own here. The method returns 0.
		 */
		public int saveWorkstep(List<PAReportWorkstepEntity> workStepEntity,
				int productId, String status, String action) throws Exception {
			int val = 0;
			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance()
					.getDataSource());
			ListIterator<PAReportWorkstepEntity> it = workStepEntity
					.listIterator();
			if (m_iwLog.isDebugEnabled())
				m_iwLog.debug("Inside save : saveWorkstep()");
			
			while (it.hasNext()) {
				PAReportWorkstepEntity workStep = it
						.next();
				saveStage(workStep.getStageArray(), productId, status,
						action);
				saveQueue(workStep.getQueueArray(), productId, status,
						action);
				saveSubProcess(workStep.getSubProcessArray(), productId,
						status, action);
			}
		

			
			if(m_iwLog.isDebugEnabled())
				m_iwLog.debug("Exit save : saveWorkstep()");
			
			return val;
		}

		/**
		 * Writes a product's stages as one JDBC batch under the product record id, which is placed
		 * directly in the SQL text. On AUTHORIZE with "true" each row keeps its id and stores its
		 * own one-stage condition in STMTSTAGE. On every other path, including Reject and DELETE,
		 * the setter draws a new id from SEQ_PA_STAGE_ID (type 10). The method returns 0.
		 */
		public int saveStage(final List<PAReportStageEntity> stageEntity, final int productId,
				final String status, final String action) throws Exception {

			String sql = "";
			if(m_iwLog.isDebugEnabled())
				m_iwLog.debug("Inside save : saveStage()");
			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance()
					.getDataSource());

			if (action.equalsIgnoreCase("AUTHORIZE")
					&& status.equalsIgnoreCase("true")) {
				if(m_iwLog.isDebugEnabled())
					m_iwLog.debug("if (action.equalsIgnoreCase(AUTHORIZE) && status.equalsIgnoreCase(true))");
				sql = "INSERT INTO "
						+ mSchemaName
						+ "TB_PARPT_STAGE_MASTER (RSTAGEID, VALUEFLAG, STAGEID, RPRODUCTID,STMTSTAGE) VALUES (?, ?, ?, "
						  + productId + ",?)";
			}else if (action.equalsIgnoreCase("Reject")) {
				sql = "INSERT INTO "
					+ mSchemaName
					+ "TB_PARPT_STAGE_HISTORY (RSTAGEID, VALUEFLAG, STAGEID, RPRODUCTID) VALUES (?, ?, ?, "
					  + productId + ")";
				
				}
			else if (action.equalsIgnoreCase("MODIFY")
					&& status.equalsIgnoreCase("true")) {
				if(m_iwLog.isDebugEnabled())
					m_iwLog.debug("else if (action.equalsIgnoreCase(MODIFY) && status.equalsIgnoreCase(true))");
					
				sql = "INSERT INTO "
						+ mSchemaName
						+ "TB_PARPT_STAGE_WORK (RSTAGEID, VALUEFLAG, STAGEID, RPRODUCTID) VALUES (?, ?, ?, "
						  + productId + ")";

			} else if (action.equalsIgnoreCase("DELETE")
					&& status.equalsIgnoreCase("true")) {
				if(m_iwLog.isDebugEnabled())
					m_iwLog.debug("else if (action.equalsIgnoreCase(DELETE) && status.equalsIgnoreCase(true))");
				
				sql = "INSERT INTO "
						+ mSchemaName
						+ "TB_PARPT_STAGE_WORK (RSTAGEID, VALUEFLAG, STAGEID, RPRODUCTID) VALUES (?, ?, ?, "
						  + productId + ")";
			} else if (action.equalsIgnoreCase("MODIFY")
					&& !status.equalsIgnoreCase("true")) {

				sql = "INSERT INTO "
						+ mSchemaName
						+ "TB_PARPT_STAGE_WORK (RSTAGEID, VALUEFLAG, STAGEID, RPRODUCTID) VALUES (?, ?, ?, "
						  + productId + ")";
				if(m_iwLog.isDebugEnabled())
					m_iwLog.debug("else if (action.equalsIgnoreCase(MODIFY) && !status.equalsIgnoreCase(true))");
			
			} else {
				if(m_iwLog.isDebugEnabled())
					m_iwLog.debug("INSERT INTO "
							+ mSchemaName
							+ "TB_PARPT_STAGE_WORK (RSTAGEID, VALUEFLAG, STAGEID, RPRODUCTID) VALUES (?, ?, ?, "
							  + productId + ")");
				sql = "INSERT INTO "
						+ mSchemaName
						+ "TB_PARPT_STAGE_WORK (RSTAGEID, VALUEFLAG, STAGEID, RPRODUCTID) VALUES (?, ?, ?, "
						  + productId + ")";
			}

			jdbct
					.batchUpdate(sql, new BatchPreparedStatementSetter() {
						public void setValues(PreparedStatement ps, int i)
								throws SQLException {
							PAReportStageEntity stage = stageEntity
									.get(i);
							if (action.equalsIgnoreCase("AUTHORIZE")
										&& status.equalsIgnoreCase("true")) {
								
								HashMap hm = new HashMap();
								
								List<PAReportStageEntity> stageEnt = new ArrayList<PAReportStageEntity>();
								stageEnt.add(stage);
								
								hm.put("Stage", stageEnt);
								// The stage is wrapped in a one-element list so createStageSelect
								// yields its condition alone. Example: Specific stage 12 gives "
								// OW_AUDIT_TABLE.INITIALTASKID  IN  (12  ) ".
								stage.setStmtStage(createStageSelect(hm).toString());
								ps.setString(4, stage.getStmtStage());
								}
							else if (action.equalsIgnoreCase("MODIFY")
										&& status.equalsIgnoreCase("true")) {
								int valueId = getNextRequestSeqenceID(10);
								stage.setRstageId(valueId);
							}else if (action.equalsIgnoreCase("MODIFY")
										&& !status.equalsIgnoreCase("true")) {
									int valueId = getNextRequestSeqenceID(10);
									stage.setRstageId(valueId);
								}
							else{
								int valueId = getNextRequestSeqenceID(10);
							stage.setRstageId(valueId);
							}
					

							// RSTAGEID, VALUEFLAG and STAGEID take positions 1 to 3; position 4
							// exists only in the MASTER statement.
							ps.setLong(1, stage.getRstageId());
							ps.setString(2, stage.getValueFlag());
							ps.setInt(3, stage.getStageId());

							
						}

						public int getBatchSize() {
							return stageEntity.size();
						}
					});

			if(m_iwLog.isDebugEnabled())
				m_iwLog.debug("Exit save : saveValue()");
			
			return 0;
		
		}

  /**
   * Save the given queue details in the database
   *
   * @return always 0.
   * @throws Exception
   */

  public int saveQueue(final List<PAReportQueueEntity> queueEntity, final int productId, final String status,
                       final String action
  ) throws Exception {
    // Queue counterpart of saveStage. MASTER rows keep their ids and store a one-queue condition
    // in STMTQUERY; every other path draws a new id from SEQ_PA_QUEUE_ID (type 11). The product
    // record id is placed directly in the SQL text, and the method returns 0.
    String str = "";
    if (m_iwLog.isDebugEnabled()) {
      m_iwLog.debug("Inside save : saveStage()");
    }
    JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());

    if (action.equalsIgnoreCase("AUTHORIZE") && status.equalsIgnoreCase("true")) {
      if (m_iwLog.isDebugEnabled()) {
        m_iwLog.debug("if (action.equalsIgnoreCase(AUTHORIZE) && status.equalsIgnoreCase(true))");
      }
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

    jdbct.batchUpdate(str, new BatchPreparedStatementSetter() {

      public void setValues(PreparedStatement ps, int i) throws SQLException {
        PAReportQueueEntity queue = queueEntity.get(i);
        if (action.equalsIgnoreCase("AUTHORIZE") && status.equalsIgnoreCase("true")) {
          HashMap hm = new HashMap();
          List<PAReportQueueEntity> queueEnt = new ArrayList<PAReportQueueEntity>();
          queueEnt.add(queue);
          hm.put("Queue", queueEnt);
          // Example: Specific queue 3 gives " OW_AUDIT_TABLE.INITIALQUEUEID  IN  (3  ) ", while a
          // queue not flagged Specific gives " All ".
          queue.setStmtquery(createQueueSelect(hm).toString());
          ps.setString(4, queue.getStmtquery());
        } else if (action.equalsIgnoreCase("MODIFY") && status.equalsIgnoreCase("true")) {
          int valueId = getNextRequestSeqenceID(11);
          queue.setRqueueId(valueId);
        } else if (action.equalsIgnoreCase("MODIFY") && !status.equalsIgnoreCase("true")) {
          int valueId = getNextRequestSeqenceID(11);
          queue.setRqueueId(valueId);
        } else {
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
    // Writes a product's sub-processes together with a caption header row, named PASUBPROCESS, in
    // the matching TB_MULTILANG table. It follows the same id rules as saveRange: AUTHORIZE,
    // Reject and DELETE keep the existing ids, and the other paths draw new ones. After each
    // sub-process it saves the language rows through saveMulitlang.
    String str = "";
    int val = 0;
    HashMap hm = new HashMap();
    JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
    if (m_iwLog.isDebugEnabled()) {
      m_iwLog.debug("Inside save : saveSubProcess()");
    }
    ListIterator<PAReportSubProcessEntity> it = processEntity.listIterator();
    while (it.hasNext()) {
      PAReportSubProcessEntity subProcess = it.next();
      if (action.equalsIgnoreCase("AUTHORIZE") && status.equalsIgnoreCase("true")) {
        if (m_iwLog.isDebugEnabled()) {
          m_iwLog.debug("if (action.equalsIgnoreCase(AUTHORIZE) && status.equalsIgnoreCase(true))");
        }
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
        // Type 12 reads SEQ_PA_SUBPROCESS_ID and type 8 reads SEQ_MULTILANG_WORK. Both ids are
        // written back before the two inserts and the language save use them.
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
      // The caption rows are keyed by the sub-process's current multilang id, so they stay tied to
      // the header row written just above.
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
    // Writes a group's values as one JDBC batch under the group id, which is placed directly in
    // the SQL text. On AUTHORIZE with "true" each value keeps its id and gets a VCONDITION built
    // by createValueStmt. Every other path, including Reject and DELETE, draws a new id from
    // SEQ_PA_VALRANGE_ID (type 6). The method returns 0.
    final List<PAReportValueEntity> valEntity = group.getValueArray();
    final int groupID = group.getGroupID();
    String str = "";
    if (m_iwLog.isDebugEnabled()) {
      m_iwLog.debug("Inside save : saveValue()");
    }
    JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());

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
        PAReportValueEntity value = valEntity.get(i);
        if (action.equalsIgnoreCase("AUTHORIZE") && status.equalsIgnoreCase("true")) {
          HashMap hm = new HashMap();
          hm.put("VALUE", value);
          hm.put("GROUP", group);
          // If building the condition fails, the failure is logged at debug level and the value
          // keeps whatever condition it already carried, so one bad value does not stop the batch.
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
          int valueId = getNextRequestSeqenceID(6);

          value.setVrID(valueId);
        }

        ps.setLong(1, value.getVrID());
        ps.setString(2, value.getValRangeFlag());
        ps.setString(3, value.getValueFlag());
        ps.setString(4, value.getValue());
          // Only the MASTER statement has a fifth placeholder, so VCONDITION is bound on the
          // AUTHORIZE path alone.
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

	/**
	 * Object variant of quoteLiteral: null becomes the text null, and each single quote is
	 * doubled.
	 */
	private static String quoteLiteral(final Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Builds the equality condition for one grouped value and registers the group's table. Only
	 * values flagged Specific produce text; other values yield an empty condition but still
	 * register the table. Example for DATE column OW_AUDIT_TABLE.USERDATE and value 01-02-21:
	 * "to_date( OW_AUDIT_TABLE.USERDATE, 'dd-mm-yy') =  to_date('01-02-21', 'dd-mm-yy')  ".
	 */
	public StringBuffer createValueStmt(final HashMap hashParam)
			throws Exception {
		StringBuffer strVal = new StringBuffer();
		PAReportGroupEntity group = (PAReportGroupEntity) hashParam
				.get("GROUP");
		PAReportValueEntity valueEntity = (PAReportValueEntity) hashParam
				.get("VALUE");
		boolean flagsourcetype=false;
		JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance()
				.getDataSource());
		String strType = new String();
		String sTable = "";
		String stab = "";
		String strChkDoc = "";
		String tblName = "";
		boolean flagDoc = false;

		if (group.getFldCatName().equalsIgnoreCase("Product")) {
			sTable = gProdDocTableName;
			stab = sTable;
		} else if (group.getFldCatName()
				.equalsIgnoreCase("General")) {
			if (group.getFieldId() == -1) {
				sTable = " OW_AUDIT_TABLE";
				group.setDbColumn("WORKITEMID");
				strType = "NUMBER";
			}
			if (group.getFieldId() == -8) {
				sTable = " OW_AUDIT_TABLE";
				group.setDbColumn("USERID");
				strType = "VARCHAR2";

			}
			if (group.getFieldId() == -33) {
				sTable = " " + gProdDocTableName;
				group.setDbColumn("ACTION");
				strType = "VARCHAR2";
			}
			if (group.getFieldId() == -16) {
				sTable = " OW_PROCESS_INTRODUCE";
				group.setDbColumn("USERDATE");
				strType = "DATE";
			}
			if (group.getFieldId() == -19) {
				sTable = " OW_PROCESS_INTRODUCE";
				group.setDbColumn("BUSINESSDATE");
				strType = "DATE";
			}
			if (group.getFieldId() == -24) {
				sTable = " OW_AUDIT_TABLE";
				group.setDbColumn("USERDATE");
				strType = "DATE";
			}

			if (group.getFieldId() == -29) {
				sTable = " OW_WORKITEM";
				group.setDbColumn("SOURCECODE");
				strType = "SOURCECODE";
			}
			// Source type is reached through the work item's source code
			if (group.getFieldId() == -30) {
				flagsourcetype=true;
				sTable = " OW_SOURCE";
				group.setDbColumn("SOURCETYPE");
				strType = "VARCHAR2";
			    strChkDoc = " (" + gProdDocTableName + ".WORKITEMID=OW_WORKITEM.WORKITEMID AND " +" OW_WORKITEM.SOURCECODE= OW_SOURCE.SOURCECODE AND  ";
			}
			if (group.getFieldId() == -35) {
				sTable = " OW_WORKITEM";
				group.setDbColumn("PRIORITY");
				strType = "NUMBER";
			}
			stab = sTable;
		} else {
			flagDoc = true;
			if (hashDocument.containsKey(Integer.parseInt(group.getFldCatID()
					.toString()))) {
				sTable = (String) hashDocument.get(Integer.parseInt(group
						.getFldCatID().toString()));
				strChkDoc = " ( " + sTable + ".DOCTYPE_ID="
						+ group.getFldCatID() + " AND ";
				stab = " TB_DOCUMENT_DATA";
			} else {
				sTable = " TB_DOCUMENT_DATA";
			}
		}
		if (!(group.getFldCatName().equalsIgnoreCase("General"))) {
			String str = new String();
			str = "select column_name, data_type from all_tab_cols where table_name = ? and column_name=?";
			SqlRowSet rset = jdbct.queryForRowSet(str, new Object[] {
					stab.trim(), group.getDbColumn().toUpperCase() });
			while (rset.next()) {
				strType = rset.getString("data_type");
			}
		}
		// The guard prefix and its closing ") " are added only around a Specific value.
		if (valueEntity.getValueFlag().equalsIgnoreCase("Specific")) {
			if (flagDoc||flagsourcetype) {
				strVal.append(" ");
				strVal.append(strChkDoc);
				strVal.append(" ");
			}

			if (strType.equalsIgnoreCase("Date")) {

				strVal.append("to_date(");
				strVal.append((sTable + "." + group.getDbColumn()));
				strVal.append(", 'dd-mm-yy')");
				strVal.append(" = ");
				strVal.append(" to_date('");
				strVal.append(quoteLiteral((Object) valueEntity.getValue()));

				strVal.append("', 'dd-mm-yy') ");
				strVal.append(" ");
			}
			if (strType.equalsIgnoreCase("NUMBER")) {
				strVal.append((sTable + "." + group.getDbColumn()));
				strVal.append(" = ");
				// The number is normalized through BigDecimal, so a non-numeric value throws;
				// saveValue catches that and logs it.
				strVal.append(new java.math.BigDecimal(String.valueOf(
						valueEntity.getValue()).trim()).toPlainString());
				strVal.append(" ");
			}
			if (strType.equalsIgnoreCase("VARCHAR2")) {
				strVal.append((sTable + "." + group.getDbColumn()));
				strVal.append(" = ");
				strVal.append(" '");
				strVal.append(quoteLiteral((Object) valueEntity.getValue()));
				strVal.append("' ");
			}
			
			if (flagDoc || flagsourcetype) {
				strVal.append(") ");

			}
		}

		if (flagDoc) {
			tblName = "TB_DOCUMENT_DATA" + " " + sTable;
		} else {
			tblName = sTable;
		}
		// Registration keeps hashTab's keys dense from 1 and skips tables that are already
		// present.
		if (!(hashTab.containsValue(tblName.trim()))) {
			int size = hashTab.size();
			size = size + 1;
			hashTab.put(size, tblName.trim());
		}
		if (!(hashjoin.containsValue(sTable.trim()))) {
			int size = hashjoin.size();
			size = size + 1;
			hashjoin.put(size, sTable.trim());
		}
		return strVal;
	}

	/**
	 * An authorized report is not removed here. Instead a WORK row with the given action is added,
	 * and its children are copied to WORK with DELETE and status "true", marking the report as
	 * pending deletion. An unauthorized report is removed through the helper. The method returns
	 * true in both cases, and any SQL failure propagates as an exception.
	 */
	public boolean deleteReport(final PAReportEntity PAReport,
			final String action) throws Exception {
		JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance()
				.getDataSource());
		if (m_iwLog.isDebugEnabled())
			m_iwLog.debug("Inside deleteReport : Deleting report");

		if (action.equalsIgnoreCase("delete")
				&& PAReport.getIsAuthorize().equalsIgnoreCase("true")) {

			if (m_iwLog.isDebugEnabled())
				m_iwLog.debug("deleteReport: Report is authorized, insert into Work table");
			jdbct.update(
					"INSERT INTO "
							+ mSchemaName
							+ "TB_PARPT_WORK (REPORTID, REPORTNAME, REPORTTYPE, REPORTDAYCONS, MAKER_ID, MAKERDATE,AUTHORISER_ID,AUTHORISEDDATE,ACTION,REPORTDATE,REPORTSTATUS) VALUES (?, ?, ?, ?, ?, ?,?,?,?,?,?)",
					new Object[] { PAReport.getReportId(),
							PAReport.getReportName(), PAReport.getReportType(),
							PAReport.getReportDays(), PAReport.getMaker_Id(),
							PAReport.getMaker_Date(), PAReport.getAuthoriser_Id(),
							PAReport.getAuthorised_Date(), action,
							PAReport.getReportDate(), PAReport.getReportStatus() });
			saveProduct(PAReport.getProductGridArray(), PAReport.getReportId(),
					PAReport.getIsAuthorize(), "DELETE");
			saveUser(PAReport.getUserGridArray(), PAReport.getReportId(),
					PAReport.getIsAuthorize(), "DELETE");
		}

		if (action.equalsIgnoreCase("delete")
				&& !(PAReport.getIsAuthorize().equalsIgnoreCase("true"))) {
			if (m_iwLog.isDebugEnabled())
				m_iwLog.debug("deleteReport: Report is not authorized, delete from Work table Work table");
			PAReportActionHelper paAction = PAReportActionHelper.getInstance();
			paAction.deleteReportEntity(PAReport, action);
		}

		if (m_iwLog.isDebugEnabled())
			m_iwLog.debug("Exit deleteReport ");
		return true;
	}

	/**
	 * Returns a JSON string holding two arrays. "Product" lists the product's own non-grid fields;
	 * "Document" lists the fields of its master or unique document types. Each entry carries id,
	 * name, control type, allowed data type (defaulting to All) and column. A non-numeric
	 * productID or any query failure is logged and yields an empty string.
	 */
	@Override
	public String getFields(String productID) {
		JSONObject jsonObj = new JSONObject();
		JSONArray jArray = new JSONArray();
		JSONArray jArrayDoc = new JSONArray();

		try {
			if (m_iwLog.isDebugEnabled())
				m_iwLog.debug("Inside getFields ");
			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance()
					.getDataSource());
			Object[] parameters = new Object[] { Integer.parseInt(productID) };
			SqlRowSet rset = jdbct
					.queryForRowSet(
							"SELECT A.FIELD_ID, A.NAME,A.TYPE AS CONTROLTYPE, NVL (case when A.ALLOWED_DATA_TYPE is null then B.ALLOWED_DATA_TYPE else A.ALLOWED_DATA_TYPE end,'All') AS TYPE,A.DB_COLUMN  FROM "
									+ mSchemaName
									+ "TB_PRODUCT_FIELD_MASTER A,"
									+ mSchemaName
									+ "TB_DATAFIELD_MASTER B WHERE  PRODUCT_ID = ?  AND A.FIELD_ID = B.FIELD_ID AND A.GRID_ELEMENT = 'N' AND upper(A.TYPE) <> upper('Grid Control') ORDER BY A.FIELD_ID ASC",
							parameters);
			while (rset.next()) {
				JSONObject subJson = new JSONObject();
				subJson.put("FieldId", rset.getInt("FIELD_ID"));
				subJson.put("Name", rset.getString("NAME"));
				subJson.put("FieldControlType", rset.getString("CONTROLTYPE"));
				subJson.put("FieldType", rset.getString("TYPE"));
				subJson.put("DBColumn", rset.getString("DB_COLUMN"));
				jArray.put(subJson);
			}
			jsonObj.put("Product", jArray);

			SqlRowSet rsetproduct = jdbct
					.queryForRowSet(
							"SELECT A.PRODUCT_ID as PRODUCT_ID,A.DOCTYPE_ID as DOCTYPE_ID,A.DOCTYPE_NAME as DOCTYPE_NAME,B.field_id as field_id,B.type AS CONTROLTYPE,B.name as name,NVL(case when B.ALLOWED_DATA_TYPE is null then C.ALLOWED_DATA_TYPE else B.ALLOWED_DATA_TYPE end,'All') AS TYPE,B.DB_COLUMN FROM "
									+ mSchemaName
									+ "tb_product_doctype_master A, "
									+ mSchemaName
									+ "tb_doctype_field_master B, "
									+ mSchemaName
									+ "TB_DATAFIELD_MASTER C WHERE A.product_id = ? AND A.DOCTYPE_ID = B.DOCTYPE_ID AND B.field_id = C.field_id AND (A.is_master = 'Y' or A.is_unique = 'Y' ) AND B.GRID_ELEMENT = 'N' AND upper(B.TYPE) <> upper('Grid Control') ORDER BY a.doctype_id ASC,B.field_id ASC",
							parameters);

			while (rsetproduct.next()) {

				JSONObject subJson = new JSONObject();
				subJson.put("DocumentId", rsetproduct.getInt("DOCTYPE_ID"));
				subJson.put("DocumentName",
						rsetproduct.getString("DOCTYPE_NAME"));
				subJson.put("FieldId", rsetproduct.getInt("FIELD_ID"));
				subJson.put("Name", rsetproduct.getString("NAME"));
				subJson.put("FieldControlType",
						rsetproduct.getString("CONTROLTYPE"));
				subJson.put("FieldType", rsetproduct.getString("TYPE"));
				subJson.put("DBColumn", rsetproduct.getString("DB_COLUMN"));
				jArrayDoc.put(subJson);
			}

			jsonObj.put("Document", jArrayDoc);

			return jsonObj.toString();

		} catch (Exception ex) {
			m_iwLog.fatal("getFields: " + ex.toString());
			ex.printStackTrace();
			return "";

		}
	}

	/**
	 * Lists the general attributes stored in tb_parameter under the key PA TRANSACTION ATTRIBUTES.
	 * A Date type maps to control Date and field type Date, Number maps to Numeric, and anything
	 * else maps to Text Box and Alpha Numeric. A failure yields whatever rows were read so far.
	 */
	@Override
	public List<HashMap> getGeneralAttributes() {
		List<HashMap> list = new ArrayList<HashMap>();
		try {
			if (m_iwLog.isDebugEnabled())
				m_iwLog.debug("Inside getGeneralAttributes ");
			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance()
					.getDataSource());

			SqlRowSet rSet = jdbct.queryForRowSet("select parameter_value as FieldId,keyfield2 as Name,(case when upper(keyfield3) = upper('Date') then 'Date' else 'Text Box' end) as FieldControlType,(case when upper(keyfield3) = upper('Date') then 'Date' when upper(keyfield3) = upper('Number') then 'Numeric' else 'Alpha Numeric' end) as FieldType from " + mSchemaName + "tb_parameter where upper(keyfield1) = upper('PA TRANSACTION ATTRIBUTES')");
			while (rSet.next()) {
				HashMap hm = new HashMap();
				hm.put("FieldId", rSet.getString("FieldId"));
				hm.put("Name", rSet.getString("Name"));
				hm.put("FieldControlType", rSet.getString("FieldControlType"));
				hm.put("FieldType", rSet.getString("FieldType"));
				list.add(hm);
			}
		} catch (Exception e) {
			m_iwLog.fatal("getGeneralAttributes: " + e.toString());
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Lists item types of the default application as ProductId and ProductName entries. A
	 * non-empty ProdName narrows the list with a case-insensitive contains match bound as %name%.
	 * A missing ProdName throws inside the try, so an empty list comes back.
	 */
	@Override
	public List<HashMap> getProductList(final HashMap hashParam) {
		List<HashMap> productList = new ArrayList<HashMap>();
		try {
			if (m_iwLog.isDebugEnabled())
				m_iwLog.debug("Inside getProductList ");
			String prodname = (String) hashParam.get("ProdName");
			String where = "";
			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance()
					.getDataSource());

			int appId = (new WFMaintenanceHelper()
					.getDefaultApplication()).getAppId();
			Object[] parameters = new Object[] { new Integer(appId) };

			if (prodname.length() > 0) {
				where = "AND upper(ITEMTYPELABEL) LIKE upper(?)";
				parameters = new Object[] { new Integer(appId),
						"%" + prodname + "%" };
			}
			SqlRowSet rset = jdbct
					.queryForRowSet(
							"SELECT ITEMTYPEID, ITEMTYPELABEL FROM "
									+ mSchemaName
									+ "OW_ITEMTYPE WHERE APPLICATIONID=?"
									+ where + "ORDER BY ITEMTYPEID ASC",
							parameters);
			while (rset.next()) {
				HashMap hm = new HashMap();
				hm.put("ProductId", rset.getInt("ITEMTYPEID"));
				hm.put("ProductName", rset.getString("ITEMTYPELABEL"));
				productList.add(hm);
			}
		} catch (Exception ex) {
			m_iwLog.fatal("getProductList: " + ex.toString());
			ex.printStackTrace();

		}
		return productList;
	}

	/**
	 * Lists users from OW_USER_ATTRIBUTE, optionally narrowed by a case-insensitive contains match
	 * on USERNAME. Each entry has the entity type User.
	 */
	@Override
	public List<HashMap> getUserList(final HashMap hashParam) {
		List<HashMap> userList = new ArrayList<HashMap>();
		try {
			if (m_iwLog.isDebugEnabled())
				m_iwLog.debug("Inside getUserList ");
			String username = (String) hashParam.get("user");
			String where = "";
			List<Object> params = new ArrayList<Object>();

			if (username.length() > 0) {
				where = "WHERE upper(USERNAME) LIKE upper(?)";
				params.add("%" + username + "%");
			}
			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance()
					.getDataSource());
			SqlRowSet rSet = jdbct
					.queryForRowSet("SELECT USERID, USERNAME,'User' AS ENTITYTYPE FROM "
							+ mSchemaName + "OW_USER_ATTRIBUTE " + where,
							params.toArray());
			while (rSet.next()) {
				HashMap hm = new HashMap();
				hm.put("UserId", rSet.getString("USERID"));
				hm.put("UserName", rSet.getString("USERNAME"));
				hm.put("entityType", rSet.getString("ENTITYTYPE"));
				userList.add(hm);
			}
		} catch (Exception ex) {
			m_iwLog.fatal("getUserList: " + ex.toString());
			ex.printStackTrace();
		}
		return userList;
	}

	/**
	 * Lists report headers from MASTER for isAuthorize "true", and from WORK for "false" or
	 * "draft". Rows can be narrowed by name and type using AND. For "false" only rows not marked
	 * as drafts are returned; for "draft" only drafts are returned. When reportObj is "complete",
	 * each header also gets its report date, status, isAuthorize and full product and user trees.
	 */
	@Override
	public List<PAReportEntity> getReportEntityList(final HashMap hashParam) {
		List<PAReportEntity> entList = new ArrayList<PAReportEntity>();
		String reportName = new String();
		String reportType = new String();
		String isAuthorize = new String();
		String tblName = new String();
		String reportObj = new String();
		String wheresql = "";
		List<Object> params = new ArrayList<Object>();
		try {
			if (m_iwLog.isDebugEnabled())
				m_iwLog.debug("Inside getReportEntityList ");
			DateFormat formatter = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance()
					.getDataSource());
			isAuthorize = (String) hashParam.get("isAuthorize");
			reportName = (String) hashParam.get("reportName");
			reportType = (String) hashParam.get("reportType");
			reportObj = (String) hashParam.get("reportObj");

			if (isAuthorize.equalsIgnoreCase("true")) {
				tblName = "TB_PARPT_MASTER ";

			} else if (isAuthorize.equalsIgnoreCase("false")) {
				tblName = "TB_PARPT_WORK ";
			} else if (isAuthorize.equalsIgnoreCase("draft")) {
				tblName = "TB_PARPT_WORK ";
			}
			// Name and type are bound as %value% for case-insensitive contains matches. An AND is
			// inserted only when the name condition is already present.
			if (reportName.length() > 0 || reportType.length() > 1) {
				wheresql = " WHERE ";
				if (reportName.length() > 0) {
					wheresql = wheresql
							+ " upper(REPORTNAME) LIKE upper(?) ";
					params.add("%" + reportName + "%");
				}

				if (reportType.length() > 0) {
					if (wheresql.contains("REPORTNAME")) {
						wheresql = wheresql + " AND ";
					}
					wheresql = wheresql
							+ " upper(REPORTTYPE) LIKE upper(?) ";
					params.add("%" + reportType + "%");
				}
			}

			// The word "upper" in wheresql shows whether a WHERE clause exists yet, which decides
			// between appending with AND and starting a new WHERE.
			if (isAuthorize.equalsIgnoreCase("false")) {
				if (wheresql.contains("upper")) {
					wheresql = wheresql
							+ " AND upper(ISDRAFT)<>'TRUE'";
				} else {
					wheresql = " WHERE upper(ISDRAFT)<>'TRUE'";
				}
			}
			if (isAuthorize.equalsIgnoreCase("draft")) {
				if (wheresql.contains("upper")) {
					wheresql = wheresql
							+ " AND upper(ISDRAFT)='TRUE'";
				} else {
					wheresql = " WHERE upper(ISDRAFT)='TRUE'";
				}
			}

			SqlRowSet rset = jdbct
					.queryForRowSet("select REPORTID , REPORTNAME ,REPORTTYPE, MAKER_ID, MAKERDATE, ACTION ,ISDRAFT , TO_CHAR(REPORTDATE , 'DD-MM-YY HH24:MI:SS:FF3') as REPORTDATE, REPORTSTATUS, TO_CHAR(LASTEXTRACTIONDATE , 'DD-MM-YY HH24:MI:SS:FF3') AS LASTEXTRACTIONDATE from "
							+ mSchemaName
							+ tblName
							+ "  "
							+ wheresql
							+ "  ORDER BY REPORTID ASC",
							params.toArray());

			while (rset.next()) {
				PAReportEntity pre = new PAReportEntity();
				pre.setReportId(rset.getInt("REPORTID"));
				pre.setReportName(chkNull(rset.getString("REPORTNAME")));
				pre.setReportType(chkNull(rset.getString("REPORTTYPE")));
				pre.setMaker_Id(chkNull(rset.getString("MAKER_ID")));
				pre.setMaker_Date(rset.getDate("MAKERDATE"));
				pre.setAction(chkNull(rset.getString("action")).toUpperCase());
				pre.setIsDraft(chkNull(rset.getString("ISDRAFT")));
				// The date is read as DD-MM-YY HH24:MI:SS:FF3 text and parsed with "dd-MM-yy
				// HH:mm:ss". DateFormat.parse stops before the trailing milliseconds, so they are
				// dropped, and the result is stored as a java.sql.Date.
				if (rset.getString("LASTEXTRACTIONDATE") != null) {
					java.util.Date date = formatter.parse(rset
							.getString("LASTEXTRACTIONDATE"));
					Date sqlDate = new Date(date.getTime());

					pre.setLastExtractionDate(sqlDate);
				}
				// Loading products and users for every row costs many queries per report, so only
				// the "complete" form does it.
				if (reportObj.equalsIgnoreCase("complete")) {
					pre.setIsAuthorize(isAuthorize);
					if (rset.getString("REPORTDATE") != null) {
						java.util.Date date = formatter
								.parse(rset.getString("REPORTDATE"));
						Date sqlDate = new Date(date
								.getTime());
						pre.setReportDate(sqlDate);
					}
					pre.setReportStatus(chkNull(rset.getString("REPORTSTATUS")));

					HashMap hm = new HashMap();
					hm.put("isAuthorize", isAuthorize);
					hm.put("ReportID", rset.getString("REPORTID"));
					pre.setProductGridArray(getProductEntityList(hm));
					pre.setUserGridArray(getUserEntityList(hm));
				}
				entList.add(pre);
			}
		} catch (Exception ex) {
			m_iwLog.fatal("getReportEntityList: " + ex.toString());
			ex.printStackTrace();
		}
		return entList;

	}
	
	
	/**
	 * Same header listing as getReportEntityList, without the draft filter and child loading, and
	 * with an optional ORDER BY. Here the name and type conditions are joined with OR, so a row
	 * matching either term is returned.
	 */
	@Override
	public List<PAReportEntity> getOrderByReportEntities(HashMap hashParam) {
		List<PAReportEntity> entList = new ArrayList<PAReportEntity>();
		String colName = new String();
		String orderType = new String();
		String isAuthorize = new String();
		String reportName = new String();
		String reportType = new String();
		String wheresql = new String();
		String tblName = new String();
		String order = "";
		// bind values for the search terms in the where clause
		List<Object> searchArgs = new ArrayList<Object>();
		try {
			if (m_iwLog.isDebugEnabled())
				m_iwLog.debug("Inside getOrderByReportEntities ");
			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
			
			isAuthorize = (String) hashParam.get("isAuthorize");
			colName = (String) hashParam.get("Coloumn");
			orderType = (String) hashParam.get("orderType");
			reportName = (String) hashParam.get("reportName");
			reportType = (String) hashParam.get("reportType");
			if (isAuthorize.equalsIgnoreCase("true"))
				tblName = "TB_PARPT_MASTER ";
			else
				tblName = "TB_PARPT_WORK ";
			if (reportName.length() > 0 || reportType.length() > 1) {
				wheresql = " WHERE ";
				if (reportName.length() > 0) {
					wheresql += " upper(REPORTNAME) LIKE upper(?) ";
					searchArgs.add("%" + reportName + "%");
				}
				if (reportType.length() > 0) {
					if (wheresql.contains("REPORTNAME"))
						wheresql += " OR ";
					wheresql += " upper(REPORTTYPE) LIKE upper(?) ";
					searchArgs.add("%" + reportType + "%");
				}
			}
			// The column and direction come from the request, so orderByClause accepts only known
			// column names and ASC or DESC and drops anything else.
			order = orderByClause(colName, orderType);
			SqlRowSet rset = jdbct.queryForRowSet("select REPORTID , REPORTNAME ," + "REPORTTYPE, MAKER_ID, MAKERDATE,ACTION from " + mSchemaName + tblName + " " + wheresql + " " + order, searchArgs.toArray());
			while (rset.next()) {
				PAReportEntity pre = new PAReportEntity();
				pre.setReportId(rset.getInt("REPORTID"));
				pre.setReportName(chkNull(rset.getString("REPORTNAME")));
				pre.setReportType(chkNull(rset.getString("REPORTTYPE")));
				pre.setMaker_Id(chkNull(rset.getString("MAKER_ID")));
				pre.setMaker_Date(rset.getDate("MAKERDATE"));
				pre.setAction(chkNull(rset.getString("action")).toUpperCase());
				entList.add(pre);
			}
		} catch (Exception ex) {
			m_iwLog.fatal("getOrderByReportEntities: " + ex.toString());
			ex.printStackTrace();
		}
		return entList;
	}

	/**
	 * Example: ("makerdate", " desc ") gives " ORDER BY MAKERDATE DESC"; ("REPORTID", "up") gives
	 * " ORDER BY REPORTID " with no direction; an unknown or null column gives an empty string, so
	 * no ordering is applied.
	 */
	private static String orderByClause(String colName, String orderType) {
		String[] columns = { "REPORTID", "REPORTNAME", "REPORTTYPE", "MAKER_ID", "MAKERDATE", "ACTION" };
		if (colName == null)
			return "";
		String col = colName.trim();
		for (String c : columns) {
			if (c.equalsIgnoreCase(col)) {
				String dir = "";
				if (orderType != null && (orderType.trim().equalsIgnoreCase("ASC") || orderType.trim().equalsIgnoreCase("DESC")))
					dir = orderType.trim().toUpperCase();
				return " ORDER BY " + c + " " + dir;
			}
		}
		return "";
	}

	/**
	 * Loads one report by id from MASTER or WORK, with its product and user trees, and marks it
	 * with the isAuthorize value it was read with. When no row matches or a query fails, a newly
	 * constructed entity comes back with nothing filled in; authorize and deleteReportEntities
	 * compare its id against the request to detect that case.
	 */
	@Override
	public PAReportEntity getReportEntity(HashMap hashParam) {
		PAReportEntity pre = new PAReportEntity();
		String reportId = new String();
		String isAuthorize = new String();
		String tblName = new String();
		String wheresql = "";
		try {
			if (m_iwLog.isDebugEnabled())
				m_iwLog.debug("Inside getReportEntity ");
			DateFormat formatter = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
			isAuthorize = (String) hashParam.get("isAuthorize");
			reportId = (String) hashParam.get("reportId");

			if (isAuthorize.equalsIgnoreCase("true"))
				tblName = " TB_PARPT_MASTER ";
			else if (isAuthorize.equalsIgnoreCase("false"))
				tblName = "TB_PARPT_WORK ";
			wheresql = " WHERE ";
			wheresql += " REPORTID = ? ";
			SqlRowSet rset = jdbct.queryForRowSet("select REPORTID , REPORTNAME ," + "REPORTTYPE, MAKER_ID, MAKERDATE , AUTHORISER_ID , AUTHORISEDDATE  , ACTION" + " ,REPORTDAYCONS,ISDRAFT,TO_CHAR(REPORTDATE , 'DD-MM-YY HH24:MI:SS:FF3') as REPORTDATE,REPORTSTATUS,TO_CHAR(LASTEXTRACTIONDATE , 'DD-MM-YY HH24:MI:SS:FF3') AS LASTEXTRACTIONDATE from " + mSchemaName + tblName + "  " + wheresql + "ORDER BY REPORTID ASC", reportId);
			while (rset.next()) {
				pre.setReportId(rset.getInt("REPORTID"));
				pre.setReportName(chkNull(rset.getString("REPORTNAME")));
				pre.setReportType(chkNull(rset.getString("REPORTTYPE")));
				pre.setMaker_Id(chkNull(rset.getString("MAKER_ID")));
				pre.setMaker_Date(rset.getDate("MAKERDATE"));
				pre.setAuthoriser_Id(chkNull(rset.getString("AUTHORISER_ID")));
				pre.setAuthorised_Date(rset.getDate("AUTHORISEDDATE"));
				pre.setAction(rset.getString("action"));
				pre.setReportDays(chkNull(rset.getString("REPORTDAYCONS")));
				pre.setIsDraft(chkNull(rset.getString("ISDRAFT")));
				pre.setIsAuthorize(isAuthorize);
				if (rset.getString("REPORTDATE") != null)
					pre.setReportDate(new Date(formatter.parse(rset.getString("REPORTDATE")).getTime()));
				pre.setReportStatus(chkNull(rset.getString("REPORTSTATUS")));
				if (rset.getString("LASTEXTRACTIONDATE") != null)
					pre.setLastExtractionDate(new Date(formatter.parse(rset.getString("LASTEXTRACTIONDATE")).getTime()));
				HashMap hm = new HashMap();
				hm.put("isAuthorize", isAuthorize);
				hm.put("ReportID", rset.getString("REPORTID"));
				pre.setProductGridArray(getProductEntityList(hm));
				pre.setUserGridArray(getUserEntityList(hm));
			}
		} catch (Exception ex) {
			m_iwLog.fatal("getReportEntity: " + ex.toString());
			ex.printStackTrace();
		}
		return pre;
	}

	/**
	 * Loads a report's product rows in record-id order, each with its groups, filters and single
	 * workstep. The statement columns are read only from MASTER, where authorization filled them.
	 */
	public List<PAReportProductEntity> getProductEntityList(HashMap hashParam) {
		List<PAReportProductEntity> entList = new ArrayList();
		String reportId = new String();
		String isAuthorize = new String();
		String tblName = new String();
		String wheresql = "";
		try {
			if (m_iwLog.isDebugEnabled())
				m_iwLog.debug("Inside getProductEntityList ");
			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
			isAuthorize = (String) hashParam.get("isAuthorize");
			reportId = (String) hashParam.get("ReportID");

			if (isAuthorize.equalsIgnoreCase("true"))
				tblName = " TB_PARPT_PRODDTL_MASTER ";
			else
				tblName = " TB_PARPT_PRODDTL_WORK ";
			wheresql = " WHERE ";
			wheresql += " REPORTID = ?";
			SqlRowSet rset = jdbct.queryForRowSet("SELECT RECORDID, REPORTID , PRODUCTID, PRODUCTNAME , STMTWHERE, GROUP_ON, STMTSTAGE, STMTQUEUE," + "STMTPRODUCT , TBJOIN, TBCONSIDER" + " from " + mSchemaName + tblName + "  " + wheresql + " ORDER BY RECORDID ASC", reportId);
			while (rset.next()) {
				PAReportProductEntity prp = new PAReportProductEntity();
				prp.setrProductId(rset.getInt("RECORDID"));
				prp.setProductId(rset.getInt("ProductID"));
				prp.setProductName(chkNull(rset.getString("ProductName")));
				prp.setReportId(rset.getInt("REPORTID"));
				if (isAuthorize.equalsIgnoreCase("true")) {
					prp.setSTMTWHERE(chkNull(rset.getString("STMTWHERE")));
					prp.setStmtGroupon(chkNull(rset.getString("GROUP_ON")));
					prp.setStmtStage(chkNull(rset.getString("STMTSTAGE")));
					prp.setStmtQueue(chkNull(rset.getString("STMTQUEUE")));
					prp.setStmtProduct(chkNull(rset.getString("STMTPRODUCT")));
					prp.setStmtJoin(chkNull(rset.getString("TBJOIN")));
					prp.setStmtTable(chkNull(rset.getString("TBCONSIDER")));
				}
				HashMap hm = new HashMap();
				hm.put("isAuthorize", isAuthorize);
				// The child readers look their rows up by the product's record id, which is passed
				// under the key "ProductId".
				hm.put("ProductId", rset.getString("RECORDID"));
				prp.setGroupArray(getGroupEntityList(hm));
				prp.setFilterArray(getFilterEntityList(hm));
				prp.setWorkStepArray(getWorkStepEntity(hm));
				entList.add(prp);
			}
		} catch (Exception ex) {
			m_iwLog.fatal("getProductEntityList: " + ex.toString());
			ex.printStackTrace();
		}
		return entList;
	}

	/**
	 * Always returns exactly one workstep holding all of the product's stages, queues and
	 * sub-processes, matching saveProduct's use of get(0).
	 */
	public List<PAReportWorkstepEntity> getWorkStepEntity(HashMap hashParam) {
		List<PAReportWorkstepEntity> workStepArray = new ArrayList();
		PAReportWorkstepEntity workstep = new PAReportWorkstepEntity();
		workstep.setStageArray(this.getStageEntityList(hashParam));
		workstep.setQueueArray(this.getQueueEntityList(hashParam));
		workstep.setSubProcessArray(this.getSubProcess(hashParam));
		workStepArray.add(workstep);
		return workStepArray;
	}

	public List<PAReportStageEntity> getStageEntityList(HashMap hashParam) {
		List<PAReportStageEntity> entList = new ArrayList();
		String reportId = new String();
		String isAuthorize = new String();
		String tblName = new String();
		String wheresql = "";
		try {
			if (m_iwLog.isDebugEnabled())
				m_iwLog.debug("Inside getStageEntityList ");
			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
			isAuthorize = (String) hashParam.get("isAuthorize");
			reportId = (String) hashParam.get("ProductId");

			if (isAuthorize.equalsIgnoreCase("true"))
				tblName = " TB_PARPT_STAGE_MASTER ";
			else
				tblName = " TB_PARPT_STAGE_WORK ";
			wheresql = " WHERE A.RPRODUCTID = ";
			wheresql += "?";
			// The inner join with OW_TASK supplies the stage label and drops stage rows whose
			// STAGEID has no task.
			SqlRowSet rset = jdbct.queryForRowSet("SELECT A.RSTAGEID, A.VALUEFLAG, A.STAGEID, B.TASKLABEL AS STAGENAME, A.RPRODUCTID ," + "A.STMTSTAGE FROM " + mSchemaName + tblName + " A INNER JOIN  " + mSchemaName + "OW_TASK B ON A.STAGEID = B.TASKID " + wheresql + " ORDER BY A.RSTAGEID ASC", reportId);
			while (rset.next()) {
				PAReportStageEntity pse = new PAReportStageEntity();
				pse.setRstageId(rset.getInt("RSTAGEID"));
				pse.setValueFlag(chkNull(rset.getString("VALUEFLAG")));
				pse.setStageId(rset.getInt("STAGEID"));
				pse.setSpecific(chkNull(rset.getString("STAGENAME")));
				if (isAuthorize.equalsIgnoreCase("true"))
					pse.setStmtStage(rset.getString("STMTSTAGE"));
				entList.add(pse);
			}
		} catch (Exception ex) {
			m_iwLog.fatal("getStageEntityList: " + ex.toString());
			ex.printStackTrace();
		}
		return entList;
	}

	public List<PAReportQueueEntity> getQueueEntityList(HashMap hashParam) {
		List<PAReportQueueEntity> entList = new ArrayList();
		String reportId = new String();
		String isAuthorize = new String();
		String tblName = new String();
		String wheresql = "";
		try {
			if (m_iwLog.isDebugEnabled())
				m_iwLog.debug("Inside getQueueEntityList ");
			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
			isAuthorize = (String) hashParam.get("isAuthorize");
			reportId = (String) hashParam.get("ProductId");

			if (isAuthorize.equalsIgnoreCase("true"))
				tblName = " TB_PARPT_QUEUE_MASTER  ";
			else
				tblName = " TB_PARPT_QUEUE_WORK ";
			wheresql = " WHERE A.RPRODUCTID = ";
			wheresql += "? ";
			// The inner join with OW_QUEUE supplies the queue label and drops queue rows whose
			// QUEUEID has no queue.
			SqlRowSet rset = jdbct.queryForRowSet("SELECT A.RQUEUEID AS RQUEUEID, A.VALUEFLAG AS VALUEFLAG, A.QUEUEID AS QUEUEID,B.QUEUELABEL AS QUEUENAME, A.RPRODUCTID AS RPRODUCTID,A.STMTQUERY FROM  " + mSchemaName + tblName + " A INNER JOIN  " + mSchemaName + "OW_QUEUE B ON A.QUEUEID = B.QUEUEID " + wheresql + "ORDER BY RQUEUEID ASC", reportId);
			while (rset.next()) {
				PAReportQueueEntity pse = new PAReportQueueEntity();
				pse.setRqueueId(rset.getInt("RQUEUEID"));
				pse.setValueFlag(chkNull(rset.getString("VALUEFLAG")));
				pse.setQueueId(rset.getInt("QUEUEID"));
				pse.setSpecific(chkNull(rset.getString("QUEUENAME")));
				if (isAuthorize.equalsIgnoreCase("true"))
					pse.setStmtquery(chkNull(rset.getString("STMTQUERY")));
				entList.add(pse);
			}
		} catch (Exception ex) {
			m_iwLog.fatal("getQueueEntityList: " + ex.toString());
			ex.printStackTrace();
		}
		return entList;
	}

	/**
	 * Loads a product's sub-processes with the labels of their from and to stages looked up in
	 * OW_TASK, plus their caption language rows. Failures are logged only at debug level before
	 * the rows read so far are returned.
	 */
	public List<PAReportSubProcessEntity> getSubProcess(HashMap hashParam) {
		List<PAReportSubProcessEntity> entList = new ArrayList();
		String reportId = new String();
		String isAuthorize = new String();
		String tblName = new String();
		String wheresql = "";
		try {
			if (m_iwLog.isDebugEnabled())
				m_iwLog.debug("Inside getSubProcess ");
			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
			isAuthorize = (String) hashParam.get("isAuthorize");
			reportId = (String) hashParam.get("ProductId");
			if (isAuthorize.equalsIgnoreCase("true"))
				tblName = " TB_PARPT_SUBPROCESS_MASTER ";
			else
				tblName = " TB_PARPT_SUBPROCESS_WORK ";
			wheresql = " WHERE A.RPRODUCTID = ";
			wheresql += "?";
			SqlRowSet rset = jdbct.queryForRowSet("SELECT A.RSUBPROCESSID AS RSUBPROCESSID,"
					+ " A.RPRODUCTID AS RPRODUCTID,A.CAPTION AS CAPTION ,"
					+ "A.FROMSTAGEID AS FROMSTAGEID,(SELECT B.TASKLABEL FROM OW_TASK B"
					+ " WHERE TASKID = A.FROMSTAGEID) AS FROMSTAGE, A.TOSTAGEID AS TOSTAGEID,"
					+ "(SELECT C.TASKLABEL FROM OW_TASK C WHERE TASKID = A.TOSTAGEID)  AS TOSTAGE,"
					+ " A.SPT AS SPT, A.MULTILANG AS MULTILANG, A.SPTUNIT AS SPTUNIT FROM " + tblName
					+ " A" + wheresql + " ORDER BY RSUBPROCESSID ASC", reportId);
			while (rset.next()) {
				PAReportSubProcessEntity prv = new PAReportSubProcessEntity();
				prv.setProcessID(rset.getInt("RSUBPROCESSID"));
				prv.setFromStage(chkNull(rset.getString("FROMSTAGE")));
				prv.setFromStageId(rset.getInt("FROMSTAGEID"));
				prv.setToStageId(rset.getInt("TOSTAGEID"));
				prv.setToStage(chkNull(rset.getString("TOSTAGE")));
				prv.setSpt(chkNull(rset.getString("SPT")));
				prv.setSptUnit(chkNull(rset.getString("SPTUNIT")));
				prv.setMultilang(rset.getInt("MULTILANG"));
				prv.setCaption(chkNull(rset.getString("CAPTION")));
				HashMap hm = new HashMap();
				hm.put("isAuthorize", isAuthorize);
				hm.put("LangID", new Integer(rset.getInt("MULTILANG")));
				prv.setLangArray(getLangEntityList(hm));
				entList.add(prv);
			}
		} catch (Exception ex) {
			if (m_iwLog.isDebugEnabled())
				m_iwLog.debug("getSubProcess: " + ex.toString());
			ex.printStackTrace();
		}
		return entList;
	}

	public List<PAReportUserEntity> getUserEntityList(HashMap hashParam) {
		List<PAReportUserEntity> entList = new ArrayList();
		String reportId = new String();
		String isAuthorize = new String();
		String tblName = new String();
		String wheresql = "";
		try {
			if (m_iwLog.isDebugEnabled())
				m_iwLog.debug("Inside getUserEntityList ");
			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
			isAuthorize = (String) hashParam.get("isAuthorize");
			reportId = (String) hashParam.get("ReportID");

			if (isAuthorize.equalsIgnoreCase("true"))
				tblName = " TB_PARPT_USERDTL_MASTER ";
			else
				tblName = " TB_PARPT_USERDTL_WORK ";
			wheresql = " WHERE  REPORTID = ?";
			// ENTITYID fills both the user id and the user name, mirroring saveUser, which writes
			// the id into both columns.
			SqlRowSet rset = jdbct.queryForRowSet("select RECORDID , ENTITYTYPE ," + "ENTITYID,ENTITYNAME,STMTWHERE" + " from " + mSchemaName + tblName + "  " + wheresql + " ORDER BY RECORDID ASC", reportId);
			while (rset.next()) {
				PAReportUserEntity pru = new PAReportUserEntity();
				pru.setUserRecordId(rset.getInt("RECORDID"));
				pru.setUserId(chkNull(rset.getString("ENTITYID")));
				pru.setUserName(chkNull(rset.getString("ENTITYID")));
				pru.setEntityType(chkNull(rset.getString("ENTITYTYPE")));
				pru.setUserQuery(chkNull(rset.getString("STMTWHERE")));
				entList.add(pru);
			}
		} catch (Exception ex) {
			m_iwLog.fatal("getUserEntityList: " + ex.toString());
			ex.printStackTrace();
		}
		return entList;
	}

	public List<PAReportFilterEntity> getFilterEntityList(HashMap hashParam) {
		List<PAReportFilterEntity> entList = new ArrayList();
		String reportId = new String();
		String isAuthorize = new String();
		String tblName = new String();
		String wheresql = "";
		try {
			if (m_iwLog.isDebugEnabled())
				m_iwLog.debug("Inside getFilterEntityList ");
			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());

			isAuthorize = (String) hashParam.get("isAuthorize");
			reportId = (String) hashParam.get("ProductId");
			if (isAuthorize.equalsIgnoreCase("true"))
				tblName = " TB_PARPT_PRODDTL_FILTER_MASTER ";
			else
				tblName = " TB_PARPT_PRODDTL_FILTER_WORK ";
			wheresql = " WHERE DTL_RECORDID = ";
			wheresql += "?";
			// Rows come back in record-id order, which is the order createWhereStatement joins
			// them in when the filters are authorized again.
			SqlRowSet rset = jdbct.queryForRowSet("SELECT RECORDID, DTL_RECORDID ,  OPENBRACKET , " + "FIELDCATID, FIELDCATEGORY ," + "  FIELDID ,  FIELDNAME," + "FOPERATOR, VALUE , FIELDTYPE , DBCOLUMN , CLOSINGBRACKET , ANDOR " + " FROM " + mSchemaName + tblName + "  " + wheresql + " ORDER BY RECORDID ASC", reportId);
			while (rset.next()) {
				PAReportFilterEntity prf = new PAReportFilterEntity();
				prf.setFilterId(rset.getInt("RECORDID"));
				prf.setOpeningBracket(chkNull(rset.getString("OPENBRACKET")));
				prf.setFieldCategoryType(chkNull(rset.getString("FIELDCATEGORY")));
				prf.setFldCatID(chkNull(rset.getString("FIELDCATID")));
				prf.setFieldId(rset.getInt("FIELDID"));
				prf.setFieldName(chkNull(rset.getString("FIELDNAME")));
				prf.setValue(chkNull(rset.getString("VALUE")));
				prf.setFieldType(chkNull(rset.getString("FIELDTYPE")));
				prf.setOperator(chkNull(rset.getString("FOPERATOR")));
				prf.setDbColumn(chkNull(rset.getString("DBCOLUMN")));
				prf.setClosingBracket(chkNull(rset.getString("CLOSINGBRACKET")));
				prf.setAndOr(chkNull(rset.getString("ANDOR")));
				entList.add(prf);
			}
		} catch (Exception ex) {
			m_iwLog.fatal("getFilterEntityList: " + ex.toString());
			ex.printStackTrace();
		}
		return entList;
	}
	public List<PAReportGroupEntity> getGroupEntityList(HashMap hashParam)
	{
	
		List<PAReportGroupEntity>				entList		= new ArrayList();
		String					reportId	= new String();
		String					isAuthorize	= new String();
		String					tblName		= new String();
		String					wheresql	= "";
		
		try
		{
			if(m_iwLog.isDebugEnabled()) m_iwLog.debug("Inside getGroupEntityList ");			
			JdbcTemplate	jdbct	= new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
			isAuthorize	= (String) hashParam.get("isAuthorize");
			reportId	= (String) hashParam.get("ProductId");
			if(isAuthorize.equalsIgnoreCase("true"))
			{
				tblName	= " TB_PARPT_PRODDTL_GROUP_MASTER ";
			}
			else
			{
				tblName	= " TB_PARPT_PRODDTL_GROUP_WORK ";
			}
			wheresql	= " WHERE DTL_RECORDID = ?";
			SqlRowSet		rset	= jdbct.queryForRowSet(				"SELECT RECORDID, DTL_RECORDID , FIELDCATID , FIELDCATEGORY ,"
							+ " FIELDID, FIELDNAME, FIELDTYPE, DBCOLUMN, GROUPTYPE,STMTVAL," +
							"GROUP_ON,GENERICSTMT " +
							"FROM " +mSchemaName + tblName + "  " + wheresql + " ORDER BY RECORDID ASC", new Object[]{reportId});
			
			
			while (rset.next())
			{
				PAReportGroupEntity		prg	= new PAReportGroupEntity();
				prg.setGroupID(rset.getInt("RECORDID"));
				// FIELDCATID is read as an int and turned into text, so a NULL column becomes "0",
				// which saveGroup can parse again.
				prg.setFldCatID(rset.getInt("FIELDCATID") + "");
				prg.setFldCatName(rset.getString("FIELDCATEGORY"));
				prg.setFieldId(rset.getInt("FIELDID"));
				prg.setFieldName(chkNull(rset.getString("FIELDNAME")));
				prg.setFieldType(chkNull(rset.getString("FIELDTYPE")));
				prg.setDbColumn(chkNull(rset.getString("DBCOLUMN")));
				prg.setGroupType(chkNull(rset.getString("GROUPTYPE")));
				
				if (isAuthorize.equalsIgnoreCase("true"))
					
				{
					prg.setStmtVal(chkNull(rset.getString("STMTVAL")));
					prg.setStmtGroupBy(chkNull(rset.getString("GROUP_ON")));
					prg.setGenericStmt(chkNull(rset.getString("GENERICSTMT")));
				}
				
				HashMap		hm	= new HashMap();
				hm.put("isAuthorize", isAuthorize);
				hm.put("GroupId", rset.getString("RECORDID"));
				prg.setRangeArray(getRangeEntityList(hm));
				prg.setValueArray(getValueEntityList(hm));
				entList.add(prg);
			}
		}
		catch (Exception ex)
		{
			m_iwLog.fatal("getGroupEntityList: " + ex.toString());
			ex.printStackTrace();
		}
		return entList;
	}
	
	public List<PAReportRangeEntity> getRangeEntityList(HashMap hashParam)
	{
		
		List<PAReportRangeEntity>				entList		= new ArrayList();
		@SuppressWarnings("unused")
		PAReportEntity           BEReport   = new PAReportEntity();
		String					reportId	= new String();
		String					isAuthorize	= new String();
		String					tblName		= new String();
		String					wheresql	= "";
		
		try
		{
			if(m_iwLog.isDebugEnabled()) m_iwLog.debug("Inside getRangeEntityList ");
			JdbcTemplate	jdbct	= new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
			isAuthorize	= (String) hashParam.get("isAuthorize");
			reportId	= (String) hashParam.get("GroupId");
			
			if(isAuthorize.equalsIgnoreCase("true"))
			{
				tblName	= " TB_PARPT_RANGE_MASTER ";
			}
			else
			{
				tblName	= " TB_PARPT_RANGE_WORK ";
			}
			
			wheresql	= " WHERE GROUPDTLID = ?";
			
			// RFROM and RTO come back as text, with NULL turned into "" by chkNull, which
			// createRangeStmt treats as an open end.
			SqlRowSet		rset	= jdbct.queryForRowSet(				"SELECT RECORDID , GROUPDTLID, CAPTON, RFROM, RTO, SPT, MULTILANG,RCONDITION FROM " +
							mSchemaName + tblName + "  " + wheresql + " ORDER BY RECORDID ASC", new Object[]{reportId});
			
			while (rset.next())
			{
				PAReportRangeEntity		prv	= new PAReportRangeEntity();
				
				prv.setRangeID(rset.getInt("RECORDID"));
				prv.setCaption(chkNull(rset.getString("CAPTON")));
				prv.setFrom(chkNull(rset.getString("RFROM")));
				prv.setTo(chkNull(rset.getString("RTO")));
				prv.setSpt(chkNull(rset.getString("SPT")));
				prv.setMultilang(rset.getInt("MULTILANG"));
				
				if (isAuthorize.equalsIgnoreCase("true"))
				{
					prv.setRcondition(chkNull(rset.getString("RCONDITION")));
				}
				
				HashMap		hm	= new HashMap();
				hm.put("isAuthorize", isAuthorize);
				hm.put("LangID", new Integer(rset.getInt("MULTILANG")));
				prv.setLangArray(getLangEntityList(hm));
				entList.add(prv);
			}
		}
		catch (Exception ex)
		{
			if(m_iwLog.isDebugEnabled()) m_iwLog.debug("getRangeEntityList: " + ex.toString());
			ex.printStackTrace();
		}
		return entList;
	}
	
	public List<PAReportMultiLangEntity> getLangEntityList(HashMap hashParam)
	{
		
		List<PAReportMultiLangEntity>		entList		= new ArrayList();
		String								isAuthorize	= new String();
		String								tblName		= new String();
		String								wheresql	= "";
		
		try
		{
			if(m_iwLog.isDebugEnabled()) m_iwLog.debug("Inside getLangEntityList ");
			JdbcTemplate	jdbct	= new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
			isAuthorize	= (String) hashParam.get("isAuthorize");
			// The caption id is an Integer under LangID. It is concatenated into the SQL text, and
			// the join with TB_LANGUAGE_MASTER adds each language's name.
			int			reportId	= ( (Integer) hashParam.get("LangID")).intValue();
			
			if(isAuthorize.equalsIgnoreCase("true"))
			{
				tblName	= "TB_MULTILANG_DETAIL_MASTER a ";
			}
			else
			{
				tblName	= "TB_MULTILANG_DETAIL_WORK a ";
			}
			
			wheresql	= " WHERE a.lang_code= b.lang_code AND a.RECORD_ID = ";
			wheresql	= wheresql + reportId;
			
			SqlRowSet		rset	= jdbct.queryForRowSet("SELECT a.RECORD_ID,a.SEQ_NO, a.LANG_CODE,b.LANG_NAME,a.VALUE FROM " + 					this.mSchemaName + tblName + " ,TB_LANGUAGE_MASTER b  " + wheresql + " ORDER BY a.RECORD_ID ASC");
			
			while (rset.next())
			{
				PAReportMultiLangEntity		prv	= new PAReportMultiLangEntity();
				
				prv.setId(rset.getInt("SEQ_NO"));
				prv.setLang_code(chkNull(rset.getString("LANG_CODE")));
				prv.setValue(chkNull(rset.getString("VALUE")));
				prv.setLang_name(chkNull(rset.getString("LANG_NAME")));
				
				entList.add(prv);
			}
		}
		catch (Exception ex)
		{
			if(m_iwLog.isDebugEnabled()) m_iwLog.debug("getLangEntityList: " + ex.toString());
			ex.printStackTrace();
		}
		return entList;
	}
	
	public List<PAReportValueEntity> getValueEntityList(HashMap hashParam)
	{
		
		List<PAReportValueEntity>				entList		= new ArrayList();
		String					reportId	= new String();
		String					isAuthorize	= new String();
		String					tblName		= new String();
		String					wheresql	= "";
		
		try
		{
			if(m_iwLog.isDebugEnabled()) m_iwLog.debug("Inside getValueEntityList ");
			JdbcTemplate	jdbct	= new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
			isAuthorize	= (String) hashParam.get("isAuthorize");
			reportId	= (String) hashParam.get("GroupId");
			
			if(isAuthorize.equalsIgnoreCase("true"))
			{
				tblName	= " TB_PARPT_VALUE_MASTER ";
			}
			else
			{
				tblName	= " TB_PARPT_VALUE_WORK ";
			}
			
			wheresql	= " WHERE GROUPDTLID = ?";
			
			// VCONDITION is read only for MASTER, where saveValue stores it.
			SqlRowSet		rset	= jdbct.queryForRowSet("SELECT RECORDID,GROUPDTLID,RANGEVALUEFLAG,VALUEFLAG,VALUE,VCONDITION FROM " +
					mSchemaName + tblName + "  " + wheresql + " ORDER BY RECORDID ASC", new Object[]{reportId});
			
			while (rset.next())
			{
				PAReportValueEntity		prv	= new PAReportValueEntity();
				
				prv.setVrID(rset.getInt("RECORDID"));
				prv.setValRangeFlag(chkNull(rset.getString("RANGEVALUEFLAG")));
				prv.setValueFlag(chkNull(rset.getString("VALUEFLAG")));
				prv.setValue(chkNull(rset.getString("VALUE")));
				if (isAuthorize.equalsIgnoreCase("true"))
				{
					prv.setVcondition(chkNull(rset.getString("VCONDITION")));
				}
				
				entList.add(prv);
			}
		}
		catch (Exception ex)
		{
			m_iwLog.fatal("getValueEntityList: " + ex.toString());
			ex.printStackTrace();
		}
		return entList;
	}
	
	/**
	 * Draws the next value from the sequence selected by type: 1 report, 2 product, 3 user, 4
	 * group, 5 filter, 6 value and range, 7 value, 8 caption, 9 workstep, 10 stage, 11 queue, 12
	 * sub-process. Any other type, or any failure, is logged and returns 0.
	 */
	protected int getNextRequestSeqenceID(int type)
	{
		int					seqno	= 0;
		SqlRowSet	        rset    = null;
		if(m_iwLog.isDebugEnabled()) m_iwLog.debug("Inside getNextRequestSeqenceID " + type);
		try
		{
			JdbcTemplate	jdbc	= new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
			
			// type selects the sequence the next id is drawn from
			if(type == 1)
				rset	= jdbc.queryForRowSet("select SEQ_PA_REPORT_ID.nextval from dual");
			if(type == 2)
				rset	= jdbc.queryForRowSet("select SEQ_PA_PRODUCT_ID .nextval from dual");
			if(type == 3)
				rset	= jdbc.queryForRowSet("select SEQ_PA_USER_ID.nextval from dual");
			if(type == 4)
				rset	= jdbc.queryForRowSet("select SEQ_PA_GROUP_ID.nextval from dual");
			if(type == 5)
				rset	= jdbc.queryForRowSet("select SEQ_PA_FILTER_ID.nextval from dual");
			if(type == 6)
				rset	= jdbc.queryForRowSet("select SEQ_PA_VALRANGE_ID.nextval from dual");
			if(type == 7)
				rset	= jdbc.queryForRowSet("select SEQ_PA_VALUE_ID.nextval from dual");
			if(type == 8)
				rset	= jdbc.queryForRowSet("select SEQ_MULTILANG_WORK.nextval from dual");
			if(type == 9)
				rset	= jdbc.queryForRowSet("select SEQ_PA_WORKSTEP_ID.nextval from dual");
			if(type == 10)
				rset	= jdbc.queryForRowSet("select SEQ_PA_STAGE_ID.nextval from dual");
			if(type == 11)
				rset	= jdbc.queryForRowSet("select SEQ_PA_QUEUE_ID.nextval from dual");
			if(type == 12)
				rset	= jdbc.queryForRowSet("select SEQ_PA_SUBPROCESS_ID.nextval from dual");
			while (rset.next())
			{
				seqno = rset.getInt(1);
			}
		}
		catch (Exception e)
		{
			m_iwLog.fatal("getValueEntityList: " + e.toString());
			e.printStackTrace();
		}
		return seqno;
	}
	/**
	 * Handles a delete request for a list of reports, each reloaded from its own table. For
	 * unauthorized reports the helper deletes them all. For authorized reports, any report that
	 * already has a pending work copy is skipped and its id is collected under "exist"; every
	 * other report goes through saveReport with the given action. Example: ids 5 and 8 where 5 has
	 * a work copy give exist "5", success "8" and status -1. With no skipped report the status is
	 * 1.
	 */
	@Override
	public HashMap deleteReportEntities(HashMap hashParam) throws Exception
	{
		if(m_iwLog.isDebugEnabled()) m_iwLog.debug("Inside deleteReportEntities ");
		
		PAReportEntity	temp		 = new  PAReportEntity();
		PAReportEntity	report		 = new  PAReportEntity();
		
		List<PAReportEntity>	reportActionList	= new ArrayList();
		PAReportActionHelper		paAction			= PAReportActionHelper.getInstance();
		String						toreturn			= "";
		String	   					success				= "";
		String						action				= (String) hashParam.get("Action");
		String						isAuthorize			= (String) hashParam.get("isAuth");
		
		List<PAReportEntity>	 reportEntity	=    (List<PAReportEntity>) hashParam.get("ReportEntity");
		ListIterator<PAReportEntity>	it			= reportEntity.listIterator();
		
		while (it.hasNext())
		{
			temp	= it.next();
			HashMap		hm	= new HashMap();
			hm.put("isAuthorize", temp.getIsAuthorize());
			hm.put("reportId", String.valueOf(temp.getReportId()));
			report	= getReportEntity(hm);
			reportActionList.add(report);
		}
		if(isAuthorize.equalsIgnoreCase("false"))
		{
			// On this path "success" holds whatever text the helper returns.
			success = paAction.deleteReports(reportActionList, action);
		}
		else
		{
			ListIterator<PAReportEntity>  ite			= reportActionList.listIterator();
			
			while (ite.hasNext())
			{
				temp	= ite.next();
				HashMap		hm	= new HashMap();
				hm.put("isAuthorize", "false");
				hm.put("reportId", String.valueOf(temp.getReportId()));
				report	= getReportEntity(hm);
				// A work row with the same id means a change is already pending, so no second
				// pending copy is created.
				if (temp.getReportId() == report.getReportId())
				{
					if (toreturn.equalsIgnoreCase(""))
					{
						toreturn	= toreturn + temp.getReportId();
					}
					else
					{
						toreturn	= toreturn + ", " + temp.getReportId();
					}
				}
				else
				{
					if (success.equalsIgnoreCase(""))
					{
						success	= success + this.saveReport(temp, action);
					}
					else
					{
						success	= success + ", " + this.saveReport(temp, action);
					}
				}
			}
		}
		HashMap			rshm	= new HashMap();
		if (toreturn.length() > 0)
		{
			rshm.put("status", new Integer(-1));
		}
		else
		{
			rshm.put("status", new Integer(1));
		}
		if(m_iwLog.isDebugEnabled()) m_iwLog.debug("exit deleteReportEntities ");
		rshm.put("exist", toreturn);
		rshm.put("success", success);
		return rshm;
	}
	/**
	 * Authorizes each listed report in order. The returned ids are joined with commas under
	 * "success", for example "5,8". The status is 1 and "exist" is empty, and a failure in any
	 * report propagates as an exception.
	 */
	@Override
	public HashMap authorizeReportEntities(HashMap hashParam) throws Exception
	{
		if ( m_iwLog.isDebugEnabled() ) m_iwLog.debug("start authorizeReportEntities ");
		String					str				= "";
		String					action			= (String) hashParam.get("Action");
		HashMap		hmap	= new HashMap();
		List<PAReportEntity>	 reportEntity	=    (List<PAReportEntity>) hashParam.get("ReportEntity");
		ListIterator<PAReportEntity>	it			= reportEntity.listIterator();
		
		while (it.hasNext())
		{
			int	i	= authorize(it.next(), action);
			if (str.equalsIgnoreCase(""))
			{
				str	= str + i;
			}
			else
			{
				str	= str + "," + i;
			}
		}
		if ( m_iwLog.isDebugEnabled() ) m_iwLog.debug("exit authorizeReportEntities ");
		HashMap			rshm	= new HashMap();
		rshm.put("status", new Integer(1));
		rshm.put("success", str);
		rshm.put("exist", "");
		return rshm;
	}
	
	/**
	 * Counts distinct report names across WORK and MASTER that equal productName ignoring case, so
	 * a result above 0 means the name is taken. UNION removes exact duplicates, so a name present
	 * in both tables counts once. A query failure is logged and yields 0.
	 */
	@Override
	public int getReportName(String productName)
	{
		int	i	= 0;
		try
		{
			if ( m_iwLog.isDebugEnabled() ) m_iwLog.debug("Inside getReportName ");
			JdbcTemplate	jdbct	= new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
			SqlRowSet		rset	= jdbct.queryForRowSet(				"select REPORTNAME from (SELECT REPORTNAME FROM TB_PARPT_WORK " + 		"UNION SELECT REPORTNAME FROM TB_PARPT_MASTER)" +
							" where UPPER(REPORTNAME) =UPPER(?)", new Object[]{productName});
			while (rset.next())
			{
				i++;
			}
		}
		catch (Exception ex)
		{
			m_iwLog.debug("Exception getReportName " + ex.toString());
		}
		return i;
	}
	/**
	 * Rejects a list of pending reports. Each is loaded from WORK and marked unauthorized, all are
	 * removed through the helper, and then each is written to the HISTORY tables by saveReport
	 * with REJECT. The history rows come from the copies loaded before the delete, so they keep
	 * the removed contents.
	 */
	@Override
	public HashMap reject(HashMap hashParam) throws Exception
	{
		if ( m_iwLog.isDebugEnabled() ) m_iwLog.debug("Inside reject ");
		PAReportEntity	temp		 = new  PAReportEntity();
		PAReportEntity	report		 = new  PAReportEntity();
		List<PAReportEntity>	reportActionList	= new ArrayList();
		PAReportActionHelper		paAction			= PAReportActionHelper.getInstance();
		String						toreturn			= "";
		String					success				= "";
		String					action				= (String) hashParam.get("Action");
		List<PAReportEntity>	 reportEntity	=    (List<PAReportEntity>) hashParam.get("ReportEntity");
		ListIterator<PAReportEntity>	it			= reportEntity.listIterator();
		
		while (it.hasNext())
		{
			temp	= it.next();
			HashMap		hm	= new HashMap();
			hm.put("isAuthorize", "FALSE");
			hm.put("reportId", String.valueOf(temp.getReportId()));
			report	= getReportEntity(hm);
			report.setIsAuthorize("false");
			reportActionList.add(report);
		}
		success = paAction.deleteReports(reportActionList, action);
		ListIterator<PAReportEntity>  itm			= reportActionList.listIterator();
		
		while (itm.hasNext())
		{
			temp	= itm.next();
			saveReport(temp, "REJECT");
		}
		HashMap			rshm	= new HashMap();
		
		if (toreturn.length() > 0)
		{
			rshm.put("status", new Integer(-1));
		}
		else
		{
			rshm.put("status", new Integer(1));
		}
		if ( m_iwLog.isDebugEnabled() ) m_iwLog.debug("exit REJECT ");
		rshm.put("exist", toreturn);
		rshm.put("success", success);
		return rshm;
	}
	
	/**
	 * Returns every language code and name under the key "lang". After a failure the map is
	 * returned without that key.
	 */
	@Override
	public HashMap getLanguage()
	{
		HashMap							hm		= new HashMap();
		List<PAReportMultiLangEntity>	entList	= new ArrayList();
		
		try
		{
			JdbcTemplate		jdbct	= new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
			SqlRowSet			rset	= jdbct.queryForRowSet(					"SELECT LANG_CODE, LANG_NAME FROM TB_LANGUAGE_MASTER");
			PAReportMultiLangEntity		lang	= null;
			
			while (rset.next())
			{
				
				lang = new PAReportMultiLangEntity();
				lang.setLang_code(chkNull(rset.getString("LANG_CODE")));
				lang.setLang_name(chkNull(rset.getString("LANG_NAME")));
				entList.add(lang);
			}
			hm.put("lang", entList);
		}
		catch (Exception e)
		{
			
			e.printStackTrace();
		}
		
		return hm;
	}
	
	/**
	 * Returns every authorized report with its full product and user trees under "ReportEntity".
	 * It is built through getReportEntityList's "complete" form with empty name and type, so no
	 * filter applies.
	 */
	@Override
	public HashMap createCacheReportEntities()
	{
		HashMap					hm			= new HashMap();
		HashMap					hmResult	= new HashMap();
		List<PAReportEntity>	reportEntList			= new ArrayList();
		if ( m_iwLog.isDebugEnabled() ) m_iwLog.debug("Inside createCacheReportEntities ");
		try
		{
			hm.put("isAuthorize", "true");
			hm.put("reportName", "");
			hm.put("reportType", "");
			hm.put("reportObj", "complete");
			reportEntList	= getReportEntityList(hm);
			
			hmResult.put("ReportEntity", reportEntList);
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return hmResult;
	}
	
	/**
	 * Lists the tasks of every process linked to the given item type as stageId and stageName
	 * entries, ordered by task id.
	 */
	@Override
	public List<HashMap> getProductStages(int productId)
	{
		List<HashMap> stagesList = new ArrayList<HashMap>();
		try
		{
			if ( m_iwLog.isDebugEnabled() ) m_iwLog.debug("Inside getProductStages ");
			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
			
			if ( m_iwLog.isDebugEnabled() ) m_iwLog.debug("Inside getProductStages Query is Rats $$$$$ --> SELECT TASKID, TASKLABEL FROM " + this.mSchemaName + "OW_TASK WHERE TASKID IN " +
					"(SELECT TASKID FROM " + this.mSchemaName + "OW_TASK WHERE PROCESSID IN " +
							"(SELECT PROCESSID FROM " + this.mSchemaName + "OW_PROCESS_ASSO_ITEM WHERE ITEMTYPEID = "+productId+"))" +
											" ORDER BY TASKID)");
			
			SqlRowSet rset = jdbct.queryForRowSet(	"SELECT TASKID, TASKLABEL FROM " + this.mSchemaName + "OW_TASK WHERE TASKID IN " +
			 "(SELECT TASKID FROM " + this.mSchemaName + "OW_TASK WHERE PROCESSID IN " +  "(SELECT PROCESSID FROM " + this.mSchemaName + "OW_PROCESS_ASSO_ITEM WHERE ITEMTYPEID = ?))" +
								" ORDER BY TASKID",new Object[]{productId});
			
			while (rset.next())
			{
				HashMap hm = new HashMap();
				hm.put("stageId", rset.getInt("TASKID"));
				hm.put("stageName", rset.getString("TASKLABEL"));
				
				stagesList.add(hm);
				
			}
			
	}
	catch (Exception ex)
	{
		m_iwLog.fatal("getProductStages: " + ex.toString());
		ex.printStackTrace();
	}
	return stagesList;
	}
	/**
	 * SQL_NAME matches a bare identifier such as OQ_QUEUELABEL; SQL_QUALIFIED_NAME also allows one
	 * dot, as in SCHEMA.TABLE.
	 */
	private static final Pattern SQL_NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_$#]*");
	private static final Pattern SQL_QUALIFIED_NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_$#]*(\\.[A-Za-z][A-Za-z0-9_$#]*)?");

	/**
	 * Returns the name unchanged when it fully matches the pattern, and throws
	 * IllegalArgumentException for null or anything else, so only plain identifiers reach the SQL
	 * text.
	 */
	private static String requireName(String name, Pattern pattern)
	{
		if (name == null || !pattern.matcher(name).matches())
			throw new IllegalArgumentException("Invalid SQL name: " + name);
		return name;
	}

	/**
	 * Lists the queues of every process linked to the given item type as queueId and queueName
	 * entries, ordered by queue id.
	 */
	@Override
	public List<HashMap> getNonProductQueues(int productId) 
	{
        List<HashMap> queuesList = new ArrayList<HashMap>();
        try
        {
            if (m_iwLog.isDebugEnabled()) m_iwLog.debug("Inside getNonProductQueues ");
            JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
            if (m_iwLog.isDebugEnabled()) m_iwLog.debug("Inside getNonProductQueues Query is Rats $$$$$ --> SELECT QUEUEID, QUEUELABEL FROM "+mSchemaName+"OW_QUEUE WHERE QUEUEID IN (SELECT QUEUEID FROM "+mSchemaName+"OW_QUEUE WHERE PROCESSID IN (SELECT PROCESSID FROM "+mSchemaName+"OW_PROCESS_ASSO_ITEM WHERE ITEMTYPEID = "+productId+")) ORDER BY QUEUEID)");
            SqlRowSet rset = jdbct.queryForRowSet("SELECT QUEUEID, QUEUELABEL FROM "+mSchemaName+"OW_QUEUE WHERE QUEUEID IN (SELECT QUEUEID FROM "+mSchemaName+"OW_QUEUE WHERE PROCESSID IN (SELECT PROCESSID FROM "+mSchemaName+"OW_PROCESS_ASSO_ITEM WHERE ITEMTYPEID = ?)) ORDER BY QUEUEID",new Object[]{productId});
            while (rset.next()) 
            {
                HashMap hm = new HashMap();
                hm.put("queueId", rset.getInt("QUEUEID"));
                hm.put("queueName", rset.getString("QUEUELABEL"));
                queuesList.add(hm);
            }
        }
        catch (Exception ex) 
        {
            m_iwLog.fatal("getNonProductQueues: " + ex.toString());
            ex.printStackTrace();
        }
        return queuesList;
    }

	/**
	 * Returns seven lists of aggregated figures for one report over a time window. Index 0 holds
	 * product rows, 1 holds workstep rows, and 2 to 6 hold the group levels read from
	 * TB_PARPT_GROUP1_DATA to TB_PARPT_GROUP5_DATA. The lists are created before the query, so on
	 * failure they come back partly filled or empty rather than null.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<HashMap>[] getJsonReportData(String report, String fromDate, String toDate) 
	{
		List<HashMap>[] dataList = new ArrayList[7];
		try{
			
			dataList[0] = new ArrayList<HashMap>();
			dataList[1] = new ArrayList<HashMap>();
			dataList[2] = new ArrayList<HashMap>();
			dataList[3] = new ArrayList<HashMap>();
			dataList[4] = new ArrayList<HashMap>();
			dataList[5] = new ArrayList<HashMap>();
			dataList[6] = new ArrayList<HashMap>();
			
			StringBuffer query = new StringBuffer();
			List<Object> params = new ArrayList<Object>();
			
			// Each UNION block tags its rows with a constant ID equal to the list index they
			// belong to, and fills the GROUPVAL columns it lacks with empty strings so all blocks
			// share one column layout.
			query.append("(SELECT 0 ID,ITEMTYPELABEL AS LABEL, PRODUCTID, '' TASKID,'' GROUPVAL, '' GROUPVAL1, '' GROUPVAL2, '' GROUPVAL3,'' GROUPVAL4, ");
			query.append("MIN(MIN_TIME) MIN, MAX(MAX_TIME) MAX, SUM(AVG_TIME)/SUM(TOTAL_WORKITEMS) AVG, SUM(TOTAL_WORKITEMS) TOTAL, SPT_WITHIN, SPT_OUT FROM TB_PARPT_PRODUCT_DATA P, OW_ITEMTYPE OW ");
			query.append("WHERE OW.ITEMTYPEID = P.PRODUCTID ");
			query.append("AND DATE_TIME  BETWEEN TO_DATE(?,'dd/MM/yyyy hh24:mi') and TO_DATE(?,'dd/MM/yyyy hh24:mi') AND REPORTID = ? ");
			// Every block binds fromDate, toDate and report in that order. The 21 values are
			// collected in the same order the placeholders appear in the text, with dates in
			// dd/MM/yyyy hh24:mi form.
			params.addAll(Arrays.asList(fromDate, toDate, report));
			query.append("GROUP BY 0, ITEMTYPELABEL, PRODUCTID, SPT_WITHIN, SPT_OUT) ");
			query.append("UNION ");
			
			query.append("(SELECT 1 ID,T.TASKLABEL AS LABEL, W.PRODUCTID PRODUCTID, TO_CHAR(W.TASKID) TASKID,'' GROUPVAL, '' GROUPVAL1, '' GROUPVAL2, '' GROUPVAL3,'' GROUPVAL4, ");
			query.append("MIN(MIN_TIME) MIN, MAX(MAX_TIME) MAX, SUM(AVG_TIME)/SUM(TOTAL_WORKITEMS) AVG, SUM(TOTAL_WORKITEMS) TOTAL, SPT_WITHIN, SPT_OUT FROM TB_PARPT_WORKSTEP_DATA W, OW_TASK T ");
			query.append("WHERE T.TASKID = W.TASKID ");
			query.append("AND DATE_TIME  BETWEEN TO_DATE(?,'dd/MM/yyyy hh24:mi') and TO_DATE(?,'dd/MM/yyyy hh24:mi') AND REPORTID = ? ");
			params.addAll(Arrays.asList(fromDate, toDate, report));
			query.append("GROUP BY 1, T.TASKLABEL, W.PRODUCTID, TO_CHAR(W.TASKID),SPT_WITHIN, SPT_OUT)");
			query.append("UNION ");
			
			query.append("(SELECT 2 ID,GROUPVAL AS LABEL, PRODUCTID,TO_CHAR(TASKID), GROUPVAL, '' GROUPVAL1, '' GROUPVAL2, '' GROUPVAL3,'' GROUPVAL4, ");
			query.append("MIN(MIN_TIME) MIN, MAX(MAX_TIME) MAX, SUM(AVG_TIME)/SUM(TOTAL_WORKITEMS) AVG, SUM(TOTAL_WORKITEMS) TOTAL, SPT_WITHIN, SPT_OUT FROM TB_PARPT_GROUP1_DATA ");
			query.append("WHERE DATE_TIME  BETWEEN TO_DATE(?,'dd/MM/yyyy hh24:mi') and TO_DATE(?,'dd/MM/yyyy hh24:mi') AND REPORTID = ? ");
			params.addAll(Arrays.asList(fromDate, toDate, report));
			query.append("GROUP BY 2, GROUPVAL, PRODUCTID, TO_CHAR(TASKID), GROUPVAL, SPT_WITHIN, SPT_OUT) ");
			query.append("UNION ");
			
			query.append("(SELECT 3 ID,GROUPVAL AS LABEL, PRODUCTID,TO_CHAR(TASKID), GROUPVAL, GROUPVAL1, '' GROUPVAL2, '' GROUPVAL3,'' GROUPVAL4, ");
			query.append("MIN(MIN_TIME) MIN, MAX(MAX_TIME) MAX, SUM(AVG_TIME)/SUM(TOTAL_WORKITEMS) AVG, SUM(TOTAL_WORKITEMS) TOTAL, SPT_WITHIN, SPT_OUT FROM TB_PARPT_GROUP2_DATA ");
			query.append("WHERE DATE_TIME  BETWEEN TO_DATE(?,'dd/MM/yyyy hh24:mi') and TO_DATE(?,'dd/MM/yyyy hh24:mi') AND REPORTID = ? ");
			params.addAll(Arrays.asList(fromDate, toDate, report));
			query.append("GROUP BY 3, GROUPVAL, PRODUCTID, TO_CHAR(TASKID), GROUPVAL, GROUPVAL1, SPT_WITHIN, SPT_OUT) ");
			query.append("UNION ");
			
			query.append("(SELECT 4 ID,GROUPVAL AS LABEL, PRODUCTID,TO_CHAR(TASKID), GROUPVAL, GROUPVAL1, GROUPVAL2, '' GROUPVAL3,'' GROUPVAL4, ");
			query.append("MIN(MIN_TIME) MIN, MAX(MAX_TIME) MAX, SUM(AVG_TIME)/SUM(TOTAL_WORKITEMS) AVG, SUM(TOTAL_WORKITEMS) TOTAL,SPT_WITHIN, SPT_OUT FROM TB_PARPT_GROUP3_DATA ");
			query.append("WHERE DATE_TIME  BETWEEN TO_DATE(?,'dd/MM/yyyy hh24:mi') and TO_DATE(?,'dd/MM/yyyy hh24:mi') AND REPORTID = ? ");
			params.addAll(Arrays.asList(fromDate, toDate, report));
			query.append("GROUP BY 4, GROUPVAL, PRODUCTID, TO_CHAR(TASKID), GROUPVAL, GROUPVAL1, GROUPVAL2, SPT_WITHIN, SPT_OUT) ");
			
			query.append("UNION ");
			
			query.append("(SELECT 5 ID,GROUPVAL AS LABEL, PRODUCTID,TO_CHAR(TASKID), GROUPVAL, GROUPVAL1, GROUPVAL2, GROUPVAL3,'' GROUPVAL4, ");
			query.append("MIN(MIN_TIME) MIN, MAX(MAX_TIME) MAX, SUM(AVG_TIME)/SUM(TOTAL_WORKITEMS) AVG, SUM(TOTAL_WORKITEMS) TOTAL, SPT_WITHIN, SPT_OUT FROM TB_PARPT_GROUP4_DATA ");
			query.append("WHERE DATE_TIME  BETWEEN TO_DATE(?,'dd/MM/yyyy hh24:mi') and TO_DATE(?,'dd/MM/yyyy hh24:mi') AND REPORTID = ? ");
			params.addAll(Arrays.asList(fromDate, toDate, report));
			query.append("GROUP BY 5, GROUPVAL, PRODUCTID, TO_CHAR(TASKID), GROUPVAL, GROUPVAL1, GROUPVAL2, GROUPVAL3, SPT_WITHIN, SPT_OUT) ");
			
			query.append("UNION ");
			
			query.append("(SELECT 6 ID,GROUPVAL AS LABEL, PRODUCTID,TO_CHAR(TASKID), GROUPVAL, GROUPVAL1, GROUPVAL2, GROUPVAL3, GROUPVAL4, ");
			query.append("MIN(MIN_TIME) MIN, MAX(MAX_TIME) MAX, SUM(AVG_TIME)/SUM(TOTAL_WORKITEMS) AVG, SUM(TOTAL_WORKITEMS) TOTAL, SPT_WITHIN, SPT_OUT FROM TB_PARPT_GROUP5_DATA ");
			query.append("WHERE DATE_TIME  BETWEEN TO_DATE(?,'dd/MM/yyyy hh24:mi') and TO_DATE(?,'dd/MM/yyyy hh24:mi') AND REPORTID = ? ");
			params.addAll(Arrays.asList(fromDate, toDate, report));
			query.append("GROUP BY 6, GROUPVAL, PRODUCTID, TO_CHAR(TASKID), GROUPVAL, GROUPVAL1, GROUPVAL2, GROUPVAL3, GROUPVAL4, SPT_WITHIN, SPT_OUT)");
			
			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
			
			SqlRowSet rset = jdbct.queryForRowSet(query.toString(), params.toArray());
			while (rset.next()) {
				HashMap<String, String> hm = new HashMap<String, String>();
				
				hm.put("LABEL",rset.getString("LABEL"));
				hm.put("PRODUCTID",rset.getString("PRODUCTID"));
				hm.put("TASKID",rset.getString("TASKID"));
				hm.put("GROUPVAL",rset.getString("GROUPVAL"));
				hm.put("GROUPVAL1",rset.getString("GROUPVAL1"));
				hm.put("GROUPVAL2",rset.getString("GROUPVAL2"));
				hm.put("GROUPVAL3",rset.getString("GROUPVAL3"));
				hm.put("GROUPVAL4",rset.getString("GROUPVAL4"));
				hm.put("MIN",rset.getString("MIN"));
				hm.put("MAX",rset.getString("MAX"));
				// AVG is read as a float and stored as text, so a NULL average becomes "0.0".
				hm.put("AVG", String.valueOf(rset.getFloat("AVG")));
				hm.put("SPT_WITHIN", rset.getString("SPT_WITHIN"));
				hm.put("SPT_OUT",rset.getString("SPT_OUT"));
				hm.put("TOTAL",rset.getString("TOTAL"));
				
				// the ID column selects the level list the row belongs to
				int id = rset.getInt("ID");
				// The ID column gives the index directly; for example a row with ID 3 goes to
				// dataList[3], the second group level.
				dataList[id].add(hm);
			}
	
		}catch (Exception ex) {
			ex.printStackTrace();
		}	

		return(dataList);
	}
	
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<HashMap> getReportsData(String userId) 
	{
		List<HashMap> dataList = new ArrayList<HashMap>();
		try{
			 
			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
			
			SqlRowSet rset = jdbct.queryForRowSet("SELECT REPORTID,REPORTNAME FROM TB_PARPT_MASTER");
			while (rset.next()) {
				HashMap hm = new HashMap();
				hm.put("REPORTID", rset.getString(1));
				hm.put("REPORTNAME", rset.getString(2));
				dataList.add(hm);
			}
		
			
		}catch (Exception ex) {
			ex.printStackTrace();
		}

		return(dataList);
	}
	
	/**
	 * Returns one page of work items for a drill-down node plus a total count. The first map in
	 * the list holds totalRecordCount, and each following map holds one row keyed by the requested
	 * column names. The node id selects the work-item table and the product, task and group
	 * values; dbcolums names the columns to show; dbtable names the table they come from. Failures
	 * are printed and yield the maps built so far.
	 */
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<HashMap> getWorkitemsData(String id, String dbtable, String dbcolums, int start,int limit, String fromDate, String toDate) {
		List<HashMap> dataList = new ArrayList<HashMap>();
		
		try{
			
			String[] tables = {"TB_PARPT_WORKSTEP_WORKITEMS","TB_PARPT_GROUP1_WORKITEMS","TB_PARPT_GROUP2_WORKITEMS","TB_PARPT_GROUP3_WORKITEMS","TB_PARPT_GROUP4_WORKITEMS","TB_PARPT_GROUP5_WORKITEMS"};
			String[] ids = null;
			// The id is split on # into: table index, product id, task id, then any group values.
			// A null or empty id leaves ids null, and the lookup below then throws inside the try.
			if(id!=null && !"".equals(id)) 	ids = id.split("\\#");
			
			
			StringBuffer prefix = new StringBuffer();
			StringBuffer suffix = new StringBuffer();
			StringBuffer executeQuery = new StringBuffer();
		
			// ROWNUM window used for paging
			prefix.append("SELECT * FROM (SELECT Z.*, ROWNUM AS RNUM FROM ( ");
			
			// With start 0 and limit 10, the outer filters keep rows with ROWNUM 1 to 10 of the
			// ordered query.
			suffix.append(" ) Z WHERE ROWNUM <= "+(limit+start)+") WHERE  RNUM >="+(start));
		
			StringBuffer groupQuery = new StringBuffer();
			List<Object> params = new ArrayList<Object>();
			// Index 0 selects TB_PARPT_WORKSTEP_WORKITEMS and indexes 1 to 5 select the group
			// tables. Only a listed name can reach the SQL text, and every value is bound.
			groupQuery.append("SELECT WORKITEMID FROM "+tables[Integer.parseInt(ids[0])]+" WHERE PRODUCTID =? AND TASKID=?");
			params.add(ids[1]);
			params.add(ids[2]);
			groupQuery.append(" AND DATE_TIME  BETWEEN TO_DATE(?,'dd/MM/yyyy hh24:mi') and TO_DATE(?,'dd/MM/yyyy hh24:mi')");
			params.add(fromDate);
			params.add(toDate);
			
			// The last id part is bound to GROUPVAL and the parts between the task id and the last
			// part go to GROUPVAL1, GROUPVAL2 and so on. Example: "2#10#7#A#B" binds product 10,
			// task 7, GROUPVAL "B" and GROUPVAL1 "A".
			if(ids.length>3){
				groupQuery.append(" AND GROUPVAL =?");
				params.add(ids[ids.length-1]);
				
				for(int i=1; i<ids.length-3; i++){
					groupQuery.append(" AND GROUPVAL"+i+"=?");
					params.add(ids[i+2]);
				}
			}
			
			// Each column prefix maps to the FROM entry it needs; T and OWI are always present in
			// the query, so they add nothing.
			HashMap<String, String> hmTables = new HashMap<String, String>();
			hmTables.put("T", "");
			hmTables.put("OWI", "");
			hmTables.put("OI", ", OW_ITEMTYPE OI");
			hmTables.put("OQ", ", OW_QUEUE OQ");
			hmTables.put("OT", ", OW_TASK OT");
			hmTables.put("OPI", ", OW_PROCESS_INTRODUCE OPI");
			hmTables.put("OUR", ", OW_USER_ROLES OUR");
			hmTables.put("ORE", ", OW_ROLE ORE");	
			hmTables.put("OS", ", OW_SOURCE OS");
			
			HashMap<String, String> hmConditions = new HashMap<String, String>();	
			hmConditions.put("T", "");
			hmConditions.put("OWI", "");
			hmConditions.put("OI", " AND OWI.ITEMTYPEID = OI.ITEMTYPEID");
			hmConditions.put("OQ", " AND OWI.QUEUEID = OQ.QUEUEID");
			hmConditions.put("OT", " AND OWI.TASKID = OT.TASKID");
			hmConditions.put("OPI", " AND OWI.WORKITEMID = OPI.WORKITEMID");
			hmConditions.put("OUR", " AND OWI.USERID = OUR.USERID(+)");
			hmConditions.put("ORE", " AND OUR.ROLEID = ORE.ROLEID(+)");
			hmConditions.put("OS", " AND OWI.SOURCECODE = OS.SOURCECODE");
			
			Set<String> setTables = new HashSet<String>();
			Set<String> setConditions = new HashSet<String>();		
			
			String[] dbColArr = dbcolums.split("\\#");	
			StringBuffer sbDbCol = new StringBuffer();	
			
			// Each name must be a plain identifier with a known prefix; its first underscore
			// becomes the qualifying dot. Example: "OQ_QUEUELABEL" yields "OQ.QUEUELABEL AS
			// OQ_QUEUELABEL" and pulls in OW_QUEUE with its QUEUEID join.
			for(int i=0; i<dbColArr.length; i++) {
				if(i>0) sbDbCol.append(",");
				requireName(dbColArr[i], SQL_NAME);
				String colums = dbColArr[i].replaceFirst("\\_", "\\.");
				String[] tmp = colums.split("\\.");
				if (!hmTables.containsKey(tmp[0]))
					throw new IllegalArgumentException("Invalid column: " + dbColArr[i]);
				sbDbCol.append(colums+" AS "+dbColArr[i]);
				setTables.add(hmTables.get(tmp[0]));
				setConditions.add(hmConditions.get(tmp[0]));
				// ORE joins through OUR.ROLEID, so selecting a role column also adds the OUR
				// condition.
				if("ORE".equals(tmp[0])) setConditions.add(hmConditions.get("OUR"));
				   
			}
			
			
			StringBuffer sbTables = new StringBuffer();
			StringBuffer sbConditions = new StringBuffer();
			
			// The sets remove repeats when several columns share a prefix. Iteration order does
			// not matter, because each table entry starts with ", " and each condition starts with
			// " AND".
			for (String table : setTables) {
				sbTables.append(table);
			}
			for (String condition : setConditions) {
				sbConditions.append(condition);
			}
			
			
			StringBuffer query = new StringBuffer();
			query.append("SELECT "+sbDbCol+" FROM "+requireName(dbtable, SQL_QUALIFIED_NAME)+" T, OW_WORKITEM_INSTANCE OWI"+sbTables);
			query.append(" WHERE T.WORKITEMID = OWI.WORKITEMID"+sbConditions+" AND T.WORKITEMID in ("+groupQuery+") ORDER BY T.WORKITEMID");
			
			
			executeQuery.append(prefix);
			executeQuery.append(query);
			executeQuery.append(suffix);
			
			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
			// The count runs on the unpaged query with the same bound values, so it reports all
			// matching rows, not just the page.
			SqlRowSet rset1 = jdbct.queryForRowSet("SELECT COUNT(*) FROM ("+query.toString()+")", params.toArray());
			while (rset1.next()) {
				HashMap hm = new HashMap();
				hm.put("totalRecordCount", rset1.getString(1));
				dataList.add(hm);
					
			}
			
			SqlRowSet rset = jdbct.queryForRowSet(executeQuery.toString(), params.toArray());
			while(rset.next()) {
				HashMap hm = new HashMap();
				// Columns are read by position, in the order the names were given, and stored
				// under the original names.
				for(int i=0; i<dbColArr.length; i++) {
					hm.put(dbColArr[i], rset.getString(i+1));
				}
				
				dataList.add(hm);
			}
			
		}catch (Exception ex) {
			ex.printStackTrace();
		}

		return(dataList);
	}
	
	/**
	 * Maps null to an empty string so setters and later string comparisons never receive null from
	 * a nullable column.
	 */
	public String chkNull(String pStr)
    {
        if(pStr == null)
            return(""); 
        else
            return(pStr);
    }

	/**
	 * Fills gProdDocTableName from the indexer API only while it still holds the empty string set
	 * by saveProduct. The later builder calls for the same product therefore reuse the fetched
	 * name without asking again.
	 */
	private void getProdDocTableName(int pProductId, String pProdDocType, HashMap pResultMap)
	{
		IwIndexerAPI_DS indexerAPI = new IwIndexerAPI_DS();
		if(gProdDocTableName == "")
		{
			gProdDocTableName = indexerAPI.getProdDocTableName(pProductId, "P", new HashMap());
		}
	}

}
