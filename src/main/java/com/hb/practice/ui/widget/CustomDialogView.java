/*
 * Wraps one AlertDialog whose content is supplied at show time, as a layout id or a view, together
 * with a caller callback that receives the dialog window and takes over the back key. The
 * constructor builds the dialog and its cancel rules. showDialog stores the callback, shows the
 * dialog, installs the content and then hands the window to the callback. dismissDialog closes the
 * dialog only while it is showing.
 */
package com.hb.practice.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.hb.practice.R;
import com.hb.practice.ui.BaseActivity;
import com.hb.practice.ui.BaseFragmentActivity;

public class CustomDialogView {
    private Dialog dialog = null;
    private Context mContext = null;
    private ICustomDialogInterface mInstance;

    public CustomDialogView(Context context, Boolean cancelable) {
        mContext = context;
        // With a callback set, the back key is forwarded to it and consumed, so back does not
        // close the dialog; without a callback the default handling applies.
        dialog = new AlertDialog(mContext, R.style.style_dialog_info) {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mInstance != null) {
                        mInstance.onKeyDown(keyCode, event);
                        return true;
                    }
                }
                return super.onKeyDown(keyCode, event);
            }
        };
        // The one flag controls both back-key cancel and touch-outside cancel.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public void showDialog(int layoutResID, ICustomDialogInterface instance) {
        if (dialog == null && layoutResID == 0) {
            return;
        }
        // Nothing is shown once the owning activity is finishing.
        if (mContext instanceof BaseFragmentActivity) {
            if (((BaseFragmentActivity) mContext).isFinishing()) {
                return;
            }

        }
        if (mContext instanceof BaseActivity) {
            if (((BaseActivity) mContext).isFinishing()) {
                return;
            }

        }
        // This replaces any earlier callback, which also changes who receives later back presses.
        mInstance = instance;
        // show() comes before setContentView because AlertDialog installs its own content when it
        // is first shown, and that would replace content set earlier.
        dialog.show();
        dialog.setContentView(layoutResID);
        Window dialogWindow = dialog.getWindow();
        if (mInstance != null)
            mInstance.showWindowDetail(dialogWindow);
    }

    public void showDialog(View view, ICustomDialogInterface instance) {
        if (dialog == null) {
            return;
        }
        if (mContext instanceof BaseFragmentActivity) {
            if (((BaseFragmentActivity) mContext).isFinishing()) {
                return;
            }

        }
        if (mContext instanceof BaseActivity) {
            if (((BaseActivity) mContext).isFinishing()) {
                return;
            }

        }
        mInstance = instance;
        dialog.show();
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        if (mInstance != null)
            mInstance.showWindowDetail(dialogWindow);
    }

    public interface ICustomDialogInterface {
        public void showWindowDetail(Window dialogWindow);

        public void onKeyDown(int keyCode, KeyEvent event);
    }

}
