/*
 * Drives the course screen through CourseScreen against the local server that each test starts,
 * signing in first so the course requests carry a session. Each test opens the screen with Intent
 * extras for the course, play mode, chosen courseware and notice. It then polls with
 * TestServer.waitFor until the header, catalog or last-record bar, all loaded asynchronously,
 * reach the expected state. tearDown closes a screen whose activity is still alive before it stops
 * the server, so no activity outlives the server it talks to.
 */
package com.hb.weex.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.hb.studycontrol.sqlite.dao.StudyRecordDao;
import com.hb.weex.MyEngine;
import com.hb.weex.R;
import com.hb.weex.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static com.hb.weex.ui.course.CourseScreen.CLASS;
import static com.hb.weex.ui.course.CourseScreen.COURSE;

/**
 * Opening the course screen: header, tabs, the courseware it chooses and its error and locked cases.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {
    private StandInServer server;
    /**
     * Set by open. It stays null in a test that never opens a screen, which tearDown checks for.
     */
    private CourseScreen screen;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn();
    }

    @After
    public void tearDown() {
        // Skips a screen whose activity is already destroyed, so the controller is driven through
        // pause, stop and destroy only once.
        if (screen != null && !screen.activity.isDestroyed()) {
            screen.close();
        }
        server.stop();
    }

    private void open(String courseId, String playModel, String courseWareId, String notice) {
        screen = new CourseScreen(courseId, playModel, courseWareId, notice);
    }

    @Test
    public void showsTheCourseAndChoosesTheFirstCoursewareWithoutARecord() {
        open(COURSE, "1", null, null);
        // The last-record bar fills only after the course and its records have loaded, so a
        // non-empty title means the choice has been made.
        TestServer.waitFor(() -> !screen.lastRecordTitle().isEmpty());

        assertEquals("Workplace Safety Basics", screen.text(R.id.tv_course_name));
        assertEquals("Fire safety video", screen.lastRecordTitle());
        // With no study record for the course, the first catalog entry is chosen and its name view
        // is marked selected, while the PDF entry is not.
        assertTrue(screen.catalogRow("cw-video-01").findViewById(R.id.tv_ware_name).isSelected());
        assertFalse(screen.catalogRow("cw-pdf-01").findViewById(R.id.tv_ware_name).isSelected());

        // the introduction tab is told it is selected and gets the course
        screen.activity.findViewById(R.id.view_tab_second).performClick();
        // The tab click switches the pager asynchronously; page 1 is the introduction.
        TestServer.waitFor(() -> ((ViewPager) screen.activity.findViewById(R.id.vp_tabs_content)).getCurrentItem() == 1);
        assertEquals("Workplace Safety Basics", screen.text(R.id.tv_introduce_name));
    }

    @Test
    public void choosesTheGivenCoursewareElseTheLastPlayedOne() {
        // A courseware id in the extras overrides the default of the first entry.
        open(COURSE, "1", "cw-pdf-01", null);
        TestServer.waitFor(() -> !screen.lastRecordTitle().isEmpty());
        assertEquals("Safety handbook", screen.lastRecordTitle());

        // playing it makes it the last played courseware on the server
        CourseScreen.wifi();
        screen.activity.findViewById(R.id.btn_continue_play).performClick();
        String userId = MyEngine.getInstance().getCurrentUser().getUserId();
        // A local study record for the PDF appears once play has been initialised, so the PDF
        // counts as played before the screen is closed.
        TestServer.waitFor(() -> StudyRecordDao.getStudyRecord(userId, CLASS, COURSE, "cw-pdf-01") != null);
        screen.close();

        // Reopened without a courseware id, the screen picks the last played PDF over the first
        // entry.
        open(COURSE, "1", null, null);
        TestServer.waitFor(() -> !screen.lastRecordTitle().isEmpty());
        assertEquals("Safety handbook", screen.lastRecordTitle());
    }

    @Test
    public void anUnknownCourseClosesWithTheServersMessage() {
        open("no-such-course", "1", null, null);
        TestServer.waitFor(() -> screen.activity.isFinishing());
        // The server's error text is shown as a toast, and the screen finishes instead of showing
        // an empty course.
        assertEquals("The course does not exist: no-such-course", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLearnerWithoutAReferencePhotoIsSentAway() {
        // This account has no reference photo, so the screen refuses the course and finishes.
        TestServer.signIn("second_account", "second-password");
        open(COURSE, "1", null, null);
        TestServer.waitFor(() -> screen.activity.isFinishing());
        assertEquals("请进入我的->\u201c基准照片设置\u201d，拍摄照片！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockedModeShowsItsNoticeInsteadOfPlaying() {
        // Mode "-1" locks the course, and the notice extra becomes the toast shown when a
        // courseware is clicked.
        open(COURSE, "-1", null, "Opens next week");
        TestServer.waitFor(() -> screen.catalogRow("cw-video-01") != null);
        screen.catalogRow("cw-video-01").performClick();
        // Idling the main looper runs the work posted by the click before the assertions.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("Opens next week", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.video().getVisibility());
        // While locked, nothing is chosen for play, so the bar stays empty and the video stays
        // hidden.
        assertEquals("", screen.lastRecordTitle());
    }
}
