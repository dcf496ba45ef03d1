// Stand-in for the sign-in service's client: the session cookie that sign-in got (name and value).
package com.hb.cas.net.model;

import java.io.Serializable;

public class LoginCookieModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String value;

    public LoginCookieModel(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /** The value of a Cookie header that carries the session: name=value. */
    public String getCookie() {
        return name + "=" + value;
    }

    /** The session cookie's name. */
    public String getJSEESSIONID() {
        return name;
    }

    /** The session cookie's value. */
    public String getIdValue() {
        return value;
    }
}
