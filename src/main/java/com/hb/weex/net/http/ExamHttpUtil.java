/*
 * Sends HTTP POST requests with Apache HttpClient, either as URL-encoded form fields that return
 * the raw response entity, or as a JSON body that returns the response text. The JSON methods
 * attach session cookies, read the first Set-Cookie header of a 200 response, and turn a 401 into
 * a made-up JSON reply instead of an error. postRequestPortal sends every cookie held by
 * SessionIdManager and keeps the received session value in appCookie and in sessionIDData.
 * postRequestPortalLogin sends a single JSESSIONID cookie and replaces SessionIdManager's contents
 * with the cookie it receives. All of this state is static and shared by every caller.
 */
package com.hb.weex.net.http;

import com.hb.cas.parameter.OverallSituation;
import com.hb.cas.sso.SessionIdManager;
import com.hb.common.android.util.Log;
import com.hb.weex.sqlite.dao.AccountDao;
import com.hb.weex.sqlite.model.DBAccount;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class ExamHttpUtil {
	private static final String TAG = "HttpUtil";
	/**
	 * Both timeouts are in milliseconds: 15 s to connect and 20 s to wait for data, applied to
	 * every client built in this class.
	 */
	public static final int HTTPCLIENT_CONNECTION_TIMEOUT = 15000;
	public static final int HTTPCLIENT_SO_TIMEOUT = 20000;
	/**
	 * session id 保存 key：url名单 value：session id
	 */
	private static SessionMap sessionIDData = new SessionMap();
	/**
	 * Created lazily by getHttpClient and then reused; the posting methods below build their own
	 * clients instead.
	 */
	private static HttpClient mHttpclient;
	/**
	 * Registers a URL fragment with no session yet; setSessionIDToUrl only updates keys that
	 * already exist, so a fragment must be registered here before a session id can be kept for it.
	 */
	public static void addSaveSessionKey(String sessionKey) {
		sessionIDData.getSessionIDData().put(sessionKey, null);
	}

	/**
	 * Each line gets "\n" appended, so "a\r\nb" comes back as "a\nb\n". A read error is printed
	 * and the text read so far is returned, and the stream is still closed. The reader uses the
	 * platform default charset.
	 */
	public static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));

		StringBuilder sb = new StringBuilder();

		String line = null;

		try {

			while ((line = reader.readLine()) != null) {

				sb.append(line).append("\n");

			}

		} catch (IOException e) {

			e.printStackTrace();

		}

		try {

			is.close();

		} catch (IOException e) {

			e.printStackTrace();

		}

		return sb.toString();

	}

	/**
	 * The client is built once, on first call, with the class timeouts and an 8192-byte socket
	 * buffer; later calls return that same instance.
	 */
	protected static HttpClient getHttpClient() {
		if (mHttpclient == null) {
			HttpParams params = new BasicHttpParams();

			// 设置连接超时和 Socket 超时
			HttpConnectionParams.setConnectionTimeout(params,
					HTTPCLIENT_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, HTTPCLIENT_SO_TIMEOUT);
			HttpConnectionParams.setSocketBufferSize(params, 8192);

			mHttpclient = new DefaultHttpClient(params);
		}
		return mHttpclient;
	}

	/**
	 * 返回虚拟的登出假数据
	 * @param pattern 特定格式目的不一样
	 */
	private static synchronized String getLoginOverdueVirtualJson(int pattern) {
		String sReturn="";
		String userName="";
		// Pattern 1 gives code 200 with an empty message and empty data. Any other value gives
		// code 401, with the last stored account name as the message, or an empty message when
		// there is none.
		switch(pattern){
			case 1:{
				sReturn= "{\n" + "    \"head\": {\n" + "        \"code\": 200,\n" +
						"        \"message\": \"" + "" + "\"\n" + "    },\n" +
						"    \"data\": {\n" + "    }\n" + "}";
				break;
			}
			default:{
				DBAccount dbAccount=AccountDao.getLastAccount();
				if (dbAccount!=null&&dbAccount.getAccount()!=null&&
						!dbAccount.getAccount().equals("")){
					userName=dbAccount.getAccount();
				}
				sReturn= "{\n" + "    \"head\": {\n" + "        \"code\": 401,\n" +
						"        \"message\": \"" + userName + "\"\n" + "    },\n" +
						"    \"data\": {}\n" + "}";
				break;
			}
		}
		return sReturn;
	}

	/**
	 * Returns the value of the first registered key found anywhere in url, so with key "/exam/"
	 * the url "/api/exam/list" matches. When several keys match, the map's iteration order
	 * decides. Returns null for a null url, when nothing matches, or when the matched key has no
	 * session yet.
	 */
	private static String getSessionIDByUrl(String url) {
		if (url == null) {
			return null;
		}
		Map<String, String> sessionIDMap = sessionIDData.getSessionIDData();
		Iterator<String> it = sessionIDMap.keySet().iterator();
		while (it.hasNext()) {
			String prefix = it.next();
			if (url.indexOf(prefix) >= 0) {
				return sessionIDMap.get(prefix);
			}
		}
		return null;
	}

	public static SessionMap getSessionIDData() {
		return sessionIDData;
	}

	/**
	 * Uses a new client for each call and sends params as a UTF-8 form body. The entity is
	 * returned only on status 200; any other status, or an exception (logged, not rethrown), gives
	 * null.
	 */
	public static HttpEntity postRequest(String url,
			List<NameValuePair> params) {
		if (params != null) {
			Log.d(TAG, "Post:" + url + "\n" + params.toString());
		}
		HttpEntity entity = null;
		HttpClient httpClient = new DefaultHttpClient();
		// set parameter
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT,
				HTTPCLIENT_CONNECTION_TIMEOUT);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				HTTPCLIENT_SO_TIMEOUT);
		HttpPost post = new HttpPost(url);
		HttpResponse response = null;
		try {
			// 添加数据
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			response = httpClient.execute(post);
		} catch (ClientProtocolException e) {
			Log.e(TAG, "ClientProtocolException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(TAG, "IOException");
			e.printStackTrace();
		}
		if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			entity = response.getEntity();
		}
		return entity;
	}
	/**
	 * Session value taken from a Set-Cookie header by postRequestPortal; postRequestPortalLogin
	 * sends it as JSESSIONID when the login cookie model has none. It starts empty.
	 */
	private static String appCookie = "";
    /**
     * 以JSON格式来通信
     * @param baseUrl http接口根目录
     * @param requestUrl 执行的http子url
     * @param params 传入的参数名称和参数字段体
     * @return JsonString
     */
    public static String postRequestPortal(String baseUrl,String requestUrl, Map<String, Object> params)  {
    	// Stays "" for any status other than 200 or 401.
    	String result = "";
    	String postUrl = baseUrl + requestUrl;
    	DefaultHttpClient httpClient=null;
    	HttpPost post=null;
    	try{
			// params must hold "requestString"; its toString() is both logged and sent as the
			// body. Only ClientProtocolException and IOException are caught below, so other
			// failures reach the caller unchanged.
			Log.i(TAG, String.format("postUrl>>%s \n params>>%s", postUrl, params.get("requestString").toString()));

			HttpParams httpParams = new BasicHttpParams();

			// 设置连接超时和 Socket 超时
			HttpConnectionParams.setConnectionTimeout(httpParams,
					HTTPCLIENT_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, HTTPCLIENT_SO_TIMEOUT);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

			httpClient = new DefaultHttpClient(httpParams);

			post = new HttpPost(postUrl);
			post.addHeader("Accept-Language", "zh-CN, en-US");
			/**
			 * 持续连接
			 */
			post.addHeader("Connection", "Keep-Alive");
			// Adds one Cookie header for each SessionIdManager entry, written as name=value.
			for (Iterator iterator = SessionIdManager.getSessionId().entrySet().iterator(); iterator.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				Log.d("1511", "Cookie>>>" + entry.getKey());
				post.addHeader("Cookie", entry.getKey() + "=" + entry.getValue());
			}
			StringEntity entity = new StringEntity(
					params.get("requestString").toString(), HTTP.UTF_8);
			entity.setContentEncoding("UTF-8");
			entity.setContentType("application/json");
			post.setEntity(entity);
			HttpResponse response = httpClient.execute(post);
			// A 401 never throws. The logout URL gets the code-200 reply so logout can finish;
			// every other URL gets the 401 reply carrying the last account name.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED){
				if (requestUrl.indexOf("user/userInfo/loginOut")>=0){
					return getLoginOverdueVirtualJson(1);
				}else{
					return getLoginOverdueVirtualJson(0);
				}
			}else if (response != null
					&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// Only the first Set-Cookie header is read, then the loop stops. For
				// "JSESSIONID=abc123; Path=/", the text before the first ";" is
				// "JSESSIONID=abc123"; splitting on "=" skips the name and keeps "abc123". The
				// cookie name itself is not checked.
				Header[] head = response.getAllHeaders();
				for (int i = 0, length = head.length; i < length; ++i) {
					if (head[i].getName().equals("Set-Cookie")) {
						StringTokenizer st = new StringTokenizer(head[i]
								.getValue(), ";");
						if (st.countTokens() != 0) {
							StringTokenizer s = new StringTokenizer(st
									.nextToken(), "=");
							if (s.countTokens() > 1) {
								s.nextToken();
								String value = s.nextToken();
								if (value != null && !"".equals(value)) {
									appCookie = value;
									System.out.println("appCookie updated");
									// Also stores the value under the first registered key that
									// occurs in the full URL.
									setSessionIDToUrl(postUrl,appCookie);
								}
							}
						}
						break;
					}
					continue;
				}
				// The body is read as UTF-8 only after the headers have been scanned.
				result = EntityUtils.toString(response.getEntity(), "utf-8");
				Log.i("response text", result);
			}
    	}catch (ClientProtocolException e) {
			// The new exception gets e's own cause, not e, so its cause can be null.
			e.printStackTrace();
			throw new HttpError.HttpProtocolException(e.getMessage(), e.getCause());
    	}catch (IOException e) {
    		e.printStackTrace();
			throw new HttpError.HttpIOException(e.getMessage(), e.getCause());
		}
		// Reached only on the normal path; the early 401 returns and the thrown exceptions skip
		// the abort.
		if(post!=null){
			post.abort();
		}
		return result;
    }
	/**
	 * 以JSON格式来通信
	 *
	 * @param baseUrl    http接口根目录
	 * @param requestUrl 执行的http子url
	 * @param params     传入的参数名称和参数字段体
	 * @return JsonString
	 */
	public static String postRequestPortalLogin(String baseUrl, String requestUrl, Map<String, Object> params) {
		String result = "";
		String postUrl = baseUrl + requestUrl;
		DefaultHttpClient httpClient = null;
		HttpPost post = null;
		try {
			Log.i(TAG, String.format("postUrl>>%s \n params>>%s", postUrl, params.get("requestString").toString()));

			HttpParams httpParams = new BasicHttpParams();

			// 设置连接超时和 Socket 超时
			HttpConnectionParams.setConnectionTimeout(httpParams,
					HTTPCLIENT_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, HTTPCLIENT_SO_TIMEOUT);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

			httpClient = new DefaultHttpClient(httpParams);

			post = new HttpPost(postUrl);
			post.addHeader("Accept-Language", "zh-CN, en-US");
			/**
			 * 持续连接
			 */
			post.addHeader("Connection", "Keep-Alive");
			// The login model's getIdValue() is used only when its JSEESSIONID is non-empty.
			// Otherwise appCookie is sent, which gives "JSESSIONID=" while appCookie is still
			// empty.
			String sSessionID = "";
			if (OverallSituation.getLoginCookieModel() != null &&
					OverallSituation.getLoginCookieModel().getJSEESSIONID() != null) {
				if (!OverallSituation.getLoginCookieModel().getJSEESSIONID().equals("")) {
					sSessionID = OverallSituation.getLoginCookieModel().getIdValue();
				}
			}
			if (sSessionID != null && !sSessionID.equals("")) {
				post.addHeader("Cookie", "JSESSIONID=" + sSessionID);
			} else {
				post.addHeader("Cookie", "JSESSIONID=" + appCookie);
			}
			StringEntity entity = new StringEntity(
					params.get("requestString").toString(), HTTP.UTF_8);
			entity.setContentEncoding("UTF-8");
			entity.setContentType("application/json");
			post.setEntity(entity);
			HttpResponse response = httpClient.execute(post);
			// The 401 handling is the same as in postRequestPortal.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
				if (requestUrl.indexOf("user/userInfo/loginOut") >= 0) {
					return getLoginOverdueVirtualJson(1);
				} else {
					return getLoginOverdueVirtualJson(0);
				}
			} else if (response != null
					&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// Takes only the first Set-Cookie header. "SESSION=xyz; Path=/" splits on "=" into
				// "SESSION" and "xyz; Path", and cutting the second part at ";" stores SESSION ->
				// "xyz". A header with no "=" stores an empty value.
				Header[] head = response.getAllHeaders();
				for (int i = 0, length = head.length; i < length; i++) {
					if (head[i].getName().equals("Set-Cookie")) {
						// Clearing comes before parsing, so an empty Set-Cookie value still
						// removes every stored session and adds none.
						SessionIdManager.clearAllSession();
						String set_cookie = head[i].getValue();
						StringTokenizer tokenizer = new StringTokenizer(set_cookie, "=");
						if (tokenizer.hasMoreElements()) {
							String key = tokenizer.nextToken();
							String value = tokenizer.hasMoreElements() ? tokenizer.nextToken() : "";
							Log.d("1511", "cookie获取>>>" + key);
							StringTokenizer valueTokenizer = new StringTokenizer(value, ";");
							SessionIdManager.setSessionId(key, valueTokenizer.hasMoreElements() ? valueTokenizer.nextToken() : "");
						}
						break;
					}
					continue;
				}
				// The body is read as UTF-8 after the cookies are replaced.
				result = EntityUtils.toString(response.getEntity(), "utf-8");
				Log.i("response text", result);
			}
		} catch (ClientProtocolException e) {
			// The wrapped exception gets e's cause, which may be null.
			e.printStackTrace();
			throw new HttpError.HttpProtocolException(e.getMessage(), e.getCause());
		} catch (IOException e) {
			e.printStackTrace();
			throw new HttpError.HttpIOException(e.getMessage(), e.getCause());
		}
		if (post != null) {
			post.abort();
		}
		return result;
	}

	/**
	 * Puts the raw JSON string under the "requestString" key that postRequestPortal reads.
	 */
	public static String postRequestPortal_hb(String baseUrl, String requestUrl,
			String requestString){
		Map<String, Object> paramsJson = new HashMap<String, Object>();
		paramsJson.put("requestString", requestString);
		return postRequestPortal(baseUrl,requestUrl, paramsJson);

	}

	/**
	 * Same wrapping, but for postRequestPortalLogin.
	 */
	public static String postRequestPortal_hbLogin(String baseUrl, String requestUrl,
			String requestString){
		Map<String, Object> paramsJson = new HashMap<String, Object>();
		paramsJson.put("requestString", requestString);
		return postRequestPortalLogin(baseUrl,requestUrl, paramsJson);

	}

	/**
	 * Passing null resets to an empty map, which drops every registered key.
	 */
	public static void setSessionIDData(SessionMap data) {
		if (data == null) {
			sessionIDData = new SessionMap();
		} else {
			sessionIDData = data;
		}
	}

	/**
	 * Updates only the first registered key that occurs in url and never adds new keys; the loop
	 * stops right after the put.
	 */
	private static void setSessionIDToUrl(String url, String newSessionID) {
		if (url == null) {
			return;
		}
		Map<String, String> sessionIDMap = sessionIDData.getSessionIDData();
		Iterator<String> it = sessionIDMap.keySet().iterator();
		while (it.hasNext()) {
			String prefix = it.next();
			if (url.indexOf(prefix) >= 0) {
				sessionIDMap.put(prefix, newSessionID);
				break;
			}
		}
	}
}
