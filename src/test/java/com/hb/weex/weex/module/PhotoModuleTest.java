/*
 * Tests selectPhoto of the page's "photo" module under Robolectric. Each test calls choose, which
 * starts selectPhoto with a callback that stores its map in the shared answer field, checks that
 * the dialog has two items, taps one and returns the intent the page started for a result. The
 * test then feeds a result for that intent back to the page with receiveResult and checks what the
 * callback got: a file URL path for a picked photo, or a map without "path" for a cancel.
 */
package com.hb.weex.weex.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.hb.weex.TestServer;
import com.hb.weex.weex.WXPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** selectPhoto: the select dialog, the host's result back through the page, the callback's path. */
@RunWith(RobolectricTestRunner.class)
public class PhotoModuleTest {

    private WXPageActivity page;
    private WXPhotoModule module;
    /**
     * Set only by the callback built in choose; choose clears it first, so a map left from an
     * earlier call cannot pass the assertions.
     */
    private Map<?, ?> answer;

    @Before
    public void setUp() {
        page = TestServer.openPage();
        module = (WXPhotoModule) page.getModule("photo");
    }

    @Test
    public void pickedPhotoComesBackWithItsPath() throws Exception {
        // The photo file exists on disk before its URI is handed back as the pick result.
        File photo = new File(page.getCacheDir(), "picked.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        out.close();

        Intent pick = choose(1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers to the page a result matching the started pick intent, with the photo's file
        // URI as data; the callback has run by the next line, since answer is read at once.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals("file://" + photo.getAbsolutePath(), answer.get("path"));
    }

    @Test
    public void cancelledPickGivesNoPath() {
        Intent pick = choose(1);
        shadowOf(page).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // On a cancel the callback still runs, with a map that simply has no path.
        assertNotNull(answer);
        assertFalse(answer.containsKey("path"));
    }

    /** Calls selectPhoto, taps item which of the dialog and gives the activity the page started. */
    private Intent choose(int which) {
        answer = null;
        module.selectPhoto(data -> answer = (Map<?, ?>) data);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, dialog.getListView().getCount());
        // Item 1 is the second of the two items; both tests tap it, and it is the one that starts
        // ACTION_PICK.
        shadowOf(dialog).clickOnItem(which);
        // Takes the next start the page queued for a result, so receiveResult can be matched to
        // it.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        return started.intent;
    }
}
