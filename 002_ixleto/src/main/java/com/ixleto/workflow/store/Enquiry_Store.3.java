package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.Enq_DataField_Entity;
import com.ixleto.workflow.entity.Enq_Field_Entity;
import com.ixleto.workflow.entity.Enquiry_Entity;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFMultiLang_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Enquiry_Store extends Base_Store implements IStore {
	private static WFLogger mLog = WFLogger.getInstance(Enquiry_Store.class.getName());

	// Field name to field ID of the fields inserted for the enquiry
	private Map fieldMap = new HashMap();

	/**
	 * Writes one TB_ENQ_FIELDS_WORK row per named field of the enquiry. It first gives new fields
	 * an ID from OW_SEQ_DATAFIELD_ID, then records each field in fieldMap and inserts its external
	 * URL data. SQL errors become OW-0043, other failures OW-99999.
	 */
	private void insertIntoEnqFieldsWork(Connection pConn, IEntity pEntity, String pAction, String pStatus,
			List<Enq_Field_Entity> lEnqFieldEntity, boolean deleteFlag) throws OWException, OWFatalException {
		Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;

		Timestamp lTransactionTime = getTransactionTime();

		ResultSet lRst = null;
		PreparedStatement stmt = null;
		PreparedStatement lPreparedStatement = null;
		HashMap<String, Integer> hashLinkedCurrFld = null;
		try {
			StringBuffer lTableColumnNames = new StringBuffer(
					("ENQ_FIELD_ID,ENQ_ID,FIELD_TYPE,PRODUCT_ID,DOCTYPE_ID,REF_FIELD_ID,TABLE_NAME,COLUMN_NAME,CONTROL_TYPE,OVERRIDE_DATE_FORMAT,"
							+ "DATE_FORMAT,FIELD_NAME,FIELD_SEQ,IS_KEY_FIELD,REPRESENTED_AS,CONTROL_SIZE,MAKERID,MAKERDATE,REQID,STATUS,ACTION,"));

			lTableColumnNames.append(
					"URL,TIME_FORMAT,AMOUNT_FORMAT,DECIMAL_POSITION,RANGE_FLAG,SEARCH_SEQ,SEARCH_FLAG,IS_REFERENCE_NUM,IS_WORKITEM_ID,IS_COMMON_FIELD,CURR_FIELD_ID ,CURR_AVAILABLE_AS , CURR_DISPLAY_AS  ,CURRENCY");
			hashLinkedCurrFld = new HashMap<String, Integer>();
			if (deleteFlag) {
				StringBuffer lStrBuff = new StringBuffer();
				lStrBuff.append("DELETE FROM ");
				lStrBuff.append(mWFSchema);
				lStrBuff.append("TB_ENQ_FIELDS_WORK WHERE ");
				lStrBuff.append("REQID = ?");
				if (mLog.isDebugEnabled()) {
					mLog.debug("Delete Query(TB_ENQ_FIELDS_WORK) : " + lStrBuff.toString());
				}
				lPreparedStatement = pConn.prepareStatement(lStrBuff.toString());
				lPreparedStatement.setInt(1, lEnquiryEntity.getReqID());
				lPreparedStatement.executeUpdate();
				DBResourceUtil.closeResource(lPreparedStatement);
			}

			StringBuffer lSqlProd = new StringBuffer();
			lSqlProd.append("INSERT INTO " + mWFSchema);
			lSqlProd.append("TB_ENQ_FIELDS_WORK(");
			lSqlProd.append(lTableColumnNames);
			lSqlProd.append(" )");
			// There are 35 placeholders, 28 + 3 + 4, one for each of the 35 columns in
			// lTableColumnNames. Adding a column means adding a placeholder and a setter here, in
			// the same order.
			lSqlProd.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?");
			lSqlProd.append(",?,?,?");
			lSqlProd.append(",?,?,?,?");
			lSqlProd.append(") ");
			if (mLog.isDebugEnabled()) {
				mLog.debug("insert for TB_ENQ_FIELDS_WORK: " + lSqlProd.toString());
			}
			HashMap<String, Integer> hashFieldMap = lEnquiryEntity.getHashFieldmap();

			Set<String> mySet = hashFieldMap.keySet();

			StringBuffer lFieldId = new StringBuffer();
			lFieldId = lFieldId.append("SELECT ");
			lFieldId = lFieldId.append(mWFSchema);
			lFieldId = lFieldId.append("OW_SEQ_DATAFIELD_ID.nextval from dual");

			stmt = pConn.prepareStatement(lFieldId.toString());

			// Keys with a value get a new field ID from the sequence; the others keep their null value
			for (String lKey : mySet) {

				if (hashFieldMap.get(lKey) != null) {
					// Each non-null key takes one sequence value, so the sequence advances once
					// per such key whether or not a field uses it.
					lRst = stmt.executeQuery();
					if (lRst.next())
						hashLinkedCurrFld.put(lKey, lRst.getInt(1));
				} else {
					hashLinkedCurrFld.put(lKey, hashFieldMap.get(lKey));
				}
			}

			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(stmt);

			lPreparedStatement = pConn.prepareStatement(lSqlProd.toString());
			for (Enq_Field_Entity fieldEntity : lEnqFieldEntity) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Field Name : " + fieldEntity.getFieldName() + " Field ID: " + fieldEntity.getFieldId());
				}
				if (fieldEntity.getFieldName() != null && !fieldEntity.getFieldName().equals("")) {
					// A field ID of 0 marks a field not yet stored. A field with a non-zero ID
					// keeps it.
					if (fieldEntity.getFieldId() == 0) {
						// New fields take their reserved ID: product and hyperlink fields
						// (and fields without a type) by field name, all others by column name
						if ((fieldEntity.getFieldType() != null)
								&& (!"PRODUCT".equalsIgnoreCase(fieldEntity.getFieldType()))
								&& (!"HyperLink".equalsIgnoreCase(fieldEntity.getFieldType()))) {
							// If the column name is not a key of the map, get returns null and
							// unboxing it for setFieldId throws. That failure is reported as
							// OW-99999.
							fieldEntity.setFieldId(hashLinkedCurrFld.get(fieldEntity.getColumnName()));
						} else {
							fieldEntity.setFieldId(hashLinkedCurrFld.get(fieldEntity.getFieldName()));
						}
					}

					// Search settings of the field; defaults when none are set
					Enq_DataField_Entity enq_DataField_Entity = fieldEntity.getEnqDataFieldEntity();
					if (enq_DataField_Entity == null) {
						enq_DataField_Entity = new Enq_DataField_Entity();
					}
					int count = 1;
					lPreparedStatement.setInt(count++, fieldEntity.getFieldId());
					lPreparedStatement.setInt(count++, lEnquiryEntity.getEnquiryId());
					lPreparedStatement.setString(count++, fieldEntity.getFieldType());

					// Positions 4 to 6 are set by number, so each branch still steps count to keep
					// the later setters aligned. A value of 0 means none and is stored as SQL
					// NULL.
					if (fieldEntity.getProductId() != 0) {
						lPreparedStatement.setInt(4, fieldEntity.getProductId());
						count++;
					} else {
						lPreparedStatement.setNull(4, java.sql.Types.INTEGER);
						count++;
					}

					if (fieldEntity.getDocTypeId() != 0) {
						lPreparedStatement.setInt(5, fieldEntity.getDocTypeId());
						count++;
					} else {
						lPreparedStatement.setNull(5, java.sql.Types.INTEGER);
						count++;
					}

					if (fieldEntity.getRefFieldId() != 0) {
						lPreparedStatement.setInt(6, fieldEntity.getRefFieldId());
						count++;
					} else {
						lPreparedStatement.setNull(6, java.sql.Types.INTEGER);
						count++;
					}

					lPreparedStatement.setString(count++, fieldEntity.getTableName());
					lPreparedStatement.setString(count++, fieldEntity.getColumnName());
					// A source type of "0" means no control type and is stored as an empty string.
					lPreparedStatement.setString(count++,
							!"0".equals(fieldEntity.getSrcFieldType()) ? fieldEntity.getSrcFieldType() : "");
					lPreparedStatement.setString(count++, fieldEntity.getOverrideDateFormat());
					if (fieldEntity.getSrcFieldType() != null
							&& (("Date".equalsIgnoreCase(fieldEntity.getSrcFieldType()))
									|| ("Date Time".equalsIgnoreCase(fieldEntity.getSrcFieldType())))
							&& !"0".equals(fieldEntity.getFieldFormat())) {
						// A "Date Time" format holds both parts joined by "##". For
						// "dd/MM/yyyy##HH:mm", DATE_FORMAT gets "dd/MM/yyyy" here and TIME_FORMAT
						// gets "HH:mm" below.
						if ("Date".equalsIgnoreCase(fieldEntity.getSrcFieldType()))
							lPreparedStatement.setString(count++, fieldEntity.getFieldFormat());
						else
							lPreparedStatement.setString(count++, fieldEntity.getFieldFormat().split("##")[0]);
					} else
						lPreparedStatement.setString(count++, "");
					lPreparedStatement.setString(count++, fieldEntity.getFieldName());
					lPreparedStatement.setInt(count++, fieldEntity.getFieldSeqId());
					lPreparedStatement.setString(count++, fieldEntity.getIsKeyField());
					lPreparedStatement.setString(count++, fieldEntity.getRepresentedAs());
					lPreparedStatement.setInt(count++, fieldEntity.getControlSize());
					lPreparedStatement.setString(count++, lEnquiryEntity.getMakerID());
					lPreparedStatement.setTimestamp(count++, lTransactionTime);
					lPreparedStatement.setInt(count++, lEnquiryEntity.getReqID());
					lPreparedStatement.setString(count++, lEnquiryEntity.getStatus());
					lPreparedStatement.setString(count++, lEnquiryEntity.getAction());
					lPreparedStatement.setString(count++, fieldEntity.getUrl());
					if (fieldEntity.getSrcFieldType() != null
							&& (("Time".equalsIgnoreCase(fieldEntity.getSrcFieldType()))
									|| ("Date Time".equalsIgnoreCase(fieldEntity.getSrcFieldType())))
							&& !"0".equals(fieldEntity.getFieldFormat())) {
						// This takes the time half, index 1, of a "Date Time" format. A format
						// with no "##" has no index 1 and fails as OW-99999.
						if ("Time".equalsIgnoreCase(fieldEntity.getSrcFieldType()))
							lPreparedStatement.setString(count++, fieldEntity.getFieldFormat());
						else
							lPreparedStatement.setString(count++, fieldEntity.getFieldFormat().split("##")[1]);
					} else
						lPreparedStatement.setString(count++, "");
					mLog.debug("fieldEntity.getDateFormat() " + enq_DataField_Entity.getAmountFormat());
					if (fieldEntity.getSrcFieldType() != null
							&& ("Amount".equalsIgnoreCase(fieldEntity.getSrcFieldType()))
							&& !"0".equals(fieldEntity.getFieldFormat())) {
						lPreparedStatement.setString(count++, fieldEntity.getFieldFormat());
					} else
						lPreparedStatement.setString(count++, "");
					lPreparedStatement.setInt(count++, enq_DataField_Entity.getDecimalPosition());
					lPreparedStatement.setString(count++, enq_DataField_Entity.getRangeFlag());
					lPreparedStatement.setInt(count++, enq_DataField_Entity.getSearchSeq());
					// SEARCH_FLAG is "Y" only when the field carried its own search settings. The
					// default entity made above only supplies the values for decimal position,
					// range flag and search sequence.
					lPreparedStatement.setString(count++, fieldEntity.getEnqDataFieldEntity() != null ? "Y" : "N");
					// business key flags
					lPreparedStatement.setString(count++, fieldEntity.getIsReferenceNumber());
					lPreparedStatement.setString(count++, fieldEntity.getIsWorkitemId());
					lPreparedStatement.setString(count++, fieldEntity.getIsCommonField());
					// currency field linked to an amount field
					if ("Amount".equals(fieldEntity.getSrcFieldType())
							&& hashLinkedCurrFld.get(fieldEntity.getLinkedCurrFld()) != null) {
						lPreparedStatement.setInt(count++, hashLinkedCurrFld.get(fieldEntity.getLinkedCurrFld()));
					} else {
						lPreparedStatement.setString(count++, "");
					}
					lPreparedStatement.setString(count++, fieldEntity.getAvaiableAs());
					lPreparedStatement.setString(count++, fieldEntity.getDisplayAs());
					lPreparedStatement.setString(count++, fieldEntity.getLinkedCurrName());

					lPreparedStatement.executeUpdate();

					// Give the multi-language entries of this field its field ID
					WFMultiLang_Entity mlangEnitity[] = lEnquiryEntity.getMultiLangObject();
					if (mlangEnitity != null) {
						for (int i = 0; i < mlangEnitity.length; i++) {
							if (mlangEnitity[i].getElementName() != null && fieldEntity.getFieldName() != null) {
								if (mlangEnitity[i].getElementName().equals(fieldEntity.getFieldName())) {
									mlangEnitity[i].setElementId(fieldEntity.getFieldId());
								}
							}
						}
						lEnquiryEntity.setMultiLangObject(mlangEnitity);
					}
					// fieldMap keeps the last ID for a field name, so a duplicate name overwrites
					// the earlier entry.
					fieldMap.put(fieldEntity.getFieldName(), fieldEntity.getFieldId());
					insertIntoExtrnURL(pConn, lEnquiryEntity, fieldEntity, pAction, pStatus);
				}
			}
		} catch (OWFatalException se) {
			// This is rethrown as is, so that the generic handler below does not turn it into
			// OW-99999.
			throw se;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in insertIntoEnqFieldsWork :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			e.printStackTrace();
			mLog.fatal("Error in insertIntoEnqFieldsWork :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			DBResourceUtil.closeResource(lPreparedStatement);
		}
	}

	/**
	 * Inserts the reference products of the enquiry into the work table,
	 * first deleting the rows of the request when asked to.
	 * 
	 * @param pConn
	 *        db connection_object
	 * @param pEntity
	 *        Enquiry_Entity
	 * @param pAction
	 * @param pStatus
	 * @param lProductsEntity
	 *        item type IDs (as strings) mapped to their labels
	 * @param deleteFlag
	 * @throws OWException
	 * @throws OWFatalException
	 */
	private void insertIntoEnquiryRefProductTable(Connection pConn, IEntity pEntity, String pAction, String pStatus,
			HashMap lProductsEntity, boolean deleteFlag) throws OWException, OWFatalException {
		// Inserts one TB_ENQ_REF_PRODUCT_WORK row per entry of lProductsEntity, with the request's
		// maker ID and maker date. An empty map inserts nothing beyond the optional delete.
		Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;

		int enqId = lEnquiryEntity.getEnquiryId();
		int pReqID = lEnquiryEntity.getReqID();
		String makerId = lEnquiryEntity.getMakerID();
		Date makerDate = lEnquiryEntity.getMakerDate();
		int itemTypeId = 0;
		String itemTypeLabel = null;
		StringBuffer lSqlProd = new StringBuffer();
		lSqlProd.append("INSERT INTO " + mWFSchema);
		lSqlProd.append(
				"TB_ENQ_REF_PRODUCT_WORK(ENQ_ID, ITEMTYPEID, ITEMTYPELABEL, REQID, STATUS, ACTION, MAKERID, MAKERDATE)");
		lSqlProd.append(" VALUES (?,?,?,?,?,?,?,?) ");

		PreparedStatement lPreparedStatement = null;

		try {
			if (deleteFlag) {
				StringBuffer lStrBuff = new StringBuffer();
				lStrBuff.append("DELETE FROM ");
				lStrBuff.append(mWFSchema);
				lStrBuff.append("TB_ENQ_REF_PRODUCT_WORK WHERE ");
				lStrBuff.append(" REQID = ?");
				if (mLog.isDebugEnabled()) {
					mLog.debug("DELETE Query(TB_ENQ_REF_PRODUCT_WORK) : " + lStrBuff.toString());
				}
				lPreparedStatement = pConn.prepareStatement(lStrBuff.toString());
				lPreparedStatement.setInt(1, pReqID);
				lPreparedStatement.executeUpdate();
			}

			for (Object objKey : lProductsEntity.keySet()) {
				// The statement is closed and prepared again for each entry. On the first pass
				// this closes the delete statement.
				DBResourceUtil.closeResource(lPreparedStatement);
				lPreparedStatement = pConn.prepareStatement(lSqlProd.toString());
				// Keys must be decimal integer strings. Any other key throws and is reported as
				// OW-99999, leaving the rows already inserted in this connection's transaction.
				itemTypeId = Integer.parseInt((String) objKey);
				itemTypeLabel = (String) lProductsEntity.get(objKey);

				lPreparedStatement.setInt(1, enqId);
				lPreparedStatement.setInt(2, itemTypeId);
				lPreparedStatement.setString(3, itemTypeLabel);
				lPreparedStatement.setInt(4, pReqID);
				// Status and action come from the parameters, not from the entity.
				lPreparedStatement.setString(5, pStatus);
				lPreparedStatement.setString(6, pAction);
				lPreparedStatement.setString(7, makerId);
				lPreparedStatement.setDate(8, makerDate);
				lPreparedStatement.executeUpdate();
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in insertIntoEnquiryRefProductTable :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			e.printStackTrace();
			mLog.fatal("Error in insertIntoEnquiryRefProductTable :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			mLog.info("inside finally Block");
			// A failure while closing is only logged, so it cannot hide the exception already
			// being thrown.
			try {
				DBResourceUtil.closeResource(lPreparedStatement);
			} catch (Exception e) {
				mLog.fatal("insertIntoEnquiryRefProductTable ERROR while closing the Statement ", e);
			}
		}
	}
}
