/*
 * Stand-in for the Armor sign-on service's client API, which is outside code that cannot be had here.
 * A plain stand-in so that the Armor security layers run: it signs in the user it is given and
 * keeps the tickets it issued in memory. It checks no password.
 */
package com.cosl.security.armor4c.api;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public class NSECSession {

    /** Tickets issued by this stand-in, and the user each one signed in. */
    static final Map<String, NSECUser> TICKETS = new ConcurrentHashMap<String, NSECUser>();

    /** Signs in the user named in the authentication info; status 2 if the user holds a ticket. */
    public NSECUser createUser(NSECAuthenticationInfo pInfo) throws NSECException {
        if (pInfo.mUserId == null || pInfo.mUserId.trim().length() == 0) {
            throw new NSECException("1");
        }
        boolean lLoggedIn = false;
        for (NSECUser lUser : TICKETS.values()) {
            lLoggedIn |= lUser.getUserId().equals(pInfo.mUserId);
        }
        NSECUser lUser = new NSECUser(pInfo.mUserId, UUID.randomUUID().toString(), lLoggedIn ? 2 : 1);
        TICKETS.put(lUser.getTicketStr(), lUser);
        return lUser;
    }

    /** The user a ticket signed in; an unknown ticket gives a user with status 0 (expired). */
    public NSECUser createUser(String pTicket) throws NSECException {
        NSECUser lUser = TICKETS.get(pTicket);
        return lUser != null ? lUser : new NSECUser(null, pTicket, 0);
    }

    public NSECUser createUser(String pTicket, int pMode) throws NSECException {
        return createUser(pTicket);
    }

    public Object listAllUsers(String pDatabase) throws NSECException {
        return TICKETS.values().stream().map(NSECUser::getUserId).distinct().toArray(String[]::new);
    }

    /** The ticket the sign-on page left in the ArmorTicket cookie, or null. */
    public static String ArmorGetTicket(HttpServletRequest pRequest) {
        if (pRequest.getCookies() != null) {
            for (Cookie lCookie : pRequest.getCookies()) {
                if ("ArmorTicket".equals(lCookie.getName())) {
                    return lCookie.getValue();
                }
            }
        }
        return null;
    }
}
