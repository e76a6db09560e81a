package com.ixleto.iwapp;

import com.ixleto.workflow.tools.WFLogger;

/**
 * Logger of the iwapp module: the workflow logger under the module's own name.
 */
public class IwLogger extends WFLogger {

    public IwLogger(String pClassName) {
        super(pClassName);
    }

    /**
     * Each call creates a new logger, so callers keep theirs in a static field.
     */
    public static IwLogger getInstance(String pClassName) {
        return new IwLogger(pClassName);
    }
}
