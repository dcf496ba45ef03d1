/*
 * Handles replies from the HTTP task runner on an Android Handler. handleMessage matches msg.what
 * against the HttpNetworkMsg error codes, logs a description and, unless the constructor turned
 * toasts off, shows a short Toast using the engine's Context. Any other code falls through to the
 * ResultObject branch, and every path ends by calling Handler.handleMessage. isConnectNetwork is a
 * static helper that the IO-error branch uses to tell an offline device from other IO failures.
 */
package com.hb.prefakestudy.net.interfaces;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hb.common.android.util.Log;
import com.hb.prefakestudy.PreFakeStudyEngine;
import com.hb.weex.net.http.HttpNetworkMsg;
import com.hb.paper.net.model.ResultObject;

/**
 * 功能：网络消息统一处理入口
 */

public class NetworkHandler extends Handler {

    private static final String TAG = NetworkHandler.class.getCanonicalName();

    /**
     * showToast checks this flag, so false silences every Toast from this handler while logging
     * continues.
     */
    protected boolean mIsShowToast = true;// 是否显示错误提示消息

    public NetworkHandler() {
    }

    public NetworkHandler(boolean isShowToast) {
        mIsShowToast = isShowToast;
    }


    /**
     * 功能：判断网络是否可以
     *
     * @return 是否可以
     */
    public static boolean isConnectNetwork() {
        // Uses the Context held by PreFakeStudyEngine, so it can only run once the engine has one.
        ConnectivityManager connectivityManager = (ConnectivityManager) PreFakeStudyEngine.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // No active network and a network that exists but is not connected both count as offline.
        if (info == null) {
            return false;
        } else {
            if (!info.isConnected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 功能：显示消息
     *
     * @param content 消息内容
     */
    private void showToast(String content) {

        if (!mIsShowToast) {
            return;
        }

        // A null text is skipped rather than passed to Toast.makeText.
        if (null == content) {
            return;
        }

        Toast toast = Toast.makeText(PreFakeStudyEngine.getInstance().getContext(), content, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 功能：处理网络消息，弹出提示
     *
     * @param msg 网络返回消息
     */
    public void handleMessage(Message msg) {
        // content is written to the log. Code 3 also shows it; the other codes show fixed strings.
        String content = "";

        Log.d(TAG, "network msg>>" + msg.what);

        // 未定义的错误
        if (HttpNetworkMsg.ENotDefine_Msg == msg.what) {
            content = "未定义的错误";
            showToast("网络或数据异常");
        } else if (HttpNetworkMsg.EHttpProtocol_Msg == msg.what) {
            content = "HTTP协议错误";
            showToast("网络或数据异常");
        } else if (HttpNetworkMsg.EHttpIO_Msg == msg.what) {
            content = (String) msg.obj;
            if (null == content) {
                content = "网络连接异常";
            } else {
                content = "网络连接异常";
            }

            // Only the IO branch checks connectivity: offline replaces the text with a different
            // message, online keeps the generic one, and the chosen text is both shown and logged.
            content = (isConnectNetwork() ? content : "网络有点闹不住");
            showToast(content);
        } else if (HttpNetworkMsg.ENotFoundMethods_Msg == msg.what) {
            content = "没有找到接口函数";
            showToast("网络或数据异常");
        } else if (HttpNetworkMsg.EXmlParser_Msg == msg.what) {
            content = "XML解析错误";
            showToast("网络或数据异常");
        } else if (HttpNetworkMsg.EXmlIO_Msg == msg.what) {
            content = "XML通讯错误";
            showToast("网络或数据异常");
        } else if (HttpNetworkMsg.EReflectionClassNotFound_Msg == msg.what) {
            content = "没有找到反射类";
            showToast("网络或数据异常");
        } else if (HttpNetworkMsg.EReflectionIllegalAccess_Msg == msg.what) {
            content = "反射调用时指针出错";
            showToast("网络或数据异常");
        } else if (HttpNetworkMsg.EReflectionSecurity_Msg == msg.what) {
            content = "反射安全出错";
            showToast("网络或数据异常");
        } else {
            // 读取返回结果中的错误码
            if (null != msg.obj) {
                Object obj = msg.obj;
                if (obj instanceof ResultObject) {
                    ResultObject returnObj = (ResultObject) obj;
                    try {

                        returnObj.getHead().getCode();
                    } catch (Exception e) {

                    }

                }
            }
        }

        // For messages that reach the last branch, content stays empty, so only the earlier
        // msg.what line carries information.
        Log.d(TAG, "network return info>>" + content);

        super.handleMessage(msg);
    }
}
