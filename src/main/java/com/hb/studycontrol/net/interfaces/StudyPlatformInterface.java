/*
 * Static entry points that queue study-platform requests on the shared HttpImplementTopLayout task
 * runner. Each method packs its arguments into an Object array and turns nulls into empty strings.
 * It then registers a task with a numeric id, the Handler that receives the outcome,
 * StudyPlatformNetwork's class name and a method-name string. The platform 5 and 6 variants take
 * different argument lists. Overloads without markers forward null, which selects a shorter
 * parameter array.
 */
package com.hb.studycontrol.net.interfaces;

import android.os.Handler;

import com.hb.weex.net.http.HttpImplementTopLayout;
import com.hb.studycontrol.net.interfaces.impl.StudyPlatformNetwork;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.study.CustomDataModel;

import java.util.List;

public class StudyPlatformInterface {
	
	/**
	 * Task id 2051. The three strings are sent in this order, with a null becoming an empty
	 * string.
	 */
	public static void doorChainDomain(Handler mHandler,String url,String httpMsg,String extra){
		Object[] parameter = formatObjectWithNull(new Object[] { url, httpMsg, extra });
		HttpImplementTopLayout
				.getInstance()
				.setTask(
						2051,
						mHandler, StudyPlatformNetwork.class.getName(),
						"doorChainDomain", parameter);
	}
	
	/**
	 * 获取防篡改内容
	 */
	public static void getAnitFakeContent(Handler mHandler,String userId,String classCode,String classNumber,String hbWareId){
		// The task names the method string "getAntiFakeContent", which is spelled differently from
		// this method's own name, so renaming one does not change the other.
		Object[] parameter = formatObjectWithNull(new Object[] { userId,classCode, classNumber, hbWareId });
		HttpImplementTopLayout
				.getInstance()
				.setTask(
						2050,
						mHandler, StudyPlatformNetwork.class.getName(),
						"getAntiFakeContent", parameter);
	}

	/**
	 * 播放初始化
	 */
	public static void playInit_5(Handler mHandler,String userId,String classId,String courseId, String courseWareId) {
		// Task id 1795. Any null ID is sent as an empty string.
		Object[] parameter = formatObjectWithNull(new Object[] { userId,classId, courseId, courseWareId });
		HttpImplementTopLayout
				.getInstance()
				.setTask(
						1795,
						mHandler, StudyPlatformNetwork.class.getName(),
						"playInit_5", parameter);
	}
	/**
	 * Works in place and returns the same array. Every null entry becomes "", whatever its
	 * intended type, because a null reference is never an instance of List. For example, {a, null,
	 * 5L} becomes {a, "", 5L}.
	 */
	public static Object[] formatObjectWithNull(Object[] obj){
		for (int i = 0; i < obj.length; i++) {
			if(obj[i]==null&&!(obj[i] instanceof List<?>)){
				obj[i] = "";
				
			}
		
		}
		return obj;
	}
	/**
	 * Forwards with null markers, so the 8-entry array is sent, and the true flag is not included.
	 */
	public static void playInit_6(Handler mHandler,String userId,String classId,String courseId,String courseWareId,String nonce,String token,String courseWareType,String sign) {
		playInit_6(mHandler, userId, classId, courseId, courseWareId, nonce, token, courseWareType, sign,null,true);
	}
	
	public static void playInit_6(Handler mHandler,String userId,String classId,String courseId,String courseWareId,String nonce,String token,String courseWareType,String sign,List<MarkerModel> markers,Boolean isNeedSubmitProgress){
		// A null sign is sent as "-1", not as "".
		if(sign == null){
			sign = "-1";
		}
		Object[] parameter = null;
		// Without markers the array has 8 entries and isNeedSubmitProgress is dropped. With markers it
		// has 10.
		if(markers!=null){
		parameter = formatObjectWithNull(new Object[] {userId,classId,courseId,courseWareId,nonce,token,courseWareType,sign,markers,isNeedSubmitProgress});
		}else{
			parameter = formatObjectWithNull(new Object[] {userId,classId,courseId,courseWareId,nonce,token,courseWareType,sign});
		}
		// The same task id 1797 and method name are used for both array lengths.
		HttpImplementTopLayout
		.getInstance()
		.setTask(
				1797,
				mHandler, StudyPlatformNetwork.class.getName(),
				"playInit_6", parameter);
	}
	
	/**
	 * 提交播放进度
	 */
	public static void submitPlayProgress_5(Handler mHandler,String primaryKey,String userId,String classId, String courseId,String courseWareId,Long studyCurrentScale,Long recordId,CustomDataModel customData) {
		// A null studyCurrentScale or recordId is sent as "", not as a number.
		Object[] parameter = formatObjectWithNull(new Object[] { primaryKey,userId, classId, courseId,courseWareId,studyCurrentScale,recordId,customData });
		// Task id 1796.
		HttpImplementTopLayout.getInstance().setTask(
				1796,
				mHandler, StudyPlatformNetwork.class.getName(),
				"submitPlayProgress_5", parameter);
	}

	/**
	 * 提交播放进度
	 */
	public static void submitPlayProgress_6(Handler mHandler,String userId,String classId,String courseId, String courseWareId,String primaryKey,Integer studyCurrentScale,Float studySchedule,Integer playPosition,String coursewareRecordId,String token,String lessonStatus,String courseRecordId,Long recordId,String timingMode,String originalAbilityId) {
		// Forwards with null markers, which selects the 15-entry array.
		submitPlayProgress_6(mHandler, userId, classId, courseId, courseWareId, primaryKey, studyCurrentScale, studySchedule, playPosition, coursewareRecordId, token, lessonStatus, courseRecordId, recordId, timingMode, originalAbilityId,null);
	}
	
	public static void submitPlayProgress_6(Handler mHandler,String userId,String classId,String courseId, String courseWareId,String primaryKey,Integer studyCurrentScale,Float studySchedule,Integer playPosition,String coursewareRecordId,String token,String lessonStatus,String courseRecordId,Long recordId,String timingMode,String originalAbilityId,List<MarkerModel> markers) {
		// As with any other null argument, null studyCurrentScale, studySchedule, playPosition or
		// recordId values go out as "" after formatting.
		if(classId==null) classId = "";
		if(userId==null) userId = "";
		// A null originalAbilityId is sent as "-1".
		if(originalAbilityId == null){
			originalAbilityId = "-1";
		}
		Object[] parameter = null;
		// Without markers there are 15 parameters. With markers there are 16.
		if(markers!=null){
			parameter = formatObjectWithNull(new Object[] {userId,classId,courseId,courseWareId,primaryKey,studyCurrentScale,studySchedule,playPosition,coursewareRecordId,token,lessonStatus,courseRecordId,recordId,timingMode,originalAbilityId,markers });
		}else{
			parameter = formatObjectWithNull(new Object[] {userId,classId,courseId,courseWareId,primaryKey,studyCurrentScale,studySchedule,playPosition,coursewareRecordId,token,lessonStatus,courseRecordId,recordId,timingMode,originalAbilityId});
		}
		// Task id 1798 for both array lengths.
		HttpImplementTopLayout.getInstance().setTask(
					1798,
					mHandler, StudyPlatformNetwork.class.getName(),
					"submitPlayProgress_6", parameter);
	}
}
