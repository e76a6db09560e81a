/*
 * Holds three int values for one split target: a target task id, a target process id and a process
 * task id. The same three values also appear in Process_Item_Route_Entity. Each defaults to 0.
 */
package com.ixleto.workflow.entity;

import java.io.Serializable;

public class Process_Split_Node_Entity implements Serializable {

    private int     mTaskToId;
    private int     mProcessToId;
    private int     mProcessTaskId;

    public final int getTaskToId() {
        return mTaskToId;
    }

    public final void setTaskToId(int pTaskToId) {
        mTaskToId = pTaskToId;
    }

    public final int getProcessToId() {
        return mProcessToId;
    }

    public final void setProcessToId(int pProcessToId) {
        mProcessToId = pProcessToId;
    }

    public final int getProcessTaskId() {
        return mProcessTaskId;
    }

    public final void setProcessTaskId(int pProcessTaskId) {
        mProcessTaskId = pProcessTaskId;
    }

    /**
     * To return to string.
     */
    public final String toString() {
        // Prints all three fields in declaration order on one line for logging.
        return "TaskToId =" + mTaskToId + ", ProcessToId =" + mProcessToId + ", ProcessTaskId =" + mProcessTaskId;
    }
}
