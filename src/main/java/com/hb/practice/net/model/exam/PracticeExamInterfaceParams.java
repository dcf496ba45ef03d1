package com.hb.practice.net.model.exam;

import com.hb.paper.net.model.exam.ExamInterfaceParams;

/**
 * The practice engine's service paths: the same paths as the exam engine's.
 */
public class PracticeExamInterfaceParams extends ExamInterfaceParams {
}
