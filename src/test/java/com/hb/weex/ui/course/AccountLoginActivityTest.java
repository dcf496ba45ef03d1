package com.hb.weex.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.hb.weex.MyEngine;
import com.hb.weex.R;
import com.hb.weex.TestServer;
import com.hb.weex.weex.WXPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The native sign-in screen: input checks, sign-in, then the course screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginActivityTest {

    @Test
    public void signInOpensTheCourseScreen() throws Exception {
        StandInServer server = TestServer.start();
        try {
            MyEngine.getInstance().setUserLogin(false);
            AccountLoginActivity screen = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
            assertEquals(TestServer.ACCOUNT, text(screen, R.id.edtTxt_login_phone));

            screen.findViewById(R.id.btn_login).performClick();
            final Intent[] next = new Intent[1];
            TestServer.waitFor(() -> (next[0] = shadowOf(screen).peekNextStartedActivity()) != null);

            assertEquals(CourseDetailActivity.class.getName(), next[0].getComponent().getClassName());
            assertEquals("1", next[0].getStringExtra(".mParamPlayModel"));
            assertEquals(3, next[0].getIntExtra(".mParamCourseType", 0));
            assertTrue(screen.isFinishing());
            assertTrue(MyEngine.getInstance().isUserLogin());
            assertEquals(screen.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    @Test
    public void inputIsCheckedBeforeSigningIn() {
        AccountLoginActivity screen = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        EditText phone = screen.findViewById(R.id.edtTxt_login_phone);
        EditText password = screen.findViewById(R.id.edtTxt_login_password);

        phone.setText("");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals(screen.getString(R.string.please_input_tel), ShadowToast.getTextOfLatestToast());

        phone.setText(TestServer.ACCOUNT);
        password.setText("");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals(screen.getString(R.string.please_input_pwd), ShadowToast.getTextOfLatestToast());

        password.setText("12345");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals("密码由6-18位组成，请检查", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    @Test
    public void backLeavesTheApp() {
        WXPageActivity page = TestServer.openPage();
        AccountLoginActivity screen = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        assertTrue("every open screen closes", page.isFinishing());
    }

    private static String text(AccountLoginActivity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }
}
