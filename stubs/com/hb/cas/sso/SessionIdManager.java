// Stand-in for the sign-in service's client: the session cookies (name -> value) that the exam HTTP layers
// send, one Cookie header each.
package com.hb.cas.sso;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SessionIdManager {

    private static final Map<String, String> sSessions = new ConcurrentHashMap<String, String>();

    public static Map<String, String> getSessionId() {
        return sSessions;
    }

    public static void setSessionId(String name, String value) {
        if (name != null) {
            sSessions.put(name, value == null ? "" : value);
        }
    }

    public static void clearAllSession() {
        sSessions.clear();
    }
}
