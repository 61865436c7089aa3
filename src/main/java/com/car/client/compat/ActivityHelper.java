/*
 * Chooses an activity-transition implementation once, in a static initializer, based on the
 * running SDK level, and routes the static call through it. On Eclair and above the request
 * reaches the activity; below that, a no-op ignores it.
 */
package com.car.client.compat;

import android.app.Activity;
import android.os.Build;

public class ActivityHelper {
	static IHelper IMPL = null;
	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			IMPL = new ActivityHelperSdk5();
		} else {
			IMPL = new IHelper() {

				@Override
				public void overridePendingTransition(Activity activity, int enterAnim, int exitAnim) {
				}
				
			};
		}
	}
	
	public static void overridePendingTransition(Activity activity, int enterAnim, int exitAnim) {
		IMPL.overridePendingTransition(activity, enterAnim, exitAnim);
	}
	
	interface IHelper {
		void overridePendingTransition(Activity activity, int enterAnim, int exitAnim);
	}
}
