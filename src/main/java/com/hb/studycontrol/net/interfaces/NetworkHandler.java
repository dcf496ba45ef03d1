/*
 * Receives results and errors from the HTTP layer on its Looper's thread. For each error code it
 * picks a description, logs it and, when toasts are enabled, shows a short toast. It then hands
 * the message to Handler's default handling. The static isConnectNetwork also serves on its own as
 * a connectivity check, and here it rewords I/O errors when the device is offline.
 */
package com.hb.studycontrol.net.interfaces;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.activeandroid.util.Log;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.weex.net.http.HttpNetworkMsg;
import com.hb.paper.net.model.ResultObject;

public class NetworkHandler extends Handler {

	private final static String TAG = NetworkHandler.class.getCanonicalName();
	/**
	 * Defaults to false for the no-argument constructor, so errors are only logged.
	 */
	protected boolean mIsShowToast = false;

	public NetworkHandler() {

	}

	public NetworkHandler(boolean isShowToast) {
		mIsShowToast = isShowToast;
	}
	
	/**
	 * Uses the engine's context. It returns true only when an active network exists and reports
	 * itself as connected.
	 */
	public static boolean isConnectNetwork(){
		ConnectivityManager manager = (ConnectivityManager) StudyControlEngine.getInstance()
				.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		if (networkinfo == null) {
			return false;
		}else if (!networkinfo.isConnected()) {
			return false;
		}else{
			return true;
		}
	}

	private void showToast(String content) {
		if (mIsShowToast) {
			Toast.makeText(StudyControlEngine.getInstance().getContext(),
					content, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		String content = "";
		Log.d(TAG, "network msg>>" + msg.what);
		// Most error codes show a generic toast and log the specific text. The I/O case is the
		// only one that shows its own text.
		if (HttpNetworkMsg.ENotDefine_Msg == msg.what) {
			content = "未定义的错误";
			showToast("网络或数据异常");
		} else if (HttpNetworkMsg.EHttpIO_Msg == msg.what) {
			if ((String) msg.obj == null) {
				content = "网络连接异常";
			} else {
				content = "网络连接异常";
			}
			
			
			// When there is no connection, the I/O text is replaced before it is shown.
			if(!isConnectNetwork()){
				content = "网络有点闹不住";
			}
			
			showToast(content);
		} else if (HttpNetworkMsg.ENotFoundMethods_Msg == msg.what) {
			content = "没有找到接口函数";
			showToast("网络或数据异常");
		} else if (HttpNetworkMsg.EReflectionClassNotFound_Msg == msg.what) {
			content = "没有找到反射类";
			showToast("网络或数据异常");
		} else if (HttpNetworkMsg.EReflectionSecurity_Msg == msg.what) {
			content = "反射安全出错";
			showToast("网络或数据异常");
		} else if (HttpNetworkMsg.EReflectionIllegalAccess_Msg == msg.what) {
			content = "反射调用时指针出错";
			showToast("网络或数据异常");
		} else if (HttpNetworkMsg.EXmlParser_Msg == msg.what) {
			content = "XML解析错误";
			showToast("网络或数据异常");
		} else if (HttpNetworkMsg.EXmlIO_Msg == msg.what) {
			content = "XML通讯错误";
			showToast("网络或数据异常");
		} else if (HttpNetworkMsg.EHttpProtocol_Msg == msg.what) {
			content = "HTTP协议错误";
			showToast("网络或数据异常");
		} else if (null != msg.obj && msg.obj instanceof ResultObject) {
			try {
				((ResultObject) msg.obj).getHead().getCode();
			} catch (Exception e) {
			}
		}

		// content is logged; only code 3 also shows it to the user.
		Log.d(TAG, "network return info>>" + content);
		// Reached for every message after logging, including messages that are not errors.
		super.handleMessage(msg);
	}
}
