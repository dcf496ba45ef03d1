/*
 * Calls WXBusinessModule's account methods directly on the module of a page opened against the
 * local server, and keeps each JS callback's data in answer. The first test reads settings before
 * and after a login and initModule, and checks every host against the server's port. The second
 * test signs in, then writes the project URL, password and server domain and reads each one back.
 */
package com.hb.weex.weex.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hb.weex.MyEngine;
import com.hb.weex.TestServer;
import com.hb.weex.biz.conf.AppConfigManager;
import com.hb.weex.sqlite.dao.AccountDao;
import com.hb.weex.weex.WXPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.StandInServer;

/** The page's account read and write calls (WXBusinessModule). */
@RunWith(RobolectricTestRunner.class)
public class AccountCallsTest {

    private StandInServer server;
    private String domain;
    private WXPageActivity page;
    private WXBusinessModule module;
    /**
     * The last data any callback delivered, read right after each call with no waiting.
     */
    private Object answer;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        domain = "127.0.0.1:" + server.port();
        page = TestServer.openPage();
        module = (WXBusinessModule) page.getModule("business");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void readsAnswerFromTheSettingsAndTheSavedAccount() {
        module.getProjectInformation(data -> answer = data);
        module.requestUserLoginAccount(data -> answer = data);
        // Before any login neither call answers, so answer stays null.
        assertNull("no saved account, no answer", answer);

        // Logs in through the module itself and blocks until the engine's login finishes.
        TestServer.awaitEngineLogins(() -> module.accountLogin(TestServer.ACCOUNT, TestServer.PASSWORD));
        // initModule pushes the host, the login state and the app context to the page.
        module.initModule();
        assertEquals("http://" + domain + "/", TestServer.lastEvent(page, "setServerHost").get("host"));
        assertEquals(1, TestServer.lastEvent(page, "updateLoginState").get("state"));
        assertTrue(((String) TestServer.lastEvent(page, "UpdateAppContext").get("data")).contains("examServeDomain"));

        module.getServerHost(data -> answer = data);
        Map<?, ?> host = (Map<?, ?>) answer;
        assertEquals("http://" + domain + "/", host.get("host"));
        // picHost is the same address without the trailing slash.
        assertEquals("http://" + domain, host.get("picHost"));
        // businessPlatform is the very context object that AppConfigManager holds.
        assertSame(AppConfigManager.getInstance().getApplicationContext(), host.get("businessPlatform"));

        module.getServerDomain(data -> answer = data);
        assertEquals("http://" + domain + "/", ((Map<?, ?>) answer).get("enterHost"));

        module.getProjectInformation(data -> answer = data);
        // projectUrl is kept without a scheme, exactly as domain.
        assertEquals(domain, ((Map<?, ?>) answer).get("projectUrl"));

        module.requestUserLoginAccount(data -> answer = data);
        assertEquals(TestServer.ACCOUNT, answer);
    }

    @Test
    public void writesChangeTheSettingsAndTheSavedAccount() {
        TestServer.signIn();

        // Nothing needs to listen on port 18081, since only the stored values are read back.
        module.updateAccountProjectUrl("127.0.0.1:18081", "Area 2");
        module.getProjectInformation(data -> answer = data);
        assertEquals("127.0.0.1:18081", ((Map<?, ?>) answer).get("projectUrl"));
        assertEquals("Area 2", ((Map<?, ?>) answer).get("projectAreaName"));

        module.updatePassword("changed-password");
        // The saved account reads back the new password.
        assertEquals("changed-password", AccountDao.getLastAccount().getPassword());

        // Changing the project URL also changes the engine's server domain and pushes the new host
        // to the page.
        module.updateProjectUrl("127.0.0.1:18082");
        assertEquals("127.0.0.1:18082", MyEngine.getServerDomain());
        assertEquals("http://127.0.0.1:18082/", TestServer.lastEvent(page, "setServerHost").get("host"));
    }
}
