/*
 * Collects the unchecked exception types the HTTP and XML layers throw. Inside this class, the
 * name RuntimeException refers to the nested class, so all five subclasses extend
 * HttpError.RuntimeException and not java.lang.RuntimeException directly. ExceptionClzs lists
 * those five concrete types and leaves out the nested base.
 */
package com.hb.paper.net.http;

public class HttpError {
	
	public static final Class<?>[] ExceptionClzs = new Class<?>[]{
		HttpProtocolException.class,
		HttpIOException.class,
		XmlParserException.class,
		XmlIOException.class,
		ReflectionException.class
	};
	
	/** HTTP协议异常
	 */
	public static class HttpProtocolException extends RuntimeException{
		public HttpProtocolException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}
	}
	
	/** HTTP请求中产生的IO异常
	 */
	public static class HttpIOException extends RuntimeException{
		public HttpIOException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}
	}
	
	/** XML异常
	 */
	public static class XmlParserException extends RuntimeException{
		public XmlParserException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}
	}
	
	/** XML处理过程中产生的IO异常
	 */
	public static class XmlIOException extends RuntimeException{
		public XmlIOException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}
	}
	
	/** 反射异常
	 */
	public static class ReflectionException extends RuntimeException{
		public ReflectionException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}
	}
	
	/** 核心代码异常
	 */
	public static class RuntimeException extends java.lang.RuntimeException{
		public RuntimeException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}
	}
}
