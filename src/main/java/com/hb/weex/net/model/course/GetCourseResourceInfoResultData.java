/*
 * Extends the study-control resource data with one boolean read through isTest, so its property
 * name is test.
 */
package com.hb.weex.net.model.course;

/**
 * 课程播放资源，与学习控制的同名数据相同，另加是否试听(test)
 */
public class GetCourseResourceInfoResultData extends com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData {
	private boolean test;

	public boolean isTest() {
		return test;
	}

	public void setTest(boolean test) {
		this.test = test;
	}
}
