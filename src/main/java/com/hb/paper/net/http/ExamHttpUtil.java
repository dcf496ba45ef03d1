/*
 * Posts JSON or form requests over Apache HttpClient to the exam server and tracks session
 * cookies. postRequestPortal and postRequestPortalLogin each build a fresh client per call, send
 * every cookie held by SessionIdManager, turn a 401 into a synthetic JSON reply, and on 200 read
 * the body as UTF-8. They differ only in what they do with the first Set-Cookie header. The login
 * variant replaces SessionIdManager's cookies. The ordinary variant stores the cookie value in a
 * SessionMap keyed by URL fragments registered beforehand with addSaveSessionKey. The _hb wrappers
 * put a raw query string into the parameter map that the portal methods read.
 */
package com.hb.paper.net.http;

import com.hb.cas.sso.SessionIdManager;
import com.hb.common.android.util.Log;
import com.hb.paper.net.interfaces.InterfaceParam;
import com.hb.weex.net.http.SessionMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class ExamHttpUtil {
	private static final String TAG = "HttpUtil";

	/**
	 * Shared client built lazily by getHttpClient; the post methods below each create their own
	 * client instead.
	 */
	private static HttpClient mHttpclient;

	/**
	 * Connect timeout 15 s and read timeout 20 s, applied by getHttpClient and the portal methods;
	 * postRequest sets the same values through raw parameter names.
	 */
	public static final int HTTPCLIENT_CONNECTION_TIMEOUT = 15 * 1000;
	public static final int HTTPCLIENT_SO_TIMEOUT = 20 * 1000;

	/**
	 * Maps URL fragments to the last session ID seen for a URL that contains them.
	 */
	private static SessionMap sessionIDData = new SessionMap();

	/**
	 * Most recent cookie value captured by postRequestPortal, shared across all calls and threads.
	 */
	private static String appCookie = "";

	/**
	 * 登记需要保存SessionID的url片段
	 * @param key url片段
     */
	public static void addSaveSessionKey(String key) {
		// Registers the fragment with no ID yet; a later 200 reply whose URL contains it fills the
		// value in through setSessionIDToUrl. Calling this again for an existing key resets its
		// stored ID to null.
		ExamHttpUtil.getSessionIDData().getSessionIDData().put(key, null);
	}

	public static String convertStreamToString(InputStream is) {
		// No charset is given, so the platform default decodes the bytes.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			// Appends "\n" after each line, so "a\r\nb" becomes "a\nb\n". A read failure stops the
			// loop and returns what was read so far, and the stream is closed in either case.
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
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

	protected static HttpClient getHttpClient() {
		if (mHttpclient == null) {
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					HTTPCLIENT_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, HTTPCLIENT_SO_TIMEOUT);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
			mHttpclient = new DefaultHttpClient(httpParams);
		}
		return mHttpclient;
	}

	/**
	 * Builds a reply in the server's head/data shape so callers parse a 401 like any other
	 * response. Code 200 is used for the logout call, because being logged out already counts as
	 * success there; code 401 is used otherwise.
	 */
	private synchronized static String getLoginOverdueVirtualJson(
			int exitLoginOrNot) {
		String json = "";
		if (exitLoginOrNot == 1) {// 已退登
			json = "{\n" + "    \"head\": {\n" + "        \"code\": 200,\n"
					+ "        \"message\": \"\"\n"
					+ "    },\n" + "    \"data\": {\n" + "    }\n" + "}";
		} else {
			json = "{\n" + "    \"head\": {\n" + "        \"code\": 401,\n"
					+ "        \"message\": \"\"\n"
					+ "    },\n" + "    \"data\": {}\n" + "}";

		}

		return json;
	}

	/**
	 * 根据url获取对应的SessionID
	 */
	private static String getSessionIDByUrl(String urlStr) {
		if (urlStr != null) {
			Map<String, String> data = ExamHttpUtil.getSessionIDData()
					.getSessionIDData();
			Iterator<String> iterator = data.keySet().iterator();
			while (iterator.hasNext()) {
				String urlSection = iterator.next();
				// The first registered fragment found anywhere in the URL wins, in the map's key
				// order. A matched fragment with no stored ID returns null, the same as no match.
				if (urlStr.indexOf(urlSection) >= 0) {
					String sessionID = data.get(urlSection);
					return sessionID;
				}
			}
		}
		return null;
	}

	/**
	 * 获取SessionID数据
	 */
	public static SessionMap getSessionIDData() {
		return sessionIDData;
	}

	/**
	 * 功能:请求方式post
	 * 
	 * @param actionUrl
	 *            请求地址
	 * @param params
	 *            参数
	 * @return 响应实体，失败时为null
	 */
	public static HttpEntity postRequest(String actionUrl,
			List<NameValuePair> params) {
		if (params != null) {
			Log.d(TAG, "Post:" + actionUrl + "\n" + params.toString());
		}
		HttpClient client = new DefaultHttpClient();
		// These raw keys set the same 15 s and 20 s timeouts as the constants.
		client.getParams().setParameter("http.connection.timeout", 15000);
		client.getParams().setParameter("http.socket.timeout", 20000);
		HttpPost post = new HttpPost(actionUrl);
		HttpResponse resp = null;
		try {

			// Form-encodes the pairs as a UTF-8 body. A protocol or IO failure is logged and
			// leaves resp null, which falls through to the null return.
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			resp = client.execute(post);
		} catch (ClientProtocolException e) {
			Log.e(TAG, "ClientProtocolException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(TAG, "IOException");
			e.printStackTrace();
		}

		if (resp != null) {
			// On 200 the client stays open so the caller can still read the entity. Any other
			// status, or a failed request, shuts the client down and returns null.
			if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return resp.getEntity();
			}
		}
		client.getConnectionManager().shutdown();

		return null;
	}

	/**
	 * 功能:<b>【统一获取数据的最终方法】</b> 从服务器获取数据,并返回String类型的json数据。
	 * 
	 * @param url
	 *            参数一：服务地址。
	 * @param busiName
	 *            参数二：接口路径。
	 * @param parameter
	 *            参数三:参数map,所有参数都Object类,由方法自己根据接口判断参数类型进行处理。
	 * @return String 返回String类型的json数据
	 */
	public static String postRequestPortal(String url, String busiName,
			Map<String, Object> parameter) {
		String response = "";
		// Plain concatenation with no separator: "base/" plus "login" gives "base/login".
		String postUrl = url + busiName;

		try {
			// The map must hold "requestString"; a missing key makes toString throw a
			// NullPointerException, which none of the catch blocks handle.
			Log.i(TAG,
					String.format("postUrl>>%s \n params>>%s", postUrl,
							parameter.get("requestString").toString()));
			// create HttpClient
			HttpClient httpClient = null;
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					HTTPCLIENT_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, HTTPCLIENT_SO_TIMEOUT);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

			httpClient = new DefaultHttpClient(httpParams);
			HttpPost request = new HttpPost(postUrl);
			request.addHeader("Accept-Language", "zh-CN, en-US");
			request.addHeader("Connection", "Keep-Alive");


			// 这里获取登陆成功的时候返回的sessionid
			Map<String, String> sessionID = SessionIdManager.getSessionId();
			Set<Map.Entry<String, String>> entrySet = sessionID.entrySet();
			for (Map.Entry<String, String> entry : entrySet) {
				// Each stored cookie goes in its own Cookie header as name=value, so two stored
				// sessions produce two headers.
				request.addHeader("Cookie", entry.getKey()+"="+entry.getValue());
			}



			// The requestString value is sent unchanged as the UTF-8 JSON body.
			StringEntity reqContent = new StringEntity(parameter.get("requestString").toString(), "utf-8");
			reqContent.setContentEncoding("UTF-8");
			reqContent.setContentType("application/json");
			request.setEntity(reqContent);
			HttpResponse httpRsp = httpClient.execute(request);


			// A 401 ends the call with synthetic JSON instead of the server body: code 200 when
			// busiName contains InterfaceParam.OUT_LOGIN, and 401 otherwise.
			if (httpRsp.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
				httpClient.getConnectionManager().shutdown();
				/**
				 * 登陆失效,这里判断是否是退出登录接口
				 *
				 */
				if (busiName.indexOf(InterfaceParam.OUT_LOGIN) < 0) {
					return getLoginOverdueVirtualJson(0);
				} else {
					return getLoginOverdueVirtualJson(1);
				}
			}

			if (httpRsp != null) {
				if (httpRsp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					Header[] allHeaders = httpRsp.getAllHeaders();
					for (Header header : allHeaders) {
						if (header.getName().equals("Set-Cookie")) {
							// Only the first name=value pair before ";" counts. For "SID=abc;
							// Path=/", the pair is "SID=abc" and the value is "abc". A value that
							// itself contains "=", such as "a=b=c", yields only "b".
							StringTokenizer st = new StringTokenizer(header.getValue(), ";");
							if (st.countTokens() != 0) {
								String nameToken = st.nextToken();
								st = new StringTokenizer(nameToken, "=");
								// An empty value, as in "SID=; Path=/", gives the name alone.
								if (st.countTokens() > 1) {
									st.nextToken();
									String cookieValue = st.nextToken();
									if (cookieValue != null && !"".equals(cookieValue)) {
										// The value is kept in appCookie and also stored against
										// the registered fragment found in postUrl; a URL with no
										// registered fragment leaves the map unchanged.
										appCookie = cookieValue;
										setSessionIDToUrl(postUrl, appCookie);
										break;
									}
								}
							}
							// Only the first Set-Cookie header is examined, whether or not it
							// yielded a value.
							break;// 只处理第一个Set-Cookie
						}
					}
					HttpEntity rspEntity = httpRsp.getEntity();
					// Any status other than 200 or 401 leaves the response as the empty string.
					response = EntityUtils.toString(rspEntity, HTTP.UTF_8);
					Log.i("response text", response);
				}

			}
			if (request != null) {
				// The body has already been read into a string, so aborting and shutting down here
				// loses nothing.
				request.abort();
			}
			httpClient.getConnectionManager().shutdown();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// Checked exceptions leave as unchecked HttpError types carrying the original's
			// message and its cause.
			throw new HttpError.HttpProtocolException(e.getMessage(), e.getCause());
		} catch (IOException e) {
			e.printStackTrace();
			throw new HttpError.HttpIOException(e.getMessage(), e.getCause());
		}
		return response;
	}

	/**
	 * 功能:<b>【登录时获取数据的方法】</b> 从服务器获取数据,保存返回的sessionId,并返回String类型的json数据。
	 *
	 * @param url
	 *            参数一：服务地址。
	 * @param busiName
	 *            参数二：接口路径。
	 * @param parameter
	 *            参数三:参数map,所有参数都Object类,由方法自己根据接口判断参数类型进行处理。
	 * @return String 返回String类型的json数据
	 *
	 * The exam and practice engines sign in at the same time, and each reply clears and refills the
	 * shared session cookies that the other request sends, so one login runs at a time.
	 */
	public static synchronized String postRequestPortalLogin(String url, String busiName,
											 Map<String, Object> parameter) {
		String response = "";
		String postUrl = url + busiName;

		try {
			Log.i(TAG,
					String.format("postUrl>>%s \n params>>%s", postUrl,
							parameter.get("requestString").toString()));
			// create HttpClient
			HttpClient httpClient = null;
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					HTTPCLIENT_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, HTTPCLIENT_SO_TIMEOUT);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

			httpClient = new DefaultHttpClient(httpParams);
			HttpPost request = new HttpPost(postUrl);
			request.addHeader("Accept-Language", "zh-CN, en-US");
			request.addHeader("Connection", "Keep-Alive");


			// 这里获取登陆成功的时候返回的sessionid
			Map<String, String> sessionID = SessionIdManager.getSessionId();
			Set<Map.Entry<String, String>> entrySet = sessionID.entrySet();
			for (Map.Entry<String, String> entry : entrySet) {
				request.addHeader("Cookie", entry.getKey()+"="+entry.getValue());
			}



			StringEntity reqContent = new StringEntity(parameter.get("requestString").toString(), "utf-8");
			reqContent.setContentEncoding("UTF-8");
			reqContent.setContentType("application/json");
			request.setEntity(reqContent);
			HttpResponse httpRsp = httpClient.execute(request);


			// On a 401 the stored cookies stay as they were, because the clearing below runs only
			// on a 200.
			if (httpRsp.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
				httpClient.getConnectionManager().shutdown();
				/**
				 * 登陆失效,这里判断是否是退出登录接口
				 *
				 */
				if (busiName.indexOf(InterfaceParam.OUT_LOGIN) < 0) {
					return getLoginOverdueVirtualJson(0);
				} else {
					return getLoginOverdueVirtualJson(1);
				}
			}

			if (httpRsp != null) {
				if (httpRsp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					Header[] allHeaders = httpRsp.getAllHeaders();
					for (Header header : allHeaders) {
						if (header.getName().equals("Set-Cookie")) {
							/**
							 * 设置sessionId
							 */
							SessionIdManager.clearAllSession();
							String sessionIdString = header.getValue();
							// Splitting on "=" and then on ";" turns "JSESSIONID=xyz; Path=/" into
							// the name "JSESSIONID" and the value "xyz". A header holding only
							// "SID" stores "SID" with an empty value.
							StringTokenizer tokenizer = new StringTokenizer(sessionIdString, "=");
							String sessionid = "";
							String value = "";
							if (tokenizer.hasMoreElements()) {
								sessionid = tokenizer.nextToken();
								value = tokenizer.hasMoreElements() ? tokenizer.nextToken() : "";
								StringTokenizer valueTokenizer = new StringTokenizer(value, ";");
								value = valueTokenizer.hasMoreElements() ? valueTokenizer.nextToken() : "";
								SessionIdManager.setSessionId(sessionid, value);
							}
							break;// 只处理第一个Set-Cookie
						}
					}
					HttpEntity rspEntity = httpRsp.getEntity();
					response = EntityUtils.toString(rspEntity, HTTP.UTF_8);
					Log.i("response text", response);
				}

			}
			if (request != null) {
				request.abort();
			}
			httpClient.getConnectionManager().shutdown();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			throw new HttpError.HttpProtocolException(e.getMessage(), e.getCause());
		} catch (IOException e) {
			e.printStackTrace();
			throw new HttpError.HttpIOException(e.getMessage(), e.getCause());
		}
		return response;
	}

	public static String postRequestPortal_hb(String url, String busiName,
			String queryParam) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("requestString", queryParam);
		// Wraps queryParam under "requestString", the only key that postRequestPortal reads.
		return postRequestPortal(url, busiName, map);
	}


	public static String postRequestPortal_hbLogin(String url, String busiName, String queryParam) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("requestString", queryParam);
		return postRequestPortalLogin(url, busiName, map);
	}
	/**
	 * 设置SessionID数据，为null时使用空数据
	 */
	public static void setSessionIDData(SessionMap sessionIDData) {
		// A null argument becomes an empty SessionMap, so getSessionIDData never returns null.
		// Replacing the map also discards every fragment registered so far.
		if (sessionIDData == null) {
			sessionIDData = new SessionMap();
		}
		ExamHttpUtil.sessionIDData = sessionIDData;
	}

	/**
	 * 设置url对应的SessionID
	 */
	private static void setSessionIDToUrl(String url, String sessionID) {
		if (url != null) {
			Map<String, String> sessionIDMap = ExamHttpUtil
					.getSessionIDData().getSessionIDData();
			Iterator<String> iterator = sessionIDMap.keySet().iterator();
			while (iterator.hasNext()) {
				String urlSection = iterator.next();
				// Writes only to the first fragment contained in the URL, using the same key order
				// as getSessionIDByUrl, and leaves the loop right after the write.
				if (url.indexOf(urlSection) >= 0) {
					sessionIDMap.put(urlSection, sessionID);
					break;
				}

			}
		}
		return;
	}
}
