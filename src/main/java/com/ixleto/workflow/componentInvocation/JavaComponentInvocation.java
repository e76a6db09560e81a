/*
 * Calls a method on a plain Java class loaded by name. A new instance of the class is made for
 * every call, and the method is found by name and parameter types. Its result is returned, with WB
 * and WA timestamp log lines around the invocation. pHomeName and pLocateComp are only logged.
 */
package com.ixleto.workflow.componentInvocation;

import com.ixleto.workflow.tools.WFLogger;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class JavaComponentInvocation implements IComponentInvocationInterface {

    private static WFLogger mLog = WFLogger.getInstance(JavaComponentInvocation.class.getName());

    @Override
    public final Object callMethod(String pComponentName, String pMethodName, String pHomeName, Class[] pParamTypes,
            Object[] pParamValues, Hashtable pLocateComp) throws Exception {

        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside callMethod CompName= " + pComponentName + " methName= " 
            		+ pMethodName + " paramType= " + pParamTypes + " paramValSize= " 
            		+ pParamValues + " locateMapSize= " + pLocateComp);
        }

        Object lRetObj = null;
        Class componentClass = null;

        try {
            // Unlike the EJB strategies, the package is kept, so pComponentName must be fully
            // qualified.
            componentClass = Class.forName(pComponentName);
        }
        catch (ClassNotFoundException cnf) {
            mLog.fatal("Nested Exception is :", cnf);
            // The replacement exception keeps the original only as text in its message.
            throw new ClassNotFoundException("ComponentFinder caught ClassNotFoundException:" + cnf);

        }
        catch (Exception e) {
            mLog.fatal("Nested Exception is :", e);
            throw new Exception("ComponentFinder caught Exception:" + e);
        }

        // getMethod finds public methods only, inherited ones included; a missing match throws
        // NoSuchMethodException.
        Method lAppMethod = componentClass.getMethod(pMethodName, pParamTypes);

        if (lAppMethod == null) {
            mLog.fatal("Error getting " + pMethodName + " with parameters= " + pParamTypes);
        }

        // Same before/after timing tags as the EJB strategy; their difference in milliseconds is
        // the call's duration.
        mLog.info("WB " + System.currentTimeMillis() + " " + pParamValues);
        // newInstance needs an accessible no-argument constructor. A fresh object per call means
        // no state carries from one call to the next; an instance is created even when the method
        // is static.
        lRetObj = lAppMethod.invoke(componentClass.newInstance(), pParamValues);
        mLog.info("WA " + System.currentTimeMillis() + " " + pParamValues);

        if (lRetObj != null) {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Done method Call, return= " + lRetObj.toString());
            }
            else {
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Done method Call");
                }
            }
        }

        return lRetObj;
    }
}
