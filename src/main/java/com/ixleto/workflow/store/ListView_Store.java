/*
 * Persists list-view definitions through a maker-checker flow built on three table families: work
 * tables hold pending requests and drafts, master tables hold authorised definitions, and history
 * tables receive audit copies. Save, modify, draft and delete requests reach the work tables
 * through insertIntoRequestTable, after duplicate and stage or queue conflict checks. Authorize,
 * reject and rework then act on the work row selected by the entity's list id. Master and history
 * copies are made with INSERT ... SELECT from the work tables, so they must run before the work
 * rows are deleted. No method here commits or rolls back, so the caller's connection owns the
 * transaction.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.ListView_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.HashCodeUtility;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Many methods log an SQL failure and rethrow it as an OWFatalException carrying WF-10002, and
 * wrap any other failure as WF-10001. The view-data readers use a message text instead of a code,
 * and the lookup helpers only log and return a default value. Table names built with mWFSchema are
 * appended directly after it, so any separator has to be part of that prefix.
 */
public class ListView_Store extends Base_Store implements IStore {

	/**
	 * Class-wide logger; debug text is mostly built inside isDebugEnabled checks, so the query
	 * strings are only concatenated when debug logging is on.
	 */
	private static WFLogger mLog = WFLogger
			.getInstance(ListView_Store.class.getName());

	/**
	 * Returns the data fields whose row count equals the number of products linked to the process
	 * with the given label, as NAME#FIELD_ID entries each followed by a pipe. When each product
	 * lists a field once, these are the fields present in every linked product. The first query
	 * counts the linked products and the second groups the product-field rows by name and id.
	 * Failures are logged and swallowed, so the caller receives whatever was appended before the
	 * failure, possibly an empty string.
	 */
	public String getProductFieldNames(Connection pcon, String vProcessName) throws OWFatalException {
		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lSqlQuery1 = null;
		PreparedStatement lPreparedStatement1 = null;
		ResultSet lResultSet1 = null;
		StringBuffer lFieldNames = new StringBuffer();
		int vProductCount = 0;
		try {
			// getting the Products Count as per Process Selected - start
			lSqlQuery1 = new StringBuffer();
			lSqlQuery1
					.append("SELECT count(ITEMTYPEID) as NO_OF_PRODUCTS FROM OW_PROCESS_ASSO_ITEM WHERE PROCESSID IN ");
			lSqlQuery1
					.append("(SELECT DISTINCT PROCESSID FROM OW_PROCESS WHERE PROCESSLABEL=?)");
			lPreparedStatement1 = pcon.prepareStatement(lSqlQuery1.toString());
			lPreparedStatement1.setString(1, vProcessName);
			if (mLog.isDebugEnabled()) {
				mLog.debug("lSqlQuery in getProductFieldNames() to get product count= "
						+ lSqlQuery1.toString()
						+ " :vProcessName: "
						+ vProcessName);
			}
			lResultSet1 = lPreparedStatement1.executeQuery();
			// The count query yields one row. If no process matches, vProductCount stays 0, and
			// since a COUNT over FIELD_ID groups is at least 1, the HAVING clause then matches
			// nothing and an empty string is returned.
			while (lResultSet1.next()) {
				vProductCount = lResultSet1.getInt("NO_OF_PRODUCTS");
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("in getProductFieldNames() vProductCount= "
						+ vProductCount);
			}
			// getting the Products Count as per Process Selected - end
			// getting the Common Data Fields - start
			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT NAME,FIELD_ID,count(FIELD_ID) FROM TB_PRODUCT_FIELD_MASTER WHERE PRODUCT_ID IN(");
			lSqlQuery
					.append("SELECT ITEMTYPEID FROM OW_PROCESS_ASSO_ITEM WHERE PROCESSID=");
			lSqlQuery
					.append("(SELECT PROCESSID FROM OW_PROCESS WHERE PROCESSLABEL=?))");
			// Worked example: with three linked products, a field present in all three forms a
			// group with count 3 and is kept. A field present in only two gives count 2 and is
			// dropped.
			lSqlQuery
					.append(" GROUP BY NAME, FIELD_ID having count(FIELD_ID)=?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("lSqlQuery in getProductFieldNames()= "
						+ lSqlQuery.toString() + " :vProcessName: "
						+ vProcessName);
			}
			lPreparedStatement = pcon.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, vProcessName);
			lPreparedStatement.setInt(2, vProductCount);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				// Output example: fields Amount (101) and Branch (102) give Amount#101|Branch#102|
				// with a trailing pipe. The lower-case field_id label still finds the FIELD_ID
				// column because JDBC column labels are matched case-insensitively.
				lFieldNames.append(lResultSet.getString("NAME"));
				lFieldNames.append("#");
				lFieldNames.append(lResultSet.getString("field_id"));
				lFieldNames.append("|");
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("lFieldNames= " + lFieldNames);
			}
			// getting the Common Data Fields - end
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProductFieldNames() :", se);
		} catch (Exception e) {
			mLog.fatal("Error in getProductFieldNames() :", e);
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
				if (lResultSet1 != null) {
					lResultSet1.close();
				}
				if (lPreparedStatement1 != null) {
					lPreparedStatement1.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getProductFieldNames() ERROR while DATABASE RESOURCES",
						e);
			}
		}
		return lFieldNames.toString();
	}

	/**
	 * Maps each process id, boxed as an Integer key, to its label from every distinct id and label
	 * pair in the process table. When one id appears with two labels, the row read later
	 * overwrites the earlier one, in whatever order the database returns. Failures are only
	 * logged, so the caller gets a possibly empty map rather than an exception.
	 */
	public HashMap getAllProcess(Connection pConn) throws OWFatalException {
		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		HashMap processMap = null;

		try {
			lSqlQuery = new StringBuffer();
			processMap = new HashMap();
			lSqlQuery
					.append("select distinct processid,processlabel from ow_process");

			if (mLog.isDebugEnabled()) {
				mLog.debug("lSqlQuery in getAllProcess()= "
						+ lSqlQuery.toString());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());

			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				processMap.put(lResultSet.getInt("processid"),
						lResultSet.getString("processlabel"));
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getAllProcess() :", se);
		} catch (Exception e) {
			mLog.fatal("Error in getAllProcess() :", e);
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
			} catch (Exception e) {
				mLog.fatal("getAllProcess() ERROR while DATABASE RESOURCES", e);
			}
		}
		return processMap;

	}

	/**
	 * Builds a map from PARAMETER_VALUE to PARAMETER_NAME for the TRANSACTION ATTRIBUTES
	 * parameters. The keys are the same strings the view queries join to TO_CHAR(FIELD_ID), so a
	 * field id in text form looks up its attribute name. A repeated value keeps the last name
	 * read, and failures leave a possibly empty map.
	 */
	public HashMap getTxnAttributes(Connection pConn) throws OWFatalException {
		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		HashMap txnAttributeMap = null;

		try {
			lSqlQuery = new StringBuffer();
			txnAttributeMap = new HashMap();
			lSqlQuery
					.append("select parameter_name,PARAMETER_VALUE from tb_parameter where keyfield1='TRANSACTION ATTRIBUTES'");

			if (mLog.isDebugEnabled()) {
				mLog.debug("lSqlQuery in getTxnAttributes()= "
						+ lSqlQuery.toString());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());

			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				txnAttributeMap.put(lResultSet.getString("PARAMETER_VALUE"),
						lResultSet.getString("parameter_name"));
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getTxnAttributes() :", se);
		} catch (Exception e) {
			mLog.fatal("Error in getTxnAttributes() :", e);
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
			} catch (Exception e) {
				mLog.fatal("getAllProcess() ERROR while DATABASE RESOURCES", e);
			}
		}
		return txnAttributeMap;

	}

	/**
	 * Reports whether the named table holds any row for the process id. tableName is appended
	 * unquoted after mWFSchema, so it must be a plain table name. Reading the first row is enough,
	 * so one match returns true.
	 */
	protected boolean isProcessExist(Connection pConn, int lProcessId,
			String tableName) throws OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside  lProcessId");
		}

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;

		if (mLog.isDebugEnabled()) {
			mLog.debug("isProcessExist : " + ",lProcessId = " + lProcessId);
		}

		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside  isProcessExist try block" + " lProcessId "
						+ lProcessId);
			}

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select * from ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append(tableName);
			lSqlQuery.append(" where PROCESSID = ?");

			if (mLog.isDebugEnabled()) {
				mLog.debug("isProcessExist : SqlQuery :"
						+ lSqlQuery.toString() + " Values" + lProcessId);
			}

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());

			lPreparedStatement.setInt(1, lProcessId);

			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				isExist = true;
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isProcessExist :", se);
			// The original exception is attached as the cause, so the caller still sees the
			// underlying SQL error behind the WF code.
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in isProcessExist :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);

		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("isProcessExist : isExist :" + isExist);
		}

		return isExist;
	}

	/**
	 * True when the work table holds a request for the entity's list code whose action is anything
	 * other than draft. A row with a NULL ACTION does not count, because the SQL != comparison
	 * with NULL yields unknown. doSave, doModify and doDraft use this check to refuse a second
	 * pending request for the same code.
	 */
	@Override
	protected boolean isRequestExist(Connection pConn, IEntity pEntity)
			throws OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside  isRequestExist");
		}

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		ListView_Entity lListViewEntity = (ListView_Entity) pEntity;
		String listCode = "";

		if (mLog.isDebugEnabled()) {
			mLog.debug("isDraftExist : " + ",pEntity = " + pEntity);
		}

		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside  isRequestExist try block");
			}
			listCode = lListViewEntity.getListCode();

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select * from " + mWFSchema + "TB_LIST_VIEW_WORK");
			lSqlQuery.append(" where LIST_CODE = ? AND ACTION !=?");

			if (mLog.isDebugEnabled()) {
				mLog.debug("isRequestExist : SqlQuery :"
						+ lSqlQuery.toString() + " Values" + listCode);
			}

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, listCode);
			lPreparedStatement.setString(2, "draft");

			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				isExist = true;
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isRequestExist :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in isRequestExist :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("isDraftExist : isExist :" + isExist);
		}

		return isExist;
	}

	/**
	 * Counterpart of isRequestExist: true only when a work row with the same list code has the
	 * action draft. Together the two checks cover every non-null action for that code.
	 */
	@Override
	protected boolean isDraftExist(Connection pConn, IEntity pEntity)
			throws OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside  isRequestExist");
		}

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		ListView_Entity lListViewEntity = (ListView_Entity) pEntity;
		String listCode = "";

		if (mLog.isDebugEnabled()) {
			mLog.debug("isDraftExist : " + ",pEntity = " + pEntity);
		}

		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside  isRequestExist try block");
			}
			listCode = lListViewEntity.getListCode();

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select * from " + mWFSchema + "TB_LIST_VIEW_WORK");
			lSqlQuery.append(" where LIST_CODE = ? AND ACTION =?");

			if (mLog.isDebugEnabled()) {
				mLog.debug("isRequestExist : SqlQuery :"
						+ lSqlQuery.toString() + " Values" + listCode);
			}

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, listCode);
			lPreparedStatement.setString(2, "draft");

			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				isExist = true;
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isRequestExist :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in isRequestExist :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("isDraftExist : isExist :" + isExist);
		}

		return isExist;
	}

	/**
	 * Checks the master table instead of the work table, so it finds an already authorised list
	 * with the same code. doSave and doDraft reject such entities, while doModify does not call
	 * this check.
	 */
	@Override
	protected boolean isRecordPresent(Connection pConn, IEntity pEntity)
			throws OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside  isRequestExist");
		}

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		ListView_Entity lListViewEntity = (ListView_Entity) pEntity;
		String listCode = "";

		if (mLog.isDebugEnabled()) {
			mLog.debug("isDraftExist : " + ",pEntity = " + pEntity);
		}

		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside  isRequestExist try block");
			}
			listCode = lListViewEntity.getListCode();

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select * from " + mWFSchema
					+ "TB_LIST_VIEW_MASTER");
			lSqlQuery.append(" where LIST_CODE = ?");

			if (mLog.isDebugEnabled()) {
				mLog.debug("isRequestExist : SqlQuery :"
						+ lSqlQuery.toString() + " Values" + listCode);
			}

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, listCode);

			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				isExist = true;
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isRequestExist :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in isRequestExist :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("isDraftExist : isExist :" + isExist);
		}

		return isExist;
	}

	/**
	 * Writes one request into the three work tables: a header row, one detail row per list,
	 * mouse-over and button field, and one queue row per stage or queue entry. Actions new, modify
	 * and draft read the entity in its submitted form. Any other action, such as the delete
	 * request built by doDelete, expects the strings produced by getAuthViewData. The list id
	 * actually used is stored back into the entity's request id.
	 */
	@Override
	protected void insertIntoRequestTable(Connection pConn, IEntity pEntity,
			String pAction, String pStatus) throws OWException,
			OWFatalException {

		ListView_Entity listViewEntity = (ListView_Entity) pEntity;
		PreparedStatement objPrep_Seq = null, objPrep_InsWork = null, objPrep_InsDetWork = null, objPrep_InsQueryWork = null;
		ResultSet objRs_Seq = null;
		String strInsertQuery = null, strInsertDetQuery = null, strInsertQueueQuery = null;
		// Chooses between the two input formats. Any action outside new, modify and draft,
		// including a null action, is treated as read-back input.
		boolean isActionNewOrModify = Boolean.FALSE;
		String prodDocID = "";
		int listId = 0;
		ListView_Entity entity = (ListView_Entity) pEntity;
		if (entity != null) {
			listId = entity.getListId();
		}
		if ("new".equals(pAction) || "modify".equals(pAction)
				|| "draft".equals(pAction)) {
			isActionNewOrModify = Boolean.TRUE;
		}

		try {

			// For new, modify and draft, the list id is recomputed by hashing the URL-decoded list
			// name with _L appended, replacing the entity's id. Other actions keep the id already
			// on the entity. A null name is concatenated as the text null_L. A malformed percent
			// escape makes decode throw IllegalArgumentException, which ends as WF-10001.
			if (isActionNewOrModify) {
				// If action is new/modify then hashing ListID
				listId = HashCodeUtility.getHashCode(URLDecoder.decode(
						entity.getListName() + "_L", "UTF-8"));
			}

			// 1. Inserting records into TB_LIST_VIEW_WORK
			strInsertQuery = "INSERT INTO TB_LIST_VIEW_WORK (LIST_ID,LIST_CODE,STAGE_ID,PRODUCT_DOCTYPE_FLAG,PRODUCT_DOCTYPE_ID,PROCESS_ID,NON_PRODUCT_QUEUE_FLAG,ACTION,MAKER_ID,MAKER_DATE) VALUES (?,?,null,?,?,?,'Y',?,?,sysdate)";
			// The header stores P as the product-doctype flag, Y as the non-product queue flag, a
			// null stage and the database time as maker date. Only list id, code, product ids,
			// process id, action and maker id come from the caller.
			objPrep_InsWork = pConn.prepareStatement(strInsertQuery);

			// 2. Inserting records into TB_LIST_VIEW_DETAIL_WORK
			strInsertDetQuery = "INSERT INTO TB_LIST_VIEW_DETAIL_WORK (LIST_ID,FIELD_ID,SEQ_NO,COLUMN_WIDTH,LST_MOUSE_FLAG,ACTION,MAKER_ID,MAKER_DATE) VALUES (?,?,?,?,?,?,?,sysdate)";
			objPrep_InsDetWork = pConn.prepareStatement(strInsertDetQuery);

			// 3. Inserting records into TB_LIST_VIEW_QUEUE_WORK
			strInsertQueueQuery = "INSERT INTO TB_LIST_VIEW_QUEUE_WORK (LIST_ID,WORK_STEP_TYPE,WORK_STEP_VALUE) VALUES (?,?,?)";
			objPrep_InsQueryWork = pConn.prepareStatement(strInsertQueueQuery);
			// Read-back product entries are id,label pairs. Only the part before the first comma
			// is kept, so 12,Loan and 15,Card become 12,15, and the trailing comma is cut when the
			// value is bound. With an empty product list the cut calls substring(0, -1), which
			// throws and ends as WF-10001.
			if (!isActionNewOrModify) {
				// Get list of product names/ids
				for (String prodIDLabel : listViewEntity.getProductNames()) {
					prodDocID = prodDocID + prodIDLabel.split(",")[0] + ",";
				}

			}
			// Setting values in work_table
			objPrep_InsWork.setInt(1, listId);

			objPrep_InsWork.setString(2, listViewEntity.getListCode());
			objPrep_InsWork.setString(3, "P");
			if (!isActionNewOrModify) {
				objPrep_InsWork.setString(4,
						prodDocID.substring(0, prodDocID.length() - 1));
			}
			// New, modify and draft requests take the product ids as one prepared string from
			// getProdDocId instead of rebuilding them from product names.
			if (isActionNewOrModify) {
				objPrep_InsWork.setString(4, entity.getProdDocId());
			}
			objPrep_InsWork.setInt(5, listViewEntity.getProcessId());
			objPrep_InsWork.setString(6, pAction);
			objPrep_InsWork.setString(7, listViewEntity.getMakerID());
			objPrep_InsWork.executeUpdate();

			// The three field lists hold comma-separated strings. Index 1 is read as the field id
			// in both formats, and read-back entries such as AMOUNT,101,3 also supply the stored
			// sequence at index 2. The column-width list is read by the same index as the list
			// fields, so it must be at least as long, or get throws and the request fails.
			List<String> listFieldsDtl = listViewEntity.getListFieldsList();
			List<String> listFieldsColumnWidthsDtl = listViewEntity
					.getListFieldsColumnList();
			List<String> mouseOverFieldsDtl = listViewEntity
					.getMouseOverFieldsList();
			List<String> buttonFieldsDtl = listViewEntity.getButtonFieldList();

			// Setting values in detail_table
			if (listFieldsDtl != null && !listFieldsDtl.isEmpty()) {
				for (int i = 0; i < listFieldsDtl.size(); i++) {
					objPrep_InsDetWork.setInt(1, listId);
					// Null or empty entries write no row, but the loop index still advances. For
					// new, modify and draft the sequence i + 1 therefore keeps gaps: entries A,5,
					// then an empty entry, then B,7 give sequences 1 and 3.
					if (listFieldsDtl != null && listFieldsDtl.get(i) != null
							&& !listFieldsDtl.isEmpty()
							&& !listFieldsDtl.get(i).isEmpty()) {
						if (!isActionNewOrModify) {
							objPrep_InsDetWork.setInt(2, Integer
									.parseInt(listFieldsDtl.get(i).split(",")[1])); // FIELD_ID
							objPrep_InsDetWork.setInt(3, Integer
									.parseInt(listFieldsDtl.get(i).split(",")[2])); // SEQUENCE
																					// NUMBER
						}
						if (isActionNewOrModify) {
							objPrep_InsDetWork.setInt(2, Integer
									.parseInt(listFieldsDtl.get(i).split(",")[1]));
							objPrep_InsDetWork.setInt(3, i + 1);
						}
						// Widths are matched to list fields by position. For read-back input they
						// come from getAuthViewData's column list, which is filled in the same
						// branch as the list fields and so stays aligned with them.
						objPrep_InsDetWork.setString(4,
								listFieldsColumnWidthsDtl.get(i)); // COLUMN
																	// WIDTH
						objPrep_InsDetWork.setString(5, "L"); // LISTFIELD
						objPrep_InsDetWork.setString(6, pAction);
						objPrep_InsDetWork.setString(7,
								listViewEntity.getMakerID());
						objPrep_InsDetWork.executeUpdate();
					}
				}
			}

			// Looping through mouse over fields
			if (mouseOverFieldsDtl != null && !mouseOverFieldsDtl.isEmpty()) {
				for (int i = 0; i < mouseOverFieldsDtl.size(); i++) {
					objPrep_InsDetWork.setInt(1, listId);
					if (mouseOverFieldsDtl != null
							&& mouseOverFieldsDtl.get(i) != null
							&& !mouseOverFieldsDtl.isEmpty()
							&& !mouseOverFieldsDtl.get(i).isEmpty()) {
						if (!isActionNewOrModify) {
							objPrep_InsDetWork.setInt(2,
									Integer.parseInt(mouseOverFieldsDtl.get(i)
											.split(",")[1])); // FIELD_ID
							objPrep_InsDetWork.setInt(3,
									Integer.parseInt(mouseOverFieldsDtl.get(i)
											.split(",")[2])); // SEQUENCE
																// NUMBER
						}
						if (isActionNewOrModify) {
							objPrep_InsDetWork.setInt(2,
									Integer.parseInt(mouseOverFieldsDtl.get(i)
											.split(",")[1]));
							objPrep_InsDetWork.setInt(3, i + 1);
						}
						objPrep_InsDetWork.setString(4, null);
						objPrep_InsDetWork.setString(5, "M"); // MOUSEOVER field
						objPrep_InsDetWork.setString(6, pAction);
						objPrep_InsDetWork.setString(7,
								listViewEntity.getMakerID());
						objPrep_InsDetWork.executeUpdate();
					}

				}
			}

			// Looping through button fields
			if (buttonFieldsDtl != null && !buttonFieldsDtl.isEmpty()) {
				for (int i = 0; i < buttonFieldsDtl.size(); i++) {
					objPrep_InsDetWork.setInt(1, listId);
					if (buttonFieldsDtl != null
							&& buttonFieldsDtl.get(i) != null
							&& !buttonFieldsDtl.isEmpty()
							&& !buttonFieldsDtl.get(i).isEmpty()) {
						if (!isActionNewOrModify) {
							objPrep_InsDetWork.setInt(2,
									Integer.parseInt(buttonFieldsDtl.get(i)
											.split(",")[1])); // FIELD_ID
							objPrep_InsDetWork.setInt(3,
									Integer.parseInt(buttonFieldsDtl.get(i)
											.split(",")[2])); // SEQUENCE
																// NUMBER
						}
						if (isActionNewOrModify) {
							objPrep_InsDetWork.setInt(2,
									Integer.parseInt(buttonFieldsDtl.get(i)
											.split(",")[1]));
							objPrep_InsDetWork.setInt(3, i + 1);
						}
						objPrep_InsDetWork.setString(4, null);
						objPrep_InsDetWork.setString(5, "B"); // BUTTON
						objPrep_InsDetWork.setString(6, pAction);
						objPrep_InsDetWork.setString(7,
								listViewEntity.getMakerID());
						objPrep_InsDetWork.executeUpdate();
					}

				}
			}

			// 3. Inserting data into tb_list_view_queue_work
			String queuesAndStages = listViewEntity.getQueuesAndStage();
			if (queuesAndStages != null && !queuesAndStages.isEmpty()) {
				String[] queuesAndStagesDtl = queuesAndStages.split(",");
				for (int i = 0; i < queuesAndStagesDtl.length; i++) {
					String[] workStepTypeAndLabelDtl = queuesAndStagesDtl[i]
							.split("#");
					objPrep_InsQueryWork.setInt(1, listId);
					if (!isActionNewOrModify) {
						objPrep_InsQueryWork.setString(2,
								workStepTypeAndLabelDtl[0].split("-")[0].trim());
						objPrep_InsQueryWork.setString(3,
								workStepTypeAndLabelDtl[1]);
					}
					if (isActionNewOrModify) {
						objPrep_InsQueryWork
								.setString(2, workStepTypeAndLabelDtl[0]);
						objPrep_InsQueryWork
								.setString(3, workStepTypeAndLabelDtl[1]);
					}
					objPrep_InsQueryWork.executeUpdate();
				}
			}

			// The id written to the work tables is handed back through the request id, which is
			// how doSave's returned entity carries the hashed list id.
			listViewEntity.setReqID(listId);
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}

		finally {
			// Any failure while closing is logged only, so it never replaces an exception already
			// thrown from the try block.
			try {
				if (objRs_Seq != null)
					objRs_Seq.close();
				if (objPrep_Seq != null)
					objPrep_Seq.close();
				if (objPrep_InsWork != null)
					objPrep_InsWork.close();
				if (objPrep_InsDetWork != null)
					objPrep_InsDetWork.close();
				if (objPrep_InsQueryWork != null)
					objPrep_InsQueryWork.close();
			} catch (Exception e) {
				mLog.fatal("Exception Occured : ", e);
			}
		}

	}

	/**
	 * Fetches the next value of the OW_SEQ_DATAFIELD_ID sequence through a select from dual, the
	 * Oracle single-row table. Each call consumes a sequence value, and 0 is returned if no row
	 * comes back.
	 */
	private int getPrimaryKey(Connection pConn) throws OWException,
			OWFatalException {
		ResultSet resultQueryForPK = null;
		Statement stmtQueryForPK = null;
		StringBuffer queryForPK = new StringBuffer();
		int primaryKey = 0;

		try {
			queryForPK = new StringBuffer();
			queryForPK = queryForPK.append("select ");
			queryForPK = queryForPK.append(mWFSchema);
			queryForPK = queryForPK
					.append("OW_SEQ_DATAFIELD_ID.nextval from dual");
			stmtQueryForPK = pConn.createStatement();
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query for reqid: " + queryForPK.toString());
			}
			resultQueryForPK = stmtQueryForPK.executeQuery(queryForPK
					.toString());
			if (resultQueryForPK.next()) {
				primaryKey = resultQueryForPK.getInt(1);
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
			try {
				if (resultQueryForPK != null) {
					resultQueryForPK.close();
				}
				if (stmtQueryForPK != null) {
					stmtQueryForPK.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

		return primaryKey;
	}

	// generates a primary key by hashing the list code of the given list
	private int getHashedPrimaryKey(Connection pConn, String tableName,
			int listId) throws OWException, OWFatalException {
		// The list id is appended to the SQL as an int literal rather than bound. When no row
		// matches, listCode stays empty and the hash is taken of that empty string instead of
		// failing. A NULL LIST_CODE reaches URLDecoder.decode, which throws, and that ends as
		// WF-10001.
		ResultSet resultQueryForPK = null;
		Statement stmtQueryForPK = null;
		StringBuffer queryForPK = new StringBuffer();
		int primaryKey = 0;
		String listCode = "";

		try {
			queryForPK = new StringBuffer();
			queryForPK.append("SELECT LIST_CODE FROM ");
			queryForPK.append(mWFSchema);
			queryForPK.append(tableName);
			queryForPK.append(" WHERE LIST_ID =" + listId);
			stmtQueryForPK = pConn.createStatement();
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query for reqid: " + queryForPK.toString());
			}
			resultQueryForPK = stmtQueryForPK.executeQuery(queryForPK
					.toString());
			if (resultQueryForPK.next()) {
				listCode = resultQueryForPK.getString(1);
			}
			primaryKey = HashCodeUtility.getHashCode(URLDecoder.decode(
					listCode, "UTF-8"));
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
			try {
				if (resultQueryForPK != null) {
					resultQueryForPK.close();
				}
				if (stmtQueryForPK != null) {
					stmtQueryForPK.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

		return primaryKey;
	}

	/**
	 * Copies the pending request for the entity's list id into the master tables with three INSERT
	 * ... SELECT statements: header, then detail rows, then queue rows. Maker columns are carried
	 * over from the work rows. AUTHORISER_ID takes the entity's checker id and AUTHORISER_DATE the
	 * database time. The work rows must still exist when this runs, which is why authorize calls
	 * it before deleteFromRequestTable. If they are already gone, each statement inserts nothing.
	 */
	@Override
	protected void insertRecord(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {

		PreparedStatement lPrepareStatement = null;
		ListView_Entity entity = (ListView_Entity) pEntity;
		int listId = 0;
		if (entity != null) {
			listId = entity.getListId();
		}
		ListView_Entity listViewEntity = (ListView_Entity) pEntity;
		try {
			StringBuffer queryForMaster = new StringBuffer();
			queryForMaster.append("INSERT INTO ");
			queryForMaster.append(mWFSchema);
			queryForMaster.append("TB_LIST_VIEW_MASTER");
			queryForMaster.append(" (");
			queryForMaster
					.append("LIST_ID,LIST_CODE,STAGE_ID,PRODUCT_DOCTYPE_FLAG,PRODUCT_DOCTYPE_ID,PROCESS_ID,NON_PRODUCT_QUEUE_FLAG,MAKER_ID,");
			queryForMaster.append("MAKER_DATE,AUTHORISER_ID,AUTHORISER_DATE");
			queryForMaster.append(")");
			queryForMaster.append("SELECT ?");
			queryForMaster
					.append(", LIST_CODE,STAGE_ID,PRODUCT_DOCTYPE_FLAG,PRODUCT_DOCTYPE_ID,PROCESS_ID,NON_PRODUCT_QUEUE_FLAG,MAKER_ID,");
			queryForMaster.append("MAKER_DATE,?,sysdate ");
			queryForMaster.append("FROM ");
			queryForMaster.append(mWFSchema);
			queryForMaster.append("TB_LIST_VIEW_WORK");
			queryForMaster.append(" WHERE LIST_ID = ?");

			StringBuffer queryForDetail = new StringBuffer();
			queryForDetail.append("INSERT INTO ");
			queryForDetail.append(mWFSchema);
			queryForDetail.append("TB_LIST_VIEW_DETAIL_MASTER");
			queryForDetail.append(" (");
			queryForDetail
					.append("LIST_ID,FIELD_ID,SEQ_NO,COLUMN_WIDTH,LST_MOUSE_FLAG,MAKER_ID,MAKER_DATE,AUTHORISER_ID,AUTHORISER_DATE");
			queryForDetail.append(")");
			queryForDetail.append("SELECT ");
			queryForDetail
					.append("?,FIELD_ID,SEQ_NO,COLUMN_WIDTH,LST_MOUSE_FLAG,MAKER_ID,MAKER_DATE,?,sysdate");
			queryForDetail.append(" FROM ");
			queryForDetail.append(mWFSchema);
			queryForDetail.append("TB_LIST_VIEW_DETAIL_WORK");
			queryForDetail.append(" WHERE LIST_ID = ?");

			StringBuffer queryForQueue = new StringBuffer();
			queryForQueue.append("INSERT INTO ");
			queryForQueue.append(mWFSchema);
			queryForQueue.append("TB_LIST_VIEW_QUEUE_MASTER");
			queryForQueue.append(" (");
			queryForQueue.append("LIST_ID,WORK_STEP_TYPE,WORK_STEP_VALUE");
			queryForQueue.append(")");
			queryForQueue.append("SELECT ");
			queryForQueue.append("?,WORK_STEP_TYPE,WORK_STEP_VALUE");
			queryForQueue.append(" FROM ");
			queryForQueue.append(mWFSchema);
			queryForQueue.append("TB_LIST_VIEW_QUEUE_WORK");
			queryForQueue.append(" WHERE LIST_ID = ?");

			lPrepareStatement = pConn.prepareStatement(queryForMaster
					.toString());
			int key = getHashedPrimaryKey(pConn, "TB_LIST_VIEW_WORK", listId);

			key = listId;

			// Parameter 1 is the LIST_ID written to master, equal to the work list id here, so
			// both table families hold the same id. The last parameter selects the work rows to
			// copy.
			lPrepareStatement.setInt(1, key);
			lPrepareStatement.setString(2, pEntity.getCheckerID());
			lPrepareStatement.setInt(3, listId);
			lPrepareStatement.executeUpdate();
			// Each statement is closed before the next one is prepared into the same variable. The
			// finally block therefore only has the last one left to close.
			lPrepareStatement.close();

			lPrepareStatement = pConn.prepareStatement(queryForDetail
					.toString());
			lPrepareStatement.setInt(1, key);
			lPrepareStatement.setString(2, pEntity.getCheckerID());
			lPrepareStatement.setInt(3, listId);
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();

			lPrepareStatement = pConn
					.prepareStatement(queryForQueue.toString());
			lPrepareStatement.setInt(1, key);
			lPrepareStatement.setInt(2, listId);
			lPrepareStatement.executeUpdate();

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
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

	}

	/**
	 * Writes an audit snapshot of the pending request into the three history tables using the copy
	 * pattern of insertRecord. Header and detail rows also get pAction and pStatus, while queue
	 * history rows carry only id, type and value. Like insertRecord it reads the work tables, and
	 * each caller runs it before the work rows are deleted. authorize passes the real action with
	 * status auth, while reject and rework pass new with their own status.
	 */
	@Override
	protected void insertIntoAuditTable(Connection pConn, IEntity pEntity,
			String pAction, String pStatus) throws OWException,
			OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ListView_Entity listViewEntity = (ListView_Entity) pEntity;
		ListView_Entity entity = (ListView_Entity) pEntity;
		int listId = 0;
		if (entity != null) {
			listId = entity.getListId();
		}
		try {
			StringBuffer queryForMaster = new StringBuffer();
			queryForMaster.append("INSERT INTO ");
			queryForMaster.append(mWFSchema);
			queryForMaster.append("TB_LIST_VIEW_HISTORY");
			queryForMaster.append(" (");
			queryForMaster
					.append("LIST_ID,LIST_CODE,STAGE_ID,PRODUCT_DOCTYPE_FLAG,PRODUCT_DOCTYPE_ID,PROCESS_ID,NON_PRODUCT_QUEUE_FLAG,ACTION,ACTION_STATUS,MAKER_ID,");
			queryForMaster.append("MAKER_DATE,AUTHORISER_ID,AUTHORISER_DATE");
			queryForMaster.append(")");
			queryForMaster.append("SELECT ?");
			queryForMaster
					.append(" ,LIST_CODE,STAGE_ID,PRODUCT_DOCTYPE_FLAG,PRODUCT_DOCTYPE_ID,PROCESS_ID,NON_PRODUCT_QUEUE_FLAG,?,?,MAKER_ID,");
			queryForMaster.append("MAKER_DATE,?,sysdate");
			queryForMaster.append(" FROM ");
			queryForMaster.append(mWFSchema);
			queryForMaster.append("TB_LIST_VIEW_WORK");
			queryForMaster.append(" WHERE LIST_ID = ?");

			StringBuffer queryForDetail = new StringBuffer();
			queryForDetail.append("INSERT INTO ");
			queryForDetail.append(mWFSchema);
			queryForDetail.append("TB_LIST_VIEW_DETAIL_HISTORY");
			queryForDetail.append(" (");
			queryForDetail
					.append("LIST_ID,FIELD_ID,SEQ_NO,COLUMN_WIDTH,LST_MOUSE_FLAG,ACTION,ACTION_STATUS,MAKER_ID,MAKER_DATE,AUTHORISER_ID,AUTHORISER_DATE");
			queryForDetail.append(")");
			queryForDetail.append("SELECT ");
			queryForDetail
					.append("?,FIELD_ID,SEQ_NO,COLUMN_WIDTH,LST_MOUSE_FLAG,?,?,MAKER_ID,MAKER_DATE,?,sysdate");
			queryForDetail.append(" FROM ");
			queryForDetail.append(mWFSchema);
			queryForDetail.append("TB_LIST_VIEW_DETAIL_WORK");
			queryForDetail.append(" WHERE LIST_ID = ?");

			StringBuffer queryForQueue = new StringBuffer();
			queryForQueue.append("INSERT INTO ");
			queryForQueue.append(mWFSchema);
			queryForQueue.append("TB_LIST_VIEW_QUEUE_HISTORY");
			queryForQueue.append(" (");
			queryForQueue.append("LIST_ID,WORK_STEP_TYPE,WORK_STEP_VALUE");
			queryForQueue.append(")");
			queryForQueue.append("SELECT ");
			queryForQueue.append("?,WORK_STEP_TYPE,WORK_STEP_VALUE");
			queryForQueue.append(" FROM ");
			queryForQueue.append(mWFSchema);
			queryForQueue.append("TB_LIST_VIEW_QUEUE_WORK");
			queryForQueue.append(" WHERE LIST_ID = ?");

			lPrepareStatement = pConn.prepareStatement(queryForMaster
					.toString());
			int key = getHashedPrimaryKey(pConn, "TB_LIST_VIEW_WORK", listId);
			key = listId;
			// Bindings follow the placeholder order of the header query: key, action, status,
			// checker id, then the work list id used in WHERE.
			lPrepareStatement.setInt(1, key);
			lPrepareStatement.setString(2, pAction);
			lPrepareStatement.setString(3, pStatus);
			lPrepareStatement.setString(4, pEntity.getCheckerID());
			lPrepareStatement.setInt(5, listId);
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();

			lPrepareStatement = pConn.prepareStatement(queryForDetail
					.toString());
			lPrepareStatement.setInt(1, key);
			lPrepareStatement.setString(2, pAction);
			lPrepareStatement.setString(3, pStatus);
			lPrepareStatement.setString(4, pEntity.getCheckerID());
			lPrepareStatement.setInt(5, listId);
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();

			lPrepareStatement = pConn
					.prepareStatement(queryForQueue.toString());
			lPrepareStatement.setInt(1, key);
			lPrepareStatement.setInt(2, listId);
			lPrepareStatement.executeUpdate();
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
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

	}

	/**
	 * Fills the given entity from the TB_DEF_LIST_VIEW_WORK row and the TB_DEF_LIST_VIEW_DTL_WORK
	 * rows, both selected by the entity's request id rather than its list id. If no header row
	 * exists, the entity's fields are overwritten with empty strings, 0 and a null date. Field id
	 * strings are resolved to names through getFieldNamesById. The object returned is the same
	 * entity that was passed in.
	 */
	@Override
	protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		mLog.debug("Inside getDataFromRequestTable pEntity " + pEntity);
		ListView_Entity lListViewEntity = (ListView_Entity) pEntity;
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		PreparedStatement lPrepareStatement2 = null;
		ResultSet lRst2 = null;

		String lListName = "";
		int lProcessId = 0;
		int lListId = 0;
		String lMakerid = "";
		String lAction = "";
		Date lMakerDate = null;
		String lListFieldIds = "";
		String lMouseFieldIds = "";

		// The request id is read before the try block, so a pEntity that is not a ListView_Entity
		// fails here with a ClassCastException that is not wrapped.
		int lReqID = ((ListView_Entity) pEntity).getReqID();

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store getDataFromRequestTable lReqID "
					+ lReqID);
		}

		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside store getDataFromRequestTable pEntity"
						+ pEntity);
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside getDataFromRequestTable lListName.getListName()=="
						+ lListViewEntity.getListName());
			}

			StringBuffer lSqlQuery = new StringBuffer();

			// We can get the listid
			lSqlQuery.append("SELECT ");
			lSqlQuery
					.append("LIST_ID,LIST_NAME, PROCESS_ID,MAKER_ID, MAKER_DATE, ACTION, STATUS ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_DEF_LIST_VIEW_WORK");
			lSqlQuery.append(" WHERE REQID=");
			// The request id is appended as an int literal, so each id prepares different
			// statement text.
			lSqlQuery.append(lReqID);

			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query Inside  getDataFromRequestTable :"
						+ lSqlQuery.toString());
			}

			lRst = lPrepareStatement.executeQuery();
			if (lRst.next()) {
				lListId = lRst.getInt("LIST_ID");
				lListName = lRst.getString("LIST_NAME");
				lProcessId = lRst.getInt("PROCESS_ID");
				lMakerid = lRst.getString("MAKER_ID");
				lMakerDate = lRst.getDate("MAKER_DATE");
				lAction = lRst.getString("ACTION");
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside if lListName " + lListName + " lProcessId "
						+ lProcessId);
			}

			lListViewEntity.setListId(lListId);
			lListViewEntity.setListName(lListName);
			lListViewEntity.setProcessId(lProcessId);
			lListViewEntity.setMakerID(lMakerid);
			lListViewEntity.setMakerDate(lMakerDate);
			lListViewEntity.setAction(lAction);
			// List and mouse-over ids come back as tilde-terminated strings such as 101~102~,
			// which getFieldNamesById turns into an IN list. Column widths use the same format and
			// line up with the list ids only as far as both unordered queries return rows in the
			// same order.
			lListFieldIds = getUnAuthListFieldIds(pConn, lReqID);
			lMouseFieldIds = getUnAuthMouseOverFieldIds(pConn, lReqID);
			lListViewEntity.setFieldIds(lListFieldIds);
			lListViewEntity.setMouseOverFieldIds(lMouseFieldIds);
			lListViewEntity.setAllColumnWidths(getUnAuthColWidths(pConn, lReqID));
			lListViewEntity.setFieldNames(getFieldNamesById(pConn,
					lListFieldIds));
			lListViewEntity.setMouseOverFieldNames(getFieldNamesById(pConn,
					lMouseFieldIds));
		} catch (SQLException e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lListViewEntity;
	}

	/**
	 * Draws the next value of the OW_LISTIDSEQUENCE sequence. Each call consumes a value even if
	 * the caller discards it, and 0 is returned if no row comes back.
	 */
	public int getNextListSeqId(Connection pConn) throws OWException,
			OWFatalException {

		ResultSet lRst = null;
		Statement stmt = null;
		int lListId = 0;

		try {
			StringBuffer lListIdBuff = new StringBuffer();
			lListIdBuff = lListIdBuff.append("select ");
			lListIdBuff = lListIdBuff.append(mWFSchema);
			lListIdBuff = lListIdBuff.append("OW_LISTIDSEQUENCE.nextval from dual");

			stmt = pConn.createStatement();
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query for listid: " + lListIdBuff.toString());
			}
			lRst = stmt.executeQuery(lListIdBuff.toString());
			if (lRst.next()) {
				lListId = lRst.getInt(1);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("lListId: " + lListId);
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in generating listid", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in generating listid", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(stmt);
		}
		return lListId;
	}

	/**
	 * Returns authorised lists joined to their process, limited to processes whose State is 0 and
	 * to list ids with no row in the work table. A list with a pending request or draft is
	 * therefore hidden here. The authoriser columns are filled from the master row's maker
	 * columns. Rows are copied into the WFCachedRowSet through populate before the finally block
	 * closes the result set.
	 */
	@Override
	public WFCachedRowSet getAuthList(Connection pConn, IEntity pEntity,
			String pWhereClause, String pOrderByDetails) throws OWException,
			OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getAuthList" + ", pWhereClause : "
					+ pWhereClause + " , pOrderByDetails: " + pOrderByDetails);
		}
		ResultSet lRst = null;
		PreparedStatement pStatement = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

		String[] lDisplayFields = pEntity.getDisplayFields();
		String[] lPrimaryFields = pEntity.getPrimaryFields();

		String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
		if (mLog.isDebugEnabled()) {
			mLog.debug("getAuthList lSelectFields:" + lSelectFields);
		}
		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
			pOrderByDetails = lDisplayFields[0] + " " + "asc";
			if (mLog.isDebugEnabled()) {
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
			}
		}

		lSqlQuery
				.append("SELECT w.LIST_ID as LIST_ID,w.LIST_CODE AS LIST_CODE, p.PROCESSLABEL AS PROCESS_NAME, w.MAKER_ID AS MAKER_ID,w.MAKER_DATE AS MAKER_DATE,w.MAKER_ID AS AUTHORISER_ID,w.MAKER_DATE AS AUTHORISER_DATE ");
		lSqlQuery.append("FROM TB_LIST_VIEW_MASTER w, OW_PROCESS p ");
		// pWhereClause is inserted verbatim after WHERE and joined to the fixed conditions with
		// AND. It may refer to the aliases w and p, and must not start with WHERE or AND itself.
		// An OR inside it needs parentheses, because AND binds tighter than OR.
		if (pWhereClause != null && !pWhereClause.isEmpty()) {
			lSqlQuery.append("WHERE " + pWhereClause);
			lSqlQuery
					.append(" AND w.PROCESS_ID=p.processid AND p.State=0 AND w.LIST_ID NOT IN (SELECT DISTINCT LIST_ID FROM TB_LIST_VIEW_WORK)");
		} else {
			lSqlQuery
					.append("WHERE w.PROCESS_ID=p.processid AND p.State=0 AND w.LIST_ID NOT IN (SELECT DISTINCT LIST_ID FROM TB_LIST_VIEW_WORK)");
		}
		try {
			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			lRst = pStatement.executeQuery();
			lCachedRowSet.populate(lRst);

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
				if (lRst != null) {
					lRst.close();
				}
				if (pStatement != null) {
					pStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

		return lCachedRowSet;
	}

	/**
	 * Lists pending requests from the work table whose action is not draft, joined to processes
	 * with state 0. Drafts are listed only by getDraftList, and rows with a NULL action are
	 * excluded by the != test. The where clause follows the same rules as in getAuthList.
	 */
	@Override
	public WFCachedRowSet getUnAuthList(Connection pConn, IEntity pEntity,
			String pWhereClause, String pOrderByDetails, boolean pCheckerFlag,
			String pUserName) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getUnAuthList" + ", pWhereClause : "
					+ pWhereClause + " , pOrderByDetails: " + pOrderByDetails);
		}
		ResultSet lRst = null;
		PreparedStatement pStatement = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

		String[] lDisplayFields = pEntity.getDisplayFieldsReq();
		String[] lPrimaryFields = pEntity.getPrimaryFieldsReq();

		String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
		if (mLog.isDebugEnabled()) {
			mLog.debug("getUnAuthList lSelectFields:" + lSelectFields);
		}
		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
			pOrderByDetails = lDisplayFields[0] + " " + "asc";
			if (mLog.isDebugEnabled()) {
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
			}
		}

		lSqlQuery
				.append("SELECT w.LIST_ID as LIST_ID,w.LIST_CODE AS LIST_CODE, p.PROCESSLABEL AS PROCESS_NAME,w.ACTION, w.MAKER_ID AS MAKER_ID,w.MAKER_DATE AS MAKER_DATE ");
		lSqlQuery.append("FROM TB_LIST_VIEW_WORK w, OW_PROCESS p ");
		if (pWhereClause != null && !pWhereClause.isEmpty()) {
			lSqlQuery.append("WHERE " + pWhereClause);
			lSqlQuery
					.append(" AND w.PROCESS_ID=p.processid AND p.state =0 AND w.action != 'draft'");
		} else {
			lSqlQuery
					.append("WHERE w.PROCESS_ID=p.processid AND p.state =0 AND w.action != 'draft'");
		}

		try {
			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			lRst = pStatement.executeQuery();
			lCachedRowSet.populate(lRst);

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
				if (lRst != null) {
					lRst.close();
				}
				if (pStatement != null) {
					pStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

		return lCachedRowSet;
	}

	/**
	 * Lists drafts in two parts joined by UNION. The first part returns drafts whose process
	 * exists with State 0, together with the process label. The second returns drafts with
	 * PROCESS_ID 0, which have no process to join and so get a null process name. UNION also
	 * removes identical rows.
	 */
	@Override
	public WFCachedRowSet getDraftList(Connection pConn, IEntity pEntity,
			String pWhereClause, String pOrderByDetails) throws OWException,
			OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getUnAuthList" + ", pWhereClause : "
					+ pWhereClause + " , pOrderByDetails: " + pOrderByDetails);
		}
		ResultSet lRst = null;
		PreparedStatement pStatement = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

		String[] lDisplayFields = pEntity.getDisplayFieldsReq();
		String[] lPrimaryFields = pEntity.getPrimaryFieldsReq();

		String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
		if (mLog.isDebugEnabled()) {
			mLog.debug("getUnAuthList lSelectFields:" + lSelectFields);
		}
		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
			pOrderByDetails = lDisplayFields[0] + " " + "asc";
			if (mLog.isDebugEnabled()) {
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
			}
		}
		lSqlQuery
				.append("SELECT w.LIST_ID as LIST_ID,w.LIST_CODE AS LIST_CODE, p.PROCESSLABEL AS PROCESS_NAME,w.ACTION, w.MAKER_ID AS MAKER_ID,w.MAKER_DATE AS MAKER_DATE ");
		lSqlQuery.append("FROM TB_LIST_VIEW_WORK w, OW_PROCESS p ");
		if (pWhereClause != null && !pWhereClause.isEmpty()) {
			lSqlQuery.append("WHERE " + pWhereClause);
			lSqlQuery.append(" AND w.PROCESS_ID=p.processid AND p.State=0 AND w.action='draft' ");
		} else {
			lSqlQuery.append("WHERE w.PROCESS_ID=p.processid AND p.State=0 AND w.action='draft' ");
		}
		lSqlQuery.append("UNION ");
		lSqlQuery
				.append("SELECT w.LIST_ID as LIST_ID,w.LIST_CODE AS LIST_CODE, null AS PROCESS_NAME,w.ACTION, w.MAKER_ID AS MAKER_ID,w.MAKER_DATE AS MAKER_DATE ");
		lSqlQuery.append("FROM TB_LIST_VIEW_WORK w ");
		// The caller's clause is repeated in the second part, where only the alias w exists, so a
		// clause that names p makes the whole query fail.
		if (pWhereClause != null && !pWhereClause.isEmpty()) {
			lSqlQuery.append("WHERE " + pWhereClause);
			lSqlQuery
					.append(" AND w.action='draft' AND (w.PROCESS_ID = 0 OR w.PROCESS_ID  = null)");
		} else {
			lSqlQuery
					.append("WHERE w.action='draft' AND (w.PROCESS_ID = 0 OR w.PROCESS_ID  = null)");
		}

		try {
			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			lRst = pStatement.executeQuery();
			lCachedRowSet.populate(lRst);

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
				if (lRst != null) {
					lRst.close();
				}
				if (pStatement != null) {
					pStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

		return lCachedRowSet;
	}

	/**
	 * Removes a pending request by deleting its header, detail and queue rows from the work tables
	 * by the entity's list id, after copying the list id into the request id. A list id with no
	 * rows deletes nothing and raises no error. It runs after the work rows have been copied to
	 * master or history, and it is also called directly by doUnAuthDelete and updateRequest.
	 */
	@Override
	protected void deleteFromRequestTable(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside  deleteFromRequestTable");
		}

		PreparedStatement lPrepareStatement = null;
		PreparedStatement lPrepareStatement2 = null;
		PreparedStatement lPrepareStatement3 = null;
		ListView_Entity lListViewEntity = (ListView_Entity) pEntity;
		int pReqID = 0;
		ListView_Entity entity = (ListView_Entity) pEntity;
		int listId = 0;
		if (entity != null) {
			listId = entity.getListId();
		}

		try {
			lListViewEntity.setReqID(lListViewEntity.getListId());
			pReqID = lListViewEntity.getReqID();

			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside  deleteFromRequestTable pReqID " + pReqID);
			}
			// All three deletes use the same list id, so none depends on the other's rows. The
			// header is removed first, and the detail and queue deletes follow in the same
			// transaction.
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff = lStrBuff.append("DELETE FROM ");
			lStrBuff = lStrBuff.append(mWFSchema);
			lStrBuff = lStrBuff.append("TB_LIST_VIEW_WORK WHERE LIST_ID = ");
			lStrBuff = lStrBuff.append(listId);

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in doDelete lStrBuff==" + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();

			StringBuffer lStrBuff2 = new StringBuffer();
			lStrBuff2 = lStrBuff2.append("DELETE FROM ");
			lStrBuff2 = lStrBuff2.append(mWFSchema);
			lStrBuff2 = lStrBuff2
					.append("TB_LIST_VIEW_DETAIL_WORK WHERE LIST_ID= ");
			lStrBuff2 = lStrBuff2.append(listId);

			lPrepareStatement2 = pConn.prepareStatement(lStrBuff2.toString());

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in doDelete lStrBuff2== "
						+ lStrBuff2.toString());
			}
			lPrepareStatement2.executeUpdate();

			StringBuffer lStrBuff3 = new StringBuffer();
			lStrBuff3 = lStrBuff3.append("DELETE FROM ");
			lStrBuff3 = lStrBuff3.append(mWFSchema);
			lStrBuff3 = lStrBuff3
					.append("TB_LIST_VIEW_QUEUE_WORK WHERE LIST_ID= ");
			lStrBuff3 = lStrBuff3.append(listId);

			lPrepareStatement3 = pConn.prepareStatement(lStrBuff3.toString());

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in doDelete lStrBuff2== "
						+ lStrBuff3.toString());
			}
			lPrepareStatement3.executeUpdate();

			lPrepareStatement.close();
			lPrepareStatement2.close();
			lPrepareStatement3.close();
		} catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if (lPrepareStatement2 != null) {
					lPrepareStatement2.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

	}

	/**
	 * Mirror of deleteFromRequestTable for the master tables, deleting header, detail and queue
	 * rows by the entity's list id. authorize uses it when an approved request has the action
	 * delete. The request id is read only for the debug log.
	 */
	@Override
	protected void deleteRecord(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside  deleteFromRequestTable");
		}

		PreparedStatement lPrepareStatement = null;
		PreparedStatement lPrepareStatement2 = null;
		PreparedStatement lPrepareStatement3 = null;
		ListView_Entity lListViewEntity = (ListView_Entity) pEntity;
		int pReqID = 0;
		ListView_Entity entity = (ListView_Entity) pEntity;
		int listId = 0;
		if (entity != null) {
			listId = entity.getListId();
		}

		try {

			pReqID = lListViewEntity.getReqID();

			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside  deleteFromRequestTable pReqID " + pReqID);
			}
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff = lStrBuff.append("DELETE FROM ");
			lStrBuff = lStrBuff.append(mWFSchema);
			lStrBuff = lStrBuff
					.append("TB_LIST_VIEW_MASTER WHERE LIST_ID = ");
			lStrBuff = lStrBuff.append(listId);

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in doDelete lStrBuff==" + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();

			StringBuffer lStrBuff2 = new StringBuffer();
			lStrBuff2 = lStrBuff2.append("DELETE FROM ");
			lStrBuff2 = lStrBuff2.append(mWFSchema);
			lStrBuff2 = lStrBuff2
					.append("TB_LIST_VIEW_DETAIL_MASTER WHERE LIST_ID= ");
			lStrBuff2 = lStrBuff2.append(listId);

			lPrepareStatement2 = pConn.prepareStatement(lStrBuff2.toString());

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in doDelete lStrBuff2== "
						+ lStrBuff2.toString());
			}
			lPrepareStatement2.executeUpdate();

			StringBuffer lStrBuff3 = new StringBuffer();
			lStrBuff3 = lStrBuff3.append("DELETE FROM ");
			lStrBuff3 = lStrBuff3.append(mWFSchema);
			lStrBuff3 = lStrBuff3
					.append("TB_LIST_VIEW_QUEUE_MASTER WHERE LIST_ID= ");
			lStrBuff3 = lStrBuff3.append(listId);

			lPrepareStatement3 = pConn.prepareStatement(lStrBuff3.toString());

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in doDelete lStrBuff2== "
						+ lStrBuff3.toString());
			}
			lPrepareStatement3.executeUpdate();

			lPrepareStatement.close();
			lPrepareStatement2.close();
			lPrepareStatement3.close();
		} catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if (lPrepareStatement2 != null) {
					lPrepareStatement2.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

	}

	/**
	 * Replaces a pending request by deleting the work rows under the entity's current list id and
	 * inserting them again with the entity's own action. For new, modify and draft, the insert
	 * recomputes the id from the list name, so a renamed list comes back under a different LIST_ID
	 * than the one deleted.
	 */
	@Override
	public IEntity updateRequest(Connection pConn, IEntity pEntity,
			String pStatus) throws OWException, OWFatalException {

		deleteFromRequestTable(pConn, pEntity);

		insertIntoRequestTable(pConn, pEntity, pEntity.getAction(), pStatus);

		return pEntity;
	}

	/**
	 * Returns the id of the process with the given label, or the last one read if the label
	 * repeats. It returns 0 when nothing matches or the query fails, since errors are only logged.
	 */
	public int getProcessIdByName(Connection pConn, String lProcessName)
			throws OWException, OWFatalException {
		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int lProcessId = 0;
		try {
			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT PROCESSID FROM OW_PROCESS WHERE PROCESSLABEL=?");

			if (mLog.isDebugEnabled()) {
				mLog.debug("lSqlQuery in getProcessIdByName()= "
						+ lSqlQuery.toString());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lProcessName);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lProcessId = lResultSet.getInt("PROCESSID");
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProcessIdByName() :", se);
		} catch (Exception e) {
			mLog.fatal("Error in getProcessIdByName() :", e);
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}

		return lProcessId;
	}

	/**
	 * Returns the label for the process id, or an empty string when no row matches or the query
	 * fails.
	 */
	public String getProcessNameById(Connection pConn, int lProcessId)
			throws OWException, OWFatalException {
		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lProcessName = "";
		try {
			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT PROCESSLABEL FROM OW_PROCESS WHERE PROCESSID=?");

			if (mLog.isDebugEnabled()) {
				mLog.debug("lSqlQuery in getProcessNameById()= "
						+ lSqlQuery.toString());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lProcessId);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lProcessName = lResultSet.getString("PROCESSLABEL");
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProcessNameById() :", se);
		} catch (Exception e) {
			mLog.fatal("Error in getProcessNameById() :", e);
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}

		return lProcessName;
	}

	/**
	 * Reads the list-field ids, flag L, of an authorised definition from
	 * TB_DEF_LIST_VIEW_DTL_MASTER, each followed by a tilde, for example 101~102~. An empty string
	 * means no fields or a logged failure. No ORDER BY is given, so the ids come in database
	 * order.
	 */
	public String getAuthListFieldIds(Connection pConn, int lListId) {
		if (mLog.isDebugEnabled()) {
			mLog.debug("l in getAuthListFieldIds() lListId= " + lListId);
		}
		StringBuffer lListFieldIds = null;
		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try {
			lListFieldIds = new StringBuffer();
			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT FIELD_ID FROM TB_DEF_LIST_VIEW_DTL_MASTER WHERE LIST_ID=? AND LST_MOUSE_FLAG='L'");

			if (mLog.isDebugEnabled()) {
				mLog.debug("lSqlQuery in getAuthListFieldIds()= "
						+ lSqlQuery.toString());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lListId);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lListFieldIds.append(lResultSet.getString("FIELD_ID"));
				lListFieldIds.append("~");
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getAuthListFieldIds() :", se);
		} catch (Exception e) {
			mLog.fatal("Error in getAuthListFieldIds() :", e);
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}

		return lListFieldIds.toString();
	}

	/**
	 * Same as getAuthListFieldIds for rows flagged M, the mouse-over fields, with the same
	 * tilde-terminated format and empty result on failure.
	 */
	public String getAuthMouseOverFieldIds(Connection pConn, int lListId) {
		if (mLog.isDebugEnabled()) {
			mLog.debug("l in getAuthMouseOverFieldIds() lListId= " + lListId);
		}
		StringBuffer lMouseFieldIds = null;
		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try {
			lMouseFieldIds = new StringBuffer();
			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT FIELD_ID FROM TB_DEF_LIST_VIEW_DTL_MASTER WHERE LIST_ID=? AND LST_MOUSE_FLAG='M'");

			if (mLog.isDebugEnabled()) {
				mLog.debug("lSqlQuery in getAuthMouseOverFieldIds()= "
						+ lSqlQuery.toString());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lListId);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lMouseFieldIds.append(lResultSet.getString("FIELD_ID"));
				lMouseFieldIds.append("~");
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getAuthMouseOverFieldIds() :", se);
		} catch (Exception e) {
			mLog.fatal("Error in getAuthMouseOverFieldIds() :", e);
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}

		return lMouseFieldIds.toString();
	}

	/**
	 * Returns the widths of the L-flagged rows in the same tilde-terminated form. Pairing them
	 * with getAuthListFieldIds by position relies on both queries returning rows in the same
	 * order.
	 */
	public String getAuthColWidths(Connection pConn, int lListId) {
		if (mLog.isDebugEnabled()) {
			mLog.debug("l in getAuthColWidths() lListId= " + lListId);
		}
		StringBuffer lColWidths = null;
		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try {
			lColWidths = new StringBuffer();
			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT COLUMN_WIDTH FROM TB_DEF_LIST_VIEW_DTL_MASTER WHERE LIST_ID=? AND LST_MOUSE_FLAG='L'");

			if (mLog.isDebugEnabled()) {
				mLog.debug("lSqlQuery in getAuthColWidths()= "
						+ lSqlQuery.toString());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lListId);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lColWidths.append(lResultSet.getString("COLUMN_WIDTH"));
				lColWidths.append("~");
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getAuthColWidths() :", se);
		} catch (Exception e) {
			mLog.fatal("Error in getAuthColWidths() :", e);
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}

		return lColWidths.toString();
	}

	/**
	 * Request-side counterpart of getAuthListFieldIds, reading TB_DEF_LIST_VIEW_DTL_WORK by REQID
	 * instead of the master table by LIST_ID.
	 */
	public String getUnAuthListFieldIds(Connection pConn, int lReqID) {
		if (mLog.isDebugEnabled()) {
			mLog.debug("l in getUnAuthListFieldIds() lReqID= " + lReqID);
		}
		StringBuffer lListFieldIds = null;
		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try {
			lListFieldIds = new StringBuffer();
			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT FIELD_ID FROM TB_DEF_LIST_VIEW_DTL_WORK WHERE REQID=? AND LST_MOUSE_FLAG='L'");

			if (mLog.isDebugEnabled()) {
				mLog.debug("lSqlQuery in getUnAuthListFieldIds()= "
						+ lSqlQuery.toString());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lReqID);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lListFieldIds.append(lResultSet.getString("FIELD_ID"));
				lListFieldIds.append("~");
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getUnAuthListFieldIds() :", se);
		} catch (Exception e) {
			mLog.fatal("Error in getUnAuthListFieldIds() :", e);
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}

		return lListFieldIds.toString();
	}

	/**
	 * Mouse-over field ids of a request, flag M, in the same tilde-terminated format as the
	 * list-field ids.
	 */
	public String getUnAuthMouseOverFieldIds(Connection pConn, int lReqID) {
		if (mLog.isDebugEnabled()) {
			mLog.debug("in getUnAuthMouseOverFieldIds() lReqID= " + lReqID);
		}
		StringBuffer lMouseFieldIds = null;
		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try {
			lMouseFieldIds = new StringBuffer();
			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT FIELD_ID FROM TB_DEF_LIST_VIEW_DTL_WORK WHERE REQID=? AND LST_MOUSE_FLAG='M'");

			if (mLog.isDebugEnabled()) {
				mLog.debug("lSqlQuery in getAuthMouseOverFieldIds()= "
						+ lSqlQuery.toString());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lReqID);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lMouseFieldIds.append(lResultSet.getString("FIELD_ID"));
				lMouseFieldIds.append("~");
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getUnAuthMouseOverFieldIds() :",
					se);
		} catch (Exception e) {
			mLog.fatal("Error in getUnAuthMouseOverFieldIds() :", e);
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}

		return lMouseFieldIds.toString();
	}

	/**
	 * Widths of the request's list fields, tilde-terminated. getDataFromRequestTable stores this
	 * string as the entity's column widths.
	 */
	public String getUnAuthColWidths(Connection pConn, int lReqID) {
		if (mLog.isDebugEnabled()) {
			mLog.debug("l in getUnAuthColWidths() lReqID= " + lReqID);
		}
		StringBuffer lColWidths = null;
		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try {
			lColWidths = new StringBuffer();
			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT COLUMN_WIDTH FROM TB_DEF_LIST_VIEW_DTL_WORK WHERE REQID=? AND LST_MOUSE_FLAG='L'");

			if (mLog.isDebugEnabled()) {
				mLog.debug("lSqlQuery in getUnAuthColWidths()= "
						+ lSqlQuery.toString());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lReqID);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lColWidths.append(lResultSet.getString("COLUMN_WIDTH"));
				lColWidths.append("~");
				mLog.debug("getUnAuthColWidths lColWidths= " + lColWidths);
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getUnAuthColWidths() :", se);
		} catch (Exception e) {
			mLog.fatal("Error in getUnAuthColWidths() :", e);
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}

		return lColWidths.toString();
	}

	/**
	 * Looks up the list id for a list name in TB_DEF_LIST_VIEW_WORK. If several rows share the
	 * name the last one read wins, and 0 means no match or a logged failure.
	 */
	public int getListIdByName(Connection pConn, String lListName) {
		int lListId = 0;
		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try {
			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT LIST_ID FROM TB_DEF_LIST_VIEW_WORK WHERE LIST_NAME=? ");

			if (mLog.isDebugEnabled()) {
				mLog.debug("lSqlQuery in getListIdByName()= "
						+ lSqlQuery.toString());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lListName);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lListId = lResultSet.getInt("LIST_ID");
				mLog.debug("getUnAuthColWidths lListId= " + lListId);
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getListIdByName() :", se);
		} catch (Exception e) {
			mLog.fatal("Error in getListIdByName() :", e);
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}

		mLog.debug("getUnAuthColWidths final value of lListId= " + lListId);
		return lListId;
	}

	/**
	 * Turns a tilde-separated id string into display names. For example 101~102~ becomes 101~102
	 * and then 101,102, which is pasted into the IN lists of two queries. Product field names come
	 * first, then transaction attribute names, each followed by a tilde. Because the ids are
	 * inserted as text, the input must contain only ids and separators. A null input throws before
	 * the try block and reaches the caller unwrapped, while an empty one returns an empty string
	 * without querying.
	 */
	public String getFieldNamesById(Connection pConn, String lFieldIds) {
		if (mLog.isDebugEnabled()) {
			mLog.debug(" in getFieldNamesById() lFieldIds= " + lFieldIds);
		}
		StringBuffer lFieldNames = null;
		StringBuffer lTxnFieldNames = null;
		StringBuffer lSqlQuery = null;
		StringBuffer lSqlQuery1 = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		PreparedStatement lPreparedStatement1 = null;
		ResultSet lResultSet1 = null;
		// The pattern strips only a run of tildes at the end. Tildes in the middle are turned into
		// commas by the next step.
		lFieldIds = lFieldIds.replaceAll("[~]+$", "");
		if (mLog.isDebugEnabled()) {
			mLog.debug("After change lFieldIds= " + lFieldIds);
		}
		if (lFieldIds.contains("~")) {
			lFieldIds = lFieldIds.replaceAll("~", ",");
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("After 2nd change lFieldIds= " + lFieldIds);
		}
		try {
			lFieldNames = new StringBuffer();
			lTxnFieldNames = new StringBuffer();
			if (!"".equals(lFieldIds)) {
				lSqlQuery = new StringBuffer();
				lSqlQuery
						.append("SELECT distinct NAME FROM TB_PRODUCT_FIELD_MASTER WHERE FIELD_ID IN(");
				lSqlQuery.append(lFieldIds);
				lSqlQuery.append(")");

				if (mLog.isDebugEnabled()) {
					mLog.debug("lSqlQuery in getFieldNamesById()= "
							+ lSqlQuery.toString());
				}
				lPreparedStatement = pConn.prepareStatement(lSqlQuery
						.toString());
				lResultSet = lPreparedStatement.executeQuery();
				// DISTINCT merges fields that share a name, so there can be fewer names than ids,
				// and the order of names does not follow the order of ids.
				while (lResultSet.next()) {
					lFieldNames.append(lResultSet.getString("NAME"));
					lFieldNames.append("~");
				}
				lSqlQuery1 = new StringBuffer();
				lSqlQuery1
						.append("SELECT distinct PARAMETER_NAME FROM TB_PARAMETER WHERE KEYFIELD1='TRANSACTION ATTRIBUTES' AND PARAMETER_VALUE IN(");
				lSqlQuery1.append(lFieldIds);
				lSqlQuery1.append(")");

				if (mLog.isDebugEnabled()) {
					mLog.debug("lSqlQuery1 in getFieldNamesById()= "
							+ lSqlQuery1.toString());
				}
				lPreparedStatement1 = pConn.prepareStatement(lSqlQuery1
						.toString());
				lResultSet1 = lPreparedStatement1.executeQuery();
				while (lResultSet1.next()) {
					lTxnFieldNames.append(lResultSet1
							.getString("PARAMETER_NAME"));
					lTxnFieldNames.append("~");
				}
				lFieldNames.append(lTxnFieldNames);
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getFieldNamesById() :", se);
		} catch (Exception e) {
			mLog.fatal("Error in getFieldNamesById() :", e);
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			DBResourceUtil.closeResource(lResultSet1);
			DBResourceUtil.closeResource(lPreparedStatement1);
		}

		return lFieldNames.toString();
	}

	/**
	 * Builds a new entity describing one authorised list from the master tables, using four
	 * queries: header with process, product labels, field rows, and stage or queue rows. Its
	 * strings use the read-back formats that insertIntoRequestTable parses for actions other than
	 * new, modify and draft, which lets doDelete reuse it. The caller's entity only supplies the
	 * list id and, as a side effect, gets its request id set to it.
	 */
	@Override
	public IEntity getAuthViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getAuthViewData");
		}

		ListView_Entity responseEntity = new ListView_Entity();
		ListView_Entity entity = (ListView_Entity) pEntity;

		ResultSet lRst = null, lRst1 = null, lRst2 = null, lRst3 = null;
		PreparedStatement stmt = null, stmt1 = null, stmt2 = null, stmt3 = null;
		String productIds = "";
		List<String> productIdList = new ArrayList<String>();
		List<String> productIdAndLabelList = new ArrayList<String>();
		List<String> listFieldsList = new ArrayList<String>();
		List<String> mouseOverFieldsList = new ArrayList<String>();
		List<String> buttonFieldList = new ArrayList<String>();
		List<String> listFieldsColumnList = new ArrayList<String>();
		String queueAndStage = "";
		try {

			entity.setReqID(entity.getListId());
			responseEntity.setReqID(entity.getListId());

			// query for basic details
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT M.LIST_ID,M.LIST_CODE,P.PROCESSLABEL,M.PRODUCT_DOCTYPE_ID,M.PROCESS_ID,M.MAKER_ID ");
			lSqlQuery.append("FROM ");
			lSqlQuery.append("TB_LIST_VIEW_MASTER M, OW_PROCESS P ");
			lSqlQuery
					.append("WHERE LIST_ID=? AND M.PROCESS_ID=P.PROCESSID");

			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setInt(1, entity.getListId());

			if (mLog.isDebugEnabled()) {
				mLog.debug("getAuthViewData Query : " + lSqlQuery.toString()
						+ " lListId :" + entity.getListId());
			}
			lRst = stmt.executeQuery();

			// The process join is an inner join, so a list whose process row is missing yields no
			// header row. The header fields are then left unset and productIds stays empty.
			if (lRst.next()) {
				responseEntity.setListId(lRst.getInt(1));
				responseEntity.setListCode(lRst.getString(2));
				responseEntity.setProcessName(lRst.getString(3));
				// PROCESS_ID is read as text and parsed, so a NULL value throws
				// NumberFormatException and ends as the fatal exception.
				responseEntity
						.setProcessId(Integer.parseInt(lRst.getString(5)));
				responseEntity.setMakerID(lRst.getString(6));
				productIds = lRst.getString(4);
			}
			// Splitting product IDs
			if (productIds != null && !productIds.isEmpty()
					&& productIds.contains(",")) {
				// A value with commas is split into ids, and anything else becomes a one-element
				// list: 12,15 gives [12, 15], while 12, an empty string or null gives a single
				// element.
				productIdList = Arrays.asList(productIds.split(","));
			} else {
				productIdList.add(productIds);
			}

			// Using productIds to get labels
			String productIdStr = "";
			// Joining with commas and cutting the last character rebuilds the IN list, so 12 and
			// 15 give 12,15. An empty productIds produces IN (), which the database rejects. A
			// null one becomes the text null, which matches no item type.
			for (String productId : productIdList) {
				productIdStr = productIdStr + productId + ",";
			}
			productIdStr = productIdStr.substring(0,
					productIdStr.length() - 1);

			StringBuffer lSqlQuery1 = new StringBuffer();
			lSqlQuery1.append("SELECT ITEMTYPEID, ITEMTYPELABEL FROM OW_ITEMTYPE WHERE ITEMTYPEID IN ("
					+ productIdStr + ")");

			stmt1 = pConn.prepareStatement(lSqlQuery1.toString());
			lRst1 = stmt1.executeQuery();

			while (lRst1.next()) {
				// Product names are stored as id,label pairs, the form that insertIntoRequestTable
				// splits on the first comma to recover the id.
				productIdAndLabelList.add(lRst1.getString(1) + "," + lRst1.getString(2));
			}
			responseEntity.setProductNames(productIdAndLabelList);

			StringBuffer lSqlQuery2 = new StringBuffer();
			// Field codes come from the data field master. Transaction attribute names come from
			// the parameter table, where PARAMETER_VALUE matches TO_CHAR(FIELD_ID). UNION merges
			// both sources and ORDER BY SEQ_NO sorts the combined result, so fields of all flags
			// are interleaved by sequence.
			lSqlQuery2
					.append("SELECT M.FIELD_ID,D.FIELD_CODE,M.COLUMN_WIDTH, M.LST_MOUSE_FLAG,M.SEQ_NO AS SEQ_NO FROM TB_LIST_VIEW_DETAIL_MASTER M, TB_DATAFIELD_MASTER D WHERE D.FIELD_ID=M.FIELD_ID AND LIST_ID="
							+ entity.getListId());
			
			lSqlQuery2.append(" UNION ");
			
			lSqlQuery2.append("SELECT DISTINCT M.FIELD_ID,P.PARAMETER_NAME AS FIELD_CODE,M.COLUMN_WIDTH, M.LST_MOUSE_FLAG,M.SEQ_NO AS SEQ_NO ");
			lSqlQuery2.append("FROM TB_LIST_VIEW_DETAIL_MASTER M, TB_PARAMETER P ");
			lSqlQuery2.append("WHERE TO_CHAR(M.FIELD_ID) = P.PARAMETER_VALUE AND KEYFIELD1='TRANSACTION ATTRIBUTES' AND LIST_ID ="
							+ entity.getListId());

			lSqlQuery2.append(" ORDER BY SEQ_NO");

			stmt2 = pConn.prepareStatement(lSqlQuery2.toString());
			lRst2 = stmt2.executeQuery();
			while (lRst2.next()) {
				// Rows are sorted by flag into code,id,seq strings such as AMOUNT,101,3. Only list
				// fields also add a width, so the width list and the list-field list grow together
				// and stay aligned by index. Flags other than L, M and B are dropped, and a NULL
				// flag throws NullPointerException.
				if (lRst2.getString(4).equals("L")) {
					listFieldsList.add(lRst2.getString(2) + "," + lRst2.getString(1) + "," + lRst2.getString(5));
					listFieldsColumnList.add(lRst2.getString(3));
				} else if (lRst2.getString(4).equals("M")) {
					mouseOverFieldsList.add(lRst2.getString(2) + "," + lRst2.getString(1) + "," + lRst2.getString(5));
				} else if (lRst2.getString(4).equals("B")) {
					buttonFieldList.add(lRst2.getString(2) + "," + lRst2.getString(1) + "," + lRst2.getString(5));
				}
			}
			responseEntity.setButtonFieldList(buttonFieldList);
			responseEntity.setListFieldsColumnList(listFieldsColumnList);
			responseEntity.setListFieldsList(listFieldsList);
			responseEntity.setMouseOverFieldsList(mouseOverFieldsList);

			// QUERY FOR QUEUE
			StringBuffer lSqlQuery3 = new StringBuffer();
			// Stage rows take their label from OW_TASK and queue rows from OW_QUEUE, matched on
			// the stored value. Rows of any other type, or whose value has no task or queue, are
			// left out.
			lSqlQuery3
					.append("SELECT M.WORK_STEP_TYPE, T.TASKLABEL  AS LABEL, M.WORK_STEP_VALUE ");
			lSqlQuery3
					.append("FROM TB_LIST_VIEW_QUEUE_MASTER M, OW_TASK T  WHERE T.TASKID =M.WORK_STEP_VALUE AND M.WORK_STEP_TYPE='STAGE' AND LIST_ID="
							+ entity.getListId());
			lSqlQuery3.append(" UNION ");
			lSqlQuery3
					.append("SELECT M.WORK_STEP_TYPE, Q.QUEUELABEL  AS LABEL, M.WORK_STEP_VALUE ");
			lSqlQuery3
					.append("FROM TB_LIST_VIEW_QUEUE_MASTER M, OW_QUEUE Q WHERE Q.QUEUEID=M.WORK_STEP_VALUE AND M.WORK_STEP_TYPE='QUEUE' AND LIST_ID="
							+ entity.getListId());

			stmt3 = pConn.prepareStatement(lSqlQuery3.toString());

			lRst3 = stmt3.executeQuery();
			while (lRst3.next()) {
				// Each row is appended as TYPE-LABEL#VALUE plus a comma, for example
				// STAGE-Review#42,QUEUE-Pending#7, which insertIntoRequestTable splits on commas,
				// then #, then the first hyphen. A label containing a comma or # therefore splits
				// at the wrong place.
				queueAndStage = queueAndStage + lRst3.getString(1) + "-"
						+ lRst3.getString(2) + "#" + lRst3.getString(3) + ",";
			}

			responseEntity.setQueuesAndStage(queueAndStage);

		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException(
					"Exception in fetching data in database");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in getAuthViewData", e);
			OWFatalException owfe = new OWFatalException(
					"Exception in Fetching data from database");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lRst != null) {
					lRst.close();
				}
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
			DBResourceUtil.closeResource(lRst1);
			DBResourceUtil.closeResource(stmt1);
			DBResourceUtil.closeResource(lRst2);
			DBResourceUtil.closeResource(stmt2);
			DBResourceUtil.closeResource(lRst3);
			DBResourceUtil.closeResource(stmt3);
		}
		return responseEntity;

	}

	/**
	 * Same construction as getAuthViewData, but reads the pending request from the work tables.
	 * doUnAuthSave and doModify return this freshly built entity after writing, so callers see the
	 * stored state rather than their input.
	 */
	@Override
	public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getUnAuthViewData");
		}

		ListView_Entity responseEntity = new ListView_Entity();
		ListView_Entity entity = (ListView_Entity) pEntity;

		ResultSet lRst = null, lRst1 = null, lRst2 = null, lRst3 = null;
		PreparedStatement stmt = null, stmt1 = null, stmt2 = null, stmt3 = null;
		String productIds = "";
		List<String> productIdList = new ArrayList<String>();
		List<String> productIdAndLabelList = new ArrayList<String>();
		List<String> listFieldsList = new ArrayList<String>();
		List<String> mouseOverFieldsList = new ArrayList<String>();
		List<String> buttonFieldList = new ArrayList<String>();
		List<String> listFieldsColumnList = new ArrayList<String>();
		String queueAndStage = "";
		try {

			entity.setReqID(entity.getListId());
			responseEntity.setReqID(entity.getListId());

			// query for basic details
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT M.LIST_ID,M.LIST_CODE,P.PROCESSLABEL,M.PRODUCT_DOCTYPE_ID,M.PROCESS_ID,M.MAKER_ID ");
			lSqlQuery.append("FROM ");
			lSqlQuery.append("TB_LIST_VIEW_WORK M, OW_PROCESS P ");
			lSqlQuery
					.append("WHERE LIST_ID=? AND M.PROCESS_ID=P.PROCESSID");

			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setInt(1, entity.getListId());

			if (mLog.isDebugEnabled()) {
				mLog.debug("getAuthViewData Query : " + lSqlQuery.toString()
						+ " lListId :" + entity.getListId());
			}
			// As in the authorised view, a missing process row leaves the header unset and the
			// product query then fails on an empty IN list.
			lRst = stmt.executeQuery();

			if (lRst.next()) {
				responseEntity.setListId(lRst.getInt(1));
				responseEntity.setListCode(lRst.getString(2));
				responseEntity.setProcessName(lRst.getString(3));
				responseEntity
						.setProcessId(Integer.parseInt(lRst.getString(5)));
				responseEntity.setMakerID(lRst.getString(6));
				productIds = lRst.getString(4);
			}

			// Splitting product IDs
			if (productIds != null && !productIds.isEmpty()
					&& productIds.contains(",")) {
				productIdList = Arrays.asList(productIds.split(","));
			} else {
				productIdList.add(productIds);
			}

			// Using productIds to get labels
			String productIdStr = "";
			for (String productId : productIdList) {
				productIdStr = productIdStr + productId + ",";
			}
			productIdStr = productIdStr.substring(0,
					productIdStr.length() - 1);

			StringBuffer lSqlQuery1 = new StringBuffer();
			lSqlQuery1.append("SELECT ITEMTYPEID, ITEMTYPELABEL FROM OW_ITEMTYPE WHERE ITEMTYPEID IN ("
					+ productIdStr + ")");

			stmt1 = pConn.prepareStatement(lSqlQuery1.toString());
			lRst1 = stmt1.executeQuery();

			while (lRst1.next()) {
				productIdAndLabelList.add(lRst1.getString(1) + ","
						+ lRst1.getString(2));
			}
			responseEntity.setProductNames(productIdAndLabelList);

			StringBuffer lSqlQuery2 = new StringBuffer();
			lSqlQuery2
					.append("SELECT M.FIELD_ID,D.FIELD_CODE,M.COLUMN_WIDTH, M.LST_MOUSE_FLAG,M.SEQ_NO AS SEQ_NO FROM TB_LIST_VIEW_DETAIL_WORK M, TB_DATAFIELD_MASTER D WHERE D.FIELD_ID=M.FIELD_ID AND LIST_ID="
							+ entity.getListId());

			lSqlQuery2.append(" UNION ");
			
			lSqlQuery2.append("SELECT DISTINCT M.FIELD_ID,P.PARAMETER_NAME AS FIELD_CODE,M.COLUMN_WIDTH, M.LST_MOUSE_FLAG,M.SEQ_NO AS SEQ_NO ");
			lSqlQuery2.append("FROM TB_LIST_VIEW_DETAIL_WORK M, TB_PARAMETER P ");
			lSqlQuery2.append("WHERE TO_CHAR(M.FIELD_ID) = P.PARAMETER_VALUE AND KEYFIELD1='TRANSACTION ATTRIBUTES' AND LIST_ID ="
							+ entity.getListId());

			lSqlQuery2.append(" ORDER BY SEQ_NO");

			stmt2 = pConn.prepareStatement(lSqlQuery2.toString());
			lRst2 = stmt2.executeQuery();
			while (lRst2.next()) {
				if (lRst2.getString(4).equals("L")) {
					listFieldsList.add(lRst2.getString(2) + ","
							+ lRst2.getString(1) + ","
							+ lRst2.getString(5));
					listFieldsColumnList.add(lRst2.getString(3));
				} else if (lRst2.getString(4).equals("M")) {
					mouseOverFieldsList.add(lRst2.getString(2) + ","
							+ lRst2.getString(1) + ","
							+ lRst2.getString(5));
				} else if (lRst2.getString(4).equals("B")) {
					buttonFieldList.add(lRst2.getString(2) + ","
							+ lRst2.getString(1) + ","
							+ lRst2.getString(5));
				}
			}
			responseEntity.setButtonFieldList(buttonFieldList);
			responseEntity.setListFieldsColumnList(listFieldsColumnList);
			responseEntity.setListFieldsList(listFieldsList);
			responseEntity.setMouseOverFieldsList(mouseOverFieldsList);

			// QUERY FOR QUEUE
			StringBuffer lSqlQuery3 = new StringBuffer();
			lSqlQuery3
					.append("SELECT M.WORK_STEP_TYPE, T.TASKLABEL  AS LABEL, M.WORK_STEP_VALUE ");
			lSqlQuery3
					.append("FROM TB_LIST_VIEW_QUEUE_WORK M, OW_TASK T  WHERE T.TASKID =M.WORK_STEP_VALUE AND M.WORK_STEP_TYPE='STAGE' AND LIST_ID="
							+ entity.getListId());
			lSqlQuery3.append(" UNION ");
			lSqlQuery3
					.append("SELECT M.WORK_STEP_TYPE, Q.QUEUELABEL  AS LABEL, M.WORK_STEP_VALUE ");
			lSqlQuery3
					.append("FROM TB_LIST_VIEW_QUEUE_WORK M, OW_QUEUE Q WHERE Q.QUEUEID=M.WORK_STEP_VALUE AND M.WORK_STEP_TYPE='QUEUE' AND LIST_ID="
							+ entity.getListId());

			stmt3 = pConn.prepareStatement(lSqlQuery3.toString());

			lRst3 = stmt3.executeQuery();
			while (lRst3.next()) {
				queueAndStage = queueAndStage + lRst3.getString(1) + "-"
						+ lRst3.getString(2) + "#" + lRst3.getString(3)
						+ ",";
			}

			responseEntity.setQueuesAndStage(queueAndStage);

		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException(
					"Exception in fetching data in database");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in getUnAuthViewData", e);
			OWFatalException owfe = new OWFatalException(
					"Exception in Fetching data from database");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lRst != null) {
					lRst.close();
				}
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
			DBResourceUtil.closeResource(lRst1);
			DBResourceUtil.closeResource(stmt1);
			DBResourceUtil.closeResource(lRst2);
			DBResourceUtil.closeResource(stmt2);
			DBResourceUtil.closeResource(lRst3);
			DBResourceUtil.closeResource(stmt3);
		}
		return responseEntity;

	}

	/**
	 * Draft variant of the work-table view. The header query adds a UNION branch without the
	 * process join, so a draft saved with no process can still be loaded. The detail query adds
	 * DISTINCT on the data-field branch, and the remaining steps match getUnAuthViewData.
	 */
	@Override
	public IEntity getDraftViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getAuthViewData");
		}

		ListView_Entity responseEntity = new ListView_Entity();
		ListView_Entity entity = (ListView_Entity) pEntity;

		ResultSet lRst = null, lRst1 = null, lRst2 = null, lRst3 = null;
		PreparedStatement stmt = null, stmt1 = null, stmt2 = null, stmt3 = null;
		String productIds = "";
		List<String> productIdList = new ArrayList<String>();
		List<String> productIdAndLabelList = new ArrayList<String>();
		List<String> listFieldsList = new ArrayList<String>();
		List<String> mouseOverFieldsList = new ArrayList<String>();
		List<String> buttonFieldList = new ArrayList<String>();
		List<String> listFieldsColumnList = new ArrayList<String>();
		String queueAndStage = "";
		try {

			entity.setReqID(entity.getListId());
			responseEntity.setReqID(entity.getListId());

			// query for basic details
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT M.LIST_ID,M.LIST_CODE,P.PROCESSLABEL,M.PRODUCT_DOCTYPE_ID,M.PROCESS_ID,M.MAKER_ID ");
			lSqlQuery.append("FROM ");
			lSqlQuery.append("TB_LIST_VIEW_WORK M, OW_PROCESS P ");
			lSqlQuery
					.append("WHERE LIST_ID=? AND M.PROCESS_ID=P.PROCESSID ");
			// The second branch returns nulls for the label and the process id, and each branch
			// has its own placeholder, both bound to the list id.
			lSqlQuery.append("UNION ");
			lSqlQuery
					.append("SELECT w.LIST_ID,w.LIST_CODE,null as PROCESSLABEL,w.PRODUCT_DOCTYPE_ID, null as PROCESS_ID,w.MAKER_ID ");
			lSqlQuery.append("FROM TB_LIST_VIEW_WORK w ");
			lSqlQuery.append("WHERE LIST_ID=? ");

			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setInt(1, entity.getListId());
			stmt.setInt(2, entity.getListId());

			if (mLog.isDebugEnabled()) {
				mLog.debug("getAuthViewData Query : " + lSqlQuery.toString()
						+ " lListId :" + entity.getListId());
			}
			lRst = stmt.executeQuery();

			if (lRst.next()) {
				responseEntity.setListId(lRst.getInt(1));
				responseEntity.setListCode(lRst.getString(2));
				// A null label becomes an empty string, and a null process id becomes 0 before
				// parsing. Unlike the other two views, this one therefore does not throw for a
				// draft without a process.
				if (lRst.getString(3) != null) {
					responseEntity.setProcessName(lRst.getString(3));
				} else {
					responseEntity.setProcessName("");
				}
				responseEntity.setProcessId(Integer.parseInt(lRst.getString(5) == null ? "0" : lRst.getString(5)));
				responseEntity.setMakerID(lRst.getString(6));
				productIds = lRst.getString(4);
			}

			// Splitting product IDs
			if (productIds != null && !productIds.isEmpty()
					&& productIds.contains(",")) {
				productIdList = Arrays.asList(productIds.split(","));
			} else {
				productIdList.add(productIds);
			}

			// Using productIds to get labels
			String productIdStr = "";
			for (String productId : productIdList) {
				productIdStr = productIdStr + productId + ",";
			}
			productIdStr = productIdStr.substring(0,
					productIdStr.length() - 1);

			StringBuffer lSqlQuery1 = new StringBuffer();
			lSqlQuery1.append("SELECT ITEMTYPEID, ITEMTYPELABEL FROM OW_ITEMTYPE WHERE ITEMTYPEID IN ("
					+ productIdStr + ")");

			stmt1 = pConn.prepareStatement(lSqlQuery1.toString());
			lRst1 = stmt1.executeQuery();

			while (lRst1.next()) {
				productIdAndLabelList.add(lRst1.getString(1) + ","
						+ lRst1.getString(2));
			}
			responseEntity.setProductNames(productIdAndLabelList);

			StringBuffer lSqlQuery2 = new StringBuffer();
			lSqlQuery2
					.append("SELECT DISTINCT M.FIELD_ID,D.FIELD_CODE AS FIELD_CODE,M.COLUMN_WIDTH, M.LST_MOUSE_FLAG,M.SEQ_NO AS SEQ_NO FROM TB_LIST_VIEW_DETAIL_WORK M, TB_DATAFIELD_MASTER D WHERE D.FIELD_ID=M.FIELD_ID AND LIST_ID="
							+ entity.getListId());

			lSqlQuery2.append(" UNION ");
			
			lSqlQuery2.append("SELECT DISTINCT M.FIELD_ID,P.PARAMETER_NAME AS FIELD_CODE,M.COLUMN_WIDTH, M.LST_MOUSE_FLAG,M.SEQ_NO AS SEQ_NO ");
			lSqlQuery2.append("FROM TB_LIST_VIEW_DETAIL_WORK M, TB_PARAMETER P ");
			lSqlQuery2.append("WHERE TO_CHAR(M.FIELD_ID) = P.PARAMETER_VALUE AND KEYFIELD1='TRANSACTION ATTRIBUTES' AND LIST_ID ="
							+ entity.getListId());

			lSqlQuery2.append(" ORDER BY SEQ_NO");

			stmt2 = pConn.prepareStatement(lSqlQuery2.toString());
			lRst2 = stmt2.executeQuery();
			while (lRst2.next()) {
				if (lRst2.getString(4).equals("L")) {
					listFieldsList.add(lRst2.getString(2) + ","
							+ lRst2.getString(1) + ","
							+ lRst2.getString(5));
					listFieldsColumnList.add(lRst2.getString(3));
				} else if (lRst2.getString(4).equals("M")) {
					mouseOverFieldsList.add(lRst2.getString(2) + ","
							+ lRst2.getString(1) + ","
							+ lRst2.getString(5));
				} else if (lRst2.getString(4).equals("B")) {
					buttonFieldList.add(lRst2.getString(2) + ","
							+ lRst2.getString(1) + ","
							+ lRst2.getString(5));
				}
			}
			responseEntity.setButtonFieldList(buttonFieldList);
			responseEntity.setListFieldsColumnList(listFieldsColumnList);
			responseEntity.setListFieldsList(listFieldsList);
			responseEntity.setMouseOverFieldsList(mouseOverFieldsList);

			// QUERY FOR QUEUE
			StringBuffer lSqlQuery3 = new StringBuffer();
			lSqlQuery3
					.append("SELECT M.WORK_STEP_TYPE, T.TASKLABEL  AS LABEL, M.WORK_STEP_VALUE ");
			lSqlQuery3
					.append("FROM TB_LIST_VIEW_QUEUE_WORK M, OW_TASK T  WHERE T.TASKID =M.WORK_STEP_VALUE AND M.WORK_STEP_TYPE='STAGE' AND LIST_ID="
							+ entity.getListId());
			lSqlQuery3.append(" UNION ");
			lSqlQuery3
					.append("SELECT M.WORK_STEP_TYPE, Q.QUEUELABEL  AS LABEL, M.WORK_STEP_VALUE ");
			lSqlQuery3
					.append("FROM TB_LIST_VIEW_QUEUE_WORK M, OW_QUEUE Q WHERE Q.QUEUEID=M.WORK_STEP_VALUE AND M.WORK_STEP_TYPE='QUEUE' AND LIST_ID="
							+ entity.getListId());

			stmt3 = pConn.prepareStatement(lSqlQuery3.toString());

			lRst3 = stmt3.executeQuery();
			while (lRst3.next()) {
				queueAndStage = queueAndStage + lRst3.getString(1) + "-"
						+ lRst3.getString(2) + "#" + lRst3.getString(3)
						+ ",";
			}

			responseEntity.setQueuesAndStage(queueAndStage);

		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException(
					"Exception in fetching data in database");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in getAuthViewData", e);
			OWFatalException owfe = new OWFatalException(
					"Exception in Fetching data from database");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lRst != null) {
					lRst.close();
				}
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
			DBResourceUtil.closeResource(lRst1);
			DBResourceUtil.closeResource(stmt1);
			DBResourceUtil.closeResource(lRst2);
			DBResourceUtil.closeResource(stmt2);
			DBResourceUtil.closeResource(lRst3);
			DBResourceUtil.closeResource(stmt3);
		}
		return responseEntity;

	}

	@Override
	public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		return null;
	}

	@Override
	public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		return null;
	}

	/**
	 * Applies a pending request according to the action stored on its work row. new copies it into
	 * master, delete removes the master rows, and modify replaces the master rows found by list
	 * code before copying. In each branch the audit copy is taken before deleteFromRequestTable,
	 * because both the master copy and the audit copy read the work tables. Any other stored
	 * action, such as draft or new_rework, matches no branch and changes nothing without an error.
	 */
	@Override
	public void authorize(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store authorize");
		}

		String lAction = "";

		try {
			try {
				lAction = getRequestAction(pConn, pEntity);

				if ("new".equals(lAction)) {
					insertRecord(pConn, pEntity);
					insertIntoAuditTable(pConn, pEntity, "new", "auth");
					deleteFromRequestTable(pConn, pEntity);
				} else if ("delete".equals(lAction)) {
					deleteRecord(pConn, pEntity);
					insertIntoAuditTable(pConn, pEntity, "delete", "auth");
					deleteFromRequestTable(pConn, pEntity);
				} else if (lAction.equals("modify")) {
					// The old master rows are found through the list code of the work row. The
					// replacement rows are then written under the work list id, whatever id the
					// old master rows had.
					deleteRecordFromMaster(pConn, pEntity);
					insertRecord(pConn, pEntity);
					insertIntoAuditTable(pConn, pEntity, "modify", "auth");
					deleteFromRequestTable(pConn, pEntity);
				}
			} catch (OWException owe) {
				// Both try levels pass OWException and OWFatalException through unchanged and wrap
				// only other exceptions, so a null action failing at the modify comparison ends as
				// WF-10001.
				throw owe;
			} catch (OWFatalException owe) {
				throw owe;
			} catch (Exception e) {
				mLog.fatal("Exception in Fetching data from database", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
		} catch (OWException owe) {
			throw owe;
		} catch (OWFatalException owe) {
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in authorize", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
	}

	/**
	 * Collects, as strings, every list id in dev_list_view_work that shares the list name of the
	 * entity's list id. The subquery is compared with =, so it must return at most one name, or
	 * the database raises an error that ends as WF-10002.
	 */
	private ArrayList<String> getAllLists(Connection pConn, ListView_Entity pEntity)
			throws OWException, OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getRequestAction");
		}
		ResultSet lRst = null;
		Statement stmt = null;
		String listName = "";
		ArrayList<String> listIds = new ArrayList<String>();

		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT list_id FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("dev_list_view_work ");
		lSqlQuery.append("WHERE list_name = (");
		lSqlQuery.append("SELECT list_name FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("dev_list_view_work ");
		lSqlQuery.append("WHERE list_id = " + pEntity.getListId() + ")");

		if (mLog.isDebugEnabled()) {
			mLog.debug("getAllLists Query:" + lSqlQuery.toString());
		}

		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			while (lRst.next()) {
				listIds.add(lRst.getString(1));
			}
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

		return listIds;
	}

	/**
	 * Files a delete request by loading the authorised definition with getAuthViewData and writing
	 * it to the work tables with action delete. That action takes the read-back path of
	 * insertIntoRequestTable, which keeps the loaded list id instead of hashing a list name the
	 * loaded entity does not carry. The same path parses the code,id,seq and TYPE-LABEL#VALUE
	 * strings from the view. The maker id written is the one stored on the master row.
	 */
	@Override
	public void doDelete(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {

		String action = "delete";
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store doDelete" + ", pEntity = " + pEntity);
		}

		try {
			// getting list View data
			ListView_Entity entityToDelete = (ListView_Entity) getAuthViewData(
					pConn, pEntity);
			insertIntoRequestTable(pConn, entityToDelete, action, null);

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
	 * Reads the ACTION of the work row for the entity's list id, and uses only the first row if
	 * several exist. When no row exists it logs and throws OWException WF-30014, which its own
	 * catch passes through unchanged.
	 */
	private String getRequestAction(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getRequestAction");
		}
		ResultSet lRst = null;
		Statement stmt = null;
		String lAction = "";

		String lTableName = pEntity.getTableName();
		lTableName = lTableName + "_WORK";

		ListView_Entity entity = (ListView_Entity) pEntity;

		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append(" ACTION ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_LIST_VIEW_WORK");
		lSqlQuery.append(" WHERE LIST_ID=");
		lSqlQuery.append(entity.getListId());

		if (mLog.isDebugEnabled()) {
			mLog.debug("getRequestAction Query:" + lSqlQuery.toString());
		}

		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			if (lRst.next()) {
				lAction = lRst.getString(1);
			} else {
				mLog.fatal("Record is not available with REQID:"
						+ entity.getListId());
				throw new OWException("WF-30014");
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

	/**
	 * Discards a pending request by removing its work rows only. Nothing is written to history and
	 * the master tables are untouched.
	 */
	@Override
	public void doUnAuthDelete(Connection pConn, IEntity pEntity,
			String pStatus, String pUserType, String pUserName)
			throws OWException, OWFatalException {

		deleteFromRequestTable(pConn, pEntity);

	}

	/**
	 * Removes the authorised rows that a modify request replaces. The list code comes from the
	 * work row for the entity's list id, or from the entity itself when no work row exists. The
	 * master list id is then looked up by that code. The header is deleted by code and the details
	 * and queues by the master id, so the id lookup must run before the header delete removes the
	 * row it reads.
	 */
	protected void deleteRecordFromMaster(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside  deleteFromRequestTable");
		}

		PreparedStatement lPrepareStatementQue = null;
		PreparedStatement lPrepareStatement = null;
		PreparedStatement lPrepareStatement2 = null;
		PreparedStatement lPrepareStatement3 = null;

		ListView_Entity lListViewEntity = (ListView_Entity) pEntity;
		int pReqID = 0;
		ListView_Entity entity = (ListView_Entity) pEntity;
		int listId = 0;
		String listCode = "";
		if (entity != null) {
			listCode = entity.getListCode();
		}

		try {
			// get list code from list work table
			StringBuffer lStrBuffQue = new StringBuffer();
			lStrBuffQue
					.append("SELECT LIST_CODE FROM TB_LIST_VIEW_WORK WHERE LIST_ID ="
							+ entity.getListId());

			lPrepareStatementQue = pConn.prepareStatement(lStrBuffQue
					.toString());

			ResultSet result = lPrepareStatementQue.executeQuery();
			if (result.next()) {
				listCode = result.getString(1);
			}
			result.close();
			lPrepareStatementQue.close();

			// get list id of the authorised record with the same list code
			lStrBuffQue = new StringBuffer();
			lStrBuffQue
					.append("SELECT LIST_ID FROM TB_LIST_VIEW_MASTER WHERE LIST_CODE =?");

			lPrepareStatementQue = pConn.prepareStatement(lStrBuffQue
					.toString());
			lPrepareStatementQue.setString(1, listCode);

			result = lPrepareStatementQue.executeQuery();
			// If no master row has the code, listId stays 0 and the detail and queue deletes
			// target LIST_ID 0.
			if (result.next()) {
				listId = result.getInt(1);
			}

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff = lStrBuff.append("DELETE FROM ");
			lStrBuff = lStrBuff.append(mWFSchema);
			lStrBuff = lStrBuff
					.append("TB_LIST_VIEW_MASTER WHERE LIST_CODE = ?");

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, listCode);

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in doDelete lStrBuff==" + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();

			StringBuffer lStrBuff2 = new StringBuffer();
			lStrBuff2 = lStrBuff2.append("DELETE FROM ");
			lStrBuff2 = lStrBuff2.append(mWFSchema);
			lStrBuff2 = lStrBuff2
					.append("TB_LIST_VIEW_DETAIL_MASTER WHERE LIST_ID=");
			lStrBuff2 = lStrBuff2.append(listId);

			lPrepareStatement2 = pConn.prepareStatement(lStrBuff2.toString());

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in doDelete lStrBuff2== "
						+ lStrBuff2.toString());
			}
			lPrepareStatement2.executeUpdate();

			StringBuffer lStrBuff3 = new StringBuffer();
			lStrBuff3 = lStrBuff3.append("DELETE FROM ");
			lStrBuff3 = lStrBuff3.append(mWFSchema);
			lStrBuff3 = lStrBuff3
					.append("TB_LIST_VIEW_QUEUE_MASTER WHERE LIST_ID=");
			lStrBuff3 = lStrBuff3.append(listId);

			lPrepareStatement3 = pConn.prepareStatement(lStrBuff3.toString());

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in doDelete lStrBuff2== "
						+ lStrBuff3.toString());
			}
			lPrepareStatement3.executeUpdate();

			lPrepareStatement.close();
			lPrepareStatement2.close();
			lPrepareStatement3.close();
		} catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if (lPrepareStatement2 != null) {
					lPrepareStatement2.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
			DBResourceUtil.closeResource(lPrepareStatement3);
			DBResourceUtil.closeResource(lPrepareStatementQue);
		}

	}

	/**
	 * Files a new request after four checks, run in this order, each of which stops the save with
	 * its own OWException. The checks are: a stage or queue already used in the same process
	 * (WF-20019), a pending request for the code (WF-20001), a draft for the code (WF-20004), and
	 * an authorised list with the code (WF-20002). Only when all pass are the work rows inserted
	 * with action new. The same entity is returned, holding the hashed list id as its request id.
	 */
	@Override
	public IEntity doSave(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {

		String lAction = "new";
		String lStatus = "unauth";

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store doSave"
					+ " pEntity"
					+ pEntity.toString());
		}
		// Check whether draft for the same listcode and for listname and check
		// for record
		try {
			// checking queues and stages
			if (!isRequestValid(pConn, pEntity)) {
				mLog.fatal("Request already exists for this queue");
				throw new OWException("WF-20019");
			} else if (isRequestExist(pConn, pEntity)) {
				mLog.fatal("Request already exists");
				throw new OWException("WF-20001");
			} else if (isDraftExist(pConn, pEntity)) {
				mLog.fatal("Draft Request already exists");
				throw new OWException("WF-20004");
			} else if (isRecordPresent(pConn, pEntity)) {
				mLog.fatal("Record already exists");
				throw new OWException("WF-20002");
			} else {
				insertIntoRequestTable(pConn, pEntity, lAction, lStatus);
			}
			return pEntity;
		} catch (OWException owe) {
			throw owe;
		} catch (OWFatalException owe) {
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in doSave", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}

	}

	/**
	 * Resubmits a pending request. After isAnyOtherRequestExist, the entity's action is set to new
	 * whatever it was before, and updateRequest deletes and rewrites the work rows. The returned
	 * entity is a new object read back with getUnAuthViewData, not the one passed in.
	 */
	@Override
	public IEntity doUnAuthSave(Connection pConn, IEntity pEntity,
			String pStatus, String pUserName) throws OWException,
			OWFatalException {
		String lAction = "";
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside doUnAuthSave");
		}

		try {

			if (isAnyOtherRequestExist(pConn, pEntity)) {
				mLog.fatal("Request already exists");
				throw new OWException("WF-20001");
			}
			lAction = "new";

			pEntity.setAction(lAction);
			updateRequest(pConn, pEntity, pStatus);
			pEntity = getUnAuthViewData(pConn, pEntity);

			return pEntity;

		} catch (OWException owe) {
			throw owe;
		} catch (OWFatalException owe) {
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in doUnauthSave", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
	}

	/**
	 * Files a modify request after refusing a pending request or a draft for the same code. Unlike
	 * doSave, it consults neither the master table nor the stage and queue check. It returns the
	 * request as read back from the work tables.
	 */
	@Override
	public IEntity doModify(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {

		String lAction = "modify";
		String lStatus = "unauth";
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store doModify");
		}

		try {
			if (isRequestExist(pConn, pEntity)) {
				mLog.fatal("Request already exists");
				throw new OWException("WF-20001");
			}
			if (isDraftExist(pConn, pEntity)) {
				mLog.fatal("Draft Request already exists");
				throw new OWException("WF-20004");
			}
			insertIntoRequestTable(pConn, pEntity, lAction, lStatus);

			pEntity = getUnAuthViewData(pConn, pEntity);

			return pEntity;
		} catch (OWException owe) {
			throw owe;
		} catch (OWFatalException owe) {
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in doModify", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}

	}

	/**
	 * Saves a draft after the pending-request, draft and master checks, without the stage and
	 * queue check. The work rows are written with draft as their action and a null status.
	 */
	@Override
	public IEntity doDraft(Connection pConn, IEntity pEntity, String pAction)
			throws OWException, OWFatalException {

		String lStatus = "draft";

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store doDraft, pAction:" + pAction);
		}

		try {
			if (isRequestExist(pConn, pEntity)) {
				mLog.fatal("Request already exists");
				throw new OWException("WF-20001");
			}
			if (isDraftExist(pConn, pEntity)) {
				mLog.fatal("Draft Request already exists");
				throw new OWException("WF-20004");
			}
			if (isRecordPresent(pConn, pEntity)) {
				mLog.fatal("Record already exists");
				throw new OWException("WF-20002");
			}
			insertIntoRequestTable(pConn, pEntity, lStatus, null);

			return pEntity;
		} catch (OWException owe) {
			throw owe;
		} catch (OWFatalException owe) {
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in doDraft", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
	}

	/**
	 * Decides whether the entity's stages and queues are still unused within its process. New
	 * entries arrive as TYPE#VALUE items such as STAGE#42,QUEUE#7, and other types are ignored.
	 * The work tables are checked first and then the master tables, collecting every stage and
	 * queue value used by lists with the same process id. The first table with a shared stage or
	 * queue makes the request invalid. A null entity returns false without querying.
	 */
	private boolean isRequestValid(Connection pConn, IEntity pEntity)
			throws Exception {
		boolean isRequestValid = Boolean.FALSE;
		String query = "";
		ResultSet result = null;
		PreparedStatement stmt = null;
		List<String> existingStageIds = null;
		List<String> existingQueueIds = null;
		List<String> newStageIds = new ArrayList<String>();
		List<String> newQueueIds = new ArrayList<String>();
		ListView_Entity entity = null;
		if (pEntity != null) {
			entity = (ListView_Entity) pEntity;
			String queuesAndStages = entity.getQueuesAndStage();

			if (queuesAndStages != null) {
				String[] queuesAndStagesDtl = queuesAndStages.split(",");
				for (int i = 0; i < queuesAndStagesDtl.length; i++) {
					String[] workStepTypeAndLabelDtl = queuesAndStagesDtl[i]
							.split("#");

					// An item without # throws ArrayIndexOutOfBoundsException on index 1, which
					// doSave wraps as WF-10001.
					if (workStepTypeAndLabelDtl[0].equals("STAGE")) {
						newStageIds.add(workStepTypeAndLabelDtl[1]);
					} else if (workStepTypeAndLabelDtl[0].equals("QUEUE")) {
						newQueueIds.add(workStepTypeAndLabelDtl[1]);
					}
				}
			}

			// Checking for existing list with same stage and queue entry
			// Looping first for work table and then for master table
			for (int j = 0; j < 2; j++) {
				existingStageIds = new ArrayList<String>();
				existingQueueIds = new ArrayList<String>();
				result = null;
				stmt = null;
				if (j == 0) {

					// The process id is appended as an int literal, and every list of that process
					// is included, whatever its action or status.
					query = "SELECT Q.WORK_STEP_TYPE,Q.WORK_STEP_VALUE FROM "
							+ "TB_LIST_VIEW_WORK W,TB_LIST_VIEW_QUEUE_WORK Q "
							+ "WHERE W.LIST_ID=Q.LIST_ID AND "
							+ "W.PROCESS_ID=" + entity.getProcessId();

				} else {
					query = "SELECT Q.WORK_STEP_TYPE,Q.WORK_STEP_VALUE FROM "
							+ "TB_LIST_VIEW_MASTER W,TB_LIST_VIEW_QUEUE_MASTER Q "
							+ "WHERE W.LIST_ID=Q.LIST_ID AND "
							+ "W.PROCESS_ID=" + entity.getProcessId();
				}

				try {
					stmt = pConn.prepareStatement(query);
					result = stmt.executeQuery();
					while (result.next()) {
						if (result.getString(1).equals("STAGE")) {
							existingStageIds.add(result.getString(2));
						} else if (result.getString(1).equals("QUEUE")) {
							existingQueueIds.add(result.getString(2));
						}
					}

					// Worked case: new stage 42 and queue 7. If a table holds stages 40 and 42,
					// the stage check finds 42, the result is false and queues are not checked. If
					// it holds stage 40 and queue 7, the stages pass but the queue check finds 7,
					// again false. A table with nothing used for that process passes.
					if ((existingStageIds.size() == 0)
							&& (existingQueueIds.size() == 0)) {
						isRequestValid = Boolean.TRUE;
					} else {
						if (existingStageIds.size() > 0) {
							if (!checkIfValueExists(newStageIds,
									existingStageIds)) {
								isRequestValid = Boolean.TRUE;
							} else {
								isRequestValid = Boolean.FALSE;
							}
						}
						if (existingQueueIds.size() > 0
								&& (existingStageIds.size() == 0 || isRequestValid)) {
							if (!checkIfValueExists(newQueueIds,
									existingQueueIds)) {
								isRequestValid = Boolean.TRUE;
							} else {
								isRequestValid = Boolean.FALSE;
							}
						}
					}
				} catch (SQLException sqlEx) {
					throw sqlEx;
				} finally {
					DBResourceUtil.closeResource(result);
					DBResourceUtil.closeResource(stmt);
				}
				// Returning on the first failing table means the master tables are read only when
				// the work tables pass.
				if (!isRequestValid) {
					return isRequestValid;
				}
			}
		}

		return isRequestValid;
	}

	/**
	 * Returns true as soon as any new entry equals any existing one by exact string comparison, so
	 * 42 and 042 do not match. An empty list on either side returns false. The break leaves only
	 * the inner loop, and the check after it returns from the outer one.
	 */
	private boolean checkIfValueExists(List<String> newEntryList,
			List<String> existingEntryList) {
		boolean isExisting = Boolean.FALSE;
		for (String newEntry : newEntryList) {
			for (String existingEntry : existingEntryList) {
				if (newEntry.equals(existingEntry)) {
					isExisting = Boolean.TRUE;
					break;
				}
			}
			if (isExisting) {
				return isExisting;
			}
		}
		return isExisting;
	}

	/**
	 * Rejects a pending request. The action is read first, so a missing work row fails with
	 * WF-30014 before any other check. The checker may not be the request's maker (WF-20005), and
	 * a request already sent for rework, with action new_rework or modify_rework, cannot be
	 * rejected (WF-20015). The audit copy is written with action new and status reject whatever
	 * the stored action was, and only then are the work rows deleted.
	 */
	@Override
	public void reject(Connection pConn, IEntity pEntity) throws OWException,
			OWFatalException {

		String lAction = null;

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store reject");
		}

		try {

			lAction = getRequestAction(pConn, pEntity);

			if (isMaker(pConn, pEntity)) {
				mLog.fatal("User has worked as maker on Request");
				throw new OWException("WF-20005");
			}
			if (lAction.equals("new_rework") || lAction.equals("modify_rework")) {
				mLog.fatal("Record not exists for Reject");
				throw new OWException("WF-20015");
			}
			insertIntoAuditTable(pConn, pEntity, "new", "reject");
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
	 * Compares the maker id on the work row with the entity's checker id by exact string equality.
	 * A null maker id throws NullPointerException, while a null checker id simply gives false.
	 */
	@Override
	protected boolean isMaker(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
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
	 * Reads MAKER_ID from the work row for the entity's list id and throws OWException WF-30014
	 * when the row is missing, in the same way as getRequestAction.
	 */
	private String getMaker(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getMaker");
		}
		ResultSet lRst = null;
		Statement stmt = null;
		String lMakerID = "";
		int lListId = ((ListView_Entity) pEntity).getListId();
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append(" MAKER_ID ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_LIST_VIEW_WORK");
		lSqlQuery.append(" WHERE LIST_ID=");
		lSqlQuery.append(lListId);

		if (mLog.isDebugEnabled()) {
			mLog.debug("getMaker Query:" + lSqlQuery.toString());
		}
		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			if (lRst.next()) {
				lMakerID = lRst.getString(1);
			} else {
				mLog.fatal("Record is not available with List Id: " + lListId);
				throw new OWException("WF-30014");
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

		return lMakerID;

	}

	/**
	 * Marks a pending request for rework. A delete request is refused with WF-20012, new becomes
	 * new_rework, modify becomes modify_rework, and any other action is written back unchanged.
	 * The checker must not be the maker. An audit copy with action new and status rework is
	 * written at the end, while the work rows stay in place.
	 */
	@Override
	public void rework(Connection pConn, IEntity pEntity) throws OWException,
			OWFatalException {
		PreparedStatement lPrepareStatement = null;
		int lRowUpdated = 0;

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store rework");
		}

		String lAction = null;

		try {
			lAction = getRequestAction(pConn, pEntity);

			if (mLog.isDebugEnabled()) {
				mLog.debug("BEFORE lAction : " + lAction);
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("AFTER lAction : " + lAction);
			}
			if (lAction.equals("delete")) {
				throw new OWException("WF-20012");
			} else {

				if (lAction.equals("new")) {
					lAction = "new_rework";
				} else if (lAction.equals("modify")) {
					lAction = "modify_rework";
				}

				if (isMaker(pConn, pEntity)) {
					mLog.fatal("User has worked as maker on Request");
					throw new OWException("WF-20005");
				}

				StringBuffer lStrBuff = new StringBuffer();
				lStrBuff.append("UPDATE ");
				lStrBuff.append(mWFSchema);
				lStrBuff.append("TB_LIST_VIEW_WORK");
				lStrBuff.append(" SET ACTION=? ");
				lStrBuff.append(" WHERE LIST_ID=?");

				if (mLog.isDebugEnabled()) {
					mLog.debug("Query in rework:" + lStrBuff.toString());
				}
				lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
				lPrepareStatement.setString(1, lAction);
				lPrepareStatement.setInt(2,
						((ListView_Entity) pEntity).getListId());
				lRowUpdated = lPrepareStatement.executeUpdate();
				// Any count other than one, whether zero or several, raises WF-30014 after the
				// update has already run, and undoing it is left to the caller's transaction.
				if (lRowUpdated != 1) {
					mLog.fatal("No row updated");
					OWException owe = new OWException("WF-30014");
					throw owe;
				}

				lStrBuff = new StringBuffer();
				lStrBuff.append("UPDATE ");
				lStrBuff.append(mWFSchema);
				lStrBuff.append("TB_LIST_VIEW_DETAIL_WORK");
				lStrBuff.append(" SET ACTION=? ");
				lStrBuff.append(" WHERE LIST_ID=?");
				if (mLog.isDebugEnabled()) {
					mLog.debug("Query in rework:" + lStrBuff.toString());
				}
				lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
				// Detail rows get the literal action rework rather than the new header action.
				lPrepareStatement.setString(1, "rework");
				lPrepareStatement.setInt(2,
						((ListView_Entity) pEntity).getListId());
				// A request saved without any list, mouse-over or button field rows updates
				// nothing here and is refused with WF-30014.
				lRowUpdated = lPrepareStatement.executeUpdate();
				// a list has one detail row per field, so several rows may be updated
				if (lRowUpdated < 1) {
					mLog.fatal("No row updated");
					OWException owe = new OWException("WF-30014");
					throw owe;
				}

				// Insert into audit table
				insertIntoAuditTable(pConn, pEntity, "new", "rework");

			}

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
			mLog.fatal("Exception in Updating data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}

		finally {
			DBResourceUtil.closeResource(lPrepareStatement);
			lPrepareStatement = null;
		}

	}

}
