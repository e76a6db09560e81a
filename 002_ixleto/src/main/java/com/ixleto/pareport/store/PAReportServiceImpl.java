package com.ixleto.pareport.store;

import com.ixleto.pareport.entity.PAReportEntity;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;
import java.util.HashMap;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

public class PAReportServiceImpl implements PAReportService {
    /**
     * Context, schema prefix and the per-instance maps are resolved when the object is
     * constructed. The schema property is prepended verbatim to table names, so it must include
     * any trailing separator.
     */
    ApplicationContext context = ServiceLocator.getInstance().getSpringContext();
    String mSchemaName = PropertiesReader.getProperty("WFSchemaName");
    static WFLogger m_iwLog = WFLogger.getInstance(PAReportServiceImpl.class
            .getName());
    HashMap hashDocument = new HashMap ();
    HashMap hashTab = new HashMap();
    HashMap hashjoin = new HashMap();
    private String gProdDocTableName = "";

    @Override
    public int insertValues(HashMap hashParameters) throws Exception
    {
        String action = (String) hashParameters.get("Action");
        PAReportEntity PAReport = (PAReportEntity)hashParameters.get("Report");
        // Blank or missing status flags are normalised to "FALSE" before dispatch, so later code
        // can compare them without null checks. Action and Report must be present in the map; a
        // null Action throws on the first equalsIgnoreCase.
        if (PAReport.getIsNew() == null || "".equals(PAReport.getIsNew())) {
            PAReport.setIsNew("FALSE");
        }
        if (PAReport.getIsModified() == null || "".equals(PAReport.getIsModified())) {
            PAReport.setIsModified("FALSE");
        }
        if (PAReport.getIsDeleted() == null || "".equals(PAReport.getIsDeleted())) {
            PAReport.setIsDeleted("FALSE");
        }
        // SAVE with id 0 creates a new report. A non-zero id is routed through saveDraft, which
        // clears the draft flag and modifies the existing report.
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
            // DELETE returns 0 rather than an id, the same as an unrecognised action.
            deleteReport(PAReport, action);
        }
        return 0;
    }


    public int modifyReport(PAReportEntity PAReport, String action) throws Exception
    {
        PAReportActionHelper paAction= PAReportActionHelper.getInstance();
        int processAction=0;
        if(m_iwLog.isDebugEnabled())
            m_iwLog.debug("Inside modifyReport : Accessing Modify from PAReportActionHelper ");
        // The helper's return value is not used; callers always get the entity's report id.
        processAction = paAction.modifyReport(PAReport, action);

        // Products and users are saved after the report row, under the entity's current authorise
        // flag and the same action.
        saveProduct(PAReport.getProductGridArray(), PAReport.getReportId(), PAReport.getIsAuthorize(), action);
        saveUser(PAReport.getUserGridArray(), PAReport.getReportId(), PAReport.getIsAuthorize(), action);

        return   PAReport.getReportId();
    }

     public int rejectReport(PAReportEntity PAReport, String action) throws Exception
    {
        PAReportActionHelper paAction= PAReportActionHelper.getInstance();
        // The pending copy is removed first, then a REJECT history row is written by saveReport.
        // Always returns 1.
        paAction.deleteReportEntity(PAReport, "Reject");
        saveReport(PAReport, "REJECT");
        return 1;
    }

    public int authorize(PAReportEntity PAReport, String action) throws Exception
    {
        HashMap hm= new HashMap ();
        PAReportEntity report;
        PAReportActionHelper paAction= PAReportActionHelper.getInstance();
        hm.put("isAuthorize", "false");
        hm.put("reportId", String.valueOf(PAReport.getReportId()));
        // The pending (isAuthorize="false") version is loaded first. It is the one promoted to
        // master below, carrying the authoriser id from the request.
        report = getReportEntity(hm);
        hm.clear();

        hm.put("isAuthorize", "true");
        hm.put("reportId", String.valueOf(PAReport.getReportId()));
        PAReportEntity temp =getReportEntity(hm);

        // Both lookups are compared by report id. When an authorised row already exists with the
        // same id as the pending one, that row is deleted first. Without this, the master insert
        // below would write a second row for the id.
        if (temp.getReportId() == report.getReportId()) {
            temp.setAction("delete");
            temp.setIsAuthorize("true");
            paAction.deleteReportEntity(temp, action);
        }

        report.setIsAuthorize("true");
        report.setAuthoriser_Id(PAReport.getAuthoriser_Id());

        return saveReport(report, action);
    }

    public int saveReport(PAReportEntity PAReport, String action) throws Exception
    {
        int reportId=0;
        JdbcTemplate jdbct = new JdbcTemplate( ServiceLocator.getInstance().getDataSource() );

        if(m_iwLog.isDebugEnabled())
            m_iwLog.debug("Inside save : saveReport()");
        // Only an Authorize action on a report already flagged isAuthorize="true" enters this
        // branch. If its Action is DELETE, no branch runs and the method falls through to return
        // the report id with nothing written.
        if (action.equalsIgnoreCase("Authorize") && PAReport.getIsAuthorize().equalsIgnoreCase("true")) {
            if(m_iwLog.isDebugEnabled())
                m_iwLog.debug("if (action.equalsIgnoreCase(AUTHORIZE) && status.equalsIgnoreCase(true))");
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
                saveProduct(PAReport.getProductGridArray(), PAReport.getReportId(), PAReport.getIsAuthorize(), action);
                saveUser(PAReport.getUserGridArray(), PAReport.getReportId(), PAReport.getIsAuthorize(), action);
                //delete copy of temp
                PAReportActionHelper pa= PAReportActionHelper.getInstance();
                // The flag is flipped to "false" before deleting so the helper removes the
                // unauthorised working copy, not the master row just inserted. The later history
                // insert and the "Reject" product/user saves then also run with "false".
                PAReport.setIsAuthorize("false");
                pa.deleteReportEntity(PAReport, "Delete");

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
                // Products and users are saved again with action "Reject" and the flag now
                // "false". This mirrors the history write rather than the master write above.
                saveProduct(PAReport.getProductGridArray(), PAReport.getReportId(), PAReport.getIsAuthorize(), "Reject");
                saveUser(PAReport.getUserGridArray(), PAReport.getReportId(), PAReport.getIsAuthorize(), "Reject");
                return PAReport.getReportId();
            }
         } else if (action.equalsIgnoreCase("Reject")) {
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
            // The master row is rewritten with ACTION "MODIFY" even on a delete request. The
            // DELETE marker is kept only in the work-table row inserted above.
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
            saveProduct(PAReport.getProductGridArray(), PAReport.getReportId(), PAReport.getIsAuthorize(), "DELETE");
            saveUser(PAReport.getUserGridArray(), PAReport.getReportId(), PAReport.getIsAuthorize(), "DELETE");

        } else if (action.equalsIgnoreCase("Modify") && PAReport.getIsAuthorize().equalsIgnoreCase("true")) {
            if(m_iwLog.isDebugEnabled())
                   m_iwLog.debug("else if (action.equalsIgnoreCase(MODIFY) && status.equalsIgnoreCase(true))");
            // An authorised report being modified gets a pending work row plus an in-place master
            // update. The two writes share no transaction here, so a failure between them leaves
            // them out of step.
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
            saveProduct(PAReport.getProductGridArray(), PAReport.getReportId(), PAReport.getIsAuthorize(), action);
            saveUser(PAReport.getUserGridArray(), PAReport.getReportId(), PAReport.getIsAuthorize(), action);

        } else if (action.equalsIgnoreCase("Modify") && !PAReport.getIsAuthorize().equalsIgnoreCase("true")) {
            if(m_iwLog.isDebugEnabled())
                   m_iwLog.debug("else if (action.equalsIgnoreCase(MODIFY) && !status.equalsIgnoreCase(true))");
            // Unauthorised modifications go only to the work table. Authoriser columns are left
            // out because no authorisation has happened yet.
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
            if(m_iwLog.isDebugEnabled())
                   m_iwLog.debug("else ");
            // A fresh id is taken from the sequence for any action not matched above, including
            // SAVE with report id 0. The caller's id is overwritten.
            reportId=getNextRequestSeqenceID(1);
            PAReport.setReportId(reportId);

            // The new id is concatenated into the SQL while the other values are bound. MAKERDATE
            // comes from sysdate, and ACTION is always "NEW" whatever action was passed.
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

            // New working rows always store products and users with isAuthorize "false", whatever
            // the entity's flag.
            saveProduct(PAReport.getProductGridArray(), reportId, "false", action);
            saveUser(PAReport.getUserGridArray(), reportId, "false", action);
        }
            if(m_iwLog.isDebugEnabled())
                   m_iwLog.debug("Exiting save : saveReport()");
        return PAReport.getReportId();
    }

    public int saveDraft(PAReportEntity PAReport, String action) throws Exception
    {
        int reportId=0;
        JdbcTemplate jdbct = new JdbcTemplate( ServiceLocator.getInstance().getDataSource() );

        if(m_iwLog.isDebugEnabled())
            m_iwLog.debug("Inside savedraft : saveReport()");

        // SAVEASDRAFT on an existing report forces isDraft "true" and modifies it. With id 0 a new
        // work row is created under a fresh sequence id instead.
        if ( action.equalsIgnoreCase("SAVEASDRAFT") && PAReport.getReportId()!=0) {
            PAReport.setIsDraft("true");
            modifyReport(PAReport, action);
        } else if (action.equalsIgnoreCase("SAVEASDRAFT") && PAReport.getReportId()==0) {
            if(m_iwLog.isDebugEnabled())
                m_iwLog.debug("action.equalsIgnoreCase(\"SAVEASDRAFT\") && PAReport.getReportId()==0");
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

            // Child rows for a new draft are saved with action "SAVE", not the draft action.
            saveProduct(PAReport.getProductGridArray(), reportId, "false", "SAVE");
            saveUser(PAReport.getUserGridArray(), reportId, "false", "SAVE");
        }


        // Runs independently of the branches above. Plain SAVE on an existing report clears the
        // draft flag and modifies it. Any other action with id 0 returns 0 unchanged.
        if (action.equalsIgnoreCase("SAVE") && PAReport.getReportId()!=0) {
                PAReport.setIsDraft("false");

                modifyReport(PAReport, action);
        }


        // Returns the id assigned or kept; 0 when nothing was saved.
        return PAReport.getReportId();

    }

}
