/*
 * Checked exception that holds a Hashtable of error codes mapped to messages. addError fills it (a
 * repeated code replaces its message) and getAllErrors returns the table itself.
 */
package action;

import java.util.Hashtable;

public class Reject extends Exception {

    private Hashtable mErrorStore;

    public Reject() {
        mErrorStore = new Hashtable();
    }

    public Reject(String pMsg) {
        super(pMsg);
        mErrorStore = new Hashtable();
    }

    public Reject(int errorCode, String pMsg) {
        super(pMsg);
        mErrorStore = new Hashtable();
    }

    /**
     * Takes the other exception's table object rather than a copy, so errors added to either one
     * show in both.
     */
    public Reject(Reject pOWException) {
        mErrorStore = pOWException.getAllErrors();
    }

    public final void addError(String pErrorCode, String pErrorMessage) {
        mErrorStore.put(pErrorCode, pErrorMessage);
    }

    public final void addError(String pErrorCode) {
        String sErrorMessage = "";
        mErrorStore.put(pErrorCode, sErrorMessage);
    }

    public final Hashtable getAllErrors() {
        return mErrorStore;
    }
}
