/*
 * Defines one operation that returns loaded component information as a raw HashMap, or throws
 * OWFatalException.
 */
package com.ixleto.workflow.tools;

import com.ixleto.workflow.api.OWFatalException;

import java.util.HashMap;

public interface ComponentInfoLoader 
{
	public HashMap loadComponentsInfo() throws OWFatalException;
}
