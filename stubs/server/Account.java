/*
 * Stand-in for the study platform's server, account area: sign-in with a one-use ticket, the session
 * cookie, the user's info, sign-out and the app context (the ids of the user's project and the server's domains).
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class Account {

    static final String[] USER_TEXT_FIELDS = {"userId", "loginAccount", "account", "accountName", "userName", "name",
            "phoneNumber", "telNumber", "email", "address", "areaCode", "areaName", "unit", "unitID", "unitName",
            "department", "job", "jobTitle", "makingName", "teachnicalGrade", "postId", "postName", "postCode",
            "educationCerNo", "identityCardNo"};
    static final String[] COMPANY_FIELDS = {"companyId", "companyName", "companyDomain", "companyLogoUrl",
            "acceptanceCode", "listingState", "securityCode", "securityShort"};
    static final String[] PROJECT_FIELDS = {"platformId", "platformVersionId", "projectId", "subProjectId", "unitId",
            "organizationId", "trainSourceId"};

    private final StandInServer s;

    Account(StandInServer s) {
        this.s = s;
    }

    void register() {
        s.open("/login", this::login);
        s.open("/mobile/sso/auth", this::auth);
        s.route("/user/userInfo/getUserInfo", this::userInfo);
        s.route("/user/userInfo/loginOut", this::logout);
        s.route("/home/mobileRegister/getServeContext", this::serveContext);
        s.route("/mobile/mobileLogin/login", this::examLogin);
    }

    /** Step 1: account (or phone number) and password give a one-use ticket. */
    private JSONObject login(StandInServer.Call c) {
        String name = c.str("username");
        if (name.isEmpty()) name = c.str("account");
        if (name.isEmpty()) name = c.str("loginAccount");
        String password = c.str("password");
        for (int i = 0; i < s.list("users").size(); i++) {
            JSONObject u = s.list("users").getJSONObject(i);
            boolean named = !name.isEmpty()
                    && (name.equals(u.getString("loginAccount")) || name.equals(u.getString("phoneNumber")));
            if (named && password.equals(u.getString("password"))) {
                if (!u.getBooleanValue("activated")) throw new StandInServer.Fail(501, "The account is not activated");
                String ticket = "ST-" + s.newId();
                s.tickets.put(ticket, u.getString("userId"));
                JSONObject d = new JSONObject();
                d.put("ticket", ticket);
                return d;
            }
        }
        throw new StandInServer.Fail(501, "Account or password is wrong");
    }

    /** Step 2: the ticket opens a session; older sessions of the same user are replaced (they get 401). */
    private JSONObject auth(StandInServer.Call c) {
        String userId = s.tickets.remove(c.str("ticket"));
        if (userId == null) throw new StandInServer.Fail(501, "The sign-in ticket is unknown or already used");
        for (Map.Entry<String, String> e : s.sessions.entrySet()) {
            if (e.getValue().equals(userId)) s.replacedSessions.add(e.getKey());
        }
        s.sessions.values().removeIf(userId::equals);
        String session = s.newId();
        s.sessions.put(session, userId);
        c.setCookie = "SESSION=" + session + "; Path=/";
        return new JSONObject();
    }

    /** The UserModel of a seed user. */
    JSONObject userModel(JSONObject u) {
        JSONObject m = new JSONObject(true);
        for (String f : USER_TEXT_FIELDS) m.put(f, StandInServer.text(u, f));
        if (m.getString("account").isEmpty()) m.put("account", StandInServer.text(u, "loginAccount"));
        m.put("displayPhotoUrl", s.url(u.getString("displayPhotoUrl")));
        m.put("sex", u.getIntValue("sex"));
        m.put("isCompletionInfo", completion(u));
        JSONObject company = u.getJSONObject("companyInfo");
        JSONObject ci = new JSONObject(true);
        for (String f : COMPANY_FIELDS) ci.put(f, company == null ? "" : StandInServer.text(company, f));
        ci.put("companyLogoUrl", s.url(ci.getString("companyLogoUrl")));
        m.put("companyInfo", ci);
        return m;
    }

    private static int completion(JSONObject u) {
        return StandInServer.text(u, "name").isEmpty() || StandInServer.text(u, "phoneNumber").isEmpty() ? 0 : 1;
    }

    private JSONObject userInfo(StandInServer.Call c) {
        JSONObject d = new JSONObject(true);
        d.put("userInfo", userModel(c.user));
        d.put("isCompletionInfo", completion(c.user));
        d.put("account", StandInServer.text(c.user, "loginAccount"));
        d.put("password", "");
        return d;
    }

    private JSONObject logout(StandInServer.Call c) {
        s.sessions.remove(c.session);
        return new JSONObject();
    }

    /** The seed project of a user. */
    JSONObject project(JSONObject user) {
        JSONObject p = s.find("projects", "projectId", user.getString("projectId"));
        if (p == null) throw new StandInServer.Fail(500, "The user belongs to no project");
        return p;
    }

    private JSONObject serveContext(StandInServer.Call c) {
        JSONObject p = project(c.user);
        JSONObject d = new JSONObject(true);
        for (String f : PROJECT_FIELDS) d.put(f, StandInServer.text(p, f));
        d.put("studyServeDomain", s.baseUrl());
        d.put("examServeDomain", s.baseUrl() + "/");
        return d;
    }

    /** Exam and practice login: a valid session is reissued unchanged. */
    private JSONObject examLogin(StandInServer.Call c) {
        c.setCookie = "SESSION=" + c.session + "; Path=/";
        return new JSONObject();
    }
}
