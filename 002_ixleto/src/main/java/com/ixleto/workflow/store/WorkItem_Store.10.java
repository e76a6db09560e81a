package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFFormatter;
import com.ixleto.workflow.tools.WFLogger;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.util.Vector;

/**
 * Data access for work items. Each query method closes its own ResultSet and statement in finally,
 * and reports failures as OW error codes.
 */
public class WorkItem_Store extends Base_Store
{
	private static WFLogger mLog = WFLogger.getInstance(WorkItem_Store.class.getName());	

	/**
	 * This method is used to get the DB Attribute Name for an ItemType Id by reading
	 * the item type cache table.
	 * @param pItemTypeId
	 * @return String - lDbAttributeName, empty if not found, null on error
	 */
	final public String getDbAttributeNameFromCache(final int pItemTypeId)
	{
		if(mLog.isDebugEnabled()) mLog.debug("Entering the getDbAttributeNameFromCache  ");
		
		/** INITIALIZATION OF VARIABLE USED INSIDE THE FUNCTION */
		String lDbAttributeName = "";
		CacheTableAccessor lCADbAttriName = new CacheTableAccessor();
		try
		{
			if(mLog.isDebugEnabled()) mLog.debug("getDbAttributeNameFromCache : pItemTypeId = " + pItemTypeId);
			Product_Entity lProductEntity = null;
			// The item type id is boxed to Integer as the key into the ow_itemtype cache table.
			lProductEntity =(Product_Entity)lCADbAttriName.getRowFromCacheWithDelay(new Integer(pItemTypeId), "ow_itemtype");
			if(mLog.isDebugEnabled()) mLog.debug("getDbAttributeNameFromCache : lProdEntity = " + lProductEntity);
			// A missing cache row yields an empty string. Only an exception yields null, so
			// callers can tell "not found" apart from "lookup failed".
			if (lProductEntity == null) 
			{
				return lDbAttributeName;
			} 
			lDbAttributeName = lProductEntity.getDbAttriName();
			if(mLog.isDebugEnabled()) mLog.debug("getDbAttributeNameFromCache : lDbAttributeName : " + lDbAttributeName);
		}
		catch (Exception exception)
		{
			mLog.fatal("getDbAttributeNameFromCache: Error ",exception);
			// Errors are logged and swallowed here. The null return is the only failure signal
			// this method gives.
			lDbAttributeName = null;
		}
		/** RETURNING THE ATTRIBUTE NAME. */
		if(mLog.isDebugEnabled()) mLog.debug("leaving getDbAttributeNameFromCache :lDbAttributeName= " + lDbAttributeName);
		return  lDbAttributeName;
		
	}
	
	/**
	 * Returns the work item instances without a queue that have no interprocess info,
	 * optionally restricted to one process (0 means all processes).
	 */
	final public Vector getStuckInterprocessItems(int pProcessId)throws OWFatalException
	{
		StringBuffer lSqlQuery = new StringBuffer();		
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Object[] lRow = null;
		Vector lVector = new Vector();
		
			try
			{	
				if(mLog.isDebugEnabled()) 
				{
					mLog.debug("Inside getStuckInterprocessItems, pProcessId= "  + pProcessId);									
				}
				
				lSqlQuery.append("SELECT A.WORKITEMID,  A.TASKID, A.QUEUEID, E.ITEMTYPELABEL, ");
				lSqlQuery.append("B.TASKLABEL, C.QUEUELABEL, A.USERID, A.USERDATE, A.ITEMTYPEID ");
				lSqlQuery.append("FROM OW_WORKITEM_INSTANCE A , ");
				lSqlQuery.append("OW_TASK B, OW_QUEUE C, OW_ITEMTYPE E ");				
				// Only items with no row at all in ow_interprocessinfo qualify, and among those
				// only items whose queue is null.
				lSqlQuery.append("WHERE  a.workitemid not in (select distinct workitemid from ow_interprocessinfo) ");				
				lSqlQuery.append("and a.queueid IS NULL and B.TASKID=A.TASKID AND ");
				lSqlQuery.append("A.QUEUEID=C.QUEUEID(+) AND A.ITEMTYPEID=E.ITEMTYPEID ");
				// A process id of 0 means no filter. The placeholder is appended and bound under
				// the same test, so the parameter count always matches the SQL.
				if (pProcessId != 0)
				{
					lSqlQuery.append("and a.processid = ?");	
				}								
				if(mLog.isDebugEnabled()) mLog.debug("lSqlQuery= " + lSqlQuery.toString());
				lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());			
				if (pProcessId != 0)
				{
					lPreparedStatement.setInt(1,pProcessId);
				}
				lResultSet = lPreparedStatement.executeQuery();
				while(lResultSet.next() )
				{	
					// Each row is an Object[9] in SELECT column order: item id, task id, queue id,
					// item type label, task label, queue label, user id, user date, item type id.
					lRow = new Object[9];
					lRow[0] = checkNull(lResultSet.getObject(1));
					lRow[1] = checkNull(lResultSet.getObject(2));
					lRow[2] = checkNull(lResultSet.getObject(3));
					lRow[3] = checkNull(lResultSet.getObject(4));
					lRow[4] = checkNull(lResultSet.getObject(5));
					lRow[5] = checkNull(lResultSet.getObject(6));
					lRow[6] = checkNull(lResultSet.getObject(7));
					lRow[7] = checkNull(lResultSet.getObject(8));
					lRow[8] = checkNull(lResultSet.getObject(9));					
					lVector.add(lRow);								
				}			
				if(mLog.isDebugEnabled()) mLog.debug("Leaving getStuckInterprocessItems Count" + lVector.size());
				
				return lVector;
			}// of try
			catch(SQLException se)
			{
				mLog.fatal("SQLException Error in getStuckInterprocessItems :",se);
				
				throw new OWFatalException("OW-0043");
	
			}
			catch(Exception e)
			{
				mLog.fatal("Error in getStuckInterprocessItems :",e );
				
				throw new OWFatalException("OW-99999");	
			}			
			finally
			{
				// Each close has its own try so that a failure closing the ResultSet still lets
				// the statement be closed.
				try
				{
					if(lResultSet != null) lResultSet.close();
				}
				catch(Exception e)
				{
					mLog.fatal("getStuckInterprocessItems ERROR while closing the ResultSet",e);
				}
				try
				{
					if(lPreparedStatement != null) lPreparedStatement.close();
				}
				catch(Exception e)
				{
					mLog.fatal("getStuckInterprocessItems  ERROR while closing the Statement ",e);
				}
			}					
	}

	/**
	 * This function will get the status of the  Work Item id passed as parameter from database
	 * @param pWId
	 * @return a vector containing the status and the user
	 */

	final public Vector getWIDStatusAndUser (final BigDecimal pWId)throws OWException,OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		
		int l_i_Status = 0;
		String l_s_Status = null;
		String l_s_UserId = null;
		Vector lVector = new Vector();
		
		try{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT Status, UserID FROM OW_WORKITEM");
			lSqlQuery.append(" WHERE WorkItemId = ?");
			if(mLog.isDebugEnabled()) mLog.debug ("SQL Query  getWIDStatusAndUser : " + lSqlQuery.toString()+" Wid= "+pWId.toString());
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			
			// The id is bound as its decimal string form, so the database compares it after
			// conversion from text.
			lPreparedStatement.setString(1,pWId.toString());
			lResultSet = lPreparedStatement.executeQuery();
			if(lResultSet.next())
			{
				l_s_Status = lResultSet.getString(1);
				l_s_UserId = lResultSet.getString(2);
		
				// A null STATUS maps to status 0. A status that is not numeric makes parseInt
				// throw, which is reported as OW-99999.
				if(l_s_Status == null )
				{
					if(mLog.isDebugEnabled()) mLog.debug("Status = null");
					l_i_Status = 0;
				}
				else
				{
					l_i_Status = Integer.parseInt(l_s_Status);
				}
				if(mLog.isDebugEnabled()) mLog.debug ("getWIDStatusAndUser : WorkItem status " + l_i_Status + "getWIDStatusAndUser : WorkItem User " + l_s_UserId);
			}
			else						
			{
				OWException e = new OWException("Validation failure");
				e.addError("OW-0002" );
				throw e;				
			}
			// Slot 0 always holds an Integer status. Slot 1 holds the user id and may be null.
			lVector.add(0,new Integer(l_i_Status));
			lVector.add(1,l_s_UserId);
				
		}
		catch(SQLException se)
		{
			mLog.fatal("SQLException Error in getWIDStatusAndUser :",se);
			
			throw new OWFatalException("OW-0043");

		}
		catch(Exception e)
		{
			mLog.fatal("Error in getWIDStatusAndUser :",e );
			// Only OWException passes through unchanged. Any other failure becomes OW-99999.
			if(e instanceof OWException)
				throw (OWException)e;
			else
				throw new OWFatalException("OW-99999");	
		}			
		finally
		{
			try
			{
				if(lResultSet != null) lResultSet.close();
			}
			catch(Exception e)
			{
				mLog.fatal("getWIDStatusAndUser ERROR while closing the ResultSet",e);
			}
			try
			{
				if(lPreparedStatement != null) lPreparedStatement.close();
			}
			catch(Exception e)
			{
				mLog.fatal("getWIDStatusAndUser  ERROR while closing the Statement ",e);
			}
		}
		//Return the vector containing the status and the user
		return lVector;
		
	}// of getWIDStatusAndUser
	
	/**
	 * This function will get the status of  Work Item id in the working queue passed as parameter from database
	 * @param pWId
	 * @return a vector containing the status and the user
	 */
	final public Vector getWIDInstanceStatusAndUser (final BigDecimal pWId, final int pTaskId, final int pQueueId)throws OWException,OWFatalException
	{
		
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		
		int l_i_Status = 0;
		String l_s_Status = null;
		String l_s_UserId = null;
		
		Vector lVector = new Vector();
		java.sql.Date lQueueDate = null;
		Time lQueueTime = null;
		java.sql.Date lQueueBusinessDate = null;
		java.sql.Date lTbl_OPI_UserDate = null;
		Time lTbl_OPI_UserTime = null;
		java.sql.Date lTbl_OPI_UserBusinessDate = null;
		
		String lTaskIntroUser = null;
		String lQueueEntryDate = null;
		String lQueueEntryTime = null;
		String lQueueEntryBusinessDate = null;
		String lQueueEntryDateTime = null;
		
		String lTransAtt_DateFormat = null;
		String lTransAtt_TimeFormat = null;
		String lTransAtt_DateTimeFormat = null;
		String lCreationUserId = null;
		String lCreationDate = null;
		String lCreationTime = null;
		String lCreationDateTime = null;
		String lCreationBusinessDate = null;
		String lTransAttsDateFormats = null;
		StringBuffer ltempBuffer = null;
		WFFormatter lWFFormatter = new WFFormatter();
		
		try
		{
			
			lTransAtt_DateFormat = PropertiesReader.getProperty("TransAttributes_DateFormat");
			lTransAtt_TimeFormat = PropertiesReader.getProperty("TransAttributes_TimeFormat");
			lTransAtt_DateTimeFormat = PropertiesReader.getProperty("TransAttributes_DateTimeFormat");
			// An empty or missing property falls back to a built-in pattern, so all three formats
			// are always non-null below.
			if (lTransAtt_DateFormat == null || lTransAtt_DateFormat.equalsIgnoreCase("")) 
			{
				lTransAtt_DateFormat = "dd/MM/yyyy";
			}
			if (lTransAtt_TimeFormat == null || lTransAtt_TimeFormat.equalsIgnoreCase(""))
			{
				lTransAtt_TimeFormat = "hh:mm";
			}
			if (lTransAtt_DateTimeFormat == null || lTransAtt_DateTimeFormat.equalsIgnoreCase(""))
			{
				lTransAtt_DateTimeFormat = "dd/MM/yyyy hh:mm";
			}
			ltempBuffer = new StringBuffer();
			// The three formats are joined with "~^" so that slot 12 of the result can carry all
			// of them in one string, for example "dd/MM/yyyy~^hh:mm~^dd/MM/yyyy hh:mm" when no
			// property is set.
			ltempBuffer.append(lTransAtt_DateFormat).append("~^");
			ltempBuffer.append(lTransAtt_TimeFormat).append("~^");
			ltempBuffer.append(lTransAtt_DateTimeFormat);
			lTransAttsDateFormats = ltempBuffer.toString();
			ltempBuffer = null;
			
			if(mLog.isDebugEnabled()) 
			{
				mLog.debug("Entering getWIDInstanceStatusAndUser");
				mLog.debug("WId: "+pWId+" TaskId: "+pTaskId+" QueueId: "+pQueueId);
				mLog.debug("TransAtt_DateFormat: "+lTransAtt_DateFormat+" TransAtt_TimeFormat: "+lTransAtt_TimeFormat+" TransAtt_DateTimeFormat: "+lTransAtt_DateTimeFormat);
				mLog.debug("TransAttsDateFormats: "+lTransAttsDateFormats);
			}			
			StringBuffer lSqlQuery = new StringBuffer();			
			lSqlQuery.append("SELECT owi.STATUS,owi.USERID,owi.TASKINTROUSER,owi.QUEUEDATE,owi.QUEUE_BUSINESSDATE,");
			lSqlQuery.append("opi.USERID OPI_USERID,opi.USERDATE OPI_USERDATE,opi.BUSINESSDATE OPI_BUSINESSDATE FROM ");
			lSqlQuery.append("OW_WORKITEM_INSTANCE owi, OW_PROCESS_INTRODUCE opi ");
			// The inner join with OW_PROCESS_INTRODUCE means an instance with no introduce row is
			// treated the same as a missing instance.
			lSqlQuery.append("WHERE owi.workitemid = opi.workitemid AND owi.workitemid = ? AND owi.taskid  = ? AND owi.queueid  = ? ");
			if(mLog.isDebugEnabled()) mLog.debug("SQL Query  getWIDInstanceStatusAndUser : " + lSqlQuery.toString());
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1,pWId.toString());
			lPreparedStatement.setInt(2,pTaskId);
			lPreparedStatement.setInt(3,pQueueId);
			lResultSet = lPreparedStatement.executeQuery();
			if(lResultSet.next())
			{
				l_s_Status = lResultSet.getString("STATUS");
				l_s_UserId = lResultSet.getString("USERID");
				
				lTaskIntroUser = lResultSet.getString("TASKINTROUSER");
				lQueueDate = lResultSet.getDate("QUEUEDATE");
				// QUEUEDATE is read twice, once as a date and once as a time, so the date part and
				// the time of day can be formatted separately.
				lQueueTime = lResultSet.getTime("QUEUEDATE");
				lQueueBusinessDate = lResultSet.getDate("QUEUE_BUSINESSDATE");
				lCreationUserId = lResultSet.getString("OPI_USERID");
				lTbl_OPI_UserDate = lResultSet.getDate("OPI_USERDATE");
				// OPI_USERDATE is split the same way as QUEUEDATE: the date and the time of day
				// come from one column.
				lTbl_OPI_UserTime = lResultSet.getTime("OPI_USERDATE");
				lTbl_OPI_UserBusinessDate = lResultSet.getDate("OPI_BUSINESSDATE");				
		
				// A null STATUS is treated as status 0. A value that is not an integer makes
				// parseInt throw, which ends up as OW-99999.
				if(l_s_Status == null )
				{
					if(mLog.isDebugEnabled()) mLog.debug("Status = null");
					l_i_Status = 0;
				}
				else
				{
					l_i_Status = Integer.parseInt(l_s_Status);
				}
				
				// From here on, missing text and date values become empty strings, so only slot 1,
				// the user id, can be null in the returned vector.
				if(lTaskIntroUser==null)
				{
					lTaskIntroUser = "";
				}
				if(lQueueDate!=null) 
				{
					// yyyy-mm-dd
					lQueueEntryDate = lWFFormatter.getDateTimeFormat("yyyy-mm-dd",lTransAtt_DateFormat,lQueueDate.toString());
					lQueueEntryDateTime = lQueueDate.toString();
					if(lQueueTime!=null)
					{
						lQueueEntryDateTime = lQueueEntryDateTime + " " + lQueueTime.toString();
						// yyyy-mm-dd hh:mi:ss
						lQueueEntryDateTime = lWFFormatter.getDateTimeFormat("yyyy-mm-dd hh:mi:ss",lTransAtt_DateTimeFormat,lQueueEntryDateTime);
						// hh:mi:ss
						lQueueEntryTime = lWFFormatter.getDateTimeFormat("hh:mi:ss",lTransAtt_TimeFormat,lQueueTime.toString());
					}
					else
					{
						// With no time part, the date-time slot falls back to the formatted date
						// alone rather than staying empty.
						lQueueEntryDateTime = lQueueEntryDate;
						lQueueEntryTime = "";
					}
				}
				else
				{
					lQueueEntryDate = "";
					lQueueEntryDateTime = "";				
					// A time can still be formatted when the date is null, so the time slot is
					// filled independently of the date slots.
					if(lQueueTime!=null)
					{
					lQueueEntryTime = lWFFormatter.getDateTimeFormat("hh:mi:ss",lTransAtt_TimeFormat,lQueueTime.toString());
					}
					else
					{
						lQueueEntryTime = "";
					}
				}
				if(lQueueBusinessDate!=null)
				{
					// yyyy-mm-dd
					lQueueEntryBusinessDate = lWFFormatter.getDateTimeFormat("yyyy-mm-dd",lTransAtt_DateFormat,lQueueBusinessDate.toString());
				}
				else
				{
					lQueueEntryBusinessDate = "";
				}
				if(lCreationUserId==null)
				{
					lCreationUserId = "";
				}
				if(lTbl_OPI_UserDate!=null)
				{
					// yyyy-mm-dd
					lCreationDate = lWFFormatter.getDateTimeFormat("yyyy-mm-dd",lTransAtt_DateFormat,lTbl_OPI_UserDate.toString());
					lCreationDateTime = lTbl_OPI_UserDate.toString();
					if(lTbl_OPI_UserTime!=null)
					{
						lCreationDateTime = lCreationDateTime + " " + lTbl_OPI_UserTime.toString();
						// yyyy-mm-dd hh:mi:ss
						lCreationDateTime = lWFFormatter.getDateTimeFormat("yyyy-mm-dd hh:mi:ss",lTransAtt_DateTimeFormat,lCreationDateTime);
						// hh:mi:ss
						lCreationTime = lWFFormatter.getDateTimeFormat("hh:mi:ss",lTransAtt_TimeFormat,lTbl_OPI_UserTime.toString());
					}
					else
					{
						// With no creation time, the creation date-time falls back to the
						// formatted creation date.
						lCreationDateTime = lCreationDate;
						lCreationTime = "";
					}
				}
				else
				{
					lCreationDate = "";
					lCreationDateTime = "";
					// As with the queue entry, a creation time is formatted even when the creation
					// date is null.
					if(lTbl_OPI_UserTime!=null)
					{
						// hh:mi:ss
						lCreationTime = lWFFormatter.getDateTimeFormat("hh:mi:ss",lTransAtt_TimeFormat,lTbl_OPI_UserTime.toString());
					}
					else
					{
						lCreationTime = "";
					}
				}
				if(lTbl_OPI_UserBusinessDate!=null)
				{
					// yyyy-mm-dd
					lCreationBusinessDate = lWFFormatter.getDateTimeFormat("yyyy-mm-dd",lTransAtt_DateFormat,lTbl_OPI_UserBusinessDate.toString());
				}
				else
				{
					lCreationBusinessDate = "";
				}
				if(mLog.isDebugEnabled()) 
				{
					mLog.debug ("getWIDInstanceStatusAndUser : WorkItem status " + l_i_Status + "getWIDInstanceStatusAndUser : UserID " + l_s_UserId);
					mLog.debug("TaskIntroUser: "+lTaskIntroUser+" QueueDate: "+lQueueDate+" QueueTime: "+lQueueTime+" QueueBusinessDate: "+lQueueBusinessDate);
					mLog.debug("QueueEntryDate: "+lQueueEntryDate+" QueueEntryTime: "+lQueueEntryTime+" QueueEntryDateTime: "+lQueueEntryDateTime);
					mLog.debug("QueueEntryBusinessDate: "+lQueueEntryBusinessDate);
					mLog.debug("CreationUserId: "+lCreationUserId);
					mLog.debug("Tbl_OPI_UserDate: "+lTbl_OPI_UserDate+" Tbl_OPI_UserTime: "+lTbl_OPI_UserTime+" Tbl_OPI_UserBusinessDate: "+lTbl_OPI_UserBusinessDate);
					mLog.debug("CreationDate: "+lCreationDate+" CreationTime: "+lCreationTime+" CreationDateTime: "+lCreationDateTime);
					mLog.debug("CreationBusinessDate: "+lCreationBusinessDate);					
				}
			}
			else						
			{
				OWException e = new OWException("Validation failure");
				e.addError("OW-0008" );
				throw e;				
			}
			// The thirteen slots are read by position, so callers depend on this order: status,
			// user, task intro user, queue entry date, time and date-time, creation user, creation
			// date, time and date-time, creation business date, queue entry business date, and the
			// joined format string.
			lVector.add(0,new Integer(l_i_Status));
			lVector.add(1,l_s_UserId);
			lVector.add(2,lTaskIntroUser);
			lVector.add(3,lQueueEntryDate);
			lVector.add(4,lQueueEntryTime);
			lVector.add(5,lQueueEntryDateTime);
			lVector.add(6,lCreationUserId);
			lVector.add(7,lCreationDate);
			lVector.add(8,lCreationTime);
			lVector.add(9,lCreationDateTime);
			lVector.add(10,lCreationBusinessDate);
			lVector.add(11,lQueueEntryBusinessDate);
			lVector.add(12,lTransAttsDateFormats);
				
		}
		catch(SQLException se)
		{
			mLog.fatal("SQLException Error in getWIDInstanceStatusAndUser :",se);
			
			throw new OWFatalException("OW-0043");

		}
		catch(Exception e)
		{
			mLog.fatal("Error in getWIDInstanceStatusAndUser :",e );
			// OWException is rethrown unchanged so that OW-0008 reaches the caller. Every other
			// non-SQL failure is wrapped as OW-99999.
			if(e instanceof OWException)
				throw (OWException)e;
			else
				throw new OWFatalException("OW-99999");	
		}			
		finally
		{
			try
			{
				if(lResultSet != null) lResultSet.close();
			}
			catch(Exception e)
			{
				mLog.fatal("getWIDInstanceStatusAndUser ERROR while closing the ResultSet",e);
			}
			try
			{
				if(lPreparedStatement != null) lPreparedStatement.close();
			}
			catch(Exception e)
			{
				mLog.fatal("getWIDInstanceStatusAndUser  ERROR while closing the Statement ",e);
			}
		}
		//Return the vector containing the status 
		return lVector;	
		
	}//of getWIDInstanceStatusAndUser
	

}
