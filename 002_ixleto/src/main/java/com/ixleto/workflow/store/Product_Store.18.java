package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.WFMultiLang_Entity;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class Product_Store extends Base_Store implements IStore {

  private static WFLogger mLog = WFLogger.getInstance(Product_Store.class.getName());

  public final HashMap getColumnsDetailsForTable(Connection pConn, String pTableName,
      String pFieldNameList) throws OWFatalException {
  ArrayList lFieldList = null;
    PreparedStatement lPreparedStatement = null;
    ResultSetMetaData lResultSetMetaData = null;
    ResultSet lResultSet = null;
    Object[] obColumn = (Object[]) null;
    int iNoOfCol = 0;
    HashMap hmColDetails = new HashMap();
    String colName = null;
    String colType = null;
    int l_i_ColWidth = 0;
    int colTypeValue = 0;
    try{
      if (mLog.isDebugEnabled()) {
        mLog.debug("getColumnsDetailsForTable ,pTableName: " + pTableName+" , pFieldNameList:"+pFieldNameList);
      }
      StringBuffer lSqlQuery = new StringBuffer();
      if (pFieldNameList != null)
       {
        lSqlQuery.append("SELECT ").append(pFieldNameList).append(" FROM ");
        lSqlQuery.append(mAppSchema+pTableName);
        lSqlQuery.append(" WHERE 1 = 2");
        lFieldList = splitString(pFieldNameList, ",");
        if (mLog.isDebugEnabled()) {
          mLog.debug("getColumnsDetailsForTable : Sql Query : " + lSqlQuery.toString());
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("getColumnsDetailsForTable : pTableName : " + pTableName);
          }
        
       
        lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
        lResultSet = lPreparedStatement.executeQuery();
        lResultSetMetaData = lResultSet.getMetaData();
        iNoOfCol = lResultSetMetaData.getColumnCount();
        if (mLog.isDebugEnabled()) {
            mLog.debug("getColumnsDetailsForTable : iNoOfCol : " + iNoOfCol);
          }
        for (int i = 0; i < iNoOfCol; i++) {
          obColumn = new Object[4];
          colName = (String)lFieldList.get(i); 
          colType = lResultSetMetaData.getColumnTypeName(i + 1);
          l_i_ColWidth = lResultSetMetaData.getColumnDisplaySize(i + 1);
          if (mLog.isDebugEnabled()) {
            mLog.debug("colName: " + colName);
           }
          if (colType.equals("VARCHAR2")) {
            colTypeValue = 1;
          } else if (colType.equals("NUMBER")) {
            colTypeValue = 2;
          } else if (colType.equals("DATE")) {
            colTypeValue = 3;
          }
          obColumn[0] = colName;
          obColumn[1] = String.valueOf(colTypeValue);
          obColumn[2] = String.valueOf(l_i_ColWidth);
          obColumn[3] = colName;
          hmColDetails.put(String.valueOf(i), obColumn);
        }
        if (mLog.isDebugEnabled()) {
          mLog.debug("getColumnsDetailsForTable : No of columns" + hmColDetails.size());
        }
        return hmColDetails;
      }
      else
  	  { 
  		throw new OWFatalException("pFieldNameList is empty or null");  
  	  }
    }
    catch(OWFatalException e){
      mLog.fatal("OWFatalException  in getColumnsDetailsForTable :" + e.getMessage()); 
      throw e;
    }
    catch(SQLException se)
    {
		mLog.fatal("SQLException Error in getColumnsDetailsForTable :",se);
		throw new OWFatalException("WF-1002");
	}
    catch(Exception e)
	{
		mLog.fatal("Error in getColumnsDetailsForTable :",e);
		throw new OWFatalException("WF-1001");
	}
    finally{
    	try { 
            if (lResultSet != null) {
              lResultSet.close();
            } 
           } catch (Exception e) { 
        	   mLog.fatal("getColumnsDetailsForTables ERROR while closing the Statement ",e);
           } 
           try { 
        	   if (lPreparedStatement != null) {
        		   lPreparedStatement.close();
        	   } 
           } catch (Exception e) { 
        	   mLog.fatal("getColumnsDetailsForTables ERROR while closing the Statement ",e);
           }  
    }
    
  }


  private ArrayList splitString(String pString, String pSeparator)
  {
    ArrayList lStringList = new ArrayList();
    String lUpdateString = pString;
    String lTemp = null;
    int lIndex = 0;
    while (lUpdateString.indexOf(pSeparator) >= 0) {
      lIndex = lUpdateString.indexOf(pSeparator);
      lTemp = lUpdateString.substring(0, lIndex);
      lStringList.add(lTemp);
      lUpdateString = lUpdateString.substring(lIndex + 1);
      if (mLog.isDebugEnabled())
        mLog.debug("lUpdateString: " + lUpdateString + "  ; " + "lTemp: " + lTemp);
    }
    if (mLog.isDebugEnabled()) {
      mLog.debug("lUpdateString: " + lUpdateString);
    }
    lStringList.add(lUpdateString);
    return lStringList;
  }
  /**
   * Deletes the product of the entity's request from the master tables.
   *
   * @param pConn
   * @param pEntity
   * @throws OWFatalException
   */
  @Override
  protected void deleteRecord(Connection pConn, IEntity pEntity)
      throws OWException, OWFatalException
  {
    PreparedStatement lPrepareStatement = null;
    PreparedStatement lRefPrepareStatement6 = null;
    PreparedStatement lEPrepareStatement = null;
    ResultSet lRst = null;
    String lItemTypeId = "";
    DataFieldStore lDataFieldStore = new DataFieldStore();
    if(mLog.isDebugEnabled()) mLog.debug("Inside store deleteRecord");
    try {
      StringBuffer lSqlQuery = new StringBuffer();
    	//get the record based on the req id
    	lSqlQuery.append("SELECT ITEMTYPEID ");
      lSqlQuery.append(",REFERENCE_DATA_ENTITY");
    	lSqlQuery.append(" FROM ");
    	lSqlQuery.append(mWFSchema);
    	lSqlQuery.append("OW_ITEMTYPE_WORK");
    	lSqlQuery.append(" WHERE REQID= ");
    	lSqlQuery.append(pEntity.getReqID());
      if(mLog.isDebugEnabled()) mLog.debug(lSqlQuery);
    	lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
    	lRst = lPrepareStatement.executeQuery();
      Product_Entity lProductEntity = (Product_Entity)pEntity;	
    	if (lRst.next()) { 
    		lItemTypeId = lRst.getString(1);
              lProductEntity.setProductType(lRst.getString("REFERENCE_DATA_ENTITY"));
    	}
    	StringBuffer lStrBuff=new StringBuffer();
      lStrBuff = lStrBuff.append(
          "DELETE FROM ");
      lStrBuff=lStrBuff.append(mWFSchema);
      lStrBuff = lStrBuff.append("OW_ITEMTYPE WHERE ITEMTYPEID=");
      lStrBuff=lStrBuff.append(lItemTypeId);

      
      lPrepareStatement=pConn.prepareStatement(lStrBuff.toString());
      if(mLog.isDebugEnabled()) mLog.debug("Query in doDelete" + lStrBuff.toString());
      lPrepareStatement.executeUpdate();
        
      //Code for deleting data from the TB_MAINT_ENTITY_PROP_MASTER table
      StringBuffer lStrRefBuff6=new StringBuffer();
      lStrRefBuff6=lStrRefBuff6.append("DELETE FROM ");
      lStrRefBuff6=lStrRefBuff6.append(mWFSchema);
      lStrRefBuff6 = lStrRefBuff6.append("TB_MAINT_ENTITY_PROP_MASTER WHERE PRODUCT_ID=");
      lStrRefBuff6=lStrRefBuff6.append(lItemTypeId);
      lRefPrepareStatement6=pConn.prepareStatement(lStrRefBuff6.toString());
      if(mLog.isDebugEnabled()) mLog.debug("Query in doDelete" + lStrRefBuff6.toString());
      lRefPrepareStatement6.executeUpdate();
      if(lProductEntity!=null&&lProductEntity.getProductType()!=null&&lProductEntity.getProductType().trim().length()>0
            &&"Y".equalsIgnoreCase(lProductEntity.getProductType()))
      {
        lStrBuff=new StringBuffer();
        lStrBuff.append(new StringBuilder("DELETE FROM ").append(mWFSchema).append("TB_PROD_REF_MAPPING_MASTER WHERE PRODUCT_ID =").toString()).append(lItemTypeId);
        if(mLog.isDebugEnabled()) mLog.debug("deleteRecord : "+lStrBuff.toString()+" PRODUCT_ID : "+lItemTypeId);
        lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
        lPrepareStatement.executeUpdate();
        if(lPrepareStatement!=null)
          lPrepareStatement.close();
        
        lStrBuff=new StringBuffer();
        lStrBuff.append(new StringBuilder("DELETE FROM ").append(mWFSchema).append("TB_PRODUCT_REF_MASTER WHERE PRODUCT_ID =").toString()).append(lItemTypeId);
        if(mLog.isDebugEnabled()) mLog.debug("deleteRecord : "+lStrBuff.toString()+" PRODUCT_ID : "+lItemTypeId);
        lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
        lPrepareStatement.executeUpdate();
      }
      else
      {
        deleteFromProductTransactionTable(pConn,lItemTypeId!=null?Integer.parseInt(lItemTypeId):0);
        deleteFromProductMasterTable(pConn,lItemTypeId!=null?Integer.parseInt(lItemTypeId):0);
      }
      StringBuffer lStrEBuff=new StringBuffer();
      lStrEBuff.append("DELETE FROM ");
      lStrEBuff.append(mWFSchema);
      lStrEBuff.append("OW_PRODUCT_ENTITY_MASTER WHERE PRODUCT_ID=");
      lStrEBuff.append(Integer.parseInt(lItemTypeId));
      lEPrepareStatement=pConn.prepareStatement(lStrEBuff.toString());
      if(mLog.isDebugEnabled()) mLog.debug("Query in delete Entity :" + lStrEBuff.toString());
      lEPrepareStatement.executeUpdate();
      
            lDataFieldStore.deleteRecord(pConn,Integer.parseInt(lItemTypeId),true);
    	
    	}catch (SQLException e){ 
    		mLog.fatal("Exception in deleting data from database", e);
    		OWFatalException owfe = new OWFatalException("WF-1002");
    		owfe.initCause(e);
    		throw owfe;
    	}
    	catch (Exception e) { 
    			mLog.fatal("Exception in deleting data From database", e);
    			OWFatalException owfe = new OWFatalException("WF-10001");
    			owfe.initCause(e);
       			throw owfe;
    		}finally {
        	try { 
            if (lPrepareStatement != null) 
              lPrepareStatement.close();
              if (lRefPrepareStatement6 != null) 
                  lRefPrepareStatement6.close();
          }  catch (Exception e) { 
        		  mLog.fatal("Exception in finally", e);
          	}   
        }
       	mLog.debug("Record inserted in Request table");
	}
  protected void deleteFromRequestTable(Connection pConn, int pReqID)
      throws OWException, OWFatalException
  {
  	PreparedStatement lPrepareStatement = null;
    PreparedStatement lRefPrepareStatement7 = null;
    PreparedStatement lEPrepareStatement = null;
  	ResultSet lRst = null;
    try{
    	StringBuffer lStrBuff=new StringBuffer();
        StringBuffer lSqlQuery = new StringBuffer();
        lSqlQuery.append("SELECT REFERENCE_DATA_ENTITY");
        lSqlQuery.append(" FROM ");
        lSqlQuery.append(mWFSchema);
        lSqlQuery.append("OW_ITEMTYPE_WORK");
        lSqlQuery.append(" WHERE REQID= ");
        lSqlQuery.append(pReqID);
        if(mLog.isDebugEnabled()) mLog.debug(lSqlQuery);
        lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
        lRst = lPrepareStatement.executeQuery();
        String referenceEntity="N";
        if(lRst.next()){
          referenceEntity =lRst.getString("REFERENCE_DATA_ENTITY");
        }
    	lStrBuff.append("DELETE FROM ");
    	lStrBuff=lStrBuff.append(mWFSchema);
    	lStrBuff=lStrBuff.append("OW_ITEMTYPE_WORK WHERE REQID=");
	    lStrBuff=lStrBuff.append(pReqID);
      
	    lPrepareStatement=pConn.prepareStatement(lStrBuff.toString());
	    if(mLog.isDebugEnabled()) mLog.debug("Query in delete request:" + lStrBuff.toString());
	    lPrepareStatement.executeUpdate();

		lStrBuff = new StringBuffer();
		lStrBuff.append("DELETE FROM ");
		lStrBuff.append(mWFSchema);
		lStrBuff.append("TB_PRODUCT_DOCTYPE_WORK WHERE REQID=");
		lStrBuff.append(pReqID);

		lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
		if(mLog.isDebugEnabled()) mLog.debug("Query in delete request from TB_PRODUCT_DOCTYPE_WORK: "+lStrBuff.toString());
		lPrepareStatement.executeUpdate();
         //Code for deleting data from the TB_MAINT_ENTITY_PROP_WORK table
          StringBuffer lStrRefBuff7=new StringBuffer();
          lStrRefBuff7=lStrRefBuff7.append("DELETE FROM ");
          lStrRefBuff7=lStrRefBuff7.append(mWFSchema);
          lStrRefBuff7 = lStrRefBuff7.append("TB_MAINT_ENTITY_PROP_WORK WHERE REQID=");
          lStrRefBuff7=lStrRefBuff7.append(pReqID);
          lRefPrepareStatement7=pConn.prepareStatement(lStrRefBuff7.toString());
          if(mLog.isDebugEnabled()) mLog.debug("Query in delete request from TB_MAINT_ENTITY_PROP_WORK:" + lStrRefBuff7.toString());
          lRefPrepareStatement7.executeUpdate();
          if(mLog.isDebugEnabled()) mLog.debug("After Delete Query in delete request from TB_MAINT_ENTITY_PROP_WORK:" + lStrRefBuff7.toString());
          if(isIndexerApplication(pConn)){
            DataFieldStore lDataFieldStore=new DataFieldStore();
            lDataFieldStore.deleteFromRequestTable(pConn,pReqID,true);
          }
          if(referenceEntity!=null&&referenceEntity.trim().length()>0 &&referenceEntity.equalsIgnoreCase("Y"))
          {
           deleteFromProductRefMappingRequestTable(pConn,pReqID);

            //Method to delete to TB_PRODUCT_REF_REQUEST TAble
            deleteFromProductRefRequestTable(pConn,pReqID);
          }
          else
          {
            deleteFromProductTransactionTablesWork(pConn,pReqID);
            deleteFromProductMasterTablesWork(pConn,pReqID);
          }
        StringBuffer lStrEBuff=new StringBuffer();
        lStrEBuff.append("DELETE FROM ");
        lStrEBuff.append(mWFSchema);
        lStrEBuff.append("OW_PRODUCT_ENTITY_WORK WHERE REQID=");
        lStrEBuff.append(pReqID);
        lEPrepareStatement=pConn.prepareStatement(lStrEBuff.toString());
        if(mLog.isDebugEnabled()) mLog.debug("Query in delete Entity request:" + lStrEBuff.toString());
        lEPrepareStatement.executeUpdate();
  }catch (OWFatalException e){
    mLog.fatal("Exception in deleting data from database" + e);
    throw e;
  }catch (OWException e){
    mLog.fatal("Exception in deleting data from database" + e);
    throw e;
  }
  catch (SQLException e){ 
      mLog.fatal("Exception in deleting data from database", e);
      OWFatalException owfe = new OWFatalException("WF-1002");
      owfe.initCause(e);
      throw owfe;
   }
  catch (Exception e) { 
      mLog.fatal("Exception in inserting data in database", e);
      OWFatalException owfe = new OWFatalException("WF-10001");
      owfe.initCause(e);
         throw owfe;
    }
  finally {
  try {
    if (lPrepareStatement != null){
      lPrepareStatement.close();
    }
      if (lRefPrepareStatement7 != null) 
          lRefPrepareStatement7.close();
  }catch (Exception e){ 
    mLog.fatal("Exception in finally", e);
   }
  }
  }
  
  
  
  /**
   * This function returns the next value of the given sequence
   * @param pConn
   * @param pSeqName
   * @return int
   */
  public final int getNewId(Connection pConn, String pSeqName) throws Exception {
    PreparedStatement lPs = null;
    StringBuffer lSb = new StringBuffer();
    ResultSet lRs = null;
      int lRet = 0;
    lSb.append(new StringBuilder("SELECT ").append(mWFSchema).append(pSeqName).append(".NEXTVAL from DUAL").toString());
    try {
      lPs = pConn.prepareStatement(lSb.toString());
      lRs = lPs.executeQuery();
      while (lRs.next()) {
         lRet = lRs.getInt(1);
      }
      return lRet; 
    } 
    catch (SQLException se){ 
        mLog.fatal("SQLException Error in getNewId :",se);
        throw new OWFatalException("WF-1002");
      }
    catch (Exception e) { 
      mLog.fatal("Error in getNewId :", e);
      throw new OWFatalException("WF-1001");
      }
    finally {
        try { 
          if (lRs != null) { 
            lRs.close();
          } 
         } catch (Exception e) { 
          mLog.fatal("getNewId Error in closing the resultset",e);
         } 
         try { 
          if (lPs != null) { 
            lPs.close();
          } 
         } catch (Exception e) { 
          mLog.fatal("getNewId Error in closing the prepare statement",e);
         } 
        } 
    }
  
  /**
   * This function sets the productId to all the multilang records
   */
  private void setMultiLingualData(Product_Entity pProduct_Entity){
  	if(mLog.isDebugEnabled()) mLog.debug("Entering setMultiLingualData pProduct_Entity :" + pProduct_Entity);
  	WFMultiLang_Entity[] lWFMultiLang_EntityArr = pProduct_Entity.getMultiLangObject();
  	for(int i=0;i<lWFMultiLang_EntityArr.length;i++){
  		lWFMultiLang_EntityArr[i].setElementId(pProduct_Entity.getProductId());
  	}
  	pProduct_Entity.setMultiLangObject(lWFMultiLang_EntityArr); 
  	if(mLog.isDebugEnabled()) mLog.debug("Leaving setMultiLingualData pProduct_Entity :" + pProduct_Entity);
  	
  }
}
