/*
 * Base activity that routes network replies through a login-expiry check, shows a progress dialog
 * while data loads, and keeps the signed-in session across process restarts. Two handlers unlock
 * the dialog, run the NetworkHandler logic, then pass each reply to loginOverdue, which rewrites
 * 401 replies before handing them to the subclass's onNetworkResult. onCreate must run first: it
 * builds the dialog, restores saved user, session and cookie state into the shared engine and HTTP
 * layer, and registers an account-change receiver that onDestroy removes. onSaveInstanceState
 * writes the same four values that restoreInstanceState reads back.
 */
package com.hb.weex.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.hb.cas.net.model.LoginCookieModel;
import com.hb.cas.parameter.OverallSituation;
import com.hb.common.android.util.Log;
import com.hb.weex.MyApplication;
import com.hb.weex.MyEngine;
import com.hb.weex.R;
import com.hb.weex.biz.service.AccountService;
import com.hb.weex.contants.BroadcastAction;
import com.hb.weex.net.http.HttpUtil;
import com.hb.weex.net.http.SessionMap;
import com.hb.weex.net.interfaces.NetworkHandler;
import com.hb.paper.net.model.ResultObject;
import com.hb.weex.net.model.user.UserModel;
import com.hb.weex.ui.demo.DemoActivity;
import com.hb.weex.util.ToastUtil;
import com.hb.weex.weex.module.WXBusinessModule;
import com.hb.weex.weex.module.WXRouterModule;
import com.umeng.analytics.MobclickAgent;

import org.android.eventbus.eventbus.EventBus;

public abstract class BaseFragmentActivity extends FragmentActivity {
	// 是否是JS打开的页面
	protected boolean mParamIsFromWeex = false;

	// 广播接收器是否已在onCreate中注册
	private boolean mIsStartOfBase = false;

	/**
	 * Points to this activity from onCreate until onDestroy clears it, so loginOverdue can tell
	 * whether a live screen exists to show the toast on.
	 */
	protected Activity mInstance;
	/**
	 * Handler for ordinary requests; it clears the non-blocking load lock before anything else, so
	 * the dialog is released even if a later step throws.
	 */
	protected Handler mHandlerNetwork = new NetworkHandler() {
		@Override
		public void handleMessage(Message msg) {
			unLockLoadData();
			super.handleMessage(msg);
			loginOverdue(msg);
		}
	};

	/**
	 * Same order as mHandlerNetwork, but it releases the blocking lock instead.
	 */
	protected Handler mHandlerBlockNetwork = new NetworkHandler() {
		@Override
		public void handleMessage(Message msg) {
			unLockLoadData_Block();
			super.handleMessage(msg);
			loginOverdue(msg);
		}
	};

	private void loginOverdue(Message msg) {
		// A reply with no payload stops here, so onNetworkResult is never called for it.
		if (msg.obj == null) {
			return;
		}
		if (msg.obj instanceof ResultObject) {
			ResultObject ro = (ResultObject) msg.obj;
			// Code 401 is handled as an expired login: the login state event is posted, the
			// account is timed out, and the reply text is replaced.
			if (ro.getHead().getCode() == 401) {
				EventBus.getDefault().post("2", ".LOGIN_STATE");

				AccountService.accountTimeout();

				// 提示登录过期并通知JS
				if ((null != mInstance) && !mInstance.isFinishing()
						&& !MyEngine.getInstance().isLauncherLogin()) {
					MyEngine.getInstance().setLauncherLogin(true);
					ToastUtil.showToast(mInstance, mInstance.getResources()
							.getString(R.string.login_overdue_remind));
					WXBusinessModule.loginOverdue();
				}
				// 替换返回的提示信息
				ro.getHead().setMessage(
						getResources()
								.getString(R.string.login_overdue_remind));
				msg.obj = ro;
			}
		}
		// Every non-null payload reaches the subclass, whether or not it was a 401.
		onNetworkResult(msg.what, msg.obj);
	}

	/**
	 * 等待提示框
	 */
	private LoadDataProgressDialog mProgressDialog;

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (action.equals(BroadcastAction.CHANGED_ACCOUNT)) {
				// A broadcast without a "state" extra is reported as state 1.
				int loginState = intent.getIntExtra("state", 1);

				onReceiveChangedAccountMSG(loginState);
			}
		}

	};

	/**
	 * Puts back the four values written by onSaveInstanceState; called from both onCreate and
	 * onRestoreInstanceState.
	 */
	private void restoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			boolean loginstate = savedInstanceState.getBoolean(
					"engine_loginstate", false);
			UserModel userValue = (UserModel) savedInstanceState
					.getSerializable("engine_user");
			SessionMap session = (SessionMap) savedInstanceState
					.getSerializable("session");
			String pointname = savedInstanceState
					.getString("engine_studymap_pointname");

			LoginCookieModel cookieModel = (LoginCookieModel) savedInstanceState
					.getSerializable("LoginCookieModel");

			// 如果存在session 就直接恢复
			if ((session != null) && !session.equals("")) {
				if (cookieModel != null)
					OverallSituation.setLoginCookieModel(cookieModel);
				// The user and login flag are restored only together with a session, so without a
				// saved session the engine is left as it is.
				MyEngine.getInstance().setCurrentUser(userValue);
				HttpUtil.setSessionIDData(session);
				MyEngine.getInstance().setUserLogin(loginstate, 0);
			}
		}
	}

	@Override
	public void finish() {
		// Calls super first; the JS route back runs afterwards, and any exception it throws is
		// only printed, so closing still completes.
		super.finish();

		// 当前页面如果是 js跳转过来的 需回到js页面。
		if (mParamIsFromWeex) {
			try {
				WXRouterModule.backJSPage(this,
						DemoActivity.class.getName(), null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// 隐藏键盘
	public void hideSoftInput(EditText mEditText) {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the input method is active; otherwise focus also stays on
		// the field.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			mEditText.clearFocus();
		}
	}

	/**
	 * All lock methods delegate to the dialog built in onCreate, so calling any of them earlier
	 * throws a NullPointerException.
	 */
	public boolean isLockLoadData() {
		return mProgressDialog.isLockLoadData();
	}

	public boolean isLockLoadData_Block() {
		return mProgressDialog.isLockLoadData_Block();
	}

	public void lockLoadData() {
		lockLoadData(getString(R.string.data_loading));
	}

	public void lockLoadData(String msg) {
		mProgressDialog.lockLoadData(msg);
	}

	public void lockLoadData_Block() {
		lockLoadData_Block(getString(R.string.data_loading));
	}

	public void lockLoadData_Block(String msg) {
		mProgressDialog.lockLoadData_Block(msg);
	}

	/**
	 * Receives every non-null network reply after the 401 handling in loginOverdue.
	 */
	protected abstract void onNetworkResult(int what, Object result);

	// 换号时回调，子类可覆写
	protected void onReceiveChangedAccountMSG(int state) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("BaseActivity", "onCreate()");

		super.onCreate(savedInstanceState);
		// Read at creation so finish() knows whether to route back to the JS page.
		mParamIsFromWeex = getIntent().getBooleanExtra(
				".PARAM_ISFROMWEEX", false);
		// Stays false until registerReceiver has run; onDestroy unregisters only when it is true.
		mIsStartOfBase = false;
		mInstance = this;
		mProgressDialog = new LoadDataProgressDialog(this);
		restoreInstanceState(savedInstanceState);
		IntentFilter filter = new IntentFilter(BroadcastAction.CHANGED_ACCOUNT);
		registerReceiver(mReceiver, filter);
		mIsStartOfBase = true;
	}

	@Override
	protected void onDestroy() {
		// Nulling the receiver after unregistering keeps a second onDestroy call from
		// unregistering it again.
		if (mReceiver != null && mIsStartOfBase) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		if (mProgressDialog != null) {
			// Closes the dialog for both values of its flag before the window goes away.
			mProgressDialog.dismissProgress(false);
			mProgressDialog.dismissProgress(true);
		}
		super.onDestroy();
		// Cleared after super.onDestroy so late network replies skip the toast in loginOverdue.
		mInstance = null;
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle inState) {
		Log.d("BaseActivity", "onRestoreInstanceState()");
		super.onRestoreInstanceState(inState);
		restoreInstanceState(inState);
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		// Records this as the top activity each time it returns to the foreground.
		MyApplication.getInstance().setTopActivity(this);
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d("BaseActivity", "onSaveInstanceState()");

		// Snapshot of the shared login state, read back in restoreInstanceState under the same
		// keys.
		boolean loginstate = MyEngine.getInstance().isUserLogin();
		UserModel currUser = MyEngine.getInstance().getCurrentUser();
		SessionMap session = HttpUtil.getSessionIDData();

		outState.putBoolean("engine_loginstate", loginstate);
		outState.putSerializable("engine_user", currUser);
		outState.putSerializable("session", session);
		outState.putSerializable("LoginCookieModel",
				OverallSituation.getLoginCookieModel());

		super.onSaveInstanceState(outState);
	}

	public void unLockLoadData() {
		mProgressDialog.unLockLoadData();
	}

	public void unLockLoadData_Block() {
		mProgressDialog.unLockLoadData_Block();
	}

}
