/*
 * Static helpers that build and show dialogs at once. createDialog takes any content view and
 * sizes or offsets its window from a numeric gravity code. The other three inflate fixed layouts
 * and route their button taps to the nested OnClickListener, passing along the dialog so the
 * caller can dismiss it. Every one of them closes on a touch outside the dialog, and that close is
 * not reported to the listener.
 */
package com.hb.prefakestudy.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.hb.common.android.util.DisplayUtil;
import com.hb.prefakestudy.R;

public class MyDialog {
    public static Dialog createDialog(Context context, View view, int style, int anim, int gravity) {
        Dialog dialog = new Dialog(context, style);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        
        // context must be an Activity; any other Context makes this cast throw a
        // ClassCastException.
        int windowWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
        int windowHeight = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
        int[] screenPixels = DisplayUtil.getScreenPixels(context);
        // An anim of 0 keeps the window animation that comes from the style.
        if (anim != 0) {
            window.setWindowAnimations(anim);
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Code 1 makes the window full-width with content height and sets its y offset to the
        // display height. Code 2 sets the x offset to the display width, uses content width and
        // takes the height from screenPixels[1]. Code 3 only wraps both sizes. Any other value
        // leaves the style's attributes as they are.
        switch (gravity) {
            case 1:
                layoutParams.x = 0;
                layoutParams.y = windowHeight;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                break;
            case 2:
                layoutParams.x = windowWidth;
                layoutParams.y = 0;
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = screenPixels[1];
                break;
            case 3:
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                break;
            default:
                break;
        }

        // Pushes the edited attributes back onto the window so that the new size and offsets apply
        // before show().
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }
    
    public static void showFaceRecognitionDialog(Context context, OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_prefakestudy, null, false);
        Button btnPhotograph = (Button) view.findViewById(R.id.btn_photograph);
        final RoundImageView ivPhoto = (RoundImageView) view.findViewById(R.id.iv_photo);

        final Dialog dialog = new Dialog(context, R.style.style_progress_dialog);
        btnPhotograph.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This listener is attached only to the photograph button, so the switch always
                // lands in its case.
                switch (v.getId()) {
                    case R.id.btn_photograph:
                        if (listener != null) {
                            // Reports which = 0 together with the round photo view, so the caller
                            // can fill it. The dialog stays open until the caller dismisses it.
                            listener.onClick(dialog, 0, ivPhoto);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    
    public static void showConfirmDialog(Context context,String title, String content, String cancel, String confirm, OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_confirm_pre, null, false);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        tvContent.setText(content);
        btnCancel.setText(cancel);
        btnConfirm.setText(confirm);
        // A null or empty label hides that button, so passing only one label gives a dialog with a
        // single button.
        if (cancel == null || "".equals(cancel)) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setVisibility(View.VISIBLE);
        }
        if (confirm == null || "".equals(confirm)) {
            btnConfirm.setVisibility(View.GONE);
        } else {
            btnConfirm.setVisibility(View.VISIBLE);
        }

        final Dialog dialog = new Dialog(context, R.style.style_progress_dialog);
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Confirm reports which = 1 and then dismisses the dialog, but only when a
                    // listener is set; with no listener the tap does nothing.
                    case R.id.btn_ok:
                        if (listener != null) {
                            listener.onClick(dialog, 1);
                            dialog.dismiss();
                        }
                        break;
                    case R.id.btn_cancel:
                        // Cancel reports which = 0 and leaves dismissing to the listener.
                        if (listener != null) {
                            listener.onClick(dialog, 0);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        btnConfirm.setOnClickListener(clickListener);
        btnCancel.setOnClickListener(clickListener);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    
    public static void showPaperBackDialog(Context context,String title, String content, String cancel, String confirm, OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_confirm_pre, null);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        // Builds the same dialog as showConfirmDialog, except that the message is aligned left and
        // centred vertically.
        tvContent.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        tvContent.setText(content);
        btnCancel.setText(cancel);
        btnConfirm.setText(confirm);
        if (cancel == null || "".equals(cancel)) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setVisibility(View.VISIBLE);
        }
        if (confirm == null || "".equals(confirm)) {
            btnConfirm.setVisibility(View.GONE);
        } else {
            btnConfirm.setVisibility(View.VISIBLE);
        }

        final Dialog dialog = new Dialog(context, R.style.style_progress_dialog);
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Button handling matches showConfirmDialog: confirm reports 1 and then
                    // dismisses, cancel reports 0 without dismissing, and both act only when a
                    // listener is set.
                    case R.id.btn_ok:
                        if (listener != null) {
                            listener.onClick(dialog, 1);
                            dialog.dismiss();
                        }
                        break;
                    case R.id.btn_cancel:
                        if (listener != null) {
                            listener.onClick(dialog, 0);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        btnConfirm.setOnClickListener(clickListener);
        btnCancel.setOnClickListener(clickListener);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Implementations must supply both overloads. The face-recognition dialog calls the
     * three-argument form, and the confirm-style dialogs call the two-argument one.
     */
    public interface OnClickListener {
        void onClick(Dialog dialog, int which, View view);
        
        void onClick(Dialog dialog, int which);
    }
}
