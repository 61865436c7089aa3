/*
 * Froyo-level helper that keeps the Sdk5 behaviour but returns a view client built on the Sdk3
 * client for the activity, adding handling for SSL errors.
 */
package com.car.client.compat;

import android.annotation.TargetApi;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.car.client.activity.WebActivity;

@TargetApi(Build.VERSION_CODES.FROYO)
public class WebViewHelperSdk8 extends WebViewHelperSdk5 {
	
	@Override
	public WebViewClient getViewClient(WebActivity activity) {
		return new WebViewHelperSdk3.ViewClientSdk3(activity) {
			@Override
			public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the page load on any certificate error.
                handler.cancel();
			}
		};
	}
	
}
