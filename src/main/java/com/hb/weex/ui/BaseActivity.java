/*
 * Base for the app's activities: it owns a loading dialog, two network result handlers and a
 * receiver for account-change broadcasts. Each handler unlocks its own dialog mode and lets
 * NetworkHandler handle the message. It then passes the message through loginOverdue, which reacts
 * to a 401 code before calling the subclass's onNetworkResult. Login state, the current user, the
 * HTTP session and the login cookie are written to the saved-instance Bundle, and put back into
 * MyEngine, HttpUtil and OverallSituation when the activity is recreated. Activities opened from
 * Weex also notify the Weex router when they finish.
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

/**
 * Activity基类
 * 
 */
public abstract class BaseActivity extends Activity
{
    /**
     * Becomes true only after registerReceiver in onCreate, so onDestroy never unregisters a
     * receiver that was not registered.
     */
    private boolean mIsStartOfBase = false;
    /**
     * Cleared in onDestroy; loginOverdue checks it, so a destroyed activity shows no toast.
     */
    protected Activity mInstance;
    private LoadDataProgressDialog mProgressDialog;

    /** 是否是Weex要打开此页面 */
    protected boolean mParamIsFromWeex = false;
    /**
     * 网络返回处理函数
     */
    protected Handler mHandlerNetwork = new NetworkHandler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Unlocks before dispatch, so the dialog closes even if the result handling later
            // throws.
            BaseActivity.this.unLockLoadData();
            super.handleMessage(msg);
            BaseActivity.this.loginOverdue(msg);
        }

    };

    /**
     * 网络返回处理函数2 阻塞网络上锁的解锁.
     */
    protected Handler mHandlerBlockNetwork = new NetworkHandler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Pairs with lockLoadData_Block, in the same way that mHandlerNetwork pairs with
            // lockLoadData.
            BaseActivity.this.unLockLoadData_Block();
            super.handleMessage(msg);
            BaseActivity.this.loginOverdue(msg);
        }
    };

    private BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals(BroadcastAction.CHANGED_ACCOUNT))
            {

                // A missing 'state' extra is read as 1 before it reaches the subclass hook.
                int state = intent.getIntExtra("state", 1);
                onReceiveChangedAccountMSG(state);
            }

        }
    };

    /**
     * 登录过期处理.
     *
     * @param msg 返回值
     */
    private void loginOverdue(Message msg) {
        // A null result returns here, so onNetworkResult is never called for it.
        if (msg.obj == null)
        {
            return;
        }
        if (msg.obj instanceof ResultObject)
        {
            ResultObject resultObject = (ResultObject) msg.obj;
            if (resultObject.getHead().getCode() == 401) // 401 登录过期
            {
                // Every 401 posts '2' on the .LOGIN_STATE event and times out the account, even
                // while the activity is finishing.
                EventBus.getDefault().post("2", ".LOGIN_STATE");
                AccountService.accountTimeout();
                if (mInstance != null &&
                        !mInstance.isFinishing())
                {
                    // While the launcher-login flag stays set, later 401s skip the toast and the
                    // WXBusinessModule.loginOverdue call, so only the first one triggers them.
                    if (!MyEngine.getInstance().isLauncherLogin())
                    {
                        MyEngine.getInstance().setLauncherLogin(true);
                        ToastUtil.showToast(mInstance,mInstance.getResources().getString(R.string.login_overdue_remind));
                        WXBusinessModule.loginOverdue();
                    }
                }
                // The server message is replaced with the login-expired text, so the subclass gets
                // a ResultObject it can show directly.
                resultObject.getHead().setMessage(getResources().getString(R.string.login_overdue_remind));
                msg.obj = resultObject;
            }
        }
        onNetworkResult(msg.what, msg.obj);
    }

    /**
     * @explain 判断是否需要恢复数据
     * @param savedInstanceState
     */
    private void restoreInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            boolean stateLogin = savedInstanceState.getBoolean("engine_loginstate", false);
            UserModel userModel = (UserModel) savedInstanceState.getSerializable("engine_user");
            SessionMap session = (SessionMap) savedInstanceState.getSerializable("session");
            savedInstanceState.getString("engine_studymap_pointname");
            LoginCookieModel loginCookie = (LoginCookieModel) savedInstanceState.getSerializable("LoginCookieModel");
            // Without a saved session nothing is restored, not even the user or the login state.
            if (session == null || session.equals(""))
            {
                return;
            }
            if (loginCookie != null)
            {
                OverallSituation.setLoginCookieModel(loginCookie);
            }

            MyEngine.getInstance().setCurrentUser(userModel);
            HttpUtil.setSessionIDData(session);
            // Runs last, after the user and the session are in place.
            MyEngine.getInstance().setUserLogin(stateLogin, 0);

        }
    }

    @Override
    public void finish()
    {
        // When the activity was opened from Weex, the router is told to return to the JS page
        // after finishing; router errors are only logged.
        super.finish();
        if (mParamIsFromWeex)
        {
            try
            {
                WXRouterModule.backJSPage(this,DemoActivity.class.getName(), null);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public void lockLoadData()
    {
        lockLoadData(getString(R.string.data_loading));
    }

    /**
     * @explain 加载数据，等待动画过程中，屏蔽用户操作
     */
    public void lockLoadData(String msg)
    {
        // mProgressDialog is created in onCreate, so the lock and unlock methods must not run
        // before it.
        mProgressDialog.lockLoadData(msg);
    }

    public void lockLoadData_Block()
    {
        lockLoadData_Block(getString(R.string.data_loading));
    }

    /**
     * @explain 加载数据，等待动画过程中，屏蔽用户操作(阻塞) 允许取消
     */
    public void lockLoadData_Block(String msg)
    {
        mProgressDialog.lockLoadData_Block(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Log.d("BaseActivity", "onCreate()");
        super.onCreate(savedInstanceState);
        mParamIsFromWeex = getIntent().getBooleanExtra(".PARAM_ISFROMWEEX",false);
        mIsStartOfBase = false;
        mInstance = this;
        mProgressDialog = new LoadDataProgressDialog(this);
        restoreInstanceState(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter(BroadcastAction.CHANGED_ACCOUNT);
        registerReceiver(mReceiver, intentFilter);
        mIsStartOfBase = true;
    }

    @Override
    protected void onDestroy()
    {
        if (mReceiver != null && mIsStartOfBase)
        {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mProgressDialog != null)
        {
            // Dismisses both the non-blocking and the blocking dialog modes, so no loading window
            // outlives the activity.
            mProgressDialog.dismissProgress(false);
            mProgressDialog.dismissProgress(true);
        }
        super.onDestroy();
        // Cleared after super.onDestroy, so late network results skip the toast.
        mInstance = null;
    }

    /**
     * 网络返回之后的处理函数
     * 
     * @param action
     *            处理动作
     * @param obj
     *            返回值
     */
    protected abstract void onNetworkResult(int action, Object obj);

    @Override
    protected void onPause()
    {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    protected void onReceiveChangedAccountMSG(int state)
    {

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        Log.d("BaseActivity", "onRestoreInstanceState()");
        super.onRestoreInstanceState(savedInstanceState);
        // Also called from onCreate, so the same Bundle is applied twice when the activity is
        // recreated.
        restoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        MobclickAgent.onResume(this);
        // Records this activity as the application's top activity each time it comes to the
        // foreground.
        MyApplication.getInstance().setTopActivity(this);
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        Log.d("BaseActivity", "onSaveInstanceState()");
        // These four keys must match the ones read in restoreInstanceState.
        outState.putBoolean("engine_loginstate", MyEngine.getInstance().isUserLogin()); // 登录状态
        outState.putSerializable("engine_user", MyEngine.getInstance().getCurrentUser()); // 当前账户
        outState.putSerializable("session", HttpUtil.getSessionIDData());
        outState.putSerializable("LoginCookieModel", OverallSituation.getLoginCookieModel()); // 登录的cookie
        super.onSaveInstanceState(outState);
    }

    public void unLockLoadData()
    {
        mProgressDialog.unLockLoadData();
    }

    public void unLockLoadData_Block()
    {
        mProgressDialog.unLockLoadData_Block();
    }


}
