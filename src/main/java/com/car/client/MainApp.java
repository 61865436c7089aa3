/*
 * Holds the process-wide application object, which getContext returns once onCreate has run, and
 * starts a shared location client whose listener writes each fix into AppConstants.lat, lon and
 * addr. It also keeps a weak reference to the most recently resumed activity, which
 * BaseActivity.onResume refreshes. Code with no activity at hand can then get a context that falls
 * back to the application itself.
 */
package com.car.client;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.car.client.constants.AppConstants;
import com.car.client.utils.QLog;

import java.lang.ref.WeakReference;

public class MainApp extends Application {
	/**
	 * Set in onCreate and null before the framework creates the application, so static callers
	 * must run after that.
	 */
	private static MainApp instance;

	/** 全局定位客户端，定位结果保存在AppConstants.lat/lon/addr */
	public LocationClient mLocationClient;
	/** 地图管理器，SelectAddressActivity第一次使用时创建 */
	public BMapManager mBMapManager;

	/**
	 * Held weakly so a destroyed activity can still be collected; getLastContext treats a cleared
	 * reference the same as none.
	 */
	private WeakReference<Activity> lastActivity;

	public static MainApp getContext() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				AppConstants.lat = location.getLatitude();
				AppConstants.lon = location.getLongitude();
				// Only a non-null address overwrites addr, so a fix without one keeps the last
				// known address while the coordinates still update.
				if (location.getAddrStr() != null) {
					AppConstants.addr = location.getAddrStr();
				}
			}
		});
	}

	/**
	 * 最后一个resume的Activity；没有时返回Application本身
	 */
	public Context getLastContext() {
		Activity activity = lastActivity == null ? null : lastActivity.get();
		return activity != null ? activity : this;
	}

	public void setLastContext(Activity activity) {
		lastActivity = new WeakReference<Activity>(activity);
	}

	/**
	 * 地图SDK的网络和授权状态
	 */
	public static class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int error) {
			QLog.e("MainApp", "map network error " + error);
		}

		@Override
		public void onGetPermissionState(int error) {
			QLog.e("MainApp", "map key error " + error);
		}
	}
}
