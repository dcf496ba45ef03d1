package com.hb.paper.ui.paper;

import static com.hb.paper.ui.paper.ExamScreens.click;
import static com.hb.paper.ui.paper.ExamScreens.clickDialogButton;
import static com.hb.paper.ui.paper.ExamScreens.option;
import static com.hb.paper.ui.paper.ExamScreens.pager;
import static com.hb.paper.ui.paper.ExamScreens.question;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hb.paper.R;
import com.hb.paper.net.interfaces.ExamInterface;
import com.hb.paper.net.model.ResultObject;
import com.hb.paper.net.model.exam.GetPaperResultData;
import com.hb.weex.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** Looking at the answers: the result card ("02") and the review of one question or of all. */
@RunWith(RobolectricTestRunner.class)
public class LookAnswersTest {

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

    @Test
    public void resultCardShowsTheGradeAndOpensTheReview() {
        // With paper "02", the submit below starts LookAnswerCardActivity_V03, and the test builds
        // that screen from the intent the exam screen sends.
        PaperCoreActivtiy exam = ExamScreens.openExam(true, "02");
        click(option(question(exam, 0, QuestionTrueFalseView.class), 0)); // right
        click(option(question(exam, 1, QuestionSingleChoiceView.class), 0)); // wrong
        // Page 6 is the last of the seven pages, where Next submits; idling the main looper lets
        // the page change take effect before Next is clicked.
        pager(exam).setCurrentItem(6);
        shadowOf(Looper.getMainLooper()).idle();
        click(exam.findViewById(R.id.btn_next));
        clickDialogButton(exam.getString(R.string.paper_now_submit));
        // The submit goes through the server, so the test waits for the exam screen to finish
        // before it reads the intent that screen started.
        TestServer.waitFor(exam::isFinishing);

        Intent cardIntent = shadowOf(exam).getNextStartedActivity();
        LookAnswerCardActivity_V03 card = Robolectric.buildActivity(LookAnswerCardActivity_V03.class, cardIntent)
                .setup().get();
        TextView score = card.findViewById(R.id.exam_score);
        // The score is only filled in after setup, so the test waits until the text is no longer
        // empty.
        TestServer.waitFor(() -> score.getText().length() > 0);
        // One right answer and one wrong one give a score of 2.
        assertEquals("2", score.getText().toString());
        assertEquals("答对1题，答错1题", ((TextView) card.findViewById(R.id.anwer_card_num)).getText().toString());
        // 2 is below the pass score 12
        assertEquals(View.INVISIBLE, card.findViewById(R.id.has_pass).getVisibility());

        // one question: the single choice, with the right answer, mine and the analysis
        LinearLayout sections = card.findViewById(R.id.answer_card);
        ((GridView) sections.getChildAt(1).findViewById(R.id.gv_answer)).performItemClick(null, 0, 0);
        // Tapping cell 0 in section 1 starts the paper screen for review; building it from the
        // card's started intent shows which page it opens on.
        PaperCoreActivtiy review = Robolectric.buildActivity(PaperCoreActivtiy.class,
                shadowOf(card).getNextStartedActivity()).setup().get();
        // Page 1 is the single-choice question, the only question in section 1.
        assertEquals(1, pager(review).getCurrentItem());
        View single = question(review, 1, QuestionSingleChoiceView.class);
        String answers = ((TextView) single.findViewById(R.id.qtv_answer)).getText().toString();
        assertTrue(answers, answers.contains("正确答案：B") && answers.contains("我的答案：A"));
        String analysis = ((TextView) single.findViewById(R.id.qtv_analyze)).getText().toString();
        assertTrue(analysis, analysis.contains("CO2 does not conduct electricity."));

        // all questions from the first
        click(card.findViewById(R.id.submit_exam));
        PaperCoreActivtiy all = Robolectric.buildActivity(PaperCoreActivtiy.class,
                shadowOf(card).getNextStartedActivity()).setup().get();
        // Reviewing everything shows all seven pages of the paper and starts at the first one.
        assertEquals(7, pager(all).getAdapter().getCount());
        assertEquals(0, pager(all).getCurrentItem());
    }

    @Test
    public void cardsNumberGroupsPastTenAndKeepAHiddenGradeHidden() {
        // Fetches the open paper through the app's own interface, so the cards get the same data
        // the exam screen gets.
        ResultObject reply = TestServer.reply(handler -> ExamInterface.fetchForExam(handler, ExamScreens.ROUND));
        GetPaperResultData paper = ResultObject.getData(reply, GetPaperResultData.class);
        // Repeating the first item until the list holds 11 pushes the card past ten entries, and
        // each copy is counted as its own section.
        while (paper.getQuestionItemDtos().size() < 11) {
            paper.getQuestionItemDtos().add(paper.getQuestionItemDtos().get(0));
        }
        // One intent is reused for three card screens by changing its class; extras put on it
        // earlier stay, and later puts with the same key replace them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerCardActivity.class);
        intent.putExtra(".PARAM_ALL_MODEL", paper);
        intent.putExtra(".PARAM_JUMP_TAG", 3);
        intent.putExtra(".PARAM_PAPERID", paper.getAnswerExamPaperId());
        intent.putExtra(".PARAM_EXAM_PUBLISHWAY", 1);
        // AnswerCardActivity and LookAnswerCardActivity both give one section per item, here 11.
        assertEquals(11, sections(Robolectric.buildActivity(AnswerCardActivity.class, intent).setup().get()));
        intent.setClass(RuntimeEnvironment.getApplication(), LookAnswerCardActivity.class);
        assertEquals(11, sections(Robolectric.buildActivity(LookAnswerCardActivity.class, intent).setup().get()));

        // the grade is not published: "?" and no pass mark, though the score reaches the pass score
        intent.setClass(RuntimeEnvironment.getApplication(), LookAnswerCardActivity_V03.class);
        // Publish way 0 replaces the earlier 1; pass score 0 means the score reaches it, so a
        // hidden pass mark shows that the publish way hides it.
        intent.putExtra(".PARAM_EXAM_PUBLISHWAY", 0);
        intent.putExtra(".PARAM_PASSSCORE", 0);
        LookAnswerCardActivity_V03 card = Robolectric.buildActivity(LookAnswerCardActivity_V03.class, intent)
                .setup().get();
        assertEquals(11, sections(card));
        assertEquals("?", ((TextView) card.findViewById(R.id.exam_score)).getText().toString());
        assertTrue(card.findViewById(R.id.has_pass).getVisibility() != View.VISIBLE);
    }

    /**
     * Counts the children of answer_card, which is one per section in the asserts above.
     */
    private static int sections(Activity card) {
        return ((LinearLayout) card.findViewById(R.id.answer_card)).getChildCount();
    }
}
