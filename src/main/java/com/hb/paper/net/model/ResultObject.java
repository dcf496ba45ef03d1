/*
 * Response envelope holding status code constants, a header and an untyped data payload, plus a
 * helper that converts the payload to a chosen class.
 */
package com.hb.paper.net.model;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;

/**网络返回对象
 */
public class ResultObject {
	public static final int CODE_SUCCED=200;
	//处理失败
	public static final int CODE_FAILD=500;	
	//CAS 校验失败
	public static final int CAS_FAILD=501;	
	//未登录
	public static final int CODE_NOT_LOGGEDIN=601;
	//手机号不存在
	public static final int PHONE_NOT_EXEIT=609;
	//短信验证码错误
	public static final int VERIFICATION_CODE_ERROR=610;
	
	private ResultHeader head;
	private Object data;

	public ResultObject() {
		
	}
	/**
	 * 返回数据
	 * @return
	 */
	public Object getData() {
		return data;
	}
	/**
	 * 返回头
	 * @return
	 */
	public ResultHeader getHead() {
		if(head==null){
			head=new ResultHeader();
		}
		return head;
	}
	public void setData(Object data) {
		this.data = data;
	}
	public void setHead(ResultHeader head) {
		this.head = head;
	}
	/**
	 * 获得data转为对象
	 * @param result
	 * @param clazz
	 * @return
	 */
	public static <T> T getData(ResultObject result,Class<T> clazz){
		// Converts by writing data to JSON text and parsing that text back as clazz. A null
		// result, or any conversion error, yields a fresh instance from the no-arg constructor.
		// Null is returned only if that constructor also fails.
		try{
		    if(result !=null){
			    String dataString = JSON.toJSONString(result.getData());
			    return JSON.parseObject(dataString, clazz);
		    }else{
		    	return clazz.newInstance();
		    }
		}catch(Exception e){
			Log.e("ResultObject", "getData>>", e);
			try {
				return clazz.newInstance();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return null;
	}
	

}
