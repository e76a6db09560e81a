package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.ReferenceEntityEntitlement_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferenceDataEntityEntitlement_store extends Base_Store implements IStore {
	private static WFLogger mLog = WFLogger.getInstance(ReferenceDataEntityEntitlement_store.class.getName());

	/**
	 * Resolves the master RECORD_ID from the request, then deletes the master row and its product
	 * and right rows. If the request row is missing, RECORD_ID stays 0 and the deletes target id
	 * 0.
	 */
	protected void deleteRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		StringBuffer lSqlQuery = new StringBuffer();
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;

		int lRecordID = 0;
		int lReqID = 0;

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store deleteRecord, pEntity " + pEntity);
		}

		try {
			lReqID = pEntity.getReqID();

			lSqlQuery.append("SELECT RECORD_ID FROM ");
			lSqlQuery.append("OW_USERREFENTITY_WORK  WHERE REQID= ?");

			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery);
			}
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPrepareStatement.setInt(1, lReqID);
			lRst = lPrepareStatement.executeQuery();
			if (lRst.next()) {

				lRecordID = lRst.getInt(1);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("lRecordID :" + lRecordID);
			}
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(lPrepareStatement);

			lSqlQuery = new StringBuffer();

			lSqlQuery.append("DELETE FROM ");
			lSqlQuery.append("OW_USERREFENTITY WHERE RECORD_ID=?");
			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery);
			}

			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());

			lPrepareStatement.setInt(1, lRecordID);
			lPrepareStatement.executeUpdate();

			// Child rows are removed after the parent row.
			deleteReferProd(pConn, "OW_USERREFENTITY_PROD",

					"RECORD_ID", lRecordID);

			deleteReferProd(pConn, "OW_USERREFENTITY_RIGHT",

					"RECORD_ID", lRecordID);

		} catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in deleting data From database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(lPrepareStatement);
		}
	}

	protected void deleteMapRecord(Connection pConn, int pEntityId) throws OWException, OWFatalException {

	}

	/**
	 * Loads the authorised record for entity.getRecordId(), its products split into Y and N lists,
	 * and its rights rows. It throws WF-30014 when no row exists.
	 */
	public IEntity getAuthViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getAuthViewData");
		}
		PreparedStatement lPrepareStatement = null;
		HashMap<String, ArrayList<String>> lSelProdList = null;
		ResultSet lRst = null;

		ReferenceEntityEntitlement_Entity lRefEntitlementEntity = (ReferenceEntityEntitlement_Entity) pEntity;

		StringBuffer lSqlQuery1 = null;

		ArrayList<String> lRefSelProdList = null;
		ArrayList<String> lNonRefSelProdList = null;
		ArrayList<String> lRefIsEntityValue = null;
		ArrayList<String> lNonRefIsEntityValue = null;

		try {

			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append(
					"SELECT USERID,ROLEID,MAKERID,MAKERDATE,RECORD_ID,CHECKERID,CHECKERDATE  from OW_USERREFENTITY");

			lSqlQuery.append(" WHERE RECORD_ID= ? ");
			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery);
			}

			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());

			lPrepareStatement.setInt(1, lRefEntitlementEntity.getRecordId());

			lRst = lPrepareStatement.executeQuery();

			if (!lRst.next()) {

				mLog.fatal("Row is not available with recordID : " + lRefEntitlementEntity.getRecordId());
				throw new OWException("WF-30014");
			}

			lRefEntitlementEntity.setUserId(lRst.getString(1));
			lRefEntitlementEntity.setGroupId(lRst.getString(2));
			lRefEntitlementEntity.setMakerID(lRst.getString(3));
			lRefEntitlementEntity.setMakerDate(lRst.getDate(4));
			lRefEntitlementEntity.setRecordId(lRst.getInt(5));
            lRefEntitlementEntity.setCheckerID(lRst.getString(6));
            lRefEntitlementEntity.setCheckerDate(lRst.getDate(7));

			lSelProdList = getSelectedProducts(pConn, lRefEntitlementEntity.getRecordId(), false);
			
			// These map keys must match the literal keys put in getSelectedProducts, including the
			// spelling "YVLAUE".
			lRefSelProdList = lSelProdList.get("REFPROD");
			
			lNonRefSelProdList = lSelProdList.get("NONREFPROD");
			
			//Y means Entity. 
			lRefIsEntityValue = lSelProdList.get("YVLAUE");
			
			//N means NON Entity. 
			lNonRefIsEntityValue = lSelProdList.get("NVALUE");
			
			lRefEntitlementEntity.setSelectedProduct(lRefSelProdList);
			lRefEntitlementEntity.setSelectedNonRefProduct(lNonRefSelProdList);
			lRefEntitlementEntity.setIsEntityValueForRefProd(lRefIsEntityValue);
			lRefEntitlementEntity.setIsEntityValueForNonRefProd(lNonRefIsEntityValue);

			setUserRefEntityRights(pConn, lRefEntitlementEntity, false);

		} catch (SQLException e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}

		catch (OWException e) {
			throw e;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(lPrepareStatement);
		}
		return lRefEntitlementEntity;
	}

	/**
	 * Loads rights rows from the work table by REQID when pFlag is true, otherwise from the master
	 * table by RECORD_ID. Column i of every list belongs to the same row, so all nine lists keep
	 * equal length.
	 */
	private void setUserRefEntityRights(Connection pConn, ReferenceEntityEntitlement_Entity pRefEntitlementEntity,
			boolean pFlag) throws Exception {
		StringBuffer lSqlQuery2 = new StringBuffer();

		PreparedStatement lPrepareStatement2 = null;
		ResultSet lRst2 = null;

		ArrayList aEntity = new ArrayList();
		ArrayList aCountry = new ArrayList();
		ArrayList aLocation = new ArrayList();
		ArrayList aBranch = new ArrayList();

		ArrayList aAdd = new ArrayList();
		ArrayList aModify = new ArrayList();
		ArrayList aView = new ArrayList();
		ArrayList aDelete = new ArrayList();
		ArrayList aAuthorize = new ArrayList();

		try {

			lSqlQuery2.append(
					"SELECT ENTITY_CODE,COUNTRY_CODE,LOCATION_CODE,BRANCH_CODE,ADDRIGHT,VIEWRIGHT,EDITRIGHT,DELETERIGHT,AUTHORIZERIGHT from ");
			if (pFlag) {
				lSqlQuery2.append("OW_USERREFENTITY_RIGHT_WORK  WHERE REQID= ? ");
			} else {
				lSqlQuery2.append("OW_USERREFENTITY_RIGHT  WHERE RECORD_ID= ? ");
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery2);
			}

			lPrepareStatement2 = pConn.prepareStatement(lSqlQuery2.toString());

			if (pFlag) {

				lPrepareStatement2.setInt(1, pRefEntitlementEntity.getReqID());

			} else {

				lPrepareStatement2.setInt(1, pRefEntitlementEntity.getRecordId());
			}

			lRst2 = lPrepareStatement2.executeQuery();

			while (lRst2.next()) {

				String lEntityCode = lRst2.getString(1);
				aEntity.add(lEntityCode);

				String lCountryCode = lRst2.getString(2);

				aCountry.add(lCountryCode);
				String lLocationCode = lRst2.getString(3);

				aLocation.add(lLocationCode);
				aBranch.add(lRst2.getString(4));
				aAdd.add(lRst2.getString(5));
				// VIEWRIGHT is column 6 and EDITRIGHT is column 7, which is why the view list is
				// filled before the modify list. The inserts follow the same column order.
				aView.add(lRst2.getString(6));
				aModify.add(lRst2.getString(7));
				aDelete.add(lRst2.getString(8));
				aAuthorize.add(lRst2.getString(9));

			}
			pRefEntitlementEntity.setEntityProductList(aEntity);
			pRefEntitlementEntity.setCountryProductList(aCountry);
			pRefEntitlementEntity.setLocationProductList(aLocation);
			pRefEntitlementEntity.setBranchProductList(aBranch);
			pRefEntitlementEntity.setAddProductList(aAdd);
			pRefEntitlementEntity.setModifyProductList(aModify);
			pRefEntitlementEntity.setDeleteProductList(aDelete);
			pRefEntitlementEntity.setViewProductList(aView);
			pRefEntitlementEntity.setAuthorizeProductList(aAuthorize);

		} catch (Exception e) {
			mLog.fatal("Exception", e);
			throw e;
		} finally {
			DBResourceUtil.closeResource(lRst2);
			DBResourceUtil.closeResource(lPrepareStatement2);
		}

	}

	/**
	 * Splits product rows by ISREFENTITY. A value of "Y" in any case goes to the entity lists, and
	 * every other value, including null, goes to the non-entity lists. Each flag list runs
	 * parallel to its id list.
	 */
	private HashMap<String, ArrayList<String>> getSelectedProducts(Connection pConn, int pId, boolean isUnAuth) throws Exception {
		PreparedStatement lPrepareStatement1 = null;
		ResultSet lRst1 = null;
		StringBuffer lSqlQuery1 = new StringBuffer();
		ArrayList<String> lSelProdList = new ArrayList<>();
		ArrayList<String> lSelNonProdList = new ArrayList<>();
		ArrayList<String> lIsEntityList = new ArrayList<>();
		ArrayList<String> lNonIsEntityList = new ArrayList<>();
		HashMap<String, ArrayList<String>> lSelectedRefAndNonRefProdList = new HashMap<>();
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside getSelectedProducts, pId : " + pId + ", isUnAuth : " + isUnAuth);
			}
			lSqlQuery1.append("SELECT REFERENCEENTITIY_ID , ISREFENTITY from ");
			if (isUnAuth) {
				lSqlQuery1.append(" OW_USERREFENTITY_PROD_WORK  WHERE REQID= ? ");
			} else {
				lSqlQuery1.append(" OW_USERREFENTITY_PROD  WHERE RECORD_ID= ? ");
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery1);
			}
			lPrepareStatement1 = pConn.prepareStatement(lSqlQuery1.toString());
			lPrepareStatement1.setInt(1, pId);
			lRst1 = lPrepareStatement1.executeQuery();

			while (lRst1.next()) {
				if("Y".equalsIgnoreCase(lRst1.getString(2))) {
					//Y means Entity. 
				    lSelProdList.add(lRst1.getString(1));
					lIsEntityList.add(lRst1.getString(2));
				} else {
					lSelNonProdList.add(lRst1.getString(1));
					lNonIsEntityList.add(lRst1.getString(2));
				}
			}
			lSelectedRefAndNonRefProdList.put("REFPROD", lSelProdList);
			lSelectedRefAndNonRefProdList.put("NONREFPROD", lSelNonProdList);
			lSelectedRefAndNonRefProdList.put("NVALUE", lNonIsEntityList);
			lSelectedRefAndNonRefProdList.put("YVLAUE", lIsEntityList);
		} catch (SQLException sqle) {
			throw sqle;
		} catch (Exception e) {
			throw e;
		} finally {
			DBResourceUtil.closeResource(lRst1);
			DBResourceUtil.closeResource(lPrepareStatement1);
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving getSelectedProducts, lSelProdList : " + lSelProdList);
		}
		return lSelectedRefAndNonRefProdList;
	}

	/**
	 * Copies the pending request over the master record. Products are always deleted and
	 * reinserted, while rights are replaced only when an entity list is present.
	 */
	protected void updateRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		StringBuffer lStrBuff = new StringBuffer();
		StringBuffer lStrBuff1 = new StringBuffer();
		StringBuffer lStrBuff2 = new StringBuffer();

		PreparedStatement lPrepareStatement = null;
		PreparedStatement lPrepareStatement1 = null;
		PreparedStatement lPrepareStatement2 = null;

		ArrayList<String> lRefSelectedProduct = null;
		ArrayList<String> lNonRefSelectedProduct = null;
		ArrayList<String> lRefIsEntityValue = null;
		ArrayList<String> lNonRefIsEntityValue = null;

		ArrayList aEntity = new ArrayList();
		ArrayList aCountry = new ArrayList();
		ArrayList aLocation = new ArrayList();
		ArrayList aBranch = new ArrayList();
		ArrayList aAdd = new ArrayList();
		ArrayList aModify = new ArrayList();
		ArrayList aView = new ArrayList();
		ArrayList aDelete = new ArrayList();
		ArrayList aAuthorize = new ArrayList();
		ReferenceEntityEntitlement_Entity lRefEntitlementEntity = (ReferenceEntityEntitlement_Entity) pEntity;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store updateRecord");
		}

		try {
			lRefEntitlementEntity = (ReferenceEntityEntitlement_Entity) getDataFromRequestTable(pConn, pEntity);

			lStrBuff.append("UPDATE  OW_USERREFENTITY ");
			lStrBuff.append("SET USERID = ?,");
			lStrBuff.append("ROLEID = ?,");
			lStrBuff.append("MAKERID =?,");
			lStrBuff.append("MAKERDATE =?,");
			lStrBuff.append("CHECKERID =?,");
			lStrBuff.append("CHECKERDATE =?");
			lStrBuff.append("WHERE RECORD_ID=?");

			if (mLog.isDebugEnabled()) {
				mLog.debug(lStrBuff);
			}

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, lRefEntitlementEntity.getUserId());
			lPrepareStatement.setString(2, lRefEntitlementEntity.getGroupId());
			lPrepareStatement.setString(3, lRefEntitlementEntity.getMakerID());
			lPrepareStatement.setDate(4, lRefEntitlementEntity.getMakerDate());
			lPrepareStatement.setString(5, lRefEntitlementEntity.getCheckerID());
			lPrepareStatement.setDate(6, lRefEntitlementEntity.getCheckerDate());

			lPrepareStatement.setInt(7, lRefEntitlementEntity.getRecordId());

			lPrepareStatement.executeUpdate();

			/**
			 * delete records from reference prod table and reinsert
			 */

			deleteReferProd(pConn, "OW_USERREFENTITY_PROD",

					"RECORD_ID", lRefEntitlementEntity.getRecordId());

			/**
			 * inserting records in table OW_USERREFENTITY_PROD
			 */

			lStrBuff1.append("INSERT INTO ").append("OW_USERREFENTITY_PROD ").append(
					"(RECORD_ID,REFERENCEENTITIY_ID,ISREFENTITY)").append("VALUES (?,?,?)");

			if (mLog.isDebugEnabled()) {
				mLog.debug("lStrBuff: " + lStrBuff1);
			}

			lPrepareStatement1 = pConn.prepareStatement(lStrBuff1.toString());

			lRefSelectedProduct = lRefEntitlementEntity.getSelectedProduct();
			lRefIsEntityValue = lRefEntitlementEntity.getIsEntityValueForRefProd();
			// Comparing a list to "" is always false, so in practice this guard is only a null
			// check.
			if ((lRefSelectedProduct != null) && (!"".equals(lRefSelectedProduct))) {

				int len = lRefSelectedProduct.size();
				for (int lcnt = 0; lcnt < len; lcnt++) {
					lPrepareStatement1.setInt(1, lRefEntitlementEntity.getRecordId());

					lPrepareStatement1.setString(2, lRefSelectedProduct.get(lcnt));
					// The flag list is indexed in step with the product list, so it must be at
					// least as long as the product list.
					lPrepareStatement1.setString(3, lRefIsEntityValue.get(lcnt));
					if (mLog.isDebugEnabled()) {
						mLog.debug("lRefSelectedProduct: " + lRefSelectedProduct.get(lcnt));
					}
					lPrepareStatement1.executeUpdate();

				}

			}
			lNonRefSelectedProduct = lRefEntitlementEntity.getSelelctedNonRefProduct();
			lNonRefIsEntityValue = lRefEntitlementEntity.getIsEntityValueForNonRefProd();
			// The guard tests the entity list, not the non-entity list. A null non-entity list
			// alongside a non-null entity list would throw here.
			if ((lRefSelectedProduct != null) && (!"".equals(lRefSelectedProduct))) {
				int len = lNonRefSelectedProduct.size();
				for (int lcnt = 0; lcnt < len; lcnt++) {
					lPrepareStatement1.setInt(1, lRefEntitlementEntity.getRecordId());
					lPrepareStatement1.setString(2, lNonRefSelectedProduct.get(lcnt));
					lPrepareStatement1.setString(3, lNonRefIsEntityValue.get(lcnt));

					if (mLog.isDebugEnabled()) {
						mLog.debug("lNonRefSelectedProduct: " + lNonRefSelectedProduct.get(lcnt));
					}
					lPrepareStatement1.executeUpdate();

				}
			}
			aEntity = lRefEntitlementEntity.getEntityProductList();
			aCountry = lRefEntitlementEntity.getCountryProductList();
			aLocation = lRefEntitlementEntity.getLocationProductList();
			aBranch = lRefEntitlementEntity.getBranchProductList();

			aAdd = lRefEntitlementEntity.getAddProductList();
			aModify = lRefEntitlementEntity.getModifyProductList();
			aView = lRefEntitlementEntity.getViewProductList();
			aDelete = lRefEntitlementEntity.getDeleteProductList();
			aAuthorize = lRefEntitlementEntity.getAuthorizeProductList();

			if ((aEntity != null) && (!"".equals(aEntity))) {
				deleteReferProd(pConn, "OW_USERREFENTITY_RIGHT",

						"RECORD_ID", lRefEntitlementEntity.getRecordId());
				lStrBuff2 = new StringBuffer();
				int len1 = aEntity.size();

				lStrBuff2.append("INSERT INTO ").append("OW_USERREFENTITY_RIGHT ").append(
						"(RECORD_ID,ENTITY_CODE,COUNTRY_CODE,LOCATION_CODE,BRANCH_CODE,ADDRIGHT,VIEWRIGHT,EDITRIGHT,DELETERIGHT,AUTHORIZERIGHT)").append(
						"VALUES (?,?,?,?,?,?,?,?,?,?)");

				if (mLog.isDebugEnabled()) {
					mLog.debug("lStrBuff2: " + lStrBuff2);
				}

				lPrepareStatement2 = pConn.prepareStatement(lStrBuff2.toString());
				for (int lcnt = 0; lcnt < len1; lcnt++) {
					lPrepareStatement2.setInt(1, lRefEntitlementEntity.getRecordId());
					lPrepareStatement2.setString(2, (String) aEntity.get(lcnt));
					lPrepareStatement2.setString(3, (String) aCountry.get(lcnt));
					lPrepareStatement2.setString(4, (String) aLocation.get(lcnt));
					lPrepareStatement2.setString(5, (String) aBranch.get(lcnt));
					lPrepareStatement2.setString(6, (String) aAdd.get(lcnt));
					lPrepareStatement2.setString(7, (String) aView.get(lcnt));
					lPrepareStatement2.setString(8, (String) aModify.get(lcnt));
					lPrepareStatement2.setString(9, (String) aDelete.get(lcnt));
					lPrepareStatement2.setString(10, (String) aAuthorize.get(lcnt));

					if (mLog.isDebugEnabled()) {
						mLog.debug("lEntity: " + (String) aEntity.get(lcnt));
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("lCountry: " + (String) aCountry.get(lcnt));
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("lLocation: " + (String) aLocation.get(lcnt));
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("lBranch: " + (String) aBranch.get(lcnt));
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("lAdd: " + (String) aAdd.get(lcnt));
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("lView: " + (String) aView.get(lcnt));
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("lModify: " + (String) aModify.get(lcnt));
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("lDelete: " + (String) aDelete.get(lcnt));
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("lAuthorize: " + (String) aAuthorize.get(lcnt));
					}

					lPrepareStatement2.executeUpdate();
				}
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {

			DBResourceUtil.closeResource(lPrepareStatement);
			DBResourceUtil.closeResource(lPrepareStatement1);
			DBResourceUtil.closeResource(lPrepareStatement2);
		}

	}
	
	/**
	 * Rewrites the work row for an existing request, then replaces its product and right child
	 * rows. STATUS comes from pStatus. The flag is forced to Y or N by list, and any stored flag
	 * values are ignored.
	 */
	public IEntity updateRequest(Connection pConn, IEntity pEntity, String pStatus) throws OWFatalException {
		StringBuffer lStrBuff = new StringBuffer();
		StringBuffer lStrBuff1 = new StringBuffer();
		StringBuffer lStrBuff2 = new StringBuffer();

		PreparedStatement lPrepareStatement = null;
		PreparedStatement lPrepareStatement1 = null;
		PreparedStatement lPrepareStatement2 = null;
		ReferenceEntityEntitlement_Entity lRefEntitlementEntity = (ReferenceEntityEntitlement_Entity) pEntity;

		ArrayList<String> lReferSelectedProduct = new ArrayList<String>();
		ArrayList<String> lNonRefSelctedProduct = null;
		ArrayList<String> lRefIsEntityValue = null;
		ArrayList<String> lNonRefIsEntityValue = null;
		
		ArrayList<String> aEntity = new ArrayList<String>();
		ArrayList<String> aCountry = new ArrayList<String>();
		ArrayList<String> aLocation = new ArrayList<String>();
		ArrayList<String> aBranch = new ArrayList<String>();
		ArrayList<String> aAdd = new ArrayList<String>();
		ArrayList<String> aModify = new ArrayList<String>();
		ArrayList<String> aView = new ArrayList<String>();
		ArrayList<String> aDelete = new ArrayList<String>();
		ArrayList<String> aAuthorize = new ArrayList<String>();

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store updateRequest");
		}
		try {
			lStrBuff.append("UPDATE  OW_USERREFENTITY_WORK ");
			lStrBuff.append("SET USERID = ?,");
			lStrBuff.append("ROLEID = ?,");
			lStrBuff.append("MAKERID =?,");
			lStrBuff.append("MAKERDATE =?,");

			lStrBuff.append("RECORD_ID=?,");
			lStrBuff.append("STATUS=?,");
			lStrBuff.append("ACTION=?");
			lStrBuff.append("WHERE REQID=?");

			if (mLog.isDebugEnabled()) {
				mLog.debug(lStrBuff);
			}

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, lRefEntitlementEntity.getUserId());
			lPrepareStatement.setString(2, lRefEntitlementEntity.getGroupId());
			lPrepareStatement.setString(3, lRefEntitlementEntity.getMakerID());
			lPrepareStatement.setDate(4, lRefEntitlementEntity.getMakerDate());

			lPrepareStatement.setInt(5, lRefEntitlementEntity.getRecordId());
			lPrepareStatement.setString(6, pStatus);
			lPrepareStatement.setString(7, lRefEntitlementEntity.getAction());
			lPrepareStatement.setInt(8, lRefEntitlementEntity.getReqID());

			lPrepareStatement.executeUpdate();

			/**
			 * delete records from product work table if any record is present
			 * with same reqid
			 */
			deleteReferProd(pConn, "OW_USERREFENTITY_PROD_WORK",

					"REQID", lRefEntitlementEntity.getReqID());

			/**
			 * inserting records in table OW_USERREFENTITY_PROD_WORK
			 */

			lStrBuff1.append("INSERT INTO ").append("OW_USERREFENTITY_PROD_WORK ").append(
					"(REQID,RECORD_ID,REFERENCEENTITIY_ID,ISREFENTITY)").append("VALUES (?,?,?,?)");

			if (mLog.isDebugEnabled()) {
				mLog.debug("lStrBuff1: " + lStrBuff1);
			}

			lPrepareStatement1 = pConn.prepareStatement(lStrBuff1.toString());

			lReferSelectedProduct = lRefEntitlementEntity.getSelectedProduct();

			lRefIsEntityValue = lRefEntitlementEntity.getIsEntityValueForRefProd();
			if ((lReferSelectedProduct != null) && (!"".equals(lReferSelectedProduct))) {
				int len = lReferSelectedProduct.size();
				for (int lcnt = 0; lcnt < len; lcnt++) {
					lPrepareStatement1.setInt(1, lRefEntitlementEntity.getReqID());
					lPrepareStatement1.setInt(2, lRefEntitlementEntity.getRecordId());
					lPrepareStatement1.setString(3, lReferSelectedProduct.get(lcnt));
					lPrepareStatement1.setString(4, "Y");

					if (mLog.isDebugEnabled()) {
						mLog.debug("lReferSelectedProduct: " + lReferSelectedProduct.get(lcnt));
					}
					lPrepareStatement1.executeUpdate();
				}
			}
			
			lNonRefSelctedProduct = lRefEntitlementEntity.getSelelctedNonRefProduct();
			lNonRefIsEntityValue = lRefEntitlementEntity.getIsEntityValueForNonRefProd();
			if ((lNonRefSelctedProduct != null) && (!"".equals(lNonRefSelctedProduct))) {
				int lNonRefProdSize = lNonRefSelctedProduct.size();
				for (int lcnt = 0; lcnt < lNonRefProdSize; lcnt++) {
					lPrepareStatement1.setInt(1, lRefEntitlementEntity.getReqID());
					lPrepareStatement1.setInt(2, lRefEntitlementEntity.getRecordId());
					lPrepareStatement1.setString(3, lNonRefSelctedProduct.get(lcnt));
					lPrepareStatement1.setString(4, "N");
					if (mLog.isDebugEnabled()) {
						mLog.debug("lNonRefSelctedProduct: " + lNonRefSelctedProduct.get(lcnt));
					}
					lPrepareStatement1.executeUpdate();
				}
			}
			
			/**
			 * delete records from rights work table if any record is present with
			 * same reqid
			 */
			deleteReferProd(pConn, "OW_USERREFENTITY_RIGHT_WORK",

					"REQID", lRefEntitlementEntity.getReqID());
			
			/**
			 * inserting records in table OW_USERREFENTITY_RIGHT_WORK
			 */
			aEntity = lRefEntitlementEntity.getEntityProductList();
			aCountry = lRefEntitlementEntity.getCountryProductList();
			aLocation = lRefEntitlementEntity.getLocationProductList();
			aBranch = lRefEntitlementEntity.getBranchProductList();

			aAdd = lRefEntitlementEntity.getAddProductList();
			aModify = lRefEntitlementEntity.getModifyProductList();
			aView = lRefEntitlementEntity.getViewProductList();
			aDelete = lRefEntitlementEntity.getDeleteProductList();
			aAuthorize = lRefEntitlementEntity.getAuthorizeProductList();

			if ((aEntity != null) && (!"".equals(aEntity))) {
				int len1 = aEntity.size();
				lStrBuff2.append("INSERT INTO ").append("OW_USERREFENTITY_RIGHT_WORK ").append(
						"(REQID,RECORD_ID,ENTITY_CODE,COUNTRY_CODE,LOCATION_CODE,BRANCH_CODE,ADDRIGHT,VIEWRIGHT,EDITRIGHT,DELETERIGHT,AUTHORIZERIGHT)").append(
						"VALUES (?,?,?,?,?,?,?,?,?,?,?)");
				if (mLog.isDebugEnabled()) {
					mLog.debug("lStrBuff2: " + lStrBuff2);
				}

				lPrepareStatement2 = pConn.prepareStatement(lStrBuff2.toString());

				for (int lcnt = 0; lcnt < len1; lcnt++) {

					lPrepareStatement2.setInt(1, lRefEntitlementEntity.getReqID());
					lPrepareStatement2.setInt(2, lRefEntitlementEntity.getRecordId());
					lPrepareStatement2.setString(3, aEntity.get(lcnt));

					lPrepareStatement2.setString(4, aCountry.get(lcnt));

					lPrepareStatement2.setString(5, aLocation.get(lcnt));

					lPrepareStatement2.setString(6, aBranch.get(lcnt));

					lPrepareStatement2.setString(7, aAdd.get(lcnt));

					lPrepareStatement2.setString(8, aView.get(lcnt));

					lPrepareStatement2.setString(9, aModify.get(lcnt));

					lPrepareStatement2.setString(10, aDelete.get(lcnt));

					lPrepareStatement2.setString(11, aAuthorize.get(lcnt));

					lPrepareStatement2.executeUpdate();

				}

			}

		} catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {

			DBResourceUtil.closeResource(lPrepareStatement);
			DBResourceUtil.closeResource(lPrepareStatement1);
			DBResourceUtil.closeResource(lPrepareStatement2);
		}

		return lRefEntitlementEntity;
	}
	
	/**
	 * Creates the master record from the work row. RECORD_ID is reused when the request already
	 * carries one, and otherwise comes from the sequence. MAKERDATE is copied from the work row,
	 * and CHECKERDATE is the transaction time.
	 */
	protected void insertRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		Statement stmt = null;
		PreparedStatement lPrepareStatement = null;
		PreparedStatement lPrepareStatement1 = null;
		PreparedStatement lPrepareStatement2 = null;

		ArrayList<String> lRefProduct = null;
		lRefProduct = new ArrayList<>();

		ArrayList<String> lNonRefProduct = null;
		ArrayList<String> lRefIsEntityValue = null;
		ArrayList<String> lNonRefIsEntityValue = null;
		
		ArrayList aEntity = new ArrayList();
		ArrayList aCountry = new ArrayList();
		ArrayList aLocation = new ArrayList();
		ArrayList aBranch = new ArrayList();
		ArrayList aAdd = new ArrayList();
		ArrayList aModify = new ArrayList();
		ArrayList aView = new ArrayList();
		ArrayList aDelete = new ArrayList();
		ArrayList aAuthorize = new ArrayList();

		ReferenceEntityEntitlement_Entity lRefEntitlementEntity = null;
		ResultSet lRst = null;

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store insertRecord");
		}
		lRefEntitlementEntity = (ReferenceEntityEntitlement_Entity) getDataFromRequestTable(pConn, pEntity);

		int lRecordId = 0;

		try {

			/**
			 * a new record takes its RECORD_ID from the sequence
			 */
			lRecordId = lRefEntitlementEntity.getRecordId();
			if (lRecordId == 0) {
				StringBuffer lStrBuff = new StringBuffer("select OW_SEQ_REFDATAENTITLEMENT_ID.nextval from dual");

				if (mLog.isDebugEnabled()) {
					mLog.debug(lStrBuff);
				}

				stmt = pConn.createStatement();

				lRst = stmt.executeQuery(lStrBuff.toString());

				// If the sequence yields no row, RECORD_ID stays 0 and the rows are inserted under
				// 0.
				if (lRst.next()) {

					lRecordId = lRst.getInt(1);
				}
			}
			StringBuffer lStrBuff = new StringBuffer();

			lStrBuff.append("INSERT INTO ").append(
					"OW_USERREFENTITY (RECORD_ID,USERID,ROLEID,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE)");
			lStrBuff.append("Select ?,USERID,ROLEID,MAKERID,MAKERDATE,?,?");
			lStrBuff.append(" FROM OW_USERREFENTITY_WORK WHERE REQID= ?");

			if (mLog.isDebugEnabled()) {
				mLog.debug(lStrBuff);
			}

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			lPrepareStatement.setInt(1, lRecordId);
			lPrepareStatement.setString(2, lRefEntitlementEntity.getCheckerID());
			lPrepareStatement.setTimestamp(3, getTransactionTime());

			lPrepareStatement.setInt(4, lRefEntitlementEntity.getReqID());
			lPrepareStatement.executeUpdate();

			/**
			 * inserting records in table OW_USERREFENTITY_PROD
			 */
			StringBuffer lStrBuff1 = new StringBuffer();

			lStrBuff1.append("INSERT INTO ").append("OW_USERREFENTITY_PROD").append(
					" (RECORD_ID,REFERENCEENTITIY_ID,ISREFENTITY)"   ).append("VALUES (?,?,?)");

			if (mLog.isDebugEnabled()) {
				mLog.debug(lStrBuff1);
			}

			lPrepareStatement1 = pConn.prepareStatement(lStrBuff1.toString());

			lRefProduct = lRefEntitlementEntity.getSelectedProduct();
			
			lRefIsEntityValue = lRefEntitlementEntity.getIsEntityValueForRefProd();
			if ((lRefProduct != null) && (!lRefProduct.isEmpty())) {

				int len = lRefProduct.size();
				for (int lcnt = 0; lcnt < len; lcnt++) {
					lPrepareStatement1.setInt(1, lRecordId);
					lPrepareStatement1.setString(2, lRefProduct.get(lcnt));
					lPrepareStatement1.setString(3, lRefIsEntityValue.get(lcnt));


					if (mLog.isDebugEnabled()) {
						mLog.debug("lRefProduct  " + lRefProduct.get(lcnt));
					}

					lPrepareStatement1.executeUpdate();

				}
			}
			
			lNonRefProduct = lRefEntitlementEntity.getSelelctedNonRefProduct();
			lNonRefIsEntityValue = lRefEntitlementEntity.getIsEntityValueForNonRefProd();
			
			if ((lNonRefProduct != null) && (!lNonRefProduct.isEmpty())) {
				int lNonRefSize = lNonRefProduct.size();
				for (int lcnt = 0; lcnt < lNonRefSize; lcnt++) {
					lPrepareStatement1.setInt(1, lRecordId);
					lPrepareStatement1.setString(2, lNonRefProduct.get(lcnt));
					lPrepareStatement1.setString(3, lNonRefIsEntityValue.get(lcnt));


					if (mLog.isDebugEnabled()) {
						mLog.debug("lNonRefProduct  " + lNonRefProduct.get(lcnt));
					}

					lPrepareStatement1.executeUpdate();

				}
			}
			// The id is written back to the entity before history is written, so the audit rows
			// carry the new RECORD_ID.
			lRefEntitlementEntity.setRecordId(lRecordId);

			aEntity = lRefEntitlementEntity.getEntityProductList();
			aCountry = lRefEntitlementEntity.getCountryProductList();

			aLocation = lRefEntitlementEntity.getLocationProductList();

			aBranch = lRefEntitlementEntity.getBranchProductList();

			aAdd = lRefEntitlementEntity.getAddProductList();
			aModify = lRefEntitlementEntity.getModifyProductList();
			aView = lRefEntitlementEntity.getViewProductList();
			aDelete = lRefEntitlementEntity.getDeleteProductList();
			aAuthorize = lRefEntitlementEntity.getAuthorizeProductList();

			if ((aEntity != null) && (!"".equals(aEntity))) {
				StringBuffer lStrBuff2 = new StringBuffer();

				int len1 = aEntity.size();

				lStrBuff2.append("INSERT INTO ").append("OW_USERREFENTITY_RIGHT ").append(
						"(RECORD_ID,ENTITY_CODE,COUNTRY_CODE,LOCATION_CODE,BRANCH_CODE,ADDRIGHT,VIEWRIGHT,EDITRIGHT,DELETERIGHT,AUTHORIZERIGHT)").append(
						"VALUES (?,?,?,?,?,?,?,?,?,?)");

				if (mLog.isDebugEnabled()) {
					mLog.debug("lStrBuff2: " + lStrBuff2);
				}

				lPrepareStatement2 = pConn.prepareStatement(lStrBuff2.toString());

				for (int lcnt = 0; lcnt < len1; lcnt++) {
					lPrepareStatement2.setInt(1, lRecordId);
					lPrepareStatement2.setString(2, (String) aEntity.get(lcnt));
					lPrepareStatement2.setString(3, (String) aCountry.get(lcnt));
					lPrepareStatement2.setString(4, (String) aLocation.get(lcnt));
					lPrepareStatement2.setString(5, (String) aBranch.get(lcnt));
					lPrepareStatement2.setString(6, (String) aAdd.get(lcnt));
					lPrepareStatement2.setString(7, (String) aView.get(lcnt));
					lPrepareStatement2.setString(8, (String) aModify.get(lcnt));
					lPrepareStatement2.setString(9, (String) aDelete.get(lcnt));
					lPrepareStatement2.setString(10, (String) aAuthorize.get(lcnt));

					if (mLog.isDebugEnabled()) {
						mLog.debug("lEntity: " + (String) aEntity.get(lcnt));
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("lCountry: " + (String) aCountry.get(lcnt));
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("lLocation: " + (String) aLocation.get(lcnt));
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("lBranch: " + (String) aBranch.get(lcnt));
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("lAdd: " + (String) aAdd.get(lcnt));
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("lView: " + (String) aView.get(lcnt));
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("lModify: " + (String) aModify.get(lcnt));
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("lDelete: " + (String) aDelete.get(lcnt));
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("lAuthorize: " + (String) aAuthorize.get(lcnt));
					}

					lPrepareStatement2.executeUpdate();

				}

			}

		} catch (SQLException e) {
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(lPrepareStatement);
			DBResourceUtil.closeResource(lPrepareStatement1);
			DBResourceUtil.closeResource(lPrepareStatement2);

		}

	}

	/**
	 * Allocates a new REQID, stores it on the entity before inserting, and writes the work row
	 * plus its child rows. MAKERDATE comes from the database clock.
	 */
	protected void insertIntoRequestTable(Connection pConn, IEntity pEntity, String pAction, String pStatus)
			throws OWException, OWFatalException {

		int lReqId = 0;
		StringBuffer lStrBuff = new StringBuffer();
		StringBuffer lStrBuff1 = new StringBuffer();
		StringBuffer lStrBuff2 = new StringBuffer();

		PreparedStatement lPrepareStatement = null;
		PreparedStatement lPrepareStatement1 = null;
		PreparedStatement lPrepareStatement2 = null;
		ArrayList<String> lReferSelectedProduct = new ArrayList<String>();
		ArrayList<String> lNonRefSelectedProduct = new ArrayList<String>();
		ArrayList<String> aEntity = new ArrayList<String>();
		ArrayList<String> aCountry = new ArrayList<String>();
		ArrayList<String> aLocation = new ArrayList<String>();
		ArrayList<String> aBranch = new ArrayList<String>();
		ArrayList<String> aAdd = new ArrayList<String>();
		ArrayList<String> aModify = new ArrayList<String>();
		ArrayList<String> aView = new ArrayList<String>();
		ArrayList<String> aDelete = new ArrayList<String>();
		ArrayList<String> aAuthorize = new ArrayList<String>();

		ReferenceEntityEntitlement_Entity lRefEntitlementEntity = (ReferenceEntityEntitlement_Entity) pEntity;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside insertIntoRequestTable , lRefEntitlementEntity=  " + lRefEntitlementEntity);
		}

		lReqId = getNextRequestSeqenceID(pConn);
		lRefEntitlementEntity.setReqID(lReqId);
		try {

			/**
			 * inserting records in table OW_USERREFENTITY_WORK-request table
			 */
			lStrBuff.append("INSERT INTO ").append("OW_USERREFENTITY_WORK ").append(
					"(REQID,USERID,ROLEID,MAKERID,MAKERDATE,RECORD_ID,ACTION,STATUS)").append(
					"VALUES (?,?,?,?,SYSDATE,?,?,?)");
			if (mLog.isDebugEnabled()) {
				mLog.debug("lStrBuff: " + lStrBuff);
			}

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lReqId);
			lPrepareStatement.setString(2, lRefEntitlementEntity.getUserId());
			lPrepareStatement.setString(3, lRefEntitlementEntity.getGroupId());
			lPrepareStatement.setString(4, lRefEntitlementEntity.getMakerID());
			lPrepareStatement.setInt(5, lRefEntitlementEntity.getRecordId());
			lPrepareStatement.setString(6, pAction);
			lPrepareStatement.setString(7, pStatus);
			lPrepareStatement.executeUpdate();
			

			/**
			 * inserting records product table
			 */
			lStrBuff1.append("INSERT INTO ").append("OW_USERREFENTITY_PROD_WORK ").append(
					"(REQID,RECORD_ID,REFERENCEENTITIY_ID,ISREFENTITY)").append("VALUES (?,?,?,?)");

			if (mLog.isDebugEnabled()) {
				mLog.debug("lStrBuff: " + lStrBuff1);
			}

			lPrepareStatement1 = pConn.prepareStatement(lStrBuff1.toString());

			lReferSelectedProduct = lRefEntitlementEntity.getSelectedProduct();
			if ((lReferSelectedProduct != null) && (!"".equals(lReferSelectedProduct))) {
				int len = lReferSelectedProduct.size();
				for (int lcnt = 0; lcnt < len; lcnt++) {
					lPrepareStatement1.setInt(1, lReqId);
					lPrepareStatement1.setInt(2, lRefEntitlementEntity.getRecordId());
					lPrepareStatement1.setString(3, lReferSelectedProduct.get(lcnt));
					lPrepareStatement1.setString(4, "Y");
					lPrepareStatement1.executeUpdate();

				}
			}
			lNonRefSelectedProduct = lRefEntitlementEntity.getSelelctedNonRefProduct();
			if ((lNonRefSelectedProduct != null) && (!"".equals(lNonRefSelectedProduct))) {
				int nonRefSize = lNonRefSelectedProduct.size();
				for (int lcnt = 0; lcnt < nonRefSize; lcnt++) {
					lPrepareStatement1.setInt(1, lReqId);
					lPrepareStatement1.setInt(2, lRefEntitlementEntity.getRecordId());
					lPrepareStatement1.setString(3, lNonRefSelectedProduct.get(lcnt));
					lPrepareStatement1.setString(4, "N");
					lPrepareStatement1.executeUpdate();
				}
			}
			
			/**
			 * inserting records in table OW_USERREFENTITY_RIGHT_WORK
			 */
			aEntity = lRefEntitlementEntity.getEntityProductList();
			aCountry = lRefEntitlementEntity.getCountryProductList();
			aLocation = lRefEntitlementEntity.getLocationProductList();
			aBranch = lRefEntitlementEntity.getBranchProductList();
			aAdd = lRefEntitlementEntity.getAddProductList();
			aModify = lRefEntitlementEntity.getModifyProductList();
			aView = lRefEntitlementEntity.getViewProductList();
			aDelete = lRefEntitlementEntity.getDeleteProductList();
			aAuthorize = lRefEntitlementEntity.getAuthorizeProductList();

			if ((aEntity != null) && (!"".equals(aEntity))) {
				int len1 = aEntity.size();
				lStrBuff2.append("INSERT INTO ").append("OW_USERREFENTITY_RIGHT_WORK ").append(
						"(REQID,RECORD_ID,ENTITY_CODE,COUNTRY_CODE,LOCATION_CODE,BRANCH_CODE,ADDRIGHT,VIEWRIGHT,EDITRIGHT,DELETERIGHT,AUTHORIZERIGHT)").append(
						"VALUES (?,?,?,?,?,?,?,?,?,?,?)");
				if (mLog.isDebugEnabled()) {
					mLog.debug("lStrBuff2: " + lStrBuff2);
				}

				lPrepareStatement2 = pConn.prepareStatement(lStrBuff2.toString());

				for (int lcnt = 0; lcnt < len1; lcnt++) {

					lPrepareStatement2.setInt(1, lReqId);
					lPrepareStatement2.setInt(2, lRefEntitlementEntity.getRecordId());
					lPrepareStatement2.setString(3, aEntity.get(lcnt));

					lPrepareStatement2.setString(4, aCountry.get(lcnt));

					lPrepareStatement2.setString(5, aLocation.get(lcnt));

					lPrepareStatement2.setString(6, aBranch.get(lcnt));

					lPrepareStatement2.setString(7, aAdd.get(lcnt));

					lPrepareStatement2.setString(8, aView.get(lcnt));

					lPrepareStatement2.setString(9, aModify.get(lcnt));

					lPrepareStatement2.setString(10, aDelete.get(lcnt));

					lPrepareStatement2.setString(11, aAuthorize.get(lcnt));

					lPrepareStatement2.executeUpdate();

				}

			}
			lRefEntitlementEntity.setEntityProductList(aEntity);
			lRefEntitlementEntity.setCountryProductList(aCountry);
			lRefEntitlementEntity.setLocationProductList(aLocation);
			lRefEntitlementEntity.setBranchProductList(aBranch);
			lRefEntitlementEntity.setAddProductList(aAdd);
			lRefEntitlementEntity.setModifyProductList(aModify);
			lRefEntitlementEntity.setDeleteProductList(aDelete);
			lRefEntitlementEntity.setViewProductList(aView);
			lRefEntitlementEntity.setAuthorizeProductList(aAuthorize);
		} catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lPrepareStatement);
			DBResourceUtil.closeResource(lPrepareStatement1);
			DBResourceUtil.closeResource(lPrepareStatement2);
		}

	}

	/**
	 * Snapshots the work row and the entity's child lists into history under a new AUDIT_ID. It
	 * must run before deleteFromRequestTable, because the header is selected from the work row by
	 * REQID.
	 */
	protected void insertIntoAuditTable(Connection pConn, IEntity pEntity, String pAction, String pStatus)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside insertIntoAuditTable pAction = " + pAction + " :: pStatus = " + pStatus);
		}
		StringBuffer lStrBuff1 = new StringBuffer();
		StringBuffer lStrBuff2 = new StringBuffer();
		PreparedStatement lPrepareStatement = null;
		PreparedStatement lPrepareStatement1 = null;
		PreparedStatement lPrepareStatement2 = null;
		ArrayList<String> lRefProduct = null;
		lRefProduct = new ArrayList<String>();
		ArrayList<String> lNonRefProduct = null;
		ArrayList<String> lRefIsEntityValue = null;
		ArrayList<String> lNonRefIsEntityValue = null;
		ArrayList aEntity = new ArrayList();
		ArrayList aCountry = new ArrayList();
		ArrayList aLocation = new ArrayList();
		ArrayList aBranch = new ArrayList();
		ArrayList aAdd = new ArrayList();
		ArrayList aModify = new ArrayList();
		ArrayList aView = new ArrayList();
		ArrayList aDelete = new ArrayList();
		ArrayList aAuthorize = new ArrayList();
		int lAuditId = 0;
		ReferenceEntityEntitlement_Entity lRefEntitlementEntity = (ReferenceEntityEntitlement_Entity) pEntity;

		try {

			lAuditId = getNextAuditSeqenceId(pConn);
			if (mLog.isDebugEnabled()) {
				mLog.debug("lAuditId = " + lAuditId);
			}
			StringBuffer lStrBuff = new StringBuffer();

			lStrBuff.append("INSERT INTO ").append(
					"OW_USERREFENTITY_HISTORY (AUDIT_ID,REQID,RECORD_ID,USERID,ROLEID,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE,ACTION,STATUS)");
			// ACTION comes from the work row and STATUS from pStatus, so pAction only affects
			// the log.
			lStrBuff.append("Select ?,?,?,USERID,ROLEID,MAKERID,MAKERDATE,?,SYSDATE,ACTION,?");
			lStrBuff.append(" FROM OW_USERREFENTITY_WORK WHERE REQID= ?");

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrBuff.toString());
			}

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			if (mLog.isDebugEnabled()) {

				mLog.debug("Query in Audit:" + lStrBuff.toString());
			}

			lPrepareStatement.setInt(1, lAuditId);
			lPrepareStatement.setInt(2, lRefEntitlementEntity.getReqID());
			lPrepareStatement.setInt(3, lRefEntitlementEntity.getRecordId());

			lPrepareStatement.setString(4, lRefEntitlementEntity.getCheckerID());
			lPrepareStatement.setString(5, pStatus);

			lPrepareStatement.setInt(6, lRefEntitlementEntity.getReqID());
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();

			/**
			 * inserting records in table OW_USERREFENTITY_PROD_HISTORY
			 */
			lStrBuff1.append("INSERT INTO ").append(
					"OW_USERREFENTITY_PROD_HISTORY (AUDIT_ID,REQID,RECORD_ID,REFERENCEENTITIY_ID,ISREFENTITY)");
			lStrBuff1.append("VALUES (?,?,?,?,?)");

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrBuff1);
			}

			lPrepareStatement1 = pConn.prepareStatement(lStrBuff1.toString());

			lRefProduct = lRefEntitlementEntity.getSelectedProduct();
			lRefIsEntityValue = lRefEntitlementEntity.getIsEntityValueForRefProd();
			if ((lRefProduct != null) && (!"".equals(lRefProduct))) {

				int len = lRefProduct.size();
				for (int lcnt = 0; lcnt < len; lcnt++) {
					lPrepareStatement1.setInt(1, lAuditId);
					lPrepareStatement1.setInt(2, lRefEntitlementEntity.getReqID());
					lPrepareStatement1.setInt(3, lRefEntitlementEntity.getRecordId());
					lPrepareStatement1.setString(4, lRefProduct.get(lcnt));
					lPrepareStatement1.setString(5, lRefIsEntityValue.get(lcnt));
					if (mLog.isDebugEnabled()) {
						mLog.debug("lRefProduct " + lRefProduct.get(lcnt));
					}
					lPrepareStatement1.executeUpdate();
				}
			}
			
			lNonRefProduct = lRefEntitlementEntity.getSelelctedNonRefProduct();
			lNonRefIsEntityValue = lRefEntitlementEntity.getIsEntityValueForNonRefProd();
			if ((lNonRefProduct != null) && (!"".equals(lNonRefProduct))) {
				int lNonRefProdSize = lNonRefProduct.size();
				for (int lcnt = 0; lcnt < lNonRefProdSize; lcnt++) {
					lPrepareStatement1.setInt(1, lAuditId);
					lPrepareStatement1.setInt(2, lRefEntitlementEntity.getReqID());
					lPrepareStatement1.setInt(3, lRefEntitlementEntity.getRecordId());
					lPrepareStatement1.setString(4, lNonRefProduct.get(lcnt));
					lPrepareStatement1.setString(5, lNonRefIsEntityValue.get(lcnt));
					if (mLog.isDebugEnabled()) {
						mLog.debug("lNonRefProduct " + lNonRefProduct.get(lcnt));
					}
					lPrepareStatement1.executeUpdate();
				}
			}
			/**
			 * inserting records in table OW_USERREFENTITY_RIGHT_HISTORY
			 */
			aEntity = lRefEntitlementEntity.getEntityProductList();

			aCountry = lRefEntitlementEntity.getCountryProductList();

			aLocation = lRefEntitlementEntity.getLocationProductList();

			aBranch = lRefEntitlementEntity.getBranchProductList();

			aAdd = lRefEntitlementEntity.getAddProductList();
			aModify = lRefEntitlementEntity.getModifyProductList();
			aView = lRefEntitlementEntity.getViewProductList();
			aDelete = lRefEntitlementEntity.getDeleteProductList();
			aAuthorize = lRefEntitlementEntity.getAuthorizeProductList();
			if ((aEntity != null) && (!"".equals(aEntity))) {

				int len1 = aEntity.size();
				lStrBuff2.append("INSERT INTO ").append(
						"OW_USERREFENTITY_RIGHT_HISTORY (AUDIT_ID,REQID,RECORD_ID,ENTITY_CODE,COUNTRY_CODE,LOCATION_CODE,BRANCH_CODE,ADDRIGHT,VIEWRIGHT,EDITRIGHT,DELETERIGHT,AUTHORIZERIGHT)").append(
						"VALUES (?,?,?,?,?,?,?,?,?,?,?,?)");

				if (mLog.isDebugEnabled()) {
					mLog.debug("lStrBuff2: " + lStrBuff2);
				}

				lPrepareStatement2 = pConn.prepareStatement(lStrBuff2.toString());

				for (int lcnt = 0; lcnt < len1; lcnt++) {
					lPrepareStatement2.setInt(1, lAuditId);
					lPrepareStatement2.setInt(2, lRefEntitlementEntity.getReqID());
					lPrepareStatement2.setInt(3, lRefEntitlementEntity.getRecordId());
					lPrepareStatement2.setString(4, (String) aEntity.get(lcnt));
					lPrepareStatement2.setString(5, (String) aCountry.get(lcnt));
					lPrepareStatement2.setString(6, (String) aLocation.get(lcnt));
					lPrepareStatement2.setString(7, (String) aBranch.get(lcnt));
					lPrepareStatement2.setString(8, (String) aAdd.get(lcnt));
					lPrepareStatement2.setString(9, (String) aView.get(lcnt));
					lPrepareStatement2.setString(10, (String) aModify.get(lcnt));
					lPrepareStatement2.setString(11, (String) aDelete.get(lcnt));
					lPrepareStatement2.setString(12, (String) aAuthorize.get(lcnt));

					if (mLog.isDebugEnabled()) {
						mLog.debug("lEntity: " + (String) aEntity.get(lcnt));
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("lCountry: " + (String) aCountry.get(lcnt));
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("lLocation: " + (String) aLocation.get(lcnt));
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("lBranch: " + (String) aBranch.get(lcnt));
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("lAdd: " + (String) aAdd.get(lcnt));
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("lView: " + (String) aView.get(lcnt));
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("lModify: " + (String) aModify.get(lcnt));
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("lDelete: " + (String) aDelete.get(lcnt));
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("lAuthorize: " + (String) aAuthorize.get(lcnt));
					}

					lPrepareStatement2.executeUpdate();
				}
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {

			DBResourceUtil.closeResource(lPrepareStatement);
			DBResourceUtil.closeResource(lPrepareStatement1);
			DBResourceUtil.closeResource(lPrepareStatement2);

		}

	}
	
	/**
	 * Makers can delete only their own requests because the MAKERID condition is added for them.
	 * Child rows are deleted only after the main delete has removed the request row.
	 */
	public void doUnAuthDelete(Connection pConn, IEntity pEntity, String pStatus,
			String pUserType, String pUserName) throws OWException, OWFatalException {
		PreparedStatement pStatement = null;

		int lReqId = pEntity.getReqID();
		
		int lRowUpdated = 0;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store doUnAuthDelete");
		}
		try {

			StringBuffer lStrBuff = new StringBuffer();

			/**
			 * deleting the request based on reqid; a maker may only delete
			 * own requests.
			 */
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append("OW_USERREFENTITY_WORK");
			lStrBuff.append(" WHERE REQID=?");
			if (pUserType.equalsIgnoreCase("maker")) {
				lStrBuff.append(" AND MAKERID=?");
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in doDelete" + lStrBuff.toString());
			}
			pStatement = pConn.prepareStatement(lStrBuff.toString());
			pStatement.setInt(1, lReqId);
			if (pUserType.equalsIgnoreCase("maker")) {

				pStatement.setString(2, pUserName);
			}
			lRowUpdated = pStatement.executeUpdate();
			if (lRowUpdated != 1) {
				mLog.fatal("No row deleted");

				// Throws WF-30014 when the request does not exist at all, and that error replaces
				// WF-20013.
				getMaker(pConn, pEntity);

				OWException owe = new OWException("WF-20013");
				throw owe;
			}
			deleteReferProd(pConn, "OW_USERREFENTITY_PROD_WORK",
					"REQID", lReqId);
			deleteReferProd(pConn, "OW_USERREFENTITY_RIGHT_WORK",
					"REQID", lReqId);

		} catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWFatalException e) {
			throw e;
		} catch (OWException owe) {
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in deleting data From database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(pStatement);
		}
	}
	
	protected void deleteFromRequestTable(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		int lReqId = pEntity.getReqID();
		int lRowUpdated = 0;
		try {
			StringBuffer lStrBuff = new StringBuffer();

			lStrBuff.append("DELETE FROM ");
			lStrBuff.append("OW_USERREFENTITY_WORK");
			lStrBuff.append(" WHERE REQID=?");

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in delete request:" + lStrBuff.toString());
			}

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lReqId);
			lRowUpdated = lPrepareStatement.executeUpdate();
			deleteReferProd(pConn, "OW_USERREFENTITY_PROD_WORK", 
					"REQID", lReqId);
			deleteReferProd(pConn, "OW_USERREFENTITY_RIGHT_WORK", 
					"REQID", lReqId);
			// Child deletes have already run by this point and are not undone here.
			if (lRowUpdated != 1) {
				mLog.fatal("No row updated");
				OWException owe = new OWException("WF-30014");
				throw owe;
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException owe) {
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lPrepareStatement);
			lPrepareStatement = null;
		}
	}
	protected void deleteFromRequestMapTable(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

	}
	
	/**
	 * Reports whether another stored record of the same user already holds any of the selected
	 * products. Y-flagged and N-flagged ids are compared only within their own group.
	 */
	protected boolean isRecordPresent(Connection pConn, IEntity pEntity) throws OWFatalException {
		boolean isExist = false;
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		ArrayList<String> lProductListFromDB = new ArrayList<>();
		ArrayList<String> lNonProductListFromDB = new ArrayList<>();
		ArrayList lSelectedProdList = null;
		ArrayList lSelectedNonRefProdList = null;
		ReferenceEntityEntitlement_Entity lRefEntitlementEntity = (ReferenceEntityEntitlement_Entity) pEntity;
		String lUserid = lRefEntitlementEntity.getUserId();
		int lRecordId = lRefEntitlementEntity.getRecordId();
		if (mLog.isDebugEnabled()) {

			mLog.debug("lUserid :" + lUserid);
		}
		try {
			StringBuffer lStrBuff = new StringBuffer();
			/**
			 * fetching all products of the other records of the same userid,
			 * excluding this Record Id.
			 */

			lStrBuff.append(
					"SELECT REFERENCEENTITIY_ID,ISREFENTITY FROM OW_USERREFENTITY_PROD WHERE RECORD_ID in (SELECT RECORD_ID FROM OW_USERREFENTITY");
			lStrBuff.append(" WHERE USERID=? and RECORD_ID != ? )");

			if (mLog.isDebugEnabled()) {

				mLog.debug("Query in isRecordPresent :" + lStrBuff.toString());
			}
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, lUserid);
			lPrepareStatement.setInt(2, lRecordId);
			lRst = lPrepareStatement.executeQuery();
			while (lRst.next()) {
			    if("Y".equalsIgnoreCase(lRst.getString(2))) {
			        lProductListFromDB.add(lRst.getString(1));
			    } else {
			        lNonProductListFromDB.add(lRst.getString(1));
			    }
			}

			/**
			 * Check for records present in store table .
			 */

			if (lProductListFromDB.size() > 0) {

				//Y means Entity. 
				lSelectedProdList = lRefEntitlementEntity.getSelectedProduct();
				isExist = isRefNonRefEntitytPresent(lSelectedProdList, lProductListFromDB);
			}
			
			// The non-entity comparison is skipped once an entity match is found, because a single
			// overlap is enough.
			if (lNonProductListFromDB.size() > 0 && !isExist) {
				//N means Non entity. 
				lSelectedNonRefProdList = lRefEntitlementEntity.getSelelctedNonRefProduct();
				isExist = isRefNonRefEntitytPresent(lSelectedNonRefProdList, lNonProductListFromDB);
			} 
		} catch (SQLException e) {
			mLog.fatal("Exception", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(lPrepareStatement);
		}
		return isExist;
	}

	protected boolean isAnyOtherRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException {

		boolean isExist = isRequestExist(pConn, pEntity);
		return isExist;
	}

	/**
	 * Same overlap test as isRecordPresent, but against the user's other work-table requests whose
	 * status is not "draft".
	 */
	protected boolean isRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException {

		boolean isExist = false;
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		ArrayList lSelectedProdList = null;
		ArrayList lSelectedNonRefProdList = null;
		ReferenceEntityEntitlement_Entity lRefEntitlementEntity = (ReferenceEntityEntitlement_Entity) pEntity;
		String lUserid = lRefEntitlementEntity.getUserId();
		int lReqId = lRefEntitlementEntity.getReqID();
		
		ArrayList<String> lProductListFromDB = new ArrayList<>();
		ArrayList<String> lNonProductListFromDB = new ArrayList<>();

		try {

			StringBuffer lStrBuff = new StringBuffer();
			/**
			 * fetching all products of the other non-draft requests of the
			 * same userid, excluding this ReqID.
			 */
			lStrBuff.append("SELECT REFERENCEENTITIY_ID,ISREFENTITY FROM OW_USERREFENTITY_PROD_WORK ");
			lStrBuff.append("WHERE REQID in (SELECT REQID FROM OW_USERREFENTITY_WORK ");
			lStrBuff.append("WHERE USERID=? and REQID!= ? and status !='").append("draft").append("' )");
			if (mLog.isDebugEnabled()) {
				mLog.debug("isRequestExist:" + lStrBuff.toString());
			}
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			lPrepareStatement.setString(1, lUserid);

			lPrepareStatement.setInt(2, lReqId);
			lRst = lPrepareStatement.executeQuery();

			while (lRst.next()) {
				if("Y".equalsIgnoreCase(lRst.getString(2))) {
			        lProductListFromDB.add(lRst.getString(1));
			    } else {
			        lNonProductListFromDB.add(lRst.getString(1));
			    }
			}

			/**
			 * Check for records present in request table .
			 */

			if (lProductListFromDB.size() > 0) {
				//Y means Entity. 
				lSelectedProdList = lRefEntitlementEntity.getSelectedProduct();
				isExist = isRefNonRefEntitytPresent(lSelectedProdList, lProductListFromDB);
			}
			
			if (lNonProductListFromDB.size() > 0 && !isExist) {
				//N means Non entity. 
				lSelectedNonRefProdList = lRefEntitlementEntity.getSelelctedNonRefProduct();
				isExist = isRefNonRefEntitytPresent(lSelectedNonRefProdList, lNonProductListFromDB);
			} 
		} catch (SQLException e) {
			mLog.fatal("Exception ", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception ", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(lPrepareStatement);

		}
		return isExist;
	}

	/**
	 * Same overlap test, restricted to the user's other requests in "draft" status.
	 */
	protected boolean isDraftExist(Connection pConn, IEntity pEntity) throws OWFatalException {
		boolean isExist = false;
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		ArrayList lSelectedProdList = null;
		ArrayList lSelectedNonRefProdList = null;
		ReferenceEntityEntitlement_Entity lRefEntitlementEntity = (ReferenceEntityEntitlement_Entity) pEntity;
		String lUserid = lRefEntitlementEntity.getUserId();
		int lReqId = lRefEntitlementEntity.getReqID();
		
		ArrayList<String> lProductListFromDB = new ArrayList<>();
		ArrayList<String> lNonProductListFromDB = new ArrayList<>();

		try {
			StringBuffer lStrBuff = new StringBuffer();

			/**
			 * fetching all products of the other draft requests of the same
			 * userid, excluding this ReqID.
			 */

			lStrBuff.append("SELECT REFERENCEENTITIY_ID,ISREFENTITY FROM OW_USERREFENTITY_PROD_WORK ");
			lStrBuff.append("WHERE REQID in (SELECT REQID FROM OW_USERREFENTITY_WORK ");
			lStrBuff.append("WHERE USERID=? and REQID!= ? and status ='").append("draft").append("')");
			if (mLog.isDebugEnabled()) {
				mLog.debug("isDraftExist:" + lStrBuff.toString());
			}
			
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			lPrepareStatement.setString(1, lUserid);

			lPrepareStatement.setInt(2, lReqId);
			
			lRst = lPrepareStatement.executeQuery();

			while (lRst.next()) {
				if("Y".equalsIgnoreCase(lRst.getString(2))) {
			        lProductListFromDB.add(lRst.getString(1));
			    } else {
			        lNonProductListFromDB.add(lRst.getString(1));
			    }
			}
			/**
			 * Check for records present in request table .
			 */

			if (lProductListFromDB.size() > 0) {
				//Y means Entity. 
				lSelectedProdList = lRefEntitlementEntity.getSelectedProduct();
				isExist = isRefNonRefEntitytPresent(lSelectedProdList, lProductListFromDB);
			}
			
			if (lNonProductListFromDB.size() > 0 && !isExist) {
				//N means Non entity. 
				lSelectedNonRefProdList = lRefEntitlementEntity.getSelelctedNonRefProduct();
				isExist = isRefNonRefEntitytPresent(lSelectedNonRefProdList, lNonProductListFromDB);
			}
		} catch (SQLException e) {
			mLog.fatal("Exception", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}

		catch (Exception e) {
			mLog.fatal("Exception", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(lPrepareStatement);
		}
		return isExist;
	}

	protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		StringBuffer lSqlQuery = new StringBuffer();
		HashMap<String, ArrayList<String>> lSelProdList = null;
		ArrayList<String> lRefSelProdList = null;
		ArrayList<String> lNonRefSelProdList = null;
		ArrayList<String> lRefIsEntityValue = null;
		ArrayList<String> lNonRefIsEntityValue = null;
		ReferenceEntityEntitlement_Entity lRefEntitlementEntity = (ReferenceEntityEntitlement_Entity) pEntity;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store getDataFromRequestTable" + lRefEntitlementEntity.getReqID());
		}
		try {

			lSqlQuery.append("SELECT USERID,ROLEID,MAKERID,MAKERDATE,RECORD_ID,ACTION from OW_USERREFENTITY_WORK ");
			lSqlQuery.append(" WHERE REQID= ? ");
			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery);
			}
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPrepareStatement.setInt(1, lRefEntitlementEntity.getReqID());
			lRst = lPrepareStatement.executeQuery();

			if (!lRst.next()) {
				mLog.fatal("Row is not available with reqid: " + lRefEntitlementEntity.getReqID());
				throw new OWException("WF-30014");
			}

			lRefEntitlementEntity.setUserId(lRst.getString(1));
			lRefEntitlementEntity.setGroupId(lRst.getString(2));
			lRefEntitlementEntity.setMakerID(lRst.getString(3));
			lRefEntitlementEntity.setMakerDate(lRst.getDate(4));
			lRefEntitlementEntity.setRecordId(lRst.getInt(5));
			lRefEntitlementEntity.setAction(lRst.getString(6));

			lSelProdList = getSelectedProducts(pConn, lRefEntitlementEntity.getReqID(), true);
			
			//Y means Entity. 
			lRefSelProdList = lSelProdList.get("REFPROD");
			
			lNonRefSelProdList = lSelProdList.get("NONREFPROD");
			
			//Y means Entity. 
			lRefIsEntityValue = lSelProdList.get("YVLAUE");
			
			//N means Non-Entity. 
			lNonRefIsEntityValue = lSelProdList.get("NVALUE");
			
			lRefEntitlementEntity.setSelectedProduct(lRefSelProdList);
			lRefEntitlementEntity.setSelectedNonRefProduct(lNonRefSelProdList);
			lRefEntitlementEntity.setIsEntityValueForRefProd(lRefIsEntityValue);
			lRefEntitlementEntity.setIsEntityValueForNonRefProd(lNonRefIsEntityValue);

			setUserRefEntityRights(pConn, lRefEntitlementEntity, true);
		} catch (SQLException e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException e) {
			throw e;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(lPrepareStatement);
		}
		return lRefEntitlementEntity;
	}

	public IEntity getDraftViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getDraftViewData");
		}

		ReferenceEntityEntitlement_Entity lRefEntitlementEntity = (ReferenceEntityEntitlement_Entity) pEntity;
		lRefEntitlementEntity = (ReferenceEntityEntitlement_Entity) getDataFromRequestTable(pConn, pEntity);

		return lRefEntitlementEntity;
	}

	public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getUnAuthViewData");
		}

		ReferenceEntityEntitlement_Entity lRefEntitlementEntity = (ReferenceEntityEntitlement_Entity) pEntity;
		lRefEntitlementEntity = (ReferenceEntityEntitlement_Entity) getDataFromRequestTable(pConn, pEntity);

		return lRefEntitlementEntity;
	}

	public final void buidEntityCache() throws OWFatalException {
	}

	private void putRowInCache(Object pData, int lEntityId, String pIdentifier) {
	}

	private ArrayList splitString(String pString, String pSeparator) {
		return null;
	}

	private ArrayList getLocationCodes(String pCountryCode, Connection pConn) throws OWFatalException {
		return null;
	}

	private ArrayList getBranchCodes(String pLocationCode, Connection pConn) throws OWFatalException {
		return null;
	}

	private void putAllLocations(Connection pConn, PreparedStatement lEPrepareStatement, String countryCode,
			ArrayList locationCodes, int lEntityId, String lMakerid, Timestamp lTransactionTime, int lReqId,
			String pStatus, String pAction) throws OWFatalException {
	}

	private void putAllBranches(Connection pConn, PreparedStatement lEPrepareStatement, String countryCode,
			String locaionCode, ArrayList branchCodes, int lEntityId, String lMakerid, Timestamp lTransactionTime,
			int lReqId, String pStatus, String pAction) throws OWFatalException {
	}

	public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		return null;
	}

	public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		return null;
	}

	/**
	 * Applies a pending request in the work table to the master tables according to its ACTION,
	 * writes history, then removes the request. The checker must differ from the maker. Rework
	 * actions are refused here.
	 */
	public void authorize(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store authorize");
		}
		String lAction = null;
		try {
			lAction = getRequestAction(pConn, pEntity);
			if (isMaker(pConn, pEntity) == true) {

				mLog.fatal("User has worked as maker on Request");

				throw new OWException("WF-20005");

			}

			if (mLog.isDebugEnabled()) {

				mLog.debug("lAction:" + lAction);
			}
			// Only the "new" action reloads the request and checks for product overlap with the
			// user's other stored records. The "modify" and "delete" actions rely on the methods
			// they call.
			if (lAction.equals("new")) {
				pEntity = getDataFromRequestTable(pConn, pEntity);
				if (isRecordPresent(pConn, pEntity) == true) {
					mLog.fatal("Record already exists");
					throw new OWException("WF-20002");
				}
				insertRecord(pConn, pEntity);

				// Audit Table insertion

				insertIntoAuditTable(pConn, pEntity, "new", "auth");
			} else if (lAction.equals("modify")) {
				// Updating Record In Entity Table
				updateRecord(pConn, pEntity);
				// Audit Table insertion
				insertIntoAuditTable(pConn, pEntity, "modify", "auth");
			} else if (lAction.equals("delete")) {
				// Deleting Record From Entity Table
				deleteRecord(pConn, pEntity);
				// Audit Table insertion
				insertIntoAuditTable(pConn, pEntity, "delete", "auth");
			} else if (lAction.equals("new_rework") || lAction.equals("modify_rework")) {
				mLog.fatal("Record not exists for Authorize");
				throw new OWException("WF-20014");
			}

			// Runs for every action that did not throw, including an unrecognised one. In that
			// case the request is discarded with no master-table change.
			deleteFromRequestTable(pConn, pEntity);
			refreshCache(pConn);

		} catch (OWException owe) {
			throw owe;
		} catch (OWFatalException owe) {
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}

	}

	/**
	 * Reads ACTION for the request. The REQID is concatenated into the SQL rather than bound,
	 * which is acceptable only because it is an int. The result is null if the column is null, and
	 * callers then fail on equals.
	 */
	private String getRequestAction(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getRequestAction");
		}
		ResultSet lRst = null;
		Statement stmt = null;
		String lAction = "";

		int lReqID = pEntity.getReqID();
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append(" ACTION ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append("OW_USERREFENTITY_WORK");
		lSqlQuery.append(" WHERE REQID=");
		lSqlQuery.append(lReqID);
		if (mLog.isDebugEnabled()) {

			mLog.debug("getRequestAction Query:" + lSqlQuery.toString());
		}

		try {
			stmt = pConn.createStatement();

			lRst = stmt.executeQuery(lSqlQuery.toString());
			if (!lRst.next()) {
				mLog.fatal("Record is not available with REQID:" + lReqID);

				throw new OWException("WF-30014");
			}
			lAction = lRst.getString(1);
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException e) {
			throw e;
		} catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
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
		return lAction;
	}

	public WFCachedRowSet getAuthList(Connection pConn, IEntity pEntity, String pWhereClause, String pOrderByDetails)
			throws OWException, OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("inside getAuthList, pWhereClause: " + pWhereClause + " , pOrderByDetails: " + pOrderByDetails);
		}

		String lRecrodId = null;
		String[] lDisplayFields = pEntity.getDisplayFields();

		// An empty sort defaults to the first display field in ascending order, and an empty array
		// throws here.
		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
			pOrderByDetails = lDisplayFields[0] + " " + "asc";
			if (mLog.isDebugEnabled()) {

				mLog.debug("pOrderByDetails = " + pOrderByDetails);
			}
		}
		ResultSet lRst = null;
		PreparedStatement pStatement = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		HashMap lWhereConditionValueMap = new HashMap();
		ReferenceEntityEntitlement_Entity lRefEntitlementEntity = (ReferenceEntityEntitlement_Entity) pEntity;

		int lstmtIndex = 1;
		boolean isWhereClauseUsed = false;
		try {

			lSqlQuery.append("SELECT ");

			lSqlQuery
					.append("USERID,ROLEID,MAKERID,MAKERDATE,RECORD_ID,'' AS REFERENCEENTITIY_NAMES,CHECKERID,CHECKERDATE");

			lSqlQuery.append(" FROM OW_USERREFENTITY");

			isWhereClauseUsed = setWhereConditions(lRefEntitlementEntity, lSqlQuery, isWhereClauseUsed,
					lWhereConditionValueMap);

			if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
				lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
			}
			if (mLog.isDebugEnabled()) {

				mLog.debug(lSqlQuery);
			}

			pStatement = pConn.prepareStatement(lSqlQuery.toString());

			setWhereConditionValues(pStatement, lWhereConditionValueMap, lstmtIndex, pOrderByDetails);

			lRst = pStatement.executeQuery();
			lCachedRowSet.populate(lRst);
			if (lRst != null) {
				lRst.close();
			}
            /*
            * fill in the reference product names of each row
            */
           
           while(lCachedRowSet.next()){
               // Each row needs one more query to fill the label column, which costs one round
               // trip per row.
               int value=Integer.parseInt(lCachedRowSet.getString("RECORD_ID"));



               lRecrodId = getReferProduct(pConn,value,"OW_USERREFENTITY_PROD",
                       "OW_ITEMTYPE","RECORD_ID");

                            if(mLog.isDebugEnabled()){


                                 mLog.debug(lRecrodId);
                             }



           lCachedRowSet.updateString("REFERENCEENTITIY_NAMES",lRecrodId);

           }
           // Rewinds the cursor so the caller reads from the first row.
           lCachedRowSet.beforeFirst();

		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lRst != null)
					lRst.close();
				if (pStatement != null)
					pStatement.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		if (mLog.isDebugEnabled()) {

			mLog.debug("Leaving getAuthList, lCachedRowSet: " + lCachedRowSet);
		}
		return lCachedRowSet;
	}

	public WFCachedRowSet getUnAuthList(Connection pConn, IEntity pEntity, String pWhereClause, String pOrderByDetails,
			boolean pCheckerFlag, String pUserName) throws OWException, OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getUnAuthList, pWhereClause : " + pWhereClause + " , pOrderByDetails: "
					+ pOrderByDetails);
		}
		String lRefProd = null;
		String[] lDisplayFields = pEntity.getDisplayFieldsReq();
		mLog.debug("getUnAuthList lDisplayFields = " + lDisplayFields[0]);
		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
			// The first request display field, REQUESTID, is the work table's REQID column.
			pOrderByDetails = "REQID asc";
			if (mLog.isDebugEnabled()) {

				mLog.debug("pOrderByDetails = " + pOrderByDetails);
			}
		}

		ResultSet lRst = null;
		PreparedStatement pStatement = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		HashMap lWhereConditionValueMap = new HashMap();
		ReferenceEntityEntitlement_Entity lRefEntitlementEntity = (ReferenceEntityEntitlement_Entity) pEntity;

		int lstmtIndex = 1;
		boolean isWhereClauseUsed = false;
		try {

			lSqlQuery.append("Select ");

			lSqlQuery.append("REQID,USERID,ROLEID,ACTION,MAKERID,MAKERDATE,'' AS REFERENCEENTITIY_NAMES,RECORD_ID");

			lSqlQuery.append(" from ");
			lSqlQuery.append("OW_USERREFENTITY_WORK");
			lSqlQuery.append(" WHERE ");

			lSqlQuery.append("( STATUS =?");
			// Makers see their own pending and rework requests. Checkers see only pending requests
			// made by others.
			if (pCheckerFlag == false) {
				lSqlQuery.append(" OR STATUS = ?");
			}
			lSqlQuery.append(" ) ");
			if (pCheckerFlag == true) {
				lSqlQuery.append("AND MAKERID != ?");
			} else {
				lSqlQuery.append("AND MAKERID = ?");
			}
			isWhereClauseUsed = true;
			isWhereClauseUsed = setWhereConditions(lRefEntitlementEntity, lSqlQuery, isWhereClauseUsed, lWhereConditionValueMap);

			if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
				lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
			}

			if (mLog.isDebugEnabled()) {

				mLog.debug("getUnAuthList Query:" + lSqlQuery.toString());
			}
			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			pStatement.setString(lstmtIndex++, "unauth");
			if (pCheckerFlag == false) {
				pStatement.setString(lstmtIndex++, "rework");
				pStatement.setString(lstmtIndex++, pUserName);
			}
			if (pCheckerFlag == true) {
				pStatement.setString(lstmtIndex++, pUserName);
			}
			setWhereConditionValues(pStatement, lWhereConditionValueMap, lstmtIndex, pOrderByDetails);
			lRst = pStatement.executeQuery();
			lCachedRowSet.populate(lRst);
			if (lRst != null) {
				lRst.close();
			}
			
           while(lCachedRowSet.next()){

               int value=Integer.parseInt(lCachedRowSet.getString("REQID"));



               lRefProd = getReferProduct(pConn,value,"OW_USERREFENTITY_PROD_WORK",

                        "OW_ITEMTYPE","REQID");



               if(mLog.isDebugEnabled()){



                   mLog.debug(lRefProd);



                }

              lCachedRowSet.updateString("REFERENCEENTITIY_NAMES",lRefProd);

           }
           lCachedRowSet.beforeFirst();

		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (pStatement != null)
					pStatement.close();
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

		return lCachedRowSet;
	}

	public WFCachedRowSet getDraftList(Connection pConn, IEntity pEntity, String pWhereClause, String pOrderByDetails)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {

			mLog.debug("Inside getDraftList, pWhereClause: " + pWhereClause + " , pOrderByDetails: " + pOrderByDetails);
		}
		if (mLog.isDebugEnabled()) {

			mLog.debug("Inside getDraftList, pWhereClause: " + pWhereClause + " , pOrderByDetails: " + pOrderByDetails);
		}
		String lRefProd = null;
		String[] lDisplayFields = pEntity.getDisplayFieldsReq();
		String lMakerID = pEntity.getMakerID();

		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
			// The first request display field, REQUESTID, is the work table's REQID column.
			pOrderByDetails = "REQID asc";
			if (mLog.isDebugEnabled()) {

				mLog.debug("pOrderByDetails = " + pOrderByDetails);
			}
		}

		ResultSet lRst = null;

		PreparedStatement pStatement = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		HashMap lWhereConditionValueMap = new HashMap();
		ReferenceEntityEntitlement_Entity lRefEntitlementEntity = (ReferenceEntityEntitlement_Entity) pEntity;

		int lstmtIndex = 1;
		boolean isWhereClauseUsed = false;
		try {

			lSqlQuery.append("SELECT ");

			lSqlQuery.append("REQID,USERID,ROLEID,ACTION,MAKERID,MAKERDATE,'' AS REFERENCEENTITIY_NAMES,RECORD_ID");

			lSqlQuery.append(" FROM ");
			lSqlQuery.append("OW_USERREFENTITY_WORK");
			lSqlQuery.append(" WHERE ");

			lSqlQuery.append("STATUS =?");

			lSqlQuery.append(" AND MAKERID=?");
			isWhereClauseUsed = true;
			isWhereClauseUsed = setWhereConditions(lRefEntitlementEntity, lSqlQuery, isWhereClauseUsed,
					lWhereConditionValueMap);

			if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
				lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
			}

			if (mLog.isDebugEnabled()) {

				mLog.debug("getDraftList Query:" + lSqlQuery.toString());
			}
			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			pStatement.setString(lstmtIndex++, "draft");
			pStatement.setString(lstmtIndex++, lMakerID);

			setWhereConditionValues(pStatement, lWhereConditionValueMap, lstmtIndex, pOrderByDetails);
			lRst = pStatement.executeQuery();
			lCachedRowSet.populate(lRst);
			if (lRst != null) {
				lRst.close();
			}
            
           while(lCachedRowSet.next()){
               int value=Integer.parseInt(lCachedRowSet.getString("REQID"));



               lRefProd = getReferProduct(pConn,value,"OW_USERREFENTITY_PROD_WORK",

                        "OW_ITEMTYPE","REQID");



               if(mLog.isDebugEnabled()){



                   mLog.debug(lRefProd);



                }

              lCachedRowSet.updateString("REFERENCEENTITIY_NAMES",lRefProd);

           }
           lCachedRowSet.beforeFirst();
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (pStatement != null)
					pStatement.close();
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

		return lCachedRowSet;
	}

	/**
	 * Writes a history row with action "new" and status "reject" for every request, whatever its
	 * real action, then deletes the request and its child rows.
	 */
	public void reject(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		String lAction = null;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store reject");
		}

		try {

			lAction = getRequestAction(pConn, pEntity);
			if (isMaker(pConn, pEntity) == true) {

				mLog.fatal("User has worked as maker on Request");

				throw new OWException("WF-20005");
			}
			if (lAction.equals("new_rework") || lAction.equals("modify_rework")) {
				mLog.fatal("Record not exists for Reject");

				throw new OWException("WF-20015");

			}

			// Audit Table insertion
			insertIntoAuditTable(pConn, pEntity, "new", "reject");
			// Deleting Records From Request Table
			deleteFromRequestTable(pConn, pEntity);

		} catch (OWException owe) {
			throw owe;
		} catch (OWFatalException owe) {
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}

	}

	/**
	 * Sends a request back to its maker by setting status "rework" and action "new_rework" or
	 * "modify_rework". Delete requests cannot be reworked.
	 */
	public void rework(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		int lRowUpdated = 0;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store rework");
		}
		String lAction = null;
		try {

			// This first value is only logged. The value that is actually used comes from
			// getDataFromRequestTable below.
			lAction = getRequestAction(pConn, pEntity);
			if (mLog.isDebugEnabled()) {
				mLog.debug("BEFORE lAction : " + lAction);
			}

			pEntity = getDataFromRequestTable(pConn, pEntity);
			lAction = pEntity.getAction();
			if (mLog.isDebugEnabled()) {
				mLog.debug("AFTER lAction : " + lAction);
			}

			if (lAction.equals("delete")) {

				throw new OWException("WF-20012");
			}
			if (lAction.equals("new")) {
				lAction = "new_rework";
			} else if (lAction.equals("modify")) {
				lAction = "modify_rework";
			}
			// The maker check comes after the action mapping but before the update, so a maker who
			// tries this is rejected with nothing written.
			if (isMaker(pConn, pEntity) == true) {

				mLog.fatal("User has worked as maker on Request");

				throw new OWException("WF-20005");
			}
			StringBuffer lStrBuff = new StringBuffer();

			lStrBuff.append("UPDATE ");
			lStrBuff.append("OW_USERREFENTITY_WORK");
			lStrBuff.append(" SET STATUS=?");
			lStrBuff.append(" , ACTION=? ");
			lStrBuff.append("WHERE REQID=?");

			if (mLog.isDebugEnabled()) {

				mLog.debug("Query in rework: " + lStrBuff.toString() + " ,lAction = " + lAction);
			}
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, "rework");
			lPrepareStatement.setString(2, lAction);
			lPrepareStatement.setInt(3, pEntity.getReqID());
			lRowUpdated = lPrepareStatement.executeUpdate();
			if (lRowUpdated != 1) {
				mLog.fatal("No row updated");
				OWException owe = new OWException("WF-30014");
				throw owe;
			}
			// Audit Table insertion
			insertIntoAuditTable(pConn, pEntity, "new", "rework");
		} catch (SQLException e) {
			mLog.fatal("Exception in Updating data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException owe) {
			throw owe;
		} catch (OWFatalException owe) {
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in Updating data in database");
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lPrepareStatement);
			lPrepareStatement = null;
		}
	}

	/**
	 * Blocks a delete request when any other pending or draft request of the same user shares a
	 * selected product. It then loads the live record so the request copies its current products
	 * and rights.
	 */
	public void doDelete(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		String lAction = "delete";
		String lStatus = "unauth";
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store doDelete, pEntity = " + pEntity);
		}
		try {

			if (isRequestExist(pConn, pEntity) == true) {
				mLog.fatal("Request already exists");
				throw new OWException("WF-20001");
			}
			if (isDraftExist(pConn, pEntity) == true) {
				mLog.fatal("Draft Request already exists");

				throw new OWException("WF-20004");
			}
			getAuthViewData(pConn, pEntity);
			insertIntoRequestTablefordelete(pConn, pEntity, lAction, lStatus);

		} catch (OWException owe) {
			throw owe;
		} catch (OWFatalException owe) {
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
	}

	private String getMaker(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getMaker");
		}
		ResultSet lRst = null;
		Statement stmt = null;
		String lMakerID = "";
		PreparedStatement lPrepareStatement = null;
		try {
			int lReqID = pEntity.getReqID();
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append(" MAKERID ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append("OW_USERREFENTITY_WORK");
			lSqlQuery.append(" WHERE REQID=?");
			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery);
			}
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPrepareStatement.setInt(1, lReqID);
			lRst = lPrepareStatement.executeQuery();
			if (!lRst.next()) {
				mLog.fatal("Record is not available with Request Id: " + lReqID);
				throw new OWException("WF-30014");
			}
			lMakerID = lRst.getString(1);
			if (mLog.isDebugEnabled()) {
				mLog.debug("lMakerID " + lMakerID);
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException e) {
			throw e;
		} catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(lPrepareStatement);
		}

		return lMakerID;
	}

	/**
	 * Compares the entity's checker id with the stored maker id by exact, case-sensitive match. A
	 * null checker id returns false.
	 */
	protected boolean isMaker(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		String lCheckerID = pEntity.getCheckerID();
		String lMakerid = getMaker(pConn, pEntity);

		if (mLog.isDebugEnabled()) {
			mLog.debug("lMakerid:" + lMakerid + "pCheckerID:" + lCheckerID);
		}
		if (lMakerid.equals(lCheckerID)) {

			return true;
		}
		return false;
	}

	/**
	 * Binds the optional userid LIKE pattern at the index where setWhereConditions appended its
	 * placeholder, after the callers' own placeholders. Changing the order of placeholders in
	 * either place shifts every index after it.
	 */
	private void setWhereConditionValues(PreparedStatement pStatement, HashMap pWhereConditionValueMap, int pstmtIndex,
			String pOrderByDetails) throws SQLException {

		String lUserGroupId = null;
		String lUserGroupRadio = null;

		lUserGroupId = (String) pWhereConditionValueMap.get("USERGROUPID");
		if (mLog.isDebugEnabled()) {

			mLog.debug("lUserGroupId ::: " + lUserGroupId);
		}
		
		if (mLog.isDebugEnabled()) {

			mLog.debug("pOrderByDetails ::: " + pOrderByDetails);
		}

		// The string "null" is treated like an absent value, so a literal "null" taken from the
		// JSON filter adds no bind. This matches the fact that setWhereConditions appended no LIKE
		// clause for an empty name.
		if (lUserGroupId != null && !"".equals(lUserGroupId) && !"null".equals(lUserGroupId)) {
			if (mLog.isDebugEnabled()) {

				mLog.debug("lUserGroupId1 ::: " + lUserGroupId);
			}
			// Wraps the value in % on both sides for a contains-match. For example, "ab" becomes
			// "%ab%".
			pStatement.setString(pstmtIndex++, "%" + lUserGroupId + "%");
		}

		if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
			if (mLog.isDebugEnabled()) {

				mLog.debug("pOrderByDetails ::: " + pOrderByDetails);
			}
			// The ORDER BY text is written into the query by the caller, so nothing is bound here.
		}
	}

	/**
	 * Appends optional filters parsed from the entity's JSON string and records which name to bind
	 * under USERGROUPID. The JSON key mUserGroups must hold the exact text "ROLEID=0" to select
	 * the user branch; any other value selects the group branch, ROLEID <> 0.
	 */
	private boolean setWhereConditions(ReferenceEntityEntitlement_Entity lRefEntitlementEntity, StringBuffer lSqlQuery,
			boolean isWhereClauseUsed, HashMap lParam) throws JSONException {

	    boolean isUserSearch = true;
	    
		String lJsonText = "";
		JSONObject jsonObject = null;

		String lUserId = null;
		String lUserGroupRadio = null;
		String lUserGroup = null;
		lJsonText = lRefEntitlementEntity.getJsonString();

		if (mLog.isDebugEnabled()) {

			mLog.debug("lJsonText ::: " + lJsonText);
		}
		if (lJsonText != null && !"".equals(lJsonText)) {

			jsonObject = new JSONObject(lJsonText);

			if (mLog.isDebugEnabled()) {

				mLog.debug("jsonObject ::: " + jsonObject);
			}
			// getString throws JSONException when the key is missing, and that exception
			// propagates to the caller's generic handler.
			lUserGroupRadio = jsonObject.getString("mUserGroups");

			if (mLog.isDebugEnabled()) {

				mLog.debug("lUserGroupRadio ::: " + lUserGroupRadio);
			}

			if ("ROLEID=0".equals(lUserGroupRadio.trim())) {
				lUserId = jsonObject.getString("mUserGroupsName");
			} else {
				lUserGroup = jsonObject.getString("mUserGroupsName");

			}

			if (mLog.isDebugEnabled()) {

				mLog.debug("lUserId ::: " + lUserId + " lUserGroup ::: " + lUserGroup);
			}

			if (lUserGroupRadio != null) {
				isWhereClauseUsed = setWhereClause(isWhereClauseUsed, lSqlQuery);
				if ("ROLEID=0".equals(lUserGroupRadio.trim())) {

				    lSqlQuery.append(" ROLEID = 0");
				} else {
					lSqlQuery.append(" ROLEID <> 0");
					isUserSearch = false;
				}

			}

			if ((lUserId != null && lUserId.length() > 0 && !"null".equals(lUserId))
					|| (lUserGroup != null && lUserGroup.length() > 0 && !"null".equals(lUserGroup))) {

				isWhereClauseUsed = setWhereClause(isWhereClauseUsed, lSqlQuery);
				lSqlQuery.append("userid like ? ");
			}

		}

		// When no JSON is present, isUserSearch stays true and lUserId stays null, so USERGROUPID
		// is null and no LIKE value is bound.
		if (isUserSearch) {
			lParam.put("USERGROUPID", lUserId);
		} else {
			lParam.put("USERGROUPID", lUserGroup);
		}

		return isWhereClauseUsed;
	}

	/**
	 * Returns true on every call. The first call writes WHERE, and every later call writes AND.
	 */
	private boolean setWhereClause(boolean isWhereClauseUsed, StringBuffer pSqlQuery) {

		if (isWhereClauseUsed) {
			pSqlQuery.append(" AND ");
		} else {
			pSqlQuery.append(" WHERE ");

		}
		isWhereClauseUsed = true;
		return isWhereClauseUsed;

	}

	/**
	 * Deletes the rows of tableName whose columnName is Id; a failure is thrown as an
	 * OWFatalException. The id is appended into the SQL text rather than bound.
	 */
	private void deleteReferProd(Connection pConn, String tableName,
			String columnName, int Id) throws OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside Delete ReferID");
		}
		ResultSet lRst = null;
		Statement stmt = null;
		String lMakerID = "";
		PreparedStatement lPrepareStatement = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("DELETE ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(tableName);
			lSqlQuery.append(" WHERE ");
			lSqlQuery.append(columnName);
			lSqlQuery.append("=");
			lSqlQuery.append(Id);
			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery);
			}
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPrepareStatement.executeUpdate();
		} catch (SQLException e) {
			mLog.fatal("Exception in delete data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(lPrepareStatement);

		}
	}

	/**
	 * Builds a comma-joined list of ITEMTYPELABEL values for one parent id, joining only rows with
	 * ISREFENTITY='Y'. For three labels A, B and C it returns "A,B,C", and it returns null when
	 * nothing matches. Errors are logged and also yield null.
	 */
	private String getReferProduct(Connection pConn, int Id, 
			String tableName1, String tableName2, String columnName) {



		if(mLog.isDebugEnabled()){



			mLog.debug("Inside Refentity product ReferID");



		}



		 String Ids = null;
		ResultSet lRst = null;


		PreparedStatement lPrepareStatement = null;



		StringBuffer lRefProd = new StringBuffer() ;



		try {

			StringBuffer lSqlQuery = new StringBuffer();     	



		    lSqlQuery.append("SELECT B.ITEMTYPELABEL FROM ");

		    lSqlQuery.append(tableName1 + " A");

		    lSqlQuery.append(",");

		    lSqlQuery.append(tableName2 + " B");

		    lSqlQuery.append(" WHERE ");

		    lSqlQuery.append(" A.REFERENCEENTITIY_ID=B.ITEMTYPEID AND A.ISREFENTITY='Y' AND ");

		    lSqlQuery.append("A." + columnName);

		    lSqlQuery.append("=");



		    lSqlQuery.append(Id);



		if (mLog.isDebugEnabled()) {



		    mLog.debug(lSqlQuery);



		}



		lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());





		lRst = lPrepareStatement.executeQuery();



		  while (lRst.next()) {



	          lRefProd.append(lRst.getString(1));



	          lRefProd.append(",");



	    }



	// Drops the trailing comma left by the loop. For example, "A,B," becomes "A,B".
	if(lRefProd.length()>0){

     Ids=lRefProd.substring(0,lRefProd.length()-1).toString();

	}

		} catch (SQLException e) {



		mLog.fatal("Exception ", e);



		OWFatalException owfe = new OWFatalException("WF-10002");



		owfe.initCause(e);



		return Ids;


	    } catch (Exception e) {



		mLog.fatal("Exception ", e);



		OWFatalException owfe = new OWFatalException("WF-10001");



		owfe.initCause(e);



		return Ids;

	    }
	    finally {

			DBResourceUtil.closeResource(lRst);

			DBResourceUtil.closeResource(lPrepareStatement);

		}

		return Ids;

	}
	/**
	 * Same as insertIntoRequestTable, except that it also resets the entity's non-entity list to
	 * the rows it just copied.
	 */
	protected void insertIntoRequestTablefordelete(Connection pConn, IEntity pEntity,
			String pAction, String pStatus) throws OWException, OWFatalException {

		int lReqId = 0;
		StringBuffer lStrBuff = new StringBuffer();
		StringBuffer lStrBuff1 = new StringBuffer();
		StringBuffer lStrBuff2 = new StringBuffer();

		PreparedStatement lPrepareStatement = null;
		PreparedStatement lPrepareStatement1 = null;
		PreparedStatement lPrepareStatement2 = null;
		ArrayList lReflist = null;
		ArrayList lNonReflist = null;
		
		ArrayList aReflist = new ArrayList();
		ArrayList aNonReflist = new ArrayList();

		JSONArray lEntity = null;
		JSONArray lCountry = null;
		JSONArray lLocation = null;
		JSONArray lBranch = null;

		JSONArray lAdd = null;
		JSONArray lModify = null;
		JSONArray lDelete = null;
		JSONArray lView = null;
		JSONArray lAuthorize = null;
		ArrayList aEntity = new ArrayList();
		ArrayList aCountry = new ArrayList();
		ArrayList aLocation = new ArrayList();
		ArrayList aBranch = new ArrayList();
		ArrayList aAdd = new ArrayList();
		ArrayList aModify = new ArrayList();
		ArrayList aView = new ArrayList();
		ArrayList aDelete = new ArrayList();
		ArrayList aAuthorize = new ArrayList();

		ReferenceEntityEntitlement_Entity lRefEntitlementEntity = (ReferenceEntityEntitlement_Entity) pEntity;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside insertIntoRequestTablefordelete , lRefEntitlementEntity=  " + lRefEntitlementEntity);
		}

		lReqId = getNextRequestSeqenceID(pConn);
		lRefEntitlementEntity.setReqID(lReqId);
		try {

			/**
			 * inserting records in table OW_USERREFENTITY_WORK-request table
			 */
			lStrBuff.append("INSERT INTO ").append("OW_USERREFENTITY_WORK ").append(
					"(REQID,USERID,ROLEID,MAKERID,MAKERDATE,RECORD_ID,ACTION,STATUS)").append(
					"VALUES (?,?,?,?,SYSDATE,?,?,?)");
			if (mLog.isDebugEnabled()) {
				mLog.debug("lStrBuff: " + lStrBuff);
			}

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lReqId);
			lPrepareStatement.setString(2, lRefEntitlementEntity.getUserId());
			lPrepareStatement.setString(3, lRefEntitlementEntity.getGroupId());
			lPrepareStatement.setString(4, lRefEntitlementEntity.getMakerID());
			lPrepareStatement.setInt(5, lRefEntitlementEntity.getRecordId());
			lPrepareStatement.setString(6, pAction);
			lPrepareStatement.setString(7, pStatus);
			lPrepareStatement.executeUpdate();

			/**
			 * inserting records product table
			 */
			lStrBuff1.append("INSERT INTO ").append("OW_USERREFENTITY_PROD_WORK ").append(
					"(REQID,RECORD_ID,REFERENCEENTITIY_ID,ISREFENTITY)").append("VALUES (?,?,?,?)");

			if (mLog.isDebugEnabled()) {
				mLog.debug("lStrBuff: " + lStrBuff1);
			}

			lPrepareStatement1 = pConn.prepareStatement(lStrBuff1.toString());

			lReflist = lRefEntitlementEntity.getSelectedProduct();
			if ((lReflist != null) && (!"".equals(lReflist))) {
				int len = lReflist.size();
				for (int lcnt = 0; lcnt < len; lcnt++) {
					lPrepareStatement1.setInt(1, lReqId);
					lPrepareStatement1.setInt(2, lRefEntitlementEntity.getRecordId());
					lPrepareStatement1.setString(3, (String) lReflist.get(lcnt));
					lPrepareStatement1.setString(4, "Y");
					aReflist.add(lReflist.get(lcnt));
					if (mLog.isDebugEnabled()) {
						mLog.debug("llist: " + (String) lReflist.get(lcnt));
					}
					lPrepareStatement1.executeUpdate();

				}
			}
			lNonReflist = lRefEntitlementEntity.getSelelctedNonRefProduct();
			if ((lNonReflist != null) && (!"".equals(lNonReflist))) {
				int lNonRefSize = lNonReflist.size();
				for (int lcnt = 0; lcnt < lNonRefSize; lcnt++) {
					lPrepareStatement1.setInt(1, lReqId);
					lPrepareStatement1.setInt(2, lRefEntitlementEntity.getRecordId());
					lPrepareStatement1.setString(3, (String) lNonReflist.get(lcnt));
					lPrepareStatement1.setString(4, "N");
					aNonReflist.add(lNonReflist.get(lcnt));
					if (mLog.isDebugEnabled()) {
						mLog.debug("llist: " + (String) lNonReflist.get(lcnt));
					}
					lPrepareStatement1.executeUpdate();

				}
			}

			lRefEntitlementEntity.setSelectedNonRefProduct(aNonReflist);
			/**
			 * inserting records in table OW_USERREFENTITY_RIGHT_WORK
			 */
			aEntity = lRefEntitlementEntity.getEntityProductList();
			aCountry = lRefEntitlementEntity.getCountryProductList();
			aLocation = lRefEntitlementEntity.getLocationProductList();
			aBranch = lRefEntitlementEntity.getBranchProductList();

			aAdd = lRefEntitlementEntity.getAddProductList();
			aModify = lRefEntitlementEntity.getModifyProductList();
			aView = lRefEntitlementEntity.getViewProductList();
			aDelete = lRefEntitlementEntity.getDeleteProductList();
			aAuthorize = lRefEntitlementEntity.getAuthorizeProductList();

			if ((aEntity != null) && (!"".equals(aEntity))) {
				int len1 = aEntity.size();
				lStrBuff2.append("INSERT INTO ").append("OW_USERREFENTITY_RIGHT_WORK ").append(
						"(REQID,RECORD_ID,ENTITY_CODE,COUNTRY_CODE,LOCATION_CODE,BRANCH_CODE,ADDRIGHT,VIEWRIGHT,EDITRIGHT,DELETERIGHT,AUTHORIZERIGHT)").append(
						"VALUES (?,?,?,?,?,?,?,?,?,?,?)");
				if (mLog.isDebugEnabled()) {
					mLog.debug("lStrBuff2: " + lStrBuff2);
				}

				lPrepareStatement2 = pConn.prepareStatement(lStrBuff2.toString());

				for (int lcnt = 0; lcnt < len1; lcnt++) {

					lPrepareStatement2.setInt(1, lReqId);
					lPrepareStatement2.setInt(2, lRefEntitlementEntity.getRecordId());
					lPrepareStatement2.setString(3, (String) aEntity.get(lcnt));

					lPrepareStatement2.setString(4, (String) aCountry.get(lcnt));

					lPrepareStatement2.setString(5, (String) aLocation.get(lcnt));

					lPrepareStatement2.setString(6, (String) aBranch.get(lcnt));

					lPrepareStatement2.setString(7, (String) aAdd.get(lcnt));

					lPrepareStatement2.setString(8, (String) aView.get(lcnt));

					lPrepareStatement2.setString(9, (String) aModify.get(lcnt));

					lPrepareStatement2.setString(10, (String) aDelete.get(lcnt));

					lPrepareStatement2.setString(11, (String) aAuthorize.get(lcnt));

					if (mLog.isDebugEnabled()) {
						mLog.debug("lEntity: " + (String) aEntity.get(lcnt));
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("lCountry: " + (String) aCountry.get(lcnt));
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("lLocation: " + (String) aLocation.get(lcnt));
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("lBranch: " + (String) aBranch.get(lcnt));
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("lAdd: " + (String) aAdd.get(lcnt));
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("lView: " + (String) aView.get(lcnt));
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("lModify: " + (String) aModify.get(lcnt));
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("lDelete: " + (String) aDelete.get(lcnt));
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("lAuthorize: " + (String) aAuthorize.get(lcnt));
					}

					lPrepareStatement2.executeUpdate();
				}

			}
			lRefEntitlementEntity.setEntityProductList(aEntity);
			lRefEntitlementEntity.setCountryProductList(aCountry);
			lRefEntitlementEntity.setLocationProductList(aLocation);
			lRefEntitlementEntity.setBranchProductList(aBranch);
			lRefEntitlementEntity.setAddProductList(aAdd);
			lRefEntitlementEntity.setModifyProductList(aModify);
			lRefEntitlementEntity.setDeleteProductList(aDelete);
			lRefEntitlementEntity.setViewProductList(aView);
			lRefEntitlementEntity.setAuthorizeProductList(aAuthorize);
		} catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lPrepareStatement);
			DBResourceUtil.closeResource(lPrepareStatement1);
			DBResourceUtil.closeResource(lPrepareStatement2);
		}

	}

	/**
	 * Looks up reference details once per distinct code and returns maps keyed COUNTRY, LOCATION,
	 * BRANCH and COUNTRYBRANCH.
	 */
	public HashMap getEntityCountryLocationBranchDetailList(Connection pConn,
			ArrayList pEntity, ArrayList pCountry, ArrayList pLocation,
			ArrayList pBranch) throws OWException, OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getEntityCountryLocationBranchDetailList, pEntity: "+pEntity+" , pCountry: "+pCountry);
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug(" pLocation: "+pLocation+" , pBranch: "+pBranch);
		}
		
		HashMap<String, HashMap> lEntityCountryLocationBranchMap = new HashMap<String, HashMap>();
		
		//country
		Country_Store lCountryStore = new Country_Store();
		HashMap<String, WFCachedRowSet> lEntityCountryMap = new HashMap<String, WFCachedRowSet>();
		
		//Location
		Location_Store lLocationStore = new Location_Store();
		HashMap<String, String> lCountryLocationMap = new HashMap<String, String>();
		
		//Branch
		Branch_Store lBranchStore = new Branch_Store();
		HashMap<String, String> lLocationBranchMap = new HashMap<String, String>();
		
		HashMap<String, String> lCountryBranchMap = new HashMap<String, String>();
		
		lCountryStore.setConnection(pConn);

		ArrayList lEntityList = pEntity;
		ArrayList lCountryList = pCountry;
		ArrayList lLocationList = pLocation;
		ArrayList lBranchList = pBranch;
		
		try {
			String lEntityCode = null;
			for (int i = 0; i < lEntityList.size(); i++) {
				lEntityCode = (String) lEntityList.get(i);
				if (!lEntityCountryMap.containsKey(lEntityCode)) {
					lEntityCountryMap.put(lEntityCode, lCountryStore.getCountryCodes(lEntityCode));
				}
			}
			lEntityCountryLocationBranchMap.put("COUNTRY", lEntityCountryMap);
			
			
			String lCountryCode = null;
			for (int i = 0; i < lCountryList.size(); i++) {
				lCountryCode = (String) lCountryList.get(i);
				if (!lCountryLocationMap.containsKey(lCountryCode)) {
					lCountryLocationMap.put(lCountryCode, lLocationStore.getLocationDetails(lCountryCode,pConn));
				}
			}
			lEntityCountryLocationBranchMap.put("LOCATION", lCountryLocationMap);
			
			String lLocationCode = null;
			for (int i = 0; i < lLocationList.size(); i++) {
				lLocationCode = (String) lLocationList.get(i);
				if (!lLocationBranchMap.containsKey(lLocationCode)) {
					lLocationBranchMap.put(lLocationCode, lBranchStore.getBranchDetails(lLocationCode,pConn));
				}
			}
			lEntityCountryLocationBranchMap.put("BRANCH", lLocationBranchMap);
			
			for (int i = 0; i < lCountryList.size(); i++) {
				lCountryCode = (String) lCountryList.get(i);
				if (!lCountryBranchMap.containsKey(lCountryCode)) {
					lCountryBranchMap.put(lCountryCode, lBranchStore.getBranchDetailsForCountry(lCountryCode,pConn));
				}
			}
			lEntityCountryLocationBranchMap.put("COUNTRYBRANCH", lCountryBranchMap);
			
		} catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		return lEntityCountryLocationBranchMap;
	}


	/**
	 * Returns true as soon as any selected id equals any id already stored. The inner break ends
	 * only the inner loop, so the outer loop still runs to the end. A null selected list throws
	 * NullPointerException.
	 */
	private boolean isRefNonRefEntitytPresent(ArrayList lSelectedProdList, ArrayList lProductListFromDB) {

		int lSelectedProductListSize = lSelectedProdList.size();
		int lProductListFromDBSize = lProductListFromDB.size();
		boolean isExist = false;
		for (int i = 0; i < lSelectedProductListSize; i++) {
            
			if (mLog.isDebugEnabled()) {
				mLog.debug("SelectedProd : " + lSelectedProdList.get(i));
			}

			for (int j = 0; j < lProductListFromDBSize; j++) {

				if (mLog.isDebugEnabled()) {
					mLog.debug("ProductFromDB : " + lProductListFromDB.get(j));

				}

				if (lSelectedProdList.get(i).equals(lProductListFromDB.get(j))) {

					isExist = true;
					break;

				}

			}

		}
		return isExist;
	}

}
