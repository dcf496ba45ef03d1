/*
 * Runs one face check from start to end on a plain host Activity and checks it fails on an unlike
 * photo and passes on a retry with a like one. The test fetches the proctor configuration from the
 * test server, hands it to the service, and fires a player-position event so the service opens its
 * dialog. It then answers each camera and crop request the service starts: it writes a one-colour
 * JPEG to the Uri the request names and calls comparePhoto with that request code. The test class
 * is itself the service's listener, so the opened and closed counters it asserts on change only
 * through those callbacks.
 */
package com.hb.weex.biz.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.hb.prefakestudy.HostPhotos;
import com.hb.prefakestudy.R;
import com.hb.prefakestudy.ui.monitor.PreFakeStudyDailog;
import com.hb.studycontrol.net.model.Event.EventShowPopQuestion;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.paper.net.model.ResultObject;
import com.hb.weex.MyEngine;
import com.hb.weex.TestServer;
import com.hb.weex.net.interfaces.CourseInterface;
import com.hb.weex.net.model.preFakeStudy.PreFakeStudyResultData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import server.StandInServer;

/**
 * The face check of the course screen, driven as CourseDetailActivity drives PreFakeStudyService, on a plain host
 * Activity; the camera and crop screens are answered as the host would.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceCheckTest implements PreFakeStudyService.OnPreFakeStudyListener {

    /**
     * Course id sent both in the configuration request and to setParams, so the service checks the
     * same course the server configured.
     */
    private static final String COURSE = "3bbabf011ece42baaf736295fb726789";

    private StandInServer server;
    private Activity host;
    private PreFakeStudyService service;
    /**
     * Counted by onOpenPreFakeStudy and onClosePreFakeStudy; each test starts with both at zero
     * because JUnit makes a new instance per test.
     */
    private int opened, closed;

    /**
     * The order matters: the server must run before signIn, and the user must be signed in before
     * checkAt reads the current user's id. HostPhotos is installed before the host is built, and
     * the service is then bound to that host, whose started-for-result intents the test reads.
     */
    private void start() throws Exception {
        server = TestServer.start();
        TestServer.signIn();
        HostPhotos.install();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        service = PreFakeStudyService.getInstance(host);
    }

    @After
    public void tearDown() {
        // service is null only when start() failed before getInstance, so clean runs only on a
        // service that was created.
        if (service != null) {
            service.clean();
        }
        server.stop();
    }

    @Override
    public void onOpenPreFakeStudy() {
        opened++;
    }

    @Override
    public void onClosePreFakeStudy() {
        closed++;
    }

    @Test
    public void aPhotoUnlikeTheReferenceFailsAndTheRetryWithALikeOnePasses() throws Exception {
        // Position 28 sits two seconds before the seeded 30 s point, which FaceCheckTimePointTest
        // shows is when a listed point fires.
        start();
        PreFakeStudyDailog dialog = checkAt(28);
        assertEquals(1, opened);
        assertTrue(dialog.isShowing());

        // White does not match the reference colour, so the comparison must report failure.
        takeAndCropPhoto(dialog, 0xffffff);
        Dialog result = waitForResult("人脸对比失败");
        // Confirming the failure leaves the check dialog open and the close count at zero. The
        // retry's camera request is already pending, so takeAndCropPhoto takes it without
        // clicking.
        result.findViewById(R.id.btn_ok).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(0, closed);

        // A photo in the reference colour matches, and confirming success closes the dialog and
        // fires exactly one close.
        takeAndCropPhoto(dialog, HostPhotos.REFERENCE_COLOUR);
        result = waitForResult("人脸对比成功");
        result.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, closed);
    }

    /** The proctor configuration of the video courseware as the course screen gets it (seed: checks at 30 s and 240 s). */
    private PreFakeStudyDailog checkAt(int position) {
        // TestServer.reply runs the request with a handler and returns the reply, and
        // ResultObject.getData turns it into the configuration type. The user id must be that of
        // the signed-in user.
        PreFakeStudyResultData config = ResultObject.getData(TestServer.reply(handler -> CourseInterface.getPreFakeStudyConfig(
                handler, "cw-video-01", COURSE, "", 2, MyEngine.getInstance().getCurrentUser().getUserId())),
                PreFakeStudyResultData.class);
        // No markers are passed; the configuration alone decides the check points.
        service.setParams(COURSE, "cw-video-01", "media-video-01", config,
                new ArrayList<MarkerModel>());
        service.setOnPreFakeStudyListener(this);
        EventShowPopQuestion event = new EventShowPopQuestion();
        // The duration is 600 s, so no check point is capped.
        event.setDuration(600);
        event.setPosition(position);
        service.showPreFakeStudyDialogEvent(event);
        // Opening happens asynchronously, so the listener's count is polled rather than read at
        // once.
        TestServer.waitFor(() -> opened > 0);
        return service.getPreFakeStudyDailogInstance();
    }

    /**
     * Photograph button (or the failure dialog's retry, which opens the camera itself), then the host's camera (400)
     * and crop (3) results, a photo of one colour, handed to the service as the course screen does.
     */
    private void takeAndCropPhoto(PreFakeStudyDailog dialog, int rgb) throws Exception {
        // After a failed comparison the retry has already started the camera, so clicking the
        // photograph button would start a second request; the button is used only when nothing is
        // pending.
        ShadowActivity.IntentForResult camera = shadowOf(host).getNextStartedActivityForResult();
        if (camera == null) {
            dialog.findViewById(R.id.btn_photograph).performClick();
            camera = shadowOf(host).getNextStartedActivityForResult();
        }
        assertEquals(400, camera.requestCode);
        // The photo goes to the Uri the service put in the camera intent, where the service
        // expects the camera to leave it.
        HostPhotos.writeJpeg(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 60, 84, rgb);
        // Tells the service the camera finished, as the host's result callback would; the service
        // must answer by starting the crop.
        service.comparePhoto(400);
        ShadowActivity.IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(3, crop.requestCode);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop's output Uri is read from the "output" extra; the service reads the cropped
        // file from there when told request code 3 finished.
        HostPhotos.writeJpeg(crop.intent.getParcelableExtra("output"), 20, 28, rgb);
        service.comparePhoto(3);
    }

    /**
     * The latest dialog can be null or lack the content view while the comparison runs, so each
     * poll checks both before comparing the text. The dialog is then looked up again and returned.
     */
    private Dialog waitForResult(String text) {
        TestServer.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView content = d == null ? null : d.findViewById(R.id.tv_content);
            return d != null && d.isShowing() && content != null && text.equals(content.getText().toString());
        });
        return ShadowDialog.getLatestDialog();
    }
}
