/*
 * Shows short messages through one shared Toast. The first call creates it from the application
 * context, and later calls reuse it, replacing its text and duration so a new message takes the
 * place of the current one. Blank messages show nothing.
 */
package com.hb.weex.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * @Description: 提示信息
 */
public class ToastUtil {
	/**
	 * Shared by all three methods and built on the application context, so it does not hold on to
	 * the Activity that first showed it.
	 */
	private static Toast toast = null;

	/**
	 * @Description: 显示提示 @param context 上下文 @param id 提示文字的资源id
	 */
	public static void showToast(Context context, int id) {
		// The resource id is resolved through context first; text that is blank after trimming
		// shows nothing.
		String tips = context.getResources().getString(id);
		if (tips == null || tips.trim().equals("")) {

		} else {
			if (toast == null) {
				// 复用同一个Toast，显示最新内容
				if (context == null) {
					return;
				}
				if (context instanceof Activity) {
					if (((Activity) context).isFinishing()) {
						return;
					}
				}
				// The application context lives as long as the app, so the cached Toast can be
				// reused after the Activity finishes.
				toast = Toast.makeText(context.getApplicationContext(), tips, Toast.LENGTH_SHORT);
			
			} else {
				// Reusing the Toast replaces its text, and show then displays the latest message.
				toast.setText(tips);
				toast.setDuration(Toast.LENGTH_SHORT);

			}
			toast.show();
		}

	}

	/**
	 * @Description: 显示提示 @param context 上下文 @param tips 传入的提示信息
	 */
	public static void showToast(Context context, String tips) {
		// A null or whitespace-only message is ignored.
		if (tips == null || tips.trim().equals("")) {

		} else {
			if (toast == null) {
				// 复用同一个Toast，显示最新内容
				if (context == null) {
					return;
				}
				if (context instanceof Activity) {
					if (((Activity) context).isFinishing()) {
						return;
					}
				}
				toast = Toast.makeText(context.getApplicationContext(), tips, Toast.LENGTH_SHORT);
				
			} else {
				toast.setText(tips);
				toast.setDuration(Toast.LENGTH_SHORT);

			}
			toast.show();
		}

	}

	/**
	 * @Description: 显示提示 @param context 上下文 @param tips 传入的提示信息
	 *               @param time 传入的显示时间参数
	 */
	public static void showToast(Context context, String tips, int time) {
		if (tips == null || tips.trim().equals("")) {

		} else {
			if (toast == null) {
				// 复用同一个Toast，显示最新内容
				if (context == null) {
					return;
				}
				if (context instanceof Activity) {
					if (((Activity) context).isFinishing()) {
						return;
					}
				}
				// time is passed straight through as the Toast duration, in both the creation and
				// reuse branches.
				toast = Toast.makeText(context.getApplicationContext(), tips, time);
				
			} else {
				toast.setText(tips);
				toast.setDuration(time);
			}
			toast.show();
		}

	}

}
