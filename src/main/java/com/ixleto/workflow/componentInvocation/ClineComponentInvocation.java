/*
 * Calls a business method on an EJB found by component name. It asks the ServiceLocator for the
 * home, first by short name and then with a home class loaded by name. The home's no-argument
 * create method is called by reflection to get the remote object, and then the named method is
 * called on that object with the given types and values. The method's result is returned.
 * pLocateComp is only logged.
 */
package com.ixleto.workflow.componentInvocation;

import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

import java.lang.reflect.Method;
import java.util.Hashtable;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;

public class ClineComponentInvocation implements IComponentInvocationInterface {
	private static WFLogger mLog = WFLogger.getInstance(ClineComponentInvocation.class.getName());

	@Override
	public final Object callMethod(String pComponentName,
			String pMethodName,
			String pHomeName,
			Class[] pParamTypes,
			Object[] pParamValues,
			Hashtable pLocateComp) throws Exception 
	{
		if (mLog.isDebugEnabled())
			mLog.debug("Inside callMethod CompName= " + pComponentName + " methName= "
					+pMethodName + " paramType= " +pParamTypes + " paramVal= "
					+ pParamValues + " locateMapSize= "+ pLocateComp);
		Object lRetObj = null;
		if (pHomeName == null)
		{
			// This default is built before the package is stripped, so it stays fully qualified:
			// "com.x.Order" gives "com.x.Order_InterfaceHome", ready for Class.forName.
			pHomeName = pComponentName + "_InterfaceHome";
		}
		if (mLog.isDebugEnabled())
			mLog.debug("pHomeName : " + pHomeName);
		// The ServiceLocator is keyed by short name: "com.x.Order" becomes "Order".
		if (pComponentName.indexOf(".") >= 0)
		{
			pComponentName = 
				pComponentName.substring(pComponentName.lastIndexOf(".") + 1, pComponentName.length());
			if (mLog.isDebugEnabled())
				mLog.debug("Class Name going to be used for ServiceLocator is " + pComponentName);
		}
		ServiceLocator lServiceLocator = ServiceLocator.getInstance();
		EJBHome lHome= lServiceLocator.getEJBHome(pComponentName);
		if(lHome == null)
		{
			// The second lookup passes the home class; Class.forName throws ClassNotFoundException
			// when pHomeName cannot be loaded.
			lHome= lServiceLocator.getEJBHome(pComponentName, Class.forName(pHomeName));
		}
		if(lHome == null)
		{
			mLog.fatal("EJBHome can not be created for " + pComponentName);
		}

		// getDeclaredMethod searches only methods declared on the home's runtime class itself, not
		// inherited ones.
		Method lHomeCreateMethod = lHome.getClass().getDeclaredMethod("create",new Class[0]);
		if(lHomeCreateMethod== null)
		{
			mLog.fatal("No create method available");
		}
		EJBObject lRemote=(EJBObject)(lHomeCreateMethod.invoke(lHome,new Object[0]));
		if(lRemote==null)
		{
			mLog.fatal("Error getting the Remote Object");
		}

		Method lMeth =
			lRemote.getClass().getDeclaredMethod(pMethodName,pParamTypes);
		if(lMeth==null)
		{
			mLog.fatal("Error getting " + pMethodName + " with parameters= "
					+pParamTypes);
		}

		// An exception thrown by the business method reaches the caller wrapped in
		// InvocationTargetException.
		lRetObj =lMeth.invoke(lRemote,pParamValues);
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
