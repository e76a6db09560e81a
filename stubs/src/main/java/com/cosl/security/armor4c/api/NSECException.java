/*
 * Stand-in for the Armor sign-on service's client API, which is outside code that cannot be had here.
 * A plain stand-in so that the Armor security layers run: it signs in the user it is given and
 * keeps the tickets it issued in memory. It checks no password.
 */
package com.cosl.security.armor4c.api;

public class NSECException extends Exception {

    private final String mErrorCode;

    public NSECException(String pErrorCode) {
        super("Armor error " + pErrorCode);
        this.mErrorCode = pErrorCode;
    }

    public String getErrorCode() {
        return this.mErrorCode;
    }
}
