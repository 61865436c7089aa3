// Stand-in for the Baidu location SDK's options: only openGps and scanSpan change what
// LocationClient asks of Android's LocationManager; the other settings are kept as given.
package com.baidu.location;

public class LocationClientOption {
	public static final int NetWorkFirst = 2;

	boolean openGps;
	int scanSpan;
	int priority;
	String serviceName;
	String addrType;
	int poiNumber;
	boolean cacheDisabled;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setPoiNumber(int poiNumber) {
		this.poiNumber = poiNumber;
	}

	public void disableCache(boolean disable) {
		this.cacheDisabled = disable;
	}
}
