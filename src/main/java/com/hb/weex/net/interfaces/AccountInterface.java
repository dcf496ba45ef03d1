/*
 * Sends account requests to the server. Each static method packs its arguments into an Object
 * array and hands it to the shared HttpImplementTopLayout instance. With it go a NetworkMsg
 * request id, the caller's Handler, the AccountNetwork class name and a method name given as a
 * string. No method returns a result; the reply arrives later as a message on the given Handler.
 * The arrays carry values only by position, with no names attached.
 */
package com.hb.weex.net.interfaces;

import android.os.Handler;

import com.hb.weex.net.http.HttpImplementTopLayout;
import com.hb.weex.net.interfaces.impl.AccountNetwork;
import com.hb.weex.net.model.account.UpdateUserInfo;

/**
 * Holds only static methods and no fields, so calls from different screens share nothing here
 * except the HttpImplementTopLayout singleton.
 */
public class AccountInterface {

	/**
	 * 用户登陆
	 * 
	 * @param handler
	 *            用于消息的通信
	 * @param account
	 *            学号或学校编码
	 * @param password
	 *            密码
	 */
	public static void accountLogin(Handler handler, String account, String password) {
		// The order is account, then password. No null or empty check is made, so empty input is
		// passed through unchanged.
		Object[] objs = new Object[] {account, password};	
		// setTask returns nothing. The request id given here is what the Handler later sees in
		// msg.what, and NetworkHandler checks it against the HttpNetworkMsg error ids before
		// anything else.
		HttpImplementTopLayout.getInstance().setTask(NetworkMsg.accountLogin, handler,
				AccountNetwork.class.getName(), "accountLogin", objs);
	}

	/**
	 * 修改密码
	 * 
	 * @param handler
	 *            用于消息的通信
	 * @param oldPassword
	 *            旧密码
	 * @param newPassword
	 *            新密码
	 */
	public static void modifyPassword(Handler handler, String oldPassword, String newPassword) {
		Object[] objs = new Object[] {oldPassword, newPassword};	
		HttpImplementTopLayout.getInstance().setTask(NetworkMsg.modifyPassword, handler,
				AccountNetwork.class.getName(), "modifyPassword", objs);
	}

	/**
	 * 退出登录
	 * @param handler
	 */
	public static void outLogin(Handler handler){
		// outLogin takes no input, yet the array still holds one element, an empty string.
		Object[] objs = new Object[] {""};
		HttpImplementTopLayout.getInstance().setTask(NetworkMsg.outLogin, handler,
				AccountNetwork.class.getName(), "outLogin", objs);
	}

	/**
	 * 获取用户学习情况统计
	 * 
	 * @param handler
	 *            用于消息的处理
	 */
	public static void getStudyInfo(Handler handler) {
		// Uses the same single empty-string placeholder as outLogin.
		Object[] obj = { "" };
		HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getStudyInfo, handler,
				AccountNetwork.class.getName(), "getStudyInfo", obj);
	}

	/**
	 * 意见反馈
	 * */
	public static void feedBack(Handler handler, String content, String contact) {
		Object[] objs = new Object[] {content, contact};
		HttpImplementTopLayout.getInstance().setTask(NetworkMsg.feedBack, handler,
				AccountNetwork.class.getName(), "feedBack", objs);
	}
	
	/**
	 * 根据手机号找回密码的新密码
	 * */
	public static void findPwdNewPwd(Handler handler, String telNumber, String smsCode, String newPassword) {
		// The order is phone number, SMS code, new password. A null in any of them goes into the
		// array as is.
		Object[] objs = new Object[] { telNumber, smsCode, newPassword };
		HttpImplementTopLayout.getInstance().setTask(NetworkMsg.findPwdNewPwd, handler,
				AccountNetwork.class.getName(), "findPwdNewPwd", objs);
	}	

	/**
	 * 根据账号和密码，获取用户信息
	 * 
	 * @param handler
	 * @param account
	 * @param password
	 */
	public static void getUserInfo(Handler handler, String account, String password) {
		Object[] objs = new Object[] { account, password };	
		HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getUserInfo, handler,
				AccountNetwork.class.getName(), "getUserInfo", objs);
	}

    /**
     * 验证码校验,用于忘记密码的更多中验证码的校验
     * @param handler
     * @param phone  手机号
     * @param code   验证码
     * @param flag   1:注册 2：忘记密码
     */
    public static void checkSMSCode(Handler handler, String phone, String code, int flag){
        // flag is autoboxed to an Integer in the array. Per the method's doc, 1 means registration
        // and 2 means forgotten password.
        Object[] objs = new Object[] { phone, code, flag };
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.checkSMSCode, handler,
                AccountNetwork.class.getName(), "checkSMSCode", objs);
    }

    /**
     * 验证码校验,用于激活账号的验证码的校验
     * @param handler
     * @param phone  手机号
     * @param code   验证码
     */
    public static void checkSMSCodeActivate(Handler handler, String phone, String code){
        Object[] objs = new Object[] { phone, code };
        // Reuses the NetworkMsg.checkSMSCode id but names a different method, so a Handler cannot
        // tell this reply from checkSMSCode's by msg.what alone.
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.checkSMSCode, handler,
                AccountNetwork.class.getName(), "checkSMSCodeActivate", objs);
    }

    /**
     * 获取全局信息，包括userId,companyId等
     * @param handler
     */
    public static void getApplicationContext(Handler handler){
        // The only element is the string getApplicationContext itself, not the empty placeholder
        // the other no-input requests use.
        Object[] objs = new Object[] { "getApplicationContext" };
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getApplicationContext, handler,
                AccountNetwork.class.getName(), "getApplicationContext", objs);
    }

	/**
	 * 发送验证码
	 * 
	 * @param handler
	 * @param phone  手机号
	 * @param flag   1：注册，2：忘记密码
	 */
	public static void sendSMSCode(Handler handler, String phone, int flag) {
		// flag is boxed to an Integer here, as in checkSMSCode.
		Object[] objs = new Object[] { phone, flag };	
		HttpImplementTopLayout.getInstance().setTask(NetworkMsg.sendSMSCode, handler,
				AccountNetwork.class.getName(), "sendSMSCode", objs);
	}

	/**
	 * 获取岗位信息
	 * @param handler
	 */
	public static void getPostList(Handler handler) {
		// getPostList takes no input and passes the same one-element empty-string array.
		Object[] objs = new Object[] {""};	
		HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getPostList, handler,
				AccountNetwork.class.getName(), "getPostList", objs);
	}

	/**
	 * 更新用户信息
	 */
	public static void updateUserInfo(Handler handler, UpdateUserInfo info) {
		// The whole UpdateUserInfo object goes in as one element; it is not split into separate
		// fields.
		Object[] objs = new Object[] { info };
		HttpImplementTopLayout.getInstance().setTask(NetworkMsg.updateUserInfo, handler,
				AccountNetwork.class.getName(), "updateUserInfo", objs);
	}
	 
	/**
	 * 修改手机号
	 */
	public static void changePhoneNumber(Handler handler, String newTelNumber, String smsCode) {
		Object[] objs = new Object[] { newTelNumber, smsCode };
		HttpImplementTopLayout.getInstance().setTask(NetworkMsg.changePhoneNumber, handler,
				AccountNetwork.class.getName(), "changePhoneNumber", objs);
	}
}
