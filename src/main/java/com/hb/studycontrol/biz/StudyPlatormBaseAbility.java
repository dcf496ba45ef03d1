/*
 * Common base of the platform study abilities: keeps the last play-init reply and the submit
 * interval, declares the init and submit operations, and owns the two network handlers that
 * request code passes to StudyPlatformInterface. For a message with a non-null object, each
 * handler first treats a 401 ResultObject as a lost login, then hands what and obj to the subclass
 * hook, then runs NetworkHandler's own handleMessage. Subclasses report init outcomes through
 * sendPlayInitFinishEvent.
 */
package com.hb.studycontrol.biz;

import android.os.Handler;
import android.os.Message;

import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.net.interfaces.NetworkHandler;
import com.hb.studycontrol.net.model.Event.EventPlayInitFinish;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.paper.net.model.ResultObject;
import com.hb.studycontrol.sqlite.model.DBStudyRecord;

import java.net.HttpURLConnection;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

public abstract class StudyPlatormBaseAbility {
	/**
	 * Typed as Object because each platform stores its own reply class, so callers cast according
	 * to the platform.
	 */
	protected Object mPlayInitData;

	public Object getPlayInitData() {
		return mPlayInitData;
	}

	protected void setPlayInitData(Object obj) {
		mPlayInitData = obj;
	}

	/**
	 * Stays 0 until a subclass sets it from a successful init reply; platform 6 does so only for
	 * playable replies.
	 */
	protected int mIntervalTime;

	public int getIntervalTime() {
		return mIntervalTime;
	}

	/**
	 * Returns its argument so the call can be used as a value.
	 */
	public int setIntervalTime(int intervalTime) {
		mIntervalTime = intervalTime;

		return intervalTime;
	}

	/**
	 * 初始化平台数据
	 * 这个接口用于初始化平台 5 的数据，平台6的忽略该方法。
	 */
	public abstract void initStudyPlay(String userId, String unused, String classId, String courseId,
			String courseWareId, String studyName, int courseType, String token);

	/**
	 * 初始化平台数据
	 * 这个接口用于初始化平台 6 的数据，平台5的忽略该方法。
	 *@param courseId
	 *            课程ID
	 * @param courseWareId
	 *            课件ID
	 * @param classId
	 *            班级
	 * @param nonce
	 * @param sign
	 * @param token
	 * @param userId
	 *            用户ID
	 * @param courseType
	 *            课件类型
     */
	public abstract void initStudyPlay(String userId, String classId,String courseId,
							  String courseWareId, String nonce,String sign,
							  String token, int courseType);

	public abstract void initStudyPlay(String userId, String classId,String courseId,
							  String courseWareId, String nonce,String sign,
							  String token, int courseType,List<MarkerModel> markers ,boolean isPlay);

	/**
	 * @deprecated 使用eventBus
	 * 初始化播放界面
	 */
	@Deprecated
	public interface StudyPlatormAbilityListener {
		void onInitFinished(boolean isSuccess, String lastProgress, double studySchedule, int studyCurrentScale,
				Object initResultData);
	}

	@Deprecated
	protected StudyPlatormAbilityListener mStudyPlatormAbilityLs;

	@Deprecated
	public void setStudyPlatormAbilityListener(StudyPlatormAbilityListener ls) {
		mStudyPlatormAbilityLs = ls;
	}

	/**
	 * A playable value of false posts on ".Event_PlayInit_Finished_NoPlay" and true posts on
	 * ".Event_PlayInit_Finished", so a subscriber needs both topics to see every outcome.
	 */
	protected void sendPlayInitFinishEvent(boolean isSuccess, String courseId, String courseWareId, long progress,
			long lastPosition, Object initResultData,boolean playable) {
		EventPlayInitFinish ev = new EventPlayInitFinish();
		ev.setIsSuccess(isSuccess);
		ev.setCourseId(courseId);
		ev.setCourseWareId(courseWareId);
		ev.setProgress(progress);
		ev.setLastPosition(lastPosition);
		ev.setInitResultData(initResultData);
		if (!playable)
			EventBus.getDefault().post(ev, ".Event_PlayInit_Finished_NoPlay");
		else
			EventBus.getDefault().post(ev, ".Event_PlayInit_Finished");
	}

	public abstract void submitStudyProgress(DBStudyRecord record);

	public abstract void submitStudyProgress(DBStudyRecord record,List<MarkerModel> markers);

	protected abstract void onNetworkResult_PlayInit(int what, Object obj);

	protected abstract void onNetworkResult_SubmitProgress(int what, Object obj);

	protected Handler mHandlerNetwork_PlayInit = new NetworkHandler() {
		@Override
		public void handleMessage(Message msg) {
			// A message whose obj is null is dropped: neither the subclass hook nor
			// NetworkHandler's handleMessage runs, so no finish event is posted.
			if(msg.obj!=null){
				if(msg.obj!=null){
					if (msg.obj instanceof ResultObject) {
						ResultObject dataObj = (ResultObject) msg.obj;
						
						// A 401 reply clears the engine's login flag and blanks its message before
						// the hook sees it.
						if (dataObj.getHead().getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
							StudyControlEngine.getInstance().setLogined(false);
							
							dataObj.getHead().setMessage("");
							
							msg.obj = dataObj;
						}
					}
					
					// The subclass hook runs before NetworkHandler's own handling of the message.
					StudyPlatormBaseAbility.this.onNetworkResult_PlayInit(msg.what, msg.obj);

					super.handleMessage(msg);
				}
			}
		}
	};

	protected Handler mHandlerNetwork_SubmitProgress = new NetworkHandler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.obj!=null){
				if(msg.obj!=null){
					if (msg.obj instanceof ResultObject) {
						ResultObject dataObj = (ResultObject) msg.obj;
						
						// Same 401 handling as for init; StudyPlatormAbility_6 then stops
						// submitting until the login flag is set again.
						if (dataObj.getHead().getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
							StudyControlEngine.getInstance().setLogined(false);
							
							dataObj.getHead().setMessage("");
							
							msg.obj = dataObj;
						}
					}
					
					StudyPlatormBaseAbility.this.onNetworkResult_SubmitProgress(msg.what, msg.obj);
	
					super.handleMessage(msg);
				}
			}
		}
	};
}
