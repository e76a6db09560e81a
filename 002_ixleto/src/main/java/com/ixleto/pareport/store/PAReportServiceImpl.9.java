package com.ixleto.pareport.store;
import com.ixleto.pareport.entity.PAReportEntity;
import com.ixleto.pareport.entity.PAReportFilterEntity;
import com.ixleto.pareport.entity.PAReportProductEntity;
import com.ixleto.pareport.entity.PAReportQueueEntity;
import com.ixleto.pareport.entity.PAReportStageEntity;
import com.ixleto.pareport.entity.PAReportSubProcessEntity;
import com.ixleto.pareport.entity.PAReportUserEntity;
import com.ixleto.pareport.entity.PAReportWorkstepEntity;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;

/**
 * Reads PA report definitions and their child rows. The isAuthorize flag picks the MASTER tables
 * when it is "true" and the WORK tables otherwise. Every reader catches its own exceptions and
 * returns whatever it built so far, so callers never see a failure, only an empty or partial
 * result.
 */
public class PAReportServiceImpl implements PAReportService {
	/**
	 * The schema value is joined straight onto the table name with nothing between them, so it
	 * must be empty or end with its own separator, e.g. "WF." + "OW_TASK".
	 */
	String mSchemaName = PropertiesReader.getProperty("WFSchemaName");;
	static WFLogger m_iwLog = WFLogger.getInstance(PAReportServiceImpl.class.getName());
	
	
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
			// A missing isAuthorize throws here. The catch block then returns an empty list.
			if (isAuthorize.equalsIgnoreCase("true"))
				tblName = "TB_PARPT_MASTER ";
			else
				tblName = "TB_PARPT_WORK ";
			// The bind values in searchArgs are added in the same order as the ? markers below, so
			// the two must stay in step if either term is reordered.
			if (reportName.length() > 0 || reportType.length() > 1) {
				wheresql = " WHERE ";
				if (reportName.length() > 0) {
					wheresql += " upper(REPORTNAME) LIKE upper(?) ";
					// Surrounding the term with % makes it a contains match, e.g. "loan" becomes
					// "%loan%". Any % or _ the user typed also acts as a wildcard.
					searchArgs.add("%" + reportName + "%");
				}
				if (reportType.length() > 0) {
					// The name and type terms are joined with OR, so a row matching either one is
					// returned. The OR is needed only when the name term was written first.
					if (wheresql.contains("REPORTNAME"))
						wheresql += " OR ";
					wheresql += " upper(REPORTTYPE) LIKE upper(?) ";
					searchArgs.add("%" + reportType + "%");
				}
			}
			order = orderByClause(colName, orderType);
			// The where clause and order clause may each be empty, which leaves an unfiltered,
			// unordered select.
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
	 * Column names and sort direction cannot be bound as JDBC parameters, so only names from this
	 * fixed list are let into the SQL. The list's own spelling is used, never the caller's text.
	 * Example: (" makerdate ", "desc ") gives " ORDER BY MAKERDATE DESC". An unknown or null
	 * column gives "", so the rows come back unordered.
	 */
	private static String orderByClause(String colName, String orderType) {
		String[] columns = { "REPORTID", "REPORTNAME", "REPORTTYPE", "MAKER_ID", "MAKERDATE", "ACTION" };
		if (colName == null)
			return "";
		String col = colName.trim();
		for (String c : columns) {
			if (c.equalsIgnoreCase(col)) {
				String dir = "";
				// Any direction other than ASC or DESC is dropped, which leaves the database
				// default order.
				if (orderType != null && (orderType.trim().equalsIgnoreCase("ASC") || orderType.trim().equalsIgnoreCase("DESC")))
					dir = orderType.trim().toUpperCase();
				return " ORDER BY " + c + " " + dir;
			}
		}
		return "";
	}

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
			// This pattern matches the TO_CHAR format 'DD-MM-YY HH24:MI:SS:FF3' used in the select
			// below. Parsing stops after the seconds, so the ":FF3" milliseconds are ignored.
			// Example: "05-03-21 14:07:09:123" becomes 14:07:09.000.
			DateFormat formatter = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
			isAuthorize = (String) hashParam.get("isAuthorize");
			reportId = (String) hashParam.get("reportId");

			// Any value other than "true" or "false" leaves the table name empty. The query then
			// fails and a blank entity is returned.
			if (isAuthorize.equalsIgnoreCase("true"))
				tblName = " TB_PARPT_MASTER ";
			else if (isAuthorize.equalsIgnoreCase("false"))
				tblName = "TB_PARPT_WORK ";
			wheresql = " WHERE ";
			wheresql += " REPORTID = ? ";
			SqlRowSet rset = jdbct.queryForRowSet("select REPORTID , REPORTNAME ," + "REPORTTYPE, MAKER_ID, MAKERDATE , AUTHORISER_ID , AUTHORISEDDATE  , ACTION" + " ,REPORTDAYCONS,ISDRAFT,TO_CHAR(REPORTDATE , 'DD-MM-YY HH24:MI:SS:FF3') as REPORTDATE,REPORTSTATUS,TO_CHAR(LASTEXTRACTIONDATE , 'DD-MM-YY HH24:MI:SS:FF3') AS LASTEXTRACTIONDATE from " + mSchemaName + tblName + "  " + wheresql + "ORDER BY REPORTID ASC", reportId);
			// Every row writes into the same entity, so if several rows match, only the last one
			// survives.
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
				// The keys are case-sensitive. "ReportID" is the key that getProductEntityList and
				// getUserEntityList read.
				HashMap hm = new HashMap();
				hm.put("isAuthorize", isAuthorize);
				hm.put("ReportID", rset.getString("REPORTID"));
				// Loading the children here means each report pulls its products, and each product
				// pulls its groups, filters, stages, queues and sub-processes, one query per
				// level.
				pre.setProductGridArray(getProductEntityList(hm));
				pre.setUserGridArray(getUserEntityList(hm));
			}
		} catch (Exception ex) {
			m_iwLog.fatal("getReportEntity: " + ex.toString());
			ex.printStackTrace();
		}
		return pre;
	}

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
				// The generated statement columns are copied only for MASTER rows. WORK rows leave
				// those fields at their defaults.
				if (isAuthorize.equalsIgnoreCase("true")) {
					prp.setSTMTWHERE(chkNull(rset.getString("STMTWHERE")));
					prp.setStmtGroupon(chkNull(rset.getString("GROUP_ON")));
					prp.setStmtStage(chkNull(rset.getString("STMTSTAGE")));
					prp.setStmtQueue(chkNull(rset.getString("STMTQUEUE")));
					prp.setStmtProduct(chkNull(rset.getString("STMTPRODUCT")));
					prp.setStmtJoin(chkNull(rset.getString("TBJOIN")));
					prp.setStmtTable(chkNull(rset.getString("TBCONSIDER")));
				}
				// "ProductId" carries this row's RECORDID, not PRODUCTID. The child tables are
				// keyed on that record id through RPRODUCTID or DTL_RECORDID.
				HashMap hm = new HashMap();
				hm.put("isAuthorize", isAuthorize);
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
	 * This always returns a list with exactly one element, which wraps the stage, queue and
	 * sub-process lists for one product.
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
			// Despite the variable name, this is the product RECORDID passed in under "ProductId".
			reportId = (String) hashParam.get("ProductId");

			if (isAuthorize.equalsIgnoreCase("true"))
				tblName = " TB_PARPT_STAGE_MASTER ";
			else
				tblName = " TB_PARPT_STAGE_WORK ";
			// The inner join drops stage rows whose STAGEID has no OW_TASK entry.
			wheresql = " WHERE A.RPRODUCTID = ";
			wheresql += "?";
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
			// The inner join drops queue rows whose QUEUEID has no OW_QUEUE entry.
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
			// Here the table and the OW_TASK subqueries carry no schema prefix, so they resolve
			// against the connection's default schema. A stage id with no task gives a null label
			// rather than dropping the row.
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
				// The language list is looked up by the MULTILANG value of the row, not by the
				// sub-process id.
				hm.put("LangID", new Integer(rset.getInt("MULTILANG")));
				prv.setLangArray(getLangEntityList(hm));
				entList.add(prv);
			}
		} catch (Exception ex) {
			// Failures here are logged only when debug logging is on.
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
			// User rows hang off the report itself, not off a product, so this reads the
			// "ReportID" key.
			wheresql = " WHERE  REPORTID = ?";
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
			// Filter rows are keyed by DTL_RECORDID, which is the product record id. They are
			// returned in RECORDID order, which keeps the bracket and AND/OR sequence as stored.
			wheresql = " WHERE DTL_RECORDID = ";
			wheresql += "?";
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

}
