/*
 * Base Handler for network replies. It logs each client-side failure id from HttpNetworkMsg and,
 * unless toasts are off, shows a short toast. It starts an automatic re-login when a server
 * ResultObject reports not logged in. It then makes sure msg.obj is a ResultObject before passing
 * the message on to Handler.handleMessage. The static isConnectNetwork helper picks the toast text
 * for I/O failures.
 */
package com.hb.weex.net.interfaces;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.activeandroid.util.Log;
import com.hb.weex.MyApplication;
import com.hb.weex.net.http.HttpNetworkMsg;
import com.hb.weex.biz.service.AccountService;
import com.hb.paper.net.model.ResultObject;

public class NetworkHandler extends Handler {

    private static final String TAG = NetworkHandler.class.getCanonicalName();

    /**
     * Set only by the boolean constructor and checked by showToast on every message.
     */
    protected boolean mIsShowToast = true;

    /**
     * Binds to the Looper of the creating thread, as Android's no-argument Handler constructor
     * does.
     */
    public NetworkHandler() {
    }

    public NetworkHandler(Looper looper) {
        super(looper);
    }

    /**
     * Also uses the current thread's Looper, and turns toasts on or off.
     */
    public NetworkHandler(boolean isShowToast) {
        this.mIsShowToast = isShowToast;
    }

    //  检查网络是否连接
    public static boolean isConnectNetwork() {
        // Uses the application context, so no Activity is needed. It returns false when there is
        // no active network or the active one is not connected.
        ConnectivityManager connectivity = (ConnectivityManager) MyApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            if (info.isConnected()) {
                return true;
            }
        }
        return false;
    }

    private void showToast(String content) {
        if (mIsShowToast)
            Toast.makeText(MyApplication.getContext(), content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void handleMessage(Message msg) {
        // content is logged; code 3 also shows it, the other toasts use their own text.
        String content = "";
        //  记录不同的错误类型
        Log.d(TAG, "network msg>>" + msg.what);

        //  客户端网络异常
        if (HttpNetworkMsg.ENotDefine_Msg == msg.what) {
            content = "未定义的错误";
            // Most client errors show the same generic toast text; the specific content is only
            // logged.
            showToast("网络或数据异常");
        } else if (HttpNetworkMsg.EHttpIO_Msg == msg.what) {
            if (msg.obj == null) {
                content = "网络连接异常";
            } else {
                content = "网络连接异常";
            }
            // When the device has no connected network, this replaces the text that the toast
            // shows.
            if (!NetworkHandler.isConnectNetwork())
                content = "网络有点闹不住";
            showToast(content);
        } else if (HttpNetworkMsg.ENotFoundMethods_Msg == msg.what) {
            content = "没有找到接口函数";
            showToast("网络或数据异常");
        } else if (HttpNetworkMsg.EHttpProtocol_Msg == msg.what) {
            content = "HTTP协议错误";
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
        } else if (msg.obj != null){
            //  服务端错误
            if (msg.obj instanceof ResultObject) {
                // Any exception while reading the head or starting auto-login is swallowed, so the
                // message still goes on to super.
                try {
                    //601时自动重新登录
                    if(((ResultObject)msg.obj).getHead().getCode() == ResultObject.CODE_NOT_LOGGEDIN) {
                        // Runs for each reply whose code equals CODE_NOT_LOGGEDIN, so several such
                        // replies each start a login.
                        new AccountService().autoLogin();
                    }
                } catch (Exception e) {

                }
            }
        }

        // From here on msg.obj is never null and is always a ResultObject. Error replies get a
        // fresh empty one, so code reading it afterwards should check msg.what to spot an error.
        if (msg.obj == null || !(msg.obj instanceof ResultObject))
            msg.obj = new ResultObject();
        Log.d(TAG, "network return info>>" + content);

        // Handler.handleMessage does nothing by itself; subclasses that override this method and
        // call super get the checks above first.
        super.handleMessage(msg);
    }

}
