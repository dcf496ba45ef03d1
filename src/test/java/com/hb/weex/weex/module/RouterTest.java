package com.hb.weex.weex.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.hb.weex.TestServer;
import com.hb.weex.weex.WXPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/** WXRouterModule: the host page comes forward and gets the path and parameters. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    @Test
    public void nativePagesReachTheJsPages() throws Exception {
        WXPageActivity page = TestServer.openPage();
        Activity nativePage = Robolectric.buildActivity(Activity.class).setup().get();

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", "123");
        WXRouterModule.openJSPage(nativePage, "/user", null, params);
        assertBroughtForward(nativePage);
        Map<String, Object> open = TestServer.lastEvent(page, "openJSPage");
        assertEquals("/user", open.get("path"));
        assertEquals(params, open.get("params"));

        WXRouterModule.backJSPage(nativePage, "com.example.Closed", null);
        assertBroughtForward(nativePage);
        assertEquals("com.example.Closed", TestServer.lastEvent(page, "backJSPage").get("nativeClassName"));

        WXRouterModule.backExamResultPage(nativePage);
        assertBroughtForward(nativePage);
        assertNotNull(TestServer.lastEvent(page, "backExamResultPage"));
    }

    @Test
    public void withoutThePageTheRouterFails() {
        ActivityController<WXPageActivity> page = Robolectric.buildActivity(WXPageActivity.class).setup();
        page.pause().stop().destroy();
        try {
            WXRouterModule.openJSPage(Robolectric.buildActivity(Activity.class).setup().get(), "/new", null, null);
            fail("no page to open");
        } catch (Exception expected) {
        }
    }

    private static void assertBroughtForward(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WXPageActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }
}
