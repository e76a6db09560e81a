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

/**
 * Database lookups for user authorized, unauthorized, draft and view data.
 */
public class User_Store extends Base_Store implements IStore
{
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
    
	private HashMap mUserInfo=null;
	
    @Override
    public WFCachedRowSet getAuthList(Connection pConn, IEntity pEntity,
        String pWhereClause, String pOrderByDetails) throws OWException,
        OWFatalException
    {
        if (mLog.isDebugEnabled())
			mLog.debug("inside getAuthList, pWhereClause: " + pWhereClause
	              + " , pOrderByDetails: " + pOrderByDetails);
        WFUser_Entity lUserEntity = (WFUser_Entity)pEntity;
        String[] lPrimaryFields = lUserEntity.getPrimaryFields();
        String[] lDisplayFields = lUserEntity.getDisplayFields();

        String lSelectFields = this.getSelectFields(lDisplayFields,
            lPrimaryFields);
        if (mLog.isDebugEnabled())
			mLog.debug("getAuthList lSelectFields:" + lSelectFields);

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
            pStatement = pConn.prepareStatement(lSqlQuery.toString());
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

    @Override
    public WFCachedRowSet getUnAuthList(Connection pConn, IEntity pEntity,
        String pWhereClause, String pOrderByDetails, boolean pCheckerFlag,
        String pUserName) throws OWException, OWFatalException
    {
				if (mLog.isDebugEnabled())
					mLog.debug("Inside getUnAuthList, pWhereClause : "
						+ pWhereClause + " , pOrderByDetails: " + pOrderByDetails);
        WFUser_Entity lUserEntity = (WFUser_Entity)pEntity;
        String[] lPrimaryFields = pEntity.getPrimaryFieldsReq();
        String[] lDisplayFields = pEntity.getDisplayFieldsReq();

        String lSelectFields = this.getSelectFields(lDisplayFields,
            lPrimaryFields);
				if (mLog.isDebugEnabled())
					mLog.debug("Inside getUnAuthList lSelectFields:" + lSelectFields);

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
        lSqlQuery.append("OW_USER_ATTRIBUTE_WORK");
        lSqlQuery.append(" WHERE ");
        lSqlQuery.append("( STATUS = ?");
        if (!pCheckerFlag)
        {
          lSqlQuery.append(" OR STATUS = ?");
        }
        lSqlQuery.append(" ) ");
        if (pWhereClause != null && pWhereClause.length() > 0)
        {
          lSqlQuery.append(" AND ");
          lSqlQuery.append(pWhereClause);

        }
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

    @Override
    public IEntity getAuthViewData(Connection pConn, IEntity pEntity)
        throws OWException, OWFatalException
    {
			if (mLog.isDebugEnabled())
				mLog.debug("Inside User store getAuthViewData");

    WFUser_Entity lUserEntity = (WFUser_Entity)pEntity;
    String lUserId = lUserEntity.getUserId();
     String lBackUser = "";
    String lBackUserList = "";
	String lStDate = "";
	String lEnDate = "";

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
        							
		 lStDate=WFCalendarUtility.convertSQLDateToString(lRst.getDate(2));
         lEnDate= WFCalendarUtility.convertSQLDateToString(lRst.getDate(3));

		if(lBackUserList.equals(""))
			lBackUserList=lBackUser;
		else
			lBackUserList=lBackUserList + userColSeparator + lBackUser;

		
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
				strQuery = new StringBuffer("SELECT ENTITY_NAME FROM TB_ENTITY WHERE ENTITY_CODE = ? ");
				lEPrepareStatement =  pConn.prepareStatement(strQuery.toString());
				lEPrepareStatement.setString(1, lUserEntity.getEntityCode());
				lERst = lEPrepareStatement.executeQuery();
				while (lERst.next())
				{
					lUserEntity.setEntityName(lERst.getString("ENTITY_NAME"));
				}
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
          return (lUserEntity);
          }
}
