/*
 * Returns the platform API level of the running device.
 */
package com.car.client.compat;

import android.os.Build;

public class CompatUtil {
	public static int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}
}
