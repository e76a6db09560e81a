package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.LinkField_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Store for product (item type) records, used when a pending product request is authorised into
 * the master tables.
 */
public class Product_Store extends Base_Store implements IStore {
	/**
	 * logger for logging.
	 */
	private static WFLogger mLog = WFLogger.getInstance(Product_Store.class
			.getName());

	/**
	 * This method is used to move the pending product request into the
	 * master tables.
	 *
	 * @param pConn
	 *            - for connecting database.
	 * @param pEntity
	 *            IEntity object.
	 *
	 * @throws OWException
	 *             - OWException
	 * @throws OWFatalException
	 *             - OWFatalException
	 */
	@Override
	protected void updateRecord(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {

		PreparedStatement lPrepareStatement = null;
		PreparedStatement lRefPrepareStatement3 = null;
		ResultSet lRst = null;
		Statement stmt = null;
		PreparedStatement lDEPrepareStatement = null;
		PreparedStatement lEPrepareStatement = null;

		int lProductId = 0;
		int lAppId = 0;
		String lProductLabel = "";
		String lItemTypedesc = "";
		String lDBAttribute = "";
		String lMakerid = "";
		String lCheckerID = "";
		Date lMakerDate = null;
		// A single transaction time serves as the checker date on every table this method writes,
		// so all rows of one authorisation share the same timestamp.
		java.sql.Timestamp lCheckerDate = getTransactionTime();
		Product_Entity lProductEntity = null;
		boolean isIndexerApp = false;
		String lProductViewName = null;
		String lAttributesName = "";
		StringTokenizer lStrTokenizer = null;
		ArrayList lEntityDetail = null;

		String[] arrExtraSearchParams = (String[]) null;
		String[] arrExtraSearchParam = (String[]) null;

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store updateRecord");
		}

		try {
			// Reads the pending, unauthorised view of the product. Most of the values bound into
			// the UPDATEs below are taken from this object.
			lProductEntity = (Product_Entity) getUnAuthViewData(pConn, pEntity);
			String lEntityPicklistDetails = lProductEntity
					.getEntityPickListDetails();
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside insertIntoRequestTable , lEntityPicklistDetails: "
						+ lEntityPicklistDetails);
			}

			// The picklist string holds one entity per ';'-separated token. When it is null, no
			// rows are inserted into OW_PRODUCT_ENTITY_MASTER after the delete further down.
			if (lEntityPicklistDetails != null) {
				lStrTokenizer = new StringTokenizer(lEntityPicklistDetails, ";");
				if (mLog.isDebugEnabled()) {
					mLog.debug("Inside lEntityPicklistDetails if block "
							+ lStrTokenizer);
				}
			} else {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Inside  lEntityPicklistDetails else block"
							+ lEntityPicklistDetails);
				}
			}
			lProductId = lProductEntity.getProductId();

			// For indexer applications, the doc types, data fields and product view are authorised
			// first. This gives the DB attribute name that is stored in DBATTRIBUTENAME.
			isIndexerApp = isIndexerApplication(pConn);
			if (isIndexerApp) {
				DocType_Store lDocTypeStore = new DocType_Store();
				String[][] lDocFieldDetails = lDocTypeStore
						.authorizeRoutParamChanges(pConn, lProductEntity
								.getReqID(), "auth", lProductEntity
								.getCheckerID(), lCheckerDate);
				DataFieldStore lDataFieldStore = new DataFieldStore();

				// Runs after authorizeRoutParamChanges and before the data fields are read back.
				// createProductView depends on the doc field details and on the authorised link
				// fields.
				this.insertAttachedDocTypeIntoMaster(pConn, lProductEntity
						.getReqID(), lProductId, lProductEntity.getCheckerID(),
						lCheckerDate);
				lDataFieldStore.insertRecord(pConn, lProductId, lProductEntity
						.getReqID(), lProductEntity.getCheckerID(),
						lCheckerDate, true);

				LinkField_Entity[] LinkField_Entities = lDataFieldStore
						.getAuthViewData(pConn, lProductEntity.getProductId(),
								true);
				String[] lProductViewDetials = createProductView(pConn,
						lProductEntity.getProductId(), LinkField_Entities,
						lDocFieldDetails, lProductEntity
								.getProductTableName(), lProductEntity
								.getOperationMasterTable());
				lProductViewName = lProductViewDetials[0];
				lAttributesName = lProductViewDetials[1];
				if (mLog.isDebugEnabled()) {
					mLog.debug("lProductViewName: " + lProductViewName
							+ " , lAttributesName : " + lAttributesName);
				}
				// A null view name is stored as an empty string rather than NULL.
				if (lProductViewName != null) {
					lProductEntity.setDbAttriName(lProductViewName);
				} else {
					lProductEntity.setDbAttriName("");
				}
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside store updateRecord , lProductEntity..="
						+ lProductEntity);
			}
			// These are copied into locals before lProductEntity is replaced further down.
			lCheckerID = lProductEntity.getCheckerID();

			lMakerid = lProductEntity.getMakerID();
			lProductId = lProductEntity.getProductId();
			lAppId = lProductEntity.getApplicationId();
			lProductLabel = lProductEntity.getProductLabel();
			lItemTypedesc = lProductEntity.getItemDescription();
			lDBAttribute = lProductEntity.getDbAttriName();
			lMakerDate = lProductEntity.getMakerDate();
			String lArchiveMode = lProductEntity.getArchiveMode();
			String lTemplateMode = lProductEntity.getIsTemplateAllowed();
			String lPublicTemplateMode = lProductEntity
					.getIsPublicTemplateAllowed();
			String lTxnType = lProductEntity.getTxn_Type();
			String lOperationsEnabledMode = lProductEntity
					.getIsOperationsEnabled();
			String lPrimaryOperationFlag = lProductEntity
					.getPrimaryOperationFlag();
			String lAllowMultipleFlag = lProductEntity.getAllowMultipleFlag();
			String lAllowConcurrentFlag = lProductEntity
					.getAllowConcurrentFlag();
			String lOperationMasterTable = lProductEntity
					.getOperationMasterTable();
			String lPrerequisiteOperationIds = lProductEntity
					.getPrerequisiteOperationIds();
			Integer lPriority = lProductEntity.getPriority();
			Integer lParentProductId = lProductEntity.getParentProductId();
			Integer lOperationId = lProductEntity.getOperationId();
			int lDataRetentionPeriod = lProductEntity.getDataRetentionPeriod();
			int lDataRetentionPeriodUnit = lProductEntity
					.getDataRetentionPeriodUnit();
			String isReferenceDataEntity = "";
			String masterTableAvailable = "";
			int reqId = 0;
			isReferenceDataEntity = lProductEntity.getProductType();
			masterTableAvailable = lProductEntity.getMasterTablesAvailable();
			reqId = lProductEntity.getReqID();

			// Reloads the entity from the request table, replacing the unauthorised view read
			// above. From here on, getters called directly on lProductEntity read the reloaded
			// object, while the values copied into locals above keep the view's data.
			lProductEntity = (Product_Entity) getDataFromRequestTable(pConn,
					pEntity);

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("UPDATE ").append(mWFSchema).append(
					"OW_ITEMTYPE SET ITEMTYPEID=?");
			lStrBuff.append(",ITEMTYPELABEL=?");
			lStrBuff.append(",ITEMTYPEDESCRIPTION=?");
			lStrBuff.append(",APPLICATIONID=?");
			lStrBuff.append(",DBATTRIBUTENAME=?");
			lStrBuff.append(",MAKERID=?");
			lStrBuff.append(",MAKERDATE=?");
			lStrBuff.append(",CHECKERID=?");
			lStrBuff.append(",CHECKERDATE=? ");
			lStrBuff.append(",ARCHIVEMODE=?");
			lStrBuff.append(",DATARETENTIONPERIOD=?");
			lStrBuff.append(",DATARETENTIONPERIODUNIT=?");
			lStrBuff
					.append(" , REFERENCE_DATA_ENTITY=?,REFERENCE_MASTER_TBL_AVAIL=?");
			lStrBuff.append(", TEMPLATE_ALLOWED=?");
			lStrBuff.append(", PUBLIC_TEMPLATE_ALLOWED=?");
			lStrBuff.append(", DB_TABLE=?");
			lStrBuff.append(", TXN_TYPE=?");
			lStrBuff.append(", OPERATION_ENABLED=?");
			lStrBuff.append(",IS_PRIMARY_OPERATION=?");
			lStrBuff.append(",ALLOW_MULTIPLE=?");
			lStrBuff.append(",ALLOW_CONCURRENT=?");
			lStrBuff.append(",MASTER_TABLE=?");
			lStrBuff.append(",PREREQUISITE_OPERATIONS=?");
			lStrBuff.append(",ITEMTYPEPRIORITY=?");
			lStrBuff.append(",PARENTITEMTYPEID=?");
			lStrBuff.append(",OPERATION_ID=?");
			lStrBuff.append(",PRODUCT_ID=?");
			lStrBuff.append(",INHERIT_PRODUCT=?");
			lStrBuff.append("WHERE ITEMTYPEID=?");

			if (mLog.isDebugEnabled()) {
				// This log lists only a subset of the bound parameters, in a different order.
				// lMakerDate must be non-null here, or toString throws.
				mLog
						.debug(DBResourceUtil.logPreparedStatement(lStrBuff
								.toString(), new String[] {
								String.valueOf(lProductId), lProductLabel,
								lItemTypedesc, String.valueOf(lAppId),
								lDBAttribute, lMakerid, lMakerDate.toString(),
								lCheckerDate.toString(), lCheckerID,
								String.valueOf(lProductId) }));
			}

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lProductId);
			lPrepareStatement.setString(2, lProductLabel);
			lPrepareStatement.setString(3, lItemTypedesc);
			lPrepareStatement.setInt(4, lAppId);
			lPrepareStatement.setString(5, lDBAttribute);
			lPrepareStatement.setString(6, lMakerid);
			// Order of binding matters: the placeholder positions follow the SET list built above,
			// ending with the WHERE key at position 30.
			lPrepareStatement.setDate(7, lMakerDate);
			lPrepareStatement.setString(8, lCheckerID);
			lPrepareStatement.setTimestamp(9, lCheckerDate);
			lPrepareStatement.setString(10, lArchiveMode);
			lPrepareStatement.setInt(11, lDataRetentionPeriod);
			lPrepareStatement.setInt(12, lDataRetentionPeriodUnit);
			lPrepareStatement.setString(13, isReferenceDataEntity);
			lPrepareStatement.setString(14, masterTableAvailable);
			lPrepareStatement.setString(15, lTemplateMode);
			lPrepareStatement.setString(16, lPublicTemplateMode);
			lPrepareStatement.setString(17, lProductEntity.getProductTableName());
			lPrepareStatement.setString(18, lTxnType);
			lPrepareStatement.setString(19, lOperationsEnabledMode);
			lPrepareStatement.setString(20, lPrimaryOperationFlag);
			lPrepareStatement.setString(21, lAllowMultipleFlag);
			lPrepareStatement.setString(22, lAllowConcurrentFlag);
			lPrepareStatement.setString(23, lOperationMasterTable);
			lPrepareStatement.setString(24, lPrerequisiteOperationIds);

			// A missing priority is written as SQL NULL rather than zero.
			if (lPriority != null) {
				lPrepareStatement.setInt(25, lPriority.intValue());
			} else {
				lPrepareStatement.setNull(25, Types.INTEGER);
			}

			if (lParentProductId != null) {
				lPrepareStatement.setInt(26, lParentProductId.intValue());
			} else {
				lPrepareStatement.setNull(26, Types.INTEGER);
			}
			// lOperationId and lParentProductId are unboxed with no null check here. Parameter 26
			// tolerates a null parent id, but parameter 28 does not, so a null in either field
			// makes this line throw. The Exception handler below then wraps it as WF-10001.
			lPrepareStatement.setInt(27, lOperationId.intValue());
			// PRODUCT_ID is bound to the parent product id, not to lProductId.
			lPrepareStatement.setInt(28, lParentProductId.intValue());
			lPrepareStatement.setString(29, lProductEntity.getInheritProduct());
			lPrepareStatement.setInt(30, lProductId);
			lPrepareStatement.executeUpdate();
			// This close happens inside the try block. The finally block closes it again, which
			// JDBC allows on a closed statement.
			lPrepareStatement.close();

			StringBuffer lStrRefBuff3 = new StringBuffer();

			lStrRefBuff3.append("UPDATE ").append(mWFSchema).append(
					"TB_MAINT_ENTITY_PROP_MASTER SET PRODUCT_ID=?");
			lStrRefBuff3.append(",CACHE_REQUIRED_FLAG=?");
			lStrRefBuff3.append(",EVICTION_ALGORITHM=?");
			lStrRefBuff3.append(",CACHE_SIZE=?");
			lStrRefBuff3.append(",AUTO_AUTHORIZE_FLAG=?");
			lStrRefBuff3.append(",MAKERID=?");
			lStrRefBuff3.append(",MAKERDATE=?");
			lStrRefBuff3.append(",CHECKERID=?");
			lStrRefBuff3.append(",CHECKERDATE=? ");
			lStrRefBuff3.append(",CACHE_TIMETOIDLE=? ");
			lStrRefBuff3.append(",SEARCHFIELD_MAKERID=? ");
			lStrRefBuff3.append(",SEARCHFIELD_CHECKERID=? ");
			lStrRefBuff3.append(",SEARCHFIELD_MAKERDATE=? ");
			lStrRefBuff3.append(",SEARCHFIELD_CHECKERDATE=? ");
			lStrRefBuff3.append(",MOD_SEARCH_QUERY=? ");
			lStrRefBuff3.append(",DEL_SEARCH_QUERY=? ");
			lStrRefBuff3.append("WHERE PRODUCT_ID=?");

			if (mLog.isDebugEnabled()) {
				mLog.debug(DBResourceUtil.logPreparedStatement(lStrRefBuff3
						.toString(), new String[] {
						String.valueOf(lProductId),
						lProductEntity.getCacheRequired(),
						lProductEntity.getEvictionAlgorithm(),
						lProductEntity.getIsIsAutoAthorize(), lMakerid,
						lMakerDate.toString(), lCheckerDate.toString(),
						lCheckerID, String.valueOf(lProductId) }));
			}

			lRefPrepareStatement3 = pConn.prepareStatement(lStrRefBuff3
					.toString());
			lRefPrepareStatement3.setInt(1, lProductId);
			lRefPrepareStatement3.setString(2, lProductEntity
					.getCacheRequired());
			lRefPrepareStatement3.setString(3, lProductEntity
					.getEvictionAlgorithm());
			lRefPrepareStatement3.setInt(4, lProductEntity.getCacheSize());
			lRefPrepareStatement3.setString(5, lProductEntity
					.getIsIsAutoAthorize());
			lRefPrepareStatement3.setString(6, lMakerid);
			lRefPrepareStatement3.setDate(7, lMakerDate);
			lRefPrepareStatement3.setString(8, lCheckerID);
			lRefPrepareStatement3.setTimestamp(9, lCheckerDate);
			lRefPrepareStatement3.setInt(10, lProductEntity.getTimeToLive());
			// Parameters 11 to 14 are bound further down from mExtraSearchParams. Every index from
			// 1 to 17 must be bound before executeUpdate, or the driver rejects the statement.
			lRefPrepareStatement3.setString(15, lProductEntity
					.getModifySearchQuery());
			lRefPrepareStatement3.setString(16, lProductEntity
					.getDeleteSearchQuery());
			lRefPrepareStatement3.setInt(17, lProductId);
			// mExtraSearchParams is a comma list of name:value pairs, such as
			// "MakerId:Y,CheckerDate:N". Only the four known names are bound, and an unknown name
			// is skipped. A name missing from the list leaves its parameter unbound. An entry
			// without a colon fails at index 1.
			if (lProductEntity.mExtraSearchParams != null
					&& !(lProductEntity.mExtraSearchParams.equals(""))) {
				arrExtraSearchParams = lProductEntity.mExtraSearchParams
						.split(",");
				for (int paramCount = 0; paramCount < arrExtraSearchParams.length; paramCount++) {
					arrExtraSearchParam = arrExtraSearchParams[paramCount]
							.split(":");
					if (arrExtraSearchParam[0].equals("MakerId")) {
						lRefPrepareStatement3.setString(11,
								arrExtraSearchParam[1]);
					}
					if (arrExtraSearchParam[0].equals("CheckerId")) {
						lRefPrepareStatement3.setString(12,
								arrExtraSearchParam[1]);
					}
					if (arrExtraSearchParam[0].equals("MakerDate")) {
						lRefPrepareStatement3.setString(13,
								arrExtraSearchParam[1]);
					}
					if (arrExtraSearchParam[0].equals("CheckerDate")) {
						lRefPrepareStatement3.setString(14,
								arrExtraSearchParam[1]);
					}
				}
			} else {
				// With no extra search settings, every search-field flag defaults to "N".
				lRefPrepareStatement3.setString(11, "N");
				lRefPrepareStatement3.setString(12, "N");
				lRefPrepareStatement3.setString(13, "N");
				lRefPrepareStatement3.setString(14, "N");
			}

			lRefPrepareStatement3.executeUpdate();

			if (mLog.isDebugEnabled()) {
				mLog.debug("After update Query in delete Entity updateRecord:"
						+ lStrRefBuff3.toString());
			}

			// The reference mapping and reference master are updated for every product type. The
			// transaction and master tables below apply only to non-reference entities.
			updateProductReferenceMappingMaster(pConn, reqId, lProductId);
			updateProductReferenceMaster(pConn, reqId, lProductId);

			// Only entities that are not reference data entities carry
			// transaction and master tables
			if (lProductEntity.getProductType() == null
					|| "N"
							.equalsIgnoreCase(lProductEntity.getProductType())) {
				insertProductTransactionTablesIntoMaster(pConn, reqId,
						lProductId);
				insertProductMasterTablesIntoMaster(pConn, reqId, lProductId);
			}
			lProductEntity.setAttributesName(lAttributesName);
			// Runs after the master tables are written. It uses the view name and attribute list
			// built in the indexer branch, which stay null and "" for non-indexer applications.
			this.updateAttributeTable(pConn, lProductViewName, lProductEntity,
					lCheckerDate, isIndexerApp);

			StringBuffer lDEStrBuff = new StringBuffer();
			// The entity rows are replaced, not merged: every existing row for the product is
			// deleted, then rows are reinserted from the picklist. A null picklist therefore
			// leaves the product with no entity rows.
			lDEStrBuff.append("DELETE FROM ").append(mWFSchema).append(
					"OW_PRODUCT_ENTITY_MASTER WHERE PRODUCT_ID=").append(
					lProductId);
			lDEPrepareStatement = pConn.prepareStatement(lDEStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in delete Entity updateRecord:"
						+ lDEStrBuff.toString());
			}
			lDEPrepareStatement.executeUpdate();

			StringBuffer lEStrBuff = new StringBuffer();
			lEStrBuff = new StringBuffer();
			lEStrBuff.append("INSERT INTO ").append(mWFSchema).append(
					"OW_PRODUCT_ENTITY_MASTER(");
			lEStrBuff
					.append("PRODUCT_ID,ENTITY_CODE,ENTITYLABEL,COUNTRY_CODE,COUNTRY_NAME,MAKER_ID,MAKER_DATE,AUTHORISER_ID,AUTHORISED_DATE, ");
			lEStrBuff
					.append(" ARCHIVEMODE,DATARETENTIONPERIOD,DATARETENTIONPERIODUNIT )");
			lEStrBuff.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?)");
			lEPrepareStatement = pConn.prepareStatement(lEStrBuff.toString());
			if (lStrTokenizer != null) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("inside null check if block" + lStrTokenizer);
				}
				while (lStrTokenizer.hasMoreTokens()) {
					// Each token must carry at least 8 comma-separated fields. Field 0 is unused,
					// fields 1 to 5 are codes, labels and the archive mode, and fields 6 and 7
					// must parse as integers. A shorter token or non-numeric text fails the whole
					// authorisation.
					lEntityDetail = splitString(lStrTokenizer.nextToken(),
							",");
					lEPrepareStatement.setInt(1, lProductId);
					lEPrepareStatement.setString(2, (String) lEntityDetail
							.get(1));
					lEPrepareStatement.setString(3, (String) lEntityDetail
							.get(2));
					lEPrepareStatement.setString(4, (String) lEntityDetail
							.get(3));
					lEPrepareStatement.setString(5, (String) lEntityDetail
							.get(4));
					lEPrepareStatement.setString(6, lMakerid);
					lEPrepareStatement.setDate(7, lMakerDate);
					lEPrepareStatement.setString(8, lCheckerID);
					lEPrepareStatement.setTimestamp(9, lCheckerDate);
					lEPrepareStatement.setString(10, (String) lEntityDetail
							.get(5));
					lEPrepareStatement.setInt(11, Integer
							.parseInt((String) lEntityDetail.get(6)));
					lEPrepareStatement.setInt(12, Integer
							.parseInt((String) lEntityDetail.get(7)));
					lEPrepareStatement.executeUpdate();
				}
			}
		} catch (OWException owe) {
			mLog
					.fatal("Exception in inserting data in database "
							+ owe.getMessage());
			throw owe;
		} catch (OWFatalException owe) {
			mLog.fatal("Exception in inserting data in database"
					+ owe.getMessage());
			throw owe;
		} catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-1002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			// Each resource is closed independently of the others. A failure while closing is only
			// logged, so it never hides the exception from the try block.
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if (lRefPrepareStatement3 != null) {
					lRefPrepareStatement3.close();
				}
				if (lDEPrepareStatement != null) {
					lDEPrepareStatement.close();
				}
				if (lEPrepareStatement != null) {
					lEPrepareStatement.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

}
