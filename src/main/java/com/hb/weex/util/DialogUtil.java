/*
 * Builds the app's custom dialogs from layout resources. Each method creates a Dialog with a
 * style, inflates a layout, fills its text views and wires its buttons, then sets the content
 * width to three quarters of the screen, lets a touch outside close the dialog, and shows it.
 * Variants that take an OnClickListener report which button was pressed and then dismiss the
 * dialog. The Context is cast to Activity to read the display width, so it must be an Activity.
 */
package com.hb.weex.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.weex.R;

/**
 * @Description: 自定义对话框
 */
public class DialogUtil {
	/**
	 * Button callback. which is 0 for the confirm button and 1 for the cancel button, and it runs
	 * before the dialog is dismissed.
	 */
	public interface OnClickListener {
		void onClick(Dialog dialog, int which);
	}

	/**
	 * 无标题信息提示
	 */
	public static void showDialog(Context ctx, String msg) {
		// Single message with one confirm button that only closes the dialog.
		final Dialog dialog = new Dialog(ctx, R.style.style_dialog_info);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View diaView = inflater.inflate(R.layout.dlg_in_train, null);

		TextView tvDlgInTrain = (TextView) diaView
				.findViewById(R.id.tv_dlg_in_train);
		TextView tv_dlg_in_train_confirm = (TextView) diaView
				.findViewById(R.id.tv_dlg_in_train_confirm);
		// != compares references, not contents, so only null or the empty literal itself keeps the
		// layout's default text.
		if (msg != "" && msg != null) {
			tvDlgInTrain.setText(msg);
		}

		tv_dlg_in_train_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// dialog is final and captured by the listener, so this closes the same dialog
				// instance the method created.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}

		});
		// Cast fails with ClassCastException if ctx is not an Activity. For a 1080-pixel-wide
		// display, width becomes 810.
		int widthPixels = ((Activity) ctx).getWindowManager().getDefaultDisplay()
				.getWidth();
		int width = (int) (widthPixels * 0.75);
		// This variant uses a wrap-content height; the other variants use FILL_PARENT.
		dialog.setContentView(diaView, new RelativeLayout.LayoutParams(width,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		// Closing the dialog by touching outside it calls no listener.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 无标题的自定义对话框,两个按钮，一个确认，一个取消
	 */
	public static void showDialog(Context ctx, String msg, final OnClickListener listener) {
		// Message with confirm and cancel buttons, both reported through listener.
		final Dialog dialog = new Dialog(ctx, R.style.style_dialog_info);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View diaView = inflater.inflate(R.layout.dlg_in_about, null);

		TextView tv_dlg_content = (TextView) diaView
				.findViewById(R.id.tv_dlg_content);
		if (msg != "" && msg != null) {
			tv_dlg_content.setText(msg);
		}

		final Button btnOk = (Button) diaView.findViewById(R.id.btnOk);
		Button btnCancel = (Button) diaView.findViewById(R.id.btnCancel);

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With a null listener, neither button closes the dialog, so it can only be
				// dismissed by touching outside it.
				if (dialog != null && dialog.isShowing() && listener != null) {
					// The listener runs while the dialog is still showing and receives it, so it
					// can read its state before dismiss.
					listener.onClick(dialog, 1);
					dialog.dismiss();
				}
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing() && listener != null) {
					listener.onClick(dialog, 0);
					dialog.dismiss();
				}
			}
		});

		int widthPixels = ((Activity) ctx).getWindowManager().getDefaultDisplay()
				.getWidth();
		int width = (int) (widthPixels * 0.75);
		dialog.setContentView(diaView, new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.FILL_PARENT
				));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 双行信息提示
	 * 
	 */
	public static void showDialog(Context ctx, String firstInfo, String secondInfo) {
		// Two-line notice with a single confirm button that only dismisses.
		final Dialog dialog = new Dialog(ctx, R.style.style_dialog_info);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View diaView = inflater.inflate(R.layout.dlg_info, null);

		TextView tvFirstInfo = (TextView) diaView.findViewById(R.id.tvFirstInfo);
		TextView tvSecondInfo = (TextView) diaView.findViewById(R.id.tvSecondInfo);
		tvFirstInfo.setText(firstInfo);
		// An empty secondInfo hides the second line; null throws NullPointerException here.
		if (secondInfo.equals("")) {
			tvSecondInfo.setVisibility(View.GONE);
			// The view is not laid out yet, so getHeight returns 0 and each side becomes the sum
			// of the two views' paddings, for example 8 + 8 = 16.
			int height = tvFirstInfo.getHeight();
			int left = tvFirstInfo.getPaddingLeft()
					+ tvSecondInfo.getPaddingLeft() + height;
			int top = tvFirstInfo.getPaddingTop()
					+ tvSecondInfo.getPaddingTop() + height;
			int right = tvFirstInfo.getPaddingRight()
					+ tvSecondInfo.getPaddingRight() + height;
			int bottom = tvFirstInfo.getPaddingBottom()
					+ tvSecondInfo.getPaddingBottom() + height;
			tvFirstInfo.setPadding(left, top, right, bottom);
		} else {
			tvSecondInfo.setVisibility(View.VISIBLE);
			// The second line is parsed as HTML, so it may carry markup such as line breaks or
			// colored text.
			tvSecondInfo.setText(Html.fromHtml(secondInfo));
		}
		Button btnOk = (Button) diaView.findViewById(R.id.btnOk);

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		int widthPixels = ((Activity) ctx).getWindowManager().getDefaultDisplay()
				.getWidth();
		int width = (int) (widthPixels * 0.75);
		dialog.setContentView(diaView, new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.FILL_PARENT));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 双行信息提示(两个按钮)
	 * 
	 */
	public static void showDialog(Context ctx, String firstInfo, String secondInfo,
			final OnClickListener listener) {
		final Dialog dialog = new Dialog(ctx, R.style.style_dialog_info);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		// Same two-line handling as the single-button variant, plus confirm (0) and cancel (1)
		// buttons reported through listener.
		View diaView = inflater.inflate(R.layout.dlg_info_two, null);

		TextView tvFirstInfo = (TextView) diaView.findViewById(R.id.tvFirstInfo);
		TextView tvSecondInfo = (TextView) diaView.findViewById(R.id.tvSecondInfo);
		tvFirstInfo.setText(firstInfo);

		if (secondInfo.equals("")) {
			tvSecondInfo.setVisibility(View.GONE);
			int height = tvFirstInfo.getHeight();
			int left = tvFirstInfo.getPaddingLeft()
					+ tvSecondInfo.getPaddingLeft() + height;
			int top = tvFirstInfo.getPaddingTop()
					+ tvSecondInfo.getPaddingTop() + height;
			int right = tvFirstInfo.getPaddingRight()
					+ tvSecondInfo.getPaddingRight() + height;
			int bottom = tvFirstInfo.getPaddingBottom()
					+ tvSecondInfo.getPaddingBottom() + height;
			tvFirstInfo.setPadding(left, top, right, bottom);
		} else {
			tvSecondInfo.setVisibility(View.VISIBLE);
			tvSecondInfo.setText(Html.fromHtml(secondInfo));
		}

		final Button btnOk = (Button) diaView.findViewById(R.id.btnOk);
		Button btnCancel = (Button) diaView.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dialog != null && dialog.isShowing() && listener != null) {
					listener.onClick(dialog, 1);
					dialog.dismiss();
				}
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing() && listener != null) {
					listener.onClick(dialog, 0);
					dialog.dismiss();
				}
			}
		});
		int widthPixels = ((Activity) ctx).getWindowManager().getDefaultDisplay()
				.getWidth();
		int width = (int) (widthPixels * 0.75);
		dialog.setContentView(diaView, new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.FILL_PARENT));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	/**
	 *   标题加说明的提示(两个按钮)
	 * 
	 */
	@SuppressWarnings("deprecation")
	public static void showDialogPromt(Context ctx, String contentTitle,
			String contentSmall, final OnClickListener listener) {
		// Title plus explanation with confirm and cancel. Uses a different dialog style and
		// layout, whose button ids are btn_ok and btn_cancel.
		final Dialog dialog = new Dialog(ctx, R.style.dialog_style);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View diaView = inflater.inflate(R.layout.dlg_current_promt, null);

		TextView tv_content_title = (TextView) diaView.findViewById(R.id.tv_content_title);
		TextView tv_content_small = (TextView) diaView.findViewById(R.id.tv_content_small);
		// Both texts are set as given, with no empty-string handling.
		tv_content_title.setText(contentTitle);
		tv_content_small.setText(contentSmall);
		
		final Button btnOk = (Button) diaView.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) diaView.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dialog != null && dialog.isShowing() && listener != null) {
					listener.onClick(dialog, 1);
					dialog.dismiss();
				}
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing() && listener != null) {
					listener.onClick(dialog, 0);
					dialog.dismiss();
				}
			}
		});
		int widthPixels = ((Activity) ctx).getWindowManager().getDefaultDisplay()
				.getWidth();
		int width = (int) (widthPixels * 0.75);
		dialog.setContentView(diaView, new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.FILL_PARENT));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 课程测试警告信息提示
	 * 
	 */
	public static void showDialogWarn(Context ctx, String firstInfo,
			String secondInfo) {
		// Warning with two lines and no buttons, so touching outside is the only way to close it
		// provided here.
		final Dialog dialog = new Dialog(ctx, R.style.style_dialog_info);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View diaView = inflater.inflate(R.layout.dlg_course_test_warn, null);

		TextView tvFirstInfo = (TextView) diaView.findViewById(R.id.tvFirstInfo);
		TextView tvSecondInfo = (TextView) diaView.findViewById(R.id.tvSecondInfo);
		tvFirstInfo.setText(firstInfo);

		// Unlike the other two-line variants, hiding the second line leaves the first line's
		// padding unchanged.
		if (secondInfo.equals("")) {
			tvSecondInfo.setVisibility(View.GONE);
		} else {
			tvSecondInfo.setVisibility(View.VISIBLE);
			tvSecondInfo.setText(Html.fromHtml(secondInfo));
		}

		int widthPixels = ((Activity) ctx).getWindowManager().getDefaultDisplay()
				.getWidth();
		int width = (int) (widthPixels * 0.75);
		dialog.setContentView(diaView, new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.FILL_PARENT));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
