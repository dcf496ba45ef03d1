/*
 * Checks how the app reacts when a reply says the sign-in is expired or unknown. The first test
 * signs in twice and puts back the first cookie, which the second sign-in superseded, then
 * requests user info through a page. The app must sign out, open the login page, show the overdue
 * toast, clear the saved password and set the launcher-login flag. Signing in again clears that
 * flag. The second test swaps in an unknown cookie: the engine signs in again on its own, the
 * caller still gets the 601 reply, and the next request succeeds.
 */
package com.hb.weex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.Message;

import com.hb.cas.net.model.LoginCookieModel;
import com.hb.cas.parameter.OverallSituation;
import com.hb.paper.net.model.ResultObject;
import com.hb.weex.MyEngine;
import com.hb.weex.R;
import com.hb.weex.TestServer;
import com.hb.weex.net.interfaces.AccountInterface;
import com.hb.weex.net.interfaces.NetworkHandler;
import com.hb.weex.sqlite.dao.AccountDao;
import com.hb.weex.weex.WXPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Replies that say the sign-in expired (401) or is unknown (601). */
@RunWith(RobolectricTestRunner.class)
public class LoginExpiryTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Cleared first so that the assertion in the first test proves the expiry set it.
        MyEngine.getInstance().setLauncherLogin(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void replacedSessionOpensTheLoginPage() {
        TestServer.signIn();
        // Keeps the first session's cookie; after the second sign-in it no longer matches the
        // server's current session.
        LoginCookieModel replaced = OverallSituation.getLoginCookieModel();
        TestServer.signIn();
        OverallSituation.setLoginCookieModel(replaced);
        WXPageActivity page = TestServer.openPage();

        // Sent through the page's own network handler, which is what reacts to the expiry; the
        // wait below ends once the engine marks the user signed out.
        AccountInterface.getUserInfo(page.mHandlerNetwork, "", "");
        TestServer.waitFor(() -> !MyEngine.getInstance().isUserLogin());

        // The page was told to open /login, read from the last openJSPage event the page received.
        assertEquals("/login", TestServer.lastEvent(page, "openJSPage").get("path"));
        assertEquals(page.getString(R.string.login_overdue_remind), ShadowToast.getTextOfLatestToast());
        // The saved account keeps its name but loses its password.
        assertEquals("", AccountDao.getLastAccount().getPassword());
        assertTrue(MyEngine.getInstance().isLauncherLogin());

        // after signing in again a later expiry is told again
        TestServer.signIn();
        assertFalse(MyEngine.getInstance().isLauncherLogin());
    }

    @Test
    public void unknownSessionSignsInAgainSilently() {
        TestServer.signIn();
        // A cookie value the server has never issued.
        OverallSituation.setLoginCookieModel(new LoginCookieModel("SESSION", "unknown"));
        MyEngine.getInstance().setUserLogin(false);

        // One-element array so the anonymous handler can hand its reply back to the test.
        final ResultObject[] reply = new ResultObject[1];
        // awaitEngineLogins wraps the request so the test continues after the engine's own
        // sign-in.
        TestServer.awaitEngineLogins(() -> AccountInterface.getUserInfo(new NetworkHandler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // super.handleMessage still runs so the app's normal handling of the reply takes
                // place before it is stored.
                super.handleMessage(msg);
                reply[0] = (ResultObject) msg.obj;
            }
        }, "", ""));
        assertTrue(MyEngine.getInstance().isUserLogin());
        // The request that met the unknown session still gets 601; only the session behind it is
        // renewed.
        assertEquals(601, reply[0].getHead().getCode());
        assertNotEquals("unknown", OverallSituation.getLoginCookieModel().getIdValue());

        // The renewed cookie works: a fresh request now gets 200.
        assertEquals(200, TestServer.reply(handler -> AccountInterface.getUserInfo(handler, "", "")).getHead().getCode());
    }
}
