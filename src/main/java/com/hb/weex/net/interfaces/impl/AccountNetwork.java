/*
 * Static wrappers for account calls: CAS login, SMS-code send and check, activation, profile read
 * and update, phone and password changes, password recovery, study summary, logout, feedback and a
 * server-context fetch. Every method except accountLogin builds a RequestObject, usually holding a
 * data map of its arguments. It sends the object's string form by POST or GET through HttpUtil to
 * a fixed path on MyEngine's server host, then parses the reply with fastjson into ResultObject.
 * Exceptions raised inside that request block are logged, and the method returns whatever
 * resultObject held when the throw happened, which is null if the request or the parse threw. No
 * state is kept between calls.
 */
package com.hb.weex.net.interfaces.impl;

import com.alibaba.fastjson.JSON;
import com.hb.cas.sso.CASLoginInterface;
import com.hb.common.android.util.Log;
import com.hb.weex.MyEngine;
import com.hb.weex.net.http.HttpUtil;
import com.hb.paper.net.model.RequestObject;
import com.hb.paper.net.model.ResultObject;
import com.hb.weex.net.model.account.AccountLoginResultData;
import com.hb.weex.net.model.account.UpdateUserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields, so each call stands alone and the order of calls doesn't matter to this class.
 */
public class AccountNetwork {

    /**
     * Logs in through CASLoginInterface, built from two format templates, MyEngine's server
     * domain, CAS port and CAS URL, with an empty final argument. There is no try/catch here, so
     * unlike the other methods any exception from the CAS client reaches the caller instead of
     * becoming a null return.
     */
    public static ResultObject accountLogin(String username, String password) {
        CASLoginInterface casLoginInterface = new CASLoginInterface("%s/login", "%s/mobile/sso/auth", MyEngine.getServerDomain(), MyEngine.CAS_PORT, MyEngine.CAS_URL, "");
        // The abnormal-login callback is registered with an empty body, so that event is ignored
        // here.
        casLoginInterface.setOnLoginAbnormal(new CASLoginInterface.loginResult() {
            @Override
            public void onLoginAbnormal() {

            }
        });
        // The first argument is passed as null; the CAS client does the exchange and returns its
        // own ResultObject type.
        com.hb.cas.net.model.ResultObject casResultObject = casLoginInterface.accountLogin(null, username, password);

        // The CAS result and this package's ResultObject are distinct types, so head code, message
        // and data are copied across one by one; data is handed over without conversion.
        ResultObject resultObject = new ResultObject();
        resultObject.getHead().setCode(casResultObject.getHead().getCode());
        resultObject.getHead().setMessage(casResultObject.getHead().getMessage());
        resultObject.setData(casResultObject.getData());

        return resultObject;
    }

    /**
     * 激活
     *
     * @param telNumber 手机号
     * @param smsCode   短信验证码
     * @return
     */
    public static ResultObject checkSMSCodeActivate(String telNumber, String smsCode) {
        ResultObject resultObject = null;

        Map<String, Object> data = new HashMap<>();
        data.put("telNumber", telNumber);
        data.put("smsCode", smsCode);

        RequestObject requestObject = new RequestObject();
        requestObject.setData(data);

        try {
            String strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), "UserInfo/ActivateAccount", requestObject.toString());
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);

        } catch (Exception ex) {
            Log.e("network", "checkSMSCodeActivate  error:", ex);
        }

        return resultObject;
    }


    /**
     * 获取用户信息
     *
     * @return
     */
    public static ResultObject getUserInfo(String userName, String userPwd) {
        ResultObject resultObject = null;

        RequestObject requestObject = new RequestObject();

        try {
            String strHttpResult = HttpUtil.getRquestUrl_hb(MyEngine.getInstance().getServerHost(), "user/userInfo/getUserInfo", requestObject.toString());
            Log.d("lt", "====strHttpResult======" + strHttpResult);
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);
            AccountLoginResultData loginData = ResultObject.getData(resultObject, AccountLoginResultData.class);
            // Account and password are overwritten when either argument is non-empty: ("u1", "")
            // sets account u1 and password to the empty string, while ("", "") keeps the server's
            // values. A null argument throws here and lands in the catch.
            if (!userName.equals("") || !userPwd.equals("")) {
                loginData.setAccount(userName);
                loginData.setPassword(userPwd);
            }
            // If anything in this block throws before this line, the catch returns resultObject as
            // far as it got, which can be the parsed reply still holding its untyped data.
            resultObject.setData(loginData);
        } catch (Exception ex) {
            Log.e("network", "getUserInfo  error:", ex);
        }

        return resultObject;
    }

    /**
     * 修改用户信息
     *
     * @param updateUserInfo
     * @return
     */
    public static ResultObject updateUserInfo(UpdateUserInfo updateUserInfo) {
        ResultObject resultObject = null;

        Map<String, Object> data = new HashMap<>();
        data.put("userId", updateUserInfo.getUserId());
        data.put("name", updateUserInfo.getName());
        data.put("email", updateUserInfo.getEmail());
        data.put("unitID", updateUserInfo.getUnitID());
        data.put("unitName", updateUserInfo.getUnitName());
        data.put("areaCode", updateUserInfo.getAreaCode());
        data.put("areaName", updateUserInfo.getAreaName());
        data.put("displayPhotoUrl", updateUserInfo.getDisplayPhotoUrl());
        RequestObject requestObject = new RequestObject();
        requestObject.setData(data);

        try {
            String strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), "UserInfo/UpdateUserInfo", requestObject.toString());
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);

        } catch (Exception ex) {
            Log.e("network", "updateUserInfo  error:", ex);
        }
        return resultObject;
    }

    /**
     * 修改用户手机号
     *
     * @param newTelNumber
     * @return
     */
    public static ResultObject changePhoneNumber(String newTelNumber, String smsCode) {
        ResultObject resultObject = null;

        Map<String, String> data = new HashMap<>();
        data.put("newTelNumber", newTelNumber);
        data.put("smsCode", smsCode);
        RequestObject requestObject = new RequestObject();
        requestObject.setData(data);

        try {
            String strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), "UserInfo/UpdateUserInfoTelNumber", requestObject.toString());
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);

        } catch (Exception ex) {
            Log.e("network", "getPostList  error:", ex);
        }

        return resultObject;
    }

    /**
     * Posts an empty data map to UserInfo/GetPostList, so nothing from the caller shapes the
     * request body.
     */
    public static ResultObject getPostList(String any) {
        ResultObject resultObject = null;

        Map<String, Object> data = new HashMap<>();
        RequestObject requestObject = new RequestObject();
        requestObject.setData(data);

        try {
            String strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), "UserInfo/GetPostList", requestObject.toString());
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);

        } catch (Exception ex) {
            Log.e("network", "getPostList  error:", ex);
        }

        return resultObject;
    }

    /**
     * 修改用户密码
     *
     * @param oldPassword
     * @param newPassword
     * @return
     */
    public static ResultObject modifyPassword(String oldPassword, String newPassword) {
        ResultObject resultObject = null;

        Map<String, Object> data = new HashMap<>();
        data.put("oldPassword", oldPassword);
        data.put("newPassword", newPassword);
        RequestObject requestObject = new RequestObject();
        requestObject.setData(data);

        try {
            String strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), "UserInfo/UpdateUserPassWord", requestObject.toString());
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);

        } catch (Exception ex) {

            Log.e("network", "modifyPassword  error:", ex);
        }

        return resultObject;
    }


    /**
     * 发送短信验证码
     *
     * @param telNumber
     * @param requestType
     * @return
     */
    public static ResultObject sendSMSCode(String telNumber, Integer requestType) {
        ResultObject resultObject = null;

        Map<String, Object> data = new HashMap<>();
        data.put("telNumber", telNumber);
        data.put("requestType", requestType);
        RequestObject requestObject = new RequestObject();
        requestObject.setData(data);

        try {
            String strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), "ValidateCode/SendPhoneValidateCode", requestObject.toString());
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);

        } catch (Exception ex) {
            Log.e("network", "sendSMSCode  error:", ex);
        }

        return resultObject;
    }

    /**
     * 验证短信验证码
     *
     * @param telNumber
     * @param smsCode
     * @param requestType
     * @return
     */
    public static ResultObject checkSMSCode(String telNumber, String smsCode, Integer requestType) {
        ResultObject resultObject = null;

        Map<String, Object> data = new HashMap<>();
        data.put("telNumber", telNumber);
        data.put("requestType", requestType);
        data.put("smsCode", smsCode);
        RequestObject requestObject = new RequestObject();
        requestObject.setData(data);

        try {
            String strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), "ValidateCode/ValidatePhoneCode", requestObject.toString());
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);

        } catch (Exception ex) {
            Log.e("network", "checkSMSCode  error:", ex);
        }

        return resultObject;
    }


    /**
     * 找回密码
     *
     * @param telNumber   电话号
     * @param smsCode     短信验证码
     * @param newPassword 新密码
     * @return
     */
    public static ResultObject findPwdNewPwd(String telNumber, String smsCode, String newPassword) {
        ResultObject resultObject = null;

        Map<String, Object> data = new HashMap<>();
        data.put("telNumber", telNumber);
        data.put("smsCode", smsCode);
        data.put("newPassword", newPassword);
        RequestObject requestObject = new RequestObject();
        requestObject.setData(data);

        try {
            String strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), "UserInfo/FindUserPassword", requestObject.toString());
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);

        } catch (Exception ex) {
            Log.e("network", "findPwdNewPwd  error:", ex);
        }

        return resultObject;
    }

    /**
     * Reads the study summary list by GET from user/mobileStudySummary/findStudySummaryInfoList
     * with an empty RequestObject.
     */
    public static ResultObject getStudyInfo(String any) {
        ResultObject resultObject = null;

        RequestObject requestObject = new RequestObject();

        try {
            String strHttpResult = HttpUtil.getRquestUrl_hb(MyEngine.getInstance().getServerHost(), "user/mobileStudySummary/findStudySummaryInfoList", requestObject.toString());
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);
        } catch (Exception ex) {
            Log.e("network", "getStudyInfo  error:", ex);
        }
        return resultObject;
    }

    /**
     * 注销
     *
     * @param any
     * @return
     */
    public static ResultObject outLogin(String any) {
        ResultObject resultObject = null;

        RequestObject requestObject = new RequestObject();

        try {
            String strHttpResult = HttpUtil.getRquestUrl_hb(MyEngine.getInstance().getServerHost(), "user/userInfo/loginOut", requestObject.toString());
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);
        } catch (Exception ex) {
            Log.e("network", "outLogin  error:", ex);
        }
        return resultObject;
    }

    /**
     * 意见反馈
     *
     * @param text
     * @return
     */
    public static ResultObject feedBack(String text, String phonenum) {
        ResultObject resultObject = null;

        Map<String, Object> data = new HashMap<>();
        data.put("content", text);
        data.put("phoneNumber", phonenum);
        RequestObject requestObject = new RequestObject();
        requestObject.setData(data);

        try {
            String strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), "News/AppComment", requestObject.toString());
            // Logs the raw reply at info level before parsing, with a fixed suffix appended; a
            // null reply becomes the text null plus the suffix rather than throwing.
            Log.i("返回的测试值为",strHttpResult+"aaaaaaaaaaa");
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);
        } catch (Exception ex) {

            Log.e("network", "feedBack  error:", ex);
        }
        return resultObject;
    }

    /**
     * Posts an empty data map to home/mobileRegister/getServeContext and returns the parsed
     * ResultObject; it makes a network call and returns no Android Context.
     */
    public static ResultObject getApplicationContext(String account) {
        ResultObject resultObject = null;

        Map<String, Object> data = new HashMap<>();
        RequestObject requestObject = new RequestObject();
        requestObject.setData(data);

        try {
            String strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), "home/mobileRegister/getServeContext", requestObject.toString());
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);

        } catch (Exception ex) {

            Log.e("network", "getApplicationContext  error:", ex);
        }

        return resultObject;
    }
}
