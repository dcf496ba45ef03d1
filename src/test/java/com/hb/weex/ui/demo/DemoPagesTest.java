/*
 * Clicks the buttons of the three demo activities and checks what they send to the page opened in
 * setUp, or which activity they start. No server is started. Each assertion reads, through
 * TestServer.lastEvent, the latest event of a given name that the page received, or it reads the
 * Intent an activity started from the shadow.
 */
package com.hb.weex.ui.demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.hb.weex.R;
import com.hb.weex.TestServer;
import com.hb.weex.net.model.user.UserModel;
import com.hb.weex.weex.WXPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The demo pages' buttons. */
@RunWith(RobolectricTestRunner.class)
public class DemoPagesTest {

    /**
     * The page whose received events lastEvent reads.
     */
    private WXPageActivity page;

    @Before
    public void setUp() {
        page = TestServer.openPage();
    }

    @Test
    public void demoPageOpensTheJsPageStoresAUserAndTags() {
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        demo.findViewById(R.id.btn_tojspage).performClick();
        // The JS page button sends openJSPage with the path "/new".
        assertEquals("/new", TestServer.lastEvent(page, "openJSPage").get("path"));

        demo.findViewById(R.id.btn_todemo2).performClick();
        // The second button sends a fixed sample user, with company info, in setCurrentUser.
        UserModel user = (UserModel) TestServer.lastEvent(page, "setCurrentUser").get("user");
        assertEquals("AAAA", user.getName());
        assertEquals("CCCCC", user.getCompanyInfo().getCompanyName());

        demo.findViewById(R.id.btn_tag).performClick();
        assertEquals("TAG", ((TextView) demo.findViewById(R.id.txt_title)).getText().toString());

        // Finishing the demo sends backJSPage with the name of the native class being left.
        demo.finish();
        assertEquals(DemoActivity.class.getName(), TestServer.lastEvent(page, "backJSPage").get("nativeClassName"));
    }

    @Test
    public void secondAndThirdPagesOpenTheirJsPages() {
        Demo2Activity demo2 = Robolectric.buildActivity(Demo2Activity.class).setup().get();
        demo2.findViewById(R.id.btn_tojspage).performClick();
        Map<String, Object> open = TestServer.lastEvent(page, "openJSPage");
        assertEquals("/user", open.get("path"));
        assertEquals("123", ((Map<?, ?>) open.get("params")).get("id"));
        // Consumes the Intent started by the JS page button, so the next getNextStartedActivity
        // returns the second button's start.
        shadowOf(demo2).getNextStartedActivity();

        demo2.findViewById(R.id.btn_todemo2).performClick();
        // On this page the second button starts Demo3Activity instead of sending an event.
        assertEquals(Demo3Activity.class.getName(),
                shadowOf(demo2).getNextStartedActivity().getComponent().getClassName());

        // Built on its own, since Robolectric only records a started Intent and does not launch
        // it.
        Demo3Activity demo3 = Robolectric.buildActivity(Demo3Activity.class).setup().get();
        assertEquals("原生页面3", ((TextView) demo3.findViewById(R.id.txt_title)).getText().toString());
        demo3.findViewById(R.id.btn_tojspage).performClick();
        assertEquals("/test", TestServer.lastEvent(page, "openJSPage").get("path"));
    }
}
