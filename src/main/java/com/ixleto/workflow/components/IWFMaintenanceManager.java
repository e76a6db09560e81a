/*
 * Declares the contract for a maintenance component built around IEntity records. List queries
 * return WFCachedRowSet results for authorized, unauthorized and draft records, and view methods
 * return a single IEntity. Methods named doSave, doDraft, doDelete, doModify, authorize, reject
 * and rework each take an IEntity and return an IEntity. Other groups return menu trees as
 * WFMenuCollection, entitlement data as entity types or typed lists, and lookup or menu data as
 * Strings or raw HashMaps. Every method declares java.rmi.RemoteException, so callers must handle
 * a failed remote call as well as OWException or OWFatalException.
 */
package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.Application_Entity;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFDocRightEntitlement_Entity;
import com.ixleto.workflow.entity.WFEntitlements_Entity;
import com.ixleto.workflow.entity.WFQueueEntitlement_Entity;
import com.ixleto.workflow.entity.WFUserEntitlement_Entity;
import com.ixleto.workflow.entity.WFWorkItemEntitlement_Entity;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFMenuCollection;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IWFMaintenanceManager 
{
	/**
	 * This is the only method here that declares OWException without also declaring
	 * OWFatalException.
	 */
	public WFCachedRowSet getSources() throws OWException, RemoteException;
	/**
	 * The where-clause and order-by arguments are plain strings passed with the IEntity.
	 * getDraftList takes the same three arguments, while getUnAuthList drops the ordering string
	 * and takes a role and a user name instead.
	 */
	public WFCachedRowSet getAuthList(IEntity rec,String pWhereClause,String pOrderByDetails) throws OWException, OWFatalException, RemoteException;
	public WFCachedRowSet getUnAuthList(IEntity rec,String pWhereClause,String pRole,String pUserName) throws OWException, OWFatalException, RemoteException;
	public WFCachedRowSet getDraftList(IEntity rec,String pWhereClause,String pOrderByDetails) throws OWException, OWFatalException, RemoteException;
	public IEntity getAuthViewData(IEntity rec) throws OWException, OWFatalException, RemoteException;
	public IEntity getUnAuthViewData(IEntity rec) throws OWException, OWFatalException, RemoteException;
	/**
	 * Save and draft take a remarks string along with the record, while doDelete and doModify take
	 * the record alone. Each returns an IEntity rather than void, so the caller always gets a
	 * record back.
	 */
	public IEntity doSave(IEntity rec, String sRemarks) throws OWException, OWFatalException, RemoteException;
	
	public IEntity doDraft(IEntity rec,String sRemarks) throws OWException, OWFatalException, RemoteException;
	public IEntity doDelete(IEntity rec) throws OWException, OWFatalException, RemoteException;
	public IEntity doModify(IEntity rec) throws OWException, OWFatalException, RemoteException;
	/**
	 * The unauthorized variants need extra string identifiers beyond the IEntity. This one takes a
	 * rule id and a workitem id, and doUnAuthDelete takes a rule id, a table name and remarks.
	 */
	public IEntity doUnAuthModify(IEntity rec,String sRuleId,String sWorkitemId) throws OWException, OWFatalException, RemoteException;
	public IEntity doUnAuthDelete(IEntity rec,String sRuleId,String sTableName,String sRemarks) throws OWException, OWFatalException, RemoteException;
	public IEntity authorize(IEntity rec) throws OWException, OWFatalException, RemoteException;
	public IEntity reject(IEntity rec) throws OWException, OWFatalException, RemoteException;
	public IEntity rework(IEntity rec) throws OWException, OWFatalException, RemoteException;
	public IEntity getDraftViewData(IEntity rec) throws OWException, OWFatalException, RemoteException;
	
	public Application_Entity getDefaultApplication() throws OWException, OWFatalException, RemoteException;
	
	/**
	 * getTreeData has four overloads told apart only by parameter count and type: one String role,
	 * one int appId, five Strings or seven Strings. A call with a single int argument binds to the
	 * appId form, and a call with a single String binds to the role form.
	 */
	public WFMenuCollection getTreeData(String role) throws OWException, OWFatalException, RemoteException;
	public WFMenuCollection getTreeData(int appId) throws OWException, OWFatalException, RemoteException;
	
	public WFMenuCollection getTreeData(String role,String role_id,String user_id,String level,String localeId) throws OWException, OWFatalException, RemoteException;
	public WFMenuCollection getTreeData(String loginUserId,String targetUserId,String roleId,String rights,String active,String combo,String bd)throws OWException, OWFatalException, RemoteException;
	
	/**
	 * Takes a raw HashMap, so the compiler does not check the key and value types of the
	 * parameters.
	 */
	public WFEntitlements_Entity getQueueDetails(HashMap hshWFParams) throws OWException, OWFatalException, RemoteException;
	public WFEntitlements_Entity getDocTypes(HashMap hshWFParams) throws OWException, OWFatalException, RemoteException;
	public WFEntitlements_Entity getProductProcessForApplication(int appId,String entValue) throws OWException, OWFatalException, RemoteException;
	public WFEntitlements_Entity getProductOperationForApplication(int appId,String levelFlag) throws OWException, OWFatalException, RemoteException;
	/**
	 * Returns three nested levels: an outer String key, then an inner String key, then a List of
	 * Strings.
	 */
	public Map<String,Map<String,List<String>>> getTbParameterData()throws OWException, OWFatalException, RemoteException;
	
	public WFCachedRowSet getAllDocTypes() throws OWException, OWFatalException, RemoteException;
	public WFCachedRowSet getAllDataFields() throws OWException, OWFatalException, RemoteException;
	public WFCachedRowSet getAllAttachedFieldsOfDocCategory(String sCategoryCode) throws OWException, OWFatalException, RemoteException;
	public WFCachedRowSet getCheckerUnAuthList(IEntity rec,String action,String status,String id) throws OWException, OWFatalException, RemoteException;
	
	/**
	 * From here through doSaveJSONAJX, no method declares OWException. Application failures reach
	 * the caller only as OWFatalException, alongside RemoteException.
	 */
	public ArrayList getLanguages() throws OWFatalException, RemoteException;
	public String[] getDisplayFields(IEntity entity,String sTableName,String status) throws OWFatalException, RemoteException;
	public List getTableDetails(IEntity entity) throws RemoteException,OWFatalException;
	public String populateFields() throws RemoteException,OWFatalException;
	public String populateFieldsForSearchPicklist() throws RemoteException,OWFatalException;
	public String populateCurrency() throws RemoteException,OWFatalException;
	public String populateFieldForParameter() throws RemoteException,OWFatalException;
	/**
	 * SaveJSONAJX, saveJSONAJXStatic, modifyJSONAJXStatic, doSaveJSONAJX and doModifyWorkSpace
	 * share one shape. Each takes a raw HashMap, an IEntity and an operation string, and returns a
	 * String.
	 */
	public String SaveJSONAJX(HashMap hshQueries,IEntity rec,String sOperation)throws RemoteException,OWFatalException;
	/**
	 * Overloaded by a form that takes three Strings (user, branch and country). A call with one
	 * String argument binds here.
	 */
	public HashMap createStaticMenu(String temp)throws RemoteException,OWFatalException;
	public String saveJSONAJXStatic(HashMap hshQueries,IEntity rec,String sOperation)throws RemoteException,OWFatalException;

	public HashMap createWorkSpaceMenu(String sWorkSpaceName, String sSecurityCode)throws RemoteException,OWFatalException;
	public String doModifyWorkSpace(HashMap hshMenus,IEntity rec,String sOperation)throws RemoteException,OWFatalException;

	public HashMap createWorkSpaceNewMenu()throws RemoteException,OWFatalException;
	public String getDefaultWorkSpace(String app)throws RemoteException,OWFatalException;
	
	public HashMap createStaticMenu(String user,String branch,String country)throws RemoteException,OWFatalException;
	public String modifyJSONAJXStatic(HashMap hshQueries,IEntity rec,String sOperation)throws RemoteException,OWFatalException;
	public HashMap createMasterMenu()throws RemoteException,OWFatalException;
	public String doSaveJSONAJX(HashMap hshQueries,IEntity rec,String sOperation)throws RemoteException,OWFatalException;
	public	HashMap getMasterMenuDB(String status)throws RemoteException,OWFatalException;
    
	public HashMap getDocTypesForProduct() throws OWException, OWFatalException, RemoteException;
	public WFCachedRowSet getLGCommAddressSources(int appId) throws OWException, OWFatalException, RemoteException;

	public List getTransactionTable(IEntity recState,String groupName)throws RemoteException,OWFatalException; 
	public WFCachedRowSet getAllTableDetail(String strGroupName) throws OWException, OWFatalException, RemoteException;
	public WFCachedRowSet getAllGridElements(int maxGridId) throws OWException, OWFatalException, RemoteException;
	public String getGridTableDetails() throws OWException, OWFatalException, RemoteException;
	public WFCachedRowSet getAuditTrailList(IEntity entity) throws OWException, OWFatalException, RemoteException;
	public List getCacheTableDetails(IEntity recState)throws RemoteException,OWFatalException;
	
	public HashMap getAllProcess(IEntity recState)throws RemoteException,OWFatalException;
    public HashMap getTxnAttributes(IEntity recState)throws RemoteException,OWFatalException;

	public IEntity compareAuditTrailData(IEntity objIEntity) throws OWException, OWFatalException, RemoteException;
	
	public String getUserData(String sUserId,int index) throws OWException, OWFatalException, RemoteException;
    
	public WFCachedRowSet getProductInheritedDoctypes(String sAppMntOpId)throws OWException, OWFatalException, RemoteException;
	
	public HashMap exportData(HashMap hshMap) throws OWException, OWFatalException, RemoteException;
	public ArrayList<String> getSystemActionList() throws OWException, OWFatalException, RemoteException;
	public WFUserEntitlement_Entity getEntitledActions(int intUserId) throws OWException, OWFatalException, RemoteException;
	/**
	 * Overloads getQueueDetails(HashMap) with two String arguments. It returns a typed List of
	 * WFQueueEntitlement_Entity rather than a single WFEntitlements_Entity.
	 */
	public List<WFQueueEntitlement_Entity> getQueueDetails(String sProcessName,String LevelFlag) throws OWException, OWFatalException, RemoteException;
	public List<WFWorkItemEntitlement_Entity> getWorkitemCreationDetails(String sUserId) throws OWException, OWFatalException, RemoteException;
	public WFCachedRowSet getDocumentsForProductOperation(int intAppId,int intTxnOpFuncId) throws OWException, OWFatalException, RemoteException;
	public List<WFDocRightEntitlement_Entity> getDocQueueDetails(String sProcessName,int cyLength,String strLevelFlag,String sEntityId,String sCountryCode, String sLocationCode) throws OWException, OWFatalException, RemoteException;
	/**
	 * The four raw ArrayList arguments are passed side by side with no element type, so the
	 * compiler does not check what each list holds.
	 */
	public HashMap getEntityCountryLocationBranchDetailList(ArrayList EntityIdList,ArrayList CountryList,ArrayList LocationList,ArrayList BranchList) throws OWException, OWFatalException, RemoteException;
	
	public String populateDataClasses() throws RemoteException,OWFatalException;
	public String populateControlClasses() throws RemoteException,OWFatalException;
	public String populateAmountFields() throws RemoteException,OWFatalException;
	/**
	 * Takes maxGridId, as getAllGridElements does, plus a second int, block_nam. It returns a row
	 * set.
	 */
	public WFCachedRowSet getGridControlFields(int maxGridId,int block_nam) throws OWException, OWFatalException, RemoteException;
	

}
