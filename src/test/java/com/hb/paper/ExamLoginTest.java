/*
 * Robolectric tests of exam sign-in. setUp starts the test server, signs in, opens a Weex page and
 * takes its business module. The examLogin helper calls that module and waits for its callback
 * value. One test expects true with a session and false once all sessions are cleared. The other
 * test runs a small local HTTP server whose replies clear a cookie, and checks that both portal
 * posts still return the body.
 */
package com.hb.paper;

import static org.junit.Assert.assertEquals;

import com.hb.cas.sso.SessionIdManager;
import com.hb.paper.net.http.ExamHttpUtil;
import com.hb.weex.TestServer;
import com.hb.weex.weex.module.WXBusinessModule;

import org.android.eventbus.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;

import server.StandInServer;

/** Exam sign-in from the page: WXBusinessModule.examLogin → MyEngine.initExam → PaperEngine. */
@RunWith(RobolectricTestRunner.class)
public class ExamLoginTest {

    private StandInServer server;
    private WXBusinessModule module;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn();
        module = (WXBusinessModule) TestServer.openPage().getModule("business");
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(module); // examLogin left it there
        server.stop();
    }

    private Object examLogin() {
        // A one-element array lets the lambda store the callback value, since the local variables
        // a lambda captures must be effectively final.
        final Object[] answer = new Object[1];
        module.examLogin(new HashMap<String, Object>(), data -> answer[0] = data);
        TestServer.waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void answersTrueWithASessionAndFalseWithout() {
        assertEquals(true, examLogin());
        SessionIdManager.clearAllSession();
        assertEquals(false, examLogin());
    }

    @Test
    public void aClearedCookieInTheReplyIsNoFailure() throws Exception {
        try (ServerSocket portal = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            Thread replies = new Thread(() -> {
                // Exactly two connections are served, one for each post below; an IOException ends
                // the thread.
                for (int i = 0; i < 2; i++) {
                    try (Socket socket = portal.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                        int length = 0;
                        // Header lines are read up to the blank line that ends them, and
                        // Content-Length is kept so the request body can be skipped before
                        // replying.
                        for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
                            if (line.toLowerCase().startsWith("content-length:")) {
                                // 15 is the length of "content-length:", so the header
                                // "Content-Length: 2" yields 2.
                                length = Integer.parseInt(line.substring(15).trim());
                            }
                        }
                        in.skip(length);
                        // The Set-Cookie header gives SID no value, and Content-Length 2 matches
                        // the two-character body {}.
                        socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nSet-Cookie: SID=; Path=/\r\n"
                                + "Content-Length: 2\r\nConnection: close\r\n\r\n{}").getBytes(StandardCharsets.UTF_8));
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            replies.start();
            String url = "http://127.0.0.1:" + portal.getLocalPort();
            assertEquals("{}", ExamHttpUtil.postRequestPortal_hb(url, "/paper.do", "{}").trim());
            assertEquals("{}", ExamHttpUtil.postRequestPortalLogin(url, "/login.do",
                    Collections.<String, Object>singletonMap("requestString", "{}")).trim());
        }
    }
}
