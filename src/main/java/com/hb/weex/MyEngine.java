/*
 * Holds process-wide login and server state in one lazily created instance. This covers the
 * project domain, the login and Weex page addresses derived from it, the current user, the login
 * flag, and whether a login-expired prompt has been shown. getServerDomain falls back to the
 * server_domain string resource when no domain is set, and setServerDomain keeps CAS_URL and
 * WEEX_HTML_SERVER_HOST in step with the domain. initExam reads the application context from
 * AppConfigManager and passes JSON copies of it to the exam and practice engines.
 */
package com.hb.weex;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;
import com.hb.paper.PaperEngine;
import com.hb.paper.net.model.exam.ExamInterfaceParams;
import com.hb.paper.net.model.exam.ExamPlatformInfo;
import com.hb.practice.PracticeEngine;
import com.hb.practice.net.model.exam.PracticeExamInterfaceParams;
import com.hb.practice.net.model.exam.PracticeExamPlatformInfo;
import com.hb.weex.biz.conf.AppConfigManager;
import com.hb.weex.net.model.basicdata.GetApplicationContextResultData;
import com.hb.weex.net.model.user.UserModel;

import org.android.eventbus.eventbus.EventBus;

/**
 * 应用引擎：服务器地址、当前用户和登录状态（进程内单例）。
 */
public class MyEngine {

	/** 保存密码时的加密密钥（占位值）. */
	public String HBSecret = "HB_SECRET_PLACEHOLDER";

	/** 版本更新服务的密钥（占位值）. */
	public static final String PgyApiKey = "PGY_API_KEY_PLACEHOLDER";
	public static final String PgyAppId = "PGY_APP_ID_PLACEHOLDER";

	/** 考试服务地址模式，%s 为考试域名. */
	public static final String SERVER_HOST_EXAM_DOMAIN = "%smobile/";

	/** 登录服务端口（0：与项目域名相同）. */
	public static final int CAS_PORT = 0;

	/** 登录服务地址，随项目域名变化："http://" + 域名. */
	public static String CAS_URL;

	/** Weex 页面所在地址，随项目域名变化. */
	public static String WEEX_HTML_SERVER_HOST;

	private static MyEngine mInstance;

	/** 项目域名，不含 "http://"，例如 127.0.0.1:18080 */
	private static String mServerDomain;

	/**
	 * Created empty on first read by getCurrentUser, so callers of that getter never see null.
	 */
	private UserModel mCurrentUser;

	private boolean mIsUserLogin = false;

	/** 登录过期是否已提示过 */
	private boolean mIsLauncherLogin = false;

	private MyEngine() {
	}

	public static MyEngine getInstance() {
		if (mInstance == null) {
			mInstance = new MyEngine();
		}
		return mInstance;
	}

	/**
	 * 项目域名；未设置时取设置项 server_domain.
	 */
	public static String getServerDomain() {
		// An empty or missing domain triggers the resource fallback. That fallback also fills
		// CAS_URL and WEEX_HTML_SERVER_HOST, which stay null until this method or setServerDomain
		// has run.
		if (mServerDomain == null || mServerDomain.equals("")) {
			getInstance().setServerDomain(MyApplication.getContext().getString(R.string.server_domain));
		}
		return mServerDomain;
	}

	public void setServerDomain(String domain) {
		mServerDomain = domain;
		CAS_URL = "http://" + domain;
		WEEX_HTML_SERVER_HOST = "http://" + domain + "/";
	}

	/**
	 * 业务接口地址，以 "/" 结尾.
	 */
	public String getServerHost() {
		return "http://" + getServerDomain() + "/";
	}

	/**
	 * 正式域名，仅供检查更新使用.
	 */
	public String getEnterServerHost() {
		// Returns exactly the same address as getServerHost.
		return getServerHost();
	}

	public UserModel getCurrentUser() {
		if (mCurrentUser == null) {
			mCurrentUser = new UserModel();
		}
		return mCurrentUser;
	}

	public void setCurrentUser(UserModel user) {
		mCurrentUser = user;
	}

	public boolean isUserLogin() {
		return mIsUserLogin;
	}

	public void setUserLogin(boolean isLogin) {
		mIsUserLogin = isLogin;
		if (isLogin) {
			// 重新登录后，下一次登录过期仍需提示
			mIsLauncherLogin = false;
		}
	}

	/**
	 * serviceID is ignored; this behaves exactly like setUserLogin(boolean).
	 */
	public void setUserLogin(boolean isLogin, int serviceID) {
		setUserLogin(isLogin);
	}

	public boolean isLauncherLogin() {
		return mIsLauncherLogin;
	}

	public void setLauncherLogin(boolean isLauncherLogin) {
		mIsLauncherLogin = isLauncherLogin;
	}

	/**
	 * 用应用上下文配置考试与练习引擎，并登录考试服务；结果由 PaperEngine 以 ".EXAM_LOGIN_RESULT" 发出。
	 */
	public void initExam() {
		// Null until AppConfigManager has stored a successful reply.
		GetApplicationContextResultData context = AppConfigManager.getInstance().getApplicationContext();
		if (context == null) {
			Log.e("MyEngine", "initExam: no application context");
			// The failure is posted as the string "false" under the exam login tag, so listeners
			// still get an answer.
			EventBus.getDefault().post(String.valueOf(false), ".EXAM_LOGIN_RESULT");
			return;
		}
		// The context is serialised once and parsed into each engine's platform-info class. Fields
		// with matching names carry over, and the rest keep their defaults.
		String json = JSON.toJSONString(context);
		PaperEngine.getInstance().setUrlParams(JSON.parseObject(json, ExamPlatformInfo.class), new ExamInterfaceParams());
		PracticeEngine.getInstance().setUrlParams(JSON.parseObject(json, PracticeExamPlatformInfo.class),
				new PracticeExamInterfaceParams());
	}
}
