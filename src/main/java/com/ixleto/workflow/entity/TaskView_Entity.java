package com.ixleto.workflow.entity;

import java.io.Serializable;

/** Provides methods to store and retrieve the DB Entity task view PARAMETERS*/
public class TaskView_Entity  implements Serializable {
  /** Contains productid */
  private int mApplicationId;
  /** Contains Process Id */
  private int mProcessId;
  /** Contains Itemtype Id */
  private int mItemtypeId;
  /** Contains Task Id */
  private int mTaskId;
  
/** Contains Database viewName */
  private String mDBstageviewname = null;
 

  /**
   * Every id starts at 0 (mApplicationId also keeps the int default of 0) and the view name stays
   * null, so an unset value reads as 0 or null.
   */
  public TaskView_Entity() {
    mProcessId=0;
    mItemtypeId=0;
    mTaskId=0;
    
  } 

  /**
   * Gets the database viewName
   * @return	String	DB ViewName
   */
  public final String getDBstageviewname()
  {
	  // Returns null until setDBstageviewname has been called.
	  return mDBstageviewname;
  }


  
  /**
   * Sets the database viewName
   * @param pDBstageviewname
   */
  public final void setDBstageviewname(String pDBstageviewname)
  {
	  // The value is stored as given, null included, with no check.
	  mDBstageviewname = pDBstageviewname;
  }
  
  /**
   * Gets the product Id
   * @return	int
   */
  
  public final int getApplicationId()
  {
	  return mApplicationId;
  }
  
  /**
   * Any int is kept as is, including 0 and negatives.
   */
  public final void setTaskId(int pTaskId)
  {
	  mTaskId = pTaskId;
  }
  
  
 /**
  * Gets the process Id
  * @return	int 
  */
 public final int getProcessId()
 {
	 return mProcessId;
 }
 
 /**
  * Sets the process Id
  * @param pProcessId
  */
 public final void setProcessId(int pProcessId)
 {
	 mProcessId = pProcessId;
 }
 /**
  * Gets the ItemType Id
  * @return	int 
  */
 public final int getItemtypeId()
 {
	 return mItemtypeId;
 }
 
 /**
  * Sets the ItemtypeId
  * @param pItemtypeId
  */
 public final void setItemtypeId(int pItemtypeId)
 {
	 mItemtypeId = pItemtypeId;
 }
 /**
  * Prints the Entity parameter and its members
  * @return	String
  */
 @Override
 public final String toString()
 {
	 // A view name that was never set prints as the text null.
	 return "TaskView_Entity [ ProcessId= " + mProcessId
       + " ItemtypeId= " + mItemtypeId
	   + " Taskid= " + mTaskId
	   + " DBstageviewname= " + mDBstageviewname
	   + "]";  
 }
}
