/*
 * Opens the agreement screen with type 1 for the signed-in seed user and waits for the WebView to
 * receive the agreement HTML. It then advances the main looper's clock to check that the read
 * button is still disabled at 5 seconds and enabled by 11. Before clicking, it waits for the
 * server to record the user's ruleAccepted flag. The click must start DatumPhotographActivity and
 * finish the agreement screen.
 */
package com.hb.prefakestudy.ui.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.hb.prefakestudy.R;
import com.hb.weex.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.time.Duration;

import server.StandInServer;

/** The agreement screen in select mode: the button unlocks after the countdown and leads to the reference photo. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void selectModeUnlocksAfterTheCountdownMarksReadAndOpensThePhotoScreen() throws Exception {
        // The server starts inside the test, not in a @Before, while tearDown still stops it.
        server = TestServer.start();
        TestServer.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class).putExtra("type", 1);
        AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.agreement_webview);
        TestServer.waitFor(() -> shadowOf(web).getLastLoadData() != null);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("Study agreement"));

        Button read = activity.findViewById(R.id.read_btn);
        assertEquals(View.VISIBLE, read.getVisibility());
        // idleFor moves Robolectric's clock and runs the delayed messages due by then, so the
        // countdown advances without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(read.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(read.isEnabled());
        assertEquals(activity.getString(R.string.complete_read_agrement), read.getText().toString());
        // Polls the server's record until the user's acceptance shows there.
        TestServer.waitFor(() -> ruleAccepted("user-0001"));

        read.performClick();
        assertEquals(DatumPhotographActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** The stand-in server's record of the user's agreement (its seed user field ruleAccepted). */
    private boolean ruleAccepted(String userId) {
        try {
            // Reads the server's private seed JSON by reflection and returns the flag of the first
            // user with that id, or false if there is none; reflection errors fail the test as an
            // AssertionError.
            Field seed = StandInServer.class.getDeclaredField("seed");
            seed.setAccessible(true);
            for (Object u : ((JSONObject) seed.get(server)).getJSONArray("users")) {
                if (userId.equals(((JSONObject) u).getString("userId"))) {
                    return ((JSONObject) u).getBooleanValue("ruleAccepted");
                }
            }
            return false;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
