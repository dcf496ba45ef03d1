package com.hb.practice.ui.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.hb.common.android.view.widget.QuestionTextView;
import com.hb.paper.net.model.ResultObject;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.practice.R;
import com.hb.practice.net.interfaces.ExamInterface;
import com.hb.practice.net.model.exam.GetPaperResultData;
import com.hb.weex.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.StandInServer;

/** Job 2: answer each question type; the answers are sent as the learner moves on; the answer card shows them and jumps. */
@RunWith(RobolectricTestRunner.class)
public class AnswerPracticeQuestionsTest {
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
		// The practice screens are closed before the server is stopped.
		PracticeScreens.closeAll();
		server.stop();
	}

	@Test
	public void everyTypeIsSentOnMovingOnAndTheCardShowsItAndJumps() {
		// Opens the practice paper for the shared round.
		PaperCoreActivtiy paper = PracticeScreens.openPaper(PracticeScreens.paperIntent()
				.putExtra(".PARAM_ROUNDID", PracticeScreens.ROUND));
		// The options of the current quiz start at child 1, so child 1 is the first option and
		// child 2 the second.
		PracticeScreens.currentQuiz(paper).getChildAt(1).performClick(); // 对
		PracticeScreens.click(paper, R.id.btn_next);
		PracticeScreens.currentQuiz(paper).getChildAt(2).performClick(); // B
		// Changing the pager's item directly stands for a swipe, and the layout pass lets
		// currentQuiz find the new page.
		PracticeScreens.pager(paper).setCurrentItem(2); // swipe
		PracticeScreens.layout(paper);
		LinearLayout multi = PracticeScreens.currentQuiz(paper);
		multi.getChildAt(1).performClick(); // A
		multi.getChildAt(3).performClick(); // C
		PracticeScreens.click(paper, R.id.btn_next);
		LinearLayout fill = PracticeScreens.currentQuiz(paper);
		((EditText) fill.getChildAt(1).findViewById(R.id.et_answer)).setText("119");
		((EditText) fill.getChildAt(2).findViewById(R.id.et_answer)).setText("paper");
		PracticeScreens.click(paper, R.id.btn_next);
		((EditText) PracticeScreens.currentQuiz(paper).getChildAt(1)).setText("Raise the alarm");
		PracticeScreens.click(paper, R.id.btn_next);
		// The composite's two parts have their own pages, with a Next between them.
		PracticeScreens.currentQuiz(paper).getChildAt(1).performClick(); // composite, part 1: A
		PracticeScreens.click(paper, R.id.btn_next);
		PracticeScreens.currentQuiz(paper).getChildAt(2).performClick(); // composite, part 2: 错
		// On the last page, Next shows now_submit.
		assertEquals(paper.getString(R.string.now_submit), PracticeScreens.<android.widget.TextView>find(paper, R.id.btn_next).getText().toString());

		PracticeScreens.click(paper, R.id.btn_header_right); // the answer card sends the page's answer first
		// The card is started for a result, so receiveResult below can match that request.
		ShadowActivity.IntentForResult card = shadowOf(paper).getNextStartedActivityForResult();
		// The card's intent carries the whole paper model, and its ids are used to read the paper
		// back from the server.
		GetPaperResultData model = (GetPaperResultData) card.intent.getSerializableExtra(".PARAM_ALL_MODEL");
		// the last answers may still be on their way (the replies are not awaited)
		AtomicReference<List<QuizModel>> paperOnServer = new AtomicReference<>();
		// Polls the server until both composite parts have answers, and keeps the last list it
		// read for the checks below.
		TestServer.waitFor(() -> {
			List<QuizModel> quizzes = look(model);
			paperOnServer.set(quizzes);
			return !quizzes.get(5).getSubQuestionBase().get(0).getAnswersResult().isEmpty()
					&& !quizzes.get(5).getSubQuestionBase().get(1).getAnswersResult().isEmpty();
		});
		List<QuizModel> saved = paperOnServer.get();
		assertEquals(Arrays.asList("true"), saved.get(0).getAnswersResult());
		assertEquals(Arrays.asList("q-single-01-b"), saved.get(1).getAnswersResult());
		assertEquals(Arrays.asList("q-multi-01-a", "q-multi-01-c"), saved.get(2).getAnswersResult());
		assertEquals(Arrays.asList("119", "paper"), saved.get(3).getAnswersResult());
		assertEquals(Arrays.asList("Raise the alarm"), saved.get(4).getAnswersResult());
		assertEquals(Arrays.asList("q-comp-01-a-a"), saved.get(5).getSubQuestionBase().get(0).getAnswersResult());
		assertEquals(Arrays.asList("false"), saved.get(5).getSubQuestionBase().get(1).getAnswersResult());

		// Starts the card from the intent the paper sent, and lays it out so that the grid has
		// child views.
		AnswerCardActivity cardScreen = PracticeScreens.start(AnswerCardActivity.class, card.intent);
		PracticeScreens.layout(cardScreen);
		GridView grid = PracticeScreens.find(cardScreen, R.id.gv_answer);
		// One grid of six cells, one per quiz with the composite counted once, and every cell is
		// checked because every quiz was answered.
		assertEquals(6, grid.getChildCount());
		for (int i = 0; i < grid.getChildCount(); i++) {
			assertTrue("cell " + i, ((CheckedTextView) grid.getChildAt(i).findViewById(R.id.ct_sequence)).isChecked());
		}
		// Tapping cell 2 sets result code 10, which the paper receives below to move to page 2
		// while staying open.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertEquals(10, shadowOf(cardScreen).getResultCode());
		shadowOf(paper).receiveResult(card.intent, 10, shadowOf(cardScreen).getResultIntent());
		assertEquals(2, PracticeScreens.pager(paper).getCurrentItem());
		assertFalse(paper.isFinishing());
	}

	@Test
	public void aRecycledCardCellShowsItsOwnQuestion() {
		QuizModel answered = new QuizModel();
		// Marks the first quiz as answered through its answer history; the second, new quiz has
		// none.
		answered.setAnwerHistory(true);
		AnswerContainerAdapter adapter = new AnswerContainerAdapter(Robolectric.buildActivity(Activity.class).setup().get());
		adapter.setData(Arrays.asList(answered, new QuizModel()));
		adapter.setIsShowAnswerIcon(true);
		View cell = adapter.getView(0, null, null);
		assertTrue(((CheckedTextView) cell.findViewById(R.id.ct_sequence)).isChecked());
		// The reused cell must lose the check that the answered quiz gave it.
		cell = adapter.getView(1, cell, null); // the grid scrolled and reuses the cell
		assertFalse(((CheckedTextView) cell.findViewById(R.id.ct_sequence)).isChecked());

		// With the answer icon turned off, the cell's ct_sequence_iv background follows the result
		// state; after the right answer, reusing the cell for the unanswered quiz leaves no
		// background.
		answered.setAnswersResultState(1); // the result card: a right answer, then an unanswered one
		adapter.setIsShowAnswerIcon(false);
		cell = adapter.getView(1, adapter.getView(0, cell, null), null);
		assertNull(cell.findViewById(R.id.ct_sequence_iv).getBackground());
	}

	@Test
	public void answerCardWithoutThePaperCloses() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerCardActivity.class);
		// With no paper in the intent, the card finishes during setup.
		assertTrue(Robolectric.buildActivity(AnswerCardActivity.class, intent).setup().get().isFinishing());
	}

	@Test
	public void blanksKeepTheirPlaces() {
		// One saved answer for three blanks fills only the first, and the other two still show as
		// blank marks.
		QuestionBlankView saved = blankView(Arrays.asList("119")); // fewer saved answers than blanks
		assertEquals("Call 119, then ＿＿＿ and ＿＿＿.", ((QuestionTextView) saved.findViewById(R.id.tv_question)).getText().toString());

		QuestionBlankView fresh = blankView(new ArrayList<String>());
		QuestionTextView title = fresh.findViewById(R.id.tv_question);
		((Spanned) title.getText()).getSpans(0, title.length(), ClickableSpan.class)[2].onClick(title); // only the third blank
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.et_value)).setText("exit");
		input.findViewById(R.id.btn_sure).performClick();
		// The blanks before it come back as empty strings, so "exit" stays at index 2.
		assertEquals(Arrays.asList("", "", "exit"), fresh.getAnswer().getAnswersResult());
	}

	private static QuestionBlankView blankView(List<String> answers) {
		QuizModel quiz = new QuizModel();
		// The three blank marks in the topic become the clickable spans used above.
		quiz.setTopic("Call ＿＿＿, then ＿＿＿ and ＿＿＿.");
		quiz.setAnswersResult(answers);
		QuestionModel question = new QuestionModel();
		question.setAnswerQuestionDtos(quiz);
		QuestionBlankView view = new QuestionBlankView(Robolectric.buildActivity(Activity.class).setup().get());
		view.setQuestionContentItemModel(question, true, false);
		return view;
	}

	/** The paper as the server holds it (lookForExam through the app's interface). */
	static List<QuizModel> look(GetPaperResultData model) {
		// Reads the paper through the app's lookForExam call, with the paper id and the current
		// practice answer info id taken from the card's model.
		ResultObject reply = TestServer.reply(handler -> ExamInterface.lookForExam(handler, true,
				model.getAnswerExamPaperId(), model.getCurrentPractiseAnswerInfoId()));
		return ResultObject.getData(reply, GetPaperResultData.class).getAnswerQuestionDtos();
	}
}
