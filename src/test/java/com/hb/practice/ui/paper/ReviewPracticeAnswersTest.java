/*
 * Reviews a submitted practice paper from its result card. setUp answers three questions through
 * the submit test's helper, confirms submission on the last page, waits for the paper to finish
 * and follows it to the result card. Once the grid has an adapter, setUp lays the card out so that
 * grid children exist to click. One test opens a single question for review; the other opens the
 * whole review and sends its answer card's choice back as an activity result.
 */
package com.hb.practice.ui.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.TextView;

import com.hb.practice.R;
import com.hb.weex.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.StandInServer;

/** Job 4: from the result card review one question or all, with the right answer and analysis; the card inside review jumps. */
@RunWith(RobolectricTestRunner.class)
public class ReviewPracticeAnswersTest {
	private StandInServer server;
	private LookAnswerCardActivity result;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		TestServer.signIn();
		PaperCoreActivtiy paper = SubmitPracticePaperTest.answerSomeAndGoToTheEnd();
		PracticeScreens.click(paper, R.id.btn_next);
		PracticeScreens.answerDialog(R.id.btn_ok);
		// Submission finishes the paper only after the server answers, so follow must wait for
		// that before reading the started intent.
		TestServer.waitFor(paper::isFinishing);
		result = PracticeScreens.follow(paper, LookAnswerCardActivity.class);
		GridView grid = PracticeScreens.find(result, R.id.gv_answer);
		TestServer.waitFor(() -> grid.getAdapter() != null);
		PracticeScreens.layout(result);
	}

	@After
	public void tearDown() {
		PracticeScreens.closeAll();
		server.stop();
	}

	@Test
	public void oneQuestionOpensAtItWithAnswerAndAnalysis() {
		GridView grid = PracticeScreens.find(result, R.id.gv_answer);
		// Item 1 is the single-choice question answered A (wrong) in setUp, so the review opens on
		// page 1 and shows B as the right answer.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		PaperCoreActivtiy review = PracticeScreens.follow(result, PaperCoreActivtiy.class);
		assertEquals(1, PracticeScreens.pager(review).getCurrentItem());
		TextView correct = (TextView) PracticeScreens.currentQuiz(review).findViewById(R.id.qtv_correct_answer);
		assertEquals(review.getString(R.string.practice_paper_answer_answer, "B"), correct.getText().toString());
		TextView analysis = (TextView) PracticeScreens.currentQuiz(review).findViewById(R.id.qtv_analyze);
		assertTrue(analysis.getText().toString(), analysis.getText().toString().contains("CO2 does not conduct"));
	}

	@Test
	public void allOpensAtTheFirstAndItsCardJumps() {
		PracticeScreens.click(result, R.id.submit_exam); // 全部解析
		PaperCoreActivtiy review = PracticeScreens.follow(result, PaperCoreActivtiy.class);
		assertEquals(0, PracticeScreens.pager(review).getCurrentItem());

		PracticeScreens.click(review, R.id.btn_header_right);
		ShadowActivity.IntentForResult card = shadowOf(review).getNextStartedActivityForResult();
		assertEquals(3, card.intent.getIntExtra(".PARAM_JUMP_TAG", 0));
		LookAnswerCardActivity cardScreen = PracticeScreens.start(LookAnswerCardActivity.class, card.intent);
		PracticeScreens.layout(cardScreen);
		GridView grid = PracticeScreens.find(cardScreen, R.id.gv_answer);
		grid.performItemClick(grid.getChildAt(5), 5, 5); // the composite question: its pages are 5 and 6
		assertEquals(10, shadowOf(cardScreen).getResultCode());
		// The card screen's result code and Intent are handed back by hand, as the platform would
		// after the card finishes.
		shadowOf(review).receiveResult(card.intent, 10, shadowOf(cardScreen).getResultIntent());
		assertEquals(6, PracticeScreens.pager(review).getCurrentItem()); // the last matching page wins
	}
}
