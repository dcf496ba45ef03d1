/*
 * Abstract base for the app's plain activities that ties a loading dialog, two network handlers
 * and saved login state to the Activity lifecycle. onCreate builds the progress dialog and then
 * restores any login data from the saved bundle. Each handler first unlocks its own dialog mode
 * and runs the NetworkHandler base logic. It then passes the message to loginOverdue, which either
 * broadcasts a login-expired event on a 401 result or hands the result to the subclass's
 * onNetworkResult. onSaveInstanceState writes the engine's login flag, current user, session map
 * and cookie model so restoreInstanceState can push them back when the activity is recreated from
 * that bundle.
 */
package com.hb.practice.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.hb.cas.net.model.LoginCookieModel;
import com.hb.cas.parameter.OverallSituation;
import com.hb.common.android.util.Log;
import com.hb.practice.PracticeEngine;
import com.hb.practice.R;
import com.hb.paper.net.http.ExamHttpUtil;
import com.hb.weex.net.http.SessionMap;
import com.hb.prefakestudy.net.interfaces.NetworkHandler;
import com.hb.paper.net.model.ResultObject;
import com.hb.weex.net.model.user.UserModel;
import com.umeng.analytics.MobclickAgent;

import org.android.eventbus.eventbus.EventBus;

public abstract class BaseActivity extends Activity {
    protected Activity mInstance;
    private QuizLoadDataProgressDialog mProgressDialog;
    /**
     * Set to false on entering onCreate and to true only after the saved login data has been
     * restored there.
     */
    private boolean mIsStartOfBase = false;                          //当前Activity是否经过父类的onCreate入口

    /**
     * Handler for ordinary requests: it unlocks the non-blocking loading mode before the base
     * handling, so the dialog closes even when the result is later dropped or treated as expired.
     */
    protected Handler mHandlerNetwork = new NetworkHandler() {
        @Override
        public void handleMessage(Message message) {
            unLockLoadData();

            super.handleMessage(message);
            loginOverdue(message);
        }
    };

    /**
     * Same flow as mHandlerNetwork but paired with the blocking loading mode, so requests started
     * with lockLoadData_Block must be posted here for their dialog to close.
     */
    protected Handler mHandlerBlockNetwork = new NetworkHandler() {
        @Override
        public void handleMessage(Message message) {
            unLockLoadData_Block();

            super.handleMessage(message);
            loginOverdue(message);
        }
    };


    /**
     * @Title: loginOverdue
     * @Description: 处理登录后返回登录过期信息数据
     */
    private void loginOverdue(Message message) {
        // A null message.obj is dropped and never reaches onNetworkResult.
        if (message.obj != null) {
            if (message.obj instanceof ResultObject) {
                // A 401 status in the result head marks an expired login: two events announce the
                // logged-out state, and the subclass does not receive this result.
                if(((ResultObject) message.obj).getHead().getCode()== 401){
                    EventBus.getDefault().post("2",".LOGIN_STATE");
                    //标记过期情况正常响应系统点击事件
                    EventBus.getDefault().post(true,".LOGIN_OUTSTATE");
                    return;
                }
            }
            // Any other non-null object, including ones that are not a ResultObject, goes to the
            // subclass with message.what as the request code.
            onNetworkResult(message.what, message.obj);
        }
    }


    /**
     * Reads back the keys written by onSaveInstanceState; a null bundle, as on a first launch,
     * changes nothing.
     */
    private void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            //恢复登陆保存的记录数据
            boolean loginState = savedInstanceState.getBoolean("engine_loginstate", false);
            UserModel currentUser = (UserModel) savedInstanceState.getSerializable("engine_user");
            SessionMap recoveryMap = (SessionMap) savedInstanceState.getSerializable("session");
            savedInstanceState
                    .getString("engine_studymap_pointname");
            LoginCookieModel loginCookieModel = (LoginCookieModel) savedInstanceState.getSerializable("LoginCookieModel");

            // Login data is pushed back only when a session map was saved; without one, the user,
            // cookie and login flag in the bundle are ignored.
            if (recoveryMap != null && !recoveryMap.equals("")) {
                if (loginCookieModel != null) {
                    OverallSituation.setLoginCookieModel(loginCookieModel);
                }
                PracticeEngine.getInstance().setCurrentUser(currentUser);
                ExamHttpUtil.setSessionIDData(recoveryMap);
                // The login flag is set last, after the user and the session ids are already in
                // place.
                PracticeEngine.getInstance().setUserLogin(loginState, 0);
            }
        }
    }

    /**
     * Uses the shared data_loading string as the dialog text.
     */
    public void lockLoadData() {
        this.lockLoadData(getString(R.string.data_loading));
    }

    public void lockLoadData(String msg) {
        mProgressDialog.lockLoadData(msg);
    }

    public void lockLoadData_Block() {
        this.lockLoadData_Block(getString(R.string.data_loading));
    }

    public void lockLoadData_Block(String msg) {
        mProgressDialog.lockLoadData_Block(msg);
    }

    /**
     * The dialog must be built here before any lock or unlock call, since those methods use
     * mProgressDialog directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("BaseActivity", "onCreate()");
        super.onCreate(savedInstanceState);
        mIsStartOfBase = false;
        mInstance = this;
        mProgressDialog = new QuizLoadDataProgressDialog(this);

        restoreInstanceState(savedInstanceState);
        mIsStartOfBase = true;
    }

    @Override
    protected void onDestroy() {
        // Both dialog modes are dismissed, the non-blocking one first, before the window goes
        // away.
        if (mProgressDialog != null) {
            mProgressDialog.dismissProgress(false);
            mProgressDialog.dismissProgress(true);
        }

        super.onDestroy();
        mInstance = null;
    }

    /**
     * Receives every non-null network result that was not a 401, with the request code taken from
     * the message.
     */
    protected abstract void onNetworkResult(int requestCode, Object result);

    /**
     * 帐号发生变化时的处理方法，子类按需重写
     * @param switchtype 帐号变化类型
     */
    protected void onReceiveChangedAccountMSG(int switchtype){
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /**
     * Runs after onCreate has already restored the same bundle, so the login data is applied
     * twice; the restore calls are repeatable because they only set values.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d("BaseActivity", "onRestoreInstanceState()");
        super.onRestoreInstanceState(savedInstanceState);
        restoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    /**
     * The four login values are written before the super call so that they are part of the bundle
     * the framework keeps.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d("BaseActivity", "onSaveInstanceState()");
        // 保存登录数据
        outState.putBoolean("engine_loginstate", PracticeEngine.getInstance()
                .isUserLogin());
        outState.putSerializable("engine_user", PracticeEngine.getInstance()
                .getCurrentUser());
        outState.putSerializable("session", ExamHttpUtil.getSessionIDData());
        outState.putSerializable("LoginCookieModel", OverallSituation.getLoginCookieModel());

        super.onSaveInstanceState(outState);
    }

    /**
     * Called by mHandlerNetwork on every message; it needs the dialog built in onCreate.
     */
    public void unLockLoadData() {
        mProgressDialog.unLockLoadData();
    }

    public void unLockLoadData_Block() {
        mProgressDialog.unLockLoadData_Block();
    }
}
