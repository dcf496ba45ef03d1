/*
 * Checks that leaving the answering screen always goes through a confirm dialog: the back key and
 * the header's left button both raise it, cancelling keeps the paper open and only OK finishes it.
 */
package com.hb.practice.ui.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.hb.practice.R;
import com.hb.weex.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** Job 5: leaving a practice paper asks for confirmation first. */
@RunWith(RobolectricTestRunner.class)
public class LeavePracticePaperTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		TestServer.signIn();
	}

	@After
	public void tearDown() {
		// Screens are destroyed before the server stops, so none stays registered on the event bus
		// into the next test.
		PracticeScreens.closeAll();
		server.stop();
	}

	@Test
	public void backAsksAndOnlyTheConfirmLeaves() {
		PaperCoreActivtiy paper = PracticeScreens.openPaper(PracticeScreens.paperIntent()
				.putExtra(".PARAM_ROUNDID", PracticeScreens.ROUND));
		// The key event goes straight to onKeyDown; the dialog it raises is read back as the last
		// one Robolectric recorded.
		paper.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("确定退出课后测验吗？",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
		PracticeScreens.answerDialog(R.id.btn_cancel);
		assertFalse(paper.isFinishing());

		PracticeScreens.click(paper, R.id.btn_header_left);
		PracticeScreens.answerDialog(R.id.btn_ok);
		assertTrue(paper.isFinishing());
	}
}
