package com.ixleto.workflow.store;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class WorkItem_Store extends Base_Store
{
  private static WFLogger mLog = WFLogger.getInstance(WorkItem_Store.class.getName());

  /**
   * Returns the Userid of the first matching instance row, or null when there is no such row.
   */
  public final String getUserForInstance(BigDecimal pWId, int pTaskId, int pQueueId) throws OWFatalException
  {
    PreparedStatement lPreparedStatement = null;
    ResultSet lResultSet = null;
    String lUser = null;
    try
    {

      StringBuffer lSqlQuery = new StringBuffer();
      lSqlQuery.append("SELECT Userid FROM OW_WORKITEM_INSTANCE");
      lSqlQuery.append(" WHERE workitemid = ? and taskid = ? and queueid = ? ");

      if (mLog.isDebugEnabled())
      {
        mLog.debug("getUserForInstance :" + lSqlQuery.toString());
      }

      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      // The workitem id is bound as its string form, not as a number, and the same is done in
      // every other query in this class.
      lPreparedStatement.setString(1, pWId.toString());
      lPreparedStatement.setInt(2, pTaskId);
      lPreparedStatement.setInt(3, pQueueId);

      lResultSet = lPreparedStatement.executeQuery();
      if (lResultSet.next())
      {
        lUser = lResultSet.getString(1);
      }

      return lUser;

    } catch (SQLException se)
    {
      mLog.fatal("SQLException Error in getUserForInstance :", se);
      throw new OWFatalException("OW-0043");
    } catch (Exception e)
    {

      mLog.fatal("Error in getUserForInstance :", e);
      throw new OWFatalException("OW-99999");

    } finally
    {
      try
      {
        if (lResultSet != null)
        {
          lResultSet.close();
        }
      } catch (Exception e)
      {
        mLog.fatal("getUserForInstance  ERROR while closing the ResultSet", e);
      }
      try
      {
        if (lPreparedStatement != null)
        {
          lPreparedStatement.close();
        }
      } catch (Exception e)
      {
        mLog.fatal("getUserForInstance   ERROR while closing the Statement ", e);
      }
    }
  }

  /**
   * Reports true only when a row with status 1 holds this workitem for exactly this user id. A
   * lock held by another user gives false.
   */
  public final boolean isWorkitemLockedbyUser(BigDecimal pWId, String pUserName) throws OWFatalException
  {
    PreparedStatement lPreparedStatement = null;
    ResultSet lResultSet = null;
    boolean isLocked = false;
    try
    {
      StringBuffer lSqlQuery = new StringBuffer();
      lSqlQuery.append("SELECT userid FROM OW_WORKITEM");
      lSqlQuery.append(" WHERE workitemid = ? and userid = ? and status = 1");
      if (mLog.isDebugEnabled())
      {
        mLog.debug("isWorkitemLockedbyUser : " + lSqlQuery.toString());
      }

      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      lPreparedStatement.setString(1, pWId.toString());
      lPreparedStatement.setString(2, pUserName);
      lResultSet = lPreparedStatement.executeQuery();
      if (lResultSet.next())
      {

        isLocked = true;
      }

      if (mLog.isDebugEnabled())
      {
        mLog.debug("isLocked  : " + isLocked);
      }
      return isLocked;

    } catch (SQLException se)
    {
      mLog.fatal("SQLException Error in isWorkitemLockedbyUser :", se);
      throw new OWFatalException("OW-0043");
    } catch (Exception e)
    {
      mLog.fatal("Error in isWorkitemLockedbyUser :", e);
      throw new OWFatalException("OW-99999");
    } finally
    {
      try
      {
        if (lResultSet != null)
        {
          lResultSet.close();
        }
      } catch (Exception e)
      {
        mLog.fatal("isWorkitemLockedbyUser  ERROR while closing the ResultSet", e);
      }
      try
      {
        if (lPreparedStatement != null)
        {
          lPreparedStatement.close();
        }
      } catch (Exception e)
      {
        mLog.fatal("isWorkitemLockedbyUser   ERROR while closing the Statement ", e);
      }
    }
  }

  /**
   * Each entry is an Object[3] holding workitem id, item type id and queue id, in that order. Only
   * instances with status 0 are listed. The list is empty, never null, when nothing matches.
   */
  public final ArrayList getWorkItemListDetails(int pQueueId) throws OWFatalException
  {
    PreparedStatement lPreparedStatement = null;
    ResultSet lResultSet = null;
    Object[] lRow = null;
    ArrayList lWIList = new ArrayList();
    try
    {
       if (mLog.isDebugEnabled())
      {
      mLog.debug("Inside getWorkItemListDetails");
      }
      StringBuffer lSqlQuery = new StringBuffer();
      lSqlQuery.append("SELECT A.WorkItemId , A.ItemtypeId, A.QueueId FROM OW_WORKITEM_INSTANCE A ");
      lSqlQuery.append(" WHERE A.QueueId = ?  AND A.Status = 0 ");

      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      lPreparedStatement.setInt(1, pQueueId);
      lResultSet = lPreparedStatement.executeQuery();
      while (lResultSet.next())
      {
        lRow = new Object[3];
        lRow[0] = lResultSet.getObject(1);
        lRow[1] = lResultSet.getObject(2);
        lRow[2] = lResultSet.getObject(3);
        lWIList.add(lRow);
      }
       if (mLog.isDebugEnabled())
      {
      mLog.debug("Leaving getWorkItemListDetails");
      }
      return lWIList;
    } catch (SQLException se)
    {
      mLog.fatal("SQLException Error in getWorkItemListDetails :", se);
      throw new OWFatalException("OW-0043");
    } catch (Exception e)
    {
      mLog.fatal("Error in getWorkItemListDetails :", e);
      throw new OWFatalException("OW-99999");
    } finally
    {
      try
      {
        if (lResultSet != null)
        {
          lResultSet.close();
        }
      } catch (Exception e)
      {
        mLog.fatal("getWorkItemListDetails ERROR while closing the ResultSet", e);
      }
      try
      {
        if (lPreparedStatement != null)
        {
          lPreparedStatement.close();
        }
      } catch (Exception e)
      {
        mLog.fatal("getWorkItemListDetails  ERROR while closing the Statement ", e);
      }
    }

  }

  /**
   * Moves every instance of the task from the source queue to the destination queue. Returns the
   * QueueDate values those rows had before the move.
   */
  public final ArrayList updateWkItemInstance(int pTaskId, int pSourceQId, int pDestQId, String pUserName) throws OWFatalException
  {

    PreparedStatement lPreparedStatement = null;
    Timestamp lTs = null;

    StringBuffer lSqlQuery1 = new StringBuffer();
    PreparedStatement lPreparedStatement1 = null;
    ResultSet lRs = null;
    Timestamp lQDt = null;
    ArrayList lRet = new ArrayList();

    try
    {
       if (mLog.isDebugEnabled())
      {
      mLog.debug("Inside updateWkItemInstance");
      }
      // The timestamp is taken once, before any change is made, so all moved rows get the same
      // value.
      CalendarFactory lCalendarFactory = new CalendarFactory();
      lTs = lCalendarFactory.getCalendar().getDateTime(getConnection());
      // code to get Q dates

      lSqlQuery1 = new StringBuffer();
      lSqlQuery1.append("SELECT QueueDate from OW_WORKITEM_INSTANCE ");
      lSqlQuery1.append("   WHERE TaskId= ? AND QueueId= ? ");

      if (mLog.isDebugEnabled())
      {
        mLog.debug("select q date= " + lSqlQuery1.toString());
      }
      lPreparedStatement1 = mConn.prepareStatement(lSqlQuery1.toString());
      lPreparedStatement1.setInt(1, pTaskId);
      lPreparedStatement1.setInt(2, pSourceQId);

      lRs = lPreparedStatement1.executeQuery();
      while (lRs.next())
      {
        // One date is added per matching row, so the returned list has as many entries as rows
        // moved by the update below. It is empty when the source queue holds nothing for the task.
        lQDt = lRs.getTimestamp("QueueDate");

        lRet.add(lQDt);
      }

      // The select resources are closed here, before the update runs. The finally block closes
      // them a second time, and any error from that is only logged.
      DBResourceUtil.closeResource(lRs);
      DBResourceUtil.closeResource(lPreparedStatement1);
      StringBuffer lSqlQuery = new StringBuffer();

      lSqlQuery.append("UPDATE OW_WORKITEM_INSTANCE");
      lSqlQuery.append("   SET QueueId = ?");
      lSqlQuery.append(" ,UserId = ?");

      lSqlQuery.append(" ,UserDate = ?");

      lSqlQuery.append(" ,QueueDate = ?");

      // Moving to a new queue clears the deadlines, the escalation level and any assignment, so
      // nothing carries over from the source queue.
      lSqlQuery.append(" ,EXPECTED_QUEUE_COMPLETION = null,ESCALATION_DEADLINE=null,escalation_level=0");

      lSqlQuery.append(" ,ASSIGNED_USER_ID = null ");
      lSqlQuery.append(" ,ASSIGNED_BY_USER = null ");
      lSqlQuery.append(" ,ASSIGNING_DATE = null ");
      // Every row of the task in the source queue is moved at once, not only one workitem. The
      // dates are read first because this update overwrites QueueDate with lTs.
      lSqlQuery.append("   WHERE TaskId= ? AND QueueId= ?");

      if (mLog.isDebugEnabled())
      {
        mLog.debug(lSqlQuery.toString());
      }

      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      lPreparedStatement.setInt(1, pDestQId);
      lPreparedStatement.setString(2, pUserName);
      // The user date and the queue date get the same timestamp. It is taken from the calendar
      // through the connection, not from the local clock.
      lPreparedStatement.setTimestamp(3, lTs);
      lPreparedStatement.setTimestamp(4, lTs);
      lPreparedStatement.setInt(5, pTaskId);
      lPreparedStatement.setInt(6, pSourceQId);
      lPreparedStatement.executeUpdate();

       if (mLog.isDebugEnabled())
      {
      mLog.debug("Leaving updateWkItemInstance");
      }
       return lRet;
    } catch (SQLException se)
    {
      mLog.fatal("SQLException Error in updateWkItemInstance :", se);
      throw new OWFatalException("OW-0043");
    } catch (Exception e)
    {

      mLog.fatal("Error in updateWkItemInstance :", e);
      throw new OWFatalException("OW-99999");

    } finally
    {
      try
      {
        if (lRs != null)
        {
          lRs.close();
        }
      } catch (Exception e)
      {
        mLog.fatal("updateWkItemInstance  ERROR while closing the Rs ", e);
      }
      try

      {
        if (lPreparedStatement != null)
        {
          lPreparedStatement.close();
        }
        if (lPreparedStatement1 != null)
        {
          lPreparedStatement1.close();
        }
      } catch (Exception e)
      {
        mLog.fatal("updateWkItemInstance  ERROR while closing the Statement ", e);
      }
    }

  }

  // Moves the listed work items to the destination queue one by one.
  // Items that could not be moved are removed from pWIList.

  public final HashMap updateWkItemInstanceBatch(ArrayList pWIList, int pTaskId, int pSourceQueueId, int pDestQueueId, String pUserName) throws OWFatalException
  {
    StringBuffer lSqlQuery = new StringBuffer();
    Object[] lWItems = null;
    BigDecimal lWId = new BigDecimal("0");
    Timestamp lTs = null;
    StringBuffer lSqlQuery1 = new StringBuffer();
    ResultSet lRs = null;
    PreparedStatement lPreparedStatement1 = null;
    PreparedStatement lPreparedStatement = null;
    Timestamp lQDt = null;
    ArrayList lRet = new ArrayList();
    ArrayList lTemp = new ArrayList();
    String lSourceCode = null;
    ArrayList lSourceCodeList = new ArrayList();
    HashMap lHashMap = new HashMap();
    Timestamp lTaskIntroDate = null;
    ArrayList lTaskIntroDateList = new ArrayList();
    try
    {
       if (mLog.isDebugEnabled())
      {
      mLog.debug("Inside updateWkItemInstanceBatch");
      }
      CalendarFactory lCalendarFactory = new CalendarFactory();
      lTs = lCalendarFactory.getCalendar().getDateTime(getConnection());
      //code to get Q dates

      lSqlQuery1.append("SELECT QueueDate,SourceCode,TaskIntroDate from OW_WORKITEM_INSTANCE ");
      lSqlQuery1.append("   WHERE WORKITEMID= ? and TaskId= ? AND QueueId= ? ");

      if (mLog.isDebugEnabled())
      {
        mLog.debug("select q date= " + lSqlQuery1.toString());
      }
      // Both statements are prepared once, before the loop, and only their parameters are reset
      // for each item.
      lPreparedStatement1 = mConn.prepareStatement(lSqlQuery1.toString());

      lSqlQuery.append("UPDATE OW_WORKITEM_INSTANCE ");
      lSqlQuery.append("   SET QueueId = ?");
      lSqlQuery.append(" ,UserId = ?");

      lSqlQuery.append(" ,UserDate = ?");

      lSqlQuery.append(" ,QueueDate = ?");
      lSqlQuery.append(" ,EXPECTED_QUEUE_COMPLETION = null ,ESCALATION_DEADLINE=null,escalation_level=0 ");
      lSqlQuery.append(" ,ASSIGNED_USER_ID = null ");
      lSqlQuery.append(" ,ASSIGNED_BY_USER = null ");
      lSqlQuery.append(" ,ASSIGNING_DATE = null ");

      lSqlQuery.append("   WHERE WORKITEMID= ? and TaskId= ? AND QueueId= ? ");

      if (mLog.isDebugEnabled())
      {
        mLog.debug("SQL Query in updateWkItemInstanceBatch " + lSqlQuery.toString());
      }
      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());

      if (mLog.isDebugEnabled())
      {
        mLog.debug("After creating lPreparedStatement");
      }

      // lQueueId is the queue that the select and the update both filter on for the current item.
      int lQueueId;
      // 1st picks a workitem
      if (mLog.isDebugEnabled())
      {
        mLog.debug("size= " + pWIList.size());
      }
      Iterator lIterator = pWIList.iterator();
      int lItemCount = 0;
      int rowCount = 0;

      while (lIterator.hasNext())
      {
        lWItems = null;

        lWItems = (Object[])lIterator.next();

        lWId = new BigDecimal(lWItems[0].toString());

        // a source queue of 0 means each item's own queue is used
        if (pSourceQueueId == 0)
        {

          lQueueId = Integer.parseInt(lWItems[2].toString());

        } else
        {
          lQueueId = pSourceQueueId;
        }

        // code to fetch Q dates
        lPreparedStatement1.setString(1, lWId.toString());
        lPreparedStatement1.setInt(2, pTaskId);
        lPreparedStatement1.setInt(3, lQueueId);

        lRs = lPreparedStatement1.executeQuery();

        // Only the first matching row is used. When no row exists for this workitem, task and
        // queue, the item is skipped without an update and later removed from pWIList.
        if (lRs.next())
        {
          lQDt = lRs.getTimestamp("QueueDate");
          lSourceCode = lRs.getString("SourceCode");
          lTaskIntroDate = lRs.getTimestamp("TaskIntroDate");

          if (mLog.isDebugEnabled())
          {
            mLog.debug("got Q date");
          }
          // The result set is closed before the update runs so that only one result set is open at
          // a time. It is also closed in the else branch, so each pass through the loop leaves
          // nothing open.
          DBResourceUtil.closeResource(lRs);

          lPreparedStatement.setInt(1, pDestQueueId);
          lPreparedStatement.setString(2, pUserName);
          lPreparedStatement.setTimestamp(3, lTs);
          lPreparedStatement.setTimestamp(4, lTs);

          lPreparedStatement.setString(5, lWId.toString());
          lPreparedStatement.setInt(6, pTaskId);
          lPreparedStatement.setInt(7, lQueueId);

          rowCount = 0;
          rowCount = lPreparedStatement.executeUpdate();

          // A zero count means the row no longer matched between the select and the update, for
          // example because another session already moved it. The item is treated like one that
          // was never found and is not added to the three result lists.
          if (rowCount == 0)
          {
            lTemp.add(lWItems);
            continue;

          } else
          {
            if (mLog.isDebugEnabled())
            {
              mLog.debug("updating  WID" + lWId.toString());
            }

            lRet.add(lQDt);
            lSourceCodeList.add(lSourceCode);
            lTaskIntroDateList.add(lTaskIntroDate);

            lItemCount++;

          }
        }
        else
        {

          DBResourceUtil.closeResource(lRs);
          lTemp.add(lWItems);
        }
      }
      // pWIList is changed only after the loop ends, because removing entries while lIterator
      // walks the list would make the iterator throw. remove() matches with equals, which for
      // Object[] is identity, so each failed row is removed once even if another row holds the
      // same values.
      for (int i = 0; i < lTemp.size(); i++)
      {
        pWIList.remove(lTemp.get(i));
      }
      if (mLog.isDebugEnabled())
      {
        mLog.debug("leaving updateWkItemInstanceBatch");
      }
      // The three lists are filled together, one entry per moved item, in the order of the moved
      // items left in pWIList. Callers can pair them by index with that list: after 5 items with 2
      // failures, each list and pWIList hold 3 entries.
      lHashMap.put("QUEUEDATELIST", lRet);
      lHashMap.put("SOURCECODELIST", lSourceCodeList);
      lHashMap.put("TASKINTRODATELIST", lTaskIntroDateList);

      return lHashMap;
    } catch (SQLException se)
    {
      mLog.fatal("SQLException Error in updateWkItemInstanceBatch :", se);
      throw new OWFatalException("OW-0043");
    } catch (Exception e)
    {
      mLog.fatal("Error in updateWkItemInstanceBatch :", e);
      throw new OWFatalException("OW-99999");

    } finally
    {
      try
      {
        if (lRs != null)
        {
          lRs.close();
        }
      } catch (Exception e)
      {
        mLog.fatal("updateWkItemInstanceBatch  ERROR while closing the Rs ", e);
      }
      try

      {
        if (lPreparedStatement != null)
        {
          lPreparedStatement.close();
        }
        if (lPreparedStatement1 != null)
        {
          lPreparedStatement1.close();
        }
      } catch (Exception e)
      {
        mLog.fatal("updateWkItemInstanceBatch  ERROR while closing the Statement ", e);
      }
    }

  }

  /**
   *  This method retireves the workitem Id's from OW_WORKITEM_INSTANCE table
   * based on task id and queue id
   *@param pTaskId       the Task,
   *@param pQueueId      the Queue,
   * Returns ArrayList of workitem Id's
   */

  public final ArrayList getWorkItemId(int pTaskId, int pQueueId) throws OWFatalException
  {
    PreparedStatement lPreparedStatement = null;
    ResultSet lResultSet = null;
    ArrayList lWItemId = new ArrayList();
    Object lRow = null;
    try
    {
      if (mLog.isDebugEnabled())
      {
      mLog.debug("Inside getWorkItemId");
      }
      StringBuffer lSqlQuery = new StringBuffer();

      lSqlQuery.append("SELECT WorkItemId FROM OW_WORKITEM_INSTANCE");
      lSqlQuery.append(" WHERE TaskId = ? and QueueId = ? ");

      if (mLog.isDebugEnabled())
      {
        mLog.debug("SQL Query  getWorkItemId : " + lSqlQuery.toString());
      }

      lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
      lPreparedStatement.setInt(1, pTaskId);
      lPreparedStatement.setInt(2, pQueueId);
      lResultSet = lPreparedStatement.executeQuery();
      while (lResultSet.next())
      {
        lRow = new Object();
        lRow = lResultSet.getObject(1);
        lWItemId.add(lRow);

      }
       if (mLog.isDebugEnabled())
      {
      mLog.debug("Leaving getWorkItemId");
      }
      return lWItemId;
    } catch (SQLException se)
    {
      mLog.fatal("SQLException Error in getWorkItemId :", se);
      throw new OWFatalException("OW-0043");
    } catch (Exception e)
    {

      mLog.fatal("Error in getWorkItemId :", e);
      throw new OWFatalException("OW-99999");

    } finally
    {
      try
      {
        if (lResultSet != null)
        {
          lResultSet.close();
        }
      } catch (Exception e)
      {
        mLog.fatal("getWorkItemId ERROR while closing the ResultSet", e);
      }
      try
      {
        if (lPreparedStatement != null)
        {
          lPreparedStatement.close();
        }
      } catch (Exception e)
      {
        mLog.fatal("getWorkItemId  ERROR while closing the Statement ", e);
      }
    }
  }

  /**
   *  This method retrieves the Task Intro Date of the given workitem in the
   * given task.
   *@param pWId      the workitem id,
   *@param pTaskId   the Task id,
   * Returns the Task intro date
   */

  public final String getWorkItemInstanceEntryTime(BigDecimal pWId, int pTaskId) throws OWFatalException
  {
    PreparedStatement lPreparedStatement = null;
    ResultSet lResultSet = null;
    String lStrEntryTime = null;

    try
    {
       if (mLog.isDebugEnabled())
      {
      mLog.debug("Inside getWorkItemInstanceEntryTime");
      }

      StringBuffer lSqlQuery = new StringBuffer();

      // The date is returned as text in the yyyymmdd hh24:mi:ss form and not as a Timestamp. This
      // query prefixes the table with the schema name, which the other queries here do not.
      lSqlQuery.append("SELECT TO_CHAR(TaskIntroDate,'").append("yyyymmdd hh24:mi:ss").append("')");

      lSqlQuery.append(" FROM ").append(getSchemaName()).append("OW_WORKITEM_INSTANCE ");
      lSqlQuery.append(" WHERE WorkitemId = ? and TaskId = ?");

      if (mLog.isDebugEnabled())
      {
        mLog.debug("SQL Query  getWorkItemInstanceEntryTime : " + lSqlQuery.toString());
      }

      lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
      lPreparedStatement.setString(1, pWId.toString());
      lPreparedStatement.setInt(2, pTaskId);
      lResultSet = lPreparedStatement.executeQuery();

      // When several rows match, the last one read wins. When no row matches, null is returned.
      while (lResultSet.next())
      {
        lStrEntryTime = lResultSet.getString(1);
      }

      return lStrEntryTime;
    } catch (SQLException se)
    {
      mLog.fatal("SQLException Error in getWorkItemInstanceEntryTime :", se);
      throw new OWFatalException("OW-0043");
    } catch (Exception e)
    {
      mLog.fatal("Error in getWorkItemInstanceEntryTime :", e);
      throw new OWFatalException("OW-99999");

    } finally
    {
      try
      {
        if (lResultSet != null)
        {
          lResultSet.close();
        }
      } catch (Exception e)
      {
        mLog.fatal("getWorkItemInstanceEntryTime ERROR while closing the ResultSet", e);
      }
      try
      {
        if (lPreparedStatement != null)
        {
          lPreparedStatement.close();
        }
      } catch (Exception e)
      {
        mLog.fatal("getWorkItemInstanceEntryTime  ERROR while closing the Statement ", e);
      }
    }
  }

}
