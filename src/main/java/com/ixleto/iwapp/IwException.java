package com.ixleto.iwapp;

import com.ixleto.workflow.api.OWException;

/**
 * Checked exception of the iwapp module: an error code such as IW-00313 with the failure that
 * caused it.
 */
public class IwException extends OWException {

    /**
     * Both arguments are handed to OWException as they are.
     */
    public IwException(String pErrorCode, Throwable pCause) {
        super(pErrorCode, pCause);
    }
}
