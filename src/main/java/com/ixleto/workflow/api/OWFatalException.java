package com.ixleto.workflow.api;

/**
 * Checked exception for failures the caller cannot recover from (database or system errors). Its
 * message is an error code such as OW-99999; it stands beside OWException, which callers catch
 * first for business errors.
 */
public class OWFatalException extends Exception {

    /**
     * With no error code, getMessage returns null.
     */
    public OWFatalException() {
        super();
    }

    public OWFatalException(String pErrorCode) {
        super(pErrorCode);
    }
}
