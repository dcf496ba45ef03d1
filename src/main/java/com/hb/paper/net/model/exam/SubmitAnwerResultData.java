package com.hb.paper.net.model.exam;

/**
 * 交卷结果 (the reply data of completeExam; the screens read none of its fields).
 */
public class SubmitAnwerResultData {
}
