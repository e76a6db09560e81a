package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.api.OW_Client_Utility;
import com.ixleto.workflow.daemon.DaemonWFEntity;
import com.ixleto.workflow.entity.Argument_Entity;
import com.ixleto.workflow.entity.Attribute_Entity;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.tools.OWDateUtility;
import com.ixleto.workflow.tools.WFLogger;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class DatabaseUtility_Store extends Base_Store {
	private static WFLogger mLog =  WFLogger.getInstance(DatabaseUtility_Store.class.getName());
	private String mTransactionName = "";
	
	// parse the InvocationTargetException & verify if it is an known
	// exception or not.
    private String getExceptionThrown(InvocationTargetException pInvException, Hashtable pXMLDetails, int pProcessid, int pTaskid, int pQueueId, int pItemtypeid) {
		Hashtable XMLTransDetails = null; // XML data for the transaction
		Vector vExceptionList = null; // Vector of exception list
		String lExceptionName = null; // name of exception
		boolean lError = false; // error flag

		String lAppfullExcepName = null;
		Object[] anyException = null;
		boolean isEjb =false;
		
		
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("Inside AppDaemon_Manger: getExceptionNames");

			// get the appl. exception within InvocationTargetException
			Throwable lAppExcep = pInvException.getTargetException();
			
			// get name of exception(full class path)
			lAppfullExcepName = lAppExcep.getClass().getName();
			
			mLog.fatal("full lAppfullExcepName = "+ lAppfullExcepName);
			mLog.fatal("Process= " + pProcessid + " Task= " +  pTaskid + " Queue= " +  pQueueId + " Itemtype= " +  pItemtypeid);

			// get list of known exceptions from XML
			XMLTransDetails = (Hashtable) pXMLDetails.get(mTransactionName); // get details for the transaction
			vExceptionList = (Vector) XMLTransDetails.get("exception_list");

			int iNoOfExp = vExceptionList.size();

			if (mLog.isDebugEnabled())
				mLog.debug("No. Of Exception in XML file is : " + iNoOfExp);

			Object ob[] = new Object[3];
			String event = null;    // 'event' from xml
			
			// Only the first entry whose class name matches exactly is used; an "AnyException"
			// entry is held as a fallback and matters only if no exact match is found later in the
			// list.
			for (int i = 0; i < iNoOfExp; i++) {
				ob = (Object[]) vExceptionList.get(i);

				if (mLog.isDebugEnabled())
					mLog.debug("Exception Name: " + ob[0].toString() + " event= " + ob[2]);
					
				
				if (lAppfullExcepName.equals(ob[0].toString().trim())) {
					
					// Column 2 holds the configured event name; when it is empty the simple class
					// name is used instead.
					if(ob[2]!=null){
						event = ob[2].toString();
				}

					if (event != null) {
						lExceptionName = event;
					} else {
					// lastIndexOf returns -1 for a name with no dot, so adding 1 gives 0 and the
					// whole name is kept; "a.b.FooException" gives "FooException".
					int lLastDot = lAppfullExcepName.lastIndexOf(".") + 1;
					String lAppExcepName = lAppfullExcepName.substring(lLastDot);
						if (mLog.isDebugEnabled())
					mLog.debug("lAppExcepName= " + lAppExcepName);
					
						lExceptionName = lAppExcepName;
						}
					break;

				}
				else if ("AnyException".equals(ob[0].toString().trim())) {
					anyException = ob;
				}
				

			}
			
			// check to see if any exception may have been configured with AnyException
			if (lExceptionName == null && anyException !=null) {
				if(anyException[2] != null){
					   lExceptionName = anyException[2].toString();
					  
				}
			else
				lExceptionName = "AnyException";
		}

		} catch (Exception e) {
			lError = true; // error has occoured
			mLog.fatal("Error in AppDaemon_Manger: getExceptionThrown ", e);
		}
		// Null means the exception is not configured or the XML details could not be read; callers
		// cannot tell these two cases apart.
		return lExceptionName;

	} // end of getExceptionThrown


    
    /**
     * Resolves the application's schema before clearing the processing time, because
     * WorkItem_Store needs the schema set on it first.
     */
    public final void unsetProcessingTime(DaemonWFEntity pRow, int pAppId, Connection pConn)throws OWFatalException {
		
    	if(mLog.isDebugEnabled())
			mLog.debug("Inside unsetProcessingTime");
			
		String lErr = null;
		String lWid = null;
		String lSchemaName = null;
		int lTaskId = 0;
		Application_Store lAppStore = null;
		WorkItem_Store lWorkItem_Store = null;
		
		try{
			lWid = pRow.getWorkitemId().toString();
			lTaskId =  pRow.getTaskId();
			
			lAppStore = new Application_Store();
			lAppStore.setConnection(pConn);
			
			lSchemaName = lAppStore.getSchemaName(pAppId);
			
			lWorkItem_Store = new WorkItem_Store();
			lWorkItem_Store.setConnection(pConn);
			lWorkItem_Store.setSchemaName(lSchemaName);
			lWorkItem_Store.unsetProcessingTime(lWid, lTaskId);
			
			
		}catch (OWFatalException owfe) {
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in unsetProcessingTime ",e);
			throw new OWFatalException();
		}
		
	}
    
    
    private void postAppCall(DaemonWFEntity pRow, int pAppId, String pUserName, String pExceptionName, HashMap pHMAttributes, Connection pConn)throws OWFatalException {
    	if(mLog.isDebugEnabled())
			mLog.debug("Inside public postAppCall");
    	
    	try{
    		afterPostAppCall(pRow, pAppId, pUserName, pExceptionName, pHMAttributes, pConn);
    	} catch (Exception e) {
			mLog.fatal("Error postAppCall   ",e);
			throw new OWFatalException();
		}
	}
    /**
     * Cuts everything from the first dot, so "12.50" becomes "12"; no rounding is done.
     */
    private String removeDecimal(String pVal){
		int pos = pVal.indexOf(".");
		if(pos != -1)
			pVal = pVal.substring(0, pos);
		
		if(mLog.isDebugEnabled())
			mLog.debug("removeDecimal pVal= "+pVal);
		
		return pVal;		
	}
    
    /**
     * Returns true only when return values were mapped to attributes and no user object was
     * stored; returns false when there is no return argument, the HashMap result is null, or a
     * user object was captured.
     */
    private boolean getReturnValue(Object pRet, ArrayList pReturnArgList, Hashtable pDetails) throws OWFatalException {
		Object lReturnParamValue = null; // return parameter value storage
		Attribute_Entity lAttribute_Entity = null;
		boolean lError = false;
		HashMap lAttributes = (HashMap) pDetails.get("Attributes");
		if (lAttributes == null) {
			lAttributes = new HashMap();
		}
		HashMap lhmOutParams = (HashMap) pDetails.get("OutParameters"); 
		if (mLog.isDebugEnabled())
			mLog.debug("lhmOutParams:"+lhmOutParams);
		String lParamName="";
		if (mLog.isDebugEnabled())
			mLog.debug("Entering getReturnValue");

		if (mLog.isDebugEnabled())
			mLog.debug("pReturnArgList "+pReturnArgList+" pDetails "+pDetails);
		// check if the return parameter is present
		if ((pReturnArgList != null) && (pReturnArgList.size() != 0)) {
			HashMap lUserObjectsMap = (HashMap) pDetails.get("WFUserObjects");
			boolean bUserObjectPersist = false;
			if(lUserObjectsMap == null){
				lUserObjectsMap = new HashMap();
			}				
			// Only the first return argument is examined.
			Argument_Entity lCurrentArgument = (Argument_Entity) pReturnArgList.get(0);
			if(lCurrentArgument.getType().equals("java.util.HashMap")){
				if (mLog.isDebugEnabled())
					mLog.debug("Ret type is HashMap:");
				if(pRet == null) return false;
				ArrayList lElementList = lCurrentArgument.getElements();
				
				int iSize =0;
				if(lElementList!=null)
					iSize = lElementList.size();
				HashMap lReturnMap = (HashMap) pRet;
				for (int i = 0; i < iSize; i++) {
					Argument_Entity lElementArgument = (Argument_Entity) lElementList.get(i);
					
					if (mLog.isDebugEnabled())
						mLog.debug("After lElementArgument.getType():"+lElementArgument.getType());
					if (mLog.isDebugEnabled())
						mLog.debug("After lElementArgument.getName():"+lElementArgument.getName());
					if(!lElementArgument.isUserObject()){	
						lParamName = "";
						if(lhmOutParams != null && lhmOutParams.containsKey(lElementArgument.getName())){
							lParamName = (String)lhmOutParams.get(lElementArgument.getName());
						}
						if (mLog.isDebugEnabled())
							mLog.debug("Mapped name:"+lParamName);
						// An output with no mapping looks up the "" key and is then skipped by the
						// empty-name check below.
						lReturnParamValue = lReturnMap.get(lParamName);
						if (mLog.isDebugEnabled())
							mLog.debug("After lReturnParamValue:"+lReturnParamValue);
						if (lParamName != null && ! lParamName.equals("")) {
							lAttribute_Entity = getAttributeEntity(lParamName,
									lElementArgument.getType(), lReturnParamValue);
							if (mLog.isDebugEnabled())
								mLog.debug("After lAttribute_Entity:"+lAttribute_Entity);
							if (lAttribute_Entity != null) {
								lAttributes.put(lParamName,lAttribute_Entity.getAttributeValue());
							}
							
						}
					}else{
						// A user-object element that is missing from the returned map is treated
						// as fatal, not skipped.
						if(!lReturnMap.containsKey(lElementArgument.getName())){
							mLog.fatal("User Object argument defined as Output for method not present");
							throw new OWFatalException("User Object (" + lElementArgument.getType()+ ") argument defined as Output for method not present");
						}
						lUserObjectsMap.put(lElementArgument.getName(),lReturnMap.get(lElementArgument.getName()));
						bUserObjectPersist = true;
					}
				}
			}else{
				lParamName="";
				if(!lCurrentArgument.isUserObject()){
					if(lhmOutParams != null && lhmOutParams.size() != 0 && lhmOutParams.containsKey(lCurrentArgument.getName())){
						lParamName = (String)lhmOutParams.get(lCurrentArgument.getName());
					}
					if (mLog.isDebugEnabled())
						mLog.debug("Mapped name:"+lParamName);
					if (lParamName != null && ! lParamName.equals("")) {
						lAttribute_Entity = getAttributeEntity(lParamName,lCurrentArgument.getType(), pRet);
					if (lAttribute_Entity != null) {
						lAttributes.put(lParamName,lAttribute_Entity.getAttributeValue());
					}
					}
					
				}else{
					lUserObjectsMap.put(lCurrentArgument.getName(),pRet);
					bUserObjectPersist = true;
				}
			}
			// Attributes are written back even when nothing changed, so later steps always find
			// the key present.
			pDetails.put("Attributes",lAttributes);
			if(bUserObjectPersist){
				pDetails.put("USEROBJECT_PERSIST",new Boolean(bUserObjectPersist));
				if (mLog.isDebugEnabled())
					mLog.debug("Leaving getReturnValue - false");
				return false;
			}
			if (mLog.isDebugEnabled())
				mLog.debug("Leaving getReturnValue:"+pDetails.get("Attributes"));
			return true;
		} else {
			if (mLog.isDebugEnabled())
				mLog.debug("No Return Parameter , exiting");
		} // end of if for return parameter check
		return false;

	} // end of getReturnValue

    
    /**
     * Builds the attribute table and routes the work item; OWException and OWFatalException from
     * routing are only logged, so the caller carries on as if routing succeeded.
     */
    private void afterPostAppCall(DaemonWFEntity pRow, int pAppId, String pUserName, String pExceptionName, HashMap pHMAttributes, Connection pConn) throws OWFatalException {
    	if(mLog.isDebugEnabled())
			mLog.debug("Inside afterPostAppCall pHMAttributes = "+pHMAttributes);
    	
    	BigDecimal lWid = null;
		int lTaskId = 0;
		int lQueueId = 0;
		Hashtable lHTAttributes = null;
		String lAttrName = null;
		String lAttrVal = null;
		Set keys = null;
		Iterator itr = null;
		OW_Client_Utility lOWClientUtility = null;
		WorkitemObject lWorkitemIObj = null;
		boolean lError=false;
		
		try{
		lWid = pRow.getWorkitemId();
    	
		lTaskId =  pRow.getTaskId();
		lQueueId =  pRow.getQueueId();
		
		lHTAttributes = new Hashtable();
		
		if(pHMAttributes != null && pHMAttributes.size() != 0){
			keys = pHMAttributes.keySet();
			itr = keys.iterator();
			 
				while (itr.hasNext()) {
					lAttrName  = (String) itr.next();
					Attribute_Entity lAttrEntity = (Attribute_Entity) pHMAttributes.get(lAttrName);
					if(lAttrEntity != null){
					lAttrVal = lAttrEntity.getAttributeValue();
					
					// WORKITEMID is left out in any letter case, and Hashtable cannot hold null
					// values, so null names and values are dropped as well.
					if(lAttrVal != null && lAttrName!= null && !lAttrName.equalsIgnoreCase("WORKITEMID")){
						lHTAttributes.put(lAttrName,lAttrVal);	
					}
					
					}
				}
		}
				
		//set WorkitemObject
				
				lOWClientUtility = new OW_Client_Utility();
				lOWClientUtility.setConnection(pConn);
				lWorkitemIObj = new WorkitemObject();
				lWorkitemIObj.setApplId(pAppId);
				lWorkitemIObj.setWId(lWid);                
				lWorkitemIObj.setTaskId(lTaskId);
				lWorkitemIObj.setQueueId(lQueueId);
				lWorkitemIObj.setSourceCode(pRow.getSourceCode());
				lWorkitemIObj.setAttrTable(lHTAttributes);
				
				lWorkitemIObj.setEvent(pExceptionName);
				// The state is sent empty, so it comes from the routing itself and not from this
				// caller.
				lWorkitemIObj.setState("");
				lWorkitemIObj.setItemTypeId(pRow.getItemtypeId());

				lOWClientUtility.routeWorkItem(lWorkitemIObj, pUserName,false);                                                  
				
				if(mLog.isDebugEnabled())
					mLog.debug( " WI= "+ lWid +" Routed------");
		
		}catch (OWException OWE) {
			lError=true;
			mLog.fatal("Error postAppCall   " + OWE.getMessage());
		}catch (OWFatalException OWE) {
			lError=true;
			mLog.fatal("Error postAppCall   " + OWE.getMessage());
		}  catch (Exception e) {
			lError=true;
			mLog.fatal("Error postAppCall   ",e);
			throw new OWFatalException();		
		}
	}
    
    /**
     * Never returns null except when date formatting fails; a null value becomes an empty string.
     */
    private Attribute_Entity getAttributeEntity(String pAttrName, String pAttrType, Object pAttrValue) {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering getAttributeEntity, pAttrName = " + pAttrName + " pAttrType = " + pAttrType + " pAttrValue = " + pAttrValue);
		String lValue="";
		Attribute_Entity lAttribute_Entity = null;
		
				
			lAttribute_Entity = new Attribute_Entity();
			lAttribute_Entity.setAttributeName(pAttrName);
			lAttribute_Entity.setFieldType(1);
			
			if(pAttrType.equals("java.util.Date") || pAttrType.equals("java.sql.Date")){
				try{
				// Dates are always written as yyyyMMdd, for example 20240105; fDateFormat is built
				// but the value does not go through it.
				SimpleDateFormat engDateFormat = new SimpleDateFormat("yyyyMMdd");
				SimpleDateFormat fDateFormat = new SimpleDateFormat(OWDateUtility.getDateFormat());
				if(pAttrValue != null){
					
					// A value that is not a java.util.Date throws ClassCastException here, which
					// the catch turns into a null result.
					lValue = engDateFormat.format((java.util.Date)pAttrValue);
				}
				}catch(Exception fe){
					mLog.fatal("getAttributeEntity, Exception while formatting date= ",fe);
					mLog.fatal("Date needs to be passed in format= "+ OWDateUtility.getDateFormat(),fe);
					return null;
				}
			}else{
			if(pAttrValue!=null)
				lValue = pAttrValue.toString();
			}
			
			lAttribute_Entity.setAttributeValue(lValue);
		
		
		if (mLog.isDebugEnabled())
			mLog.debug("Exiting getAttributeEntity lAttribute_Entity = " + lAttribute_Entity);
		return lAttribute_Entity;
	}
    
	// runs doTaskBlock repeatedly while it reports a return value of 1
	public final HashMap doTaskBlockCaller(DaemonWFEntity pRow, int pAppId, String pUserName, Hashtable pTransactions, Connection pConn) throws OWException {
		if(mLog.isDebugEnabled())
			mLog.debug("Inside doTaskBlockCaller pTransactions = "+ pTransactions);
    	boolean error = false;
    	
    	int firstQ = 0;
    	String lExceptionName ="";
    	Hashtable details = null;
    	try{
    		
    		firstQ = pRow.getQueueId();
    		if(mLog.isDebugEnabled())
    			mLog.debug("initial Q= "+ firstQ);
    		
    		HashMap engData = null;
    		int ret = 1;
    		
    		// A return value of 1 means there is a further task block to run; each pass moves pRow
    		// to the next queue that the previous pass reported.
    		do{
    			if(engData != null){
    				pRow = getDaemonData(engData,pRow);
    			}
		    engData = doTaskBlock(pRow,pAppId,pUserName,pTransactions,pConn);
			ret = ((Integer) engData.get("ReturnValue")).intValue();
			if(mLog.isDebugEnabled())
			mLog.debug("doTaskBlockCaller, ret= "+ ret);
    		} while(ret == 1);
			
			Object err = engData.get("Error");
			if(mLog.isDebugEnabled())
				mLog.debug("here");
			
			lExceptionName = (String)engData.get("ExceptionName");
			if(err!=null && err.toString().equals("1")){
				error=true;
				if(mLog.isDebugEnabled())
				mLog.debug("doTaskBlockCaller, inside error ,setting to firstQ");
    			
				// On error the result points back to the queue the call started from, not to
				// whatever queue the loop reached.
				engData.put("QueueId",new Integer(firstQ));
				// An async error with an empty exception name returns at once, without routing.
				if(pRow.getSyncFlag()==false && (lExceptionName !=null && lExceptionName.trim().length()==0) ){ 			
				return engData;
				}
			}
			
			if(mLog.isDebugEnabled())
			mLog.debug("here1");
			
			details = (Hashtable) engData.get("Details");
			
			// For async rows an empty exception name routes the item on; any other name, including
			// null, is marked AsyncKnownEx and flagged as an error.
			if(pRow.getSyncFlag()==false){			
				if(lExceptionName !=null && lExceptionName.trim().length()==0){
					postAppCall(pRow,pAppId, pUserName, lExceptionName, (HashMap)details.get("Attributes"), pConn);
				}else{
					engData.put("AsyncKnownEx", new Integer(1));
					error = true;
				}				
			}		

		if(mLog.isDebugEnabled())
			mLog.debug("Leaving doTaskBlockCaller engData = "+ engData);
		
		return engData;
		}catch (OWFatalException owfe) {
			mLog.fatal(" : Exception Thrown ");
			return null;

		}catch (OWException e) {
			throw e;
		}  catch (Exception e) {
			mLog.fatal("Error in doTaskBlockCaller ",e);
			return null;
		}
	
	}

	/**
	 * Changes and returns the same row object; only the first entry of NextQueue is used, and a
	 * flag of 1 is read as true.
	 */
	private DaemonWFEntity getDaemonData(HashMap pEngData, DaemonWFEntity pRow) {
		DaemonWFEntity row = pRow;
    	if(mLog.isDebugEnabled())
			mLog.debug("inside getDaemonData");
    	
		ArrayList lALNextQueue = (ArrayList)pEngData.get("NextQueue");
		
		Hashtable details = (Hashtable)pEngData.get("Details");
		int lIsProductTableHitFlag = ((Integer)details.get("IsProductTableHitFlag")).intValue();
		HashMap lHMAttributes = (HashMap)details.get("Attributes");
		
		row.setQueueId(((Integer)lALNextQueue.get(0)).intValue());
		row.setAttributes(lHMAttributes);		
		row.setIsProductTableHitFlag((lIsProductTableHitFlag == 1)?true:false);
		
		return row;
	}
	
}
