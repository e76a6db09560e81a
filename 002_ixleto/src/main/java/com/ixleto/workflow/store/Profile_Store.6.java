package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.Branch_Entity;
import com.ixleto.workflow.entity.Country_Entity;
import com.ixleto.workflow.entity.Entity_Entity;
import com.ixleto.workflow.entity.ReferenceEntityEntitlement_Entity;
import com.ixleto.workflow.entity.ReferenceEntity_Rights;
import com.ixleto.workflow.entity.WFLocation_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Builds the user reference-entity rights and product lists from the entitlement tables and loads
 * them into the cache tables ADD_REF_RIGHTS, AUTH_REF_RIGHTS, DEL_REF_RIGHTS, EDIT_REF_RIGHTS,
 * VIEW_REF_RIGHTS, ROLE_REF_RIGHTS, USER_REF_RIGHTS and USER_REF_PRODIDS.
 */
public class Profile_Store extends Base_Store {
    private static WFLogger mLog = WFLogger.getInstance(Profile_Store.class.getName());

    // Reads the user reference-entity entitlement rows, builds the per-user rights and product
    // maps, and stores them in the cache.
    public void buildUserRefEntityRights() throws OWFatalException {
        HashMap lUserRightsMap = new HashMap();
        HashMap lUserProductMap = new HashMap();
        StringBuffer lStrQuery = null;
        PreparedStatement ObjPrpStmt = null;
        ResultSet ObjRS = null;
        String lUserId = null;

        String lRefProdId = "";

        ReferenceEntity_Rights lref = null;
        ArrayList lArrayList = new ArrayList();
        ReferenceEntityEntitlement_Entity lRefEntity = null;

        String lKey = null;
        String lRightsKey = null;

        HashMap lLabelsMap = new HashMap();

        ArrayList arrProdIds = new ArrayList();

        ArrayList arrRights = null;

        CacheTableAccessor lCacheAccessor = new CacheTableAccessor();

        Entity_Store ObjEntityStore = new Entity_Store();

        Country_Store ObjCountryStore = new Country_Store();

        Location_Store ObjLocationStore = new Location_Store();

        Branch_Store ObjBranchStore = new Branch_Store();

     
        String lEntityLabel = "";
        String lEntityId = "";
        String lCountryLabel = "";
        String lCountryId = "";
        String lLocationLabel = "";
        String lLocationId = "";
        String lBranchLabel = "";
        String lBranchId = "";
        ArrayList arrLabels = null;
        ArrayList arrObj = null;
        HashMap lTempMap = null;
        ArrayList arrEntityObj = null;

        try {
            lStrQuery = new StringBuffer();
            lStrQuery.append(
                    "SELECT A.USERID,A.ROLEID,B.REFERENCEENTITIY_ID,C.ENTITY_CODE,C.COUNTRY_CODE,C.LOCATION_CODE,C.BRANCH_CODE,C.VIEWRIGHT,C.EDITRIGHT,C.DELETERIGHT,C.AUTHORIZERIGHT,C.ADDRIGHT");
            lStrQuery
                    .append("  FROM OW_USERREFENTITY A,OW_USERREFENTITY_PROD B, OW_USERREFENTITY_RIGHT C WHERE A.RECORD_ID = B.RECORD_ID AND B.RECORD_ID=C.RECORD_ID ORDER BY USERID,REFERENCEENTITIY_ID");
            ObjPrpStmt = mConn.prepareStatement(lStrQuery.toString());
            mLog.fatal(" lStrQuery : " + lStrQuery.toString());
            for (ObjRS = ObjPrpStmt.executeQuery(); ObjRS.next();) {
                lTempMap = new HashMap();
                lUserId = ObjRS.getString("USERID");
                lRefProdId = ObjRS.getString("REFERENCEENTITIY_ID");
                // Key is user and trimmed product id, e.g. user "u1" with product " P7 " gives
                // "u1-P7"; a right suffix is appended later, e.g. "u1-P7-ADD". A null
                // REFERENCEENTITIY_ID throws here, and the catch below then abandons all remaining
                // rows.
                lKey = (new StringBuilder(String.valueOf(lUserId))).append("-").append(lRefProdId.trim()).toString();

                // The product list per user keeps each product id once, in first-seen order; the
                // untrimmed id is stored here although the key uses the trimmed one.
                if (lUserProductMap.containsKey(lUserId) && (ArrayList) lUserProductMap.get(lUserId) != null) {
                    arrProdIds = (ArrayList) lUserProductMap.get(lUserId);
                    if (arrProdIds.indexOf(lRefProdId) == -1) {
                        arrProdIds.add(lRefProdId);
                        lUserProductMap.put(lUserId, arrProdIds);
                    }
                } else {
                    arrProdIds = new ArrayList();
                    arrProdIds.add(lRefProdId);
                    lUserProductMap.put(lUserId, arrProdIds);
                }

                lRefEntity = new ReferenceEntityEntitlement_Entity();
                lRefEntity.setAddRight(ObjRS.getString("ADDRIGHT"));
                lRefEntity.setEditRight(ObjRS.getString("EDITRIGHT"));
                lRefEntity.setViewRight(ObjRS.getString("VIEWRIGHT"));
                lRefEntity.setDeleteRight(ObjRS.getString("DELETERIGHT"));
                lRefEntity.setAuthorizeRight(ObjRS.getString("AUTHORIZERIGHT"));
                lRefEntity.setRefProdId(lRefProdId);
                lRefEntity.setRoleId(ObjRS.getInt("ROLEID"));

                // "-1" in a code column means all values; it is expanded into a list prefixed with
                // "All," for names and "-1," for ids, e.g. entities E1,E2 give ids "-1,E1,E2". A
                // null or empty code leaves the field unset.
                if (ObjRS.getString("ENTITY_CODE") != null && !"".equals(ObjRS.getString("ENTITY_CODE"))
                        && "-1".equals(ObjRS.getString("ENTITY_CODE"))) {
                    if (!lLabelsMap.containsKey("entityCode")) {
                        lLabelsMap.put("entityCode", ObjEntityStore.getAllEntities());
                    }

                    arrLabels = (ArrayList) lLabelsMap.get("entityCode");
                    // The joined entity list is built once per run and reused for every later row,
                    // because lEntityLabel stays non-empty after the first build. It is not
                    // rebuilt if the entity store changes during the run.
                    if ("".equals(lEntityLabel)) {
                        lEntityId = "";
                        for (Iterator iterator = arrLabels.iterator(); iterator.hasNext();) {
                            Object Obj = iterator.next();
                            lEntityLabel = (new StringBuilder(String.valueOf(lEntityLabel)))
                                    .append(((Entity_Entity) Obj).getEntityLabel()).append(",").toString();
                            lEntityId = (new StringBuilder(String.valueOf(lEntityId)))
                                    .append(((Entity_Entity) Obj).getEntityId()).append(",").toString();
                            mLog.fatal((new StringBuilder(" lRefEntity : ")).append(lEntityId).append(" Ids :")
                                    .append(lEntityLabel).toString());
                        }

                        // Drops the trailing comma. The length check keeps an empty list as "", so
                        // the stored id becomes "-1," alone.
                        if (lEntityLabel.length() > 1) {
                            lEntityLabel = lEntityLabel.substring(0, lEntityLabel.length() - 1);
                        }
                        if (lEntityId.length() > 1) {
                            lEntityId = lEntityId.substring(0, lEntityId.length() - 1);
                        }
                    }

                    lRefEntity.setEntityLabel((new StringBuilder("All,")).append(lEntityLabel).toString());
                    lRefEntity.setEntityId((new StringBuilder("-1,")).append(lEntityId).toString());
                    mLog.fatal((new StringBuilder(" lRefEntity : ")).append(lRefEntity.getEntityLabel())
                            .append(" Ids :").append(lRefEntity.getEntityId()).toString());
                } else if (ObjRS.getString("ENTITY_CODE") != null && !"".equals(ObjRS.getString("ENTITY_CODE"))
                        && !"-1".equals(ObjRS.getString("ENTITY_CODE"))) {
                    // Without a cached entity row only the id is set and the label is left unset.
                    if ((Entity_Entity) lCacheAccessor.getRowFromCache(ObjRS.getString("ENTITY_CODE"),
                            "TB_ENTITY") != null) {
                        lRefEntity.setEntityLabel(
                                ((Entity_Entity) lCacheAccessor.getRowFromCache(ObjRS.getString("ENTITY_CODE"),
                                        "TB_ENTITY")).getEntityLabel());
                    }
                    // lEntityId carries over into the country expansion below, so the country step
                    // must run after the entity step.
                    lEntityId = ObjRS.getString("ENTITY_CODE");
                    lRefEntity.setEntityId(lEntityId);
                }

                if (ObjRS.getString("COUNTRY_CODE") != null && !"".equals(ObjRS.getString("COUNTRY_CODE"))
                        && "-1".equals(ObjRS.getString("COUNTRY_CODE"))) {
                    // lLabelsMap is replaced here. This discards the cached "entityCode" list, so
                    // the next all-entity row fetches all entities again.
                    lLabelsMap = new HashMap();
                    mLog.fatal((new StringBuilder("@3797 lEntityId : ")).append(lEntityId).toString());

                    // Uses the id list from the entity step, either a single code or the comma
                    // list without the "-1" prefix. If this row had no entity code, the value left
                    // by an earlier row is used.
                    String[] arrEntityIds = lEntityId.split(",");
                    arrEntityObj = new ArrayList();
                    String ss[];
                    int j = (ss = arrEntityIds).length;
                    for (int i = 0; i < j; i++) {
                        String pEntityId = ss[i];
                        arrEntityObj.add(ObjEntityStore.getEntityDetails(pEntityId));
                        mLog.fatal((new StringBuilder("@3797 (Entity_Entity)ObjEntityStore.getEntityDetails(pEntityId) : "))
                                .append(ObjEntityStore.getEntityDetails(pEntityId).getCountryIsoCodes()).toString());
                        // lTempMap maps each entity id to its comma-separated country ISO codes.
                        // It is fresh for every row and is filled only when the country is "-1";
                        // the location and branch expansions read it.
                        lTempMap.put(pEntityId, ((Entity_Entity) ObjEntityStore.getEntityDetails(pEntityId))
                                .getCountryIsoCodes());
                    }

                    lLabelsMap.put("COUNTRY_CODE", arrEntityObj);
                    arrLabels = (ArrayList) lLabelsMap.get("COUNTRY_CODE");
                    mLog.fatal((new StringBuilder(" arrLabels : ")).append(arrLabels).toString());
                    lCountryId = "";
                    lCountryLabel = "";

                    for (Iterator iterator1 = arrLabels.iterator(); iterator1.hasNext();) {
                        Object Obj = iterator1.next();

                        lCountryLabel = (new StringBuilder(String.valueOf(lCountryLabel)))
                                .append(((Entity_Entity) Obj).getCountryDetails()).append(",").toString();

                        lCountryId = (new StringBuilder(String.valueOf(lCountryId)))
                                .append(((Entity_Entity) Obj).getCountryIsoCodes()).append(",").toString();
                    }

                    if (lCountryLabel.length() > 1) {
                        lCountryLabel = lCountryLabel.substring(0, lCountryLabel.length() - 1);
                    }
                    if (lCountryId.length() > 1) {
                        lCountryId = lCountryId.substring(0, lCountryId.length() - 1);
                    }
                    mLog.debug((new StringBuilder(" lCountryLabel : ")).append(lCountryLabel)
                            .append("  lCountryId : ").append(lCountryId).toString());
                    lRefEntity.setCountryName((new StringBuilder("All,")).append(lCountryLabel).toString());
                    lRefEntity.setCountryId((new StringBuilder("-1,")).append(lCountryId).toString());
                } else if (ObjRS.getString("COUNTRY_CODE") != null && !"".equals(ObjRS.getString("COUNTRY_CODE"))
                        && !"-1".equals(ObjRS.getString("COUNTRY_CODE"))) {
                    if ((Country_Entity) lCacheAccessor.getRowFromCache(ObjRS.getString("COUNTRY_CODE"),
                            "ISO_COUNTRY") != null) {
                        lRefEntity.setCountryName(
                                ((Country_Entity) lCacheAccessor.getRowFromCache(ObjRS.getString("COUNTRY_CODE"),
                                        "ISO_COUNTRY")).getCountryName());
                    }
                    lRefEntity.setCountryId(ObjRS.getString("COUNTRY_CODE"));
                }

                // An all-locations row takes locations for every entity-country pair gathered in
                // lTempMap. When the country was not "-1" that map is empty, so the list is just
                // "All," / "-1,".
                if (ObjRS.getString("LOCATION_CODE") != null && !"".equals(ObjRS.getString("LOCATION_CODE"))
                        && "-1".equals(ObjRS.getString("LOCATION_CODE"))) {
                    lLabelsMap = new HashMap();
                    Set lSet = lTempMap.entrySet();
                    Iterator itr = lSet.iterator();
                    arrEntityObj = new ArrayList();
                    while (itr.hasNext()) {
                        Map.Entry me = (Map.Entry) itr.next();
                        // Assumes each map value is a non-null comma list; a null country list
                        // would throw and end the whole load.
                        String[] arrCountryCodes = ((String) me.getValue()).split(",");
                        String ss[];
                        int l = (ss = arrCountryCodes).length;
                        for (int j = 0; j < l; j++) {
                            String lCntry = ss[j];
                            for (WFLocation_Entity lLoc : ObjLocationStore
                                    .getLocationForEntityCountry((String) me.getKey(), lCntry)) {
                                arrEntityObj.add(lLoc);
                            }
                        }
                    }

                    lLabelsMap.put("LocationCode", arrEntityObj);
                    arrLabels = (ArrayList) lLabelsMap.get("LocationCode");
                    lLocationId = "";
                    lLocationLabel = "";

                    for (Iterator iterator2 = arrLabels.iterator(); iterator2.hasNext();) {
                        Object Obj = iterator2.next();

                        lLocationLabel = (new StringBuilder(String.valueOf(lLocationLabel)))
                                .append(((WFLocation_Entity) Obj).getLocationName()).append(",").toString();

                        lLocationId = (new StringBuilder(String.valueOf(lLocationId)))
                                .append(((WFLocation_Entity) Obj).getLocationCode()).append(",").toString();
                    }

                    mLog.fatal((new StringBuilder(" lLocationLabel : ")).append(lLocationLabel).append(" lLocationId")
                            .append(lLocationId).toString());
                    if (lLocationLabel.length() > 1) {
                        lLocationLabel = lLocationLabel.substring(0, lLocationLabel.length() - 1);
                    }
                    if (lLocationId.length() > 1) {
                        lLocationId = lLocationId.substring(0, lLocationId.length() - 1);
                    }

                    lRefEntity.setLocationName((new StringBuilder("All,")).append(lLocationLabel).toString());
                    lRefEntity.setLocationId((new StringBuilder("-1,")).append(lLocationId).toString());
                } else if (ObjRS.getString("LOCATION_CODE") != null && !"".equals(ObjRS.getString("LOCATION_CODE"))
                        && !"-1".equals(ObjRS.getString("LOCATION_CODE"))) {
                    if ((WFLocation_Entity) lCacheAccessor.getRowFromCache(ObjRS.getString("LOCATION_CODE"),
                            "OW_LOCATION") != null) {
                        lRefEntity.setLocationName(
                                ((WFLocation_Entity) lCacheAccessor.getRowFromCache(ObjRS.getString("LOCATION_CODE"),
                                        "OW_LOCATION")).getLocationName());
                    }
                    lRefEntity.setLocationId(ObjRS.getString("LOCATION_CODE"));
                }
                if (ObjRS.getString("BRANCH_CODE") != null && !"".equals(ObjRS.getString("BRANCH_CODE"))
                        && "-1".equals(ObjRS.getString("BRANCH_CODE"))) {
                    lLabelsMap = new HashMap();
                    arrEntityObj = new ArrayList();

                    // With a specific location but all countries, branches are gathered per
                    // entity, country and location through lTempMap. Otherwise branches are looked
                    // up by the row's raw entity and country codes, which may themselves be "-1".
                    if (!"-1".equals(ObjRS.getString("LOCATION_CODE")) && !lTempMap.isEmpty()) {
                        mLog.fatal((new StringBuilder(" lTempMap :")).append(lTempMap).toString());

                        Set lSet = lTempMap.entrySet();
                        Iterator iterator5 = lSet.iterator();
                        while (iterator5.hasNext()) {
                            Map.Entry me = (Map.Entry) iterator5.next();
                            String[] arrCountryCodes = ((String) me.getValue()).split(",");
                            String ss[];
                            int k = (ss = arrCountryCodes).length;
                            for (int i = 0; i < k; i++) {
                                String lCntry = ss[i];

                                for (WFLocation_Entity lLoc : ObjLocationStore
                                        .getLocationForEntityCountry((String) me.getKey(), lCntry)) {
                                    arrEntityObj.addAll(ObjBranchStore.getAssoBranchesForEntityCountryLocation(
                                            (String) me.getKey(), lCntry, lLoc.getLocationCode()));
                                }
                            }
                        }
                    } else {
                        arrEntityObj.addAll(
                                ObjBranchStore.getAssociatedBranchesForEntityCountry(ObjRS.getString("ENTITY_CODE"),
                                        ObjRS.getString("COUNTRY_CODE")));
                        mLog.fatal((new StringBuilder(" lLoc11 : ")).append(ObjBranchStore
                                .getAssociatedBranchesForEntityCountry(ObjRS.getString("ENTITY_CODE"),
                                        ObjRS.getString("COUNTRY_CODE"))).toString());
                    }

                    lLabelsMap.put("branchCode", arrEntityObj);
                    arrLabels = (ArrayList) lLabelsMap.get("branchCode");
                    lBranchId = "";
                    lBranchLabel = "";

                    for (Iterator iterator3 = arrLabels.iterator(); iterator3.hasNext();) {
                        Object Obj = iterator3.next();

                        lBranchLabel = (new StringBuilder(String.valueOf(lBranchLabel)))
                                .append(((Branch_Entity) Obj).getBranchName()).append(",").toString();
                        lBranchId = (new StringBuilder(String.valueOf(lBranchId)))
                                .append(((Branch_Entity) Obj).getBranchCode()).append(",").toString();
                    }

                    if (lBranchLabel.length() > 1) {
                        lBranchLabel = lBranchLabel.substring(0, lBranchLabel.length() - 1);
                    }
                    if (lBranchId.length() > 1) {
                        lBranchId = lBranchId.substring(0, lBranchId.length() - 1);
                    }
                    lRefEntity.setBranchName((new StringBuilder("All,")).append(lBranchLabel).toString());
                    lRefEntity.setBranchId((new StringBuilder("-1,")).append(lBranchId).toString());
                } else if (ObjRS.getString("BRANCH_CODE") != null && !"".equals(ObjRS.getString("BRANCH_CODE"))
                        && !"-1".equals(ObjRS.getString("BRANCH_CODE"))) {
                    if ((Branch_Entity) lCacheAccessor.getRowFromCache(ObjRS.getString("BRANCH_CODE"),
                            "TB_BRANCH") != null) {
                        lRefEntity.setBranchName(
                                ((Branch_Entity) lCacheAccessor.getRowFromCache(ObjRS.getString("BRANCH_CODE"),
                                        "TB_BRANCH")).getBranchName());
                    }
                    lRefEntity.setBranchId(ObjRS.getString("BRANCH_CODE"));
                }

                // Every entitlement row is first added under the bare user-product key, so one
                // user-product can hold several rows.
                if (lUserRightsMap.containsKey(lKey)) {
                    arrObj = (ArrayList) lUserRightsMap.get(lKey);
                    arrObj.add(lRefEntity);
                    lUserRightsMap.put(lKey, arrObj);
                    arrObj = null;
                } else {
                    lArrayList = new ArrayList();
                    lArrayList.add(lRefEntity);
                    lUserRightsMap.put(lKey, lArrayList);
                }

                // Each granted right ("Y", case-insensitive) and a non-zero role also record the
                // row under a key ending in -ADD, -AUTH, -DEL, -EDIT, -VIEW or -ROLE.
                if ("Y".equalsIgnoreCase(lRefEntity.getAddRight())) {
                    lRightsKey = (new StringBuilder(String.valueOf(lKey))).append("-ADD").toString();
                    getUserRefRights(lRightsKey, lUserRightsMap, lRefEntity);
                }
                if ("Y".equalsIgnoreCase(lRefEntity.getAuthorizeRight())) {
                    lRightsKey = (new StringBuilder(String.valueOf(lKey))).append("-AUTH").toString();
                    getUserRefRights(lRightsKey, lUserRightsMap, lRefEntity);
                }

                if ("Y".equalsIgnoreCase(lRefEntity.getDeleteRight())) {
                    lRightsKey = (new StringBuilder(String.valueOf(lKey))).append("-DEL").toString();
                    getUserRefRights(lRightsKey, lUserRightsMap, lRefEntity);
                }
                if ("Y".equalsIgnoreCase(lRefEntity.getEditRight())) {
                    lRightsKey = (new StringBuilder(String.valueOf(lKey))).append("-EDIT").toString();
                    getUserRefRights(lRightsKey, lUserRightsMap, lRefEntity);
                }
                if ("Y".equalsIgnoreCase(lRefEntity.getViewRight())) {
                    lRightsKey = (new StringBuilder(String.valueOf(lKey))).append("-VIEW").toString();
                    getUserRefRights(lRightsKey, lUserRightsMap, lRefEntity);
                }
                if (lRefEntity.getRoleId() != 0) {
                    System.out.println("  inside the role");
                    lRightsKey = (new StringBuilder(String.valueOf(lKey))).append("-ROLE").toString();
                    getUserRefRights(lRightsKey, lUserRightsMap, lRefEntity);
                }
            }

            mLog.fatal((new StringBuilder(" lUserRightsMap : ")).append(lUserRightsMap).toString());
            // The key routes each list to a cache table by substring, tested in this order. A user
            // or product id that contains text such as "ADD" or "VIEW" would send its bare key to
            // the wrong table.
            for (Iterator itr = lUserRightsMap.keySet().iterator(); itr.hasNext();) {
                lKey = (String) itr.next();
                if (lKey.contains("ADD")) {
                    putRowInCache((ArrayList) lUserRightsMap.get(lKey), lKey, "ADD_REF_RIGHTS");
                    continue;
                }

                if (lKey.contains("AUTH")) {
                    putRowInCache((ArrayList) lUserRightsMap.get(lKey), lKey, "AUTH_REF_RIGHTS");
                    continue;
                }

                if (lKey.contains("DEL")) {
                    putRowInCache((ArrayList) lUserRightsMap.get(lKey), lKey, "DEL_REF_RIGHTS");
                    continue;
                }

                if (lKey.contains("EDIT")) {
                    putRowInCache((ArrayList) lUserRightsMap.get(lKey), lKey, "EDIT_REF_RIGHTS");
                    continue;
                }

                if (lKey.contains("VIEW")) {
                    putRowInCache((ArrayList) lUserRightsMap.get(lKey), lKey, "VIEW_REF_RIGHTS");
                    continue;
                }

                if (lKey.contains("ROLE")) {
                    System.out.println((new StringBuilder(" ROLE :")).append(lKey).toString());
                    putRowInCache((ArrayList) lUserRightsMap.get(lKey), lKey, "ROLE_REF_RIGHTS");
                    continue;
                }

                // Only bare "user-product" keys reach this point and are split on "-". A user id
                // that contains "-" splits wrongly.
                lref = new ReferenceEntity_Rights(lKey.split("-")[0], lKey.split("-")[1]);
                mLog.fatal(
                        (new StringBuilder(" USER_REF_RIGHTS :(ArrayList)lUserRightsMap.get(lKey) : "))
                                .append((ArrayList) lUserRightsMap.get(lKey)).toString());
                putRowInCache((ArrayList) lUserRightsMap.get(lKey), lref, "USER_REF_RIGHTS");
            }

            ArrayList lArr = null;
            // The put in the loop update runs after each key is read, so every user's product list
            // is cached under the user id alone.
            for (Iterator itr = lUserProductMap.keySet().iterator(); itr.hasNext(); putRowInCache(lArr, lKey,
                    "USER_REF_PRODIDS")) {
                lKey = (String) itr.next();
                lArr = (ArrayList) lUserProductMap.get(lKey);
            }

        } catch (Exception e) {
            mLog.fatal("Exception occured in buildUserRefEntityRights: ", e);
        } finally {
            // The result set is closed before the statement that produced it.
            DBResourceUtil.closeResource(ObjRS);
            DBResourceUtil.closeResource(ObjPrpStmt);
        }
    }
}
