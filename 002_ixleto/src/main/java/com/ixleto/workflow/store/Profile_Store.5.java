package com.ixleto.workflow.store;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.primaryKey.UserRoleProcessItem_PrimaryKey;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class Profile_Store extends Base_Store
{

	//private global variables
	private static WFLogger mLog = WFLogger.getInstance(Profile_Store.class.getName());
        
    public final ArrayList getNoFilterQueues( String pUserId ) throws OWFatalException
    {
       if( mLog.isDebugEnabled() )
      { mLog.debug("Get NoFilterQueues"); }

        int						i,j,lGroupQsStart,lUserQsStart,
								lUserQsSize=0,lUserGroupAssoSize=0,lGroupQsSize;
        int 					lFilterId = 0;
		boolean					lToAdd;

        String 					ltemp = null;
		String					lQueueIds = null;
        String                  lViewRightsQueueIds = null; // View Queue Feature
        Object 					lObj[];
		Object 					lObj1[]; 
        Object[]				lUserGroupAssoObj;

        
        StringBuffer            lQueueIdsBuff = null;
        StringBuffer            lViewRightsBuff = null; // View Queue Feature

        ArrayList				lUserQs = null;
        ArrayList				lUserGroupAsso = null;
        ArrayList				lGroupQs = null;
        ArrayList               lQueueIdsList = null; 
        CacheTableAccessor      lCacheAccessor = null;
		try
		{

			lQueueIdsBuff = new StringBuffer("");

            lViewRightsBuff = new StringBuffer(""); // View Queue Feature
			lCacheAccessor = new CacheTableAccessor();
			//Get all Qs for pUserId from Cache
            lQueueIdsList = new ArrayList();
			lUserQs = (ArrayList)lCacheAccessor.getRowFromCache(pUserId,"USER_QUEUES_CACHE");

			//Get all groups for pUserId
			ArrayList<String> lUserList = new ArrayList<String>();
			lUserList.add(pUserId);			
			lUserGroupAsso = getGroupForUser(lUserList,mConn);
			
			if( lUserQs != null )
			{
				lUserQsSize = lUserQs.size();	
			}
			if( lUserGroupAsso != null )
			{
			  lUserGroupAssoSize = lUserGroupAsso.size();	
			}
			
			// A missing or empty cache entry is replaced by a fresh list so that group queues can
			// still be appended below.
			if( lUserQsSize == 0 )		
				lUserQs = new ArrayList();			
			if( mLog.isDebugEnabled() )
			{
				mLog.debug("UserQs : " + lUserQs);
				mLog.debug("UserQsSize : " + lUserQsSize);
			}

			if( lUserGroupAssoSize != 0 )
			{
				if( mLog.isDebugEnabled() )
				{ mLog.debug("User Associated to groups"); }

				for( j = 0; j < lUserGroupAssoSize; j++ )
				{
					if( mLog.isDebugEnabled() )
					{ mLog.debug("Gettings Qs for groups"); }

					lGroupQsSize = 0;
					lUserGroupAssoObj = (Object[])lUserGroupAsso.get(j);  
					// Element 0 of each group association row is used as the Integer key of the
					// group queue cache.
					lGroupQs = (ArrayList)lCacheAccessor.getRowFromCache((Integer)lUserGroupAssoObj[0],"GROUP_QUEUES_CACHE");
					if( lGroupQs != null )
						lGroupQsSize = lGroupQs.size();
					
					if( lGroupQsSize == 0 )
						continue;

					lGroupQsStart = 0;
					
					// add the group's queues that the user does not already have
					for( i = lGroupQsStart; i < lGroupQsSize; i++ )
					{
						lToAdd = true;

						lObj = (Object[])lGroupQs.get(i);

						// Duplicates are checked only against the first lUserQsSize entries, the
						// user's own queues counted before any group queues were added, because
						// lUserQsSize is not updated inside this loop.
						for( lUserQsStart = 0; lUserQsStart < lUserQsSize; lUserQsStart++ )
						{
							lObj1 = (Object[])lUserQs.get(lUserQsStart);

							// Element 0 of each queue row is its queue id; two rows are the same
							// queue when their ids are equal.
							if( lObj1[0].equals(lObj[0]) )
							{
								lToAdd = false;
								break;
							}
						}

						if( lToAdd )
							lUserQs.add(lObj);
					}
				}
			}//group end

			// The size is read again because group queues may have been appended above.
			if( lUserQs != null )		
				lUserQsSize = lUserQs.size();								
			
			if( mLog.isDebugEnabled() )
			{
				mLog.debug("User Associated to groups");
				mLog.debug("UserQs : " + lUserQs);
				mLog.debug("UserQsSize : " + lUserQsSize);
			}						

			for( i = 0; i < lUserQsSize; i++ )
			{
				lObj = (Object[])lUserQs.get(i);
				// Element 1 is the filter id, which may be stored as any type; going through
				// String.valueOf accepts both Integer and String. A value that is not numeric
				// throws here and ends as OW-99999.
				lFilterId = Integer.parseInt(String.valueOf(lObj[1]));
				
				// Only queues without a filter (filter id 0) are listed.
				if( lFilterId == 0 )
				{
					lQueueIdsBuff.append(lObj[0]).append(",");

                    //View Queue Feature
                    ltemp = String.valueOf(lObj[2]);
                    
                    // Element 2 is the view flag. Queues flagged "N" in any case are also
                    // collected into the second list.
                    if(ltemp.equalsIgnoreCase("N")){                   
                        lViewRightsBuff.append(lObj[0]).append(",");
                    }
				}
			}//for
			
			lQueueIds = lQueueIdsBuff.toString(); 
			lViewRightsQueueIds = lViewRightsBuff.toString(); //View Queue Feature
            
            if(lQueueIds!=null)
            {
              lQueueIds = lQueueIds.trim();
            }
              
              // The trailing comma is removed. For example, "12,15," becomes "12,15"; an empty
              // buffer stays "".
              if(lQueueIds != null && !lQueueIds.equals(""))
			{
	            	lQueueIds=lQueueIds.substring(0,lQueueIds.length()-1);
            }
                        
            if(lViewRightsQueueIds!=null)
            {
            lViewRightsQueueIds = lViewRightsQueueIds.trim();
            }
              
            if(lViewRightsQueueIds != null && !lViewRightsQueueIds.equals(""))
            {
            lViewRightsQueueIds=lViewRightsQueueIds.substring(0,lViewRightsQueueIds.length()-1);
            }

            
            // Index 0 of the result holds the unfiltered queue ids and index 1 holds the
            // view-flagged subset, both comma separated and possibly empty.
            lQueueIdsList.add(lQueueIds);
            lQueueIdsList.add(lViewRightsQueueIds);
			return lQueueIdsList;
		}//try
		catch(Exception e)
		{
			// Every failure, including a ClassCastException on a cache row, is reported as
			// OW-99999.
			mLog.fatal("Error in getQueues :",e);
			throw new OWFatalException("OW-99999");
		}

    }

    /**
     * This method retrieves the queues for the specified user name.
     * @param paramUserId - UserName of the user for which queues need to be retrieved.
     * @param pArmorGroupArray - A String array of ArmorGroups.
     * @return java.lang.String - the queues of the user.
     */
    public final String getQueues( String paramUserId, String[] pArmorGroupArray) throws OWFatalException
    {
       if( mLog.isDebugEnabled() )
      { 
        mLog.debug("getQueues: paramUserId = " + paramUserId + " pArmorGroupArray = " + pArmorGroupArray );
      }

	    String[] lAppGroupArray = null;
        String lReturnStr = "";
		CacheTableAccessor      lCacheAccessor = null;
		ArrayList				lUserGroupAsso = null;    	 

		try
		{
			lCacheAccessor = new CacheTableAccessor();
			//Get all group associations for paramUserId from Cache
			lUserGroupAsso = (ArrayList)lCacheAccessor.getRowFromCache(paramUserId,"USER_GROUP_ASSO_CACHE");
			// No cache entry means the user has no stored group association yet, so the supplied
			// groups are written and the cache is rebuilt before the queues are read.
			if( lUserGroupAsso == null )
			{
				//Insert ArmorGroups for the user into OW_USER_ROLES and rebuild the cache.
			  insertNewGroup(pArmorGroupArray, paramUserId, mConn, mWFSchema);
                          refreshUserGroupAssoCache();
			}
		    else
		    {
			  //Convert lUserGroupAsso into an String array for doing string comparison.
			  lAppGroupArray = getRollNamesArray(lUserGroupAsso);
				
			  //Compare the contents of lArmorGroupArray and lAppGroupArray.
			  //If they are not same, then the user is associated with the new group
			  //else user is associated with the same old group.
			  if (!isSameGroup(pArmorGroupArray, lAppGroupArray))
			  {
				//Insert ArmorGroups for the user into OW_USER_ROLES and rebuild the cache.
				insertNewGroup(pArmorGroupArray, paramUserId, mConn, mWFSchema);
				refreshUserGroupAssoCache();
			  }				
			}	  
   	          // This runs after any cache refresh so that the queues reflect the newly written
   	          // groups.
   	          lReturnStr = getQueues(paramUserId);
   	          mLog.debug("getQueues: lReturnStr = " + lReturnStr );

   	         return lReturnStr;
		}
		catch(OWFatalException pOWFatalEx)
		{
		     throw pOWFatalEx;
		}		
		catch(Exception e)
		{
			mLog.fatal("Error in getQueues :",e);
			throw new OWFatalException("OW-99999");
		}
    }
/**
     * 
     * The method compares the Values of Two String Arrays. 
     * @param pArmorGroupArray - Array of the roll names from the ArmorGroup during the Log in time
     * @param pAppGroupArray - Array of the roll names found in User_Group_Cache during the Log in time.
     * @returns a boolean value which states wheather the users belong to same group or not based on 
     *          the contentes of the two string arrays. 
     *          Returns - true : If User has not changed group.
     *          Returns - false : If User has changed group.
     * @exception OWFatalException    
     */
    
    private boolean isSameGroup(String[] pArmorGroupArray, String[] pAppGroupArray)
                   throws OWFatalException
    {
      String lStr = null;
      boolean lUserMatched = false;	
            
      if(mLog.isDebugEnabled())
      {
      	//Following piece of code added only to trace String values.
      	//This logging can be suppresed if not necessary.
      	int lLength = pAppGroupArray.length;
      	
      	for (int i = 0; i < lLength; i++)
      	{
      		mLog.debug(" pAppGroupArray["+ i +"] = " + pAppGroupArray[i]);
      	}

                lLength = pArmorGroupArray.length;

                for (int i = 0; i < lLength; i++)
      	{
      		mLog.debug(" pArmorGroupArray["+ i +"] = " + pArmorGroupArray[i]);
      	}	
      }

      // A null array or a null element in the first array surfaces here as NullPointerException
      // and is rethrown as OWFatalException.
      try
      {
        int lArmorGroupLength = pArmorGroupArray.length;
        int lAppGroupLength   = pAppGroupArray.length;
		
        // Arrays of different length are treated as different groups without comparing any names.
        if (lArmorGroupLength != lAppGroupLength)
        {
          return false;
        } 	
	
        // Each name of the first array must appear somewhere in the second; order does not matter.
        // The check runs one way only, so ["a","a"] against ["a","b"] counts as the same group.
        for(int i=0; i< lArmorGroupLength; i++)
        {
          lStr = pArmorGroupArray[i];
          lUserMatched = false;
		
          // The inner bound can reuse the first array's length because the check above guarantees
          // both lengths are equal.
          for (int j=0; j< lArmorGroupLength; j++)
          {
     	    if(lStr.equals(pAppGroupArray[j]))
     	    {
              lUserMatched = true;
              break;
     	    }
          }
		
          // The first unmatched name stops the scan and leaves lUserMatched false, which becomes
          // the result.
          if(!lUserMatched)
          {
       	    break;
          }
        }
	  }
      catch(NullPointerException pNEx)
      { 
    	mLog.fatal(" NullPointerException: " + pNEx.getMessage());
    	throw new OWFatalException();
      }
      catch(ArrayIndexOutOfBoundsException pEx)
      {
    	mLog.fatal(" ArrayIndexOutOfBoundsException: " + pEx.getMessage());
    	throw new OWFatalException();
      }	

      // When both arrays are empty the loop never runs and false is returned, so an empty group
      // list is always treated as changed.
      return lUserMatched;
    }
    /**
     * 
     * The method takes in an ArrayList which contains an Object array with roll names.
     * and returns an String array with only the roll names. 
     * @param pUserGroupAsso 
     * @returns a String array. If ArrayList is empty, returns an empty String array.
     * @exception OWFatalException    
     */
     
    private String[] getRollNamesArray(ArrayList pUserGroupAsso) throws OWFatalException
    {
    	Object[] lObjArr;
    	String[] lStrArr = null;
    	int lSize = 0;
    	 
        if(mLog.isDebugEnabled())
        { 
        	mLog.debug(" pUserGroupAsso = " + pUserGroupAsso.toString());
        }
    	try 
    	{
    	   lSize = pUserGroupAsso.size();
    	   // An empty list gives an empty array, not null.
    	   lStrArr = new String[lSize];    	
           for(int i = 0; i < lSize; i++)
           {
        	  lObjArr = (Object [])pUserGroupAsso.get(i);
           
        	  // Element 1 of each association row is taken as the role name and must be a String,
        	  // otherwise a ClassCastException is thrown.
        	  lStrArr[i] = (String)lObjArr[1]; 
           }
           
           if (mLog.isDebugEnabled())
       	   {
       	    mLog.debug(" lStrArr = " + lStrArr );
       	   } 
       	   return lStrArr;   
    	}
    	catch(NullPointerException pNEx)
    	{ 
    	  mLog.fatal(" NullPointerException: ", pNEx);	
          throw new OWFatalException(pNEx.toString());
    	}
        catch(ArrayIndexOutOfBoundsException pEx)
        {
        	mLog.fatal(" ArrayIndexOutOfBoundsException: ", pEx);
        	
        	throw new OWFatalException(pEx.toString());
        }
    }
    
    /**
     * 
     * The method inserts all the roll names associated with the user in the list of
     * values passed in pArmorGroupArray. The old roll associations of the user are
     * deleted prior to inserting the new values.
     * 
     * @param pArmorGroupArray
     * @param pUserId
     * @param pConn - Connection object
     * @param pWFSchema - String object representing WF Schema.
     * 
     * @returns None
     * 
     * @exception OWFatalException    
     */
    private void insertNewGroup(String[] pArmorGroupArray, String pUserId,
                                Connection pConn, String pWFSchema)
                                throws OWFatalException
    {
    	
    	User_Store	lUserStore = null;
    	
    	if(mLog.isDebugEnabled())
    	{
    		int lLength = pArmorGroupArray.length;
    		for (int i = 0; i < lLength; i++)
            {
            	mLog.debug(" pArmorGroupArray["+ i +"] = " + 
    			pArmorGroupArray[i] + " pUserId = " + pUserId + 
    			" pWFSchema = " + pWFSchema);
            }
    	}
    	
        try
        {
        	lUserStore = new User_Store();
        	// Existing roles are deleted before the insert, so the stored roles end up exactly
        	// equal to pArmorGroupArray.
        	lUserStore.deleteOWUserRoles(pUserId, pConn, pWFSchema);
        	lUserStore.insertOWUserRoles(pArmorGroupArray, pUserId, pConn, pWFSchema);
        }
        catch(NullPointerException pNEx)
        {
        	mLog.fatal(" NullPointerException: ", pNEx);
            throw new OWFatalException();
        }
    }	
    
    /**
     * Rebuilds the user group association cache.
     * @return None
     */
    private void refreshUserGroupAssoCache() throws OWFatalException
    {
        buildUserGroupAssoCache();
    }
    
    
    
    /**
     * Method to get an ArrayList object corresponding to the String array, 
     * pArmorGroupArray containing the group names retrieved from the ArmorGroups.
     * 
     * @param String[]
     * @return ArrayList
     */
    private ArrayList getNewUserGrouopAssoArrayList(String[] pArmorGroupArray) throws OWFatalException
    {
       ArrayList lUserGroupAssoArrayList = null;
	   try
	   {
		lUserGroupAssoArrayList = new ArrayList();       
        
        	int lLength = pArmorGroupArray.length;
                for (int i = 0; i < lLength; i++)
        	{
        		lUserGroupAssoArrayList.add(pArmorGroupArray[i]);	
        	}	
 	   return lUserGroupAssoArrayList;
 	   }
	   catch(NullPointerException pNEx)
	   { 
	     mLog.fatal(" NullPointerException: ", pNEx);	
	     throw new OWFatalException();
	   }
           catch(ArrayIndexOutOfBoundsException pEx)
           {
           		mLog.fatal(" ArrayIndexOutOfBoundsException: ", pEx);
           		
           		throw new OWFatalException();
           }
    }
    
    /**
     * This method builds the WorkItemCreation cache.
     * @param None
     * @return None
     * @throws OWFatalException
     */
    public final void buildWorkItemCreationCache( ) throws OWFatalException
    {
        StringBuffer            lSqlQuery   = null;
        Statement               lStatement  = null;
        ResultSet               lResultSet  = null;

        UserRoleProcessItem_PrimaryKey          lPrimaryKey  = null;

        String                 lUserId        = null;
        int                    lRoleId        = 0;
        int                    lProcessId     = 0;
        int                    lItemTypeId    = 0;
        
        Connection             lConn          = null;
        
        Base_Store             lBase_Store    = null;

        try{
            lSqlQuery = new StringBuffer();
            
            // One cache row is created for each combination of item type, process, user and role
            // found through the shared RECORDID.
            lSqlQuery.append("SELECT a.ITEMTYPEID,a.PROCESSID,b.USERID,b.ROLEID"+
                             " FROM OW_WORKITEM_CREATION_RIGHTS a,OW_USER_ENTITLEMENT_MASTER b"+
                             " WHERE a.RECORDID = b.RECORDID ");
           
            if( mLog.isDebugEnabled() )
            {  
                mLog.debug( "buildWorkItemCreationCache , Sql Query : " +lSqlQuery.toString());
            }
            
            lConn = getConnection();
            lStatement = lConn.createStatement();
             
            lResultSet = lStatement.executeQuery(lSqlQuery.toString());
            
            while(lResultSet.next())
            {   
                lItemTypeId = lResultSet.getInt(1);
                lProcessId = lResultSet.getInt(2);
                lUserId = lResultSet.getString(3);
                lRoleId = lResultSet.getInt(4);
                
                 
                lPrimaryKey = new UserRoleProcessItem_PrimaryKey(lUserId,lRoleId,lProcessId,lItemTypeId);
                // Only existence matters: the cached value is always "Y", and a missing key means
                // no creation right.
                putRowInCache("Y",lPrimaryKey,"OW_WORKITEM_CREATION_RIGHTS");
                
            }
        }
        catch( SQLException se )
        {
            mLog.fatal( "SQLException Error in buildWorkItemCreationCache :", se );
            throw new OWFatalException("OW-0043");
        }
        catch( Exception e )
        {
            mLog.fatal( "Error in buildWorkItemCreationCache :", e );
            throw new OWFatalException("OW-99999");
        }
        finally
        {
            // Only the result set and the statement are closed here; the connection obtained from
            // getConnection is left open.
            DBResourceUtil.closeResource(lResultSet);
            DBResourceUtil.closeResource(lStatement);
        }
    }
    
    /*
     * This method returns the rights for User for Item Creation
     * @param String pUserId
     * @param int pItemtypeId
     * @param int pRoleId 
     * @param int pProcessId
     * @return boolean
     * @throws OWFatalException
    */
    public boolean getWorkItemCreationRights(String pUserId,int pItemtypeId,int pRoleId,int pProcessId )    
        throws OWFatalException
    {
        if (mLog.isDebugEnabled())
        { 
            mLog.debug("Inside getWorkItemCreationRights, pUserId : "+pUserId+" ,pItemtypeId : "+pItemtypeId+" , pRoleId : "+pRoleId+" , pProcessId : "+pProcessId);
        }
        boolean isRightExist                 = false;
        String strRightExist                 = null;
        UserRoleProcessItem_PrimaryKey lPrimaryKey  = null;
        ArrayList            lRoleIdList = null;
        Object[]             lArrObject  = null;
        
        try
        {
            lPrimaryKey = new UserRoleProcessItem_PrimaryKey(pUserId,pRoleId,pProcessId,pItemtypeId);
            CacheTableAccessor lCacheAcc = new CacheTableAccessor();
            strRightExist =(String) lCacheAcc.getRowFromCache(lPrimaryKey,"OW_WORKITEM_CREATION_RIGHTS");
              
            // A direct match on the exact user, role, process and item type grants the right.
            if(strRightExist!=null && "Y".equalsIgnoreCase(strRightExist)){
                isRightExist = true;
            }
            else if(pRoleId == 0)
            {
                lRoleIdList = (ArrayList)lCacheAcc.getRowFromCache(pUserId,"USER_GROUP_ASSO_CACHE");
                
                if(lRoleIdList!=null){
                    
                    for(int i=0;i<lRoleIdList.size();i++){
                        lArrObject = (Object[])lRoleIdList.get(i);
                        // Element 0 of an association row is an Integer role id, and element 1 is
                        // the String that is used as the key user id.
                        pRoleId = ((Integer)lArrObject[0]).intValue();
                        pUserId = (String)lArrObject[1];
                        
                        lPrimaryKey = new UserRoleProcessItem_PrimaryKey(pUserId,pRoleId,pProcessId,pItemtypeId);
                        strRightExist =(String) lCacheAcc.getRowFromCache(lPrimaryKey,"OW_WORKITEM_CREATION_RIGHTS");
                        
                        if(strRightExist!=null && "Y".equalsIgnoreCase(strRightExist)){
                            isRightExist = true;
                            // The first role with the right is enough; the remaining roles are not
                            // checked.
                            break;
                        }
                    }
                }
            }
            
            

            if (mLog.isDebugEnabled())
            { 
                mLog.debug("Inside getWorkItemCreationRights, isRightExist : "+isRightExist);
            }
            return isRightExist;
        }
		catch(Exception e)
        {
            mLog.fatal("Error in getWorkItemCreationRights :",e);
            throw new OWFatalException("OW-99999");
        }
    }
    
     public boolean validateQueueRightsForUser(String pUserId,int pQueueId, boolean isForEdit,int pProcessId)
         throws OWFatalException
    {
        if(mLog.isDebugEnabled())
        {
             mLog.debug("Inside validateQueueRightsForUser, UserId : "+ pUserId+ " QueueId :"+ pQueueId + " , isForEdit: " + isForEdit);
        }
        
       String lQueueRightsForUser = null;
       Profile_Store lProfileStore   = null;
       
       try
       {
           
           lQueueRightsForUser = getQueueRightsForUser(pUserId,pQueueId,pProcessId);
		   if (mLog.isDebugEnabled())
		   {
			   mLog.debug("lQueueRightsForUser : " + lQueueRightsForUser);
		   }

		   // A null rights value means the user has no access to the queue at all.
		   if(lQueueRightsForUser == null)
           {
               if (mLog.isDebugEnabled())
               {
                    mLog.debug("User "+pUserId+" don't have any rights on Queue "+pQueueId );
               }
               return false;
           }
           

		   // Edit access requires the exact value "Y", which is case sensitive, unlike the
		   // comparison used for creation rights.
		   if(isForEdit && !(lQueueRightsForUser.equals("Y")))
		   {
			   if (mLog.isDebugEnabled())
			   {
				mLog.debug("User "+pUserId+" don't have edit rights on Queue "+pQueueId );
			   }
			   return false;			
		   }		   
           
       }
       catch(OWFatalException OWF)
       {
          throw OWF;
       }
		catch(Exception e)
        {
          mLog.fatal("Exception ",e);
          throw new OWFatalException("OW-99999");
       }
       
       // Read access is granted for any non-null rights value.
       return true;
    }
    /*
     * This method is used to build the User Queue cache
     * @param None
     * @return None
     * @throws OWFatalException
    */
    public void buildUserQueueCache()
        throws OWFatalException
    {
        if(mLog.isDebugEnabled())
        {
            mLog.debug("Entering buildUserQueueCache");
        }
        
        PreparedStatement  lPreparedStatement = null;
        StringBuffer          lSqlQuery;
        ResultSet             lResultSet  = null;
        List<String>		lUserList = new ArrayList<String>();
        int					lCurrQueueId = 0;
        int					lPrevQueueId = 0;
        String				lUser = null;

        try{
            lSqlQuery = new StringBuffer();
            // COALESCE takes the user from the role mapping when one exists and otherwise falls
            // back to the user on the entitlement row itself.
            lSqlQuery.append("SELECT DISTINCT COALESCE(B.USERID, C.USERID) AS USERID, QUEUEID FROM ");
            lSqlQuery.append(" OW_USER_RIGHTS A, OW_USER_ROLES B ,OW_USER_ENTITLEMENT_MASTER C  ");
            // The (+) marks an outer join on OW_USER_ROLES, so entitlements whose role has no
            // users still produce rows. ORDER BY QUEUEID is required for the grouping loop below.
            lSqlQuery.append("WHERE A.RECORDID = C.RECORDID AND C.ROLEID = B.ROLEID(+) AND A.QUEUEID >0 ORDER BY QUEUEID ");
            
            lPreparedStatement  = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();            
			while(lResultSet.next()){
				lCurrQueueId = lResultSet.getInt(2);
				lUser = lResultSet.getString(1);					

				// rows are ordered by queue, so a new queue id closes the previous user list
				if(lCurrQueueId != lPrevQueueId && lPrevQueueId != 0 )
				{
					if (mLog.isDebugEnabled())
					{
						mLog.debug("lPrevQueueId = " + lPrevQueueId + " lUserList = " + lUserList);
					}
					
                                        putRowInCache(lUserList,lPrevQueueId,"USER_QUEUE");
					// A new list is started rather than cleared, because the previous list has
					// been placed in the cache.
					lUserList = new ArrayList<String>();
					lUserList.add(lUser);
				}
				else
				{
					lUserList.add(lUser);
				}
				lPrevQueueId = lCurrQueueId;
			}

			// The last queue's list is never closed by a following row, so it is stored here. With
			// no rows at all the list stays empty and nothing is cached.
			if (lUserList != null && lUserList.size() > 0)
			{
				if (mLog.isDebugEnabled())
				{
					mLog.debug("lPrevQueueId = " + lPrevQueueId + " lUserList = " + lUserList);
				}
				
                                putRowInCache(lUserList,lPrevQueueId,"USER_QUEUE");
					
			}
			if( mLog.isDebugEnabled() )
			{
				mLog.debug( "leaving buildUserQueueCache" );
			}
        }
        catch( SQLException se )
        {
            mLog.fatal( "SQLException Error in buildUserQueueCache :", se );
            throw new OWFatalException("OW-0043");
        }
        catch( Exception e )
        {
             mLog.fatal( "Error in buildUserQueueCache :", e );
             throw new OWFatalException("OW-99999");
        }
        finally
		{
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
    }

    public List<String> getUserListForQueue(int pQueueId ) throws OWFatalException
    {
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Entering getUserListForQueue pQueueId = " + pQueueId );
		}
		List<String> lUserList = new ArrayList<String>();
                CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
		try
		{
                        // A queue with no cache entry yields whatever the cache returns for a
                        // missing key, which replaces the empty list created above.
                        lUserList =  (List)lCacheAccessor.getRowFromCache(new Integer(pQueueId),"USER_QUEUE");
		
			if (mLog.isDebugEnabled())
			{
				mLog.debug("leaving getUserListForQueue lUserList = " + lUserList);
			}
		}
		catch(Exception e)
		{
			mLog.fatal("Error in getUserListForQueue :",e);
			throw new OWFatalException("OW-99999");
		    }
		return lUserList;
    }

    

}
