/*
 * Picks one of three web-view helpers once, at class load, by SDK level, and forwards geolocation
 * and client-creation calls to it. The view and chrome clients are built around the given
 * WebActivity. Zoom controls are decided here from CompatUtil's version instead.
 */
package com.car.client.compat;

import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.car.client.activity.WebActivity;

public class WebViewHelper {
	static IHelper IMPL = null;
	static {
		// Checks run from the highest level down, so a Froyo device gets Sdk8 and not Sdk5.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			IMPL = new WebViewHelperSdk8();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			IMPL = new WebViewHelperSdk5();
		} else {
			IMPL = new WebViewHelperSdk3();
		}
	}
	
	public static void setBuiltInZoomControls(WebView webView){
		// Zoom controls are on only for API 11 to 15, and off on every other version.
		if(CompatUtil.getSDKVersion() >= Build.VERSION_CODES.HONEYCOMB && CompatUtil.getSDKVersion() <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
			webView.getSettings().setBuiltInZoomControls(true);
		}else{
			webView.getSettings().setBuiltInZoomControls(false);
		}
	}
	
	public static void setGeolocationEnabled(WebView wv, boolean enable){
		IMPL.setGeolocationEnabled(wv, enable);
	}

	public static WebViewClient getViewClient(WebActivity activity) {
		return IMPL.getViewClient(activity);
	}

	public static WebChromeClient getChromeClient(WebActivity activity) {
		return IMPL.getChromeClient(activity);
	}
	
	interface IHelper {
		void setGeolocationEnabled(WebView wv, boolean enable);

		WebViewClient getViewClient(WebActivity activity);

		WebChromeClient getChromeClient(WebActivity activity);
	}
}
