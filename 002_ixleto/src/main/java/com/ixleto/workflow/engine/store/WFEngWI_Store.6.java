package com.ixleto.workflow.engine.store;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.Attribute_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.TaskView_Entity;
import com.ixleto.workflow.primaryKey.TaskProcessItem_PrimaryKey;
import com.ixleto.workflow.store.ProductData;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class WFEngWI_Store extends WFEngBase_Store
{
    /**
     * One shared logger serves all instances. Debug messages are guarded by isDebugEnabled so
     * their strings are built only when debug is on.
     */
    public static WFLogger mLog  = WFLogger.getInstance(WFEngWI_Store.class.getName());

    // Table name is taken from the cache: the task view first, then the item type
    public String getDbAttributeNameFromCache()
    {

        if ( mLog.isDebugEnabled() )
        { mLog.debug( "Entering getDbAttributeNameFromCache  "); }
        String lDbAttributeName =null;

        CacheTableAccessor lCADbAttriName =new CacheTableAccessor();

        TaskView_Entity lEntity = new TaskView_Entity();
        TaskProcessItem_PrimaryKey lPrimary_key = null;
        try
        {

            if ( mLog.isDebugEnabled() )
            { mLog.debug( "getDbAttributeNameFromCache : mItemTypeId = "+mItemTypeId +" :: mTaskId = "+mTaskId); }
            lPrimary_key = new TaskProcessItem_PrimaryKey( mTaskId, mProcessId, mItemTypeId);
//getting objets from the cache
            Object lobj = lCADbAttriName.getRowFromCache(lPrimary_key,"taskitem_taskview");
            if ( lobj != null)
            {
                lEntity =(TaskView_Entity )lobj;
                lDbAttributeName= lEntity.getDBstageviewname();
                if ( mLog.isDebugEnabled() )
                mLog.debug( "lDbAttributeName : Stage = "+lDbAttributeName);
            }
            else
            {
                Product_Entity lProductEntity = null ;
                // This is used only when there is no task-view entry for the task, process and
                // item type. It falls back to the table name stored for the item type.
                lProductEntity = ( Product_Entity )lCADbAttriName.getRowFromCacheWithDelay( new Integer(mItemTypeId), "ow_itemtype");
                if ( mLog.isDebugEnabled() )
                { mLog.debug( "getDbAttributeNameFromCache : lProdEntity = "+lProductEntity); }
                if ( lProductEntity!=null)
                {
                    lDbAttributeName = lProductEntity.getDbAttriName();
                    if ( mLog.isDebugEnabled() )
                    mLog.debug( "lDbAttributeName : Prod = "+lDbAttributeName);
                }
            }
        } //end of try
        catch ( Exception exception )
        {
            // Any failure is logged and turned into null, so callers must handle a null table
            // name.
            mLog.fatal( "getDbAttributeNameFromCache: Error ", exception );
            lDbAttributeName = null ;
        } // end of catch

        return lDbAttributeName ;
    } //end of getDbAttributeNameFromCache



    /*
     *This method reads the static attribute details of the work item from the given attribute table
     */
    public void getAttributeDetails( String pDBAttributeName )
    {

        if ( mLog.isDebugEnabled() ){ mLog.debug( "Entering the getAttributeDetails  "); }

        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        String lDbAttributeName = null;
        String lStatus = null;
        String lAttributeName = null;
        String lQuery = "select ";
        String lDataType = null;
        String lStrValue = null;
        int lFieldType     = 0 ;
        int lCtr = 0;
        String lAttriValue = "";
        Attribute_Entity lAttributeEntity = null;
        ArrayList lALDataType = new ArrayList();
        ResultSetMetaData lMDResult = null;
        int lColumnCount = 0;


        try
        {
            StringBuffer lSqlQuery  = new StringBuffer();

            // This query selects only the field type and attribute name. The attribute names
            // become the select list of the second query, which reads the values.
            lSqlQuery.append( "SELECT FIELDTYPE,ATTRIBUTENAME FROM " + mWFSchema + "OW_ATTRIBUTE" );
            lSqlQuery.append( " WHERE ItemTypeId = ? And OBJECTTYPE = 'F'" ) ;
            lSqlQuery.append(" AND b.Taskid is null");

            if ( mLog.isDebugEnabled() )
            { mLog.debug( "lSqlQuery "+lSqlQuery.toString()); }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt( 1, mItemTypeId );

            lResultSet = lPreparedStatement.executeQuery();


            while( lResultSet.next() )
            {
                lFieldType = lResultSet.getInt( 1 );
                lAttributeName = lResultSet.getString( 2 );

                // convert the date attribute to required format
                if(lFieldType == 3)
                {
                    // Date attributes (field type 3) are read as text in yyyyMMdd form. The column
                    // is aliased back to its own name so that getColumnName still returns the
                    // attribute name used as the map key.
                    lAttributeName = "TO_CHAR("+lAttributeName+",'"+"yyyyMMdd"+"') "+lAttributeName;
                }
                else if(lFieldType ==  6)
                {
                    // Field type 6 also keeps the time of day, e.g. "20240105 14:30:00". It is
                    // aliased to its own name like type 3.
                    lAttributeName = "TO_CHAR("+lAttributeName+",'"+"yyyymmdd hh24:mi:ss"+"') "+lAttributeName;
                }
                lQuery = lQuery + lAttributeName + ",";
                lALDataType.add( Integer.toString( lFieldType ) );
            }

            // Drops the trailing comma left by the loop, e.g. "select A,B," becomes "select A,B".
            // If the first query returns no rows, this cuts the "t" from "select " and the
            // statement is built from "selec".
            lQuery = lQuery.substring( 0, lQuery.length() -1 );
            lQuery = lQuery + " from " + this.getSchemaName() + pDBAttributeName + " WHERE WORKITEMID = ?";

            if ( mLog.isDebugEnabled() )
            { mLog.debug( "AttributeDetails HasMap Size :"+ mHMAttributeDetails ); }
            if ( mLog.isDebugEnabled() )
            { mLog.debug( "AttributeDetails lQuery is  :"+ lQuery ); }


            // The first statement and result set are closed before the variables are reused, so
            // they are not left open once the second query is prepared.
            lPreparedStatement.close();
            lPreparedStatement = null;
            lResultSet.close();
            lResultSet = null;
            lPreparedStatement = getConnection().prepareStatement( lQuery );
            lPreparedStatement.setString( 1, mWorkItemId.toString() );
            lResultSet = lPreparedStatement.executeQuery();

            lMDResult = lResultSet.getMetaData();
            lColumnCount = lMDResult.getColumnCount();

            // Only the first row for the work item is read. If no row exists, nothing is added to
            // mHMAttributeDetails.
            if ( lResultSet.next() )
            {
                for( lCtr = 0 ; lCtr < lColumnCount ; lCtr++ )
                {
                    lAttributeEntity = new Attribute_Entity();

                    // The list of field types is read by column position, so column N of this
                    // result has to match row N of the first query. The two stay in step only
                    // because both lists are built in the same order by the same loop.
                    lFieldType = Integer.parseInt( (String) lALDataType.get( lCtr ) );
                    // Field type 2 is read with getInt. A NULL column therefore becomes "0"
                    // instead of null.
                    if ( lFieldType == 2 )
                    {
                        lAttriValue = new Integer( lResultSet.getInt( lCtr+1 ) ).toString();
                    }
                    else
                    {
                        // Every other type is read as a string. A NULL column gives a null value
                        // here.
                        lAttriValue = lResultSet.getString( lCtr+1 );
                    }
                    lAttributeName = lMDResult.getColumnName( lCtr+1 );
                    if ( mLog.isDebugEnabled() )
                    { mLog.debug( "Attribute_store :AttributeName = " + lAttributeName ); }

                    lAttributeEntity.setFieldType( lFieldType );
                    lAttributeEntity.setAttributeName( lAttributeName );
                    lAttributeEntity.setAttributeValue( lAttriValue );

                    // Entries put here replace any earlier entry with the same column name.
                    mHMAttributeDetails.put( lAttributeName, lAttributeEntity );
                }
            }

        }
        catch(SQLException sqlerror)
        {
            mLog.fatal("getAttributeDetails: ORACLE error ", sqlerror);
        }
        catch(Exception general)
        {
            mLog.fatal("getAttributeDetails:",general);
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
            catch ( Exception e )
            {
                mLog.fatal("getAttributeDetails ERROR while closing the ResultSet",e);
            }
            try
            {
                if ( lPreparedStatement != null )
                {
                    lPreparedStatement.close();
                }
            }
            catch ( Exception e )
            {
                mLog.fatal("getAttributeDetails ERROR while closing the Statement ", e );
            }
        }

        if ( mLog.isDebugEnabled() )
        { mLog.debug( "leaving getAttributeDetails mHMAttributeDetails ="+mHMAttributeDetails); }
    }

    // Attributes details is taken from cache for all types of stages and products.
    public void getAttributeDetailsFromCache( String pDBAttributeName )
    {

        if ( mLog.isDebugEnabled() ){ mLog.debug( "Entering getAttributeDetailsFromCache  "); }

        try
        {
            ProductData productData = new ProductData();
            productData.setSchemaName(getSchemaName());
            productData.setConnection(getConnection());
            HashMap lAttributes = (HashMap) productData.getProductData(mWorkItemId,mItemTypeId,mTaskId,mProcessId);
            if ( mLog.isDebugEnabled() ){ mLog.debug( "lAttributes =   "+lAttributes + " mHMAttributeDetails = "+ mHMAttributeDetails); }
            // When there is no product data and no map yet, an empty map is created. This way
            // callers get an empty map rather than null.
            if ((lAttributes == null || lAttributes.size() == 0) && mHMAttributeDetails==null)
            {
                if ( mLog.isDebugEnabled() ){ mLog.debug( "getAttributeDetailsFrom Cache() data is null"); }
                mHMAttributeDetails = new HashMap();
            }
            // This makes sure the map exists before the merge below, even when lAttributes has
            // data.
            if ( mHMAttributeDetails == null )
            {
                mHMAttributeDetails = new HashMap();
            }
            if ( lAttributes != null )
            {
            String attributeName = null;
            Attribute_Entity attrrbuteEntity = null;
            Iterator keys = lAttributes.keySet().iterator();
                    while (keys.hasNext())
                    {
                         attributeName = (String) keys.next();
                         attrrbuteEntity = (Attribute_Entity) lAttributes.get(attributeName);
                            // Entries already in mHMAttributeDetails are kept; only names not yet
                            // present are added from the product data. When both methods fill the
                            // map, whichever one runs first wins for a shared name.
                            if (mHMAttributeDetails !=null && !mHMAttributeDetails.containsKey(attributeName))
                            {
                                mHMAttributeDetails.put(attributeName, attrrbuteEntity);
                            }
                    }

            }
        }
        catch (OWFatalException e )
        {
            // Only the message of the exception is logged here, not the stack trace. Like any
            // other failure, it leaves the map as far as it was filled.
            mLog.fatal("OwFatal Exception getAttributeDetailsFromCache: "+e.getMessage());
        }
        catch(Exception general)
        {
            mLog.fatal("getAttributeDetailsFromCache: ",general);
        }
        if ( mLog.isDebugEnabled() )
        { mLog.debug( "leaving getAttributeDetailsFromCache mHMAttributeDetails ="+mHMAttributeDetails); }
    }

    /*
     *This method returns the open event of the current work item, or an empty string
     */
    public String getEventAllowed( String pEvent )
    {
        if ( mLog.isDebugEnabled() ){ mLog.debug( "Entering getEventAllowed  for workitemid ::"+mWorkItemId.toString() +" TaskID ::"+mTaskId+" ItemTypeID ::"+mItemTypeId); }

        String lEvent = "";
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;

        try
        {
            StringBuffer lSqlQuery   = new StringBuffer();

            lSqlQuery.append( "select EVENT from " + this.getSchemaName() + "OW_WORKITEM_EVENT" );
            lSqlQuery.append( " where WORKITEMID = ? and ISOPEN = 1" );
            if ( mLog.isDebugEnabled() )
            { mLog.debug( "SQL Query : " + lSqlQuery.toString() ); }

            lPreparedStatement = getConnection().prepareStatement( lSqlQuery.toString() );
            lPreparedStatement.setString( 1, mWorkItemId.toString() );

            lResultSet = lPreparedStatement.executeQuery();
            // Only the first open event is returned. When there is none, the result stays "".
            if ( lResultSet.next() )
            {
                lEvent = lResultSet.getString( 1 );
            }

            if ( mLog.isDebugEnabled() )
            { mLog.debug( "getEventAllowed PreparedStatement Event = " + lEvent); }
        }
        catch(SQLException SqlError)
        {
            mLog.fatal("getEventAllowed: ORACLE Error ", SqlError);
            // A failure also returns "", so callers cannot tell an error apart from having no open
            // event.
            lEvent = "" ;
        }
        catch(Exception general)
        {
            mLog.fatal("getEventAllowed ", general);
            lEvent = "" ;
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
            catch ( Exception e )
            {
                mLog.fatal("getEventAllowed ERROR while closing the ResultSet",e);
            }
            try
            {
                if ( lPreparedStatement != null )
                {
                    lPreparedStatement.close();
                }
            }
            catch ( Exception e )
            {
                mLog.fatal("getEventAllowed ERROR while closing the Statement ", e );
            }
        }

        if ( mLog.isDebugEnabled() )
        { mLog.debug( "leaving getEventAllowed lEvent ="+lEvent); }

        return lEvent;
    }

    /*------------------------------------------------------------
        This function returns the number of audit rows of the
        current work item whose InitialTaskId is pInstanceId

        Return Value
        >= 0           : Number of rows found
        -1             : General Problem
        -2             : SQL Exception.
    /* ------------------------------------------------------------ */
    public int isInstancePresent( int pInstanceId )
    {

        if ( mLog.isDebugEnabled() ){ mLog.debug( "Entering isInstancePresent for workitemid ::"+mWorkItemId.toString() +" TaskID ::"+mTaskId+" ItemTypeID ::"+mItemTypeId); }
        if ( mLog.isDebugEnabled() )
                { mLog.debug( "getEventAllowed : pInstanceId="+pInstanceId); }

        int lCount = 0;
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;

        try
        {
            StringBuffer lSqlQuery   = new StringBuffer();

            lSqlQuery.append( "select count(InitialTaskId) from " + this.getSchemaName() + "OW_AUDIT_TABLE" );
            lSqlQuery.append( " where WORKITEMID = ? and InitialTaskId = ?" );
            if ( mLog.isDebugEnabled() )
            { mLog.debug( "SQL Query : " + lSqlQuery.toString() ); }

            lPreparedStatement = getConnection().prepareStatement( lSqlQuery.toString() );
            lPreparedStatement.setString( 1, mWorkItemId.toString() );
            lPreparedStatement.setInt( 2 , pInstanceId);

            lResultSet = lPreparedStatement.executeQuery();
            if ( lResultSet.next() )
            {
                // count() always returns one row, so lCount is the number of matches and 0 means
                // none.
                lCount = lResultSet.getInt( 1 );
            }

            if ( mLog.isDebugEnabled() )
            { mLog.debug( "isInstancePresent PreparedStatement Event = " + lCount); }
        }
        catch(SQLException SqlError)
        {
            mLog.fatal("isInstancePresent: ORACLE error ", SqlError);
            // Negative values report failure: -2 for a database error and -1 for any other error,
            // as listed in the header.
            lCount = -2 ;
        }
        catch(Exception general)
        {
            mLog.fatal("isInstancePresent ", general);
            lCount = -1 ;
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
            catch ( Exception e )
            {
                mLog.fatal("isInstancePresent ERROR while closing the ResultSet",e);
            }
            try
            {
                if ( lPreparedStatement != null )
                {
                    lPreparedStatement.close();
                }
            }
            catch ( Exception e )
            {
                mLog.fatal("isInstancePresent ERROR while closing the Statement ", e );
            }
        }

        if ( mLog.isDebugEnabled() )
        { mLog.debug( "leaving isInstancePresent lCount ="+lCount); }

        return lCount;
    }



    /*
    * This method returns the system Date and Time to which to Attributes have to be inserted
    * @return
    */
    public String getSystemDateTime()
    {
        if ( mLog.isDebugEnabled() ){ mLog.debug( "Entering getSystemDateTime  "); }
        String lDate       = "";
        Timestamp lTs      = null ;

        try
        {
            SimpleDateFormat lSdateformat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
            lDate = lSdateformat.format(mUserDate) ;
            // Takes everything after "yyyyMMdd " (8 digits plus a space), e.g. "20240105 14:30:00"
            // gives "14:30:00".
            String lSysTime = lDate.substring(9,lDate.length());
            // mSysDate keeps the full date and time string, not just the date part.
            mSysDate = lDate;
            mSysTime = lSysTime;
            if ( mLog.isDebugEnabled() )
            { mLog.debug( "getSystemDateTime mSysDate = "+lDate +"mSysTime "+lSysTime); }

        }
        catch ( Exception general )
        {
            // On failure the error is logged, mSysDate and mSysTime are left unchanged, and "" is
            // returned.
            mLog.fatal("getSystemDateTime ", general );
        }

        return lDate;
    }
}
