/*
 * Makes one course-detail request two minutes after startRunnable. A successful reply is parsed
 * into a CourseCenterModel, tagged with the course type and posted on EventBus under
 * CHANGED_COURSE_PROGRESS. The same handler runs the delayed task and receives the network reply.
 * run does not reschedule itself, so each startRunnable call yields one request.
 */
package com.hb.weex.biz.service;

import android.os.Handler;
import android.os.Message;

import com.hb.weex.contants.EventTag;
import com.hb.weex.net.interfaces.CourseInterface;
import com.hb.weex.net.interfaces.NetworkHandler;
import com.hb.weex.net.interfaces.NetworkMsg;
import com.hb.paper.net.model.ResultObject;
import com.hb.weex.net.model.course.CourseCenterModel;

import org.android.eventbus.eventbus.EventBus;

/**
 * 定时更新课程进度的task
 * 
 */
public class StudyProgressRunnable implements Runnable {

	protected Handler handler = new NetworkHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply is forwarded by its what code; only getCourseDetail is acted on.
			onNetWorkResult(msg.what, msg.obj);
		}
	};
	
	/**
	 * Only the course detail reply is handled. Responses are dropped unless the head code is 200 and the data
	 * parses.
	 */
	public void onNetWorkResult(int what, Object result) {
		switch (what) {
		case NetworkMsg.getCourseDetail:
			if (result != null) {
				ResultObject resultObject = (ResultObject) result;
				if (resultObject.getHead().getCode() != ResultObject.CODE_SUCCED) {
					break;
				}
				CourseCenterModel courseCenter = ResultObject.getData(resultObject, CourseCenterModel.class);
				if(courseCenter == null){
					break;
				}
				// Stamps the type given to this runnable so that subscribers can tell courses
				// apart.
				courseCenter.setmLocalType(mCourseType);
				EventBus.getDefault().post(courseCenter, EventTag.CHANGED_COURSE_PROGRESS);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 2 × 60 × 1000 = 120000 ms.
	 */
	private final int mRefreshIntervalTime = 2 * 60 * 1000;

	private String mCourseId;
	private int mCourseType;
	private String mTrainingClassId;
	
	public StudyProgressRunnable(String courseId, int courseType, String trainingClassId){
		this.mCourseId = courseId;
		this.mCourseType = courseType;
		this.mTrainingClassId = trainingClassId;
	}

	public void startRunnable() {
		handler.postDelayed(this, mRefreshIntervalTime);
	}
	
	public void destroyRunnable(){
		// Cancels only a pending run; a request that has already been sent still posts its result.
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		// The fields are read at run time, so setmCourseId before the delay ends changes the
		// course that is requested.
		CourseInterface.getCourseDetail(handler, mCourseId, mTrainingClassId);
	}
	
	public String getmCourseId() {
		return mCourseId;
	}

	public void setmCourseId(String mCourseId) {
		this.mCourseId = mCourseId;
	}
	
	public int getmCourseType() {
		return mCourseType;
	}

	public void setmCourseType(int mCourseType) {
		this.mCourseType = mCourseType;
	}

}
