package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFControlClass_Entity;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Store for control classes. Loads the grid field data shown in the UI and loads the
 * search parameter names in the order of their ids.
 */
public class WFControlClass_Store extends Base_Store implements IStore 
{
	private static WFLogger mLog = WFLogger.getInstance(WFControlClass_Store.class.getName());
	
	/**
	 * Builds the grid field records for the control id on the entity and stores them with
	 * setLinkedGridElements. Throws OWFatalException on any failure.
	 */
	private void getGridDataForUI(Connection pConn, IEntity pEntity) throws OWFatalException 
	{

		if(mLog.isDebugEnabled())
			mLog.debug("Inside getGridDataForUI");

		WFControlClass_Entity lDFEntity = (WFControlClass_Entity) pEntity;
		ArrayList<HashMap> lObjGridList = new ArrayList<HashMap>();
		StringBuffer lSqlQuery = new StringBuffer();
		StringBuffer lSqlProdChkQuery = new StringBuffer();
		StringBuffer lLinkedGridElements = new StringBuffer();
		String requiredString = "";
    ResultSet objRS = null;
    PreparedStatement lPrepareStatement = null;

	PreparedStatement lPrepStmt = null;
	ResultSet objResultSet = null;
    String lGCFieldLevel="";
				

				
    if(mLog.isDebugEnabled())
      mLog.debug("getGridDataForUI Query:" + lSqlQuery.toString());

    try 
    {
    	// "D" reads grid fields defined for a document type; any other flag value, including null,
    	// reads them for a product.
    	if("D".equals(lDFEntity.getProductDocTypeFlag())){
    	lSqlProdChkQuery.append("SELECT  DOCTYPE_ID,FIELD_ID  FROM TB_DOCTYPE_GRID_FIELD_WORK WHERE  DOCTYPE_ID= ? and CONTROL_OR_FIELD_ID =? ");
	    lPrepStmt = pConn.prepareStatement(lSqlProdChkQuery.toString());
		lPrepStmt.setInt(1, lDFEntity.getDocTypeId());
		lPrepStmt.setInt(2, lDFEntity.getID());
	    objResultSet = lPrepStmt.executeQuery();
		
	// Work table first, then master, then the plain data field definition. A row in the work table
	// decides the level even if the master also has one.
	if(objResultSet.next()){
			lGCFieldLevel = "DOCTYPE_WORK"; 
		}
		else{
			objResultSet.close();
			lPrepStmt.close();
			lSqlProdChkQuery = new StringBuffer("SELECT  DOCTYPE_ID,FIELD_ID  FROM TB_DOCTYPE_GRID_FIELD_MASTER WHERE  DOCTYPE_ID =  ? and CONTROL_OR_FIELD_ID =? ");	
			lPrepStmt = pConn.prepareStatement(lSqlProdChkQuery.toString());
			lPrepStmt.setInt(1, lDFEntity.getProductID());
			lPrepStmt.setInt(2, lDFEntity.getID());
	        objResultSet = lPrepStmt.executeQuery();
	         if(objResultSet.next()){
					lGCFieldLevel = "DOCTYPE_MASTER";
				}
				else{
					lGCFieldLevel = "DATA_FIELD";
				}
		
		}		
		
	mLog.debug("lGCFieldLevel ===" + lGCFieldLevel) ;
				
						
		// At DOCTYPE level each COALESCE takes the override row's value and falls back to GFM
		// column by column, so a null in PGFM keeps the grid master value.
		if("DOCTYPE_WORK".equals(lGCFieldLevel) || "DOCTYPE_MASTER".equals(lGCFieldLevel)){
  		lSqlQuery.append("SELECT PGFM.DOCTYPE_ID,COALESCE(PGFM.FIELD_ID,GFM.FIELD_ID)FIELD_ID,DFM.FIELD_CODE, CASE" +
				"     WHEN DCM.ID_TYPE = 'DF'" +
				"    THEN DCM.DATATYPE" +
				"    ELSE DCM.DATACLASS_CODE" +
				"  END" +
				"    AS DATATYPE," +

				"COALESCE(PGFM.DB_COLUMN,GFM.DB_COLUMN)DB_COLUMN,COALESCE(PGFM.MASTER_DB_COLUMN,GFM.MASTER_DB_COLUMN)MASTER_DB_COLUMN,COALESCE(PGFM.ISDEFAULTSEQ,GFM.ISDEFAULTSEQ)ISDEFAULTSEQ," +
				" COALESCE(PGFM.DEFAULTORDER,GFM.DEFAULTORDER)DEFAULTORDER,COALESCE(PGFM.ORDERSEQ,GFM.ORDERSEQ)ORDERSEQ," +
				" COALESCE(PGFM.CONTROL_OR_FIELD_ID,GFM.CONTROL_OR_FIELD_ID)CONTROL_OR_FIELD_ID" +
				",DCM.DATA_LENGTH,COALESCE(PFM.IS_PERSIST,DFM.ISPERSIST)ISPERSIST ");
		}else{
			

         lSqlQuery.append("SELECT GFM.FIELD_ID,DFM.FIELD_CODE, CASE" +
				"     WHEN DCM.ID_TYPE = 'DF'" +
				"    THEN DCM.DATATYPE" +
				"    ELSE DCM.DATACLASS_CODE" +
				"  END" +
				"    AS DATATYPE," +


				"GFM.DB_COLUMN,GFM.MASTER_DB_COLUMN,GFM.ISDEFAULTSEQ, GFM.DEFAULTORDER,GFM.ORDERSEQ, GFM.CONTROL_OR_FIELD_ID" +
				",DCM.DATA_LENGTH,COALESCE(PFM.IS_PERSIST,DFM.ISPERSIST)ISPERSIST ");

	
	}

                  	 lSqlQuery.append(" FROM  ( SELECT * FROM (  SELECT  FIELD_ID,DOCTYPE_ID,IS_PERSIST  FROM TB_DOCTYPE_FIELD_WORK WHERE  DOCTYPE_ID= ? AND GRID_ELEMENT='Y' ");
                  	 lSqlQuery.append(" UNION SELECT  FIELD_ID,DOCTYPE_ID,IS_PERSIST  FROM TB_DOCTYPE_FIELD_MASTER WHERE  DOCTYPE_ID =  ? AND GRID_ELEMENT='Y' ");
                  	 // The NOT IN makes a work row win over a master row for the same field, so
                  	 // each grid field appears once in PFM even if it is in both tables.
                  	 lSqlQuery.append(" AND  FIELD_ID NOT IN (SELECT FIELD_ID FROM TB_DOCTYPE_FIELD_WORK WHERE DOCTYPE_ID =? AND  GRID_ELEMENT='Y'  ) ))  PFM,");
										 	// PGFM is joined only at an override level. At
										 	// DATA_FIELD level the select and WHERE must not
										 	// mention PGFM, so these three conditions must stay in
										 	// step.
										 	if("DOCTYPE_WORK".equals(lGCFieldLevel))
												lSqlQuery.append(" TB_DOCTYPE_GRID_FIELD_WORK PGFM,");
										 	else if("DOCTYPE_MASTER".equals(lGCFieldLevel))
  										 	lSqlQuery.append(" TB_DOCTYPE_GRID_FIELD_MASTER PGFM,");

lSqlQuery.append(" TB_GRID_FIELD_MASTER GFM , TB_DATAFIELD_MASTER DFM , TB_DATACLASS_MASTER DCM  WHERE ");

				if("DOCTYPE_WORK".equals(lGCFieldLevel) || "DOCTYPE_MASTER".equals(lGCFieldLevel))
									lSqlQuery.append(" (GFM.CONTROL_OR_FIELD_ID = PGFM.CONTROL_OR_FIELD_ID  AND  GFM.FIELD_ID = PGFM.FIELD_ID )  AND  ");
				lSqlQuery.append(" DFM.DATACLASS_ID = DCM.id and GFM.FIELD_ID = DFM.FIELD_ID and PFM.FIELD_ID = DFM.FIELD_ID and PFM.DOCTYPE_ID = ? and GFM.CONTROL_OR_FIELD_ID = ? ORDER BY FIELD_ID ");

	
		lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
		// The five placeholders are, in order, the three in the PFM subquery, then PFM.DOCTYPE_ID,
		// then the control id. Adding a placeholder to the SQL above means renumbering these.
		lPrepareStatement.setInt(1, lDFEntity.getDocTypeId());
		lPrepareStatement.setInt(2, lDFEntity.getDocTypeId());
		lPrepareStatement.setInt(3, lDFEntity.getDocTypeId());
		lPrepareStatement.setInt(4, lDFEntity.getDocTypeId());
		lPrepareStatement.setInt(5, lDFEntity.getID());
					
	}
else{
	lSqlProdChkQuery.append("SELECT  PRODUCT_ID,FIELD_ID  FROM TB_PRODUCT_GRID_FIELD_WORK WHERE  PRODUCT_ID= ? and CONTROL_OR_FIELD_ID =? ");
	lPrepStmt = pConn.prepareStatement(lSqlProdChkQuery.toString());
	lPrepStmt.setInt(1, lDFEntity.getProductID());
	lPrepStmt.setInt(2, lDFEntity.getID());
	objResultSet = lPrepStmt.executeQuery();
				
	// Same lookup order as the document type branch: product work, then product master, then
	// DATA_FIELD.
	if(objResultSet.next()){
			lGCFieldLevel = "PRODUCT_WORK"; 
		}
		else{
			objResultSet.close();
			lPrepStmt.close();
			lSqlProdChkQuery = new StringBuffer("SELECT  PRODUCT_ID,FIELD_ID  FROM TB_PRODUCT_GRID_FIELD_MASTER WHERE  PRODUCT_ID =  ? and CONTROL_OR_FIELD_ID =? ");	
			lPrepStmt = pConn.prepareStatement(lSqlProdChkQuery.toString());
			lPrepStmt.setInt(1, lDFEntity.getProductID());
			lPrepStmt.setInt(2, lDFEntity.getID());
	         objResultSet = lPrepStmt.executeQuery();
	         if(objResultSet.next()){
					lGCFieldLevel = "PRODUCT_MASTER";
				}
				else{
					lGCFieldLevel = "DATA_FIELD";
				}
		
		}						
	
mLog.debug("lGCFieldLevel ===" + lGCFieldLevel) ;
		if("PRODUCT_WORK".equals(lGCFieldLevel) || "PRODUCT_MASTER".equals(lGCFieldLevel))
		{
  		lSqlQuery.append("SELECT PGFM.PRODUCT_ID,COALESCE(PGFM.FIELD_ID,GFM.FIELD_ID)FIELD_ID,DFM.FIELD_CODE, CASE" +
				"     WHEN DCM.ID_TYPE = 'DF'" +
				"    THEN DCM.DATATYPE" +
				"    ELSE DCM.DATACLASS_CODE" +
				"  END" +
				"    AS DATATYPE," +

				"COALESCE(PGFM.DB_COLUMN,GFM.DB_COLUMN)DB_COLUMN,COALESCE(PGFM.MASTER_DB_COLUMN,GFM.MASTER_DB_COLUMN)MASTER_DB_COLUMN,COALESCE(PGFM.ISDEFAULTSEQ,GFM.ISDEFAULTSEQ)ISDEFAULTSEQ," +
				" COALESCE(PGFM.DEFAULTORDER,GFM.DEFAULTORDER)DEFAULTORDER,COALESCE(PGFM.ORDERSEQ,GFM.ORDERSEQ)ORDERSEQ," +
				" COALESCE(PGFM.CONTROL_OR_FIELD_ID,GFM.CONTROL_OR_FIELD_ID)CONTROL_OR_FIELD_ID" +
				",DCM.DATA_LENGTH,COALESCE(PFM.IS_PERSIST,DFM.ISPERSIST)ISPERSIST ");
		}else{
			

         lSqlQuery.append("SELECT GFM.FIELD_ID,DFM.FIELD_CODE, CASE" +
				"     WHEN DCM.ID_TYPE = 'DF'" +
				"    THEN DCM.DATATYPE" +
				"    ELSE DCM.DATACLASS_CODE" +
				"  END" +
				"    AS DATATYPE," +


				"GFM.DB_COLUMN,GFM.MASTER_DB_COLUMN,GFM.ISDEFAULTSEQ, GFM.DEFAULTORDER,GFM.ORDERSEQ, GFM.CONTROL_OR_FIELD_ID" +
				",DCM.DATA_LENGTH,COALESCE(PFM.IS_PERSIST,DFM.ISPERSIST)ISPERSIST ");
		}

                  	 lSqlQuery.append(" FROM  ( SELECT * FROM (  SELECT  FIELD_ID,PRODUCT_ID,IS_PERSIST  FROM TB_PRODUCT_FIELD_WORK WHERE  PRODUCT_ID= ? AND GRID_ELEMENT='Y' ");
                  	 lSqlQuery.append(" UNION SELECT  FIELD_ID,PRODUCT_ID,IS_PERSIST  FROM TB_PRODUCT_FIELD_MASTER WHERE  PRODUCT_ID =  ? AND GRID_ELEMENT='Y' ");
                  	 lSqlQuery.append(" AND  FIELD_ID NOT IN (SELECT FIELD_ID FROM TB_PRODUCT_FIELD_WORK WHERE PRODUCT_ID =? AND  GRID_ELEMENT='Y'  ) ))  PFM,");
	                                        if("PRODUCT_WORK".equals(lGCFieldLevel))
	                                        	lSqlQuery.append(" TB_PRODUCT_GRID_FIELD_WORK PGFM,");
                                            else if("PRODUCT_MASTER".equals(lGCFieldLevel))
  											    lSqlQuery.append(" TB_PRODUCT_GRID_FIELD_MASTER PGFM,");

  lSqlQuery.append(" TB_GRID_FIELD_MASTER GFM , TB_DATAFIELD_MASTER DFM , TB_DATACLASS_MASTER DCM  WHERE ");

				if("PRODUCT_WORK".equals(lGCFieldLevel) || "PRODUCT_MASTER".equals(lGCFieldLevel))
									lSqlQuery.append(" (GFM.CONTROL_OR_FIELD_ID = PGFM.CONTROL_OR_FIELD_ID  and  GFM.FIELD_ID = PGFM.FIELD_ID )  and  ");
				lSqlQuery.append(" DFM.DATACLASS_ID = DCM.id and GFM.FIELD_ID = DFM.FIELD_ID and PFM.FIELD_ID = DFM.FIELD_ID and PFM.PRODUCT_ID = ? and GFM.CONTROL_OR_FIELD_ID = ? order by FIELD_ID ");

	
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			// Same placeholder order as the document type branch: three in the PFM subquery, then
			// PFM.PRODUCT_ID, then the control id.
			lPrepareStatement.setInt(1, lDFEntity.getProductID());
			lPrepareStatement.setInt(2, lDFEntity.getProductID());
			lPrepareStatement.setInt(3, lDFEntity.getProductID());
			lPrepareStatement.setInt(4, lDFEntity.getProductID());
			lPrepareStatement.setInt(5, lDFEntity.getID());
}

		    mLog.debug("lSqlQuery ===" + lSqlQuery.toString()) ;


            objRS = lPrepareStatement.executeQuery();
            while (objRS.next())
            {
                                  
                // Each row becomes one record with fields split by ",", except DEFAULTORDER and
                // ORDERSEQ, which are joined to ISDEFAULTSEQ with "$". Records end in "##".
                // Example: "12,AMT,NA,NUMBER,10,COL_A,Y,N$1$2,M_COL##". getInt gives 0 for a SQL
                // NULL id or length, and a null string is appended as "null".
                lLinkedGridElements.append(Integer.toString(objRS.getInt("FIELD_ID")));//Field Id
                lLinkedGridElements.append(",").append(objRS.getString("FIELD_CODE"));
                lLinkedGridElements.append(",").append("NA");
                lLinkedGridElements.append(",").append(objRS.getString("DATATYPE"));//Data Type
                lLinkedGridElements.append(",").append(Integer.toString(objRS.getInt("DATA_LENGTH")));
                lLinkedGridElements.append(",").append(objRS.getString("DB_COLUMN"));
                lLinkedGridElements.append(",").append(objRS.getString("ISPERSIST"));
                lLinkedGridElements.append(",").append(objRS.getString("ISDEFAULTSEQ"));
                lLinkedGridElements.append("$").append(objRS.getString("DEFAULTORDER"));
                lLinkedGridElements.append("$").append(objRS.getString("ORDERSEQ"));
                lLinkedGridElements.append(",").append(objRS.getString("MASTER_DB_COLUMN")).append("##"); //Fields End

            }
            if(mLog.isDebugEnabled())
                mLog.debug("getGridDataForUI lLinkedGridElements:"+lLinkedGridElements.toString());

            // strip the trailing "##" separator
				    if (lLinkedGridElements.toString().lastIndexOf("##")!=-1)            
						requiredString = lLinkedGridElements.toString().substring(0,lLinkedGridElements.toString().lastIndexOf("##"));

            lDFEntity.setLinkedGridElements(requiredString);
            if(mLog.isDebugEnabled())
                mLog.debug("getGridDataForUI are "+requiredString);
                
            // Any appended row makes the length greater than 1, so this gives the same string as
            // the step above.
            if(lLinkedGridElements.length() > 1)
            {
                requiredString = lLinkedGridElements.toString().substring(0,lLinkedGridElements.toString().lastIndexOf("##"));

            }
            //set the linked grid elements strings in the entity object.
            lDFEntity.setLinkedGridElements(requiredString);
            if(mLog.isDebugEnabled())
                mLog.debug("linkedGridElements are "+requiredString);

        } 
        catch (SQLException e) 
        {
            // SQL failures map to WF-10002 and all other failures to WF-10001, both with the
            // original exception as cause.
            mLog.fatal( "Exception in Fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        }
        catch (Exception e) 
        {
            mLog.fatal( "Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
            
        }
        finally 
        {
            // Each close is in its own null check, but the first exception skips the remaining
            // closes and is only logged, never thrown.
            try {            	
                if(lPrepareStatement!=null){lPrepareStatement.close();}              
                if(objRS!=null){objRS.close();}
                if(objResultSet!=null){objResultSet.close();}
                if(lPrepStmt!=null){lPrepStmt.close();}
            } 
            catch (Exception e) 
            {
                mLog.fatal( "Exception in finally", e);
            }
        }
    }

  /**
   * This method will get the names of the search parameters, ordered as their ids, and set them in the entity.
   * @param pConn Connection to be used for database operations
   * @param pEntity Entity Object with input data being set.
   * @throws OWException SYstem defined base exception class
   * @throws OWFatalException
   */
  public void getSearchParamData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException 
  {
    if(mLog.isDebugEnabled())
      mLog.debug("Inside getAuthSearchParamData");
    WFControlClass_Entity lDFEntity = (WFControlClass_Entity) pEntity;
    ResultSet lRst = null;
    Statement stmt = null;
    StringBuffer lSqlQuery = new StringBuffer();
    StringBuffer lSearchParamNames=null;
    StringBuffer lSearchParamFieldId=null;
    String spSearchParamIds="";
    String searchParamNames="";
    String lSearchParamNamesTemp = lDFEntity.getSPSearchParamsIDs();  
   
    if ((lDFEntity.getSPSearchParamsIDs()!=null) && (!lDFEntity.getSPSearchParamsIDs().equals(""))) 
    {
      // contains is case sensitive, so "self" is sent as is and then fails the number check.
      if(lDFEntity.getSPSearchParamsIDs().contains("Self"))
      {
      spSearchParamIds=getSearchParamIds(lDFEntity.getSPSearchParamsIDs());
      }
      else
	  {
       spSearchParamIds=lDFEntity.getSPSearchParamsIDs();
	  }
      // An empty list after removing "Self" skips the query and takes the else branch below.
      if (!spSearchParamIds.equals(""))
      {
	    lSqlQuery.append("SELECT FIELD_ID, FIELD_CODE FROM ");
	    lSqlQuery.append(mWFSchema);lSqlQuery.append("TB_DATAFIELD_MASTER");
	    lSqlQuery.append(" WHERE FIELD_ID IN(");
	    lSqlQuery.append(spSearchParamIds);
	    lSqlQuery.append(")");

	    // UNION drops identical id and code pairs found in more than one table, but the same id
	    // with different codes gives two rows.
	    lSqlQuery.append(" UNION ");

	    lSqlQuery.append("SELECT FIELD_ID, FIELD_CODE FROM ");
	    lSqlQuery.append(mWFSchema);lSqlQuery.append("TB_DATAFIELD_WORK");
	    lSqlQuery.append(" WHERE FIELD_ID IN(");
	    lSqlQuery.append(spSearchParamIds);
	    lSqlQuery.append(")");

	    lSqlQuery.append(" UNION ");

	    lSqlQuery.append("SELECT ID as  FIELD_ID, CONTROLCLASS_CODE as FIELD_CODE FROM ");
	    lSqlQuery.append(mWFSchema);lSqlQuery.append("TB_CONTROLCLASS_MASTER");
	    lSqlQuery.append(" WHERE ID IN(");
	    lSqlQuery.append(spSearchParamIds);
	    // Control class rows are matched on ID in the same list, so a control class id equal to a
	    // field id adds a second name for that id.
	    lSqlQuery.append(") AND CONTROLCLASS_CODE IS NOT NULL");
	
	    if(mLog.isDebugEnabled())
	      mLog.debug("getSearchParamData Query:" + lSqlQuery.toString());

	    try 
	    {
	      // the ids are put into the query text, so only a list of numbers is accepted
	      if (!spSearchParamIds.matches("\\s*-?\\d+\\s*(,\\s*-?\\d+\\s*)*"))
	        throw new SQLException("Invalid search parameter ids");
	      // A plain Statement is used because the id list is placed in the SQL text rather than
	      // bound.
	      stmt = pConn.createStatement();
	      lRst = stmt.executeQuery(lSqlQuery.toString());
	      lSearchParamNames=new StringBuffer();
	      lSearchParamFieldId = new StringBuffer();
	      StringBuffer FieldIds= new StringBuffer();
	      // The order comes from the entity's original id string, which may still contain "Self",
	      // not from the cleaned list.
	      FieldIds.append(lDFEntity.getSPSearchParamsIDs());
	      while (lRst.next()) 
	      {
	      	 lSearchParamNames.append(lRst.getString("FIELD_CODE"));
	         lSearchParamNames.append(",");
	         lSearchParamFieldId.append(lRst.getInt("FIELD_ID"));
	      	 lSearchParamFieldId.append(",");
	      }
	      // With no matching rows the entity's names are left as they were.
	      if(lSearchParamNames!=null && !lSearchParamNames.toString().equals("")) 
	      {
	     	// Query rows come back in no set order, so names are reordered to match the ids the
	     	// caller passed.
	     	searchParamNames=getorderedSearchParamNames(FieldIds,lSearchParamFieldId,lSearchParamNames);	
	      	lDFEntity.setSPSearchParamsNames(searchParamNames);
	      	if(mLog.isDebugEnabled())
	      	mLog.debug("searchParamNames are "+searchParamNames);
	      }
	    } 
	    catch (SQLException e) 
	    {
	      mLog.fatal("Exception in Fetching data from database", e);
	      OWFatalException owfe = new OWFatalException("WF-10002");
	      owfe.initCause(e);
	      throw owfe;
	    } 
	    catch (Exception e) 
	    {
	      mLog.fatal("Exception in fetching data from database", e);
	      OWFatalException owfe = new OWFatalException("WF-10001");
	      owfe.initCause(e);
	      throw owfe;
	    } 
	    finally 
	    {
	      try {
	        if (stmt != null) 
	        {
	          stmt.close();
	        }
	        if (lRst != null) 
	        {
	          lRst.close();
	        }
	      }
	      catch (Exception e) 
	      {
	        mLog.fatal("Exception in finally", e);
	      }
	    }
	}  
	else
	{
                                
            // Preparing SearchParamName List for the failure condition.(SearchParamIDs="Self")
            
         	lDFEntity.setSPSearchParamsNames(lSearchParamNamesTemp);
     }
	     
    }
  
  }

 /**
  * This method will get the ids of the search parameters without the "Self" entry.
  * @param pSearchparamIds Value of the search parameters id 
  * @return String Returns the ids of the search parameters with "Self" removed, or an empty string
  */
  private String getSearchParamIds(String pSearchparamIds){
	// Returns "" for null, empty or no "Self", so a list without "Self" is dropped. The caller
	// only passes lists that contain it.
	String result = "";
	if ((pSearchparamIds!=null) && (!pSearchparamIds.equals("")) && (pSearchparamIds.contains("Self"))) 
	{
		int index =pSearchparamIds.indexOf("Self");
		// Position picks the pattern to remove: after a comma ",Self"; the whole value "Self"; at
		// the start "Self,". Examples: "3,Self,5" gives "3,5", "Self,4" gives "4", "Self" gives
		// "". replace removes every match, not just the first.
		if (index > 0) 
		{
			result=pSearchparamIds.replace(",Self","");
		}
		else if (pSearchparamIds.equalsIgnoreCase("Self"))
		{
			result=pSearchparamIds.replace("Self","");
		}
		else
		{
			result=pSearchparamIds.replace("Self,","");
		}
	}
	return result;
  }

  

}
