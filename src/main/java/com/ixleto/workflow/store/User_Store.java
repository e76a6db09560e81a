/*
 * Reads and writes user data in maker-checker form: a change is saved as a row in
 * OW_USER_ATTRIBUTE_WORK whose STATUS moves through draft, unauth and rework, and insertRecord,
 * updateRecord or deleteRecord carry a request into the live tables. List methods return detached
 * WFCachedRowSet copies; view methods fill the caller's WFUser_Entity in place with a chain of
 * queries. Backup users travel as one string of rows split by ROWSEPARATOR, each row being user,
 * start date and end date split by COLSEPARATOR. Methods without a Connection argument use the
 * inherited mConn, which getUserInfoFromDB overwrites, and getCalendar reads the mUserInfo that
 * getBusinessDateLevelForUserFromCache sets just before.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFUser_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFCalendarUtility;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import com.ixleto.workflow.tools.SqlUtils;
import java.util.StringTokenizer;
import java.sql.Date;
import java.util.Vector;
import com.ixleto.workflow.calendar.CalendarFactory;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;
import com.ixleto.workflow.cache.CacheTableAccessor;
import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.List;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.Entity_Entity;
import com.ixleto.workflow.entity.WFGroup_Entity;
import com.ixleto.workflow.tools.WFDataTypeUtility;

/**
 * Database lookups for user authorized, unauthorized, draft and view data.
 * Database checks and writes for user records. For user requests, approved changes are copied
 * from OW_USER_ATTRIBUTE_WORK into the user, backup user, role and LIC preference tables.
 * Also location lookups (getLocation, getAllLocations, getLocationDetailtoUser) and the time
 * helpers getTimeDiff and stringToMinutes.
 */
public class User_Store extends Base_Store implements IStore
{
	/**
	 * One logger is shared by all instances; most debug messages below are built only when
	 * isDebugEnabled returns true, so their string concatenation costs nothing when debug logging
	 * is off.
	 */
	private static WFLogger mLog = WFLogger.getInstance(
			User_Store.class.getName());
    private String mAsyncMethod = PropertiesReader.getProperty("AsyncMethod");
    /*
    * Description: Represents Column Separator
    */
    private String userColSeparator
		= PropertiesReader.getProperty("COLSEPARATOR");
    /*
    * Description: Represents Row Separator
    */
    private String userRowSeparator
		= PropertiesReader.getProperty("ROWSEPARATOR");
    
	/**
	 * Set by getBusinessDateLevelForUserFromCache to the user's info map and read by getCalendar
	 * right after that call; it is null until the first successful call and keeps the last user's
	 * map afterwards, so concurrent getCalendar calls on one instance would share it.
	 */
	private HashMap mUserInfo=null;
	
    /**
     * Lists authorized users: selects the entity's display and primary columns from
     * OW_USER_ATTRIBUTE, adds the caller's where and order text, and copies the result into a
     * WFCachedRowSet. Both text arguments go into the SQL verbatim and nothing is bound, so they
     * must be complete SQL fragments without placeholders.
     */
    @Override
    public WFCachedRowSet getAuthList(Connection pConn, IEntity pEntity,
        String pWhereClause, String pOrderByDetails) throws OWException,
        OWFatalException
    {
        if (mLog.isDebugEnabled())
			mLog.debug("inside getAuthList, pWhereClause: " + pWhereClause
	              + " , pOrderByDetails: " + pOrderByDetails);
        // The cast sits outside the try, so an entity of another type fails with
        // ClassCastException instead of the OWFatalException codes used below.
        WFUser_Entity lUserEntity = (WFUser_Entity)pEntity;
        String[] lPrimaryFields = lUserEntity.getPrimaryFields();
        String[] lDisplayFields = lUserEntity.getDisplayFields();

        // The column list comes from the inherited getSelectFields, fed with the display fields
        // and the primary fields of the authorized-table view.
        String lSelectFields = this.getSelectFields(lDisplayFields,
            lPrimaryFields);
        if (mLog.isDebugEnabled())
			mLog.debug("getAuthList lSelectFields:" + lSelectFields);

        // A missing or empty order falls back to the first display column ascending; for display
        // fields {USERNAME, EMAIL} the query ends with ORDER BY USERNAME asc. An empty display
        // array would make this index fail before the try is reached.
        if (pOrderByDetails == null || pOrderByDetails.length() == 0)
        {
            pOrderByDetails = lDisplayFields[0] + " " + "asc";
            if (mLog.isDebugEnabled())
							mLog.debug("pOrderByDetails = " + pOrderByDetails);
        }

        ResultSet lRst = null;
        Statement stmt = null;
        PreparedStatement pStatement = null;
        StringBuffer lSqlQuery = new StringBuffer();

        WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

        lSqlQuery.append("Select ");
        lSqlQuery.append(lSelectFields);
        lSqlQuery.append(" from ");
        lSqlQuery.append("OW_USER_ATTRIBUTE ");
        // The where text is appended after a plain where keyword, so it must not start with WHERE
        // itself; an empty string adds nothing and every row is listed.
        if (pWhereClause != null && pWhereClause.length() > 0)
        {
            lSqlQuery.append(" where ");
            lSqlQuery.append(pWhereClause);
        }
        if (pOrderByDetails != null && pOrderByDetails.length() > 0)
            lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);

				if (mLog.isDebugEnabled())
					mLog.debug("getAuthList Query:" + lSqlQuery.toString());

        try
        {
            // The statement has no placeholders; every value is already inside the SQL text built
            // above.
            pStatement = pConn.prepareStatement(lSqlQuery.toString());
            lRst = pStatement.executeQuery();
            // populate copies every row into memory, which is what lets the finally block close
            // the ResultSet and statement while the caller still reads the returned set.
            lCachedRowSet.populate(lRst);
        }
        catch (SQLException sqle)
        {
            // SQL errors become OWFatalException WF-10002 and every other failure WF-10001, each
            // logged at fatal level and carrying the original exception as its cause.
            mLog.fatal(
				"Exception in Fetching data from database", sqle);
			OWFatalException owfe = new OWFatalException(
				"WF-10002");
			owfe.initCause(sqle);
			throw owfe;
        }
		catch (Exception e)
		{
			mLog.fatal(
				"Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException(
				"WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
        finally
        {
            // A failure while closing is logged and swallowed, so it never hides the returned row
            // set or an exception already leaving the try.
            try
            {
                if (stmt != null)
                    stmt.close();
                if (lRst != null)
                    lRst.close();
                if (pStatement != null)
                    pStatement.close();

            }
            catch (Exception e)
            {
            	mLog.fatal(
            		"Exception in Finally", e);
            }
        }
        return(lCachedRowSet);
    }

    /**
     * Lists pending user requests for either role. As checker (pCheckerFlag true) it shows unauth
     * requests made by someone other than pUserName; as maker it shows pUserName's own requests
     * that are unauth or sent back for rework.
     */
    @Override
    public WFCachedRowSet getUnAuthList(Connection pConn, IEntity pEntity,
        String pWhereClause, String pOrderByDetails, boolean pCheckerFlag,
        String pUserName) throws OWException, OWFatalException
    {
				if (mLog.isDebugEnabled())
					mLog.debug("Inside getUnAuthList, pWhereClause : "
						+ pWhereClause + " , pOrderByDetails: " + pOrderByDetails);
        WFUser_Entity lUserEntity = (WFUser_Entity)pEntity;
        // The Req field lists are used here because the query reads the work table rather than
        // OW_USER_ATTRIBUTE.
        String[] lPrimaryFields = pEntity.getPrimaryFieldsReq();
        String[] lDisplayFields = pEntity.getDisplayFieldsReq();

        String lSelectFields = this.getSelectFields(lDisplayFields,
            lPrimaryFields);
				if (mLog.isDebugEnabled())
					mLog.debug("Inside getUnAuthList lSelectFields:" + lSelectFields);

        // Same default as getAuthList: with no order given, rows sort by the first request display
        // column ascending.
        if (pOrderByDetails == null || pOrderByDetails.length() == 0)
        {
            pOrderByDetails = lDisplayFields[0] + " " + "asc";
            if (mLog.isDebugEnabled())
							mLog.debug("pOrderByDetails = " + pOrderByDetails);
        }

        ResultSet lRst = null;
        Statement stmt = null;
        PreparedStatement pStatement = null;
        StringBuffer lSqlQuery = new StringBuffer();
        WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

        lSqlQuery.append("Select ");
        lSqlQuery.append(lSelectFields);
        lSqlQuery.append(" from ");
        // Pending requests are read only from the work table; nothing here looks at the authorized
        // user table.
        lSqlQuery.append("OW_USER_ATTRIBUTE_WORK");
        lSqlQuery.append(" WHERE ");
        // The status test is wrapped in parentheses so the maker's OR stays grouped; without them
        // STATUS = ? OR STATUS = ? AND MAKERID = ? would return every unauth row whatever its
        // maker, because AND binds tighter than OR.
        lSqlQuery.append("( STATUS = ?");
        if (!pCheckerFlag)
        {
          lSqlQuery.append(" OR STATUS = ?");
        }
        lSqlQuery.append(" ) ");
        // The caller's where text lands between the status group and the MAKERID test; any
        // placeholder inside it would shift the bind positions set below, so it has to be literal
        // SQL.
        if (pWhereClause != null && pWhereClause.length() > 0)
        {
          lSqlQuery.append(" AND ");
          lSqlQuery.append(pWhereClause);

        }
        // MAKERID != user means a checker's list never contains requests they made themselves,
        // while a maker's list contains only their own.
        if(pCheckerFlag)
        {
          lSqlQuery.append(" AND MAKERID != ?");
        }
        else
        {
          lSqlQuery.append(" AND MAKERID = ?");
        }
        if (pOrderByDetails != null && pOrderByDetails.length() > 0)
        {
            lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
        }
				if (mLog.isDebugEnabled())
					mLog.debug("getUnAuthList Query:" + lSqlQuery.toString());
        try
        {
          pStatement = pConn.prepareStatement(lSqlQuery.toString());
          // Placeholders are numbered in text order: unauth is always position 1; a maker then
          // binds rework at 2 and the user at 3, a checker binds the user at 2. Example: maker u1
          // runs (STATUS='unauth' OR STATUS='rework') AND MAKERID='u1'.
          pStatement.setString(1, "unauth");
          if(!pCheckerFlag)
          {
            pStatement.setString(2, "rework");
            pStatement.setString(3, pUserName);
          }
					else
          {
            pStatement.setString(2, pUserName);
          }
          lRst = pStatement.executeQuery();
          lCachedRowSet.populate(lRst);
       }
       catch (SQLException sqle)
       {
           mLog.fatal(
				"Exception in Fetching data from database", sqle);
			OWFatalException owfe = new OWFatalException(
				"WF-10002");
			owfe.initCause(sqle);
			throw owfe;
       }
	   catch (Exception e)
	   {
       	mLog.fatal(
				"Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException(
				"WF-10001");
			owfe.initCause(e);
			throw owfe;
	   }
       finally
       {
           try
           {
            if (stmt != null)
              stmt.close();
            if (lRst != null)
              lRst.close();
            if(pStatement != null)
              pStatement.close();
           }
           catch (Exception e)
           {
        	   mLog.fatal(
            		"Exception in finally", e);
           }
       }
       return(lCachedRowSet);
  }

    /**
     * Lists the caller's saved drafts: work-table rows with STATUS draft whose MAKERID equals the
     * maker id carried on the entity, not a separate user argument, sorted as the other list
     * methods are.
     */
    @Override
    public WFCachedRowSet getDraftList(Connection pConn, IEntity pEntity,
        String pWhereClause, String pOrderByDetails) throws OWException,
        OWFatalException
    {
				if (mLog.isDebugEnabled())
					mLog.debug("Inside getDraftList, pWhereClause: " + pWhereClause
						 + " , pOrderByDetails: " + pOrderByDetails);
        WFUser_Entity lUserEntity = (WFUser_Entity)pEntity;
        String[] lPrimaryFields = pEntity.getPrimaryFieldsReq();
        String[] lDisplayFields = pEntity.getDisplayFieldsReq();
        String lSelectFields = this.getSelectFields(lDisplayFields, lPrimaryFields);
				// The maker id filter comes from the entity, so the caller must set it before
				// asking for drafts; it is bound at placeholder 2.
				String lMakerID = lUserEntity.getMakerID();
				if (mLog.isDebugEnabled())
				{
					mLog.debug("Inside User store getDraftList lSelectFields:" + lSelectFields);
				}
        if (pOrderByDetails == null || pOrderByDetails.length() == 0)
        {
            pOrderByDetails = lDisplayFields[0] + " " + "asc";
            if (mLog.isDebugEnabled())
							mLog.debug("pOrderByDetails = " + pOrderByDetails);
        }

        ResultSet lRst = null;
        Statement stmt = null;
        PreparedStatement pStatement = null;
        StringBuffer lSqlQuery = new StringBuffer();
        WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

        lSqlQuery.append("SELECT ");
        lSqlQuery.append(lSelectFields);
        lSqlQuery.append(" FROM ");
        lSqlQuery.append("OW_USER_ATTRIBUTE_WORK");
        lSqlQuery.append(" WHERE ");
        // Both fixed conditions are bound placeholders at positions 1 and 2, so pWhereClause,
        // appended after them, must carry no placeholders of its own.
        lSqlQuery.append("STATUS =?");
        lSqlQuery.append(" AND MAKERID=?");
        if (pWhereClause != null && pWhereClause.length() > 0)
        {
          lSqlQuery.append(" AND ");
          lSqlQuery.append(pWhereClause);
      	}
        if (pOrderByDetails != null && pOrderByDetails.length() > 0)
        {
              lSqlQuery.append (" ORDER BY ").append(pOrderByDetails);
        }
				mLog.debug("Inside User store getDraftList Query:"
					+ lSqlQuery.toString());
      	try
      	{
          	pStatement = pConn.prepareStatement(lSqlQuery.toString());
            // The bound status text is the same draft literal that isDraftExist and isRequestExist
            // test, so the three stay consistent only while they use the same spelling.
            pStatement.setString(1, "draft");
						pStatement.setString(2,lMakerID);
            lRst = pStatement.executeQuery();
            lCachedRowSet.populate(lRst);
      	}
      	catch (SQLException sqle)
        {
          	mLog.fatal(
				"Exception in Fetching data from database", sqle);
				OWFatalException owfe = new OWFatalException(
					"WF-10002");
				owfe.initCause(sqle);
				throw owfe;
        }
	    catch (Exception e)
        {
		  	mLog.fatal(
				"Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException(
				"WF-10001");
			owfe.initCause(e);
			throw owfe;
        }
      	finally
      	{
            try
            {
                if (stmt != null)
              	stmt.close();
              if (lRst != null)
                lRst.close();
              if(pStatement != null)
                pStatement.close();
            }
            catch (Exception e)
            {
            	mLog.fatal(
            		"Exception in finally", e);
            }
      	}
      	return(lCachedRowSet);
    }

    /**
     * Loads the authorized view of one user into the given entity: the OW_USER_ATTRIBUTE row
     * first, then the LIC location, roles, backup users and finally the entity, country, location
     * and branch names. Later steps read codes the first query stored on the entity, so the order
     * of the steps matters.
     */
    @Override
    public IEntity getAuthViewData(Connection pConn, IEntity pEntity)
        throws OWException, OWFatalException
    {
			if (mLog.isDebugEnabled())
				mLog.debug("Inside User store getAuthViewData");

    WFUser_Entity lUserEntity = (WFUser_Entity)pEntity;
    // Only the user id is taken from the incoming entity; every other field it returns comes from
    // the queries below.
    String lUserId = lUserEntity.getUserId();
     String lBackUser = "";
    String lBackUserList = "";
	String lStDate = "";
	String lEnDate = "";

    // Holds the full backup string, rows joined by userRowSeparator and fields by
    // userColSeparator, in the same shape that the request methods later split apart.
    String lBkDetails="";

    String lGroupId = "";
    String lGroupData = "";

    ResultSet lRst = null;
	StringBuffer strQuery= new StringBuffer();
	PreparedStatement lEPrepareStatement=null;
	ResultSet lERst=null;
    PreparedStatement pStatement = null;

        try
        {
			// Fetches contact details and the four organisation codes; the codes are later used as
			// keys for the name lookups.
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append(
				"USERID, EMAIL, FAX, CONTACTNO, MOBILE, LOCATION_CODE,ENTITY_CODE,COUNTRY_CODE,BRANCH_CODE ,USERNAME ");
			lSqlQuery.append("FROM ").append("OW_USER_ATTRIBUTE ");
			lSqlQuery.append("WHERE ");
			lSqlQuery.append("USERID = ?");

			 if (mLog.isDebugEnabled())
               mLog.debug(
               	"getAuthViewData OW_USER_ATTRIBUTE Query:"
        		+lSqlQuery.toString());

				pStatement = pConn.prepareStatement(lSqlQuery.toString());
            pStatement.setString(1, lUserId);

            lRst = pStatement.executeQuery();

            // Only the first matching row is used; with no row the method throws OWException
            // WF-30014, which the dedicated catch below rethrows unchanged instead of wrapping.
            if (lRst.next())
            {
                lUserEntity.setUserId(lRst.getString(1));
                lUserEntity.setEMail(lRst.getString(2));
                lUserEntity.setFax(lRst.getString(3));
                lUserEntity.setPhone(lRst.getString(4));
                lUserEntity.setMobile(lRst.getString(5));
                lUserEntity.setUserLocation(lRst.getString(6));
			  	lUserEntity.setEntityCode(lRst.getString(7));
			  	lUserEntity.setCountryCode(lRst.getString(8));
				lUserEntity.setBranchCode(lRst.getString(9));
				lUserEntity.setUserLabel(lRst.getString(10));
            }
            else
            {
            	mLog.fatal(
                	"Record is not available with USERID : " + lUserId);
                throw new OWException("WF-30014");
            }
                // Under JDBC, closing a statement also closes its open ResultSet, so the statement
                // and result set variables can be reused for the next query without leaving the
                // previous ones open.
                if (pStatement != null)
                    pStatement.close();
            if (mLog.isDebugEnabled())
               mLog.debug(
               "End OW_USER_ATTRIBUTE Query");

                        if (mLog.isDebugEnabled())
               mLog.debug(
					"getAuthViewData Query:"+lSqlQuery.toString());
			lSqlQuery = new StringBuffer();
			/* select the user's location description from TB_LOCATION */
			lSqlQuery.append("SELECT ");
			lSqlQuery.append("LOCATIONID, LOCATION_DESC ");
			lSqlQuery.append("FROM ").append("TB_LOCATION" + " ");
			lSqlQuery.append("WHERE ");
			// The location id is taken from the user's TB_USER_PREF row by a scalar subquery; when
			// the user has no preference row nothing matches and the LIC fields keep whatever the
			// entity already held.
			lSqlQuery.append("LOCATIONID = ");
			lSqlQuery.append("(SELECT LOCATIONID FROM ");
			lSqlQuery.append("TB_USER_PREF WHERE USER_ID = ?)");

			if (mLog.isDebugEnabled())
               mLog.debug(
               "getAuthViewData TB_LOCATION Query:"+lSqlQuery.toString());
			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			pStatement.setString(1, lUserId);

			lRst = pStatement.executeQuery();

			while (lRst.next())
			{
				// The description is fetched by getLICDesciption with a second query on the same
				// connection while this result set is still open; if several rows came back, the
				// last one's values would stay on the entity.
				lUserEntity.setLICId(lRst.getInt(1));
				lUserEntity.setLICDescription(
					getLICDesciption(pConn, lRst.getInt(1)));
				if (mLog.isDebugEnabled())
                 mLog.debug("End of TB_LOCATION Query   lUserEntity:="+lUserEntity);
			}
			if (pStatement != null)
				pStatement.close();
			if (mLog.isDebugEnabled())
                 mLog.debug("End of TB_LOCATION Query");
			 if (mLog.isDebugEnabled())
                mLog.debug("Start of OW_ROLE Query");
			// Role names are reached through the OW_USER_ROLES link table, so the ids and names of
			// every role granted to the user come back in one result.
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append("ROLEID, ROLENAME ");
			lSqlQuery.append("FROM ").append("OW_ROLE" + " ");
			lSqlQuery.append("WHERE ");
			lSqlQuery.append("ROLEID IN ");
			lSqlQuery.append("(SELECT ROLEID FROM ");
			lSqlQuery.append("OW_USER_ROLES WHERE USERID=?)");

			if (mLog.isDebugEnabled())
               mLog.debug(
               "getAuthViewData OW_ROLE Query:"+lSqlQuery.toString());

			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			pStatement.setString(1, lUserId);

			lRst = pStatement.executeQuery();

			// collect all role ids and names as comma separated lists
			while (lRst.next())
			{
                // Separators are added only once a list is non-empty, so rows (3, Admin) and (7,
                // Viewer) give GroupId 3,7 and GroupData Admin,Viewer; both lists grow in the same
                // pass and stay position-aligned. With no roles both are set to the empty string.
                if(lGroupId.length()>0)
                  lGroupId+=",";
                if(lGroupData.length()>0)
                  lGroupData+=",";
                lGroupId+=lRst.getString(1);
                lGroupData+=lRst.getString(2);
			}
                        lUserEntity.setGroupId(lGroupId);
             lUserEntity.setGroupData(lGroupData);
			if (pStatement != null)
				pStatement.close();
			 if (mLog.isDebugEnabled())
                 mLog.debug("Start of OW_BACKUP_USER Query");

			// Every backup user of the user is read; the loop below rebuilds both the plain id
			// list and the full details string from these rows.
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append(
				"BACKUP_USERID,STARTDATE,ENDDATE");
			lSqlQuery.append(" FROM ").append(
				"OW_BACKUP_USER" + " ");
			lSqlQuery.append("WHERE ");
			lSqlQuery.append("USERID = ?");
                if (mLog.isDebugEnabled())
               mLog.debug(
               "getAuthViewData OW_BACKUP_USER Query:"+lSqlQuery.toString());

			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			pStatement.setString(1, lUserId);

			lRst = pStatement.executeQuery();
			// backup users are joined by the column separator; each detail row
			// (user, start date, end date) is joined by the row separator
           			while (lRst.next())
			{
         lBackUser = lRst.getString(1);
        							
		 // Dates are formatted by WFCalendarUtility.convertSQLDateToString; updateRecord and
		 // insertRecord parse the same text back with convertStringToSQLDate, so the two formats
		 // have to stay compatible.
		 lStDate=WFCalendarUtility.convertSQLDateToString(lRst.getDate(2));
         lEnDate= WFCalendarUtility.convertSQLDateToString(lRst.getDate(3));

		if(lBackUserList.equals(""))
			lBackUserList=lBackUser;
		else
			lBackUserList=lBackUserList + userColSeparator + lBackUser;

		
		// The first row starts the string and later rows are prefixed with the row separator. With
		// column separator C and row separator R, rows (b1, s1, e1) and (b2, s2, e2) give
		// b1Cs1Ce1Rb2Cs2Ce2, while the id list becomes b1Cb2.
		if("".equals(lBkDetails) && lBkDetails.length()==0)
		{
			lBkDetails=lBackUser + userColSeparator+ lStDate+  userColSeparator + lEnDate;
			 if (mLog.isDebugEnabled())
       			 mLog.debug("AuthView OW_BACKUP_USER hidden :" + lBkDetails);
		}
		else
		{
			lBkDetails = lBkDetails + userRowSeparator + lBackUser + userColSeparator + lStDate + userColSeparator + lEnDate;
			 if (mLog.isDebugEnabled())
       			 mLog.debug("AuthView OW_BACKUP_USER hidden :" + lBkDetails);
		}
      	// These setters run inside the loop, so afterwards the start and end dates are those of
      	// the last row returned; with no backup rows none of the four fields is touched.
      	lUserEntity.setBackUPUser(lBackUserList);
		lUserEntity.setStartDate(lStDate);
		lUserEntity.setEndDate(lEnDate);
		lUserEntity.setBackUpUserDetails(lBkDetails);
	
				}
			if (pStatement != null)
				pStatement.close();	
			if (mLog.isDebugEnabled())
                 mLog.debug("End of OW_BACKUP_USER Query");
			if (mLog.isDebugEnabled())
			 {
				mLog.debug("EntityCode=="+lUserEntity.getEntityCode()+"==CountryCode=="+lUserEntity.getCountryCode());
				mLog.debug("LocationCode=="+lUserEntity.getUserLocation()+"==BranchCode=="+lUserEntity.getBranchCode());
			 } 
				// Each name lookup keys on a code filled by the first query; the loop keeps the
				// last matching row, and no match leaves the name unset on the entity.
				strQuery = new StringBuffer("SELECT ENTITY_NAME FROM TB_ENTITY WHERE ENTITY_CODE = ? ");
				lEPrepareStatement =  pConn.prepareStatement(strQuery.toString());
				lEPrepareStatement.setString(1, lUserEntity.getEntityCode());
				lERst = lEPrepareStatement.executeQuery();
				while (lERst.next())
				{
					lUserEntity.setEntityName(lERst.getString("ENTITY_NAME"));
				}
				// The entity statement and result set are closed through DBResourceUtil before the
				// variables are pointed at the country query.
				DBResourceUtil.closeResource(lEPrepareStatement);
				DBResourceUtil.closeResource(lERst);

				strQuery = new StringBuffer("SELECT COUNTRY_NAME FROM TB_COUNTRY WHERE COUNTRY_ISO_CODE = ? ");

				lEPrepareStatement =  pConn.prepareStatement(strQuery.toString());
				lEPrepareStatement.setString(1, lUserEntity.getCountryCode());
				lERst = lEPrepareStatement.executeQuery();
				while (lERst.next())
				{
					lUserEntity.setCountryName(lERst.getString("COUNTRY_NAME"));
				}
				DBResourceUtil.closeResource(lEPrepareStatement);
				DBResourceUtil.closeResource(lERst);

				// Location names come from OW_LOCATION by LOCATION_CODE; this is separate from the
				// TB_LOCATION lookup above, which fills the LIC fields.
				strQuery = new StringBuffer("SELECT LOCATION_NAME FROM OW_LOCATION WHERE LOCATION_CODE = ? ");

				lEPrepareStatement =  pConn.prepareStatement(strQuery.toString());
				lEPrepareStatement.setString(1, lUserEntity.getUserLocation());
				lERst = lEPrepareStatement.executeQuery();
				while (lERst.next())
				{
					lUserEntity.setLocationName(lERst.getString("LOCATION_NAME"));
				}

				DBResourceUtil.closeResource(lEPrepareStatement);
				DBResourceUtil.closeResource(lERst);

				strQuery = new StringBuffer("SELECT BRANCH_NAME FROM TB_BRANCH WHERE BRANCH_CODE = ?");

				lEPrepareStatement =  pConn.prepareStatement(strQuery.toString());
				lEPrepareStatement.setString(1, lUserEntity.getBranchCode());
				lERst = lEPrepareStatement.executeQuery();
				while (lERst.next())
				{
					lUserEntity.setBranchName(lERst.getString("BRANCH_NAME"));
				}

        }
        catch (SQLException sqle)
        {
            mLog.fatal(
				"Exception in Fetching data from database", sqle);
			OWFatalException owfe = new OWFatalException(
				"WF-10002");
			owfe.initCause(sqle);
			throw owfe;
        }
		catch (OWException e){
			throw e;
		}
	    catch (Exception e)
		{
			 mLog.fatal(
				"Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException(
				"WF-10001");
			owfe.initCause(e);
			throw owfe;
	    }
        finally
        {
            // Only the last statement and result set held by each variable remain to be closed
            // here; earlier ones were closed as each step finished.
            try
            {
                if (lRst != null)
                    lRst.close();
                if (pStatement != null)
                    pStatement.close();
                 if (lEPrepareStatement != null)
                    lEPrepareStatement.close();
            }
            catch (Exception e)
            {
            	 mLog.fatal(
            		"Exception in finally", e);
            }
        }
          // The same entity instance that was passed in is returned, now filled.
          return (lUserEntity);
          }

	/**
	 * To get User Details from OW_USER_ATTRIBUTE_WORK based on ReqId.
	 * 
	 * @param Connection
	 *            pConn and IEntity pEntity
	 * @return IEntity lUserEntity
	 * @exception OWException
	 *                ,OWFatalException
	 */
	@Override
	public IEntity getUnAuthViewData(final Connection pConn,
			final IEntity pEntity) throws OWException, OWFatalException {
		// Loads one request by REQID from the work table, whatever its status, splits its stored
		// role ids and backup string into display fields, and resolves organisation names as the
		// authorized view does.
		PreparedStatement lEPrepareStatement = null;
		ResultSet lERst = null;
		if (mLog.isDebugEnabled())
			mLog.debug("Inside getUnAuthViewData");
		String lBKPData = "";
		String lFinalUser = "";
		String lBKPUser = "";
		String lStartDate = "";
		String lEndDate = "";
		String lRoleData = "";
		final WFUser_Entity lUserEntity = (WFUser_Entity) pEntity;
		StringBuffer strQuery = new StringBuffer();

		ResultSet lRst = null;
		PreparedStatement pStatement = null;

		// The request id is the only input taken from the entity; the row's REQID is written back
		// at the first setter, leaving it unchanged.
		final int lReqId = lUserEntity.getReqID();
		final StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append("REQID, USERID, USERNAME, LOCATION_CODE,ENTITY_CODE,COUNTRY_CODE,BRANCH_CODE, LICID, MOBILE, EMAIL, FAX, CONTACTNO, ROLEID , BACKUPUSERDETAILS");
		lSqlQuery.append(" FROM ");
		// mWFSchema is concatenated straight in front of the table name, so it is expected to be
		// empty or to end with the schema separator.
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_USER_ATTRIBUTE_WORK");
		lSqlQuery.append(" WHERE ");
		lSqlQuery.append("REQID=? ");

		if (mLog.isDebugEnabled())
			mLog.debug("getUnAuthViewData Query:" + lSqlQuery.toString());
		try {
			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			pStatement.setInt(1, lReqId);
			lRst = pStatement.executeQuery();

			if (lRst.next()) {

				lUserEntity.setReqID(lRst.getInt(1));
				lUserEntity.setUserId(lRst.getString(2));
				lUserEntity.setUserLabel(lRst.getString(3));
				lUserEntity.setUserLocation(lRst.getString(4));
				lUserEntity.setEntityCode(lRst.getString(5));
				lUserEntity.setCountryCode(lRst.getString(6));
				lUserEntity.setBranchCode(lRst.getString(7));
				// The LIC description is looked up afresh in TB_LOCATION by id rather than read
				// from the LICDESC column saved with the request.
				lUserEntity.setLICId(lRst.getInt(8));
				lUserEntity.setLICDescription(getLICDesciption(pConn,
						lRst.getInt(8)));
				lUserEntity.setMobile(lRst.getString(9));
				lUserEntity.setEMail(lRst.getString(10));
				lUserEntity.setFax(lRst.getString(11));
				lUserEntity.setPhone(lRst.getString(12));
				// ROLEID holds comma-separated role ids; getRoleName turns them into a
				// comma-separated list of role names. An empty or null value leaves both group
				// fields as they were.
				lRoleData = lRst.getString(13);
				if (lRoleData != null && lRoleData.length() > 0) {
					lUserEntity.setGroupId(lRoleData);
					lUserEntity.setGroupData(getRoleName(pConn, lRoleData));
				}
				lBKPData = lRst.getString(14);
				if (mLog.isDebugEnabled())
					mLog.debug("lBKPData = " + lBKPData);
				if (lBKPData != null && lBKPData.length() > 0) {

					// StringTokenizer treats each character of userRowSeparator as a delimiter and
					// drops empty tokens, so a doubled separator does not produce an empty row.
					StringTokenizer stTkn = new StringTokenizer(lBKPData,
							userRowSeparator);
					// countTokens sizes the row array and also decides below whether one or
					// several backup users are being joined.
					int count = stTkn.countTokens();
					if (mLog.isDebugEnabled())
						mLog.debug("count = " + count);
					String[] innerString = new String[count];
					int i = 0;
					String[] temp;
					while (stTkn.hasMoreTokens()) {
						// Retrieving string of Single entity.
						innerString[i] = stTkn.nextToken();
						if (mLog.isDebugEnabled())
							mLog.debug("innerString[" + i + "] = "
									+ innerString[i]);
						// Retrieving backup user, start date and end date
						// from each single entity.
						StringTokenizer innerTkn = new StringTokenizer(
								innerString[i], userColSeparator);
						if (mLog.isDebugEnabled())
							mLog.debug("innerTkn.countTokens()"
									+ innerTkn.countTokens());
						// Each row must split into at least three fields; fewer makes temp[1] or
						// temp[2] throw ArrayIndexOutOfBoundsException, which ends up as WF-10001.
						// Because StringTokenizer skips empty fields, a row with an empty start
						// date also counts as too short.
						temp = new String[innerTkn.countTokens()];
						int j = 0;
						while (innerTkn.hasMoreTokens()) {
							temp[j] = innerTkn.nextToken();
							j++;
						}
						lBKPUser = temp[0];
						lStartDate = temp[1];
						lEndDate = temp[2];

						// Builds the id list from the first field of each row: for rows u1CsCe and
						// u2CsCe, with C the column separator, the result is u1Cu2; a single row
						// yields just u1.
						if (lBKPUser != null && lBKPUser.length() > 0) {
							if (count == 1) {
								lFinalUser = lBKPUser;

							} else if (count > 1) {
								if (i == 0) {
									lFinalUser = lBKPUser;

								} else if (i > 0) {
									lFinalUser = lFinalUser + userColSeparator
											+ lBKPUser;

								}
							}

						}

						i++;
					}
					// After the loop the start and end dates hold the last row's values, as in
					// getAuthViewData.
					lUserEntity.setBackUPUser(lFinalUser);
					lUserEntity.setStartDate(lStartDate);
					lUserEntity.setEndDate(lEndDate);

				}

				// The unsplit column value is kept too, so an edit can be saved back in the same
				// encoded form.
				lUserEntity.setBackUpUserDetails(lRst.getString(14));
				if (mLog.isDebugEnabled()) {
					mLog.debug("EntityCode==" + lUserEntity.getEntityCode()
							+ "==CountryCode=="
							+ lUserEntity.getCountryCode());
					mLog.debug("LocationCode==" + lUserEntity.getUserLocation()
							+ "==BranchCode==" + lUserEntity.getBranchCode());
				}

				// From here the four name lookups match those in getAuthViewData, using the codes
				// just read from the request.
				strQuery = new StringBuffer(
						"SELECT ENTITY_NAME FROM TB_ENTITY WHERE ENTITY_CODE = ? ");
				lEPrepareStatement = pConn
						.prepareStatement(strQuery.toString());
				lEPrepareStatement.setString(1, lUserEntity.getEntityCode());
				lERst = lEPrepareStatement.executeQuery();
				while (lERst.next()) {
					lUserEntity.setEntityName(lERst.getString("ENTITY_NAME"));
				}
				DBResourceUtil.closeResource(lEPrepareStatement);
				DBResourceUtil.closeResource(lERst);

				strQuery = new StringBuffer(
						"SELECT COUNTRY_NAME FROM TB_COUNTRY WHERE COUNTRY_ISO_CODE = ? ");
				lEPrepareStatement = pConn
						.prepareStatement(strQuery.toString());
				lEPrepareStatement.setString(1, lUserEntity.getCountryCode());
				lERst = lEPrepareStatement.executeQuery();
				while (lERst.next()) {
					lUserEntity
							.setCountryName(lERst.getString("COUNTRY_NAME"));
				}

				DBResourceUtil.closeResource(lEPrepareStatement);
				DBResourceUtil.closeResource(lERst);

				strQuery = new StringBuffer(
						"SELECT LOCATION_NAME FROM OW_LOCATION WHERE LOCATION_CODE = ? ");
				lEPrepareStatement = pConn
						.prepareStatement(strQuery.toString());
				lEPrepareStatement
						.setString(1, lUserEntity.getUserLocation());
				lERst = lEPrepareStatement.executeQuery();

				while (lERst.next()) {

					lUserEntity.setLocationName(lERst
							.getString("LOCATION_NAME"));
				}
				DBResourceUtil.closeResource(lEPrepareStatement);
				DBResourceUtil.closeResource(lERst);

				strQuery = new StringBuffer(
						"SELECT BRANCH_NAME FROM TB_BRANCH WHERE BRANCH_CODE = ?");
				lEPrepareStatement = pConn
						.prepareStatement(strQuery.toString());
				lEPrepareStatement.setString(1, lUserEntity.getBranchCode());
				lERst = lEPrepareStatement.executeQuery();
				while (lERst.next()) {

					lUserEntity
							.setBranchName(lERst.getString("BRANCH_NAME"));

				}

			} else {
				// A missing request raises OWException WF-30014, passed on unwrapped by the catch
				// below.
				mLog.fatal("Record is not available with ReqId : " + lReqId);
				throw new OWException("WF-30014");
			}

		} catch (final SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			final OWFatalException owfe = new OWFatalException(
					"WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (final OWException e) {
			// Rethrowing here keeps WF-30014 from being wrapped by the generic catch that follows.
			throw e;
		} catch (final Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			final OWFatalException owfe = new OWFatalException(
					"WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				// Statement and result set variables still open from the last step are closed
				// here, each guarded against null.
				if (pStatement != null)
					pStatement.close();
				if (lRst != null)
					lRst.close();

				if (lEPrepareStatement != null) {
					lEPrepareStatement.close();
				}
				if (lERst != null) {
					lERst.close();

				}
			} catch (final Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lUserEntity;

	}

	/**
	 * To get Role Name
	 * 
	 * @param Connection
	 *            pConn , String pRoleId
	 * @return String
	 * @exception OWFatalException
	 */
	private String getRoleName(final Connection pConn, final String pRoleId)
			throws OWFatalException {
		final StringBuffer lRoleNames = new StringBuffer();
		final StringBuffer lRoleId = new StringBuffer();
		// Normalises the id list first: StringTokenizer drops empty items, so 3,,7, becomes 3,7
		// before it reaches the IN clause.
		final StringTokenizer lToken = new StringTokenizer(pRoleId, ",");
		int lCount = 0;
		int i = 0;
		while (lToken.hasMoreTokens()) {
			if (i == 0)
				lRoleId.append(lToken.nextToken());
			else if (i > 0)
				lRoleId.append(",").append(
						lToken.nextToken());
			i++;
		}
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		final StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT RoleName from ");
		lSqlQuery.append("OW_ROLE ");
		lSqlQuery.append("WHERE ROLEID IN(");
		// Both SqlUtils calls receive the same normalised string, one to write the IN list and one
		// to bind its values starting at position 1.
		lSqlQuery.append(SqlUtils.generatePlaceholdersForIn(lRoleId
				.toString()));
		lSqlQuery.append(")");
		if (mLog.isDebugEnabled())
			mLog.debug("getRoleName Query:" + lSqlQuery.toString());
		try {
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			int index = 1;
			index = SqlUtils.setValues(stmt, lRoleId.toString(), index);
			lRst = stmt.executeQuery();
			// Without ORDER BY the names arrive in whatever order the database returns them, which
			// need not match the order of the ids; an id listed twice still yields one name.
			while (lRst.next()) {
				if (lCount == 0)
					lRoleNames.append(lRst
							.getString(1));
				else if (lCount > 0)
					lRoleNames.append(",").append(
							lRst.getString(1));
				lCount++;
			}

		} catch (final SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			final OWFatalException owfe = new OWFatalException(
					"WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (final Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			final OWFatalException owfe = new OWFatalException(
					"WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				if (lRst != null)
					lRst.close();
			} catch (final Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		if (mLog.isDebugEnabled())
			mLog.debug("Leaving getRoleName : lRoleNames=" + lRoleNames);
		// With no matching roles the method returns an empty string, never null.
		return lRoleNames.toString();
	}

	/**
	 * To get LIC Description
	 * 
	 * @param Connection
	 *            pConn , int pLIC
	 * @return String
	 * @exception OWFatalException
	 */
	private String getLICDesciption(final Connection pConn, final int pLIC)
			throws OWFatalException {
		// Starts as the empty string, which is what is returned when no TB_LOCATION row has the
		// given id.
		String lRoleNames = new String();
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		final StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT LOCATION_DESC from ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_LOCATION ");
		lSqlQuery.append("WHERE LOCATIONID=?");
		if (mLog.isDebugEnabled())
			mLog.debug("getLICDesription Query:" + lSqlQuery.toString());
		try {
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setInt(1, pLIC);
			lRst = stmt.executeQuery();
			// Only the first row is read, so duplicate location ids would not change the result.
			if (lRst.next()) {
				lRoleNames = lRst.getString(1);

			}
		} catch (final SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			final OWFatalException owfe = new OWFatalException(
					"WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (final Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			final OWFatalException owfe = new OWFatalException(
					"WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				if (lRst != null)
					lRst.close();
			} catch (final Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lRoleNames;
	}

	/**
	 * To get User Details from OW_USER_ATTRIBUTE_WORK based on ReqId, for a
	 * request in draft status.
	 * 
	 * @param Connection
	 *            pConn , IEntity pEntity
	 * @return IEntity
	 * @exception OWException
	 *                ,OWFatalException
	 */
	@Override
	public IEntity getDraftViewData(final Connection pConn, final IEntity pEntity)
			throws OWException, OWFatalException {
		mLog.debug("Inside User store getDraftViewData");
		String lRoleData = "";
		String lBKPData = "";
		String lFinalUser = "";
		String lStartDate = "";
		String lEndDate = "";
		String lBKPUser = "";
		final WFUser_Entity lUserEntity = (WFUser_Entity) pEntity;
		// The request id is read before the query and bound at position 1.
		final int lReqId = lUserEntity.getReqID();
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		final StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append("REQID, USERID, USERNAME, LOCATION_CODE,ENTITY_CODE,COUNTRY_CODE ,BRANCH_CODE, LICID, MOBILE, EMAIL, FAX, CONTACTNO, ROLEID , BACKUPUSERDETAILS");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_USER_ATTRIBUTE_WORK");
		lSqlQuery.append(" WHERE ");
		lSqlQuery.append("REQID= ? ");
		lSqlQuery.append(" AND ");
		// Same flow as getUnAuthViewData, except the request must also have STATUS draft; a
		// request in any other status raises WF-30014 as if it did not exist.
		lSqlQuery.append("STATUS= ?");
		StringBuffer strQuery = new StringBuffer();
		PreparedStatement lEPrepareStatement = null;
		ResultSet lERst = null;
		mLog.debug("Inside User store getUnAuthViewData Query:"
				+ lSqlQuery.toString());
		try {
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setInt(1, lReqId);
			stmt.setString(2, "draft");
			lRst = stmt.executeQuery();
			if (lRst.next()) {
				lUserEntity.setReqID(lRst.getInt(1));
				lUserEntity.setUserId(lRst.getString(2));
				lUserEntity.setUserLabel(lRst.getString(3));
				lUserEntity.setUserLocation(lRst.getString(4));
				lUserEntity.setEntityCode(lRst.getString(5));
				lUserEntity.setCountryCode(lRst.getString(6));
				lUserEntity.setBranchCode(lRst.getString(7));
				// Only the LIC id is set here; unlike getUnAuthViewData, no description lookup is
				// made, so the entity's LIC description keeps its previous value.
				lUserEntity.setLICId(lRst.getInt(8));
				lUserEntity.setMobile(lRst.getString(9));
				lUserEntity.setEMail(lRst.getString(10));
				lUserEntity.setFax(lRst.getString(11));
				lUserEntity.setPhone(lRst.getString(12));

				lRoleData = lRst.getString(13);
				if (lRoleData != null && lRoleData.length() > 0) {
					lUserEntity.setGroupId(lRoleData);
					lUserEntity.setGroupData(getRoleName(pConn, lRoleData));
				}
				lBKPData = lRst.getString(14);
				if (mLog.isDebugEnabled())
					mLog.debug("lBKPData = " + lBKPData);
				// The literal text NULL, in any case, counts as no backup data, alongside null and
				// the empty string.
				if (lBKPData != null && lBKPData.length() > 0
						&& !lBKPData.equalsIgnoreCase("NULL")) {

					StringTokenizer stTkn = new StringTokenizer(lBKPData,
							userRowSeparator);
					int count = stTkn.countTokens();
					if (mLog.isDebugEnabled())
						mLog.debug("count = " + count);
					String[] innerString = new String[count];
					int i = 0;
					String[] temp;
					while (stTkn.hasMoreTokens()) {
						// Retrieving string of Single entity.
						innerString[i] = stTkn.nextToken();
						if (mLog.isDebugEnabled())
							mLog.debug("innerString[" + i + "] = "
									+ innerString[i]);
						// Retrieving backup user, start date and end date
						// from each single entity.
						StringTokenizer innerTkn = new StringTokenizer(
								innerString[i], userColSeparator);
						if (mLog.isDebugEnabled())
							mLog.debug("innerTkn.countTokens()"
									+ innerTkn.countTokens());
						temp = new String[innerTkn.countTokens()];
						int j = 0;
						while (innerTkn.hasMoreTokens()) {
							temp[j] = innerTkn.nextToken();
							j++;
						}
						// As in getUnAuthViewData, each row needs three fields, or the index
						// access throws and the call fails with WF-10001.
						lBKPUser = temp[0];
						lStartDate = temp[1];
						lEndDate = temp[2];

						if (lBKPUser != null && lBKPUser.length() > 0) {
							if (count == 1) {
								lFinalUser = lBKPUser;

							} else if (count > 1) {
								if (i == 0) {
									lFinalUser = lBKPUser;

								} else if (i > 0) {
									lFinalUser = lFinalUser + userColSeparator
											+ lBKPUser;

								}
							}

						}

						i++;
					}
					lUserEntity.setBackUPUser(lFinalUser);
					lUserEntity.setStartDate(lStartDate);
					lUserEntity.setEndDate(lEndDate);
				}

				// The raw column value is stored as is, even when it is null or the text NULL that
				// skipped the split above.
				lUserEntity.setBackUpUserDetails(lBKPData);
				if (mLog.isDebugEnabled()) {
					mLog.debug("EntityCode==" + lUserEntity.getEntityCode()
							+ "==CountryCode=="
							+ lUserEntity.getCountryCode());
					mLog.debug("LocationCode==" + lUserEntity.getUserLocation()
							+ "==BranchCode==" + lUserEntity.getBranchCode());
				}

				strQuery = new StringBuffer(
						"SELECT ENTITY_NAME FROM TB_ENTITY WHERE ENTITY_CODE = ? ");
				lEPrepareStatement = pConn
						.prepareStatement(strQuery.toString());
				lEPrepareStatement.setString(1, lUserEntity.getEntityCode());
				lERst = lEPrepareStatement.executeQuery();
				while (lERst.next()) {
					lUserEntity.setEntityName(lERst.getString("ENTITY_NAME"));
				}
				DBResourceUtil.closeResource(lEPrepareStatement);
				DBResourceUtil.closeResource(lERst);

				strQuery = new StringBuffer(
						"SELECT COUNTRY_NAME FROM TB_COUNTRY WHERE COUNTRY_ISO_CODE = ? ");
				lEPrepareStatement = pConn
						.prepareStatement(strQuery.toString());
				lEPrepareStatement.setString(1, lUserEntity.getCountryCode());
				lERst = lEPrepareStatement.executeQuery();
				while (lERst.next()) {
					lUserEntity
							.setCountryName(lERst.getString("COUNTRY_NAME"));
				}

				DBResourceUtil.closeResource(lEPrepareStatement);
				DBResourceUtil.closeResource(lERst);

				strQuery = new StringBuffer(
						"SELECT LOCATION_NAME FROM OW_LOCATION WHERE LOCATION_CODE = ? ");
				lEPrepareStatement = pConn
						.prepareStatement(strQuery.toString());
				lEPrepareStatement
						.setString(1, lUserEntity.getUserLocation());
				lERst = lEPrepareStatement.executeQuery();

				while (lERst.next()) {

					lUserEntity.setLocationName(lERst
							.getString("LOCATION_NAME"));
				}
				DBResourceUtil.closeResource(lEPrepareStatement);
				DBResourceUtil.closeResource(lERst);

				strQuery = new StringBuffer(
						"SELECT BRANCH_NAME FROM TB_BRANCH WHERE BRANCH_CODE = ?");
				lEPrepareStatement = pConn
						.prepareStatement(strQuery.toString());
				lEPrepareStatement.setString(1, lUserEntity.getBranchCode());
				lERst = lEPrepareStatement.executeQuery();
				while (lERst.next()) {

					lUserEntity
							.setBranchName(lERst.getString("BRANCH_NAME"));

				}

			}
			else {
				// No draft with this request id gives OWException WF-30014.
				mLog.fatal("Row is not available with reqid: " + lReqId);
				throw new OWException("WF-30014");
			}

		} catch (final SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			final OWFatalException owfe = new OWFatalException(
					"WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (final OWException owe) {
			throw owe;
		} catch (final Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			final OWFatalException owfe = new OWFatalException(
					"WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				DBResourceUtil.closeResource(lEPrepareStatement);
				DBResourceUtil.closeResource(lERst);
				if (stmt != null)
					stmt.close();
				if (lRst != null)
					lRst.close();
			} catch (final Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lUserEntity;
	}
		
		/**
		 * @see com.ixleto.workflow.store.Base_Store#isRecordPresent(java.sql.Connection, com.ixleto.workflow.entity.IEntity)
		 */
		@Override
		protected boolean isRecordPresent(Connection pConn, IEntity pEntity)
		throws OWFatalException
		{
			// Reports whether the entity's user id already has a row in OW_USER_ATTRIBUTE. Errors
			// are rethrown as WF-10002 or WF-10001 without the original cause attached, so the
			// detail is left only in the log.
			PreparedStatement lPreparedStatement = null;
			ResultSet lResultSet = null;
			boolean isExist = false;
			String lUserId = null;
			WFUser_Entity lUserEntity = null;
			try {
			    // The cast happens inside the try, so a wrong entity type becomes WF-10001 rather
			    // than ClassCastException.
			    lUserEntity = (WFUser_Entity)pEntity;	
		            lUserId = lUserEntity.getUserId();
		            if (mLog.isDebugEnabled())
				mLog.debug("isRecordPresent : pUserLabel :"+ lUserId);
	            //Get records from User attribute table
	            StringBuffer lSqlQuery = new StringBuffer();
	            lSqlQuery.append("select USERID from " + mWFSchema + "OW_USER_ATTRIBUTE");
	            lSqlQuery.append(" where USERID = ?");
	            if(mLog.isDebugEnabled()) mLog.debug("isRecordPresent : SqlQuery :"+lSqlQuery.toString() );
	            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setString(1,lUserId);
	            lResultSet = lPreparedStatement.executeQuery();
				//Check ResultSet
				if (lResultSet.next())
				{
				   isExist = true;
				}
			}catch(SQLException se)
			{
				mLog.fatal("SQLException Error in isRecordPresent :",se);
				throw new OWFatalException("WF-10002");
			}catch(Exception e)
			{
				mLog.fatal("Error in isRecordPresent :",e);
				throw new OWFatalException("WF-10001");
			}finally
			{
				// Closed ResultSet
				DBResourceUtil.closeResource(lResultSet);
		    
				// Closed PreparedStatement
				DBResourceUtil.closeResource(lPreparedStatement);
				lPreparedStatement = null;
				lResultSet = null;
			}
			if(mLog.isDebugEnabled()) mLog.debug("isUserPresent : isExist :"+isExist );
			return isExist;
		}

        /**
         * Checks whether the same maker already holds a draft for the same user. When the entity
         * carries a request id above zero that request is excluded, so re-saving an existing draft
         * does not find itself.
         */
        @Override
        protected boolean isDraftExist(Connection pConn, IEntity pEntity)
        throws OWFatalException {
            PreparedStatement lPreparedStatement = null;
            ResultSet lResultSet = null;
            boolean isExist = false;
            WFUser_Entity lUserEntity = (WFUser_Entity) pEntity;
           
            String lUserId = lUserEntity.getUserId();
            String lMakerId = lUserEntity.getMakerID();
            int lRequestId = pEntity.getReqID();
            if (mLog.isDebugEnabled())
                 mLog.debug("isDraftExist : ,pEntity = "+ pEntity);
            try {
                // A missing user or maker id becomes a plain Exception, which the generic catch
                // reports as WF-10001.
                if ((lUserId == null) || (lMakerId == null))
                    throw new Exception("User Name or MakerId is null");
                StringBuffer lSqlQuery = new StringBuffer();
                lSqlQuery.append("select USERID from " + mWFSchema + "OW_USER_ATTRIBUTE_WORK");
                // The draft status is written into the SQL as a literal, so only user id, maker id
                // and optionally request id are bound.
                lSqlQuery.append(" where USERID = ? and MAKERID = ? and STATUS = '").append("draft")
                         .append("' ");
                // The exclusion clause and its bind at position 3 are guarded by the same test and
                // must stay in step: request id 0 binds two values, request id 15 binds three.
                if ( lRequestId > 0 )
                     lSqlQuery.append(" and REQID != ? ");
        
                if (mLog.isDebugEnabled())
                mLog.debug("isDraftExist : SqlQuery :" + lSqlQuery.toString());
        
                lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
        
                lPreparedStatement.setString(1, lUserId);
                lPreparedStatement.setString(2, lMakerId);
                if ( lRequestId > 0 )
                     lPreparedStatement.setInt(3, lRequestId);
                lResultSet = lPreparedStatement.executeQuery();
            
                //Check ResultSet
                if(lResultSet.next())
                     isExist = true;
        
            } catch (SQLException se) {
                mLog.fatal("SQLException Error in isDraftExist :", se);
                OWFatalException owfe = new OWFatalException("WF-10002");
                owfe.initCause(se);
                throw owfe;
            } catch (Exception e) {
                mLog.fatal("Error in isDraftExist :", e);
                OWFatalException owfe = new OWFatalException("WF-10001");
                owfe.initCause(e);
                throw owfe;
            } finally {
        
                // Closed ResultSet
                DBResourceUtil.closeResource(lResultSet);
        
                // Closed PreparedStatement
                DBResourceUtil.closeResource(lPreparedStatement);
                
                lPreparedStatement = null;
                lResultSet = null;
            }
            if (mLog.isDebugEnabled())
                 mLog.debug("isDraftExist : isExist :" + isExist);
            return isExist;
        }
      
    
    /**
     * Same test as isRecordPresent but keyed by a plain user id, for callers that have no entity.
     */
    public boolean isUserPresent(Connection pConn, String pUserId)
    throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        boolean isExist = false;
    
        try {
    
            //Get user record from User attribute table
            if (mLog.isDebugEnabled())
                 mLog.debug("isUserPresent : pUserId :" + pUserId);
    
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("select USERID from " + mWFSchema + "OW_USER_ATTRIBUTE");
            lSqlQuery.append(" where USERID = ?");
    
            if (mLog.isDebugEnabled())
                 mLog.debug("isUserPresent : SqlQuery :" + lSqlQuery.toString());
    
            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pUserId);
            lResultSet = lPreparedStatement.executeQuery();
    
            //Check ResultSet
            if (lResultSet.next())
                 isExist = true;
    
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in isUserPresent :", se);
            throw new OWFatalException("WF-10002");
        } catch (Exception e) {
            mLog.fatal("Error in isUserPresent :", e);
            throw new OWFatalException("WF-10001");
        } finally {
    
            // Closed ResultSet
            try {
                // Each resource is closed in its own try, so a failure closing the ResultSet still
                // lets the statement close.
                if (lResultSet != null)
                     lResultSet.close();
            } catch (Exception e) {
                mLog.fatal("isUserPresent ERROR while closing the ResultSet", e);
            }
            
            try {
                // Closed PreparedStatement
                if (lPreparedStatement != null)
                     lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("isUserPresent  ERROR while closing the Statement ", e);
            }
    
        }
        if (mLog.isDebugEnabled())
             mLog.debug("isUserPresent : isExist :" + isExist);
        return isExist;
    }

	     /** 
	     *  Checks whether a non-draft request exists for the user.
	     *
	     * @param pConn
	     * @param pEntity
	     * @return 
	     * @exception OWFatalException
	     */
	    @Override
	    protected boolean isRequestExist(Connection pConn, IEntity pEntity)
	        throws OWFatalException {
	        // True when the user has any work-table request whose status is not draft, for example
	        // one awaiting authorization or sent back for rework. No request id is excluded, so
	        // the current request counts too.
	        PreparedStatement lPreparedStatement = null;
	        ResultSet lResultSet = null;
	        boolean isExist = false;
            WFUser_Entity lUserEntity = (WFUser_Entity) pEntity;
            String lUserId = lUserEntity.getUserId();
            if (mLog.isDebugEnabled())
				mLog.debug("isRequestExist : ,pEntity = "+ pEntity);
	        try {
	            StringBuffer lSqlQuery = new StringBuffer();
	            lSqlQuery.append("select USERID from " + mWFSchema + "OW_USER_ATTRIBUTE_WORK");
	            // Draft rows are left out with an inline literal; only the user id is bound.
	            lSqlQuery.append(" where USERID = ? and STATUS != '").append("draft").append("' ");

	            if (mLog.isDebugEnabled())
	                mLog.debug("isRequestExist : SqlQuery :" + lSqlQuery.toString());

	            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());

	            lPreparedStatement.setString(1, lUserId);
	            lResultSet = lPreparedStatement.executeQuery();

	            //Check ResultSet
	            if (lResultSet.next()) {
	                isExist = true;
	            }

	        } catch (SQLException se) {
	            mLog.fatal("SQLException Error in isRequestExist :", se);
                OWFatalException owfe =  new OWFatalException("WF-10002");
                owfe.initCause(se);
	            throw owfe;
	        } catch (Exception e) {
	            mLog.fatal("Error in isRequestExist :", e);
                OWFatalException owfe =  new OWFatalException("WF-10001");
                owfe.initCause(e);
	            throw owfe;
	        } finally {

	            // Unlike the other checks, close failures here are rethrown as WF-10001; an
	            // exception thrown from finally takes the place of any exception already leaving
	            // the try block.
	            try {
	                // Closed ResultSet
	                if (lResultSet != null) {
	                    lResultSet.close();
	                }
	            } catch (Exception e) {
	                mLog.fatal("isRequestExist ERROR while closing the ResultSet", e);
                    OWFatalException owfe =  new OWFatalException("WF-10001");
                    owfe.initCause(e);
                    throw owfe;
	            }

	            try {
	                // Closed PreparedStatement
	                if (lPreparedStatement != null) {
	                    lPreparedStatement.close();
	                }
	            } catch (Exception e) {
	                mLog.fatal("isRequestExist  ERROR while closing the Statement ", e);
                    OWFatalException owfe =  new OWFatalException("WF-10001");
                    owfe.initCause(e);
                    throw owfe;
	            }
	        }
	        if (mLog.isDebugEnabled())
	            mLog.debug("isRequestExist : isExist :" + isExist);
	        return isExist;
	    }

		/**
		 * Same check as isRequestExist, but when the entity has a request id above zero that
		 * request is left out, so only other non-draft requests count.
		 */
		@Override
		protected boolean isAnyOtherRequestExist(Connection pConn, IEntity pEntity)
				throws OWFatalException {
			PreparedStatement lPreparedStatement = null;
			ResultSet lResultSet = null;
			boolean isExist = false;
            WFUser_Entity lUserEntity =  (WFUser_Entity)pEntity;
            String lUserId = lUserEntity.getUserId();
            int lReqId = lUserEntity.getReqID();
            if (mLog.isDebugEnabled())
				mLog.debug("isRequestExist : ,pEntity = "+ pEntity);
	        try {
	            StringBuffer lSqlQuery = new StringBuffer();
	            lSqlQuery.append("select USERID from " + mWFSchema + "OW_USER_ATTRIBUTE_WORK");
	            lSqlQuery.append(" where USERID = ? and STATUS != '").append("draft").append("' ");
	            // The id is appended as an int literal rather than bound, so only placeholder 1 is
	            // set; request id 42 adds AND REQID!=42.
	            if(lReqId > 0)  lSqlQuery.append(" AND REQID!=").append(lReqId);
                
	            if (mLog.isDebugEnabled())
	                mLog.debug("isRequestExist : SqlQuery :" + lSqlQuery.toString());

	            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());

	            lPreparedStatement.setString(1, lUserId);
	            
	            lResultSet = lPreparedStatement.executeQuery();

	            //Check ResultSet
	            if (lResultSet.next()) {
	                isExist = true;
	            }

	        } catch (SQLException se) {
	            mLog.fatal("SQLException Error in isRequestExist :", se);
                OWFatalException owfe =  new OWFatalException("WF-10002");
                owfe.initCause(se);
	            throw owfe;
	        } catch (Exception e) {
	            mLog.fatal("Error in isRequestExist :", e);
                OWFatalException owfe =  new OWFatalException("WF-10001");
                owfe.initCause(e);
	            throw owfe;
	        } finally {

	            try {
	                // Closed ResultSet
	                if (lResultSet != null) {
	                    lResultSet.close();
	                }
	            } catch (Exception e) {
	                mLog.fatal("isRequestExist ERROR while closing the ResultSet", e);
                    OWFatalException owfe =  new OWFatalException("WF-10001");
                    owfe.initCause(e);
                    throw owfe;
	            }

	            try {
	                // Closed PreparedStatement
	                if (lPreparedStatement != null) {
	                    lPreparedStatement.close();
	                }
	            } catch (Exception e) {
	                mLog.fatal("isRequestExist  ERROR while closing the Statement ", e);
                    OWFatalException owfe =  new OWFatalException("WF-10001");
                    owfe.initCause(e);
                    throw owfe;
	            }
	        }
	        if (mLog.isDebugEnabled())
	            mLog.debug("isRequestExist : isExist :" + isExist);
	        return isExist;

	}

		/**
		 * Creates a new work-table request from the entity: takes the next id from the inherited
		 * sequence helper, inserts all 19 columns with MAKERDATE set to the transaction time, and
		 * stores pAction and pStatus as given.
		 */
		@Override
		protected void insertIntoRequestTable(Connection pConn, IEntity pEntity, String pAction,
				String pStatus) throws OWException, OWFatalException
		{
			PreparedStatement lPrepareStatement = null;
			ResultSet lRst = null;
			Statement stmt = null;
			WFUser_Entity lUserEntity = (WFUser_Entity) pEntity;
			if (mLog.isDebugEnabled())
				mLog.debug("Inside insertIntoRequestTable , lUserEntity=  "+lUserEntity);
			int lReqId = 0;
			
			String lUserId = lUserEntity.getUserId();
			String lUserLocation = lUserEntity.getUserLocation();
			String lEntity = lUserEntity.getEntityCode();
			String lCountry = lUserEntity.getCountryCode();
			String lBranch = lUserEntity.getBranchCode();
			String lUserLabel = lUserEntity.getUserLabel();
			String lUserLIC = lUserEntity.getLICDescription();
			int lLICID = lUserEntity.getLICId();
			String lEMail = lUserEntity.getEMail();
			String lMobile = lUserEntity.getMobile();
			String lPhone = lUserEntity.getPhone();
			String lFax = lUserEntity.getFax();
			// The backup string is stored exactly as the entity holds it, in the row and column
			// separator form that the view and apply methods split later.
			String lBackUpUserDetail = lUserEntity.getBackUpUserDetails();			
			// Group names are only logged; the ROLEID column receives the comma-separated ids from
			// getGroupId.
			String lGroupData = lUserEntity.getGroupData();			
			String lGroupIds = lUserEntity.getGroupId();	
			if (mLog.isDebugEnabled())
				mLog.debug("lGroupData="+lGroupData+" lGroupIds="+lGroupIds+"   lBackUpUserDetail="+lBackUpUserDetail);
			String lMakerid =  lUserEntity.getMakerID();
			try
			{
				// The id is taken before the insert so the same value can be written to REQID and
				// then handed back on the entity.
				lReqId = getNextRequestSeqenceID(pConn);
		        mLog.debug("lReqId: "+lReqId);

		        StringBuffer lStrBuff = new StringBuffer();
		        lStrBuff = lStrBuff.append("insert into "); 
	      	  	lStrBuff = lStrBuff.append(mWFSchema);
	      	  	lStrBuff = lStrBuff.append("OW_USER_ATTRIBUTE_WORK (REQID,USERID,USERNAME,LOCATION_CODE,ENTITY_CODE,COUNTRY_CODE,BRANCH_CODE,LICDESC,LICID,MOBILE,CONTACTNO,EMAIL,FAX,BACKUPUSERDETAILS,ROLEID,MAKERID,MAKERDATE,ACTION,STATUS)");
      	  		lStrBuff = lStrBuff.append(" VALUES( ");
      	  		lStrBuff = lStrBuff.append("?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

	      	  	// Bind positions follow the column list, not the order of the getters above:
	      	  	// mobile goes to 10, phone to CONTACTNO at 11, email to 12 and fax to 13.
	      	  	lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
		      	lPrepareStatement.setInt(1, lReqId);
		      	lPrepareStatement.setString(2, lUserId);
		      	lPrepareStatement.setString(3, lUserLabel);
		      	lPrepareStatement.setString(4, lUserLocation);
			  	lPrepareStatement.setString(5, lEntity);
			  	lPrepareStatement.setString(6,lCountry);
			  	lPrepareStatement.setString(7, lBranch);
			  	lPrepareStatement.setString(8, lUserLIC);
			  	lPrepareStatement.setInt(9, lLICID);
				lPrepareStatement.setString(10, lMobile);
                lPrepareStatement.setString(11,lPhone); 
                lPrepareStatement.setString(12,lEMail);
                lPrepareStatement.setString(13, lFax);
		  	  lPrepareStatement.setString(14, lBackUpUserDetail);
		  		lPrepareStatement.setString(15, lGroupIds);				  	
			  	lPrepareStatement.setString(16, lMakerid);
			  	// MAKERDATE uses the inherited transaction time, the same source used for checker
			  	// dates when the request is applied.
			  	lPrepareStatement.setTimestamp(17, getTransactionTime());
			  	lPrepareStatement.setString(18, pAction);
			  	lPrepareStatement.setString(19, pStatus);
			  	if (mLog.isDebugEnabled())
					mLog.debug("Query in insertIntoRequestTable******"+lStrBuff.toString());
			  	lPrepareStatement.executeUpdate();
			  	// The new id is placed on the entity only after the insert succeeds, so on failure
			  	// the entity keeps its old request id.
			  	lUserEntity.setReqID(lReqId);			  	
			}
			catch(SQLException e)
			{
				mLog.fatal("Exception in inserting data in database", e);
                OWFatalException owfe =  new OWFatalException("WF-10002");
                owfe.initCause(e);
                throw owfe;
			}
			catch(Exception e)
			{
				mLog.fatal("Exception in inserting data in database", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
                throw owfe;
			}
			finally
			{
				try
				{
					if(lPrepareStatement != null)
						lPrepareStatement.close();
					if (stmt != null)
						stmt.close();
					 if (lRst != null)
						lRst.close();					
				}
				catch(Exception e)
				{
					mLog.fatal("Exception in finally", e);
				}
			}//finally
		}

		/**
		 * This method is used to update the data in the request table.
		 * 
		 *@param pConn
		 *@param pEntity
		 *@param pStatus
		 *@return the updated entity
		 * @throws OWException,OWFatalException
		 *
		 */
		@Override
		public IEntity updateRequest(Connection pConn, IEntity pEntity,
				String pStatus) throws OWException, OWFatalException
		{
			// Rewrites an existing request row, keyed by the entity's request id, with the
			// entity's current values, a fresh MAKERDATE and the given status; the action comes
			// from the entity, not a parameter. The update count is not checked, so an unknown
			// request id changes nothing and raises no error.
			PreparedStatement lPrepareStatement = null;
			ResultSet lRst = null;		
			WFUser_Entity lUserEntity = (WFUser_Entity) pEntity;
			String lUserId = lUserEntity.getUserId();
			String lUserLabel = lUserEntity.getUserLabel();
			String lUserLocation = lUserEntity.getUserLocation();
			String lEntity = lUserEntity.getEntityCode();
			String lCountry = lUserEntity.getCountryCode();
			String lBranch = lUserEntity.getBranchCode();
			int lUserLIC = lUserEntity.getLICId();
			String lUserMobile = lUserEntity.getMobile();
			String lUserPhone = lUserEntity.getPhone();
			String lUserEMail = lUserEntity.getEMail();
			String lFax = lUserEntity.getFax();
			String lMakerid = lUserEntity.getMakerID();
			String lBackUpUserDetail = lUserEntity.getBackUpUserDetails();
			lUserEntity.getGroupData();			
			String lGroupIds = lUserEntity.getGroupId();	
			String lAction= lUserEntity.getAction();
			int lReqId = lUserEntity.getReqID();
						
			if (mLog.isDebugEnabled())
				mLog.debug("Inside store updateRequest");

			try
			{
				StringBuffer lStrBuff = new StringBuffer();
				lStrBuff.append("UPDATE ");
				lStrBuff.append(mWFSchema);
				lStrBuff.append("OW_USER_ATTRIBUTE_WORK SET USERID=? ");
				lStrBuff.append(",USERNAME=? ");
				lStrBuff.append(",LOCATION_CODE=? ");
				lStrBuff.append(",ENTITY_CODE=? ");
				lStrBuff.append(",COUNTRY_CODE=? ");
				lStrBuff.append(",BRANCH_CODE=? ");
				lStrBuff.append(",LICID=? ");
				lStrBuff.append(",MOBILE=? ");
				lStrBuff.append(",CONTACTNO=? ");
				lStrBuff.append(",EMAIL=? ");
				lStrBuff.append(",FAX=? ");
				lStrBuff.append(",MAKERID=? ");
				lStrBuff.append(",MAKERDATE=? ");
				lStrBuff.append(",STATUS=? ");
				lStrBuff.append(",ACTION=? ");	
				lStrBuff.append(",BACKUPUSERDETAILS=? ");
				lStrBuff.append(",ROLEID = ? ");			
				lStrBuff.append("WHERE REQID=?");
							
				lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
		
				lPrepareStatement.setString(1, lUserId);
				lPrepareStatement.setString(2, lUserLabel);
				lPrepareStatement.setString(3, lUserLocation);					
				lPrepareStatement.setString(4, lEntity);
				lPrepareStatement.setString(5, lCountry);
				lPrepareStatement.setString(6,lBranch);
				lPrepareStatement.setInt(7, lUserLIC);				
				lPrepareStatement.setString(8, lUserMobile);
                lPrepareStatement.setString(9,lUserPhone); 
                lPrepareStatement.setString(10,lUserEMail);
                lPrepareStatement.setString(11, lFax);
                lPrepareStatement.setString(12, lMakerid);
                lPrepareStatement.setTimestamp(13, getTransactionTime());
                lPrepareStatement.setString(14, pStatus);
                lPrepareStatement.setString(15, lAction);
                lPrepareStatement.setString(16, lBackUpUserDetail);
                lPrepareStatement.setString(17, lGroupIds);
                // REQID is bound last because the WHERE clause follows all seventeen SET columns.
                lPrepareStatement.setInt(18, lReqId);
				if (mLog.isDebugEnabled())
					mLog.debug("Query in updateRequest"+lStrBuff.toString());
				lPrepareStatement.executeUpdate();
				lPrepareStatement.close();
			}
			catch(SQLException e)
			{
				mLog.fatal("Exception in inserting data in database", e);
                OWFatalException owfe =  new OWFatalException("WF-10002");
				owfe.initCause(e);
				throw owfe;
			}
			catch(Exception e)
			{
				mLog.fatal("Exception in inserting data in database", e);
                OWFatalException owfe =  new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
			finally
			{
				try
				{
					if(lPrepareStatement != null)
						lPrepareStatement.close();
					if (lRst != null)
						lRst.close();
				}
				catch(Exception e)
				{
					mLog.fatal("Exception in finally", e);
				}
			
			}
			return lUserEntity;
		}
	
	/*
	 * Reads the request with the entity's request id from the work table into the entity
	 */
	@Override
	protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity) throws OWException , OWFatalException {

		// Copies one request row, chosen by the entity's request id, onto the same entity and
		// returns it. Columns are read by name, so their order in the select list does not matter.
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		WFUser_Entity lUserEntity = (WFUser_Entity)pEntity;
		String[] lDisplayFields = lUserEntity.getDisplayFieldsReq();
		String[] lPrimaryFields = lUserEntity.getPrimaryFieldsReq();
		int lReqID = lUserEntity.getReqID();
		String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
		mLog.debug("Inside User store getUnAuthViewData lSelectFields:"+lSelectFields);

		String lUserId = "";
		String lUserLIC = "";
		String lUserLabel = "";
		String lUserLocation = "";
		String lEntity = "";
		String lCountry = "";
		String lBranch = "";
		String lUserMobile = "";
		String lUserPhone = "";
		String lUserGroup = "";
		String lUserBackupUser = "";
		String lUserFax ="";
		String lUserEMail = "";
		String lMakerid = "";
		String lAction = "";
        int lUserLICID = 0;
		Date lMakerDate=null;
        
		if (mLog.isDebugEnabled()) 
			mLog.debug("Inside store getDataFromRequestTable");
        
		try {
					StringBuffer lSqlQuery = new StringBuffer();

					lSqlQuery.append("SELECT ");
					lSqlQuery.append("USERID, USERNAME, LOCATION_CODE,ENTITY_CODE,COUNTRY_CODE,BRANCH_CODE,LICDESC, LICID, MOBILE, EMAIL, FAX, CONTACTNO, BACKUPUSERDETAILS, ROLEID, MAKERID, MAKERDATE, ACTION, STATUS");
					lSqlQuery.append(" FROM ");
					lSqlQuery.append(mWFSchema);
					lSqlQuery.append("OW_USER_ATTRIBUTE_WORK");
					// The request id is an int appended to the SQL, so the prepared statement has
					// no placeholders.
					lSqlQuery.append(" WHERE REQID= ");
					lSqlQuery.append(lReqID);
					
					lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
					
					if (mLog.isDebugEnabled()){
						mLog.debug("Query Inside store getDataFromRequestTable :"+lSqlQuery.toString());
					}

					lRst = lPrepareStatement.executeQuery();

					// Only the first row is read. With no row every field below is still set, to
					// empty strings, 0 or null, so the entity is blanked rather than left
					// unchanged.
					if (lRst.next()) 
					{
						lUserId = lRst.getString("USERID");
						lUserLabel=lRst.getString("USERNAME");
						lUserLocation=lRst.getString("LOCATION_CODE");
						lEntity = lRst.getString("ENTITY_CODE");
						lCountry = lRst.getString("COUNTRY_CODE");
						lBranch = lRst.getString("BRANCH_CODE");
						lUserLIC = lRst.getString("LICDESC");
						lUserLICID = lRst.getInt("LICID");
						lUserMobile=lRst.getString("MOBILE");
						lUserPhone=lRst.getString("CONTACTNO");
						lUserGroup=lRst.getString("ROLEID");
						lUserBackupUser=lRst.getString("BACKUPUSERDETAILS");
						lUserEMail=lRst.getString("EMAIL");
						lUserFax=lRst.getString("FAX");
						lMakerid=lRst.getString("MAKERID");
						lMakerDate=lRst.getDate("MAKERDATE");
						// STATUS is selected but not copied, and CHECKERID is not selected, so a
						// checker id already on the entity survives; updateRecord and insertRecord
						// read it afterwards.
						lAction=lRst.getString("ACTION");
					}
					
					// Set the data in local object
					lUserEntity.setReqID(lReqID);
					lUserEntity.setUserId(lUserId);
					lUserEntity.setUserLabel(lUserLabel);
					lUserEntity.setUserLocation(lUserLocation);
					lUserEntity.setEntityCode(lEntity);
					lUserEntity.setCountryCode(lCountry);
					lUserEntity.setBranchCode(lBranch);
					lUserEntity.setLICDescription(lUserLIC);
					lUserEntity.setLICId(lUserLICID);
					lUserEntity.setMobile(lUserMobile);
					lUserEntity.setPhone(lUserPhone);
					lUserEntity.setBackUpUserDetails(lUserBackupUser);
					lUserEntity.setGroupId(lUserGroup);
					lUserEntity.setAction(lAction);
					lUserEntity.setEMail(lUserEMail);
					lUserEntity.setFax(lUserFax);
					lUserEntity.setMakerID(lMakerid);
					lUserEntity.setMakerDate(lMakerDate);
					
				} //End of try
		catch(SQLException e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch(Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally{
			
			//finally block used to close resources
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
				if (lRst != null)
					lRst.close();	
			}
			catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		} //End of finally
				
		return lUserEntity;

	} // End of getDataFromRequestTable() method.

	/*
	 * Copies the request's data from the work table into the user, backup user and role tables
	 */
	@Override
	protected void updateRecord(Connection pConn, IEntity pEntity) throws OWException , OWFatalException {
		// Applies a request to an existing user: reloads the request onto the entity, rewrites the
		// OW_USER_ATTRIBUTE row keyed by user id, replaces backup users and roles by
		// delete-then-insert, and rewrites the LIC preference when imaging is enabled. No commit
		// or rollback happens here; every statement runs on pConn as supplied.
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Statement stmt = null;
	
		String lUserId = "";
		String lUserLabel = "";
		String lUserLocation = "";
		String lEntity = "";
		String lCountry = "";
		String lBranch = "";
		String lUserLIC = "";
		String lUserMobile = "";
		String lUserPhone = "";
		String lUserFax ="";
		String lUserEMail = "";
		String lMakerid = "";
		String lChackerid = "";
		String lBackUpUSerData = "";
		String lBKPUser = ""; 
		String lStartDate =""; 
		String lEndDate ="";
		String lGroupId = "";
		Date lLeaveStartDate = null;
		Date lLeaveEndDate = null;
		Date lMakerDate=null;
		WFUser_Entity lUserEntity = null;
	
		lUserEntity = (WFUser_Entity)pEntity;
	
		if(mLog.isDebugEnabled())
			mLog.debug("Inside store updateRecord");
		try{
		
			// The reload must come first: every value written below comes from the work-table row,
			// with only the checker id taken from the caller's entity.
			lUserEntity = (WFUser_Entity) getDataFromRequestTable(pConn, pEntity);
			lUserId = lUserEntity.getUserId();
			lUserLabel=lUserEntity.getUserLabel();
			lUserLocation=lUserEntity.getUserLocation();
			lEntity = lUserEntity.getEntityCode();
			lCountry = lUserEntity.getCountryCode();
			lBranch = lUserEntity.getBranchCode();
			lUserLIC = lUserEntity.getLICDescription();
			lUserMobile=lUserEntity.getMobile();
			lUserPhone=lUserEntity.getPhone();
			lUserEMail=lUserEntity.getEMail();
			lUserFax=lUserEntity.getFax();
			lMakerid=lUserEntity.getMakerID();
			lMakerDate=lUserEntity.getMakerDate();
			lChackerid=lUserEntity.getCheckerID();
			lGroupId=lUserEntity.getGroupId();	
		
			lBackUpUSerData=lUserEntity.getBackUpUserDetails();
		
			StringBuffer lStrBuff = new StringBuffer();
			
				lStrBuff.append("UPDATE ");
				lStrBuff.append(mWFSchema);
				// The update is keyed by USERID, so the request's user id both selects the row and
				// is written back unchanged at position 1.
				lStrBuff.append("OW_USER_ATTRIBUTE").append( " SET USERID=? ");
				lStrBuff.append( ",USERNAME=? ");
				lStrBuff.append( ",LOCATION_CODE=? ");
				lStrBuff.append( ",ENTITY_CODE=? ");
				lStrBuff.append( ",COUNTRY_CODE=? ");
				lStrBuff.append( ",BRANCH_CODE=? ");
				lStrBuff.append( ",MOBILE=? ");
				lStrBuff.append( ",CONTACTNO=? ");
				lStrBuff.append( ",EMAIL=? ");
				lStrBuff.append( ",FAX=? ");
				lStrBuff.append( ",MAKERID=? ");
				lStrBuff.append( ",MAKERDATE=? ");
				lStrBuff.append( ",CHECKERID=? ");
				lStrBuff.append( ",CHECKERDATE=? ");
				lStrBuff.append(" WHERE USERID=?");
			
						
				//Code added for logging purpose
				String[] strParamArr = { lUserId, lUserLabel, lUserLocation, 
										 lUserMobile,lUserPhone, lUserEMail,lUserFax,
										 lUserId
									   };
				if (mLog.isDebugEnabled()){
					mLog.debug(DBResourceUtil.logPreparedStatement(lStrBuff.toString(), strParamArr));
				}
				
				lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			
				lPrepareStatement.setString(1, lUserId);
				lPrepareStatement.setString(2, lUserLabel);
				lPrepareStatement.setString(3, lUserLocation);
				lPrepareStatement.setString(4, lEntity);
				lPrepareStatement.setString(5, lCountry);
				lPrepareStatement.setString(6, lBranch);
				// Mobile and phone are written as SQL NULL when null, blank or the text null in
				// any case; for example a string of spaces and NULL both store NULL, while 5550100
				// is kept.
				if(lUserMobile!=null && lUserMobile.trim().length()!=0 && !lUserMobile.equalsIgnoreCase("null")){
					lPrepareStatement.setString(7, lUserMobile);
				}else{
					lPrepareStatement.setNull(7, java.sql.Types.VARCHAR);
				}
				
				if(lUserPhone!=null && lUserPhone.trim().length()!=0 && !lUserPhone.equalsIgnoreCase("null")){
					lPrepareStatement.setString(8, lUserPhone);
				}else{
					lPrepareStatement.setNull(8, java.sql.Types.VARCHAR);
				}
				lPrepareStatement.setString(9, lUserEMail);
				lPrepareStatement.setString(10, lUserFax);			
				lPrepareStatement.setString(11, lMakerid);
				// MAKERDATE carries over the request's maker date, while CHECKERDATE is stamped
				// with the current transaction time.
				lPrepareStatement.setDate(12, lMakerDate);
				lPrepareStatement.setString(13, lChackerid);
				lPrepareStatement.setTimestamp(14, getTransactionTime());	
				lPrepareStatement.setString(15, lUserId);
				lPrepareStatement.executeUpdate();
				lPrepareStatement.close();
				

				//------------------start update in backup user table--------------- 	

				//To delete all the record of specific user
				//........................Delete Query........................
				lStrBuff = new StringBuffer();
				// All existing backup rows of the user are removed first, so backup users dropped
				// from the request disappear even when the new backup string is empty.
				lStrBuff.append("DELETE FROM ");
				lStrBuff.append(mWFSchema);
				lStrBuff.append("OW_BACKUP_USER ");	
				lStrBuff.append(" WHERE USERID=?");

				if (mLog.isDebugEnabled()){
					mLog.debug(lStrBuff.toString());
				}
	
				lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
				lPrepareStatement.setString(1, lUserId);
				lPrepareStatement.executeUpdate();
				lPrepareStatement.close();
				//---------------------end Delete Query------------------------
	
				//---------------------Start Insert Query----------------------	
				lStrBuff = new StringBuffer();
	
				lStrBuff.append("INSERT INTO ").append(mWFSchema);
				lStrBuff.append("OW_BACKUP_USER ");
				lStrBuff.append("(USERID," ).append("BACKUP_USERID," ).append("STARTDATE,").append("ENDDATE)");
				lStrBuff.append(" VALUES (?,?,?,?)");
	
			if(mLog.isDebugEnabled()){
				mLog.debug(lStrBuff.toString());
			}
			// The insert statement is prepared up front, but its batch is filled and executed only
			// when backup data is present.
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			 int lBackupUserCount=0;
			// Null, blank and the text null in any case all mean no backup users.
			if(lBackUpUSerData!= null &&lBackUpUSerData.trim().length()>0 && !lBackUpUSerData.equalsIgnoreCase("null")){

			if (mLog.isDebugEnabled()) {
				mLog.debug("lBackUpUSerData=" + lBackUpUSerData);
			}
				// splitting the backup user rows
				
				StringTokenizer lStrtknzer = new StringTokenizer(lBackUpUSerData, userRowSeparator);
				lBackupUserCount=lStrtknzer.countTokens();
				String lBackUpUser[] = new String[lBackupUserCount];
			
				for (int cnt = 0; lStrtknzer.hasMoreTokens(); cnt++) {
												
					lBackUpUser[cnt] = lStrtknzer.nextToken();
					// splitting each row into backup user id, start date and end date
					StringTokenizer insideToken = new StringTokenizer(lBackUpUser[cnt], userColSeparator);
					int count = insideToken.countTokens();
					String[] innerData = new String[count];
					
					for (int lcount = 0; insideToken.hasMoreTokens(); lcount++) {
						innerData[lcount] = insideToken.nextToken();
						
				}
					// Each row must yield at least three fields; a shorter row raises
					// ArrayIndexOutOfBoundsException and the whole update fails with WF-10001.
					lBKPUser=innerData[0];
					lStartDate=innerData[1];
					lEndDate=innerData[2];
					
					// The start and end texts are parsed back into SQL dates by WFCalendarUtility;
					// they must be in the format the view methods produce.
					lLeaveStartDate = WFCalendarUtility.convertStringToSQLDate(lStartDate);
					lLeaveEndDate = WFCalendarUtility.convertStringToSQLDate(lEndDate);
					// Backup rows are tied to the user id of the reloaded request.
					lPrepareStatement.setString(1, lUserEntity.getUserId());
					lPrepareStatement.setString(2,lBKPUser);
					lPrepareStatement.setDate(3, lLeaveStartDate);
					lPrepareStatement.setDate(4, lLeaveEndDate);
					lPrepareStatement.addBatch();
					}
			

			if(mLog.isDebugEnabled()){
				mLog.debug("OW_BACKUP_USER   lStrBuff: "+lStrBuff);
			}
			// executeBatch sends all queued rows at once; the length of the returned array is the
			// number of queued inserts, which is what the debug line reports.
			int[] num_rows = lPrepareStatement.executeBatch();
			if(mLog.isDebugEnabled()) 
				mLog.debug("Num of rows inserted :: " + num_rows.length);
			
			lPrepareStatement.close();
			}

			//--------------------end Insert Query-------------------------------
			//------------------end update in backup user table---------------- 	

							//------------------start update in OW_USER_ROLES table--------------- 	
				lStrBuff = new StringBuffer();

				//To delete all the record of specific user
				//........................Delete Query........................
				lStrBuff.append("DELETE FROM ");
				// As with backup users, the user's roles are deleted first so the stored set ends
				// up equal to the request's role list.
				lStrBuff.append(mWFSchema);
				lStrBuff.append("OW_USER_ROLES ");
				lStrBuff.append("WHERE USERID=?");

				if (mLog.isDebugEnabled()){
					mLog.debug(lStrBuff.toString());
				}
	
				lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
				lPrepareStatement.setString(1, lUserId);
				lPrepareStatement.executeUpdate();
				lPrepareStatement.close();
				//---------------------end Delete Query------------------------
	
				//---------------------Start Insert Query----------------------	
				if(lGroupId!= null &&lGroupId.length()>0 && !lGroupId.equalsIgnoreCase("NULL")){
				if(mLog.isDebugEnabled()){
					mLog.debug("OW_USER_ROLE START , lGroupId= "+lGroupId);
				}
				lStrBuff = new StringBuffer();
	
				lStrBuff.append("insert into ").append(mWFSchema);
				lStrBuff.append("OW_USER_ROLES(USERID,ROLEID)");
				lStrBuff.append(" VALUES(?,?)");
	
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
						
			String lGPUser = "";
			StringTokenizer st = new StringTokenizer(lGroupId,",");
				for(int cnt1=0;st.hasMoreTokens();cnt1++){
					lGPUser = st.nextToken();
					lPrepareStatement.setString(1, lUserEntity.getUserId());
					lPrepareStatement.setInt(2,Integer.parseInt(lGPUser));
					lPrepareStatement.addBatch();					
				}
					
			// Returned counts are only logged; a failing row makes executeBatch throw
			// BatchUpdateException, a SQLException, reported as WF-10002.
			int[] num_rows_roles = lPrepareStatement.executeBatch();
			if(mLog.isDebugEnabled()) 
				mLog.debug("Num of group rows inserted :: " + num_rows_roles.length);	
			lPrepareStatement.close();
			
			}
			
			//--------------------end Insert Query-------------------------------
			//------------------end update in OW_USER_ROLES table---------------- 
			
			// LIC preferences, only when imaging is enabled
						if(mLog.isDebugEnabled()){
							mLog.debug("Start of tb_user_pref data insert......");
						}
						String lIMGLabel = "";
						DatabaseUtility_Store lDatabaseUtility_Store = new DatabaseUtility_Store();
						lDatabaseUtility_Store.setConnection(pConn);
						// The IMAGING setup value decides whether LIC preferences are maintained;
						// it is trimmed and compared without case, so a lower-case y with spaces
						// also enables it.
						lIMGLabel = lDatabaseUtility_Store.getSetupValue("IMAGING", "IMAGING");
						lDatabaseUtility_Store=null;
						
						if(mLog.isDebugEnabled()){
							mLog.debug("lIMGLabel = "+lIMGLabel);	
						}
						
						if (lIMGLabel != null && lIMGLabel.trim().equalsIgnoreCase("Y")) {
							// Earlier preference rows of the user are removed before insertLICPref
							// writes the new one; insertLICPref writes nothing when the LIC id is
							// 0, leaving the user with no preference row.
							deleteLICPref(pConn,lUserEntity.getReqID());
							insertLICPref(pConn,pEntity);
						}
			    
		}
		catch(SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch(Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally{
			//finally used to close resources
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
				if (stmt != null)
					stmt.close();
				if (lRst != null)
					lRst.close();
			}
			catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		} 

	
	}

	/*
		 * Delete record
		 */
	@Override
	public void doUnAuthDelete(Connection pConn,IEntity pEntity, String pStatus, String pUserType, String pUserName)throws OWException, OWFatalException {

		// Deletes a pending request by request id and status. For a user type of maker, in any
		// case, it also requires MAKERID to equal pUserName, so makers can delete only their own
		// requests; other user types delete by id and status alone.
		PreparedStatement lPrepareStatement = null;
		WFUser_Entity lUserEntity = (WFUser_Entity) pEntity;
		int lUpdateCount = 0;
		int lReqId = lUserEntity.getReqID();

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store doUnAuthDelete");
		}

		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff = lStrBuff.append("DELETE FROM ");
			// Only the request row is touched; the live user tables are left alone.
			lStrBuff = lStrBuff.append("OW_USER_ATTRIBUTE_WORK WHERE ");
			lStrBuff = lStrBuff.append("REQID= ?");
			lStrBuff.append(" AND STATUS=?");
		
			// pUserType must not be null; a null value fails here with NullPointerException,
			// reported as WF-10001.
			if (pUserType.equalsIgnoreCase("maker")) {
				lStrBuff.append(" AND MAKERID=?");
			}
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			lPrepareStatement.setInt(1, lReqId);
			lPrepareStatement.setString(2, pStatus);

			if (pUserType.equalsIgnoreCase("maker")) {
				lPrepareStatement.setString(3, pUserName);
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in doDelete" + lStrBuff.toString());
			}

			lUpdateCount = lPrepareStatement.executeUpdate();

			// When nothing was deleted, getMaker serves only as an existence check: a request that
			// no longer exists raises WF-30014 from there, while one that exists but did not match
			// status or maker falls through to WF-20013. The returned maker id is not used.
			if (lUpdateCount <= 0) {
				mLog.fatal("Record is not available with REQID : "+ lReqId);
				getMaker(pConn, pEntity);
				throw new OWException("WF-20013");
			}
		}

		catch (SQLException e) {
			mLog
					.fatal("Exception in deleting data from database",
							e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}

		catch(OWException e){
			throw e;
		}
		catch (Exception e) {
			mLog.fatal("Exception in deleting data From database",
					e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}

		finally {
			//finally used to close resources
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		} 

	} //End of doUnAuthDelete() method

	/*
	 * Gets the name of user who has inserted the data
	 */
	private String getMaker(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		// Returns the MAKERID of the request with the entity's request id, or throws WF-30014 when
		// no such request exists.
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getMaker");
		}

		ResultSet lRst = null;
		Statement stmt = null;
		String lMakerID = "";
		int lReqID = pEntity.getReqID();
		StringBuffer lSqlQuery = new StringBuffer();

		lSqlQuery.append("SELECT ");
		lSqlQuery.append(" MAKERID ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_USER_ATTRIBUTE_WORK");
		lSqlQuery.append(" WHERE REQID=");
		
		// The int request id is appended to the SQL and run through a plain Statement.
		lSqlQuery.append(lReqID);
		if (mLog.isDebugEnabled())
			mLog.debug("getMaker Query:"+lSqlQuery.toString());
		
		try{
			 stmt=pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			
			if (lRst.next()) 
			{
				lMakerID=lRst.getString(1);
			}
			else{
				mLog.fatal("Record is not available with Request Id: "+lReqID);
				throw new OWException("WF-30014");
			}		
			}
		catch(SQLException e){
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		
		catch(OWException e){
			throw e;
		}
		catch(Exception e){
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally {
			//finally used to close resources
			try {
				if (stmt != null)
					stmt.close();
				if (lRst != null)
					lRst.close();
			}
			catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		} 
		return lMakerID;
	}
	
	

	/**
	 * Sends a pending request back to its maker: reloads the request, rejects delete requests with
	 * WF-20012, renames new and modify actions to their _rework forms, refuses when the inherited
	 * isMaker check returns true, then sets STATUS rework and writes an audit row.
	 */
	@Override
	public void rework(Connection pConn,IEntity pEntity)throws OWException,OWFatalException
	{
		String lAction="";
		PreparedStatement lPrepareStatement=null;
		ResultSet lRst=null;
		Statement stmt=null;
		
		WFUser_Entity lUserEntity=null;
		
		lUserEntity=(WFUser_Entity)pEntity;		
		
		
		if(mLog.isDebugEnabled())
		{	  
			mLog.debug("Inside store rework");	
		}
		// getRequestAction runs first and throws WF-30014 for an unknown request; its value is
		// then replaced by the action read from the reloaded entity.
		try{					

			//	GET REQUEST ACTION
			lAction = getRequestAction(pConn,pEntity);
			if(mLog.isDebugEnabled())
			{	  
				mLog.debug("BEFORE lAction : "+lAction);	
			}			
			// pEntity is reassigned to the reloaded entity, which getDataFromRequestTable returns
			// as the same object it filled.
			pEntity = getDataFromRequestTable(pConn,pEntity);
			lAction = pEntity.getAction();
			if(mLog.isDebugEnabled())
			{	  
				mLog.debug("AFTER lAction : "+lAction);	
			}
							
			// Example: action modify is stored as modify_rework; any action other than new, modify
			// and delete is written back unchanged. A null action throws NullPointerException here
			// and surfaces as WF-10001.
			if(lAction.equals("delete")){
				throw new OWException("WF-20012");
			}else if(lAction.equals("new")){
				lAction = "new_rework";
			}else if(lAction.equals("modify")){
				lAction = "modify_rework";
			}
			
						
			// IF THE USER WORKED AS MAKER ON THE REQUEST THEN THROW EXCEPTION
			if(isMaker(pConn,pEntity)){
				mLog.fatal("User has worked as maker on Request");
				throw new OWException("User has worked as maker on Request");
			}

			StringBuffer lStrBuff=new StringBuffer();
			lStrBuff.append("UPDATE ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_USER_ATTRIBUTE_WORK SET STATUS=?");
			lStrBuff.append(" , ACTION=? ");
			lStrBuff.append("WHERE REQID=?");
		
			mLog.debug("Query in rework:"+lStrBuff.toString());
			lPrepareStatement=pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1,"rework");
			lPrepareStatement.setString(2,lAction);
			// lUserEntity refers to the same object as the reloaded pEntity, so the request id
			// bound here is the one just read.
			lPrepareStatement.setInt(3,lUserEntity.getReqID());				
			lPrepareStatement.executeUpdate();
		
			// The audit row copies ACTION from the work row, so it records the rework action just
			// written; the new argument is only logged by insertIntoAuditTable.
			insertIntoAuditTable(pConn,pEntity,"new","rework");

		}catch(SQLException e)
		{
			mLog.fatal("Exception in Updating data in database",e);
      		OWFatalException owfe = new OWFatalException("WF-10002");
        	owfe.initCause(e);
			throw owfe;
		}catch(OWException owe)
		{
				mLog.fatal("OWException in rework "+owe);
			throw owe;
		}catch(OWFatalException owe)
		{
			mLog.fatal("OWFatalException in rework "+owe);
			throw owe;
		}catch(Exception e)
		{
			mLog.fatal("Exception in Updating data in database");
      		OWFatalException owfe = new OWFatalException("WF-10001");
        	owfe.initCause(e);
			throw owfe;
		}finally
		{
			try
			{
				if(lPrepareStatement!=null)lPrepareStatement.close();
				if(stmt!=null)stmt.close();
				if(lRst!=null)lRst.close();
			}catch(Exception e)
			{
				mLog.fatal("Exception in finally",e);
			}
		}

	} // end of rework

	/**
	 * Returns the ACTION column of the request with the entity's id, or throws WF-30014 when no
	 * row exists; a stored NULL action is returned as null.
	 */
	private String getRequestAction(Connection pConn,IEntity pEntity)throws OWException,OWFatalException
	{
		if(mLog.isDebugEnabled()){
			mLog.debug("Inside getRequestAction");
		}
		ResultSet lRst=null;
		Statement stmt=null;
		String lAction = "";
		int lReqID = pEntity.getReqID();

		StringBuffer lSqlQuery=new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append(" ACTION ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_USER_ATTRIBUTE_WORK");
		lSqlQuery.append(" WHERE REQID=");
		lSqlQuery.append(lReqID);

		if(mLog.isDebugEnabled()){
			mLog.debug("getRequestAction Query:"+lSqlQuery.toString());
		}
		
		try
		{
			stmt=pConn.createStatement();
			lRst=stmt.executeQuery(lSqlQuery.toString());
			if(lRst.next())
			{
				lAction= lRst.getString(1);
			}else{
				mLog.fatal("Record is not available with REQID:"+lReqID);
				throw new OWException("WF-30014");
			}
		}catch(SQLException e)
		{
			mLog.fatal("Exception in Fetching data from database",e);
	  		OWFatalException owfe = new OWFatalException("WF-10002");
	    	owfe.initCause(e);
			throw owfe;

		}catch(OWException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in Fetching data from database",e);
	  		OWFatalException owfe = new OWFatalException("WF-10001");
	    	owfe.initCause(e);
			throw owfe;
		}finally
		{
			try
			{
				if(stmt!=null)stmt.close();
				if(lRst!=null)lRst.close();
			}catch(Exception e)
			{
				mLog.fatal("Exception in finally",e);
			}
		}
		return lAction;
	}


	/**
	 * Copies the current work-table row for the request into OW_USER_HISTORY with an INSERT ...
	 * SELECT, adding a new audit id, the entity's checker id, the transaction time as CHECKERDATE
	 * and pStatus as STATUS. pAction is used only in the debug message; ACTION is copied from the
	 * work row.
	 */
	@Override
	protected void insertIntoAuditTable(Connection pConn,IEntity pEntity,String pAction,String pStatus)throws OWException,OWFatalException
	{
		if(mLog.isDebugEnabled())
		{	  
			mLog.debug("Inside insertIntoAuditTable pAction = "+pAction+" :: pStatus = "+pStatus);	
		  
		}
		
		PreparedStatement lPrepareStatement=null;
		ResultSet lRst=null;
		Statement stmt=null;
		int lAuditId = 0;
		
		WFUser_Entity lUserEntity=(WFUser_Entity)pEntity;
		
		try
		{
			
			// The audit id comes from the inherited sequence helper before the insert is built.
			lAuditId = getNextAuditSeqenceId(pConn);
			
			if(mLog.isDebugEnabled()){
				mLog.debug("lAuditId = "+lAuditId);
			}
			
			//STRINGBUFFER TO GET DATA
			StringBuffer lStrBuff=new StringBuffer();
			lStrBuff.append("insert into ");			
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_USER_HISTORY (AUDITID,USERID,REQID,USERNAME,LOCATION_CODE,ENTITY_CODE,COUNTRY_CODE,BRANCH_CODE,EMAIL,FAX,CONTACTNO,MOBILE,LICDESC,LICID,BACKUPUSERDETAILS,ROLEID,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE,ACTION,STATUS)");
			// The select list must line up column for column with the 22-column insert list: the
			// bound AUDITID, USERID from the row, the bound REQID, fifteen copied columns through
			// MAKERDATE, the bound CHECKERID and CHECKERDATE, the copied ACTION and the bound
			// STATUS.
			lStrBuff.append("SELECT ? ");
			lStrBuff.append(" ,");
			lStrBuff.append("USERID");
			lStrBuff.append(" , ?");
			lStrBuff.append(" ,USERNAME,LOCATION_CODE,ENTITY_CODE,COUNTRY_CODE,BRANCH_CODE,EMAIL,FAX,CONTACTNO,MOBILE,LICDESC,LICID,BACKUPUSERDETAILS,ROLEID,MAKERID,MAKERDATE,?");
			lStrBuff.append(",?,ACTION,?");
			lStrBuff.append(" FROM ");			
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_USER_ATTRIBUTE_WORK WHERE REQID=?");
			
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrBuff.toString());
			}
			//PREPAREDSTATEMENT TO EXECUTE SQL
			lPrepareStatement=pConn.prepareStatement(lStrBuff.toString());
			// Bind positions: 1 audit id, 2 stored request id, 3 checker id, 4 checker date, 5
			// status, 6 request id in the WHERE clause. If the request row no longer exists the
			// insert copies nothing and no error is raised.
			lPrepareStatement.setInt(1,lAuditId);
			lPrepareStatement.setInt(2,lUserEntity.getReqID());
			
			lPrepareStatement.setString(3,lUserEntity.getCheckerID());
			lPrepareStatement.setTimestamp(4,getTransactionTime());
			lPrepareStatement.setString(5,pStatus);			
			lPrepareStatement.setInt(6,lUserEntity.getReqID());
			if(mLog.isDebugEnabled()){
				mLog.debug("Query in Audit:"+lStrBuff.toString());
			}			
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();			
			
		
		}catch(SQLException e)
		{
			mLog.fatal("Exception in inserting data in database",e);
      		OWFatalException owfe = new OWFatalException("WF-10002");
        	owfe.initCause(e);
			throw owfe;
		}catch(Exception e)
		{
			mLog.fatal("Exception in inserting data in database",e);
      		OWFatalException owfe = new OWFatalException("WF-10001");
        	owfe.initCause(e);
			throw owfe;
		}finally
		{
			try
			{
				if(lPrepareStatement!=null)lPrepareStatement.close();
				if(lRst!=null)lRst.close();
				if(stmt!=null)stmt.close();

			}catch(Exception e)
			{
				mLog.fatal("Exception in finally",e);
			}
		}
	}//end of insertIntoAuditTable()



	/**
	 * Creates a live user from a request: copies the work-table row into OW_USER_ATTRIBUTE with
	 * the entity's checker id and the transaction time, reloads the request onto the entity, then
	 * inserts its backup users and roles and, when imaging is enabled, its LIC preference. Nothing
	 * is deleted first, unlike updateRecord.
	 */
	@Override
	protected void insertRecord(Connection pConn,IEntity pEntity)throws OWException,OWFatalException
	{
		String lReqId = "";
		String lBKPUser = "";
		String lFinalUser = "";
		String lStartDate = "";
		String lEndDate = "";
		String lGPUser = "";
		Date lLeaveStartDate = null;
		Date lLeaveEndDate = null;
		
		PreparedStatement lPrepareStatement=null;
		ResultSet lRst=null;
		
		StringBuffer lStrBuff = null;
		Vector lActionAuthVct = new Vector();
		String lUserId = "";
		WFUser_Entity lUserEntity = (WFUser_Entity) pEntity;
		String lBackUpUSerData = "";
		String lGroupId = "";
		
		if(mLog.isDebugEnabled())
			mLog.debug("Inside store insertRecord");
		try{
			// The user id is captured before the reload so it can be put back on the entity at the
			// end.
			lUserId = lUserEntity.getUserId();
			if(mLog.isDebugEnabled()){
				mLog.debug("lUserId: "+lUserId);
			}

			//COPY DATA FROM OW_USER_ATTRIBUTE_WORK INTO OW_USER_ATTRIBUTE TABLE
			lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append("OW_USER_ATTRIBUTE (USERID,USERNAME, EMAIL, FAX, CONTACTNO, MOBILE, LOCATION_CODE ,ENTITY_CODE,COUNTRY_CODE,BRANCH_CODE,MAKERID , MAKERDATE , CHECKERID, CHECKERDATE )");
			lStrBuff.append("SELECT  ");
			// Only CHECKERID, CHECKERDATE and the REQID filter are bound; every other column is
			// copied straight from the work row inside the database.
			lStrBuff.append("USERID,USERNAME,EMAIL,FAX,CONTACTNO,MOBILE,LOCATION_CODE ,ENTITY_CODE,COUNTRY_CODE,BRANCH_CODE, MAKERID , MAKERDATE , ? , ? ");
			lStrBuff.append(" FROM ");
			lStrBuff.append("OW_USER_ATTRIBUTE_WORK WHERE REQID=?");

			if(mLog.isDebugEnabled()){
				mLog.debug("Query in insertRecord :"+ lStrBuff.toString());
			}
			//PREPAREDSTATEMENT TO EXECUTE SQL
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1,lUserEntity.getCheckerID());
			lPrepareStatement.setTimestamp(2,getTransactionTime());
			lPrepareStatement.setInt(3,lUserEntity.getReqID());
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();

			if(mLog.isDebugEnabled()){
				mLog.debug("Complete Insert into OW_USER_ATTRIBUTE  Table ");
			}
			// The reload is needed only for the backup and role strings, since the user row itself
			// was already copied by the INSERT ... SELECT above.
			lUserEntity = (WFUser_Entity)getDataFromRequestTable(pConn,pEntity);// get complete data from request table
			
			if(mLog.isDebugEnabled()){
				mLog.debug("lUserEntity.after request data.."+lUserEntity);
			}
			lBackUpUSerData = lUserEntity.getBackUpUserDetails();
			lGroupId = lUserEntity.getGroupId();

			lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO OW_BACKUP_USER (USERID,BACKUP_USERID,STARTDATE,ENDDATE)");
			lStrBuff.append(" VALUES (?,?,?,?)");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			//get the back up data from entity
			int i=0;
			int lBackupUserCount = 0;
			if(mLog.isDebugEnabled()){
				mLog.debug("lBackUpUSerData = "+lBackUpUSerData);
			}
			// Null, the empty string and the text null in any case all mean no backup users.
			if(lBackUpUSerData!=null && !lBackUpUSerData.equalsIgnoreCase("null") && !lBackUpUSerData.equals("")){
				//rows are split by the row separator; each row holds backup user id, start date and end date split by the column separator
				if(mLog.isDebugEnabled()){
					mLog.debug("lBackUpUSerData.length is not null");
				}
				StringTokenizer lStrtknzer =new StringTokenizer(lBackUpUSerData,userRowSeparator);
				lBackupUserCount = lStrtknzer.countTokens();
				String lBackUpUser[] = new String[lBackupUserCount];
				int cnt = 0;
				while(lStrtknzer.hasMoreTokens()){
					lBackUpUser[cnt] = lStrtknzer.nextToken();
					//Inner Loop
					StringTokenizer insideToken = new StringTokenizer(lBackUpUser[cnt],userColSeparator);
					int count = insideToken.countTokens();
					String innerData[] = new String[count];
					int lcount = 0;
					while(insideToken.hasMoreTokens()){
						innerData[lcount] = insideToken.nextToken();
						lcount++;
					}
					// Fewer than three fields in a row throws ArrayIndexOutOfBoundsException and
					// the whole insert fails with WF-10001.
					lBKPUser = innerData[0] ;
					lStartDate = innerData[1] ;
					lEndDate = innerData[2] ;
					
					// The dates must be in the text format convertStringToSQLDate accepts, which
					// is the one the view methods produce.
					lLeaveStartDate = WFCalendarUtility.convertStringToSQLDate(lStartDate);
					lLeaveEndDate = WFCalendarUtility.convertStringToSQLDate(lEndDate);
										
					lPrepareStatement.setString(1,lUserEntity.getUserId());
					
					lPrepareStatement.setString(2,lBKPUser);
					lPrepareStatement.setDate(3,lLeaveStartDate);
					lPrepareStatement.setDate(4,lLeaveEndDate);
					lPrepareStatement.addBatch();
					cnt++;
				}//end of while
				if(mLog.isDebugEnabled()){
					mLog.debug("OW_BACKUP_USER   lStrBuff: "+lStrBuff);
				}
				int[] num_rows	= lPrepareStatement.executeBatch();
				if(mLog.isDebugEnabled())
				{	  
					mLog.debug("Num of rows inserted :: "+num_rows.length);	
				}				
				lPrepareStatement.close();	
				if(mLog.isDebugEnabled()){
					mLog.debug("OW_BACKUP_USER   INSERT INTO TABLE END ");
				}
			}
			if(mLog.isDebugEnabled())
			{	  
				mLog.debug("lGroupId  "+lGroupId);	
			}
			// Roles are skipped for null, empty or the exact text null; otherwise each
			// comma-separated id is parsed as an int, so 3,7 gives two role rows and a non-numeric
			// id fails the call with WF-10001.
			if(lGroupId!=null && !lGroupId.equals("") && !lGroupId.equals("null") ){

				if(mLog.isDebugEnabled()){
					mLog.debug("OW_USER_ROLE START  ");
				}
				
				//STRINGBUFFER TO GET DATA
				lStrBuff = new StringBuffer();
				lStrBuff.append("insert into ");
				lStrBuff.append(mWFSchema);
				lStrBuff.append("OW_USER_ROLES(USERID,ROLEID)");
				lStrBuff.append(" VALUES(?,?)");
				//PREPAREDSTATEMENT TO EXECUTE SQL
				lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
				StringTokenizer st = new StringTokenizer(lGroupId,",");
				i = st.countTokens();
				int cnt =0;
				while (st.hasMoreTokens()) {
					lGPUser = st.nextToken();
					if(mLog.isDebugEnabled()){
						mLog.debug("UserId : "+lUserEntity.getUserId()+" , RoleId : "+lGPUser);
					}
					
					lPrepareStatement.setString(1,lUserEntity.getUserId());
					lPrepareStatement.setInt(2,Integer.parseInt(lGPUser));
					lPrepareStatement.addBatch();
					cnt++;
				}//while
				
				int[] num_rows_roles	= lPrepareStatement.executeBatch();
				if(mLog.isDebugEnabled())
				{	  
					mLog.debug("Num of group rows inserted :: "+num_rows_roles.length);	
				}				
				lPrepareStatement.close();
				
			}
			
			//CREATE ROW IN pref TABLE WHEN IMAGING IS ENABLED
			String lIMGLabel = "";

			if(mLog.isDebugEnabled()){
				mLog.debug("Start of tb_user_pref data insert......");
			}
			
			DatabaseUtility_Store lDatabaseUtility_Store = new DatabaseUtility_Store();

			lDatabaseUtility_Store.setConnection(pConn);
			// Same IMAGING switch as in updateRecord: a trimmed, case-insensitive Y turns the LIC
			// preference insert on.
			lIMGLabel = lDatabaseUtility_Store.getSetupValue("IMAGING","IMAGING");		
			lDatabaseUtility_Store = null;
			
			if(mLog.isDebugEnabled()){
				mLog.debug("lIMGLabel = "+lIMGLabel);
			}

			if(lIMGLabel != null && lIMGLabel.trim().equalsIgnoreCase("Y")){
				insertLICPref(pConn,pEntity);
				
			}
			
			// Puts back the user id captured before the reload, since getDataFromRequestTable
			// overwrote it with the work row's value, or with the empty string if no row matched.
			lUserEntity.setUserId(lUserId);

		}catch(SQLException e){
			mLog.fatal("Exception in insertRecord",e);
      		OWFatalException owfe = new OWFatalException("WF-10002");
        	owfe.initCause(e);
			throw owfe;
		}catch(Exception e){
			mLog.fatal("Exception in insertRecord",e);
      		OWFatalException owfe = new OWFatalException("WF-10001");
        	owfe.initCause(e);
			throw owfe;
		}finally
		{
			try
			{
				if(lPrepareStatement!=null)lPrepareStatement.close();
				if(lRst!=null)lRst.close();
			}catch(Exception e)
			{
				mLog.fatal("Exception in finally",e);
			}
		}
	}//end of insertRecord()

	/**
	 * Adds the TB_USER_PREF row for a request's user, copying USERID (also into USER_NAME) and
	 * LICID straight from the work row. An entity LIC id of 0 means there is nothing to write and
	 * the method returns at once.
	 */
	private void insertLICPref(Connection pConn,IEntity pEntity)throws Exception
	{
		WFUser_Entity lUserEntity = (WFUser_Entity)pEntity;
		if(mLog.isDebugEnabled())
		{	  
			mLog.debug("Inside insertLICPref "+ lUserEntity);	
		  
		}
		if(lUserEntity.getLICId()==0)
		{
			if(mLog.isDebugEnabled())
			{	  
				mLog.debug("No LIC details ");	
			}

			return;
		}
		
		PreparedStatement lPreStatement=null;
		try
		{
            int iRetVal = 0;
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("insert into ");
			lSqlQuery.append(mWFSchema); 
			lSqlQuery.append("TB_USER_PREF(USER_ID,LOCATIONID,USER_NAME)");
			// The request id is appended as an int, so the statement binds nothing; if the request
			// row is missing the insert adds no rows.
			lSqlQuery.append(" SELECT USERID,LICID,USERID FROM OW_USER_ATTRIBUTE_WORK WHERE REQID=");
			lSqlQuery.append(lUserEntity.getReqID());
			
			if(mLog.isDebugEnabled())
			{	  
				mLog.debug("lSqlQuery = "+lSqlQuery.toString());	
			}
            lPreStatement	= pConn.prepareStatement(lSqlQuery.toString());
			// The row count is only logged; zero rows inserted is not treated as an error.
			iRetVal				= lPreStatement.executeUpdate();
			if(mLog.isDebugEnabled())
			{	  
				mLog.debug("Record updated in TB_USER_PREF "+iRetVal);	
			}
			lPreStatement.close();

		}catch(SQLException e)
		{
			mLog.fatal("Exception in insertRecord",e);
      		OWFatalException owfe = new OWFatalException("WF-10002");
        	owfe.initCause(e);
			throw owfe;
		}catch(Exception e)
		{
			mLog.fatal("Exception in DeleteRecord",e);
      		OWFatalException owfe = new OWFatalException("WF-10001");
        	owfe.initCause(e);
			throw owfe;
		}finally
		{
			try
			{
				if(lPreStatement!=null)lPreStatement.close();
			}catch(Exception e)
			{
				mLog.fatal("Exception in finally",e);
			}
		}
	}
	
	/**
	 * Removes every TB_USER_PREF row for the user named by the given request, finding the user id
	 * with a subquery on the work table.
	 */
	private void deleteLICPref(Connection pConn,int	pReqId)throws Exception
	{
		
		PreparedStatement lPreStatement	=	null;
		try
		{
			StringBuffer			lSqlQuery	=	null;
			int iRetVal = 0;
			lSqlQuery	=	new	StringBuffer();

			lSqlQuery.append("DELETE FROM ");
			lSqlQuery.append(mWFSchema);
			// USER_ID is written as a quoted identifier; quoted names are case-sensitive in
			// standard SQL, so it has to match the stored upper-case column name exactly.
			lSqlQuery.append("TB_USER_PREF WHERE \"USER_ID\"=");
			lSqlQuery.append("(SELECT USERID from ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_USER_ATTRIBUTE_WORK ");
			lSqlQuery.append("WHERE REQID=?)");
			lPreStatement	=	pConn.prepareStatement(lSqlQuery.toString());
			if(mLog.isDebugEnabled())
			{	  
				mLog.debug("Query Delete Pref.."+lSqlQuery.toString());	
			}
			lPreStatement.setInt(1,pReqId);
			iRetVal									=	lPreStatement.executeUpdate();
			mLog.info("Record DELETED from TB_USER_PREF "+iRetVal);
	
				
		}catch(SQLException e)
		{
			mLog.fatal("Exception in insertRecord",e);
      		OWFatalException owfe = new OWFatalException("WF-10002");
        	owfe.initCause(e);
			throw owfe;
		}catch(Exception e)
		{
			mLog.fatal("Exception in DeleteRecord",e);
      		OWFatalException owfe = new OWFatalException("WF-10001");
        	owfe.initCause(e);
			throw owfe;
		}finally
		{
			try
			{
				if(lPreStatement!=null)lPreStatement.close();
			}catch(Exception e)
			{
				mLog.fatal("Exception in finally",e);
			}
		}
	}

	/**
	 * Applies a delete request: reads the request's USERID from the work table and deletes that
	 * user's row from OW_USER_ATTRIBUTE. If the request row is missing, the id stays the empty
	 * string and the delete runs with it.
	 */
	@Override
	protected void deleteRecord(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {

		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		String lUserId = "";

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store deleteRecord");
		}
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append("USERID ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_USER_ATTRIBUTE_WORK");
			lSqlQuery.append(" WHERE REQID= ");
			lSqlQuery.append(pEntity.getReqID());

			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lRst = lPrepareStatement.executeQuery();

			if (lRst.next()) {
				lUserId = lRst.getString(1);
			}

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff = lStrBuff.append("DELETE FROM ");
			lStrBuff = lStrBuff.append(mWFSchema);
			lStrBuff = lStrBuff.append("OW_USER_ATTRIBUTE WHERE USERID= ?");

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in doDelete " + lStrBuff.toString()
						+ " :: lUserId=" + lUserId);
			}

			lPrepareStatement.setString(1, lUserId);
			lPrepareStatement.executeUpdate();

		} catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in deleting data From database", e);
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
		mLog.debug("Record inserted in Request table");
	}

	/**
	 * Removes the request row outright by id; the id is appended as an int literal, and a missing
	 * row simply deletes nothing.
	 */
	protected void deleteFromRequestTable(Connection pConn, int pReqID)
			throws OWException, OWFatalException {

		PreparedStatement lPrepareStatement = null;

		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_USER_ATTRIBUTE_WORK WHERE REQID=");
			lStrBuff.append(pReqID);

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in delete request:" + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
		} catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database", e);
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

	}// end of deleteFromRequestTable

	/**
	 * Returns the user's location from OW_USER_ATTRIBUTE: the override location when set and
	 * non-empty, otherwise the location code. For example override null and code X1 give X1; an
	 * unknown user gives the empty string. SQL errors are reported as WF-10001 here, not WF-10002.
	 */
	public final String getLocation(String pUserid) throws OWFatalException {

		StringBuffer lSqlQuery = new StringBuffer();
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lLocation = "";
		try {
			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("Select override_loc, Location_CODE from "
							+ mWFSchema + "OW_USER_ATTRIBUTE");
			lSqlQuery.append(" where UserId = ?");

			if (mLog.isDebugEnabled()) {
				mLog.debug("getLocation= " + lSqlQuery.toString());
			}

			// Uses the inherited mConn rather than a passed connection, so mConn must be set
			// before this call.
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, pUserid);
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				lLocation = lResultSet.getString(1);
				if (lLocation == null || lLocation.equals("")) {
					lLocation = lResultSet.getString(2);
				}

			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getLocation :", se);
			throw new OWFatalException("WF-10001");
		} catch (Exception e) {
			mLog.fatal("Error in getLocation :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getLocation ERROR while closing the ResultSet ", e);
			}
			try {

				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getLocation ERROR while closing the Statement ", e);
			}
		}

		return lLocation;
	}

	/**
	 * Method to get Location Names
	 * 
	 * @return WFCachedRowSet
	 * @throws OWFatalException
	 */
	public final WFCachedRowSet getAllLocations() throws OWFatalException {

		// Lists every OW_LOCATION row as locationcode and locationname, ordered by code, using
		// mConn.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		WFCachedRowSet lWFCachedRowSet = new WFCachedRowSet();
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT LOCATION_CODE AS  locationcode, LOCATION_NAME AS locationname FROM "
					+ mWFSchema + "OW_LOCATION");
			lSqlQuery.append(" ORDER BY locationcode");

			if (mLog.isDebugEnabled()) {
				mLog.debug("getAllLocations " + lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			lWFCachedRowSet.populate(lResultSet);

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getAllLocations :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getAllLocations :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			lResultSet = null;
			lPreparedStatement = null;
		}

		return lWFCachedRowSet;
	}

	/**
	 * The argument is matched against TB_COUNTRY.COUNTRY_NAME, and the locations returned are
	 * those whose COUNTRY_CODE is that country's ISO code, ordered by code.
	 */
	public final WFCachedRowSet getLocationDetailtoUser(String mCountryID)
			throws OWFatalException {

		PreparedStatement stmt = null;
		ResultSet rs = null;
		StringBuffer lSqlQuery = null;
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering getLocationDetailtoUser");
			}

			// An empty argument builds no query, so the call then fails and is reported as
			// WF-10001.
			if (!"".equals(mCountryID)) {
				lSqlQuery = new StringBuffer();

				lSqlQuery
						.append(" SELECT  LOCATION_CODE as locationcode , LOCATION_NAME AS locationname  from OW_LOCATION ");
				lSqlQuery
						.append(" WHERE COUNTRY_CODE IN (SELECT COUNTRY_ISO_CODE FROM TB_COUNTRY WHERE COUNTRY_NAME = ?) ");
				lSqlQuery.append(" ORDER BY LOCATION_CODE ");

			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("getLocationDetailtoUser" + lSqlQuery.toString());
			}

			stmt = mConn.prepareStatement(lSqlQuery.toString());
			stmt.setString(1, mCountryID);
			rs = stmt.executeQuery();
			lCachedRowSet.populate(rs);

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getLocationDetailtoUser :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getLocationDetailtoUser :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getLocationDetailtoUser ERROR while closing the ResultSet",
						e);
			}
			try {
				if (stmt != null) {
					stmt.close();

				}
			} catch (Exception e) {
				mLog.fatal(
						"getLocationDetailtoUser ERROR while closing the Statement ",
						e);
			}
		}
		return lCachedRowSet;

	}

	/**
	 * Lists the locations matching both a country code and an entity code, ordered by code. The
	 * country code is bound to placeholder 1 and the entity code to 2, the reverse of the
	 * parameter order.
	 */
	public final WFCachedRowSet getLocationDetailtoUser(String pEntityId,
			String pCountryID) throws OWFatalException {

		PreparedStatement stmt = null;
		ResultSet rs = null;
		StringBuffer lSqlQuery = null;
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering getLocationDetailtoUser pEntityId -> "
						+ pEntityId + "  :  pCountryID -> " + pCountryID);
			}

			// If either code is the empty string no query is built and the call ends in WF-10001.
			if (!"".equals(pEntityId) && !"".equals(pCountryID)) {
				lSqlQuery = new StringBuffer();
				lSqlQuery
						.append(" SELECT LOCATION_CODE as locationcode , LOCATION_NAME as locationname FROM OW_LOCATION");
				lSqlQuery.append(" WHERE COUNTRY_CODE = ? ");
				lSqlQuery.append(" AND ENTITY_CODE = ? ");
				lSqlQuery.append(" ORDER BY LOCATION_CODE ");

			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("getLocationDetailtoUser" + lSqlQuery.toString());
			}

			stmt = mConn.prepareStatement(lSqlQuery.toString());
			stmt.setString(1, pCountryID);
			stmt.setString(2, pEntityId);
			rs = stmt.executeQuery();
			lCachedRowSet.populate(rs);

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getLocationDetailtoUser :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getLocationDetailtoUser :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getLocationDetailtoUser ERROR while closing the ResultSet",
						e);
			}
			try {
				if (stmt != null) {
					stmt.close();

				}
			} catch (Exception e) {
				mLog.fatal(
						"getLocationDetailtoUser ERROR while closing the Statement ",
						e);
			}
		}
		return lCachedRowSet;

	}

	/**
	 * Returns the difference in minutes between the user's location offset
	 * (including daylight saving time when it applies) and the server offset.
	 */
	public final String getTimeDiff(String pUserid) throws OWFatalException {

		StringBuffer lSqlQuery = new StringBuffer();
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lDayLightTime;
		String lLocation = "";
		String lStartDate = "";
		String lEndDate = "";
		int lTemp;
		String lTimeZoneDiff = "0";
		String lOffset_Str;
		String lSer_offset = "";
		int lOffset;
		int lDaylight_Time;
		String lDaylight_str;

		int ilTimeZoneDiff;
		Timestamp lTs = null;
		int lSer_Timezone;
		String wTimezone;
		GregorianCalendar lGcal_Strdt = null;
		GregorianCalendar lGcal_Enddt = null;

		try {

			// The reference time is the database date-time obtained through CalendarFactory on
			// getConnection(); it decides below whether a daylight period is active.
			CalendarFactory lCalendarFactory = new CalendarFactory();
			lTs = lCalendarFactory.getCalendar().getDateTime(getConnection());
			lLocation = getLocation(pUserid);

			if (mLog.isDebugEnabled()) {
				mLog.debug("getTimeDiff Location:" + lLocation);
			}
			// No location at all means no offset, and the result stays 0.
			if (lLocation == null || lLocation.equals("")) {
				lTimeZoneDiff = "0";
			} else {

				lSqlQuery = new StringBuffer();
				// First query: does the user's location name have an OW_DAYLIGHT entry at all?
				// Only its DAYLIGHTTIME value is kept.
				lSqlQuery.append("SELECT B.DAYLIGHTTIME");
				lSqlQuery.append(" FROM " + mWFSchema
						+ "OW_LOCATION A, " + mWFSchema
						+ "OW_DAYLIGHT B ");
				lSqlQuery.append(" WHERE   A.NAME = B.NAME ");
				lSqlQuery.append(" AND A.NAME = ?");

				if (mLog.isDebugEnabled()) {
					mLog.debug("Query0= " + lSqlQuery.toString());
				}
				lPreparedStatement = mConn
						.prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setString(1, lLocation);
				lResultSet = lPreparedStatement.executeQuery();

				// lDayLightTime starts as the empty string and becomes null only when a stored
				// DAYLIGHTTIME is NULL, so with no matching row the period check below still runs;
				// only a NULL value skips it.
				lDayLightTime = "";
				while (lResultSet.next()) {

					lDayLightTime = lResultSet.getString(1);
					mLog.debug("lDayLightTime " + lDayLightTime);
				}
				try {
					if (lResultSet != null) {
						lResultSet.close();
					}
				} catch (Exception e) {
					mLog.fatal("getLocation ERROR while closing the ResultSet ",
							e);
				}
				try {

					if (lPreparedStatement != null) {
						lPreparedStatement.close();
					}
				} catch (Exception e) {
					mLog.fatal(
							"getTimeDiff ERROR while closing the Statement ", e);
				}

				if (lDayLightTime != null) {

					// Second query: is the reference time inside a daylight period for the
					// location named in the user's LOCATION column? This and the later queries use
					// that column through a subquery, while the first query used getLocation's
					// result.
					lPreparedStatement = mConn
							.prepareStatement("SELECT A.STARTDATE,A.ENDDATE FROM "
									+ mWFSchema
									+ " OW_DAYLIGHT A WHERE ? BETWEEN A.STARTDATE AND A.ENDDATE AND A.NAME =(SELECT B.LOCATION  FROM  "
									+ mWFSchema
									+ " OW_USER_ATTRIBUTE B WHERE B.USERID=?)");
					lPreparedStatement.setTimestamp(1, lTs);
					lPreparedStatement.setString(2, pUserid);
					String[] lValues = new String[2];
					lValues[0] = String.valueOf("'" + lTs + "'");
					lValues[1] = String.valueOf("'" + pUserid + "'");

					lResultSet = lPreparedStatement.executeQuery();

					while (lResultSet.next()) {
						// Each row overwrites lTs with its start and then its end timestamp, so
						// after the loop lTs holds the last period's ENDDATE, or still the
						// reference time if no row matched, and that is what the offset query
						// below binds.
						lTs = lResultSet.getTimestamp("STARTDATE");
						if (lTs != null) {
							Calendar lCal = Calendar.getInstance();
							lCal.setTime(lTs);
							lGcal_Strdt = (GregorianCalendar) lCal;

							lStartDate = WFCalendarUtility
									.convertCalendarToString(lGcal_Strdt);
							if (lGcal_Strdt == null) {
								lStartDate = "";
							}
							mLog.debug("lGcal_Strdt: " + lGcal_Strdt);
						}

						lTs = lResultSet.getTimestamp("ENDDATE");
						if (lTs != null) {
							Calendar lCal = Calendar.getInstance();
							lCal.setTime(lTs);
							lGcal_Enddt = (GregorianCalendar) lCal;

							lEndDate = WFCalendarUtility
									.convertCalendarToString(lGcal_Enddt);
							if (lEndDate == null) {
								lEndDate = "";
							}

						}
					}

					try {
						if (lResultSet != null) {
							lResultSet.close();
						}
					} catch (Exception e) {
						mLog.fatal(
								"getLocation ERROR while closing the ResultSet ",
								e);
					}
					try {

						if (lPreparedStatement != null) {
							lPreparedStatement.close();
						}
					} catch (Exception e) {
						mLog.fatal(
								"getTimeDiff ERROR while closing the Statement ",
								e);
					}

					// lTemp becomes 1 only when both dates were found and formatted to non-empty
					// text; it then selects the offset query that adds the daylight shift.
					if (lStartDate != null && !"".equals(lStartDate)
							&& lEndDate != null && !"".equals(lEndDate)) {
						lTemp = 1;
						if (mLog.isDebugEnabled()) {
							mLog.debug("lTemp:" + lTemp);
						}
					} else {
						if (mLog.isDebugEnabled()) {
							mLog
									.debug("Start date and End Date not maintained for  DaylightSavingTime in OW_DAYLIGHT");
						}
						lTemp = 0;
					}

				} else {
					lTemp = 0;
				}

				if (mLog.isDebugEnabled()) {
					mLog.debug("lTemp:" + lTemp);
				}

				lSqlQuery = new StringBuffer();

				lOffset = 0;
				lDaylight_Time = 0;
				ilTimeZoneDiff = 0;
				lSer_Timezone = 0;
				wTimezone = "";
				// With lTemp 1 the location's OFFSET and DAYLIGHTTIME are both read; lTs now holds
				// the period's end date, which lies inside the BETWEEN range, so the same period
				// matches.
				if (lTemp == 1) {
					lPreparedStatement = mConn
							.prepareStatement("SELECT A.OFFSET,B.DAYLIGHTTIME  FROM "
									+ mWFSchema
									+ " OW_LOCATION A, "
									+ mWFSchema
									+ " OW_DAYLIGHT B  WHERE ? BETWEEN B.STARTDATE AND B.ENDDATE AND   A.NAME=B.NAME AND  A.NAME = (SELECT C.LOCATION FROM "
									+ mWFSchema
									+ " OW_USER_ATTRIBUTE C WHERE C.USERID=?)");

					lPreparedStatement.setTimestamp(1, lTs);
					lPreparedStatement.setString(2, pUserid);
					lResultSet = lPreparedStatement.executeQuery();

					if (lResultSet.next()) {
						lOffset_Str = lResultSet.getString(1);

						// stringToMinutes turns signed HH:MM text into minutes, e.g. +05:30 into
						// 330.
						lOffset = stringToMinutes(lOffset_Str);
						mLog.debug("loffset" + lOffset);

						lDaylight_str = lResultSet.getString(2);

						lDaylight_Time = stringToMinutes(lDaylight_str);
						mLog.debug("lDaylight_Time" + lDaylight_Time);

					}
					try {
						if (lResultSet != null) {
							lResultSet.close();
						}
					} catch (Exception e) {
						mLog.fatal(
								"getLocation ERROR while closing the ResultSet ",
								e);
					}
					try {

						if (lPreparedStatement != null) {
							lPreparedStatement.close();
						}
					} catch (Exception e) {
						mLog.fatal(
								"getTimeDiff ERROR while closing the Statement ",
								e);
					}

				} else {
					// This query reads only the location's base offset from OW_LOCATION, so it
					// does not depend on any daylight period.
					lPreparedStatement = mConn
							.prepareStatement("SELECT A.OFFSET FROM "
									+ mWFSchema
									+ " OW_LOCATION A WHERE A.NAME = (SELECT C.LOCATION FROM "
									+ mWFSchema
									+ " OW_USER_ATTRIBUTE C WHERE C.USERID=?)");

					lPreparedStatement.setString(1, pUserid);

					lResultSet = lPreparedStatement.executeQuery();
					if (lResultSet.next()) {
						lOffset_Str = lResultSet.getString(1);
						lOffset = stringToMinutes(lOffset_Str);
						mLog.debug("loffset else=" + lOffset);
					}
					try {
						if (lResultSet != null) {
							lResultSet.close();
						}
					} catch (Exception e) {
						mLog.fatal(
								"getLocation ERROR while closing the ResultSet ",
								e);
					}
					try {

						if (lPreparedStatement != null) {
							lPreparedStatement.close();
						}
					} catch (Exception e) {
						mLog.fatal(
								"getTimeDiff ERROR while closing the Statement ",
								e);
					}

				}
				// Location minutes plus daylight minutes; lDaylight_Time stays 0 when no daylight
				// period applies.
				ilTimeZoneDiff = lOffset + lDaylight_Time;
				mLog.debug("ilTimeZoneDiff=" + ilTimeZoneDiff);

				// The server's own offset is read from OW_SETUP under module TIMEZONE and key
				// SERVEROFFSET; without that row it counts as 0 minutes.
				lPreparedStatement = mConn
						.prepareStatement("SELECT VALUE FROM "
								+ mWFSchema
								+ " OW_SETUP where \"MODULE\"='TIMEZONE' AND \"KEY\"='SERVEROFFSET'");

				lResultSet = lPreparedStatement.executeQuery();

				if (lResultSet.next()) {
					wTimezone = lResultSet.getString(1);
					lSer_Timezone = stringToMinutes(wTimezone);
				} else {
					lSer_Timezone = 0;
				}

				if (mLog.isDebugEnabled()) {
					mLog.debug("lSer_Timezone=" + lSer_Timezone);
				}

				if (mLog.isDebugEnabled()) {
					mLog.debug(" Time Zone Difference" + lSer_Timezone);
				}

				// Worked example: location +05:30 (330) with daylight +01:00 (60) and server
				// +01:00 (60) gives 330 + 60 - 60 = 330, returned as the text 330. All inputs are
				// ints, so the round trip through double loses nothing.
				double iTimeZoneDiff = ilTimeZoneDiff - lSer_Timezone;
				mLog.debug("iTimeZoneDiff=" + iTimeZoneDiff);
				lTimeZoneDiff = String.valueOf((int) iTimeZoneDiff);

			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving : getTimeDiff" + lTimeZoneDiff);
			}

		} catch (SQLException se) {
			// Any failure, including an offset text that stringToMinutes cannot split, ends as
			// WF-10002 for SQL errors or WF-10001 otherwise.
			mLog.fatal("SQLException Error in getTimeDiff :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getTimeDiff :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getLocation ERROR while closing the ResultSet ", e);
			}
			try {

				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getTimeDiff ERROR while closing the Statement ", e);
			}
		}

		return lTimeZoneDiff;

	}

	/**
	 * Converts offset text of the form sign, hours, colon, minutes into signed minutes; only
	 * NumberFormatException is caught, and then it logs and returns 0.
	 */
	private int stringToMinutes(String pstring) {
		int lTime_minutes = 0;
		String lString = pstring;
		String lStr = "";
		String lStr1 = "";
		String lStr2 = "";

		try {
			StringTokenizer lStrtkzer = new StringTokenizer(lString, ":");

			// The loop keeps the last hours/minutes pair; a string with an odd number of
			// colon-separated parts, such as +05, makes the second nextToken throw
			// NoSuchElementException, which is not caught here.
			while (lStrtkzer.hasMoreTokens()) {
				lStr1 = lStrtkzer.nextToken();
				lStr2 = lStrtkzer.nextToken();

			}

			// leading sign character of the hours part
			char chr = lStr1.charAt(0);
			// The sign is handled apart from the hour digits so it applies to the minutes too:
			// -03:45 gives -(3*60)-45 = -225 and -00:30 gives -30, whereas parsing -00 as an int
			// would lose the sign. An empty input has already failed at charAt above with
			// StringIndexOutOfBoundsException.
			lStr = lStr1.substring(1, lStr1.length());
			if (chr == '-') {
				lTime_minutes = -(Integer.parseInt(lStr) * 60)
						- Integer.parseInt(lStr2);
				mLog.debug("lTime_minutes: - =" + lTime_minutes);
			}

			else if (chr == '+') {
				lTime_minutes = (Integer.parseInt(lStr) * 60)
						+ Integer.parseInt(lStr2);
				mLog.debug("lTime_minutes: + =" + lTime_minutes);
			}

			else {
				// Without a sign the whole hours token is parsed, so 02:15 gives 135 minutes.
				lTime_minutes = (Integer.parseInt(lStr1) * 60)
						+ Integer.parseInt(lStr2);
				mLog.debug("lTime_minutes =" + lTime_minutes);
			}

		} catch (NumberFormatException nfe) {
			mLog.fatal("NumberFormatException: ", nfe);
		}
		return lTime_minutes;
	}

	/**
	 * Copies the users returned by Profile_Store for the queue "QueueId" (a numeric String) into a
	 * Vector. A null list gives an empty Vector.
	 */
	public final Vector getEntitledUsers(Hashtable pHashtable) throws Exception {

		if (mLog.isDebugEnabled() == true) {
			mLog.debug("Entering User_Store.getEntitledUsers ");
		}

		// QueueId must be present and numeric: a missing or non-numeric value makes new Integer
		// throw NumberFormatException, which is reported as OW-99999.
		String ls_queue_id = (String) pHashtable.get("QueueId");
		String ls_user_id = null;
		Vector lvec_UserList = new Vector();

		try {

			Profile_Store lProfileStore = new Profile_Store();

			// The queue's user list comes from a new Profile_Store; its entries are copied one by
			// one into the returned Vector in list order.
			List lUserList = lProfileStore.getUserListForQueue(new Integer(
					ls_queue_id));

			if (lUserList != null) {

				int lNumUser = lUserList.size();

				for (int i = 0; i < lNumUser; i++) {

					lvec_UserList.add(lUserList.get(i));

				}
			}

		} catch (OWFatalException owf) {
			// OWFatalException from Profile_Store passes through unchanged; anything else is
			// logged and replaced by OW-99999.
			throw owf;
		} catch (Exception ex) {
			mLog.fatal("Error in getEntitledUsers :", ex);
			throw new OWFatalException("OW-99999");
		}

		if (mLog.isDebugEnabled() == true) {
			mLog.debug("Leaving User_Store.getEntitledUsers ");
		}
		return lvec_UserList;

	}

	/**
	 * Returns, as Integers, the queue ids on which the user holds rights and which belong to the
	 * given task. The map must hold an Integer under taskid and a String under userid; a missing
	 * value gives OW-1038 or OW-1040, and a wrong type fails the cast and becomes WF-10001.
	 */
	public final Vector getEntitledQueues(HashMap pData) throws OWException,
			OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Vector lQueue = new Vector();
		Integer lQEntitled = null;
		try {
			if (mLog.isDebugEnabled() == true) {
				mLog.debug("Entering getEntitledQueues()...");
			}
			Integer lTaskId = (Integer) pData.get("taskid");
			String lUser = (String) pData.get("userid");
			/*
			 * Data validations..... Check the mandatory values
			 */
			if (lTaskId == null) {
				throw new OWException("OW-1038");
			}

			if (lUser == null) {
				throw new OWException("OW-1040");
			}

			if (mLog.isDebugEnabled() == true) {
				mLog.debug("TaskId in getEntitledQueues is " + lTaskId);
			}
			StringBuffer lSqlQuery = new StringBuffer();
			// Rights are linked to the user through OW_USER_ENTITLEMENT_MASTER by RECORDID and to
			// the task through OW_QUEUE; with no DISTINCT, a queue reachable through several
			// rights records appears once per record.
			lSqlQuery
					.append("SELECT a.queueid FROM "
							+ mWFSchema
							+ "OW_USER_RIGHTS a,"
							+ mWFSchema
							+ "OW_QUEUE b,"
							+ mWFSchema
							+ "OW_USER_ENTITLEMENT_MASTER C");
			lSqlQuery
					.append(" WHERE a.queueid = b.queueid AND b.taskid = ? AND C.userid = ? AND A.recordid = C.recordid ");
			if (mLog.isDebugEnabled() == true) {
				mLog.debug("getEntitledQueues Query: " + lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lTaskId.intValue());// in query the
																// first ? set
																// to the
																// TaskId value
			lPreparedStatement.setString(2, lUser);// in query the second ? set
													// to the user id value
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next() == true) {
				lQEntitled = new Integer(lResultSet.getInt(1));
				lQueue.add(lQEntitled);

			}
			if (mLog.isDebugEnabled() == true) {
				mLog.debug("Leaving getEntitledQueues .. Returning lQueue = "
						+ lQueue);
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getEntitledQueues :", se);
			throw new OWFatalException("WF-10002");
		} catch (OWException e) {
			mLog.fatal("Data Validation Error in getEntitledQueues :", e);
			throw e;
		} catch (Exception e) {
			mLog.fatal("Error in getEntitledQueues :", e);
			throw new OWFatalException("WF-10001");
		} finally {

			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getEntitledQueues ERROR while closing the ResultSet",
						e);
			}

			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getEntitledQueues  ERROR while closing the Statement ",
						e);
			}
		}

		return lQueue;
	}

	/**
	 * To retrieve the previous user of the task who has handled the object.
	 * 
	 * @param pData
	 *            HashMap containg the WorkItem Id,TaskId and QueueId
	 * @return String user id
	 */
	public final String getPreviousUser(HashMap pData) throws OWException,
			OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lUser = null;
		try {

			if (mLog.isDebugEnabled() == true) {
				mLog.debug("Entering getPreviousUser()...");
			}
			// Keys are workitemid (BigDecimal), taskid and queueid (Integer); each missing one is
			// rejected with its own OW code before any query runs.
			BigDecimal lWId = (BigDecimal) pData.get("workitemid");
			Integer lTaskId = (Integer) pData.get("taskid");
			Integer lQueueId = (Integer) pData.get("queueid");

			/*
			 * Data validations..... Check the mandatory values
			 */
			if (lWId == null) {
				throw new OWException("OW-1037");
			}
			if (lTaskId == null) {
				throw new OWException("OW-1038");
			}
			if (lQueueId == null) {
				throw new OWException("OW-1039");
			}
			StringBuffer lSqlQuery = null;

			if (mLog.isDebugEnabled() == true) {
				mLog.debug("Workitem id, TaskId, Queueid in getPreviousUser are "
						+ lWId + ":" + lTaskId + ":" + lQueueId);
			}

			// A non-zero queue id asks for the most recent user who moved the work item out of
			// that queue; ORDER BY USERDATE DESC plus reading only the first row picks the latest
			// move.
			if (lQueueId.intValue() != 0) {
				if (mLog.isDebugEnabled() == true) {
					mLog.debug(" QueueId is not equal to zero so...");
				}
				lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT Userid FROM OW_MOVE ");
				lSqlQuery
						.append(" WHERE  WorkItemid = ? AND SourceQueueid = ? ORDER BY USERDATE DESC");

				if (mLog.isDebugEnabled() == true) {
					mLog.debug("The Query is " + lSqlQuery.toString());
				}

				lPreparedStatement = mConn
						.prepareStatement(lSqlQuery.toString());
				// The work item id is bound as the text of the BigDecimal, so 1001 binds the
				// string 1001.
				lPreparedStatement.setString(1, lWId.toString());// in query the
																	// first ?
																	// set to
																	// the
																	// Workitemid
																	// value
				lPreparedStatement.setInt(2, lQueueId.intValue());// in query
																	// the second
																	// ? set to
																	// the
																	// QueueId
																	// value
				lResultSet = lPreparedStatement.executeQuery();

				if (lResultSet.next() == true) {
					lUser = lResultSet.getString(1);
				}

			} else if (lTaskId.intValue() != 0) {

				// With queue 0 and a non-zero task, a move out of any queue belonging to the task
				// counts, again taking the latest one.
				if (mLog.isDebugEnabled() == true) {
					mLog.debug("Taskid is not equal to zero and queueid is zero...");
				}
				lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT a.userid FROM OW_MOVE a, OW_QUEUE b ");
				lSqlQuery
						.append(" WHERE a.sourcequeueid = b.queueid AND a.Workitemid = ? AND b.Taskid = ? ORDER BY a.USERDATE DESC");

				if (mLog.isDebugEnabled() == true) {
					mLog.debug("The Query is " + lSqlQuery.toString());
				}

				lPreparedStatement = mConn
						.prepareStatement(lSqlQuery.toString());

				// in query the first ? set to the Workitemid value
				lPreparedStatement.setString(1, lWId.toString());
				// in query the second ? set to the TaskId value
				lPreparedStatement.setInt(2, lTaskId.intValue());
				lResultSet = lPreparedStatement.executeQuery();

				if (lResultSet.next() == true) {

					lUser = lResultSet.getString(1);
				}

			}
			// The first lookup's resources are closed before a possible second query reuses the
			// variables.
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			// Fallback when OW_MOVE gave no user, or both ids were 0: the latest OW_AUDIT_TABLE
			// entry for the work item and initial task, also matching the initial queue when the
			// queue id is non-zero. Example: queue 0 and task 0 skip both OW_MOVE queries and
			// search the audit table with InitialTaskid 0.
			if (lUser == null) {
				lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT userid FROM OW_AUDIT_TABLE ");
				lSqlQuery.append(" WHERE workitemid = ? AND ");
				if (lQueueId.intValue() == 0) {
					lSqlQuery
							.append("InitialTaskid = ?  ORDER BY USERDATE DESC");
				} else {
					lSqlQuery
							.append("InitialTaskid = ? AND InitialQueueid = ? ORDER BY USERDATE DESC");
				}
				if (mLog.isDebugEnabled() == true) {
					mLog.debug("QUERY is " + lSqlQuery.toString());
				}
				lPreparedStatement = mConn
						.prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setString(1, lWId.toString());
				if (lQueueId.intValue() == 0) {
					// in query the second ? set to the TaskId value
					lPreparedStatement.setInt(2, lTaskId.intValue());
				} else {
					// in query the second ? set to the TaskId value and the
					// third to the QueueId value
					lPreparedStatement.setInt(2, lTaskId.intValue());
					lPreparedStatement.setInt(3, lQueueId.intValue());
				}
				lResultSet = lPreparedStatement.executeQuery();

				if (lResultSet.next() == true) {

					lUser = lResultSet.getString(1);
				}
			}
			if (mLog.isDebugEnabled() == true) {
				mLog.debug("leaving getPreviousUser() returning : lUser = "
						+ lUser);
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getPreviousUser :", se);
			throw new OWFatalException("WF-10002");
		} catch (OWException e) {
			mLog.fatal(" Data Validation Error in getPreviousUser :", e);
			throw e;
		} catch (Exception e) {
			mLog.fatal("Error in getPreviousUser :", e);
			throw new OWFatalException("WF-10001");
		} finally {

			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog
						.fatal("getPreviousUser ERROR while closing the ResultSet",
								e);
			}

			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog
						.fatal("getPreviousUser  ERROR while closing the Statement ",
								e);
			}
		}

		// Null when neither table holds a matching row.
		return lUser;
	}

	/**
	 * Finds where a work item was before it last entered the given task, returning a map with
	 * lastuser, lastqueue and laststage (the source queue's task), or an empty map when nothing is
	 * found.
	 */
	public final HashMap getPreviousInstanceDetails(HashMap pData)
			throws OWException, OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		HashMap lInstance = new HashMap();
		String lLastUser = null;
		Integer lLastQueue = null;
		Integer lLastStage = null;

		try {
			if (mLog.isDebugEnabled() == true) {
				mLog.debug("Entering getPreviousInstanceDetails() ...");
			}
			BigDecimal lWId = (BigDecimal) pData.get("workitemid");
			Integer lTaskId = (Integer) pData.get("taskid");
			/*
			 * Data validations..... Check the mandatory values
			 */
			if (lWId == null) {
				throw new OWException("OW-1037");
			}
			if (lTaskId == null) {
				throw new OWException("OW-1038");
			}

			if (mLog.isDebugEnabled() == true) {
				mLog
						.debug(" Workitem id, TaskId in  getPreviousInstanceDetails are "
								+ lWId + ":" + lTaskId);
			}
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery
					.append("SELECT a.userid, a.sourcequeueid, c.taskid FROM OW_MOVE a, OW_QUEUE b, OW_QUEUE c ");
			// OW_QUEUE is joined twice: b checks that the destination queue belongs to the task, c
			// supplies the task of the source queue; the first row after ORDER BY USERDATE DESC is
			// the latest such move.
			lSqlQuery
					.append(" WHERE a.DESTQUEUEID = b.queueid AND a.SOURCEQUEUEID = c.queueid AND a.Workitemid = ? AND b.Taskid = ? ORDER BY a.USERDATE DESC");

			if (mLog.isDebugEnabled() == true) {
				mLog.debug("Query for getPreviousInstanceDetails().."
						+ lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());

			lPreparedStatement.setString(1, lWId.toString());// in query the
																// first ? set
																// to the
																// Workitemid
																// value.
			lPreparedStatement.setInt(2, lTaskId.intValue());// in query the
																// second ? set
																// to the
																// TaskId
																// value.
			lResultSet = lPreparedStatement.executeQuery();

			if (lResultSet.next() == true) {
				lLastUser = lResultSet.getString(1);
				// getInt returns 0 for SQL NULL, so a missing queue or task id appears as Integer
				// 0 in the map.
				lLastQueue = new Integer(lResultSet.getInt(2));
				lLastStage = new Integer(lResultSet.getInt(3));
				lInstance.put("lastuser", lLastUser);
				lInstance.put("lastqueue", lLastQueue);
				lInstance.put("laststage", lLastStage);
			} else {

				// Without such a move, the audit table is searched for the latest entry whose
				// NEWTASKID is the task, taking its initial queue and task.
				lSqlQuery = new StringBuffer();
				lSqlQuery
						.append("SELECT userid, InitialQueueId, InitialTaskid FROM OW_AUDIT_TABLE ");
				lSqlQuery
						.append(" WHERE workitemid = ? AND NEWTASKID = ? ORDER BY USERDATE DESC");

				if (mLog.isDebugEnabled() == true) {
					mLog.debug("getPreviousInstanceDetails() query is "
							+ lSqlQuery.toString());
				}

				DBResourceUtil.closeResource(lResultSet);
				DBResourceUtil.closeResource(lPreparedStatement);

				lPreparedStatement = mConn
						.prepareStatement(lSqlQuery.toString());

				lPreparedStatement.setString(1, lWId.toString());// in query the
																	// first ?
																	// set to
																	// the
																	// Workitemid
																	// value.
				lPreparedStatement.setInt(2, lTaskId.intValue());// in query the
																	// second ?
																	// set to the
																	// TaskId
																	// value.

				lResultSet = lPreparedStatement.executeQuery();

				if (lResultSet.next() == true) {
					lLastUser = lResultSet.getString(1);
					lLastQueue = new Integer(lResultSet.getInt(2));
					lLastStage = new Integer(lResultSet.getInt(3));
					lInstance.put("lastuser", lLastUser);
					lInstance.put("lastqueue", lLastQueue);
					lInstance.put("laststage", lLastStage);
				} // End of lResultSet.next()
				DBResourceUtil.closeResource(lResultSet);
				DBResourceUtil.closeResource(lPreparedStatement);

			}

			if (mLog.isDebugEnabled() == true) {
				mLog
						.debug("Leaving getPreviousInstanceDetails() ... returning lInstance = "
								+ lInstance);
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getPreviousInstanceDetails :",
					se);
			throw new OWFatalException("WF-10002");
		} catch (OWException e) {
			mLog.fatal(" Data Validation Error in getPreviousInstanceDetails :",
					e);
			throw e;
		} catch (Exception e) {
			mLog.fatal("Error in getPreviousInstanceDetails :", e);
			throw new OWFatalException("WF-10001");
		} finally {

			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog
						.fatal(
								"getPreviousInstanceDetails ERROR while closing the ResultSet",
								e);
			}

			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog
						.fatal(
								"getPreviousInstanceDetails  ERROR while closing the Statement ",
								e);
			}
		}

		return lInstance;
	}

	/**
	 * Returns the user's info map, trying the USER_INFO cache first and falling back to a database
	 * read on mConn.
	 */
	public final HashMap getUserInfo(String pUserId) throws OWException,
			OWFatalException {

		if (mLog.isDebugEnabled() == true) {
			mLog.debug("Entering getUserInfo");
		}
		HashMap lUserInfo = null;
		try {
			// A null id is rejected with OW-1040; a blank id is not rejected and is looked up as
			// given.
			if (pUserId != null && pUserId.trim() != null) {
				CacheTableAccessor lCacheTableAccessor = new CacheTableAccessor();
				// Maps from the cache carry the four name keys added by buildUserInfoCache; a map
				// read from the database has only the thirteen base keys.
				lUserInfo = (HashMap) lCacheTableAccessor.getRowFromCache(
						pUserId, "USER_INFO");
				if (mLog.isDebugEnabled() == true) {
					mLog.debug("lUserInfo =  " + lUserInfo);
				}
				if (lUserInfo == null) {
					// call to the getUserInfoFromDB() is made when the user
					// table is not yet loaded into the cache.
					lUserInfo = getUserInfoFromDB(mConn, pUserId);

				}
			} else {
				mLog.fatal("Userid is null");
				throw new OWException("OW-1040");

			}

		} catch (OWException e) {
			// only a missing user id is reported; other errors yield no info
			if (!e.getMessage().equals("OW-1040")) {
				return null;
			}
			mLog.fatal(" Data Validation Error in getUserInfo :" + e);
			throw e;
		} catch (Exception e) {
			mLog.fatal("Error in getUserInfo :", e);
			throw new OWFatalException("WF-10001");
		}
		return lUserInfo;
	}

	/**
	 * Reads one OW_USER_ATTRIBUTE row into a map, or returns null when the user is unknown. It
	 * also stores pConn into mConn, so later calls on this instance that use mConn run on this
	 * connection.
	 */
	public final HashMap getUserInfoFromDB(Connection pConn, String pUserId)
			throws OWException, OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		HashMap lUserInfo = null;

		try {

			mConn = pConn;
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT EMAIL, FAX, CONTACTNO, MOBILE, USER_TYPE, LOCATION_CODE, OVERRIDE_LOC ,USERNAME ,USERID,BRANCH_CODE,LOCATION_CODE,ENTITY_CODE,COUNTRY_CODE FROM "
							+ mWFSchema + "OW_USER_ATTRIBUTE");
			lSqlQuery.append(" WHERE UserId = ? ");

			if (mLog.isDebugEnabled() == true) {
				mLog.debug("pUserId = " + pUserId + " :: Query = "
						+ lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, pUserId);
			lResultSet = lPreparedStatement.executeQuery();

			if (lResultSet.next() == true) {
				lUserInfo = new HashMap();
				// CONTACTNO, MOBILE and USER_TYPE are read with getInt and boxed, so a NULL column
				// becomes Integer 0.
				lUserInfo.put("email", lResultSet.getString(1));
				lUserInfo.put("fax", lResultSet.getString(2));
				lUserInfo.put("contactno", new Integer(lResultSet.getInt(3)));
				lUserInfo.put("mobile", new Integer(lResultSet.getInt(4)));
				lUserInfo.put("usertype", new Integer(lResultSet.getInt(5)));
				// LOCATION_CODE is selected twice, so location and LOCATION always hold the same
				// value.
				lUserInfo.put("location", lResultSet.getString(6));
				lUserInfo.put("overrideloc", lResultSet.getString(7));
				lUserInfo.put("User", lResultSet.getString(8));// Name
				lUserInfo.put("UserId", lResultSet.getString(9));// UserId
				lUserInfo.put("BRANCH", lResultSet.getString(10));// BRANCH
				lUserInfo.put("LOCATION", lResultSet.getString(11));// LOCATION
				lUserInfo.put("ENTITY", lResultSet.getString(12));// ENTITY
				lUserInfo.put("COUNTRY", lResultSet.getString(13));// COUNTRY
			}
			if (mLog.isDebugEnabled() == true) {
				mLog.debug("lUserInfo = " + lUserInfo);
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getUserInfo :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getUserInfo :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}

		return lUserInfo;
	}

    /**
     * Retrieves the role name granted to a user for a specific queue.
     * @param pData map carrying queue id and user id
     * @return role name associated with the user/queue, or {@code null} when none is found
     * @throws OWException on missing prerequisites or validation failure
     * @throws OWFatalException on unexpected system failure
     */
    @SuppressWarnings("unchecked")
    public final String getUserRole(HashMap pData) throws OWException, OWFatalException {
        String lRoleName = null;
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;

        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Entering getUserRole() in User_Store");
            }

            Integer lQueueId = (Integer) pData.get("queueid");
            // The user id is read from the upper-case key USERID, while getEntitledQueues reads
            // userid; a map built for one fails the other's null check.
            String lUserId = (String) pData.get("USERID");

            if (lUserId == null) {
                throw new OWException("OW-1040");
            }

            if (lQueueId == null) {
                throw new OWException("OW-1039");
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug("UserId " + lUserId);
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug("QueueId " + lQueueId);
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug("preparing query");
            }

            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append(
                "SELECT b.rolename FROM " + mWFSchema + "OW_USER_RIGHTS a," + mWFSchema + "OW_ROLE b," + mWFSchema +
                "OW_USER_ENTITLEMENT_MASTER C ");
            lSqlQuery.append(
                " WHERE a.roleid = b.roleid and C.userid = ? and a.queueid = ? AND A.RECORDID = C.RECORDID");
            if (mLog.isDebugEnabled()) {
                mLog.debug("getUserRole:" + lSqlQuery.toString());
            }

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, lUserId);
            lPreparedStatement.setInt(2, lQueueId.intValue());
            if (mLog.isDebugEnabled()) {
                mLog.debug("before executing query");
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug("getUserRole:" + lSqlQuery.toString());
            }

            lResultSet = lPreparedStatement.executeQuery();
            if (mLog.isDebugEnabled()) {
                mLog.debug("after executing query");
            }

            // Only the first row is returned; with several roles on the queue, which comes first
            // is up to the database, since the query has no ORDER BY.
            if (lResultSet.next()) {
                lRoleName = lResultSet.getString(1);
                if (mLog.isDebugEnabled()) {
                    mLog.debug("lRoleName = " + lRoleName);
                }
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug("Returning lRoleName = " + lRoleName);
            }

            return lRoleName;
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getUserRole :", se);

            throw new OWFatalException("WF-10002");
        } catch (OWException e) {
            mLog.fatal("Data Validation failure in getUserRole: ", e);
            throw e;
        } catch (Exception e) {
            // Unlike most catches here, the cause is not attached to WF-10001.
            mLog.fatal("Exception in getUserRole", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            throw owfe;
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getUserRole  ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getUserRole   ERROR while closing the Statement ", e);
            }
        }
    }

    /**
     * Returns every distinct user along with their name.
     * @return vector of arrays where first element is the user name and second the user id
     * @throws OWFatalException when a data access error occurs
     */
    public final Vector getAllUsers() throws OWFatalException {
        StringBuffer lSqlQuery = new StringBuffer();
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Vector lAllUsers = new Vector();
        Object[] lRow = null;

        try {
            lSqlQuery = new StringBuffer();
            // DISTINCT applies to the whole selected row even though it is written as
            // distinct(UserId); the parentheses only enclose the first column.
            lSqlQuery.append("Select distinct(UserId),username from ").append(mWFSchema).append("OW_USER_ATTRIBUTE");
            if (mLog.isDebugEnabled()) {
                mLog.debug("getAllUsers= " + lSqlQuery.toString());
            }

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();
            while (lResultSet.next()) {
                lRow = new Object[2];
                // Each row array holds the user name at index 0 and the user id at index 1, the
                // reverse of the select order.
                lRow[0] = lResultSet.getObject(2);
                lRow[1] = lResultSet.getObject(1);
                lAllUsers.add(lRow);
            }

            return lAllUsers;
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getAllUsers :", se);
            throw new OWFatalException("WF-10002");
        } catch (Exception e) {
            mLog.fatal("Error in getAllUsers :", e);

            throw new OWFatalException("WF-10001");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getAllUsers ERROR while closing the ResultSet ", e);
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getAllUsers ERROR while closing the Statement ", e);
            }
        }
    }


    /**
     * Returns the set of users stored in the user attribute table.
     * @return cached rowset containing distinct user ids
     * @throws OWFatalException when a data access error occurs
     */
    public final WFCachedRowSet getUsers() throws OWFatalException {
        // Uses mConn; the row set holds one column of user ids.
        StringBuffer lSqlQuery = new StringBuffer();
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        WFCachedRowSet lCacheRowSet = new WFCachedRowSet();

        try {
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("Select distinct(UserId) from ").append(mWFSchema).append("OW_USER_ATTRIBUTE");
            if (mLog.isDebugEnabled()) {
                mLog.debug("getAllUsers= " + lSqlQuery.toString());
            }

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();
            lCacheRowSet.populate(lResultSet);
            return lCacheRowSet;
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getAllUsers :", se);
            throw new OWFatalException("WF-10002");
        } catch (Exception e) {
            mLog.fatal("Error in getAllUsers :", e);

            throw new OWFatalException("WF-10001");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getAllUsers ERROR while closing the ResultSet ", e);
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getAllUsers ERROR while closing the Statement ", e);
            }
        }
    }

    /**
     * Retrieves all available licence locations defined in the system.
     * @return cached rowset with location id and description
     * @throws OWFatalException when query execution fails
     */
    public final WFCachedRowSet getLicLocations() throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Vector lAllUsers = new Vector();
        WFCachedRowSet lCacheRowSet = new WFCachedRowSet();
        Object[] lRow = null;

        try {
            StringBuffer lSqlQuery = new StringBuffer();
            // Ids of 0 or less are excluded; insertLICPref likewise treats an entity LIC id of 0
            // as having no LIC.
            lSqlQuery.append("SELECT LocationId,Location_Desc FROM ").append(mWFSchema)
                     .append("TB_LOCATION where LOCATIONID > 0");
            if (mLog.isDebugEnabled()) {
                mLog.debug("getLicLocations " + lSqlQuery.toString());
            }

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();
            lCacheRowSet.populate(lResultSet);
            return lCacheRowSet;
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getLicLocations :", se);
            throw new OWFatalException("WF-10002");
        } catch (Exception e) {
            mLog.fatal("Error in getLicLocations :", e);

            throw new OWFatalException("WF-10001");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getLicLocations ERROR while closing the ResultSet", e);
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getLicLocations ERROR while closing the Statement ", e);
            }
        }
    }

    /**
     * Refreshes associated caches for users such as profile group associations and backup users.
     * @param pConn database connection for cache population
     * @throws OWFatalException when cache rebuild fails
     */
    @Override
    public final void refreshCache(Connection pConn) throws OWFatalException {
        // Rebuilds the user-group association cache through Profile_Store on pConn, then the
        // backup user cache through BackupUser_Store. The USER_INFO cache filled by
        // buildUserInfoCache is not rebuilt here.
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering refreshCache");
        }

        BackupUser_Store lBackupUserStore = null;

        Profile_Store lProfileStore = new Profile_Store();
        lProfileStore.setConnection(pConn);
        lProfileStore.buildUserGroupAssoCache();

        lBackupUserStore = new BackupUser_Store();
        lBackupUserStore.refreshCache(pConn);

        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving refreshCache");
        }
    }

    /**
     * Deletes every OW_USER_ROLES row of the user; pSchema is prepended as raw text, so it must be
     * empty or end with the schema separator. Only SQL errors are caught, and they are rethrown as
     * OWFatalException with a fixed message.
     */
    public final void deleteOWUserRoles(String pUserId, Connection pConn, String pSchema) throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        StringBuffer lSqlQuery = new StringBuffer();

        try {
            lSqlQuery.append("DELETE FROM " + pSchema + "OW_USER_ROLES WHERE USERID = ? ");

            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
            mLog.debug(" lSqlQuery = " + lSqlQuery);
            lPreparedStatement.setString(1, pUserId);
            lPreparedStatement.executeUpdate();
        } catch (SQLException pSqlEx) {
            mLog.fatal(" SQLException: in lSqlQuery = " + lSqlQuery + " pSqlEx = ", pSqlEx);
            throw new OWFatalException(" SQL Exception in updateOWUserRoles ");
        } finally {
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }

                if (lSqlQuery != null) {
                    lSqlQuery = null;
                }
            } catch (SQLException pSQlEx) {
                mLog.fatal("SQLException: ", pSQlEx);
                throw new OWFatalException(pSQlEx.toString());
            }
        }
    }


    /**
     * Grants the user each role named in pNewGroupArray: every name is resolved to a role id
     * through the OW_ROLE cache, and all rows go out in one batch. An unknown name stops the loop
     * before executeBatch, so none of the batch is written.
     */
    public final void insertOWUserRoles(String[] pNewGroupArray, String pUserId, Connection pConn, String pSchema) throws OWFatalException {
        StringBuffer lSqlInsQuery = new StringBuffer();
        PreparedStatement lInsPreparedStatement = null;
        WFGroup_Entity lWFGroupEntity = null;
        CacheTableAccessor lCache = null;
        int lRollId = 0;

        try {
            lSqlInsQuery.append("INSERT INTO " + pSchema +
                                "ow_user_roles (USERID,ROLEID) VALUES(?,?)");
            mLog.debug(" lSqlInsQuery = " + lSqlInsQuery.toString());

            lInsPreparedStatement = pConn.prepareStatement(lSqlInsQuery.toString());

            lCache = new CacheTableAccessor();

            int lLength=pNewGroupArray.length;

            for (int i = 0; i < lLength; i++) {
                lInsPreparedStatement.setString(1, pUserId);
                String lRoleName = pNewGroupArray[i];
                // The cache key is the role name; example: names Admin and Ops cached with ids 3
                // and 7 add rows (user, 3) and (user, 7).
                lWFGroupEntity = (WFGroup_Entity) lCache.getRowFromCache(lRoleName, "OW_ROLE");

                if (lWFGroupEntity == null) {
                    mLog.debug(" i = " + i + " pArmorGroupArray[i] = " +
                               pNewGroupArray[i] + " lWFGroupEntity = " +
                               lWFGroupEntity + " lRoleName = " + lRoleName);
                    // This exception is caught by the generic catch below and rethrown as a new
                    // OWFatalException whose message is its toString text.
                    throw new OWFatalException(" this group is not associated with application in ow_role .");
                }

                lRollId = lWFGroupEntity.getRoleID();

                lInsPreparedStatement.setInt(2, lRollId);
                lInsPreparedStatement.addBatch();
            }

            // An empty array executes an empty batch and adds no rows.
            lInsPreparedStatement.executeBatch();
        } catch (SQLException pSQLEx) {
            mLog.fatal("SQLException: ", pSQLEx);
            throw new OWFatalException(pSQLEx.toString());
        } catch (Exception pEx) {
            mLog.fatal(" Exception : ", pEx);
            throw new OWFatalException(pEx.toString());
        } finally {
            try {
                if (lInsPreparedStatement != null) {
                    lInsPreparedStatement.close();
                }

                if (lSqlInsQuery != null) {
                    lSqlInsQuery = null;
                }
            } catch (SQLException pSQlEx) {
                mLog.fatal("SQLException: ", pSQlEx);
                throw new OWFatalException(pSQlEx.toString());
            }
        }
    }


    /**
     * No audit trail list is produced for users; callers receive null.
     */
    @Override
    public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity) throws OWException, 
                                                                                      OWFatalException {
        return null;
    }

    /**
     * No comparison is made for users; callers receive null.
     */
    @Override
    public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity) throws OWException, 
                                                                                   OWFatalException {
        return null;
    }

    /**
     * Retrieves the human-readable user name for a given user id.
     * @param pUserId user identifier to resolve
     * @return user name or {@code null} if not found
     * @throws OWException when data cannot be retrieved
     * @throws OWFatalException on systemic SQL or cache errors
     */
	public final String getUserName(String pUserId) throws OWException, OWFatalException {
		// Reads the User key, which holds USERNAME in both cached and database maps; null when
		// getUserInfo returns no map.
		HashMap lUserInfo = null;
		String lUserName = null;

		lUserInfo = getUserInfo(pUserId);
		if (lUserInfo != null) {
			lUserName = (String) lUserInfo.get("User");
		}
		return lUserName;
	}

	/**
	 * Builds the user information cache from the backing database.
	 * @throws OWFatalException when query execution fails
	 */
	public final void buildUserInfoCache() throws OWFatalException {
		// Loads every user row joined to its entity, country, location and branch names through
		// mConn and stores one map per user in the USER_INFO cache.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		HashMap lUserInfo = null;

		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering buildUserCache() ...");
			}

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT A.EMAIL, A.FAX, A.CONTACTNO, A.MOBILE, A.USER_TYPE, A.LOCATION_CODE, A.OVERRIDE_LOC ,A.USERNAME ,A.USERID,A.BRANCH_CODE,A.LOCATION_CODE,A.ENTITY_CODE,A.COUNTRY_CODE, B.ENTITY_NAME,C.COUNTRY_NAME,D.LOCATION_NAME,E.BRANCH_NAME FROM ");
			lSqlQuery
					.append(mWFSchema
							+ "OW_USER_ATTRIBUTE A, TB_ENTITY B, TB_COUNTRY C,OW_LOCATION D,TB_BRANCH E");
			// The (+) markers are outer joins on location and branch, so users without a matching
			// location or branch are cached with null names; entity and country are inner joins,
			// so a user whose entity or country code has no match is not cached at all.
			lSqlQuery
					.append(" WHERE A.ENTITY_CODE=B.ENTITY_CODE AND A.COUNTRY_CODE=C.COUNTRY_ISO_CODE AND A.LOCATION_CODE=D.LOCATION_CODE(+) AND A.BRANCH_CODE=E.BRANCH_CODE(+)");

			if (mLog.isDebugEnabled()) {
				mLog.debug("buildUserCache:" + lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();

			// Users are cached one at a time as rows are read, so a failure midway leaves the rows
			// already read in the cache.
			while (lResultSet.next()) {
				String lEmail = lResultSet.getString(1);
				String lFax = lResultSet.getString(2);
				// Text columns are converted with WFDataTypeUtility.getIntegerFromString, passing
				// 0 as its fallback argument.
				Integer lContactNo = WFDataTypeUtility.getIntegerFromString(
						lResultSet.getString(3), 0);
				Integer lMobile = WFDataTypeUtility.getIntegerFromString(
						lResultSet.getString(4), 0);
				Integer lUserType = WFDataTypeUtility.getIntegerFromString(
						lResultSet.getString(5), 0);
				String lLoc = lResultSet.getString(6);
				String lOverRideLoc = lResultSet.getString(7);
				String lUserName = lResultSet.getString(8);
				String lUserId = lResultSet.getString(9);
				String lBranch = lResultSet.getString(10);
				String lLocation = lResultSet.getString(11);
				String lEntity = lResultSet.getString(12);
				String lCountry = lResultSet.getString(13);
				String lEntityName = lResultSet.getString(14);
				String lCountryName = lResultSet.getString(15);
				String lLocationName = lResultSet.getString(16);
				String lBranchName = lResultSet.getString(17);

				// Each user gets a fresh map, stored under the user id in the USER_INFO cache that
				// getUserInfo reads.
				lUserInfo = new HashMap();
				lUserInfo.put("email", lEmail);
				lUserInfo.put("fax", lFax);
				lUserInfo.put("contactno", lContactNo);
				lUserInfo.put("mobile", lMobile);
				lUserInfo.put("usertype", lUserType);
				lUserInfo.put("location", lLoc);
				lUserInfo.put("overrideloc", lOverRideLoc);
				lUserInfo.put("User", lUserName);
				lUserInfo.put("UserId", lUserId);

				lUserInfo.put("BRANCH", lBranch);
				lUserInfo.put("LOCATION", lLocation);
				lUserInfo.put("ENTITY", lEntity);
				lUserInfo.put("COUNTRY", lCountry);
				lUserInfo.put("entityname", lEntityName);
				lUserInfo.put("COUNTRYNAME", lCountryName);
				lUserInfo.put("locationname", lLocationName);
				lUserInfo.put("BRANCH_NAME", lBranchName);
				if (mLog.isDebugEnabled()) {
					mLog.debug("lUserInfo is " + lUserInfo);
				}

				// Adding row in cache
				putRowInCache(lUserInfo, lUserId, "USER_INFO");
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getUserInfo :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getUserInfo :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
	}
	
	/**
	 * Utility method called by home methods to add the data in cache
	 * 
	 * @param pData
	 *            Object Data to be added in cache
	 * @param pPrimaryKey
	 *            Object Primary key of the Data
	 * @param pIdentifier
	 *            String Identifier to indentify the cache (table name)
	 */
	private void putRowInCache(Object pData, Object pPrimaryKey,
			String pIdentifier) {

		// Wraps the data and key in a CachedObject and hands it to CacheMap under the given
		// identifier; failures are logged and swallowed, so a caching error never aborts the
		// caller's loop.
		try {
			CachedObject pProfileObj = new CachedObject(pData, pPrimaryKey,
					0);
			CacheMap.putCache(pProfileObj, pIdentifier, true);
		} catch (Exception e) {
			mLog.fatal("Error in putRowInCache ", e);
		}
	}
	
	/**
	 * To get the User business date level from Cache for a user
	 * 
	 * @param pUser
	 *            String User
	 * @return BusinessDate Level of the Entity
	 * @throws OWFatalException
	 *             in case of any system failure
	 */
	
	private String getBusinessDateLevelForUserFromCache(Connection pConn, String pUser)
			throws OWFatalException, OWException {
		// Resolves the user's business date level from the cached TB_ENTITY row for the user's
		// entity, storing the user's info map in mUserInfo on the way. Missing user info or entity
		// code raises OWException; an entity absent from the cache yields null.
		mLog.debug("Inside getBusinessDateLevelForUserFromCache pUser = "
				+ pUser);
		String lLevel = null;
		HashMap lUserInfo = null;
		CacheTableAccessor lCacheAcc = null;
		Entity_Entity lEntityEntity = null;

		lUserInfo = getUserInfo(pUser);

		mLog.debug("lUserInfo =  " + lUserInfo);

		// getUserInfo already falls back to the database, so this second read on pConn runs only
		// when getUserInfo returned null; it also switches mConn to pConn.
		if (lUserInfo == null)
			lUserInfo = getUserInfoFromDB(pConn, pUser);

		if (lUserInfo == null) {
			mLog.fatal("User details not mainatained for user " + pUser);
			throw new OWException("User details not mainatained for user "
					+ pUser);
		}

		String lEntityCode = (String) lUserInfo.get("ENTITY");

		mLog.debug("lEntityCode =  " + lEntityCode);

		if (lEntityCode == null || lEntityCode.equals("")) {
			mLog.fatal("Entity not mainatained for user " + pUser);
			throw new OWException("Entity not mainatained for user " + pUser);
		} else {

			// mUserInfo is set before the cache lookup, so it is in place on every path that
			// returns normally; getCalendar reads it next.
			mUserInfo = lUserInfo;

			lCacheAcc = new CacheTableAccessor();
			lEntityEntity = (Entity_Entity) lCacheAcc.getRowFromCache(
					lEntityCode, "TB_ENTITY");
			mLog.debug("lEntityEntity =  " + lEntityEntity);
			// An entity missing from the TB_ENTITY cache returns a null level, which getCalendar
			// then resolves through TB_PARAMETER.
			if (lEntityEntity == null)
				return lLevel;

			lLevel = lEntityEntity.getBSNSDateLevel();
		}
		mLog.debug("lLevel =  " + lLevel);
		return lLevel;
	}

    /**
     * Gets the calendar for the user
     */
    public String getCalendar(Connection pConn, String pUser) throws OWFatalException {

      // Finds the calendar code for a user by business date level, cascading from branch to
      // location to entity and country. Example: level BRANCH whose branch has no calendar tries
      // the location, and if that is also empty the entity and country calendar is returned.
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

          lBSNSDateLevel = getBusinessDateLevelForUserFromCache(pConn, pUser);
          if (mLog.isDebugEnabled()) {
          mLog.debug("lBSNSDateLevel = " + lBSNSDateLevel + " mUserInfo = " + mUserInfo);
          }
          // These codes come from the mUserInfo map set by the call just above; they are not read
          // from the database again.
          lCountryCode = (String) mUserInfo.get("COUNTRY");
          lLocCode = (String) mUserInfo.get("LOCATION");
          lBranchCode = (String) mUserInfo.get("BRANCH");
          lEntityCode = (String) mUserInfo.get("ENTITY");

          if (mLog.isDebugEnabled()) {
            mLog.debug("lBSNSDateLevel = " + lBSNSDateLevel);
           }
          // When the entity cache gives no level, TB_PARAMETER is searched for
          // ENTITY_BUSINESSDATE_LEVEL, matching PARAMETER_NAME to the entity's name.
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
          // Still no level raises OWException; level BRANCH requires a branch code and returns the
          // branch calendar when it is non-empty.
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

          // The location step runs for level LOCATION, or for BRANCH when the branch calendar was
          // empty; a non-empty location calendar is returned at once.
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

          // The country step runs for level COUNTRY or whenever no calendar has been found yet, so
          // a level other than BRANCH, LOCATION or COUNTRY also ends here; its result is returned
          // even if empty.
          if ((lBSNSDateLevel.equalsIgnoreCase("COUNTRY")) || "".equals(lCalCode)) {

              if (lEntityCode == null || lCountryCode == null) {
                  mLog.fatal("Country not mainatined for User " + pUser);
                  throw new OWException("Country not mainatined for User " + pUser);
              }
              lEntityStore = new Entity_Store();
              lCalCode = lEntityStore.getCalendar(pConn, lEntityCode, lCountryCode);
          }

      } catch (OWFatalException owfe2) {
          // OWFatalException from the nested stores passes through unchanged.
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

          DBResourceUtil.closeResource(lRst);
          DBResourceUtil.closeResource(lPreStatement);

      }

        if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving lCalCode = " + lCalCode);
        }

      return lCalCode;
}

    /**
     * Returns the entities, countries, locations or branches a user may work with, depending on
     * ECLBType E, C, L or B in any case. Inputs come from the map keys ECLBType, UserId,
     * EntityCode, CountryCode and LocationCode; missing keys and a null map leave them as empty
     * strings.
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

            // E: entities from the user's own entitlement rows, united with entities entitled to
            // any role the user holds, where the role name appears as C.USERID. UNION removes
            // duplicates across both parts.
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
                         // C: same two-part shape as E, limited to the given entity; the four
                         // binds alternate user id and entity code.
                         strbuffSql = strbuffSql
                           .append("select distinct a.country_iso_code as COUNTRYCODE, A.COUNTRY_NAME  as COUNTRYNAME from " + mWFSchema + "TB_COUNTRY A ,OW_WORKITEM_CREATION_RIGHTS B,OW_USER_ENTITLEMENT_MASTER C");
                        strbuffSql = strbuffSql.append(" WHERE C.USERID = ? AND C.ENTITY_CODE = ?");
                        strbuffSql = strbuffSql
                  .append(" AND A.COUNTRY_ISO_CODE = C.COUNTRY_CODE AND B.RECORDID = C.RECORDID");
               strbuffSql = strbuffSql.append(" UNION ");
               strbuffSql = strbuffSql
                  .append(" SELECT DISTINCT A.COUNTRY_ISO_CODE AS COUNTRYCODE, A.COUNTRY_NAME  AS COUNTRYNAME FROM TB_COUNTRY A ,OW_WORKITEM_CREATION_RIGHTS B,OW_USER_ENTITLEMENT_MASTER C,OW_USER_ROLES D , OW_ROLE E");
               strbuffSql = strbuffSql.append(" WHERE D.USERID = ? AND D.ROLEID = E.ROLEID AND E.ROLENAME = C.USERID AND C.ENTITY_CODE = ? AND A.COUNTRY_ISO_CODE = C.COUNTRY_CODE AND B.RECORDID = C.RECORDID");
               prstmt = mConn.prepareStatement(strbuffSql.toString());
               prstmt.setString(1, lUserId);
               prstmt.setString(2, lEntityCode);
               prstmt.setString(3, lUserId);
               prstmt.setString(4, lEntityCode);
               rs = prstmt.executeQuery();
            } else if (lECLBType != null && "L".equalsIgnoreCase(lECLBType)) {
                       // L: first reads the user's entitled location codes for the entity and
                       // country; ALL in any case or -1 on any row makes the method list every
                       // location of that entity and country.
                       rs = null;
                       prstmt = null;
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
                  // Without such an entry, only locations named in the user's entitlement rows are
                  // listed.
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
                                // B: reads the user's branch entitlements for the given location;
                                // setAllLocCodeFlag stays true only when no row exists for that
                                // location.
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
                  Boolean setAllLocCodeFlag = true;
                  if (rs != null) {
                         while (rs.next()) {
                             branchCode = rs.getString(1);
                             setAllLocCodeFlag = false;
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
                  // ALL or -1 lists every branch of the entity and country, limited to the given
                  // location only when entitlement rows for that location existed; after the -1
                  // fallback the list spans every location.
                  if (allBranchCodeFlag) {
                      strbuffSql = new StringBuffer();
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
                          // Without ALL, the explicit branch entitlements are listed for the given
                          // location, or for location -1 when the fallback was taken.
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

            // For a type other than E, C, L or B no query runs and rs is still null when populate
            // is called.
            lCachedRowSet.populate(rs);
           return lCachedRowSet;
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getUserECLBDetails :", se);
            throw new OWFatalException("WF-10002");
        } catch (Exception e) {
            mLog.fatal("Error in getUserECLBDetails :", e);
            throw new OWFatalException("WF-10001");
        } finally {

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
