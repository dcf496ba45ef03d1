package com.hb.studycontrol.net.interfaces;

import android.os.Handler;

import com.hb.weex.net.http.HttpImplementTopLayout;
import com.hb.studycontrol.net.interfaces.impl.StudyPlatformNetwork;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.study.CustomDataModel;

import java.util.List;

public class StudyPlatformInterface {
	
	/**
	 * Each call queues a task under a fixed numeric id. The method is named by string in
	 * StudyPlatformNetwork. The names and the parameter order must match that class.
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
	public static void playInit_5(Handler mHandler,String userId,String classCode,String classNumber, String hwId) {
		Object[] parameter = formatObjectWithNull(new Object[] { userId,classCode, classNumber, hwId });
		HttpImplementTopLayout
				.getInstance()
				.setTask(
						1795,
						mHandler, StudyPlatformNetwork.class.getName(),
						"playInit_5", parameter);
	}
	/**
	 * Every null entry becomes "", List slots included, because instanceof is false for null. For
	 * example, {null, "a"} becomes {"", "a"}. The array is changed in place and then returned.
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
	 * Shorthand for the full overload with no markers and progress submission on.
	 */
	public static void playInit_6(Handler mHandler,String spaceId,String resItemId,String resItemType,String hwId,String nonce,String sign,String ticket,String fakeToken) {
		playInit_6(mHandler, spaceId, resItemId, resItemType, hwId, nonce, sign, ticket, fakeToken,null,true);
	}
	
	public static void playInit_6(Handler mHandler,String spaceId,String resItemId,String resItemType,String hwId,String nonce,String sign,String ticket,String fakeToken,List<MarkerModel> items,Boolean isNeedSubmitProgress){
		// A null token is sent as "-1", not as "".
		if(fakeToken == null){
			fakeToken = "-1";
		}
		Object[] parameter = null;
		// Without items the array has 8 entries and isNeedSubmitProgress is dropped. With items it
		// has 10.
		if(items!=null){
		parameter = formatObjectWithNull(new Object[] {spaceId,resItemId,resItemType,hwId,nonce,sign,ticket,fakeToken,items,isNeedSubmitProgress});
		}else{
			parameter = formatObjectWithNull(new Object[] {spaceId,resItemId,resItemType,hwId,nonce,sign,ticket,fakeToken});
		}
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
	public static void submitPlayProgress_5(Handler mHandler,String userId,String classCode,String classNumber, String hwId,String fakeToken,Long lastPlayPoint,Long totalDuration,CustomDataModel mCustomData) {
		// A null lastPlayPoint or totalDuration is sent as "", not as a number.
		Object[] parameter = formatObjectWithNull(new Object[] { userId,classCode, classNumber, hwId,fakeToken,lastPlayPoint,totalDuration,mCustomData });
		HttpImplementTopLayout.getInstance().setTask(
				1796,
				mHandler, StudyPlatformNetwork.class.getName(),
				"submitPlayProgress_5", parameter);
	}

	/**
	 * 提交播放进度
	 */
	public static void submitPlayProgress_6(Handler mHandler,String spaceId,String resItemId,String resItemType, String hwId,String fakeToken,Integer lastPlayPoint,Float velocity,Integer state,String ticket,String nonce,String sign,String reserve1,Long reserve2,String reserve3,String sudToken) {
		submitPlayProgress_6(mHandler, spaceId, resItemId, resItemType, hwId, fakeToken, lastPlayPoint, velocity, state, ticket, nonce, sign, reserve1, reserve2, reserve3, sudToken,null);
	}
	
	public static void submitPlayProgress_6(Handler mHandler,String spaceId,String resItemId,String resItemType, String hwId,String fakeToken,Integer lastPlayPoint,Float velocity,Integer state,String ticket,String nonce,String sign,String reserve1,Long reserve2,String reserve3,String sudToken,List<MarkerModel> items) {
		if(resItemId==null) resItemId = "";
		if(spaceId==null) spaceId = "";
		// A null sudToken is sent as "-1".
		if(sudToken == null){
			sudToken = "-1";
		}
		Object[] parameter = null;
		// Without items there are 15 parameters. With items there are 16.
		if(items!=null){
			parameter = formatObjectWithNull(new Object[] {spaceId,resItemId,resItemType,hwId,fakeToken,lastPlayPoint,velocity,state,ticket,nonce,sign,reserve1,reserve2,reserve3,sudToken,items });
		}else{
			parameter = formatObjectWithNull(new Object[] {spaceId,resItemId,resItemType,hwId,fakeToken,lastPlayPoint,velocity,state,ticket,nonce,sign,reserve1,reserve2,reserve3,sudToken});
		}
		HttpImplementTopLayout.getInstance().setTask(
					1798,
					mHandler, StudyPlatformNetwork.class.getName(),
					"submitPlayProgress_6", parameter);
	}
}
