package com.hb.paper;

import static org.junit.Assert.assertEquals;

import com.hb.cas.sso.SessionIdManager;
import com.hb.weex.TestServer;
import com.hb.weex.weex.module.WXBusinessModule;

import org.android.eventbus.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
