/*
 * Builds a dynamic proxy implementing HttpServletRequest from alternating name and value
 * arguments. It answers only getParameter, getParameterNames and toString, and any other method
 * throws UnsupportedOperationException naming that method.
 */
package com.ixleto.workflow.admin;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/** The parameters of a posted maintenance form, as the entities' setRequestData reads them. */
final class FormPost {

    private FormPost() {
    }

    /**
     * Arguments pair up as name, value; with an odd count the last name throws
     * ArrayIndexOutOfBoundsException, and a repeated name keeps its last value.
     */
    static HttpServletRequest of(String... pNamesAndValues) {
        Map<String, String> lParams = new HashMap<>();
        for (int i = 0; i < pNamesAndValues.length; i += 2) {
            lParams.put(pNamesAndValues[i], pNamesAndValues[i + 1]);
        }
        return (HttpServletRequest) Proxy.newProxyInstance(FormPost.class.getClassLoader(),
                new Class[] {HttpServletRequest.class}, (pProxy, pMethod, pArgs) -> {
                    switch (pMethod.getName()) {
                        case "getParameter":
                            return lParams.get((String) pArgs[0]);
                        case "getParameterNames":
                            return Collections.enumeration(lParams.keySet());
                        case "toString":
                            return "FormPost" + lParams;
                        default:
                            throw new UnsupportedOperationException(pMethod.getName());
                    }
                });
    }
}
