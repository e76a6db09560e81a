package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Loads a product's pending request data from two work tables keyed by the same REQID and merges
 * both rows into one entity.
 */
public class Product_Store extends Base_Store implements IStore {

	private static WFLogger mLog = WFLogger.getInstance(Product_Store.class.getName());

	@Override
	/**
	 * Gets the Product data from request table
	 * 
	 * @param pConn
	 * @param pEntity
	 * @return The Entity with modified data
	 * @throws OWException
	 * @throws OWFatalException
	 */
	protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		PreparedStatement lRefPrepareStatement2 = null;
		ResultSet lRefRst2 = null;
		// Throws ClassCastException, reported as WF-10001 below, if the caller passes any other
		// entity type.
		Product_Entity lProductEntity = (Product_Entity) pEntity;
		
		System.out.println("getDataFromRequestTable..lProductEntity..="+lProductEntity);
		String[] lDisplayFields = lProductEntity.getDisplayFieldsReq();
		String[] lPrimaryFields = lProductEntity.getPrimaryFieldsReq();
		int lReqID = lProductEntity.getReqID();

		// Computed but not used by either query below, which list their columns explicitly.
		String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
		mLog.debug("Inside Prod store getUnAuthViewData lSelectFields:"+lSelectFields);
		if (mLog.isDebugEnabled())
			mLog.debug("Inside store getDataFromRequestTable");

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append("ITEMTYPEID, ITEMTYPELABEL, ITEMDESCRIPTION, APPLICATIONLABEL, APPLICATIONID, ATTRIBUTENAME, ATTRIBUTETYPE, DBATTRIBUTENAME, MAKERID, MAKERDATE, ACTION, STATUS ");
			lSqlQuery.append(" , ARCHIVEMODE , DATARETENTIONPERIOD , DATARETENTIONPERIODUNIT ");
			lSqlQuery.append(" , REFERENCE_DATA_ENTITY,REFERENCE_MASTER_TBL_AVAIL");
			lSqlQuery.append(" , DB_TABLE ");
			lSqlQuery.append(" , TXN_TYPE ");
			lSqlQuery.append(" , OPERATION_ID ");
			lSqlQuery.append(" , ITEMTYPE_CODE ");
			
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_ITEMTYPE_WORK");
			lSqlQuery.append(" WHERE REQID= ");
			lSqlQuery.append(lReqID);

			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			if (mLog.isDebugEnabled())
				mLog.debug("Query Inside store getDataFromRequestTable :"+lSqlQuery.toString());

			lRst = lPrepareStatement.executeQuery();

			// Only the first row is used; any further rows for the same REQID are ignored. No row
			// means the request is missing and the call fails with WF-30014.
			if (!lRst.next()) {
				lProductEntity = null;
				mLog.fatal("Record is not available");
				throw new OWException("WF-30014");
			}
			
			lProductEntity.setProductId(lRst.getInt(1));
			lProductEntity.setProductLabel(lRst.getString(2));
			lProductEntity.setItemDescription(lRst.getString(3));
			lProductEntity.setAppLabel(lRst.getString(4));
			lProductEntity.setApplicationId(lRst.getInt(5));
			lProductEntity.setAttributesName(getStringFromCLOBField(lRst, 6, ""));
			lProductEntity.setAttributeType(getStringFromCLOBField(lRst, 7, ""));
			lProductEntity.setDbAttriName(lRst.getString(8));
			// Columns 9 to 12 (MAKERID, MAKERDATE, ACTION, STATUS) are skipped here; maker fields
			// and action are taken from the second query instead.
			lProductEntity.setArchiveMode(lRst.getString(13));
			lProductEntity.setDataRetentionPeriod(lRst.getInt(14));
			lProductEntity.setDataRetentionPeriodUnit(lRst.getInt(15));
			lProductEntity.setAction(lRst.getString("ACTION"));
			lProductEntity.setProductType(lRst.getString("REFERENCE_DATA_ENTITY"));
			lProductEntity.setMasterTablesAvailable(lRst.getString("REFERENCE_MASTER_TBL_AVAIL"));
			lProductEntity.setProductTableName(lRst.getString("DB_TABLE"));
			lProductEntity.setTxn_Type(lRst.getString("TXN_TYPE"));
			lProductEntity.setOperationId(lRst.getInt("OPERATION_ID"));
			lProductEntity.setProductCode(lRst.getString("ITEMTYPE_CODE"));

			
		
			StringBuffer lStrRefBuff2 = new StringBuffer();
			lStrRefBuff2.append("SELECT ");
			lStrRefBuff2.append("PRODUCT_ID, CACHE_REQUIRED_FLAG, EVICTION_ALGORITHM, CACHE_SIZE, AUTO_AUTHORIZE_FLAG, MAKERID, MAKERDATE, ACTION, STATUS ");
			lStrRefBuff2.append(" ,CACHE_TIMETOIDLE ");
			lStrRefBuff2.append(" ,SEARCHFIELD_MAKERID,SEARCHFIELD_CHECKERID,SEARCHFIELD_MAKERDATE,SEARCHFIELD_CHECKERDATE");
			lStrRefBuff2.append(" FROM ");
			lStrRefBuff2.append(mWFSchema);
			lStrRefBuff2.append("TB_MAINT_ENTITY_PROP_WORK");
			lStrRefBuff2.append(" WHERE REQID= ");
			lStrRefBuff2.append(lReqID);

			lRefPrepareStatement2 = pConn.prepareStatement(lStrRefBuff2.toString());
			if (mLog.isDebugEnabled())
				mLog.debug("Query Inside store getDataFromRequestTable TB_MAINT_ENTITY_PROP_WORK :"+lStrRefBuff2.toString());

			lRefRst2 = lRefPrepareStatement2.executeQuery();

			// Both tables must hold a row for the request; a missing second row fails the whole
			// load even though the first row was found.
			if (!lRefRst2.next()) {
				lProductEntity = null;
				mLog.fatal("Record is not available in TB_MAINT_ENTITY_PROP_WORK");
				throw new OWException("WF-30014");
			}
			
			// Overwrites the product id read from ITEMTYPEID with PRODUCT_ID from the second
			// table.
			lProductEntity.setProductId(lRefRst2.getInt(1));
			lProductEntity.setCacheRequired(lRefRst2.getString(2));
			lProductEntity.setEvictionAlgorithm(lRefRst2.getString(3));
			lProductEntity.setCacheSize(lRefRst2.getInt(4));
			lProductEntity.setIsAuroAthorize(lRefRst2.getString(5));
			lProductEntity.setMakerID(lRefRst2.getString(6));
			lProductEntity.setMakerDate(lRefRst2.getDate(7));
			// Overwrites the ACTION read from OW_ITEMTYPE_WORK, so the TB_MAINT_ENTITY_PROP_WORK
			// value is the one returned.
			lProductEntity.setAction(lRefRst2.getString(8));
			// Indexes 11 to 14 are the four SEARCHFIELD columns; index 10 is CACHE_TIMETOIDLE and
			// is not read. A null column shows up as the text "null" in this string.
			lProductEntity.mExtraSearchParams = "MakerId:"+lRefRst2.getString(11)+",CheckerId:"+lRefRst2.getString(12)+",MakerDate:"+lRefRst2.getString(13)+",CheckerDate:"+lRefRst2.getString(14);


		} catch (OWException owe) {
			throw owe;
		} catch (OWFatalException owe) {
			throw owe;
		} catch (SQLException e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-1002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
				if(lRefPrepareStatement2!=null)
					lRefPrepareStatement2.close();
				if (lRst != null)
					lRst.close();
				if (lRefRst2 != null)
					lRefRst2.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lProductEntity;
	}

}
