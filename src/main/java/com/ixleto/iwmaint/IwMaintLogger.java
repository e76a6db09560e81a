package com.ixleto.iwmaint;

import com.ixleto.workflow.tools.WFLogger;

/**
 * Logger of the maintenance module: the workflow logger under the module's own name.
 */
public class IwMaintLogger extends WFLogger {

    public IwMaintLogger(String pClassName) {
        super(pClassName);
    }

    /**
     * Returns a new logger on every call; no instance is cached or shared.
     */
    public static IwMaintLogger getInstance(String pClassName) {
        return new IwMaintLogger(pClassName);
    }
}
