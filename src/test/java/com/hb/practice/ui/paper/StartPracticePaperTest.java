/*
 * Opens the answering screen by round id, by course id alone and by a JSON object list naming the
 * same course. Each must yield PAGES pager pages, with the judge question's topic on the first and
 * the bottom button reading next. An unknown round and course must toast a message and finish the
 * screen.
 */
package com.hb.practice.ui.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.hb.practice.R;
import com.hb.weex.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Job 1: start a practice paper by round id or by course / object list; the questions load, one a page. */
@RunWith(RobolectricTestRunner.class)
public class StartPracticePaperTest {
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

	@Test
	public void roundLoadsOneQuestionPerPage() {
		PaperCoreActivtiy paper = PracticeScreens.openPaper(PracticeScreens.paperIntent()
				.putExtra(".PARAM_ROUNDID", PracticeScreens.ROUND));
		assertEquals(PracticeScreens.PAGES, PracticeScreens.pager(paper).getAdapter().getCount());
		// Child 0 of the quiz layout is the topic text; the options follow from child 1.
		TextView topic = (TextView) PracticeScreens.currentQuiz(paper).getChildAt(0);
		assertTrue(topic.getText().toString(), topic.getText().toString().contains("Fire exits"));
		assertEquals(paper.getString(R.string.next_quiz), ((TextView) paper.findViewById(R.id.btn_next)).getText().toString());
	}

	@Test
	public void courseAloneAndObjectListLoadTheCoursePaper() {
		PaperCoreActivtiy byCourse = PracticeScreens.openPaper(PracticeScreens.paperIntent()
				.putExtra(".PARAM_COURSE_ID", PracticeScreens.COURSE));
		assertEquals(PracticeScreens.PAGES, PracticeScreens.pager(byCourse).getAdapter().getCount());

		PaperCoreActivtiy byObjects = PracticeScreens.openPaper(PracticeScreens.paperIntent()
				.putExtra(".PARAM_PRACTICE_OBJECTDTOS", "[{\"objectId\":\"" + PracticeScreens.COURSE + "\",\"type\":\"1\"}]"));
		assertEquals(PracticeScreens.PAGES, PracticeScreens.pager(byObjects).getAdapter().getCount());
	}

	@Test
	public void unknownPaperShowsTheMessageAndCloses() {
		// start, not openPaper, since openPaper waits for pages that an unknown paper never gets.
		PaperCoreActivtiy paper = PracticeScreens.start(PaperCoreActivtiy.class, PracticeScreens.paperIntent()
				.putExtra(".PARAM_ROUNDID", "no-such-round").putExtra(".PARAM_COURSE_ID", "no-such-course"));
		TestServer.waitFor(paper::isFinishing);
		assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
	}
}
