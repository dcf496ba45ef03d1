/*
 * Base support Fragment built like the Activity bases: a loading dialog created in onCreate, two
 * network Handlers, and a restoreInstanceState hook for subclasses to override. The handlers route
 * replies to onNetworkResult or signal a 401 over EventBus. The hook is invoked from onCreate,
 * onCreateView, onViewCreated, onActivityCreated and onViewStateRestored, so one recreation can
 * call it several times, and the Bundle is null on a first start. The protected flags mIsCreated
 * and mIsInitData are reset in onDestroyView.
 */
package com.hb.paper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hb.paper.R;
import com.hb.prefakestudy.net.interfaces.NetworkHandler;
import com.hb.paper.net.model.ResultObject;

import org.android.eventbus.eventbus.EventBus;

/**
 * @ClassName BaseFragment
 * @Description 碎片基类
 * 
 * 
 * 
 */
public abstract class BaseFragment extends Fragment
{

	/**
	 * @Fields mIsCreated 判断是否执行过onCreate方法
	 */
	protected boolean mIsCreated = false;

	/**
	 * @Fields mIsInitData 判断是否请求过初始数据
	 */
	protected boolean mIsInitData = false;

	/**
	 * @Fields mIsSelected 判断当前Fragment是否被选中
	 */
	protected boolean mIsSelected = false;

	/**
	 * @Fields mProgressDialog Dialog
	 */
	protected QuizLoadDataProgressDialog mProgressDialog;

	/**
	 * 保存外部传入的Activity
	 */
	private Activity mParentActivity;

	protected Handler mHandlerNetwork = new NetworkHandler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// super.handleMessage still runs when detached; only unlocking and dispatch are
			// skipped once getActivity() is null, so this handler never calls onNetworkResult on a
			// fragment without an Activity.
			if (getActivity() != null)
			{
				unLockLoadData();
				loginOverdue(msg);
			}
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
			// Unlike mHandlerNetwork, a detached fragment also skips NetworkHandler's own handling
			// here.
			if (getActivity() != null)
			{
				unLockLoadData_Block();
				super.handleMessage(msg);
				loginOverdue(msg);
			}
		}
	};
	
	/**
	 * Same rule as the Activity bases: null obj is ignored, and a ResultObject with head code 401
	 * posts "2" on .LOGIN_STATE and true on .LOGIN_OUTSTATE instead of calling the subclass.
	 * Anything else goes to onNetworkResult.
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
	 * @Description 获取当前所属的Activity
	 * @return
	 */
	protected Activity getTheActivity()
	{
		// Null before attach and after detach, as with getActivity.
		return getActivity();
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
		// Needs mProgressDialog, which exists only from onCreate on.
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
		// The dialog is bound to the Activity the fragment is attached to at onCreate.
		mProgressDialog = new QuizLoadDataProgressDialog(getActivity());
		restoreInstanceState(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		restoreInstanceState(savedInstanceState);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Unlike the Activity bases, both dismissProgress calls come after super.onDestroy.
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
		// The fragment can outlive its view, so both flags are cleared; a subclass checking them
		// after the view is rebuilt treats it as new and not yet loaded.
		mIsCreated = false;
		mIsInitData = false;
	}

	/**
	 * @Description 还原数据的动作
	 * @param savedInstanceState
	 */
	protected void restoreInstanceState(Bundle savedInstanceState)
	{

	}

	/**
	 * @Description 收到存在其它账号登陆的消息时,需要关闭的碎片
	 * @param what
	 */
	public void onReceiveChangedAccountMSG(int what)
	{
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	/**
	 * @Description 当前Fragment选中状态
	 * @param isSelected
	 */
	public abstract void onSelectedFragment(boolean isSelected);

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		restoreInstanceState(savedInstanceState);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState)
	{
		restoreInstanceState(savedInstanceState);
		super.onViewStateRestored(savedInstanceState);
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

	@Override
	public void onPause()
	{
		// 界面暂停时，调用此方法
		super.onPause();
	}

}
