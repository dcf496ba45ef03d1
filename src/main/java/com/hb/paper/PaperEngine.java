/*
 * Holds process-wide exam-service state in a lazily created singleton: the Android context, the
 * current user, a login flag, and the exam server domain and host pattern. setUrlParams copies
 * server addresses into its own fields and into the static InterfaceParam endpoints, then starts
 * the exam login at once, so the endpoints are in place before that request goes out. The login
 * reply arrives on mHandler, which posts "true" or "false" as a string to EventBus under the
 * ".EXAM_LOGIN_RESULT" tag.
 */
package com.hb.paper;

import android.content.Context;
import android.os.Message;

import com.hb.common.android.util.Log;
import com.hb.paper.net.interfaces.ExamInterface;
import com.hb.paper.net.interfaces.NetworkMsg;
import com.hb.paper.net.interfaces.InterfaceParam;
import com.hb.prefakestudy.net.interfaces.NetworkHandler;
import com.hb.paper.net.model.ResultObject;
import com.hb.paper.net.model.exam.ExamInterfaceParams;
import com.hb.paper.net.model.exam.ExamPlatformInfo;
import com.hb.weex.net.model.user.UserModel;

import org.android.eventbus.eventbus.EventBus;

public class PaperEngine {

	public static String HBSecret = "YOUR_HB_SECRET";
	private static PaperEngine mInstance;

	private String EXAM_SERVER_DOMAIN;

	private String SERVER_HOST_EXAM_DOMAIN = "%smobile/";

	protected Context mContext;

	/**
	 * 当前用户对象
	 */
	private UserModel mCurrentUser;
	
	/**
	 * 这里存放用户的登陆状态
	 */
	private boolean mIsUserLogin = false;
	
	private PaperEngine() {
		
	}

	private NetworkHandler mHandler = new NetworkHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (null != msg) {
				if (null != msg.obj) {
					Object obj = msg.obj;
					if (obj instanceof ResultObject) {
						ResultObject result = (ResultObject) obj;
						if (null == result) {
							return;
						}
						// Only the examLogin message is handled; any other what value is ignored.
						switch (msg.what) {
						// 考试服务登录结果
						case NetworkMsg.examLogin:
							boolean isSetOk = false;
							// Any head code other than CODE_SUCCED leaves isSetOk false, so
							// listeners receive the failure as "false" rather than no event.
							if (result.getHead().getCode() == ResultObject.CODE_SUCCED) {
								isSetOk = true;
								Log.d("", "考试服务登录成功");
							}
							EventBus.getDefault().post(String.valueOf(isSetOk), ".EXAM_LOGIN_RESULT");
							break;
						}
					}
				}
			}
			
		}
	};

	/**
	 * 考试服务登录
	 */
	private void examLogin(ExamPlatformInfo info) {

		ExamInterface.examLogin(mHandler, info);
	}
	
	/**
	 * 获取考试服务地址
     */
	private String getExamServerDomain() {
		return EXAM_SERVER_DOMAIN;
	}
	
	/**
	 * Creates the instance on the first call without locking; later calls return that same object.
	 */
	public static PaperEngine getInstance() {
		if (null == mInstance) {
			mInstance = new PaperEngine();
		}
		return mInstance;
	}

	public Context getContext() {
		return mContext;
	}

	public UserModel getCurrentUser() {
		return mCurrentUser;
	}

	public String getExamServerHost() {

		// The domain fills the pattern's %s: with the default "%smobile/" and domain "base/", the
		// result is "base/mobile/". Before either setter runs the domain is null, and the result
		// is "nullmobile/".
		return String.format(SERVER_HOST_EXAM_DOMAIN, getExamServerDomain());
	}

	public boolean isUserLogin() {
		return mIsUserLogin;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public void setCurrentUser(UserModel newUser) {
		// A null user is replaced by an empty UserModel, so after this call getCurrentUser returns
		// a non-null object.
		if (newUser == null) {
			newUser = new UserModel();
		}
		mCurrentUser = newUser;

		("").equals(mCurrentUser.getUserId());

	}

	public void setPopQuestionAddress(String examServerDomain,
			String serverHotExamDomain, String getPopQuestionById,
			String submitPopQuestionAnswer) {
		EXAM_SERVER_DOMAIN = examServerDomain;
		// Replaces the host pattern itself; getExamServerHost inserts the domain only where this
		// string has a %s.
		SERVER_HOST_EXAM_DOMAIN = serverHotExamDomain;
		
		InterfaceParam.GET_POP_QUESTION_BY_ID = getPopQuestionById;
		InterfaceParam.SUBMIT_POP_QUESTION_ANSWER = submitPopQuestionAnswer;
	}

	public void setUrlParams(ExamPlatformInfo info, ExamInterfaceParams params) {
		EXAM_SERVER_DOMAIN = info.getExamServeDomain();
		SERVER_HOST_EXAM_DOMAIN = params.getServerHotExamDomain();
		InterfaceParam.FETCH_FOR_EXAM = params.getFetchForExam();
		InterfaceParam.LOOK_FOR_EXAM = params.getLookForExam();
		InterfaceParam.SUBMIT_QUESTION = params.getSubmitSigleQuestionAnswer();
		InterfaceParam.COMPLETE_EXAM = params.getSubmitAllQuestionAnswer();
		InterfaceParam.EXAM_LOGIN = params.getExamLogin();

		/**
		 * 接口参数设置完成，登录考试服务。
		 */
		examLogin(info);
	}
	
	public void setUserLogin(boolean isLogin, int serviceID) {
		Log.d("", "loginState>>" + isLogin);
		mIsUserLogin = isLogin;
	}
	
}
