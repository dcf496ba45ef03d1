package com.hb.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hb.paper.net.model.ResultObject;
import com.hb.weex.biz.conf.AppConfigManager;
import com.hb.weex.biz.service.BasicInformationService;
import com.hb.weex.net.interfaces.AccountInterface;
import com.hb.weex.net.model.basicdata.GetApplicationContextResultData;

import com.hb.weex.weex.WXPageActivity;
import com.taobao.weex.WXSDKInstance;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import server.StandInServer;

/**
 * Shared test helper: the in-process stand-in server and the seed account's sign-in.
 */
public final class TestServer {

    public static final String ACCOUNT = "test_account";
    public static final String PASSWORD = "PASSWORD_PLACEHOLDER";

    private TestServer() {
    }

    /** Starts the stand-in server on a free port and points the app's server setting at it. */
    public static StandInServer start() throws IOException {
        StandInServer server = StandInServer.start(0);
        MyEngine.getInstance().setServerDomain("127.0.0.1:" + server.port());
        return server;
    }

    /** Signs the seed account in (see signIn(account, password)). */
    public static void signIn() {
        signIn(ACCOUNT, PASSWORD);
    }

    /**
     * Signs a seed account in as the app does after a login: sign-in, user info (saved account,
     * current user), app context (which configures the engines' servers).
     */
    public static void signIn(String account, String password) {
        ResultObject login = reply(handler -> AccountInterface.accountLogin(handler, account, password));
        assertEquals("sign-in", 200, login.getHead().getCode());

        final int[] userInfo = {Integer.MIN_VALUE};
        BasicInformationService service = new BasicInformationService();
        service.saveUserInfo(code -> userInfo[0] = code);
        service.getUserInfo(account, password);
        waitFor(() -> userInfo[0] != Integer.MIN_VALUE);
        // 1: saved; -1: the user's information is incomplete, kept in memory only (second_account)
        assertNotEquals("user info", 0, userInfo[0]);

        final GetApplicationContextResultData before = AppConfigManager.getInstance().getApplicationContext();
        EngineLogins logins = awaitEngineLogins(() -> AppConfigManager.getInstance().updateApplicationContext());
        assertTrue(AppConfigManager.getInstance().getApplicationContext() != before);
        assertEquals("exam engine sign-in", "true", logins.exam);
        assertEquals("practice engine sign-in", "true", logins.practice);
    }

    /**
     * Runs action, which leads to the app context's arrival (a sign-in), and waits until the exam and practice
     * engines have signed in to their servers with it, so that no request is left open. A late "false" of an
     * earlier test's engine sign-in (its server stopped) may come first, so this waits for both to answer "true".
     */
    public static EngineLogins awaitEngineLogins(Runnable action) {
        EngineLogins logins = new EngineLogins();
        EventBus.getDefault().register(logins);
        try {
            action.run();
            try {
                waitFor(() -> "true".equals(logins.exam) && "true".equals(logins.practice));
            } catch (AssertionError e) {
                throw new AssertionError("engine sign-ins: exam " + logins.exam + ", practice " + logins.practice
                        + ", signed in " + MyEngine.getInstance().isUserLogin(), e);
            }
        } finally {
            EventBus.getDefault().unregister(logins);
        }
        return logins;
    }

    /** The engines' sign-in results ("true"/"false"). */
    public static class EngineLogins {
        public volatile String exam;
        public volatile String practice;

        @Subcriber(tag = ".EXAM_LOGIN_RESULT")
        public void onExamLogin(String result) {
            if (!"true".equals(exam)) {
                exam = result;
            }
        }

        @Subcriber(tag = ".PRACTICE_EXAM_LOGIN_RESULT")
        public void onPracticeLogin(String result) {
            if (!"true".equals(practice)) {
                practice = result;
            }
        }
    }

    /** Sends a request through the app's interface with a main-looper Handler and waits for its reply. */
    public static ResultObject reply(Consumer<Handler> request) {
        final ResultObject[] reply = new ResultObject[1];
        request.accept(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = msg.obj instanceof ResultObject ? (ResultObject) msg.obj : new ResultObject();
            }
        });
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /** Opens the Weex host page as the launcher does (its modules are created and initialised). */
    public static WXPageActivity openPage() {
        return Robolectric.buildActivity(WXPageActivity.class).setup().get();
    }

    /** The parameters of the last global event of that name sent to the page, or null. */
    public static Map<String, Object> lastEvent(WXPageActivity page, String name) {
        List<WXSDKInstance.GlobalEvent> events = page.getWXSDKInstance().getGlobalEvents();
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).name.equals(name)) {
                return events.get(i).params;
            }
        }
        return null;
    }

    /** Idles the main looper until done is true, failing the test after 30 s (generous for slow machines). */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted");
            }
        }
    }
}
