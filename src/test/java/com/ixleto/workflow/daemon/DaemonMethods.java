package com.ixleto.workflow.daemon;

import com.ixleto.workflow.entity.WorkitemObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The application methods of DAEMONMethods.xml (src/test/resources), called by the daemon through
 * ComponentInvocationFactory ("java"): reference records the work item it was given, fail throws
 * an exception DAEMONMethods.xml does not name.
 */
public class DaemonMethods {

    /** "work item/task name/user" of each reference call. */
    static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    public void reference(WorkitemObject pWorkitemObj) {
        CALLS.add(pWorkitemObj.getWId() + "/" + pWorkitemObj.getTaskName() + "/" + pWorkitemObj.getUser());
    }

    public void fail(WorkitemObject pWorkitemObj) {
        throw new IllegalStateException("no reference for " + pWorkitemObj.getWId());
    }
}
