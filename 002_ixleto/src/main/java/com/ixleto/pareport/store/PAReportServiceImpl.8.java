package com.ixleto.pareport.store;
import com.ixleto.pareport.entity.PAReportEntity;
import com.ixleto.pareport.entity.PAReportGroupEntity;
import com.ixleto.pareport.entity.PAReportValueEntity;
import com.ixleto.workflow.servlet.WFMaintenanceHelper;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;

public class PAReportServiceImpl implements PAReportService {
	String mSchemaName = PropertiesReader.getProperty("WFSchemaName");

	static WFLogger m_iwLog = WFLogger.getInstance(PAReportServiceImpl.class
			.getName());

	HashMap hashDocument = new HashMap();
	HashMap hashTab = new HashMap();
	HashMap hashjoin = new HashMap();
	private String gProdDocTableName = "";

	/**
	 * Doubles single quotes so the value can sit inside a SQL string literal, for example O'Neil
	 * becomes O''Neil. A null value becomes the text null.
	 */
	private static String quoteLiteral(final Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Builds one WHERE fragment for a field/value pair and records the tables it touches in
	 * hashTab and hashjoin. The returned text is empty unless the value flag is Specific.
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

		// Product fields read from gProdDocTableName, which starts as an empty string in this
		// class.
		if (group.getFldCatName().equalsIgnoreCase("Product")) {
			sTable = gProdDocTableName;
			stab = sTable;
		} else if (group.getFldCatName()
				.equalsIgnoreCase("General")) {
			// Negative field ids are fixed general attributes. Each one sets its own table, column
			// and type, and it overwrites the group's DB column.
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
			    // This prefix opens a parenthesis and ends in AND; it is only valid when the value
			    // flag is Specific, because that branch appends the comparison and the closing
			    // parenthesis.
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
			// getFldCatID is the document type id; when a table is registered for it, matches are
			// limited to that document type.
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
		// General fields already carry a fixed type from the branch above; every other category
		// asks Oracle's all_tab_cols for the column's data type. If the lookup returns no rows,
		// strType stays empty and none of the typed comparisons below is appended. If it returns
		// several rows, the last one wins.
		if (!(group.getFldCatName().equalsIgnoreCase("General"))) {
			String str = new String();
			str = "select column_name, data_type from all_tab_cols where table_name = ? and column_name=?";
			SqlRowSet rset = jdbct.queryForRowSet(str, new Object[] {
					stab.trim(), group.getDbColumn().toUpperCase() });
			while (rset.next()) {
				strType = rset.getString("data_type");
			}
		}
		if (valueEntity.getValueFlag().equalsIgnoreCase("Specific")) {
			// The opening parenthesis from strChkDoc is closed at the end of this block, so the
			// pair always encloses the join condition together with the value test.
			if (flagDoc||flagsourcetype) {
				strVal.append(" ");
				strVal.append(strChkDoc);
				strVal.append(" ");
			}

			// Both sides are converted with the two-digit-year mask dd-mm-yy, so the supplied
			// value must use that layout, for example 05-03-24.
			if (strType.equalsIgnoreCase("Date")) {

				strVal.append("to_date(");
				strVal.append((sTable + "." + group.getDbColumn()));
				strVal.append(", 'dd-mm-yy')");
				strVal.append(" = ");
				strVal.append(" to_date('");
				strVal.append(quoteLiteral(valueEntity.getValue()));

				strVal.append("', 'dd-mm-yy') ");
				strVal.append(" ");
			}
			if (strType.equalsIgnoreCase("NUMBER")) {
				strVal.append((sTable + "." + group.getDbColumn()));
				strVal.append(" = ");
				// Parsing through BigDecimal means a number is written as plain digits, for
				// example 1.5E2 becomes 150; a non-numeric value throws NumberFormatException, and
				// that exception propagates to the caller.
				strVal.append(new java.math.BigDecimal(String.valueOf(
						valueEntity.getValue()).trim()).toPlainString());
				strVal.append(" ");
			}
			if (strType.equalsIgnoreCase("VARCHAR2")) {
				strVal.append((sTable + "." + group.getDbColumn()));
				strVal.append(" = ");
				strVal.append(" '");
				strVal.append(quoteLiteral(valueEntity.getValue()));
				strVal.append("' ");
			}
			
			if (flagDoc || flagsourcetype) {
				strVal.append(") ");

			}
		}

		if (flagDoc) {
			// For document fields the FROM entry pairs TB_DOCUMENT_DATA with sTable, so sTable
			// serves as an alias of the document data table and the DOCTYPE_ID check in strChkDoc
			// filters on it.
			tblName = "TB_DOCUMENT_DATA" + " " + sTable;
		} else {
			tblName = sTable;
		}
		// hashTab and hashjoin are instance fields that keep growing across calls; keys are
		// 1-based insertion counts, and a table already held as a value is not added twice. Both
		// maps are shared, so one instance must not build two statements at once.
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

	public boolean deleteReport(final PAReportEntity PAReport,
			final String action) throws Exception {
		JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance()
				.getDataSource());
		if (m_iwLog.isDebugEnabled())
			m_iwLog.debug("Inside deleteReport : Deleting report");

		// Deleting an authorised report does not remove rows; it queues a DELETE action in the
		// work table along with its product and user rows.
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

		// An unauthorised report is handed to PAReportActionHelper to be removed from the work
		// table.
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
			// A non-numeric productID throws here; the catch below then returns an empty string
			// instead of JSON.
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

			// A null ProdName throws; the catch logs the error and returns an empty list.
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
			// This pattern drops the :FF3 fraction that the query's TO_CHAR adds; parse ignores
			// trailing text, so milliseconds are lost.
			DateFormat formatter = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance()
					.getDataSource());
			isAuthorize = (String) hashParam.get("isAuthorize");
			reportName = (String) hashParam.get("reportName");
			reportType = (String) hashParam.get("reportType");
			reportObj = (String) hashParam.get("reportObj");

			// An isAuthorize value other than true, false or draft leaves tblName empty and
			// produces invalid SQL. false and draft both read the work table, and are told apart
			// only by ISDRAFT.
			if (isAuthorize.equalsIgnoreCase("true")) {
				tblName = "TB_PARPT_MASTER ";

			} else if (isAuthorize.equalsIgnoreCase("false")) {
				tblName = "TB_PARPT_WORK ";
			} else if (isAuthorize.equalsIgnoreCase("draft")) {
				tblName = "TB_PARPT_WORK ";
			}
			// reportType must be at least two characters long to open the WHERE clause. A
			// one-character type is still appended when a name is present.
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

			if (isAuthorize.equalsIgnoreCase("false")) {
				// The test for "upper" detects whether a name or type filter is already in the
				// clause, so that this condition is joined with AND rather than a second WHERE.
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
				if (rset.getString("LASTEXTRACTIONDATE") != null) {
					java.util.Date date = formatter.parse(rset
							.getString("LASTEXTRACTIONDATE"));
					Date sqlDate = new Date(date.getTime());

					pre.setLastExtractionDate(sqlDate);
				}
				// Only a complete request loads the report date, status and the product and user
				// grids, which costs two extra queries per report.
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
}
