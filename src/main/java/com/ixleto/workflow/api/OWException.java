/*
 * Checked exception that carries a Hashtable of error codes mapped to messages, plus its own cause
 * field. getCause, initCause and the three printStackTrace overrides use that field instead of
 * Throwable's built-in cause. addError writes to the table: a repeated code replaces the earlier
 * message, and a null code or message makes Hashtable throw NullPointerException.
 */
package com.ixleto.workflow.api;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Hashtable;

public class OWException extends Exception {

    protected Hashtable mErrorStore;
    protected Throwable mCause;

    public OWException() {
        this.mErrorStore = new Hashtable();
    }

    public OWException(String pMsg) {
        super(pMsg);

        this.mErrorStore = new Hashtable();
    }

    public OWException(OWException pOWException) {
        if (pOWException != null) {
            // Shares the same table object rather than copying it, so errors added later to either
            // exception appear in both; a null argument gets an empty table and no cause.
            this.mErrorStore = pOWException.getAllErrors();
            this.mCause = pOWException;
        } else {
            this.mErrorStore = new Hashtable();
        }
    }

    public OWException(Throwable pCause) {
        this.mErrorStore = new Hashtable();
        this.mCause = pCause;
    }

    public OWException(String pMsg, Throwable pCause) {
        super(pMsg);
        this.mErrorStore = new Hashtable();
        this.mCause = pCause;
    }

    public final void addError(String pErrorCode, String pErrorMessage) {
        this.mErrorStore.put(pErrorCode, pErrorMessage);
    }

    public final void addError(String pErrorCode) {
        String sErrorMessage = "";
        this.mErrorStore.put(pErrorCode, sErrorMessage);
    }

    public final Hashtable getAllErrors() {
        return this.mErrorStore;
    }

    @Override
    public final Throwable getCause() {
        return this.mCause;
    }

    /**
     * Replaces the cause on every call, with no check for an earlier one, and returns this
     * exception.
     */
    @Override
    public final Throwable initCause(Throwable pCause) {
        this.mCause = pCause;
        return this;
    }

    @Override
    public final void printStackTrace() {
        super.printStackTrace();

        if (this.mCause != null) {
            System.err.println("Caused by:");
            this.mCause.printStackTrace();
        }
    }

    @Override
    public final void printStackTrace(PrintStream ps) {
        super.printStackTrace(ps);

        if (this.mCause != null) {
            ps.println("Caused by:");
            this.mCause.printStackTrace(ps);
        }
    }

    @Override
    public final void printStackTrace(PrintWriter pw) {
        super.printStackTrace(pw);

        if (this.mCause != null) {
            pw.println("Caused by:");
            this.mCause.printStackTrace(pw);
        }
    }
}
