package com.hb.studycontrol.net.model.course;

/**
 * 课件讲义
 */
public class HandOutModel {
}
