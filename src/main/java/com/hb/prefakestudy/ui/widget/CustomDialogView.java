/*
 * Wraps one AlertDialog with a fixed style that shows a layout resource or a view and hands its
 * window to a callback. The constructor builds the dialog and sets its cancel rules. Each
 * showDialog call stores the callback, shows the dialog, sets the content and passes on the
 * window. The back-key override reads the same stored callback, so the latest showDialog call
 * decides how back presses are handled.
 */
package com.hb.prefakestudy.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.hb.prefakestudy.R;
import com.hb.paper.ui.BaseActivity;
import com.hb.paper.ui.BaseFragmentActivity;

public class CustomDialogView {
    private Dialog dialog = null;
    private ICustomDialogInterface mInstance;
    private Context mContext = null;

    public interface ICustomDialogInterface {
        void showWindowDetail(Window window);

        void onKeyDown(int keyCode, KeyEvent event);
    }

    /**
     * cancelable sets both back-key cancelling and outside-touch cancelling.
     */
    public CustomDialogView(Context context, Boolean cancelable) {
        // cancelable is auto-unboxed by the two setters below, so passing null throws a
        // NullPointerException.
        mContext = context;
        dialog = new AlertDialog(mContext, R.style.style_dialog_info) {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && mInstance != null) {
                    mInstance.onKeyDown(keyCode, event);
                    // Returning true consumes the back key, so when a callback is set it does not
                    // cancel the dialog; without a callback the default handling applies.
                    return true;
                }

                return super.onKeyDown(keyCode, event);
            }
        };
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showDialog(int resId, ICustomDialogInterface instance) {
        if ((dialog != null) || (resId != 0)) {
            // Nothing is shown while the host activity is finishing.
            if ((mContext instanceof BaseFragmentActivity)
                    && ((BaseFragmentActivity) mContext).isFinishing()) {
                return;
            }
            if ((mContext instanceof BaseActivity) && ((BaseActivity) mContext).isFinishing()) {
                return;
            }

            mInstance = instance;
            // The content is set after show() because AlertDialog installs its own layout when it
            // is first created, and that would replace a view set earlier.
            dialog.show();
            dialog.setContentView(resId);
            Window dialogWindow = dialog.getWindow();
            if (mInstance != null) {
                mInstance.showWindowDetail(dialogWindow);
            }
        }
    }

    public void showDialog(View view, ICustomDialogInterface instance) {
        if (dialog != null) {
            if ((mContext instanceof BaseFragmentActivity)
                    && ((BaseFragmentActivity) mContext).isFinishing()) {
                return;
            }
            if ((mContext instanceof BaseActivity) && ((BaseActivity) mContext).isFinishing()) {
                return;
            }

            mInstance = instance;
            dialog.show();
            dialog.setContentView(view);
            Window dialogWindow = dialog.getWindow();
            if (mInstance != null) {
                mInstance.showWindowDetail(dialogWindow);
            }
        }
    }
}
