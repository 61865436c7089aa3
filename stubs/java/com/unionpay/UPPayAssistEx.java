// Billing stand-in for the UnionPay payment plugin launcher. It asks PackageManager for the plugin
// (package PLUGIN_PACKAGE, at least versionCode MIN_PLUGIN_VERSION) and, when present, starts the
// plugin's launch activity for a result carrying the order. It never pays by itself: the payment
// outcome only comes back from that activity (extra "pay_result").
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class UPPayAssistEx {
	public static final String PLUGIN_PACKAGE = "com.unionpay.uppay";
	public static final int MIN_PLUGIN_VERSION = 1;
	private static final int PLUGIN_NOT_INSTALLED = -1;
	private static final int PLUGIN_NEED_UPGRADE = 2;
	private static final int PLUGIN_STARTED = 0;
	private static final int REQUEST_CODE_PAY = 10;

	public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
		PackageManager pm = activity.getPackageManager();
		PackageInfo info;
		try {
			info = pm.getPackageInfo(PLUGIN_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return PLUGIN_NOT_INSTALLED;
		}
		if (info.versionCode < MIN_PLUGIN_VERSION)
			return PLUGIN_NEED_UPGRADE;
		Intent intent = pm.getLaunchIntentForPackage(PLUGIN_PACKAGE);
		if (intent == null)
			return PLUGIN_NOT_INSTALLED; // nothing in the plugin to start
		intent.putExtra("spId", spId);
		intent.putExtra("sysProvider", sysProvider);
		intent.putExtra("tn", orderInfo);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE_PAY);
		return PLUGIN_STARTED;
	}
}
