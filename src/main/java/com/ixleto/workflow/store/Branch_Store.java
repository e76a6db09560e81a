/*
 * Reads branch rows from TB_BRANCH over JDBC and returns them as cached row sets, delimited
 * strings or Branch_Entity lists, depending on the method; some queries also join location,
 * country or business-date tables. buidBranchCache loads every branch into the shared "TB_BRANCH"
 * cache, keyed by branch code. The cache-based lookups read that map back through
 * CacheTableAccessor, so they see only what a build has stored: the getAssociatedBranches methods,
 * getAllBranches, getBranchDetails(String) and getCalendar. The database methods use mConn,
 * getConnection() or a Connection passed in by the caller. They close their result set and
 * statement in finally and rethrow failures as OWFatalException codes.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.Branch_Entity;
import com.ixleto.workflow.entity.Entity_Entity;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class Branch_Store extends Base_Store implements IStore {
    /**
     * Shared static logger. Debug messages are guarded by isDebugEnabled so the SQL strings are
     * only concatenated when debug output is on.
     */
    private static WFLogger mLog = WFLogger.getInstance(Branch_Store.class
            .getName());

    /**
     * This method retrieves branch details from the TB_BRANCH table and returns
     * the entire content in a CachedRowSet.
     * 
     * @return WFCachedRowSet
     * @throws OWFatalException
     */
    public final WFCachedRowSet getBranchDetails() throws OWFatalException {
        Statement stmt = null;
        ResultSet rs = null;
        String strSql = "";
        // The row set is created before the try and filled while rs is still open. The finally
        // block closes rs and stmt only after the return value has been evaluated.
        WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
        try {
            if (mLog.isDebugEnabled())
                mLog.debug("Entering getBranchDetails");
            stmt = mConn.createStatement();
            // There is no WHERE clause, so every branch is returned. The aliases keep the column
            // labels fixed as BRANCH_CODE and BRANCH_NAME for whoever reads the row set by name.
            strSql = "Select BRANCH_CODE as BRANCH_CODE,BRANCH_NAME  as BRANCH_NAME from "
                    + mWFSchema + "TB_BRANCH";
            if (mLog.isDebugEnabled())
                mLog.debug("getBranchDetails" + strSql);
            rs = stmt.executeQuery(strSql);
            lCachedRowSet.populate(rs);
            return lCachedRowSet;
        } catch (SQLException se) {
            // A SQLException becomes WF-10002 and any other exception becomes WF-10001. The cause
            // is only logged, not attached to the thrown exception.
            mLog.fatal("SQLException Error in getBranchDetails :", se);
            throw new OWFatalException("WF-10002");
        }

        catch (Exception e) {
            mLog.fatal("Error in getBranchDetails :", e);
            throw new OWFatalException("WF-10001");
        } finally {
            // Each close has its own try, so a failure closing rs still lets the statement close.
            // Close failures are only logged and never replace the returned row set or the
            // exception already being thrown.
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception e) {
                mLog.fatal("getBranchDetails ERROR while closing the ResultSet", e);
            }

            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e) {
                mLog.fatal("getBranchDetails ERROR while closing the Sattement ", e);
            }
        }

    }

    /**
     * This method retrieves the branches of the given location name from the
     * TB_BRANCH table and returns them in a CachedRowSet.
     * 
     * @param mLocationID
     *                the location name
     * @return WFCachedRowSet
     * @throws OWFatalException
     */
    public final WFCachedRowSet getBranchDetailtoUser(String mLocationID) throws OWFatalException {
        StringBuffer lSqlQuery = null;
        PreparedStatement pStmt = null;
        ResultSet rs = null;
        String strSql = "";
        WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
        try {
            if (mLog.isDebugEnabled())
                mLog.debug("Entering getBranchDetailtoUser");

            // The query text is built only when the location name is not the empty string.
            if (!("".equals(mLocationID))) {
                lSqlQuery = new StringBuffer();
                lSqlQuery
                        .append("Select DISTINCT A.BRANCH_CODE as BRANCH_CODE , A.BRANCH_NAME as BRANCH_NAME from "
                                + mWFSchema + "TB_BRANCH A,OW_LOCATION B ");
                lSqlQuery
                        .append(" WHERE trim(A.LOCATION_CODE) = B.LOCATION_CODE AND ( B.LOCATION_NAME = ? ) ");
                lSqlQuery.append(" ORDER BY BRANCH_CODE");

            }

            if (mLog.isDebugEnabled())
                mLog.debug("getBranchDetailtoUser" + lSqlQuery.toString());
            pStmt = mConn.prepareStatement(lSqlQuery.toString());
            // The single placeholder is bound to the location name passed in.
            pStmt.setString(1, mLocationID);

            rs = pStmt.executeQuery();
            lCachedRowSet.populate(rs);
            return lCachedRowSet;
        } catch (SQLException se) {
            mLog
                    .fatal("SQLException Error in getBranchDetailtoUser :",
                            se);
            throw new OWFatalException("WF-10002");
        }

        catch (Exception e) {
            mLog.fatal("Error in getBranchDetailtoUser :", e);
            throw new OWFatalException("WF-10001");
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception e) {
                mLog.fatal("getBranchDetailtoUser ERROR while closing the ResultSet", e);
            }

            try {
                if (pStmt != null) {
                    pStmt.close();
                }
            } catch (Exception e) {
                mLog
                        .fatal("getBranchDetailtoUser ERROR while closing the Statement ",
                                e);
            }
        }

    }

    /**
     * Uses the caller's connection rather than mConn and leaves that connection open. It returns
     * the branches of one location code as "code,name" pairs joined by semicolons.
     */
    public String getBranchDetails(String pLocationCode, Connection pConn)
            throws OWFatalException {
        PreparedStatement pStmt = null;
        ResultSet rs = null;
        String strSql = "";
        StringBuffer returnString = new StringBuffer();
        int resCount = 0;
        try {
            if (mLog.isDebugEnabled())
                mLog.debug("Entering getBranchDetails");
            strSql = "Select BRANCH_CODE ,BRANCH_NAME, LOCATION_CODE  FROM "
                    + mWFSchema + "TB_BRANCH WHERE LOCATION_CODE =? ";
            pStmt = pConn.prepareStatement(strSql);
            if (mLog.isDebugEnabled())
                mLog.debug("getBranchDetails" + strSql);
            pStmt.setString(1, pLocationCode);
            rs = pStmt.executeQuery();
            while (rs.next()) {

                // A separator is written before every row except the first, so the result has no
                // trailing semicolon. For example, rows (B01, North) and (B02, South) give
                // "B01,North;B02,South", and no rows give "".
                if (resCount > 0) {
                    returnString.append(";");
                }
                resCount++;
                returnString.append(rs.getString("BRANCH_CODE"));
                returnString.append(",");
                returnString.append(rs.getString("BRANCH_NAME"));

            }
            return returnString.toString();

        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getBranchDetails :", se);
            throw new OWFatalException("WF-10002");
        } catch (Exception e) {
            mLog.fatal("Error in getBranchDetails :", e);
            throw new OWFatalException("WF-10001");
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception e) {
                mLog.fatal("getBranchDetails ERROR while closing the ResultSet", e);
            }

            try {
                if (pStmt != null) {
                    pStmt.close();
                }
            } catch (Exception e) {
                mLog.fatal("getBranchDetails ERROR while closing the Sattement ", e);
            }
        }
    }

    /**
     * Part of the IStore contract. For branches this always returns null and does not touch the
     * connection.
     */
    @Override
    public IEntity getDraftViewData(Connection pConn, IEntity pEntity)
            throws OWException, OWFatalException {
        return null;
    }

    /**
     * Also part of the IStore contract; it returns null without reading anything.
     */
    @Override
    public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity)
            throws OWException, OWFatalException {
        return null;
    }

    /**
     * Also part of the IStore contract. No status change is applied, and null is returned.
     */
    @Override
    public IEntity updateRequest(Connection pConn, IEntity pEntity,
            String pStatus) throws OWException, OWFatalException {
        return null;
    }

    /**
     * Builds the branch cache in two passes over mConn. The first pass collects each branch's
     * business date. The second pass reads all branches ordered by name, wraps each one in a
     * Branch_Entity and stores it under its branch code in the "TB_BRANCH" cache.
     */
    public final void buidBranchCache() throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Branch_Entity lEntity = null;
        String lBranchCode = "";
        String lBranchName = null;
        
          // Maps branch code to the Timestamp read from Ow_Businessdate. If the join yields a code
          // twice, the date read last wins because put replaces the earlier value.
          HashMap mBusinessDate = new HashMap();
        
        try {
        	StringBuffer lSqlQuery = new StringBuffer();
            // Only business-date rows of TYPE 'BRANCH' whose CODE and ENTITY_CODE match a branch
            // are read.
            lSqlQuery
   .append( "SELECT BRANCH_CODE, businessdate From Tb_Branch A , Ow_Businessdate B Where a.BRANCH_CODE = b.CODE" +
   		" AND B.TYPE='BRANCH' AND a.ENTITY_CODE = b.ENTITY_CODE ");
			
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();
            

            while (lResultSet.next()) {            	
                mBusinessDate.put(lResultSet.getString(1), lResultSet.getTimestamp(2));
            }
            // The first result set and statement are closed here because the same variables are
            // reassigned for the second query. The finally block only sees the last objects
            // assigned to them.
            if(lResultSet != null)
                lResultSet.close();
            if(lPreparedStatement != null)
                lPreparedStatement.close();
            
            lSqlQuery = null;
            
            lSqlQuery = new StringBuffer();
            lSqlQuery
                    .append("SELECT BRANCH_CODE, LOCATION_CODE, BRANCH_NAME,CALENDAR_CODE,ENTITY_CODE ,COUNTRY_CODE ");
            lSqlQuery.append(" FROM " + mWFSchema + "TB_BRANCH A ");
            lSqlQuery.append(" ORDER BY BRANCH_NAME");

            if (mLog.isDebugEnabled())
                mLog.debug("buidBranchCache : Sql Query : "
                        + lSqlQuery.toString());

            // The second query selects the six branch columns in a fixed order, and the loop below
            // reads them by position 1 to 6.
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());

            lResultSet = lPreparedStatement.executeQuery();

            while (lResultSet.next()) {
                lEntity = new Branch_Entity();
                lBranchCode = lResultSet.getString(1);
                lEntity.setBranchCode(lBranchCode);
                lEntity.setLocationCode(lResultSet.getString(2));
                lBranchName = lResultSet.getString(3);
                lEntity.setBranchName(lBranchName);
                lEntity.setCalenderCode(lResultSet.getString(4));

                lEntity.setEntityCode(lResultSet.getString(5));
                lEntity.setCountryCode(lResultSet.getString(6));
                
                // A branch with no matching business-date row keeps whatever business date a new
                // Branch_Entity starts with. The cast works because Timestamp extends
                // java.util.Date.
                if (mBusinessDate.containsKey(lBranchCode)) {
					lEntity.setBusinessDate((Date) mBusinessDate.get(lBranchCode));
                }

                // Each row goes into the cache as soon as it is read. A failure inside
                // putRowInCache is swallowed there, so the loop carries on with the next branch.
                putRowInCache(lEntity, lBranchCode, "TB_BRANCH");
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("Cache for Branch  " + CacheMap.getCacheMap("TB_BRANCH"));
            }
        } catch (SQLException se) {
            // A SQLException becomes OW-0043 and any other exception becomes OW-99999. The generic
            // branch logs a message without the exception itself.
            mLog.fatal("SQLException Error in buidBranchCache :", se);
            throw new OWFatalException("OW-0043");
        }

        catch (Exception e) {
            mLog.fatal("Error in buidBranchCache no Cache found:");
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("buidBranchCache ERROR while closing the ResultSet", e);
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("buidBranchCache ERROR while closing the Statement ", e);
            }
        }
    }

    /**
     * Wraps one entity in a CachedObject keyed by the branch code and hands it to CacheMap under
     * the given table identifier. Any exception is logged and swallowed, so callers are never told
     * that a row was not cached.
     */
    private void putRowInCache(Object pData, String lBranchCode,
            String pIdentifier) {
        try {
            CachedObject pCalObj = new CachedObject(pData, lBranchCode, 0);
            CacheMap.putCache(pCalObj, pIdentifier, true);

        } catch (Exception e) {
            mLog.fatal("Error in putRowInCache ", e);
        }
    }

    /**
     * Returns the branches whose location belongs to the given country ISO code. Each branch is
     * formatted as "code-name" and the entries are joined by semicolons.
     */
    public final String getBranches(String pCountryCode)
            throws OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering getBranches pCountryCode = " + pCountryCode);
        }
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        StringBuffer branchCodes = new StringBuffer();
        try {
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT A.BRANCH_CODE,A.BRANCH_NAME FROM ");
            lSqlQuery.append(mWFSchema);
            lSqlQuery.append("TB_BRANCH A,OW_LOCATION B,TB_COUNTRY C ");
            // The branch reaches the country only through OW_LOCATION: TB_BRANCH.LOCATION_CODE
            // links to OW_LOCATION, and OW_LOCATION.COUNTRY_CODE links to
            // TB_COUNTRY.COUNTRY_ISO_CODE.
            lSqlQuery
                    .append("WHERE C.COUNTRY_ISO_CODE = B.COUNTRY_CODE AND B.LOCATION_CODE = A.LOCATION_CODE ");
            lSqlQuery.append("AND C.COUNTRY_ISO_CODE = ? ");

            if (mLog.isDebugEnabled()) {
                mLog.debug("lSqlQuery = " + lSqlQuery.toString());
            }
            lPreparedStatement = getConnection().prepareStatement(
                    lSqlQuery.toString());
            // String.valueOf binds a null country code as the text "null" rather than as SQL NULL.
            lPreparedStatement.setString(1, String.valueOf(pCountryCode));
            lResultSet = lPreparedStatement.executeQuery();
            while (lResultSet.next()) {
                branchCodes.append(lResultSet.getString("BRANCH_CODE"));
                branchCodes.append('-');
                branchCodes.append(lResultSet.getString("BRANCH_NAME"));
                branchCodes.append(";");
            }
            // Every entry is appended with a trailing ";", so the last one is removed when
            // anything was written. For example, "B01-North;B02-South;" becomes
            // "B01-North;B02-South". With no rows the buffer stays empty.
            if (branchCodes.toString().length() > 0) {
                branchCodes = branchCodes.deleteCharAt(branchCodes
                        .lastIndexOf(";"));
            }
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getBranches :", se);
            throw new OWFatalException("OW-0043");
        }

        catch (Exception e) {
            mLog.fatal("Error in getBranches no Cache found:");
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getBranches ERROR while closing the ResultSet", e);
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getBranches  ERROR while closing the Statement ",
                        e);
            }
        }
        // This line is after the finally block, so it runs only on success; a failure leaves the
        // method by the throw instead.
        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving getBranches lBranchList = " + branchCodes);
        }
        return branchCodes.toString();
    }

    /**
     * Part of the IStore contract. No audit trail is read for branches, and null is returned.
     */
    @Override
    public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity)
            throws OWException, OWFatalException {

        return null;
    }
	
    /**
     * Part of the IStore contract; it returns null without comparing anything.
     */
    @Override
    public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
        return null;
    }
    /**
     * Returns "code-name" pairs from OW_LOCATION, joined by semicolons, for a single branch code.
     * The output format and trailing-separator handling are the same as in getBranches.
     */
    public final String getLocationCodes(String pBranchCode)
            throws OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering getLocationCodes pBranchCode = "
                    + pBranchCode);
        }
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        StringBuffer lLocationCodes = new StringBuffer();
        try {
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT LOCATION_CODE,LOCATION_NAME FROM ");
            lSqlQuery.append(mWFSchema);
            
            // The subquery reads the branch's LOCATION_CODE from TB_BRANCH. OW_LOCATION rows are
            // then selected where LOCATION_NAME is among those values.
            lSqlQuery.append("  OW_LOCATION WHERE LOCATION_NAME IN ( ");
            lSqlQuery.append(" SELECT LOCATION_CODE FROM TB_BRANCH  WHERE BRANCH_CODE=?)");
            lSqlQuery.append(" AND LOCATION_CODE IS NOT NULL");

            if (mLog.isDebugEnabled()) {
                mLog.debug("lSqlQuery = " + lSqlQuery.toString());
            }
            lPreparedStatement = getConnection().prepareStatement(
                    lSqlQuery.toString());
            // As in getBranches, a null branch code is bound as the text "null".
            lPreparedStatement.setString(1, String.valueOf(pBranchCode));
            lResultSet = lPreparedStatement.executeQuery();
            while (lResultSet.next()) {
            	lLocationCodes.append(lResultSet.getString("LOCATION_CODE"));
            	lLocationCodes.append('-');
            	lLocationCodes.append(lResultSet.getString("LOCATION_NAME"));
            	lLocationCodes.append(";");
            }
            if (lLocationCodes.toString().length() > 0) {
            	lLocationCodes = lLocationCodes.deleteCharAt(lLocationCodes
                        .lastIndexOf(";"));
            }
        } catch (SQLException se) {
            // Log messages and error codes here match getBranches: OW-0043 for SQL failures and
            // OW-99999 for anything else.
            mLog.fatal("SQLException Error in getBranches :", se);
            throw new OWFatalException("OW-0043");
        }

        catch (Exception e) {
            mLog.fatal("Error in getBranches no Cache found:");
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getBranches ERROR while closing the ResultSet", e);
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getBranches  ERROR while closing the Statement ",
                        e);
            }
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving getLocationCodes  = " + lLocationCodes);
        }
        return lLocationCodes.toString();
    }
 // Gets the branch codes and names for a specified country
    public String getBranchDetailsForCountry(String pCountryCode, Connection pConn)
    throws OWFatalException {
		// Same output format and separator logic as getBranchDetails(String, Connection), such as
		// "B01,North;B02,South". Here rows are filtered on TB_BRANCH's own COUNTRY_CODE column
		// rather than the location join that getBranches uses. The caller's connection is used and
		// left open.
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		String strSql = "";
		StringBuffer returnString = new StringBuffer();
		int resCount = 0;
		
		try {
		    if (mLog.isDebugEnabled())
		        mLog.debug("Entering getBranchDetailsForCountry"+pCountryCode);
		    strSql = "Select BRANCH_CODE ,BRANCH_NAME  FROM TB_BRANCH WHERE COUNTRY_CODE =? ";
		    pStmt = pConn.prepareStatement(strSql);
		    if (mLog.isDebugEnabled())
		        mLog.debug("getBranchDetailsForCountry" + strSql);
			pStmt.setString(1, pCountryCode);
		    rs = pStmt.executeQuery();
		    // resCount only decides whether a ";" goes before the row, so the string never starts
		    // or ends with a separator.
		    while (rs.next()) {
		
		    	if (resCount > 0) {
		    		returnString.append(";");
		    	}
		    	resCount++;
		    	returnString.append(rs.getString("BRANCH_CODE"));
		    	returnString.append(",");
		    	returnString.append(rs.getString("BRANCH_NAME"));
		

		    }
		return returnString.toString();

		}
		catch (SQLException se) {
		    mLog.fatal("SQLException Error in getBranchDetails :", se);
		    throw new OWFatalException("WF-10002");
		    }
		catch (Exception e) {
		    mLog.fatal("Error in getBranchDetails :", e);
		    throw new OWFatalException("WF-10001");
		
		} finally {
		    try {
		        if (rs != null) {
		        rs.close();
		    }
		    } catch (Exception e) {
		    mLog.fatal("getBranchDetails ERROR while closing the ResultSet", e);
		    }
		
		    try {
		        if (pStmt != null) {
		        pStmt.close();
		        }
		    } catch (Exception e) {
		    mLog.fatal("getBranchDetails ERROR while closing the Sattement ", e);
		        }
			}
    }
  	/**
  	 * Returns code and name for the branches matching both a country code and an entity code, as a
  	 * row set read on mConn.
  	 */
  	public final WFCachedRowSet getBranchDetails(String lEntityId,String lCountryCode) throws OWFatalException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String strSql = "";
        WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
        try {
            if (mLog.isDebugEnabled())
                mLog.debug("Entering getBranchDetails");
            strSql = "Select BRANCH_CODE as BRANCH_CODE,BRANCH_NAME  as BRANCH_NAME from "
                    + mWFSchema + "TB_BRANCH WHERE COUNTRY_CODE =?"+
                    "  AND ENTITY_CODE = ?";
            stmt = mConn.prepareStatement(strSql);
            if (mLog.isDebugEnabled())
                mLog.debug("getBranchDetails" + strSql);
            // The SQL lists COUNTRY_CODE first, so the country code is bound to placeholder 1 and
            // the entity id to placeholder 2. This is the reverse of the parameter order.
            stmt.setString(1, lCountryCode);
            stmt.setString(2, lEntityId);
            rs = stmt.executeQuery();
            lCachedRowSet.populate(rs);
            return lCachedRowSet;
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getBranchDetails :", se);
            throw new OWFatalException("WF-10002");
        }

        catch (Exception e) {
            mLog.fatal("Error in getBranchDetails :", e);
            throw new OWFatalException("WF-10001");
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception e) {
                mLog.fatal("getBranchDetails ERROR while closing the ResultSet", e);
            }

            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e) {
                mLog.fatal("getBranchDetails ERROR while closing the Sattement ", e);
            }
        }

    }

	/**
	 * Gets all "ow_entity_country" branch details for passed entity id from cache
	 * @param pEntityId
	 * @throws Exception
	 */
	public ArrayList getAssociatedBranchesForEntity(int pEntityId) throws Exception{
		// Collects the branches linked to an entity id through the cached OW_ENTITY_COUNTRY rows.
		// Each link's branch code is looked up in the "TB_BRANCH" cache. An empty list comes back
		// when the cache holds nothing for the id.
		ArrayList lArrLst = new ArrayList();
		CacheTableAccessor lCacheAcc = null;
		Entity_Entity lEntity = null; 
		String lBranchCode = "";
		ArrayList lEntityList = new ArrayList();
		Branch_Entity lBranchEntity = null;
		try{
			lCacheAcc = new CacheTableAccessor();
			// The cached row for an entity is expected to be an ArrayList of Entity_Entity links;
			// the casts below throw ClassCastException otherwise. Any exception is logged and
			// rethrown unchanged.
			lEntityList = (ArrayList) lCacheAcc.getRowFromCache(pEntityId,"OW_ENTITY_COUNTRY");
			mLog.debug("getAssociatedBranchesForEntity : lEntityList : "+lEntityList);
			if(lEntityList == null)
				return lArrLst;
			for (int i = 0; i < lEntityList.size(); i++){
				lEntity = (Entity_Entity)lEntityList.get(i);
				lBranchCode = lEntity.getBranchCode();
				mLog.debug("getAssociatedBranchesForEntity : lBranchCode : "+lBranchCode);
				lBranchEntity = (Branch_Entity)lCacheAcc.getRowFromCache(lBranchCode,"TB_BRANCH");
				mLog.debug("getAssociatedBranchesForEntity : lBranchEntity : "+lBranchEntity);
				// The contains check uses Branch_Entity.equals, so a branch reached through
				// several links is added only once. The list keeps first-seen order.
				if(!lArrLst.contains(lBranchEntity))
					lArrLst.add(lBranchEntity);
			}
		}
		catch(Exception e){
			mLog.fatal("Exception in getEntityCountryBranchDetailsFromCache :",e);
			throw e;
		}
		mLog.debug("getAssociatedBranchesForEntity : lArrLst : "+lArrLst);
		return lArrLst;
	}
	
	/**
	 * Gets all "ow_country_entity" branch details for passed country code from cache
	 * @param pCountryCode
	 * @throws Exception
	 */
	
	public ArrayList getAssociatedBranchesForCountry(String pCountryCode) throws Exception{
		// Same lookup as getAssociatedBranchesForEntity, but keyed by country code in the
		// OW_COUNTRY_ENTITY cache. It returns an empty list when that cache has no row for the
		// code.
		ArrayList lArrLst = new ArrayList();
		CacheTableAccessor lCacheAcc = null;
		Entity_Entity lEntity = null;
		String lBranchCode = "";
		ArrayList lEntityList = new ArrayList();
		Branch_Entity lBranchEntity = null;
		try{
			lCacheAcc = new CacheTableAccessor();
			lEntityList =  (ArrayList) lCacheAcc.getRowFromCache(pCountryCode,"OW_COUNTRY_ENTITY");
			mLog.debug("getAssociatedBranchesForCountry : lEntityList : "+lEntityList);
			if(lEntityList == null)
				return lArrLst;
			for (int i = 0; i < lEntityList.size(); i++){
				lEntity = (Entity_Entity)lEntityList.get(i);
				lBranchCode = lEntity.getBranchCode();
				lBranchEntity = (Branch_Entity)lCacheAcc.getRowFromCache(lBranchCode,"TB_BRANCH");

				mLog.debug("getAssociatedBranchesForCountry : lEntity : "+lEntity+" lBranchCode : "+lBranchCode+" lBranchEntity : "+lBranchEntity);
				// Duplicates reached through several entity links are dropped with
				// Branch_Entity.equals, keeping the first occurrence.
				if(!lArrLst.contains(lBranchEntity))
					lArrLst.add(lBranchEntity);
			}
			
		}
		catch(Exception e){
			mLog.fatal("Exception in getEntityCountryBranchDetailsFromCache :",e);
			throw e;
		}
		mLog.debug("getAssociatedBranchesForCountry : lArrLst : "+lArrLst);
		return lArrLst;
	}
	
	/**
	 * The method get all the branches which are associated with Entity and Country
	 * @param pEntityCode
	 * @param pCountryCode
	 * @throws Exception
	 */
	public ArrayList<Branch_Entity> getAssociatedBranchesForEntityCountry(String pEntityCode, String pCountryCode) throws Exception{
		// Scans the whole "TB_BRANCH" cache instead of a link table. It keeps the branches whose
		// entity code and country code both equal the arguments exactly.
		mLog.debug("getAssociatedBranchesForEntityCountry : pEntityId : "+pEntityCode+" pCountryCode : "+pCountryCode);
		HashMap lBranchMap = new HashMap();
		ArrayList<Branch_Entity> lArrLst = new ArrayList<Branch_Entity>();
		CacheTableAccessor lCacheAcc = null;
		Entity_Entity lEntity = null; 
		String lBranchCode = "";
		ArrayList lEntityList = new ArrayList();
		String lFieldId="";
		Branch_Entity lBranchEntity = null;
		try{
			lCacheAcc = new CacheTableAccessor();
			// Each map value is a CachedObject wrapping a Branch_Entity, as stored by
			// putRowInCache during buidBranchCache.
			lBranchMap =  lCacheAcc.getMapFromCache("TB_BRANCH");
			Set lKeySet = lBranchMap.keySet();
	        Iterator lIterator = lKeySet.iterator();
	  
	        while(lIterator.hasNext()) {  
	        	lBranchCode=(String)lIterator.next();  
	        	CachedObject lCachedObject = (CachedObject) lBranchMap.get(lBranchCode);    	 
		    		// The branch code is re-read from the entity, which replaces the map key in
		    		// lBranchCode. It is not used afterwards.
		    		lBranchEntity = (Branch_Entity)lCachedObject.getObject();
		    		lBranchCode = lBranchEntity.getBranchCode();
				// equals is called on the branch's own codes, so the comparison is case-sensitive.
				// The result order follows HashMap iteration, not the BRANCH_NAME order of the
				// cache build.
				if(lBranchEntity.getEntityCode().equals(pEntityCode) && lBranchEntity.getCountryCode().equals(pCountryCode)){
					lArrLst.add(lBranchEntity);
				}
	        }	 
	        
			
		}
		catch(Exception e){
			mLog.fatal("Exception in getEntityCountryBranchDetailsFromCache :",e);
			throw e;
		}
		mLog.debug("getAssociatedBranchesForCountry : lArrLst : "+lArrLst);
		return lArrLst;
	}
	
    /**
     * Returns every Branch_Entity in the "TB_BRANCH" cache, in the map's iteration order.
     */
    public ArrayList getAllBranches() throws Exception {
        HashMap  lHashBranchCode = null;
        CacheTableAccessor lCacheAcc = null;
        String lBranchCode = "";
        Iterator hashIterator = null;
        ArrayList lBranchList = null;
        CachedObject lCachedObj = null;

        try {
            lCacheAcc = new CacheTableAccessor();
            lBranchList = new ArrayList();
            lHashBranchCode = lCacheAcc.getMapFromCache("TB_BRANCH");

            // When the cache has no "TB_BRANCH" map, the result is an empty list rather than null.
            if (lHashBranchCode != null) {
                for (hashIterator = lHashBranchCode.keySet().iterator();hashIterator.hasNext();) {
                    lBranchCode = (String) hashIterator.next();
                    lCachedObj = (CachedObject) lHashBranchCode.get(lBranchCode);
                    Branch_Entity lBranch = (Branch_Entity)lCachedObj.getObject();
                    lBranchList.add(lBranch);
                }
            }
        } catch (Exception e) {
            mLog.fatal("Exception in getAllCountries :", e);
            throw e;
        }

        return lBranchList;
    }
     /**
      * Reads one branch from the cache only; there is no database fallback, unlike getCalendar.
      */
     public Branch_Entity getBranchDetails(String pBranchCode)throws Exception {
        HashMap  lHashBranchCode = null;
        Branch_Entity lBranch = new Branch_Entity();
        CacheTableAccessor lCacheAcc = null;
        String  lBranchCode = "";        
        Iterator hashIterator = null;                  
        CachedObject lCachedObj = null;  
        
        
        try {
            lCacheAcc = new CacheTableAccessor();
            // The result of the cache lookup replaces the Branch_Entity created at declaration.
            // Exceptions are logged and rethrown as they are.
            lBranch = (Branch_Entity)lCacheAcc.getRowFromCache(pBranchCode,"TB_BRANCH");
            
            
        }
        catch (Exception e) {
            mLog.fatal("Exception in getBranchDetails :", e);
            throw e;
        }
        
        return lBranch;
     }
     /**
      * Returns a branch's calendar code. The "TB_BRANCH" cache is tried first, and TB_BRANCH is
      * queried on the caller's connection only when the cache has no entry for the code.
      */
     public String getCalendar(Connection pConn,String pBranchCode) throws OWFatalException
     {
    	 if (mLog.isDebugEnabled())
    	 {
    	     mLog.debug("Entering Branch Store getCalendar pBranchCode:"+pBranchCode);
    	 }
    	 Branch_Entity lBranchEntity = null;
    	 String lCalCode="";
         CacheTableAccessor lCacheAcc = null;
         ResultSet lRst = null;
         StringBuffer lSqlQuery = new StringBuffer();
         PreparedStatement pStatement = null;
    	 try
    	 {
              lCacheAcc = new CacheTableAccessor();
    		  // The result is cast straight to Branch_Entity, so whatever the cache returns for a
    		  // missing code decides whether the SQL fallback below runs.
    		  lBranchEntity = (Branch_Entity)lCacheAcc.getRowFromCache(pBranchCode,"TB_BRANCH");
              
    		  // On a cache hit, the cached calendar code is returned even when it is null. Only a
    		  // missing entry triggers the query.
    		  if(lBranchEntity != null)
    		  {
    		      lCalCode = lBranchEntity.getCalenderCode();    		  
              }else
              {
            	  // The fallback reads only the first row. When the branch is not in the table
            	  // either, lCalCode stays "".
            	  lSqlQuery = new StringBuffer();
                  lSqlQuery.append("SELECT CALENDAR_CODE FROM ");
            	  lSqlQuery.append(mWFSchema);
            	  lSqlQuery.append("TB_BRANCH WHERE BRANCH_CODE=?");
            	  pStatement = pConn.prepareStatement(lSqlQuery.toString());
            	  pStatement.setString(1, pBranchCode);
            	  lRst = pStatement.executeQuery();
            	  if(lRst.next())
            	  {
            		  lCalCode = lRst.getString(1);
            	  }              
              }
    	 }
    	 catch(SQLException e)
    	 {
    		 mLog.fatal("Exception in Fetching data from database", e);
    			// Unlike the other database methods here, the SQLException is chained as the cause
    			// of WF-10002, and any other exception is chained into WF-10001.
    			OWFatalException owfe = new OWFatalException("WF-10002");
    			owfe.initCause(e);
    			throw owfe;  
    	 }
    	 catch(Exception e)
    	 {
    		 mLog.fatal("Exception in Fetching data from database", e);
 			OWFatalException owfe = new OWFatalException("WF-10001");
 			owfe.initCause(e);
 			throw owfe;  
    	 }
    	 finally
    	 {
    		 try
    		 {
    			 if (pStatement != null)
    			 {
    				 pStatement.close();
    			 }
    			 if (lRst != null)
    			 {
    				 lRst.close();
    			 }
    		 }	
    		 catch(Exception e)
    		 {
    			 mLog.fatal("Exception in finally", e);
    		 }
         }
    	 if (mLog.isDebugEnabled())
    	 {
    	     mLog.debug("Leaving Branch Store getCalendar lCalCode:"+lCalCode);
    	 }
    	 return lCalCode;
     }
     /**
      * Narrows the branches matched by entity and country code to those whose location code equals
      * pLocCode.
      */
     public ArrayList<Branch_Entity> getAssoBranchesForEntityCountryLocation(String pEntityCode, String pCountryCode, String pLocCode) throws Exception
     {
    	 ArrayList<Branch_Entity> lArrBranchList = new ArrayList<Branch_Entity>();
    	 ArrayList<Branch_Entity> lTempBranchList = getAssociatedBranchesForEntityCountry(pEntityCode, pCountryCode);
    	 String lLocCode = null;
    	 // A null or empty location code returns an empty list, not all branches for the entity
    	 // and country. pLocCode.equals also keeps out branches whose own location code is null.
    	 if(pLocCode != null && !"".equals(pLocCode))
    	 {
    		 for(Branch_Entity lEntity : lTempBranchList)
    		 {
    			 lLocCode = lEntity.getLocationCode();
    			 if(pLocCode.equals(lLocCode))
    			 {
    				 lArrBranchList.add(lEntity);
    			 }
    		 }
    		 return lArrBranchList;
    	 }
    	 else
    	 {
    		 return lArrBranchList;
    	 }
     }
}
