// Billing stand-in for the Alipay demo's secure payer. It never takes money: every payment
// answers "cancelled by the user" (resultStatus 6001) unless a test has called setPaidForTest.
// The answer is posted to the caller's handler as msg.what = what, msg.obj = the result string.
package com.alipay.android.appDemo4;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {
	private static String paidResult;

	/** For tests only: non-null makes the next payments succeed (9000) with this result content. */
	public static void setPaidForTest(String result) {
		paidResult = result;
	}

	/** Returns false when the secure-pay app is not installed, as no payment can start then. */
	public boolean pay(String orderInfo, Handler handler, int what, Activity activity) {
		if (!MobileSecurePayHelper.isInstalled(activity))
			return false;
		String answer;
		if (paidResult != null)
			answer = "resultStatus={9000};memo={};result={" + paidResult + "}";
		else
			answer = "resultStatus={6001};memo={操作已经取消。};result={}";
		handler.obtainMessage(what, answer).sendToTarget();
		return true;
	}
}
