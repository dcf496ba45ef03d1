/*
 * Submits a practice paper from the answering screen and from its answer card, and reads the
 * result card. answerSomeAndGoToTheEnd is shared with the review test; it leaves the paper on its
 * last page, where btn_next submits. While questions stay unanswered, submitting raises a confirm
 * dialog. Cancelling starts nothing, while OK sends the answers, toasts success, finishes the
 * paper and starts LookAnswerCardActivity, whose score fills in after loading.
 */
package com.hb.practice.ui.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.hb.practice.R;
import com.hb.weex.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Job 3: submit, asking first while questions are unanswered; the result card shows score, right/wrong counts and the grid. */
@RunWith(RobolectricTestRunner.class)
public class SubmitPracticePaperTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		TestServer.signIn();
	}

	@After
	public void tearDown() {
		PracticeScreens.closeAll();
		server.stop();
	}

	/** Answers the judge question right, the single choice wrong and the composite's first part right; stops on the last page. */
	static PaperCoreActivtiy answerSomeAndGoToTheEnd() {
		PaperCoreActivtiy paper = PracticeScreens.openPaper(PracticeScreens.paperIntent()
				.putExtra(".PARAM_ROUNDID", PracticeScreens.ROUND));
		PracticeScreens.currentQuiz(paper).getChildAt(1).performClick(); // 对: right
		PracticeScreens.click(paper, R.id.btn_next);
		PracticeScreens.currentQuiz(paper).getChildAt(1).performClick(); // A: wrong
		// From page 1, PAGES - 2 = 5 clicks visit pages 2 to 6; page 5 is the composite's first
		// part, and the loop ends on page 6, its second part.
		for (int i = 1; i < PracticeScreens.PAGES - 1; i++) {
			PracticeScreens.click(paper, R.id.btn_next);
			if (PracticeScreens.pager(paper).getCurrentItem() == 5) {
				PracticeScreens.currentQuiz(paper).getChildAt(1).performClick(); // composite part 1: A (right)
			}
		}
		return paper;
	}

	@Test
	public void unansweredAsksFirstThenTheResultCardShowsTheScore() {
		PaperCoreActivtiy paper = answerSomeAndGoToTheEnd();
		PracticeScreens.currentQuiz(paper).getChildAt(2).performClick(); // last page, composite part 2: 错 (right), not sent yet

		// The multiple-choice, fill-in and essay questions are still open, so this submit asks
		// first.
		PracticeScreens.click(paper, R.id.btn_next);
		assertEquals("您还有题目未做完，确定交卷吗？",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
		PracticeScreens.answerDialog(R.id.btn_cancel);
		assertFalse(paper.isFinishing());
		assertNull(shadowOf(paper).getNextStartedActivity());

		PracticeScreens.click(paper, R.id.btn_next);
		PracticeScreens.answerDialog(R.id.btn_ok);
		// The answers go to the server before the paper finishes, so the toast is checked only
		// after waiting.
		TestServer.waitFor(paper::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		LookAnswerCardActivity result = PracticeScreens.follow(paper, LookAnswerCardActivity.class);
		TextView score = PracticeScreens.find(result, R.id.exam_score);
		TestServer.waitFor(() -> score.getText().length() > 0);
		PracticeScreens.layout(result);
		assertEquals("6", score.getText().toString()); // judge 2 + composite 4 (both parts right)
		// Right: the judge question and the composite; wrong: the single choice, answered A.
		assertEquals(result.getString(R.string.answer_card_correct_num, 2),
				((TextView) PracticeScreens.find(result, R.id.answer_card_correct_num)).getText().toString());
		assertEquals(result.getString(R.string.answer_card_erro_num, 1),
				((TextView) PracticeScreens.find(result, R.id.answer_card_error_num)).getText().toString());
		GridView grid = PracticeScreens.find(result, R.id.gv_answer);
		// Six cells for seven pages: the composite's two parts share one question.
		assertEquals(6, grid.getChildCount());
		assertEquals(View.VISIBLE, ((View) PracticeScreens.find(result, R.id.exam_complete_time)).getVisibility());
		assertTrue(((TextView) PracticeScreens.find(result, R.id.exam_total_score)).getText().toString().contains("20"));
	}

	@Test
	public void theAnswerCardSubmitsToo() {
		PaperCoreActivtiy paper = PracticeScreens.openPaper(PracticeScreens.paperIntent()
				.putExtra(".PARAM_ROUNDID", PracticeScreens.ROUND));
		// Answers only the judge question, right, then opens the answer card from the header's
		// right button.
		PracticeScreens.currentQuiz(paper).getChildAt(1).performClick();
		PracticeScreens.click(paper, R.id.btn_header_right);
		AnswerCardActivity card = PracticeScreens.follow(paper, AnswerCardActivity.class);
		PracticeScreens.click(card, R.id.submit_exam);
		PracticeScreens.answerDialog(R.id.btn_ok);
		TestServer.waitFor(card::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// Submitting from the card also finishes the answering screen behind it.
		assertTrue(paper.isFinishing());
		LookAnswerCardActivity result = PracticeScreens.follow(card, LookAnswerCardActivity.class);
		TextView score = PracticeScreens.find(result, R.id.exam_score);
		TestServer.waitFor(() -> score.getText().length() > 0);
		// Only the judge question was answered, worth 2 points as in the score of 6 above.
		assertEquals("2", score.getText().toString());
	}
}
