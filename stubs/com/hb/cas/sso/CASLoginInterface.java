// Stand-in for the sign-in service's client: signs in with account and password in two steps (POST
// <CAS URL>/login gives a one-use ticket; POST http://<server domain>/mobile/sso/auth with the ticket opens a
// session and sets its cookie) and keeps the session cookie in OverallSituation and SessionIdManager.
// It works synchronously: callers run it on a worker thread.
package com.hb.cas.sso;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.hb.cas.net.model.LoginCookieModel;
import com.hb.cas.net.model.ResultObject;
import com.hb.cas.parameter.OverallSituation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CASLoginInterface {

    private static final String TAG = "CASLoginInterface";

    /** Told when sign-in could not reach the server. */
    public interface loginResult {
        void onLoginAbnormal();
    }

    private final String loginUrlFormat;
    private final String authUrlFormat;
    private final String serverDomain;
    private final String casUrl;
    private loginResult onLoginAbnormal;

    /**
     * @param loginUrlFormat sign-in path, "%s" = the CAS URL
     * @param authUrlFormat  session path, "%s" = http:// + server domain
     * @param serverDomain   host:port of the app's server (no scheme)
     * @param casPort        port of the sign-in service (already part of casUrl here)
     * @param casUrl         base URL of the sign-in service; empty means the app's server
     * @param service        service name (not used by this server)
     */
    public CASLoginInterface(String loginUrlFormat, String authUrlFormat, String serverDomain, int casPort,
                             String casUrl, String service) {
        this.loginUrlFormat = loginUrlFormat;
        this.authUrlFormat = authUrlFormat;
        this.serverDomain = serverDomain;
        this.casUrl = casUrl;
    }

    public void setOnLoginAbnormal(loginResult listener) {
        this.onLoginAbnormal = listener;
    }

    public ResultObject accountLogin(Context context, String username, String password) {
        String serverBase = withScheme(serverDomain);
        String casBase = (casUrl == null || casUrl.length() == 0) ? serverBase : withScheme(casUrl);
        ResultObject result = new ResultObject();
        try {
            Map<String, Object> credentials = new HashMap<String, Object>();
            credentials.put("username", username);
            credentials.put("password", password);
            Reply login = post(String.format(loginUrlFormat, casBase), credentials);
            copy(login, result);
            if (result.getHead().getCode() != 200) {
                return result;
            }
            JSONObject loginData = login.body.getJSONObject("data");
            String ticket = loginData == null ? null : loginData.getString("ticket");
            if (ticket == null || ticket.length() == 0) {
                return failed(result, "no ticket in the sign-in reply");
            }

            Map<String, Object> ticketData = new HashMap<String, Object>();
            ticketData.put("ticket", ticket);
            Reply auth = post(String.format(authUrlFormat, serverBase), ticketData);
            copy(auth, result);
            if (result.getHead().getCode() != 200) {
                return result;
            }
            if (auth.cookieName == null) {
                return failed(result, "no session cookie in the sign-in reply");
            }
            OverallSituation.setLoginCookieModel(new LoginCookieModel(auth.cookieName, auth.cookieValue));
            SessionIdManager.clearAllSession();
            SessionIdManager.setSessionId(auth.cookieName, auth.cookieValue);
            return result;
        } catch (IOException e) {
            Log.e(TAG, "sign-in failed", e);
            if (onLoginAbnormal != null) {
                onLoginAbnormal.onLoginAbnormal();
            }
            return failed(result, "sign-in request failed: " + e.getMessage());
        }
    }

    private static String withScheme(String host) {
        if (host == null) {
            return "";
        }
        return host.startsWith("http://") || host.startsWith("https://") ? host : "http://" + host;
    }

    private static ResultObject failed(ResultObject result, String message) {
        result.getHead().setCode(500);
        result.getHead().setMessage(message);
        result.setData(null);
        return result;
    }

    private static void copy(Reply reply, ResultObject result) {
        JSONObject head = reply.body.getJSONObject("head");
        result.getHead().setCode(head == null || head.getInteger("code") == null ? 500 : head.getIntValue("code"));
        result.getHead().setMessage(head == null ? "no reply head" : head.getString("message"));
        result.setData(reply.body.get("data"));
    }

    private static class Reply {
        JSONObject body;
        String cookieName;
        String cookieValue;
    }

    /** POSTs {data, head} as JSON and reads the JSON reply and its first Set-Cookie. */
    private static Reply post(String url, Map<String, Object> data) throws IOException {
        Map<String, Object> head = new HashMap<String, Object>();
        head.put("osPlatform", Build.VERSION.SDK);
        head.put("requestTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("data", data);
        request.put("head", head);
        byte[] body = JSON.toJSONString(request).getBytes("UTF-8");

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept-Language", "zh-CN, en-US");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            Reply reply = new Reply();
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                reply.body = JSON.parseObject(bytes.toString("UTF-8"));
            } catch (JSONException e) {
                throw new IOException("reply of " + url + " is not JSON", e);
            } finally {
                in.close();
            }
            if (reply.body == null) {
                throw new IOException("empty reply from " + url);
            }
            List<String> cookies = null;
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                    cookies = header.getValue();
                }
            }
            if (cookies != null && !cookies.isEmpty()) {
                String pair = cookies.get(0).split(";", 2)[0];
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    reply.cookieName = pair.substring(0, eq).trim();
                    reply.cookieValue = pair.substring(eq + 1).trim();
                }
            }
            return reply;
        } finally {
            conn.disconnect();
        }
    }
}
