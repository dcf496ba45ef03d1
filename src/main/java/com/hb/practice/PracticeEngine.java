/*
 * Holds one shared set of practice-exam settings: the Android context, the current user, a login
 * flag and the exam server address. setUrlParams copies the server domain and each interface path
 * from the platform parameters into fields and the static InterfaceParam fields, then sends the
 * exam-service login request. The reply comes back to mHandler, which publishes the outcome on the
 * EventBus rather than changing the stored login flag.
 */
package com.hb.practice;

import android.content.Context;
import android.os.Message;

import com.hb.common.android.util.Log;
import com.hb.practice.net.interfaces.ExamInterface;
import com.hb.practice.net.interfaces.InterfaceParam;
import com.hb.prefakestudy.net.interfaces.NetworkHandler;
import com.hb.paper.net.interfaces.NetworkMsg;
import com.hb.paper.net.model.ResultObject;
import com.hb.practice.net.model.exam.PracticeExamInterfaceParams;
import com.hb.practice.net.model.exam.PracticeExamPlatformInfo;
import com.hb.weex.net.model.user.UserModel;

import org.android.eventbus.eventbus.EventBus;

public class PracticeEngine {

	public static String HBSecret = "HB_SECRET_PLACEHOLDER";

    private static PracticeEngine mInstance;
    protected Context mContext;
    /** 当前应用对应的考试后台接口参数 */
    private String EXAM_SERVER_DOMAIN;
    /**
     * Format template that setUrlParams replaces with the platform's value.
     */
    private String SERVER_HOST_EXAM_DOMAIN = "%smobile/";

    /** 当前登录用户 */
    private UserModel mCurrentUser;
    /** 用户登录状态 */
    private boolean mIsUserLogin = false;

    private PracticeEngine() {
    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static PracticeEngine getInstance() {
        if (mInstance == null) {
            mInstance = new PracticeEngine();
        }
        return mInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public boolean isUserLogin() {
        return mIsUserLogin;
    }

    public UserModel getCurrentUser() {
        return mCurrentUser;
    }

//    设置当前用户
    public void setCurrentUser(UserModel currentUser) {
        this.mCurrentUser = currentUser;
        // A null user is replaced by an empty UserModel, so getCurrentUser returns non-null once
        // this has been called.
        if (mCurrentUser == null) {
            mCurrentUser = new UserModel();
        }
        "".equals(mCurrentUser.getUserId());
    }

    public void setUserLogin(boolean loginState, int type) {
        Log.d("", "loginState>>" + loginState);
        this.mIsUserLogin = loginState;
    }

    public String getExamServerHost() {
        String host = getExamServerDomain();
        return  !host.endsWith("/")? host+"/mobile/" : host+"mobile/";
    }

    private String getExamServerDomain() {
        return EXAM_SERVER_DOMAIN;
    }

    public void setUrlParams(PracticeExamPlatformInfo platformInfo, PracticeExamInterfaceParams platformParams) {
        // The domain and the interface paths are set before examLogin below, so the login request
        // uses the new values.
        EXAM_SERVER_DOMAIN = platformInfo.getExamServeDomain();
        SERVER_HOST_EXAM_DOMAIN = platformParams.getServerHotExamDomain();

//        获取一般考试接口
        InterfaceParam.FETCH_FOR_EXAM = platformParams.getFetchForExam();

//        查看一般考试接口
        InterfaceParam.LOOK_FOR_EXAM = platformParams.getLookForExam();
//        提交1道题的接口
        InterfaceParam.SUBMIT_QUESTION = platformParams.getSubmitSigleQuestionAnswer();
//        提交考试所有题的接口
        InterfaceParam.COMPLETE_EXAM = platformParams.getSubmitAllQuestionAnswer();
//        考试服务登录接口
        InterfaceParam.EXAM_LOGIN = platformParams.getExamLogin();

        examLogin(platformInfo);
    }

    private NetworkHandler mHandler = new NetworkHandler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages without a ResultObject payload are dropped silently.
            if (msg == null) {
                return;
            }
            if (msg.obj == null) {
                return;
            }
//            回调结果不是ResultObject类型，则不处理
            if (!(msg.obj instanceof ResultObject)) {
            	return;
            }
            ResultObject resultObject = (ResultObject) msg.obj;
            if (resultObject == null) {
                return;
            }
            // 考试服务登录结果
            if (msg.what == NetworkMsg.examLogin) {
                boolean loginState = false;
                // Any head code other than CODE_SUCCED is reported as a failed login.
                if (resultObject.getHead().getCode() == ResultObject.CODE_SUCCED)
                {
                    loginState = true;
                    Log.d("", "考试服务登录成功");
                }
                // Subscribers to this tag get the string "true" or "false"; mIsUserLogin is left
                // alone and must be set through setUserLogin.
                EventBus.getDefault().post(String.valueOf(loginState), ".PRACTICE_EXAM_LOGIN_RESULT");
            }
            return;
        }

    };

//    考试服务登录
    private void examLogin(PracticeExamPlatformInfo platformInfo) {
        // The result is delivered to mHandler under NetworkMsg.examLogin.
        ExamInterface.examLogin(mHandler, platformInfo);
    }

}
