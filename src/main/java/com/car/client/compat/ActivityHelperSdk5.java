/*
 * Eclair-level helper that passes the enter and exit animation resources straight to the
 * activity's own transition override.
 */
package com.car.client.compat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class ActivityHelperSdk5 implements ActivityHelper.IHelper {

	@Override
	public void overridePendingTransition(Activity activity, int enterAnim, int exitAnim) {
		activity.overridePendingTransition(enterAnim, exitAnim);
	}

}
