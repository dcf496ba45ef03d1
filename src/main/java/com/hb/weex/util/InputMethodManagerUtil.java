/*
 * Shows and hides the soft keyboard through the system InputMethodManager. Hiding passes the
 * window token of a given field, and showing first moves focus, and in one variant the cursor, to
 * the target view.
 */
package com.hb.weex.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * @Description: IME 输入法工具类
 */
public class InputMethodManagerUtil {
	/**
	 * 关闭软键盘
	 */
	public static void closeSoftKeyboard(Context context, EditText edtx) {
		// hideSoftInputFromWindow takes the field's window token, so the field should be attached
		// to a window.
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 隐藏软键盘
		imm.hideSoftInputFromWindow(edtx.getWindowToken(), 0);
	}

	/**
	 * 关闭软键盘
	 */
	public static void closeSoftKeyboard(Context context, EditText edtx1,
			EditText edtx2) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 隐藏软键盘
		imm.hideSoftInputFromWindow(edtx1.getWindowToken(), 0);
		// Hides once for each field's window token in turn, with flags 0.
		imm.hideSoftInputFromWindow(edtx2.getWindowToken(), 0);
	}

	/**
	 * 弹出软键盘，光标移到文字末尾
	 */
	public static void popSoftKeyboard(EditText edtx) {
		// Puts the cursor after the last character: for "abc" the selection moves to 3. An empty
		// field is left alone.
		if (edtx.getText().toString().length() != 0) {
			edtx.setSelection(edtx.getText().toString().length());
		}
		// Focus is requested before showSoftInput so the keyboard opens for this view.
		edtx.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) edtx
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(edtx, 0);
	}

	/**
	 * 弹出软键盘
	 */
	public static void popSoftKeyboard(TextView txvw) {
		// Same as the EditText variant but with no cursor move.
		txvw.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) txvw
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(txvw, 0);
	}
}
