/*
 * Guide screen whose only button opens MainActivity and finishes itself. The MobclickAgent calls
 * in onResume and onPause report each visit to the analytics library.
 */
package com.car.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.car.client.R;
import com.car.client.listener.MyOnClickListener;
import com.car.client.utils.inject.From;
import com.umeng.analytics.MobclickAgent;

/**
 * First-launch guide page. Its button leads on to MainActivity; the guide is not kept in the back
 * stack.
 */
public class LeadActivity extends BaseActivity {
	@From(R.id.btn_enter)
	private Button enterButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lead);
		// enterButton is filled by the @From injection inside setContentView, so this line must
		// come after that call.
		enterButton.setOnClickListener(new MyOnClickListener(this));
	}

	@Override
	public void onClick(View v) {
		if (v.equals(enterButton)) {
			qStartActivity(MainActivity.class, null);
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
