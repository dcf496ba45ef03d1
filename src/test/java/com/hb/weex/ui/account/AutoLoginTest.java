/*
 * Checks that the launcher signs a saved account in again and opens the page. launch() resets the
 * launcher's static intentType and builds the launcher. It runs the main looper 1100 ms ahead and
 * polls until the launcher has started WXPageActivity, then returns the intentType it chose. A
 * saved account with its password must sign in and give 3; one with an empty password gives 1.
 * This package's AccountLoginActivity must finish as soon as it is set up.
 */
package com.hb.weex.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.hb.weex.MyEngine;
import com.hb.weex.TestServer;
import com.hb.weex.weex.WXPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.StandInServer;

/** The launcher signs the saved account in again and opens the page. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    @Test
    public void savedAccountSignsInAgainAtStart() throws Exception {
        StandInServer server = TestServer.start();
        try {
            TestServer.signIn();
            // Marked signed out while the account stays saved, so the launcher must sign in again
            // itself.
            MyEngine.getInstance().setUserLogin(false);

            int[] intentType = new int[1];
            // The engine's sign-in runs alongside the launch; awaitEngineLogins lets the test go
            // on only once it has finished.
            TestServer.awaitEngineLogins(() -> intentType[0] = launch());
            assertEquals(3, intentType[0]);
            assertTrue(MyEngine.getInstance().isUserLogin());
        } finally {
            server.stop();
        }
    }

    @Test
    public void savedAccountWithoutPasswordFails() throws Exception {
        StandInServer server = TestServer.start();
        try {
            TestServer.signIn();
            // With an empty password saved, the launcher cannot sign in and must choose another
            // intentType.
            com.hb.weex.sqlite.dao.AccountDao.updatePasswordByUserId(
                    MyEngine.getInstance().getCurrentUser().getUserId(), "");

            assertEquals(1, launch());
        } finally {
            server.stop();
        }
    }

    @Test
    public void accountLoginScreenFinishesAtOnce() {
        assertTrue(Robolectric.buildActivity(AccountLoginActivity.class).setup().get().isFinishing());
    }

    /** Starts the launcher, waits past its delay for the page, and gives the intentType it chose. */
    private static int launch() {
        // intentType is static and would keep the last test's value without this reset.
        WelcomeActivity.intentType = 0;
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        final Intent[] next = new Intent[1];
        // The page may be started only after the asynchronous sign-in, so the next started
        // activity is polled.
        TestServer.waitFor(() -> (next[0] = shadowOf(welcome).peekNextStartedActivity()) != null);
        assertEquals(WXPageActivity.class.getName(), next[0].getComponent().getClassName());
        return WelcomeActivity.intentType;
    }
}
