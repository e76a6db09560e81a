package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class User_Store extends Base_Store implements IStore {

    /**
     * API to log the result and exceptions
     */
    private static WFLogger mLog = WFLogger.getInstance(User_Store.class.getName());

    private HashMap mUserInfo = null;

    /**
     * Gets the calendar for the user
     */
    public String getCalendar(Connection pConn, String pUser) throws OWFatalException {

      if (mLog.isDebugEnabled()) {
          mLog.debug("Entering getCalendar pUser:" + pUser);
      }
      ResultSet lRst = null;
      PreparedStatement lPreStatement = null;
      StringBuffer lSqlQuery = new StringBuffer();

      String lCalCode = "";
      String lLocCode = "";
      String lBranchCode = null;
      String lEntityCode = null;
      Branch_Store lBranchStore = null;
      Entity_Store lEntityStore = null;
      String lCountryCode = "";
      Location_Store lLocStore = null;
      String lBSNSDateLevel = "";
      OWFatalException owfe;
      try {

          // mUserInfo is read right after this call with no null check, so it must be set by then;
          // if it is null, the NullPointerException is caught below and rethrown as WF-10001.
          lBSNSDateLevel = getBusinessDateLevelForUserFromCache(pConn, pUser);
          if (mLog.isDebugEnabled()) {
          mLog.debug("lBSNSDateLevel = " + lBSNSDateLevel + " mUserInfo = " + mUserInfo);
          }
          lCountryCode = (String) mUserInfo.get("COUNTRY");
          lLocCode = (String) mUserInfo.get("LOCATION");
          lBranchCode = (String) mUserInfo.get("BRANCH");
          lEntityCode = (String) mUserInfo.get("ENTITY");

          if (mLog.isDebugEnabled()) {
            mLog.debug("lBSNSDateLevel = " + lBSNSDateLevel);
           }
          // The entity's parameter row is consulted only when the cached level is null or empty.
          // The first row wins if several match.
          if (lBSNSDateLevel == null || lBSNSDateLevel.equals("")) {
             lSqlQuery
                    .append("SELECT PARAMETER_VALUE FROM TB_PARAMETER , TB_ENTITY  WHERE KEYFIELD1='ENTITY_BUSINESSDATE_LEVEL' AND ENTITY_NAME=PARAMETER_NAME AND ENTITY_CODE = ? ");
             lPreStatement = pConn.prepareStatement(lSqlQuery.toString());
             lPreStatement.setString(1, lEntityCode);
             lRst = lPreStatement.executeQuery();
             if (lRst.next()) {
                lBSNSDateLevel = lRst.getString(1);
             }
             if (mLog.isDebugEnabled()) {
                mLog.debug("lBSNSDateLevel = " + lBSNSDateLevel);
             }
          }
          // Level names are compared ignoring case, so "branch" and "BRANCH" behave the same.
          if (lBSNSDateLevel == null || lBSNSDateLevel.equals("")) {
             mLog.fatal("BusinessDate Level not mainatined for entitiy " + lEntityCode);
             throw new OWException("BusinessDate Level not mainatined for entitiy "
                  + lEntityCode);
          } else if (lBSNSDateLevel.equalsIgnoreCase("BRANCH")) {
               if (lBranchCode == null) {
                   mLog.fatal("Branch not mainatined for User:  " + pUser);
                   throw new OWException("Branch not mainatined for USer " + pUser);
               }
               lBranchStore = new Branch_Store();
               lCalCode = lBranchStore.getCalendar(pConn, lBranchCode);
               if ((!"".equals(lCalCode))) {
                   return lCalCode;
               }
           }

          // Lookup falls back from branch to location to country. At BRANCH level, an empty branch
          // calendar makes this test true, so the user's location is tried next.
          if ((lBSNSDateLevel.equalsIgnoreCase("LOCATION"))
                  || ("".equals(lCalCode) && lBSNSDateLevel.equalsIgnoreCase("BRANCH"))) {
               if (lLocCode == null) {
                  mLog.fatal("Location not mainatined for User " + pUser);
                  throw new OWException("Location not mainatined for User " + pUser);
               }

              lLocStore = new Location_Store();
              lCalCode = lLocStore.getCalendar(pConn, lLocCode);
              if ((!"".equals(lCalCode))) {
                  return lCalCode;
              }
          }

          // Any level text other than BRANCH, LOCATION or COUNTRY leaves lCalCode as "", so it
          // also lands here. For example, a level of "REGION" resolves through the entity and
          // country calendar.
          if ((lBSNSDateLevel.equalsIgnoreCase("COUNTRY")) || "".equals(lCalCode)) {

              // Both codes are needed because the entity calendar is looked up by entity and
              // country together.
              if (lEntityCode == null || lCountryCode == null) {
                  mLog.fatal("Country not mainatined for User " + pUser);
                  throw new OWException("Country not mainatined for User " + pUser);
              }
              lEntityStore = new Entity_Store();
              lCalCode = lEntityStore.getCalendar(pConn, lEntityCode, lCountryCode);
          }

      } catch (OWFatalException owfe2) {
          throw owfe2;
      } catch (SQLException e) {
          mLog.fatal("Exception in Fetching data from database", e);
          owfe = new OWFatalException("WF-10002");
          owfe.initCause(e);
          throw owfe;
      } catch (Exception e) {
          mLog.fatal("Exception in Fetching data from database", e);
          owfe = new OWFatalException("WF-10001");
          owfe.initCause(e);
          throw owfe;
      } finally {

          // Only the statement and result set of the level query are opened here; the store
          // lookups receive the same connection.
          DBResourceUtil.closeResource(lRst);
          DBResourceUtil.closeResource(lPreStatement);

      }

        if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving lCalCode = " + lCalCode);
        }

      // Reached when no earlier level returned. The value may be the empty string if the country
      // lookup yields one.
      return lCalCode;
}

    /**
     * Returns entitled entities (E), countries (C), locations (L) or branches (B) for a user,
     * based on the ECLBType key in pHmap. Missing keys or a null map leave every filter as "". An
     * unmatched type runs no query, so a null result set is passed to populate.
     */
    public final WFCachedRowSet getUserECLBDetails(HashMap pHmap) throws OWFatalException {

        PreparedStatement prstmt = null;
        ResultSet rs = null;
        WFCachedRowSet  lCachedRowSet = new WFCachedRowSet();
        StringBuffer strbuffSql = new StringBuffer("");
        String lECLBType = "";
        String lUserId = "";
        String lEntityCode = "";
        String lCountryCode = "";
        String lLocationCode = "";
        String lBranchCode = "";

        try {

            if (mLog.isDebugEnabled()) {
                mLog.debug("Entering getUserECLBDetails pHmap = :" + pHmap);
            }

            if (pHmap != null) {
                if (pHmap.get("ECLBType") != null) {
                lECLBType = pHmap.get("ECLBType").toString();
                }
                if (pHmap.get("UserId") != null) {
                lUserId = pHmap.get("UserId").toString();
                }
                if (pHmap.get("EntityCode") != null) {
                lEntityCode = pHmap.get("EntityCode").toString();
                }
                if (pHmap.get("CountryCode") != null) {
                lCountryCode = pHmap.get("CountryCode").toString();
                }
                if (pHmap.get("LocationCode") != null) {
                lLocationCode = pHmap.get("LocationCode").toString();
                }
            }

            // The two halves of the UNION cover direct entitlements and entitlements granted
            // through a role. In the second half, the role name is matched against C.USERID, so
            // both placeholders take the same user id.
            if (lECLBType != null && "E".equalsIgnoreCase(lECLBType)) {
                  strbuffSql = strbuffSql
                    .append("SELECT DISTINCT A.ENTITY_CODE ,A.ENTITY_NAME  FROM "+ mWFSchema + "TB_ENTITY A ,   OW_WORKITEM_CREATION_RIGHTS B, OW_USER_ENTITLEMENT_MASTER C");
                   strbuffSql = strbuffSql
                    .append(" WHERE C.USERID = ? AND A.ENTITY_CODE = C.ENTITY_CODE AND B.RECORDID = C.RECORDID");
                  strbuffSql = strbuffSql
                    .append(" UNION SELECT DISTINCT A.ENTITY_CODE ,A.ENTITY_NAME  FROM TB_ENTITY A ,OW_WORKITEM_CREATION_RIGHTS B, OW_USER_ENTITLEMENT_MASTER C, ow_user_roles D , ow_role E ");
                  strbuffSql = strbuffSql
                    .append("  where D.userid = ? and d.roleid = e.roleid and E.ROLENAME = C.USERID AND A.ENTITY_CODE = C.ENTITY_CODE AND B.RECORDID = C.RECORDID");

                 prstmt = mConn.prepareStatement(strbuffSql.toString());
                  prstmt.setString(1, lUserId);
                  prstmt.setString(2, lUserId);
                   rs = prstmt.executeQuery();
            }  else if (lECLBType != null && "C".equalsIgnoreCase(lECLBType)) {
                         strbuffSql = strbuffSql
                           .append("select distinct a.country_iso_code as COUNTRYCODE, A.COUNTRY_NAME  as COUNTRYNAME from " + mWFSchema + "TB_COUNTRY A ,OW_WORKITEM_CREATION_RIGHTS B,OW_USER_ENTITLEMENT_MASTER C");
                        strbuffSql = strbuffSql.append(" WHERE C.USERID = ? AND C.ENTITY_CODE = ?");
                        strbuffSql = strbuffSql
                  .append(" AND A.COUNTRY_ISO_CODE = C.COUNTRY_CODE AND B.RECORDID = C.RECORDID");
               strbuffSql = strbuffSql.append(" UNION ");
               strbuffSql = strbuffSql
                  .append(" SELECT DISTINCT A.COUNTRY_ISO_CODE AS COUNTRYCODE, A.COUNTRY_NAME  AS COUNTRYNAME FROM TB_COUNTRY A ,OW_WORKITEM_CREATION_RIGHTS B,OW_USER_ENTITLEMENT_MASTER C,OW_USER_ROLES D , OW_ROLE E");
               strbuffSql = strbuffSql.append(" WHERE D.USERID = ? AND D.ROLEID = E.ROLEID AND E.ROLENAME = C.USERID AND C.ENTITY_CODE = ? AND A.COUNTRY_ISO_CODE = C.COUNTRY_CODE AND B.RECORDID = C.RECORDID");
               // Placeholders alternate user, entity, user, entity, matching the two halves of the
               // UNION.
               prstmt = mConn.prepareStatement(strbuffSql.toString());
               prstmt.setString(1, lUserId);
               prstmt.setString(2, lEntityCode);
               prstmt.setString(3, lUserId);
               prstmt.setString(4, lEntityCode);
               rs = prstmt.executeQuery();
            } else if (lECLBType != null && "L".equalsIgnoreCase(lECLBType)) {
                       rs = null;
                       prstmt = null;
                       // The first pass only decides which final query to use. If any entitled
                       // location is "ALL" or "-1", every location of the entity and country is
                       // listed. Otherwise only the explicitly entitled ones are listed. For
                       // example, rows {"L1","ALL"} return all locations, while {"L1","L2"} return
                       // only the L1 and L2 entries.
                       strbuffSql = strbuffSql.append("SELECT LOCATION_CODE FROM OW_USER_ENTITLEMENT_MASTER WHERE USERID = ? AND ENTITY_CODE = ? AND COUNTRY_CODE = ? ");
                       prstmt = mConn.prepareStatement(strbuffSql.toString());
                       prstmt.setString(1, lUserId);
                       prstmt.setString(2, lEntityCode);
                       prstmt.setString(3, lCountryCode);
                       rs = prstmt.executeQuery();
                       String locationCode = "";
                        Boolean allLocationCodeFlag = false;
                           if (rs != null) {
                            while (rs.next()) {
                               locationCode = rs.getString(1);
                                  if ("ALL".equalsIgnoreCase(locationCode) || "-1".equals(locationCode))
                                   allLocationCodeFlag = true;
                               }
                            }
                            rs = null;
              prstmt = null;
              strbuffSql = null;
              if (allLocationCodeFlag) {
                  strbuffSql = new StringBuffer();
                  strbuffSql = strbuffSql.append("SELECT DISTINCT LOCATION_CODE ,LOCATION_NAME FROM OW_LOCATION A WHERE A.ENTITY_CODE = ? AND A.COUNTRY_CODE = ?  ");
                  prstmt = mConn.prepareStatement(strbuffSql.toString());
                  prstmt.setString(1, lEntityCode);
                  prstmt.setString(2, lCountryCode);
                  rs = prstmt.executeQuery();
              } else {
                  strbuffSql = new StringBuffer();
                  strbuffSql = strbuffSql.append("SELECT DISTINCT A.LOCATION_CODE ,A.LOCATION_NAME FROM OW_LOCATION A ,OW_WORKITEM_CREATION_RIGHTS B,OW_USER_ENTITLEMENT_MASTER C");
                  strbuffSql = strbuffSql.append(" WHERE C.USERID = ? AND C.ENTITY_CODE = ? AND C.COUNTRY_CODE = ?");
                  strbuffSql = strbuffSql
                      .append(" AND A.LOCATION_CODE = C.LOCATION_CODE  AND B.RECORDID = C.RECORDID");
                  prstmt = mConn.prepareStatement(strbuffSql.toString());
                  prstmt.setString(1, lUserId);
                  prstmt.setString(2, lEntityCode);
                  prstmt.setString(3, lCountryCode);
                  rs = prstmt.executeQuery();
              }
            } else if (lECLBType != null && "B".equalsIgnoreCase(lECLBType)) {
                                rs = null;
                  prstmt = null;
                  strbuffSql = strbuffSql.append("SELECT BRANCH_CODE FROM OW_USER_ENTITLEMENT_MASTER WHERE USERID = ? AND ENTITY_CODE = ? AND COUNTRY_CODE = ? AND LOCATION_CODE = ? ");
                  prstmt = mConn.prepareStatement(strbuffSql.toString());
                  prstmt.setString(1, lUserId);
                  prstmt.setString(2, lEntityCode);
                  prstmt.setString(3, lCountryCode);
                  prstmt.setString(4, lLocationCode);
                  rs = prstmt.executeQuery();
                  String branchCode = "";
                  Boolean allBranchCodeFlag = false;
                  // Starts true and is cleared by the first row, so it means "no entitlement row
                  // exists for this location".
                  Boolean setAllLocCodeFlag = true;
                  if (rs != null) {
                         while (rs.next()) {
                             branchCode = rs.getString(1);
                             setAllLocCodeFlag = false;
                             // "ALL" is compared ignoring case, but "-1" must match exactly.
                             if ("ALL".equalsIgnoreCase(branchCode)  || "-1".equals(branchCode))
                                 allBranchCodeFlag = true;
                         }
                  }

                  // no entitlement for the given location: fall back to the "-1" (all locations) entry
                  if (setAllLocCodeFlag) {
                      strbuffSql = new StringBuffer();
                      strbuffSql = strbuffSql
                      .append("SELECT BRANCH_CODE FROM OW_USER_ENTITLEMENT_MASTER WHERE USERID = ? AND ENTITY_CODE = ? AND COUNTRY_CODE = ? AND LOCATION_CODE = ? ");
                      prstmt = mConn.prepareStatement(strbuffSql.toString());
                      prstmt.setString(1, lUserId);
                      prstmt.setString(2, lEntityCode);
                      prstmt.setString(3, lCountryCode);
                      prstmt.setString(4, "-1");
                      rs = prstmt.executeQuery();
                      branchCode = "";
                      allBranchCodeFlag = false;
                       if (rs != null) {
                               while (rs.next()) {
                                    branchCode = rs.getString(1);
                                   if ("ALL".equalsIgnoreCase(branchCode)  || "-1".equals(branchCode))
                                    allBranchCodeFlag = true;
                                  }
                       }
                  }

                  strbuffSql = null;
                  if (allBranchCodeFlag) {
                      strbuffSql = new StringBuffer();
                      // When the entitlement came from the "-1" location row, branches are not
                      // limited by location. In that case the third placeholder does not exist and
                      // must not be bound.
                      if (setAllLocCodeFlag) {
                        strbuffSql = strbuffSql
                              .append("SELECT DISTINCT BRANCH_CODE ,BRANCH_NAME FROM TB_BRANCH  WHERE ENTITY_CODE = ? AND COUNTRY_CODE=?");
                    } else {
                        strbuffSql = strbuffSql
                              .append("SELECT DISTINCT BRANCH_CODE ,BRANCH_NAME FROM TB_BRANCH  WHERE ENTITY_CODE = ? AND COUNTRY_CODE=? AND LOCATION_CODE = ? ");
                   }
                      prstmt = mConn.prepareStatement(strbuffSql.toString());
                      prstmt.setString(1, lEntityCode);
                      prstmt.setString(2, lCountryCode);
                      if (!setAllLocCodeFlag) {
                           prstmt.setString(3, lLocationCode);
                      }
                      rs = prstmt.executeQuery();
                  } else {
                          strbuffSql = new StringBuffer();
                          strbuffSql = strbuffSql
                  .append("SELECT DISTINCT A.BRANCH_CODE  , A.BRANCH_NAME  FROM TB_BRANCH A ,OW_WORKITEM_CREATION_RIGHTS B,OW_USER_ENTITLEMENT_MASTER C");
                          strbuffSql = strbuffSql
                  .append(" WHERE C.USERID = ? AND C.ENTITY_CODE = ? AND C.COUNTRY_CODE = ? AND C.LOCATION_CODE = ? ");
                          strbuffSql = strbuffSql
                  .append(" AND A.BRANCH_CODE = C.BRANCH_CODE  AND B.RECORDID = C.RECORDID");
                          prstmt = mConn.prepareStatement(strbuffSql.toString());
                          prstmt.setString(1, lUserId);
                          prstmt.setString(2, lEntityCode);
                          prstmt.setString(3, lCountryCode);
                     // Must match the location actually used for the entitlement rows: "-1" after
                     // the fallback, otherwise the requested location.
                     if (setAllLocCodeFlag) {
                         prstmt.setString(4, "-1");
                     } else {
                         prstmt.setString(4, lLocationCode);
                     }
                          rs = prstmt.executeQuery();
                  }
              }
            if (mLog.isDebugEnabled()) {
                mLog.debug("getUserECLBDetails" + strbuffSql.toString() + " pUserId =" + lUserId);
            }

            // The rows are copied into the cached row set before the finally block closes the last
            // result set and statement.
            lCachedRowSet.populate(rs);
           return lCachedRowSet;
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getUserECLBDetails :", se);
            // The SQLException is logged but not attached as the cause, unlike in getCalendar.
            throw new OWFatalException("WF-10002");
        } catch (Exception e) {
            mLog.fatal("Error in getUserECLBDetails :", e);
            throw new OWFatalException("WF-10001");
        } finally {

            // Only the most recently assigned result set and statement are held here; each close
            // is wrapped separately so a failure on one still lets the other close.
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception e) {
                mLog.fatal("getEntityDetails ERROR while closing the ResultSet", e);
            }
            try {
                if (prstmt != null) {
                    prstmt.close();
                }
            } catch (Exception e) {
                mLog.fatal("getEntityDetails ERROR while closing the Sattement ", e);
            }

        }
    }

}
