package com.hb.paper.ui.paper;

import static com.hb.paper.ui.paper.ExamScreens.click;
import static com.hb.paper.ui.paper.ExamScreens.option;
import static com.hb.paper.ui.paper.ExamScreens.pager;
import static com.hb.paper.ui.paper.ExamScreens.question;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hb.paper.R;
import com.hb.paper.net.interfaces.ExamInterface;
import com.hb.paper.net.model.ResultObject;
import com.hb.paper.net.model.exam.GetPaperResultData;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.weex.TestServer;
import com.hb.weex.weex.WXPageActivity;
import com.hb.weex.weex.module.WXBusinessModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import server.StandInServer;

/** Taking an exam: the paper with its countdown, each question type answered, answers sent, the answer card. */
@RunWith(RobolectricTestRunner.class)
public class TakeExamTest {

    /**
     * Started anew in setUp for each test and stopped in tearDown.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The paper as the server keeps it (the open paper is resumed with its saved answers). */
    private GetPaperResultData serverPaper() {
        // Reads the paper back through the same fetchForExam call the app uses, so the answers
        // come back as the server stores them.
        ResultObject reply = TestServer.reply(handler -> ExamInterface.fetchForExam(handler, ExamScreens.ROUND));
        return ResultObject.getData(reply, GetPaperResultData.class);
    }

    private static QuizModel quiz(GetPaperResultData paper, int section) {
        // Returns the first quiz of a section; the composite's parts are read from that quiz's
        // sub-questions.
        return paper.getQuestionItemDtos().get(section).getAnswerQuestionDtos().get(0);
    }

    private void next(PaperCoreActivtiy activity) {
        // Next moves one page on; the saved answers checked below are sent as the learner moves
        // on.
        click(activity.findViewById(R.id.btn_next));
    }

    @Test
    public void answersEveryTypeSendsAnswersAndJumpsFromTheCard() {
        PaperCoreActivtiy activity = ExamScreens.openExam(true, "01");
        // 5 sections of one question and a composite question of 2 sub-questions
        assertEquals(7, pager(activity).getAdapter().getCount());
        // The countdown starts from 30 minutes; the pattern also accepts 29:5x, so a few seconds
        // spent opening the screen do not fail the test.
        String clock = ((TextView) activity.findViewById(R.id.tv_clock)).getText().toString();
        assertTrue(clock, clock.matches(".*00:(29:5\\d|30:00).*"));

        // Option 0 of the true/false question is saved as "true", as checked below.
        click(option(question(activity, 0, QuestionTrueFalseView.class), 0));
        next(activity);
        click(option(question(activity, 1, QuestionSingleChoiceView.class), 1));
        click(activity.findViewById(R.id.btn_pre)); // back: the answer still goes to its own question
        // After Pre, the first Next returns to page 1 and the second moves to page 2.
        next(activity);
        next(activity);
        QuestionMultipleChoiceView multiple = question(activity, 2, QuestionMultipleChoiceView.class);
        click(option(multiple, 0));
        // Options 0 and 2 are saved as answers a and c.
        click(option(multiple, 2));
        next(activity);
        QuestionFillBlankView fill = question(activity, 3, QuestionFillBlankView.class);
        LinearLayout blanks = fill.findViewById(R.id.layout_quiz);
        ((EditText) blanks.getChildAt(1).findViewById(R.id.et_answer)).setText("119");
        ((EditText) blanks.getChildAt(2).findViewById(R.id.et_answer)).setText("paper");
        next(activity);
        LinearLayout essay = question(activity, 4, QuestionSubjectiveView.class).findViewById(R.id.layout_quiz);
        ((EditText) essay.getChildAt(1)).setText("Raise the alarm");
        next(activity);
        QuestionParentChildView composite = question(activity, 5, QuestionParentChildView.class);
        // Only the composite's first part is answered; its second part, on page 6, stays empty.
        click(option(ExamScreens.find(composite, QuestionSingleChoiceView.class), 0));
        next(activity);
        // On the last page, Next is labelled as the submit button.
        assertEquals(6, pager(activity).getCurrentItem());
        assertEquals(activity.getString(R.string.paper_now_submit),
                ((TextView) activity.findViewById(R.id.btn_next)).getText().toString());

        // each answer reached the server when the learner moved on (the replies are not awaited)
        GetPaperResultData[] paper = new GetPaperResultData[1];
        TestServer.waitFor(() -> {
            paper[0] = serverPaper();
            // The wait stops once the essay and the composite's first part are saved, and the
            // earlier answers are then checked on the same fetched paper.
            return quiz(paper[0], 4).isAnswered() && quiz(paper[0], 5).getSubQuestionBase().get(0).isAnswered();
        });
        GetPaperResultData saved = paper[0];
        assertEquals(Collections.singletonList("true"), quiz(saved, 0).getAnswersResult());
        assertEquals(Collections.singletonList("q-single-01-b"), quiz(saved, 1).getAnswersResult());
        assertEquals(Arrays.asList("q-multi-01-a", "q-multi-01-c"), quiz(saved, 2).getAnswersResult());
        assertEquals(Arrays.asList("119", "paper"), quiz(saved, 3).getAnswersResult());
        assertEquals(Collections.singletonList("Raise the alarm"), quiz(saved, 4).getAnswersResult());
        assertEquals(Collections.singletonList("q-comp-01-a-a"),
                quiz(saved, 5).getSubQuestionBase().get(0).getAnswersResult());

        // the answer card shows what is answered (the last sub-question is not)
        click(activity.findViewById(R.id.btn_header_right));
        Intent cardIntent = shadowOf(activity).getNextStartedActivity();
        AnswerCardActivity card = Robolectric.buildActivity(AnswerCardActivity.class, cardIntent).setup().get();
        LinearLayout sections = card.findViewById(R.id.answer_card);
        // Six sections: five one-question sections and the composite's section, whose grid has one
        // cell for each part.
        assertEquals(6, sections.getChildCount());
        GridView compositeGrid = sections.getChildAt(5).findViewById(R.id.gv_answer);
        assertTrue(cell(compositeGrid, 0).isChecked());
        assertFalse(cell(compositeGrid, 1).isChecked());
        // a cell of an answered question reused for an unanswered one
        View answeredCell = compositeGrid.getAdapter().getView(0, null, compositeGrid);
        assertFalse(((CheckedTextView) compositeGrid.getAdapter().getView(1, answeredCell, compositeGrid)
                .findViewById(R.id.ct_sequence)).isChecked());

        // tapping a cell goes back to that question
        GridView single = sections.getChildAt(1).findViewById(R.id.gv_answer);
        // Item 0 in section 1's grid points at the single-choice question on page 1.
        single.performItemClick(null, 0, 0);
        assertTrue(card.isFinishing());
        // The card's result is handed to the exam screen here, with the card's own code and
        // intent, so that the pager can move to the chosen question.
        shadowOf(activity).receiveResult(cardIntent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        assertEquals(1, pager(activity).getCurrentItem());

        // opened again, the paper shows both chosen options of the multiple choice
        View again = question(ExamScreens.openExam(true, "01"), 2, QuestionMultipleChoiceView.class);
        assertTrue(checked(again, 0));
        assertFalse(checked(again, 1));
        assertTrue(checked(again, 2));
    }

    private static boolean checked(View questionView, int n) {
        ImageView icon = option(questionView, n).findViewById(R.id.iv_option_icon);
        // An option counts as chosen when its icon was created from ic_checked.
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_checked;
    }

    @Test
    public void answerCardWithoutThePaperCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerCardActivity.class);
        // With no paper in the intent, the card finishes during setup.
        assertTrue(Robolectric.buildActivity(AnswerCardActivity.class, intent).setup().get().isFinishing());
    }

    private static CheckedTextView cell(GridView grid, int position) {
        // Builds a new cell each call, without a view to reuse, so its check shows only that
        // position's question.
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.ct_sequence);
    }

    @Test
    public void leavingAsksFirstAndTellsThePage() {
        WXPageActivity page = TestServer.openPage();
        WXBusinessModule module = ExamScreens.examLoginFromPage(page);
        PaperCoreActivtiy activity = ExamScreens.openExam(true, "01");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press asks first; Cancel keeps the screen open and sends no backJSPage to
        // the page.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ExamScreens.clickDialogButton(activity.getString(R.string.cancel));
        assertFalse(activity.isFinishing());
        assertNull(TestServer.lastEvent(page, "backJSPage"));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The second back press is confirmed with OK, so the screen finishes and the page receives
        // backJSPage.
        ExamScreens.clickDialogButton(activity.getString(R.string.ok));
        assertTrue(activity.isFinishing());
        assertNotNull(TestServer.lastEvent(page, "backJSPage"));
        // Releases the module taken at the start of the test.
        ExamScreens.release(module);
    }
}
