// Stand-in for the Baidu location SDK's listener: receives the fixes a LocationClient reports.
package com.baidu.location;

public interface BDLocationListener {
	/** Called on the main thread with each fix. */
	void onReceiveLocation(BDLocation location);
}
