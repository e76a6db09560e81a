/*
 * Calls a business method on an EJB whose home class name is supplied by the caller, with no
 * default. The ServiceLocator resolves the home, and the home's no-argument create yields the
 * remote. The named method is then invoked reflectively. Info lines tagged WB and WA, carrying
 * millisecond timestamps, bracket the business call.
 */
package com.ixleto.workflow.componentInvocation;

import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

import java.lang.reflect.Method;
import java.util.Hashtable;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;

public class EJBComponentInvocation implements IComponentInvocationInterface {
	
	private static WFLogger mLog = WFLogger.getInstance(EJBComponentInvocation.class.getName());
	@Override
	public final Object callMethod(String pComponentName,
			String pMethodName,
			String pComponentHome,
			Class[] pParamTypes,
			Object[] pParamValues,
			Hashtable pLocateComp) throws Exception 
	{
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside callMethod CompName= " + pComponentName + " methName= "
					+ pMethodName + " paramTypeSize= " + pParamTypes.length + " paramValSize= "
					+ pParamValues + " locateMapSize= " + pLocateComp
					+ " pComponentHome= " + pComponentHome);
		}
		Object lRetObj = null;

		//If name contains "." then keep only the part after the last "."
		//That is the package part needs to be removed
		if (pComponentName.indexOf(".") >= 0)
		{
			// Drops the package for the ServiceLocator key: "com.x.Order" becomes "Order".
			// pComponentHome keeps its full name for Class.forName.
			pComponentName = 
				pComponentName.substring(pComponentName.lastIndexOf(".") + 1, pComponentName.length());
			if (mLog.isDebugEnabled())
				mLog.debug("Class Name going to be used for ServiceLocator is " + pComponentName);
		}

		EJBHome lHome= ServiceLocator.getInstance().getEJBHome(pComponentName);
		if(lHome == null)
		{
			// Reached only when the name-only lookup finds nothing; pComponentHome must then be a
			// loadable fully qualified class name.
			lHome= ServiceLocator.getInstance().getEJBHome(pComponentName, Class.forName(pComponentHome));
		}
		if(lHome == null)
		{
			mLog.fatal("EJBHome can not be created for " + pComponentName);
		}

		// Only a create method declared directly on the home's runtime class is found, and it must
		// take no arguments.
		Method lHomeCreateMethod= lHome.getClass().getDeclaredMethod("create",new Class[0]);
		if(lHomeCreateMethod== null)
		{
			mLog.fatal("No create method available");
		}
		EJBObject lRemote=(javax.ejb.EJBObject)(lHomeCreateMethod.invoke(lHome,new Object[0]));
		if(lRemote==null)
		{
			mLog.fatal("Error getting the Remote Object");
		}
		Method lAppMethod =
			lRemote.getClass().getDeclaredMethod(pMethodName,pParamTypes);
		if(lAppMethod==null)
		{
			mLog.fatal("Error getting " + pMethodName + " with parameters= "
					+ pParamTypes);
		}
		// WB and WA hold System.currentTimeMillis before and after the call; WB 1000 and WA 1250
		// mean the call took 250 ms. WA is written only when invoke returns normally.
		mLog.info("WB " + System.currentTimeMillis() + " " + pParamValues);
		// A failure inside the business method propagates as InvocationTargetException.
		lRetObj =lAppMethod.invoke(lRemote,pParamValues);
		mLog.info("WA " + System.currentTimeMillis() + " " + pParamValues);
		if(lRetObj!=null)
		{
			if (mLog.isDebugEnabled())
				mLog.debug("Done method Call, return= " +lRetObj.toString());
			else
				if (mLog.isDebugEnabled())
					mLog.debug("Done method Call");
		}
		
		return lRetObj ;
	}

}
