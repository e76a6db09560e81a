package com.ixleto.workflow.entity;

import java.io.Serializable;

/**
 * QueueRole Bean gives QueueRole object's attributes.
 *
 */
public class QueueRole_Entity implements Serializable {

	
    /** QueueId */
    private int mQueueId;
   
    /** mQueueLabel */
    private String mQueueLabel;
    /** Task Id */

    private int mTaskId;

    /** Process Id */

    private int mProcessId;

    /**
     * Constructor
     */
    public QueueRole_Entity() {
        //no op
    }
    
    /**
     * @return int value of QueueId.
     */
    public final int getQueueId() {
        // Zero when never set, because the constructor leaves every field at its default.
        return this.mQueueId;
    }

    /**
     * @param pQueueId Queue Object Id
     */
    public final void setQueueId(final int pQueueId) {
        this.mQueueId = pQueueId;
    }

    /**
     * @return String value of QueueLabel.
     */
    public final String getQueueLabel() {
        return this.mQueueLabel;
    }

    /**
     * @param pQueueLabel Queue Object Label
     */
    public final void setQueueLabel(final String pQueueLabel) {
        // Accepts null; toString then prints null for the label.
        this.mQueueLabel = pQueueLabel;
    }


    /**
     * @return Task Id.
     */
    public final int getTaskId() {
        return this.mTaskId;
    }

    /**
     *  @param pTaskId Task Id.
     */
    public final void setTaskId(final int pTaskId) {
        this.mTaskId = pTaskId;
    }

    /**
     * @return Process Id.
     */
    public final int getProcessId() {
        return this.mProcessId;
    }

    /**
     * @param pProcessId Process Id
     */
    public final void setProcessId(final int pProcessId) {
        this.mProcessId = pProcessId;
    }
    
    /**
     * @return Queue Role Attributes of the bean as readable string.
     */
    public final String toString() {
        // Prints the queue id, label, task id and process id in that order, and shows a null label
        // as null.
        String vString = "QueueId =" + this.mQueueId
			+ ", QueueLabel =" + this.mQueueLabel 
			+ ", TaskId =" + this.mTaskId 
			+ ", ProcessId =" + this.mProcessId;
        return vString;
    }

}
