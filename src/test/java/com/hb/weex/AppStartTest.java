/*
 * Starts the app as the launcher does and follows it to the Weex page. The server is started on
 * the port named in the server_domain resource, or on a free port when that one is taken. The
 * welcome activity is then set up and the looper idled past its delay. The test expects the
 * welcome screen to have started WXPageActivity and finished itself. It then builds that page from
 * the started Intent and checks the registered Weex modules and the global events sent to the
 * page. The visible texts of each screen and the page's events are printed to standard output.
 */
package com.hb.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hb.weex.ui.account.WelcomeActivity;
import com.hb.weex.weex.WXPageActivity;
import com.hb.weex.weex.module.WXBusinessModule;
import com.hb.weex.weex.module.WXPhotoModule;
import com.hb.weex.weex.module.WXRouterModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * The app's start, as the README's start command runs it: the stand-in server on the default server setting,
 * the Application, the launcher; after the welcome delay the Weex host page shows. Prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheWeexPage() throws IOException {
        StandInServer server = startOnDefaultSetting();
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            print(welcome);
            // Checked before any idling, so only work done during setup could have started an
            // activity.
            assertNull("nothing opens before the welcome delay", shadowOf(welcome).peekNextStartedActivity());

            // Moves simulated time past the welcome delay; waitFor then keeps idling until an
            // activity has actually been started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            // A one-element array lets the lambda hand back the Intent it found, since a lambda
            // cannot assign a local variable.
            final Intent[] next = new Intent[1];
            TestServer.waitFor(() -> (next[0] = shadowOf(welcome).peekNextStartedActivity()) != null);
            assertEquals(WXPageActivity.class.getName(), next[0].getComponent().getClassName());
            assertTrue(welcome.isFinishing());
            assertEquals("no saved account", 2, WelcomeActivity.intentType);

            // Building the page from the captured Intent gives it whatever extras the welcome
            // screen put there.
            WXPageActivity page = Robolectric.buildActivity(WXPageActivity.class, next[0]).setup().get();
            print(page);
            assertEquals(WXBusinessModule.class, WXSDKEngine.getModuleClass("business"));
            assertEquals(WXPhotoModule.class, WXSDKEngine.getModuleClass("photo"));
            assertEquals(WXRouterModule.class, WXSDKEngine.getModuleClass("router"));
            assertNotNull(page.getModule("business"));
            // The host carries the port the server really got, which differs from the resource's
            // port when the fallback was used.
            assertEquals("http://127.0.0.1:" + server.port() + "/",
                    TestServer.lastEvent(page, "setServerHost").get("host"));
            assertEquals(0, TestServer.lastEvent(page, "updateLoginState").get("state"));
        } finally {
            // Stops the server even when an assertion fails.
            server.stop();
        }
    }

    /** The server on the port of the default setting (server_domain); another port if that one is taken. */
    private static StandInServer startOnDefaultSetting() throws IOException {
        String domain = MyApplication.getContext().getString(R.string.server_domain);
        MyEngine.getInstance().setServerDomain(domain);
        try {
            // The port is the text after the last ':', so a domain ending in ":8000" gives 8000. A
            // non-numeric tail throws NumberFormatException, which is not caught here.
            return StandInServer.start(Integer.parseInt(domain.substring(domain.lastIndexOf(':') + 1)));
        } catch (IOException e) {
            System.out.println("port of " + domain + " is taken: " + e);
            // TestServer.start also points the server domain at the new port, replacing the one
            // set above.
            return TestServer.start();
        }
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + activity.getClass().getName() + " texts: " + texts);
        if (activity instanceof WXPageActivity) {
            for (WXSDKInstance.GlobalEvent event : ((WXPageActivity) activity).getWXSDKInstance().getGlobalEvents()) {
                System.out.println("  page event " + event.name + " " + event.params);
            }
        }
    }

    /**
     * Walks the view tree depth-first and records non-empty TextView texts in tree order. A view
     * that is not VISIBLE is skipped together with all of its children.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
