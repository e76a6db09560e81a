package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.daemon.DaemonWFEntity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

public class WorkItem_Store extends Base_Store 
{
	// Mandatory - Log Messages using WFLogger 
	private static WFLogger mLog = WFLogger.getInstance ( WorkItem_Store.class.getName() );

	/**
	 * Purpose : Method to add time to the time parameter and returns the resulting date
	 * time as a string.
	 * For Task: Time
	 * 		date = current system time comma ( , ) sperated
	 * 		spt field value
	 * 		spt field type
	 * For Task: Days
	 * 		date = current system time comma ( , ) sperated
	 * 		spt field value
	 * 		spt field type
	 * @param pDate - date field for calculating the date
	 * @param pSPT - SPT value - Minutes/hours/days
	 * @param pSPTType - SPT - Flag value
	 * @exception OWFatalException
	 * @return String
	 */
	private String getCompletionDate( String pDate, String pSPT, String pSPTType ) throws OWFatalException
	{
		// Builds a completion time from pDate plus pSPT units of the kind selected by pSPTType,
		// and returns it formatted with the default locale's date-time style.
		if ( mLog.isDebugEnabled() )	mLog.debug("Entering getCompletionDate");

		Vector vt_dateInfo = new Vector();
		int dayAdd = 0;

		if ( mLog.isDebugEnabled() )	mLog.debug("date = "+pDate);
		if ( mLog.isDebugEnabled() )	mLog.debug("spt = "+pSPT);
		if ( mLog.isDebugEnabled() )	mLog.debug("sptType = "+pSPTType);
 
		// pDate must hold at least six comma-separated integers in the order year, month, day,
		// hour, minute, second; fewer tokens end in an index error and non-numeric tokens in a
		// NumberFormatException.
		StringTokenizer st_dateInfo = new StringTokenizer(pDate,",");

		while( st_dateInfo.hasMoreTokens() )
		{
			vt_dateInfo.add(st_dateInfo.nextToken().toString() );
		}			

		if ( mLog.isDebugEnabled() )	mLog.debug("after getting the vector");

		if ( mLog.isDebugEnabled() )	mLog.debug("date Vector size = "+vt_dateInfo.size());

		for(int i=0;i < vt_dateInfo.size();i++ )
		{
			if ( mLog.isDebugEnabled() )	mLog.debug("vector element "+vt_dateInfo.elementAt(i).toString());
		}

		// The month token is 1-based while GregorianCalendar months are 0-based, so a month token
		// of 3 becomes 2 here.
		GregorianCalendar mortgage = new GregorianCalendar(
				Integer.parseInt(vt_dateInfo.elementAt(0).toString() ),   //year
				Integer.parseInt(vt_dateInfo.elementAt(1).toString() )-1, //month 
				Integer.parseInt(vt_dateInfo.elementAt(2).toString() ),   //date
				Integer.parseInt(vt_dateInfo.elementAt(3).toString() ),   //hours 
				Integer.parseInt(vt_dateInfo.elementAt(4).toString() ),   //minutes
				Integer.parseInt(vt_dateInfo.elementAt(5).toString() ) ); //seconds

		Date d1 = mortgage.getTime();
		if ( mLog.isDebugEnabled() )	mLog.debug("value of d1 = "+d1);
		
		DateFormat df1 = DateFormat.getDateTimeInstance();
		String s1 = df1.format(d1);
		if ( mLog.isDebugEnabled() )	mLog.debug("*************Date befor addition = "+s1);

		// pSPTType 0 adds minutes, 1 adds hours and 2 adds days; any other value returns the start
		// time unchanged. pSPTType and pSPT must both parse as integers.
		if( Integer.parseInt(pSPTType) == 0 )
		{
			if ( mLog.isDebugEnabled() )	mLog.debug("Minutes");
			mortgage.add(mortgage.MINUTE,Integer.parseInt(pSPT));
		} 
		else if( Integer.parseInt(pSPTType) == 1 )
		{
			if ( mLog.isDebugEnabled() )	mLog.debug("HOUR");
			// For add, HOUR behaves like HOUR_OF_DAY, so 30 hours rolls into the next day rather
			// than wrapping within a half-day.
			mortgage.add(mortgage.HOUR,Integer.parseInt(pSPT));
		}
		else if( Integer.parseInt(pSPTType) == 2 )
		{
			if ( mLog.isDebugEnabled() )	mLog.debug("DAY");
			// Adding to DATE rolls the month and year over as needed, so 31 days past the last day
			// of a month lands in the following month.
			mortgage.add(mortgage.DATE,Integer.parseInt(pSPT));
		}
  
		// The returned string uses the JVM default locale and time zone, so callers that parse it
		// back must use the same DateFormat style.
		Date d = mortgage.getTime();
		DateFormat df = DateFormat.getDateTimeInstance();
		String s = df.format(d);

		if ( mLog.isDebugEnabled() )	mLog.debug("**************date after addition in getCompletionDate method is "+s);

		return s;
	}
	/**
	 * Adds an entry in OW_TASK_COMPLETED.
	 * @param p_i_WId ( BigDecimal )
	 * @param p_i_TaskId
	 * @param p_i_QueueId
	 * @param p_s_mUserId
	 * This method inserts the completed task of the workitem.
	 * @throws OWFatalException
	 */

	public final void insertCompletedTaskId( BigDecimal p_i_WId , int p_i_TaskId , int p_i_QueueId , String p_s_mUserId ) throws OWFatalException
	{
		PreparedStatement l_PreparedStatement = null;
		StringBuffer l_s_strSql = null;
		int l_i_ReturnValue = 0;
		Timestamp lTs = null;
		Timestamp lBusinessDate = null ;
		String lSourcecode = null;

		try
		{
			if ( mLog.isDebugEnabled() )	mLog.debug("Insert insertCompletedTaskId");

			// The USERDATE value comes from the calendar read on this connection, and the business
			// date comes from the work item's source code, so both follow the calendar rather than
			// the JVM clock.
			CalendarFactory lCalendarFactory = new CalendarFactory();
			lTs  = lCalendarFactory.getCalendar().getDateTime(getConnection());
			lSourcecode = getSourceCode(p_i_WId);
			lBusinessDate = lCalendarFactory.getCalendar().getBusinessDateForSource(lSourcecode);

			l_s_strSql = new StringBuffer();

			l_s_strSql.append( "insert into OW_TASK_COMPLETED(WORKITEMID,TASK_COMPLETED,USERID,USERDATE,QUEUEID,BUSINESSDATE) values (");
			l_s_strSql.append( "?,?,?,?,?,? )" );

			if ( mLog.isDebugEnabled() )	mLog.debug(l_s_strSql.toString());

			l_PreparedStatement = getConnection().prepareStatement( l_s_strSql.toString() );

			// The work item id is bound as a string because it is a BigDecimal, which keeps its
			// full precision.
			l_PreparedStatement.setString( 1 , p_i_WId.toString());
			l_PreparedStatement.setInt( 2 , p_i_TaskId);
			l_PreparedStatement.setString( 		3 , p_s_mUserId);
			l_PreparedStatement.setTimestamp( 	4 , lTs  );
			l_PreparedStatement.setInt( 		5 , p_i_QueueId);
			l_PreparedStatement.setTimestamp( 	6 , lBusinessDate);
	 
			l_i_ReturnValue = l_PreparedStatement.executeUpdate();

			if ( mLog.isDebugEnabled() )	mLog.debug("insertCompletedTaskId : ReturnValue After Insert :"+l_i_ReturnValue);
		}
		catch( OWFatalException se )
		{
			throw se; 
		}
		catch( SQLException se )
		{
			mLog.fatal( "SQLException Error in insertCompletedTaskId :", se);
			throw new OWFatalException("OW-0043");
		}
		catch( Exception e )
		{
			mLog.fatal( "Error in insertCompletedTaskId :", e);
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			// The statement is closed on every path; a failure while closing is only logged, so it
			// never hides the original exception.
			try
			{
				if(l_PreparedStatement != null)	l_PreparedStatement.close();
			}
			catch(Exception e)
			{
				mLog.fatal( "insertCompletedTaskId ERROR while closing the Statement ", e);
			}
		} 
	}
	/**
	 * getWIDQueueIds. 
	 * @param pWId( BigDecimal )
	 * @return ArrayList.
	 * @throws OWFatalException
	 */

	public final ArrayList getWIDQueueIds( BigDecimal pWId ) throws OWFatalException
	{
		PreparedStatement lPreparedStatement		=   null;
		ResultSet lResultSet						=   null;
		ArrayList lWorkItemList          		    =   new ArrayList();

		try
		{
			// Mandatory - May degrade performance - But at the same time makes the debugging process easy
			if ( mLog.isDebugEnabled() )	mLog.debug ("Inside getWIDQueueIds");

			StringBuffer lSqlQuery = new StringBuffer();
			
			// nvl turns a missing QUEUEID into 0, so callers see 0 for a work item that has no
			// queue.
			lSqlQuery.append( "SELECT nvl(QUEUEID,0), ItemTypeId FROM OW_WORKITEM_INSTANCE " );
			lSqlQuery.append( "where WORKITEMID = ?" );

			if ( mLog.isDebugEnabled() ) mLog.debug ("SQL Query  getWIDQueueIds : " + lSqlQuery.toString() );

			lPreparedStatement = getConnection().prepareStatement( lSqlQuery.toString() );

			lPreparedStatement.setString( 1 , pWId.toString() );

			lResultSet = lPreparedStatement.executeQuery();

			// Each row becomes an Object[2] of {queue id, item type id}; an unknown work item
			// gives an empty list, never null.
			while( lResultSet.next() )
			{
				Object[] lRow = new Object[2];
				
				lRow[0] = lResultSet.getObject(1);
				lRow[1] = lResultSet.getObject(2);
				lWorkItemList.add( lRow );
			} 

			if ( mLog.isDebugEnabled() ) mLog.debug ("Leaving getWIDQueueIds ");
			
			return lWorkItemList;
		
		}
		catch( SQLException se )
		{
			mLog.fatal( "SQLException Error in getWIDQueueIds :", se);
			throw new OWFatalException("OW-0043");
		}
		catch( Exception e )
		{
			mLog.fatal( "Error in getWIDQueueIds :", e  );
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			try
			{
				if( lResultSet != null )	lResultSet.close();
			}
			catch( Exception e )
			{
				mLog.fatal( "getWIDQueueIds ERROR while closing the ResultSet", e);
			}

			try
			{
				if( lPreparedStatement != null )   lPreparedStatement.close();
			}
			catch( Exception e )
			{
				mLog.fatal( "getWIDQueueIds  ERROR while closing the Statement ", e);
			}
		}
	}
	/**
	 * Retreives the list of WI for processing by daemon 
	 * @param pRowCount : Number of rows to be retrived.
	 * @return Vector. Collection of DaemonWFEntity objects
	 * @throws OWFatalException
	 */

	public final Vector getDeamonViewData( int pRowCount ) throws OWFatalException
	{
		// Selects up to pRowCount pending work items, locks them and stamps PROCESSINGDATE so that
		// another daemon pass does not pick them up again.
		PreparedStatement lPreparedStatement	=   null;
		ResultSet lResultSet					=   null;
		Vector lRet                 		    =   new Vector();
		Vector lUpdateVector					=	new Vector();

		DaemonWFEntity lRow               = null;
		StringBuffer lSqlUpdt			  = null;
		PreparedStatement lPsUpdt		  = null;
		Timestamp lTs					  = null;
		StringBuffer lSqlUpdt1			  = null;
		PreparedStatement lPsUpdt1		  = null;
		Timestamp	dtNextRetryTime = null;
		int diff= 0;
		boolean toExecuteBatch = false;

		try
		{
			// A failure reading the calendar time is only logged and lTs stays null; a later
			// comparison with NEXTRETRYTIME then fails and surfaces as OW-99999.
			CalendarFactory lCalendarFactory = new CalendarFactory();
			lTs  = lCalendarFactory.getCalendar().getDateTime(getConnection());
		}
		catch (Exception e)
		{
			mLog.fatal( "getDeamonViewData: Error getting DateTime", e );
		}

		int retryCount = 0;

		{
			// Mandatory - May degrade performance - But at the same time makes the debugging process easy
			if ( mLog.isDebugEnabled() )	mLog.debug ("Inside getDeamonViewData");

			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append( "SELECT WORKITEMID, PROCESSID, TASKID, QUEUEID, " );
			lSqlQuery.append( " ITEMTYPEID, WIDPRIORITY, TASKPRIORITY, " );
			lSqlQuery.append( "  STARTMODE, EVENT, TRANSITIONTYPE,NEXTRETRYTIME ,SOURCECODE,BUSINESSDATE " );
			lSqlQuery.append( " FROM VW_DEAMON" );
			// FOR UPDATE NOWAIT locks the selected rows and fails at once with Oracle error 54
			// when another session already holds them, rather than waiting.
			lSqlQuery.append( " WHERE PROCESSINGDATE IS NULL " );
			lSqlQuery.append( "FOR UPDATE NOWAIT " );
			lSqlQuery.append( " ORDER BY WIDPRIORITY DESC, TASKPRIORITY DESC , USERDATE " );

			if ( mLog.isDebugEnabled() ) mLog.debug ("SQL Query  getDeamonViewData: " + lSqlQuery.toString() );

			lSqlUpdt = new StringBuffer();
			
			lSqlUpdt.append( " UPDATE OW_WORKITEM_INSTANCE " );
			// PROCESSINGDATE is set to the time read above, which takes the row out of the view's
			// PROCESSINGDATE IS NULL filter on later passes.
			lSqlUpdt.append( " SET PROCESSINGDATE = ?, NEXTRETRYTIME = ? " );
			lSqlUpdt.append( " WHERE WORKITEMID = ? AND TASKID = ? " );

			if ( mLog.isDebugEnabled() ) mLog.debug ("SQL Query  lSqlUpdt: " + lSqlUpdt.toString() );

			// Try 3 times when ERROR-54 comes
			while( retryCount < 3 )
			{
				try
				{

					lPreparedStatement = getConnection().prepareStatement( lSqlQuery.toString() );
					// setMaxRows caps the rows fetched at pRowCount; 0 means no limit in JDBC.
					lPreparedStatement.setMaxRows( pRowCount );
					lPsUpdt = getConnection().prepareStatement( lSqlUpdt.toString() );
					
					lResultSet = lPreparedStatement.executeQuery();
					
					int taskId = 0;
					String event = null;
					// The event store shares this store's connection and schema so the event check
					// runs in the same transaction as the row locks.
					WI_Event_Store eventStore = new WI_Event_Store();
					eventStore.setConnection( mConn );
					eventStore.setSchemaName( mAppSchema );
					BigDecimal wId = null;
					
					while( lResultSet.next() )
					{
						event = lResultSet.getString( "EVENT" );
						taskId = lResultSet.getInt( "TASKID" );
						wId = lResultSet.getBigDecimal( "WORKITEMID" );

						lRow = new DaemonWFEntity();

						lRow.setWorkitemId( wId );
						lRow.setProcessId(lResultSet.getInt( "PROCESSID" ));
						lRow.setTaskId( taskId );
						lRow.setQueueId(lResultSet.getInt( "QUEUEID" ));
						lRow.setItemtypeId(lResultSet.getInt( "ITEMTYPEID" ));
						lRow.setWorkitemPriority(lResultSet.getInt( "WIDPRIORITY" ));
						lRow.setTaskPriority(lResultSet.getInt( "TASKPRIORITY" ));
						lRow.setSourceCode(lResultSet.getString( "SOURCECODE" ));
						lRow.setBusinessDate(lResultSet.getTimestamp( "BUSINESSDATE" ));
						lRow.setRetryCounts(0);

						// Transition type 6 marks the work item as blocking.
						if( 6 == lResultSet.getInt( "TRANSITIONTYPE" ) )
							lRow.setBlock( true );
						else
							lRow.setBlock( false );

						lRow.setWaitForEvent( event );

						// Work items waiting on an event skip the retry-time check below.
						if( event != null && ! event.trim().equals( "" ) )
						{
							// 3 is the value passed through as the event check's third argument.
							if( eventStore.isEventSet( wId, taskId, 3, event ) )
								lRet.add(lRow);

								lUpdateVector.add( lRow );
						}
						else
						{
						 	//check if we need to use this workItem
							dtNextRetryTime = null;
							diff = 0;
					     	Object ob = lResultSet.getObject( "NEXTRETRYTIME" );
					     	mLog.debug( "NEXTRETRYTIME ob:" + ob );
					     	mLog.debug( "lTs :" + lTs );
					     	if( ob != null)
					     	{
					     		dtNextRetryTime = new Timestamp( ((Date) ob).getTime() );
					     		mLog.debug( "NEXTRETRYTIME ob:" + dtNextRetryTime );	
					     		// diff is negative when the current time is before NEXTRETRYTIME,
					     		// which means the retry is not due yet.
					     		diff = lTs.compareTo( dtNextRetryTime );
					     		mLog.debug( "Diff:" + diff );
					     	}

					    	// A row is taken when it has no retry time or its retry time has
					    	// passed; with no retry time, the current time is stored as the next
					    	// retry time.
					    	if( !( dtNextRetryTime != null && diff < 0) )
					    	{
					    		if( dtNextRetryTime == null )
					     			dtNextRetryTime = lTs;
					     	
								lRow.setNextRetryTime( dtNextRetryTime );

								lRet.add(lRow);
								lUpdateVector.add( lRow );
							}
						}
		
					} //while

					// The result set is closed before the batch update runs, which leaves the
					// locks in place while the rows are stamped.
					DBResourceUtil.closeResource( lResultSet );

					int iSize = lUpdateVector.size();
					toExecuteBatch = false;

					for( int i = 0; i < iSize; i++ )
					{
						DaemonWFEntity daemonEntity = (DaemonWFEntity) lUpdateVector.get( i );

						// Every locked row gets the same processing time, and NEXTRETRYTIME is
						// written back as set on the entity, or null.
						lPsUpdt.setTimestamp( 1, lTs );
						if( daemonEntity.getNextRetryTime() != null )
							lPsUpdt.setTimestamp( 2, new Timestamp( daemonEntity.getNextRetryTime().getTime() ) );
						else
							lPsUpdt.setTimestamp( 2, null );



						lPsUpdt.setString( 3, daemonEntity.getWorkitemId().toString() );
						lPsUpdt.setInt( 4, daemonEntity.getTaskId() );
						lPsUpdt.addBatch();

						toExecuteBatch = true;
					}

					// executeBatch is skipped when nothing was queued, so an empty pass issues no
					// update.
					if( toExecuteBatch )
						lPsUpdt.executeBatch();
		
					if ( mLog.isDebugEnabled() )	mLog.debug ("Got: "+lRet.size()  +" rows ");

					return lRet;

				}
				catch( SQLException se )
				{
					// The statements are closed before sleeping so that the next attempt prepares
					// them afresh; the finally block closes them again on every attempt.
					if( se.getErrorCode() == 54 )
					{
						retryCount ++;

						if( retryCount < 3 )
						{
							try
							{
								DBResourceUtil.closeResource( lResultSet );
								DBResourceUtil.closeResource( lPreparedStatement );
								DBResourceUtil.closeResource( lPsUpdt );
								Thread.sleep( 500 );
							}
							catch( Exception e1 )
							{
								mLog.fatal( "getDeamonViewData: sleep interupted", e1 );
							}
						}
					}
					else
					{
						mLog.fatal( "SQLException Error in getDeamonViewData :", se );
						throw new OWFatalException("OW-0043");
					}
				}
				catch( Exception e )
				{
					mLog.fatal( "Error in getDeamonViewData :", e  );
					throw new OWFatalException("OW-99999");
				}
				finally
				{
					try
					{
						if( lResultSet != null )	lResultSet.close();
					}
					catch( Exception e )
					{
						mLog.fatal( "getDeamonViewData ERROR while closing the ResultSet", e );
					}

					try
					{
						if( lPreparedStatement != null )   lPreparedStatement.close();
						if( lPsUpdt != null )	lPsUpdt.close();
					}
					catch( Exception e )
					{
						mLog.fatal( "getDeamonViewData  ERROR while closing the Statement ", e );
					}
				}
			} //retry while
		}
		
		// Reached only after three attempts have all hit error 54.
		return lRet;
	}
	/**
	 * UpdateProductForWorkItem.
	 * @param p_i_WorkItemId
	 * @param p_i_ItemTypeId
	 * @param pQueueId
	 * @param pBsnsDate
	 * @throws OWFatalException
	 */

	public final void updateProductForWorkItem( BigDecimal p_i_WorkItemId, int p_i_ItemTypeId, int pQueueId, java.util.Date pBsnsDate  ) throws OWFatalException
	{
		PreparedStatement lPreparedStatement =   null;
		int rowCount = 0;

		try
		{
			if ( mLog.isDebugEnabled() )	mLog.debug("Inside updateProductForWorkItem");

			StringBuffer lSqlQuery = new StringBuffer();

			// Writes the product on both the work item and its instance. When the product has an
			// operation, the parent product id and that operation id are stored; otherwise the
			// given item type and operation 0 are stored.
			lSqlQuery.append( "UPDATE OW_WORKITEM");
			lSqlQuery.append( " SET ITEMTYPEID = ?, OPERATION_ID = ?");
			lSqlQuery.append( "  WHERE WORKITEMID= ?");

			if ( mLog.isDebugEnabled() )	mLog.debug(lSqlQuery.toString());

			lPreparedStatement = getConnection().prepareStatement( lSqlQuery.toString() );

			Product_Entity lProduct_Entity = new Product_Entity();
			
			 // The entity created on the line above is replaced by the one looked up here;
			 // getOperationId must not return null or intValue fails.
			 lProduct_Entity = getProductEntity( p_i_ItemTypeId );
			
			 if( lProduct_Entity.getOperationId().intValue() > 0 )
			 {
				lPreparedStatement.setInt( 1, lProduct_Entity.getParentProductId());
				lPreparedStatement.setInt( 2, lProduct_Entity.getOperationId());
				lPreparedStatement.setString( 3, p_i_WorkItemId.toString());
			 }
			 else
			 {
				lPreparedStatement.setInt( 1, p_i_ItemTypeId );
				lPreparedStatement.setInt( 2, 0 );
				lPreparedStatement.setString( 3, p_i_WorkItemId.toString() );
			 }
			rowCount = lPreparedStatement.executeUpdate();
			if ( mLog.isDebugEnabled() ) mLog.debug("updateProductForWorkItem :rowCount = "+ rowCount );

  
			lSqlQuery = new StringBuffer();
			
			lSqlQuery.append( "UPDATE OW_WORKITEM_INSTANCE");
			lSqlQuery.append( " SET ITEMTYPEID = ?, BUSINESSDATE = ? , OPERATION_ID = ?");
			// The Queue Id is updated only when one is given.
			if( pQueueId != 0)
				lSqlQuery.append( " , QUEUEID = ?");
	
			lSqlQuery.append( "  WHERE WORKITEMID= ?");

			if ( mLog.isDebugEnabled() )	mLog.debug(lSqlQuery.toString());

			// The first statement is closed before reuse so that only one statement is open at a
			// time.
			if ( lPreparedStatement != null )
			{
				lPreparedStatement.close();
				lPreparedStatement = null;
			}

			lPreparedStatement = getConnection().prepareStatement( lSqlQuery.toString() );

			if( lProduct_Entity.getOperationId().intValue() > 0 )
			 {
				lPreparedStatement.setInt( 1, lProduct_Entity.getParentProductId());
				// pBsnsDate must not be null. java.sql.Date keeps only the date part when bound to
				// BUSINESSDATE.
				lPreparedStatement.setDate( 2, new java.sql.Date(pBsnsDate.getTime()));
				lPreparedStatement.setInt( 3, lProduct_Entity.getOperationId());
			 }
			 else
			 {
				lPreparedStatement.setInt( 1, p_i_ItemTypeId );
				lPreparedStatement.setDate( 2, new java.sql.Date(pBsnsDate.getTime()) );
				lPreparedStatement.setInt( 3, 0 );
			 }

			// The Queue Id is updated only when one is given.
			if( pQueueId != 0)
			{
				// With a queue id, the work item id moves to position 5; without one it binds at
				// position 4.
				lPreparedStatement.setInt( 4, pQueueId );
				lPreparedStatement.setString( 5, p_i_WorkItemId.toString());
			}
			else
			{
				lPreparedStatement.setString( 4, p_i_WorkItemId.toString());
			}
			
			rowCount = lPreparedStatement.executeUpdate();
			if ( mLog.isDebugEnabled() ) mLog.debug("updateProductForWorkItem Instance:rowCount = "+ rowCount );
		}
		catch( SQLException se )
		{
			mLog.fatal( "SQLException Error in updateProductForWorkItem :", se);
			throw new OWFatalException("OW-0043");
		}
		catch( Exception e )
		{
			mLog.fatal( "Error in updateProductForWorkItem :", e  );
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			try
			{
				if( lPreparedStatement != null )   lPreparedStatement.close();
			}
			catch( Exception e )
			{
				mLog.fatal( "updateProductForWorkItem  ERROR while closing the Statement ", e );
			}
		}

		if ( mLog.isDebugEnabled() ) mLog.debug("Leaving updateProductForWorkItem");
	}
	/**
	 * Method Name :getProcessIntroduceUser
	 * Returns the user who introduced the work item into the process
	 * @exception OWFatalException
	 * @return String
	 */
	public final String getProcessIntroduceUser( int pAppId , int pProcessid, BigDecimal pWorkItemId )throws OWFatalException
	{
		// Returns the user who introduced the work item into the process, or an empty string when
		// no row matches; pAppId is not used in the query.
		PreparedStatement	lPreparedStatement	=   null;
		ResultSet			lResultSet			=   null;
		Object              lRow               	=   null;
		String				lUser				= 	"";

		try
		{
			// Mandatory - May degrade performance - But at the same time makes the debugging process easy
			if ( mLog.isDebugEnabled() ) mLog.debug ("Inside getProcessIntroduceUser");

			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append( "SELECT UserId  FROM OW_PROCESS_INTRODUCE");
			lSqlQuery.append( " WHERE WorkItemId = ? and ProcessId = ? ");

			if ( mLog.isDebugEnabled() ) mLog.debug ("SQL Query  getProcessIntroduceUser : " + lSqlQuery.toString() );

			// This uses mConn directly, unlike the other methods, which go through
			// getConnection().
			lPreparedStatement = mConn.prepareStatement( lSqlQuery.toString() );

	 		lPreparedStatement.setString( 1 , pWorkItemId.toString() );
			lPreparedStatement.setInt( 2,  pProcessid  );

			lResultSet = lPreparedStatement.executeQuery();

			// Only the first matching row is read, and a null UserId is returned as null.
			if( lResultSet.next() )               
			{
				lUser = lResultSet.getString(1);
			}
	
			if ( mLog.isDebugEnabled() ) mLog.debug ("Leaving getProcessIntroduceUser");

			return lUser;
		}
		catch( SQLException se )
		{
			mLog.fatal( "SQLException Error in getProcessIntroduceUser :", se);
			throw new OWFatalException("OW-0043");
		}
		catch( Exception e )
		{
			mLog.fatal( "Error in getProcessIntroduceUser :", e  );
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			try
			{
				if( lResultSet != null )	lResultSet.close();
			}
			catch( Exception e )
			{
				mLog.fatal( "getProcessIntroduceUser ERROR while closing the ResultSet", e );
			}

			try
			{
				if( lPreparedStatement != null )   lPreparedStatement.close();
			}
			catch( Exception e )
			{
				mLog.fatal( "getProcessIntroduceUser  ERROR while closing the Statement ", e );
			}
		}
	}
}
