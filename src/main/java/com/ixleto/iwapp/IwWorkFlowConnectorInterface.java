package com.ixleto.iwapp;

import com.ixleto.workflow.api.OWFatalException;

import java.util.HashMap;

/**
 * Loads the product and document-type definitions into IwStaticDataCollator. The class is named
 * by the WORKFLOW_IMPL_CLASS setting (IwPropertiesReader) and needs a no-argument constructor.
 */
public interface IwWorkFlowConnectorInterface {

    /** Fills IwStaticDataCollator and returns its product map. */
    HashMap populateProducts() throws OWFatalException;
}
