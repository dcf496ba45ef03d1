/*
 * Sends HTTP GET, POST, PUT and DELETE requests with Apache HttpClient and hands back the reply as
 * a string, an entity or a stream. The two portal methods attach the login cookie held by
 * OverallSituation and set a language header. When the server answers 401, they return a built
 * JSON reply instead of the server's body. They record the cookie from the first Set-Cookie header
 * in a static map keyed by host, which getSessionIDByUrl reads back. The _hb wrappers put a single
 * "requestString" entry into a map and delegate to the portal methods.
 */
package com.hb.weex.net.http;

import com.hb.cas.parameter.OverallSituation;
import com.hb.common.android.util.Log;
import com.hb.weex.sqlite.dao.AccountDao;
import com.hb.weex.sqlite.model.DBAccount;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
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
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Http工具类
 */
public class HttpUtil {
	// 绑定的SessionID存放
	private static SessionMap sessionIDData = new SessionMap();
	// 保存Cookie
	private static String appCookie = "";
	// 链接超时时间
	public static final int HTTPCLIENT_CONNECTION_TIMEOUT = 15000;
	/**
	 * Read timeout in milliseconds (20 s), paired with the 15 s connect timeout above; the portal,
	 * postRequest and getRequest methods apply both to their clients.
	 */
	public static final int HTTPCLIENT_SO_TIMEOUT = 20000;
	
	/**
	 * Built on the first call to getHttpClient and reused by later calls to it.
	 */
	private static HttpClient mHttpclient;
	private static final String TAG = "HttpUtil";
	/**
	 * 创建并拿到HttpClient
	 * @return
	 */
	@SuppressWarnings("deprecation")
	protected static HttpClient getHttpClient() {
		// The first call builds the client with the same timeouts and 8192-byte socket buffer used
		// elsewhere in this class; later calls return that same instance.
		if (null == mHttpclient) {
			// 创建一个新的HttpPrams
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, HTTPCLIENT_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, HTTPCLIENT_SO_TIMEOUT);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
			mHttpclient = new DefaultHttpClient(httpParams);
		}
		return mHttpclient;
	}
	
	/**
	 * 把Stream转换成字符串
	 * @param is
	 * @return
	 */
	public static String convertStreamToString(InputStream is){
		// Decodes with the platform default charset and appends "\n" after every line, so "a\r\nb"
		// becomes "a\nb\n". On a read error the text gathered so far is returned; the stream is
		// closed either way.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try{
			while((line = reader.readLine()) != null){
				sb.append(line).append("\n");
			}
		}catch(IOException e){
			e.printStackTrace();
		}
		try{
			is.close();
		}catch(IOException e) {
            e.printStackTrace();
        }
		return sb.toString();
	}
	
	/** * 登录超时标识json */
	private static synchronized String getLoginOverdueVirtualJson(int type) {
		// Type 1 yields a head code of 200 with empty data, so a logout request whose session has
		// already expired gets a success-shaped reply.
		if(type == 1){
			return "{\n" + "    \"head\": {\n" + "        \"code\": 200,\n" + "        \"message\": \"\"\n" + "    },\n" + "    \"data\": {\n" + "    }\n" + "}";
		}else {
			// Any other type yields code 401 with the last stored account name as the message, or
			// an empty message when there is no account or its name is empty.
			DBAccount account = AccountDao.getLastAccount();
			String userName = "";
			if(account != null && account.getAccount() != null && !account.getAccount().equals("")){
				userName = account.getAccount();
			}
			return "{\n" + "    \"head\": {\n" + "        \"code\": 401,\n" + "        \"message\": \""+userName+"\"\n" + "    },\n" + "    \"data\": {}\n" + "}";
		}
	}
	
	/**
	 * http://localhost:8080/user/userInfo/login
	 * 
	 * @param baseUrl
	 * @param relativePath
	 * @param params
	 * @return
	 */
	public static String getRequestPortal(String baseUrl, String relativePath, Map<String, Object> params) {
		StringBuilder getUrl = new StringBuilder(baseUrl + relativePath + "?");
		
		// A null map is treated as empty, so the size check below skips the query building.
		if (null == params) {
			params = new HashMap<String, Object>();
		}
			
		HttpGet httpGet = null;
		try {
			String finalGetUrl = getUrl.toString();
			if (null != params && params.size() > 0) {

				Log.d(TAG, "getParam>>" + params.toString());
				StringBuilder paramPair = null;
				if (finalGetUrl.indexOf("?") == -1) {
					paramPair = new StringBuilder(finalGetUrl + "?");
				} else {
					paramPair = new StringBuilder(finalGetUrl + "&");
				}

				for (Map.Entry<String, Object> entry : params.entrySet()) {
					
					// Entries with null values are dropped. Keys are appended as they are, and
					// values are URL-encoded as UTF-8, so a space becomes "+".
					if (null != entry.getValue()) {
						paramPair.append(entry.getKey() + "=" + URLEncoder.encode(entry.getValue().toString(), "utf-8") + "&");
					}

				}

				// Removes the "&" left after the last pair.
				finalGetUrl = paramPair.toString().substring(0, paramPair.toString().length() - 1);// 去掉最后一个&
			}
			Log.i(TAG, "GetURL = " + finalGetUrl);

			// 创建一个新的HttpPrams
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, HTTPCLIENT_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, HTTPCLIENT_SO_TIMEOUT);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
			HttpClient httpClient = new DefaultHttpClient(httpParams);
			httpGet = new HttpGet(finalGetUrl);
			
			// 设置Cookie => key=value的格式,多个Cookie使用分号“;”相隔
			String oldCookie  = "";
			// Sends the cookie string from the login model only when it is non-null and non-empty;
			// otherwise no Cookie header is added.
			if(OverallSituation.getLoginCookieModel() != null && OverallSituation.getLoginCookieModel().getCookie() != null && !OverallSituation.getLoginCookieModel().getCookie().equals("")){
				oldCookie = OverallSituation.getLoginCookieModel().getCookie();
			}
			if (oldCookie != null && oldCookie != "") {
				httpGet.addHeader("Cookie", oldCookie);
			}
			
			//设置语言
			httpGet.addHeader("Accept-Language", "zh-CN, en-US");
			
			// Execution failures surface as the exceptions handled in the catch blocks at the end
			// of this method.
			HttpResponse httpResponse = httpClient.execute(httpGet);
			
			//登录超时处理
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED){
				// On 401 the request is aborted and a built JSON reply is returned instead of the
				// body. The logout path is detected by a substring match on relativePath.
				httpGet.abort();
				//是否是退出
				if(relativePath.indexOf("user/userInfo/loginOut")>=0){
					return getLoginOverdueVirtualJson(1);
				}
				return getLoginOverdueVirtualJson(0);
			}
			// 遍历出返回的 Headers => 找到Set-Cookie
			Header[] headers = httpResponse.getAllHeaders();
			// Only the first Set-Cookie header is examined, because the loop breaks after it. Its
			// first ";" segment is split on "=", and the second token is saved for the request's
			// host. "JSESSIONID=abc; Path=/" saves "abc", while "k=a=b" saves only "a".
			for (Header header : headers) {
				
				// 获取Set-Cookie里的Cookie值
				if (header.getName().equals("Set-Cookie")) {
					// 按";"分隔, 获取分割的第一组
					StringTokenizer firstTokenizer = new StringTokenizer(header.getValue(), ";");
					if (firstTokenizer.countTokens() != 0) {
						// 再次按"="分隔
						StringTokenizer secondTokenizer = new StringTokenizer(firstTokenizer.nextToken(), "=");
						if (secondTokenizer.countTokens() > 1) {
							// 取第一组的值
							secondTokenizer.nextToken();
							String JSessionId = secondTokenizer.nextToken();
							Log.d(TAG, "jsessionID = "+JSessionId);
							// 保存JSESSIONID
							setSessionIDToUrl(baseUrl + relativePath, JSessionId);
						}
					}
					break;
				}
			}
			

			
			// Any status other than 401 reaches this line, so error pages such as a 500 body are
			// returned as text too, decoded as UTF-8.
			String strResult = EntityUtils.toString(httpResponse.getEntity(),"utf-8");
			
			Log.i("response text", strResult);
			httpGet.abort();
			return strResult;
		}catch (ClientProtocolException e) {
			e.printStackTrace();
			// These wrappers must be unchecked, since the method declares no throws clause;
			// callers do not receive a null or empty string on network failure.
			throw new HttpError.HttpProtocolException(e.getMessage(), e.getCause());
		} catch (IOException e) {
			e.printStackTrace();
			throw new HttpError.HttpIOException(e.getMessage(), e.getCause());
		}
	}
 
	/**
	 * post请求
	 * @param url
	 * @param params
	 * @return
	 */
	public static HttpEntity postRequest(String url, List<NameValuePair> params) {
		// Returns the entity only for a 200 reply. Any other status, and any protocol or I/O
		// failure (logged and swallowed), yields null. The caller must read or consume the entity.
		if (params != null) {
		    Log.d(TAG, "Post:"+ url +"\n"+ params.toString());
		}
		// A fresh default client with the class timeouts set through its parameters; no cookie or
		// language header is added here.
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httpResponse = null;
		
		httpclient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT,
				HTTPCLIENT_CONNECTION_TIMEOUT);
		httpclient.getParams().setParameter(
				CoreConnectionPNames.SO_TIMEOUT,
				HTTPCLIENT_SO_TIMEOUT);
		
		HttpPost httpPost = new HttpPost(url);
		
		try {
			// Parameters are sent as an application/x-www-form-urlencoded body in UTF-8.
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			httpResponse = httpclient.execute(httpPost);
		}catch (ClientProtocolException e) {
			Log.e(TAG, "ClientProtocolException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(TAG, "IOException");
			e.printStackTrace();
		}
		if (null != httpResponse) {
			if (HttpStatus.SC_OK == httpResponse.getStatusLine()
					.getStatusCode()) {
				// 成功后返回结果
				return httpResponse.getEntity();
			}
		}
		return null;
	}	
	
	/**
	 * http://localhost:8080/portal/login
	 * @param baseUrl
	 * @param relativePath
	 * @param params
	 * @return
	 */
	public static String postRequestPortal(String baseUrl,String relativePath,Map<String, Object> params) {
		HttpPost httpPost = null;
		String returnTxt = "";
		
		String url = baseUrl+relativePath;
		
		try {

			// params must be non-null and contain "requestString"; that value's toString() becomes
			// the JSON body below, so a missing key throws NullPointerException there.
			Log.i(TAG, String.format("postUrl>>%s \n params>>%s",url,params.get("requestString")!=null?params.get("requestString").toString():""));
			
			// 创建一个新的HttpPrams
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, HTTPCLIENT_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, HTTPCLIENT_SO_TIMEOUT);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
			HttpClient httpClient = new DefaultHttpClient(httpParams);
			httpPost = new HttpPost(url);
			
			// 设置语言
			httpPost.addHeader("Accept-Language", "zh-CN, en-US");
			// 设置连接方式
			httpPost.addHeader("Connection", "Keep-Alive");

			String sessionID  = "";
			// Uses the same login-model cookie as getRequestPortal, added only when non-empty.
			if(OverallSituation.getLoginCookieModel() != null && OverallSituation.getLoginCookieModel().getCookie() != null && !OverallSituation.getLoginCookieModel().getCookie().equals("")){
				sessionID = OverallSituation.getLoginCookieModel().getCookie();
			}
			if (sessionID != null && sessionID != "") {
				// 在请求头中,将已经保存的JESSIONID带上
				httpPost.addHeader("Cookie", sessionID);
			}
			
			// 创建Entity
			StringEntity entity = new StringEntity(params.get("requestString").toString(), "utf-8");
			entity.setContentEncoding("UTF-8");
			// Marks the UTF-8 string body as JSON.
			entity.setContentType("application/json");
			httpPost.setEntity(entity);
			
			HttpResponse response = httpClient.execute(httpPost);
			
			//登录超时处理
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED){
				// Same 401 handling as getRequestPortal: abort, then return code 200 for logout
				// and code 401 otherwise.
				httpPost.abort();
				//是否是退出
				if(relativePath.indexOf("user/userInfo/loginOut")>=0){
					return getLoginOverdueVirtualJson(1);
				}
				return getLoginOverdueVirtualJson(0);
			}
			
			// Any status other than 200 or 401 leaves returnTxt empty, so the caller gets ""
			// rather than an exception.
			if (null != response && HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				
				Header[] headers = response.getAllHeaders();
				for (Header header : headers) {
					
					if (header.getName().equals("Set-Cookie")) {
						// 保存Cookie
						appCookie = header.getValue();
						// 保存JSESSIONID
						setSessionIDToUrl(url, appCookie);
						break;
					}
				}
				
				returnTxt = EntityUtils.toString(response.getEntity(), "utf-8");
				Log.i("response text", returnTxt);
			} 
			
				
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			throw new HttpError.HttpProtocolException(e.getMessage(), e.getCause());
		} catch (IOException e) {
			e.printStackTrace();
			throw new HttpError.HttpIOException(e.getMessage(), e.getCause());
		}
		if (null != httpPost) {
			// Aborting after the body has been read releases the connection.
			httpPost.abort();
		}
		
		return returnTxt;
	}
	
	// 封装后，使用封装的方式方便
	public static String getRquestUrl_hb(String baseUrl,String relativePath,String requestString){
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("requestString", requestString);
		
		return getRequestPortal(baseUrl,relativePath, params);
		
	}
	
	public static String postRequestPortal_hb(String baseUrl,String relativePath,String requestString){
		Map<String, Object> params = new HashMap<String, Object>();
		// The request string is sent unchanged as the JSON body of a POST.
		params.put("requestString", requestString);
		
		return postRequestPortal(baseUrl,relativePath,params);
	}
	
	
	
	/**
	 * Put请求
	 * @param url
	 * @param params
	 * @return
	 */
	public static InputStream putRequest(String url, List<NameValuePair> params) {
		// No timeouts are set here. Any exception is printed and yields null, as does a non-200
		// status. On success the caller owns the returned stream and must close it.
		InputStream content = null;
		try {
			if (params != null) {
				Log.v("HttpUtil", "Put:"+ url +"\n"+ params.toString());
			}
			HttpClient httpclient = new DefaultHttpClient();
			HttpPut httpput = new HttpPut(url);
			httpput.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = httpclient.execute(httpput);
			if (null != response) {
				if (HttpStatus.SC_OK == response.getStatusLine()
						.getStatusCode()) {
					// 成功后返回结果
					content = response.getEntity().getContent();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}
	
	/**
	 * Delete请求
	 * @param url
	 * @return
	 */
	public static InputStream DeleteRequest(String url) {
		// Behaves like putRequest: no timeouts, null on any failure or non-200 status, and a
		// stream the caller must close.
		InputStream content = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpDelete httpdelete = new HttpDelete(url);
			HttpResponse response = httpclient.execute(httpdelete);
			if (null != response) {
				if (HttpStatus.SC_OK == response.getStatusLine()
						.getStatusCode()) {
					// 成功后返回结果
					content = response.getEntity().getContent();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}
	
	/**
	 * Get请求
	 * @param url
	 * @return
	 */
	public static HttpEntity getRequest(String url) {
		// Mirrors postRequest: null on failure or non-200 status (the latter logged as "Request
		// Error"), otherwise the unconsumed entity.
		Log.d(TAG, "url="+ url);
		HttpResponse httpResponse = null;
		
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT,
				HTTPCLIENT_CONNECTION_TIMEOUT);
		httpclient.getParams().setParameter(
				CoreConnectionPNames.SO_TIMEOUT,
				HTTPCLIENT_SO_TIMEOUT);
		
		HttpGet httpget = new HttpGet(url);
		try {
			httpResponse = httpclient.execute(httpget);
		}catch (ClientProtocolException e) {
			Log.e(TAG, "ClientProtocolException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(TAG, "IOException");
			e.printStackTrace();
		}
		if (null != httpResponse) {
			if (HttpStatus.SC_OK == httpResponse.getStatusLine()
					.getStatusCode()) {
				// 成功后返回结果
				return httpResponse.getEntity();
			}else {
				Log.e(TAG, "Request Error");
			}
		}
		return null;
	}
	

	
	/**
	 * 将SessionID保存起来 保存格式为 (xxx.xxx.xxx.xxxx,JSESSIONID)
	 * 
	 * @param url
	 *            请求地址
	 * @param jSessionID
	 *            JSESSIONID
	 */
	public static void setSessionIDToUrl(String url, String jSessionID) {
		if ((null == url) || (null == jSessionID)) {
			return;
		}

		try {
			// A malformed URL throws here; the exception is printed and nothing is stored.
			String ipName = new URL(url).getHost();
			if (null == ipName) {
				return;
			}
			Map<String, String> sessionIDMap = sessionIDData.getSessionIDData();
			sessionIDMap.put(ipName, jSessionID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 根据请求的URL，获取设置的SessionID
	 * 
	 * @param url
	 * @return
	 */
	public static String getSessionIDByUrl(String url) {
		
		// Returns null for a null or malformed URL or an unknown host; otherwise the value last
		// stored for that host.
		if (null == url) {
			return null;
		}
		try {
			String ipName = new URL(url).getHost();
			if (null == ipName) {
				return null;
			}
			Map<String, String> sessionIDMap = HttpUtil.sessionIDData
					.getSessionIDData();
			if (sessionIDMap.containsKey(ipName)) {
				return sessionIDMap.get(ipName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/***
	 * 获得绑定的JSESSIONID信息
	 * 
	 * @return
	 */
	public static SessionMap getSessionIDData() {
		// Returns the shared instance itself, so changes made through it affect every later
		// lookup.
		return HttpUtil.sessionIDData;
	}

	/***
	 * 设置绑定的JSESSIONID信息
	 * 
	 * @param _sessionIDData
	 */
	public static void setSessionIDData(SessionMap _sessionIDData) {
		// A null argument is replaced with an empty SessionMap, so sessionIDData stays non-null
		// and lookups simply miss.
		if (null != _sessionIDData) {
			HttpUtil.sessionIDData = _sessionIDData;
		} else {
			HttpUtil.sessionIDData = new SessionMap();
		}
	}
}
