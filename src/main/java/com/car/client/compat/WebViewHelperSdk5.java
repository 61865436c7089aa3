/*
 * Same as WebViewHelperSdk3, except that the geolocation flag is actually applied through
 * WebSettings, which needs API 5.
 */
package com.car.client.compat;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebView;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class WebViewHelperSdk5 extends WebViewHelperSdk3 {

	@Override
	public void setGeolocationEnabled(WebView wv, boolean enable) {
		wv.getSettings().setGeolocationEnabled(enable);
	}

}
