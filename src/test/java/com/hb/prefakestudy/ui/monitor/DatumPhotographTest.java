/*
 * Drives the reference photo screen for the signed-in seed user, with HostPhotos granting
 * permissions and answering the media scanner. Each change clicks edit, reads and dismisses the
 * confirm dialog, then writes a 60 x 84 camera shot to the camera Intent's output and returns it.
 * It then writes a crop of the given size to the crop Intent's output and returns that; the screen
 * uploads the crop and shows the server's copy. Request code 1 marks the camera and 3 the crop.
 * The tests cover the count of changes left, that edit does nothing before the photo info arrives,
 * and the crop ratio.
 */
package com.hb.prefakestudy.ui.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.hb.prefakestudy.HostPhotos;
import com.hb.prefakestudy.R;
import com.hb.weex.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import server.StandInServer;

/**
 * The reference photo screen: shows the photo and replaces it while changes are left; the camera and crop screens
 * are answered as the host would.
 */
@RunWith(RobolectricTestRunner.class)
public class DatumPhotographTest {

    private StandInServer server;
    private DatumPhotographActivity activity;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheReferencePhotoAndReplacesItWhileChangesAreLeft() throws Exception {
        openWithReferencePhoto();

        // Three changes, with crops of 23, 22 and 21 by 28 pixels so each one's server copy can be
        // told apart; each confirm text names the changes left before it.
        for (int left = 3; left > 0; left--) {
            assertEquals("当前仅剩" + left + "次机会修改基准照片！", changePhotoAndWaitShown(20 + left, 28));
        }
        activity.findViewById(R.id.editPhotograph).performClick();
        assertEquals("修改基准照片已达到上限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editWaitsForThePhotoInfo() throws Exception {
        server = TestServer.start();
        TestServer.signIn();
        // Stopping the server after sign-in leaves the photo info request unanswered, so edit must
        // raise no confirm dialog.
        server.stop(); // the photo info never comes
        activity = Robolectric.buildActivity(DatumPhotographActivity.class).setup().get();
        activity.findViewById(R.id.editPhotograph).performClick();
        assertTrue(ShadowDialog.getLatestDialog() == null
                || ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) == null);
    }

    @Test
    public void theCropKeepsTheRatioAndACancelledCropChangesNothing() throws Exception {
        openWithReferencePhoto();
        activity.findViewById(R.id.editPhotograph).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        ShadowActivity.IntentForResult camera = next(1);
        // 60 x 84 is 5 : 7, the same ratio as the 200 x 280 crop output.
        HostPhotos.writeJpeg(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 60, 84);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertCropRatio(next(3).intent.getExtras());
        // The face-check dialog's own crop path must start a crop with the same ratio.
        new PreFakeStudyDailog(activity).startPhotoZoom(activity, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 0);
        ShadowActivity.IntentForResult crop = next(3); // the face-check dialog's crop
        assertCropRatio(crop.intent.getExtras());

        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        // A cancelled crop leaves the 8 x 8 reference photo shown.
        assertTrue(shows(photo(), 8, 8));
    }

    /** The crop screen reads the ratio as whole numbers; it must match the 200 x 280 output. */
    private static void assertCropRatio(Bundle extras) {
        // Cross-multiplied so that integer ratios compare exactly: aspectX 5 and aspectY 7 give
        // 280 * 5 = 1400 = 200 * 7.
        assertEquals(280 * extras.getInt("aspectX"), 200 * extras.getInt("aspectY"));
        // Excludes 0 : 0, which would also pass the check above.
        assertTrue(extras.getInt("aspectX") > 0);
    }

    /** Signs the seed user in and opens the screen once it shows the 8 x 8 reference photo. */
    private void openWithReferencePhoto() throws Exception {
        server = TestServer.start();
        TestServer.signIn();
        HostPhotos.install();
        activity = Robolectric.buildActivity(DatumPhotographActivity.class).setup().get();
        TestServer.waitFor(() -> shows(photo(), 8, 8));
    }

    private ImageView photo() {
        return activity.findViewById(R.id.default_photo);
    }

    /** Changes the photo with a crop of that size and waits until the server's copy is shown. */
    private String changePhotoAndWaitShown(int width, int height) throws Exception {
        // Cleared so that the wait below cannot match the success toast of an earlier change.
        ShadowToast.reset();
        String text = changePhoto(width, height);
        // The local crop is shown first; waiting for a different drawable of the crop's size
        // catches the copy loaded back from the server.
        Drawable cropped = photo().getDrawable();
        TestServer.waitFor(() -> "照片上传成功!".equals(ShadowToast.getTextOfLatestToast()));
        TestServer.waitFor(() -> photo().getDrawable() != cropped && shows(photo(), width, height));
        return text;
    }

    /** Edit button, confirm, then the camera (1) and crop (3) results; returns the confirm dialog's text. */
    private String changePhoto(int width, int height) throws Exception {
        activity.findViewById(R.id.editPhotograph).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        String text = confirmText(confirm);
        confirm.findViewById(R.id.btn_cancel).performClick();
        ShadowActivity.IntentForResult camera = next(1);
        HostPhotos.writeJpeg(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 60, 84);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = next(3);
        HostPhotos.writeJpeg(crop.intent.getParcelableExtra("output"), width, height);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
        return text;
    }

    private ShadowActivity.IntentForResult next(int requestCode) {
        ShadowActivity.IntentForResult next;
        // Drops started-for-result Intents until one with the wanted request code, so Intents from
        // other requests are skipped.
        do {
            next = shadowOf(activity).getNextStartedActivityForResult();
        } while (next.requestCode != requestCode);
        return next;
    }

    private static String confirmText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
    }

    private static boolean shows(ImageView view, int width, int height) {
        Drawable d = view.getDrawable();
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == width
                && ((BitmapDrawable) d).getBitmap().getHeight() == height;
    }
}
