package com.hb.paper.ui.paper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hb.common.android.view.BaseFragmentPagerAdapter;
import com.hb.paper.R;
import com.hb.paper.net.model.exam.EventSubmitQuestionAnswerResult;
import com.hb.weex.TestServer;
import com.hb.weex.weex.WXPageActivity;
import com.hb.weex.weex.module.WXBusinessModule;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/** Test helper: exam sign-in from the page, the exam screen with its extras, and finding its views. */
final class ExamScreens {

    static final String ROUND = "round-exam-01";
    static final String CLASS_ID = "25d0e742a0f745beaf0836db13dcdad0";

    /** What the exam screens post on the event bus. */
    static class Events {
        EventSubmitQuestionAnswerResult result;
        int backs;

        Events() {
            EventBus.getDefault().register(this);
        }

        @Subcriber(tag = ".SUBMIT_QUESTION_ANSWER_RESULT")
        private void onResult(EventSubmitQuestionAnswerResult event) {
            result = event;
        }

        @Subcriber(tag = ".EXAM_PAGER_BACK")
        private void onBack(Object o) {
            backs++;
        }

        void stop() {
            EventBus.getDefault().unregister(this);
        }
    }

    private ExamScreens() {
    }

    /**
     * Signs in to the exam service from the page, as the page does before it opens an exam (examLogin); the
     * page's module then follows the exam's events until its result. Call release after the test.
     */
    static WXBusinessModule examLoginFromPage(WXPageActivity page) {
        WXBusinessModule module = (WXBusinessModule) page.getModule("business");
        final Object[] answer = new Object[1];
        module.examLogin(new HashMap<String, Object>(), data -> answer[0] = data);
        TestServer.waitFor(() -> answer[0] != null);
        assertEquals(true, answer[0]);
        return module;
    }

    /** Takes the page's module off the event bus, where examLogin left it. */
    static void release(WXBusinessModule module) {
        EventBus.getDefault().unregister(module);
    }

    static Intent examIntent(boolean showCard, String version) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaperCoreActivtiy.class);
        intent.putExtra(".PARAM_EXAM_STATE", true);
        intent.putExtra(".PARAM_ROUNDID", ROUND);
        intent.putExtra(".PARAM_EXAMNAME", "Workplace safety exam");
        intent.putExtra(PaperCoreActivtiy.PARAM_TRAINING_CLASS_ID, CLASS_ID);
        intent.putExtra(PaperCoreActivtiy.PARAM_IS_SHOW_ANSWER_CARD, showCard);
        intent.putExtra(PaperCoreActivtiy.EXAM_PARAM_IS_SHOW_ANSWER_CARD_VERSION, version);
        intent.putExtra(".PARAM_PASSSCORE", 12);
        return intent;
    }

    /** Opens the exam screen and waits for its paper. */
    static PaperCoreActivtiy openExam(boolean showCard, String version) {
        PaperCoreActivtiy activity = Robolectric.buildActivity(PaperCoreActivtiy.class,
                examIntent(showCard, version)).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_content);
        TestServer.waitFor(() -> pager.getAdapter().getCount() > 0);
        return activity;
    }

    static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.vp_content);
    }

    /** The first view of that type on page i of the exam screen. */
    static <T> T question(PaperCoreActivtiy activity, int page, Class<T> type) {
        BaseFragmentPagerAdapter adapter = (BaseFragmentPagerAdapter) pager(activity).getAdapter();
        return find(adapter.getItem(page).getView(), type);
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Option n (0-based) of a question view: the children after the stem in layout_quiz. */
    static View option(View questionView, int n) {
        ViewGroup options = questionView.findViewById(R.id.layout_quiz);
        return options.getChildAt(n + 1);
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the button of the latest dialog that shows this text. */
    static void clickDialogButton(String text) {
        Dialog dialog = latestDialog();
        for (int id : new int[] {R.id.btn_ok, R.id.btn_cancel}) {
            TextView button = dialog.findViewById(id);
            if (button != null && text.contentEquals(button.getText())) {
                click(button);
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
