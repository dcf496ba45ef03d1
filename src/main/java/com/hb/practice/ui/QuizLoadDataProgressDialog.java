/*
 * Shows a loading dialog for an Activity in two independent kinds: a normal one that the back key
 * closes and a blocking one that ignores the back key. Each kind keeps a counter, so nested lock
 * calls share one dialog. Every lock raises the count and replaces any open dialog of its kind
 * with a new one showing the latest text. The dialog is dismissed only when unlocks bring the
 * count back to zero.
 */
package com.hb.practice.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hb.practice.R;

/**
 * 加载对话框<br>
 * 供数据加载前调用{@link #lockLoadData(String)}和{@link #unLockLoadData()}
 * 
 */
public class QuizLoadDataProgressDialog {
	private Activity mActivity;
	private LoadDataDialog mProgressDialog;
	private LoadDataDialog mBlockProgressDialog;
	/**
	 * Open lock counts for the normal dialog and the blocking dialog; neither count affects the
	 * other.
	 */
	private int mDataLoadLock = 0;
	private int mDataLoadLock_Block = 0;

	public QuizLoadDataProgressDialog(Activity act) {
		mActivity = act;
	}
	
	public void dismissProgress(boolean isBlock) {
		if(!isBlock) {
			// Skipped when the activity is destroyed, which also leaves the reference in place.
			if (null != mProgressDialog && !mActivity.isDestroyed()) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}else{
			if (null != mBlockProgressDialog && !mActivity.isDestroyed()) {
				mBlockProgressDialog.dismiss();
				mBlockProgressDialog = null;
			}
		}
	}

	/**
	 * 是否处于加载锁定状态
	 */
	protected boolean isLockLoadData() {
		return mDataLoadLock > 0;
	}
	
	public boolean isLockLoadData_Block(){
		return mDataLoadLock_Block > 0;
	}

	/**
	 * 显示可用返回键取消的加载框,内部计数锁,解锁和加锁应当成对出现<br>
	 * @param pText
	 *            锁住提示: 如"正在加载..."
	 */
	public void lockLoadData(String pText) {
		// A negative count is reset first, so the first lock after it starts at one.
		if (mDataLoadLock < 0) {
			mDataLoadLock = 0;
		}
		mDataLoadLock++;
		showProgress(pText, false);
	}
	

	/**
	 * 显示不可取消的加载框,内部计数锁,解锁和加锁应当成对出现<br>
	 * @param pText
	 *            锁住提示: 如"正在加载..."
	 */
	public void lockLoadData_Block(String pText) {
		if (mDataLoadLock_Block < 0) {
			mDataLoadLock_Block = 0;
		}
		mDataLoadLock_Block++;
		showProgress(pText, true);
	}

	protected void showProgress(String pText, boolean isBlock) {
		// Nothing is shown once the activity is finishing, though the caller's count has already
		// been raised.
		if (mActivity.isFinishing()) {
			return;
		}
		
		if(isBlock) {
			// Closes the open dialog of the same kind first, so a new lock replaces the old dialog
			// instead of stacking a second one.
			dismissProgress(isBlock);
			mBlockProgressDialog = new LoadDataDialog(mActivity, R.style.style_progress_dialog);
			mBlockProgressDialog.setMessage(pText);
			mBlockProgressDialog.setCancelable(false);
			mBlockProgressDialog.show();
		}else {
			dismissProgress(isBlock);
			mProgressDialog = new LoadDataDialog(mActivity, R.style.style_progress_dialog);
			mProgressDialog.setMessage(pText);
			mProgressDialog.setCancelable(false);
			// Both dialogs are non-cancelable, so for the normal one this listener handles the
			// back key itself, dropping one lock and closing the dialog. Returning false leaves
			// the key event unconsumed.
			mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:
							mDataLoadLock--;
							dialog.dismiss();
						}
					}
					return false;
				}
			});
			try {
				if (mProgressDialog != null)
					mProgressDialog.show();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 与{@link #lockLoadData(String)}成对使用
	 */
	public void unLockLoadData() {
		// For example, two locks give a count of 2. The first unlock leaves 1 and the dialog open,
		// and the second reaches 0 and dismisses it. An unlock at zero or below still dismisses
		// the dialog without counting.
		if (mDataLoadLock <= 0) {
			dismissProgress(false);
		} else {
			mDataLoadLock--;
			if (mDataLoadLock == 0) {
				dismissProgress(false);
			}
		}
	}
	
	/**
	 * 与{@link #lockLoadData_Block(String)}成对使用
	 */
	public void unLockLoadData_Block() {
		if (mDataLoadLock_Block <= 0) {
			dismissProgress(true);
		} else {
			mDataLoadLock_Block--;
			if (mDataLoadLock_Block == 0) {
				dismissProgress(true);
			}
		}
	}

	/**
	 * Inner dialog that inflates the loading layout as wrap-content content and shows its message
	 * in the info text view.
	 */
	class LoadDataDialog extends Dialog {
		private View mView;
		private TextView mLoadInfo;

		public LoadDataDialog(Context context) {
			super(context);
			initView(context);
		}

		public LoadDataDialog(Context context, int theme) {
			super(context, theme);
			initView(context);
		}

		protected LoadDataDialog(Context context, boolean cancelable,
                                 OnCancelListener cancelListener) {
			super(context, cancelable, cancelListener);
			initView(context);
		}

		private void initView(Context pContext) {
			mView = LayoutInflater.from(pContext).inflate(
					R.layout.practice_loading_progress, null);
			mLoadInfo = (TextView) mView.findViewById(R.id.tv_loading_info);
			addContentView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		
		public void setMessage(String pMessage){
			mLoadInfo.setText("");
			mLoadInfo.setText(pMessage);
		}
	}
}
