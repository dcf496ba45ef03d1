/*
 * Keeps the study position of one courseware and uploads it to the server through a
 * platform-specific ability object, both on a repeating timer and on demand. getInstance lazily
 * creates the shared instance, picks the ability from the engine's platform type, and makes sure a
 * SubmitProgressRunnable exists. initStudyPlay stores the user, class, course and courseware keys
 * and markers that later submissions look records up with. recordStudyPlay saves positions locally
 * and remembers the latest total time in mLen. startService runs the submit loop on the Handler,
 * and stopService cancels it and submits one last time.
 */
package com.hb.studycontrol.biz;

import android.os.Handler;

import com.hb.common.android.util.Log;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.sqlite.dao.StudyRecordDao;
import com.hb.studycontrol.sqlite.model.DBStudyRecord;

import java.util.List;

public class StudyTimeService {
	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * first calls getInstance, and every run of the submit loop happens on that thread.
	 */
	private Handler mHandlerTime = new Handler();
	private SubmitProgressRunnable mSubmitProgressRunnable;
	private static StudyTimeService mInstance;

	protected StudyTimeService() {
	}

	/**
	 * Each call re-checks the ability and the runnable. If the platform type is neither 5 nor 6 on
	 * the first call, mStudyAbility stays null and the choice is tried again on the next call.
	 */
	public static StudyTimeService getInstance() {
		if (mInstance == null) {
			mInstance = new StudyTimeService();
		}
		if (mInstance.mStudyAbility == null) {
			switch (StudyControlEngine.getInstance().getStudyPlatformType()) {
			case StudyControlEngine.STUDY_PLATFORM_5:
				mInstance.mStudyAbility = new StudyPlatormAbility_5();
				break;
			case StudyControlEngine.STUDY_PLATFORM_6:
				mInstance.mStudyAbility = new StudyPlatormAbility_6();
				break;
			}
		}
		mInstance.newSubmitProgressRunnable();
		return mInstance;
	}

	private void newSubmitProgressRunnable() {
		if (mInstance.mSubmitProgressRunnable == null) {
			mInstance.mSubmitProgressRunnable = new SubmitProgressRunnable();
			Log.i("mSubmitProgressRunnable.start()","mSubmitProgressRunnable.start()");
		}
		
	}

	public Object getPlayInitData() {
		// With no ability chosen there is no init data, so callers must handle null.
		if(mStudyAbility==null)return null;
		return  mStudyAbility.getPlayInitData();
	}
	/**
	 * Convenience overload that passes no markers and always stores the keys for submission.
	 */
	public void initStudyPlay(String userUin, String classId, String courseId,
			String courseWareId, String className, int playType, String token,
			String nonce, String sign) {
		initStudyPlay(userUin, classId, courseId, courseWareId, className,
				playType, token, nonce, sign,null,true);
	}

	public void initStudyPlay(String userUin, String classId, String courseId,
			String courseWareId, String className, int playType, String token,
			String nonce, String sign,List<MarkerModel> markers,boolean isNeedSubmitProgress) {
		// When false, the keys and markers from the previous call are kept, so timed and stop-time
		// submissions still target the earlier courseware.
		if(isNeedSubmitProgress){
			this.mUserId = userUin;
			this.mClassId = classId;
			this.mCourseId = courseId;
			this.mCourseWareId = courseWareId;
			this.mMarkers = markers;
		}
		if (mStudyAbility != null) {
			// Every platform other than 6 gets the shorter signature with an empty second
			// argument, and nonce, sign and markers are not passed on.
			if (StudyControlEngine.getInstance().getStudyPlatformType() != StudyControlEngine.STUDY_PLATFORM_6) {
				mStudyAbility.initStudyPlay(userUin, "", classId, courseId,
						courseWareId, className, playType, token);
			} else {
				mStudyAbility
						.initStudyPlay(userUin, classId, courseId, courseWareId,
								nonce, sign, token, playType, markers,isNeedSubmitProgress);
			}
		}
	}

	private String mUserId;
	private String mClassId;
	private String mCourseId;
	private String mCourseWareId;

	/**
	 * Latest totalTime from recordStudyPlay, 0 until then. The submit paths may write it into the
	 * record as its study position.
	 */
	private long mLen ;
	private boolean mIsTest;

	public boolean isTest() {
		return mIsTest;
	}

	public void pauseService() {
		if (mSubmitProgressRunnable != null) {
			mSubmitProgressRunnable.pause();
		}
	}

	private StudyPlatormBaseAbility mStudyAbility;

	/**
	 * Persists the position through StudyRecordDao and replaces mLen, so the next submission sees
	 * the newest total time.
	 */
	public void recordStudyPlay(String userUin, String classId,
			String courseId, String courseWareId, String className,
			long playPosition, long totalTime,boolean isFlush) {

		mLen = totalTime;
		StudyRecordDao.saveStudyRecord(userUin, classId, courseId,
				courseWareId, className, playPosition, totalTime);

	}

	private List<MarkerModel> mMarkers;
	public void setIsTest(boolean isTest) {
		this.mIsTest = isTest;
	}

	private boolean mIsServiceStarted = false;
	/**
	 * Both branches start the runnable, and the first one also makes sure it exists. A repeated
	 * call restarts the loop at once instead of adding a second loop.
	 */
	public void startService() {
		if (this.mIsServiceStarted) {
			mSubmitProgressRunnable.start();
		} else {
			newSubmitProgressRunnable();
			mSubmitProgressRunnable.start();
			mIsServiceStarted = true;
		}

	}

	/**
	 * Stops the loop first so no timed run overlaps the final submission below. Without all four
	 * keys there is nothing to look up, and it returns after stopping.
	 */
	public void stopService() {
		if (mSubmitProgressRunnable != null) {
			mSubmitProgressRunnable.stop();
			mIsServiceStarted = false;
			if (mUserId == null || mClassId == null || mCourseId == null || mCourseWareId == null) {
				return;
			}
			List<DBStudyRecord> records = StudyRecordDao.getSubmitList(mUserId,
					mClassId, mCourseId, mCourseWareId);
			if (records.size() > 0) {
				DBStudyRecord record = records.get(0);
				// take mLen only when it is non-zero and less than 5 ahead of the stored position
				boolean isChangedStartPoint = mLen
						- record.getStudyPosition() >= 5 ? true : false;
				// Worked example: stored position 100 and mLen 102 gives 2, below 5, so the record
				// takes 102. With mLen 110 the difference is 10, so the record keeps 100.
				if (isChangedStartPoint || mLen == 0){

				}else{
					record.setStudyPosition(mLen);
				}
				Log.i("record.setStudyPosition", "record.setStudyPosition:" +
				mLen);
				// An interval of -1 means the ability does not accept progress submissions, so
				// nothing is sent.
				if (mStudyAbility != null && mStudyAbility.getIntervalTime() != -1) {
					mStudyAbility.submitStudyProgress(record,mMarkers);
				}
			}
		}
	}

	/**
	 * Submits every pending record in the store, whatever its keys, with the current mMarkers, and
	 * without the mLen adjustment.
	 */
	public void submitStudyRecordAll() {
		if(mStudyAbility==null) return;
		List<DBStudyRecord> records = StudyRecordDao.getAllSubmitList();
		for (int i = 0, n = records.size(); i < n; i++) {
			DBStudyRecord record = records.get(i);
			Log.i("record.setStudyPosition", "record.setStudyPosition:" +
					mLen);
			if (mStudyAbility.getIntervalTime() != -1) {
				mStudyAbility.submitStudyProgress(record,mMarkers);
			}
		}
	}



	/**
	 * mIsStop blocks both submitting and rescheduling, while mIsPause only blocks rescheduling. A
	 * run after pause therefore still submits once and then ends the loop.
	 */
	protected class SubmitProgressRunnable implements Runnable {
		protected boolean mIsStop = false;
		protected boolean mIsPause = false;

		public void pause() {
			mIsPause = true;
		}

		@Override
		public void run() {
			// Unlike stopService, this does not check the keys for null before querying.
			List<DBStudyRecord> records = StudyRecordDao.getSubmitList(mUserId,
					mClassId, mCourseId, mCourseWareId);
			int n = records.size();

			// With no ability the interval is 0, which ends the loop after this run.
			int intervalTime = mStudyAbility != null ? mStudyAbility.getIntervalTime() : 0;
			if (n > 0) {
				DBStudyRecord record = records.get(0);
				if (mStudyAbility != null && !mIsStop) {
					if (intervalTime != -1){
						
						boolean isChangedStartPoint = mLen
								- record.getStudyPosition() >= 5 ? true : false;
						if (isChangedStartPoint || mLen == 0){

						}else{
							record.setStudyPosition(mLen);
						}
						mStudyAbility.submitStudyProgress(record,mMarkers);
					}
				}
			}
			Log.d("intervalTime", "intervalTime:" + intervalTime);
			// reschedule itself every intervalTime seconds while running
			if (intervalTime > 0 && !mIsStop && !mIsPause) {
				// intervalTime is in seconds. For example, 30 posts the next run after 30000 ms.
				mHandlerTime.postDelayed(this, intervalTime * 1000);
			}
		}

		public void start() {
			mIsStop = false;
			mIsPause = false;
			// Drops a run still queued from an earlier start, so only one loop runs. Posts with no
			// delay, so the first submission does not wait an interval.
			mHandlerTime.removeCallbacks(this);
			mHandlerTime.post(this);
			Log.i("mSubmitProgressRunnable.start()","mSubmitProgressRunnable.start()");
		}

		/**
		 * Sets both flags and removes any queued run, so no further submission or reschedule
		 * happens until start is called.
		 */
		public void stop() {
			mIsStop = true;
			mIsPause = true;
			mHandlerTime.removeCallbacks(this);
		}
	}


}
