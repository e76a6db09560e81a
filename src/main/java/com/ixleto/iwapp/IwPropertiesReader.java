package com.ixleto.iwapp;

import com.ixleto.workflow.tools.PropertiesReader;

import java.util.HashMap;

/**
 * Application settings of the iwapp module. m_appHash answers from the workflow settings
 * (PropertiesReader, Workflow.properties); a key missing there falls back to the built-in default
 * held in the map itself (WORKFLOW_IMPL_CLASS names IwWorkFlowConnector).
 */
public class IwPropertiesReader {

    /**
     * Only get consults the workflow settings. containsKey, entrySet and the other methods see
     * just the built-in defaults.
     */
    public static final HashMap<String, String> m_appHash = new HashMap<String, String>() {
        @Override
        public String get(Object pKey) {
            // A value in the workflow settings always wins over the default held in this map.
            String lValue = PropertiesReader.getProperty(String.valueOf(pKey));
            return lValue != null ? lValue : super.get(pKey);
        }
    };

    static {
        // A put here only sets the fallback. It never overrides Workflow.properties.
        m_appHash.put("WORKFLOW_IMPL_CLASS", "com.ixleto.iwapp.IwWorkFlowConnector");
    }
}
