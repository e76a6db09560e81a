/*
 * Stand-in for the Armor sign-on service's client API, which is outside code that cannot be had here.
 * A plain stand-in so that the Armor security layers run: it signs in the user it is given and
 * keeps the tickets it issued in memory. It checks no password.
 */
package com.cosl.security.armor4c.api;

import java.util.Iterator;
import java.util.Map;

public class NSECCollection {

    private final Map<String, Object> mValues;
    private final Iterator<String> mKeys;

    NSECCollection(Map<String, Object> pValues) {
        this.mValues = pValues;
        this.mKeys = pValues.keySet().iterator();
    }

    public boolean hasMoreElements() {
        return this.mKeys.hasNext();
    }

    public Object getNextKey() {
        return this.mKeys.next();
    }

    public Object getAttribute(String pKey) {
        return this.mValues.get(pKey);
    }
}
