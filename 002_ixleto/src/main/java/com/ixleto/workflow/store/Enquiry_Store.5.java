package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.Enq_DataField_Entity;
import com.ixleto.workflow.entity.Enq_Field_Entity;
import com.ixleto.workflow.entity.Enquiry_Entity;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Enquiry_Store extends Base_Store implements IStore
{
	private static WFLogger mLog = WFLogger.getInstance(Enquiry_Store.class.getName());
	private Map fieldMap = new HashMap();

	/**
	 * Function Name : getEnquiryFields Description : Getting Field details of this Enquiry
	 * 
	 * @param pConn
	 * @param pEntity
	 * @param pIsFromWork
	 *            for temporary enquiry
	 * @return IEntity
	 * @throws OWException
	 * @throws OWFatalException
	 */
	private IEntity getEnquiryFields(Connection pConn, Enquiry_Entity pEntity,
			boolean pIsFromWork) throws OWException,
			OWFatalException {
		Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;
		ResultSet lRst = null;
		Statement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		ArrayList arrFldList = null; 
		lSqlQuery.append("SELECT ");
		lSqlQuery.append("ENQ.ENQ_FIELD_ID,ENQ.COLUMN_NAME,ENQ.FIELD_NAME,ENQ.FIELD_SEQ,ENQ.IS_KEY_FIELD,ENQ.CONTROL_SIZE,ENQ.REPRESENTED_AS, ENQ.FIELD_TYPE,");
		lSqlQuery.append("ENQ.CONTROL_TYPE,ENQ.PRODUCT_ID,ENQ.REF_FIELD_ID,ENQ.TABLE_NAME,ENQ.OVERRIDE_DATE_FORMAT,ENQ.DATE_FORMAT,");
		lSqlQuery.append("ENQ.URL,ENQ.TIME_FORMAT,ENQ.AMOUNT_FORMAT, ");
		lSqlQuery.append("ENQ.DECIMAL_POSITION,");
		lSqlQuery.append(" ENQ.SEARCH_FLAG,ENQ.SEARCH_SEQ,ENQ.PRODUCT_ID,ENQ. RANGE_FLAG,ENQ.IS_WORKITEM_ID,ENQ.IS_REFERENCE_NUM ,ENQ.CURR_AVAILABLE_AS,ENQ.CURR_DISPLAY_AS,ENQ.CURR_FIELD_ID,ENQ.CURRENCY");
        
		// The copy holds only the shared column list, taken before any FROM clause is added. Both
		// halves of the UNION must keep the same columns in the same order, so add a column before
		// this line or to both halves.
		StringBuffer subQuery = new StringBuffer(lSqlQuery.toString());
		if (pIsFromWork) {
			
			lSqlQuery.append(" ,DF.FIELD_CODE,CC.CONTROL_TYPE AS CC_CONTROL_TYPE FROM TB_ENQ_FIELDS_WORK ENQ INNER JOIN  TB_DATAFIELD_MASTER DF ON DF.FIELD_ID = ENQ.REF_FIELD_ID "); 
			lSqlQuery.append(" INNER JOIN TB_DATACLASS_MASTER DC ON DF.DATACLASS_ID=DC.ID ");
			lSqlQuery.append(" LEFT JOIN TB_DF_CC_MAPPING DCM ON DF.FIELD_ID = DCM.FIELD_ID ");
			// This matches control classes either through the mapping table (ID_TYPE 'CC') or
			// directly by field id (ID_TYPE 'DF'). A field can match more than once, which is why
			// the read loop filters repeats.
			lSqlQuery.append(" JOIN TB_CONTROLCLASS_MASTER CC ON ((DCM.CC_ID = CC.ID and CC.ID_TYPE='CC') OR (DF.FIELD_ID=CC.ID AND CC.ID_TYPE='DF')) ");
			
			// Fields with no REF_FIELD_ID cannot take part in these joins. They are fetched by the
			// second half of the UNION with NULL FIELD_CODE and CC_CONTROL_TYPE.
			lSqlQuery.append(" WHERE ENQ.REF_FIELD_ID IS NOT NULL ");
			lSqlQuery.append(" AND ENQ.REQID=" + lEnquiryEntity.getReqID());
			// fields without a referenced data field
			subQuery.append(" , NULL AS FIELD_CODE, NULL AS CC_CONTROL_TYPE  FROM TB_ENQ_FIELDS_WORK ENQ where  ENQ.reqid="
					+ lEnquiryEntity.getReqID()+" AND ENQ.REF_FIELD_ID IS null");

		} else {
			
			lSqlQuery.append(" ,DF.FIELD_CODE,CC.CONTROL_TYPE AS CC_CONTROL_TYPE FROM TB_ENQ_FIELDS_MASTER ENQ INNER JOIN  TB_DATAFIELD_MASTER DF ON DF.FIELD_ID = ENQ.REF_FIELD_ID ");
			lSqlQuery.append(" INNER JOIN TB_DATACLASS_MASTER DC ON DF.DATACLASS_ID=DC.ID ");
			lSqlQuery.append(" LEFT JOIN TB_DF_CC_MAPPING DCM ON DF.FIELD_ID = DCM.FIELD_ID ");
			lSqlQuery.append(" JOIN TB_CONTROLCLASS_MASTER CC ON ((DCM.CC_ID = CC.ID and CC.ID_TYPE='CC') OR (DF.FIELD_ID=CC.ID AND CC.ID_TYPE='DF')) ");
			
			lSqlQuery.append(" WHERE ENQ.REF_FIELD_ID IS NOT NULL ");
			lSqlQuery.append(" AND ENQ.ENQ_ID="
					+ lEnquiryEntity.getEnquiryId());
			
			// fields without a referenced data field
			subQuery.append(" , NULL AS FIELD_CODE,NULL AS CC_CONTROL_TYPE  FROM TB_ENQ_FIELDS_MASTER ENQ where ENQ.ENQ_ID="
					+ lEnquiryEntity.getEnquiryId()+" AND ENQ.REF_FIELD_ID IS null");
		}
		// Union For User Field Details
		lSqlQuery.append(" " + " " + " UNION ").append(subQuery);
		// The ORDER BY applies to the whole UNION, so linked and unlinked fields come back
		// together in FIELD_SEQ order. UNION, not UNION ALL, also drops rows that are identical in
		// every column.
		lSqlQuery.append(" order  by field_seq asc ");
		if (mLog.isDebugEnabled())
			mLog.debug("getUnAuthViewData Query : " + lSqlQuery.toString());

		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			Enq_Field_Entity enqFieldEntity = null;
			Enq_DataField_Entity enqDataField_Entity = null;
			List<Enq_Field_Entity> enqFieldList = new ArrayList<Enq_Field_Entity>();
			arrFldList = new ArrayList();
			while (lRst.next()) { 
				// skip a repeated field whose control class type matches its own control type
				if(!(arrFldList.contains(lRst.getInt(1)) && lRst.getString("CONTROL_TYPE") != null && lRst.getString("CC_CONTROL_TYPE") != null && lRst.getString("CC_CONTROL_TYPE").equals(lRst.getString("CONTROL_TYPE")))){
					arrFldList.add(lRst.getInt(1));
				enqFieldEntity = new Enq_Field_Entity();

				enqFieldEntity.setFieldId(lRst.getInt(1));
				enqFieldEntity.setColumnName(lRst.getString(2));
				enqFieldEntity.setFieldName(lRst.getString(3));
				enqFieldEntity.setFieldSeqId(lRst.getInt(4));
				enqFieldEntity.setIsKeyField(lRst.getString(5));
				enqFieldEntity.setControlSize(lRst.getInt(6));
				enqFieldEntity.setRepresentedAs(lRst.getString(7));
				enqFieldEntity.setFieldType(lRst.getString(8));
				enqFieldEntity
						.setIsReferenceNumber(lRst.getString("IS_REFERENCE_NUM"));
				enqFieldEntity.setIsWorkitemId(lRst.getString("IS_WORKITEM_ID"));
				// SEARCH_SEQ is read as a string and parsed, so a null or non-numeric value throws
				// NumberFormatException. The general catch below rethrows it as OWFatalException,
				// and the whole field load fails.
				enqFieldEntity.setFieldSearchSeq(Integer.parseInt(lRst
						.getString("SEARCH_SEQ")));
				if(mLog.isDebugEnabled())
				mLog.debug("search seq : " + enqFieldEntity.getFieldSearchSeq());
				// The value is tested through getString first because getInt returns 0 for SQL
				// NULL. This leaves the entity's default in place when the column is null.
				if (lRst.getString("product_id") != null)
					enqFieldEntity.setProductId(lRst.getInt("product_id"));
				if (lRst.getString("REF_FIELD_ID") != null)
					enqFieldEntity.setRefFieldId(lRst.getInt("REF_FIELD_ID"));

				// For PRODUCT fields the TABLE_NAME column holds the product document name and is
				// stored there instead of as a table name.
				if (lRst.getString("FIELD_TYPE") != null
						&& "PRODUCT".equals(lRst.getString("FIELD_TYPE")))
					enqFieldEntity.setProductDocName(lRst.getString("TABLE_NAME"));
				else
					enqFieldEntity.setTableName(lRst.getString("TABLE_NAME"));

				enqFieldEntity.setOverrideDateFormat(lRst.getString("OVERRIDE_DATE_FORMAT"));
				enqFieldEntity.setDateFormat(lRst.getString("DATE_FORMAT"));
				enqFieldEntity.setUrl(lRst.getString("URL"));
				String controlType = (lRst.getString(9));
				enqFieldEntity.setTimeFormat(lRst.getString("TIME_FORMAT"));
				enqFieldEntity.setAmountFormat(lRst.getString("AMOUNT_FORMAT"));
				mLog.debug("Time: "+enqFieldEntity.getTimeFormat()+"  amount :"+enqFieldEntity.getAmountFormat());
				// This records field id to field name for every loaded field. getExternalURL reads
				// this map to name URL parameters, so this method must run first on the same store
				// instance.
				fieldMap.put(enqFieldEntity.getFieldId(), enqFieldEntity.getFieldName());
				enqFieldEntity.setAvaiableAs(lRst.getString("CURR_AVAILABLE_AS"));
				enqFieldEntity.setDisplayAs(lRst.getString("CURR_DISPLAY_AS"));
				enqFieldEntity.setLinkedCurrFld(lRst.getString("CURR_FIELD_ID"));
				enqFieldEntity.setLinkedCurrName(lRst.getString("CURRENCY"));
				enqFieldEntity.setSrcFieldType(lRst.getString("CONTROL_TYPE"));
				
				// A data-field detail object is attached only when the field's own control type
				// (column 9) is non-empty. Otherwise getEnqDataFieldEntity stays unset.
				if (controlType != null && !controlType.equals("")) {
					enqDataField_Entity = new Enq_DataField_Entity();
					enqDataField_Entity.setDecimalPosition(lRst.getInt("DECIMAL_POSITION"));
					enqDataField_Entity.setFieldType(lRst.getString("CONTROL_TYPE"));
					enqDataField_Entity.setTimeFormat(lRst.getString("TIME_FORMAT"));
					enqDataField_Entity.setAmountFormat(lRst.getString("AMOUNT_FORMAT"));
					enqDataField_Entity.setDateFormat(lRst.getString("DATE_FORMAT"));
					enqDataField_Entity.setRangeFlag(lRst.getString("RANGE_FLAG"));
					enqDataField_Entity.setLinkFieldCode(lRst.getString("FIELD_CODE"));
					enqDataField_Entity.setAvaiableAs(lRst.getString("CURR_AVAILABLE_AS"));
					enqDataField_Entity.setDisplayAs(lRst.getString("CURR_DISPLAY_AS"));
					// getInt turns a null CURR_FIELD_ID into 0 here, while the field entity above
					// keeps it as a string.
					enqDataField_Entity.setLinkedCurrFld(lRst.getInt("CURR_FIELD_ID"));
					enqDataField_Entity.setLinkedCurrName(lRst.getString("CURRENCY"));
					enqFieldEntity.setEnqDataFieldEntity(enqDataField_Entity);
				}
				enqFieldList.add(enqFieldEntity);
				
				} 

			} // end while loop
			lEnquiryEntity.setEnqFieldList(enqFieldList);

		} catch (SQLException e) {
			// SQL errors and all other exceptions alike leave the method as OWFatalException, with
			// the original exception kept as its cause.
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException(
					"Exception in fetching data in database");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in getUnAuthViewData getEnquiryFields ",
					e);
			OWFatalException owfe = new OWFatalException(
					"Exception in Fetching data from database");
			owfe.initCause(e);
			e.printStackTrace();
			throw owfe;
		} finally {
			try {
				// Errors while closing are logged and swallowed, so they never hide the result or
				// the exception already being thrown.
				DBResourceUtil.closeResource(stmt);
				DBResourceUtil.closeResource(lRst);
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}

		}
		return lEnquiryEntity;
	}
	
	
	

	/**
	 * Function Name : getExternalURL Description : Getting the external URL
	 * parameters of the enquiry fields
	 * 
	 * @param pConn
	 * @param pEntity
	 * @param pIsFromWork
	 *            for temporary enquiry
	 * @return IEntity
	 * @throws OWException
	 * @throws OWFatalException
	 */	
	private IEntity getExternalURL(Connection pConn, Enquiry_Entity pEntity,
			boolean pIsFromWork) throws OWException,
			OWFatalException {
		Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;
		ResultSet lRst = null;
		Statement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("select  field_id,url_param_field_id,seq_no ");
		if (pIsFromWork) {
			lSqlQuery.append(" from tb_enq_url_param_work a ");
			lSqlQuery.append("where  a.reqid=" + lEnquiryEntity.getReqID());			
		} else  {
			lSqlQuery.append(" from tb_enq_url_param_master a ");
			lSqlQuery.append("where  a.enq_id=" + lEnquiryEntity.getReqID());
		}
		
		lSqlQuery.append(" order by a.field_id,a.seq_no asc ");
		if (mLog.isDebugEnabled())
			mLog.debug("getUnAuthViewData getExternalURL  : " + lSqlQuery.toString());

		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			Enq_Field_Entity enqFieldEntity = null;
			Enq_Field_Entity exterParmFieldEntity = null;
			List<Enq_Field_Entity> exteParaList = null;
			List<Enq_Field_Entity> urlIdIdList = new ArrayList<Enq_Field_Entity>();
			int enqFieldId = 0;
			boolean flag = false;
			while (lRst.next()) {
				
				// rows are ordered by field id; a new id starts a new parameter group
				if(enqFieldId != lRst.getInt(1)) {
					flag = true;
					// The group just finished is stored only if it collected parameters.
					// exteParaList is always set whenever enqFieldEntity is.
					if(enqFieldEntity != null && !exteParaList.isEmpty()) {
						enqFieldEntity.setExternalSelectedParams(exteParaList);
						urlIdIdList.add(enqFieldEntity); 
					}
					enqFieldId = lRst.getInt(1);
					enqFieldEntity = new Enq_Field_Entity();					
					enqFieldEntity.setFieldId(enqFieldId);					
					exteParaList = new ArrayList<Enq_Field_Entity>();
				}
				exterParmFieldEntity = new Enq_Field_Entity();
				exterParmFieldEntity.setFieldId(lRst.getInt(2));
				exteParaList.add(exterParmFieldEntity);
			} 
			// The last group has no following id change to close it, so it is stored here. flag is
			// true only if at least one row was read.
			if (flag && enqFieldEntity != null && !exteParaList.isEmpty()) {
				enqFieldEntity.setExternalSelectedParams(exteParaList); 
				urlIdIdList.add(enqFieldEntity);
			} 
			
			// This expects getEnquiryFields to have already filled the enquiry's field list.
			List<Enq_Field_Entity> enqFieldList = lEnquiryEntity.getEnqFieldList();
			if(!enqFieldList.isEmpty()) {
				for(Enq_Field_Entity fieldEntity: enqFieldList) { 
					if(!urlIdIdList.isEmpty()) {
						for(Enq_Field_Entity extFieldEntity: urlIdIdList){
							if(fieldEntity.getFieldId() == extFieldEntity.getFieldId()) {
								if(extFieldEntity.getExternalSelectedParams() != null) { 
									List<Enq_Field_Entity> list = extFieldEntity.getExternalSelectedParams();
									
									for(Enq_Field_Entity extFieldNameEntity: list) {
										// Each parameter's name comes from fieldMap. It is null
										// when the parameter's field id was not loaded by
										// getEnquiryFields.
										extFieldNameEntity.setExternalParameter((String)fieldMap.get(extFieldNameEntity.getFieldId())); 
									}
									// The same list object is shared between the temporary group
									// entity and the enquiry field.
									fieldEntity.setExternalSelectedParams(list); 
								}
							}
						}
						
					}
				}
			} 
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException(
					"Exception in fetching data in database");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in getUnAuthViewData getExternalURL ",
					e);
			OWFatalException owfe = new OWFatalException(
					"Exception in Fetching data from database");
			owfe.initCause(e);
			e.printStackTrace();
			throw owfe;
		} finally {
			try {
				DBResourceUtil.closeResource(stmt);
				DBResourceUtil.closeResource(lRst);
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}

		}
		return lEnquiryEntity;
	}	
	
	/**
	 * @param pConn
	 * @param pEntity
	 * @param pIsFromWork
	 * @return IEntity
	 * @throws OWException
	 * @throws OWFatalException
	 */
	private IEntity getLinkedEnquiryFields(Connection pConn, Enquiry_Entity pEntity,boolean pIsFromWork)throws OWException,OWFatalException {
		Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;
		ResultSet lRst = null;
		Statement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("    select ");
		lSqlQuery.append(" linked_enq_id ,a.enq_field_id,display_screen,mouseover_searchscreen_flag,enq_linkage_id,view_mode");
		lSqlQuery.append(" ,b.field_name,c.enquiry_code from ");
		if (pIsFromWork) {
			lSqlQuery.append("  tb_enq_linkages_work a,TB_ENQ_FIELDS_WORK b,tb_enq_master c  ");
			lSqlQuery.append("where  a.reqid=" + lEnquiryEntity.getReqID()).append(" and b.reqid="+lEnquiryEntity.getReqID());
		} else {
			lSqlQuery.append("  tb_enq_linkages_master a,TB_ENQ_FIELDS_MASTER b,tb_enq_master c  ");
			lSqlQuery.append("where  a.enq_id=" + lEnquiryEntity.getEnquiryId()).append(" and b.enq_id="+lEnquiryEntity.getEnquiryId());
		}
		// Each linkage row is joined to its source field for the name and to the linked enquiry
		// for its code. Linkages whose field or linked enquiry is missing are dropped by the join.
		lSqlQuery.append(" and  a.enq_field_id = b.enq_field_id  and c.enq_id =a.linked_enq_id order  by linked_enq_id asc ");
		if (mLog.isDebugEnabled()) 
			mLog.debug("getUnAuthViewData Query getLinkedEnquiryFields : "+ lSqlQuery.toString());
		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			Enq_Field_Entity enqFieldEntity = null; 
			List<Enq_Field_Entity> enqLinkedList = new ArrayList<Enq_Field_Entity>();
			List<Enq_Field_Entity> linkedFieldEnqList = new ArrayList<Enq_Field_Entity>();
			Enquiry_Entity linkedEnq=null;
			while(lRst.next()){
				enqFieldEntity = new Enq_Field_Entity();
				linkedEnq = new Enquiry_Entity();
				linkedEnq.setEnquiryId(lRst.getInt(1));
				linkedEnq.setEnquiryCode(lRst.getString(8));
				enqFieldEntity.setEnqEntity(linkedEnq);
				enqFieldEntity.setFieldId(lRst.getInt(2));
				enqFieldEntity.setDetailScreen(lRst.getString(3));
				enqFieldEntity.setMouseOrSearchFlag(lRst.getString(4));
				enqFieldEntity.setEnqLinkId(lRst.getInt(5));
				enqFieldEntity.setViewMode(lRst.getString(6));
				enqFieldEntity.setLinkField(lRst.getString(7));
				enqLinkedList.add(enqFieldEntity);
			}
				// The first result set and statement are closed here because both variables are
				// reused for the second query. The finally block only closes the last pair.
				DBResourceUtil.closeResource(lRst);
				DBResourceUtil.closeResource(stmt);
				// field mappings of each linkage
				lSqlQuery = new StringBuffer();
				lSqlQuery.append("    select ");
				lSqlQuery.append(" a.enq_linkage_id ,a.seq_no,a.enq_field_id  ,a.linked_enq_field_id , b.field_name,c.field_name ,b.enq_field_id");
				lSqlQuery.append("   from ");
			if (pIsFromWork) {
				// In the work case the linked field names come from the master field table, while
				// the source fields come from the work table for this request.
				lSqlQuery.append("  tb_enq_field_linkages_work a,TB_ENQ_FIELDS_MASTER b,TB_ENQ_FIELDS_WORK c ");
				lSqlQuery.append("where  a.reqid=" + lEnquiryEntity.getReqID()).append(" and c.reqid="+lEnquiryEntity.getReqID());
			} else {
				lSqlQuery.append("  tb_enq_field_linkages_master a,TB_ENQ_FIELDS_MASTER b,TB_ENQ_FIELDS_MASTER c,tb_enq_linkages_master d ");
				lSqlQuery.append("where  d.enq_id=" + lEnquiryEntity.getEnquiryId()+" and d.enq_linkage_id = a.enq_linkage_id ").append(" and c.enq_id="+lEnquiryEntity.getEnquiryId());
			}
				// Linked fields are matched through b and source fields through c. The field
				// entity takes the name from b and the link field from c.
				lSqlQuery.append(" and a.linked_enq_field_id = b.enq_field_id  and c.enq_field_id = a.enq_field_id ");
				lSqlQuery.append(" order  by a.enq_linkage_id  asc ");
				stmt = pConn.createStatement();
				lRst = stmt.executeQuery(lSqlQuery.toString());
				if (mLog.isDebugEnabled()) 
					mLog.debug("getUnAuthViewData Query getLinkedEnquiryFields : "+ lSqlQuery.toString());
				while(lRst.next()){
					enqFieldEntity = new Enq_Field_Entity();
					enqFieldEntity.setEnqLinkId(lRst.getInt(1));
					enqFieldEntity.setFieldName(lRst.getString(5));
					enqFieldEntity.setLinkField(lRst.getString(6));
					enqFieldEntity.setFieldSeqId(lRst.getInt(2));
					enqFieldEntity.setFieldId(lRst.getInt(7));
					if(enqLinkedList != null){
						for (Enq_Field_Entity field_Entity : enqLinkedList) {
							// Every linkage entry with this linkage id gets the mapping appended
							// to its own list, which is created on first use. Mappings keep the
							// query's linkage id order.
							if(field_Entity.getEnqLinkId() == enqFieldEntity.getEnqLinkId()){
								if(field_Entity.getEnqLinkedFieldList() != null){
									linkedFieldEnqList = field_Entity.getEnqLinkedFieldList(); 
								} else {
								linkedFieldEnqList = new ArrayList<Enq_Field_Entity>();
								}
								linkedFieldEnqList.add(enqFieldEntity);
								field_Entity.setEnqLinkedFieldList(linkedFieldEnqList);
							}
						}
					}
				}
				// Linkage entries without any field mapping keep a null linked field list.
				lEnquiryEntity.setEnqLinkList(enqLinkedList);
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			e.printStackTrace();
			OWFatalException owfe = new OWFatalException("Exception in fetching data in database");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in getUnAuthViewData getLinkedEnquiryFields", e);
			OWFatalException owfe = new OWFatalException("Exception in Fetching data from database");
			owfe.initCause(e);
			e.printStackTrace();
			throw owfe;
		} finally {
			try {
				DBResourceUtil.closeResource(stmt);
				DBResourceUtil.closeResource(lRst);
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}

		}
		return lEnquiryEntity;
	}
	
	
}
