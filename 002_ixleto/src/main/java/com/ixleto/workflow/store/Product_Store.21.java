package com.ixleto.workflow.store;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.DBTable_Entity;
import com.ixleto.workflow.entity.DataObject;
import com.ixleto.workflow.tools.SqlUtils;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

public class Product_Store extends Base_Store implements IStore {

	/**
	 * @param pUserId
	 * @param pLangCode
	 * @param pProcessID
	 * @param pFlag
	 * @param pECLBDetails
	 * @return HashMap
	 * @throws OWFatalException
	 */
	public final HashMap getProductRightsForWorkitemCreation(
			String pUserId, String pLangCode, int pProcessID, boolean pFlag,
			HashMap pECLBDetails) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int lItemtypeId = 0;
		String lMultiLingLabel = null;
		String lColName = null;
		HashMap lHashProdList = null;
		HashMap lHashLabelDescription = new LinkedHashMap();
		DataObject lDataObj = null;
		CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
		ArrayList lUserGroupAsso = null;
		Connection con = null;

		try {
			con = getConnection();
			ArrayList<String> lUserList = new ArrayList<String>();
			lUserList.add(pUserId);
			Profile_Store lProfileStore = new Profile_Store();
			lUserGroupAsso = lProfileStore.getGroupForUser(lUserList, con);

			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery = lSqlQuery
					.append("SELECT LOCATION_CODE,BRANCH_CODE FROM OW_USER_ENTITLEMENT_MASTER WHERE USERID = ? AND ENTITY_CODE = ? AND COUNTRY_CODE = ? ");

			lSqlQuery = lSqlQuery.append(" UNION ");
			lSqlQuery = lSqlQuery
					.append("SELECT LOCATION_CODE,BRANCH_CODE FROM OW_USER_ENTITLEMENT_MASTER A,OW_USER_ROLES B , OW_ROLE C  ");
			lSqlQuery = lSqlQuery
					.append("WHERE B.USERID = ? AND B.ROLEID = C.ROLEID AND C.ROLENAME = A.USERID AND ENTITY_CODE = ? AND COUNTRY_CODE = ? ");

			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());
			lPreparedStatement.setString(1, pUserId);
			lPreparedStatement.setString(2, (String) pECLBDetails
					.get("EntityCode"));
			lPreparedStatement.setString(3, (String) pECLBDetails
					.get("CountryCode"));
			lPreparedStatement.setString(4, pUserId);
			lPreparedStatement.setString(5, (String) pECLBDetails
					.get("EntityCode"));
			lPreparedStatement.setString(6, (String) pECLBDetails
					.get("CountryCode"));
			lResultSet = lPreparedStatement.executeQuery();

			String lLoccode = (String) pECLBDetails.get("LocationCode");
			String lBranchcode = (String) pECLBDetails.get("BranchCode");
			while (lResultSet.next()) {
				// A "-1" location in any row of the entitlement query replaces the caller's
				// location code, and a "-1" branch counts only when that same row also has
				// location "-1"; the replaced values are what gets bound for the location and
				// branch filters below.
				if ("-1".equals(lResultSet.getString(1))) {
					lLoccode = "-1";
					if ("-1".equals(lResultSet.getString(2)))
						lBranchcode = "-1";
				}
			}
			lResultSet = null;
			lPreparedStatement = null;
			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT DISTINCT a.ITEMTYPEID , b.ITEMTYPELABEL , e.OPERATION_CODE , e.OPERATION_ID ,  f.ITEMTYPEDESCRIPTION ,b.PRODUCT_ID , f.ITEMTYPELABEL as PRODUCTLABEL, b.OPERATION_ENABLED , b.IS_PRIMARY_OPERATION, H.ENQ_ID, H.ENQUIRY_CODE, a.PROCESSID ,e.OPERATION_DESC, e.OPERATION_NAME ");
			lSqlQuery
					.append("from OW_WORKITEM_CREATION_RIGHTS a, OW_ITEMTYPE b, OW_USER_ROLES c, OW_PROCESS_ASSO_ITEM d , TB_OPERATION_MASTER e, OW_ITEMTYPE f, TB_ENQ_REF_PROD_OPERAT_MASTER G, TB_ENQ_MASTER H ");
			lSqlQuery.append(", OW_USER_ENTITLEMENT_MASTER i ");
			// The outer join condition depends on whether the user belongs to any group: with
			// groups the entitlement rows join roles by user id, otherwise by role id.
			if (lUserGroupAsso != null && lUserGroupAsso.size() > 0) {
				lSqlQuery.append(" where I.USERID = C.USERID(+) ");
			} else {
				lSqlQuery.append(" where i.ROLEID = C.ROLEID(+) ");
			}
			// Entitlements count either when granted directly to the user (role id 0) or through a
			// role the user holds.
			lSqlQuery
					.append(" AND a.recordid = i.recordid AND ((i.USERID = ? and i.ROLEID=0) OR (i.ROLEID=c.ROLEID and c.USERID = ? )) ");
			lSqlQuery
					.append(" and a.ITEMTYPEID = b.ITEMTYPEID and e.OPERATION_ID(+)=b.OPERATION_ID ");
			lSqlQuery
					.append(" and d.ENTRYPROCESSFLAG = 'Y' and b.PRODUCT_ID = f.ITEMTYPEID and a.ITEMTYPEID = d.ITEMTYPEID and d.ENTRYPROCESSFLAG = 'Y' ");
			lSqlQuery
					.append(" AND G.ENQ_ID=H.ENQ_ID(+) AND B.PRODUCT_ID=G.PRODUCTID(+) AND B.OPERATION_ID=G.OPERATIONID(+) AND b.OPERATION_ENABLED <> 'Y' ");

			// A process id of 0 means no process filter, and no value is bound for it.
			if (pProcessID != 0) {
				lSqlQuery.append(" and a.PROCESSID = ? ");
			}

			// Each ECLB filter is added only for a non-null, non-empty value; the same test must
			// be repeated in the same order when binding.
			if (pECLBDetails.get("EntityCode") != null
					&& !"".equals(pECLBDetails.get("EntityCode"))) {
				lSqlQuery.append(" AND i.ENTITY_CODE = ?");
			}
			if (pECLBDetails.get("CountryCode") != null
					&& !"".equals(pECLBDetails.get("CountryCode"))) {
				lSqlQuery.append(" AND i.COUNTRY_CODE = ?");
			}
			if (pECLBDetails.get("LocationCode") != null
					&& !"".equals(pECLBDetails.get("LocationCode"))) {
				lSqlQuery.append(" AND i.LOCATION_CODE = ?");
			}
			if (pECLBDetails.get("BranchCode") != null
					&& !"".equals(pECLBDetails.get("BranchCode"))) {
				lSqlQuery.append(" AND i.BRANCH_CODE = ?");
			}

			// Item types are ordered by product label, with primary operations before others
			// inside each product.
			lSqlQuery
					.append(" ORDER BY f.ITEMTYPELABEL, b.IS_PRIMARY_OPERATION DESC, e.OPERATION_NAME ");
			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder("lSqlQuery  = ").append(
						lSqlQuery.toString()).toString());
			}
			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());
			lPreparedStatement.setString(1, pUserId);
			lPreparedStatement.setString(2, pUserId);
			// bind values follow the order of the optional conditions above
			int lParamIndex = 3;
			if (pProcessID != 0)
				lPreparedStatement.setInt(lParamIndex++, pProcessID);
			if (pECLBDetails.get("EntityCode") != null
					&& !"".equals(pECLBDetails.get("EntityCode")))
				lPreparedStatement.setString(lParamIndex++, (String) pECLBDetails.get("EntityCode"));
			if (pECLBDetails.get("CountryCode") != null
					&& !"".equals(pECLBDetails.get("CountryCode")))
				lPreparedStatement.setString(lParamIndex++, (String) pECLBDetails.get("CountryCode"));
			// The appended condition depends on the caller's map holding a location code, but the
			// bound value is lLoccode, which may have been replaced by "-1" above.
			if (pECLBDetails.get("LocationCode") != null
					&& !"".equals(pECLBDetails.get("LocationCode")))
				lPreparedStatement.setString(lParamIndex++, lLoccode);
			if (pECLBDetails.get("BranchCode") != null
					&& !"".equals(pECLBDetails.get("BranchCode")))
				lPreparedStatement.setString(lParamIndex++, lBranchcode);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lItemtypeId = lResultSet.getInt(1);

				HashMap<String, String> hashProductData = new HashMap<String, String>();
				hashProductData.put("ITEMTYPEID", String.valueOf(lItemtypeId));
				hashProductData.put("ITEMTYPELABEL", lResultSet.getString(2));
				hashProductData.put("OPERATION_NAME", lResultSet.getString(3));
				hashProductData
						.put("OPERATION_ID", String.valueOf(lResultSet
								.getInt(4)));
				hashProductData.put("ITEMTYPEDESCRIPTION", lResultSet
						.getString(5));
				hashProductData.put("PRODUCT_ID", String.valueOf(lResultSet
						.getInt(6)));
				hashProductData.put("PRODUCTLABEL", lResultSet.getString(7));
				hashProductData
						.put("OPERATION_ENABLED", lResultSet.getString(8));
				hashProductData.put("IS_PRIMARY_OPERATION", lResultSet
						.getString(9));

				// getInt returns 0 for a NULL enquiry id, so products without an enquiry mapping
				// get "0" here rather than null.
				hashProductData.put("ENQ_ID", String.valueOf(lResultSet
						.getInt(10)));
				hashProductData.put("ENQ_NAME", lResultSet.getString(11));
				hashProductData
						.put("PROCESSID", lResultSet.getString(12));

				// These two columns are read by name, unlike the positional reads above, so the
				// select list must keep those column labels.
				hashProductData.put("OPERATION_DESC", lResultSet.getString("OPERATION_DESC"));
				hashProductData.put("OPERATION_LABEL", lResultSet.getString("OPERATION_NAME"));

				// Rows are keyed by item type id, so a later row for the same item type overwrites
				// an earlier one; the LinkedHashMap keeps first-insertion order of keys, so the
				// position follows the first row seen for each id while the value comes from the
				// last.
				lHashLabelDescription.put(String.valueOf(lItemtypeId),
						hashProductData);
			}

		}

		catch (SQLException se) {
			mLog.fatal("SQLException Error in getProductRightsForWorkitemCreation :", se);
			throw new OWFatalException("OW-0043");

		}

		catch (Exception e) {
			mLog.fatal("Error in getProductRightsForWorkitemCreation :", e);
			throw new OWFatalException("OW-99999");
		}

		finally {

			try {
				if (lResultSet != null)
					lResultSet.close();
			}

			catch (Exception e) {
				mLog.fatal("getProductRightsForWorkitemCreation ERROR while closing the ResultSet", e);

			}

			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			}

			catch (Exception e) {
				mLog.fatal("getProductRightsForWorkitemCreation  ERROR while closing the Statement ", e);

			}

		}
		// Reached only on success; every failure path throws before this point.
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving getProductRightsForWorkitemCreation");
		}
		return lHashLabelDescription;
	}

	/**
	 * Returns one Object[2] row of {item type id, label} per id found in the comma-separated list
	 * pProductIds; ids with no matching item type are left out.
	 */
	public final Vector getProductDetails(String pProductIds)
			throws OWFatalException {
		PreparedStatement pStatement = null;
		Statement stmt = null;
		ResultSet rs = null;
		Vector lProductDetail = new Vector();
		Object row[] =  null;
		try {
			if (mLog.isDebugEnabled())
				mLog.debug(new StringBuilder("Entering getAllProcessForProduct , pProductIds: ").append(pProductIds).toString());
			// The IN list gets one placeholder per id, and SqlUtils.setValues binds them starting
			// at index 1, so both calls must see the same pProductIds.
			String strSql = new StringBuilder("SELECT  ITEMTYPEID , ITEMTYPELABEL FROM OW_ITEMTYPE WHERE ITEMTYPEID in(").append(SqlUtils.generatePlaceholdersForIn(pProductIds)).append(")").toString();
			if (mLog.isDebugEnabled())
				mLog.debug(strSql);
			// This method uses the mConn field rather than getConnection().
			pStatement = mConn.prepareStatement(strSql);

			int i = 1;

			i = SqlUtils.setValues(pStatement, pProductIds, i);
			rs = pStatement.executeQuery();

			while (rs.next()) {
				row = new Object[2];
				row[0] = rs.getObject(1);
				row[1] = rs.getObject(2);
				lProductDetail.add(row);
			}
			if (mLog.isDebugEnabled())
				mLog.debug(new StringBuilder("Exiting ").append(lProductDetail.size()).toString());
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getAllProcessForProduct :", se);
			throw new OWFatalException("OW-0043");
		}

		catch (Exception e) {
			mLog.fatal("Error in getAllProcessForProduct :", e);
			throw new OWFatalException("OW-99999");
		}

		finally {

			try {
				if (rs != null)
					rs.close();
			}

			catch (Exception e) {
				mLog.fatal("getAllProcessForProduct ERROR while closing the ResultSet", e);

			}

			try {
				if (pStatement != null)
					pStatement.close();
			}

			catch (Exception e) {
				mLog.fatal("getAllProcessForProduct ERROR while closing the Sattement ", e);

			}

		}
		return lProductDetail;
	}

	/**
	 * Lists the reference-data entity tables configured in TB_PARAMETER, one entity per row, each
	 * with logical name, physical name and external key.
	 */
	public List getTableDetails(Connection pConn) throws OWFatalException {

		StringBuffer lSqlQuery = null;

		PreparedStatement lPreparedStatement = null;

		ResultSet lResultSet = null;

		List tableEntityList = null;

		DBTable_Entity dbEntity = null;

		try {
			lSqlQuery = new StringBuffer();

			tableEntityList = new ArrayList();


			lSqlQuery
					.append("SELECT PARAMETER_NAME,PARAMETER_VALUE,KEYFIELD2 FROM TB_PARAMETER WHERE KEYFIELD1 LIKE 'REF_DATA_ENTITY_TABLE'");

			if (mLog.isDebugEnabled())
				mLog
						.debug("lSqlQuery in getTableDetails()= "
								+ lSqlQuery.toString());

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());

			lResultSet = lPreparedStatement.executeQuery();

			while (lResultSet.next()) {

				dbEntity = new DBTable_Entity();

				dbEntity.setTableLogicalName(lResultSet
						.getString("PARAMETER_NAME"));

				dbEntity.setTableActualName(lResultSet
						.getString("PARAMETER_VALUE"));

				dbEntity.setExternalTableKey(lResultSet
						.getString("KEYFIELD2"));

				tableEntityList.add(dbEntity);

				dbEntity = null;
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getTableDetails() :", se);

		} catch (Exception e) {
			mLog.fatal("Error in getTableDetails() :", e);

		} finally {

			try {
				if (lResultSet != null) {
					lResultSet.close();
				}

				if (lSqlQuery != null) {
					lSqlQuery = null;
				}

				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			}

			catch (Exception e) {
				mLog.fatal("getTableDetails() ERROR while DATABASE RESOURCES",
						e);

			}

		}

		return tableEntityList;

	}

	/**
	 * Builds "COLUMN|ID;" pairs for the named table's columns in the current schema, e.g.
	 * "AMOUNT|3;CODE|1;", skipping the maker/checker audit columns.
	 */
	public String getReferenceTableColumns(Connection pcon,
			String vRefTableName, String vColumnDataTye) throws OWFatalException {

		StringBuffer lSqlQuery = null;

		PreparedStatement lPreparedStatement = null;

		ResultSet lResultSet = null;

		StringBuffer lColumnData = new StringBuffer();

		try {
			lSqlQuery = new StringBuffer();

			lSqlQuery
					.append("SELECT COLUMN_NAME,COLUMN_ID from USER_TAB_COLUMNS WHERE UPPER(TABLE_NAME)=? ");
			// A blank or null data type means all types; the second placeholder exists only when
			// this filter is added.
			if (vColumnDataTye != null && vColumnDataTye.trim().length() > 0) {
				lSqlQuery.append(" AND UPPER(DATA_TYPE)=?");
			}
			lSqlQuery
					.append(" AND COLUMN_NAME NOT IN('MAKER_ID','MAKER_DATE','MAKERID','MAKERDATE','CHECKERID','CHECKERDATE','AUTHORISER_ID','AUTHORISED_DATE','SEQNO')");
			lSqlQuery.append(" ORDER BY COLUMN_NAME");

			if (mLog.isDebugEnabled())
				mLog.debug("lSqlQuery in getReferenceTableColumns()= "
						+ lSqlQuery.toString() + " :tablename: "
						+ vRefTableName + " columnDatatype : " + vColumnDataTye);

			lPreparedStatement = pcon.prepareStatement(lSqlQuery.toString());

			// The table name is upper-cased to match the UPPER(TABLE_NAME) comparison; a null name
			// throws here and, like SQL errors, is only logged, returning the columns collected so
			// far.
			lPreparedStatement.setString(1, vRefTableName.toUpperCase());
			if (vColumnDataTye != null && vColumnDataTye.trim().length() > 0)
				lPreparedStatement.setString(2, vColumnDataTye.toUpperCase());

			lResultSet = lPreparedStatement.executeQuery();

			while (lResultSet.next()) {
				lColumnData.append(lResultSet.getString("COLUMN_NAME"));
				lColumnData.append("|");
				lColumnData.append(lResultSet.getString("COLUMN_ID"));
				lColumnData.append(";");
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getReferenceTableColumns() :", se);

		} catch (Exception e) {
			mLog.fatal("Error in getReferenceTableColumns() :", e);

		} finally {

			try {
				if (lResultSet != null) {
					lResultSet.close();
				}

				if (lSqlQuery != null) {
					lSqlQuery = null;
				}

				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			}

			catch (Exception e) {
				mLog.fatal(
						"getReferenceTableColumns() ERROR while DATABASE RESOURCES",
						e);

			}

		}

		return lColumnData.toString();

	}

	/**
	 * Returns {item type id, label} rows for one application, ordered by label.
	 */
	public final Vector getProductsForApplication(int pApplicationId,
			String type) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Vector lProductVector = new Vector();
		Object lRow[] =  null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			// mWFSchema is put directly in front of the table name, so it must be empty or end
			// with the separator.
			lSqlQuery.append(new StringBuilder("SELECT ItemTypeId, ItemTypeLabel FROM ").append(mWFSchema).append(
					"OW_ITEMTYPE ").toString());
			lSqlQuery.append("where ApplicationId = ?");
			// "Y" keeps only reference-data item types, "N" only the others; any other value,
			// including null or blank, applies no filter.
			if (type != null && type.trim().length() > 0
					&& type.equalsIgnoreCase("Y")) {
				lSqlQuery.append(" and REFERENCE_DATA_ENTITY = 'Y'");
			} else if (type != null && type.trim().length() > 0
					&& type.equalsIgnoreCase("N")) {
				lSqlQuery.append(" and REFERENCE_DATA_ENTITY <> 'Y'");
			}
			lSqlQuery.append(" ORDER BY ItemTypeLabel");
			if (mLog.isDebugEnabled())
				mLog.debug(new StringBuilder("getProductsForApplication :SqlQuery : ").append(lSqlQuery.toString()).toString());

			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());
			lPreparedStatement.setInt(1, pApplicationId);

			lResultSet = lPreparedStatement.executeQuery();

			while (lResultSet.next()) {
				lRow = new Object[2];

				lRow[0] = lResultSet.getObject(1);
				lRow[1] = lResultSet.getObject(2);

				lProductVector.add(lRow);
			}
		}

		catch (SQLException se) {
			mLog.fatal("SQLException Error in getProductsForApplication :", se);
			throw new OWFatalException("OW-0043");

		}

		catch (Exception e) {
			mLog.fatal("Error in getProductsForApplication :", e);
			throw new OWFatalException("OW-99999");
		}

		finally {

			try {
				if (lResultSet != null)
					lResultSet.close();
			}

			catch (Exception e) {
				mLog.fatal("getProductsForApplication ERROR while closing the ResultSet", e);

			}

			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			}

			catch (Exception e) {
				mLog.fatal("getProductsForApplication  ERROR while closing the Statement ", e);

			}

		}
		if (mLog.isDebugEnabled()) {
			mLog.debug(new StringBuilder("getProductsForApplication : No Of Records : ").append(lProductVector.size()).toString());
		}
		return lProductVector;
	}

	private static WFLogger mLog = WFLogger.getInstance(Product_Store.class.getName());
}
