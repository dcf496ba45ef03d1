package com.hb.practice.ui.paper;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import com.hb.practice.R;
import com.hb.weex.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the practice tests: drive the paper screen and the screens it opens. */
final class PracticeScreens {
	static final String ROUND = "round-practice-01";
	static final String COURSE = "3bbabf011ece42baaf736295fb726789";
	/** Pages of the seeded practice round: judge, single, multiple, fill-in, essay, composite (2 parts). */
	static final int PAGES = 7;

	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	/** Creates, starts and resumes a screen; closeAll destroys it (so it leaves the event bus). */
	static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	static void closeAll() {
		for (ActivityController<?> controller : opened) {
			controller.pause().stop().destroy();
		}
		opened.clear();
	}

	static Intent paperIntent() {
		return new Intent(RuntimeEnvironment.getApplication(), PaperCoreActivtiy.class)
				.putExtra(".PARAM_EXAMNAME", "Workplace safety practice");
	}

	/** Starts the answering screen and waits until the paper's pages are there. */
	static PaperCoreActivtiy openPaper(Intent intent) {
		PaperCoreActivtiy activity = start(PaperCoreActivtiy.class, intent);
		ViewPager pager = pager(activity);
		TestServer.waitFor(() -> pager.getAdapter().getCount() > 0);
		layout(activity);
		return activity;
	}

	static ViewPager pager(Activity activity) {
		return (ViewPager) activity.findViewById(R.id.vp_content);
	}

	/** Runs a layout pass so that the pager creates its pages. */
	static void layout(Activity activity) {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The question list (options / blanks after the topic at child 0) of the page shown. */
	static LinearLayout currentQuiz(FragmentActivity activity) {
		ViewPager pager = pager(activity);
		Fragment page = activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp_content + ":" + pager.getCurrentItem());
		assertNotNull("page " + pager.getCurrentItem(), page);
		return (LinearLayout) page.getView().findViewById(R.id.layout_quiz);
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T find(Activity activity, int id) {
		return (T) activity.findViewById(id);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		layout(activity);
	}

	/** Presses a button of the confirm dialog shown last (R.id.btn_ok or R.id.btn_cancel). */
	static void answerDialog(int buttonId) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		dialog.findViewById(buttonId).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Starts the activity the given one started last, with that Intent. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(next);
		if (!type.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("started " + next.getComponent().getClassName());
		}
		T activity = start(type, next);
		layout(activity);
		return activity;
	}
}
