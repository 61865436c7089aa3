/*
 * Sets up a WebView with zoom controls and helper clients, then shows either inline html or a url
 * read from myBundle. myBundle also restores both values after recreation.
 */
package com.car.client.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.car.client.R;
import com.car.client.compat.WebViewHelper;
import com.car.client.constants.AppConstants;
import com.car.client.utils.inject.From;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows the html under AppConstants.WEBVIEW_CONTENT, or else loads AppConstants.WEBVIEW_URL.
 */
public class WebActivity extends BaseActivity {
	@From(R.id.webview)
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		findViewById(R.id.iv_title_goback).setOnClickListener(this);

		WebViewHelper.setBuiltInZoomControls(webView);
		webView.setWebViewClient(WebViewHelper.getViewClient(this));
		webView.setWebChromeClient(WebViewHelper.getChromeClient(this));

		String content = myBundle.getString(AppConstants.WEBVIEW_CONTENT);
		String url = myBundle.getString(AppConstants.WEBVIEW_URL);
		// Content wins when both values are given; with neither, the view stays blank.
		if (!TextUtils.isEmpty(content)) {
			// With a null base url, relative links inside the html have nothing to resolve
			// against.
			webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		} else if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_title_goback) {
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
