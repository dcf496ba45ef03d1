package com.hb.weex.weex.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.hb.weex.R;
import com.hb.weex.TestServer;
import com.hb.weex.ui.course.CourseDetailActivity;
import com.hb.weex.weex.WXPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

/** WXRouterModule: the page opens native screens; the host page comes forward and gets the path and parameters. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    @Test
    public void nativePagesReachTheJsPages() throws Exception {
        WXPageActivity page = TestServer.openPage();
        // A plain activity acts as the native screen that calls the router; its shadow records the
        // start the router makes from it.
        Activity nativePage = Robolectric.buildActivity(Activity.class).setup().get();

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", "123");
        WXRouterModule.openJSPage(nativePage, "/user", null, params);
        assertBroughtForward(nativePage);
        Map<String, Object> open = TestServer.lastEvent(page, "openJSPage");
        assertEquals("/user", open.get("path"));
        // The event's params equal the map passed in, entry for entry.
        assertEquals(params, open.get("params"));

        WXRouterModule.backJSPage(nativePage, "com.example.Closed", null);
        assertBroughtForward(nativePage);
        assertEquals("com.example.Closed", TestServer.lastEvent(page, "backJSPage").get("nativeClassName"));

        WXRouterModule.backExamResultPage(nativePage);
        assertBroughtForward(nativePage);
        assertNotNull(TestServer.lastEvent(page, "backExamResultPage"));
    }

    @Test
    public void thePageOpensTheCourseScreenWithItsParameters() throws Exception {
        StandInServer server = TestServer.start();
        try {
            TestServer.signIn();
            WXPageActivity page = TestServer.openPage();
            WXRouterModule router = (WXRouterModule) page.getModule("router");
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put(".PARAM_TRAIN_ID", "25d0e742a0f745beaf0836db13dcdad0");
            params.put(".mParamLessonId", "3bbabf011ece42baaf736295fb726789");
            params.put(".mParamCourseType", 3L); // a page's whole number, as fastjson may give it
            params.put(".mParamPlayModel", "1");
            params.put(".PARAM_COURSEWARE_ID", "cw-pdf-01");
            // Called on the page's own module instance; the intent it starts is read from the
            // page's shadow on the next line.
            router.openNativePage(CourseDetailActivity.class.getName(), params);
            Intent intent = shadowOf(page).getNextStartedActivity();
            assertTrue(intent.getBooleanExtra(".PARAM_ISFROMWEEX", false));

            // Built from the exact intent the router started, so the screen sees the router's
            // extras.
            ActivityController<CourseDetailActivity> screen = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
            CourseDetailActivity course = screen.get();
            // the "continue" bar shows the chosen courseware once the course has loaded
            TestServer.waitFor(() -> course.findViewById(R.id.layout_last_record).findViewById(R.id.tv_title) != null);
            TextView chosen = course.findViewById(R.id.layout_last_record).findViewById(R.id.tv_title);
            TestServer.waitFor(() -> chosen.getText().length() > 0);
            assertEquals("Workplace Safety Basics", ((TextView) course.findViewById(R.id.tv_course_name)).getText().toString());
            assertEquals("Safety handbook", chosen.getText().toString());
            course.finish();
            // Finishing the course screen is enough to send backJSPage to the page.
            assertNotNull(TestServer.lastEvent(page, "backJSPage"));
            // Runs the rest of the screen's lifecycle before the page's start queue is drained
            // below.
            screen.pause().stop().destroy();

            // Drains everything the page has started so far, so the null check after the next
            // openNativePage sees only what that call started.
            while (shadowOf(page).getNextStartedActivity() != null) {
                // what the course screen started: the permission screen, the page brought forward
            }

            // A class name that does not resolve starts nothing and throws nothing; the test fails
            // if either happens.
            router.openNativePage("com.hb.weex.ui.NoSuchScreen", params);
            assertNull(shadowOf(page).getNextStartedActivity());
        } finally {
            // Stops the server even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void withoutThePageTheRouterFails() {
        ActivityController<WXPageActivity> page = Robolectric.buildActivity(WXPageActivity.class).setup();
        // The page is created and then destroyed, so no live page exists when the router is
        // called; any Exception counts as the expected failure.
        page.pause().stop().destroy();
        try {
            WXRouterModule.openJSPage(Robolectric.buildActivity(Activity.class).setup().get(), "/new", null, null);
            fail("no page to open");
        } catch (Exception expected) {
        }
    }

    /**
     * Consumes the next start recorded on the given activity, so each call checks only the latest
     * one; if nothing was started, the null intent fails the test. REORDER_TO_FRONT moves an
     * existing page instance forward instead of creating a new one.
     */
    private static void assertBroughtForward(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WXPageActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }
}
