package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.Enquiry_Entity;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class Enquiry_Store extends Base_Store implements IStore {

	private static WFLogger		mLog					= WFLogger.getInstance(Enquiry_Store.class
																.getName());
	// maps column ids to field ids
	private Map					fieldMap				= new HashMap();

	/**
	 * Writes one TB_ENQ_TABLE_LINKS_WORK row per ';'-separated entry of the entity's link lists,
	 * for the entity's REQID. The twelve lists are read in step by position, so every list needs
	 * at least as many tokens as getTable1Name. A shorter list makes nextElement throw, and that
	 * surfaces as OW-99999. StringTokenizer drops empty tokens, so an empty entry such as "a;;b"
	 * shifts every later value in that list.
	 */
	private void insertIntoTableLinks(Connection pConn, IEntity pEntity, String pAction,
			String pStatus, boolean deleteFlag) throws OWException, OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;
		StringTokenizer mTable1Name = null;
		StringTokenizer mTable2Name = null;
		StringTokenizer mTable1Column = null;
		StringTokenizer mTable2Column = null;
		StringTokenizer mTable1Type = null;
		StringTokenizer mTable2Type = null;
		StringTokenizer mTable1DocId = null;
		StringTokenizer mTable2DocId = null;
		StringTokenizer mTable1ProId = null;
		StringTokenizer mTable2ProId = null;
		StringTokenizer mTable1ColumnId = null;
		StringTokenizer mTable2ColumnId = null;
		StringBuffer lSqlQuery;
		try
		{
			// With deleteFlag set, the existing link rows for this REQID are removed first, so a
			// resave replaces the links rather than adding to them.
			if (deleteFlag)
			{
				StringBuffer lStrBuff = new StringBuffer();
				lStrBuff.append("DELETE FROM ");
				lStrBuff.append(this.mWFSchema);
				lStrBuff.append("TB_ENQ_TABLE_LINKS_WORK WHERE ");
				lStrBuff.append("REQID = ?");
				if (mLog.isDebugEnabled())
				{
					mLog.debug("Delete Query(TB_ENQ_TABLE_LINKS_WORK) : " + lStrBuff.toString());
				}
				lPreparedStatement = pConn.prepareStatement(lStrBuff.toString());
				lPreparedStatement.setInt(1, lEnquiryEntity.getReqID());
				lPreparedStatement.executeUpdate();
			}
			// One timestamp is taken for the whole batch, so all rows of this save share the same
			// MAKERDATE.
			Timestamp dateTime = this.getTransactionTime();
			lSqlQuery = new StringBuffer();
			lSqlQuery
				.append("INSERT INTO "
						+ this.mWFSchema
						+ "TB_ENQ_TABLE_LINKS_WORK( ");
			lSqlQuery
				.append("REQID,ENQ_ID,TABLE1_NAME,COLUMN1_NAME,TABLE2_NAME,COLUMN2_NAME,MAKERID,MAKERDATE,STATUS,ACTION,TABLE1_TYPE,TABLE2_TYPE,TABLE1_PRODUCTID,TABLE2_PRODUCTID,TABLE1_DOCTYPEID,TABLE2_DOCTYPEID,COLUMN1_FIELDID,COLUMN2_FIELDID");
			lSqlQuery.append(")");
			lSqlQuery.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
			mTable1Name = new StringTokenizer(lEnquiryEntity.getTable1Name(), ";");
			mTable2Name = new StringTokenizer(lEnquiryEntity.getTable2Name(), ";");
			mTable1Column = new StringTokenizer(lEnquiryEntity.getColumn1Name(), ";");
			mTable2Column = new StringTokenizer(lEnquiryEntity.getColumn2Name(), ";");
			mTable1Type = new StringTokenizer(lEnquiryEntity.getTable1Type(), ";");
			mTable2Type = new StringTokenizer(lEnquiryEntity.getTable2Type(), ";");
			mTable1DocId = new StringTokenizer(lEnquiryEntity.getTable1DocId(), ";");
			mTable2DocId = new StringTokenizer(lEnquiryEntity.getTable2DocId(), ";");
			mTable1ProId = new StringTokenizer(lEnquiryEntity.getTable1ProductId(), ";");
			mTable2ProId = new StringTokenizer(lEnquiryEntity.getTable2ProductId(), ";");
			mTable1ColumnId = new StringTokenizer(lEnquiryEntity.getTable1ColumnId(), ";");
			mTable2ColumnId = new StringTokenizer(lEnquiryEntity.getTable2ColumnId(), ";");
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			// If getTable1Name holds no tokens, no rows are inserted. With deleteFlag set, this
			// clears all links for the request.
			while (mTable1Name.hasMoreTokens())
			{
				String table1Name = (String) mTable1Name.nextElement();
				// The literal text "null" in the name and column lists stands for a missing value
				// and is stored as SQL NULL. The type, doc-id, product-id and column-id lists get
				// no such mapping.
				if ("null".equals(table1Name))
				{
					table1Name = null;
				}
				String table2Name = (String) mTable2Name.nextElement();
				if ("null".equals(table2Name))
				{
					table2Name = null;
				}
				String column1Name = (String) mTable1Column.nextElement();
				if ("null".equals(column1Name))
				{
					column1Name = null;
				}
				String column2Name = (String) mTable2Column.nextElement();
				if ("null".equals(column2Name))
				{
					column2Name = null;
				}
				String table1Type = (String) mTable1Type.nextElement();
				String table2Type = (String) mTable2Type.nextElement();
				String table1DocId = (String) mTable1DocId.nextElement();
				String table2DocId = (String) mTable2DocId.nextElement();
				String table1ProId = (String) mTable1ProId.nextElement();
				String table2ProId = (String) mTable2ProId.nextElement();
				String table1ColumnId = (String) mTable1ColumnId.nextElement();
				String table2ColumnId = (String) mTable2ColumnId.nextElement();
				lPreparedStatement.setInt(1, lEnquiryEntity.getReqID());
				lPreparedStatement.setInt(2, lEnquiryEntity.getEnquiryId());
				lPreparedStatement.setString(3, table1Name);
				lPreparedStatement.setString(4, column1Name);
				lPreparedStatement.setString(5, table2Name);
				lPreparedStatement.setString(6, column2Name);
				lPreparedStatement.setString(7, lEnquiryEntity.getMakerID());
				lPreparedStatement.setTimestamp(8, dateTime);
				lPreparedStatement.setString(9, pStatus);
				lPreparedStatement.setString(10, pAction);
				lPreparedStatement.setString(11, table1Type);
				lPreparedStatement.setString(12, table2Type);
				lPreparedStatement.setString(13, table1ProId);
				lPreparedStatement.setString(14, table2ProId);
				lPreparedStatement.setString(15, table1DocId);
				lPreparedStatement.setString(16, table2DocId);
				// Column ids are turned into field ids through fieldMap. An id missing from the
				// map is stored as 0 instead of NULL. The mapped value must parse as an int, or
				// the save fails with OW-99999.
				if (table1ColumnId != null && fieldMap.containsKey(table1ColumnId))
				{
					lPreparedStatement.setInt(17, Integer
						.parseInt(fieldMap.get(table1ColumnId).toString()));
				}
				else
				{
					lPreparedStatement.setInt(17, 0);
				}
				if (table2ColumnId != null && fieldMap.containsKey(table2ColumnId))
				{
					lPreparedStatement.setInt(18, Integer
						.parseInt(fieldMap.get(table2ColumnId).toString()));
				}
				else
				{
					lPreparedStatement.setInt(18, 0);
				}
				lPreparedStatement.executeUpdate();
			}
		}
		catch (SQLException se)
		{
			mLog.fatal("SQLException Error in insertIntoTableLinks :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			mLog.fatal("Error in insertIntoTableLinks :", e);
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			// Closing the Statement
			try
			{
				lSqlQuery = null;
				DBResourceUtil.closeResource(lPreparedStatement);
			}
			catch (Exception e)
			{
				mLog.fatal("insertIntoTableLinks ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * @param pConn Connection
	 * @param pEntity Enquiry_Entity
	 * @return Enquiry_Entity
	 * @throws OWException
	 * @throws OWFatalException
	 */
	@Override
	public IEntity getAuthViewData(Connection pConn, IEntity pEntity) throws OWException,
			OWFatalException
	{
		// Loads the authorised master record of an enquiry by ENQ_ID from TB_ENQ_MASTER, then
		// fills in its fields, links, URLs and product operations. Passing false selects the
		// authorised tables in those helpers. A missing record raises WF-30014. enqId is an int,
		// so appending it into the SQL text cannot inject text.
		Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;
		ResultSet lRst = null;
		Statement stmt = null;
		int enqId = lEnquiryEntity.getEnquiryId();
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery
			.append("ENQ_ID, ENQUIRY_CODE,  APPLICATIONID, QUERY_TYPE, TRANS_REQ_FLAG, ADDL_TABLES_FLAG, DATE_FORMAT, AMOUNT_FORMAT, MAKERID, MAKERDATE");
		lSqlQuery
			.append("  , SQL_TEXT, NUM_FIELDS, TIME_FORMAT");
		lSqlQuery.append(" ,IS_OPERATION_INITIATED , ENQUIRY_TYPE,IS_FULL_SCREEN");
		lSqlQuery.append(" ,EXPORT_OPTIONS,ENQ_DESC");
		lSqlQuery.append(" ,FOR_OPERATION_ENABLED_PRODUCTS,RECORD_VIEW");
		lSqlQuery.append("  ,REFERENCE_DATA_ENTITY_ID,PAGESIZE ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(this.mWFSchema);
		lSqlQuery.append("TB_ENQ_MASTER");
		lSqlQuery.append(" WHERE ENQ_ID= ");
		lSqlQuery.append(enqId);
		if (mLog.isDebugEnabled())
		{
			mLog.debug(" Inside getAuthViewData getUnAuthViewData Query : "
					+ lSqlQuery.toString());
		}
		try
		{
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			if (lRst.next())
			{
				lEnquiryEntity.setEnquiryId(lRst.getInt("ENQ_ID"));
				lEnquiryEntity.setEnquiryCode(lRst.getString("ENQUIRY_CODE"));
				lEnquiryEntity.setAppId(lRst.getInt("APPLICATIONID"));
				lEnquiryEntity.setSqlType(lRst.getString("QUERY_TYPE"));
				lEnquiryEntity.setHasTransactionRequest(lRst.getString("TRANS_REQ_FLAG"));
				lEnquiryEntity.setHasAdditionalTables(lRst.getString("ADDL_TABLES_FLAG"));
				lEnquiryEntity.setDateFormat(lRst.getString("DATE_FORMAT"));
				lEnquiryEntity.setAmountFormat(lRst.getString("AMOUNT_FORMAT"));
				lEnquiryEntity.setMakerID(lRst.getString("MAKERID"));
				lEnquiryEntity.setMakerDate(lRst.getDate("MAKERDATE"));
				lEnquiryEntity.setSqlQuery(lRst.getString("SQL_TEXT"));
				lEnquiryEntity.setNoOfFields(lRst.getInt("NUM_FIELDS"));
				lEnquiryEntity.setTimeFormat(lRst.getString("TIME_FORMAT"));
				lEnquiryEntity.setForOperationInitiation(lRst
					.getString("IS_OPERATION_INITIATED"));
				lEnquiryEntity.setEnquiryType(lRst.getString("ENQUIRY_TYPE"));
				lEnquiryEntity.setIsFullScreen(lRst.getString("IS_FULL_SCREEN"));
				lEnquiryEntity.setExportOptions(lRst.getString("EXPORT_OPTIONS"));
				lEnquiryEntity.setEnqDesc(lRst.getString("ENQ_DESC"));
				lEnquiryEntity.setForOperationEnabledProducts(lRst
					.getString("FOR_OPERATION_ENABLED_PRODUCTS"));
				lEnquiryEntity.setRecordView(lRst.getString("RECORD_VIEW"));
				lEnquiryEntity.setReferenceDataEntityId(lRst.getString("REFERENCE_DATA_ENTITY_ID"));
				lEnquiryEntity.setPageSize(lRst.getInt("PAGESIZE"));
				this.getEnquiryFields(pConn, lEnquiryEntity, false);
				// The Query Builder data is loaded only for that query type. getSqlType is
				// dereferenced here, so a NULL QUERY_TYPE ends in the generic fatal error.
				if (lEnquiryEntity.getSqlType().equals("Query Builder"))
				{
					this.getDataForIsSQLFalse(pConn, lEnquiryEntity, false);
				}
				this.getLinkedEnquiryFields(pConn, lEnquiryEntity, false);
				this.getExternalURL(pConn, lEnquiryEntity, false);
				this.getProductOperations(pConn, lEnquiryEntity, false);
				if (this.isIndexerApplication(pConn))
				{
				}
			}
			else
			{
				lEnquiryEntity = null;
				mLog.fatal("Record is not available");
				throw new OWException("WF-30014");
			}
		}
		catch (SQLException e)
		{
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException(
				"Exception in fetching data in database");
			owfe.initCause(e);
			throw owfe;
		}
		catch (OWException owe)
		{
			throw owe;
		}
		catch (OWFatalException owe)
		{
			throw owe;
		}
		catch (Exception e)
		{
			mLog.fatal("Exception in getUnAuthViewData", e);
			OWFatalException owfe = new OWFatalException(
				"Exception in Fetching data from database");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{
			try
			{
				DBResourceUtil.closeResource(stmt);
				DBResourceUtil.closeResource(lRst);
			}
			catch (Exception e)
			{
				mLog.fatal("Exception in finally", e);
			}
		}
		return lEnquiryEntity;
	}
	/** 
	 * Loads the pending (work table) record of an enquiry by its request id
	 * @param pConn Connection
	 * @param pEntity Enquiry_Entity
	 * @return Enquiry_Entity
	 * @throws OWException
	 * @throws OWFatalException
	 */ 
	 
	@Override
	public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity) throws OWException,
			OWFatalException
	{
		// Same loading as getAuthViewData, but it reads the pending copy from TB_ENQ_WORK by
		// REQID. It also reads the REQID, STATUS and ACTION columns. Passing true selects the work
		// tables in the helpers.
		Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;
		ResultSet lRst = null;
		Statement stmt = null;
		int lReqId = lEnquiryEntity.getReqID();
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery
			.append("ENQ_ID, ENQUIRY_CODE,  APPLICATIONID, QUERY_TYPE, TRANS_REQ_FLAG, ADDL_TABLES_FLAG, DATE_FORMAT, AMOUNT_FORMAT, MAKERID, MAKERDATE");
		lSqlQuery.append("  , REQID, STATUS, ACTION, SQL_TEXT, NUM_FIELDS, TIME_FORMAT,ENQ_DESC");
		lSqlQuery.append(" ,IS_OPERATION_INITIATED , ENQUIRY_TYPE,IS_FULL_SCREEN");
		lSqlQuery.append(" ,EXPORT_OPTIONS");
		lSqlQuery.append(" ,FOR_OPERATION_ENABLED_PRODUCTS,RECORD_VIEW");
		lSqlQuery.append("  ,REFERENCE_DATA_ENTITY_ID , PAGESIZE");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(this.mWFSchema);
		lSqlQuery.append("TB_ENQ_WORK");
		lSqlQuery.append(" WHERE REQID= ");
		lSqlQuery.append(lReqId);
		if (mLog.isDebugEnabled())
		{
			mLog.debug("getUnAuthViewData Query : " + lSqlQuery.toString());
		}
		try
		{
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			if (lRst.next())
			{
				lEnquiryEntity.setEnquiryId(lRst.getInt("ENQ_ID"));
				lEnquiryEntity.setEnquiryCode(lRst.getString("ENQUIRY_CODE"));
				lEnquiryEntity.setAppId(lRst.getInt("APPLICATIONID"));
				lEnquiryEntity.setSqlType(lRst.getString("QUERY_TYPE"));
				lEnquiryEntity.setHasTransactionRequest(lRst.getString("TRANS_REQ_FLAG"));
				lEnquiryEntity.setHasAdditionalTables(lRst.getString("ADDL_TABLES_FLAG"));
				lEnquiryEntity.setDateFormat(lRst.getString("DATE_FORMAT"));
				lEnquiryEntity.setAmountFormat(lRst.getString("AMOUNT_FORMAT"));
				lEnquiryEntity.setMakerID(lRst.getString("MAKERID"));
				lEnquiryEntity.setMakerDate(lRst.getDate("MAKERDATE"));
				lEnquiryEntity.setReqID(lRst.getInt("REQID"));
				lEnquiryEntity.setStatus(lRst.getString("STATUS"));
				lEnquiryEntity.setAction(lRst.getString("ACTION"));
				lEnquiryEntity.setSqlQuery(lRst.getString("SQL_TEXT"));
				lEnquiryEntity.setNoOfFields(lRst.getInt("NUM_FIELDS"));
				lEnquiryEntity.setTimeFormat(lRst.getString("TIME_FORMAT"));
				lEnquiryEntity.setEnqDesc(lRst.getString("ENQ_DESC"));
				lEnquiryEntity.setForOperationInitiation(lRst
					.getString("IS_OPERATION_INITIATED"));
				lEnquiryEntity.setEnquiryType(lRst.getString("ENQUIRY_TYPE"));
				lEnquiryEntity.setIsFullScreen(lRst.getString("IS_FULL_SCREEN"));
				lEnquiryEntity.setExportOptions(lRst.getString("EXPORT_OPTIONS"));
				lEnquiryEntity.setForOperationEnabledProducts(lRst
					.getString("FOR_OPERATION_ENABLED_PRODUCTS"));
				lEnquiryEntity.setRecordView(lRst.getString("RECORD_VIEW"));
				lEnquiryEntity.setReferenceDataEntityId(lRst.getString("REFERENCE_DATA_ENTITY_ID"));
				lEnquiryEntity.setPageSize(lRst.getInt("PAGESIZE"));
				this.getEnquiryFields(pConn, lEnquiryEntity, true);
				// As in getAuthViewData, a NULL QUERY_TYPE fails here with the generic fatal
				// error.
				if (lEnquiryEntity.getSqlType().equals("Query Builder"))
				{
					this.getDataForIsSQLFalse(pConn, lEnquiryEntity, true);
				}
				this.getLinkedEnquiryFields(pConn, lEnquiryEntity, true);
				this.getExternalURL(pConn, lEnquiryEntity, true);
				this.getProductOperations(pConn, lEnquiryEntity, true);
				if (this.isIndexerApplication(pConn))
				{
				}
			}
			else
			{
				lEnquiryEntity = null;
				mLog.fatal("Record is not available");
				throw new OWException("WF-30014");
			}
		}
		catch (SQLException e)
		{
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException(
				"Exception in fetching data in database");
			owfe.initCause(e);
			throw owfe;
		}
		catch (OWException owe)
		{
			throw owe;
		}
		catch (OWFatalException owe)
		{
			throw owe;
		}
		catch (Exception e)
		{
			mLog.fatal("Exception in getUnAuthViewData", e);
			OWFatalException owfe = new OWFatalException(
				"Exception in Fetching data from database");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{
			try
			{
				DBResourceUtil.closeResource(stmt);
				DBResourceUtil.closeResource(lRst);
			}
			catch (Exception e)
			{
				mLog.fatal("Exception in finally", e);
			}
		}
		return lEnquiryEntity;
	}

	/**
	 * Builds a SQL CASE expression that takes the value from t and, only when t holds NULL, falls
	 * back by FIELD_TYPE. PRODUCT fields use a, or b if a is NULL. DOCUMENT fields use c, or d if
	 * c is NULL. Any other type keeps t's NULL. columnName goes straight into the SQL text, so it
	 * must be a column name the caller controls.
	 */
	private String formQuery(String columnName)
	{
		StringBuffer query = new StringBuffer(" CASE ");
		query.append(" WHEN t." + columnName + " IS NULL ");
		query.append("   THEN   ");
		query.append("    CASE  ");
		query.append(" WHEN t.FIELD_TYPE = 'PRODUCT'  "); // Product Field
		query.append(" THEN  ");
		query.append(" CASE  ");
		query.append(" WHEN a." + columnName + " IS NULL ");
		query.append(" THEN b." + columnName);
		query.append("  ELSE a." + columnName);
		query.append("  END ");
		query.append("   ELSE ");
		query.append(" CASE "); // Document Field
		query.append(" WHEN t.FIELD_TYPE = 'DOCUMENT' ");
		query.append("THEN ");
		query.append(" CASE ");
		query.append(" WHEN c." + columnName + " IS NULL ");
		query.append(" THEN d." + columnName);
		query.append(" ELSE c." + columnName);
		query.append("    END  ");
		query.append("    ELSE t." + columnName);
		query.append("   END ");
		query.append("   END ");
		// Every branch yields a t., a., b., c. or d. column, so the calling SELECT must join under
		// exactly these aliases. The result is aliased back to columnName, so callers read it by
		// the bare column name. Example: formQuery("LABEL") yields a column read as LABEL.
		query.append("    ELSE t." + columnName + "    end  " + columnName + " ");
		return query.toString();
	}

	private String formQueryForNumber(String columnName)
	{
		StringBuffer query = new StringBuffer(" CASE ");
		// Unlike formQuery, a value of 0 in t also counts as unset and falls through to the
		// PRODUCT or DOCUMENT source. This suits numeric columns where 0 is stored instead of
		// NULL.
		query.append(" WHEN t." + columnName + " IS NULL or  t." + columnName + " = 0 ");
		query.append("  THEN   ");
		query.append("    CASE  ");
		query.append(" WHEN t.FIELD_TYPE = 'PRODUCT'  "); // Product Field
		query.append(" THEN  ");
		query.append(" CASE  ");
		query
			.append(" WHEN a." + columnName + " IS NULL or  t." + columnName + " = 0");
		query.append(" THEN b." + columnName);
		query.append("  ELSE a." + columnName);
		query.append("  END ");
		query.append("   ELSE ");
		query.append(" CASE "); // Document Field
		query.append(" WHEN t.FIELD_TYPE = 'DOCUMENT' ");
		query.append("THEN ");
		query.append(" CASE ");
		query
			.append(" WHEN c." + columnName + " IS NULL or  t." + columnName + " = 0");
		query.append(" THEN d." + columnName);
		query.append(" ELSE c." + columnName);
		query.append("    END  ");
		query.append("    ELSE t." + columnName);
		query.append("   END ");
		query.append("   END ");
		query.append("    ELSE t." + columnName + "    end  " + columnName + " ");
		return query.toString();
	}

}
