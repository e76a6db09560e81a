package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFControlClass_Entity;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class WFControlClass_Store extends Base_Store implements IStore {

	/**
	 * Log file to log all the log messages like info,debug,error
	 */
		private static WFLogger mLog = WFLogger.getInstance(WFControlClass_Store.class.getName());
	/**
	 * This returns the matched search parameter names as one comma-separated string, ordered by
	 * FieldIds, with "Self" kept where it appears. It returns null on any failure.
	 */
	public String getorderedSearchParamNames(StringBuffer FieldIds,StringBuffer SearchParamFieldId,StringBuffer SearchParamNames){
		StringBuffer ResultSearchParamNames = new StringBuffer();
		String searchParamNames = null;
		try{ 
		String[] lFieldIds = FieldIds.toString().split(",");
		String[] lSearchParamFieldId = SearchParamFieldId.toString().split(",");
		String[] lSearchParamNames = SearchParamNames.toString().split(",");
		// The output follows the order of FieldIds, not SearchParamFieldId. For example, with
		// FieldIds "3,Self,1", parameter ids "1,3" and names "a,b", the result is "b,Self,a". The
		// three lists are split on commas, so a name that contains a comma shifts every name after
		// it.
		for(int i =0 ; i<lFieldIds.length;i++){
			 if(lFieldIds[i].equalsIgnoreCase("Self")){
				 ResultSearchParamNames.append("Self,");
			 }
			for(int j =0 ; j<lSearchParamFieldId.length;j++){
				
				// Every matching parameter id adds its name, so a repeated id in
				// SearchParamFieldId adds that name more than once. The names are indexed by j, so
				// they must be at least as many as the ids.
				if (lSearchParamFieldId[j].equals(lFieldIds[i])){
					ResultSearchParamNames.append(lSearchParamNames[j]);
					ResultSearchParamNames.append(",");
				}
			}
		}
		// This drops the trailing comma. If nothing matched, lastIndexOf returns -1, substring
		// throws, the catch logs it, and the method returns null.
		searchParamNames = ResultSearchParamNames.toString().substring(0, ResultSearchParamNames.toString().lastIndexOf(","));
		if(mLog.isDebugEnabled())                                    
		{
			mLog.debug("searchParamNames"+searchParamNames+"FieldIds"+FieldIds);
		}
			
		}catch (Exception e) {
			mLog.fatal("Exception ",e);
		}
		return searchParamNames;
		
		
	}
	
	/**
	 * This builds the "##"-separated grid field string from the master tables and stores it on the
	 * entity. An SQL failure becomes WF-10002, and any other failure becomes WF-10001.
	 */
	public IEntity getAuthGridViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if(mLog.isDebugEnabled())
		{

			mLog.debug("Inside getAuthGridViewData");
		}
		WFControlClass_Entity lDFEntity = (WFControlClass_Entity) pEntity;
		List<String> lParams = new ArrayList<String>();
		ResultSet lRst = null;
		Statement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		StringBuffer lLinkedGridElements = null;
		String requiredString= "";
		
		lSqlQuery
				.append("SELECT GFM.FIELD_ID,DFM.FIELD_CODE,CCM.CONTROL_TYPE,DMM.DATATYPE,DMM.DATA_LENGTH ");
		lSqlQuery
				.append(",GFM.DB_COLUMN,DFM.ISPERSIST,GFM.ISDEFAULTSEQ,GFM.DEFAULTORDER,GFM.ORDERSEQ,GFM.MASTER_DB_COLUMN ");
		lSqlQuery
				.append(" FROM tb_GRID_FIELD_master GFM JOIN TB_DATAFIELD_MASTER DFM ON GFM.FIELD_ID =DFM.FIELD_ID ");
		lSqlQuery
				.append(" LEFT JOIN TB_DATACLASS_MASTER DMM ON DMM.ID = DFM.DATACLASS_ID ");
		lSqlQuery
				.append(" LEFT JOIN  TB_DF_CC_MAPPING DCM ON  DCM.FIELD_ID = DFM.FIELD_ID ");
		// The control class comes either from the mapped class (ID_TYPE 'CC') or from the field
		// itself (ID_TYPE 'DF').
		lSqlQuery
				.append(" LEFT JOIN TB_CONTROLCLASS_MASTER CCM ON (CCM.ID = DCM.CC_ID AND CCM.ID_TYPE='CC') OR (CCM.ID = DFM.FIELD_ID AND CCM.ID_TYPE='DF') ");
		
		// An ID of 0 adds no WHERE clause, so the query returns the grid fields for every control.
		// The subquery must return at most one CC_ID, or the "=" comparison fails.
		if (lDFEntity.getID()!= 0) {
			lSqlQuery
					.append(" WHERE GFM.CONTROL_OR_FIELD_ID=");
			lSqlQuery.append(lDFEntity.getID());
			lSqlQuery.append(" OR GFM.CONTROL_OR_FIELD_ID= (SELECT CC_ID FROM TB_DF_CC_MAPPING WHERE FIELD_ID =");
			lSqlQuery.append(lDFEntity.getID());
			lSqlQuery.append(" ) ");
		}
		lSqlQuery
		.append(" ORDER BY GFM.FIELD_ID ASC");
		
		if(mLog.isDebugEnabled())
		{

			mLog.debug("getAuthGridViewData Query:" + lSqlQuery.toString());
		}
		try {

			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			lLinkedGridElements = new StringBuffer();
			while (lRst.next()) {

				// Each row becomes
				// FIELD_ID,FIELD_CODE,CONTROL_TYPE,DATATYPE,DATA_LENGTH,DB_COLUMN,ISPERSIST,ISDEFAULTSEQ$DEFAULTORDER$ORDERSEQ,MASTER_DB_COLUMN
				// followed by "##". A NULL string column is appended as the text "null", and a
				// NULL integer column becomes "0".
				lLinkedGridElements.append(Integer.toString(lRst
						.getInt("FIELD_ID")));
				lLinkedGridElements.append(",").append(
						lRst.getString("FIELD_CODE"));
				lLinkedGridElements.append(",").append(
						lRst.getString("CONTROL_TYPE"));
				lLinkedGridElements.append(",").append(
						lRst.getString("DATATYPE"));
				lLinkedGridElements.append(",").append(
						Integer.toString(lRst.getInt("DATA_LENGTH")));
				lLinkedGridElements.append(",").append(
						lRst.getString("DB_COLUMN"));
				lLinkedGridElements.append(",").append(
						lRst.getString("ISPERSIST"));
				lLinkedGridElements.append(",").append(
						lRst.getString("ISDEFAULTSEQ"));
				lLinkedGridElements.append("$").append(
						lRst.getString("DEFAULTORDER"));
				lLinkedGridElements.append("$").append(
						lRst.getString("ORDERSEQ"));
				lLinkedGridElements.append(",")
				.append(lRst.getString("MASTER_DB_COLUMN")).append("##");
			}
			
			if(mLog.isDebugEnabled())
			{

				mLog.debug("getAuthGridViewData lLinkedGridElements:"
						+ lLinkedGridElements.toString());
			}
			
			// The record separator is "##", so stripping only the last one drops the trailing
			// separator; with no rows the string stays empty and the entity gets "".
			if (lLinkedGridElements.toString().lastIndexOf("##") != -1) {
				 requiredString= lLinkedGridElements.toString().substring(0, lLinkedGridElements.toString().lastIndexOf("##"));
			}
			lDFEntity.setLinkedGridElements(requiredString);

			if(mLog.isDebugEnabled())
			{

				mLog.debug("linkedGridElements are "  + requiredString);
			}
		
			
			// This repeats the trim above; it only runs when the buffer is non-empty, so with no
			// rows requiredString keeps its earlier empty value.
			if (lLinkedGridElements.length() > 1) {
				requiredString= lLinkedGridElements.toString().substring(0, lLinkedGridElements.toString().lastIndexOf("##"));
			}
			lDFEntity.setLinkedGridElements(requiredString);

			if(mLog.isDebugEnabled())
			{

				mLog.debug("linkedGridElements are "  + requiredString);
			}
			
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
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
		return lDFEntity;
	}

	/**
	 * This builds the same string from the work table, filtered by request ID. The CONTROL_TYPE
	 * slot holds "NA" so the layout matches the authorised version.
	 */
	public IEntity getUnAuthGridViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if(mLog.isDebugEnabled())
		{

			mLog.debug("Inside getAuthGridViewData");
		}
		WFControlClass_Entity lDFEntity = (WFControlClass_Entity) pEntity;
		List<String> lParams = new ArrayList<String>();
		ResultSet lRst = null;
		Statement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		StringBuffer lLinkedGridElements = null;
		String requiredString= "";
		
		lSqlQuery
				.append("SELECT GFM.FIELD_ID,DFM.FIELD_CODE,DMM.DATATYPE,DMM.DATA_LENGTH ");
		lSqlQuery
				.append(",GFM.DB_COLUMN,DFM.ISPERSIST,GFM.ISDEFAULTSEQ,GFM.DEFAULTORDER,GFM.ORDERSEQ,GFM.MASTER_DB_COLUMN ");
		lSqlQuery
				.append(" FROM TB_GRID_FIELD_WORK GFM JOIN TB_DATAFIELD_MASTER DFM ON GFM.FIELD_ID = DFM.FIELD_ID ");
		lSqlQuery
				.append(" LEFT JOIN TB_DATACLASS_MASTER DMM ON DFM.DATACLASS_ID = DMM.ID ");
		// A request ID of 0 leaves the query unfiltered and returns rows from all requests.
		if (lDFEntity.getReqID() != 0) {
			lSqlQuery
					.append(" WHERE GFM.REQID=");
			lSqlQuery.append(lDFEntity.getReqID());
		}
		lSqlQuery
		.append(" ORDER BY GFM.FIELD_ID ASC");
		
		if(mLog.isDebugEnabled())
		{

			mLog.debug("getAuthGridViewData Query:" + lSqlQuery.toString());
		}
		try {

			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			lLinkedGridElements = new StringBuffer();
			
			while (lRst.next()) {

				lLinkedGridElements.append(Integer.toString(lRst
						.getInt("FIELD_ID")));
				lLinkedGridElements.append(",").append(
						lRst.getString("FIELD_CODE"));
				lLinkedGridElements.append(",").append(
						lRst.getString("DATATYPE"));
				lLinkedGridElements.append(",").append(
						Integer.toString(lRst.getInt("DATA_LENGTH")));
				// "NA" takes the place of CONTROL_TYPE, which this query does not select, so the
				// fields stay in the same positions as the authorised layout and one parser can
				// read both.
				lLinkedGridElements.append(",").append("NA");
				lLinkedGridElements.append(",").append(
						lRst.getString("DB_COLUMN"));
				lLinkedGridElements.append(",").append(
						lRst.getString("ISPERSIST"));
				lLinkedGridElements.append(",").append(
						lRst.getString("ISDEFAULTSEQ"));
				lLinkedGridElements.append("$").append(
						lRst.getString("DEFAULTORDER"));
				lLinkedGridElements.append("$").append(
						lRst.getString("ORDERSEQ"));
				lLinkedGridElements.append(",")
						.append(lRst.getString("MASTER_DB_COLUMN")).append("##");
			}
			
			
			
			if(mLog.isDebugEnabled())
			{

				mLog.debug("getAuthGridViewData lLinkedGridElements:" + lLinkedGridElements.toString());
			}
			
			
			
			if (lLinkedGridElements.toString().lastIndexOf("##") != -1) {
				 requiredString= lLinkedGridElements.toString().substring(0, lLinkedGridElements.toString().lastIndexOf("##"));
			}
			lDFEntity.setLinkedGridElements(requiredString);

			if(mLog.isDebugEnabled())
			{

				mLog.debug("linkedGridElements are "  + requiredString);
			}
			
			
			if (lLinkedGridElements.length() > 1) {
				requiredString= lLinkedGridElements.toString().substring(0, lLinkedGridElements.toString().lastIndexOf("##"));
			}
			lDFEntity.setLinkedGridElements(requiredString);

			if(mLog.isDebugEnabled())
			{

				mLog.debug("linkedGridElements are "  + requiredString);
			}
			
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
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
		return lDFEntity;
	}

	@Override
	public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity)
	throws OWException, OWFatalException {

		if(mLog.isDebugEnabled())
		{

			mLog.debug("Inside getUnAuthViewData");
		}
		
		WFControlClass_Entity lDFEntity = (WFControlClass_Entity) pEntity;
		
		try {
			
			// The request-table load replaces the entity passed in; grid data is then added onto
			// this new object.
			lDFEntity = (WFControlClass_Entity)getDataFromRequestTable(pConn,pEntity);
			
			
			// UIStudio grids are loaded through the UI-specific query
			if("Grid Control".equals(lDFEntity.getControlType())){
				// Only when the control is a grid does the module type choose the loader. Other
				// control types return only the request-table data.
				if("UIStudio".equals(lDFEntity.getModuleType())){
					getGridDataForUI(pConn,lDFEntity);
				}else{
					getUnAuthGridViewData(pConn,lDFEntity);
				}
			}
			
			}catch(OWFatalException e){
				throw e;
			}catch(OWException e){
				throw e;
			} catch (Exception e) {
				mLog.fatal("Exception in fetching data from database", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}

		return lDFEntity;
		
		
	}

	@Override
	public IEntity getDraftViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		
		if(mLog.isDebugEnabled())
		{
			mLog.debug("Inside getDraftViewData");
		}
		WFControlClass_Entity lLocEntity = (WFControlClass_Entity)pEntity;
		
		try {
			lLocEntity = (WFControlClass_Entity)getDataFromRequestTable(pConn,pEntity);
			// Draft grids always use the work-table query, whatever the module type.
			if("Grid Control".equals(lLocEntity.getControlType())){
					getUnAuthGridViewData(pConn,lLocEntity);
			}
		}catch(OWFatalException e){
			throw e;
		} catch(OWException e){
			throw e;
			}catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}

		return lLocEntity;
	}

}
