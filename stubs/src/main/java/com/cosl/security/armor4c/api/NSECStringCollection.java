/*
 * Stand-in for the Armor sign-on service's client API, which is outside code that cannot be had here.
 * A plain stand-in so that the Armor security layers run: it signs in the user it is given and
 * keeps the tickets it issued in memory. It checks no password.
 */
package com.cosl.security.armor4c.api;

import java.util.Map;

public class NSECStringCollection extends NSECCollection {

    NSECStringCollection(Map<String, Object> pValues) {
        super(pValues);
    }

    @Override
    public String getNextKey() {
        return (String) super.getNextKey();
    }

    @Override
    public String getAttribute(String pKey) {
        return (String) super.getAttribute(pKey);
    }
}
