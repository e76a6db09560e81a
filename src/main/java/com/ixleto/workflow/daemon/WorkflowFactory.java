/*
 * Supplies a new WorkflowAccessor as the IWorkflow implementation on every call.
 */
package com.ixleto.workflow.daemon;

public class WorkflowFactory {

	public static IWorkflow getWorkflowImpl(){
		
		return new WorkflowAccessor();		
	}
}
