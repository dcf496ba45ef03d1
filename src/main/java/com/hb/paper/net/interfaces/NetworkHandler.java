package com.hb.paper.net.interfaces;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hb.common.android.util.Log;
import com.hb.paper.PaperEngine;

/**
 * Base handler of the exam engine's network replies. what 1 to 10 are client-side failures (their
 * obj is the error text, left as it is) and get a toast; every other what carries the
 * ResultObject of the request and is left to the subclass.
 */
public class NetworkHandler extends Handler {

	private static final String TAG = NetworkHandler.class.getSimpleName();

	public NetworkHandler() {
	}

	@Override
	public void handleMessage(Message msg) {
		Log.d(TAG, "network msg>>" + msg.what);
		if (msg.what >= 1 && msg.what <= 10) {
			Context context = PaperEngine.getInstance().getContext();
			if (context != null) {
				Toast.makeText(context, "网络或数据异常", Toast.LENGTH_SHORT).show();
			}
		}
		super.handleMessage(msg);
	}
}
