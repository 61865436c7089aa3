/*
 * IHelper implementation for the lowest API level: it has no geolocation setting, uses a plain
 * WebChromeClient, and uses a WebViewClient that keeps navigation inside the view and shows a
 * toast on load errors. WebViewHelperSdk5 extends it to apply the geolocation setting.
 */
package com.car.client.compat;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.car.client.R;
import com.car.client.activity.WebActivity;

public class WebViewHelperSdk3 implements WebViewHelper.IHelper {

	@Override
	public void setGeolocationEnabled(WebView wv, boolean enable) {
		// WebSettings.setGeolocationEnabled first appeared in API 5, so there is nothing to set here.
	}

	@Override
	public WebViewClient getViewClient(WebActivity activity) {
		return new ViewClientSdk3(activity);
	}

	@Override
	public WebChromeClient getChromeClient(WebActivity activity) {
		return new WebChromeClient();
	}

	/**
	 * Keeps every link inside the WebView and tells the user when a page fails to load.
	 */
	public static class ViewClientSdk3 extends WebViewClient {
		protected final WebActivity activity;

		public ViewClientSdk3(WebActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every url itself instead of handing it to
			// another app.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// The toast appears once for each reported error, using the activity as its context.
			Toast.makeText(activity, R.string.net_network_error, Toast.LENGTH_SHORT).show();
		}
	}
}
