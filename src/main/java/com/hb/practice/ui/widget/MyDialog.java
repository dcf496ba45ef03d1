package com.hb.practice.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.hb.common.android.util.DisplayUtil;
import com.hb.practice.R;

public class MyDialog {

    /**
     * context must be an Activity, as it is cast to read the screen size. position 1 sets full
     * width and wrapped height, with the full screen height as y offset. 2 sets the full screen
     * width as x offset, wrapped width, and the second entry of DisplayUtil.getScreenPixels as
     * height. 3 wraps both sides. Any other value keeps the theme's layout. The dialog is already
     * shown when returned.
     */
    public static Dialog createDialog(Context context, View view, int themeResId, int dialogAnimationResId, int position) {
        Dialog dialog = new Dialog(context, themeResId);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();

        int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        int[] screenPixels = DisplayUtil.getScreenPixels(context);
        if (dialogAnimationResId != 0) {
            dialogWindow.setWindowAnimations(dialogAnimationResId);
        }

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        switch (position) {
            case 1:
                lp.x = 0;
                lp.y = screenHeight;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                break;
            case 2:
                lp.x = screenWidth;
                lp.y = 0;
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.height = screenPixels[1];
                break;
            case 3:
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                break;
        }
        // Applies the edited attributes to the window before it is shown.
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }
    
    public static void showConfirmDialog(final Context context,String title,String content, String leftString, String rightString, final OnClickListener listener) {
        LayoutInflater inflater = LayoutInflater.from(context);  
        View v = inflater.inflate(R.layout.practice_dlg_paper_confirm, null);
        TextView tvContent = (TextView) v.findViewById(R.id.tv_content);
        Button btnOk = (Button) v.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);
        
        tvContent.setText(content);
        btnCancel.setText(leftString);
        btnOk.setText(rightString);
        
        // A null or empty label hides its button.
        if (leftString == null || "".equals(leftString)) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setVisibility(View.VISIBLE);
        }
        
        if (rightString == null || "".equals(rightString)) {
            btnOk.setVisibility(View.GONE);
        } else {
            btnOk.setVisibility(View.VISIBLE);
        }
        
        final Dialog dialog = new Dialog(context, R.style.style_progress_dialog);
        View.OnClickListener click = new View.OnClickListener() {
             
            @Override
            public void onClick(View v) {
                int viewID = v.getId();
                // Confirm reports 1 and then dismisses, but only when a listener is set. Cancel
                // reports 0 and leaves dismissing to the listener. Without a listener neither
                // button does anything, and only a touch outside or back closes the dialog.
                if (viewID == R.id.btn_ok) {
                    if (listener != null) {
                        listener.onClick(dialog, 1);
                        dialog.dismiss();
                    }
                } else if (viewID == R.id.btn_cancel) {
                    if (listener != null) {
                        listener.onClick(dialog, 0);
                    }
                }
                
            }
        };
        
        btnOk.setOnClickListener(click);
        btnCancel.setOnClickListener(click);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        
    }

    public interface OnClickListener {
        /**
         * This method will be invoked when a button in the dialog is clicked.
         * @param dialog the dialog that received the click
         * @param which 1 for the confirm button, 0 for the cancel button
         */
        void onClick(Dialog dialog, int which);
    }
}
