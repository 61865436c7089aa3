package com.car.client.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.car.client.domain.response.CustomerOrder;

import java.util.ArrayList;
import java.util.List;

public final class Globals {
	private static final String KEY_LOCAL_ORDERS = "LocalOrderList";

	private Globals() {
	}

	/**
	 * 本机保存的订单（未登录时显示），没有时返回空列表
	 */
	public static List<CustomerOrder> getLocalOrderList() {
		String str = DataUtils.getPreferences(KEY_LOCAL_ORDERS, "");
		if (TextUtils.isEmpty(str)) {
			return new ArrayList<CustomerOrder>(0);
		}
		return JSON.parseArray(str, CustomerOrder.class);
	}

	/**
	 * 执行一条命令并等待结束，失败时只记录日志
	 */
	public static void exec(String[] args) {
		try {
			Runtime.getRuntime().exec(args).waitFor();
		} catch (Exception e) {
			QLog.e("Globals", "exec failed", e);
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
