/*
 * Static helpers that build and show dialogs. createDialog places a caller-supplied view on screen
 * by mode (bottom, right edge or wrapped), then shows it and returns the dialog. The two
 * confirm-style helpers inflate the same confirm layout, hide any button whose text is null or
 * empty, and report clicks to an OnClickListener with 1 for OK and 0 for cancel. Every dialog made
 * here closes when touched outside.
 */
package com.hb.paper.ui.widget;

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
import com.hb.paper.R;

/**
 * 私有对话框工具类
 */
public class MyDialog {

	/**
	 * @param ctx 所在的Activity
	 * @param contentView 对话框内容
	 * @param style 对话框样式
	 * @param windowAnimations 窗口动画，0为不设置
	 * @param mode
	 *            0：默认位置 ，1：屏幕底部居中 2：屏幕右侧居中 3：垂直水平居中
	 */
	public static Dialog createDialog(Context ctx, View contentView, int style,
			int windowAnimations, int mode) {
		Dialog dialog = new Dialog(ctx, style);
		dialog.setContentView(contentView);
		Window window = dialog.getWindow();

		// ctx must be an Activity, because any other Context makes this cast throw a
		// ClassCastException.
		int displayWidth = ((Activity) ctx).getWindowManager().getDefaultDisplay()
				.getWidth();
		int displayHeight = ((Activity) ctx).getWindowManager().getDefaultDisplay()
				.getHeight();

		int[] screenPixels = DisplayUtil.getScreenPixels(ctx);

		// With 0 the style's own window animation stays in effect.
		if (windowAnimations != 0) {
			window.setWindowAnimations(windowAnimations); // 添加动画
		}

		android.view.WindowManager.LayoutParams wl = window.getAttributes();
		switch (mode) {
		case 1:// 屏幕底部居中
			// 根据x，y坐标设置窗口需要显示的位置
			wl.x = 0; // x小于0左移，大于0右移
			// An offset of a full screen height pushes the window down as far as it can go. Mode 2
			// does the same rightward with displayWidth.
			wl.y = displayHeight; // y小于0上移，大于0下移
			wl.width = WindowManager.LayoutParams.MATCH_PARENT;
			wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
			break;
		case 2: // 右侧居中
			wl.x = displayWidth;
			wl.y = 0;
			wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
			// The height here is the second entry of the array from DisplayUtil.getScreenPixels,
			// while mode 1 relies on the display height only for its offset.
			wl.height = screenPixels[1];
			break;
        // Mode 3 only sets wrap-content sizes, and x and y keep whatever the style gave. Any other
        // mode leaves the attributes untouched.
        case 3://垂直水平居中
            wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            break;
		default:
			break;
		}

		// Applies the edited layout attributes to the window before the dialog is shown.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
		return dialog;
	}
	
	public static interface OnClickListener{
		/**
		 * which is 1 for the OK button and 0 for the cancel button.
		 */
		void onClick(Dialog dialog,int which);
	}
	
	/**
	 * 确认对话框
	 * @param title 标题
	 * @param content 内容
	 * @param cancelText 取消按钮文字
	 * @param okText 确定按钮文字
	 */
	public static void showConfirmDialog(Context context, String title, String content, String cancelText, String okText, final OnClickListener ls){
		final LayoutInflater inflater = LayoutInflater.from(context);
		
		View contentView = inflater.inflate(R.layout.dlg_paper_confirm, null);
		TextView tvCon = (TextView) contentView.findViewById(R.id.tv_content);
		Button btnOK = (Button) contentView.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
		
		tvCon.setText(content);
		btnCancel.setText(cancelText);
		btnOK.setText(okText);
		
		// A null or empty label hides that button, so passing one label gives a single-button
		// dialog. With both empty, the user can close it only by touching outside or pressing
		// back.
		if (cancelText == null || "".equals(cancelText)) {
			btnCancel.setVisibility(View.GONE);
		} else {
			btnCancel.setVisibility(View.VISIBLE);
		}
		
		if (okText == null || "".equals(okText)) {
			btnOK.setVisibility(View.GONE);
		} else {
			btnOK.setVisibility(View.VISIBLE);
		}
		
		final Dialog dialog = new Dialog(context, R.style.style_progress_dialog);
		
		View.OnClickListener l = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// OK reports 1 and then dismisses, but only when a listener was given. Without one
				// the button does nothing.
				case R.id.btn_ok:
					if (ls != null) {
						ls.onClick(dialog, 1);
						dialog.dismiss();
					}
					
					break;

				// Cancel reports 0 and leaves the dialog open, so the listener must dismiss it if
				// that is wanted.
				case R.id.btn_cancel:
					if (ls != null) {
						ls.onClick(dialog, 0);
					}
					break;
					
				default:
					break;
				}
			}
		};
		
		btnOK.setOnClickListener(l);
		btnCancel.setOnClickListener(l);
		
		dialog.setContentView(contentView);
		// Closing by an outside touch does not call the listener.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/**
	 * Behaves like showConfirmDialog, except that the content text sits left-aligned and
	 * vertically centred.
	 */
	public static void showPaperBackDialog(Context context, String title, String content, String cancelText, String okText, final OnClickListener ls){
		final LayoutInflater inflater = LayoutInflater.from(context);
		
		View contentView = inflater.inflate(R.layout.dlg_paper_confirm, null);
		TextView tvCon = (TextView) contentView.findViewById(R.id.tv_content);
		tvCon.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		Button btnOK = (Button) contentView.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
		
		tvCon.setText(content);
		btnCancel.setText(cancelText);
		btnOK.setText(okText);
		
		if (cancelText == null || "".equals(cancelText)) {
			btnCancel.setVisibility(View.GONE);
		} else {
			btnCancel.setVisibility(View.VISIBLE);
		}
		
		if (okText == null || "".equals(okText)) {
			btnOK.setVisibility(View.GONE);
		} else {
			btnOK.setVisibility(View.VISIBLE);
		}
		
		final Dialog dialog = new Dialog(context, R.style.style_progress_dialog);
		
		View.OnClickListener l = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_ok:
					if (ls != null) {
						ls.onClick(dialog, 1);
						dialog.dismiss();
					}
					
					break;

				case R.id.btn_cancel:
					if (ls != null) {
						ls.onClick(dialog, 0);
					}
					break;
					
				default:
					break;
				}
			}
		};
		
		btnOK.setOnClickListener(l);
		btnCancel.setOnClickListener(l);
		
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	
}
