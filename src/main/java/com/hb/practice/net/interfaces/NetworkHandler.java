package com.hb.practice.net.interfaces;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hb.common.android.util.Log;
import com.hb.practice.PracticeEngine;

/**
 * Base handler for the practice engine's network replies: what 1 to 10 are client-side failures
 * (see com.hb.weex.net.http.HttpNetworkMsg) and get a toast; every other what carries the
 * ResultObject of the request and is left to the subclass.
 */
public class NetworkHandler extends Handler {

	private static final String TAG = NetworkHandler.class.getSimpleName();

	public NetworkHandler() {
	}

	@Override
	public void handleMessage(Message msg) {
		Log.d(TAG, "network msg>>" + msg.what + " " + msg.obj);
		if (msg.what >= 1 && msg.what <= 10) {
			Context context = PracticeEngine.getInstance().getContext();
			if (context != null) {
				Toast.makeText(context, "网络或数据异常", Toast.LENGTH_SHORT).show();
			}
		}
		super.handleMessage(msg);
	}
}
