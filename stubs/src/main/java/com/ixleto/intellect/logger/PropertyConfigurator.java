package com.ixleto.intellect.logger;

import java.util.Properties;

/**
 * Stand-in for the intellect logging library's configurator: hands the properties on to reload4j.
 * A null argument fails, as WFLogger expects when no configuration file is found.
 */
public final class PropertyConfigurator {

    private PropertyConfigurator() {
    }

    public static void configure(Properties pProperties) {
        if (pProperties == null) {
            throw new IllegalArgumentException("Custom Logging not configured");
        }
        org.apache.log4j.PropertyConfigurator.configure(pProperties);
    }
}
