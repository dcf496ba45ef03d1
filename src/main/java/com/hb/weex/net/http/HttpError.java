/*
 * Unchecked exception types for the HTTP layer, all extending the nested RuntimeException so that
 * one catch clause covers the whole family. ExceptionClzs fixes the order used to map each type to
 * a message code.
 */
package com.hb.weex.net.http;

public class HttpError {

	/**
	 * Inside this package this name stands for HttpError.RuntimeException when qualified, which is
	 * separate from java.lang.RuntimeException.
	 */
	public static class RuntimeException extends java.lang.RuntimeException{
		public RuntimeException(String error,Throwable throwable) {
			super(error,throwable);
		}
	}

	/**
	 * HTTP协议通信错误
	 *
	 */
	public static class HttpProtocolException extends RuntimeException{
		public HttpProtocolException(String error,Throwable throwable) {
			super(error,throwable);
		}
	}

	/**
	 * HTTP IO异常
	 *
	 */
	public static class HttpIOException extends RuntimeException{
		public HttpIOException(String error,Throwable throwable) {
			super(error,throwable);
		}
	}

	/**
	 * 解析异常
	 *
	 */
	public static class XmlParserException extends RuntimeException{
		public XmlParserException(String error,Throwable throwable) {
			super(error,throwable);
		}
	}

	/**
	 * 没有找到指定函数
	 */
	public static class ReflectionException extends RuntimeException{
		public ReflectionException(String error,Throwable throwable) {
			super(error,throwable);
		}
	}

	/**
	 * XML序列化请求异常
	 */
	public static class XmlIOException extends RuntimeException{
		public XmlIOException(String error,Throwable throwable) {
			super(error,throwable);
		}
	}
	/**
	 * The index of each class here picks the message code in HttpImplementTopLayout's switch, so
	 * reordering changes the codes that are sent. XmlIOException is at index 3 and
	 * ReflectionException at index 4.
	 */
	public static final Class[] ExceptionClzs = {
		HttpProtocolException.class,
		HttpIOException.class,
		XmlParserException.class,
		XmlIOException.class,
		ReflectionException.class
	};
}
