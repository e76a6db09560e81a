package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.LinkField_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.HashCodeUtility;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

public class Product_Store extends Base_Store implements IStore {
	private static WFLogger mLog = WFLogger.getInstance(Product_Store.class.getName());

	@Override
	protected void insertRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		PreparedStatement lRefPrepareStatement5 = null;
		int i = 0;
		String lReqId = "";

		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Statement stmt = null;

		int lItemTypeId = 0;

		Timestamp lTransactionTime = getTransactionTime();
		Product_Entity lProductEntity = (Product_Entity) pEntity;
		String lProductViewName = null;
		boolean isIndexerApp = this.isIndexerApplication(pConn);
		String lAttributesName = "";

		if (mLog.isDebugEnabled())
			mLog.debug("Inside product store insertRecord, isIndexerApp : " + isIndexerApp);

		try {

			lProductEntity = (Product_Entity) getDataFromRequestTable(pConn, pEntity);
			lItemTypeId = lProductEntity.getProductId();
			// A missing or non-positive id is derived from the product code's hash. The same code
			// therefore always yields the same id, and every master row below is keyed by it.
			if (lItemTypeId <= 0) {
				lItemTypeId = HashCodeUtility.getHashCode(lProductEntity.getProductCode());
				lProductEntity.setProductId(lItemTypeId);
			}
			if (mLog.isDebugEnabled())
				mLog.debug("lItemTypeId : " + lItemTypeId);
			// Data fields, attached doc types and routing parameters are promoted before the view
			// is built. createProductView reads the authorised field data that these calls
			// produce.
			if (isIndexerApp) {

				DataFieldStore lDataFieldStore = new DataFieldStore();
				lDataFieldStore.insertRecord(pConn, lItemTypeId, lProductEntity.getReqID(),
						lProductEntity.getCheckerID(), lTransactionTime, true);

				insertAttachedDocTypeIntoMaster(pConn, lProductEntity.getReqID(), lItemTypeId,
						lProductEntity.getCheckerID(), lTransactionTime);

				LinkField_Entity[] LinkField_Entities = lDataFieldStore.getAuthViewData(pConn, lItemTypeId, true);

				DocType_Store lDocTypeStore = new DocType_Store();
				String[][] lDocFieldDetails = lDocTypeStore.authorizeRoutParamChanges(pConn,
						lProductEntity.getReqID(), "auth", lProductEntity.getCheckerID(), lTransactionTime);

				// Element 0 is the view name and element 1 is the comma-separated attribute column
				// list later stored on the entity.
				String[] lProductViewDetials = createProductView(pConn, lItemTypeId, LinkField_Entities, lDocFieldDetails,
						lProductEntity.getProductTableName(), lProductEntity.getOperationMasterTable());
				lProductViewName = lProductViewDetials[0];
				lAttributesName = lProductViewDetials[1];
				if (mLog.isDebugEnabled())
					mLog.debug("lProductViewName:" + lProductViewName + " , lAttributesName:" + lAttributesName);
			}

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(this.mWFSchema);
			lStrBuff.append(
					"OW_ITEMTYPE (ITEMTYPEID, ITEMTYPELABEL, ITEMTYPEDESCRIPTION, APPLICATIONID, PARENTITEMTYPEID, DBATTRIBUTENAME, ");
			lStrBuff.append(" ARCHIVEMODE , DATARETENTIONPERIOD , DATARETENTIONPERIODUNIT, ");
			lStrBuff.append(" MAKERID,MAKERDATE,CHECKERID,CHECKERDATE");
			lStrBuff.append(" ,REFERENCE_DATA_ENTITY,REFERENCE_MASTER_TBL_AVAIL");
			lStrBuff.append(", TEMPLATE_ALLOWED");
			lStrBuff.append(", PUBLIC_TEMPLATE_ALLOWED");
			lStrBuff.append(", DB_TABLE");
			lStrBuff.append(", TXN_TYPE");
			
			 lStrBuff.append(",OPERATION_ENABLED");
			 lStrBuff.append(",IS_PRIMARY_OPERATION");
			 lStrBuff.append(",ALLOW_MULTIPLE");
			 lStrBuff.append(",ALLOW_CONCURRENT");
			 lStrBuff.append(",MASTER_TABLE");
			 lStrBuff.append(",PREREQUISITE_OPERATIONS");
			 lStrBuff.append(",ITEMTYPEPRIORITY");
			 lStrBuff.append(",OPERATION_ID");
			 lStrBuff.append(",PRODUCT_ID");
			 lStrBuff.append(",INHERIT_PRODUCT");
			lStrBuff.append(",ITEMTYPE_CODE");
			lStrBuff.append(")");		
			
			lStrBuff.append("SELECT  ");
			// In the indexer flow DBATTRIBUTENAME takes the newly created view name. Otherwise it
			// is copied unchanged from the work row.
			if (lProductViewName != null) {
				lStrBuff.append("?, ITEMTYPELABEL, ITEMDESCRIPTION, APPLICATIONID,?, ? , ");
			} else {
				lStrBuff.append("?, ITEMTYPELABEL, ITEMDESCRIPTION, APPLICATIONID,?, DBATTRIBUTENAME, ");
			}
			lStrBuff.append(" ARCHIVEMODE , DATARETENTIONPERIOD , DATARETENTIONPERIODUNIT, ");
			lStrBuff.append(" MAKERID,MAKERDATE,");
			lStrBuff.append("?, ");
			lStrBuff.append(" ? ");
			lStrBuff.append(" ,REFERENCE_DATA_ENTITY,REFERENCE_MASTER_TBL_AVAIL");
			lStrBuff.append(", TEMPLATE_ALLOWED");
			lStrBuff.append(", PUBLIC_TEMPLATE_ALLOWED");
			lStrBuff.append(", DB_TABLE ");
			lStrBuff.append(", TXN_TYPE ");
			
			 lStrBuff.append(", OPERATION_ENABLED");
			 lStrBuff.append(",IS_PRIMARY_OPERATION");
			 lStrBuff.append(",ALLOW_MULTIPLE");
			 lStrBuff.append(",ALLOW_CONCURRENT");
			 lStrBuff.append(",MASTER_TABLE");
			 lStrBuff.append(",PREREQUISITE_OPERATIONS");
			 lStrBuff.append(",ITEMTYPEPRIORITY");
			 lStrBuff.append(",OPERATION_ID");
			 // A product (no operation) gets its own item type id as PRODUCT_ID
			 if(lProductEntity!=null && lProductEntity.getOperationId()==0){
				 lStrBuff.append(",?");
			 }else{
				 lStrBuff.append(",PRODUCT_ID");
			 }
			 
			 lStrBuff.append(",INHERIT_PRODUCT");
			 lStrBuff.append(",ITEMTYPE_CODE");
			 
			lStrBuff.append(" FROM ");
			lStrBuff.append(this.mWFSchema);
			// REQID is concatenated into the SQL text rather than bound, so it must be a plain
			// numeric request id.
			lStrBuff.append("OW_ITEMTYPE_WORK WHERE REQID=");
			lStrBuff.append(lProductEntity.getReqID());

			if (mLog.isDebugEnabled())
				mLog.debug("Query in insertRecord :" + lStrBuff.toString());

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lItemTypeId);
			// Parameters 1 and 2 are always the item type id: the ITEMTYPEID value and the
			// PARENTITEMTYPEID value, so a new product is its own parent. Parameter numbers after
			// these shift by one depending on whether the view-name placeholder was emitted above.
			lPrepareStatement.setInt(2, lItemTypeId);
			// With a product view the placeholders run: 3 = view name as DBATTRIBUTENAME, 4 =
			// checker, 5 = checker date, 6 = product id. Without one they run 3 = checker, 4 =
			// date, 5 = product id. The order must match the placeholders appended in the SELECT
			// list.
			if (lProductViewName != null) {
				lPrepareStatement.setString(3, lProductViewName);
				lPrepareStatement.setString(4, lProductEntity.getCheckerID());
				lPrepareStatement.setTimestamp(5, lTransactionTime);
				// The product-id placeholder exists only when getOperationId() is 0. For an
				// operation, PRODUCT_ID is copied from the work row and no parameter 6 (or 5) is
				// bound.
				if(lProductEntity != null && lProductEntity.getOperationId()==0){
					lPrepareStatement.setInt(6,lItemTypeId);
				}
			} else {
				lPrepareStatement.setString(3, lProductEntity.getCheckerID());
				lPrepareStatement.setTimestamp(4, lTransactionTime);
				if(lProductEntity != null && lProductEntity.getOperationId()==0){
					lPrepareStatement.setInt(5,lItemTypeId);
				}
			}

			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();

			StringBuffer lStrRefBuff5 = new StringBuffer();
			lStrRefBuff5.append("INSERT INTO ");
			lStrRefBuff5.append(this.mWFSchema);
			lStrRefBuff5.append(
					"TB_MAINT_ENTITY_PROP_MASTER ( PRODUCT_ID, CACHE_REQUIRED_FLAG, EVICTION_ALGORITHM, CACHE_SIZE, AUTO_AUTHORIZE_FLAG, CACHE_TIMETOIDLE, ");
			lStrRefBuff5.append(
					" MAKERID, MAKERDATE, CHECKERID, CHECKERDATE,SEARCHFIELD_MAKERID,SEARCHFIELD_CHECKERID,SEARCHFIELD_MAKERDATE,SEARCHFIELD_CHECKERDATE,MOD_SEARCH_QUERY,DEL_SEARCH_QUERY");
			lStrRefBuff5.append(")");

			lStrRefBuff5.append("SELECT ");
			lStrRefBuff5.append("? ,CACHE_REQUIRED_FLAG,EVICTION_ALGORITHM,CACHE_SIZE,AUTO_AUTHORIZE_FLAG, CACHE_TIMETOIDLE, ");
			lStrRefBuff5.append(" MAKERID,MAKERDATE ,");
			lStrRefBuff5.append("?,?,");
			lStrRefBuff5.append("SEARCHFIELD_MAKERID,SEARCHFIELD_CHECKERID,SEARCHFIELD_MAKERDATE,SEARCHFIELD_CHECKERDATE,MOD_SEARCH_QUERY,DEL_SEARCH_QUERY ");
			lStrRefBuff5.append(" FROM ");
			lStrRefBuff5.append(this.mWFSchema);
			lStrRefBuff5.append("TB_MAINT_ENTITY_PROP_WORK WHERE REQID=");
			lStrRefBuff5.append(lProductEntity.getReqID());

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrRefBuff5.toString());
			}
			lRefPrepareStatement5 = pConn.prepareStatement(lStrRefBuff5.toString());

			lRefPrepareStatement5.setInt(1, lItemTypeId);
			lRefPrepareStatement5.setString(2, lProductEntity.getCheckerID());
			lRefPrepareStatement5.setTimestamp(3, lTransactionTime);

			lRefPrepareStatement5.executeUpdate();
			if (mLog.isDebugEnabled()) {
				mLog.debug("After Insert Query to mastert:" + lStrRefBuff5.toString());
			}
			// For non-indexer requests the attribute source is the entity's own DbAttriName. This
			// means updateAttributeTable receives a null name when that is unset and then inserts
			// no attributes.
			if (isIndexerApp) {
				lProductEntity.setAttributesName(lAttributesName);
			} else {
				lProductViewName = lProductEntity.getDbAttriName();
			}

			lProductEntity.setProductId(lItemTypeId);

			this.updateAttributeTable(pConn, lProductViewName, lProductEntity, lTransactionTime, isIndexerApp);
			this.insertPriority(pConn, lItemTypeId, "Default", 0);
			// Reference products copy their reference tables; other products copy transaction and master tables
			if (lProductEntity.getProductType() != null && lProductEntity.getProductType().trim().length() > 0
					&& "Y".equalsIgnoreCase(lProductEntity.getProductType())) {

				this.insertProductReferenceMaster(pConn, lProductEntity.getReqID(), lItemTypeId);
				this.insertProductReferenceMappingMaster(pConn, lProductEntity.getReqID(), lItemTypeId);

			} else if (lProductEntity.getProductType() == null
					|| "N".equalsIgnoreCase(lProductEntity.getProductType())) {

				insertProductTransactionTablesIntoMaster(pConn, lProductEntity.getReqID(), lItemTypeId);
				insertProductMasterTablesIntoMaster(pConn, lProductEntity.getReqID(), lItemTypeId);

			}

			// Entity and country rows are promoted last, under the same product id and checker
			// stamp.
			StringBuffer lStrEntBuff = new StringBuffer();
			lStrEntBuff.append("INSERT INTO ");
			lStrEntBuff.append(this.mWFSchema);
			lStrEntBuff.append(
					"OW_PRODUCT_ENTITY_MASTER (PRODUCT_ID, ENTITY_CODE, ENTITYLABEL , COUNTRY_CODE, COUNTRY_NAME, ");
			lStrEntBuff.append(
					" MAKER_ID,MAKER_DATE,AUTHORISER_ID,AUTHORISED_DATE");
			lStrEntBuff.append(" ,ARCHIVEMODE,DATARETENTIONPERIOD,DATARETENTIONPERIODUNIT");
			lStrEntBuff.append(")");	
			
			lStrEntBuff.append("SELECT  ");
			lStrEntBuff.append("?, ENTITY_CODE, ENTITYLABEL, COUNTRY_CODE,COUNTRY_NAME,");
			lStrEntBuff.append(" MAKER_ID,MAKER_DATE,");
			lStrEntBuff.append(" ?,");
			lStrEntBuff.append(" ? ");
			lStrEntBuff.append(" ,ARCHIVEMODE,DATARETENTIONPERIOD,DATARETENTIONPERIODUNIT");
			lStrEntBuff.append(" FROM ");
			lStrEntBuff.append(this.mWFSchema);
			lStrEntBuff.append(" OW_PRODUCT_ENTITY_WORK WHERE REQID=");
			lStrEntBuff.append(lProductEntity.getReqID());

			if (mLog.isDebugEnabled())
				mLog.debug("Query in insertRecord :" + lStrEntBuff.toString());

			lPrepareStatement = pConn.prepareStatement(lStrEntBuff.toString());
			lPrepareStatement.setInt(1, lItemTypeId);
			lPrepareStatement.setString(2, lProductEntity.getCheckerID());
			lPrepareStatement.setTimestamp(3, lTransactionTime);
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();
			
		} catch (OWException owe) {
			mLog.fatal("Exception in validating Product " + owe.getMessage());
			throw owe;
		} catch (OWFatalException owe) {
			mLog.fatal("Exception in validating Product " + owe.getMessage());
			throw owe;
		} catch (SQLException e) {
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-1002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lRst != null)
					lRst.close();
				if (lPrepareStatement != null)
					lPrepareStatement.close();
				if (lRefPrepareStatement5 != null)
					lRefPrepareStatement5.close();
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

	}

	/**
	 * Replaces all OW_ATTRIBUTE rows for the product. Existing rows are deleted first, then one
	 * row is inserted per comma-separated attribute name with the matching type and column width.
	 * If the view name is null or the name or type list is empty, the product ends up with no
	 * attributes.
	 */
	private void updateAttributeTable(Connection pConn, String lProductViewName, Product_Entity lProductEntity,
			Timestamp lTransactionTime, boolean isIndexerApp) throws OWException, OWFatalException {

		String lAttrNameData = "";
		String lAttrTypeData = "";
		String l_s_ColWidth = "";
		Vector vAttrNameData = new Vector();
		Vector vAttrTypeData = new Vector();
		Vector vAttrWidth = new Vector();
		HashMap hmColDetail = new HashMap();
		Object[] ob = (Object[]) null;
		StringBuffer lStrBuff = null;
		PreparedStatement lPrepareStatement = null;
		int lItemTypeId = 0;
		int lAttributeId = 0;
		int lRowDeleted = 0;
		int i = 0;

		try {
			lItemTypeId = lProductEntity.getProductId();
			lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ").append(this.mWFSchema).append("OW_ATTRIBUTE WHERE ITEMTYPEID = ")
					.append(lItemTypeId);
			if (mLog.isDebugEnabled())
				mLog.debug(lStrBuff);

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lRowDeleted = lPrepareStatement.executeUpdate();

			if (mLog.isDebugEnabled())
				mLog.debug("lRowDeleted : " + lRowDeleted);

			DBResourceUtil.closeResource(lPrepareStatement);

			if (lProductViewName != null) {
				lAttrNameData = lProductEntity.getAttributesName();
				// Column details come back keyed by "0", "1", ... so the loop below can walk them
				// in column order.
				hmColDetail = this.getColumnsDetailsForTable(pConn, lProductViewName, lAttrNameData);
				// The indexer flow takes field types from the database columns. Otherwise it uses
				// the types supplied on the entity, which must list the same number of entries as
				// the names.
				if (isIndexerApp) {
					lAttrTypeData = "";
				} else {

					lAttrNameData = lProductEntity.getAttributesName();
					lAttrTypeData = lProductEntity.getAttributeType();
				}
				// Column details are keyed by position; index 1 holds the type, index 2 the width
				for (i = 0; i < hmColDetail.size(); i++) {
					ob = (Object[]) hmColDetail.get(String.valueOf(i));
					// The width string starts with a leading comma, e.g. ",10,20". StringTokenizer
					// drops the empty first token, so the widths still line up with the names by
					// index.
					l_s_ColWidth = l_s_ColWidth + "," + ob[2].toString();

					if (isIndexerApp) {
						if (lAttrTypeData.length() > 0) {
							lAttrTypeData = lAttrTypeData + ",";
						}
						lAttrTypeData = lAttrTypeData + ob[1].toString();
					}
				}
			}

			if (mLog.isDebugEnabled())
				mLog.debug("lAttrNameData: " + lAttrNameData + " ; lAttrTypeData: " + lAttrTypeData);

			// Both lists must be non-empty. A null or blank type list skips the insert entirely,
			// leaving the product with the attributes deleted and none added.
			if (lAttrNameData != null && lAttrNameData.length() > 0 && lAttrTypeData != null
					&& lAttrTypeData.length() > 0) {

				StringTokenizer stToken = null;
				Timestamp lCheckerDate = lTransactionTime;

				// Split the attribute names
				stToken = new StringTokenizer(lAttrNameData, ",");
				i = 0;

				while (stToken.hasMoreTokens()) {
					vAttrNameData.add(stToken.nextToken());
					i++;
				}

				// Split the attribute types
				stToken = new StringTokenizer(lAttrTypeData, ",");
				i = 0;

				while (stToken.hasMoreTokens()) {
					vAttrTypeData.add(stToken.nextToken());
					i++;
				}

				// Split the attribute widths
				stToken = new StringTokenizer(l_s_ColWidth, ",");
				i = 0;

				while (stToken.hasMoreTokens()) {
					vAttrWidth.add(stToken.nextToken());
					i++;
				}

				lStrBuff = new StringBuffer();

				lStrBuff.append("INSERT INTO ");
				lStrBuff.append(this.mWFSchema);
				lStrBuff.append(
						"OW_ATTRIBUTE (ATTRIBUTEID, OBJECTTYPE, ITEMTYPEID, ATTRIBUTENAME, VIEWABLE, FIELDTYPE, MAKERID, MAKERDATE, CHECKERID, CHECKERDATE, FIELDWIDTH)");
				lStrBuff.append("VALUES(");
				lStrBuff.append("?,?,?,?,?,?,?,?,?,?,?)");
				lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

				if (mLog.isDebugEnabled())
					mLog.debug("Size .........*....." + vAttrNameData.size());

				// Names, types and widths are matched by index. A shorter type or width list
				// throws an index exception, which is reported as a fatal error. Each type must
				// parse as an integer.
				for (i = 0; i < vAttrNameData.size(); i++) {

					// Each attribute takes a fresh sequence id, and all rows are sent as one
					// batch.
					lAttributeId = getNewId(pConn, "OW_SEQ_ATTRIBUTE_ID");
					if (mLog.isDebugEnabled())
						mLog.debug("lAttributeId=" + lAttributeId + " lItemTypeId=" + lItemTypeId + " vAttrNameData: "
								+ vAttrNameData.get(i).toString() + " vAttrTypeData: "
								+ vAttrTypeData.get(i).toString());
					lPrepareStatement.setInt(1, lAttributeId);
					lPrepareStatement.setString(2, "F");
					lPrepareStatement.setInt(3, lItemTypeId);
					lPrepareStatement.setString(4, vAttrNameData.get(i).toString());
					lPrepareStatement.setString(5, "Y");
					lPrepareStatement.setInt(6, Integer.parseInt(vAttrTypeData.get(i).toString()));
					lPrepareStatement.setString(7, lProductEntity.getMakerID());
					lPrepareStatement.setDate(8, lProductEntity.getMakerDate());
					lPrepareStatement.setString(9, lProductEntity.getCheckerID());
					// Every attribute carries the same transaction time as its checker date,
					// matching the item type rows promoted above.
					lPrepareStatement.setTimestamp(10, lCheckerDate);
					lPrepareStatement.setString(11, vAttrWidth.get(i).toString());
					lPrepareStatement.addBatch();

				}
				if (mLog.isDebugEnabled())
					mLog.debug("Query in insertRecord :" + lAttributeId);

				int[] num_rows = lPrepareStatement.executeBatch();
				if (mLog.isDebugEnabled())
					mLog.debug("Num of rows inserted :: " + num_rows.length);
				DBResourceUtil.closeResource(lPrepareStatement);
			}

		} catch (OWFatalException e) {
			mLog.fatal("FatalExceptin in updateAttributeTable" + e.getMessage());
			throw e;
		} catch (SQLException e) {
			mLog.fatal("SQLException in updateAttributeTable", e);
			OWException owe = new OWException("WF-10002");
			owe.initCause(e);
			throw owe;
		} catch (Exception e) {
			OWFatalException owfe = new OWFatalException();
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lPrepareStatement);
			lPrepareStatement = null;
		}
	}

}
