package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.Enq_Field_Entity;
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
import java.util.List;
import java.util.Map;

/**
 * Persists enquiry configuration into the *_WORK tables, keyed by REQID. The methods take the
 * caller's connection and never commit or roll back, so transaction control stays with the caller.
 */
public class Enquiry_Store extends Base_Store implements IStore {
	private static WFLogger mLog = WFLogger.getInstance(Enquiry_Store.class.getName());
	
	/**
	 * Maps a field name to its field id. Lookups go through toString(), so values may be any type
	 * whose text is an integer. A value such as "12a" throws NumberFormatException, which the
	 * broad catch turns into OW-99999.
	 */
	private Map fieldMap = new HashMap();

	/**
	 * This method inserts the data into the TB_ENQ_LINKAGES_WORK and
	 * TB_ENQ_FIELD_LINKAGES_WORK tables
	 * 
	 * @param pConn
	 * @param pEntity
	 * @param pAction
	 * @param pStatus
	 * @param deleteFlag
	 * @throws OWException
	 * @throws OWFatalException
	 */
	private void insertIntoLinkEnquiryTables(Connection pConn,
			Enquiry_Entity pEntity, String pAction, String pStatus,
			boolean deleteFlag) throws OWException, OWFatalException {
		Enquiry_Entity lEnquiryEntity = pEntity;
		// One timestamp is taken up front, so every row written in this call shares the same
		// MAKERDATE.
		Timestamp lTransactionTime = getTransactionTime();
		PreparedStatement lPreparedStatement = null;
		// statement for the linked field rows
		PreparedStatement lPreparedLinkedField = null;
		Statement stmt = null;
		ResultSet lRst = null;
		List<Enq_Field_Entity> enqLinkEntity;
		StringBuffer lSql = new StringBuffer();
		try {
			// With deleteFlag set, all existing link and field-link rows for this REQID are
			// removed first. The inserts below then replace them rather than add to them.
			if (deleteFlag) {
				// deleting from TB_ENQ_LINKAGES_WORK
				StringBuffer lStrBuff = new StringBuffer();
				lStrBuff.append("DELETE FROM ");
				lStrBuff.append(mWFSchema);
				lStrBuff.append("TB_ENQ_LINKAGES_WORK WHERE ");
				lStrBuff.append("REQID = ?");
				if (mLog.isDebugEnabled()) {
					mLog.debug("Delete Query(TB_ENQ_LINKAGES_WORK) : " + lStrBuff.toString());
				}
				// deleting from TB_ENQ_FIELD_LINKAGES_WORK
				StringBuffer lSqlLinkedField = new StringBuffer();
				lSqlLinkedField.append("DELETE FROM ");
				lSqlLinkedField.append(mWFSchema);
				lSqlLinkedField.append("TB_ENQ_FIELD_LINKAGES_WORK WHERE ");
				lSqlLinkedField.append("REQID = ?");
				if (mLog.isDebugEnabled()) {
					mLog.debug("Delete Query(TB_ENQ_FIELD_LINKAGES_WORK) : " + lSqlLinkedField.toString());
				}
				lPreparedStatement = pConn.prepareStatement(lStrBuff.toString());
				lPreparedStatement.setInt(1, lEnquiryEntity.getReqID());
				lPreparedStatement.executeUpdate();
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
				lPreparedLinkedField = pConn.prepareStatement(lSqlLinkedField.toString());
				lPreparedLinkedField.setInt(1, lEnquiryEntity.getReqID());
				lPreparedLinkedField.executeUpdate();
				if (lPreparedLinkedField != null) {
					lPreparedLinkedField.close();
				}
			}
			StringBuffer lLinkId = null;
			lSql.append("INSERT INTO "	+ mWFSchema	+ "TB_ENQ_LINKAGES_WORK (REQID,ENQ_ID,ENQ_LINKAGE_ID," +
					"LINKED_ENQ_ID,ENQ_FIELD_ID,DISPLAY_SCREEN,MOUSEOVER_SEARCHSCREEN_FLAG,"+
					"MAKERID,MAKERDATE,STATUS,ACTION,VIEW_MODE)");
			lSql.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?) ");
			StringBuffer lSqlLinkedField = new StringBuffer();
			lSqlLinkedField.append("INSERT INTO "+ mWFSchema + "TB_ENQ_FIELD_LINKAGES_WORK (REQID,ENQ_LINKAGE_ID,SEQ_NO,ENQ_FIELD_ID,LINKED_ENQ_FIELD_ID,MAKERID,MAKERDATE,STATUS,ACTION)");
			lSqlLinkedField.append(" VALUES (?,?,?,?,?,?,?,?,?) ");
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query for TB_ENQ_FIELD_LINKAGES_WORK: "+ lSqlLinkedField.toString());
				mLog.debug("Query for TB_ENQ_LINKAGES_WORK: " + lSql.toString());
				mLog.info("fieldMap ::"+  fieldMap);
			}
			// TB_ENQ_LINKAGES_WORK
			enqLinkEntity = lEnquiryEntity.getEnqLinkList();
			// A null link list inserts nothing. When deleteFlag is set, this still leaves the
			// request with no link rows.
			if (enqLinkEntity != null) {
				for (Enq_Field_Entity fieldEntity : enqLinkEntity) {
					// Each link gets a fresh statement. It is closed after its insert, so the
					// finally block only has the last one left to close.
					lPreparedStatement = pConn.prepareStatement(lSql.toString());
					lLinkId = new StringBuffer();
					lLinkId.append("SELECT ");
					lLinkId.append(mWFSchema);
					// A new ENQ_LINKAGE_ID is drawn from the sequence for every link and stored
					// back on the entity. Child rows use that same id as ENQ_LINKAGE_ID.
					lLinkId.append("SEQ_ENQ_LINKAGE_ID.nextval from dual");
					stmt = pConn.createStatement();
					lRst = stmt.executeQuery(lLinkId.toString());
					// If the sequence query returns no row, the entity keeps whatever link id it
					// already had.
					if (lRst.next()) {
						fieldEntity.setEnqLinkId(lRst.getInt(1));
					}
					DBResourceUtil.closeResource(lRst);
					DBResourceUtil.closeResource(stmt);
					lPreparedStatement.setInt(1, lEnquiryEntity.getReqID());
					lPreparedStatement.setInt(2, lEnquiryEntity.getEnquiryId());
					lPreparedStatement.setInt(3, fieldEntity.getEnqLinkId());
					lPreparedStatement.setInt(4, fieldEntity.getEnqEntity().getEnquiryId());
					if (mLog.isDebugEnabled()) {
						mLog.debug("fieldEntity.getLinkField()="+ fieldEntity.getLinkField());
					}
					int fieldID =0;
					// A link field that is not in fieldMap is written with ENQ_FIELD_ID 0 rather
					// than skipped. That is unlike the linked-field rows below, which are dropped
					// when their name is missing.
					if(fieldMap.containsKey(fieldEntity.getLinkField())){
						fieldID = Integer.valueOf(fieldMap.get(fieldEntity.getLinkField()).toString());
					}
					lPreparedStatement.setInt(5, fieldID);
					lPreparedStatement.setString(6, fieldEntity.getDetailScreen());
					lPreparedStatement.setString(7, fieldEntity.getMouseOrSearchFlag());
					lPreparedStatement.setString(8, lEnquiryEntity.getMakerID());
					lPreparedStatement.setTimestamp(9, lTransactionTime);
					lPreparedStatement.setString(10, lEnquiryEntity.getStatus());
					lPreparedStatement.setString(11, lEnquiryEntity.getAction());
	                lPreparedStatement.setString(12, fieldEntity.getViewMode());
					// TB_ENQ_FIELD_LINKAGES_WORK
					if (fieldEntity.getEnqLinkedFieldList() != null) {
						List<Enq_Field_Entity> list = fieldEntity.getEnqLinkedFieldList();
						if (!list.isEmpty()) {
							for (Enq_Field_Entity enqFieldLinkage : list) {
								// Only linked fields whose name resolves through fieldMap get a
								// row. Unresolved names are silently left out of
								// TB_ENQ_FIELD_LINKAGES_WORK.
								if(fieldMap.containsKey(enqFieldLinkage.getFieldName())){
									// This reassigns fieldID, but parameter 5 of the parent insert
									// was already bound on the line above. The parent row
									// therefore keeps the link field's id.
									fieldID = Integer.valueOf(fieldMap.get(enqFieldLinkage.getFieldName()).toString());
									lPreparedLinkedField = pConn.prepareStatement(lSqlLinkedField.toString());
									lPreparedLinkedField.setInt(1, lEnquiryEntity.getReqID());
									lPreparedLinkedField.setInt(2,fieldEntity.getEnqLinkId());
									lPreparedLinkedField.setInt(3,enqFieldLinkage.getFieldSeqId());
									lPreparedLinkedField.setInt(4, fieldID);
									lPreparedLinkedField.setInt(5, enqFieldLinkage.getFieldId());
									lPreparedLinkedField.setString(6, lEnquiryEntity.getMakerID());
									lPreparedLinkedField.setTimestamp(7, lTransactionTime);
									lPreparedLinkedField.setString(8, lEnquiryEntity.getStatus());
									lPreparedLinkedField.setString(9, lEnquiryEntity.getAction());
									lPreparedLinkedField.executeUpdate();
									DBResourceUtil.closeResource(lPreparedLinkedField);
								}
							}
						}
					}
					// The parent TB_ENQ_LINKAGES_WORK row is executed after its child field rows.
					// Any constraint that requires the parent first would fail here.
					lPreparedStatement.executeUpdate();
					DBResourceUtil.closeResource(lPreparedStatement);
				}
			}
		} catch (SQLException se) {
			// SQL failures map to OW-0043 and anything else maps to OW-99999. The original
			// exception is only logged, not attached as the cause.
			mLog.fatal("SQLException Error in insertIntoLinkEnquiryTables :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			e.printStackTrace();
			mLog.fatal("Error in insertIntoLinkEnquiryTables :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				DBResourceUtil.closeResource(lPreparedStatement);
			} catch (Exception e) {
				mLog.fatal(" insertIntoLinkEnquiryTables ERROR while closing the Statement ", e);
			}
		}
	}
	
	/**
	 * This method inserts the data into the TB_ENQ_REF_ADDLTABLES_WORK table
	 * 
	 * @param pConn
	 * @param pEntity
	 * @param pAction
	 * @param pStatus
	 * @param lAddTableEntity
	 * @param deleteFlag
	 * @throws OWException
	 * @throws OWFatalException
	 */
	@SuppressWarnings("rawtypes")
	private void insertIntoEnquiryRefAdditionalTable(Connection pConn, IEntity pEntity,
			String pAction, String pStatus, HashMap lAddTableEntity, boolean deleteFlag) 
					throws OWException,	OWFatalException {
		Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;
		int enqId = lEnquiryEntity.getEnquiryId();
		int pReqID = lEnquiryEntity.getReqID();
		String makerId = lEnquiryEntity.getMakerID();
		Timestamp lTransactionTime = getTransactionTime();
		String lRefTableName = null;
		PreparedStatement lPreparedStatement = null;
		StringBuffer lSqlProd = new StringBuffer();
		// The status and action come from the pStatus and pAction parameters here. The link
		// inserts take them from the entity instead.
		lSqlProd.append("INSERT INTO " + mWFSchema
				+ "TB_ENQ_REF_ADDLTABLES_WORK(ENQ_ID, REF_TABLE_NAME, " +
						"REQID, STATUS, ACTION, MAKERID, MAKERDATE)");
		lSqlProd.append(" VALUES (?,?,?,?,?,?,?) ");
		if (mLog.isDebugEnabled()) {
			mLog.info("-query --tb_enq_ref_addltables_work-"+ lSqlProd);
		}
		try {
			//deleting from TB_ENQ_REF_ADDLTABLES_WORK
			if (deleteFlag) {
				StringBuffer lStrBuff = new StringBuffer();
				lStrBuff.append("DELETE FROM ");
				lStrBuff.append(mWFSchema);
				lStrBuff.append("TB_ENQ_REF_ADDLTABLES_WORK WHERE ");
				lStrBuff.append("REQID = ?");
				if (mLog.isDebugEnabled()) {
					mLog.debug("Delete Query(TB_ENQ_REF_ADDLTABLES_WORK) : "+ lStrBuff.toString());
				}
				lPreparedStatement = pConn.prepareStatement(lStrBuff.toString());
				lPreparedStatement.setInt(1, pReqID);
				
				lPreparedStatement.executeUpdate();
				DBResourceUtil.closeResource(lPreparedStatement);
			}
			// One row is inserted per key of lAddTableEntity, and the map values are ignored.
			// Every key must be a String or the cast fails. An empty map inserts nothing.
			for (Object objKey : lAddTableEntity.keySet()) {
				lPreparedStatement = pConn.prepareStatement(lSqlProd.toString());
				lRefTableName = (String) objKey;
				lPreparedStatement.setInt(1, enqId);
				lPreparedStatement.setString(2, lRefTableName);
				lPreparedStatement.setInt(3, pReqID);
				lPreparedStatement.setString(4, pStatus);
				lPreparedStatement.setString(5, pAction);
				lPreparedStatement.setString(6, makerId);
				lPreparedStatement.setTimestamp(7, lTransactionTime);
				
				lPreparedStatement.executeUpdate();
				DBResourceUtil.closeResource(lPreparedStatement);
			}			
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in insertIntoEnquiryRefAdditionalTable :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			e.printStackTrace();
			mLog.fatal("Error in insertIntoEnquiryRefAdditionalTable :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				DBResourceUtil.closeResource(lPreparedStatement);
			} catch (Exception e) {
				mLog.fatal("insertIntoEnquiryRefAdditionalTable ERROR while closing the Statement ", e);
			}
		}
	}
	
    /**
     * This method inserts the external URL parameters into 
     * TB_ENQ_URL_PARAM_WORK.
     * @param pConn
     * @param enqEntity
     * @param fieldEntity
     * @param action
     * @param status
     * @throws OWFatalException
     * @throws OWException
     */
    private void insertIntoExtrnURL(Connection pConn, Enquiry_Entity enqEntity
    		, Enq_Field_Entity fieldEntity, String action,String status) throws OWFatalException, OWException{
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering insertIntoExtrnURL");
        }
        StringBuffer sql = null;
        PreparedStatement pStmt = null;
        try{
           // Writes one row per selected external parameter whose name resolves through fieldMap.
           // Null or unknown names are skipped.
           List<Enq_Field_Entity> extParamList = fieldEntity.getExternalSelectedParams();
            if (extParamList != null && !extParamList.isEmpty()){
                int sequenceNo = 1;
                sql = new StringBuffer();
                sql.append("INSERT INTO ");
                sql.append(mWFSchema);
                sql.append("TB_ENQ_URL_PARAM_WORK ");
                sql.append("(ENQ_ID,FIELD_ID,URL_PARAM_FIELD_ID,SEQ_NO,MAKERID,");
                sql.append("MAKERDATE,REQID,STATUS,ACTION) ");
                sql.append("VALUES(?,?,?,?,?,?,?,?,?)");
                
                for (int it = 0; it < extParamList.size(); it++){
                	int currSelectedParamFieldID=0;
                	
                    Enq_Field_Entity extParamFieldEntity = extParamList.get(it);
                    if(extParamFieldEntity.getExternalParameter()!=null && 
                    		fieldMap.containsKey(extParamFieldEntity.getExternalParameter())){
                    	currSelectedParamFieldID = Integer.valueOf(fieldMap.get(extParamFieldEntity.getExternalParameter()).toString());
                    	// The resolved id is written back onto the parameter entity, so the caller
                    	// sees the looked-up id afterwards.
                    	extParamFieldEntity.setFieldId(currSelectedParamFieldID);
                    	pStmt = pConn.prepareStatement(sql.toString());
                    	//inserting into TB_ENQ_URL_PARAM_WORK
                    	pStmt.setInt(1, enqEntity.getEnquiryId());
                    	// FIELD_ID is taken from the parent field entity as it stands. It must
                    	// already be set before this call.
                    	pStmt.setInt(2, fieldEntity.getFieldId());
                    	pStmt.setInt(3, currSelectedParamFieldID);
                    	// sequenceNo advances only for rows actually inserted, so SEQ_NO stays
                    	// gapless. For example, if the second of three parameters is skipped, the
                    	// others get 1 and 2.
                    	pStmt.setInt(4, sequenceNo);
                    	pStmt.setString(5, enqEntity.getMakerID());
                    	// The time is read again for each row instead of once per call. MAKERDATE
                    	// here depends on what getTransactionTime returns on each call.
                    	pStmt.setTimestamp(6, getTransactionTime());
                    	pStmt.setInt(7, enqEntity.getReqID());
                    	pStmt.setString(8, status);
                    	pStmt.setString(9, action);
                       	pStmt.executeUpdate();
                       	DBResourceUtil.closeResource(pStmt);
                    	sequenceNo++;
                    }
                }
            }
        }catch(SQLException sqle){
            mLog.fatal("Exception in insertIntoExtrnURL", sqle);
            // Unlike the other methods, SQL errors here become the non-fatal OWException WF-10002,
            // and other errors become WF-10001. Both keep the original exception as the cause.
            OWException owe = new OWException("WF-10002");
            owe.initCause(sqle);
            throw owe;
        }
        catch(Exception e){
        	mLog.fatal("Exception in insertIntoExtrnURL", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }finally{
            DBResourceUtil.closeResource(pStmt);
        }
    }
}
