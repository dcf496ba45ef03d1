/*
 * Wraps a title-less Dialog with a title, a content text and two buttons. newInstance builds it
 * once from a layout, and showDialog shows it again with new texts. A button click dismisses the
 * dialog and reports 0 for the first button or 1 for any other to the listener. Every dismissal
 * also calls the listener's onDismiss, including one made by a button or by close.
 */
package com.hb.weex.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.hb.weex.R;

/**
 * 提示对话框：标题、内容和两个按钮。点击第一个按钮回调 onButtonClick(0)，第二个回调 onButtonClick(1)，
 * 关闭时回调 onDismiss()
 */
public class CustomPromptDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

	public interface OnPromptDialogClickListener {
		void onButtonClick(int buttonType);

		void onDismiss();
	}

	private Dialog mDialog;
	private TextView mTvTitle;
	private TextView mTvContent;
	private Button mBtnFirst;
	private Button mBtnSecond;
	private OnPromptDialogClickListener mListener;

	private CustomPromptDialog(Context context, OnPromptDialogClickListener listener) {
		mListener = listener;
		mDialog = new Dialog(context);
		// The no-title feature must be requested before setContentView, because a window rejects
		// feature requests once content has been added.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dlg_custom_prompt);
		mTvTitle = (TextView) mDialog.findViewById(R.id.tv_prompt_title);
		mTvContent = (TextView) mDialog.findViewById(R.id.tv_prompt_content);
		mBtnFirst = (Button) mDialog.findViewById(R.id.btn_prompt_first);
		mBtnSecond = (Button) mDialog.findViewById(R.id.btn_prompt_second);
		mBtnFirst.setOnClickListener(this);
		mBtnSecond.setOnClickListener(this);
		mDialog.setOnDismissListener(this);
	}

	public static CustomPromptDialog newInstance(Context context, OnPromptDialogClickListener listener) {
		return new CustomPromptDialog(context, listener);
	}

	/**
	 * 内容文字大小(sp)
	 */
	public void setContentTextSize(float size) {
		mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setOnPromptDialogClickListener(OnPromptDialogClickListener listener) {
		mListener = listener;
	}

	public void showDialog(String title, String content, String firstButtonText, String secondButtonText) {
		mTvTitle.setText(title);
		mTvContent.setText(content);
		mBtnFirst.setText(firstButtonText);
		mBtnSecond.setText(secondButtonText);
		mDialog.show();
	}

	public void close() {
		// A dialog that is not showing is left alone, so close can be called at any time.
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the two buttons have this listener, so any view other than the first button counts
		// as the second.
		int buttonType = v == mBtnFirst ? 0 : 1;
		// This dismissal also reaches onDismiss through the listener set in the constructor, so a
		// click produces both callbacks.
		mDialog.dismiss();
		if (mListener != null) {
			mListener.onButtonClick(buttonType);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (mListener != null) {
			mListener.onDismiss();
		}
	}
}
