/*
 * run posts the JSON form of param.param to the base url plus the key's path, then hands the raw
 * bytes to Response.dealWithResponse. It records SUCCESS only when that yields a result.
 * Afterwards exactly one of onTaskCancel or onTaskComplete is called, chosen by the cancelled flag
 * at that moment, so a request cancelled mid-flight still runs to the end.
 */
package com.car.client.net;

import com.alibaba.fastjson.JSON;
import com.car.client.constants.AppConstants;
import com.car.client.utils.QLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程中执行一次HTTP POST：请求体为参数的JSON，返回交给Response解析。
 * 结束时通知TaskListener，取消过的任务走onTaskCancel。
 */
public class NetworkTask implements Runnable {
	private static final int TIMEOUT = 20000;

	public final NetworkParam param;
	private final TaskListener listener;
	/** TaskStatus：NONE、RUNNING，结束后为SUCCESS或ERROR */
	private volatile int status = TaskStatus.NONE;
	/** 出错时的HTTP状态码，连接失败或无法解析时为0 */
	private int errorCode;

	public NetworkTask(NetworkParam param, TaskListener listener) {
		this.param = param;
		this.listener = listener;
	}

	public int getStatus() {
		return status;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public boolean isCancelled() {
		return param.cancelled;
	}

	@Override
	public void run() {
		status = TaskStatus.RUNNING;
		try {
			byte[] datas = post();
			// On a non-200 answer post returns null; whatever dealWithResponse makes of that, a
			// null result marks the task ERROR.
			param.result = Response.dealWithResponse(datas, param);
			status = param.result != null ? TaskStatus.SUCCESS : TaskStatus.ERROR;
		} catch (Exception e) {
			QLog.e("NetworkTask", param.key + " failed", e);
			status = TaskStatus.ERROR;
		}
		// The flag is read only after the work is done, so a cancel during the request still leads
		// to onTaskCancel rather than onTaskComplete.
		if (isCancelled()) {
			listener.onTaskCancel(this);
		} else {
			listener.onTaskComplete(this);
		}
	}

	private byte[] post() throws Exception {
		// A JVM system property named car.server, when set, replaces AppConstants.COMMON_URL as
		// the base.
		String base = System.getProperty("car.server", AppConstants.COMMON_URL);
		HttpURLConnection conn = (HttpURLConnection) new URL(base + param.key.getDesc())
				.openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(JSON.toJSONString(param.param).getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				// Only a non-200 answer sets errorCode; on connection failures and parse errors it
				// stays 0.
				errorCode = code;
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
