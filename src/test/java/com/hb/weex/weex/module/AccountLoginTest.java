/*
 * Signs in and out through WXBusinessModule on a page opened against the local server. Each test
 * checks the callback data, the page's updateLoginState event, the engine's login flag,
 * WelcomeActivity.intentType and the saved account row. setUp clears the login flag and sets
 * intentType to 0 before opening the page, because both are shared static or singleton state that
 * another test may have changed. callback stores whatever the module passes into answer, which the
 * tests poll or read after awaitEngineLogins.
 */
package com.hb.weex.weex.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.hb.weex.MyEngine;
import com.hb.weex.R;
import com.hb.weex.TestServer;
import com.hb.weex.net.interfaces.AccountInterface;
import com.hb.weex.sqlite.dao.AccountDao;
import com.hb.weex.sqlite.model.DBAccount;
import com.hb.weex.ui.account.WelcomeActivity;
import com.hb.weex.weex.WXPageActivity;
import com.taobao.weex.bridge.JSCallback;

import com.activeandroid.query.Select;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import server.StandInServer;

/** Sign-in and sign-out from the page (WXBusinessModule). */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    private StandInServer server;
    private WXPageActivity page;
    private WXBusinessModule module;
    private Object answer;

    /**
     * One callback shared by the three-argument calls; answer must be set back to null before a
     * call whose answer is polled.
     */
    private final JSCallback callback = data -> answer = data;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        MyEngine.getInstance().setUserLogin(false);
        WelcomeActivity.intentType = 0;
        page = TestServer.openPage();
        module = (WXBusinessModule) page.getModule("business");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signInWithCallbackSavesTheAccountAndTellsThePage() throws Exception {
        TestServer.awaitEngineLogins(() -> module.accountLogin(TestServer.ACCOUNT, TestServer.PASSWORD, callback));

        // A successful login answers with status 6 in the callback data.
        assertEquals(6, ((Map<?, ?>) answer).get("status"));
        Map<String, Object> state = TestServer.lastEvent(page, "updateLoginState");
        assertEquals(1, state.get("state"));
        assertNotNull(state.get("user"));
        assertTrue(MyEngine.getInstance().isUserLogin());
        // A login leaves intentType at 3, whereas loginOut sets it to 1.
        assertEquals(3, WelcomeActivity.intentType);
        assertNotNull(TestServer.lastEvent(page, "UpdateAppContext"));

        DBAccount saved = AccountDao.getLastAccount();
        assertEquals(TestServer.ACCOUNT, saved.getAccount());
        assertEquals(TestServer.PASSWORD, saved.getPassword());
        // The saved project URL is the server's host and port, without a scheme.
        assertEquals("127.0.0.1:" + server.port(), saved.getProjectUrl());
        // Raw rows bypass AccountDao, which returns the plain password, so the stored column
        // itself can be compared.
        List<DBAccount> rows = new Select().from(DBAccount.class).execute();
        assertNotEquals("stored encrypted", TestServer.PASSWORD, rows.get(0).getPassword());
    }

    @Test
    public void twoArgumentSignInTellsThePageOnly() {
        // Without a callback, the result reaches the page only through its event.
        TestServer.awaitEngineLogins(() -> module.accountLogin(TestServer.ACCOUNT, TestServer.PASSWORD));
        assertEquals(1, TestServer.lastEvent(page, "updateLoginState").get("state"));
        // The saved account is linked to the signed-in user's id.
        assertEquals(MyEngine.getInstance().getCurrentUser().getUserId(),
                AccountDao.getLastAccount().getUserId());
    }

    @Test
    public void wrongPasswordOrEmptyAccountIsRejected() {
        String wrong = page.getString(R.string.account_or_pwd_wrong);
        module.accountLogin(TestServer.ACCOUNT, "not-the-password", callback);
        TestServer.waitFor(() -> answer != null);
        // A rejected login answers status 0 with the localized wrong-account message and sends
        // state -1 to the page.
        assertEquals(0, ((Map<?, ?>) answer).get("status"));
        assertEquals(wrong, ((Map<?, ?>) answer).get("message"));
        assertEquals(-1, TestServer.lastEvent(page, "updateLoginState").get("state"));

        answer = null;
        // An empty account gets the same message and leaves the engine logged out.
        module.accountLogin("", TestServer.PASSWORD, callback);
        TestServer.waitFor(() -> answer != null);
        assertEquals(wrong, ((Map<?, ?>) answer).get("message"));
        assertFalse(MyEngine.getInstance().isUserLogin());
    }

    @Test
    public void signOutEndsTheSessionAndClearsThePassword() {
        TestServer.signIn();
        // loginOut keeps the account name for the next sign-in but blanks its password.
        module.loginOut();

        assertFalse(MyEngine.getInstance().isUserLogin());
        assertEquals("", AccountDao.getLastAccount().getPassword());
        assertEquals(TestServer.ACCOUNT, AccountDao.getLastAccount().getAccount());
        assertEquals(1, WelcomeActivity.intentType);
        assertEquals(-1, TestServer.lastEvent(page, "updateLoginState").get("state"));

        // the server ends the session: a later call with its cookie is answered "not logged in" (601)
        TestServer.waitFor(() -> userInfoCode() == 601);
    }

    private static int userInfoCode() {
        // Empty arguments are enough, since only the reply head's code is read.
        return TestServer.reply(handler -> AccountInterface.getUserInfo(handler, "", "")).getHead().getCode();
    }
}
