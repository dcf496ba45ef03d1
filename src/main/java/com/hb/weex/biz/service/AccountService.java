/*
 * Restores a login from the last account saved in the local database. autoLogin reads that
 * account, sets the engine's server domain to the one saved with it, and sends a login request;
 * the reply comes back through mHandlerNetwork to onNetworkResult. On a success code, a
 * BasicInformationService fetches the user details, and its listener decides the outcome. The
 * caller's Handler then gets LOGIN_SUCCEEDED, LOGIN_FAILED or LOGIN_NOT_REMEMBER as an empty
 * message. The static logout and accountTimeout blank the stored password of the current user and
 * reset the engine to logged out.
 */
package com.hb.weex.biz.service;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.hb.weex.MyEngine;
import com.hb.weex.biz.conf.AppConfigManager;
import com.hb.weex.net.interfaces.AccountInterface;
import com.hb.weex.net.interfaces.NetworkHandler;
import com.hb.weex.net.interfaces.NetworkMsg;
import com.hb.paper.net.model.ResultObject;
import com.hb.weex.net.model.user.UserModel;
import com.hb.weex.sqlite.dao.AccountDao;
import com.hb.weex.sqlite.model.DBAccount;

public class AccountService {

	
	/**
	 * Codes sent as empty messages to the handler given to autoLogin; nothing is sent while that
	 * handler is null.
	 */
	public static final int LOGIN_SUCCEEDED = 0;

	public static final int LOGIN_FAILED = 1;
	
	/**
	 * 用户没有记住密码
	 */
	public static final int LOGIN_NOT_REMEMBER = 3;

	private Context mContext;
	
	/**
	 * 上一个登录的账号
	 */
	private DBAccount mAccount;
	
	private Handler handler;

	/**
	 * Resets the inherited mIsShowToast flag before the base handler processes the reply, then
	 * passes the message code and payload on.
	 */
	protected Handler mHandlerNetwork = new NetworkHandler() {
		@Override
		public void handleMessage(Message msg) {
			mIsShowToast = false;
			super.handleMessage(msg);
			onNetworkResult(msg.what,msg.obj,true);
		}
	};



	/**
	 * 账号超时处理
	 */
	public static void accountTimeout(){
		// Blanking the stored password makes a later autoLogin for this account fail its
		// empty-password check and report LOGIN_FAILED.
		AccountDao.updatePasswordByUserId(
				MyEngine.getInstance().getCurrentUser().getUserId(), "");
		MyEngine.getInstance().setUserLogin(false);
		MyEngine.getInstance().setCurrentUser(new UserModel());

	}

	/**
	 * 退出登录
	 * 
	 * @param activity
	 * @param handler
	 */
	public static void logout(Activity activity, Handler handler) {
		// The server logout call is made only while the engine still marks the user as logged in;
		// the local reset below runs either way.
		if (MyEngine.getInstance().isUserLogin()) {
			// 调用接口
			AccountInterface.outLogin(handler);
		}
		AccountDao.updatePasswordByUserId(
				MyEngine.getInstance().getCurrentUser().getUserId(), "");
		MyEngine.getInstance().setUserLogin(false);
		MyEngine.getInstance().setCurrentUser(new UserModel());

	}

	/**
	 * 登录失败
	 * 
	 */
	private void onLoginFailed() {
		if (handler != null) {
			Log.d("自动登录","++++++++++++++++++自动登录失败+++++++++++++++++");
			handler.sendEmptyMessage(LOGIN_FAILED);
		}
	}

	private void onLoginResult(ResultObject result) {
		// Success here only starts the user-info fetch. The login counts as succeeded only when
		// the listener gets code 1, so -1 (incomplete info) and 0 both report LOGIN_FAILED.
		if (result.getHead().getCode() == ResultObject.CODE_SUCCED) {
			// 调用接口获取用户信息
			BasicInformationService accountInformationService = new BasicInformationService();
			accountInformationService.getUserInfo(mAccount.getAccount(),
					mAccount.getPassword());
			accountInformationService
					.saveUserInfo(new BasicInformationService.UserInfoListener() {
						@Override
						public void saveUserInfo(int code) {
							if (code == 1) {
								AppConfigManager.getInstance().updateApplicationContext();
								onLoginSucceeded();
							} else {
								onLoginFailed();
							}
						}
					});
		} else {
			onLoginFailed();
		}
	}

	/**
	 * 登录成功
	 */
	private void onLoginSucceeded() {
		if (handler != null) {
			handler.sendEmptyMessage(LOGIN_SUCCEEDED);
		}
	}

	private void onNetworkResult(int what, Object obj, boolean isNetwork) {

		// A null payload returns without messaging the handler, so the caller gets no result for
		// that reply.
		if (obj == null)
			return;

		switch (what) {
		case NetworkMsg.accountLogin:// 账号登录
			onLoginResult((ResultObject) obj);
			break;

		default:
			onLoginFailed();
			break;
		}

	}

	/**
	 * 没有用户账号自动登录失败
	 * 
	 */
	private void onUnAccountLoginFailed() {
		if (handler != null) {
			Log.d("自动登录","++++++++++++++++++没有用户账号自动登录失败+++++++++++++++++");
			handler.sendEmptyMessage(LOGIN_NOT_REMEMBER);
		}
	}

	public void autoLogin() {
		// Checks run in order. With no saved account the result is LOGIN_NOT_REMEMBER. An empty
		// domain, account or password gives LOGIN_FAILED. The domain is set on the engine before
		// the request is sent.
		mAccount = AccountDao.getLastAccount();
		

		if(mAccount == null){
			onUnAccountLoginFailed();
			return;
		}

		if (mAccount != null) {
			
			String  domain=mAccount.getProjectUrl();
			
			if(domain==null||"".equals(domain)){
				onLoginFailed();
				return;
			}
			
			Log.d("1511","数据库获取域名"+domain);
			MyEngine.getInstance().setServerDomain(domain);
			
		}

		if (mAccount.getAccount() == null || mAccount.getAccount().equals("")
				|| mAccount.getPassword() == null
				|| mAccount.getPassword().equals("")) {
			onLoginFailed();
			return;
		}

		// 有账户的自动登录
		AccountInterface.accountLogin(mHandlerNetwork, mAccount.getAccount(),
				mAccount.getPassword());

	}

	public void autoLogin(final Context context,final Handler handler) {
		// The handler must be stored before autoLogin runs, because the early failure paths
		// message it synchronously.
		this.handler = handler;
		mContext = context;
		autoLogin();

	}

}
