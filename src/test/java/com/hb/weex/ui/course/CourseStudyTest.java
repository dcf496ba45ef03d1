/*
 * Plays a courseware on the course screen and checks what reaches the local study-record store,
 * the event bus and the server. Each test signs in and registers itself on the EventBus, so
 * onTimePoint collects every pop-question event. It then opens the screen through CourseScreen,
 * setting Wi-Fi first wherever play must not stop at the mobile-data prompt. Play is moved forward
 * by seeking the VideoView and idling the main looper. Server-side effects are observed by polling
 * the record's platform position or the pending submit list. tearDown unregisters the listener,
 * closes a live screen and then stops the server.
 */
package com.hb.weex.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import com.hb.prefakestudy.HostPhotos;
import com.hb.prefakestudy.ui.monitor.PreFakeStudyDailog;
import com.hb.studycontrol.net.model.Event.EventShowPopQuestion;
import com.hb.studycontrol.sqlite.dao.StudyRecordDao;
import com.hb.studycontrol.sqlite.model.DBStudyRecord;
import com.hb.weex.MyEngine;
import com.hb.weex.R;
import com.hb.weex.TestServer;
import com.hb.weex.biz.service.PreFakeStudyService;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

import static com.hb.weex.ui.course.CourseScreen.CLASS;
import static com.hb.weex.ui.course.CourseScreen.COURSE;

/**
 * Studying a courseware on the course screen: play init, the position recorded as it plays, the progress
 * submitted every interval, at stop and when Wi-Fi comes back, and the mobile-data prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseStudyTest {
    /**
     * The first catalog entry, which the screen chooses when the course has no record.
     */
    private static final String VIDEO = "cw-video-01";

    private StandInServer server;
    private CourseScreen screen;
    /**
     * Read after sign-in; together with CLASS, COURSE and VIDEO it keys the single study record
     * the tests inspect.
     */
    private String userId;
    /**
     * Every time-point event received since setUp, in arrival order; the last one reflects the
     * latest tick.
     */
    private final List<EventShowPopQuestion> timePoints = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn();
        userId = MyEngine.getInstance().getCurrentUser().getUserId();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (screen != null && !screen.activity.isDestroyed()) {
            screen.close();
        }
        server.stop();
    }

    /**
     * The tag has to equal the one the events are posted under, or timePoints stays empty and
     * timePoints.get fails.
     */
    @Subcriber(tag = ".Event_SHOW_POP_QUESTION")
    private void onTimePoint(EventShowPopQuestion event) {
        timePoints.add(event);
    }

    private DBStudyRecord record() {
        // Null until play has been initialised for the video in this course and class.
        return StudyRecordDao.getStudyRecord(userId, CLASS, COURSE, VIDEO);
    }

    /** Opens the course in formal mode and starts the chosen (first) courseware from the "continue" bar. */
    private void openAndContinue() {
        screen = new CourseScreen(COURSE, "1", null, null);
        // Waits until the bar names the chosen courseware, so the click comes after the course and
        // its choice have loaded.
        TestServer.waitFor(() -> !screen.lastRecordTitle().isEmpty());
        screen.activity.findViewById(R.id.btn_continue_play).performClick();
    }

    /** Plays to the given second and lets the player's clock tick once. */
    private void playTo(int seconds) {
        // VideoView takes milliseconds, so 20 seconds becomes 20000.
        screen.video().seekTo(seconds * 1000);
        // One simulated second lets the player's periodic tick read the new position and update
        // the record and the events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void playingRecordsThePositionAndSubmitsEveryIntervalAndAtStop() {
        CourseScreen.wifi();
        openAndContinue();
        TestServer.waitFor(() -> screen.video().isPlaying());
        // Right after play starts, the position known to the platform is still 0.
        assertEquals(0, record().getPlatformStudyPosition());

        playTo(20);
        // After one tick the local position follows the seek: 20.
        assertEquals(20, record().getStudyPosition());
        EventShowPopQuestion last = timePoints.get(timePoints.size() - 1);
        assertEquals(20, last.getPosition());
        // Each tick carries the position and the courseware's length, which is 600 seconds for
        // this video.
        assertEquals(600, last.getDuration());

        // the seed's interval for this courseware is 30 s; the reply updates the catalog
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // 20 of 600 seconds is about 3.3%, which the catalog row shows as "3%" once the reply to
        // the interval submit arrives.
        TestServer.waitFor(() -> "3%".equals(screen.catalogProgress(VIDEO)));
        // The submitted position, 20, is now the platform position.
        assertEquals(20, record().getPlatformStudyPosition());

        playTo(25);
        // Closing submits the last position, 25, without waiting for the next interval.
        screen.close();
        TestServer.waitFor(() -> record().getPlatformStudyPosition() == 25);
    }

    @Test
    public void onMobileDataThePromptAsksBeforePlaying() {
        // No Wi-Fi is set here, so continuing from the bar shows the mobile-data prompt first.
        openAndContinue();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Until the prompt is answered, play is not initialised, so there is no record and the
        // video stays hidden.
        assertNull(record());
        assertEquals(View.GONE, screen.video().getVisibility());

        // The first prompt button continues on mobile data; play init then creates the record.
        prompt.findViewById(R.id.btn_prompt_first).performClick();
        TestServer.waitFor(() -> screen.video().isPlaying());
        assertNotNull(record());
    }

    @Test
    public void aTrialLessonStartedFromTheMobileDataPromptPlaysFree() {
        // Mode "0" opens the course as a trial, and here the play starts from a catalog row click
        // rather than from the continue bar.
        screen = new CourseScreen(COURSE, "0", null, null);
        TestServer.waitFor(() -> screen.catalogRow(VIDEO) != null);
        screen.catalogRow(VIDEO).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        prompt.findViewById(R.id.btn_prompt_first).performClick();
        TestServer.waitFor(() -> screen.video().isPlaying());
        // In formal mode the same seek records 20, as the first test shows.
        playTo(20);
        assertEquals("a trial records no position", 0, record().getStudyPosition());
    }

    @Test
    public void pendingRecordsAreSubmittedWhenWifiComesBack() {
        // Kept so the very same connected NetworkInfo can go into the broadcast below.
        NetworkInfo wifi = CourseScreen.wifi();
        openAndContinue();
        TestServer.waitFor(() -> screen.video().isPlaying());
        playTo(40);
        // The new position is queued as one pending submit, since the 30 s interval has not
        // passed.
        assertEquals(1, StudyRecordDao.getAllSubmitList().size());

        Intent connected = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        connected.putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi);
        // A Wi-Fi network-state broadcast with a connected NetworkInfo makes the app send the
        // queue, which empties once the server accepts it.
        RuntimeEnvironment.getApplication().sendBroadcast(connected);
        TestServer.waitFor(() -> StudyRecordDao.getAllSubmitList().isEmpty());
        // The queued position, 40, became the platform position.
        assertEquals(40, record().getPlatformStudyPosition());
    }

    @Test
    public void aCancelledCameraAtAFaceCheckUploadsNothingAndTheCheckWaits() {
        CourseScreen.wifi();
        HostPhotos.install();
        openAndContinue();
        TestServer.waitFor(() -> screen.video().isPlaying());
        playTo(28); // the seed checks a face at 30 s, from 2 s before
        // The face-check dialog is held by the service instance for this activity.
        PreFakeStudyDailog check = PreFakeStudyService.getInstance(screen.activity).getPreFakeStudyDailogInstance();
        TestServer.waitFor(check::isShowing);
        // Play pauses while the check is showing.
        assertFalse(screen.video().isPlaying());

        check.findViewById(com.hb.prefakestudy.R.id.btn_photograph).performClick();
        // The photograph button launches the camera for a result; its request code is checked so
        // the cancelled result goes back to the same handler.
        ShadowActivity.IntentForResult camera = shadowOf(screen.activity).getNextStartedActivityForResult();
        assertEquals(400, camera.requestCode);
        // A cancelled camera returns no data.
        shadowOf(screen.activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen.activity).getNextStartedActivityForResult()); // no crop, no upload
        // After the cancel the check stays open and play stays paused until a photo is taken.
        assertTrue(check.isShowing());
        assertFalse(screen.video().isPlaying());
    }
}
