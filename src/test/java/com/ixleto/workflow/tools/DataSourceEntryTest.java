package com.ixleto.workflow.tools;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import org.junit.Test;

/**
 * ServiceLocator's connection through the data source entry of the XMLFILE (WFComponentXMLLoader):
 * the entry's security principal and credential reach the JNDI environment of the lookup
 * (credentials/Workflow.properties and WorkflowComponents.xml). Needs the database started.
 */
public class DataSourceEntryTest {

    /** simple-jndi's factory, noting the environment it is given. */
    public static class Factory implements InitialContextFactory {
        /**
         * Static, so the test can read it after ServiceLocator has built the context. It holds the
         * environment of the last call.
         */
        static Hashtable<?, ?> sEnvironment;

        @Override
        public Context getInitialContext(Hashtable<?, ?> pEnvironment) throws NamingException {
            sEnvironment = pEnvironment;
            // The lookup itself is left to simple-jndi.
            return new org.osjava.sj.SimpleContextFactory().getInitialContext(pEnvironment);
        }
    }

    @Test
    public void theEntrysPrincipalAndCredentialReachTheLookup() throws Exception {
        // The properties are read again first, so the entry's principal and credential come from
        // this file.
        PropertiesReader.refreshFile("credentials/Workflow.properties");
        try (Connection lConn = ServiceLocator.getInstance().getConnection()) {
            assertEquals("ixleto", Factory.sEnvironment.get(Context.SECURITY_PRINCIPAL));
            assertEquals("ixleto", Factory.sEnvironment.get(Context.SECURITY_CREDENTIALS));
        }
    }
}
