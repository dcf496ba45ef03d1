package com.hb.practice.net.model.exam;

import com.hb.paper.net.model.exam.ExamPlatformInfo;

/**
 * The practice engine's platform information: the same fields as the exam engine's.
 */
public class PracticeExamPlatformInfo extends ExamPlatformInfo {
}
