package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;

public class Product_Store extends Base_Store implements IStore
{

	private static WFLogger mLog = WFLogger.getInstance(Product_Store.class.getName()) ;
	/**
	 * These fields accumulate across calls on the same instance. res is never reset here, so ids
	 * from an earlier call stay in it.
	 */
	private String res = "";
	private int indexCounter = 0;	

	
	/**
	 *  Inserting Currency data fields in string which comes as parameter. 
	 * */
	
	public String addCurrencyFieldForAmount(Connection pConn, int pProductID, String pStrDetailsOfDataFields) throws OWFatalException
	{
		final String ROWSEPARATOR = ";" ; 
		final String COLSEPARATOR = "," ;
		String lRowData = "";
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		StringBuffer lDatastr = new StringBuffer(); 
		boolean IsRowFound=false;
		boolean mFlag=false;
		try
		{
			StringTokenizer lStrRowData = new StringTokenizer(pStrDetailsOfDataFields,ROWSEPARATOR);
			mFlag=lStrRowData.hasMoreTokens();
			if(mFlag)						
			{	
				StringBuffer lSqlQuery = new StringBuffer("select Currency_Field from ");
				lSqlQuery.append (mWFSchema).append ("TB_DATAFIELD_MASTER TDF LEFT JOIN TB_DF_CC_MAPPING TCCM ON TCCM.FIELD_ID = TDF.FIELD_ID LEFT JOIN TB_CONTROLCLASS_MASTER TCC ON (TCC.ID = TCCM.CC_ID AND TCC.ID_TYPE = 'CC') OR (TCC.ID = TDF.FIELD_ID AND TCC.ID_TYPE = 'DF') where  TDF.FIELD_ID IN (");
				while(lStrRowData.hasMoreTokens())
				{
					// Each row is "id,..." and only the first column, the field id, is used for
					// the IN list.
					String Cols[] = lStrRowData.nextToken().split(COLSEPARATOR);
					// field ids are put into the SQL text, so only numeric ids are accepted
					if(!Cols[0].trim().matches("-?\\d+"))
					{
						throw new OWFatalException("WF-1002");
					}
					lSqlQuery.append(Cols[0]);

					if(lStrRowData.hasMoreTokens())
					{
						lSqlQuery.append(",");
					}
				}
				lSqlQuery.append(") AND UPPER(TCC.CONTROL_TYPE)='AMOUNT' AND TDF.CURRENCY_FIELD IS NOT NULL ");
				
				// subquery selecting the currency fields of the given amount fields
				String lCurrIdsStr = lSqlQuery.toString();
									
				lSqlQuery = new StringBuffer("SELECT DF.FIELD_ID, DF.FIELD_CODE, DC.DATATYPE, DC.DATA_LENGTH, CC.CONTROL_TYPE FROM ");
				lSqlQuery.append (mWFSchema).append ("TB_DATAFIELD_MASTER DF JOIN ").append (mWFSchema).append ("TB_DATACLASS_MASTER DC ON DC.ID = DF.DATACLASS_ID LEFT JOIN ");
				lSqlQuery.append (mWFSchema).append ("TB_DF_CC_MAPPING CCM ON CCM.FIELD_ID = DF.FIELD_ID JOIN ");
				lSqlQuery.append (mWFSchema).append ("TB_CONTROLCLASS_MASTER CC ON (CC.ID = CCM.CC_ID and CC.ID_TYPE='CC') OR (DF.FIELD_ID=CC.ID AND CC.ID_TYPE='DF') ");
				lSqlQuery.append ("LEFT OUTER JOIN (SELECT PFM.FIELD_ID ,PFM.FIELD_CODE FROM ");
				// The first query is embedded as a subquery, so amount fields expand to their
				// currency fields, and only those not yet mapped to this product are kept.
				lSqlQuery.append (mWFSchema).append ("TB_PRODUCT_FIELD_MASTER PFM WHERE PFM.FIELD_ID IN").append("(" + lCurrIdsStr + ")");
				lSqlQuery.append ("AND PRODUCT_ID = ?) PFM ON DF.FIELD_ID = PFM.FIELD_ID ");
				// The currency subquery appears twice, once to find existing product mappings and
				// once to pick candidate fields, so any change to it applies to both.
				lSqlQuery.append ("WHERE DF.FIELD_ID IN(").append(" " + lCurrIdsStr + " ) AND PFM.FIELD_ID IS NULL ");
				lSqlQuery.append("ORDER BY DF.FIELD_ID ");
				mLog.fatal(lSqlQuery.toString());
			
			
				lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
				// Only the product id is a bind parameter; the field ids are already part of the
				// SQL text.
				lPrepareStatement.setInt(1, pProductID);				
				lRst = lPrepareStatement.executeQuery();
				
				while(lRst.next())
				{
					lDatastr.append(String.valueOf(lRst.getInt("Field_ID")));
					lDatastr.append(COLSEPARATOR);
					lDatastr.append(lRst.getString("FIELD_CODE"));
					lDatastr.append(COLSEPARATOR);
					lDatastr.append(lRst.getString("CONTROL_TYPE"));
					lDatastr.append(COLSEPARATOR);
					lDatastr.append("N");
					lDatastr.append(COLSEPARATOR);					
					lDatastr.append(lRst.getString("DATATYPE"));
					lDatastr.append(COLSEPARATOR);
					lDatastr.append(lRst.getString("DATA_LENGTH"));
					lDatastr.append(COLSEPARATOR);
					lDatastr.append("N");
					lDatastr.append(ROWSEPARATOR);
					IsRowFound=true;
				}
				
			}			
				// With no tokens in the input, nothing was queried, IsRowFound stays false and the
				// result is the input followed by a bare ";".
				if(IsRowFound)
				{
					// This drops the last character of the input and of the built rows, which
					// assumes the input ends with ";" and each built row ends with ";". For
					// example "5,A;" plus "9,B,...,N;" gives "5,A;9,B,...,N".
					lRowData = pStrDetailsOfDataFields.substring(0, pStrDetailsOfDataFields.length()-1)+ROWSEPARATOR+lDatastr.toString().substring(0, lDatastr.toString().length()-1);		
				}
				else
					lRowData = pStrDetailsOfDataFields+ROWSEPARATOR+lDatastr.toString();
			
		}
		catch(SQLException e)
		{
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-1002");
	 		owfe.initCause(e);
	 		throw owfe;
		}
		finally
		{
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(lPrepareStatement);
		}
		return lRowData;	
	
		}
	/**
	 *  Inserting all Control Type data fields search params in picklist in a string which comes as parameter. 
	 * */
	
	public String addSearchParametersForPicklist(Connection pConn, int pProductID, String pStrDetailsOfDataFields) throws OWFatalException
	{
		final String ROWSEPARATOR = ";";
		final String COLSEPARATOR = ",";
		String lRowData = "";
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		StringBuffer lDatastr = new StringBuffer();
		boolean IsRowFound = false;
		boolean mFlag = false;
		int prevFieldId = 0;		
		String controlType="";

		try {
			StringTokenizer lStrRowData = new StringTokenizer(
					pStrDetailsOfDataFields, ROWSEPARATOR);
			mFlag = lStrRowData.hasMoreTokens();
			if (mFlag) {
				StringBuffer lSqlQuery = new StringBuffer(
						"SELECT SP_SEARCH_PARAM_IDS FROM ");
				lSqlQuery.append(mWFSchema).append("TB_DATAFIELD_MASTER DF JOIN ");
				lSqlQuery.append(mWFSchema).append("TB_DF_CC_MAPPING CCM ON CCM.FIELD_ID = DF.FIELD_ID LEFT JOIN ");
				lSqlQuery.append(mWFSchema).append("TB_CONTROLCLASS_MASTER CC ON (CC.ID = CCM.CC_ID and CC.ID_TYPE='CC') OR (DF.FIELD_ID=CC.ID AND CC.ID_TYPE='DF') ");
				lSqlQuery.append("WHERE DF.FIELD_ID IN (");
				
				while (lStrRowData.hasMoreTokens()) {
					String Cols[] = lStrRowData.nextToken().split(COLSEPARATOR);
					// field ids are put into the SQL text, so only numeric ids are accepted
					if (!Cols[0].trim().matches("-?\\d+")) {
						throw new OWFatalException("WF-1002");
					}
					lSqlQuery.append(Cols[0]);
					if (lStrRowData.hasMoreTokens()) {
						lSqlQuery.append(",");
					}
				}				
				lSqlQuery.append(") AND UPPER(CC.CONTROL_TYPE) = 'SEARCH PICKLIST' ");
				
				lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
				lRst = lPrepareStatement.executeQuery();
				while (lRst.next()) 
				{														
					String searchParamIDs = lRst.getString("SP_SEARCH_PARAM_IDS");
					if(searchParamIDs != null && !"".equals(searchParamIDs)){
						removeDuplicateDataFields(searchParamIDs, pStrDetailsOfDataFields);
					}
					// indexCounter counts rows seen and is never reset; removeDuplicateDataFields
					// checks res for duplicates only once it is above zero.
					indexCounter++;												
				}
				DBResourceUtil.closeResource(lRst);
				DBResourceUtil.closeResource(lPrepareStatement);
				lPrepareStatement = null;
				lRst = null;

				// res holds comma-terminated ids such as "12,15,", so the trailing comma is cut
				// before it goes into the IN lists.
				if (res != null && !res.equals("")) {
					lSqlQuery = new StringBuffer("SELECT DF.FIELD_ID, DF.FIELD_CODE, DC.DATATYPE, DC.DATA_LENGTH, CC.CONTROL_TYPE FROM ");
					lSqlQuery.append (mWFSchema).append ("TB_DATAFIELD_MASTER DF JOIN ").append (mWFSchema).append ("TB_DATACLASS_MASTER DC ON DC.ID = DF.DATACLASS_ID LEFT JOIN ");
					lSqlQuery.append (mWFSchema).append ("TB_DF_CC_MAPPING CCM ON CCM.FIELD_ID = DF.FIELD_ID JOIN ");
					lSqlQuery.append (mWFSchema).append ("TB_CONTROLCLASS_MASTER CC ON (CC.ID = CCM.CC_ID and CC.ID_TYPE='CC') OR (DF.FIELD_ID=CC.ID AND CC.ID_TYPE='DF') ");
					lSqlQuery.append ("LEFT OUTER JOIN (SELECT PFM.FIELD_ID ,PFM.FIELD_CODE FROM ");
					lSqlQuery.append (mWFSchema).append ("TB_PRODUCT_FIELD_MASTER PFM WHERE PFM.FIELD_ID IN").append("(" + res.substring(0, res.length() - 1) + ")");
					lSqlQuery.append ("AND PRODUCT_ID = ?) PFM ON DF.FIELD_ID = PFM.FIELD_ID ");
					lSqlQuery.append ("WHERE DF.FIELD_ID IN(").append(res.substring(0, res.length() - 1) + ") AND PFM.FIELD_ID IS NULL ");
					lSqlQuery.append("ORDER BY DF.FIELD_ID ");
					mLog.debug(lSqlQuery.toString());
				
					lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
					lPrepareStatement.setInt(1, pProductID);				
					lRst = lPrepareStatement.executeQuery();
					
					String prevControlType="";
					
					// "$$" and "##" mark the control type so further types of the same field can be merged into it
					while(lRst.next())
					{
						// controlType is set only for the first row; for later fields it carries
						// the previous value until a repeat row extends it.
						if(prevFieldId ==0)
						{								
							controlType=lRst.getString("CONTROL_TYPE");							
						}
						if (prevFieldId == lRst.getInt("FIELD_ID") && prevControlType != null && !prevControlType.equalsIgnoreCase(lRst.getString("CONTROL_TYPE")))
						{
							controlType = controlType+"|"+lRst.getString("CONTROL_TYPE");
						} else {
							lDatastr.append(String.valueOf(lRst.getInt("FIELD_ID")));
							lDatastr.append(COLSEPARATOR);
							lDatastr.append(lRst.getString("FIELD_CODE"));
							lDatastr.append(COLSEPARATOR);									
							lDatastr.append("$$"+controlType+"##");
							lDatastr.append(COLSEPARATOR);	
							lDatastr.append("N");
							lDatastr.append(COLSEPARATOR);					
							lDatastr.append(lRst.getString("DATATYPE"));
							lDatastr.append(COLSEPARATOR);
							lDatastr.append(lRst.getString("DATA_LENGTH"));
							lDatastr.append(COLSEPARATOR);
							lDatastr.append("N");
							lDatastr.append(ROWSEPARATOR);
							IsRowFound=true;
						}
						if(prevFieldId !=0 && prevFieldId == lRst.getInt("FIELD_ID")){
							// indexOf finds only the first "$$"/"##" pair, so the merged type is
							// always written into the first emitted row.
							lDatastr.replace(lDatastr.indexOf("$$")+2, lDatastr.indexOf("##"), controlType);
						}
						prevFieldId = lRst.getInt("FIELD_ID");
						prevControlType = lRst.getString("CONTROL_TYPE");							
					}	
				}
			}	
			
			if(IsRowFound)
			{
				// Only the first marker pair is removed; markers on later rows remain in the
				// output.
				lDatastr.replace(lDatastr.indexOf("$$"), lDatastr.indexOf("$$")+2, "");
				lDatastr.replace(lDatastr.indexOf("##"), lDatastr.indexOf("##")+2, "");
				// Unlike the currency variant, the input is kept whole, and only the trailing ";"
				// of the built rows is dropped.
				lRowData = pStrDetailsOfDataFields+ROWSEPARATOR+lDatastr.toString().substring(0, lDatastr.toString().length()-1);
					
			}
			else
				lRowData = pStrDetailsOfDataFields+ROWSEPARATOR+lDatastr.toString();
			
	} catch (SQLException e) 
	{
		mLog.fatal("Exception in inserting data in database", e);
		OWFatalException owfe = new OWFatalException("WF-1002");
		owfe.initCause(e);
		throw owfe;
	} finally {
		DBResourceUtil.closeResource(lRst);
		DBResourceUtil.closeResource(lPrepareStatement);
	}
		return lRowData;
	}
	
	/**
	 * Appends to res every search parameter id in the comma-separated searchParamIDs that is not
	 * already the first column of a row in pStrDetailsOfDataFields, each followed by ",". Ids
	 * already present in res are skipped only once indexCounter is above zero.
	 */
	private void removeDuplicateDataFields(String searchParamIDs,String pStrDetailsOfDataFields){
		String arr[] = searchParamIDs.split(",");
		boolean flag= false;
		boolean resFlag= false;
		for(int index=0; index< arr.length; index++){
			StringTokenizer lStrRowData = new StringTokenizer(pStrDetailsOfDataFields, ";");
			while (lStrRowData.hasMoreTokens()) 
			{
				String Cols[] = lStrRowData.nextToken().split(",");			
				if (Cols[0].equals(arr[index])) {
					// flag ends true only when no row's first column matches; an empty input
					// leaves it at its previous value.
					flag = false;
					break;
				} else
					flag = true;
			}	
			
			if(flag){
				if (!res.equals("") && indexCounter>0){
					String resArr[] = res.split(",");
					for(int indexResArr=0; indexResArr<resArr.length; indexResArr++){
						if(resArr[indexResArr].equals(arr[index])){
							resFlag = false;
							flag = false;
							break;
						}
						else
							resFlag = true;
					}
					// resFlag keeps its value from earlier ids, so when res has a single entry
					// that matches, the id is still skipped because flag was cleared.
					if(flag || resFlag)	
						res = res+arr[index]+",";						
				}
				else{
					res= res+arr[index]+",";
				}				
			}			
		}		
	}

}
