/*
 * Reports whether the active network is connected, and classifies it as none, mobile data or any
 * other type, using the ConnectivityManager's active network info.
 */
package com.hb.weex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetworkUtil {
	// 没有网络
	public static final int NETWORK_NONE = 0;
	// WIFI 等非移动网络
	public static final int NETWORK_WIFI = 1;
	// 移动数据网络
	public static final int NETWORK_MOBILE = 2;

	/**
	 * 是否有已连接的网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络类型：0 无网络，1 WIFI(或其他非移动网络)，2 移动数据
	 */
	public static int getNetworkState(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		// Only TYPE_MOBILE counts as mobile; every other connected type, such as Ethernet, reports
		// NETWORK_WIFI.
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return NETWORK_MOBILE;
		}
		return NETWORK_WIFI;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both give null, which both public methods treat
		// as no connection.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}
}
