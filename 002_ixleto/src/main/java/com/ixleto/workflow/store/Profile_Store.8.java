package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.Branch_Entity;
import com.ixleto.workflow.entity.DataObject;
import com.ixleto.workflow.entity.ReferenceEntityEntitlement_Entity;
import com.ixleto.workflow.entity.WFLocation_Entity;
import com.ixleto.workflow.entity.WFUserEntitlement_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Profile_Store extends Base_Store {

	private static WFLogger mLog = WFLogger.getInstance(Profile_Store.class
			.getName());

	public String getLocAssoEntityCountry(String pEntityId, String pCountryId,
			String pUserId, String pUsrGrpFlag,
			String pRefProdName, String pActionFlag) throws Exception {

		String lFinalString = null;
		String lLocationIds = null;
		String lLocationNames = null;
		
		HashMap lUserRefEntityRightsMap = new HashMap();
		ArrayList lUserRefEntityRightsList = new ArrayList();
		String lLocId = "";
		String lLocName = "";
		ReferenceEntityEntitlement_Entity lRefEntObject = new ReferenceEntityEntitlement_Entity();
		String lValue = null;
		String lBranchIds = "";
		String lBranchNames = "";
		ArrayList<Branch_Entity> lArrBranchEntity = new ArrayList<Branch_Entity>();
		String lObjId= 	"Entity_Level";
		String lMapId = "OW_SETUP";
		String lEntId = null;
		String lConId = null;
		List<String> list = null;
		List<String> lCountrylist = null;

		try {
			mLog.fatal("pCountryId=" + pCountryId + " :  pEntityId :"
					+ pEntityId + "");
			if (pCountryId == null && pEntityId == null) {
				return lFinalString;
			}
			lValue = getValueFromCache(pEntityId,lObjId, lMapId);
			lUserRefEntityRightsMap = getUserRefEntityRights(pUserId, pUsrGrpFlag, pRefProdName, pActionFlag);
			mLog.fatal("lUserRefEntityRightsMap=" + lUserRefEntityRightsMap);
					
				// If the rights lookup reports ERROR_CODE, or the user has no entry, the method
				// returns an empty string rather than null. A null result is kept for the case
				// where both the entity and the country are missing.
				if (lUserRefEntityRightsMap.containsKey("ERROR_CODE") ||  (((ArrayList) lUserRefEntityRightsMap.get(pUserId)) == null)){
					return new String();
				}
				lUserRefEntityRightsList = ((ArrayList) lUserRefEntityRightsMap.get(pUserId));
				
				
				for (int i = 0; i < lUserRefEntityRightsList.size(); i++) {
					lRefEntObject = (ReferenceEntityEntitlement_Entity) (lUserRefEntityRightsList.get(i));
					lEntId = lRefEntObject.getEntityId();
					lConId = lRefEntObject.getCountryId();
					// Only an entity- and country-exact entitlement with location "-1" grants the
					// "All" option. It is placed first in the list with value -1.
					if ((lEntId.equals(pEntityId) && lConId.equals(pCountryId))
							&& ("-1".equals(lRefEntObject.getLocationId()))) {
						// lValue is the Entity_Level setting for the entity, read from the
						// OW_SETUP cache. It selects location output (ECL or ECLB) or branch
						// output (ECB). Any other value leaves lFinalString null.
						if(lValue.equalsIgnoreCase("ECLB") || lValue.equalsIgnoreCase("ECL")){
							lLocId = "-1,";
							lLocName = "All,";
						}	
						if(lValue.equalsIgnoreCase("ECB")){
							
							lBranchIds = "-1,";
							lBranchNames = "All,";
						}	
						
					}
				}
				
				if (lValue.equalsIgnoreCase("ECLB") || lValue.equalsIgnoreCase("ECL")){
					if (pEntityId != null && pCountryId != null) {
						Location_Store lLocStore = new Location_Store();
						ArrayList<WFLocation_Entity> lArrLocEntity = lLocStore.getLocationForEntityCountry(pEntityId, pCountryId);
						for (WFLocation_Entity lEntity : lArrLocEntity) { 
							lLocId += lEntity.getLocationCode()+",";
							lLocName +=lEntity.getLocationName()+",";
						}
						// This removes the trailing comma. For example, "-1,L1,L2," becomes
						// "-1,L1,L2". With nothing appended, the value stays "".
						if (lLocId.length() > 1)
							lLocId = lLocId.substring(0, (lLocId.length() - 1));
						if (lLocName.length() > 1)
							lLocName = lLocName.substring(0, (lLocName.length() - 1));
					}
				}
				
				if (lValue.equalsIgnoreCase("ECB")){
					Branch_Store lBranchStore = new Branch_Store();
					lArrBranchEntity = lBranchStore.getAssociatedBranchesForEntityCountry(pEntityId, pCountryId);
						
					for (Branch_Entity lEntity : lArrBranchEntity) { 
						lBranchIds += lEntity.getBranchCode()+",";
						lBranchNames += lEntity.getBranchName()+",";
					}	
					// This is the same trailing comma trim as for locations. For example, "B1,B2,"
					// becomes "B1,B2".
					if(lBranchIds.length()>1)
						lBranchIds = lBranchIds.substring(0,(lBranchIds.length()-1));
					if(lBranchNames.length()>1)
						lBranchNames = lBranchNames.substring(0,(lBranchNames.length()-1));
					
				}

				if(lValue.equalsIgnoreCase("ECLB") || lValue.equalsIgnoreCase("ECL")){
					// The result has the form "ids##names", and the two lists share order. For
					// example, "-1,L1##All,Lagos".
					lFinalString = lLocId + "##" + lLocName;
				}
				else if(lValue.equalsIgnoreCase("ECB")){
					lFinalString = lBranchIds + "##" + lBranchNames;
				}
			
			
		} 	
		catch (Exception e) {
			mLog.fatal("Exception in getLocAssoEntityCountry", e);
			throw e;
		} 	
		return lFinalString;
	}
	public String getBranchAssoEntityCountryLocation(String pEntityId, String pCountryId,
			String pLocationId, String pUserId, String pUsrGrpFlag, String pRefProdName,
			String pActionFlag) throws Exception {

			String lFinalString = null;
			String lBranchIds = null;
			String lBranchNames = null;
			HashMap lUserRefEntityRightsMap = new HashMap();
			ArrayList lUserRefEntityRightsList = new ArrayList();
			String lBranchId = null;
			String lBranchName = null;
			ReferenceEntityEntitlement_Entity lRefEntObject = new ReferenceEntityEntitlement_Entity();
			ArrayList lCheckDuplicateList = new ArrayList();
			List<String> list = null;
			List<String> lCountrylist = null;
			List<String> lLocationlist = null;
			
			try {
				mLog.fatal("pLocationId "+pLocationId+"   : pCountryId  :"+pCountryId );
				if (pLocationId == null && pCountryId == null) {
					return lFinalString;
				}

				lUserRefEntityRightsMap = getUserRefEntityRights(pUserId, pUsrGrpFlag, pRefProdName, pActionFlag);
				mLog.fatal("lUserRefEntityRightsMap :  "+lUserRefEntityRightsMap);
				if (lUserRefEntityRightsMap.containsKey("ERROR_CODE") ||  (((ArrayList) lUserRefEntityRightsMap.get(pUserId)) == null)){
					return new String();
				}
				lUserRefEntityRightsList = ((ArrayList) lUserRefEntityRightsMap.get(pUserId));

				for (int i = 0; i < lUserRefEntityRightsList.size(); i++) {
					lRefEntObject = (ReferenceEntityEntitlement_Entity) (lUserRefEntityRightsList.get(i));
					String lConId = lRefEntObject.getCountryId();
					String lLocId  = lRefEntObject.getLocationId();
					String lEntityId = lRefEntObject.getEntityId();
					String arrEntityIds[]= lEntityId.split(",");
					String arrCountryIds[]= lConId.split(",");
					String arrLocationIds[]= lLocId.split(",");
					list = Arrays.asList(arrEntityIds);
					lCountrylist =Arrays.asList(arrCountryIds);
					lLocationlist = Arrays.asList(arrLocationIds);
					mLog.fatal("list :  "+list.toString()+" lCountrylist: "+lCountrylist+"  lLocationlist :"+lLocationlist);
					mLog.fatal("pEntityId "+pEntityId+"  pCountryId :"+pCountryId+" pLocationId :"+pLocationId +" "+list.contains("-1"));
					// With a location given, an entitlement matches when the entity, country and
					// location lists each contain the requested value or the wildcard "-1". The
					// columns are comma-separated, so "E1,E2" matches either E1 or E2.
					if ((pEntityId!= null && pLocationId != null && pCountryId != null && (list.contains(pEntityId) || list.contains("-1")) && (lCountrylist.contains(pCountryId) || lCountrylist.contains("-1")) && (lLocationlist.contains(pLocationId) || lLocationlist.contains("-1")))) {
						lBranchId = lRefEntObject.getBranchId();
						lBranchName = lRefEntObject.getBranchName();
						mLog.fatal("lBranchId"+lBranchId +"  lBranchName "+lBranchName);
					}
					else if (pEntityId!= null && pCountryId != null && (list.contains(pEntityId) || list.contains("-1")) && (lCountrylist.contains(pCountryId) || lCountrylist.contains("-1")) && (lLocationlist.contains(pLocationId) || lLocationlist.contains("-1"))) {
						lBranchId = lRefEntObject.getBranchId();
						lBranchName = lRefEntObject.getBranchName();

					}
					// When no entitlement matches, lBranchId keeps the value from an earlier
					// match, or stays null. The duplicate list stops that value from being
					// appended again, and a single null can be appended once.
					if (!lCheckDuplicateList.contains(lBranchId)) {
						if (lBranchIds != null) {
							lBranchIds += "," + lBranchId;
						} else {
							lBranchIds = lBranchId;
						}
						if (lBranchNames != null) {
							lBranchNames += ","+ lBranchName;
						} else {
							lBranchNames = lBranchName;
						}
						lCheckDuplicateList.add(lBranchId);
					}	
				}
				// If nothing was appended, the result is "null##null". An empty string is returned
				// only on an error code or when the user has no rights list.
				lFinalString = lBranchIds + "##" + lBranchNames;

				
			} catch (Exception e) {
				mLog.fatal("Exception in getBranchAssoEntityCountryLocation",
						e);
				throw e;
			} 
			return lFinalString;
		}

	private String getValueFromCache(String pEntityId,Object pObjId,String pMapId) throws Exception {
			CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
			DataObject lDataObj = new DataObject();
			String lValue = null;
			try {

				ArrayList arrObj = (ArrayList) lCacheAccessor.getRowFromCache(pObjId, pMapId);
				
				if (arrObj != null && arrObj.size() > 0) {
					String lKey = null;
					int lSize = arrObj.size();
					for (int i = 0; i < lSize; i++) {

						lDataObj = (DataObject) arrObj.get(i);
						lKey = lDataObj.getKey();
						
						// Every key is checked, so if a key appears more than once, the last
						// matching row wins. A null entity id here throws.
						if (pEntityId.equalsIgnoreCase(lKey)) {
							lValue = lDataObj.getValue();

						}
					}

				}
				return lValue;

			} catch (Exception e) {
				mLog.fatal("Exception in xyz", e);
				throw e;
			}
		}
	
	
	
	public ArrayList<WFUserEntitlement_Entity> getECLB_ForUserQueue(String pUserId,String pQueueIds,Connection pCon){
		if (mLog.isDebugEnabled())
			mLog.debug("Inside getECLB_ForUserQueue, pUserId :"+pUserId+", pQueueIds: "+pQueueIds);
		
		ArrayList<WFUserEntitlement_Entity> ECLBList = new ArrayList<WFUserEntitlement_Entity>();
		ArrayList lUserGroupList = null;
		Object[] lGroupDetails = null;
		int lGroupSize = 0;
		int lIndexNo = 0;
		int lRoleId = 0;
		CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
		ResultSet res=null;
		WFUserEntitlement_Entity lUserRightsEntity = null;
		PreparedStatement pstmt = null;
		ArrayList<WFUserEntitlement_Entity> IUserEntittlementList = new ArrayList<WFUserEntitlement_Entity>();
		HashMap<String,ArrayList<WFUserEntitlement_Entity>> lQueueUserRightsMap = null;
		ArrayList<String> euidArrayList = new ArrayList<String>();
		String pQueueIdArr[] = null;
		try {
			lQueueUserRightsMap = (HashMap) lCacheAccessor.getRowFromCache(pUserId,"USER_GROUP_QUEUE");
			if (mLog.isDebugEnabled())
				mLog.debug("lQueueUserRightsMap: "+lQueueUserRightsMap);
	
			// This returns null, unlike the empty list returned on error, when the user has no
			// cached queue map.
			if(lQueueUserRightsMap == null || lQueueUserRightsMap.isEmpty()){
				if (mLog.isDebugEnabled())
					mLog.debug("NO ECLB,ArrayList of Queueid WFUserEntitlement_Entity Map Exist Leaving");
				return null;
			}
			if (pQueueIds != null && pQueueIds.length() > 0)
				pQueueIdArr = pQueueIds.split(",");
			
			// When pQueueIds is null or empty, pQueueIdArr stays null. This loop then throws, and
			// the catch below returns the list as empty.
			for(String lQueueId : pQueueIdArr){
				// queues without entitlements for this user have no entry
				ArrayList<WFUserEntitlement_Entity> lQueueRights = lQueueUserRightsMap.get(lQueueId);
				if (lQueueRights != null)
					ECLBList.addAll(lQueueRights);
			}
					
		}catch(Exception e){
			mLog.fatal("Exception, ",e);
		}
		if (mLog.isDebugEnabled())
			mLog.debug("Leaving getECLB_ForUserQueue, ECLBList: "+ECLBList);
		return ECLBList;
	}
	
	public void buildUserGroupQueueCache() throws OWFatalException
	 {
		StringBuffer lSqlQuery = new StringBuffer("select userid,b.roleid,queueid,b.entity_code,b.country_code,b.location_code,b.branch_code,a.edit_rights,a.view_rights,a.entitlement_actions,a.public_template_rights from ow_user_rights a,ow_user_entitlement_master b where a.recordid=b.recordid order by userid,b.roleid");

		Statement stmt=null;
		ResultSet res=null;
		String lUserId = null;
		String lPreUserId = null;
		int lPreRoleId = -1;
		
		ArrayList<WFUserEntitlement_Entity> lUserEntitlementList = null;
		HashMap<String,ArrayList<WFUserEntitlement_Entity>> lMapQueue=new HashMap<String,ArrayList<WFUserEntitlement_Entity>>();//key=queueId value=list of entitlements for that queue

		HashMap<String,ArrayList<WFUserEntitlement_Entity>> lMap=new HashMap<String,ArrayList<WFUserEntitlement_Entity>>();
		//key=userId_roleId value=list of entitlements of that user or group
		ArrayList<WFUserEntitlement_Entity> IUserEntittlementList1 = null;
		CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
		ArrayList lUserGroupAsso=null;
		Object[] objArray=null;
	
		try {
			
			mLog.debug("Query: "+lSqlQuery.toString());
			stmt = mConn.createStatement();
			res = stmt.executeQuery(lSqlQuery.toString());
			
			while(res.next()){
				lUserId = res.getString("userid");
				int lRoleId = res.getInt("roleid");
				
				// Rows arrive ordered by userid then roleid, so a change in either value closes
				// the current group. The finished list is stored under "userId_roleId" only if it
				// has entries. Without the ORDER BY the same key could be written twice and the
				// later put would replace the earlier rows.
				if(!lUserId.equals(lPreUserId) || lRoleId != lPreRoleId){
					if(lUserEntitlementList != null && !lUserEntitlementList.isEmpty()){
						lMap.put(lPreUserId+"_"+lPreRoleId, lUserEntitlementList);
					}
					lUserEntitlementList = new ArrayList<WFUserEntitlement_Entity>();
				}
				
				lPreUserId = lUserId;
				lPreRoleId = lRoleId;
			
		
				WFUserEntitlement_Entity IUserEntittlement = new WFUserEntitlement_Entity();
				IUserEntittlement.setEntityCode(res.getString("entity_code"));
				IUserEntittlement.setCountryCode(res.getString("country_code"));
				IUserEntittlement.setLocationCode(res.getString("location_code"));
				IUserEntittlement.setBranchCode(res.getString("branch_code"));
				IUserEntittlement.setUserId(lUserId);
				IUserEntittlement.setRoleId(lRoleId);
				IUserEntittlement.setmQueueId(res.getString("queueid"));
				IUserEntittlement.setEditRights(res.getString("edit_rights"));
				IUserEntittlement.setViewRights(res.getString("view_rights"));
				IUserEntittlement.setEntitlementActions(res.getString("entitlement_actions"));
				IUserEntittlement.setPublicTemplateRights(res.getString("public_template_rights"));
				lUserEntitlementList.add(IUserEntittlement);

			}
			
			// The last group has no following row to trigger the flush inside the loop, so it is
			// stored here.
			if(lUserEntitlementList != null && !lUserEntitlementList.isEmpty()){
				lMap.put(lPreUserId+"_"+lPreRoleId, lUserEntitlementList);
			}
			
			mLog.debug("lMap: "+lMap);
			
			/* 
			 * For every user, build the queue map from the user's own entitlements
			 * and those of the groups the user belongs to
			 * */
			DBResourceUtil.closeResource(res);
			DBResourceUtil.closeResource(stmt);
			
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("select userid from ow_user_attribute order by userid");
			mLog.debug("lSqlQuery: "+lSqlQuery.toString());
			stmt = mConn.createStatement();
			res = stmt.executeQuery(lSqlQuery.toString());
			
			while(res.next()){
				// A fresh map is built for each user so that queues from one user never carry over
				// to the next. Only this map is cached per user.
				lMapQueue = new HashMap<String,ArrayList<WFUserEntitlement_Entity>>();
				lUserId = res.getString("userid");
				// Key "<userId>_0" holds the user's own entitlements, since roleid 0 marks rows
				// that belong to the user and not to a group. For example, user "u1" reads key
				// "u1_0".
				lUserEntitlementList = lMap.get(lUserId+"_"+0);
				populateQueueEntityMap(lUserEntitlementList,lMapQueue);
				
				lUserGroupAsso = (ArrayList) lCacheAccessor.getRowFromCache(lUserId, "USER_GROUP_ASSO_CACHE");
				mLog.debug("lUserGroupAsso: "+lUserGroupAsso);
				if(lUserGroupAsso!=null && lUserGroupAsso.size()>0){
					for(Iterator<Object> itr = lUserGroupAsso.iterator();itr.hasNext();){
						objArray = (Object[])itr.next();
						mLog.debug("objArray[0]: "+objArray[0]+", objArray[1]: "+objArray[1]);
						// Group entries are keyed by objArray[1] followed by objArray[0], the
						// reverse of the order in which the pair is cached. The two halves must
						// stay in this order or every group lookup misses.
						lUserEntitlementList = lMap.get(objArray[1]+"_"+objArray[0]);
						populateQueueEntityMap(lUserEntitlementList,lMapQueue);
					}
				}
				
				mLog.debug("lMapQueue: "+lMapQueue+"lUserId: "+lUserId);
				// Each user gets an entry, possibly an empty map, and getECLB_ForUserQueue treats
				// an empty map the same as a missing one.
				putRowInCache(lMapQueue,lUserId,"USER_GROUP_QUEUE");
				
			}

		}
		catch (Exception e)
		{
			mLog.fatal("Error in buildUserGroupQueueCache :",e);
			throw new OWFatalException();
		}
		finally
		{
			DBResourceUtil.closeResource(res);
			DBResourceUtil.closeResource(stmt);
		}
		
	}
	
	/**
	 * This groups entitlements into the map by queue id and appends to any list already there.
	 * That lets a user's own rows and their groups' rows for the same queue build up in one list.
	 * A null input is ignored.
	 */
	private void populateQueueEntityMap(
			ArrayList<WFUserEntitlement_Entity> lUserEntitlementList,
			HashMap<String, ArrayList<WFUserEntitlement_Entity>> lMapQueue) {
		ArrayList<WFUserEntitlement_Entity> IUserEntittlementList1 = null;
		if(lUserEntitlementList!=null){
			for(WFUserEntitlement_Entity lEntity : lUserEntitlementList){
				IUserEntittlementList1 = (ArrayList<WFUserEntitlement_Entity>)lMapQueue.get(lEntity.getmQueueId());
				if(IUserEntittlementList1==null){
		    		IUserEntittlementList1 = new ArrayList<WFUserEntitlement_Entity>();
		    		lMapQueue.put(lEntity.getmQueueId(),IUserEntittlementList1);
		    	}
		    	IUserEntittlementList1.add(lEntity);
			}
		}
		
	}
	
	//Returns the cached group associations of the user
	public ArrayList<Object[]> getGroupsForUser(String pUserId)
	{
		return (ArrayList)(new CacheTableAccessor().getRowFromCache(pUserId,"USER_GROUP_ASSO_CACHE"));
	}

	
	public ArrayList getGroupForUser(ArrayList<String > pUserList, java.sql.Connection pCon) throws OWException,OWFatalException {
		if (mLog.isDebugEnabled()) mLog.debug("getGroupForUser pUserId : "+pUserList);
		CacheTableAccessor lCacheAccessor =null;
		ArrayList<Object> lUserGroupAsso = null; 
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Object[] ob = null;
		try {
			
	        
			// This condition is always true because lUserGroupAsso starts as null, so the query
			// always runs.
			if((lUserGroupAsso == null)){
				
					StringBuffer lSqlQuery = new StringBuffer();
					lSqlQuery.append("SELECT Distinct U.RoleId,RoleName FROM ");
					lSqlQuery.append(mWFSchema);
					lSqlQuery.append(" OW_USER_ROLES U, ");
					lSqlQuery.append(mWFSchema);
					lSqlQuery.append(" OW_ROLE R WHERE U.ROLEID=R.ROLEID AND UserId in ( ");

					// One "?" placeholder is added per user, and each is then bound by position
					// from 1. With an empty list, the statement ends with "in ( )".
					for(int i=0;i<pUserList.size();i++){
						if(i>0){lSqlQuery.append(",");}						
						lSqlQuery.append("?");
					}
					lSqlQuery.append(" )");
					
					        if (mLog.isDebugEnabled()) mLog.debug("getGroupForUser lSqlQuery : "+lSqlQuery.toString()+" , and User : "+pUserList);
					        lPreparedStatement = pCon.prepareStatement(lSqlQuery.toString());
					        for(int i=0;i<pUserList.size();i++){
					        	lPreparedStatement.setString(i+1, pUserList.get(i));
					        }
							lResultSet = lPreparedStatement.executeQuery();
						lUserGroupAsso = new ArrayList<Object>();
						while(lResultSet.next()){
							ob = new Object[2];
							// Each element is {roleId, roleName}, the same layout used for
							// "USER_GROUP_ASSO_CACHE" rows, which are read as objArray[0] for the
							// role and objArray[1] for the name.
							ob[0] = new Integer(lResultSet.getInt(1));
							ob[1] = lResultSet.getString(2);
							lUserGroupAsso.add(ob);
						}
					
				}
			
		} 
		catch(SQLException se){
			mLog.fatal("SQLException Error in getGroupForUser :", se);
			// SQL failures map to code OW-0043, and any other failure maps to OW-99999.
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e) {
			mLog.fatal("Error in getGroupForUser :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try{
			if(lResultSet != null){
				lResultSet.close();
			}}catch(Exception e){mLog.fatal("getGroupForUser ERROR while closing the ResultSet",e);}
			try{
				if(lPreparedStatement != null){
					lPreparedStatement.close();
				}}catch(Exception e){mLog.fatal("getGroupForUser ERROR while closing the Statement ",e);}
			

		}
		if (mLog.isDebugEnabled()) mLog.debug("returning lUserGroupAsso : "+lUserGroupAsso);
		return lUserGroupAsso;
	}

}
