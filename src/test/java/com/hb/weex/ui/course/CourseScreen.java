/*
 * Builds the course screen from an Intent that carries the extras the app passes, runs it up to
 * visible with Robolectric's setup, and offers view lookups that the tests poll. COURSE and CLASS
 * are the seeded course and training-class ids. Both course test classes use them, and they also
 * key the study-record queries. The readers return "" or null while a view has not loaded, so
 * callers can wrap them in waitFor. close finishes the remaining lifecycle.
 */
package com.hb.weex.ui.course;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.hb.weex.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Test helper: opens the course screen as the app does (its Intent extras) and reads its views.
 */
final class CourseScreen {
    static final String COURSE = "3bbabf011ece42baaf736295fb726789";
    static final String CLASS = "25d0e742a0f745beaf0836db13dcdad0";

    final ActivityController<CourseDetailActivity> controller;
    /**
     * The controller's activity, kept so tests can find views and check isFinishing or
     * isDestroyed.
     */
    final CourseDetailActivity activity;

    CourseScreen(String courseId, String playModel, String courseWareId, String notice) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
        intent.putExtra(CourseDetailActivity.PARAM_LESSONID, courseId);
        intent.putExtra(CourseDetailActivity.PARAM_PLAY_MODEL, playModel);
        // Course type 3 and the course name are the same for every screen; only the id, mode,
        // courseware and notice vary between tests.
        intent.putExtra(CourseDetailActivity.PARAM_COURSETYPE, 3);
        // The class id sent here is CLASS, the same id the study-record lookups in the tests use.
        intent.putExtra(".PARAM_TRAIN_ID", CLASS);
        intent.putExtra(CourseDetailActivity.PARAM_COURSE_NAME, "Course");
        // Null optional extras are left out rather than put as null values, so the activity sees
        // them as absent.
        if (courseWareId != null) {
            intent.putExtra(".PARAM_COURSEWARE_ID", courseWareId);
        }
        if (notice != null) {
            intent.putExtra(CourseDetailActivity.PARAM_NOTICE_CONTENT, notice);
        }
        // setup runs create, start, resume and visible in order, so the views can be looked up as
        // soon as the constructor returns.
        controller = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
        activity = controller.get();
    }

    /** The connected Wi-Fi network that the device uses from now on (Robolectric's default is mobile data). */
    static NetworkInfo wifi() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The same NetworkInfo is returned so a test can also broadcast it as a network-state
        // change.
        shadowOf(cm).setActiveNetworkInfo(wifi);
        return wifi;
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The title of the "continue last record" bar, "" while it is empty. */
    String lastRecordTitle() {
        View bar = activity.findViewById(R.id.layout_last_record);
        TextView title = (TextView) bar.findViewById(R.id.tv_title);
        // A bar that has no title view yet reads as "", so waitFor can poll on isEmpty without a
        // null check.
        return title == null ? "" : title.getText().toString();
    }

    /** The catalog row of a courseware, null until the catalog has loaded. */
    View catalogRow(String courseWareId) {
        // The search is by tag within the pager's subtree, so it can find a row on a pager page
        // other than the shown one.
        return activity.findViewById(R.id.vp_tabs_content).findViewWithTag(courseWareId);
    }

    String catalogProgress(String courseWareId) {
        View row = catalogRow(courseWareId);
        // Returns null while the row is missing; callers compare from the expected side, as in
        // "3%".equals(...), so null is simply unequal.
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_ware_progress)).getText().toString();
    }

    VideoView video() {
        // The VideoView must be a direct child of the player fragment's root view; only that level
        // is searched, and null is returned when no such child is there.
        Fragment player = activity.getSupportFragmentManager().findFragmentById(R.id.layout_player);
        ViewGroup root = (ViewGroup) player.getView();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof VideoView) {
                return (VideoView) root.getChildAt(i);
            }
        }
        return null;
    }

    void close() {
        // Pause, stop and destroy run in this order, so the activity's stop-time work runs;
        // CourseStudyTest relies on that for the last position submitted at close.
        controller.pause().stop().destroy();
    }
}
