/*
 * Contract for turning a workitem into a reference number string.
 */
package com.ixleto.iwapp.api;

import com.ixleto.iwapp.IwException;
import com.ixleto.workflow.entity.WorkitemObject;

public interface IGenReferenceNumber 
{

	public String getReferenceNumber(WorkitemObject pWorkItemObject) throws IwException;
}
