package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.componentInvocation.ComponentInvocationFactory;
import com.ixleto.workflow.componentInvocation.IComponentInvocationInterface;
import com.ixleto.workflow.entity.Argument_Entity;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.tools.WFLogger;
import java.lang.reflect.InvocationTargetException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class DatabaseUtility_Store extends Base_Store {

	private static WFLogger mLog = WFLogger.getInstance(DatabaseUtility_Store.class.getName());

	private String mTransactionName = "";


	/**
	 * Invokes the application function configured for the transaction: reads the
	 * transaction details, builds the argument arrays from input values and user
	 * objects, invokes the component, and writes back any in/out results.
	 */
	private boolean callAppFunction(Hashtable pDetails, Hashtable pXMLDetails,
			WorkitemObject pWorkitemObj) throws Exception {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside callAppFunction " + "pDetails = " + pDetails + " pXMLDetails = "
					+ pXMLDetails + " pWorkitemObj = " + pWorkitemObj);
		}
		Hashtable XMLTransDetails = null;
		Vector vXMLParamList = null;
		Hashtable lCompConnDetail = null;
		String lType = "";
		Vector vActionParaValues = null;

		try {
			// The name is kept on the instance, so it stays set after this call returns.
			mTransactionName = (String) pDetails.get("TransactionName");
			vActionParaValues = (Vector) pDetails.get("ActionParaValues");
			mTransactionName = mTransactionName.trim();
			if (mLog.isDebugEnabled()) {
				mLog.debug("mTransactionName : " + mTransactionName);
			}
			XMLTransDetails = (Hashtable) pXMLDetails.get(mTransactionName);
			lCompConnDetail = (Hashtable) XMLTransDetails.get("connection_detail");
			lType = (String) lCompConnDetail.get("type");
			if (mLog.isDebugEnabled()) {
				mLog.debug("Type : " + lType);
			}
			String lComponantName = (String) XMLTransDetails.get("component_name");
			if (mLog.isDebugEnabled()) {
				mLog.debug("ComponantName : " + lComponantName);
			}
			String lMethodName = (String) XMLTransDetails.get("method_name");
			if (mLog.isDebugEnabled()) {
				mLog.debug("MethodName : " + lMethodName);
			}

			String lHomeName = null;
			if (XMLTransDetails.get("home_name") != null) {
				lHomeName = (String) XMLTransDetails.get("home_name");
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("HomeName : " + lHomeName);
			}

			Boolean bIsUserObjectPresent = (Boolean) XMLTransDetails.get("USEROBJECT_PRESENT");

			ArrayList lInputArgumentList = (ArrayList) XMLTransDetails.get("INPUT_ARGUMENTS");
			int iInputArgCount = 0;
			if (lInputArgumentList != null) {
				iInputArgCount = lInputArgumentList.size();
			}
			mLog.debug("iInputArgCount: " + iInputArgCount);

			ArrayList lOutputArgumentList = (ArrayList) XMLTransDetails.get("OUTPUT_ARGUMENTS");
			int iOutputArgCount = 0;
			if (lOutputArgumentList != null) {
				iOutputArgCount = lOutputArgumentList.size();
			}

			HashMap lUserObjectsMap = (HashMap) pDetails.get("WFUserObjects");

			if (lUserObjectsMap == null) {
				lUserObjectsMap = new HashMap();
				if (mLog.isDebugEnabled()) {
					mLog.debug("UObj not present  empty map ");
				}
			} else {
				if (mLog.isDebugEnabled()) {
					mLog.debug("UObj - " + lUserObjectsMap);
				}
			}

			String paraVal = "";
			Class[] lArgumentTypeArray = null;
			Object[] lArgumentValueArray = null;
			ArrayList lInOutArgList = new ArrayList();
			boolean bInOut = false;
			// Only "java" components have in/out arguments copied back into the user object map
			// afterwards.
			if (lType.equals("java")) {
				bInOut = true;
			}
			boolean bIsInputHashMap = false;
			if (iInputArgCount > 0) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("vActionParaValues " + vActionParaValues);
				}
				String sArgumentType = "";
				// Only the first input argument decides the layout. If it is a HashMap, any other
				// declared input arguments are ignored and the call gets exactly two arguments:
				// the workitem object and the map.
				Argument_Entity lCurrentArgument = (Argument_Entity) lInputArgumentList.get(0);
				// Counts basic values read from vActionParaValues. User objects do not use a slot.
				// For example, with arguments (user object, int, String), the int reads index 0
				// and the String reads index 1.
				int iBasicArgCount = 0;
				if (lCurrentArgument.getType().equals("java.util.HashMap")) {//HashMap type i/p
					if (mLog.isDebugEnabled()) {
						mLog.debug("inside HashMap I/P");
					}
					bIsInputHashMap = true;
					lArgumentTypeArray = new Class[2];
					lArgumentValueArray = new Object[2];
					lArgumentTypeArray[0] = pWorkitemObj.getClass();
					lArgumentValueArray[0] = pWorkitemObj;
					ArrayList lElementList = lCurrentArgument.getElements();
					int iMapCount = 0;
					if (lElementList != null) {
						iMapCount = lElementList.size();
					}
					lArgumentTypeArray[1] = Class.forName(lCurrentArgument.getType());
					HashMap lArgumentHashMap = new HashMap();
					for (int i = 0; i < iMapCount; i++) {
						Argument_Entity lElementArgument = (Argument_Entity) lElementList.get(i);
						sArgumentType = lElementArgument.getType();
						if (mLog.isDebugEnabled()) {
							mLog.debug("Arg(" + i + ") - " + lElementArgument.getName() + " ("
							+ lElementArgument.getType() + ")");
						}
						if (lElementArgument.isUserObject()) {
							if (mLog.isDebugEnabled()) {
								mLog.debug("HM - UserObject");
							}
							// OUT and INOUT element names are recorded for copy-back. An OUT
							// element is then skipped, so it never goes into the map; it comes
							// back only if the callee adds that key itself.
							if ((bInOut && (lElementArgument.getMode().equals("INOUT") || lElementArgument
									.getMode().equals("OUT")))) {
								if (mLog.isDebugEnabled()) {
									mLog.debug("Out /Inout param in inout hashmap.");
								}
								lInOutArgList.add(lElementArgument.getName());
								if (lElementArgument.getMode().equals("OUT")) {
									if (mLog.isDebugEnabled()) {
										mLog.debug("Out param in inout hashmap. so continue");
									}
									continue;
								}
							}

							// A declared user object must be present in WFUserObjects, even an
							// empty map. Otherwise the call fails before invoking anything.
							if (!lUserObjectsMap.containsKey(lElementArgument.getName())) {
								mLog.fatal("User Object argument defined for method not present");
								throw new OWFatalException("User Object ("
										+ lElementArgument.getType()
										+ ") argument defined for method not present");
							}
							lElementArgument.setValue(lUserObjectsMap.get(lElementArgument
									.getName()));
						} else {
							if (mLog.isDebugEnabled()) {
								mLog.debug("HM - Basic");
							}

							paraVal = null;
							if (vActionParaValues.get(iBasicArgCount) != null) {
								paraVal = vActionParaValues.get(iBasicArgCount).toString();
							}
							if (mLog.isDebugEnabled()) {
								mLog.debug("paraVal= -->" + paraVal + "<--");
							}

							iBasicArgCount++;
							// "char" is handled as a String. An empty string is kept as "", while
							// the numeric and date types below turn blank input into null.
							if (sArgumentType.equals("char")
									|| sArgumentType.equals("java.lang.String")) {
								if (paraVal != null) {
									lElementArgument.setValue(new String(paraVal));
								} else {
									lElementArgument.setValue(null);
								}
							} else if (sArgumentType.equals("int")
									|| sArgumentType.equals("java.lang.Integer")) {
								if (paraVal != null && !paraVal.trim().equals("")) {
									lElementArgument.setValue(new Integer(paraVal.trim()));
								} else {
									lElementArgument.setValue(null);
								}
							} else if (sArgumentType.equals("float")
									|| sArgumentType.equals("java.lang.Float")) {
								if (paraVal != null && !paraVal.trim().equals("")) {
									lElementArgument.setValue(new Float(paraVal.trim()));
								} else {
									lElementArgument.setValue(null);
								}
							} else if (sArgumentType.equals("double")
									|| sArgumentType.equals("java.lang.Double")) {
								if (paraVal != null && !paraVal.trim().equals("")) {
									lElementArgument.setValue(new Double(paraVal.trim()));
								} else {
									lElementArgument.setValue(null);
								}
							} else if (sArgumentType.equals("java.sql.Date")
									|| sArgumentType.equals("java.util.Date")) {
								if (paraVal != null && !paraVal.trim().equals(""))
								{
									// Dates must be eight digits, year then month then day. A
									// value that does not parse ends in the generic
									// OWFatalException below.
									SimpleDateFormat engDateFormat = new SimpleDateFormat(
											"yyyyMMdd");
									java.util.Date lDate = engDateFormat.parse(paraVal);
									lElementArgument.setValue(new Date(lDate.getTime()));
								} else {
									lElementArgument.setValue(null);
								}
							} else {
								mLog.fatal("Not a Valid Data Type for the Paramter");
								throw new OWFatalException(
										"Not a Valid Data Type for the Method Argument");
							}
						}
						if (mLog.isDebugEnabled()) {
							mLog.debug("Value :" + lElementArgument.getValue());
						}
						// Keys are the element names, so two elements with the same name leave
						// only the last value.
						lArgumentHashMap.put(lElementArgument.getName(), lElementArgument
								.getValue());
					}
					lArgumentValueArray[1] = lArgumentHashMap;
				}// end-if lCurrentArg.getType().equals("java.util.HashMap")
				else {//basic /user obj type i/ps
					// Slot 0 holds the workitem object, so declared argument i goes into slot i +
					// 1.
					lArgumentTypeArray = new Class[iInputArgCount + 1];
					lArgumentValueArray = new Object[iInputArgCount + 1];
					lArgumentTypeArray[0] = pWorkitemObj.getClass();
					lArgumentValueArray[0] = pWorkitemObj;
					mLog.debug("lArgumentTypeArray[0]: " + lArgumentTypeArray[0]);
					mLog.debug("lArgumentTypeArray[0].getName: "
							+ lArgumentTypeArray[0].getName());
					mLog.debug("pWorkitemObj: " + pWorkitemObj);

					if (mLog.isDebugEnabled()) {
						mLog.debug("inside normal i/p");
					}
					for (int i = 0; i < iInputArgCount; i++) {
						lCurrentArgument = (Argument_Entity) lInputArgumentList.get(i);
						sArgumentType = lCurrentArgument.getType();
						if (mLog.isDebugEnabled()) {
							mLog.debug("Arg(" + i + ") - " + lCurrentArgument.getName() + " ("
									+ lCurrentArgument.getType() + ")");
						}
						if (lCurrentArgument.isUserObject()) {
							if (mLog.isDebugEnabled()) {
								mLog.debug("Basic - UserObject");
							}
							// The declared type is loaded by name, so it must be on the classpath
							// here, or ClassNotFoundException ends in the generic failure.
							lArgumentTypeArray[i + 1] = Class.forName(lCurrentArgument.getType());

							if (!lUserObjectsMap.containsKey(lCurrentArgument.getName())) {
								mLog.fatal("User Object argument defined for method not present");
								throw new OWFatalException("User Object ("
										+ lCurrentArgument.getType()
										+ ") argument defined for method not present");
							}
							lCurrentArgument.setValue(lUserObjectsMap.get(lCurrentArgument
									.getName()));
							mLog.debug("Curr Arg " + lCurrentArgument.toString());

							// Unlike the map layout, only INOUT user objects are copied back here,
							// and they are recorded by argument position, not by name.
							if (bInOut && lCurrentArgument.getMode().equals("INOUT")) {
								lInOutArgList.add(new Integer(i));
							}
						} else {
							if (mLog.isDebugEnabled()) {
								mLog.debug("Basic");
							}

							paraVal = null;
							if (vActionParaValues.get(iBasicArgCount) != null) {
								paraVal = vActionParaValues.get(iBasicArgCount).toString();
							}
							if (mLog.isDebugEnabled()) {
								mLog.debug("paraVal= -->" + paraVal + "<--");
							}

							iBasicArgCount++;
							if (sArgumentType.equals("char")
									|| sArgumentType.equals("java.lang.String")) {
								lArgumentTypeArray[i + 1] = String.class;
								if (paraVal != null) {
									lCurrentArgument.setValue(new String(paraVal));
								} else {
									lCurrentArgument.setValue(null);
								}
							} else if (sArgumentType.equals("int")
									|| sArgumentType.equals("java.lang.Integer")) {
								lArgumentTypeArray[i + 1] = int.class;
								if (paraVal != null && !paraVal.trim().equals("")) {
									// removeDecimal is applied before parsing, so a value carrying
									// a decimal part can still reach an int argument.
									lCurrentArgument.setValue(new Integer(removeDecimal(paraVal
											.trim())));
								} else {
									lCurrentArgument.setValue(null);
								}
							} else if (sArgumentType.equals("float")
									|| sArgumentType.equals("java.lang.Float")) {
								lArgumentTypeArray[i + 1] = float.class;
								if (paraVal != null && !paraVal.trim().equals("")) {
									lCurrentArgument.setValue(new Float(paraVal.trim()));
								} else {
									lCurrentArgument.setValue(null);
								}
							} else if (sArgumentType.equals("double")
									|| sArgumentType.equals("java.lang.Double")) {
								lArgumentTypeArray[i + 1] = double.class;
								if (paraVal != null && !paraVal.trim().equals("")) {
									lCurrentArgument.setValue(new Double(paraVal.trim()));
								} else {
									lCurrentArgument.setValue(null);
								}
							} else if (sArgumentType.equals("java.sql.Date")
									|| sArgumentType.equals("java.util.Date")) {
								lArgumentTypeArray[i + 1] = Class.forName(lCurrentArgument
										.getType());
								if (paraVal != null && !paraVal.trim().equals("")) {
									SimpleDateFormat engDateFormat = new SimpleDateFormat(
											"yyyyMMdd");
									java.util.Date lDate = engDateFormat.parse(paraVal);
									lCurrentArgument.setValue(new Date(lDate.getTime()));
								} else {
									lCurrentArgument.setValue(null);
								}
							} else {
								mLog.fatal("Not a Valid Data Type for the Parameter");
								throw new OWFatalException(
										"Not a Valid Data Type for the Method Argument");
							}
						}

						lArgumentValueArray[i + 1] = lCurrentArgument.getValue();
						if (mLog.isDebugEnabled()) {
							mLog.debug(i + "->" + lArgumentValueArray[i]);
						}
					}
				}//end-else normal i/p
			}//end-if iInputArgCount > 0
			else//no input args
			{
				// With no input arguments, the method is called with just the workitem object.
				lArgumentTypeArray = new Class[1];
				lArgumentValueArray = new Object[1];
				lArgumentTypeArray[0] = pWorkitemObj.getClass();
				lArgumentValueArray[0] = pWorkitemObj;
				mLog.debug("lArgumentTypeArray[0]: " + lArgumentTypeArray[0]);
				mLog.debug("lArgumentTypeArray[0].getClass().getName: "
						+ lArgumentTypeArray[0].getClass().getName());
				mLog.debug("pWorkitemObj: " + pWorkitemObj);
			}//end-else no input args
			//---Calling Application function and getting return value

			ComponentInvocationFactory lFactory = new ComponentInvocationFactory();
			IComponentInvocationInterface lCompInterface = lFactory
					.getComponentInvocationClass(lType);
			Object lRet = lCompInterface.callMethod(lComponantName, lMethodName, lHomeName,
					lArgumentTypeArray, lArgumentValueArray, lCompConnDetail);
			// Reset before getReturnValue, which receives pDetails. The flag is read back
			// afterwards, so this default must be set before that call.
			pDetails.put("USEROBJECT_PERSIST", new Boolean(false));

			if (mLog.isDebugEnabled()) {
				mLog.debug("lRet from app call, return= " + lRet);
			}
			boolean lPersist = getReturnValue(lRet, lOutputArgumentList, pDetails);

			pDetails.put("ATTRIBUTE_PERSIST", new Boolean(lPersist));

			boolean bUserObjectPersist = ((Boolean) pDetails.get("USEROBJECT_PERSIST"))
					.booleanValue();

			if (bInOut) {

				// Entries are Strings (names) in the map layout and Integers (positions)
				// otherwise. The branch below must match how the list was filled.
				if (lInOutArgList.size() > 0) {// has inout args
					int iSize = lInOutArgList.size();
					if (mLog.isDebugEnabled()) {
						mLog.debug("Inout arg size = " + iSize + " AList -" + lInOutArgList);
					}
					if (iSize > 0) {// has inout args
						if (bIsInputHashMap) {
							if (mLog.isDebugEnabled()) {
								mLog.debug("Inout arg hashmap ");
							}
							// the argument map sits after the workitem object
							HashMap lReturnMap = (HashMap) lArgumentValueArray[1];
							String sArgName = "";
							for (int i = 0; i < iSize; i++) {
								sArgName = (String) lInOutArgList.get(i);
								if (mLog.isDebugEnabled()) {
									mLog.debug(i + " Inout arg name - " + sArgName);
								}
								if (lReturnMap.containsKey(sArgName)) {
									if (mLog.isDebugEnabled()) {
										mLog.debug("found in hm");
									}
									lUserObjectsMap.put(sArgName, lReturnMap.get(sArgName));
									bUserObjectPersist = true;
								}
							}
						}// end if bIsInputHashMap
						else {//basic or user
							if (mLog.isDebugEnabled()) {
								mLog.debug("Inout arg basic ");
							}
							int iSrNo = 0;
							Argument_Entity lCurrentArgument;
							for (int i = 0; i < iSize; i++) {
								iSrNo = ((Integer) lInOutArgList.get(i)).intValue();
								if (mLog.isDebugEnabled()) {
									mLog.debug(i + " SrNo -" + iSrNo);
								}
								lCurrentArgument = (Argument_Entity) lInputArgumentList.get(iSrNo);
								if (mLog.isDebugEnabled()) {
									mLog.debug("Arg " + lCurrentArgument.getName());
								}
								// argument values are shifted by one for the workitem object
								lUserObjectsMap.put(lCurrentArgument.getName(),
										lArgumentValueArray[iSrNo + 1]);
								bUserObjectPersist = true;
							}
						}

						// Only ever raises the flag. A true value already set by getReturnValue is
						// never cleared here.
						if (bUserObjectPersist) {
							pDetails.put("USEROBJECT_PERSIST", new Boolean(bUserObjectPersist));
						}
					}
				}// end-if has inout args
			}//end-if bInOut

			if (lPersist || bUserObjectPersist) {
				return true;
			} else {
				return false;
			}
		} catch (InvocationTargetException e) {
			mLog.fatal("InvocationTargetException : ", e);
			throw e;
		} catch (Exception e) {
			mLog.fatal("Error callAppFunction ", e);
			throw new OWFatalException("Error callAppFunction");
		}
	}
}
