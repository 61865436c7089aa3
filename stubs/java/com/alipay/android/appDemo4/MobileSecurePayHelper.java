// Stand-in for the Alipay demo's secure-pay detector: asks PackageManager whether the secure-pay
// app (package SECURE_PAY_PACKAGE, the one BasePayActivity waits for) is installed, and tells
// the user when it is not.
package com.alipay.android.appDemo4;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class MobileSecurePayHelper {
	public static final String SECURE_PAY_PACKAGE = "com.alipay.android.app";

	private final Activity activity;

	public MobileSecurePayHelper(Activity activity) {
		this.activity = activity;
	}

	public boolean detectMobile_sp() {
		if (isInstalled(activity))
			return true;
		BaseHelper.showDialog(activity, "提示", "请先安装支付宝安全支付服务，安装后将继续付款。",
				android.R.drawable.ic_dialog_info);
		return false;
	}

	static boolean isInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(SECURE_PAY_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
