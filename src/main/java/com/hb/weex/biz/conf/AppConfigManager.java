/*
 * Fetches the application context from the server and spreads it through the app.
 * updateApplicationContext sends the request with a main-looper handler. On a successful reply the
 * data is stored, then the face-check engine and the exam and practice engines are configured, and
 * the context is pushed to Weex pages. Whether the reply succeeded or failed is posted on EventBus
 * under UPDATE_APPCONTEXT_FINISH. The stored context is also exposed as a PlatformModel, and a
 * mobile-network playback switch is kept in SharedPreferences.
 */
package com.hb.weex.biz.conf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.hb.paper.net.model.ResultObject;
import com.hb.prefakestudy.PreFakeStudyEngine;
import com.hb.prefakestudy.net.model.datumPhoto.PreFakeStudyInterfaceParams;
import com.hb.prefakestudy.net.model.datumPhoto.PreFakeStudyPlatformInfo;
import com.hb.studycontrol.net.model.study.PlatformModel;
import com.hb.weex.MyApplication;
import com.hb.weex.MyEngine;
import com.hb.weex.contants.EventTag;
import com.hb.weex.net.interfaces.AccountInterface;
import com.hb.weex.net.interfaces.InterfaceParam;
import com.hb.weex.net.interfaces.NetworkHandler;
import com.hb.weex.net.interfaces.NetworkMsg;
import com.hb.weex.net.model.basicdata.GetApplicationContextResultData;
import com.hb.weex.weex.module.WXBusinessModule;

import org.android.eventbus.eventbus.EventBus;

/**
 * 应用上下文（平台、项目、单位等 id 和各服务域名）：登录后向服务器获取并保存，
 * 再交给页面和各引擎。
 */
public class AppConfigManager {

	/**
	 * Name of the SharedPreferences file that holds the playback switch.
	 */
	private static final String PREFS = "app_config";
	private static final String KEY_SWITCH_BUTTON = "switch_button_state";

	private static AppConfigManager mInstance;

	/**
	 * Replaced on each successful reply and left unchanged when a reply fails.
	 */
	private GetApplicationContextResultData mApplicationContext;

	/**
	 * Bound to the main looper, so the result handling and the EventBus post run on the UI thread.
	 */
	private final NetworkHandler mHandlerNetwork = new NetworkHandler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			mIsShowToast = false;
			// The base handler processes the message first. Only a getApplicationContext reply
			// that carries a ResultObject goes on to be applied here.
			super.handleMessage(msg);
			if (msg.what == NetworkMsg.getApplicationContext && msg.obj instanceof ResultObject) {
				onApplicationContextResult((ResultObject) msg.obj);
			}
		}
	};

	private AppConfigManager() {
	}

	public static AppConfigManager getInstance() {
		if (mInstance == null) {
			mInstance = new AppConfigManager();
		}
		return mInstance;
	}

	/**
	 * 向服务器获取应用上下文
	 */
	public void updateApplicationContext() {
		AccountInterface.getApplicationContext(mHandlerNetwork);
	}

	private void onApplicationContextResult(ResultObject result) {
		// The context is stored before initPreFakeStudy and initExam run, because both of them
		// read mApplicationContext.
		if (result.getHead().getCode() == ResultObject.CODE_SUCCED) {
			mApplicationContext = ResultObject.getData(result, GetApplicationContextResultData.class);
			initPreFakeStudy();
			MyEngine.getInstance().initExam();
			WXBusinessModule.appContextToJS();
		}
		// Posted for success and failure alike; on success it comes after the engines are set up.
		EventBus.getDefault().post(result.getHead().getCode() == ResultObject.CODE_SUCCED, EventTag.UPDATE_APPCONTEXT_FINISH);
	}

	/**
	 * 人脸检测服务地址：检测服务为项目域名，业务接口为项目服务器地址
	 */
	private void initPreFakeStudy() {
		// A JSON round trip copies the matching fields into the face-check platform info. The
		// domain, business host and user id are then overridden.
		PreFakeStudyPlatformInfo info = JSON.parseObject(JSON.toJSONString(mApplicationContext), PreFakeStudyPlatformInfo.class);
		info.setServerHotPreFakeStudyDomain("http://" + MyEngine.getServerDomain());
		info.setBusinessServerHost(MyEngine.getInstance().getServerHost());
		info.setUserId(MyEngine.getInstance().getCurrentUser().getUserId());
		PreFakeStudyInterfaceParams params = new PreFakeStudyInterfaceParams();
		params.setRule(InterfaceParam.GET_RULE);
		params.setProtoStatus(InterfaceParam.SET_PROTOL_STATUS);
		params.setPhotoMsg(InterfaceParam.GET_PHOTO_MSG);
		params.setUpdatePhoto(InterfaceParam.CHANGE_PHOTO);
		PreFakeStudyEngine.getInstance().setUrlParams(info, params);
		// The face-check engine is marked logged in only after its URLs have been set.
		PreFakeStudyEngine.getInstance().setUserLogin(true, 0);
	}

	/**
	 * 应用上下文，未获取时为 null
	 */
	public GetApplicationContextResultData getApplicationContext() {
		return mApplicationContext;
	}

	/**
	 * 学习平台的业务参数（取自应用上下文）
	 */
	public PlatformModel getPlatformModel() {
		// Without a stored context, the model is returned with nothing set.
		PlatformModel model = new PlatformModel();
		if (mApplicationContext != null) {
			// The project id fills both DataProjectId and PrmId, and the platform version id fills
			// both DataPlatformVersionId and PvmId.
			model.setDataProjectId(mApplicationContext.getProjectId());
			model.setDataPlatformVersionId(mApplicationContext.getPlatformVersionId());
			model.setPrmId(mApplicationContext.getProjectId());
			model.setSubPrmId(mApplicationContext.getSubProjectId());
			model.setOrgId(mApplicationContext.getOrganizationId());
			model.setUnitId(mApplicationContext.getUnitId());
			model.setPvmId(mApplicationContext.getPlatformVersionId());
			model.setPlmId(mApplicationContext.getPlatformId());
		}
		return model;
	}

	/**
	 * 是否允许使用移动网络播放
	 */
	public boolean getSwitchButtonState() {
		// Defaults to false when the switch was never saved.
		return prefs().getBoolean(KEY_SWITCH_BUTTON, false);
	}

	public void setSwitchButtonState(boolean state) {
		// apply writes to disk asynchronously, but the in-memory value is updated at once, so a
		// following get sees the new state.
		prefs().edit().putBoolean(KEY_SWITCH_BUTTON, state).apply();
	}

	private SharedPreferences prefs() {
		return MyApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
