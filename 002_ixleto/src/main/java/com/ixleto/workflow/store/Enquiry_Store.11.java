package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.WFMultiLang_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Enquiry_Store extends Base_Store implements IStore {

	
	private static WFLogger mLog = WFLogger.getInstance(Enquiry_Store.class.getName());
	
	
	

	
	
	/**
	 * Returns the document types for the given products, ordered by product and name, as one
	 * string, followed by the common fields of those products.
	 */
	public String getDocumentClassListString(String prodList[]) throws OWException, OWFatalException
	{
		
		if(mLog.isDebugEnabled())
			mLog.debug("Inside getDocumentClassListString()");

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
        StringBuffer fieldListString;
		
		try
		{
		
				fieldListString = new StringBuffer(); 
			
				// The array is copied into an ArrayList because the list from Arrays.asList cannot
				// remove elements. Blank and null product ids are then dropped so none of them
				// gets a placeholder.
				List list = new ArrayList(Arrays.asList(prodList));
		        
		        list.removeAll(Arrays.asList("", null));
		        
				// With no usable product id the query is skipped and the result is just "+"
				// followed by the common fields.
				if(list.size() != 0){
				StringBuffer lSqlQuery= new StringBuffer();
				lSqlQuery.append("select product_id, doctype_id, doctype_name from "+mWFSchema+"tb_product_doctype_master ");
				lSqlQuery.append(" where product_id in (");
				
				// One "?" per product id, comma separated, e.g. three ids give "in (?,?,?)". The
				// bind loop below must use the same list so the counts match.
				for (int i=0;i<list.size();i++)
				{
					lSqlQuery.append("?");
					if(i!=(list.size()-1))
					{
						lSqlQuery.append(",");
					}
				}
				lSqlQuery.append(" )ORDER BY product_id, doctype_name") ;
				if(mLog.isDebugEnabled())
					mLog.debug("getProductsForApplication :SqlQuery : " +lSqlQuery.toString());
	
				lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
				for (int i=0;i<list.size();i++)
				{
					lPreparedStatement.setString(i+1, (String) list.get(i));
				}
				lResultSet = lPreparedStatement.executeQuery();
				fieldListString = new StringBuffer();
				String product_id ="";
				String docType_id="";
				String docTypeName="";
		
			while(lResultSet.next())
			{
					product_id = lResultSet.getString("PRODUCT_ID");
					docType_id = lResultSet.getString("DOCTYPE_ID");
					docTypeName=lResultSet.getString("DOCTYPE_NAME");
				    // Each row becomes "DOC_<product>:<doctype>-<name>;", e.g. product 5, doctype
				    // 12, name Invoice gives "DOC_5:12-Invoice;".
				    fieldListString.append("DOC_"+product_id+":"+docType_id+"-");
				    fieldListString.append(docTypeName);
	    			fieldListString.append(";");
			}

			}
			// Drops the trailing ';' so entries are only separated, not terminated.
			if(fieldListString.length()>0)
				   fieldListString = fieldListString.deleteCharAt(fieldListString.lastIndexOf(";"));
			
		}catch (SQLException se) {
			mLog.fatal("SQLException Error in getAdditionalTablesDetails :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getAdditionalTablesDetails :", e);
			throw new OWFatalException("OW-99999");
		} finally { // Cleanup so that memory is released
			try {
				
				DBResourceUtil.closeResource(lResultSet);
				DBResourceUtil.closeResource(lPreparedStatement);
				
			} catch (Exception e) {
				mLog.fatal("getAdditionalTablesDetails  ERROR while closing the Statement ",e);
			}
		}
		
		mLog.fatal("getCommonFields "  +prodList);
		
		// The common fields go after a '+', so callers split on the first '+' to get the document
		// classes and the common fields. This runs only after the statement and result set are
		// closed.
		String strField  = getCommonFields(prodList);
		 fieldListString.append("+" +strField);
		 
		mLog.fatal("fieldListString " +fieldListString);
		 
		 return fieldListString.toString();	
		
	}
	
	  /**
	   * Returns every enquiry as "id~code" entries joined by ';', ordered by code. Returns an
	   * empty string when there are none.
	   */
	  public String getAllEnquiries() throws OWException, OWFatalException{

		    if(mLog.isDebugEnabled())
		      mLog.debug("Inside getAllEnquiries()");

		    PreparedStatement lPreparedStatement = null;
		    ResultSet lResultSet = null;
		    StringBuffer enquiriesString;

		    try{

		      StringBuffer lSqlQuery = new StringBuffer();
		      lSqlQuery.append("SELECT ENQ_ID, ENQUIRY_CODE FROM "+mWFSchema+"TB_ENQ_MASTER");
		      lSqlQuery.append(" ORDER BY ENQUIRY_CODE ASC");

		      if(mLog.isDebugEnabled())
		        mLog.debug("getAllEnquiries :sqlQuery : "+lSqlQuery.toString());

		      lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());

		      lResultSet = lPreparedStatement.executeQuery();
		      enquiriesString = new StringBuffer();
		      while(lResultSet.next()){          
		        enquiriesString.append(lResultSet.getString("ENQ_ID"));
		        enquiriesString.append('~');
		        enquiriesString.append(lResultSet.getString("ENQUIRY_CODE")); 
		        enquiriesString.append(";");    
		      }
		      if(enquiriesString.length()>0)
		        enquiriesString = enquiriesString.deleteCharAt(enquiriesString.lastIndexOf(";"));
		    }catch (SQLException se) {
		      mLog.fatal("SQLException Error in getAllEnquiries() :", se);
		      throw new OWFatalException("OW-0043");
		    } catch (Exception e) {
		      mLog.fatal("Error in getAllEnquiries():", e);
		      throw new OWFatalException("OW-99999");
		    } finally { // Cleanup so that memory is released
		      try {
		        DBResourceUtil.closeResource(lResultSet);
		        DBResourceUtil.closeResource(lPreparedStatement);
		      } catch (Exception e) {
		        mLog.fatal("getAllEnquiries()ERROR while closing the Statement",e);
		      }
		    }
		    return enquiriesString.toString();
		  }
	  
	
	  /**
	   * Returns the fields of one enquiry as "id~name" entries joined by ';', ordered by field
	   * name.
	   */
	  public String getEnquiryFields(String enquiryId) throws OWException, OWFatalException{

		    if(mLog.isDebugEnabled())
		      mLog.debug("Inside getEnquiryFields()");

		    PreparedStatement lPreparedStatement = null;
		    ResultSet lResultSet = null;
		    StringBuffer fieldsString;

		    try{

		      StringBuffer lSqlQuery = new StringBuffer();
		      lSqlQuery.append("SELECT ENQ_FIELD_ID, FIELD_NAME FROM "+mWFSchema+"TB_ENQ_FIELDS_MASTER");
		      lSqlQuery.append(" WHERE ENQ_ID =? ORDER BY FIELD_NAME ASC");

		      if(mLog.isDebugEnabled())
		        mLog.debug("getEnquiryFields:sqlQuery : "+lSqlQuery.toString());

		      lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
		      lPreparedStatement.setString(1, enquiryId);
		      lResultSet = lPreparedStatement.executeQuery();
		      fieldsString = new StringBuffer();
		      while(lResultSet.next()){         
		        fieldsString.append(lResultSet.getString("ENQ_FIELD_ID"));
		        fieldsString.append('~');
		        fieldsString.append(lResultSet.getString("FIELD_NAME")); 
		        fieldsString.append(";");  
		      }
		      if(fieldsString.length()>0)
		        fieldsString = fieldsString.deleteCharAt(fieldsString.lastIndexOf(";"));
		    }catch (SQLException se) {
		      mLog.fatal("SQLException Error in getEnquiryFields() :", se);
		      throw new OWFatalException("OW-0043");
		    } catch (Exception e) {
		      mLog.fatal("Error in getEnquiryFields():", e);
		      throw new OWFatalException("OW-99999");
		    } finally { // Cleanup so that memory is released
		      try {
		        DBResourceUtil.closeResource(lResultSet);
		        DBResourceUtil.closeResource(lPreparedStatement);
		      } catch (Exception e) {
		        mLog.fatal("getEnquiryFields()ERROR while closing the Statement",e);
		      }
		    }
		    return fieldsString.toString();
		  }
	  
	  /**
	   * Builds a '~'-separated key=value description of one field. Override values from the
	   * product or doctype tables win over the defaults through COALESCE. A MultilangData section
	   * is added at the end.
	   */
	  public String getProductFieldDetails(String strProductDocTypeFlag,String productDocId, String fieldId)throws OWException, OWFatalException {
	    if (this.mLog.isDebugEnabled())
	      this.mLog.debug("Inside getProductFieldDetails()");
	    PreparedStatement lPreparedStatement = null;
	    ResultSet lResultSet = null;
	    StringBuffer fieldsString = null;
	    try {
	      String productDocFlag = null;
	      StringBuffer lSqlQuery = new StringBuffer();
	      lSqlQuery.append(" SELECT PDF.FIELD_ID AS FIELD_ID, "
	          + " COALESCE(PDF.FIELD_CODE, DF.FIELD_CODE) FIELD_CODE, "
	          + " DC.ID, "
	          + " DC.DATACLASS_CODE, "
	          + " DC.ID_TYPE DCTYPE,"
	          + " COALESCE(PDC.DATATYPE, DC.DATATYPE) allowed_data_type, "
	          + " CC.ID AS CONTROL_CLASS_ID, "
	          + " CC.ID_TYPE CCTYPE, "
	          + " COALESCE(CC.CONTROL_TYPE, PCC.CONTROL_TYPE) TYPE, "
	          + " COALESCE(PDF.MANDATORY, DF.MANDATORY) MANDATORY, "
	          + " COALESCE(PCC.CURRENCY_TYPE, CC.CURRENCY_TYPE) CURRENCY_TYPE,"
	          + " COALESCE(PDC.DATE_FORMAT, DC.DATE_FORMAT) DATE_FORMAT, "
	          + " COALESCE(PDC.TIME_FORMAT, DC.TIME_FORMAT) TIME_FORMAT,"
	          + " COALESCE(PDF.CURRENCY_FIELD, DF.CURRENCY_FIELD) CURRENCY_FIELD, "
	          + " COALESCE(PDF.DEFAULT_VALUE, DF.DEFAULT_VALUE) CURRENCY,"
	          + " COALESCE(PCC.CURRENCY_FORMAT, CC.CURRENCY_FORMAT) CURRENCY_FORMAT, "
	          + " COALESCE(PCC.AMOUNT_CURRENCY_GROUP_FLAG, CC.AMOUNT_CURRENCY_GROUP_FLAG) AMOUNT_CURRENCY_GROUP_FLAG,"
	          + " COALESCE(PCC.SHOW_CURRENCY, CC.SHOW_CURRENCY) SHOW_CURRENCY, "
	          + " COALESCE(PDC.AMOUNT_FORMAT, DC.AMOUNT_FORMAT) AMOUNT_FORMAT,"
	          + " COALESCE(PDC.DECIMAL_POSITION, DC.DECIMAL_POSITION) DECIMAL_POSITION, "
	          + " COALESCE(PCC.DATA_SOURCE, CC.DATA_SOURCE) DATA_SOURCE,"
	          + "  COALESCE(PCC.CONTROL_WIDTH, CC.CONTROL_WIDTH) WIDTH, "
	          + " COALESCE(PCC.CAPTION_POSITION, CC.CAPTION_POSITION) CAPTION_POSITION,"
	          + "  COALESCE(PCC.CONTROL_HEIGHT, CC.CONTROL_HEIGHT) HEIGHT, "
	          + " COALESCE(PCC.SQL_TEXT , CC.SQL_TEXT) SQL_TEXT,"
	          + " COALESCE(PDC.DATA_LENGTH, DC.DATA_LENGTH) DATA_LENGTH"
	          + " FROM TB_DATAFIELD_MASTER DF"
	          + " JOIN TB_PRODUCT_FIELD_MASTER PDF ON DF.FIELD_ID=PDF.FIELD_ID "
	          + " LEFT JOIN  TB_DATACLASS_MASTER DC ON DF.DATACLASS_ID  = DC.ID ");
	      // Only "PRODUCT" or "DOCUMENT" (any case) picks the PDC join and sets productDocFlag.
	      // Any other value leaves the flag null, so no PDC or PCC table is joined and the WHERE
	      // clause gets no key condition.
	      if ("PRODUCT".equalsIgnoreCase(strProductDocTypeFlag)) {
	        lSqlQuery.append(" LEFT JOIN TB_PRODUCT_DC_MASTER PDC ON PDF.PRODUCT_ID=PDC.PRODUCT_ID AND DC.ID =PDC.ID ");
	        productDocFlag = "P";
	      } else if ("DOCUMENT".equalsIgnoreCase(strProductDocTypeFlag)) {
	        lSqlQuery.append(" LEFT JOIN TB_DOCTYPE_DC_MASTER PDC ON PDF.PRODUCT_ID=PDC.PRODUCT_ID AND DC.ID =PDC.ID ");
	        productDocFlag = "D";
	      } 
	      // The OR continues the ON clause of the control-class join, so a control class matches
	      // either through the DF/CC mapping (ID_TYPE 'CC') or directly by field id (ID_TYPE
	      // 'DF').
	      lSqlQuery.append(" LEFT JOIN TB_DF_CC_MAPPING DCM ON DF.FIELD_ID = DCM.FIELD_ID JOIN TB_CONTROLCLASS_MASTER CC ON (DCM.CC_ID = CC.ID AND CC.ID_TYPE ='CC')");
	      lSqlQuery.append(" OR (DF.FIELD_ID  =CC.ID AND CC.ID_TYPE ='DF')");
	      lSqlQuery.append(" LEFT JOIN ");
	      if ("P".equals(productDocFlag)) {
	        lSqlQuery.append(" TB_PRODUCT_CC_MASTER PCC ON PDF.PRODUCT_ID = PCC.PRODUCT_ID ");
	      } else if ("D".equals(productDocFlag)) {
	        lSqlQuery.append(" TB_DOCTYPE_CC_MASTER PCC ON PDF.PRODUCT_ID = PCC.PRODUCT_ID ");
	      } 
	      lSqlQuery.append(" AND CC.ID=PCC.ID");
	      lSqlQuery.append(" WHERE");
	      if ("P".equals(productDocFlag)) {
	        lSqlQuery.append(" PDF.PRODUCT_ID = ?");
	      } else if ("D".equals(productDocFlag)) {
	        lSqlQuery.append(" PDF.DOCTYPE_ID = ?");
	      } 
	      // The PRODUCT/DOCUMENT key is bound to the first placeholder and fieldId to the second,
	      // matching the order the WHERE clause is built in.
	      lSqlQuery.append("AND PDF.field_id =?");
	      if (this.mLog.isDebugEnabled())
	        this.mLog.debug("getProductFieldDetails:sqlQuery : " + lSqlQuery.toString());
	      lPreparedStatement = getConnection().prepareStatement(lSqlQuery
	          .toString());
	      lPreparedStatement.setString(1, productDocId);
	      lPreparedStatement.setString(2, fieldId);
	      lResultSet = lPreparedStatement.executeQuery();
	      fieldsString = new StringBuffer();
	      while (lResultSet.next()) {
	        // getInt turns a SQL NULL into 0, so absent numeric settings appear as 0, while absent
	        // string settings appear as the text "null".
	        fieldsString.append("field_id=" + lResultSet.getInt("field_id") + "~");
	        fieldsString.append("type=" + lResultSet.getString("type") + "~");
	        fieldsString.append("allowed_data_type=" + lResultSet.getString("allowed_data_type") + "~");
	        fieldsString.append("decimal_position=" + lResultSet.getInt("decimal_position") + "~");
	        fieldsString.append("data_length=" + lResultSet.getInt("data_length") + "~");
	        fieldsString.append("width=" + lResultSet.getInt("width") + "~");
	        fieldsString.append("mandatory=" + lResultSet.getString("mandatory") + "~");
	        fieldsString.append("height=" + lResultSet.getInt("height") + "~");
	        fieldsString.append("time_format=" + lResultSet.getString("time_format") + "~");
	        fieldsString.append("currency=" + lResultSet.getString("currency") + "~");
	        fieldsString.append("currency_format=" + lResultSet.getString("currency_format") + "~");
	        fieldsString.append("data_source=" + lResultSet.getString("data_source") + "~");
	        fieldsString.append("amount_format=" + lResultSet.getString("amount_format") + "~");
	        fieldsString.append("currency_type=" + lResultSet.getString("currency_type") + "~");
	        fieldsString.append("amount_currency_group_flag=" + lResultSet.getString("amount_currency_group_flag") + "~");
	        fieldsString.append("show_currency=" + lResultSet.getString("show_currency") + "~");
	        fieldsString.append("sql_text=" + lResultSet.getString("sql_text") + "~");
	        fieldsString.append("caption_position=" + lResultSet.getString("caption_position") + "~");
	        fieldsString.append("date_format=" + lResultSet.getString("date_format") + "~");
	        fieldsString.append("currency_field=" + lResultSet.getString("currency_field") + "~");
	      } 
	      StringBuffer multilangualVal = null;
	      StringBuffer strMultiLingualQuery = null;
	      strMultiLingualQuery = new StringBuffer("SELECT  ");
	      // The flag is put into the SQL text directly rather than bound. It can only be "P", "D"
	      // or null here.
	      strMultiLingualQuery .append(" ELEMENT_ID AS ELEMENT_ID,ENTITY_PROPERTY  FROM TB_MULTILANG_MASTER WHERE PRODUCT_DOCTYPE_ID=? AND PRODUCT_DOCTYPE_FLAG='" + productDocFlag + "' and  ELEMENT_ID=?");
	      // The first statement and result set are closed before the variables are reused, because
	      // only the last ones are closed in finally.
	      DBResourceUtil.closeResource(lResultSet);
	      DBResourceUtil.closeResource(lPreparedStatement);
	      lPreparedStatement = getConnection().prepareStatement(strMultiLingualQuery.toString());
	      lPreparedStatement.setString(1, productDocId);
	      lPreparedStatement.setString(2, fieldId);
	      lResultSet = lPreparedStatement.executeQuery();
	      multilangualVal = new StringBuffer();
	      List<Integer> lRecordList = new ArrayList<Integer>();
	      this.mLog.fatal("--strMultiLingualQuery--" + strMultiLingualQuery);
	      boolean flag = false;
	      while (lResultSet.next()) {
	        flag = true;
	        lRecordList.add(Integer.valueOf(lResultSet.getInt("ELEMENT_ID")));
	      } 
	      this.mLog.info("==falg==" + flag);
	      // No entries for this product/doctype: fall back to entries for the field alone
	      if (!flag) {
	        strMultiLingualQuery = new StringBuffer();
	        strMultiLingualQuery.append(" select ELEMENT_ID AS ELEMENT_ID,ENTITY_PROPERTY  FROM TB_MULTILANG_MASTER WHERE  ELEMENT_ID=?");
	        DBResourceUtil.closeResource(lResultSet);
	        DBResourceUtil.closeResource(lPreparedStatement);
	        lPreparedStatement = getConnection().prepareStatement(strMultiLingualQuery.toString());
	        lPreparedStatement.setString(1, fieldId);
	        this.mLog.info("--strMultiLingualQuery-33-" + strMultiLingualQuery);
	        lResultSet = lPreparedStatement.executeQuery();
	        while (lResultSet.next()) {
	          flag = true;
	          lRecordList.add(Integer.valueOf(lResultSet.getInt("ELEMENT_ID")));
	        } 
	      } 
	      this.mLog.info("==lRecordList==" + lRecordList.size());
	      WFMultiLang_Entity lWFMultiLang_Entity = new WFMultiLang_Entity();
	      int lRecordSize = lRecordList.size();
	      WFMultiLang_Entity[] lWFMultiLang_EntitiesRetArr = new WFMultiLang_Entity[lRecordSize];
	      for (int j = 0; j < lRecordSize; j++) {
	        int lRecordId = ((Integer)lRecordList.get(j)).intValue();
	        lWFMultiLang_Entity = getMultiLangDetailsForAjaxCall(getConnection(), lRecordId);
	        lWFMultiLang_EntitiesRetArr[j] = lWFMultiLang_Entity;
	      } 
	      // The language code index counts up across all keys of one entity and is reset after
	      // each entity, so every parameter's codes start at 1.
	      int lLangCodeCount = 1;
	      for (int i = 0; i < lWFMultiLang_EntitiesRetArr.length; i++) {
	        int lCount = 1;
	        WFMultiLang_Entity lWFMultiLangEntity = lWFMultiLang_EntitiesRetArr[i];
	        StringBuffer mFieldName = new StringBuffer();
	        StringBuffer mFieldValue = new StringBuffer();
	        String lEntityProperty = null;
	        String paramName = null;
	        if (lWFMultiLangEntity != null) {
	          lWFMultiLangEntity.getElementId();
	          HashMap lMultiLingMap = lWFMultiLangEntity.getMultiLangMap();
	          if (lMultiLingMap != null) {
	            // The language count is one more than the number of map keys.
	            int lLangCount = lMultiLingMap.size() + 1;
	            lEntityProperty = lWFMultiLangEntity.getEntityProperty();
	            int cnt = 1;
	            paramName = getParamName(lEntityProperty);
	            mFieldName.append(paramName + "-LangCount,");
	            mFieldValue.append(String.valueOf(lLangCount) + ",");
	            Set lKeySet = lMultiLingMap.keySet();
	            Iterator lKeys = lKeySet.iterator();
	            while (lKeys.hasNext()) {
	              String lKey = (String)lKeys.next();
	              ArrayList lValuesList = (ArrayList)lMultiLingMap.get(lKey);
	              int lValCount = lValuesList.size();
	              mFieldName.append(paramName + "-LangCode" + lLangCodeCount + ",");
	              mFieldValue.append(lKey + ",");
	              mFieldName.append(paramName + "-Count,");
	              mFieldValue.append(String.valueOf(lValCount) + ",");
	              // Value indexes restart at 1 for each language, e.g. two values under key "en"
	              // give "-LangValue1" and "-LangValue2".
	              for (int k = 0; k < lValCount; k++) {
	                String lValue = (String)lValuesList.get(k);
	                mFieldName.append(paramName + "-LangValue" + cnt + ",");
	                mFieldValue.append(String.valueOf(lValue) + ",");
	                cnt++;
	              } 
	              cnt = 1;
	              lLangCodeCount++;
	            } 
	          } 
	        } 
	        // lLangCodeCount is reset at the end of every iteration, so each entity numbers its
	        // language codes from 1.
	        lLangCodeCount = 1;
	        if (mFieldValue.length() > 0)
	          mFieldValue = mFieldValue.deleteCharAt(mFieldValue.lastIndexOf(","));
	        if (mFieldName.length() > 0)
	          mFieldName = mFieldName.deleteCharAt(mFieldName.lastIndexOf(","));
	        this.mLog.info("==mFieldName.toString()==" + mFieldName.toString() + "==mFieldValue.toString()=" + mFieldValue.toString() + "=lEntityProperty==" + lEntityProperty);
	        // Each entity adds "names##values##paramName;". An entity with no map gives empty
	        // names and values and a null paramName.
	        multilangualVal.append(mFieldName.toString() + "##" + mFieldValue.toString() + "##" + paramName + ";");
	      } 
	      // A SQL failure or any other exception is logged and rethrown as OWFatalException.
	      // Callers never receive partial output.
	      fieldsString.append("MultilangData=" + multilangualVal.toString());
	    } catch (SQLException se) {
	      this.mLog.fatal("SQLException Error in getProductFieldDetails() :", se);
	      throw new OWFatalException("OW-0043");
	    } catch (Exception e) {
	      this.mLog.fatal("Error in getProductFieldDetails():", e);
	      throw new OWFatalException("OW-99999");
	    } finally {
	      try {
	        DBResourceUtil.closeResource(lResultSet);
	        DBResourceUtil.closeResource(lPreparedStatement);
	      } catch (Exception e) {
	        this.mLog.fatal("getProductFieldDetails()ERROR while closing the Statement", e);
	      } 
	    } 
	    this.mLog.info("--fieldsString--" + fieldsString.toString());
	    return fieldsString.toString();
	  }

}
