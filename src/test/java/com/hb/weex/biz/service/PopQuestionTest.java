/*
 * Tests the pop-up questions from both sources: PopQuestionService driven by player positions, and
 * the page's business module. service() builds a PopQuestionService with one course marker and a
 * listener that counts opens and closes. play() sends a position event and runs the main looper so
 * posted work is done before assertions. loaded() waits for the latest dialog's question view to
 * appear. chooseOption() and submit() answer through the dialog's own views, and the tests check
 * the toast, the remaining-attempt text and whether the answer shows.
 */
package com.hb.weex.biz.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hb.paper.R;
import com.hb.paper.net.model.ResultObject;
import com.hb.paper.ui.pop.PopQuestionDialog;
import com.hb.paper.ui.pop.PopQuestionMultipleChoiceView;
import com.hb.paper.ui.pop.PopQuestionSingleChoiceView;
import com.hb.studycontrol.net.model.Event.EventShowPopQuestion;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.weex.TestServer;
import com.hb.weex.biz.conf.AppConfigManager;
import com.hb.weex.net.interfaces.CourseInterface;
import com.hb.weex.net.model.course.GetPopQuestionConfigResultData;
import com.hb.weex.weex.WXPageActivity;
import com.hb.weex.weex.module.WXBusinessModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import server.StandInServer;

/** Pop-up questions while a course plays (PopQuestionService and PopQuestionDialog) and from the page. */
@RunWith(RobolectricTestRunner.class)
public class PopQuestionTest {

    private static final String COURSE = "3bbabf011ece42baaf736295fb726789";
    private static final String COURSEWARE = "cw-video-01";

    private StandInServer server;
    private int opened;
    private int closed;

    /**
     * Shared by every service this class builds, so opened and closed count across all dialogs of
     * one test.
     */
    private final PopQuestionService.OnPopQuestionListener player = new PopQuestionService.OnPopQuestionListener() {
        @Override
        public void onOpen() {
            opened++;
        }

        @Override
        public void onClose() {
            closed++;
        }
    };

    @Before
    public void setUp() throws Exception {
        // Every test starts signed in; the server configuration and question requests depend on
        // it.
        server = TestServer.start();
        TestServer.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A single marker tying the questions to COURSE under the key "course".
     */
    private static List<MarkerModel> markers() {
        MarkerModel marker = new MarkerModel();
        marker.setKey("course");
        marker.setValue(COURSE);
        return Collections.singletonList(marker);
    }

    /** The pop-up configuration of the course, as the course screen gets it. */
    private static GetPopQuestionConfigResultData serverConfig() {
        // The configuration is read from the server as the course screen reads it, so tests using
        // it depend on the server's seed.
        ResultObject reply = TestServer.reply(handler -> CourseInterface.getPopQuestionConfig(handler, COURSE, "", 2));
        return ResultObject.getData(reply, GetPopQuestionConfigResultData.class);
    }

    private PopQuestionService service(Activity activity, GetPopQuestionConfigResultData config) {
        PopQuestionService service = new PopQuestionService(activity);
        service.setParams(COURSE, COURSEWARE, "", config, markers());
        service.setOnPopQuestionListener(player);
        return service;
    }

    private static void play(PopQuestionService service, int position) {
        EventShowPopQuestion event = new EventShowPopQuestion();
        event.setDuration(600);
        event.setPosition(position);
        service.showPopQuestionDialog(event);
        // The service may post its dialog to the main thread; idling the looper makes it show
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the question of the latest dialog to load and returns its question view. */
    private static <T extends View> T loaded(Class<T> type) {
        // The dialog shows before its question arrives, so the content layout is polled until it
        // has a child. The matching view is then found anywhere below it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = dialog.findViewById(R.id.layout_pop_question_content);
        TestServer.waitFor(() -> content.getChildCount() > 0);
        T view = find(content, type);
        assertNotNull(type.getSimpleName(), view);
        return view;
    }

    /**
     * Depth-first, parent before children; returns the first view of the type, or null if the
     * subtree has none.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Option n is clicked at child index n + 1 of the quiz layout, so option 0 is the layout's
     * second child.
     */
    private static void chooseOption(View question, int n) {
        ((ViewGroup) question.findViewById(R.id.layout_quiz)).getChildAt(n + 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Submits and waits for the reply (the submit bar leaves or the toast changes). */
    private static void submit(Dialog dialog) {
        // Clearing toasts first makes the wait end only on a toast this submission caused.
        ShadowToast.reset();
        dialog.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    private static boolean answerShown(Dialog dialog) {
        return dialog.findViewById(R.id.layout_answer).getVisibility() == View.VISIBLE;
    }

    @Test
    public void atATimePointTheQuestionPopsAndAWrongAnswerUsesTheOnlyAttempt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopQuestionService service = service(activity, serverConfig());
        play(service, 59);
        assertEquals(0, opened);
        play(service, 60);
        assertEquals(1, opened);
        PopQuestionDialog dialog = (PopQuestionDialog) ShadowDialog.getLatestDialog();
        View question = loaded(PopQuestionSingleChoiceView.class);

        // answering without choosing is refused before anything is sent
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals("请选择答案", ShadowToast.getTextOfLatestToast());

        chooseOption(question, 1); // wrong
        submit(dialog);
        // With one attempt allowed, a wrong answer uses it up, and because the configuration shows
        // the answer, the dialog stays open with the answer visible and the count at 0 of 1.
        assertEquals(activity.getString(R.string.txt_wrong_answer_hint), ShadowToast.getTextOfLatestToast());
        // limited to one attempt and configured to show the answer
        assertTrue(answerShown(dialog));
        assertEquals("剩余作答次数：0/1", ((TextView) dialog.findViewById(R.id.tv_answer_count)).getText().toString());
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
        // Closing by hand fires the close callback once.
        assertEquals(1, closed);

        // the same position does not open it again
        play(service, 60);
        // No new dialog means the 60 s point is not asked twice.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aQuestionDueBeforeTheAppContextHasLoadedOpensNothing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopQuestionService service = service(activity, serverConfig());
        Field instance = AppConfigManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        Object signedIn = instance.get(null);
        instance.set(null, null); // a new manager, as before the app context has arrived
        try {
            play(service, 60);
            assertEquals(0, opened);
        } finally {
            instance.set(null, signedIn);
        }
    }

    @Test
    public void intervalPointsBeyondTheQuestionCountStartOverAndAWrongAnswerClosesWithoutTheAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Parsed from JSON rather than fetched: a question every 60 s, three questions of one
        // attempt each, and the answer not shown.
        GetPopQuestionConfigResultData config = JSON.parseObject("{\"courseWareQuestionList\":[{\"courseWareId\":\""
                + COURSEWARE + "\",\"enable\":true,\"interceptMode\":1,\"showAnswer\":false,\"verificationForm\":1,"
                + "\"triggerForm\":2,\"triggerFormValue\":60,\"questionList\":[{\"questionId\":\"q-pop-single-01\",\"verificationFormValue\":1},"
                + "{\"questionId\":\"q-pop-multi-01\",\"verificationFormValue\":1},"
                + "{\"questionId\":\"q-pop-judge-01\",\"verificationFormValue\":1}]}]}", GetPopQuestionConfigResultData.class);
        PopQuestionService service = service(activity, config);
        // every 60 s of 600 s: the 4th point (240 s) asks the 1st of the 3 questions again
        play(service, 240);
        assertEquals(1, opened);
        PopQuestionDialog dialog = (PopQuestionDialog) ShadowDialog.getLatestDialog();
        chooseOption(loaded(PopQuestionSingleChoiceView.class), 1); // wrong, the only attempt
        submit(dialog);
        assertEquals(activity.getString(R.string.txt_wrong_answer_hint), ShadowToast.getTextOfLatestToast());
        // With showAnswer false, using up the only attempt closes the dialog at once instead of
        // showing the answer.
        assertFalse(dialog.isShowing());
        assertEquals(1, closed);
    }

    @Test
    public void questionsFromThePageComeOneAfterAnotherWithRetries() {
        WXPageActivity page = TestServer.openPage();
        WXBusinessModule module = (WXBusinessModule) page.getModule("business");
        module.didPopQuestion("{\"questionList\":[{\"questionId\":\"q-pop-gone\",\"verificationFormValue\":1,\"marker\":[]},"
                + "{\"questionId\":\"q-pop-multi-01\",\"courseId\":\"" + COURSE + "\",\"courseWareId\":\"" + COURSEWARE
                + "\",\"mediaId\":\"\",\"verificationFormValue\":2,\"marker\":[{\"key\":\"course\",\"value\":\"" + COURSE + "\"}]},"
                + "{\"questionId\":\"q-pop-single-01\",\"courseId\":\"" + COURSE + "\",\"courseWareId\":\"" + COURSEWARE
                + "\",\"mediaId\":\"\",\"verificationFormValue\":1,\"marker\":[]}]}");
        // a question that cannot be loaded is skipped
        TestServer.waitFor(() -> page.getString(R.string.txt_can_not_load).equals(ShadowToast.getTextOfLatestToast()));
        PopQuestionDialog first = (PopQuestionDialog) ShadowDialog.getLatestDialog();
        View multiple = loaded(PopQuestionMultipleChoiceView.class);

        chooseOption(multiple, 0); // a only: wrong, one of two attempts left
        submit(first);
        // One attempt remains, so the toast is the plain wrong-answer text, the answer stays
        // hidden, and the info line reads 1 of 2.
        assertEquals(page.getString(R.string.txt_wrong_answer), ShadowToast.getTextOfLatestToast());
        assertFalse(answerShown(first));
        assertEquals("剩余作答次数：1/2", ((TextView) first.findViewById(R.id.tv_info)).getText().toString());
        chooseOption(multiple, 1); // a and b: right
        submit(first);
        // The right answer on the last attempt gives the right-answer toast and shows the answer.
        assertEquals(page.getString(R.string.txt_right_answer_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(answerShown(first));

        // closing it opens the next question of the list
        first.findViewById(R.id.btn_close).performClick();
        // The next question's dialog is posted to the main thread, so the looper is run before
        // checking it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
        assertNotSame(first, ShadowDialog.getLatestDialog());
        loaded(PopQuestionSingleChoiceView.class);
    }
}
