package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Enquiry lookups. Each method returns a delimited string that callers split on the separators
 * documented per method.
 */
public class Enquiry_Store extends Base_Store implements IStore
{ 
	private static WFLogger mLog = WFLogger.getInstance(Enquiry_Store.class.getName() );
	
	/**
	 * Method to Execute getDataFieldsByType.
	 * @param pConn - the connection
	 * @param pDataFieldType - the control type of the fields
	 * @param lRefEnq - "Y" to restrict to reference data entities
	 * @param lItemTypeId - comma separated item type ids, fields common to all of them are read
	 * @return the fields as "id###code||" entries
	 * @throws OWException
	 * @throws OWFatalException
	 */ 
	 public String getDataFieldsByType(Connection pConn, 	String pDataFieldType, String lRefEnq, String lItemTypeId ) throws OWException,	OWFatalException
	{
		if( mLog.isDebugEnabled() )
		{
			mLog.debug("Inside getDataFieldsByType()");
		}
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringTokenizer lProdTkn = null;
		StringBuffer fieldsString = null;
		
		try 
		{			
			StringBuffer lSqlQuery = new StringBuffer();
			StringBuffer lSqlSubQuery = new StringBuffer();
			
			lSqlQuery.append("SELECT DISTINCT DF.FIELD_ID, DF.FIELD_CODE ");
			// DB_COLUMN is selected only when reference data or an item type filter is requested.
			if((lRefEnq!=null && "Y".equalsIgnoreCase(lRefEnq))|| (lItemTypeId!=null && !"null".equalsIgnoreCase(lItemTypeId)))
			{
			lSqlQuery.append(" , PFM.DB_COLUMN");
			}
			lSqlQuery.append(" FROM TB_DATAFIELD_MASTER DF ");
			lSqlQuery.append("LEFT JOIN TB_DF_CC_MAPPING DCM ON DF.FIELD_ID = DCM.FIELD_ID ");
			// A field matches a control class either directly (ID_TYPE 'DF') or through its
			// mapping row (ID_TYPE 'CC'). The left join keeps fields that have no mapping.
			lSqlQuery.append("JOIN TB_CONTROLCLASS_MASTER CC ON (DF.FIELD_ID=CC.ID AND CC.ID_TYPE='DF') or (DCM.CC_ID=CC.ID AND CC.ID_TYPE='CC') ");	
			
			if(lRefEnq!=null && "Y".equalsIgnoreCase(lRefEnq))
			{
			lSqlQuery.append("INNER JOIN  TB_PRODUCT_FIELD_MASTER PFM");
			lSqlQuery.append("  ON PFM.FIELD_ID = DF.FIELD_ID INNER JOIN OW_ITEMTYPE OWT ON PFM.PRODUCT_ID = OWT.ITEMTYPEID");
			}
			if(lItemTypeId!=null && !"null".equalsIgnoreCase(lItemTypeId))
			{
			mLog.debug("lItemTypeId : " + lItemTypeId);
			lSqlQuery.append(" INNER JOIN TB_PRODUCT_FIELD_MASTER PDF ON DF.FIELD_ID = PDF.FIELD_ID ");
			}
			lSqlQuery.append(" WHERE CC.CONTROL_TYPE  = ? ");
			
			if(lRefEnq!=null && "Y".equalsIgnoreCase(lRefEnq))
			lSqlQuery.append(" AND OWT.REFERENCE_DATA_ENTITY='Y' ");
			if(lItemTypeId!=null && !"null".equalsIgnoreCase(lItemTypeId))
			{
			lSqlQuery.append(" AND PDF.PRODUCT_ID IN ( ");
			// one sub query per item type, intersected to keep the common fields
			lProdTkn = new StringTokenizer(lItemTypeId, ",");
			while(lProdTkn.hasMoreElements())
			{
			lProdTkn.nextElement();
			// Each item type id adds a full copy of the base query, which holds its own
			// control-type placeholder, followed by one item type placeholder and the closing
			// bracket. For "3,5" this gives "base ?) INTERSECT base ?)", so only fields common to
			// every item type remain.
			lSqlSubQuery.append(lSqlQuery).append("?").append(")");
			if(lProdTkn.hasMoreElements())
			lSqlSubQuery.append(" INTERSECT ");
			}
			// ORDER BY is appended after this swap, so it comes once, at the end of the whole
			// INTERSECT chain.
			lSqlQuery = lSqlSubQuery;
			}
			lSqlQuery.append("  ORDER BY FIELD_CODE");
			
			mLog.fatal("getDataFieldsByType:sqlQuery : " + lSqlQuery.toString());
			
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			if(lItemTypeId!=null && !"null".equalsIgnoreCase(lItemTypeId))
			{
			 lProdTkn = new StringTokenizer(lItemTypeId, ",");
			 int count = 1;
			 // Bind order must match the repeated blocks from the query builder: control type,
			 // then item type id, per block. For "3,5" the order is 1 = type, 2 = "3", 3 = type, 4
			 // = "5".
			 while(lProdTkn.hasMoreElements())
			 {
			lPreparedStatement.setString(count++, pDataFieldType);
			// Tokens are trimmed here, so "3, 5" binds "5".
			lPreparedStatement.setString(count++, lProdTkn.nextElement().toString().trim());
			 }
			}
			else
				lPreparedStatement.setString(1, pDataFieldType);
			lResultSet = lPreparedStatement.executeQuery();
			fieldsString = new StringBuffer();
			while (lResultSet.next()) 
			{
				// Every entry ends with "||", including the last one. No rows gives an empty
				// string.
				fieldsString.append(lResultSet.getInt("FIELD_ID")).append("###").append(lResultSet.getString("FIELD_CODE")).append("||");
			}
			
		
	    } 
		catch (SQLException se) 
		{
				mLog.fatal("SQLException Error in getDataFieldsByType() :", se );
				// SQL errors become OW-0043 and anything else OW-99999. The cause is logged here
				// but is not attached to the exception.
				throw new OWFatalException("OW-0043");
		}
		catch (Exception e) {
				mLog.fatal("Error in getDataFieldsByType():", e);
				throw new OWFatalException("OW-99999");
		 }
		 finally 
		 {
				try {
					DBResourceUtil.closeResource(lResultSet);
					DBResourceUtil.closeResource(lPreparedStatement);

				} catch (Exception e) {
					mLog.fatal(
							"getDataFieldsByType() ERROR while closing the Statement",
							e);
				}
		 }
		 // Reached only on success. Both catch blocks rethrow before this line.
		 mLog.info("--fieldsString--"+fieldsString.toString());
		return fieldsString.toString();
	}
	/**
	 * Method to Execute getCommonFields.
	 * @param prodList - the product ids whose common fields are read
	 * @return the common fields, then "##" and the attributes
	 * @throws OWException
	 * @throws OWFatalException
	 */ 
	 public String getCommonFields(String[] prodList) throws OWException,
		OWFatalException {
	if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getCommonFields()");
		}
	PreparedStatement lPreparedStatement = null;PreparedStatement lPreparedStatement1 = null;
		 PreparedStatement lPreparedStatement2 = null;
ResultSet lResultSet = null; ResultSet lResultSet1 = null; ResultSet lResultSet2 = null;
StringBuffer sb = new StringBuffer();
 String isRefDataEntity="N";

try 
{			
	StringBuffer lSqlQuery = new StringBuffer();
 mLog.debug("prodList :"+prodList.toString());
	List list = new ArrayList(Arrays.asList(prodList));
	// Empty and null product ids are dropped before building the query, so placeholder i+1 always
	// binds the i-th remaining id.
	list.removeAll(Arrays.asList("",null));
			
		for(int i =0;i<list.size();i++)
		{ 
		  lSqlQuery.append(" select pfm.field_id, pfm.field_code, ccm.control_type,pfm.db_column  from ");
		  lSqlQuery.append(" tb_product_field_master pfm, tb_controlclass_master ccm, tb_df_cc_mapping dcm ");
		  lSqlQuery.append(" where  pfm.product_id =").append("?").append(" and ccm.control_type  Not in ('Grid Control','Button','Hyper Link') and pfm.field_id = dcm.field_id(+) ");
		  lSqlQuery.append(" and ((pfm.field_id=ccm.id and ccm.id_type='DF') OR (dcm.cc_id=ccm.id and ccm.id_type='CC')) ");
		  // INTERSECT goes only between blocks, never after the last one.
		  if(i != list.size()-1)
			  lSqlQuery.append(" INTERSECT ");  
		    
	    }
		   if( mLog.isDebugEnabled()) {mLog.debug("getCommonFields:sqlQuery : " + lSqlQuery.toString()); }
		   // With no usable product ids no field query runs, and the result starts directly with
		   // "##".
		   if(list.size()!=0){
			   lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			   for(int i =0;i<list.size();i++)
				   lPreparedStatement.setString(i+1,(String)list.get(i));
			   lResultSet = lPreparedStatement.executeQuery();
			   StringBuffer fieldsString = new StringBuffer();
			   while (lResultSet.next()) 
			   {
			  	 // Fields are written as "id~code~controlType;".
			  	 sb.append(lResultSet.getString("FIELD_ID")+"~"+lResultSet.getString("FIELD_CODE")+"~"+lResultSet.getString("CONTROL_TYPE")+";");
			  	}
			   }
		   // The reference data flag is read only for a single product. For several products it
		   // stays "N", and transaction attributes are listed.
		   if(list.size()==1){
			   String strQuery1="SELECT reference_data_entity FROM OW_ITEMTYPE WHERE ITEMTYPEID=?";
					  lPreparedStatement2 = getConnection().prepareStatement(strQuery1);
					  lPreparedStatement2.setString(1,(String)list.get(0));
					  lResultSet2 = lPreparedStatement2.executeQuery();
					  // If several rows come back, the last one decides the flag.
					  while (lResultSet2.next()) 
					  {
						  isRefDataEntity=lResultSet2.getString("reference_data_entity");		  
					  }
		   }
			StringBuffer strQuery=new StringBuffer();	
			if(isRefDataEntity.equalsIgnoreCase("Y"))
				strQuery.append("SELECT DISTINCT PARAMETER_NAME,PARAMETER_VALUE,KEYFIELD3 FROM TB_PARAMETER WHERE KEYFIELD1='REFERENCE ATTRIBUTES'");
			else
				strQuery.append("SELECT DISTINCT PARAMETER_NAME,PARAMETER_VALUE,KEYFIELD3 FROM TB_PARAMETER WHERE KEYFIELD1='TRANSACTION ATTRIBUTES'");
				lPreparedStatement1 = getConnection().prepareStatement(strQuery.toString());
			   	lResultSet1 = lPreparedStatement1.executeQuery();
			   	// "##" is always written, so the caller can split fields from attributes even when
			   	// either side is empty.
			   	sb.append("##");
	    while (lResultSet1.next()) 
	    {
	   	 sb.append(lResultSet1.getString("PARAMETER_VALUE")+"~"+lResultSet1.getString("PARAMETER_NAME")+"~"+lResultSet1.getString("KEYFIELD3")+";");
	   	}
} 
catch (SQLException se) 
{
   		  mLog.fatal("SQLException Error in getCommonFields() :", se );
   		  throw new OWFatalException("OW-0043");
}
catch (Exception e) 
{
		  mLog.fatal("Error in getCommonFields():", e);
		  throw new OWFatalException("OW-99999");
}
 finally 
 {
		  try 
		   {
		       DBResourceUtil.closeResource(lResultSet);
		       DBResourceUtil.closeResource(lResultSet1);
		       DBResourceUtil.closeResource(lResultSet2);
		       DBResourceUtil.closeResource(lPreparedStatement);
			   DBResourceUtil.closeResource(lPreparedStatement1);
			   DBResourceUtil.closeResource(lPreparedStatement2);

			} catch (Exception e) {
				mLog.fatal(
						"getCommonFields() ERROR while closing the Statement",
						e);
			}
		 }
		 mLog.info("--sb--"+sb.toString());
return sb.toString();
} 
	/**  
	 * Method to Execute getEnqListScrFld.  
	 * @param lEnquiryId - comma separated ids of the enquiries to be fetched
	 * @return the screen, list view and mouseover fields as "id~type" entries separated by "##"
	 */ 
	 public String getEnqListScrFld(String lEnquiryId)
	 {
		 StringBuffer lStrQuery = null;		
		 PreparedStatement lPrpStmt = null;
		 ResultSet lRst = null;
		 StringBuffer strEnqFields = null;
		 mLog.fatal("getEnqListScrFld"+lEnquiryId);
		 // Null, empty, "null" and "0" return an empty string without querying.
		 if(lEnquiryId != null && !"".equals(lEnquiryId) && !"null".equals(lEnquiryId) && !"0".equals(lEnquiryId))
		 {
			 try
			 {
				 lStrQuery = new StringBuffer();
				 strEnqFields = new StringBuffer();
				 // one bind parameter per enquiry id
				 StringTokenizer lEnqTkn = new StringTokenizer(lEnquiryId, ",");
				 List lEnqIds = new ArrayList();
				 StringBuffer lParams = new StringBuffer();
				 while(lEnqTkn.hasMoreTokens())
				 {
					 lEnqIds.add(lEnqTkn.nextToken().trim());
					 lParams.append(lParams.length()==0 ? "?" : ",?");
				 }
				 // TYPE is built from SCREEN_TYPE plus " Screen"; ORDER BY TYPE groups entries by
				 // this label.
				 lStrQuery.append("SELECT ENQSCR.ENQ_FIELD_ID,ENQ.replace(initcap(ENQ.SCREEN_TYPE),' ') || ' Screen' AS TYPE FROM TB_ENQ_SCREEN_FLD_MASTER ENQSCR INNER JOIN TB_ENQ_SCREEN_MASTER ENQ ON ENQ.SCREEN_ID = ENQSCR.SCREEN_ID WHERE ENQ.ENQ_ID IN (").append(lParams).append(")");
				 
				 lStrQuery.append(" UNION SELECT ENQ_FIELD_ID,'List View ' AS TYPE FROM TB_ENQ_LIST_FIELD_MASTER WHERE ENQ_ID IN (").append(lParams).append(")");
				 lStrQuery.append(" UNION SELECT ENQ_FIELD_ID,'Mouseover' AS TYPE FROM  TB_ENQ_MOUSEOVER_FIELD_MASTER WHERE ENQ_ID IN(").append(lParams).append(") ORDER BY TYPE");
				 lPrpStmt=mConn.prepareStatement(lStrQuery.toString());
				 int lIndex = 1;
				 // The same id list fills all three IN lists in order: screen, list view, then
				 // mouseover. For "4,7" there are six placeholders, bound 4,7,4,7,4,7.
				 for(int lPart = 0; lPart < 3; lPart++)
				 {
					 for(int i = 0; i < lEnqIds.size(); i++)
					 {
						 lPrpStmt.setString(lIndex++, (String)lEnqIds.get(i));
					 }
				 }
				 mLog.fatal("lStrQuery"+lStrQuery.toString());
				 lRst=lPrpStmt.executeQuery();
				 while(lRst.next())
				 {
					 strEnqFields.append(lRst.getString("ENQ_FIELD_ID")).append("~").append(lRst.getString("TYPE")).append("##");					 
				 }
				 
			 }
			 catch(SQLException e)
			{
				mLog.fatal("SQLException occured in getEnqListScrFld",e);
			}
			 catch(Exception ex)
			{
				 mLog.fatal("Exception occured in getEnqListScrFld",ex);
			}
			 finally
			 {
				try
				{
					DBResourceUtil.closeResource(lStrQuery);
					DBResourceUtil.closeResource(lRst);
					DBResourceUtil.closeResource(lPrpStmt);
				}
				catch(Exception ex)
				{
					mLog.fatal("Exception occured while closing Resource",ex);
				}
			 }
			 
			 // Removes the trailing "##" so the result splits cleanly; "12~List View ##" becomes
			 // "12~List View ".
			 if(!"".equals(strEnqFields.toString()) && strEnqFields.lastIndexOf("##")==strEnqFields.length()-2)
			{
				return strEnqFields.substring(0, strEnqFields.lastIndexOf("##")).toString();
			}
			return strEnqFields.toString();
		}
		return "";
	 }
	 
	 
	 
	 /**  
	  * Method to Execute Validate Enquiry Linkage.
	  * @param lEnquiryId - enq id of the enquiry to check for linkages
	  * @param lConn - the conn
	  * @return true if the enquiry is linked
	  * @throws OWFatalException the OW fatal exception 
	  */ 
	 public boolean validateEnquiryLinkage(String lEnquiryId,Connection lConn) throws OWFatalException
	 {
		 StringBuffer lSqlQuery = null;		
		 PreparedStatement lPrpStmt = null;
		 ResultSet lRstSet = null;
		boolean lReturnFlag = false;
		 try 
		 {
			 lSqlQuery =new StringBuffer();
			 // The same id is bound to both placeholders, so a linkage counts in either direction.
			 lSqlQuery.append("SELECT ENQ_ID FROM TB_ENQ_LINKAGES_MASTER WHERE ENQ_ID IN(?) OR LINKED_ENQ_ID IN (?)");
			 lPrpStmt=lConn.prepareStatement(lSqlQuery.toString());
			 lPrpStmt.setString(1,lEnquiryId);
			 lPrpStmt.setString(2,lEnquiryId);
			 lRstSet=lPrpStmt.executeQuery();
			 // Any row at all makes the result true. Its content is not used.
			 while(lRstSet.next())
			 {
				 lReturnFlag=true;
			 }
		 } 
		 catch (SQLException e) 
		 {
			 mLog.fatal("SQLException occured validateEnquiryLinkage", e );
			 // SQL failures map to WF-1002 and other failures to WF-1001. The original exception
			 // is kept as the cause.
			 OWFatalException owfe=new OWFatalException("WF-1002");
			 owfe.initCause(e);
			 throw owfe;
		 }
		 catch (Exception ex) 
		 {
			 mLog.fatal("Exception occured validateEnquiryLinkage", ex );
			 OWFatalException owfe=new OWFatalException("WF-1001");
			 owfe.initCause(ex);
			 throw owfe;
		 }
		 finally 
		 {
			 try {
				 DBResourceUtil.closeResource(lSqlQuery);
				 DBResourceUtil.closeResource(lPrpStmt);
				 DBResourceUtil.closeResource(lRstSet);
			 } 
			 catch (Exception e) 
			 {
				 // A failure while closing also throws, and replaces any exception already
				 // propagating from the try block.
				 mLog.fatal("Exception occured while closing Resource",e);
				 OWFatalException owfe=new OWFatalException("WF-1001");
				 owfe.initCause(e);
				 throw owfe;
			 }
		 }
		 return lReturnFlag;
	 }
}
