/*
 * Keeps data class definitions under a maker-checker workflow across three tables: pending
 * requests in TB_DATACLASS_WORK keyed by REQID, authorized rows in TB_DATACLASS_MASTER keyed by
 * ID, and history copies in TB_DATACLASS_HISTORY. A maker's request reaches the work table through
 * insertIntoRequestTable, doUnAuthSave or doDelete after duplicate checks on the upper-cased data
 * class code. A different user then calls authorize, reject or rework, which read the work row's
 * ACTION, apply it to the master table where needed and copy the work row to history; authorize
 * and reject then delete the work row. Read paths fill a WFDataClass_Entity in place, and a
 * UIStudio module type switches them to a layered product or document type query, while
 * refreshCache rebuilds the shared OW_DATACLASS cache map from parameter, currency and data class
 * rows. No method here commits or rolls back the connection it is given.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.DBTable_Entity;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFDataClass_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.HashCodeUtility;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Relies on inherited members for mWFSchema, getTransactionTime, getSelectFields and the request
 * and audit sequence numbers, and overrides the protected workflow hooks, such as isRequestExist,
 * insertRecord and deleteFromRequestTable, with data class table logic.
 */
public class WFDataClass_Store extends Base_Store implements IStore {

	/**
	 * Logger for this store.
	 */
	private static WFLogger mLog = WFLogger.getInstance(WFDataClass_Store.class.getName());
	
	/**
	 * Empties the OW_DATACLASS map fetched from the cache before rebuilding it, so keys whose rows
	 * have left the database do not carry over into the refreshed map; the clear works on the map
	 * object returned by getMapFromCache.
	 */
	@Override
	public final void refreshCache(Connection pConn) throws OWFatalException {
		if (mLog.isDebugEnabled()) {			
			mLog.debug("Entering refreshCache");
		}
		CacheTableAccessor cacheTableAccessor = new CacheTableAccessor();
		HashMap lHash = cacheTableAccessor.getMapFromCache("OW_DATACLASS");
		// A null map means nothing is cached under OW_DATACLASS yet, so there is nothing to clear
		// and the rebuild goes ahead directly.
		if (lHash != null) {
			lHash.clear();
		}
		buildDataFieldCache(pConn);
		if (mLog.isDebugEnabled()) {			
			mLog.debug("Leaving refreshCache");
		}
		
	}
	
	/**
	 * Fills OW_DATACLASS from three queries run one after another on the same connection, putting
	 * each row into the cache through putRowInCache under the text of its first column. The
	 * queries share the stmt and lRst variables, and the finally block closes the last pair they
	 * hold whether the method returns or throws.
	 */
	public final void buildDataFieldCache(Connection pConn) throws OWFatalException {
		if (mLog.isDebugEnabled()) {			
			mLog.debug("Entering  buildDataFieldCache");
		}
		WFDataClass_Entity lDFEntity = null;
		int lSRCId = 0;
		ResultSet lRst = null;		
		Statement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		// The WHERE clause filters the two tables separately and never relates a parameter column
		// to a data class column, so the result pairs each Amount data class with each KEYWORDS
		// parameter row, and every pair carries the data class ID as its cache key.
		lSqlQuery.append("SELECT D.ID,D.DATACLASS_CODE,P.PARAMETER_NAME,P.PARAMETER_VALUE FROM ");       
		lSqlQuery.append(mWFSchema);		
		lSqlQuery.append("TB_PARAMETER P, ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_DATACLASS_MASTER  D ");
		lSqlQuery.append("WHERE D.DATATYPE ='Amount'  ");
		lSqlQuery.append("AND  P.PARAMETER_NAME='KEYWORDS'");
		if (mLog.isDebugEnabled()) {			
			mLog.debug("buildDataFieldCache Query:" +lSqlQuery.toString());
		}
		try {
			stmt = pConn.createStatement();			
			lRst = stmt.executeQuery(lSqlQuery.toString());
			
			while (lRst.next()) {
				lDFEntity = new WFDataClass_Entity();
				lDFEntity.setID(lRst.getInt(1));				
				lDFEntity.setDataClassCode((lRst.getString(2)));
				lDFEntity.setParamName(lRst.getString(3));				
				lDFEntity.setParamValue((lRst.getString(4)));
				// The key is column 1 read as a string, so a data class with ID 42 is cached under
				// the key "42".
				putRowInCache(lDFEntity, lRst.getString(1));				
			}
			
			StringBuffer lCurrQuery = new StringBuffer();
			// Currency rows are cached with only the country name set on the entity and with the
			// COUNTRY value as key.
			lCurrQuery.append("SELECT COUNTRY, NAME, ISO_NUM_CODE, SWIFT_CODE,SYMBOL,EXPONENT FROM "); 
			lCurrQuery.append(mWFSchema);		
			lCurrQuery.append("TB_CURRENCY_MASTER  C ");
			 
			stmt = pConn.createStatement();			
			lRst = stmt.executeQuery(lCurrQuery.toString());
			
			while (lRst.next()) {
				lDFEntity = new WFDataClass_Entity();
				lDFEntity.setCountryName(lRst.getString(1));
				putRowInCache(lDFEntity, lRst.getString(1));				
			}
			
			StringBuffer lAmtCurQuery = new StringBuffer();
			// Picks Currency data classes whose ID is not named as the CURRENCY_FIELD of any
			// Amount data class; those rows are cached as entities with no fields set, keyed by
			// their ID text.
			lAmtCurQuery.append("SELECT ID,DATACLASS_CODE,CURRENCY_TYPE FROM ");
			lAmtCurQuery.append(mWFSchema);		
			lAmtCurQuery.append("TB_DATACLASS_MASTER ");
			lAmtCurQuery.append("WHERE DATATYPE = 'Currency' AND ID NOT IN ");
			lAmtCurQuery.append("(SELECT CURRENCY_FIELD FROM TB_DATACLASS_MASTER WHERE DATATYPE ='Amount')");
			 
			if (mLog.isDebugEnabled()) {			
				mLog.debug("buildDataFieldCache Amount Currency Query:" +lAmtCurQuery.toString());
			}
			stmt = pConn.createStatement();			
			lRst = stmt.executeQuery(lAmtCurQuery.toString());
			
			while (lRst.next()) {
				lDFEntity = new WFDataClass_Entity();
				if (mLog.isDebugEnabled()) {			
					// Columns 2 and 3 are read here for the debug line alone; with debug off the
					// loop only reads the ID.
					mLog.debug("Currency field id:: "+lRst.getInt(1) + "Currency field name:: "+lRst.getString(2) + "Currency Type:: "+lRst.getString(3));
				}
				putRowInCache(lDFEntity, lRst.getString(1));				
			}
			
		} catch (SQLException e) {			
			// SQLException is caught before the general handler so database errors raise WF-10002
			// while any other failure raises WF-10001, each keeping the original exception as its
			// cause through initCause.
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {			
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}finally {			
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(stmt);
			stmt = null;
			lRst = null;
		}
		if (mLog.isDebugEnabled()) {			
			mLog.debug("Leaving DataField  store buildDataFieldCache");
		}		
	}
	
	/**
	 * Wraps the entity in a CachedObject keyed by pParamName and stores it in the OW_DATACLASS
	 * map. A failure is logged and swallowed rather than thrown, so one unusable row does not stop
	 * the loops in buildDataFieldCache from caching the rows after it.
	 */
	private void putRowInCache(WFDataClass_Entity pData, String pParamName) {		
		try {			
			CachedObject pDFObj = new CachedObject(pData, pParamName, 0);			
			CacheMap.putCache(pDFObj, "OW_DATACLASS", true);
		} catch (Exception e) {			
			mLog.fatal("Error in putRowInCache ", e);					
		}
	}
	
	/**
	 * Returns the SQL for reading one authorized data class. For the UIStudio module type it hands
	 * over to createAuthViewDataUIQuery; otherwise it reads TB_DATACLASS_MASTER with a single ID
	 * placeholder, which bindViewDataParams fills with the id because it is both the first and the
	 * last '?'. The column list includes AUTHORISER_ID and AUTHORISED_DATE, which getAuthViewData
	 * reads on this path alone, and a failed cast or other error is logged and rethrown as
	 * WF-10001.
	 */
	private StringBuffer createAuthViewDataQuery(IEntity pEntity) throws OWException, OWFatalException {
		StringBuffer lSqlQuery = new StringBuffer();
		try {
			
			WFDataClass_Entity lDFEntity = (WFDataClass_Entity) pEntity;
			if("UIStudio".equals(lDFEntity.getModuleType())){
				return createAuthViewDataUIQuery(pEntity);
			}
			lSqlQuery.append("SELECT ");
			lSqlQuery.append("ID, DATACLASS_CODE, ID_TYPE, DATATYPE, DATA_LENGTH, DATA_ENTRY_CASE");
			lSqlQuery.append(", DATE_FORMAT,TIME_FORMAT");
			lSqlQuery.append(", AMOUNT_FORMAT");
			lSqlQuery.append(" ,DECIMAL_POSITION,BUSINESS_DAY_FLAG");
			lSqlQuery.append(" ,DATE_RANGE_VAL_TYPE,DATE_ALLOW_TYPE ");
			lSqlQuery.append(" ,DATE_RANGE_TYPE");
			lSqlQuery.append(" ,DATE_RANGE_FROM_DT ");
			lSqlQuery.append(" ,DATE_RANGE_TO_DT ");
			lSqlQuery.append(" ,DATE_RANGE_FROM_OPT ");
			lSqlQuery.append(" ,DATE_RANGE_FROM_COUNT ");
			lSqlQuery.append(",DATE_RANGE_FROM_PERIOD,DATE_RANGE_TO_OPT ");
			lSqlQuery.append(" ,DATE_RANGE_TO_COUNT ");
			lSqlQuery.append(" ,DATE_RANGE_TO_PERIOD ");
			lSqlQuery.append(",FIELD_MASK_PATTERN,FIELD_PERSIT_TYPE,MAKER_ID,MAKER_DATE,AUTHORISER_ID,AUTHORISED_DATE ");
			
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_DATACLASS_MASTER");
			lSqlQuery.append(" WHERE ID=?");
		} catch (Exception e) {			
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		return lSqlQuery;
	}

	/**
	 * Returns the SQL for one pending request read from TB_DATACLASS_WORK by REQID, with ACTION
	 * selected in place of the authoriser columns. For UIStudio it returns the authorized UI query
	 * instead, which has no ACTION column, so getDataFromRequestTable skips ACTION for that module
	 * type. A failed cast here is not caught and reaches getDataFromRequestTable, whose general
	 * handler turns it into WF-10001.
	 */
	private StringBuffer createUnAuthViewDataQuery(IEntity pEntity) throws OWException, OWFatalException{
		StringBuffer lSqlQuery = new StringBuffer();
		WFDataClass_Entity lDFEntity = (WFDataClass_Entity) pEntity;
		if("UIStudio".equals(lDFEntity.getModuleType())){
			return createAuthViewDataUIQuery(pEntity);
		}
		lSqlQuery.append("SELECT ID, DATACLASS_CODE, ID_TYPE,DATATYPE, DATA_LENGTH, DATA_ENTRY_CASE,DATE_FORMAT,TIME_FORMAT");
		lSqlQuery.append(" ,AMOUNT_FORMAT,DECIMAL_POSITION,BUSINESS_DAY_FLAG");
		lSqlQuery.append(",DATE_RANGE_VAL_TYPE,DATE_ALLOW_TYPE,DATE_RANGE_TYPE,DATE_RANGE_FROM_DT,DATE_RANGE_TO_DT,DATE_RANGE_FROM_OPT,DATE_RANGE_FROM_COUNT,DATE_RANGE_FROM_PERIOD,DATE_RANGE_TO_OPT,DATE_RANGE_TO_COUNT,DATE_RANGE_TO_PERIOD");
		lSqlQuery.append(",FIELD_MASK_PATTERN,FIELD_PERSIT_TYPE,MAKER_ID,MAKER_DATE,ACTION ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_DATACLASS_WORK WHERE REQID= ?");
		
		return lSqlQuery;
	}
	
	/**
	 * Builds the layered read used for UIStudio: the TB_DATACLASS_MASTER row C is outer-joined to
	 * an override row set B, and for OperationUI also to A, and COALESCE takes each column from
	 * the most specific row that has a value. For OperationUI, A holds the product's own settings
	 * and B the parent product's, so the order is product, then parent, then master; otherwise B
	 * is the product or document type row and the order is B then C. Product, document type and
	 * entity ids are written into the text as numbers, while each ID_TYPE comparison and the final
	 * C.ID are placeholders.
	 */
	private StringBuffer createAuthViewDataUIQuery(IEntity pEntity) throws OWFatalException{
		
		StringBuffer lSqlQuery = new StringBuffer();
		StringBuffer lStrDBColumns = null;
		StringBuffer lSbWhereClause = new StringBuffer();
		int lProductId = 0, lDocTypeId = 0;
		int lParentProductId = 0;
		try{
			WFDataClass_Entity lDFEntity = (WFDataClass_Entity) pEntity;
			
			lProductId = lDFEntity.getProductID();
			lDocTypeId = lDFEntity.getDocTypeId();
			lParentProductId = lDFEntity.getParentProductID();
			// This fragment is appended after each inner WHERE, so each use adds one ID_TYPE
			// placeholder; the entity ID is spliced in as a number here, while the outermost C.ID
			// filter stays a placeholder bound to the id.
			lSbWhereClause.append(" AND ID_TYPE = ? AND ID = ").append(lDFEntity.getID());
			
			
			lStrDBColumns = new StringBuffer();
			lStrDBColumns.append("ID,DATACLASS_CODE,ID_TYPE,DATATYPE,DATA_LENGTH,DATA_ENTRY_CASE,DATE_FORMAT,");
			lStrDBColumns.append("TIME_FORMAT,AMOUNT_FORMAT,");
			lStrDBColumns.append("DECIMAL_POSITION,BUSINESS_DAY_FLAG,DATE_RANGE_VAL_TYPE,DATE_ALLOW_TYPE,DATE_RANGE_TYPE,DATE_RANGE_FROM_DT,");
			lStrDBColumns.append("DATE_RANGE_TO_DT,DATE_RANGE_FROM_OPT,DATE_RANGE_FROM_COUNT,DATE_RANGE_FROM_PERIOD,DATE_RANGE_TO_OPT,");
			lStrDBColumns.append("DATE_RANGE_TO_COUNT,DATE_RANGE_TO_PERIOD,FIELD_MASK_PATTERN,FIELD_PERSIT_TYPE,MAKER_ID,MAKER_DATE");
			
			// MAKER_ID and MAKER_DATE come from the most specific override row without COALESCE,
			// so they are null when that override row is absent even though the master row exists.
			if("OperationUI".equals(lDFEntity.getModuleName())){
				lSqlQuery.append("SELECT COALESCE(A.ID,B.ID,C.ID)ID,");
				lSqlQuery.append("COALESCE(A.DATACLASS_CODE,B.DATACLASS_CODE,C.DATACLASS_CODE)DATACLASS_CODE,COALESCE(A.ID_TYPE,B.ID_TYPE,C.ID_TYPE)ID_TYPE,");
				lSqlQuery.append("COALESCE(A.DATATYPE,B.DATATYPE,C.DATATYPE)DATATYPE,COALESCE(A.DATA_LENGTH,B.DATA_LENGTH,C.DATA_LENGTH)DATA_LENGTH,");
				lSqlQuery.append("COALESCE(A.DATA_ENTRY_CASE,B.DATA_ENTRY_CASE,C.DATA_ENTRY_CASE)DATA_ENTRY_CASE,");
				lSqlQuery.append("COALESCE(A.DATE_FORMAT,B.DATE_FORMAT,C.DATE_FORMAT)DATE_FORMAT,COALESCE(A.TIME_FORMAT,B.TIME_FORMAT,C.TIME_FORMAT)TIME_FORMAT,");
				lSqlQuery.append("COALESCE(A.AMOUNT_FORMAT,B.AMOUNT_FORMAT,C.AMOUNT_FORMAT)AMOUNT_FORMAT,");
				lSqlQuery.append("COALESCE(A.DECIMAL_POSITION,B.DECIMAL_POSITION,C.DECIMAL_POSITION)DECIMAL_POSITION,COALESCE(A.BUSINESS_DAY_FLAG,B.BUSINESS_DAY_FLAG,C.BUSINESS_DAY_FLAG)BUSINESS_DAY_FLAG,");
				lSqlQuery.append("COALESCE(A.DATE_RANGE_VAL_TYPE,B.DATE_RANGE_VAL_TYPE,C.DATE_RANGE_VAL_TYPE)DATE_RANGE_VAL_TYPE,COALESCE(A.DATE_ALLOW_TYPE,B.DATE_ALLOW_TYPE,C.DATE_ALLOW_TYPE)DATE_ALLOW_TYPE,");
				lSqlQuery.append("COALESCE(A.DATE_RANGE_TYPE,B.DATE_RANGE_TYPE,C.DATE_RANGE_TYPE)DATE_RANGE_TYPE,COALESCE(A.DATE_RANGE_FROM_DT,B.DATE_RANGE_FROM_DT,C.DATE_RANGE_FROM_DT)DATE_RANGE_FROM_DT,");
				lSqlQuery.append("COALESCE(A.DATE_RANGE_TO_DT,B.DATE_RANGE_TO_DT,C.DATE_RANGE_TO_DT)DATE_RANGE_TO_DT,COALESCE(A.DATE_RANGE_FROM_OPT,B.DATE_RANGE_FROM_OPT,C.DATE_RANGE_FROM_OPT)DATE_RANGE_FROM_OPT,");
				lSqlQuery.append("COALESCE(A.DATE_RANGE_FROM_COUNT,B.DATE_RANGE_FROM_COUNT,C.DATE_RANGE_FROM_COUNT)DATE_RANGE_FROM_COUNT,COALESCE(A.DATE_RANGE_FROM_PERIOD,B.DATE_RANGE_FROM_PERIOD,C.DATE_RANGE_FROM_PERIOD)DATE_RANGE_FROM_PERIOD,");
				lSqlQuery.append("COALESCE(A.DATE_RANGE_TO_OPT,B.DATE_RANGE_TO_OPT,C.DATE_RANGE_TO_OPT)DATE_RANGE_TO_OPT,COALESCE(A.DATE_RANGE_TO_COUNT,B.DATE_RANGE_TO_COUNT,C.DATE_RANGE_TO_COUNT)DATE_RANGE_TO_COUNT,");
				lSqlQuery.append("COALESCE(A.DATE_RANGE_TO_PERIOD,B.DATE_RANGE_TO_PERIOD,C.DATE_RANGE_TO_PERIOD)DATE_RANGE_TO_PERIOD,COALESCE(A.FIELD_MASK_PATTERN,B.FIELD_MASK_PATTERN,C.FIELD_MASK_PATTERN)FIELD_MASK_PATTERN,");
				lSqlQuery.append("COALESCE(A.FIELD_PERSIT_TYPE,B.FIELD_PERSIT_TYPE,C.FIELD_PERSIT_TYPE)FIELD_PERSIT_TYPE,");
				lSqlQuery.append("A.MAKER_ID,A.MAKER_DATE");
			}else{
				lSqlQuery.append("SELECT COALESCE(B.ID,C.ID)ID,");
				lSqlQuery.append("COALESCE(B.DATACLASS_CODE,C.DATACLASS_CODE)DATACLASS_CODE,COALESCE(B.ID_TYPE,C.ID_TYPE)ID_TYPE,");
				lSqlQuery.append("COALESCE(B.DATATYPE,C.DATATYPE)DATATYPE,COALESCE(B.DATA_LENGTH,C.DATA_LENGTH)DATA_LENGTH,");
				lSqlQuery.append("COALESCE(B.DATA_ENTRY_CASE,C.DATA_ENTRY_CASE)DATA_ENTRY_CASE,");
				lSqlQuery.append("COALESCE(B.DATE_FORMAT,C.DATE_FORMAT)DATE_FORMAT,COALESCE(B.TIME_FORMAT,C.TIME_FORMAT)TIME_FORMAT,");
				lSqlQuery.append("COALESCE(B.AMOUNT_FORMAT,C.AMOUNT_FORMAT)AMOUNT_FORMAT,");
				lSqlQuery.append("COALESCE(B.DECIMAL_POSITION,C.DECIMAL_POSITION)DECIMAL_POSITION,COALESCE(B.BUSINESS_DAY_FLAG,C.BUSINESS_DAY_FLAG)BUSINESS_DAY_FLAG,");
				lSqlQuery.append("COALESCE(B.DATE_RANGE_VAL_TYPE,C.DATE_RANGE_VAL_TYPE)DATE_RANGE_VAL_TYPE,COALESCE(B.DATE_ALLOW_TYPE,C.DATE_ALLOW_TYPE)DATE_ALLOW_TYPE,");
				lSqlQuery.append("COALESCE(B.DATE_RANGE_TYPE,C.DATE_RANGE_TYPE)DATE_RANGE_TYPE,COALESCE(B.DATE_RANGE_FROM_DT,C.DATE_RANGE_FROM_DT)DATE_RANGE_FROM_DT,");
				lSqlQuery.append("COALESCE(B.DATE_RANGE_TO_DT,C.DATE_RANGE_TO_DT)DATE_RANGE_TO_DT,COALESCE(B.DATE_RANGE_FROM_OPT,C.DATE_RANGE_FROM_OPT)DATE_RANGE_FROM_OPT,");
				lSqlQuery.append("COALESCE(B.DATE_RANGE_FROM_COUNT,C.DATE_RANGE_FROM_COUNT)DATE_RANGE_FROM_COUNT,COALESCE(B.DATE_RANGE_FROM_PERIOD,C.DATE_RANGE_FROM_PERIOD)DATE_RANGE_FROM_PERIOD,");
				lSqlQuery.append("COALESCE(B.DATE_RANGE_TO_OPT,C.DATE_RANGE_TO_OPT)DATE_RANGE_TO_OPT,COALESCE(B.DATE_RANGE_TO_COUNT,C.DATE_RANGE_TO_COUNT)DATE_RANGE_TO_COUNT,");
				lSqlQuery.append("COALESCE(B.DATE_RANGE_TO_PERIOD,C.DATE_RANGE_TO_PERIOD)DATE_RANGE_TO_PERIOD,COALESCE(B.FIELD_MASK_PATTERN,C.FIELD_MASK_PATTERN)FIELD_MASK_PATTERN,");
				lSqlQuery.append("COALESCE(B.FIELD_PERSIT_TYPE,C.FIELD_PERSIT_TYPE)FIELD_PERSIT_TYPE,");
				lSqlQuery.append("B.MAKER_ID,B.MAKER_DATE");
			}
			lSqlQuery.append(" FROM( ");
			
			
			// Branches are tested in order: a product doc type flag of D wins over the OperationUI
			// module name, which wins over the plain product case. Each override set is the union
			// of pending rows entered by WFMAKER that are not deletions and master override rows
			// whose ID has no pending row, so a pending edit hides the authorized override for the
			// same ID. The D branch gives three ID_TYPE placeholders, four in all with the final
			// C.ID.
			if("D".equals(lDFEntity.getProductDocTypeFlag())){
				lSqlQuery.append(" SELECT * FROM (  SELECT ").append(lStrDBColumns).append(" FROM TB_DOCTYPE_DC_WORK WHERE DOCTYPE_ID = ").append(lDocTypeId).append(lSbWhereClause).append("  AND MAKER_ID = 'WFMAKER'  AND ACTION != 'DELETE' ");
				lSqlQuery.append(" UNION ");
				lSqlQuery.append(" SELECT ").append(lStrDBColumns).append(" FROM TB_DOCTYPE_DC_MASTER WHERE  DOCTYPE_ID =  ").append(lDocTypeId).append(lSbWhereClause).append("  AND  ID NOT IN (SELECT ID FROM TB_DOCTYPE_DC_WORK WHERE DOCTYPE_ID =  ").append(lDocTypeId).append(lSbWhereClause).append(" )");
				lSqlQuery.append(" )) B,TB_DATACLASS_MASTER C ");
			}else if("OperationUI".equals(lDFEntity.getModuleName())){
				// OperationUI builds the same union twice, first for the product as A and then for
				// the parent product as B, giving six ID_TYPE placeholders and seven in total with
				// the final C.ID; bindViewDataParams then sets positions 1 to 6 to the ID_TYPE and
				// position 7 to the id.
				lSqlQuery.append(" SELECT * FROM (  SELECT ").append(lStrDBColumns).append(" FROM TB_PRODUCT_DC_WORK WHERE  PRODUCT_ID=  ").append(lProductId).append(lSbWhereClause).append(" AND MAKER_ID = 'WFMAKER'  AND ACTION != 'DELETE' ");
				lSqlQuery.append(" UNION ");
				lSqlQuery.append(" SELECT ").append(lStrDBColumns).append(" FROM TB_PRODUCT_DC_MASTER WHERE  PRODUCT_ID =  ").append(lProductId).append(lSbWhereClause).append(" AND  ID NOT IN (SELECT ID FROM TB_PRODUCT_DC_WORK WHERE PRODUCT_ID =  ").append(lProductId).append(lSbWhereClause).append(" )");
				lSqlQuery.append(" )) A, (");
				lSqlQuery.append(" SELECT * FROM (  SELECT ").append(lStrDBColumns).append(" FROM TB_PRODUCT_DC_WORK WHERE  PRODUCT_ID=  ").append(lParentProductId).append(lSbWhereClause).append("  AND MAKER_ID = 'WFMAKER'  AND ACTION != 'DELETE' ");
				lSqlQuery.append(" UNION ");
				lSqlQuery.append(" SELECT ").append(lStrDBColumns).append(" FROM TB_PRODUCT_DC_MASTER WHERE  PRODUCT_ID =  ").append(lParentProductId).append(lSbWhereClause).append(" AND  ID NOT IN (SELECT ID FROM TB_PRODUCT_DC_WORK WHERE PRODUCT_ID =  ").append(lParentProductId).append(lSbWhereClause).append(" )");
				lSqlQuery.append(" )) B,TB_DATACLASS_MASTER C ");
			}else{
				// The plain product case mirrors the document type branch against the product
				// tables, again three ID_TYPE placeholders and four in total.
				lSqlQuery.append(" SELECT * FROM (  SELECT ").append(lStrDBColumns).append(" FROM TB_PRODUCT_DC_WORK WHERE PRODUCT_ID = ").append(lProductId).append(lSbWhereClause).append("  AND MAKER_ID = 'WFMAKER'  AND ACTION != 'DELETE' ");
				lSqlQuery.append(" UNION ");
				lSqlQuery.append(" SELECT ").append(lStrDBColumns).append(" FROM TB_PRODUCT_DC_MASTER WHERE  PRODUCT_ID =  ").append(lProductId).append(lSbWhereClause).append("  AND  ID NOT IN (SELECT ID FROM TB_PRODUCT_DC_WORK WHERE PRODUCT_ID =  ").append(lProductId).append(lSbWhereClause).append(" )");
				lSqlQuery.append(" )) B,TB_DATACLASS_MASTER C ");
			}
			
			// The (+) marks are Oracle outer join syntax on the optional side, so C's row for the
			// requested ID comes back even when no override row matches, while an ID with no
			// master row returns no row at all.
			if("OperationUI".equals(lDFEntity.getModuleName())){
				lSqlQuery.append(" WHERE C.ID = A.ID(+) and  C.ID = B.ID(+) AND C.ID = ?");
			}else{
				lSqlQuery.append(" WHERE C.ID = B.ID(+) AND C.ID = ?");
			}
			
		}catch(Exception ex){
			mLog.fatal("Exception createAuthViewDataUIQuery", ex);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(ex);
			throw owfe;
		}
		return lSqlQuery;
	}
	
	/**
	 * Binds the view data query: every placeholder but the last takes the ID_TYPE,
	 * the last one takes the given id.
	 */
	private void bindViewDataParams(PreparedStatement pStmt, String pQuery, WFDataClass_Entity pEntity, int pId) throws SQLException {
		// The placeholders are found by counting '?' characters in the finished SQL text rather
		// than tracked while building, so a literal '?' inside a quoted string would be counted
		// too. For the OperationUI query the count is 7, so the loop fills positions 1 to 6 and
		// the id goes to 7; for the plain master or work query the count is 1, the loop body does
		// not run and the id goes to position 1.
		int lCount = 0;
		for (int i = 0; i < pQuery.length(); i++) {
			if (pQuery.charAt(i) == '?') {
				lCount++;
			}
		}
		for (int i = 1; i < lCount; i++) {
			pStmt.setString(i, pEntity.getID_TYPE());
		}
		pStmt.setInt(lCount, pId);
	}
	
	/**
	 * Returns the data class details stored in TB_DATACLASS_MASTER for the ID held by the entity.
	 * <p>
	 * @param pConn Connection used to query the database.
	 * @param pEntity Entity holding the ID of the record; it is filled with the fetched details.
	 * @return The entity filled with the details of the record.
	 */
	@Override
	public IEntity getAuthViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		// The entity passed in is filled in place and returned, so the caller's object and the
		// result are the same instance, and fields the query does not cover keep whatever values
		// they had.
		if (mLog.isDebugEnabled()) {			
			mLog.debug("Inside getAuthViewData");
		}
		WFDataClass_Entity lDFEntity = (WFDataClass_Entity) pEntity;
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		ResultSet lmRst = null;
		PreparedStatement lmstmt = null;
		StringBuffer sqlQuery = null;
		StringBuffer lSqlQuery = new StringBuffer();
		String lmCurrField = null;
		if (mLog.isDebugEnabled()) {			
			mLog.debug("getAuthViewData Query:" +lSqlQuery.toString());
		}
		try {
			// The id bound is the entity's ID, which lands on the last placeholder: the master ID
			// for the plain query and C.ID for the UIStudio query.
			lSqlQuery = createAuthViewDataQuery(pEntity);	
			stmt = pConn.prepareStatement(lSqlQuery.toString());			
			bindViewDataParams(stmt, lSqlQuery.toString(), lDFEntity, lDFEntity.getID());
			lRst = stmt.executeQuery();			
			// Only the first row is read. No row raises OWException WF-30014, which the catch
			// below passes through unchanged, while other failures, SQLException included, become
			// WF-10001 here rather than WF-10002.
			if (lRst.next()) {
				lDFEntity.setID(lRst.getInt("ID"));
				lDFEntity.setDataClassCode(lRst.getString("DATACLASS_CODE"));
				lDFEntity.setID_TYPE(lRst.getString("ID_TYPE"));
				lDFEntity.setDatatype(lRst.getString("DATATYPE"));
				lDFEntity.setDataLength(lRst.getInt("DATA_LENGTH"));
				lDFEntity.setDataEntryCase(lRst.getString("DATA_ENTRY_CASE"));
				lDFEntity.setDateFormat(lRst.getString("DATE_FORMAT"));
				lDFEntity.setTimeFormat(lRst.getString("TIME_FORMAT"));				
				lDFEntity.setAmountFormat(lRst.getString("AMOUNT_FORMAT"));
				lDFEntity.setMakerID(lRst.getString("MAKER_ID"));
				lDFEntity.setMakerDate(lRst.getDate("MAKER_DATE"));
				// The UIStudio query selects no AUTHORISER_ID or AUTHORISED_DATE, so reading them
				// there would fail; on that path the entity's checker fields keep their previous
				// values.
				if(!"UIStudio".equals(lDFEntity.getModuleType())){
					lDFEntity.setCheckerID(lRst.getString("AUTHORISER_ID"));
					lDFEntity.setCheckerDate(lRst.getDate("AUTHORISED_DATE"));
				}
				
				lDFEntity.setDecimalPosition(lRst.getInt("DECIMAL_POSITION"));	
				lDFEntity.setBusinessDateStatus(lRst.getString("BUSINESS_DAY_FLAG"));
				lDFEntity.setDtRangeValType(lRst.getString("DATE_RANGE_VAL_TYPE"));
				lDFEntity.setDtAllowedDtType(lRst.getString("DATE_ALLOW_TYPE"));
				lDFEntity.setAdvDtRangeType(lRst.getString("DATE_RANGE_TYPE"));
				
				// The range dates are read as text and cut at the first space, so text shaped like
				// 'yyyy-MM-dd hh:mm:ss' keeps 'yyyy-MM-dd', the form updateRecord later parses.
				// Null or blank text stores null; text with no space makes indexOf return -1,
				// substring throws, and the read ends as WF-10001.
				if(lRst.getString("DATE_RANGE_FROM_DT")!=null && lRst.getString("DATE_RANGE_FROM_DT").trim().length()>0)
					lDFEntity.setSimDtFrom(lRst.getString("DATE_RANGE_FROM_DT").substring(0,lRst.getString("DATE_RANGE_FROM_DT").indexOf(" ")));
				else
					lDFEntity.setSimDtFrom(null);
				if(lRst.getString("DATE_RANGE_TO_DT")!=null && lRst.getString("DATE_RANGE_TO_DT").trim().length()>0)
					lDFEntity.setSimDtTo(lRst.getString("DATE_RANGE_TO_DT").substring(0,lRst.getString("DATE_RANGE_TO_DT").indexOf(" ")));
				else
					lDFEntity.setSimDtTo(null);
				
				lDFEntity.setAdvDtFromOpt(lRst.getString("DATE_RANGE_FROM_OPT"));
				lDFEntity.setAdvDtFromCount(lRst.getString("DATE_RANGE_FROM_COUNT"));					
				lDFEntity.setAdvDtFromPeriod(lRst.getString("DATE_RANGE_FROM_PERIOD"));
				lDFEntity.setAdvDtToOpt(lRst.getString("DATE_RANGE_TO_OPT"));
				lDFEntity.setAdvDtToCount(lRst.getString("DATE_RANGE_TO_COUNT"));
				lDFEntity.setAdvDtToPeriod(lRst.getString("DATE_RANGE_TO_PERIOD"));				
				lDFEntity.setMFieldMaskingPattern(lRst.getString("FIELD_MASK_PATTERN"));
				lDFEntity.setMFieldMaskPersistFlag(lRst.getString("FIELD_PERSIT_TYPE"));
			} else {
				mLog.fatal("Record is not available with Field_ID : " + lDFEntity.getID());
				throw new OWException("WF-30014");
			}
			
		} catch (OWException e) {
			throw e;
		}catch (Exception e) {			
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {	
			// The statement is closed before its result set; a close failure is only logged, so it
			// cannot replace the entity returned or the exception already thrown.
			try {
				if (stmt != null) {
					stmt.close();
				}				
				if (lRst != null) {
					lRst.close();
				}
				if (lmstmt != null) {
					lmstmt.close();
				}				
				if (lmRst != null) {
					lmRst.close();
				}
			} catch (Exception e) {				
				mLog.fatal("Exception in finally", e);
			}
		}
		return lDFEntity;
	}
	
	/**
	 * Removes the Self entry from a comma-separated id list: '12,Self,14' loses ',Self' and gives
	 * '12,14', 'Self,12' loses 'Self,' and gives '12', and 'Self' alone gives an empty string.
	 * Input that is null, empty or has no Self also yields an empty string, not the input.
	 */
	private String getSearchParamIds(String pSearchparamIds){
		String result = "";
		if(pSearchparamIds !=null && !pSearchparamIds.equals("") && pSearchparamIds.contains("Self")){
			int index = pSearchparamIds.indexOf("Self");
			if(index > 0)
				result = pSearchparamIds.replace(",Self", "");
			else if(pSearchparamIds.equalsIgnoreCase("Self"))
				result = pSearchparamIds.replace("Self", "");
			else
				result = pSearchparamIds.replace("Self,", "");
		}
		return result;
	}
	
	/**
	 * SearchParamFieldId and SearchParamNames are parallel comma lists, so the j-th id names the
	 * j-th name. Tracing FieldIds '7,Self,3', ids '3,7' and names 'B,A': 7 matches position 1 and
	 * adds 'A,', Self adds 'Self,', 3 matches position 0 and adds 'B,', and the trailing comma is
	 * cut to give 'A,Self,B'.
	 */
	public String getorderedSearchParamNames(StringBuffer FieldIds, StringBuffer SearchParamFieldId, StringBuffer SearchParamNames) {
		StringBuffer ResultSearchParamNames = new StringBuffer();
		String searchParamNames = null;
		try {
			String[] lFieldIds = FieldIds.toString().split(",");
			String[] lSearchParamFieldId = SearchParamFieldId.toString().split(",");
			String[] lSearchParamNames = SearchParamNames.toString().split(",");
			// Names are emitted in the order of the given field ids
			for (int i = 0; i < lFieldIds.length; i++) {
				// The Self test ignores case while the id match is exact; a Self entry in
				// SearchParamFieldId would also match here and add its name after the literal
				// Self.
				if (lFieldIds[i].equalsIgnoreCase("Self")) {
					ResultSearchParamNames.append("Self,");
				}
				for (int j = 0; j < lSearchParamFieldId.length; j++) {
					if (lSearchParamFieldId[j].equals(lFieldIds[i])) {
						ResultSearchParamNames.append(lSearchParamNames[j]);
						ResultSearchParamNames.append(",");
					}
				}
			}
			// When nothing was appended, lastIndexOf returns -1 and substring throws; that case,
			// and a names list shorter than the ids list, are caught below, logged, and the method
			// returns null.
			searchParamNames = ResultSearchParamNames.toString().substring(0, ResultSearchParamNames.toString().lastIndexOf(","));
			if (mLog.isDebugEnabled()) {
				mLog.debug("searchParamNames" + searchParamNames + "FieldIds" + FieldIds);
			}
		} catch (Exception e) {
			mLog.fatal("Exception ", e);
		}
		return searchParamNames;
	}

	/**
	 * Reads the pending request through getDataFromRequestTable, passing OWException and
	 * OWFatalException through unchanged and wrapping anything else as WF-10001; the result is the
	 * same object as pEntity, filled in place.
	 */
	@Override
	public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {			
			mLog.debug("Inside getUnAuthViewData");
		}
		WFDataClass_Entity lDFEntity = (WFDataClass_Entity) pEntity;
		try {
			lDFEntity = (WFDataClass_Entity) getDataFromRequestTable(pConn, pEntity);
		} catch (OWFatalException e) {			
			throw e;
		} catch (OWException e) {			
			throw e;
		} catch (Exception e) {			
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} 
		return lDFEntity;
	}

	/**
	 * Same read as getUnAuthViewData: drafts and submitted requests share the work table and
	 * differ only in STATUS, which this read does not filter on, so the entity's REQID alone picks
	 * the row.
	 */
	@Override
	public IEntity getDraftViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {			
			mLog.debug("Inside getDraftViewData");
		}
		WFDataClass_Entity lLocEntity = (WFDataClass_Entity) pEntity;
		try {
			lLocEntity = (WFDataClass_Entity) getDataFromRequestTable(pConn, pEntity);
		} catch (OWFatalException e) {			
			throw e;
		} catch (OWException e) {			
			throw e;
		} catch (Exception e) {			
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} 
		return lLocEntity;
	}

	/**
	 * Rewrites the editable columns of the work row for the entity's REQID, setting STATUS to
	 * pStatus, ACTION from the entity and MAKER_DATE to getTransactionTime(). The 29 placeholders
	 * are bound in the order the SET list names them with REQID last, so a column added to the SET
	 * list must be bound at its own position and REQID moved to the end.
	 */
	@Override
	public IEntity updateRequest(Connection pConn, IEntity pEntity,	String pStatus) throws OWException, OWFatalException {		
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		String strQuery1 = "";
		WFDataClass_Entity lDFEntity = (WFDataClass_Entity) pEntity;
		int lField_Id = 0;		
		if (mLog.isDebugEnabled()) {			
			mLog.debug("Inside store updateRequest lDFEntity :" + lDFEntity);
			mLog.debug("Inside store updateRequest  Action = " + lDFEntity.getAction());
		}
		try {			
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("UPDATE ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_DATACLASS_WORK SET ");
			lStrBuff.append("ID=?, DATACLASS_CODE=?, ID_TYPE=?, DATATYPE=?, DATA_LENGTH=?");
			lStrBuff.append(",DATE_FORMAT=?, TIME_FORMAT=?");
			lStrBuff.append(",AMOUNT_FORMAT=?,");
			lStrBuff.append(" MAKER_ID=?, MAKER_DATE=?");	
			lStrBuff.append(",DECIMAL_POSITION=? ,STATUS=? ");
			lStrBuff.append(",ACTION=? ");
			lStrBuff.append(",BUSINESS_DAY_FLAG=?,DATA_ENTRY_CASE=?");
			lStrBuff.append(",DATE_RANGE_VAL_TYPE=?,DATE_ALLOW_TYPE=?,DATE_RANGE_TYPE=?,DATE_RANGE_FROM_DT=?,DATE_RANGE_TO_DT=?,DATE_RANGE_FROM_OPT=?");
			lStrBuff.append(",DATE_RANGE_FROM_COUNT=?,DATE_RANGE_FROM_PERIOD=?,DATE_RANGE_TO_OPT=?,DATE_RANGE_TO_COUNT=?,DATE_RANGE_TO_PERIOD=?");
			lStrBuff.append(" ,FIELD_MASK_PATTERN = ?,FIELD_PERSIT_TYPE = ?");
			lStrBuff.append(" WHERE REQID=?");
								
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lDFEntity.getID());
			lPrepareStatement.setString(2, lDFEntity.getDataClassCode());
			lPrepareStatement.setString(3, lDFEntity.getID_TYPE());
			lPrepareStatement.setString(4, lDFEntity.getDatatype());
			lPrepareStatement.setInt(5, lDFEntity.getDataLength());
			lPrepareStatement.setString(6, lDFEntity.getDateFormat());
			lPrepareStatement.setString(7, lDFEntity.getTimeFormat());
			lPrepareStatement.setString(8, lDFEntity.getAmountFormat());
			lPrepareStatement.setString(9, lDFEntity.getMakerID());
			lPrepareStatement.setTimestamp(10,  getTransactionTime());
			lPrepareStatement.setInt(11, lDFEntity.getDecimalPosition());
			lPrepareStatement.setString(12, pStatus);
			lPrepareStatement.setString(13, lDFEntity.getAction());
			lPrepareStatement.setString(14, lDFEntity.getBusinessDateStatus());
			lPrepareStatement.setString(15, lDFEntity.getDataEntryCase());
			lPrepareStatement.setString(16, lDFEntity.getDtRangeValType());
			lPrepareStatement.setString(17, lDFEntity.getDtAllowedDtType());
			lPrepareStatement.setString(18, lDFEntity.getAdvDtRangeType());
			lPrepareStatement.setString(19, lDFEntity.getSimDtFrom());
			lPrepareStatement.setString(20, lDFEntity.getSimDtTo());
			lPrepareStatement.setString(21, lDFEntity.getAdvDtFromOpt());
			lPrepareStatement.setString(22, lDFEntity.getAdvDtFromCount());					
			lPrepareStatement.setString(23, lDFEntity.getAdvDtFromPeriod());
			lPrepareStatement.setString(24, lDFEntity.getAdvDtToOpt());
			lPrepareStatement.setString(25, lDFEntity.getAdvDtToCount());
			lPrepareStatement.setString(26, lDFEntity.getAdvDtToPeriod());
			lPrepareStatement.setString(27, lDFEntity.getMFieldMaskingPattern());
			lPrepareStatement.setString(28, lDFEntity.getMFieldMaskPersistFlag());
			lPrepareStatement.setInt(29, lDFEntity.getReqID());
			if (mLog.isDebugEnabled()) {
				
				mLog.debug("Query in updateRequest" + lStrBuff.toString());
			}
			// doUnAuthSave sets the entity's ACTION just before calling here, so the action
			// written is the resolved new or modify value, not a rework variant.
			lPrepareStatement.executeUpdate();
			if (mLog.isDebugEnabled()) {
				
				mLog.debug("Request ID = " + lDFEntity.getReqID());
			}
			// The statement is closed here and again in the finally block; closing an already
			// closed JDBC statement has no effect.
			lPrepareStatement.close();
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
				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
				
				mLog.fatal("Exception in finally", e);
			}
		}
		return lDFEntity;
	}

	/**
	 * Returns true when another non-draft request exists for the same data class code, compared
	 * case-insensitively by upper-casing both the stored code and the given one. A positive REQID
	 * on the entity is excluded so a request does not block its own resubmission; with REQID 0
	 * nothing is excluded.
	 */
	@Override
	protected boolean isAnyOtherRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;		
		boolean isExist = false;
		WFDataClass_Entity lDFEntity = (WFDataClass_Entity) pEntity;
		// The code is upper-cased before the try, so a null code throws NullPointerException
		// straight to the caller instead of a wrapped WF code.
		String lData_Name = lDFEntity.getDataClassCode();
		lData_Name = lData_Name.toUpperCase();
		int lReqId = lDFEntity.getReqID();
		if (mLog.isDebugEnabled()) {			
			mLog.debug("isRequestExist : ,pEntity = " + pEntity);
		}		
		try {			
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select DATACLASS_CODE from " + mWFSchema + "TB_DATACLASS_WORK");			
			lSqlQuery.append(" where UPPER(DATACLASS_CODE) = ? AND STATUS!=? ");
			if(lReqId > 0)
				lSqlQuery.append(" AND REQID!=").append(lReqId);			
			if (mLog.isDebugEnabled()) {				
				mLog.debug("isRequestExist : SqlQuery :" + lSqlQuery.toString());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lData_Name);
			// The second placeholder takes the literal draft, so rows whose STATUS is exactly
			// draft do not count; those are left to isDraftExist.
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
			// A failure while closing is rethrown as WF-10001; thrown from finally, it replaces
			// any exception the try had already raised.
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {				
				mLog.fatal("isRequestExist ERROR while closing the ResultSet", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);				
				throw owfe;
			}			
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {			
				mLog.fatal("isRequestExist  ERROR while closing the Statement ", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				
				throw owfe;
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("isRequestExist : isExist :" + isExist);
		}
		
		return isExist;
	}

	/**
	 * Like isAnyOtherRequestExist but without excluding the entity's own REQID: any non-draft work
	 * row whose upper-cased code matches counts. doDelete uses it before its delete request
	 * exists, when there is no own row to skip.
	 */
	@Override
	protected boolean isRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;		
		boolean isExist = false;
		WFDataClass_Entity lDFEntity = (WFDataClass_Entity) pEntity;
		String lData_Name = lDFEntity.getDataClassCode();
		lData_Name = lData_Name.toUpperCase();
		int lReqId = lDFEntity.getReqID();
		
		if (mLog.isDebugEnabled()) {			
			mLog.debug("The ReqId" + lReqId);
		}
		if (mLog.isDebugEnabled()) {			
			mLog.debug("lData_Name =" +lData_Name );
		}
		if (mLog.isDebugEnabled()) {			
			mLog.debug("isRequestExist : ,pEntity = " + pEntity);
		}		
		try {			
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select DATACLASS_CODE from " + mWFSchema + "TB_DATACLASS_WORK");			
			lSqlQuery.append(" where UPPER(DATACLASS_CODE) = ? AND STATUS!=?");
		
			
			if (mLog.isDebugEnabled()) {				
				mLog.debug("isRequestExist : SqlQuery :" + lSqlQuery.toString());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lData_Name);
			lPreparedStatement.setString(2, "draft");
		
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {				
				isExist = true;
			}
		} catch (SQLException se) {			
			mLog.fatal("SQLException Error in isRequestExist :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);			
			throw  owfe;
		} catch (Exception e) {			
			mLog.fatal("Error in isRequestExist :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);			
			throw owfe;
		} finally {		
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {				
				mLog.fatal("isRequestExist ERROR while closing the ResultSet", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);				
				throw owfe;
			}			
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {			
				mLog.fatal("isRequestExist  ERROR while closing the Statement ", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				
				throw owfe;
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("isRequestExist : isExist :" + isExist);
		}
		
		return isExist;
		
	}

	/**
	 * Returns true when the same maker already holds a draft for this data class code, skipping
	 * the entity's own request when its REQID is positive.
	 */
	@Override
	protected boolean isDraftExist(Connection pConn, IEntity pEntity) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;		
		boolean isExist = false;
		WFDataClass_Entity lDFEntity = (WFDataClass_Entity) pEntity;
		String lData_Name = lDFEntity.getDataClassCode();
		lData_Name = lData_Name.toUpperCase();
		String lMakerId = lDFEntity.getMakerID();
		int lRequestId = lDFEntity.getReqID();
		mLog.debug("lMakerId:"+lMakerId);
		if (mLog.isDebugEnabled()) {			
			mLog.debug("isDraftExist : ,pEntity = " + pEntity);
		}		
		try {
			// A null maker id is turned into a plain Exception inside the try, so it comes back to
			// the caller as WF-10001.
			if (lData_Name == null  || lMakerId == null) {				
				throw new Exception("MakerId or Field Name  is null");
			}			
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT DATACLASS_CODE "
					+ " FROM " + mWFSchema + "TB_DATACLASS_WORK");			
			lSqlQuery.append(" where UPPER(DATACLASS_CODE) = ?"
					+ " and MAKER_ID = ?" + " and STATUS = '").append("draft").append("' ");
			// The REQID clause and its binding at position 3 are gated on the same test, which
			// keeps the placeholder count and the bound indexes equal.
			if(lRequestId>0){
				lSqlQuery.append(" and REQID != ? ");
			}			
			if (mLog.isDebugEnabled()) {				
				mLog.debug("isDraftExist : SqlQuery :" + lSqlQuery.toString());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lData_Name);
			lPreparedStatement.setString(2, lMakerId);
			if(lRequestId>0){
				lPreparedStatement.setInt(3, lRequestId);
			}			
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {				
				isExist = true;
			}
		} catch (SQLException se) {			
			mLog.fatal("SQLException Error in isDraftExist :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);			
			throw owfe;
		} catch (Exception e) {			
			mLog.fatal("Error in isDraftExist :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);			
			throw owfe;
		} finally {		
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				
				mLog.fatal("isDraftExist ERROR while closing the ResultSet", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				
				throw owfe;
			}			
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				
				mLog.fatal("isDraftExist  ERROR while closing the Statement ", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				
				throw owfe;
			}
		}
		if (mLog.isDebugEnabled()) {			
			mLog.debug("isDraftExist : isExist :" + isExist);
		}
		return isExist;
	}

	/**
	 * Checks TB_DATACLASS_MASTER for an authorized row with the same code, case-insensitively;
	 * doUnAuthSave and authorize use it to stop a new request whose code is already authorized.
	 */
	@Override
	protected boolean isRecordPresent(Connection pConn, IEntity pEntity) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;		
		boolean isExist = false;
		WFDataClass_Entity lDFEntity = (WFDataClass_Entity) pEntity;
		String lData_Name = lDFEntity.getDataClassCode();
		lData_Name = lData_Name.toUpperCase();
		if (mLog.isDebugEnabled()) {			
			mLog.debug("isRecordPresent : ,pEntity = " + pEntity);
		}		
		try {
			
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT DATACLASS_CODE FROM " + mWFSchema + "TB_DATACLASS_MASTER");
			lSqlQuery.append(" WHERE UPPER(DATACLASS_CODE) = ?");
			if (mLog.isDebugEnabled()) {				
				mLog.debug("isRecordPresent : SqlQuery :" + lSqlQuery.toString());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lData_Name);
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {				
				isExist = true;
			}
		} catch (SQLException se) {			
			mLog.fatal("SQLException Error in isRecordPresent :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			
			throw owfe;
		} catch (Exception e) {			
			mLog.fatal("Error in isRecordPresent :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			
			throw owfe;
		} finally {		
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				
				mLog.fatal("isRecordPresent ERROR while closing the ResultSet", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				
				throw owfe;
			}			
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				
				mLog.fatal("isRecordPresent  ERROR while closing the Statement ", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				
				throw owfe;
			}
		}
		if (mLog.isDebugEnabled()) {			
			mLog.debug("isRecordPresent : isExist :" + isExist);
		}
		return isExist;
	}

	/**
	 * Writes a new work row from the entity with the given ACTION and STATUS. A REQID of 0 on the
	 * entity draws a fresh id from getNextRequestSeqenceID, while a non-zero REQID is reused as
	 * given; after the insert succeeds the id is stored back on the entity, where later steps such
	 * as insertIntoAuditTable read it.
	 */
	@Override
	protected void insertIntoRequestTable(Connection pConn, IEntity pEntity, String pAction, String pStatus) throws OWException, OWFatalException {		
		PreparedStatement lPrepareStatement = null;
		PreparedStatement lPrepareStatement1 = null;
		PreparedStatement lPrepareStatement2 = null;
		PreparedStatement lPrepareStatement3 = null;
		Statement stmt = null;
		int lField_Id = 0;
		WFDataClass_Entity lDFEntity = (WFDataClass_Entity) pEntity;
		if (mLog.isDebugEnabled()) {			
			mLog.debug("Data Length in insertintorequesttable  = " + lDFEntity.getDataLength());
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside insertIntoRequestTable , lDFEntity=  " + lDFEntity);
		}
		int 					 lReqId = 0;
		try { 
			
				if (lDFEntity.getReqID() == 0) {
					lReqId = getNextRequestSeqenceID(pConn);					
				} else {
					lReqId = lDFEntity.getReqID();
				}
	
			mLog.debug("lReqId: "+lReqId);
			StringBuffer lStrBuff = new StringBuffer();
			StringBuffer lStrBuffValue = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_DATACLASS_WORK (REQID, ID, DATACLASS_CODE, ID_TYPE, DATATYPE, DATA_LENGTH,DATA_ENTRY_CASE, DATE_FORMAT,");
			
			lStrBuff.append("TIME_FORMAT,AMOUNT_FORMAT, DECIMAL_POSITION,");			
			lStrBuff.append(" BUSINESS_DAY_FLAG,DATE_RANGE_VAL_TYPE,DATE_ALLOW_TYPE,DATE_RANGE_TYPE,DATE_RANGE_FROM_DT,DATE_RANGE_TO_DT,DATE_RANGE_FROM_OPT,DATE_RANGE_FROM_COUNT,");
			lStrBuff.append(" DATE_RANGE_FROM_PERIOD,DATE_RANGE_TO_OPT,DATE_RANGE_TO_COUNT,DATE_RANGE_TO_PERIOD,FIELD_MASK_PATTERN,FIELD_PERSIT_TYPE,MAKER_ID,MAKER_DATE,ACTION,STATUS");
			lStrBuff.append(") ");

			lStrBuff.append("VALUES( ");
			// Twenty-six placeholders, then sysdate for MAKER_DATE, then two more for ACTION and
			// STATUS: 28 bound values, so MAKER_ID is position 26 and pAction 27. MAKER_DATE comes
			// from the database clock here, while updateRequest uses getTransactionTime().
			lStrBuff = lStrBuff.append("?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,sysdate,?,?");
			lStrBuff.append(")");
				
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());	
			lPrepareStatement.setInt(1, lReqId);
			lPrepareStatement.setInt(2, lDFEntity.getID());
			lPrepareStatement.setString(3, lDFEntity.getDataClassCode());
			lPrepareStatement.setString(4, lDFEntity.getID_TYPE());
			lPrepareStatement.setString(5, lDFEntity.getDatatype());
			lPrepareStatement.setInt(6, lDFEntity.getDataLength());
			lPrepareStatement.setString(7, lDFEntity.getDataEntryCase());
			lPrepareStatement.setString(8, lDFEntity.getDateFormat());
			lPrepareStatement.setString(9, lDFEntity.getTimeFormat());
			lPrepareStatement.setString(10, lDFEntity.getAmountFormat());
			lPrepareStatement.setInt(11, lDFEntity.getDecimalPosition());			
			lPrepareStatement.setString(12, lDFEntity.getBusinessDateStatus());
			lPrepareStatement.setString(13, lDFEntity.getDtRangeValType());
			lPrepareStatement.setString(14, lDFEntity.getDtAllowedDtType());
			lPrepareStatement.setString(15, lDFEntity.getAdvDtRangeType());
			lPrepareStatement.setString(16, lDFEntity.getSimDtFrom());
			lPrepareStatement.setString(17, lDFEntity.getSimDtTo());
			lPrepareStatement.setString(18, lDFEntity.getAdvDtFromOpt());
			lPrepareStatement.setString(19, lDFEntity.getAdvDtFromCount());					
			lPrepareStatement.setString(20, lDFEntity.getAdvDtFromPeriod());
			lPrepareStatement.setString(21, lDFEntity.getAdvDtToOpt());
			lPrepareStatement.setString(22, lDFEntity.getAdvDtToCount());
			lPrepareStatement.setString(23, lDFEntity.getAdvDtToPeriod());
			lPrepareStatement.setString(24, lDFEntity.getMFieldMaskingPattern());
			lPrepareStatement.setString(25, lDFEntity.getMFieldMaskPersistFlag());
			lPrepareStatement.setString(26, lDFEntity.getMakerID());
			
			lPrepareStatement.setString(27, pAction);
			lPrepareStatement.setString(28, pStatus);	
			System.out.println("insert query is :"+lStrBuff);
			if (mLog.isDebugEnabled()) {				
				mLog.debug("Query in insertIntoRequestTable" + lStrBuff.toString());
			}
			
			// The bound values are appended to the query text for the debug log only
			lStrBuffValue = lStrBuff;
			
			lStrBuffValue.append(
					"VALUES("+lReqId+","+ 
			lDFEntity.getID()+","+ 
			lDFEntity.getDataClassCode()+","+ 
			"DC"+","+
			lDFEntity.getDatatype()+","+			
			lDFEntity.getDataLength()+","
					);
			lStrBuffValue.append(lDFEntity.getDataEntryCase()+","+
			lDFEntity.getDateFormat()+","+
			lDFEntity.getTimeFormat()+",");
			lStrBuffValue.append(lDFEntity.getAmountFormat()+","+
			lDFEntity.getDecimalPosition()+","+
			lDFEntity.getBusinessDateStatus()+",");
			lStrBuffValue.append(lDFEntity.getDtRangeValType()+","+
			lDFEntity.getDtAllowedDtType()+","+
			lDFEntity.getAdvDtRangeType()+","+
			lDFEntity.getSimDtFrom()+","+
			lDFEntity.getSimDtTo());
			
			lStrBuffValue.append(		
			lDFEntity.getAdvDtFromOpt()+","+
			lDFEntity.getAdvDtFromCount()+","+					
			lDFEntity.getAdvDtFromPeriod()+","+
			lDFEntity.getAdvDtToOpt()+","+
			lDFEntity.getAdvDtToCount()+","+
			lDFEntity.getAdvDtToPeriod()+",");		
			lStrBuffValue.append(lDFEntity.getMFieldMaskingPattern()+","+					
			lDFEntity.getMFieldMaskPersistFlag()+","+
			lDFEntity.getMakerID()+","+
			
			"Maker date-SYSDATE"+","+
			",");

			lStrBuffValue.append(
					pAction+","+
			pStatus);
			
			if (mLog.isDebugEnabled()) {				
				mLog.debug("Query in insertIntoRequestTable" + lStrBuffValue.toString());
			}
			
			// executeUpdate runs before the id is stored on the entity, so a failed insert leaves
			// the entity's REQID as it was.
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();
			lDFEntity.setReqID(lReqId);
		} catch (SQLException e) {
			
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			
			throw owfe;
		} catch (OWException owe) {
			
			throw owe;
		} catch (OWFatalException e) {
			throw e;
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
				if (lPrepareStatement1 != null) {
					lPrepareStatement1.close();
				}
				if (lPrepareStatement2 != null) {
					lPrepareStatement2.close();
				}
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {
				
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	/**
	 * Copies the work row for the entity's REQID into TB_DATACLASS_HISTORY with a fresh AUDITID
	 * from getNextAuditSeqenceId, the entity's checker id as AUTHORISER_ID and the database
	 * sysdate as AUTHORISED_DATE. ACTION and STATUS are copied from the work row, so pAction and
	 * pStatus appear only in the debug log. Because it reads the work row, callers run it before
	 * deleteFromRequestTable; with no work row the INSERT from SELECT adds nothing and raises no
	 * error.
	 */
	@Override
	protected void insertIntoAuditTable(Connection pConn, IEntity pEntity, String pAction, String pStatus) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			
			mLog.debug("Inside insertIntoAuditTable pAction = " + pAction + " :: pStatus = " + pStatus);
		}
		PreparedStatement lPrepareStatement = null;
		int lAuditId = 0;
		WFDataClass_Entity lDFEntity = (WFDataClass_Entity) pEntity;
		try {			
			lAuditId = getNextAuditSeqenceId(pConn);
			if (mLog.isDebugEnabled()) {
				
				mLog.debug("lAuditId = " + lAuditId);
			}			
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_DATACLASS_HISTORY ( AUDITID,REQID, ID, DATACLASS_CODE, ID_TYPE,");
			lStrBuff.append("DATATYPE, DATA_LENGTH, DATA_ENTRY_CASE,DATE_FORMAT,TIME_FORMAT,");
			lStrBuff.append("AMOUNT_FORMAT,DECIMAL_POSITION,BUSINESS_DAY_FLAG");
			lStrBuff.append(",DATE_RANGE_VAL_TYPE,DATE_ALLOW_TYPE,DATE_RANGE_TYPE,DATE_RANGE_FROM_DT,DATE_RANGE_TO_DT,DATE_RANGE_FROM_OPT,DATE_RANGE_FROM_COUNT,DATE_RANGE_FROM_PERIOD,DATE_RANGE_TO_OPT,DATE_RANGE_TO_COUNT,DATE_RANGE_TO_PERIOD");
			lStrBuff.append(",FIELD_MASK_PATTERN,FIELD_PERSIT_TYPE,MAKER_ID,MAKER_DATE,AUTHORISER_ID,AUTHORISED_DATE,ACTION,STATUS" );
			lStrBuff.append(")");
			lStrBuff.append("SELECT  ?"); 
			lStrBuff.append(" , ?");		
			lStrBuff.append(", ID, DATACLASS_CODE, ID_TYPE,");
			lStrBuff.append("DATATYPE, DATA_LENGTH, DATA_ENTRY_CASE,DATE_FORMAT,TIME_FORMAT,");
			lStrBuff.append("AMOUNT_FORMAT,DECIMAL_POSITION,BUSINESS_DAY_FLAG");
			lStrBuff.append(",DATE_RANGE_VAL_TYPE,DATE_ALLOW_TYPE,DATE_RANGE_TYPE,DATE_RANGE_FROM_DT,DATE_RANGE_TO_DT,DATE_RANGE_FROM_OPT,DATE_RANGE_FROM_COUNT,DATE_RANGE_FROM_PERIOD,DATE_RANGE_TO_OPT,DATE_RANGE_TO_COUNT,DATE_RANGE_TO_PERIOD");
			lStrBuff.append(",FIELD_MASK_PATTERN,FIELD_PERSIT_TYPE,MAKER_ID,MAKER_DATE,?,sysdate,ACTION,STATUS");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_DATACLASS_WORK WHERE REQID= ?");			
			if (mLog.isDebugEnabled()) {				
				mLog.debug("Query " + lStrBuff.toString());
			}			
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());			
			if (mLog.isDebugEnabled()) {				
				mLog.debug("Query in Audit:" + lStrBuff.toString());
			}
			// Placeholders are AUDITID, REQID, AUTHORISER_ID and the REQID filter, in that order;
			// REQID is bound twice because it is both copied into history and used to find the
			// work row.
			lPrepareStatement.setInt(1, lAuditId);
			lPrepareStatement.setInt(2, lDFEntity.getReqID());
		
			lPrepareStatement.setString(3, lDFEntity.getCheckerID());
			
			lPrepareStatement.setInt(4, lDFEntity.getReqID());
			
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

	/**
	 * Authorizes a new data class by copying its work row into TB_DATACLASS_MASTER. The entity is
	 * first refreshed from the work table; that call sits outside the try, so its OWException or
	 * OWFatalException reaches the caller unwrapped. The master ID is not the work row's ID but a
	 * value HashCodeUtility computes from the data class code, and it is written back to the
	 * entity once the insert succeeds.
	 */
	@Override
	protected void insertRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		Statement stmt = null;
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		WFDataClass_Entity lDFEntity = (WFDataClass_Entity) pEntity;
		lDFEntity = (WFDataClass_Entity) getDataFromRequestTable(pConn, pEntity);
		int lField_Id = 0;
		if (mLog.isDebugEnabled()) {			
			mLog.debug("Inside store insertRecord");
		}
		
		try {			
			lField_Id = HashCodeUtility.getHashCode(lDFEntity.getDataClassCode());
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_DATACLASS_MASTER ( ID,");
			lStrBuff.append("DATACLASS_CODE,ID_TYPE,DATATYPE,DATA_LENGTH,DATA_ENTRY_CASE,DATE_FORMAT,TIME_FORMAT,");
			lStrBuff.append("AMOUNT_FORMAT,DECIMAL_POSITION,BUSINESS_DAY_FLAG,");
			lStrBuff.append("DATE_RANGE_VAL_TYPE,DATE_ALLOW_TYPE,DATE_RANGE_TYPE,DATE_RANGE_FROM_DT,DATE_RANGE_TO_DT,DATE_RANGE_FROM_OPT,DATE_RANGE_FROM_COUNT,DATE_RANGE_FROM_PERIOD,DATE_RANGE_TO_OPT,DATE_RANGE_TO_COUNT,DATE_RANGE_TO_PERIOD");
			lStrBuff.append(",FIELD_MASK_PATTERN,FIELD_PERSIT_TYPE,MAKER_ID,MAKER_DATE,AUTHORISER_ID,AUTHORISED_DATE");
			lStrBuff.append(")");
			lStrBuff.append("SELECT  ?");
			lStrBuff.append(",DATACLASS_CODE, ID_TYPE,");
			lStrBuff.append("DATATYPE, DATA_LENGTH, DATA_ENTRY_CASE,DATE_FORMAT,TIME_FORMAT,");
			lStrBuff.append("AMOUNT_FORMAT,DECIMAL_POSITION,BUSINESS_DAY_FLAG,");
			lStrBuff.append("DATE_RANGE_VAL_TYPE,DATE_ALLOW_TYPE,DATE_RANGE_TYPE,DATE_RANGE_FROM_DT,DATE_RANGE_TO_DT,DATE_RANGE_FROM_OPT,DATE_RANGE_FROM_COUNT,DATE_RANGE_FROM_PERIOD,DATE_RANGE_TO_OPT,DATE_RANGE_TO_COUNT,DATE_RANGE_TO_PERIOD");
			lStrBuff.append(",FIELD_MASK_PATTERN,FIELD_PERSIT_TYPE,MAKER_ID,MAKER_DATE,?,?");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_DATACLASS_WORK WHERE REQID= ?");			
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			// Placeholders: 1 the computed ID, 2 the checker as AUTHORISER_ID, 3
			// getTransactionTime() as AUTHORISED_DATE, 4 the REQID that picks the work row; the
			// other columns, MAKER_ID and MAKER_DATE included, come straight from the work row.
			lPrepareStatement.setInt(1, lField_Id );
			
			lPrepareStatement.setString(2, lDFEntity.getCheckerID());
			lPrepareStatement.setTimestamp(3,  getTransactionTime());
			
			lPrepareStatement.setInt(4, lDFEntity.getReqID());
			
			if (mLog.isDebugEnabled()) {				
				mLog.debug("Query in insertRecord :" + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
			lDFEntity.setID(lField_Id);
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
				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
			
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	/**
	 * Applies a modify request to TB_DATACLASS_MASTER. The entity is refreshed from its work row
	 * first; that refresh fills the same object and does not touch the checker id, so the id set
	 * by the caller is written as AUTHORISER_ID, with getTransactionTime() as AUTHORISED_DATE.
	 */
	@Override
	protected void updateRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		WFDataClass_Entity lDFEntity = (WFDataClass_Entity) pEntity;
		int lField_Id = 0;		
		if (mLog.isDebugEnabled()) {			
			mLog.debug("Inside store updateRecord");
		}		
		try {
			lDFEntity = (WFDataClass_Entity) getDataFromRequestTable(pConn, pEntity);
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("UPDATE ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_DATACLASS_MASTER SET ");
			lStrBuff.append(" DATACLASS_CODE = ?");
			lStrBuff.append(", ID_TYPE  = ?");			
			lStrBuff.append(", DATATYPE  = ?");
			lStrBuff.append(", DATA_LENGTH  = ?");
			lStrBuff.append(", DATA_ENTRY_CASE  = ?");
			lStrBuff.append(", DATE_FORMAT  = ?");
			lStrBuff.append(", TIME_FORMAT  = ?");
			lStrBuff.append(", AMOUNT_FORMAT  = ?");			
			lStrBuff.append(", DECIMAL_POSITION  = ?");
			lStrBuff.append(", BUSINESS_DAY_FLAG  = ?");
			lStrBuff.append(" ,DATE_RANGE_VAL_TYPE =?");
			lStrBuff.append(" ,DATE_ALLOW_TYPE  = ?");
			lStrBuff.append(" ,DATE_RANGE_TYPE  = ?");
			lStrBuff.append(" ,DATE_RANGE_FROM_DT  = ?");
			lStrBuff.append(" ,DATE_RANGE_TO_DT  = ?");
			lStrBuff.append(" ,DATE_RANGE_FROM_OPT  = ?");
			lStrBuff.append(" ,DATE_RANGE_FROM_COUNT  = ?");					
			lStrBuff.append(" ,DATE_RANGE_FROM_PERIOD  = ?");
			lStrBuff.append(" ,DATE_RANGE_TO_OPT  = ?");
			lStrBuff.append(" ,DATE_RANGE_TO_COUNT  = ?");
			lStrBuff.append(" ,DATE_RANGE_TO_PERIOD  = ?");
			lStrBuff.append(" ,FIELD_MASK_PATTERN =?");
			lStrBuff.append(" ,FIELD_PERSIT_TYPE =?");
			lStrBuff.append(", MAKER_ID  = ?");
			lStrBuff.append(", MAKER_DATE  = ?");
			lStrBuff.append(", AUTHORISER_ID  = ?");
			lStrBuff.append(", AUTHORISED_DATE = ?");
			
						
			lStrBuff.append(" WHERE ID = ?");


			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, lDFEntity.getDataClassCode());
			lPrepareStatement.setString(2, lDFEntity.getID_TYPE());
			lPrepareStatement.setString(3, lDFEntity.getDatatype());
			lPrepareStatement.setInt(4, lDFEntity.getDataLength());
			lPrepareStatement.setString(5, lDFEntity.getDataEntryCase());
			lPrepareStatement.setString(6, lDFEntity.getDateFormat());
			lPrepareStatement.setString(7, lDFEntity.getTimeFormat());
			lPrepareStatement.setString(8, lDFEntity.getAmountFormat());
			lPrepareStatement.setInt(9, lDFEntity.getDecimalPosition());
			lPrepareStatement.setString(10, lDFEntity.getBusinessDateStatus());
			lPrepareStatement.setString(11, lDFEntity.getDtRangeValType());
			lPrepareStatement.setString(12, lDFEntity.getDtAllowedDtType());
			lPrepareStatement.setString(13, lDFEntity.getAdvDtRangeType());
			// Convert the stored date to the dd-MMM-yyyy format used by the master table
			if(lDFEntity.getSimDtFrom()!=null && lDFEntity.getSimDtFrom().trim().length()>0)
			{	
				// SimDtFrom holds yyyy-MM-dd text as cut by getDataFromRequestTable; the MMM month
				// abbreviation in the output follows the JVM default locale, and text that does
				// not parse raises ParseException, which ends the update as WF-10001.
				DateFormat currentFormat = new SimpleDateFormat("yyyy-MM-dd");
			    DateFormat requiredFormat = new SimpleDateFormat("dd-MMM-yyyy");
			    Date date = currentFormat.parse(lDFEntity.getSimDtFrom());
			    lPrepareStatement.setString(14, requiredFormat.format(date));
			}
			else
				lPrepareStatement.setString(14, null);
			// Convert the stored date to the dd-MMM-yyyy format used by the master table
			if(lDFEntity.getSimDtTo()!=null && lDFEntity.getSimDtTo().trim().length()>0)
			{	
				// Same conversion for the end of the range; a blank or null value is bound as SQL
				// null rather than parsed.
				DateFormat currentFormat = new SimpleDateFormat("yyyy-MM-dd");
			    DateFormat requiredFormat = new SimpleDateFormat("dd-MMM-yyyy");
			    Date date = currentFormat.parse(lDFEntity.getSimDtTo());
				lPrepareStatement.setString(15, requiredFormat.format(date));	
			}
			else
				lPrepareStatement.setString(15, null);
		
			
			lPrepareStatement.setString(16, lDFEntity.getAdvDtFromOpt());
			if(mLog.isDebugEnabled())
				mLog.debug("lDFEntity.getAdvDtFromOpt() :" + lDFEntity.getAdvDtFromOpt());
			lPrepareStatement.setString(17, lDFEntity.getAdvDtFromCount());
			if(mLog.isDebugEnabled())
				mLog.debug("lDFEntity.getAdvDtFromCount() :" + lDFEntity.getAdvDtFromCount());
			lPrepareStatement.setString(18, lDFEntity.getAdvDtFromPeriod());
			if(mLog.isDebugEnabled())
				mLog.debug("lDFEntity.getAdvDtFromPeriod() :" + lDFEntity.getAdvDtFromPeriod());
			lPrepareStatement.setString(19, lDFEntity.getAdvDtToOpt());
			if(mLog.isDebugEnabled())
				mLog.debug("lDFEntity.getAdvDtToOpt() :" + lDFEntity.getAdvDtToOpt());
			lPrepareStatement.setString(20, lDFEntity.getAdvDtToCount());
			if(mLog.isDebugEnabled())
				mLog.debug("lDFEntity.getAdvDtToCount() :" + lDFEntity.getAdvDtToCount());
			lPrepareStatement.setString(21, lDFEntity.getAdvDtToPeriod());
			if(mLog.isDebugEnabled())
				mLog.debug("lDFEntity.getAdvDtToPeriod() :" + lDFEntity.getAdvDtToPeriod());
			lPrepareStatement.setString(22, lDFEntity.getMFieldMaskingPattern());
			lPrepareStatement.setString(23, lDFEntity.getMFieldMaskPersistFlag());
			
			lPrepareStatement.setString(24, lDFEntity.getMakerID());
			// MAKER_ID and MAKER_DATE are the pending request's values, so the master row records
			// who entered the change and when, next to the checker and the authorisation time.
			lPrepareStatement.setDate(25, lDFEntity.getMakerDate());
			lPrepareStatement.setString(26, lDFEntity.getCheckerID());
			lPrepareStatement.setTimestamp(27,  getTransactionTime());
			// The WHERE takes the ID read from the work row, so the modify request must carry the
			// master row's ID; when no master row has that ID the update changes nothing and
			// raises no error.
			lPrepareStatement.setInt(28, lDFEntity.getID());			
			if (mLog.isDebugEnabled()) {				
				mLog.debug("Query in updateRecord" + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
			
		} catch(OWFatalException e){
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

	/**
	 * Resubmits an existing request. In order: the caller must be its maker, ignoring case; no
	 * other non-draft request for the code may exist; the same maker may hold no other draft of
	 * it; and a new request's code must not already be authorized. Because the maker lookup reads
	 * the work row, a REQID with no work row fails first with WF-30014.
	 */
	@Override
	public IEntity doUnAuthSave(Connection pConn, IEntity pEntity, String pStatus, String pUserName) throws OWException, OWFatalException {		
		String lAction = "";
		if (mLog.isDebugEnabled()) {			
			mLog.debug("Inside doUnAuthSave");
		}
		try {
			if (!isMaker(pConn, pEntity, pUserName)) {				
				mLog.fatal("User was not used as the maker");
				throw new OWException("WF-20005");
			}			
			if (isAnyOtherRequestExist(pConn, pEntity)) {				
				mLog.fatal("Request already exists");
				throw new OWException("WF-20001");
			}			
			if (isDraftExist(pConn, pEntity)) {				
				mLog.fatal("Draft Request already exists");
				throw new OWException("WF-20004");
			}			
			// rework stores new_rework or modify_rework; mapping them back here makes the
			// resubmitted request carry the plain action that authorize acts on.
			lAction = getRequestAction(pConn, pEntity);			
			if (lAction.equals("new_rework")) {
				lAction = "new";
			} else if (lAction.equals("modify_rework")) {
				lAction = "modify";
			}			
			// The master table is consulted for new requests alone; a modify request is checked
			// against the work table only.
			if (lAction.equals("new") && isRecordPresent(pConn, pEntity)) {				
				mLog.fatal("Record already exists");
				throw new OWException("WF-20002");
			}
			pEntity.setAction(lAction);
			updateRequest(pConn, pEntity, pStatus);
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
		return pEntity;
	}

	
	/**
	 * Reads the ACTION of the work row for the entity's REQID, spliced into the SQL as a number. A
	 * missing row raises WF-30014, passed through unchanged; a SQLException becomes WF-10002 and
	 * other failures WF-10001.
	 */
	private String getRequestAction(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {		
		if (mLog.isDebugEnabled()) {			
			mLog.debug("Inside getRequestAction");
		}
		ResultSet lRst = null;
		Statement stmt = null;
		String lAction = "";
		String lTableName = pEntity.getTableName();
		lTableName = lTableName + "_WORK";
		int lReqID = pEntity.getReqID();
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append(" ACTION ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_DATACLASS_WORK");
		lSqlQuery.append(" WHERE REQID=");
		lSqlQuery.append(lReqID);
		if (mLog.isDebugEnabled()) {			
			mLog.debug("getRequestAction Query:" +lSqlQuery.toString());
		}
		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			
			if (lRst.next()) {
				lAction = lRst.getString(1);
			} else {
				mLog.fatal("Record is not available with REQID:" + lReqID);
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
	 * Reads the data field work row for the entity's REQID from TB_DATAFIELD_WORK and, for a TYPE
	 * of Search Picklist in any case, returns its search parameter id list with Self replaced by
	 * lField_Id; any other type returns a single space. The entity is first reloaded from
	 * TB_DATACLASS_WORK, so a missing row there raises WF-30014 before the data field query runs.
	 */
	private String getSearchParameterIdForSelf(Connection pConn, IEntity pEntity, int lField_Id) throws OWException, OWFatalException {		
		if (mLog.isDebugEnabled()) {			
			mLog.debug("Inside getSearchParameterIdSelf");
		}
		WFDataClass_Entity lDFEntity = (WFDataClass_Entity) pEntity;
		lDFEntity = (WFDataClass_Entity) getDataFromRequestTable(pConn, pEntity);
		String Searchfieldids = "" ;
		ResultSet lRst = null;
		Statement stmt = null;
		String SearchParamIDS = "";
		String Type = "";
		String lRowData = "";
		String Fieldid = "";
		String FieldSearchParamIDS = "";
		String lTableName = pEntity.getTableName();
		lTableName = lTableName + "_WORK";
		int lReqID = pEntity.getReqID();
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append("TYPE,SP_SEARCH_PARAM_IDS ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_DATAFIELD_WORK");
		lSqlQuery.append(" WHERE REQID=");
		lSqlQuery.append(lReqID);
	if (mLog.isDebugEnabled()) {			
			mLog.debug("getSearchParameterIdForSelf Query:" +lSqlQuery.toString());
		}
		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			
			if (lRst.next()) {
				SearchParamIDS = lRst.getString(2);
				Type = lRst.getString(1);
				if(Type.equalsIgnoreCase("Search Picklist")){
					
					mLog.debug("Search Picklist" + SearchParamIDS);
					// Replace the "Self" placeholder with the given field id
					StringTokenizer lStrRowData = new StringTokenizer(SearchParamIDS);
					// Only the first whitespace-delimited token of the list is used. With
					// lField_Id 40, '12,Self,9' splits into three entries, Self becomes '40', and
					// the entries are rejoined as '12,40,9' with no trailing comma. A null TYPE, a
					// null list or an empty list throws and is reported as WF-10001.
					String[] Cols = lStrRowData.nextToken().split(",");
					for(int i= 0 ; i<Cols.length;i++){
					if(Cols[i].equalsIgnoreCase("Self")){
						Cols[i] = Integer.toString(lField_Id);
					}
					lRowData += Cols[i];
					if(i<Cols.length-1){
						lRowData+=",";
					}
					}
					mLog.debug("lRowData :" +lRowData);
				}else{
					mLog.debug("Search Picklist" + SearchParamIDS);
					lRowData = " ";
				}
			} else {
				mLog.fatal("Record is not available with REQID:" + lReqID);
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
		return lRowData;
	}

	/**
	 * Deletes a pending request by REQID. A pUserType of maker, in any case, adds MAKER_ID =
	 * pUserName, so makers remove their own requests alone, while other user types delete by REQID
	 * alone; a null pUserType ends as WF-10001.
	 */
	@Override
	public void doUnAuthDelete(Connection pConn, IEntity pEntity, String pStatus, String pUserType, String pUserName) throws OWException,
	OWFatalException {		
		PreparedStatement pStatement = null;
		int lReqId = pEntity.getReqID();
		int lRowUpdated = 0;		
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store doUnAuthDelete");
		}		
		try {			
			StringBuffer lStrBuff = new StringBuffer();	

			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);	
			lStrBuff.append("TB_DATACLASS_WORK");
			lStrBuff.append(" WHERE REQID=?");
			if(pUserType.equalsIgnoreCase("maker")){
				lStrBuff.append(" AND MAKER_ID=?");
			}
			
			pStatement = pConn.prepareStatement(lStrBuff.toString());
			pStatement.setInt(1, lReqId);
			if(pUserType.equalsIgnoreCase("maker")){
				pStatement.setString(2, pUserName);
			}
			lRowUpdated = pStatement.executeUpdate();
			if (mLog.isDebugEnabled()) {				
				mLog.debug("Query in doDelete" + lStrBuff.toString());
			}
			// When exactly one row was not deleted, getMaker decides the error: with no row left
			// for that REQID it raises WF-30014 itself, and when the row exists but belongs to
			// another maker the code falls through to WF-20013.
			if (lRowUpdated != 1) {				
				mLog.fatal("No row deleted");
				getMaker(pConn,pEntity);
				OWException owe = new OWException("WF-20013");
				throw owe;
			}
		} catch (SQLException e) {
			
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			
			throw owfe;
		} catch(OWFatalException e){
			throw e;
		} catch (OWException owe) {
			
			throw owe;
		} catch (Exception e) {			
			mLog.fatal("Exception in deleting data From database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			
			throw owfe;
		} finally {
			
			try {
				if (pStatement != null) {
					pStatement.close();
				}
			} catch (Exception e) {
				
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	/**
	 * Carries out an authorized delete: reads the ID from the work row of the entity's REQID and
	 * deletes the master row with that ID, both values spliced into the SQL as numbers. When the
	 * work row is absent the ID stays 0 and the delete targets ID 0.
	 */
	@Override
	protected void deleteRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		int lFieldID = 0;
		int lReqID = pEntity.getReqID();
		if (mLog.isDebugEnabled()) {			
			mLog.debug("Inside store deleteRecord");
		}
		try {
		
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");		
			lSqlQuery.append("ID ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_DATACLASS_WORK");
			lSqlQuery.append(" WHERE REQID= ");
			lSqlQuery.append(lReqID);
			lPrepareStatement = pConn
			.prepareStatement(lSqlQuery.toString());
			lRst = lPrepareStatement.executeQuery();

			if (lRst.next()) {
				lFieldID = lRst.getInt(1);
			}

			StringBuffer lStrBuff = new StringBuffer();

			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_DATACLASS_MASTER WHERE ID=");
			lStrBuff.append(lFieldID);

			// The second statement is prepared into the same variable, which the finally block
			// then closes.
			lPrepareStatement = pConn
			.prepareStatement(lStrBuff.toString());
			
			if (mLog.isDebugEnabled()) {				
				mLog.debug("Query in deleteRecord" + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
			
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
	 * Fills the entity in place from its pending row and returns it. ACTION is read outside
	 * UIStudio alone, because the UIStudio branch of createUnAuthViewDataQuery returns the
	 * authorized UI query, which selects no ACTION column; a missing row raises WF-30014.
	 */
	@Override
	protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		WFDataClass_Entity lDFEntity = (WFDataClass_Entity) pEntity;
		PreparedStatement lmstmt = null;
		ResultSet lmRst = null;
		StringBuffer sqlQuery = null;
		StringBuffer lSqlQuery = new StringBuffer();
		if (mLog.isDebugEnabled()) {			
			mLog.debug("Inside store getDataFromRequestTable");
		}		
		try {		
			lSqlQuery = createUnAuthViewDataQuery(pEntity); 
			
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			// For UIStudio the last placeholder is the UI query's C.ID, so the entity's ID is
			// bound; the work query's single placeholder is REQID, so other module types bind the
			// request id.
			if("UIStudio".equals(lDFEntity.getModuleType())){
				bindViewDataParams(lPrepareStatement, lSqlQuery.toString(), lDFEntity, lDFEntity.getID());
			}else{
				bindViewDataParams(lPrepareStatement, lSqlQuery.toString(), lDFEntity, lDFEntity.getReqID());
			}
			
			if (mLog.isDebugEnabled()) {
				
				mLog.debug("Query Inside store getDataFromRequestTable :" + lSqlQuery.toString());
			}			
			lRst = lPrepareStatement.executeQuery();			
			if (lRst.next()) {				
				lDFEntity.setID(lRst.getInt("ID"));		
				lDFEntity.setDataClassCode(lRst.getString("DATACLASS_CODE"));
				lDFEntity.setID_TYPE(lRst.getString("ID_TYPE"));
				lDFEntity.setDatatype(lRst.getString("DATATYPE"));
				lDFEntity.setDataLength(lRst.getInt("DATA_LENGTH"));
				lDFEntity.setDataEntryCase(lRst.getString("DATA_ENTRY_CASE"));
				lDFEntity.setDateFormat(lRst.getString("DATE_FORMAT"));
				lDFEntity.setTimeFormat(lRst.getString("TIME_FORMAT"));
				
				lDFEntity.setDecimalPosition(lRst.getInt("DECIMAL_POSITION"));			
				lDFEntity.setBusinessDateStatus(lRst.getString("BUSINESS_DAY_FLAG"));
				lDFEntity.setDtRangeValType(lRst.getString("DATE_RANGE_VAL_TYPE"));
				lDFEntity.setDtAllowedDtType(lRst.getString("DATE_ALLOW_TYPE"));
				lDFEntity.setAdvDtRangeType(lRst.getString("DATE_RANGE_TYPE"));
				
				// Same cut at the first space as in getAuthViewData, giving the yyyy-MM-dd text
				// that updateRecord reparses before writing to the master.
				if(lRst.getString("DATE_RANGE_FROM_DT")!=null && lRst.getString("DATE_RANGE_FROM_DT").trim().length()>0)
					lDFEntity.setSimDtFrom(lRst.getString("DATE_RANGE_FROM_DT").substring(0,lRst.getString("DATE_RANGE_FROM_DT").indexOf(" ")));
				else
					lDFEntity.setSimDtFrom(null);
				
				if(lRst.getString("DATE_RANGE_TO_DT")!=null && lRst.getString("DATE_RANGE_TO_DT").trim().length()>0)
					lDFEntity.setSimDtTo(lRst.getString("DATE_RANGE_TO_DT").substring(0,lRst.getString("DATE_RANGE_TO_DT").indexOf(" ")));
				else
					lDFEntity.setSimDtTo(null);
				
				
				lDFEntity.setAdvDtFromOpt(lRst.getString("DATE_RANGE_FROM_OPT"));
				lDFEntity.setAdvDtFromCount(lRst.getString("DATE_RANGE_FROM_COUNT"));					
				lDFEntity.setAdvDtFromPeriod(lRst.getString("DATE_RANGE_FROM_PERIOD"));
				lDFEntity.setAdvDtToOpt(lRst.getString("DATE_RANGE_TO_OPT"));
				lDFEntity.setAdvDtToCount(lRst.getString("DATE_RANGE_TO_COUNT"));
				lDFEntity.setAdvDtToPeriod(lRst.getString("DATE_RANGE_TO_PERIOD"));		
				lDFEntity.setMFieldMaskingPattern(lRst.getString("FIELD_MASK_PATTERN"));
				lDFEntity.setMFieldMaskPersistFlag(lRst.getString("FIELD_PERSIT_TYPE"));
				lDFEntity.setAmountFormat(lRst.getString("AMOUNT_FORMAT"));
				lDFEntity.setMakerID(lRst.getString("MAKER_ID"));
				lDFEntity.setMakerDate(lRst.getDate("MAKER_DATE"));
				if(!"UIStudio".equals(lDFEntity.getModuleType())){
					lDFEntity.setAction(lRst.getString("ACTION"));	
				}
				
			} else {
				mLog.fatal("Row is not available with reqid: " + lDFEntity.getReqID());
				throw new OWException("WF-30014");
			}
			if ("Search Picklist".equals(lDFEntity.getDatatype())){}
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
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if (lRst != null) {
					lRst.close();
				}
				if (lmstmt != null) {
					lmstmt.close();
				}				
				if (lmRst != null) {
					lmRst.close();
				}
			} catch (Exception e) {				
				mLog.fatal("Exception in finally", e);
			}
		}
	
		return lDFEntity;
	}

	/**
	 * Lists pending requests of ID type DC. A checker sees unauth rows made by anyone but
	 * pUserName; a maker sees that user's own unauth and rework rows. Columns come from
	 * getSelectFields over the entity's request display and primary fields, and with no order
	 * given the list is sorted by the first display field ascending, so the display field array
	 * must not be empty.
	 */
	@Override
	public WFCachedRowSet getUnAuthList(Connection pConn, IEntity pEntity, String pWhereClause, String pOrderByDetails, boolean pCheckerFlag, String pUserName) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {			
			mLog.debug("Inside getUnAuthList, pWhereClause : " + pWhereClause + " , pOrderByDetails: " + pOrderByDetails);
		}
		pEntity.getColumnWidthsReq(); 
		String[] lPrimaryFields = pEntity.getPrimaryFieldsReq();
		String[] lDisplayFields = pEntity.getDisplayFieldsReq();		
		String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);		
		if (mLog.isDebugEnabled()) {			
			mLog.debug("getUnAuthList lDisplayFields = " + lDisplayFields[0]);
		}
		if(pOrderByDetails == null || pOrderByDetails.length() == 0){
			pOrderByDetails = lDisplayFields[0] + " " + "asc";
			if (mLog.isDebugEnabled()) {				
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
		lSqlQuery.append("TB_DATACLASS_WORK");
		lSqlQuery.append(" WHERE ID_TYPE = 'DC' AND ");
		lSqlQuery.append("( STATUS =?");
		// The second STATUS placeholder exists for makers alone, so the maker binding is 1 unauth,
		// 2 rework, 3 user name, and the checker binding is 1 unauth, 2 user name.
		if (!pCheckerFlag) {
			lSqlQuery.append(" OR STATUS = ?");
		}
		lSqlQuery.append(" ) ");
		// pWhereClause and pOrderByDetails are inserted into the SQL text as given and add no
		// placeholders, so they do not shift the bound positions; they must be complete SQL
		// fragments over the work table's columns.
		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}
		if (pCheckerFlag) {
			lSqlQuery.append(" AND MAKER_ID != ?");
		} else {
			lSqlQuery.append(" AND MAKER_ID = ?");
		}
		if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}		
		if (mLog.isDebugEnabled()) {			
			mLog.debug("getUnAuthList Query:" +lSqlQuery.toString());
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

	/**
	 * Lists authorized data classes of ID type DC that have no row in the work table and were not
	 * made by SYSTEM, so a record drops out of this list while any request for its ID is pending.
	 * It uses the entity's master display and primary fields rather than the request ones, with
	 * the same default ordering as getUnAuthList.
	 */
	@Override
	public WFCachedRowSet getAuthList(Connection pConn, IEntity pEntity, String pWhereClause, String pOrderByDetails) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {			
			mLog.debug("inside getAuthList, pWhereClause: " + pWhereClause + " , pOrderByDetails: " + pOrderByDetails);
		}		
		String[] lDisplayFields = pEntity.getDisplayFields();
		String[] lPrimaryFields = pEntity.getPrimaryFields();	
		if(pOrderByDetails == null || pOrderByDetails.length() == 0){
			pOrderByDetails = lDisplayFields[0] + " " + "asc";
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
		lSqlQuery.append("TB_DATACLASS_MASTER ");
		lSqlQuery.append(" WHERE ID_TYPE = 'DC' AND ID NOT IN (SELECT ID FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_DATACLASS_WORK)");		
		lSqlQuery.append(" AND MAKER_ID! = 'SYSTEM'  ");
		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}
		if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}		
		if (mLog.isDebugEnabled()) {			
			mLog.debug("getAuthList Query:" +lSqlQuery.toString());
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

	/**
	 * Authorizes a pending request. The action is read first, which also fails with WF-30014 when
	 * the work row is gone, and the checker must differ from the request's maker. new refreshes
	 * the entity, refuses a code already in the master, inserts it and writes history; modify
	 * updates and writes history; delete removes the master row and writes history; rework actions
	 * are refused with WF-20014.
	 */
	@Override
	public void authorize(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {		
		if (mLog.isDebugEnabled()) {			
			mLog.debug("Inside store authorize");
		}
		String lAction = null;
		try {	
			lAction = getRequestAction(pConn, pEntity);
			
			// The two-argument isMaker compares the stored maker with the entity's checker id
			// exactly, case included, unlike the user name check in doUnAuthSave.
			if (isMaker(pConn, pEntity)) {				
				mLog.fatal("User has worked as maker on Request");
				throw new OWException("WF-20005");
			}		
			if (mLog.isDebugEnabled()) {				
				mLog.debug("lAction:" + lAction);
			}			
			if (lAction.equals("new")) {
				pEntity = getDataFromRequestTable(pConn, pEntity);
				
				if (isRecordPresent(pConn, pEntity)) {					
					mLog.fatal("Record already exists");
					throw new OWException("WF-20002");
				}
				insertRecord(pConn, pEntity);
				insertIntoAuditTable(pConn, pEntity, "new", "auth");
			} else if (lAction.equals("modify")) {
				updateRecord(pConn, pEntity);
				insertIntoAuditTable(pConn, pEntity, "modify", "auth");
			} else if (lAction.equals("delete")) {			
				deleteRecord(pConn, pEntity);
				insertIntoAuditTable(pConn, pEntity, "delete", "auth");
			}  else if (lAction.equals("new_rework")
					|| lAction.equals("modify_rework")) {
				mLog.fatal("Record not exists for Authorize");
				throw new OWException("WF-20014");
			}
			// The history copy is taken while the work row still exists, so this delete must stay
			// last; an action matching none of the branches above skips the master change and
			// history and comes straight here.
			deleteFromRequestTable(pConn, pEntity);
		} catch (OWException owe) {			
			throw owe;
		} catch(OWFatalException owe){
			throw owe;
		} catch (Exception e) {			
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);			
			throw owfe;
		}
	}
	
	/**
	 * Rejects a pending request: the checker must not be its maker and rework actions cannot be
	 * rejected (WF-20015). The history row is written before the work row is deleted because it is
	 * copied from that row, and it keeps the work row's own ACTION and STATUS rather than the new
	 * and reject arguments.
	 */
	@Override
	public void reject(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {		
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
			if (lAction.equals("new_rework")|| lAction.equals("modify_rework")) {				
				mLog.fatal("Record not exists for Reject");
				throw new OWException("WF-20015");			
			}
			insertIntoAuditTable(pConn, pEntity, "new", "reject");			
			deleteFromRequestTable(pConn, pEntity);
		} catch(OWException owe) {
			throw owe;
		} catch(OWFatalException owe) {
			throw owe;
		} catch (Exception e) {			
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);			
			throw owfe;
		}
	}

	/**
	 * Sends a request back to its maker: STATUS becomes rework and ACTION new_rework or
	 * modify_rework, which doUnAuthSave later maps back. getRequestAction runs first and fails
	 * with WF-30014 on a missing row, but the action used is the one reloaded by
	 * getDataFromRequestTable; delete requests cannot be reworked (WF-20012), and other actions
	 * are written back unchanged.
	 */
	@Override
	public void rework(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {		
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
			// The maker check comes after the reload, which keeps the caller's checker id because
			// it fills the same entity and does not set that field.
			if (isMaker(pConn, pEntity)) {				
				mLog.fatal("User has worked as maker on Request");
				throw new OWException("WF-20005");
			}			
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("UPDATE ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_DATACLASS_WORK");
			lStrBuff.append(" SET STATUS=?");
			lStrBuff.append(" , ACTION=? ");
			lStrBuff.append("WHERE REQID=?");		
			if (mLog.isDebugEnabled()) {				
				mLog.debug("Query in rework: " + lStrBuff.toString() + 
						" ,lAction = " + lAction);
			}						
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, "rework");
			lPrepareStatement.setString(2, lAction);
			lPrepareStatement.setInt(3, pEntity.getReqID());			
			// Exactly one row must change, otherwise WF-30014. The history copy is taken after
			// this update, so the history row records STATUS rework and the rework action.
			lRowUpdated = lPrepareStatement.executeUpdate();	
			if (lRowUpdated != 1) {				
				mLog.fatal("No row updated");
				OWException owe = new OWException("WF-30014");
				throw owe;
			}	
			insertIntoAuditTable(pConn, pEntity, "new", "rework");
		} catch (SQLException e) {			
			mLog.fatal("Exception in Updating data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);			
			throw owfe;
		} catch (OWException owe) {			
			throw owe;
		} 
		 catch (OWFatalException owe) {			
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
	 * Deletes the work row for the entity's REQID, spliced into the SQL as a number, and raises
	 * WF-30014 unless exactly one row went; authorize and reject call it after writing their
	 * history row.
	 */
	@Override
	protected void deleteFromRequestTable(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		
		PreparedStatement lPrepareStatement = null;
		String lTableName = pEntity.getTableName();
		lTableName = lTableName + "_WORK";
		int lReqId = pEntity.getReqID();
		int lRowUpdated = 0;
		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_DATACLASS_WORK");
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
		} catch(OWException owe) {
			
			throw owe;
		} catch (Exception e) {			
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			
			throw owfe;
		}  finally {
			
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
	 * Returns MAKER_ID of the work row for the entity's REQID, or raises WF-30014 when there is
	 * none; both isMaker variants and doUnAuthDelete rely on that exception to report a missing
	 * request.
	 */
	private String getMaker(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {		
		if (mLog.isDebugEnabled()) {			
			mLog.debug("Inside getMaker");
		}
		ResultSet lRst = null;
		Statement stmt = null;
		String lMakerID = "";
		int lReqID = pEntity.getReqID();
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append(" MAKER_ID ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_DATACLASS_WORK");
		lSqlQuery.append(" WHERE REQID=");
		lSqlQuery.append(lReqID);
		if (mLog.isDebugEnabled()) {			
			mLog.debug("getMaker Query:" +lSqlQuery.toString());
		}
		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			
			if (lRst.next()) {
				lMakerID = lRst.getString(1);
			} else {
				mLog.fatal("Record is not available with Request Id: " + lReqID);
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
	 * True when the request's maker equals the entity's checker id, case included; a null checker
	 * id gives false.
	 */
	@Override
	protected boolean isMaker(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		String lCheckerID = pEntity.getCheckerID();
		String lMakerid = getMaker(pConn, pEntity);
		if (mLog.isDebugEnabled()) {			
			mLog.debug("lMakerid:" +lMakerid + "pCheckerID:"+ lCheckerID);
		}
		if (lMakerid.equals(lCheckerID)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Case-insensitive match of the request's maker against pUserName; a null user name gives
	 * false.
	 */
	private boolean isMaker(Connection pConn, IEntity pEntity, String pUserName) throws OWException, OWFatalException {
		boolean isMaker = false;
		String lMakerId = getMaker(pConn, pEntity);		
		if (mLog.isDebugEnabled()) {			
			mLog.debug("lMakerId : " + lMakerId + " , pUserName : " + pUserName);
		}
		isMaker = lMakerId.equalsIgnoreCase(pUserName);
		return isMaker;
	}

	/**
	 * Lists drafts of ID type DC made by the entity's maker id, with pWhereClause and
	 * pOrderByDetails handled as in getUnAuthList; the binding is 1 draft and 2 the maker id.
	 */
	@Override
	public WFCachedRowSet getDraftList(Connection pConn, IEntity pEntity, String pWhereClause, String pOrderByDetails) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {			
			mLog.debug("Inside getDraftList, pWhereClause: " + pWhereClause + " , pOrderByDetails: " + pOrderByDetails);
		}
		if (mLog.isDebugEnabled()) {			
			mLog.debug("Inside getDraftList, pWhereClause: " + pWhereClause + " , pOrderByDetails: " + pOrderByDetails);
		}
		String[] lPrimaryFields = pEntity.getPrimaryFieldsReq();
		String[] lDisplayFields = pEntity.getDisplayFieldsReq();
		String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
		String lMakerID = pEntity.getMakerID();
		String lTableName = pEntity.getTableName();
		lTableName = lTableName + "_WORK";
		if(pOrderByDetails == null || pOrderByDetails.length() == 0){
			pOrderByDetails = lDisplayFields[0] + " " + "asc";
			if (mLog.isDebugEnabled()) {				
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
			}
		}
		ResultSet lRst = null;
		PreparedStatement pStatement = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append(lSelectFields);
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_DATACLASS_WORK");
		lSqlQuery.append(" WHERE ID_TYPE = 'DC' AND ");
		lSqlQuery.append("STATUS =?");
		lSqlQuery.append(" AND MAKER_ID=?");
		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}
		if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}		
		if (mLog.isDebugEnabled()) {			
			mLog.debug("getDraftList Query:" +lSqlQuery.toString());
		}
		try {
			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			pStatement.setString(1, "draft");
			pStatement.setString(2, lMakerID);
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

	/**
	 * Opens a delete request for an authorized data class. It refuses when any non-draft request
	 * exists for the code, or when the same maker holds a draft of it. getAuthViewData then fails
	 * with WF-30014 if the master row is absent, and otherwise overwrites the entity's fields,
	 * maker id included, with the master row's values, which insertIntoRequestTable writes as a
	 * work row with action delete and status unauth.
	 */
	@Override
	public void doDelete(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		String lAction = "delete";
		String lStatus = "unauth";
		if (mLog.isDebugEnabled()) {			
			mLog.debug("Inside store doDelete, pEntity = " + pEntity);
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
			getAuthViewData(pConn, pEntity);			
			insertIntoRequestTable(pConn, pEntity, lAction, lStatus);
		} catch(OWException owe) {
		
			throw owe;
		} catch(OWFatalException owe) {
			throw owe;
		} catch (Exception e) {			
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			
			throw owfe;
		}
	}
	
	/**
	 * Joins currency rows into NAME|ISO_NUM_CODE|SWIFT_CODE entries separated by ';', so two rows
	 * give 'A|1|X;B|2|Y'; no rows give an empty string, and a null column appears as the text
	 * null. Any failure becomes an OWFatalException whose message is the exception text rather
	 * than a WF code.
	 */
	public String populateCurrency(Connection pConn) throws OWFatalException {
		Statement stmt = null;
		ResultSet lRst = null;
		String data = "";
		try {
			StringBuffer lCurrQuery = new StringBuffer();
			lCurrQuery.append(" SELECT NAME, ISO_NUM_CODE, SWIFT_CODE FROM ");
			lCurrQuery.append(mWFSchema);
			lCurrQuery.append("TB_CURRENCY_MASTER");
			
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lCurrQuery.toString());
			while (lRst.next()) {
				// The separator goes before every row but the first, so no trailing ';' has to be
				// stripped afterwards.
				if(!"".equals(data)) {
					data += ";";
				}	
				data = data + lRst.getString(1)+"|"+ lRst.getString(2)+"|"+ lRst.getString(3);
			}
		} catch (Exception ex) {
			
			mLog.fatal("Exception in populateCurrency :", ex);
			OWFatalException owfe = new OWFatalException("Exception in populateCurrency : "+ ex);
			owfe.initCause(ex);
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
		}
		return data;
	}
	
	/**
	 * Normalises a flag: exactly Y stays Y, and anything else, lower-case y and null included,
	 * becomes N.
	 */
	public String setInlineValue(String strInline) {
		if ("Y".equals(strInline)) {
			strInline = "Y";
		} else {
			strInline = "N";
		}
		return strInline;
	}

	/**
	 * Appends logicalName-actualName; for each DBTable_Entity in the list to the caller's buffer,
	 * then drops the last ';', so two tables give 'a-A;b-B'. A null list leaves the buffer
	 * untouched.
	 */
	private void convertListToString(List gridTableList,
			StringBuffer gridTransTables) {
		if (null != gridTableList) {
			for (int i = 0; i < gridTableList.size(); i++) {
				DBTable_Entity dbEntity = (DBTable_Entity) gridTableList.get(i);
				gridTransTables.append(dbEntity.getTableLogicalName());
				gridTransTables.append("-");
				gridTransTables.append(dbEntity.getTableActualName());
				gridTransTables.append(";");
			}
			// For an empty list the last ';' is whatever the buffer already held; with none,
			// lastIndexOf returns -1 and deleteCharAt throws StringIndexOutOfBoundsException.
			gridTransTables.deleteCharAt(gridTransTables.lastIndexOf(";"));
		}

	}

	@Override
	public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		return null;
	}

	@Override
	public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		return null;
	}
	
	/**
	 * Marks grid fields as default-sequenced in TB_DATACLASS_MASTER. mGridElements is split by
	 * StringTokenizer, which treats each character of '##' as a delimiter, so single and double
	 * hashes both separate elements; a null mGridElements updates nothing.
	 */
	public void updateDefaultSeq(Connection pConn, String lAction,  String mGridElements, int fieldId, int lReqId) throws OWFatalException {
		
		
		mLog.fatal("updateDefaultSeq");
		
		StringBuffer strDefaultSeq = new StringBuffer();
		PreparedStatement lDefaultPrpStmt = null;		
		String lTableName = "TB_DATACLASS_MASTER";
		String lId = null;
		if(lReqId !=0)
		{
			lId = String.valueOf(lReqId);
		}
		else {
			lId = String.valueOf(fieldId);
		}
		
		strDefaultSeq.append("UPDATE  ")
		.append(lTableName)
		.append(" SET ISDEFAULTSEQ =? ,DEFAULTORDER=? ,ORDERSEQ=? WHERE  ID IN (?)");
		
		try {
			
			if (null != mGridElements) {
				lDefaultPrpStmt  = pConn.prepareStatement(strDefaultSeq.toString());
				StringTokenizer st = new StringTokenizer(mGridElements,"##");
				System.out.println("strDefaultSeq   "+strDefaultSeq.toString());
				while(st.hasMoreTokens()){
					if(null != st){
						// Each element is comma separated: the first token is the field id,
						// the eighth carries the default flag as Y$sequence$order
						StringTokenizer stCoreElement= new StringTokenizer(st.nextToken(),",");
						System.out.println(" ::  stCoreElement:"+stCoreElement.countTokens());
						if(null != stCoreElement){
							String lFieldId = stCoreElement.nextToken();
							stCoreElement.nextToken();
							String skipStr = stCoreElement.nextToken();
							 skipStr = stCoreElement.nextToken();
							 skipStr = stCoreElement.nextToken();
							 stCoreElement.nextToken();
							 String IsDefaultSeq = stCoreElement.nextToken();
							 IsDefaultSeq = stCoreElement.nextToken();
							 System.out.println("  IsDefaultSeq  "+IsDefaultSeq+":   stCoreElement:"+stCoreElement.countTokens());
							// The eighth token is split on '$' and read as a stream: a Y token
							// consumes the next two as DEFAULTORDER and ORDERSEQ and runs the
							// update, so 'Y$2$1' on field 15 sets ISDEFAULTSEQ Y, DEFAULTORDER 2
							// and ORDERSEQ 1 for ID 15; other tokens are skipped one at a time, so
							// 'N$2$1' updates nothing. A Y without two tokens after it, or an
							// element with fewer than eight tokens, throws NoSuchElementException
							// and ends as WF-10001.
							StringTokenizer IsDefaultToken =  new StringTokenizer(IsDefaultSeq,"$");
							System.out.println("IsDefaultToken  "+IsDefaultToken.countTokens());
							while(IsDefaultToken.hasMoreTokens()){
								if("Y".equalsIgnoreCase(IsDefaultToken.nextToken())){
									System.out.println(" inside the loop"+lFieldId);
									String lSeq = IsDefaultToken.nextToken();
									String lOrder = IsDefaultToken.nextToken();
									System.out.println(" lSeq   "+lSeq);
									System.out.println("   lOrder "+lOrder);
									lDefaultPrpStmt.setString(1, "Y");
									lDefaultPrpStmt.setString(2, lSeq);
									lDefaultPrpStmt.setString(3, lOrder);
									// ID IN (?) receives one bound string, so each update touches
									// the single ID named by the element's first token.
									lDefaultPrpStmt.setString(4, lFieldId);
									lDefaultPrpStmt.executeUpdate();
								}
								
							}
						}
					}
				}
			}
					
		} catch (SQLException se) {			
			mLog.fatal("SQLException Error in getGridTableDetails() :",
					se);							
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		} catch (Exception e) {			
			mLog.fatal("Error in getGridTableDetails() :",
				e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {	
				if (strDefaultSeq != null) {
					strDefaultSeq = null;
				}
				if (lDefaultPrpStmt != null) {
					lDefaultPrpStmt.close();
				}	
				
			} catch (Exception e) {					
				mLog.fatal(" Exception in updateDefaultSeq", e);
			}
		}	
	}
		/**
		 * Returns KEYFIELD2 and PARAMETER_NAME pairs from the TRANSACTION ATTRIBUTES parameters,
		 * ordered by KEYFIELD2, as 'key|name' entries joined by ';'; no rows give an empty string.
		 * DISTINCT applies to the whole pair, not to KEYFIELD2 alone, so a key with two names
		 * yields two entries.
		 */
		public String  populateFieldForParameter(Connection pConn) throws OWFatalException {
			Statement stmt = null;
			ResultSet lRst = null;
			String data = "";
			try {
				StringBuffer lPopulateParamlistQuery = new StringBuffer();
				lPopulateParamlistQuery.append("SELECT DISTINCT(KEYFIELD2),PARAMETER_NAME FROM ");
				lPopulateParamlistQuery.append(mWFSchema);
				lPopulateParamlistQuery.append("TB_PARAMETER where KEYFIELD1='TRANSACTION ATTRIBUTES' ORDER BY KEYFIELD2");
				
				mLog.fatal("data in wfdatafileld_store before " +data);
				stmt = pConn.createStatement();			
				lRst = stmt.executeQuery(lPopulateParamlistQuery.toString());
				while (lRst.next()) {
					if(!"".equals(data)) {
						data += ";";
					}	
					data = data + lRst.getString("KEYFIELD2")+"|"+ lRst.getString("PARAMETER_NAME");
					mLog.fatal("data in wfdatafileld_store" +data);
				}
			} catch (Exception ex) {				
				// Failures become an OWFatalException whose message is the exception text, as in
				// populateCurrency, rather than a WF code.
				mLog.fatal("Exception in populateField :", ex);
				OWFatalException owfe = new OWFatalException("Exception in populateFieldForParameter : "+ ex);
				owfe.initCause(ex);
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
			}
			return data;
	}
		
		/**
		 * Returns 'value~keyfield3' strings for Action parameters under KEYFIELD1 '-1' whose value
		 * is not NA, in whatever order the database returns them, since the query has no ORDER BY;
		 * no matching rows give an empty list.
		 */
		public ArrayList<String> getSystemActionList(Connection pConn) throws OWFatalException {
			Statement stmt = null;
			ResultSet rs = null;
			ArrayList<String> arrSysActionList = new ArrayList<String>();
			try {
				String strQuery = "Select PARAMETER_VALUE,KEYFIELD3 from tb_parameter where keyfield1 = '-1' and parameter_name = 'Action' and parameter_value != 'NA'";
				stmt = pConn.createStatement();			
				rs = stmt.executeQuery(strQuery);
				while(rs.next()){
					arrSysActionList.add(rs.getString("PARAMETER_VALUE")+"~"+rs.getString("KEYFIELD3"));
				}
			} catch (Exception ex) {
				
				mLog.fatal("Exception in getSystemActionList :", ex);
				OWFatalException owfe = new OWFatalException("Exception in getSystemActionList : "+ ex);
				owfe.initCause(ex);
				throw owfe;
			} finally {
				
				try {
					if (rs != null) {
						rs.close();
					}
					if (stmt != null) {
						stmt.close();
					}
				} catch (Exception e) {
					
					mLog.fatal("Exception in finally", e);
				}
			}
			return arrSysActionList;
		} 
}
