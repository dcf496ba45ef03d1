package com.hb.weex.net.http;

/**
 * Message.what codes for failures. Success codes passed to setTask should stay outside 1 to 10 to
 * remain distinguishable.
 */
public class HttpNetworkMsg {
	/**
	 * test
	 */
	public final static int test_Msg=0;
	/**
	 * 以下定为错误
	 */
	/**
	 * 没有找到方法
	 */
	public final static int ENotFoundMethods_Msg=1;
	/**
	 * HTTP 协议错误
	 */
	public final static int EHttpProtocol_Msg=2;
	/**
	 * HTTP IO 错误
	 */
	public final static int EHttpIO_Msg=3;
	/**
	 * 解析错误
	 */
	public final static int EXmlParser_Msg= 4;
	/**
	 * 解析IO错误
	 */
	public final static int EXmlIO_Msg=5;
	/**
	 * 反射错误
	 */
	public final static int EReflection_Msg=6;
	/**
	 * 未找到指定Class
	 */
	public final static int EReflectionClassNotFound_Msg=7;
	/**
	 * 反射访问异常
	 */
	public final static int EReflectionIllegalAccess_Msg=8;
	/**
	 * 反射安全出错
	 */
	public final static int EReflectionSecurity_Msg=9;
	/**
	 * 无法定义的错误
	 */
	public final static int ENotDefine_Msg=10;
}
