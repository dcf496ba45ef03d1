/*
 * Opens the exam-result screen of a training class against the local server and checks its result,
 * the attempts left and the study-again flow. Attempts are used up beforehand by calling the exam
 * interface directly through TestServer.reply: each one fetches a paper and submits it with no
 * answers. The screen loads asynchronously, so open waits for the remainder view before any view
 * is read. click taps a button in the latest dialog and then idles the main looper so its handler
 * runs before the next assertion.
 */
package com.hb.weex.ui.exam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.hb.paper.net.interfaces.ExamInterface;
import com.hb.paper.net.model.ResultObject;
import com.hb.paper.net.model.exam.GetPaperResultData;
import com.hb.paper.net.model.exam.QuestionItems;
import com.hb.paper.net.model.exam.ReplyDto;
import com.hb.weex.R;
import com.hb.weex.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import server.StandInServer;

/** The exam result of a training class: result, attempts left, study again. */
@RunWith(RobolectricTestRunner.class)
public class ExamPaperResultTest {

    /**
     * The same training class id as CourseScreen.CLASS; ROUND is its seeded exam round.
     */
    private static final String CLASS_ID = "25d0e742a0f745beaf0836db13dcdad0";
    private static final String ROUND = "round-exam-01";

    private StandInServer server;
    private ExamPaperResultctivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn();
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamPaperResultctivity.class);
        intent.putExtra("trainingClassId", CLASS_ID);
        activity = Robolectric.buildActivity(ExamPaperResultctivity.class, intent).setup().get();
        // The remainder text stays empty until the result request returns.
        TestServer.waitFor(() -> text(R.id.exam_remainder).length() > 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheResultAndTheAttemptsLeft() {
        open();
        // The score and the duration are shown with their unit suffixes.
        assertEquals("20.0分", text(R.id.exam_totalscore));
        assertEquals("30分钟", text(R.id.exam_hour));
        assertEquals("2", text(R.id.exam_remainder));
        // While attempts remain, the study-again bar is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_study_again).getVisibility());
    }

    @Test
    public void afterTheLastFailedAttemptStudyAgainLetsTheUserTakeTheExamAnew() {
        submitEmptyPaper();
        submitEmptyPaper();
        // After two failed attempts, the server refuses a further paper with code 500.
        assertEquals(500, TestServer.reply(h -> ExamInterface.fetchForExam(h, ROUND)).getHead().getCode());
        open();
        assertEquals("0", text(R.id.exam_remainder));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_study_again).getVisibility());

        activity.findViewById(R.id.study_again_sure).performClick();
        // Cancelling the confirm dialog leaves the success view hidden.
        click(R.id.btn_cancel);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_study_again_success).getVisibility());
        activity.findViewById(R.id.study_again_sure).performClick();
        // Confirming resets the exam on the server; the success view then replaces the study-again
        // bar.
        click(R.id.btn_ok);
        TestServer.waitFor(() -> activity.findViewById(R.id.layout_study_again_success).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_study_again).getVisibility());
        // The paper can be fetched again, with code 200.
        assertEquals(200, TestServer.reply(h -> ExamInterface.fetchForExam(h, ROUND)).getHead().getCode());
    }

    /** An attempt submitted with nothing answered: a failed one. */
    private static void submitEmptyPaper() {
        // The fetched paper carries the answer-paper id that the reply must name.
        ResultObject paper = TestServer.reply(h -> ExamInterface.fetchForExam(h, ROUND));
        ReplyDto reply = new ReplyDto();
        reply.setAnswerExamPaperId(ResultObject.getData(paper, GetPaperResultData.class).getAnswerExamPaperId());
        reply.setQuestionItems(new ArrayList<QuestionItems>());
        // An empty question list counts as a failed attempt, and the server must still accept it
        // with 200.
        assertEquals(200, TestServer.reply(h -> ExamInterface.subExamAnwer(h, reply, true)).getHead().getCode());
    }
}
