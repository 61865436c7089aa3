// Stand-in for the Baidu map SDK's general listener type (network and key permission states).
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
