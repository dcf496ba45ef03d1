package com.hb.paper.ui.paper;

import static com.hb.paper.ui.paper.ExamScreens.click;
import static com.hb.paper.ui.paper.ExamScreens.clickDialogButton;
import static com.hb.paper.ui.paper.ExamScreens.option;
import static com.hb.paper.ui.paper.ExamScreens.pager;
import static com.hb.paper.ui.paper.ExamScreens.question;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hb.paper.R;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.weex.TestServer;
import com.hb.weex.ui.exam.ExamPaperResultctivity;
import com.hb.weex.weex.WXPageActivity;
import com.hb.weex.weex.module.WXBusinessModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import server.StandInServer;

/** Submitting a paper: asking first, grading, the result card or the result screen, twice, time running out. */
@RunWith(RobolectricTestRunner.class)
public class SubmitExamTest {

    /**
     * Started anew in setUp for each test and stopped in tearDown, after events.
     */
    private StandInServer server;
    /**
     * The tests read this for the submit result and for a count of backs.
     */
    private ExamScreens.Events events;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn();
        events = new ExamScreens.Events();
    }

    @After
    public void tearDown() {
        events.stop();
        server.stop();
    }

    /** Moves to the last page, where Next submits. */
    private static void pressSubmit(PaperCoreActivtiy activity) {
        // Index 6 is the last of the seven pages, and only there does Next submit.
        pager(activity).setCurrentItem(6);
        // Idling the main looper lets the page change take effect before Next is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(activity.findViewById(R.id.btn_next));
    }

    @Test
    public void unansweredAsksFirstThenTheResultCardShowsTheGrade() {
        PaperCoreActivtiy activity = ExamScreens.openExam(true, "01");
        click(option(question(activity, 0, QuestionTrueFalseView.class), 0)); // right
        click(option(question(activity, 1, QuestionSingleChoiceView.class), 0)); // wrong
        // The two blanks are children 1 and 2 of layout_quiz; the card below grades this question
        // as partly right.
        LinearLayout blanks = question(activity, 3, QuestionFillBlankView.class).findViewById(R.id.layout_quiz);
        ((EditText) blanks.getChildAt(1).findViewById(R.id.et_answer)).setText("119");
        ((EditText) blanks.getChildAt(2).findViewById(R.id.et_answer)).setText("stone"); // partly right

        // Pages 2, 4, 5 and 6 are still unanswered, so the first press asks first, and Cancel
        // leaves the paper open.
        pressSubmit(activity);
        clickDialogButton(activity.getString(R.string.cancel));
        assertFalse(activity.isFinishing());
        // The second press is confirmed with the submit button, so the paper goes to the server.
        pressSubmit(activity);
        clickDialogButton(activity.getString(R.string.paper_now_submit));
        // The submit is answered by the server, so the test waits for the exam screen to finish.
        TestServer.waitFor(activity::isFinishing);

        Intent result = shadowOf(activity).getNextStartedActivity();
        // With the card enabled and paper "01", the submit starts LookAnswerCardActivity.
        assertEquals(LookAnswerCardActivity.class.getName(), result.getComponent().getClassName());
        LookAnswerCardActivity card = Robolectric.buildActivity(LookAnswerCardActivity.class, result).setup().get();
        TextView score = card.findViewById(R.id.exam_score);
        TestServer.waitFor(() -> score.getText().length() > 0);
        // One right, one wrong and one partly right answer give 2 out of a total of 20, the same
        // score as one right and one wrong in the review test.
        assertEquals("2", score.getText().toString());
        assertEquals("总分20分", ((TextView) card.findViewById(R.id.exam_total_score)).getText().toString());
        assertEquals("答对1题，答错1题，部分正确1题",
                ((TextView) card.findViewById(R.id.anwer_card_num)).getText().toString());
    }

    @Test
    public void withoutTheCardThePageOpensTheResultScreen() {
        // The web page logs in to the exam first; with false, submitting skips the card and the
        // page opens the result screen instead.
        WXPageActivity page = TestServer.openPage();
        WXBusinessModule module = ExamScreens.examLoginFromPage(page);
        PaperCoreActivtiy activity = ExamScreens.openExam(false, "01");
        pressSubmit(activity);
        clickDialogButton(activity.getString(R.string.paper_now_submit));
        // events.result is filled once the submit outcome is sent out, and then checked for
        // success and for the class id.
        TestServer.waitFor(() -> events.result != null);
        assertTrue(events.result.isSuccess());
        assertEquals(ExamScreens.CLASS_ID, events.result.getTrainingClassId());
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(ExamPaperResultctivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ExamScreens.CLASS_ID, opened.getStringExtra("trainingClassId"));

        // leaving the result screen by its back button takes the page back
        ExamPaperResultctivity result = Robolectric.buildActivity(ExamPaperResultctivity.class, opened).setup().get();
        // The header's left button closes the result screen and sends backExamResultPage to the
        // page.
        click(result.findViewById(com.hb.weex.R.id.btn_header_left));
        assertTrue(result.isFinishing());
        assertNotNull(TestServer.lastEvent(page, "backExamResultPage"));
        // Releases the module taken at the start of the test.
        ExamScreens.release(module);
    }

    @Test
    public void timeRunningOutSubmitsAndTheCardThenFindsItSubmitted() {
        // Paper "02" is used because its submit leads to LookAnswerCardActivity_V03, as asserted
        // below; the answer card is built while the exam screen is still open.
        PaperCoreActivtiy activity = ExamScreens.openExam(true, "02");
        click(activity.findViewById(R.id.btn_header_right));
        AnswerCardActivity card = Robolectric.buildActivity(AnswerCardActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();

        // the time runs out while the card is open (the countdown restarted at 1 s): the paper is
        // submitted as it stands
        ExamScreens.find(activity.getWindow().getDecorView(), PaperCoreTitleCenterView.class).startTime(1);
        // Each poll moves the main looper on by half a second, so the one-second countdown runs
        // out within a few polls and the paper submits itself.
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return activity.isFinishing();
        });
        assertEquals(LookAnswerCardActivity_V03.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // submitting the same paper again from the card
        click(card.findViewById(R.id.submit_exam));
        clickDialogButton(card.getString(R.string.paper_now_submit));
        // The wait ends only when the latest dialog has a tv_content that shows
        // txt_submit_exampaper_done.
        TestServer.waitFor(() -> ExamScreens.latestDialog().findViewById(R.id.tv_content) != null
                && card.getString(R.string.txt_submit_exampaper_done).contentEquals(
                ((TextView) ExamScreens.latestDialog().findViewById(R.id.tv_content)).getText()));
        // OK on that message closes the card and is counted once in events.backs.
        click(ExamScreens.latestDialog().findViewById(R.id.btn_ok));
        assertTrue(card.isFinishing());
        assertEquals(1, events.backs);
    }

    @Test
    public void whatCountsAsAnsweredDecidesWhetherSubmittingAsksFirst() {
        PaperCoreActivtiy activity = ExamScreens.openExam(true, "01");
        // Any option counts as an answer; here option 1 and, below, option 2.
        click(option(question(activity, 0, QuestionTrueFalseView.class), 1));
        click(option(question(activity, 1, QuestionSingleChoiceView.class), 2));
        QuestionMultipleChoiceView multiple = question(activity, 2, QuestionMultipleChoiceView.class);
        click(option(multiple, 0));
        // The second click on the same option clears it again.
        click(option(multiple, 0)); // chosen and unchosen again: unanswered
        LinearLayout blanks = question(activity, 3, QuestionFillBlankView.class).findViewById(R.id.layout_quiz);
        ((EditText) blanks.getChildAt(1).findViewById(R.id.et_answer)).setText("119"); // one of two blanks counts
        EditText essay = (EditText) ((LinearLayout) question(activity, 4, QuestionSubjectiveView.class)
                .findViewById(R.id.layout_quiz)).getChildAt(1);
        essay.setText("Raise the alarm");
        essay.setText(""); // emptied: unanswered
        QuestionParentChildView composite = question(activity, 5, QuestionParentChildView.class);
        // Pages 5 and 6 are the two parts of the composite; each part is answered through the view
        // found inside it.
        click(option(ExamScreens.find(composite, QuestionSingleChoiceView.class), 1));
        QuestionParentChildView composite2 = question(activity, 6, QuestionParentChildView.class);
        click(option(ExamScreens.find(composite2, QuestionTrueFalseView.class), 0));

        // The multiple choice and the essay are unanswered, so submitting asks first, and Cancel
        // keeps the paper open.
        pressSubmit(activity);
        clickDialogButton(activity.getString(R.string.cancel));

        // Answering these two leaves no question unanswered, because one filled blank of two
        // already counts.
        click(option(multiple, 1));
        essay.setText("Call 119");
        pressSubmit(activity);
        // no question asked: straight to submitting
        assertEquals(null, ExamScreens.latestDialog().findViewById(R.id.btn_cancel));
        // With no question asked, the paper goes straight to the server, and the screen finishes
        // once that is done.
        TestServer.waitFor(activity::isFinishing);
    }

    @Test
    public void aMultipleChoiceIsRightOnlyWhenEveryAnswerIs() {
        QuizModel quiz = new QuizModel();
        // Type 3 is the type this test grades as a multiple choice, with a and c as the right
        // answers.
        quiz.setQuestionType(3);
        quiz.setCorrectAnswer(Arrays.asList("q-multi-01-a", "q-multi-01-c"));
        QuestionModel question = new QuestionModel();
        question.setAnswerQuestionDtos(quiz);
        // b and c share one right answer but add a wrong one and miss a, so the answer is wrong.
        assertFalse(question.getAnswerResult(question, Arrays.asList("q-multi-01-b", "q-multi-01-c")));
        // The same two answers in the other order count as right, so order plays no part.
        assertTrue(question.getAnswerResult(question, Arrays.asList("q-multi-01-c", "q-multi-01-a")));
    }
}
