package com.ixleto.workflow.api;

/**
 * The client side of a work item created by the engine; the engine only creates it, and it holds
 * no state of its own.
 */
public class WorkflowClient {
}
