package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.bpf.objects.WFCondition;
import com.ixleto.workflow.entity.Condition_Entity;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Condition_Store extends Base_Store
{
		/**
	 * The Log for the Class
	 */
	static private WFLogger	    	mLog = WFLogger.getInstance(Condition_Store.class.getName());

  /**
   * This method inserts the conditon for the given
   * attribute values, or returns the id of an
   * identical condition that already exists
   */
  public final  int insertCondition(Condition_Entity pConditionEntity) throws OWFatalException
  {
  	// Declare the Variables
  	PreparedStatement 	lPreparedStatement = null;
  	ResultSet			lResultSet = null;
  	int 				l_iConditionId = 0;
  	int 				l_iResult = 0;
  	String 				lSqlQuery = null;

  	// Build the Query
  	try	{
	  	// Initialise the variables
	  	lSqlQuery = new String();

		// Verify the Condition is Already existing,
		// If yes return the ConditionId
		lSqlQuery = "select conditionid from " + mWFSchema + "OW_CONDITION where " +
		  	 		"LHSTYPE = ? AND LHS = ? AND OPERATOR = ? AND RHSTYPE = ? " +
		  	 		"AND RHS = ? AND NVL(LHSATTRIBUTEID, 0) = ? AND NVL(RHSATTRIBUTEID, 0) = ?";

		if(mLog.isDebugEnabled())
			mLog.debug("insertCondition: " + lSqlQuery);

		lPreparedStatement = mConn.prepareStatement(lSqlQuery);
		lPreparedStatement.setInt(1, pConditionEntity.getLhsType());

		if(mLog.isDebugEnabled())
			mLog.debug("In getLhsType " + pConditionEntity.getLhsType());

		lPreparedStatement.setString(2, pConditionEntity.getLhs());

		if(mLog.isDebugEnabled())
			mLog.debug("In getLhs " + pConditionEntity.getLhs());

		lPreparedStatement.setInt(3, pConditionEntity.getOperator());

		if(mLog.isDebugEnabled())
			mLog.debug("In getOperator()" + pConditionEntity.getOperator());

		lPreparedStatement.setInt(4, pConditionEntity.getRhsType());

		if(mLog.isDebugEnabled())
			mLog.debug("In getRhsType()" + pConditionEntity.getRhsType());

		lPreparedStatement.setString(5, pConditionEntity.getRhs());

		if(mLog.isDebugEnabled())
			mLog.debug("In getRhs()" + pConditionEntity.getRhs());

		lPreparedStatement.setInt(6, pConditionEntity.getLhsAttriId());

		if(mLog.isDebugEnabled())
			mLog.debug("In getLhsAttriId()" + pConditionEntity.getLhsAttriId());

		lPreparedStatement.setInt(7, pConditionEntity.getRhsAttriId());

		if(mLog.isDebugEnabled())
			mLog.debug("In getRhsAttriId()" + pConditionEntity.getRhsAttriId());

		lResultSet = lPreparedStatement.executeQuery();

		// The first matching row wins, and its id is returned without inserting. The finally block
		// still closes this result set and statement.
		while (lResultSet.next()) {
			// Condition Already exists return the ConditionId
				if(mLog.isDebugEnabled())
					mLog.debug("ConditionId Already Exists is :" + lResultSet.getInt(1));
				return lResultSet.getInt(1);
		}	// end of while

		if(mLog.isDebugEnabled())
			mLog.debug("New Condition is calculated ..");

		// End of IfExists

		// Either Entry not existing
		// Insert the Record
		try	{
				// These objects are closed here because the same variables are reassigned below.
				// Otherwise the lookup statement would never be closed. The finally block only
				// closes whatever the variables hold last.
				if (lResultSet != null)	{
					lResultSet.close();
				}
			}
		catch (Exception e) {
				mLog.fatal("insertCondition ERROR while closing the ResultSet", e);
			}
		try	{
				if (lPreparedStatement != null)	{
					lPreparedStatement.close();
				}
			}
		catch (Exception exp) {
				mLog.fatal("insertCondition ERROR while closing the Statement ",exp);
			}

		// This sequence is read without the mWFSchema prefix, unlike getConditionId.
		lSqlQuery = "select OW_SEQ_CONDITION_ID.NEXTVAL from DUAL";
		if (mLog.isDebugEnabled())
			mLog.debug(lSqlQuery);

		// Execute the Select Query
		lPreparedStatement = mConn.prepareStatement(lSqlQuery);
		lResultSet = lPreparedStatement.executeQuery();

		// If the query gives no row, the id stays 0 and a row with CONDITIONID 0 is attempted.
		while (lResultSet.next()){
			l_iConditionId = lResultSet.getInt(1);
		}	// end of while

		if(mLog.isDebugEnabled())
			mLog.debug("in Conditionid : " + l_iConditionId);

		if (mLog.isDebugEnabled())
			mLog.debug("Now Inserting Record in OW_CONDITION");

		lSqlQuery = "insert into " + mWFSchema + "OW_CONDITION(CONDITIONID," +
	  	  			"LHSTYPE,LHS,OPERATOR,RHSTYPE,RHS," +
	  	  			"LHSATTRIBUTEID,RHSATTRIBUTEID) values (" +
	  	  			"?,?,?,?,?,?,?,?)";
	  	  if (mLog.isDebugEnabled())
	  	  	mLog.debug(lSqlQuery);

	 // Execute the Insert Query
	 lPreparedStatement = mConn.prepareStatement(lSqlQuery);

	 lPreparedStatement.setInt(1, l_iConditionId);
	 lPreparedStatement.setInt(2, pConditionEntity.getLhsType());
	 lPreparedStatement.setString(3, pConditionEntity.getLhs());
	 lPreparedStatement.setInt(4, pConditionEntity.getOperator());
	 lPreparedStatement.setInt(5, pConditionEntity.getRhsType());
	 lPreparedStatement.setString(6, pConditionEntity.getRhs());

	 // Attribute ids of 0 are passed as empty strings
	 int l_iLhsAttri = 0; 
	 String l_sLhsAttri = "";
	 int l_iRhsAttri = 0;
	 String l_sRhsAttri = "";      

     // if not set use ""
     l_iLhsAttri = pConditionEntity.getLhsAttriId();
     // A 0 id is stored as "" here. The lookup above reads an empty stored id as 0, so it still
     // matches.
     if (l_iLhsAttri != 0) {
     	l_sLhsAttri = String.valueOf(l_iLhsAttri);
     }
     l_iRhsAttri = pConditionEntity.getRhsAttriId();
     if (l_iRhsAttri != 0) {
     	l_sRhsAttri = String.valueOf(l_iRhsAttri);
     }
     lPreparedStatement.setString(7, l_sLhsAttri);
     lPreparedStatement.setString(8, l_sRhsAttri);
	 
	 if(mLog.isDebugEnabled())
	 	mLog.debug("Condid:" + l_iConditionId + " LHSTYPE:" +
	 	  			pConditionEntity.getLhsType());

	 if(mLog.isDebugEnabled())
	 	mLog.debug("LHS:" + pConditionEntity.getLhs() + " OPERA:" +
	 	  			pConditionEntity.getOperator());

	 	if(mLog.isDebugEnabled())
	 	  	mLog.debug("RHSTYPE:" + pConditionEntity.getRhsType() +
	 	  				" RHS :" + pConditionEntity.getRhs());

	 	if(mLog.isDebugEnabled())
	 	  	mLog.debug("RHSTYPE:" + pConditionEntity.getRhsType() +
	 	  				" RHS :" + pConditionEntity.getRhs());

	 	// Execute the Insert, return Condition Id
	 	l_iResult = lPreparedStatement.executeUpdate();

	 	// A zero update count is only logged, and the new id is still returned to the caller.
	 	if ((l_iResult == 0) && (mLog.isDebugEnabled()))
	 		mLog.debug("insertCondition Unable To Insert Record into OW_CONDITION");
		// Return The ConditionId.
		return (l_iConditionId);
	}	// end of try
	catch (SQLException se)	{
		// Any SQL failure, in the lookup, the sequence read or the insert, is reported as OW-0043.
		// Every other exception becomes OW-99999. The cause is only logged.
		mLog.fatal("SQLException Error in insertCondition :", se);
		throw new OWFatalException("OW-0043"); // Problems during retrieval from Database
		}
	catch (Exception e)	{
		mLog.fatal("Error in insertCondition :", e);
		throw new OWFatalException("OW-99999"); // System Error 
		}
	finally {
		// These closes run on every exit, including the early return of an existing id.
		try	{
				if (lResultSet != null)	{
					lResultSet.close();
				}
			}
		catch (Exception e) {
				mLog.fatal("insertCondition ERROR while closing the ResultSet", e);
			}
		try {
				if (lPreparedStatement != null)	{
						lPreparedStatement.close();
				}
			}
		catch (Exception e) {
				mLog.fatal("insertCondition  ERROR while closing the Statement ",e);
			}
	}
  }
  
  // Checks whether any rule uses a condition on one of the given attribute ids
  public final boolean isConditionExistforAttributes(String pAttriIdList) throws OWFatalException
  {
  	PreparedStatement 	lPreparedStatement = null;
  	ResultSet			lResultSet = null;
  	String 				lSqlQuery = null;
  	boolean	isExist = false;
  	
		try
		{			
			if(mLog.isDebugEnabled())
				mLog.debug("isConditionExistforAttributes : pAttriIdList :"+ pAttriIdList);
			
			// A null list throws here and an empty one yields one blank element whose parse fails,
			// so both end in OW-99999 rather than a false result. Surrounding spaces are trimmed
			// per id, but an empty entry such as "3,,7" still fails to parse.
			String[] lAttriIds = pAttriIdList.split(",");
			StringBuffer lPlaceholders = new StringBuffer();
			for (int i = 0; i < lAttriIds.length; i++) {
				if (i > 0) {
					lPlaceholders.append(",");
				}
				lPlaceholders.append("?");
			}
			
			// The same placeholder list is used twice, once for the LHS column and once for the
			// RHS column. For example, "3,7" gives "in ( ?,? ) or RhsAttributeId in ( ?,? )", four
			// parameters in all.
			lSqlQuery = "select RuleId from " + mWFSchema + "OW_RULE a, " + mWFSchema + "OW_CONDITION b";		
			lSqlQuery += " where b.ConditionId = a.ConditionId and ( LhsAttributeId in ( ";
			lSqlQuery += lPlaceholders.toString();
			lSqlQuery += " ) or RhsAttributeId in ( ";
			lSqlQuery += lPlaceholders.toString();
			lSqlQuery += " ))";
	
			if(mLog.isDebugEnabled())
				mLog.debug("isConditionExistforAttributes : SqlQuery :"+ lSqlQuery);
			
			lPreparedStatement = mConn.prepareStatement(lSqlQuery);
			for (int i = 0; i < lAttriIds.length; i++) {
				int lAttriId = Integer.parseInt(lAttriIds[i].trim());
				lPreparedStatement.setInt(i + 1, lAttriId);
				// Each id is bound twice: parameters 1..n fill the LHS list and n+1..2n fill the
				// RHS list. For "3,7" the bindings are 3,7,3,7.
				lPreparedStatement.setInt(lAttriIds.length + i + 1, lAttriId);
			}
			lResultSet = lPreparedStatement.executeQuery();
					
			// Only whether a row exists matters, so one next() is enough.
			if (lResultSet.next()){
				isExist = true;
			}
		} // end of try
		catch (SQLException se) {
			mLog.fatal("SQLException Error in isConditionExistforAttributes :", se);
			throw new OWFatalException("OW-0043"); // Problems during retrieval from Database
		}
		catch (Exception e) {
			mLog.fatal("Error in isConditionExistforAttributes :", e);
			throw new OWFatalException("OW-99999"); // System Error 
		}
		finally {
			try {
					if (lResultSet != null)	{
						lResultSet.close();
					}
				}
			catch (Exception e) {
				mLog.fatal("isConditionExistforAttributes ERROR while closing the ResultSet", e);
				}
			
			try	{
				if (lPreparedStatement != null)	{
					lPreparedStatement.close();
				}
			}
		catch (Exception e) {
				mLog.fatal("isConditionExistforAttributes  ERROR while closing the Statement ",e);
			}
		}

		if(mLog.isDebugEnabled())
			mLog.debug("isConditionExistforAttributes : isExist :"+ isExist);
		
		return isExist;
  }

  /** 
   * Returns the next value of the ConditionID
   * @return the next value of the condition id sequence
   * @throws OWFatalException - If there is any errors
   */  
  public final int getConditionId() throws OWFatalException {
		
		Statement stmt=null;
		ResultSet rs=null;
		String strSQL=null;
		int lConditionId = 0;

		try
		{
			stmt = mConn.createStatement();
			// Unlike insertCondition, the sequence name here carries the schema prefix.
			strSQL = "select " + mWFSchema + "OW_SEQ_CONDITION_ID.NEXTVAL from DUAL";
			rs = stmt.executeQuery(strSQL);
			// The result of next() is not checked. With no row, getInt throws and the caller gets
			// OW-0043.
			rs.next();
			lConditionId = rs.getInt(1);
				
			if ( mLog.isDebugEnabled() )
				mLog.debug("getConditionId : Id Fetched is : " + lConditionId);
		}// end of try
		catch (SQLException se) {
			mLog.fatal("SQLException Error in getConditionId :" , se);
			throw new OWFatalException("OW-0043"); // Problems during retrieval from Database
		}
		catch (Exception e) {
			mLog.fatal("Error in getConditionId :" , e);
			throw new OWFatalException("OW-99999"); // System Error 
			}
		finally {
			try	{
				if(rs!=null)
					rs.close();
			} catch (Exception e) {
				mLog.fatal("getConditionId Error closing ResultSet",e);
			}
			try {
				if(stmt!=null)
					stmt.close();
			} catch (Exception e) {
				mLog.fatal("getConditionId Error closing Statement",e);		
			}
		}
		return lConditionId;
  } // End of getConditionId
	
	/**
	 * Method isConditionExist.
	 * @param pWFCondition - Holds the Attributes value
	 * @param pProcessId - Process Id
	 * @return the id of the matching condition, or 0 if none exists
	 */
	public final int isConditionExist(WFCondition pWFCondition, int pProcessId) 
	  									throws OWFatalException {
	  PreparedStatement lPs = null;
	  StringBuffer lSb = new StringBuffer();
	  ResultSet lRs = null;
	  // This matches all seven condition fields plus PROCESSID. It is narrower than the lookup in
	  // insertCondition, which ignores the process.
	  lSb.append("SELECT conditionid from " + mWFSchema + "OW_CONDITION where ");
	  lSb.append("     LHSTYPE = ? AND LHS = ? AND OPERATOR = ? AND RHSTYPE = ? ");
	  lSb.append("     AND RHS = ? AND LHSATTRIBUTEID = ? AND RHSATTRIBUTEID = ? AND PROCESSID = ?");
	  
	  try {
	  	lPs = mConn.prepareStatement(lSb.toString());
		lPs.setInt(1, pWFCondition.getLHSType());
		lPs.setString(2, pWFCondition.getLHS());
		lPs.setInt(3, pWFCondition.getOperator());
		lPs.setInt(4, pWFCondition.getRHSType());
		lPs.setString(5, pWFCondition.getRHS());
		lPs.setInt(6, pWFCondition.getLHSAttrId());
		lPs.setInt(7, pWFCondition.getRHSAttrId());
		lPs.setInt(8, pProcessId);
		lRs=lPs.executeQuery();
		// Only the first match is used. A return of 0 means no row was found, so a stored id of 0
		// cannot be told apart from a missing one.
		if (lRs.next()) {
			return lRs.getInt(1);
		} else {
			return 0;
		} //end of if-else
	  } //end of try
	  catch (SQLException se) {
		mLog.fatal("SQLException Error in isConditionExist :" , se);
		throw new OWFatalException("OW-0043"); // Problems during retrieval from Database
	  }
	  catch (Exception e) {
		mLog.fatal("Error in isConditionExist :" , e);
		throw new OWFatalException("OW-99999"); // System Error 
	  } 
	  finally {
	  		try {
				if (lRs != null) {
						lRs.close();
				}
			}
			catch (Exception e) {
				mLog.fatal("isConditionExist ERROR while closing the ResultSet", e);
			}
	  		try {
				if (lPs != null) {
					lPs.close();
				}
			} catch (Exception e) {
				mLog.fatal ("isConditionExist Error in closing the preparedSt", e);
			} //end of try-catch
		}//end of finally
	} //end of isConditionExist
	
	/**
	 * Method insertWFCondition.
	 * @param pWFCondition - WFCondition Model Object
	 * @param pConditionId - Condition Id
	 * @param pProcessId - Process Id
	 * @throws OWFatalException - If there is any errors
	 */
	public final void insertWFCondition(WFCondition pWFCondition, int pConditionId, 
										int pProcessId) throws OWFatalException {
		PreparedStatement lPs = null;
		StringBuffer lSb = new StringBuffer();
		lSb.append("INSERT into " + mWFSchema + "OW_CONDITION (CONDITIONID, LHSTYPE, LHS, OPERATOR, ");
		lSb.append("       RHSTYPE, RHS, LHSATTRIBUTEID, RHSATTRIBUTEID, PROCESSID )");
		lSb.append("Values (?,?,?,?,?,?,?,?,?) ");
		
		try{
			if (mLog.isDebugEnabled())
				mLog.debug("Entering insertWFCondition");
			
			// The caller supplies the id, for example from getConditionId. No existence check is
			// done here, so pair this with isConditionExist to avoid duplicates.
			lPs = mConn.prepareStatement(lSb.toString());
			lPs.setInt(1, pConditionId);
			lPs.setInt(2, pWFCondition.getLHSType());
			lPs.setString(3, pWFCondition.getLHS());
			lPs.setInt(4, pWFCondition.getOperator());
			lPs.setInt(5, pWFCondition.getRHSType());
			lPs.setString(6, pWFCondition.getRHS());
			// Attribute ids are bound as ints here, including 0, unlike insertCondition, which
			// stores 0 as "".
			lPs.setInt(7, pWFCondition.getLHSAttrId());
			lPs.setInt(8, pWFCondition.getRHSAttrId());
			lPs.setInt(9, pProcessId);	
			lPs.executeUpdate();		
		} //end of try
		catch (SQLException se){
			mLog.fatal("SQLException Error in insertWFCondition :" , se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e){
			mLog.fatal("Error in insertWFCondition :" , e);
			throw new OWFatalException("OW-99999");
		}
		finally{
			try {
				if (lPs != null){
					lPs.close();
				}
			}
			catch (Exception e) {
				mLog.fatal("insertWFCondition Error in closing the preparedSt", e);
			} //end of try - Catch
		} //end of try - catch - finally
	} //end of insertWFCondition
	
	
	/**
	 * Method deleteUnusedConditions.
	 * Deletes the conditions that are not referenced by any rule.
	 * @throws OWFatalException - If there is any errors
	 */
	public final void deleteUnusedConditions() throws OWFatalException {
		Statement stmt=null;
		ResultSet rs=null;
		String strSQL=null;
		try{
			if ( mLog.isDebugEnabled() )
				mLog.debug("Entering deleteUnusedConditions");
			
			stmt = mConn.createStatement();
			// Conditions referenced by any rule in OW_RULE are kept, and all others in the schema
			// are removed, whatever their process.
			strSQL = "DELETE FROM " + mWFSchema + "OW_CONDITION WHERE ConditionId NOT IN " +
					 "(SELECT ConditionId FROM " + mWFSchema + "OW_RULE)";
			stmt.executeUpdate(strSQL);
		} //end of try
		catch (SQLException se){
			mLog.fatal("SQLException Error in deleteUnusedConditions :" , se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e){
			mLog.fatal("Error in deleteUnusedConditions :" , e);
			throw new OWFatalException("OW-99999");
		}
		finally{
			try	{
				if(rs!=null)
				    rs.close();
				} catch (Exception e) {
				mLog.fatal("deleteUnusedConditions Error closing ResultSet", e);
			}
			try {
				if(stmt!=null)
					stmt.close();
				} catch (Exception e) {
					mLog.fatal("deleteUnusedConditions Error closing Statement Handle", e);	
				}
			}
	} //end of deleteUnusedConditions
} //end of class Condition_Store
