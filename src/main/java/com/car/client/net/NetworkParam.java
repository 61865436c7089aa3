/*
 * Carries one request through the network layer. The caller fills param, key, ext, handler and
 * features, NetworkTask sets result, and BaseActivity reads the object back from the handler
 * message. cancelled is volatile so a change made on one thread is seen by both the worker and the
 * UI handler.
 */
package com.car.client.net;

import android.os.Handler;

import com.car.client.domain.param.BaseParam;
import com.car.client.domain.response.BaseResult;

import java.util.Arrays;
import java.util.List;

/**
 * 一次网络请求：请求参数、接口、返回结果以及调用者附带的ext
 */
public class NetworkParam {
	public ServiceMap key;
	public BaseParam param;
	/** 解析后的返回，失败时为null */
	public BaseResult result;
	/** 调用者附带的值，原样带回 */
	public Object ext;
	/** 返回文本的解密密钥，为null时不解密 */
	public String decryptKey;
	public List<Request.RequestFeature> features;
	/** 接收TaskStatus消息的Handler */
	public Handler handler;
	/** 已取消的请求不再回调结果 */
	public volatile boolean cancelled;

	public NetworkParam(BaseParam param, Object ext, ServiceMap key, Handler handler,
			Request.RequestFeature... features) {
		this.param = param;
		this.ext = ext;
		this.key = key;
		this.handler = handler;
		// Arrays.asList gives a fixed-size view of the varargs array, so features cannot be added
		// later; with no features passed, the list is empty.
		this.features = Arrays.asList(features);
	}

	public boolean hasFeature(Request.RequestFeature feature) {
		return features.contains(feature);
	}
}
