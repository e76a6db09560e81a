/*
 * Carries one work item's details (id, status, assigned user, priority, item type, source code,
 * product and operation ids, operation status and reference number) plus a list of WorkitemObject
 * instances. Every field has a plain getter and setter with no checks, and toString joins all of
 * them into one line for logging.
 */
package com.ixleto.workflow.entity;

import java.math.BigDecimal;
import java.util.ArrayList;

public class WorkItemDetails_Entity
{
 /**
  * Null until setWorkitemId is called; BigDecimal holds ids larger than an int can.
  */
 private BigDecimal workitemId;
 private int workitemStatus;
 private String workitemUser;
 private int priority;
 private int itemTypeId;
 private String sourceCode;
 private int mProductId;
 private int mOperationId;
 private String mOperationStatus ;
 private String mReferenceNum ;
 
 /**
  * Null until set. The getter returns this same list, so changes a caller makes to it show up in
  * this entity.
  */
 private ArrayList<WorkitemObject> workItemInstanceList;
 
 public void setOperationStatus(String operationStatus)
{
	this.mOperationStatus = operationStatus;
}

public String getReferenceNum()
{
	return mReferenceNum;
}

 public void setReferenceNum(String referenceNum) 
 {
 	this.mReferenceNum = referenceNum;
 }

public String getOperationStatus()
{
	return mOperationStatus;
}

public int getItemTypeId() 
 {
  return itemTypeId;
 }

 public void setItemTypeId(int itemTypeId) 
 {
  this.itemTypeId = itemTypeId;
 }

 public int getProductId() 
 {
	return mProductId;
 }

 public void setProductId(int pProductId) 
 {
	this.mProductId = pProductId;
 }

 public int getOperationId() 
 {
	 return mOperationId;
 }

 public void setOperationId(int pOperationId) 
 {
	 this.mOperationId = pOperationId;
 }

 public String getSourceCode() 
 {
  return sourceCode;
 }

 public void setSourceCode(String sourceCode) 
 {
  this.sourceCode = sourceCode;
 }

 public BigDecimal getWorkitemId() 
 {
  return workitemId;
 }

 
 public void setWorkitemId(BigDecimal workitemId) 
 {
  this.workitemId = workitemId;
 }

 
 public int getPriority() 
 {
  return priority;
 }

 
 public void setPriority(int priority) 
 {
  this.priority = priority;
 }

 public ArrayList<WorkitemObject> getWorkItemInstanceList() 
 {
  return workItemInstanceList;
 }

 
 public void setWorkItemInstanceList(
   ArrayList<WorkitemObject> workItemInstanceList) 
 {
  this.workItemInstanceList = workItemInstanceList;
 }
 
 public int getWorkitemStatus() 
 {
  return workitemStatus;
 }

 public void setWorkitemStatus(int workitemStatus) 
 {
  this.workitemStatus = workitemStatus;
 }

 public String getWorkitemUser() 
 {
  return workitemUser;
 }

 public void setWorkitemUser(String workitemUser) 
 {
  this.workitemUser = workitemUser;
 }

 /**
  * The list is appended through its own toString: "null" when no list was set, otherwise each
  * WorkitemObject's text.
  */
 @Override
 public String toString() 
 {
     StringBuffer sb = new StringBuffer();
     
     sb.append("workitemId -> ").append(this.workitemId);
     sb.append(" workitemStatus -> ").append(this.workitemStatus);
     sb.append(" workitemUser -> ").append(this.workitemUser);
     sb.append(" priority -> ").append(this.priority);
     sb.append(" itemTypeId -> ").append(this.itemTypeId);
     sb.append(" sourceCode -> ").append(this.sourceCode);
     sb.append(" ProductId: ").append(this.mProductId);
     sb.append(" OperationId: ").append(this.mOperationId);
     sb.append(" OperationStatus: ").append(this.mOperationStatus);
     sb.append(" ReferenceNum: ").append(this.mReferenceNum);
     sb.append(" workItemInstanceList -> ").append(workItemInstanceList);
     return sb.toString();
 }
 
}
