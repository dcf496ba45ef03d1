/*
 * Base FragmentActivity with the same session handling and dialog wiring as BaseActivity, plus a
 * keyboard-hiding helper and queries for the dialog's lock state. Two network Handlers clear their
 * own loading indicator, let NetworkHandler process the message, and then either post the
 * expired-login events or call the subclass's onNetworkResult. Login flag, user, session map and
 * cookie go into the Bundle in onSaveInstanceState and come back in onCreate and again in
 * onRestoreInstanceState. Every lock, unlock and isLock method goes through the dialog made in
 * onCreate, so none of them may run before it.
 */
package com.hb.paper.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.hb.cas.net.model.LoginCookieModel;
import com.hb.cas.parameter.OverallSituation;
import com.hb.common.android.util.Log;
import com.hb.paper.PaperEngine;
import com.hb.paper.R;
import com.hb.paper.net.http.ExamHttpUtil;
import com.hb.weex.net.http.SessionMap;
import com.hb.prefakestudy.net.interfaces.NetworkHandler;
import com.hb.paper.net.model.ResultObject;
import com.hb.weex.net.model.user.UserModel;
import com.umeng.analytics.MobclickAgent;

import org.android.eventbus.eventbus.EventBus;

/**
 * @ClassName BaseFragmentActivity
 * @Description 活动基类
 * 
 * 
 * 
 */
public abstract class BaseFragmentActivity extends FragmentActivity
{

	/**
	 * @Fields mIsStartOfBase 判断是否执行过onCreate方法
	 */
	private boolean mIsStartOfBase = false;

	/**
	 * @Fields mInstance 返回当前对象
	 */
	protected Activity mInstance;

	/**
	 * @Fields mProgressDialog Dialog
	 */
	private QuizLoadDataProgressDialog mProgressDialog;

	protected Handler mHandlerNetwork = new NetworkHandler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Clears the plain indicator for every reply, including replies with a null object
			// that never reach onNetworkResult.
			unLockLoadData();
			super.handleMessage(msg);
			loginOverdue(msg);
		}
	};
	
	/**
	 * 跟Login 交互的Network
	 */
	protected Handler mHandlerBlockNetwork = new NetworkHandler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Clears only the blocking indicator started by lockLoadData_Block.
			unLockLoadData_Block();
			super.handleMessage(msg);
			loginOverdue(msg);
		}
	};
	
	/**
	 * A null obj is ignored. A ResultObject with head code 401 posts "2" on .LOGIN_STATE and true
	 * on .LOGIN_OUTSTATE and does not call the subclass. Any other object goes to onNetworkResult
	 * with msg.what.
	 */
	private void loginOverdue(Message msg){
		
		if (msg.obj != null)
		{
			if (msg.obj instanceof ResultObject && (((ResultObject) msg.obj).getHead().getCode() == 401))
			{
				EventBus.getDefault().post("2", ".LOGIN_STATE");
				EventBus.getDefault().post(true, ".LOGIN_OUTSTATE");
			}
			else
			{
				onNetworkResult(msg.what, msg.obj);
			}
		}
	}

	/**
	 * 网络请求后的动作
	 * 
	 * @param msg
	 */
	protected abstract void onNetworkResult(int msg, Object obj);

	/**
	 * 还原EngineData实例数据
	 */
	private void restoreInstanceState(Bundle savedInstanceState)
	{
		// Restores only when a session map was saved; otherwise the engine's user, login flag and
		// cookie keep their current values.
		if (savedInstanceState != null)
		{
			boolean isLogin = savedInstanceState.getBoolean("engine_loginstate", false);
			UserModel userModel = (UserModel) savedInstanceState.getSerializable("engine_user");
			SessionMap session = (SessionMap) savedInstanceState.getSerializable("session");
			savedInstanceState.getString("engine_studymap_pointname");
			LoginCookieModel loginCookieModel = (LoginCookieModel) savedInstanceState.getSerializable("LoginCookieModel");
			if (session != null && !session.equals(""))
			{
				if (loginCookieModel != null)
				{
					// A saved null cookie leaves the current one, while the user below is replaced
					// even by null.
					OverallSituation.setLoginCookieModel(loginCookieModel);
				}
				PaperEngine.getInstance().setCurrentUser(userModel);
				ExamHttpUtil.setSessionIDData(session);
				PaperEngine.getInstance().setUserLogin(isLogin, 0);
			}
		}
	}

	/**
	 * 隐藏键盘
	 * 
	 * @param editText
	 */
	public void hideSoftInput(EditText editText)
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Both hiding and clearFocus happen only when the input method reports itself active, so
		// otherwise the EditText keeps focus; HIDE_NOT_ALWAYS leaves open a keyboard the user
		// forced open.
		if (imm.isActive())
		{
			imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			editText.clearFocus();
		}
	}

	/**
	 * @Description 是否展示"正在加载数据"
	 * @return
	 */
	public boolean isLockLoadData()
	{
		// Reads the dialog's own flag; valid only after onCreate.
		return mProgressDialog.isLockLoadData();
	}

	/**
	 * @Description 是否展示"正在加载数据"(阻塞)
	 * @return
	 */
	public boolean isLockLoadData_Block()
	{
		return mProgressDialog.isLockLoadData_Block();
	}

	/**
	 * @Description 展示"正在加载数据"
	 */
	public void lockLoadData()
	{
		lockLoadData(getString(R.string.data_loading));
	}

	/**
	 * @Description 展示"正在加载数据"
	 */
	public void lockLoadData(String data_loading)
	{
		mProgressDialog.lockLoadData(data_loading);
	}

	/**
	 * @Description 展示"正在加载数据"(阻塞)
	 */
	public void lockLoadData_Block()
	{
		lockLoadData_Block(getString(R.string.data_loading));
	}

	/**
	 * @Description 展示"正在加载数据"(阻塞)
	 */
	public void lockLoadData_Block(String data_loading)
	{
		mProgressDialog.lockLoadData_Block(data_loading);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Logs under the "BaseActivity" tag, so entries from both Activity bases appear under one
		// tag.
		Log.d("BaseActivity", "onCreate()");
		super.onCreate(savedInstanceState);
		mIsStartOfBase = false;
		mInstance = this;
		mProgressDialog = new QuizLoadDataProgressDialog(this);
		// Restores after the dialog is built, so subclass code after super.onCreate sees the
		// restored session.
		restoreInstanceState(savedInstanceState);
		mIsStartOfBase = true;
	}

	@Override
	protected void onDestroy()
	{
		if (mProgressDialog != null)
		{
			// dismissProgress runs with both false and true before the framework teardown.
			mProgressDialog.dismissProgress(false);
			mProgressDialog.dismissProgress(true);
		}
		super.onDestroy();

		mInstance = null;
	}

	/**
	 * @Description 收到存在其它账号登陆的消息时,需要关闭的APP
	 * @param what
	 */
	protected void onReceiveChangedAccountMSG(int what)
	{
	}

	@Override
	protected void onPause()
	{
		// 界面暂停时，调用此方法
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		Log.d("BaseActivity", "onRestoreInstanceState()");
		super.onRestoreInstanceState(savedInstanceState);
		// On recreation this repeats, after onStart, the restore already done in onCreate.
		restoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume()
	{
		// 界面开始时，调用此方法
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		Log.d("BaseActivity", "onSaveInstanceState()");
		// Writes the keys restoreInstanceState reads back.
		outState.putBoolean("engine_loginstate", PaperEngine.getInstance().isUserLogin());
		outState.putSerializable("engine_user", PaperEngine.getInstance().getCurrentUser());
		outState.putSerializable("session", ExamHttpUtil.getSessionIDData());
		outState.putSerializable("LoginCookieModel", OverallSituation.getLoginCookieModel());
		super.onSaveInstanceState(outState);
	}

	/**
	 * @Description 取消"正在加载数据"
	 */
	public void unLockLoadData()
	{
		mProgressDialog.unLockLoadData();
	}

	/**
	 * @Description 取消"正在加载数据"(阻塞)
	 */
	public void unLockLoadData_Block()
	{
		mProgressDialog.unLockLoadData_Block();
	}

}
