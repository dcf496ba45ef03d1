/*
 * Platform-5 study ability: sends the play-init and progress requests through
 * StudyPlatformInterface and handles their replies, which the base class's network handlers
 * deliver to the two onNetworkResult hooks. A successful init reply is kept as the play-init data,
 * saved with StudyRecordDao together with its schedule and position, sets the submit interval and
 * is announced on EventBus. A progress submit rebuilds the init data from the JSON stored in the
 * record. A successful submit reply posts a courseware-progress event and updates that record.
 */
package com.hb.studycontrol.biz;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;
import com.hb.studycontrol.net.interfaces.StudyPlatformInterface;
import com.hb.studycontrol.net.model.Event.EventChangedCourseWareProgress;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.paper.net.model.ResultObject;
import com.hb.studycontrol.net.model.study.PlayInitResultData_5;
import com.hb.studycontrol.net.model.study.SubmitPlayProgressResultData_5;
import com.hb.studycontrol.sqlite.dao.StudyRecordDao;
import com.hb.studycontrol.sqlite.model.DBStudyRecord;

import java.util.List;

import org.android.eventbus.eventbus.EventBus;

/**
 * Platform 5 implementation. Only the platform-5 init overload (courseType before token) and the
 * single-argument submit do any work.
 */
public class StudyPlatormAbility_5 extends StudyPlatormBaseAbility {

	/**
	 * 
	 * @param courseId
	 *            课程ID
	 * @param courseWareId
	 *            课件ID
	 * @param classId
	 *            班级
	 * @param userId
	 *            学生ID
	 */
	@Override
	public void initStudyPlay(String userId, String unused, String classId, String courseId, String courseWareId,
			String studyName, int courseType, String token) {
		// unused, studyName, courseType and token are not sent for this platform. The
		// reply arrives through mHandlerNetwork_PlayInit.
		StudyPlatformInterface.playInit_5(mHandlerNetwork_PlayInit, userId, classId, courseId, courseWareId);
	}

	@Override
	public void initStudyPlay(String userId, String classId, String courseId, String courseWareId, String nonce,
			String sign, String token, int courseType) {
		
	}

	@Override
	public void initStudyPlay(String userId, String classId, String courseId, String courseWareId, String nonce,
			String sign, String token, int courseType, List<MarkerModel> markers, boolean isPlay) {
		
	}

	@Override
	protected void onNetworkResult_PlayInit(int what, Object obj) {
		PlayInitResultData_5 playInitResultData = null;

		switch (what) {
		// Only what 1795 goes down the reply path; any other value reports a failure with empty
		// IDs, zero progress and no data.
		case 1795:
			ResultObject resultObj = (ResultObject) obj;

			playInitResultData = ResultObject.getData(resultObj, PlayInitResultData_5.class);

			// The parsed data is used on both branches, so a non-200 reply still reports the IDs
			// and progress it carried. A non-200 reply without data reports as the other codes do.
			if (resultObj.getHead().getCode() == ResultObject.CODE_SUCCED) {
				// Stored first so getPlayInitData returns this reply; the lesson ID is saved as an
				// empty string on this platform.
				setPlayInitData(playInitResultData);

				StudyRecordDao.saveInitData(playInitResultData.getUserId(), playInitResultData.getClassId(),
						playInitResultData.getCourseId(), playInitResultData.getCourseWareId(), "",
						playInitResultData.getStudySchedule(), playInitResultData.getStudyCurrentScale(), playInitResultData);

				// Only a successful reply changes the interval; failures keep the previous value.
				setIntervalTime(playInitResultData.getIntervalTime());

				// Every branch of this method passes true for playable, so platform 5 only ever
				// posts on the .Event_PlayInit_Finished topic.
				sendPlayInitFinishEvent(true, playInitResultData.getCourseId(), playInitResultData.getCourseWareId(),
						playInitResultData.getStudySchedule(), playInitResultData.getStudyCurrentScale(),playInitResultData,true);
			} else if (playInitResultData == null) {
				sendPlayInitFinishEvent(false, "", "", 0, 0,null,true);
			} else {
				sendPlayInitFinishEvent(false, playInitResultData.getCourseId(), playInitResultData.getCourseWareId(),
						playInitResultData.getStudySchedule(), playInitResultData.getStudyCurrentScale(),playInitResultData,true);
			}

			break;

		default:
			sendPlayInitFinishEvent(false, "", "", 0, 0,null,true);
			break;
		}
	}

	@Override
	protected void onNetworkResult_SubmitProgress(int what, Object obj) {
		SubmitPlayProgressResultData_5 resultData;

		switch (what) {
		// Only what 1796 with a success code has an effect; other replies post no event and update
		// no record.
		case 1796:
			ResultObject resultObj = (ResultObject) obj;

			resultData = ResultObject.getData(resultObj, SubmitPlayProgressResultData_5.class);

			if (resultObj.getHead().getCode() == ResultObject.CODE_SUCCED) {
				long studyCurrentScale = resultData.getStudyCurrentScale();

				// This event carries only the two IDs; no schedule is set on it.
				EventChangedCourseWareProgress courseWareProgress = new EventChangedCourseWareProgress();
				courseWareProgress.setCourseId(resultData.getCourseId());
				courseWareProgress.setCourseWareId(resultData.getCourseWareId());

				EventBus.getDefault().post(courseWareProgress, ".Event_ChangedCourseWareProgress");

				// The record ID comes back in the reply, and submitStudyProgress sent it as
				// record.getId(), so this updates the row that was submitted, with progress 0.
				StudyRecordDao.updateSubmitResult(resultData.getRecordId(), studyCurrentScale, 0);
			}

			break;
		}
	}

	@Override
	public void submitStudyProgress(DBStudyRecord record) {
		if (!"".equals(record.getStudyInitData())) {
			PlayInitResultData_5 initData = null;

			// Malformed JSON is caught and only printed, leaving initData null, so nothing is sent
			// and no event follows.
			try {
				initData = JSON.parseObject(record.getStudyInitData(), PlayInitResultData_5.class);
			} catch (Exception err) {
				err.printStackTrace();
			}

			if (initData != null) {
				Log.i("record", "record.getStudyPosition():" + record.getStudyPosition()); //$NON-NLS-1$
				// The primary key and custom data come from the saved init reply; the IDs and
				// position come from the record itself.
				StudyPlatformInterface.submitPlayProgress_5(mHandlerNetwork_SubmitProgress, initData.getPrimaryKey(), record.getUserId(),
						record.getClassId(), record.getCourseId(), record.getCoursewareId(), record.getStudyPosition(),
						record.getId(), initData.getCustomData());
			}
		}
	}

	@Override
	public void submitStudyProgress(DBStudyRecord record, List<MarkerModel> markers) {
	}
}
