/*
 * Base for the app's fragments, built the same way as BaseActivity. It has a loading dialog and
 * two network result handlers that unlock the dialog and route 401 responses through loginOverdue
 * before calling the subclass's onNetworkResult. It also has lifecycle hooks for restoring state
 * and reacting to selection. Results that arrive after the fragment has detached are dropped
 * before any dialog or resource access.
 */
package com.hb.weex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hb.weex.MyEngine;
import com.hb.weex.R;
import com.hb.weex.biz.service.AccountService;
import com.hb.weex.net.interfaces.NetworkHandler;
import com.hb.paper.net.model.ResultObject;
import com.hb.weex.util.ToastUtil;
import com.hb.weex.weex.module.WXBusinessModule;

import org.android.eventbus.eventbus.EventBus;

/**
 * 基类的Fragment
 * 
 */
public abstract class BaseFragment extends Fragment
{
    /**
     * mIsCreated and mIsInitData are reset in onDestroyView; mIsSelected is not, so selection
     * survives a view rebuild.
     */
    protected boolean mIsCreated = false, mIsInitData = false, mIsSelected = false;
    protected LoadDataProgressDialog mProgressDialog;
    /**
     * Captured in onCreate; loginOverdue checks that it is not finishing before showing the toast.
     */
    private Activity mParentActivity;

    /**
     * 
     * @explain 获取其父Activity
     */
    protected Activity getTheActivity()
    {
        return getActivity();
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
        // mProgressDialog exists only after onCreate, so these lock and unlock calls must come
        // after it.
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
    public void onActivityCreated(Bundle savedInstanceState)
    {
        restoreInstanceState(savedInstanceState);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mParentActivity = getActivity();
        mProgressDialog = new LoadDataProgressDialog(getActivity());
        restoreInstanceState(savedInstanceState);
    }

    /**
     * 网络返回处理函数
     */
    protected Handler mHandlerNetwork = new NetworkHandler()
    {
        @Override
        public void handleMessage(Message msg)
        {

            // NetworkHandler runs first, even for a detached fragment; only the unlock and the
            // dispatch are skipped when getActivity() is null.
            super.handleMessage(msg);
            if (BaseFragment.this.getActivity() == null)
            {
                return;
            }
            BaseFragment.this.unLockLoadData();
            BaseFragment.this.loginOverdue(msg);
        }

    };

    /**
     * 网络返回处理函数2
     */
    protected Handler mHandlerBlockNetwork = new NetworkHandler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Unlike in mHandlerNetwork, a detached fragment skips everything here, including
            // NetworkHandler's own handling.
            if (BaseFragment.this.getActivity() == null)
            {
                return;
            }
            BaseFragment.this.unLockLoadData_Block();
            super.handleMessage(msg);
            BaseFragment.this.loginOverdue(msg);
        }
    };

    /**
     * 登录过期通知.
     *
     * @param msg 返回值
     */
    private void loginOverdue(Message msg) {
        // A null result returns here without calling onNetworkResult.
        if (msg.obj == null)
        {
            return;
        }


        if (msg.obj instanceof ResultObject)
        {
            ResultObject resultObject = (ResultObject) msg.obj;
            if (resultObject.getHead().getCode() == 401) // 401 登录过期
            {
                // Same 401 handling as BaseActivity: post the login-state event, time out the
                // account, and show the toast and Weex logout only while the launcher-login flag
                // is unset.
                EventBus.getDefault().post("2", ".LOGIN_STATE");
                AccountService.accountTimeout();
                if (mParentActivity != null &&
                        !mParentActivity.isFinishing())
                {
                    if (!MyEngine.getInstance().isLauncherLogin())
                    {
                        MyEngine.getInstance().setLauncherLogin(true);
                        ToastUtil.showToast(mParentActivity,mParentActivity.getResources().getString(R.string.login_overdue_remind));
                        WXBusinessModule.loginOverdue();
                    }
                }

                // getResources needs an attached fragment, which both handlers check before
                // calling this method.
                resultObject.getHead().setMessage(getResources().getString(R.string.login_overdue_remind));
                msg.obj = resultObject;
            }
        }
        onNetworkResult(msg.what, msg.obj);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        restoreInstanceState(savedInstanceState);
        // Returns Fragment's default view, which is null, so subclasses that show a view must
        // override this method.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        // 页面销毁的时候要去掉加载的窗口
        super.onDestroy();
        // Both dialog modes are dismissed, so no loading window remains after the fragment is
        // destroyed.
        if (mProgressDialog != null)
        {
            mProgressDialog.dismissProgress(false);
            mProgressDialog.dismissProgress(true);
        }

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        mIsCreated = false;
        mIsInitData = false;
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
    public void onPause()
    {
        super.onPause();

    }

    /**
     * Empty hook; unlike in BaseActivity, no receiver in this class calls it.
     */
    public void onReceiveChangedAccountMSG(int state)
    {

    }

    @Override
    public void onResume()
    {

        super.onResume();
    }

    /**
     * Called from onCreate, onCreateView, onViewCreated, onActivityCreated and
     * onViewStateRestored. An override therefore sees the same Bundle several times and must
     * tolerate repeats.
     */
    protected void restoreInstanceState(Bundle savedInstanceState)
    {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        restoreInstanceState(savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Abstract selection hook; nothing in this class calls it or sets mIsSelected.
     */
    public abstract void onSelectedFragment(boolean isSelected);

    @Override
    public void onViewStateRestored(Bundle savedInstanceState)
    {
        restoreInstanceState(savedInstanceState);
        super.onViewStateRestored(savedInstanceState);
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
