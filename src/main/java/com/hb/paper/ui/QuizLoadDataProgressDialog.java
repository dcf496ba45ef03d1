/*
 * Shows a loading dialog while work runs and keeps two independent reference counters, so
 * overlapping loads share one dialog of each kind. lockLoadData and lockLoadData_Block raise their
 * counter and show a fresh dialog with the new message. The matching unlock calls count down and
 * dismiss the dialog only when the count reaches zero. The back key closes the non-blocking dialog
 * and releases one lock, while the blocking dialog stays until it is unlocked.
 */
package com.hb.paper.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hb.paper.R;

public class QuizLoadDataProgressDialog {
    private Activity mActivity;
    private LoadDataDialog mProgressDialog;
    private LoadDataDialog mBlockProgressDialog;
    /**
     * Counts outstanding non-blocking loads; the back-key handler also decrements it, and
     * lockLoadData clamps a negative value to zero before counting.
     */
    private int mDataLoadLock = 0;
    private int mDataLoadLock_Block = 0;

    public QuizLoadDataProgressDialog(Activity activity){
        this.mActivity = activity;
    }

    /**
     * Dismisses the dialog and clears its reference, but does neither while the activity is
     * destroyed, so the reference is kept in that case.
     */
    public void dismissProgress(boolean isBlock) {
        if (!isBlock) {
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

    /**
     * Each call replaces the current dialog with a new one showing message. Example: two calls
     * give count 2; the first unLockLoadData leaves 1 and the dialog stays, and the second reaches
     * 0 and dismisses it.
     */
    public void lockLoadData(String message) {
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

    protected void showProgress(String content, boolean isBlock) {

        // While the activity is finishing nothing is shown and no old dialog is replaced, though
        // the caller has already raised the counter.
        if (!mActivity.isFinishing()) {
            if (!isBlock) {
                if (mProgressDialog != null && !mActivity.isFinishing()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                mProgressDialog = new QuizLoadDataProgressDialog.LoadDataDialog(mActivity, R.style.style_progress_dialog);
                mProgressDialog.setMessage(content);
                mProgressDialog.setCancelable(false);
                // Returning false lets normal key handling continue; because the dialog is not
                // cancelable, this handler is what closes it on back. The field still refers to
                // the dialog, so a later dismissProgress dismisses it again before clearing the
                // field.
                mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // The back key releases one lock and closes the non-blocking dialog
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                mDataLoadLock--;
                                dialog.dismiss();
                            }
                        }
                        return false;
                    }
                });
                // Exceptions from show are caught and ignored for the non-blocking dialog only;
                // the blocking branch calls show without a guard.
                try {
                    if (mProgressDialog != null) {
                        mProgressDialog.show();
                    }
                } catch (Exception ex) {

                }
            } else {
                if (mBlockProgressDialog != null && !mActivity.isFinishing()) {
                    mBlockProgressDialog.dismiss();
                    mBlockProgressDialog = null;
                }
                mBlockProgressDialog = new QuizLoadDataProgressDialog.LoadDataDialog(mActivity, R.style.style_progress_dialog);
                mBlockProgressDialog.setMessage(content);
                mBlockProgressDialog.setCancelable(false);
                mBlockProgressDialog.show();
            }
        }
    }

    /**
     * A call with no outstanding lock still dismisses the dialog, so it also closes the dialog
     * outright.
     */
    public void unLockLoadData() {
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

    /**
     * Non-static inner class that adds the loading_progress layout at wrap-content size;
     * setMessage writes into its tv_loading_info text view.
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

        protected LoadDataDialog(Context context, boolean cancelable, android.content.DialogInterface.OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
            initView(context);
        }

        private void initView(Context context) {
            mView = LayoutInflater.from(context).inflate(R.layout.loading_progress, null);
            mLoadInfo = (TextView) mView.findViewById(R.id.tv_loading_info);
            addContentView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public void setMessage(String message) {
            mLoadInfo.setText("");
            mLoadInfo.setText(message);
        }
    }
}
