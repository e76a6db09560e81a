/*
 * Stand-in for the Armor sign-on service's client API, which is outside code that cannot be had here.
 * A plain stand-in so that the Armor security layers run: it signs in the user it is given and
 * keeps the tickets it issued in memory. It checks no password.
 */
package com.cosl.security.armor4c.api;

public class NSECAuthenticationInfo {

    String mUserId;

    public void setCredType(String pCredType) {
    }

    public void setUserId(String pUserId) {
        this.mUserId = pUserId;
    }

    public void setCredSource(String pCredSource) {
    }

    public void setCredLen(Integer pCredLen) {
    }

    public void setCredInfo(String pCredInfo) {
    }

    public void setStationId(String pStationId) {
    }

    public void setWorkStationId(String pWorkStationId) {
    }
}
