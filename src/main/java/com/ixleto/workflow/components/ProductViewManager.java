package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.LinkField_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.ejb.EJBContext;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Class 		:	ProductViewManager<br>
 * Description 	:	builds the product view of an indexer application's product, loaded by
 * class name when EJB_ENABLE is not Y (Product_Store on authorisation). No store holds this DDL,
 * so it is built here on its own connection, which is closed before returning.
 */
public class ProductViewManager implements SessionBean, IProductViewManager {

	private static WFLogger mLog = WFLogger.getInstance(ProductViewManager.class.getName());

	/**
	 * Stays null outside a container, so connections are non-EJB and committed here.
	 */
	private EJBContext sessionContext;

	public ProductViewManager() {
		super();
	}

	/**
	 * Creates (or replaces) the view V_&lt;product table&gt; over the product's data table: its
	 * WORKITEMID and the DB column of every linked data field stored in that table. The routing
	 * parameter details and the master table name are not needed for it.
	 * @param pProductId product id (for the log)
	 * @param pLinkFields the product's authorised data fields
	 * @param pDocFieldDetails routing parameter rows of the attached doc types
	 * @param pTableName the product's data table
	 * @param pMasterTableName the operation master table
	 * @return {view name, comma-separated attribute columns}; {null, ""} when the product has no
	 *         data table
	 * @throws OWFatalException
	 */
	public String[] createView(int pProductId, LinkField_Entity[] pLinkFields, String[][] pDocFieldDetails,
			String pTableName, String pMasterTableName) throws OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("createView productId= " + pProductId + " table= " + pTableName);
		// Checked before any connection is opened, so a product without a data table costs no
		// database call.
		if (pTableName == null || pTableName.trim().length() == 0)
			return new String[] { null, "" };
		String lTable = pTableName.trim().toUpperCase();
		// LinkedHashSet drops duplicates while keeping field order, e.g. fields AMT, amt and CCY
		// give AMT,CCY.
		Set<String> lColumns = new LinkedHashSet<String>();
		if (pLinkFields != null) {
			for (LinkField_Entity lField : pLinkFields) {
				String lColumn = lField.getDBColumn();
				String lFieldTable = lField.getDBTable();
				// WORKITEMID is skipped because the SELECT always starts with it. Fields of
				// another table are skipped; a field with no table counts as this one. Table names
				// are compared ignoring case.
				if (lColumn != null && lColumn.trim().length() != 0 && !lColumn.trim().equalsIgnoreCase("WORKITEMID")
						&& (lFieldTable == null || lFieldTable.trim().length() == 0
								|| lFieldTable.trim().equalsIgnoreCase(lTable)))
					lColumns.add(lColumn.trim().toUpperCase());
			}
		}
		// Empty when no field qualifies; the view then holds WORKITEMID only.
		String lAttributes = String.join(",", lColumns);
		String lViewName = "V_" + lTable;
		// E.g. table loan_data with fields AMT and CCY gives CREATE OR REPLACE VIEW V_LOAN_DATA AS
		// SELECT WORKITEMID,AMT,CCY FROM LOAN_DATA.
		StringBuffer lSql = new StringBuffer("CREATE OR REPLACE VIEW ").append(lViewName);
		lSql.append(" AS SELECT WORKITEMID");
		if (lAttributes.length() != 0)
			lSql.append(",").append(lAttributes);
		lSql.append(" FROM ").append(lTable);

		Connection lConn = null;
		Statement lStmt = null;
		boolean lError = false;
		try {
			try {
				lConn = ServiceLocator.getInstance().getConnection(sessionContext != null);
			} catch (Exception ce) {
				if (mLog.isDebugEnabled())
					mLog.debug("Caught ConnectionException :" + ce.toString());
				throw new OWFatalException("OW-0044");
			}
			if (mLog.isDebugEnabled())
				mLog.debug("createView : Sql Query : " + lSql);
			lStmt = lConn.createStatement();
			// A SQLException from the DDL is reported as OW-0043, apart from the OW-99999
			// catch-all.
			lStmt.execute(lSql.toString());
			return new String[] { lViewName, lAttributes };
		} catch (OWFatalException owf) {
			lError = true;
			throw owf;
		} catch (SQLException se) {
			lError = true;
			mLog.fatal("SQLException Error in createView :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			lError = true;
			mLog.fatal("Error createView", e);
			throw new OWFatalException("OW-99999");
		} finally {
			// The statement is closed before the transaction status is set and the connection is
			// closed.
			DBResourceUtil.closeResource(lStmt);
			DBResourceUtil.setTransactionStatus(lConn, sessionContext, lError);
			DBResourceUtil.closeResource(lConn);
		}
	}

	public void setSessionContext(SessionContext sc) {
		sessionContext = sc;
	}

	public void ejbCreate() { }
	public void ejbRemove() { }
	public void ejbActivate() { }
	public void ejbPassivate() { }
}
