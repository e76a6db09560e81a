package com.ixleto.workflow.componentInvocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Hashtable;

import org.junit.Test;

/** J2: the daemon calls an application method through the component invocation factory. */
public class ComponentInvocationTest {

    private final ComponentInvocationFactory mFactory = new ComponentInvocationFactory();

    @Test
    public void javaTypeCallsTheMethodOnANewInstance() throws Exception {
        Object lResult = mFactory.getComponentInvocationClass("java").callMethod("java.lang.StringBuilder",
                "append", null, new Class[] {String.class}, new Object[] {"routed"}, new Hashtable());
        assertEquals("routed", lResult.toString());
    }

    @Test
    public void unknownTypeGivesNoInvoker() {
        assertNull(mFactory.getComponentInvocationClass("Java"));
    }

    @Test
    public void missingClassIsReportedWithItsName() throws Exception {
        try {
            mFactory.getComponentInvocationClass("java").callMethod("com.example.NoSuchComponent", "run", null,
                    new Class[0], new Object[0], new Hashtable());
            fail("expected ClassNotFoundException");
        } catch (ClassNotFoundException e) {
            assertTrue(e.getMessage().contains("com.example.NoSuchComponent"));
        }
    }
}
