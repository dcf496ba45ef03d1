// Stand-in for the sign-in service's client: holds the session cookie of the last sign-in for the HTTP layers.
package com.hb.cas.parameter;

import com.hb.cas.net.model.LoginCookieModel;

public class OverallSituation {

    private static volatile LoginCookieModel sLoginCookieModel;

    public static LoginCookieModel getLoginCookieModel() {
        return sLoginCookieModel;
    }

    public static void setLoginCookieModel(LoginCookieModel loginCookieModel) {
        sLoginCookieModel = loginCookieModel;
    }
}
