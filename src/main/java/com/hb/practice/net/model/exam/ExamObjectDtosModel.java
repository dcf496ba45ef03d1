package com.hb.practice.net.model.exam;

import com.hb.paper.net.model.pop.ExamObjectDto;

/**
 * One object a practice paper is drawn from: objectId with its type ("1" = course), the same
 * fields as the exam engine's ExamObjectDto.
 */
public class ExamObjectDtosModel extends ExamObjectDto {
}
