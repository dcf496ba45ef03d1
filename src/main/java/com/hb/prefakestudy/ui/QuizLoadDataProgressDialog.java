/*
 * Shows loading dialogs for an Activity through two independent counters, one for a normal dialog
 * and one for a block dialog. Each lock call increments its counter and replaces any open dialog
 * of that kind with a new one showing the new message. Each unlock call decrements the counter and
 * dismisses the dialog once it reaches zero. Calls must be paired, since nested locks keep the
 * dialog up until the last unlock. The back key can close the normal dialog and takes one count
 * off.
 */
package com.hb.prefakestudy.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hb.prefakestudy.R;

/**
 * 读数据提示框
 */
public class QuizLoadDataProgressDialog {

	/**
	 * The content is the loading_progress layout with a single message TextView; every constructor
	 * inflates it, so setMessage works right after construction.
	 */
	class LoadDataDialog extends Dialog {

		private TextView mLoadInfo;
		private View mView;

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

		private void initView(Context context) {
			mView = LayoutInflater.from(context).inflate(
					R.layout.loading_progress, null);
			mLoadInfo = (TextView) mView.findViewById(R.id.tv_loading_info);
			addContentView(mView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		public void setMessage(String message) {
			mLoadInfo.setText("");
			mLoadInfo.setText(message);
		}

	}

    private Activity mActivity;
	private LoadDataDialog mProgressDialog;
	private LoadDataDialog mBlockProgressDialog;
	/**
	 * Count of outstanding lockLoadData calls; the dialog stays up until it returns to zero.
	 */
	private int mDataLoadLock = 0;
	private int mDataLoadLock_Block = 0;

    public QuizLoadDataProgressDialog(Activity activity) {
        mActivity = activity;
    }

	public void dismissProgress(boolean isBlockDialog) {
		if (!isBlockDialog) {
			// On a destroyed Activity the dismissal is skipped and the reference is kept.
			if (mProgressDialog != null && !mActivity.isDestroyed()) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		} else {
			if (mBlockProgressDialog != null && !mActivity.isDestroyed()) {
				mBlockProgressDialog.dismiss();
				mBlockProgressDialog = null;
			}
		}
	}

	protected boolean isLockLoadData() {
		return mDataLoadLock > 0;
	}

	public boolean isLockLoadData_Block() {
		return mDataLoadLock_Block > 0;
	}

	public void lockLoadData(String message) {
		// A negative count is reset so that counting restarts from zero.
		if (mDataLoadLock < 0) {
			mDataLoadLock = 0;
		}
		mDataLoadLock++;
		showProgress(message, false);
	}

	public void lockLoadData_Block(String message) {
		if (mDataLoadLock_Block < 0) {
			mDataLoadLock_Block = 0;
		}
		mDataLoadLock_Block++;
		showProgress(message, true);
	}

	protected void showProgress(String message, boolean isBlockDialog) {
		// Nothing is shown while the Activity is finishing, though the caller has already raised
		// the count.
		if (mActivity.isFinishing()) {
			return;
		}
		if (!isBlockDialog) {
			// The previous dialog is closed before a new one is built, so dialogs never stack.
			if (mProgressDialog != null && !mActivity.isFinishing()) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			mProgressDialog = new LoadDataDialog(mActivity, R.style.style_progress_dialog);
			mProgressDialog.setMessage(message);
			mProgressDialog.setCancelable(false);
			mProgressDialog
					.setOnKeyListener(new DialogInterface.OnKeyListener() {

						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (event.getAction() == KeyEvent.ACTION_DOWN
									&& keyCode == KeyEvent.KEYCODE_BACK) {
								// E.g. after two locks, back leaves the count at 1; the next
								// unlock brings it to 0 and calls dismissProgress on the already
								// closed dialog.
								mDataLoadLock--;
								dialog.dismiss();
							}
							// Returning false lets the key go on to the dialog's own handling.
							return false;
						}
					});
			// Errors from show are ignored, and the count stays incremented.
			try {
				if (mProgressDialog != null) {
					mProgressDialog.show();
				}
			} catch (Exception e) {
			}
		} else {
			if (mBlockProgressDialog != null && !mActivity.isFinishing()) {
				mBlockProgressDialog.dismiss();
				mBlockProgressDialog = null;
			}
			mBlockProgressDialog = new LoadDataDialog(mActivity, R.style.style_progress_dialog);
			mBlockProgressDialog.setMessage(message);
			mBlockProgressDialog.setCancelable(false);
			// The block dialog has no key listener and is not cancelable, so back does not close
			// it.
			mBlockProgressDialog.show();
		}
	}

	public void unLockLoadData() {
		// An unlock with no pending lock still dismisses. Otherwise, e.g. from a count of 2, two
		// unlocks are needed before the dialog closes.
		if (mDataLoadLock <= 0) {
			dismissProgress(false);
		} else {
			mDataLoadLock--;
			if (mDataLoadLock == 0) {
				dismissProgress(false);
			}
		}
	}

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
}
