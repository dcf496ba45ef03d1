/*
 * Runs a named static method on a background pool and posts its result or an error code to an
 * Android Handler. setTask packs the what code, class name, method name and arguments into a task.
 * The task calls ReflectionUtil.invokeStaticMethod and sends back a Message with either the result
 * or an HttpNetworkMsg error code. The pool has two threads, so at most two calls run at once and
 * the rest wait in the queue.
 */
package com.hb.weex.net.http;

import android.os.Handler;
import android.os.Message;

import com.hb.common.android.util.Log;
import com.hb.common.android.util.ReflectionUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpImplementTopLayout {
	/**
	 * Created on first getInstance call without locking; the constructor is public, so other
	 * instances with their own pools can exist.
	 */
	private static HttpImplementTopLayout mInstance = null;
	private ReflectionUtil reflection = null;
	private ExecutorService exec;

	public static HttpImplementTopLayout getInstance() {
		if (mInstance == null) {
			mInstance = new HttpImplementTopLayout();
		}
		return mInstance;
	}

	public HttpImplementTopLayout() {
		reflection = new ReflectionUtil();
		// Two fixed threads; tasks beyond two wait in the executor's queue.
		exec = Executors.newFixedThreadPool(2);
	}

	/**
	 * 提供外部用户设置具体需要执行的任务
	 *
	 * @param message
	 *            系统调用的Message
	 * @param handler
	 *            回调Handler
	 * @param ClzName
	 *            需要进行调用的类名
	 * @param MethodName
	 *            需要进行调用的方法名
	 * @param para
	 *            需要传递的参数
	 */
	public void setTask(int message, android.os.Handler handler, String ClzName,
			String MethodName, Object[] para) {
		HttpImplementTask task = new HttpImplementTask(message, handler,
				ClzName, MethodName, para);
		// exec is always set by the constructor, so each task is queued.
		if (exec != null) {
			exec.execute(task);
		}
	}

	/**
	 * 提供具体的移动端异步处理机制
	 *
	 *
	 */
	private class HttpImplementTask implements Runnable {

		private Handler TaskHandler;
		private String reflectClassName, ReflectMethodName;
		private Object[] Reflectargs = null;
		private int message = 0;

		/**
		 * 当前任务TASK的标示，用于返回的时候定义标志位 默认为0
		 *
		 * @param handler
		 */
		public HttpImplementTask(int message, android.os.Handler handler,
				String ClzName, String MethodName, Object[] para) {
			this.message = message;
			TaskHandler = handler;
			reflectClassName = ClzName;
			ReflectMethodName = MethodName;
			Reflectargs = para;
		}

		@Override
		public void run() {
			// With a null handler the task does nothing and sends no message.
			if (null != reflection && null != TaskHandler) {
				try {
					Object result = reflection.invokeStaticMethod(
							reflectClassName, ReflectMethodName, Reflectargs);
					if (null != TaskHandler) {
						// A null result is reported as ENotFoundMethods_Msg with a fixed text, not
						// with the caller's what code.
						if (null != result) {
							Message msg = TaskHandler.obtainMessage(message,
									result);
							TaskHandler.sendMessage(msg);
						} else {
							Message msg = TaskHandler.obtainMessage(HttpNetworkMsg.ENotFoundMethods_Msg,
									"not found methods");
							TaskHandler.sendMessage(msg);
							Log.d("cgy", "result is null");
						}
					}
				} catch (HttpError.RuntimeException ex) {
					// For a ReflectionException the cause is unwrapped first, so a wrapped
					// HttpIOException is reported as EHttpIO_Msg. The index is the first
					// ExceptionClzs entry the exception is an instance of.
					Log.e("", "已定义类型错误", ex);
					Throwable exception;
					if (HttpError.ReflectionException.class.isAssignableFrom(ex.getClass())) {
						exception = ex.getCause();
					} else {
						exception = ex;
					}
					int index = -1,errorCode=-1;
					for (int i = 0, length = HttpError.ExceptionClzs.length; i < length; i++) {
						if (HttpError.ExceptionClzs[i].isAssignableFrom(exception.getClass())) {
							index = i;
							break;
						}
					}
					switch (index) {
					case 0:
						errorCode = HttpNetworkMsg.EHttpProtocol_Msg;
						break;
					case 1:
						errorCode = HttpNetworkMsg.EHttpIO_Msg;
						break;
					case 2:
						errorCode = HttpNetworkMsg.EXmlParser_Msg;
						break;
					case 3:
						errorCode = HttpNetworkMsg.EXmlIO_Msg;
						break;
					case 4:
						errorCode = HttpNetworkMsg.EReflection_Msg;
						break;
					default:
						errorCode = HttpNetworkMsg.ENotDefine_Msg;
						break;
					}
					// The Message's obj is the exception text, which may be null.
					Message msg = TaskHandler.obtainMessage(errorCode,exception.getMessage());
					TaskHandler.sendMessage(msg);
					return;
				} catch (Exception ex) {
					// Any exception outside the HttpError family is reported as ENotDefine_Msg.
					Log.e("", "未定义类型错误", ex);
					Message msg = TaskHandler.obtainMessage(HttpNetworkMsg.ENotDefine_Msg,
							ex.getMessage());
					TaskHandler.sendMessage(msg);
				}
			}
		}
	}

	public static final int nHttpRequestSuc = 0x0FFF;
	public static final int nHttpRequestFail = 0x1000;
}
