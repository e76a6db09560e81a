package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.componentInvocation.ComponentInvocationFactory;
import com.ixleto.workflow.componentInvocation.IComponentInvocationInterface;
import com.ixleto.workflow.daemon.DaemonWFEntity;
import com.ixleto.workflow.entity.Argument_Entity;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.tools.WFLogger;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * Builds per-workitem argument maps for a configured component method, calls it through a factory
 * chosen by connection type, and writes the results back into each workitem's details table.
 */
public class DatabaseUtility_Store extends Base_Store
{
    private static WFLogger mLog=WFLogger.getInstance(DatabaseUtility_Store.class.getName());
    
	/**
	 * mTransactionName : Transaction name read from the details of the workitem being processed.
	 */
	 
	private String mTransactionName = "";
  
	/**
	 * All workitems in the list are sent in one call under the transaction named by the first
	 * workitem. The result always comes back false; failures are reported only by exceptions.
	 */
	private boolean callAppFunction(Hashtable pDetailsList,Hashtable pXMLDetails,ArrayList<WorkitemObject> pWorkitemObjList) throws OWException, OWFatalException
	{
		if(mLog.isDebugEnabled())
		{
			 mLog.debug("Inside callAppFunction pDetailsList = "+pDetailsList+" pXMLDetails = "+pXMLDetails+" pWorkitemObjList = "+pWorkitemObjList);
			
		}
		boolean status = false;
		
		Hashtable XMLTransDetails = null;
		Vector vXMLParamList = null;
		
		Hashtable lCompConnDetail = null;
		String lType="";
		Vector vActionParaValues = null;
		String lComponantName=null;
  		String lMethodName=null;
  		String lHomeName=null;
  		ArrayList lInputArgumentList = null;
  		ArrayList lOutputArgumentList = null;
  		
  		Map<String, Map<BigDecimal, Object>> finalMap = new HashMap<String, Map<BigDecimal, Object>> ();
  		Class[] lArgumentTypeArray = null;
        Object[] lArgumentValueArray = null;
  		
        boolean bInOut = false;
  		ArrayList lInOutArgList = null;
  		boolean bIsInputHashMap = false;
  		HashMap lUserObjectsMap = null;
  		Hashtable lDetails=null;
  		
  		BigDecimal lWorkintemId = null;
  		Boolean bIsUserObjectPresent = null; 
  		String paraVal = "";
  		
  		Argument_Entity lElementArgument = null;
  		HashMap lArgumentHashMap = null;
  		int iInputArgCount  = 0;
  		ArrayList lElementList = null;
  		
		try
		{
			// An empty list fails here and is rethrown as OW-99999.
			WorkitemObject lWorkitem_Obj = pWorkitemObjList.get(0);
			
			lDetails = (Hashtable)pDetailsList.get(lWorkitem_Obj.getWId());
			// The first workitem's details must exist and carry a TransactionName, or the trim
			// fails.
			mTransactionName = (String)lDetails.get("TransactionName");
			mTransactionName = mTransactionName.trim();
			
			if(mLog.isDebugEnabled())
			{
				mLog.debug("mTransactionName : "+mTransactionName);
			}
            // The trimmed name must match a key in pXMLDetails exactly.
            XMLTransDetails = (Hashtable)pXMLDetails.get(mTransactionName);
            lCompConnDetail = (Hashtable) XMLTransDetails.get("connection_detail");
			
			
			lType = (String)lCompConnDetail.get("type");
			if(mLog.isDebugEnabled())
			{
				mLog.debug("Type : "+ (lType));
			}
			
			lComponantName = (String)XMLTransDetails.get("component_name");
			if(mLog.isDebugEnabled())
			{
			    mLog.debug("ComponantName : "+lComponantName);
			}
			
			lMethodName = (String)XMLTransDetails.get("method_name");
			if(mLog.isDebugEnabled())
			{
			    mLog.debug("MethodName : "+lMethodName);
			}
			
			if(XMLTransDetails.get("home_name")!=null)
			{
				lHomeName = (String)XMLTransDetails.get("home_name");
			}
			if(mLog.isDebugEnabled())
			{
			    mLog.debug("HomeName : "+lHomeName);
			}
			
			bIsUserObjectPresent = (Boolean)XMLTransDetails.get("USEROBJECT_PRESENT");
			
			lInputArgumentList = (ArrayList) XMLTransDetails.get("INPUT_ARGUMENTS");
	   		if(lInputArgumentList != null )
	   		{
	   			iInputArgCount = lInputArgumentList.size();
	   		}
	   		
	   		mLog.debug("iInputArgCount: "+iInputArgCount);
	   		
	   		 lOutputArgumentList = (ArrayList) XMLTransDetails.get("OUTPUT_ARGUMENTS");
	   		 int iOutputArgCount  = 0;
	   		if(lOutputArgumentList != null )
	   		{
	   			iOutputArgCount = lOutputArgumentList.size();
	   		}

        	// Every argument passed to the method is a HashMap keyed by workitem id. ARG_0 maps
        	// each id to its WorkitemObject, and ARG_i maps it to input argument i-1. For example,
        	// three input arguments give ARG_0 to ARG_3, and the method gets four maps.
        	if(iInputArgCount>0)
   		{
        		// ARG_0 holds the workitems, ARG_1..ARG_n the input arguments
        		for(int i=0;i<=iInputArgCount;i++)
        		{
            	   	finalMap.put("ARG_"+i, new HashMap<BigDecimal, Object> ());
            		}
   		}
   		else
   		{
   			finalMap.put("ARG_0", new HashMap<BigDecimal, Object> ());
   		}
        	
    	     	for(WorkitemObject lWorkitemObj : pWorkitemObjList )
    	     	{
    	     		if(mLog.isDebugEnabled())
    	     		{
    	     			mLog.debug("For WorkitemObj: "+lWorkitemObj);
    	     		}
    	     		
    	     		lWorkintemId = lWorkitemObj.getWId();
    	     		
    	     		lDetails = (Hashtable)pDetailsList.get(lWorkitemObj.getWId());
    	     		// Workitems without a details entry are left out of every argument map, so the
    	     		// method never sees them.
    	     		if(lDetails!=null)
    	     		{
    	     			lUserObjectsMap= (HashMap)lDetails.get("WFUserObjects");
    	     			if (lUserObjectsMap == null)
    	     			{
    	     				lUserObjectsMap= new HashMap();
    	     				if(mLog.isDebugEnabled())
    	     				{
    	     					mLog.debug("UObj not present  empty map ");
    	     				}	
    	     			}
    	     			else
    	     			{
    	     				if(mLog.isDebugEnabled())
	     					{
	     						mLog.debug("UObj - "+lUserObjectsMap);
	     					}	 
    	     			}
    	     			
    	     			// Only "java" components get values written back. For a HashMap input this
    	     			// list holds element names; for plain arguments it holds Integer
    	     			// positions. The two kinds are never mixed in one call.
    	     			lInOutArgList = new ArrayList();
    		     		bInOut = false;
    	     			if(lType.equals("java"))
    	     			{
    	     				bInOut = true;
    	     			}
    		     		
    		     		bIsInputHashMap = false;
    		
    		     		vActionParaValues = (Vector)lDetails.get("ActionParaValues");
    		     		if(mLog.isDebugEnabled())
    	     			{
    	     				mLog.debug("vActionParaValues "+vActionParaValues);
    	     			}
    		     		if( iInputArgCount > 0)
    		     		{ 
    		     			if(mLog.isDebugEnabled())
    	     				{
    	     					mLog.debug("InputArgCount > 0");
    	     				}
    		    			// Only the first input argument decides the layout. If it is a
    		    			// HashMap, its elements become the keys of the single map stored under
    		    			// ARG_1.
    		    			Argument_Entity lCurrentArgument = (Argument_Entity)lInputArgumentList.get(0);
    		     			
    		    			// Counts only the non-user-object arguments, so action parameter
    		    			// values are used in order while user objects skip a slot. For
    		    			// example, with [String, user object, int], vActionParaValues[0] feeds
    		    			// the String and vActionParaValues[1] feeds the int.
    		    			int iBasicArgCount = 0;
    		    			
    		    			if(lCurrentArgument.getType().equals("java.util.HashMap"))
    		    			{
    		    				if(mLog.isDebugEnabled())
    	     					{
    	     						mLog.debug("inside HashMap I/P");
    	     					}
    		                    bIsInputHashMap = true;
    		                    
    		                    finalMap.get("ARG_0").put(lWorkintemId,lWorkitemObj);
    		                    lElementList = lCurrentArgument.getElements(); 
    		                    
    		                    int iMapCount = 0;
    		                    if(lElementList != null)
    		                    {
    		                    	iMapCount = lElementList.size();
    		                    }
    		    			
    		                    lArgumentHashMap = new HashMap();
    		                    for(int i =0; i< iMapCount; i++)
    		                    {	    			
    		                    	lElementArgument= (Argument_Entity)lElementList.get(i);
    		                        if(mLog.isDebugEnabled())
    		                        {
    		                        	mLog.debug("Arg("+i+") - "+lElementArgument.getName()+" ("+lElementArgument.getType()+")");
    		                        }
    		                    	if(lElementArgument.isUserObject())
    		                    	{
    		                    		if(mLog.isDebugEnabled())
    		                    		{
    		                    			mLog.debug("HM - UserObject");
    		                    		}
    		                    		
    		                          	// OUT elements are recorded for write-back but get no
    		                          	// input value and no key in the map. INOUT elements are
    		                          	// recorded and still passed in.
    		                          	if(bInOut && (lElementArgument.getMode().equals("INOUT") || lElementArgument.getMode().equals("OUT")))
    		                          	{
    		                          		if(mLog.isDebugEnabled())
    		                          		{
    		                          			mLog.debug("Out /Inout param in inout hashmap.");
    		                          		}
    		                         		lInOutArgList.add(lElementArgument.getName());
    		                         		if(lElementArgument.getMode().equals("OUT"))
    		                         		{
    		                         			if(mLog.isDebugEnabled())
    	     					{
    	     						mLog.debug("Out param in inout hashmap. so continue");
    	     					}
    		                         			continue;   // Go to nxt element in hashmap
    		                         		}
    		                         	}
    		                    		
    		                    		// A user object named by the method must be present in
    		                    		// WFUserObjects, otherwise the whole call fails with
    		                    		// OW-1099.
    		                    		if(!lUserObjectsMap.containsKey(lElementArgument.getName()))
    		                    	    {
    		                        		 mLog.fatal("User Object argument:"+lElementArgument+", defined for method not present ");
    		                        	 	throw new OWException("OW-1099");
    		                    	    }
    		                		
    		                    		lElementArgument.setValue(lUserObjectsMap.get(lElementArgument.getName()));
    		                    	}
    		                    	else
    		                    	{
    		                    		if(mLog.isDebugEnabled())
    		        				{
    		        					mLog.debug("HM - Basic");
    		        				}
    		                    		 paraVal = null;
    		                     		// vActionParaValues must hold at least as many entries as
    		                     		// there are basic arguments, otherwise get throws and the
    		                     		// call ends as OW-99999.
    		                     		if(vActionParaValues.get(iBasicArgCount)!=null)
    		                     		{
    		                     			paraVal = vActionParaValues.get(iBasicArgCount).toString();
    		                     		}
    		                     		if(mLog.isDebugEnabled())
    	     					{
    		                			mLog.debug("paraVal= -->"+paraVal+"<--");
    	     					}
    		                     		
    		                     		iBasicArgCount ++; 
    		                         	
    		                         	 updateArgumentEntity(lElementArgument,paraVal);
    		                    	}	 
    		                    	if(mLog.isDebugEnabled())
    		                    	{
    		                    		mLog.debug("Value :"+lElementArgument.getValue());
    		                    	}
    		                    	lArgumentHashMap.put(lElementArgument.getName(), lElementArgument.getValue());
    		    			}
    		                    // In the HashMap layout only ARG_0 and ARG_1 are filled; any other
    		                    // ARG_ maps made above stay empty.
    		                    finalMap.get("ARG_1").put(lWorkintemId, lArgumentHashMap);
    		    			}       	// Hashmap iparg ends
    		    			else
    		    			{
    		    				finalMap.get("ARG_0").put(lWorkintemId,lWorkitemObj);
    		    				//for multiple basic datatypes
    		    				if(mLog.isDebugEnabled())
    	     					{
    		    					mLog.debug("inside normal i/p");
    	     					}
    		    				for(int i =0; i< iInputArgCount; i++)
    		    				{
    		    				
    		    					lCurrentArgument = (Argument_Entity)lInputArgumentList.get(i);
    		    					if(mLog.isDebugEnabled())
    		        				{
    		                			mLog.debug("Arg("+i+") - "+lCurrentArgument.getName()+" ("+lCurrentArgument.getType()+")");
    		        				}
    		    					
    		    					if(lCurrentArgument.isUserObject())
    		    					{
    		    						if(mLog.isDebugEnabled())
    		            				{
    		                    			mLog.debug("Basic - UserObject");
    		            				}
    		    						
    		    						if(!lUserObjectsMap.containsKey(lCurrentArgument.getName()))
    		    						{
    		    							mLog.fatal("User Object argument:"+lCurrentArgument+", defined for method not present ");
    		    							throw new OWException("OW-1099");
    		    						}
    		    						lCurrentArgument.setValue(lUserObjectsMap.get(lCurrentArgument.getName()));
    		    						mLog.debug("Curr Arg "+lCurrentArgument.toString());
    		    	     			
    		    						// Only user-object arguments in INOUT mode are written
    		    						// back. Plain values are not.
    		    						if(bInOut && lCurrentArgument.getMode().equals("INOUT"))
    		    						{
    		    							lInOutArgList.add(new Integer(i));
    		    						}
    		    					}
    		    					else
    		    					{
    		    						if(mLog.isDebugEnabled())
    		            				{
    		                    			mLog.debug("Basic");
    		            				}
    		    						paraVal = null;
    		    						 if(vActionParaValues.get(iBasicArgCount)!=null)
    		    						 {
    		    							 paraVal = vActionParaValues.get(iBasicArgCount).toString();
    		    						 }
    		    						 
    		    						 if(mLog.isDebugEnabled())
    		     					{
    		    		    			mLog.debug("paraVal= -->"+paraVal+"<--");
    		     					}
    		    		            		 
    		    						 iBasicArgCount ++; 
    			    	            	 updateArgumentEntity(lCurrentArgument,paraVal);
    		    					}	
    		    					
    		    					// Argument i goes to ARG_(i+1) because ARG_0 is taken by the
    		    					// workitems.
    		    					finalMap.get(("ARG_"+(i+1))).put(lWorkintemId, lCurrentArgument.getValue());
    		    					
    		    				}
    		    			}
    		     		}        	
    		     		else		
    		     		{
    		     			if(mLog.isDebugEnabled())
    	     				{
    		         			mLog.debug("InputArgCount < 0");
    	     				}
    		    			finalMap.get("ARG_0").put(lWorkintemId,lWorkitemObj);
    		     		}
    	     		}//Loop End 
    	     	}
    	     	
    	     	// The number of maps decides the method signature: every parameter type is
    	     	// HashMap.class, in ARG_0..ARG_n order.
    	     	int argCount = finalMap.size();
    	     	mLog.debug("Final argCount: "+argCount);
        
                lArgumentTypeArray = new Class[argCount];
                lArgumentValueArray = new Object[argCount];
                
        		for(int i=0;i<argCount;i++)
            	{
        			lArgumentTypeArray[i] = HashMap.class;
        			lArgumentValueArray[i] = (HashMap)finalMap.get("ARG_"+i);
            	}
        		
        		mLog.debug("Final lArgumentTypeArray: "+Arrays.toString(lArgumentTypeArray)+" & lArgumentValueArray:"+Arrays.toString(lArgumentValueArray));
        		//Get the class associated with the type of connection.
        		ComponentInvocationFactory lFactory = new ComponentInvocationFactory();
		    	// A type string the factory does not know makes the failure surface as OW-99999
		    	// through the generic handler.
		    	IComponentInvocationInterface lCompInterface  = lFactory.getComponentInvocationClass(lType);
		    	
		    		    	// Call the method 
		    	Object pRet = lCompInterface.callMethod(lComponantName, lMethodName, lHomeName,lArgumentTypeArray, lArgumentValueArray, lCompConnDetail);
		    	
		    	// The component must return a HashMap with TO_DO_ROUTING and RETURN_MAP.
		    	// RETURN_MAP is keyed by workitem id.
		    	HashMap lreturn = (HashMap)pRet;
		    	if(mLog.isDebugEnabled())
			{
				mLog.debug("pRet from app call, return= "+pRet);
			}
		    	
                Boolean lRoutingFlag = (Boolean)lreturn.get("TO_DO_ROUTING");
                // The routing flag is stored in pDetailsList beside the workitem-id keys, not in
                // any single workitem's details.
                pDetailsList.put("TO_DO_ROUTING",lRoutingFlag);

                HashMap lReturnMapList = (HashMap)lreturn.get("RETURN_MAP");
                
                BigDecimal lWorkitemID = null;
	    	     	Hashtable pDetails = null;
	    	     	Object lRet = null;
	    	     	boolean lPersist = false;
	    	     	boolean bUserObjectPersist = false;
	    	     	
	    	     	String	   sArgName = null;
	    	     	Argument_Entity lCurrentArgument = null;
                
    	    	     	// The write-back below uses lInOutArgList, bIsInputHashMap and
    	    	     	// lUserObjectsMap as left by the last workitem handled in the loop above.
    	    	     	for(WorkitemObject pWorkitemObj : pWorkitemObjList)
                 		{
    	    	     		lWorkitemID = pWorkitemObj.getWId();
                     	
                     		// Unlike the first loop, this one expects details for every workitem;
                     		// a missing entry ends the call as OW-99999.
                     		pDetails = (Hashtable)pDetailsList.get(lWorkitemID);
                     		
                     			lRet = lReturnMapList.get(lWorkitemID);
                     			// Resetting USEROBJECT_PERSIST before getReturnValue and reading
                     			// it back afterwards keeps any value that call stores. A later
                     			// write-back can only turn it on.
                     			pDetails.put("USEROBJECT_PERSIST", new Boolean(false));
                     			lPersist = getReturnValue(lRet,lOutputArgumentList, pDetails);
                     			pDetails.put("ATTRIBUTE_PERSIST",new Boolean(lPersist));
                     			
                     			// Within this block, the flag can only be turned on by a
                     			// write-back.
                     			bUserObjectPersist = ((Boolean)pDetails.get("USEROBJECT_PERSIST")).booleanValue();
                     			if(bInOut && lInOutArgList.size()>0)
                 				{
                         			int iSize = lInOutArgList.size();
                          			if(mLog.isDebugEnabled())
            	     				{
                          			mLog.debug("Inout arg size = "+iSize+" AList -"+lInOutArgList);
            	     				}
                          			if(iSize > 0)
                          			{
                          				 if(bIsInputHashMap)
                 						{
                 							if(mLog.isDebugEnabled())
                 	     					{
                 	     					mLog.debug("Inout arg hashmap ");
                 	     					}
                 	     					HashMap lReturnMap = (HashMap)lArgumentValueArray[0];
                 	     					for(int i=0; i<iSize; i++)
                 					     	{
                 					     		sArgName = (String)lInOutArgList.get(i);
                 					     		if(mLog.isDebugEnabled())
                        	     				{
                 					     		mLog.debug(i+" Inout arg name - "+sArgName);
                        	     				}
                 					     		if(lReturnMap.containsKey(sArgName))
                 					     		{
                 					     			if(mLog.isDebugEnabled())
                        	     				{
                 					     			mLog.debug("found in hm");
                        	     				}
                 					     			lUserObjectsMap.put(sArgName,lReturnMap.get(sArgName));
                 					     			bUserObjectPersist = true;
                 					     		}
                 					     	}
                 							
                 						}
                 						else
                 						{
                 							if(mLog.isDebugEnabled())
                         	     			{
                 							mLog.debug("Inout arg basic ");
                         	     			}
                 							int iSrNo = 0;
                 				     		for(int i=0; i<iSize; i++)
                 				     		{
                 				     			iSrNo = ((Integer)lInOutArgList.get(i)).intValue();
                 				     			if(mLog.isDebugEnabled())
                         	     				{
                 				     			mLog.debug(i+" SrNo -"+iSrNo);
                         	     				}
                 				     			lCurrentArgument = (Argument_Entity)lInputArgumentList.get(iSrNo);
                 					     		
                 					     		if(mLog.isDebugEnabled())
                         	     				{
                 					     			mLog.debug("Arg "+lCurrentArgument.getName());
                         	     				}
                 					     		
                 					     		lUserObjectsMap.put(lCurrentArgument.getName(),lArgumentValueArray[iSrNo]); 
                 					     		bUserObjectPersist = true;
                 				     		}
                 						}
                 			     		
                         		 		if(bUserObjectPersist)
                 			     		{
                  			     			// The flag is set only when true, so a true value left
                  			     			// by getReturnValue is never overwritten with false.
                  			     			pDetails.put("USEROBJECT_PERSIST",new Boolean(bUserObjectPersist));
                 			     		}
                          			}
                 				}
    	    	     		}
		    	
		    	
			
		}
		catch(InvocationTargetException e)
		{
			 // Errors thrown inside the invoked method arrive wrapped by reflection and are
			 // reported as OW-1098.
			 mLog.fatal("Business Function invocation error InvocationTargetException : ",e);
             throw new OWFatalException("OW-1098");
		}
		catch (OWException e)
		{
			 // Workflow exceptions keep their own codes. Every other exception below becomes
			 // OW-99999.
			 mLog.fatal("Error callAppFunction "+e.getMessage());
             throw e;
	    }
		catch (OWFatalException e)
		{
			 mLog.fatal("Error callAppFunction "+e.getMessage());
             throw e;
	    }
		
		
		catch (Exception e)
		{
			 mLog.fatal("Error callAppFunction ",e);
             throw new OWFatalException("OW-99999");
	    }
		
		return status;
		
	}
  
	/**
	 * Converts one textual action parameter to the argument's declared type and stores it as the
	 * argument's value.
	 */
	private void updateArgumentEntity(Argument_Entity pElementArgument, String pValue) throws OWException
	{
		if(mLog.isDebugEnabled())
		{
			mLog.debug("updateArgumentEntity for pElementArgument:"+pElementArgument+", pValue:"+pValue);
		}
		String sArgumentType= "";
		java.sql.Date lSQLDate 	   = null;
		SimpleDateFormat engDateFormat = null;
		 
		sArgumentType = pElementArgument.getType();
		
		  // Blank or null text gives a null value for every type, before the type is even checked.
		  if(pValue==null || pValue.trim().equals(""))
		  {
			  pElementArgument.setValue(null);
		  }
		  else if(sArgumentType.equals("char") || sArgumentType.equals("java.lang.String"))
		  {
			  // Strings are kept untrimmed, while numbers are trimmed before parsing.
			  pElementArgument.setValue(new String( pValue));
		  }
		  else if(sArgumentType.equals("int") || sArgumentType.equals("java.lang.Integer"))
		  {
			  // Non-numeric text throws NumberFormatException, which is not caught here, so the
			  // caller reports OW-99999.
			  pElementArgument.setValue(new Integer(pValue.trim()));
		  }
		  else if(sArgumentType.equals("float") || sArgumentType.equals("java.lang.Float"))
		  {
			  pElementArgument.setValue(new Float(pValue.trim()));
		  }
		  else if(sArgumentType.equals("double") || sArgumentType.equals("java.lang.Double"))
		  {
			  pElementArgument.setValue(new Double(pValue.trim()));
		  }
		  else if(sArgumentType.equals("java.sql.Date") || sArgumentType.equals("java.util.Date"))
		  {
			  // Dates must be eight digits as year, month and day. Both date types are stored as
			  // java.sql.Date.
			  engDateFormat = new SimpleDateFormat("yyyyMMdd");
			  java.util.Date lDate =null;
			  try
			  {
			      // parse accepts leading valid text and ignores anything after it.
			      lDate = engDateFormat.parse(pValue);
			  }
			  catch (ParseException e) 
            {
				mLog.fatal("Unable to parse data for: "+pElementArgument+", Value:"+pValue+" ",e);
				throw new OWException("OW-1097");
			}  
			 lSQLDate = new java.sql.Date(lDate.getTime());
			    
			  pElementArgument.setValue(lSQLDate);
		  }
		  else
		  {
			  // Any other declared type fails with OW-1096.
			  mLog.fatal("Not a Valid Data Type for the Paramter:"+pElementArgument+", Value:"+pValue);
			  throw new OWException("OW-1096");
		  }
		  
          if(mLog.isDebugEnabled())
          {
            mLog.debug("updateArgumentEntity leaving");
          }
	} 
	
	/**
	 * Copies each workitem's attribute table into the DaemonWFEntity at the same position. The two
	 * lists are paired by index.
	 */
	private void updateAttrDetailsInDaemonWFEntity(ArrayList<DaemonWFEntity> pDaemonWFEntRowList,ArrayList<WorkitemObject> pWorkitemObjList) throws OWFatalException
    {
  		int lCounter=0;
  		
  		Hashtable lWrkItemAttributeTable = null;
  		HashMap lDaemonWFEntityAttributeMap = null;

    	try {
    			for(DaemonWFEntity lDaemonWFEntity : pDaemonWFEntRowList)
			{

    				// A workitem list shorter than the entity list throws here and is reported as
    				// OW-99999.
    				lWrkItemAttributeTable = pWorkitemObjList.get(lCounter).getAttrTable();
				lDaemonWFEntityAttributeMap = lDaemonWFEntity.getAttributes();

				if(mLog.isDebugEnabled())
				{
    		            mLog.debug("lWrkItemAttributeTable : "+lWrkItemAttributeTable+" , lDaemonWFEntityAttributeMap : "+lDaemonWFEntityAttributeMap);
				}

				// Workitems with no attribute table leave that entity's attributes unchanged.
				if(lWrkItemAttributeTable!=null)
				{
			            if(lDaemonWFEntityAttributeMap==null)
    		      		     {
    			            lDaemonWFEntityAttributeMap = new HashMap();
    		      		     }

    		      		// Workitem attributes override entity attributes with the same key; other
    		      		// keys the entity already has are kept.
    		      		lDaemonWFEntityAttributeMap.putAll(lWrkItemAttributeTable);

    		      		lDaemonWFEntity.setAttributes(lDaemonWFEntityAttributeMap);
  			}

    		     lCounter+=1;
    	    		}
    		}
    	    	catch(Exception ex)
    	    	{
    			 mLog.fatal("Exception in updateAttrDetailsInDaemonWFEntity : ",ex);
            throw new OWFatalException("OW-99999");
    	    	}

     }

}
