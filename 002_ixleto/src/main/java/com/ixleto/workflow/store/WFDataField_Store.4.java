package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFControlClass_Entity;
import com.ixleto.workflow.entity.WFDataClass_Entity;
import com.ixleto.workflow.entity.WFDataField_Entity;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Store for data-field work records; builds SQL by prefixing each table name with mWFSchema, which
 * must therefore end with its own separator.
 */
public class WFDataField_Store extends Base_Store implements IStore {

  private static WFLogger mLog = WFLogger.getInstance(WFDataField_Store.class
      .getName());

  protected void insertIntoDC( Connection pConn,
      PreparedStatement pPrepareStatement, IEntity pEntity, String pAction,
      String pStatus,int pReqId)
      throws OWException, OWFatalException {
	  PreparedStatement lPrepareStatement = null;
	    WFDataField_Entity lWFDataField_Entity = (WFDataField_Entity) pEntity;
	    if (mLog.isDebugEnabled()) {
	      mLog.debug("Inside insertIntoRequestTable , lDFEntity=  "
	          + lWFDataField_Entity);
	    }

	    int lReqId = 0;

	    try {
	      mLog.debug("lReqId: " + lReqId);

	      StringBuffer lStrBuff = new StringBuffer();
	      StringBuffer lStrBuffValue = new StringBuffer();

	      lStrBuff.append("INSERT INTO ");
	      lStrBuff.append(mWFSchema);
	      lStrBuff
	          .append("TB_DATACLASS_WORK (REQID, ID, DATACLASS_CODE, ID_TYPE, DATATYPE, DATA_LENGTH,");

	      lStrBuff
	          .append("DATA_ENTRY_CASE, DATE_FORMAT, ");
	          
	      lStrBuff
	          .append("TIME_FORMAT, AMOUNT_FORMAT,DECIMAL_POSITION, ");

	      lStrBuff.append("BUSINESS_DAY_FLAG");

	      //Advanced Date field 
	      lStrBuff.append(" ,DATE_RANGE_VAL_TYPE,DATE_ALLOW_TYPE,DATE_RANGE_TYPE," +
	      		"DATE_RANGE_FROM_DT,DATE_RANGE_TO_DT,DATE_RANGE_FROM_OPT,DATE_RANGE_FROM_COUNT,"+
	      		" DATE_RANGE_FROM_PERIOD,DATE_RANGE_TO_OPT,DATE_RANGE_TO_COUNT,DATE_RANGE_TO_PERIOD,FIELD_MASK_PATTERN,FIELD_PERSIT_TYPE");
	      
	      lStrBuff.append(",MAKER_ID,MAKER_DATE,ACTION");
	      lStrBuff.append(",STATUS");
	      lStrBuff.append(") ");
	      lStrBuff.append("VALUES( ");
	      // Twenty-six placeholders, then sysdate for MAKER_DATE, then two more for ACTION and
	      // STATUS: 28 parameters in all, in the order of the column list above.
	      lStrBuff = lStrBuff
	          .append("?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,sysdate,?,?");
	      lStrBuff.append(")");

	      lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

	      // With no data class nothing is bound or executed, and the method returns without
	      // inserting a row.
	      if (lWFDataField_Entity.getDataClass() != null) {
	        WFDataClass_Entity lDFEntity = (WFDataClass_Entity) lWFDataField_Entity
	            .getDataClass();
	        lPrepareStatement.setInt(1, pReqId);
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

	        lPrepareStatement.setString(12, lDFEntity
	            .getBusinessDateStatus());

	        //Advanced Date
	        
	        lPrepareStatement.setString(13, lDFEntity.getDtRangeValType());
	        
		        lPrepareStatement.setString(14, lDFEntity.getDtAllowedDtType());

		        lPrepareStatement.setString(15, lDFEntity.getAdvDtRangeType());

		        // Only a SIMPLE_DATE range rewrites the from/to dates from MM/dd/yyyy to
		        // dd-MMM-yyyy, e.g. 03/15/2024 becomes 15-Mar-2024; the month name follows the
		        // default locale.
		        if(lDFEntity.getAdvDtRangeType() != null && lDFEntity.getAdvDtRangeType().trim().length() > 0 && lDFEntity.getAdvDtRangeType().equalsIgnoreCase("SIMPLE_DATE")){
		        	String mSimDtFrom = lDFEntity.getSimDtFrom();
		        	String mSimDtTo = lDFEntity.getSimDtTo();
		        	// These are reference comparisons, so an empty string built at run time passes
		        	// and reaches the parser, whose failure is caught below.
		        	if(mSimDtFrom != null && mSimDtTo != null && mSimDtFrom != "" && mSimDtTo != ""){

		        		DateFormat currentFormat = new SimpleDateFormat("MM/dd/yyyy");
		        		DateFormat requiredFormat = new SimpleDateFormat("dd-MMM-yyyy");
		        		// If parsing the to date fails after the from date succeeded, the from
		        		// date goes out converted and the to date goes out as entered.
		        		try {
		        			Date date = currentFormat.parse(mSimDtFrom);
		        			mSimDtFrom = requiredFormat.format(date);
		        			
		        			 date = currentFormat.parse(mSimDtTo);
		        			mSimDtTo = requiredFormat.format(date);
		        		} catch (Exception e) {
		        			mLog.fatal("Exception in parsing Date , "+e.getMessage());
		        		}
		        	}
		        	// Parameters 16 and 17 are set on both branches, so every placeholder is bound
		        	// before the update runs.
		        	lPrepareStatement.setString(16, mSimDtFrom);
		 	        
		 	        lPrepareStatement.setString(17, mSimDtTo);
		        }else{
		        	
			        lPrepareStatement.setString(16, lDFEntity.getSimDtFrom());
			 	        
			 	        lPrepareStatement.setString(17, lDFEntity.getSimDtTo());
		        }
		        
		      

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
		        
	        if (mLog.isDebugEnabled()) {
	          mLog.debug("Query in insertIntoRequestTable"
	              + lStrBuff.toString());
	        }
           
	        // This aliases the same buffer, so the values text is appended after the SQL; it
	        // serves only the debug log below.
	        lStrBuffValue = lStrBuff;
	        lStrBuffValue.append("VALUES(" + lReqId + "," + lDFEntity.getID()
	            + "," + lDFEntity.getDataClassCode() + "," + "DC" + ","
	            + lDFEntity.getDatatype() + "," + lDFEntity.getDataLength()
	            + ",");

	        lStrBuffValue.append(lDFEntity.getDataEntryCase() + ","
	            + lDFEntity.getDateFormat() + "," + lDFEntity.getTimeFormat() + ","
	            );
	            
	       

	        lStrBuffValue.append(lDFEntity.getDecimalPosition() + ","
	            + lDFEntity.getBusinessDateStatus() + ",");
	      
	     lStrBuffValue.append(	lDFEntity.getDtRangeValType() + ","+lDFEntity.getDtAllowedDtType() + ","+lDFEntity.getAdvDtRangeType() + ","+
	        	 lDFEntity.getSimDtFrom() + ","+lDFEntity.getSimDtTo());
		        
	     lStrBuffValue.append(lDFEntity.getAdvDtFromOpt() + ","+lDFEntity.getAdvDtFromCount() +","+lDFEntity.getAdvDtFromPeriod() + ","+
		        	 lDFEntity.getAdvDtToOpt() + ","+lDFEntity.getAdvDtToCount() +","+lDFEntity.getAdvDtToPeriod() +","
	        	);
	        
	     
	     lStrBuffValue.append(lDFEntity.getMFieldMaskingPattern() +","+lDFEntity.getMFieldMaskPersistFlag() +","+lDFEntity.getMakerID()+",Maker date-SYSDATE,"+",");
	        lStrBuffValue.append(pAction+","+pStatus );

	        if (mLog.isDebugEnabled()) {
	          mLog.debug("Query in insertIntoRequestTable"
	              + lStrBuffValue.toString());
	        }
	        

	       
	       
	        lPrepareStatement.executeUpdate();

	        // Calls equals on the datatype, so a null datatype raises an exception here after the
	        // row has been written, and it is reported as WF-10001.
	        if (lDFEntity.getDatatype().equals("Amount")) {
	        }

	      
	      }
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
   * Replaces all grid-field work rows for the request: the old rows are deleted first, then one
   * row is inserted per element of the control's linked grid elements.
   */
  protected void insertIntoGridRequestTable( Connection pConn, IEntity pEntity,
      int lReqId) throws OWException, OWFatalException {
	  PreparedStatement lPrepareStatement = null;
	    WFControlClass_Entity lDFEntity = (WFControlClass_Entity) pEntity;
	    StringBuffer lStrBuffValue = new StringBuffer();
	    lStrBuffValue = new StringBuffer();
	    // Elements are separated by "#" characters and fields within an element by commas; a null
	    // value leaves the request with no grid rows after the delete.
	    String mGridElements = lDFEntity.getLinkedGridElements();

	    try {

	      lStrBuffValue = new StringBuffer();
	      lStrBuffValue.append("DELETE FROM ");
	      lStrBuffValue.append(mWFSchema);
	      lStrBuffValue.append(" TB_GRID_FIELD_WORK ");
	      lStrBuffValue.append(" WHERE REQID=");
	      lStrBuffValue.append(lReqId);

	      lPrepareStatement = pConn.prepareStatement(lStrBuffValue.toString());
	      if (mLog.isDebugEnabled()) {
	        mLog.debug("Query in insertIntoGridRequestTable :"
	            + lStrBuffValue.toString());
	      }
	      lPrepareStatement.executeUpdate();

	      lStrBuffValue = new StringBuffer();
	      lStrBuffValue.append("INSERT INTO ");
	      lStrBuffValue.append(mWFSchema);
	      lStrBuffValue
	          .append("TB_GRID_FIELD_WORK (REQID,CONTROL_OR_FIELD_ID,FIELD_ID,DB_COLUMN,MASTER_DB_COLUMN,GRID_FIELD_SEQ,ISDEFAULTSEQ,DEFAULTORDER,ORDERSEQ ");

	      lStrBuffValue.append(") ");
	      lStrBuffValue.append("VALUES( ");
	      lStrBuffValue = lStrBuffValue
	          .append("?,?,?,?,?,?,?,?,?");
	      lStrBuffValue.append(")");
	      // The statement from the delete is not closed before this one is prepared over it.
	      lPrepareStatement = pConn.prepareStatement(lStrBuffValue.toString());
	      lPrepareStatement.setInt(1, lReqId);
	      lPrepareStatement.setInt(2, lDFEntity.getID());

	      if (null != mGridElements) {
	        // The delimiter set "##" splits on every "#", so empty segments between doubled marks
	        // are dropped.
	        final StringTokenizer st = new StringTokenizer(mGridElements, "##");

	        int seq = 1;
	        while (st.hasMoreTokens()) {
	          if (null != st) {

	            final StringTokenizer stCoreElement = new StringTokenizer(st
	                .nextToken(), ",");

	            if (null != stCoreElement) {

	              // Each element needs at least nine comma-separated fields: id, name, three
	              // skipped, column, one skipped, default flag, master column. A shorter element
	              // throws NoSuchElementException, which the catch below only prints.
	              final String field_id = stCoreElement.nextToken();
	              final String fieldName = stCoreElement.nextToken();

	              // Skip the tokens that are not stored in the grid table
	              String skipStr = stCoreElement.nextToken();
	              skipStr = stCoreElement.nextToken();
	              skipStr = stCoreElement.nextToken();

	              final String dbColumn = stCoreElement.nextToken();
	              stCoreElement.nextToken();

	              // The default flag has the form Y$seq$order; anything not starting with Y, or
	              // empty, stores nulls in the three default columns.
	              final String IsDefaultSeq = stCoreElement.nextToken();
	              final String MasterColumn = stCoreElement.nextToken();
	              if (mLog.isDebugEnabled()) {
	                mLog.debug(seq + "--> fieldName -->" + fieldName);
	                mLog.debug(seq + "--> dbColumn -->" + dbColumn);
	              }

	              lPrepareStatement.setString(3, field_id);
	              lPrepareStatement.setString(4, dbColumn);
	              lPrepareStatement.setString(5, MasterColumn);
	              // seq counts only the elements inserted, starting at 1, and gives the grid field
	              // order.
	              lPrepareStatement.setInt(6, seq);
	              final StringTokenizer IsDefaultToken = new StringTokenizer(
	                  IsDefaultSeq, "$");

	              if (IsDefaultToken.hasMoreTokens()) {

	                if ("Y".equalsIgnoreCase(IsDefaultToken.nextToken())) {
	                  final String lSeq = IsDefaultToken.nextToken();
	                  final String lOrder = IsDefaultToken.nextToken();
	                  lPrepareStatement.setString(7, "Y");
	                  lPrepareStatement.setString(8, lSeq);
	                  lPrepareStatement.setString(9, lOrder);
	                } else {
	                  lPrepareStatement.setString(7, null);
	                  lPrepareStatement.setString(8, null);
	                  lPrepareStatement.setString(9, null);

	                }
	              } else {
	                lPrepareStatement.setString(7, null);
	                lPrepareStatement.setString(8, null);
	                lPrepareStatement.setString(9, null);
	              }

	              // Parameters 1 and 2 are set once above and reused for every row; 3 to 9 are
	              // rebound on each pass.
	              lPrepareStatement.executeUpdate();
	              seq++;

	            } else {
	              if (mLog.isDebugEnabled()) {
	                mLog.debug("Data Captured Incorrectly");
	              }
	            }
	          }
	        }
	      }

	    } catch (Exception e) {
	      e.printStackTrace();
	    }

  }

  @Override
  public void doUnAuthDelete( Connection pConn, IEntity pEntity,
      String pStatus, String pUserType, String pUserName)
      throws OWException, OWFatalException {
	  PreparedStatement pStatement = null;
	    WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
	    int lReqId = lDFEntity.getReqID();
	    int lRowUpdated = 0;

	    if (mLog.isDebugEnabled()) {
	      mLog.debug("Inside store doUnAuthDelete");
	    }

	    try {
	      StringBuffer lStrBuff = new StringBuffer();

	      lStrBuff.append("DELETE FROM ");
	      lStrBuff.append(mWFSchema);
	      lStrBuff.append("TB_DATAFIELD_WORK");
	      lStrBuff.append(" WHERE REQID=?");

	      // pUserType must not be null here.
	      if (pUserType.equalsIgnoreCase("maker")) {
	        lStrBuff.append(" AND MAKER_ID=?");
	      }

	      pStatement = pConn.prepareStatement(lStrBuff.toString());
	      pStatement.setInt(1, lReqId);

	      if (pUserType.equalsIgnoreCase("maker")) {
	        pStatement.setString(2, pUserName);
	      }

	      lRowUpdated = pStatement.executeUpdate();

	      if (mLog.isDebugEnabled()) {
	        mLog.debug("Query in doDelete" + lStrBuff.toString());
	      }

	      // Exactly one row must go; zero or several ends in WF-20013 after getMaker loads the
	      // record's maker onto the entity.
	      if (lRowUpdated != 1) {
	        mLog.fatal("No row deleted");

	        getMaker(pConn, pEntity);

	        final OWException owe = new OWException("WF-20013");
	        throw owe;
	      }

	      // Related control-class and data-class request rows are removed only after the field row
	      // delete succeeds.
	      deleteFromRequestTableForCC(pConn, lDFEntity);
	      deleteFromRequestTableForDC(pConn, lDFEntity);

	    } catch (SQLException e) {
	      mLog.fatal("Exception in deleting data from database", e);
	      OWFatalException owfe = new OWFatalException("WF-10002");
	      owfe.initCause(e);
	      throw owfe;
	    } catch (OWFatalException e) {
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

  @Override
  public void doDelete( Connection pConn, IEntity pEntity)
      throws OWException, OWFatalException {
	  String lAction = "delete";
	    String lStatus = "unauth";

	    // Loads the authorised record data onto the entity before the checks and the request
	    // insert use it.
	    getAuthViewData(pConn, pEntity);

	    if (mLog.isDebugEnabled()) {
	      mLog.debug("Inside store doDelete, pEntity = " + pEntity);
	    }

	    try {
	      if (isAssociatedGridElement(pConn, pEntity)) {
	        mLog.fatal("Grid element is associated with Grid");
	        throw new OWException("WF-20016");
	      }
	      else if (isRequestExist(pConn, pEntity)) {
	        mLog.fatal("Request already exists");
	        throw new OWException("WF-20001");
	      } else if (isDraftExist(pConn, pEntity)) {
	        mLog.fatal("Draft Request already exists");
	        throw new OWException("WF-20004");
	      } else {

	        insertIntoRequestTable(pConn, pEntity, lAction, lStatus);
	      }
	    } catch (OWException owe) {
	      throw owe;
	    }      
		catch (OWFatalException owe) {
		      throw owe;
		    }catch (Exception e) {
	      mLog.fatal("Exception in inserting data in database", e);
	      OWFatalException owfe = new OWFatalException("WF-10001");
	      owfe.initCause(e);
	      throw owfe;
	    }
  }

  /**
   * True when the field id appears in the grid field master; a stored FIELD_ID of 0 counts as not
   * associated.
   */
  protected boolean isAssociatedGridElement( Connection pConn, IEntity pEntity)
      throws OWFatalException {

	  PreparedStatement lPreparedStatement = null;
	    ResultSet lResultSet = null;
	    boolean isExist = false;
	    WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
	    int lField_ID = lDFEntity.getFieldID();
	    int lGrid_Field_ID = 0;

	    if (mLog.isDebugEnabled()) {
	      mLog.debug("isAssociatedGridElement : ,pEntity = " + pEntity);
	    }

	    try {
	      StringBuffer lSqlQuery = new StringBuffer();

	      lSqlQuery.append("select FIELD_ID from " + mWFSchema
	          + "TB_GRID_FIELD_MASTER");
	      // The id is an int, so concatenating it into the SQL cannot change the query shape.
	      lSqlQuery.append(" where FIELD_ID =").append(lField_ID);

	      if (mLog.isDebugEnabled()) {
	        mLog.debug("isRequestExist : SqlQuery :" + lSqlQuery.toString());
	      }

	      lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());

	      lResultSet = lPreparedStatement.executeQuery();

	      if (lResultSet.next()) {
	        lGrid_Field_ID = lResultSet.getInt(1);
	        if (mLog.isDebugEnabled()) {
	          mLog.debug("lGrid_Field_ID= " + lGrid_Field_ID);
	        }

	        if (lGrid_Field_ID != 0) {
	          isExist = true;
	        }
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
	      // A failure while closing is rethrown as WF-10001, replacing any exception already in
	      // flight from the try block.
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
	        mLog
	            .fatal("isRequestExist  ERROR while closing the Statement ", e);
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

}
