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
import java.sql.Statement;
import java.sql.Timestamp;

/**
 * Store for product (item type) requests that copies their work-table rows into the matching
 * history tables.
 */
public class Product_Store extends Base_Store implements IStore
{

	private static WFLogger mLog = WFLogger.getInstance(Product_Store.class.getName());

	/**
	 * Copies the product's work rows into the history tables. For a rejected
	 * request the unauthorised view is loaded first.
	 */
	@Override
	protected void insertIntoAuditTable(Connection pConn, IEntity pEntity, String pAction,
			String pStatus) throws OWException, OWFatalException {
		if(mLog.isDebugEnabled())
		{
		mLog.debug("Inside insertIntoAuditTable pAction = " + pAction+" :: pStatus = "+pStatus );
		}
		PreparedStatement lEntPrepareStatement  = null;
		PreparedStatement lRefPrepareStatement4 = null;
		PreparedStatement lPrepareStatement  = null;
		ResultSet lRst = null;
		Statement stmt = null;
		int lAuditId = 0;
		Product_Entity lProductEntity = null;
		// Only a REJECT status (any case) loads the unauthorised view; any other status, including
		// null, audits the entity as passed in.
		if(pStatus!=null && "REJECT".equalsIgnoreCase(pStatus))
			lProductEntity = (Product_Entity)getUnAuthViewData(pConn,pEntity);
		else
			lProductEntity = (Product_Entity) pEntity;

		Timestamp lCheckerDate = getTransactionTime();
		try {
			// One audit id is taken per call and written into every history insert below that
			// carries an AUDITID, so the rows from one approval share it.
			lAuditId = getNextAuditSeqenceId(pConn);
			if(mLog.isDebugEnabled())
			{
			mLog.debug("lAuditId = "+lAuditId+" , lProductEntity: " + lProductEntity);
			}
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_ITEMTYPE_HISTORY (REQID,AUDITID, ITEMTYPEID, ITEMTYPELABEL, ITEMDESCRIPTION, APPLICATIONLABEL, APPLICATIONID, ATTRIBUTENAME, ATTRIBUTETYPE, DBATTRIBUTENAME, ");
			lStrBuff.append(" ARCHIVEMODE , DATARETENTIONPERIOD , DATARETENTIONPERIODUNIT , ");
			lStrBuff.append(" MAKERID, MAKERDATE, CHECKERID, CHECKERDATE, ACTION, STATUS");
			lStrBuff.append(",REFERENCE_DATA_ENTITY,REFERENCE_MASTER_TBL_AVAIL");
			lStrBuff.append(", TEMPLATE_ALLOWED");
			lStrBuff.append(", PUBLIC_TEMPLATE_ALLOWED");
			lStrBuff.append(", DB_TABLE ");
			lStrBuff.append(", TXN_TYPE ");
			lStrBuff.append(",OPERATION_ENABLED");
			lStrBuff.append(",IS_PRIMARY_OPERATION");
			lStrBuff.append(",ALLOW_MULTIPLE");
			lStrBuff.append(",ALLOW_CONCURRENT");
			lStrBuff.append(",MASTER_TABLE");
			lStrBuff.append(",PREREQUISITE_OPERATIONS");
			lStrBuff.append(",ITEMTYPEPRIORITY");
			lStrBuff.append(",PARENTITEMTYPEID");
			lStrBuff.append(",OPERATION_ID");
			lStrBuff.append(",PRODUCT_ID");
			lStrBuff.append(")");
			lStrBuff.append( "SELECT  REQID, ");
			lStrBuff.append(lAuditId);
			lStrBuff.append(" ," );
			lStrBuff.append( "ITEMTYPEID ,ITEMTYPELABEL,ITEMDESCRIPTION,APPLICATIONLABEL,APPLICATIONID,ATTRIBUTENAME,ATTRIBUTETYPE,DBATTRIBUTENAME, " );
			lStrBuff.append( " ARCHIVEMODE , DATARETENTIONPERIOD , DATARETENTIONPERIODUNIT , " );
			// CHECKERID, CHECKERDATE and STATUS come from bind values 1 to 3 in that order, while
			// ACTION is copied from the work row.
			lStrBuff.append(" MAKERID,MAKERDATE ,?,?,ACTION,?");
			lStrBuff.append(",REFERENCE_DATA_ENTITY,REFERENCE_MASTER_TBL_AVAIL");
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
			lStrBuff.append(",PARENTITEMTYPEID");
			lStrBuff.append(",OPERATION_ID");
			lStrBuff.append(",PRODUCT_ID");
			lStrBuff.append( " FROM " );
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_ITEMTYPE_WORK WHERE REQID=" );
			lStrBuff.append(lProductEntity.getReqID());
			if(mLog.isDebugEnabled())
			{
			mLog.debug("Query "+lStrBuff.toString());
			}
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Query in Audit:"+lStrBuff.toString());
			}
			lPrepareStatement.setString(1,lProductEntity.getCheckerID());
			lPrepareStatement.setTimestamp(2,lCheckerDate);
			lPrepareStatement.setString(3,pStatus);
			lPrepareStatement.executeUpdate();
			// This is closed here because the variable is reassigned below, and the finally block
			// only closes the last statement it holds.
			lPrepareStatement.close();

			StringBuffer lStrRefBuff4 = new StringBuffer();
			lStrRefBuff4.append( "INSERT INTO ");
			lStrRefBuff4.append(mWFSchema);
			lStrRefBuff4.append("TB_MAINT_ENTITY_PROP_HISTORY (REQID,AUDITID, PRODUCT_ID, CACHE_REQUIRED_FLAG, EVICTION_ALGORITHM, CACHE_SIZE, AUTO_AUTHORIZE_FLAG,CACHE_TIMETOIDLE, ");
			lStrRefBuff4.append(" MAKERID, MAKERDATE, CHECKERID, CHECKERDATE, ACTION, STATUS");
			lStrRefBuff4.append(")" );
			lStrRefBuff4.append("SELECT  REQID, ");
			lStrRefBuff4.append(lAuditId);
			lStrRefBuff4.append(" ," );
			lStrRefBuff4.append( "PRODUCT_ID ,CACHE_REQUIRED_FLAG,EVICTION_ALGORITHM,CACHE_SIZE,AUTO_AUTHORIZE_FLAG, CACHE_TIMETOIDLE, " );
			lStrRefBuff4.append(" MAKERID,MAKERDATE ,?,?,ACTION,?");
			lStrRefBuff4.append(" FROM " );
			lStrRefBuff4.append(mWFSchema);
			lStrRefBuff4.append("TB_MAINT_ENTITY_PROP_WORK WHERE REQID=" );
			lStrRefBuff4.append(lProductEntity.getReqID());
			if(mLog.isDebugEnabled())
			{
			mLog.debug("Query "+lStrRefBuff4.toString());
			}
			
			
			lRefPrepareStatement4 = pConn.prepareStatement(lStrRefBuff4.toString());
			lRefPrepareStatement4.setString(1,lProductEntity.getCheckerID());
			lRefPrepareStatement4.setTimestamp(2,lCheckerDate);
			lRefPrepareStatement4.setString(3,pStatus);
			lRefPrepareStatement4.executeUpdate();
			if (mLog.isDebugEnabled())
			{
				mLog.debug("After Insert Query in Audit:"+lStrRefBuff4.toString());
			}
			// Indexer applications also audit their data fields under the same audit id and
			// checker values.
			if (isIndexerApplication(pConn))
			{
				lProductEntity.getProductId();
				DataFieldStore lDataFieldStore = new DataFieldStore();
				lDataFieldStore.insertIntoAuditTable(pConn,lProductEntity.getReqID(),lAuditId,pStatus,lProductEntity.getCheckerID(),lCheckerDate,true);
			}			
			lStrBuff = new StringBuffer();
			lStrBuff.append( "SELECT  REFERENCE_DATA_ENTITY,ITEMTYPEID ");
			lStrBuff.append( " FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_ITEMTYPE_WORK WHERE REQID=" );
			lStrBuff.append(lProductEntity.getReqID());			
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lRst = lPrepareStatement.executeQuery();
			// With no work row, REFERENCE_DATA_ENTITY stays "N" and lProductId stays null, so
			// Integer.parseInt below throws and the call ends with WF-10001.
			String referenceEntity = "N";
			String lProductId = null;
			if(lRst.next()) {
				referenceEntity = lRst.getString("REFERENCE_DATA_ENTITY");
				lProductId = lRst.getString("ITEMTYPEID");
			}
			// Only "Y" (any case) takes the reference-data path, and those audit calls are not
			// given the audit id. Any other value audits the transaction and master tables
			// instead.
			if(referenceEntity!=null && referenceEntity.trim().length()>0
					&& "Y".equalsIgnoreCase(referenceEntity)
					) {
				insertIntoProductRefMappingAuditTable(pConn,lProductEntity.getReqID(),Integer.parseInt(lProductId));
				insertIntoProductReferenceAuditTable(pConn, lProductEntity.getReqID(),Integer.parseInt(lProductId));
			} else {
				insertProductTranssactionTablesIntoAudit(pConn,lProductEntity.getReqID(),Integer.parseInt(lProductId),lAuditId);
				insertProductMasterTablesIntoAudit(pConn, lProductEntity.getReqID(),Integer.parseInt(lProductId),lAuditId);
			}

			// A rejected request also reloads the table details onto the entity built from the
			// unauthorised view.
			if(pStatus!=null && "REJECT".equalsIgnoreCase(pStatus))
				lProductEntity.setTableDetails(getTableDetails(pConn));
			
			StringBuffer lStrEntBuff = new StringBuffer();
			lStrEntBuff.append( "INSERT INTO " );
			lStrEntBuff.append(mWFSchema);
			lStrEntBuff.append("OW_PRODUCT_ENTITY_HISTORY (PRODUCT_ID, ENTITY_CODE, ENTITYLABEL , COUNTRY_CODE, COUNTRY_NAME, ");
			// Unlike the other history inserts, ACTION here comes from pAction rather than from
			// the work row.
			lStrEntBuff.append(" MAKER_ID, MAKER_DATE, AUTHORISER_ID, AUTHORISED_DATE, ACTION,ACTION_STATUS  ");
			lStrEntBuff.append(" ,ARCHIVEMODE,DATARETENTIONPERIOD,DATARETENTIONPERIODUNIT ");
			lStrEntBuff.append( ")");
			lStrEntBuff.append( "SELECT ");
			lStrEntBuff.append("PRODUCT_ID, ENTITY_CODE, ENTITYLABEL , COUNTRY_CODE, COUNTRY_NAME, ");
			lStrEntBuff.append(" MAKER_ID,MAKER_DATE , ");
			// The four bind values are checker id, checker date, pAction and pStatus, set in that
			// order below.
			lStrEntBuff.append(" ?,");
			lStrEntBuff.append(" ?,");
			lStrEntBuff.append(" ?,");
			lStrEntBuff.append(" ? ");
			lStrEntBuff.append(" ,ARCHIVEMODE,DATARETENTIONPERIOD,DATARETENTIONPERIODUNIT ");
			lStrEntBuff.append( " FROM " );
			lStrEntBuff.append(mWFSchema);
			lStrEntBuff.append("OW_PRODUCT_ENTITY_WORK WHERE REQID=" );
			lStrEntBuff.append(lProductEntity.getReqID());
			if(mLog.isDebugEnabled())
			{
			mLog.debug("Audit Query for Entity"+lStrEntBuff.toString());
			}
			lEntPrepareStatement = pConn.prepareStatement(lStrEntBuff.toString());
			lEntPrepareStatement.setString(1,lProductEntity.getCheckerID());
			lEntPrepareStatement.setTimestamp(2,lCheckerDate);
			lEntPrepareStatement.setString(3,pAction);
			lEntPrepareStatement.setString(4,pStatus);
			lEntPrepareStatement.executeUpdate();

			lEntPrepareStatement.close();
		}catch(OWFatalException e) {
			mLog.fatal("Exception in inserting data in database" + e);
			throw e;
		}catch(OWException e) {
			mLog.fatal("Exception in inserting data in database" + e);
			throw e;
		}catch(SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-1002");
			owfe.initCause(e);
			throw owfe;
		} catch(Exception e) {
			mLog.fatal("Exception in inserting data in database",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				// This runs even when the inserts fail. When the product type is "Y" (any case),
				// the entity's table details are refreshed, and any error here is only logged so
				// it does not replace the exception being thrown.
				if(lProductEntity.getProductType() !=null && lProductEntity.getProductType().trim().length()>0
						&& "Y".equalsIgnoreCase(lProductEntity.getProductType()))
					lProductEntity.setTableDetails(getTableDetails(pConn));
				if(lPrepareStatement != null ) lPrepareStatement.close();
				if(lRefPrepareStatement4 != null ) lRefPrepareStatement4.close();
				if(lRst!=null) lRst.close();
				if(stmt != null) stmt.close();
			} catch(Exception e) {
				mLog.fatal("Exception in finally",e);
			}
		}
	}
}
