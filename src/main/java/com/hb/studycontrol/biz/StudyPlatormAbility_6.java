/*
 * Platform-6 study ability. Init turns the numeric courseware type into a name and sends it with
 * the nonce, sign, token, markers and play flag. The reply, handed in by the base class's handler,
 * is stored, saved with StudyRecordDao and announced on the playable or no-play topic according to
 * the reply's own isPlay. A progress submit needs the engine's login flag, rebuilds the init data
 * from the record's stored JSON, computes a percentage when the timing mode is "schedule", and
 * sends the core fields of that data. A successful reply posts a progress event and writes the
 * position and schedule back to the record.
 */
package com.hb.studycontrol.biz;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.net.interfaces.StudyPlatformInterface;
import com.hb.studycontrol.net.model.Event.EventChangedCourseWareProgress;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.paper.net.model.ResultObject;
import com.hb.studycontrol.net.model.study.CoreModel;
import com.hb.studycontrol.net.model.study.PlayInitResultData_6;
import com.hb.studycontrol.net.model.study.SubmitPlayProgressResultData_6;
import com.hb.studycontrol.sqlite.dao.StudyRecordDao;
import com.hb.studycontrol.sqlite.model.DBStudyRecord;

import java.util.List;

import org.android.eventbus.eventbus.EventBus;

/**
 * Platform 6 implementation. The platform-5 init overload (courseType before token) does nothing here.
 */
public class StudyPlatormAbility_6 extends StudyPlatormBaseAbility {
	/**
	 * Maps 1, 2 and 3 to "pdf", "single" and "three"; any other value, such as 4, gives an empty
	 * string.
	 */
	private String getPlatormCourseType(int courseType) {
		String type = "";
		switch (courseType) {
		case 1:
			type = "pdf";
			break;

		case 2:
			type = "single";
			break;

		case 3:
			type = "three";
			break;

		default:
			break;
		}

		return type;
	}

	@Override
	public void initStudyPlay(String userId, String unused, String classId, String courseId, String courseWareId,
			String studyName, int courseType, String token) {
	}

	@Override
    public void initStudyPlay(String userId, String classId,String courseId, 
    		String courseWareId, String nonce,String sign,
    		String token, int courseType){
        // Passes no markers and isPlay true.
        initStudyPlay(userId, classId, courseId, courseWareId, nonce, sign, token, courseType, null, true);
    }

	/**
	 *
	 * @param courseId
	 *            课程ID
	 * @param courseWareId
	 *            课件ID
	 * @param classId
	 *            班级，为null时按空串处理
 	 * @param nonce
	 * @param sign
	 * @param token
	 * @param userId
	 *            用户ID
	 * @param courseType
	 *            课件类型：-1、1 pdf、2 single、3 three、4 scorm
	 */
	@Override
	public void initStudyPlay(String userId, String classId,String courseId,
							  String courseWareId, String nonce,String sign,
							  String token, int courseType,List<MarkerModel> markers,boolean isPlay){

		// A null class ID is sent as an empty string.
		String classIdOrEmpty = classId==null? "":classId;
		// -1 and any unlisted value, such as 0 or 5, leave the type empty; 4 gives "scorm".
		String courseWareType = "";
		switch (courseType) {
			case -1:
				courseWareType = "";
				break;

			case 1:
				courseWareType = "pdf";
				break;

			case 2:
				courseWareType = "single";
				break;

			case 3:
				courseWareType = "three";
				break;

			case 4:
				courseWareType = "scorm";
				break;
		}

		// The argument order differs from this method's: sign is sent after the courseware type,
		// not after nonce.
		StudyPlatformInterface.playInit_6(mHandlerNetwork_PlayInit, userId, classIdOrEmpty, courseId,
				courseWareId, nonce, token, courseWareType, sign,
				markers, isPlay);
	}
	

	/**
	 * 定时模式是否是按进度
	 */
	protected boolean isTimingScale(PlayInitResultData_6 playInitResultData) {
		if (playInitResultData != null) {
			playInitResultData.getObjectives();
			CoreModel coreModel = playInitResultData.getCore();
			
			// The timing mode is compared by exact string, so only "scale" in that case gives
			// true; a null data object gives false.
			String timingMode = coreModel.getTimingMode();
			
			if(timingMode.equals("scale")){
				return true;
			}
		}

		return false;
	}
	
	/**
	 * 定时模式是否是按时长
	 */
	protected boolean isTimingSchedule(PlayInitResultData_6 playInitResultData) {
		if (playInitResultData != null) {
			playInitResultData.getObjectives();
			CoreModel coreModel = playInitResultData.getCore();
			
			String timingMode = coreModel.getTimingMode();
			
			// Used by submitStudyProgress: only "schedule" makes it compute a percentage schedule.
			if(timingMode.equals("schedule")){
				return true;
			}
		}

		return false;
	}

	@Override
	protected void onNetworkResult_PlayInit(int what, Object obj) {
		PlayInitResultData_6 playInitResultData = null;

		switch (what) {
		// Only what 1797 goes down the reply path; any other value falls to default.
		case 1797:
			ResultObject resultObj = (ResultObject) obj;

			playInitResultData = ResultObject.getData(resultObj, PlayInitResultData_6.class);
			
			int code = resultObj.getHead().getCode();
			
			if (code == ResultObject.CODE_SUCCED) {
				setPlayInitData(playInitResultData);

				StudyRecordDao.saveInitData(playInitResultData.getUserId(), 
						playInitResultData.getClassId(),
						playInitResultData.getCourseId(),
						playInitResultData.getCourseWareId(), 
						playInitResultData.getCore().getLessonId(),
						playInitResultData.getCore().getStudySchedule(), 
						playInitResultData.getCore().getStudyCurrentScale(),
						playInitResultData);

				// A reply marked not playable skips the interval update and is posted on the
				// no-play topic; the casts to long drop any fraction of the schedule.
				if(!playInitResultData.getIsPlay()){
					sendPlayInitFinishEvent(true, playInitResultData.getCourseId(), playInitResultData.getCourseWareId(),
							(long) playInitResultData.getCore().getStudySchedule(), playInitResultData.getCore().getStudyCurrentScale(),playInitResultData,false);
				}else{
					// The submit interval is read from the objectives' policy, and only for
					// playable replies.
					setIntervalTime(playInitResultData.getObjectives().getPolicy().getIntervalTime());
	
					sendPlayInitFinishEvent(true, playInitResultData.getCourseId(), playInitResultData.getCourseWareId(),
							(long) playInitResultData.getCore().getStudySchedule(), playInitResultData.getCore().getStudyCurrentScale(),playInitResultData,true);
				}
			} else if (playInitResultData == null) {
				// A failed reply without data reports as the other codes do.
				sendPlayInitFinishEvent(false, "", "", 0, 0, null,true);
			} else {
				// A failed reply with data: its play flag chooses the topic.
				if(!playInitResultData.getIsPlay()){
					sendPlayInitFinishEvent(false, playInitResultData.getCourseId(), playInitResultData.getCourseWareId(),
							(long) playInitResultData.getCore().getStudySchedule(), playInitResultData.getCore().getStudyCurrentScale(),playInitResultData,false);
				}else {
					sendPlayInitFinishEvent(false, playInitResultData.getCourseId(), playInitResultData.getCourseWareId(),
							(long) playInitResultData.getCore().getStudySchedule(), playInitResultData.getCore().getStudyCurrentScale(),playInitResultData,true);
				}
			}

			break;

		default:
			// Any other what value is a failure, but obj may still carry a reply. An obj that is
			// not a ResultObject makes the cast throw ClassCastException, which is caught so the
			// event is still sent.
			PlayInitResultData_6 resultData = null;
			
			if (obj != null) {
                try {
					resultData = ResultObject.getData((ResultObject) obj, PlayInitResultData_6.class);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			
			// Even on this path the reply's isPlay picks the topic; with no readable reply the
			// playable topic is used.
			if (resultData != null) {
				sendPlayInitFinishEvent(false, "", "", 0, 0,null,resultData.getIsPlay());
			} else {
				sendPlayInitFinishEvent(false, "", "", 0, 0, null,true);
			}
		
			break;
		}
	}

	@Override
	protected void onNetworkResult_SubmitProgress(int what, Object obj) {
		SubmitPlayProgressResultData_6 resultData;

		switch (what) {
		// Only what 1798 with a success code has an effect; anything else posts no event and
		// updates no record.
		case 1798:
			ResultObject resultObj = (ResultObject) obj;

			resultData = ResultObject.getData(resultObj, SubmitPlayProgressResultData_6.class);

			if (resultObj.getHead().getCode() == ResultObject.CODE_SUCCED) {
				// Unlike platform 5, the schedule from the reply is put on the event and stored
				// with the position.
				double progress = resultData.getCore().getStudySchedule();
				int studyCurrentScale = resultData.getCore().getStudyCurrentScale();

				EventChangedCourseWareProgress courseWareProgress = new EventChangedCourseWareProgress();
				courseWareProgress.setCourseId(resultData.getCourseId());
				courseWareProgress.setCourseWareId(resultData.getCourseWareId());
				courseWareProgress.setSchedule(progress);

				EventBus.getDefault().post(courseWareProgress, ".Event_ChangedCourseWareProgress");

				StudyRecordDao.updateSubmitResult(resultData.getRecordId(), studyCurrentScale, progress);
			}

			break;
		}
	}

	@Override
	public void submitStudyProgress(DBStudyRecord record) {
		submitStudyProgress(record, null);
	}

	@Override
	public void submitStudyProgress(DBStudyRecord record,List<MarkerModel> markers) {
		// Empty stored init data only logs an error, and nothing is sent.
		if (!"".equals(record.getStudyInitData())) {

			//判断要执行提交,需要登录成功
			if (!StudyControlEngine.getInstance().isLogined()) {
				// The base handlers clear this flag on a 401 reply, so submits stop here until
				// setLogined(true) is called again.
				Log.w("", "帐号登录状态失效");
				return;
			}


			PlayInitResultData_6 initData = null;
			
			// Malformed JSON is caught and printed, and the else branch below then logs that the
			// data format is wrong.
			try {
				initData = JSON.parseObject(record.getStudyInitData(), PlayInitResultData_6.class);
			} catch (Exception err) {
				err.printStackTrace();
			}

			if (initData != null) {
				//初始化数据中有marker时优先使用
				if (!(initData.getMarker() == null))
					markers = initData.getMarker();
				
				final String userId = initData.getUserId();
				initData.getObjectives();
				String courseId = initData.getCourseId();

				final String localCoursewareId = initData.getCourseWareId();
				CoreModel coreModel = initData.getCore();

				if(StudyControlEngine.getInstance().getBusinessPlatformModel()!=null) {
					long resourceLength = record.getResourceLength();

					long studyPosition = record.getStudyPosition();

					float studySchedule = 0;
					// Example: position 300 of length 1200 in "schedule" mode gives 300 * 100 /
					// 1200 = 25.0. A zero length or any other mode leaves 0, which also avoids
					// dividing by zero.
					if (resourceLength != 0 && isTimingSchedule(initData)) {
						studySchedule = studyPosition * 100.0F / resourceLength;
					}

					// The position is narrowed to int and sent twice, in both the position slot
					// and the current-scale slot.
					int studyCurrentScale = (int) studyPosition;

					Log.d("", String.format("schedule>>%s studySchedule:%f studyCurrentScale:%d",
							coreModel.getPrimaryKey(), studySchedule, studyCurrentScale));
	
					// The user and course IDs come from the init data, but the class ID comes from
					// the record. record.getId() travels with the request so the reply's record ID
					// selects the row to update.
					StudyPlatformInterface.submitPlayProgress_6(mHandlerNetwork_SubmitProgress, userId,
							record.getClassId(), courseId, localCoursewareId, coreModel.getPrimaryKey(),
							studyCurrentScale, studySchedule, studyCurrentScale, coreModel.getCoursewareRecordId(),
							coreModel.getToken(), coreModel.getLessonStatus(), coreModel.getCourseRecordId(),
							record.getId(), coreModel.getTimingMode(), initData.getOriginalAbilityId(),
							markers);
				}else{
					Log.e("", "未设置平台信息，无法提交进度");
				}
			} else {
				Log.e("", "初始化数据格式不对，无法提交进度");
			}
		} else { 
			Log.e("", "初始化数据为空，无法提交进度");
		}
	}
}
