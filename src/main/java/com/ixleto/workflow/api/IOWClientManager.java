/*
 * Declares the remote operations a client calls on work items, their instances, products,
 * processes, stages, queues, operations, business calendars and cached letters and communications.
 * Every method declares RemoteException. The methods taking a country and dates, plus getDateTime,
 * report failures as CalendarException; all others declare OWFatalException, and many also declare
 * OWException. Work items are mostly named by an int app id with a BigDecimal work item id, or by
 * a whole WorkitemObject.
 */
package com.ixleto.workflow.api;

import com.ixleto.workflow.calendar.BusinessDateInfo;
import com.ixleto.workflow.calendar.CalendarException;
import com.ixleto.workflow.entity.DataObject;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.Process_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.WFOperation_Entity;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.lg.entity.LGCommunication_Entity;
import com.ixleto.workflow.lg.entity.LGLetter_Entity;
import com.ixleto.workflow.tools.WFCachedRowSet;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Many results and arguments are raw ArrayList, HashMap, Hashtable or Vector, so the compiler does
 * not check their element types and callers must cast what they read.
 */
public interface IOWClientManager {
  /**
   * Passes the whole WorkitemObject plus the acting user, where the delete calls below name the
   * item by app id and BigDecimal work item id.
   */
  public void cancel(WorkitemObject workitemObject, String userId) throws RemoteException, OWException, OWFatalException;
  
  public void deleteWorkItem(int appId, BigDecimal workItemId, String userId) throws RemoteException, OWException, OWFatalException;
  
  /**
   * Instance ids come as a raw ArrayList, so their element type is set only by agreement between
   * caller and implementation.
   */
  public void deleteWorkItemInstances(int appId, BigDecimal workItemId, ArrayList instanceIds, String userId) throws RemoteException, OWException, OWFatalException;
  
  /**
   * Declares no OWException, unlike the surrounding work item calls, so only OWFatalException
   * needs handling besides RemoteException.
   */
  public void deleteWorkItemInstance(int appId, BigDecimal workItemId, int instanceId, int userQueueId, String userId) throws RemoteException, OWFatalException;
  
  public void recallEvent(int appId, String userId, int instanceId, BigDecimal workitemId, String eventName, int queueId) throws RemoteException, OWException, OWFatalException;
  
  /**
   * This overload spells out ids and names, including an int iExit; the overload below takes
   * everything from one WorkitemObject.
   */
  public void changeProductType(int appID, BigDecimal workitemid, String appName, String userName, int iExit, String apptypename) throws RemoteException, OWException, OWFatalException;
  
  /**
   * The associated item is an int here, while most work item ids in this interface are BigDecimal.
   */
  public void setTriggerEvent(int appId, String userId, String description, int associatedItem) throws RemoteException, OWFatalException, OWException;
  
  public void setItemPriority(int appId, BigDecimal workitemId, String priority, String userId) throws RemoteException, OWException, OWFatalException;
  
  public void changeProductType(WorkitemObject workItem) throws RemoteException, OWException, OWFatalException;
  
  public void setEvent(WorkitemObject workItem, String eventName, String remarks, String nextEvent) throws RemoteException, OWException, OWFatalException;
  
  /**
   * Shares its parameter list with introduceWorkItemSync, setAndIntroduceWorkItem and
   * setAndIntroduceWorkItemSync, so switching between those four changes no arguments.
   */
  public int introduceWorkItem(WorkitemObject workItem, String remark) throws RemoteException, OWException, OWFatalException;
  
  public int getItemTypeId(int appId, String productName) throws RemoteException, OWException, OWFatalException;
  
  public int getWorkItemStatus(int appId, BigDecimal workItemId) throws RemoteException, OWException, OWFatalException;
  
  /**
   * The instruction parameter is named intructionId as written; status comes back as a plain int.
   */
  public int getWorkItemInstanceStatus(int appId, BigDecimal workItemId, int intructionId, int taskId) throws RemoteException, OWException, OWFatalException;
  
  public int getActiveStageItemCounts(int appId, int stageId) throws RemoteException, OWException, OWFatalException;
  
  public int getPendingQueueCounts(int appId, int queueId) throws RemoteException, OWException, OWFatalException;
  
  public int getActiveProcessItemCounts(int appId, int productId) throws RemoteException, OWException, OWFatalException;
  
  /**
   * Counts from a java.util.Date onward; the stage variant below takes the same date form.
   */
  public int getIntroducedProcessCounts(int appId, int productId, Date fromDate) throws RemoteException, OWException, OWFatalException;
  
  public int getIntroducedStageCounts(int appId, int stageId, Date fromDate) throws RemoteException, OWException, OWFatalException;
  
  /**
   * This lookup and the three after it declare only OWFatalException; a queue id needs the app id,
   * the stage id and the queue name.
   */
  public int getApplicationId(String appName) throws RemoteException, OWFatalException;
  
  public int getProcessId(int appId, String productName) throws RemoteException, OWFatalException;
  
  public int getStageId(int appId, String stageName) throws RemoteException, OWFatalException;
  
  public int getQueueId(int appId, int stageId, String queueName) throws RemoteException, OWFatalException;
  
  /**
   * After the work item id come four int arguments named instructionId, intructionId, cppt and
   * instructionID, so callers must match them by position.
   */
  public int setWorkItemInstanceSPT(int appId, BigDecimal workItemID, int instructionId, int intructionId, int cppt, int instructionID) throws RemoteException, OWException, OWFatalException;
  
  public int introduceWorkItemSync(WorkitemObject workItemObject, String remarks) throws RemoteException, OWException, OWFatalException;
  
  /**
   * Attributes go in a raw HashMap and the result is an int; updateAttributes has the identical
   * signature.
   */
  public int insertAttributes(int appId, BigDecimal workitemId, HashMap attrMap) throws RemoteException, OWException, OWFatalException;
  
  public int updateAttributes(int appId, BigDecimal workitemId, HashMap attrMap) throws RemoteException, OWException, OWFatalException;
  
  public int setAndIntroduceWorkItem(WorkitemObject workitemObject, String remarks) throws RemoteException, OWException, OWFatalException;
  
  public int setAndIntroduceWorkItemSync(WorkitemObject workitemObject, String remarks) throws RemoteException, OWException, OWFatalException;
  
  /**
   * lockWorkItem names its user lockedUser while the instance variant names it userid; both take
   * the whole WorkitemObject.
   */
  public int lockWorkItem(WorkitemObject workItemObject, String lockedUser) throws OWException, OWFatalException, RemoteException;
  
  public int lockWorkItemInstance(WorkitemObject workItemObject, String userid) throws OWException, OWFatalException, RemoteException;
  
  public int unlockWorkItem(WorkitemObject workItemObject, String lockedUser) throws OWException, OWFatalException, RemoteException;
  
  public int unlockWorkItemInstance(WorkitemObject workItemObject, String userid) throws OWException, OWFatalException, RemoteException;
  
  /**
   * bRead is passed through unchanged; the bulk form further down takes a list and returns one
   * Integer per BigDecimal key.
   */
  public int routeWorkItem(WorkitemObject workitemObject, String remarks, boolean bRead) throws OWException, OWFatalException, RemoteException;
  
  /**
   * Returns a raw HashMap whose keys and values the signature does not fix.
   */
  public HashMap moveTo(WorkitemObject workitemObject) throws OWException, OWFatalException, RemoteException;
  
  /**
   * Takes a scroll mode and a count as ints next to a BigDecimal starting work item id, and
   * returns a BigDecimal.
   */
  public BigDecimal getWorkitemFromList(String userId, int scrollMode, BigDecimal workItemID, String processName, boolean bScenario, String entityName, int appId, int count) throws RemoteException, OWException, OWFatalException;
  
  /**
   * Differs from the introduce calls by the bRegister flag and by returning a BigDecimal instead
   * of an int.
   */
  public BigDecimal registerAndIntroduceWorkItem(WorkitemObject workItemObject, String remarks, boolean bRegister) throws OWException, OWFatalException, RemoteException;
  
  /**
   * The WorkitemObject overload of getNewWorkItemId is further down; this one takes explicit ids,
   * an attribute value with its int index, and an audit id as a String.
   */
  public BigDecimal getNewWorkItemId(int appId, int productId, String userId, String attrVal, int attrIndex, String iAuditId) throws RemoteException, OWException, OWFatalException;
  
  /**
   * Here the work item id is an int and the BigDecimal argument is named total, unlike most calls;
   * getStageUser and getQueueUser share this shape.
   */
  public String getProcessIntroduceUser(int appId, int workItemId, BigDecimal total) throws RemoteException, OWException, OWFatalException;
  
  public String getStageUser(int appId, int workItemId, BigDecimal total) throws RemoteException, OWException, OWFatalException;
  
  public String getQueueUser(int appId, int workItemId, BigDecimal total) throws RemoteException, OWException, OWFatalException;
  
  /**
   * Declares no OWException, so a lock check only surfaces OWFatalException or RemoteException.
   */
  public boolean isInstanceLockedbyUser(int appId, BigDecimal workItemId, int instructionID, int taskId, String userId) throws RemoteException, OWFatalException;
  
  /**
   * A second getProducts further down adds a product name String.
   */
  public ArrayList getProducts(String userId) throws OWFatalException, RemoteException;
  
  public ArrayList getProcesses(String productName) throws OWFatalException, RemoteException;
  
  public ArrayList getStages(int productId, String userId, String productName) throws OWFatalException, RemoteException;
  
  /**
   * The HashMap overload below takes two String arguments in swapped order (userId before
   * productName), so swapped arguments still compile.
   */
  public ArrayList getProductRightsForWorkitemCreation(String productName, String userId, int appId) throws OWFatalException, RemoteException;
  
  public HashMap getProductRightsForWorkitemCreation(String userId, String productName, int appId, boolean bEntity, HashMap attrValues) throws OWFatalException, RemoteException;
  
  /**
   * Takes user groups and queue type as Strings, and unlike the other list getters nearby it also
   * declares OWException.
   */
  public ArrayList getQueues(int productId, int stageId, String userId, String productName, String userGroups, String queueType) throws OWFatalException, OWException, RemoteException;
  
  /**
   * One of the few list results with a declared element type, WorkitemObject.
   */
  public ArrayList<WorkitemObject> getWIDInstances(BigDecimal workitemId) throws OWFatalException, RemoteException;
  
  /**
   * The stage id is a String here, while other methods take stage ids as int.
   */
  public Hashtable getWIDAuditDetails(int appId, BigDecimal workitemId, String stageId) throws RemoteException, OWFatalException;
  
  public Vector getWorkItemList(int appId, int productId, int stageId) throws RemoteException, OWFatalException;
  
  public ArrayList getEndQueues(int productId) throws OWFatalException, RemoteException;
  
  public ArrayList getEntryProcessesForProduct(String productName) throws RemoteException, OWFatalException;
  
  public ArrayList getProcessesForProduct(int appId, String productName) throws OWFatalException, RemoteException;
  
  /**
   * This and the following calendar calls take a country String and an int holiday type, and
   * report failures as CalendarException.
   */
  public int getHolidaysNum(String country, Date fromDate, Date toDate, int holidaytype) throws RemoteException, CalendarException;
  
  public int getWorkDaysDiff(String country, Date fromDate, Date toDate, int holidaytype) throws RemoteException, CalendarException;
  
  public double getWorkDaysDiffHour(String country, Date fromDate, Date toDate, int holidaytype) throws RemoteException, CalendarException;
  
  public Timestamp getDateTime() throws RemoteException, CalendarException;
  
  public double getWorkDaysDiffSec(String country, Date fromDate, Date toDate, int holidaytype) throws RemoteException, CalendarException;
  
  /**
   * Takes the date as a String, while the following methods take a BusinessDateInfo.
   */
  public Timestamp getBusinessDateForSource(String date) throws RemoteException, OWException, OWFatalException;
  
  public Timestamp getNextBusinessDate(BusinessDateInfo businessDateInfo) throws RemoteException, OWFatalException;
  
  public Timestamp getFirstBusinessDateForMonth(BusinessDateInfo businessDateInfo) throws RemoteException, OWFatalException;
  
  public Timestamp getLastBusinessDateForMonth(BusinessDateInfo businessDateInfo) throws RemoteException, OWFatalException;
  
  public Timestamp getNextMonthFirstBusinessDate(BusinessDateInfo businessDateInfo) throws RemoteException, OWFatalException;
  
  /**
   * The Previouse spelling is part of the method names here and below, so callers must use it as
   * written.
   */
  public Timestamp getPreviouseBusinessDate(BusinessDateInfo businessDateInfo) throws RemoteException, OWFatalException;
  
  public Timestamp getNextMonthLastBusinessDate(BusinessDateInfo businessDateInfo) throws RemoteException, OWFatalException;
  
  public Timestamp getPreviouseMonthFirstBusinessDate(BusinessDateInfo businessDateInfo) throws RemoteException, OWFatalException;
  
  public Timestamp getPreviouseMonthLastBusinessDate(BusinessDateInfo businessDateInfo) throws RemoteException, OWFatalException;
  
  /**
   * The interval and tillDate are plain ints added to fromDate for the given country.
   */
  public Date addIntervalToDate(String country, Date fromDate, int tillDate, int interval) throws RemoteException, CalendarException;
  
  /**
   * Returns a DataObject rather than the Timestamp the neighbouring BusinessDateInfo calls return.
   */
  public DataObject getNextBusinessDataObj(BusinessDateInfo businessDateInfo) throws RemoteException, OWFatalException;
  
  public boolean isValidateBusinessDate(String country, Date businessDate) throws RemoteException, CalendarException;
  
  public BigDecimal getNewWorkItemId(WorkitemObject workitemObject, String remarks) throws RemoteException, OWException, OWFatalException;
  
  public ArrayList getProducts(String userId, String prodName) throws OWFatalException, RemoteException;
  
  public boolean getReferenceDataEntityFlag(String entityName) throws OWFatalException, RemoteException;
  
  public int getProductId(String productName, String productType) throws OWFatalException, RemoteException;
  
  /**
   * The replaced attribute list is passed as one String.
   */
  public int changeWorkitemStatus(WorkitemObject workitemObject, String remarks, String replacedEntityAttrList) throws OWFatalException, RemoteException;
  
  /**
   * Returns a Map keyed by BigDecimal with Integer values, against the single int of
   * routeWorkItem.
   */
  public Map<BigDecimal, Integer> routeBulkWorkItem(List<WorkitemObject> workitemObjectList, String remarks, boolean bRead) throws OWException, OWFatalException, RemoteException;
  
  /**
   * Takes one WorkitemObject, a remark, a cancel event name and the deleted items as a single
   * String.
   */
  public int changeBulkWorkitemStatus(WorkitemObject workItemCanceledList, String userRemark, String cancelEvent, String deletedBulkWorkitems) throws OWFatalException, RemoteException;
  
  public String getBranchCodes(String userId) throws OWFatalException, RemoteException;
  
  /**
   * Takes any IEntity and returns nothing.
   */
  public void putObjectInQueue(IEntity entity) throws RemoteException, OWFatalException;
  
  public ArrayList getProductFields(int productId, int stageId) throws OWFatalException, RemoteException;
  
  public String getProcessName(int appId, int processId) throws OWFatalException, RemoteException;
  
  public String getProductName(int appId, int productId) throws OWFatalException, OWException, RemoteException;
  
  public String getTaskName(int appId, int taskId) throws OWFatalException, RemoteException;
  
  public Vector getProductsForProcess(int processId) throws OWFatalException, RemoteException;
  
  public Vector getQueuesForTask(int appId, int taskId) throws OWFatalException, RemoteException;
  
  public ArrayList getTasksForProduct(int appId, String processName) throws OWFatalException, RemoteException;
  
  public Process_Entity getProcessDetailsForProduct(int appId, int productId) throws OWFatalException, RemoteException;
  
  public String getQueueRightsForUser(String userGroups, int productId, int stageId) throws OWFatalException, RemoteException;
  
  /**
   * This is one of three getLetterFromCache overloads: by ids and output type, by letter code
   * String, and by int id returning an LGLetter_Entity. The single-argument ones are chosen by
   * argument type.
   */
  public ArrayList getLetterFromCache(int letterId, int instructionId, String outputType) throws RemoteException, OWFatalException;
  
  public ArrayList getLetterFromCache(String letterCode) throws RemoteException, OWFatalException;
  
  public String getLocationCodes(String userId) throws OWFatalException, RemoteException;
  
  /**
   * Looks up by a String product code and returns Product_Entity, while the int-keyed overloads
   * below return the wider IEntity.
   */
  public Product_Entity getProductEntity(int appid, String productCode) throws RemoteException, OWFatalException;
  
  /**
   * The operation id and the parent product id come back as Strings though the product id goes in
   * as an int.
   */
  public String getOperationId(int productId) throws RemoteException, OWFatalException;
  
  public String getParentProductId(int productId) throws RemoteException, OWFatalException;
  
  public List<WFOperation_Entity> getWFOperationEntityList() throws RemoteException, OWFatalException;
  
  public List<WFOperation_Entity> getWFOperationList(int operationId) throws RemoteException, OWFatalException;
  
  public List<Product_Entity> getOperationEnabledProducts() throws RemoteException, OWFatalException;
  
  public IEntity getProductEntity(int appId, int prodId) throws RemoteException, OWFatalException;
  
  public IEntity getProductEntity(int prodId) throws RemoteException, OWFatalException;
  
  public IEntity getWFOperationEntity(int operationId) throws RemoteException, OWFatalException;
  
  /**
   * Takes product ids as an int array, as do getProductOperationCommonFields and
   * getCommonOperationForProducts.
   */
  public ArrayList getTasksForProductOperations(int appId, int[] productId, String userName) throws OWFatalException, RemoteException;
  
  public ArrayList getProductOperationCommonFields(int appId, int[] product) throws OWFatalException, RemoteException;
  
  public WFOperation_Entity getOperationById(int id) throws OWFatalException, RemoteException;
  
  public Product_Entity getProdOpnDetailsByItemTypeID(int workitemtypeID) throws OWFatalException, RemoteException;
  
  public List<Product_Entity> getProductList() throws RemoteException, OWFatalException;
  
  public List<Product_Entity> getProductOperationsByProduct(int productId) throws RemoteException , OWFatalException;
  
  public List<WFOperation_Entity> getOperationList() throws RemoteException , OWFatalException;
  
  public List<WFOperation_Entity> getOperationsByProduct(int productId) throws RemoteException , OWFatalException;
  
  public List<WFOperation_Entity> getCommonOperationForProducts(int[] productIds) throws RemoteException , OWFatalException;
  
  /**
   * Reads a raw HashMap of attributes and returns a single String.
   */
  public String getRefEntityValues(HashMap attributes) throws OWFatalException, RemoteException;
  
  /**
   * Returns the named entity as a WFCachedRowSet.
   */
  public WFCachedRowSet getEntity(String entityName) throws RemoteException, OWFatalException;
  
  public LGLetter_Entity getLetterFromCache(int id) throws RemoteException, OWFatalException;
  
  /**
   * Paired with the int-id overload below, which returns a single LGCommunication_Entity instead
   * of a raw list.
   */
  public ArrayList getCommLetterFromCache(int appId, int instructionId,int communicationId, String outputType) throws RemoteException, OWFatalException;
  
  public LGCommunication_Entity getCommLetterFromCache(int id) throws RemoteException, OWFatalException;
  
  public LGCommunication_Entity getReffEntcommunicationFromCache(int id) throws RemoteException, OWFatalException;
  
  /**
   * The reference-entity lookups come in pairs: by entity name and code returning a raw ArrayList,
   * and by int id returning one entity.
   */
  public ArrayList getReffEntityLetterFromCache(String entityName,String letterCode) throws RemoteException, OWFatalException;
  
  public LGLetter_Entity getReffEntLetterFromCache(int id) throws RemoteException, OWFatalException;
  
  public ArrayList getReffEntcommunicationFromCache(String entityName,String communicationCode) throws RemoteException, OWFatalException;
}
