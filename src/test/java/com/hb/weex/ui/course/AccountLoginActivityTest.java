/*
 * Drives the native sign-in screen in this package through its fields and button. Invalid input
 * must be refused by a toast before anything is sent, in this order: the prefilled default
 * password, an empty phone, an empty password and a five-character password. An account whose user
 * info lacks name and phone is set as current user but stays signed out and on the screen. A
 * complete account signs in, finishes the screen and starts CourseDetailActivity. A saved account
 * is filled in unless ACTION_FLAG is -1, which empties both fields. Back finishes this screen and
 * an open page too.
 */
package com.hb.weex.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The native sign-in screen: input checks, sign-in, then the course screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginActivityTest {

    @Test
    public void signInWithIncompleteUserInfoStaysOnTheScreen() throws Exception {
        StandInServer server = TestServer.start();
        try {
            // Starts signed out, so a true isUserLogin later can come only from this sign-in.
            MyEngine.getInstance().setUserLogin(false);
            AccountLoginActivity screen = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
            ((EditText) screen.findViewById(R.id.edtTxt_login_phone)).setText("second_account");
            ((EditText) screen.findViewById(R.id.edtTxt_login_password)).setText("second-password");

            screen.findViewById(R.id.btn_login).performClick();
            // Sign-in is asynchronous; the current user's id changing to the second account's
            // shows the reply has been handled.
            TestServer.waitFor(() -> "user-0002".equals(MyEngine.getInstance().getCurrentUser().getUserId()));

            // the user's name and phone are missing: kept in memory only, no course screen
            assertFalse(MyEngine.getInstance().isUserLogin());
            assertNull(shadowOf(screen).peekNextStartedActivity());
            assertFalse(screen.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void signInOpensTheCourseScreen() throws Exception {
        StandInServer server = TestServer.start();
        try {
            MyEngine.getInstance().setUserLogin(false);
            AccountLoginActivity screen = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
            ((EditText) screen.findViewById(R.id.edtTxt_login_phone)).setText("third_account");
            ((EditText) screen.findViewById(R.id.edtTxt_login_password)).setText("third-pass");

            // The click starts an engine sign-in; awaitEngineLogins returns after it, and the
            // screen finishes on its own afterwards.
            TestServer.awaitEngineLogins(() -> screen.findViewById(R.id.btn_login).performClick());
            TestServer.waitFor(screen::isFinishing);

            assertTrue(MyEngine.getInstance().isUserLogin());
            assertEquals("user-0003", MyEngine.getInstance().getCurrentUser().getUserId());
            assertEquals(CourseDetailActivity.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theSavedAccountIsFilledInAndTheClearFlagEmptiesTheFields() throws Exception {
        StandInServer server = TestServer.start();
        try {
            // Signing in with these credentials saves them, so a newly built screen fills them in.
            TestServer.signIn("third_account", "third-pass");
            AccountLoginActivity screen = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
            assertEquals("third_account", ((EditText) screen.findViewById(R.id.edtTxt_login_phone)).getText().toString());
            assertEquals("third-pass", ((EditText) screen.findViewById(R.id.edtTxt_login_password)).getText().toString());

            Intent clear = new Intent(RuntimeEnvironment.getApplication(), AccountLoginActivity.class);
            // -1 tells the screen to start with both fields empty even though an account is saved.
            clear.putExtra(AccountLoginActivity.ACTION_FLAG, -1);
            screen = Robolectric.buildActivity(AccountLoginActivity.class, clear).setup().get();
            assertEquals("", ((EditText) screen.findViewById(R.id.edtTxt_login_phone)).getText().toString());
            assertEquals("", ((EditText) screen.findViewById(R.id.edtTxt_login_password)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void inputIsCheckedBeforeSigningIn() {
        AccountLoginActivity screen = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        EditText phone = screen.findViewById(R.id.edtTxt_login_phone);
        EditText password = screen.findViewById(R.id.edtTxt_login_password);

        // No server runs in this test; the phone field is prefilled with the test account, and the
        // first click must be refused on the password alone.
        assertEquals(TestServer.ACCOUNT, phone.getText().toString());
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals("the demo password is too long", "密码由6-18位组成，请检查", ShadowToast.getTextOfLatestToast());

        phone.setText("");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals(screen.getString(R.string.please_input_tel), ShadowToast.getTextOfLatestToast());

        phone.setText(TestServer.ACCOUNT);
        password.setText("");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals(screen.getString(R.string.please_input_pwd), ShadowToast.getTextOfLatestToast());

        // Five characters, one below the six the message demands.
        password.setText("12345");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals("密码由6-18位组成，请检查", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts started another screen.
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    @Test
    public void backLeavesTheApp() {
        // A page is opened first so the test can see that back closes it as well.
        WXPageActivity page = TestServer.openPage();
        AccountLoginActivity screen = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        assertTrue("every open screen closes", page.isFinishing());
    }

}
