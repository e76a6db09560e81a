/*
 * Stand-in for the Armor sign-on service's client API, which is outside code that cannot be had here.
 * A plain stand-in so that the Armor security layers run: it signs in the user it is given and
 * keeps the tickets it issued in memory. It checks no password.
 */
package com.cosl.security.armor4c.api;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NSECUser implements Serializable {

    private final String mUserId;
    private final String mTicket;
    private int mStatus;

    NSECUser(String pUserId, String pTicket, int pStatus) {
        this.mUserId = pUserId;
        this.mTicket = pTicket;
        this.mStatus = pStatus;
    }

    /** 0 expired, 1 valid, 2 already logged in. */
    public int getStatus() {
        return this.mStatus;
    }

    public String getUserId() {
        return this.mUserId;
    }

    public String getTicketStr() {
        return this.mTicket;
    }

    public String[] getGroupList() throws NSECException {
        return new String[0];
    }

    public String getUserLanguage() throws NSECException {
        return null;
    }

    public NSECCollection getContextPrograms() throws NSECException {
        return new NSECCollection(new HashMap<String, Object>());
    }

    public NSECCollection getMenuHierarchy(String pApplication) throws NSECException {
        return new NSECCollection(new HashMap<String, Object>());
    }

    public NSECStringCollection getUserAttributes() throws NSECException {
        Map<String, Object> lAttributes = new HashMap<String, Object>();
        lAttributes.put("USERID", this.mUserId);
        return new NSECStringCollection(lAttributes);
    }

    public NSECAPIInfo getLoginInfo() throws NSECException {
        return new NSECAPIInfo(this.mUserId);
    }

    public void logout() throws NSECException {
        NSECSession.TICKETS.remove(this.mTicket);
        this.mStatus = 0;
    }

    public void logout(String pUserId, String pTicket) throws NSECException {
        NSECSession.TICKETS.remove(pTicket);
    }

    public void changePassword(String pOldPassword, String pNewPassword) throws NSECException {
    }

    /** Ends the user's other tickets, so this one becomes the valid session. */
    public void killPreviousSession() throws NSECException {
        NSECSession.TICKETS.values().removeIf(u -> u != this && u.mUserId.equals(this.mUserId));
        this.mStatus = 1;
    }
}
