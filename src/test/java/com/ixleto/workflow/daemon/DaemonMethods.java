package com.ixleto.workflow.daemon;

import com.ixleto.workflow.entity.WorkitemObject;

/**
 * The application method of DAEMONMethods.xml (src/test/resources), called by the daemon through
 * ComponentInvocationFactory ("java"): fail throws an exception DAEMONMethods.xml does not name.
 */
public class DaemonMethods {

    /**
     * Always throws, so a work item sent to this method is never routed on; DaemonRunTest expects
     * it to be deferred.
     */
    public void fail(WorkitemObject pWorkitemObj) {
        throw new IllegalStateException("no reference for " + pWorkitemObj.getWId());
    }
}
