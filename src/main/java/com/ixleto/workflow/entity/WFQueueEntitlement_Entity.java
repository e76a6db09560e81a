package com.ixleto.workflow.entity;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Workflow queue entitlement row: maker/checker audit fields plus queue, task, item type, product,
 * operation, process and filter ids with labels, the rights strings and the action buttons. Every
 * String field starts as "" and every int as 0, so a fresh instance prints and compares without
 * null checks until a setter stores null.
 */
public class WFQueueEntitlement_Entity implements IEntity{

	private int mReqID	= 0;								//request_id
	private int mAuditId = 0;							//audit_id
	private String mAction = "";						//action
	private String mActionStatus = "";					//action_status
	private String mMakerID = "";						//maker_id
	private Date mMakerDate = null;						//makedate
	private String mCheckerID = "";						//checker_id
	private Date mCheckerDate = null;					//checkerdate
	private int mRecordId = 0;                          // Id

	private int queueId = 0;                      //queue_id
	private String queueLabel = "";                     //Queue_label
	private int taskId = 0;                       //task_id
	private String taskLabel = "";                      //Task_Label
	private int itemTypeId = 0;                   //Itemtype_id
	private String itemTypeLabel = "";                  //Itemtype_label
	private int productId = 0;                    //Product_id
	private String productName = "";                    //Product_name
	private int operationId = 0;                  //Operation_id
	private String operationLabel = "";                 //Operation_Label
	private int processId = 0;                    //Process_id
	private String processLabel = "";                   //Process_label
	private int filterId = 0;                     //FILTER_ID
	private String filterLabel = "";                    //Filter_Label
	private String viewRights = "";                     //VIEW_RIGHTS
	private String editRights = "";                     //Edit Rights
	private String entitledActions = "";                //Entitled Actions
	private String publicTemplateRights = "";           //Public Template Rights
	private String templateAllowed = "";                //Template allowed flag
	private int transitionType = 0;                //Transition type
	private String queueOwnerFlag = "";                 //Queue Owner flag
	private String delegationEnabled = "";               //Delegation Enable Flag
	/**
	 * Starts as an empty list, so callers can add buttons without creating one first;
	 * setActionButtons replaces the list rather than copying into it.
	 */
	private ArrayList<Button_Entity> actionButtons = new ArrayList<Button_Entity>();

	/**
	 * The only way to set the request id; it is read back through getReqID further down.
	 */
	public void setReqID(int requestID){
		mReqID = requestID;
	}

	/**
	 * Returns the audit_id
	 * @return int
	 */
	public int getAuditId(){
		return mAuditId;
	}

	/**
	 * Sets the audit_id
	 * @param audid_id
	 */	
	public void setAuditId(int audid_id){
		mAuditId = audid_id;
	}

	/**
	 * Returns the action
	 * @return String
	 */
	public String getAction(){
		return mAction;
	}

	/**
	 * Sets the action
	 * @param action
	 */	
	public void setAction(String action){
		mAction = action;
	}

	/**
	 * Returns the action status
	 * @return String
	 */
	public String getActionStatus(){
		return mActionStatus;
	}

	/**
	 * Sets the action status
	 * @param actionStatus
	 */	
	public void setActionStatus(String actionStatus){
		mActionStatus = actionStatus;
	}

	/**
	 * Returns the Maker Id
	 * @return String
	 */
	public String getMakerID(){
		return mMakerID;
	}

	/**
	 * Sets the Maker Id
	 * @param makerId
	 */	
	public void setMakerID(String makerId){
		mMakerID = makerId;
	}

	/**
	 * Returns the Maker Date
	 * @return Date
	 */
	public Date getMakerDate(){
		return mMakerDate;
	}

	/**
	 * Sets the Maker Date
	 * @param makerDate
	 */	
	public void setMakerDate(Date makerDate){
		mMakerDate = makerDate;
	}

	/**
	 * Returns the Checker Id
	 * @return String
	 */
	public String getCheckerID(){
		return mCheckerID;
	}

	/**
	 * Sets the Checker Id
	 * @param checkerId
	 */	
	public void setCheckerID(String checkerId){
		mCheckerID = checkerId;
	}

	/**
	 * Returns the Checker Date
	 * @return Date
	 */
	public Date getCheckerDate(){
		return mCheckerDate;
	}

	/**
	 * Sets the Checker Date
	 * @param checkerDate
	 */	
	public void setCheckerDate(Date checkerDate){
		mCheckerDate = checkerDate;
	}
	
	/**
	 * Returns the View Rights
	 * @return String
	 */
	public String getViewRights(){
		return viewRights;
	}

	/**
	 * Sets the View Rights
	 * @param viewRights
	 */	
	public void setViewRights(String viewRights){
		this.viewRights = viewRights;
	}
	
	/**
	 * Returns the Record Id
	 * @return int
	 */
	public int getRecordId(){
		return mRecordId;
	}

	/**
	 * Sets the Record Id
	 * @param recordId
	 */	
	public void setRecordId(int recordId){
		mRecordId = recordId;
	}
		
	/**
	 * Returns the Queue Id
	 * @return int
	 */
	public int getQueueId(){
		return queueId;
	}

	/**
	 * Sets the Queue Id
	 * @param queueId
	 */	
	public void setQueueId(int queueId){
		this.queueId = queueId;
	}

	/**
	 * Returns the Queue label
	 * @return String
	 */
	public String getQueueLabel(){
		return queueLabel;
	}

	/**
	 * Sets the Queue label
	 * @param queue
	 */	
	public void setQueueLabel(String queue){
		queueLabel = queue;
	}
	
	/**
	 * Returns the Task Id
	 * @return int
	 */
	public int getTaskId(){
		return taskId;
	}

	/**
	 * Sets the Task Id
	 * @param taskId
	 */	
	public void setTaskId(int taskId){
		this.taskId = taskId;
	}

	/**
	 * Returns the Task label
	 * @return String
	 */
	public String getTaskLabel(){
		return taskLabel;
	}

	/**
	 * Sets the Task Label
	 * @param tasklabel
	 */	
	public void setTaskLabel(String tasklabel){
		taskLabel = tasklabel;
	}
	
	/**
	 * Returns the Item_type Id
	 * @return int
	 */
	public int getItemTypeId(){
		return itemTypeId;
	}

	/**
	 * Sets the Item type Id
	 * @param itemtypeId
	 */	
	public void setItemTypeId(int itemtypeId){
		itemTypeId = itemtypeId;
	}
	
	/**
	 * Returns the Item type label
	 * @return String
	 */
	public String getItemTypeLabel(){
		return itemTypeLabel;
	}

	/**
	 * Sets the Item Type Label
	 * @param ItemTypeLabel
	 */	
	public void setItemTypeLabel(String ItemTypeLabel){
		itemTypeLabel = ItemTypeLabel;
	}
	
	/**
	 * Returns the Product Id
	 * @return int
	 */
	public int getProductId(){
		return productId;
	}

	/**
	 * Sets the Product Id
	 * @param productId
	 */	
	public void setProductId(int productId){
		this.productId = productId;
	}
	
	/**
	 * Returns the Product Name
	 * @return String
	 */
	public String getProductName(){
		return productName;
	}

	/**
	 * Sets the Product name
	 * @param productName
	 */	
	public void setProductName(String productName){
		this.productName = productName;
	}
	
	/**
	 * Returns the Operation Id
	 * @return int
	 */
	public int getOperationId(){
		return operationId;
	}

	/**
	 * Sets the Operation Id
	 * @param operationId
	 */	
	public void setOperationId(int operationId){
		this.operationId = operationId;
	}
	
	/**
	 * Returns the Operation Label
	 * @return String
	 */
	public String getOperationLabel(){
		return operationLabel;
	}

	/**
	 * Sets the Operation Label
	 * @param operationLabel
	 */	
	public void setOperationLabel(String operationLabel){
		this.operationLabel = operationLabel;
	}
	
	/**
	 * Returns the Process Id
	 * @return int
	 */
	public int getProcessId(){
		return processId;
	}

	/**
	 * Sets the Process Id
	 * @param processId
	 */	
	public void setProcessId(int processId){
		this.processId = processId;
	}
	
	/**
	 * Returns the Process Label
	 * @return String
	 */
	public String getProcessLabel(){
		return processLabel;
	}

	/**
	 * Sets the Process Label
	 * @param processLabel
	 */	
	public void setProcessLabel(String processLabel){
		this.processLabel = processLabel;
	}
	
	/**
	 * Returns the Filter Id
	 * @return int
	 */
	public int getFilterId(){
		return filterId;
	}

	/**
	 * Sets the Filter Id
	 * @param filterId
	 */	
	public void setFilterId(int filterId){
		this.filterId = filterId;
	}
	
	/**
	 * Returns the Filter label
	 * @return String
	 */
	public String getFilterLabel(){
		return filterLabel;
	}

	/**
	 * Sets the Filter Label Name
	 * @param filterLabel
	 */	
	public void setFilterLabel(String filterLabel){
		this.filterLabel = filterLabel;
	}
	
	/**
	 * Returns the Edit Rights
	 * @return String
	 */
	public String getEditRights(){
		return editRights;
	}

	/**
	 * Sets the Edit Rights
	 * @param edit_rights
	 */	
	public void setEditRights(String edit_rights){
		editRights = edit_rights;
	}
	
	/**
	 * Returns the Entitled Actions
	 * @return String
	 */
	public String getEntitledActions(){
		return entitledActions;
	}

	/**
	 * Sets the Entitled Actions
	 * @param entitled_Actions
	 */	
	public void setEntitledActions(String entitled_Actions){
		entitledActions = entitled_Actions;
	}
	
	/**
	 * Returns the Public Template Rights
	 * @return String
	 */
	public String getPublicTemplateRights(){
		return publicTemplateRights;
	}

	/**
	 * Sets the Public Template Rights
	 * @param publicTemplateRights
	 */	
	public void setPublicTemplateRights(String publicTemplateRights){
		this.publicTemplateRights = publicTemplateRights;
	}
	
	/**
	 * Returns the Template Allowed Rights
	 * @return String
	 */
	public String getTemplateAllowed(){
		return templateAllowed;
	}

	/**
	 * Sets the Template Allowed
	 * @param templateAllowed
	 */	
	public void setTemplateAllowed(String templateAllowed){
		this.templateAllowed = templateAllowed;
	}
	
	/**
	 * Returns the Transition Type
	 * @return int
	 */
	public int getTransitionType(){
		return transitionType;
	}

	/**
	 * Sets the Transition Type
	 * @param transitionType
	 */	
	public void setTransitionType(int transitionType){
		this.transitionType = transitionType;
	}
	
	/**
	 * Returns the Queue Owner Flag status
	 * @return String
	 */
	public String getQueueOwnerFlag(){
		return queueOwnerFlag;
	}

	/**
	 * Sets the Queue Owner Flag status
	 * @param queueOwnerFlag
	 */	
	public void setQueueOwnerFlag(String queueOwnerFlag){
		this.queueOwnerFlag = queueOwnerFlag;
	}
	
	/**
	 * Returns the Delegation enable Flag
	 * @return String
	 */
	public String getDelegationEnabled(){
		return delegationEnabled;
	}

	/**
	 * Sets the Queue Delegation Enabled or Not
	 * @param delegationEnabled
	 */	
	public void setDelegationEnabled(String delegationEnabled){
		this.delegationEnabled = delegationEnabled;
	}
	
	/**
	 * Returns the Action Button Entity
	 * @return ArrayList
	 */
	public ArrayList<Button_Entity> getActionButtons(){
		// Hands out the stored list itself, so a caller that adds or removes buttons changes this
		// entity's buttons.
		return actionButtons;
	}

	/**
	 * Sets the Queue Action Buttons
	 * @param ActionButtonRights
	 */	
	public void setActionButtons(ArrayList<Button_Entity> ActionButtonRights){
		// Stores the given reference as is, so later changes to the caller's list show up here,
		// and a null argument makes getActionButtons return null.
		this.actionButtons = ActionButtonRights;
	}

	/**
	 * Empty body: request parameters are not copied into this entity, so every field keeps its
	 * previous value.
	 */
	public void setRequestData(HttpServletRequest pReq) {
		
	}

	/**
	 * Empty body: the map contents are ignored.
	 */
	public void setData(HashMap pDataMap) {
		
	}

	/**
	 * Returns null, as do the other IEntity lookups below, so callers that use these names or
	 * field lists must handle null.
	 */
	public String getStoreClassName() {
		return null;
	}

	public String getJSPPage() {
		return null;
	}

	public String getSearchPage() {
		return null;
	}

	public String getTableName() {
		return null;
	}

	public int getReqID() {
		return mReqID;
	}

	/**
	 * The display, primary and column width arrays are always null here, and their setters discard
	 * what they are given.
	 */
	public String[] getDisplayFields() {
		return null;
	}

	public String[] getDisplayFieldsReq() {
		return null;
	}

	public String[] getDisplayFieldsAudit() {
		return null;
	}

	public String[] getPrimaryFieldsAudit() {
		return null;
	}

	public String[] getPrimaryFields() {
		return null;
	}

	public String[] getPrimaryFieldsReq() {
		return null;
	}

	public void setDisplayFields(String[] pDispalyFields) {
		
	}

	/**
	 * Empty body, so getEntityName still returns null after this call.
	 */
	public void setEntityName(String pEntityName) {
		
	}

	public String getEntityName() {
		return null;
	}

	public void setDisplayFieldsReq(String[] pDisplayFieldsReq) {
		
	}

	public String[] getColumnWidths() {
		return null;
	}

	public String[] getColumnWidthsAudit() {
		return null;
	}

	public void setColumnWidths(String[] pColumnWidths) {
		
	}

	public String[] getColumnWidthsReq() {
		return null;
	}

	public void setColumnWidthsReq(String[] pColumnWidthsReq) {
		
	}

	/**
	 * Returns null, not an empty list.
	 */
	public List getLangFields() {
		return null;
	}

		/**
		 * Overrides the base class method and returns the values of the fields
		 * as a String
		 * @return String
		 */
		public String toString(){

			// Fields are joined as "name = value" and separated by commas. productId, productName,
			// processId, processLabel and actionButtons are not printed, so they do not appear in
			// log output built from this method.
			StringBuffer lstrBuffer = new StringBuffer();
			
			lstrBuffer.append("WFQueueEntitlement_Entity [ ");
			lstrBuffer.append("mReqID = " + mReqID + ",");
			// The separator comes before mAuditId on the next line rather than after mRecordId,
			// giving "mRecordId = 5 ,mAuditId = 7 ,mAction = ...".
			lstrBuffer.append("mRecordId = " + mRecordId + " ");
			lstrBuffer.append(",mAuditId = " + mAuditId + " ");
			lstrBuffer.append(",mAction = " + mAction + ",");
			lstrBuffer.append("mActionStatus = " + mActionStatus + ",");
			lstrBuffer.append("mMakerID = " + mMakerID + ",");
			lstrBuffer.append("mMakerDate = " + mMakerDate + ",");
			lstrBuffer.append("mCheckerID = " + mCheckerID + ",");
			lstrBuffer.append("mCheckerDate = " + mCheckerDate + "," );
			lstrBuffer.append("queueId = " + queueId + ",");
			lstrBuffer.append("queueLabel = " + queueLabel + "," );
			lstrBuffer.append("taskId = " + taskId + ",");
			lstrBuffer.append("taskLabel = " + taskLabel + "," );
			lstrBuffer.append("itemTypeId = " + itemTypeId + ",");
			lstrBuffer.append("itemTypeLabel = " + itemTypeLabel + "," );
			lstrBuffer.append("operationId = " + operationId + ",");
			lstrBuffer.append("operationLabel = " + operationLabel + "," );
			lstrBuffer.append("filterId = " + filterId + ",");
			lstrBuffer.append("filterLabel = " + filterLabel + "," );
			lstrBuffer.append("viewRights = " + viewRights + ",");
			lstrBuffer.append("editRights = " + editRights + ",");
			lstrBuffer.append("entitledActions = " + entitledActions + ",");
			lstrBuffer.append("publicTemplateRights = " + publicTemplateRights + ",");
			lstrBuffer.append("templateAllowed = " + templateAllowed + ",");
			lstrBuffer.append("transitionType = " + transitionType + ",");
			lstrBuffer.append("queueOwnerFlag = " + queueOwnerFlag + ",");
			lstrBuffer.append("delegationEnabled = " + delegationEnabled);
			lstrBuffer.append("]");
			return lstrBuffer.toString();
		}// toString

}
