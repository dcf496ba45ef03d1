/*
 * Shows a loading dialog on top of an Activity. There are two separate dialogs, a normal one and a
 * blocking one, and each has its own lock counter. lockLoadData and lockLoadData_Block raise their
 * counter and call showProgress. showProgress replaces any dialog of that kind with a new
 * LoadDataDialog that shows the message. unLockLoadData and unLockLoadData_Block lower the counter
 * and call dismissProgress once it reaches zero, or at once if it was already zero or below. The
 * counters are plain ints and no synchronization is done.
 */
package com.hb.weex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hb.weex.R;

public class LoadDataProgressDialog
{
	private Activity mActivity;
	private LoadDataDialog mProgressDialog;
	private LoadDataDialog mBlockProgressDialog;
	
	/**
	 * Counts the lockLoadData calls not yet matched by an unlock. The back-key handler below also
	 * lowers it, so it can go negative until the next lock resets it.
	 */
	private int mDataLoadLock = 0;
	private int mDataLoadLock_Block = 0;
	
	/**
	 * Each constructor calls initView, so mLoadInfo is set before setMessage can be called.
	 */
	class LoadDataDialog extends Dialog
	{
		private View mView;
		private TextView mLoadInfo;
		
		public LoadDataDialog(Context context)
		{
			super(context);
			initView(context);
		}
		
		public LoadDataDialog(Context context, int themeResId)
		{
			super(context, themeResId);
			initView(context);
		}
		
		protected LoadDataDialog(Context context, boolean cancelable, OnCancelListener cancelListener)
		{
			super(context, cancelable, cancelListener);
			initView(context);
		}
		
		private void initView(Context context)
		{
			mView = LayoutInflater.from(context).inflate(R.layout.loading_progress, null);
			
			mLoadInfo = (TextView)mView.findViewById(R.id.tv_loading_info);
			
			addContentView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		
		public void setMessage(String message)
		{
			mLoadInfo.setText("");
			mLoadInfo.setText(message);
		}
	}
	
	public LoadDataProgressDialog(Activity activity)
	{
		mActivity = activity;
	}
	
	public void dismissProgress(boolean isBlock)
	{
		if(isBlock)
		{
			// When the activity is already destroyed, nothing is dismissed and the field keeps its
			// reference.
			if(mBlockProgressDialog != null && !mActivity.isDestroyed())
			{
				mBlockProgressDialog.dismiss();
				mBlockProgressDialog = null;
			}
		}
		else
		{
			if(mProgressDialog != null && !mActivity.isDestroyed())
			{
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}
	
	protected boolean isLockLoadData()
	{
		return mDataLoadLock > 0;
	}
	
	public boolean isLockLoadData_Block()
	{
		return mDataLoadLock_Block > 0;
	}
	
	public void lockLoadData(String info)
	{
		// A counter pushed below zero, for example by the back-key handler, restarts from 0, so
		// this lock leaves it at 1.
		if(mDataLoadLock < 0)
		{
			mDataLoadLock = 0;
		}
		
		mDataLoadLock ++;
		
		showProgress(info, false);
	}
	
	public void lockLoadData_Block(String info)
	{
		if(mDataLoadLock_Block < 0)
		{
			mDataLoadLock_Block = 0;
		}
		
		mDataLoadLock_Block ++;
		
		showProgress(info, true);
	}
	
	protected void showProgress(String msg, boolean isBlock)
	{
		// The caller has already raised its counter, so an unlock is still needed even though
		// nothing is shown.
		if(mActivity.isFinishing())
		{
			return;
		}
		
		if(isBlock)
		{
			// Only one dialog of each kind exists at a time. Two lockLoadData calls leave the
			// counter at 2 and one dialog showing the second message.
			if(mBlockProgressDialog != null && !mActivity.isFinishing())
			{
				mBlockProgressDialog.dismiss();
				mBlockProgressDialog = null;
			}
			
			mBlockProgressDialog = new LoadDataDialog(mActivity, R.style.style_progress_dialog);
			mBlockProgressDialog.setMessage(msg);
			mBlockProgressDialog.setCancelable(false);
			
			mBlockProgressDialog.show();
		}
		else
		{
			if(mProgressDialog != null && !mActivity.isFinishing())
			{
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			
			mProgressDialog = new LoadDataDialog(mActivity, R.style.style_progress_dialog);
			mProgressDialog.setMessage(msg);
			mProgressDialog.setCancelable(false);
			
			mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					
					// A back press lowers the counter and closes the dialog, but mProgressDialog
					// keeps its reference. Returning false lets other handlers still see the key.
					if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
					{
						mDataLoadLock -= 1;
						dialog.dismiss();
					}
					
					return false;
				}
			});
			
			// Any exception thrown by show() is caught and ignored.
			try
			{
				if(mProgressDialog != null)
					mProgressDialog.show();
			}
			catch(Exception e)
			{
				
			}
		}
		

	}
	
	public void unLockLoadData()
	{
		// After two locks the counter is 2. The first unlock makes it 1 and the dialog stays. The
		// second makes it 0 and the dialog is dismissed.
		if(mDataLoadLock > 0)
		{
			mDataLoadLock -= 1;
			
			if(mDataLoadLock == 0)
			{
				dismissProgress(false);
			}
		}
		else
		{
			dismissProgress(false);
		}
	}
	
	public void unLockLoadData_Block()
	{
		if(mDataLoadLock_Block > 0)
		{
			mDataLoadLock_Block -= 1;
			
			if(mDataLoadLock_Block == 0)
			{
				dismissProgress(true);
			}
		}
		else
		{
			dismissProgress(true);
		}
	}
}
