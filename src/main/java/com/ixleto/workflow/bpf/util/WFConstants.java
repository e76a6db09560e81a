package com.ixleto.workflow.bpf.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Constants of the process designer and the routing engine.
 */
public final class WFConstants {

    /** The process attributes every work item carries besides the user-defined ones. */
    public static final List DEFAULT_PROCESS_ATTRIBUTES_LIST = Collections.unmodifiableList(Arrays.asList(
            "WF.USERID", "WF.EXPECTED_TASK_COMPLETION", "WF.EXPECTED_QUEUE_COMPLETION",
            "WF.ASSIGNED_USER_ID", "WF.ASSIGNED_BY_USER", "WF.ASSIGNING_DATE"));

    /**
     * The private constructor keeps this constants holder from being instantiated; the list above
     * is unmodifiable, so add throws UnsupportedOperationException.
     */
    private WFConstants() {
    }
}
