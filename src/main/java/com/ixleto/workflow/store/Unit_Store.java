/*
 * Provides unit persistence and the lookups that narrow choices by unit and role. insertUnit takes
 * a key from a database sequence through getNewId and writes a new OW_UNIT row with it. The four
 * query methods join V_UNIT_ROLES to the application, process, task or queue table. Each returns a
 * Vector of Object[2] rows holding {id, label}, distinct and sorted by label. Every method works
 * on the inherited mConn and prefixes table names with mWFSchema. An SQLException becomes
 * OWFatalException "OW-0043", any other exception becomes "OW-99999", and statements and result
 * sets are closed in finally.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Only statements and result sets opened here are closed; the shared connection mConn is never
 * closed by this class, so its lifetime belongs to Base_Store and its callers.
 */
public class Unit_Store extends Base_Store{
    /** WFLogger is used for Logging */
    private static WFLogger mLog = WFLogger.getInstance(Unit_Store.class.getName());
     /**
      * Method getNewId
      *  pSeqName = Name of the sequence to read the next value from
      */
      private int getNewId(String pSeqName) throws OWFatalException {
               PreparedStatement lPs = null;
               StringBuffer lSb = new StringBuffer();
               ResultSet lRs = null;
               int lRet = 0;
               // The sequence name is concatenated into the SQL text because JDBC placeholders
               // bind values, not identifiers, so pSeqName must be a valid sequence name visible
               // on this connection.
               lSb.append("SELECT " + pSeqName + ".NEXTVAL from DUAL");
               try {
                    lPs = mConn.prepareStatement(lSb.toString());
                    lRs = lPs.executeQuery();
                    // The loop keeps the last row's value; a select from DUAL yields one row, and
                    // if no row came back the method would return 0 instead of failing.
                    while ( lRs.next() )
                         lRet = lRs.getInt(1);
                    if(mLog.isDebugEnabled())
                         mLog.debug("getNewId Getting the seqId for the unit as"+lRet);
                    return lRet;
               }
               catch (SQLException se) {
                        // The cause is logged but not chained into the thrown OWFatalException, so
                        // the log is the only place the driver's detail survives.
                        mLog.fatal("SQLException Error in getNewId :",se);
                        throw new OWFatalException("OW-0043");
               }
               catch (Exception e) {
                         mLog.fatal("Error in getNewId :", e);
                         throw new OWFatalException("OW-99999");
               }finally {
                    // Each close has its own try so a failed result-set close still lets the
                    // statement close; close errors are logged and swallowed so they never replace
                    // the return value or the exception already in flight.
                    try {
                         if ( lRs != null )
                              lRs.close();
                    } catch (Exception e) {
                         mLog.fatal("getNewId Error in closing the resultset",e);
                    }
                    try {
                         if ( lPs != null )
                              lPs.close();
                    } catch (Exception e) {
                         mLog.fatal("getNewId Error in closing the preparedSt",e);
                    }
               }
      }

      /**
       * Method insertUnit
       *  pUnitName = Name of the Unit
       */
       public final int insertUnit(String pUnitName) throws OWFatalException {
                PreparedStatement lPreparedStatement = null;
                int iUnitId = 0;
                try {
                        // The key is drawn before the insert and written explicitly, so the caller
                        // gets it without re-reading the row. If getNewId throws, its
                        // OWFatalException lands in the generic catch below and is rethrown as
                        // OW-99999, so a sequence failure reaches callers as OW-99999, not
                        // OW-0043, and is logged twice.
                        iUnitId = getNewId("OW_SEQ_UNIT_ID");
                         if(mLog.isDebugEnabled())
                              mLog.debug("insertUnit Getting the Unit Name as"+pUnitName);
                         StringBuffer lSqlQuery = new StringBuffer();

                         // mWFSchema is prefixed directly with no separator added, so any schema
                         // qualifier it holds must carry its own dot.
                         lSqlQuery.append("insert into " + mWFSchema + "OW_UNIT ");
                         lSqlQuery.append(" (UnitId,UnitName) values (?,?) ");
                         if(mLog.isDebugEnabled())
                          mLog.debug(lSqlQuery.toString());
                         lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
                          lPreparedStatement.setInt(1,iUnitId);
                          lPreparedStatement.setString(2,pUnitName);
                         // An SQLException here, such as a duplicate UnitId or UnitName rejected
                         // by a constraint, is reported as OW-0043; the update count itself is not
                         // checked.
                         lPreparedStatement.executeUpdate();
                         if(mLog.isDebugEnabled())
                          mLog.debug("After inserting into the OW_Unit table ");
                } catch(SQLException se) {
                        mLog.fatal("SQLException Error in insertUnit :",se);
                        throw new OWFatalException("OW-0043");
                } catch (Exception e) {
                        mLog.fatal("Error in insertUnit :", e);
                        throw new OWFatalException("OW-99999");
                }finally {
                     try {
                          if ( lPreparedStatement != null )
                               lPreparedStatement.close();
                     } catch (Exception e) {
                          mLog.fatal("insertUnit ERROR while closing the Statement ",e);
                     }
                }
                if(mLog.isDebugEnabled())
                mLog.debug("insertUnit The UnitId Obtained as"+iUnitId);
                // Reached only after executeUpdate returned, because every failure path above
                // throws, so a returned id always belongs to the row just inserted.
                return iUnitId;
         }

        /**
         * Lists the applications the view links to the given unit and role; no match gives an
         * empty Vector, never null.
         */
        public final Vector getAppforUnitRole(int pUnitId,
                                              int pRoleId) throws OWFatalException {
               PreparedStatement lPreparedStatement = null;
               ResultSet lResultSet = null;
               Vector lAppVector = new Vector();
               Object[] lRow = null;

               try {
                       StringBuffer lSqlQuery = new StringBuffer();
                       // DISTINCT collapses view rows that repeat the same application and differ
                       // only in columns not selected here, so each application appears once.
                       lSqlQuery.append("SELECT distinct b.ApplicationId, b.ApplicationLabel");
                       lSqlQuery.append(" from " + mWFSchema + "OW_Application b, " + mWFSchema + "V_UNIT_ROLES a");
                       lSqlQuery.append(" where a.UnitId = ? and a.RoleId = ?  ");
                       lSqlQuery.append(" and b.ApplicationId = a.ApplicationId ");
                       lSqlQuery.append(" ORDER BY b.ApplicationLabel ");
                       if(mLog.isDebugEnabled())
                        mLog.debug("getAppforUnitRole :"+lSqlQuery.toString());
                       lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
                       // Bind order follows the placeholders: unit first, then role.
                       lPreparedStatement.setInt(1, pUnitId);
                       lPreparedStatement.setInt(2, pRoleId);
                       lResultSet = lPreparedStatement.executeQuery();

                       while (lResultSet.next()) {
                              // A new array per row is needed because the Vector keeps the
                              // reference; reusing one array would leave every entry holding the
                              // last row's values.
                              lRow = new Object[2];
                              // Cells are read with getObject, so their Java types are whatever
                              // the driver maps the columns to; callers must cast accordingly.
                              lRow[0] = lResultSet.getObject(1);
                              lRow[1] = lResultSet.getObject(2);
                              lAppVector.add(lRow);
                       }
                       if(mLog.isDebugEnabled())
                       mLog.debug("Returning the Vector from getAppforUnitRole. The Size of Vector is :"+lAppVector.size());
                       return lAppVector;
                       } catch(SQLException se) {
                               mLog.fatal("SQLException Error in getAppforUnitRole :",se);
                               throw new OWFatalException("OW-0043");
                       } catch (Exception e) {
                               mLog.fatal("Error in getAppforUnitRole :", e);
                               throw new OWFatalException("OW-99999");
                       }finally {
                            try {
                                 if ( lResultSet != null )
                                      lResultSet.close();
                            } catch (Exception e) {
                                 mLog.fatal("getAppforUnitRole ERROR while closing the ResultSet",e);
                            }
                            try {
                                 if ( lPreparedStatement != null )
                                      lPreparedStatement.close();
                            } catch (Exception e) {
                                 mLog.fatal("getAppforUnitRole ERROR while closing the Statement ",e);
                            }
                       }
        }

  /**
   * Lists the processes under one application that the view links to the given unit and role, as
   * {ProcessId, ProcessLabel} rows.
   */
  public final Vector getProcessforAppUnitRole(int pApplId,
                                               int pUnitId,
                                               int pRoleId) throws OWFatalException {
         PreparedStatement lPreparedStatement = null;
         ResultSet lResultSet = null;
         Vector lProcessVector = new Vector();
         Object[] lRow = null;

         try {
                 StringBuffer lSqlQuery = new StringBuffer();
                 lSqlQuery.append("SELECT distinct b.ProcessId, b.ProcessLabel");
                 lSqlQuery.append(" from " + mWFSchema + "OW_Process b, " + mWFSchema + "V_UNIT_ROLES a");
                 lSqlQuery.append(" where a.UnitId = ? and a.RoleId = ?  ");
                 lSqlQuery.append(" and a.ApplicationId = ? ");
                 lSqlQuery.append(" and b.ProcessId = a.ProcessId ");
                 lSqlQuery.append(" ORDER BY b.ProcessLabel ");
                 if(mLog.isDebugEnabled())
                 mLog.debug("getProcessforAppUnitRole : "+lSqlQuery.toString());
                 lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
                 // Placeholders are bound in SQL order (unit, role, application), which differs
                 // from the method's parameter order (application, unit, role); reordering these
                 // would filter on the wrong columns without any error.
                 lPreparedStatement.setInt(1, pUnitId);
                 lPreparedStatement.setInt(2, pRoleId);
                 lPreparedStatement.setInt(3, pApplId);
                 lResultSet = lPreparedStatement.executeQuery();

                 while (lResultSet.next()) {
                        lRow = new Object[2];
                        lRow[0] = lResultSet.getObject(1);
                        lRow[1] = lResultSet.getObject(2);
                        lProcessVector.add(lRow);
                 }
                 if(mLog.isDebugEnabled())
                 mLog.debug("Returning the Vector from getProcessforAppUnitRole. The Size of Vector is :"+lProcessVector.size());
                 return lProcessVector;
         } catch(SQLException se) {
                 mLog.fatal("SQLException Error in getProcessforAppUnitRole :",se);
                 throw new OWFatalException("OW-0043");
         } catch (Exception e) {
                 mLog.fatal("Error in getProcessforAppUnitRole :", e);
                 throw new OWFatalException("OW-99999");
         }finally {
              try {
                   if ( lResultSet != null )
                        lResultSet.close();
              } catch (Exception e) {
                   mLog.fatal("getProcessforAppUnitRole ERROR while closing the ResultSet",e);
              }
              try {
                   if ( lPreparedStatement != null )
                        lPreparedStatement.close();
              } catch (Exception e) {
                   mLog.fatal("getProcessforAppUnitRole ERROR while closing the Statement ",e);
              }
         }
  }


       /**
        * Lists the tasks under one process that the view links to the given unit and role, as
        * {TaskId, TaskLabel} rows.
        */
       public final Vector getStageforProcessUnitRole(int pProcessId,
                                                      int pUnitId,
                                                      int pRoleId) throws OWFatalException {
                PreparedStatement lPreparedStatement = null;
                ResultSet lResultSet = null;
                Vector lStageVector = new Vector();
                Object[] lRow = null;

                try {
                        StringBuffer lSqlQuery = new StringBuffer();
                        lSqlQuery.append("SELECT distinct b.TaskId, b.TaskLabel");
                        lSqlQuery.append(" from " + mWFSchema + "OW_Task b, " + mWFSchema + "V_UNIT_ROLES a");
                        lSqlQuery.append(" where a.UnitId = ? and a.RoleId = ?  ");
                        lSqlQuery.append(" and a.ProcessId = ? ");
                        lSqlQuery.append(" and b.TaskId = a.TaskId and b.status=?");
                        lSqlQuery.append(" ORDER BY b.TaskLabel ");
                        if(mLog.isDebugEnabled())
                         mLog.debug("getStageforProcessUnitRole : "+lSqlQuery.toString());
                        lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
                        lPreparedStatement.setInt(1, pUnitId);
                        lPreparedStatement.setInt(2, pRoleId);
                        lPreparedStatement.setInt(3, pProcessId);
                        // The fourth placeholder is fixed at 1, so only OW_Task rows whose status
                        // is 1 are returned, and callers cannot ask for any other status.
                        lPreparedStatement.setInt(4,1);
                        lResultSet = lPreparedStatement.executeQuery();

                        while (lResultSet.next()) {
                               lRow = new Object[2];
                               lRow[0] = lResultSet.getObject(1);
                               lRow[1] = lResultSet.getObject(2);
                               lStageVector.add(lRow);
                        }
                        if(mLog.isDebugEnabled())
                        mLog.debug("Returning the Vector from getStageforProcessUnitRole. The Size of Vector is :"+lStageVector.size());
                        return lStageVector;
                } catch(SQLException se) {
                        mLog.fatal("SQLException Error in getStageforProcessUnitRole :",se);
                        throw new OWFatalException("OW-0043");
                } catch (Exception e) {
                        mLog.fatal("Error in getStageforProcessUnitRole :", e);
                        throw new OWFatalException("OW-99999");
                }finally {
                     try {
                          if ( lResultSet != null )
                               lResultSet.close();
                     } catch (Exception e) {
                          mLog.fatal("getStageforProcessUnitRole ERROR while closing the ResultSet",e);
                     }
                     try {
                          if ( lPreparedStatement != null )
                               lPreparedStatement.close();
                     } catch (Exception e) {
                          mLog.fatal("getStageforProcessUnitRole ERROR while closing the Statement ",e);
                     }
                }
       }

       /**
        * Lists the queues of one queue type that the view links to the given filters, as {queueid,
        * queuelabel} rows. A zero process, task or item type id relaxes the matching described
        * below.
        */
       public final Vector getQforAppProcessTaskUnitRole(int pApplId,
                                                         int pProcesid,
                                                         int pTaskid,
                                                         int pItemtypeid,
                                                         int pUnitid,
                                                         int pRoleid,
                                                         int pQueueType) throws OWFatalException {
                PreparedStatement lPreparedStatement = null;
                ResultSet lResultSet = null;
                Object[] lRow = null;
                Vector lVector = new Vector();

                try {
                       StringBuffer lSqlQuery = new StringBuffer();
                       lSqlQuery.append("SELECT distinct b.queueid, b.queuelabel");
                       lSqlQuery.append(" FROM " + mWFSchema + "OW_Queue b, " + mWFSchema + "V_UNIT_ROLES a");
                       lSqlQuery.append(" WHERE a.applicationid = ? ");
            lSqlQuery.append(" AND");
            // A zero process id matches rows whose ProcessId is 0 or NULL; a nonzero id matches
            // that id exactly, so NULL rows drop out.
            if (pProcesid == 0)
            {
                lSqlQuery.append(" (a.ProcessId = ? OR a.ProcessId IS NULL)");
            }
            else
            {
                lSqlQuery.append(" a.ProcessId = ?");
            }
            lSqlQuery.append(" AND");
            // The task filter follows the same rule: a zero id also admits NULL TaskId rows, while
            // a nonzero id must match exactly.
            if (pTaskid == 0)
            {
                lSqlQuery.append(" (a.TaskId = ? OR a.TaskId IS NULL)");
            }
            else
            {
                lSqlQuery.append(" a.TaskId = ?");
            }
            lSqlQuery.append(" AND");
            // the item type, unit and role conditions all depend on pItemtypeid
            if (pItemtypeid == 0)
            {
                lSqlQuery.append(" (a.ItemTypeId = ? OR a.ItemTypeId IS NULL)");
            }
            else
            {
                // With a nonzero item type, rows holding 0 also qualify alongside NULL; with zero,
                // 0 is already the bound value, so rows with ItemTypeId 0 or NULL pass in both
                // branches.
                lSqlQuery.append(" (a.ItemTypeId = ? OR a.ItemTypeId = 0 OR a.ItemTypeId IS NULL)");
            }
            lSqlQuery.append(" AND");
            if (pItemtypeid == 0)
            {
                lSqlQuery.append(" (a.Unitid = ? OR a.Unitid IS NULL)");
            }
            else
            {
                // Example: pItemtypeid 5 with pUnitid 3 accepts Unitid 3, 0 or NULL, but
                // pItemtypeid 0 with pUnitid 3 accepts only 3 or NULL, so rows with Unitid 0 are
                // dropped.
                lSqlQuery.append(" (a.Unitid = ? OR a.Unitid = 0 OR a.Unitid IS NULL)");
            }
            lSqlQuery.append(" AND");
            if (pItemtypeid == 0)
            {
                lSqlQuery.append(" (a.RoleId = ? OR a.RoleId IS NULL)");
            }
            else
            {
                // The role filter uses the same rule: Example: pItemtypeid 5 with pRoleid 2
                // accepts RoleId 2, 0 or NULL, while pItemtypeid 0 accepts only 2 or NULL.
                lSqlQuery.append(" (a.RoleId = ? OR a.RoleId = 0 OR a.RoleId IS NULL)");
            }
                       // The join keeps only queues the matching view rows name. ACTIVE is fixed
                       // at 1 in the SQL text, while the queue type comes from the seventh
                       // placeholder.
                       lSqlQuery.append(" AND b.QueueId = a.QueueId");
            lSqlQuery.append(" AND b.Queue_Type = ?");

            lSqlQuery.append(" AND b.ACTIVE = 1");

            lSqlQuery.append(" ORDER BY b.queuelabel");

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
                       // Every optional condition above contributes exactly one placeholder, so
                       // there are always seven, bound in this fixed order: application, process,
                       // task, item type, unit, role, queue type.
                       lPreparedStatement.setInt(1, pApplId);
                       lPreparedStatement.setInt(2, pProcesid);
                       lPreparedStatement.setInt(3, pTaskid);
                       lPreparedStatement.setInt(4, pItemtypeid);
                       lPreparedStatement.setInt(5, pUnitid);
                       lPreparedStatement.setInt(6, pRoleid);
            lPreparedStatement.setInt(7, pQueueType);
            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query in  getQforAppProcessProdTask : "
                           + lSqlQuery.toString());
            }
            lResultSet = lPreparedStatement.executeQuery();
            while (lResultSet.next()) {
                lRow = new Object[2];
                lRow[0] = lResultSet.getObject(1);
                lRow[1] = lResultSet.getObject(2);
                lVector.add(lRow);
            }
            if (mLog.isDebugEnabled())
            {
                mLog.debug("Size before Return of getQforAppProcessProdTask : "
                           + lVector.size());
            }
            return lVector;
        }
        catch (SQLException se)
        {
            mLog.fatal("SQLException Error in getQforAppProcessTaskUnitRole :",
                       se);
            throw new OWFatalException("OW-0043");
        }
        catch (Exception e)
        {
            mLog.fatal("Error in getQforAppProcessTaskUnitRole :", e);
            throw new OWFatalException("OW-99999");
        }
              finally
              {
                   try
                   {
                       if ( lResultSet != null )
                       lResultSet.close();
                   }
                   catch (Exception e)
                   {
                       mLog.fatal("getQforAppProcessTaskUnitRole ERROR while closing the ResultSet",e);
                   }
                   try
                   {
                       if ( lPreparedStatement != null )
                       lPreparedStatement.close();
                   }
                   catch (Exception e)
                   {
                       mLog.fatal("getQforAppProcessTaskUnitRole ERROR while closing the Statement ",e);
                   }
              }
       }
}
