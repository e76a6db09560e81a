package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.Branch_Entity;
import com.ixleto.workflow.entity.DataObject;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.ReferenceEntityEntitlement_Entity;
import com.ixleto.workflow.entity.ReferenceEntity_Rights;
import com.ixleto.workflow.entity.WFLocation_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.OWConstants;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/*
 * Looks up user, product, location, branch and country entitlements and
 * builds the related cache entries.
 */
public class Profile_Store extends Base_Store {
	/**
	 * Initializing the Logger for debug logging
	 */
	private static WFLogger mLog = WFLogger.getInstance(Profile_Store.class
			.getName());
	
    /**
     * Returns a map keyed by the user id holding the entitlement entities found in the cache, or a
     * map with only "ERROR_CODE" when the product cannot be resolved. A non-empty action flag
     * selects the "<FLAG>_REF_RIGHTS" table with key "<id>-<productId>-<FLAG>", otherwise role
     * rights are used.
     */
    public HashMap getUserRefEntityRights(String lUserId, String lUsrGrpFlag,
            String lRefProdName, String lActionFlag) throws Exception {
        final HashMap lUserRefRightsMap = new HashMap();
        final CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
        ReferenceEntity_Rights ObjRef = null;
        ReferenceEntityEntitlement_Entity ObjRefEntity = null;
        ArrayList arrProdIds = null;
        ArrayList arrObj = new ArrayList();
        ArrayList arrUser = new ArrayList();
        ArrayList arrRefObj = new ArrayList();
        int lRPId = 0;
        String lRefProdId = null;
        Product_Entity lEntity = new Product_Entity();
        DataObject lDataObj = null;
         try {         	 
        	  mLog.fatal("getUserRefEntityRights");
        	  // The product is looked up by its label first; only when that misses is the
        	  // non-reference product list in OW_SETUP searched, matching the label
        	  // case-insensitively against each entry's value.
        	  lEntity = (Product_Entity) lCacheAccessor.getRowFromCache(lRefProdName, "OW_REFERENCEITEMTYPE_LABEL");
        	  if (lEntity == null) {
        		  ArrayList arrNonRefEntProd = (ArrayList) lCacheAccessor
      					.getRowFromCache(OWConstants.NON_REFERENCE_PROD,"OW_SETUP");
        		  if (arrNonRefEntProd != null && arrNonRefEntProd.size() > 0) {
      				for (int lProdCnt = 0; lProdCnt < arrNonRefEntProd.size(); lProdCnt++) {
      					lDataObj = (DataObject) arrNonRefEntProd.get(lProdCnt);
      					if (lRefProdName != null && lDataObj != null && (lRefProdName.equalsIgnoreCase(lDataObj.getValue()))) {
      						lRefProdId = lDataObj.getKey();
      						break;
      					}
      				}
        		  }
        	  }
        	  else {
        		lRefProdId = String.valueOf(lEntity.getProductId());
        	  }
			mLog.fatal("lEntity=" + lEntity + "lRefProdName :"
					+ lRefProdName + " lUsrGrpFlag : " + lUsrGrpFlag
					+ "  : lUserId :" + lUserId +"lRefProdId"
					+lRefProdId);
			// Both a null and an empty product id end here, so later cache keys never carry a
			// missing product part.
			if (lRefProdId == null || "".equals(lRefProdId)) {
				lUserRefRightsMap.put("ERROR_CODE", "Product not Found");
				return lUserRefRightsMap;
			}// End of if
			// Only flag "N" with a user id reaches this branch; any other flag value, including
			// null, falls through to the direct lookup further down.
			if (lUsrGrpFlag != null && lUsrGrpFlag.equalsIgnoreCase("N")
					&& lUserId != null) {
				arrUser = (ArrayList) lCacheAccessor.getRowFromCache(lUserId,
						"USER_GROUP_ASSO_CACHE");
				if (arrUser != null) {
					for (int lCnt = 0; lCnt < arrUser.size(); lCnt++) {
						if(lActionFlag !=null && !"".equals(lActionFlag)){
							// Element 1 of each association row is used as the key prefix, so each
							// row must be an Object[] with at least two entries. Example: row[1]
							// "G1", product 12, flag "view" gives key "G1-12-VIEW" in table
							// "VIEW_REF_RIGHTS".
							final String lKey = ((Object[]) arrUser.get(lCnt))[1]
									.toString()
									+ "-"
									+ lRefProdId
									+ "-"
									+ lActionFlag.toUpperCase();
							final String lConstant = lActionFlag.toUpperCase()
									+ "_REF_RIGHTS";
							arrRefObj = (ArrayList) lCacheAccessor
									.getRowFromCache(lKey, lConstant);
						} else {
							mLog.fatal("Username  : "+ ((Object[]) arrUser.get(lCnt))[1]
							      								.toString()+"  : ProductId  :"+lRefProdId);
							final String lKey = ((Object[]) arrUser.get(lCnt))[1].toString()+"-"+lRefProdId+"-ROLE";
							arrRefObj = (ArrayList) lCacheAccessor.getRowFromCache(lKey,"ROLE_REF_RIGHTS");
						}						
						// Rights from every association row are merged into one list; the same
						// entity can appear more than once when two rows grant it.
						if (arrRefObj != null) {
						for (final Object lObj : arrRefObj) {
								ObjRefEntity = (ReferenceEntityEntitlement_Entity) lObj;
								arrObj.add(ObjRefEntity);
							}// for
					   }// End of if
                   }// for user groups
					if(arrObj!=null){
					lUserRefRightsMap.put(lUserId, arrObj);
					}
					// This return is always reached inside the branch, so an empty or null
					// association list never falls back to the user's own rights here.
					return lUserRefRightsMap;
		  }// no user groups found, look up the user itself
				if (lActionFlag !=null && !"".equals(lActionFlag)) {
					final String lKey = lUserId + "-" + lRefProdId
							+ "-" + lActionFlag.toUpperCase();
					final String lConstant = lActionFlag.toUpperCase()
							+ "_REF_RIGHTS";
					arrRefObj = (ArrayList) lCacheAccessor
						.getRowFromCache(lKey, lConstant);
				} else {
					// Without an action flag the user rights table is keyed by a
					// ReferenceEntity_Rights object rather than by a string.
					ObjRef = new ReferenceEntity_Rights(lUserId, lRefProdId);
					arrRefObj = (ArrayList) lCacheAccessor
						.getRowFromCache(ObjRef, "USER_REF_RIGHTS");
				}
				if (arrRefObj != null) {
					for (final Object lObj : arrRefObj) {
						ObjRefEntity = (ReferenceEntityEntitlement_Entity) lObj;
						arrObj.add(ObjRefEntity);
					}// for
				}// End of if
				if(arrObj!=null){
					lUserRefRightsMap.put(lUserId, arrObj);
				}
				mLog.fatal("lUserRefRightsMap=" + lUserRefRightsMap);
			return lUserRefRightsMap;
           }
          // An empty user id yields an empty map with no error code, while a null id yields
          // "USERID IS NULL".
          if (lUserId == null || "".equals(lUserId)) {
				if (lUserId == null) {
						lUserRefRightsMap.put("ERROR_CODE",
								"USERID IS NULL");
				}// end of lUserId == null
			} // end of lUserId null or empty
           else {
				if (lActionFlag !=null && !"".equals(lActionFlag)) {
					final String lKey = lUserId + "-" + lRefProdId
							+ "-" + lActionFlag.toUpperCase();
					final String lConstant = lActionFlag.toUpperCase()
							+ "_REF_RIGHTS";
					arrObj = (ArrayList) lCacheAccessor
						.getRowFromCache(lKey, lConstant);
				} else {
					// Example: user "U7", product 12 and no action flag give key "U7-12-ROLE" in
					// ROLE_REF_RIGHTS.
					final String lKey = lUserId + "-" + lRefProdId+"-ROLE";					
					arrObj = (ArrayList) lCacheAccessor
						.getRowFromCache(lKey, "ROLE_REF_RIGHTS");
				}
				if (arrObj != null) {
					lUserRefRightsMap.put(lUserId, arrObj);
			    }
		}
        return lUserRefRightsMap;
         } catch (Exception e) {
            mLog.fatal("Exception occured in getUserRefEntityRights - ", e);
            throw e;
         }
    }

	/**
	 * Appends the entity to the list stored under the key, creating the list when the key has none
	 * yet.
	 */
	public void getUserRefRights(String lRightsKey, HashMap lUserRightsMap,
			ReferenceEntityEntitlement_Entity lRefEntity) {
		ArrayList arrObj = null;
		if (((ArrayList) lUserRightsMap.get(lRightsKey)) != null) {
			arrObj = (ArrayList) lUserRightsMap.get(lRightsKey);
			arrObj.add(lRefEntity);
			lUserRightsMap.put(lRightsKey, arrObj);
			arrObj = null;
		} else {
			arrObj = new ArrayList();
			arrObj.add(lRefEntity);
			lUserRightsMap.put(lRightsKey, arrObj);
			arrObj = null;
		}

	}
	
	/**
	 * Groups every location by its country ISO code and stores one list per country in
	 * OW_COUNTRY_LOCATION. Countries without a matching location never get an entry. Any failure
	 * is logged and rethrown as OWFatalException.
	 */
	public void buildLocationCountryCache() throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		WFLocation_Entity lLocEntity = null;
		HashMap lEntityMap = new HashMap();
		String lKey = null;
		ArrayList arrEntity = new ArrayList();
		try {

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT B.COUNTRY_ISO_CODE,B.COUNTRY_NAME,A.LOCATION_NAME,A.LOCATION_CODE "
							+ "FROM OW_LOCATION A,TB_COUNTRY B WHERE A.COUNTRY_CODE =B.COUNTRY_ISO_CODE");
			if (mLog.isDebugEnabled())
				mLog
						.debug("buildLocationCountryCache : Sql Query : "
								+ lSqlQuery.toString());

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lLocEntity = new WFLocation_Entity();
				lLocEntity.setCountryCode(lResultSet
						.getString("COUNTRY_ISO_CODE"));
				lLocEntity
						.setCountryName(lResultSet.getString("COUNTRY_NAME"));
				lLocEntity.setLocationName(lResultSet
						.getString("LOCATION_NAME"));
				lLocEntity.setCode(lResultSet.getString("LOCATION_CODE"));
				// Locations for one country accumulate in the same list across rows, so the cache
				// is written only after the whole result set has been read.
				arrEntity = (ArrayList) lEntityMap.get(lResultSet
						.getString("COUNTRY_ISO_CODE"));
				if (arrEntity == null) {
					arrEntity = new ArrayList();
				}
				arrEntity.add(lLocEntity);
				lEntityMap.put(lResultSet.getString("COUNTRY_ISO_CODE"),
						arrEntity);
			}

			final Iterator itr = lEntityMap.keySet().iterator();
			while (itr.hasNext()) {

				lKey = (String) itr.next();
				putRowInCache((ArrayList) lEntityMap.get(lKey), lKey,
						"OW_COUNTRY_LOCATION");
			}

		} catch (Exception e) {
			mLog.fatal("Error in buildLocationCountryCache :", e);
			throw new OWFatalException();
		} finally {
			// The result set is closed before its statement.
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
	}
	
	
	/**
	 * Groups branches by location code and stores one list per location in OW_LOCATION_BRANCH.
	 * Failures are logged under the country-cache name.
	 */
	public void buildLocationBranchAsso() throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Branch_Entity lBranchEntity = null;
		HashMap lEntityMap = new HashMap();
		ArrayList arrEntity = new ArrayList();
		String lKey = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT B.BRANCH_CODE,B.BRANCH_NAME,a.LOCATION_NAME,a.location_code "
							+ "FROM OW_LOCATION A,tb_branch B WHERE A.LOCATION_CODE =B.LOCATION_CODE");
			if (mLog.isDebugEnabled())
				mLog
						.debug("buildLocationCountryCache : Sql Query : "
								+ lSqlQuery.toString());

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lBranchEntity = new Branch_Entity();
				lBranchEntity.setBranchCode(lResultSet.getString("BRANCH_CODE"));
				lBranchEntity.setBranchName(lResultSet.getString("BRANCH_NAME"));
				lBranchEntity.setLocationName(lResultSet
						.getString("LOCATION_NAME"));
				lBranchEntity.setLocationCode(lResultSet
						.getString("LOCATION_CODE"));
				arrEntity = (ArrayList) lEntityMap.get(lResultSet
						.getString("LOCATION_CODE"));
				if (arrEntity == null) {
					arrEntity = new ArrayList();
				}
				arrEntity.add(lBranchEntity);
				lEntityMap.put(lResultSet.getString("LOCATION_CODE"),
						arrEntity);
			}

			final Iterator itr = lEntityMap.keySet().iterator();
			while (itr.hasNext()) {

				lKey = (String) itr.next();
				putRowInCache((ArrayList) lEntityMap.get(lKey), lKey,
						"OW_LOCATION_BRANCH");
			}

		} catch(Exception e){
			mLog.fatal("Error in buildLocationCountryCache :", e);
			throw new OWFatalException();
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
	}
	
	/**
	 * Takes a comma-separated list of country codes and returns all their locations in input
	 * order. Codes are not trimmed, so "IN, US" looks up " US". A null input or unknown codes give
	 * an empty list.
	 */
	public ArrayList getLocationAssoCountry(String lCountryIds){
		ArrayList arrLocEntity = new ArrayList();
		CacheTableAccessor lCacheAcc = new CacheTableAccessor();
		WFLocation_Entity lLocEntity = null;
		ArrayList arrObj=null;
		String pCountryId = null;
		if(lCountryIds !=null){
			final String[]arrCountryIds = lCountryIds.split(",");
			for (final Object Obj : arrCountryIds) {
				pCountryId = (String) Obj;
				mLog.debug("pCountryId : "+pCountryId);
				arrObj = (ArrayList) lCacheAcc.getRowFromCache(pCountryId,
						"OW_COUNTRY_LOCATION");
				if(arrObj !=null){
				for (final Object lObj : arrObj) {
							arrLocEntity.add((WFLocation_Entity) lObj);
							mLog.debug("(WFLocation_Entity)lObj : "+((WFLocation_Entity) lObj).getLocationName()
								+"  :   COde :"+((WFLocation_Entity) lObj).getCode());
				}
				}
			}
			return arrLocEntity;
		}
		return arrLocEntity;
	}
	
	/**
	 * Same as the country lookup, but for comma-separated location codes against
	 * OW_LOCATION_BRANCH.
	 */
	public ArrayList getBranchAssoLocation(String lLocationIds){
		ArrayList arrBranchEntity = new ArrayList();
		CacheTableAccessor lCacheAcc = new CacheTableAccessor();
		Branch_Entity lBranchEntity = null;
		ArrayList arrObj=new ArrayList();
		String pLocationId = null;
		if(lLocationIds !=null){
			final String[]arrLocationIds = lLocationIds.split(",");
			for (final Object Obj : arrLocationIds) {
				pLocationId = (String) Obj;
				mLog.debug("pLocationId :"+pLocationId);
				arrObj = (ArrayList) lCacheAcc.getRowFromCache(pLocationId,
						"OW_LOCATION_BRANCH");
				if (arrObj !=null){
				for (final Object lObj : arrObj)
				{
							arrBranchEntity.add((Branch_Entity) lObj);
							mLog.debug("(WFLocation_Entity)lObj : "+((Branch_Entity) lObj).getBranchName()
									+"  :   COde :"+((Branch_Entity) lObj).getBranchCode());
				}
				}
			}
			return arrBranchEntity;
		}
		
		return arrBranchEntity;
	}
	
	/**
	 * Returns "ids##labels" over all entitled entities, keeping the first occurrence of each id.
	 * Example: rows "1,2"/"A,B" and "2,3"/"B,C" give "1,2,3##A,B,C". Returns "" when no rights are
	 * found.
	 */
	public String getAllEntities(String pUserId, String pUsrGrpFlag, String pRefProdName,
			String pActionFlag) throws Exception{
		String lFinalString = null;
		String lEntityIds = null;
		String lEntityLabels = null;
		HashMap lUserRefEntityRightsMap = new HashMap();
		ArrayList lUserRefEntityRightsList = new ArrayList();
		ReferenceEntityEntitlement_Entity lRefEntObject = new ReferenceEntityEntitlement_Entity();
		ArrayList lCheckDuplicateList = new ArrayList();
		String lEntId = null;
		String lEntLabel = null;
		String [] arrEntId = (String[]) null;
		String [] arrEntLabel = (String[]) null;
		try{
		lUserRefEntityRightsMap = getUserRefEntityRights(pUserId,pUsrGrpFlag,pRefProdName,pActionFlag);
		if (lUserRefEntityRightsMap.containsKey("ERROR_CODE")
				|| (ArrayList) lUserRefEntityRightsMap.get(pUserId) == null) {
				return new String();
			}
		lUserRefEntityRightsList = (ArrayList)lUserRefEntityRightsMap.get(pUserId);
		for(int i=0; i<lUserRefEntityRightsList.size();i++){
			lRefEntObject = ( ReferenceEntityEntitlement_Entity)lUserRefEntityRightsList.get(i);
			lEntId = lRefEntObject.getEntityId();
			lEntLabel = lRefEntObject.getEntityLabel();
			// Ids and labels are split in parallel, so each row's label list must have at least as
			// many parts as its id list.
			arrEntId = lEntId.split(",");
			arrEntLabel = lEntLabel.split(",");			
			for (int j = 0; j < arrEntId.length; j++) {	
				if (!lCheckDuplicateList.contains(arrEntId[j])) {
					if(lEntityIds !=null)
					lEntityIds = lEntityIds+","+arrEntId[j];
					else 
					lEntityIds = arrEntId[j];
					
					if (lEntityLabels !=null)
					lEntityLabels = lEntityLabels+","+arrEntLabel[j];
					else lEntityLabels = arrEntLabel[j];
					lCheckDuplicateList.add(arrEntId[j]);
				}// if for adding unique entities in the list
			}//for
		}//for
		mLog.fatal("lEntityIds"+lEntityIds);
		// When the list is empty both parts are null, and the result is the text "null##null".
		lFinalString = lEntityIds+"##"+lEntityLabels;
	     	}
		catch (Exception e) {
			mLog.fatal("Exception in getAllEntities", e);
			throw (e);
		}
		return lFinalString;
	}

	/**
	 * Returns "countryIds##countryNames" for the rights rows that contain the entity id, with each
	 * country taken once. Entity id "-1" matches every row. A null entity id returns null, and
	 * missing rights return "".
	 */
	public String getCountriesAssoEntity(String pEntityId, String pUserId, String pUsrGrpFlag, String pRefProdName,
			String pActionFlag) throws Exception{
		String lFinalString = null;
		String lCountryIds = null;
		String lCountryNames = null;
		HashMap lUserRefEntityRightsMap = new HashMap();
		ArrayList lUserRefEntityRightsList = new ArrayList();
		ReferenceEntityEntitlement_Entity lRefEntObject = new ReferenceEntityEntitlement_Entity();
		ArrayList lCheckDuplicateList = new ArrayList();		
		try{ 
			mLog.fatal("pEntityId:::  "+pEntityId);
			if(pEntityId == null)
				return lFinalString;
			
			mLog.fatal("pUserId:  "+pUserId+"  :  pUsrGrpFlag :"+pUsrGrpFlag+" : pRefProdName :"+pRefProdName+" : pActionFlag  :"+pActionFlag);
		lUserRefEntityRightsMap = getUserRefEntityRights(pUserId,pUsrGrpFlag,pRefProdName,pActionFlag);
		mLog.fatal("lUserRefEntityRightsMap:  "+lUserRefEntityRightsMap);
		if (lUserRefEntityRightsMap.containsKey("ERROR_CODE")
				|| (ArrayList) lUserRefEntityRightsMap.get(pUserId) == null) {
				return new String();
			}
		lUserRefEntityRightsList = (ArrayList)lUserRefEntityRightsMap.get(pUserId);
		for(int i=0; i<lUserRefEntityRightsList.size();i++){
			lRefEntObject = ( ReferenceEntityEntitlement_Entity)lUserRefEntityRightsList.get(i);
			final String lEntId = lRefEntObject.getEntityId();
			final String[] arrEntityIds = lEntId.split(",");
			 final List<String> list = Arrays.asList(arrEntityIds);			
			// The match is exact after splitting on commas, so "12" does not match "112", and
			// spaces around ids prevent a match.
			if (list.contains(pEntityId) || "-1".equals(pEntityId)) {
				final String lConId = lRefEntObject.getCountryId();
				final String lConName = lRefEntObject.getCountryName();
				mLog.fatal("lConId:  "+lConId+" :lConName: "+lConName);
				if (!lCheckDuplicateList.contains(lConId)) {
					if (lCountryIds != null)
						lCountryIds = lCountryIds + "," + lConId;
					else
						lCountryIds = lConId;

					if (lCountryNames != null)
						lCountryNames = lCountryNames + "," + lConName;
					else
						lCountryNames = lConName;
					lCheckDuplicateList.add(lConId);
				}// if for adding unique countries in the list
			}// if for matching the entity Id
						
		}//for
		// With no matching rows, the result is the text "null##null".
		lFinalString = lCountryIds+"##"+lCountryNames;
		}
		catch (Exception e) {
			mLog.fatal("Exception in getCountriesAssoEntity", e);
			throw (e);
		}
		mLog.fatal("lFinalString:  "+lFinalString);
		return lFinalString;
	}
}
