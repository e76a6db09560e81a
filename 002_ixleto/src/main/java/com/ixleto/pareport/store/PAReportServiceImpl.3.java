package com.ixleto.pareport.store;
import com.ixleto.pareport.entity.PAReportFilterEntity;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;

// This file is one section of the PAReportServiceImpl class. It covers saving report filters: it picks the SQL insert
// for the requested action, then binds each filter row in a batch. The members below are declared in other sections
// and are used here:
//   public String createWhereStatement(List<PAReportFilterEntity> filterEntity, int productID) throws Exception
//   protected int getNextRequestSeqenceID(int type)
public class PAReportServiceImpl implements PAReportService {

	String mSchemaName = PropertiesReader.getProperty("WFSchemaName");
	static WFLogger m_iwLog = WFLogger.getInstance(PAReportServiceImpl.class
			.getName());

	/**
	 * Saves every filter row in one JDBC batch and returns the WHERE text, which is built only for
	 * an authorized save; every other action returns an empty string.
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

		// Branch order matters: Reject is checked without the status flag, so it goes to the
		// history table whatever status is; any unmatched action or status falls to the final
		// work-table insert.
		if (action.equalsIgnoreCase("AUTHORIZE")
				&& status.equalsIgnoreCase("true")) {
			if (m_iwLog.isDebugEnabled()) {
				m_iwLog
						.debug("if (action.equalsIgnoreCase(AUTHORIZE) && status.equalsIgnoreCase(true))");
			}
			// rproductID is concatenated into the SQL, so every row shares one DTL_RECORDID; only
			// the other twelve columns are bound per row.
			sqlText = "INSERT INTO  " + mSchemaName + "TB_PARPT_PRODDTL_FILTER_MASTER (RECORDID, DTL_RECORDID, OPENBRACKET, FIELDCATEGORY, FIELDID, FIELDNAME, VALUE,"
					+ "FOPERATOR, FIELDTYPE, FIELDCATID, DBCOLUMN, CLOSINGBRACKET, ANDOR) " + "VALUES (?,"
					+ rproductID + ", ?, ?,?,? ,?, ?, ?, ?, ?, ?, ?)";
			// The WHERE text is built before the batch runs, so a failing insert still throws
			// after it has been computed and nothing is returned.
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

		// setValues is called once per index from 0 to size minus one; an empty list runs an empty
		// batch and inserts nothing.
		jdbct.batchUpdate(sqlText, new BatchPreparedStatementSetter() {

			@Override
			public void setValues(PreparedStatement ps, int index)
					throws SQLException {
				PAReportFilterEntity filter = filterEntity.get(index);

				// Authorized filters keep their existing ids; all others get a new one.
				if (action.equalsIgnoreCase("AUTHORIZE")
						&& status.equalsIgnoreCase("true")) {

				} else {
					// Every non-authorized path draws a new id from sequence type 5 and writes it
					// back onto the caller's entity, so the list is changed as a side effect.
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
				// Parameter 1 is RECORDID; parameters 2 to 12 fill OPENBRACKET through ANDOR in
				// column order, after the fixed DTL_RECORDID.
				ps.setLong(1, filter.getFilterId());
				ps.setString(2, filter.getOpeningBracket());
				ps.setString(3, filter.getFieldCategoryType());
				ps.setLong(4, filter.getFieldId());
				ps.setString(5, filter.getFieldName());
				ps.setString(6, filter.getValue());
				ps.setString(7, filter.getOperator());
				ps.setString(8, filter.getFieldType());
				// FIELDCATID depends on the category: General stores -1, Product stores the
				// productID argument, and anything else parses the entity's own value. A null
				// category throws a NullPointerException here.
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
					// A non-numeric or null category id throws NumberFormatException, which aborts
					// the whole batch.
					ps.setInt(9, Integer.parseInt(filter.getFldCatID()));
				}
				ps.setString(10, filter.getDbColumn());
				ps.setString(11, filter.getClosingBracket());
				ps.setString(12, filter.getAndOr());

			}

			@Override
			public int getBatchSize() {
				// The batch size is read from the same list, so it must not change while the batch
				// runs.
				return filterEntity.size();
			}
		});

		if (m_iwLog.isDebugEnabled()) {
			m_iwLog.debug("Exit save : saveFilter()");
		}

		return strFilter;
	}

}
