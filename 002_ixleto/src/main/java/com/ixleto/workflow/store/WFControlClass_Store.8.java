package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFControlClass_Entity;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;

public class WFControlClass_Store extends Base_Store implements IStore {
	private static WFLogger mLog = WFLogger.getInstance(WFControlClass_Store.class.getName());
	
	protected void insertIntoGridRequestTable(Connection pConn, IEntity pEntity,int pReqId)	throws OWException, OWFatalException {

		
			PreparedStatement lPrepareStatement = null;
			WFControlClass_Entity lDFEntity=(WFControlClass_Entity)pEntity;
			
			StringBuffer lStrBuffValue = new StringBuffer();
           lStrBuffValue = new StringBuffer();
           
			String mGridElements = lDFEntity.getLinkedGridElements();
			try {
				lStrBuffValue = new StringBuffer();
				lStrBuffValue.append("DELETE FROM ");
				lStrBuffValue.append(mWFSchema);
				lStrBuffValue.append(" TB_GRID_FIELD_WORK ");
				lStrBuffValue.append(" WHERE REQID=");
				lStrBuffValue.append(pReqId);
				
				lPrepareStatement = pConn.prepareStatement(lStrBuffValue.toString());
				if (mLog.isDebugEnabled()) {
					mLog.debug("Query in insertIntoGridRequestTable :" + lStrBuffValue.toString());
				}
				lPrepareStatement.executeUpdate();
				
				
				
				lStrBuffValue = new StringBuffer();
				lStrBuffValue.append("INSERT INTO ");
				lStrBuffValue.append(mWFSchema);
				lStrBuffValue.append("TB_GRID_FIELD_WORK (REQID,CONTROL_OR_FIELD_ID,FIELD_ID,DB_COLUMN,MASTER_DB_COLUMN,GRID_FIELD_SEQ,ISDEFAULTSEQ,DEFAULTORDER,ORDERSEQ ");
				lStrBuffValue.append(") ");

				lStrBuffValue.append("VALUES( ");

				lStrBuffValue = lStrBuffValue.append("?,?,?,?,?,?,?,?,?");

				lStrBuffValue.append(")");
				lPrepareStatement = pConn.prepareStatement(lStrBuffValue.toString());
				lPrepareStatement.setInt(1, pReqId);
				lPrepareStatement.setInt(2, lDFEntity.getID());
				if(null!=mGridElements)
				{
					// grid elements are separated by '#', the values of one element by ','
					StringTokenizer st = new StringTokenizer(mGridElements,"##");
					String field_id="";
					String fieldName="";
					String dbColumn="";
					String MasterColumn="";
					String IsDefaultSeq="";
					int seq =1;
					
					while (st.hasMoreTokens()) 
					{
						if(null!=st)
					    {

							StringTokenizer stCoreElement = new StringTokenizer(st.nextToken(),",");
							if(null!=stCoreElement)
							{
							field_id = stCoreElement.nextToken();
							fieldName = stCoreElement.nextToken();
							String skipStr = stCoreElement.nextToken();
							skipStr = stCoreElement.nextToken();
							skipStr = stCoreElement.nextToken();
							dbColumn = stCoreElement.nextToken();
							skipStr = stCoreElement.nextToken();
							IsDefaultSeq= stCoreElement.nextToken();
							MasterColumn= stCoreElement.nextToken();
							if (mLog.isDebugEnabled()) {
								mLog.debug(seq +"--> fieldName -->" + fieldName);
								mLog.debug(seq +"--> dbColumn -->" + dbColumn);
							}
							
							lPrepareStatement.setString(3,field_id);
							lPrepareStatement.setString(4,dbColumn);
							lPrepareStatement.setString(5,MasterColumn);
							lPrepareStatement.setInt(6, seq );
							
							// default sequence is given as Y$<seq>$<order>
							StringTokenizer IsDefaultToken = new StringTokenizer(IsDefaultSeq,"$");
							
							if(IsDefaultToken.hasMoreTokens())
							{
							if("Y".equalsIgnoreCase(IsDefaultToken.nextToken()))
							{
								String lSeq=IsDefaultToken.nextToken();
								String lOrder = IsDefaultToken.nextToken();
								lPrepareStatement.setString(7,"Y");
								lPrepareStatement.setString(8,lSeq);
								lPrepareStatement.setString(9,lOrder);
							}
							else
							{
								lPrepareStatement.setString(7,null);
								lPrepareStatement.setString(8,null);
								lPrepareStatement.setString(9,null);
							}
							}
							else
							{
								lPrepareStatement.setString(7,null);
								lPrepareStatement.setString(8,null);
								lPrepareStatement.setString(9,null);
							}
							
						lPrepareStatement.executeUpdate();
							
						    						
							seq++;
							
							}
							else
							{
								if (mLog.isDebugEnabled()) {
									mLog.debug("Data Captured Incorrectly");
								}
							}
					    }
					}
				
				}
				
			
			} 
			
			catch (Exception e) {
				e.printStackTrace();
			}
	}
		

	@Override
	protected void insertIntoAuditTable(Connection pConn, IEntity pEntity, String pAction, String pStatus) throws OWException, OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside insertIntoAuditTable pAction = " + pAction + " :: pStatus = " + pStatus);
		}
		PreparedStatement lPrepareStatement = null;
		int lAuditId = 0;
		WFControlClass_Entity lDFEntity=(WFControlClass_Entity)pEntity;
		try {

			lAuditId = getNextAuditSeqenceId(pConn);

			if (mLog.isDebugEnabled()) {
				mLog.debug("lAuditId = " + lAuditId);
			}

			StringBuffer lStrBuff = new StringBuffer();

			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_CONTROLCLASS_HISTORY (AUDITID,REQID,ID,ID_TYPE,CONTROLCLASS_CODE,CONTROL_TYPE,DATA_SOURCE,SQL_TEXT,CONTROL_HEIGHT,CONTROL_WIDTH,");
			lStrBuff.append("ALIGNMENT,CAPTION_POSITION,LOV_VALUES,LOV_VALUE_DIFFERENT_CAPTION,MULTISELECT_MIN_VALUE,MULTISELECT_MAX_VALUE,");
			lStrBuff.append("LINKTYPE,SELECTIONTYPE,SP_AUTO_RESULT_FLAG,SCREEN_HEIGHT,SCREEN_WIDTH,SCREEN_HEIGHT_WIDTH_UNIT,GRID_MIN_SIZE,GRID_MAX_SIZE,ISINLINE,");
			lStrBuff.append("ENABLE_ADD_DELETE,HIDE_INLINE_HEADERS,ISGRIDFILTER,TEXT_LIBRARY_CODE,ACTION_TYPE,URL,");
			lStrBuff.append("BUTTON_TYPE,BUTTON_CLASS,HYPERLINK_TYPE,SYSTEM_BUTTON_ACTION,WF_ACTION_ATTR,IS_MEMO_REQ,");
			lStrBuff.append("DB_TABLE,MASTER_DB_TABLE,MULTISELECT_VAL_SEPARATOR,");
			lStrBuff.append("UNSELECTED_VALUE,DISPLAY_CAPTION,CURRENCY_FORMAT, CURRENCY_TYPE,AMOUNT_CURRENCY_GROUP_FLAG,SHOW_CURRENCY,MULTILINGUAL_FIELD, ");
			lStrBuff.append(" MAKER_ID,MAKER_DATE,ACTION,STATUS,");	

			lStrBuff.append("SP_SEARCH_PARAM_IDS,");
			

			lStrBuff.append(" AUTHORISER_ID, AUTHORISED_DATE");
			lStrBuff.append(")");
			lStrBuff.append("SELECT  ? ");
			lStrBuff.append(" , ?");
			lStrBuff.append(",ID,ID_TYPE,CONTROLCLASS_CODE,CONTROL_TYPE,DATA_SOURCE,SQL_TEXT,CONTROL_HEIGHT,CONTROL_WIDTH,");
			lStrBuff.append("ALIGNMENT,CAPTION_POSITION,LOV_VALUES,LOV_VALUE_DIFFERENT_CAPTION,MULTISELECT_MIN_VALUE,MULTISELECT_MAX_VALUE,");
			lStrBuff.append("LINKTYPE,SELECTIONTYPE,SP_AUTO_RESULT_FLAG,SCREEN_HEIGHT,SCREEN_WIDTH,SCREEN_HEIGHT_WIDTH_UNIT,GRID_MIN_SIZE,GRID_MAX_SIZE,ISINLINE,");
			lStrBuff.append("ENABLE_ADD_DELETE,HIDE_INLINE_HEADERS,ISGRIDFILTER,TEXT_LIBRARY_CODE,ACTION_TYPE,URL,");
			lStrBuff.append("BUTTON_TYPE,BUTTON_CLASS,HYPERLINK_TYPE,SYSTEM_BUTTON_ACTION,WF_ACTION_ATTR,IS_MEMO_REQ,");
			lStrBuff.append("DB_TABLE,MASTER_DB_TABLE,MULTISELECT_VAL_SEPARATOR,");
			lStrBuff.append("UNSELECTED_VALUE,DISPLAY_CAPTION, CURRENCY_FORMAT, CURRENCY_TYPE,AMOUNT_CURRENCY_GROUP_FLAG,SHOW_CURRENCY,MULTILINGUAL_FIELD,");
			lStrBuff.append(" MAKER_ID,MAKER_DATE,ACTION,STATUS,");	
			lStrBuff.append("SP_SEARCH_PARAM_IDS,");

			lStrBuff.append("?,sysdate");

			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_CONTROLCLASS_WORK WHERE REQID= ?");

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lAuditId);

			lPrepareStatement.setInt(2, lDFEntity.getReqID());

			lPrepareStatement.setString(3, "WFCHECKER");

			lPrepareStatement.setInt(4, lDFEntity.getReqID());

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrBuff.toString());
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in Audit:" + lStrBuff.toString());
			}

			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();
		} catch (OWFatalException e) {
			throw e;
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
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	@Override
	protected void deleteFromRequestTable(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		PreparedStatement lPrepareStatement = null;
		String lTableName = pEntity.getTableName();
		lTableName = lTableName + "_WORK";
		int lReqId = pEntity.getReqID();
		int lRowUpdated = 0;
		
		WFControlClass_Entity lDFEntity=(WFControlClass_Entity)pEntity;
		
		try {

			if("Grid Control".equals(lDFEntity.getControlType()))
					
			{
			
			//delete the grid field request records

			deleteFromRequestTableForGrid(pConn, pEntity);
			}
			
			StringBuffer lStrBuff = new StringBuffer();

			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_CONTROLCLASS_WORK");
			lStrBuff.append(" WHERE REQID=");
			lStrBuff.append(lReqId);

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in delete request:" + lStrBuff.toString());
			}

			lRowUpdated = lPrepareStatement.executeUpdate();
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
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	protected void deleteFromRequestTableForGrid(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		PreparedStatement lPrepareStatement = null;
		String lTableName = pEntity.getTableName();
		lTableName = lTableName + "_WORK";
		int lReqId = pEntity.getReqID();
		int lRowUpdated = 0;
		try {
			StringBuffer lStrBuff = new StringBuffer();
			
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_GRID_FIELD_WORK");
			lStrBuff.append(" WHERE REQID=");
			lStrBuff.append(lReqId);
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in delete request:" + lStrBuff.toString());
			}
			lRowUpdated = lPrepareStatement.executeUpdate();
			if (lRowUpdated == 0) {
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
	 * @param pConn
	 * @param pEntity
	 * @param pWhereClause
	 * @param pOrderByDetails
	 * @return WFCachedRowSet 
	 * @throws OWException
	 * @throws OWFatalException
	 */
		@Override
		public WFCachedRowSet getAuthList(Connection pConn, IEntity pEntity, String pWhereClause, String pOrderByDetails) throws OWException, OWFatalException {

			if (mLog.isDebugEnabled()) {
				mLog.debug("inside getAuthList, pWhereClause: " + pWhereClause + " , pOrderByDetails: " + pOrderByDetails);
			}

			String[] lDisplayFields = pEntity.getDisplayFields();
			String[] lPrimaryFields = pEntity.getPrimaryFields();
			
			if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
				pOrderByDetails = new StringBuilder().append(lDisplayFields[0]).append(" ").append("asc").toString();

				if (mLog.isDebugEnabled()) {
					mLog.debug("pOrderByDetails = " + pOrderByDetails);
				}
			}

			
			String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
			
			ResultSet lRst = null;
			PreparedStatement pStatement = null;
			StringBuffer lSqlQuery = new StringBuffer();

			WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

			lSqlQuery.append("SELECT ");
			lSqlQuery.append(lSelectFields);
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_CONTROLCLASS_MASTER ");
			lSqlQuery.append(" WHERE CONTROLCLASS_CODE NOT IN (SELECT CONTROLCLASS_CODE FROM ");			
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_CONTROLCLASS_WORK WHERE CONTROLCLASS_CODE IS NOT NULL)");
			lSqlQuery.append(" AND UPPER(ID_TYPE ) = 'CC'  ");
			lSqlQuery.append(" AND  ID NOT IN ");
			lSqlQuery.append(" (SELECT ID FROM  TB_CONTROLCLASS_MASTER WHERE CONTROL_TYPE='Button' " +
					"AND BUTTON_TYPE=4 AND MAKER_ID='SYSTEM') ");
			lSqlQuery.append(" AND MAKER_ID! = 'SYSTEM'  ");


			if (pWhereClause != null && pWhereClause.length() > 0) {
				lSqlQuery.append(" AND ");
				lSqlQuery.append(pWhereClause);
			}

			if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
				lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("getAuthList Query:" + lSqlQuery.toString());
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

			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving getAuthList, lCachedRowSet: " + lCachedRowSet);
			}
			return lCachedRowSet;
		}
	

@Override
public WFCachedRowSet getUnAuthList(Connection pConn, IEntity pEntity, String pWhereClause, String pOrderByDetails, boolean pCheckerFlag, String pUserName)
throws OWException, OWFatalException {

	if (mLog.isDebugEnabled()){
		mLog.debug("Inside getUnAuthList, pWhereClause : " + pWhereClause + " , pOrderByDetails: " + pOrderByDetails);
	}

	pEntity.getColumnWidthsReq();
	String[] lPrimaryFields = pEntity.getPrimaryFieldsReq();
	String[] lDisplayFields = pEntity.getDisplayFieldsReq();

	String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
	
	if (mLog.isDebugEnabled()){
		mLog.debug("getUnAuthList lDisplayFields = " + lDisplayFields[0]);
	}
	
	if ( pOrderByDetails == null || pOrderByDetails.length() == 0 ) {
		pOrderByDetails = new StringBuilder().append(lDisplayFields[0]).append(" ").append("asc").toString();
		
		if(mLog.isDebugEnabled()){
			mLog.debug("pOrderByDetails = " + pOrderByDetails);
		}
	}

	ResultSet lRst = null;
	PreparedStatement pStatement = null;
	StringBuffer lSqlQuery = new StringBuffer();

	WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

	lSqlQuery.append("Select ");
	lSqlQuery.append(lSelectFields);
	lSqlQuery.append(" from ");
	lSqlQuery.append(mWFSchema);
	lSqlQuery.append("TB_CONTROLCLASS_WORK");
	lSqlQuery.append(" WHERE ");
	lSqlQuery.append("( STATUS =?");

	if (!pCheckerFlag) {
		lSqlQuery.append(" OR STATUS = ?");
	}

	lSqlQuery.append(" ) ");

	if (pWhereClause != null && pWhereClause.length() > 0) {
		lSqlQuery.append(" AND ");
		lSqlQuery.append(pWhereClause);
	}

	if (pCheckerFlag) {
		lSqlQuery.append("AND MAKER_ID != ?");
	} else {
		lSqlQuery.append("AND MAKER_ID = ?");
	}

	lSqlQuery.append(" AND CONTROLCLASS_CODE IS NOT NULL ");
	lSqlQuery.append(" AND UPPER(ID_TYPE ) = 'CC'  ");
	
	if(pOrderByDetails != null && pOrderByDetails.length()>0) {
	lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
	}

	if (mLog.isDebugEnabled()) {
		mLog.debug("getUnAuthList Query:" + lSqlQuery.toString());
	}

	try {
		pStatement = pConn.prepareStatement(lSqlQuery.toString());

		pStatement.setString(1, "unauth");

		if (!pCheckerFlag) {
			pStatement.setString(2, "rework");
			pStatement.setString(3, pUserName);
		}

		if (pCheckerFlag) {
			pStatement.setString(2, pUserName);
		}

		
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

			if (pStatement != null) {
				pStatement.close();
			}
			if (lRst != null) {
				lRst.close();
			}

		} catch (Exception e) {
			mLog.fatal("Exception in finally", e);

		}

	}

	return lCachedRowSet;
}

}
