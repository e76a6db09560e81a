/*
 * Reads and writes workflow button definitions across the OW_BUTTON_ACTION, OW_BUTTON,
 * OW_BUTTON_WORK and OW_BUTTON_HISTORY tables and an in-memory cache. Direct lookup queries and
 * default-button setup run on the store's own connection mConn, while the maker-checker overrides
 * use the connection passed in. insertIntoRequestTable saves a change under a new request id and
 * sets that id on the entity; later steps read that work row by the same id to fill the live
 * OW_BUTTON row, update or delete it, and copy it into history. buildButtonCache stores each
 * application's OW_BUTTON rows as one cached list, which the user-facing getButtons combines with
 * rights cached per user and role.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.Button_Entity;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.Profile_Entity;
import com.ixleto.workflow.primaryKey.ApplicationButton_PrimaryKey;
import com.ixleto.workflow.primaryKey.UnitRoleQueueProcess_PrimaryKey;
import com.ixleto.workflow.primaryKey.UserQueueProcess_PrimaryKey;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

/**
 * mConn and mWFSchema are not declared in this class; they serve as an open connection and a
 * table-name prefix. Each table name is built by appending it straight after mWFSchema, so the
 * prefix must already end with whatever separator the database needs. For example, a prefix of WF.
 * gives WF.OW_BUTTON.
 */
public class Button_Store extends Base_Store implements IStore
{
	/**
	 * One logger is shared by all instances. Debug calls are wrapped in isDebugEnabled checks so
	 * their message strings are only built when debug output is on.
	 */
	private static WFLogger mLog = WFLogger.getInstance( Button_Store.class.getName() );
	
	/**
	 * Returns true when OW_BUTTON_ACTION holds at least one row for the application, process and
	 * task triple, the same keys insertDefaultButtonData writes. The query selects only a
	 * constant, so the loop just marks that a row was seen; zero rows leaves false. Any failure,
	 * including a null mConn, is logged and rethrown as OWFatalException without the cause
	 * attached.
	 */
	public final boolean isDefaultButtonExists( int pApplicationId, int pProcessId,
								 int pStageId ) throws OWFatalException
	{
		StringBuffer lSql = new StringBuffer();
		PreparedStatement lPrepareStatement = null;
		ResultSet lResultSet = null;
		boolean isDefaultButtonExists = false;
		
		try
		{
			if ( mLog.isDebugEnabled() )
			{
				mLog.debug( "Entering isDefaultButtonExists " );
			}
			
			lSql.append( "Select 1 from " );
			lSql.append( mWFSchema );
			lSql.append( "OW_BUTTON_ACTION where APPLICATIONID=? and PROCESSID=? and  TASKID=? " );
			
			if ( mLog.isDebugEnabled() )
			{
				mLog.debug( " isDefaultButtonExists Query" + lSql );
			}
			
			if ( mLog.isDebugEnabled() )
			{
				mLog.debug( "mConn" + mConn );
			}
			
			lPrepareStatement = mConn.prepareStatement( lSql.toString() );
			
			lPrepareStatement.setInt( 1, pApplicationId );
			lPrepareStatement.setInt( 2, pProcessId );
			lPrepareStatement.setInt( 3, pStageId );
			
			lResultSet = lPrepareStatement.executeQuery();
			
			while ( lResultSet.next()  )
			{
				isDefaultButtonExists = true;
			}
			
			return isDefaultButtonExists;
		}
		catch(Exception exp)
		{
			mLog.fatal( "Error in isDefaultButtonExists ", exp );
			throw new OWFatalException( "Error in  isDefaultButtonExists" );
		}
		finally
		{
			
			// The result set is closed before its statement, and each close has its own try. A
			// failure closing one still lets the other close, and it is only logged, so it never
			// replaces the result or exception of the main block.
			try
			{
				if ( lResultSet != null )
				{
					lResultSet.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal( "isDefaultButtonExists ERROR while closing the ResultSet", e );
			}
			
			
			try
			{
				if ( lPrepareStatement != null )
				{
					lPrepareStatement.close();
				}
			}
			catch (Exception exp)
			{
				mLog.fatal( "isDefaultButtonExists ERROR while closing the Statement ", exp );
			}
			
			
			
		}
	}
	
	/**
	 * Writes four OW_BUTTON_ACTION rows for one application, process and task: ACCEPT (entitled
	 * flag 0, queue type 1), DECLINE (0, 2), MANUALROUTE (1, 2) and ASSIGN (1, 1). Each row uses
	 * its button name as the image file value. Nothing here checks for existing rows;
	 * isDefaultButtonExists answers that for the same three keys. The SQL is prepared afresh per
	 * row, and each earlier statement is closed and nulled first, so the finally block has only
	 * the last one left to close.
	 */
	public final void insertDefaultButtonData( int pApplicationId, int pProcessId,
							   int pStageId ) throws OWFatalException
	{
		StringBuffer lSql = new StringBuffer();
		PreparedStatement lPrepareStatement = null;
		int rowCount = 0;
		// The four URLs are read before the try block, so a failure inside PropertiesReader is not
		// wrapped by the catch below.
		String sAcceptURL = PropertiesReader.getProperty( "AcceptButtonURL" );
		String sDeclineURL = PropertiesReader.getProperty( "DeclineButtonURL" );
		String sAssignURL = PropertiesReader.getProperty( "AssignButtonURL" );
		String sManualRouteURL = PropertiesReader.getProperty( "ManualRouteButtonURL" );
		
		try
		{
			if ( mLog.isDebugEnabled() )
			{
				mLog.debug( "Entering insertDefaultButtonData " );
			}
			
			if ( mLog.isDebugEnabled() )
			{
				mLog.debug( "pApplicationId" + pApplicationId );
			}
			
			if ( mLog.isDebugEnabled() )
			{
				mLog.debug( "pStageId" + pStageId );
			}
			
			if ( mLog.isDebugEnabled() )
			{
				mLog.debug( "pProcessId" + pProcessId );
			}
			
			// This column order fixes the parameter positions for all four inserts: 1 to 3 are the
			// keys, 4 the button name, 5 the URL, 6 the entitled flag, 7 the queue type and 8 the
			// image file.
			lSql.append( "Insert into " + mWFSchema + "OW_BUTTON_ACTION (APPLICATIONID, PROCESSID, TASKID, BUTTONNAME, URL, ISENTITLED, QUEUE_TYPE,IMAGEFILE) " );
			lSql.append( "values (?,?,?,?,?,?,?,?) " );
			
			if ( mLog.isDebugEnabled() )
			{
				mLog.debug( " getSchemaName  Query" + lSql );
			}
			
			if ( mLog.isDebugEnabled() )
			{
				mLog.debug( "mConn" + mConn );
			}
			
			// 1st record..........
			
			lPrepareStatement = mConn.prepareStatement( lSql.toString() );
			
			lPrepareStatement.setInt( 1, pApplicationId );
			lPrepareStatement.setInt( 2, pProcessId );
			lPrepareStatement.setInt( 3, pStageId );
			// .....ACCEPT......
			lPrepareStatement.setString( 4, "ACCEPT" );
			
			lPrepareStatement.setString( 5, sAcceptURL );
			lPrepareStatement.setInt( 6, 0 );
			
			lPrepareStatement.setInt( 7, 1 );
			lPrepareStatement.setString( 8, "ACCEPT" );
			
			// A count other than 1 is only written to the debug log. The method still goes on to
			// the next button and returns normally.
			rowCount = lPrepareStatement.executeUpdate();
			
			if ( rowCount != 1 )
				if ( mLog.isDebugEnabled() )
				{
					mLog.debug( "Can not Accept information into OW_BUTTON_ACTION" );
				}
			
			if ( mLog.isDebugEnabled() )
			{
				mLog.debug( "Record is inserted" );
			}
			
			if ( lPrepareStatement != null )
			{
				lPrepareStatement.close();
				lPrepareStatement = null;
			}
			
			// 2nd Record ..........
			lPrepareStatement = mConn.prepareStatement( lSql.toString() );
			
			lPrepareStatement.setInt( 1, pApplicationId );
			lPrepareStatement.setInt( 2, pProcessId );
			lPrepareStatement.setInt( 3, pStageId );
			
			// ......Decline
			lPrepareStatement.setString( 4, "DECLINE" );
			
			lPrepareStatement.setString( 5, sDeclineURL );
			lPrepareStatement.setInt( 6, 0 );
			
			// Queue type 2 is always added to the IN list in getButtons, so this DECLINE row and
			// the MANUALROUTE row below are returned for any requested queue type. ACCEPT and
			// ASSIGN, stored with type 1, appear only when type 1 is asked for.
			lPrepareStatement.setInt( 7, 2 );
			lPrepareStatement.setString( 8, "DECLINE" );
			
			rowCount = lPrepareStatement.executeUpdate();
			
			if ( rowCount != 1 )
				if ( mLog.isDebugEnabled() )
				{
					mLog.debug( "Can not Decline information into OW_BUTTON_ACTION" );
				}
			
			if ( mLog.isDebugEnabled() )
			{
				mLog.debug( "Record is inserted" );
			}
			
			if ( lPrepareStatement != null )
			{
				lPrepareStatement.close();
				lPrepareStatement = null;
			}
			
			if ( mLog.isDebugEnabled() )
			{
				mLog.debug( "sManualRouteURL in buttonstore=" + sManualRouteURL );
			}
			
			// 3rd Record..........
			lPrepareStatement = mConn.prepareStatement( lSql.toString() );
			
			lPrepareStatement.setInt( 1, pApplicationId );
			lPrepareStatement.setInt( 2, pProcessId );
			lPrepareStatement.setInt( 3, pStageId );
			
			// ......Manual route
			lPrepareStatement.setString( 4, "MANUALROUTE" );
			
			lPrepareStatement.setString( 5, sManualRouteURL );
			// This row and ASSIGN carry entitled flag 1, while ACCEPT and DECLINE carry 0.
			// getButtons hands the flag back unchanged through setIsEntitled.
			lPrepareStatement.setInt( 6, 1 );
			
			lPrepareStatement.setInt( 7, 2 );
			lPrepareStatement.setString( 8, "MANUALROUTE" );
			
			rowCount = lPrepareStatement.executeUpdate();
			
			if ( rowCount != 1 )
				if ( mLog.isDebugEnabled() )
				{
					mLog.debug( "Can not Re Assign information into OW_BUTTON_ACTION" );
				}
			
			if ( mLog.isDebugEnabled() )
			{
				mLog.debug( "Record is inserted" );
			}
			
			
			
			
			//assign
			if ( lPrepareStatement != null )
			{
				lPrepareStatement.close();
				lPrepareStatement = null;
			}
			
			lPrepareStatement = mConn.prepareStatement( lSql.toString() );
			
			lPrepareStatement.setInt( 1, pApplicationId );
			lPrepareStatement.setInt( 2, pProcessId );
			lPrepareStatement.setInt( 3, pStageId );
			
			// ......Assign
			lPrepareStatement.setString( 4, "ASSIGN" );
			
			lPrepareStatement.setString( 5, sAssignURL );
			lPrepareStatement.setInt( 6, 1 );
			
			lPrepareStatement.setInt( 7, 1 );
			lPrepareStatement.setString( 8, "ASSIGN" );
			
			rowCount = lPrepareStatement.executeUpdate();
			
			if ( rowCount != 1 )
				if ( mLog.isDebugEnabled() )
				{
					mLog.debug( "Can not Assign information into OW_BUTTON_ACTION" );
				}
			
			if ( mLog.isDebugEnabled() )
			{
				mLog.debug( "Record is inserted" );
			}
		}
		
		catch(Exception exp)
		{
			// Any failure stops the sequence at that point. Rows already inserted are not removed
			// here, and the cause is logged but not attached to the OWFatalException.
			mLog.fatal( "Error in storeAttribute ", exp );
			throw new OWFatalException( "Error in  insertButtons" );
		}
		finally
		{
			
			try
			{
				if ( lPrepareStatement != null )
				{
					lPrepareStatement.close();
				}
			}
			catch (Exception exp)
			{
				mLog.fatal( "insert insertAcceptButtonData ERROR while closing the Statement ", exp );
			}
		}
	}
	
	
	
	/**
	 * Reads the OW_BUTTON_ACTION rows for one application, process and task: rows of the requested
	 * queue type plus every row of type 2, in ORDER BY Buttonname order. For example, after
	 * insertDefaultButtonData, queue type 1 returns ACCEPT, ASSIGN, DECLINE and MANUALROUTE, while
	 * queue type 3 returns only DECLINE and MANUALROUTE. Each entity carries the passed
	 * application and process, the row's queue type, and the button name as its label; the task id
	 * is not copied onto it.
	 */
	public final ArrayList getButtons( int pApplicationId, int pProcessId,
								int pTaskId, int pQueueType ) throws
																						OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		ArrayList lButtonList = new ArrayList();
		Button_Entity lButtonEntity = null;
		
		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
			
			lSqlQuery.append( "SELECT ButtonName, URL , IsEntitled, Imagefile, Queue_Type FROM " + mWFSchema + "OW_BUTTON_ACTION" );
			lSqlQuery.append( " WHERE ApplicationId = ? AND ProcessId = ? AND TaskId =? AND Queue_Type IN (?,2) ORDER BY Buttonname" );
			
			
			if ( mLog.isDebugEnabled() )
			{
				mLog.debug( "getButtons : SQL " + lSqlQuery.toString() );
			}
			
			lPreparedStatement = mConn.prepareStatement( lSqlQuery.toString() );
			lPreparedStatement.setInt( 1, pApplicationId );
			if ( mLog.isDebugEnabled() )
			{
				mLog.debug( "App " + pApplicationId );
			}
			
			lPreparedStatement.setInt( 2, pProcessId );
			if ( mLog.isDebugEnabled() )
			{
				mLog.debug( "Process " + pProcessId );
			}
			
			lPreparedStatement.setInt( 3, pTaskId );
			if ( mLog.isDebugEnabled() )
			{
				mLog.debug( "Task " + pTaskId );
			}
			
			lPreparedStatement.setInt( 4, pQueueType );
			if ( mLog.isDebugEnabled() )
			{
				mLog.debug( "QT " + pQueueType );
			}
			
			
			lResultSet = lPreparedStatement.executeQuery();
			while ( lResultSet.next()  )
			{
				lButtonEntity = new Button_Entity();
				lButtonEntity.setApplicationId( pApplicationId );
				lButtonEntity.setProcessId( pProcessId );
				lButtonEntity.setQueueType( lResultSet.getInt( 5 ) );
				
				lButtonEntity.setApplicationId( pApplicationId );
				lButtonEntity.setLabel( lResultSet.getString( 1 ) );
				lButtonEntity.setURL( lResultSet.getString( 2 ) );
				lButtonEntity.setIsEntitled( lResultSet.getInt( 3 ) );
				lButtonEntity.setImagefile( lResultSet.getString( 4 ) );
				
				if ( mLog.isDebugEnabled() )
				{
					mLog.debug( "adding button " + lButtonEntity.getLabel() );
				}
				
				lButtonList.add( lButtonEntity );
			}
			// An empty list, never null, is returned when no row matches.
			return lButtonList;
		}
		catch(SQLException se )
		{
			// SQL failures and other failures are reported under different message codes, and
			// neither keeps the original exception as its cause.
			mLog.fatal( "SQLException Error in getButtons :", se );
			throw new OWFatalException( "OW-0043" );
		}
		catch(Exception e )
		{
			mLog.fatal( "Error in getButtons :", e );
			throw new OWFatalException( "OW-99999" );
		}
		
		finally
		{
			try
			{
				if ( lResultSet != null )
				{
					lResultSet.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal( "getButtons ERROR while closing the ResultSet", e );
			}
			
			try
			{
				if ( lPreparedStatement != null )
				{
					lPreparedStatement.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal( "getButtons  ERROR while closing the Statement ", e );
			}
		}
	}
	
	
	/**
	 * Returns the raw comma-separated entitlement string for a user on a queue and process, or an
	 * empty string when none is found. The user's own row in the ow_user_rights cache wins when
	 * its entitled actions are set. When that value is null, the role id from the same row keys a
	 * lookup in the ow_profile cache, and that profile's string is used if present. A user with no
	 * rights row gets an empty string and an info log line, with no fallback to roles.
	 */
	public final String getEntitledButtons( String pUserId, int pQueueId, int pProcessId) throws OWFatalException
	{
		String lButtonStr = "";
		UserQueueProcess_PrimaryKey lPrimaryKey=null;
		CacheTableAccessor lCacheAcc=null;
		Profile_Entity lProfileEntity=null;
		UnitRoleQueueProcess_PrimaryKey lPrimaryKey1=null;
		int lUnit=0;
		int lRole=0;
		
		try
		{
			if(mLog.isDebugEnabled())
			{
			    mLog.debug("getEntitledButtons Userid "+pUserId+" Queue "+pQueueId);
			}
			lPrimaryKey=new UserQueueProcess_PrimaryKey(pUserId,pQueueId,pProcessId);
			lCacheAcc=new CacheTableAccessor();
			lProfileEntity=(Profile_Entity)lCacheAcc.getRowFromCache(lPrimaryKey,"ow_user_rights");
			if(lProfileEntity!=null)
			{
    			if(mLog.isDebugEnabled())
    			{
    			    mLog.debug("Cache obtained for USer");
    			}
    			if(lProfileEntity.getEntitledActions()!=null)
    			{
    				lButtonStr=lProfileEntity.getEntitledActions();
    		  	}
    			else
    			{
    				if(mLog.isDebugEnabled())
    				{
    				    mLog.debug("no buttons for user. Searching profile ");
    				}
    				// The unit id is read and logged, but only role, queue and process form the
    				// ow_profile key.
    				lUnit=lProfileEntity.getUnitId();
    				lRole=lProfileEntity.getRoleId();
    				if(mLog.isDebugEnabled())
    				{
    				    mLog.debug("Unit:"+lUnit+" Role :"+lRole);
    				}
    				lPrimaryKey1=new UnitRoleQueueProcess_PrimaryKey(lRole,pQueueId,pProcessId);
    				lProfileEntity=(Profile_Entity)lCacheAcc.getRowFromCache(lPrimaryKey1,"ow_profile");
    				if(lProfileEntity!=null)
    				{
        				if(mLog.isDebugEnabled())
        				{
        				    mLog.debug("Cache obtained for profile ");
        				}
        				if(lProfileEntity.getEntitledActions()!=null)
        				{
            				lButtonStr=lProfileEntity.getEntitledActions();
            		  	}
    				}
    			}
			}
			else
			{
			    mLog.info("getEntitledButtons: No user cache");
			}
			if(mLog.isDebugEnabled())
			{
			    mLog.debug("leaving getEntitled buttons "+lButtonStr);
			}
			return lButtonStr;
		}
		
		catch(Exception e)
		{
			// A failed cache lookup or a cached value that is not a Profile_Entity, which raises
			// ClassCastException, surfaces as OWFatalException without the cause.
			mLog.fatal( "Error in getEntitledButtons :", e );
			throw new OWFatalException( "OW-99999" );
		}
	}

	
	/**
	 * Lists every OW_BUTTON row for an application straight from the database through mConn. Only
	 * the button id and label are filled on each entity; other fields keep their Button_Entity
	 * defaults. No ORDER BY is given, so the list follows whatever order the database returns.
	 */
	public final ArrayList getAllButtonsForApplication( int pApplicationId ) throws OWFatalException
	{
		if ( mLog.isDebugEnabled() )
		{
			mLog.debug( "Entering Button_Store - getAllButtonsForApplication" );
		}

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		ArrayList lButtonList = new ArrayList();
		Button_Entity lButtonEntity = null;

		try
		{
			
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append( "SELECT Button_Id, Button_Label FROM " + mWFSchema + "OW_BUTTON" );
			lSqlQuery.append( " WHERE Application_Id = ?" );

			if ( mLog.isDebugEnabled() )
			{
				mLog.debug( "getAllButtonsForApplication : SQL "
						+ lSqlQuery.toString() );
			}

			lPreparedStatement = mConn.prepareStatement( lSqlQuery.toString() );
			lPreparedStatement.setInt( 1, pApplicationId );

			if ( mLog.isDebugEnabled() )
			{
				mLog.debug( "Application ID " + pApplicationId );
			}

			lResultSet = lPreparedStatement.executeQuery();
			
			while ( lResultSet.next()  )
			{
				lButtonEntity = new Button_Entity();
				lButtonEntity.setButtonId( lResultSet.getInt( 1 ));
				lButtonEntity.setLabel( lResultSet.getString( 2 ));
				
				lButtonList.add( lButtonEntity );
			}
			return lButtonList;
		}
		catch(SQLException se )
		{
			mLog.fatal( "SQLException Error in getAllButtonsForApplication :", se );
			throw new OWFatalException( "OW-0043" );
		}
		catch(Exception e )
		{
			mLog.fatal( "Error in getAllButtonsForApplication :", e );
			throw new OWFatalException( "OW-99999" );
		}

		finally
		{
			try
			{
				if ( lResultSet != null )
				{
					lResultSet.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal( "getAllButtonsForApplication ERROR while closing the ResultSet", e );
			}

			try
			{
				if ( lPreparedStatement != null )
				{
					lPreparedStatement.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal( "getAllButtonsForApplication  ERROR while closing the Statement ", e );
			}
		}
	}

	/**
	* Returns the WFCachedRowSet for select query of existing records
	*/
	@Override
	public WFCachedRowSet getAuthList (Connection pConn, IEntity pEntity,
									 String pWhereClause, String pOrderByDetails) throws OWException , OWFatalException
	{
		if ( mLog.isDebugEnabled() ) {
		    mLog.debug( "inside getAuthList, pWhereClause: " + pWhereClause + " , pOrderByDetails: " + pOrderByDetails);
		}
    
	    // Without an explicit order, the first display field is sorted ascending; a first field of
	    // BUTTON_LABEL yields BUTTON_LABEL asc. The entity must return at least one display field.
	    // This runs before the try, so an empty array is not turned into OWFatalException.
	    String[] lDisplayFields = pEntity.getDisplayFields();
	    if ( pOrderByDetails == null || pOrderByDetails.length() == 0)
	    {
	        pOrderByDetails = new StringBuilder().append(lDisplayFields[0]).append(" ").append("asc").toString();
	        
	        if ( mLog.isDebugEnabled() ) {
	            mLog.debug( "pOrderByDetails = " + pOrderByDetails);
	        }
	    }
	    
	    ResultSet lRst = null;
	    Statement stmt = null;
	    
		StringBuffer lSqlQuery = new StringBuffer ();
	    WFCachedRowSet lCachedRowSet = new WFCachedRowSet ();
	    
	    pEntity.getTableName();
	    
	    // The select joins each OW_BUTTON row to its OW_APPLICATION row through the application
	    // id, so buttons without an application row are left out. The aliases A and B are in scope
	    // for the caller's where clause and order-by text.
	    lSqlQuery.append("SELECT ");
	    lSqlQuery.append ( "B.APPLICATIONID, B.APPLICATIONLABEL, A.BUTTON_ID, A.BUTTON_LABEL , A.ISENTITLED , A.ACTION , A.ACTION_TYPE, A.MAKERID, A.MAKERDATE,A.CHECKERID,A.CHECKERDATE");
	    lSqlQuery.append( " FROM " );
		lSqlQuery.append ( mWFSchema );
		lSqlQuery.append( "OW_BUTTON A, " );
		lSqlQuery.append ( mWFSchema );
		lSqlQuery.append( "OW_APPLICATION B") ;
	    lSqlQuery.append( " WHERE A.APPLICATION_ID=B.APPLICATIONID " );

	    // The caller's where clause is appended as SQL text after AND, so it must be a complete
	    // condition that fits after the join predicate. A null or empty value adds nothing.
	    if ( pWhereClause != null && pWhereClause.length() > 0 )
	    {
	        lSqlQuery.append( " AND " );
	        lSqlQuery.append( pWhereClause );
	    }
	    
	    if ( pOrderByDetails != null && pOrderByDetails.length() > 0 )
	    {
	        lSqlQuery.append( " ORDER BY " ).append( pOrderByDetails );
	    }
	    
	    if ( mLog.isDebugEnabled() ) {
            mLog.debug( "getAuthList Query:" + lSqlQuery.toString() );
        }
		try
		{
		    // A plain Statement is used because the whole query, caller text included, is already
		    // in the string. The rows are loaded into the returned row set with populate before
		    // the finally block closes the result set and statement.
		    stmt = pConn.createStatement();
		    lRst = stmt.executeQuery(lSqlQuery.toString());
		    lCachedRowSet.populate ( lRst);
		}
		catch (SQLException e)
		{
			// SQL errors and other errors map to different message codes, and both keep the
			// original exception as cause through initCause.
			mLog.fatal( "Exception in Fetching data from database", e );
			OWFatalException owfe = new OWFatalException( "WF-10002" );
			owfe.initCause(e);
			throw owfe;
		}
		catch (Exception e)
		{
			mLog.fatal( "Exception in Fetching data from database", e );
			OWFatalException owfe = new OWFatalException( "WF-10001" );
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{
		    DBResourceUtil.closeResource( lRst );
		    DBResourceUtil.closeResource( stmt );
		    lRst = null;
		    stmt = null;
		}
		
		if(mLog.isDebugEnabled())
		{
		    mLog.debug ( "Leaving getAuthList, lCachedRowSet: " + lCachedRowSet);
		}
		
		return lCachedRowSet;
	}

	/**
	 * Returns the data of existing record.
	 * @throws OWException if record is not present
	 */
	@Override
	public IEntity getAuthViewData (Connection pConn, IEntity pEntity) throws OWException,OWFatalException
	{
	    if(mLog.isDebugEnabled())
	    {
	        mLog.debug("Inside getAuthViewData");
	    }
	    
		ResultSet lRst = null;
	    Statement stmt = null;
		// The caller's entity must be a Button_Entity with application and button ids set. Those
		// two ints are written into the SQL as literals, and the same object is filled from the
		// matching live row and returned.
		Button_Entity lButtonEntity = (Button_Entity)pEntity;
		int lApplicationId = lButtonEntity.getApplicationId();
		int lButtonId = lButtonEntity.getButtonId();
		
		StringBuffer lSqlQuery = new StringBuffer ();
		lSqlQuery.append("SELECT B.APPLICATIONID, B.APPLICATIONLABEL, A.BUTTON_ID, A.BUTTON_LABEL , A.ISENTITLED , A.ACTION , A.ACTION_TYPE FROM ");
		lSqlQuery.append (mWFSchema);
		lSqlQuery.append ("OW_BUTTON A , ");
		lSqlQuery.append (mWFSchema);
		lSqlQuery.append ("OW_APPLICATION B") ;
	    lSqlQuery.append( " WHERE A.APPLICATION_ID=B.APPLICATIONID AND " );
	    lSqlQuery.append( "B.APPLICATIONID=");
       	lSqlQuery.append(lApplicationId);
	    lSqlQuery.append( " AND A.BUTTON_ID=");
		lSqlQuery.append(lButtonId);
	    
		
		if(mLog.isDebugEnabled())
		{
		    mLog.debug("getAuthViewData Query: " + lSqlQuery.toString());
		}
		try
		{
		    stmt = pConn.createStatement();
		    lRst = stmt.executeQuery(lSqlQuery.toString());
		    // A missing live row is the business error WF-30014, thrown as OWException. The
		    // separate OWException catch below rethrows it, so the generic Exception catch cannot
		    // turn it into a fatal error.
		    if (!lRst.next())
		    {
		        lButtonEntity = null;
		        mLog.fatal ("Record is not available");
		        throw new OWException ("WF-30014");
		    }
		    // Maker and checker columns are not selected here, so those fields keep whatever the
		    // caller's entity already held.
		    lButtonEntity.setApplicationId(lRst.getInt(1));
		    lButtonEntity.setApplicationLabel(lRst.getString(2));
		    lButtonEntity.setButtonId(lRst.getInt(3));
		    lButtonEntity.setButtonLabel(lRst.getString(4));
		    lButtonEntity.setIsEntitled(lRst.getInt(5));
		    lButtonEntity.setButtonAction(lRst.getString(6));
		    lButtonEntity.setActionType(lRst.getInt(7));
		}
		catch (SQLException e)
		{
			mLog.fatal( "Exception in Fetching data from database", e );
			OWFatalException owfe = new OWFatalException( "WF-10002" );
			owfe.initCause(e);
			throw owfe;
		}
		catch (OWException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			mLog.fatal( "Exception in fetching data from database", e );
			OWFatalException owfe = new OWFatalException( "WF-10001" );
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{
		    DBResourceUtil.closeResource( lRst );
		    DBResourceUtil.closeResource( stmt );
		    lRst = null;
		    stmt = null;
		}
		if(mLog.isDebugEnabled())
		{
			mLog.debug ( "Leaving getAuthViewData  lButtonEntity=" + lButtonEntity);
		}
		return lButtonEntity;
	}
	
	/*
	 * Get data from the request table
	 * 
	 * */
	
	@Override
	public IEntity getUnAuthViewData (Connection pConn, IEntity pEntity) throws OWException,OWFatalException
	{
	    if(mLog.isDebugEnabled())
	    {
	        mLog.debug("Inside getUnAuthViewData");
	    }
	    
	    Button_Entity lButtonEntity = (Button_Entity)pEntity;
	    
	    // Delegates to getDataFromRequestTable, so the entity's request id picks the
	    // OW_BUTTON_WORK row and the same entity object comes back filled.
	    lButtonEntity = (Button_Entity)getDataFromRequestTable( pConn, pEntity );
	    
	    if(mLog.isDebugEnabled())
	    {
	        mLog.debug("Leaving getUnAuthViewData");
	    }
	    
	    return lButtonEntity;
	}
	
	/*
	 * Get draft data from the request table
	 * 
	 * */
	@Override
	public IEntity getDraftViewData (Connection pConn, IEntity pEntity) throws OWException,OWFatalException
	{
	    if(mLog.isDebugEnabled())
	    {
	        mLog.debug("Inside getDraftViewData");
	    }
	    
	    Button_Entity lButtonEntity = (Button_Entity)pEntity;
	    
	    // Draft and pending requests sit in the same work table, and nothing here filters on
	    // STATUS, so the request id alone selects the row exactly as getUnAuthViewData does.
	    lButtonEntity = (Button_Entity)getDataFromRequestTable( pConn, pEntity );
	    
	    if(mLog.isDebugEnabled())
	    {
	        mLog.debug("Leaving getDraftViewData");
	    }
	    
	    return lButtonEntity;
	}
	
	/**
	 * Get data from request table
	 * @throws OWException if record is not present
	 */
	@Override
	protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity) throws OWException,OWFatalException
	{
	    
	    PreparedStatement lPrepareStatement = null;
	    ResultSet lRst = null; 
	    Button_Entity lButtonEntity = (Button_Entity)pEntity;
	    
		// Only the request id is taken from the incoming entity. Every field the query returns is
		// overwritten from the work row, while fields it does not return, such as the checker id,
		// keep the caller's values. updateRecord relies on this to pair the stored request with a
		// checker id set by the caller.
		int lReqID = lButtonEntity.getReqID();	    
		
		if(mLog.isDebugEnabled())
		{
		    mLog.debug("Inside  store getDataFromRequestTable ");
		}
		
		int     lBtnApplicationId    		= 0;
		int     lBtnButtonId		 	 	= 0;
		int     lBtnIsEntitled          	= 0;
		int     lBtnActionType          	= 0;
		
		String	lBtnButtonLabel     	 	= "";    
		String	lBtnButtonAction   	 		= ""; 
		String  lBtnApplicationLabel		= "";
		
		String lMakerid ="";
		String lAction="";
		Date lMakerDate= null;
		
		if(mLog.isDebugEnabled())
		{
			mLog.debug("Inside store getDataFromRequestTable");
		}
		try
		{
		    StringBuffer lSqlQuery = new StringBuffer();
		    lSqlQuery.append( "SELECT " );
		    lSqlQuery.append("APPLICATIONID, APPLICATIONLABEL, BUTTON_ID, BUTTON_LABEL , ISENTITLED , BUTTON_ACTION , ACTION_TYPE, MAKERID, MAKERDATE, ACTION") ;
		    lSqlQuery.append(" FROM " ) ;
			lSqlQuery.append( mWFSchema) ;
			lSqlQuery.append("OW_Button_WORK") ;
			// The request id is an int concatenated into the text, so the statement is prepared
			// with no parameters.
			lSqlQuery.append(" WHERE REQID= " ) ;
			lSqlQuery.append ( lReqID ) ;
	        
	        
	        lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
	        if(mLog.isDebugEnabled())
	        {
	            mLog.debug("Query Inside store getDataFromRequestTable :"+lSqlQuery.toString());
	        }
	        lRst = lPrepareStatement.executeQuery();
	        if (!lRst.next())
	        {
	            lButtonEntity = null;
	            mLog.fatal ("Record is not available");
	            throw new OWException ("WF-30014");
	        }
	        
	        // Columns are read by name, so their position in the select list does not matter.
	        // BUTTON_ACTION feeds setButtonAction, while ACTION holds the request's action string
	        // and feeds setAction.
	        lBtnApplicationId            = lRst.getInt("APPLICATIONID");
	        lBtnApplicationLabel         = lRst.getString("APPLICATIONLABEL");
	        lBtnButtonId         	   	 = lRst.getInt("BUTTON_ID");
	        lBtnButtonLabel          	 = lRst.getString("BUTTON_LABEL");
	        lBtnIsEntitled           	 = lRst.getInt("ISENTITLED");
	        lBtnButtonAction        	 = lRst.getString("BUTTON_ACTION");
	        lBtnActionType           	 = lRst.getInt("ACTION_TYPE");
	        lMakerid 					 = lRst.getString("makerid");
	        // MAKERDATE comes back through getDate as java.sql.Date, the same type updateRecord
	        // writes back with setDate.
	        lMakerDate = lRst.getDate("makerdate");
	        lAction  = lRst.getString("action");
	        
	        lButtonEntity.setApplicationId       ( lBtnApplicationId    );
	        lButtonEntity.setApplicationLabel    ( lBtnApplicationLabel );
	        lButtonEntity.setButtonId         	 ( lBtnButtonId         );
	        
	        lButtonEntity.setMakerID(lMakerid);
	        lButtonEntity.setMakerDate(lMakerDate);
	         
	        lButtonEntity.setButtonLabel         ( lBtnButtonLabel      );
	        lButtonEntity.setIsEntitled          ( lBtnIsEntitled       );
	        lButtonEntity.setButtonAction        ( lBtnButtonAction     );
	        lButtonEntity.setActionType          ( lBtnActionType       );
	        lButtonEntity.setAction(lAction);
	        
	    }
	    catch (SQLException e)
		{
			mLog.fatal( "Exception in fetching data from database", e );
			OWFatalException owfe = new OWFatalException( "WF-10002" );
			owfe.initCause(e);
			throw owfe;
		}
		catch (OWException e)
		{
			throw e;
		}
	    catch (Exception e)
		{
			mLog.fatal( "Exception in fetching data from database", e );
			OWFatalException owfe = new OWFatalException( "WF-10001" );
			owfe.initCause(e);
			throw owfe;
		}
	    finally
		{
		    DBResourceUtil.closeResource( lRst );
		    DBResourceUtil.closeResource( lPrepareStatement );
		    lRst = null;
		    lPrepareStatement = null;
		}
	    if(mLog.isDebugEnabled())
		{
			mLog.debug("Leaving  store getDataFromRequestTable");
		}
	    return lButtonEntity;
	}
	
	/**
	 * used for update request
	 * 
	 */

	@Override
	public IEntity updateRequest (Connection pConn, IEntity pEntity, 
								  String pStatus) throws OWException,OWFatalException
	{
	    // Rewrites the OW_BUTTON_WORK row for the entity's request id with the entity's entitled
	    // flag, button action, action type and maker, the passed status, and the transaction time
	    // as maker date. Application, label and button id in the work row stay as first inserted.
	    // The entity is returned unchanged.
	    PreparedStatement lPrepareStatement = null;
	    Button_Entity lButtonEntity = (Button_Entity)pEntity;
	    int    lUpdateCount          = 0;
	    int    lBtnIsEntitled        = lButtonEntity.getIsEntitled();
	    int    lBtnActionType        = lButtonEntity.getActionType();
		String lBtnButtonAction      = lButtonEntity.getButtonAction();
		String lMakerid 			 = lButtonEntity.getMakerID();
	    int    lReqId                = lButtonEntity.getReqID();
	    
	    if(mLog.isDebugEnabled())
	    {
	        mLog.debug("Inside store updateRequest");
	    }
	    
	    try
	    {
			
	        StringBuffer lStrBuff = new StringBuffer();
						
			lStrBuff.append("UPDATE ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_BUTTON_WORK SET ISENTITLED=?");
			lStrBuff.append(", BUTTON_ACTION=?");
	        lStrBuff.append(", ACTION_TYPE=?");
	        lStrBuff.append(",MAKERID=?");
	        lStrBuff.append(",MAKERDATE=?");
	        lStrBuff.append(",STATUS=?");
	         
			lStrBuff.append("WHERE REQID=?");
	        
	        lPrepareStatement = pConn.prepareStatement (lStrBuff.toString());
	        
	        lPrepareStatement.setInt(1,lBtnIsEntitled);
	        lPrepareStatement.setString(2,lBtnButtonAction);
	        lPrepareStatement.setInt(3,lBtnActionType);
	        lPrepareStatement.setString(4,lMakerid);
	        lPrepareStatement.setTimestamp(5,getTransactionTime());
			lPrepareStatement.setString(6,pStatus);
	        lPrepareStatement.setInt(7,lReqId);
	        
	        if(mLog.isDebugEnabled())
	        {
	            mLog.debug("Query in updateRequest" + lStrBuff.toString());
	        }
	        
	        lUpdateCount = lPrepareStatement.executeUpdate();
	        
	        // Zero updated rows means the request id matched nothing. This is reported as the
	        // business error WF-30014, and the OWException catch below passes it through
	        // unchanged.
	        if(lUpdateCount == 0)
	        {
				mLog.fatal ("Record is not available");
				throw new OWException ("WF-30014");
	        }
	        
	        lPrepareStatement.close ();
	    
	        if(mLog.isDebugEnabled())
	        {
	            mLog.debug("Total Rows updated = "+lUpdateCount);
	        }
	    }
	    catch (SQLException e)
		{
			mLog.fatal( "Exception in inserting data in database", e );
			OWFatalException owfe = new OWFatalException( "WF-10002" );
			owfe.initCause(e);
			throw owfe;
		}
	    catch (OWException e)
		{
			throw e;
		}
	    catch (Exception e)
		{
			mLog.fatal( "Exception in inserting data in database", e );
			OWFatalException owfe = new OWFatalException( "WF-10001" );
			owfe.initCause(e);
			throw owfe;
		}
	    finally
	    {
	        DBResourceUtil.closeResource( lPrepareStatement );
	        lPrepareStatement = null;
	    }
	    
	    if(mLog.isDebugEnabled())
	    {
	    	mLog.debug("Leaving store updateRequest");
	    }
	    return lButtonEntity;
	}

	
	/**
	 * Updates record in the table
	 */
	@Override
	protected void updateRecord (Connection pConn, IEntity pEntity) throws OWException, OWFatalException
	{
		PreparedStatement lPrepareStatement = null;
		int    lUpdateCount          = 0;
		Button_Entity lButtonEntity = null;
		
		if(mLog.isDebugEnabled())
		{
			mLog.debug("Inside store updateRecord");
		}
		
		try
		{
			// The values written to the live row come from the stored request, not from the
			// caller. getDataFromRequestTable fills this same entity from OW_BUTTON_WORK and
			// leaves the caller's checker id in place. The live row is matched on the application
			// id and button id taken from that request.
			lButtonEntity = (Button_Entity)getDataFromRequestTable( pConn, pEntity );
			
	        StringBuffer lStrBuff = new StringBuffer();
						
			 lStrBuff.append("UPDATE ");
			 lStrBuff.append(mWFSchema);
			 lStrBuff.append("OW_BUTTON SET ISENTITLED=?");
			 lStrBuff.append(",ACTION=?");
			 lStrBuff.append(", ACTION_TYPE=?");
			 lStrBuff.append(",MAKERID=?");
			 lStrBuff.append(",MAKERDATE=?");
			 lStrBuff.append(",CHECKERID=?");
			 lStrBuff.append(",CHECKERDATE=? ");
			  
			 lStrBuff.append("WHERE APPLICATION_ID=?");
			 lStrBuff.append(" AND BUTTON_ID=? ");
	        
	        if(mLog.isDebugEnabled())
			{
	            mLog.debug("Query in updateRecord" + lStrBuff.toString() + 
						   " lButtonEntity " + lButtonEntity);
	        }
	        
	        lPrepareStatement = pConn.prepareStatement (lStrBuff.toString());
			 lPrepareStatement.setInt(1,lButtonEntity.getIsEntitled());
			 lPrepareStatement.setString(2,lButtonEntity.getButtonAction());
			 lPrepareStatement.setInt(3,lButtonEntity.getActionType());
			 lPrepareStatement.setString(4,lButtonEntity.getMakerID());
			 // Maker date is copied from the request, while checker date is the current
			 // transaction time, so the live row keeps both the time of the change and the time it
			 // was checked.
			 lPrepareStatement.setDate(5,lButtonEntity.getMakerDate());
			 lPrepareStatement.setString(6,lButtonEntity.getCheckerID());
			 lPrepareStatement.setTimestamp(7,getTransactionTime());
			 lPrepareStatement.setInt(8,lButtonEntity.getApplicationId());
			 lPrepareStatement.setInt(9,lButtonEntity.getButtonId());
	        lUpdateCount = lPrepareStatement.executeUpdate();
	        if(lUpdateCount == 0)
	        {
	            mLog.fatal ("Record is not available");
	            throw (new OWException ("WF-30014"));
	        }
	    }
	    catch (SQLException e)
		{
			mLog.fatal( "Exception in inserting data in database", e );
			OWFatalException owfe = new OWFatalException( "WF-10002" );
			owfe.initCause(e);
			throw owfe;
		}
		catch (OWFatalException owfe)
		{
		    // An OWFatalException from the request read is rethrown as is, ahead of the generic
		    // catch, so its code is not replaced by WF-10001.
		    throw owfe;
		}
		catch (OWException e)
		{
			throw e;
		}
	    catch (Exception e)
		{
			mLog.fatal( "Exception in inserting data in database", e );
			OWFatalException owfe = new OWFatalException( "WF-10001" );
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{
		    DBResourceUtil.closeResource( lPrepareStatement );
		    lPrepareStatement = null;
		}
		
		if(mLog.isDebugEnabled())
		{
		    mLog.debug("Leaving store updateRecord");
		}
	}

	/**
	 * Deletes record from the table
	 */
	@Override
	protected void deleteRecord (Connection pConn, IEntity pEntity) throws OWException, OWFatalException
	{
		PreparedStatement lPrepareStatement = null;
		Button_Entity lButtonEntity = null;
		int lUpdateCount = 0;
		
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Inside store deleteRecord, lButtonEntity = " + lButtonEntity);
		}
		
	    try
	    {
	        // The work row named by the entity's request id supplies the application id and button
	        // id of the live OW_BUTTON row to delete. A missing request row stops here with
	        // WF-30014 before any delete, and a delete that removes nothing raises the same code.
	        lButtonEntity = (Button_Entity)getDataFromRequestTable( pConn, pEntity );
	        
	        StringBuffer lStrBuff = new StringBuffer();
						
			lStrBuff.append ("DELETE FROM ");
			lStrBuff.append (mWFSchema);
			lStrBuff.append ("OW_BUTTON WHERE ");
					
			lStrBuff.append("APPLICATION_ID=? ");
			lStrBuff.append(" AND BUTTON_ID=? ");
			
	
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1,lButtonEntity.getApplicationId());
			lPrepareStatement.setInt(2,lButtonEntity.getButtonId());
			
	        if(mLog.isDebugEnabled())
	        {
	              mLog.debug("Query in deleteRecord" + lStrBuff.toString());
	        }
	        
	        lUpdateCount = lPrepareStatement.executeUpdate();
			if(lUpdateCount == 0)
	        {
				mLog.fatal ("Record is not available");
				throw new OWException ("WF-30014");
	        }
		}
		catch (SQLException e)
		{
			mLog.fatal( "Exception in deleting data from database", e );
			OWFatalException owfe = new OWFatalException( "WF-10002" );
			owfe.initCause(e);
			throw owfe;
		}
		catch (OWFatalException e)
		{
		    throw e;
		}
		catch (OWException e)
		{
			throw e;
		}
	    catch (Exception e)
		{
			mLog.fatal( "Exception in deleting data From database", e );
			OWFatalException owfe = new OWFatalException( "WF-10001" );
			owfe.initCause(e);
			throw owfe;
		}
	    finally
		{
	        DBResourceUtil.closeResource( lPrepareStatement );
	        lPrepareStatement = null;
		}

	    if (mLog.isDebugEnabled())
	    {
	    	mLog.debug("Leaving store deleteRecord");
	    }
	}

	/**
	 * Checks for request is present or not
	 */
	
	@Override
	protected boolean isAnyOtherRequestExist(Connection pConn, IEntity pEntity)throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
	    int lBtnApplicationId = 0;
		int lReqId            = 0;
	    String lBtnButtonLabel = "";
		
	    Button_Entity lButtonEntity = (Button_Entity)pEntity;    
	
		lBtnApplicationId  = lButtonEntity.getApplicationId();
	    lBtnButtonLabel    = lButtonEntity.getButtonLabel();
		lReqId             = lButtonEntity.getReqID();
		 
		if(mLog.isDebugEnabled())
	    {
	        mLog.debug ( "Inside isAnyOtherRequestExist : ," +
						 "pEntity = " + pEntity);
	    }
	    
	    try
	    {
		    // Looks for another non-draft request in OW_BUTTON_WORK on the same application and
		    // button label. Rows with status draft are ignored. Under SQL comparison rules, rows
		    // with a null STATUS never match, and neither does anything when the entity's label is
		    // null.
		    StringBuffer lSqlQuery = new StringBuffer();
		    lSqlQuery.append("SELECT APPLICATIONLABEL, BUTTON_LABEL FROM " + mWFSchema + "OW_BUTTON_WORK");
			lSqlQuery.append(" WHERE APPLICATIONID = ? AND BUTTON_LABEL = ? AND STATUS!=? ") ;
		    // A positive request id excludes the caller's own request: request id 42 appends AND
		    // REQID!=42. An id of 0 or below keeps every matching request.
		    if(lReqId > 0)
		    {
		    	lSqlQuery.append(" AND REQID!=").append(lReqId);
		    }
	        
	        if(mLog.isDebugEnabled())
	        {
	            mLog.debug("isAnyOtherRequestExist : SqlQuery :" + lSqlQuery.toString());
	        }
	        
	        lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
	        
	        lPreparedStatement.setInt(1,lBtnApplicationId);
	        lPreparedStatement.setString(2,lBtnButtonLabel);
	        lPreparedStatement.setString(3,"draft");
							
			lResultSet = lPreparedStatement.executeQuery();
	            
	        // Only existence matters, so the first row is enough and the rest are not read.
	        if (lResultSet.next())
	        {
	            isExist = true;
		    }
	    }
	    catch(SQLException se)
	    {
	        mLog.fatal( "SQLException Error in isAnyOtherRequestExist :", se );
	        OWFatalException owfe = new OWFatalException("WF-10002");
	        owfe.initCause(se);
	        throw owfe;
	    }
	    catch(Exception e)
	    {
	        mLog.fatal( "Error in isAnyOtherRequestExist :", e );
	        OWFatalException owfe = new OWFatalException("WF-10001");
	        owfe.initCause(e);        
	        throw owfe;
	    }
	    finally
	    {
	        DBResourceUtil.closeResource( lResultSet );
	        DBResourceUtil.closeResource( lPreparedStatement );
	        lResultSet = null;
	        lPreparedStatement = null;
	    }
	    if(mLog.isDebugEnabled())
	    {
	         mLog.debug("Leaving isAnyOtherRequestExist : isExist :" + isExist);
	    }
	    return isExist;
	    
	}
	


	@Override
	protected boolean isRequestExist(Connection pConn, IEntity pEntity)throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
	    int lBtnApplicationId = 0;
	    String lBtnButtonLabel = "";
		
	    Button_Entity lButtonEntity = (Button_Entity)pEntity;    
	
		lBtnApplicationId  = lButtonEntity.getApplicationId();
	    lBtnButtonLabel    = lButtonEntity.getButtonLabel();
		 
		if(mLog.isDebugEnabled())
	    {
	        mLog.debug ( "Inside isRequestExist : ," +
						 "pEntity = " + pEntity);
	    }
	    
	    try
	    {
		    // Same query as isAnyOtherRequestExist but without the request id filter, so the
		    // caller's own non-draft request also counts as a match.
		    StringBuffer lSqlQuery = new StringBuffer();
		    lSqlQuery.append("SELECT APPLICATIONLABEL, BUTTON_LABEL FROM " + mWFSchema + "OW_BUTTON_WORK");
			lSqlQuery.append(" WHERE APPLICATIONID = ? AND BUTTON_LABEL = ? AND STATUS!=? ") ;
		    
	        
	        if(mLog.isDebugEnabled())
	        {
	            mLog.debug("isRequestExist : SqlQuery :" + lSqlQuery.toString());
	        }
	        
	        lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
	        
	        lPreparedStatement.setInt(1,lBtnApplicationId);
	        lPreparedStatement.setString(2,lBtnButtonLabel);
	        lPreparedStatement.setString(3,"draft");
							
			lResultSet = lPreparedStatement.executeQuery();
	            
	        if (lResultSet.next())
	        {
	            isExist = true;
		    }
	    }
	    catch(SQLException se)
	    {
	        mLog.fatal( "SQLException Error in isRequestExist :", se );
	        OWFatalException owfe = new OWFatalException("WF-10002");
	        owfe.initCause(se);
	        throw owfe;
	    }
	    catch(Exception e)
	    {
	        mLog.fatal( "Error in isRequestExist :", e );
	        OWFatalException owfe = new OWFatalException("WF-10001");
	        owfe.initCause(e);        
	        throw owfe;
	    }
	    finally
	    {
	        DBResourceUtil.closeResource( lResultSet );
	        DBResourceUtil.closeResource( lPreparedStatement );
	        lResultSet = null;
	        lPreparedStatement = null;
	    }
	    if(mLog.isDebugEnabled())
	    {
	         mLog.debug("Leaving isRequestExist : isExist :" + isExist);
	    }
	    return isExist;
	}

	/**
	 * Checks if draft exists
	 */
	@Override
	protected boolean isDraftExist(Connection pConn, IEntity pEntity)throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
	    int lBtnApplicationId = 0;
	    String lMakerId       = null;
	    String lBtnButtonLabel = "";
		
	    Button_Entity lButtonEntity = (Button_Entity)pEntity;    
	
		lBtnApplicationId  = lButtonEntity.getApplicationId();
		lMakerId           = lButtonEntity.getMakerID();
	    lBtnButtonLabel    = lButtonEntity.getButtonLabel();
		int lRequestId = pEntity.getReqID();
		 
		if(mLog.isDebugEnabled())
	    {
	        mLog.debug ( "Inside isDraftExist : ," +
						 "pEntity = " + pEntity +
						 " lMakerId = " + lMakerId );
	    }
	    
	    try
	    {
	        // An application id of 0 or a null maker id is rejected before any SQL. The plain
	        // Exception thrown here lands in the generic catch and becomes OWFatalException
	        // WF-10001.
	        if ( lBtnApplicationId == 0  ||
				lMakerId == null )
	        {
	            throw new Exception ("MakerId or primary ids are null");
	        }
	        
	        
		    StringBuffer lSqlQuery = new StringBuffer();
		    lSqlQuery.append("SELECT APPLICATIONLABEL, BUTTON_LABEL FROM " + mWFSchema + "OW_BUTTON_WORK");
			// Unlike the other existence checks, this one looks only at draft rows, and only those
			// of the same maker, application and label.
			lSqlQuery.append(" WHERE APPLICATIONID = ? AND BUTTON_LABEL = ? AND MAKERID = ? AND STATUS = '")
							    .append("draft").append("' ");
	        // The optional REQID filter adds a fourth placeholder, so this test must stay in step
	        // with the one that binds parameter 4 below. With request id 7, the query ends in AND
	        // REQID != ? bound to 7.
	        if(lRequestId > 0)
			{
			    lSqlQuery.append(" AND REQID != ? ") ;
			}
	        
	        if(mLog.isDebugEnabled())
	        {
	            mLog.debug("isDraftExist : SqlQuery :" + lSqlQuery.toString());
	        }
	        
	        lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			
	        lPreparedStatement.setInt(1,lBtnApplicationId);
	        lPreparedStatement.setString(2,lBtnButtonLabel);
	        lPreparedStatement.setString(3,lMakerId);
							
	        if(lRequestId > 0)
	        {
			    lPreparedStatement.setInt(4, lRequestId);
		    }
			
			lResultSet = lPreparedStatement.executeQuery();
	            
	        if (lResultSet.next())
	        {
	            isExist = true;
		    }
	    }
	    catch(SQLException se)
	    {
	        mLog.fatal( "SQLException Error in isDraftExist :", se );
	        OWFatalException owfe = new OWFatalException("WF-10002");
	        owfe.initCause(se);
	        throw owfe;
	    }
	    catch(Exception e)
	    {
	        mLog.fatal( "Error in isDraftExist :", e );
	        OWFatalException owfe = new OWFatalException("WF-10001");
	        owfe.initCause(e);        
	        throw owfe;
	    }
	    finally
	    {
	        DBResourceUtil.closeResource( lResultSet );
	        DBResourceUtil.closeResource( lPreparedStatement );
	        lResultSet = null;
	        lPreparedStatement = null;
	    }
	    if(mLog.isDebugEnabled())
	    {
	         mLog.debug("Leaving isDraftExist : isExist :" + isExist);
	    }
	    return isExist;
	    
	}
	/**
	 * Returns true if the record already exists in the real table
	 */
	@Override
	protected boolean isRecordPresent(Connection pConn, IEntity pEntity) throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
	    int lBtnApplicationId = 0;
	    String lBtnButtonLabel = "";
		
	    Button_Entity lButtonEntity = (Button_Entity)pEntity;    
	
		lBtnApplicationId  = lButtonEntity.getApplicationId();
	    lBtnButtonLabel = lButtonEntity.getButtonLabel();
		 
		if(mLog.isDebugEnabled())
	    {
	        mLog.debug ( "Inside isRecordPresent : ," + "pEntity = " + pEntity);
	    }
	    
	    try
	    {
		    StringBuffer lSqlQuery = new StringBuffer();
		    // Looks in the live OW_BUTTON table rather than the work table, matching application
		    // id and label. It therefore finds an existing button with that label whatever its
		    // button id.
		    lSqlQuery.append("SELECT BUTTON_LABEL FROM " + mWFSchema + "OW_BUTTON");
			lSqlQuery.append(" WHERE APPLICATION_ID = ? AND BUTTON_LABEL = ?");
	        
	        if(mLog.isDebugEnabled())
	        {
	            mLog.debug("isRecordPresent : SqlQuery :" + lSqlQuery.toString());
	        }
	        
	        lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
	        
	        lPreparedStatement.setInt(1,lBtnApplicationId);
	        lPreparedStatement.setString(2,lBtnButtonLabel);
							
			lResultSet = lPreparedStatement.executeQuery();
	            
	        if (lResultSet.next())
	        {
	            isExist = true;
		    }
	    }
	    catch(SQLException se)
	    {
	        mLog.fatal( "SQLException Error in isRecordPresent :", se );
	        OWFatalException owfe = new OWFatalException("WF-10002");
	        owfe.initCause(se);
	        throw owfe;
	    }
	    catch(Exception e)
	    {
	        mLog.fatal( "Error in isRecordPresent :", e );
	        OWFatalException owfe = new OWFatalException("WF-10001");
	        owfe.initCause(e);        
	        throw owfe;
	    }
	    finally
	    {
	        DBResourceUtil.closeResource( lResultSet );
	        DBResourceUtil.closeResource( lPreparedStatement );
	        lResultSet = null;
	        lPreparedStatement = null;
	    }
	    if(mLog.isDebugEnabled())
	    {
	        mLog.debug("Leaving isRecordPresent : isExist :" + isExist);
	    }
	    return isExist;
	}	
	/**
	 * Inserts record in Request Table
	 */
	@Override
	protected void insertIntoRequestTable(Connection pConn, IEntity pEntity,
										  String pAction,String pStatus) throws OWException,OWFatalException
	{
		PreparedStatement lPrepareStatement = null;
		Statement stmt = null;
		
		Button_Entity lButtonEntity = (Button_Entity)pEntity;
		
		if(mLog.isDebugEnabled())
		{
		    mLog.debug("Inside insertIntoRequestTable , lButtonEntity=  " + lButtonEntity);
		}
		
		int     lReqId               		= 0;
	    int     lBtnApplicationId    		= lButtonEntity.getApplicationId();
		int     lBtnButtonId		 	 	= lButtonEntity.getButtonId();
		int     lBtnIsEntitled          	= lButtonEntity.getIsEntitled();
		int     lBtnActionType          	= lButtonEntity.getActionType();
		
		String	lBtnButtonLabel     	 	= lButtonEntity.getButtonLabel();    
		String	lBtnButtonAction   	 		= lButtonEntity.getButtonAction(); 
		String  lBtnApplicationLabel		= lButtonEntity.getApplicationLabel();
		
		String lMakerid 		= lButtonEntity.getMakerID();
		
		try
		{
			
			// The new request id comes from getNextRequestSeqenceID on the same connection. An
			// OWFatalException from it is passed on unchanged by the first catch.
			lReqId = getNextRequestSeqenceID(pConn);
			
			mLog.debug("lReqId: " + lReqId );
			
			StringBuffer lStrBuff = new StringBuffer();
			
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			// Twelve columns and twelve placeholders: the entity supplies the button fields and
			// maker id, the transaction time becomes MAKERDATE, and pAction and pStatus fill
			// ACTION and STATUS. The button id stored is whatever the entity holds; insertRecord
			// later takes the live id from its own sequence instead of from this column.
			lStrBuff.append ("OW_BUTTON_WORK (REQID,APPLICATIONID, APPLICATIONLABEL, BUTTON_ID, BUTTON_LABEL , ISENTITLED , BUTTON_ACTION , ACTION_TYPE, MAKERID, MAKERDATE, ACTION, STATUS)" ) ;
			lStrBuff.append (" VALUES( ");
			
			lStrBuff = lStrBuff.append ("?,?,?,?,?,?,?,?,?,?,?,?)");
			
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			
			lPrepareStatement.setInt (1,lReqId );
			
			lPrepareStatement.setInt     (2,  lBtnApplicationId       );
			lPrepareStatement.setString  (3,  lBtnApplicationLabel   );
			lPrepareStatement.setInt     (4,  lBtnButtonId            );
			lPrepareStatement.setString  (5,  lBtnButtonLabel         );
			lPrepareStatement.setInt     (6,  lBtnIsEntitled          );
			lPrepareStatement.setString  (7,  lBtnButtonAction        );
			lPrepareStatement.setInt     (8,  lBtnActionType          );
			lPrepareStatement.setString  (9,  lMakerid         );
			lPrepareStatement.setTimestamp(10,getTransactionTime ());
			lPrepareStatement.setString  (11,  pAction);
			lPrepareStatement.setString  (12,  pStatus);
	            
	        if(mLog.isDebugEnabled())
	        {
	            mLog.debug("Query in insertIntoRequestTable" + lStrBuff.toString());
	        }
			 
			lPrepareStatement.executeUpdate();  
			// The request id is set on the entity only after the insert succeeds. Steps that
			// select the work row by getReqID, such as insertIntoAuditTable and insertRecord, then
			// find this row; on failure the entity keeps its old id.
			lButtonEntity.setReqID(lReqId);
		}
		catch(OWFatalException e)
		{
		    throw e;
		}
		catch (SQLException e)
		{
			mLog.fatal( "Exception in inserting data in database", e );
			OWFatalException owfe = new OWFatalException( "WF-10002" );
			owfe.initCause(e);
			throw owfe;
		}
	    catch (Exception e)
		{
			mLog.fatal( "Exception in inserting data in database", e );
			OWFatalException owfe = new OWFatalException( "WF-10001" );
			owfe.initCause(e);
			throw owfe;
		}
	    finally
		{
			DBResourceUtil.closeResource( lPrepareStatement );
			lPrepareStatement = null;
		}   
	    if(mLog.isDebugEnabled())
		{
	        mLog.debug("Leaving insertIntoRequestTable , lButtonEntity=  " + lButtonEntity);
		}
		
		
	}
	
	/*
	* Used for audit table
	*/
	
	@Override
	protected void insertIntoAuditTable (Connection pConn, IEntity pEntity,
										   String pAction,String pStatus)
											 throws OWException,OWFatalException
	{
		if(mLog.isDebugEnabled())
		{
		    mLog.debug("Inside insertIntoAuditTable pAction = "+pAction+ " :: pStatus = "+pStatus);
		}
		PreparedStatement lPrepareStatement = null;   
		int lAuditId         = 0;
		Button_Entity lButtonEntity = (Button_Entity)pEntity;
		try
		{
			// The audit id comes from getNextAuditSeqenceId, and an OWFatalException from it
			// passes through the first catch unchanged.
			lAuditId = getNextAuditSeqenceId(pConn);
			
			if(mLog.isDebugEnabled())
			{
			    mLog.debug("lAuditId = " + lAuditId + "lButtonEntity="+lButtonEntity);
			}
			
			StringBuffer lStrBuff = new StringBuffer ();
			
			lStrBuff.append ("INSERT INTO ");
			lStrBuff.append ( mWFSchema );
			// Copies the work row for the entity's request id into OW_BUTTON_HISTORY in one INSERT
			// ... SELECT. It adds the new audit id, the checker id, the transaction time as
			// checker date and the passed status, while ACTION is copied from the work row. If no
			// work row has that id, the insert adds nothing and no error is raised, because the
			// update count is not examined.
			lStrBuff.append ("OW_BUTTON_HISTORY (AUDITID,REQID,APPLICATIONID, APPLICATIONLABEL, BUTTON_ID, BUTTON_LABEL , ISENTITLED , BUTTON_ACTION , ACTION_TYPE, MAKERID, MAKERDATE, CHECKERID, CHECKERDATE, ACTION, STATUS)" );
			lStrBuff.append ( "SELECT  " );
			lStrBuff.append ( lAuditId );
			lStrBuff.append ( " ," );
			lStrBuff.append ( lButtonEntity.getReqID () );
			lStrBuff.append ( ",APPLICATIONID, APPLICATIONLABEL, BUTTON_ID, BUTTON_LABEL , ISENTITLED , BUTTON_ACTION , ACTION_TYPE, MAKERID, MAKERDATE,"
										+ "?,?,ACTION,? FROM " );
			lStrBuff.append ( mWFSchema );
			lStrBuff.append ("OW_BUTTON_WORK WHERE REQID=");
			lStrBuff.append (lButtonEntity.getReqID() ) ;
			
			
			if ( mLog.isDebugEnabled() )
			{
				mLog.debug ( "Query "+ lStrBuff.toString() );
			}
			
			lPrepareStatement = pConn.prepareStatement (lStrBuff.toString() );
			lPrepareStatement.setString ( 1, lButtonEntity.getCheckerID() );
			lPrepareStatement.setTimestamp ( 2,getTransactionTime () );
			// Placeholders 1 to 3 fill CHECKERID, CHECKERDATE and STATUS in the history column
			// list. The audit id and request id are written into the SQL text as numbers.
			lPrepareStatement.setString ( 3, pStatus );
	            
	        if ( mLog.isDebugEnabled() )
	        {
	            mLog.debug("Query in Audit:" + lStrBuff.toString ());
	        }
	        
			lPrepareStatement.executeUpdate ();
			lPrepareStatement.close();
		}
		catch(OWFatalException e)
		{
		    throw e;
		}
		catch (SQLException e)
		{
			mLog.fatal( "Exception in inserting data in database", e );
			OWFatalException owfe = new OWFatalException( "WF-10002" );
			owfe.initCause(e);
			throw owfe;
		}
		catch (Exception e)
		{
			mLog.fatal( "Exception in inserting data in database", e );
			OWFatalException owfe = new OWFatalException( "WF-10001" );
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{
			DBResourceUtil.closeResource( lPrepareStatement );
			lPrepareStatement = null;
		}
		if(mLog.isDebugEnabled())
		{
		    mLog.debug( "Leaving insertIntoAuditTable , lButtonEntity=  " + lButtonEntity);
		}
	}
	
	/**
	 * Used for inserting record in base table
	 */
	@Override
	protected void insertRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
	{
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Statement stmt = null;
		int lBtnId = 0;
		
		Button_Entity lButtonEntity = (Button_Entity)pEntity;
		
		if(mLog.isDebugEnabled())
		{
			mLog.debug("Inside store insertRecord");
		}
		
		try
		{
			StringBuffer lReqIdBuff = new StringBuffer();
			lReqIdBuff=  lReqIdBuff.append("SELECT ");
			lReqIdBuff = lReqIdBuff.append (mWFSchema);
			// The new button id is read from the OW_SEQ_BUTTON_ID sequence with a SELECT from
			// dual, which is Oracle syntax. An empty result is turned into a SQLException so that
			// it ends as WF-10002 like other database errors.
			lReqIdBuff = lReqIdBuff.append("OW_SEQ_BUTTON_ID.nextval from dual");
			
			stmt = pConn.createStatement();
			
			if(mLog.isDebugEnabled())
			{
				mLog.debug("Query for reqid: " + lReqIdBuff.toString());
			}
			
			lRst=stmt.executeQuery(lReqIdBuff.toString());
			
			if(!lRst.next())
			{
				mLog.fatal("No data found ");
				throw new SQLException();
			}
			
			lBtnId=lRst.getInt(1);
			
			if(mLog.isDebugEnabled())
			{
				mLog.debug("lBtnId: " + lBtnId);
			}
			StringBuffer lStrBuff = new StringBuffer();
			
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			// The live row is copied from the work row for the entity's request id: APPLICATIONID
			// goes to APPLICATION_ID, BUTTON_ACTION to ACTION, and the maker fields are kept. The
			// checker id is bound from the entity, and CHECKERDATE uses the database's sysdate
			// rather than getTransactionTime.
			lStrBuff.append("OW_BUTTON (BUTTON_ID, BUTTON_LABEL, ISENTITLED, APPLICATION_ID, ACTION, ACTION_TYPE, MAKERID, MAKERDATE, CHECKERID, CHECKERDATE)") ;
			
			lStrBuff.append("SELECT  ");
			lStrBuff.append(lBtnId);
			lStrBuff.append(",BUTTON_LABEL, ISENTITLED, APPLICATIONID, BUTTON_ACTION, ACTION_TYPE, MAKERID, MAKERDATE,?,sysdate ");	          
			lStrBuff.append(" FROM ") ;
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_BUTTON_WORK WHERE REQID=");
			lStrBuff.append(lButtonEntity.getReqID());
			
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, lButtonEntity.getCheckerID());
			if(mLog.isDebugEnabled())
			{
				mLog.debug("Query in insertRecord :"+lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();
			// The sequence value becomes the entity's button id only after the insert, so later
			// code sees the id of the new live row.
			lButtonEntity.setButtonId(lBtnId);
		}
		
		catch (SQLException e)
		{
			mLog.fatal( "Exception in insertRecord", e );
			OWFatalException owfe = new OWFatalException( "WF-10002" );
			owfe.initCause(e);
			throw owfe;
		}
		catch (Exception e)
		{
			mLog.fatal( "Exception in insertRecord", e );
			OWFatalException owfe = new OWFatalException( "WF-10001" );
			owfe.initCause(e);
			throw owfe;
		}
		 finally
		{
 		    DBResourceUtil.closeResource( lRst );
 		    DBResourceUtil.closeResource( stmt );
 		    stmt = null;
 		    lRst = null;
		}
		if(mLog.isDebugEnabled())
		{
		    mLog.debug("Leaving store insertRecord");
		}
		
	}
	
	/**
	 * Loads every OW_BUTTON row through pConn and stores one list per application in the OW_BUTTON
	 * cache region. Each list is keyed by the application id as an Integer, the key
	 * getDefaultButtons and getEntitledButtonsFromCache read. Within a list, rows follow ascending
	 * IsEntitled, so lower flags come first.
	 */
	public void buildButtonCache( Connection pConn) throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		ApplicationButton_PrimaryKey lPrimaryKey=null;
		ArrayList lButtonList=null;
		int lButtonId=0;
		int lApplicationId=0;
		int lPrevAppId=-1;
		int lCurrAppId=0;
		
        
		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
           
			lSqlQuery.append("SELECT Button_Id, Button_Label, IsEntitled, " 
							 + "Application_Id, Action, Action_Type FROM " );
            
			lSqlQuery.append( mWFSchema);
			lSqlQuery.append("OW_BUTTON ") ;
			lSqlQuery.append( "ORDER BY Application_Id,IsEntitled" ) ;
            
			if(mLog.isDebugEnabled())
			{
				mLog.debug("buildButtonCache SQL " + lSqlQuery.toString());
			}
			
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			
			lResultSet = lPreparedStatement.executeQuery();
			
			while (lResultSet.next())
			{
				// A new entity is created per row because each one is kept in a cached list;
				// reusing one object would leave every entry pointing at the last row read.
				Button_Entity lButtonEntity = new Button_Entity();
				lButtonId=lResultSet.getInt(1);
				lButtonEntity.setButtonId(lButtonId);
				lButtonEntity.setButtonLabel( lResultSet.getString(2));
				lButtonEntity.setIsEntitled( lResultSet.getInt(3));
				lCurrAppId=lResultSet.getInt(4);
				lButtonEntity.setApplicationId(lCurrAppId);
				lButtonEntity.setAction( lResultSet.getString(5));
				lButtonEntity.setActionType( lResultSet.getInt(6));
				
				if(mLog.isDebugEnabled())
				{
				    mLog.debug("lCurrAppId:"+lCurrAppId+" lPrevAppId:"+lPrevAppId);
				}
				
				// rows are ordered by application, so a new id closes the previous application's list
				if(lCurrAppId!=lPrevAppId)
				{
					// The starting value -1 means no list is open yet, so the first row opens a
					// list without caching anything. For rows of applications 3, 3, 5, the two
					// rows of 3 are cached when the first 5 arrives, and the list for 5 is cached
					// after the loop.
					if(lPrevAppId!=-1)
					{
						if(mLog.isDebugEnabled())
						{
						    mLog.debug(" lPrevAppId = " + lPrevAppId + " :: lButtonList:"+lButtonList);
						}
						putRowInCache(lButtonList,lPrevAppId);
					}
					lButtonList = new ArrayList();
				}
				lButtonList.add(lButtonEntity);
				lPrevAppId=lCurrAppId;
			}
			if(mLog.isDebugEnabled())
			{
			    mLog.debug(" lPrevAppId = " + lPrevAppId + " :: lButtonList:"+lButtonList);
			}
			// The last application's list is only stored here, after the loop. With no rows at all
			// this still runs, with a null list and key -1.
			putRowInCache(lButtonList,lPrevAppId);
		}
		catch (SQLException se)
		{
	        mLog.fatal( "SQLException Error in getButtons :", se );
	        throw new OWFatalException( "WF-10002" );
		}
		catch(Exception e)
		{
	        mLog.fatal( "Error in getButtons :", e );
	        throw new OWFatalException( "WF-10001" );
		}
		
	    finally
	    {
	        try
	        {
	            if ( lResultSet != null )
	            {
					lResultSet.close();
	            }
	        }
	        catch(Exception e)
	        {
	            mLog.fatal( "getButtons ERROR while closing the ResultSet", e );
	        }
	        
	        try
	        {
	            if ( lPreparedStatement != null )
	            {
					lPreparedStatement.close();
	            }
	        }
	        catch(Exception e)
	        {
	            mLog.fatal( "getButtons  ERROR while closing the Statement ", e );
	        }
		}
	} 
	
	/**
	 * Wraps one application's list in a CachedObject keyed by the application id and stores it in
	 * the OW_BUTTON region through CacheMap.putCache. A failure is only logged, so
	 * buildButtonCache carries on with the remaining applications without learning of it.
	 */
	private void putRowInCache (ArrayList pButtonList, int pAppId)
	{
		try
		{
			CachedObject pLocObj=new CachedObject(pButtonList, new Integer(pAppId), 0);
			
			CacheMap.putCache(pLocObj, "OW_BUTTON", true);
		}catch(Exception e)
		{
			mLog.fatal("Error in putRowInCache ",e);}
	}
	
	/**
	 * Same as the list version, but caches a single button under an ApplicationButton_PrimaryKey
	 * in the same OW_BUTTON region; exceptions are likewise logged and swallowed.
	 */
	private void putRowInCache (Button_Entity pData, ApplicationButton_PrimaryKey pKey)
	{
		try
		{
			CachedObject pLocObj=new CachedObject(pData, pKey, 0);
			
			CacheMap.putCache(pLocObj, "OW_BUTTON", true);
		}catch(Exception e)
		{mLog.fatal("Error in putRowInCache ",e);}
	}
	
	
	
	
	/**
	 * Refreshing is a full rebuild: every application that still has OW_BUTTON rows gets its list
	 * stored again from the current table contents.
	 */
	@Override
	public final void refreshCache(Connection pConn)throws OWFatalException
	{
		if(mLog.isDebugEnabled())
		{
		    mLog.debug("Entering refreshCache");
		}
		buildButtonCache(pConn);
		if(mLog.isDebugEnabled())
		{
		    mLog.debug("Leaving refreshCache");
		}
	}
	
	/**
	 * Builds the list shown to a user. Entitled buttons resolved from the rights caches come
	 * first, then the application's flag-0 buttons are appended, so entitled [7] and defaults [1,
	 * 2] give [7, 1, 2]. An OWFatalException from either step is logged by message and rethrown;
	 * anything else becomes WF-10001.
	 */
	public final ArrayList getButtons( int pApplicationId,int pQueueId, 
									   String pUserId, int pProcessId) 
	throws OWFatalException
	{
		ArrayList lButtonList = null;
		ArrayList lDefaultButtonList = null;
		
		if(mLog.isDebugEnabled())
		{
		    mLog.debug("Entering getButtons for user : pApplicationId:"+pApplicationId+
					" pQueueId:"+pQueueId+" pUserId:"+pUserId);
		}
	
		try
		{
		    lButtonList = getEntitledButtons( pApplicationId,pQueueId, pUserId, pProcessId);
		    lDefaultButtonList = getDefaultButtons( pApplicationId);
		    // addAll changes the list returned by getEntitledButtons. That list is built fresh on
		    // every call, so no cached list is altered.
		    lButtonList.addAll( lDefaultButtonList );
			if(mLog.isDebugEnabled())
			{
			    mLog.debug("Leaving getButtons lButtonList:"+lButtonList);
			}
			return lButtonList;
		}
		catch (OWFatalException se)
		{
			mLog.fatal( "OWFatalException Error in getButtons :"+se.getMessage() );
	        throw se;
	    }
		catch(Exception e )
		{
			mLog.fatal( "Error in getButtons :", e );
			throw new OWFatalException( "WF-10001" );
		}
	}
	
	/**
	 * Resolves which entitled buttons a user may see on a queue and process, using caches only.
	 * With a user rights row, its entitlement string is joined with the strings of every non-zero
	 * role in the user's group association; duplicates are removed and the ids are looked up in
	 * the application's cached button list. Without a rights row, only the groups are used, each
	 * through its own lookup.
	 */
	public final ArrayList getEntitledButtons(int pApplicationId,
							   int pQueueId, String pUserId, int pProcessId) throws OWFatalException
	{
		
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		ArrayList lButtonList = new ArrayList();
		String lEntitledButtons=null;
		UserQueueProcess_PrimaryKey lPrimaryKey=null;
		CacheTableAccessor lCacheAcc=null;
		Profile_Entity lProfileEntity=null;
		String lButtonStr ="";
		StringTokenizer lButtonTokenizer=null;
		boolean isButtonCachePresent = false;
		
		if(mLog.isDebugEnabled())
		{
		    mLog.debug("Entring getEntitledButtons");
		}
		
		ArrayList lUserGroupAsso=null;
		int lRole;
		StringBuffer lButtonStrBuffer = new StringBuffer();
		StringBuffer lGrpStrBuffer = new StringBuffer();
		String lGroupButtonStr="";
		String lUserButtonStr="";
		
		try
		{
		    
			// The user, queue and process key finds the user's own row in the ow_user_rights
			// cache; if it is absent, the groups-only branch further down runs.
			lPrimaryKey=new UserQueueProcess_PrimaryKey(pUserId,pQueueId,pProcessId);
			lCacheAcc=new CacheTableAccessor();
			lProfileEntity=(Profile_Entity)lCacheAcc.getRowFromCache(lPrimaryKey,"ow_user_rights");
			if(lProfileEntity!=null)
			{
			    // A null entitlement string is treated as empty, so the concatenation below never
			    // inserts the text null.
			    lUserButtonStr=(lProfileEntity.getEntitledActions()!=null)?lProfileEntity.getEntitledActions():"";
				if(mLog.isDebugEnabled())
				{
				    mLog.debug("Got User rights cache lUserButtonStr : "+lUserButtonStr);
				}
				//check whether user is present in user-group table or not
				lUserGroupAsso=(ArrayList)lCacheAcc.getRowFromCache(pUserId,"USER_GROUP_ASSO_CACHE");
				if(mLog.isDebugEnabled())
				{
				    mLog.debug("User found now checking for the group lUserGroupAsso : "+lUserGroupAsso);
				}
				if(null != lUserGroupAsso)
				{
					for(int i=0;i<lUserGroupAsso.size();i++)
					{	
						// Each association entry is an Object array whose first element is the
						// role id as an Integer. A role of 0 is skipped in this branch.
						Object[] lObject=(Object[])lUserGroupAsso.get(i);
						lRole = (Integer)lObject[0];
						if(mLog.isDebugEnabled())
						{
						    mLog.debug("Cache obtained for user group lRoleId : "+lRole);
						}
						if( lRole != 0 )
					    {
							UnitRoleQueueProcess_PrimaryKey lPrimaryKey1=
							    new UnitRoleQueueProcess_PrimaryKey(
															lRole,
															pQueueId,
															pProcessId);
							lProfileEntity=(Profile_Entity)lCacheAcc.getRowFromCache(lPrimaryKey1,"ow_profile");
							if(lProfileEntity!=null)
							{
								lGroupButtonStr=(lProfileEntity.getEntitledActions()!=null)?lProfileEntity.getEntitledActions():"";
								if(mLog.isDebugEnabled())
								{
								    mLog.debug("Cache obtained for group lGroupButtonStr : "+lGroupButtonStr);
								}
							}
							// lGroupButtonStr is not reset for each role, so a role with no
							// ow_profile row or a null string repeats the previous role's string.
							// The duplicate removal below folds those repeats away, leaving the
							// union unchanged.
							lGrpStrBuffer = lGrpStrBuffer.append(",").append(lGroupButtonStr);
						}	
					}
					// User string 3,5 with roles giving 5 and 8 builds 3,5,,5,8: the user part, a
					// comma, then a comma before each role string.
					lButtonStrBuffer  = lButtonStrBuffer.append(lUserButtonStr).append(",")
										    .append(lGrpStrBuffer.toString());
				}
				else
				{
					lButtonStrBuffer = lButtonStrBuffer.append(lUserButtonStr);
				}
				lButtonStr = lButtonStrBuffer.toString().trim();
				if(mLog.isDebugEnabled())
				{
				    mLog.debug("Original lButtonStr : "+lButtonStr);
				}
				
				// The split, HashSet and join keep one copy of each id but not their order. An
				// empty element from adjacent commas survives as an extra comma, which
				// StringTokenizer in getEntitledButtonsFromCache skips, so 3,5,,5,8 ends up as the
				// ids 3, 5 and 8 in some order.
				String[] array = lButtonStr.split(",");
				Set<String> hashSet = new HashSet<String>(Arrays.asList(array));
				lButtonStr = StringUtils.join(hashSet, ",");
				if(mLog.isDebugEnabled())
				{
				    mLog.debug("After removing duplicacy lButtonStr : "+lButtonStr);
				}

			      
				// Only the exact string 0 skips the lookup and leaves the empty list created
				// above. In a combined string such as 0,4, the token 0 is looked up like any other
				// id.
				if(lButtonStr!=null && !lButtonStr.equals("0"))
				{
	    			lButtonList=getEntitledButtonsFromCache(pApplicationId,lButtonStr);
				}
			}
			else
			{
			    // Without a user rights row, each role in the group association is tried in turn,
			    // and role 0 is not skipped here. Every role whose profile string is set and is
			    // not exactly 0 replaces lButtonList, so the result comes from the last such role.
			    // If no role qualifies, the empty list from the start is returned.
			    lUserGroupAsso=(ArrayList)lCacheAcc.getRowFromCache(pUserId,"USER_GROUP_ASSO_CACHE");
		    	if(mLog.isDebugEnabled())
		    	{
		    	    mLog.debug("User not found checking for the group lUserGroupAsso : "+lUserGroupAsso);
		    	}
		    	for(int i=0;lUserGroupAsso!=null && i<lUserGroupAsso.size();i++)
		    	{
		    		Object[] lObject=(Object[])lUserGroupAsso.get(i);
		    		int lRoleId = (Integer)lObject[0];
		    		if(mLog.isDebugEnabled())
		    		{
		    		    mLog.debug("Cache obtained for group lRoleId : "+lRoleId);
		    		}
		
		    		UnitRoleQueueProcess_PrimaryKey lPrimaryKey2=
		    			new UnitRoleQueueProcess_PrimaryKey(lRoleId,pQueueId,pProcessId);
		    		lProfileEntity=(Profile_Entity)lCacheAcc.getRowFromCache(lPrimaryKey2,"ow_profile");
		    		if(lProfileEntity!=null)
	    			{
		    			lButtonStr=lProfileEntity.getEntitledActions();
		    			if(mLog.isDebugEnabled())
		    			{
		    			    mLog.debug("Cache obtained for group : "+lButtonStr);
		    			}
		    			if(lButtonStr!=null && !lButtonStr.equals("0"))
		    			{
		    				lButtonList=getEntitledButtonsFromCache(pApplicationId,lButtonStr);
		    			}
	    			}
				}
			}
			if(mLog.isDebugEnabled())
			{
			    mLog.debug("Leaving getEntitledButtons lButtonList:"+lButtonList);
			}
			return lButtonList;
		}
		catch(Exception e )
		{
			// Any failure, including a non-numeric token reaching Integer.parseInt in
			// getEntitledButtonsFromCache, becomes WF-10001 without the cause.
			mLog.fatal( "Error in getButtons :", e );
			throw new OWFatalException( "WF-10001" );
		}
		finally
	    {
	        try
	        {
	            if ( lResultSet != null )
	            {
					lResultSet.close();
	            }
	        }
	        catch(Exception e)
	        {
	            mLog.fatal( "getButtons ERROR while closing the ResultSet", e );
	        }
	        
	        try
	        {
	            if ( lPreparedStatement != null )
	            {
					lPreparedStatement.close();
	            }
	        }
	        catch(Exception e)
	        {
	            mLog.fatal( "getButtons  ERROR while closing the Statement ", e );
	        }
		}
	}
	
	/**
	 * Returns the application's buttons with entitled flag 0, taken from the cached OW_BUTTON list
	 * when that list is present and non-empty. A missing or empty cache entry falls back to a
	 * query on mConn for the same rows, sorted by label. The result is not put into the cache, so
	 * each call for such an application queries again.
	 */
	public final ArrayList getDefaultButtons(int pApplicationId)
	throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		ArrayList lDefaultButtonList = null;
		ArrayList lButtonList = null;
		Button_Entity lButtonEntity = null;
		CacheTableAccessor lCacheAcc=null;
		int lSize=0;
		
		if(mLog.isDebugEnabled())
		{
		    mLog.debug("Entring getDefaultButtons");
		}
		try
		{
			lCacheAcc=new CacheTableAccessor();
			lButtonList=(ArrayList)lCacheAcc.getRowFromCache(
											new Integer(pApplicationId),"OW_BUTTON");
			// The result list is always new, so appending to it, as getButtons does, never changes
			// the cached list. The entities inside are the ones the cache lookup returned.
			lDefaultButtonList=new ArrayList();
			if(lButtonList!=null && lButtonList.size()>0)
			{
				lSize=lButtonList.size();
				if(mLog.isDebugEnabled())
				{
				    mLog.debug("lButtonList size()"+lSize);
				}
				for(int i=0;i<lSize;i++)
				{
				    if(mLog.isDebugEnabled())
				    {
				        mLog.debug("i:"+i);
				    }
					lButtonEntity=(Button_Entity)lButtonList.get(i);
					if(mLog.isDebugEnabled())
					{
					    mLog.debug("lButtonEntity:"+lButtonEntity);
					}
					// Cached entries keep the order buildButtonCache gave them, ascending by flag,
					// rather than the label order of the database fallback.
					if(lButtonEntity.getIsEntitled()==0)
					{
						lDefaultButtonList.add(lButtonEntity);
					}
				}
			}
			else
			{
			    if(mLog.isDebugEnabled())
			    {
			        mLog.debug("ButtonList null or size 0");
			    }
				StringBuffer lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT Button_Id, Button_Label, IsEntitled, " +
	    						 "Application_Id, Action, Action_Type FROM " );
				lSqlQuery.append( mWFSchema);
				lSqlQuery.append("OW_BUTTON");
				lSqlQuery.append(" WHERE Application_Id = ? AND IsEntitled = ?  ORDER BY Button_Label" ) ;
				
				
				if(mLog.isDebugEnabled())
				{
				    mLog.debug("getButtons If entitled buttons are NOT present: SQL " + lSqlQuery.toString());
				}
	            
				lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
				
				lPreparedStatement.setInt(1,pApplicationId);
				lPreparedStatement.setInt(2,0);
				
				lResultSet = lPreparedStatement.executeQuery();
				
				while (lResultSet.next()  )
				{
					lButtonEntity = new Button_Entity();
					lButtonEntity.setButtonId( lResultSet.getInt(1));
	                lButtonEntity.setButtonLabel( lResultSet.getString(2));
	                lButtonEntity.setIsEntitled( lResultSet.getInt(3));
	                lButtonEntity.setApplicationId( lResultSet.getInt(4));
	                lButtonEntity.setAction( lResultSet.getString(5));
	                lButtonEntity.setActionType( lResultSet.getInt(6));
					if(mLog.isDebugEnabled())
					{
					    mLog.debug("adding button " + lButtonEntity.toString());
					}
					lDefaultButtonList.add( lButtonEntity );
				}
			}
			if(mLog.isDebugEnabled())
			{
			    mLog.debug("Leaving getDefaultButtons lDefaultButtonList:"+lDefaultButtonList);
			}
			return lDefaultButtonList;
		}
		catch (SQLException se)
		{
	        mLog.fatal( "SQLException Error in getDefaultButtons :", se );
	        throw new OWFatalException( "WF-10002" );
		}
		catch(Exception e)
		{
	        mLog.fatal( "Error in getDefaultButtons :", e );
	        throw new OWFatalException( "WF-10001" );
		}
		
	    finally
	    {
	        try
	        {
	            if ( lResultSet != null )
	            {
	            	lResultSet.close();
	            }
	        }
	        catch(Exception e)
	        {
	            mLog.fatal( "getButtons ERROR while closing the ResultSet", e );
	        }
	        
	        try
	        {
	            if ( lPreparedStatement != null )
	            {
	            	lPreparedStatement.close();
	            }
	        }
	        catch(Exception e)
	        {
	            mLog.fatal( "getButtons  ERROR while closing the Statement ", e );
	        }
		}
	}
	
	/**
	 * Unlike the user-specific overload, this reads all flag-1 buttons for an application straight
	 * from OW_BUTTON on mConn, sorted by label, without consulting any cache or rights. Buttons
	 * with other non-zero flags are not returned here, although getEntitledButtonsFromCache
	 * accepts any non-zero flag.
	 */
	public final ArrayList getEntitledButtons(int pApplicationId)
	throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		ArrayList<Button_Entity> lDefaultButtonList = new ArrayList<Button_Entity>();
		Button_Entity lButtonEntity = null;
		
		if(mLog.isDebugEnabled())
		{
		    mLog.debug("Entring getEntitledButtons, pApplicationId:"+pApplicationId);
		}
		try
		{
		    if(mLog.isDebugEnabled())
		    {
		        mLog.debug("ButtonList null or size 0");
		    }
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT Button_Id, Button_Label, IsEntitled, " +
    						 "Application_Id, Action, Action_Type FROM " );
			lSqlQuery.append( mWFSchema);
			lSqlQuery.append("OW_BUTTON");
			lSqlQuery.append(" WHERE Application_Id = ? AND IsEntitled = ?  ORDER BY Button_Label" ) ;
			
			
			if(mLog.isDebugEnabled())
			{
			    mLog.debug("getButtons If entitled buttons are present: SQL " + lSqlQuery.toString());
			}
            
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			
			lPreparedStatement.setInt(1,pApplicationId);
			lPreparedStatement.setInt(2,1);
			
			lResultSet = lPreparedStatement.executeQuery();
			
			while (lResultSet.next()  )
			{
				lButtonEntity = new Button_Entity();
				lButtonEntity.setButtonId( lResultSet.getInt(1));
                lButtonEntity.setButtonLabel( lResultSet.getString(2));
                lButtonEntity.setIsEntitled( lResultSet.getInt(3));
                lButtonEntity.setApplicationId( lResultSet.getInt(4));
                lButtonEntity.setAction( lResultSet.getString(5));
                lButtonEntity.setActionType( lResultSet.getInt(6));
				if(mLog.isDebugEnabled())
				{
				    mLog.debug("adding button " + lButtonEntity.toString());
				}
				lDefaultButtonList.add( lButtonEntity );
			}
			if(mLog.isDebugEnabled())
			{
			    mLog.debug("Leaving getEntitledButtons lDefaultButtonList:"+lDefaultButtonList);
			}
			return lDefaultButtonList;
		}
		catch (SQLException se)
		{
	        mLog.fatal( "SQLException Error in getEntitledButtons :", se );
	        throw new OWFatalException( "WF-10002" );
		}
		catch(Exception e)
		{
	        mLog.fatal( "Error in getEntitledButtons :", e );
	        throw new OWFatalException( "WF-10001" );
		}
		
	    finally
	    {
	        try
	        {
	            if ( lResultSet != null )
	            {
	            	lResultSet.close();
	            }
	        }
	        catch(Exception e)
	        {
	            mLog.fatal( "getButtons ERROR while closing the ResultSet", e );
	        }
	        
	        try
	        {
	            if ( lPreparedStatement != null )
	            {
	            	lPreparedStatement.close();
	            }
	        }
	        catch(Exception e)
	        {
	            mLog.fatal( "getButtons  ERROR while closing the Statement ", e );
	        }
		}
	}
	
	/**
	 * Maps a comma-separated id string to Button_Entity objects from the application's cached
	 * OW_BUTTON list, keeping the order of the ids. Each id takes the first cached button with
	 * that id and keeps it only if its entitled flag is non-zero. Example: cached ids 5 (flag 0)
	 * and 7 (flag 1) with the string 7,5,9 yield [7]; 5 has flag 0 and 9 is not cached.
	 */
	private ArrayList getEntitledButtonsFromCache(int pApplicationId,
												  String pEntitledButtons)
	{
		ArrayList lButtonList=null;
		ArrayList lEntitledButtonList= new ArrayList();
		CacheTableAccessor lCacheAcc=null;
		StringTokenizer lButtonTokenizer=null;
		
		lCacheAcc=new CacheTableAccessor();
		
		if(mLog.isDebugEnabled())
		{
		    mLog.debug("Entring getEntitledButtonsFromCache pApplicationId:"+pApplicationId+
				"::pEntitledButtons:"+pEntitledButtons);
		}
		
		lButtonList=(ArrayList)lCacheAcc.getRowFromCache(
								new Integer(pApplicationId),"OW_BUTTON");
		int lButtonId=0;
		// A null string, the exact string 0, or no cached list for the application each return an
		// empty list. A cache miss is not refilled from the database here.
		if(pEntitledButtons!=null && !pEntitledButtons.equals("0") && lButtonList!=null)
		{
			lButtonTokenizer= new StringTokenizer(pEntitledButtons,",");
			lEntitledButtonList=new ArrayList();
			while(lButtonTokenizer.hasMoreTokens())
			{
				// Tokens are trimmed before parsing, so 3, 5 works, but a non-numeric token throws
				// NumberFormatException to the caller. Each id scans the list until a match, so
				// the work grows with the number of ids times the number of cached buttons.
				lButtonId=Integer.parseInt((lButtonTokenizer.nextToken()).trim());
				mLog.debug("lButtonId:--"+lButtonId);
				
				for(int i=0;i<lButtonList.size();i++)
				{
					Button_Entity lButtonEntity=(Button_Entity)lButtonList.get(i);
					if(lButtonEntity.getButtonId()==lButtonId)
					{
					    mLog.debug("lButtonEntity:--"+lButtonEntity);
						if(lButtonEntity.getIsEntitled()!=0)
						{
							lEntitledButtonList.add(lButtonEntity);
						}
						break;
					}
					
				}
			}
		}
		if(mLog.isDebugEnabled())
		{
		    mLog.debug("Leaving getEntitledButtonsFromCache lEntitledButtonList:"+lEntitledButtonList);
		}
		return lEntitledButtonList;
	}

	@Override
	public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		return null;
	}

	@Override
	public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		return null;
	}
	
	
	
}
