/*
 * Abstract base for support-library fragments that share the activities' loading dialog and
 * network result routing. onCreate stores the host activity, builds the progress dialog on it and
 * calls the restoreInstanceState hook. The same hook is also called from onActivityCreated,
 * onCreateView, onViewCreated and onViewStateRestored, so an override must cope with repeated
 * calls and a null bundle. The network handlers stop before touching the dialog once the fragment
 * has no host, then unlock it and apply the same 401 check before calling onNetworkResult.
 */
package com.hb.practice.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hb.practice.R;
import com.hb.prefakestudy.net.interfaces.NetworkHandler;
import com.hb.paper.net.model.ResultObject;

import org.android.eventbus.eventbus.EventBus;

/**
 * @ClassName: BaseFragment
 * @Description: Fragment的父类
 */
public abstract class BaseFragment extends Fragment {
    /**
     * mIsCreated and mIsInitData are both cleared in onDestroyView, so work tied to the old view
     * is redone for the next one.
     */
    protected boolean mIsCreated = false;                // 当前Fragment是否已经创建
    protected boolean mIsInitData = false;
    protected boolean mIsSelected = false;               // 当前Fragment是否被选中
    /**
     * Host activity captured once in onCreate.
     */
    private Activity mParentActivity;

    /**
     * Here the base handling runs even after the fragment is detached; only the dialog unlock and
     * result routing are skipped when getActivity() returns null.
     */
    protected Handler mHandlerNetwork = new NetworkHandler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (getActivity() == null) {
                return;
            }
            unLockLoadData();

            loginOverdue(message);
        }
    };

    protected Handler mHandlerBlockNetwork = new NetworkHandler() {
        @Override
        public void handleMessage(Message message) {
            // Unlike mHandlerNetwork, the detached check comes first, so a detached fragment also
            // skips the base handling.
            if (getActivity() == null) {
                return;
            }
            unLockLoadData_Block();

            super.handleMessage(message);
            loginOverdue(message);
        }
    };

    protected QuizLoadDataProgressDialog mProgressDialog;


    /**
     * A 401 status broadcasts the expired-login events and withholds the result; any other
     * non-null object goes to onNetworkResult, and a null object is dropped.
     */
    private void loginOverdue(Message message) {
        if (message.obj != null) {
            if (message.obj instanceof ResultObject) {
                if(((ResultObject) message.obj).getHead().getCode()== 401){
                    EventBus.getDefault().post("2",".LOGIN_STATE");
                    //标记过期情况正常响应系统点击事件
                    EventBus.getDefault().post(true,".LOGIN_OUTSTATE");
                    return;
                }
            }
            onNetworkResult(message.what, message.obj);
        }
    }



    /**
     * Returns the current host, which can be null once the fragment is detached, unlike the value
     * captured in onCreate.
     */
    protected Activity getTheActivity() {
        return getActivity();
    }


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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The hook runs before the super call here, in the same order as in onViewCreated and
        // onViewStateRestored.
        restoreInstanceState(savedInstanceState);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 帐号发生变化时的处理方法，子类按需重写
     *
     * @param switchtype 帐号变化类型
     */
    public void onReceiveChangedAccountMSG(int switchtype) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParentActivity = getActivity();
        // The lock and unlock methods use this dialog directly, so they work only after onCreate
        // has run.
        mProgressDialog = new QuizLoadDataProgressDialog(getActivity());
        restoreInstanceState(savedInstanceState);

    }

    /**
     * Fragment创建时回调此方法，通过此方法完成View对象的实例化
     *
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        restoreInstanceState(savedInstanceState);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlike the activity bases, the dialog is dismissed after the super call; both modes are
        // closed.
        if (mProgressDialog != null) {
            mProgressDialog.dismissProgress(false);
            mProgressDialog.dismissProgress(true);
        }

    }

    /**
     * Fragment视图销毁时回调此方法
     *
     * @see android.support.v4.app.Fragment#onDestroyView()
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared with the view so that a rebuilt view is treated as new and its data is loaded
        // again.
        mIsCreated = false;
        mIsInitData = false;
    }

    /**
     * Receives every non-null network result that was not a 401, with message.what as the request
     * code.
     */
    protected abstract void onNetworkResult(int requestCode, Object result);

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 此Fragment被选中时的回调方法
     * Fragment被选中表示当前Fragment处于可见并可操作的状态
     *
     */
    public abstract void onSelectedFragment(boolean isFirstInit);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        restoreInstanceState(savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        restoreInstanceState(savedInstanceState);
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Empty hook called from five lifecycle points with whatever bundle each one receives, which
     * is null on a first creation.
     */
    protected void restoreInstanceState(Bundle saved) {

    }

    public void unLockLoadData() {
        mProgressDialog.unLockLoadData();
    }

    public void unLockLoadData_Block() {
        mProgressDialog.unLockLoadData_Block();
    }
}
