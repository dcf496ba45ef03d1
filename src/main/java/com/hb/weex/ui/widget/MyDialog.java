package com.hb.weex.ui.widget;

import android.content.Context;

/**
 * 只有一个按钮的确认对话框，沿用试卷模块的 MyDialog（同样的布局、按钮与回调）。
 */
public class MyDialog {

	/**
	 * 点击确定时回调 which = 1，随后对话框关闭。
	 */
	public interface OnClickListener extends com.hb.paper.ui.widget.MyDialog.OnClickListener {
	}

	/**
	 * @param content 内容
	 * @param okText  确定按钮文字
	 */
	public static void showConfirmDialog(Context context, String content, String okText, OnClickListener listener) {
		com.hb.paper.ui.widget.MyDialog.showConfirmDialog(context, null, content, null, okText, listener);
	}
}
