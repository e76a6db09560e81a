package com.ixleto.workflow.store;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.bpf.objects.WFObject;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.Task_Entity;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Store Class for Task_Entity  
 */
public class Task_Store extends Base_Store 
{
	
	/**
	 * Instance object of WFLogger
	 */
	private static WFLogger mLog = WFLogger.getInstance(Task_Store.class.getName());
    
	/*
	 * ************************************************************************
	 * -Description      : to insert record(s) in OW_PROCESS_OWNER for the
	 *                    existing taskid and making an entry in the OW_USER_RIGHTS table
	 * -Input Parameters : 
	 * 					   1. pUserStageOwners - Arraylist of stage owners 
	 *                                            that are userids
	 * 					   2. pGroupStageOwners - Arraylist of stage owners 
	 *                                             that are groupids
	 * 					   3. pNUserStageOwners - Arraylist of user stage 
	 *                                            owners whose rights are kept 
	 * 					   4. pNGroupStageOwners - Arraylist of group stage 
	 *                                            owners whose rights are kept 
	 *                    5. pTaskId - Current taskid for which the stage owners
	 *                                 were modified
	 *                    6. pParams - params map that contains maker and checker id
	 * 			         7. pProcessId - ID of the Process
	 * -Return Value    : void                   
	 * ************************************************************************
	 */
	private void insertUserGroupTaskOwners(ArrayList pUserStageOwners,
			ArrayList pGroupStageOwners,
			ArrayList pNUserStageOwners,
			ArrayList pNGroupStageOwners,
			int pTaskId,
			Hashtable pParams, int pProcessId) throws OWFatalException 
	{
		
        
		// Inserts one STAGE row per stage owner into OW_PROCESS_OWNER, then grants queue rights to
		// the same owners. Any SQLException is rethrown as OW-0043 and any other failure as
		// OW-99999; a failure to close the statement is only logged.
		PreparedStatement lPs = null;
		StringBuffer lInsertQuery = new StringBuffer();
        Object[] lUserNameId = null;
        Object[] lGroupNameId = null;
		lInsertQuery.append("Insert into ");
		lInsertQuery.append(mWFSchema);
		lInsertQuery.append(
				"OW_PROCESS_OWNER(ID,USERGROUPFLAG,WORKSTEPLEVEL," +
			"WORKSTEPVALUE,PROCESSID)");
		lInsertQuery.append(" VALUES(?,?,?,?,?)");
		try {
			lPs = mConn.prepareStatement(lInsertQuery.toString());
			// The level, task and process columns are the same for every row, so they are bound
			// once here. Only ID and USERGROUPFLAG change inside the loops below.
			lPs.setString(3, "STAGE");
			lPs.setInt(4, pTaskId);
			lPs.setInt(5,pProcessId);
			
			
			if (!pUserStageOwners.isEmpty()) {
				for (int cnt = 0; cnt < pUserStageOwners.size(); cnt++) {
                    // Each owner entry is an Object[] and element 0 is what gets stored as the
                    // owner ID. For example, {"u1", ...} produces a row with ID "u1" and flag
                    // "User".
                    lUserNameId = (Object[])pUserStageOwners.get(cnt);
					lPs.setString(1, (String)lUserNameId[0]);
					lPs.setString(2, "User");
					lPs.executeUpdate();
				}
			}

			if (!pGroupStageOwners.isEmpty()) {
				for (int cnt = 0; cnt < pGroupStageOwners.size(); cnt++) {
                    lGroupNameId = (Object[])pGroupStageOwners.get(cnt);
					lPs.setString(1, (String)lGroupNameId[0]);
					lPs.setString(2, "Group");
					lPs.executeUpdate();
				}
			}

			// Rights are inserted only when at least one owner was written. If both lists are
			// empty, the rights table is not touched.
			if (!pUserStageOwners.isEmpty() ||
					!pGroupStageOwners.isEmpty()) {
				insertUserGroupTaskRights(pUserStageOwners,
						pGroupStageOwners,
						pNUserStageOwners,
						pNGroupStageOwners,
						pTaskId,
						pParams,pProcessId);
			}
			
		}catch (SQLException se) {
			mLog.fatal("SQLException Error in insertUserGroupTaskOwners :", se);
			throw new OWFatalException("OW-0043");
        }catch (Exception e) {
        	mLog.fatal("Error in insertUserGroupTaskOwners :", e);
			throw new OWFatalException("OW-99999");
        }finally {

			try {
				if (lPs != null) {
					lPs.close();
				}
			} catch (Exception e) {
				mLog.fatal("insertUserGroupTaskOwners " +
						"Error in closing the preparedSt", e);
			}
		}
	}
	
	/*
	 * ************************************************************************
	 * -Description      : to insert record(s) in the OW_USER_RIGHTS table
	 * -Input Parameters : 1. pUserStageOwners - Arraylist of stage owners 
	 *                                           that are userids
	 * 					   2. pGroupStageOwners - Arraylist of stage owners 
	 *                                            that are groupids
	 * 					   3. pNUserStageOwners - Arraylist of user stage 
	 *                                            owners that are skipped
	 * 					   4. pNGroupStageOwners - Arraylist of group stage
	 *                                            owners that are skipped
	 * 					   5. pTaskId - Current taskid for which the stage 
	 *                                  owners were modified
	 *                    6. pParams - params map that contains maker and checker id
	 * 			           7. pProcessId - ID of the Process
  	 * -Return Value    : void                   
	 * ************************************************************************
	 */
	private void insertUserGroupTaskRights(ArrayList pUserStageOwners,
			ArrayList pGroupStageOwners,
			ArrayList pNUserStageOwners,
			ArrayList pNGroupStageOwners,
			int pTaskId,
			Hashtable pParams,
			int pProcessId) throws OWFatalException {
        
		// Writes one OW_USER_RIGHTS row per owner per queue of the task. If the task has 3 queues
		// and there are 2 new owners, that gives 6 rows.
		PreparedStatement lPs = null;
        Vector lQueueVector = null;
		StringBuffer lUserRightsInsertQuery = new StringBuffer();
		Queue_Store lQStore = new Queue_Store(); 
		Object[] lUserNameId = null;
		Object[] lGroupNameId = null;
		Object[] lQrow = null;
		lQStore.setConnection(mConn);
		// The queue list is read before the loops and reused for every owner. Each queue row is an
		// Object[] whose element 0 must be an Integer.
		lQueueVector = lQStore.getQueueIdsForTaskId(pTaskId,pProcessId);
		lUserRightsInsertQuery.append("Insert into ");
		lUserRightsInsertQuery.append(mWFSchema);
		lUserRightsInsertQuery.append(
				"OW_USER_RIGHTS(USERID,QUEUEID,ROLEID,ACTIVE," +
				"EDIT_RIGHTS,MAKERID,CHECKERID,PROCESSID)");
		lUserRightsInsertQuery.append(" VALUES(?,?,?,?,?,?,?,?)");
		try {
			lPs = mConn.prepareStatement(lUserRightsInsertQuery.toString());
			
			if (!pUserStageOwners.isEmpty()) {
				for (int cnt = 0; cnt < pUserStageOwners.size(); cnt++) {
                    lUserNameId = (Object[])pUserStageOwners.get(cnt);
					// Owners already listed in pNUserStageOwners keep their existing rights and
					// are skipped, so their rights rows are not duplicated.
					// deleteUserGroupTaskOwners fills that list.
					if (!pNUserStageOwners.contains(lUserNameId[0])) {
						lPs.setString(1, (String)lUserNameId[0]);
						mLog.debug("lQueueVector:size" + lQueueVector.size());
						for(int qCnt = 0;qCnt < lQueueVector.size();qCnt++) 
						{
							lQrow = (Object[])lQueueVector.get(qCnt);
							lPs.setInt(2, ((Integer)lQrow[0]).intValue());
							// A role id of 0 marks a rights row as belonging to a user rather than
							// a group. deleteUserGroupTaskRights deletes user rows by the same
							// value.
							lPs.setInt(3, 0);
							lPs.setInt(4, 1);
							lPs.setString(5, "Y");
							lPs.setString(6, (String)pParams.get("MakerId"));
							lPs.setString(7, (String)pParams.get("CheckerId"));
							lPs.setInt(8, pProcessId);
							lPs.executeUpdate();
						}
					}
				}
			}

			if (!pGroupStageOwners.isEmpty()) {
				for (int cnt = 0; cnt < pGroupStageOwners.size(); cnt++) {
                    lGroupNameId = (Object[])pGroupStageOwners.get(cnt);
                    mLog.debug("lGroupNameId[0]--->"+lGroupNameId[0]);
					// The retained check compares element 0, the group id. The USERID column,
					// however, is taken from element 1 of the same entry.
					if (!pNGroupStageOwners.contains(lGroupNameId[0])) {
						lPs.setString(1, (String)lGroupNameId[1]);						
						for(int qCnt = 0;qCnt < lQueueVector.size();qCnt++) 
						{
							lQrow = (Object[])lQueueVector.get(qCnt);
							lPs.setInt(2, ((Integer)lQrow[0]).intValue());
							// Element 0 must be a numeric string. For example, "12" gives ROLEID
							// 12; a non-numeric value ends in OW-99999.
							lPs.setInt(3, Integer.parseInt((String)lGroupNameId[0]));
							lPs.setInt(4, 1);
							lPs.setString(5, "Y");
							lPs.setString(6, (String)pParams.get("MakerId"));
							lPs.setString(7, (String)pParams.get("CheckerId"));
							lPs.setInt(8, pProcessId);
							lPs.executeUpdate();
						}						
					}
				}
			}
		}catch (SQLException se) {
			mLog.fatal("SQLException Error in insertUserGroupTaskRights :", se);
			throw new OWFatalException("OW-0043");
        }catch (Exception e) {
        	mLog.fatal("Error in insertUserGroupTaskRights :", e);
			throw new OWFatalException("OW-99999");
        }finally {
			try {
				if (lPs != null) {
					lPs.close();
				}
			} catch (Exception e) {
				mLog.fatal("insertUserGroupTaskRights " +
						"Error in closing the preparedSt", e);
			}
		}
	}

	/*
	 * ************************************************************************
	 * -Description      : to delete record(s) in OW_PROCESS_OWNER for the
	 *                    existing taskid and deleting the rights of the removed
	 *                    owners from the OW_USER_RIGHTS table
	 * -Input Parameters : 
	 * 					   1. pUserStageOwners - Arraylist of stage owners 
	 *                                            that are userids
	 * 					   2. pGroupStageOwners - Arraylist of stage owners 
	 *                                             that are groupids
	 * 					   3. pNUserStageOwners - Arraylist filled with the user 
	 *                                            stage owners that are retained 
	 * 					   4. pNGroupStageOwners - Arraylist filled with the group 
	 *                                            stage owners that are retained 
	 *                    5. pTaskId - Current taskid for which the stage owners
	 *                                 were modified
	 * 			         6. pProcessId - ID of the Process
	 * -Return Value    : void                   
	 * ************************************************************************
	 */
	private void deleteUserGroupTaskOwners(ArrayList pUserStageOwners,
			ArrayList pGroupStageOwners, ArrayList pNUserStageOwners, 
			ArrayList pNGroupStageOwners, int pTaskId, int pProcessId) 
	throws OWFatalException 
	{

		// Replaces all STAGE owners of the task. It also reports, through pNUserStageOwners and
		// pNGroupStageOwners, which existing owners are kept, and removes the rights of those
		// dropped.
		PreparedStatement lPs = null;
		StringBuffer lDeleteQuery = new StringBuffer();
		new CacheTableAccessor();
		/**
		 * Instance object for Task store
		 */
		Task_Store lTaskStore = new Task_Store();
		// The current owners must be read before the DELETE below, because the fallback query
		// reads the same OW_PROCESS_OWNER rows that it removes.
		Task_Entity lTask_Entity = lTaskStore.getTaskEntity(pProcessId, pTaskId);
		ArrayList lUserTaskOwnersList = null;
		ArrayList lGroupIdTaskOwnersList = null;
		String lUserName = null; 
		
		if(lTask_Entity != null)
		{
		lUserTaskOwnersList = lTask_Entity.getUserTaskOwnersList();
		lGroupIdTaskOwnersList = lTask_Entity.getGroupIdTaskOwnersList();
		
		if(mLog.isDebugEnabled())
		   mLog.debug("In lTask_Entity not null --->");
		}
		// If the task entity or its list is absent, the owners are loaded from the database
		// instead.
		if(lUserTaskOwnersList == null)
		{
		   lUserTaskOwnersList = getUserOrGroupTaskOwners(pProcessId,  pTaskId,
	                "User");
		   if(mLog.isDebugEnabled())
		   		mLog.debug("lUserTaskOwnersList null --->");
		}
		if(lGroupIdTaskOwnersList == null)
		{
		   lGroupIdTaskOwnersList = getUserOrGroupTaskOwners(pProcessId,  pTaskId,
	                "Group");
		   if(mLog.isDebugEnabled())
		   	   mLog.debug("lGroupIdTaskOwnersList null --->");
		 }
		   ArrayList lUserStageOwners = new ArrayList();
		   ArrayList lGroupStageOwners = new ArrayList();
			ArrayList lUserStageOwnersToDelete = new ArrayList();
			ArrayList lGroupStageOwnersToDelete = new ArrayList();
		String lGroupId = null;
		HashMap lUserInfo = null;
        Object[] lUserNameId = null;
        Object[] lGroupNameId = null;
		lDeleteQuery.append("DELETE FROM ");
		lDeleteQuery.append(mWFSchema);
		lDeleteQuery.append("OW_PROCESS_OWNER WHERE WORKSTEPLEVEL=? AND WORKSTEPVALUE=? AND PROCESSID=?");
		
		try
		{
			lPs = mConn.prepareStatement(lDeleteQuery.toString());
			lPs.setString(1,"STAGE");
			lPs.setInt(2,pTaskId);
			lPs.setInt(3,pProcessId);
			// This removes every STAGE owner row of the task, both users and groups. The caller is
			// expected to insert the new set afterwards.
			lPs.executeUpdate();
			
			if(mLog.isDebugEnabled())
			    mLog.debug("lUserTaskOwnersList--->"+lUserTaskOwnersList+" pUserStageOwners.isEmpty()--->"+pUserStageOwners.isEmpty());
			
			// Existing owners are sorted into kept and dropped only when new user owners were
			// supplied. With an empty incoming list, no user rights are deleted and nothing is
			// marked as retained.
			if(lUserTaskOwnersList != null && !pUserStageOwners.isEmpty())
			{
				for (int xmlCnt = 0; xmlCnt < pUserStageOwners.size(); xmlCnt++)
				{
                    lUserNameId = (Object[])pUserStageOwners.get(xmlCnt);
					if(mLog.isDebugEnabled())
						mLog.debug("XML:pUserStageOwners--->"+lUserNameId[0]);
					lUserStageOwners.add(lUserNameId[0]);
				}
				
				for (int cacheCnt = 0; cacheCnt < lUserTaskOwnersList.size(); cacheCnt++)
				{
					
					// Entries in the current owner list may be either a HashMap holding "UserId"
					// or a plain String id.
					if(lUserTaskOwnersList.get(cacheCnt) instanceof HashMap)
					{
						lUserInfo= (HashMap)lUserTaskOwnersList.get(cacheCnt);
						lUserName = (String)lUserInfo.get("UserId");
					}
					else 
						lUserName = (String)lUserTaskOwnersList.get(cacheCnt);
					
					// An owner present both before and after the change is added to the caller's
					// retained list. The insert step then skips it, leaving its rights untouched.
					if(lUserStageOwners.contains(lUserName))
					{
						if(mLog.isDebugEnabled())
							mLog.debug("lUserInfo.get(OWConstants.USERID):retain--->"+lUserName);
                        pNUserStageOwners.add(lUserName);
					}
					else
					{
						if(mLog.isDebugEnabled())
							mLog.debug("lUserInfo.get(OWConstants.USERID):deleted--->"+lUserName);
						lUserStageOwnersToDelete.add(lUserName);
					}
					
				}
			}//end of if
			
			// The same rule applies to groups. With an empty incoming group list, no group rights
			// are deleted.
			if(lGroupIdTaskOwnersList != null && !pGroupStageOwners.isEmpty())
			{
				for (int xmlCnt = 0; xmlCnt < pGroupStageOwners.size(); xmlCnt++)
				{
                    lGroupNameId = (Object[])pGroupStageOwners.get(xmlCnt);
					if(mLog.isDebugEnabled())
						mLog.debug("XML:pGroupStageOwners--->"+lGroupNameId[0]);
					lGroupStageOwners.add(lGroupNameId[0]);
				}
				
				for (int cacheCnt = 0; cacheCnt < lGroupIdTaskOwnersList.size(); cacheCnt++)
				{
						lGroupId = (String)lGroupIdTaskOwnersList.get(cacheCnt);
					                        
					if(lGroupStageOwners.contains(lGroupId))
					{
						if(mLog.isDebugEnabled())
							mLog.debug("lGroupId:retain--->"+lGroupId);
                        pNGroupStageOwners.add(lGroupId);
					}
					else
					{
						if(mLog.isDebugEnabled())
							mLog.debug("lGroupId:deleted--->"+lGroupId);
						lGroupStageOwnersToDelete.add(lGroupId);
					}
					
				}
				
			}//end of if
			// This always runs, even with empty delete lists, in which case it only reads the
			// queue ids.
			deleteUserGroupTaskRights(lUserStageOwnersToDelete,  lGroupStageOwnersToDelete,  pTaskId,  pProcessId);
		}catch (SQLException se) {
			mLog.fatal("SQLException Error in deleteUserGroupTaskOwners :", se);
			throw new OWFatalException("OW-0043");
        }catch (Exception e) {
        	mLog.fatal("Error in deleteUserGroupTaskOwners :", e);
			throw new OWFatalException("OW-99999");
        }finally {
			try {
				if (lPs != null) {
					lPs.close();
				}
			} catch (Exception e) {
				mLog.fatal("deleteUserGroupTaskOwners " +
						"Error in closing the preparedSt", e);
			}
		}
	}
	
	/**
	 * ************************************************************************
	 * @param pProcessId - ID of the Process
	 * @param pTaskId - Input ID of the task
	 * @param pUserorGroup - if it is "User" then need to get Stage Owners 
	 *                       for given task for all the users
	 *                       if it is "Group" then need to get Stage Owners 
	 *                       for given task for all the groups
	 *                       
	 * @return lUserGroupTaskOwnersList - ArrayList of Stage Owners 
	 *                                    for given task for 
	 *                                    all the Users/Groups
	 *
	 * ************************************************************************
	 */
	private ArrayList getUserOrGroupTaskOwners(int pProcessId,
			int pTaskId,
			String pUserorGroup) throws OWFatalException 
	{
		
		// Returns the IDs of the STAGE owners of the task that carry the given flag, and an empty
		// list if there are none.
		ArrayList lUserGroupTaskOwnersList = new ArrayList();
		PreparedStatement lPs = null;
		ResultSet lRs = null;
		String lSelectQuery = "SELECT ID FROM OW_PROCESS_OWNER WHERE USERGROUPFLAG=?"+
		" AND WORKSTEPLEVEL=?"+
		" AND WORKSTEPVALUE=?"+
		" AND PROCESSID=?";
		try
		{
			lPs = mConn.prepareStatement(lSelectQuery.toString());
			// Only "User" or "Group" bind the first parameter. Any other value leaves it unbound,
			// so execution fails and is rethrown as OW-0043.
			if(pUserorGroup.equals("User"))
			    lPs.setString(1,"User");
			else if(pUserorGroup.equals("Group"))
				lPs.setString(1,"Group");
			    
			lPs.setString(2,"STAGE");
			// WORKSTEPVALUE is bound here as a string form of the task id. For example, task 57
			// becomes "57".
			lPs.setString(3,String.valueOf(pTaskId));
			lPs.setInt(4,pProcessId);
			
			lRs= lPs.executeQuery();

			while(lRs.next())
			{
				if(mLog.isDebugEnabled())
					mLog.debug("lRs.getString(1) --->"+lRs.getString(1));
			    lUserGroupTaskOwnersList.add(lRs.getString(1));	
			}
		}catch (SQLException se) {
			mLog.fatal("SQLException Error in getUserOrGroupTaskOwners :", se);
			throw new OWFatalException("OW-0043");
        }catch (Exception e) {
        	mLog.fatal("Error in getUserOrGroupTaskOwners :", e);
			throw new OWFatalException("OW-99999");
        }finally {
			try {
				if (lPs != null) {
					lPs.close();
				}
				if (lRs != null) {
					lRs.close();
				}
			} catch (Exception e) {
				mLog.fatal("getUserOrGroupTaskOwners " +
						"Error in closing the preparedSt", e);
			}
		}
		return lUserGroupTaskOwnersList;
	}

	/*
	 * ************************************************************************
	 * -Description      : to delete record(s) in the OW_USER_RIGHTS table
	 * -Input Parameters : 
	 * 					   1. pUserStageOwners - Arraylist of stage owners 
	 *                                           that are userids
	 * 					   2. pGroupStageOwners - Arraylist of stage owners 
	 *                                            that are groupids
	 *                    3. pTaskId - Current taskid for which the stage 
	 *                                  owners were modified
	 *                    4. pProcessId - Current ProcessId for which the stage 
	 *                                  owners were modified
	 * -Return Value    : void                   
	 * ************************************************************************
	 */
	private void deleteUserGroupTaskRights(ArrayList pUserStageOwners,
			ArrayList pGroupStageOwners,
			int pTaskId, int pProcessId) throws OWFatalException 
	{
        
		// Deletes the rights rows of the dropped owners for every queue of the task. The keys
		// match those written by insertUserGroupTaskRights.
		PreparedStatement lPs = null;
        Vector lQueueVector = null;
		StringBuffer lUserRightsDeleteQuery = new StringBuffer();
		Queue_Store lQStore = new Queue_Store();
		/**
		 * Instance object for Role Store class
		 */
		Role_Store lRoleStore = new Role_Store();
		String lUserNameId = null;
		String lGroupNameId = null;
		Object[] lQrow = null;
		lQStore.setConnection(mConn);
		lQueueVector = lQStore.getQueueIdsForTaskId(pTaskId,pProcessId);
		lRoleStore.setConnection(mConn);
		lUserRightsDeleteQuery.append("DELETE FROM ");
		lUserRightsDeleteQuery.append(mWFSchema);
		lUserRightsDeleteQuery.append(
		"OW_USER_RIGHTS WHERE USERID=? AND QUEUEID=? AND ROLEID=? AND PROCESSID=?");
		
		try {
			lPs = mConn.prepareStatement(lUserRightsDeleteQuery.toString());
			
			if (!pUserStageOwners.isEmpty()) {
				for (int cnt = 0; cnt < pUserStageOwners.size(); cnt++) {
                    // Entries here are plain String ids, not the Object[] entries used by the
                    // insert methods.
                    lUserNameId = (String)pUserStageOwners.get(cnt);
					if(mLog.isDebugEnabled())
					   mLog.debug("lUserNameId--->"+lUserNameId);
					lPs.setString(1, lUserNameId);						
					for(int qCnt = 0;qCnt < lQueueVector.size();qCnt++) 
					{
						lQrow = (Object[])lQueueVector.get(qCnt);
						lPs.setInt(2, ((Integer)lQrow[0]).intValue());
						// Role id 0 selects the user rights rows only, leaving any group rows for
						// the same USERID in place.
						lPs.setInt(3, 0);
						lPs.setInt(4, pProcessId);
						lPs.executeUpdate();
					}
				}
			}

			if (!pGroupStageOwners.isEmpty()) {
				for (int cnt = 0; cnt < pGroupStageOwners.size(); cnt++) {
                    lGroupNameId = (String)pGroupStageOwners.get(cnt);
					if(mLog.isDebugEnabled()) 
					   mLog.debug("lGroupNameId--->"+lGroupNameId);
					// A group's rights row is keyed by the role name looked up from the group id,
					// together with the numeric id as ROLEID. For example, "12" matches USERID set
					// to the name of role 12 and ROLEID 12.
					lPs.setString(1, lRoleStore.getRoleName(Integer.parseInt(lGroupNameId)));						
					for(int qCnt = 0;qCnt < lQueueVector.size();qCnt++) 
					{
						lQrow = (Object[])lQueueVector.get(qCnt);
						lPs.setInt(2, ((Integer)lQrow[0]).intValue());
						lPs.setInt(3, Integer.parseInt(lGroupNameId));
						lPs.setInt(4, pProcessId);
						lPs.executeUpdate();
					}
				}
			}
		}catch (SQLException se) {
			mLog.fatal("SQLException Error in deleteUserGroupTaskRights :", se);
			throw new OWFatalException("OW-0043");
        }catch (Exception e) {
        	mLog.fatal("Error in deleteUserGroupTaskRights :", e);
			throw new OWFatalException("OW-99999");
        }finally {
			try {
				if (lPs != null) {
					lPs.close();
				}
			} catch (Exception e) {
				mLog.fatal("deleteUserGroupTaskRights " +
						"Error in closing the preparedSt", e);
			}
		}
	}
   
	/**
	 * ************************************************************************
	 * -Description      : Looks for an open task of the object's activity in
	 * 					   the object's process and, if found, sets its task id
	 * 					   as the object's DB id.
	 * 					   
	 * -Input Parameters : 
	 * 					1. pWFObject - object to be modified and operated on
	 * -Return Value   	: 2 if an open task was found, else 0
	 *
	 * ************************************************************************
	 */
	public final int getMode(WFObject pWFObject) throws OWFatalException
	{
		// Looks for a task of the object's activity and process with STATUS 1. When one is found,
		// its TASKID becomes the object's DB id and 2 is returned; otherwise 0 is returned and the
		// object is left unchanged.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;		
		int lRetValue = 0;
		int lProcessId = 0;
		int lActivityId = 0;
		try
		{
			lActivityId =  pWFObject.getId();
			lProcessId = pWFObject.getProcessId();
			if(mLog.isDebugEnabled())
			   mLog.debug("getMode Activity Id:" + lActivityId + " ProcessId:" + lProcessId);
			String lSqlQuery = " SELECT TASKID FROM " + mWFSchema + "OW_TASK " +
                                                        " WHERE  Activityid = ? AND PROCESSID = ? AND STATUS=?";

			if (mLog.isDebugEnabled()) mLog.debug(lSqlQuery);
            lPreparedStatement = mConn.prepareStatement(lSqlQuery);
			lPreparedStatement.setInt(1, lActivityId);
			lPreparedStatement.setInt(2, lProcessId);
			lPreparedStatement.setInt(3, 1);
	
			lResultSet = lPreparedStatement.executeQuery();
			// If several tasks match, each overwrites the DB id in turn, so the last row returned
			// wins.
			while (lResultSet.next())
			{
			    pWFObject.setDBId(lResultSet.getInt("TASKID")); 
				lRetValue = 2;
			}
		}catch (SQLException se) {
			mLog.fatal("SQLException Error in getMode :", se);
			throw new OWFatalException("OW-0043");
        }catch (Exception e) {
        	mLog.fatal("Error in getMode :", e);
			throw new OWFatalException("OW-99999");
        }finally
		{
			// The result set and statement are closed separately, so a failure to close one still
			// lets the other be closed. Both failures are only logged.
			try
			{
				if (lResultSet != null)
				{
					lResultSet.close();
				}
			}
			catch (Exception e00)
			{
				mLog.fatal("getMode ERROR while closing the ResultSet", e00);
			}
			try
			{
				if (lPreparedStatement != null)
				{
					lPreparedStatement.close();
				}
			}
			catch (Exception e2)
			{
				mLog.fatal("getMode ERROR while closing the Statement ", e2);
			}
		}
		return lRetValue;
		
	}
}
