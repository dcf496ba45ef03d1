package com.hb.weex.net.model.course;

/**
 * 课程目录中的课件，与学习控制的课件相同(页面按 JSON 在两者之间转换)
 */
public class CourseWareModel extends com.hb.studycontrol.net.model.course.CourseWareModel {
}
