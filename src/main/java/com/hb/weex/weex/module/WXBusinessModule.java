/*
 * Bridges Weex JavaScript pages to native account, project-address, app-update, phone-call,
 * image-saving and exam features. JS calls the @JSMethod methods, and results go back either
 * through the JSCallback passed in or as global events fired on the inherited
 * mInstance.mWXSDKInstance; the static notifiers that fire them throw or do nothing until the base
 * class marks the module initialised. A login runs from accountLogin through AccountInterface to
 * mHandlerNetwork and onLoginResult, which fetches user info and then reports to both the
 * updateLoginState event and the stored loginCallback. Exam login and submission are driven by
 * EventBus tags, once examLogin has registered the module. On API 23 and above, phone calls and
 * image saves first go through GrantPermissionActivity when the permission is missing.
 */
package com.hb.weex.weex.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.io.FileUtil;
import com.hb.common.android.util.MDPassword;
import com.hb.net.download.util.DownLoadUtil;
import com.hb.paper.net.model.exam.EventSubmitQuestionAnswerResult;
import com.hb.studycontrol.sqlite.dao.StudyRecordDao;
import com.hb.update.UpdateAgent;
import com.hb.update.net.model.UpdateResponseModel;
import com.hb.weex.MyApplication;
import com.hb.weex.MyEngine;
import com.hb.weex.R;
import com.hb.weex.biz.conf.AppConfigManager;
import com.hb.weex.biz.service.AccountService;
import com.hb.weex.biz.service.BasicInformationService;
import com.hb.weex.biz.service.PopQuestionService;
import com.hb.weex.net.interfaces.AccountInterface;
import com.hb.weex.net.interfaces.NetworkHandler;
import com.hb.paper.net.model.ResultObject;
import com.hb.weex.net.model.basicdata.GetApplicationContextResultData;
import com.hb.weex.net.model.course.LeakPopQuestionData;
import com.hb.weex.net.model.user.UserModel;
import com.hb.weex.sqlite.dao.AccountDao;
import com.hb.weex.sqlite.model.DBAccount;
import com.hb.weex.ui.account.WelcomeActivity;
import com.hb.weex.ui.demo.DemoActivity;
import com.hb.weex.ui.exam.ExamPaperResultctivity;
import com.hb.weex.util.ToastUtil;
import com.hb.weex.weex.WXPageActivity;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import kr.co.namee.permissiongen.GrantPermissionActivity;
import kr.co.namee.permissiongen.internal.Utils;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

/**
 * 业务相关模块，如用户中心业务、考试业务等
 *
 */
public class WXBusinessModule extends WXBaseModule implements GrantPermissionActivity.OnGrantedListener {
	/**
	 * Credentials from the latest accountLogin call, kept so onLoginResult can pass them to
	 * getUserInfo once the network reply arrives.
	 */
	private String account;
	private String password;
	/**
	 * Set only by the three-argument accountLogin; the two-argument overload leaves any earlier
	 * callback in place, so onLoginCallback may still report to it.
	 */
	private JSCallback loginCallback;
	/**
	 * examLoginCallback and examParams are set by examLogin and read when the .EXAM_LOGIN_RESULT
	 * event arrives.
	 */
	private JSCallback examLoginCallback;
	private HashMap<String, Object> examParams;
	/**
	 * Number stored by callTel so onGrantSuccess, which receives no arguments, can dial it after
	 * the permission screen returns.
	 */
	private String telPhone;

	/**
	 * 当数据发生变化时，通知业务模块
	 * 用于在切换项目地址的时候通知js,这个更新app context的数据
	 */
	public static void appContextToJS() {
		// Static notifier without the init-flag check: it silently does nothing until a module
		// with a Weex SDK instance exists, and the context goes to JS as a JSON string under data,
		// not as an object.
		if(mInstance != null && mInstance.mWXSDKInstance != null) {
			GetApplicationContextResultData contextResultData = AppConfigManager.getInstance().getApplicationContext();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("data", JSON.toJSONString(contextResultData));
			mInstance.mWXSDKInstance.fireGlobalEventCallback("UpdateAppContext", params);
		}
	}

	/**
	 * 拨打电话
	 * @param context
	 * @param telPhone
	 */
	private void callPhone(Context context, String telPhone){
		// ACTION_CALL dials at once instead of opening the dialer, so it needs CALL_PHONE; every
		// call in this class comes through callPhonePermission or onGrantSuccess.
		Intent intent = new Intent(Intent.ACTION_CALL);
		Uri data = Uri.parse("tel:" + telPhone);
		intent.setData(data);
		context.startActivity(intent);
	}

	public WXBusinessModule() {
		super();
	}

	/**
	 * Built as the module is constructed, so a current WXPageActivity must already exist or
	 * getMainLooper fails; replies are handled on that main looper and go to loginFinished after
	 * NetworkHandler's own handling.
	 */
	protected Handler mHandlerNetwork = new NetworkHandler(WXPageActivity.getCurrentWxPageActivity().getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loginFinished(msg);
		}
	};

	private void loginFinished(Message msg) {
		// Messages whose payload is missing or not a ResultObject are dropped, so neither JS nor
		// loginCallback hears about them.
		if (msg.obj == null) {
			return;
		}
		if (msg.obj instanceof ResultObject) {
			onLoginResult((ResultObject)msg.obj);
		} else {
			return;
		}
	}

	/**
	 * 登录过期，打开登录界面
	 */
	public static void loginOverdue() {
		// Opens the /login JS page on the current activity and then refreshes it; the refresh
		// still runs when opening the page throws.
		if(WXPageActivity.getCurrentWxPageActivity() != null) {
			try {
				WXRouterModule.openJSPage(WXPageActivity.getCurrentWxPageActivity(), "/login", null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			((WXPageActivity)WXPageActivity.getCurrentWxPageActivity()).refresh();
		}
	}

	private void onLoginResult(ResultObject resultObject) {
		final Context context = MyApplication.getContext();
		// Three outcomes: success fetches user info before reporting, code 501 is reported as a
		// wrong account or password, and any other code as a CAS login failure.
		if (resultObject.getHead().getCode() == ResultObject.CODE_SUCCED) {
			final BasicInformationService basicInformationService = new BasicInformationService();
			// With both credentials null nothing is fetched, and neither the global event nor the
			// callback fires.
			if(account != null || password != null){
				basicInformationService.saveUserInfo(new BasicInformationService.UserInfoListener() {

					@Override
					public void saveUserInfo(int type) {
						// Type 1 or 2 refreshes app config and reports login state 1 with callback
						// status 6; type -1 reports state 2 with status 5; anything else reports
						// state -1 with status 0.
						if(type == 1 || type == 2){
							try {
								// 更新配置信息
								AppConfigManager.getInstance().updateApplicationContext();
								// initModule reacts only to intentType 1 and 2, so the value 3 set
								// after a successful login triggers neither of those
								// notifications.
								WelcomeActivity.intentType = 3;
								updateLoginState(context, 1, context.getResources().getString(R.string.login_success), MyEngine.getInstance().getCurrentUser());
								onLoginCallback(context, 6, "登录成功");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else if(type == -1){
							try {
								updateLoginState(context, 2, context.getResources().getString(R.string.login_success), MyEngine.getInstance().getCurrentUser());
								onLoginCallback(context, 5, "登录成功");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							try {
								updateLoginState(context, -1, context.getResources().getString(R.string.get_user_info_fail), MyEngine.getInstance().getCurrentUser());
								onLoginCallback(context, 0, "登录失败");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
				// The listener is registered before this request so it is in place when
				// saveUserInfo reports back.
				basicInformationService.getUserInfo(account, password);
			}
		} else if (resultObject.getHead().getCode() == 501) {
			try {
				updateLoginState(context, -1, context.getResources().getString(R.string.account_or_pwd_wrong), MyEngine.getInstance().getCurrentUser());
				onLoginCallback(context, 0, context.getResources().getString(R.string.account_or_pwd_wrong));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				// Here the JS callback runs before updateLoginState, so it still fires if
				// updateLoginState throws for an uninitialised module; in the 501 branch the order
				// is reversed and the callback is skipped in that case.
				onLoginCallback(context, 0, context.getResources().getString(R.string.login_cas_fail));
				updateLoginState(context, -1, context.getResources().getString(R.string.login_cas_fail), MyEngine.getInstance().getCurrentUser());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the MIME type HttpURLConnection guesses from the first bytes of the response body,
	 * such as image/png, or null when the type is not recognised or any exception occurs; the
	 * request runs on the calling thread.
	 */
	public static String parseSuffix(String imageUrl) {
		try {
			URL url = new URL(imageUrl);
			HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
			urlConnection.connect();
			BufferedInputStream bis = new BufferedInputStream(urlConnection.getInputStream());
			String guessContentType = HttpURLConnection.guessContentTypeFromStream(bis);
			bis.close();
			urlConnection.disconnect();
			return guessContentType;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Payload shared by setServerHost and getServerHost; null hosts become empty strings, and
	 * businessPlatform carries the application context object itself rather than its JSON text.
	 */
	private static Map<String, Object> serverHostParams() {
		Context context = WXPageActivity.getCurrentWxPageActivity();
		String host = MyEngine.getInstance().getServerHost();
		String picHost = MyEngine.getInstance().getServerDomain();
		String weexHtmlHost = MyEngine.WEEX_HTML_SERVER_HOST;
		if(host == null) {
			host = "";
		}
		if(picHost == null) {
			picHost = "";
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("host", host);
		if(picHost.indexOf("http://") < 0 && picHost.indexOf("https://") < 0) {
			picHost = String.format("http://%s", picHost);
		}
		params.put("picHost", picHost);
		params.put("weexHtmlHost", weexHtmlHost);
		params.put("businessPlatform", AppConfigManager.getInstance().getApplicationContext());

		return params;
	}

	/**
	 * 通知可以JS，服务器地址发生变化了
	 */
	public static void setServerHost() throws Exception {
		// Throws until the inherited mIsInit flag is set; updateProjectUrl and initModule catch
		// and log it.
		if(mIsInit == false) {
			throw new Exception("未初始化 WXBusinessModule");
		}
		mInstance.mWXSDKInstance.fireGlobalEventCallback("setServerHost", serverHostParams());
	}

	/**
	 * 客户端更新本地context中的userModel
	 *
	 * @param context
	 * @param userModel	用户模型
	 */
	public static void setUser(Context context, UserModel userModel) throws Exception {
		if(mIsInit == false) {
			throw new Exception("未初始化 WXBusinessModule");
		}
		// A null user is replaced by an empty UserModel so JS always receives a user key.
		if(userModel == null) {
			userModel = new UserModel();
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user", userModel);
		mInstance.mWXSDKInstance.fireGlobalEventCallback("setCurrentUser", params);
	}

	/**
	 * 客户端更新用户登录状态
	 *
	 * @param context
	 * @param state		登录状态，1代表“已登录”，0代表“未登录”，-1代表“登录过期”
	 * @param message	登录失败，或者未登录时，描述原因；如果登录成功，传空字符串即可
	 */
	public static void updateLoginState(Context context, int state, String message, UserModel userModel) throws Exception {
		if(mIsInit == false) {
			throw new Exception("未初始化 WXBusinessModule");
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("state", state);
		// A null message becomes an empty string and the user key is left out when userModel is
		// null; besides 1, 0 and -1, onLoginResult also sends state 2.
		params.put("message", (message == null) ? "" : message);
		if(userModel != null) {
			params.put("user", userModel);
		}
		Log.d("1512>>>>","登录传js的数据>>>>"+ JSON.toJSONString(params));
		mInstance.mWXSDKInstance.fireGlobalEventCallback("updateLoginState", params);
	}

	/**
	 * 用户登录
	 *
	 * @param account	账号
	 * @param password	密码
	 */
	@JSMethod(uiThread = true)
	public void accountLogin(final String account, final String password) {
		// Credentials are stored before the request because the reply reaches onLoginResult later
		// through mHandlerNetwork; this overload does not touch loginCallback.
		this.account = account;
		this.password = password;
		Log.d("1512>>>>","account:"+account);
		AccountInterface.accountLogin(mHandlerNetwork, account, password);
	}

	@JSMethod(uiThread = true)
	public void accountLogin(final String account, final String password, final JSCallback callback) {
		this.account = account;
		this.password = password;
		loginCallback = callback;
		Log.d("1512>>>>","account:"+account);
		AccountInterface.accountLogin(mHandlerNetwork, account, password);
	}

	/**
	 * 登录回调
	 *
	 * @param mContext
	 * @param state
	 * @param message
	 */
	protected void onLoginCallback(Context mContext, int state, String message) {
		// Status values sent from this class are 6 and 5 on success and 0 on failure; nothing is
		// sent when no callback was registered.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("status", state);
		params.put("message", (message == null) ? "" : message);
		if(loginCallback != null) {
			loginCallback.invoke(params);
		}
	}


	@JSMethod(uiThread = true)
	public void callTel(final String phone){
		this.telPhone = phone;
		Activity mContext = WXPageActivity.getCurrentWxPageActivity();
		// A null or empty number shows a toast instead; the number is stored beforehand so the
		// permission path can still dial it.
		if(phone != null && !phone.equals("")) {
			try {
				callPhonePermission(mContext, phone);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtil.showToast(mContext, "号码不存在");
		}
	}

	/**
	 * 6.0权限申请
	 * @param mContext
	 * @param phone
	 */
	public void callPhonePermission(Context mContext, String phone){
		// Below API 23 it dials directly; otherwise it dials only if CALL_PHONE is already
		// granted, else it starts GrantPermissionActivity with this module as the static listener,
		// which later calls onGrantSuccess. mContext must be an Activity because of the cast.
		if (Build.VERSION.SDK_INT >= 23) {
			String[] permissionsName = new String[]{Manifest.permission.CALL_PHONE};
			if (Utils.findDeniedPermissions((Activity) mContext, permissionsName).size() == 0) {
				callPhone(mContext, phone);
				return;
			}
			Intent intent = new Intent(mContext, GrantPermissionActivity.class);
			intent.putExtra("PARAM_PERMISSION_NAME_LIST", permissionsName);
			GrantPermissionActivity.mGrantedListener = this;
			mContext.startActivity(intent);
		} else {
			callPhone(mContext, phone);
		}
	}

	@Override
	public void onGrantSuccess() {
		// Dials the number kept by callTel from the current page activity.
		Activity mContext = WXPageActivity.getCurrentWxPageActivity();
		callPhone(mContext, telPhone);
	}

	/**
	 * 更新项目地址
	 *
	 * @param projectUrl	项目地址
	 */
	@JSMethod(uiThread = true)
	public void updateProjectUrl(final String projectUrl) {
		// The domain is stored first so the setServerHost broadcast carries it; when the module is
		// not initialised, only the stored value changes.
		MyEngine.getInstance().setServerDomain(projectUrl);

		try {
			setServerHost();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 根据账户ID修改账户项目地址记录
	 *
	 *
	 * @param projectUrl 	项目地址
	 * @param projectAreaName 项目区域名称
	 */
	@JSMethod(uiThread = true)
	public void updateAccountProjectUrl(final String projectUrl, final String projectAreaName) {
		UserModel currentUser = MyEngine.getInstance().getCurrentUser();
		// Only an empty string stops the update; a null projectUrl is passed to AccountDao as is,
		// and a current user must exist.
		if("".equals(projectUrl)){
			return;
		}

		AccountDao.updateProjectUrlByUserId(currentUser.getUserId(), projectUrl,projectAreaName);
	}

	/**
	 * 获取项目地址
	 *
	 * @param callback 	回调 	{projectAreaName: "项目区域名称",projectUrl:"项目地址"}
	 */
	@JSMethod(uiThread = true)
	public void getProjectInformation(final JSCallback callback) {
		// Uses the most recently stored account; when there is none, the callback is never
		// invoked.
		DBAccount dbAccount = AccountDao.getLastAccount();
		if(dbAccount != null) {
			String projectAreaName = dbAccount.getProjectAreaName();
			String projectUrl = dbAccount.getProjectUrl();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("projectAreaName", projectAreaName);
			params.put("projectUrl", projectUrl);
			if(callback != null) {
				callback.invoke(params);
			}
		}
	}


	/**
	 * 更新用户密码
	 *
	 * @param password
	 */
	@JSMethod(uiThread = true)
	public void updatePassword(String password) {
		// Only the locally stored record of the current user is updated, and a current user must
		// exist.
		UserModel currentUser = MyEngine.getInstance().getCurrentUser();
		AccountDao.updatePasswordByUserId(currentUser.getUserId(), password);
	}


	/**
	 * 获取最近登录的账号
	 *
	 * @param callback 回调
	 */
	@JSMethod(uiThread = true)
	public void requestUserLoginAccount(final JSCallback callback) {
		// The callback receives the bare account string, not a map, and is not invoked when no
		// account is stored.
		DBAccount dbAccount = AccountDao.getLastAccount();
		if(dbAccount != null) {
			callback.invoke(dbAccount.getAccount());
		}
	}

	/**
	 * 清除本地学习缓存
	 *
	 */
	@JSMethod(uiThread = true)
	public void clearStudyCache() {
		UserModel currentUser = MyEngine.getInstance().getCurrentUser();
		// Deletes the stored study records of the current user; a current user must exist.
		StudyRecordDao.deleteStudyRecord(currentUser.getUserId());
	}

	/**
	 * 版本更新
	 *
	 */
	@JSMethod(uiThread = true)
	public void updateApp() {
		Activity mContext = WXPageActivity.getCurrentWxPageActivity();
		UpdateAgent.pgyUpdate(mContext, MyEngine.PgyApiKey,MyEngine.PgyAppId);
	}

	/**
	 * 是否有最新版本
	 *
	 * @param callback
	 */
	@JSMethod(uiThread = true)
	public void hasNewVersion(final JSCallback callback) {
		Activity mContext = WXPageActivity.getCurrentWxPageActivity();
		// Only code 0, a new version with the response as versionInfo, and code 1, already up to
		// date, reach JS; any other code leaves the callback uncalled.
		UpdateAgent.checkIsUpdateWithPgy(mContext, MyEngine.PgyApiKey,MyEngine.PgyAppId, new UpdateAgent.OnUpdateListener() {
			@Override
			public void onUpdateReturned(int code, UpdateResponseModel result) {
				// 有新版本
				if(callback != null && code == 0) {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("hasNewVersion", true);
					params.put("versionInfo", result);	// 版本信息
					callback.invoke(params);
				}
				// 已经是最新版本
				else if(callback != null && code == 1){
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("hasNewVersion", false);
					callback.invoke(params);
				}
			}
		});
	}

	/**
	 * 获取服务器地址
	 *
	 * @param callback 获取结果回调
	 */
	@JSMethod(uiThread = true)
	public void getServerHost(final JSCallback callback) {
		if(callback != null) {
			// Sends the same payload that setServerHost broadcasts.
			callback.invoke(serverHostParams());
		}
	}

	/**
	 * 获取正式域名，仅供检查更新使用
	 *
	 * @param callback
	 */
	@JSMethod(uiThread = true)
	public void getServerDomain(final JSCallback callback) {
		// Reports only the enter host, unlike getServerHost; the callback is invoked without a
		// null check.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("enterHost", MyEngine.getInstance().getEnterServerHost());
		callback.invoke(params);
	}

	/**
	 * 保存图片到手机
	 *
	 * @param url
	 * @param callback
	 */
	@JSMethod(uiThread = true)
	public void savePicToMobile(String url, final JSCallback callback) {
		final Context mContext = WXPageActivity.getCurrentWxPageActivity();

		// On API 23 and above without storage permission it opens GrantPermissionActivity and
		// returns; the granted listener re-enters this method, which checks again before
		// downloading.
		if (Build.VERSION.SDK_INT >= 23) {
			String[] permissionsName = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
			if (Utils.findDeniedPermissions(WXPageActivity.getCurrentWxPageActivity(), permissionsName).size() != 0) {
				Intent intent = new Intent(mContext, GrantPermissionActivity.class);
				intent.putExtra("PARAM_PERMISSION_NAME_LIST", permissionsName);
				GrantPermissionActivity.mGrantedListener = new GrantPermissionActivity.OnGrantedListener() {
					@Override
					public void onGrantSuccess() {
						savePicToMobile(url, callback);
					}
				};
				mContext.startActivity(intent);
				return;
			}
		}

		// 1 下载图片
		String suffix = url.lastIndexOf(".") < 0 ? null : url.substring(url.lastIndexOf("."), url.length());
		suffix = (suffix == null) ? "" : suffix;
		// Files go into the DCIM/CER/ folder chosen by StorageUtils, created if missing, named by
		// MDPassword.getPassword16(url) followed by the suffix.
		File file = StorageUtils.getOwnCacheDirectory(mContext, "DCIM/CER/");
		String path = file.getAbsolutePath();

		FileUtil.createDir(path);
		DownLoadUtil.downFile(String.format("%s%s", MDPassword.getPassword16(url), suffix), path, url, new DownLoadUtil.DownLoadListener() {

			@Override
			public void onAbort() {
				// Abort and failure both report result 0 with the same message.
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("result", 0);
				params.put("message", "保存失败");
				if(callback != null) {
					callback.invoke(params);
				}
			}

			@Override
			public void onFailed() {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("result", 0);
				params.put("message", "保存失败");
				if(callback != null) {
					callback.invoke(params);
				}
			}

			@Override
			public void onLoading(long offset, long totalSize) {

			}

			@Override
			public void onLoad() {
			}

			@Override
			public void onSuccess(String localPath) {
				Log.i("WXBusinessModule", "保存路径>>" + localPath);

				Map<String, Object> params = new HashMap<String, Object>();
				// Result 1 means saved; the path reaches JS before the gallery scan is requested.
				params.put("result", 1);
				params.put("message", "保存于图库");
				params.put("localPath", localPath);
				if(callback != null) {
					callback.invoke(params);
				}

				try {
					Activity mContext = WXPageActivity.getCurrentWxPageActivity();
					// The media-scan broadcast makes the file show up in the gallery; a failure
					// here is only logged, since JS has already been told of success.
					mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + localPath)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 退出登录
	 *
	 */
	@JSMethod(uiThread = true)
	public void loginOut() {
		Activity mContext = WXPageActivity.getCurrentWxPageActivity();
		// Logs out through AccountService, posts state 2 on the .LOGIN_STATE tag, and sets
		// intentType 1 so a later initModule reports login state -1.
		AccountService.logout(mContext, new Handler());
		EventBus.getDefault().post("2", ".LOGIN_STATE");

		WelcomeActivity.intentType = 1;

		((WXPageActivity)mContext).refresh();
	}



	/**
	 * 初始化业务数据，包括：通知JS服务器地址
	 *
	 */
	@Override
	@JSMethod(uiThread = true)
	public void initModule() {

		// setServerHost throws for an uninitialised module, which skips every later notification
		// in this block.
		try {
			// 通知JS服务器地址
			setServerHost();

			Context context = MyApplication.getContext();
			// 通知JS当前是登录状态
			if(MyEngine.getInstance().isUserLogin()) {
				// The login check and the two intentType checks are independent, so more than one
				// updateLoginState event can fire in sequence.
				updateLoginState(context, 1, context.getResources().getString(R.string.login_success), MyEngine.getInstance().getCurrentUser());
			}

			// 通知JS当前是未登录状态
			if(WelcomeActivity.intentType == 2){
				updateLoginState(context, 0, context.getResources().getString(R.string.un_login), MyEngine.getInstance().getCurrentUser());
			}

			// 通知JS当前时登录过期状态
			if(WelcomeActivity.intentType == 1){
				updateLoginState(context, -1, context.getResources().getString(R.string.un_login), MyEngine.getInstance().getCurrentUser());
			}

			// 通知JS应用上下文数据
			appContextToJS();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * js弹出练习题
	 *
	 * @param popQuestionInfo
	 */
	@JSMethod(uiThread = true)
	public void didPopQuestion(String popQuestionInfo) {
		// Null input is ignored and malformed JSON is caught and logged, so no dialog appears in
		// either case.
		if (popQuestionInfo == null) {
			return;
		}
		try {
			LeakPopQuestionData questionInfo = JSON.parseObject(popQuestionInfo, LeakPopQuestionData.class);
			if (questionInfo != null) {
				Activity mContext = WXPageActivity.getCurrentWxPageActivity();
				PopQuestionService popQuestionService = new PopQuestionService(mContext);
				popQuestionService.showLeakPopQuestionDialog(questionInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	//========================extends for exam==========================

	/**
	 * 手机端提供登录接口，用于为本地考试做登录用
	 *
	 * @param params	考试登录参数
	 * @param callback	登录结果回调
	 */
	@JSMethod(uiThread = true)
	public void examLogin(final HashMap<String, Object> params, final JSCallback callback) {
		// Registers this module on EventBus so it receives .EXAM_LOGIN_RESULT and the exam events
		// below; the result follows MyEngine.initExam.
		EventBus.getDefault().register(this);
		examLoginCallback = callback;
		examParams = params;
		MyEngine.getInstance().initExam();
	}

	/**
	 * 接收考试登录结果并回调JS
	 * @param loginResult
	 */
	@Subcriber(tag = ".EXAM_LOGIN_RESULT")
	public void onExamLoginResult(String loginResult) {
		// Only the literal true counts as success; any other string reports false. On success the
		// callback fires only when examParams was set by examLogin.
		if(loginResult.equals("true")){
			if(examParams != null) {
				examLoginCallback.invoke(true);
			}
		} else {
			examLoginCallback.invoke(false);
		}
	}

	/**
	 * 考试界面点击提交按钮后的返回结果，成功时打开成绩页面
	 * @param result
	 */
	@Subcriber(tag = ".SUBMIT_QUESTION_ANSWER_RESULT")
	public void onExamResult(EventSubmitQuestionAnswerResult result) {
		// Unregisters before re-posting the same tag so this subscriber does not receive its own
		// event again, then registers once more to keep getting the back-navigation events.
		EventBus.getDefault().unregister(this);
		Context mContext = WXPageActivity.getCurrentWxPageActivity();
		String trainingClassId = result.getTrainingClassId();
		if(result.isSuccess()) {
			// Opens the score page only on success, with .PARAM_ISFROMWEEX set to true and the
			// training class id.
			Intent intent = new Intent(mContext, ExamPaperResultctivity.class);
			intent.putExtra(".PARAM_ISFROMWEEX", true);
			intent.putExtra("trainingClassId", trainingClassId);
			mContext.startActivity(intent);
		}

		EventBus.getDefault().post(result, ".SUBMIT_QUESTION_ANSWER_RESULT");
		// 转发完毕后继续监听，成绩页和考试页返回时通知页面
		EventBus.getDefault().register(this);
	}

	@Subcriber(tag = ".EXAM_PAGER_BACK")
	public void onBackExam(Object object) {
		Activity mContext = WXPageActivity.getCurrentWxPageActivity();
		try {
			// Returns through the JS page stack using DemoActivity's class name as the target;
			// navigation errors are only logged.
			WXRouterModule.backJSPage(mContext, DemoActivity.class.getName(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Subcriber(tag = ".BACK_EXAM_RESULT_PAGE")
	public void backExamResultPage(Object o) {
		Activity mContext = WXPageActivity.getCurrentWxPageActivity();
		try {
			WXRouterModule.backExamResultPage(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
