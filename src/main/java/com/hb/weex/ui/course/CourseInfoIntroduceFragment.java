/*
 * Shows a course's name and study progress in two text views, filled from a CourseCenterModel
 * given to setData or, until one arrives, from the course name in the fragment arguments. setData
 * may run before or after the view exists, so both it and onCreateView call showData, which does
 * nothing until the views have been found.
 */
package com.hb.weex.ui.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hb.weex.R;
import com.hb.weex.net.model.course.CourseCenterModel;
import com.hb.weex.ui.BaseFragment;

/**
 * 课程介绍：课程名称和学习进度
 */
public class CourseInfoIntroduceFragment extends BaseFragment {

	private TextView mTvName;
	private TextView mTvSchedule;
	private CourseCenterModel mCourse;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.course_info_introduce, container, false);
		mTvName = (TextView) view.findViewById(R.id.tv_introduce_name);
		mTvSchedule = (TextView) view.findViewById(R.id.tv_introduce_schedule);
		showData();
		return view;
	}

	public void setData(CourseCenterModel course) {
		mCourse = course;
		showData();
	}

	private void showData() {
		// The views are null until onCreateView runs; a course stored by an earlier setData is
		// shown at that point.
		if (mTvName == null)
			return;
		if (mCourse == null) {
			mTvName.setText(getArguments() == null ? "" : getArguments().getString(CourseDetailActivity.PARAM_COURSE_NAME));
			mTvSchedule.setText("");
		} else {
			mTvName.setText(mCourse.getCourseName());
			// The schedule is cast to int, so a schedule of 67.8 is formatted into course_schedule
			// as 67.
			mTvSchedule.setText(getString(R.string.course_schedule, (int) mCourse.getSchedule()));
		}
	}

	@Override
	protected void onNetworkResult(int action, Object obj) {
	}

	@Override
	public void onSelectedFragment(boolean isSelected) {
	}
}
