/*
 * Chooses an invocation strategy from a type string. "cline", "ejb" and "java" each get a new
 * instance of their implementation. Any other string is logged and yields null.
 */
package com.ixleto.workflow.componentInvocation;

import com.ixleto.workflow.tools.WFLogger;

public class ComponentInvocationFactory {

	private static WFLogger mLog = WFLogger.getInstance(ComponentInvocationFactory.class.getName());

	/**
	 * The match is exact and case-sensitive. A null pType throws NullPointerException on equals;
	 * the catch below logs it and null is returned. Callers must check the result for null.
	 */
	public final IComponentInvocationInterface getComponentInvocationClass(String pType) {
		IComponentInvocationInterface lICompInv = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Start of getComponentInvocationClass");
			}
			if (pType.equals("cline")) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Creating instance of CLine Invocation class...");
				}
				lICompInv = new ClineComponentInvocation();
			}
			else if (pType.equals("ejb")) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Creating instance of EJB Invocation class...");
				}
				lICompInv = new EJBComponentInvocation();
			}
			else if (pType.equals("java")) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Creating instance of java nvocation class...");
				}
				lICompInv = new JavaComponentInvocation();
			}
			else {
				mLog.fatal("Type= " +pType + " is not handled");
				lICompInv = null;
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Returning the instance of the ComponentInvocationClass");
			}
		}
		catch(Exception e) {
			mLog.fatal("Error in ComponentInvocationFactory: getComponentInvocationClass() ", e);
		}
		return lICompInv;

	}

}
