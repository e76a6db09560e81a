/*
 * Checks that the invocation factory returns an invoker for each connection type, and that each
 * invoker calls a named method on a named component. Argument types and values are passed as
 * parallel arrays. The java type works on its own; the ejb type reads its component, method, home
 * and connection details from the IMAGE application's configuration and needs the database.
 */
package com.ixleto.workflow.componentInvocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixleto.workflow.xml.ApplicationReader;

import java.util.Hashtable;

import org.junit.Test;

/**
 * The daemon calls an application method through the component invocation factory (the ejb
 * type needs the database).
 */
public class ComponentInvocationTest {

    private final ComponentInvocationFactory mFactory = new ComponentInvocationFactory();

    @Test
    public void javaTypeCallsTheMethodOnANewInstance() throws Exception {
        // The home name is null for the java type. The result is the StringBuilder that append
        // returns, so its text equals the single argument.
        Object lResult = mFactory.getComponentInvocationClass("java").callMethod("java.lang.StringBuilder",
                "append", null, new Class[] {String.class}, new Object[] {"routed"}, new Hashtable());
        assertEquals("routed", lResult.toString());
    }

    @Test
    public void ejbTypeOfTheConnXmlCallsTheBeanThroughItsHome() throws Exception {
        // IMAGEMethods.xml/IMAGEConn.xml (src/test/resources) as the daemon reads them: the
        // Image_Manager bean of the EJB container stand-in (jndi/ejb.properties), form 5001 of
        // db/25-web.sql
        Hashtable lTxn = (Hashtable) new ApplicationReader("IMAGE").getInitInitializer().get("IMAGE_FORM_NAME");
        // The connection detail table supplies the invoker type and is also passed on as the last
        // argument of callMethod.
        Hashtable lConnDetail = (Hashtable) lTxn.get("connection_detail");
        Object lResult = mFactory.getComponentInvocationClass((String) lConnDetail.get("type")).callMethod(
                (String) lTxn.get("component_name"), (String) lTxn.get("method_name"), (String) lTxn.get("home_name"),
                new Class[] {int.class}, new Object[] {5001}, lConnDetail);
        assertEquals("WEB_FORM_A", lResult);
    }

    @Test
    public void unknownTypeGivesNoInvoker() {
        // The type differs from "java" only in case, and the factory returns null rather than
        // throwing.
        assertNull(mFactory.getComponentInvocationClass("Java"));
    }

    @Test
    public void missingClassIsReportedWithItsName() throws Exception {
        try {
            mFactory.getComponentInvocationClass("java").callMethod("com.example.NoSuchComponent", "run", null,
                    new Class[0], new Object[0], new Hashtable());
            fail("expected ClassNotFoundException");
        } catch (ClassNotFoundException e) {
            // Only the class name is checked, not the whole message.
            assertTrue(e.getMessage().contains("com.example.NoSuchComponent"));
        }
    }
}
