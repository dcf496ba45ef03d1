/*
 * A splash screen. It shows the welcome layout, waits one second, then asks AccountService to log
 * in automatically. Whatever the result, it opens WXPageActivity and finishes. The result reaches
 * the next screen through the static intentType field, not through the Intent.
 */
package com.hb.weex.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.hb.weex.R;
import com.hb.weex.biz.service.AccountService;
import com.hb.weex.ui.BaseFragmentActivity;
import com.hb.weex.weex.WXPageActivity;

import org.android.eventbus.eventbus.EventBus;

public class WelcomeActivity extends BaseFragmentActivity {
    /**
     * Set to 1, 2 or 3 in onRunnableHandler just before WXPageActivity is started.
     */
    public static int intentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        findControl();
        initControl();
    }

    private void findControl() {

    }

    private void initControl() {
        EventBus.getDefault().register(this);
        // The one-second delay is posted on the logo view, so onLoading runs on the main thread.
        findViewById(R.id.ic_login_logo).postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoading();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNetworkResult(int requestType, Object data) {

    }

    private Handler mHandler;

    private void onLoading() {
        // The Handler is created inside the posted Runnable, on the main thread. autoLogin's reply
        // is therefore handled there, with the login result in msg.what.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                onRunnableHandler(msg.what);
            }
        };
        AccountService mAccountService = new AccountService();
        mAccountService.autoLogin(getBaseContext(), mHandler);
    }

    /**
     * 跳转逻辑
     */
    private void onRunnableHandler(int what) {
        Intent mIntent = new Intent(WelcomeActivity.this, WXPageActivity.class);
        // If the user left during the login, no screen is opened.
        if (isFinishing()) {// 判断程序是否退出
            return;
        }
        // Mapping: login success gives 3, no remembered account gives 2, any other value gives 1.
        if (what == AccountService.LOGIN_SUCCEEDED) {
            intentType = 3;
        } else if (what == AccountService.LOGIN_NOT_REMEMBER) {
            intentType = 2;
        } else {
            intentType = 1;
        }
        startActivity(mIntent);
        finish();

    }
}
