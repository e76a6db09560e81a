/*
 * Contract shared by the cline, EJB and Java invocation strategies: call a named component method
 * reflectively and return its result.
 */
package com.ixleto.workflow.componentInvocation;

import java.util.Hashtable;

public interface IComponentInvocationInterface {

	public Object callMethod(String pComponentName,
			String pMethodName,
			String pHomeName,
			Class[] pParamTypes,
			Object[] pParamValues,
			Hashtable pLocateComp) throws Exception;
}
