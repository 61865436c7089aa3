/*
 * Settings screen with three actions. The title back button closes the screen, the share entry
 * passes a promotional message with a download link to shareText, and the about entry opens
 * AboutActivity. It also reports resume and pause to the analytics agent.
 */
package com.car.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.car.client.R;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uc_setting);
		findViewById(R.id.iv_title_goback).setOnClickListener(this);
		findViewById(R.id.fenxiang).setOnClickListener(this);
		findViewById(R.id.guanyu).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.iv_title_goback:
			finish();
			break;
		case R.id.fenxiang:
			shareText("我正在使用一款商务打车应用『快捷出行』, 预定优惠, 随叫随到, 还有有超赞的贴心服务。点击http://www.app-download.example/download/client/android/app.apk即刻下载！");
			break;
		case R.id.guanyu:
			intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;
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
