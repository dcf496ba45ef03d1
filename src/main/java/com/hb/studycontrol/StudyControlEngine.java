/*
 * Holds the module-wide settings and state of study control behind one lazily created instance.
 * Callers set the platform type and server host, the four interface paths (copied into
 * InterfaceParam's static fields), the player type, a Context, the login flag and the
 * PlatformModel. The platform classes in biz read the login flag and the model when they submit
 * progress. Once a Context is set, startMonitorNetwork registers a receiver for Wi-Fi state
 * changes, and every change to CONNECTED asks StudyTimeService to submit all study records.
 * stopMoitorNetwork unregisters that receiver through the same Context.
 */
package com.hb.studycontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;

import com.hb.studycontrol.biz.StudyTimeService;
import com.hb.studycontrol.net.interfaces.InterfaceParam;
import com.hb.studycontrol.net.model.study.PlatformModel;

/*****************************
 * 
 * 学习管理引擎
 * 
 **********************************/
public class StudyControlEngine {
	/**
	 * Created by the first getInstance call and never reset here, so every caller shares one
	 * engine.
	 */
	private static StudyControlEngine mInstance;

	/*********************************************************************
	 * 
	 * 播放器类型
	 * 
	 *********************************************************************/
	// 百度播放器
	public static final int VIDEOPLAYER_TYPE_BAIDU = 0;

	// 800Li播放器
	public static final int VIDEOPLAYER_TYPE_800LI = 1;

	// 华为播放器
	public static final int VIDEOPLAYER_TYPE_HUAWEI = 3;

	/**
	 * setVideoPlayerType accepts only 0, 1 or 3; a call with 2 leaves this value as it was.
	 */
	protected int mVideoPlayerType = VIDEOPLAYER_TYPE_BAIDU;

	/**
	 * set800LiVideoStreamers skips null but accepts an empty string.
	 */
	protected String m800LiVideoStreamers = "rtmfp://203.0.113.10:9535";

	/*********************************************************************
	 * 华为播放器初始化，当前为空实现
	 *********************************************************************/
	public void initHWPlay(Context context) {
	}

	/*****************************************************************************************
	 * 
	 * 学习平台
	 * 
	 *****************************************************************************************/

	@Deprecated
	public static final int STUDY_PLATFORM_5 = 5;
	public static final int STUDY_PLATFORM_6 = 6;

	/**
	 * The type stays 0, which matches neither platform constant, and the host stays null until
	 * setStudyPlatform succeeds.
	 */
	private static int mStudyPlatformType;
	private static String mServerHost;

	/*******
	 * 
	 * 设置学习平台类型和服务器地址，参数一定要填对
	 * 
	 *******/
	public void setStudyPlatform(int platformType, String host) throws Exception {
		// Only 5 or 6 pass; a call with 4 throws before either field is written, so the earlier
		// platform and host stay in place.
		if (platformType != STUDY_PLATFORM_5 && STUDY_PLATFORM_6 != platformType) {
			throw new Exception("platformType 参数值不对");
		}

		// Only null and the exact empty string are rejected; a host of a single space passes.
		if (host == null || "".equals(host)) {
			throw new Exception("host 参数值不能为空");
		}

		mStudyPlatformType = platformType;
		mServerHost = host;
	}

	/*******************
	 * 
	 * 设置与学习平台相关的接口，参数一定要是完整的路径
	 * 
	 *******************/
	public void setStudyInterfaceParam(String studyPlatformInfoPath, // 平台信息参数，为空时只打印提示
			String playInitPath, // 播放初始化路径参数
			String sumbitPlayProgressPath, // 播放数据提交路径
			String antifakeContentPath // 播放防假学路径
			) throws Exception {
		// The platform-info path is optional: a bad value only prints a note and is still copied
		// into InterfaceParam below.
		if (studyPlatformInfoPath == null || studyPlatformInfoPath.equals("")) {
			System.out.println("platformInfo:平台信息参数错误");
		}

		// All checks run before any assignment, so when one throws, none of the four
		// InterfaceParam fields changes.
		if (playInitPath == null || playInitPath.equals("")) {
			throw new Exception("playInit:播放初始化路径参数错误");
		}

		if (sumbitPlayProgressPath == null || sumbitPlayProgressPath.equals("")) {
			throw new Exception("sumbitPlayProgress:播放提交路径参数错误");
		}

		if (antifakeContentPath == null || antifakeContentPath.equals("")) {
			throw new Exception(" antifakeContent:播放防假学路径参数错误");
		}

		InterfaceParam.GET_PLATFORM_INFO = studyPlatformInfoPath;
		InterfaceParam.PLAY_INIT = playInitPath;
		InterfaceParam.SUBMIT_PLAY_PROGRESS = sumbitPlayProgressPath;
		InterfaceParam.GET_ANTIFAKE_CONTENT = antifakeContentPath;
	}

	/*****************************************************************************************/

	protected Context mContext;

	/**
	 * False until setLogined(true) is called. The handlers in StudyPlatormBaseAbility set it back
	 * to false on a 401 reply, and StudyPlatormAbility_6 then refuses to submit progress.
	 */
	private boolean mIsLogined;

	protected static Handler mHandler;

	protected PlatformModel mBusinessPlatformModel;

	private boolean mIsForward = true;
	
	public boolean getIsForward(){
		return mIsForward;
	}
	
	public void setIsForward(boolean isForward){
		mIsForward = isForward;
	}

	public static String getFileCacheDir() {
		return Environment.getExternalStorageDirectory() + "/hb/studycontrol/.file/";
	}

	/**
	 * new Handler() binds to the Looper of the calling thread, so the first caller fixes the
	 * thread that runs posted work, and a first call from a thread without a Looper throws.
	 */
	public static Handler getHandler() {
		if (mHandler == null) {
			mHandler = new Handler();
		}

		return mHandler;
	}

	private StudyControlEngine() {

	}

	public static StudyControlEngine getInstance() {
		if (mInstance == null) {
			mInstance = new StudyControlEngine();
		}

		return mInstance;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Both startMonitorNetwork and stopMoitorNetwork go through this Context, so it should stay
	 * the same between the two calls.
	 */
	public void setContext(Context context) {
		this.mContext = context;
	}

	public String get800LiVideoStreamers() {
		return m800LiVideoStreamers;
	}

	public void set800LiVideoStreamers(String streamers) {
		if (streamers != null)
			m800LiVideoStreamers = streamers;
	}

	public void setVideoPlayerType(int type) {
		if (type == VIDEOPLAYER_TYPE_BAIDU || type == VIDEOPLAYER_TYPE_800LI ||type ==  VIDEOPLAYER_TYPE_HUAWEI) {
			mVideoPlayerType = type;
		}
	}

	public int getVideoPlayerType() {
		return mVideoPlayerType;
	}

	public boolean isLogined() {
		return mIsLogined;
	}

	public void setLogined(boolean isLogined) {
		this.mIsLogined = isLogined;
	}

	/**
	 * A missing model is replaced by an empty one, so this never returns null.
	 */
	public PlatformModel getBusinessPlatformModel() {
		if (mBusinessPlatformModel == null) {
			mBusinessPlatformModel = new PlatformModel();
		}
		return mBusinessPlatformModel;
	}

	public void setBusinessPlatformModel(PlatformModel platformModel) {
		this.mBusinessPlatformModel = platformModel;
	}

	public String getServerHost() {
		return mServerHost;
	}

	public int getStudyPlatformType() {
		return mStudyPlatformType;
	}

	/**
	 * Unregistering a receiver that is not registered with this Context, such as on a second stop
	 * call, throws IllegalArgumentException.
	 */
	public void stopMoitorNetwork() {
		if (getContext() != null) {
			getContext().unregisterReceiver(mNetworkReceiver);
		}
	}

	/**
	 * With no Context set this does nothing, and only Wi-Fi network state broadcasts are filtered.
	 */
	public void startMonitorNetwork() {
		if (getContext() != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			getContext().registerReceiver(mNetworkReceiver, filter);
		}
	}

	// wifi 连上后提交所有未提交的学习记录
	private BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
				Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

				// A broadcast without the network info extra is ignored.
				if (null != parcelableExtra) {
					NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;

					State state = networkInfo.getState();

					// Only CONNECTED triggers a submit, and each such broadcast starts a new one;
					// CONNECTING or DISCONNECTED does nothing.
					boolean isConnected = state == State.CONNECTED;

					if (isConnected) {
						StudyTimeService.getInstance().submitStudyRecordAll();
					}

				}
			}

		};
	};
}
